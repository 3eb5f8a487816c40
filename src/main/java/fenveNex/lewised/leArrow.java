package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
  * Arrow element of the lewised editor. An arrow has two neighbors, one at
  * each end, and is laid out horizontally (orientations 0, 1 and 4) or
  * vertically (orientations 2 and 3). When an end has no neighbor, the arrow
  * can be drawn with a fading shade towards that end.
  * @see le
  * @see MediaLewised
  **/


public class leArrow implements le {

	/**
	  * The position of leArrow
	  **/ 
	protected int xPos, yPos;
	/**
	  * The width and height of leArrow
	  **/ 
	protected int myWidth, myHeight;
	/**
	  * The width and height of leArrow while it is dragged
	  **/ 
	protected int myWidthMoving, myHeightMoving;
	/**
	  * True if something is over this arrow
	  **/ 
	protected boolean isActive = false;
	/**
	  * True if the arrow needs to be redrawn
	  **/ 
	protected boolean modified = false;
	/**
	  * True if this arrow has the cursor
	  **/ 
	protected boolean hasCursor = false;
	/**
	  * True if this arrow is highlighted
	  **/ 
	protected boolean isHighlight = false;
	/**
	  * The MediaLewised that this arrow belongs to
	  **/ 
	protected MediaLewised myObserver;

	/**
	  * The neighbors of le, each arrow has two neighbors
	  **/ 
	protected le[] myNeighbor;
	/**
	  * The real neighbors of le
	  **/ 
	protected le[] myRealNeighbor;

	/**
	  * Colors taken from MediaLewised#getDefaultColor
	  **/ 
	protected Color bgColor, fgColor, fgColorActive, fgColorMoving, fgColorMovingActive, fgColorSleep;
	protected boolean initDone = false;
	/**
	  * True if object sleeping
	  **/ 
	protected boolean sleep = false;
	/**
	  * True if this arrow is the flying (dragged) one
	  **/ 
	protected boolean isFlying = false;
	
	/**
	  * Sizes taken from MediaLewised#getDefaultSize
	  **/ 
	protected int activeMoreLength, arrowThickness, arrowLength, arrowThicknessMoving, arrowLengthMoving, arrowSpacing, arrowAngle, arrowPointLength;
	/**
	  * Text drawn next to the arrow while it is moving
	  **/ 
	protected String textMoving;
	/**
	  * Offset of the text of this arrow
	  **/ 
	protected int deltaXText, deltaYText;

	/**
	  * Translation of arrow position
	  * @readerOperation setTranslateX, setTranslateY	
	  **/ 
	protected int deltaX, deltaY;
	/**
	  * Color used to shade an arrow with a free end
	  **/ 
	protected Color fgColorEmptyArrow;
	/**
	  * Amount added to each color component for the heads of a free end
	  **/ 
	protected int arrowLighterFactor = 90;
	
	/**
	  * The orientation of arrow
	  **/ 
	protected int myOrientation = 0;
	
