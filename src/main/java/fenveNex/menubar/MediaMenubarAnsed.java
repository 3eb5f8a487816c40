/*
 * Routes button creation to ParseBtAnsed, handing it this menubar's MenuBar, itself and
 * offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarAnsed extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
				{
			   			return ParseBtAnsed.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);	   			
			   	}
};
