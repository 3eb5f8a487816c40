/*
 * Draws a speech bubble with an optional character image to its left or right, filled either with
 * wrapped text holding clickable links or with an AnsEd equation editor laid over the panel page.
 * Text arrives through rcptMessage or the setMessage overloads: setMessage turns each literal
 * backslash-n into a newline, parseMessage substitutes {…} argument placeholders into messageCode
 * and fills messageLinks, and showNow sets resetMessage and asks for a repaint. paint renders into
 * an offscreen image through real_paint, which on resetMessage wraps messageCode into messageLines
 * with splitMessage, then draws the bubble, the text through drawMessage (which also records each
 * link's hit box) and the character. The mouse handlers test those boxes to highlight a link and,
 * when press and release land on the same group, submit its URL through myAction.
 */
package fenveNex.cartoon;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.boot.BootServer;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.net.URLEncoder;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * messageCode holds the raw accumulated text, messageLines the wrapped lines still carrying ~ link
 * markers, and messageLinks one Link per ~…~ span in order of appearance; drawMessage relies on
 * that order matching.
 */
public class Display extends PanelApplet implements Messages, MouseListener, MouseMotionListener {

    // nombre d'etapes pour dessiner la bulle avec le message
    static int nbFrames = 1;
    // temps de pause d'un etape a une autre
    static int sleepTime = 10;

    /**
     * The gray shadow bubble is drawn at +1,+1 from the center and the colored bubble at -1,-1, so
     * the two are offset by 2 pixels on each axis.
     */
    static int shadowX = 1;
    static int shadowY = 1;
    /**
     * Height of the arrow's base on the bubble edge, in pixels.
     */
    static int h_arrow = 20;
    /**
     * Distance in pixels from the bubble edge to the arrow tip; layout code also reserves this
     * width between the bubble and the character.
     */
    static int w_arrow = 30;
    /**
     * Vertical offset of the arrow tip below the bubble's top edge; real_paint recomputes it from
     * the character image whenever isCartoon is set.
     */
    int arrow = h_arrow * 3;

    // pour avoir des nombres aleatoires
    Random rand = new Random();

    // dessiner personnage
    boolean initStage = true;
    /**
     * Once true, the first real_paint pass no longer pulls the "message" or "messageAnsEd"
     * parameters, so content set earlier by a message is not overwritten.
     */
    boolean setMessageDone = false; // methode de remplissage du texte: parameter ou initRepaint
    /**
     * 1 places the character on the left, -1 on the right; the arrow side and the bubble center
     * follow this value.
     */
    int pos = 1; // si pos=(-1) alors Aleks a droite sinon a gauche
    /**
     * Pixel width of the widest wrapped line, written by splitMessage; -1 until the first split,
     * and the bubble width is this plus 20.
     */
    int max_mwidth = -1;

    // message de l'applet
    int max_mheight;
    /**
     * Null means no text is drawn; hideNow and an empty messageCode both set it to null.
     */
    Vector messageLines;
    /**
     * Rebuilt by parseMessage; splitMessage inserts clones into it when a link is cut across two
     * lines.
     */
    Vector messageLinks;
    /**
     * Successive parseMessage calls append to this with a newline between them, until resetNow or
     * hideAndResetNow clears it.
     */
    String messageCode;
    /**
     * Tells the next real_paint to rewrap messageCode, since wrapping needs a Graphics for font
     * metrics.
     */
    boolean resetMessage = false; // variable qui s'occupe de mettre le texte a blanc
    /**
     * When true, real_paint draws neither text nor the bare character; an AnsEd bubble is still
     * drawn.
     */
    boolean hideMessage = true;
    boolean fillBack = true; // Le fond de l'applet sera remplis
    /**
     * Created once at the component's size on the first paint and reused afterwards.
     */
    Image offscreen;
    /**
     * Current animation step; the bubble is scaled by frame/nbFrames and the text is drawn only
     * when frame equals nbFrames, which with nbFrames at 1 is the first paint.
     */
    int frame = nbFrames;
    Color bulleColor = Color.yellow;
    Color bgColor = Color.white;
    // gestion des liens
    LinkGroup moveLink;
    /**
     * Set by mousePressed to the hovered group and cleared when the pointer moves to another
     * group, so a click needs press and release on the same group.
     */
    LinkGroup downLink; // lien sur lequel on a clique

    // la souris se trouve-elle dans l'applet
    boolean inside = false;
    /**
     * Talk images are used while there is text or an AnsEd to show, wait images otherwise.
     */
    Image cartoonTalkImgL;
    Image cartoonTalkImgR;
    Image cartoonWaitImgL;
    Image cartoonWaitImgR;
    /**
     * Current pair chosen by real_paint from the talk or wait images on each pass.
     */
    Image cartoonImgL;
    Image cartoonImgR;
    boolean isCartoon;	// est ce que l'on affiche le personnage

    /**
     * Font set on every real_paint Graphics, so wrapping and drawing use the same metrics.
     */
    Font myFont;
    // pour savoir comment les images ont ete chargees
    boolean useServerImages = false; // true si on les a recu par le server
    /**
     * Chooses the *Old.gif variants from the server loader; read only when server images are used.
     */
    boolean useNakedImages = false; // true si on utilise les images *Old.gif du server
    /**
     * Static, so the first instance that finds the loader caches it for every later instance.
     */
    public static BootServer myLoader = null; // Image Loader

    // variables de modification de format
    boolean modeDisplayAnsEd = false; // si vrai alors on affiche a l'aide d'un ansEd
    // si vrai alors on utilise la hauteur standart
    // si faux alors on utilise la hauteur la hauteur du message
    boolean useStandartHeight = true;
    /**
     * Last text handed to the AnsEd; setMessageAnsEd with the same text skips rebuilding the
     * editor.
     */
    String textAnsEd; // donne au ansEd
    AnsEd myAnsEd; // le ansEd
    /**
     * Equation size plus an 8 pixel margin, set in setMessageAnsEd and used by real_paint to size
     * the bubble around the editor.
     */
    int AnsEd_W, AnsEd_H;

    /**
     * Static image table created by the first instance's init and shared by all others.
     */
    static DefineImage defImg;

