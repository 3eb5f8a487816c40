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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class MessEdPage
extends PanelApplet
implements Messages, KeyListener, MouseListener, MouseMotionListener,
           FocusListener, AdjustmentListener, RepaintListener, TabListener,
           MediaPopupContainer, MediaDnD, MouseWheelListener
{
	public MediaDebug _d;

	/** The size of a scroll bar. */
	public static int SCROLL_SIZE;

	// Memory
	// ------
	private int _MAX = 256;
	private static int _NB_ARGS;

	// Offsets for _args
	// -----------------
	private static int _X;
	private static int _Y;
	private static int _W;
	private static int _H;
	private static int _LENGTH;
	private static int _ASCENT;
	private static int _SPACE;
	private static int _X_SPACE;
	private static int _FONT_FACE;
	private static int _FONT_SIZE;
	private static int _FONT_STYLE;
	// font index (in _usedFonts)
	private static int _FONT;
	// when 1 and the object is a MediaObjectInterface,
	// validate it before computing the positions
	private static int _MODIFIED;
	// break line number
	private static int _BREAKLINE;
	// previous object
	private static int _PREV;
	// next object
	private static int _NEXT;

	private int _BR_MAX = 100;
	private static int _BR_NB_ARGS;

	private static int _BR_Y;
	private static int _BR_ASCENT;
	private static int _BR_H;
	// first item of line in _args
	private static int _BR_FIRST;
	// last item of line
	private static int _BR_LAST;

	// each object in the table
	private Object _objects[];
	// each argument in as many dimensions (X, Y, W, H...)
	private int _args[];
	// first used object
	private int _first;
	// first empty object
	private int _first_empty;

	//
	// breaklines
	//
	private int _breaklines[];
	// number of breaklines
	private int _nb_lines;

	//
	// fonts
	//
	// fonts really used
	private Font _usedFonts[];

	//
	// cursor
	//
	// where is the cursor ? current object and position inside
	private int _cursor_current;
	private int _cursor_pos;

	//
	// selection
	//
	private boolean _selection_mode = false;


        //
        // resize
        //
        private boolean _resize_mode = false;


	//
	// misc
	//
	private boolean editable = true;
	private boolean wordWrapping = true;
	private int top_margin = 5;
	private int bottom_margin = 5;
	private int left_margin = 5;
	private int right_margin = 5;
	private int interline = 3;
	private int object_margin = 3;

	/** The actual height of the document. */
	public int contentHeight;
	/** The current height of the panel. */
	public int displayHeight;
	/** The actual width of the document. */
	public int contentWidth;
	/** The current width of the panel. */
	public int displayWidth;
	/** Are we currently displaying the vertical scrollbar? */
	private boolean mNeedVScrollbar = false;
	/** Are we currently displaying the horizontal scrollbar? */
	private boolean mNeedHScrollbar = false;

	//
	// Offsets
	//
	private int YOffset;
	private int XOffset;

	//
	// scroll bars
	//
	private boolean onScrollbar = false;

	//
	// scrolling
	//
	private boolean one_o_selected = false;
	private boolean one_o_was_selected = false;

        //
        // popup generation
        //
        private Menubar menubar;

	//
	// page format
	//
			/** Display in page format or not ? */
			private boolean pageFormat = false;
			/** have to print ? */
			private boolean printingMode = false;
			private int nbPagesToPrint;
			private int printingPageLineIdx[];



public void validate(Graphics g, int aw, int ah) {

	// ------------
	int cur_face = -1;
	int cur_size = -1;
	int cur_style = -1;
	int cur_asc = 0;
	int cur_desc = 0;
	int oldASC = 0;
	int oldDESC = 0;

	int dw = 0;


	int current = _first;
	int first = current;
	int nb_lines = 0;

	int X = left_margin;
	int Y = top_margin;


	// get font metrics
	FontMetrics fm = g.getFontMetrics(_usedFonts[0]);
	int DESC = fm.getDescent();
	int ASC = fm.getAscent() + 1;

	// Items form a doubly linked list threaded through _args by _NEXT and _PREV, starting at
	// _first; the walk ends when _NEXT is -1. Each item owns _NB_ARGS consecutive ints, so field F
	// of item i sits at _args[_NB_ARGS * i + F].
	while (current >= 0 && current < _MAX) {

		int oldX = X;
		int oldY = Y;

		// Metrics are looked up again only when an item's face, size or style differs from the
		// previous item's. Runs of items in the same font reuse the same FontMetrics.
		if(cur_face != _args[_NB_ARGS * current + _FONT_FACE] ||
			cur_size != _args[_NB_ARGS * current + _FONT_SIZE] ||
			cur_style != _args[_NB_ARGS * current + _FONT_STYLE]) {

				fm = g.getFontMetrics(_usedFonts[_args[_NB_ARGS * current + _FONT]]);
				cur_face = _args[_NB_ARGS * current + _FONT_FACE];
				cur_size = _args[_NB_ARGS * current + _FONT_STYLE];
				cur_style = _args[_NB_ARGS * current + _FONT_SIZE];
		}

		//
		// compute X, Y (assuming word wrapping)
		//

		if(_objects[current] instanceof StringBuffer) {

			_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
			_args[_NB_ARGS * current + _H] = fm.getHeight();
			_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();
			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

		// The line's metrics are saved before this item is merged in, so a later wrap can close
		// the line without this item.
		oldASC = ASC;
		oldDESC = DESC;

			cur_asc = _args[_NB_ARGS * current + _ASCENT];
			cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			ASC = Math.max(ASC, cur_asc);
			DESC = Math.max(DESC, cur_desc);

		} else if(_objects[current] instanceof MediaObjectInterface) {

			// A media object is validated again only when flagged, self-reported as modified, or
			// while printing. Its flag is cleared afterward.
			if(_args[_NB_ARGS * current + _MODIFIED] == 1 ||
			   ((MediaObjectInterface) _objects[current]).isModified() ||
			   printingMode)
				((MediaObjectInterface) _objects[current]).validate(g);

			// Media objects take object_margin on each side, so their width and height grow by
			// twice that margin and their ascent by one margin.
			_args[_NB_ARGS * current + _W] = ((MediaObjectInterface) _objects[current]).getWidth() + 2 * object_margin;

			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];

			_args[_NB_ARGS * current + _H] = ((MediaObjectInterface) _objects[current]).getHeight() + 2 * object_margin;

			_args[_NB_ARGS * current + _ASCENT] = ((MediaObjectInterface) _objects[current]).getAscent() + object_margin;

			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

			_args[_NB_ARGS * current + _MODIFIED] = 0;

		oldDESC = DESC;
		oldASC = ASC;

			cur_asc = _args[_NB_ARGS * current + _ASCENT];
			cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			ASC = Math.max(ASC, cur_asc);
			DESC = Math.max(DESC, cur_desc);

		} else if(_objects[current] == null) {

			// carriage return

			ASC = Math.max(ASC, fm.getAscent() + 1);
			DESC = Math.max(DESC, fm.getDescent());

			_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
			_args[_NB_ARGS * current + _W] = 0;
			_args[_NB_ARGS * current + _H] = fm.getHeight();
			_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();
			_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

			// A null object is a carriage return. It closes the current line at once, and the next
			// item starts at the left margin on a new line.
			Y += (ASC + DESC + interline);
			X = left_margin;

			//
			// breaklines
			//


			allocateLine(nb_lines);


			_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = ASC;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = ASC + DESC;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = current;

		oldDESC = DESC;
		oldASC = ASC;

			nb_lines++;


			// The next line starts after the return, or at the return itself when it is the last
			// item.
			if(_args[_NB_ARGS * current + _NEXT] != -1)
				first = _args[_NB_ARGS * current + _NEXT];
			else
				first = (int) current;

			// After a return, the next line's metrics start from zero when it has content of its
			// own. A trailing empty line keeps the default font height if editable, so the cursor
			// has room on it, and zero if not.
			if(!editable && _args[_NB_ARGS * current + _NEXT] == -1) {

				ASC = 0;
				DESC = 0;
			}
			else if(_args[_NB_ARGS * current + _NEXT] != -1 &&
				_objects[_args[_NB_ARGS * current + _NEXT]] != null) {

				ASC = 0;
				DESC = 0;

			}
			else {
				ASC = fm.getAscent() + 1;
				DESC = fm.getDescent();

			}
		}

		//
		// word wrapping
		//
		if(!wordWrapping && !printingMode) {
			// Without word wrapping, items are never moved to a new line. A return item keeps the
			// position from before its line break was applied.
			if(_objects[current] != null) {
				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
			}
			else {
				_args[_NB_ARGS * current + _X] = oldX;
				_args[_NB_ARGS * current + _Y] = oldY;

			}
		}
		// not at the end
		else if(((X + _args[_NB_ARGS * current + _W]) + _args[_NB_ARGS * current + _X_SPACE]) < (aw - right_margin)) {
			if(_objects[current] != null) {
				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
			}
			else {

				_args[_NB_ARGS * current + _X] = oldX;
				_args[_NB_ARGS * current + _Y] = oldY;
			}
		}
		// the item fits but not its trailing spaces: the overflowing spaces go to a new empty item on the next line
		else if(_args[_NB_ARGS * current + _W] != 0 &&
			(X + _args[_NB_ARGS * current + _W]) < (aw - right_margin)) {

			_args[_NB_ARGS * current + _X] = X;
			_args[_NB_ARGS * current + _Y] = Y;

			// This counts how many whole spaces still fit before the right margin. For example,
			// with 30 free pixels and a space 7 pixels wide, av_space is 4; if the item had 6
			// trailing spaces, ov_space is 2.
			int av_space = (aw - right_margin) - (X + _args[_NB_ARGS * current + _W]);
			av_space = av_space / fm.charWidth(' ');
			av_space = Math.max(0, av_space);
			int ov_space = _args[_NB_ARGS * current + _SPACE] - av_space;
			ov_space = Math.max(0, ov_space);

			// The item is split only when some spaces fit on this line and some overflow. If
			// neither case holds, the item keeps all its spaces on this line.
			if(av_space != 0 && ov_space != 0) {

				_args[_NB_ARGS * current + _SPACE] = av_space;
				_args[_NB_ARGS * current + _X_SPACE] = av_space * fm.charWidth(' ');

				//
				// insert a new empty item after current
				//
				allocateFirstEmptyItem();

				// The overflowing spaces move to a new zero-length text item spliced in right
				// after current. It takes the free slot and inherits current's font link.
				_objects[_first_empty] = new StringBuffer("");
				copyFontLink(_first_empty, (int) current);
				_args[_NB_ARGS * _first_empty + _LENGTH] = 0;
				_args[_NB_ARGS * _first_empty + _SPACE] = ov_space;
				// The slot's old _NEXT is the next free slot. It is saved before the slot is
				// relinked into the used list, and becomes _first_empty afterwards.
				int unused_first_empty = _args[_NB_ARGS * _first_empty + _NEXT];
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * current + _NEXT];
				_args[_NB_ARGS * _args[_NB_ARGS * current + _NEXT] + _PREV] = _first_empty;
				_args[_NB_ARGS * current + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = current;
				// A cursor sitting inside the spaces that moved follows them into the new item.
				// Its position is shifted left by the characters and spaces kept on the first
				// line.
				if(_cursor_current == current && _cursor_pos >= _args[_NB_ARGS * current + _LENGTH] + av_space) {
					_cursor_pos -= (_args[_NB_ARGS * current + _LENGTH] + av_space);
					_cursor_current = _first_empty;
				}

					// The loop carries on with the new item, which starts the next line at the
					// left margin.
					current = (int) _first_empty;
					_first_empty = unused_first_empty;

					_args[_NB_ARGS * current + _W] = 0;
					_args[_NB_ARGS * current + _X_SPACE] = ov_space * fm.charWidth(' ');
					_args[_NB_ARGS * current + _H] = fm.getHeight();
					_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();

					allocateLine(nb_lines);


					// The line being closed is stored with the previous maximum ascent and
					// descent. The current item's own metrics were already merged into ASC and
					// DESC, so they must not count toward the closed line.
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
					// The closed line ends at the item before the new one, which is the item that
					// was split.
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

					nb_lines++;
					_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

					first = (int) current;
					Y += (oldASC + oldDESC + interline);
					X = left_margin;

					_args[_NB_ARGS * current + _X] = X;
					_args[_NB_ARGS * current + _Y] = Y;

					oldDESC = DESC;
					oldASC = ASC;
					ASC = _args[_NB_ARGS * current + _ASCENT];
					DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

			} // if av_space && ov_space
		}
		//
		// >>>> NEW LINE (doesn't fit on remaining width)
		//
		else if(_args[_NB_ARGS * current + _W] < (aw - left_margin - right_margin)) {

					allocateLine(nb_lines);


					_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
					_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

					nb_lines++;
					first = (int) current;
					Y += (oldASC + oldDESC + interline);
					X = left_margin;

					_args[_NB_ARGS * current + _X] = X;
					_args[_NB_ARGS * current + _Y] = Y;
					_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;
					oldDESC = DESC;
					oldASC = ASC;
					ASC = _args[_NB_ARGS * current + _ASCENT];
					DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];
		}
		// text wider than a whole line: cut it
		else if(_objects[current] instanceof StringBuffer) {

				// average width of a character
				int charWidth = _args[_NB_ARGS * current + _W] / _args[_NB_ARGS * current + _LENGTH];

				int charnb = (aw - right_margin) / charWidth;

				// Text from index charnb - 1 onward becomes a new item, and the current buffer is
				// truncated to charnb - 1 characters.
				StringBuffer temp = new StringBuffer(((StringBuffer) _objects[current]).toString().substring(Math.min(charnb - 1, ((StringBuffer) _objects[current]).length())));

				((StringBuffer) _objects[current]).setLength(charnb - 1);

				_args[_NB_ARGS * current + _LENGTH] = _objects[current].toString().length();

				// The trailing spaces belong to the end of the text, so they are written to the
				// slot that will hold the remainder before the first part's count is cleared.
				_args[_NB_ARGS * _first_empty + _SPACE] = _args[_NB_ARGS * current + _SPACE];
				_args[_NB_ARGS * current + _SPACE] = 0;

				_args[_NB_ARGS * current +_X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
				_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];

				cur_asc = _args[_NB_ARGS * current + _ASCENT];
				cur_desc = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

				ASC = Math.max(ASC, cur_asc);
				DESC = Math.max(DESC, cur_desc);

				//
				// insert the rest of the text after current
				//
				allocateFirstEmptyItem();

				_objects[_first_empty] = (Object) temp;
				copyFontLink(_first_empty, current);
				_args[_NB_ARGS * _first_empty + _LENGTH] = temp.length();
				int unused_first_empty = _args[_NB_ARGS * _first_empty + _NEXT];
				_args[_NB_ARGS * _first_empty + _NEXT] = _args[_NB_ARGS * current + _NEXT];
				_args[_NB_ARGS * _args[_NB_ARGS * current + _NEXT] + _PREV] = _first_empty;
				_args[_NB_ARGS * current + _NEXT] = _first_empty;
				_args[_NB_ARGS * _first_empty + _PREV] = current;
				// A cursor past the cut follows the remainder, with its position reduced by the
				// length of the part kept.
				if(_cursor_current == current && _cursor_pos >= _args[_NB_ARGS * current + _LENGTH] + charnb) {
					_cursor_pos -= _args[_NB_ARGS * current + _LENGTH];
					_cursor_current = _first_empty;
				}

			current = _first_empty;
			_first_empty = unused_first_empty;


				_args[_NB_ARGS * current + _W] = fm.stringWidth(_objects[current].toString());
				_args[_NB_ARGS * current + _X_SPACE] = fm.charWidth(' ') * _args[_NB_ARGS * current + _SPACE];
				_args[_NB_ARGS * current + _H] = fm.getHeight();
				_args[_NB_ARGS * current + _ASCENT] = fm.getAscent();

					allocateLine(nb_lines);


				_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

				nb_lines++;
				_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;
				first = (int) current;
				Y += (oldASC + oldDESC + interline);
				X = left_margin;

				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				oldDESC = DESC;
				oldASC = ASC;
				ASC = _args[_NB_ARGS * current + _ASCENT];
				DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];

		} // else if(_objects[current] instanceof StringBuffer)
		// carriage return 
		else if(X != left_margin) {

					allocateLine(nb_lines);

				_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + oldASC + oldDESC + interline;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = oldASC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = oldASC + oldDESC;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
				_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = _args[_NB_ARGS * current + _PREV];

				nb_lines++;
				first = (int) current;
				Y += (oldASC + oldDESC + interline);
				X = left_margin;

				_args[_NB_ARGS * current + _X] = X;
				_args[_NB_ARGS * current + _Y] = Y;
				_args[_NB_ARGS * current + _BREAKLINE] = nb_lines;

				oldDESC = DESC;
				oldASC = ASC;
				ASC = _args[_NB_ARGS * current + _ASCENT];
				DESC = _args[_NB_ARGS * current + _H] - _args[_NB_ARGS * current + _ASCENT];
		}
		else {

			// An over-wide object already at the left margin stays on the current line and
			// overflows it.
			_args[_NB_ARGS * current + _X] = left_margin;
			_args[_NB_ARGS * current + _Y] = Y;
		}
		// before next (common X, Y, ASC, DESC)
		dw = Math.max(dw, X + _args[_NB_ARGS * current +_W]);

		// X moves past the item and its trailing spaces. dw tracks the widest extent without the
		// spaces and is later compared with the panel width to decide on a horizontal scrollbar.
		X += (_args[_NB_ARGS * current + _W] + _args[_NB_ARGS * current + _X_SPACE]);
		current = _args[_NB_ARGS * current + _NEXT];

					// After the last item, the final line is recorded and _nb_lines is set to its
					// index. _nb_lines is therefore the index of the last line, not a count.
					if(current == -1) {

 							allocateLine(nb_lines);

						_breaklines[_BR_NB_ARGS * nb_lines + _BR_Y] = Y + ASC + DESC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_ASCENT] = ASC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_H] = ASC + DESC;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = first;
						_breaklines[_BR_NB_ARGS * nb_lines + _BR_LAST] = current;

						_nb_lines = nb_lines;

						nb_lines++;

				}
	} // while (current >= 0 && current < _MAX)

		//
		// mark the remaining breaklines as unused
		//
		for(;nb_lines < _BR_MAX; nb_lines ++) {
			_breaklines[_BR_NB_ARGS * nb_lines + _BR_FIRST] = -1;
		}

	// if page format displays has not to be updated
	if(!printingMode) {

		//
		// defines if we need or not scroll bars
		//
		if(dw > aw) {
			mNeedHScrollbar = true;
		} else {
			mNeedHScrollbar = false;
			XOffset = 0;
		}

		// The horizontal scrollbar, when shown, takes height away from the view, so it counts
		// toward needing a vertical one.
		if(Y + ASC + DESC + (mNeedHScrollbar ? SCROLL_SIZE : 0) > ah) {
			mNeedVScrollbar = true;

		} else {
			mNeedVScrollbar = false;
			YOffset = 0;
		}


		// if a line is selected in the menu bar
		if(!onScrollbar && one_o_selected && !one_o_was_selected) {

			if(!requestScroll())
				one_o_was_selected = true;
		}

		// keep the cursor visible
		if((!pageFormat || one_o_selected) && !one_o_was_selected && !onScrollbar) {

			// The cursor's bottom is its item's Y plus the full height of its line, read from the
			// breakline recorded for that item's _BREAKLINE index.
			int bottom_cursor = (_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_H]);

			if(!_resize_mode && editable && mNeedVScrollbar && (bottom_cursor - YOffset) > ah) {

				// Scroll down only when the cursor's top would still be on screen after the
				// cursor's bottom is moved to 5 pixels above the panel's bottom edge; otherwise
				// YOffset is left as it is.
				if((_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - bottom_cursor +ah - 5) > 0) {
					YOffset =  bottom_cursor - ah + 5;
				}
				
			}
			else if(!_resize_mode && editable && mNeedVScrollbar && (_args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - YOffset) < 0) {
				// When the cursor's top is above the view, scroll so its top lands just below the
				// menubar, or at the very top when there is no menubar.
				YOffset = _args[_NB_ARGS * _cursor_current + _Y] + _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_ASCENT] -  _args[_NB_ARGS * _cursor_current + _ASCENT] - ((menubar != null) ? menubar.getHeight() : 0);
			}

			if(!_resize_mode && mNeedHScrollbar && (_args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W] - XOffset) > aw) {

				XOffset = (_args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]) - aw;

			}
			else if(!_resize_mode && mNeedHScrollbar && (_args[_NB_ARGS * _cursor_current + _X] - XOffset) < 0) {
				XOffset = _args[_NB_ARGS * _cursor_current + _X];
			}
			
		} // end for pageFormat

		// if an item has been selected from the menu bar
		one_o_was_selected = one_o_selected;
		
		// The content height adds the last line's height, the bottom margin and 5 pixels of
		// padding.
		contentHeight = Y + ASC + DESC + bottom_margin + 5;
		displayHeight = ah;
		contentWidth = Math.max(aw, dw);
		displayWidth = aw;

	} // if(!printingMode)

	
	//
	// compute offsets
	//
	int currentLine = 0;
	current = _first;
	while(current >= 0 && current < _MAX) {

		// A breakline's Y is shifted once, when the walk reaches that line's first item. A lone
		// trailing item is skipped unless it follows a carriage return, so the final line's entry
		// is not shifted twice.
		if( current == _breaklines[_BR_NB_ARGS * currentLine + _BR_FIRST] && (_args[_NB_ARGS * current + _NEXT] != -1 || (_args[_NB_ARGS * current + _PREV] != -1 && _objects[_args[_NB_ARGS * current + _PREV]] == null)))  {

			_breaklines[_BR_NB_ARGS * currentLine + _BR_Y] += (-YOffset);

			currentLine ++;
		}

		_args[_NB_ARGS * current + _X] += (-XOffset);

		// Each item is lowered by the gap between its line's ascent and its own ascent, so items
		// of mixed heights share one baseline. For example, with a line ascent of 20 and an item
		// ascent of 12, the item moves down 8 pixels before YOffset is subtracted.
		_args[_NB_ARGS * current + _Y] += (_breaklines[_BR_NB_ARGS * _args[_NB_ARGS * current + _BREAKLINE] + _BR_ASCENT] - _args[_NB_ARGS * current + _ASCENT]) - YOffset;

		current = _args[_NB_ARGS * current + _NEXT];
	}


	//
	// update pages for printing
	//
	if(printingMode) {

		int pageHeight;
		int line;

		// Pages are split by adding line heights plus interline until the page height ah is
		// exceeded. The line that overflows becomes the first line of the next page, and
		// printingPageLineIdx[p] holds the first line of page p.
		nbPagesToPrint = 1;
		printingPageLineIdx = new int[_BR_MAX];

		pageHeight = top_margin + bottom_margin;
		line = 0;
		printingPageLineIdx[0] = line;
		pageHeight += _breaklines[_BR_NB_ARGS * line + _BR_H];

				_d.debug("validate() page" + nbPagesToPrint + " starts at line " + line);

		// The loop runs up to and including _nb_lines, so the last line is counted.
		while(line <= _nb_lines) {

			line++;

			pageHeight += (interline + _breaklines[_BR_NB_ARGS * line + _BR_H]);

			if(pageHeight > ah) {

				_d.debug("validate() page" + nbPagesToPrint + " ends at line " + (line - 1) + "(height = " + pageHeight + ")");

				printingPageLineIdx[nbPagesToPrint] = line;

				pageHeight = top_margin + bottom_margin;
				pageHeight += _breaklines[_BR_NB_ARGS * line + _BR_H];

				nbPagesToPrint++;

				_d.debug("validate() page" + nbPagesToPrint + " starts at line " + line);

			}

		}

		_d.debug("validate() page" + nbPagesToPrint + " ends at line " + (line - 1) + "(height = " + pageHeight + ")");

	} // printingMode...

	if(_selection_mode) {

		updateSelection();
	}

} // validate

}
