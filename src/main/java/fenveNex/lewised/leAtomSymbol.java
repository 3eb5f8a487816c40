package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This represents an atom symbol.
 */

public class leAtomSymbol implements le, RepaintListener {

    protected int xPos;

    protected int yPos;

    protected int myWidth;

    protected int myHeight;

    protected int myDefaultWidth;

    protected int myDefaultHeight;

    protected int myWidthMoving;

    protected int myHeightMoving;

    protected int activeMoreLength;

    protected boolean isActive = false;

    protected boolean modified = false;

    protected boolean hasCursor = false;

    protected boolean isHighlight = false;

    protected MediaLewised myObserver;

    protected MediaAnsed myAnsed;

    protected le[] myNeighbor;

    protected int neighborNb;

    protected Color bgColor;

    protected Color fgColor;

    protected Color fgColorActive;

    protected Color fgColorMoving;

    protected Color fgColorMovingActive;

    // color used while the element is in sleep mode
    protected Color fgColorSleep;

    protected boolean initDone = false;

    protected boolean sleep = false;

    protected String textMoving;

    protected int deltaXText;

    protected int deltaYText;

    protected int deltaX;

    protected int deltaY;

    /**
     * Indicates that the label is centered
     */
    public static final int ALIGN_CENTER = 0;

    /**
     * Indicates that the label is align with the first equation
     */
    public static final int ALIGN_FIRST = 1;

    /**
     * Indicates that the label is align with the last equation
     */
    public static final int ALIGN_LAST = 2;

    protected String label = "";

    protected String labelFontFace;

    protected Color labelColor;

    protected int labelSize;

    protected int labelDeltaX;

    protected int labelDeltaY;

    protected int align = 1;

    protected String userDefinedName = "";

    protected int lastSnapZone = -1;

    protected boolean isMoreBondingAtom = false;

    /**
     * Basic constructor
     * 
     * @param observer   The owning MediaLewised
     */
    public leAtomSymbol(MediaLewised observer) {
        this(observer, 0, 0, true);
    }

    /**
     * Constructor with position available
     * 
     * @param observer   The owning MediaLewised
     * @param x          Indicates the x initial position
     * @param y          Indicates the y initial position
     */
    public leAtomSymbol(MediaLewised observer, int x, int y) {
        this(observer, x, y, false);
    }

    /**
     * Constructor with possibility to create no MediaAnsed
     * 
     * @param observer   The owning MediaLewised
     * @param x          Indicates the x initial position
     * @param y          Indicates the y initial position
     * @param doEmpty    Indicates if no MediaAnsed should be created
     */
    public leAtomSymbol(MediaLewised observer, int x, int y, boolean doEmpty) {
        myObserver = observer;

        xPos = x;
        yPos = y;

        // The neighbour array has one slot per orientation offered by the observer. Zone numbers
        // from zoneUnder must stay below this size.
        neighborNb = myObserver.orientationNb;
        myNeighbor = new le[neighborNb];

        // Index 3 matches getType(); the observer returns colours and sizes per element type.
        Color[] tempColor = myObserver.getDefaultColor(3);
        bgColor = tempColor[0];
        fgColor = tempColor[1];
        fgColorActive = tempColor[2];
        fgColorMoving = tempColor[3];
        fgColorMovingActive = tempColor[4];
        fgColorSleep = tempColor[5];

        int[] tempDim = myObserver.getDefaultSize(3);
        myDefaultWidth = tempDim[0];
        myWidth = myDefaultWidth;
        myDefaultHeight = tempDim[1];
        myHeight = myDefaultHeight;
        activeMoreLength = tempDim[2];
        deltaXText = tempDim[4];
        deltaYText = tempDim[5];
        myWidthMoving = tempDim[6];
        myHeightMoving = tempDim[7];
        labelSize = tempDim[8];
        labelDeltaX = tempDim[9];
        labelDeltaY = tempDim[10];
        labelFontFace = myObserver.getAtomLabelFontFace();

        textMoving = Text.getText().readHashtable(
                "atom_symbol_tooltip");

        // doEmpty skips the answer editor, so the atom has no editor and is drawn by hand with the
        // tooltip text. Every later null check on myAnsed covers this case.
        if (!doEmpty) {
            Hashtable overRide = new Hashtable();
            overRide.put("requestFocus", "false");
            overRide.put("monitor_page", "module");
            overRide.put("lastPage", "index");
            overRide.put("form", "next");
            overRide.put("console", "none");
            overRide.put("fontName", myObserver.getAtomFontFace());
            overRide.put("cantoon_page", "main");
            overRide.put("isEditBox", "");
            overRide.put("sizeequa", String.valueOf(tempDim[3]));
            overRide.put("reset", "");
            overRide.put("mainHTML", "main");
            overRide.put("isChemSymbol", "true");
            overRide.put("isChemistry", "true");
            overRide.put("bordervisible", "false");

            overRide.put("menu", "letters");
            overRide.put("extraW", "false");
            overRide.put("useOffsetX", "false");
            overRide.put("setBold", "false");

            overRide.put("useBlueSelection", "true");
            overRide.put("isNewSelection", "true");

            overRide.put("marginX", "4");
            overRide.put("marginY", "4");
            myAnsed = (MediaAnsed) MediaObjectFactory.getMediaObject(
                    "MediaAnsed", overRide, observer);
            myAnsed.addRepaintListener(this);

            myAnsed.validate(observer.getGraphics());
            // The extra 4 pixels of width leave room around the answer; the same padding is used
            // wherever the size is recomputed.
            updateSize(myAnsed.getWidth()+4  ,     myAnsed.getHeight());
        }

        modified = true;
    }

    /**
     * Indicates the current X position
     * 
     * @return   The x position of the element
     */
    public int getX() {
        return xPos;
    }

    /**
     * Indicates the current Y position
     * 
     * @return   The y position of the element
     */
    public int getY() {
        return yPos;
    }

    /**
     * Use to set the x position
     * 
     * @param x   The x position of the element
     */
    public void setX(int x) {
        xPos = x;
    }

    /**
     * Use to set the y position
     * 
     * @param y   The y position of the element
     */
    public void setY(int y) {
        yPos = y;
    }

    /**
     * Specifies if the element is translated of a certain amount in x
     * 
     * @param x   Indicates by how much the element is translated
     */
    public void setTranslateX(int x) {
        deltaX = x;
    }

    /**
     * Specifies if the element is translated of a certain amount in y
     * 
     * @param y   Indicates by how much the element is translated
     */
    public void setTranslateY(int y) {
        deltaY = y;
    }

    /**
     * Indicates the current width dimension of the element
     * 
     * @return   The width dimension of the element
     */
    public int getWidth() {
        return myWidth;
    }

    /**
     * Indicates the current height dimension of the element
     * 
     * @return   The height dimension of the element
     */
    public int getHeight() {
        return myHeight;
    }

    /**
     * Indicates the fix width dimension of the element depending of the moving
     * status
     * 
     * @return   The width dimension of the element
     */
    public int getFixWidth() {
        // Without an editor, or while active, the real box size is reported. Otherwise the smaller
        // moving size is reported.
        if (myAnsed == null || isActive)
            return myWidth;
        else
            return myWidthMoving;
    }

    /**
     * Indicates the fix height dimension of the element depending of the moving
     * status
     * 
     * @return   The height dimension of the element
     */
    public int getFixHeight() {
        if (myAnsed == null || isActive)
            return myHeight;
        else
            return myHeightMoving;
    }