    // variables de print
    protected boolean printIt;
    /**
     * Plain text of the message as last drawn, without ~ markers and with one newline per line; it
     * is returned in reply to print_rqst.
     */
    protected String printMsg;

    // pour savoir si on a eu un message
    protected String save_string;
    /**
     * Together with save_string, the last message saved for replay when an empty switchDisplay
     * arrives.
     */
    protected Vector save_arg;

    // si on est en mode dhtml
    protected boolean dhtml = false;

    // anti-crenelage
    boolean ANTIALIASING = true;
    // utilise le anti-crenelage de java ?
    boolean isJavaAntiAliasing = false;
    // initDone nous dit si le init a ete appelle
    boolean initDone = false;

    /**
     * Reads every parameter, picks the character images, registers the object with Pack and
     * subscribes the mouse listeners; initDone is set last so real_paint draws nothing before
     * setup is complete.
     */
    public void init() {
        // Falls back to the current bgColor (white) when the parameter is absent.
        bgColor = getColorParameter("background", bgColor);
        // with fillbackground = false we keep background color as it was
        String tmp = getParameter("FillBackGround");
        // Only the exact value "false" turns off background filling; any other value keeps it.
        if (tmp != null && tmp.equals("false")) {
            fillBack = false;
        }
        if (fillBack) {
            setBackground(bgColor);
        }

        myPage = getParameter("page");
        myMagic = getParameter("magic");
        myCache = getParameter("cache");
        setName(getParameter("name"));

        // Flag read elsewhere in the framework; paint clears it again on its first call.
        needForceRepaint = true;  // we absolutly need repaint method implemented...

        // pour le personnage c'est le font pour l'afficheur.

        myFont = new Font(Pack.defaultFont, Font.PLAIN, Parameters.getParameter(this, "fontSize", 12));
        useServerImages = Parameters.getParameter(this, "useServerImages", useServerImages);

        // Only the first instance builds the shared image table.
        if (defImg == null) {
            defImg = new DefineImage(this);
        }

        // Only the exact string "true" shows the character; a missing parameter gives "false".
        String isC = getStringParameter("isCartoon", "false");
        isCartoon = isC.equals("true");

        bulleColor = getColorParameter("bulleColor", bulleColor);

        /* Image displaying : two cases (everything done at host or a bit done
		   by server)
        */

        if (Pack.removeFix("feature0132") || !useServerImages) {
            // Local images from the shared table are used when server images are off or the
            // feature flag selects this path.
            cartoonTalkImgL = DefineImage.image[DefineImage.aleksSideL];
            cartoonTalkImgR = DefineImage.image[DefineImage.aleksSideR];
            cartoonWaitImgL = DefineImage.image[DefineImage.aleksWaitL];
            cartoonWaitImgR = DefineImage.image[DefineImage.aleksWaitR];

        } else {
            // The loader is looked up in Pack memory only once and kept in the static field.
            if (myLoader == null) {
                myLoader = (BootServer) Pack.getMemory("module", "x", "module_server");
            }

            useNakedImages = Parameters.getParameter(this, "useNakedImages", useNakedImages);

            if (myLoader != null) {
                if (useNakedImages) {
                    // useNakedImages picks the *Old.gif variants; otherwise the regular server
                    // images are requested.
                    cartoonTalkImgL = myLoader.getImage("aleksSideLOld.gif");
                    cartoonTalkImgR = myLoader.getImage("aleksSideROld.gif");
                    cartoonWaitImgL = myLoader.getImage("aleksWaitLOld.gif");
                    cartoonWaitImgR = myLoader.getImage("aleksWaitROld.gif");
                } else {
                    cartoonTalkImgL = myLoader.getImage("aleksSideL.gif");
                    cartoonTalkImgR = myLoader.getImage("aleksSideR.gif");
                    cartoonWaitImgL = myLoader.getImage("aleksWaitL.gif");
                    cartoonWaitImgR = myLoader.getImage("aleksWaitR.gif");
                }
            } else {
                // Without a loader the server branch sets no character images.
                System.out.println("cartoon.Display Error, ImageLoader=null");
            }
        }

        // position du personnage
        tmp = getParameter("position");
        // Only "left" puts the character on the left; any other value, or none, puts it on the
        // right.
        if (tmp != null && tmp.equals("left")) {
            pos = 1;
        } else {
            pos = -1;
        }

        // format de la bulle de texte
        tmp = getParameter("StandartHeight");
        // With "false" the bubble height follows the text height instead of the applet height.
        if (tmp != null && tmp.equals("false")) {
            useStandartHeight = false;
        }

        // methode d'impression
        printIt = Parameters.getParameter(this, "printMode", "false").equals("true");

        // comment as-t-on utilise le viewer:
        ANTIALIASING = Parameters.getParameter(this, "antialiasing", ANTIALIASING) || ((getParameter("antialiasing") != null) && getParameter("antialiasing").equals("true"));
        // The Java antialiasing style is considered only when antialiasing is on and the feature
        // flag is not removed.
        if (!Pack.removeFix("feature0145") && ANTIALIASING) {
            // style de l'anti-crenelage: "java" utilise celui de java
            isJavaAntiAliasing = (Parameters.getParameter(this, "antialiasingStyle", "").equals("java") || ((getParameter("antialiasingStyle") != null) && getParameter("antialiasingStyle").equals("java")));
        }
        // Registration happens before the print subscription so that Pack already knows this
        // object when it subscribes.
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        if (printIt) {
            // Subscribes to "print" only when printMode is "true".
            Pack.subscribe(myPage, myMagic, myName, "print");
        }

        // abonnement a la souris
        addMouseListener(this);
        addMouseMotionListener(this);
        // Must stay last: real_paint returns early until this is true.
        initDone = true;
    }

    public void start() {
        super.start();
    }

    public void stop() {
    }

    public void destroy() {
    }

    /**
     * Copies the last offscreen image, except on the print page when printMode is off; before the
     * first paint there is nothing to copy.
     */
    public void print(Graphics g) {
        if ((myPage.equals("print") && printIt) ||
                !myPage.equals("print")) {
            if (offscreen != null) {
                g.drawImage(offscreen, 0, 0, this);
            }
        }
    }

    /**
     * Calls paint directly, skipping the default clear; the whole area is redrawn offscreen
     * anyway.
     */
    public void update(Graphics g) {
	paint(g);
    }

