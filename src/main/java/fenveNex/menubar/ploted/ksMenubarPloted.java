/*
 * Builds a menu bar that adds a ksMenuPlotedCanvas, linked back to this bar, under the name
 * Center.
 */
package fenveNex.menubar.ploted;

import fenveNex.menubar.ksMenubar;

/** Plot-menuBar med plot-menubutons. */

public class ksMenubarPloted extends ksMenubar {

	/** Konstruktor. */
	public ksMenubarPloted() {
		super();
		menuCanvas = new ksMenuPlotedCanvas( this );
		add( "Center", menuCanvas );
	}

}
