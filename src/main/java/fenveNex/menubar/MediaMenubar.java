package fenveNex.menubar;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Classe abstraite de base à étendre pour tout affichage d'un menu
* Caractéristiques principales: affichage;
*                               action lors du clic;
*                               popup lors du passage au dessus
*/
public abstract class MediaMenubar extends ksMenubar implements MediaObjectInterface, Messages {

    public boolean debug = false;

    /****************************************************************************************/
    /** Variables AVEC accesseurs
    /****************************************************************************************/

    /**hauteur par défaut du menu si non précisé par l'utilisateur*/
    protected int DEFAULT_HEIGHT;
    /**Largeur par défaut du menu si non précisé par l'utilisateur*/
    protected int DEFAULT_WIDTH;

    /**longueur du menu: toute la bande en haut de l'applet*/
    protected int mWidth;

    /**hauteur du menu: ça dépend de la taille des cellules...*/
    protected int mHeight;

    /**ascent du composant*/
    protected int mAscent;

    /**descent du composant*/
    protected int mDescent;

    /****************************************************************************************/
    /** Variables SANS accesseurs
    /****************************************************************************************/


    /**vrai <=> composant initialisé*/
    protected boolean init = false;

    /**vrai <=> réception des événements de souris activée*/
    protected boolean receiveEvents = true;

    /**zone servant à stocker temporairement l'image produite par le menu*/
    public Graphics offGraphics;
    /**image produite par le menu*/
    public Image offImage;

    /**vrai <=> objet modifié*/
    public boolean modified = true;

    /**vrai <=> l'applet est en arrière plan et non visible*/
    public boolean backgrounded = false;

    /*Not to use yet the console*/

    /**Constante signifiant que la console ne s'affiche pas*/
    public static final int CONSOLE_NONE = 0;
    /**Constante signifiant que la console s'affiche classiquement*/
    public static final int CONSOLE_NORMAL = 1;
    /**Constante signifiant que la console s'affiche en mode debug*/
    public static final int CONSOLE_DEBUG = 2;
    /**Option d'affichage de la console d'erreur du Pont*/
    private static int Console = CONSOLE_DEBUG;

    /**menu*/
    public BtMenu MenuBar;

    protected boolean noPopup = false;
    boolean msgSend = false;
    protected boolean objectSet = false;

    protected String TIMER_DELAY = "1000";

    /**
    * init des variables du panel
    */
    public void initData(Hashtable data, PanelApplet applet) {
        myApplet = applet;

        myPage = getParameter("page");
        myMagic = getParameter("magic");
        myCache = getParameter("cache");

        needForceRepaint = false;

        // The object is registered with Pack before any parameter parsing, so it is visible to
        // messages even if a later parse throws.
        Pack.setObject(myPage, myMagic, myName, myCache, this);

        addRepaintListener(this);

        if (data.get("height") != null)
            mHeight = Integer.parseInt((String) data.get("height"));
        else
            mHeight = DEFAULT_HEIGHT;

        if (data.get("width") != null)
            mWidth = Integer.parseInt((String) data.get("width"));
        else
            mWidth = DEFAULT_WIDTH;

        if (data.get("ascent") != null)
            mAscent = Integer.parseInt((String) data.get("ascent"));
        // The ascent and descent given by the user are used only when ascent is positive. An
        // ascent without a descent takes the rest of the height. With no ascent, the height is
        // split in half: for example height 25 gives 12 and 12, because integer division drops the
        // odd pixel.
        if ((mAscent > 0) && (data.get("descent") != null))
            mDescent = Integer.parseInt((String) data.get("descent"));
        else
            if (mAscent > 0)
                mDescent = mHeight - mAscent;
            else {
                // When mAscent is zero or negative it counts as "not given", so a configured
                // ascent of 0 is replaced.
                mAscent = mHeight / 2;
                mDescent = mHeight / 2;
            }

        // Initialisation des paramètres particuliers au Menubar
        ParamPTRANSED(getParameter("PTRANSED"));
        ParamMENU(getParameter("MENU"));
        ParamNBCOLS(getParameter("NBCOLS"));
        ParamCELLPADDING(getParameter("CELLPADDING"));
        ParamCELLSPACING(getParameter("CELLSPACING"));
        ParamCELLWIDTH(getParameter("CELLWIDTH"));
        ParamCELLHEIGHT(getParameter("CELLHEIGHT"));
        ParamTITLEICONS(getParameter("TITLEICONS"));
        ParamCONSOLE(getParameter("CONSOLE"));

        // Initialisation des paramètres de disposition du Menubar
        ParamBGCOLOR(getParameter("BGCOLOR"));
        ParamCOLOR(getParameter("COLOR"));
        ParamBORDER(getParameter("BORDER"));
        ParamFONTFACE(getParameter("FONTFACE"));
        ParamUNITFONTFACE(getParameter("UNITFONTFACE"));
        ParamFONTSIZE(getParameter("FONTSIZE"));
        ParamSMALLFONTFACE(getParameter("SMALLFONTFACE"));
        ParamSMALLFONTSIZE(getParameter("SMALLFONTSIZE"));
        ParamFIXEDFONT(getParameter("FIXEDFONT"));
        ParamFIXEDFONTSIZE(getParameter("FIXEDFONTSIZE"));
        ParamBUTTONKEYLIKE(getParameter("BUTTONKEYLIKE"));
        // The fonts are built only after the face and size parameters above have been read. Moving
        // these lines earlier would build them from defaults or nulls. FixedFont uses the small
        // face with the fixed size.
        ButtonFont = new Font(menuFontFace, Font.PLAIN, FontSize);
        ItalicButtonFont = new Font(menuFontFace, Font.ITALIC, FontSize);
        IconFont = new Font(SmallFontFace, Font.PLAIN, SmallFontSize);
        FixedFont = new Font(SmallFontFace, Font.PLAIN, FixedFontSize);

        noPopup = Parameters.getParameter(this, "nopopup", true);

        // Initialisation des paramètres de l'objet de disposition de page
        ParamZONECOLOR(getParameter("ZONECOLOR"));
        flavor = getParameter("flavor");

        if ((getParameter("hide") != null) && (getParameter("hide").equalsIgnoreCase("true"))) {
            visibility = false;
            hideMode = true;
        }

        // The button container is created only after every layout parameter has been set.
        MenuBar = new BtMenu(this);

        if (!Pack.removeFix("feature0145"))
            if ((getParameter("antialiasing") != null) && (getParameter("antialiasing").equals("true")) && (getParameter("antialiasingStyle") != null) && (getParameter("antialiasingStyle").equals("java")))
                isJavaAntiAliasing = true;
    }

