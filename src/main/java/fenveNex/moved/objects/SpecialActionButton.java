/*
 * A button that runs a named action when released. initStep2 stores the "specialAction" value, and
 * mouseReleased hands a call built from it to Parser.eval.
 */
package fenveNex.moved.objects;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.Scene;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;

public class SpecialActionButton extends Button
{
  protected String theActionStr;

  public void setAction(String action)
  {theActionStr = action;}

  public String getAction()
  {return theActionStr;}

  public void initStep2(ElementParameters ep, SceneParameters sp, Scene s)
  {
    setAction((String)ep.get("specialAction"));
    super.initStep2(ep, sp, s);
  }
 
  // Evaluates "page.name.action()" in the containing panel
  public void mouseReleased(MouseEvent me)
  {
    // Outside a panel the release does nothing.
    if(scene.isInPanel())
    {
      PanelApplet panel = (PanelApplet)scene.getParentContainer();
      String window = panel.myPage;
      String magicName = panel.myName;
      // For example, page "p", name "m" and action "go" give "p.m.go()".
      String cmd = window + "." + magicName + "." + theActionStr + "()";
      Parser.eval(window, panel.myMagic, magicName, cmd);
    }
  }
}
