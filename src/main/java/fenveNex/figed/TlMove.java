/*
 * Implements the move tool, which shows a hand cursor and drags an existing point of the drawing
 * to a new place. While no point is held (pt1Free), Move snaps the position x5,y5 to the nearest
 * point reported by the applet, and the open hand is drawn there. Down grabs that point into thePt
 * and saves undo. Each Drag moves its figure element to the cursor or to a nearby figure. Up
 * finishes through MoveEnd and frees the tool. Drag and Up do nothing while pt1Free is true, so
 * they only act after a Down.
 */
package fenveNex.figed;

import java.awt.Graphics;

/***********************************************************************
**                              Class TlMove
***********************************************************************/
class TlMove extends Tl {
   /**
    * Base sizes of the hand drawing in pixels at zoom 1. Both are scaled by the square root of the
    * zoom, so at zoom 4 they become 10 and 80.
    */
   private double tradius=5,tlength=40;
   /**
    * Model coordinates where the hand is drawn: the cursor position, or the snapped point when one
    * is close.
    */
   protected double x5, y5; // point
   /**
    * True while no point is held; Down clears it, and Up or Take sets it again.
    */
   protected boolean pt1Free=true;
   /**
    * The point grabbed by Down, whose figure element is moved during Drag; it stays null when Down
    * found no close point and is cleared by Up.
    */
   protected ksCloserFigure thePt;
   
   public TlMove(FigEd parent) {
      super(parent);
   }
   
   public boolean isToolMove() {
      return true;
   }

