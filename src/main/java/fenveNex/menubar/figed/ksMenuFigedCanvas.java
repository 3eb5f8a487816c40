package fenveNex.menubar.figed;

import fenveNex.menubar.ParseBtFiged;
import fenveNex.menubar.ksMenuCanvas;
import fenveNex.menubar.ksMenubar;

import java.awt.Dimension;

/** Canvas for the figure-editor menu; builds its attribute menu with ParseBtFiged. */
class ksMenuFigedCanvas extends ksMenuCanvas {

	public ksMenuFigedCanvas( ksMenubar parent ) {
		super(parent);
	}

	protected Dimension CreateAttrMenu( String analyPars, String fileName ) {
		// Uses the canvas's current Graphics. AWT's getGraphics() returns null until the component
		// is displayable.
		return ParseBtFiged.CreateAttrMenu( analyPars, fileName, MenuBar, theMenu, getGraphics() );
	}

}
