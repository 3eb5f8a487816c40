package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
* <code>MessEdPage</code> is the MessEd Editor
****************************************************************/
public class MessEdPage extends    PanelApplet 
						implements Messages,
								   KeyListener,MouseListener,MouseMotionListener,FocusListener,AdjustmentListener,RepaintListener, TabListener,MediaPopupContainer,MediaDnD,MouseWheelListener {

  public MediaDebug _d;

  /**
  * Available Fonts
  **/
  private static String[] _fonts = new String[] {"courier",
				  Pack.removeFix("fix0367") ? Pack.defaultFont : Pack.defaultFont.toLowerCase(),
				  "times", "serif"};
  private static String[] _fontStyles;
  private static String[] _fontdecorations;
		
  /** Nbr of Slots **/
  private int _MAX = 256;
  /** Size of an object (length of args) **/
  private static int _NB_ARGS;
  /** Argument addresses **/
  private static int _X;
  private static int _Y;
  private static int _W;
  private static int _H;
  private static int _LENGTH;
  private static int _SPACE;
  private static int _MODIFIED;
  private static int _BREAKLINE;
  private static int _NEXT;
  /** Breaklines: numbers of arg **/
  private static int _BR_NB_ARGS;
  private static int _BR_Y;
  private static int _BR_ASCENT;
  private static int _BR_H;
  private static int _BR_FIRST;
  private static int _BR_LAST;
  /** linked list container array of the document (args and objects) **/
  private Object[] _objects;
  private int[] _args;
  private int _first;
  private int _first_empty;
  /** store hyperlinks **/
  private String[] _hyperlinks;
  private String[] _hyperlinks_onclick;
  private String[] _targets;
  private int _first_empty_hyperlink;
  /** store breaklines **/
  private int[] _breaklines;
  private int _nb_lines;
  private int _current_line;
  /** store fonts **/
  private Font[] _usedFonts;
  private int _first_empty_font;
  /** store colors **/
  private Color[] _usedColors;
  private int _first_empty_color;
  /** cursor **/
  private int _cursor_current;
  private int _cursor_pos;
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

  private static int WAY_FORWARD;
  private boolean _selection_mode=false;
  private int _selection_way=WAY_FORWARD;
  private int _selection_start_word;
  private int _selection_start_pos;
  private int _selection_stop_word;
  private int _selection_stop_pos;
  /** Preference Variables **/
  private boolean editable = true;
  private boolean sleep = false;
  /* Offscreen rendering */
  private Image offImage;
  private Graphics offGraphics;
  private int height=-1;
  private int width=-1;
  /** Scroll Bars **/
  private boolean mNeedVScrollbar=false;
  private boolean mNeedHScrollbar=false;
  private boolean vscroll_cropped=false;
  private boolean hscroll_cropped=false;
  private int YOffset;
  private int XOffset;
  private boolean one_o_selected=false;
  private int current_object_over;
  /** Undo **/
  private boolean needInitUndo=true;
  private String undoString;
  /**  listObjectReturn & hasContentChanged_**/
  private int[] listObjectReturn;
  private int nbObjectReturn;
  private boolean pageFormat=false;
  private String answerHelp;
  private boolean usePopupMenu=false;
  /** Editor Name **/
  protected String myForm;
  protected String myFormDK;

  /**
  * displayDataStructureConsole
  */
  public void displayDataStructureConsole(boolean linked, boolean verbose){
	int i;
	int j;
	System.out.println("#########################################################");
	System.out.println("#                       Debug                           #");
	System.out.println("#########################################################");
	System.out.println("");
	System.out.println("width = "+width+", height = "+height);
	System.out.println("Nbr Line = "+(_nb_lines+1)+", current line = "+_current_line+", current index "+_cursor_current+", position = "+_cursor_pos);
	System.out.println("_first = "+_first+", _first_empty = "+_first_empty+", one_o_selected = "+one_o_selected);
	System.out.println("");
	System.out.println("Mime Type : "+getMimeType());
	System.out.println("");
	if (_selection_mode){
		System.out.println("Selection mode: ON");
		System.out.println("\tstart_word    = "+_selection_start_word);
		System.out.println("\tstart_pos     = "+_selection_start_pos);
		System.out.println("\tstop_word     = "+_selection_stop_word);
		System.out.println("\tstop_pos      = "+_selection_stop_pos);
		System.out.println("\tselection_way = "+(_selection_way==WAY_FORWARD?"forward":"backward"));
	} else {
		System.out.println("Selection mode: OFF");
	}
	System.out.println("");
	System.out.println("V Scrollbar: "+mNeedVScrollbar+", vscroll_cropped = "+vscroll_cropped+", YOffset = "+YOffset);
	System.out.println("H Scrollbar: "+mNeedHScrollbar+", hscroll_cropped = "+hscroll_cropped+", XOffset = "+XOffset);
	System.out.println("");
	if (verbose){
		System.out.println("Default Font:");
		System.out.println("\td_fontface            = "+d_fontface+" ("+_fonts[d_fontface]+")");
		System.out.println("\td_fontsize            = "+d_fontsize);
		System.out.println("\td_fontstyle           = "+d_fontstyle+" ("+_fontStyles[d_fontstyle]+")");
		System.out.println("\td_fontdecoration      = "+d_fontdecoration+" ("+_fontdecorations[d_fontdecoration]+")");
		System.out.println("\td_fontcolor           = "+d_fontcolor+" ("+colorToString(_usedColors[d_fontcolor])+")");
		System.out.println("\td_fontbackgroundcolor = "+d_fontbackgroundcolor+" ("+colorToString(_usedColors[d_fontbackgroundcolor])+")");
		System.out.println("");
		System.out.println("Current Font:");
		System.out.println("\tcurrentfontface            = "+currentfontface+" ("+_fonts[currentfontface]+")");
		System.out.println("\tcurrentfontsize            = "+currentfontsize);
		System.out.println("\tcurrentfontstyle           = "+currentfontstyle+" ("+_fontStyles[currentfontstyle]+")");
		System.out.println("\tcurrentfontdecoration      = "+currentfontdecoration+" ("+_fontdecorations[currentfontdecoration]+")");
		System.out.println("\tcurrentfontcolor           = "+currentfontcolor+" ("+colorToString(_usedColors[currentfontcolor])+")");
		System.out.println("\tcurrentfontbackgroundcolor = "+currentfontbackgroundcolor+" ("+colorToString(_usedColors[currentfontbackgroundcolor])+")");
		System.out.println("");
		// _nb_lines is the index of the last line, not the line count, so lines run 0.._nb_lines
		// inclusive. This is also why the header above prints _nb_lines+1.
		for (i=0;i<=_nb_lines;i++){
			System.out.println("Breakline "+i);
			System.out.println("\ty      = "+_breaklines[_BR_NB_ARGS*i+_BR_Y]);
			System.out.println("\tascent = "+_breaklines[_BR_NB_ARGS*i+_BR_ASCENT]);
			System.out.println("\theight = "+_breaklines[_BR_NB_ARGS*i+_BR_H]);
			System.out.println("\tfirst  = "+_breaklines[_BR_NB_ARGS*i+_BR_FIRST]);
			System.out.println("\tlast   = "+_breaklines[_BR_NB_ARGS*i+_BR_LAST]);
		}
		System.out.println("");
		for (i=0;i<_first_empty_font;i++)
			System.out.println("Font      "+i+" = "+_usedFonts[i]);
		System.out.println("");
		for (i=0;i<_first_empty_color;i++)
			System.out.println("Color     "+i+" = "+_usedColors[i]+" ("+colorToString(_usedColors[i])+")");
		System.out.println("");
		for (i=0;i<_first_empty_hyperlink;i++)
			System.out.println("Link      "+i+" URL = "+_hyperlinks[i]+", target = "+_targets[i]+", onclick = "+_hyperlinks_onclick[i]);
		System.out.println("");
	}
    // Walks every slot either in document order (linked: start at _first and follow each slot's
    // _NEXT argument) or in raw storage order (0.._MAX-1), so free slots also appear when not
    // linked. The loop stops as soon as the index leaves 0.._MAX-1, so a negative _NEXT ends the
    // list.
    for (i=(linked?_first:0),j=0;0<=i && i<_MAX;i=(linked?_args[_NB_ARGS*i+_NEXT]:(i+1)),j++){
		// cursor?
		if (_objects[i]==null){
			System.out.println("Object "+j+" ("+i+") NULL (space="+_args[_NB_ARGS*i+_SPACE]+").");
			if (i==_cursor_current && _cursor_pos>0)
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") > 0");
		// StringBuffer?
		} else if (_objects[i] instanceof StringBuffer){
			System.out.println("Object "+j+" ("+i+") StringBuffer = \""+_objects[i]+"\" (hex="+stringToHex(_objects[i].toString())+", space="+_args[_NB_ARGS*i+_SPACE]+").");
			// Inside a text or media slot the cursor position must stay below length plus trailing
			// space. For example, "abc" with one space allows positions 0 to 3.
			if (i==_cursor_current && _cursor_pos>=_args[_NB_ARGS*i+_LENGTH]+_args[_NB_ARGS*i+_SPACE])
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") >= lenght + space ("+_args[_NB_ARGS*i+_LENGTH]+"+"+_args[_NB_ARGS*i+_SPACE]+")");
			// A text slot with no characters and no space takes up no room, and this check reports
			// it.
			if (_args[_NB_ARGS*i+_LENGTH]==0 && _args[_NB_ARGS*i+_SPACE]==0)
				System.out.println("\tERROR -> length == 0 && space == 0");
			if (_args[_NB_ARGS*i+_LENGTH]!=((StringBuffer)_objects[i]).toString().length())
				System.out.println("\tERROR -> incorrect length");
		// otherwise it's a MediaObjectInterface
		} else {
			System.out.println("Object "+j+" ("+i+") MediaObjectInterface = \""+_objects[i]+"\" (space="+_args[_NB_ARGS*i+_SPACE]+").");
			if (i==_cursor_current && _cursor_pos>=_args[_NB_ARGS*i+_LENGTH]+_args[_NB_ARGS*i+_SPACE])
				System.out.println("\tERROR -> _cursor_pos ("+_cursor_pos+") >= lenght + space ("+_args[_NB_ARGS*i+_LENGTH]+"+"+_args[_NB_ARGS*i+_SPACE]+")");
			// A media object always counts as exactly one character in the length bookkeeping.
			if (_args[_NB_ARGS*i+_LENGTH]!=1)
				System.out.println("\tERROR -> incorrect length ("+_args[_NB_ARGS*i+_LENGTH]+") != 1");
			if (verbose)
				System.out.println("RECALL = \""+((MediaObjectInterface)_objects[i]).getText()+"\".");
		}
		if (_args[_NB_ARGS*i+_LENGTH]<0)
			System.out.println("\tERROR -> length < 0");
		if (_args[_NB_ARGS*i+_SPACE]<0)
			System.out.println("\tERROR -> space < 0");
		System.out.println(displayDataArgs(i,verbose));
    }
	System.out.println("");
	if (verbose){
		System.out.println("undoString = "+undoString);
		System.out.println("");
	}
	System.out.println("#########################################################");
  }
  /**
  * displaySimpleDataStructureConsole
  */
  public void displaySimpleDataStructureConsole(){
	int i;
	System.out.println("#########################################################");
	System.out.println("#                       Debug                           #");
	System.out.println("#########################################################");
	System.out.println("");
	System.out.println("width = "+width+", height = "+height);
	System.out.println("_first = "+_first+", _nb_lines = "+_nb_lines);
	System.out.println("_cursor_current = "+_cursor_current+", _cursor_pos = "+_cursor_pos);
	System.out.println("");
	for (i=0;i<=_nb_lines;i++){
		System.out.print("BR "+i);
		System.out.print(" Y="+_breaklines[_BR_NB_ARGS*i+_BR_Y]);
		System.out.print(", A="+_breaklines[_BR_NB_ARGS*i+_BR_ASCENT]);
		System.out.print(", H="+_breaklines[_BR_NB_ARGS*i+_BR_H]);
		System.out.print(", ["+_breaklines[_BR_NB_ARGS*i+_BR_FIRST]);
		System.out.println("->"+_breaklines[_BR_NB_ARGS*i+_BR_LAST]+"]");
	}
	System.out.println("");
	int j=0;
    for (i=_first,j=0;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT],j++){
		if (_objects[i]==null)
			System.out.print(j+" ["+i+"] CR");
		else if (_objects[i] instanceof StringBuffer)
			System.out.print(j+" ["+i+"] String \""+_objects[i]+"\"");
		else
			System.out.print(j+" ["+i+"] Media \""+_objects[i]+"\"");
		
		System.out.println(", XxY="+_args[_NB_ARGS*i+_X]+"x"+_args[_NB_ARGS*i+_Y]+", WxH="+_args[_NB_ARGS*i+_W]+"x"+_args[_NB_ARGS*i+_H]+", BR="+_args[_NB_ARGS*i+_BREAKLINE]);
    }
	System.out.println("");
	System.out.println("#########################################################");
  }
  /***************************************************************
	*
	****************************************************************/
  private void undoLastAction(){
	// Undo swaps states only in page format. The current data is saved before the old one is
	// restored, so a second undo goes back again. Otherwise the saved text simply replaces the
	// content.
	if (undoString!=null){
        _d.debug("undo(): do undo");
		_selection_mode=false;
		if (!pageFormat)
			clearMedia(undoString);
		else {
			String myString=getData();
			insertAnswer(undoString);
			undoString=myString;
		}
    } 
  }
  /***************************************************************
	*
	****************************************************************/
  private void setUndo(){
	// Only the first change after needInitUndo is set records a snapshot. Later edits keep that
	// earlier state until needInitUndo is set to true again.
	if (needInitUndo) {
		needInitUndo=false;
		if (!pageFormat)
			undoString=getTextCursor();
		else
			undoString=getData();
	}
  }
  
  public void setMyHandCursor(){
	setMyCursor(12);
  }
  public void setMyWaitCursor(){
	setMyCursor(3);
  }
  // maps a resize handle index to a cursor type
  public void setMyResizeCursor(int i){
	  switch(i){
		case -1: i = 13;break;
		case  0: i = 8;break;
		case  1: i = 9;break;
		case  2: i = 10;break;
		case  3: i = 11;break;
		case  4: i = 6;break;
		case  5: i = 4;break;
		case  6: i = 7;break;
		case  7: i = 5;break;
		default: return;
	  }
	setMyCursor(i);
  }
  public void setMyCursor(int c){
	// The cursor is replaced only when its type differs, which avoids resetting it on every mouse
	// move.
	if (getMyJdkCursor().getType()!=c)
		setMyJdkCursor(Cursor.getPredefinedCursor(c));
  }
  public void resetMyCursor(){
	if (getMyJdkCursor().getType()!=0)
		setMyJdkCursor(Cursor.getPredefinedCursor(0));
  }
  public int getX(String name){
	for (int i=_first;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT])
		if (_objects[i]!=null && (_objects[i] instanceof MediaObjectInterface)){
			// Named objects are found by walking the linked order. The first match gives its
			// stored coordinate, and 0 is returned when no object has that name.
			String nameObj=((PanelApplet)_objects[i]).getName();
			if (nameObj!=null && nameObj.equals(name))
				return _args[_NB_ARGS*i+_X];
		}
	return 0;
  }
  public int getY(String name){
	for(int i=_first;0<=i && i<_MAX;i=_args[_NB_ARGS*i+_NEXT])
		if (_objects[i]!=null && (_objects[i] instanceof MediaObjectInterface)){
			String nameObj=((PanelApplet)_objects[i]).getName();
			if (nameObj!=null && nameObj.equals(name))
				return _args[_NB_ARGS*i+_Y];
		}
	return 0;
  }
  
  /**
   * The object must not be used after destroy() or finalization, because the slot arrays are set
   * to null.
   */
  public void finalize(){    
	destroy();
  }
 
  public void destroy(){
	// Every slot is cleared. Slots that are null or hold text cannot be cast, and those exceptions
	// are swallowed, so only media objects get destroy().
	for (int i=0;i<_MAX;i++){
		try {
			((MediaObjectInterface)_objects[i]).destroy();
		} catch (Exception e){}
		_objects[i]=null;
	}
	_args=null;
	_objects=null;
	_hyperlinks=null;
    _hyperlinks_onclick=null;
    _targets=null;
	_breaklines=null; 
	_usedFonts=null; 
	_usedColors=null;
    offImage=null;
    offGraphics=null;
  }
  /****************************************************************
	* Popup menu
	****************************************************************/
  public String getMenu(MouseEvent evt){
	if (!sleep && editable && usePopupMenu)
		if (one_o_selected && _cursor_current==current_object_over && (_objects[_cursor_current] instanceof MediaPopupContainer))
			return ((MediaPopupContainer)_objects[_cursor_current]).getMenu(evt);
		else if (one_o_selected && _cursor_current!=current_object_over && (_objects[current_object_over] instanceof MediaPopupContainer)){
			mousePressed((MouseEvent)evt.clone());
			if (_objects[_cursor_current] instanceof PanelApplet){
				((PanelApplet)_objects[_cursor_current]).selectAll();
				_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
				repaint();
			}
			return ((MediaPopupContainer)_objects[_cursor_current]).getMenu(evt);
		} else if (!one_o_selected && !pageFormat)
			return (_selection_mode)?
					"copy,Copy,cut,Cut,paste,Paste":
					"nop,Copy,nop,Cut,paste,Paste";
		 else
			return "";
	else
		return "";
  }
  public void doMenuAction(String actionCommand){
	if (actionCommand!=null && !sleep && editable && usePopupMenu)
		if (one_o_selected && (_objects[_cursor_current] instanceof MediaPopupContainer)){
			((MediaPopupContainer)_objects[_cursor_current]).doMenuAction(actionCommand);
			// The object's slot is flagged as modified so that the next repaint draws it again
			// after the action.
			_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
			repaint();
		}
		else if (!one_o_selected && !pageFormat){
			if (actionCommand.equals("copy"))copyClipboard();
			 else if (actionCommand.equals("cut"))cutClipboard();
			 else if (actionCommand.equals("paste"))pasteClipboard();
		}
  }
  /***************************************************************
	* NotImplemented
	****************************************************************/
  public boolean isDrop(fenveNex.jdk.MouseEvent e) {return false;}
  public void setDrop(String text,String html,boolean ImOver){   
	
  }
  public void drawDragSelection(Graphics g,int YMouse,int YOffset,boolean contentIsBuggedByMac,java.awt.Component o) {}
  public boolean isDragTarget(){return false;}
  public void setDrag(String typeR,String content,boolean animate){}
  public void mouseDragMove(MouseEvent e){ 
	
  }
   public void mouseDragDrop(MouseEvent e){  
	
  }
    /***************************************************************
	* hasContentChanged_
	****************************************************************/
  public boolean hasContentChanged_(){
    for (int i=0;i<nbObjectReturn;i++){
		// The check against _MAX keeps an index outside the slot table from being used. Slots that
		// are now null are skipped rather than reported as changed.
		if (listObjectReturn!=null && i<nbObjectReturn && listObjectReturn[i]<_MAX && _objects[listObjectReturn[i]]!=null && ((MediaObjectInterface)_objects[listObjectReturn[i]]).hasContentChanged())
			return true;
    }
    return false;
  }
  public String getEditorName(String asker){
	// An editor answers to "submitURL" followed by its form name. In page format, unless those
	// features are turned off, it also answers to the DK form name, and it answers to
	// "submitURLhelp" when answerHelp is set. Any other asker gets null.
	if (asker.equals(new StringBuffer("submitURL").append(myForm).toString()) || 
		(pageFormat && !Pack.removeFix("feature0186") && !Pack.removeFix("feature0186i") && myFormDK!=null && asker.equals(new StringBuffer("submitURL").append(myFormDK).toString())) 
		|| (answerHelp!=null&&asker.equals("submitURLhelp")))
        return myName;
    else
        return null;
  }
}
