/*
 * Shows an editable, scrollable list of text/label pairs that is painted through an off-screen
 * image, edited with the mouse, keyboard, clipboard and drag and drop, and submitted as a form
 * field. initData reads the parameters and registers the object. The first draw or validate runs
 * _init, which measures the font, loads the "list" parameter and sizes the scrollbars; rows cannot
 * be added before that, because row widths need the font metrics. The vectors list and sizeList
 * are parallel, one entry per row at the same index, and selectList holds selected row indexes
 * that most paths keep in ascending order. Messages through rcptMessage add rows, run button
 * actions and answer form submission with the labels when the row count lies between nb_min and
 * nb_max.
 */
package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

// TODO size minimum de la hauteur et de la largeur

public class MediaTreeList
        extends PanelApplet implements MediaObjectInterface,
        AdjustmentListener, Messages, MediaDnD, MouseWheelListener {
    /**
     * Component size and baseline metrics, plus nb_min and nb_max, the row count that a submission
     * accepts and the cap that stops adding rows. Ascent and descent come from parameters here,
     * but _init replaces them with the font's metrics.
     */
    protected int myHeight, myWidth, myAscent, myDescent, nb_min, nb_max;
    protected Font fnt;
    protected FontMetrics fntM;
    /**
     * Font line height set in _init; every row takes basicH + space pixels vertically, and all
     * index-from-y formulas divide by that step.
     */
    protected int basicH;
    /**
     * Form name; the submission message this list answers is "submitURL" followed by it.
     */
    protected String form;
    protected PanelApplet myApplet;

    /**
     * Sizes used when the "height" or "width" parameters are absent.
     */
    protected static int DEFAULT_HEIGHT = 200, DEFAULT_WIDTH = 300;
    /**
     * Shared pixel step: default left and top border, horizontal scroll line increment, and the
     * auto-scroll amount while dragging near an edge.
     */
    protected static int ELEMENTH = 20;
    protected int space = 5;

    // flag
    protected boolean modified = false, init, initList,
            displayNumber = false, sleep = false, isReadyToDrag,
            hasInitModeDrop, line = false;
    /**
     * Graphics of offImage; every drawing call paints here, and drawAt copies the finished image
     * to the screen in one step.
     */
    protected Graphics offGraphics;

    // Affichage
    protected Image offImage;
    /**
     * Created once in initScrollbar and hidden until updateScrollbar decides they are needed;
     * their values are pixel offsets subtracted from content coordinates when drawing and
     * hit-testing.
     */
    protected NewScrollbar hScroll;
    protected NewScrollbar vScroll;
    /**
     * Pixel offset of row text from the left edge and of the first row from the top.
     */
    protected int borderLeft, borderTop;
    protected Color colorLine, colorText, bgColor, colorTextBright,
            colorFrame, colorBox, dragColor, colorDragLine, colorMultiDrag;
    /**
     * Value returned by the text content and answer getters.
     */
    String empty = "";
    /**
     * Value reported by getContentDouble.
     */
    double d;

    // Liste
    protected Vector list = new Vector(), sizeList = new Vector(),
            selectList = new Vector(), ctrlSelectList = new Vector();

    // int max du nombre d'élément dans la liste et éléments à afficher
    protected int maxWidthList, oldMaxWidthList;
    /**
     * Number of rows that fit in the height plus two spare rows, computed in _init; it bounds the
     * drawing loop in drawList.
     */
    protected int maxLine;
    /**
     * Scrollbar thickness; initScrollbar replaces the default with the vertical bar's real width.
     */
    protected int widthScrollbar = 15;
    /**
     * When true, selected rows are filled with colorBox; when false, a selected row is only
     * outlined (the state left after clicking on empty space).
     */
    protected boolean select = false; // flag pour la sélection courante
    /**
     * Mouse position at the press that may start a drag; drawDragSelection subtracts initXDrag so
     * the ghost text moves with the pointer.
     */
    protected int initXDrag, initYDrag;
    /**
     * yDragPos is the insertion index (0 to list.size()) shown by the drop line and used on drop;
     * yDragPosStart is the row under the press, the reference for placing multi-row ghost bars.
     */
    protected int yDragPos, yDragPosStart = -1;
    /**
     * The rubber-band anchor is stored in content coordinates (scroll offsets added), so it stays
     * on the same rows while scrolling; xRect and yRect are the moving corner in view coordinates.
     */
    protected int initXRect, initYRect, xRect, yRect = -1;
    protected boolean drawRect = false;
    /**
     * Pixel widths of the "n. " prefix margin and of one digit; both stay 0 unless displayNumber
     * is set.
     */
    protected int headLine, headSpace;
    /**
     * Script evaluated by sendEval on a double-click; when null, double-clicks are not detected at
     * all.
     */
    protected String action;
    /**
     * Time of the last press, recorded only when action is set, for double-click detection.
     */
    protected long lastMouseDown;
    protected String popupText, popupTitle;
    /**
     * Created on the first popup() call and reused afterwards.
     */
    protected MediaPopup popup;
    /**
     * When true, rows whose label lacks "hworkitem" get an icon and extra width.
     */
    protected boolean isHomework = false;
    /**
     * Icon drawn before such rows, taken from DefineImage in initData.
     */
    protected Image aleksItem;
    /**
     * imgDelta is the horizontal room reserved for the icon; elemP is the row under the pointer
     * from the last move or press, or -1 when no row box is hit.
     */
    protected int imgDelta = 18, elemP = -1;
    /**
     * Refuses drops of a drag that began in this same list.
     */
    protected boolean noDropOnSelf = false;
    /**
     * After an external drop, asks the drag source to delete the rows it sent.
     */
    protected boolean dragRemoveElement = false;
    /**
     * Sorts all rows after every drop.
     */
    protected boolean sortOnDrop = false;
    /**
     * Source object and page recorded by setDrag, used to send "dropDnDClipboard" back to the
     * source after a drop.
     */
    protected String drag_source_name, drag_source_page;

    /**
     * Must run before any drawing: it registers the object, reads size, fonts, borders, colours,
     * limits and flags, and creates the scrollbars, but does not load rows, since _init needs font
     * metrics for that.
     */
    @Override
    public void initData(Hashtable attributes, PanelApplet applet) {
        myApplet = applet;
        myMagic = getParameter("magic");
        myPage = getParameter("page");
        myCache = getParameter("cache");
        // Registers this object under its page, magic and name so that messages addressed to it
        // can reach it.
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        addRepaintListener(this);
        myHeight = Parameters.getParameter(this, "height", DEFAULT_HEIGHT);
        myWidth = Parameters.getParameter(this, "width", DEFAULT_WIDTH);
        // Baseline split: an explicit ascent with descent uses both; ascent alone gives descent =
        // height - ascent; with no ascent, a 200-pixel height gives 100 and 100. _init overwrites
        // both anyway.
        if (getParameter("ascent") != null) {
            myAscent = Integer.parseInt(getParameter("ascent"));
        }
        if (myAscent > 0 && getParameter("descent") != null) {
            myDescent = Integer.parseInt(getParameter("descent"));
        } else if (myAscent > 0) {
            myDescent = myHeight - myAscent;
        } else {
            myAscent = myHeight / 2;
            myDescent = myHeight / 2;
        }
        // A font set earlier is kept; otherwise the default size is 12 for heights of at least 200
        // and 11 below, unless "fontSize" is given.
        if (fnt == null) {
            if (myHeight >= 200) {
                fnt = new Font(Pack.defaultFont, Font.PLAIN,
                        Parameters.getParameter(this, "fontSize", 12));
            } else {
                fnt = new Font(Pack.defaultFont, Font.PLAIN,
                        Parameters.getParameter(this, "fontSize", 11));
            }
            setFont(fnt);
        }
        // Scrollbars exist from here on, so later code calls getValue on them without null checks;
        // sizes and positions are set later by updateScrollbar.
        initScrollbar();
        // Orthogonal stuff
        borderLeft = ELEMENTH;
        String buff;
        if ((buff = getParameter("borderLeft")) != null) {
            borderLeft = Integer.parseInt(buff);
        }
        // The widest row width starts at borderLeft, so an empty list never asks for horizontal
        // scrolling.
        maxWidthList = borderLeft;

        borderTop = ELEMENTH;
        if ((buff = getParameter("borderTop")) != null) {
            borderTop = Integer.parseInt(buff);
        }

        if ((buff = getParameter("space")) != null) {
            space = Integer.parseInt(buff);
        }
        // Définition des couleurs
        colorLine = getColorParameter("lineColor", Color.lightGray);
        colorDragLine = getColorParameter("dragLineColor", Color.black);
        colorText = getColorParameter("textColor", Color.black);
        bgColor = getColorParameter("bgColor", Color.white);

        colorTextBright = getColorParameter("textBrightColor", Color.white);
        colorFrame = getColorParameter("frameColor", Color.black);
        colorBox = getColorParameter("boxColor", Color.blue.darker());
        dragColor = getColorParameter("dragColor", Color.darkGray);
        colorMultiDrag = getColorParameter("multiDragColor", Color.gray);

        // initialisation de la liste
        nb_min = Parameters.getParameter(this, "minItems", 8);
        nb_max = Parameters.getParameter(this, "maxItems", 16);
        // Flag pour ne pas pouvoir drop sur soi
        noDropOnSelf = Parameters.getParameter(this, "noDropOnSelf",
                noDropOnSelf);
        // Flag pour drag + effacer l'élément
        dragRemoveElement = Parameters.getParameter(this, "dragRemoveElement",
                dragRemoveElement);
        // Flag pour trier à la fin d'un drop
        sortOnDrop = Parameters.getParameter(this, "sortOnDrop",
                sortOnDrop);

        if (getParameter("displayNumber") != null) {
            displayNumber = getParameter("displayNumber").equals("true");
        }
        form = getParameter("form");
        // Subscribes under the form's submitURL name; rcptMessage answers the "_rqst" variant of
        // that name.
        Pack.subscribe(myPage, myMagic, myName,
                "submitURL" + form);

        popupText = Parameters.getParameter(this, "popupText",
                "A quiz should contain between 8 and 16 questions");
        popupTitle = Parameters.getParameter(this, "popupTitle", "Warning");
        action = getParameter("action");
        isHomework = Parameters.getParameter(this, "homework", false);
        // The icon image is loaded only in homework mode; drawString and addElementList use
        // aleksItem and imgDelta only when isHomework is true.
        if (isHomework) {
            new DefineImage(this);
            aleksItem = DefineImage.image[DefineImage.tlogo0];
        }
    }

    /**
     * Size and metric getters report the configured values rather than the AWT component size.
     */
    @Override
    public int getHeight() {
        return myHeight;
    }

    @Override
    public int getWidth() {
        return myWidth;
    }

    @Override
    public int getAscent() {
        return myAscent;
    }

    @Override
    public int getDescent() {
        return myDescent;
    }

    /**
     * Initialise l'image hors-écran off\_graphics si elle n'existe pas déjà et
     * calcule les dimensions
     */
    public void _init(Graphics g) {
        // A new off-screen buffer is made at the current size on every re-init, so after resize()
        // the next draw gets a buffer of the new dimensions.
        offImage = myApplet.createImage(myWidth, myHeight);
        offGraphics = offImage.getGraphics();
        offGraphics.setFont(fnt);
        fntM = offGraphics.getFontMetrics();
        // "44. " is the widest two-digit prefix, so numbers up to 99 fit in headLine; headSpace,
        // one digit wide, indents rows 1 to 9 so their digits line up with two-digit numbers.
        if (displayNumber) {
            // Largeur de la marge pour les éléments n-99
            headLine = fntM.stringWidth("44. ");
            headSpace = fntM.stringWidth("4");
        }

        // From here on the font metrics replace the parameter values, and every row geometry
        // formula uses them.
        myAscent = fntM.getAscent();
        myDescent = fntM.getDescent();
        basicH = fntM.getHeight();
        // Example: height 200, borderTop 20, basicH 15, space 5 gives (200-20)/20 = 9 full rows,
        // plus 2 = 11 rows drawn at most.
        maxLine = (myHeight - borderTop) / (basicH + space) + 2;
        // The initList flag makes the "list" parameter load only once, so a re-init after resize
        // does not duplicate rows.
        if ((!initList) && (getParameter("list") != null)
                && (!getParameter("list").equals(""))) {
            initList(getParameter("list"));
        }
        initList = true;
        // Scrollbars are sized only now, because row height and row widths are known only after
        // the font metrics exist.
        updateScrollbar();
    }

    /**
     * Inserts the parsed rows from index 0, ahead of any existing rows, in the order they appear
     * in the string.
     */
    public void initList(String liste) {
        initList(liste, 0);
    }

    // Initialisation de la liste à partir du paramètre list donné
    public void initList(String liste, int pos) {
        // Parses "text;label;text;label;...". After this setup every character from space upward
        // except ';' forms words, so leading blanks are skipped but blanks inside a token are
        // kept, and '/' no longer starts a comment.
        StreamTokenizer st = new StreamTokenizer(new StringBufferInputStream(
                liste));
        st.ordinaryChars('-', '9');
        st.wordChars(' ', 255);
        st.ordinaryChar(';');
        String s[] = new String[2];
        try {
            while (st.nextToken() != StreamTokenizer.TT_EOF) {
                // The cap is checked before each pair; on reaching nb_max the warning popup is
                // shown and the remaining pairs are dropped.
                if (list.size() >= nb_max) {
                    popup();
                    break;
                }
                s[0] = st.sval;
                // A pair without ';' after its text stops parsing; rows already added stay in the
                // list.
                if (st.nextToken() != ';') {
                    System.out.println("MediaTreeList : there is a problem"
                            + " with the parameter 'list', ';'"
                            + " was expected but found '" + st.sval + "'");
                    break;
                }
                // Digits, '-' and '.' are word chars here, so labels come back in sval; a
                // TT_NUMBER token would be turned back into a whole-number string.
                st.nextToken();
                if (st.ttype == StreamTokenizer.TT_NUMBER) {
                    s[1] = String.valueOf((int) st.nval);
                } else {
                    s[1] = st.sval;
                }
                // pos is incremented after each insert so the rows keep the order of the string;
                // the following nextToken consumes the ';' after the label, or hits EOF if it is
                // missing.
                addElementList(s[0], s[1], pos++);
                st.nextToken();
            }
        } catch (java.io.IOException ioe) {
            System.out.println("MediaTreeList: cannot read input stream"
                    + " in parameter 'list'");
        }
    }

    @Override
    public void validate(Graphics g) {
        // Lazy layout: the first validate, or the first draw after a resize, builds the buffer and
        // metrics.
        if (!init) {
            _init(g);
            init = true;
        }
    }

    @Override
    public void paint(Graphics g, boolean moving, boolean saveSituation) {
        // All paint entry points end in drawAt(g, x, y, force); that method's flag does not change
        // what is drawn.
        drawAt(g, 0, 0, false);
    }

    @Override
    public void drawAt(Graphics g, int x, int y, Component cmp,
            boolean moving, boolean saveSituation) {
        drawAt(g, x, y, true);
    }

    @Override
    public void draw(Graphics g, boolean forceRepaint) {
        drawAt(g, 0, 0, forceRepaint);
    }

    /**
     * Specialisation de paint qui utilise une image tampon : ne provoque pas de
     * scintillement.
     */
    @Override
    public void drawAt(Graphics g, int x, int y, boolean forceRepaint) {
        // Drawing can arrive before validate, so the lazy init is repeated here.
        if (!init) {
            _init(g);
            init = true;
        }
        // Repeindre la liste et les barres de scrolls
        drawList();
        drawScrollbar(offGraphics);

        // Encadrement et ligne verticale
        offGraphics.setColor(colorLine);
        offGraphics.drawRect(0, 0, myWidth - 1, myHeight - 1);
        if (line) {
            // The drop line sits just above the row box at index yDragPos. Example: yDragPos 2,
            // step 20, borderTop 20, ascent 12, scroll 0, space 5: 40+20-12-1-0-3 = 44, two pixels
            // above row 2's box top at 46.
            int y1 = yDragPos * (space + basicH) + borderTop - myAscent
                    - 1 - vScroll.getValue() - 2 * space / 3;
            offGraphics.setColor(colorDragLine);
            offGraphics.drawLine(borderLeft, y1, myWidth - borderLeft, y1);
        }
        if (drawRect) {
            drawRect();
        }
        // Copies the finished buffer to the target in one call, which avoids flicker.
        g.drawImage(offImage, x, y, myApplet);
        // On indique que le composant a été rafraichi.
        modified = false;
    }

    /**
     * Clears the inside of the frame and draws only the rows that can be visible. Example: scroll
     * 45 with a 20-pixel step gives 45/20 - 1 = 1, so drawing starts one row early and catches a
     * row that is partly scrolled off; at the top the start is clamped to 0 and the extra row is
     * not added.
     */
    public void drawList() {
        int firstItemToPaint;
        offGraphics.setColor(bgColor);
        offGraphics.fillRect(1, 1, myWidth - 2, myHeight - 2);
        // Calcul de la valeur du premier item réellement peint
        firstItemToPaint = vScroll.getValue() / (basicH + space) - 1;

        int correction = 1;
        if (firstItemToPaint < 0) {
            firstItemToPaint = 0;
            correction = 0;
        }

        for (int i = firstItemToPaint; i < Math.min(maxLine + firstItemToPaint + correction,
                list.size()); i++) {
            drawString(i);
        }
    }

    /**
     * Draws row n in the off-screen buffer; yElem is the top of the row box, offset by the
     * vertical scroll, and x0 is shifted by the horizontal scroll.
     */
    public void drawString(int n) {
        Integer idx;
        idx = new Integer(n);
        int yElem, deltaLeft;
        yElem = borderTop - myAscent + n * (basicH + space) - vScroll.getValue() - 1;
        deltaLeft = (n < 9 ? headSpace : 0);
        int x0 = borderLeft - hScroll.getValue();

        // Membership in selectList and in ctrlSelectList is combined as exclusive-or, so during a
        // Control rubber band the rows inside it show their selection flipped before release
        // commits it.
        boolean selected = (selectList.contains(idx) && !ctrlSelectList.contains(idx))
                || (!selectList.contains(idx) && ctrlSelectList.contains(idx));
        // Rows are stored as two-element String arrays (text, label); in homework mode a label
        // without "hworkitem" marks an icon row.
        boolean isItem = isHomework && ((String[]) list.elementAt(n))[1].indexOf("hworkitem") == -1;

        // A filled box is drawn only when selection is active; otherwise a selected row is just
        // outlined. The box width is the stored row width plus 5, minus the single-digit indent.
        if (select && selected) {
            offGraphics.setColor(colorBox);
            offGraphics.fillRect(x0 + deltaLeft - 3, yElem - 1,
                    ((Integer) sizeList.elementAt(n)).intValue() + 5 - deltaLeft, basicH + 1);
            offGraphics.setColor(colorFrame);
            offGraphics.drawRect(x0 + deltaLeft - 3, yElem - 1,
                    ((Integer) sizeList.elementAt(n)).intValue() + 5 - deltaLeft, basicH + 1);
            offGraphics.setColor(colorTextBright);
        } else if (selected) {
            offGraphics.setColor(colorLine);
            offGraphics.drawRect(x0 + deltaLeft - 3, yElem - 1,
                    ((Integer) sizeList.elementAt(n)).intValue() + 5 - deltaLeft, basicH + 1);
            offGraphics.setColor(colorText);
        } else {
            offGraphics.setColor(colorText);
        }

        // Four layouts: a number prefix with or without the icon, the icon alone, or plain text.
        // When an icon is present, the text moves right by imgDelta.
        if (displayNumber) {
            if (isItem) {
                offGraphics.drawImage(aleksItem, x0 + 3 * headSpace, yElem - 1, this);
                offGraphics.drawString((n + 1) + ". ", x0
                        + deltaLeft, yElem + myAscent);
                offGraphics.drawString(((String[]) list.elementAt(n))[0],
                        x0 + headLine + imgDelta, yElem + myAscent);
            } else {
                offGraphics.drawString((n + 1) + ". "
                        + ((String[]) list.elementAt(n))[0], x0
                        + deltaLeft, yElem + myAscent);
            }
        } else if (isItem) {
            offGraphics.drawImage(aleksItem, x0, yElem - 1, this);
            offGraphics.drawString(((String[]) list.elementAt(n))[0],
                    x0 + imgDelta, yElem + myAscent);
        } else {
            offGraphics.drawString(((String[]) list.elementAt(n))[0],
                    x0, yElem + myAscent);
        }
    }

    /**
     * Fonction qui trace le rectangle de sélection autour de la sélection.
     */
    public void drawRect() {
        int x, y;
        x = initXRect - hScroll.getValue();
        y = initYRect - vScroll.getValue();
        int heightScrollbar = 0, widthScrollbar = 0;
        if (hScroll.isVisible()) {
            widthScrollbar = this.widthScrollbar;
        }
        if (vScroll.isVisible()) {
            heightScrollbar = this.widthScrollbar;
        }
        if (x < 1) {
            x = 1;
        } else if (x > myWidth - 1 - heightScrollbar) {
            x = myWidth - 2 - heightScrollbar;
        }
        if (y < 1) {
            y = 1;
        } else if (y > myHeight - 1 - widthScrollbar) {
            y = myHeight - 2 - widthScrollbar;
        }
        offGraphics.setColor(dragColor);
        // drawRect needs a non-negative width and height, so each branch starts from whichever
        // corner is top-left.
        if (xRect > x) {
            if (yRect > y) {
                offGraphics.drawRect(x, y, xRect - x, yRect - y);
            } else {
                offGraphics.drawRect(x, yRect, xRect - x, y - yRect);
            }
        } else if (yRect > y) {
            offGraphics.drawRect(xRect, y, x - xRect, yRect - y);
        } else {
            offGraphics.drawRect(xRect, yRect, x - xRect, y - yRect);
        }

    }

    /**
     * Creates the bars only once and starts them hidden; updateScrollbar decides whether they are
     * shown.
     */
    public void initScrollbar() {
        if (vScroll == null) {
            vScroll = new NewScrollbar(this, NewScrollbar.RIGHT, myPage,
                    myMagic, myName + "_v", myCache);
        }
        vScroll.show(false);

        if (hScroll == null) {
            hScroll = new NewScrollbar(this, NewScrollbar.BOTTOM, myPage,
                    myMagic, myName + "_h", myCache);
        }
        hScroll.show(false);

        vScroll.addAdjustmentListener(this);
        hScroll.addAdjustmentListener(this);
        // The bar thickness is taken from the vertical bar and then used for both bars in layout
        // and clamping.
        widthScrollbar = vScroll.size().width;
    }

    // Peint les scrollbars lorsqu'elles le demandent
    protected void drawScrollbar(Graphics g) {
        // Recreates the bars if they are missing, so painting never dereferences a null bar.
        if (vScroll == null || hScroll == null) {
            initScrollbar();
        }
        if (vScroll.isVisible()) {
            vScroll.paint(g);
        }
        if (hScroll.isVisible()) {
            hScroll.paint(g);
        }
    }

    protected void updateScrollbar() {
        updateScrollbar(false);
    }

    // Calcule les nouvelles valeurs des Scrollbars en fonction de
    // la liste des éléments --> update des attributs
    protected void updateScrollbar(boolean down) {
        // calcul de la position de la barre
        int my = myHeight;
        int mx = myWidth;
        mx = mx - 2;
        my = my - 2;
        int oY = (basicH + space) * list.size() + borderTop;
        if (my < oY) { // Le panel est trop petit ; il faudra scroller
            vScroll.show(true);
            if (mx - widthScrollbar < maxWidthList) {
                hScroll.show(true);
            } else {
                hScroll.show(false);
            }
        } else {
            // When the height fits, a needed horizontal bar takes widthScrollbar pixels of height,
            // which can push the rows past the remaining height and require a vertical bar too.
            if (mx < maxWidthList) {
                hScroll.show(true);
                if (my - widthScrollbar < oY) {
                    vScroll.show(true);
                } else {
                    vScroll.show(false);
                }
            } else {
                hScroll.show(false);
                vScroll.show(false);
            }
        }
        // When both bars show, each is shortened by the other's thickness so they do not overlap
        // in the corner.
        if (vScroll.isVisible() && hScroll.isVisible()) {
            my = my - widthScrollbar;
            mx = mx - widthScrollbar;
        }
        vScroll.resize(widthScrollbar, my);
        hScroll.resize(mx, widthScrollbar);
        vScroll.setX(myWidth - vScroll.size().width - 1);
        vScroll.setY(1);
        hScroll.setX(1);
        hScroll.setY(myHeight - hScroll.size().height - 1);
        // With down set, the vertical value jumps to oY - my, scrolling to the bottom so that rows
        // appended by "addText" come into view; otherwise the current position is kept.
        vScroll.setValues(down ? (oY - my) : vScroll.getValue(), my, 0, oY);
        hScroll.setValues(hScroll.getValue(), mx, 0, maxWidthList + borderLeft);
        // One vertical line step scrolls exactly one row; a page step scrolls one visible height.
        vScroll.setLineIncrement(basicH + space);
        vScroll.setPageIncrement(my);
        hScroll.setLineIncrement(ELEMENTH);
        hScroll.setPageIncrement(mx);
    }

    /**
     * Gestion du scrollage
     */
    @Override
    public void adjustmentValueChanged(AdjustmentEvent event) {
        // Scroll events are ignored before layout and while sleeping; otherwise a repaint follows.
        if (!init || sleep) {
            return;
        }
        repaint();
    }

    @Override
    public void onEvent(int ii) {
    }

    @Override
    public boolean lostCursor() {
        return true;
    }

    @Override
    public boolean gainedCursor() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public void resize(int w, int h) {
        // Clearing init makes the next draw run _init again, which rebuilds the buffer and metrics
        // at the new size without reloading the list parameter.
        myWidth = w;
        myHeight = h;
        init = false;
    }

    @Override
    public String getText() {
        return empty;
    }

    @Override
    public void setModified(boolean m) {
        // Only setting the flag notifies repaint listeners; clearing it is silent.
        modified = m;
        if (m) {
            notifyRepaintListener();
        }
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    /**
     * Serialises the selected rows in selectList order as "text;label;" pairs, the format initList
     * parses, so copy then paste round-trips. Example: rows (A, a1) and (B, b1) give "A;a1;B;b1;".
     * Returns null when nothing is selected or the list is empty.
     */
    public String selectedItems() {
        if (selectList.size() == 0 || list.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectList.size(); i++) {
            int p = ((Integer) selectList.elementAt(i)).intValue();
            String s[] = (String[]) list.elementAt(p);
            sb.append(s[0] + ";" + s[1] + ";");
        }
        return sb.toString();
    }

    // On ne fait que copier la static liste dans le presse-papier
    @Override
    public void copyClipboard() {
        // The type "List_Item_" plus the domain parameter limits pasting and dropping to lists in
        // the same domain, which pasteClipboard and isDragTarget check.
        String s = this.selectedItems();
        if (s != null) {
            String domain = Parameters.getParameter(this, "domain",
                    "no_domain");
            setClipboard("List_Item_" + domain, 0, s, null);
        }
    }

    @Override
    public void setDnDClipboard() {
        // Same payload and type as copyClipboard, but placed in the drag-and-drop clipboard;
        // isDrop calls this once per drag.
        String s = this.selectedItems();
        if (s != null) {
            String domain = Parameters.getParameter(this, "domain",
                    "no_domain");
            setDnDClipboard("List_Item_" + domain, 0, s, null);

        }

    }

    @Override
    public void cutClipboard() {
        // Copies before removing, because removeSelectElement clears the selection that
        // copyClipboard reads.
        if (selectList.size() == 0) {
            return;
        }
        copyClipboard();
        removeSelectElement();
    }

    /**
     * List payloads are inserted at the first selected index, or at the top when nothing is
     * selected, and the selection is cleared. Tree payloads are handed to rcptMessage as
     * "addTextDrop" with the selection still intact, which that branch uses as the insertion
     * point.
     */
    @Override
    public void pasteClipboard(String type, double value,
            String infos, Object object) {
        int i = 0;
        String domain = Parameters.getParameter(this, "domain",
                "no_domain");
        if (type != null && type.equals("List_Item_" + domain)
                && infos != null) {
            if (selectList.size() > 0) {
                i = ((Integer) selectList.elementAt(0)).intValue();
            }
            selectList.removeAllElements();
            select = false;
            initList(infos, i);
            updateScrollbar();
            notifyRepaintListener();
        }
        if (type != null && type.equals("Tree_Item_" + domain) && object != null) {
            rcptMessage(myPage, myMagic, myName, "addTextDrop", object, null);
        }
    }

    /**
     * The answer and content getters report no content: strings are empty, the number is d, and
     * the content object is the empty string.
     */
    @Override
    public String getAnswerFeedback() {
        return empty;
    }

    @Override
    public String getAnswer() {
        return empty;
    }

    @Override
    public double getContentDouble(boolean valCorrecte) {
        return d;
    }

    @Override
    public String getContentText(boolean valCorrecte) {
        return empty;
    }

    @Override
    public String getContentType(boolean valCorrecte) {
        return empty;
    }

    @Override
    public Object getContentObject(boolean valCorrecte) {
        return empty;
    }

    /* Listener du MediaObject */
    @Override
    public void repaintAsked(RepaintEvent event) {
        // Another object's repaint request only marks this list as modified.
        this.modified = true;
    }

    @Override
    public void repaintMe(MediaObjectInterface mo) {
    }

    /**
     * Les interactions clavier
     */
    @Override
    public void keyTyped(KeyEvent event) {
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Key handling is ignored before layout and while sleeping.
        if (!init || sleep) {
            return;
        }
        int n = event.getKeyCode();
        switch (n) {
            // Any of these three key codes deletes all selected rows.
            case KeyEvent.VK_BACK_SPACE:
            case 127:
            case 65288:
                removeSelectElement();
                break;
        }

        // Any of these three key codes pressed with Control or Meta selects every row in ascending
        // order and activates selection.
        if ((n == 65 || n == 1 || n == 155)
                && (event.isControlDown() || event.isMetaDown())) {
            // selectionner tout
            selectList.removeAllElements();
            for (int i = 0; i < list.size(); i++) {
                selectList.addElement(new Integer(i));
            }
            select = true;
            notifyRepaintListener();
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    protected void setMyCursor(Cursor c) {
        // The cursor is changed only when its type differs, and it is left alone while the current
        // type is 3.
        if (getMyJdkCursor().getType() != c.getType()
                && getMyJdkCursor().getType() != 3) {
            setMyJdkCursor(c);
        }
    }

    /* Gestion de la souris */
    @Override
    public void mouseClicked(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // Presses do nothing before layout or on an empty list; the drag state is reset first so
        // that a press off any row cannot start a drag.
        if (!init || list.isEmpty()) {
            return;
        }
        int ex = event.getX(), ey = event.getY();


        isReadyToDrag = false;
        hasInitModeDrop = false;
        line = false;
        yDragPos = 0;

        // Scrollbars get the press first; if one takes it, selection is left unchanged.
        if (vScroll.mousePressed(ex, ey) || hScroll.mousePressed(ex, ey)) {
            // c'est un scroll, on ne fait rien d'autre
            notifyRepaintListener();
            return;
        }

        boolean repaint = false;
        // temp is the row under the pointer before this press, as kept current by mouseMoved; a
        // second press on that same row within Pack.TimeDoubleClick of the previous press runs the
        // action and leaves the selection as it was.
        int temp = this.elemP;
        this.elemP = elemPointed(ex, ey);
        if (action != null
                && System.currentTimeMillis() - lastMouseDown < Pack.TimeDoubleClick
                && temp != -1 && temp == this.elemP) {
            sendEval();
            return;
        }
        if (this.elemP != -1) {
            if (event.isControlDown()) {
                // With selection inactive, the single outlined leftover is dropped before Control
                // toggles the clicked row.
                if (!select && !selectList.isEmpty()) {
                    selectList.removeElementAt(0);
                }
                Integer inteInteger;
                inteInteger = new Integer(elemP);
                if (selectList.contains(inteInteger)) { // on enleve de la selection
                    // TODO soucis avec remove Elementat
                    while (selectList.removeElement(inteInteger)) {
                    }
                } else {// on rajoute a l'endroit adequat
                    addElemInSelect(inteInteger);
                }
            } else if (event.isShiftDown() && !selectList.isEmpty()) {
                // Shift adds every row between the last selected entry and the clicked row,
                // excluding the last entry itself. Example: last 2 and click 5 add 3 to 5; last 5
                // and click 2 add 2 to 4.
                int inSelectL = ((Integer) selectList.lastElement()).intValue(); // position du dernier element de la liste de selection
                for (int i = Math.min(inSelectL + 1, elemP); i <= Math.max(inSelectL - 1, elemP); i++) {
                    Integer inteInteger = new Integer(i);
                    if (selectList.contains(inteInteger)) {// Ne rien faire
                    } else {
                        // On rajoute au bon endroit (pour l'affichage en ordre)
                        addElemInSelect(inteInteger);
                    }
                }
            } else { // Bouton presse: on supprime la selection et on ajoute l'element presse
                Integer inSelectL = new Integer(elemP);
                // A plain press on an already selected row keeps the whole selection, so several
                // rows can be dragged together; a press on another row replaces the selection.
                if (selectList.contains(inSelectL)) {
                    //rien à faire
                } else { // simple clic --> selection élément cliqué
                    selectList.removeAllElements();
                    selectList.addElement(new Integer(elemP));
                }
            }
            select = true;
            repaint = true;
            // Si un element (au moins) est pressé et que l'on se déplace: drag and drop.
            // Permet la selection de plusieurs elements, shift ou control
            if (!selectList.isEmpty() && select) {
                this.initXDrag = ex;
                this.initYDrag = ey;
                // Row index of the press point used as the ghost reference. Example: ey 50,
                // borderTop 20, scroll 0, step 20 (basicH 15, space 5): (50-20-1+20)/20 = 2.
                this.yDragPosStart = (ey - borderTop - 1 + vScroll.getValue()
                        + basicH + space) / (basicH + space);
                isReadyToDrag = true;
            }
        }
        if (repaint) {
            notifyRepaintListener();
        }
        if (action != null) {
            lastMouseDown = System.currentTimeMillis();
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // Scrollbars get the release first; everything after this point concerns selection.
        if (!init) {
            return;
        }
        int ex = event.getX();
        int ey = event.getY();

        if (vScroll.mouseReleased() || hScroll.mouseReleased()) {
            notifyRepaintListener();
            return;
        }
        // Releasing on empty space without a rubber band keeps only the last selected row and sets
        // select to false, so that row remains just outlined.
        if (elemP == -1 && !drawRect) { // si on n'est pas sur un elem et que
            // l'on ne trace pas de rectangle de selection, on deselectionne tout
            if (selectList.size() > 1) {
                Integer temp = (Integer) selectList.lastElement();
                selectList.removeAllElements();
                selectList.addElement(temp);
            }
            if (select) {
                select = false;
                notifyRepaintListener();
            }
        }
        // Commits a Control rubber band by toggling each row in ctrlSelectList: a selected row is
        // removed, others are inserted in order by addElemInSelect.
        if (drawRect) {
            if (!ctrlSelectList.isEmpty()) {
                for (int i = 0; i < ctrlSelectList.size(); i++) {
                    Integer cd = (Integer) ctrlSelectList.elementAt(i);
                    if (selectList.contains(cd)) {
                        selectList.removeElement(cd);
                    } else { // on rajoute
                        addElemInSelect(cd);
                    }
                }
                ctrlSelectList.removeAllElements();
            }
            drawRect = false;
            notifyRepaintListener();
        }
    }

    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    // Affichage du rectangle de sélection
    @Override
    public void mouseDragged(MouseEvent event) {
        // Dragging is ignored before layout and on an empty list; scrollbar dragging takes
        // precedence.
        if (!init || list.isEmpty()) {
            return;
        }
        int ex = event.getX();
        int ey = event.getY();

        if (vScroll.mouseDragged(ex, ey) || hScroll.mouseDragged(ex, ey)) {
            notifyRepaintListener();
            return;
        }

        boolean repaint = false;
        // Moving above or below the component while a vertical bar shows scrolls by ELEMENTH per
        // drag event.
        if (ey < 0 && vScroll.isVisible()) {
            vScroll.setValue(vScroll.getValue() - ELEMENTH);
            repaint = true;
        } else if (ey > myHeight && vScroll.isVisible()) {
            vScroll.setValue(vScroll.getValue() + ELEMENTH);
            repaint = true;
        }

        // A drag that began off every row starts a rubber band, anchored in content coordinates by
        // adding the current scroll.
        if (elemP == -1 && !drawRect) {
            this.drawRect = true;
            this.select = true;
            this.initXRect = ex + hScroll.getValue();
            this.initYRect = ey + vScroll.getValue();
            this.xRect = ex;
            this.yRect = ey;
            repaint = true;
        }

        int heightScrollbar = 0, widthScrollbar = 0;
        if (hScroll.isVisible()) {
            widthScrollbar = this.widthScrollbar;
        }
        if (vScroll.isVisible()) {
            heightScrollbar = this.widthScrollbar;
        }
        // The moving corner is clamped inside the frame and clear of the visible bars; only the
        // vertical extent is passed on, because selection depends on rows alone.
        if (drawRect) { // Calcul du rectangle de selection
            // Mise a jour du rectangle de selection selon position du curseur
            if (ex < 1) {
                xRect = 1;
            } else if (ex > myWidth - 1 - heightScrollbar) {
                xRect = myWidth - 2 - heightScrollbar;
            } else {
                xRect = ex;
            }
            if (ey < 1) {
                yRect = 1;
            } else if (ey > myHeight - 1 - widthScrollbar) {
                yRect = myHeight - 2 - widthScrollbar;
            } else {
                yRect = ey;
            }

            selectMultiElement(initYRect, ey + vScroll.getValue(),
                    event.isControlDown());
            repaint = true;
        }
        if (repaint) {
            notifyRepaintListener();
        }
    }

    // WheelMouse event
    @Override
    public void mouseWheelMoved(MouseWheelEvent event) {
        if (!init) {
            return;
        }
        boolean repaint = false;
        // Only rotations of exactly -1 or 1 scroll, one line step each; larger rotations are
        // ignored.
        if (event.getWheelRotation() == -1) {
            vScroll.doClickUp();
            repaint = true;
        } else if (event.getWheelRotation() == 1) {
            vScroll.doClickDown();
            repaint = true;
        }
        if (repaint) {
            notifyRepaintListener();
        }

    }

    // Déplace le rectangle et redessine la sélection en fonction de la position
    // actuelle du curseur
    // TODO : Sélection sans clignotement --> ne dessiner que le rectangle ! Pas le reste !
    protected void selectMultiElement(int y1, int y2, boolean ctrlDown) {
        // Computes the rows spanned by two content y values. Example: y 30 and 75, borderTop 20,
        // ascent 12, step 20: start 22/20 = 1, end 67/20 = 3, so rows 1 to 3. Indexes outside the
        // list are skipped.
        @SuppressWarnings("unused")
        int pos = -1;
        int start, end;
        Vector newList = new Vector();
        if (y1 > y2) {
            start = (y2 - borderTop + myAscent) / (basicH + space);
            end = (y1 - borderTop + myAscent) / (basicH + space);
        } else {
            start = (y1 - borderTop + myAscent) / (basicH + space);
            end = (y2 - borderTop + myAscent) / (basicH + space);
        }
        for (pos = start; pos <= end; pos++) {
            @SuppressWarnings("boxing")
            Integer temp = pos;
            if (pos < 0 || pos >= list.size()) {
                continue;
            }
            newList.addElement(temp);
        }
        // The vector is replaced, not changed in place: with Control it becomes the flip preview,
        // otherwise it becomes the whole selection.
        if (ctrlDown) {
            ctrlSelectList = newList;
        } else {
            selectList = newList;
        }
    }

    /**
     * Inserts into ascending selectList. The scan starts at min(value, size), because a sorted
     * list of distinct non-negative indexes has at most value entries below value. Example:
     * [1,4,7] with 5 starts at 3, skips 7, and inserts at 2, giving [1,4,5,7].
     */
    protected void addElemInSelect(Integer insert) {
        int inte = insert.intValue();
        int length = Math.min(insert.intValue(), selectList.size());
        if (length == 0) {
            selectList.insertElementAt(insert, 0);
        } else {
            while (length > 0 && ((Integer) selectList.elementAt(length - 1)).intValue() > inte) {
                length--;
            }
            selectList.insertElementAt(insert, length);
        }
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        // Keeps elemP current for the next press and switches between the hand and default
        // cursors.
        if (!init || list.isEmpty()) {
            return;
        }

        elemP = elemPointed(event.getX(), event.getY());

        if (elemP != -1) {
            setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    // retourne l'element de la liste pointe (en comptant l'origine à 0)
    // renvoit -1 s'il ne pointe aucun element
    protected int elemPointed(int x, int y) {
        return elemPointed(x, y, false);
    }

    /**
     * Without drag, the row from y is clamped into the list and then hit-tested against the same
     * box drawString outlines. Example: y 50, borderTop 20, ascent 12, step 20: (50-20+12)/20 = 2.
     * An empty list clamps to -1 and returns -1. With drag, basicH is added and the result is an
     * insertion index clamped to 0 to list.size().
     */
    protected int elemPointed(int x, int y, boolean drag) {
        int inter;
        inter = -1;
        int pos = (y - borderTop + myAscent + vScroll.getValue() + (drag ? basicH : 0)) / (basicH + space);
        if (!drag) {
            if (pos < 0) {
                pos = 0;
            }
            if (pos >= list.size()) {
                pos = list.size() - 1;
            }
            int x0 = borderLeft - hScroll.getValue() - 3;
            int y0 = borderTop - myAscent + pos * (basicH + space) - vScroll.getValue();
            if (pos != -1 && x > x0 && x < x0 + ((Integer) sizeList.elementAt(pos)).intValue() + 5
                    && y > y0 && y < y0 + basicH + 1) {
                inter = pos;
            }
        } else {
            inter = pos;
            if (pos < 0) {
                inter = 0;
            }
            if (pos > list.size()) {
                inter = list.size();
            }
        }
        return inter;
    }

    public boolean inBox(int x, int y) {
        // True only strictly inside the one-pixel frame.
        return x > 0 && x < myWidth - 1 && y > 0 && y < myHeight - 1;
    }

    // pas tres malin... on devrait marcher sur les references
    // mais dans le cas present on ne veut pas toucher à la liste
    // List sans référence (variable locale) --> OK
    public void addElementList(String text, String label) {
        // Appends at the end of the list.
        addElementList(text, label, list.size());
    }

    /**
     * Inserts into list and sizeList at the same index. The stored width is the text width plus
     * the number margin, plus imgDelta for homework icon rows. maxWidthList only grows here, and
     * fntM must already be set by _init.
     */
    public void addElementList(String text, String label, int pos) {
        String sbuff[] = new String[2];
        sbuff[0] = text;
        sbuff[1] = label;
        list.insertElementAt(sbuff, pos);
        int temp = fntM.stringWidth(text) + headLine
                + ((isHomework && label.indexOf("hworkitem") == -1) ? imgDelta : 0);
        sizeList.insertElementAt(new Integer(temp), pos);
        maxWidthList = Math.max(maxWidthList, temp + borderLeft);
    }

    /**
     * Relies on selectList being ascending: each earlier removal shifts later rows up by one, so
     * the i-th selected index p now sits at p - i. Example: [2,5] removes index 2, then index 4.
     * yDragPos moves up for each removed row above it, so a drop still lands between the same
     * rows.
     */
    public void removeSelectElement() {
        int pos;
        for (int i = 0, inter = 0; i < selectList.size(); i++) {
            pos = ((Integer) selectList.elementAt(i)).intValue();
            // problème ici --> vecteur avec pleins d'infos pas à jour
            list.removeElementAt(pos - i);
            if (yDragPos >= pos - i + 1) {
                yDragPos--;
            }
            inter = maxWidthList - borderLeft;
            // The widest width is recomputed only when the removed row had the current maximum
            // width.
            if (inter == ((Integer) sizeList.elementAt(pos - i)).intValue()) {
                sizeList.removeElementAt(pos - i);
                this.updateMax();
            } else {
                sizeList.removeElementAt(pos - i);
            }
        }
        updateScrollbar();
        selectList.removeAllElements();
        select = false;
        notifyRepaintListener();
    }

    /**
     * Full rescan of the row widths; an empty list leaves the maximum at 0.
     */
    public void updateMax() // utilisé que lorsque l'on supprime la sélection
    {
        maxWidthList = 0;
        for (int i = 0; i < sizeList.size(); i++) {
            maxWidthList = Math.max(maxWidthList,
                    ((Integer) sizeList.elementAt(i)).intValue() + borderLeft);
        }
    }

    @Override
    public void setAnswer(String answer) {
    }

    @Override
    public boolean isContentModified() {
        return false;
    }

    // Partie drag and drop
    // si le drop est autorisé, cela déclare les données dans le vector
    @Override
    public boolean isDrop(MouseEvent me) {
        // Only a press on a row arms a drag. The first call publishes the selection to the drag
        // clipboard and sets hasInitModeDrop, which marks the drag as originating in this list.
        if (!isReadyToDrag) {
            return false;
        }
        if (!hasInitModeDrop) {
            hasInitModeDrop = true;
            setDnDClipboard();
        }
        return true;
    }

    @Override
    // se reinitialise dans tous les cas
    public void setDrop(String drag_source_name, String drag_source_page,
            boolean direct) {
        // A non-direct drop resets this list's drag state and hides the drop line.
        if (!direct) {
            hasInitModeDrop = false;
            line = false;
            notifyRepaintListener();
        }
    }

    @Override
    public void drawDragSelection(Graphics g, int xm, int ym,
            boolean forceRepaint, Component cmp) {
        // A single dragged row shows its text following the pointer. Several rows show 4-pixel
        // bars placed by their distance from the pressed row. Example: rows 3 and 5 with the press
        // on 3 and a 20-pixel step draw bars at ym and ym + 40.
        if (selectList.size() == 1) {
            g.setFont(fnt);
            g.setColor(colorText);
            int pos = ((Integer) selectList.elementAt(0)).intValue();
            g.drawString(((String[]) list.elementAt(pos))[0],
                    xm - initXDrag + borderLeft + 1 + headLine, ym);
        } else {
            g.setColor(colorMultiDrag);
            for (int i = 0; i < selectList.size(); i++) {
                int y = ((Integer) selectList.elementAt(i)).intValue();
                g.fillRect(xm - initXDrag + borderLeft + 1,
                        ym + (y - yDragPosStart) * (basicH + space),
                        ((Integer) sizeList.elementAt(y)).intValue()
                        - headLine, 4);

            }
        }
    }

    // il a un Cursor qui veut drop de l'information.
    // On determine si l'obtect target peut drop cette information.
    // autant de dragTarget que d'objets pouvant accepter des DnD le
    // principe est de définir un type (String) pour chaque ensemble de
    // composant pouvant etre echanges.
    // Chaque composant devra interrogé via ce type s'il peut avoir
    // le clipboard dnd.

    @Override
    public boolean isDragTarget() {
        // Refuses its own drag when noDropOnSelf is set, and otherwise accepts list or tree items
        // of the same domain.
        if (noDropOnSelf && hasInitModeDrop) {
            return false;
        }
        String domain = Parameters.getParameter(this, "domain",
                "no_domain");
        String type = Pack.getDnDClipboardType();
        if (type != null && type.equals("List_Item_" + domain)) {
            return true;
        }
        if (type != null && type.equals("Tree_Item_" + domain)) {
            return true;
        }
        return false;
    }

    // l'object reçoit location où l'information sera mise
    // il faut mémoriser le nom et la page où doit etre drop
    // l'information initiale (pour undo).
    // il y a également le fait de savoir si ce sera une copie ou
    // un move et la couche de gestion du DnD devra appelé dropDnDClipboard(
    // aussi bien qu'elle mettra du DnDClipboard (via paste) selon cette information.

    @Override
    public void setDrag(String drag_source_name, String drag_source_page,
            boolean direct) {
        // The source is recorded before the self-drop check, so mouseDragDrop can notify the
        // source even then.
        this.drag_source_name = drag_source_name;
        this.drag_source_page = drag_source_page;
        if (noDropOnSelf && hasInitModeDrop) {
            return;
        }
        if (!direct) {
            hasInitModeDrop = false;
            line = false;
            notifyRepaintListener();
        }
    }

    @Override
    public void mouseDragMove(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        // While hovering, an edge zone ELEMENTH pixels deep scrolls the list and shifts y by the
        // same amount, then the insertion index under the pointer is stored and the drop line
        // shown.
        if (noDropOnSelf && hasInitModeDrop) {
            return;
        }
        if (y < ELEMENTH && vScroll.isVisible()) {
            vScroll.setValue(vScroll.getValue() - ELEMENTH);
            y += ELEMENTH;
        } else if (y > myHeight - ELEMENTH && vScroll.isVisible()) {
            vScroll.setValue(vScroll.getValue() + ELEMENTH);
            y -= ELEMENTH;
        }
        yDragPos = elemPointed(x, y, true);
        line = true;
        notifyRepaintListener();
    }

    @Override
    public void mouseDragDrop(MouseEvent me) {
        if (noDropOnSelf && hasInitModeDrop) {
            return;
        }
        // savoir si on avait drop au sein de la liste
        if (hasInitModeDrop)// on drop dans la liste
        {
            removeSelectElement();
            if (yDragPos > list.size()) {
                yDragPos = list.size();
            }
            if (yDragPos < 0) {
                yDragPos = 0;
            }
        } else {
            selectList.removeAllElements();
            select = false;
            if (dragRemoveElement
                    && drag_source_page != null && drag_source_name != null) {
                Pack.sendMessageNow(myPage, myMagic, myName,
                        drag_source_page, myMagic, drag_source_name,
                        "dropDnDClipboard", null);
            }
        }
        // The selection is set to the drop index alone, so paths that insert at the first selected
        // index (pasteClipboard and the "addTextDrop" message) place the new rows there.
        selectList.addElement(new Integer(yDragPos));
        pasteDnDClipboard();
        if (sortOnDrop) {
            sort();
        }
        line = false;
        hasInitModeDrop = false;
        notifyRepaintListener();
    }

    /**
     * Selection sort by text, then label. sizeList is reordered alongside.
     */
    protected void sort() {
        // Each pass scans what remains of list (taille - i entries) for the smallest pair by
        // String.compareTo, then moves it and its width to the result. Strict comparison keeps the
        // first of equal pairs, and indexes in selectList are not remapped.
        Vector resVector = new Vector(list.size());
        Vector resSize = new Vector(sizeList.size());
        int taille = list.size();

        for (int i = 0; i < taille; i++) {
            String smallestTab[];
            int smallestI;

            smallestI = 0;
            smallestTab = (String[]) list.elementAt(smallestI);
            for (int j = 1; j < taille - i; j++) {
                String tab[];
                tab = (String[]) list.elementAt(j);
                if (smallestTab[0].compareTo(tab[0]) > 0
                        || (smallestTab[0].compareTo(tab[0]) == 0 && smallestTab[1].compareTo(tab[1]) > 0)) {
                    smallestI = j;
                    smallestTab = tab;
                }
            }
            resVector.addElement(smallestTab);
            list.removeElementAt(smallestI);
            resSize.addElement(sizeList.elementAt(smallestI));
            sizeList.removeElementAt(smallestI);
        }
        list = resVector;
        sizeList = resSize;
    }

    @Override
    public void sleep() {
        // While sleeping, scroll and key events are ignored.
        sleep = true;
    }

    @Override
    public void wakeUp() {
        sleep = false;
    }

    @Override
    public void mouseMovedNoFocus(MouseEvent me) {
    }

    @Override
    public boolean requestTAB() {
        return false;
    }

    /* Partie finale
     */
    @Override
    public void rcptMessage(String page, String magic, String name,
            String mess, Object o, Vector v) {
        // "addText" appends rows and scrolls to the bottom; "addTextDrop" inserts at the first
        // selected index. The payload is a Vector of Tree, and adding stops with the popup at
        // nb_max.
        if (mess == null) {
            return;
        }
        if (mess.equals("addText") || mess.equals("addTextDrop")) {
            int i = list.size();
            if (mess.equals("addTextDrop") && selectList.size() > 0) {
                i = ((Integer) selectList.elementAt(0)).intValue();
                selectList.removeAllElements();
            }
            Vector array;
            array = (Vector) o;
            if (array != null) {
                for (int j = 0; j < array.size(); j++) {
                    if (list.size() >= nb_max) {
                        popup();
                        break;
                    }
                    addElementList(((Tree) array.elementAt(j)).getName(),
                            ((Tree) array.elementAt(j)).getLabel(),
                            i++);
                }
                updateScrollbar(mess.equals("addText"));
                array = null;
                notifyRepaintListener();
            }
            return;
        }
        if (mess.equals("actionButton")) {
            // Runs the button action named by the text after '#' in the sender name.
            actionButton(name.substring(name.indexOf('#') + 1));
            return;
        }

        // Submission succeeds only when the row count lies within nb_min and nb_max: the labels
        // joined by ';' (for example "a;b;c") are sent under the "returnValue" name, with the
        // message name cut before its first underscore plus "_ack". Otherwise the popup is shown
        // and "_cancel" is sent.
        if (mess.equals("submitURL" + form + "_rqst")) {
            if (list.size() >= nb_min && list.size() <= nb_max) {
                String param[] = new String[2],
                        s = "";
                for (int i = 0; i < list.size(); i++) {
                    s += (i != 0 ? ";" : "") + ((String[]) list.elementAt(i))[1];
                }
                param[0] = Parameters.getParameter(this, "returnValue",
                        "items");
                param[1] = s;
                mess = mess.substring(0, mess.indexOf("_")) + "_ack";
                Pack.sendMessage(myPage, myMagic, myName, page, magic, name, mess, param);
                notifyRepaintListener(); // Change the set to read only at once
            } else {
                popup();
                mess = "submitURL" + form + "_cancel";
                Pack.sendMessage(myPage, myMagic, myName, page, magic, name, mess, null);
            }
        } else if (dragRemoveElement
                && mess.equals("dropDnDClipboard")) {
            removeSelectElement();
            notifyRepaintListener();
        }
    } // rcptMessage

    public void popup() {
        // The text vector holds the height, a "0" string, an empty string and the warning text.
        // The popup object is created once, after its parent parameter is set on the applet, and
        // the applet is asked to bring it to the front centered.
        Vector textVect = new Vector();
        textVect.addElement(Integer.valueOf(myHeight));
        textVect.addElement(String.valueOf(0)); //Don't know why its needed
        textVect.addElement("");
        textVect.addElement(popupText);
        Hashtable h1, h2;
        if (popup == null) {
            myApplet.setParameter(myName + "_popup_panelInt:fatherPopup",
                    myName);
            h1 = new Hashtable(3);
            h1.put("nameinstance", myName + "_popup");
            h1.put("class", "tree.PanelPopupTree");
            h1.put("alignTitle", "center");
            popup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup",
                    h1, myApplet);
        }
        h2 = new Hashtable(5);
        h2.put("name", myName + "_popup");
        h2.put("mediaPopup", popup);
        h2.put("title", popupTitle);
        h2.put("textVect", textVect);
        h2.put("x", new Integer(0));
        h2.put("y", new Integer(myHeight / 2));
        h2.put("posPopup", "center");
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                myApplet.myName, "putFront", h2);
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    public void actionButton(String s) {
        // "removeLeft" is the only action; it deletes the selected rows.
        if (s.equals("removeLeft")) {
            removeSelectElement();
        }
    }

    public void sendEval() {
        // Expands the action and evaluates it. "${label}" becomes the label of row elemP, a
        // backslash emits the next character literally, and a '$' not followed by '{' stays as
        // '$'. Example: "show(${label})" with label q7 gives "show(q7)". A missing '}' aborts
        // without evaluation, and characters below space are dropped.
        if (action == null || action.equals("")) {
            return;
        }
        BufferedReader br = new BufferedReader(new StringReader(action));
        StreamTokenizer st = new StreamTokenizer(br);
        StringBuffer sb = new StringBuffer();
        st.resetSyntax();
        st.wordChars(' ', 255);
        st.ordinaryChar('$');
        st.ordinaryChar('{');
        st.ordinaryChar('}');
        st.ordinaryChar('\\');

        int i = 0;
        try {
            st.nextToken();
            while (st.ttype != StreamTokenizer.TT_EOF) {
                while (st.ttype != '$' || i != 0) // Avoid \$
                {
                    if (st.ttype == StreamTokenizer.TT_EOF) {
                        break;
                    }
                    if (i == 0) {
                        if (st.ttype == StreamTokenizer.TT_WORD) {
                            sb.append(st.sval);
                        } else if (st.ttype == '{') {
                            sb.append("{");
                        } else if (st.ttype == '}') {
                            sb.append("}");
                        } else if (st.ttype == '\\') {
                            i = 1;
                        }

                    } else {
                        if (st.ttype == StreamTokenizer.TT_WORD) {
                            sb.append(st.sval);
                        } else if (st.ttype == '{') {
                            sb.append("{");
                        } else if (st.ttype == '}') {
                            sb.append("}");
                        } else if (st.ttype == '\\') {
                            sb.append("\\");
                        } else if (st.ttype == '$') {
                            sb.append("$");
                        }
                        i = 0;
                    }
                    st.nextToken();
                }

                if (st.nextToken() != '{') {
                    if (st.ttype != StreamTokenizer.TT_EOF) {
                        sb.append("$"); // just a $
                    } else {
                        break;
                    }
                } else {
                    // ${label} is replaced by the label of the pointed element
                    st.nextToken();
                    if (st.ttype == StreamTokenizer.TT_WORD) {
                        if (st.sval.equals("label")) {
                            sb.append(((String[]) list.elementAt(elemP))[1]);
                        }
                    }
                    if (st.nextToken() != '}') {
                        System.err.println("Error in parameter 'action' of "
                                + myName + ", } expected");
                        return;
                    }
                    st.nextToken();
                }
            }
        } catch (java.io.IOException ioe) {
            System.out.println("MediaTreeList: cannot read action");
        }
        Parser.eval(myPage, myMagic, myName, sb.toString());
    }

    @Override
    public void destroy() {
    }

    @Override
    public Point getAnchor() {
        // Reports Integer.MAX_VALUE for both anchor coordinates.
        return new Point(java.lang.Integer.MAX_VALUE, java.lang.Integer.MAX_VALUE);
    }

    @Override
    public boolean hasContentChanged() {
        return false;
    }
}
