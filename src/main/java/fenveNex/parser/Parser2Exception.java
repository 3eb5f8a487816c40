/*
 * Checked exception that carries a syntax error message; both printStackTrace overloads print
 * nothing.
 */
package fenveNex.parser;

import java.io.PrintStream;

class Parser2Exception extends Exception {
  String error;
  public Parser2Exception (String error) {this.error = error;}
  public String getMessage () {return this.error;}
  public void printStackTrace () {}
  public void printStackTrace (PrintStream stream) {}
}