    /**
    * Initialisation du paramètre PTRANSED
    * @param attrPtrAnsed la valeur du paramètre PTRANSED
    */
    public void ParamPTRANSED(String attrPtrAnsed) {

        if (attrPtrAnsed == null) {
            this.attrPtrAnsed = "document.ansed";
        } else
            this.attrPtrAnsed = attrPtrAnsed;
    }

    /**
    * Initialisation du paramètre MENU
    * @param attrMenu la valeur du paramètre MENU
    */
    public void ParamMENU(String attrMenu) {

        if (attrMenu == null) {
            this.attrMenu = "default";
        } else
            this.attrMenu = attrMenu;
    }

    /**
    * Initialisation du paramètre NBCOLS
    * @param value la valeur du paramètre NBCOLS
    */
    public void ParamNBCOLS(String value) {

        if (value != null) {
            this.NbCols = Integer.parseInt(value);
        }
    }

    /**
    * Initialisation du paramètre CELLWIDTH
    * @param value la valeur du paramètre CELLWIDTH
    */
    public void ParamCELLWIDTH(String value) {

        // "AUTO" in any case, or no value, leaves CellWidth as it was. Any other value must be an
        // integer, or parseInt throws.
        if ((value != null) && (value.equalsIgnoreCase("AUTO") == false)) {
            this.CellWidth = Integer.parseInt(value);
        }
    }
    /**
    * Initialisation du paramètre CELLHEIGHT
    * @param value la valeur du paramètre CELLHEIGHT
    */
    public void ParamCELLHEIGHT(String value) {

        if ((value != null) && (value.equalsIgnoreCase("AUTO") == false)) {
            this.CellHeight = Integer.parseInt(value);
        }
    }
    /**
    * Initialisation du paramètre CELLPADDING
    * @param value la valeur du paramètre CELLPADDING
    */
    public void ParamCELLPADDING(String value) {

        if (value != null) {
            this.CellPadding = Integer.parseInt(value);
        }
    }
    /**
    * Initialisation du paramètre CELLSPACING
    * @param value la valeur du paramètre CELLSPACING
    */
    public void ParamCELLSPACING(String value) {

        if (value != null) {
            this.CellSpacing = Integer.parseInt(value);
        }
    }
    /**
    * Initialisation du paramètre TITLEICONS
    * @param value la valeur du paramètre TITLEICONS
    */
    public void ParamTITLEICONS(String value) {

        if (value != null) {
            this.titleIcons = (value.equals("true"));
        }
    }
    /**
    * Initialisation du paramètre CONSOLE
    * @param value la valeur du paramètre CONSOLE
    */
    public void ParamCONSOLE(String value) {

        if (value != null) {
            if (value.equalsIgnoreCase("NONE")) {
                Console = CONSOLE_NONE;
                return;
            }

            if (value.equalsIgnoreCase("NORMAL")) {
                Console = CONSOLE_NORMAL;
                return;
            }

            // Any value other than NONE or NORMAL, and also a missing value, selects debug mode.
            // Console is static, so the last menubar to run initData sets it for every instance.
            Console = CONSOLE_DEBUG;
            return;
        } else {
            Console = CONSOLE_DEBUG;
            return;
        }
    }
    /**
    * Initialisation du paramètre BGCOLOR
    * @param value la valeur du paramètre BGCOLOR
    */
    public void ParamBGCOLOR(String value) {
        if (value == null) {
            bgColor = Color.lightGray;
        } else {
            // A colour is expected as "#RRGGBB": the characters at 1-2, 3-4 and from 5 to the end
            // are read as hex. Example: "#FF8000" gives 255,128,0. A shorter string or non-hex
            // digits throw an exception from here.
            bgColor = new Color(Integer.parseInt(value.substring(1, 3), 16),
                                Integer.parseInt(value.substring(3, 5), 16),
                                Integer.parseInt(value.substring(5), 16));
        }
    }
    /**
    * Initialisation du paramètre COLOR
    * @param value la valeur du paramètre COLOR
    */
    public void ParamCOLOR(String value) {
        if (value == null) {
            cellColor = Color.lightGray;
        } else {
            cellColor = new Color(Integer.parseInt(value.substring(1, 3), 16),
                                  Integer.parseInt(value.substring(3, 5), 16),
                                  Integer.parseInt(value.substring(5), 16));
        }
        // Perceived brightness of the cell colour, 0-255, using 0.299R+0.587G+0.114B. Example:
        // lightGray (192,192,192) gives 192. It is recomputed on every COLOR call, including when
        // the default is used.
        luCellColor = (int)(0.299 * (cellColor.getRed()) + 0.587 * (cellColor.getGreen()) + 0.114 * (cellColor.getBlue()));
    }

