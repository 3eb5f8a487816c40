package fenveNex.tree;

import java.util.NoSuchElementException;

/**
 * This class implements an extended tokenizer where a backslash escapes the following character.
 */
public class TokenizerExtend {
// DATAS

  /**
   * The tokenized string.
   */
  protected String str;
  /**
   * The returnTokens flag.
   */
  protected boolean returnTokens;
  /**
   * The delimiters.
   */
  protected String delim;
  /**
   * The current position index.
   */
  protected int index;
  /**
   * The next token.
   */
  protected String next;

// CONNEXION

  public TokenizerExtend(String str, String delim, boolean returnTokens) {
    this.str= str;
    this.returnTokens= returnTokens;
    this.delim= delim;
    index= 0;
    // Prefetches the first token so hasMoreTokens is already correct before any call; a null str
    // throws here.
    forward();
  }

  public String nextToken() {
    if(hasMoreTokens()==false) throw new NoSuchElementException();
    String toRet= next;
    forward();
    return toRet;
    }

  public boolean hasMoreTokens() {
    if(next==null) return false;
    else return true;
    }
// AUXILIARY FUNCTIONS

  /**
   * Returns true if the @param pos-th character in str is a delimiter.
   */
  protected boolean isDelim(int pos) {
    if(delim.indexOf(str.charAt(pos))==-1) return false;
    else return true;
    }

  /**
   * Moves the tokenizer to the next position (forward one step).
   */
  protected void forward() {
    // At the end of the string a null next is what makes hasMoreTokens return false.
    if(index==str.length()) { next= null; return; }

    int previousIndex= index;
    while(index<str.length()
        && isDelim(index)==false) {
      index++;
      // A backslash also skips the character after it, so an escaped delimiter stays inside the
      // token; a backslash at the very end is kept.
      if(str.charAt(index-1)=='\\' && index<str.length()) index++;
      }

    if(index==previousIndex && isDelim(previousIndex)==true) {
      // current character is a delimiter
      index++;
      // With returnTokens false each delimiter is dropped and the scan recurses, once per
      // consecutive delimiter.
      if(returnTokens==true) { next= str.substring(previousIndex,index); return; }
      else { forward(); return; }
      }
    
    else next= str.substring(previousIndex,index);

    // remove the escape characters before returning the next token
    int mark= next.indexOf('\\');
    if(mark==-1) return;

    // Each backslash is removed and the character after it kept: the token a\,b becomes a,b, and a
    // doubled backslash becomes a single one.
    StringBuffer toRet= new StringBuffer(next.length()-1);
    while(mark!=-1) {
      if(mark!=0) toRet.append(next.substring(0,mark));
      next= next.substring(mark+1);
      mark= next.indexOf('\\');
      if(mark==0) {
        toRet.append('\\');
        next= next.substring(mark+1);
        mark= next.indexOf('\\');
        }
      }

    toRet.append(next);
    next= toRet.toString();
    
    return;
    }
  }