	/**
	  * User defined name of this le
	  **/ 
	protected String userDefinedName = "";
	/**
	  * Creates a flying arrow at the origin
	  **/ 
	public leArrow(MediaLewised myObserver) {
		this(myObserver,0,0,true);
	}
	/**
	  * Creates a fixed arrow at the given position
	  **/ 
	public leArrow(MediaLewised myObserver,int xPos,int yPos) {
		this(myObserver,xPos,yPos,false);
	}
	/**
	  * Creates an arrow at the given position
	  **/ 
	public leArrow(MediaLewised myObserver,int xPos, int yPos, boolean isFlying) {
		this.isFlying = isFlying;
		this.myObserver = myObserver;
		this.xPos = xPos;
		this.yPos = yPos;
		myNeighbor = new le[2];
		myRealNeighbor = new le[2];
		
		// The color array must hold at least 7 entries when the shading color is read, and the
		// size array at least 8.
		Color []colorTmp = this.myObserver.getDefaultColor(6);
		bgColor = colorTmp[0];
		fgColor = colorTmp[1];
		fgColorActive = colorTmp[2];
		fgColorMoving = colorTmp[3];
		fgColorMovingActive = colorTmp[4];
		fgColorSleep = colorTmp[5];
		
		if (!Pack.removeFix("feature0176"))
			fgColorEmptyArrow = colorTmp[6];

		int []intTmp = this.myObserver.getDefaultSize(6);
		arrowThickness = intTmp[0];
		arrowLength = intTmp[1];
		arrowThicknessMoving = intTmp[2];
		arrowLengthMoving = intTmp[3];
		activeMoreLength = intTmp[4];
		arrowSpacing = intTmp[5];
		arrowAngle = intTmp[6];
		arrowPointLength = intTmp[7];
		
		textMoving = Text.getText().readHashtable("arrow_tooltip");

		// The size depends on the loaded sizes and the orientation, so it is computed only after
		// both are set.
		updateSize();
		modified = true;
	}
	public int getX() {
		return xPos;
	}
	public int getY() {
		return yPos;
	}
	public void setX(int newX) {
		xPos = newX;
	}
	public void setY(int newY) {
		yPos = newY;
	}
	/**
	  * Method for setting deltax
	  **/ 
	public void setTranslateX(int dx) {
		deltaX = dx;
	}
	/**
	  * Method for setting deltay
	  **/ 
	public void setTranslateY(int dy) {
		deltaY = dy;
	}

