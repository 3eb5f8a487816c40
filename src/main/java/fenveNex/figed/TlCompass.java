/*
 * An interactive compass tool for the figure editor. Mouse events pick a center, then a radius
 * point or a kept radius, and a drag then sweeps an arc that becomes a circle or arc element on
 * release. Move, Down, Drag and Up all read and change the same phase flags (pt1Free, pt2Free,
 * rotationKnown, fullCircle). Each handles the event according to the phase that is current. The
 * reference elements fer1, fer2 and fec gathered along the way are passed to the new element.
 * DrawToolOnly draws the tool for the same phase through DrawCompass, and setPosition places the
 * tool directly from two labeled points.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Uses theApplet, showOnly, zcloser, closerFigure, xo, yo, ToolScaling and DetailTools without
 * declaring them, so they are inherited from Tl or above.
 */
public class TlCompass extends Tl {
    /**
     * Set to true by Down once the center is placed. While true, Move keeps r and only turns the
     * compass. Take leaves it unchanged, so a fixed radius carries over to the next use;
     * SizeUnfixed clears it.
     */
    protected boolean isSizeFixed = false;
    /**
     * Snapshot of isSizeFixed taken at the start of Down, before Down may set it.
     */
    protected boolean isSizeWasFixed = false;
    /**
     * Reset by Down and set by every Drag, so it tells whether the pointer moved while pressed.
     */
    protected boolean wasDragged = false;
    /**
     * Center and radius in figure coordinates; DrawToolOnly converts them with drawX/drawY and
     * getZoom.
     */
    protected double xc, yc, r = 60; //Kreis   
    /**
     * Point on the circle that gives the radius and the compass direction.
     */
    protected double x2, y2;
    /**
     * Last pointer position seen by Drag while the arc was not yet a full circle.
     */
    protected double x3, y3;
    /**
     * Copies of the center and radius point made in Move's unfixed-size branch and passed to the
     * feCircle or feArc built in Up.
     */
    protected double x4, y4, x5, y5; //x4 gleich xc; y4 gleich yc
    /**
     * Angles in degrees from Tl.calcAngle. arcAngle is the signed sweep from startAngle: positive
     * when rotationPos is true, negative otherwise.
     */
    protected double startAngle, endAngle, arcAngle, angleCompass;
    /**
     * fec is the center element; fer1 and fer2 are handed to the created circle or arc.
     */
    protected fe fer1, fer2, fec; //fec = axezentrum, fer1 u. fer2 sind Referenzen
    /**
     * Set in Up only when the arc becomes its own second reference.
     */
    protected fe fer21, fer22;
    /**
     * pt1Free stays true until Up places the center; pt2Free becomes false when Down starts a
     * sweep.
     */
    protected boolean pt1Free = true;
    protected boolean pt2Free = true;
    /**
     * rotationKnown is set by the first Drag step that leaves startAngle; rotationPos is then true
     * when the sweep runs toward increasing angles.
     */
    protected boolean rotationKnown = false, rotationPos = false;
    /**
     * Set once the sweep reaches ±360 degrees; after that Drag only turns the drawn compass.
     */
    protected boolean fullCircle = false;
    /**
     * Set by Move once it has computed a radius point. Down and Up will not start or commit a
     * sweep without it.
     */
    protected boolean canDraw = false;
    /**
     * Static, so setRadius and SetParameters change the drawn leg length of every compass;
     * DrawCompass scales it by zoom and ToolScaling.
     */
    protected static double cRadius = 150.0;
    protected static double cw = 7.0;
    /**
     * True when fec was created by this tool and still has to be added to the figure before the
     * arc that refers to it.
     */
    protected boolean newcntr;
    protected double xmouse, ymouse;
    /**
     * Offsets of the outline points from the pivot, rewritten on each detailed DrawCompass call.
     */
    public double xx1, xx2, xx3, xx4, xx5, xx6, xx7, xx8, xx9, xx10, xx11, xx12, xx13, xx14, xx15;
    public double yy1, yy2, yy3, yy4, yy5, yy6, yy7, yy8, yy9, yy10, yy11, yy12, yy13, yy14, yy15;

    public TlCompass(FigEd te) {
        super(te);
    }

    public boolean isToolCompass() {
        return true;
    }

    /**
     * Static and shared by all instances; the int is stored as a double.
     */
    public static void setRadius(int i) {
        cRadius = i;
    }

