/*
 * Models a bond between two Lewis-structure elements and draws it as a stack of parallel bars, one
 * per electron (nbElectron plus tmpElectron). The constructor loads sizes from the observer's
 * defaults for type 2 and then calls updateSize, which turns orientation, bar count and thickness
 * into the bounding box that drawAt, getSnapPos and the zone tests rely on. drawAt picks a colour
 * per bar from the sleep, highlight, active and flying flags and shades bonds that lack a
 * neighbour. Orientation 4 is drawn rotated by angle around neighbour 1's centre, and
 * setOrientation sets that angle. Orientations 5 to 8 are 30-degree slants that are used only when
 * the observer's moreBondingAngle is set.
 */
package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Bond
 */
public class leBond extends leElectron {
    /**
     * Pixel thickness of one bar in the normal state; bondThicknessHighlight replaces it while
     * isHighlight is set.
     */
    protected int bondThickness;
    /**
     * Already scaled by length, so it is the bar length that updateSize and the drawing code use.
     */
    protected int bondLength;
    /**
     * This field and bondLengthMoving apply only when drawAt is called with isMoving true, and
     * they replace the normal thickness and length for the drag preview.
     */
    protected int bondThicknessMoving;
    protected int bondThicknessHighlight;
    protected int bondLengthMoving;
    /**
     * Label drawn by drawAt whenever isFlying is set.
     */
    protected String textMoving;
    /**
     * Offsets of the label from the bond's horizontal centre and bottom edge, used when the label
     * is not drawn in moving mode.
     */
    protected int deltaXText;
    protected int deltaYText;

    /**
     * Radians, stored negated from the degrees given to setOrientation, and read only for
     * orientation 4 in drawAt and getSnapPos.
     */
    protected double angle;
    /**
     * Multiplier on the default bond length, also appended to getData output so it is saved with
     * the bond.
     */
    protected double length = 1.;

    /**
     * Colour for a bond missing a neighbour; it stays null when the "feature0129" key disables it,
     * and that switches off empty-bond shading in drawAt.
     */
    protected Color fgColorEmptyBond;

    /**
     * Builds a dragged bond at the origin; isFlying is set only after the chained constructor has
     * already run updateSize.
     */
    public leBond(MediaLewised o) {
        this(o, 0, 0);
        // Moving bond
        isFlying = true;
    }

    /**
     * Defaults to orientation 1.
     */
    public leBond(MediaLewised o, int x, int y) {
        this(o, x, y, 1);
    }

    /**
     * Defaults the length multiplier to 1.
     */
    public leBond(MediaLewised o, int x, int y, int orientation) {
        this(o, x, y, orientation, 1);
    }

    /**
     * Reads the layout from getDefaultSize(2) in fixed index order, so a params array with fewer
     * than 12 entries would fail here.
     */
    public leBond(MediaLewised o, int x, int y, int orientation, double length) {
        super(o, x, y, orientation);

        this.length = length;

        int[] params = myObserver.getDefaultSize(2);
        bondThickness = params[0];
        // The cast truncates; for example params[1] = 40 with length 1.5 gives 60, and with length
        // 1.33 gives 53.
        bondLength = (int) (params[1] * this.length);
        activeMoreLength = params[2];
        distBetweenElectron = params[3];
        maxNumberElectron = params[4];
        bondThicknessMoving = params[5];
        // A -1 in params[5] or params[6] means the moving preview reuses the normal thickness or
        // length.
        if (bondThicknessMoving == -1)
            bondThicknessMoving = bondThickness;
        bondLengthMoving = params[6];
        if (bondLengthMoving == -1)
            bondLengthMoving = bondLength;
        deltaXText = params[7];
        deltaYText = params[8];
        myWidthMoving = params[9];
        myHeightMoving = params[10];
        // Highlighted bars get params[11] as thickness unless Pack.removeFix("fix0541") returns
        // true, in which case highlighting keeps the normal thickness.
        bondThicknessHighlight = (!Pack.removeFix("fix0541")) ? params[11]
                : params[0];

        // Tooltip text comes from the shared text table, under a fixed key.
        textMoving = Text.getText().readHashtable("bond_tooltip");

        if (!Pack.removeFix("feature0129"))
            fgColorEmptyBond = myObserver.getDefaultColor(getType())[6];

        // Must come last, because updateSize derives width and height from the thickness, length
        // and spacing loaded above.
        updateSize();
    }