	/**
	  * Width of the arrow
	  **/ 
	public int getWidth() {
		return myWidth;
	}
	/**
	  * Height of the arrow
	  **/ 
	public int getHeight() {
		return myHeight;
	}
	/**
	  * Width independent of the orientation
	  **/ 
	public int getFixWidth() {
		// Both fixed sizes return the longer side, so an arrow takes the same square space
		// whatever its orientation.
		return Math.max(myWidth,myHeight);
	}
	/**
	  * Height independent of the orientation
	  **/ 
	public int getFixHeight() {
		return Math.max(myWidth,myHeight);
	}
	/**
	  * Getting the type of this le
	  **/ 
	public int getType() {
		return 6;
	}
	public void validate(Graphics g) {
	}
	/**
	  * Draws the arrow at the given position; while moving, the tooltip
	  * text is drawn next to it
	  **/ 
	public void drawAt(Graphics g,int x,int y,boolean moving) {
		if (sleep) {
			g.setColor(fgColorSleep);
		}
		else if (!Pack.removeFix("feature0118") && isHighlight && !isActive)
			g.setColor(myObserver.getHighlightColor());
		else if (!Pack.removeFix("feature0118") && isActive && myObserver.leMoving!=null && myObserver.leMoving.getType()==7)
			if (isHighlight)
				g.setColor(fgColor);
			else
				g.setColor(myObserver.getHighlightColor());
		else if (isHighlight)
			g.setColor(myObserver.getHighlightColor());
		else if (isActive)
			if (isFlying)
				g.setColor(fgColorMovingActive);
			else
				g.setColor(fgColorActive);
		else if (moving)
			g.setColor(fgColorMoving);
		else
			g.setColor(fgColor);
		// shade the arrow when one of its ends is free
		boolean shading = false;
		// Shading is used only for a resting, inactive arrow with at least one free end, and only
		// when a shading color was loaded in the constructor.
		if (!Pack.removeFix("feature0176") && fgColorEmptyArrow!=null && !moving && !isActive && (myNeighbor[0]==null || myNeighbor[1]==null))
			shading = true;
		int thicknessSolid = arrowThickness;
		int lengthSolid = arrowLength;
		int dx = 0;
		int dy = 0;
		if (moving) {
			thicknessSolid = arrowThicknessMoving;
			lengthSolid = arrowLengthMoving;
			dx += 4;
			// While dragged, the body is drawn above the pointer by half its thickness plus 4
			// pixels, so the cursor does not cover it.
			dy -= arrowThicknessMoving/2+4;
		}
		else {
			// Orientation 4 gets no offset here, yet updateSize sizes it like a horizontal arrow.
			if (myOrientation==0 || myOrientation==1)
			{
				dx += arrowSpacing;
				dy += arrowThickness/2+2;
			}
			else if (myOrientation==2 || myOrientation==3) {
				dy += arrowSpacing;
				dx += arrowThickness/2+2;
			}
		}
		int xp = x + dx;
		int yp = y + dy;
		if (myOrientation==2 || myOrientation==3) {
			if (shading)
				drawShadingBond(g,xp,yp,thicknessSolid,lengthSolid,fgColorEmptyArrow);
			else
				g.fillRect(xp,yp,thicknessSolid,lengthSolid);
			int xp1,xp2,yp1,yp2;
			// The heads are drawn twice, one pixel apart, to make them two pixels wide.
			for(int i=0;i<=1;i++) {
				xp1 = xp;               xp2 = xp + thicknessSolid - 2;
				yp1 = yp;               yp2 = yp + lengthSolid - 1;
				// The ends drawn as heads at yp1 and yp2 each take the lighter color when the
				// matching neighbor is missing; in this orientation slot 0 is the top and slot 1
				// the bottom, matching zoneUnder.
				if (!shading || myNeighbor[0]!=null) {
					g.drawLine(xp1, yp1,xp1-arrowAngle,yp1+arrowPointLength);
					g.drawLine(xp2, yp1,xp2+arrowAngle,yp1+arrowPointLength);
				}
				else {
					Color tmp = g.getColor();
					g.setColor(lighterColor(fgColorEmptyArrow,arrowLighterFactor));
					g.drawLine(xp1, yp1,xp1-arrowAngle,yp1+arrowPointLength);
					g.drawLine(xp2, yp1,xp2+arrowAngle,yp1+arrowPointLength);
					g.setColor(tmp);
				}
				if (!shading || myNeighbor[1]!=null) {
					g.drawLine(xp1, yp2,xp1-arrowAngle,yp2-arrowPointLength);
					g.drawLine(xp2, yp2,xp2+arrowAngle,yp2-arrowPointLength);
				}
				else {
					Color tmp = g.getColor();
					g.setColor(lighterColor(fgColorEmptyArrow,arrowLighterFactor));
					g.drawLine(xp1, yp2,xp1-arrowAngle,yp2-arrowPointLength);
					g.drawLine(xp2, yp2,xp2+arrowAngle,yp2-arrowPointLength);
					g.setColor(tmp);
				}
				
				xp++;
			}
		}
		else {
			if (shading)
				drawShadingBond(g,xp,yp,lengthSolid,thicknessSolid,fgColorEmptyArrow);
			else
				g.fillRect(xp,yp,lengthSolid,thicknessSolid);
			int xp1,xp2,yp1,yp2;
			for(int i=0;i<=1;i++) {
				xp1 = xp;               xp2 = xp + lengthSolid - 2;
				yp1 = yp;               yp2 = yp + thicknessSolid - 2;
				// In horizontal orientations slot 1 is the left end (xp1) and slot 0 the right end
				// (xp2), matching zoneUnder, which returns 0 when x lies right of the center.
				if (!shading || myNeighbor[1]!=null) {
					g.drawLine(xp1, yp1,xp1+arrowPointLength, yp1-arrowAngle);
					g.drawLine(xp1, yp2,xp1+arrowPointLength, yp2+arrowAngle);
				}
				else {
					Color tmp = g.getColor();
					g.setColor(lighterColor(fgColorEmptyArrow,arrowLighterFactor));
					g.drawLine(xp1, yp1,xp1+arrowPointLength, yp1-arrowAngle);
					g.drawLine(xp1, yp2,xp1+arrowPointLength, yp2+arrowAngle);
					g.setColor(tmp);
				}
				if (!shading || myNeighbor[0]!=null) {
					g.drawLine(xp2, yp1,xp2-arrowPointLength, yp1-arrowAngle);
					g.drawLine(xp2, yp2,xp2-arrowPointLength, yp2+arrowAngle);
				}
				else {
					Color tmp = g.getColor();
					g.setColor(lighterColor(fgColorEmptyArrow,arrowLighterFactor));
					g.drawLine(xp2, yp1,xp2-arrowPointLength, yp1-arrowAngle);
					g.drawLine(xp2, yp2,xp2-arrowPointLength, yp2+arrowAngle);
					g.setColor(tmp);
				}
				yp++;
			}
		}

		if (moving) {
			g.setFont(myObserver.getFont());
			g.setColor(myObserver.getColorText());
			// This only runs when moving is true, so the text always goes at x+5, y+5 and the
			// other branch is never taken.
			int xtmp=moving ? x+5 : x+myWidth/2+deltaXText;
			int ytmp=moving ? y+5 : y+myHeight+deltaYText+2;
			g.drawString(textMoving,xtmp,ytmp+myObserver.getFontAscent());
		}
		modified = false;
	}
	protected void updateSize() {
		if (myOrientation==2 || myOrientation==3) {
			// Vertical arrows swap the two sizes: the length plus spacing at both ends runs along
			// y. Any orientation outside 0 to 4 keeps the previous size.
			myWidth = arrowThickness+2*arrowAngle;
			myHeight = arrowLength + 2*arrowSpacing;
		}
		else if (myOrientation==0 || myOrientation==1 || myOrientation==4) {
			myWidth = arrowLength + 2*arrowSpacing;
			myHeight = arrowThickness+2*arrowAngle;
		}
		modified = true;
	}
	/**
	  * Checking if some flying leDrawable is snapping on this le
	  **/ 
	public boolean inActiveZone(int x,int y,int width,int height,le leDrawable) {
		int xleft = x - width/2;
		int xright = x + width/2;
		int ytop = y - height/2;
		int ybottom = y + height/2;

		// The snap box is widened only to the left and the top by the observer's extensions.
		xleft -= myObserver.extendSnapToCrossX;
		ytop -= myObserver.extendSnapToCrossY;

		if (myOrientation==0 || myOrientation==1) {
			// Horizontal arrows accept a hit activeMoreLength beyond their top and bottom; other
			// orientations, 4 included, get the extra margin on the left and the right instead.
			if (xright >= xPos && ybottom >= yPos-activeMoreLength && xleft <= xPos+myWidth && ytop <= yPos+myHeight+activeMoreLength) 
				return true;
			else
				return false;
		}
		{
			if (xright >= xPos-activeMoreLength && ybottom >= yPos && xleft <= xPos+myWidth+activeMoreLength && ytop <= yPos+myHeight) 
				return true;
			else
				return false;
		}
	}
	/**
	  * Checking if the end under x,y is free for snapping
	  * @supplierOperation zoneUnder
	  **/ 
	public boolean isSnappable(int x,int y,le lefrom) {
		// Type 4 may always snap, whatever end is under it; types other than 3 and 4 never snap,
		// and type 3 needs a free end.
		if (lefrom.getType() == 4)
			return true;
		if (lefrom.getType() != 3)
			return false;
		int zone = zoneUnder(x,y);
		if (myNeighbor[zone]==null)
			return true;
		else
			return false;
	}
	/**
	  * Checking this le if it possible to be removed
	  **/ 
	public boolean isRemovable() {
		return true;
	}
	/**
	  * Index of the neighbor slot under x,y
	  **/ 
	public int zoneUnder(int x,int y) {
		// The center includes the translation deltaX and deltaY, while getSnapPos and addLe use
		// the untranslated position.
		int cx = xPos + deltaX + myWidth/2;
		int cy = yPos + deltaY + myHeight/2;
		if (myOrientation==0 || myOrientation==1)
		{
			if (x > cx) // right
				return 0;
			else
				return 1;
		}
		else if (myOrientation==2 || myOrientation==3) {
			if (y > cy) // down
				return 1;
			else
				return 0;
		}
		else
			return 0;
	}
	/**
	  * Orientation given to a le snapped under x,y
	  **/ 
	public int realZoneUnder(int x,int y) {
		int cx = xPos + deltaX + myWidth/2;
		int cy = yPos + deltaY + myHeight/2;
		if (myOrientation==0 || myOrientation==1)
		{
			if (x > cx) // right
				return 0;
			else
				return 1;
		}
		else if (myOrientation==2 || myOrientation==3)
		{
			if (y > cy) // down
				return 2;
			else
				return 3;
		}
		else
			return 0;
	}
	/**
	  * Method for adding le application
	  **/ 
	public void addLe(int x,int y,le leDrawable,boolean snapLe) {
		// Types 4 and 7 are placed at the right edge and never stored as neighbors, so they do not
		// take an end of the arrow.
		if (leDrawable.getType() == 4 || leDrawable.getType() == 7) {
			if (!Pack.removeFix("feature0118") && leDrawable.getType() == 7) {
				leDrawable.setX(xPos+myWidth);
				leDrawable.setY(yPos+myHeight/2);
			}
			else {
				leDrawable.setX(xPos+myWidth);
				leDrawable.setY(yPos+myHeight);
			}
		}
		else {
			int zone = zoneUnder(x,y);
			// The orientation is set before getSnapPos because the snap position uses the new le's
			// width and height, which depend on its orientation.
			leDrawable.setOrientation(realZoneUnder(x,y));
			int []newPos = getSnapPos(zone,leDrawable);
			leDrawable.setX(newPos[0]);
			leDrawable.setY(newPos[1]);

			// The link is made both ways: this arrow records the le, and the le records this arrow
			// from this arrow's position.
			if (snapLe) {
				myNeighbor[zone] = leDrawable;
				leDrawable.changeNeighbor(this,xPos,yPos);
			}
		}
	}
	/**
	  * Method for removing le application
	  **/ 
	public void removeLe(int x,int y,le leDrawable,boolean realRemoving) {
		// The slot comes from x,y, so these must point at the same end that was used when the le
		// was added.
		int zone = zoneUnder(x,y);
		if (realRemoving)
			myNeighbor[zone] = null;
	}
	/**
	  * Method for getting weight of le 
	  **/ 
	public int getWeight() {
		return myObserver.getWeight(6);
	}
	
