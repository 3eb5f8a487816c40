/*
 * Owner of LightSimpleButtons, asked to repaint and told when one is activated.
 */
package fenveNex.toolkit;

public interface LightSimpleButtonListener
{
  void repaint ();
  void actionButton (LightSimpleButton ref);
}