    /**
     * Type code 2, which is also the key passed to getDefaultSize and getDefaultColor and the
     * value isSnappable compares against.
     */
    public int getType() {
        return 2;
    }

    public void drawAt(Graphics g, int x, int y, boolean isMoving) {
        super.drawAt(g, x, y);

        // Local copy, so the empty-bond colour can be used for this draw only; the field fgColor
        // stays as it is for drawShadingBond's comparison.
        Color fgColor = this.fgColor;
        boolean change = false;
        // Empty-bond colouring applies only to editable, non-moving draws; a bond counts as empty
        // when myNeighbor is null, has fewer than 2 slots, or has any null slot. change then asks
        // for gradient shading instead of a flat fill.
        if (!Pack.removeFix("feature0129") && fgColorEmptyBond != null && !myObserver.readOnly && !isMoving) {
            if (myNeighbor != null) {
                if (myNeighbor.length < 2) {
                    fgColor = fgColorEmptyBond;
                    change = true;
                }
                for (int i = 0; i < myNeighbor.length; i++)
                    if (myNeighbor[i] == null) {
                        fgColor = fgColorEmptyBond;
                        change = true;
                    }
            } else {
                fgColor = fgColorEmptyBond;
                change = true;
            }
        }

        // Despite its name this is pi/6, the 30-degree slant used for orientations 5 to 8.
        double angle60 = Math.PI / 6;

        // A rotated bond: both ends of a horizontal bar at mid-height are turned by angle around
        // the centre of neighbour 1, and the bars are then offset perpendicular to that axis.
        if (myOrientation == 4 && myNeighbor[1] != null) {

            double[] p1 = new double[2];
            double[] p2 = new double[2];
            double[] around = new double[2];

            p1[0] = x;
            p1[1] = y + (double) myHeight / 2.;
            p2[0] = x + bondLength;
            p2[1] = y + (double) myHeight / 2.;
            around[0] = myNeighbor[1].getX() + myNeighbor[1].getWidth() / 2;
            around[1] = myNeighbor[1].getY() + myNeighbor[1].getHeight() / 2;

            rotate(p1, angle, around);
            rotate(p2, angle, around);

            int bTh = bondThickness;
            if (isHighlight)
                bTh = bondThicknessHighlight;

            // Centre-to-centre spacing between successive bars.
            double offsetSpace = bTh + distBetweenElectron;

            // Folding to [0, pi) keeps the offsets pointing the same way for opposite angles; at
            // angle 0, dx is 0 and dy is offsetSpace, which matches the unrotated horizontal
            // stack.
            double theta = Math.abs(angle) % Math.PI;
            int dx = round(offsetSpace * Math.sin(theta));
            int dy = round(offsetSpace * Math.cos(theta));

            // Moves the first bar up by half the stack minus half a bar, so the stack is centred
            // on the rotated axis; for example myHeight 14 and bTh 4 give gOff -5.
            double gOff = -(double) myHeight / 2. + bTh / 2.;
            int gOffx = round(gOff * Math.sin(theta));
            int gOffy = round(gOff * Math.cos(theta));

            for (int i = 0; i < nbElectron + tmpElectron; i++) {

                // Lines are drawn one pixel thinner than the bar thickness.
                int off = 1;
                // A sleeping bond is drawn flat in the sleep colour, and clearing change also
                // stops shading for all later bars.
                if (sleep) {
                    change = false;
                    g.setColor(fgColorSleep);
                } else
                    g.setColor(fgColor);

                int localYOffSet = 0;
                int localXOffSet = gOffx + i * dx;
                localYOffSet += gOffy + i * dy;

                myObserver.drawLine(g, round(p1[0]) + localXOffSet,
                        round(p1[1]) + localYOffSet,
                        round(p2[0]) + localXOffSet,
                        round(p2[1]) + localYOffSet,
                        bTh - off);
            }

        } else {

            // The colour is chosen per bar in priority order. change is never set back to true
            // inside the loop, so once a branch clears it, the remaining bars are drawn flat too.
            for (int i = 0; i < nbElectron + tmpElectron; i++) {

                int localXOffSet = 0;
                int localYOffSet = 0;
                if (sleep) {
                    change = false;
                    g.setColor(fgColorSleep);
                } else if (!Pack.removeFix("feature0118") && !isActive && isHighlight
                        && (!isHalfHighlight || i < (nbElectron + tmpElectron) / 2)
                        && (nbHighlight == -1 || i < nbHighlight)) {
                    change = false;
                    g.setColor(myObserver.getHighlightColor());
                } else if (!Pack.removeFix("feature0118") && isActive && myObserver.leMoving != null && myObserver.leMoving.getType() == 7) {
                    if (isHighlight)
                        g.setColor(fgColor);
                    else {
                        change = false;
                        g.setColor(myObserver.getHighlightColor());
                    }
                } else if (isHighlight
                        && (!isHalfHighlight || i < (nbElectron + tmpElectron) / 2)
                        && (nbHighlight == -1 || i < nbHighlight)) {
                    change = false;
                    g.setColor(myObserver.getHighlightColor());
                } else if (isFlying && (!isActive || i < nbElectron)) {
                    change = false;
                    if (isActive)
                        g.setColor(fgColorMovingActive);
                    else
                        g.setColor(fgColorMoving);
                } else if (isActive
                        && (myObserver.selectAllOnErase
                        || isFlying || tmpElectron == 0 || i == 0 || myObserver.highlighterMode)) {
                    g.setColor(fgColorActive);
                    change = false;
                } else
                    g.setColor(fgColor);

                int bTh = bondThickness;
                int bLe = bondLength;

                if (isHighlight)
                    bTh = bondThicknessHighlight;

                // The drag preview is always a horizontal bar 4 pixels right of and above the
                // point; its offsets do not depend on i, so all bars overlap.
                if (isMoving) {
                    bTh = bondThicknessMoving;
                    bLe = bondLengthMoving;

                    localXOffSet += 4;
                    localYOffSet -= bondThicknessMoving / 2 + 4;

                    g.fillRect(x + localXOffSet,
                            y + localYOffSet,
                            bLe, bTh);
                } else if (myOrientation == 0 || myOrientation == 1) {
                    localXOffSet = 0;
                    localYOffSet = i * (distBetweenElectron + bTh);
                    if (change)
                        drawShadingBond(g, x + localXOffSet,
                                y + localYOffSet, bLe, bTh);
                    else
                        g.fillRect(x + localXOffSet,
                                y + localYOffSet, bLe, bTh);
                } else if (myOrientation == 2 || myOrientation == 3) {
                    localXOffSet = i * (distBetweenElectron + bTh);
                    localYOffSet = 0;
                    if (change)
                        drawShadingBond(g, x + localXOffSet,
                                y + localYOffSet, bTh, bLe);
                    else
                        g.fillRect(x + localXOffSet,
                                y + localYOffSet, bTh, bLe);
                } else if (myObserver.moreBondingAngle
                        && (myOrientation == 5 || myOrientation == 8)) {
                    localXOffSet = 0;
                    localYOffSet = 0;
                    int dx = -2;
                    int dy = (int) (11 - i * (distBetweenElectron + bTh + 1)
                            + 1.5 * (nbElectron + tmpElectron));

                    if (myOrientation == 8) {
                        dx = -4;
                        dy = (int) (10 + i * (distBetweenElectron + bTh + 1)
                                - 1.5 * (nbElectron + tmpElectron));
                    }

                    int dx0 = dx;
                    int dy0 = dy;

                    double angle = angle60;

                    int[] xPoints = new int[4];
                    int[] yPoints = new int[4];

                    xPoints[0] = x + dx0;
                    yPoints[0] = (int) (y + dy0 + 0.5);
                    // Dividing bLe by cos(30 degrees) gives the slanted length, so corner 1 lies
                    // exactly bLe to the right and about 0.577 * bLe up from corner 0.
                    xPoints[1] = (int) (x + dx0 + bLe / Math.cos(angle60) * Math.cos(angle) + 0.5);
                    yPoints[1] = (int) (y + dy0 - bLe / Math.cos(angle60) * Math.sin(angle) + 0.5);
                    // Corners 2 and 3 lie bTh further along (cos, sin) of the slant and form the
                    // bar's thickness edge.
                    xPoints[2] = (int) (x + dx0 + bTh * Math.cos(angle) + bLe / Math.cos(angle60) * Math.cos(angle) + 0.5);
                    yPoints[2] = (int) (y + dy0 + bTh * Math.sin(angle) - bLe / Math.cos(angle60) * Math.sin(angle) + 0.5);
                    xPoints[3] = (int) (x + dx0 + bTh * Math.cos(angle) + 0.5);
                    yPoints[3] = (int) (y + dy0 + bTh * Math.sin(angle) + 0.5);

                    // With at most one neighbour lying right of the bond centre, the corners are
                    // swapped in pairs. The filled shape stays the same, but drawShadingPolyBond
                    // then fades from the other end, because it reads direction from edge 0 to 1.
                    boolean reverse = false;
                    if (myNeighbor[0] == null || myNeighbor[1] == null) {
                        int center;
                        center = 0;
                        // When both neighbours are null, center stays 0, so reverse is set only if
                        // x + myWidth / 2 is negative.
                        if (myNeighbor[0] != null) {
                            center = myNeighbor[0].getX();
                        } else if (myNeighbor[1] != null) {
                            center = myNeighbor[1].getX();
                        }
                        if (center > x + myWidth / 2 && (myOrientation == 5 || myOrientation == 8)) {
                            reverse = true;
                        }
                    }

                    if (reverse) {
                        int[] xPoints2 = new int[4];
                        int[] yPoints2 = new int[4];

                        xPoints2[1] = xPoints[0];
                        xPoints2[0] = xPoints[1];
                        xPoints2[3] = xPoints[2];
                        xPoints2[2] = xPoints[3];

                        yPoints2[1] = yPoints[0];
                        yPoints2[0] = yPoints[1];
                        yPoints2[3] = yPoints[2];
                        yPoints2[2] = yPoints[3];

                        xPoints = xPoints2;
                        yPoints = yPoints2;
                    }

                    if (change)
                        drawShadingPolyBond(g, xPoints, yPoints);
                    else
                        g.fillPolygon(xPoints, yPoints, 4);

                } else if (myObserver.moreBondingAngle && (myOrientation == 7 || myOrientation == 6)) {

                    localXOffSet = 0;
                    localYOffSet = 0;
                    int dx = -2;
                    int dy = (int) (-1 + i * (distBetweenElectron + bTh + 1)
                            - 1.5 * (nbElectron + tmpElectron));

                    if (myOrientation == 6) {
                        dx = -4;
                        dy = (int) (localYOffSet - i * (distBetweenElectron + bTh + 1)
                                + 1.5 * (nbElectron + tmpElectron));
                    }

                    int dx0 = dx;
                    int dy0 = dy;
                    double angle = -angle60;

                    int[] xPoints = new int[4];
                    int[] yPoints = new int[4];

                    xPoints[0] = x + dx0;
                    yPoints[0] = (int) (y + dy0 + 0.5);
                    xPoints[1] = (int) (x + dx0 + bLe / Math.cos(angle60) * Math.cos(angle) + 0.5);
                    yPoints[1] = (int) (y + dy0 - bLe / Math.cos(angle60) * Math.sin(angle) + 0.5);
                    xPoints[2] = (int) (x + dx0 + bTh * Math.cos(angle) + bLe / Math.cos(angle60) * Math.cos(angle) + 0.5);
                    yPoints[2] = (int) (y + dy0 + bTh * Math.sin(angle) - bLe / Math.cos(angle60) * Math.sin(angle) + 0.5);
                    xPoints[3] = (int) (x + dx0 + bTh * Math.cos(angle) + 0.5);
                    yPoints[3] = (int) (y + dy0 + bTh * Math.sin(angle) + 0.5);
                    boolean reverse = false;
                    if (myNeighbor[0] == null || myNeighbor[1] == null) {
                        int center = 0;
                        if (myNeighbor[0] != null) {
                            center = myNeighbor[0].getX();
                        } else if (myNeighbor[1] != null) {
                            center = myNeighbor[1].getX();
                        }
                        if (center > x + myWidth / 2 && (myOrientation == 6 || myOrientation == 7)) {
                            reverse = true;
                        }
                    }

                    if (reverse) {
                        int[] xPoints2 = new int[4];
                        int[] yPoints2 = new int[4];

                        xPoints2[1] = xPoints[0];
                        xPoints2[0] = xPoints[1];
                        xPoints2[3] = xPoints[2];
                        xPoints2[2] = xPoints[3];

                        yPoints2[1] = yPoints[0];
                        yPoints2[0] = yPoints[1];
                        yPoints2[3] = yPoints[2];
                        yPoints2[2] = yPoints[3];

                        xPoints = xPoints2;
                        yPoints = yPoints2;
                    }

                    if (change) {
                        drawShadingPolyBond(g, xPoints, yPoints);
                    } else
                        g.fillPolygon(xPoints, yPoints, 4);
                }

            }
        }

        // The label goes 5 pixels from the pointer while moving, otherwise below the bond offset
        // by deltaXText and deltaYText, with the font ascent added so cy is its top.
        if (isFlying) {
            g.setColor(myObserver.getColorText());
            g.setFont(myObserver.getFont());
            int cx = (isMoving) ? x + 5 : x + myWidth / 2 + deltaXText;
            int cy = (isMoving) ? y + 5 : y + myHeight + deltaYText + 2;
            g.drawString(textMoving, cx, cy + myObserver.getFontAscent());
        }
        // Cleared after every draw; updateSize sets it again when the size is recomputed.
        modified = false;
    }

