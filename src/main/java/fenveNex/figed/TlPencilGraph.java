/*
 * Grid pencil whose release also checks the graph. It inherits TlPencilGrid's grid-snapped Move
 * and Down, adds the same elements on Up, builds drawn points without the applet or marker type,
 * and calls theApplet.CheckGraph after each press in progress.
 */
package fenveNex.figed;

class TlPencilGraph extends TlPencilGrid {
    public TlPencilGraph(FigEd applet, int viewWidth, int viewHeight) {
        super(applet, viewWidth, viewHeight);
    }

    // places the drawn element, then checks the graph
    public void Up(double dx, double dy) {
        // Nothing happens unless Down or a tool catch set pt1Free false; a tool that is present
        // but not caught adds nothing, yet CheckGraph still runs.
        if (!pt1Free) {
            if ((Tool != null) && caughtTool) {
                if (Tool.isToolRuler()) {
                    theApplet.fept1 = null;
                    theApplet.fept2 = null;
                    fe feruler = new feLineRuler(((TlRuler) Tool).GetFE1(), ((TlRuler) Tool).GetFE2(), fes1, fes2, x3, y3, x4, y4, x1, y1, x2, y2, theApplet);
                    feruler.isBoldRuler = true;
                    if (x3 != x4 || y3 != y4)
                        theApplet.AddFigureElement(feruler);
                } else if (Tool.isToolTriangle()) {
                    theApplet.AddFigureElement(new feLineTriangle(x3, y3, x4, y4, x6, y6, x7, y7, x1, y1, theApplet));
                } else if (Tool.isToolProtractor()) {
                    theApplet.AddFigureElement(new fePointProtractor(x5, y5, x1, y1, x2, y2));
                }
            } else if (Tool == null) {
                if (theApplet.pencilDrawBigDot) {
                    fePointDrawn point = null;
                    if (closerFigure == null)
                        point = new fePointDrawn(null, x5, y5);
                    else
                        point = new fePointDrawn(closerFigure.GetFE(), x5, y5);
                    point.SetPointType("bigdot");
                    point.SetRadius(theApplet.pencilDrawBigDotRadius);
                    point.setColorElement(theApplet.pencilDrawBigDotColor);
                    theApplet.AddFigureElement(point);
                } else {
                    if (closerFigure == null)
                        theApplet.AddFigureElement(new fePointDrawn(null, x5, y5));
                    else
                        theApplet.AddFigureElement(new fePointDrawn(closerFigure.GetFE(), x5, y5));
                }
            }
            theApplet.CheckGraph();
        }
    }

}