    /**
     * Indicates the element type
     * 
     * @return   The type of the element
     */
    public int getType() {
        return 3;
    }

    /**
     * Used to validate the element and calculate correctly its dimension
     * 
     * @param g   Graphic context
     */
    public void validate(Graphics g) {
        if (myAnsed != null) {
            myAnsed.validate(g);
            updateSize(myAnsed.getWidth()+4  ,myAnsed.getHeight());
            initDone = true;
        }
    }

    /**
     * Represente this element on a graphic context
     * 
     * @param g          The graphic context
     * @param x          The x position
     * @param y          The y position
     * @param angleMove  Is the element currently rotating around another
     */
    public void drawAt(Graphics g, int x, int y, boolean angleMove) {
        if (myAnsed != null) {
            g.setColor(bgColor);
            g.fillRect(x, y, myWidth, myHeight);
        }

        // Colour priority: sleep first, then highlight and the type-7 drag cases while
        // Pack.removeFix("feature0118") is false, then highlight, active, rotation and the
        // default. The editor's pen colour is changed to match so the text and the frame agree.
        if (sleep)
            g.setColor(fgColorSleep);
        else if (!Pack.removeFix("feature0118") && isHighlight && !isActive) {
            if (myAnsed != null)
                myAnsed.changePenColor(myObserver.getHighlightColor());
            g.setColor(myObserver.getHighlightColor());
        }
        else if (!Pack.removeFix("feature0118") && isActive
                && myObserver.leMoving != null
                && myObserver.leMoving.getType() == 7) {
            if (myAnsed == null)
                g.setColor(fgColorMovingActive);
            else {
                // While a type 7 is dragged over an active atom, highlighterStyle 2 reverses the
                // meaning of the highlight.
                if ((isHighlight && myObserver.highlighterStyle == 2)
                        || (!isHighlight && myObserver.highlighterStyle != 2)) {
                    myAnsed.changePenColor(fgColor);
                    g.setColor(fgColor);
                } else {
                    myAnsed.changePenColor(myObserver.getHighlightColor());
                    g.setColor(myObserver.getHighlightColor());
                }
            }
        } else if (isHighlight) {
            if (myAnsed != null)
                myAnsed.changePenColor(myObserver.getHighlightColor());
            g.setColor(myObserver.getHighlightColor());
        } else if (isActive) {
            if (myAnsed == null)
                g.setColor(fgColorMovingActive);
            else {
                myAnsed.changePenColor(fgColorActive);
                g.setColor(fgColorActive);
            }
        } else if (angleMove) {
            g.setColor(fgColorMoving);
        } else {
            if (myAnsed != null) {
                myAnsed.changePenColor(fgColor);
            }
            g.setColor(fgColor);
        }

        if (myAnsed == null) {
            if (!angleMove) // without a MediaAnsed the symbol is drawn by hand
            {
                int zx = x + myWidth / 2;
                g.drawRect(x, y, myWidth - 1, myHeight - 1);
                g.drawLine(zx, y + 8, zx, y + myHeight - 8);
                g.drawLine(zx - 3, y + 7, zx - 1, y + 7);
                g.drawLine(zx + 3, y + 7, zx + 1, y + 7);
                g.drawLine(zx - 3, y + myHeight - 7, zx - 1, y + myHeight - 7);
                g.drawLine(zx + 3, y + myHeight - 7, zx + 1, y + myHeight - 7);
            } else {
                // While rotating, a small 20x20 icon is drawn 24 pixels above the point instead of
                // the full box.
                int zx = x + 4;
                int zy = y - 24;
                g.drawRect(zx, zy, 20, 20);
                g.drawLine(zx + 10, zy + 4, zx + 10, zy + 16);
                g.drawLine(zx + 7, zy + 3, zx + 9, zy + 3);
                g.drawLine(zx + 11, zy + 3, zx + 13, zy + 3);
                g.drawLine(zx + 7, zy + 17, zx + 9, zy + 17);
                g.drawLine(zx + 11, zy + 17, zx + 13, zy + 17);
            }

            g.setFont(myObserver.getFont());
            g.setColor(myObserver.getColorText());
            int xTemp;
            int yTemp;

            if (angleMove) {
                xTemp = x + 5;
                yTemp = y + 5;
            } else {
                xTemp = x + myWidth / 2 + deltaXText;
                yTemp = y + myHeight + deltaYText + 2;
            }

            g.drawString(textMoving, xTemp, yTemp + myObserver.getFontAscent());
        } else {
            // The editor is centred in the box, which can be larger than the editor because of the
            // default size.
            myAnsed.drawAt(g, x + myWidth / 2 - myAnsed.getWidth() / 2, y
                    + myHeight / 2 - myAnsed.getHeight() / 2, false);

            if (hasCursor || isActive) {
                // The frame uses the active colour only when awake. In sleep it keeps the sleep
                // colour set above.
                if (!sleep && isActive)
                    g.setColor(fgColorActive);
                g.drawRect(x, y, myWidth - 1, myHeight - 1);

            }

        }

        if (Pack.removeFix("feature0118"))
            ;
        else {
            //drawing label (if it exists)
            if (label != null && !label.equals("")) {
                g.setFont(new Font(labelFontFace, g.getFont().getStyle(),
                        labelSize));
                if (!sleep)
                    g.setColor(labelColor);
                g.drawString(label, x + myWidth + labelDeltaX - 5, y
                        + myHeight + labelDeltaY - 1);
            }
        }
        // Drawing clears modified, and isModified merges in the editor's own flag.
        modified = false;
    }

    /**
     * Update the dimension of the element and call if need the update of the
     * molecule size element
     * 
     * @param nWidth    The new width dimension
     * @param nHeight   The new height dimension
     */
    protected void updateSize(int nWidth, int nHeight) {
        int oldWidth = myWidth;
        int oldHeight = myHeight;
        // Width and height never drop below their defaults, so an empty answer keeps the default
        // box.
        myWidth = Math.max(myDefaultWidth, nWidth);
        myHeight = Math.max(myDefaultHeight, nHeight);

        // Before the first validate, only the box size is updated and neighbours stay put.
        // Afterwards, any change in width or height moves the attached molecule by the difference.
        if (initDone) {
            if (myWidth != oldWidth) {
                int dw = myWidth - oldWidth;

                boolean doMove = true;

                // In the extended layout, a neighbour to the right in an extra zone makes the atom
                // grow to the left instead: xPos shifts back by the width increase and the others
                // are not moved.
                if (myObserver.moreBondingAngle && !isMoreBondingAtom) {
                    for (int i = 0; i < neighborNb; i++) {
                        if (myNeighbor[i] != null) {

                            int dir = myNeighbor[i].getOrientation();

                            if (myObserver.isExtraZone(dir)
                                    && xPos < myNeighbor[i].getX()) {
                                xPos += oldWidth - myWidth;
                                // Setting i to neighborNb ends the loop after the first match.
                                i = neighborNb;
                                doMove = false;
                            }
                        }
                    }

                    // Keeps the atom at least 3 pixels from the left edge. If it passed that edge,
                    // everything is shifted right by the overshoot.
                    if (xPos < 3) {
                        myObserver.moveXY(this, 3 - xPos, true);
                        xPos = 3;
                    }

                    if (!doMove) {
                        for (int i = 0; i < neighborNb; i++) {
                            if (myNeighbor[i] != null) {
                                int dir = myNeighbor[i].getOrientation();
                                // When the atom grew leftwards, elements attached in zone 1 are
                                // moved to stay beside it.
                                if (dir == 1) {
                                    myObserver.moveAboveLe(this, myNeighbor[i],
                                            dir, true);
                                }
                            }
                        }

                    }
                    myObserver.updateScrollbar();
                    myObserver.redrawAllElements();
                }

                if (doMove) {
                    myObserver.moveXY(this, dw, true);
                }
            }

            if (myHeight != oldHeight) {
                int dh = myHeight - oldHeight;

                myObserver.moveXY(this, dh, false);
            }

        }
    }

