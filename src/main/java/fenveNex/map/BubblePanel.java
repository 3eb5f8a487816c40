package fenveNex.map;

import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Cette classe permet d'afficher un message sous forme d'une bulle.<br>
* <b>Param&eacute;tres de bulle :</b><ul><li>"bubble_marginX", <i>4</i> : marge horizontale
* <li>"bubble_marginY", <i>4</i> : marge verticale
* <li>"bubble_interline", <i>2</i> : interligne
* <li>"bubble_bubbleH", <i>10</i> : hauteur de la bande &agrave; partir de laquelle la bulle
* est tracee
* <li>"bubble_bubbleW", <i>20</i> : largeur de la bande &agrave; partir de laquelle la bulle
* est tracee
* <li>"bubble_bubbleB", <i>10</i> : avancement de la bulle sur la bande
* <li>"bubble_bubbleD", <i>5</i> : diagonale du triangle de la bulle
* <li>"bubble_bubbleC", <i>12</i> : arrondi de la bulle
* <li>"bubble_fntHeight", <i>12</i> : taille de police
* <li>"bubble_bgColor", <i>white</i> : couleur de fond de la
* bulle
* <li>"bubble_borderColor", <i>black</i> : couleur de la bordure de la bulle
* <li>"bubble_textColor", <i>black</i> : couleur du texte
* <li>"bubble_centered", <i>false</i> : centrage du message par rapport &agrave; la bulle
*</ul>
**/
public class BubblePanel
{
	public final static int TOP_LEFT=0, TOP_RIGHT=1, BOTTOM_LEFT=2, BOTTOM_RIGHT=3;

	private MyMap myMap;
	private int ptX, ptY, X, Y, W, H;
	private boolean initDone = false;
  private int bubblePos = 0;

  private int nb_line;
  private String[] text;
  private int[] text_DX, text_DY;

  private boolean drawState=false;
  private int stateVal;

  private int MARGIN_X=4, MARGIN_Y=4, INTERLINE=2;
  private int bubbleH= 10, bubbleW= 20, bubbleB= 10, bubbleD= 5, bubbleC= 12;
  private int fntHeight= 12;
  private Color bgColor= Color.white, borderColor= Color.black, textColor= Color.black;
  private boolean centered=false;
	private Font fnt;

  /** Cette fonction permet d'afficher un message dans un petit cadre
   * traite comme une bulle.
   * @param map La carte de rattachement de la bulle.
   * @param message Le message a afficher.
   * @param x Abscisse du point d'attache
   * @param y Ordonnee du point d'attache
   **/
	public BubblePanel(MyMap map, String message, int x, int y)
  {
    this(map, message, null, x, y, -1);
  }
  
  /** Cette fonction permet d'afficher un message dans un petit cadre
   * traite comme une bulle.
   * @param map La carte de rattachement de la bulle.
   * @param message Le message a afficher ({i} sera remplace par le
   * i-ieme terme du vecteur args).
   * @param args Vecteurs de mots (ou phrases en Strings) qui vienne
   * remplacer les {i} de message.
   * @param x Abscisse du point d'attache
   * @param y Ordonnee du point d'attache
   **/
  public BubblePanel(MyMap map, String message, Vector args, int x, int y)
  {
    this(map, message, args, x, y, -1);
  }

  /** Cette fonction permet d'afficher un petit message dans un petit cadre
   * traite comme un bulle, avec l'image de l'etat. x et y doivent etre les
   * coordonnees de la localisation sur la carte (utilisees par drawState).
   * @param map La carte de r&eacute;attachement de la bulle.
   * @param message Le message a afficher.
   * @param x Position x du point d'attache.
   * @param y Position y du point d'attache.
   * @param stateValue La valeur de l'etat.
   **/
  public BubblePanel(MyMap map, String message, int x, int y, int stateValue)
  {
    this(map, message, null, x, y, stateValue);
  }

