package fenveNex.menubar.figed;

import fenveNex.menubar.ksMenubar;

/** Figure-editor menu bar: its buttons come from ParseBtFiged. */
public class ksMenubarFiged extends ksMenubar {

	public ksMenubarFiged() {
		super();
		// The canvas is assigned before add, so menuCanvas is set once it is placed.
		menuCanvas = new ksMenuFigedCanvas( this );
		add( "Center", menuCanvas );
	}

}