	/**
	  * Method for getting active property
	  **/ 
	public boolean isActive() {
		return isActive;
	}
	/**
	  * Method for setting active property
	  **/ 
	public void setActive(boolean somethingUnder) {
		isActive = somethingUnder;
		modified = true;
	}
	/**
	  * Getting coordinate for snap position to give new coordinate for le
	  * @supplierOperation zoneUnder
	  **/ 
	public int []getSnapPos(int x,int y,le leDrawable) {
		int zone = zoneUnder(x,y);
		int []newPos = getSnapPos(zone,leDrawable);
		return newPos;
	}
	/**
	  * Getting coordinates for snap on this neighbor
	  **/ 
	public int []getSnapPos(int zone,le neighbor) {
		int []newPos = new int[2];
		// Orientation 4 snaps like a horizontal arrow; any other orientation leaves the position
		// at 0,0, and so does a zone other than 0 or 1.
		if (myOrientation==0 || myOrientation==1 || myOrientation==4)
		{
			if (zone==0) { // right
				newPos[0] = xPos+myWidth;
				newPos[1] = yPos+myHeight/2-neighbor.getHeight()/2;
			}
			else if (zone==1) { //left
				newPos[0] = xPos-neighbor.getWidth();
				newPos[1] = yPos+myHeight/2-neighbor.getHeight()/2;
			}
		}
		else if (myOrientation==2 || myOrientation==3) {
			if (zone==0) { // up
				newPos[0] = xPos+myWidth/2-neighbor.getWidth()/2;
				newPos[1] = yPos-neighbor.getHeight();
			}
			else if (zone==1) { // down
				newPos[0] = xPos+myWidth/2-neighbor.getWidth()/2;
				newPos[1] = yPos+myHeight;
			}
		}
		return newPos;
	}
	