    /**
    * Initialisation du paramètre BORDER
    * @param value la valeur du paramètre BORDER
    */
    public void ParamBORDER(String value) {
        if (value != null) {
            Border = Integer.parseInt(value);
        }
    }

    /**
    * Initialisation du paramètre FONTFACE
    * @param menuFontFace la valeur du paramètre FONTFACE
    */
    public void ParamFONTFACE(String menuFontFace) {
        if (menuFontFace == null) {
            this.menuFontFace = "Times";
        } else {
            this.menuFontFace = menuFontFace;
        }
    }

    /**
    * Initialisation du paramètre UNITFONTFACE
    * @param unitFontFace la valeur du paramètre UNITFONTFACE
    */
    public void ParamUNITFONTFACE(String unitFontFace) {
        if (unitFontFace == null) {
            this.unitFontFace = "TimesRoman";
        } else {
            this.unitFontFace = unitFontFace;
        }
    }

    /**
    * Initialisation du paramètre FONTSIZE
    * @param value la valeur du paramètre FONTSIZE
    */
    public void ParamFONTSIZE(String value) {
        if (value == null) {
            FontSize = 14;
        } else {
            FontSize = Integer.parseInt(value);
        }
    }

    /**
    * Initialisation du paramètre SMALLFONTFACE
    * @param value la valeur du paramètre SMALLFONTFACE
    */
    public void ParamSMALLFONTFACE(String value) {
        if (value == null) {
            SmallFontFace = "Times";
        } else {
            SmallFontFace = value;
        }
    }

    /**
    * Initialisation du paramètre SMALLFONTSIZE
    * @param value la valeur du paramètre SMALLFONTSIZE
    */
    public void ParamSMALLFONTSIZE(String value) {
        if (value == null) {
            SmallFontSize = 10;
        } else {
            SmallFontSize = Integer.parseInt(value);
        }
    }

    /**
    * Initialisation du paramètre FIXEDFONT
    * @param value la valeur du paramètre FIXEDFONT
    */
    public void ParamFIXEDFONT(String value) {
        if (value != null) {
            fixed_font = value.equalsIgnoreCase("true");
        }
    }

    /**
    * Initialisation du paramètre FIXEDFONTSIZE
    * @param value la valeur du paramètre FIXEDFONTSIZE
    */
    public void ParamFIXEDFONTSIZE(String value) {
        if (value != null) {
            FixedFontSize = Integer.parseInt(value);
        }
    }

    /**
    * Initialisation du paramètre BUTTONKEYLIKE
    * @param value la valeur du paramètre BUTTONKEYLIKE
    */
    public void ParamBUTTONKEYLIKE(String value) {
        if (value != null) {
            this.buttonKeyLike = value.equalsIgnoreCase("true");
        }
    }

    /**
    * Initialisation du paramètre ZONECOLOR
    * @param value la valeur du paramètre ZONECOLOR
    */
    public void ParamZONECOLOR(String value) {
        if (value == null) {
            zoneColor = Color.blue;
        } else {
            zoneColor = new Color(Integer.parseInt(value.substring(1, 3), 16),
                                  Integer.parseInt(value.substring(3, 5), 16),
                                  Integer.parseInt(value.substring(5), 16));
        }
    }

    //
    //**Accesseurs****************************************
    //

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getAscent() {
        return mAscent;
    }

    public int getDescent() {
        return mDescent;
    }

    //
    //**Initialisation************************************
    //

    /**
    * Initialisation de la page
    */
    private synchronized void _init(Graphics g) {
        startAgain();

        MenuBar.SetWBar(mWidth);

        if ((hideMode == true) && (visibility == false)) {
            // Ne rien faire
        }

    }


    //
    //**Start Again***************************************
    //

    /**
    * startAgain - recrée des variables non recréées par validate
    */
    public synchronized void startAgain() {
        // When the MENU value contains NOMENU (any case), no buttons are laid out and no
        // off-screen image is made. drawAt then depends on offImage having been created elsewhere.
        if (attrMenu.toUpperCase().indexOf("NOMENU") == -1) {

            // Ajustement de la largeur souhaitée si NbCols est spécifié, pour éviter
            // les croûtes laides
            if (NbCols > 0) {
                // Snaps the bar width down to a whole number of equal cells plus the gaps between
                // them. Example: mWidth=500, NbCols=3, CellSpacing=10 gives (500-20)/3=160, so
                // mWidth=160*3+20=500 and CellWidth=160. With mWidth=505 the result is also 500,
                // because integer division drops the remainder.
                mWidth = (mWidth - (NbCols - 1) * CellSpacing) / NbCols * NbCols + (NbCols - 1) * CellSpacing;
                // Once mWidth has been snapped, this division is exact, so every column gets the
                // same width and no strip of pixels is left over at the right edge.
                CellWidth = (mWidth - (NbCols - 1) * CellSpacing) / NbCols;
            }

            MenuBar.SetWBar(mWidth);
            // The bar can grow taller to fit the rows the parser lays out, but it never shrinks
            // below the configured height.
            mHeight = Math.max(mHeight, ParseAttrMenu(attrMenu, mWidth, mHeight));

            // The off-screen image is recreated at the new size. It must come after the height
            // update, otherwise rows added by wrapping would fall outside the image.
            offImage = createImage(mWidth, mHeight);
            offGraphics = offImage.getGraphics();

            if (isJavaAntiAliasing) {
                antiAliasingGraphics(offGraphics);
            }
        }
    }

