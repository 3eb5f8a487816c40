/*
 * Exposes a calculator's stored values as a Vector; PanelMemory reads it.
 */
package fenveNex.menubar.scicalculator;

import java.util.Vector;

public interface MemoryInterface{
  public Vector getMem();
}