    public static void setWidth(int i) {
        cw = i;
    }

    public boolean Getpt1Free() {
        return pt1Free;
    }

    public boolean Getpt2Free() {
        return pt2Free;
    }

    public boolean GetIsSizeFixed() {
        return isSizeFixed;
    }

    public double GetXC() { //Mittelpunkt (Kreis)
        return xc;
    }

    public double GetYC() {
        return yc;
    }

    public void SetXC(int i) {
        xc = (double) i;
    }

    public void SetYC(int i) {
        yc = (double) i;
    }

    public double GetR() {
        return r;
    }

    /**
     * Changes only r; x2, y2 and angleCompass are left as they are.
     */
    public void SetR(double newR) {
        r = newR;
    }

    public double GetAngle() {
        return angleCompass;
    }

    public void SetAngle(double newAngle) {
        angleCompass = newAngle;
    }

    /**
     * Returns to the center-picking phase. fec is cleared so that an unsnapped center in Up
     * becomes a fresh point. isSizeFixed and r are kept.
     */
    public void Take() {
        pt1Free = true;
        pt2Free = true;
        rotationKnown = false;
        rotationPos = false;
        fullCircle = false;
        newcntr = true;
        fec = null;
    }

    //Zirkel aus Mittelpunkt (erstes Label) und Punkt auf dem Kreis (zweites Label) setzen
    public void setPosition(Vector parameters) {

        // Needs at least two String labels: the center first, then a point on the circle.
        fe feft1 = theApplet.FigureElements.GetElementByLabelCheck((String) parameters.elementAt(0));
        fe feft2 = theApplet.FigureElements.GetElementByLabelCheck((String) parameters.elementAt(1));

        // Only points and intersections move the center; for any other element xc/yc keep their
        // previous values.
        if (feft1.isPoint() || feft1.isIntersection()) {
            // Intersections are rebuilt first so that GetX/GetY give their current position.
            if (feft1.isIntersection()) {
                feft1.ParseAddListIds(theApplet.FigureElements);
                feft1.ParseReconstruct(theApplet.FigureElements, theApplet.appW, theApplet.appH);
            }
            xc = ((fePoint) feft1).GetX();
            yc = ((fePoint) feft1).GetY();
        }
        if (feft2.isPoint() || feft2.isIntersection()) {
            if (feft2.isIntersection()) {
                feft2.ParseAddListIds(theApplet.FigureElements);
                feft2.ParseReconstruct(theApplet.FigureElements, theApplet.appW, theApplet.appH);
            }
            x2 = ((fePoint) feft2).GetX();
            y2 = ((fePoint) feft2).GetY();
        }

        // Radius is the distance between the two points, e.g. center (0,0) and point (3,4) give r
        // = 5.
        r = Math.sqrt((x2 - xc) * (x2 - xc) + (y2 - yc) * (y2 - yc));
        angleCompass = Tl.calcAngle(xc, yc, x2, y2);
    }

    /**
     * Compares by identity and replaces each of the five references that matches, so one element
     * may replace several at once.
     */
    public void ReplaceReferences(fe oldfe, fe newfe) {
        if (fer1 == oldfe) {
            fer1 = newfe;
        }
        if (fer2 == oldfe) {
            fer2 = newfe;
        }
        if (fec == oldfe) {
            fec = newfe;
        }
        if (fer21 == oldfe) {
            fer21 = newfe;
        }
        if (fer22 == oldfe) {
            fer22 = newfe;
        }
    }

    /**
     * Restores the state where the center is also the first reference and the radius point is
     * still unknown.
     */
    public void SizeUnfixed() { //Größe nicht festgelegt
        isSizeFixed = false;
        fer1 = fec;
        fer2 = null;
    }

    /**
     * The parameters shadow the static fields, hence the class-qualified assignment.
     */
    public void SetParameters(double cRadius, double cw) {
        TlCompass.cRadius = cRadius;
        TlCompass.cw = cw;
    }

