/*
 * Draws one electron as an up or down arrow and implements the element contract, sized and colored
 * from the MediaEleced passed to every constructor. Each constructor reads the electron's default
 * color and size from that observer and loads two tooltip labels from the Text table. drawAt
 * either draws the direction's label under a dragged element (hide mode) or the arrow itself, and
 * clears the modified flag that setActive, sleep, wakeUp and repaintAsked raise. The stored
 * position is kept for callers, while drawAt draws at the coordinates it is given.
 */
package fenveNex.eleced;

import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Electron element
 * 
 */

public class elElectron implements el, RepaintListener {

	protected int xPos,yPos;
	protected int myWidth, myHeight;
	protected int electronWidth,electronHeight;
	protected boolean isActive = false;
    protected boolean modified = false;
    protected boolean isHighlight = false;
	protected MediaEleced myObserver;
	protected boolean initDone = false;
	protected boolean sleep = false;
	protected boolean up = true;
    protected String textMovingUp, textMovingDown;
    /**
     * Offset applied to every arrow line: the up arrow adds deltaX and the down arrow subtracts
     * it, so with -2 the up arrow sits 2 px left of the point and the down arrow 2 px right, both
     * 2 px higher.
     */
    protected int deltaX = -2;
    protected int deltaY = -2;
    protected Color electronColor;
    protected boolean removable = true;

	
	/**
	 * Electron created at the origin.
	 */
	public elElectron( MediaEleced me, boolean up) {
		this( me,0,0, true, up);
	}
	
	public elElectron( MediaEleced me, int X, int Y, boolean up) {
		this( me,X,Y, false, up);
	}
	