    /**
     * Shades only when the current colour differs from the field fgColor, which after drawAt's
     * choices means the empty-bond colour. It fills 10 slices, each lighter than the one before,
     * starting from the side opposite the missing neighbour's test.
     */
    protected void drawShadingBond(Graphics g, int x, int y, int bLe, int bTh) {

        if (fgColor.equals(g.getColor())) {
            g.fillRect(x, y, bLe, bTh);
        } else {
            // The added lightness falls by one per slice and adds up, so slices are lightened by
            // 0, 14, 27, 39 and so on.
            int grey = 14;
            if (myNeighbor[0] == null && (myOrientation == 0 || myOrientation == 1)) {
                // TODO Remove the lost gray pixel
                int step = bLe / 10;
                // step is bLe / 10, so bLe 40 gives ten 4-pixel slices; the last slice is cut
                // short if bLe is not a multiple of step.
                for (int i = 0; i < bLe; i += step) {
                    g.fillRect(x + i, y, (i + step > bLe) ? bLe - i : step,
                            bTh);
                    Color c = lighterColor(g.getColor(), grey);
                    grey--;
                    g.setColor(c);
                }
            } else if (myNeighbor[1] == null && (myOrientation == 0 || myOrientation == 1)) {
                // TODO Remove the lost gray pixel
                int step = bLe / 10;
                for (int i = 0; i < bLe; i += step) {
                    int lenght = (i + step > bLe) ? bLe - i : step;
                    // Mirror of the branch above: slices are placed from the right end leftward,
                    // so the fade starts on the right.
                    g.fillRect(x - i - lenght + bLe, y, lenght, bTh);
                    Color c = lighterColor(g.getColor(), grey);
                    grey--;
                    g.setColor(c);
                }
            } else if (myNeighbor[1] == null && (myOrientation == 3 || myOrientation == 2)) {
                // Vertical bars are sliced across their width bTh, starting from the left.
                int step = bTh / 10;
                for (int i = 0; i < bTh; i += step) {
                    g.fillRect(x, y + i, bLe,
                            (i + step > bTh) ? bTh - i : step);
                    Color c = lighterColor(g.getColor(), grey);
                    grey--;
                    g.setColor(c);
                }
            } else if (myNeighbor[0] == null && (myOrientation == 3 || myOrientation == 2)) {
                int step = bTh / 10;
                for (int i = 0; i < bTh; i += step) {
                    int lenght = (i + step > bTh) ? bTh - i : step;
                    // Starts from the right side of the vertical bar and moves left.
                    g.fillRect(x, y - i - lenght + bTh, bLe, lenght);
                    Color c = lighterColor(g.getColor(), grey);
                    grey--;
                    g.setColor(c);
                }
            } else
                g.fillRect(x, y, bLe, bTh);
        }
    }

