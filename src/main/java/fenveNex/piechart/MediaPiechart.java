/*
 * Wraps the pie chart drawn by PieText as a media object sized from a parameter table. initData
 * must run first: it reads height, width, ascent and descent, then calls super.init() once the
 * sizes are set. Every drawing entry point funnels into the four-argument drawAt, which shifts the
 * Graphics origin and lets PieText paint. resize resets the metrics and notifies repaint
 * listeners, while repaintAsked and setModified drive the flag that isModified reports. Key and
 * mouse events are passed straight to PieText.
 */
package fenveNex.piechart;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

//---------------------------------------------------------------------------------------------------------------------

public class MediaPiechart extends PieText implements MediaObjectInterface
 {
 protected int DEFAULT_HEIGHT=2;
 protected int DEFAULT_WIDTH=2;
 protected int myWidth;
 protected int myHeight;
 protected int myAscent;
 protected int myDescent;
 protected boolean init=false;
 public boolean modified=true;

 protected PanelApplet myApplet;
 
//---------------------
   public void initData(Hashtable paramTable, PanelApplet myApplet)
    {
     this.myApplet=myApplet;
     
     // Values must be numeric Strings, or Integer.parseInt throws NumberFormatException. A missing
     // key falls back to the default.
     if(paramTable.get("height")!= null)
         myHeight=Integer.parseInt((String)paramTable.get("height"));
     else
         myHeight=DEFAULT_HEIGHT;
         
     if(paramTable.get("width")!= null)
         myWidth=Integer.parseInt((String)paramTable.get("width"));
     else
         myWidth=DEFAULT_WIDTH;
         
     if(paramTable.get("ascent")!= null)
         myAscent=Integer.parseInt((String)paramTable.get("ascent"));
     
     // A missing or non-positive ascent splits the height in half, so a height of 21 gives 10 and
     // 10. With height 20, ascent 15 and no descent, descent becomes 5. Descent is parsed only
     // when ascent is positive and a descent is given.
     if(myAscent<=0 || ( myAscent>0 && paramTable.get("descent")== null ))
         {
         if(myAscent>0)
             myDescent=myHeight-myAscent;
         else
            {
            myAscent=myHeight/2;
            myDescent=myHeight/2;
            }
         }
     else 
         myDescent=Integer.parseInt((String)paramTable.get("descent"));
         
      // PieText is initialised only after the sizes above are in place.
      super.init();
     }
 
 public Dimension size() { return new Dimension(myWidth,myHeight); }
 public int getHeight() {return myHeight; }
 public int getWidth() {return myWidth; }
 public int getAscent() {return myAscent;}
 public int getDescent() {return myDescent;}
 
  private synchronized void _init(Graphics g) 
   {
   
   }   

  public void validate(Graphics g) 
   {   
   // The init flag makes the one-time setup run on the first validate only.
   if(!init)
    {
    _init(g);
    init=true;
    }
   }
   
  public void paint(Graphics g, boolean modeEdit, boolean mine) 
   {
   // The edit flags are ignored here, and the pie is always drawn at the origin.
   drawAt(g, 0,0, true); 
   }
   
  public void drawAt(Graphics g, int _x, int _y, Component comp,boolean modeEdit,boolean mine) 
   {
   drawAt(g,_x,_y, true); 
   }
   
  public void draw(Graphics g, boolean modeEdit)
   {
   // modeEdit is passed on, but drawAt does not consult it.
   drawAt(g,0,0,modeEdit);
   }
   
  public void drawAt(Graphics g, int _x, int _y, boolean modeEdit)
   { 
   // The pie paints in its own coordinates; shifting to the offset and then back leaves the
   // caller's Graphics origin unchanged.
   g.translate(_x,_y);
   super.paint(g); 
   g.translate(-_x,-_y);
   } 

  public void onEvent(int eventType)
   {
    
    }
   
  public boolean lostCursor()
   {   
   return true; 
   }
   
  public boolean gainedCursor()
   {   
   return true; 
   }
   
  public boolean isResizable()
   {
   return true;
   }
   
  public void resize(int width, int height) 
   {  
   myWidth=width;
   myHeight=height;
   // Ascent is reset to half the new height, and descent takes the rest.
   myAscent=myHeight/2;
   myDescent=myHeight-myAscent;
   // Listeners are told only after all four metrics have changed, so a repaint sees the new size.
   notifyRepaintListener();
   }  
   
   public void repaintAsked(RepaintEvent event)
   {
   modified=true;
   }
   
   public void repaintMe(MediaObjectInterface mediaObject)
	{
	}
	
 //-------------------------------------------------------
   public String getText()
   {
   String text=new String();
   
   // With width 100 and height 50, the tag ends in " width=100 height=50></object>". Those sizes
   // come from this object's fields, not from the parameter table.
   text="<object name=" + getMediaFamily() + " " + getParameterTableToMediaString() +
	    " width=" + myWidth + " height=" + myHeight + ">"; 
   
   text=text + "</object>";
   
   return text;
   }
   

 public void setModified(boolean modified)
	{
	this.modified=modified;
	}
	
 public boolean isModified()
	{
	return modified;
	}
	
  public void keyTyped(KeyEvent e) { super.keyTyped(e); }
  public void keyPressed(KeyEvent e) { super.keyPressed(e); }
  public void keyReleased(KeyEvent e) { super.keyReleased(e); }
  public boolean isEditable() { return false;}
  public String getAnswerFeedback() { return null; }
  public String getAnswer() { return ""; }
  public void setAnswer(String answer) {  } 
  public boolean isContentModified() { return false;}
  public void sleep() {};
  public void wakeUp() {};
  public void mouseEntered(MouseEvent e) {  super.mouseEntered(e); }
  public void mouseExited(MouseEvent e) { super.mouseExited(e); }
  public void mousePressed(MouseEvent e) { super.mousePressed(e); }
  public void mouseReleased(MouseEvent e) {  super.mouseReleased (e);}
  public void mouseClicked(MouseEvent e) { super.mouseClicked (e);}
  public void mouseDragged(MouseEvent e) { super.mouseDragged(e); }
  public void mouseMoved(MouseEvent e) { super.mouseMoved(e); }
  public void mouseMovedNoFocus(MouseEvent e) {  }
  public boolean requestTAB() { return false; }
  public void destroy() { }
  /**
   * Both coordinates are Integer.MAX_VALUE, far beyond any real position.
   */
  public Point getAnchor() { return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}
  public boolean hasContentChanged() { return false;}
	
 }
// End of MediaPiechart

//---------------------------------------------------------------------------------------------------------------------