	/**
	  * Return if property modified.
	  **/ 
	public boolean isModified() {
		return modified;
	}
	/**
	  * reInitialize properties.
	  **/ 
	public void reInit() {
		xPos = yPos = 0;
		updateSize();
	}
	/**
	  * Get properties which are used for file save.
	  **/ 
	public Object getData() {
		Vector des = new Vector();
		// Only the orientation is saved; setData reads it back and recomputes the size.
		des.addElement(new Integer(myOrientation));
		return des;
	}
	/**
	  * Set properties which are used from file open.
	  **/ 
	public void setData(Object dataVector) {
		if (dataVector instanceof Vector && !((Vector)dataVector).isEmpty())
			myOrientation = ((Integer)((Vector)dataVector).elementAt(0)).intValue();
		updateSize();
	}
	/**
	  * Method for get array of neighbors
	  **/ 
	public le []getNeighbor() {
		return myNeighbor;
	}
	public void setNeighbor(le []leDrawableNeighbor) {
		myNeighbor = leDrawableNeighbor;
	}
	/**
	  * Sets the neighbor at the end under xPosFrom,yPosFrom
	  **/ 
	public void changeNeighbor(le newNeighbor,int xPosFrom,int yPosFrom) {
		int zone = zoneUnder(xPosFrom,yPosFrom);
		myNeighbor[zone] = newNeighbor;
	}
	/**
	  * setting orientation of this arrow
	  **/ 
	public void setOrientation(int orientation) {
		myOrientation = orientation;
		updateSize();
	}
	
