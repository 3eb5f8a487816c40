package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.messed.MessEdPage;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Class MediaLewised.
 * it's kernel of tools applet.
 */
public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {

    /**
     * flag, Lewised class have been initialized.
     */
    protected boolean init = false;

    /**
     * flag, doing nothing
     */
    protected boolean sleep = false;

    /**
     * flag, this media is read only.
     */
    protected boolean readOnly = false;

    /**
     * the containing applet.
     */
    protected PanelApplet myApplet;

    /**
     * current moving element.
     */
    protected le leMoving;

    /**
     * current snapped element.
     */
    protected le leWithCursor;

    /**
     * highlightColor
     */
    protected Color highlightColor = Color.red;

    /**
     * x mouse pointer position.
     */
    protected int xMouse = -20;

    /**
     * y mouse pointer position.
     */
    protected int yMouse = -20;

    /**
     * list of object element created on the applet.
     */
    protected Vector objectVector = new Vector();

    /**
     * a vector to hold the active element showing in up layer..
     */
    protected Vector listActive = new Vector();

    /**
     * vector to hold the graph of active element.
     */
    protected Vector listActiveGraph = new Vector();

    /**
     * vector to hold the data of active element.
     */
    protected Vector listActiveData = new Vector();

    /**
     * current charge have been active.
     */
    protected leCharge chargeActive;

    /**
     * a vector to hold the invisible element ( when the moving element is included in the active element)
     */
    Vector invisibleLe = new Vector();

    /**
     * vertical scrollbar.
     */
    protected NewScrollbar vScroll;

    /**
     * horizontal scrollbar.
     */
    protected NewScrollbar hScroll;

    /**
     * flag, the scrollbar are pressed.
     */
    protected boolean scrollPressed = false;

    /**
     * Tooltip for warning
     */
    protected String warningText = "";
    protected String warningTextNoHTML = "";

    /**
     * callTutorial.
     * true -> the tutorial is called while moving a tool.
     */
    protected boolean callTutorial = false;
    protected boolean callTutorialMore = false;
    private int prevLenActive;
    private int prevCallTut = -1;
    private String leMovingData = "";

    /**
     * flag, True if it's in highlighter mode.
     */
    protected boolean highlighterMode = false;

    /**
     * last currentcolor update in highlighter mode.
     */
    protected Color lasthighlighterCurrentColor;

    /**
     * highlighter current color.
     */
    protected Color highlighterCurrentColor;

    /**
     * highlighter style.
     */
    protected int highlighterStyle = 1;

    /**
     * a flag stand for if the warning is shown in the cartoon frame
     */
    protected boolean frameCartoon = false;

    /**
     * a flag stand for if you want the tool bond to show the moreBondAngle
     */
    protected boolean moreBondingAngle = false;

    /**
     * hold the snapArrow which is active.
     */
    protected le[] movingSnapArrow;

    /**
     * hold the list of atom symbol neighbors.
     */
    protected Vector listMoreBonding = new Vector();

    /**
     * hold the list of the graph entity of the above element.
     */
    protected Vector listMoreBondingGraph = new Vector();

    /**
     * hold the list of the data entity of the above element.
     */
    protected Vector listMoreBondingData = new Vector();

    /**
     * hold the list of element invisisble ( it's added and hidden )
     */
    protected Vector listMoreBondingInvisible = new Vector();

    /**
     * hold the list of temporary bond arrow
     */
    protected Vector listMoreBondingTempBond = new Vector();

    /**
     * previous type of click event.
     */
    protected int prevEvent = -1;

    /**
     * previous mouse event
     */
    protected MouseEvent preMouseEvent;

    /**
     * previous mouse event position
     */
    protected int preMouseEventX;
    protected int preMouseEventY;

    /**
     * keep atomsymbol after place
     */
    protected boolean keepAtomSymbolAfterPlace = false;

    /**
     * call atomsymbol when click outside media
     */
    protected boolean clickOutsideCallAtomTool = false;
    protected boolean enableClickOutsideCallAtomTool = false;

    /**
     * manage when mouseReleased.
     *
     * @param e the mouseevent
     */
    public void mouseReleased(MouseEvent e) {
        if (!init || sleep || readOnly) return;
        // A release on a visible scrollbar ends the scroll, and the event is not passed to the
        // elements.
        if ((vScroll.isVisible() && vScroll.mouseReleased()) || (hScroll.isVisible() && hScroll.mouseReleased())) {
            scrollPressed = false;
            redrawAllElements();
            return;
        }
        // Pack.removeFix flags turn behaviour variants on or off. These branches keep the shown
        // order of checks.
        if (highlighterMode && !Pack.removeFix("feature0118")) {
            // highlighter
            if (leMoving != null && leMoving.getType() == 7 && leMoving.isActive()) {
                for (int i0 = 0; i0 < listActive.size(); i0++) {
                    le lex = (le) listActive.elementAt(i0);
                    // Each active element's highlight is flipped, then the element is made
                    // inactive.
                    lex.setHighlight(!lex.isHighlight(), !lex.isHighlight(), -1);
                    highlightLone(lex);
                    lex.setActive(false);
                }
                if (highlighterStyle == 2)
                    leMoving.setActive(false);
                else
                    mouseMoved(e);
                redrawAllElements();
                modifyUndoVector();
            }
        } else if (leMoving != null) {
            for (int i = 0; i < objectVector.size(); i++)
                ((le) objectVector.elementAt(i)).mouseReleased(e);
            if (leMoving.isActive()) {
                if (!listActive.isEmpty()) {
                    // ADD THE ELEMENT
                    boolean addable = true;
                    leMoving.getNeighbor();
                    le lex = null,
                            fake = null;
                    // The mouse is recentred on the moving element before insertion, so the
                    // element is placed at its snapped spot rather than at the raw cursor.
                    xMouse = leMoving.getX() + leMoving.getWidth() / 2;
                    yMouse = leMoving.getY() + leMoving.getHeight() / 2;
                    // If nothing was hidden inside the active graph, a clone is inserted and the
                    // tool stays in hand. Otherwise the moving element itself is inserted and then
                    // reset, and no clone exists, so lex stays null.
                    if (invisibleLe.isEmpty()) {
                        lex = cloneLe(leMoving, xMouse, yMouse);
                        fake = insertFinalLe(xMouse, yMouse, lex);
                    } else {
                        addable = false;
                        fake = insertFinalLe(xMouse, yMouse, leMoving);
                        leMoving.reInit();
                    }
                    if (addable) {
                        // After an atom symbol is placed, the tool is dropped and the cursor moves
                        // to the new copy.
                        if (leMoving.getType() == 3) {
                            removeLeMoving();
                            initCursor(lex);
                        }
                        xMouse = lex.getX() + lex.getWidth() / 2;
                        yMouse = lex.getY() + lex.getHeight() / 2;
                    }
                    if (!Pack.removeFix("fix0428")) {
                        mouseMoved(preMouseEventX, preMouseEventY);
                    } else {
                        if (!Pack.removeFix("fix0405")) {
                            mouseMoved(preMouseEvent);
                        } else {
                            mouseMoved(xMouse, yMouse);
                        }
                    }
                    updateChargeSize();
                    updateScrollbar();
                    showLe(fake);
                } else {
                    if (leMoving.getType() == 3) {
                        // place the atom symbol on its own
                        xMouse += 4 + leMoving.getWidth() / 2;
                        yMouse -= 20;
                        int[] transXY = checkPos(xMouse - leMoving.getWidth() / 2, yMouse - leMoving.getHeight() / 2, leMoving.getWidth(), leMoving.getHeight());
                        int translateX = transXY[0];
                        int translateY = transXY[1];
                        leMoving.setActive(false);
                        chargeActive = null;

                        le lex = cloneLe(leMoving, xMouse + translateX - leMoving.getWidth() / 2, yMouse + translateY - leMoving.getHeight() / 2);
                        if (!keepAtomSymbolAfterPlace)
                            removeLeMoving();
                        addLe(lex);
                        initCursor(lex);
                        modifyUndoVector();
                    }
                }
            } else {
                if (leMoving.getType() == 2 || leMoving.getType() == 1
                        || leMoving.getType() == 6) {
                    // Tool types 1, 2 and 6 released with nothing active give a warning only when
                    // the drawing is empty.
                    if (!objectVector.isEmpty())
                        return;
                    showWarningPopup();
                }
            }
        } else {
            for (int i = 0; i < objectVector.size(); i++)
                ((le) objectVector.elementAt(i)).mouseReleased(e);
            // A click in empty space with the atom tool event pending (6303) calls the atom symbol
            // tool again.
            if (enableClickOutsideCallAtomTool && prevEvent == 6303 && clickOutsideCallAtomTool) {
                if (leWithCursor == null) {
                    // if not click on media
                    onEvent(6303); // call atomSymbol tool
                    return;
                }
            }
        }
    }

    /**
     * Show warning tooltip when error.
     */
    protected void showWarningPopup() {
        if (init && !sleep && !readOnly && this.myApplet instanceof PanelPage2) {
            if (leMoving != null)
                removeLeMoving();
            if (frameCartoon) {
                setCartoon(warningText);
            } else
                getPanelPage2Parent().putFrontTooltipCentered(warningText, myName, false);
        } else if (!Pack.removeFix("fix0313") && init && !sleep && !readOnly && this.myApplet instanceof MessEdPage) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "cartoon", "resetDisplay", warningTextNoHTML);
        }
    }

    /**
     * empty method from interface MouseListener.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * manage with mouse dragged.
     * @param e the mouseevent.
     */
    public void mouseDragged(MouseEvent e) {
        if (!init || sleep || readOnly) return;
        if ((vScroll.isVisible() && vScroll.mouseDragged(e.getX(), e.getY()))
                || (hScroll.isVisible() && hScroll.mouseDragged(e.getX(), e.getY()))) {
            notifyRepaintListener();
            return;
        }
        if (leWithCursor != null)
            leWithCursor.mouseDragged(e);
        else
            mouseMoved(e);
    }

    /**
     * manage when mouse move.
     *
     * @param e the mouseevent.
     */
    public void mouseMoved(MouseEvent e) {
        if (!init || sleep || readOnly) return;
        translateMouse(e);
        mouseMoved(e.getX(), e.getY());
        // The previous event and its position are saved after the move is handled. mouseReleased
        // replays them to refresh activation after an insert.
        preMouseEvent = e;
        preMouseEventX = e.getX();
        preMouseEventY = e.getY();
    }

    /**
     * manage when mouse move.
     *
     * @param x the mouse x position.
     * @param y the mouse y position.
     * @see #mouseMoved(MouseEvent)
     */
    protected void mouseMoved(int x, int y) {
        xMouse = x;
        yMouse = y;

        if (leMoving != null) {

            if (moreBondingAngle) {
                // The extra-bond lists are replaced with new vectors on every move, so earlier
                // results never carry over.
                listMoreBonding = new Vector();
                listMoreBondingGraph = new Vector();
                listMoreBondingData = new Vector();
                listMoreBondingInvisible = new Vector();
                listMoreBondingTempBond = new Vector();
            }

            boolean actived = checkActiveTools(false);
            leMoving.setActive(actived);
            if (actived && !listActive.isEmpty()) {
                updateCharges((le) listActive.firstElement(), true, true);
            } else
                chargeActive = null;
            notifyRepaintListener();
        }
    }


    /**
     * manage, maintain the list of the active le.
     *
     * @param parentMoved if the method are called from moved leMoving.
     * @return true if there is any active element, or, when nothing is near, if the moving element is an atom symbol
     */
    protected boolean checkActiveTools(boolean parentMoved) {
        if (leMoving == null)
            return false;
        boolean active = false;
        Vector removeLe = new Vector();
        int x;
        int y;
        int width;
        int height;
        boolean colliding = false;
        if (parentMoved) {
            x = leMoving.getX() + leMoving.getWidth() / 2;
            y = leMoving.getY() + leMoving.getHeight() / 2;
            width = leMoving.getWidth();
            height = leMoving.getHeight();
        } else {
            x = xMouse;
            y = yMouse;
            // An atom symbol is offset from the cursor, so it is tested at that offset point.
            // mouseReleased applies the same x offset when it places the symbol on its own.
            if (leMoving.getType() == 3) {
                x += 4 + leMoving.getWidth() / 2;
                y -= 12;
            }
            width = leMoving.getFixWidth();
            height = leMoving.getFixHeight();
        }
        for (int i = 0; i < objectVector.size(); i++) {
            le lex = (le) objectVector.elementAt(i);
            // This index is taken before any changes in this pass. It tells whether lex was
            // already active, and decides whether lex is dropped when it no longer collides or
            // snaps.
            int index = listActive.indexOf(lex);
            if (lex.inActiveZone(x, y, width, height, leMoving)) {
                colliding = true;

                if (lex.isSnappable(x, y, leMoving)) {
                    // Tools of type 4 and 7 can activate only one element at a time. Other types
                    // can activate several, but an element that already sits in another active
                    // graph is never added twice.
                    if (listActive.indexOf(lex) == -1 && (leMoving.getType() != 4 && leMoving.getType() != 7 || listActive.isEmpty()) && canBeAdd(x, y, lex) && !alreadyInActiveGraph(lex)) {
                        lex.setActive(true);
                        if (leMoving.getType() == 4 && lex.getType() == 3) {
                            activeLone(lex, true);
                        }
                        if (leMoving.getType() != lex.getType() && leMoving.getType() != 4 && leMoving.getType() != 7) {
                            checkActiveArrow(lex, x, y);
                        }
                        // listActive, listActiveGraph and listActiveData are parallel lists. Each
                        // addition and removal has to touch all three at the same index, or the
                        // index-based reads in removeActive will mismatch.
                        listActive.addElement(lex);
                        Vector vectorVector = buildGraph(lex);
                        listActiveGraph.addElement(vectorVector.firstElement());
                        listActiveData.addElement(vectorVector.lastElement());
                    } else {
                        if (canBeAdd(x, y, lex) && leMoving.getType() != lex.getType() && leMoving.getType() != 4 && leMoving.getType() != 7) {
                            checkActiveArrow(lex, x, y);
                        }
                    }
                    active = true;
                } else {
                    // The element held as the active snap arrow stays active even when the cursor
                    // leaves it. It is released only through checkActiveArrow or when its owner is
                    // removed.
                    if (index != -1 && (movingSnapArrow == null || !movingSnapArrow[1].equals(lex)))
                        removeLe.addElement(lex);
                }
            } else if (index != -1 && (movingSnapArrow == null || !movingSnapArrow[1].equals(lex)))
                removeLe.addElement(lex);
        }
        int len = removeLe.size();
        if (len >= 1) {
            // Removal is deferred until after the scan, so objectVector and listActive are not
            // changed while they are being walked.
            removeActive(removeLe, x, y);
        }

        if (!Pack.removeFix("feature0118") && highlighterMode && leMoving.getType() == 7) {
            if (active) {
                if (!listActive.isEmpty() && ((le) listActive.elementAt(0)).isHighlight())
                    highlighterCurrentColor = getDefaultColor(((le) listActive.elementAt(0)).getType())[1];
                else
                    highlighterCurrentColor = highlightColor;
                if (highlighterStyle != 2 && !listActive.isEmpty())
                    ((le) listActive.elementAt(0)).setActive(true);
            } else {
                highlighterCurrentColor = highlightColor;
            }
            // Colors are compared by reference. A different Color object clears the highlighter's
            // cached images so they are redrawn in the new color.
            if (lasthighlighterCurrentColor != highlighterCurrentColor) {
                ((leHighlighter) leMoving).image = null;
                ((leHighlighter) leMoving).imageActive = null;
            }
            lasthighlighterCurrentColor = highlighterCurrentColor;
        }
        // make the temp bonding angle.
        if (moreBondingAngle && listActive.size() == 1 && ((le) listActive.elementAt(0)).getType() == 3
                && ((leAtomSymbol) listActive.elementAt(0)).getNeighborNum() > 3 && leMoving != null && leMoving instanceof leElectron) {
            leAtomSymbol atom = (leAtomSymbol) listActive.elementAt(0);

            if (atom.getType() == 3 && isExtraZone(atom.getLastSnapZone())) {
                le[] listAtoms = atom.getNeighbor();
                for (int i = 0; i < listAtoms.length; i++) {
                    if (listAtoms[i] != null) {
                        le[] listAtomNeigh = listAtoms[i].getNeighbor();
                        for (int j = 0; j < listAtomNeigh.length; j++) {
                            if (listAtomNeigh[j] != null && listAtomNeigh[j].getType() == 3 && listAtomNeigh[j] != atom) {
                                if (!listMoreBonding.contains(listAtomNeigh[j])) {
                                    listMoreBonding.addElement(listAtomNeigh[j]);

                                    Vector vectorVector = buildGraphExcept(listAtomNeigh[j], listAtoms[i]);
                                    Vector listActiveDatax = (Vector) vectorVector.lastElement();

                                    int[] translateXY = findTranslateXY(atom.getLastSnapZone(), i, atom, (leAtomSymbol) listAtomNeigh[j], listAtoms[i]);
                                    // The translation is written into slots 5 and 6 of the data
                                    // vector that buildGraphExcept returns, which therefore must
                                    // have at least seven elements.
                                    listActiveDatax.setElementAt(new Integer(translateXY[0]), 5);
                                    listActiveDatax.setElementAt(new Integer(translateXY[1]), 6);
                                    listMoreBondingGraph.addElement(vectorVector.firstElement());
                                    listMoreBondingData.addElement(listActiveDatax);
                                }
                            } else if (listAtomNeigh[j] == null) {
                                findTranslateXY(atom.getLastSnapZone(), i, atom, null, listAtoms[i]);
                            }
                        }
                    }
                }
            }
        }
        if (active) {
            // A copy of listActive is passed, because insertMovingLe may change the list while it
            // is being used.
            insertMovingLe(x, y, (Vector) listActive.clone());
            if ((!parentMoved) && (!listActive.isEmpty()) && leMoving.getType() != 4 && leMoving.getType() != 7) {
                // A second pass is centred on the moving element's own box instead of the mouse.
                // parentMoved=true stops further recursion, and this pass is skipped for tool
                // types 4 and 7.
                checkActiveTools(true);
            }
        }
        if (active || len >= 1)
            redrawAllElements();

        int length = listActive.size();
        if (parentMoved == false) {
            if (chargeActive != null && length != 0 && leMoving.getType() != 4 && leMoving.getType() != 7) {
                chargeActive.addLe(0, 0, leMoving, false);
            } else if (chargeActive != null && length == 0 && leMoving.getType() != 4 && leMoving.getType() != 7) {
                chargeActive.removeLe(0, 0, leMoving, false);
            }
            updateChargeSize();
        }
        // tutorial string, begin
        if (callTutorial && prevLenActive > 0 && length == 0 && colliding && prevCallTut != 1) {
            callTutorial();
            prevCallTut = 1;
        }
        if (length == 0 && !colliding) {
            if (callTutorial && callTutorialMore && prevCallTut != 2) {
                callTutorialMore = false;
                callTutorial();
                prevCallTut = 2;
            }
            // With nothing nearby, an atom symbol still reports active, so that releasing it
            // places it as a lone symbol.
            if (leMoving.getType() == 3)
                return true;
            return false;
        }
        // Case 3 fires again only when the active count changes, or when the moving element's data
        // string differs from the one recorded last time.
        if (length > 0 && callTutorial && (prevLenActive != length || (prevCallTut == 3 && leMoving != null && leMoving.getData() instanceof Vector && !leMovingData.equals(((Vector) leMoving.getData()).toString()))
                || (prevCallTut != 3))) {
            if (leMoving != null && leMoving.getData() instanceof Vector)
                leMovingData = leMoving.getData().toString();
            callTutorialMore = true;
            callTutorial();
            prevCallTut = 3;
        }
        prevLenActive = length;
        // tutorial string, end
        if (length > 0)
            return true;
        return false;
    }


    /**
     * Check if a le contain one of child moving le snap arrow.
     *
     * @param tool the parent.
     * @param x    parent moving le, x position.
     * @param y    parent moving le, y position.
     */
    protected void checkActiveArrow(le tool, int x, int y) {

        int zoneUnder = tool.zoneUnder(x, y);
        le[] neighbor = tool.getNeighbor();
        boolean update = false;
        // active the arrow.
        if (movingSnapArrow == null && neighbor[zoneUnder] != null && neighbor[zoneUnder].getType() == 6) {
            movingSnapArrow = new le[2];
            movingSnapArrow[0] = tool;
            movingSnapArrow[1] = neighbor[zoneUnder];
            movingSnapArrow[1].setActive(true);
            listActive.addElement(movingSnapArrow[1]);
            Vector vectorVector = buildGraph(movingSnapArrow[1]);
            listActiveGraph.addElement(vectorVector.firstElement());
            listActiveData.addElement(vectorVector.lastElement());
            update = true;
        } else if (movingSnapArrow != null && tool.equals(movingSnapArrow[0]) && (neighbor[zoneUnder] == null ||
                !neighbor[zoneUnder].equals(movingSnapArrow[0]))) {
            // desactive the arrow.
            removeActive(movingSnapArrow[1], x, y);
            movingSnapArrow = null;
            update = true;
            // re-check when one arrow is dragged over another
            if (neighbor[zoneUnder] != null && neighbor[zoneUnder].getType() == 6)
                checkActiveArrow(tool, x, y);
        }
        if (update) {
            // The owner's graph is rebuilt because buildGraph skips the arrow, so the owner's
            // membership and bounds change with it.
            int indexActive = listActive.indexOf(tool);
            if (indexActive != -1) {
                Vector vectorVector = buildGraph(tool);
                listActiveGraph.setElementAt(vectorVector.firstElement(), indexActive);
                listActiveData.setElementAt(vectorVector.lastElement(), indexActive);
            }
        }
    }

    /**
     * cancel active of corresponding element.
     *
     * @param removeLe corresponding element vector.
     */
    protected void removeActive(Vector removeLe, int x, int y) {
        for (int i = 0; i < removeLe.size(); i++)
            removeActive((le) removeLe.elementAt(i), x, y);
        updateChargeSize(true,false);
    }

    /**
     * cancel the active of le.
     *
     * @param leRemoved le removed from active.
     */
    protected void removeActive(le leRemoved, int x, int y) {
        int index = listActive.indexOf(leRemoved);
        if (index != -1) {
            // The translate values are read before they are reset. Which branch runs below depends
            // on whether the element had been shifted.
            int translateX = ((Integer) ((Vector) listActiveData.elementAt(index)).elementAt(5)).intValue();
            int translateY = ((Integer) ((Vector) listActiveData.elementAt(index)).elementAt(6)).intValue();
            leRemoved.setTranslateX(0);
            leRemoved.setTranslateY(0);
            // reset translate value 
            if (translateX != 0 || translateY != 0) {
                ((Vector) listActiveData.elementAt(index)).setElementAt(new Integer(0), 5);
                ((Vector) listActiveData.elementAt(index)).setElementAt(new Integer(0), 6);
                if (invisibleLe.indexOf(leRemoved) != -1)
                    leMoving.removeLe(leRemoved.getX() + leRemoved.getWidth() / 2, leRemoved.getY() + leRemoved.getHeight() / 2, leRemoved, false);
            } else {
                // An element of the same type as the moving one is detached from the moving
                // element. Otherwise the moving element is detached from it.
                if (leMoving.getType() == leRemoved.getType())
                    leMoving.removeLe(leRemoved.getX() + leRemoved.getWidth() / 2, leRemoved.getY() + leRemoved.getHeight() / 2, leRemoved, false);
                else
                    leRemoved.removeLe(x, y, leMoving, false);
            }
            invisibleLe.removeElement(leRemoved);
            listActive.removeElementAt(index);
            listActiveGraph.removeElementAt(index);
            listActiveData.removeElementAt(index);
            leRemoved.setActive(false);
            if (leMoving.getType() == 4 && leRemoved.getType() == 3)
                activeLone(leRemoved, false);
            // Removing the owner of the snap arrow also removes the arrow, which keeps
            // movingSnapArrow from pointing at an inactive owner.
            if (movingSnapArrow != null && movingSnapArrow[0].equals(leRemoved)) {
                removeActive(movingSnapArrow[1], x, y);
                movingSnapArrow = null;
            }
        }
    }

    protected void activeLone(le leRemoved, boolean active) {
        le[] neighbor = leRemoved.getNeighbor();
        for (int i = 0; i < Array.getLength(neighbor); i++) {
            if (neighbor[i] != null) {
                le[] neighborNeighbor = neighbor[i].getNeighbor();
                boolean hasOtherActivableSnapZone = false;
                // Only the first two neighbor slots are checked. A neighbor takes the new state
                // only when no other non-arrow element holds those slots.
                for (int j = 0; j < 2; j++) {
                    hasOtherActivableSnapZone = hasOtherActivableSnapZone || (neighborNeighbor[j] != null && !neighborNeighbor[j].equals(leRemoved) && neighborNeighbor[j].getType() != 6);
                }
                if (!hasOtherActivableSnapZone)
                    neighbor[i].setActive(active);
            }
        }

    }

    /**
     * build the graph of active element.
     *
     * @param tool element to begin build making the graph..
     * @return [list of element in graph, data: total weight 0, xleft 1, ytop 2, xright 3, ybottom 4, translate x 5, translate y 6]
     */
    public Vector buildGraph(le tool) {
        Vector listXYXY = new Vector();
        int[] xYXY = buildGraph(tool, listXYXY);
        // The data vector always holds seven Integers, and indices 5 and 6 (translate x and y)
        // start at 0. removeActive and the extra-bond code read and write those positions by
        // index, so the order must not change.
        Vector listActiveData = new Vector(7);
        listActiveData.addElement(new Integer(xYXY[0]));
        listActiveData.addElement(new Integer(xYXY[1]));
        listActiveData.addElement(new Integer(xYXY[2]));
        listActiveData.addElement(new Integer(xYXY[3]));
        listActiveData.addElement(new Integer(xYXY[4]));
        listActiveData.addElement(new Integer(0)); // translate x
        listActiveData.addElement(new Integer(0)); // translate y
        // Element 0 is the list of elements in the graph and element 1 is the data vector. Callers
        // read them with firstElement and lastElement.
        Vector vectorVector = new Vector(2);
        vectorVector.addElement(listXYXY);
        vectorVector.addElement(listActiveData);
        return vectorVector;
    }

    /**
     * Recursive method to build the graph of active element.
     * Don't follow the movingSnapArrow.
     *
     * @param tool element to begin building the graph.
     * @param v    list of element in graph.
     * @return [total weight 0, xleft 1, ytop 2, xright 3, ybottom 4]
     */
    public int[] buildGraph(le tool, Vector v) {

        v.addElement(tool);
        int[] buffer = new int[5];
        buffer[0] = tool.getWeight();
        buffer[1] = tool.getX();
        buffer[2] = tool.getY();
        buffer[3] = tool.getX() + tool.getWidth();
        buffer[4] = tool.getY() + tool.getHeight();
        int[] tmpBuffer;
        le[] neighbor = tool.getNeighbor();
        // Walks every neighbor slot, including null ones, which are skipped. Recursion stops on
        // elements already in v, so a cycle of neighbors is visited once and each element's weight
        // is counted once.
        for (int i = 0; i < Array.getLength(neighbor); i++) {

            if (neighbor[i] != null) {
                // Both ends of the active snap arrow are skipped, so the graph of an element never
                // runs through the arrow being carried along by the moving element.
                if (movingSnapArrow != null) {
                    if (neighbor[i].equals(movingSnapArrow[0]) || neighbor[i].equals(movingSnapArrow[1]))
                        continue;
                }
                if (v.indexOf(neighbor[i]) == -1) {
                    tmpBuffer = buildGraph(neighbor[i], v);
                    // Merges the child's box into this one: weight is summed and the box grows.
                    // For example, boxes (10,10)-(30,20) and (25,5)-(40,15) give (10,5)-(40,20).
                    buffer[0] = buffer[0] + tmpBuffer[0];
                    buffer[1] = Math.min(buffer[1], tmpBuffer[1]);
                    buffer[2] = Math.min(buffer[2], tmpBuffer[2]);
                    buffer[3] = Math.max(buffer[3], tmpBuffer[3]);
                    buffer[4] = Math.max(buffer[4], tmpBuffer[4]);
                }
            }
        }

        return buffer;
    }


    /**
     * search into the listActiveGraph, return true if the toolSearch is already in one of its graphs.
     *
     * @param toolSearch
     * @return true, is toolSearch is already in listActiveGraph.
     */
    protected boolean alreadyInActiveGraph(le toolSearch) {
        int len = listActiveGraph.size();
        for (int i = 0; i < len; i++) {
            Vector listLe = (Vector) listActiveGraph.elementAt(i);
            if (listLe.indexOf(toolSearch) != -1)
                return true;
        }
        return false;
    }



}
