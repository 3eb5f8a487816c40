/*
 * Routes button creation to ParseBtCalculator, handing it this menubar's MenuBar, itself and
 * offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarCalculator extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
			{
			   			return ParseBtCalculator.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			}		
};
