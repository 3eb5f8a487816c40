/*
 * Grid-only variant of the two-point parabola tool: Move rounds both points to the grid and never
 * snaps to figures.
 */
package fenveNex.figed;

class TlParabolaPointsGrid extends TlParabolaPoints {

  public TlParabolaPointsGrid(FigEd a, int W, int H) {
     super(a, W, H);
  }

  public boolean isToolParabolaPoints() { return false; }

  public boolean isToolParabolaPointsGrid() { return true; }
  
  public void Move(double zx, double zy) {
     if (pt1Free) {
        // closerFigure is cleared only here, so while the second point is placed it keeps the
        // value from the first stage, which Up checks before creating a drawn point.
        closerFigure = null;
        x1 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        y1 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
        fe1 = null;
        y2 = y1 - 1; x2 = x1 + 3;
        xo = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        yo = theApplet.FigureElements.RoundCoordGridY(zx, zy);
     } else if (pt2Free) {
        x2 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        y2 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
        fe2 = null;
        xo = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        yo = theApplet.FigureElements.RoundCoordGridY(zx, zy);
     }
   }
}
