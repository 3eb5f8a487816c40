/*
 * Implements the parabola tool, which picks a vertex and a second point and adds a parabola figure
 * through them. Move tracks the vertex, snapping to a nearby figure and keeping its element in
 * fe1, until the first Up fixes it. It then tracks the second point into x2,y2 and fe2 until the
 * second Up creates the feParabola and ends the tool. DrawParabola draws the preview in screen
 * coordinates.
 */
package fenveNex.figed;

import java.awt.Graphics;

/***********************************************************************
**                              Class TlParabola
**
** >Tl is the super class of all Tools. The Class TlParabola
**  implements the parabola tool.
***********************************************************************/
public class TlParabola extends Tl{
   /**
    * Vertex (x1,y1) and second point (x2,y2) in model coordinates; fe1 and fe2 are the elements
    * they snapped to, or null.
    */
   protected double x1,y1 , x2,y2 ;
   protected boolean pt1Free=true, pt2Free=true;
   protected fe fe1, fe2;
   
   public TlParabola(FigEd parent) {
      super(parent);
   }
   
   public boolean isToolParabola() { return true; }
   
   /**
    * Keeps the snapped elements pointing at the right object when element oo is replaced by nn.
    */
   public void ReplaceReferences(fe oo, fe nn) {
      if(fe1==oo) fe1=nn;
      if(fe2==oo) fe2=nn;
   }
   
   public double GetX1() { return x1; }
   public double GetY1() { return y1; }
   public double GetX2() { return x2; }
   public double GetY2() { return y2; }
   public fe GetFE1() { return fe1; }
   public fe GetFE2() { return fe2; }
   
   /**
    * Draws a vertical-axis parabola y=a*x*x+b*x+c with vertex (t3,t4) through (t5,t6); b and c put
    * the turning point at x=t3. For vertex (100,200) through (110,190), this gives a=-0.1, b=20
    * and c=-800, and y(110)=190 checks.
    */
   protected void DrawParabola(Graphics g, double t3,double t4, double t5,double t6) {
      int width = theApplet.mySize().width;
      int height = theApplet.mySize().height;

      g.setColor(theApplet.colorTool);
      // Equal x values would divide by zero below, so a straight segment is drawn instead.
      if(t3 == t5) {
         theApplet.drawLine(g, (int)t3,(int)t4,(int)t5,(int)t6);
         return;
      }
   
      // vertex at (t3,t4), passing through (t5,t6)
      double a=(t6-t4)/(t5-t3)/(t5-t3);
      double b=-2*a*t3;
      double c=t4-a*t3*t3-b*t3;
   
      boolean t;
      double x, y;
      double xx = t3, yy = t4;
      // Walks right in 2-pixel steps, joining successive points. The segment that first leaves the
      // window is still drawn, then the loop stops. The second loop does the same to the left of
      // the vertex.
      t=true;x=xx+2;
      while(t) {
         y = a*x*x+b*x+c;
         if((x<0)||(x>width)||(y<0)||(y>height)) {
            t=false;
         }
         theApplet.drawLine(g, (int)xx,(int)yy,(int)x,(int)y);
         xx=x; yy=y;
         x+=2;
      }
      t=true; xx=t3; yy=t4;x=xx-2;
      while(t){
         y = a*x*x+b*x+c;
         if((x<0)||(x>width)||(y<0)||(y>height)) {
            t=false;
         }
         theApplet.drawLine(g, (int)xx,(int)yy,(int)x,(int)y);
         xx=x; yy=y;
         x-=2;
      }
   }
   
   protected void DrawTool(Graphics g, double t3,double t4, double t5,double t6) {
      DrawParabola(g,theApplet.drawX(t3),theApplet.drawY(t4),theApplet.drawX(t5),theApplet.drawY(t6));
   }

   public void DrawToolOnly(Graphics g) {
      DrawTool(g,x1,y1,x2,y2);
   }

   public void Take() {
      pt1Free = true;
      pt2Free = true;
      fe1 = fe2 = null;
   }
   
   /**
    * True only once both points are fixed.
    */
   public boolean isDown() {
      if((!pt1Free) && (!pt2Free))
         return true;
      else
   	   return false;
   }

   public void Move(double x4, double y4) {
      if(pt1Free) {
      	ksCloserFigure z = theApplet.GetCloseFigure(this.zcloser, x4, y4);
         if(z == null) {
            this.closerFigure=null;
            x1 = x4;
            y1 = y4;
            fe1=null;
         }
         else {
         	this.closerFigure = z;
            x1 = z.GetX();
            y1 = z.GetY();
            fe1 = z.GetFE();
         }
         // Until the second point is chosen, it sits 3 right of and 1 above the vertex. This keeps
         // the x values different, so the preview is a parabola and not a line.
         y2 = y1-1;
         x2 = x1+3;
         xo = x4; 
         yo = y4; 
         return;
      }
      if(pt2Free) {
      	ksCloserFigure z = theApplet.GetCloseFigure(this.zcloser, x4, y4);
         if(z == null) {
            this.closerFigure=null;
            x2 = x4;
            y2 = y4;
            fe2=null;
         }
         else {
         	this.closerFigure = z;
            x2=z.GetX();
            y2=z.GetY();
            fe2 = z.GetFE();
         }
      	xo = x4; yo = y4; 
			return;
      }
      this.closerFigure=null;
   }
   
   /**
    * The first Up fixes the vertex. The second fixes the other point, adds the feParabola only
    * when fe1 and fe2 differ, and ends the tool through NoTool in either case.
    */
   public void Up(double t2,double t3) {
      if(pt1Free)
         pt1Free=false;
      else if(pt2Free){
         pt2Free=false;
            if(fe1!=fe2)
            	theApplet.AddFigureElement(new feParabola(fe1,fe2,x1,y1,x2,y2,theApplet));
         theApplet.NoTool();
      }
   }
   
   public void removeToolDisplay() {// force to remove the representation for the tool.
      x1=-500;y1=-500;
   }

   public boolean GetPt1Free() { return pt1Free; }
   public boolean GetPt2Free() { return pt2Free; }
}
