/*
 * Draws an orbital as a box holding a row of up and down electron arrows, and keeps their count
 * and directions. electronPattern holds one character per electron, "1" for up and "0" for down;
 * setElectronNum updates the count and resizes the width and left margin to fit it. An electron
 * dragged over the orbital is added provisionally by addActiveElectron, kept by addElectron, or
 * removed by setActive(false), which then asks the observer to rearrange orbitals. drawAt picks
 * the border color from the sleep and active flags and from the element the observer is moving,
 * and draws electrons except in hide (dragging) mode.
 */
package fenveNex.eleced;

import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Orbital element holding electrons
 * 
 */

public class elOrbital implements el, RepaintListener {

	protected int xPos,yPos;
	protected int myWidth, myHeight;
	/**
	 * Default box size and the size used while moving, all from the observer's default size table.
	 */
	protected int myDefaultWidth, myDefaultHeight, myWidthMoving, myHeightMoving;
	protected boolean isActive = false;
    protected boolean modified = false;
    protected boolean isHighlight = false;
    protected boolean isAllElecHighlight = false;
	protected MediaEleced myObserver;
	protected boolean initDone = false;
	protected boolean sleep = false;
    protected String textMoving;
    protected int deltaX, deltaY;
	protected int electronWidth,electronHeight, spaceTop, spaceBottom, spaceLeft, spaceBtw;
	protected Color borderColor, borderColorMoving, borderColorSleep;
	protected Color borderColorActive, borderColorMovingActive;
	protected int electronNum;
	/**
	 * True while a provisional electron is counted in electronNum and stored as the last character
	 * of electronPattern.
	 */
	protected boolean activeElectron = false;
	protected boolean activeOrbital = false;
    protected boolean removable = true;
	protected boolean isOrbitalHighlightOnly = false;
	/**
	 * An empty pattern makes drawAt alternate directions by index, even indices up.
	 */
	protected String electronPattern = "";

	
	public elOrbital( MediaEleced me) {
		this( me,0,0, true);
	}
	
	public elOrbital( MediaEleced me, int X, int Y) {
		this( me,X,Y, false);
	}
	
	public elOrbital( MediaEleced me, int X, int Y, boolean libre) {
		super();
		myObserver = me;
		xPos = X;
		yPos = Y;

		// Five colors by index: normal, moving, sleep, active and moving-active.
		Color[] colors = myObserver.getDefaultColor(TYPE_ORBITAL);
		borderColor = colors[0];
		borderColorMoving = colors[1];
		borderColorSleep = colors[2];
		borderColorActive = colors[3];
		borderColorMovingActive = colors[4];
		
		int[] defaultSize = myObserver.getDefaultSize(TYPE_ORBITAL);
		myDefaultWidth = defaultSize[0];
		myWidth = myDefaultWidth;
		myDefaultHeight = defaultSize[1];
		myHeight = myDefaultHeight;
		electronWidth = defaultSize[2];
		electronHeight= defaultSize[3];
		spaceTop = defaultSize[4];
		spaceBottom = defaultSize[5];
		spaceBtw = defaultSize[6];
		myWidthMoving = defaultSize[7];
		myHeightMoving = defaultSize[8];
		
		// Centers two electron slots. Example: width 40, electron width 6, spacing 4 gives
		// (40-20)/2 = 10.
		spaceLeft = (myWidth - 2*(electronWidth+spaceBtw))/2;
		
        textMoving = Text.getText().readHashtable("orbital_tooltip");	
		modified = true;
	}
	
