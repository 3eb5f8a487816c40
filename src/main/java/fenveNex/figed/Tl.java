/*
 * Base class for the figure editor's interactive tools: subclasses supply Take, DrawToolOnly, Move
 * and Up, and the editor feeds pointer events through Down, Drag, Up and Key. Draw paints the
 * tool, then highlights the elements held in closerFigure in colorCloser, then their labels, and
 * repaints the tool if a zone in x-intercept mode was drawn over it. The isTool... predicates all
 * return false here, so each subclass answers true only for its own kind. Shared helpers rotate
 * offsets, turn two points into an angle in degrees, and place tooltips inside the 2*MidScreenX by
 * 2*MidScreenY area.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public abstract class Tl  {
  /**
   * Can be overridden by the DETAIL_TOOLS property; the string is parsed as a Double and
   * truncated, so "3.7" gives 3.
   */
  public int DetailTools=3;
  public double ToolScaling=100;
  protected FigEd theApplet;
  protected ksCloserFigure 
  closerFigure;
  /**
   * Pen width passed to every highlighted element in Draw; TL_THICKNESS is truncated to int the
   * same way.
   */
  public int thickness=2;
  protected double xo,yo;
  protected double dmove=20;


  protected fePoint zcloser;
  /**
   * Only setShowOnly changes this, and nothing here sets it back to false.
   */
  protected boolean showOnly=false;
  protected boolean showMagnifier=true;
   
   
  /**
   * When true, DrawArrow and DrawArrow2 return without drawing, unless
   * Pack.removeFix("feature0082") is true.
   */
  protected boolean noDrawArrow=false;
  /**
   * Each property key is optional and an absent key keeps the declared default; a present value
   * that is not numeric makes the Double constructor throw NumberFormatException.
   */
  public Tl() {
	

    zcloser=new fePoint();
    if (theApplet.toolsProperties.containsKey("DETAIL_TOOLS")) {       
      DetailTools= new Double ((String)theApplet.toolsProperties.get("DETAIL_TOOLS")).intValue();
    }
    if (theApplet.toolsProperties.containsKey("TOOL_SCALING")) {       
      ToolScaling= new Double ((String)theApplet.toolsProperties.get("TOOL_SCALING")).doubleValue();
    }
    if (theApplet.toolsProperties.containsKey("TL_THICKNESS")) {       
      thickness=  new Double ((String)theApplet.toolsProperties.get("TL_THICKNESS")).intValue();
    }
   
    
 
    
 
    
  }


  public abstract void Take();
  
  public abstract void DrawToolOnly(Graphics graphics);
  public void setThickness(int i) { thickness=i;  }
  public void setDetailTools(int i){ DetailTools=i;}
  public void setToolScaling(int i){ ToolScaling=(double) i;}
  public void setShowOnly(){showOnly=true;}
  public boolean getShowOnly() {return showOnly;}

  public void setPosition(Vector v){}
  public void setMagnifier(boolean f) {showMagnifier = f;}

  public ksCloserFigure GetCloserFigure() {
    return(closerFigure);
  }

  public void removeToolDisplay() {}

  /**
   * Draws the tool first so the highlighted elements and labels paint over it. With no
   * closerFigure or no element container, only the tool is drawn.
   */
  public void Draw(Graphics graphics,
                   ContainerFE FigureElements,
                   int dx, int dy) {
    DrawToolOnly(graphics);
    boolean toolReDraw=false;
    if (closerFigure!=null&&closerFigure.GetAFE()!=null) {
      
      ContainerFEIterator thisIter=closerFigure.GetAFE().getIterator();
      while (!thisIter.isLast()) {
	      // Elements flagged noDraw are skipped unless Pack.removeFix("feature0160") is true, in
	      // which case all non-fixed elements are drawn.
	      if (Pack.removeFix("feature0160")||!thisIter.Current().isNoDraw()) {
	        if (!thisIter.Current().isFixed()) {
	          thisIter.Current().Draw(theApplet,graphics,
	                                  theApplet.colorCloser,thickness);
		  // isZone is tested first, so the cast to feZone is only reached for zones; such a zone
		  // is drawn after the tool and can cover it.
		  if (thisIter.Current().isZone()&&((feZone) thisIter.Current()).isZoneXInterceptMode()) {
		      toolReDraw=true;
		    }
		}
	  }
	      thisIter.Next();
      }
      
      // Labels are drawn in a second pass so they lie on top of every shape; the guard repeats the
      // outer checks and is passed outright when Pack.removeFix("fix0413") is true.
      if (Pack.removeFix("fix0413")||
          closerFigure!=null&&closerFigure.GetAFE()!=null&&closerFigure.GetAFE().getIterator()!=null) {
	  ContainerFEIterator iter=closerFigure.GetAFE().getIterator();
	  while (!iter.isLast()) {
	    if (!iter.Current().isFixed())
	      iter.Current().DrawLabel(theApplet,
	                               graphics,
	                               theApplet.colorCloser,
	                               FigureElements,dx,dy);
	    iter.Next();
	  }
	  
	}
	
	// Puts the tool back on top of an x-intercept zone, unless Pack.removeFix("feature0045") is
	// true.
	if (!Pack.removeFix("feature0045")&&toolReDraw) {	
	  DrawToolOnly(graphics);
	}
	
	
    }
    
    
  }




  /**
   * Fills a triangle whose tip is (x0,y0) in screen space and whose base corners are (-7,-10) and
   * (7,-10) rotated by theta radians. With theta 0 the corners sit 10 pixels above the tip and 7
   * to each side.
   */
  public void DrawArrow(Graphics g,double x0,double y0,double theta) {
    if (noDrawArrow&&!Pack.removeFix("feature0082")) return;
    int xhi[]={0,0,0},
      yhi[]={0,0,0};

    g.setColor(theApplet.colorArrow);

    xhi[0]=(int)(rotateCoordX(-7,-10,theta));
    yhi[0]=(int)rotateCoordY(-7,-10,theta);
    xhi[1]=(int)(rotateCoordX(7,-10,theta));
    yhi[1]=(int)rotateCoordY(7,-10,theta);
    g.fillPolygon(new int[]{theApplet.drawX(x0),
			  theApplet.drawX(x0)+xhi[0],
			  theApplet.drawX(x0)+xhi[1]
}
, new int[]{theApplet.drawY(y0),
			  theApplet.drawY(y0)+yhi[0],
			  theApplet.drawY(y0)+yhi[1]
}, 3);
  }
  /**
   * Same as DrawArrow but only outlined and smaller: corners (-4,10) and (4,10), so at theta 0 the
   * triangle opens 10 pixels below the tip.
   */
  public void DrawArrow2(Graphics g,double x0,double y0,double theta) {
    if (noDrawArrow&&!Pack.removeFix("feature0082")) return;
    int xhi[]={0,0,0},
      yhi[]={0,0,0};

    g.setColor(theApplet.colorArrow);

    xhi[0]=(int)(rotateCoordX(-4,10,theta));
    yhi[0]=(int)rotateCoordY(-4,10,theta);
    xhi[1]=(int)(rotateCoordX(4,10,theta));
    yhi[1]=(int)rotateCoordY(4,10,theta);
    g.drawPolygon(new int[]{theApplet.drawX(x0),
			  theApplet.drawX(x0)+xhi[0],
			  theApplet.drawX(x0)+xhi[1]
}
, new int[]{theApplet.drawY(y0),
			  theApplet.drawY(y0)+yhi[0],
			  theApplet.drawY(y0)+yhi[1]
}, 3);
  }
  
  


  public abstract void Move(double x,double y);

  /**
   * By default a drag is handled as a move.
   */
  public void Drag(double x,double y){Move(x,y);}
  public void Down(double x,double y){}
  public abstract void Up(double x,double y);
  public void Key(int pressedKey){}

  public void ReplaceReferences(fe oldFe,fe newFe){}

  public boolean isToolCompass(){return(false);}
  public boolean isToolParabola(){return(false);}
  public boolean isToolPencil(){return(false);}
  public boolean isToolEraser(){return(false);}
  public boolean isToolRuler(){return(false);}
  public boolean isToolBluer(){return(false);}
  public boolean isToolDrag(){return(false);}
  public boolean isToolDragFunction(){return(false);}
  public boolean isToolDragGrid(){return(false);}
  public boolean isToolDragVector(){return(false);}
  public boolean isToolMove(){return(false);}
  public boolean isToolNamer(){return(false);}
  public boolean isToolGrayer(){return(false);}
  public boolean isToolWhite(){return(false);}
  public boolean isToolTriangle(){return(false);}
  public boolean isToolProtractor(){return(false);}
  public boolean isToolZoner(){return(false);}
  
  public boolean isToolLinePoint() {return(false);}
  public boolean isToolLineOpen() {return(false);}
  public boolean isToolLineClose() {return(false);}
  public boolean isToolLineInterval() {return(false);}
  public boolean isToolLocus() {return(false);}
  
  public boolean isToolTangent() {return(false);}
  public boolean isToolCurve() {return(false);}

  
  public boolean isToolRulerPoints(){return(false);}
  public boolean isToolRulerPointsOnly(){return(false);}
  public boolean isToolRulerCmPoints(){return(false);}
  public boolean isToolRulerCmPointsOnly(){return(false);}
  
  
  public boolean isToolEllipse(){return(false);}
  public boolean isToolHyperbola(){return(false);}
  public boolean isToolParabolaConic(){return(false);}
  public boolean isToolCircle(){return(false);}
  public boolean isToolParabolaPoints(){return(false);}
  
  public boolean isToolParabolaPointsGrid(){return(false);}
  public boolean isToolCircleGrid(){return(false);}
  public boolean isToolEllipseGrid(){return(false);}
  public boolean isToolHyperbolaGrid(){return(false);}
  public boolean isToolParabolaConicGrid(){return(false);}
  public boolean isToolSlantedAsymptote(){return(false);}
  public boolean isToolLine(){return(false);}
  public boolean isToolSegment(){return(false);}
  public boolean isToolHalfLine(){return(false);}
  public boolean isToolCompassSimple(){return(false);}
  public boolean isToolCompassSimple2(){return(false);}
  public boolean isToolCompassSimple3(){return(false);}
  public boolean isToolCompassSimple4(){return(false);}
  public boolean isToolVector(){return(false);}
  public boolean isToolVSegment(){return(false);}
  public boolean isToolTrace(){return(false);}
  public boolean isToolDragRange() {return(false);}
  /**
   * Defaults to true; subclasses that track a pressed state override it.
   */
  public boolean isDown() {return(true);}

  public boolean getCaughtTool() {return(false);}

  public double getX5() {return(0.0);}

  public void NameNow() {}


  public boolean isToolSimpleAsymptoteHorizontal(){return(false);}
  public boolean isToolSimpleAsymptoteVertical(){return(false);}
  public boolean isToolSin(){return(false);}
  public boolean isToolTan(){return(false);}
  public boolean isToolRational(){return(false);}
  public boolean isToolRational2(){return(false);}
  public boolean isToolExp(){return(false);}
  public boolean isToolLog(){return(false);}




  /**
   * Unlike the no-argument constructor, this one does not read toolsProperties, so the declared
   * defaults stay.
   */
  public Tl(FigEd s) {
    
    theApplet=s;
    zcloser=new fePoint();
  }
  /**
   * Standard rotation of the vector (a,b) by theta radians; rotateCoordY gives the matching y
   * part.
   */
  protected double rotateCoordX(double a,double b,double theta){
    return(a*Math.cos(theta)-b*Math.sin(theta));

  }



  protected double rotateCoordY(double a,double b,double theta){
    return(a*Math.sin(theta)+b*Math.cos(theta));
  }

  /**
   * Takes a precomputed cosine and sine so callers that rotate several offsets by one angle don't
   * recompute them.
   */
  public static double rotateCoordXcs(double a,double b,double cosTheta,double sinTheta){
    return(a*cosTheta-b*sinTheta);
  }



  public static double rotateCoordYcs(double a,double b,double cosTheta,double sinTheta){
    return(a*sinTheta+b*cosTheta);
  }
  /**
   * Returns the angle of the line from point 1 to point 2 in degrees with the sign flipped for a
   * downward y axis, in the range (-90,270]. Coincident points give 0; a straight-down step
   * (y2>y1) gives -90. For (0,0) to (1,1) the result is -45.
   */
  public static double calcAngle(double x1,double y1,double x2,double y2){
    if (x2==x1) {
      if (y2>y1) return(-90);
      else if (y2<y1) return(90);
      else return(0);
    } else {
      // In the else branch the numerator reduces to y1-y2 and the denominator to x1-x2, giving the
      // same ratio, so the result is -atan(dy/dx)+180. For (0,0) to (-1,-1) that is -45+180 = 135.
      if (x2>x1)
	return(-Math.atan((y2-y1)/(x2-x1))*180./Math.PI);
      else
	return(-Math.atan(((y2+2*(y1-y2))-y1)/((x2+2*(x1-x2))-x1))*180./Math.PI+180);
    }
  }

  /**
   * Draws s near (x,y) in bold 12-point Serif. By default the text is centred horizontally on x
   * and vertically around y. Pack.removeFix("feature0046") turns all tooltips off.
   */
  protected void DrawToolTips(Graphics g,
			      double x,
			      double y,
			      String s,
			      String alignment) {
	if (Pack.removeFix("feature0046")) return;
	// A coordinate at or below -500 on either axis means no tip is shown.
	if (!(x>-500&&y>-500)) return;
	
	g.setFont(new Font("Serif",Font.BOLD, 12));
	FontMetrics fm=g.getFontMetrics();
	// The text is looked up in the Text table before it is measured, so the widths below are those
	// of the displayed string.
	s=Text.getText().readHashtable(s);
	int drawX=(int) (x-fm.stringWidth(s)/2);
	int drawY=(int) (y+fm.getHeight()/2-2);
	// The letters r, l, c, b and t are tested in this order and a later match overrides an earlier
	// one, so "rc" ends up centred. With a width of 40 and x=100, "r" gives drawX 104 and "l"
	// gives 56.
	if (alignment.indexOf("r")!=-1) {
		drawX=(int) x+4;
	}
	
	if (alignment.indexOf("l")!=-1) {
		drawX=(int) x-fm.stringWidth(s)-4;
	}
	
	if (alignment.indexOf("c")!=-1) {
		drawX=(int) (x-fm.stringWidth(s)/2-2);
	}
	
	if (alignment.indexOf("b")!=-1) {
		drawY=(int) y+fm.getHeight()-1;
	}
	
	if (alignment.indexOf("t")!=-1) {
		drawY=(int) y-4;
	}
	
	// A tip that would cross the right edge is shifted left so that it ends one pixel before the
	// edge; the left edge is then clamped to 1.
	if (drawX+fm.stringWidth(s)>=theApplet.MidScreenX*2) {
		drawX=(int) (theApplet.MidScreenX*2-fm.stringWidth(s)-1);	
	}
	
	if (drawX<=0) drawX=1;
	
	
	// Past the bottom, the tip first moves above y, then is clamped to the last row if it is still
	// too low.
	if (drawY>=theApplet.MidScreenY*2) drawY=(int) (y-4);
	if (drawY>=theApplet.MidScreenY*2) drawY=(int) (theApplet.MidScreenY*2-1);
	
	// If the top of the text would be at or above row 0, the tip moves below y, then is pinned one
	// pixel below the text height.
	if (drawY-fm.getHeight()<=0) drawY= (int) (y+fm.getHeight()-1);
	if (drawY-fm.getHeight()<=0) drawY=fm.getHeight()+1;
	
	
	
	
	g.drawString(s,drawX,drawY);
	
  }
  
  
  public void SetNoDrawArrow(boolean fbo) {noDrawArrow=fbo;}
  
  
}