	/**
	  * getting orientation of this arrow
	  **/ 
	public int getOrientation() {
		return myOrientation;
	}
	/**
	  * setting highlight of this arrow
	  **/ 
	public void setHighlight(boolean h,boolean inSequence,int type) {
		// Names listed as not highlightable keep their current highlight state.
		if (myObserver.isNoHighlight(userDefinedName))
			return;

		isHighlight = h;
	}
	/**
	  * Checking is this le highlighted
	  **/ 
	public boolean isHighlight() {
		return isHighlight;
	}
	/**
	  * Setting name for this le
	  **/ 
	public void setUserDefinedName(String name) {
		userDefinedName = name;
	}
	/**
	  * Getting name for this le
	  **/ 
	public String getUserDefinedName() {
		return userDefinedName;
	}

	public void sleep() {
		sleep = true;
		modified = true;
	}
	public void wakeUp() {
		sleep = false;
		modified = true;
	}
	
	public boolean lostCursor() {
		return true;
	}
	public boolean gainedCursor() {
		return false;
	}
	
	public void mousePressed(MouseEvent evt) {
	}
	public void mouseReleased(MouseEvent evt) {
	}
	public void mouseClicked(MouseEvent evt) {
	}
	public void mouseMoved(MouseEvent evt) {
	}
	public void mouseDragged(MouseEvent evt) {
	}
	public void mouseEntered(MouseEvent evt) {
	}
	public void mouseExited(MouseEvent evt) {
	}
	public void keyPressed(KeyEvent evt) {
	}
	public void keyTyped(KeyEvent evt) {
	}
	public void keyReleased(KeyEvent evt) {
	}


