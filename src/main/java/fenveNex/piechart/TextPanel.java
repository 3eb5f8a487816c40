/*
 * Shows a box near the mouse over a pie chart, listing the text lines stored for one pie (0 to 4)
 * and one slice, with a title bar, a close cross, an optional assessment button and an optional
 * vertical scrollbar, all drawn into the observer's offscreen Graphics. display fills parallel
 * per-[pie][slice] vectors from the parser and measures widths; askTopic and confirmAsk record a
 * pending slice and start a timer through Pack messages; setCurrentTopic then applies it through
 * setTopic, which sizes, positions and paints the box. setMouse tracks hover and presses against
 * the same vectors, and getElemSelected and getSliceSelected report the line pressed in the latest
 * setMouse call. display must run before any slice is shown, because it allocates the arrays every
 * other method indexes.
 */
package fenveNex.piechart;

import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A Component that is never laid out itself: it paints into the Graphics handed over by the
 * PieText observer and listens to its own scrollbar so that scrolling repaints the box.
 */
public class TextPanel extends Component implements AdjustmentListener {
/**
 * Page, component name and message used to address the timer in every setTimer and stopTimer call
 * sent through Pack.sendMessage.
 */
public final static String Page_Timer = "module";
public final static String Name_Timer = "timer";
public final static String Msg_Timer = "popupReady";
/**
 * Width in pixels of the shadow along the right and bottom edges; box sizes carry it, so most
 * drawing and hit tests subtract it again.
 */
protected static int Shadow = 2;
/**
 * wscroll is the scrollbar width added to the box in scroll mode; dscroll widens the area around
 * the scrollbar that still counts as inside, so a drag can stray a little.
 */
protected static int wscroll = 15;
protected static int dscroll = 20;
/**
 * Side in pixels of the square holding the close cross, centred vertically in the title bar.
 */
protected static int SIZE_BUTTON = 11;
public static int BorderLeft = 20;
public static int BorderTop = 10;
public static int BorderTopTitle = 3;
protected static int minYPos = 60;// if the popup would start above "minYPos",
// it is moved there and stretched to the bottom with a scrollbar
static String DelayMouseMove = "500";
/**
 * setTimer payload, holding the message name followed by the delay in milliseconds.
 */
protected Vector vTimer;
/**
 * Row pitch in pixels, fntHeight * SpaceReady truncated; with fntHeight 12 it is (int) 14.4 = 14.
 */
public int ELEMENTH;
protected boolean confirm;
/**
 * Pending slice request waiting for the timer; -1 means none.
 */
protected int nAsked, pieAsked;
/**
 * True while a setTimer has been sent and no stopTimer has followed, so askTopic knows it must
 * cancel it.
 */
protected boolean messageSent;
protected PieText myObserver;
protected boolean noLink = false;
protected int xMouse, yMouse;
/**
 * mousePie and mouseTopic identify the slice on show (-1 when hidden); mouseOn is the row pressed
 * and mouseOnUp the row hovered in the latest setMouse call, both -1 when none.
 */
protected int mouseTopic, mouseWasTopic, mousePie, mouseWasPie, mouseOn, mouseOnUp;
protected boolean mouseWasDown;
/**
 * Box origin and size in the observer's coordinates; heightMax is the lowest y the box may reach.
 */
protected int xPos, yPos, heightBox, widthBox, heightMax;
protected boolean isVisible;
protected Image offImage;
protected Graphics offGraphics;
protected int fntHeight;
/**
 * Parallel lists indexed [pie][slice] with one entry per displayed row: stringReady holds the
 * drawn text, stringReturn the symbolic key, inLecture a Boolean flag, and linkLines the row index
 * of the item's first line, so the rows of a multi-line item share one value and highlight
 * together.
 */
protected Vector stringReady[][], stringReturn[][], inLecture[][], linkLines[][];
/**
 * Set for teacher mode when a slice has no items but the second parser list is non-empty; shown as
 * a special placeholder message.
 */
protected boolean[][] noMoreInLecture;
protected String stringTitles[][];
protected int titleHeight;
protected boolean mouseOnButton = false;
/**
 * Widest pixel width per [pie][slice] among the title and the rows, measured by computeLengthReady
 * and used by computeSize.
 */
protected int lengthReady[][];
protected int nbElts;
/**
 * Line spacing factor: rows are 20 percent taller than the font.
 */
protected static double SpaceReady = 1.2;
/**
 * Extra point size of bigFnt for the hovered row, also added to the box height so the enlarged row
 * fits; initSize resets it to defaultIncSize.
 */
protected int incSize;
protected static int defaultIncSize;
protected Font bigFnt;
protected boolean msgCartoonSent = false;
protected boolean teacherMode;
/**
 * Created on first use in computeSize and reused afterwards; it is consulted only while useVScroll
 * is true.
 */
protected NewScrollbar VScroll;
protected boolean useVScroll = false;
protected boolean vscroolIsDragged = false;
/**
 * Assessment button state: shown when the slice's first key is "_assess_slice_" for a student; its
 * text, width and origin are set in computeSize, relative to the box.
 */
protected boolean buttonAssess = false;
protected boolean mouseOnAssess = false;
protected String txtAssess = "";
protected int widthAssess, xAssess, yAssess;
protected Font fntAssess;
/**
 * Alternative content per [pie][slice]; sliceSelectorNoText is used for slices that have none of
 * their own. showSliceSelectorText switches drawing, sizing and hit tests to these lines.
 */
protected Vector sliceSelectorText[][];
protected Vector sliceSelectorNoText;
protected boolean showSliceSelectorText = false;

/**
 * Starts with nothing shown and nothing pending, every index at -1, and builds the fixed timer
 * payload once.
 */
public TextPanel(PieText myObserver, boolean teacherMode, boolean noLinkForce) {
    this.myObserver = myObserver;
    mouseTopic = -1;
    mouseWasTopic = -1;
    mousePie = -1;
    mouseWasPie = -1;
    mouseWasDown = false;
    nAsked = -1;
    pieAsked = -1;
    confirm = false;
    messageSent = false;
    isVisible = false;
    mouseOn = -1;
    mouseOnUp = -1;
    String tmpTxt = this.myObserver.getParameter("student_prefix");
    // Links are off when the "student_prefix" parameter is absent or empty or when forced; then
    // all rows are drawn in nolinkColor and getElemSelected always returns "".
    noLink = tmpTxt == null || tmpTxt.length() == 0 || noLinkForce;
    this.teacherMode = teacherMode;

    vTimer = new Vector(2);
    vTimer.addElement(Msg_Timer);
    vTimer.addElement(DelayMouseMove); // duration in ms
}

/**
 * Stores font metrics, derives row pitch and title bar height, then parses and measures; e.g.
 * fntHeight 12 gives ELEMENTH 14 and titleHeight 12 + 3 * 2 = 18.
 */
public void display(Vector parser, int nbElts, int fntHeight,
                    int heightMax, Graphics offGraphics) {
    this.fntHeight = fntHeight;
    this.offGraphics = offGraphics;
    this.heightMax = heightMax;
    ELEMENTH = (int) ((double) fntHeight * SpaceReady);
    titleHeight = fntHeight + BorderTopTitle * 2;
    this.nbElts = nbElts;
    // Allocation happens here, so the arrays exist before initSize measures them.
    parseReadyToLearn(parser);
    initSize();
}

/**
 * Draws the grey frame and the two shadow strips along the bottom and right edges, then delegates
 * the inside to drawTitle; does nothing while hidden.
 */
public void paint() {
    if (!isVisible) {
        return;
    }
    offGraphics.setColor(Color.gray);
    offGraphics.drawRect(xPos, yPos, widthBox - 1 - Shadow, heightBox - 1 - Shadow);
    offGraphics.fillRect(Shadow + xPos, heightBox - Shadow + yPos, widthBox - Shadow,
                         Shadow);
    offGraphics.fillRect(widthBox - Shadow + xPos, Shadow + yPos, Shadow,
                         heightBox - Shadow);
    drawTitle(mousePie, mouseTopic);

    System.out.print(" ");
}


/**
 * Hit test in box-local coordinates; the scrollbar area extends past the box by dscroll, and
 * during a scrollbar drag every point counts as inside so the drag keeps working off the box.
 */
public boolean isMouseIn(int x, int y) {
    x -= xPos;
    y -= yPos;
    if (isVisible && x > 0 && y > 0 && x < widthBox && y < heightBox) {
        return true;
    }
    if (isVisible && useVScroll && x > widthBox - Shadow - wscroll - 1 && y > -dscroll &&
        x < widthBox + 3 * dscroll && y < heightBox + dscroll) {
        return true;
    }
    if (vscroolIsDragged) {
        return true;
    }
    return false;
}

protected boolean setMouse(int x, int y, boolean wasDown) {
    return setMouse(x, y, wasDown, false);
}

/**
 * Central mouse handler; wasDown tells a press from a move or release. The returned value is true
 * when the event fell on the box or its scrollbar.
 */
protected boolean setMouse(int x, int y, boolean wasDown, boolean isDragged) {
    int saveO = mouseOn;
    int saveU = mouseOnUp;
    boolean wasMouseBut = mouseOnButton;
    boolean isMouseBut = false;
    // Cleared on every call, so the pressed and hovered rows always reflect only this event.
    mouseOn = -1;
    mouseOnUp = -1;
    // While hidden the state is still recorded so that the next visible event compares against it
    // correctly.
    if (!isVisible) {
        mouseWasDown = wasDown;
        mouseOnButton = false;
        return false;
    }
    // The scrollbar gets first claim on drag, press and release; when it takes the event nothing
    // else in the box reacts.
    if (isDragged && useVScroll && VScroll != null && VScroll.mouseDragged(x, y)) {
        vscroolIsDragged = true;
        return true;
    }
    if (wasDown && useVScroll && VScroll != null && VScroll.mousePressed(x, y)) {
        return true;
    }
    if (!wasDown && useVScroll && VScroll != null && VScroll.mouseReleased()) {
        return true;
    }
    x -= xPos;
    y -= yPos;

    // Assessment hover is checked only on moves and releases; the tested area extends one row
    // beyond the text on each side, matching the rectangle drawTitle draws around it.
    if (!wasDown && buttonAssess) {
        boolean wasMouseAssess = mouseOnAssess;
        mouseOnAssess = (x >= xAssess - ELEMENTH &&
                         x <= xAssess + widthAssess + ELEMENTH &&
                         y >= yAssess - 4 - ELEMENTH / 2 && y <= yAssess + 6 + ELEMENTH);
        if (wasMouseAssess != mouseOnAssess) {
            paint();
            myObserver.repaint();
            return true;
        }
    }

    if (x > 0 && y > 0 && x < widthBox && y < heightBox
        || useVScroll && x > widthBox - Shadow - wscroll - 1 && y > -dscroll &&
        x < widthBox + 3 * dscroll && y < heightBox + dscroll) {
        vscroolIsDragged = false;
        Cursor myCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        // True over the close cross square plus a 2 pixel margin, using the same geometry
        // drawTitle uses for the cross.
        isMouseBut = (y > (titleHeight - SIZE_BUTTON) / 2 - 2 &&
                      y < (titleHeight + SIZE_BUTTON) / 2 + 2 &&
                      x > widthBox - Shadow - 2 - SIZE_BUTTON - 2 - 2 &&
                      x < widthBox - Shadow - 2 + 2);
        mouseOnButton = isMouseBut;
        // A press on the cross returns false, so the press is not reported as handled inside the
        // box.
        if (isMouseBut && wasDown) {
            mouseWasDown = wasDown;
            return false;
        }
        // Only the content band under the title bar counts, excluding the last partial row, and
        // only when the slice has rows.
        if (y > BorderTop + titleHeight &&
            y < BorderTop + (heightBox / ELEMENTH - 1) * ELEMENTH + titleHeight &&
            mouseTopic != -1 && stringReady[mousePie][mouseTopic].size() != 0) {
            xMouse = x;
            // Converts to a row offset in content coordinates, adding the scrolled rows; e.g.
            // ELEMENTH 14, scroll value 3 and 30 pixels below the title give yMouse 30 + 42 = 72,
            // row 5.
            yMouse = y - BorderTop - titleHeight;
            if (useVScroll && VScroll != null) {
                yMouse += VScroll.getValue() * ELEMENTH;
            }
            // The pointer must also lie over the row's text, between BorderLeft and the end of the
            // string in the normal font.
            if ( (mouseTopic >= 0)
                && (yMouse > 0) && (yMouse < stringReady[mousePie][mouseTopic].size() * ELEMENTH)
                && (xMouse > BorderLeft) && (xMouse < BorderLeft + myObserver.width( (String)stringReady[mousePie][mouseTopic].
                    elementAt(yMouse / ELEMENTH)))) {
                if (mouseOn != -1 && (yMouse / ELEMENTH) > mouseOn) {
                    yMouse -= incSize;
                }
                if (wasDown) {
                    mouseOn = yMouse / ELEMENTH;
                }
                mouseOnUp = yMouse / ELEMENTH;
                // Header rows, whose key contains "__", get no cursor change and send no cartoon
                // message.
                if (!noLink &&
                    ((String) stringReturn[mousePie][mouseTopic].elementAt(yMouse / ELEMENTH)).indexOf("__") == -1) {
                    if ( ( (Boolean) inLecture[mousePie][mouseTopic].elementAt(yMouse / ELEMENTH)).booleanValue()) {
                        // Rows flagged true get a hand cursor, except the teacher's assessment row
                        // and, for a student whose "student_target" is "popup", the
                        // "_assess_slice_" row.
                        if ( (!teacherMode ||
                              !((String) stringReturn[mousePie][mouseTopic].
                                elementAt(yMouse / ELEMENTH)).equals(
                                    "_assess_slice_teacher")) &&
                            (teacherMode ||
                             !( (String) stringReturn[mousePie][mouseTopic].elementAt(yMouse / ELEMENTH)).equals(
                                    "_assess_slice_") ||
                             !myObserver.modeStudent || myObserver.getParameter("student_target")==null || !(myObserver.getParameter("student_target").equals("popup")))) {
                            myCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                        }
                        // A message raised earlier on a row flagged false is cleared by sending an
                        // empty switchDisplay to the cartoon.
                        if (msgCartoonSent) {
                            Pack.sendMessage(myObserver.myPage, myObserver.myMagic,
                                             myObserver.myName,
                                             myObserver.myPage, myObserver.myMagic,
                                             myObserver.nameCartoon, "switchDisplay", "");
                        }
                        msgCartoonSent = false;
                    }
                    else if (teacherMode) {
                        myCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                    }
                    else if (wasDown) {
                        if (!msgCartoonSent) {
                            Vector txtMsg = new Vector(2);
                            txtMsg.addElement(Text.getText().readHashtable(
                                "not_in_lecture"));
                            Vector nmL = new Vector(1);
                            nmL.addElement(myObserver.getParameter("name_lecture"));
                            txtMsg.addElement(nmL);
                            Pack.sendMessage(myObserver.myPage, myObserver.myMagic,
                                             myObserver.myName,
                                             myObserver.myPage, myObserver.myMagic,
                                             myObserver.nameCartoon, "switchDisplay",
                                             txtMsg);
                        }
                        msgCartoonSent = true;
                    }
                }
            }
        }
        myObserver.setMyCursor(myCursor);
        // Repaints only when the pressed row, hover row, button hover or press state changed, to
        // avoid redrawing on every move.
        if (mouseOn != saveO || wasDown != mouseWasDown ||
            wasMouseBut != isMouseBut || mouseOnUp != saveU) {
            paint();
            myObserver.repaint();
        }
        mouseWasDown = wasDown;
        return true;
    }
    mouseWasDown = wasDown;
    if (vscroolIsDragged) {
        return true;
    }
    return false;
}

/**
 * The parser is a flat list of pairs: a legend label String at each even index, followed by a
 * Vector[][] whose [p][0] holds the item keys and [p][1] a second key list for pie p. A null
 * parser leaves the previous data in place.
 */
protected void parseReadyToLearn(Vector parser) {
    if (parser == null) {
        return;
    }
    // Five pies are fixed throughout the class; each slice gets empty lists first, so slices
    // without a matching label still show their title and a placeholder.
    stringReady = new Vector[5][nbElts];
    stringReturn = new Vector[5][nbElts];
    inLecture = new Vector[5][nbElts];
    linkLines = new Vector[5][nbElts];
    noMoreInLecture = new boolean[5][nbElts];
    stringTitles = new String[5][nbElts];
    lengthReady = new int[5][nbElts];
    sliceSelectorText = new Vector[5][nbElts];
    sliceSelectorNoText = new Vector();

    for (int n = 0; n < nbElts; n++) {
        for (int p = 0; p < 5; p++) {
            stringReady[p][n] = new Vector();
            stringReturn[p][n] = new Vector();
            inLecture[p][n] = new Vector();
            linkLines[p][n] = new Vector();
            noMoreInLecture[p][n] = false;
            stringTitles[p][n] = Text.getText().readHashtable(myObserver.labelLegendAll[n].getLabel());
            sliceSelectorText[p][n] = new Vector();
        }
    }
    for (int n = 0; n < nbElts; n++) {
        int k = 0;
        // Linear search for the pair whose label equals this slice's legend label; k reaching
        // parser.size() / 2 means no match.
        while ( (k < parser.size() / 2) &&
               (myObserver.labelLegendAll[n].getLabel().compareTo( (String) parser.elementAt(2 * k)) != 0)) {
            k++;
        }
        if (k < parser.size() / 2) {
            Vector greenYellow[][] = (Vector[][]) parser.elementAt(2 * k + 1);
            for (int p = 0; p <= 4; p++) {
                addItems(p, n, greenYellow[p][0], greenYellow[p][1]);
            }
        }
    }
}

/**
 * Fills the parallel row lists for one pie and slice. Keys containing "__" start a group; within
 * each group, keys missing from parsRinLect are added first with flag true, then a second pass
 * over the same keys adds those present in parsRinLect with flag false. The extra iteration at kk
 * == parsR.size() acts as a closing header for the last group.
 */
protected void addItems(int pie, int n, Vector parsR, Vector parsRinLect) {

    // When the Pack test is false, noMoreInLecture is set for teachers and the second list is
    // emptied, so every item is added on the first pass with flag true.
    if (!Pack.removeFix("fix0095")) {
        noMoreInLecture[pie][n] = teacherMode && parsR.size() == 0 && parsRinLect.size() > 0;
        parsRinLect = new Vector();
    }
    String text = null;
    String txt = "";
    int itemStarted = -1;
    boolean itemStillInLecture = true;
    boolean adjustElth = false;
    for (int kk = 0; kk < parsR.size() + 1; kk++) {
        boolean lastItem = false;
        if (kk < parsR.size()) {
            text = (String) parsR.elementAt(kk);
            lastItem = text.indexOf("__") != -1;
            if (lastItem) {
                adjustElth = true;
            }
        }
        else {
            lastItem = true;
        }
        // On the first pass an item enters when absent from parsRinLect, on the second when
        // present; headers and the closing step always enter.
        if (lastItem || (itemStillInLecture && !parsRinLect.contains(text)) ||
            (!itemStillInLecture && parsRinLect.contains(text))) {
            // Reaching a header on the first pass rewinds kk to just before the group's first item
            // for the second pass and remembers where this header sits. Trace with ["A__","x","y"]
            // and parsRinLect ["y"]: A__ and x are added with true, y is skipped; at kk 3 the loop
            // rewinds to 1; the second pass adds y with false; kk 3 is reached again and ends the
            // loop.
            if (lastItem && itemStillInLecture && kk > 0) {
                // end of current chain of items: restart the scan for the remaining ones
                itemStillInLecture = false;
                int tmpKK = kk;
                kk = itemStarted + (adjustElth ? 1 : 0);
                itemStarted = tmpKK - 1;
            }
            else if (kk < parsR.size()) {
                // A header met on the second pass, or the very first one, is added and restarts
                // the first pass for its group; items after any header get a two-space indent.
                if (lastItem) {
                    txt = "  ";
                    itemStillInLecture = true;
                }
                else if (text.equals("_assess_slice_") && teacherMode) {
                    text += "teacher";
                }
                String displayText = (lastItem ? "" : txt) + Text.getText().readHashtable(text);
                // Flag, key and first-row index are appended before the text, keeping all four
                // lists aligned one entry per row.
                inLecture[pie][n].addElement(new Boolean(itemStillInLecture));
                stringReturn[pie][n].addElement(text);
                StringTokenizer st = new StringTokenizer(displayText, "\n");
                int tmpSizeR = stringReady[pie][n].size();
                linkLines[pie][n].addElement(new Integer(tmpSizeR));
                // For multi-line text each line becomes a row, trimmed one character at a time
                // until it fits ap_width - Shadow - 2; flag, key and link index are repeated for
                // every line but the last, since the first set was added above.
                if (st.countTokens() >= 2) {
                    while (st.hasMoreTokens()) {
                        String line = st.nextToken();
                        while (myObserver.width(line) >
                               myObserver.ap_width - Shadow - 2) {
                            line = line.substring(0, line.length() - 1);
                        }
                        stringReady[pie][n].addElement(line);
                        if (st.hasMoreTokens()) {
                            inLecture[pie][n].addElement(new Boolean(itemStillInLecture));
                            stringReturn[pie][n].addElement(text);
                            linkLines[pie][n].addElement(new Integer(tmpSizeR)); // first line of the item in stringReady
                        }
                    }
                }
                else {
                    // A single line is trimmed the same way; an empty lookup still yields one row.
                    while (myObserver.width(displayText) > myObserver.ap_width - Shadow - 2) {
                        displayText = displayText.substring(0, displayText.length() - 1);
                    }
                    stringReady[pie][n].addElement(displayText);
                }

            }
        }
    }
}

/**
 * Fills lengthReady with the widest of the title, measured in the normal font, and each row,
 * measured in bigFnt so a hovered enlarged row still fits. Needs offGraphics and bigFnt, which
 * initSize and resize supply.
 */
protected void computeLengthReady() {
    if (showSliceSelectorText) {
        // In selector mode only pie 1 is measured, from its own selector lines or, when it has
        // none, from the shared default lines.
        for (int p = 1, n = 0; n < nbElts; n++) {
            lengthReady[p][n] = myObserver.width(stringTitles[p][n]);
            int k;
            if (sliceSelectorText[p][n].size() == 0) {
                for (k = 0; k < sliceSelectorNoText.size(); k++) {
                    lengthReady[p][n] = Math.max(lengthReady[p][n],
                                                 bigWidth( (String) sliceSelectorNoText.elementAt(k)));
                }
            }
            else {
                for (k = 0; k < sliceSelectorText[p][n].size(); k++) {
                    lengthReady[p][n] = Math.max(lengthReady[p][n],
                                                 bigWidth( (String) sliceSelectorText[p][n].elementAt(k)));
                }
            }
        }
    }
    else {
        for (int p = 0; p <= 4; p++) {
            for (int n = 0; n < nbElts; n++) {
                lengthReady[p][n] = myObserver.width(stringTitles[p][n]);
                if (stringReady[p][n].size() != 0) {
                    for (int k = 0; k < stringReady[p][n].size(); k++) {
                        lengthReady[p][n] = Math.max(lengthReady[p][n],
                            bigWidth( (String) stringReady[p][n].elementAt(k)));
                    }
                }
                else {
                    // An empty slice is measured by its placeholder: "noMoreTopic_" plus
                    // flagWatching when cur_val equals max_val for the slice, otherwise the
                    // "noTopicYet" key or its teacher variant, and the "noMoreInLecture" text when
                    // that flag is set.
                    String noTopic = "noTopicYet";
                    if (teacherMode) {
                        noTopic = "noTopicYet_teacher";
                    }
                    lengthReady[p][n] = Math.max(lengthReady[p][n],
                        myObserver.width(Text.getText().readHashtable( (myObserver.cur_val[p][n] ==
                        myObserver.max_val[p][n])
                        ? ("noMoreTopic_" +
                           myObserver.flagWatching)
                            : noTopic)));
                    if (!Pack.removeFix("fix0095") &&
                        noMoreInLecture[p][n]) {
                        lengthReady[p][n] = Math.max(lengthReady[p][n],
                            myObserver.width(Text.getText().readHashtable(
                                "noMoreInLecture")));
                    }
                }
            }
        }
    }
}

/**
 * Width of a string in the enlarged hover font.
 */
public int bigWidth(String st) {
    return offGraphics.getFontMetrics(bigFnt).stringWidth(st);
}

/**
 * Shows the slice recorded by askTopic and clears the request.
 */
public void setCurrentTopic() {
    setTopic(pieAsked, nAsked);
    pieAsked = -1;
    nAsked = -1;
}

/**
 * Switches the shown slice. A negative n hides the box and redraws the whole chart; anything else
 * shows and lays it out. Nothing happens when the slice is unchanged.
 */
public void setTopic(int p, int n) {
    mouseWasTopic = mouseTopic;
    mouseTopic = n;
    mouseWasPie = mousePie;
    mousePie = p;
    buttonAssess = false;
    mouseOnAssess = false;
    // With an index of -1, or before display has run, the lookups throw and are swallowed, leaving
    // both assessment flags false.
    try {
        buttonAssess = !teacherMode &&
                       stringReturn[mousePie][mouseTopic].
                       size() > 0 &&
                       ( (String) stringReturn[mousePie][mouseTopic].elementAt(0)).
                       equals(
            "_assess_slice_");
        // A student whose "student_target" is "popup" gets no assessment button.
        if (stringReturn[mousePie][mouseTopic].size() > 0 &&
            ( (String) stringReturn[mousePie][mouseTopic].elementAt(0)).equals("_assess_slice_") && myObserver.modeStudent  && (myObserver.getParameter("student_target")!=null&&  (myObserver.getParameter("student_target").equals("popup")))) buttonAssess = false;
    }
    catch (Throwable t) {}
    if (mouseWasTopic != mouseTopic || mouseWasPie != mousePie) {
        if (n < 0) {
            if (isVisible) {
                isVisible = false;
                myObserver.redrawAll(offGraphics, false);
                // Hiding clears any message the cartoon is still showing for this box.
                if (msgCartoonSent) {
                    Pack.sendMessage(myObserver.myPage, myObserver.myMagic,
                                     myObserver.myName,
                                     myObserver.myPage, myObserver.myMagic,
                                     myObserver.nameCartoon, "switchDisplay", "");
                }
            }
            return;
        }
        isVisible = true;
        computeSize(mousePie, mouseTopic);
        paint();
        myObserver.repaint();
    }
}

/**
 * Records which slice should appear after the timer delay. Repeated calls for a slice already
 * shown or already pending change nothing, so the timer is not restarted on every mouse move.
 */
public void askTopic(int p, int n) {
    // In selector mode a slice with no text of its own and no default text is treated as no slice
    // at all.
    if (showSliceSelectorText && p != -1 && n != -1 && sliceSelectorText[p][n].size() == 0 &&
        sliceSelectorNoText.size() == 0) {
        n = -1;
        p = -1;
    }
    // Any enlarged hover font from resize is reset before a new slice is considered.
    if (incSize != defaultIncSize) {
        initSize();
    }
    // The requested slice is already shown: any running timer is stopped and nothing is redrawn.
    if (p == mousePie && n == mouseTopic) {
        confirm = false;
        if (messageSent) {
            Pack.sendMessage(myObserver.myPage, myObserver.myMagic, myObserver.myName,
                             Page_Timer, myObserver.myMagic, Name_Timer, "stopTimer",
                             Msg_Timer);
            messageSent = false;
        }
        nAsked = n;
        pieAsked = p;
        return;
    }
    // A request for no slice hides the box at once instead of waiting for the timer.
    if (n < 0) {
        setTopic(p, n);
        confirm = false;
        if (messageSent) {
            Pack.sendMessage(myObserver.myPage, myObserver.myMagic, myObserver.myName,
                             Page_Timer, myObserver.myMagic, Name_Timer, "stopTimer",
                             Msg_Timer);
            messageSent = false;
        }
        nAsked = n;
        pieAsked = p;
        return;
    }
    if (pieAsked == p && nAsked == n) { // this topic is already asked for
        return;
    }
    // A new slice hides the current box, stops the running timer and arms confirm. Example: moving
    // from slice (0,2) to (0,3) hides (0,2), stores (0,3) as pending, and the next confirmAsk
    // sends setTimer with delay "500".
    setTopic( -1, -1);
    if (messageSent) {
        Pack.sendMessage(myObserver.myPage, myObserver.myMagic, myObserver.myName,
                         Page_Timer, myObserver.myMagic, Name_Timer, "stopTimer",
                         Msg_Timer);
        messageSent = false;
    }
    confirm = true;
    nAsked = n;
    pieAsked = p;
}

/**
 * Starts the timer only once per request armed by askTopic; messageSent lets askTopic cancel it
 * later.
 */
public void confirmAsk() {
    if (confirm) {
        messageSent = true;
        Pack.sendMessage(myObserver.myPage, myObserver.myMagic, myObserver.myName,
                         Page_Timer, myObserver.myMagic, Name_Timer, "setTimer",
                         vTimer);
        confirm = false;
    }
}

/**
 * Draws all of the box's inside, not just the title: yellow background, bevelled grey title bar,
 * centred title, close cross, then the rows, the selector lines or a placeholder. Returns early
 * while no slice is shown.
 */
protected void drawTitle(int p, int n) {
    if (p == -1 || n == -1) {
        return;
    }
    offGraphics.setColor(myObserver.yellowColor);
    offGraphics.fillRect(xPos + 1, yPos + 1, widthBox - Shadow - 2,
                         heightBox - Shadow - 2);
    offGraphics.setColor( myObserver.bgColor);

    offGraphics.drawLine(xPos + 1, yPos + 1, widthBox - Shadow - 4 + xPos + 1,
                         yPos + 1);
    offGraphics.drawLine(xPos + 1, yPos + 1, xPos + 1, titleHeight - 1 + yPos + 1);
    offGraphics.setColor(Color.lightGray);
    offGraphics.fillRect(1 + xPos + 1, 1 + yPos + 1, widthBox - Shadow - 4,
                         titleHeight - 2);
    offGraphics.setColor(Color.black);
    offGraphics.drawLine(widthBox - Shadow - 3 + xPos + 1, yPos + 1,
                         widthBox - Shadow - 3 + xPos + 1,
                         titleHeight - 2 + yPos + 1);
    offGraphics.drawLine(xPos + 1, titleHeight - 1 + yPos + 1,
                         widthBox - Shadow - 3 + xPos + 1, titleHeight - 1 + yPos + 1);
    offGraphics.setColor(myObserver.writeColor);
    // Title x centres the text in the bar; with widthBox 200, title width 80 and Shadow 2 it is
    // (200 - 80 - 6) / 2 = 57 past the left edge.
    offGraphics.drawString(stringTitles[p][n],
                           (widthBox - myObserver.width(stringTitles[p][n]) -
                            Shadow - 4) / 2 + xPos + 1,
                           fntHeight + BorderTopTitle / 2 + yPos + 1);
    // draw the cross in the upper right corner
    int xx = widthBox - Shadow - 2 - SIZE_BUTTON - 2 + xPos + 1;
    int yy = (titleHeight - SIZE_BUTTON) / 2 + yPos + 1;
    offGraphics.drawLine(xx + 2, yy + 2, xx + SIZE_BUTTON - 3, yy + SIZE_BUTTON - 3);
    offGraphics.drawLine(xx + SIZE_BUTTON - 3, yy + 2, xx + 2, yy + SIZE_BUTTON - 3);
    // The square around the cross appears only while the pointer is over it.
    if (mouseOnButton) {
        offGraphics.drawRect(xx, yy, SIZE_BUTTON - 1, SIZE_BUTTON - 1);
    }
    if (showSliceSelectorText) {
        Vector sis = new Vector();
        if (sliceSelectorText[p][n].size() == 0) {
            sis = sliceSelectorNoText;
        }
        else {
            sis = sliceSelectorText[p][n];
        }
        int incrLE = 0;
        Font tempFont = offGraphics.getFont();
        offGraphics.setColor(myObserver.writeColor);
        int baseK = 0;
        int size = sis.size();
        // With a scrollbar only rows from its value up to value plus visible amount are drawn, and
        // row positions are shifted so the first visible row sits at the top.
        if (useVScroll && VScroll != null) {
            baseK = VScroll.getValue();
            size = Math.min(baseK + VScroll.getVisibleAmount(), size);
            VScroll.paint(offGraphics);
        }
        for (int k = baseK; k < size; k++) {
            offGraphics.drawString( (String) sis.elementAt(k),
                                   BorderLeft + xPos + 1,
                                   (k + 1 - baseK) * ELEMENTH +
                                   (int) (fntHeight *
                                          (1. - SpaceReady)) +
                                   BorderTop +
                                   titleHeight + incrLE + yPos + 1);

        }
        offGraphics.setFont(tempFont);
        offGraphics.setColor(myObserver.yellowColor);
    }
    else if (stringReady[p][n].size() == 0) {
        offGraphics.setColor(myObserver.writeColor);
        String noTopic = "noTopicYet";
        if (teacherMode) {
            noTopic = "noTopicYet_teacher";
        }
        if (!Pack.removeFix("fix0095") && noMoreInLecture[p][n]) {
            noTopic = "noMoreInLecture";
        }
        int n1 = -1;
        // Finds the position in group[p] whose value is n, stopping at nTopicMax - 1, to look up
        // the slice's counters.
        while (myObserver.group[p][++n1] != n && n1 < myObserver.nTopicMax - 1) {
            ;
        }

        if (myObserver.cur_val[p][n1] == myObserver.max_val[p][n1]) {
            noTopic = "noMoreTopic_" + myObserver.flagWatching;
        }
        // Placeholder text may span several lines; each is drawn one row lower.
        StringTokenizer st = new StringTokenizer(Text.getText().readHashtable(noTopic), "\n");
        int incrLE = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            offGraphics.drawString(str, BorderLeft + xPos + 1,
                                   fntHeight + BorderTop +
                                   titleHeight + yPos + 1 + incrLE);
            incrLE += ELEMENTH;
        }
    }
    else {
        int incrLE = 0;
        Font tempFont = offGraphics.getFont();
        int baseK = 0;
        int size = stringReady[p][n].size();
        if (useVScroll && VScroll != null) {
            baseK = VScroll.getValue();
            size = baseK + VScroll.getVisibleAmount();
            // The visible window is cut at the row count unless the Pack test on this line returns
            // true.
            if (size > stringReady[p][n].size() && !Pack.removeFix("fix0157")) {
                size = stringReady[p][n].size();
            }
            VScroll.paint(offGraphics);
        }
        if (buttonAssess) {
            offGraphics.setColor(Color.lightGray);
            if (mouseOnAssess) {
                offGraphics.setColor(Color.black);
            }
            offGraphics.drawRect(xPos + xAssess - ELEMENTH, yPos + yAssess - 4 - ELEMENTH / 2,
                                 widthAssess + 2 * ELEMENTH, ELEMENTH + 6);
            offGraphics.setColor(Color.black);
            offGraphics.setFont(fntAssess);
            offGraphics.drawString(txtAssess, xPos + xAssess, yPos + yAssess + 3);
            offGraphics.setFont(tempFont);
        }
        // Colour is chosen by later checks overriding earlier ones: link colour, select colour for
        // every row of the hovered item, no-link colour for rows flagged false or when links are
        // off, and write colour for headers and non-clickable assessment rows.
        for (int k = baseK; k < size; k++) {
            offGraphics.setColor(myObserver.linkColor);
            if (mouseOnUp >= 0 &&
                ( (
                    (Integer) linkLines[p][n].elementAt(k)).intValue() ==
                 ( (Integer) linkLines[p][n].elementAt(mouseOnUp)).intValue())) {
                offGraphics.setColor(myObserver.selectColor);
                // incrLE is never reset in this loop, so the hovered row and every row after it
                // move down by incSize to make room for the enlarged font.
                incrLE = incSize;
            }
            if (noLink || !( (Boolean) inLecture[p][n].elementAt(k)).booleanValue()) {
                offGraphics.setColor(myObserver.nolinkColor);
            }
            if ( ( (String) stringReturn[p][n].elementAt(k)).indexOf("__") != -1) {
                offGraphics.setColor(myObserver.writeColor);
            }
            if (teacherMode &&
                ( (String) stringReturn[p][n].elementAt(k)).equals(
                    "_assess_slice_teacher")) {
                offGraphics.setColor(myObserver.writeColor);
            }
            if ( ( (String) stringReturn[p][n].elementAt(k)).equals("_assess_slice_") &&  myObserver.modeStudent && (myObserver.getParameter("student_target")!=null&&  (myObserver.getParameter("student_target").equals("popup")))) {
                offGraphics.setColor(myObserver.writeColor);
            }

            // Only the hovered row itself is enlarged, never a header; the next row restores the
            // normal font.
            if (k == mouseOnUp && incSize != 0 &&
                ( (String) stringReturn[p][n].elementAt(k)).indexOf("__") == -1) {
                offGraphics.setFont(bigFnt);
            }
            if (k == mouseOnUp + 1 && incSize != 0) {
                offGraphics.setFont(tempFont);
            }
            // Baseline of row k: with fntHeight 12, ELEMENTH 14, titleHeight 18 and no scrolling,
            // the first row sits at 14 + (int) -2.4 + 10 + 18 = 40 pixels below yPos + 1.
            offGraphics.drawString( (String) stringReady[p][n].elementAt(k),
                                   BorderLeft + xPos + 1,
                                   (k + 1 - baseK) * ELEMENTH +
                                   (int) (fntHeight * (1. - SpaceReady)) + BorderTop +
                                   titleHeight + incrLE + yPos + 1);
        }
        offGraphics.setFont(tempFont);
    }
    offGraphics.setColor(myObserver.yellowColor);
}

