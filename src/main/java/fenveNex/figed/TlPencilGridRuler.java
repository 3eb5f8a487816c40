/*
 * Pencil tool for a grid background that can also follow a ruler or triangle edge held in Tool.
 * Move and Drag project the cursor onto that edge through zfe.GetCloserPoint. They snap either to
 * an existing point or to a grid point lying on the edge. The traced segment's endpoints are kept
 * in (x3,y3) and (x4,y4), and fes1 and fes2 hold any figures they landed on. Drag only widens that
 * span, so it relies on a press having first seeded both endpoints at one point.
 */
package fenveNex.figed;

class TlPencilGridRuler extends TlPencilGrid {

  public TlPencilGridRuler(FigEd anApplet,int W,int H){
    super(anApplet,W,H);
  }
  public TlPencilGridRuler(FigEd anApplet,int W,int H,String type){
    super(anApplet,W,H,type);
  }
	
	public void Move(double x,double y){
		if (Tool!=null){
			zfe.GetCloserPoint(fept,x,y);
			ksCloserFigure zcloser5 = theApplet.GetCloseFigure(zcloser,fept.GetX(),fept.GetY());
			
			// The squared distance from the cursor to its projection on the edge is compared with
			// radiusClose(). Near the edge, the inherited grid behaviour runs. Otherwise the
			// cursor snaps to the nearest grid point and the tool is released.
			if (((fept.GetX()-x)*(fept.GetX()-x)+(fept.GetY()-y)*(fept.GetY()-y))<theApplet.radiusClose()){
				super.Move(x,y);return;
			}

			ksCloserFigure cf = theApplet.GetCloseFigure(zcloser,x,y);
			closerFigure = null;
			x5 = theApplet.FigureElements.RoundCoordGridX(x,y);
			y5 = theApplet.FigureElements.RoundCoordGridY(x,y);
			caughtTool = false;
			fes5 = null;
		}else super.Move(x,y);
	}

	public void Drag(double x,double y){
		if (showOnly) return;
		if (pt1Free) Move(x,y);
		else if (!pt1Free)
		if (Tool!=null && caughtTool){
			// An existing point or intersection is used only when it lies on the edge itself,
			// within 0.00001; otherwise the raw projection is used.
			if (Tool.isToolRuler() || Tool.isToolTriangle()) {
			    zfe.GetCloserPoint(fept,x,y);
			    ksCloserFigure zcl = theApplet.GetCloseFigure(zcloser,fept.GetX(),fept.GetY());
			    if (zcl!=null && (zcl.GetFE().isPoint() || zcl.GetFE().isIntersection()))
                {
                    fePoint pt = (fePoint)zcl.GetFE();
                    if (zfe.GetDistanceTo(pt.GetX(),pt.GetY()) < 0.00001)
                    {
                        x5 = pt.GetX();
                        y5 = pt.GetY();
                        fes5 = pt;
                    }
                    else
                    {
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                        fes5 = null;
                    }
                }
			    else
			    {
			        x5 = fept.GetX();
			        y5 = fept.GetY();
			        fes5 = null;
			        ksCloserFigure zcl2 = theApplet.GetCloseFigure(zcloser,x5,y5);
			        closerFigure = null;
			        // Round the projection to the grid, then project that grid point back onto the
			        // edge; if it moves less than 0.001 on each axis, the grid point lies on the
			        // edge and is used instead.
			        double xx = theApplet.FigureElements.RoundCoordGridX(x5,y5);
			        double yy = theApplet.FigureElements.RoundCoordGridY(x5,y5);
    			    
				    zfe.GetCloserPoint(fept,xx,yy);
				
				    ksCloserFigure zcl3 = theApplet.GetCloseFigure(zcloser,fept.GetX(),fept.GetY());
				    if (xx>(fept.GetX()-0.001) && xx<(fept.GetX()+0.001) && yy>(fept.GetY()-0.001) && yy<(fept.GetY()+0.001))
                    {
                        x5 = fept.GetX();
                        y5 = fept.GetY();
                        fes5 = null;
                    }
			    }
				// Endpoints only widen: (x3,y3) keeps the smallest and (x4,y4) the largest
				// coordinate. They are compared on y when x1 equals x2 and y1 differs, since then
				// every x along the edge is equal. Example: with both at x=2, dragging to 5 sets
				// x4=5, and dragging back to 3 changes nothing.
				if (x1==x2 && y1!=y2)
			    {
    				if (y5>y4)
    			    {
    					x4 = x5;
    					y4 = y5;
    					fes2 = fes5;
    				}
    			    if (y5<y3)
    			    {
    					x3 = x5;
    					y3 = y5;
    					fes1 = fes5;
    				 }
    				 return;
			    }
			    
			    if (x5>x4)
			    {
					x4 = x5;
					y4 = y5;
					fes2 = fes5;
				}
			    if (x5<x3)
			    {
					x3 = x5;
					y3 = y5;
					fes1 = fes5;
				}
			}
		}else Move(x,y);
	}
	
	
}