  /** Cette fonction permet d'afficher un message dans un petit cadre
   * traite comme une bulle, avec l'image de l'etat. x et y doivent etre les
   * coordonnees de la localisation sur la carte (utilisees par drawState).
   * @param map La carte de rattachement de la bulle.
   * @param message Le message a afficher ({i} sera remplace par le
   * i-ieme terme du vecteur args).
   * @param args Vecteurs de mots (ou phrases en Strings) qui vienne
   * remplacer les {i} de message.
   * @param x Position x du point d'attache.
   * @param y Position y du point d'attache.
   * @param stateValue La valeur de l'etat.
   **/
	public BubblePanel(MyMap map, String message, Vector args, int x, int y, int stateValue)
	{
		myMap = map;
    ptX = x; X=ptX;
    ptY = y; Y=ptY;
    // Lines are split on newlines; empty lines disappear, since StringTokenizer skips empty
    // tokens.
    StringTokenizer st = new StringTokenizer(parseMessage(message, args), "\n");
    nb_line = st.countTokens();
    text = new String[nb_line];
    for (int i=0; i<nb_line; i++) text[i] = st.nextToken();
    // A negative stateValue means no state image is drawn.
    if (stateValue>=0)
    {
      drawState=true;
      stateVal = stateValue;
    }
		// Parameters are read before the font is made, so bubble_fntHeight changes the font size.
		getParameter();
		fnt = new Font("Dialog", Font.PLAIN, fntHeight);
	}

	private void getParameter()
	{
    bubbleH  = getParameter("bubble_bubbleH", bubbleH);
    bubbleW  = getParameter("bubble_bubbleW", bubbleW);
    bubbleB  = getParameter("bubble_bubbleB", bubbleB);
    bubbleD  = getParameter("bubble_bubbleD", bubbleD);
    bubbleC  = getParameter("bubble_bubbleC", bubbleC);
    fntHeight= getParameter("bubble_fntHeight", fntHeight);
    bgColor  = getParameter("bubble_bgColor", bgColor);
    borderColor = getParameter("bubble_borderColor", borderColor);
    textColor = getParameter("bubble_textColor", textColor);
    MARGIN_X = getParameter("bubble_marginX", MARGIN_X);
    MARGIN_Y = getParameter("bubble_marginY", MARGIN_Y);
    INTERLINE= getParameter("bubble_interline", INTERLINE);
    centered = getParameter("bubble_centered", centered);
	}
	
	public boolean isInitialised() { return initDone; }
  
  private String parseMessage(String message, Vector args)
  {
    if (message==null || message.length()==0) return "";
    if (args==null || args.size()==0) return message;
    String parsed = "";
    // A placeholder is written {pN}: the character after the brace is dropped and N counts from 1.
    // {p2} gives args element 1. A bad index throws.
    StringTokenizer st = new StringTokenizer(message, "{}", true);
    String token = "";
    while (st.hasMoreTokens())
    {
      token = st.nextToken();
      if (token.equals("}")) continue;
      else if (token.equals("{"))
        parsed += (String)args.elementAt(Integer.parseInt(st.nextToken().substring(1))-1);
      else parsed += token;
    }
    return parsed;
  }

  /** Cette fonction initialise les parametres de la bulle. Elle doit etre
   * appelee a chaque fois que l'on modifie ces parametres.
   * @param g Contexte graphique.
   **/
	public void init(Graphics g)
	{
		// Sizes follow the font metrics, so a Graphics object is needed, and paint does nothing
		// until this has run.
		W=0;
    g.setFont(fnt);
    text_DX = new int[nb_line];
    text_DY = new int[nb_line];
    int[] text_W = new int[nb_line];
    int real_H = g.getFontMetrics(fnt).getHeight();
    int dy = g.getFontMetrics(fnt).getAscent();
    for (int i=0; i<nb_line; i++)
    {
      text_W[i] = g.getFontMetrics(fnt).stringWidth(text[i]);
      W = Math.max(W, text_W[i]);
    }
    for (int i=0; i<nb_line; i++)
    {
      if (centered) text_DX[i] = MARGIN_X + (W-text_W[i])/2;
      else text_DX[i] = MARGIN_X;
      // Baselines step by the line height plus INTERLINE, starting one ascent below the top
      // margin.
      text_DY[i] = MARGIN_Y + i*(real_H+INTERLINE) + dy;
    }
    W += 2*MARGIN_X;
    // With two lines of height 15, interline 2 and margin 4, H = 8+30+2 = 40; the pointer band
    // bubbleH lies outside H.
    H = 2*MARGIN_Y + real_H*nb_line + INTERLINE*(nb_line-1);
		initDone = true;
	}
  
