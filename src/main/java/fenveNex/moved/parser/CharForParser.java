package fenveNex.moved.parser;

/**
 * define all the char used inside the Parser.
 * 
 */
public class CharForParser {
	/* string */
	public static final char OPEN_STRING = '\'';
	/**
	 * Both quote characters are the same, so a string token opens and closes on a single quote and
	 * an embedded quote needs ESCAPE_CHAR.
	 */
	public static final char CLOSE_STRING = '\'';
	/* reference */
	public static final char REFERENCE = ':';
	public static final char ESCAPE_CHAR = '\\';

}
