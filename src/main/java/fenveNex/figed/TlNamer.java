/*
 * Implements the naming tool, which types a label and attaches it to a figure element. While
 * pt1Free is true, a cross marks the cursor. After UpDo clears it, Key builds theLabel from typed
 * characters, and DrawTool shows the text with a cursor bar after it. Enter calls NameNow, which
 * sets the label on closerFigure's element and resets the tool through Take.
 */
package fenveNex.figed;

import java.awt.FontMetrics;
import java.awt.Graphics;

/***********************************************************************
**                              Class TlNamer
***********************************************************************/
public class TlNamer extends TlPoint{
   private String theLabel="";
   protected boolean pt2Free=true;

   public TlNamer(FigEd parent) {
      super(parent);
   }
   
   public boolean isToolNamer() { return true; }

   /**
    * In label mode the text starts 5 pixels right of and below (x,y). The bar sits 8 pixels past
    * the text width, spans one font height and has short caps at both ends.
    */
   public void DrawTool(Graphics g, double x, double y) {
      if(pt1Free){
         // Half size of the cross, 4 pixels at zoom 1. Each diagonal is drawn three times, one
         // pixel apart, to make it thicker.
         int a = (int)(4*Math.sqrt(theApplet.getZoom()));
         double d = 15*Math.sqrt(theApplet.getZoom());
         g.setColor(theApplet.colorTool);
         theApplet.drawLine(g, (int)x-a,(int)y-a, (int)x+a  ,(int)y+a);
         theApplet.drawLine(g, (int)x-a,(int)y-a+1, (int)x+a-1,(int)y+a);
         theApplet.drawLine(g, (int)x-a+1,(int)y-a, (int)x+a  ,(int)y+a-1);
         theApplet.drawLine(g, (int)x-a,(int)y+a, (int)x+a  ,(int)y-a);
         theApplet.drawLine(g, (int)x-a,(int)y+a-1, (int)x+a-1,(int)y-a);
         theApplet.drawLine(g, (int)x-a+1,(int)y+a, (int)x+a  ,(int)y-a+1);
      }
      else {
         theApplet.SetFontLabel(g);
         FontMetrics fm=g.getFontMetrics();
         g.setColor(theApplet.colorTool);
         g.drawString(theLabel,(int)x+5,(int)y+5+fm.getAscent());
         g.setColor(g.getColor().brighter());
         theApplet.drawLine(g, (int)x+fm.stringWidth(theLabel)+8 ,(int)y+5,(int)x+fm.stringWidth(theLabel)+8,(int)y+fm.getHeight()+5);
         theApplet.drawLine(g, (int)x+fm.stringWidth(theLabel)+6 ,(int)y+5,(int)x+fm.stringWidth(theLabel)+10,(int)y+5);
         theApplet.drawLine(g, (int)x+fm.stringWidth(theLabel)+6 ,(int)y+5+fm.getHeight(),(int)x+fm.stringWidth(theLabel)+10,(int)y+5+fm.getHeight());
      }

   }
   
   /**
    * Does nothing when no figure is near, so the typed label is kept for a later try.
    */
   public void NameNow(){
      if(closerFigure != null) {
      	theApplet.SetLabel(closerFigure.GetFE(),this.theLabel);
         this.Take();
      }
   }
	
   /**
    * Key codes are ASCII. 10 (line feed) names the figure, and 8 (backspace) removes the last
    * character when there is one. Only letters, digits, apostrophe and space are appended; any
    * other code is ignored.
    */
   public void Key(int K) {
      FigBase.PD("key Event: key="+K);
   	if(K == 10) {
         this.NameNow();
         return;
      }
      if(K == 8) {
      	if(theLabel.length() >= 1)
         	theLabel = theLabel.substring(0, theLabel.length()-1);
	      return;
      }
      if((K >= 97 && K <= 122) || (K >= 65 && K <= 90) || (K == 39) || (K == 32) || (K >= 48 && K <= 57)) {
      	theLabel = theLabel + (char)K;
         FigBase.PD("key Event: theLabel="+theLabel);
      }
   }
   
   /**
    * Resets both states and empties the label, so each naming starts with no text.
    */
   public void Take() {
      pt1Free = true;
      pt2Free = true;
      theLabel="";
   }
   
   public void UpDo() {
      pt1Free = false;
   }
   
   public void removeToolDisplay() {// force to remove the representation for the tool.
      x1=-500;y1=-500;
   }
   
   public double GetX1() { return x1; }  
   public double GetY1() { return y1; }
   public boolean GetPt1Free() { return pt1Free; }
   public boolean GetPt2Free() { return pt2Free; }
   public String GetTheLabel() { return theLabel; }
   
}
