package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

/**
 * Text editor page whose content is a doubly linked list of items kept in parallel arrays:
 * _objects holds each item's content and _args holds its fields in _NB_ARGS-wide slots.
 */
public class MessEdPage extends PanelApplet implements Messages, KeyListener,
        MouseListener, MouseMotionListener, FocusListener, AdjustmentListener,
        RepaintListener,

        TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener {
    public MediaDebug _d;

    // offsets of the values kept in _args for each item: item n uses the slots
    // _NB_ARGS * n + offset

    private static int _NB_ARGS;

    private static int _LENGTH;

    private static int _SPACE;

    private static int _FONT_FACE;

    private static int _FONT_SIZE;

    private static int _FONT_STYLE;

    private static int _FONT_COLOR;

    private static int _FONT_BG_COLOR;

    private static int _FONT_DECORATION;

    private static int _MODIFIED;

    private static int _SELECTED;

    private static int _BREAKLINE;

    private static int _PREV;

    private static int _NEXT;

    // items of the text (words, objects, line breaks), linked through _args
    private Object[] _objects;

    /**
     * Item n's fields sit at _args[_NB_ARGS * n + offset]. A _PREV or _NEXT value of -1 marks the
     * list end.
     */
    private int[] _args;

    private int _first;

    /**
     * Head of the free chain, linked through _NEXT. Callers read its _NEXT before allocating,
     * because allocateFirstEmptyItem does not move this index.
     */
    private int _first_empty;

    private int _current_line;

    private int _cursor_current;

    /**
     * Position inside the current item. Values from _LENGTH up to _LENGTH + _SPACE fall in the
     * trailing spaces of a word.
     */
    private int _cursor_pos;

    protected int currentfontface;

    protected int currentfontsize;

    protected int currentfontstyle;

    protected int currentfontdecoration;

    protected int currentfontcolor;

    protected int currentfontbackgroundcolor;

    private boolean _selection_mode = false;

    private int _selection_start_word;

    private int _selection_start_pos;

    private int _selection_stop_word;

    private int _selection_stop_pos;

    private boolean editable = true;

    private boolean sleep = false;

    private boolean needInitUndo = true;

    private boolean pageFormat = false;

    /**
     * Inserts one character at the cursor and moves the cursor past it. Any selection is deleted
     * first. Words are split or new items are created whenever the current font differs from the
     * item being typed into. Nothing is inserted while sleep is set, the page is not editable, or
     * pageFormat is set, but glueAll still runs in every case.
     */
    public void addLetter(char c) {
        _d.debug("addLetter '" + c + "'");
        if (!sleep && editable && !pageFormat) {

            // Marks that the next undo snapshot must be taken afresh after this edit.
            needInitUndo = true;

            //delete selection
            if (_selection_mode) {
                _d.debug("addLetter(): delete selection first");
                delSelection();
                //selection off
                _selection_mode = false;
                // Collapse the selection onto the cursor that delSelection left, so later code
                // sees an empty selection.
                _selection_start_word = _selection_stop_word = _cursor_current;
                _selection_start_pos = _selection_stop_pos = _cursor_pos;
            }

            // case of a space
            if (c == ' ') {
                // Cursor is in the trailing spaces of the current item, at or past its text
                // length.
                if (_objects[_cursor_current] != null
                        && _cursor_pos >= _args[_NB_ARGS * _cursor_current
                                + _LENGTH]) {
                    // Same font as the current item, so the space is absorbed by raising its space
                    // count.
                    if (_args[_NB_ARGS * _cursor_current + _FONT_FACE] == currentfontface
                            && _args[_NB_ARGS * _cursor_current + _FONT_SIZE] == currentfontsize
                            && _args[_NB_ARGS * _cursor_current + _FONT_STYLE] == currentfontstyle
                            && _args[_NB_ARGS * _cursor_current
                                    + _FONT_DECORATION] == currentfontdecoration
                            && _args[_NB_ARGS * _cursor_current + _FONT_COLOR] == currentfontcolor
                            && _args[_NB_ARGS * _cursor_current
                                    + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                        _d
                                .debug("addLetter(): insert space between spaces");
                        _args[_NB_ARGS * _cursor_current + _SPACE]++;
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        _cursor_pos++;
                    } else {
                        _d
                                .debug("addLetter(): insert space between spaces with font change");
                        // w0 is the item being split, w1 the first free item and w2 the free item
                        // after it. w1 receives the tail of the spaces, and the free item after w1
                        // receives the new styled space.
                        int w0 = _cursor_current;
                        int w1 = _first_empty;
                        int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                        // Split the trailing spaces at the cursor. For example, with _LENGTH 3,
                        // _SPACE 4 and _cursor_pos 5, w0 keeps 2 spaces and w1 gets 4 - 2 = 2.
                        int s0 = _args[_NB_ARGS * _cursor_current + _SPACE];
                        //we are at the end of a space
                        _args[_NB_ARGS * _cursor_current + _SPACE] = _cursor_pos
                                - _args[_NB_ARGS * _cursor_current + _LENGTH];

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();
                        _args[_NB_ARGS * _first_empty + _SPACE] = s0
                                - _args[_NB_ARGS * _cursor_current + _SPACE];
                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                        //copy font information form current
                        copyFontLink(_first_empty, _cursor_current);

                        // The second allocation below must take the next free item, so the free
                        // head moves on to w2. _cursor_current is set for the time being only.
                        _cursor_current = _first_empty;
                        _first_empty = w2;
                        _cursor_pos = 0;

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();

                        // This value is overwritten a few lines below; the cursor ends at position
                        // 0 of w1.
                        _cursor_pos = 1;
                        _args[_NB_ARGS * _first_empty + _SPACE] = 1;

                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                        setCurrentFont(_first_empty);

                        // Read the free successor now, before the _NEXT links below are rewritten.
                        int w3 = _args[_NB_ARGS * _first_empty + _NEXT];
                        //insert the new space
                        w2 = w0;
                        _args[_NB_ARGS * w1 + _NEXT] = _args[_NB_ARGS * w2
                                + _NEXT];
                        if (_args[_NB_ARGS * w2 + _NEXT] != -1)
                            _args[_NB_ARGS * _args[_NB_ARGS * w2 + _NEXT]
                                    + _PREV] = w1;
                        _args[_NB_ARGS * w2 + _NEXT] = _first_empty;
                        _args[_NB_ARGS * _first_empty + _PREV] = w2;
                        _args[_NB_ARGS * _first_empty + _NEXT] = w1;
                        _args[_NB_ARGS * w1 + _PREV] = _first_empty;

                        // The cursor lands at the start of w1, which holds the remaining spaces
                        // and the old successor link.
                        _cursor_current = w1;
                        _first_empty = w3;
                        _cursor_pos = 0;
                    }

                } else if (_cursor_pos == 0
                        && _args[_NB_ARGS * _cursor_current + _PREV] != -1) {
                    // insert space before a word
                    int w0 = _args[_NB_ARGS * _cursor_current + _PREV];
                    // Cursor at the start of an item that has a predecessor. If the fonts match,
                    // the space goes into the predecessor's trailing spaces.
                    if (_args[_NB_ARGS * w0 + _FONT_FACE] == currentfontface
                            && _args[_NB_ARGS * w0 + _FONT_SIZE] == currentfontsize
                            && _args[_NB_ARGS * w0 + _FONT_STYLE] == currentfontstyle
                            && _args[_NB_ARGS * w0 + _FONT_DECORATION] == currentfontdecoration
                            && _args[_NB_ARGS * w0 + _FONT_COLOR] == currentfontcolor
                            && _args[_NB_ARGS * w0 + _FONT_BG_COLOR] == currentfontbackgroundcolor) {

                        // A null object marks a line break, which cannot carry trailing spaces, so
                        // a new space-only item is created.
                        if (_objects[w0] != null) {

                            _d.debug("addLetter(): insert space before object");
                            //add space befor word
                            _args[_NB_ARGS * w0 + _SPACE]++;
                            _args[_NB_ARGS * w0 + _MODIFIED] = 1;
                        } else {//previous item is a line break

                            _d.debug("addLetter(): insert space before CR");
                            allocateFirstEmptyItem();
                            _objects[_first_empty] = new StringBuffer();
                            _args[_NB_ARGS * _first_empty + _SPACE] = 1;
                            _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                            setCurrentFont(_first_empty);

                            //insert the new space before the word
                            int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                            _args[_NB_ARGS * _first_empty + _PREV] = w0;
                            _args[_NB_ARGS * w0 + _NEXT] = _first_empty;
                            _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                            _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;

                            //set other variables to new word
                            _first_empty = w2;
                        }
                    } else {

                        _d
                                .debug("addLetter(): insert space bofore object with font change");

                        //alocate the next word in the list
                        allocateFirstEmptyItem();
                        _objects[_first_empty] = new StringBuffer();
                        _args[_NB_ARGS * _first_empty + _SPACE] = 1;
                        _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                        setCurrentFont(_first_empty);

                        //insert the new space before the word
                        int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                        // The splice does not test w0 against -1; this branch is reached only when
                        // the cursor item has a predecessor.
                        _args[_NB_ARGS * _first_empty + _PREV] = w0;
                        _args[_NB_ARGS * w0 + _NEXT] = _first_empty;
                        _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                        _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                        _first_empty = w2;
                    }
                } else if (_objects[_cursor_current] instanceof StringBuffer
                        && _cursor_pos < _args[_NB_ARGS * _cursor_current
                                + _LENGTH]) {

                    // The cursor is inside a word's text. The word is cut at the cursor: the head
                    // keeps exactly one space, and the tail inherits the original trailing spaces.
                    _d.debug("addLetter(): insert space inside word");
                    //add space in word
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //copy the end of word in a char arrays
                    StringBuffer sb = (StringBuffer) _objects[_cursor_current];
                    // For example, "hello" with the cursor at 2 gives "he" and a tail "llo" of
                    // length 3.
                    char[] chars = new char[sb.length() - _cursor_pos];
                    sb.getChars(_cursor_pos, sb.length(), chars, 0);
                    ((StringBuffer) _objects[_cursor_current])
                            .setLength(_cursor_pos);
                    _args[_NB_ARGS * _cursor_current + _LENGTH] = _cursor_pos;

                    //use next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer(
                            new String(chars));
                    _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
                    _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS
                            * _cursor_current + _SPACE];
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    // The typed space becomes the head's single trailing space, whatever count it
                    // had before.
                    _args[_NB_ARGS * _cursor_current + _SPACE] = 1;
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

                    //copy font information form current
                    copyFontLink(_first_empty, _cursor_current);

                    //insert the last word with the space
                    _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS
                            * _cursor_current + _NEXT];
                    _args[_NB_ARGS * _cursor_current + _NEXT] = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _cursor_current;
                    // Update the back link of the old successor only when it exists; -1 means the
                    // tail was the last item.
                    if (_args[_NB_ARGS * _first_empty + _NEXT] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * _first_empty + _NEXT]
                                + _PREV] = _first_empty;

                    //set values to their new values
                    _cursor_current = _first_empty;
                    _first_empty = w2;
                    // The cursor moves to the start of the tail word, just after the inserted
                    // space.
                    _cursor_pos = 0;

                } else if (_cursor_pos == 0) {
                    _d
                            .debug("addLetter(): create a new word at the beginning of the text");
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    // Clear fields that may remain from an earlier use of the free item.
                    _args[_NB_ARGS * _first_empty + _SPACE] = 0;
                    _args[_NB_ARGS * _first_empty + _SELECTED] = 0;

                    setCurrentFont(_first_empty);

                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    // _first is reassigned unconditionally, which fits because this branch implies
                    // there is no predecessor.
                    _first = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _args[_NB_ARGS
                            * _cursor_current + _PREV];
                    _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                    _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                    _first_empty = w2;
                } else
                    _d.debug("addLetter(): ERROR _cursor_pos=" + _cursor_pos
                            + ", _objects[_cursor_current]="
                            + _objects[_cursor_current]
                            + ", _args[_NB_ARGS*_cursor_current+_LENGTH]="
                            + _args[_NB_ARGS * _cursor_current + _LENGTH]
                            + ", _args[_NB_ARGS*_cursor_current+_PREV]="
                            + _args[_NB_ARGS * _cursor_current + _PREV]);

                //case of other characters
            } else if (_cursor_pos == 0
                    && !(_objects[_cursor_current] instanceof StringBuffer)) {
                //cursor before a line break or a media object
                int w0 = _args[_NB_ARGS * _cursor_current + _PREV];
                // Before a line break or media object, c is appended to the previous word only if
                // it has no trailing spaces and the same font. Otherwise a separate word is
                // created.
                if (w0 != -1
                        && _objects[w0] instanceof StringBuffer
                        && _args[_NB_ARGS * w0 + _SPACE] == 0
                        && _args[_NB_ARGS * w0 + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * w0 + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * w0 + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * w0 + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * w0 + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * w0 + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                    _d
                            .debug("addLetter(): add text at the end just before new object");
                    ((StringBuffer) _objects[w0]).append(c);
                    _args[_NB_ARGS * w0 + _LENGTH]++;
                    _args[_NB_ARGS * w0 + _MODIFIED] = 1;
                } else {
                    _d
                            .debug("addLetter(): create a new word before new line or a MediaObject");
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    setCurrentFont(_first_empty);
                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //insert the new word before the current item
                    if (_args[_NB_ARGS * _cursor_current + _PREV] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * _cursor_current + _PREV]
                                + _NEXT] = _first_empty;
                    else
                        _first = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = _args[_NB_ARGS
                            * _cursor_current + _PREV];
                    _args[_NB_ARGS * _first_empty + _NEXT] = _cursor_current;
                    _args[_NB_ARGS * _cursor_current + _PREV] = _first_empty;
                    _first_empty = w2;
                }
            } else if (_objects[_cursor_current] instanceof StringBuffer
                    && _cursor_pos <= _args[_NB_ARGS * _cursor_current
                            + _LENGTH]) { //add one abc chartacter in word

                // The cursor is within or at the end of a word's text.
                int prev;
                prev = _args[_NB_ARGS * _cursor_current + _PREV];
                // Same font: insert in place and step the cursor past the character.
                if (_args[_NB_ARGS * _cursor_current + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * _cursor_current + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * _cursor_current + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * _cursor_current
                                + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * _cursor_current + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * _cursor_current + _FONT_BG_COLOR] == currentfontbackgroundcolor) {

                    _d
                            .debug("addLetter(): insert a letter inside a word");
                    //add a letter in word
                    ((StringBuffer) _objects[_cursor_current]).insert(
                            _cursor_pos++, c);
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    _args[_NB_ARGS * _cursor_current + _LENGTH] += 1;
                } else if (_cursor_pos == 0
                        && prev != -1
                        && _objects[prev] instanceof StringBuffer
                        && _args[_NB_ARGS * prev + _SPACE] == 0
                        && _args[_NB_ARGS * prev + _FONT_FACE] == currentfontface
                        && _args[_NB_ARGS * prev + _FONT_SIZE] == currentfontsize
                        && _args[_NB_ARGS * prev + _FONT_STYLE] == currentfontstyle
                        && _args[_NB_ARGS * prev + _FONT_DECORATION] == currentfontdecoration
                        && _args[_NB_ARGS * prev + _FONT_COLOR] == currentfontcolor
                        && _args[_NB_ARGS * prev + _FONT_BG_COLOR] == currentfontbackgroundcolor) {
                    //add a letter at the end of the perevious word
                    _d
                            .debug("addLetter(): insert a letter at the end of the previous word");
                    ((StringBuffer) _objects[prev]).append(c);
                    _args[_NB_ARGS * prev + _MODIFIED] = 1;
                    _args[_NB_ARGS * prev + _LENGTH] += 1;

                } else { //different font + add char in the word

                    _d
                            .debug("addLetter(): insert a letter inside a word with font change");
                    // The word is split at the cursor into w0, a new single-letter item, and then
                    // w1, which holds the tail. w0 loses its trailing spaces, and w1 takes them
                    // over.
                    int w0 = _cursor_current;
                    int w1 = _first_empty;
                    int w2 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //copy the end of word in a char arrays
                    StringBuffer sb = (StringBuffer) _objects[_cursor_current];
                    char[] chars = new char[sb.length() - _cursor_pos];
                    sb.getChars(_cursor_pos, sb.length(), chars, 0);
                    ((StringBuffer) _objects[_cursor_current])
                            .setLength(_cursor_pos);
                    _args[_NB_ARGS * _cursor_current + _LENGTH] = _cursor_pos;
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    //use next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer(
                            new String(chars));
                    _args[_NB_ARGS * _first_empty + _LENGTH] = chars.length;
                    _args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS
                            * _cursor_current + _SPACE];
                    // Zeroed after being copied into the tail, so the text stays contiguous across
                    // the split.
                    _args[_NB_ARGS * _cursor_current + _SPACE] = 0;
                    _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;

                    //copy font information form current
                    copyFontLink(_first_empty, _cursor_current);

                    // Move on so that the second allocation takes the next free item.
                    _cursor_current = _first_empty;
                    _cursor_pos = 0;
                    _first_empty = w2;

                    //create the next word
                    allocateFirstEmptyItem();
                    _objects[_first_empty] = new StringBuffer();
                    ((StringBuffer) _objects[_first_empty]).append(c);
                    setCurrentFont(_first_empty);
                    _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                    // Read the free successor before the splice overwrites this item's _NEXT.
                    int w3 = _args[_NB_ARGS * _first_empty + _NEXT];

                    //insert the new word between the two parts of the word
                    w2 = w0;
                    _args[_NB_ARGS * w1 + _NEXT] = _args[_NB_ARGS * w2 + _NEXT];
                    if (_args[_NB_ARGS * w2 + _NEXT] != -1)
                        _args[_NB_ARGS * _args[_NB_ARGS * w2 + _NEXT] + _PREV] = w1;
                    _args[_NB_ARGS * w2 + _NEXT] = _first_empty;
                    _args[_NB_ARGS * _first_empty + _PREV] = w2;
                    _args[_NB_ARGS * _first_empty + _NEXT] = w1;
                    _args[_NB_ARGS * w1 + _PREV] = _first_empty;

                    _first_empty = w3;
                }
            } else if (_cursor_pos >= _args[_NB_ARGS * _cursor_current
                    + _LENGTH]) { //next cursor position is outside of the current word

                _d.debug("addLetter(): insert letter between spaces");
                int s0;
                // Count of spaces after the cursor. For example, with _LENGTH 3, _SPACE 4 and
                // _cursor_pos 5, s0 = 3 + 4 - 5 = 2.
                s0 = _args[_NB_ARGS * _cursor_current + _LENGTH]
                        + _args[_NB_ARGS * _cursor_current + _SPACE]
                        - _cursor_pos;

                //we are at the end of a space
                _args[_NB_ARGS * _cursor_current + _SPACE] = _cursor_pos
                        - _args[_NB_ARGS * _cursor_current + _LENGTH];
                _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

                //alocate the next word in the list
                allocateFirstEmptyItem();
                _objects[_first_empty] = new StringBuffer();
                ((StringBuffer) _objects[_first_empty]).append(c);
                _args[_NB_ARGS * _first_empty + _SPACE] = s0;
                setCurrentFont(_first_empty);
                _args[_NB_ARGS * _first_empty + _LENGTH] = 1;
                _args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
                int w2 = _args[_NB_ARGS * _first_empty + _NEXT];
                //insert the last word with the space
                if (_args[_NB_ARGS * _cursor_current + _NEXT] != -1)
                    _args[_NB_ARGS * _args[_NB_ARGS * _cursor_current + _NEXT]
                            + _PREV] = _first_empty;
                _args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS
                        * _cursor_current + _NEXT];
                _args[_NB_ARGS * _cursor_current + _NEXT] = _first_empty;
                _args[_NB_ARGS * _first_empty + _PREV] = _cursor_current;

                _cursor_current = _first_empty;
                // The cursor sits just after the inserted letter.
                _cursor_pos = 1;
                _first_empty = w2;
            }

            // Refresh the line index from the item that now holds the cursor.
            _current_line = _args[_NB_ARGS * _cursor_current + _BREAKLINE];

            _d.debug("addLetter(): end cursor_pos:" + _cursor_pos
                    + " cursor_current:" + _cursor_current + " first_empty:"
                    + _first_empty);
        } // if editable

        // glue all together

        glueAll();

    } // end of addLetter()

    public void mouseClicked(MouseEvent evt) {
        _d.debug("mouseClicked(" + evt + ")");
    }

} // end of MessEdPage Class
