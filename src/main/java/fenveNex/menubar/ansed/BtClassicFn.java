/*
 * Menu button whose face is its stored function name, drawn by the inherited endPaintString2.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtClassicFn extends BtBaseAnsed
{
  protected String         fnName;
  
  public BtClassicFn (ksMenubar theMenu, String Name, int Tag, String fnName)
  {
    super (theMenu, Name, Tag, 1.50);
    
    this.fnName = fnName;
  }
  
  public void endPaint (Graphics g)
  {
    endPaintString2 (g, fnName);
  }
}