    /**
     * Check if a coordinate (x,y) is in the activation zone of the element
     * Normally this is use to verify that the element is near a snapping point
     * 
     * @param x    The x of the point
     * @param y    The y of the point
     * @return     True if the point is in the zone else False
     */
    public boolean inActiveZone2(int x, int y) {
        if (x >= xPos - activeMoreLength && y >= yPos - activeMoreLength
                && x <= xPos + myWidth + activeMoreLength
                && y <= yPos + myHeight + activeMoreLength)
            return true;
        else
            return false;
    }

    /**
     * Check if a rectangular zone intercept the active zone of this element
     * Normally this is use to verify that the element is near another element
     * 
     * @param x       The center x of the rectangular zone
     * @param y       The center y of the rectangular zone
     * @param w       The width of the rectangular zone
     * @param h       The height of the rectangular zone
     * @param movLe   The element that use this method
     * @return        True if one the rectangular zone corner is in the active
     *                zone of this element else False
     */
    public boolean inActiveZone(int x, int y, int w, int h, le movLe) {

        int activeMoreLength = this.activeMoreLength;

        // Types 4 and 7, and the element itself, get no extra margin, so they must overlap the box
        // exactly.
        if (movLe.getType() == 4 || movLe.getType() == 7
                || movLe.equals(this))
            activeMoreLength = 0;

        // The rectangle is given by its centre; w and h are halved with integer division.
        int dx1 = x - w / 2;
        int dx2 = x + w / 2;
        int dy1 = y - h / 2;
        int dy2 = y + h / 2;

        if (dx2 >= xPos - activeMoreLength && dy2 >= yPos - activeMoreLength
                && dx1 <= xPos + myWidth + activeMoreLength
                && dy1 <= yPos + myHeight + activeMoreLength)
            return true;
        else
            return false;

    }

    /**
     * Check if the point (x,y) is viable to snap myLe
     * 
     * @param x      The x position of point
     * @param y      The y position of point
     * @param myLe   The element you want to snap
     * @return       True if the point is near this element else false
     */
    public boolean isSnappable(int x, int y, le myLe) {
        // Atoms never snap directly onto another atom.
        if (myLe.getType() == 3)
            return false;

        if (myLe.getType() == 1 || myLe.getType() == 2
                || myLe.getType() == 6) {
            int dir = zoneUnder(x, y);

            // A zone is open when it is empty, or when it holds a type 6 element and something
            // other than a type 6 is being snapped.
            if (myNeighbor[dir] == null
                    || (myNeighbor[dir].getType() == 6 && myLe
                            .getType() != 6)) {
                if (myObserver.moreBondingAngle) {

                    // In the extended layout the right zone is refused while 5 or 7 is taken, and
                    // the left zone while 6 or 8 is taken, so a bond cannot overlap the extra
                    // zones.
                    if (dir == 0) {
                        if (myNeighbor[5] != null || myNeighbor[7] != null)
                            return false;
                    }

                    else if (dir == 1) {
                        if (myNeighbor[6] != null || myNeighbor[8] != null)
                            return false;
                    }

                }
                return true;
            }
        }

        // Types 4 and 7 snap anywhere in the zone, without checking neighbour slots.
        if (myLe.getType() == 4 || myLe.getType() == 7)
            return true;

        return false;
    }

    /**
     * Indicate if the element is removable
     * 
     * @return   True if the element is removable False else
     */
    public boolean isRemovable() {
        return true;
    }

    /**
     * Return the number of the zone under the point (x,y)
     * 
     * @param x       The x position 
     * @param y       The y position 
     * @return        Return the number of the zone under the point (x,y)
     */
    public int zoneUnder(int x, int y) {

        if (neighborNb == 4) {
            int dx1 = xPos + deltaX + myWidth / 2;
            int dy1 = yPos + deltaY + myHeight / 2;

            // Comparing myWidth*(y-dy1) with myHeight*(x-dx1) tests the side of a diagonal without
            // dividing. For a 20x10 box centred at (0,0), the point (6,4) gives 80 > 60 and 80 >
            // -60, so it lands in zone 3.
            if (myWidth * (y - dy1) > myHeight * (x - dx1)) {
                if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                    return 3;
                } else {
                    return 1;
                }
            } else {
                if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
        } else if (myObserver.moreBondingAngle && !isMoreBondingAtom) {
            int dx1 = xPos + deltaX + myWidth / 2;
            int dy1 = yPos + deltaY + myHeight / 2;

            if (myWidth * (y - dy1) > myHeight * (x - dx1)) {
                if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                    return 3;
                } else {
                    return 1;
                }
            } else {
                // Scaling the second diagonal by 1.6 widens zone 0 at the expense of zone 2 on the
                // right-hand side.
                double f10 = 1.6;

                if (myWidth * (y - dy1) > -myHeight * f10 * (x - dx1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
        }

        else if (myObserver.moreBondingAngle) {

            // In the extended layout an atom with fewer than four neighbours still uses the plain
            // four-zone split.
            int nb = getNeighborNum();

            if (nb < 4) {
                int dx1 = xPos + deltaX + myWidth / 2;
                int dy1 = yPos + deltaY + myHeight / 2;

                if (myWidth * (y - dy1) > myHeight * (x - dx1)) {
                    if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                        return 3;
                    } else {
                        return 1;
                    }
                } else {
                    if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                        return 0;
                    } else {
                        return 2;
                    }
                }

            } else // the more bonding angle
            {
                int dx1 = xPos + deltaX + myWidth / 2;
                int dy1 = yPos + deltaY + myHeight / 2;
                if (myWidth * (y - dy1) > myHeight * (x - dx1)) {
                    if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {

                        // Inside each basic triangle, a point near a corner maps to an extra zone.
                        // With five neighbours, it falls back to the basic zone when that zone is
                        // free.
                        if (x > dx1) {
                            double tmp = 0.4142158893215144;
                            if (tmp * (y - dy1) < (x - dx1)) {
                                if (nb == 5 && myNeighbor[3] == null)
                                    return 3;

                                else
                                    return 7;

                            }
                        } else {
                            double tmp = 0.4142158893215144;
                            if (tmp * (y - dy1) < -1 * (x - dx1)) {
                                if (nb == 5 && myNeighbor[3] == null)
                                    return 3;

                                else
                                    return 8;

                            }
                        }

                        return 3;
                    } else {
                        if (y > dy1) {
                            double fc = 0.4142;
                            if ((y - dy1) / fc > dx1 - x) {
                                if (nb == 5 && myNeighbor[3] == null)
                                    return 3;
                                else
                                    return 8;

                            }
                        } else
                        {
                            double tmp = 0.4142;
                            if ((y - dy1) < tmp * (x - dx1)) {
                                if (nb == 5 && myNeighbor[2] == null)
                                    return 2;
                                else
                                    return 6;

                            }
                        }

                        // With five neighbours, the extra zone is picked by which vertical slot is
                        // still free. With six or more, a fixed extra zone is used.
                        if (nb == 5) {
                            if (myNeighbor[2] == null)
                                return 6;
                            else if (myNeighbor[3] == null)
                                return 8;
                        } else if (nb > 5) {
                            return 8;
                        }

                        return 1;
                    }
                } else {
                    if (myWidth * (y - dy1) > -myHeight * (x - dx1)) {
                        //right

                        if (y > dy1) {
                            if ((y - dy1) > 0.4142 * (x - dx1)) {
                                if (nb == 5 && myNeighbor[3] == null)
                                    return 3;

                                else
                                    return 7;

                            }
                        } else
                        {
                            if ((y - dy1) < -0.4142 * (x - dx1)) {
                                if (nb == 5 && myNeighbor[2] == null)
                                    return 2;

                                else
                                    return 5;

                            }

                        }

                        if (nb == 5) {
                            if (myNeighbor[2] == null)
                                return 5;

                            else if (myNeighbor[3] == null)
                                return 7;

                        } else if (nb > 5) {
                            return 7;
                        }

                        return 0;
                    } else {

                        if (x > dx1) {
                            double tmp = 0.4142158893215144;
                            if (tmp * (y - dy1) > -1 * (x - dx1)) {
                                if (nb == 5 && myNeighbor[2] == null)
                                    return 2;

                                else
                                    return 5;

                            }
                        } else {

                            double tmp = 0.4142158893215144;
                            if (tmp * (y - dy1) > (x - dx1)) {
                                if (nb == 5 && myNeighbor[2] == null)
                                    return 2;
                                else
                                    return 6;

                            }
                        }

                        return 2;
                    }
                }

            }
        }
        // Zone 0 is returned when no other rule applies, for example in the extended layout on an
        // atom that is not a more-bonding atom when the observer has more bonding angles off.
        return 0;
    }

