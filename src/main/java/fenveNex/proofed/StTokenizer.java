package fenveNex.proofed;

import java.util.StringTokenizer;

/**
 * Like StringTokenizer but with possibility to go 
 * back with one token
 */
class StTokenizer extends StringTokenizer {
  
  private boolean _pushToken = false;
  private String _ctoken;


	 public StTokenizer(String s) {
     // Quotes, brackets and parentheses come back as tokens of their own; other text is trimmed
     // and may contain spaces.
     super(s,"'()[]",true);
  }

  /**
   * push token is internal "pointer"
   */
	 public void pushToken() {
      // Only one token can be pushed back: the next call returns the last token read again.
      _pushToken = true;
  }

	 public String nextToken() {
      if (_pushToken) {
        _pushToken = false;
        return _ctoken;
      } else {
        return _ctoken = super.nextToken().trim();
      }
  }

	 public boolean hasMoreTokens() {
      if (_pushToken == true) return true;
      else {
        if (super.hasMoreTokens() == true) return true;
        else return false;
      }
  }
}
