/*
 * Routes button creation to ParseBtPloted, passing its MenuBar, itself and offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarPloted extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
			{
			   			return ParseBtPloted.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			}
};
