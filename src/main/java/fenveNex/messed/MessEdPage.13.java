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
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

/**
 * Editor page whose words live in parallel stores: _objects[i] holds word i, and _args holds
 * _NB_ARGS ints per word, so field f of word i sits at _args[_NB_ARGS * i + f].
 */
public class MessEdPage extends PanelApplet
	implements Messages, KeyListener, MouseListener, MouseMotionListener,
		FocusListener, AdjustmentListener, RepaintListener,
		TabListener,
		MediaPopupContainer, MediaDnD, MouseWheelListener {
	
	//////////////////////////////////////////////////////////////////////////////
	// Debugging
	
	public MediaDebug _d;
	
	//////////////////////////////////////////////////////////////////////////////
	// Private Data
	
	////
	// Basics (private)
	
	private int _MAX = 256;

	private static int _NB_ARGS;
	private static int _LENGTH;
	private static int _SPACE;
	private static int _FONT_FACE;
	private static int _FONT_SIZE;
	private static int _FONT_STYLE;
	private static int _MODIFIED;
	private static int _PREV;
	private static int _NEXT;
	
	/**
	 * Indexed by word number; a null entry marks a word with no object, which
	 * changeSelectionParameter treats as wholly selected.
	 */
	private Object[] _objects;
	/**
	 * Flat per-word fields; _PREV and _NEXT link the words into a doubly linked list, with -1 as
	 * the end marker tested before every back-link update.
	 */
	private int[] _args;
	
	/** First empty object's number */
	private int _first_empty;
	
	////
	// Selection (private)
	
	private static int WAY_FORWARD;
	/**
	 * When the way is WAY_FORWARD, the start fields hold the earlier end of the selection;
	 * otherwise the stop fields do, and callers swap them before walking the list.
	 */
	private int _selection_way = WAY_FORWARD;
	
	private int _selection_start_word;
	private int _selection_start_pos;
	
	private int _selection_stop_word;
	private int _selection_stop_pos;
	
	/**
	 * Tests whether any position of the given word is selected, using -1 as the "any position"
	 * wildcard.
	 */
	public boolean cursorInSelection(int word) {
		return cursorInSelection(word, -1);
	}
	
	/**
	 * Orders the selection ends so the walk always goes from the earlier word to the later one.
	 */
	public boolean cursorInSelection(int word, int pos) {
		if (this._selection_way == WAY_FORWARD) {
			return this.cursorInSelection(_selection_start_word, _selection_start_pos,
				_selection_stop_word, _selection_stop_pos, word, pos);
		} else {
			return this.cursorInSelection(_selection_stop_word, _selection_stop_pos,
				_selection_start_word, _selection_start_pos, word, pos);
		}
	}
	
	public boolean cursorInSelection(int start, int s, int stop, int e, int word, int pos) {
		/**
		 * Tells whether the cursor (word, pos) lies between (start, s) and (stop, e).
		 * A pos of -1 stands for any position in the word.
		 */
		if (start == stop) {
			if (word == start) {
				if ((pos >= s && pos <= e) || pos == -1) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else if (start == word) {
			if (pos >= s || pos == -1) {
				return true;
			} else {
				return false;
			}
		} else if (stop == word) {
			if (pos <= e || pos == -1) {
				return true;
			} else {
				return false;
			}
		} else {
			// Follows _NEXT links from start, stopping at -1, at _MAX or once the index is not
			// below stop, so a later word reached through a lower index is not seen.
			for (int i = start; i >= 0 && i < _MAX && i < stop;
				i = _args[_NB_ARGS * i + _NEXT]) {
				if (i == word) {
					return true;
				}
			}
			return false;
		}
	}
	
	public void changeSelectionParameter(int field_constant, int value) {
		changeSelectionParameter(field_constant, value, -1);
	}
	
	/**
	 * The same ordering as cursorInSelection: the earlier end is passed first whatever way the
	 * selection was made.
	 */
	public void changeSelectionParameter(int field_constant, int value, int mode) {
		if (_selection_way == WAY_FORWARD) {
			changeSelectionParameter(_selection_start_word, _selection_start_pos,
				_selection_stop_word, _selection_stop_pos, field_constant, value, mode);
		} else {
			changeSelectionParameter(_selection_stop_word, _selection_stop_pos,
				_selection_start_word, _selection_start_pos, field_constant, value, mode);
		}
	}
	
	/**
	 * Applies value to the field field_constant of every word between (ws, s) and (we, e),
	 * splitting the words cut by the selection's limits.
	 * mode 0 clears the bits of value, mode 1 sets them, any other mode assigns value.
	 */
	public void changeSelectionParameter(int ws, int s, int we, int e, int field_constant, int value, int mode) {
		// The walk ends at the word after we; with we out of range, last stays -1 and the loop
		// runs to the end of the list.
		int last = -1;
		if (we >= 0 && we < _MAX) {
			last = _args[_NB_ARGS * we + _NEXT];
		}
		_d.debug("changeSelectionParameter(" + ws + "," + s + " - " + we + "," + e + "; " + field_constant + " = " + value + " (" + mode + ")");
		for (int sel = ws;
			sel >= 0 && sel != last && sel < this._MAX;
			sel = _args[_NB_ARGS * sel + _NEXT]) {
			// Skips words that already hold the value: equal for assignment, no bits left to clear
			// for mode 0, some bit already set for mode 1.
			if (mode == -1 && _args[_NB_ARGS * sel + field_constant] == value
				|| mode == 0 && (_args[_NB_ARGS * sel + field_constant] & value) == 0
				|| mode == 1 && (_args[_NB_ARGS * sel + field_constant] & value) != 0) {
				_d.debug("changeSelectionParameter(" + sel + "): nothing done");
				
			} else if (sel != ws && sel != we
				|| sel == ws && s == 0 && sel != we
				|| _objects[sel] == null) {
				_d.debug("changeSelectionParameter(" + sel + "): completely selected");
				switch(mode) {
					case 0: {
						_args[_NB_ARGS * sel + field_constant] &= ~value;
						break;
					}
					case 1: {
						_args[_NB_ARGS * sel + field_constant] |= value;
						break;
					}
					default: {
						_args[_NB_ARGS * sel + field_constant] = value;
						break;
					}
				}
				// The font is rebuilt after every change, since field_constant may be one of the
				// font fields.
				this.allocateFont(sel,
					_args[_NB_ARGS * sel + _FONT_FACE],
					_args[_NB_ARGS * sel + _FONT_STYLE],
					_args[_NB_ARGS * sel + _FONT_SIZE]);
				// A split point is needed: the selection cuts this word inside its text or inside
				// its trailing spaces.
				_args[_NB_ARGS * sel + _MODIFIED] = 1;
			} else if (sel == ws && s != 0 || sel != we || e < _args[_NB_ARGS * sel + _LENGTH]) {
				// The cut falls in the trailing spaces, so the text keeps its format and only the
				// spaces past s move to a new empty word. Example: length 4, space 3, s 5, e 6
				// gives the old word 1 space, the new word ns = 2, te = 1, ne = 1.
				if (sel == ws && s >= _args[_NB_ARGS * sel + _LENGTH]) {
					_d.debug("changeSelectionParameter(" + sel + "): spaces selected");
					
					int savedSel = sel;
					int ns = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - s;
					int te = e - s;
					int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
					
					_args[_NB_ARGS * sel + _SPACE] = s - _args[_NB_ARGS * sel + _LENGTH];
					_args[_NB_ARGS * sel + _MODIFIED] = 1;
					
					// The free list is read through _first_empty; the slot's old _NEXT is kept in
					// ef and restored after the new word is linked in, so the free list stays
					// intact.
					this.allocateFirstEmptyItem();
					_objects[_first_empty] = new StringBuffer();
					_args[_NB_ARGS * _first_empty + _SPACE] = ns;
					_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
					this.copyFontLink(_first_empty, sel);
					switch (mode) {
						case 0: {
							_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] & ~value;
							break;
						}
						case 1: {
							_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] | value;
							break;
						}
						default: {
							_args[_NB_ARGS * _first_empty + field_constant] = value;
							break;
						}
					}
					this.allocateFont(_first_empty,
						_args[_NB_ARGS * _first_empty + _FONT_FACE],
						_args[_NB_ARGS * _first_empty + _FONT_STYLE],
						_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
					
					int ef = _args[_NB_ARGS * _first_empty + _NEXT];
					// The back-link of the old successor is set before sel's _NEXT is overwritten;
					// reversing the order would lose the successor.
					if (_args[_NB_ARGS * sel + _NEXT] != -1) {
						_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
					}
					_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
					_args[_NB_ARGS * sel + _NEXT] = _first_empty;
					_args[_NB_ARGS * _first_empty + _PREV] = sel;
					// Moving sel to the new word lets the loop continue from it, and the selection
					// end is moved there with position 0, so the stored selection still covers the
					// same text.
					sel = _first_empty;
					this._first_empty = ef;
					if (this._selection_way == WAY_FORWARD) {
						this._selection_start_word = sel;
						this._selection_start_pos = 0;
					} else {
						this._selection_stop_word = sel;
						this._selection_stop_pos = 0;
					}
					
					// When the first word is also the last, the selected spaces end before the
					// word's spaces do, so the rest (ne) goes to a further unchanged word.
					if (savedSel == we) {
						_d.debug("changeSelectionParameter(" + sel + "): spaces not completely selected");
						_args[_NB_ARGS * sel + _SPACE] = te;
						this.allocateFirstEmptyItem();
						_objects[_first_empty] = new StringBuffer();
						_args[_NB_ARGS * _first_empty + _SPACE] = ne;
						_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
						this.copyFontLink(_first_empty, savedSel);
						int ef1 = _args[_NB_ARGS * _first_empty + _NEXT];
						if (_args[_NB_ARGS * sel + _NEXT] != -1) {
							_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
						}
						_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
						_args[_NB_ARGS * sel + _NEXT] = _first_empty;
						_args[_NB_ARGS * _first_empty + _PREV] = sel;
						sel = _first_empty;
						this._first_empty = ef1;
						if (this._selection_way == WAY_FORWARD) {
							this._selection_stop_word = sel;
							this._selection_stop_pos = 0;
						} else {
							this._selection_start_word = sel;
							this._selection_start_pos = 0;
						}
					}
					
				} else if (sel == ws && s != 0 || sel != we || e <= 0 || e > _args[_NB_ARGS * sel + _LENGTH]) {
					// The cut lies inside the text of the first word, and the selection runs to or
					// past the end of its text: the tail is split off and changed.
					if (sel == ws && s < _args[_NB_ARGS * sel + _LENGTH]
						&& (sel != we || e >= _args[_NB_ARGS * sel + _LENGTH])) {
						// Only StringBuffer words can be split by character; other objects fall
						// through unchanged.
						if (_objects[sel] instanceof StringBuffer) {
							_d.debug("changeSelectionParameter(" + sel + "): end object selected");
							
							int savedSel = sel;
							int ns = _args[_NB_ARGS * sel + _SPACE];
							// te and ne measure from the end of the text. Example: length 5, space
							// 2, e 6 gives te = 1 selected space and ne = 1 left over.
							int te = e - _args[_NB_ARGS * sel + _LENGTH];
							int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
							// The head gives up its spaces, which go with the new tail word (ns),
							// so the spacing after the text stays the same.
							_args[_NB_ARGS * sel + _SPACE] = 0;
							_args[_NB_ARGS * sel + _MODIFIED] = 1;
							
							StringBuffer sb = (StringBuffer) _objects[sel];
							char[] c = new char[sb.length() - s];
							sb.getChars(s, sb.length(), c, 0);
							((StringBuffer) _objects[sel]).setLength(s);
							_args[_NB_ARGS * sel + _LENGTH] = s;
							
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c.length;
							_args[_NB_ARGS * _first_empty + _SPACE] = ns;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, sel);
							switch (mode) {
								case 0: {
									_args[_NB_ARGS * _first_empty + field_constant] = _args[_NB_ARGS * _first_empty + field_constant] & ~value;
									break;
								}
								case 1: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] | value;
									break;
								}
								default: {
									_args[_NB_ARGS * _first_empty + field_constant] = value;
									break;
								}
							}
							this.allocateFont(_first_empty,
								_args[_NB_ARGS * _first_empty + _FONT_FACE],
								_args[_NB_ARGS * _first_empty + _FONT_STYLE],
								_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
							
							int ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							} else {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							}
							if (savedSel == we) {
								_d.debug("changeSelectionParameter(" + sel + "): end object selected not all the sapces");
								_args[_NB_ARGS * sel + _SPACE] = te;
								this.allocateFirstEmptyItem();
								_objects[_first_empty] = new StringBuffer();
								_args[_NB_ARGS * _first_empty + _SPACE] = ne;
								_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
								this.copyFontLink(_first_empty, savedSel);
								int ef1 = _args[_NB_ARGS * _first_empty + _NEXT];
								if (_args[_NB_ARGS * sel + _NEXT] != -1) {
									_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
								}
								_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
								_args[_NB_ARGS * sel + _NEXT] = _first_empty;
								_args[_NB_ARGS * _first_empty + _PREV] = sel;
								sel = _first_empty;
								this._first_empty = ef1;
								if (this._selection_way == WAY_FORWARD) {
									this._selection_stop_word = sel;
									this._selection_stop_pos = 0;
								} else {
									this._selection_start_word = sel;
									this._selection_start_pos = 0;
								}
							}
						}
					
					} else if (sel == ws && s > 0 && s < _args[_NB_ARGS * sel + _LENGTH]
						&& sel == we && e < _args[_NB_ARGS * sel + _LENGTH]) {
						if (_objects[sel] instanceof StringBuffer) {
							_d.debug("changeSelectionParameter(" + sel + "): part object selected");
							int savedSel = sel;
							int ns = _args[_NB_ARGS * sel + _SPACE];
							_args[_NB_ARGS * sel + _SPACE] = 0;
							_args[_NB_ARGS * sel + _MODIFIED] = 1;
							
							StringBuffer sb = (StringBuffer) _objects[sel];
							char[] c_mid = new char[e - s];
							char[] c_end = new char[sb.length() - e];
							sb.getChars(s, e, c_mid, 0);
							sb.getChars(e, sb.length(), c_end, 0);
							((StringBuffer) _objects[sel]).setLength(s);
							_args[_NB_ARGS * sel + _LENGTH] = s;
							
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c_mid));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c_mid.length;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, sel);
							switch (mode) {
								case 0: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] & ~value;
									break;
								}
								case 1: {
									_args[_NB_ARGS * _first_empty + field_constant] =
										_args[_NB_ARGS * _first_empty + field_constant] | value;
									break;
								}
								default: {
									_args[_NB_ARGS * _first_empty + field_constant] = value;
									break;
								}
							}
							this.allocateFont(_first_empty,
								_args[_NB_ARGS * _first_empty + _FONT_FACE],
								_args[_NB_ARGS * _first_empty + _FONT_STYLE],
								_args[_NB_ARGS * _first_empty + _FONT_SIZE]);
							
							int ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							} else {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							}
							
							// The end part is linked after the middle and takes the original
							// spaces; its font comes from savedSel, the unchanged head, not from
							// the changed middle.
							this.allocateFirstEmptyItem();
							_objects[_first_empty] = new StringBuffer(new String(c_end));
							_args[_NB_ARGS * _first_empty + _LENGTH] = c_end.length;
							_args[_NB_ARGS * _first_empty + _SPACE] = ns;
							_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
							this.copyFontLink(_first_empty, savedSel);
							ef = _args[_NB_ARGS * _first_empty + _NEXT];
							if (_args[_NB_ARGS * sel + _NEXT] != -1) {
								_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
							}
							_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
							_args[_NB_ARGS * sel + _NEXT] = _first_empty;
							_args[_NB_ARGS * _first_empty + _PREV] = sel;
							sel = _first_empty;
							this._first_empty = ef;
							if (this._selection_way == WAY_FORWARD) {
								this._selection_stop_word = sel;
								this._selection_stop_pos = 0;
							} else {
								this._selection_start_word = sel;
								this._selection_start_pos = 0;
							}
						}

					} else {
						// Cases not handled here are only logged, and the word stays as it was.
						_d.debug(
							"changeSelectionParameter(" + sel + "): else"
								+ ", ws = " + ws + ", s = " + s + ", we = " + we + ", e = " + e
								+ ", length = " + _args[_NB_ARGS * sel + _LENGTH]
								+ ", space = " + _args[_NB_ARGS * sel + _SPACE]
								+ ", object = " + _objects[sel]
						);
					}
				} else if (_objects[sel] instanceof StringBuffer) {
					_d.debug("changeSelectionParameter(" + sel + "): beginning object selected");
					int ns = _args[_NB_ARGS * sel + _SPACE];
					_args[_NB_ARGS * sel + _SPACE] = 0;
					_args[_NB_ARGS * sel + _MODIFIED] = 1;
					
					StringBuffer sb = (StringBuffer) _objects[sel];
					char[] c = new char[sb.length() - e];
					sb.getChars(e, sb.length(), c, 0);
					((StringBuffer) _objects[sel]).setLength(e);
					_args[_NB_ARGS * sel + _LENGTH] = e;
					
					this.allocateFirstEmptyItem();
					_objects[_first_empty] = new StringBuffer(new String(c));
					_args[_NB_ARGS * _first_empty + _LENGTH] = c.length;
					_args[_NB_ARGS * _first_empty + _SPACE] = ns;
					_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
					// The font is copied to the tail before the head is changed, so the tail keeps
					// the old format.
					this.copyFontLink(_first_empty, sel);
					switch (mode) {
						case 0: {
							_args[_NB_ARGS * sel + field_constant] &= ~value;
							break;
						}
						case 1: {
							_args[_NB_ARGS * sel + field_constant] |= value;
							break;
						}
						default: {
							_args[_NB_ARGS * sel + field_constant] = value;
							break;
						}
					}
					this.allocateFont(sel,
						_args[_NB_ARGS * sel + _FONT_FACE],
						_args[_NB_ARGS * sel + _FONT_STYLE],
						_args[_NB_ARGS * sel + _FONT_SIZE]);
					
					int ef = _args[_NB_ARGS * _first_empty + _NEXT];
					if (_args[_NB_ARGS * sel + _NEXT] != -1) {
						_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
					}
					_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
					_args[_NB_ARGS * sel + _NEXT] = _first_empty;
					_args[_NB_ARGS * _first_empty + _PREV] = sel;
					sel = _first_empty;
					this._first_empty = ef;
					if (this._selection_way == WAY_FORWARD) {
						this._selection_stop_word = sel;
						this._selection_stop_pos = 0;
					} else {
						this._selection_start_word = sel;
						this._selection_start_pos = 0;
					}
				}
			} else {
				// The last word is selected through its text and part of its spaces: spaces past e
				// move to a new unchanged empty word. Example: length 3, space 4, e 5 leaves 2
				// spaces here and ne = 2.
				_d.debug("changeSelectionParameter(" + sel + "): object selected");
				int ne = _args[_NB_ARGS * sel + _LENGTH] + _args[_NB_ARGS * sel + _SPACE] - e;
				_args[_NB_ARGS * sel + _SPACE] = e - _args[_NB_ARGS * sel + _LENGTH];
				_args[_NB_ARGS * sel + _MODIFIED] = 1;
				
				this.allocateFirstEmptyItem();
				_objects[_first_empty] = new StringBuffer();
				_args[_NB_ARGS * _first_empty + _SPACE] = ne;
				_args[_NB_ARGS * _first_empty + _MODIFIED] = 1;
				this.copyFontLink(_first_empty, sel);
				switch (mode) {
					case 0: {
						_args[_NB_ARGS * sel + field_constant] &= ~value;
						break;
					}
					case 1: {
						_args[_NB_ARGS * sel + field_constant] |= value;
						break;
					}
					default: {
						_args[_NB_ARGS * sel + field_constant] = value;
						break;
					}
				}
				this.allocateFont(sel,
					_args[_NB_ARGS * sel + _FONT_FACE],
					_args[_NB_ARGS * sel + _FONT_STYLE],
					_args[_NB_ARGS * sel + _FONT_SIZE]);
				
				int ef = _args[_NB_ARGS * _first_empty + _NEXT];
				if (_args[_NB_ARGS * sel + _NEXT] != -1) {
					_args[_NB_ARGS * _args[_NB_ARGS * sel + _NEXT] + _PREV] = _first_empty;
				}
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * sel + _NEXT];
				_args[_NB_ARGS * sel + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = sel;
				sel = _first_empty;
				this._first_empty = ef;
				if (this._selection_way == WAY_FORWARD) {
					this._selection_stop_word = sel;
					this._selection_stop_pos = 0;
				} else {
					this._selection_start_word = sel;
					this._selection_start_pos = 0;
				}
			}
		}
		// Run once after the walk, on the whole list, so the words split above can be joined back
		// where that is possible.
		glueAll();
	}
}
