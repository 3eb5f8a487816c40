/*
 * Menu canvas for the animator menubar that hands attribute-menu creation to ParseBtAnimator.
 */
package fenveNex.menubar.animator;

import fenveNex.menubar.ParseBtAnimator;
import fenveNex.menubar.ksMenuCanvas;
import fenveNex.menubar.ksMenubar;

import java.awt.Dimension;

class ksMenuAnimatorCanvas extends ksMenuCanvas {
    public ksMenuAnimatorCanvas() {
        super();
        }
public ksMenuAnimatorCanvas(ksMenubar me) {
        super(me);
        }

protected Dimension CreateAttrMenu(String name, String arg) {
        // Passes the canvas's own getGraphics(), which AWT returns as null while the component is
        // not displayable, so the parser must handle that.
        return ParseBtAnimator.CreateAttrMenu(name,arg,MenuBar,theMenu,getGraphics());
        }
    }
