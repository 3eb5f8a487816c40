package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import fenveNex.tree.PanelPopupTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
* Affichage d'un media popup.
* <dl>
* <dt><b>Parameters:</b><dd>
* <br>&nbsp;
* <dt><i>title</i><dd> (text) Le titre a afficher dans le popup.
* <dt><i>fontSizeTitle</i><dd> (number) La taille de la police de caractere a utiliser pour l'affichage du titre. Par defaut 12.
* <dt><i>fontFace</i><dd> (text) Le face de la police de caractere a utiliser pour l'affichage du titre.
* <dt><i>top_oolor</i><dd> (color) La couleur de fond du panneau contenant le titre. Par defaut gris clair
* <dt><i>bgColor</i><dd> (color) La couleur de fond du popup. Par defaut jaune.
* <dt><i>alignTitle</i><dd> (text) alignement du titre: 'left' alors texte aligne a gauche sinon centre.
* <dt><i>margeH</i><dd> (number) La marge horizontale du popup Par defaut 12.
* <dt><i>margeV</i><dd> (number) La marge verticale du popup Par defaut 8.
* <dt><i>doLostCursor</i><dd> (boolean) Perd le focus ou pas a la perte du curseur. Par defaut true.
* <dt><i>killOnClick</i><dd> (boolean) Tue le popup lorsque l'utilisateur clique. Par defaut false.
* <dt><i>killOnExit</i><dd> (boolean) Tue le popup lorsque la souris sort du popup. Par defaut false.
* <dt><i>off_p</i><dd> (boolean) Tue le popup apres annulation uniquement si il ne sera pas reaffiche. Par defaut false.
* </dl>
* <dl>
* <dt><b>Parameters ajoutes par l'applet globale pour l'initialisation:</b><dd>
* <br>&nbsp;
* <dt><i>height</i><dd> (number) La hauteur du media.
* <dt><i>width</i><dd> (number) La largeur du media.
* <dt><i>ascent</i><dd> (number) L'ascend du media.
* <dt><i>descent</i><dd> (number) Le descend du media ( height - ascent ).
* </dl>
*
*/

