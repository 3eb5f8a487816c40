/*
 * Runs a two-stage circle tool: the first pass places the center, snapped to a nearby figure or to
 * the grid, and the second places a rim point held on the center's row or column. pt1Free and
 * pt2Free mark which stage is active. Move keeps the free point under the pointer, Up locks it,
 * and once both points are set Up adds an feCircle and ends the tool. DrawTool draws crosshairs,
 * the active point, a tooltip and a preview circle, and Take resets the state for a new circle.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;

public class TlCircle extends Tl {

	/**
	 * The center is (x1,y1) and the rim point is (x2,y2); DrawTool passes them through drawX/drawY
	 * before drawing.
	 */
	protected double x1,y1,x2,y2;
	/**
	 * Each flag stays true while its point still follows the pointer; isDown is true only when
	 * both are false.
	 */
	protected boolean pt1Free = true, pt2Free = true;
	/**
	 * Elements behind the center and the rim point: a snapped figure's element, a point created in
	 * Up, or null.
	 */
	protected fe fe1,fe2;
	/**
	 * Width and height that the crosshair lines span.
	 */
	protected int W,H;

	public TlCircle(FigEd theApplet, int width, int height){
		super(theApplet);
		W = width;
		H = height;
	}

	public boolean isToolCircle(){
		return true;
	}

	/**
	 * Redirects either endpoint reference from a replaced element to its replacement.
	 */
	public void ReplaceReferences(fe prev, fe curr){
		if (fe1 == prev){
			fe1 = curr;
		}
		if (fe2 == prev){
			fe2 = curr;
		}
	}

	public double GetX1(){
		return(x1);
	}
	public double GetY1(){
		return(y1);
	}
	public double GetX2(){
		return(x2);
	}
	public double GetY2(){
		return(y2);
	}
	public fe GetFE1(){
		return(fe1);
	}
	public fe GetFE2(){
		return(fe2);
	}

	/*********************
 	* 
 	* Method DrawCircle
 	* 
 	*********************/

    protected void DrawCircle(Graphics g, double x1, double y1, double x2, double y2){

		g.setColor(theApplet.colorTool);

		double diar;
		// Move keeps the rim point on the center's row or column, so the radius is the single
		// nonzero offset: center (10,10) and rim (10,4) give 6, an oval box at (4,4) of size 12.
		if (x1 == x2){
			diar = Math.abs(y2 -y1);
		}
		else{
			diar = Math.abs(x2 - x1);
		}

		g.drawOval((int)(x1-diar),(int)(y1-diar),(int)(2.*diar),(int)(2.*diar));
	}

	/**********************
 	 * 
 	 * Method DrawTool
 	 * 
 	 **********************/

    protected void DrawTool(Graphics g, double x1, double y1, double x2, double y2){

		g.setColor(Color.gray);
		// The crosshairs follow whichever point is still free: the center in the first stage, the
		// rim point in the second.
		if (pt1Free){ 
			theApplet.drawLine(g, 0, (int)y1, W, (int)y1, true);
			theApplet.drawLine(g, (int)x1, 0, (int)x1, H, true);
			fePoint fe = new fePoint(x1,y1);
			g.setColor(theApplet.colorTool);
			fe.Draw(theApplet,g,2); 
			if (!Pack.removeFix("feature0046")) {
				DrawToolTips(g,x1,y1,"place_circle_center","br");
			}
		}
		else if (pt2Free){
			theApplet.drawLine(g, 0, (int)y2, W, (int)y2, true);
			theApplet.drawLine(g, (int)x2, 0, (int)x2, H, true);
			fePoint fe = new fePoint(x2,y2);
			g.setColor(theApplet.colorTool);
			fe.Draw(theApplet,g,2); 
			if (!Pack.removeFix("feature0046")) {
				// The tooltip corner depends on where the rim point lies: above the center gives
				// tr, left of it gives bl, otherwise br.
				if (x1 == x2){
					if (y2 < y1){
						DrawToolTips(g,x2,y2,"place_circle","tr"); 
					}
					else{
						DrawToolTips(g,x2,y2,"place_circle","br");
					}
				}
				else if (x1 < x2){
					DrawToolTips(g,x2,y2,"place_circle","br");
				}
				else{
					DrawToolTips(g,x2,y2,"place_circle","bl");
				}
			}
		}
		// The preview circle is drawn in every stage, using screen coordinates.
		DrawCircle(g,theApplet.drawX(x1),theApplet.drawY(y1),
									theApplet.drawX(x2),theApplet.drawY(y2));
	}

	/***********************
	 *
	 * DrawToolOnly
	 *
	 ***********************/

	public void DrawToolOnly(Graphics g){
		DrawTool(g, x1, y1, x2, y2);
	} // method DrawToolOnly


	/**********************
 	 * 
 	 * Method Take
 	 * 
 	 **********************/
 	 
	public void Take(){
		pt1Free = true;
		pt2Free = true;
		fe1 = null;
		fe2 = null;
		// Unless the Pack flag checked here is set, the applet's shared fept1/fept2 are cleared as
		// well.
		if (!Pack.removeFix("fix0156")) {
			theApplet.fept1 = null;
			theApplet.fept2 = null;
		}
    
	}
  
	/***********************
 	 *
 	 *  Method  isDown
 	 *
 	 **********************/

	public boolean isDown(){
		if (!pt1Free && !pt2Free) return(true);
		else return(false);
	}
 
	/**********************
 	 * 
 	 * Method Move
 	 * 
 	 **********************/
 	 
	public void Move(double x, double y){
		ksCloserFigure closerFigure_ = null;
		if (pt1Free){
			// Snaps to a nearby figure's point and reuses its element; with none close, falls back
			// to the grid.
			ksCloserFigure closer = theApplet.GetCloseFigure(zcloser,x,y);
			if (closer == null) {
				closerFigure_ = null;
				x1 = (theApplet.FigureElements.RoundCoordGridX(x,y)/1.);
				y1 = (theApplet.FigureElements.RoundCoordGridY(x,y)/1.);
				fe1 = null;
			}
			else{
				closerFigure_ = closer;
				x1 = closer.GetX();
				y1 = closer.GetY();
				fe1 = closer.GetFE();
			}
			// Gives a provisional rim point so a preview shows before the second stage; the flag
			// block replaces it with CircleToolDefaultR units, scaled by screen pixels per unit.
			y2 = y1 - 10.;
			x2 = x1 + 30.;
    		if (!Pack.removeFix("feature0194")) {
				double pixelsPerUnit = Math.abs(theApplet.FigureElements.ToCoordScreenX(0.) - theApplet.FigureElements.ToCoordScreenX(1.));
				x2 = x1 + pixelsPerUnit * theApplet.CircleToolDefaultR;
				y2 = y1;
    		}
		} else if (pt2Free){
			closerFigure_ = null;
			x2 = (theApplet.FigureElements.RoundCoordGridX(x,y)/1.);
			y2 = (theApplet.FigureElements.RoundCoordGridY(x,y)/1.);
			fe2 = null;
			// Keeps only the larger offset: center (0,0) and pointer (3,7) give rim (0,7).
			if (Math.abs(x2-x1) < Math.abs(y2-y1)){
				x2 = x1;
			} else {
				y2 = y1;
			} 
		}
		else{
			closerFigure_ = null;
		}
		// Up reads closerFigure to decide whether a new point element is needed.
		closerFigure = closerFigure_;
	}
	
	/***********************
 	 *
 	 * Up method
 	 *
 	 **********************/

	public void Up(double x, double y){
		if (pt1Free){
			pt1Free = false;   
			if (closerFigure == null) {
				fe1 = new fePointDrawn(null, x1,y1);
				theApplet.fept1 = fe1;
				theApplet.AddFigureElement(fe1);
	    		if (!Pack.removeFix("feature0194")) {
	    			// Moves the real pointer onto the default rim point to begin the second stage.
	    			theApplet.robotMouseMove((int)x2, (int)y2);
	    		}
			}
		}
		else if (pt2Free){
		// A zero radius is ignored, and the second stage stays open.
		if ((x1 == x2)&&(y1 == y2)) return;
			
			pt2Free = false;
			if (closerFigure == null) {
				fe2 = new fePointDrawn(null, x2,y2);
        		theApplet.fept2 = fe2;
				theApplet.AddFigureElement(fe2,false);
			}

			double diar;
			if (x1 == x2){
				diar = Math.abs(y2 -y1);
			}
			else{
				diar = Math.abs(x2 - x1);
			}
			// The circle is added when its endpoints are different elements or both are null.
			if ((fe1 != fe2) || ((fe1 == null) && (fe2 == null))) {
				theApplet.AddFigureElement(new feCircle(fe1,fe2,fe1,x1,y1,diar,x1,y1,x2,y2),false);
			}
			theApplet.NoTool();
		}
	}

	/***********************
 	 *
 	 * removeToolDisplay method
 	 *
 	 **********************/

	public void removeToolDisplay() {
		// Moves the center to (-500,-500), so the next DrawTool draws its crosshairs and preview
		// there.
		x1 = -500.0;
		y1 = -500.0;
	}

	/***********************
 	 *
 	 *  Method GetPt1Free
 	 *
 	 **********************/

	public boolean GetPt1Free(){
		return(pt1Free);
	}

	/***********************
 	 *
 	 *  Method GetPt2Free
 	 *
 	 **********************/

	public boolean GetPt2Free(){
		return(pt2Free);
	}

} // class TlCircle