/**
 * Works out the box size from the measured widths and row count, then places it near the mouse
 * within ap_width and heightMax, falling back to a scrollbar when the box is too tall.
 */
protected void computeSize(int p, int n) {
    if (showSliceSelectorText) {
        useVScroll = false;
        int size;
        if (sliceSelectorText[p][n].size() == 0) {
            size = sliceSelectorNoText.size();
        }
        else {
            size = sliceSelectorText[p][n].size();
        }
        // Width is capped at ap_width + 2 * BorderTop, so very long rows cannot make the box
        // arbitrarily wide.
        widthBox = Math.min(lengthReady[p][n] + BorderLeft * 2,
            myObserver.ap_width + BorderTop * 2);
        heightBox = BorderTop * 2 + ELEMENTH * size + incSize + titleHeight;
    }
    else {
        useVScroll = false;
        if (stringReady[p][n].size() == 0) {
            String noTopic = "noTopicYet";
            if (teacherMode) {
                noTopic = "noTopicYet_teacher";
            }
            int n1 = n;
            // The slice index is mapped through group[p] unless the Pack test returns true, in
            // which case n is used directly.
            if (! (Pack.removeFix("fix0171"))) {
                n1 = -1;
                while (myObserver.group[p][++n1] != n && n1 < myObserver.nTopicMax - 1) {
                    ;
                }
            }
            String msgBox = Text.getText().readHashtable( (myObserver.cur_val[p][n1] ==
                myObserver.max_val[p][n1])
                ? ("noMoreTopic_" +
                   myObserver.flagWatching)
                    : noTopic);
            if (!Pack.removeFix("fix0095") && noMoreInLecture[p][n]) {
                msgBox = Text.getText().readHashtable("noMoreInLecture");
            }
            widthBox = Math.max(myObserver.width(stringTitles[p][n]),
                                myObserver.width(msgBox)) + BorderLeft * 2;
            widthBox = Math.min(widthBox, myObserver.ap_width + BorderTop * 2);
            StringTokenizer st = new StringTokenizer(msgBox, "\n");
            // Placeholder height is one row per text line and never exceeds heightMax.
            heightBox = Math.min(BorderTop * 2 + ELEMENTH * st.countTokens() +
                                 titleHeight, heightMax);
        }
        else {
            widthBox = Math.min(lengthReady[p][n] + BorderLeft * 2,
                                myObserver.ap_width + BorderTop * 2);
            heightBox = BorderTop * 2 + ELEMENTH * stringReady[p][n].size() + incSize +
                        titleHeight;
        }
    }
    widthBox += Shadow + 2;
    heightBox += Shadow + 2;
    // The assessment button adds two rows below the content, centred horizontally, with its
    // baseline half a row under the last row.
    if (buttonAssess) {
        heightBox += 2 * ELEMENTH;
        txtAssess = Text.getText().tButton("assessment");
        widthAssess = offGraphics.getFontMetrics(fntAssess).stringWidth(txtAssess);
        xAssess = (widthBox - widthAssess - Shadow - 4) / 2 + 1;
        yAssess = (stringReady[p][n].size() + 1) * ELEMENTH + (int) (fntHeight * (1. - SpaceReady)) + BorderTop +
            titleHeight + ELEMENTH / 2;
    }
    // The box opens just up and left of the pointer: BorderLeft / 4 = 5 and BorderTop / 4 = 2
    // pixels.
    xPos = Math.max(0, myObserver.mouseX - BorderLeft / 4);
    yPos = Math.max(0, myObserver.mouseY - BorderTop / 4);
    if (xPos + widthBox > myObserver.ap_width) {
        xPos = myObserver.ap_width - widthBox;
    }
    // If the box is wider than the area it is pinned at x 0 and stretched to ap_width.
    if (xPos < 0) {
        xPos = 0;
        widthBox = myObserver.ap_width;
    }
    if (yPos + heightBox > heightMax) {
        yPos = heightMax - heightBox;
    }
    // A box pushed above minYPos moves down to minYPos when it still fits below it.
    if (!Pack.removeFix("fix0119") && yPos < minYPos && minYPos + heightBox <= heightMax) {
        yPos = minYPos;
    }
    // A box that still starts above minYPos is taller than the space from minYPos down: it is
    // clamped to that space and gets a scrollbar. Example: heightMax 300 and heightBox 280 give
    // yPos 20; 60 + 280 exceeds 300, so yPos becomes 60 and heightBox 240.
    if (yPos < minYPos && !showSliceSelectorText) {
        yPos = minYPos;
        heightBox = heightMax - minYPos;
        widthBox += wscroll;
        xPos -= wscroll;
        if (xPos < 0) {
            xPos = 0;
        }
        useVScroll = true;
        vscroolIsDragged = false;
        if (VScroll == null) {
            // 1: vertical orientation
            VScroll = new NewScrollbar(this, NewScrollbar.RIGHT, myObserver.myPage,
                                       myObserver.myMagic,
                                       myObserver.myName + "_vscroll",
                                       myObserver.myCache);
            VScroll.addAdjustmentListener(this);
        }
        // Visible rows are the content height over ELEMENTH; with heightBox 240, incSize 0,
        // titleHeight 18 and ELEMENTH 14 that is 202 / 14 = 14 rows, with a page step of 13.
        VScroll.setValues(0, (heightBox - BorderTop * 2 - incSize - titleHeight) / ELEMENTH, 0,
                          stringReady[p][n].size());
        VScroll.setLineIncrement(1);
        VScroll.setPageIncrement( (heightBox - BorderTop * 2 - incSize - titleHeight) /
                                 ELEMENTH - 1);
        VScroll.setLocation(xPos + widthBox - Shadow - wscroll - 1, yPos + titleHeight + 1);
        VScroll.resize(wscroll, heightBox - incSize - titleHeight - Shadow - 1);
        // Scrolls so that the last header before the first row flagged true sits at the top,
        // keeping its group label visible; without such a row the scroll stays at 0.
        if (!noLink) {
            int kk = 0;
            boolean okLE = false;
            for (int k = 0; !okLE && k < stringReady[p][n].size(); k++) {
                if ( ( (String) stringReturn[p][n].elementAt(k)).indexOf("__") != -1) {
                    kk = k;
                }
                else if ( ( (Boolean) inLecture[p][n].elementAt(k)).booleanValue()) {
                    okLE = true;
                    VScroll.setValue(kk);
                }
            }
        }
        VScroll.show(true);
    }
}

