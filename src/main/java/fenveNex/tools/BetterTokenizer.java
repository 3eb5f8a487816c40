package fenveNex.tools;

import java.util.StringTokenizer;

/*
 * This tokenizer returns also separators as tokens
 * and allows escaping of delimeters e.g."separator text" should be tokens separator and text
 * not "separator and text" ... so escape sequence is escape of separator
 */

public class BetterTokenizer extends StringTokenizer
{
	private String nEscape;
	private String nDelim; 
	private boolean nReturnTokens;
	private String token; 
	
	public BetterTokenizer(String str, String delim, String escape, boolean returnTokens) {
		// Delimiters are always returned by the parent so escape characters can be seen and glued
		// back; nReturnTokens is kept but not read here.
		super(str, delim, true); // return delimeters
		nReturnTokens = returnTokens;
		nEscape = escape;
		nDelim = delim;
	}
	
	public BetterTokenizer(String str, String delim, String escape) {
		this(str, delim, escape, false);
	}

	public String nextTokenEscape(){
		return nextTokenEscapePrivate();
	}
	
	private String nextTokenEscapePrivate() {
		String retToken;
		
		// Delimiter set grows to include escapes, so an escape character ends a plain token.
		if (token == null)
			retToken = nextToken(nDelim+nEscape);
		else {
			retToken = token;
			token = null;
		}
		
		// now check if the following token is an escape
		if (!hasMoreTokens())
			return retToken;
		
		// Lookahead token is held in the field and handed out first on the next call.
		token = nextToken();
		
		// An escape token starts a quoted run: escape, inner text, closing escape, then whatever
		// follows, all joined into one token.
		if (nEscape.indexOf(token.charAt(0)) >= 0) {
			retToken += token;
			
			// get the text after the escape character
			if (super.hasMoreTokens())
				retToken += nextToken(nEscape);
			
			// clear the lookahead token
			token = null;
			
			// get escape character
			if (hasMoreTokens())
				retToken += nextToken(nEscape);
			
			// get next token
			if (hasMoreTokens())
				retToken += nextTokenEscapePrivate();
		}
		
		return retToken;
	}

	/**
	 * Must count the held lookahead, or the last token would be lost.
	 */
	public boolean hasMoreTokens() {
		if ((token != null) || (super.hasMoreTokens()))
			return true;
		else
			return false;
	}
}
