/*
 * A recursive-descent parser that turns a statement string into an St tree. Each call reads one
 * token and decides by its first character. Quoted text becomes a string, translated through daddy
 * when available. A single symbol character becomes a letter, "[name]" becomes a variable and a
 * leading digit becomes a number. A name followed by "(" becomes a one-operand node, and a bare
 * name becomes a leaf of that type. A parenthesized expression may be followed by an operator and
 * a right side to form a two-operand node.
 */
package fenveNex.proofed;

/**
 * Parsing statement store in a string
 */
class StParser {

  private static String NUMBERS = "0123456789";
  private static String ABCD = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"+
        "+-*/=<>^|&_!";

  public static St parseStatement(MediaProofedInterface daddy, String stat) {
		// Null or empty input yields an empty leaf without tokenizing.
		if ((stat == null)||(stat.length() == 0)) return new St0(daddy);
    return parseTokens(daddy, new StTokenizer(stat));
  }

	/**
	 * parse tokens
	 */
  public static St parseTokens(MediaProofedInterface daddy,
    StTokenizer sT){
    String token1;
		try {
			token1 = sT.nextToken();
			String token = token1.substring(0,1);
			if (token.equals("'")) {
				String text = sT.nextToken();
				token1 = text;
				if (daddy != null) token1 = daddy.translateText(text);
				St t = new St0(daddy,St.St0_STRING,token1);
				// The text counts as translated only when translateText returned a different
				// object, because the check compares references.
				if (token1 != text) t.english = true;
				sT.nextToken();//"'"
				return t;
			}
			// Any one-character token from the symbol list becomes a letter before the other
			// checks, so a lone "+" is read as a letter.
			if ((token1.length() == 1)&&(ABCD.indexOf(token1) != -1))
					return new St0(daddy, St.St0_LETTER, token1);
      if (token.equals("[")) {
        String token2 = sT.nextToken();
        St t = new St0(daddy, St.St0_VAR,token2);
        sT.nextToken();//"]"
        return t;
      }
			if (NUMBERS.indexOf(token) != -1) {
				// The whole token is parsed as a double; a malformed number throws and ends up as
				// an empty leaf.
				return new St0(daddy, St.St0_NUMBER,
					(new Double(token1).doubleValue()));
			}
			if (ABCD.indexOf(token) != -1) {
				if (sT.hasMoreTokens()) {
					String n = sT.nextToken();
					// A name directly followed by "(" is an operator call; otherwise the token
					// read ahead is pushed back for the caller.
					if (n.substring(0,1).equals("(")) {
						St t = parseTokens(daddy, sT);
						sT.nextToken();//")"
						return new St1(daddy, St.stringToType(token1),t);
					} else sT.pushToken();
				}
				return new St0(daddy, St.stringToType(token1));
			}
			if (token.equals("(")) {
				St t = parseTokens(daddy, sT);
				sT.nextToken();//")"
				if (sT.hasMoreTokens()) {
					String nex1 = sT.nextToken();
					String nex = nex1.substring(0,1);
					// The right side is parsed from the next token onward, so "(a)+(b)+(c)" groups
					// as a+((b)+(c)).
					if (ABCD.indexOf(nex) != -1) {
						St u = parseTokens(daddy, sT);
						return new St2(daddy, St.stringToType(nex1),t, u);
					} else sT.pushToken();
				}
				return t;
			}
		}catch (Exception ee) {
		}
		// Reached when no branch matched or when any exception, such as running out of tokens, was
		// caught above.
		return new St0(daddy);
  }
}