/**
 * Returns the symbolic key of the row pressed in the latest setMouse call, or "" when no row
 * qualifies. A hovered assessment button stands for row 0, which setTopic requires to hold
 * "_assess_slice_".
 */
public String getElemSelected() {
    int saveOn = mouseOn;
    if (mouseOnAssess) {
        saveOn = 0;
    }

    // The teacher's own assessment row is never returned as a selection.
    if (mouseTopic != -1 && saveOn != -1 && mousePie != -1 && teacherMode && ( (String) stringReturn[mousePie][mouseTopic].elementAt(saveOn)).equals("_assess_slice_teacher")) {
        return "";
    }
    // A key is returned only with links on, for a non-header row that is flagged true or seen in
    // teacher mode, and not for the student popup-target assessment row.
    return !noLink && mouseTopic != -1 && saveOn != -1 && mousePie != -1 &&
        ( (String) stringReturn[mousePie][mouseTopic].elementAt(saveOn)).indexOf("__") == -1 &&
        (teacherMode || ( (Boolean) inLecture[mousePie][mouseTopic].elementAt(saveOn)).booleanValue()) && !( ((String) stringReturn[mousePie][mouseTopic].elementAt(saveOn)).equals("_assess_slice_")  && myObserver.modeStudent && (myObserver.getParameter("student_target")!=null && (myObserver.getParameter("student_target").equals("popup"))))
        ?
        (String) stringReturn[mousePie][mouseTopic].elementAt(saveOn) : "";
}

