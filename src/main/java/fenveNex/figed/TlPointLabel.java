/*
 * Hover tool that enlarges the coordinate label of the point under the cursor. Move keeps
 * closerFigure on the nearest point and remembers the previously caught point in oldPt. DrawTool
 * turns off showBigCoord on that old point and redraws it before highlighting the new one with the
 * tool colour.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlPointLabel extends Tl {

	protected double x1,y1;
	protected fePoint oldPt;
	
	public TlPointLabel(FigEd anApplet){super(anApplet);}
	public void Draw(Graphics g,ContainerFE cFE,int ezoom,int speed){DrawToolOnly(g);}
	
	public void DrawToolOnly(Graphics g){
		DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));
	}
	
	public void DrawTool(Graphics g, double x,double y){
	    if (closerFigure!=null && closerFigure.GetFE()!=null && closerFigure.GetFE().isPoint()){
	    	if (oldPt!=null && oldPt!=(fePoint)closerFigure.GetFE()){
				oldPt.showBigCoord = false;
				oldPt.Draw(theApplet,g,1);
				oldPt = (fePoint)closerFigure.GetFE();
			}
	    	((fePoint)closerFigure.GetFE()).showBigCoord=true;
	    	g.setColor(theApplet.colorTool);
	    	closerFigure.GetFE().Draw(theApplet,g,2);
	    }else{
	    	if (oldPt!=null){
				oldPt.showBigCoord = false;
				oldPt.Draw(theApplet,g,1);
				oldPt = null;
			}
	    }

	}
	
	public void Take(){}
	public void Move(double x,double y){
			ksCloserFigure thecf = theApplet.GetCloseFigure(zcloser,x,y);
			if (thecf==null){
				closerFigure = null;
				this.x1=x;this.y1=y;
				return;
			}
			
			// A close figure that is not a point is ignored, leaving the previous highlight in
			// place.
			if (!thecf.GetFE().isPoint()) return;
			
			if (closerFigure!=null && closerFigure.GetFE()!=null && closerFigure.GetFE().isPoint()){
				oldPt = (fePoint)closerFigure.GetFE();
			}
			closerFigure = thecf;
			this.x1=thecf.GetX();
			this.y1=thecf.GetY();
	}
	
	public void Up(double x,double y){

	}
	

	public void removeToolDisplay(){
		x1=-500;y1=-500;
	}
	
}
