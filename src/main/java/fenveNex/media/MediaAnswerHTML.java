package fenveNex.media;

/** Interface for the feedback method <i>getHtml3Answer()</i>.
*/
public interface MediaAnswerHTML {
  /**
   * Returns this object's answer written as HTML.
   */
  public String getHtml3Answer();
}
