/*
 * Panel page that shows a BtBaseImagePopup's image with its index, alpha and line overlays and its
 * name, optionally sends a notification message on each paint, and closes the popup when pressed.
 * Initialization is deferred to the first paint.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

//===================================================
//	class PanelImage 
//===================================================
public class 	PanelImage extends PanelPage2
{
protected 	Image 				image;
protected 	BtBaseImagePopup 	button;        

protected static 	Color 		bgColor  = new Color(255,255,204);

public				int			dx = 8, dy = 5, mWidth, mHeight;

static	public 		int 		idx = 0;

public 				boolean		doneInit = false;

private String notifyTut = "";		
	
public						PanelImage (Image img, BtBaseImagePopup b, int w, int h)
							{  
								// idx advances twice per panel, so the first one gets myName
								// panel_img_0 and myNameLower panel_img_1, leaving idx at 2.
								myName = "panel_img_"+(idx++);
								myNameLower = "panel_img_"+(idx++);
								mWidth  = w;
								mHeight = h;
								image  	= img;
								button	= b; 
								if (button != null && button.theMenu != null &&
									button.theMenu.getPanelPageParent() != null) {
									// Read only when the button's menu has a parent page, which is
									// cast to PanelApplet; otherwise it stays empty and no
									// messages are sent.
									notifyTut = Parameters.getParameter
										((PanelApplet)button.theMenu.getPanelPageParent(),  	
										"imagePopupNotifyTut", "");										
								}
							}

/*virtual*/		public 		void		setName 		( String s)
						{ 
						}

/*virtual*/		public  	void 		init 			()
						{
							super.init(myName); 
							isModified = true;
						} 

public 				void 		paint 					( Graphics gc ) 
					{
						if(!doneInit) { init(); doneInit=true; } 
						if (image != null) {
							// Overlays are offset by dx and dy; for a panel 201 wide the image's
							// left edge is 8 + (201 - 121) / 2 = 48.
							gc.drawImage 	(image, dx + (size().width -121)/2, dy, this); 
							gc.setColor(BtBase.blackPen);
							button.drawIndex (gc, dx, dy);		
							gc.setColor(BtBase.penEmpty);
							if (button.posA_x 	!= -1) button.drawAlpha     (gc,button.posA_x+dx, button.posA_y+dy);
							if (button.posL_x1 	!= -1) gc.drawLine (button.posL_x1 +dx, button.posL_y1 +dy, 
																button.posL_x2 +dx, button.posL_y2 +dy);
																
							// This message goes out on every paint that has an image, not once per
							// popup; button is used here and below without a null check.
							if (!notifyTut.equals("") && button.Name != null) {
				   				Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, notifyTut, "buttonImagePopup", button.Name);			
							}
						}
						gc.setColor(Color.black);
				button.drawName (gc, size().width, size().height - 8);										
						
				isModified = false;
			}

public 				void 		mousePressed     		(MouseEvent e)	{ button.RemovePopup();	} 

/*virtual*/ public 	Dimension 	getSizeRoot() 						{ return new Dimension (mWidth, mHeight);	} 
};