    /**
     * Adds foo to each channel and clamps to 0..255, so (250, 100, 0) with foo 14 becomes (255,
     * 114, 14). A negative foo darkens, and a result of pure white returns the original colour
     * unchanged.
     */
    public Color lighterColor(Color originalColor, int foo) {
        int r = Math.round(originalColor.getRed() + foo);
        int g = Math.round(originalColor.getGreen() + foo);
        int b = Math.round(originalColor.getBlue() + foo);
        if (r < 0)
            r = 0;
        else if (r > 255)
            r = 255;

        if (g < 0)
            g = 0;
        else if (g > 255)
            g = 255;

        if (b < 0)
            b = 0;
        else if (b > 255)
            b = 255;

        Color c = new Color(r, g, b);
        if (c.equals(Color.white))
            return originalColor;
        return c;
    }

    /**
     * Places element e at the bond's far end. Orientations 5 to 8 use bondLength * 0.866 (cos 30
     * degrees) across, and orientations 6 and 7 also drop by bondLength * 0.5; any other
     * orientation leaves e where it is.
     */
    protected void addLeErasor(le e) {
        if (!Pack.removeFix("feature0118") && e.getType() == 7) {
            // Unless the "feature0118" key disables it, a type 7 element goes to the right end at
            // mid-height, whatever the orientation.
            e.setX(xPos + myWidth);
            e.setY(yPos + myHeight / 2);
        } else {
            int bTh = bondThickness;
            if (isHighlight)
                bTh = bondThicknessHighlight;

            if (myOrientation == 0 || myOrientation == 1) {
                e.setX(xPos + myWidth);
                e.setY(yPos + bTh / 2);
            } else if (myOrientation == 2 || myOrientation == 3) {
                e.setX(xPos + bTh);
                e.setY(yPos + myHeight);
            } else if (myObserver.moreBondingAngle
                    && myOrientation == 5) {
                e.setX((int) (xPos + bondLength * 0.866));
                e.setY(yPos);
            } else if (myObserver.moreBondingAngle
                    && myOrientation == 6) {
                e.setX((int) (xPos + bondLength * 0.866));
                e.setY((int) (yPos + bondLength * 0.5));
            } else if (myObserver.moreBondingAngle
                    && myOrientation == 7) {
                e.setX((int) (xPos + bondLength * 0.866));
                e.setY((int) (yPos + bondLength * 0.5));
            } else if (myObserver.moreBondingAngle
                    && myOrientation == 8) {
                e.setX((int) (xPos + bondLength * 0.866));
                e.setY(yPos);
            }
        }
    }