/**
 * Returns the legend label of the shown slice under the same press and flag conditions, without
 * the header and assessment checks.
 */
public String getSliceSelected() {
    int saveOn = mouseOn;
    if (mouseOnAssess) {
        saveOn = 0;
    }
    return !noLink && mouseTopic != -1 && saveOn != -1 && mousePie != -1 &&
        (teacherMode || ( (Boolean) inLecture[mousePie][mouseTopic].elementAt(saveOn)).booleanValue())
        ?
        myObserver.labelLegendAll[mouseTopic].getLabel() : "";
}

/**
 * Picks one pie and slice among pies 3 and 4 whose first row is flagged true and is not the
 * assessment row. The first match is taken; later matches replace it only when their slice index
 * appears in the "firstPartOutTutorial" list. With none found both results are -1.
 */
protected void calcOneItem() {
    int oP = -1;
    int oN = -1;

    String firstPartOutStr = myObserver.getParameter("firstPartOutTutorial");
    if (firstPartOutStr == null) {
        firstPartOutStr = "";
    }
    // Commas on both ends make the search match whole entries: with "1,12", slice 2 looks for
    // ",2," and misses, while slice 12 finds ",12,".
    firstPartOutStr = "," + firstPartOutStr + ",";
    for (int p = 3; p <= 4; p++) {
        for (int n = 0; n < stringReturn[p].length; n++) {
            if (stringReturn[p][n].size() != 0 &&
                !( (String) stringReturn[p][n].elementAt(0)).equals("_assess_slice_") &&
                ( (Boolean) inLecture[p][n].elementAt(0)).booleanValue()) {
                if ( (oP == -1 || firstPartOutStr.indexOf("," + n + ",") >= 0)) {
                    oP = p;
                    oN = n;
                }
            }
        }
    }
    oneItemPie = oP;
    oneItemTopic = oN;
}

