/*
 * Wraps one piece of content shown by a TabEd owner: either a line of text drawn in a font, or a
 * media object built by MediaObjectFactory from a property table. The constructor picks TEXT or
 * MEDIA from the family name, sizes the cell and creates an off-screen image. getImage redraws
 * that image lazily whenever needRepaint is set or the media reports itself modified. Keyboard,
 * mouse, drag-and-drop, clipboard and menu calls go either to the TextFieldTabEd editor of
 * editable text or to the media; after each media call the cell validates the media, resizes
 * itself and its image to the media's size through redim, and flags a repaint if the media
 * changed. Key events reach a media cell only once setActive or gainedCursor has given it the
 * cursor.
 */
package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.media.MediaAnswerHTML;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaElementChem;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * The base class used for text
 * Compute Image for the text and activate a TextFieldTabEd
 */
public class Cell implements MouseMotionListener, MouseListener, KeyListener {

    /**
     * Cell geometry. size used for tablemode
     */
    public int myWidth, myHeight;
    /**
     * her own image
     */
    public Image img;
    /**
     * Graphics context to draw in the cell
     */
    protected Graphics g;
    /**
     * text internal value.
     */
    protected String val;
    /**
     * type of media object. 
     * "text" for texts
     * Maths, Chemistry, Molecule, Small, Table, Image, Plot, Slider...
     */
    protected String theFamily;
    /**
     * Text before the latest change, saved by setVal, by reset and by keyPressed before an
     * editable text cell handles a key; undo copies it back into val.
     */
    protected String undoText;
    /**
     * media cell contains media data and graphics elements to display/modify it
     * null for text cell
     */
    protected MediaObjectInterface media;
    /**
     * Values stored in type; any family other than "text" gives MEDIA, and a null family gives
     * TEXT.
     */
    public static final int TEXT = 11001;
    public static final int MEDIA = 11002;
    /**
     * Cell type: TEXT or MEDIA
     */
    public int type;

    /**
     * media resize according to the cell size
     */
    protected boolean followCellSize = true;

    /**
     * Set through setActive; a text cell takes keys only while active, and media receive presses,
     * releases, drags and pastes only while active.
     */
    public boolean active = false;

    /**
     * While true, setActive returns at once, so the active state is locked; setAlwaysActive
     * changes it, and getSelect reports false for such cells.
     */
    protected boolean alwaysActive = false;
    /**
     * pd prints only while this equals "debug", which is its starting value.
     */
    String console = "debug";
    /**
     * Editor of an editable text cell, built in the constructor and rebuilt by resize; it stays
     * null for non-editable text and for media cells, and every use sits behind a TEXT type and
     * edittext check.
     */
    protected TextFieldTabEd txtf;

    // background default color 
    public Color txtfBackColor = Color.white;
    // foreground default color
    Color txtfWriteColor = Color.black;
    // text
    Font ft;
    // text geometry
    FontMetrics fntM;
    /**
     * Font height in pixels, used for the text cell's height (plus 2) and for the vertical
     * placement in the alignment cases.
     */
    int fntMH;
    // text layout alignment
    int align;
// DRAWING : texts
    // the image need a redraw
    public boolean needRepaint;

    /**
     * Drawing state for text: selected with highlightText gives a blue background with white text,
     * and sleep turns it gray; readOnly is read only by selectAll, and selectable is only stored
     * and returned.
     */
    boolean selected = false;
    boolean readOnly = false;
    boolean selectable = true;
    boolean highlightText = true;
    // sleep state for texts
    boolean sleep = false;

    // specials test text cell modes
    public boolean edittext = true;
    // text attributes
    // text is bold
    public boolean boldText = false;
    // you can't drag the text (but you can copy or to_calc)
    public boolean noDrag = false;
    // no popupmenu
    public boolean noMenu = false;
    // text is an element name
    public boolean elementMode = false;
    // background mode
    public boolean backgrounded = false;
    boolean endInit = false;

    /**
     * Owning component; it is cast to TabEd for warnings, settings and size notices, and to
     * PanelApplet when building media and for the drag clipboard.
     */
    Component father;

    // the cell has the keyboard cursor
    boolean hasCursor = false;


    /*
     * anchor point of a text cell
     */
    Point textAnchor = new Point(0, 0);

    /**
     * if false no drag and drop for this cell
     */
    boolean useDnD = true;

    /**
     * Leaves all fields at their declared defaults, with no font metrics, image or media set up.
     */
    public Cell() {
    }

    /**
     * Builds an editable one-pixel text cell with an empty value on comp.
     */
    public Cell(Component comp) {
        this(1, 1, comp, "text", "");
    }

    /**
     * The shorter constructors all chain down to the full one, filling missing colours with null,
     * group and info with "", font settings and extra properties with null, and editable with
     * true.
     */
    public Cell(int wid, int hei, Component comp, String family, String value) {
        this(wid, hei, comp, family, value, (Color) null, (Color) null);
    }

    public Cell(int wid, int hei, Component comp, String family, String value, String group) {
        this(wid, hei, comp, family, value, null, null, group);
    }

    public Cell(int wid, int hei, Component comp, String family, String value, String group, Hashtable extraProperties) {
        this(wid, hei, comp, family, value, null, null, group, "", null, null, extraProperties);
    }

    public Cell(int wid, int hei, Component comp, String family, String value, Color bg,
            Color fg) {
        this(wid, hei, comp, family, value, bg, fg, "");
    }

    public Cell(int wid, int hei, Component comp, String family, String value, Color bg, Color fg, String group) {
        this(wid, hei, comp, family, value, bg, fg, group, "");
    }

    public Cell(int wid, int hei, Component comp, String family, String value, Color bg, Color fg, String group, String info) {
        this(wid, hei, comp, family, value, bg, fg, group, info, null, null, null);
    }

    /**
     * Builds the cell with editing enabled.
     */
    public Cell(int wid, int hei, Component comp, String family, String value, Color bg, Color fg, String group, String info, String fontSize, String fontFace, Hashtable extraProperties) {
        this(wid, hei, comp, family, value, bg, fg, group, info, fontSize, fontFace, extraProperties, true);
    }