    /**
     * Rotates pt in place about around using the standard 2D formula; (1, 0) turned by pi/2 about
     * the origin becomes (0, 1), which appears clockwise on a y-down screen.
     */
    public void rotate(double[] pt, double theta, double around[]) {
        double x = pt[0] - around[0];
        double y = pt[1] - around[1];

        double cosp = Math.cos(theta);
        double sinp = Math.sin(theta);

        pt[0] = x * cosp - y * sinp + around[0];
        pt[1] = x * sinp + y * cosp + around[1];
    }

    public void setOrientation(double orientation, int x, int y) {
        // The degrees are negated, so a positive orientation turns the bond counterclockwise on
        // screen through rotate.
        angle = -orientation * Math.PI / 180.;
    }

    /**
     * For orientation 4 it takes the position for pos 0, rotates the centre of lD about neighbour
     * 1's centre by angle, and converts back to a top-left corner.
     */
    public int[] getSnapPos(int pos, le lD) {
        if (pos == 4 && myNeighbor[1] != null) {
            int[] p = getSnapPos(0, lD);

            double[] p1 = new double[2];
            p1[0] = (double) p[0] + lD.getWidth() / 2;
            p1[1] = (double) p[1] + lD.getHeight() / 2;

            double[] around = new double[2];
            around[0] = myNeighbor[1].getX() + myNeighbor[1].getWidth() / 2;
            around[1] = myNeighbor[1].getY() + myNeighbor[1].getHeight() / 2;

            rotate(p1, angle, around);

            p[0] = round(p1[0]) - lD.getWidth() / 2;
            p[1] = round(p1[1]) - lD.getHeight() / 2;

            return p;
        } else if (myObserver.moreBondingAngle
                && myOrientation == 5) {
            int[] p = new int[2];
            p[0] = xPos + myWidth - myObserver.moreBondingAngleBondShiftInX;
            p[1] = yPos - lD.getHeight()
                    + myObserver.moreBondingAngleBondShiftInY;
            return p;
        } else if (myObserver.moreBondingAngle
                && myOrientation == 6) {
            int[] p = new int[2];
            p[0] = xPos - lD.getWidth() + myObserver.moreBondingAngleBondShiftInX;
            p[1] = yPos - lD.getHeight()
                    + myObserver.moreBondingAngleBondShiftInY;
            return p;
        } else if (myObserver.moreBondingAngle
                && myOrientation == 7) {
            int[] p = new int[2];
            p[0] = xPos + myWidth - myObserver.moreBondingAngleBondShiftInX;
            p[1] = yPos + myHeight
                    - myObserver.moreBondingAngleBondShiftInY;
            return p;
        } else if (myObserver.moreBondingAngle
                && myOrientation == 8) {
            int[] p = new int[2];
            p[0] = xPos - lD.getWidth() + myObserver.moreBondingAngleBondShiftInX;
            p[1] = yPos + myHeight
                    - myObserver.moreBondingAngleBondShiftInY;
            return p;
        }

        return super.getSnapPos(pos, lD);
    }

