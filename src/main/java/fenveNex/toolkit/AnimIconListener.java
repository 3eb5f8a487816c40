/*
 * Callback through which an AnimIcon reports mouse actions as short message strings.
 */
package fenveNex.toolkit;

public interface AnimIconListener
{
  public void actionAnimIcon (AnimIcon ref, String message);
}