// cached result of calcOneItem; -2 means not computed yet
int oneItemTopic = -2;
int oneItemPie = -2;

/**
 * Computes the pick on first use and returns the stored result afterwards.
 */
public int getOneItemTopic() {
    if (oneItemTopic == -2) {
        calcOneItem();
    }
    return oneItemTopic;
}

public int getOneItemPie() {
    if (oneItemPie == -2) {
        calcOneItem();
    }
    return oneItemPie;
}

/**
 * Index of the first row of the picked slice whose key is not a header; -1 when there is no pick.
 */
public int getOneItemNb() {
    if (getOneItemTopic() == -1) {
        return -1;
    }
    int s = 0;
    while (true) {
        if ( ( (String) stringReturn[oneItemPie][oneItemTopic].elementAt(s)).indexOf(
            "__") != -1) {
            s++;
            continue;
        }
        break;
    }
    return s;
}

/**
 * Symbolic key of that first non-header row, or null without a pick.
 */
public String getOneItemSymbolic() {
    int n = getOneItemTopic();
    if (n == -1) {
        return null;
    }
    return (String) stringReturn[oneItemPie][oneItemTopic].elementAt(getOneItemNb());
}

/**
 * Displayed text of the same row with the leading spaces of the group indent removed.
 */
public String getOneItemName() {
    int n = getOneItemTopic();
    if (n == -1) {
        return null;
    }
    String res = (String) stringReady[oneItemPie][oneItemTopic].elementAt(getOneItemNb());
    while (res.startsWith(" ")) {
        res = res.substring(1);
    }
    return res;
}


