package fenveNex.media;

/**
 * Media objects placed inside a text that take the text's caret: the caret enters them from the
 * left or the right, moves inside them, and the boolean moves return false when it leaves them.
 */
public interface MediaEmbeddable {
    /**
     * Called when the caret comes in from outside the object.
     */
    public void cursorEnterLeft();
    public void cursorEnterRight();
    /**
     * True while the caret stays inside; false tells the caller the caret has left.
     */
    public boolean moveCursorLeft();
    public boolean moveCursorRight();
    public boolean moveCursorUp();
    public boolean moveCursorDown();
    public boolean moveNextTab();
    public boolean moveBackTab();
}
