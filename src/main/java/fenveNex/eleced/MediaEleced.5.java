package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The eleced tool implementation as media.
 */
public class MediaEleced extends PanelApplet implements MediaObjectInterface,
        Messages, AdjustmentListener, RepaintListener {

    /** String array for the feedback description. */
    protected String[] feedback;
    /** The size of the applet. */  
    protected int myWidth, myHeight; 

    /* init and visibility related variables */

    /** Boolean for mouse and key event. */
    protected boolean init = false;
    /** False if something can be worked on. */
    protected boolean sleep = false;
     /** If readOnly is true, the applet is fixed. */
    protected boolean readOnly = false;
    /** Switch for the debug report. */
    protected boolean debugElec = true;

    /** The number of atomic orbital rows. */
    protected int numRow = 5;

    /** Array for the labels showing orbital energy levels. */
    protected MediaAnsed[] oLabels;
    /** The orbital label that currently has the cursor. */
    protected MediaAnsed oLabelCursor;
    /** The orbitals of each row. */
    protected Vector[] orbitalV;
    /** The row number of the atomic orbital under the cursor. */
    protected int currentRow;
    /** Instance of atomic orbital under the cursor. */
    protected elOrbital currentOrbital;
    /** The x position of the selected orbital label. */
    protected int oLabelCursorX = -1;
    /** The y position of the selected orbital label. */
    protected int oLabelCursorY = -1;
    /** The row number of the orbital label selected with the cursor. */
    protected int oLabelCursorRow = -1;
    
    /** Variable to store the mouse x position. */
    protected int xMouse = -20;
    /** Variable to store the mouse y position. */
    protected int yMouse = -20;
    
    /** Instance of the currently selected el for moving. */
    protected el elMoving;

    /** The row number of the orbital label whose tooltip is shown, -1 for none. */
    protected int showLabelToolTip = -1;

    /** Scroll bar for vertical scrolling. */
    protected NewScrollbar vScroll;
    /** Scroll bar for horizontal scrolling. */
    protected NewScrollbar hScroll;
    /** The thickness (width or height) of the scroll bars. */
    protected int scrollbarThickness = 13;
    /** It is true, if any of the scroll bars is pressed. */
    protected boolean scrollPressed = false;

    /** When true, the label of the next row is also checked on mouse events. */
    protected boolean saveSpace = false;

    /** Instance of the last MouseEvent used with mouseMoved(). */
    protected MouseEvent lastMouseMoveEvent;
    /** MediaAnsed instance the cursor is above. */
    protected MediaAnsed mouseOnOLabel;
    /** The electron gets placed on the energy level close to the cursor. */
    protected boolean closeSnap = true;
    
    /** The allowed pixel distance from the cursor for the closeSnap feature. */
    protected int closeSnapRange = 20;
    
    /** Graphics used to validate the popup. */
    protected Graphics offGraphics;
    
    /** The default height of an orbital. */
    protected int defaultOrbitalHeight = 30;
    /** Boolean for the molecular orbital labeling mode. */
    protected boolean isMOMode = false;


    /* this part is for the molecular orbital labeling mode */
    
    /** Popup used to enter an orbital label in the MO mode. */
    protected MediaPopup defaultPopup;
    /** Space between an MO orbital and its label. */
    protected int MOspaceOName = 3;
    /** The row whose label is being entered through the popup. */
    protected int enteringLabel = -1;
    /** Number of atom orbital groups. */
    protected int MOatomNum = 4;
    /** The orbitals of the atoms. */
    protected Vector[] atomOV = new Vector[6];
    

    /** Maximum number of electrons permitted on an orbital, negative for no limit. */
    protected int maxElectronNum = -1;

    /** Horizontal shift of the label popup. */
    protected int MOPopupShiftX;
    /** Vertical shift of the label popup. */
    protected int MOPopupShiftY;

    /**
     * Handles the key pressed event.
     * ESC (27): cancels floating tool,
     * F2 (113): the current answer is in the console, F8 (119): current feedback,
     * F4 (115): turns on the debug mode, F5 (116): debug mode is off, F9 (120): prints the current text.
     *
     * @param e The KeyEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        // Every handler is gated the same way: nothing happens before init, while sleeping, or
        // when read-only. The non-short-circuit & just evaluates all three flags.
        if (init == true & sleep == false & readOnly == false) {
            // ESC drops the tool being carried and releases the label cursor, then returns so that
            // no other key handling runs for this key.
            if (e.getKeyCode() == 27) {
                // floating tool quit
                if (elMoving != null) {
                    removeelMoving();
                }
                lostCursor();
                return;
            }
            if (oLabelCursor != null) {
                // The label text is captured before the key is forwarded, so undo and scroll bar
                // updates happen only when the key actually changed the answer.
                String tmp_ans = oLabelCursor.getAnswer();
                oLabelCursor.keyPressed(e);
                redrawAllElements();
                if (!tmp_ans.equals(oLabelCursor.getAnswer())) {
                     updateScrollbar();
                    modifyUndoVector();
                }
            }
            if (e.getKeyCode() == 113 && debugElec == true) {
                // debug mode
                debugStanley("");
                debugStanley("********** getAnswer *************");
                debugStanley(getAnswer());
                debugStanley("****************************");
                debugStanley("");
            }
            if (e.getKeyCode() == 115) {
                debugElec = true;
            }
            if (e.getKeyCode() == 116) {
                debugElec = false;
            }
            if (debugElec && e.getKeyCode() == 119) {

                // Only the first three feedback entries are printed, so getFeedback() is expected
                // to return at least three.
                String[] s = getFeedback();
                debugStanley("");
                debugStanley("********** getFeedback *************");
                debugStanley(s[0]);
                debugStanley(s[1]);
                debugStanley(s[2]);
                debugStanley("****************************");
                debugStanley("");

                if (s[0].equals("Immediate")) {
                    debugStanley("ML : imeediate feedback: localFeedback[1]="
                            + s[1]);
                    String msg_empty_ML = null;

                    msg_empty_ML = Text.getText().readHashtable(s[1]);
                    debugStanley("ML : msg_empty=" + msg_empty_ML + "|||");

                    // A missing or whitespace-only message counts as empty, and no tooltip is
                    // shown for it.
                    boolean msg_empty = (msg_empty_ML == null) ? true
                            : (msg_empty_ML.trim().length() <= 0);

                    debugStanley("ML : msg_empty.trim().length()="
                            + (msg_empty_ML == null ? 0 : msg_empty_ML.trim().length()));
                    if (!msg_empty) // label empty feedback
                    {
                        getPanelPage2Parent().putFrontTooltipCentered(
                                msg_empty_ML, myName);
                    }
                }
            }
            if (debugElec && e.getKeyCode() == 120) {
                debugStanley(getText());
            }
        }
    }

    /**
     * Handles the keyReleased event. 
     * Currently the ENTER key.
     * */
    public void keyReleased(KeyEvent e) {
        if (init == true & sleep == false & readOnly == false) {
            if (oLabelCursor != null) {
                // ENTER is not passed to the label; onEvent(-1) handles it instead. The last mouse
                // move is then replayed so that hover state is recomputed without waiting for the
                // mouse to move.
                if (e.getKeyCode() == 10) {
                    onEvent(-1);
                    if (lastMouseMoveEvent != null) {
                        mouseMoved(lastMouseMoveEvent);
                    }
                } else {
                    oLabelCursor.keyReleased(e);
                }
            }
        }
    }

    /**
     * Handles the mouseEntered event. Sets the cursor to cursor 1 if mouse entered and an el is pushed up, otherwise to the default cursor.
     *
     * @param e The MouseEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        // The accepted area excludes the strips taken by visible scroll bars. With a vertical bar,
        // the right 13 pixels do not count as inside.
        int xDif = 0;
        int yDif = 0;
        if (hScroll.isVisible()) {
            yDif = scrollbarThickness;
        }
        if (vScroll.isVisible()) {
            xDif = scrollbarThickness;
        }

        if (elMoving != null
                && (e.getX() >= 0 && e.getX() <= myWidth - xDif)
                && (e.getY() >= 0 && e.getY() <= myHeight - yDif)) {
            setMyJdkCursor(Cursor.getPredefinedCursor(1));
        } else {
            setMyJdkCursor(Cursor.getPredefinedCursor(0));
        }
    }

    /**
     * Handles the mouseExited event.
     * Resets the mouse position and the cursor state.
     *
     * @param e The MouseEvent object.
     * @see Messages
     * @see media.MediaObjectInterface#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        // the mouse is off eleced, so the last mouse move event is reset as well
        lastMouseMoveEvent = null;
        currentRow = -1;
        setAllActive(false);

        if (elMoving != null) {
            // -1 marks the pointer as outside the content before the orbitals are laid out and
            // redrawn again.
            xMouse = -1;
            yMouse = -1;
            rearrangeOrbitalPos();
            redrawAllElements();
        }

        setMyJdkCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * Translates the mouse coordinates into window coordinates. 
     *
     * @param e The MouseEvent object.
     */
    protected void translateMouse(MouseEvent e) {
        // The event is changed in place from panel to content coordinates by adding the scroll
        // offsets. For example, a horizontal value of 40 turns x=10 into x=50. Callers read the
        // translated values after this call returns.
        int xDif = 0;
        int yDif = 0;
        int x = e.getX();
        int y = e.getY();
        if (vScroll.isVisible()) {
            xDif = scrollbarThickness;
        }
        if (hScroll.isVisible()) {
            yDif = scrollbarThickness;
        }
        if (hScroll.isVisible()) {
            if (x < myWidth - xDif) {
                x += hScroll.getValue();
            } else {
                // A point on a scroll bar strip is sent to (-1,-1) with no scroll offset added, so
                // it lies outside all content.
                xMouse = -1;
                yMouse = -1;
                e.translatePoint(xMouse - e.getX(), yMouse - e.getY());
                return;
            }
        }
        if (vScroll.isVisible()) {
            if (y < myHeight - yDif) {
                y += vScroll.getValue();

            } else {
                xMouse = -1;
                yMouse = -1;
                e.translatePoint(xMouse - e.getX(), yMouse - e.getY());
                return;
            }
        }

        e.translatePoint(x - e.getX(), y - e.getY());
    }

    /**
     * Handles the mousePressed event. Manages the scroll bars, the el modification and the MouseEvent calling for the subobject instances.
     *
     * @param e The MouseEvent object.
     * @see media.MediaObjectInterface#mousePressed(MouseEvent)
     * @see MediaEleced#focusToOrbitalLabel(MouseEvent,int)
     */
    public void mousePressed(MouseEvent e) {
        // The snapped label is kept only while a type 3 tool is carried, because releasing that
        // tool acts on the snapped label (mouseOnOLabel).
        if (elMoving == null || (elMoving != null && elMoving.getType() != 3)) {
            resetOLabelSnapped();
        }

        // reset label tooltip when pressing
        showLabelToolTip = -1;
        // The snap and tooltip resets above run even when the applet is read-only or asleep.
        if (init == true & sleep == false & readOnly == false) {
            // The scroll bars are tested with raw panel coordinates, so this check must come
            // before translateMouse(e). A press on a bar consumes the event.
            if ((vScroll.isVisible() && vScroll.mousePressed(e.getX(), e
                    .getY()))
                    || (hScroll.isVisible() && hScroll.mousePressed(e.getX(), e
                            .getY()))) {
                scrollPressed = true;
                xMouse = -1;
                yMouse = -1;
                redrawAllElements();
                return;
            }
            translateMouse(e);
            if (elMoving == null) {
                findRowPos(e.getX(), e.getY());
                // tries oLabel of ANSWER ====================================
                int OLabelX = getOLabelX(currentRow);
                int OLabelY = getOLabelY(currentRow);
                // Any earlier label cursor is released first. After this block, oLabelCursor is
                // non-null only if this press hit a label.
                if (oLabelCursor != null)
                    lostCursor();
                boolean el = false;
                // A negative x means the row has no label position, and oLabels[currentRow] is
                // indexed only past this check.
                if (OLabelX >= 0) {
                    // The hit box pads the label by 5 pixels horizontally and 3 vertically. For a
                    // label at (100,40) of size 30x12, x must lie in (95,135) and y in (37,55).
                    if (e.getX() > OLabelX - 5
                            && e.getX() < OLabelX + 5
                                    + oLabels[currentRow].getWidth()
                            && e.getY() > OLabelY - 3
                            && e.getY() < OLabelY + 3
                                    + oLabels[currentRow].getHeight()) {
                        oLabelCursor = oLabels[currentRow];
                        oLabelCursorX = OLabelX;
                        oLabelCursorY = OLabelY;
                        oLabelCursorRow = currentRow;
                    }

                    if (oLabelCursor != null) {
                        // In MO mode the press only marks the label as hit; the label popup is
                        // opened on release.
                        if (isMOMode) {
                            el = true;
                            showLabelToolTip = -1; 
                        } else {
                            // The event is shifted into label-local coordinates for the label,
                            // then shifted back so later code sees content coordinates again.
                            e.translatePoint(-OLabelX, -OLabelY);
                            oLabelCursor.mousePressed(e);
                            el = true;
                            e.translatePoint(OLabelX, OLabelY);
                            showLabelToolTip = oLabelCursorRow;
                            redrawAllElements();
                        }
                    }
                }

                // With saveSpace, a press that hit no label also tries the label of the next row.
                if (saveSpace && !el) { // search another row

                    OLabelX = getOLabelX(currentRow + 1);
                    OLabelY = getOLabelY(currentRow + 1);
                    // tries oLabel of ANSWER ====================================
                    if (oLabelCursor != null)
                        lostCursor();
                    if (OLabelX >= 0) {
                        if (e.getX() > OLabelX - 5
                                && e.getX() < OLabelX + 5
                                        + oLabels[currentRow + 1].getWidth()
                                && e.getY() > OLabelY - 3
                                && e.getY() < OLabelY + 3
                                        + oLabels[currentRow + 1].getHeight()) {
                            oLabelCursor = oLabels[currentRow + 1];
                            oLabelCursorX = OLabelX;
                            oLabelCursorY = OLabelY;
                            oLabelCursorRow = currentRow + 1;
                        }

                        if (oLabelCursor != null) {
                            if (isMOMode) {
                                showLabelToolTip = -1;
                            } else {
                                e.translatePoint(-OLabelX, -OLabelY);
                                oLabelCursor.mousePressed(e);
                                e.translatePoint(OLabelX, OLabelY);
                                showLabelToolTip = oLabelCursorRow;
                                redrawAllElements();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the mouseReleased event.
     * This method manages el adding or removing, and it places the label focus on the current orbital in the MO mode.
     *
     * @param e The MouseEvent object.
     * @see media.MediaObjectInterface#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
        if (init == true & sleep == false & readOnly == false) {
            if ((vScroll.isVisible() && vScroll.mouseReleased())
                    || (hScroll.isVisible() && hScroll.mouseReleased())) {
                scrollPressed = false;
                redrawAllElements();
                return;
            }
            // Tool actions apply only while the carried tool is active. Each branch records an
            // undo step, updates the scroll bars and returns.
            if (elMoving != null) {
                if (elMoving.isActive()) {

                    if (elMoving != null
                            && elMoving.getType() == 1) {
                        // Type 1 adds an orbital to the current row. If that row's label is still
                        // empty, label entry is opened right away.
                        addOrbital(currentRow);
                        // The -1 check must come first, since oLabels is indexed with currentRow.
                        if (currentRow != -1
                                && oLabels[currentRow].getAnswer().equals("")) {
                            setAllActive(false);

                            removeelMoving();
                            rearrangeOrbitalPos();
                            // opens the label entry of the new orbital
                            focusToOrbitalLabel(e, currentRow);
                            // currentRow is cleared only after focusToOrbitalLabel has used it.
                            currentRow = -1;

                        } else {
                            currentRow = -1;
                            mouseMoved(e.getX(), e.getY());
                        }
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    } else if (elMoving != null
                            && elMoving.getType() == 3) {
                        // Type 3 clears the snapped label and reopens its entry when the pointer
                        // is on a label. Otherwise it erases the orbital under the cursor.
                        if (mouseOnOLabel != null) {
                            mouseOnOLabel.setAnswer("");
                            removeelMoving();

                            focusToOrbitalLabel(e, currentRow);
                            resetOLabelSnapped();
                            redrawAllElements();
                        } else {
                            eraseOrbital(currentRow, currentOrbital);
                            mouseMoved(e.getX(), e.getY());
                        }
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    } else if (elMoving != null
                            && elMoving.getType() == 2
                            && currentOrbital.getType() == 1) {
                        // Type 2 adds one electron to a type 1 orbital, with its spin taken from
                        // the carried electron.
                        currentOrbital.addElectron((((elElectron) elMoving)
                                .isUp()));
                        // renews the cursor and the position
                        mouseMoved(e); 
                        modifyUndoVector();
                        updateScrollbar();
                        return;
                    }
                }
            } else {
                // With no tool carried, the release repeats the label hit test. oLabelCursor is
                // not cleared here, so a label hit on press remains selected.
                findRowPos(e.getX(), e.getY());
                int OLabelX = getOLabelX(currentRow);
                int OLabelY = getOLabelY(currentRow);

                boolean el = false;
                if (OLabelX >= 0) {
                    if (e.getX() > OLabelX - 5
                            && e.getX() < OLabelX + 5
                                    + oLabels[currentRow].getWidth()
                            && e.getY() > OLabelY - 3
                            && e.getY() < OLabelY + 3
                                    + oLabels[currentRow].getHeight()) {
                        oLabelCursor = oLabels[currentRow];
                        oLabelCursorX = OLabelX;
                        oLabelCursorY = OLabelY;
                        oLabelCursorRow = currentRow;
                    }
                    if (oLabelCursor != null) {
                        if (isMOMode) {
                            // In MO mode the label is edited through the popup instead of
                            // receiving the mouse event.
                            focusToOrbitalLabel(e, currentRow);
                            el = true;
                            showLabelToolTip = -1;
                        } else {
                            e.translatePoint(-OLabelX, -OLabelY);
                            oLabelCursor.mouseReleased(e);
                            el = true;
                            e.translatePoint(OLabelX, OLabelY);
                            showLabelToolTip = oLabelCursorRow;
                            redrawAllElements();
                        }
                    }
                }

                if (saveSpace && !el) {
                    OLabelX = getOLabelX(currentRow);
                    OLabelY = getOLabelY(currentRow);
                    // tries oLabel of ANSWER ====================================
                    if (OLabelX >= 0) {
                        // The next row is used only when it exists, that is, when currentRow + 1 <
                        // numRow.
                        if (currentRow + 1 < numRow
                                && e.getX() > OLabelX - 5
                                && e.getX() < OLabelX + 5
                                        + oLabels[currentRow + 1].getWidth()
                                && e.getY() > OLabelY - 3
                                && e.getY() < OLabelY + 3
                                        + oLabels[currentRow + 1].getHeight()) {
                            oLabelCursor = oLabels[currentRow + 1];
                            oLabelCursorX = OLabelX;
                            oLabelCursorY = OLabelY;
                            oLabelCursorRow = currentRow + 1;
                        }
                        if (oLabelCursor != null) {
                            if (isMOMode) {
                                focusToOrbitalLabel(e, currentRow);
                                el = true;
                                showLabelToolTip = -1;
                            } else {
                                e.translatePoint(-OLabelX, -OLabelY);
                                oLabelCursor.mouseReleased(e);
                                el = true;
                                e.translatePoint(OLabelX, OLabelY);
                                showLabelToolTip = oLabelCursorRow;
                                redrawAllElements();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether a media is shown on the front of the parent page.
     *
     * @return true if the parent page has a media on front.
     */
    public boolean hasPopup() {
        if (getPanelPage2Parent() != null) {
            return getPanelPage2Parent().isMediaOnFront();
        }
        return false;
    }

    /**
     * Gives the focus to the label of the given row. In the MO mode the label is entered through a popup.
     *
     * @param e The MouseEvent object.
     * @param enteringLabel The row of the label.
     */
    protected void focusToOrbitalLabel(MouseEvent e, int enteringLabel) {
        if (isMOMode) {
            // The popup is built once and reused by later calls. It is validated with offGraphics
            // when first created.
            if (defaultPopup == null) {
                Hashtable hashtable = new Hashtable(3);
                hashtable.put("nameinstance", myName + "_default_popup");
                hashtable.put("text", getParameter("layout_popup_enter_label"));
                hashtable.put("doGainedCursorOnValidate", "true");
                defaultPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", hashtable,
                        getPanelPage2Parent());
                defaultPopup.validate(offGraphics);
                defaultPopup.setTitle(getParameter("title_popup_enter_label"));
            }
            if (getPanelPage2Parent() != null) {
                // The parent page is told which popup is current, and the row is stored in the
                // field so the entered text can be written back to it.
                getPanelPage2Parent().defaultPopup = defaultPopup;
                this.enteringLabel = enteringLabel;
                // The popup input is named by the "enterLabelPopup" parameter ("input_enterlabel"
                // by default) and is prefilled with the row's current label.
                String inputName = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
                ((MediaAnsed) Pack.getObject(myPage, myMagic, inputName)).setAnswer(oLabels[enteringLabel].getAnswer());
                // the popup is placed right of the orbital label
                getPanelPage2Parent().showPopup(defaultPopup,
                        getMOOrbitalXPos(enteringLabel) + getMOOrbitelWidth(enteringLabel) + MOspaceOName
                                + oLabels[enteringLabel].getWidth() + 5 + MOPopupShiftX + getX(myName),
                        getMOOrbitalYPos(enteringLabel) + defaultOrbitalHeight / 2
                                - oLabels[enteringLabel].getHeight() / 2 + MOPopupShiftY + getY(myName),
                        true, false, false);
            }
        } else {
            oLabelCursor = oLabels[enteringLabel];
            // The event is moved to the label origin and replayed as a press and release, which
            // gives the label the cursor as if it had been clicked.
            e.translatePoint(-e.getX(), -e.getY());
            oLabelCursor.mousePressed(e);
            oLabelCursor.mouseReleased(e);
            showLabelToolTip = enteringLabel;
        }
    }

    /** Default empty implementation. */
    public void mouseClicked(MouseEvent e) {
    }

    /**
    * Handles the mouseDragged event. The drag is forwarded to the scroll bars or to the selected label.
    *
    * @param e The MouseEvent object.
    * @see media.MediaObjectInterface#mouseDragged(MouseEvent)
    */
    public void mouseDragged(MouseEvent e) {
        if (init == true & sleep == false & readOnly == false) {
            // The scroll bars get raw coordinates. Only a label drag is translated, first to
            // content and then to label-local coordinates.
            if ((vScroll.isVisible() && vScroll.mouseDragged(e.getX(), e.getY()))
                    || (hScroll.isVisible() && hScroll.mouseDragged(e.getX(), e
                            .getY()))) {
                notifyRepaintListener();
                return;
            }
            if (oLabelCursor != null) {
                translateMouse(e);
                e.translatePoint(-oLabelCursorX, -oLabelCursorY);
                oLabelCursor.mouseDragged(e);
                e.translatePoint(oLabelCursorX, oLabelCursorY);
                redrawAllElements();
            }
        }
    }

    /**
    * Handles the mouseMoved event. Checks the cursor position and uses this point for the el positioning.
    *
    * @param e The MouseEvent object.
    * @see media.MediaObjectInterface#mouseMoved(MouseEvent)
    */
    public void mouseMoved(MouseEvent e) {
        if (init == true & sleep == false & readOnly == false) {
            // The event is stored before translateMouse changes it in place.
            lastMouseMoveEvent = e;
            translateMouse(e);
            if (elMoving != null) {
                setMyJdkCursor(Cursor.getPredefinedCursor(1));
            }

            // A pointer over a visible scroll bar strip is treated as leaving the panel.
            if ((hScroll.isVisible() && e.getY() > myHeight
                    - scrollbarThickness)
                    || (vScroll.isVisible() && e.getX() > myWidth
                            - scrollbarThickness)) {
                setMyJdkCursor(Cursor.getPredefinedCursor(0));
                mouseExited(e);
                return;
            }
            mouseMoved(e.getX(), e.getY());
        }
    }


     /**
      * Membership is by identity, and only the first MOatomNum groups of atomOV are searched.
      * Those entries must be non-null.
      */
     protected boolean isAtomOrbital(elOrbital oo) {
         for (int i = 0; i < MOatomNum; i++) {
            for (int j = 0; j < atomOV[i].size(); j++) {
                if (oo == atomOV[i].elementAt(j)) {
                    return true;
                }
            }

         }
        return false;

    }


    /**
     * The check is by identity; the result is -1 when the orbital is in no row.
     */
    protected int getOrbitalRowNum(elOrbital oo) {
        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                if (oo == orbitalV[i].elementAt(j)) {
                    return i;
                }
            }
        }
        return -1;
    }

    protected elOrbital getCurrentMOOrbital(int xxmov, int yymov) {
        return getCurrentMOOrbital(xxmov, yymov, -1); // -1 means any row
    }

    /**
     * Returns the nearest orbital among the atom groups and either the given row or all rows, when
     * the row is -1. Ties keep the first one found.
     */
    protected elOrbital getCurrentMOOrbital(int xxmov, int yymov, int orbitalrow_trapzone) {
        int i, j;
        elOrbital o = null;
        elOrbital oo;
        int dst, dstTMP = 9999999;

        for (i = 0; i < MOatomNum; i++) {
            for (j = 0; j < atomOV[i].size(); j++) {
                oo = (elOrbital) atomOV[i].elementAt(j);
                dst = distBtw(xxmov, yymov, oo);
                if (dst < dstTMP) {
                    dstTMP = dst;
                    o = oo;
                }
            }

        }
        if (orbitalrow_trapzone != -1) {
            for (j = 0; j < orbitalV[orbitalrow_trapzone].size(); j++) {
                oo = (elOrbital) orbitalV[orbitalrow_trapzone].elementAt(j);
                dst = distBtw(xxmov, yymov, oo);
                if (dst < dstTMP) {
                    dstTMP = dst;
                    o = oo;
                }
            }
        } else {
            for (i = 0; i < numRow; i++) {
                for (j = 0; j < orbitalV[i].size(); j++) {
                    oo = (elOrbital) orbitalV[i].elementAt(j);
                    dst = distBtw(xxmov, yymov, oo);
                    if (dst < dstTMP) {
                        dstTMP = dst;
                        o = oo;
                    }
                }
            }
        }
        // With closeSnap, the nearest orbital is rejected when it is more than 20 pixels away. For
        // example, a nearest distance of 25 gives null and 18 gives the orbital. With no orbitals
        // at all, the result is always null.
        return ((closeSnap && dstTMP > closeSnapRange) ? null : o);

    }

    
    /**
     * Search the position of the Tool for centering the bottom side.
     *
     * @return x The x position value.
     */
    protected int getAtomToolPosX() {
        // Centres the carried electron's text under the group holding currentOrbital. For a group
        // running from x 100 to a last orbital at 160 with width 30, the span is 100..190 and the
        // centre 145. A text width of 20 gives 135.
        int x_start_gap = 0;
        int x_end_gap = 0;
        boolean found = false;
        for (int i = 0; i < MOatomNum; i++) {
            x_start_gap=0;
            x_end_gap=0;   // start and end 
            for (int j = 0; j < atomOV[i].size(); j++) {
                if (j == 0) {
                    x_start_gap= ((elOrbital) atomOV[i].elementAt(j)).getX();
                }
                if (j == atomOV[i].size() -1) {
                    x_end_gap = ((elOrbital) atomOV[i].elementAt(j)).getX() + ((elOrbital) atomOV[i].elementAt(j)).getWidth();
                }
                if (currentOrbital == atomOV[i].elementAt(j)) {
                    found = true;
                }
            }
            // elMoving is dereferenced once a group matches, so it must be non-null here. The
            // result is 0 when no group matches or the tool is not type 2.
            if (found && elMoving.getType() == 2) {
                return (x_start_gap+x_end_gap)/2-((elElectron) elMoving).getTextMovingWidth()/2;
            }
        }
    return 0;
    
    }    
    
   /**
    * Checks if an additional electron is allowed on the given orbital.
    *
    * @param oo The current orbital.
    */ 
   protected boolean canAddMoreElectron(elOrbital oo) {
        // A negative limit allows any count. Otherwise the count must stay below the limit: with a
        // limit of 2, orbitals holding 0 or 1 accept another electron and 2 refuses it. A limit of
        // 0 never allows one.
        if (maxElectronNum < 0) {
            return true;
        } else {
            if (oo.getElectronNum() < maxElectronNum) {
                return true;
            }
        }
        return false;
    }

}