    /**
    * startAgain permettant un changement dynamique du menu
    * @param menuName le nom du paramètre contenant le nouveau menu
    */
    public synchronized void startAgain(String menuName) {
        // The lock is taken on the current menuName string. When menuName is null this throws
        // before the null test inside is ever reached.
        synchronized (this.menuName) {
            // A rebuild happens only when the new name differs from the current one, ignoring
            // case. Asking again for the same menu does nothing.
            if ((this.menuName != null) && (menuName != null) && (!this.menuName.equalsIgnoreCase(menuName))) {
                this.menuName = menuName;

                ParamMENU(getParameter(menuName));

                // The buttons are rebuilt from scratch. W is reset so the size is worked out again
                // before startAgain lays out and redraws.
                MenuBar = new BtMenu(this);
                W = -1;

                startAgain();
            }
        }
    }

    //
    //**Valider & Peindre*********************************
    //

    /**
    * validate() validation de la page
    * @param g graphics de dessin sur le composant graphique
    */
    public void validate(java.awt.Graphics g) {
        // The first validate does the layout once. Later calls do nothing until startAgain is
        // called directly.
        if (init == false) {
            _init(g);
            init = true;
        }
    }

    public void paint(java.awt.Graphics g, boolean vue, boolean selected) {
        drawAt(g, 0, 0, false);
    }

    // Fonction equivalent, ou les composants sont dessines en precisant les
    // valeurs de vue et selection

    public void drawAt(java.awt.Graphics g, int x, int y, Component comp, boolean vue, boolean selected) {
        drawAt(g, x, y, true);
    }

    public void draw(java.awt.Graphics g, boolean vue) {
        drawAt(g, 0, 0, vue);
    }

    /**
    * drawAt() peindre à une position définie
    * @param gr l'objet graphique
    * @param x absissce du premier pixel
    * @param y ordonnée du premier pixel
    */
    public void drawAt(java.awt.Graphics gr, int x, int y, boolean doDraw) {
        // The menu is redrawn into the off-screen image only after a change has been flagged.
        // Otherwise the cached image is copied as it is.
        if (modified) {
            offGraphics.setColor(bgColor);

            offGraphics.fillRect(0, 0, mWidth, mHeight);

            // Buttons start at an offset of one border width from the top-left corner.
            MenuBar.X = Border;
            MenuBar.Y = Border;

            MenuBar.paint(offGraphics, true, true);
            modified = false;
        }
        gr.drawImage(offImage, x, y, myApplet);

    }

    public void repaintCanvas() {
        notifyRepaintListener();
    }

    //
    // **Create Image*************************************
    //

    public Image createImage(int l, int h) {
        return myApplet.createImage(l, h);
    }

    //
    // **Distribution****************************************
    //

    /**
    * Retourne l'entier maximum
    * @param i premier entier
    * @param j second entier
    * @return l'entier maximum
    */
    protected static int MAX(int i, int j) {
        if (i > j)
            return i;
        else
            return j;
    }

    //
    // **Spécifiquement**************************************
    //

/**
* Parse la valeur du paramètre MENU
* @param texte la valeur du paramètre MENU
* @return la hauteur occupée par les boutons
*/
public synchronized int ParseAttrMenu(String texte, int max_w, int h) {

// Variables
int w = max_w;
int x = 0;
int y = 0;
int hLigne = 0;
Dimension d;
boolean err = false;
String rest = texte;

MenuBar.Clear();

// An empty description ends the loop straight away. No button is created and the returned height
// is 0.
if ((rest == null) || (rest.equals("")))
err = true;

while (err == false && rest.length() > 0) {
// Recherche du début et de la fin de description... possible conflits à gérer ?
int virgule = rest.indexOf(',');
int parouv = rest.indexOf('(');
int parferm = rest.indexOf(')');
int crouv = rest.indexOf('[');
int cferm = rest.indexOf(']');

// Last entry: there is no comma before the final ')' and that ')' ends the string, so the whole
// rest is "title(msg)".
if (((parferm < virgule) || (virgule == -1)) && (parferm == rest.length() -1)) {
// Cas où il n'y a plus de virgules: doit finir par ')'
d = CreateAttrMenu(rest.substring(0, parouv), rest.substring(parouv +1, parferm));
err = true;
 } else
 // S'il n'y a plus de virgule: fin du traitement

 if (virgule == -1) {
 // Last entry with no comma and no final ')': "title(msg)[ops]" or "title[ops]" makes a jump
 // button, and anything else makes a plain button.
 if ((crouv != -1) && (cferm != -1) && (parouv != -1) && (parferm != -1)) {
 d = CreateAttrMenuJump(
 rest.substring(0, Math.min(parouv, crouv)),
 rest.substring(parouv + 1, parferm),
 rest.substring(crouv +1, cferm));
 err = true;
  } else
 if ((crouv != -1) && (cferm != -1)) {
 
 d = CreateAttrMenuJump(
 rest.substring(0, crouv),
 null,
 rest.substring(crouv +1, cferm));
 err = true;
  } else {
  d = CreateAttrMenu(rest, null);
  err = true;
  }
  } else
  // Sinon, teste si le premier caractère est '(',
  // mais seulement si j'ai une virgule juste après ou si il y a un ')'
  if ((parouv != -1) && (parferm != -1) && (parferm < virgule)) {
  // Cas ou j'ai un titre et une ou plusieurs actions
  if ((crouv != -1) && (cferm != -1) && (cferm < virgule)) {
  // Cas ou j'ai des VIAs avec un titre et une ou plusieurs actions
  if (parouv < crouv) {
  d = CreateAttrMenuJump(
  rest.substring(0, parouv),
  rest.substring(parouv + 1, parferm),
  rest.substring(crouv +1, cferm));
  rest = rest.substring(cferm + 2);
   } else {
   d = CreateAttrMenuJump(
   rest.substring(0, crouv),
   rest.substring(parouv + 1, parferm),
   rest.substring(crouv +1, cferm));
   rest = rest.substring(parferm + 2);
   }
   } else {
   // Cas ou je dispose d'un titre avec des actions => appel du constructeur
   d = CreateAttrMenu(
   rest.substring(0, parouv),
   rest.substring(parouv +1, parferm));
   rest = rest.substring(parferm + 2);
   }
   } else
   // Sinon, je suis dans le cas d'une VIA sans titre
   if ((crouv != -1) && (cferm != -1) && (cferm < virgule)) {
   // Cas de VIAs sans titre
   d = CreateAttrMenuJump(
   rest.substring(0, crouv),
   null,
   rest.substring(crouv +1, cferm));
   rest = rest.substring(cferm + 2);
    } else {
    // A plain entry up to the comma. An entry that has only '(' or only ')' before the comma also
    // ends up here.
    d = CreateAttrMenu(rest.substring(0, virgule), null);
    rest = rest.substring(virgule + 1);
    }

    // Passage à la ligne suivante si le bouton dépasse la largeur
    if (x + d.width > w) {
    x = 0;
    y += hLigne;
    hLigne = d.height;
    }

    if (hLigne < d.height)
    hLigne = d.height;

    // CellSpacing is added after every button, including the last one on a row. The wrap test
    // above compares x without that trailing gap.
    x += d.width + CellSpacing;
    }

    // Total height is the rows already finished plus the current row. A null or empty MENU value
    // gives 0, after the bar has been cleared.
    return y + hLigne;
    }

