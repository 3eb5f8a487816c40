/*
 * Image button whose popup is a PanelImage2 inserted as a flying applet into the menu's panel
 * page. DisplayPopup builds the panel once, places it beside the button and clamps it inside the
 * menu's area, then inserts it at that stored place on every call. RemovePopup takes it out again
 * but keeps it for reuse. A negative popupH marks an unmeasured popup: DisplayPopup shows nothing
 * then, and calcSizePopup, run from each endPaint, turns it into a size based on the width of
 * fullName.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class BtBaseImagePopup2 extends BtBase {
/* 
 * image is the image of the button when it is in UP state 
 */
protected int image = -1; 
protected int imageDown = -1; //imageDown is the image of the button when it is in DOWN state
protected int imageSleep = -1; //imageSleep is the image of the button when it is not usable
protected int imageSelected = -1;
protected int imageDownSelected = -1;
protected int imageWidth, imageHeight;
protected String imageName;
protected Image btImage, btImageDown, btImageSleep, btImageSelected,
		btImageDownSelected;

/**
 * Index into DefineImage.image for the popup panel; -1 means the panel has no image.
 */
protected int imageNumber = -1;
protected int popupW = 121;
protected int popupH = 77;
public static DefineImage images;


protected int length_alpha = 8;
	public int deltaY;
	public int dx;
	public int dy;
	protected Font defaultFont;
	protected String fullName;
	protected PanelApplet panelParent;
	/**
	 * Popup origin in panel page coordinates, computed once when the panel is created.
	 */
	protected int popupX,popupY;
	
	
	protected int length_fullName, length_misc;

	protected PanelImage2 panelPopup;
	
	public int posA_x = -1;
	public int posA_y = -1;
	public int posL_x1 = -1;
	public int posL_y1 = -1;
	public int posL_x2 = -1;
	public int posL_y2 = -1;
	
	
public BtBaseImagePopup2(ksMenubar theMenu, String Name, int index,
		double widthRatio) {
	// The base name carries a fixed appended tag, and the shared DefineImage is created by the
	// first instance.
	super(theMenu, Name
			+"ANSED_TAG(1q20)"
			, index, widthRatio);

	if(images == null) images = new DefineImage(theMenu);
}

public BtBaseImagePopup2(ksMenubar theMenu, String Name, int index) {
	this(theMenu, Name, index, 1.0);
}

public void DisplayPopup() {
	if(popupH < 0) return;

	if (panelPopup == null) {
			panelParent = (PanelApplet) theMenu.getPanelPageParent();
			// Without a panel page parent there is nowhere to show the popup; panelPopup stays
			// null, so the next call tries again.
			if(panelParent == null) return;
			
			panelPopup = new PanelImage2(
					(imageNumber == -1 ? null : DefineImage.image[imageNumber]) , this);
	
			panelPopup.setFlying(panelParent);
	        
			panelPopup.init();			
	
			//locate BtBase popups on screen relative to container
			Point p = theMenu.getLocationInPanelPage();
			// Example: a menu at (0,0) and a button with X 10, W 40 and Y 20 give the origin (46,
			// 24), overlapping the button's right edge by 4.
			popupX = p.x + this.X + this.W -4;
			popupY = p.y + this.Y + 4;
	
			//update position so entire popup is on screen
			if (popupY + popupH > p.y +  theMenu.size().height - 3 + deltaY) 
				//if popup with current origin computation contains a portion 
				//below the menu, move it up so that it ends inside
				popupY = p.y + theMenu.size().height - popupH - 3 + deltaY; 
			// Moving up can pass the top of the page, so y is raised to at least 2, which can let
			// the bottom reach past the menu again.
			if(popupY < 2) popupY = 2;

			
			// The right edge is kept 5 pixels inside the menu width: width 300, popupW 121 and x
			// 200 give x 174. The x minimum comes after, so a popup wider than the menu starts at
			// x 1.
			if(popupX + popupW > p.x + theMenu.size().width - 5) popupX = p.x + theMenu.size().width - popupW - 5;
			if(popupX <= 0) popupX = 1;

		}
	
	    
	    panelParent.insertFlyingApplet(panelPopup, popupX, popupY, popupW, popupH);
	    
        
        // start is called only when Pack.removeFix reports fix0220.
        if(Pack.removeFix("fix0220")){
        	panelPopup.start();
        }

        panelPopup.repaint();
	    // Repaints both the popup and the menu canvas so the change shows at once.
	    theMenu.repaintCanvas();

}

