/*
 * Menubar subclass whose scroll-bar update hook does nothing.
 */
package fenveNex.figed;

import fenveNex.menubar.figed.ksMenubarFiged;

public class ksMenubarTools extends ksMenubarFiged
{
	
	public ksMenubarTools()
	{
		super();
		
	}
	
	public void changeScrollbar()
	{
	}
	
}
