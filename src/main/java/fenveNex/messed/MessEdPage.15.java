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
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

public class MessEdPage extends PanelApplet implements Messages,KeyListener,MouseListener,MouseMotionListener,FocusListener,AdjustmentListener, RepaintListener, TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener {

    private static String[] _fonts = {"courier", (Pack.removeFix("fix0367") ? Pack.defaultFont : Pack.defaultFont.toLowerCase()), "times", "serif"};
    private static int[] _fontstyles;
    
	private int                      _MAX                     = 256;
    private int                      _MAX_NB_ITEM             = 10000;

	private static int              _NB_ARGS                 ;
    private static int               _LENGTH                  ;
	private static int               _SPACE                   ;
	private static int               _FONT_FACE               ;
	private static int               _FONT_SIZE               ;
	private static int               _FONT_STYLE              ;
	private static int               _FONT                    ;
	private static int               _FONT_COLOR              ;
	private static int               _FONT_BG_COLOR           ;
	private static int               _FONT_DECORATION         ;
	private static int               _MODIFIED                ;
    private static int               _HYPERLINK               ;
    private static int               _PREV                    ;
    private static int               _NEXT                    ;
    
    private int     			     	  _BR_MAX        	         = 100;
    private int     			     	  _MAX_NB_LINE               = 1000;

	private static int               _BR_NB_ARGS               ;
    
    private String RESET;
	private Object[] _objects ;
	private int[] _args;
    private int _first;
    private int _first_empty;
    private String[] _hyperlinks;
    private String[] _hyperlinks_onclick;
    private String[] _targets;
    private int[] _breaklines;
    private Font[] _usedFonts;
    private Hashtable _reversedUsedFonts;
    private int _first_empty_font;
    
    
    private int _cursor_current;
    private int _cursor_pos;

    protected int currentfontface;
    protected int currentfontsize;
    protected int currentfontstyle;
            
	protected int d_fontface               ;
	protected int d_fontsize               ;
	protected int d_fontstyle              ;
	protected int d_fontdecoration         ;
	protected int d_fontcolor              ;
	protected int d_fontbackgroundcolor;

    private boolean needInitUndo = true;
    private boolean pageFormat = false;
    private boolean isFormatting = true;

    /**
     * Returns an index into _usedFonts, creating the Font only once per face:style:size key; the
     * key is looked up in _reversedUsedFonts. A size of zero or less falls back to d_fontsize
     * before the key is built, so it shares the default entry.
     */
    private int allocateFont(int fontface, int fontstyle, int fontsize) {
		if (fontsize<=0) fontsize = d_fontsize;
        Integer value = (Integer) _reversedUsedFonts.get(new StringBuffer(String.valueOf(fontface)).
															append(":").append(fontstyle).
															append(":").append(fontsize).toString());
        if (value==null) {
			// The font table doubles when full, e.g. 8 slots become 16, and existing indices stay
			// valid because the entries are copied to the same positions.
			if (_first_empty_font>=_usedFonts.length) {
                Font[] tmpFonts = new Font[_usedFonts.length*2];
                System.arraycopy(_usedFonts, 0, tmpFonts, 0, _usedFonts.length);
                _usedFonts = tmpFonts;
            }
            
            Font font = new Font(_fonts[fontface], _fontstyles[fontstyle], fontsize);
			_usedFonts[_first_empty_font] = font;
            _reversedUsedFonts.put(new StringBuffer(String.valueOf(fontface)).
																	  append(":").append(fontstyle).
																	  append(":").append(fontsize).toString(), 
																new Integer(_first_empty_font));
            _first_empty_font++;
            
            // The counter was already advanced, so the slot just filled is one less.
            return _first_empty_font-1;
		}
		else return value.intValue();
    }
    
    /**
     * Positions outside 0.._MAX-1 are ignored silently and no font is stored.
     */
    private void allocateFont(int pos, int fontface, int fontstyle, int fontsize) {
		if ((pos>=0) && (pos<_MAX)) {
            _args[_NB_ARGS*pos+_FONT] = allocateFont(fontface, fontstyle, fontsize);
        }
    }
    
