/*
 * Evaluates an arithmetic expression by recursive descent: processEquation parses one sum and then
 * checks that no text remains. Each grammar level calls the next tighter one (sum, then product,
 * then factor, then number). All of them share the cursor pos, and each advances it past what it
 * consumes.
 */
package fenveNex.moved.parser;

/**
 * Evaluates the numeric expressions of the scene text: numbers (also written as 1.0E7), + - * /,
 * signs and parentheses, with * and / binding tighter than + and -, left to right.
 */
public class MathParser {

  private String expr;
  private int pos;

  private MathParser(String expr){
    this.expr = expr;
    this.pos = 0;
  }

  /**
   * Throws NumberFormatException when the text is not a complete expression.
   */
  public static double processEquation(String equation){
    MathParser parser = new MathParser(equation);
    double value = parser.parseSum();
    parser.skipBlanks();
    // Trailing text such as "2 3" ends parseSum after 2, so this check is what rejects it.
    if(parser.pos < parser.expr.length())
      throw new NumberFormatException("unexpected '"+parser.expr.charAt(parser.pos)+"' in expression "+equation);
    return value;
  }

  private void skipBlanks(){
    while(pos < expr.length() && Character.isWhitespace(expr.charAt(pos)))
      pos++;
  }

  private char peek(){
    skipBlanks();
    // 0 at the end of the text matches no operator, so the loops in parseSum and parseProduct
    // stop.
    return (pos < expr.length()) ? expr.charAt(pos) : 0;
  }

  // sum := product (('+'|'-') product)*
  private double parseSum(){
    double value = parseProduct();
    // Each new product is folded into the running value, so "8-2-1" gives (8-2)-1 = 5.
    while(true){
      char c = peek();
      if(c == '+'){
        pos++;
        value += parseProduct();
      }
      else if(c == '-'){
        pos++;
        value -= parseProduct();
      }
      else
        return value;
    }
  }

  // product := factor (('*'|'/') factor)*
  private double parseProduct(){
    double value = parseFactor();
    while(true){
      char c = peek();
      if(c == '*'){
        pos++;
        value *= parseFactor();
      }
      else if(c == '/'){
        pos++;
        value /= parseFactor();
      }
      else
        return value;
    }
  }

  // factor := ('+'|'-') factor | '(' sum ')' | number
  private double parseFactor(){
    char c = peek();
    // Signs recurse, so "--3" gives 3 and "-(2)" gives -2.
    if(c == '-'){
      pos++;
      return -parseFactor();
    }
    if(c == '+'){
      pos++;
      return parseFactor();
    }
    if(c == '('){
      pos++;
      double value = parseSum();
      if(peek() != ')')
        throw new NumberFormatException("')' missing in expression "+expr);
      pos++;
      return value;
    }
    return parseNumber();
  }

  private double parseNumber(){
    int start = pos;
    while(pos < expr.length() && (Character.isDigit(expr.charAt(pos)) || expr.charAt(pos) == '.'))
      pos++;
    // exponent, as Double.toString writes it
    if(pos > start && pos < expr.length() && (expr.charAt(pos) == 'E' || expr.charAt(pos) == 'e')){
      // mark rewinds pos when the E has no digits after it: "2E" yields 2 and leaves 'E', which
      // processEquation then rejects.
      int mark = pos;
      pos++;
      if(pos < expr.length() && (expr.charAt(pos) == '-' || expr.charAt(pos) == '+'))
        pos++;
      if(pos < expr.length() && Character.isDigit(expr.charAt(pos))){
        while(pos < expr.length() && Character.isDigit(expr.charAt(pos)))
          pos++;
      }
      else
        pos = mark;
    }
    if(pos == start)
      throw new NumberFormatException("number expected in expression "+expr);
    // Digits and dots are gathered freely, so "1.2.3" reaches parseDouble, which throws
    // NumberFormatException itself.
    return Double.parseDouble(expr.substring(start, pos));
  }
}