    /**
     * Recomputes the bounding box. The my* sizes count all bars, while the myFix* sizes count only
     * nbElectron, so a pending tmpElectron changes one but not the other.
     */
    protected void updateSize() {
        int oldWidth = myWidth;
        int oldHeight = myHeight;

        myWidth = 0;
        myHeight = 0;
        myFixWidth = 0;
        myFixHeight = 0;

        int bTh = bondThickness;
        if (isHighlight)
            bTh = bondThicknessHighlight;

        if (myOrientation == 0 || myOrientation == 1 || myOrientation == 4) {
            myWidth = bondLength;
            myFixWidth = bondLength;
            // With 2 electrons, 1 pending, spacing 2 and thickness 3: myHeight is 2 * 2 + 3 * 3 =
            // 13 and myFixHeight is 1 * 2 + 2 * 3 = 8.
            myHeight = (nbElectron + tmpElectron - 1) * distBetweenElectron
                    + (nbElectron + tmpElectron) * bTh;
            myFixHeight = (nbElectron - 1) * distBetweenElectron + nbElectron * bTh;
        } else if (myOrientation == 2 || myOrientation == 3) {
            myWidth = (nbElectron + tmpElectron - 1) * distBetweenElectron
                    + (nbElectron + tmpElectron) * bTh;
            myFixWidth = (nbElectron - 1) * distBetweenElectron + nbElectron * bTh;
            myHeight = bondLength;
            myFixHeight = bondLength;
        } else if (myObserver.moreBondingAngle && myObserver.isExtraZone(myOrientation)) {
            myWidth = (int) (bondLength * 0.866);
            myFixWidth = myWidth;
            myHeight = (int) (bondLength * 0.5);
            myFixHeight = myHeight;
        }

        // A placed bond whose size changed along its axis asks the observer to shift it by the
        // difference. An old size of 0 means first sizing, and that case is skipped.
        if ((!isFlying)) {
            if (oldWidth != 0 && (myOrientation == 0 || myOrientation == 1) && oldWidth != myWidth) {
                int off = myWidth - oldWidth;
                myObserver.moveXY(this, off, true, false);
            }
            if (oldHeight != 0 && (myOrientation == 2 || myOrientation == 3) && oldHeight != myHeight) {
                int off = myHeight - oldHeight;
                myObserver.moveXY(this, off, true, true);
            }
        }

        modified = true;
    }

