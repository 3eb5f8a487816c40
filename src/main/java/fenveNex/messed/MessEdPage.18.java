package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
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
import fenveNex.parser.Parser;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Editable page made of words and embedded media objects, kept as a linked list
 * of entries in _objects with their integer arguments in _args.
 */
public class MessEdPage extends PanelApplet implements Messages, KeyListener, MouseListener, MouseMotionListener,
                                                        FocusListener, AdjustmentListener, RepaintListener, TabListener,
                                                        MediaPopupContainer, MediaDnD, MouseWheelListener
{
    public MediaDebug _d;
   
    /** fonts */
    private static String _fonts[] = { "courier",
                                       (Pack.removeFix("fix0367")) ? Pack.defaultFont : Pack.defaultFont.toLowerCase(),
                                       "times",
                                       "serif" };
    private static String _fontStyles[];
    private static String _fontdecorations[];

    /** maximum number of entries in the lists */
    private int _MAX = 256;

    /** offsets of the fields of one entry in _args */
    private static int _NB_ARGS;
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
    private static int _FONT;
    private static int _FONT_COLOR;
    private static int _FONT_BG_COLOR;
    private static int _FONT_DECORATION;
    private static int _MODIFIED;
    private static int _SELECTED;
    private static int _QUOTE;
    private static int _BREAKLINE;
    private static int _HYPERLINK;
    private static int _PREV;
    private static int _NEXT;
    /** tableau contenant les pointeurs et les entiers associés à chaque mot */
    private Object[] _objects; // words (StringBuffer) or embedded objects
    private int[] _args;
    private int _first, // begin of the active... linked list
                _first_empty; // begin of the inactive... linked list
    private String[] _hyperlinks, // hyperlinks for each link
                     _hyperlinks_onclick, // onclick actions for each link
                     _targets; // target frame for each hyperlink
    private Font _usedFonts[];
    private Color _usedColors[];

    /** cursor: entry and position in it */
    private int _cursor_current;
    private int _cursor_pos;

    /** selection */
    private boolean _selection_mode = false;
    private int _selection_start_word;
    private int _selection_start_pos;
    private int _selection_stop_word;
    private int _selection_stop_pos;

    private boolean objectWordStyle = false;
    private boolean one_o_selected = false;
    private int current_link = -1;

    /** merges adjacent mergeable words from f up to e and removes empty ones */
    protected void glue(int f, int e)
    {
        int i = f;

        _d.debug("glue("+f+","+e+"): _cursor_current = "+_cursor_current+", _cursor_pos = "+_cursor_pos);

        // Walks the active list from f until it reaches e, runs off the end (-1) or leaves the
        // array range; every index touched must be an active entry.
        while( i >= 0 && i != e && i < _MAX )
        {
            int n = _args[_NB_ARGS*i+_NEXT];
            // An empty word with no trailing space holds no text and no gap, so it is unlinked and
            // pushed onto the free list; cursor and selection ends on it move to the next entry,
            // or the previous one when it was last.
            if( _objects[i] instanceof StringBuffer && _args[_NB_ARGS*i+_LENGTH] == 0 && _args[_NB_ARGS*i+_SPACE] == 0 )
            {
                // On a un String vide sans espace, empty non-active word in this case, remove it:
                _d.debug("glue("+f+","+e+"): remove empty StringBuffer "+i);
                int p = _args[_NB_ARGS*i+_PREV];
                if( _cursor_current == i )
                {
                    _cursor_current = ( n != -1 ) ? n : p;
                    _cursor_pos = 0;
                }
						  if( _selection_start_word == i )
                {
                    _selection_start_word = ( n != -1 ) ? n : p;
                    _selection_start_pos = 0;
                }
                if( _selection_stop_word == i )
                {
                    _selection_stop_word = ( n != -1 ) ? n : p;
                    _selection_stop_pos = 0;
                }
                // When the removed entry was the head of the list, the head moves to its
                // successor.
                if( p != -1 )
                    _args[_NB_ARGS*p+_NEXT] = _args[_NB_ARGS*i+_NEXT];
                else _first = n;
                if( _args[_NB_ARGS*i+_NEXT] != -1 )
                    _args[_NB_ARGS*n+_PREV] = p;
                // The successor is flagged modified so its layout is recomputed now that its
                // neighbour is gone.
                if( n != -1 )
                    _args[_NB_ARGS*n+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = _first_empty;
                _first_empty = i;
                // i is not advanced past n here, so n is tested again against its new predecessor.
                i = n;
            }
            else if( n != -1 &&
                     _objects[i] instanceof StringBuffer && _objects[n] instanceof StringBuffer &&
                     _args[_NB_ARGS*i+_SPACE] == 0 &&
                     font_mergeable(i,n) )
            {
                // On a 2 Strings consécutifs, qui vont être concaténés en i:
                _d.debug("glue("+f+","+e+"): glue 2 String Buffer "+i+" & "+n);
                int k = _args[_NB_ARGS*n+_NEXT];
                if( _cursor_current == n )
                {
                    _cursor_current = i;
                    // Positions in n shift by the length of i, for example a cursor at 2 in "lo"
                    // after "hel" (length 3) becomes 5 in "hello".
                    _cursor_pos += _args[_NB_ARGS*i+_LENGTH];
                }
						  if( _selection_start_word == n )
                {
                    _selection_start_word = i;
                    _selection_start_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                if( _selection_stop_word == n )
                {
                    _selection_stop_word = i;
                    _selection_stop_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                // We append the String n to the String i:
                ((StringBuffer)_objects[i]).append(((StringBuffer)_objects[n]).toString());
                _args[_NB_ARGS*i+_LENGTH] += _args[_NB_ARGS*n+_LENGTH];
                // The merged word takes over the trailing space of n, since that space now follows
                // the joined text.
                _args[_NB_ARGS*i+_SPACE] = _args[_NB_ARGS*n+_SPACE];
                _args[_NB_ARGS*i+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = k;
                if( k != -1 )
                    _args[_NB_ARGS*k+_PREV] = i;
                // n is recycled onto the free list; i stays put so the next neighbour can be
                // merged too.
                _args[_NB_ARGS*n+_NEXT] = _first_empty;
                _first_empty = n;
                // Stopping when e is swallowed keeps the walk from running past the requested end,
                // since e is no longer in the active list.
                if( n == e ) break;
            } else if( n != -1 && _objects[i] != null && _objects[n] instanceof StringBuffer && _args[_NB_ARGS*n+_LENGTH] == 0 &&
                       font_mergeable(i,n) )
            {
                // On a un String vide avec des espaces après l'objet, alors on les rajoute à i:
                _d.debug("glue("+f+","+e+"): glue something with some spaces "+i+" & "+n);
                int k = _args[_NB_ARGS*n+_NEXT];
                if( _cursor_current == n )
                {
                    _cursor_current = i;
                    // The cursor offset counts the text and the spaces of i, because the spaces of
                    // n are appended after both.
                    _cursor_pos += _args[_NB_ARGS*i+_LENGTH] + _args[_NB_ARGS*i+_SPACE];
                }
						  if( _selection_start_word == n )
                {
                    _selection_start_word = i;
                    _selection_start_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                if( _selection_stop_word == n )
                {
                    _selection_stop_word = i;
                    _selection_stop_pos += _args[_NB_ARGS*i+_LENGTH];
                }
                _args[_NB_ARGS*i+_SPACE] += _args[_NB_ARGS*n+_SPACE];
                _args[_NB_ARGS*i+_MODIFIED] = 1;
                _args[_NB_ARGS*i+_NEXT] = k;
                if( k != -1 )
                    _args[_NB_ARGS*k+_PREV] = i;
                _args[_NB_ARGS*n+_NEXT] = _first_empty;
                _first_empty = n;
                if( n == e ) break;
            } else i = n;
        }

        // A cursor left at or past the end of its entry's text plus spaces moves to the start of
        // the next entry, so it never points beyond an entry that has a successor.
        if( _objects[_cursor_current] != null &&
            _cursor_pos >= (_args[_NB_ARGS*_cursor_current+_LENGTH]+_args[_NB_ARGS*_cursor_current+_SPACE]) &&
            _args[_NB_ARGS*_cursor_current+_NEXT] != -1 )
        {
            _d.debug("glue("+f+","+e+"): move _cursor_current...");
            _cursor_current = _args[_NB_ARGS*_cursor_current+_NEXT];
            _cursor_pos = 0;
        }
    }

    /**
     * This page has no numeric content, so the clipboard number is always 0.
     */
    public double getContentDouble(boolean isAll)
    {
        return 0.0D;
    }

    public String getWindowsClipboard() { return getContentText(false); }

    public String getContentText(boolean isAll)
    {
        // The true argument selects the plain text form of the whole page or the selection.
        if( isAll ) return getText(true);
        else return getSelection(true);
    }

    public Object getContentObject(boolean isAll)
    {
        if( isAll ) return getText();
        else return getSelection();
    }

    public String getContentType(boolean isAll)
    {
        return "messed";
    }

    public String getRecall(boolean isAll)
    {
        if( isAll ) return getText();
        else return getSelection();
    }

    public void copyClipboard()
    {
        // With a selection the page puts it on the clipboard itself; otherwise an object under the
        // cursor handles the copy.
        if( _selection_mode )
        {
            // recopie de la sélection dans le presse-papier
            setClipboard(getContentType(false), getContentDouble(false), getContentText(false), getContentObject(false));
        }
        else if( _objects[_cursor_current] instanceof MediaObjectInterface )
        {
            ((MediaObjectInterface)_objects[_cursor_current]).copyClipboard();
        }
    }

    public void cutClipboard()
    {
        if( _selection_mode )
        {
            // The selection is copied before it is deleted, so nothing is lost from the clipboard.
            copyClipboard();

            delSelection();
            repaint();
        }
        else if( _objects[_cursor_current] instanceof MediaObjectInterface )
        {
            // The entry is flagged modified before the object changes its own content, so the page
            // lays it out again.
            _args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).cutClipboard();
            repaint();
        }
    }

    public boolean pasteWindowsClipboard(String content)
    {
        // Empty or null text is treated as a successful paste that changes nothing.
        if( content == null || content.equals("") ) return true;

        // convert to HTML string
        String newcontent = HtmlTokenizer.toSpecialHtmlChars(content);
        String working = "";

        int length = newcontent.length();

        // Newlines become line-break tags and carriage returns are dropped, so CR LF pairs give a
        // single break.
        for(int i=0;i<length;i++)
        {
            char c = newcontent.charAt(i);
            if( c == '\n' )
            {
                working += "<br>";
            } else if( c == '\r' )
            {
                // carriage returns are dropped
            } else working += c;
        }

        _d.debug("Paste Windows text=\""+working+"\".");

        // A selection is replaced by the pasted text, so it is deleted first.
        if( _selection_mode )
        {
            delSelection();
            _selection_mode = false;
        }

        // Add HTML string at the cursor position
        setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

        resetSelection();
        _selection_mode = false;

        repaint();

        return true;
    }

    public void pasteClipboard(String type, double number, String text, Object o)
    {
        // The paste goes to the embedded object when it alone is selected, or when the cursor sits
        // at its start and it is editable, embeddable and edits are allowed; in that case the page
        // text is left untouched.
        if( (one_o_selected && _objects[_cursor_current] instanceof MediaObjectInterface) ||
              (_cursor_pos == 0 && _objects[_cursor_current] instanceof MediaObjectInterface &&
               ((MediaObjectInterface)_objects[_cursor_current]).isEditable() &&
					allowEdit(_objects[_cursor_current]) &&
					_objects[_cursor_current] instanceof MediaEmbeddable
					&& !objectWordStyle
					) )
        {
            _d.debug("Paste clipboard to object "+_cursor_current);
            _args[_NB_ARGS*_cursor_current+_MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).pasteClipboard(type, number, text, o);
            repaint();
            return;
        }

        if( type != null && type.equals("messed") )
        {
            // Paste the message at the cursor's position:
				if (o != null && o instanceof String && !((String)o).equals("")) {
					String working = (String)o;

					_d.debug("Paste spec=\""+working+"\".");
					if( _selection_mode )
					{
						delSelection();
						_selection_mode = false;
					}

					// Add HTML string at the cursor position
					setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

					resetSelection();
					_selection_mode = false;

					repaint();
				}
        }

        // Plain text is inserted as markup, without the newline conversion done for the system
        // clipboard.
        if( type != null && (type.equals("string") || type.equals("text")) && text != null )
        {
            String working = text;

            _d.debug("Paste text=\""+working+"\".");

            if( _selection_mode )
            {
                delSelection();
                _selection_mode = false;
            }

            // Add HTML string at the cursor position
            setTextAt(working + "<cursor>", _cursor_current, _cursor_pos);

            resetSelection();
            _selection_mode = false;

            repaint();
        }
    }

    // follow hyperlink i: evaluate "msg:" links or submit the URL, then run its onclick action.
    public void handleHyperlink(int i)
    {
        // A negative index means no hyperlink and does nothing.
        if( i >= 0 )
        {
            _d.debug("clicked on "+i+", href="+_hyperlinks[i]+", onclick="+_hyperlinks_onclick[i]);

            Vector m = new Vector(2);

                if( _hyperlinks[i] == null || _hyperlinks[i].length() == 0 )
                    ; // rien
                else
                if( _hyperlinks[i].startsWith("msg:") )
                {
                    Parser.eval(myPage, myMagic, myName, _hyperlinks[i].substring(4));
                }
                else
                {
                    // URL = left of the '?', queryString = right
                    int findquery = _hyperlinks[i].indexOf("?");
                    // indexOf peut retourner -1 si pas trouvé dans la chaîne :)
                    String URL, queryString;
                    // A '?' at position 0 is not taken as a query start, so the whole link stays
                    // the URL.
                    if( findquery > 0 )
                    {
                        URL = _hyperlinks[i].substring(0, findquery);
                        queryString = _hyperlinks[i].substring(findquery+1);
                    }
                    else
                    {
                        URL = _hyperlinks[i];
                        queryString = "";
                    }

                    m.addElement(URL);
                    // Links with no target open in the main frame.
                    if( _targets[i] == null || _targets[i].equals("") )
                        m.addElement("main");
                    else
                        m.addElement(_targets[i]);
                    if( queryString.length() != 0 )
                    {
                        // Query pairs are split on both '=' and '&', so names and values are added
                        // to the message as alternating items; empty values are skipped by the
                        // tokenizer and shift that pairing.
                        StringTokenizer st = new StringTokenizer(queryString, "=&");
                        while (st.hasMoreTokens())
                        {
                            m.addElement(st.nextToken());
                        }
                    }
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic,
                                     "net", "submitURL", m);
                }

            // The onclick action runs after the link itself, whichever kind of link it was.
            if( _hyperlinks_onclick[i] == null || _hyperlinks_onclick[i].length() == 0 )
                ; // rien
            else
            {
                Parser.eval(myPage, myMagic, myName, _hyperlinks_onclick[i]);
            }
        }
    }

    private boolean over_resizing_area = false;
    private int _resize_area_id;

    // the mouse entered hyperlink i
    public void handleOverHyperlink(int i)
    {
        // The cursor and repaint change only when the object under the mouse has changed.
        if( previous_object_over != current_object_over )
        {
            current_link = i;
            setMyHandCursor();
            repaint();
        }
    }

    // the mouse left a hyperlink
    public void handleNotOverHyperlink()
    {
        // effacer le lien sous souris si on quitte un lien
        if( previous_object_over >= 0 && previous_object_over != current_object_over &&
            _args[_NB_ARGS*previous_object_over+_HYPERLINK] != -1 )
        {
            current_link = -1;
            resetMyCursor();
            repaint();
        }
    }

    public void handleOverResizingArea(int id)
    {
        // The flag keeps repeated moves inside the area from resetting the cursor and repainting
        // each time.
        if( over_resizing_area == false )
        {
            over_resizing_area = true;
            _resize_area_id = id;
            setMyResizeCursor(id);
            repaint();
        }
    }

    public void handleNotOverResizingArea()
    {
        if( over_resizing_area == true )
        {
            over_resizing_area = false;
            resetMyCursor();
            repaint();
        }
    }

    /** object under the mouse, now and before */
    private int current_object_over, previous_object_over;

    /* both modes simple/full */
    public String displayDataArgs(int i, boolean withDetails)
    {
        // Prints the fields of entry i; font, colour, style and link indexes are also shown
        // resolved through their tables.
        return "Arguments:\n\tx = "+_args[_NB_ARGS*i+_X]+", y = "+_args[_NB_ARGS*i+_Y]+", w = "+_args[_NB_ARGS*i+_W]+", h = "+_args[_NB_ARGS*i+_H]+"\n"+
                     (!withDetails ? "" : "\tlength = "+_args[_NB_ARGS*i+_LENGTH]+", ascent = "+_args[_NB_ARGS*i+_ASCENT]+", xspace = "+_args[_NB_ARGS*i+_X_SPACE]+"\n"+
                     "\tface = "+_args[_NB_ARGS*i+_FONT_FACE]+" ("+_fonts[_args[_NB_ARGS*i+_FONT_FACE]]+"), size = "+_args[_NB_ARGS*i+_FONT_SIZE]+", style = "+_args[_NB_ARGS*i+_FONT_STYLE]+
                     " ("+_fontStyles[_args[_NB_ARGS*i+_FONT_STYLE]]+")\n"+
                     "\tcolor = "+_args[_NB_ARGS*i+_FONT_COLOR]+" ("+colorToString(_usedColors[_args[_NB_ARGS*i+_FONT_COLOR]])+"), BGcolor = "+_args[_NB_ARGS*i+_FONT_BG_COLOR]+" ("+colorToString(_usedColors[_args[_NB_ARGS*i+_FONT_COLOR]])+"), decoration = "+_args[_NB_ARGS*i+_FONT_DECORATION]+
                     " ("+_fontdecorations[_args[_NB_ARGS*i+_FONT_DECORATION]]+")\n"+
                     "\tfont = "+_args[_NB_ARGS*i+_FONT]+" ("+_usedFonts[_args[_NB_ARGS*i+_FONT]]+")\n"+
                     "\tmodified = "+_args[_NB_ARGS*i+_MODIFIED]+", selected = "+_args[_NB_ARGS*i+_SELECTED]+", quote = "+_args[_NB_ARGS*i+_QUOTE]+", breakline = "+_args[_NB_ARGS*i+_BREAKLINE]+
                     ((_args[_NB_ARGS*i+_HYPERLINK] == -1) ? "" :
                     (", hyperlink = "+_args[_NB_ARGS*i+_HYPERLINK]+" ("+_hyperlinks[_args[_NB_ARGS*i+_HYPERLINK]]+", "+_targets[_args[_NB_ARGS*i+_HYPERLINK]]+", "+_hyperlinks_onclick[_args[_NB_ARGS*i+_HYPERLINK]]+")"))+
                     "\n")+
                     "\tprev = "+_args[_NB_ARGS*i+_PREV]+", next = "+_args[_NB_ARGS*i+_NEXT];
    }

    public String colorToString(Color c)
    {
        // Packs the colour as RGB, for example red 255, green 0, blue 16 gives FF0010; the loop
        // below pads it to six digits.
        String tmpThree_encodedByteString = Long.toHexString((c.getRed() << 16) + (c.getGreen() << 8) + c.getBlue()).toUpperCase();
        StringBuffer encodedByteString = new StringBuffer("#");
        int len = 6-tmpThree_encodedByteString.length();

        for(int l=0;l<len;l++)
            encodedByteString.append("0");
        encodedByteString.append(tmpThree_encodedByteString);

        return encodedByteString.toString();
    }

    public String stringToHex(String s)
    {
        if( s == null || s.equals("") )
            return "''";

        // Bytes come from the platform default encoding, and negative bytes print as eight-digit
        // hex because of sign extension.
        byte[] isocomprr = s.getBytes();
        int length_isocomprr = isocomprr.length;

        String isocomprr_string = "'";
        for (int p=0 ; p<length_isocomprr ; p++)
        {
            isocomprr_string += Integer.toHexString(new Byte(isocomprr[p]).intValue()) + "'";
        }

        return isocomprr_string;
    }

    public void displayDataStructureConsoleSimple()
    {
        displayDataStructureConsole(true, false);
    }

    public void displayDataStructureConsoleFull()
    {
        displayDataStructureConsole(true, true);
    }

    public void displayDataStructureConsoleAllFull()
    {
        displayDataStructureConsole(false, true);
    }
}