	/**
	 * Items are records of _NB_ARGS ints in _args, chained by _PREV/_NEXT. Free items form their
	 * own list starting at _first_empty. Growth starts when the free list is about to end or
	 * _first_empty nears the end of the arrays.
	 */
	public void allocateFirstEmptyItem() {
        if ((_args[_NB_ARGS*_first_empty+_NEXT]==-1) || 
				(_first_empty >= _MAX-10)) {
			// The division by zero throws ArithmeticException, which caps the item count at
			// _MAX_NB_ITEM; with 256 doubling this stops at 16384 > 10000.
			if (_MAX>=_MAX_NB_ITEM) {int x=1/0;};
			_MAX = 2*_MAX;
            Object[] newObjects = new Object[_MAX];
            int[] newArgs = new int[_NB_ARGS*_MAX];
            String[] newHyperlinks = new String[_MAX];
            String[] newHyperLinks_onClick = new String[_MAX];
            String[] newTargets = new String[_MAX];

            // Only the old half is copied; each new slot i in [_MAX/2, _MAX) is chained to i-1 and
            // i+1 as a fresh free run.
            System.arraycopy(_objects, 0, newObjects, 0, _MAX/2);
            System.arraycopy(_args, 0, newArgs, 0, _NB_ARGS*_MAX/2);
            System.arraycopy(_hyperlinks, 0, newHyperlinks, 0, _MAX/2);
            System.arraycopy(_hyperlinks_onclick, 0, newHyperLinks_onClick, 0, _MAX/2);
            System.arraycopy(_targets, 0, newTargets, 0, _MAX/2);
            for (int i=_MAX/2;i<_MAX;i++) {
                newArgs[_NB_ARGS*i+_NEXT] = i+1;
                newArgs[_NB_ARGS*i+_PREV] = i-1;
            }
            // The new free run is spliced right after _first_empty, e.g. with _MAX 512 item
            // _first_empty now links to 256.
            newArgs[_NB_ARGS*_first_empty+_NEXT] = _MAX/2;
            newArgs[_NB_ARGS*(_first_empty+1)+_PREV] = _first_empty;
            // The last new slot ends the free list.
            newArgs[_NB_ARGS*(_MAX-1)+_NEXT] = -1;
			_objects = newObjects;
            _args = newArgs;
            _hyperlinks = newHyperlinks;
            _hyperlinks_onclick = newHyperLinks_onClick;
            _targets = newTargets;
		}
        
        //reset the first empty item
        resetItem(_first_empty);
    }

    /**
     * Grows _breaklines by doubling once line comes within 10 of _BR_MAX, keeping the old records.
     */
    public void allocateLine(int line) {
        if (line >= _BR_MAX-10) {

                if (_BR_MAX>=_MAX_NB_LINE) 
                  {
                    
                    // ArithmeticException here stops growth past _MAX_NB_LINE lines.
                    int x=1/0; //throw error as too many lines
                    
                  };

            _BR_MAX = 2* _BR_MAX;
            int [] newBreaklines = new int[_BR_NB_ARGS*_BR_MAX];
            System.arraycopy(_breaklines, 0, newBreaklines, 0, _BR_NB_ARGS*_BR_MAX/2);
            _breaklines = newBreaklines;
        }
    }

    /**
     * Rebuilds every slot as one chain 0..._MAX-1; item 0 is then cut off as the single-item
     * content list (_first), and items 1.. form the free list starting at _first_empty.
     */
    public void resetAll() {
		for (int i=0; i<_MAX; i++) {
            resetItem(i);
			_objects[i] = null;
            
			_args[_NB_ARGS*i+_NEXT] = i+1;
            _args[_NB_ARGS*i+_PREV] = i-1;
            _args[_NB_ARGS*i+_HYPERLINK] = -1;
		}
        _args[_NB_ARGS*0+_NEXT] = -1;
        // The end of the free list is marked with -1.
        _args[_NB_ARGS*(_MAX-1)+_NEXT] = -1;
        _first = 0;
        _first_empty = 1;
    }

    public void clearMedia() {
        clearMedia(RESET);
	}
    
