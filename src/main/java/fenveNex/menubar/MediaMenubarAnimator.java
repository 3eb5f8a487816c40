/*
 * Routes button creation to ParseBtAnimator, handing it this menubar's MenuBar, itself and
 * offGraphics.
 */
package fenveNex.menubar;

import java.awt.Dimension;

public class MediaMenubarAnimator extends MediaMenubar
{
	protected 	Dimension		CreateAttrMenu 	
						(String type, String par)		
					{
			   			return ParseBtAnimator.CreateAttrMenu(type, par, 
			   				MenuBar, this, offGraphics);
			   		}
};