    /**
     * Add a new Le element to the atom in the zone under
     *(x,y). Firt snap it to the atom
     * 
     * @param x        The x position 
     * @param y        The y position 
     * @param myLe     The element you want to change parent
     * @param attach   Specifies if the parent acquire myLe
     */
    public void addLe(int x, int y, le myLe, boolean attach) {
        // Types 4 and 7 are only placed at the right edge and never stored as neighbours. Type 7
        // is centred vertically unless Pack.removeFix("feature0118") is true.
        if (myLe.getType() == 4 || myLe.getType() == 7) {
            if (!Pack.removeFix("feature0118") && myLe.getType() == 7) {
                myLe.setX(xPos + myWidth);
                myLe.setY(yPos + myHeight / 2);
            } else {
                myLe.setX(xPos + myWidth);
                myLe.setY(yPos + myHeight);
            }

            return;
        }

        int dir = zoneUnder(x, y);

        // The orientation is set before getSnapPos because the electron's size can depend on it.
        myLe.setOrientation(dir);

        // Existing neighbours are spread out before the new position is computed and before the
        // slot is stored. Skipping this would let the new bond land on an occupied slot.
        if (myObserver.moreBondingAngle && isMoreBondingAtom
                && (myLe.getType() == 1 || myLe.getType() == 2)
                && !((leElectron) myLe).isFlying()) {
            addingExtraBond(dir);

        }

        int pos[] = getSnapPos(x, y, myLe);
        myLe.setX(pos[0]);
        myLe.setY(pos[1]);

        if (attach) {
            myNeighbor[dir] = myLe;
            myLe.changeNeighbor(this, xPos, yPos);

            if (myObserver.moreBondingAngle) {
                if (myLe.getType() == 1 || myLe.getType() == 2) {
                    // Going above four neighbours pushes the other atoms out of the extended
                    // layout.
                    if (getNeighborNum() > 4)
                        myObserver.changeOtherMoreBondingAtom(false, this);
                }
            }
        }
    }

    /**
     * Remove a Le element from the atom
     * 
     * @param x        The x position 
     * @param y        The y position 
     * @param myLe     The element you want to remove
     * @param detach   Specifies if the myLe is detach 
     */
    public void removeLe(int x, int y, le myLe, boolean detach) {
        int dir = zoneUnder(x, y);

        if (detach)
            myNeighbor[dir] = null;
    }

    /**
     * Return the weight of the element
     * 
     * @return The weight of the element
     */
    public int getWeight() {
        return myObserver.getWeight(3);
    }

    /**
     * Indicates if the element is active
     * 
     * @return True it’s active else False
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Set the element active or not
     * 
     * @param newval  New value for the  active state
     */
    public void setActive(boolean newval) {
        isActive = newval;
        modified = true;
    }

    /**
     * Indicate the snapping coordinate if myLe is near
     * (x,y)
     * 
     * @param x        The x position 
     * @param y        The y position 
     * @param myLe     The element you want to snap into the parent
     * @return         The snap position(int[2])
     */
    public int[] getSnapPos(int x, int y, le myLe) {
        int ldir = zoneUnder(x, y);
        return getSnapPos(ldir, myLe);
    }

    /**
     * Return the snapping coordinate if myLe is near
     * the ldir zone
     * 
     * @param ldir   The number of the zone 
     * @param myLe   The element you want to snap into the parent
     * @return       The snap position(int[2])
     */
    public int[] getSnapPos(int ldir, le myLe) {
        // Records the zone of the last snap request, including requests made only to preview a
        // position.
        lastSnapZone = ldir;
        int pos[] = new int[2];
        int realBondDistX = myObserver.moreBondingAngleBondShiftInX2;
        int realBondDistY = myObserver.moreBondingAngleBondShiftInY2;

        // Dots (type 1) use the dot shift for extra zones instead of the bond shift. Note that
        // myLe is dereferenced further down even when it is null.
        if (myObserver.moreBondingAngle && myLe != null
                && myLe.getType() == 1) {
            realBondDistX = myObserver.moreBondingAngleDotShiftInX;
            realBondDistY = myObserver.moreBondingAngleDotShiftInY;
        }

        int dsi = 0;
        int hdsi = 0;

        if (myLe.getType() == 1) {
            dsi = myObserver.vDotShiftIn;
            hdsi = myObserver.hDotShiftIn;
        }

        if (ldir == 0) {
            pos[0] = xPos + myWidth - hdsi;
            pos[1] = yPos + myHeight / 2 - myLe.getHeight() / 2;
        } else if (ldir == 2) {
            pos[0] = xPos + myWidth / 2 - myLe.getWidth() / 2;
            pos[1] = yPos - myLe.getHeight() + dsi;
        } else if (ldir == 1) {
            pos[0] = xPos - myLe.getWidth() + hdsi;
            pos[1] = yPos + myHeight / 2 - myLe.getHeight() / 2;
        } else if (ldir == 3) {
            pos[0] = xPos + myWidth / 2 - myLe.getWidth() / 2;
            pos[1] = yPos + myHeight - dsi;
        } else if (ldir == 4) {
            // Zone 4 is placed at the box centre plus half the box diagonal. For a 20x10 box that
            // is 10 + sqrt(100 + 25), about 21 pixels right of xPos.
            pos[0] = (int) (xPos + myWidth / 2 + Math.sqrt(Math.pow(
                    myWidth / 2, 2) + Math.pow(myHeight / 2, 2)));
            pos[1] = yPos + myHeight / 2 - myLe.getHeight() / 2;
        } else if (myObserver.moreBondingAngle && ldir == 5) {
            pos[0] = xPos + myWidth - realBondDistX;
            pos[1] = yPos - myLe.getHeight() + realBondDistY;
        } else if (myObserver.moreBondingAngle && ldir == 6) {
            pos[0] = xPos - myLe.getWidth() + realBondDistX;
            pos[1] = yPos - myLe.getHeight() + realBondDistY;
        } else if (myObserver.moreBondingAngle && ldir == 7) {
            pos[0] = xPos + myWidth - realBondDistX;
            pos[1] = yPos + myHeight - realBondDistY;
        } else if (myObserver.moreBondingAngle && ldir == 8) {
            pos[0] = xPos - myLe.getWidth() + realBondDistX;
            pos[1] = yPos + myHeight - realBondDistY;
        } else {
            pos[0] = 0;
            pos[1] = 0;
        }

        if (Pack.removeFix("feature0118"))
            ;
        else {
            if (myAnsed != null) {
                // For the top and bottom zones, ALIGN_FIRST or ALIGN_LAST centres the element over
                // the first or last equation instead of the box. The plus or minus 6 moves it
                // inward.
                if (ldir == 2 || ldir == 3) {
                    if (align == ALIGN_FIRST) {
                        pos[0] = round(xPos + myAnsed.getFirstEqW() / 2
                                - myLe.getWidth() / 2 + 6);
                    } else if (align == ALIGN_LAST) {
                        pos[0] = round(xPos + myWidth
                                - myAnsed.getLastEqW() / 2
                                - myLe.getWidth() / 2 - 6);
                    }
                }

                // When a subscript is present, side elements are raised by 2 and bottom ones by 8.
                if (ldir == 0 || ldir == 1) {
                    if (myAnsed.hasChemSub()) {
                        pos[1] -= 2;
                    }
                }

                else {
                    if (ldir == 3 && myAnsed.hasChemSub()) {
                        pos[1] -= 8;
                    }

                }
            }
        }

        return pos;
    }

