/*
 * Builds animator menu buttons by type name, adding a start or stop Bt to the given menu.
 */
package fenveNex.menubar;

import java.awt.Dimension;
import java.awt.Graphics;

public class ParseBtAnimator
{
//=============================================
//	create & add button to menu
//=============================================
public static  Dimension		CreateAttrMenu 	(String type, String par, 
								BtMenu theMenu, ksMenubar menubar, Graphics gc)
			{
				BtBase bt = null;

				if 		(type.equals("start"))
					theMenu.Add(bt = new Bt(menubar, "start", 2020, gc));	
				else if (type.equals("stop"))	
					theMenu.Add(bt = new Bt(menubar, "stop" , 2021, gc));	
									
				// Unknown types add nothing and yield a 0 by 0 size; par is ignored.
				if (bt != null) return new Dimension(bt.GetW(),bt.GetH());
				else 			return new Dimension(0,0);
			}
};