    /**
     * In dhtml mode nothing is drawn at all; flying applets draw straight into the given Graphics,
     * others double-buffer through offscreen.
     */
    public void paint(Graphics g) {
        if (dhtml) {
            return;
        } // ne rien faire, tout se passe en DHTML

        needForceRepaint = false;
        if (isFlyingApplet) {
            real_paint(g);
        } else {
            if (offscreen == null) {
                // The buffer is created lazily because component size is only known once painting
                // starts.
                offscreen = createImage(size().width, size().height);
            }

            Graphics og = offscreen.getGraphics();
            if (isJavaAntiAliasing) {
                // Applies Java antialiasing to the offscreen Graphics when that style was chosen.
                antiAliasingGraphics(og);
            }
            real_paint(og);
            // The finished image and its bounds go to repaintFlyingApplet before being copied to
            // the screen.
            repaintFlyingApplet(this, offscreen, 0, 0, size().width, size().height);
            g.drawImage(offscreen, 0, 0, this);
        }
    }

    public void real_paint(Graphics g) {
        // Without init the parameters, font and images are not ready, so nothing is drawn.
        if (!Pack.removeFix("fix0455") && !initDone) {
            return;
        } // ne rien faire si init n'est pas fait

        g.setFont(myFont);
        // On the first pass an "action" parameter, evaluated by Parser, takes precedence;
        // otherwise "messageAnsEd" beats "message", and neither is used once setMessageDone is
        // set.
        if (initStage) {
            String action = getParameter("action");
            String message = getParameter("message");
            String messageAnsEd = getParameter("messageAnsEd");

            if (action != null) {
                Parser.eval(myPage, myMagic, myName, action);
            } else {
                if (!setMessageDone) {
                    if (messageAnsEd != null) {
                        setMessageAnsEd(messageAnsEd);
                    } else if (message != null) {
                        setMessage(message);
                    }
                }
            }
        }

        // Talk images while text or an AnsEd is shown, wait images otherwise.
        if (
                (messageCode != null && !messageCode.equals(""))
                        || (modeDisplayAnsEd && myAnsEd != null)
        ) {
            cartoonImgL = cartoonTalkImgL;
            cartoonImgR = cartoonTalkImgR;
        } else {
            cartoonImgL = cartoonWaitImgL;
            cartoonImgR = cartoonWaitImgR;
        }

        // showNow here sets resetMessage, so the text set just above is wrapped later in this same
        // pass.
        if (initStage) {
            showNow();
            initStage = false;
        }

        // Clears the whole area to the background because the offscreen buffer keeps the previous
        // frame.
        if (fillBack) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size().width, size().height);
        }

        // calcul de la position de la fleche
        if (isCartoon) {
            // Points the arrow a quarter of the way down a vertically centered image: applet
            // height 200 and image height 80 give (200-80)/2 + 80/4 = 80 pixels below the bubble
            // top.
            if (pos == -1) {
                // cartoon a droite
                arrow = (size().height - cartoonImgR.getHeight(this)) / 2 + cartoonImgR.getHeight(this) / 4;
            } else {
                // cartoon a gauche
                arrow = (size().height - cartoonImgL.getHeight(this)) / 2 + cartoonImgL.getHeight(this) / 4;
            }
        }

        // Rewraps only when flagged, so plain repaints such as hover changes reuse messageLines.
        if (resetMessage) {
            if (messageCode != null && !messageCode.equals("")) {
                // Width left for the bubble after the character and arrow: applet width 400 and
                // image width 100 give 400-100-30 = 270, clamped at 0.
                int maxW = size().width;
                if (isCartoon) {
                    if (pos == -1 && cartoonImgR != null) {
                        // cartoon a droite
                        maxW = Math.max(0, size().width - cartoonImgR.getWidth(this) - w_arrow);
                    } else if (pos == 1 && cartoonImgL != null) {
                        // cartoon a gauche
                        maxW = Math.max(0, size().width - cartoonImgL.getWidth(this) - w_arrow);
                    }
                }
                // splitMessage wraps at 80% of maxW, 216 pixels in the example above.
                splitMessage(g, messageCode, maxW);
            } else {
                // An empty or null messageCode leaves nothing to draw.
                messageLines = null;
            }
            resetMessage = false;
        }

        if (messageLines != null && !hideMessage) {
            int w = Math.min((max_mwidth + 20), size().width) * frame / nbFrames;
            // With the standard height the bubble fills the applet height; both sizes are scaled
            // by frame/nbFrames.
            int h = size().height * frame / nbFrames;

            // width and height hold the bubble's center, not its size.
            int width = size().width / 2;
            int height = size().height / 2;

            // Text-based height: the sum of the line heights plus 20, capped at the applet height.
            if (!useStandartHeight) {
                h = Math.min(max_mheight + 20, size().height);
            }

            if (isCartoon) {
                if (pos == -1) {
                    // Character on the right: the center moves into the free area left of image
                    // and arrow, e.g. min(200, (400-100-30)/2) = 135.
                    width = Math.min(width, (size().width - cartoonImgR.getWidth(this) - w_arrow) / 2);
                } else if (pos == 1) {
                    // Character on the left: the center moves right, e.g. max(200, (400+100+30)/2)
                    // = 265.
                    width = Math.max(width, (size().width + cartoonImgL.getWidth(this) + w_arrow) / 2);
                }
            } else {
                // Without the character the bubble stays centered horizontally.
                width = Math.min(width, (size().width / 2));
            }

            // message en fond gris
            drawBulle(g, width + shadowX, height + shadowY, w - 2 * shadowX, h - 2 * shadowY, Color.gray);

            // Drawn after the shadow so it covers it, leaving a gray edge at the bottom right.
            drawBulle(g, width - shadowX, height - shadowY, w - 2 * shadowX, h - 2 * shadowY, bulleColor);

            if (messageLines != null) {
                // Text is drawn only at the last animation step, once the bubble has full size.
                if (frame == nbFrames) {
                    drawMessage(g, width, 1);
                }
            }

            if (isCartoon) {
                if (pos == -1) {
                    // Places the image where the arrow tip ends: with center 135 and w 170 the
                    // bubble's right edge is 220, the tip 250, and (400+170-100+30)/2 = 250.
                    g.drawImage(cartoonImgR, (size().width + w - cartoonImgR.getWidth(this) + w_arrow) / 2, (size().height - cartoonImgR.getHeight(this)) / 2, this); // a droite
                } else if (pos == 1) {
                    // Mirror of the right-hand case: the image's right edge meets the arrow tip
                    // left of the bubble.
                    g.drawImage(cartoonImgL, (size().width - w - cartoonImgL.getWidth(this) - w_arrow) / 2, (size().height - cartoonImgR.getHeight(this)) / 2, this); // a gauche
                }
            }
        } else if (messageCode == null && !hideMessage &&
                isCartoon && !modeDisplayAnsEd) {
            // Without text the character stands alone, at three quarters of the free width on the
            // right (x = (400-100)*3/4 = 225) or one quarter on the left, centered vertically.
            if (pos == -1) {
            // cartoon a droite
                g.drawImage(cartoonImgR, (size().width - cartoonImgR.getWidth(this)) * 3 / 4, (size().height - cartoonImgR.getHeight(this)) / 2, this);
            } else if (pos == 1) {
           // cartoon a gauche
                g.drawImage(cartoonImgL, (size().width - cartoonImgL.getWidth(this)) / 4, (size().height - cartoonImgR.getHeight(this)) / 2, this);
            }
        } else {
            // Only the bubble and character are drawn here; the AnsEd is a separate flying applet
            // placed by setMessageAnsEd with the same center formula, so both must change
            // together.
            if (modeDisplayAnsEd) {
                // affichage du ansEd

                int w = Math.min((AnsEd_W + 20), size().width);
                int h = size().height;

                int width = size().width / 2;
                int height = size().height / 2;

                if (!useStandartHeight) {
                    // Text-based height here uses the AnsEd height plus 10 instead of 20.
                    h = Math.min(AnsEd_H + 10, size().height);
                }

                if (isCartoon) {
                    if (pos == -1) {
                        width = Math.min(width, (size().width - cartoonImgR.getWidth(this) - w_arrow) / 2);
                    } else if (pos == 1) {
                        width = Math.max(width, (size().width + cartoonImgL.getWidth(this) + w_arrow) / 2);
                    }
                }

                // message en fond gris
                drawBulle(g, width + shadowX, height + shadowY, w - 2 * shadowX, h - 2 * shadowY, Color.gray);
                drawBulle(g, width - shadowX, height - shadowY, w - 2 * shadowX, h - 2 * shadowY, bulleColor);

                if (isCartoon) {
                    if (pos == -1) {
                        // a droite
                        g.drawImage(cartoonImgR, (size().width + w - cartoonImgR.getWidth(this) + w_arrow) / 2, (size().height - cartoonImgR.getHeight(this)) / 2, this); // a droite
                    } else if (pos == 1) {
                        // a gauche
                        g.drawImage(cartoonImgL, (size().width - w - cartoonImgL.getWidth(this) - w_arrow) / 2, (size().height - cartoonImgR.getHeight(this)) / 2, this); // a gauche
                    }
                }
            }
        }
    }

    /**
     * Draws a rounded box centered on (x, y), then its arrow when isCartoon: a triangle whose base
     * of h_arrow sits on the side facing the character, arrow pixels below the top, with its tip
     * w_arrow outside. Called once for the shadow and once for the bubble.
     */
    void drawBulle(Graphics g, int x, int y, int w, int h, Color bulleColor) {
        g.setColor(bulleColor);
        g.fillRoundRect(x - w / 2, y - h / 2, w, h, 8, 8);
        g.setColor(Color.gray);
        // The outline is one pixel smaller than the fill because drawRoundRect covers w+1 by h+1
        // pixels.
        g.drawRoundRect(x - w / 2, y - h / 2, w - 1, h - 1, 8, 8);
        if (isCartoon) {
            if (pos == -1) {
                // cartoon a droite, fleche a droite de la bulle
                Polygon arrowPol = new Polygon();
                // The base starts one pixel inside the edge so the fill covers the outline there
                // and the arrow merges into the bubble.
                arrowPol.addPoint(x + w / 2 - 1, y - h / 2 + arrow - h_arrow / 2);
                arrowPol.addPoint(x + w / 2 + w_arrow, y - h / 2 + arrow);
                arrowPol.addPoint(x + w / 2 - 1, y - h / 2 + arrow + h_arrow / 2);
                g.setColor(bulleColor);
                g.fillPolygon(arrowPol);
                // Only the two slanted sides are outlined, leaving the base open against the
                // bubble.
                g.setColor(Color.gray.darker());
                g.drawLine(x + w / 2 - 1, y - h / 2 + arrow - h_arrow / 2, x + w / 2 + w_arrow, y - h / 2 + arrow);
                g.drawLine(x + w / 2 - 1, y - h / 2 + arrow + h_arrow / 2, x + w / 2 + w_arrow, y - h / 2 + arrow);
            }
            if (pos == 1) {
                // cartoon a gauche, fleche a gauche de la bulle
                Polygon arrowPol = new Polygon();
                arrowPol.addPoint(x - w / 2 + 1, y - h / 2 + arrow - h_arrow / 2);
                arrowPol.addPoint(x - w / 2 - w_arrow, y - h / 2 + arrow);
                arrowPol.addPoint(x - w / 2 + 1, y - h / 2 + arrow + h_arrow / 2);
                g.setColor(bulleColor);
                g.fillPolygon(arrowPol);
                g.setColor(Color.gray.brighter());
                g.drawLine(x - w / 2 + 1, y - h / 2 + arrow - h_arrow / 2, x - w / 2 - w_arrow, y - h / 2 + arrow);
                g.drawLine(x - w / 2 + 1, y - h / 2 + arrow + h_arrow / 2, x - w / 2 - w_arrow, y - h / 2 + arrow);
            }
        }
    }

    /**
     * Lays lines around the vertical center: mpos starts at -(n-1)/2 and steps by 1, with y = H/2
     * + 0.96*mpos*coef*H/(n+2). With n = 3 and H = 200 the step is 38.4, giving y = 61.6, 100 and
     * 138.4.
     */
    private void drawMessage(Graphics g, int x, double coef) {
        g.setColor(Color.black);
        // Rebuilt on every draw, so print_rqst returns the text as last painted.
        printMsg = "";

        FontMetrics fm = g.getFontMetrics();
        double mpos = -1.0 * ((messageLines.size() - 1) / 2.0);
        // Index into messageLinks that advances once per link segment over all lines.
        int curs = 0;
        for (int i = 0; i < messageLines.size(); i++) {
            String mess = (String) messageLines.elementAt(i);

            // Starts as the full line width; after each segment it shrinks by twice that segment's
            // width, so x - width/2 moves right by the segment width and the pieces line up from a
            // centered start.
            int width = fm.stringWidth(mess);
            boolean inLink = false;
            // Delimiters are returned, so each ~ toggles inLink and the token after it is the next
            // segment.
            StringTokenizer stok1 = new StringTokenizer(mess, "~", true);
            while (stok1.hasMoreTokens()) {
                String st = stok1.nextToken();

                if (st.equals("~")) {
                    inLink = inLink ? false : true;
                    if (stok1.hasMoreTokens()) {
                        st = stok1.nextToken();
                    } else {
                        break;
                    }
                }
                double xpos = x - width / 2;
                double ypos = size().height / 2 + 0.96 * mpos * coef * size().height / (messageLines.size() + 2);

                // si on est dans un lien il faut pouvoir l'afficher
                if (inLink && curs < messageLinks.size()) {
                    // Pressed links are gray, hovered red, visited magenta unless hovered, others
                    // blue.
                    Link l = (Link) messageLinks.elementAt(curs);
                    if (downLink == l.getGroup()) {
                        g.setColor(Color.gray);
                    } else if (moveLink == l.getGroup()) {
                        g.setColor(Color.red);
                    } else {
                        g.setColor(Color.blue);
                    }
                    // The hit box is rebuilt on every paint so it follows the current layout;
                    // mouseMoved tests it.
                    l.box = new Rectangle((int) xpos, (int) ypos + fm.getMaxDescent() - fm.getMaxAscent(), fm.stringWidth(st), fm.getMaxAscent() + fm.getMaxDescent());
                    if (l.wasVisited() && moveLink != l.getGroup()) {
                        g.setColor(Color.magenta);
                    }
                    curs++;
                } else {
                    g.setColor(Color.black);
                }
                g.drawString(st, (int) xpos, (int) ypos + fm.getMaxDescent() / 2);
                // Segments are added without the ~ markers.
                printMsg = printMsg + st;
                width = width - 2 * fm.stringWidth(st);
            }
            mpos++;
            printMsg = printMsg + "\n";
        }
    }

    /* donne comment couper le texte */
    private synchronized void splitMessage(Graphics g, String text, int maxW) {
        // Greedy wrap: each line starts with the carried-over token and takes further tokens while
        // the line has not hit a newline and stays under 80% of maxW; the token that overflowed is
        // carried to the next line. A single word wider than the limit still forms its own line.
        FontMetrics fm = g.getFontMetrics();
	messageLines = new Vector(0, 8);
        String next = "";
        String sep = "";
        max_mwidth = -1;
        max_mheight = 0;
        int mwidth;
        int nb_link = 0; // Cette variable est le nombre de link visible

        // Spaces and newlines come back as tokens, so they keep their place in the line text.
        StringTokenizer st = new StringTokenizer(text, " \n", true);
        while (st.hasMoreTokens()) {
            // le texte etendu pour avoir toute la ligne
	    String curs = next + st.nextToken();
            String extended;

	    sep = "";
            // A newline token ends the line at once; sep keeps the rejected token for the next
            // line.
            while (curs.charAt(curs.length() - 1) != '\n' && st.hasMoreTokens()
                    && fm.stringWidth(extended = curs + (sep = st.nextToken())) < (0.8 * maxW)) {
                curs = extended;
                sep = "";
            }
            // Newlines are turned into spaces so they are not drawn.
            curs = curs.replace('\n', ' ');
	    // on compte les liens dans curs
            int cpt_link = 0;
            // Counts ~ markers; each closed pair is one link completed on this line.
            for (int i = 0; i < curs.length(); i++) {
	        if (curs.charAt(i) == '~') {
		    cpt_link++;
		}
	    }
            nb_link += cpt_link / 2;
            /* si la ligne est coupe au milieu d'un lien il faut mettre
		   le lien au debut de la ligne suivante
		*/
            if (cpt_link % 2 == 1) { // si le lien n'as pas ete ferme
                // A link left open is closed at the line's end and reopened at the start of the
                // next line, and its Link, the entry at index nb_link, is cloned right after it so
                // each visible piece has its own entry.
                curs = curs + '~';
                sep = '~' + sep;
                if (nb_link <= messageLinks.size()) {
                    messageLinks.insertElementAt(((Link) messageLinks.elementAt(nb_link)).clone(), nb_link + 1);
                }
                nb_link++;
            }
            messageLines.addElement(curs);
            if ((mwidth = fm.stringWidth(curs)) > max_mwidth) {
                max_mwidth = mwidth;
            }
            // Text-based bubble height is the sum of the font height per line.
            max_mheight += fm.getHeight();
            next = sep;
        }
        // A token rejected on the last pass is left in next with nothing after it, so it becomes a
        // final line here.
        if (!next.equals("")) { // si il reste du texte a la fin
            next = next.replace('\n', ' ');
            messageLines.addElement(next);
            if ((mwidth = fm.stringWidth(next)) > max_mwidth) {
                max_mwidth = mwidth;
            }
            max_mheight += fm.getHeight();
        }
    }

    /* Echantillonne les arguments: garde le premier et en tire len-1 au hasard */
    private Vector sampleArg(Vector saveArg, int len) {
        // Returns the same vector when null or not longer than len. Otherwise it keeps element 0
        // and fills the rest by repeatedly picking index 1 + r % (len-1) and moving element len-1
        // into the picked slot: with len 3 and five elements the result is [e0, e1, e2] or [e0,
        // e2, e1].
        if (saveArg == null || saveArg.size() <= len) {
            return saveArg;
        }
        Vector arg = new Vector(len);
        // Works on a copy so the swaps leave the caller's vector unchanged.
        Vector save = (Vector) saveArg.clone();

        arg.addElement(save.elementAt(0));
        for (; len > 1; len--) {
	    int n;
	    do {
                // Redraws until n is nonzero before it is reduced to an index.
                n = Math.abs(rand.nextInt());
	    } while (n == 0);

            n = 1 + (n - 1) % (len - 1);
            arg.addElement(save.elementAt(n));
            if ((n) != len - 1) {
                save.setElementAt(save.elementAt(len - 1), n);
	    }
	}
        return arg;
    }

    /**
     * Plain text is appended unchanged. With arguments each {Xspec} placeholder is replaced: X '$'
     * inserts text, any other character makes links; spec splits on apostrophes into start, sep1,
     * end, sep2. Indices are 1-based, "$" is the last argument, "$$" the one before. "{$1', '3'
     * and }" with [a, b, c] gives "a, b and c".
     */
    private void parseMessage(String text, Vector saveArg) {
	if (text == null || text.length() == 0) {
	   return;
	}
	if (messageLinks == null) {
            messageLinks = new Vector(0, 8);
	}
	String mess = "";
	if (saveArg != null) {
            // Only the first argument plus two others at most are used, so placeholder indices
            // above 3 insert nothing.
            Vector argument = sampleArg(saveArg, 3);
            StringTokenizer stok = new StringTokenizer(text, "{}", true);
            while (stok.hasMoreTokens()) {
		String st = stok.nextToken();
		if (st.equals("{")) {
                    // The closing "}" comes back as its own token and adds nothing; any text after
                    // it is appended by the loop.
                    st = stok.nextToken();
                    // The character after "{" picks text or link; it is passed as the link kind to
                    // Link.
                    char ch = st.charAt(0);
                    st = st.substring(1);
                    StringTokenizer sprime = new StringTokenizer(st, "'");
                    String sp1, sp2, sep1, sep2;

		    sp1 = sp2 = sep2 = sep1 = null;
		    while (sprime.hasMoreTokens()) {
                        if (sp1 == null) {
                            sp1 = sprime.nextToken();
                        } else if (sep1 == null) {
                            sep1 = sprime.nextToken(); // separateur
                        } else if (sp2 == null) {
                            sp2 = sprime.nextToken();
                        } else if (sep2 == null) {
                            sep2 = sprime.nextToken(); // separateur
                        }
		    }
                    // With no apostrophe-separated parts the whole spec is the start index.
                    if (sp1 == null) {
                        sp1 = st;
		    }

                    int cs, cf;
                    if (sp1.equals("$")) {
                        cs = argument.size();
                    } else if (sp1.equals("$$")) {
                        cs = argument.size() - 1;
                    } else {
                        cs = Integer.parseInt(sp1);
		    }

                    // An index beyond the sampled arguments inserts nothing.
                    if (cs <= argument.size()) {
                        if (ch == '$') {
                            String str = (String) argument.elementAt(cs - 1);
                            mess = mess + str;
                        } else {
                            Vector vec = (Vector) argument.elementAt(cs - 1);
                            // A link argument is a Vector whose first element goes to Link and
                            // whose last element is the visible text, wrapped in ~ markers.
                            Link l = new Link((String) vec.firstElement(), ch);
                            messageLinks.addElement(l);
                            mess = mess + "~" + (String) vec.lastElement() + "~";
                        }
                    }

                    // Without an end index only the start argument is inserted.
                    if (sp2 != null) { // si sp2=null on ne chaine pas
                        if (sp2.equals("$")) {
                            cf = argument.size();
                        } else if (sp2.equals("$$")) {
                            cf = argument.size() - 1;
                        } else {
                            cf = Integer.parseInt(sp2);
			}
                        String str;
                        // Middle arguments are each preceded by sep1.
                        for (cs++; cs < cf; cs++) { // cs++,on commence a cs+1
                            if (cs <= argument.size()) {
                                if (ch == '$') {
                                    str = (String) argument.elementAt(cs - 1);
                                    mess = mess + sep1 + str;
                                } else {
                                    Vector vec = (Vector) argument.elementAt(cs - 1);
                                    Link l = new Link((String) vec.firstElement(), ch);
                                    messageLinks.addElement(l);
                                    mess = mess + sep1 + "~" + (String) vec.lastElement() + "~";
				}
			    }
		        }
                        // The end argument is preceded by sep2, typically a word like " and ".
                        if (cs == cf && cs <= argument.size()) {
                            if (ch == '$') {
                                str = (String) argument.elementAt(cs - 1);
                                mess = mess + sep2 + str;
                            } else {
                                Vector vec = (Vector) argument.elementAt(cs - 1);
                                Link l = new Link((String) vec.firstElement(), ch);
                                messageLinks.addElement(l);
                                mess = mess + sep2 + "~" + (String) vec.lastElement() + "~";
			    }
		        }
		    }
		} else if (st.equals("}")) {
                    // fin du parametre, rien a ajouter
		} else {
                    mess = mess + st;
		}
	    }
	} else {
            mess = mess + text;
	}
        // Appending lets several display messages stack as separate lines until a reset.
        if (messageCode != null) {
	    messageCode = messageCode + '\n' + mess;
        } else {
            messageCode = mess;
	}
    }

    /**
     * Synchronized with rcptMessage so the text change and showNow are not interleaved with
     * another message. onToSave keeps the original text and arguments for a later switchDisplay
     * replay.
     */
    public synchronized void setMessage(String text, Vector saveArg, boolean onToSave) {
        setMessageDone = true;
        // After the first paint, a non-empty message either runs the "dhtml" script parameter or
        // switches the tab to the cartoon and broadcasts visibility false.
        if (text.length() != 0 && !initStage) {
            if (getParameter("dhtml") != null) {
                Parser.eval(myPage, myMagic, myName, getParameter("dhtml"));
            } else if (setTabVisible("cartoon")) {
                Pack.broadcastMessage(myPage, myMagic, myName, "visibility", "false");
            }
        }

        // remplace les sequences "\\n" par des retours chariot
        String tmp;
        StringBuffer str = new StringBuffer(text.length());
        int start, end;
        start = end = 0;
        // NEWLINE is the two characters backslash and n, so "a\\nb" becomes "a", newline, "b".
        while ((end = text.indexOf(Display.NEWLINE, end)) != -1) {
            tmp = text.substring(start, end);
            str.append(tmp + "\n");
            start = end = end + Display.NEWLINE.length();
        }
        tmp = text.substring(start);
        str.append(tmp);
        parseMessage(str.toString(), saveArg);
        showNow();
        if (onToSave) {
            save_string = text;
            save_arg = saveArg;
        }
    }

    /**
     * Saves the message for replay.
     */
    public synchronized void setMessage(String text, Vector saveArg) {
        setMessage(text, saveArg, true);
}
    /**
     * Text without placeholder arguments.
     */
    public void setMessage(String text) { setMessage(text, null); }

    /**
     * Rebuilds the editor only when the text differs from textAnsEd. It creates an AnsEd as a
     * flying applet on the panel page's parent, configures and initializes it, measures the
     * equation with the parent's Graphics, and inserts it centered where real_paint will draw the
     * bubble.
     */
    public void setMessageAnsEd(String text) {
        setMessageDone = true;
        if (!modeDisplayAnsEd) {
            resetNow();
        }
        if (textAnsEd == null || !textAnsEd.equals(text)) {
            // resetNow also removes the previous AnsEd from the panel.
            resetNow();
            textAnsEd = text;

            // recupere le PanelApplet du panelPage
            PanelParent = (PanelApplet) getPanelPageParent();
            // With no parent panel the method stops here, so AnsEd mode is not switched on.
            if (PanelParent == null) {
                return;
	    }

            myAnsEd = new AnsEd();
            myAnsEd.setFlying(PanelParent);
            myAnsEd.setParameter("page", myPage);
            myAnsEd.setParameter("magic", myMagic);
            myAnsEd.setParameter("name", myName + "_AnsEd");
            myAnsEd.setParameter("RECALL", text);
            myAnsEd.setParameter("NORESTART", "true");
            myAnsEd.setParameter("BACKCOLOR", "#ffffcc");
            myAnsEd.setParameter("SIZEEQUA", String.valueOf(Parameters.getParameter(this, "fontSize", 12)));
            myAnsEd.setParameter("marginX", "2");
            myAnsEd.setParameter("marginY", "2");
            myAnsEd.setParameter("form", "Void");
            myAnsEd.setParameter("BORDERVISIBLE", "false");
            myAnsEd.setParameter("FILLBACK", "true");
            myAnsEd.setParameter("BACKCOLOR", getParameter("bulleColor"));
            myAnsEd.setParameter("noCalcFontInInit", "true");

            myAnsEd.init();

            eqBase base = myAnsEd.theMakeEquation.GetEquation();
            Graphics g = PanelParent.getGraphics();
            if (isJavaAntiAliasing) {
                antiAliasingGraphics(g);
            }

            // Fonts, size, mode and layout must run before getW and getH are read below.
            myAnsEd.CalcFonts(g, myAnsEd.sizeEqua);
            myAnsEd.ChangeSize(g, 0);
            myAnsEd.SetMode(g, 0);
            base.CalcDrawEquation(myAnsEd, g, 1000, 1000);

            // Same bubble center formula as real_paint's AnsEd branch, so the editor lands inside
            // the drawn bubble.
            int width = size().width / 2;
            if (isCartoon) {
                if (pos == -1) {
                    width = Math.min(width, (size().width - cartoonTalkImgR.getWidth(this) - w_arrow) / 2);
                } else if (pos == 1) {
                    width = Math.max(width, (size().width + cartoonTalkImgL.getWidth(this) + w_arrow) / 2);
                }
            }

            // position du ansEd dans le panelPage
            Point p = getLocationInPanelPage();
            // 8 pixels of margin: with an equation 100 wide, a center of 135 and the applet at p.x
            // 0, x = 135 - 54 = 81.
            AnsEd_W = base.getW() + 8;
            AnsEd_H = base.getH() + 8;
            int x = p.x + width - AnsEd_W / 2;
            int y = p.y + ((size().height) - AnsEd_H) / 2;

            PanelParent.insertFlyingApplet(myAnsEd, x, y, AnsEd_W, AnsEd_H);

            myAnsEd.myStart();
        }
        modeDisplayAnsEd = true;
        showNow();
    }

    /**
     * Shows the content again; with no text only a repaint is needed, otherwise the text is
     * flagged for rewrapping. No repaint is requested here when isFlyingApplet is set.
     */
    public void showNow() {
        hideMessage = false;
        if (messageCode == null) {
            repaint();
            return;
        }
        resetMessage = true;
        frame = nbFrames;

        if (isFlyingApplet) {
            return;
        }
        repaint();
    }

    /**
     * Clears the text, links and any AnsEd but leaves the area visible, so the character alone can
     * still be drawn; resetMessage with a null messageCode makes real_paint clear messageLines.
     */
    public void resetNow() {
        resetMessage = true;
        hideMessage = false;

        messageCode = null;
        messageLinks = null;
        if (myAnsEd != null) {
            removeFlyingApplet(myAnsEd);
            myAnsEd = null;
        }

        modeDisplayAnsEd = false;
        textAnsEd = null;
        if (isFlyingApplet) {
            return;
        }
        repaint();
    }

    /**
     * Hides without clearing messageCode, so showNow can wrap and show the same text again.
     */
    public void hideNow() {
        hideMessage = true;
        messageLines = null;
        if (isFlyingApplet) {
            return;
        }
        repaint();
    }

    /**
     * Clears the text and hides it in one step.
     */
    public void hideAndResetNow() {
        resetMessage = true;

        messageCode = null;
        messageLinks = null;

        hideMessage = true;
        messageLines = null;
        if (isFlyingApplet) {
            return;
        }
        repaint();
    }

    /*
       Gestion de la souris pour pouvoir avoir des liens chauds: les zones
       des liens sont testees a chaque mouvement de la souris.
     */

    public void mouseEntered(MouseEvent evt) {
        inside = true;
    }

    public void mouseExited(MouseEvent evt) {
        inside = false;
    }

    /**
     * Dragging is handled like moving, so hover and press state follow the pointer while a button
     * is held.
     */
    public void mouseDragged (MouseEvent evt) {
        mouseMoved(evt);
    }

    /**
     * Checks every link box; when boxes overlap the last one containing the pointer wins. Moving
     * to a different group cancels any press and repaints to recolor.
     */
    public void mouseMoved(MouseEvent evt) {
        if (myPage.equals("print")) {
            return;
        } // Pas de liens en page print
        LinkGroup alreadyMoveLink = moveLink;
        moveLink = null;
        if (messageLinks == null) {
            return;
        }
        for (int i = 0; i < messageLinks.size(); i++) {
            Link link = (Link) messageLinks.elementAt(i);
            if (link.box == null) {
                continue;
            }
            // Boxes are null until drawMessage has drawn that link.
            if (link.box.inside(evt.getX(), evt.getY())) {
                setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // curseur main
                moveLink = link.getGroup();
            }
        }
        if (alreadyMoveLink != null && moveLink == null) {
            // The default cursor is restored only when leaving a link, not on every move.
            setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // curseur par defaut
        }
        if (alreadyMoveLink != moveLink) {
            downLink = null;
            repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {}

    /**
     * The action fires only when the release is over the group that was pressed; the link is then
     * marked visited and drawn magenta.
     */
    public void mouseReleased(MouseEvent e) {
        if (myPage.equals("print")) {
            return;
        } // Pas de liens en page print
        if (messageLinks == null) {
            return; // pas de liens
        }
        if (downLink == moveLink && downLink != null) {
            myAction(downLink);
            downLink.setWasVisited();
            downLink = null;
            repaint();
        }
    }

    /**
     * Pressing off a link leaves downLink unchanged.
     */
    public void mousePressed(MouseEvent e) {
	if (myPage.equals("print")) {
            return;
        } // Pas de liens en page print
	if (moveLink != null) {
            downLink = moveLink;
            repaint();
	}
    }

    /* Action au clique de la souris(attrape la bonne url) */
    public void myAction(LinkGroup group) {
        // Builds the target from the "mode" parameter, the group's depth and its URL encoded with
        // URLEncoder (mode "go", depth 2 and url "a b" give "go2/a+b"), takes the frame name from
        // the "<depth>_target" parameter and sends submitURL to the "net" object on net_page.
        if (group == null) {
            return;
        }
        Vector val = new Vector(2);
        val.addElement(getParameter("mode") + group.depth + "/" + URLEncoder.encode(group.url));
        val.addElement(getParameter("" + group.depth + "_target"));
        Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"),
                         myMagic, "net", "submitURL", val);
    }

    // lit un parametre avec une valeur par defaut
    String getStringParameter(String name, String defaut) {
        // Returns the default when the parameter is absent and an empty string if reading it
        // throws.
        try {
            String tmp = getParameter(name);
            if (tmp == null) {
                tmp = defaut;
	    }
            return (tmp);
        } catch (Exception ex) {
            return ("");
        }
    }

    // synchro pour eviter de recevoir des message entre:
    // setMessage => showNow
    public synchronized void rcptMessage(String rcptPage,
        String rcptMagic,
        String rcptName,
        String messName, Object mo,
        Vector info) {
        // Decides whether a display message is saved. Through switchDisplay it is false, so the
        // message shown there does not replace the saved one.
        boolean iWillReset = true;
        // An empty switchDisplay payload resets and replays the saved message; otherwise the
        // payload is shown through the resetDisplay and display steps without being saved.
        if (messName.equals("switchDisplay")) {
            if (mo == null || (mo instanceof String &&
                             mo.equals(""))) {
                // Reset de l'affichage
                resetNow();
                // il faut rappeler le dernier appellee
                if (save_string != null && !save_string.equals("")) {
                    // Replays the saved text and arguments, which saves them again.
                    setMessage(save_string, save_arg);
                    // On sort
                    return;
                }
            }
            iWillReset = false;
            messName = "resetDisplay";
        }
        // resetDisplay clears the current content and then falls into display.
        if (messName.equals("resetDisplay")) {
            resetNow();
            messName = "display";
        }

        if (messName.equals("display")) {
            // A display payload is either the text alone or a Vector holding the text and its
            // argument Vector.
            if (mo != null) {
                String str = null;
                Vector saveArg=null;
                if (mo instanceof String) {
                    str = (String) mo;
                } else {
                    str = (String)((Vector)mo).elementAt(0);
                    saveArg = (Vector)((Vector)mo).elementAt(1);
                }

                setMessage(str, saveArg, iWillReset);
            }
            // Display messages end here; the checks below only see the other message names.
            return;
        }

        if (messName.equals("resetDisplayAnsEd")) {
            // Only a String payload builds an AnsEd.
            if (mo != null && mo instanceof String) {
                setMessageAnsEd((String) mo);
            }
        }

        // Replies to the sender with this object's name and the text as last drawn.
        if (messName.equals("print_rqst")) {
            Vector info2 = new Vector(2);
            info2.addElement(myName);
            info2.addElement(printMsg);
            Pack.sendMessage(myPage, myMagic, myName, rcptPage, rcptMagic,
                rcptName, "print_ack", info2);
        }

        // Toggles tabs: from the cartoon tab or none it shows the calculator and wakes its focus,
        // otherwise it goes back to the cartoon tab.
        if (messName.equals("calculator")) {
            String tmp = getTabVisible();
            if (tmp == null || tmp.equals("cartoon")) {
                if (setTabVisible("calculator")) {
                    Pack.broadcastMessage(myPage, myMagic, myName, "visibility", "true");
                }
                Pack.sendMessage(myPage, myMagic, myName,myPage, myMagic, "calculator", "wakeUpFocus", null);
            } else {
                if (setTabVisible("cartoon")) {
                    Pack.broadcastMessage(myPage, myMagic, myName, "visibility", "false");
		}
	    }
        }

        // While disabled, paint returns at once and the page shows the message through DHTML
        // instead.
        if (messName.equals("disable")) {
            dhtml = true;
        }
        if (messName.equals("enable")) {
            dhtml = false;
            repaint();
        }
        // initRepaint is handled by the method of that name.
        if (messName.equals("initRepaint")) {
            initRepaint ();
            return;
        }
    }

    /**
     * Always reports not busy.
     */
    public boolean isBusy(){return(false);}

    /* Sequence de retour chariot dans les messages */
    static final String NEWLINE = "\\n";
}
