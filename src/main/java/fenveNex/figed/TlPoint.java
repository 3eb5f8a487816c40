/*
 * Base for tools that pick a single existing figure. Move snaps the marker (x1,y1) to the nearest
 * close figure or follows the cursor, and Up calls the subclass's UpDo only when a figure was
 * caught.
 */
package fenveNex.figed;

import java.awt.Graphics;

abstract class TlPoint extends Tl {

	protected boolean pt1Free = true;
	protected double x1,y1;
	protected fe fe;
	
	public TlPoint(FigEd anApplet){super(anApplet);}
	
	public void DrawToolOnly(Graphics g){
		DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));
	}
	
	/**
	 * Draws a circle of radius 20*sqrt(zoom) with four inward ticks a quarter radius long; at zoom
	 * 4, r is 40 and the ticks span 30 to 40 pixels from the centre.
	 */
	public void DrawTool(Graphics g, double x,double y){
		double r;
		r = 20*java.lang.Math.sqrt(theApplet.getZoom());
    	
	    g.setColor(theApplet.colorTool);
	    g.drawArc((int)(x-r),(int)(y-r),(int)(2*r),(int)(2*r),0,360);
	    theApplet.drawLine(g,(int)(x-r),(int)y,(int)(x-3*r/4),(int)y);
	    theApplet.drawLine(g,(int)(x+r),(int)y,(int)(x+3*r/4),(int)y);
	    theApplet.drawLine(g,(int)x,(int)(y-r),(int)x,(int)(y-3*r/4));
	    theApplet.drawLine(g,(int)x,(int)(y+r),(int)x,(int)(y+3*r/4));
	}
	
    public void ReplaceReferences(fe fe0,fe fe1){
    	if (fe==fe0) fe = fe1;
	}
	
	public void Take(){pt1Free=true;}
	public void Move(double x,double y){
		if (pt1Free){
			ksCloserFigure thecf = theApplet.GetCloseFigure(zcloser,x,y);
			if (thecf==null){
				closerFigure = null;
				this.x1=x;this.y1=y;
				return;
			}
			closerFigure = thecf;
			this.x1=thecf.GetX();
			this.y1=thecf.GetY();
		}
	}
	public void Up(double x,double y){
		// pt1Free is false after the first line whatever its value, so the release always resets
		// it and tries UpDo.
		if (pt1Free) pt1Free=false;
		if (!pt1Free){
			pt1Free = true;
			if (closerFigure!=null && closerFigure.GetFE()!=null)
				UpDo();
		}
	}
	abstract public void UpDo();

	public void removeToolDisplay(){
		x1= -500;y1= -500;
	}
	
}