public class MediaPopup extends PanelApplet
  implements MediaObjectInterface,Messages,MediaPopupContainer,MediaDnD {
  // parametre pour l'initialisation (hauteur et largeur)
  protected int DEFAULT_HEIGHT=2;
  /**
   * initData overwrites both defaults with a given size, and setText falls back to them.
   */
  protected int DEFAULT_WIDTH=2;
  // constantes pour les positions du pointeur (pas encore utilisees)
  protected int TOP_LEFT=0;
  protected final int TOP_RIGHT=1,BOTTOM_LEFT=2,BOTTOM_RIGHT=3;
  // taille totale de la cartouche
  protected int mWidth,mHeight,mAscent,mDescent;
  // hauteur de la barre du titre
  protected int heightTitle=1;
  protected int widthButton;
  /**
  * Initialisation des valeurs faite.
  */
  protected boolean initVal=false;
  /**
  * Initialisation des donnees faite.
  */
  protected boolean initData=false;
  /**
  * L'utilisatueur a t'il appuye sur le bouton de sortie?
  */
  public boolean popupEnd=false;
  /**
  * Affichage du popup ou pas. Par defaut, il y a affichage du popup.
  */
  public boolean show=true;
  /**
  * si true alors taille fixe bien definie (height et width).
  */
  protected boolean fixSize=true;
  /**
  * si true alors pas de barre de titre.
  */
  protected boolean noTitle=false;
  /**
  * si true alors pas de back pour le popup.
  */
  protected boolean noBack=false;
  /**
  * le type de back:
  * <ul><li>frame: fond noir</ul>
  * <ul><li>autre: fond standard</ul>
  */
  protected String typeBack="";
  /**
  * Panel interne pret a servir.
  */
  protected boolean panelReady=false;
  /**
  * Pochon le pointeur.
  * -1 pas de pochon
  * 0 en haut a gauche
  * 1 en haut a droite
  * 2 en bas a gauche
  * 3 en bas a droite
  */
  protected int ptr_arrow=-1;
  /**
  * Determine la longueur du pointeur.
  */
  protected int arrowL=30;
  /**
  * Image dans laquelle sera ecrite le popup avant affichage sur l'ecran (non utilisee).
  */
  protected Image offImage;
  /**
  * La graphics de l'image (non utilisee).
  */
  protected Graphics offGraphics;
  /**
  * Media modifie ?
  */
  public boolean modified=true;
  public boolean backgrounded=false;
  /**
  * Le curseur de la souris etait la lors de la dernier action
  */
  public boolean had_cursor=false;
  /**
  * Le bouton de la souris est presse.
  */
  public boolean down=false;
  /**
  * Le curseur de la souris est sur le bouton de sortie.
  */
  public boolean mouseOnButton=false;
  /**
  * Le titre.
  */
  protected String title="";
  /**
  * Police d'ecriture du titre.
  */
  protected Font fntTitle;
  protected FontMetrics fntM;
  /**
  * Police d'ecriture du titre.
  */
  protected String fontFace=Pack.defaultFont;
  protected int fontSizeTitle=12;
  /**
  * Taille basique de la hauteur du titre.
  */
  protected int basicHTitle;
  // alignement du titre
  protected String alignTitle="left";
  /**
  * Position du popup: center, mouse ou une position precise (par defaut rien).
  */
  protected String posPopup="";
  /**
  * Marge horizontale.
  */
  protected int margeh=12;
  /**
  * Marge verticale.
  */
  protected int margev=8;
  /**
  * Marge du bas.
  */
  protected int marginBottom=10;
  // les couleurs utilisees par le popup
  protected Color white;
  protected Color lightGray;
  protected Color backColor; // gray du fond de la barre du titre
  protected Color darkGray; // gray utilise pour ombre du popup
  protected Color black;
  protected Color blue;
  protected Color gray;
  protected Color bgColor; // la couleur du fond du popup
  protected Color yellowColor;
  protected Color darkYellow;
  // applet qui a cree le popup
  protected PanelApplet myApplet;
  // panel interne eventuelle du popup
  protected PanelPage2 panelInt;
  /**
   * Set by _init; inPanelInt uses them as the inner panel's hit area.
   */
  protected int wPanelInt,hPanelInt;
  protected boolean doLostCursor=true;
  protected boolean killOnClick=false;
  /**
  * tout comme killOnClick, mais controle a distance.
  */
  protected boolean killOnClick_no_kill=false;
  /**
  * Le popup ne doit pas etre re-afficher si off_p=true.
  */
  protected boolean off_=false;
  protected boolean killOnExit=false;
  protected boolean doGainedCursorOnValidate=false;
  /**
  * une action a executer a la fermeture?
  */
  protected String actionOnClosed;
  // gestion du point montrant la position
  /**
  * Affichage d'un point au bout du pointeur.
  */
  protected boolean drawDot=false;
  /**
  * Le temps d'attente entre chaque affichage/removal point.
  */
  protected String dotDelay="";
  /**
  * Le temps necessaire pour cacher/afficher le point totalement.
  */
  protected int dot_time_anim;
  /**
  * Le temps de debut.
  */
  protected long dot_start_time;
  /**
  * La taille du point.
  */
  protected int dotRadius;
  /**
  * Le nom du message utilise pour l'animation.
  */
  public static final String Msg_Timer_Anim="animBeep";
  /**
  * La couleur du point.
  */
  Color dotColor=Color.blue;
  /**
  * La couleur d'origine.
  */
  Color o_dotColor=Color.blue;
  /**
  * Le point disparait ou apparait.
  */
  boolean colorFade = false;
  /**
  * Le point est-il un cercle avec interieur d'une seule couleur?
  */
  boolean circleFill = false;
  // ajout de anim avec la couleur du popup

  /**
  * Le temps de debut de l'animation.
  */
  protected long colorAnima_start_time;
  /**
  * Le temp d'attente entre chaque changement de couleur.
  */
  protected String colorDelay="";
  /**
  * Le temps necessaire pour changer la couleur entre 2 couleurs extremes.
  */
  protected int color_time_anim;
  /**
  * La couleur du texte associee a 0% du rapport color_time_anim.
  */
  Color iniTextColor=Color.black;
  /**
  * La couleur du fond associee a 0% du rapport color_time_anim.
  */
  Color iniBgColor=Color.white;
  /** La couleur du texte d'origine */
  Color o_TextColor=Color.black;
  /** La couleur du fond d'origine */
  Color o_bgColor;
  /** La couleur du texte d'origine */
  Color o_fgColor;
  /**
  * Le nom du message utilise pour l'animation.
  */
  public static final String Msg_Timer_Anim2="animBeep2";
  /**
  * Le nom du MediaHTMLText present ds le panel interne du popup
  */
  public String htmlTextName="";

  // reinitialisation de la taille du panelInt si necessaire
  public boolean reinitPP2Size=false;
  
  /**
  * L'alignement du popup-cartouche.
  * 0 = center.
  * 1 = left.
  * 2 = right.
  */
  public int popupAlign;

  /**
  * Si la taille du popup-cartouche a ete ajustee (parameter par la page contenant le popup).
  */
  protected boolean autoAdjustPopupCartoonWidth=false;
  /**
  * L'espacement entre la barre de la cartouche gauche et le popup.
  * Utilise si autoAdjustPopupCartoonWidth=true par la page contenant le popup.
  */
  public int autoAdjustPopupCartoonBorder;
  
  /** si true=> modified toujours false */
  public boolean noModify=false;
  
  /** page et nom du timer utilise pour les animations */
  public final String pageTimer="module";
  public final String nameTimer="timer";
  
  // gestion du rectangle montrant la position
  /**
  * Affichage du rectangle.
  */
  protected boolean drawRect=false;
  /**
  * La taille du rectangle = x.
  */
  protected int rectWidth;
  /**
  * La taille du rectangle = y.
  */
  protected int rectLength;
  /**
  * La couleur du rectangle.
  */
  Color rectColor=Color.blue;


  public void initData(Hashtable parameters,PanelApplet applet) {
    myApplet=applet;
    myMagic=getParameter("magic");
    myPage=getParameter("page");
    myCache=getParameter("cache");
    Pack.setObject(myPage,myMagic,myName,myCache,this);

    addRepaintListener(this);

    // A missing height or width clears fixSize. A given one also replaces DEFAULT_HEIGHT or
    // DEFAULT_WIDTH, which setText restores after each rebuild. Non-numeric values throw
    // NumberFormatException.
    if (parameters.get("height")!=null) {
      mHeight=Integer.parseInt((String)parameters.get("height"));
      DEFAULT_HEIGHT=mHeight;
    }
    else {
      mHeight=DEFAULT_HEIGHT;
      fixSize=false;
    }
    if (parameters.get("width")!=null) {
      mWidth=Integer.parseInt((String)parameters.get("width"));
      DEFAULT_WIDTH=mWidth;
    }
    else {
      mWidth=DEFAULT_WIDTH;
      fixSize=false;
    }
    if (parameters.get("ascent")!=null)
      mAscent=Integer.parseInt((String)parameters.get("ascent"));
    // Descent comes from the parameter only when ascent is positive; otherwise it is height minus
    // ascent. Without an ascent both are half the height, so 41 gives 20 and 20.
    if (mAscent>0 && parameters.get("descent")!=null)
      mDescent=Integer.parseInt((String)parameters.get("descent"));
    else if (mAscent>0) mDescent=mHeight-mAscent;
    else {mAscent=mHeight/2;mDescent=mHeight/2; }

    white=Color.white;
    lightGray=new Color(216,216,216);
    gray=new Color(168,168,168);
    darkGray=Color.gray;
    black=Color.black;
    blue=Color.blue;
    yellowColor=new Color(255,255,204);
    darkYellow=new Color(205,205,154);
    backColor=Parameters.getParameter(this,"top_oolor",new Color(204,204,204));
    bgColor=Parameters.getParameter(this,"bgColor",yellowColor);
    o_bgColor=bgColor;

    fontFace=Parameters.getParameter(this,"fontFace",fontFace);
    fontSizeTitle=Parameters.getParameter(this,"fontSizeTitle",fontSizeTitle);
    fntTitle=new Font(fontFace,Font.PLAIN,fontSizeTitle);
    title=Parameters.getParameter(this,"title",title);
    noTitle=Parameters.getParameter(this,"noTitle",noTitle);

    margeh=Parameters.getParameter(this,"margeH",margeh);
    margev=Parameters.getParameter(this,"margeV",margev);
    marginBottom=Parameters.getParameter(this,"marginBottom",marginBottom);
    noBack=Parameters.getParameter(this,"no_background",noBack);
    typeBack=Parameters.getParameter(this,"back_type","");
    alignTitle=Parameters.getParameter(this,"alignTitle",alignTitle);
    // The inner panel is built here only when "text" is given. Otherwise panelReady stays false
    // and nothing is drawn until setText or setPanel supplies a panel.
    if (getParameter("text")!=null) {
      initPanelInt(false);
    }
    posPopup=Parameters.getParameter(this,"posPopup",posPopup);
    initData=true;
    arrowL=Parameters.getParameter(this,"arrowLength",30);
    doLostCursor=Parameters.getParameter(this,"doLostCursor",true);
    // The "killOnClick" parameter goes into killOnClick_no_kill, not killOnClick, so it has no
    // effect until a "no_kill" action arrives.
    killOnClick_no_kill=Parameters.getParameter(this,"killOnClick",false);
    killOnExit=Parameters.getParameter(this,"killOnExit",false);
    off_=Parameters.getParameter(this,"off_p",false);
    doGainedCursorOnValidate=Parameters.getParameter(this,"doGainedCursorOnValidate",doGainedCursorOnValidate);
    actionOnClosed=getParameter("actionOnClosed");

    // obtient le nom et eventuellement la position du texte de la reponse
    String fgP=Parameters.getParameter(this,"text","");
    // Takes the word just before "=media.MediaHTMLText" in the layout text as the name of the
    // answer text media. For example, "... answer=media.MediaHTMLText ..." gives "answer". With no
    // space before it, the name starts at the beginning of the string.
    if (fgP.indexOf("media.MediaHTMLText")!=-1) { 
      String fg=fgP.substring(0,fgP.indexOf("media.MediaHTMLText"));
      htmlTextName=fg.substring(1+fg.lastIndexOf(" "),fg.lastIndexOf("="));
    }

    /** obtient la position de l'alignement du popup */
    String ao=Parameters.getParameter(this,"autoAlignPopupCartoon","center").toLowerCase();
    // Case is ignored. "left" gives 1, "right" gives 2 and anything else gives 0 (center).
    popupAlign=ao.equals("left")?1:ao.equals("right")?2:0;
    autoAdjustPopupCartoonWidth=Parameters.getParameter(this,"autoAdjustPopupCartoonWidth",autoAdjustPopupCartoonWidth);
    autoAdjustPopupCartoonBorder=Parameters.getParameter(this,"autoAdjustPopupCartoonBorder",autoAdjustPopupCartoonBorder);
    ptr_arrow=Parameters.getParameter(this,"defaultArrow",ptr_arrow);
  }

  public void setActionOnClose(String actionOnClosed) {
    this.actionOnClosed=actionOnClosed;
  }

  // initialisation du panelInt
  protected void initPanelInt(boolean init2) {
    String c=Parameters.getParameter(this,"class","panel.PanelPage2");
    try {
      // The class name is relative to the fenveNex package and must be a PanelPage2. Any failure
      // is only printed and leaves panelReady false.
      panelInt=(PanelPage2)Class.forName("fenveNex."+c).newInstance();
      panelInt.setFlying(myApplet);
      panelInt.setPanel((PanelPage2)myApplet);
      // This is a 1x1 placeholder; _init sets the real size on the next validate.
      panelInt.reshape(0,0,1,1);
      panelInt.setName(myName+"_panelInt");
      panelInt.setGlobalFather(myApplet,myName);
      String bgColorParam = getParameter("bgColor");
      // The fallback #ffffcc is the same color as yellowColor, the default for bgColor.
      if(bgColorParam!=null && !bgColorParam.equals(""))
          panelInt.setParameter("background", bgColorParam);
      else panelInt.setParameter("background", "#ffffcc");
      panelInt.setParameter("layout",Parameters.getParameter(this,"text",""));
      panelInt.setParameter("frame",Parameters.getParameter(this,"frameInt","false"));
      panelInt.setParameter("levelOnScreen","-1");
      panelInt.setParameter("noZip","true");
      if (init2) panelInt.init();
      else panelInt.init(0);
      // Both the owning applet and this popup listen, so inner changes set modified here as well
      // as repainting the applet.
      panelInt.addRepaintListener((RepaintListener)myApplet);
      panelInt.addRepaintListener(this);
      panelReady=true;
    }
    catch (Exception e) {
      System.out.println("Bug found "+e);
      e.printStackTrace();
    }
  }

  /**
   * Expects "#rrggbb" in hex. null gives black, a shorter string throws
   * StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException.
   */
  public Color ParamCOLOR(String ch) {
    Color		c;

    if (ch == null) {
      c=Color.black;
    } else {
      c = new Color(Integer.parseInt(ch.substring(1,3), 16),
		    Integer.parseInt(ch.substring(3,5), 16),
		    Integer.parseInt(ch.substring(5),   16));
    }
    return c;
  }

  /**
  * Obtient la hauteur totale (ascend et descend) du popup.
  * @return la hauteur du media
  */
  public int getHeight() {
    return mHeight;
  }
  /**
  * Obtient la largeur du popup.
  * @return la largeur du popup
  */
  public int getWidth() { return mWidth; }
  /**
  * Obtient l'ascend de base du popup.
  * @return l'ascend du popup
  */
  public int getAscent() { return mAscent; }
  /**
  * retourne le descend du texte.
  * @return le descend du texte
  */
  public int getDescent() { return mDescent; }
  // positionnement du texte du popup interne

  public void setText(String s) {
    if (panelInt==null) initPanelInt(false);
    // For the same layout nothing is rebuilt and initVal is left as it is.
    if (s.equals(panelInt.getParameter("layout"))) return;
    if (getParameter("noTitle")!=null && !getParameter("noTitle").equals(""))
       noTitle=getParameter("noTitle").equals("true");
    // initData is false while the panel is rebuilt, so validate and drawAt skip it. The size falls
    // back to the defaults and initVal is cleared so the next validate measures the new content.
    initData=false;
    panelInt.killAll();
    panelInt.setParameter("layout",s);
    panelInt.myInit();
    mHeight=DEFAULT_HEIGHT;
    mWidth=DEFAULT_WIDTH;
    initData=true;
    initVal=false;
    notifyRepaintListener();
  }
  public void setText(Vector v) {
    // The expected elements are an Integer height, then the Strings lineNb, simpleText and
    // linkText.
    int h=((Integer)v.firstElement()).intValue();
    String lineNb=(String)v.elementAt(1);
    String simpleText=(String)v.elementAt(2);
    String linkText=(String)v.elementAt(3);
    if (panelInt==null) initPanelInt(false);
    // For the same link text only a PanelPopupTree counter is reset; nothing is rebuilt.
    if (linkText.equals(panelInt.getParameter("linkText")))
      {if (panelInt instanceof PanelPopupTree)
	 ((PanelPopupTree)panelInt).initCounter();
       return;}
    initData=false;
    panelInt.killAll();
    // For example, mHeight 200 and heightTitle 20 give an inner panel of mWidth-2 by 178 and a
    // heightFather of 180.
    if (fixSize) { // taille fixe: la hauteur de panelInt est forcee par celle du popup
      panelInt.reshape(0,0,mWidth-2,mHeight-heightTitle-2);
      h=mHeight-heightTitle;
    }
    else h=h-heightTitle;
    panelInt.setParameter("linkText",linkText);
    panelInt.setParameter("simpleText",simpleText);
    panelInt.setParameter("lineNb",lineNb);
    panelInt.setParameter("heightFather",String.valueOf(h));
    panelInt.myInit();
    mHeight=DEFAULT_HEIGHT;
    mWidth=DEFAULT_WIDTH;
    initData=true;
    initVal=false;
    notifyRepaintListener();
  }
  public void setTextItem(String key) {
    // Falls back from the keyed parameter to "text", then to an empty layout.
    if (getParameter(key)!=null && !getParameter(key).equals(""))
      setText(getParameter(key));
    else if (getParameter("text")!=null && !getParameter("text").equals(""))
      setText(getParameter("text"));
    else setText("");
  }

  // mise des titres
  public void setTitle(String title) {
    this.title=title;
    initVal=false;
    modified=true;
  }
  public void setPanel(PanelPage2 panelPage) {
    // A different panel is wired up as in initPanelInt, and the size drops to 1x1 so _init grows
    // it to fit the new panel.
    if (panelInt==null || !panelInt.equals(panelPage)) {
      panelInt=panelPage;
      panelInt.setFlying(myApplet);
      panelInt.setName(myName+"_panelInt");
      panelInt.setGlobalFather(myApplet,myName);
      panelInt.addRepaintListener((RepaintListener)myApplet);
      panelInt.addRepaintListener(this);
      panelReady=true;
      if (getParameter("noTitle")!=null && !getParameter("noTitle").equals(""))
	noTitle=getParameter("noTitle").equals("true");
      mWidth=1;
      mHeight=1;
    }
    // This runs even for the same panel, forcing a new layout.
    initVal=false;
    notifyRepaintListener();
  }
  /**
  * change la position du popup de suite
  * @param how peut prendre 3 parameters:
  * a) "center": affichage au milieu de l'ecran du applet
  * b) "mouse": affichage pres de la position courante du curseur
  * c) "": pas de preoccupation pour la position du popup sur l'ecran
  */
  public void setPosPopup(String how) {
    posPopup=how;
  }
  public void setInitVal(boolean val) {
    initVal=val;
  }

  /**
  * Calcule la taille et la position du popup.
  */
  public void validate(Graphics g) {
    // _initSize must run before _init, because _init adds heightTitle to the height. Both run only
    // while initVal is false, so any change to the text, title or panel must clear initVal to be
    // laid out again.
    if (initData && !initVal) _initSize(g);
    if (initData && panelReady) {
      if (initVal==false) {
	initVal=true;
	// Shrinking to width 1 lets the Math.max in _init take the inner panel's width instead of the
	// previous, possibly larger, width.
	if (reinitPP2Size) {
	  mWidth=1;
	  panelInt.setSize(1,hPanelInt);
	  panelInt.reinitSize();
	}
	_init(g);
	int popupx=myApplet.getX(myName),popupy=myApplet.getY(myName);
	// (width,height) de l'applet contenant le popup
	int appWidth=myApplet.getSize().width,appHeight=myApplet.getSize().height;
	if (posPopup.equals("center")) {
	  // With "center" the stored position is taken as the popup's center and moved by half its
	  // size. For example, 300,200 with a 200x100 popup becomes 200,150.
	  popupx=popupx-mWidth/2; popupy=popupy-mHeight/2;
	  myApplet.setX(myName,popupx);
	  myApplet.setY(myName,popupy);
	}
	// Keeps 10 pixels free on the right. An applet 500 wide and a popup 200 wide clamp x to 290.
	if (popupx+mWidth+10>appWidth) myApplet.setX(myName,appWidth-mWidth-10);
	// For "mouse" the popup is flipped above its point with a 20 pixel gap. Otherwise it is pinned
	// marginBottom above the applet's bottom edge.
	if (popupy+mHeight+marginBottom>appHeight) {
	  int h;
	  if (posPopup.equals("mouse")) h=popupy-(mHeight+20);
	  else h=appHeight-mHeight-marginBottom;
	  myApplet.setY(myName,h);
	}
	if (doGainedCursorOnValidate && show) panelInt.reinitFocusGained();
	if (reinitPP2Size) {
	  // Caps the auto-adjusted width at the applet width less 5 and both borders. For example, an
	  // applet 600 wide with border 20 gives at most 555.
	  mWidth=Math.min(panelInt.getSize().width+5,myApplet.getSize().width-5-2*autoAdjustPopupCartoonBorder);
	  reinitPP2Size=false;
	}
      }
    }
  }

  protected void _initSize(Graphics g) {
    if (noTitle==false) {
      g.setFont(fntTitle);
      fntM=g.getFontMetrics();
      basicHTitle=fntM.getHeight();
      // Adds 4 pixels to the font height, so a font height of 15 gives a 19 pixel bar. With
      // noTitle, heightTitle keeps its last value, which is 1 if it was never computed.
      heightTitle=basicHTitle+4;
      // Leaves room for the title plus twice the font height for side space and the close button.
      mWidth=Math.max(mWidth,fntM.stringWidth(title)+2*basicHTitle);
    }
  }
  protected void _init(Graphics g) {
    // obtient la taille globale du panel interne
    if (panelInt.getTotalSize().width<panelInt.getSizeRoot().width) wPanelInt=panelInt.getSizeRoot().width;
    else wPanelInt=panelInt.getTotalSize().width;
    if (panelInt.getTotalSize().height<panelInt.getSizeRoot().height) hPanelInt=panelInt.getSizeRoot().height;
    else hPanelInt=panelInt.getTotalSize().height;
    panelInt.reshape(0,0,wPanelInt,hPanelInt);

    if (noBack) {
      mWidth=Math.max(mWidth,wPanelInt);
      mHeight=Math.max(mHeight,hPanelInt);
    }
    else {
      // Adds a 2 pixel frame on each side plus the title bar. A 300x100 panel with heightTitle 19
      // needs at least 304x123.
      mWidth=Math.max(mWidth,wPanelInt+4);
      mHeight=Math.max(mHeight,hPanelInt+heightTitle+4);
    }
  }

   // demande au timer de renvoyer le message name apres delay
   private void setTimer(String name,String delay){
      Vector v = new Vector(2);
      v.addElement(name); v.addElement(delay);
      // Every name passed here (animBeep, animBeep2, no_kill) is handled as an action in
      // rcptMessage. The delay is passed as a string.
      Pack.sendMessage(myPage,myMagic,myName,pageTimer,myMagic,nameTimer,"setTimer",v);
   }

  /** dessine le titre et l'arriere fond du popup. */
  public void paint(Graphics g,boolean forcePaint,boolean gray) {
    drawAt(g,0,0,true);
  }
  /** dessine le titre et l'arriere fond du popup. */
  public void drawAt(Graphics g,int x,int y,Component target,boolean forcePaint,boolean gray) {
    drawAt(g,x,y,true);
  }
  public void draw(Graphics g,boolean focus) {
    drawAt(g,0,0,focus);
  }
  public void drawAt(Graphics g,int x,int y,boolean focus) {
    if (initData && panelReady && show) {
      _drawBack(g,x,y);
      panelInt.setBigRepaint(true);
      // While colorFade is set, the back and panel are skipped and only the dot or rectangle at
      // the arrow tip is drawn.
      if(!colorFade){
	// The inner panel is painted 2 pixels in and below the title bar. The translate must be undone
	// because g is shared with the caller.
	g.translate(x+2,y+heightTitle+2);
	panelInt.paint(g);
	g.translate(-x-2,-y-heightTitle-2);
	// The close button is drawn after the panel so it stays on top.
	if (noTitle==false) _drawEsc(g,x,y);
	// A panel that is still modified after its first paint is painted once more.
	if (panelInt.isModified()) {
          g.translate(x+2,y+heightTitle+2);
          panelInt.paint(g);
          g.translate(-x-2,-y-heightTitle-2);
	}
      }
      // This is cleared only when the popup is actually drawn.
      modified=false;
    }
  }

  private synchronized void _drawBack (Graphics g,int x,int y) {
    if(!colorFade){
      // "frame" replaces the whole back with a black rectangle.
      if (noBack==false && typeBack.equals("frame")) {
	g.setColor(black);
	g.fillRect(x,y,mWidth,mHeight);
      }
      else {
	// Without a title the back has rounded corners with arc size 8 and a shadow offset by 2
	// pixels.
	if (noTitle && noBack==false) {
	  g.setColor(darkGray);g.fillRoundRect(x+2,y+2,mWidth,mHeight,8,8);
	  g.setColor(bgColor);g.fillRoundRect(x,y,mWidth-1,mHeight-heightTitle,8,8);
	  g.setColor(darkGray);g.drawRoundRect(x,y,mWidth-1,mHeight-1,8,8);
	}
	else
	{ if (noBack==false)
	{ g.setColor(darkGray);g.drawRect(x,y,mWidth-1,mHeight-1);g.fillRect(x+2,y+2,mWidth,mHeight);
	g.setColor(white);       g.drawRect(x+1,y+1,mWidth-3,heightTitle-3);
	g.setColor(backColor); g.fillRect(x+2,y+2,mWidth-3,heightTitle-3);
	g.setColor(black); g.drawLine(x+mWidth-2,y+1,x+mWidth-2,y+heightTitle-1);
	g.drawLine(x+1,y+heightTitle-1,x+mWidth-2,y+heightTitle-1);
	g.setFont(fntTitle);
	int margeleft=4;
	// Centers the title. For example, mWidth 200, heightTitle 20 and a title 60 wide give
	// 4+(200-8-20)/2-30, which is 60.
	if (alignTitle.equals("left")==false) {
	  margeleft+=(mWidth-8-heightTitle)/2-fntM.stringWidth(title)/2;
	}
	g.drawString(title,x+margeleft,y+basicHTitle);
	g.setColor(bgColor); g.fillRect(x+1,y+heightTitle,mWidth-2,mHeight-heightTitle-1);
	  }
        }
      }
    }
    // affichage du pochon
    if (ptr_arrow>=0) {
      // The arrow's base runs from 20 to 40 pixels in from the left corner (0, 2) or the right
      // corner (1, 3), on the top or bottom edge. Its tip sits at that corner's x, arrowL pixels
      // beyond the edge. With ptr_arrow 0 at 0,0 and arrowL 30, the base runs from 20,0 to 40,0
      // and the tip is at 0,-30.
      int xa0=(ptr_arrow!=0 && ptr_arrow!=2)?x+mWidth-20:x+20;
      int ya0=(ptr_arrow==0 || ptr_arrow==1)?y:y+mHeight-1;
      int xa1=(ptr_arrow!=0 && ptr_arrow!=2)?x+mWidth:x;
      int ya1=(ptr_arrow==0 || ptr_arrow==1)?y-arrowL:y+mHeight+arrowL;
      int xa2=(ptr_arrow!=0 && ptr_arrow!=2)?x+mWidth-40:x+40;
      int ya2=(ptr_arrow==0 || ptr_arrow==1)?y:y+mHeight-1;
      if(!colorFade){
	g.setColor(darkGray);
	// The shadow is shifted 2 pixels right and down, but for top arrows the base points stay on
	// the edge.
	int xp[]={xa0+2,xa1+2,xa2+2};
	int yp[]={ya0+2,ya1+2,ya2+2};
	if (ptr_arrow==0 || ptr_arrow==1)
	  {yp[0]-=2;yp[2]-=2;}
	g.fillPolygon(xp,yp,3);
	g.setColor(bgColor); 
	int xp2[]={xa0,xa1,xa2};
	int yp2[]={ya0,ya1,ya2};
	// Top arrows push the base 1 pixel inside so the fill covers the border under the arrow.
	if (ptr_arrow==0 || ptr_arrow==1)
	  {yp2[0]++;yp2[2]++;}
	g.fillPolygon(xp2,yp2,3);
	g.setColor(darkGray);
	g.drawLine(xa1,ya1,xa0,ya0);
	g.drawLine(xa1,ya1,xa2,ya2);
      }
      drawPopupDot(g,xa1,ya1);
      drawPopupRect(g,xa1,ya1);
    }
  }

  // dessine le dot
  private void drawPopupDot(Graphics g, int ptrx, int ptry){
    // dotRadius is used as the oval's width and height. The oval is placed on the outer side of
    // the tip for each corner.
    if(drawDot){
      g.setColor(dotColor);
      if (ptr_arrow==0){
	if(circleFill) g.fillOval(ptrx - dotRadius + 1 , ptry - dotRadius + 1, dotRadius, dotRadius);
	else g.drawOval(ptrx - dotRadius + 1 , ptry - dotRadius + 1, dotRadius, dotRadius);
      } else if(ptr_arrow==2){
	if(circleFill) g.fillOval(ptrx - dotRadius + 1, ptry, dotRadius, dotRadius);
	else g.drawOval(ptrx - dotRadius + 1, ptry, dotRadius, dotRadius);
      } else if(ptr_arrow==3){
	if(circleFill) g.fillOval(ptrx, ptry, dotRadius, dotRadius);
	else g.drawOval(ptrx, ptry, dotRadius, dotRadius);
      } else if(ptr_arrow==1){
	if(circleFill) g.fillOval(ptrx, ptry - dotRadius + 1 , dotRadius, dotRadius);
	else g.drawOval(ptrx, ptry - dotRadius + 1 , dotRadius, dotRadius);
      }
    }
  }

  // dessine le rectangle si besoin
  private void drawPopupRect(Graphics g, int ptrx, int ptry){
    // Uses the same placement rule as the dot, with rectWidth and rectLength.
    if(drawRect){
      g.setColor(rectColor);
      if (ptr_arrow==0){
	  g.drawRect(ptrx - rectWidth+1, ptry - rectLength+1,rectWidth,rectLength);
      } else if(ptr_arrow==2){
	  g.drawRect(ptrx - rectWidth+1, ptry,rectWidth,rectLength);
      } else if(ptr_arrow==3){
	  g.drawRect(ptrx, ptry, rectWidth,rectLength);
      } else if(ptr_arrow==1){
	  g.drawRect(ptrx, ptry - rectLength+1,rectWidth,rectLength);
      }
    }
  }
  /** dessine le bouton de fermeture. */
  private synchronized void _drawEsc(Graphics g,int x,int y) {
    if (mouseOnButton && down) g.setColor(gray);
    else g.setColor(backColor);
    // These bounds must stay matched with the hit tests in mousePressed, mouseReleased and
    // mouseMoved.
    g.fillRect(x+mWidth-heightTitle+4,y+4,heightTitle-7,heightTitle-7);
    g.setColor(black);
    g.drawLine(x+mWidth-heightTitle+6,y+6,x+mWidth-6,y+heightTitle-6);
    g.drawLine(x+mWidth-heightTitle+6,y+heightTitle-6,x+mWidth-6,y+6);
    if (mouseOnButton)
      g.drawRect(x+mWidth-heightTitle+4,y+4,heightTitle-8,heightTitle-8);
  }

  public Image createImage(int w,int h) { return myApplet.createImage(w,h); }

  /** retourne si le point (x,y) est dans le panneau interne ou pas. */
  protected boolean inPanelInt(MouseEvent evt) {
    int x=evt.getX(),y=evt.getY();
    // Coordinates are relative to the popup. The borders themselves (x 1, y heightTitle) count as
    // outside.
    if (x<=1 || x>=wPanelInt || y<=heightTitle || y>=heightTitle+hPanelInt) return false;
    return true;
  }

  // gestion des events
  public void keyPressed(KeyEvent e) {
    if (initVal && show) {
      switch (e.getKeyCode()) {
      // The close action runs before the owning applet is told to take the popup down. With off_p
      // the "off_" request goes through sendMessageNow; otherwise "off" goes through sendMessage.
      case KeyEvent.VK_ESCAPE: // Echap
	if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
	if (off_)
	  Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off_");
	else
	  Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off");
	break;
      default:
	panelInt.keyPressed(e);
	break;
      }
      // Lets the popup repaint when the inner panel has changed.
      if (panelInt.isModified()) modified=true;
    }

  }
  public void keyTyped(KeyEvent e) {
    if (initVal && show) {
    }
  }
  public void keyReleased(KeyEvent e) {
    if (initVal && show) {
    panelInt.keyReleased(e);
    }
  }

  public void mouseEntered(MouseEvent evt) {
    if (initVal && show) {
      // Shifts the event into inner panel coordinates. The event object itself is modified before
      // it is forwarded.
      evt.translatePoint(-1,-heightTitle);
      panelInt.mouseEntered(evt);
    }
  }
  public void mouseExited(MouseEvent evt) {
    if (initVal && show) {
      evt.translatePoint(-1,-heightTitle);
      panelInt.mouseExited(evt);
      if (killOnExit) {
	if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off");
      }
    }
  }
  public void mousePressed(MouseEvent evt) {
    if (initVal && show) {
      if (inPanelInt(evt)) {
	evt.translatePoint(-1,-heightTitle);
	panelInt.mousePressed(evt);
	return;
      }
      boolean updated=false;
      int x=evt.getX(),y=evt.getY();
      // A press on the close button only arms it; the popup closes on release over the button.
      if (noTitle==false && x>=mWidth-heightTitle+4 && x<=mWidth-4 && y>=4 && y<=heightTitle-4) {
	// la souris a ete pesee sur le bouton de fermeture: cliquee dessus
	mouseOnButton=true;
	down=true;updated=true;
      }
      else if (mouseOnButton) {mouseOnButton=false;updated=true;}
      if (updated) notifyRepaintListener();
    }
  }
  public void mouseClicked(MouseEvent evt) {
    if (initVal && show && inPanelInt(evt)) {
      evt.translatePoint(-1,-heightTitle);
      panelInt.mouseClicked(evt);
    }
  }
  public void mouseReleased(MouseEvent evt) {
    // killOnClick is checked before initVal and show, so a release anywhere closes the popup even
    // before it is laid out or while it is hidden. Only the "no_kill" action turns it on, by
    // copying the "killOnClick" parameter.
    if (killOnClick) {
      mouseOnButton=false;
      if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
      Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off_");
    } else
    if (initVal && show) {
      boolean updated=false;
      int x=evt.getX(),y=evt.getY();
      // Requires the press to have started on the button (mouseOnButton). Releasing elsewhere
      // disarms it and repaints instead.
      if (noTitle==false && x>=mWidth-heightTitle+4 && x<=mWidth-4 && y>=4 && y<=heightTitle-4
	  && mouseOnButton) {
	// la souris a ete relachee sur le bouton de fermeture
	mouseOnButton=false;
	if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
	Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off_");
      }
      else if (mouseOnButton) {
	mouseOnButton=false;updated=true;
      }
      else {
	// Other releases go to the inner panel without the inPanelInt test.
	evt.translatePoint(-1,-heightTitle);
	panelInt.mouseReleased(evt);
      }
      // down is always cleared so the button no longer draws as pressed.
      down=false;
      if (updated) notifyRepaintListener();
    }
  }
  public void mouseMoved(MouseEvent evt) {
    if (initVal && show) {
      if (inPanelInt(evt)) {
        evt.translatePoint(-1,-heightTitle);
        panelInt.mouseMoved(evt);
        return;
      }
      int x=evt.getX(),y=evt.getY();
      if (noTitle==false && x>=mWidth-heightTitle+4 && x<=mWidth-4 && y>=4 && y<=heightTitle-4) {
	if (mouseOnButton==false) {mouseOnButton=true;notifyRepaintListener();}
      }
      else if (mouseOnButton) {mouseOnButton=false;notifyRepaintListener();}
    }
  }
  public void mouseDragged(MouseEvent evt) {
    if (initVal && show && inPanelInt(evt)) {
      evt.translatePoint(-1,-heightTitle);
      panelInt.mouseDragged(evt);
      return;
    }
  }

  public void onEvent(int code) {
    // evenements non utilises
  }

  public boolean isLostCursor() { return doLostCursor; }

  public boolean lostCursor() {
    if (initVal && show) {
      panelInt.focusLost(null);
    }
    // A repaint is requested even when the popup is not shown, and both methods always report
    // true.
    notifyRepaintListener();
    return true;
  }

  public boolean gainedCursor() {
    if (initVal && show) panelInt.focusGained(null);
    notifyRepaintListener();
    return true;
  }

  /**
  * Le popup n'est pas Resizable
  * @return false
  */
  public boolean isResizable() { return false;}

  public void resize(int w,int h) { }

  public void repaintAsked(RepaintEvent evt) {
    modified=true;
  }

  public void repaintMe(MediaObjectInterface o) { }

  // pas d'importance
  public String getText() { return ""; }

  /**
  * fixe la modification du popup.
  * @param modified si true alors modification du popup
  */
  public void setModified(boolean modified) { this.modified=modified; }

  /**
  * Le media elle-meme ou un des elements de son panel est-il modifie ?
  * @return true then modified
  */
  public boolean isModified() {
    // noModify overrides everything, including always_modified.
    if (noModify) return false;
    boolean a=modified;
    if (initVal && show) a=a || panelInt.isModified();
    if (getParameter("always_modified")!=null && getParameter("always_modified").equals("true"))
      a=true;
    return a;
  }

  /**
  * Information sur le fait que le media soit editable (information utilisee entre autre par l'assistant).
  * @return true si l'utilisateur peut taper du texte dans le popup
  */
  public boolean isEditable() { return false;}

  /**
  * Le feedback de la reponse.
  * @return the value of the feedback or null
  */
  public String getAnswerFeedback() { return null; }

  /**
  * Recupere le answer de l'utilisateur si il y en a un
  * utilisateur qui le peut uniquement (par defaut rien).
  * @return la reponse de l'utilisatateur
  */
  public String getAnswer() { return ""; }

  /**
  * Fixe le answer.
  * @param answer la reponse de l'utilisateur
  */
  public void setAnswer(String answer) { }

  /**
  * Determine is the content has changed.
  * @return true if the content has been modified
  */
  public boolean isContentModified() { return false; }

  // implement simple actions
  public void rcptMessage(String page,String magic,String name,String action,Object o,Vector args) {
    // The second if is the body of this one. The answer is pushed only for "resetDisplay" when
    // Pack.removeFix returns false and o is not null. noModify makes isModified report false until
    // the cartoon visibility and sizes are reset.
    if (action.equals("resetDisplay") && !Pack.removeFix("fix0076")) // affiche la reponse dans la cartouche
    if (o!=null) {
       noModify=true;
       Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,htmlTextName,"setAnswer",o);
       String text="";
       // o is either the text itself or a Vector whose first element is the text. An empty text
       // hides the cartoon.
       if (o instanceof String) 
          text=(String) o;
       else{
          Vector v = (Vector) o;
          text=(String) v.elementAt(0);
       }
       // Makes the next validate recompute the width from the inner panel.
       if(autoAdjustPopupCartoonWidth) reinitPP2Size=true;
       initVal=false;
       getPanelPage2Parent().setCartoonVisible(myName,!text.equals(""),popupAlign);
       noModify=false;
       modified = true;
       bigRepaint();
       myApplet.bigRepaint();
       if(panelInt!=null) panelInt.bigRepaint();
    }

    if (action.equals("autoAdjustPopupCartoonWidthRepaint") && !Pack.removeFix("fix0327") && autoAdjustPopupCartoonWidth) {
       reinitPP2Size=true;
       initVal=false;
       getPanelPage2Parent().recalculateElements(popupAlign);
       modified = true;
       bigRepaint();
       myApplet.bigRepaint();
       if(panelInt!=null) panelInt.bigRepaint();
    }
    if (action==null) return;
    // Only "off" marks popupEnd.
    if (action.equals("putFront") && ((String)o).equals("off")) {
      if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
      popupEnd=true;
    }
    if (action.equals("endPutFront")) {
      if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
    }
    if(action.equals("changePanelInt")) setText((String) o);
    // Any unknown name removes the arrow. The dot and rectangle are also cleared and the popup is
    // shown.
    if(action.equals("setArrow") && o instanceof String){
      show=true;
      String arrow = (String) o;
      if(arrow.equals("TOP_LEFT")) ptr_arrow = 0;
      else if(arrow.equals("TOP_RIGHT")) ptr_arrow = 1;
      else if(arrow.equals("BOTTOM_LEFT")) ptr_arrow = 2;
      else if(arrow.equals("BOTTOM_RIGHT")) ptr_arrow = 3;
      else ptr_arrow = -1;
      drawDot = false;
      drawRect = false;
      notifyRepaintListener();
    }
    if(action.equals("hidePanel")){
      show=false;
      notifyRepaintListener();
    }
    if(action.equals("showPanel")){
      show=true;
      notifyRepaintListener();
    }
    if(action.equals("killPopupChem")){
      if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
      Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off_");
    }
    if(action.equals("killPopup")){
      if (actionOnClosed!=null) Parser.eval(myPage,myMagic,myName,actionOnClosed);
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off");
      down=false;
    }
    if(action.equals("no_kill")) killOnClick=killOnClick_no_kill;
    if (action.equals("setTitle"))
      setTitle((String)o);
    if (action.equals("setBgColor")) {
      // Clearing killOnClick and asking the timer for "no_kill" after 500 leaves a window in which
      // a click does not close the popup. "no_kill" then restores the parameter value.
      setTimer("no_kill","500");
      killOnClick=false;
      // Other types keep the current color, but o is still forwarded to the inner panel.
      if (o instanceof String) bgColor=PanelApplet.decodeColor((String)o,Color.white);
      else if (o instanceof Color) bgColor=(Color)o;
      o_bgColor=bgColor;
      // The target name matches the name given to the inner panel in initPanelInt and setPanel.
      Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,
      myName+"_panelInt","setBgColor",o);
      notifyRepaintListener();
      return;
    }
    // draw Dot
    if (action.equals("setDrawDot")||action.equals("setDrawDotFade")) {
      // dotDelay, dot_time_anim, dotRadius, dotColor and circleFill must be present, and
      // displayDotAnima too for setDrawDot, since each value is dereferenced or parsed as a
      // number.
      Hashtable table=(Hashtable)o;
      if (action.equals("setDrawDot")&&((String)table.get("displayDotAnima")).toLowerCase().equals("true"))
	dot_start_time=System.currentTimeMillis();
      colorFade = action.equals("setDrawDotFade")?true:false;
      dotDelay=(String)table.get("dotDelay");
      dot_time_anim=Integer.parseInt((String)table.get("dot_time_anim"));
      dotRadius=Integer.parseInt((String)table.get("dotRadius"));
      dotColor=PanelApplet.decodeColor((String)table.get("dotColor"));o_dotColor=dotColor;
      circleFill=((String)table.get("circleFill")).toLowerCase().equals("true")?true:false;
      // A setDrawDot without animation shows the dot at full color at once. The other cases hand
      // over to the animBeep timer loop.
      if (!action.equals("setDrawDotFade") && !((String)table.get("displayDotAnima")).toLowerCase().equals("true")) {
	dotColor = getColorContrast(o_dotColor,1.0f);
	drawDot = true;
	modified=true;
	notifyRepaintListener();
      } else{
	// An animated setDrawDot starts at contrast 0.4 so the dot shows before the first tick, unless
	// removeFix returns true.
	if(!Pack.removeFix("fix0319") && !action.equals("setDrawDotFade")) {
	  dotColor = getColorContrast(o_dotColor, 0.4f);
	  drawDot = true;
	}
	setTimer(Msg_Timer_Anim,dotDelay);
      }
    }

    /** mediaPopup recoit le message animBeep pour l'affichage du dot */
    if(action.equals(Msg_Timer_Anim)){
      // Each tick recomputes k from the elapsed time and re-arms the timer until dot_time_anim is
      // reached. With a 1000 ms duration and 250 ms elapsed, k is 0.25, so a blue dot is drawn as
      // (191,191,255). A fade uses 1-k instead.
      long currentTime=System.currentTimeMillis();
      long i=currentTime-dot_start_time;

      if(i<dot_time_anim){
	drawDot = true;
	float k=(float) i/ (float) dot_time_anim;
	if (!colorFade) dotColor = getColorContrast(o_dotColor,k);
	else dotColor = getColorContrast(o_dotColor,1.0f-k);
	modified=true;
	notifyRepaintListener();
	setTimer(Msg_Timer_Anim,dotDelay);
      } else{
	// When a fade ends, the dot takes the page background color for one more tick and is hidden
	// only once it already matches it. Otherwise the original color is restored.
	if(colorFade){
	  Color c = ((PanelPage2) myApplet).bgColor;
	  if (dotColor.equals(c)) drawDot = false;
	  else {
	    dotColor=c;
	    setTimer(Msg_Timer_Anim,dotDelay);
	  }
	} else dotColor = o_dotColor;
	modified=true;
	notifyRepaintListener();
      }
    }
    /** recoit le message stopDotAnim pour faire disparaitre le point */
    if (action.equals("stopDotAnim")){
      // A zero duration makes the next animBeep go straight to the ending branch.
      dot_time_anim=0;
    }
    /** recoit le message setPopupColorAnima pour l'affichage de l'anima avec la couleur du popup */
    if (action.equals("setPopupColorAnima")){
      // Keys read are displayColorAnima, colorDelay, color_time_anim, iniTextColor and iniBgColor.
      // The original text color is captured only when the animation starts and the named text
      // media is a MediaHTMLText.
      MediaObjectInterface MOI;
      MOI = panelInt.getMedia(htmlTextName);
      Hashtable table=(Hashtable)o;
      if (((String)table.get("displayColorAnima")).toLowerCase().equals("true")){
	colorAnima_start_time=System.currentTimeMillis();
	if (MOI!=null && MOI instanceof MediaHTMLText) o_fgColor=((MediaHTMLText)MOI).getFgColor();
      }
      colorDelay=(String)table.get("colorDelay");
      color_time_anim=Integer.parseInt((String)table.get("color_time_anim"));
      iniTextColor=PanelApplet.decodeColor((String)table.get("iniTextColor"));
      iniBgColor=PanelApplet.decodeColor((String)table.get("iniBgColor"));

      if (((String)table.get("displayColorAnima")).toLowerCase().equals("true")){
	setTimer(Msg_Timer_Anim2,colorDelay);
      } else{
	// Turning the animation off restores the original background and text colors at once, in both
	// the text media and the inner panel.
	bgColor=o_bgColor;
	Vector v=new Vector();
	v.addElement(bgColor); v.addElement(o_fgColor);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,htmlTextName,"setBgFgColor",v);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myName+"_panelInt","setBgColor",bgColor);

	modified=true;
	notifyRepaintListener();
      }
    }
    /** recoit le message animBeep2 pour l'animation */
    if(action.equals(Msg_Timer_Anim2)){
      long currentTime=System.currentTimeMillis();
      long i=currentTime-colorAnima_start_time;

      // Colors move from the ini colors at k 0 toward the originals at k 1. With iniBgColor white,
      // an original background of (255,255,204) and k 0.5, the result is (255,255,229).
      if(i<color_time_anim){
	float k=(float) i/ (float) color_time_anim;
	bgColor = getColorContrast(iniBgColor,o_bgColor,k);
	Vector v=new Vector();
	v.addElement(bgColor); v.addElement(getColorContrast(iniTextColor,o_fgColor,k));
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,htmlTextName,"setBgFgColor",v);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myName+"_panelInt","setBgColor",bgColor);
	modified=true;
	notifyRepaintListener();
	setTimer(Msg_Timer_Anim2,colorDelay);
      } else{
	bgColor=o_bgColor;
	Vector v=new Vector();
	v.addElement(bgColor); v.addElement(o_fgColor);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,htmlTextName,"setBgFgColor",v);
	Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myName+"_panelInt","setBgColor",bgColor);
	modified=true;
	notifyRepaintListener();
      }
    }
    //draw rectangle
    if (action.equals("setDrawRect")){
      // The keys width, length and rectColor must be present, and width and length must be
      // numeric.
      Hashtable table=(Hashtable)o;
      rectWidth=Integer.parseInt((String)table.get("width"));
      rectLength=Integer.parseInt((String)table.get("length"));
      rectColor=PanelApplet.decodeColor((String)table.get("rectColor"));
      drawRect=true;
      modified=true;
      notifyRepaintListener();
    }
  }// end rcptMesg

  /*
  * Renvoie une couleur en contraste avec celle qui se trouve en argument
  * pour le dot
  * (float contrast), 0.0 < contrast <= 1.0
  */
  protected Color getColorContrast(Color c1, float contrast) {
      // A contrast of 0 yields white and 1 yields c1. Values outside 0 to 1 give components
      // outside 0 to 255, which the Color constructor rejects with an IllegalArgumentException.
      float r = 255 - contrast * (255 - c1.getRed());
      float g = 255 - contrast * (255 - c1.getGreen());
      float b = 255 - contrast * (255 - c1.getBlue());
      return new Color((int)r, (int)g, (int)b);
  }

  /** dans le cas de l'anima de la couleur du popup */
  protected Color getColorContrast(Color c1, Color c2, float contrast){
      // Linear blend with c1 at 0 and c2 at 1. Components are truncated by the int cast.
      float r = c1.getRed() - contrast * ((float)(c1.getRed()) - c2.getRed());
      float g = c1.getGreen() - contrast * ((float)(c1.getGreen())- c2.getGreen());
      float b = c1.getBlue() - contrast * ((float)(c1.getBlue()) - c2.getBlue());
      return new Color((int)r, (int)g,(int) b);
  }

  // pas important ici...
  public boolean isBusy() {
    return false;
  }
  public void sleep() {}
  public void wakeUp() {}
  public void mouseMovedNoFocus(MouseEvent e) {}
  public boolean requestTAB() { return true; }
  public void destroy() {}
  public Point getAnchor() {
    return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
  }

  /** le Popup-Media propose un menu seulement si le panel interne en propose un. */
  public String getMenu(MouseEvent e) {
    if (initVal && show) {
      if (inPanelInt(e)) {
	e.translatePoint(-1,-heightTitle);
	return panelInt.getMenu(e);
      }
    }
    return "";
  }
  public void doMenuAction(String action) {
    if (initVal && show) {
      panelInt.doMenuAction(action);
    }
  }

  public boolean isDrop(MouseEvent e) { return false; }
  public void setDrop(String from,String type,boolean resend) { }
  public void drawDragSelection(Graphics g,int x,int y,boolean focus,Component target) { }

  /**
  * La cartouche (popup) est-elle une zone drag/drop ?.
  * @return true si c'est une zone drag/drop
  */
  public boolean isDragTarget() { 
    // Drag and drop reach the inner panel only while the popup is laid out and shown.
    if (initVal && show) return panelInt.isDragTarget();
    else return false;
  }
  public void setDrag(String from,String type,boolean resend) {
    if (initVal && show) {
      panelInt.setDrag(from,type,resend);
    }
  }
  public void mouseDragMove(MouseEvent e) {
    if (initVal && show && inPanelInt(e)) {
      e.translatePoint(-1,-heightTitle);
      panelInt.mouseDragMove(e);
    }
  }
  public void mouseDragDrop(MouseEvent e) {
    if (initVal && show && inPanelInt(e)) {
      e.translatePoint(-1,-heightTitle);
      panelInt.mouseDragDrop(e);
    }
  }
  public PanelPage2 getPanelInt() { return panelInt; }
  public int getTitleHeight() { return heightTitle; }
  public boolean hasContentChanged() { return false; }
}