	public elElectron( MediaEleced me, int X, int Y, boolean libre, boolean up) {
		super();
		this.up = up;
		myObserver = me;
		xPos = X;
		yPos = Y;

		// getType() returns the constant TYPE_ELECTRON, so the lookup uses electron defaults even
		// while the object is still being built; only the first color and the first two size
		// entries are read.
		electronColor = myObserver.getDefaultColor(getType())[0];
		int[] defaultSize = myObserver.getDefaultSize(getType());
		electronWidth = defaultSize[0];
		electronHeight= defaultSize[1];

        // Both labels are read once here; drawAt and getTextMovingWidth pick one by the up flag.
        textMovingUp = Text.getText().readHashtable("el_up_electron_tooltip");
        textMovingDown = Text.getText().readHashtable("el_down_electron_tooltip");
        
		// Starts as modified so the first repaint draws it.
		modified = true;
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getX()
	 */
	public int getX() {
		return xPos;
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getY()
	 */
	public int getY() {
		return yPos;
	}
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setX(int)
	 */
	public void setX( int x) {
		xPos = x;
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setY(int)
	 */
	public void setY( int y) {
		yPos = y;
	}
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getWidth()
	 */
	public int getWidth() {
		return myWidth;
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getHeight()
	 */
	public int getHeight() {
		return myHeight;
	}
	
	public int getType() {
		return TYPE_ELECTRON;
	}
	
	
	public void validate( Graphics g) {
	}
	
	/**
	 * Pixel width of the label for this direction, measured with the font metrics of the graphics
	 * returned by myObserver.getGraphics().
	 */
	public int getTextMovingWidth() {
        String moving = textMovingDown;
	    if (up) 
	        moving = textMovingUp;
	    return myObserver.getGraphics().getFontMetrics().stringWidth(moving);
	}
	
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#drawAt(java.awt.Graphics, int, int, boolean)
	 */
	public void drawAt(Graphics g, int x, int y, boolean hide) {
		// HIDE
		if (hide) {
			// The label goes 3 px right of and below the point, its baseline lowered by the font
			// ascent; when active it drops a further defaultOrbitalHeight. Example: y=100, ascent
			// 12, orbital height 30 gives a baseline at 145.
			g.setFont(myObserver.fnt);
			g.setColor(myObserver.getColorText());
            int newX = x + 3;
            int newY = y + 3;
            String moving = textMovingDown;
		    if (up) moving = textMovingUp;
            if (isActive)
                g.drawString(moving, newX, newY + myObserver.getFontAscent() + myObserver.defaultOrbitalHeight);
            else
                g.drawString(moving, newX, newY + myObserver.getFontAscent());
		}
		// An active element in hide mode shows only its label, not the arrow.
		if (isActive && hide) return;
		g.setColor(electronColor);
		if (up) {
	        // Up arrow: two adjacent vertical lines form a 2 px shaft ending at y+deltaY, and two
	        // lines from its top form the barb. Example x=50, y=100, width 4, height 12: shaft at
	        // x 48 and 47 from y 86 to 98, barb from (47,86) to (44,90).
	        g.drawLine(x + deltaX,y-electronHeight + deltaY,x + deltaX,y + deltaY);
	        g.drawLine(x-1 + deltaX,y-electronHeight + deltaY,x+-1 + deltaX,y + deltaY);
	        g.drawLine(x-1 + deltaX,y-electronHeight + deltaY,x-electronWidth + deltaX, y + electronWidth-electronHeight + deltaY);
	        g.drawLine(x-1 + deltaX,y-electronHeight + deltaY,x-electronWidth + deltaX, y + electronWidth-electronHeight +1 + deltaY);
		} else {
			// Down arrow mirrors it: shaft at x+2 and x+3, barb rising right from the bottom of
			// the shaft.
			g.drawLine(x-deltaX, y-electronHeight+deltaY, x-deltaX, y + deltaY);
			g.drawLine(x+1-deltaX, y-electronHeight+deltaY, x+1-deltaX, y+deltaY);
			g.drawLine(x+1-deltaX, y + deltaY, x + electronWidth-deltaX, y - electronWidth + deltaY);
			g.drawLine(x + 1-deltaX, y + deltaY, x + electronWidth-deltaX, y - electronWidth + 1 + deltaY); 
		}
		// Cleared only after a full draw, so a later change must set modified again to be
		// repainted.
		modified = false;
	}

    public void setRemovable(boolean r) {
        removable = r;
    }
    
    /* (non-Javadoc)
	 * @see fenveNex.eleced.el#isRemovable()
	 */
    public boolean isRemovable() {
        return removable; 
    } 
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#isActive()
	 */
	public boolean isActive() {
		return isActive;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setActive(boolean)
	 */
	public void setActive(boolean active) {
		// Any change of activity asks for a redraw.
		isActive = active;
		modified = true;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#isModified()
	 */
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * Resets the position only; direction, color and flags are kept.
	 */
	public void reInit() {
		xPos = 0;
		yPos = 0;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getData()
	 */
	public Object getData() {
		// Delegates to getData(true), which returns null.
		return getData(true);
	}
	
    /**
     * An electron carries no data
     */
    public String getData(boolean completeTry) {
        return null;
    }

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setData(java.lang.Object)
	 */
	public void setData(Object data) {
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setHighlight(boolean, boolean)
	 */
	public void setHighlight( boolean b, boolean a) {
		isHighlight = b;
	}

	
	/**
	 * Returns true if el is highlighted
	 */
	public boolean isHighlight() {
		return isHighlight;
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#sleep()
	 */
	public void sleep() {
		// Only the flag and the redraw request change here.
		sleep = true;
		modified = true;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#wakeUp()
	 */
	public void wakeUp() {
		sleep = false;
		modified = true;
	}
	
	/**
	 * Marks this electron for redraw and passes the request on to the observer's repaint
	 * listeners.
	 */
	public void repaintAsked(RepaintEvent e) {
		modified = true;
		myObserver.notifyRepaintListener();
	}

	public void repaintMe(MediaObjectInterface mo) {
		
	}


	public boolean isUp() {
		return up;
	}

}