    /**
     * Builds the outline in a local frame: pivot at the origin, pen tip at (length,0), apex at
     * (length/2,-yyku). Each point is rotated by angleRad and offset by (xset,yset). Sizes grow
     * with the square root of the zoom and with ToolScaling percent.
     */
    public void DrawCompass(Graphics g, double xset, double yset, double length, double angle, boolean paintFG) { //xset,yset = ursprungskoordinaten des zirkels

        //Länge des Zirkels hängt vom Darstellungsbereich ab
        //angle: winkel im gegen uhrzeiger sinn, kompass gedreht

        double compRad = cRadius * Math.sqrt(theApplet.getZoom()) * ToolScaling / 100.0;
        // Width uses the X zoom factor, while the knob height uses the Y factor.
        double compWidth = cw * Math.sqrt(theApplet.getZoomXX()) * ToolScaling / 100.0;

        //Umrechnung in Bogenmaß

        double angleRad = -angle * Math.PI / 180.0;
        //Geometrieknopf

        double angleKnob = 50.0 * Math.sqrt(theApplet.getZoomYY()) * ToolScaling / 100.0;
        double yyku = 150.0 * Math.sqrt(theApplet.getZoom()) * ToolScaling / 100.0;
        double xxku = 50.0 * Math.sqrt(theApplet.getZoom()) * ToolScaling / 100.0;
        // When the legs would be longer than compRad, the apex height comes from Pythagoras, e.g.
        // compRad 150 and length 180 give sqrt(22500-8100) = 120.
        if ((length / 2.0) < compRad) {
            yyku = Math.sqrt(compRad * compRad - (length * length / 4.0));
        }
        // Applies a minimum apex height: with zoom 1 and ToolScaling 100, the 120 above is raised
        // back to 150.
        if (yyku < 150.0 * Math.sqrt(theApplet.getZoom())) {
            yyku = 150.0 * Math.sqrt(theApplet.getZoom()) * ToolScaling / 100.0; //kegel vom geometrie knopf
        }
        //Darstellung abhängig vom Detailgrad
        if (DetailTools >= 2) {


            //Knopf
            double kruemmungsAngle = Math.atan(2 * yyku / length), newLength = compWidth * Math.tan(Math.PI / 4 - kruemmungsAngle / 2);

            //Radius des Bogens am Knopf
            double arcAngle = Math.sqrt(yyku * yyku + (length * length) / 4) / 4;


            // kruemmungsAngle is the slope of each leg against the pivot–tip baseline. 1 and 7
            // flank the apex, 2 and 6 top the knob, 3 is the lowered inner apex, 4 and 5 lie on
            // the first leg at a tenth of the height, 12 and 13 bound the pen holder xxku back
            // from the tip, and 15 is the apex center.
            xx1 = rotateCoordX((length / 2 - compWidth), -yyku, angleRad);
            xx2 = rotateCoordX((length / 2 - compWidth), -yyku - angleKnob, angleRad);
            xx3 = rotateCoordX((length / 2), -yyku + newLength, angleRad);
            xx4 = rotateCoordX(((length / 2 - compWidth) / 10 + compWidth / Math.sin(kruemmungsAngle)), -yyku / 10, angleRad);
            xx5 = rotateCoordX(((length / 2 - compWidth) / 10), -yyku / 10, angleRad);
            xx6 = rotateCoordX((length / 2 + compWidth), -yyku - angleKnob, angleRad);
            xx7 = rotateCoordX((length / 2 + compWidth), -yyku, angleRad);
            xx12 = rotateCoordX((length - xxku * Math.cos(kruemmungsAngle) + compWidth / 2 * Math.sin(kruemmungsAngle)), (-xxku * Math.sin(kruemmungsAngle) - compWidth / 2 * Math.cos(kruemmungsAngle)), angleRad);
            xx13 = rotateCoordX((length - xxku * Math.cos(kruemmungsAngle) - compWidth / 2 * Math.sin(kruemmungsAngle)), (-xxku * Math.sin(kruemmungsAngle) + compWidth / 2 * Math.cos(kruemmungsAngle)), angleRad);
            xx15 = rotateCoordX((length / 2), -yyku, angleRad);
            yy1 = rotateCoordY((length / 2 - compWidth), -yyku, angleRad);
            yy2 = rotateCoordY((length / 2 - compWidth), -yyku - angleKnob, angleRad);
            yy3 = rotateCoordY((length / 2), -yyku + newLength, angleRad);
            yy4 = rotateCoordY(((length / 2 - compWidth) / 10 + compWidth / Math.sin(kruemmungsAngle)), -yyku / 10, angleRad);
            yy5 = rotateCoordY(((length / 2 - compWidth) / 10), -yyku / 10, angleRad);
            yy6 = rotateCoordY((length / 2 + compWidth), -yyku - angleKnob, angleRad);
            yy7 = rotateCoordY((length / 2 + compWidth), -yyku, angleRad);
            yy12 = rotateCoordY((length - xxku * Math.cos(kruemmungsAngle) + compWidth / 2 * Math.sin(kruemmungsAngle)), (-xxku * Math.sin(kruemmungsAngle) - compWidth / 2 * Math.cos(kruemmungsAngle)), angleRad);
            yy13 = rotateCoordY((length - xxku * Math.cos(kruemmungsAngle) - compWidth / 2 * Math.sin(kruemmungsAngle)), (-xxku * Math.sin(kruemmungsAngle) + compWidth / 2 * Math.cos(kruemmungsAngle)), angleRad);
            yy15 = rotateCoordY((length / 2), -yyku, angleRad);

            //scheren zeichnen
            g.setColor(Color.black);
            // The needle from the pivot is always black; the legs use the active or inactive tool
            // color.
            theApplet.drawLine(g, (int) (xset), (int) (yset), (int) (xset + xx5), (int) (yset + yy5));
            // DrawToolOnly passes true only when the center is placed and the size is fixed.
            if (paintFG) {
                g.setColor(theApplet.colorTool);
            } else {
                g.setColor(theApplet.colorToolInactive);
            }
            theApplet.drawLine(g, (int) (xset + xx5), (int) (yset + yy5), (int) (xset + xx4), (int) (yset + yy4));
            theApplet.drawLine(g, (int) (xset + xx5), (int) (yset + yy5), (int) (xset + xx1), (int) (yset + yy1));
            theApplet.drawLine(g, (int) (xset + xx4), (int) (yset + yy4), (int) (xset + xx3), (int) (yset + yy3));
            theApplet.drawLine(g, (int) (xset + xx3), (int) (yset + yy3), (int) (xset + xx1), (int) (yset + yy1));
            theApplet.drawLine(g, (int) (xset + xx1), (int) (yset + yy1), (int) (xset + xx2), (int) (yset + yy2));
            theApplet.drawLine(g, (int) (xset + xx2), (int) (yset + yy2), (int) (xset + xx6), (int) (yset + yy6));
            theApplet.drawLine(g, (int) (xset + xx6), (int) (yset + yy6), (int) (xset + xx7), (int) (yset + yy7));
            theApplet.drawLine(g, (int) (xset + xx3), (int) (yset + yy3), (int) (xset + xx7), (int) (yset + yy7));

            // The local arcAngle here is the radius of the curve at the knob, not the sweep field.
            // The start follows the compass angle so the curve turns with the tool.
            g.drawArc((int) (xset + xx15 - arcAngle), (int) (yset + yy15 - arcAngle), (int) (2 * arcAngle), (int) (2 * arcAngle), (int) ((angle - 180) + (kruemmungsAngle * 180 / Math.PI) - 15), (int) (180 - 2 * (kruemmungsAngle) * 180 / Math.PI + 30));
            theApplet.drawLine(g, (int) (xset + xx3), (int) (yset + yy3), (int) (xset + xx13), (int) (yset + yy13));
            theApplet.drawLine(g, (int) (xset + xx7), (int) (yset + yy7), (int) (xset + xx12), (int) (yset + yy12));

            // The pen holder's edge is drawn in pen color only for an active tool; inactive tools
            // keep the tool color.
            if (paintFG) {
                g.setColor(theApplet.colorPen);
                theApplet.drawLine(g, (int) (xset + xx12), (int) (yset + yy12), (int) (xset + xx13), (int) (yset + yy13));
            }

            // Both holder sides converge on the pen tip at (length,0).
            theApplet.drawLine(g, (int) (xset + xx12), (int) (yset + yy12), (int) (xset + rotateCoordX(length, 0, angleRad)), (int) (yset + rotateCoordY(length, 0, angleRad)));
            theApplet.drawLine(g, (int) (xset + xx13), (int) (yset + yy13), (int) (xset + rotateCoordX(length, 0, angleRad)), (int) (yset + rotateCoordY(length, 0, angleRad)));
        } else {
            //Geometrie Knopf
            double xxku1 = rotateCoordX((length / 2), -yyku, angleRad);
            // Low-detail outline: needle, two straight legs meeting at the apex, and a pen
            // segment.
            double yyku1 = rotateCoordY((length / 2), -yyku, angleRad);

            double xx10 = rotateCoordX((length / 20), -yyku / 10, angleRad);
            double yy10 = rotateCoordY((length / 20), -yyku / 10, angleRad);
            double xx11 = rotateCoordX((length - length / 20), -yyku / 10, angleRad);
            double yy11 = rotateCoordY((length - length / 20), -yyku / 10, angleRad);

            //scheren zeichnen

            g.setColor(Color.black);
            theApplet.drawLine(g, (int) (xset), (int) (yset), (int) (xset + xx10), (int) (yset + yy10));
            // Uses the active tool color whatever paintFG is.
            g.setColor(theApplet.colorTool);
            theApplet.drawLine(g, (int) (xset + xx10), (int) (yset + yy10), (int) (xset + xxku1), (int) (yset + yyku1));
            theApplet.drawLine(g, (int) (xset + xxku1), (int) (yset + yyku1), (int) (xset + xx11), (int) (yset + yy11));
            g.setColor(theApplet.colorPen);
            theApplet.drawLine(g, (int) (xset + xx11), (int) (yset + yy11), (int) (xset + rotateCoordX(length, 0, angleRad)), (int) (yset + rotateCoordY(length, 0, angleRad)));
        }

    }