    /**
     * Unless the "feature0118" key disables it, the length multiplier is appended to the
     * superclass data, which this code expects to be a Vector.
     */
    public Object getData() {
        if (Pack.removeFix("feature0118"))
            return super.getData();
        else {
            Vector<Object> v = (Vector) super.getData();
            v.addElement(new Double(length));
            return v;
        }

    }

    /**
     * With both neighbours the polygon is filled once; otherwise it is cut into 10 slices along
     * edges 0 to 1 and 3 to 2, each lighter than the last.
     */
    protected void drawShadingPolyBond(Graphics g, int[] x, int[] y) {

        if (myNeighbor[0] != null && myNeighbor[1] != null) {
            g.fillPolygon(x, y, 4);
        } else {

            // The difference is divided as an int, so the per-slice step is truncated before it
            // becomes a double; a span of 37 gives 3.0.
            double dx = (x[1] - x[0]) / 10;
            double dy = (y[1] - y[0]) / 10;

            int[] gX = new int[4];
            int[] gY = new int[4];
            // As named here, xl and xr hold corner 0's x and y, and yl and yr hold corner 3's x
            // and y; they then advance to each slice's far corners.
            int xl = x[0];
            int yl = x[3];
            int xr = y[0];
            int yr = y[3];
            int grey = 14;

            for (int i = 0; i < 10; i++) {
                gX[0] = xl;
                gY[0] = xr;
                gX[1] = (int) (gX[0] + dx + 0.5);
                gY[1] = (int) (gY[0] + dy + 0.5);

                gX[3] = yl;
                gY[3] = yr;
                gX[2] = (int) (gX[3] + dx + 0.5);
                gY[2] = (int) (gY[3] + dy + 0.5);

                g.fillPolygon(gX, gY, 4);

                Color c = lighterColor(g.getColor(), grey);
                grey--;
                g.setColor(c);
                xl = gX[1];
                xr = gY[1];
                yl = gX[2];
                yr = gY[2];
            }
        }
    }