   /**
    * Draws the open hand with the finger tip oval centered on (x,y) in screen coordinates. Every
    * piece is placed from a few lengths derived from the zoom; at zoom 4 these are a=10, a2=15,
    * b=60, c=53, d=26 and e=13, so the whole drawing grows with the square root of the zoom.
    */
   public void DrawHand1(Graphics g,double x,double y) {
      double x1 = tradius*Math.sqrt(theApplet.getZoom());
      double x2 = tlength*Math.sqrt(theApplet.getZoom());
      int a=(int)(x1);
      int a2=(int)(3*x1/2);
      int b=(int)(3*x2/4);
      int c=(int)(2*x2/3);
      int d=(int)(x2/3);
      int e=(int)(x2/6);
      double sq2=Math.sqrt(2);
      
      g.setColor(theApplet.colorTool);
      // little oval
      g.drawArc((int)x-a,(int)y-a,2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-a/sq2),(int)(y-a/sq2),(int)(x-a/sq2+c),(int)(y-a/sq2-c));
      theApplet.drawLine(g,(int)(x+a/sq2),(int)(y+a/sq2),(int)(x+a/sq2+b),(int)(y+a/sq2-b));
      // index
      g.drawArc((int)(x-2*a/sq2+c-d-a),(int)(y-2*a/sq2-c+d-a),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d),(int)(y-3*a/sq2-c+d),(int)(x-3*a/sq2+c),(int)(y-3*a/sq2-c));
      // medius
      g.drawArc((int)(x-2*a/sq2+c-d-a-a/sq2),(int)(y-2*a/sq2-c+d-a-3*a/sq2),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d-a/sq2),(int)(y-3*a/sq2-c+d-3*a/sq2),(int)(x-3*a/sq2+c-a/sq2),(int)(y-3*a/sq2-c-3*a/sq2));
      // ringfinger
      g.drawArc((int)(x-2*a/sq2+c-d-a-2*a/sq2),(int)(y-2*a/sq2-c+d-a-6*a/sq2),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d-2*a/sq2),(int)(y-3*a/sq2-c+d-6*a/sq2),(int)(x-3*a/sq2+c-2*a/sq2),(int)(y-3*a/sq2-c-6*a/sq2));
      // thumb
      g.drawArc((int)(x+3*a/sq2+c-8*a),(int)(y-a/sq2-c-8*a),16*a,16*a,90,45);
      // hand
      g.drawArc((int)(x+a/sq2+a2/sq2+b-d/2-a2),(int)(y+a/sq2+a2/sq2-b+d/2-a2),2*a2,2*a2,135,180);
      g.drawArc((int)(x+a/sq2+2*a2/sq2+b-d/2-8*a-8*a/sq2),(int)(y+a/sq2+2*a2/sq2-b+d/2-8*a-8*a/sq2),16*a,16*a,-45,45);
      // shortened thumb line
      theApplet.drawLine(g,(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));

      g.setColor(theApplet.colorTool.darker());
      // thumb border
      theApplet.drawLine(g,(int)(x+3*a/sq2+c),(int)(y-a/sq2-c-8*a),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));
      theApplet.drawLine(g,(int)(x+3*a/sq2+c+e),(int)(y-a/sq2-c-8*a-e),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a+e),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2-e));
      theApplet.drawLine(g,(int)(x+3*a/sq2+c),(int)(y-a/sq2-c-8*a),(int)(x+3*a/sq2+c+e),(int)(y-a/sq2-c-8*a-e));
      theApplet.drawLine(g,(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a+e),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2-e),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));
   }        
   
   /**
    * Draws the closed hand used while a point is held. It differs from DrawHand1 only in the first
    * oval and the two lines next to it, which are shifted along the diagonal by c-d.
    */
   public void DrawHand2(Graphics g,double x,double y) {
      double x1 = tradius*Math.sqrt(theApplet.getZoom());
      double x2 = tlength*Math.sqrt(theApplet.getZoom());
      int a=(int)(x1);
      int a2=(int)(3*x1/2);
      int b=(int)(3*x2/4);
      int c=(int)(2*x2/3);
      int d=(int)(x2/3);
      int e=(int)(x2/6);
      double sq2=Math.sqrt(2);
      
      g.setColor(theApplet.colorTool);
      // little oval
      g.drawArc((int)(x-a+c-d+a),(int)(y-a-c+d-a),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-a/sq2+c-d),(int)(y-a/sq2-c+d),(int)(x-a/sq2+c),(int)(y-a/sq2-c));
      theApplet.drawLine(g,(int)(x+a/sq2+c-d+a),(int)(y+a/sq2-c+d-a),(int)(x+a/sq2+b),(int)(y+a/sq2-b));
      // index
      g.drawArc((int)(x-2*a/sq2+c-d-a),(int)(y-2*a/sq2-c+d-a),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d),(int)(y-3*a/sq2-c+d),(int)(x-3*a/sq2+c),(int)(y-3*a/sq2-c));
      // medius
      g.drawArc((int)(x-2*a/sq2+c-d-a-a/sq2),(int)(y-2*a/sq2-c+d-a-3*a/sq2),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d-a/sq2),(int)(y-3*a/sq2-c+d-3*a/sq2),(int)(x-3*a/sq2+c-a/sq2),(int)(y-3*a/sq2-c-3*a/sq2));
      // ringfinger
      g.drawArc((int)(x-2*a/sq2+c-d-a-2*a/sq2),(int)(y-2*a/sq2-c+d-a-6*a/sq2),2*a,2*a,135,180);
      theApplet.drawLine(g,(int)(x-3*a/sq2+c-d-2*a/sq2),(int)(y-3*a/sq2-c+d-6*a/sq2),(int)(x-3*a/sq2+c-2*a/sq2),(int)(y-3*a/sq2-c-6*a/sq2));
      // thumb
      g.drawArc((int)(x+3*a/sq2+c-8*a),(int)(y-a/sq2-c-8*a),16*a,16*a,90,45);
      // hand
      g.drawArc((int)(x+a/sq2+a2/sq2+b-d/2-a2),(int)(y+a/sq2+a2/sq2-b+d/2-a2),2*a2,2*a2,135,180);
      g.drawArc((int)(x+a/sq2+2*a2/sq2+b-d/2-8*a-8*a/sq2),(int)(y+a/sq2+2*a2/sq2-b+d/2-8*a-8*a/sq2),16*a,16*a,-45,45);
      // shortened thumb line
      theApplet.drawLine(g,(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));

      g.setColor(theApplet.colorTool.darker());
      // thumb border
      theApplet.drawLine(g,(int)(x+3*a/sq2+c),(int)(y-a/sq2-c-8*a),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));
      theApplet.drawLine(g,(int)(x+3*a/sq2+c+e),(int)(y-a/sq2-c-8*a-e),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a+e),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2-e));
      theApplet.drawLine(g,(int)(x+3*a/sq2+c),(int)(y-a/sq2-c-8*a),(int)(x+3*a/sq2+c+e),(int)(y-a/sq2-c-8*a-e));
      theApplet.drawLine(g,(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a+e),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2-e),(int)(x+2*a2/sq2+b-d/2-7*a/sq2+8*a),(int)(y+2*a2/sq2-b+d/2-7*a/sq2+2*b-d-2*c-4*a/sq2));
   }        
   
   public void DrawToolOnly(Graphics g) {
      if(pt1Free){
         DrawHand1(g, theApplet.drawX(x5), theApplet.drawY(y5));
      }
      else {
         // The offset -c+d-a on x and +c-d+a on y cancels the c-d shift inside DrawHand2, so its
         // first oval box starts at (X-a, Y-a) and stays centered on the point. At zoom 1 (a=5,
         // c=26, d=13) the hand is drawn from (X-18, Y+18), and its oval box starts at (X-5, Y-5).
         double x1 = tradius*Math.sqrt(theApplet.getZoom());
         double x2 = tlength*Math.sqrt(theApplet.getZoom());
         DrawHand2(g, theApplet.drawX(x5)-(int)(2*x2/3)+(int)(x2/3)-(int)(x1), theApplet.drawY(y5)+(int)(2*x2/3)-(int)(x2/3)+(int)(x1));
      }
   }
   
   /**
    * Frees the tool so that the next Move snaps again and shows the open hand.
    */
   public void Take() {
      pt1Free = true;
   }
   
   /**
    * Tracks the cursor only while nothing is held. The hand snaps to the point GetClosePoint
    * returns, or follows the cursor when it returns null. xo,yo keep the raw cursor position in
    * either case.
    */
   public void Move(double x3, double y3) {
      if(pt1Free) {
         ksCloserFigure z = theApplet.GetClosePoint(x3, y3);
         if(z == null){
            closerFigure = null;
            x5=x3;
            y5=y3;
         }
         else {
            closerFigure = z;
            x5=z.GetX();
            y5=z.GetY();
         }
         xo = x3;
         yo = y3;
      } 
   }
   
   /**
    * pt1Free is cleared even when no point is close, so the following Drag and Up still run. thePt
    * is set and undo is saved only when a point was found.
    */
   public void Down(double x3, double y3) {
      if(pt1Free) {
         pt1Free = false;
         ksCloserFigure z = theApplet.GetClosePoint(x3, y3);
         if(z == null){
            closerFigure = z;
            x5=x3;
            y5=y3;
         }
         else {
         	closerFigure = z;
            thePt = z;
            x5=z.GetX();
            y5=z.GetY();
            // Save the undo state before the grabbed point is moved.
            theApplet.SaveUndo();
         }
      } 
   }
   
   /**
    * Moves the held point. If GetCloseFigureMove finds a figure near the cursor for thePt's
    * element, the position snaps to it; otherwise it follows the cursor. The element is moved on
    * every drag event, so the drawing follows live. With no thePt, only the hand moves.
    */
   public void Drag(double x4, double y4) {
      if(!pt1Free){
         ksCloserFigure z1=null;
         if(thePt != null){
            z1 = theApplet.GetCloseFigureMove(x4, y4, thePt.GetFE());
         }
         if(z1 == null){// not to connect to other elements.
            closerFigure = null;
            x5=x4;
            y5=y4;
         }
         else {
         	closerFigure = z1;
            x5=z1.GetX();
            y5=z1.GetY();
         }
         if(thePt != null && thePt.GetFE() != null){
            theApplet.MoveFigureElement(thePt.GetFE(), x5, y5);
         }
      }
   }
   
   /**
    * MoveEnd receives the held element, the figure it was last snapped to (or null) and the final
    * position. Clearing thePt afterwards keeps a later Down that finds no point from moving the
    * previous one.
    */
   public void Up(double x4, double y4) {
      if(!pt1Free){
         pt1Free = true;
         if(thePt != null && thePt.GetFE() != null){
            if(closerFigure != null)
               theApplet.MoveEnd(thePt.GetFE(), closerFigure.GetFE(), x5, y5);
            else
         	    theApplet.MoveEnd(thePt.GetFE(), null, x5, y5);
         }
         thePt = null;
      }
   }
   
   /**
    * Parks the hand at model position (-500,-500) instead of leaving it at the last point.
    */
   public void removeToolDisplay() {// force to remove the representation for the tool.
      x5=-500;y5=-500;
   }
   
}