    /**
     * Picks what to draw from the phase. In the first two branches only the compass is drawn; full
     * circles and known sweeps add the arc.
     */
    public void DrawToolOnly(Graphics g) {
        if (pt1Free) {
            // paintFG is always false here because pt1Free is true.
            DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, (!pt1Free && isSizeFixed));
        } else if (pt2Free) {
            // Draws the compass while the radius point is still moving.
            DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, (!pt1Free && isSizeFixed));
        } else if (fullCircle) { //Vollständiger Kreis
            //Zeichnet den Zirkel

            DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, (!pt1Free && isSizeFixed));

            //Ist der Kreis fertig ( = Vollkreis) wird er dann gezeichnet
            g.drawArc(theApplet.drawX(xc - r), theApplet.drawY(yc - r), (int) (2.0 * r * theApplet.getZoom()), (int) (2.0 * r * theApplet.getZoom()), 0, 360);
        } else if (rotationKnown) {
            // Draws the compass, then the swept arc in the current graphics color.
            DrawCompass(g, theApplet.drawX(xc), theApplet.drawY(yc), r * theApplet.getZoom(), angleCompass, (!pt1Free && isSizeFixed));
            // Sweeps of one degree or less are not drawn.
            if (Math.abs(arcAngle) > 1)
                g.drawArc(theApplet.drawX(xc - r), theApplet.drawY(yc - r), (int) (2.0 * r * theApplet.getZoom()), (int) (2.0 * r * theApplet.getZoom()), (int) startAngle, (int) arcAngle);
        } else {
            // Reached when a sweep was started but Drag has not yet set a direction.
            FigBase.PrintlnDebug("DRAW: rotation unknown!!");
        }
    }

    /**
     * Records the pointer even in showOnly mode. It then moves the center (first phase) or the
     * radius point (second phase) to follow the pointer or snap to a nearby figure.
     */
    public void Move(double x, double y) { //Mausbewegung ohne Ziehen
        xmouse = x;
        ymouse = y;
        if (showOnly) {
            return;
        }
        //Die Koordinaten finden (gerundet)
        if (pt1Free) {
            // Snaps the center to the nearest figure's coordinates when GetCloseFigure finds one.
            ksCloserFigure closer = theApplet.GetCloseFigure(zcloser, x, y);
            if (closer == null) {
                closerFigure = null;
                xc = x;
                yc = y;
            } else {
                closerFigure = closer;
                xc = closer.GetX();
                yc = closer.GetY();
            }
            xo = x;
            yo = y;
        } else if (pt2Free) {
            // Keeps the radius and projects the pointer onto the circle: center (0,0), r 60 and
            // pointer (30,40) give f = 60/50 = 1.2, so the point is (36,48).
            if (isSizeFixed) {
                closerFigure = null;
                canDraw = true;
                double dx = x - xc, dy = y - yc;
                double f = r / Math.sqrt(dx * dx + dy * dy);
                x2 = xc + f * dx;
                y2 = yc + f * dy;
                angleCompass = Tl.calcAngle(xc, yc, x, y);
            } else {
                // Free radius point follows the pointer or snaps, and fer2 records the snapped
                // element if it has one.
                ksCloserFigure closer = theApplet.GetCloseFigure(zcloser, x, y);
                if (closer == null) {
                    angleCompass = Tl.calcAngle(xc, yc, x, y);
                    closerFigure = null;
                    canDraw = true;
                    x2 = x;
                    y2 = y;
                    fer2 = null;
                } else {
                    closerFigure = closer;
                    canDraw = true;
                    x2 = closer.GetX();
                    y2 = closer.GetY();
                    angleCompass = Tl.calcAngle(xc, yc, x2, y2);

                    // closer is non-null here, but its element may be null, which clears fer2.
                    if (closer != null && closer.GetFE() != null) {
                        fer2 = closer.GetFE();
                    } else {
                        fer2 = null;
                    }
                }
                // Radius follows the chosen point, then the center and point are copied for the
                // element Up will build.
                r = Math.sqrt((x2 - xc) * (x2 - xc) + (y2 - yc) * (y2 - yc));
                x4 = xc;
                y4 = yc;
                x5 = x2;
                y5 = y2;
                xo = x;
                yo = y;
            }
        }
    }

    public void Drag(double x, double y) {
        wasDragged = true;
        xmouse = x;
        ymouse = y;
        if (showOnly) {
            return;
        }
        // If no Move placed the center before the press, the center is placed here first.
        if (pt1Free) {
            Move(x, y);
        }   // in case only a click happened!
        // Only after Down has started a sweep does dragging grow the arc.
        if (!pt2Free) {
            double ANGLE = Tl.calcAngle(xc, yc, x, y);
            angleCompass = ANGLE;
            if (!fullCircle) {
                x3 = x;
                y3 = y;
                // A step in the same direction extends the sweep. Example: arcAngle 350 plus a
                // further +15 reaches 365 ≥ 360, so the circle becomes full.
                if (rotationKnown && ANGLE != endAngle) {
                    boolean rotNew = GetRotation(endAngle, ANGLE);
                    double arcAddAngle = GetArcAngle(endAngle, ANGLE, rotNew);
                    if (rotNew == rotationPos) { //rotation not changed
                        if (rotationPos && arcAngle + arcAddAngle >= 360 || !rotationPos && arcAngle + arcAddAngle <= -360) {
                            fullCircle = true;
                        }
                        endAngle = ANGLE;
                        // Recomputed from startAngle, so the sweep stays within (-360, 360).
                        arcAngle = GetArcAngle(startAngle, endAngle, rotationPos);
                    } else { //rotation changed
                        // A reversal takes effect only when the backward step is larger than the
                        // whole sweep. The new arc then starts at the old end. Smaller reversals
                        // are ignored and leave endAngle in place.
                        if (Math.abs(arcAddAngle) > Math.abs(arcAngle)) {
                            rotationPos = rotNew;
                            arcAngle = arcAddAngle;
                            startAngle = endAngle;
                            endAngle = ANGLE;
                        }
                    }
                }
                // The first step away from the press angle fixes the direction and the initial
                // sweep.
                if (!rotationKnown && ANGLE != startAngle) {
                    endAngle = ANGLE;
                    rotationKnown = true;

                    rotationPos = GetRotation(startAngle, endAngle);
                    arcAngle = GetArcAngle(startAngle, endAngle, rotationPos);
                }
            }
        }
    }

    /**
     * Clears wasDragged and snapshots isSizeFixed even in showOnly mode.
     */
    public void Down(double x, double y) {
        wasDragged = false;
        isSizeWasFixed = isSizeFixed;
        if (showOnly) {
            return;
        }
        // Press after the center is placed fixes the radius and starts a sweep at the press angle.
        // If Move has not yet provided a radius point, only the size is fixed.
        if (!pt1Free && pt2Free) { // first point ready
            isSizeFixed = true; // 2nd point will be drawn and size is fixed
            if (canDraw) { // in case of pressing at a point where dragging is not possible!!
                fullCircle = false;
                arcAngle = 0;
                pt2Free = false;
                startAngle = Tl.calcAngle(xc, yc, x, y);
            }
        }
    }

    /**
     * First release places the center. A release after a sweep commits the circle or arc. A
     * release with no drawable radius point only picks up a reference.
     */
    public void Up(double x, double y) {
        if (showOnly) {
            return;
        }
        // Repeats the snap here because Move may not have run at the release position.
        if (pt1Free) {
            pt1Free = false;
            ksCloserFigure closer = theApplet.GetCloseFigure(zcloser, x, y);
            if (closer == null) {
                closerFigure = null;
                xc = x;
                yc = y;
            } else {
                closerFigure = closer;
                xc = closer.GetX();
                yc = closer.GetY();
            }
            newcntr = false;
            if (closerFigure != null) {
                // A center snapped to a curve or line becomes a new point on that element, which
                // must be added later.
                if (!closerFigure.GetFE().isPoint() && !closerFigure.GetFE().isIntersection()) { //kein point
                    fec = new fePointDrawn(closerFigure.GetFE(), xc, yc);
                    newcntr = true;
                } else {
                    fec = closerFigure.GetFE(); //axezentrum = object des punktes
                }
            } else { // closerFigure =null
                // Without a snap, an existing fec is kept; after Take it is null, so a new free
                // point is made.
                if (fec == null) {
                    fec = new fePointDrawn(null, xc, yc);
                    newcntr = true;
                }
            }

            // With a free size, the center also becomes the first reference and the tool waits for
            // a radius point.
            if (!isSizeFixed) {
                fer1 = fec;
                return;
            }

        } else if (!pt2Free && canDraw) { //zweiter Punkt wurde platziert

            // A full sweep makes a feCircle and a nonzero sweep a feArc. A zero sweep adds nothing
            // and only reopens the second phase.
            feCircle newElement = null;
            if (fullCircle) {
                newElement = new feCircle(fer1, fer2, fec, xc, yc, r, x4, y4, x5, y5);
            } else if (arcAngle != 0) {
                newElement = new feArc(fer1, fer2, fec, xc, yc, r, x4, y4, x5, y5, startAngle, arcAngle, theApplet);
            }
            if (newElement != null) {
                // A new center is added before the element that refers to it.
                if (newcntr) {
                    theApplet.AddFigureElement(fec);
                }
                // When the radius point is missing or not a point, intersection, arc or circle,
                // the new element is its own second reference.
                if (fer2 == null || (!fer2.isIntersection() && !fer2.isPoint() && !fer2.isArc() && !fer2.isCircle())) {
                    fer21 = fec;
                    fer22 = newElement;
                    newElement.SetFER2(newElement);
                    fer2 = newElement;
                }
                theApplet.AddFigureElement(newElement, !newcntr);
                newcntr = false;
                // pt1Free stays false, so the next press sweeps again around the same center with
                // the same radius.
                pt2Free = true;
                rotationKnown = false;
                rotationPos = false;
                fullCircle = false;
            } else {
                pt2Free = true;
            }

        } else if (!pt2Free) { //!canDraw
            // Sweep not drawable yet: just records the element under the pointer as fer2.
            ksCloserFigure closer = theApplet.GetCloseFigure(zcloser, x, y);
            if (closer != null && closer.GetFE() != null) {
                fer2 = closer.GetFE();
            }
        }
    }

    /**
     * Returns true when the shorter way from start to end goes toward larger angles. For example,
     * 350 to 10 gives true (340 > 180) and 10 to 350 gives false; a difference of exactly 180
     * counts as the shorter way.
     */
    protected boolean GetRotation(double startAngle, double endAngle) {
        if (endAngle > startAngle) {
            if (endAngle - startAngle > 180) {
                return false;
            } else {
                return true;
            }
        } else {
            if (startAngle - endAngle > 180) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Signed sweep in the given direction: 350 to 10 with rotation true gives -340 + 360 = 20;
     * with rotation false, 10 to 350 gives 340 - 360 = -20.
     */
    protected double GetArcAngle(double startAngle, double endAngle, boolean rotation) {
        double arcAngle = endAngle - startAngle;
        if (rotation && arcAngle < 0) {
            arcAngle += 360;
        }
        if (!rotation && arcAngle > 0) {
            arcAngle -= 360;
        }
        return arcAngle;
    }

    /**
     * Moves the center to (-500,-500), which shifts where DrawToolOnly draws the compass.
     */
    public void removeToolDisplay() {
        xc = -500;
        yc = -500;
    }

}