    /**
    * Initialise un symbole du menu sans action
    * 
    */
    protected abstract Dimension CreateAttrMenu(String titre, String msg);

    /**
    * Initialise un symbole du menu avec une action de saut
    * 
    */
    protected Dimension CreateAttrMenuJump(String titre, String msg, String ops) {
        // The jump target is set on the button just created, so CreateAttrMenu must append exactly
        // one button to MenuBar.
        Dimension d = CreateAttrMenu(titre, msg);

        MenuBar.GetLast().SetJumper(ops);
        return d;
    }

    //
    //**Interface Utilisateur*****************************
    //

    public void keyPressed(KeyEvent e) {
        // 27 : touche Echap
        if ((init) && (e.getKeyCode() == KeyEvent.VK_ESCAPE) && (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null)) {
            ((BtBase) Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName())).RemovePopupArrow();
            repaint();
            return;
        }

        // Keys are ignored while any pull-down is open for this applet. The popupOpen entry in
        // Pack memory is looked up under the applet's name.
        if ((init) &&
            (receiveEvents) &&
            (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) == null)) {
            // Keys with no character are sent as keyCode+10000, so they stay apart from character
            // codes. Example: keyCode 37 is sent as 10037.
            if (e.getKeyChar() == '\0') {
                MouseUp(e.getKeyCode() + 10000, getParameter("key_message"));
            } else {
                MouseUp((int) e.getKeyChar(), getParameter("key_message"));
            }
        }
    }
    public void keyTyped(KeyEvent e) {
    }

    public void MouseUp(int key) {
        MouseUp(key, null);
    }

    /**
    * Actions lors du MouseUP
    * @param key Code clavier de la touche shuntée
    */
    public void MouseUp(int key, String editorMessage) {
        // When action_on_mouse is set, the key is also passed to the configured action object
        // before the editor gets it.
        if (Parameters.getParameter(this, "action_on_mouse", false)) {
            boolean b = true;

            if (!Pack.removeFix("feature0097")) {
                String sv = Parameters.getParameter(this, "action_on_mouse_only", "");

                // action_on_mouse_only is a '|' list of key numbers. When it is present, only the
                // keys in the list fire the action. Example: "10037|65" lets through keyCode 37
                // and 'A'.
                if (!sv.equals("")) {
                    StringTokenizer st = new StringTokenizer(sv, "|");
                    String token;

                    b = false;

                    while ((st.hasMoreTokens()) && (b == false)) {
                        token = st.nextToken();

                        if (token.equals(String.valueOf(key))) {
                            b = true;
                        }
                    } // while
                }
                // -9999 stands for "shift not configured". The frame offset is sent only when at
                // least one shift is set. A missing axis then counts as 0.
                int i_initFrameLocationShiftX_on_mouse_only = -9999;
                int i_initFrameLocationShiftY_on_mouse_only = -9999;
                i_initFrameLocationShiftX_on_mouse_only = Parameters.getParameter(this, "initFrameLocationShiftX_on_mouse_only", i_initFrameLocationShiftX_on_mouse_only);
                i_initFrameLocationShiftY_on_mouse_only = Parameters.getParameter(this, "initFrameLocationShiftY_on_mouse_only", i_initFrameLocationShiftY_on_mouse_only);
                // This branch covers the cases with no shift, no PP2 parent, or no frame. Only the
                // "parent without a frame" case sends anything, and its offset is taken from the
                // applet's place inside the PP2.
                if (((i_initFrameLocationShiftX_on_mouse_only == -9999) && (i_initFrameLocationShiftY_on_mouse_only == -9999)) || (this.PP2Parent == null) || (this.PP2Parent.frame == null))
                 {
                  if (((i_initFrameLocationShiftX_on_mouse_only != -9999) || (i_initFrameLocationShiftY_on_mouse_only != -9999)) && (this.PP2Parent != null) && (this.PP2Parent.frame == null))
                   {
                    // Pas de cadre : décalage relatif à la position de l'applet dans le PP2
                    if (i_initFrameLocationShiftX_on_mouse_only == -9999)
                      i_initFrameLocationShiftX_on_mouse_only = 0;
                    if (i_initFrameLocationShiftY_on_mouse_only == -9999)
                      i_initFrameLocationShiftY_on_mouse_only = 0;
                    boolean frame_location_exception = false;
                    int frame_location_X = i_initFrameLocationShiftX_on_mouse_only;
                    int frame_location_Y = i_initFrameLocationShiftY_on_mouse_only;
                    try
                     {
                      // getX and getY are called by reflection and the result is read as a double,
                      // then cut to an int. If they are missing, the shift alone is sent and a
                      // flag records that it failed.
                      java.lang.reflect.Method eme_point3 = this.getLocationInPP2().getClass().getMethod("getX",null);
                      frame_location_X = frame_location_X + Double.valueOf(String.valueOf(eme_point3.invoke(this.getLocationInPP2(),null))).intValue();
                      eme_point3 = this.getLocationInPP2().getClass().getMethod("getY",null);
                      frame_location_Y = frame_location_Y + Double.valueOf(String.valueOf(eme_point3.invoke(this.getLocationInPP2(),null))).intValue();
                    }
                    catch (Throwable e_point3)
                     {
                      frame_location_exception = true;
                      debug("Could not explicitly getX and getY (requires Java 1.2+): "+e_point3);
                    }
                    Hashtable frameDelta = new Hashtable();
                    frameDelta.put("frame_deltaX", String.valueOf(frame_location_X));
                    frameDelta.put("frame_deltaY", String.valueOf(frame_location_Y));
                    // When reflection fails, the location string is added as well, so the receiver
                    // still gets the position.
                    if (frame_location_exception && !Pack.removeFix("fix0309") && this.getLocationInPP2() != null)
                       frameDelta.put("frame_delta_pt", this.getLocationInPP2().toString());
                    Pack.sendMessageNow(myPage, myMagic, myName,
                                        getParameter("action_page"),
                                        myMagic,
                                        getParameter("action_name"),
                                        "setParameters",
                                        frameDelta);
                  }
                }
                else
                  {
                      // Décalage relatif à la position du cadre du PP2
                      if (i_initFrameLocationShiftX_on_mouse_only == -9999)
                          i_initFrameLocationShiftX_on_mouse_only = 0;

                      if (i_initFrameLocationShiftY_on_mouse_only == -9999)
                          i_initFrameLocationShiftY_on_mouse_only = 0;
                      boolean frame_location_exception = false;
                      int frame_location_X = i_initFrameLocationShiftX_on_mouse_only;
                      int frame_location_Y = i_initFrameLocationShiftY_on_mouse_only;
                      try
                       {
                        // When there is a frame, the offset is measured from the PP2 frame's
                        // position on screen.
                        java.lang.reflect.Method eme_point2 = PP2Parent.frame.getClass().getMethod("getX",null);
                        frame_location_X = frame_location_X + Double.valueOf(String.valueOf(eme_point2.invoke(PP2Parent.frame,null))).intValue();
                        eme_point2 = PP2Parent.frame.getClass().getMethod("getY",null);
                        frame_location_Y = frame_location_Y + Double.valueOf(String.valueOf(eme_point2.invoke(PP2Parent.frame,null))).intValue();

                       }
                      catch (Throwable e_point2)
                       {
                        frame_location_exception = true;
                        debug("Could not explicitly getX and getY (requires Java 1.2+): "+e_point2);
                      }

                      Hashtable frameDelta = new Hashtable();
                      frameDelta.put("frame_deltaX", String.valueOf(frame_location_X));
                      frameDelta.put("frame_deltaY", String.valueOf(frame_location_Y));
                      if (frame_location_exception && !Pack.removeFix("fix0309"))
                         frameDelta.put("frame_delta_pt", this.PP2Parent.frame.getLocation().toString());
                      Pack.sendMessageNow(myPage, myMagic, myName,
                                        getParameter("action_page"),
                                        myMagic,
                                        getParameter("action_name"),
                                        "setParameters",
                                        frameDelta);
                  }
            }

            // setParameters with the offset is sent before the key event, so the receiver has the
            // position when it handles the key.
            if (b) {
                Pack.sendMessageNow(myPage, myMagic, myName,
                                    getParameter("action_page"),
                                    myMagic,
                                    getParameter("action_name"),
                                    (getParameter("action_msg") == null) ? "sendEvent" : getParameter("action_msg"),
                                    new Integer(key));
            }
        }

        // Si un éditeur est accroché, lui envoyer aussi le code de la touche
        // shuntée, avec le message sendEvent
        Pack.sendMessageNow(myPage, myMagic, myName,
                            getParameter("editor_page"),
                            myMagic,
                            getParameter("editor_name"),
                            (editorMessage == null) ? "sendEvent" : editorMessage,
                            new Integer(key));
    }

    public void keyReleased(KeyEvent e) {

    }

    public void mouseEntered(MouseEvent e) {
        if ((init) && (!noPopup)) {
            stopPopup();
        }
    }

    public void mouseExited(MouseEvent e) {
        if (init) {
            if (!noPopup) {
                stopPopup();
            }
            MenuBar.LoseFocus(offGraphics);
            notifyRepaintListener();
        }
    }

    public void mousePressed(MouseEvent e) {
        if ((init) && (!noPopup)) {
            stopPopup();
        }

        // A press while a pull-down is open only closes it. The press is swallowed and does not
        // reach the buttons.
        if ((init) && (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null)) {
            ((BtBase) Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName())).RemovePopupArrow();
            repaint();
            return;
        }

        // e can be null: the cleanPopup message calls this method with null just to close
        // pull-downs, and this check stops that call here.
        if ((init) && (e != null) && (receiveEvents) && (myApplet != null) && (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) == null)) {
            MenuBar.mouseDown(offGraphics, e.getX(), e.getY());
            if (MenuBar.Repaint) {
                MenuBar.Repaint = false;
            }

            // Feedback envoyé si un pull-down vient d'être ouvert
            if (!Parameters.getParameter(this, "menuArrowFeedback2Pressed", "").equals(""))
                if ((myApplet != null) && (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null))
                    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "menuArrowFeedback2Pressed", ""), "showFeedback2_test_tut", null);
            notifyRepaintListener();
        }
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
        // Feedback envoyé si un pull-down est ouvert
        if (!Parameters.getParameter(this, "recallArrowFeedback2", "").equals(""))
            if ((init) && (receiveEvents) && (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null))
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "recallArrowFeedback2", ""), "showFeedback2_test_tut", null);

        if ((init) &&
            (receiveEvents) &&
            (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) == null)) {
            int key = MenuBar.mouseUp(offGraphics, e.getX(), e.getY());
            MouseUp(key);
            notifyRepaintListener();


            // Shunt du tutoriel dans les calculettes
            String calcMinCourbes = Parameters.getParameter(this, "hideCalculator", "");
            // hideCalculator takes priority over displayCalculator as the tutorial's target.
            if (calcMinCourbes.equals(""))
                calcMinCourbes = Parameters.getParameter(this, "displayCalculator", "");

            if ((!Parameters.getParameter(this, "calcMenuMedia", "").equals("")) &&
                (!calcMinCourbes.equals(""))) {
                String sl = Parameters.getParameter(this, "calcMenuMedia", "");
                // Il s'agit d'une liste, donc je découpe
                StringTokenizer st = new StringTokenizer(sl, "|");
                String token;

                // Every entry in the list equal to this menubar's name sends one callTutorial
                // message, so a name listed twice sends it twice.
                while (st.hasMoreTokens()) {
                    token = st.nextToken();

                    // Si je trouve mon propre nom dans la liste
                    if (myName.equals(token)) {
                        // Appeler le tutoriel pour lui envoyer le code du bouton
                        Pack.sendMessage(myPage, myMagic, myName,
                                         myPage,
                                         myMagic,
                                         calcMinCourbes,
                                         "callTutorial",
                                         new Integer(key));
                    }
                }
            }


        }
    }

    public void mouseMoved(MouseEvent e) {
        if ((init) &&
            (receiveEvents) &&
            (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) == null)) {
            // The redraw is requested only when hovering actually changed a button's state.
            if (MenuBar.mouseMove(offGraphics, e.getX(), e.getY()))
                notifyRepaintListener();
        }

        // Every mouse move restarts the popup timer, so the tooltip appears only after the pointer
        // rests.
        if ((init) && (!noPopup)) {
            callPopup();
        }
    }

    public void mouseDragged(MouseEvent e) {
        if ((init) &&
            (receiveEvents) &&
            (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) == null)) {
            MenuBar.mouseDrag(offGraphics, e.getX(), e.getY());
            if (MenuBar.Repaint) {
                MenuBar.Repaint = false;
            }
            notifyRepaintListener();
        }
    }

    public void onEvent(int k) {

    }

    /**
    *	La souris n'est plus chez nous: le Menubar perd le focus.
    */
    public boolean lostCursor() {
        MenuBar.LoseFocus(offGraphics);
        notifyRepaintListener();
        return true;
    }

    public boolean gainedCursor() {
        notifyRepaintListener();
        return true;
    }

    //
    //**MediaObjectInterface*******************************
    //

    public boolean isResizable() {
        // Cette classe ne peut se redimensionner
        return false;
    }

    public void resize(int width, int height) {
        // Cette classe est imperturbable:

    }

    public void repaintAsked(RepaintEvent e) {
        // déclaration de modification de l'état de l'objet
        modified = true;
    }

    public void repaintMe(MediaObjectInterface mI) {

    }

    public String getText() {
        return "";
    }

    public void setModified(boolean m) {
        modified = m;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isEditable() {
        // Le menubar n'est pas un composant éditable
        return false;
    }

    public String getAnswerFeedback() {
        return "";
    }

    public String getAnswer() {
        return "";
    }

    public void setAnswer(String s) {
    }

    public boolean isContentModified() {
        // Le menubar n'a pas de "contenu"
        return false;
    }

    /**
    *	Assoupit l'objet...
    */
    public void sleep() {
        enable(false);
        notifyRepaintListener();
    }

    /**
    *	L'objet boutons est réveillé
    */
    public void wakeUp() {
        enable(true);
        notifyRepaintListener();
    }

    public void mouseMovedNoFocus(MouseEvent e) {
    }

    public boolean requestTAB() {
        return true;
    }

    //
    //**Object******************************************
    //
    public void enable(boolean b) {
        if (b) {
            // Colours are set up again on wake-up, before events are accepted again.
            BtBase.initColors();
        }
        isEnable = b;
        receiveEvents = b;
    }

    /**
    * Réception des messages
    */
    public synchronized void rcptMessage(String page, String magic, String name, String msg, Object value, Vector msgInfo) {
        // Return en cas d'erreur de message
        if (msg == null) return;

        if (msg.equals("drag")) {
            // value must be a Boolean here. Any other type throws ClassCastException to the
            // sender.
            Drag = ((Boolean) value).booleanValue();
            notifyRepaintListener();
            return;
        }

        if (msg.equals("repaintCanvas")) {
            notifyRepaintListener();
            return;
        }

        if (msg.equals("sleep")) {
            sleep();
            return;
        }

        if (msg.equals("wakeUp")) {
            wakeUp();
            return;
        }

        if (msg.equals("disableEvents")) {
            // When disableDisableEvents is "true", disableEvents and enableEvents are both
            // ignored.
            if ((getParameter("disableDisableEvents") == null) || (!getParameter("disableDisableEvents").equals("true")))
                enableEvents = false;
            return;
        }

        if (msg.equals("enableEvents")) {
            if ((getParameter("disableDisableEvents") == null) || (!getParameter("disableDisableEvents").equals("true")))
                enableEvents = true;
            return;
        }

        if ((msg.equals("changeName")) && (MenuBar.ButtonVector != null)) {
            // value must be a Vector holding [oldName, newName]. Every button with oldName is
            // renamed, not just the first.
            String oldName = (String) (((Vector) value).elementAt(0));
            String newName = (String) (((Vector) value).elementAt(1));

            BtBase bb;
            for (int i = 0; i < MenuBar.ButtonVector.size(); i++) {
                bb = (BtBase) MenuBar.ButtonVector.elementAt(i);
                if (bb.Name.equals(oldName)) {
                    bb.Name = newName;
                    notifyRepaintListener();
                }
            }

            return;
        }

        if (msg.startsWith("showPopupText_")) {
            // Affichage du popup pour le bouton envoyant le message
            try {
                ((BtBase) value).DisplayPopup();
            } catch (Exception e) {
            }
            return;
        }

        if (msg.startsWith("removePopupText_")) {
            try {
                ((BtBase) value).RemovePopup();
            } catch (Exception e) {
            }
            return;
        }

        if (msg.equals("setTabVisible")) {
            try {
                setTabVisible((String) value);
            } catch (Exception e) {
            }

            return;
        }

        if (msg.equals("reinit")) {
            try {
                // reinit asks for the menu held in parameter "MENU". It rebuilds only if the
                // current name is different.
                startAgain("MENU");
                repaint();
            } catch (Exception e) {
            }

            return;
        }

        if (msg.equals("setMenu")) {
            try {
                startAgain((String) value);
                repaint();
            } catch (Exception e) {
            }

            return;
        }

        // Vider les pull down de la mémoire cache du Pont
        if (msg.equals("cleanPopup")) {
             // A null event makes mousePressed only close the open pull-down.
             mousePressed(null);
             return;
        }

        // Visibility is taken into account only in hide mode. A message asking for the state the
        // bar already has is reported and dropped.
        if ((msg.equals("visibility")) && (hideMode == true)) {
            boolean isVis = visibility;

            // This falls through to the later checks on purpose. Only a real change of visibility
            // continues.
            visibility = ((String) value).equals("true");
            if (visibility == isVis) {
                System.out.println("MediaMenubar: inconsistent visibility message");
                return;
            }
        } else
            if (msg.equals("showPopupText")) {
                showPopup();
                return;
            }


        if (((msg.equals("removeArrowPopup")) || (msg.equals("cancelPopup"))) &&
            (init) &&
            (Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName()) != null)) {
            ((BtBase) Pack.getMemory(myPage, myMagic, "popupOpen_" + myApplet.getName())).RemovePopupArrow();
            repaint();
            return;
        }


        if (msg.equals("redoAction")) {
            // The timer delay is shortened to 50 and the same key is scheduled again. This repeats
            // until the timer is stopped elsewhere.
            this.time = "50";
            int k = ((Integer) value).intValue();
            MouseUp(k);
            setTimer("redoAction", k);
            return;
        }
    }

    /**************************************************/
    /********* Popup de texte *************************/

    /**
    * Affichage des popup
    */
    private void callPopup() {
        // The tooltip text comes from parameter msg_bt_<index of the current button>. If it is
        // missing or empty, the timer is not started.
        String i = String.valueOf(MenuBar.getCurrentButton());
        String msg = getParameter("msg_bt_" + i);

        // Envoi du message pour affichage des popup
        if ((msg != null) && (msg.length() != 0)) {

        } else return;

        // On doit avoir un conteneur de type PanelPage2 comme parent pour fonctionner
        if (getPanelPage2Parent() == null)
            return;

        // Une et une seule fois
        if (objectSet == false) {
            Pack.setObject(myPage, myMagic, myName, myCache, this);
            objectSet = true;
        }

        Vector v = new Vector(2);

        v.addElement("showPopupText");
        // showPopupText comes back through rcptMessage after TIMER_DELAY milliseconds, and
        // showPopup then shows the text.
        v.addElement(TIMER_DELAY);
        Pack.sendMessage(myPage, myMagic, myName,
                         "module",
                         myMagic,
                         "timer",
                         "setTimer",
                         v);
        msgSend = true;
    }

    /**
    * Effacer les popup
    */
    private void stopPopup() {
        Pack.sendMessage(myPage, myMagic, myName,
                         "module",
                         myMagic,
                         "timer",
                         "stopTimer",
                         "showPopupText");
        msgSend = false;
    }

    private void showPopup() {
        // On doit avoir un conteneur de type PanelPage2 comme parent pour fonctionner
        PanelPage2 pp2 = getPanelPage2Parent();
        String msg = getParameter("msg_bt_" + String.valueOf(MenuBar.getCurrentButton()));

        if ((pp2 != null) && (msg != null) && (msg.length() != 0)) {
            String s_myName = myName;
            // When it is hosted in another applet, the tooltip is keyed by the host applet's name
            // instead of this object's.
            if (!(myApplet instanceof PanelPage2))
                s_myName = myApplet.myName;
            pp2.putFrontTooltip(msg, s_myName);
            msgSend = false;
        }
    }

    public boolean isBusy() {
        return false;
    }

    public void destroy() {

    }

    public Point getAnchor() {
        // MAX_VALUE on both axes means no anchor point.
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public boolean hasContentChanged(){ return false; }
}
