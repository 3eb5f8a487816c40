package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.lewised.MediaLewised;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Editor page that stores its embedded media objects in a linked list over parallel arrays and
 * routes all commands through rcptMessage by message name.
 */
public class MessEdPage extends PanelApplet implements Messages,KeyListener, MouseListener , 
			MouseMotionListener , FocusListener , AdjustmentListener , RepaintListener,
			TabListener,MediaPopupContainer,MediaDnD,MouseWheelListener
{

  public MediaDebug _d;

  public static int F_DECO_NONE ;
  public static int F_DECO_UNDERLINE ;


	private int _MAX=256;
	private static int _NB_ARGS ;
	private static int _FONT_FACE ;
	private static int _FONT_SIZE ;
	private static int _FONT_STYLE ;
	private static int _FONT_DECORATION ;
	private static int _MODIFIED ;
	private static int _NEXT ;




	/**
	 * Slot i of _objects pairs with the int record at _args[i*_NB_ARGS .. i*_NB_ARGS+_NB_ARGS-1];
	 * with _NB_ARGS of 5, slot 3 starts at index 15.
	 */
	private Object[] _objects;
	private int[] _args;
	/**
	 * Head of the object list; a walk follows each record's _NEXT field and stops once the index
	 * falls outside 0.._MAX-1.
	 */
	private int _first;
	private int _cursor_current;
	private int _cursor_pos;

	private Hashtable fontFaces;


	protected int currentfontface;
	protected int currentfontsize;
	protected int currentfontstyle;
	protected int currentfontdecoration;


  private boolean _selection_mode = false ;

  private boolean  editable=true;
  private boolean sleep=false;

  private boolean modeNoTab=false;

  private boolean hasFocus=false;
  private boolean waitForPaint=true;

  private boolean one_o_selected=false ;
  private boolean one_o_was_selected=false ;

  private boolean needReinitTab=false;

  private Menubar menubar;

  private boolean needsClearMessage=false;
  private String needsClearMessageWho;

  private boolean ignoreNextFocusLost=false;
  private boolean ignoreNextFocusOut=false;

  private int[] listObjectReturn;
  private int nbObjectReturn;

  private boolean pageFormat=false;
  private String answerHelp;
  private boolean objectMainFocus=false;
  
  private boolean lastActionWasClear=false;
	private boolean lastActionWasClearAll=false;	
	private boolean alwaysClearAll=false;	





  /**
   * Both hold the form suffix matched in "submitURL"+myForm+"_rqst" and the don't-know variant.
   */
  protected String myForm; //page State
  protected String myFormDK; //page Don't know State

/**
 * Message dispatcher. A null message is ignored, and any exception thrown by a handler is logged
 * through _d instead of being propagated to the sender.
 */
public void rcptMessage(String sourcePage,String sourceMagic,String name,String message,Object o,Vector extra){
try {
	_d.debug("rcptMessage("+sourcePage+", "+sourceMagic+", "+name+","+message+", "+o);
	_d.showStack("Stack:");
  if (message==null)return;
  if (message.equals("initContentMessEd")) {initContentMessEd();return;}
  else if (message.equals("moveEndEnd")) {moveEnd();moveEnd();repaint();return;}
  else if (message.equals("clearMessage")) {needsClearMessage=false;return;}
  else if (message.equals("sendEvent")) {
	  cleanPopupCartoon();
		if (o instanceof String) {
			String event=((String)o).toLowerCase();
			if (event.startsWith("fontface_")) {
				// Both prefixes are nine characters long, so substring(9) gives the name or number
				// that follows; "fontsize_12" yields "12".
				String face=event.substring(9);
				// Unknown face names are dropped silently, leaving the current face unchanged.
				if (fontFaces.containsKey(face)) {
					int fface=((Integer)fontFaces.get(face)).intValue();
					if (_selection_mode)
						changeSelectionParameter(_FONT_FACE,fface);
					else
						currentfontface=fface;
				}
			}
			if (event.startsWith("fontsize_")) {
				event=event.substring(9);
				try {
				  int fsize=Integer.parseInt(event);
					if (_selection_mode)
						changeSelectionParameter(_FONT_SIZE,fsize);
					else {
					  // Writes the size into the current object's record too, unless the fix flag
					  // is removed, so the object under the cursor picks up the new size.
					  if (!Pack.removeFix("fix0280"))
				      _args[_NB_ARGS*_cursor_current+_FONT_SIZE]=fsize;
						currentfontsize=fsize;
					}
				}catch (Exception e) {}
			
			}
			
		}
		//events don't work if sleep or if not write
		if (!sleep && editable && o instanceof Integer) {
			int event=((Integer)o).intValue();
			// Values 0..255 are treated as typed characters and sent through keyPressed; the
			// method then returns without reaching the event switch.
			if ((event>=0) && (event<256 )) {

					keyPressed(new KeyEvent(this,event));
         
				lastActionWasClear=false;
				lastActionWasClearAll=false;
				repaint();
				return;

			}

		// Integer events at or above 256, handled only under the guard above.
		switch(event) {
      case 6401:
      case 6402:
      case 6403:
	 		// Forwarded only when the object under the cursor asks for events and accepts
	 		// messages.
	 		if (!needForwardEvent() || !(_objects[_cursor_current] instanceof Messages)) break; 
	 		((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
	 		break;
	   case 11001: //FONT_BOLD
        // Style is a bit mask with 1 for bold and 2 for italic, so each on/off pair changes only
        // its own bit.
        if(_selection_mode) changeSelectionParameter(_FONT_STYLE,1,1) ;
        else currentfontstyle|=1;break;

       case 11002: //FONT_BOLD_OFF
       	 if(_selection_mode)changeSelectionParameter(_FONT_STYLE,1,0);
       	 else currentfontstyle&=~1;break;

       case 11003: //FONT_ITALIC
       	  if(_selection_mode) changeSelectionParameter(_FONT_STYLE,2,1) ;
       	  else currentfontstyle|=2;break;

       case 11004: //FONT_ITALIC_OFF
            if(_selection_mode)changeSelectionParameter(_FONT_STYLE,2,0) ;
            else currentfontstyle&=~2;break;

       case 11005://FONT_UNDERLINE
            if(_selection_mode)changeSelectionParameter(_FONT_DECORATION,F_DECO_UNDERLINE) ;
            else currentfontdecoration=F_DECO_UNDERLINE;break;

       case 11006: //FONT_UNDERLINE_OFF
            if(_selection_mode)changeSelectionParameter(_FONT_DECORATION,F_DECO_NONE) ;
            else currentfontdecoration=F_DECO_NONE;break;
      case -1:
      	return;
      // Repeated clear presses escalate. The first press clears inside the current object when
      // that object takes submit events. A second press clears the whole media, and further
      // presses do nothing more, since lastActionWasClearAll stays set.
      case 3002:  //clear
 		 		if (alwaysClearAll) {
 		 				clearMedia();
 		 				lastActionWasClear=true;
 		 				lastActionWasClearAll=true;
 		 		}
 		 		else if (lastActionWasClear) {
 		 				if (!lastActionWasClearAll) {
 		 				   clearMedia();
 		 				}
 		 				lastActionWasClearAll=true;
 		 		}
 		 			else {
				  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		  // Marks the object modified both in its record and on the object itself
				  		  // before it is asked to clear.
				  		  _args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
								((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
				  				((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  				lastActionWasClear=true;
				  		} else {
 		 		 				if (!lastActionWasClearAll) {
 		 		 				  clearMedia();
 		 		 				}
 		 		 				lastActionWasClearAll=true;
				  		}
			  	}
 		break;
      case 3003:  //undo
 		 		// When the last action cleared everything, undo restores the page instead of
 		 		// passing the undo to the object.
 		 		if (lastActionWasClearAll) {
 		 			undoLastAction();
 		 		}
 		 		else {
				  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		  _args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
								((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
				  			((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  		} else undoLastAction();
			  	}
 		break;
      case 3004: //cut
        cutClipboard();break;
       case 3005: //copy
         copyClipboard();break;
      case 3006://paste
         pasteClipboard();break; 
      // Both codes move the cursor to the next tab stop and drop any single-object selection.
      case 7777:
      case 8888:
      		one_o_selected=false ;
      		one_o_was_selected=false ;
      		moveCursorRightTab();
      		repaint();
      		break;
      		
      default:
      	
      	
      	// Other events are looked up as applet parameters "event_N", with optional _tabmenu,
      	// _RECALL, _W and _H suffixes. W and H default to -1.
      	String m="event_"+event;
      	String extra_string=getParameter(m);
      	String extra_string_tab=getParameter(m+"_tabmenu");
        String extra_string_objectRecall = getParameter(m+"_RECALL");
        int    extra_string_objectOutW = getParameter(m+"_W",-1);
        int    extra_string_objectOutH = getParameter(m+"_H",-1);
      	// A configured event inserts a new object, replacing any selection first.
      	if (extra_string!=null && !extra_string.equals("")) {
  				if (_selection_mode) delSelection();
  				addObject(extra_string,extra_string_objectRecall,extra_string_objectOutW,extra_string_objectOutH);
  				setTab(extra_string,extra_string_tab);	
  				needReinitTab=true;
      	} else {
      			// With no parameter configured, the event goes to the object under the cursor if
      			// it wants events. In no-tab mode it falls back to the "null_event_N" parameters
      			// instead.
      			if (needForwardEvent()) {
	  				if(!Pack.removeFix("feature0093"))if(_objects[_cursor_current] instanceof MediaLewised)((MediaLewised)_objects[_cursor_current]).lostCursor();
	  				_args[_NB_ARGS*_cursor_current+_MODIFIED]=1;
						((MediaObjectInterface)_objects[_cursor_current]).setModified(true);
	  				((MediaObjectInterface)_objects[_cursor_current]).onEvent(event);
      		} else if (modeNoTab) {
  
		      	m="null_event_"+event;
		      	extra_string=getParameter(m);
		      	extra_string_objectRecall = getParameter(m+"_RECALL");
		      	extra_string_objectOutW = getParameter(m+"_W",-1);
		      	extra_string_objectOutH = getParameter(m+"_H",-1);
		      	if (extra_string!=null && !extra_string.equals("")) {
		  				if (_selection_mode) delSelection();
		  				addObject(extra_string,extra_string_objectRecall,extra_string_objectOutW,extra_string_objectOutH);
		  				needReinitTab=true;
		  			}
  				}
      	  }
	   		}
		// Any event other than clear resets the clear escalation, so clear followed by undo
		// followed by clear starts over.
		if (event!=3002) {
	    lastActionWasClear=false;
	    lastActionWasClearAll=false;
		}
		}
		repaint();
		return;
  	}



  else if (!sleep && editable && message.equals("sendKey") && (o instanceof Integer)) {
			int event=((Integer)o).intValue();
			lastActionWasClear=false;
			lastActionWasClearAll=false;
			if ((event>=0) && (event<256 )) {

					keyPressed(new KeyEvent(this,event));

			}
			// Codes of 10000 and above carry a key code offset by 10000; 10037 is sent as key code
			// 37.
			if (event>=10000) {
					keyPressed(new KeyEvent(this,0,event-10000));
					return;
			}
		return;
  	}




  else if (!sleep && editable && message.equals("insertExpressionNoResetString")) {
  	  lastActionWasClear=false;
	  lastActionWasClearAll=false;
  		if (needForwardSubmitEvent() && (_objects[_cursor_current] instanceof Messages)) {
				  		((Messages)_objects[_cursor_current]).rcptMessage(sourcePage,sourceMagic,name,message,o,extra);
				  		repaint();
		}
		return;
  	}

	else if (message.equals("sleep")) {
		// Sleep and wakeUp affect only page-format editors. Each object on the list is toggled and
		// flagged modified so it gets redrawn.
		if (!pageFormat) return;
		sleep=true;
		if (menubar!=null) {
      		menubar.enable(false);
      	}
		int cursor=_first;
			while (cursor>=0 && cursor<_MAX) {
					if (_objects[cursor]!=null && (_objects[cursor] instanceof MediaObjectInterface)) ((MediaObjectInterface)_objects[cursor]).sleep();
					_args[cursor*_NB_ARGS+_MODIFIED]=1;
      			cursor=_args[_NEXT+cursor*_NB_ARGS];
      		}
		repaint();
		return;
	}
	else if (message.equals("wakeUp")) {
    if (!pageFormat) return;
		sleep=false;
		if (menubar!=null) {
      			menubar.enable(true);
      	}
		int cursor=_first;

			while (cursor>=0 && cursor<_MAX) {

					if (_objects[cursor]!=null && (_objects[cursor] instanceof MediaObjectInterface)) ((MediaObjectInterface)_objects[cursor]).wakeUp();
					_args[cursor*_NB_ARGS+_MODIFIED]=1;
      		cursor=_args[_NEXT+cursor*_NB_ARGS];
				}
		repaint();
		return;
	}


  	// Runs for every message that reaches this point, before the focus and submit handlers below.
  	checkSetTab(message,o);


	if (editable && message.equals("focusGained")) {
			cleanPopupCartoon();
			requestFocus();
			// A cursor position of 1 on entry means focus came from outside. The cursor lands on
			// the last return-list object when moving forward, and on the first otherwise.
			if (editable && pageFormat && _cursor_pos==1){
			  boolean forward = o==null?false:o.equals("true");
			  _cursor_pos=0;
        if (forward)_cursor_current=listObjectReturn[nbObjectReturn-1];
        else _cursor_current=listObjectReturn[0];
        cursorCurrentGainedCursor();
        repaint();
      }
			return;

	}
	else if (message.equals("doFocusLost")) {
			doFocusLost();
			return;
		}

	else if (message.equals("focusIn")) {
			// Stops the pending doFocusLost timer and makes the next focus-out and focus-lost
			// events behave as configured here.
			ignoreNextFocusLost=true;
			ignoreNextFocusOut=false;
			Pack.sendMessageNow(myPage,myMagic,myName,"module",myMagic,"timer","stopTimer","doFocusLost");
			enable(true);
			return;
	}
	else if (message.equals("focusOut")) {
	
			if (!hasFocus && !ignoreNextFocusOut) focusLost(null);
			ignoreNextFocusOut=false;
			return;
	}
	else if (pageFormat && message.equals("insertAnswer")) {
		setUndo();
		waitForPaint=true;
    insertAnswer((String)((Vector) o).elementAt(0));
    waitForPaint=false;
    repaint();
    return;
	} else if ((answerHelp!=null) && message.equals("submitURLhelp_rqst")) {
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,name,"submitURLhelp_ack",new String[] {
			answerHelp,getData()
		});
  	return;
  	}
	else if (pageFormat && (!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186i")) && (myFormDK!=null) && message.equals("submitURL"+myFormDK+"_rqst")) {
    // The don't-know request does not return, so it can also fall through to the submitURL check
    // below when both form names match.
    if (display_dontknow_IF(hasContentChanged_(),!needsClearMessage,sourcePage,sourceMagic,name,myFormDK)) {
      needsClearMessageWho=myName;
      needsClearMessage=true;
    }
  }
  	if (pageFormat && message.equals("submitURL"+myForm+"_rqst")) {
			String answerFeedback=getAnswerFeedback();
  		// Answer feedback is shown once and the submit is cancelled. The next request, with
  		// needsClearMessage now set, is acknowledged.
  		if (!needsClearMessage && answerFeedback!=null && getParameter("noAnswerFeedback")==null) {
  			needsClearMessageWho=myName;
  			setPopupCartoon(answerFeedback);
  			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  		     		name,"submitURL"+myForm+"_cancel",null);
  			needsClearMessage=true;
  			return;
  		}
  		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  			     name,"submitURL"+myForm+"_ack",new String[] {
						 getParameter("value_name",myName),
						 getData(),
				 });
  		return;
  	} else if (!pageFormat && message.equals("submitURL"+myForm+"_rqst")) {
			String mimeType=getMimeType(); 
			String data;
			// Only the text/textfield mime type asks getText for the true variant.
			if (mimeType!=null && mimeType.equals("text/textfield")) {
			 		 data=getText(true);
			} else {
			  	data=getText(false);
			}
  	// An empty answer is refused only when a non-empty msg_empty parameter exists, and only once
  	// until clearMessage.
  	if (data.length()==0 && !needsClearMessage && getParameter("msg_empty")!=null && (!getParameter("msg_empty").equals(""))) {
  			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  	     		name,"submitURL"+myForm+"_cancel",null);
  			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic, "cartoon","resetDisplay",getParameter("msg_empty"));

  			needsClearMessage=true;	
  			needsClearMessageWho=myName;
  			
  	} else {
  		Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
  			     name,"submitURL"+myForm+"_ack",new String[] {
						 getParameter("name_content",myName),
						 data,
						 "mime_type",
						 mimeType,
				 });
	  }
  	return;
  	} else if (message.equals("paste")) {
			lastActionWasClear=false;
      lastActionWasClearAll=false;

  		cleanPopupCartoon();
  		if (_selection_mode){
				delSelection();  _selection_mode=false;
			}
  	  // The "<cursor>" marker appended after the inserted text places the cursor at its end.
  	  setTextAt( ((String)((Vector) o).elementAt(0))+ "<cursor>",_cursor_current,_cursor_pos);
  	  resetSelection();
  		repaint();

  		return;
  }
  	else if (message.equals("newcontent")) {
			lastActionWasClear=false;
      lastActionWasClearAll=false;

			clearMedia();
  	  setTextAt( ((String)((Vector) o).elementAt(0))+ "<cursor>",_cursor_current,_cursor_pos);
  	  resetSelection();
  		repaint();
  		return;
  }
  else if (message.equals("resetDisplay")) {
    	needsClearMessageWho=name;
  	setPopupCartoon((String)o);
  	return;
  } else if (message.equals("pasteTextFromClipboard") && (o instanceof String) && (o!=null)) {
  			lastActionWasClear=false;
        lastActionWasClearAll=false;
        String text=HtmlTokenizer.toSpecialHtmlChars((String)o);
        String addText = "";
        int l=text.length();
   
        // newlines become <br>, carriage returns are dropped
        for (int i=0;i<l;i++) {
          char c= text.charAt(i);
          if (c=='\n') addText+="<br>";
          else if (c=='\r');
          else addText=addText+c;
        }
        pasteClipboard("messed",0.,addText,null);
  	return;
  	} 
  	else if (pageFormat && message.equals("objectGainedMainFocus")) {objectMainFocus=true; return;}
  	else if (pageFormat && message.equals("objectLostMainFocus")) {objectMainFocus=false; return;}
  	else if (message.equals("initRepaint")) {
  		initRepaint();
  		return;
  	}

}
catch (Exception e) {
 _d.exception("rcptMessage("+sourcePage+", "+sourceMagic+", "+name+","+message+", "+o+" : ",e);
}
  
}

}