  /** Cette fonction permet de positionner le point pointe par la bulle
   * en le definissant en relatif/absolu, ainsi que la maniere dont la
   * bulle va se disposer.
   * @param x Position x du point d'attache.
   * @param y Position y du point d'attache.
   * @param positionMode Le mode d'orientation de la bulle autour du
   * point sur lequel elle est attachee.
   **/
  public void setPositionMode(int x, int y, int positionMode)
  {
    // Here X and Y are set as given, with no offset from the position mode.
    X = x;
    Y = y;
    bubblePos = positionMode;
  }

  /** Cette fonction permet de positionner la bulle autour de son point
   * d'attache.
   * @param positionMode Le mode d'orientation de la bulle autour du
   * point sur lequel elle est attachee.
   **/
  public void setPositionMode(int positionMode)
  {
    bubblePos = positionMode;
    X = ptX; Y = ptY;
    switch (bubblePos)
    {
      case TOP_LEFT: break;
      // For the right-side modes the bubble is shifted left by its width; for the bottom modes it
      // is shifted up by H plus the band, so the point sits at the tail tip. W and H come from
      // init, so init must run first.
      case TOP_RIGHT: X = ptX-W; break;
      case BOTTOM_LEFT: Y = ptY-H-bubbleH; break;
      case BOTTOM_RIGHT: X = ptX-W; Y = ptY-H-bubbleH; break;
    }
  } 
  
  /** Cette fonction retourne le mode de positionnement de la bubble.
   * @return L'indice de positionnement de la bulle.
   **/
  public int getPositionMode() { return bubblePos; }
  
  /** Cette fonction permet de preciser les coordonnees du point d'attache
   * @param x Position x du point d'attache.
   * @param y Position y du point d'attache.
   **/
  public void setPtsXY(int x, int y)
  {
    ptX = x; ptY = y;
    // Resetting initDone hides the bubble until init runs again.
    initDone = false;
  }
  
  /** Cette fonction permet de redefinir la couleur de la bulle
   * @param color La nouvelle couleur de la bulle.
   **/
  public void setBgColor(Color color)
  {
    bgColor = color;
  }
  
  /** Cette fonction permet de redefinir la hauteur de la police d'ecriture
   * @param fntHeight La nouvelle taille de la police d'ecriture.
   **/
	public void setFntHeight(int fntHeight)
	{
		this.fntHeight = fntHeight;
		fnt = new Font("Dialog", Font.PLAIN, this.fntHeight);
		initDone = false;
	}
	
  /** Cette fonction permet de passer l'ecriture de la bulle en gras.
   **/
	public void setFntBold()
	{
		fnt = new Font("Dialog", Font.BOLD, fntHeight);
		initDone = false;
	}

  /** Cette fonction permet de recuperer la position et la taille de la 
   * bulle.
   * @return Un Rectangle indiquant la position et la taille de la bulle.
   **/
	public Rectangle getPosSize()
	{
    // This uses the attach point, while getRealPosSize uses the shifted corner.
    return new Rectangle(ptX, ptY, W, H+bubbleH);
	}
  
  /** Cette fonction permet de recuperer la position et la taille reelles
   * de la bulle.
   * @return Un Rectangle indiquant la position et la taille reelles de la
   * bulle.
   **/
  public Rectangle getRealPosSize()
  {
    return new Rectangle(X, Y, W, H+bubbleH);
  }
  
