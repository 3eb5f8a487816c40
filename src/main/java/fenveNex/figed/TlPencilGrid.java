/*
 * Pencil variant that snaps free points to the figure grid and can show OPEN or CLOSED circle
 * markers instead of the pencil. Move either snaps to the grid or slides along a tool, and it
 * starts a stroke as soon as the tool is caught. Down places the first point once per stroke, and
 * Up adds a ruler segment, triangle line, protractor point or typed drawn point. W and H give the
 * view size for the magnifier crosshair.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;

class TlPencilGrid extends TlPencil {
    protected int W, H;

    /**
     * Without an explicit type, the marker style is cross, which draws the pencil.
     */
    public TlPencilGrid(FigEd applet, int viewWidth, int viewHeight) {
        super(applet);
        W = viewWidth;
        H = viewHeight;
        type = "cross";
    }

    public TlPencilGrid(FigEd applet, int viewWidth, int viewHeight, String typ) {
        super(applet);
        W = viewWidth;
        H = viewHeight;
        type = typ;
    }


    /**
     * With the magnifier on and no tool, draws a gray crosshair across the whole view through the
     * pointer. OPEN then draws a 10-pixel blue outlined circle centred on the pointer, CLOSED a
     * filled one, and any other type draws the pencil.
     */
    protected void DrawTool(Graphics g, double dx, double dy) {
        if (showMagnifier && Tool == null) {
            g.setColor(Color.gray);
            theApplet.drawLine(g, 0, (int) dy, W, (int) dy, true);
            theApplet.drawLine(g, (int) dx, 0, (int) dx, H, true);
        }

        if (type.equalsIgnoreCase("OPEN")) {
            g.setColor(Color.blue);
            g.drawOval((int) dx - 5, (int) dy - 5, 10, 10);
            return;
        }

        if (type.equalsIgnoreCase("CLOSED")) {
            g.setColor(Color.blue);
            g.fillOval((int) dx - 5, (int) dy - 5, 10, 10);
            return;
        }
        DrawPencil(g, dx, dy);
    }

    /**
     * Unlike TlPencil.Move, this has no showOnly check, and without a tool it snaps whether or not
     * a stroke is running.
     */
    public void Move(double dx, double dy) {
        if (Tool != null) {
            zfe.GetCloserPoint(fept, dx, dy);
            ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, fept.GetX(), fept.GetY());
            // Same catch test as TlPencil.Move: the squared distance to the projection against
            // radiusClose().
            if ((fept.GetX() - dx) * (fept.GetX() - dx) + (fept.GetY() - dy) * (fept.GetY() - dy)
                    < theApplet.radiusClose()) {
                if (cfigure == null || (!cfigure.GetFE().isPoint() && !cfigure.GetFE().isIntersection())) {
                    x5 = fept.GetX();
                    y5 = fept.GetY();
                    closerFigure = null;
                    fes5 = null;
                } else {
                    fePoint ptfe = (fePoint) cfigure.GetFE();
                    if (zfe.GetDistanceTo(ptfe.GetX(), ptfe.GetY()) < 0.00001) {
                        x5 = ptfe.GetX();
                        y5 = ptfe.GetY();
                        closerFigure = cfigure;
                        fes5 = ptfe;
                    } else {
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                        closerFigure = null;
                        fes5 = null;
                    }
                }
                // The first catch starts a stroke at once, putting both ends at the caught spot,
                // so an inherited Drag can extend it without a preceding Down.
                if (!caughtTool) {
                    caughtTool = true;
                    if (pt1Free) {
                        pt1Free = false;
                        x3 = x5;
                        y3 = y5;
                        x4 = x5;
                        y4 = y5;
                    }
                }
            } else {
                // test other figures
                cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
                // Leaving the tool drops the catch and follows the raw pointer; the ends of a
                // running stroke keep their values.
                closerFigure = null;
                x5 = dx;
                y5 = dy;
                caughtTool = false;
                fes5 = null;
            }
        } else {
            ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);

            // snap to the grid
            x5 = theApplet.FigureElements.RoundCoordGridX(dx, dy);
            y5 = theApplet.FigureElements.RoundCoordGridY(dx, dy);
            // A close intersection always replaces the grid position. A close point does so only
            // when the Pack check below reports false and the type is CLOSED or OPEN, which lets
            // circle markers land on existing points.
            boolean fix0476 = !Pack.removeFix("fix0476")
                    && cfigure != null
                    && cfigure.GetFE() != null
                    && cfigure.GetFE().isPoint()
                    && (type.equalsIgnoreCase("CLOSED") || type.equalsIgnoreCase("OPEN"));
            if (cfigure == null || (!fix0476 && !cfigure.GetFE().isIntersection())) {
                closerFigure = null;
            } else {
                closerFigure = cfigure;
                x5 = cfigure.GetX();
                y5 = cfigure.GetY();
            }
        }
    }

    /**
     * With a caught ruler or triangle, projects and snaps as Move does and restarts the stroke
     * there; fes1/fes2 take fes5 as Move left it. Without a tool, only the first Down of a stroke
     * places the point, grid-snapped as in Move.
     */
    public void Down(double dx, double dy) {
        if ((Tool != null)) {
            if (caughtTool) {
                if (Tool.isToolRuler() || Tool.isToolTriangle()) {
                    // position point along the tool
                    zfe.GetCloserPoint(fept, dx, dy);
                    ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, fept.GetX(), fept.GetY());
                    if (cfigure == null || (!cfigure.GetFE().isPoint() && !cfigure.GetFE().isIntersection())) {
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                    } else {
                        fePoint ptfe = (fePoint) cfigure.GetFE();
                        if (zfe.GetDistanceTo(ptfe.GetX(), ptfe.GetY()) < 0.00001) {
                            // near point on ruler or triangle
                            x5 = ptfe.GetX();
                            y5 = ptfe.GetY();
                        } else {
                            // not on ruler or triangle
                            x5 = fept.GetX();
                            y5 = fept.GetY();
                        }
                    }
                    x3 = x5;
                    y3 = y5;
                    x4 = x5;
                    y4 = y5;
                    fes1 = fes5;
                    fes2 = fes5;
                    if (pt1Free)
                        pt1Free = false;
                    return;
                } else {
                    if (Tool.isToolProtractor()) {

                    }
                }
            }
        } else {
            if (pt1Free) {
                pt1Free = false;
                ksCloserFigure cfigure = theApplet.GetCloseFigure(zcloser, dx, dy);
                // find closest element of other figures
                x5 = theApplet.FigureElements.RoundCoordGridX(dx, dy);
                y5 = theApplet.FigureElements.RoundCoordGridY(dx, dy);
                boolean fix0476 = !Pack.removeFix("fix0476")
                        && cfigure != null
                        && cfigure.GetFE() != null
                        && cfigure.GetFE().isPoint()
                        && (type.equalsIgnoreCase("CLOSED") || type.equalsIgnoreCase("OPEN"));
                if (cfigure == null || (!fix0476 && !cfigure.GetFE().isIntersection()))
                    closerFigure = null;
                else {
                    closerFigure = cfigure;
                    x5 = cfigure.GetX();
                    y5 = cfigure.GetY();
                }
            }
        }

    }

    /**
     * Acts only while a stroke or placement is in progress, and does not reset pt1Free. A tool
     * that is present but not caught adds nothing.
     */
    public void Up(double dx, double dy) {
        if (!pt1Free) {
            if (caughtTool && Tool != null) {
                if (Tool.isToolRuler()) {
                    theApplet.fept1 = null;
                    theApplet.fept2 = null;
                    fe feruler = new feLineRuler(((TlRuler) Tool).GetFE1(), ((TlRuler) Tool).GetFE2(), fes1, fes2, x3, y3, x4, y4, x1, y1, x2, y2, theApplet);
                    feruler.isBoldRuler = true;
                    // The ruler segment is marked bold but added only when its two ends differ.
                    if (x3 != x4 || y3 != y4)
                        theApplet.AddFigureElement(feruler);
                } else if (Tool.isToolTriangle()) {
                    theApplet.AddFigureElement(new feLineTriangle(x3, y3, x4, y4, x6, y6, x7, y7, x1, y1, theApplet));
                } else if (Tool.isToolProtractor()) {
                    theApplet.AddFigureElement(new fePointProtractor(x5, y5, x1, y1, x2, y2));
                }
            }
            else if(Tool == null){
                // optionally draw the pencil point as a big dot
                if (theApplet.pencilDrawBigDot) {
                    fePointDrawn point = null;
                    // Passing type lets the drawn point keep this pencil's marker style.
                    if (closerFigure == null)
                        point = new fePointDrawn(theApplet, null, x5, y5, type);
                    else
                        point = new fePointDrawn(theApplet, closerFigure.GetFE(), x5, y5, type);
                    point.SetPointType("bigdot");
                    point.SetRadius(theApplet.pencilDrawBigDotRadius);
                    point.setColorElement(theApplet.pencilDrawBigDotColor);
                    theApplet.AddFigureElement(point);
                } else {
                    if (closerFigure == null)
                        theApplet.AddFigureElement(new fePointDrawn(theApplet, null, x5, y5, type));
                    else
                        theApplet.AddFigureElement(new fePointDrawn(theApplet, closerFigure.GetFE(), x5, y5, type));
                }
            }
        }
    }
}
