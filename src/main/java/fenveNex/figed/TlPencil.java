/*
 * Tracks a pencil position that moves freely, snaps to close figures, or slides along the attached
 * tool in Tool (ruler, triangle or protractor), and turns each finished press into a new figure
 * element. Take builds zfe, a line or arc copying the tool's edge. Move, Drag, Down and Up then
 * project the pointer onto zfe or look up a close figure, keeping the result in x5/y5 and the
 * matched point in fes5. During a stroke along the tool, x3/y3 and x4/y4 hold the swept ends and
 * fes1/fes2 the points found at them. Up adds the element to the applet, and DrawPencil paints the
 * pencil at a given spot.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

public class TlPencil extends TlSecond {
    /**
     * False while a stroke along the tool is running, which Down starts; Take and TlPencil.Up set
     * it back to true.
     */
    protected boolean pt1Free = true;

    /**
     * indicates if pencil has moved over tool
     */
    public boolean caughtTool = false;
    /**
     * Line or arc that Take builds from the current Tool's edge; Move, Drag and Down project the
     * pointer onto it, so Take must run before them whenever Tool is non-null.
     */
    protected fe zfe;
    /**
     * fes1 and fes2 are the points, if any, at the low and high ends of the swept segment, and
     * fes5 is the point the pencil last snapped to; null means a free position.
     */
    protected fe fes1, fes2, fes5;
    /**
     * Output holder reused by each zfe.GetCloserPoint call and overwritten every time.
     */
    protected fePoint fept = new fePoint();

    /**
     * Pencil length before scaling; DrawPencil multiplies it by the zoom and by ToolScaling/100.
     */
    protected double tlength = 65;
    /**
     * Marker style: TlPencilGrid draws OPEN and CLOSED as circles and passes the value on to
     * fePointDrawn.
     */
    protected String type = "cross";


    public boolean isToolPencil() {
        return true;
    }

    public TlPencil(FigEd applet) {
        super(applet);
        // PENCIL_LENGTH from the tool properties replaces the default 65; a non-numeric value
        // makes the Double constructor throw NumberFormatException.
        if (applet.toolsProperties.containsKey("PENCIL_LENGTH"))
            tlength = new Double((String) (applet.toolsProperties.get("PENCIL_LENGTH"))).doubleValue();
    }

    public void SetParameters(int w) {
        tlength = w;
    }

    public void setLength(int w) {
        tlength = w;
    }

    public double getX5() {
        return x5;
    }

    public double getY5() {
        return y5;
    }

    /**
     * Swaps fe1 for fe2 in zfe, fes1 and fes2, so the tool edge and the segment ends follow an
     * element that has been replaced.
     */
    public void ReplaceReferences(fe fe1, fe fe2) {
        if (zfe == fe1)
            zfe = fe2;
        if (fes1 == fe1)
            fes1 = fe2;
        if (fes2 == fe1)
            fes2 = fe2;
    }


    // places the pencil on the point with the given label, rebuilding intersections first
    public void setPosition(Vector idvec) {
        // Looks up the element by the first label in idvec; element types other than point or
        // intersection leave x5/y5 unchanged.
        fe fee = theApplet.FigureElements.GetElementByLabelCheck((String) idvec.elementAt(0));
        if (fee.isPoint() || fee.isIntersection()) {
            // Intersections are first resolved again against the current figure list and applet
            // size, so their coordinates are current when read.
            if (fee.isIntersection()) {
                fee.ParseAddListIds(theApplet.FigureElements);
                fee.ParseReconstruct(theApplet.FigureElements, theApplet.appW, theApplet.appH);
            }
            x5 = ((fePoint) fee).GetX();
            y5 = ((fePoint) fee).GetY();
        }
    }


    /**
     * Draws the pencil with its tip at (xxc1, yyc1) and its body running up and to the right at 45
     * degrees, then stores the tip in the applet's xc1/yc1.
     */
    protected void DrawPencil(Graphics g, double xxc1, double yyc1) {
        double zoom = theApplet.getZoom();
        double zoom1 = ToolScaling;
        // Every size scales from zdouble: with tlength 65, zoom 1 and ToolScaling 100, zdouble is
        // 65, so after truncation ztlength=65, z1=19, z2=26, z3=32, z4=5 and z5=9.
        double zdouble = tlength * zoom * zoom1 / 100.0;
        int ztlength = (int) zdouble;
        int z1 = (int) (3.0 * zdouble / 10);  // 3/10
        int z2 = (int) (4.0 * zdouble / 10);  // 4/10
        int z3 = (int) (5.0 * zdouble / 10);  // 5/10
        int z4 = (int) (9.0 * zdouble / 100);  // 9/100
        int z5 = (int) (15.0 * zdouble / 100);  // 15/100


        int cc1 = (int) xxc1;
        int cc2 = (int) yyc1;

        // The body takes the active color when no tool is attached or the pencil rests on its
        // tool, and the inactive color when a tool is present but not caught.
        if ((Tool == null) || caughtTool)
            g.setColor(theApplet.colorTool);
        else
            g.setColor(theApplet.colorToolInactive);

        // Two cone edges run from the tip; the two long outer body edges are the same offsets
        // shifted by ztlength on both axes.
        theApplet.drawLine(g, cc1, cc2, cc1 + z3, cc2 - z1);
        theApplet.drawLine(g, cc1, cc2, cc1 + z1, cc2 - z3);
        theApplet.drawLine(g, cc1 + z3, cc2 - z1, cc1 + ztlength + z3, cc2 - ztlength - z1);
        theApplet.drawLine(g, cc1 + z1, cc2 - z3, cc1 + ztlength + z1, cc2 - ztlength - z3);

        // At detail level 2 or more, the facet lines and both end outlines are drawn; below that,
        // each end is closed with one line.
        if (DetailTools >= 2) {
            theApplet.drawLine(g, cc1 + z1, cc2 - z2, cc1 + z1, cc2 - z3);
            theApplet.drawLine(g, cc1 + z1, cc2 - z2, cc1 + z2, cc2 - z1);
            theApplet.drawLine(g, cc1 + z2, cc2 - z1, cc1 + z3, cc2 - z1);

            theApplet.drawLine(g, cc1 + z1, cc2 - z2, cc1 + ztlength + z1, cc2 - ztlength - z2);
            theApplet.drawLine(g, cc1 + z2, cc2 - z1, cc1 + ztlength + z2, cc2 - ztlength - z1);

            theApplet.drawLine(g, cc1 + ztlength + z1, cc2 - ztlength - z2, cc1 + ztlength + z1, cc2 - ztlength - z3);
            theApplet.drawLine(g, cc1 + ztlength + z1, cc2 - ztlength - z2, cc1 + ztlength + z2, cc2 - ztlength - z1);
            theApplet.drawLine(g, cc1 + ztlength + z2, cc2 - ztlength - z1, cc1 + ztlength + z3, cc2 - ztlength - z1);

            theApplet.drawLine(g, cc1 + ztlength + z1, cc2 - ztlength - z3, cc1 + ztlength + z2, cc2 - ztlength - z3);
            theApplet.drawLine(g, cc1 + ztlength + z2, cc2 - ztlength - z3, cc1 + ztlength + z3, cc2 - ztlength - z2);
            theApplet.drawLine(g, cc1 + ztlength + z3, cc2 - ztlength - z2, cc1 + ztlength + z3, cc2 - ztlength - z1);
        } else {
            theApplet.drawLine(g, cc1 + ztlength + z1, cc2 - ztlength - z3, cc1 + ztlength + z3, cc2 - ztlength - z1);
            theApplet.drawLine(g, cc1 + z1, cc2 - z3, cc1 + z3, cc2 - z1);
        }

        // The lead at the tip is drawn in the pen color, between the tip and the z4/z5 offsets.
        g.setColor(theApplet.colorPen);
        theApplet.drawLine(g, cc1 + z5, cc2 - z4, cc1 + z4, cc2 - z5);
        theApplet.drawLine(g, cc1, cc2, cc1 + z5, cc2 - z4);
        theApplet.drawLine(g, cc1, cc2, cc1 + z4, cc2 - z5);

        theApplet.xc1 = xxc1;
        theApplet.yc1 = yyc1;
    }

    protected void DrawTool(Graphics g, double dx, double dy) {
        DrawPencil(g, dx, dy);
    }

    /**
     * Resets the stroke state and rebuilds zfe from the current Tool; x3/y3 and x4/y4 set to -1
     * mean there is no segment yet.
     */
    public void Take() {
        super.Take();
        pt1Free = true;
        caughtTool = false;
        y4 = -1;
        x4 = -1;
        y3 = -1;
        x3 = -1;
        fes1 = null;
        fes2 = null;
        if (Tool != null) {
            if (Tool.isToolRuler()) {
                double xxx1, yyy1, xxx2, yyy2;
                // The ruler edge through (x1,y1) and (x2,y2) becomes y = m*x + t, evaluated at x=0
                // and x=5000; for example, (0,10) and (10,20) give m=1 and t=10, so the ends are
                // (0,10) and (5000,5010).
                if (x1 != x2) {
                    double m = (y2 - y1) / (x2 - x1);
                    double t = y1 - x1 * m;
                    xxx1 = 0;
                    yyy1 = t;
                    xxx2 = 5000;
                    yyy2 = m * xxx2 + t;
                } else {
                    // A vertical edge spans y from 0 to 5000 at x1, and coincident ends fall back
                    // to a horizontal line at y1.
                    if (y1 != y2) {
                        xxx1 = x1;
                        xxx2 = x2;
                        yyy1 = 0;
                        yyy2 = 5000;
                    } else {
                        xxx1 = 0;
                        xxx2 = 5000;
                        yyy1 = y1;
                        yyy2 = y1;
                    }
                }
                // The ruler line keeps the ruler's two defining elements, while the triangle line
                // below is built with none.
                zfe = new feLine(((TlRuler) Tool).GetFE1(), ((TlRuler) Tool).GetFE2(), null, null, xxx1, yyy1, xxx2, yyy2, theApplet);
            } else {
                if (Tool.isToolProtractor()) {
                    // The protractor arc is centred at (xc,yc) with radius r, starts at startAngle
                    // and spans 180 degrees.
                    zfe = new feArc(null, null, null, xc, yc, r, 0.0, 0.0, 0.0, 0.0, startAngle, 180.0, theApplet);
                } else {
                    if (Tool.isToolTriangle()) {
                        double xxx1, yyy1, xxx2, yyy2;
                        // Same construction as for the ruler, except that coincident ends are
                        // treated as a vertical edge.
                        if (x1 != x2) {
                            double m = (y2 - y1) / (x2 - x1);
                            double t = y1 - x1 * m;
                            xxx1 = 0;
                            yyy1 = t;
                            xxx2 = 5000;
                            yyy2 = m * xxx2 + t;
                        } else {
                            xxx1 = x1;
                            xxx2 = x2;
                            yyy1 = 0;
                            yyy2 = 5000;
                        }
                        zfe = new feLine(null, null, null, null, xxx1, yyy1, xxx2, yyy2, theApplet);
                    }
                }
            }
        }
    }

    /**
     * Sets the hover position x5/y5 and closerFigure, and decides caughtTool when a tool exists;
     * xo/yo always take the raw pointer.
     */
    public void Move(double dx, double dy) {
        if (showOnly) return;
        if (pt1Free) {
            // insert point on line or near intersection
            if (Tool != null) {
                zfe.GetCloserPoint(fept, dx, dy);
                // The squared distance from the pointer to its projection on zfe is compared with
                // radiusClose(); inside that limit the tool catches the pencil.
                if ((fept.GetX() - dx) * (fept.GetX() - dx) + (fept.GetY() - dy) * (fept.GetY() - dy)
                        < theApplet.radiusClose()) {
                    ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, fept.GetX(), fept.GetY());
                    // Snaps to a close point or intersection only if it lies on zfe within
                    // 0.00001; otherwise it keeps the projection, so a caught pencil stays on the
                    // tool edge.
                    if (cfigure == null || (!cfigure.GetFE().isPoint() && !cfigure.GetFE().isIntersection())) {
                        closerFigure = null;
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                        fes5 = null;
                    } else {
                        fePoint ptfe = (fePoint) cfigure.GetFE();
                        if (zfe.GetDistanceTo(ptfe.GetX(), ptfe.GetY()) < 0.00001) {
                            closerFigure = cfigure;
                            x5 = cfigure.GetX();
                            y5 = cfigure.GetY();
                            fes5 = ptfe;
                        } else {
                            closerFigure = null;
                            x5 = fept.GetX();
                            y5 = fept.GetY();
                            fes5 = null;
                        }
                    }
                    caughtTool = true;
                } else {
                    // test other figures
                    ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
                    // Away from the tool, the pencil takes a close figure's coordinates or the raw
                    // pointer, and fes5 is cleared.
                    if (cfigure == null) {
                        closerFigure = null;
                        x5 = dx;
                        y5 = dy;
                        fes5 = null;
                    } else {
                        closerFigure = cfigure;
                        x5 = cfigure.GetX();
                        y5 = cfigure.GetY();
                        fes5 = null;
                    }
                    caughtTool = false;
                }
            } else {
                ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
                if (cfigure == null) {
                    closerFigure = null;
                    x5 = dx;
                    y5 = dy;
                } else {
                    closerFigure = cfigure;
                    x5 = cfigure.GetX();
                    y5 = cfigure.GetY();
                }
            }
        } else {
            // During a stroke the position follows the raw pointer without snapping.
            closerFigure = null;
            x5 = dx;
            y5 = dy;
        }
        xo = dx;
        yo = dy;
    }

    /**
     * Before a stroke starts, Drag behaves like Move; during a stroke on a caught ruler or
     * triangle, it projects and snaps as Move does, then widens the swept segment.
     */
    public void Drag(double dx, double dy) {
        if (showOnly) return;
        if (pt1Free) {
            Move(dx, dy);
            return;
        }

        if (!pt1Free)
        {
            if ((Tool != null) && caughtTool) {
                if (Tool.isToolRuler() || Tool.isToolTriangle()) {
                    // position point along the tool
                    zfe.GetCloserPoint(fept, dx, dy);
                    ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, fept.GetX(), fept.GetY());
                    if (cfigure == null || (!cfigure.GetFE().isPoint() && !cfigure.GetFE().isIntersection())) {
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                        fes5 = null;
                    } else {
                        fePoint ptfe = (fePoint) cfigure.GetFE();
                        if (zfe.GetDistanceTo(ptfe.GetX(), ptfe.GetY()) < 0.00001) {
                            // near point on ruler or triangle
                            x5 = ptfe.GetX();
                            y5 = ptfe.GetY();
                            fes5 = ptfe;
                        } else {
                            // not on ruler or triangle
                            x5 = fept.GetX();
                            y5 = fept.GetY();
                            fes5 = null;
                        }
                    }
                    // The segment only grows. Non-vertical edges compare x and vertical ones
                    // compare y; for example, Down at x=100 gives x3=x4=100, dragging to 150 sets
                    // x4=150, and dragging back to 80 sets x3=80, covering 80 to 150. fes1 and
                    // fes2 follow the end last extended.
                    if (x1 != x2) {
                        if (x5 > x4) {
                            x4 = x5;
                            y4 = y5;
                            fes2 = fes5;
                        }
                        if (x5 < x3) {
                            x3 = x5;
                            y3 = y5;
                            fes1 = fes5;
                        }
                    } else {
                        if (y1 != y2) {
                            if (y5 > y4) {
                                x4 = x5;
                                y4 = y5;
                                fes2 = fes5;
                            }
                            if (y5 < y3) {
                                x3 = x5;
                                y3 = y5;
                                fes1 = fes5;
                            }
                        } else // y1=y2 parallel to x
                        {
                            if (x5 > x4) {
                                x4 = x5;
                                y4 = y5;
                                fes2 = fes5;
                            }
                            if (x5 < x3) {
                                x3 = x5;
                                y3 = y5;
                                fes1 = fes5;
                            }
                        }
                    }
                } else {
                    if (Tool.isToolProtractor()) {

                    }
                }
            } else
                Move(dx, dy);
        }
    }

    /**
     * On a caught ruler or triangle, starts a stroke at the projection; both ends take that spot,
     * and fes1/fes2 take fes5 as the last Move left it. Otherwise it only places x5/y5 on a close
     * figure or the raw pointer and leaves pt1Free unchanged.
     */
    public void Down(double dx, double dy) {
        if (showOnly) return;
        if ((Tool != null) && caughtTool) {
            if (Tool.isToolRuler() || Tool.isToolTriangle()) {
                zfe.GetCloserPoint(fept, dx, dy);
                x5 = fept.GetX();
                y5 = fept.GetY();
                x3 = x5;
                y3 = y5;
                x4 = x5;
                y4 = y5;
                fes1 = fes5;
                fes2 = fes5;
                if (pt1Free)
                    pt1Free = false;
                return;
            }
        } else {
            ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
            if (cfigure == null) {
                x5 = dx;
                y5 = dy;
            } else {
                closerFigure = cfigure;
                x5 = cfigure.GetX();
                y5 = cfigure.GetY();
            }
        }
    }

    /**
     * Finishes the press and adds the element; pt1Free is true again on return in every case.
     */
    public void Up(double dx, double dy) {
        if (showOnly) return;
        // Reached with pt1Free still true when Down started no stroke, such as a plain click; the
        // position is fixed here so the block below can add it.
        if (pt1Free)
        {
            pt1Free = false;
            if ((Tool != null) && caughtTool) { // tool was touched
                if (Tool.isToolRuler() || Tool.isToolTriangle()) {
                    x3 = x5;
                    y3 = y5;
                    x4 = x5;
                    y4 = y5;
                }
            } else {
                ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
                // find closest element of other figures
                if (cfigure == null) {
                    x5 = dx;
                    y5 = dy;
                } else {
                    closerFigure = cfigure;
                    x5 = cfigure.GetX();
                    y5 = cfigure.GetY();
                }
            }
        }
        if (!pt1Free) {
            pt1Free = true;

            if ((Tool != null) && caughtTool) {
                if (Tool.isToolRuler()) {
                    theApplet.fept1 = null;
                    theApplet.fept2 = null;
                    // A zero-length ruler segment, as from a click without dragging, adds nothing.
                    if (x3 != x4 || y3 != y4) {
                        feLineRuler lr;
                        lr = new feLineRuler(((TlRuler) Tool).GetFE1(), ((TlRuler) Tool).GetFE2(), fes1, fes2, x3, y3, x4, y4, x1, y1, x2, y2, theApplet);
                        theApplet.AddFigureElement(lr);
                    }
                } else if (Tool.isToolTriangle()) {
                    theApplet.AddFigureElement(new feLineTriangle(x3, y3, x4, y4, x6, y6, x7, y7, x1, y1, theApplet));
                } else if (Tool.isToolProtractor()) {
                    theApplet.AddFigureElement(new fePointProtractor(x5, y5, x1, y1, x2, y2));
                }
            } else {
                FigBase.PD("__________________ x5=" + x5 + "    y5=" + y5);

                // optionally draw the pencil point as a big dot
                if (theApplet.pencilDrawBigDot) {
                    fePointDrawn point = null;
                    // The drawn point is bound to the element under the pencil when one was
                    // matched; otherwise it is created free.
                    if (closerFigure == null) {
                        point = new fePointDrawn(theApplet, null, x5, y5);
                    } else {
                        point = new fePointDrawn(theApplet, closerFigure.GetFE(), x5, y5);
                    }
                    // Style, radius and color of the big dot come from the applet's settings.
                    point.SetPointType("bigdot");
                    point.SetRadius(theApplet.pencilDrawBigDotRadius);
                    point.setColorElement(theApplet.pencilDrawBigDotColor);
                    theApplet.AddFigureElement(point);
                } else {
                    if (closerFigure == null)
                        theApplet.AddFigureElement(new fePointDrawn(theApplet, null, x5, y5));
                    else
                        theApplet.AddFigureElement(new fePointDrawn(theApplet, closerFigure.GetFE(), x5, y5));
                }
            }
        }
    }

    public boolean getCaughtTool() {
        return caughtTool;
    }

    public void removeToolDisplay() {
        // Parks the position at (-500,-500), so the tip lies at negative coordinates.
        x5 = -500;
        y5 = -500;
    }
}