    /**
     * Sets up either a text cell, whose size comes from the measured string, or a media cell of
     * wid by hei that may then take the size the media object settles on.
     */
    public Cell(int wid, int hei, Component comp, String family, String value, Color bg, Color fg, String group, String info, String fontSize, String fontFace, Hashtable extraProperties, boolean editable) {
        this.father = comp;
        this.edittext = editable;
        // A null or non-numeric fontSize falls back to 12, and the string itself becomes "12" so
        // the media branch passes a number on; for example "abc" gives a 12-point font.
        int fontsize=12;
        try {
            fontsize=Integer.parseInt(fontSize);
        }catch(Exception e){
            fontSize="12";
            fontsize = Integer.parseInt(fontSize);
        }
        // A null face becomes "", so neither Font nor the media table receives null.
        if (fontFace==null) fontFace="";

        // This cast throws ClassCastException unless comp is a TabEd; the owner's highlighting
        // choice is copied once and later changes to it are not followed.
        highlightText = ((TabEd) comp).highlightText;
        theFamily = family;
        if (family != null) {
            type = (family.equals("text")) ? TEXT : MEDIA;
        } else {
            type = TEXT;
        }
        // Negative sizes become 2; zero is left as it is.
        if (wid < 0) {
            wid = 2;
        }
        if (hei < 0) {
            hei = 2;
        }
        needRepaint = true;
        // Only a non-null colour replaces the field defaults of a white background and black text.
        if (bg != null) {
            txtfBackColor = bg;
        } else {
            bg = Color.white;
        }
        if (fg != null) {
            txtfWriteColor = fg;
        } else {
            fg = Color.black;
        }
        if (type == TEXT) {
            // Each flag is true only when its key maps to the exact string "true"; a missing key
            // or any other value, including "TRUE", leaves it false. An "fgcolor" entry is decoded
            // with black as the fallback.
            if (extraProperties != null) {
                String TRUE = "true";
                boldText = (TRUE.equals(extraProperties.get("bold")));
                noDrag = (TRUE.equals(extraProperties.get("nodrag")));
                noMenu = (TRUE.equals(extraProperties.get("nomenu")));
                elementMode = (TRUE.equals(extraProperties.get("elem")));
                backgrounded = (TRUE.equals(extraProperties.get("backgrounded")));
                if (extraProperties.get("fgcolor") != null) {
                    TabEd tabc = (TabEd) father;
                    txtfWriteColor = PanelApplet.decodeColor((String) extraProperties.get("fgcolor"), Color.black);
                }
            }
            // Backgrounded text is drawn in light gray, overriding any colour set above.
            if (backgrounded) {
                txtfWriteColor = new Color(224, 224, 224);
            }
            // In element mode the value is a 1-based element number turned into its symbol: "1"
            // reads entry 0 of the symbol list. A bad number is reported and value stays unchanged;
            // the cell also becomes non-editable.
            if (elementMode) {
                this.edittext = false;
                try {
                    int zz = Integer.parseInt(value);
                    value = MediaElementChem.list_element_symbol[zz - 1];
                } catch (Exception e) {
                    ((TabEd) father).exception("bad value for elem=" + value, e);
                }
            }
            if (boldText) {
                ft = new Font(fontFace, Font.BOLD, fontsize);
            } else {
                ft = new Font(fontFace, Font.PLAIN, fontsize);
            }
            // The font is measured on the component's own Graphics because no image exists yet;
            // the width is the pixel width of the value and the height adds 2 to the font height.
            g = comp.getGraphics();
            g.setFont(ft);
            fntM = g.getFontMetrics();
            fntMH = fntM.getHeight();
            myWidth = fntM.stringWidth(value);
            myHeight = fntMH + 2;
            // An empty value measures 0 wide; forcing 1 keeps the image at least one pixel wide.
            if (myWidth == 0) {
                myWidth = 1;
            }
            img = null;
            // Only editable text gets its own image and editor; otherwise img stays null and g
            // keeps the component's Graphics, which the private drawImage then draws on.
            if (edittext) {
                img = comp.createImage(myWidth, myHeight);
                // If the image cannot be created the constructor stops here, leaving val unset and
                // align at 0.
                if (img == null) {
                    this.pd("PB WITH GRAPHICS 1");
                    return;
                }
                txtf = new TextFieldTabEd(value, 0, "", img, ft);
                g = img.getGraphics();
                g.setFont(ft);
                // Clears the new image to the background colour.
                g.setColor(txtfBackColor);
                g.fillRect(0, 0, myWidth, myHeight);
            }
            val = value;
            // centered text
            align = 11;
            needRepaint = true;
        } else {
            {
                // image drawing for media
                img = comp.createImage(wid, hei);
                // The media branch stops early when the first image cannot be made, so media stays
                // null.
                if (img == null) {
                    this.pd("PB WITH GRAPHICS 2");
                    return;
                }
                g = img.getGraphics();
                myWidth = wid;
                myHeight = hei;
                // A given extraProperties table is used itself rather than copied, so the keys
                // added below appear in the caller's table afterwards.
                Hashtable hparam = new Hashtable(1);
                if (extraProperties != null) {
                    hparam = extraProperties;
                }
                hparam.put("name", family);
                // Width, height and colours from the caller win and are filled in only when
                // absent, while name, group, info, fontFace and fontSize are always overwritten.
                // Colours are written as "#" followed by the Parameters.intToHex form of red,
                // green and blue.
                if (!hparam.containsKey("height")) {
                    hparam.put("height", "" + hei);
                }
                if (!hparam.containsKey("width")) {
                    hparam.put("width", "" + wid);
                }
                hparam.put("group", group);
                hparam.put("info", info);
                if (!hparam.containsKey("fgcolor")) {
                    hparam.put("fgcolor", "#" + Parameters.intToHex(txtfWriteColor.getRed()) + Parameters.intToHex(txtfWriteColor.getGreen()) + Parameters.intToHex(txtfWriteColor.getBlue()));
                }
                if (!hparam.containsKey("bgcolor")) {
                    hparam.put("bgcolor", "#" + Parameters.intToHex(txtfBackColor.getRed()) + Parameters.intToHex(txtfBackColor.getGreen()) + Parameters.intToHex(txtfBackColor.getBlue()));
                }
                hparam.put("fontFace", fontFace);
                hparam.put("fontSize", fontSize);
                // initial value of the media
                if (!value.equals("")) {
                    hparam.put("RECALL", value);
                }

                // When the Pack check for this key returns false, the same colours are also
                // offered as "backcolor" and "pencolor", again without replacing values the caller
                // gave.
                if (!Pack.removeFix("fix0277")) {
                    if (!hparam.containsKey("backcolor")) {
                        hparam.put("backcolor", "#" + Parameters.intToHex(txtfBackColor.getRed()) + Parameters.intToHex(txtfBackColor.getGreen()) + Parameters.intToHex(txtfBackColor.getBlue()));
                    }
                    if (!hparam.containsKey("pencolor")) {
                        hparam.put("pencolor", "#" + Parameters.intToHex(txtfWriteColor.getRed()) + Parameters.intToHex(txtfWriteColor.getGreen()) + Parameters.intToHex(txtfWriteColor.getBlue()));
                    }

                }

                // The factory builds the media from the table and the owner; it is marked modified
                // so the first getImage paints it, then asked to take the requested size and to
                // lay itself out on the image's Graphics.
                media = MediaObjectFactory.getMediaObject(hparam,
                        (PanelApplet) father);
                media.setModified(true);
                media.resize(wid, hei);
                media.validate(g);

                // REDIM 
                myHeight = media.getHeight();
                myWidth = media.getWidth();
                // The media may settle on another size; for example asking for 200 by 100 and
                // getting 240 by 100 flushes the first image and makes a 240 by 100 one.
                if ((myWidth != wid) || (myHeight != hei)) {
                    if (img != null) {
                        img.flush();
                    }
                    img = comp.createImage(myWidth, myHeight);
                    if (img == null) {
                        this.pd("PB WITH GRAPHICS 3 w=" + myWidth + " h=" + myHeight + " c=" + comp);
                        return;
                    }
                    g = img.getGraphics();
                }
            }
        }
    }