    /**
     * Indicates if the content of the element has changed
     * 
     * @return True if the modified flag is set else False
     */
    public boolean isModified() {
        // The editor's change is kept in modified, so it stays reported until the next draw even
        // if the editor resets its own flag.
        if (myAnsed != null)
            modified = modified || myAnsed.isModified();

        return modified;
    }

    /**
     * Initialisation of the element used its parent
     */
    public void reInit() {
        // Drops the editor, so the atom behaves from here on as one created with doEmpty.
        myAnsed = null;
        xPos = 0;
        yPos = 0;
    }

    public Object getData() {
        return getData(true);
    }

    /**
     * Gives the answer of the MediaAnsed
     * 
     * @param usr   True for the user answer, False for the proof answer
     * @return      The answer, or null if there is no MediaAnsed
     */
    public String getData(boolean usr) {
        String rep = null;
        if (myAnsed != null) {
            if (usr)
                rep = myAnsed.getAnswer();
            else {
                // proof_answer is switched on only for this call and then set back to false, so
                // later user reads are not affected.
                myAnsed.setParameter("proof_answer", "true");
                rep = myAnsed.getAnswer();
                myAnsed.setParameter("proof_answer", "false");
            }
        }
        return rep;
    }

    /**
     * Use to set the data of the element
     * 
     * @param data    New data of the element
     */
    public void setData(Object data) {
        // Anything other than a String is ignored, and the box is resized to fit the new answer.
        if (myAnsed != null && data instanceof String) {
            myAnsed.setAnswer((String) data);
            updateSize(myAnsed.getWidth()+4    ,      myAnsed.getHeight());
        }
    }

    /**
     * Return the array of neighbor elements
     * 
     * @return   Return the array of neighbor elements
     */
    public le[] getNeighbor() {
        return myNeighbor;
    }

    /**
     * Used to set the array of neighbor elements
     * 
     * @param n   New array of neighbor elements
     */
    public void setNeighbor(le[] n) {
        myNeighbor = n;
    }

    /**
     * Set a new neighbor in the zone under (x,y)
     * 
     * @param n   The new neighbor
     * @param x   The x position
     * @param y   The y position
     */
    public void changeNeighbor(le n, int x, int y) {
        int dir = zoneUnder(x, y);
        myNeighbor[dir] = n;
    }

    /**
     * This element does nothing concerning this method because the orientation is give be
     * the position (addLe or removeLe)
     * 
     * @param ori   The new orientation
     */
    public void setOrientation(int ori) {
    }

    /**
     * This element does nothing concerning this method because the orientation is give be
     * the position (addLe or removeLe)
     */
    public int getOrientation() {
        // The atom's place comes from its neighbours, so it always reports orientation 0.
        return 0;
    }

    /**
     * Set the highlight flag on or off
     * 
     * @param highlight New value of the highlight flag
     */
    public void setHighlight(boolean highlight, boolean startHighlight, int times) {
        // Names listed by the observer as not highlightable keep their current highlight state.
        if (myObserver.isNoHighlight(userDefinedName))
            return;

        isHighlight = highlight;
    }

    /**
     * Give the highlight status of the element
     * 
     * @return   True is the highlight flag is set else False
     */
    public boolean isHighlight() {
        return isHighlight;
    }

    /**
     * Set on the sleep mode
     */
    public void sleep() {
        sleep = true;
        if (myAnsed != null)
            myAnsed.sleep();
        modified = true;
    }

    public void wakeUp() {
        sleep = false;
        if (myAnsed != null)
            myAnsed.wakeUp();

        modified = true;
    }

    /**
     * Give the lost cursor used for this element as the element lost the focus
     * 
     * @return   True if the element no longer has the cursor
     */
    public boolean lostCursor() {
        if (myAnsed != null) {
            // The cursor counts as lost when the editor gives it up. The return value reports
            // whether it was lost.
            hasCursor = !myAnsed.lostCursor();
            if (hasCursor)
                return false;
            else
                return true;

        } else
            return true;
    }

