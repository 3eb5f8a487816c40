/*
 * A menu canvas whose attribute menus are built by ParseBtScicalculator from the menubar, the menu
 * and this canvas's current Graphics.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.ParseBtScicalculator;
import fenveNex.menubar.ksMenuCanvas;
import fenveNex.menubar.ksMenubar;

import java.awt.Dimension;

public class ksMenuScicalculatorCanvas extends ksMenuCanvas
{

  public ksMenuScicalculatorCanvas(){
    super();
  }

  public ksMenuScicalculatorCanvas(ksMenubar mb){
    super(mb);
  }

  protected Dimension CreateAttrMenu(String JustText, String attrName) {
    return( ParseBtScicalculator.CreateAttrMenu(JustText, attrName, MenuBar, theMenu, getGraphics()) );
  }

}