    /**
     * Prints z with a "Cell" prefix to standard output only while console equals "debug"; z must
     * then not be null, since toString is called on it.
     */
    public void pd(Object z) {

        if (console.equals("debug")) {
            System.out.println("Cell\t:" + z.toString());
        }
    }

    /**
     * Looks up a public field of the runtime class by name through reflection and prints its
     * value; a missing or non-public field, or any other failure, prints nothing.
     */
    public void pds(String s) {
        Class cc = this.getClass();
        try {
            Field f = cc.getField(s);
            System.out.println(s + "=" + f.get(this));
        } catch (Exception e) {
        }
    }

    /**
     * Prints z only for cells whose text is exactly "five"; a null val prints nothing.
     */
    public void _pd(Object z) {
        if (val != null) {
            if (val.equals("five")) {
                System.out.println("Cell five\t:" + z.toString());
            }
        }
    }

    /**
     * Redraws lazily: text cells only when needRepaint is set, media cells also whenever the media
     * reports itself modified; the stored image is returned either way.
     */
    public Image getImage() {
        if (needRepaint || ((type != TEXT) && media.isModified())) {
            drawImage();
        }
        return img;
    }

    /**
     * draw the cell image on his internal Graphics
     */
    private void drawImage() {
        // Background: blue when selected with highlighting on, gray instead while also asleep,
        // otherwise the cell colour. Text: white on the highlight, gray while asleep, otherwise
        // the cell's text colour.
        if (type == TEXT) {
            if (sleep && selected && highlightText) {
                g.setColor(Color.gray);
            } else if (selected && highlightText) {
                g.setColor(Color.blue);
            } else {
                g.setColor(txtfBackColor);
            }
            g.fillRect(0, 0, myWidth, myHeight);
            if (selected && highlightText) {
                g.setColor(Color.white);
            } else {
                if (sleep) {
                    g.setColor(Color.gray);
                } else {
                    g.setColor(txtfWriteColor);
                }
            }
            // Worked case 11: with myWidth 60, text width 40, myHeight 17 and font height 15, x =
            // 30 - 20 = 10 and y = 8 + 7 = 15, and the baseline is then placed 2 pixels higher, at
            // 13.
            int x = 0, y = 0;
            int sW = fntM.stringWidth(val);
            // alignment: 3-5 left, 6-8 right, 9-11 centered; top, bottom, middle in each group
            switch (align) {
                case 3:
                    x = 0;
                    y = fntMH;
                    break;
                case 4:
                    x = 0;
                    y = myHeight;
                    break;
                case 5:
                    x = 0;
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
                case 6:
                    x = myWidth - sW;
                    y = fntMH;
                    break;
                case 7:
                    x = myWidth - sW;
                    y = myHeight;
                    break;
                case 8:
                    x = myWidth - sW;
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
                case 9:
                    x = (myWidth / 2) - (sW / 2);
                    y = fntMH;
                    break;
                case 10:
                    x = (myWidth / 2) - (sW / 2);
                    y = myHeight;
                    break;
                case 11:
                    x = (myWidth / 2) - (sW / 2);
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
            }
            // Bottom-aligned cases use myHeight as y, so after the 2-pixel lift the baseline sits
            // 2 pixels above the bottom edge.
            g.drawString(val, x, y - 2);
        } else {
            // A missing image is only reported to the owner; drawing goes on.
            if (img == null) {
                ((TabEd) father).warn("BUG Image null in drawImage media=" + media + "  mediaRecall=" + media.getAnswer() + " father=" + father
                        + " cell=" + this + " nbImages=" + PanelApplet.nbImages);
            }

            // A fresh Graphics is taken from the image each time; redim may then swap in a new
            // image and Graphics sized to the media, so the white fill and the paint below use
            // whatever g holds after it.
            g = img.getGraphics();

            if (g == null) {
                ((TabEd) father).warn("BUG getGraphics=null in drawImage img=" + img + " media=" + media + "  mediaRecall=" + media.getAnswer() + " father=" + father
                        + " cell=" + this + " nbImages=" + PanelApplet.nbImages);
            }

            media.validate(g);
            // REDIM 
            redim();

            g.setColor(Color.white);
            try {
                // The fill runs under a catch, so a failing fill only prints its stack trace and
                // the media is still painted.
                g.fillRect(0, 0, myWidth, myHeight);
            } catch (Exception eeee) {
                eeee.printStackTrace();
            }

            media.paint(g, active, false);
        }
        // Only this method clears needRepaint; drawing to an outside Graphics through the public
        // drawImage leaves it set.
        needRepaint = false;
    }

