/*
 * Draws the eraser tool as a slanted block, prepared once as two images, one in the normal color
 * and one in the active color. validate builds any missing image by drawing the outline with
 * myObserver.drawLine and then taking the image from myObserver.emptyAAline; drawAt runs validate
 * first if either image is missing, then draws the one matching the active state. The eraser is
 * not removable, reports itself as never modified, carries no data and does nothing on highlight,
 * sleep or wakeUp.
 */
package fenveNex.eleced;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Element used to delete other elements
 * 
 */
public class elErasor implements el {

	protected int xPos,yPos;
	protected int myWidth, myHeight;
	/**
	 * erasorWidth is the first default size entry; yTranslation is set by initImage to the height
	 * of the shape's lower-left corner inside the image.
	 */
	protected int erasorWidth, yTranslation;
	protected boolean isActive = false;
	protected Color erasorColor;
	protected Color erasorColorActive;
	protected MediaEleced myObserver;
	protected Image image, imageActive;
	protected int deltaX = 0;
	protected int deltaY = 0;
	
	public elErasor( MediaEleced me) {
		super();
		myObserver = me;

		// Index 0 is the normal color and index 1 the active color.
		Color[] color = myObserver.getDefaultColor(getType());
		erasorColor = color[0];
		erasorColorActive = color[1];
		erasorWidth = myObserver.getDefaultSize(getType())[0];
	}

	public int getX() {
		return xPos;
	}

	public int getY() {
		return yPos;
	}
	
	public void setX( int x) {
		xPos = x;
	}

	public void setY( int y) {
		yPos = y;
	}

	public int getWidth() {
		return myWidth;
	}
	
	public int getHeight() {
		return myHeight;
	}
	
	public int getType() {
		return TYPE_ERASOR;
	}
	
	
	public void validate( Graphics g) {
		if (image==null)
			initImage( g, false);

		if (imageActive==null)
			initImage( g, true);
	}
	
	/**
	 * Draws the erasor outline as a slanted block and grabs it as an image
	 */
	protected void initImage( Graphics g, boolean is_active) {
		// Every dimension is derived from the width w. Example w=30: sideW 15, thirdW 10, topH 15,
		// longW 40, slant 15*10/30+10 = 15, y0 30, and the image is 30+40+15 = 85 by 15+15+20 = 50
		// px.
		if (is_active)
			g.setColor(erasorColorActive);
		else
			g.setColor(erasorColor);
		
		int w = erasorWidth;
		int sideW = w/2;
		int thirdW = w/3;
		int topH = w/2;
		int longW = 4*w/3;
		int slant = topH*(longW-w)/w + thirdW;
		int x0 = 0;
		int y0 = slant + topH;
		
		// Storing y0 lets drawAt subtract it so the corner (x0,y0) lands on the point being drawn
		// at.
		yTranslation = slant + topH;
		
		myObserver.drawLine(g, x0, y0, x0+longW-w, y0-slant);
		myObserver.drawLine(g, x0+longW-w, y0-slant, x0+longW, y0-slant-topH);
		myObserver.drawLine(g, x0+longW, y0-slant-topH, x0+longW+sideW, y0-slant-topH+thirdW);
		myObserver.drawLine(g, x0+longW+sideW, y0-slant-topH+thirdW, x0+longW+sideW, y0-slant-topH+thirdW+thirdW);
		myObserver.drawLine(g, x0+longW+sideW, y0-slant-topH+thirdW+thirdW, x0+sideW, y0+thirdW);
		myObserver.drawLine(g, x0+sideW, y0+thirdW, x0, y0);
		myObserver.drawLine(g, x0+sideW, y0+thirdW, x0+longW-w+sideW, y0-slant+thirdW);
		myObserver.drawLine(g, x0+longW-w+sideW, y0-slant+thirdW, x0+longW-w, y0-slant);
		myObserver.drawLine(g, x0+longW-w+sideW, y0-slant+thirdW, x0+longW+sideW, y0-slant-topH+thirdW);
		
		// A darker shade of the current color redraws the first third of the two edges meeting at
		// the lower-left tip.
		g.setColor(g.getColor().darker());
		myObserver.drawLine(g, x0, y0, x0+(longW-w)/3, y0-slant/3);
		myObserver.drawLine(g, x0+sideW/3, y0+thirdW/3, x0, y0);

		if (is_active) 
			imageActive = myObserver.emptyAAline( w+longW+sideW, slant+topH+2*thirdW);
		else 
			image = myObserver.emptyAAline( w+longW+sideW, slant+topH+2*thirdW);

	}
	
	/**
	 * Draw the erasor, using the active image when active
	 */
	public void drawAt( Graphics g, int x, int y, boolean hide) {
		// Images are built lazily, on the first draw that finds one missing.
		if (image==null || imageActive==null)
			validate(g);
		if (isActive) {
			// The active image is drawn 1 px left of and above the normal one.
			g.drawImage( imageActive,x-1,y-yTranslation-1,null);
			return;
		}
		g.drawImage( image,x,y-yTranslation,null);
	}

	public int getWeight() {
		return 0;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		isActive = active;
	}
	
	public boolean isModified() {
		return false;
	}

	public void reInit() {
	}

	public Object getData() {
		return null;
	}

    /* (non-Javadoc)
     * @see fenveNex.eleced.el#isRemovable()
     */
    public boolean isRemovable() {
        // The eraser cannot be removed from its position by the mouse.
        return false;
    }

	public void setData(Object data) {
	}

	public void setHighlight(boolean b, boolean a) {
		
	}

	
	/**
	 * Returns true if el is highlighted
	 */
	public boolean isHighlight() {
		return false;
	}

	public void sleep() {
		
	}

	public void wakeUp() {
		
	}
	
}
