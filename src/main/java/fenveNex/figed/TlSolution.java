/*
 * Marks solutions: the cursor is drawn as a thick diagonal stroke in the solution colour, and UpDo
 * passes the element held in closerFigure to SolutionFigel.
 */
package fenveNex.figed;

class TlSolution extends TlHand{

  // ------***---------- Constructor ---------***--------------
    public TlSolution(FigEd appl_){
      super(appl_);
    }

//--------------------**** DrawElement ****-------------------------------
  public void DrawElement(java.awt.Graphics g, double x, double y) {
    g.setColor(theApplet.colorSolution);
    // Two copies of the diagonal, offset one pixel to either side, thicken the stroke.
    theApplet.drawLine(g,(int) (x-elength),(int) (y-elength),
        (int) (x+elength),(int) (y+elength));
    theApplet.drawLine(g,(int) (x-elength + 1),(int) (y-elength),
        (int) (x+elength),(int) (y+elength - 1));
    theApplet.drawLine(g,(int) (x-elength),(int) (y-elength+1),
       (int) (x+elength - 1),(int) (y+elength));
  }

   // ------***---------- UpDo ---------***--------------
     public void UpDo() {
       // closerFigure must be non-null here, or this throws a NullPointerException.
       theApplet.SolutionFigel(closerFigure.GetFE());
     }

  }
