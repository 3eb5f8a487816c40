package fenveNex.tools;

import java.util.Vector;

/**
 * A symbol with the text shown for it, written "symbol(value)", e.g. "tmp(tmp)". A list of them
 * is written one after the other, optionally separated by commas, semicolons or blanks:
 * "x2(x squared),sqrt(square root)". Two SymbolValues are equal when their symbols are.
 */
public class SymbolValue
{
  public String symbol;
  public String value;

  public SymbolValue() {
       symbol = "";
       value = "";
     }

  public SymbolValue(String symbol, String value) {
       this.symbol = symbol;
       this.value = value;
     }

  /**
   * Reads "symbol(value)"; a text without parentheses is both symbol and value.
   */
  public SymbolValue(String s) {
       int open = s.indexOf('(');
       // The last ')' closes the value, so a value may hold parentheses: "f(g(x))" gives symbol
       // "f" and value "g(x)". A ')' before the first '(' makes the whole trimmed text both symbol
       // and value.
       int close = s.lastIndexOf(')');
       if (open < 0 || close < open) {
	 symbol = s.trim();
	 value = symbol;
       } else {
	 symbol = s.substring(0, open).trim();
	 value = s.substring(open + 1, close);
       }
     }

  /**
   * Reads a list of "symbol(value)" entries; null gives null.
   */
  public static Vector decodeVector(String s) {
       if (s == null)
	 return null;
       Vector v = new Vector(8, 8);
       int n = s.length();
       int i = 0;
       while (i < n) {
	 // skip the separators
	 while (i < n && ", ;\t\r\n".indexOf(s.charAt(i)) >= 0)
	   i++;
	 if (i >= n)
	   break;
	 int start = i;
	 // A blank does not end a symbol; only '(', a comma, a semicolon or a line break do, so "sq
	 // root(x)" gives the symbol "sq root".
	 while (i < n && s.charAt(i) != '(' && ",;\r\n".indexOf(s.charAt(i)) < 0)
	   i++;
	 if (i < n && s.charAt(i) == '(') {
	   // the value runs to the matching parenthesis
	   int depth = 0;
	   // Nested parentheses are counted; if they never balance, the entry runs to the end of the
	   // text.
	   for (; i < n; i++) {
	     char c = s.charAt(i);
	     if (c == '(')
	       depth++;
	     else if (c == ')' && --depth == 0) {
	       i++;
	       break;
	     }
	   }
	 }
	 v.addElement(new SymbolValue(s.substring(start, i)));
       }
       return v;
     }

  /**
   * Only the symbol is compared, so Vector.contains or indexOf finds an entry whatever its value;
   * hashCode follows the same rule.
   */
  public boolean equals(Object o) {
       if (!(o instanceof SymbolValue))
	 return false;
       return symbol.equals(((SymbolValue) o).symbol);
     }

  public int hashCode() {
       return symbol.hashCode();
     }

  public String toString() {
       return symbol + "(" + value + ")";
     }
}
