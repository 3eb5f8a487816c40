package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;
import fenveNex.toolkit.NewScrollbar;

// MessEdPage.java - The message editor
public class MessEdPage extends PanelApplet implements Messages,
													  KeyListener,
													  MouseListener,
													  MouseMotionListener,
													  FocusListener,
													  AdjustmentListener,
													  RepaintListener,
													  TabListener,
													  MediaPopupContainer,
													  MediaDnD,
													  MouseWheelListener { 
	
	// Logic modules
	public MediaDebug _d;
	
	// Scrollbars
	public static int SCROLL_SIZE;
	
	// Number of args per object
	private static int _NB_ARGS;
	// Args array names
	private static int _X;
	private static int _Y;
	private static int _W;
	private static int _H;
	private static int _X_SPACE; // size of space after the object
	private static int _FONT_FACE;
	private static int _FONT_SIZE;	
	private static int _FONT_STYLE;	
	private static int _FONT_COLOR;
	private static int _FONT_BG_COLOR;
	private static int _FONT_DECORATION;
	private static int _MODIFIED;
	private static int _BREAKLINE; // the break line num of the line the object belongs (-1 if none)
	private static int _HYPERLINK; // the hyperlink the object belongs to (-1 if none)
	private static int _PREV;
	private static int _NEXT;	
	
	private int _BR_MAX = 100; // default number of break lines
	// Number of args per break line
	private static int _BR_NB_ARGS;
	// Args array names
	private static int _BR_Y;
	private static int _BR_FIRST;
	private static int _BR_LAST;

	// Array used to construct the page
	private Object[] _objects;
	
	// Arrays used for calculations
	private int[] _args;
	private int[] _breaklines;
	private int _nb_lines;

	//cursor_current can also be used to retrieve current font.
	private int _cursor_current; // store where _cursor_pos refers to
	private int _cursor_pos; // simulate a real cursor

	protected int currentfontface;
	protected int currentfontsize;
	protected int currentfontstyle;	
	protected int currentfontdecoration;	
	protected int currentfontcolor;
	protected int currentfontbackgroundcolor;

	protected int d_fontface;
	protected int d_fontsize;
	protected int d_fontstyle;	
	protected int d_fontdecoration;	
	protected int d_fontcolor;
	protected int d_fontbackgroundcolor;	

	private boolean _selection_mode = false;
	private int _selection_start_word;
	private int _selection_start_pos;
	private int _selection_stop_word;
	private int _selection_stop_pos;
	
	// Resize action: allow for interactive resize in pixels
	private String resizeMode = "box"; // "box" or another axis mode
	private boolean _resize_mode = false;
	private int _resize_corner = 15;
	private int _resize_area_id; // 0 = top/1 = bottom/2 = left/3 = right/4 = top-left/5 = bottom-left/6 = top-right/7 = bottom-right
	private int _resize_fixed_x;
	private int _resize_fixed_y;
	private int _resize_current_x;
	private int _resize_current_y;
	private int _resize_h;
	private int _resize_w;
	
	// some switches
	private boolean editable = true;
	private boolean sleep = false;
	private boolean objectWordStyle = false; // if true, dragging over an object selects instead of forwarding the event

	private boolean cursorFollowScrollbars = true;

	// Allow for tweaks to be applied to MessEd
	private int top_margin = 5;
	private int grabBorder = 9;
	private int deltaConfort = 3;
	private int object_margin = 3; // size between the object and dashed box
	private int object_min_size = 8;
	
	public int contentHeight; // full current Y height
	public int displayHeight; // full display height
	public int displayWidth; // full display width
	private int height = -1;
	private int width = -1;
	
	// Scrollbars
	private NewScrollbar hscroll; // scrollbars
	private NewScrollbar vscroll;
	private int YOffset;
	private int XOffset;	
	
	// Button auto-management
	private boolean onScrollbar = false;
	private boolean one_o_selected = false;
	private boolean one_o_was_selected = false;
	private boolean mouse_in_o = false;
	
	// Use for hyperlink, m is over a hyperlink (current_link in the line) -1 if none
	private int current_link = -1;
	private boolean doHyperLink = false;
	private boolean wasHyperLink = false;
	
	// Avoid multiple event pass along
	private int current_object_over;
	private int previous_object_over;
	
	// Menubar (if any)
	private Menubar menubar;

	// Objects that keep the cursor in page format
	private int[] listObjectReturn;
	private int nbObjectReturn;
	
	private boolean pageFormat = false;
	private boolean objectMainFocus = false;

	public void mouseDragged(MouseEvent mouseevent)
    {
    	try {
		// Cleared first so that a drag that began on a link does not follow it on mouseReleased.
		doHyperLink = false; // do not execute action on mouseReleased
    	if ( menubar != null && menubar.mouseDragged( mouseevent ) )
    	    return;
    	int x = mouseevent.getX();
    	int y = mouseevent.getY();
    	onScrollbar = false;

    	if( vscroll.mouseDragged( x, y ) ) {
			onScrollbar = true;
			return;
		}
    	if( hscroll.mouseDragged( x, y ) ) {
    		onScrollbar = true;
    		return;
    	}
    	if( !sleep && editable && !pageFormat ) {
    		if( _resize_mode && _objects[ _cursor_current ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ _cursor_current ] ).isResizable() ) {
				doResize( x, y );
    		} else if( needForwardEvent() ) {
       			// Marking the object modified before forwarding the drag lets later code see that
       			// the embedded object changed during this gesture.
       			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
      			MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
      			// Event coordinates are shifted into the object's own space: its layout origin
      			// plus object_margin, the gap to the dashed box. With the object at (40,20) and
      			// margin 3, a page point (50,30) becomes (7,7).
      			mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] -
       																										   object_margin );
       			// Outside the object's own width and height the drag is not forwarded; only one
       			// mouseExited is sent, guarded by mouse_in_o, so enter and exit stay paired.
       			if( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) {
					if( mouse_in_o ) {
						Orepere.mouseExited( mouseevent );
						mouse_in_o = false;
					}
       			} else {
					if( !mouse_in_o ) {
						mouse_in_o = true;
       					handleNotOverResizingArea();
		  				Orepere.mouseEntered( mouseevent );
		  			}
          			Orepere.mouseDragged( mouseevent );
       			}
       			// Once the pointer has left the object while a resize is active, the drag keeps
       			// resizing the box instead.
       			if( !mouse_in_o && _resize_mode )
					doResize( x, y );
			} else if( _cursor_pos == 0 && _objects[ _cursor_current ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ _cursor_current ] ).isEditable() && allowEdit( _objects[ _cursor_current ] ) &&
					 _objects[ _cursor_current ] instanceof MediaEmbeddable && !objectWordStyle && !_selection_mode ) {
				_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
				mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
				( (MediaObjectInterface) _objects[ _cursor_current ] ).mouseDragged( mouseevent );
    		} else {
				// extend the selection to the dragged position
				_selection_mode = true;
				// An ordinary drag moves the cursor to the pointer and makes that position the
				// selection end; the start is left as it was set earlier.
				myMousePressed( mouseevent );
				_selection_stop_word = _cursor_current;
				_selection_stop_pos = _cursor_pos;
				_d.debug( "mouseDragged() SELECTION :" + _selection_start_word + ":" + _selection_start_pos + " - " + _selection_stop_word + ":" + _selection_stop_pos );
			}
		} else if( !sleep && editable && pageFormat && needForwardEvent() ) {
			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
       		MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
       		mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
       		// In page format with objectMainFocus set, every drag goes to the object even outside
       		// its bounds, so mouseExited is never sent there.
       		if( !objectMainFocus && ( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) ) {
				if( mouse_in_o ) {
					Orepere.mouseExited( mouseevent );
					mouse_in_o = false;
				}
       		} else {
				if( !mouse_in_o ) {
					mouse_in_o = true;
       				handleNotOverResizingArea();
		  			Orepere.mouseEntered( mouseevent );
		  		}
          		Orepere.mouseDragged( mouseevent );
       		}
       		if( !mouse_in_o && _resize_mode )
				doResize( x, y );
		}
		int coo = coordToItem( x, y, false );
		// The hand cursor appears only while the pointer stays on the same hyperlink as the
		// cursor's object; the cursor changes only when that state flips, which wasHyperLink
		// tracks.
		doHyperLink = _args[ _NB_ARGS * _cursor_current + _HYPERLINK ] != -1 && coo != -1 && _args[ _NB_ARGS * _cursor_current + _HYPERLINK ] ==
						_args[ _NB_ARGS * coo + _HYPERLINK ];
		if( doHyperLink != wasHyperLink ) {
			if( doHyperLink )
				setMyHandCursor();
			 else
				resetMyCursor();
		}
		wasHyperLink = doHyperLink;
		repaint();
		} catch( Exception startupexception ) {
	    _d.exception( "mouseDragged(" + mouseevent + ") : ", startupexception );
		}
	}
			
	public void mouseWheelMoved(MouseWheelEvent mousewheelevent) {
	
		_d.debug("mouseWheelMoved(" + mousewheelevent + ")" );
		
   		if( !sleep ) {
			boolean scrolled = false;			
       		// Only rotations of exactly -1 or 1 scroll one step; larger rotations are ignored and
       		// need no repaint.
       		if( mousewheelevent.getWheelRotation() == -1 ) {
           		vscroll.doClickUp();
				scrolled = true;
       		} else if( mousewheelevent.getWheelRotation() == 1 ) {
           		vscroll.doClickDown();
				scrolled = true;
			}
			if( scrolled )
				repaint();	
       	}
    }
    
    /**
     * Clamps the dragged corner to the visible page, below the menubar and left of the scrollbars,
     * then derives the new box size from the fixed corner. Area ids: 0 top, 1 bottom, 2 left, 3
     * right, 4 top-left, 5 bottom-left, 6 top-right, 7 bottom-right.
     */
    private void doResize( int x, int y ) {
       	// The undo state is saved before the object's size can change.
       	setUndo();
		_resize_current_y = y;
		_resize_current_x = x;
		if( _resize_current_x < 0 )
			_resize_current_x = 0;
		if( _resize_current_y < ( menubar != null ? menubar.getHeight() : 0 ) ) // do not go over the toolbar
			_resize_current_y = menubar != null ? menubar.getHeight() : 0;
		int maxX = width - ( vscroll.isVisible() ? SCROLL_SIZE : 0 );
		int maxY = height - ( hscroll.isVisible() ? SCROLL_SIZE : 0 );
		if( _resize_current_x > maxX )
			_resize_current_x = maxX;
		if( _resize_current_y > maxY )
			_resize_current_y = maxY;
		if( resizeMode != null && resizeMode.equals( "box" ) ) {
       		// box
       		// when out the box switch to the other axis
       		switch( _resize_area_id ) {
     			case 0: // top
     			case 1: // bottom		
       				// In box mode, dragging an edge handle past the far side turns it into a
       				// corner handle. Dragging past the near side also moves the fixed point to the
       				// opposite edge, so the size stays positive.
       				if( _resize_current_x >= _resize_fixed_x + _resize_w ) {
						_resize_area_id = _resize_area_id == 0 ? 6 : 7;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				if( _resize_current_x <= _resize_fixed_x ) {
						_resize_area_id = _resize_area_id == 0 ? 4 : 5;
       			  		_resize_fixed_x += _resize_w;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				break;
     			case 2: // left
     			case 3: // right		
       				if( _resize_current_y >= _resize_fixed_y + _resize_h ) {
						_resize_area_id = _resize_area_id == 2 ? 5 : 7;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				if( _resize_current_y <= _resize_fixed_y ) {
						_resize_area_id = _resize_area_id == 2 ? 4 : 6;
       			  		_resize_fixed_y += _resize_h;
       	   				setMyResizeCursor( _resize_area_id );
       				}
       				break;
     		}
     	} else { // other modes: past the box, switch to the bottom-right corner
	    	// Outside box mode only the bottom and left handles are promoted to the bottom-right
	    	// corner.
	    	if( ( _resize_area_id == 1 && _resize_current_x >= _resize_fixed_x + _resize_w )
     			|| ( _resize_area_id == 2 && _resize_current_y >= _resize_fixed_y + _resize_h ) ) {
				_resize_area_id = 7;
       			setMyResizeCursor( _resize_area_id );
     		}
     	}
     	switch( _resize_area_id ) {
      		case 0: // top
      		case 4: // top-left
      		case 6: // top-right
       			_resize_h = _resize_fixed_y - _resize_current_y;
       			// The box height includes a margin on each side, so the object itself must stay at
       			// least object_min_size tall. With margin 3 and minimum 8, the box never gets
       			// shorter than 14, and the current point is pulled back to match.
       			if( _resize_h - 2 * object_margin < object_min_size ) {
					_resize_h = object_min_size + 2 * object_margin;
					_resize_current_y = _resize_fixed_y - _resize_h;
				}
       			break;
      		case 1: // bottom
      		case 5: // bottom-left
      		case 7: // bottom-right
       			_resize_h = _resize_current_y - _resize_fixed_y;
       			if( _resize_h - 2 * object_margin < object_min_size ) {
					_resize_h = object_min_size + 2 * object_margin;
					_resize_current_y = _resize_fixed_y + _resize_h;
				}
    	}
    	switch( _resize_area_id ) {
    		case 2: // left
    		case 4: // top-left
    		case 5: // bottom-left
       			_resize_w = _resize_fixed_x - _resize_current_x;
       			if( _resize_w - 2 * object_margin < object_min_size ) {
					_resize_w = object_min_size + 2 * object_margin;
					_resize_current_x = _resize_fixed_x - _resize_w;
				}
      			break;
    		case 3: // right
    		case 6: // top-right
    		case 7: // bottom-right
       			_resize_w = _resize_current_x - _resize_fixed_x;
       			if( _resize_w - 2 * object_margin < object_min_size ) {
					_resize_w = object_min_size + 2 * object_margin;
					_resize_current_x = _resize_fixed_x + _resize_w;
				}
			}
    		// Outside box mode the object is resized live while dragging, with the margins
    		// removed; in box mode only the dashed box changes here.
    		if( resizeMode == null || !resizeMode.equals( "box" ) ) {
    			_args[ _NB_ARGS * _cursor_current + _MODIFIED ] = 1;
				( (MediaObjectInterface) _objects[ _cursor_current ] ).resize( _resize_w - 2 * object_margin, _resize_h - 2 * object_margin );
    		}
	}

	public void mouseMoved(MouseEvent mouseevent) {

		try {
		
    	// Every mouse move resets the page timeout.
    	Pack.setTimeOut( myPage, myMagic, myName, myCache );
		
    	// Menubar (if any) handle mouseHover
    	if ( menubar != null && menubar.mouseMoved( mouseevent ) )
    	    return;
    	 
		if( !sleep && editable && needForwardEvent() ) { // if needForwardEvent() then _objects[ _cursor_current ] instanceof MediaObjectInterface
		
			// The untranslated copy keeps page coordinates for myMouseMoved after the original has
			// been shifted into object space.
			MouseEvent Ctmp = (MouseEvent) mouseevent.clone();

    		MediaObjectInterface Orepere = (MediaObjectInterface) _objects[ _cursor_current ];
       		mouseevent.translatePoint( - _args[ _NB_ARGS * _cursor_current + _X ] - object_margin, - _args[ _NB_ARGS * _cursor_current + _Y ] - object_margin );
       		if( !objectMainFocus && ( mouseevent.getX() < 0 || mouseevent.getY() < 0 || mouseevent.getX() > Orepere.getWidth() || mouseevent.getY() > Orepere.getHeight() ) ) {
				if( mouse_in_o ) {
					Orepere.mouseExited( mouseevent );
					mouse_in_o = false;
				}
       		} else {
				if( !mouse_in_o ) {
					mouse_in_o = true;
	       			handleNotOverResizingArea();
		  			Orepere.mouseEntered( mouseevent );
		  		}
          		Orepere.mouseMoved( mouseevent );
       		}
       		if( Orepere.isModified() )
				repaint();
			// Page-level hover handling runs only when the pointer is outside the focused object.
			if( !mouse_in_o )
				myMouseMoved( Ctmp.getX(), Ctmp.getY() );

		} else if( !sleep && editable )
			myMouseMoved( mouseevent.getX(), mouseevent.getY() );
		else
			myMouseMoved( mouseevent.getX(), mouseevent.getY() );
			
		} catch( Exception startupexception ) {
	    _d.exception( "mouseMoved(" + mouseevent + ") : ", startupexception );
		}
	}

	// Use *only* for *real* mouseMoved() in the page
	public void myMouseMoved( int x, int y) {

		int coo = coordToItem( x, y, false );
		previous_object_over = current_object_over;
		current_object_over = coo;

		if( current_object_over != previous_object_over)
			 _d.debug("mouseOver -> " + current_object_over);

		// Resize feedback is cleared whenever the hovered item changes, so no handle stays shown
		// for the previous object.
		if( current_object_over != previous_object_over)
			handleNotOverResizingArea();
			
		if( !sleep && coo >= 0 && _args[ _NB_ARGS * coo + _HYPERLINK ] != -1 ) {
			handleOverHyperlink( _args[ _NB_ARGS * coo + _HYPERLINK ] );
		} else if( !sleep && editable && !pageFormat && coo >= 0 ) {
			// Handles are offered only for resizable, editable objects, and only while no
			// selection is being made and no object is selected.
			if( _objects[ coo ] instanceof MediaObjectInterface && ( (MediaObjectInterface) _objects[ coo ] ).isResizable() && ( (MediaObjectInterface) _objects[ coo ] ).isEditable() && allowEdit( _objects[ coo ] ) && !_selection_mode && !one_o_selected ) {
	 			// Left grab zone: a band grabBorder wide on each side of the left edge. Its top
	 			// and bottom _resize_corner pixels become corner handles.
	 			if( resizeMode != null && resizeMode.equals( "box" ) && x > _args[ _NB_ARGS * coo + _X ] - grabBorder && x < _args[ _NB_ARGS * coo + _X ] +
			  			grabBorder && y > _args[ _NB_ARGS * coo + _Y ] - grabBorder && y < _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder ) {
				// Left 
		  			if( y < _args[ _NB_ARGS * coo + _Y ] - grabBorder + _resize_corner )
					// Top Area
	       				handleOverResizingArea( 4 );
		   			else if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder - _resize_corner )
		  			// Bottom Area
	       				handleOverResizingArea( 5 );
		   			else
		  			// Middle Area
	       				handleOverResizingArea( 2 );
	 			} else if( resizeMode != null && resizeMode.equals( "box" ) && y > _args[ _NB_ARGS * coo + _Y ] - grabBorder && y <
						 _args[ _NB_ARGS * coo + _Y ] + grabBorder ) {
				// Top
		  			if( x < _args[ _NB_ARGS * coo + _X ] - grabBorder + _resize_corner )
					// Left Area
	       				handleOverResizingArea( 4 );
		   			else if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder - _resize_corner )
		  			// Right Area
	       				handleOverResizingArea( 6 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 0 );
	 			} else if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] - grabBorder && x <
			  			_args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder && y > _args[ _NB_ARGS *
						coo + _Y ] - grabBorder && y < _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] +
						grabBorder ) {
				// Right
		  			if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder - _resize_corner )
					// Bottom Area 
	       				handleOverResizingArea( 7 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 3 );
	 			} else if( y > _args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] - grabBorder && y <
			  			_args[ _NB_ARGS * coo + _Y ] + _args[ _NB_ARGS * coo + _H ] + grabBorder ) {
				// Bottom
		  			if( x > _args[ _NB_ARGS * coo + _X ] + _args[ _NB_ARGS * coo + _W ] + grabBorder - _resize_corner )
					// Right Area 
	       				handleOverResizingArea( 7 );
		   			else
					// Middle Area
	       				handleOverResizingArea( 1 );
	 			} else 
		  			handleNotOverResizingArea(); 
       		}
			handleNotOverHyperlink();
		} else {
			handleNotOverHyperlink();
		}
	}
	
	/**
	 * Maps a page point to an object index, or -1 when not pageLevel and the point lies past the
	 * end of the word and its trailing space. The line search stops at _nb_lines and within the
	 * _BR_MAX rows.
	 */
	protected int coordToItem( int x, int y, boolean pageLevel ) {
	
		int i = 0;
		int prev = 0;
		
		// Find the line (up to and including _nb_lines)
		while ( y > _breaklines[ _BR_NB_ARGS * i + _BR_Y ]&& i<_nb_lines && i<_BR_MAX-1)
	    	i++;
		if (pageLevel && y > _breaklines[ _BR_NB_ARGS * _nb_lines + _BR_Y ] )
	    	i=_nb_lines;

		// Find the index of the word
		int z = _breaklines[ _BR_NB_ARGS * i + _BR_FIRST ];

		// Walks the line's linked list until a word's right end, including trailing space and less
		// deltaConfort, reaches x. The walk also stops at the line's last word or at an object
		// with no break line.
		while (z!=-1 && _args[ _NB_ARGS * z + _BREAKLINE ]!=-1 && z!=_breaklines[ _BR_NB_ARGS * (_args[ _NB_ARGS * z + _BREAKLINE ] ) + _BR_LAST ] && ( _args[ _NB_ARGS * z + _X ] + _args[ _NB_ARGS * z + _W ] + _args[ _NB_ARGS * z + _X_SPACE ] - deltaConfort < x)) {
	    	prev = z;
	    	z = _args[ _NB_ARGS * z + _NEXT ];
		} 
		// Default values handling
		int word = z == -1 ? prev : z;
		
		if(!pageLevel && x > _args[ _NB_ARGS * word + _X ] + _args[ _NB_ARGS * word + _W ] + _args[ _NB_ARGS * word + _X_SPACE ]) {
			word = -1;
		}
		
		// Page Format only
		if( !pageLevel || sleep || !editable || !pageFormat )
			return word;
		for(int u=0; u < nbObjectReturn; u++) {
			if( listObjectReturn[u] == word )
				return word;
		}
		cursorCurrentLostCursor(); // retrieve cursor cleanly
		if( current_link == -1 )
			return _cursor_current;
		return word;
	}

	/** Set Y-axis offset */
	public void setYOffset( int newYOffset ) {
		int oldYOffset = YOffset;
	    // Clamped to the range 0 to contentHeight-displayHeight. The upper bound is applied last,
	    // so content shorter than the display gives a negative offset.
	    if (newYOffset < 0) newYOffset = 0;
	    if (newYOffset > contentHeight-displayHeight) 
			newYOffset = contentHeight-displayHeight;
	    YOffset = newYOffset;

	    if( !_selection_mode && !_resize_mode && cursorFollowScrollbars && editable && !one_o_selected ) {
			// When cursorFollowScrollbars is set, a cursor scrolled out of view moves one step
			// back into it. The cursor's object is projected to its new screen Y by the offset
			// change.
			if( _args[ _NB_ARGS * _cursor_current + _Y ] + _args[ _NB_ARGS * _cursor_current + _H ] - YOffset + oldYOffset > displayHeight ) {
				one_o_selected = false;
				one_o_was_selected = false;
				// cursor continue to move down, move the cursor up
				moveCursorUp();
				return;
			}
			if( _args[ _NB_ARGS * _cursor_current + _Y ] - YOffset + oldYOffset < top_margin ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorDown();
			}
	    }
	}

	/** Set X-axis offset */
	public void setXOffset( int newXOffset ) {
		int oldXOffset = XOffset;
	    // Unlike the Y offset, this value is not clamped.
	    XOffset = newXOffset;
	    if( !_selection_mode && !_resize_mode && cursorFollowScrollbars && editable && !one_o_selected ) {
			resetSelection();
			if( _args[ _NB_ARGS * _cursor_current + _X ] + _args[ _NB_ARGS * _cursor_current + _W ] - XOffset + oldXOffset > displayWidth ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorLeft();
				return;
			}
			if( _args[ _NB_ARGS * _cursor_current + _X ] - XOffset + oldXOffset < 0 ) {
				one_o_selected = false;
				one_o_was_selected = false;
				moveCursorRight();
			}
	    }
	}
		
	private void updateCurrentFont()
	{
		updateCurrentFont(false);
	}
	private void updateCurrentFont(boolean reset)
	{		
		int idx = _cursor_current;	

		// A cursor on an empty trailing slot takes its font from the previous object; with no
		// previous object, the current font is left unchanged.
		if(reset == false && _objects[_cursor_current] == null && _args[ _NB_ARGS * _cursor_current + _NEXT ] == -1) {
			idx =  _args[ _NB_ARGS * _cursor_current + _PREV ];
			if(idx == -1)
				return;
		}			
		
		currentfontface = _args[ _NB_ARGS * idx + _FONT_FACE ];		
		currentfontsize = _args[ _NB_ARGS * idx + _FONT_SIZE ];
		currentfontstyle = _args[ _NB_ARGS * idx + _FONT_STYLE ];
		currentfontcolor = _args[ _NB_ARGS * idx + _FONT_COLOR ];
		currentfontbackgroundcolor = _args[ _NB_ARGS * idx + _FONT_BG_COLOR ];
		currentfontdecoration = _args[ _NB_ARGS * idx + _FONT_DECORATION ];
		
		//feed the menubar
		if(menubar!=null){
			// A font size of 0 means no font is set, so the menubar is shown the defaults instead,
			// unless fix0280 is removed.
			if(!Pack.removeFix( "fix0280" ) && currentfontsize == 0) {
				currentfontface = d_fontface;
				currentfontsize = d_fontsize;
				currentfontstyle = d_fontstyle;
				currentfontcolor = d_fontcolor;
				currentfontbackgroundcolor = d_fontbackgroundcolor;
				currentfontdecoration = d_fontdecoration;
			}
			menubar.updateFont(currentfontface, currentfontsize, currentfontstyle, currentfontcolor, currentfontbackgroundcolor, currentfontdecoration, 0 );
		}
	}
	
    // =============================
	// Move operation on the cursor
	// =============================

	public boolean moveCursorRight() { return moveCursorRight( false ); }
	public boolean moveCursorRight( boolean withSelection ) { return moveCursorRight( withSelection, false ); }
}