    public void setRemovable(boolean r) {
        removable = r;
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
		return TYPE_ORBITAL;
	}
	
	
	public void validate( Graphics g) {
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#drawAt(java.awt.Graphics, int, int, boolean)
	 */
	public void drawAt(Graphics g, int x, int y, boolean hide) {
		// HIDE

		if (hide) {
			g.setFont(myObserver.fnt);
			g.setColor(myObserver.getColorText());
            int newX = x + 3;
            int newY = y + 3;
            if (isActive)
                g.drawString(textMoving, newX, newY + myObserver.getFontAscent() + myHeight);
            else {
            	// An inactive orbital in hide mode draws nothing at all unless the observer's
            	// closeSnap is set.
            	if (!myObserver.closeSnap) return;
                g.drawString(textMoving, newX, newY + myObserver.getFontAscent());
            }
		}
		
		if (isActive && hide) return;
		
		// In that case the box is moved 2 px right and placed so it ends just above the given
		// point.
		if (!isActive && hide) {
			x = x + 2;
			y = y - 2 - myHeight;
		} else {
			x = x + deltaX;
			y = y + deltaY;
		}
		
        // Active coloring is withheld when the observer does not activate orbitals without an
        // operation and an electron is being moved, or an eraser is moved over an orbital that
        // still has electrons.
        boolean actOrb = true;
        if (!myObserver.activeOrbitalWhenNoOperation && myObserver.elMoving != null 
                && (myObserver.elMoving.getType() == TYPE_ELECTRON || 
                        (myObserver.elMoving.getType() == TYPE_ERASOR && electronNum != 0))) 
            actOrb = false;
        
		if (sleep) {
			g.setColor(borderColorSleep);
        } else if (isActive && actOrb) {
			if (hide)
				g.setColor(borderColorMovingActive);
			else
				g.setColor(borderColorActive);
        } else {
			if (hide)
				g.setColor(borderColorMoving);
			else
				g.setColor(borderColor);
		}
			
		// Width and height minus one keep the outline inside myWidth by myHeight pixels.
		g.drawRect(x, y,myWidth-1,myHeight-1);
		
        // Reads as (isHighlight && actOrb) || isOrbitalHighlightOnly; a second rectangle 1 px
        // outside thickens the border.
        if (isHighlight && actOrb || isOrbitalHighlightOnly) {
			g.drawRect(x-1, y-1, myWidth+1, myHeight+1);
		}
		
		// When the border shows no active color, the electrons are still drawn in it.
		if (!actOrb && isActive) {
			if (hide)
				g.setColor(borderColorMovingActive);
			else
				g.setColor(borderColorActive);
		}
        
		if (!hide) {
			// Electrons are drawn right to left; a pattern character, when one exists for index j,
			// overrides the even-index-up default.
			for (int j = electronNum-1; j >= 0; j--) {
				boolean up = j % 2 == 0;
				if (!electronPattern.equals("") && electronPattern.length() > j) {
					up = electronPattern.substring(j, j+1).equals("1");
				}
				// The last electron is drawn in the current color, then from the second-to-last on
				// the color switches to borderColor, so only the newest electron keeps the active
				// color.
				if ((isActive || activeElectron) && j == electronNum -2) {
					g.setColor(borderColor);
				} else if (isHighlight && !isAllElecHighlight && j == electronNum -1) {
					// Highlighting only the last electron draws a copy shifted 1 px to thicken it.
					drawElectron(g, x+spaceLeft+j*(electronWidth+spaceBtw) + (j%2 == 0 ? 1:-1), y+spaceTop, up);
				}
				drawElectron(g, x+spaceLeft+j*(electronWidth+spaceBtw), y+spaceTop, up);
				if (isHighlight && isAllElecHighlight) 
					drawElectron(g, x+spaceLeft+j*(electronWidth+spaceBtw) + (j%2 == 0 ? 1:-1), y+spaceTop, up);
				
			}
		}
		modified = false;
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
	/**
	 * Returns true if this orbital was set as the active orbital
	 */
	public boolean isActiveOrbital() {
		return activeOrbital;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setActive(boolean)
	 */
	public void setActive(boolean active) {
		isActive = active;
		// Losing activity while holding a provisional electron removes it: the count drops by one,
		// non-auto setElectronNum trims the pattern's last character, and the observer rearranges
		// orbitals for the narrower box.
		if (!isActive && activeElectron) {
			activeElectron = false;
			setElectronNum(electronNum-1);
			myObserver.rearrangeOrbitalPos();
		}
		modified = true;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#isModified()
	 */
	public boolean isModified() {
		return modified;
	}
	
	public void reInit() {
		xPos = 0;
		yPos = 0;
	}
	
	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#getData()
	 */
	public Object getData() {
		return getData(true);
	}
	
    /**
     * Returns the number of electrons
     */
    public String getData(boolean completeTry) {
        // The electron count as a decimal string, including a provisional electron.
        return String.valueOf(electronNum);
    }

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setData(java.lang.Object)
	 */
	public void setData(Object data) {
	}

	/* (non-Javadoc)
	 * @see fenveNex.eleced.el#setHighlight(boolean, boolean)
	 */
	public void setHighlight( boolean b, boolean highlightAll) {
		isHighlight = b;
		isAllElecHighlight = highlightAll;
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
	public void repaintAsked(RepaintEvent e) {
		
		modified = true;
		myObserver.notifyRepaintListener();
	}

	public void repaintMe(MediaObjectInterface mo) {
		
	}

	

	/**
	 * Alternates starting with up: 3 gives "101".
	 */
	protected String getAutoElecPattern(int electronNum) {
		String elecPattern = "";
		for (int j = 0; j < electronNum; j++) elecPattern += (j % 2 == 0 ? "1":"0");
		return elecPattern;
	}
	
	protected void setElectronNum(int electronNumTmp, boolean auto) {
		electronNum = electronNumTmp;
		
		// In auto mode the pattern is rebuilt; otherwise it is only trimmed to the count, never
		// lengthened, so electrons beyond its end fall back to index parity in drawAt.
		if (auto) {
			electronPattern = getAutoElecPattern(electronNum);
		} else {
			if (electronPattern.length() > electronNum)
				electronPattern = electronPattern.substring(0, electronNum);
		}
		
		// Up to two electrons keep the default width; each further one adds a slot. Example:
		// default 40, electron 6, spacing 4, four electrons: width 60 and spaceLeft (60-40+4)/2 =
		// 12.
		if (electronNum<3) {
			myWidth = myDefaultWidth;
			spaceLeft = (myWidth - 2*electronWidth-spaceBtw)/2;
		} else {
			myWidth = myDefaultWidth+(electronNum-2)*(electronWidth+spaceBtw);
			spaceLeft = (myWidth - electronNum*(electronWidth+spaceBtw) + spaceBtw)/2;
		}
	}

	protected void setElectronNum(int electronNumTmp) {
		setElectronNum(electronNumTmp, false);
	}

	protected int getElectronNum() {
		return electronNum;
	}

	/**
	 * Returns the number of up electrons, not counting the active one
	 */
	protected int getUpElectronNum() {
		// The provisional electron's character is dropped first.
		String pattern = electronPattern;
		if (activeElectron && pattern.length() > 0)
			pattern = pattern.substring(0, pattern.length()-1);
		// With no pattern, half the count rounded up: 5 gives 3, 4 gives 2.
		if (pattern.equals("")) return (int)((double)electronNum/2 +0.501);
		
		return myObserver.countNum(pattern, "1");
	}

	/**
	 * Returns the number of down electrons, not counting the active one
	 */
	protected int getDownElectronNum() {
		String pattern = electronPattern;
		if (activeElectron && pattern.length() > 0)
			pattern = pattern.substring(0, pattern.length()-1);
		
		// With no pattern, half rounded down, so up and down counts add up to electronNum: 5 gives
		// 2.
		if (pattern.equals("")) return (int)((double)electronNum/2);
		
		return myObserver.countNum(pattern, "0");
	}

	/**
	 * Up arrow: shaft near the right edge with the barb running down-left from its top; down
	 * arrow: shaft at x+1 with the barb rising right from its bottom.
	 */
	protected void drawElectron(Graphics g, int x, int y, boolean up) {
		if (up) {
			g.drawLine(x+electronWidth-2,y,x+electronWidth-2,y+electronHeight);
	  		g.drawLine(x+electronWidth-2,y,x-2,y+electronWidth);
		} else {
			g.drawLine(x+1,y,x+1,y+electronHeight);
	  		g.drawLine(
	  				x+1,y+electronHeight, 
	  				x+1+electronWidth, y + electronHeight-electronWidth);
		}
	}
	
	protected void addActiveElectron(boolean up) {
		// Ignored when a provisional electron already exists, so at most one is held.
		if (!activeElectron) {
			activeElectron = true;
			setElectronNum(electronNum +1);
			if (up)
				addElectronPattern("1");
			else 
				addElectronPattern("0");
			modified = true;
		}
	}

	/**
	 * Show the active orbital
	 */
	protected void setActiveOrbital() {
		// Sets isActive directly, bypassing setActive and its removal of a provisional electron.
		activeOrbital = true;
		isActive = true;
		modified = true;
	}

	/**
	 * Adds an electron, or keeps the active one if there is one
	 */
	protected void addElectron(boolean up) {
		// Keeping a provisional electron only clears the flag, since its count and pattern
		// character are already in place.
		if (activeElectron) {
			activeElectron = false;
		} else {
			setElectronNum(electronNum +1);
			if (up)
				addElectronPattern("1");
			else 
				addElectronPattern("0");
		}
		modified = true;
	}

	/**
	 * Set the electron pattern ("1" for up, "0" for down)
	 * @param pattern
	 */
	protected void setElectronPattern(String pattern) {
		electronPattern = pattern;
	}

	/**
	 * Add the pattern to the current pattern
	 * @param pattern
	 */
	protected void addElectronPattern(String pattern) {
		// The count is left unchanged; callers keep the pattern length in step with electronNum.
		electronPattern += pattern;
	}						
	
	/**
	 * Returns the pattern without the active electron
	 */
	protected String getElectronPattern() {
		return getElectronPattern(false);
	}
	protected String getElectronPattern(boolean full) {
		// Unless full is requested, the provisional electron's last character is left out.
		if (!full && activeElectron)
			return electronPattern.substring(0, electronPattern.length()-1);
		return electronPattern;
	}

	protected void setOrbitalHighlightOnly(boolean b) {
		isOrbitalHighlightOnly = b;
	}

}
