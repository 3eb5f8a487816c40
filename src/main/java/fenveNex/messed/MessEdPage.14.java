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
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Hashtable;

public class MessEdPage extends PanelApplet
    implements Messages,                                
               KeyListener, MouseListener, MouseMotionListener, FocusListener,
               AdjustmentListener, RepaintListener,
               TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener
{

    // cst

        public MediaDebug _d;

        private int _MAX = 256;

        private static int _NB_ARGS;

        private static int _X;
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
        private static int _HYPERLINK;
        private static int _PREV;
        private static int _NEXT;

    // data

        private Object[] _objects;
        private int[]    _args;

        private int _first;        
        private int _first_empty;
        
        private int _current_line;

        private Color[] _usedColors;
        private int _first_empty_color;

    // cursor & selection

        private int _cursor_current;
        private int _cursor_pos;

        protected int d_fontface;
        protected int d_fontsize;
        protected int d_fontstyle;
        protected int d_fontdecoration;
        protected int d_fontcolor;
        protected int d_fontbackgroundcolor;

        private static int WAY_FORWARD;
        private static int WAY_BACKWARD;

        // -------------------------------------------
        private boolean _selection_mode = false;
        private int     _selection_way = WAY_FORWARD;
        private int     _selection_start_word;
        private int     _selection_start_pos;
        private int     _selection_stop_word; // index of last selected word
        private int     _selection_stop_pos;  // index char of last selected word before which selection stops
        // -------------------------------------------

    // editable

        private boolean editable = true;

    // selection mode

        private boolean one_o_selected = false;

	// page format mode

	private boolean pageFormat = false;

    // user enter

        public void newLine()
        {
            if(editable) if(!pageFormat)
            {
                if(_selection_mode) delSelection();
                newItem(null);
                // newItem leaves the cursor on the inserted break, so one step along _NEXT puts it
                // on the item that starts the new line.
                _cursor_current = _args[_NB_ARGS*_cursor_current+_NEXT];
                _current_line = _args[_NB_ARGS*_cursor_current+_BREAKLINE];
            }
        }

        public void addObject(String text)
            { addObject(text, null,-1,-1); }

        public void addObject(String className, String recall)
            { addObject(className, recall,-1,-1); }

        public void addObject(String className, String recall, int width, int height)
        {
            if(editable) if(!pageFormat)
            {
                _d.debug("addObject("+className+") RECALL="+recall);
                Hashtable<String,String> props = new Hashtable<String,String>(1);

                if(recall != null) props.put("RECALL",recall);
                if(width != -1) props.put("width",String.valueOf(width));
                if(height != -1) props.put("height",String.valueOf(height));

                MediaObjectInterface obj = MediaObjectFactory.getMediaObject(className,props,this);
                // A size of -1 means unspecified; resize is called when either side is given, even
                // if the other is still -1.
                if(width != -1 || height != -1) obj.resize(width, height);

                obj.setModified(true);
                newItem(obj);
                one_o_selected = true;
                // The line of the cursor item is read from its _BREAKLINE slot, which is only as
                // current as the last layout.
                _current_line = _args[_NB_ARGS*_cursor_current+_BREAKLINE];
            }
        }

    // insert an item at cursor's position

        // insertion

        private void newItem(Object obj) // obj is null (newline) or a media object
        {
            _d.debug("newItem() : inserting new item @ "+_first_empty);

            // The free list is threaded through _NEXT, so the successor of the free head must be
            // read before the head slot is linked into the chain and its _NEXT is overwritten.
            int next_empty = this._args[_NB_ARGS*_first_empty+_NEXT]; // will be changed while new item insertion
            allocateFirstEmptyItem();

            _objects[_first_empty] = obj;
            this._args[_NB_ARGS*_first_empty+_SPACE] = 0;
            this._args[_NB_ARGS*_first_empty+_LENGTH] = obj==null ? 0 : 1;
            this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;
            this._args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;

            // 1 - insert new item before cursor and update
            
            if(_cursor_pos == 0)
            {
                _d.debug("newItem() : inserting new item before an object");

                copyFontLink(_first_empty,_cursor_current);

                // insert chain between prev and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = _cursor_current;

                if(this._args[_NB_ARGS*_cursor_current+_PREV] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_PREV]+_NEXT] = _first_empty;
                }
                else
                {
                    // An item with no _PREV is the head of the chain, so inserting before it makes
                    // the new slot the new head.
                    _first = _first_empty;
                }

                this._args[_NB_ARGS*_first_empty+_PREV] = this._args[_NB_ARGS*_cursor_current+_PREV];

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_PREV] = _first_empty;
                // Repeats the _NEXT set above; the net result is prev -> new -> cursor item, with
                // the cursor moved onto the new item at position 0.
                this._args[_NB_ARGS*_first_empty+_NEXT] = _cursor_current;

                _cursor_current = _first_empty;
                _first_empty = next_empty;
                return;
            }

            // 2 - insert new item in a word (cursor):
            //    - cut word (cursor)
            //    - insert new item
            //    - glue first part of word (cursor)
            //    - glue second part of word (cursor)

            if((_objects[_cursor_current] instanceof StringBuffer) && _cursor_pos < _args[_NB_ARGS*_cursor_current+_LENGTH])
            {
                _d.debug("newItem() : inserting new item inside a word");

                StringBuffer s = (StringBuffer)_objects[_cursor_current];
                char[] b = new char[s.length()-_cursor_pos];

                s.getChars(_cursor_pos,s.length(),b,0);
                ((StringBuffer)_objects[_cursor_current]).setLength(_cursor_pos);
                // Only the text is shortened here; the word's spaces move to the tail item, so
                // they are saved in spaces_cp before being cleared.
                this._args[_NB_ARGS*_cursor_current+_LENGTH] = _cursor_pos;

                int spaces_cp = this._args[_NB_ARGS*_cursor_current+_SPACE];
                this._args[_NB_ARGS*_cursor_current+_SPACE] = 0;

                copyFontLink(_first_empty,_cursor_current);

                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];

                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;
                _first_empty = next_empty; // free empty item

                // now _cursor_current is the new item, after the first part of the word

                // glue second part : 

                int third_empty = this._args[_NB_ARGS*_first_empty+_NEXT];
                allocateFirstEmptyItem(); // third item

                // The tail copied out before the cut becomes the third item, so "abcdef" cut at 2
                // gives "ab", the new item, then "cdef" carrying the original trailing spaces.
                _objects[_first_empty] = new StringBuffer(new String(b));
                this._args[_NB_ARGS*_first_empty+_LENGTH] = b.length;
                this._args[_NB_ARGS*_first_empty+_SPACE] = spaces_cp;
                this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;

                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];

                // insert chain between _first_empty and _cursor_current

                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                copyFontLink(_first_empty,_cursor_current);

                if(this._args[_NB_ARGS*_first_empty+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_first_empty+_NEXT]+_PREV] = _first_empty;
                }

                // now second part is linked after the new item

                _first_empty = third_empty;
                // The cursor stays on the inserted item, and position 0 puts it before the second
                // part of the word.
                _cursor_pos = 0;
                return;
            }

            // 3 - cursor is in the spaces after the word
            // insert new item

            // 3.a - obj is not null: word
            // 3.b - obj is null: create a new word

            if(obj != null)
            {
                _d.debug("newItem() : inserting new item (not a CR) between spaces");

                // give all spaces except one to the new word

                this._args[_NB_ARGS*_first_empty+_SPACE] = (_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH])-1;
                this._args[_NB_ARGS*_cursor_current+_SPACE] = (this._args[_NB_ARGS*_cursor_current+_SPACE]-(_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH]))+1;

                copyFontLink(_first_empty,_cursor_current);


                // insert chain between next and _first_empty
                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;
                _cursor_pos = 0;

                _first_empty = next_empty;
                return;
            }

            // 3.b - obj is null: newline: create an empty word as the new item

            _d.debug("newItem() : inserting new CR between spaces");

            // give all spaces to the CR without moving them !

            int spaces = (_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH])-1;

            // The word keeps its text plus one space up to the cursor; the spaces after the cursor
            // are not given to the CR but to the empty word created after it, so they stay where
            // they were on screen.
            this._args[_NB_ARGS*_cursor_current+_SPACE] = (this._args[_NB_ARGS*_cursor_current+_SPACE]-(_cursor_pos-this._args[_NB_ARGS*_cursor_current+_LENGTH]))+1;

            copyFontLink(_first_empty,_cursor_current);


                // insert chain between next and _first_empty

                this._args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                if(this._args[_NB_ARGS*_cursor_current+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_cursor_current+_NEXT]+_PREV] = _first_empty;
                }

                // insert chain between _first_empty and _cursor_current
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                _cursor_current = _first_empty;

                _first_empty = next_empty;

                // find a new empty item for the word after the CR

                next_empty = this._args[_NB_ARGS*_first_empty+_NEXT];
                allocateFirstEmptyItem();

                // insert an empty word

                _objects[_first_empty] = new StringBuffer();
                this._args[_NB_ARGS*_first_empty+_SPACE] = spaces;
                this._args[_NB_ARGS*_first_empty+_MODIFIED] = 1;

                // The empty word is linked after the CR, so a newline between spaces costs two
                // free slots, both taken from the free list in order.
                _args[_NB_ARGS*_first_empty+_NEXT] = this._args[_NB_ARGS*_cursor_current+_NEXT];
                this._args[_NB_ARGS*_cursor_current+_NEXT] = _first_empty;
                this._args[_NB_ARGS*_first_empty+_PREV] = _cursor_current;

                copyFontLink(_first_empty,_cursor_current);

                // link the next item back to the new word

                if(this._args[_NB_ARGS*_first_empty+_NEXT] != -1)
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*_first_empty+_NEXT]+_PREV] = _first_empty;
                }

                _first_empty = next_empty;
                _cursor_pos = 0;
        }

    // remove all selected items

        public void resetSelection()
        {
            // Every slot is cleared, free ones included, so no stale flag is left when a slot is
            // used again.
            for(int i=0; i<_MAX; i++) this._args[_NB_ARGS*i+_SELECTED] = 0;
        }

        private void _updateSelection(int first_word, int last_word, int way)
        {
            int word = first_word;

            resetSelection();
            _selection_way = way;

            _d.debug("_updateSelection("+first_word+", "+last_word+", "+(way==WAY_FORWARD ? "forward)" : "backward)"));

            // The walk follows _NEXT or _PREV from the first word and stops at the last word, at
            // the end of the chain (-1) or at an index outside the table.
            while(word >= 0 && word != last_word && word < _MAX)
            {
                this._args[_NB_ARGS*word+_SELECTED] = 1;
                if(way == WAY_FORWARD) word = this._args[_NB_ARGS*word+_NEXT]; else word = this._args[_NB_ARGS*word+_PREV];
            }

            // The last word is always marked, even when the walk stops early on -1 or an index
            // outside [0, _MAX) and never reaches it.
            this._args[_NB_ARGS*last_word+_SELECTED] = 1;
        }

        public void updateSelection()
        {
            // The direction of a selection is found from layout: first by line, then by X on the
            // same line, then by character position inside the same word.
            if(this._args[_NB_ARGS*_selection_start_word+_BREAKLINE] < this._args[_NB_ARGS*_selection_stop_word+_BREAKLINE])  // line is forward
            {
                _d.debug("updateSelection forward");
                _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
            }
            else if(this._args[_NB_ARGS*_selection_start_word+_BREAKLINE] == this._args[_NB_ARGS*_selection_stop_word+_BREAKLINE]) // start and end are on the same line
            {
                    if(this._args[_NB_ARGS*_selection_start_word+_X] < this._args[_NB_ARGS*_selection_stop_word+_X]) // X is forward
                    {
                        _d.debug("updateSelection forward same line");
                        _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
                    }
                    else if(this._args[_NB_ARGS*_selection_start_word+_X] == this._args[_NB_ARGS*_selection_stop_word+_X]) // word is the same, find position in the same word
                    {
                        // Equal positions count as forward, so an empty selection is walked
                        // forward.
                        if(_selection_start_pos <= _selection_stop_pos)
                        {
                            _d.debug("updateSelection .backward same word");
                            _updateSelection(_selection_start_word,_selection_stop_word,WAY_FORWARD);
                        }
                        else
                        {
                            _d.debug("updateSelection backward same word");
                            _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
                        }
                    }
                    else // X is backward
                    {
                        _d.debug("updateSelection backward same line");
                        _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
                    }
            }
            else // backward in lines
            {
                _d.debug("updateSelection backward");
                _updateSelection(_selection_start_word,_selection_stop_word,WAY_BACKWARD);
            }
        }

        // --------------------------------------------------
        // - remove an item of the list
        // - update arguments
        // --------------------------------------------------

        private void _delItem(int item)
        {
            // The head item is never removed; with no _PREV the call changes nothing.
            if(this._args[_NB_ARGS*item+_PREV] != -1) // item is not the fisrt
            {
                // update chain
                this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_NEXT] = this._args[_NB_ARGS*item+_NEXT];
                if(this._args[_NB_ARGS*item+_NEXT] != -1) // item is not the last
                {
                    this._args[_NB_ARGS*this._args[_NB_ARGS*item+_NEXT]+_PREV] = this._args[_NB_ARGS*item+_PREV];
                }
                // update empty items

                this._args[_NB_ARGS*item+_NEXT] = _first_empty;
                // The removed slot is pushed on the free list before its _PREV is read below;
                // _PREV is still intact here, so the spaces and cursor can still be moved to the
                // previous item.
                _first_empty = item;

                // update spaces

                this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_SPACE] += this._args[_NB_ARGS*item+_SPACE];

                // move cursor to the end of the previous item

                _cursor_pos = this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_LENGTH] + this._args[_NB_ARGS*this._args[_NB_ARGS*item+_PREV]+_SPACE];

                // destroy item data

                this._args[_NB_ARGS*_first_empty+_PREV] = -1;
                _objects[_first_empty] = null;
            }
        }

        // --------------------------------------------------
        // - delSelection
        //   . remove selected caracters, erase only word an shift spaces
        //   . move selected items to the empty items pool if
        //     there are last in words
        //   . else update dimension of the last item or the
        //     only selected
        //   . move cursor to the start
        // --------------------------------------------------

        private void delSelection()
        {
            // 0 - update selected words and caracters indexes

            int ws = _selection_start_word;
            int we = _selection_stop_word;
            int s = _selection_start_pos;
            int e = _selection_stop_pos;

            // Start and stop are swapped for a backward selection, so from here ws/s always name
            // the earlier end and we/e the later one.
            if(_selection_way != WAY_FORWARD)
            {
                ws = _selection_stop_word;
                we = _selection_start_word;
                s = _selection_stop_pos;
                e = _selection_start_pos;
            }

            // The cursor ends on the later word, which always stays in the chain, even when the
            // earlier word is removed below.
            _cursor_current = we;

            _d.debug("delSelection() ws = "+ws+", we = "+we+", s = "+s+", e = "+e);

            // 1 - selection is not localized in one item, else ...

            if(ws != we)
            {
                    _cursor_pos = 0;
                    this._args[_NB_ARGS*ws+_MODIFIED] = 1;
                    this._args[_NB_ARGS*we+_MODIFIED] = 1;

                    // . more than 2 words
                    // > move the middle of chain to empty items

                    if(this._args[_NB_ARGS*ws+_NEXT] != we)
                    {
                        _d.debug("multiple objects to delete");

                        // The words strictly between ws and we go back to the free list as one
                        // segment: the last middle word's _NEXT now points at the old free head,
                        // and the first middle word becomes the new head.
                        this._args[_NB_ARGS*this._args[_NB_ARGS*we+_PREV]+_NEXT] = _first_empty;
                        _first_empty = this._args[_NB_ARGS*ws+_NEXT];

                        this._args[_NB_ARGS*ws+_NEXT] = we;
                        this._args[_NB_ARGS*we+_PREV] = ws;
                    }

                    // . chop the first item
                    //   . if s == 0 remove whole word and spaces on the following word

                    if(s == 0)
                    {
                        // With s == 0 the whole first word is selected, so its slot is freed and
                        // we takes its place, becoming the head if ws was the head.
                        _d.debug("deleting the fisrt item (remove spaces)");

                        if(this._args[_NB_ARGS*ws+_PREV] != -1)
                        {
                            this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_PREV]+_NEXT] = we;
                        }

                        this._args[_NB_ARGS*we+_PREV] = this._args[_NB_ARGS*ws+_PREV];

                        this._args[_NB_ARGS*ws+_NEXT] = _first_empty;
                        _first_empty = ws;

                        if(_first == ws) _first = we;
                        ws = we;
                    }

                    //   . if s != o remove part from the string if it's a string
                    //     or remove blank caracter from the spaces

                    else if((_objects[ws] instanceof StringBuffer) && s <= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        _d.debug("chop the fisrt item (it's a string)");
                        ((StringBuffer)_objects[ws]).setLength(s);
                        this._args[_NB_ARGS*ws+_LENGTH] = s;
                        this._args[_NB_ARGS*ws+_SPACE] = 0;
                    }
                    else
                    {
                        _d.debug("chop the fisrt item (remove spaces)");
                        // s is past the text, so the word is kept whole and its spaces are cut
                        // down to the part before the selection start.
                        this._args[_NB_ARGS*ws+_SPACE] = s - this._args[_NB_ARGS*ws+_LENGTH];
                    }

                    // . chop the last item
                    //   . if e == 0 nothing of the last item is selected, keep it intact

                    if(e == 0)
                    {
                        _d.debug("e == 0 -> keep end intact");
                    }                
                    else if((_objects[we] instanceof StringBuffer) && e <= this._args[_NB_ARGS*we+_LENGTH])
                    {
                        _d.debug("chop last item (it's a string)");

                        int l = ((StringBuffer)_objects[we]).length();

                        // The first e characters are removed by shifting the rest left in place,
                        // so "abcdef" with e = 2 becomes "cdef".
                        for(int i=0; i<l-e; i++)
                        {
                            ((StringBuffer)_objects[we]).setCharAt(i,((StringBuffer)_objects[we]).charAt(i+e));
                        }

                        ((StringBuffer)_objects[we]).setLength(l-e);
                        this._args[_NB_ARGS*we+_LENGTH] = l-e;
                    }
                    else if(_objects[we] != null)
                    {
                        _d.debug("chop the last item (remove spaces)");
                        _objects[we] = new StringBuffer();
                        // The selection reaches into the spaces of the last item, so its content
                        // is replaced by an empty word and only the spaces after e are kept.
                        this._args[_NB_ARGS*we+_SPACE] -= (e - this._args[_NB_ARGS*we+_LENGTH]);
                        this._args[_NB_ARGS*we+_LENGTH] = 0;
                    }
            }
            else // ws == we: keep at least one word
            {
                _cursor_pos = s;
                this._args[_NB_ARGS*ws+_MODIFIED] = 1;

                if((_objects[ws] instanceof StringBuffer)) 
                {
                    _d.debug("delete selection in a string");

                    // When the selection lies entirely in the spaces after the text, only the
                    // space count shrinks, by e - s.
                    if(s >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - s);
                    }
                    else if(e >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - this._args[_NB_ARGS*ws+_LENGTH]);
                        ((StringBuffer)_objects[ws]).setLength(s);
                        this._args[_NB_ARGS*ws+_LENGTH] = s;
                    }
                    else
                    {
                        // Here the selection is inside the text, so the word is rebuilt from the
                        // part before s and the part from e on, and its spaces are left as they
                        // were.
                        String a = ((StringBuffer)_objects[ws]).toString().substring(0,s);
                        String b = ((StringBuffer)_objects[ws]).toString().substring(e);
                        String c = a+b;

                        _objects[ws] = new StringBuffer(c);
                        this._args[_NB_ARGS*ws+_LENGTH] = c.length();
                    }
                    

                }
                else if(_objects[ws] != null) // item
                {
                    _d.debug("delete selection in an object");

                    if(s >= this._args[_NB_ARGS*ws+_LENGTH])
                    {
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - s);
                    }
                    else
                    {
                        _objects[ws] = new StringBuffer();
                        this._args[_NB_ARGS*ws+_SPACE] -= (e - this._args[_NB_ARGS*ws+_LENGTH]);
                        this._args[_NB_ARGS*ws+_LENGTH] = 0;
                    }
                }
                else // null between to objects or the last
                {
                    _cursor_pos = 0;

                    // A break item is removed unless it is the last one in the chain; the last
                    // item is kept so the chain is never empty.
                    if(this._args[_NB_ARGS*ws+_NEXT] != -1)
                    {
                        _d.debug("delete full object");

                        // the next item becomes current
                        _cursor_current = this._args[_NB_ARGS*ws+_NEXT];

                        // unlink the old item

                        if(this._args[_NB_ARGS*ws+_PREV] != -1) // if not first
                            this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_PREV]+_NEXT] = this._args[_NB_ARGS*ws+_NEXT];
                        else
                            _first = this._args[_NB_ARGS*ws+_NEXT];

                        // The item after ws is known to exist here, so its _PREV can be set
                        // without a -1 check.
                        this._args[_NB_ARGS*this._args[_NB_ARGS*ws+_NEXT]+_PREV] = this._args[_NB_ARGS*ws+_PREV];

                        // set free item at first empty position

                        this._args[_NB_ARGS*ws+_NEXT] = _first_empty;
                        _first_empty = ws;
                    }
                    else
                    {
                        _d.debug("no delete last null");
                        _cursor_current = ws;
                        _objects[ws] = null;
                        this._args[_NB_ARGS*ws+_LENGTH] = 0;
                        this._args[_NB_ARGS*ws+_SPACE] = 0;
                    }
                }
            }

            // 2 - reset selection

            resetSelection();
            _selection_mode = false;
            // The selection is collapsed onto the cursor, so a later delete with nothing selected
            // removes nothing.
            _selection_start_word = _selection_stop_word = _cursor_current;
            _selection_start_pos = _selection_stop_pos = _cursor_pos;

            // 3 - glue items and update font

            glueAll();
            // Gluing merges neighbouring pieces left by the cut, and the font is then read again
            // from the item now under the cursor.
            updateCurrentFont();
        }

    // reset all arguments from an item
    
        public void resetItem(int i)
        {
            for(int n=0;n<_NB_ARGS; n++)
            {
                // _NEXT and _PREV are left alone, so resetting an item does not cut it out of the
                // chain or the free list.
                if(n != _NEXT && n != _PREV) this._args[_NB_ARGS*i+n]=0;
            }
            // -1 marks an item with no hyperlink; 0 would be a valid index.
            this._args[_NB_ARGS*i+_HYPERLINK] = -1;
            this._args[_NB_ARGS*i+_MODIFIED] = 1;
            this._args[_NB_ARGS*i+_FONT_FACE] = d_fontface;
            this._args[_NB_ARGS*i+_FONT_SIZE] = d_fontsize;
            this._args[_NB_ARGS*i+_FONT_STYLE] = d_fontstyle;
            this._args[_NB_ARGS*i+_FONT_DECORATION] = d_fontdecoration;
            this._args[_NB_ARGS*i+_FONT_COLOR] = d_fontcolor;
            this._args[_NB_ARGS*i+_FONT_BG_COLOR] = d_fontbackgroundcolor;
        }

    // reset all arguments from a member of items chain

        public void resetItems(int fromItem, int toItem)
        {
            int i = fromItem;
            // The loop stops at toItem without resetting it, at the end of the chain, or at any
            // index outside the table.
            while(i != toItem && i != -1 && i>=0 && i<_MAX)
            {
                resetItem(i);
                i = this._args[_NB_ARGS*i+_NEXT];
            }
        }

    // color array

        private int allocateColor(Color color)
        {
            int i=0;

            while(i < _usedColors.length && _usedColors[i] != null && ! _usedColors[i].equals(color))
            {
                i++;
            }

            // The search went through every slot without finding the color or a free one, so the
            // array is doubled and the color goes in the first new slot.
            if(i == _usedColors.length) // increase the array
            {
                Color[] tmp = new Color[_usedColors.length*2];
                System.arraycopy(_usedColors,0,tmp,0,_usedColors.length);
                _usedColors = tmp;
                // This relies on _first_empty_color equalling the old length when the array is
                // full, so the new color lands in the first added slot.
                _usedColors[_first_empty_color] = color;
                _first_empty_color++;
                return _first_empty_color-1;
            }
            else // position i is free or holds the color
            {
                if(_usedColors[i] == null)
                {
                    // Slots are filled in order with no gaps, so the first null slot found is the
                    // one at _first_empty_color.
                    _usedColors[_first_empty_color] = color;
                    _first_empty_color++;
                    return _first_empty_color-1;
                }

                // The same color already has a slot, so its index is shared instead of storing a
                // copy.
                return i; // return used color
            }
        }
	
}
