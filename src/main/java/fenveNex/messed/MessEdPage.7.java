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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.CardTitle;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class MessEdPage extends PanelApplet
	implements Messages,
		KeyListener, MouseListener, MouseMotionListener, FocusListener, AdjustmentListener,RepaintListener,TabListener,
		// media
		MediaPopupContainer,
		//dnd
		MediaDnD, MouseWheelListener
{

	// tools for manage each word of the page ....
	public MediaDebug _d;		// the debug tool

	// flag for fonts decoration
	public static int F_DECO_UNDERLINE;	// underlined
	public static int F_DECO_CROSS;		// striked with a line
	public static int F_DECO_BOX;		// select box with a rectangle
	public static int F_DECO_HIGHLIGHTED;	// highlighted

	/////////////// index of the word
	private int _MAX=256;  // maximum number of words for a page

	// information about the word
	private static int _NB_ARGS;  // number of information stored
	private static int _X;		// x where the word is printed
	private static int _Y;		// y where the word is printed
	private static int _W;		// width of the word
	private static int _H;		// height of the word
	private static int _LENGTH;		// length of the word (if a String)
	private static int _ASCENT;		// how much do I have to go up to be at the base line
	private static int _SPACE;		// where the previous space is located
	private static int _X_SPACE;	// size of the previous space
	private static int _FONT_COLOR;	// what color are the fonts
	private static int _FONT_BG_COLOR;// what color is the bg
	private static int _FONT_DECORATION;	// fonts decoration, like underlined, crossed
	private static int _HYPERLINK;	// if this world is an hyperlink (-1 : no, otherwise the index of the element in an other table)

	// if the word is simply a string, contains the string(StringBuffer).. Otherwise it is a media object
	private Object[] _objects;
	// data of the word (_NB_ARGS values per word)
	private int[] _args;
	// color used by the page
	private Color[] _usedColors;

	//////////// cursor
	// point to the current object (square in _args)
	private int _cursor_current;
	// where we are in this word
	private int _cursor_pos;
	// last call to font
	protected int currentfontstyle;

	private static int WAY_FORWARD;
	private boolean _selection_mode=false;			// if we are into a selection mode
	private int _selection_way=WAY_FORWARD;			// do we have to calculate in the right order
	private int _selection_start_word;				// word in the _args where the selection starts
	private int _selection_start_pos;				// position in the word where the selection starts
	private int _selection_stop_word;				// word in the _args where the selection stops
	private int _selection_stop_pos;				// position in the word where the selection stops

	private boolean _resize_mode=false;				// if we are in resize mode (for objects only)

	// during a save, is editable in the same time
	private boolean sleep=false;

	private boolean objectWordStyle=false;
	private boolean modeNoTab=false;
	private Vector objectsNoEdit;


	///////////// style
	private int deltaUnderline=2;
	private Color bgColor=Color.white;
	private Color fgColor=Color.black;
	private Color cursorColor=Color.blue;
	private Color cursorSelectionColor=Color.lightGray;
	private Color selectionColor=Color.blue;
	private Color bgCursorColor=Color.gray;
	private double italic_sin_angle = 0.3;

	private String messedTab="messed";
	private String current_tab;
	private CardTitle titleObject;
	private boolean hasCursor=false;

	private boolean one_o_selected=false;


	private int current_link=-1;
	private boolean doHyperLink=false;

	private boolean needReinitTab=false;

	private Menubar menubar;

	// To know if a focusOut is due to my menu (ex: a tab)
	private boolean ignoreNextFocusOut=false;


	private boolean printingMode=false;
	private boolean printInBW=true;


	////
	////   LAYOUT GRAPHIC METHODS
	////


	/***
		Draw the decoration of a word (highlight, underline or hyperlink, cross line, box)
		@param g the device
		@param index2 index of the word
	***/
	private void drawDecoration(Graphics g, int index2)
	{
		// Each word owns _NB_ARGS consecutive ints in _args, so field f of word i is
		// _args[_NB_ARGS*i+f]; every method below indexes the table this way.
		if (_args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_HIGHLIGHTED && _objects[index2] instanceof StringBuffer)
		{
			g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_BG_COLOR]]);
			g.fillRect(_args[_NB_ARGS*index2+_X],
						_args[_NB_ARGS*index2+_Y],
						(_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]),
						_args[_NB_ARGS*index2+_H]);
		}
		// An underline is drawn for underlined words and for every hyperlink word, whatever its
		// decoration value.
		if (_objects[index2]!=null && (_args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_UNDERLINE || _args[_NB_ARGS*index2+_HYPERLINK]!=-1))
		{

			if (_args[_NB_ARGS*index2+_HYPERLINK]!=-1)
			{
				if (one_o_selected && objectWordStyle)
					g.setColor(Color.lightGray);
				else if (_args[_NB_ARGS*index2+_HYPERLINK]==current_link && doHyperLink)
					g.setColor(Color.green);
				else g.setColor(Color.blue);
			}
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			// The gray for sleep and the black for black-and-white printing are set last so they
			// override every colour chosen above.
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawLine(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y]+_args[_NB_ARGS*index2+_ASCENT]+deltaUnderline,
					_args[_NB_ARGS*index2+_X]+_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]-1,
					_args[_NB_ARGS*index2+_Y]+_args[_NB_ARGS*index2+_ASCENT]+deltaUnderline);
		}
		if (_objects[index2]!=null && _args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_CROSS)
		{
			if (one_o_selected && objectWordStyle)
				g.setColor(Color.lightGray);
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawLine(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y]+3*_args[_NB_ARGS*index2+_ASCENT]/4,
					_args[_NB_ARGS*index2+_X]+_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE]-1,
					_args[_NB_ARGS*index2+_Y]+3*_args[_NB_ARGS*index2+_ASCENT]/4);
		}
		if (_objects[index2]!=null && _args[_NB_ARGS*index2+_FONT_DECORATION]==F_DECO_BOX)
		{
			if (one_o_selected && objectWordStyle)
				g.setColor(Color.lightGray);
			else
				g.setColor(_usedColors[_args[_NB_ARGS*index2+_FONT_COLOR]]);
			if (sleep) g.setColor(Color.gray);
			if (printingMode && printInBW) g.setColor(fgColor);
			g.drawRect(_args[_NB_ARGS*index2+_X],
					_args[_NB_ARGS*index2+_Y],
					_args[_NB_ARGS*index2+_W]+_args[_NB_ARGS*index2+_X_SPACE],
					_args[_NB_ARGS*index2+_H]);
		}
	}

	/***
		Draw the selected part of a word
		@param g the device
		@param c2 index of the word
	***/
	private void drawStringSelection(Graphics g,int c2)
	{
		int startWord,stopWord,startPos,stopPos;
		// In backward order the start and stop pairs are swapped, so the branches below can always
		// assume startWord/startPos come first.
		if (_selection_way ==WAY_FORWARD)
		{
			startWord=_selection_start_word;
			stopWord=_selection_stop_word;
			startPos=_selection_start_pos;
			stopPos=_selection_stop_pos;
		}
		else
		{
			stopWord=_selection_start_word;
			startWord=_selection_stop_word;
			stopPos=_selection_start_pos;
			startPos=_selection_stop_pos;
		}
		g.setColor(selectionColor);
		if (printingMode && printInBW) g.setColor(fgColor);
		// Branches are tested in order: the selection inside one word first, then the first word,
		// then the last word, and any other word is drawn fully selected; a position at or beyond
		// _LENGTH falls in the trailing spaces, not in the text.
		if (c2==startWord && c2==stopWord && stopPos<_args[_NB_ARGS*c2+_LENGTH])
		{
			// substring expects 0 <= startPos <= stopPos <= length of the buffer; positions past
			// the text are handled by the later branches.
			String str1=((StringBuffer)_objects[c2]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[c2]).toString().substring(startPos,stopPos);
			g.fillRect(_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
					_args[_NB_ARGS*c2+_Y],
					g.getFontMetrics().stringWidth(str),
					_args[_NB_ARGS*c2+_H]);
			// Selected text is redrawn in the background colour over the filled rectangle, so it
			// reads inverted.
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
		else if (c2==startWord && c2==stopWord && startPos<_args[_NB_ARGS*c2+_LENGTH])
		{
			int ftotwidth=0;
			String str1=((StringBuffer)_objects[c2]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[c2]).toString().substring(startPos);
			// A zero _SPACE means no trailing spaces were measured; the guard keeps the per-space
			// width from dividing by zero and leaves the extra width at 0.
			if (_args[_NB_ARGS*c2+_SPACE]!=0)
				ftotwidth=(stopPos-_args[_NB_ARGS*c2+_LENGTH])*(_args[_NB_ARGS*c2+_X_SPACE]/_args[_NB_ARGS*c2+_SPACE]);
			g.fillRect(_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
						_args[_NB_ARGS*c2+_Y],
						g.getFontMetrics().stringWidth(str)+ftotwidth,
						_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
		else if (c2==startWord && c2==stopWord && startPos>=_args[_NB_ARGS*c2+_LENGTH])
		{
			int ftotwidth=0;
			int ftotwidth2=0;
			if (_args[_NB_ARGS*c2+_SPACE]!=0)
			{
				// The selection lies entirely in the spaces after the text: ftotwidth2 is the
				// offset from the end of the text to the start, ftotwidth the width selected; e.g.
				// _LENGTH=4, startPos=5, stopPos=7, 3 px per space gives offset 3 and width 6.
				ftotwidth=(stopPos-startPos)*(_args[_NB_ARGS*c2+_X_SPACE]/_args[_NB_ARGS*c2+_SPACE]);
				ftotwidth2=(startPos-_args[_NB_ARGS*c2+_LENGTH])*(_args[_NB_ARGS*c2+_X_SPACE]/_args[_NB_ARGS*c2+_SPACE]);
			}
			g.fillRect(_args[_NB_ARGS*c2+_X]+_args[_NB_ARGS*c2+_W]+ftotwidth2,
						_args[_NB_ARGS*c2+_Y],
						ftotwidth,
						_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
		}
		else if (c2==startWord && startPos<_args[_NB_ARGS*c2+_LENGTH])
		{
			String str1=((StringBuffer)_objects[c2]).toString().substring(0,startPos);
			String str=((StringBuffer)_objects[c2]).toString().substring(startPos);
			g.fillRect(_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
						_args[_NB_ARGS*c2+_Y],
						g.getFontMetrics().stringWidth(str)+_args[_NB_ARGS*c2+_X_SPACE],
						_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*c2+_X]+g.getFontMetrics().stringWidth(str1),
				_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
		else if (c2==startWord && startPos>=_args[_NB_ARGS*c2+_LENGTH])
		{
			int ftotwidth=0;
			if (_args[_NB_ARGS*c2+_SPACE]!=0)
				ftotwidth=(startPos-_args[_NB_ARGS*c2+_LENGTH])*(_args[_NB_ARGS*c2+_X_SPACE]/_args[_NB_ARGS*c2+_SPACE]);
			// The fill starts after the selected trailing spaces and covers the rest of the gap,
			// so its width is _X_SPACE minus the skipped part.
			g.fillRect(_args[_NB_ARGS*c2+_X]+_args[_NB_ARGS*c2+_W]+ftotwidth,
						_args[_NB_ARGS*c2+_Y],
						_args[_NB_ARGS*c2+_X_SPACE]-ftotwidth,
						_args[_NB_ARGS*c2+_H]);
		}
		// we are one or more word after
		else if (c2==stopWord && stopPos<_args[_NB_ARGS*c2+_LENGTH])
		{
			String str=((StringBuffer)_objects[c2]).toString().substring(0,stopPos);
			g.fillRect(_args[_NB_ARGS*c2+_X],
					_args[_NB_ARGS*c2+_Y],
					g.getFontMetrics().stringWidth(str),
					_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
			g.drawString(str,_args[_NB_ARGS*c2+_X],_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
		else if (c2==stopWord && stopPos>=_args[_NB_ARGS*c2+_LENGTH])
		{
			int ftotwidth=0;
			if (_args[_NB_ARGS*c2+_SPACE]!=0)
				ftotwidth=(stopPos-_args[_NB_ARGS*c2+_LENGTH])*(_args[_NB_ARGS*c2+_X_SPACE]/_args[_NB_ARGS*c2+_SPACE]);
			g.fillRect(_args[_NB_ARGS*c2+_X],
						_args[_NB_ARGS*c2+_Y],
						_args[_NB_ARGS*c2+_W]+ftotwidth,
						_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
			g.drawString(((StringBuffer)_objects[c2]).toString(),
				_args[_NB_ARGS*c2+_X],
				_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
		else
		{
			g.fillRect(_args[_NB_ARGS*c2+_X],
						_args[_NB_ARGS*c2+_Y],
						_args[_NB_ARGS*c2+_W]+_args[_NB_ARGS*c2+_X_SPACE],
						_args[_NB_ARGS*c2+_H]);
			g.setColor(bgColor);
			g.drawString(((StringBuffer)_objects[c2]).toString(),
				_args[_NB_ARGS*c2+_X],
				_args[_NB_ARGS*c2+_Y]+_args[_NB_ARGS*c2+_ASCENT]);
		}
	}

	/***
		draw the cursor
		@param x x of the left side
		@param y y of the top side
	***/
	private void drawCursor(Graphics g,int x, int y, int h, int thiswidthforitalic, int nextwidthforitalic)
	{
		int functionalX=x;
		int functionalY=y;
		int functionalNextX=x;

		if (!hasCursor)
			g.setColor(bgCursorColor);
		else if (!_selection_mode)
			g.setColor(cursorColor);
		else
			g.setColor(cursorSelectionColor);
		
		// italic ?
		if ((currentfontstyle&Font.ITALIC)!=0)
		{
			// For italic text the top of the cursor moves right and the bottom left by
			// width*italic_sin_angle, so it leans like the glyphs; e.g. width 10 shifts the top by
			// 3 pixels.
			functionalX+=(int)(thiswidthforitalic*italic_sin_angle);
			functionalNextX-=(int)(nextwidthforitalic*italic_sin_angle);
		}

		// The stem leaves one pixel at each end free for the small serifs drawn below at the top
		// row and the bottom row.
		g.drawLine(functionalX  ,functionalY+1, functionalNextX  ,functionalY+h-2);

		g.drawLine(functionalX-2,functionalY,   functionalX-1,functionalY);
		g.drawLine(functionalX+1,functionalY,   functionalX+2,functionalY);

		g.drawLine(functionalNextX-2,functionalY+h-1, functionalNextX-1,functionalY+h-1);
		g.drawLine(functionalNextX+1,functionalY+h-1, functionalNextX+2,functionalY+h-1);
	}

	/////////////////////////////////////////
	// TABS METHODS
	/////////////////////////////////////////
	public String currentTab()
	{
		return current_tab;
	}
	// produce a message to change the tab
	// case 1 : force a tab
	// case 2 : do what you want
	public void manageTab(String defaultForceTab,boolean forceTab, boolean notYetMet)
	{
		if (forceTab)
		{
			setTab(defaultForceTab);
			// Remembers that a tab was forced, so the normal tab can be restored later.
			needReinitTab=true;
		}
		else
		{
			if (notYetMet) setTab(messedTab);
		}
	}
	// activate again a tab
	public void reinitTab(String optional)
	{

		setTab(optional,null,true);
	}
	// set a tab
	public void setTab(String optional)
	{
		setTab(optional,null,false);
	}
	// can set a specific menu too
	public void setTab(String optional,String specificMenu)
	{
		setTab(optional,specificMenu,false);
	}
	///////////////////////////////////////////////////////////////////////////
	// setTab
	///////////////////////////////////////////////////////////////////////////
	/**
		Set the current Tab
		@param optional the tab to show
		@param specificMenu specific menu depending of a specific tab
		@param init initialisation
	**/
	public void setTab(String optional,String specificMenu,boolean init)
	{
		// A tab changes only when tabs are enabled, a current tab exists and the new name differs
		// and is not null; init forces the change even when the name is the same.
		if ( ( !modeNoTab && (current_tab!=null && !current_tab.equals(optional)) && optional!=null) || init)
		{
			current_tab=optional;
			_d.debug("setTab("+optional+(specificMenu ==null?"":", "+specificMenu)+(init?", init":"")+")"+(titleObject==null?" titleObject NULL":""));
			// The tab menu is found from the applet parameter "<tab>_tab"; if it is missing or
			// empty nothing more happens, though current_tab has already been updated.
			String _next=getParameter(current_tab+"_tab");
			if (_next!=null && !_next.equals(""))
			{
				// Set before messaging the menu, so the focus loss the menu may cause is not taken
				// as the user leaving the page.
				ignoreNextFocusOut=true;
				// tab + specificMenu => only the menu need to change
				if (specificMenu !=null && !init)
					Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,_next,"setMenu",specificMenu);
				else // reset the menu in all other cases
				Pack.sendMessageNow(myPage,myMagic,myName, myPage,myMagic,_next,"reinit",null);

				// In no-tab mode the menu is still sent its message, but the title and menubar
				// stay as they are.
				if (modeNoTab) return;
				// Wait a little bit ...
				try {Thread.currentThread().sleep(100);} catch(Exception e) {}

				if (titleObject!=null)
				{
					 titleObject.setTabVisible(getParameter(current_tab+"_tab_name"),this);
					 // title priority
					 String titlePriority=getParameter(current_tab+"_tab_visible");
					 if (titlePriority!=null)
					 	titleObject.setTabVisibleAnyWay(titlePriority);
					else
					{
						// With no "<tab>_tab_visible" parameter, "ansed" also shows the "math"
						// tab, "math" and "object" add nothing, and any other tab also shows
						// "object".
						if (optional.equals("ansed"))
							titleObject.setTabVisibleAnyWay("math");
						else if (optional.equals("math") || optional.equals("object"))
							{}
						else
							titleObject.setTabVisibleAnyWay("object");
					}
				}
				else
					Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,_next,"setTabVisible",
									getParameter(current_tab+"_tab_name"));
				// The menubar is only enabled while the page's own tab is shown.
				if (menubar!=null) menubar.enable(optional.equals(messedTab));
			}
		}
	}
	public boolean needForwardEvent()
	{
		return needForwardEvent(false);
	}
	public boolean needForwardSubmitEvent()
	{
		return needForwardEvent(true);
	}
	public boolean needForwardEvent(boolean all)
	{
		// Events go to the media object only when the cursor sits at position 0 of a valid word
		// that is an editable, allowed media object and no selection or resize is active; without
		// all, the object must also be selected.
		return (	_cursor_current>=0 && _cursor_current<_MAX && _cursor_pos==0
					&& _objects[_cursor_current] instanceof MediaObjectInterface
					&& ((MediaObjectInterface)(_objects[_cursor_current])).isEditable()
					&& allowEdit(_objects[_cursor_current])
					&& !_selection_mode && !_resize_mode
					&& (one_o_selected || all==true)  ) ;
	}

	// to know is an object is editable or not
	private boolean allowEdit(Object mediaObject)
	{
		// With no objectsNoEdit list every object may be edited; otherwise a PanelApplet whose
		// media family is in the list may not, and objects of other types or with no family always
		// may.
		if (objectsNoEdit==null)
			return true;

		if (mediaObject!=null && mediaObject instanceof PanelApplet)
		{
			String family=((PanelApplet)mediaObject).getMediaFamily();
			if (family!=null)
			{
				for(int i=0;i<objectsNoEdit.size();i++)
					if (objectsNoEdit.elementAt(i).equals(family))
						return false;
			}
		}
		return true;
	}

}
