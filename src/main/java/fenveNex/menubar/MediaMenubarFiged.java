/*
 * Routes button creation to ParseBtFiged, passing its MenuBar, itself and offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarFiged extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
			{
			   			return ParseBtFiged.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			}
};
