/*
 * Draws a horizontal rule in black, either as one solid bar or as a row of dashes, and optionally
 * with an arrowhead at each end. initData reads the layout from string entries in the table, and
 * drawAt paints from those fields. All other draw entry points forward to drawAt, and the event,
 * clipboard and answer methods have no effect.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

/**
 * Horizontal line media object (solid or dotted, optionally with arrows)
 * 
 */
public class MediaHR extends PanelApplet implements MediaObjectInterface {

	/**
	* Width of the line
	*/
	protected int		width = 200;

	/**
	* Stepwidth of dotted line
	*/
	protected int		step = 2;
	
	/**
	* Flag dotted line
	*/
	protected boolean 	dotted = false; //draw a dotted line

	/**
	* Flag arrow
	*/
	protected boolean 	arrow = false; //draw arrows at both ends
	
	/**
	* Thickness of line
	*/
	protected int		size = 2;       //size of the linethickness



	/**
	* Left margin
	*/
	protected int 		marginX;

	/**
	* Extra width added on the left of a solid line
	*/
	protected int 		extraWidthL;

	/**
	* Extra width added on the right of a solid line
	*/
	protected int 		extraWidthR;

	protected PanelApplet myApplet;

	public void initData(Hashtable data, PanelApplet applet) {

		// Each numeric key is parsed only if it is present; a value that fails to parse is ignored
		// and the field keeps its default or its previous value.
		if(((String)data.get("width"))!=null) {
			try { width = Integer.parseInt((String) data.get("width"));} catch (Exception e) {};
		}

		if(((String)data.get("step"))!=null) {
			try { step = Integer.parseInt((String) data.get("step"));} catch (Exception e) {};
		}

		// These flags can only be switched on here: any value other than "true" leaves the current
		// setting unchanged.
		if(((String)data.get("dotted"))!=null && ((String)data.get("dotted")).equalsIgnoreCase("true")) dotted = true;

		if(((String)data.get("arrow"))!=null && ((String)data.get("arrow")).equalsIgnoreCase("true")) arrow = true;

		if(((String)data.get("size"))!=null) {
			try { size = Integer.parseInt((String) data.get("size"));} catch (Exception e) {};
		}

		if(((String)data.get("marginx"))!=null) {
			try { marginX = Integer.parseInt((String) data.get("marginx"));} catch (Exception e) {};
		}
		
		if(((String)data.get("extrawidthl"))!=null) {
			try { extraWidthL = Integer.parseInt((String) data.get("extrawidthl"));} catch (Exception e) {};
		}
		
		if(((String)data.get("extrawidthr"))!=null) {
			try { extraWidthR = Integer.parseInt((String) data.get("extrawidthr"));} catch (Exception e) {};
		}

	}

	/**
	 * The bar starts 3 pixels below the top and is size pixels thick. The ascent is 2+size and the
	 * descent is 2, so together they come to one less than this height.
	 */
	public int getHeight() {
		return 5+size;
	}

	public int getWidth() {
		return width;
	}

	public int getAscent() {
		return 2+size;
	}

	public int getDescent() {
		return 2;
	}

	public void validate(Graphics g) {
	}

	public void paint(Graphics g, boolean print, boolean nolabels) {
		drawAt(g,0,0,true);
	}

	/**
	 * The component, the nolabels flag and the caller's doublebuffered flag are ignored, and true
	 * is passed on; drawAt does not use that flag for this object.
	 */
	public void drawAt(Graphics g, int x, int y, Component c, boolean doublebuffered, boolean nolabels) {
		drawAt(g,x,y,true);
	}

	public void draw(Graphics g, boolean doublebuffered) {
		drawAt(g,0,0,doublebuffered);
	}

	public void drawAt(Graphics g, int x, int y, boolean doublebuffered) {
		g.setColor(Color.black);
		if(dotted) {
		    // Dashes are step pixels long and start every 2*step pixels, and the last one is
		    // clipped at the width. For example, width 5 and step 2 give dashes at offsets 0–2 and
		    // 4–5. The step>0 test stops the loop at once when step is zero or negative, because i
		    // would otherwise never advance.
		    for(int i=x; step>0 && i<x+width; i=i+(2*step)) {
			    // Dotted lines are shifted by marginX but do not get the extra left and right
			    // widths.
			    g.fillRect(i+marginX,y+3,Math.min(step, x+width-i),size);
			}
		} else {
 		    // The solid bar begins extraWidthL pixels left of the margin and is
 		    // extraWidthL+extraWidthR pixels longer than width.
 		    g.fillRect(x+marginX-extraWidthL,y+3,width+extraWidthL+extraWidthR, size);
		}

		if(arrow) {
			// Each arrowhead is a four-point shape that starts on the bar at one end and widens to
			// 5 pixels above and below the bar at 10 pixels inward. The heads sit at marginX and
			// marginX+width, so they ignore the extra widths of a solid bar.
			int x2[] = new int[4];
			int y2[] = new int[4];
			x2[0] = x+marginX;
			y2[0] = y+3;
			x2[1] = x+marginX;
			y2[1] = y+3+size-1;
			x2[2] = x+marginX+10;
			y2[2] = y+3+size-1+5;
			x2[3] = x+marginX+10;
			y2[3] = y+3-5;
			g.fillPolygon(x2,y2,4);
			x2[0] = x+marginX+width;
			y2[0] = y+3;
			x2[1] = x+marginX+width;
			y2[1] = y+3+size-1;
			x2[2] = x+marginX+width-10;
			y2[2] = y+3+size-1+5;
			x2[3] = x+marginX+width-10;
			y2[3] = y+3-5;
			g.fillPolygon(x2,y2,4);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void mouseDragged(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void copyClipboard() {}
	public void cutClipboard()  {}
	public void pasteClipboard(String type, double distance, String fileName, Object o) {}

	public void onEvent(int event) {}

	public boolean lostCursor() {return true;}

	public boolean gainedCursor() {return true;}

	public boolean isResizable() {return false;}

	public void resize(int w, int h){}

	public void repaintAsked(RepaintEvent e) {}

	/**
	* Request for a repaint from element
	*/
	public void repaintMe(MediaObjectInterface mo) {}
	
	/**
	 * Writes the settings back out as an hr tag built from the current field values.
	 */
	public String getText() {
		return 	"<hr width=" +
				width + " step=" +
				step + " dotted=" +
				dotted + " size=" +
				size + " extraWidthL=" +
				extraWidthL + " extraWidthR=" +
				extraWidthR + ">";
	}

	public String toString() {
		return "MediaHR[width=" +
			width + ",step=" +
			step + ",dotted=" +
			dotted + ",size=" +
			size + ",extraWidthL=" +
			extraWidthL + ",extraWidthR=" +
			extraWidthR + "]";
	}
	
	public void setModified(boolean modified) {}
	
	public boolean isModified() {return false;}

	public boolean isEditable() {return false;}

	public String getAnswerFeedback() {return null;}

	public String getAnswer() {return "";}

	public void setAnswer(String answer) {}

	public boolean isContentModified() {return false;}

	public void sleep() {}

	public void wakeUp() {}

	public void mouseMovedNoFocus(MouseEvent e) {}
	public boolean requestTAB() {return false;}
	
	public void destroy() {}

	public Point getAnchor() {return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}
	
	public boolean hasContentChanged() {return false;}
}
