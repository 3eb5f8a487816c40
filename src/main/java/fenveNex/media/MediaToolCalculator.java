package fenveNex.media;

import java.util.Vector;

public class MediaToolCalculator { 

	private final static int START = 1;
	private final static int IN_NUMBER = 2;

	private final static double OVERFLOW = 1000000000000000.;
	public final static String ERROR_SY = "syntax error";
	public final static String ERROR_OF = "overflow";
	Vector tokens; // Vector of objects of type Expression
	int position; // Position in string to read characters in.
	int token_position; // Position in Vector tokens while
	// parsing the string.

	String in; 

	public MediaToolCalculator () {}

	MediaToolCalculator (String in) {
		tokens = new Vector();
		position = 0;
		token_position = 0;
		this.in = in;
	}

	/**  Evaluate given input string.
	 * @param calcStr: the String to be evaluated to a number.
	 * @return the evaluated number as a double
	 */
	public static double Eval (String calcStr) throws Throwable
	{            
		MediaToolCalculator ds = new MediaToolCalculator(calcStr);
		Expression tree = ds.parse();
		tree = tree.checkTree();
		return tree.eval();
	}

	/** Check if a double exceeds the overflow limits.
	 * @param arg
	 * @throws Throwable if arg bigger than limit, or smaller than - limit
	 */
	public static void checkOverFlow (double arg) throws Throwable
	{
		if ( arg > OVERFLOW  ||  arg < -OVERFLOW)
			throw new Throwable (MediaToolCalculator.ERROR_OF);
	}

	/* METHODs TO PARSE THE INPUT and convert into Expression tree ************************************** */

	Expression parse() throws Throwable
	{
		read_tokens();
		return read_expr();
	}

	void read_tokens() throws Throwable
	{
		Expression aktTok;
		do
		{
			aktTok = parse_next_token();
			// The end marker is stored too, since lookAhead relies on it being the last element.
			tokens.addElement (aktTok);
		} while (aktTok.type != -1); // -1: end of input
	}

	// Token types: -1 end of input, 1 plus, 2 minus, 3 mul, 4 div,
	// 5 opening bracket, 6 closing bracket, 7 bracketed expression, 8 number
	Expression parse_next_token() throws Throwable
	{
		char aktC;
		int state = START;
		StringBuffer num = new StringBuffer();

		while(true)
		{
			aktC = nextChar ();
			switch (state)
			{
			case START:
				// lookChar returns 0 past the end of the string, so a literal NUL character in the
				// input also ends tokenizing.
				if (aktC == 0)
					return newOperator(-1);
				if (blank (aktC)) // skip leading blanks
					break;
				// A number may start with a point, so ".5" is accepted as 0.5.
				if (isDigit (aktC) || (aktC == '.' ))
				{
					num.append (aktC);
					state = IN_NUMBER;
					break;
				}

				switch (aktC)
				{
				case '+' : return newOperator(1);
				case '-': return newOperator(2);
				case '*': return newOperator(3);
				case '/':return newOperator(4);
				case '(' : return newOperator(5);
				case ')' : return newOperator(6);
				default: throw new Throwable (MediaToolCalculator.ERROR_SY);
				}
			case IN_NUMBER :
				// Once a number has started, commas, 'E', and a sign directly after 'E' stay in
				// the token, so "1,000" and "2E-3" are read as one number; the string is checked
				// only later by Double.valueOf.
				if (isDigit (aktC) || (aktC == '.' ) || (aktC == ',') || (aktC == 'E') || ((num.length() != 0) &&  (num.charAt(num.length() - 1) == 'E') && ((aktC == '+') || (aktC == '-'))) )
				{
					num.append (aktC);
					break;
				}
				else
				{
					// The character that ended the number belongs to the next token, so the
					// position is stepped back before returning.
					backChar();
					return newNumber(num.toString());
				}
			}
		}
	}

	char lookChar()
	{
		// Returns 0 when the position lies outside the input.
		if (position < 0 | position >= in.length()){
			return 0;	
		} else {
			return in.charAt(position);
		}
	}

	char nextChar()
	{
		char ret = lookChar();
		position++;
		return ret;
	}

	void backChar()
	{
		position--;
	}

	boolean blank(char c)
	{
		if (c == ' ' || c == '\t' || c == '\n')
			return true;
		return false;
	}

	boolean isDigit (char c)
	{
		if (c >= '0' && c <= '9')
			return true;
		return false;
	}

	Expression newOperator(int OpType)
	{
		return new Expression(OpType, null, null);
	}

	Expression newNumber(String num) throws Throwable
	{
		Double dval;

		String ns = MediaTools.removeCommas(num);

		try
		{
			dval = Double.valueOf(ns);
		}
		catch (Throwable e)
		{
			// Any parse failure, including a lone "." or "1E", is reported as the same syntax
			// error as a bad operator.
			throw new Throwable (MediaToolCalculator.ERROR_SY); //NumberFormatException
		}
		// Literals beyond plus or minus 1e15 are rejected at tokenizing, before any evaluation.
		checkOverFlow (dval.doubleValue());
		return new Expression (8, dval, null);
	}

