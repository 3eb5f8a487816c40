package fenveNex.menubar.ploted;

import fenveNex.menubar.ParseBtPloted;
import fenveNex.menubar.ksMenuCanvas;
import fenveNex.menubar.ksMenubar;

import java.awt.Dimension;

/** Canvas for the plot menu; overrides the attribute-menu creation of its parent. */

public class ksMenuPlotedCanvas extends ksMenuCanvas {

	public ksMenuPlotedCanvas() {

	}

	public ksMenuPlotedCanvas( ksMenubar parent) {
		super(parent);
	}


	protected Dimension CreateAttrMenu( String analyPars, String fileName ) {
		// Builds the attribute menu with ParseBtPloted, using the menu bar, the current menu and
		// this canvas's Graphics.
		return ParseBtPloted.CreateAttrMenu( analyPars, fileName, MenuBar, theMenu, getGraphics() );
	}

}
