/*
 * Pencil that places a point and shows its grid coordinates. Move tracks the cursor into (x5,y5),
 * snapping to a close figure. Down snaps to the grid or to a close figure and marks a press. Up
 * adds an fePointDrawn with coordinate lines at (x5,y5), but only when both grid coordinates are
 * non-negative.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlPointCoord extends TlPencil {
    
    protected int W,H;
    
	public TlPointCoord(FigEd anApplet,int W,int H){
		super(anApplet);
		this.W = W;this.H=H;
		type = "cross";
	}
	public TlPointCoord(FigEd anApplet,int W,int H,String type){
		super(anApplet);
		this.W = W;this.H=H;
		this.type = type;
	}
	protected void DrawTool(Graphics g,double x,double y){
		g.setColor(theApplet.colorTool);
		
		// x and y are screen positions here. The dashed guides to the axes and the value labels
		// appear only when both grid coordinates are non-negative, while the small cross is always
		// drawn.
		double xx = theApplet.FigureElements.ToCoordGridX(x);
		double yy = theApplet.FigureElements.ToCoordGridY(y);
		if (xx>=0 && yy>=0)
		{
			theApplet.drawBrokenLine(g,x,y,theApplet.drawX(theApplet.FigureElements.GetXOffset()),y,5,5);
			theApplet.drawBrokenLine(g,x,y,x,theApplet.drawY(theApplet.FigureElements.GetYOffset()),5,5);
						
			// Rounds each value to the step given by that axis's graduation before it is printed
			// beside the axis.
			xx = Math.round(xx*theApplet.FigureElements.GetXGraduation())/theApplet.FigureElements.GetXGraduation();
			yy = Math.round(yy*theApplet.FigureElements.GetYGraduation())/theApplet.FigureElements.GetYGraduation();
			
			g.drawString(String.valueOf(xx),(int)x+2,theApplet.drawY(theApplet.FigureElements.GetYOffset())-2);
			g.drawString(String.valueOf(yy),theApplet.drawX(theApplet.FigureElements.GetXOffset())+2,(int)y-2);
	    }
	    theApplet.drawLine(g,x-3,y-3,x+3,y+3);
	    theApplet.drawLine(g,x-3,y+3,x+3,y-3);
	}
	public void Move(double x,double y){
		ksCloserFigure thecf = theApplet.GetCloseFigure(zcloser,x,y);
		if (thecf==null)
		{
			x5 = x;y5=y;
		}
		else
		{
			x5 = thecf.GetX();
			y5 = thecf.GetY();
		}
		closerFigure = thecf;
		if (thecf!=null)
		{
			x5 = thecf.GetX();
			y5 = thecf.GetY();
		}
	}

	public void Down(double x,double y){
		
		pt1Free = false;
		ksCloserFigure thecf = theApplet.GetCloseFigure(zcloser,x,y);
		// The grid-rounded position is kept unless a close figure is found, whose coordinates then
		// override it.
		x5 = theApplet.FigureElements.RoundCoordGridX(x,y);
		y5 = theApplet.FigureElements.RoundCoordGridY(x,y);
		closerFigure = thecf;
		if (thecf!=null)
		{
			x5 = thecf.GetX();
			y5 = thecf.GetY();
		}
		
	}


	public void Up(double x,double y){
	if (!pt1Free){
			// Uses whatever (x5,y5) holds now, as left by Down or by any Move since.
			double xx = theApplet.FigureElements.ToCoordGridX(x5);
			double yy = theApplet.FigureElements.ToCoordGridY(y5);
			if (xx>=0 && yy>=0)
			{
                fePointDrawn fept = new fePointDrawn(theApplet,null,x5,y5,type);
                fept.setShowCoordLine(true);
                theApplet.AddFigureElement(fept);
			}
	}

	
	}


}