    public void clearMedia(String text) {
        setUndo();
        // In page format the text is inserted as an answer instead of replacing the content.
        if (!pageFormat) { 
			resetAll();
			initArrays();
            initDefaultFontAndColor();
			// isFormatting stays true only while the text is parsed and validated.
			isFormatting = true;
            setTextAndValidate(text);
            isFormatting = false;
            updateCurrentFont();
        }
        else {
            insertAnswer(text);
        }

        //remises à 0
        needInitUndo = true;
	}
    
    public void setTextAndValidate(String text) {
        resetAll();
        // Called after resetAll so that the free list has room before text is inserted.
        allocateFirstEmptyItem();
        _objects[_first] = null;
        _args[_NB_ARGS*_first+_PREV] = -1;
        _args[_NB_ARGS*_first+_NEXT] = -1;
        _args[_NB_ARGS*_first+_LENGTH] = 0;
        _args[_NB_ARGS*_first+_SPACE] = 0;
        _args[_NB_ARGS*_first+_FONT_FACE] = d_fontface;
        _args[_NB_ARGS*_first+_FONT_SIZE] = d_fontsize;
        _args[_NB_ARGS*_first+_FONT_STYLE] = d_fontstyle;
        _args[_NB_ARGS*_first+_FONT_DECORATION] = d_fontdecoration;
        _args[_NB_ARGS*_first+_FONT_COLOR] = d_fontcolor;
        _args[_NB_ARGS*_first+_FONT_BG_COLOR] = d_fontbackgroundcolor;
        allocateFont(_first, currentfontface, currentfontstyle, currentfontsize);
        _cursor_current = _first;
        _cursor_pos = 0;

        // When setTextAt returns false the cursor is put back at the start of the content.
        if (!setTextAt(text, _first, 0)) {
            _cursor_current = _first;
            _cursor_pos = 0;
        }

        glueAll();
        
        {
            //les media objects doivent avoir les tailles ajustée à celle de la page.
            Object obj = null;
            Graphics graphics = null;

            // The off-screen image exists only to provide a Graphics for measuring; createImage
            // may return null, in which case media objects are not validated here.
            Image bufferImage = createImage(300, 300);
            if (bufferImage != null) graphics = bufferImage.getGraphics();
            if (graphics != null) {
                // The loop walks the content chain from _first until -1 ends it.
                for (int i=_first; i>=0 && i<_MAX; i=_args[_NB_ARGS*i+_NEXT]) {
                    if (_objects[i] instanceof MediaObjectInterface) {
                        ((MediaObjectInterface)_objects[i]).validate(graphics);
                        ((MediaObjectInterface)_objects[i]).drawAt(graphics, 0, 0, false);
                    }
                }
                // The Graphics from the buffer image is released once every media object has been
                // drawn.
                graphics.dispose();
            }
            obj = null;
            bufferImage = null;
        }

    }


	public int insertNewLine(int position) {
        return insertNewObject(null, position);
	}


	/**
	 * Takes the head of the free list, fills it with obj and the current font, and links it after
	 * position; returns the new item index. A null obj stands for a line break.
	 */
	public int insertNewObject(Object obj, int position) {
        //si nécessaire, on crée un tableau deux fois plus grand.
        allocateFirstEmptyItem();

        _objects[_first_empty] = obj;
        setCurrentFont(_first_empty);

        _args[_NB_ARGS*position+_MODIFIED] = 1;
        
        // When position is the free head itself, only the free list head advances.
        if (position != _first_empty) {
			int p = _args[_NB_ARGS*_first_empty+_NEXT];
			_args[_NB_ARGS*_first_empty+_NEXT] = _args[_NB_ARGS*position+_NEXT];
			_args[_NB_ARGS*position+_NEXT] = _first_empty;
			_args[_NB_ARGS*_first_empty+_PREV] = position;
			position= _first_empty; 
			// The next free item is read before the links are overwritten, or the free list would
			// be lost.
			_first_empty = p; /*on conserve la valeur du prochain vide*/
		}
		else _first_empty = _args[_NB_ARGS*_first_empty+_NEXT];
		// The inserted item is always linked to the new free head here, even when it already had a
		// successor set above.
		_args[_NB_ARGS*position+_NEXT] = _first_empty;
        _args[_NB_ARGS*_first_empty+_PREV] = position;
        return position;
	}
    
}