    public boolean gainedCursor() {
        if (myAnsed != null) {
            hasCursor = myAnsed.gainedCursor();
            return hasCursor;
        } else
            return false;
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        // Only presses inside the box reach the editor. The first such press asks the observer to
        // give this atom the cursor.
        if (x >= xPos && x <= xPos + myWidth && y >= yPos
                && y <= yPos + myHeight) {
            if (myAnsed != null) {
                if (!hasCursor) {
                    myObserver.initCursor(this);
                }

                //Assure that the mouse event is sent to the right element  
                e.translatePoint(-xPos, -yPos);
                myAnsed.mousePressed(e);
                e.translatePoint(xPos, yPos);
            }
        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseReleased(MouseEvent e) {
        // Unlike presses, these events are forwarded without checking that they fall inside the
        // box.
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseReleased(e);
            e.translatePoint(xPos, yPos);

        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseClicked(MouseEvent e) {
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseClicked(e);
            e.translatePoint(xPos, yPos);
        }

    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseMoved(MouseEvent e) {
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseMoved(e);
            e.translatePoint(xPos, yPos);
        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseDragged(MouseEvent e) {
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseDragged(e);
            e.translatePoint(xPos, yPos);
        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseEntered(MouseEvent e) {
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseEntered(e);
            e.translatePoint(xPos, yPos);
        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The mouse event
     */
    public void mouseExited(MouseEvent e) {
        if (myAnsed != null) {
            //Assure that the mouse event is sent to the right element
            e.translatePoint(-xPos, -yPos);
            myAnsed.mouseExited(e);
            e.translatePoint(xPos, yPos);
        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The key event
     */
    public void keyPressed(KeyEvent e) {
        if (myAnsed != null) {
            myAnsed.keyPressed(e);
        }

    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The key event
     */
    public void keyTyped(KeyEvent e) {
        if (myAnsed != null) {
            myAnsed.keyTyped(e);

        }
    }

    /**
     * Redirect the event to the element if need on the current MediaAnsed
     * 
     * @param e   The key event
     */
    public void keyReleased(KeyEvent e) {
        if (myAnsed != null) {
            myAnsed.keyReleased(e);
        }
    }

    /**
     * Used by the listener to notify a redraw
     * 
     * @param e   The event to be processed
     */
    public void repaintAsked(RepaintEvent e) {
        modified = true;
        // A repaint from the editor marks the atom dirty and passes the request up to the
        // observer.
        myObserver.notifyRepaintListener();
    }

    /**
     * Does nothing for this element
     * 
     * @param mo   The media object to repaint
     */
    public void repaintMe(MediaObjectInterface mo) {
    }

    /**
     * Set an AKA for the element
     * 
     * @param s   Your AKA
     */
    public void setUserDefinedName(String s) {
        userDefinedName = s;
    }

    /**
     * Return the AKA of the element
     * 
     * @return   The AKA of the element
     */
    public String getUserDefinedName() {
        return userDefinedName;
    }

    /**
     * Set the label of the element and its display color
     * 
     * @param label  The label of the element
     * @param color  The color of the label in HTML form (ie FF0000)
     */
    public void setLabel(String label, String color) {
        this.label = label;
        labelColor = Color.lightGray;

        // A 7-character colour is read from index 1, which skips a leading character such as '#';
        // otherwise the first six characters are read. Bad input is ignored and the label stays
        // light gray.
        int temp = 2;

        try {
            if (color.length() == 7) {

                labelColor = new Color(hexToInt(color
                        .substring(temp - 1, temp + 1)), hexToInt(color
                        .substring(temp + 1, temp + 3)), hexToInt(color
                        .substring(temp + 3, temp + 5)));
            } else {
                labelColor = new Color(hexToInt(color.substring(0, 2)),
                        hexToInt(color.substring(2, 4)),
                        hexToInt(color.substring(4, 6)));
            }
        } catch (Exception e) {
        }

    }

    /** gives the label for this element
     * 
     * @return  The label of this element
     */
    public String getLabel() {
        return label;
    }

    /** gives the label color for this element
     * 
     * @return The label color of this element
     */
    public Color getLabelColor() {
        return labelColor;
    }

    /** Set the alignment for the label 
     * Possible values:
     * leAtomSymbol.ALIGN_FIRST
     * leAtomSymbol.ALIGN_LAST
     * 
     * @param align  The alignment
     */
    public void setAlign(int align) {
        this.align = align;
    }

    /** Get the alignment for the label
     * 
     * @return  The alignment
     */
    public int getAlign() {
        return align;
    }

    /** 
     * Gives the MediaAnsed for this atom
     * 
     * @return the MediaAnsed for this atom
     */
    public MediaAnsed getMyAnsed() {
        return myAnsed;
    }

    protected int round(double nb) {
        // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        if (nb >= 0)
            return (int) (nb + 0.5);
        else
            return (int) (nb - 0.5);
    }

    /**
     * Characters that are not hex digits add -1 through Character.digit, so "0G" gives -1.
     */
    public int hexToInt(String nb) {
        try {
            int rep = 0;
            for (int i = 0; i < nb.length(); i++) {
                rep *= 16;
                rep += Character.digit(nb.charAt(i), 16);
            }
            return rep;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getNeighborNum() {
        int res = 0;
        for (int i = 0; i < myNeighbor.length; i++)
            if (myNeighbor[i] != null)
                res++;

        return res;
    }

    public int getLastSnapZone() {
        return lastSnapZone;
    }

    // rearranges the existing neighbors when a fifth bond is added in an extra zone
    protected void addingExtraBond(int dir) {
        // Rearranging only happens when the fifth neighbour goes to an extra zone (5 to 8). The
        // four existing neighbours are spread over the remaining slots before the new one is
        // stored.
        if (getNeighborNum() == 4 && myObserver.isExtraZone(dir)) {
            // For example, a new bond in zone 5 sends the left, lower and right neighbours to
            // zones 6, 8 and 7, leaving zone 2 as the fifth slot.
            if (dir == 5) {
                moveNeighbor(1, 6);
                moveNeighbor(3, 8);
                moveNeighbor(    0, 7);

            } else if (dir == 6) {
                moveNeighbor(1, 8);
                moveNeighbor(3, 7);
                moveNeighbor(    0, 5);

            } else if (dir == 7) {
                moveNeighbor(2, 6);
                moveNeighbor(    0, 5);        
                moveNeighbor(    1, 8);        

            } else if (dir == 8) {
                moveNeighbor(1, 6);
                moveNeighbor(2, 5);
                moveNeighbor(    0, 7);        

            }
        }
    }

    protected void adjustMoveNeighbor(int oldDir, int newDir) {
        if (myNeighbor[oldDir] == null)
            return;

        // Only bonds (type 2) that reach another atom push that atom's neighbours aside. Dots and
        // loose bonds are moved without touching anything else.
        if (myNeighbor[oldDir].getType() == 2) {
            leElectron n = (leElectron) myNeighbor[oldDir];
            le otherLe = n.getOtherNeighbor(this);

            if (otherLe == null)
                return;

            le temp[] = otherLe.getNeighbor();

            if (otherLe.getType() == 3) {
                if (newDir == 5) {
                    if (temp[1] != null) {

                        // The slot on the far atom that the bond will face is taken. If it is
                        // already held by this same bond, nothing is rearranged.
                        if (temp[1] instanceof leElectron
                                && ((leElectron) temp[1])
                                        .getOtherNeighbor(otherLe) == this)
                            return;

                        // Prefers the lower slot of the far atom, then the upper one. A slot
                        // counts as free when it is empty or faces the direction the bond is
                        // leaving (getOppDir of oldDir).
                        if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 3);
                        } else if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 2);

                        }
                        return;
                    }
                } else if (newDir == 6) {
                    if (temp[0] != null) {

                        if (temp[0] instanceof leElectron
                                && ((leElectron) temp[0])
                                        .getOtherNeighbor(otherLe) == this)
                            return;

                        if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {
                            ((leAtomSymbol) otherLe).moveNeighbor(0, 3);
                        } else if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {
                            ((leAtomSymbol) otherLe).moveNeighbor(0, 2);
                        }

                        return;
                    }
                } else if (newDir == 8) {
                    if (temp[0] != null) {
                        if (temp[0] instanceof leElectron
                                && ((leElectron) temp[0])
                                        .getOtherNeighbor(otherLe) == this)
                            return;
                        if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {
                            ((leAtomSymbol) otherLe).moveNeighbor(0, 3);
                        } else if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {
                            ((leAtomSymbol) otherLe).moveNeighbor(0, 2);
                        }
                        return;
                    }
                } else if (newDir == 7) {
                    if (temp[1] != null) {
                        if (temp[1] instanceof leElectron
                                && ((leElectron) temp[1])
                                        .getOtherNeighbor(otherLe) == this)
                            return;
                        if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 3);
                            return;
                        } else if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 2);
                            return;
                        }
                        return;
                    }
                }

                else if (newDir == 2) {
                    if (temp[3] != null) {
                        if (temp[3] instanceof leElectron
                                && ((leElectron) temp[3])
                                        .getOtherNeighbor(otherLe) == this)
                            return;
                        if (temp[0] == null
                                || myObserver.getOppDir(oldDir) == 0) {
                            ((leAtomSymbol) otherLe).moveNeighbor(3, 0);
                            // Here a slot that holds the same bond back to this atom also counts
                            // as free, so the displaced neighbour can take its place.
                            return;
                        } else if (temp[0] != null
                                && temp[0] instanceof leElectron
                                && ((leElectron) temp[0])
                                        .getOtherNeighbor(otherLe) == this) {
                            ((leAtomSymbol) otherLe).moveNeighbor(3, 0);
                            return;
                        } else if (temp[1] == null
                                || myObserver.getOppDir(oldDir) == 1) {
                            ((leAtomSymbol) otherLe).moveNeighbor(3,  1 );
                            return;
                        } else if (temp[1] != null
                                && temp[1] instanceof leElectron
                                && ((leElectron) temp[1])
                                        .getOtherNeighbor(otherLe) == this) {
                            ((leAtomSymbol) otherLe).moveNeighbor(3, 1);
                            return;
                        }
                    }
                } else if (newDir == 3) {
                    if (temp[2] != null) {

                        if (temp[2] instanceof leElectron
                                && ((leElectron) temp[2])
                                        .getOtherNeighbor(otherLe) == this)
                            return;

                        if (temp[0] == null
                                || myObserver.getOppDir(oldDir) == 0) {
                            ((leAtomSymbol) otherLe).moveNeighbor(2, 0);
                            return;
                        } else if (temp[0] != null
                                && temp[0] instanceof leElectron
                                && ((leElectron) temp[0])
                                        .getOtherNeighbor(otherLe) == this) {
                            ((leAtomSymbol) otherLe).moveNeighbor(2, 0);
                            return;
                        } else if (temp[1] == null
                                || myObserver.getOppDir(oldDir) == 1) {
                            ((leAtomSymbol) otherLe).moveNeighbor(2,  1 );
                            return;
                        } else if (temp[1] != null
                                && temp[1] instanceof leElectron
                                && ((leElectron) temp[1])
                                        .getOtherNeighbor(otherLe) == this) {
                            ((leAtomSymbol) otherLe).moveNeighbor(2, 1);
                            return;
                        }

                    }
                }

                else if (newDir == 0) {
                    if (temp[1] != null) {
                        if (temp[1] instanceof leElectron
                                && ((leElectron) temp[1])
                                        .getOtherNeighbor(otherLe) == this)
                            return;
                        if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 2);
                        } else if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {
                            ((leAtomSymbol) otherLe).moveNeighbor(1, 3);
                        }

                        return;
                    }
                } else if (newDir == 1) {
                    if (temp[0] != null) {
                        if (temp[0] instanceof leElectron
                                && ((leElectron) temp[0])
                                        .getOtherNeighbor(otherLe) == this)
                            return;

                        if (temp[2] == null
                                || myObserver.getOppDir(oldDir) == 2) {

                            ((leAtomSymbol) otherLe).moveNeighbor(0, 2);
                            return;
                        }

                        if (temp[3] == null
                                || myObserver.getOppDir(oldDir) == 3) {

                            ((leAtomSymbol) otherLe).moveNeighbor(0, 3);
                        }
                        return;
                    }

                }
            }
        }
    }

    protected void moveNeighbor(int oldDir, int newDir) {

        // Moving a slot onto itself would set it to null after copying, and the neighbour would be
        // lost.
        if (oldDir == newDir)
            return;

        // The neighbours of the far atom are adjusted before the slot changes. adjustMoveNeighbor
        // reads myNeighbor[oldDir], which is null once the move is done.
        if (myNeighbor[oldDir] != null) {
            adjustMoveNeighbor(oldDir, newDir);

            myNeighbor[newDir] = myNeighbor[oldDir];
            myNeighbor[oldDir] = null;

            if (myNeighbor[newDir] != null) {
                myNeighbor[newDir].setOrientation(newDir);

                le tmp[] = myNeighbor[newDir].getNeighbor();

                // If this atom is the bond's first end, swapNeighbor is called so the bond's ends
                // match its new orientation.
                if (equals(tmp[0]) && myNeighbor[newDir] instanceof leElectron) {
                    ((leElectron) myNeighbor[newDir]).swapNeighbor();
                }

                // For the left and lower zones (1 and 3), a bond with an empty end is swapped. The
                // cast assumes that every neighbour reaching this point with such an end is an
                // leElectron.
                if ((tmp[0] == null || tmp[1] == null)
                        && (newDir == 1 || newDir == 3)) {
                    ((leElectron) myNeighbor[newDir]).swapNeighbor();
                }

                // The moved neighbour is snapped to its new zone first. moveNeighborAtom then
                // places the atom beyond it relative to that new position.
                int pos[] = getSnapPos(newDir, myNeighbor[newDir]);
                myNeighbor[newDir].setX(pos[0]);
                myNeighbor[newDir].setY(pos[1]);
                moveNeighborAtom(myNeighbor[newDir], newDir);
            }

        }
    }

    protected void moveNeighborAtom(le myLe, int newDir) {
        le temp[] = myLe.getNeighbor();
        le otherAtom = null;
        if (temp[0] == this && temp[1] != null
                && temp[1].getType() == 3)
            otherAtom = temp[1];
        else if (temp[1] == this && temp[0] != null
                && temp[0].getType() == 3)
            otherAtom = temp[0];

        if (otherAtom != null) {

            // The graph is split so that inGraph holds the elements to shift together with
            // otherAtom. This atom's side, reached through myLe, is kept out of it, so only the
            // far side of the molecule moves.
            Vector graphLe = myObserver.buildGraphExcept(otherAtom, myLe);

            Vector outGraph = (Vector) graphLe.lastElement();
            Vector inGraph = (Vector) graphLe.firstElement();
            // The snap is asked of the bond, not of this atom. Zones 2 and 3 map to the bond's
            // ends 0 and 1; any other zone number is passed on unchanged.
            int pos[] = myLe.getSnapPos(newDir == 2 ? 0 : (newDir == 3 ? 1
                    : newDir), otherAtom);

            // The offset is the gap between where the bond wants the far atom and where it sits
            // now. Every element in inGraph is shifted by it, so the far fragment keeps its shape.
            int lx = pos[0] - otherAtom.getX();
            int ly = pos[1] - otherAtom.getY();

            for (int i = 0; i < inGraph.size(); i++) {
                le tmpE = (le) inGraph.elementAt(i);
                tmpE.setX(tmpE.getX() + lx);
                tmpE.setY(tmpE.getY() + ly);
            }

            le temp2[] = otherAtom.getNeighbor();

            // Clears every slot that held the bond before putting it back under the zone from
            // switchZone. Otherwise the far atom would list the same bond twice.
            for (int i = 0; i < neighborNb; i++)
                if (temp2[i] == myLe)
                    temp2[i] = null;

            temp2[myObserver.switchZone(newDir)] = myLe;

        }
    }

    public void setMoreBondingAtom() {
        isMoreBondingAtom = true;
    }

    public void setMoreBondingAtom(boolean moreBonding) {
        isMoreBondingAtom = moreBonding;
    }

    public boolean isMoreBondingAtom() {
        return isMoreBondingAtom;
    }

    public boolean removeNeighbor(int dir) {
        // Returns false when the removal has already been handled by shifting the other neighbours
        // into the freed layout. True means the caller still has to clear the slot itself.
        if (myObserver.moreBondingAngle && isMoreBondingAtom) {
            if (getNeighborNum() == 5) {
                // Dropping from five neighbours back to four lets the other atoms leave the
                // extended layout again.
                myObserver.changeOtherMoreBondingAtom(true, this);

                if (dir == 2 || dir == 3) {
                    // When an upper or lower bond with an atom at its far end goes away, that atom
                    // is moved by atomMoveUpDown. The sign depends on the side: up for zone 2,
                    // down for zone 3.
                    if (((leElectron) myNeighbor[dir]).getOtherNeighbor(this) != null) {
                        if (dir == 2)
                            myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                    .getOtherNeighbor(this), 0,
                                    -myObserver.atomMoveUpDown,
                                    myNeighbor[dir]);
                        else if (dir == 3)
                            myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                    .getOtherNeighbor(this), 0,
                                    myObserver.atomMoveUpDown, myNeighbor[dir]);
                    }

                    // The four extra-zone neighbours go back to the four basic zones: 5 to 0, 6 to
                    // 2, 8 to 1 and 7 to 3.
                    moveNeighbor(5, 0);
                    moveNeighbor(6, 2);
                    moveNeighbor(8, 1);
                    moveNeighbor(7, 3);

                    return false;
                } else if (myNeighbor[2] != null) {
                    if (dir == 5) {
                        moveNeighbor(7, 0);
                        moveNeighbor(8, 3);
                        moveNeighbor(6, 1);
                    } else if (dir == 6) {
                        moveNeighbor(8, 1);
                        moveNeighbor(7, 3);
                        moveNeighbor(5, 0);
                    } else if (dir == 8) {
                        moveNeighbor(6, 1);
                        moveNeighbor(7, 3);
                        moveNeighbor(5, 0);
                    } else if (dir == 7) {
                        moveNeighbor(8, 3);
                        moveNeighbor(6, 1);
                        moveNeighbor(5, 0);
                    }

                } else if (myNeighbor[3] != null) {
                    if (dir == 5) {
                        moveNeighbor(7, 0);
                        moveNeighbor(8, 1);
                        moveNeighbor(6, 2);
                    } else if (dir == 6) {
                        moveNeighbor(8, 1);
                        moveNeighbor(7, 0);
                        moveNeighbor(5, 2);
                    } else if (dir == 8) {
                        moveNeighbor(6, 1);
                        moveNeighbor(7, 0);
                        moveNeighbor(5, 2);
                    } else if (dir == 7) {
                        moveNeighbor(8, 1);
                        moveNeighbor(6, 2);
                        moveNeighbor(5, 0);
                    }

                }

            } else if (getNeighborNum() == 6) {
                // With six neighbours, removing an extra-zone bond pulls the vertical neighbour on
                // the same side (2 for the upper zones, 3 for the lower ones) into the freed slot.
                if (dir == 6) {
                    if (((leElectron) myNeighbor[dir])
                            .getOtherNeighbor(this) != null)
                        myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                .getOtherNeighbor(this), 0,
                                -myObserver.atomMoveUpDown, myNeighbor[dir]);
                    moveNeighbor(2, 6);
                    return false;
                } else if (dir == 5) {
                    if (((leElectron) myNeighbor[dir])
                            .getOtherNeighbor(this) != null)
                        myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                .getOtherNeighbor(this), 0,
                                -myObserver.atomMoveUpDown, myNeighbor[dir]);
                    moveNeighbor(2, 5);
                    return false;
                } else if (dir == 7) {
                    if (((leElectron) myNeighbor[dir])
                            .getOtherNeighbor(this) != null)
                        myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                .getOtherNeighbor(this), 0,
                                myObserver.atomMoveUpDown, myNeighbor[dir]);
                    moveNeighbor(3, 7);
                    return false;
                } else if (dir == 8) {
                    if (((leElectron) myNeighbor[dir])
                            .getOtherNeighbor(this) != null)
                        myObserver.moveAtom(((leElectron) myNeighbor[dir])
                                .getOtherNeighbor(this), 0,
                                myObserver.atomMoveUpDown, myNeighbor[dir]);
                    moveNeighbor(3, 8);
                    return false;
                }
            }
        }

        return true;
    }

    // snaps the given electron back to a basic zone, leaving any extra zone it occupies
    protected void fixingExtraBond(leElectron flyingLet) {
        // The basic zones only get their orientation, size and position refreshed. An electron in
        // an extra zone is moved to a free vertical slot, or to the horizontal slot on its side
        // when that one is taken.
        if (myNeighbor[2] == flyingLet) {
            flyingLet.setOrientation(2);
            flyingLet.updateSize();
            int pos[] = getSnapPos(2, flyingLet);
            flyingLet.setX(pos[0]);
            flyingLet.setY(pos[1]);
        } else if (myNeighbor[1] == flyingLet) {
            flyingLet.setOrientation(1);
            flyingLet.updateSize();
            int pos[] = getSnapPos(1, flyingLet);
            flyingLet.setX(pos[0]);
            flyingLet.setY(pos[1]);
        } else if (myNeighbor[0] == flyingLet) {
            flyingLet.setOrientation(0);
            flyingLet.updateSize();
            int pos[] = getSnapPos(0, flyingLet);
            flyingLet.setX(pos[0]);
            flyingLet.setY(pos[1]);

        } else if (myNeighbor[3] == flyingLet) {
            flyingLet.setOrientation(3);
            flyingLet.updateSize();
            int pos[] = getSnapPos(3, flyingLet);
            flyingLet.setX(pos[0]);
            flyingLet.setY(pos[1]);

        } else if (myNeighbor[5] == flyingLet) {
            // The old slot is cleared before the new one is filled, so the electron is never
            // listed twice.
            if (myNeighbor[2] == null) {
                myNeighbor[5] = null;

                myNeighbor[2] = flyingLet;
                flyingLet.setOrientation(2);
                flyingLet.updateSize();
                int pos[] = getSnapPos(2, flyingLet);
                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            } else {
                myNeighbor[5] = null;

                myNeighbor[0] = flyingLet;
                flyingLet.setOrientation(0);
                flyingLet.updateSize();
                int pos[] = getSnapPos(0, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            }
        } else if (myNeighbor[6] == flyingLet) {
            if (myNeighbor[2] == null) {
                myNeighbor[6] = null;

                myNeighbor[2] = flyingLet;
                flyingLet.setOrientation(2);
                flyingLet.updateSize();
                int pos[] = getSnapPos(2, flyingLet);
                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            } else {
                myNeighbor[6] = null;

                myNeighbor[1] = flyingLet;
                flyingLet.setOrientation(1);
                flyingLet.updateSize();
                int pos[] = getSnapPos(1, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            }
        } else if (myNeighbor[8] == flyingLet) {
            if (myNeighbor[3] == null) {
                myNeighbor[8] = null;

                myNeighbor[3] = flyingLet;
                flyingLet.setOrientation(3);
                flyingLet.updateSize();
                int pos[] = getSnapPos(3, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            } else {
                myNeighbor[8] = null;

                myNeighbor[1] = flyingLet;
                flyingLet.setOrientation(1);
                flyingLet.updateSize();
                int pos[] = getSnapPos(1, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            }
        } else if (myNeighbor[7] == flyingLet) {
            if (myNeighbor[3] == null) {
                myNeighbor[7] = null;

                myNeighbor[3] = flyingLet;
                flyingLet.setOrientation(3);
                flyingLet.updateSize();
                int pos[] = getSnapPos(3, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            } else {
                myNeighbor[7] = null;

                myNeighbor[0] = flyingLet;
                flyingLet.setOrientation(0);
                flyingLet.updateSize();
                int pos[] = getSnapPos(0, flyingLet);

                flyingLet.setX(pos[0]);
                flyingLet.setY(pos[1]);
            }
        }

    }
}
