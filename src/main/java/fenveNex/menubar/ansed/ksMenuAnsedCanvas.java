/*
 * Menu canvas for this menu bar. It sets the shared BtBase pen colours when built with a target,
 * and hands attribute-menu layout to ParseBtAnsed.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ParseBtAnsed;
import fenveNex.menubar.ksMenuCanvas;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Dimension;

public class ksMenuAnsedCanvas extends ksMenuCanvas
  {
    /**
     * Leaves the shared pens as they are.
     */
    public ksMenuAnsedCanvas() {}

    public ksMenuAnsedCanvas(ksMenubar target)
      {
        super(target);
        // These are static BtBase fields, so the colours apply to every button in the program, not
        // just this canvas.
        BtBase.penSelection = Color.red;
        BtBase.penEmpty =Color.blue; 
        BtBase.blackPen = Color.black; 
      }
    protected Dimension CreateAttrMenu(String Elems, String WHs)
      {

        // Passes the element and size strings with the menu bar, the menu and this canvas's
        // Graphics. The returned Dimension is handed back unchanged. AWT gives a null Graphics
        // while the canvas is not displayable.
        Dimension wh = ParseBtAnsed.CreateAttrMenu(
          Elems,
          WHs,
          MenuBar,
          theMenu,
          getGraphics());
         
        return wh;
      }
       
  }
