/*
 * Works like the circle tool but never snaps to nearby figures: Move always rounds to the grid and
 * clears closerFigure, so Up always creates new point elements. isToolCircle returns false and
 * isToolCircleGrid returns true, so the two tools can be told apart.
 */
package fenveNex.figed;

public class TlCircleGrid extends TlCircle {

	public TlCircleGrid(FigEd theApplet, int width, int height){
		super(theApplet,width,height);
	}

	public boolean isToolCircle(){
		return false;
	}

	public boolean isToolCircleGrid(){
		return true;
	}

	/**********************
 	 * 
 	 * Method Move
 	 * 
 	 **********************/
 	 
	public void Move(double x, double y){
		closerFigure = null;
		if (pt1Free){
			x1 = (theApplet.FigureElements.RoundCoordGridX(x,y)/1.);
			y1 = (theApplet.FigureElements.RoundCoordGridY(x,y)/1.);
			fe1 = null;
			// A fixed provisional rim offset, without the parent's default-radius option.
			y2 = y1 - 10.;
			x2 = x1 + 30.;
		} else if (pt2Free){
			x2 = (theApplet.FigureElements.RoundCoordGridX(x,y)/1.);
			y2 = (theApplet.FigureElements.RoundCoordGridY(x,y)/1.);
			fe2 = null;
			if (Math.abs(x2-x1) < Math.abs(y2-y1)){
				x2 = x1;
			} else {
				y2 = y1;
			} 
		}
	}

}
