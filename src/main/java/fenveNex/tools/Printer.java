/*
 * Acts as a print component in two ways. Through the Pack messaging calls, it subscribes to
 * "submitURLprint", answers "submitURLprint_rqst" with its print mode, and turns a "print" message
 * into a "submitURLprint" request to the net component, wrapped in startAnim and stopAnim messages
 * to "menutop". Separately, printToPostScript renders a PanelApplet page by page into a file
 * through a PostScript print job built by reflection. initPrint must run before formatPage,
 * because it loads the layout fields and fonts from the applet's parameters, and formatPage then
 * draws the title, border and header and footer texts around each page the applet prints.
 */
package fenveNex.tools;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class Printer extends PanelApplet
    implements Messages {

    /**
     * Set to true only for the duration of print, and reported by isBusy.
     */
    protected boolean busy;

    /**
     * After init this is always either "geo" or "applet".
     */
    protected String  printMode;

    /**
     * The layout defaults below are replaced in initPrint by any applet parameter with the same
     * name.
     */
    protected boolean pageNumbered = true; // page number displayed
    protected boolean displayDate  = true; // date displayed
    protected String  title        = "ALEKS Message";
    protected int     titleY       = 102;   // Y coord of title
    protected int     marginTop    = 122;   // top margin
    protected int     marginBottom = 122;   // bottom margin
    protected int     marginLeft   = 72;    // left margin
    protected int     marginRight  = 72;    // right margin
    protected boolean drawBorder   = false; // frame the page
    protected Color   borderColor  = Color.black;

    protected String  titleFontFace  = Pack.defaultFont;
    protected int     titleFontStyle = Font.BOLD;
    protected int     titleFontSize  = 16;
    protected Color   titleColor     = Color.black;

    protected String  textFontFace   = Pack.defaultFont;
    protected int     textFontStyle  = Font.PLAIN;
    protected int     textFontSize   = 10;
    protected Color   textColor      = Color.black;
    protected int     textTopY       = 82;
    protected String  textTopLeft;
    protected String  textTopRight;
    protected String  textTopMiddle;
    protected int     textBottomY    = 82;
    protected String  textBottomLeft;
    protected String  textBottomRight;
    protected String  textBottomMiddle;

    /**
     * Built in initPrint from the face, style and size fields, and null until then.
     */
    protected Font  titleFont;  // title font
    protected Font  textFont;   // text font

    /**
     * Applet being printed, set by initPrint and used by doPrintToPostScript for page count,
     * drawing and cleanup.
     */
    protected PanelApplet theApplet;

    public void init () {
	Pack.subscribe (myPage, myMagic, myName,
			"submitURLprint");
        printMode = 
            Pack.getParameter (myPage, myMagic, myName, "print_mode");
        // Without this guard, the equals call below would fail on a missing parameter; any value
        // other than "geo" falls back to "applet".
        if (printMode == null) printMode = "";
        if (!printMode.equals ("geo"))
            printMode = "applet";
    }

    /**
     * msg must be a Vector, and only its first element is forwarded. In "geo" mode, each geo entry
     * is a Vector holding x at index 0 and y at index 1, and null entries are skipped: msg [m],
     * print_page "p" and geo [[3,4], null, [5,6]] produce [m, "p", 3, 4, 5, 6].
     */
    protected void print (String sender, String en, String rcpt,
                          Object msg, Vector geo) {
        busy = true;
// send messages to menu to start antianim
	Pack.sendMessage (myPage, myMagic, myName,
			  sender, myMagic, "menutop",
			  "startAnim", null);
	Vector u =
            new Vector (2);
        u.addElement (((Vector)msg).elementAt(0));
	u.addElement (Pack.getParameter (myPage, myMagic, myName,
					 "print_page"));
        if (printMode.equals ("geo") && geo != null)
            for (int i=0; i<geo.size(); i++) {
                Vector xy = (Vector)geo.elementAt (i);
                if (xy == null) continue;
                u.addElement (xy.elementAt(0));
                u.addElement (xy.elementAt(1));
            }
	Pack.sendMessage
	    (myPage, myMagic, myName,
	     Pack.getParameter (myPage, myMagic, myName,
				"net_page"), myMagic, "net",
	     "submitURLprint",
	     u);
// send messages to menu to stop antianim
	Pack.sendMessage (myPage, myMagic, myName,
			  sender, myMagic, "menutop",
			  "stopAnim", null);
        busy = false;
    }

    /**
     * The three titles are tested independently, not as else-if branches. For "init", content is a
     * Vector whose first element is the page and whose last element is the name, and start runs
     * only when Pack.removeFix("fix0220") returns true.
     */
    public void rcptMessage (String s, String e, String r,
			     String title, Object content,
                             Vector geo) {

	if (title.equals ("init")) {
	    myPage  = (String)((Vector)content).firstElement();
	    myMagic = e;
	    setName ((String)((Vector)content).lastElement());
	    init ();
	    if (Pack.removeFix ("fix0220")) {
	        start ();
	    }
	}
        if ( title.equals ("print") )
            print (s,e,r,content,geo);

	if (title.equals ("submitURLprint_rqst")) {
	    // The acknowledgement sent back to the requester is the pair ["print", printMode].
	    String []u = new String [2];
	    u[0] = new String ("print");
            u[1] = printMode;
	    Pack.sendMessage (myPage, myMagic, myName,
			      s, e, r, "submitURLprint_ack",
			      u);
	}        
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * A fresh Printer is created on every call, so the layout fields start from their defaults
     * before the applet's parameters are applied.
     */
    public static void printToPostScript (PanelApplet applet, String fileName) {
        new Printer ().doPrintToPostScript (applet, fileName);
    }

    /**
     * Order matters here: initPrint loads the layout and fonts, then the applet prepares, counts
     * pages for the printable area (paper size minus margins), draws each page, and finally gets
     * endPrint, which is also called when any exception stops the job. The job classes are looked
     * up by name among the runtime's internal Motif toolkit classes, so on a runtime without them
     * the lookup throws, the message is printed, and the applet is still told to end printing.
     */
    public void doPrintToPostScript (PanelApplet applet, String fileName) {
        try {
            initPrint (applet);
            
            theApplet.initPrint ();

            FileOutputStream    strFout = new FileOutputStream    (fileName);
            PrintStream         strPout = new PrintStream         (strFout);

            String tmpTitle = "ALEKS Corporation, Message Center";
            Dimension tmpRes = (Dimension)Class.forName ("sun.awt.motif.PSGraphics").getField ("Letter").get (null);
            Class tmpC = Class.forName ("sun.awt.motif.PSPrintJob");
            // Parameter types of the job constructor, with the Class objects loaded once and
            // cached in the static fields.
            Class tmptab [] = {
                (printStreamClass != null) ? printStreamClass : (printStreamClass = loadClass("java.io.PrintStream")),
                String.class,
                (dimensionClass != null) ? dimensionClass : (dimensionClass = loadClass("java.awt.Dimension")),
                Integer.TYPE
	    };
            // The arguments follow the constructor signature order: output stream, job title,
            // paper dimension, and the int 1.
            Object objtab[] = {strPout,tmpTitle,tmpRes,new Integer(1)};

            Object job = tmpC.getConstructor (tmptab).newInstance (objtab);

            int nbPageToPrint = theApplet.nbPageToPrint
                (theApplet.getGraphics(),
                 tmpRes.width  - marginLeft - marginRight,
                 tmpRes.height - marginTop - marginBottom);

            for (int i=0; i<nbPageToPrint; i++) {

                // Each page gets a fresh Graphics from the job.
                Graphics   g = (Graphics)tmpC.getMethod ("getGraphics",null).invoke (job,null);

                // Decorations are drawn in whole-paper coordinates before the origin is moved.
                formatPage (g, tmpRes.width, tmpRes.height,
                            marginLeft, marginRight, marginTop,
                            marginBottom, titleY,
                            textTopY, textBottomY,
                            i, nbPageToPrint);

                g.setColor (textColor);
                g.setFont (textFont);

                // Shifting the origin lets the applet draw from (0,0) at the top-left of the
                // printable area; the translation is undone before dispose.
                g.translate (marginLeft,marginTop);

                theApplet.printPage
                    (g,
                     tmpRes.width  - marginLeft - marginRight,
                     tmpRes.height - marginTop  - marginBottom,
                     i);

                g.translate (-marginLeft,-marginTop);

                g.dispose();
            }

            tmpC.getMethod ("end",null).invoke (job,null);

            theApplet.endPrint ();
        } catch (Exception e) {
            System.out.println ("Error while printing");

            theApplet.endPrint ();
        }
    }

    /**
     * The title appears only on the first page and is centred in the printable width: paperWidth
     * 600 with 72-unit margins gives pageWidth 456, so a title 100 units wide starts at x = 72 +
     * 178 = 250.
     */
    public void formatPage (Graphics g, int paperWidth,  int paperHeight,
                            int marginLeft, int marginRight,
                            int marginTop, int marginBottom,
                            int titleY,
                            int textTopY, int textBottomY,
                            int curPage, int nbPage) {
        int pageWidth  = paperWidth - marginLeft - marginRight;
        int pageHeight = paperHeight - marginTop - marginBottom;
        int xPos;
        int yPos;

        if (title != null && curPage == 0) {
            g.setColor (titleColor);
            g.setFont (titleFont);

            FontMetrics m = g.getFontMetrics();

            yPos = titleY;
            xPos = marginLeft + ( (pageWidth - m.stringWidth (title))/2);

            g.drawString (title, xPos, yPos);
        }

        if (drawBorder) {
            int topMargin     = marginTop;
            int leftMargin    = marginLeft;
            // Subtracting 1 puts the bottom and right lines on the last coordinate inside the
            // printable area instead of on the margin itself.
            int bottomMargin  = paperHeight - marginBottom-1;
            int rightMargin   = paperWidth  - marginRight-1;

            g.setColor (borderColor);

            g.drawLine (leftMargin, topMargin, rightMargin, topMargin);
            g.drawLine (leftMargin, bottomMargin, rightMargin, bottomMargin);
            g.drawLine (leftMargin, topMargin, leftMargin, bottomMargin);
            g.drawLine (rightMargin, topMargin, rightMargin, bottomMargin);
        }

        g.setColor (textColor);
        g.setFont (textFont);

        FontMetrics m = g.getFontMetrics();
        String  textLeft   = textBottomLeft;
        String  textRight;

        // Page numbering replaces textBottomRight: curPage 2 of 5 gives "3 / 5", and an nbPage of
        // -1 gives just "3".
        if (pageNumbered) {
            if (nbPage != -1)
                textRight = (curPage+1) + " / " + nbPage;
            else             
                textRight = String.valueOf (curPage+1);
        } else textRight = textBottomRight;

        // Header baselines are measured down from the top of the paper, and footer baselines
        // (below) up from the bottom.
        int yTop = textTopY;

        if (textTopLeft != null) g.drawString (textTopLeft, marginLeft, yTop);
        if (textTopRight != null) {
            xPos = paperWidth - marginLeft - m.stringWidth (textTopRight);
            g.drawString (textTopRight, xPos, yTop);
        }
        if (textTopMiddle != null) {
            xPos = marginLeft + ((pageWidth - m.stringWidth (textTopMiddle)) / 2);
            g.drawString (textTopMiddle, xPos, yTop);
        }

        int yBottom = paperHeight - textBottomY;

        if (textLeft != null) g.drawString (textLeft, marginLeft, yBottom);
        if (textRight != null) {
            xPos = paperWidth - marginLeft - m.stringWidth (textRight);
            g.drawString (textRight, xPos, yBottom);
        }
        if (textBottomMiddle != null) {
            xPos = marginLeft + ((pageWidth - m.stringWidth (textBottomMiddle)) / 2);
            g.drawString (textBottomMiddle, xPos, yBottom);
        }

    }

    /**
     * Each field keeps its current value unless the applet supplies a parameter with the same
     * name, and Color fields go through getColorParameter. The fonts are built only after all
     * reads so that they reflect the overrides. When displayDate is set, the current time replaces
     * any textBottomLeft parameter, formatted as month/day/two-digit year and 12-hour time with an
     * AM/PM marker.
     */
    public void initPrint (PanelApplet applet) {

        theApplet = applet;

        title = Parameters.getParameter (theApplet, "title", title);
        titleY = Parameters.getParameter (theApplet, "titleY", titleY);
        pageNumbered = Parameters.getParameter (theApplet,"pageNumbered", pageNumbered);
        displayDate = Parameters.getParameter (theApplet,"displayDate", displayDate);
        marginTop = Parameters.getParameter (theApplet,"marginTop", marginTop);
        marginBottom = Parameters.getParameter (theApplet,"marginBottom", marginBottom);
        marginLeft = Parameters.getParameter (theApplet,"marginLeft", marginLeft);
        marginRight = Parameters.getParameter (theApplet,"marginRight", marginRight);
        drawBorder = Parameters.getParameter (theApplet,"drawBorder", drawBorder);
        borderColor = Parameters.getParameter (theApplet,"borderColor", borderColor);

	titleFontFace = Parameters.getParameter (theApplet,"titleFontFace", titleFontFace);
	titleFontStyle = Parameters.getParameter (theApplet,"titleFontStyle", titleFontStyle);
	titleFontSize = Parameters.getParameter (theApplet,"titleFontSize", titleFontSize);
	titleColor = Parameters.getParameter (theApplet,"titleColor", titleColor);

	textFontFace = Parameters.getParameter (theApplet,"textFontFace", textFontFace);
	textFontStyle = Parameters.getParameter (theApplet,"textFontStyle", textFontStyle);
	textFontSize = Parameters.getParameter (theApplet,"textFontSize", textFontSize);
	textColor = Parameters.getParameter (theApplet,"textColor", textColor);
	textTopY = Parameters.getParameter (theApplet,"textTopY", textTopY);
	textTopLeft = Parameters.getParameter (theApplet,"textTopLeft", textTopLeft);
	textTopRight = Parameters.getParameter (theApplet,"textTopRight", textTopRight);
	textTopMiddle = Parameters.getParameter (theApplet,"textTopMiddle", textTopMiddle);
	textBottomY = Parameters.getParameter (theApplet,"textBottomY", textBottomY);
	textBottomLeft = Parameters.getParameter (theApplet,"textBottomLeft", textBottomLeft);
	textBottomRight = Parameters.getParameter (theApplet,"textBottomRight", textBottomRight);
	textBottomMiddle = Parameters.getParameter (theApplet,"textBottomMiddle", textBottomMiddle);

        titleFont = new Font (titleFontFace, titleFontStyle, titleFontSize);
        textFont  = new Font (textFontFace, textFontStyle, textFontSize);

        if (displayDate) 
            textBottomLeft = (new SimpleDateFormat ("MM/dd/yy hh:mm:ss a")).format(Calendar.getInstance().getTime());
    }

    /**
     * Rethrows a lookup failure as an unchecked error, so callers need no throws clause.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }


    /**
     * Cached on first use by doPrintToPostScript.
     */
    static Class printStreamClass;
    static Class dimensionClass;

}