    /**
     * Draws onto a caller-supplied Graphics with trueWhite set, so media implementing
     * MediaPrintable use printMedia.
     */
    public void drawImage(Graphics gg) {
        drawImage(gg, true);
    }

    /**
     * Same colour and alignment rules as the private drawImage, but drawn at the origin of gg,
     * leaving img and needRepaint untouched; the font is set on gg since it is not the cell's own
     * Graphics.
     */
    public void drawImage(Graphics gg, boolean trueWhite) {
        if (type == TEXT) {
            if (sleep && selected && highlightText) {
                gg.setColor(Color.gray);
            } else if (selected && highlightText) {
                gg.setColor(Color.blue);
            } else {
                gg.setColor(txtfBackColor);
            }
            ((TabEd) father).debugGwen("selected=" + selected + " highlightText=" + highlightText);
            gg.fillRect(0, 0, myWidth, myHeight);
            if (selected && highlightText) {
                gg.setColor(Color.white);
            } else {
                if (sleep) {
                    gg.setColor(Color.gray);
                } else {
                    gg.setColor(txtfWriteColor);
                }
            }
            gg.setFont(ft);
            int x = 0, y = 0;
            int sW = fntM.stringWidth(val);
            switch (align) {
                case 3:
                    x = 0;
                    y = fntMH;
                    break;
                case 4:
                    x = 0;
                    y = myHeight;
                    break;
                case 5:
                    x = 0;
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
                case 6:
                    x = myWidth - sW;
                    y = fntMH;
                    break;
                case 7:
                    x = myWidth - sW;
                    y = myHeight;
                    break;
                case 8:
                    x = myWidth - sW;
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
                case 9:
                    x = (myWidth / 2) - (sW / 2);
                    y = fntMH;
                    break;
                case 10:
                    x = (myWidth / 2) - (sW / 2);
                    y = myHeight;
                    break;
                case 11:
                    x = (myWidth / 2) - (sW / 2);
                    y = (myHeight / 2) + (fntMH / 2);
                    break;
            }
            gg.drawString(val, x, y - 2);
        } else {
            // Layout runs against the outside Graphics, yet redim still resizes the cell's own
            // image and notifies the owner when the media size changed.
            media.validate(gg);
            // REDIM 
            redim();

            gg.setColor(Color.white);
            gg.fillRect(0, 0, myWidth, myHeight);
            // With trueWhite, MediaPrintable media draw through printMedia; other media, and any
            // call with trueWhite false, use paint with the current active state.
            if (trueWhite && (media instanceof MediaPrintable)) {
                ((MediaPrintable) media).printMedia(gg);
            } else {
                media.paint(gg, active, false);
            }
        }
    }

