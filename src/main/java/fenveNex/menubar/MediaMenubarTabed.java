/*
 * Routes button creation to ParseBtTabed, passing its MenuBar, itself and offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarTabed extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
			{
			   			return ParseBtTabed.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			}
};