	// fills the body in slices that get lighter towards the free end
	protected void drawShadingBond(Graphics g,int xp,int yp,int thicknessSolid,int lengthSolid,Color shadingColor)
	{
		int moreColor = 14, partSize;
		if (myNeighbor[0]==null && (myOrientation==0 || myOrientation==1))
		{
			partSize = thicknessSolid/10;
			Color tmpColor = g.getColor();
			g.setColor(shadingColor);
			// Each slice is one tenth of the thickness, so there are about ten; the step of
			// lightening drops by one per slice (14, 13, 12, ...), so the fade slows down. A
			// thickness below 10 gives a slice size of 0, and this loop would then never advance.
			for(int xtmp=0;xtmp<thicknessSolid;xtmp+=partSize) {
				// The last slice is cut short so the fill never goes past the body, e.g. thickness
				// 25 gives slices of 2 and a final one of 1.
				if (xtmp+partSize>thicknessSolid)
					partSize = thicknessSolid - xtmp;
				g.fillRect(xp+xtmp, yp, partSize, lengthSolid);
				
				g.setColor(lighterColor(g.getColor(),moreColor));
				moreColor--;
			}
			g.setColor(tmpColor);
		}
		else if (myNeighbor[1]==null && (myOrientation==0 || myOrientation==1))
		{
			partSize = thicknessSolid/10;
			Color tmpColor = g.getColor();
			g.setColor(shadingColor);
			for(int xtmp=0;xtmp<thicknessSolid;xtmp+=partSize) {
				if (xtmp+partSize>thicknessSolid)
					partSize = thicknessSolid - xtmp;
				// The slice is mirrored so the first slice, in the base color, sits at the far end
				// of the body and later, lighter slices move towards the start.
				g.fillRect(xp-xtmp-partSize+thicknessSolid, yp, partSize, lengthSolid);
				
				g.setColor(lighterColor(g.getColor(),moreColor));
				moreColor--;
			}
			g.setColor(tmpColor);
		}
		else if (myNeighbor[1]==null && (myOrientation==3 || myOrientation==2))
		{
			partSize = lengthSolid/10;
			Color tmpColor = g.getColor();
			g.setColor(shadingColor);
			for(int ytmp=0;ytmp<lengthSolid;ytmp+=partSize) {
				if (ytmp+partSize>lengthSolid)
					partSize = lengthSolid - ytmp;
				g.fillRect(xp,yp+ytmp,thicknessSolid,partSize);
				
				g.setColor(lighterColor(g.getColor(),moreColor));
				moreColor--;
			}
			g.setColor(tmpColor);
		}
		else if (myNeighbor[0]==null && (myOrientation==3 || myOrientation==2))
		{
			partSize = lengthSolid/10;
			Color tmpColor = g.getColor();
			g.setColor(shadingColor);
			for(int ytmp=0;ytmp<lengthSolid;ytmp+=partSize) {
				if (ytmp+partSize>lengthSolid)
					partSize = lengthSolid - ytmp;
				// The slice is mirrored so the fade runs from the far end back towards the start.
				g.fillRect(xp,yp-ytmp-partSize+lengthSolid,thicknessSolid,partSize);
				
				g.setColor(lighterColor(g.getColor(),moreColor));
				moreColor--;
			}
			g.setColor(tmpColor);
		}
		else
			g.fillRect(xp,yp,thicknessSolid,lengthSolid);
	}

	public Color lighterColor(Color col,int lighterPercent) {
		// The same amount is added to each component, so a negative value makes the color darker.
		int red = col.getRed()+lighterPercent;
		int green = col.getGreen()+lighterPercent;
		int blue = col.getBlue()+lighterPercent;

		if (red<0) red = 0;
		else if (red>255) red = 255;
		if (green<0) green = 0;
		else if (green>255) green = 255;
		if (blue<0) blue = 0;
		else if (blue>255) blue = 255;

		Color tmp = new Color(red,green,blue);
		// a color that would turn white keeps the original
		if (tmp.equals(Color.white)) 
			tmp = col;
		return tmp;
	}

	
}