    /**
     * set if the cell is active. each mouse_pressed set the cell active
     */
    public void setActive(boolean bool) {
        // An always-active cell ignores every call, including deactivation.
        if (alwaysActive) {
            return;
        }

        active = bool;
        // Activating a media cell gives it the cursor the first time, lays it out and resizes; a
        // repaint is then flagged only when the media reports a change, otherwise the method
        // returns early.
        if (active)
        {
            if (type != TEXT) {
                if (!hasCursor) {
                    // This branch runs when media is present or the Pack check for this key
                    // returns true.
                    if (Pack.removeFix("fix0159") || media != null) {
                        media.gainedCursor();
                        media.validate(g);
                        // REDIM 
                        redim();
                    }
                    hasCursor = true;
                }
                if (Pack.removeFix("fix0159") || media != null) {
                    if (!media.isModified()) {
                        return;
                    }
                    needRepaint = true;
                }
            }
        } else
        {
            // Deactivating an editable text cell commits the editor's text into val, which drawing
            // and getRecall read.
            if (type == TEXT) {
                if (edittext) {
                    val = txtf.getText();
                }
            } else {
                // A media cell that held the cursor loses it and is laid out again; redim(false)
                // does not call updateCellSize, and the owner is told through resetCellSize
                // instead.
                if (hasCursor) {
                    if (Pack.removeFix("fix0159") || media != null) {
                        media.lostCursor();
                        media.validate(g);
                        // REDIM 
                        redim(false);
                    }
                    ((TabEd) father).resetCellSize(this);
                    hasCursor = false;
                }
                if ((Pack.removeFix("fix0159") || media != null) && media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * Text cells always accept; a media cell asks the media and keeps the answer in hasCursor, and
     * once the cursor is held it returns true without asking again.
     */
    public boolean gainedCursor() {
        if (type == TEXT) {
            return true;
        }
        if (!hasCursor) {
            hasCursor = media.gainedCursor();
            return hasCursor;
        }
        return true;
    }

    /**
     * Both branches let setActive run while the flag is false: switching off clears the flag
     * first, switching on activates first and then locks. For example setAlwaysActive(true) on a
     * normal cell activates it, after which setActive(false) does nothing.
     */
    public void setAlwaysActive(boolean k) {
        if (alwaysActive) {
            alwaysActive = k;
            setActive(k);
        } else {
            setActive(k);
            alwaysActive = k;
        }
    }

    /**
     * Returns null for text cells whatever the media field holds.
     */
    public MediaObjectInterface getMedia() {
        if (type == TEXT) {
            return null;
        }
        return media;
    }

    /**
     * Use only to put a media object in the cell
     */
    public void setMedia(MediaObjectInterface m) {
        // always destroy the old one...
        if (media != null) {
            media.destroy();
            media = null;
        }
        // A cell that is already media just takes the new object, lays it out and adopts its size;
        // m must not be null.
        if (type != TEXT) {
            media = m;
            media.validate(g);
            // REDIM 
            redim();
            needRepaint = true;
            return;
        }
        // A text cell turns into MEDIA: the new media is sized to the text cell's current box, a
        // new image is made at the size the media then reports, and the family name stays as it
        // was.
        type = MEDIA;
        media = m;
        media.setModified(true);
        media.resize(myWidth, myHeight);
        media.validate(g);
        myHeight = media.getHeight();
        myWidth = media.getWidth();
        img = father.createImage(myWidth, myHeight);
        if (img == null) {
            this.pd("PB WITH GRAPHICS 3 w=" + myWidth + " h=" + myHeight + " father=" + father);
            return;
        }
        g = img.getGraphics();
        media.validate(g);
        // REDIM 
        redim();
        needRepaint = true;
    }

    /**
     * return if the cell is always active
     */
    public boolean getAlwaysActive() {
        return alwaysActive;
    }

    /**
     * return if the cell is active
     */
    public boolean getActive() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * set the text alignment code
     */
    public void setAlign(int a) {
        align = a;
    }

    public int getAlign() {
// Only for texts 
        return align;
    }

    public void setSelect(boolean b) {
        selected = b;
        //redraw only if type != MEDIA
        if (type == TEXT) {
            needRepaint = true;
        }
    }

    /**
     * Always-active cells are reported as not selected whatever selected holds.
     */
    public boolean getSelect() {
        if (alwaysActive) {
            return false;
        }
        return selected;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    /**
     * Does nothing; the font stays the one set at construction.
     */
    public void setFont(String fontname) {
    }

    /**
     * Reports the pending-repaint flag, not whether the content changed; isContentModified and
     * hasContentChanged cover content.
     */
    public boolean isModified() {
        return needRepaint;
    }

    public int getType() {
        return type;
    }

    public String getFamily() {
        return theFamily;
    }

    /**
     * return the name of the media
     * return "text" for a text cell
     */
    public String getMediaName() {
        // Only media that are PanelApplet instances give a name; other media, or none, give "".
        if (type == TEXT) {
            return "text";
        }
        if (media != null) {
            if (media instanceof PanelApplet) {
                return ((PanelApplet) media).getName();
            }
        }
        return "";
    }

    /**
     * set the text;
     * bugs for other than text
     */
    public void setVal(String value) {
        // The previous text is kept for undo before val is replaced.
        undoText = val;
        val = value;
        needRepaint = true;
    }

    /**
     * Text cells use the font metrics; media cells ask the media, which must not be null.
     */
    public int getAscent() {
        if (type == TEXT) {
            return fntM.getAscent();
        } else {
            return media.getAscent();
        }
    }

    public int getDescent() {
        if (type == TEXT) {
            return fntM.getDescent();
        } else {
            return media.getDescent();
        }
    }

    /**
     * Non-editable text is parsed from val with Double.valueOf: "3.5" gives 3.5, while "abc", null
     * or any other failure gives NaN. Editable text and media do their own interpretation, with
     * forceinterpretation passed on.
     */
    public double getContentDouble(boolean forceinterpretation) {
        if (type == TEXT) {
            if (edittext) {
                return txtf.getContentDouble(forceinterpretation);
            } else {
                double a = 0;
                try {
                    a = Double.valueOf(val);
                } catch (Exception e) {
                    a = Double.NaN;
                }
                return a;
            }
        } else {
            return media.getContentDouble(forceinterpretation);
        }
    }

    /**
     * Defaults to forced interpretation, as getContentText does.
     */
    public double getContentDouble() {
        return getContentDouble(true);
    }

    public String getContentText(boolean forceinterpretation) {
        if (type == TEXT) {
            if (edittext) {
                return txtf.getContentText(forceinterpretation);
            } else {
                return val;
            }
        } else {
            return media.getContentText(forceinterpretation);
        }
    }

    public String getContentText() {
        return getContentText(true);
    }

    /**
     * Non-editable text always reports "string".
     */
    public String getContentType(boolean forceinterpretation) {
        if (type == TEXT) {
            if (edittext) {
                return txtf.getContentType(forceinterpretation);
            } else {
                return "string";
            }
        } else {
            return media.getContentType(forceinterpretation);
        }
    }

    public Object getContentObject(boolean forceinterpretation) {
        if (type == TEXT) {
            if (edittext) {
                return txtf.getContentObject(forceinterpretation);
            } else {
                return val;
            }
        } else {
            return media.getContentObject(forceinterpretation);
        }
    }

    /**
     * For text, the editor is rebuilt from val on the current image and a repaint is flagged.
     * Media follow only when resizable and followCellSize is true, and the cell then takes
     * whatever size the media chose.
     */
    public void resize(int wid, int hei) {
        if (type == TEXT) {
            redim(wid, hei);
            if (edittext && ft != null) {
                txtf = new TextFieldTabEd(val, 0, "", img, ft);
            }
            needRepaint = true;
        } else {
            if (media.isResizable() && followCellSize) {
                media.resize(wid, hei);
                // REDIM 
                redim();
            }
        }
    }

    /**
     * copy this media data in the globale clipboard
     */
    public void copyClipboard() {
        // Non-editable text has no editor, so its content goes straight to the owner's clipboard
        // without forced interpretation: type "string", the parsed number or NaN, and val as both
        // text and object.
        if (type == TEXT) {
            if (edittext) {
                txtf.copyClipboard();
            } else {
                ((TabEd) father).setClipboard(getContentType(false), getContentDouble(false), getContentText(false), getContentObject(false));
            }
        } else {
            media.copyClipboard();
        }
    }

    /**
     * Non-editable text cells ignore cut.
     */
    public void cutClipboard() {
        if (type == TEXT) {
            if (edittext) {
                txtf.cutClipboard();
            }
        } else {
            media.cutClipboard();
        }
    }

    /**
     * paste data to the cell
     * the cell is able to paste data to the currrent position
     */
    public void pasteClipboard(String type, double contentDouble, String contentText, Object contentObject) {
        // Inactive cells ignore pastes; the parameter named type hides the field, so this.type is
        // the cell's type.
        if (active) {
            if (this.type == TEXT) {
                if (edittext) {
                    txtf.pasteClipboard(type, contentDouble, contentText, contentObject);
                }
            } else {
                media.pasteClipboard(type, contentDouble, contentText, contentObject);
            }
        }
    }

    public int getWidth() {
        return myWidth;
    }

    public int getHeight() {
        return myHeight;
    }

    /**
     * Text cells return val, so an editable cell's edits show here once setActive(false) has
     * copied them in.
     */
    public String getRecall() {
        if (type == TEXT) {
            return val;
        } else {
            return media.getText();
        }
    }

    /**
     * The answer methods go to the media whatever the cell type; without media, feedback is null
     * and the answers are empty strings.
     */
    public String getAnswerFeedback() {
        if (media == null) {
            return null;
        }
        return media.getAnswerFeedback();
    }

    public String getAnswer() {
        if (media == null) {
            return "";
        }
        return media.getAnswer();
    }

    /**
     * Media with their own HTML form supply it; others are wrapped in math tags, with special
     * characters escaped through HtmlTokenizer when the Pack check for this key returns false, and
     * passed raw otherwise.
     */
    public String getAnswerHTML() {
        if (media == null) {
            return "";
        }
        if (media instanceof MediaAnswerHTML) {
            return ((MediaAnswerHTML) media).getHtml3Answer();

        } else {
            if (!Pack.removeFix("fix0086")) {
                return "<math>" + HtmlTokenizer.toSpecialHtmlChars(media.getAnswer()) + "</math>";
            }
            return "<math>" + media.getAnswer() + "</math>";
        }

    }

    public String getText() {
        if (media == null) {
            return "";
        }
        return media.getText();
    }

    /**
     * Text cells return the textAnchor field itself with x set to the font ascent and y left as
     * stored, so a caller changing the returned Point changes the cell's anchor.
     */
    public Point getAnchor() {
        if (type == TEXT) {
            textAnchor.x = getAscent();
            return textAnchor;

        } else {
            return media.getAnchor();
        }
    }

    /**
     * only the redim for mediaobject:
     * resize the cell and its image to the media size
     */
    protected void redim() {
        // Uses the media's current size and notifies the owner; with no media nothing happens.
        redim(true);
    }

    /**
     * modifParent false leaves out the updateCellSize notice.
     */
    protected void redim(boolean modifParent) {
        if (media != null) {
            redim(media.getWidth(), media.getHeight(), modifParent);
        }
    }

    protected void redim(int wid, int hei) {
        redim(wid, hei, true);
    }

    /**
     * Text cells are never resized here, and an unchanged size returns at once, so calling it
     * after every media event does work only when the media really changed size; then the old
     * image is flushed, replaced at the new size, g taken from it and a repaint flagged.
     */
    protected void redim(int wid, int hei, boolean modifParent) {
        if (type == TEXT) {
            return;
        }
        if ((myWidth == wid) && (myHeight == hei)) {
            return;
        }
        myWidth = wid;
        myHeight = hei;
        if (img != null) {
            img.flush();
            img = null;
        }
        // Two images are requested; the second replaces the first when it exists, and if it is
        // null a warning goes to the owner and the first one is kept.
        img = father.createImage(myWidth, myHeight);
        Image im2 = father.createImage(myWidth, myHeight);
        if (im2 == null) {
            ((TabEd) father).warn("BUG create Image returned null  media=" + media + "  mediaRecall=" + media.getAnswer() + " father=" + father
                    + " cell=" + this + " nbImages=" + PanelApplet.nbImages);

        } else {
            img = im2;
        }
        g = img.getGraphics();
        needRepaint = true;
        // updateCellSize hands the resized cell to the owner.
        if (modifParent) {
            ((TabEd) father).updateCellSize(this);
        }
    }

    public void keyPressed(KeyEvent e) {
        // Key events reach a text cell only while it is active, a media cell only while it holds
        // the cursor.
        if ((type == TEXT) ? !active : !hasCursor) {
            return;
        }
        // Text saves the editor's text before the key for undo; media get the key followed by
        // layout, resize and the repaint check.
        if (type == TEXT) {
            if (edittext) {
                undoText = txtf.getText();
                txtf.keyPressed(e);
            }
        } else {
            media.keyPressed(e);
            media.validate(g);
            // REDIM 
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    /**
     * Only media cells holding the cursor receive typed and released keys; text cells take all
     * their keys through keyPressed.
     */
    public void keyTyped(KeyEvent e) {
        if (!hasCursor) {
            return;
        }
        if (type != TEXT) {
            media.keyTyped(e);
            media.validate(g);
            // REDIM 
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        if (!hasCursor) {
            return;
        }
        if (type != TEXT) {
            media.keyReleased(e);
            media.validate(g);
            // REDIM 
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }

        }
    }

    /**
     * A press activates an inactive cell first, which for media also hands it the cursor, then
     * goes to the editor at the press coordinates or to the media. An always-active cell that is
     * not active stays inactive, so the press is dropped.
     */
    public void mousePressed(MouseEvent e) {
        if (!active) {
            setActive(true);
        }
        if (type == TEXT) {
            if (active && edittext) {
                txtf.myMousePressed(e.getX(), e.getY());
            }
        } else {
            if (active) {
                media.mousePressed(e);
                if (media != null) {
                    media.validate(g);
                    // REDIM 
                    redim();
                    if (media.isModified()) {
                        needRepaint = true;
                    }
                }
            }
        }
    }

    /**
     * Moves reach the media whether or not the cell is active; text cells ignore them.
     */
    public void mouseMoved(MouseEvent e) {
        if (type != TEXT) {
            media.mouseMoved(e);
            media.validate(g);
            // REDIM 
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    /**
     * Clicks, like moves, reach the media without any active check.
     */
    public void mouseClicked(MouseEvent e) {
        if (type != TEXT) {
            media.mouseClicked(e);
            media.validate(g);
            // REDIM 
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    /**
     * Releases reach media only while the cell is active.
     */
    public void mouseReleased(MouseEvent e) {
        if (type == TEXT) {
            ((TabEd) father).debugGwen("mouseReleased in text cell");
            return;
        } else {
            if ((media != null) && active) {
                media.mouseReleased(e);
                if (media != null) {
                    media.validate(g);
                    // REDIM 
                    redim();

                    if (media.isModified()) {
                        needRepaint = true;
                    }
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (type != TEXT) {
            if (media != null) {
                media.mouseEntered(e);
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    public void mouseExited(MouseEvent e) {
        if (type != TEXT) {
            if (media != null) {
                media.mouseExited(e);
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * Drags reach the media only while active, yet the media is laid out and resized on every
     * drag.
     */
    public void mouseDragged(MouseEvent e) {
        if (type == TEXT) {
            if (active && edittext) {
                txtf.myMouseDragged(e.getX(), e.getY());
            }
        } else {
            if (media != null) {
                if (active) {
                    media.mouseDragged(e);
                }
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    // not used for texts
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Only media that implement MouseWheelListener get wheel events.
        if (type != TEXT) {
            if (media != null) {
                if (media instanceof MouseWheelListener) {
                    ((MouseWheelListener) media).mouseWheelMoved(e);
                    media.validate(g);
                    // REDIM 
                    redim();
                    if (media.isModified()) {
                        needRepaint = true;
                    }
                }
            }
        }
    }

    /**
     * if the cell has not the focus send the event to the media
     */
    public void mouseMovedNoFocus(MouseEvent e) {
        // Passed on without any active or cursor check.
        if (type != TEXT) {
            if (media != null) {
                media.mouseMovedNoFocus(e);
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * Specific action for the cell. Used for popup menu
     * code is a key for the wanted action.
     */
    public void onEvent(int code) {
        // The media is marked modified before the code runs, so unless the media clears that flag
        // the cell repaints afterwards.
        if (type != TEXT) {
            if (media != null) {
                media.setModified(true);
                media.onEvent(code);
                media.validate(g);
                // REDIM 
                redim();

                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * undo last action
     */
    public void undo() {
        // Text takes back the saved text; media get the undo code through onEvent, which already
        // lays out and resizes, and are then checked once more.
        if (type == TEXT) {
            val = undoText;
            undoText = val;

            needRepaint = true;
        } else {
            if (media != null) {
                // undo event code
                onEvent(3003);
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * reset last action
     */
    public void reset() {
        // Text is emptied, with the old text kept for undo.
        if (type == TEXT) {
            undoText = val;
            val = "";
            needRepaint = true;
        } else {
            if (media != null) {
                // reset event code
                onEvent(3002);
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /**
     * Text replaces val without saving it for undo; media take the answer and are laid out and
     * resized, with no repaint flag set here.
     */
    public void setAnswer(String s) {
        if (type == TEXT) {
            val = s;
            needRepaint = true;
        } else {
            if (media != null) {
                media.setAnswer(s);
                media.validate(g);
                // REDIM 
                redim();
            }
        }
    }

    /**
     * use the validate media method after a variable change
     */
    public void validate() {
        // Text cells have no media, so nothing happens for them.
        if (media != null) {
            media.validate(g);
            // REDIM 
            redim();
            if ((media != null) && media.isModified()) {
                needRepaint = true;
            }
        }
    }

    /**
     * Text cells never report content changes; for media cells both this and hasContentChanged
     * need the media.
     */
    public boolean isContentModified() {
        if (type == TEXT) {
            return false;
        } else {
            return media.isContentModified();
        }
    }

    /**
     * set the cell to sleep 
     */
    public void sleep(boolean bool) {
        // Text cells flag a repaint only when the sleep state actually changes; media are put to
        // sleep or woken and repaint only if they report a change.
        if (type == TEXT) {
            if (bool && !sleep) {
                sleep = true;
                needRepaint = true;
            } else if (!bool && sleep) {
                sleep = false;
                needRepaint = true;
            }
        } else {
            if (media != null) {
                if (bool) {
                    media.sleep();
                    if (media.isModified()) {
                        needRepaint = true;
                    }
                } else {
                    media.wakeUp();
                    if (media.isModified()) {
                        needRepaint = true;
                    }
                }
            }
        }
    }

    // DRAG AND DROP
    /**
     * if this cell repond to a dnd event(context menu)
     */
    public boolean isDrop(MouseEvent e) {
        // For text, a drag copies the cell's content, with forced interpretation, into the owner's
        // drag clipboard and returns true unless noDrag is set. MediaDnD media decide for
        // themselves and are then laid out and resized; every other case, including useDnD off,
        // returns false.
        if ((type == TEXT) && useDnD) {
            if (noDrag) {
                return false;
            }
            ((PanelApplet) father).setDnDClipboard(getContentType(true), getContentDouble(true), getContentText(true), getContentObject(true));
            return true;
        } else if (useDnD && (media instanceof MediaDnD)) {
            var b = ((MediaDnD) media).isDrop(e);
            media.validate(g);
            //REDIM
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
            return b;
        } else {
            return false;
        }
    }

    /**
     * set the cell as droped
     */
    public void setDrop(String family, String clipboardName, boolean myCell) {
        // Text cells ignore drops; only MediaDnD media with drag-and-drop on receive them.
        if ((type == TEXT) && useDnD) {
            // do nothing...
        } else {
            if (useDnD && (media instanceof MediaDnD)) {
                ((MediaDnD) media).setDrop(family, clipboardName, myCell);
                media.validate(g);
                //REDIM
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    /** draw the object (a copy of the cell) with transparency (no-focus)
     *  dnd. Used for the ghost move
     * @param g Graphic to draw in
     * @param mx abscice inside the parent
     * @param my ordinate inside the parent
     *  @param alt true if drag
     *  @param ta component to draw on
     */
    public void drawDragSelection(Graphics g, int mx, int my, boolean alt, Component ta) {
        // A text ghost is just the string drawn at the pointer position on the given Graphics,
        // which hides the field g here.
        if ((type == TEXT) && useDnD) {
            g.drawString(val, mx, my);
        } else if (useDnD && (type != TEXT) && (media instanceof MediaDnD)) {
            ((MediaDnD) media).drawDragSelection(g, mx, my, alt, ta);
        }
    }

    /**
     * check if on mouse position the object is eligible to a drop
     * @return true if DnD could be landed in.
     */
    public boolean isDragTarget() {
        // Text cells are never drop targets.
        if ((type == TEXT) && useDnD) {
            return false;
        } else if (useDnD && (type != TEXT) && (media instanceof MediaDnD)) {
            var b = ((MediaDnD) media).isDragTarget();
            // REDIM 
            media.validate(g);
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
            return b;
        } else {
            return false;
        }
    }

    /**
     * set the cell as drag
     */
    public void setDrag(String family, String name, boolean myCell) {
        // Drag marks, drag moves and drops go only to MediaDnD media with drag-and-drop on; text
        // cells ignore them.
        if ((type == TEXT) && useDnD) {
        } else if (useDnD && (type != TEXT) && (media instanceof MediaDnD)) {
            ((MediaDnD) media).setDrag(family, name, myCell);
            media.validate(g);
            //REDIM
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    public void mouseDragMove(MouseEvent e) {
        if ((type == TEXT) && useDnD) {
            // do nothing...
        } else if (useDnD && (type != TEXT) && (media instanceof MediaDnD)) {
            ((MediaDnD) media).mouseDragMove(e);
            media.validate(g);
            //REDIM
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    public void mouseDragDrop(MouseEvent e) {
        if ((type == TEXT) && useDnD) {
            // do nothing...
        } else if (useDnD && (type != TEXT) && (media instanceof MediaDnD)) {
            ((MediaDnD) media).mouseDragDrop(e);
            media.validate(g);
            //REDIM
            redim();
            if (media.isModified()) {
                needRepaint = true;
            }
        }
    }

    /**
     * destroy the media and release the image
     */
    public void destroy() {
        // destroy releases the media through its own destroy, while destroyLight only drops the
        // references and leaves the media object untouched.
        if (media != null) {
            media.destroy();
            media = null;
        }
        img = null;
        g = null;
    }

    public void destroyLight() {
        media = null;
        img = null;
        g = null;
    }

    /**
     * Send message to the media object
     * use for graph to read the value from other object
     * Mediaelem use for the periodictable
     */
    public void sendMessage(String so, String action, String parameter, String motion, Object o) {
        // Only media implementing Messages receive messages, and the last argument passed on is
        // null.
        if (media != null) {
            if (media instanceof Messages) {
                ((Messages) media).rcptMessage(so, action, parameter, motion, o, null);
            }
        }
    }

    /**
     * use for Cells containers
     * for the media test is it a popupMenu container
     */
    public String getMenu(MouseEvent evt) {
        // The menu is a comma-separated list read in pairs of action key and label, here copy and
        // to_calc with a separator between. Text cells with noMenu set fall to the media branch,
        // where a cell without media gives "".
        if ((type == TEXT) && !noMenu) {
            if (((TabEd) father).usePopupMenu) {
                return "copy,Copy,separator,_,to_calc,Send To Calculator";
            } else {
                return "";
            }
        } else {
            if (media instanceof MediaPopupContainer) {
                return ((MediaPopupContainer) media).getMenu(evt);
            } else {
                return "";
            }
        }
    }

    /**
     * use for Cells containers
     * for the media test is it a popupMenu container
     */
    public void doMenuAction(String act) {
        // Only "copy" and "to_calc" are handled; to_calc sends the forced text content as
        // "sendExpressionToCalculator" to the page and name from the owner's page_calc and
        // name_calc parameters, with the owner's page, magic and name as sender.
        if ((type == TEXT) && !noMenu) {
            if (((TabEd) father).usePopupMenu) {
                if (act == null) {
                    return;
                }
                if (act.equals("copy")) {
                    copyClipboard();
                    return;
                } else if (act.equals("to_calc")) {
                    ((TabEd) father).debugGwen("myPage=" + ((TabEd) father).myPage + " magic=" + ((TabEd) father).myMagic + " myname=" + ((TabEd) father).myName + " calc_page=" + ((TabEd) father).getParameter("calculator_page") + "calc_name=" + ((TabEd) father).getParameter("calculator_name") + "sendExpressionToCalculator" + " content=" + getContentText(true));
                    Pack.sendMessage(((TabEd) father).myPage, ((TabEd) father).myMagic, ((TabEd) father).myName, ((TabEd) father).getParameter("page_calc"), ((TabEd) father).myMagic, ((TabEd) father).getParameter("name_calc"), "sendExpressionToCalculator", getContentText(true));
                }
            }
        } else {
            if (media instanceof MediaPopupContainer) {
                ((MediaPopupContainer) media).doMenuAction(act);
            }
        }
    }

    /**
     * active the action select all
     * for the media active the selectAll action
     */
    public void selectAll() {
        // Only PanelApplet media are affected, and only when the cell is not read-only or the Pack
        // check for this key returns true.
        if ((type != TEXT) && (media instanceof PanelApplet)) {
            if ((Pack.removeFix("fix0218")) || (!isReadOnly())) {
                ((PanelApplet) media).selectAll();
                media.validate(g);
                // REDIM 
                redim();
                if (media.isModified()) {
                    needRepaint = true;
                }
            }
        }
    }

    public boolean hasContentChanged() {
        if (type == TEXT) {
            return false;
        } else {
            return media.hasContentChanged();
        }
    }
}
