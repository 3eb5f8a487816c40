/*
 * Routes button creation to ParseBtMedia, passing its MenuBar, itself and offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarMedia extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
			{
			   			return ParseBtMedia.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			}
};