    /**
     * For slanted bonds and an lD of type 3, it checks whether a bond end point lies strictly
     * inside the box around (x, y), widened by activeMoreLength and by 5 more pixels on the left
     * and bottom.
     */
    public boolean inActiveZone(int x, int y, int width, int height, le lD) {
        if (myObserver.moreBondingAngle && lD.getType() == 3) {
            int xl = x - width / 2 - 5 - activeMoreLength;
            int xr = x + width / 2 + activeMoreLength;
            int yl = y - height / 2 - activeMoreLength;
            int yr = y + height / 2 + 5 + activeMoreLength;
            // Orientation 5 tests (xPos + bondLength, yPos), 6 tests (xPos, yPos), 8 tests (xPos,
            // yPos + bondLength), and 7 tests (xPos + bondLength, yPos + bondLength).
            if (myOrientation == 5) {
                if ((xPos + bondLength > xl) && (xPos + bondLength < xr)
                        && (yPos > yl) && (yPos < yr)) {
                    return true;
                }
                return false;
            } else if (myOrientation == 6) {
                if ((xPos > xl) && (xPos < xr)
                        && (yPos > yl) && (yPos < yr)) {
                    return true;
                }
                return false;
            } else if (myOrientation == 8) {
                if ((xPos > xl) && (xPos < xr)
                        && (yPos + bondLength > yl) && (yPos + bondLength < yr)) {
                    return true;
                }
                return false;
            } else if (myOrientation == 7) {
                if ((xPos + bondLength > xl) && (xPos + bondLength < xr)
                        && (yPos + bondLength > yl) && (yPos + bondLength < yr)) {
                    return true;
                }
                return false;
            }
        }

        return (super.inActiveZone(x, y, width, height, lD));

    }

    /**
     * For slanted bonds this reduces to lD being type 3 or 4. The electron-count clause applies
     * only when lD's type is 2, so the cast is never reached; other cases fall back to the
     * superclass.
     */
    public boolean isSnappable(int x, int y, le lD) {
        if (myObserver.moreBondingAngle
                && myObserver.isExtraZone(myOrientation)) {
            if (((lD.getType() == 4)
                    || (lD.getType() == 3))
                    && (((lD.getType() == getType())
                    && ((nbElectron + ((leElectron) lD).nbElectron <= maxNumberElectron)
                    || (maxNumberElectron == -1)))
                    || (lD.getType() == 4)
                    || (lD.getType() == 3))) {
                return true;
            }

        }
        return (super.isSnappable(x, y, lD));
    }
}