public void RemovePopup() {

	// Only removes the panel; it is kept and reinserted at the same place by the next
	// DisplayPopup.
	if(panelParent != null && panelPopup != null){
	    
		panelParent.removeFlyingApplet(panelPopup);
        panelPopup.repaint();
	    theMenu.repaintCanvas();
	}

}

/**
 * Uses the defaultFont set by calcSizePopup and centers fullName in width w at baseline iy.
 */
public void drawName(Graphics g, int w, int iy) {

    g.setFont(defaultFont);
    
   
    g.drawString(fullName, (w - length_fullName)/2, iy);
}


/**
 * Draws the small glyph: lines in columns i+1 to i+7 and rows iy-5 to iy-1.
 */
public void drawAlpha( Graphics g, int i, int iy) {
    g.drawLine(i + 1, iy - 2, i + 1, iy - 4);
    g.drawLine(i + 2, iy - 1, i + 4, iy - 1);
    g.drawLine(i + 2, iy - 5, i + 4, iy - 5);
    g.drawLine(i + 5, iy - 2, i + 5, iy - 4);
    g.drawLine(i + 6, iy - 1, i + 6, iy - 5);
    g.drawLine(i + 7, iy - 1, i + 7, iy - 1);
    g.drawLine(i + 7, iy - 5, i + 7, iy - 5);
}

/**
 * Draws an X cross in a 5 by 5 square whose top left corner is (i, iy).
 */
public void drawIndex(Graphics g, int i, int iy) {
	int h = 4;
    g.drawLine(i , iy , i + h, iy + h);
    g.drawLine(i + h, iy , i, iy + h);


}

public void calcSizePopup(Graphics g) {
	if(popupH < 0) {
        
        defaultFont = g.getFont();
        g.setFont(defaultFont);
		FontMetrics fontMetrics = g.getFontMetrics();
		
		
		length_fullName = fontMetrics.stringWidth(fullName);


		// With popupH -1 and a font height of 15 this gives 8+2+15 = 25; the width is fullName's
		// width plus 10 on each side. The result is positive, so the measuring runs once.
		popupH = 2*4 + 2*(-popupH) + (-popupH)*fontMetrics.getHeight();
		popupW = 10+10+length_fullName;


	}
}
	/**
	 * Measures the popup first, then draws the button image for the current state; every case
	 * centers on Wt, offset by dx and dy.
	 */
	public void endPaint(Graphics g) {
	    calcSizePopup(g);

				if (image != -1) {
					if( (theMenu != null &&
							!theMenu.isEnable)) {
						g.drawImage(DefineImage.image[imageSleep != -1 ? imageSleep : image],
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					} else if (isUpLeft) {
						// display body raised
						g.drawImage(DefineImage.image[image],
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					}
				else {
					// display body pushed down
					g.drawImage(DefineImage.image[imageDown != -1 ? imageDown : image],
							(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
							theMenu);
				}
				}
				else if (imageName != null) {

					if ( (theMenu != null &&
							!theMenu.isEnable)) {
						g.drawImage(btImageSleep,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					} else if (isUpLeft) {
						// display body raised
						g.drawImage(btImage,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy ,
								theMenu);
					} else {
						// display body pushed down
						g.drawImage(btImageDown,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);

					}
				}

	}

}