/**
 * Restores the default hover enlargement and rebuilds the fonts; measurement is skipped until a
 * Graphics exists, since widths come from its font metrics.
 */
public void initSize() {
    incSize = defaultIncSize;
    if (offGraphics == null) {
        return;
    }
    bigFnt = new Font("Dialog", Font.PLAIN, fntHeight + incSize);
    fntAssess = new Font("Dialog", Font.BOLD, fntHeight);
    computeLengthReady();
}

/**
 * Sets a new hover enlargement and remeasures; returns false once incSize reaches 6, telling the
 * caller to stop growing it.
 */
public boolean resize(int sizeInc) {
    incSize = sizeInc;
    bigFnt = new Font("Dialog", Font.PLAIN, fntHeight + incSize);
    computeLengthReady();
    if (incSize >= 6) {
        return false;
    }
    return true;
}

public void setGraphics(Graphics offGraphics) {
    this.offGraphics = offGraphics;
}

/**
 * True before parsing or when no row of the slice is flagged true; headers are always stored with
 * true, so any group header makes the slice non-empty.
 */
public boolean isEmpty(int p, int n) {
    if (stringReturn == null || stringReturn[p][n] == null) {
        return true;
    }
    for (int k = 0; k < stringReturn[p][n].size(); k++) {
        if ( ( (Boolean) inLecture[p][n].elementAt(k)).booleanValue()) {
            return false;
        }
    }
    return true;
}

