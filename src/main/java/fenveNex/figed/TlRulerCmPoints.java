/*
 * Grid ruler that, on each release, turns an unsnapped endpoint into a new drawn point, adds it to
 * the figure and records it in fept1 or fept2. Take clears those two references first.
 */
package fenveNex.figed;

class TlRulerCmPoints extends TlRulerCmGrid {


// **** Constructor
   public TlRulerCmPoints(FigEd T, int W1, int H1) {
      super(T, W1, H1);
   }

   public boolean isToolRulerCmPoints() {   return true;  }

// **** Select, Click
   public void Take() {
      super.Take();
      theApplet.fept1 = null; theApplet.fept2 = null;
   }

   /**
    * The first release fixes point 1 and the next fixes point 2. When a figure was snapped,
    * fe1/fe2 keep that figure and no point is created.
    */
   public void Up(double dX, double dY) {
      if (pt1Free) {
         pt1Free = false;
         if (closerFigure == null) {
            fe1  = new fePointDrawn(
                          null,  x1,  y1);
            theApplet.fept1 = fe1;
            theApplet.AddFigureElement(fe1);
         }
      } else if (pt2Free) {
         pt2Free = false;
         if (closerFigure == null) {
            fe2  = new fePointDrawn(
                          null,  x2,  y2);
            theApplet.fept2 = fe2;
            theApplet.AddFigureElement(fe2);
         }
      }
   }

   public void removeToolDisplay() {
      // Only the first point is moved; x2/y2 keep their values.
      x1 = -500; y1 = -500;
   }
}
