package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Page editor: content is a doubly linked list of objects stored in parallel arrays, where
 * _objects[i] holds the object and _args[i * _NB_ARGS + field] holds its fields; _NEXT and _PREV
 * hold indices, with -1 marking the ends.
 */
public class MessEdPage extends PanelApplet 
								implements Messages, KeyListener, MouseListener, MouseMotionListener,
													FocusListener, AdjustmentListener, RepaintListener,
													TabListener,
													MediaPopupContainer, 
													MediaDnD,
													MouseWheelListener {
	
	public MediaDebug _d;
	
	private static int _X;
	private static int _W;
	private static int _LENGTH;
	private static int _SPACE;
	private static int _X_SPACE;
	private static int _FONT_FACE;
	private static int _FONT_SIZE;
	private static int _FONT_STYLE;
	private static int _FONT;
	private static int _FONT_COLOR;
	private static int _FONT_BG_COLOR;
	private static int _FONT_DECORATION;
	private static int _MODIFIED;
	private static int _BREAKLINE;
	private static int _HYPERLINK;
	private static int _PREV;
	private static int _NEXT;
	/**
	  * size of args array
	  */	
	private static int _NB_ARGS;

	private static int _BR_FIRST;
	private static int _BR_LAST;
	private static int _BR_NB_ARGS;

	/**
	  * Container of objects found in page.
	  */
	private Object _objects[];
	/**
	  * Container of arguments, dimensions and coordonnates 
	  * of objects found in page associated with <code>_objects</code>.
	  */
	private int _args[];
	/**
	  * The first object (cursor at 0 position).
	  */
	private int _first;
	/**
	  * The first empty object.
	  */
	private int _first_empty;
	/**
	  * Container of first_object and last_object 
	  * of each line in page.
	  */	
	private int _breaklines[];
	/**
	  * Number of lines in page.
	  */
	private int _nb_lines;
	/**
	  * Current Line of Cursor
	  */
	private int _current_line;
	/**
	  * All fonts used in page.
	  */
	private Font _usedFonts[];
	/**
	  * The current object number.
	  */
	private int _cursor_current;
	/**
	  * The current position in the current object. If object is a String, 
	  * this position is the carret position. 
	  * Vewer versa, this position indicates a previous SPACE position.
	  */
	private int _cursor_pos;
	/**
	  * Changed by both key and mouse events. Used to determine the current object
	  * in a not empty page.
	  */
	private int _cursor_current_x;

	/**
	  * Defines current page font-face.
	  */
	protected int currentfontface;
	/**
	  * Defines current page font-size.
	  */	
	protected int currentfontsize;
	/**
	  * Defines current page font-style.
	  */
	protected int currentfontstyle;
	/**
	  * Defines current page decoration.
	  */
	protected int currentfontdecoration;
	/**
	  * Defines current page font-color.
	  */
	protected int currentfontcolor;
	/**
	  * Defines current page font bakground-color.
	  */
	protected int currentfontbackgroundcolor;

	private boolean _selection_mode = false;
	private boolean _resize_mode = false;
	private boolean editable = true;
	private boolean objectWordStyle = false;
	private int deltaConfort = 3;
	private boolean one_o_selected = false;
	private boolean one_o_was_selected = false;
	private boolean pageFormat = false;

	public boolean moveCursorRightTab() {
		return moveCursorRight(false, true);
	}

	public boolean moveCursorRight(boolean noObject, boolean fromTab) {
		resetSelection();
		_selection_mode = false;
		_resize_mode = false;
		if (editable == false || pageFormat == true)
			return false;
		// An editable embedded object at position 0 takes the cursor: the first press enters it
		// from the left, and later presses move inside it until it refuses; only then does the
		// page cursor move on.
		if (noObject == false
			&& fromTab == false
			&& _cursor_pos == 0
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (one_o_selected == false) {
				one_o_selected = true;
				// Flags the object as modified so it gets redrawn with its new cursor state.
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterLeft();
				cursorCurrentGainedCursor();
				return true;
			} else {
				if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorRight()) {
					_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
					return true;
				} else {
					cursorCurrentLostCursor();
				}
				// cursor went out of the current object!
			}
		}
		// The last valid position is length + spaces - 1; beyond that the cursor goes to position
		// 0 of the next object instead.
		if (noObject == false
			&& _cursor_pos < (_args[_cursor_current * _NB_ARGS + _LENGTH] + 
						_args[_cursor_current * _NB_ARGS + _SPACE] - 1)) {
			_cursor_pos++;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		} else if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
			_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			_cursor_pos = 0;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public boolean moveCursorLeft() {
		return moveCursorLeft(false);
	}
	
	public boolean moveCursorLeft(boolean toStart) {
		resetSelection();
		_selection_mode = false;
		_resize_mode = false;
		if (editable == false || pageFormat == true) return false;
		if (toStart == false
			&& _cursor_pos == 0
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			// Once the cursor is inside an embedded object, left moves are passed to it; when it
			// cannot move, the object loses the cursor, and that still counts as a handled move.
			if (one_o_selected == true) {
				if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorLeft()) {
					_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
					return true;
				} else {
					cursorCurrentLostCursor();
					return true;
				}
			}
		}
		if (toStart == true && _cursor_pos != 0) {
			_cursor_pos = 0;
			updateCurrentFont();
			return true;
		}
		if (toStart == false && _cursor_pos > 0) {
			_cursor_pos --;
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			// Reaching position 0 of an editable embedded object enters it from the right, the
			// mirror of moveCursorRight.
			if (_objects[_cursor_current] instanceof MediaObjectInterface 
				&& _cursor_pos == 0
				&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
				&& allowEdit(_objects[_cursor_current])
				&& _objects[_cursor_current] instanceof MediaEmbeddable 
				&& objectWordStyle == false
				&& _selection_mode == false) {
				one_o_selected = true;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterRight();
				cursorCurrentGainedCursor();
			}
			updateCurrentFont();
			return true;
		} else if (_args[_cursor_current * _NB_ARGS + _PREV] != -1) {
			_cursor_current = _args[_cursor_current * _NB_ARGS + _PREV];
			// Lands on the last slot of the previous object; an empty object with no spaces would
			// give -1, so the value is clamped to 0.
			_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] + 
							_args[_cursor_current * _NB_ARGS + _SPACE] - 1;
			if (_cursor_pos < 0) _cursor_pos = 0;
			if (_objects[_cursor_current] instanceof MediaObjectInterface 
				&& _cursor_pos == 0
				&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
				&& allowEdit(_objects[_cursor_current])
				&& _objects[_cursor_current] instanceof MediaEmbeddable 
				&& objectWordStyle == false
				&& _selection_mode == false) {
				one_o_selected = true;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				((MediaEmbeddable)_objects[_cursor_current]).cursorEnterRight();
				cursorCurrentGainedCursor();
			}
			_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
			updateCurrentFont();
			return true;
		}
		return false;
	}

	private void findPositionOnLine() {
		// Starts at the first object of the target line and walks right while the object ends,
		// including its trailing spaces, left of _cursor_current_x; it stops at the line's last
		// object so the cursor never crosses to the next line.
		int curr = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
		int saveCurr = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
		while (curr != -1 
			&& curr !=
				_breaklines[
					_args[
						curr * _NB_ARGS + _BREAKLINE] * 
						_BR_NB_ARGS + _BR_LAST]
			&& _args[curr * _NB_ARGS + _X] + 
				_args[curr * _NB_ARGS + _W] + 
				_args[curr * _NB_ARGS + _X_SPACE] < _cursor_current_x) {
			saveCurr = curr;
			curr = _args[curr * _NB_ARGS + _NEXT];
		}
		// If the walk ran off the list, it falls back to the last object visited so
		// _cursor_current stays a valid index.
		if (curr == -1) curr = saveCurr;
		_cursor_current = curr;
		if (_cursor_current_x <= _args[_cursor_current * _NB_ARGS + _X] 
									+ _args[_cursor_current * _NB_ARGS + _W]) {
			if (_objects[_cursor_current] instanceof StringBuffer
				&& _args[_cursor_current * _NB_ARGS + _W] != 0) {
				// First guess assumes evenly wide characters, for example x offset 20 plus
				// deltaConfort 3, length 10, width 46 gives position 23 * 10 / 46 = 5; the loops
				// below then correct it with real string widths.
				_cursor_pos = (_cursor_current_x - 
					_args[_cursor_current * _NB_ARGS + _X] +
					deltaConfort) * _args[_cursor_current * _NB_ARGS + _LENGTH] /
					_args[_cursor_current * _NB_ARGS + _W];
				FontMetrics fontMetric = getGraphics().getFontMetrics(
					_usedFonts[_args[_cursor_current * _NB_ARGS + _FONT]]);
				String str = ((StringBuffer)_objects[_cursor_current]).toString();
				int strpos = _args[_cursor_current * _NB_ARGS + _X];
				int max = str.length();
				// Steps back while the prefix ends right of the click, stopping at 0 so substring
				// never gets a negative index.
				while ((strpos + fontMetric.stringWidth(str.substring(0, _cursor_pos)) > _cursor_current_x)
					&& _cursor_pos > 0) {
					_cursor_pos--;
				}
				// Steps forward until the prefix reaches the click; it stops at the string length
				// so substring stays in bounds.
				while (strpos + fontMetric.stringWidth(str.substring(0, _cursor_pos)) < _cursor_current_x) {
					if (_cursor_pos < max) {
						_cursor_pos++;
					} else {
						return;
					}
				} 
				return;
			} else {
				// A non-text object has one cursor slot before it; with trailing spaces, position
				// 1 places the cursor just after the object.
				if (_args[_cursor_current * _NB_ARGS + _SPACE] != 0) {
					_cursor_pos = 1;
					return;
				} else {
					_cursor_pos = 0;
					// With no trailing space, the cursor moves to the following object only when
					// that object starts right of the click.
					if (_args[_cursor_current * _NB_ARGS + _NEXT] == -1
						|| _args[_args[_cursor_current * _NB_ARGS + _NEXT] * _NB_ARGS + _X] <= _cursor_current_x) {
						return;
					} else {
						_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
						return;
					}
				}
			}
		} else {
			if (_args[_cursor_current * _NB_ARGS + _X_SPACE] != 0) {
				// A click inside the trailing spaces maps proportionally onto the space count, for
				// example length 4, 3 spaces over 30 pixels and 12 pixels past the object plus
				// deltaConfort gives 4 + 15 * 3 / 30 = 5.
				_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] +
					(_cursor_current_x - 
						_args[_cursor_current * _NB_ARGS + _X] -
						_args[_cursor_current * _NB_ARGS + _W] +
						deltaConfort) *
					_args[_cursor_current * _NB_ARGS + _SPACE] /
					_args[_cursor_current * _NB_ARGS + _X_SPACE];
				return;
			} else {
				_cursor_pos = 0;
				return;
			}
		}
	}
	
	public boolean moveCursorUp() {
		return moveCursorUp(false);
	}
	
	public boolean moveCursorUp(boolean toHome) {
		resetSelection();
		_selection_mode = false;
		// The toHome branch runs before the editable check, so moveHome still applies its own
		// guard.
		if (toHome) {
			moveHome(true);
			return true;
		}
		if (editable == false || pageFormat == true) return false;
		if (toHome == false
			&& _cursor_pos == 0
			&& one_o_selected == true
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorUp()) {
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				return true;
			}
		}
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		// Line 0 has no line above it; the x position is kept in _cursor_current_x so moving
		// vertically keeps the column.
		if (_current_line > 0) {
			_current_line--;
			_cursor_current = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
			findPositionOnLine();
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public boolean moveCursorDown() {
		return moveCursorDown(false);
	}
	
	public boolean moveCursorDown(boolean toEnd) {
		resetSelection();
		_selection_mode = false;
		if (toEnd) {
			moveEnd(true);
			return true;
		}
		if (editable == false || pageFormat == true) return false;
		if (toEnd == false
			&& _cursor_pos == 0
			&& one_o_selected == true 
			&& _objects[_cursor_current] instanceof MediaObjectInterface 
			&& ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
			&& allowEdit(_objects[_cursor_current])
			&& _objects[_cursor_current] instanceof MediaEmbeddable 
			&& objectWordStyle == false
			&& _selection_mode == false) {
			if (((MediaEmbeddable)_objects[_cursor_current]).moveCursorDown()) {
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
				return true;
			}
		}
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		// Compares against _nb_lines as an inclusive index, so _breaklines must have room for line
		// _nb_lines + 1.
		if (_current_line < _nb_lines) {
			_current_line++;
			_cursor_current = _breaklines[_current_line * _BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
			findPositionOnLine();
			updateCurrentFont();
			return true;
		}
		return false;
	}
	
	public void moveHome() {
		moveHome(false);	
	}

	public void moveHome(boolean wholeText) {
		if (editable == false || pageFormat == true) return;
		resetSelection();
		_selection_mode = false;
		// Repeated Home presses escalate: first to the line's first object, then to position 0,
		// then to the start of the text.
		if ((wholeText == false)
			&& 
			(_cursor_current != 
				_breaklines[
					_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
					_BR_NB_ARGS + _BR_FIRST])) {
			_cursor_current = 
				_breaklines[
					_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
					_BR_NB_ARGS + _BR_FIRST];
			_cursor_pos = 0;
		} else if ((wholeText == false)
					&& (_cursor_pos != 0)) {
			_cursor_pos = 0;
		} else {
			_cursor_current = _first;
			_cursor_pos = 0;
		}								
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		updateCurrentFont();
	}
	
	public void moveEnd() {
		moveEnd(false);
	}

	public void moveEnd(boolean wholeText) {
		if (editable == false || pageFormat == true) return;
		resetSelection();
		_selection_mode = false;
		int last = 
			_breaklines[_args[_cursor_current * _NB_ARGS + _BREAKLINE] *
			_BR_NB_ARGS + _BR_LAST];
		// End already at the line end jumps to the very last object; otherwise it goes to the end
		// of the current line.
		if ((wholeText == false) 
			&& (_cursor_current == last)
			&& (_cursor_pos == 
				_args[last * _NB_ARGS + _LENGTH] + 
				_args[last * _NB_ARGS + _SPACE])) {
			while (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			}
			_cursor_pos = 
				_args[_cursor_current * _NB_ARGS + _LENGTH] + 
				_args[_cursor_current * _NB_ARGS + _SPACE];
		} else if (_objects[_cursor_current] != null
					&& _args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
			_cursor_current = last;
			// On the last line, the cursor steps past the line's last object to its successor.
			if (_args[_cursor_current * _NB_ARGS + _BREAKLINE] == _nb_lines
				&& _objects[_cursor_current] != null
				&& _args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			}
			_cursor_pos = 
				_args[_cursor_current * _NB_ARGS + _LENGTH] + 
				_args[_cursor_current * _NB_ARGS + _SPACE];
		}						
		_current_line = _args[_cursor_current * _NB_ARGS + _BREAKLINE];
		updateCurrentFont();
	}

	public void delete() {
		if (editable == false || pageFormat == true) return;
		_d.debug("delete() : _cursor_current = " + _cursor_current +
			", _cursor_pos = " + _cursor_pos);		
		// An embedded object that holds the cursor gets no selection delete.
		if (_selection_mode 
			&& one_o_selected == false) {
			_d.debug("delete() : del selection");		
			delSelection();
		} else if (_objects[_cursor_current] instanceof StringBuffer 
					&& _cursor_pos < _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			one_o_selected = false; 
			one_o_was_selected = false;
			_d.debug("delete() : delete a char");
			int j = _cursor_pos;
			int l = _args[_cursor_current * _NB_ARGS + _LENGTH];
			// Shifts characters left by hand over the first _LENGTH characters, then truncates;
			// _LENGTH must match the buffer length.
			while (j < l - 1) {
				((StringBuffer)_objects[_cursor_current]).setCharAt(j,
					((StringBuffer)_objects[_cursor_current]).charAt(j + 1));
				j++;
			}
			((StringBuffer)_objects[_cursor_current]).setLength(l - 1);
			_args[_cursor_current * _NB_ARGS + _LENGTH] = l - 1;
			_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
		} else if (_objects[_cursor_current] != null 
					&& _cursor_pos >= _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			_d.debug("delete() : delete a space");
			if (_args[_cursor_current * _NB_ARGS + _SPACE] > 0) {
				_args[_cursor_current * _NB_ARGS + _SPACE]--;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
		} else {
			 // just after us
			_d.debug("delete() : just after us");		
			if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				// Replaces a non-text object with an empty buffer instead of unlinking it, so the
				// list indices stay valid.
				_objects[_cursor_current] = new StringBuffer();
				_args[_cursor_current * _NB_ARGS + _LENGTH] = 0; 
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
		}
		// When the cursor ends up past the object's last slot, it moves to the next object, or
		// back by one at the end of the list.
		if (_cursor_pos == _args[_cursor_current * _NB_ARGS + _LENGTH] + 
					_args[_cursor_current * _NB_ARGS + _SPACE]) {
			if (_args[_cursor_current * _NB_ARGS + _NEXT] != -1) {
				_cursor_pos = 0; 
				_cursor_current = _args[_cursor_current * _NB_ARGS + _NEXT];
			} else {
				_cursor_pos --;
				if (_cursor_pos < 0) _cursor_pos = 0;
			}
		}
		// Merges neighbouring objects after the edit; runs after the cursor update so the cursor
		// points at a live object.
		glueAll();
		updateCurrentFont();	
	}
	
	public void backspace() {
		if (editable == false || pageFormat == true) return;
		_d.debug("backspace() : _cursor_current = " + _cursor_current +
			", _cursor_pos = " + _cursor_pos);
		if (_selection_mode == true) {
			_d.debug("backspace() : del selection");		
			delSelection();
		} else if (_objects[_cursor_current] instanceof StringBuffer
					&& _cursor_pos <= _args[_cursor_current * _NB_ARGS + _LENGTH] 
					&& _cursor_pos > 0) {
			one_o_selected = false; one_o_was_selected = false;
			_d.debug("backspace() : delete a char");	
			int j = _cursor_pos - 1;
			int l = _args[_cursor_current * _NB_ARGS + _LENGTH];
			while (j < l - 1) {
				((StringBuffer)_objects[_cursor_current]).setCharAt(j,
					((StringBuffer)_objects[_cursor_current]).charAt(j + 1));
				j++;
			}
			((StringBuffer)_objects[_cursor_current]).setLength(l - 1);
			_args[_cursor_current * _NB_ARGS + _LENGTH] = l - 1;
			_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			_cursor_pos--;
		} else if (_cursor_pos > _args[_cursor_current * _NB_ARGS + _LENGTH]) {
			_d.debug("backspace() : delete a space");
			if (_args[_cursor_current * _NB_ARGS + _SPACE] > 0) {
				_args[_cursor_current * _NB_ARGS + _SPACE]--;
				_args[_cursor_current * _NB_ARGS + _MODIFIED] = 1;
			}
			_cursor_pos--;
		} else if (_cursor_pos == 0) { // prev char
			if (_args[_cursor_current * _NB_ARGS + _PREV] != -1
				&& _objects[_args[_cursor_current * _NB_ARGS + _PREV]] != null) {
				_d.debug("backspace() : delete before us");
				int save = _cursor_current;
				_cursor_current = _args[_cursor_current * _NB_ARGS + _PREV];
				_cursor_pos = _args[_cursor_current * _NB_ARGS + _LENGTH] + _args[_cursor_current * _NB_ARGS + _SPACE];
				backspace(); // delete an object, a char or a space
				_cursor_current = save;
				_cursor_pos = 0;
				glueAll();
			} else if (_args[_cursor_current * _NB_ARGS + _PREV] != -1) {
				// remove a line
				_d.debug("backspace() : go upline");
				// An empty previous slot is unlinked and pushed onto the free list headed by
				// _first_empty; if it was the head, _first moves to the current object.
				int save = _args[_cursor_current * _NB_ARGS + _PREV];
				// unlink the previous object and put it on the free list
				if (_args[save * _NB_ARGS + _PREV] != -1) {
					_args[_args[save * _NB_ARGS + _PREV] * _NB_ARGS + _NEXT] = _cursor_current;
				} else {
					_first = _cursor_current;
				}
				_args[_cursor_current * _NB_ARGS + _PREV] = _args[save * _NB_ARGS + _PREV];
				_args[save * _NB_ARGS + _NEXT] = _first_empty;
				_first_empty = save;
			}
		} else {
			if (!(_objects[_cursor_current] instanceof StringBuffer)) { // inline object
				_d.debug("backspace() : delete object");
				_objects[_cursor_current] = new StringBuffer();
				_args[_cursor_current * _NB_ARGS + _LENGTH] = 0; 
			}
		}												
		// Merging is skipped when the cursor sits at the object's end.
		if (_cursor_pos != _args[_cursor_current * _NB_ARGS + _LENGTH] + 
							_args[_cursor_current * _NB_ARGS + _SPACE]) {
			glueAll();
		}
		updateCurrentFont();
	}

	private void copyFontLink(int to, int from) {
		_args[to * _NB_ARGS + _FONT] = _args[from * _NB_ARGS + _FONT];
		_args[to * _NB_ARGS + _FONT_FACE] = _args[from * _NB_ARGS + _FONT_FACE];
		_args[to * _NB_ARGS + _FONT_SIZE] = _args[from * _NB_ARGS + _FONT_SIZE];
		_args[to * _NB_ARGS + _FONT_STYLE] = _args[from * _NB_ARGS + _FONT_STYLE];
		_args[to * _NB_ARGS + _FONT_COLOR] = _args[from * _NB_ARGS + _FONT_COLOR];
		_args[to * _NB_ARGS + _FONT_BG_COLOR] = _args[from * _NB_ARGS + _FONT_BG_COLOR];
		_args[to * _NB_ARGS + _FONT_DECORATION] = _args[from * _NB_ARGS + _FONT_DECORATION];
		_args[to * _NB_ARGS + _HYPERLINK] = _args[from * _NB_ARGS + _HYPERLINK];
		// Copies every style field, including the link, so split pieces look the same; the font
		// index is shared and is not allocated again.
		_args[to * _NB_ARGS + _MODIFIED] = 1;
	}

	private void setCurrentFont(int n) {
		_args[n * _NB_ARGS + _FONT_FACE] = currentfontface;
		_args[n * _NB_ARGS + _FONT_SIZE] = currentfontsize;
		_args[n * _NB_ARGS + _FONT_STYLE] = currentfontstyle;
		_args[n * _NB_ARGS + _FONT_DECORATION] = currentfontdecoration;
		_args[n * _NB_ARGS + _FONT_COLOR] = currentfontcolor;
		_args[n * _NB_ARGS + _FONT_BG_COLOR] = currentfontbackgroundcolor;
		_args[n * _NB_ARGS + _MODIFIED] = 1;
		// Resolves the font after the style fields are set, since allocation reads face, style and
		// size.
		allocateFont(n, currentfontface, currentfontstyle, currentfontsize); 
	}
}