/**
 * Box size without the shadow and the 2 pixel frame added in computeSize.
 */
public Dimension size() {
    return new Dimension(widthBox - Shadow - 2, heightBox - Shadow - 2);
}

/**
 * Any scrollbar movement redraws the box and the observer.
 */
public void adjustmentValueChanged(AdjustmentEvent e) {
    paint();
    myObserver.repaint();
}

/**
 * Splits on the two-character sequence backslash n, not on a newline, trimming each piece and
 * appending to existing lines; a blank last piece is dropped, so "A\\nB\\n" gives "A" and "B".
 */
public void setSliceSelectorText(int p, int n, String txt) {
    while (txt.indexOf("\\n") >= 0) {
        sliceSelectorText[p][n].addElement(txt.substring(0, txt.indexOf("\\n")).trim());
        txt = txt.substring(txt.indexOf("\\n") + 2, txt.length()).trim();
    }
    if (!txt.trim().equals("")) {
        sliceSelectorText[p][n].addElement(txt.trim());
    }
}

/**
 * Same splitting as setSliceSelectorText, appended to the default lines used by slices without
 * their own.
 */
public void setSliceSelectorNoText(String txt) {
    while (txt.indexOf("\\n") >= 0) {
        sliceSelectorNoText.addElement(txt.substring(0, txt.indexOf("\\n")).trim());
        txt = txt.substring(txt.indexOf("\\n") + 2, txt.length()).trim();
    }
    if (!txt.trim().equals("")) {
        sliceSelectorNoText.addElement(txt.trim());
    }
}

/**
 * Selector mode shows text only, so links are switched off with it.
 */
public void setSliceSelectorTextModeOn() {
    showSliceSelectorText = true;
    noLink = true;
}

}
