/*
 * Contract a calculator parser offers: memory state, key input, pasted text.
 */
package fenveNex.calculator;

public interface BaseParser {
  boolean memActive();

  void addInput( int i );

  void paste( String s );

}