	/*
for AUTOMATEN
Expr -> Ma VZ Expr
|
Ma

VZ -> + | -

Ma -> K VZ Ma
|
K MulDiv Ma
|
K

MulDiv -> * | /

K -> Num
|
$ VZ K
|
( Expr )
    */

	//***  Expr -> Ma VZ Expr   |   Ma
	//***  "Expr -> Ma [VZ Expr]"
	Expression read_expr() throws Throwable
	{
		Expression ret;
		ret = read_math_expr();
		// Tokens left over after a full expression, such as a stray ")", make the whole input a
		// syntax error.
		if (lookAhead(1).type == -1)
			return ret;
		else
			throw new Throwable (MediaToolCalculator.ERROR_SY);
	}

	//***  Ma -> K VZ Ma   |   K MulDiv Ma   | K
	//***  "Ma > K [VZ Ma | MulDiv Ma]"

	Expression read_math_expr() throws Throwable {
		Expression result;
		Expression element = read_mult_result();
		if (element == null) {
			return element;
		} else {
			result = element;
		}
		Expression op;
		from_vz_ma: while (true) {
			op = lookAhead(1);
			switch (op.type) {
			case 1:
			case 2:
				readToken();
				element = read_mult_result();
				// A trailing operator with nothing after it, as in "3+", is dropped rather than
				// reported.
				if (element == null) {
					return result;
				} else {
					// Plus and minus fold leftward here, so "5-2-1" builds (5-2)-1 and gives 2.
					result = new Expression(op.type, result, element);
					continue from_vz_ma;
				}
			default:
				return result;
			}
		}
	}

	//***  K -> Num   |   $ VZ K   |  ( Expr )
	//***  "K -> Z1 [* Z1]"

	Expression read_mult_result () throws Throwable
	{
		Expression left_op ;
		Expression mul_op  ;
		Expression right_op;

		left_op = read_signed_parentasis_result();
		mul_op = lookAhead(1);
		right_op = read_mult_result_end();

		// Folding each new operand onto the result so far makes * and / group to the left, so
		// "8/4/2" builds (8/4)/2 and gives 1.
		while (right_op != null) {
			left_op = new Expression (mul_op.type, left_op, right_op);
			mul_op = lookAhead(1);
			right_op = read_mult_result_end();
		}
		return left_op;
	}

	Expression read_mult_result_end() throws Throwable	   {
		Expression mul_op ;
		mul_op = lookAhead(1);
		switch (mul_op.type)
		{

		case 3:
		case 4:
			readToken();
			return read_signed_parentasis_result();

		default:
			return null;

		}
	}

	Expression read_signed_parentasis_result () throws Throwable	   {
		Expression minus ;

		minus = lookAhead(1);
		switch (minus.type)
		{

		case 1:
		case 2:
			readToken();
			// A unary sign becomes a binary operation with a zero left operand, so "-3" parses as
			// 0 - 3 and "--3" as 0 - (0 - 3).
			return new Expression (minus.type,
					new Expression(8, new Double(0.), null),
					read_signed_parentasis_result());
		default:
			return read_parentasis_result();
		}
	}

	Expression read_parentasis_result() throws Throwable {
		Expression ret;
		switch (lookAhead(1).type) {

		case 5:
			readToken();
			ret = new Expression(7, read_math_expr(), null);
			if (lookAhead(1).type == 6) {
				readToken();
				return ret;
			} else
				throw new Throwable(MediaToolCalculator.ERROR_SY);

		case 8:
			return readToken();

		case -1:
			// Returning null lets an empty input or empty brackets reach callers, which treat null
			// as "no operand".
			return null;

		default:
			throw new Throwable(MediaToolCalculator.ERROR_SY);

		}

	}

	//***  "ExprEnd -> [+ Expr | - Expr | Eps]"
	Expression read_math_expr_end() throws Throwable
	{
		Expression op;
		op = lookAhead(1);
		switch (op.type)
		{

		case 1:
		case 2:
			readToken();
			return read_math_expr();

		default:
			return null;
		}
	}

	Expression readToken()
	{
		Expression ret;
		ret = lookAhead(1);
		token_position++;
		// Clamping keeps the cursor on the end-of-input token, so repeated reads past the end keep
		// returning type -1 instead of running off the Vector.
		if (token_position >= tokens.size()) token_position = tokens.size()-1;
		return ret;
	}

	Expression lookAhead(int val)
	{
		int pos = token_position + val - 1;
		// Any lookahead past the end yields the final token, which read_tokens guarantees is the
		// type -1 end marker.
		if (pos >= tokens.size()) pos = tokens.size()-1;
		return (Expression)tokens.elementAt(pos);
	}

}
