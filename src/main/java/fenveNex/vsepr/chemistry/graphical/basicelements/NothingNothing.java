/*
 * A bare AWT Component, used only for its createImage factory.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import java.awt.Component;

class NothingNothing extends Component{
 public NothingNothing(){
  super();
 }
}
