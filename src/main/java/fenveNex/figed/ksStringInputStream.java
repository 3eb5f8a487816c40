/*
 * Reads a char array as a byte stream and exposes its current read position.
 */
package fenveNex.figed;

import java.io.StringBufferInputStream;

public class ksStringInputStream extends StringBufferInputStream
{
  public ksStringInputStream(char[] str)
  {
    super(new String(str));
  }

  public int GetPos()
  {
    return pos;
  }
}
