/*
 * Provides a do-nothing media object that still satisfies both MediaActionable and
 * MediaObjectInterface. doAction accepts every request by returning true, and layout queries
 * report a 1-by-1 box with ascent 1 and descent 0. Every event, paint and answer method is empty
 * or returns a fixed value. No state is kept, so calls may come in any order.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

public class MediaActionFake  extends PanelApplet implements   MediaActionable, MediaObjectInterface 
{

	public boolean doAction(String code, Object data)
	{ return true; }

        public void 	initData(Hashtable table, PanelApplet peer){};

  public  void 	onEvent(int n){};
  public int 	getHeight(){return 1;}; // return layout parameters
  public int 	getWidth(){return 1;};
  public int   getAscent(){return 1;};
  public int   getDescent(){return 0;};
  public void 	validate(Graphics g){};
  
  public 	void 		paint(Graphics g,boolean paintGray,boolean paintHW){};
  public 	void 		draw(Graphics g,boolean doubleBuf){};
  public 	void 		drawAt(Graphics g,int x,int y,Component orig,boolean isClick,boolean isEval){};    
  public 	void 		drawAt(Graphics g,int x,int y,boolean value){};
  		// mouse methods
  public 	void 		mouseClicked(MouseEvent e){};
  public 	void 		mousePressed(MouseEvent e){};
  public 	void 		mouseReleased(MouseEvent e){};
  public 	void 		mouseEntered(MouseEvent e){};
  public 	void 		mouseExited(MouseEvent e){};
  public 	void 		mouseDragged(MouseEvent e){};
  public 	void 		mouseMoved(MouseEvent e){};
  		// keyboard methods
  public 	void 		keyTyped(KeyEvent e){};
  public 	void 		keyPressed(KeyEvent e){};
  public 	void 		keyReleased(KeyEvent e){};
  		// cursor management
  public boolean 	  lostCursor(){return true;};
  public boolean 	gainedCursor(){return false;};
  /**
   * Reports itself resizable, yet resize ignores the new size, so the 1-by-1 metrics never change.
   */
  public boolean 	isResizable(){return true;};	
  public void 	    resize(int width,int heigth){}
  // repaint listener stuff
  public void 		repaintAsked(RepaintEvent r){};
  public void  		repaintMe(MediaObjectInterface selectedObj){};
  // get text
  public String 	getText(){return "";}
  /**
   * Returns a fixed string and not the getText content, which is empty.
   */
  public String 	toString(){return "fenveNex.media.MediaActionFake[]";}    
  // answer setting checking, modified sequence
  public void       setModified(boolean value){};
  public boolean    isModified(){return false;}
  
  public boolean    isEditable(){return false;}
  public String 	getAnswerFeedback(){return null;}
  public String 	getAnswer(){return "";}
  public 	void 	setAnswer(String answer){} 
  public boolean    isContentModified(){return false;}
  public boolean    hasContentChanged(){return false;}
  public 	void 		sleep(){}
  public 	void 		wakeUp(){}
  public 	void 		mouseMovedNoFocus(MouseEvent e){}
  public boolean requestTAB(){return false;}
  public void destroy(){};

  /**
   * The x coordinate is Integer.MAX_VALUE and the y coordinate is the ascent, which is 1 here.
   */
  public Point getAnchor(){return new Point(Integer.MAX_VALUE,getAscent());}

  
}