  /** Cette methode permet de dessiner la bulle.
   * @param g Le contexte graphique sur lequel on va travailler.
   **/
	public void paint(Graphics g)
	{
     if (!initDone) return;
     g.setFont(fnt);
     switch (bubblePos)
     {
		   case TOP_LEFT:
       case TOP_RIGHT:
         if (bgColor != null)
         { 
           g.setColor(bgColor);
		     	 g.fillRoundRect(X, Y+bubbleH, W, H, bubbleC, bubbleC);
         }
	   	   g.setColor(borderColor);
		     g.drawRoundRect(X, Y+bubbleH, W, H, bubbleC, bubbleC);
			   g.setColor(textColor);
		     for (int i=0; i<nb_line; i++) g.drawString(text[i], 
             X+text_DX[i], Y+text_DY[i]+bubbleH);
         break;
       
       case BOTTOM_LEFT:
       case BOTTOM_RIGHT:
         if (bgColor != null)
         { 
           g.setColor(bgColor);
		     	 g.fillRoundRect(X, Y, W, H, bubbleC, bubbleC);
         }
	   	   g.setColor(borderColor);
		     g.drawRoundRect(X, Y, W, H, bubbleC, bubbleC);
			   g.setColor(textColor);
		     for (int i=0; i<nb_line; i++) g.drawString(text[i], 
             X+text_DX[i], Y+text_DY[i]);
         break;
     }
     Polygon triangle;
     // With a null bgColor only the outline is drawn, without a filled tail.
     if (bgColor != null)
     {
       triangle = new Polygon();
       switch (bubblePos)
       {
         case TOP_LEFT:
           triangle.addPoint(X+bubbleD , Y+bubbleD);
           // The base is placed one pixel into the box, so the fill covers the rounded border
           // where the tail joins it.
           triangle.addPoint(X+bubbleW , Y+bubbleH+1);
           triangle.addPoint(X+bubbleW+bubbleB , Y+bubbleH+1);
           break;
         case TOP_RIGHT:
           triangle.addPoint(X+W-bubbleD , Y+bubbleD);
           triangle.addPoint(X+W-bubbleW , Y+bubbleH+1);
           triangle.addPoint(X+W-bubbleW-bubbleB , Y+bubbleH+1);
           break;
         case BOTTOM_LEFT:
           triangle.addPoint(X+bubbleD , Y+H+bubbleH-bubbleD);
           triangle.addPoint(X+bubbleW , Y+H);
           triangle.addPoint(X+bubbleW+bubbleB , Y+H);
           break;
         case BOTTOM_RIGHT:
           triangle.addPoint(X+W-bubbleD , Y+H+bubbleH-bubbleD);
           triangle.addPoint(X+W-bubbleW , Y+H);
           triangle.addPoint(X+W-bubbleW-bubbleB , Y+H);
           break;
       }
       g.setColor(bgColor);
       g.fillPolygon(triangle);
     }
     g.setColor(borderColor);
     switch (bubblePos)
     {
       case TOP_LEFT:
		     g.drawLine(X+bubbleD, Y+bubbleD, X+bubbleW, Y+bubbleH);
		     g.drawLine(X+bubbleD, Y+bubbleD, X+bubbleW+bubbleB, Y+bubbleH);
         break;
       case TOP_RIGHT:
		     g.drawLine(X+W-bubbleD, Y+bubbleD, X+W-bubbleW, Y+bubbleH);
		     g.drawLine(X+W-bubbleD, Y+bubbleD, X+W-bubbleW-bubbleB, Y+bubbleH);
         break;
       case BOTTOM_LEFT:
		     g.drawLine(X+bubbleD, Y+H+bubbleH-bubbleD, X+bubbleW, Y+H);
		     g.drawLine(X+bubbleD, Y+H+bubbleH-bubbleD, X+bubbleW+bubbleB, Y+H);
         break;
       case BOTTOM_RIGHT:
		     g.drawLine(X+W-bubbleD, Y+H+bubbleH-bubbleD, X+W-bubbleW, Y+H);
		     g.drawLine(X+W-bubbleD, Y+H+bubbleH-bubbleD, X+W-bubbleW-bubbleB, Y+H);
         break;
     }

     // The state image is drawn at the attach point, so ptX and ptY have to be map coordinates.
     if (drawState) myMap.drawState(g, ptX, ptY, stateVal);
	}
  
  private String getParameter(String key, String defaultValue)
  {
    return Parameters.getParameter(myMap, key, defaultValue);
  }
  
  private Color getParameter(String key, Color defaultValue)
  {
    return Parameters.getParameter(myMap, key, defaultValue);
  }
  
  private int getParameter(String key, int defaultValue)
  {
    return Parameters.getParameter(myMap, key, defaultValue);
  }
  
  private boolean getParameter(String key, boolean defaultValue)
  {
    return Parameters.getParameter(myMap, key, defaultValue);
  }
}
