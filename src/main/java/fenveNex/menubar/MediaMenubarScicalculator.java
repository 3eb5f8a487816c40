/*
 * Routes button creation to ParseBtScicalculator, handing it this menubar's MenuBar, itself and
 * offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarScicalculator extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
					{
			   			return ParseBtScicalculator.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			   		}
};
