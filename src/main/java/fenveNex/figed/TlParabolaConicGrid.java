/*
 * Grid-only variant of the conic parabola tool: Move never looks for nearby figures, so
 * closerFigure is null and Up creates new drawn points, and the provisional gap is a fixed 20
 * instead of the scaled offset.
 */
package fenveNex.figed;

public class TlParabolaConicGrid extends TlParabolaConic {

  public TlParabolaConicGrid(FigEd a, int W, int H) {
     super(a, W, H);
  }

   /**
    * Reports itself as the grid tool rather than the plain one, so callers can tell the two apart.
    */
   public boolean isToolParabolaConic() { return false; }

  public boolean isToolParabolaConicGrid() { return true; }

  public void Move(double zx, double zy) {
     closerFigure = null;
     if (pt1Free) {
        x1 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        y1 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
        fe1 = null;
        x2 = x1 + 20; y2 = y1 - 20; // default values
        x3 = x1 + 20; y3 = y1 - 20;
     } else if (pt2Free) {
        x2 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        y2 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
        fe2 = null;
        // curve orientation
        x3 = x2; y3 = y2;
        if (Math.abs(x2-x1) < Math.abs(y2-y1)) x2 = x1; 
        else y2 = y1;
        if (x3 > x1) x3 = x1+20; else x3 = x1-20;
        if (y3 > y1) y3 = y1+20; else y3 = y1-20;
        if (y1 == y2) zfe.SetSgn(-1); else zfe.SetSgn(1);
     } else if (pt3Free) {
        x3 = theApplet.FigureElements.RoundCoordGridX(zx, zy);
        y3 = theApplet.FigureElements.RoundCoordGridY(zx, zy);
        fe3 = null;
        if (y1 == y2) zfe.SetSgn(-1); else zfe.SetSgn(1);
     }
  }
}
