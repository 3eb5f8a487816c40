/*
 * Implements a choice list that carries an editable text field (mTxtf, created by initIPC on the
 * first validate) so the user can pick an option or type one. Mouse events are hit-tested against
 * the field's rectangle and sent either to the field or to the inherited list. Key presses edit
 * the field, then filter, reorder or autocomplete the options. When the cursor leaves, lostCursor
 * matches the typed text to an option, exactly or by a letter-weighted edit distance. The
 * noRepaintMe flag is raised around every call into the field, so that repaintAsked does not
 * forward the field's own repaint requests mid-update.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.Hashtable;
import java.util.Vector;

public class MediaInputChoice2 extends MediaChoice {

    /**
     * autoSize is cleared after the superclass constructor has run, so the field sizes computed in
     * initIPC depend on the widths set by layout.
     */
    public MediaInputChoice2() {
        super();
        autoSize = false;
    }

    /**
     * Size of the embedded field: the stretch width minus basicH, by basicH high; the mouse
     * handlers hit-test against these.
     */
    int txtfWidth;
    int txtfHeight;

    /**
     * Created lazily in initIPC, so most handlers assume validate has already run once.
     */
    public MediaEditText mTxtf;
    /**
     * Cleared by resize so that the next validate rebuilds the field at the new size.
     */
    boolean IPCInitDone = false;
    /**
     * Records whether the last press landed in the field, so a following drag goes to the same
     * target.
     */
    boolean inTxtf = false;

    /**
     * Snapshot of the option and value lists taken in initIPC; the moveEntries reordering always
     * starts again from these.
     */
    Vector firstOption;
    Vector firstValue;

    boolean autoComplete = false;
    boolean autoCompleted = false;
    boolean noAutoNext = false;
    boolean checkAnswer = false;
    boolean newAnswer = false;
    /**
     * While true, repaintAsked drops repaint requests coming from the field.
     */
    boolean noRepaintMe = false;
    boolean moveEntries = false;
    String textRecall;
    boolean selectOnMove = true;

    boolean sanitizeTest = true;

    String oldNarrowTxt = "";
    /**
     * Set by any key or mouse press and cleared on reset or cursor loss; drawAt uses it to decide
     * whether an empty field is shown in narrow mode.
     */
    boolean keyListening = false;

    /**
     * Field text captured in gainedCursor; lostCursor compares against it to tell whether the user
     * entered something new.
     */
    String oldText = "";
    /**
     * Index of the option matched to the text, or -1 for a free answer; getValue and getAnswer
     * depend on it.
     */
    int myIdx = -1;

    /**
     * sanitize keeps only these characters, after lowercasing, before distances are measured.
     */
    String saneChars = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Weights indexed by the letters a to z (row for the typed letter, column for the option
     * letter); cost uses 1000 minus an entry. Example: a against a costs 1000 - 867 = 133, a
     * against q (column 16) costs 1000 - 14 = 986, and a pair holding 1 costs 999.
     */
    int[][] probaError = {
            {867, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 20, 1, 1, 1, 10, 5, 1, 14},
            {1, 861, 1, 1, 1, 1, 14, 14, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1},
            {1, 1, 861, 14, 1, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 20, 1, 1},
            {1, 1, 14, 835, 14, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 20, 1, 1, 1, 5, 14, 1, 1},
            {1, 1, 1, 14, 857, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 14, 1, 1, 1, 20, 1, 1, 1},
            {1, 1, 14, 20, 10, 824, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 10, 1, 14, 1, 1, 1, 1},
            {1, 14, 1, 1, 1, 20, 835, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 14, 1, 14, 1, 1, 10, 1},
            {1, 14, 1, 1, 1, 1, 20, 835, 1, 20, 1, 1, 1, 14, 1, 1, 1, 1, 1, 5, 10, 1, 1, 1, 14, 1},
            {1, 1, 1, 1, 1, 1, 1, 1, 861, 10, 14, 5, 1, 1, 20, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 20, 10, 835, 20, 1, 14, 14, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 5, 1},
            {1, 1, 1, 1, 1, 1, 1, 1, 14, 20, 848, 20, 14, 1, 10, 1, 1, 1, 1, 1, 5, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 20, 876, 1, 1, 14, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 5, 1, 14, 14, 1, 876, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {1, 20, 1, 1, 1, 1, 5, 14, 1, 14, 1, 1, 20, 857, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 14, 14, 1, 1, 861, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 20, 893, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            {14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 892, 1, 5, 1, 1, 1, 17, 1, 1, 1},
            {1, 1, 1, 14, 17, 14, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 863, 1, 17, 1, 1, 1, 1, 1, 1},
            {17, 1, 1, 17, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 841, 1, 1, 1, 14, 14, 1, 14},
            {1, 1, 1, 1, 1, 14, 14, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 1, 858, 1, 1, 1, 1, 17, 1},
            {1, 1, 1, 1, 1, 1, 1, 14, 17, 14, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 858, 1, 1, 1, 17, 1},
            {1, 17, 17, 5, 1, 14, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 863, 1, 1, 1, 1},
            {10, 1, 1, 5, 17, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 1, 14, 1, 1, 1, 867, 1, 1, 1},
            {5, 1, 17, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 1, 863, 1, 17},
            {1, 1, 1, 1, 1, 1, 14, 14, 1, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 17, 1, 1, 1, 863, 1},
            {14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 1, 17, 1, 883}};

    public void initData(Hashtable tags, PanelApplet myApplet) {

        // Set to true before the parameters are read, so selectOnMove defaults to true again on
        // each init.
        selectOnMove = true;

        super.initData(tags, myApplet);
        /* read useful attributes */

        textRecall = Parameters.getParameter(this, "recall", "");
        autoComplete = Parameters.getParameter(this, "autoComplete", false);
        checkAnswer = Parameters.getParameter(this, "autoComplete", true);
        moveEntries = Parameters.getParameter(this, "moveentries", false);

        sanitizeTest = Parameters.getParameter(this, "sanitize", sanitizeTest);
        saneChars = Parameters.getParameter(this, "sanechars", saneChars);

        selectOnMove = Parameters.getParameter(this, "selectOnMove", selectOnMove);

        // Narrow mode needs both the parameter and Pack.removeFix("fix0054") returning false.
        narrowChoiceEnabled = Parameters.getParameter(this, "narrowChoiceEnabled", narrowChoiceEnabled)
                && !Pack.removeFix("fix0054");

    }

    public void initIPC() {
        // Runs only once per build; the text already typed is read first so it survives a rebuild
        // after resize.
        if (!IPCInitDone) {
            String oldValue = null;
            if (mTxtf != null) {
                oldValue = mTxtf.getAnswer();
            }

            firstOption = option;
            firstValue = value;

            // The field follows the cell width when increaseSize is on and the cell is narrower.
            // Example: myWidth 200, myCellWidth 150, basicH 20 gives txtfWidth 130.
            int lStretchWidth = (increaseSize && myCellWidth < myWidth) ? myCellWidth : myWidth;

            txtfWidth = lStretchWidth - basicH;
            txtfHeight = basicH;

            Hashtable tags = new Hashtable();
            tags.put("width", String.valueOf(txtfWidth));
            tags.put("height", String.valueOf(txtfHeight));
            tags.put("fontFace", fontFace);
            tags.put("fontSize", String.valueOf(fontSize));

            // The field starts with the selected option's text, or else with the "recall"
            // parameter.
            if (selected >= 0) {
                tags.put("RECALL", option.elementAt(selected));
            } else {
                tags.put("RECALL", textRecall);
            }

            noRepaintMe = true;

            // The field class may be swapped through the mediaText2_name parameter; the factory
            // result is cast, so it has to be a MediaEditText.
            mTxtf = (MediaEditText) MediaObjectFactory.getMediaObject(
                    Parameters.getParameter(this, "mediaText2_name", "media.MediaEditText"), tags, myApplet);

            mTxtf.addRepaintListener(this);

            mTxtf.resetVal = "";
            // In narrow mode the reset value and the starting text can come from the "selected"
            // parameter, and both are normalized through formatedStringToString so that later
            // comparisons with defaultSelected match.
            if (narrowChoiceEnabled) {
                if (Parameters.getParameter(this, "tabedSetSelected", false)) {
                    mTxtf.resetVal = Parameters.getParameter(this, "selected", "");
                    mTxtf.setAnswer(Parameters.getParameter(this, "selected", ""));
                }
                mTxtf.selectAllOnGainedCursor = true;
                mTxtf.resetVal = MediaTools.formatedStringToString(mTxtf.resetVal);
                mTxtf.setAnswer(MediaTools.formatedStringToString(mTxtf.getAnswer()));
            }

            // A text saved from a field built earlier wins over the recall and selected values.
            if (oldValue != null) {
                mTxtf.setAnswer(oldValue);
            }

            noRepaintMe = false;

            IPCInitDone = true;
        }

    }

    public void validate(Graphics g) {
        // initIPC runs after the superclass validate, so it reads the sizes and lists that
        // validate has just set.
        super.validate(g);

        initIPC();

        noRepaintMe = true;

        mTxtf.validate(g);

        noRepaintMe = false;
    }

    public void drawAt(Graphics g, int drawAtX, int drawAtY, boolean ListScrolled) {

        super.drawAt(g, drawAtX, drawAtY, ListScrolled);

        if (blackout) {
            return;
        }

        // The field is drawn only while the list is open or the widget is not shown as plain text.
        if (!shownAsText || pulldown) {

            // The clip set around the field is taken off again: g is the panel's shared graphics.
            Shape clip = g.getClip();
            int lStretchWidth = (increaseSize && myCellWidth < myWidth) ? myCellWidth : myWidth;

            // In narrow mode with no selection, the field is hidden while it shows the
            // defaultSelected text, and also while it is empty and no key or press has happened,
            // unless Pack.removeFix("fix0109") is true.
            if (!narrowChoiceEnabled || selected != -1
                    || (!MediaTools.formatedStringToString(defaultSelected).equals(mTxtf.getAnswer())
                            && (Pack.removeFix("fix0109") || !mTxtf.getAnswer().equals("") || keyListening))) {
                // The white box is basicH narrower than the stretch width, which leaves a
                // basicH-wide strip on the right uncovered; the clip keeps the field's drawing
                // inside its own rectangle.
                if (reverse && pulldown) {
                    g.setColor(Color.white);
                    g.fillRect(drawAtX + 2, drawAtY + 2, lStretchWidth - basicH - 2, basicH - 2);
                    g.clipRect(drawAtX + 2, drawAtY + 2, txtfWidth - 2, txtfHeight - 2);
                    mTxtf.drawAt(g, drawAtX + 2, drawAtY + 3, ListScrolled);
                } else if (!showDnD) {
                    g.setColor(Color.white);
                    g.fillRect(drawAtX + 2, drawAtY + 2, lStretchWidth - basicH - 2, basicH - 2);
                    g.clipRect(drawAtX + 2, drawAtY + 2, txtfWidth - 2, txtfHeight - 2);

                    mTxtf.drawAt(g, drawAtX + 2, drawAtY + 3, ListScrolled);

                } // !showDnd
            }
            g.setClip(clip);

        }

        // Clearing modified lets repaintAsked forward the next repaint request from the field.
        modified = false;
    }

    /* le curseur etant limite au mediaEditText, la redirection des events souris est bien-sur necessaire :) */

    public void mousePressed(MouseEvent event) {

        // Set before the blackout check, so even an ignored press counts as interaction for
        // drawAt.
        keyListening = true;

        boolean oP = pulldown;

        if (blackout) {
            return;
        }

        // With the list open, the field sits at the top-left, inside 1 < x < txtfWidth+2 and 1 < y
        // < txtfHeight+2.
        if (!reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2 && event.getY() > 1
                && event.getY() < txtfHeight + 2) {
            noRepaintMe = true;
            mTxtf.mousePressed(event);
            noRepaintMe = false;
            inTxtf = true;
        } else if (reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2
                && event.getY() > myHeight - txtfHeight && event.getY() < myHeight) {
            event.translatePoint(0, -myHeight + basicH);
            noRepaintMe = true;
            mTxtf.mousePressed(event);
            noRepaintMe = false;
            inTxtf = true;
        } else {
            // Whether the narrow filter is cleared before or after the list handles the press
            // depends on Pack.removeFix("fix0189"); either way this happens only when the list was
            // closed before the press.
            if (!Pack.removeFix("fix0189") && narrowChoiceEnabled && !oP) {
                focused = narrowChoice("", focused);
            }
            inTxtf = false;
            super.mousePressed(event);

            // The hit test runs again because super.mousePressed may have just opened the list, so
            // the same press can also place the caret in the field.
            if (!reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2 && event.getY() > 1
                    && event.getY() < txtfHeight + 2) {
                noRepaintMe = true;
                mTxtf.mousePressed(event);
                noRepaintMe = false;
            } else if (reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2
                    && event.getY() > myHeight - txtfHeight && event.getY() < myHeight) {
                event.translatePoint(0, -myHeight + basicH);
                noRepaintMe = true;
                mTxtf.mousePressed(event);
                noRepaintMe = false;
            }
            if (Pack.removeFix("fix0189") && narrowChoiceEnabled && !oP) {
                focused = narrowChoice("", focused);
            }
        }

        notifyRepaintListener();
    }

    public void mouseReleased(MouseEvent event) {

        if (blackout) {
            return;
        }

        boolean oP = pulldown;

        if (!reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2 && event.getY() > 1
                && event.getY() < txtfHeight + 2) {
            noRepaintMe = true;
            mTxtf.mouseReleased(event);
            noRepaintMe = false;

            inTxtf = true;
            notifyRepaintListener();
        } else if (reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2
                && event.getY() > myHeight - txtfHeight && event.getY() < myHeight) {
            event.translatePoint(0, -myHeight + basicH);
            noRepaintMe = true;
            mTxtf.mouseReleased(event);
            noRepaintMe = false;

            inTxtf = true;
            notifyRepaintListener();
        } else {
            super.mouseReleased(event);
        }

        // When this release closed the list with an option selected, the option's text is copied
        // into the field with the caret at its end.
        if (oP && !pulldown && selected >= 0) {
            noRepaintMe = true;
            mTxtf.setAnswer(String.valueOf(option.elementAt(selected)));
            mTxtf.putCursorAtEnd();
            noRepaintMe = false;
            notifyRepaintListener();
        }

    }

    public void mouseDragged(MouseEvent event) {
        if (blackout) {
            return;
        }

        // inTxtf comes from the press, so a drag that began in the field stays with the field even
        // outside its rectangle.
        if (inTxtf) {
            mTxtf.mouseDragged(event);
        } else {
            super.mouseDragged(event);
        }

    }

    public void mouseMoved(MouseEvent event) {
        if (blackout) {
            return;
        }

        boolean onTxtf = false;

        if (!reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2 && event.getY() > 1
                && event.getY() < txtfHeight + 2) {
            onTxtf = true;
        } else if (reverse && pulldown && event.getX() > 1 && event.getX() < txtfWidth + 2
                && event.getY() > myHeight - txtfHeight && event.getY() < myHeight) {
            onTxtf = true;
        }

        if (onTxtf) {
            mTxtf.mouseMoved(event);
        } else { // Condition d'ajout du selectOnMove
            int oldFocused = focused;
            super.mouseMoved(event);

            // Hovering over a different entry of the open list shows it in the field when
            // selectOnMove is on; autoCompleted is set as it is for a completion.
            if (selectOnMove && pulldown && focused >= 0 && focused != oldFocused) {
                noRepaintMe = true;
                autoCompleted = true;
                mTxtf.setAnswer((String) option.elementAt(focused));
                mTxtf.putCursorAtEnd();
                noRepaintMe = false;
                notifyRepaintListener();
            }
        }

    }

    public void keyPressed(KeyEvent event) {

        // In narrow mode, a field still showing the defaultSelected text is emptied so typing
        // replaces it.
        if (narrowChoiceEnabled && MediaTools.formatedStringToString(defaultSelected).equals(mTxtf.getAnswer())) {
            mTxtf.setAnswer("");
        }

        keyListening = true;

        if (blackout) {
            return;
        }

        if (hideNoFocus) {
            shownAsText = false;
        }

        boolean specialKey = false;

        // Navigation keys are handled by the list after the field loses its caret; backspace and
        // delete set the flags and then still reach the field below.
        if (event.isActionKey()) { // special Key
            switch (event.getKeyCode()) {
                case KeyEvent.VK_BACK_SPACE: // backspace
                case 127: // delete
                    autoCompleted = true;
                    if (true) {
                        noAutoNext = true;
                    }
                    break;

                case KeyEvent.VK_ENTER: // enter
                case KeyEvent.VK_ESCAPE: // escape
                case KeyEvent.VK_PAGE_UP: // page up
                case KeyEvent.VK_PAGE_DOWN: // page down
                case KeyEvent.VK_END: // end
                case KeyEvent.VK_HOME: // home
                case KeyEvent.VK_UP: // up
                case KeyEvent.VK_DOWN: // down
                    specialKey = true;
                    noRepaintMe = true;
                    mTxtf.lostCursor();
                    noRepaintMe = false;
                    super.keyPressed(event);
                    break;
            }
        }

        // After navigation, the focused option's text is copied into the field; escape leaves the
        // typed text unchanged.
        if (specialKey) {
            if (focused >= 0 && event.getKeyCode() != KeyEvent.VK_ESCAPE) { // not escape

                noRepaintMe = true;
                mTxtf.setAnswer((String) option.elementAt(focused));
                mTxtf.putCursorAtEnd();
                noRepaintMe = false;
            }
        } else { // On est oblige de rediriger les evenements vers le TextField si l'on veut
                 // saisir du texte dedans

            if (event.getKeyCode() != KeyEvent.VK_BACK_SPACE && noAutoNext) {
                noAutoNext = false;
            }

            noRepaintMe = true;
            mTxtf.keyPressed(event);
            noRepaintMe = false;
            boolean firstpresent = true;
            // Typing into a closed list opens it with focus on the current selection and rebuilds
            // its graphics without a scrollbar.
            if (!pulldown) {
                pulldown = true;
                focused = selected;
                firstPaint = true;
                vScroll = null;
                initGraphic(null);
            }

            // Options starting with the typed text (ignoring case) are moved to the front in their
            // original order, and the others follow. focused becomes 0 unless there is no prefix
            // match or every match equals the text exactly, in which case it is -1.
            if (moveEntries) {
                option = new Vector();
                value = new Vector();
                int idx = 0;
                String lval = mTxtf.getAnswer().toLowerCase();
                for (int i = 0; i < firstOption.size(); i++) {
                    if (((String) firstOption.elementAt(i)).toLowerCase().startsWith(lval)) {
                        option.insertElementAt(firstOption.elementAt(i), idx);
                        value.insertElementAt(firstValue.elementAt(i), idx);
                        idx++;
                        if (!((String) firstOption.elementAt(i)).toLowerCase().equals(lval)) {
                            firstpresent = false;
                        }
                    } else {
                        option.addElement(firstOption.elementAt(i));
                        value.addElement(firstValue.elementAt(i));
                    }
                }
                if (firstpresent) {
                    focused = -1;
                } else {
                    focused = 0;
                }
            } else {
                // Without reordering, focus moves to the first option starting with the typed
                // text; an empty text matches nothing and gives -1.
                int first = 0;
                String lval = mTxtf.getAnswer().toLowerCase();
                for (int i = 0; i < option.size() && firstpresent; i++) {
                    if ((((String) option.elementAt(i)).toLowerCase().startsWith(lval)) && !lval.equals("")) {
                        firstpresent = false;
                        first = i;
                    }
                }
                if (firstpresent) {
                    focused = -1;
                } else {
                    focused = first;
                }

                if (narrowChoiceEnabled) {
                    focused = narrowChoice(lval, focused);
                }
            }
            // Scrolls so that the focused entry is inside the itemCount visible rows, whether it
            // lies above or below them.
            if (scrollBar && (focused - scrollValue) < 0) {
                vScroll.setValue(focused); // Haut
            }
            if (scrollBar && (focused - scrollValue) > itemCount - 1) {
                vScroll.setValue(focused); // Bas
            }
            // Completion replaces the text with the focused option and selects the part after what
            // was typed. Example: typing "pa" with focus on "Paris" gives the text "Paris" and a
            // selection between positions 2 and 5, so the next key overwrites "ris".
            if (!firstpresent && autoComplete && !mTxtf.getAnswer().equals("") && !noAutoNext) {
                // Complete
                noRepaintMe = true;
                autoCompleted = true;
                int val = (mTxtf.getAnswer().length());
                mTxtf.setAnswer((String) option.elementAt(focused));
                mTxtf.setSelection(mTxtf.getAnswer().length(), val); // Partial selection
                noRepaintMe = false;
            }

        }

        // skip for up, down, page down and page up
        if ((Pack.removeFix("fix0189")
                || (event.getKeyCode() != KeyEvent.VK_UP && event.getKeyCode() != KeyEvent.VK_DOWN
                        && event.getKeyCode() != KeyEvent.VK_PAGE_DOWN
                        && event.getKeyCode() != KeyEvent.VK_PAGE_UP)) && !Pack.removeFix("fix0165")) {
            if (vScroll != null) {
                updateScrollbar();
            }
        }

        notifyRepaintListener();

    }

    public int narrowChoice(String lval, int first) {
        // oldNarrowTxt holds the previous filter, so clearing an already empty filter returns
        // first without rebuilding the lists.
        if (oldNarrowTxt.equals("") && lval.equals("")) {
            return first;
        }
        oldNarrowTxt = lval;
        // An empty filter restores the full lists from save_option and save_value. The focused
        // entry of the filtered list is mapped back to its index in the full list, which becomes
        // selected; with duplicates the last equal entry wins.
        if (lval.equals("")) {
            if (first >= 0) {
                for (int i = 0; i < save_option.size(); i++) {
                    if (((String) save_option.elementAt(i)).equals(option.elementAt(first))) {
                        selected = i;
                    }
                }
            } else {
                selected = -1;
            }
            option = (Vector) save_option.clone();
            value = (Vector) save_value.clone();
            itemTot = option.size();
            itemCount = itemTot;
            firstPaint = true;
            initGraphic(null);
            return selected;
        }

        // The filter keeps options whose lowercase form starts with lval. Example: "pa" over
        // Paris, Pau and Lyon keeps Paris and Pau and returns 0, so the first match gets focus;
        // selection is cleared in every case.
        value = new Vector();
        option = new Vector();
        boolean exist = false;
        for (int i = 0; i < save_option.size(); i++) {
            if (((String) save_option.elementAt(i)).toLowerCase().startsWith(lval.toLowerCase())) {
                exist = true;
                value.addElement((String) save_value.elementAt(i));
                option.addElement((String) save_option.elementAt(i));
            }
        }
        itemTot = option.size();
        itemCount = itemTot;
        firstPaint = true;
        initGraphic(null);
        selected = -1;
        if (exist) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Updates the field with a single repaint notification instead of one from the field itself.
     */
    public void setEditText(String str) {
        noRepaintMe = true;
        mTxtf.setAnswer(str);
        noRepaintMe = false;
        notifyRepaintListener();
    }

    public void resetValue() {
        keyListening = false;
        super.resetValue();
        if (mTxtf != null) {
            // The field is reset first, then the narrow filter is cleared with no focus to map,
            // which leaves focused at -1.
            mTxtf.onEvent(3002); // reset value event
            if (narrowChoiceEnabled) {
                focused = narrowChoice("", -1);
            }
        }
        notifyRepaintListener();
    }

    public boolean lostCursor() {

        // Leaving an empty field in narrow mode resets the whole widget, restoring the full list
        // and the field's reset value.
        if (narrowChoiceEnabled && mTxtf != null && (mTxtf.getAnswer() == null || mTxtf.getAnswer().equals(""))) {
            resetValue();
        }
        keyListening = false;

        if (blackout) {
            return true;
        }

        if (!IPCInitDone) {
            return true;
        }

        // Drag-and-drop cursor loss only releases the field and skips the matching and check
        // below.
        if (lostCursorInDnD) {
            if (mTxtf != null) {
                noRepaintMe = true;
                mTxtf.lostCursor();
                noRepaintMe = false;
            }
            return super.lostCursor();
        } else if (mTxtf != null) {
            noRepaintMe = true;
            mTxtf.lostCursor();
            noRepaintMe = false;
        }

        // newAnswer is computed from the raw typed text before getIdx can replace it with the
        // closest option.
        if (oldText == null || mTxtf == null || mTxtf.getAnswer() == null) {
            newAnswer = false;
        } else {
            newAnswer = !oldText.equals(mTxtf.getAnswer());
            oldText = mTxtf.getAnswer();
        }

        myIdx = getIdx();

        selectOption(myIdx);

        // A matched option's exact text replaces the typed text.
        if (myIdx != -1 && mTxtf != null) {
            mTxtf.setAnswer((String) option.elementAt(myIdx));
        }

        // An unmatched new non-empty answer shows msg_empty, if that message is set. Under a TabEd
        // applet this happens only outside tutorial sheets and marks the popup as blocking.
        if (checkAnswer && newAnswer && myIdx == -1 && !oldText.equals("")) {
            String msg = Parameters.getParameter(this, "msg_empty", "");
            if (!msg.equals("")) {

                if (myApplet instanceof TabEd) {
                    if (!((TabEd) myApplet).isTutorialSheet) {
                        ((TabEd) myApplet).blockingPopup = true;
                        getPanelPage2Parent().putFrontTooltipCentered(msg, myApplet.myName);
                    }
                } else {
                    getPanelPage2Parent().putFrontTooltipCentered(msg, myName);
                }
                notifyRepaintListener();
            }
        }

        return super.lostCursor();
    }

    public boolean gainedCursor() {

        if (blackout) {
            return true;
        }

        if (hideNoFocus) {
            shownAsText = false;
        }

        noRepaintMe = true;
        mTxtf.gainedCursor();
        noRepaintMe = false;

        // Captured after the field takes the caret; lostCursor compares the later text against it.
        oldText = mTxtf.getAnswer();
        super.gainedCursor();

        return true;
    }

    /**
     * Returns the first exact match. Otherwise it returns the option with the lowest distance
     * divided by the typed length, and only below 500 per character; the winner's text is also
     * written into the field. Example: "cst" against "cat" costs 139 + 983 + 142 = 1264, and 1264
     * / 3 = 421 is accepted.
     */
    public int getIdx() { // Match partiel

        if (option == null || mTxtf == null) {
            return -1;
        }

        String oldValue = mTxtf.getAnswer();

        // Empty text, or the defaultSelected placeholder in narrow mode, is treated as no answer;
        // this also keeps the division below from dividing by zero.
        if (oldValue == null || oldValue.equals("")
                || (narrowChoiceEnabled && MediaTools.formatedStringToString(defaultSelected).equals(oldValue))) {
            return -1;
        }

        // exact match first, otherwise the closest option by weighted distance
        int bestDist = 500;
        int bestIndex = -1;
        for (int i = 0; i < option.size(); i++) {
            if (option.elementAt(i).equals(oldValue)) {
                return i;
            } else {
                int dist = (distance(oldValue, (String) option.elementAt(i))) / oldValue.length();
                if (dist < bestDist) {
                    bestDist = dist;
                    bestIndex = i;
                }
            }
        }
        if (bestIndex != -1) {
            noRepaintMe = true;
            mTxtf.setAnswer((String) option.elementAt(bestIndex));
            mTxtf.putCursorAtEnd();
            noRepaintMe = false;
            return bestIndex;
        }
        return -1;
    }

    public void setAnswer(String oldValue) {
        super.setAnswer(oldValue);
        // After the superclass applies the value, the field shows the selected option. "nochoice"
        // clears the field, and any other text is shown as a free answer and recorded in oldText.
        if (selected >= 0) {
            noRepaintMe = true;
            mTxtf.setAnswer((String) option.elementAt(selected));
            mTxtf.putCursorAtEnd();
            noRepaintMe = false;
        } else if (oldValue.equals("nochoice")) {
            noRepaintMe = true;
            mTxtf.setAnswer("");
            mTxtf.putCursorAtEnd();
            noRepaintMe = false;
        } else {
            noRepaintMe = true;
            oldText = oldValue;
            mTxtf.setAnswer(oldValue);
            mTxtf.putCursorAtEnd();
            noRepaintMe = false;
        }

        notifyRepaintListener();
    }

    public String getAnswer() { // si undefined return answer perso
        // When no option matched, the match is tried again; getAnswer then returns the typed text
        // in place of "nochoice" if the field is not empty.
        if (myIdx == -1) {
            myIdx = getIdx();
        }
        String oldValue = getValue();
        String oldTextX = mTxtf.getAnswer();
        if (oldValue.equals("nochoice") && !oldTextX.equals("")) {
            return oldTextX;
        } else {
            return oldValue;
        }
    }

    public String getValue() {
        // "nochoice" here means no match; a match whose superclass value is itself "nochoice" is
        // reported as an empty string so the two cases stay apart.
        if (myIdx == -1) {
            return "nochoice";
        }
        String val = super.getValue();
        if (val.equals("nochoice")) {
            return "";
        }
        return val;
    }

    public void resize(int width, int height) {
        // The field is rebuilt at the next validate; initIPC keeps the text typed so far.
        IPCInitDone = false;
        super.resize(width, height);
    }

    public String getAnswerFeedback() {
        if (blackout) {
            return null;
        }

        // Asks for a choice when there is no answer. Unless Pack.removeFix("fix0231") is true, it
        // also does so when the field still shows the defaultSelected text and no option matched.
        // The trimmed msg_choose_one text is returned, or null if that parameter is missing.
        if ((getAnswer().equals("nochoice")
                || (!Pack.removeFix("fix0231") && mTxtf != null && mTxtf.getAnswer()
                        .equals(MediaTools.formatedStringToString(defaultSelected))
                        && getValue().equals("nochoice")))) {
            String message = getParameter("msg_choose_one");
            if (message != null) {
                message = message.trim();
            } else {
                return null;
            }
            return message;
        } else {
            return null;
        }
    }

    public boolean isModified() {
        return super.isModified();
    }

    public void repaintAsked(RepaintEvent event) {

        // Requests from the field are forwarded to the applet at most once between two drawAt
        // calls, since modified blocks further ones; requests while noRepaintMe is set are dropped
        // without marking modified.
        if ((!(event.getApplet() == this)) && (!modified)) {
            if (noRepaintMe) {
                return;
            }
            if (myApplet instanceof RepaintListener) {
                modified = true;
                ((RepaintListener) myApplet).repaintMe(this);
            }
        } else {
            modified = true;
        }
    }

    public void sleep() {
        if (mTxtf != null) {
            mTxtf.sleep();
        }
        super.sleep();
        notifyRepaintListener();
    }

    public void wakeUp() {
        super.wakeUp();
        mTxtf.wakeUp();
        notifyRepaintListener();
    }

    /*
     * Algorithme de Levenstein auquel on associe une matrice
     * L'algo Levenstein de base compare meme caractere a meme caractere lorsque les
     * mots sont differents la plupars des caracteres sont juges comme "remplacement"
     * et non "deplacement" ce qui fausse le resultat.
     * 
     * On nettoie le mot du joueur de tout ce qui n'est pas lettres latines et
     * chiffres *passe en lower case et on utilise la version modifie de
     * l'algorithme (sans inclure les couts de la matrice de ressemblance ie
     * matrice doublee)
     */
    public String sanitize(String m) {
        // Lowercases each character and keeps it only if it is in saneChars. Example with the
        // default set: "Saint-Étienne" becomes "saintienne", since the hyphen and the accented
        // letter are dropped.
        StringBuffer s = new StringBuffer(m);
        StringBuffer sOut = new StringBuffer();
        int i, l = s.length();
        char c;
        for (i = 0; i < l; i++) {
            c = Character.toLowerCase(s.charAt(i));
            if (saneChars.indexOf(c) != -1) {
                sOut.append(c);
            }
        }
        return sOut.toString();

    }

    public int distance(String string1, String string2) {

        if (sanitizeTest) {
            string1 = sanitize(string1);
            string2 = sanitize(string2);
        }

        // The table has one more row and column than the loops fill; the result is read at
        // costs[length1][length2].
        int[][] costs = new int[string1.length() + 2][string2.length() + 2];

        costs[0][0] = 0;

        // The first column and row hold the cost of deleting or inserting every character before
        // that point, 1000 each except for spaces.
        for (int i1 = 0; i1 < string1.length(); i1++) {
            costs[i1 + 1][0] = costs[i1][0] + cost(string1.charAt(i1), '\0', false);
        }

        for (int i2 = 0; i2 < string2.length(); i2++) {
            costs[0][i2 + 1] = costs[0][i2] + cost('\0', string2.charAt(i2), false);
        }

        for (int i1 = 0; i1 < string1.length(); i1++) {
            for (int i2 = 0; i2 < string2.length(); i2++) {
                // Each cell keeps the cheapest of a deletion, an insertion or a weighted
                // substitution. Example: "ab" against "b" is 1000 to drop a plus 139 to match b,
                // so 1139, which beats 999 + 1000 for substituting a with b and then dropping b.
                costs[i1 + 1][i2 + 1] = Math.min(
                        Math.min(costs[i1][i2 + 1] + cost(string1.charAt(i1), '\0', false),
                                costs[i1 + 1][i2] + cost('\0', string2.charAt(i2), false)),
                        costs[i1][i2] + cost(string1.charAt(i1), string2.charAt(i2), false));
                for (int w = 0; w < string1.length() + 1; w++) {
                }
            }
        }

        return costs[string1.length()][string2.length()];
    }

    public int cost(char c1, char c2, boolean einc) {
        int out;
        // Inserting or deleting a space costs nothing, so spacing differences do not count when
        // sanitize is off.
        boolean sp = (c1 == '\0' && c2 == ' ') || (c2 == '\0' && c1 == ' ');

        if (sp) {
            out = 0;
        } else if (c1 == '\0' || c2 == '\0') {
            if (einc) {
                out = 0;
            } else {
                out = 1000;
            }
        } else if (c1 == c2 || (Character.toLowerCase(c1) == Character.toLowerCase(c2))) {
            int i1 = Character.toLowerCase(c1) - 'a';
            if (i1 >= 0 && i1 <= 25) {
                out = 1000 - probaError[i1][i1];
            } else {
                out = 0;
            }

        } else {
            // Two different letters cost between 980 and 999 according to the table. A mismatch
            // involving any other character costs 2000, the same as a deletion plus an insertion.
            int i1 = Character.toLowerCase(c1) - 'a';
            int i2 = Character.toLowerCase(c2) - 'a';
            if (i1 >= 0 && i1 <= 25 && i2 >= 0 && i2 <= 25) {
                out = 1000 - probaError[i1][i2];
            } else {
                out = 2000;
            }

        }
        return out;
    }

}
