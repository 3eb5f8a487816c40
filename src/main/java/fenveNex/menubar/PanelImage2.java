/*
 * Applet panel that paints a pale yellow box with a one-pixel black border, the button's name near
 * the bottom and, when an image exists, the image with its index, alpha and line overlays offset
 * by dx and dy.
 */
package fenveNex.menubar;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//===================================================
//	class PanelImage2
//===================================================
public class 	PanelImage2 extends PanelApplet
{
protected 	Image 				image;
protected 	BtBaseImagePopup2 	button;        
protected static 	Color 		bgColor  = new Color(255,255,204);
public				int			dx = 8, dy = 5;

							PanelImage2 (Image img, BtBaseImagePopup2 b)
							{  
								image  = img;
								button = b; 
							}

public 				void 		paint 					(Graphics gc) 
					{
						gc.setColor (bgColor);
						gc.fillRect (1,1, size().width-2, size().height-2);
						gc.setColor (Color.black);
						gc.drawRect (0,0, size().width-1, size().height-1);
						// The name is drawn before the image, so the image covers it where they
						// overlap; it is given a y 8 pixels above the bottom.
						button.drawName (gc, size().width, size().height - 8);										
						if (image != null) {
							gc.drawImage 	(image, dx + (size().width -121)/2, dy, this); 
							gc.setColor(BtBase.blackPen);
							button.drawIndex (gc, dx, dy);		
							gc.setColor(BtBase.penEmpty);
							if (button.posA_x 	!= -1) button.drawAlpha     (gc,button.posA_x+dx, button.posA_y+dy);
							if (button.posL_x1 	!= -1) gc.drawLine (button.posL_x1 +dx, button.posL_y1 +dy, 
																button.posL_x2 +dx, button.posL_y2 +dy);
						}
					}
};
