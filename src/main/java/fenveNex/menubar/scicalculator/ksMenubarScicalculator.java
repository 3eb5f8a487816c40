/*
 * After base setup and button colours, installs a ksMenuScicalculatorCanvas. It is placed
 * absolutely and made 2 pixels wider than the bar when noBorderLayout is "true" in any case;
 * otherwise it is added at the centre.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

public class ksMenubarScicalculator extends ksMenubar {

  public void init() {
    super.init();
    BtBase.initColors();
    menuCanvas = new ksMenuScicalculatorCanvas(this);
    if( getParameter( "noBorderLayout" ) !=null
	&& getParameter( "noBorderLayout" ).equalsIgnoreCase( "true" ) )
      {  setLayout( null );
	add(menuCanvas);
	menuCanvas.resize( getSize().width + 2, getSize().height ); 
      }
    else {
      add("Center", menuCanvas);
    }
  }

}
