package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Editable rich-text page. Its content is a doubly linked list of objects (words as StringBuffers,
 * or media objects) kept in parallel arrays. Each item's numeric fields sit in _args at _NB_ARGS *
 * index + field.
 */
public class MessEdPage extends PanelApplet implements
                                            Messages,
                                            KeyListener,
                                            MouseListener,
                                            MouseMotionListener,
                                            FocusListener,
                                            AdjustmentListener,
                                            RepaintListener,
                                            TabListener,
                                            MediaPopupContainer,
                                            MediaDnD, MouseWheelListener {

    public MediaDebug _d;  // Media local debugger

    /**
     * Font face names, indexed by the face numbers held in currentfontface and d_fontface. The
     * second entry keeps or lowercases Pack.defaultFont depending on the fix0367 switch.
     */
    private static String[] _fonts = {
        "courier",
        (Pack.removeFix("fix0367")
            ? Pack.defaultFont
            : Pack.defaultFont.toLowerCase()),
        "times",
        "serif"

    };
    private static String[] _fontStyles;

    private static String[] _fontdecorations;

    public static int F_DECO_UNDERLINE;
    public static int F_DECO_CROSS;


    // objets et arguments
    private Object[] _objects;

    /**
     * Number of int slots per item in _args. Each field constant below is an offset inside one
     * item's block.
     */
    private static int _NB_ARGS;
    private static int _LENGTH; // length
    private static int _SPACE; // spaces after the object
    private static int _SELECTED; // selected
    private static int _QUOTE; // inside a quote ?
    /**
     * Index into _hyperlinks, _hyperlinks_onclick and _targets, or -1 when the item is not inside
     * a link.
     */
    private static int _HYPERLINK; // ref to _hyperlinks
    private int[] _args;

    // chainage
    private static int _PREV;
    /**
     * Previous and next item indexes within _args. -1 marks the end of the chain.
     */
    private static int _NEXT;
    private int _first;
    /**
     * Head of the chain of unused slots. New objects are built starting here before being spliced
     * into the visible list.
     */
    private int _first_empty;

    // hyperliens
    private String[] _hyperlinks;
    private String[] _hyperlinks_onclick;
    private String[] _targets;
    /**
     * Slot the current or next <a> tag writes into. It only advances when a link closes.
     */
    private int _first_empty_hyperlink;

    // source
    private Color[] _usedColors;

    private int _cursor_current;
    private int _cursor_pos;

    private Hashtable fontFaces;
    private Hashtable fontStyles;
    private Hashtable fontDecorations;
    protected int currentfontface;
    protected int currentfontsize;
    protected int currentfontstyle;
    protected int currentfontdecoration;
    protected int currentfontcolor;
    protected int currentfontbackgroundcolor;
    protected int d_fontface;
    protected int d_fontsize;
    protected int d_fontstyle;
    protected int d_fontdecoration;
    protected int d_fontcolor;
    protected int d_fontbackgroundcolor;

    private int left_margin = 5;
    private int right_margin = 5;
    private int object_margin = 3;
    /**
     * Page width used to size <hr> rules. It stays -1 until it is set elsewhere.
     */
    private int width = -1;

    /**
     * Parses markup into new items chained from _first_empty, then splices that chain into the
     * list at item first, character offset second. Font state is restored through
     * updateCurrentFont on both exit paths. Returns true only if a <cursor> tag was seen.
     */
    public boolean setTextAt(String text, int first,  int second) {
        // parses the markup text into new objects and links them in
        // at object first, offset second;
        // returns true if a cursor tag was found

        //----------------------
        // HTML tokenizer
        //----------------------
        HtmlTag tag = new HtmlTag("", "");
        // While true, text and most tags go to objectBuffer instead of becoming items, until the
        // closing </object>.
        boolean inObject = false;
        StringBuffer objectBuffer = new StringBuffer();

        // Stack of 6-int font snapshots (face, size, style, decoration, color, background), one
        // per open font-like tag.
        Stack fonts = new Stack();

        int current;
        int insert_at;

        boolean inLink = false;
        boolean inThisTxt = false;
        boolean inQuote = false;

        boolean justNewLined = false;
        boolean inLewisedObject = false;
        boolean insertDone = false;

        // insert_at remembers the head of the newly built chain, because current moves forward
        // with every insertion.
        current = _first_empty;
        insert_at = current;

        HtmlTokenizer tokenizer = new HtmlTokenizer(text);
        int type = 0;
        // Token type 2 is a tag and 1 is text. -1 ends the loop.
        while ((type = tokenizer.nextToken()) != -1) {
            // Set as soon as any token exists, so an empty text skips the splice below.
            inThisTxt = true;

            switch (type) {
            //--------------
            // TAG
            //--------------
            case 2:
                HtmlTag currentTag = tokenizer.getTag();

                String tagName = currentTag.getName().toLowerCase();

                // Unless feature0093 is removed, tags nested inside a lewised object are
                // re-serialized into its buffer, so they reach the object through RECALL. The
                // object's own closing tag is left out.
                if (!Pack.removeFix("feature0093")) {
                	// inside a lewised object, nested tags are kept in the object buffer
                	if (inObject && inLewisedObject) {
                		if (!currentTag.isClosing() || !tagName.equals("object")) {
                			objectBuffer.append(currentTag.rebuild());
                		}
                	}                	
                }

                if (currentTag.isClosing()) {
                    // closing tag
                    if ((tagName.equals("font") || tagName.equals("b") || tagName.equals("i") || tagName.equals("u") || tagName.equals("s"))) {
                        _d.debug ("setTextAt: closing FONT tag");
                        // Every closing font, b, i, u or s tag pops one snapshot, whichever tag
                        // opened it. An unmatched closing tag makes pop throw EmptyStackException.
                        fonts.pop();

                        // With no open font tag left, the body defaults apply again. Otherwise the
                        // enclosing tag's snapshot becomes current.
                        if (fonts.empty()) {
                            currentfontface     = d_fontface;
                            currentfontsize     = d_fontsize;
                            currentfontstyle = d_fontstyle;
                            currentfontdecoration = d_fontdecoration;
                            currentfontcolor  = d_fontcolor;
                            currentfontbackgroundcolor = d_fontbackgroundcolor;

                        }
                        else {
                            int[] last = ((int[]) fonts.peek());

                            currentfontface     = last[0];
                            currentfontsize     = last[1];
                            currentfontstyle     = last[2];
                            currentfontdecoration = last[3];
                            currentfontcolor  = last[4];
                            currentfontbackgroundcolor = last[5];
                        }
                        _d.debug ("setTextAt: closing FONT"
                                       + ", switch back to face = " + currentfontface + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );
                    }
                    else if (tagName.equals("object")) {
                        // Uses tag, the opening OBJECT tag saved when it was read, because a
                        // closing tag carries no attributes.
                        if (tag.getArg("name").equalsIgnoreCase("lewised")) {
                            inLewisedObject = false;
                            //-----------------
                            // Extracting hscroll/vscroll parameters
                            //-----------------
                            String html = objectBuffer.toString();
                            // Both markers are needed. Only the first occurrence is cut out of the
                            // buffer; the rest of the HTML is kept as the object's content.
                            if ((html.indexOf("<scrollbar>") >= 0) && (html.indexOf("</scrollbar>") >= 0)) {
                                // if no office-like <scrollbar>, don't bother parsing
                                int start = html.indexOf("<scrollbar>");
                                // 12 is the length of "</scrollbar>", so the cut includes the
                                // closing marker.
                                int end = html.indexOf("</scrollbar>") + 12;
                                String scrollbarHTML = html.substring(start, end);
                                String remain = html.substring(0, start) + html.substring(end);
                                HtmlTokenizer scrollTokenizer = new HtmlTokenizer(scrollbarHTML);

                                //-----------------
                                // Adding scrollbar width/height
                                //-----------------
                                int scWidth = Double.valueOf(tag.getArg("width")).intValue();
                                int scHeight = Double.valueOf(tag.getArg("height")).intValue();

                                // Reuses type. The outer loop reassigns it on its next test, so
                                // nothing carries over.
                                while ((type = scrollTokenizer.nextToken()) != -1) {
                                    switch (type) {
                                    //--------------
                                    // TAG
                                    //--------------
                                    case 2:
                                        if ((scrollTokenizer.getTag() != null) &&
                                            scrollTokenizer.getTag().getName().equalsIgnoreCase("hscroll")) {
                                            scWidth = 13 + Double.valueOf(scrollTokenizer.getTag().getArg("maximum")).intValue();
                                        }
                                        if ((scrollTokenizer.getTag() != null) &&
                                            scrollTokenizer.getTag().getName().equalsIgnoreCase("vscroll")) {
                                            scHeight = 13 + Double.valueOf(scrollTokenizer.getTag().getArg("maximum")).intValue();
                                        }
                                        break;
                                    }
                                }
                                // The buffer keeps the HTML without the scrollbar section, and the
                                // computed size is written back onto the object tag.
                                objectBuffer = new StringBuffer(remain);
                                tag.setArg("width", String.valueOf(scWidth));
                                tag.setArg("height", String.valueOf(scHeight));
                            }
                        }
                        //-----------------
                        // end of scrollbar hack
                        //-----------------

                        //-----------------
                        // insert object from closing tag
                        // send it args + html/dom in "RECALL" item
                        //-----------------
                        _d.debug ("setTextAt: closing OBJECT tag");
                        _d.debug ("setTextAt:   --> name   = " + tag.getArg("name"));
                        // The object receives its inner content, with special HTML chars decoded,
                        // under the RECALL argument along with its tag arguments.
                        tag.setArg("RECALL", HtmlTokenizer.fromSpecialHtmlChars(objectBuffer.toString()));
                        _d.debug ("setTextAt:   --> RECALL = " + tag.getArg("RECALL"));
                        _d.debug ("setTextAt:   --> ARGS = " + tag.rebuild());
                        objectBuffer.setLength(0);
                        inObject = false;

                        current = insertNewObject(MediaObjectFactory.getMediaObject(tag.getArg ("name"),
                                tag.getArgs (),
                                this), current);
                        // A media object counts as one position for cursor and length purposes.
                        _args[_NB_ARGS * current + _LENGTH] = 1;
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);

                        // Objects with a returnValue are recorded by item index under the
                        // lowercased name. The parallel arrays start at 16 entries and double when
                        // full.
                        if (tag.getArg("returnValue") != null) {
                            // Saving object returnValue
                            if (listObjectReturn == null) {
                                listObjectReturn = new int[16];
                                listObjectReturnName = new String[16];
                                nbObjectReturn = 0;
                            }

                            if (nbObjectReturn + 1 > listObjectReturn.length) {
                                int tmp[] = new int[listObjectReturn.length * 2];
                                System.arraycopy(listObjectReturn, 0, tmp, 0, listObjectReturn.length);
                                listObjectReturn = tmp;

                                String tmpStr[] = new String[listObjectReturnName.length * 2];
                                System.arraycopy(listObjectReturnName, 0, tmpStr, 0, listObjectReturnName.length);
                                listObjectReturnName = tmpStr;
                            }
                            listObjectReturn[nbObjectReturn] = current;
                            listObjectReturnName[nbObjectReturn++] = tag.getArg("returnValue").toLowerCase();
                        }
                    }
                    else if (tagName.equals("a")) {
                        _d.debug ("setTextAt: closing A tag");
                        inLink = false;
                        // Closing the link moves to the next hyperlink slot, so the items inside
                        // the link keep pointing at the slot just filled.
                        _first_empty_hyperlink++;
                    }
                    else if (inQuote && tagName.equals("quote")) {
                        _d.debug ("setTextAt: closing QUOTE tag");
                        inQuote = false;
                    }
                }
                    else {

                    // <body> sets the defaults that apply outside any font tag and makes them
                    // current. Unknown faces or styles, and sizes that fail to parse, leave the
                    // previous value.
                    if (tagName.equals("body")) {
                        _d.debug ("setTextAt: opening BODY tag");

                        //---------------------
                        // fontFace
                        //---------------------
                        if ((currentTag.getArg("face") != null) &&
                            (fontFaces.get(currentTag.getArg("face").toLowerCase()) != null)
                           ) {
                            try {
                                d_fontface = ((Integer) fontFaces.get(currentTag.getArg("face").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // fontSize
                        //---------------------
                        if (currentTag.getArg("size") != null) {
                            try {
                                d_fontsize = (new Integer(currentTag.getArg("size"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // styles
                        //---------------------
                        if ((currentTag.getArg("style") != null) &&
                            (fontStyles.get(currentTag.getArg("style").toLowerCase()) != null)
                           ) {

                            try {
                                d_fontstyle = ((Integer) fontStyles.get(currentTag.getArg("style").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // decorations
                        //---------------------
                        if ((currentTag.getArg("decoration") != null) &&
                            fontDecorations.get(currentTag.getArg("decoration")) != null) {
                            try {
                                d_fontdecoration = ((Integer) fontDecorations.get(currentTag.getArg("decoration"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // color
                        //---------------------
                        if (currentTag.getColorArg("color") != null) {
                            d_fontcolor = allocateColor(currentTag.getColorArg("color"));
                        }

                        //---------------------
                        // background color
                        //---------------------
                        if (currentTag.getColorArg("background") != null) {
                            d_fontbackgroundcolor = allocateColor(currentTag.getColorArg("background"));
                        }

                        currentfontface     = d_fontface;
                        currentfontsize     = d_fontsize;
                        currentfontstyle = d_fontstyle;
                        currentfontdecoration = d_fontdecoration;
                        currentfontcolor  = d_fontcolor;
                        currentfontbackgroundcolor = d_fontbackgroundcolor;
                        _d.debug ("setTextAt: opening BODY"
                                       + " face = " + currentfontface   + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle    + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration    + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );

                    } //----------------------
                    else if (tagName.equals("object")) {
                        //----------------------
                        _d.debug ("setTextAt: opening OBJECT tag");
                        objectBuffer.setLength(0);
                        inObject = true;
                        // Keeps the opening tag, whose attributes are used when the matching
                        // </object> arrives.
                        tag = currentTag;
                        justNewLined = false;

                        // getArg("name") is dereferenced directly, so an <object> without a name
                        // fails here.
                        if (currentTag.getArg("name").equalsIgnoreCase("lewised")) {
                            inLewisedObject = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("img") &&
                             (currentTag.getArg("src") != null)
                            ) {
                        //----------------------
                        _d.debug ("setTextAt: opening IMG tag"
                                       + " src=\"" + currentTag.getArg("src") + "\""
                                      );
                        current = insertNewObject(MediaObjectFactory.getMediaObject("image", currentTag.getArgs(), this), current);
                        _args[_NB_ARGS * current + _LENGTH] = 1;
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                        justNewLined = false;
                    }

                    else if ((tagName.equals("font") || tagName.equals("b") || tagName.equals("i") || tagName.equals("u") || tagName.equals("s"))) {
                        //----------------------
                        _d.debug ("setTextAt: opening FONT tag");

                        //---------------------
                        // fontFace
                        //---------------------
                        if ((currentTag.getArg("face") != null) &&
                            (fontFaces.get(currentTag.getArg("face").toLowerCase()) != null)
                           ) {
                            try {
                                currentfontface = ((Integer) fontFaces.get(currentTag.getArg("face").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // fontSize
                        //---------------------
                        if (currentTag.getArg("size") != null) {
                            try {
                                currentfontsize = (new Integer(currentTag.getArg("size"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // styles
                        //---------------------
                        if ((currentTag.getArg("style") != null) &&
                            (fontStyles.get(currentTag.getArg("style").toLowerCase()) != null)
                           ) {

                            try {
                                currentfontstyle = ((Integer) fontStyles.get(currentTag.getArg("style").toLowerCase())).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // decorations
                        //---------------------
                        if ((currentTag.getArg("decoration") != null) &&
                            fontDecorations.get(currentTag.getArg("decoration")) != null) {

                            try {
                                currentfontdecoration = ((Integer) fontDecorations.get(currentTag.getArg("decoration"))).intValue();
                            } catch (Exception e) {}
                        }

                        //---------------------
                        // color
                        //---------------------
                        if (currentTag.getColorArg("color") != null) {
                            currentfontcolor = allocateColor(currentTag.getColorArg("color"));
                        }

                        //---------------------
                        // background color
                        //---------------------
                        if (currentTag.getColorArg("background") != null) {
                            currentfontbackgroundcolor = allocateColor(currentTag.getColorArg("background"));
                        }

                        //---------------------
                        // <b>
                        //---------------------
                        if (tagName.equals("b")) {
                            // Style is a bit set: <b> adds bit 1 and <i> adds bit 2, keeping any
                            // style already in effect.
                            currentfontstyle = currentfontstyle | 1;
                        }

                        //----------------------
                        // <i>
                        //----------------------
                        if (tagName.equals("i")) {
                            currentfontstyle = currentfontstyle | 2;
                        }

                        //----------------------
                        // <u>
                        //----------------------
                        if (tagName.equals("u")) {
                            // Underline and strike replace each other, since decoration holds a
                            // single value.
                            currentfontdecoration = F_DECO_UNDERLINE;
                        }

                        //----------------------
                        // <s>
                        //----------------------
                        if (tagName.equals("s")) {
                            currentfontdecoration = F_DECO_CROSS;
                        }

                        //----------------------
                        // keep settings for push in stack
                        //----------------------
                        int[] tmp = new int[6];
                        tmp[0] = currentfontface;
                        tmp[1] = currentfontsize;
                        tmp[2] = currentfontstyle;
                        tmp[3] = currentfontdecoration;
                        tmp[4] = currentfontcolor;
                        tmp[5] = currentfontbackgroundcolor;
                        fonts.push(tmp);

                        _d.debug ("setTextAt: opening FONT"
                                       + " face = " + currentfontface + " (" + _fonts[currentfontface] + ")"
                                       + ", size = " + currentfontsize
                                       + ", style = " + currentfontstyle + " (" + _fontStyles[currentfontstyle] + ")"
                                       + ", decoration = " + currentfontdecoration + " (" + _fontdecorations[currentfontdecoration] + ")"
                                       + ", color = " + currentfontcolor + " (" + _usedColors[currentfontcolor] + ", " + colorToString(_usedColors[currentfontcolor]) + ")"
                                       + ", background = " + currentfontbackgroundcolor + " (" + _usedColors[currentfontbackgroundcolor] + ", " + colorToString(_usedColors[currentfontbackgroundcolor]) + ")"
                                      );
                    } //----------------------
                    // This chain is separate from the one above, so br, p, hr, a, cursor and quote
                    // are handled after it. None of them is a font tag.
                    if (tagName.equals("br")) {
                        //----------------------
                        _d.debug ("setTextAt: opening BR tag");
                        if (!inObject) {
                            current = insertNewLine(current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("p")) {
                        //----------------------
                        _d.debug ("setTextAt: opening P tag");
                        if (!inObject) {
                            // A paragraph is two consecutive line breaks. Each gets the current
                            // link and quote state.
                            int tmp_current = insertNewLine(current);
                            _args[_NB_ARGS * tmp_current + _HYPERLINK] = (inLink
                                                                          ? _first_empty_hyperlink
                                                                          : -1);
                            _args[_NB_ARGS * tmp_current + _QUOTE] = (inQuote ? 1 : 0);

                            current = insertNewLine(tmp_current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("hr")) {
                        _d.debug ("setTextAt: opening HR tag");
                        if (!inObject) {
                            // The negative marginX cancels the object margin, so the rule spans
                            // the full text width.
                            currentTag.setArg("marginX", String.valueOf(-object_margin));
                            if (currentTag.getArg("width") == null) {
                                currentTag.setArg("width", String.valueOf(width - left_margin - right_margin));
                            } else {
                                String wdStr = currentTag.getArg("width");
                                // Percent widths are relative to the width inside the margins. For
                                // example, width 400 with margins 5 and 5 at "50%" gives 390 * 50
                                // / 100 = 195. An unparsable number counts as 100%.
                                if (wdStr.endsWith("%")) {

                                    //-----------------
                                    // Create intermediate value for percentage
                                    //----------------
                                    int wd = 100;
                                    try {
                                        wd = Integer.parseInt(wdStr.substring(0, wdStr.length() - 1));
                                    } catch (Exception e) {
                                    };
                                    currentTag.setArg("width", String.valueOf(((width - left_margin - right_margin) * wd) / 100));
                                }
                            }

                            int tmp_current = insertNewObject(MediaObjectFactory.getMediaObject("hr",
                                                              currentTag.getArgs(),
                                                              this),
                                                              current);
                            _args[_NB_ARGS * tmp_current + _LENGTH] = 1;
                            _args[_NB_ARGS * tmp_current + _HYPERLINK] = (inLink
                                                                          ? _first_empty_hyperlink
                                                                          : -1);
                            _args[_NB_ARGS * tmp_current + _QUOTE] = (inQuote ? 1 : 0);

                            // A line break always follows the rule, so the next content starts on
                            // a new line.
                            current = insertNewLine(tmp_current);
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = true;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("a")) {
                        //----------------------
                        _d.debug ("setTextAt: opening A tag");
                        if (!inObject) {
                            inLink = true;
                            // Stores href, onclick and target in the current slot. They stay null
                            // when the attribute is absent.
                            _hyperlinks[_first_empty_hyperlink] = currentTag.getArg("href");
                            _hyperlinks_onclick[_first_empty_hyperlink] = currentTag.getArg("onclick");
                            _targets[_first_empty_hyperlink] = currentTag.getArg("target");
                            justNewLined = false;
                        }
                    }
                    //----------------------
                    else if (tagName.equals("cursor")) {
                        //----------------------
                        _d.debug ("setTextAt: puting cursor to " + _cursor_current);
                        // The cursor marks the next slot to be filled, that is, the item the
                        // following content will occupy. pos is an offset inside it and defaults
                        // to 0.
                        _cursor_current = _first_empty;
                        _cursor_pos = 0;
                        if (currentTag.getArg("pos") != null) {
                            try {
                                _cursor_pos = (new Integer(currentTag.getArg("pos"))).intValue();
                            } catch (Exception e) {}
                        }
                        insertDone = true;
                    }
                    //----------------------
                    else if (!inQuote && tagName.equals("quote")) {
                        //----------------------
                        _d.debug ("setTextAt: opening QUOTE tag");
                        if (!inObject) {
                            inQuote = true;
                        }
                    }
                }
                break;

                //----------------------
                // TEXT
                //----------------------
            case 1:

                _d.debug ("setTextAt: found text (inside=" + inObject + ")");
                if (!inObject) {
                    // Delimiters are returned as tokens, so runs of spaces or tabs are counted one
                    // by one.
                    StringTokenizer stk = new StringTokenizer(tokenizer.getText(), " \n\t", true);

                    _d.debug ("setTextAt: cut text in words");

                    // Text that yields no token still produces an empty word item, carrying the
                    // link and quote state.
                    if (!stk.hasMoreTokens()) {
                        _d.debug ("setTextAt: text empty");
                        current = insertNewObject(new StringBuffer(), current);
                        _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                  ? _first_empty_hyperlink
                                                                  : -1);
                        _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                    }

                    while (stk.hasMoreTokens()) {
                        String word = stk.nextToken();

                        // Spaces and tabs are not items. They add to the _SPACE count of the
                        // previous item, except directly after a line break. An empty word is
                        // created only when there is no item yet to hold them.
                        if (word.equals(" ") || word.equals("\t")) {
                            if (!justNewLined) {
                                if (_objects[current] == null) {
                                    _d.debug ("setTextAt: cut text in words (word=" + word + ")");
                                    current = insertNewObject(new StringBuffer(), current);
                                    _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                              ? _first_empty_hyperlink
                                                                              : -1);
                                    _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                                }
                                _args[_NB_ARGS * current + _SPACE]++;
                            }
                        } else if (!word.equals("\n")) {
                            _d.debug ("setTextAt: cut text in words (word=" + word + ")");
                            current = insertNewObject(new StringBuffer(word), current);
                            _args[_NB_ARGS * current + _LENGTH] = word.length();
                            _args[_NB_ARGS * current + _HYPERLINK] = (inLink
                                                                      ? _first_empty_hyperlink
                                                                      : -1);
                            _args[_NB_ARGS * current + _QUOTE] = (inQuote ? 1 : 0);
                            justNewLined = false;
                        }
                    }

                }
                else {
                    objectBuffer.append(tokenizer.getText());
                }
                // Any text token, even one made only of whitespace, ends the state in which
                // leading spaces are ignored.
                justNewLined = false;

                break;
            }
        }
        int last = current;

        // Nothing was parsed, so there is nothing to splice. Only the font state is refreshed.
        if (!inThisTxt) {
            _d.debug ("setTextAt: no need to attach -> return");
            updateCurrentFont();
            return insertDone;
        }

        _d.debug ("pasting from " + insert_at + " to " + last + ", f_e " + _first_empty);

        // Where the free chain continues after the new items. It becomes _first_empty once the new
        // chain is attached.
        int after = _args[_NB_ARGS * _first_empty + _NEXT];

        // Splits by position. Non-word targets, or offsets at or past the end of the word, insert
        // between items. Offsets strictly inside a word split that word.
        if (!(_objects[first] instanceof StringBuffer) || (second >= _args[_NB_ARGS * first + _LENGTH])) {
            // paste in spaces
            if (second > _args[_NB_ARGS * first + _LENGTH] && second < _args[_NB_ARGS * first + _LENGTH] + _args[_NB_ARGS * first + _SPACE]) {
                _d.debug("setTextAt: pasting within spaces");
                _args[_NB_ARGS * last + _SPACE] += second - _args[_NB_ARGS * first + _LENGTH] + 1;
                _args[_NB_ARGS * first + _SPACE] -= (second - _args[_NB_ARGS * first + _LENGTH]) + 1;
                _args[_NB_ARGS * last + _NEXT] = _args[_NB_ARGS * first + _NEXT];
                if (_args[_NB_ARGS * last + _NEXT] != -1) {
                    _args[_NB_ARGS * _args[_NB_ARGS * last + _NEXT] + _PREV] = last;
                }
                _args[_NB_ARGS * first + _NEXT] = insert_at;
                _args[_NB_ARGS * insert_at + _PREV] = first;
                _first_empty = after;
                // Rejoins neighbouring pieces around the inserted range.
                glue(first, _args[_NB_ARGS * last + _NEXT]);
            } else {
                _d.debug("setTextAt: pasting at the beginning`");
                // The new chain goes before first. If first was the list head, the new chain
                // becomes the head.
                _args[_NB_ARGS * last + _NEXT] = first;
                _args[_NB_ARGS * insert_at + _PREV] = _args[_NB_ARGS * first + _PREV];
                if (_args[_NB_ARGS * first + _PREV] != -1) {
                    _args[_NB_ARGS * _args[_NB_ARGS * first + _PREV] + _NEXT] = insert_at;
                } else {
                    _first = insert_at;
                }
                _args[_NB_ARGS * first + _PREV] = last;
                _first_empty = after;
                if (_args[_NB_ARGS * insert_at + _PREV] != -1) {
                    glue(_args[_NB_ARGS * insert_at + _PREV], _args[_NB_ARGS * first + _NEXT]);
                } else {
                    glue(insert_at, _args[_NB_ARGS * first + _NEXT]);
                }
            }
        } else {
            _d.debug("setTextAt: pasting in the middle of a word");
            // Splits the word at second. For example, "hello" with second 2 leaves "he" in first,
            // and "llo" becomes a new item after the inserted chain.
            StringBuffer buff = (StringBuffer) _objects[first];
            char[] chars = new char[buff.length() - second];
            buff.getChars(second, buff.length(), chars, 0);
            ((StringBuffer) _objects[first]).setLength(second);
            _args[_NB_ARGS * first + _LENGTH] = second;

            // for second part, we create a new object
            allocateFirstEmptyItem();
            _objects[_first_empty] = new StringBuffer(new String(chars));
            _args[_NB_ARGS * _first_empty + _SELECTED] = 0;
            _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
            _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS * first + _SPACE];
            _args[_NB_ARGS * first + _SPACE] = 0;
            _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * first + _NEXT];
            _args[_NB_ARGS * _first_empty + _PREV] = last;
            copyFontLink(_first_empty, first);
            // after is -1 when the free chain has run out, and then there is no node whose back
            // link needs updating.
            if (after != -1) {
                _args[_NB_ARGS * after + _PREV] = _first_empty;
            }

            _args[_NB_ARGS * first + _NEXT] = insert_at;
            _args[_NB_ARGS * insert_at + _PREV] = first;
            _args[_NB_ARGS * last + _NEXT] = _first_empty;
            _first_empty = after;
            glue(first, _args[_NB_ARGS * last + _NEXT]);
        }
        updateCurrentFont();
        return insertDone;
    }
    /**
     * Item indexes and lowercased names of objects that declared a returnValue, filled up to
     * nbObjectReturn.
     */
    private int listObjectReturn[];
    private String listObjectReturnName[];
    private int nbObjectReturn;

}
