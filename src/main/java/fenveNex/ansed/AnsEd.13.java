package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnsEd extends EqAns implements Runnable, Messages, MediaPopupContainer, MediaDnD, MemoryInterface, UndoObjectInterface {
    
    public boolean specialLogMode = false;
    public int modeLogKeys;
    
    // log keys counters
    public int nbKeysCalc, nbMemCalc, nbFctCalc, nbOpCalc, nbInsertCalc, nbResetCalc;
        
    public boolean Drag = false;
    public eqBase theCaret;
    public boolean newCarDrag = false;
    public String newCaretSelection;
    protected boolean needsClearMessage = false;

    public boolean isBold = false;
    public boolean isSimpleFormat = false;
    public boolean isNewSelection = false;
    public boolean shouldHaveFocus = false;
     
    // drag and drop in equation
    public eqCanvas equaCanvas;
    public boolean useCutPaste = true;

    public boolean useDragNDrop = false;
    public boolean dropReplaceNumber = false;
    public boolean dropReplaceContent = true;
    public boolean dropReplaceMyContent = false;    // case to accept drop over myContent

    public String saveEqDnD;
    public String saveUndoEqDnD;
    public eqBase saveEqbaseDnD, oldCarClick;
    public boolean hasInitModeDrop = false;
    public boolean isReadyToDrag = false;
    public boolean selectOnly = false;
    
    protected String myForm, myFormDK;

protected String answerHelp = "";

public boolean noSaveMultiUndoNow = false;

protected Vector keyDisableWhenNotExponent;

public static String[] physicalStateList = { "s", "l", "g", "aq", "(aq)" } ;
public static String[] physicalStateList2 = { "a" } ;

      protected boolean hasIFShown = false;
      protected boolean ModeProofChecker = false;

    /**
     * Starts a drag from this editor once per gesture; hasInitModeDrop stays set until
     * setDrop(..., false) clears it. When the whole equation is to be dragged, the caret and
     * selection flag are swapped out temporarily, so the clipboard and drag image show the full
     * equation. They are then restored so the editor state is unchanged.
     */
    public boolean isDrop (MouseEvent event) {
        if (useDragNDrop && (isReadyToDrag || (useCutPaste == false && selectOnly == false))) {
                if (hasInitModeDrop == false) {
                        hasInitModeDrop = true;
                        if (Drag == false && (isNewSelection == false || newCarDrag == false) && (useCutPaste == false || selectOnly == true)) {
                                Drag = true;
                
                    // save previous states
                		boolean saveIsNewSelection = isNewSelection;
                     	isNewSelection = false;
                		eqBase saveCaret = theCaret.GetClone();
                		theCaret = theMakeEquation.GetEquation();
                		// select all
                		theCaret.dragAll();
                		equaCanvas.caretDrag = ((eqBase)theCaret.GetClone());
                		if (isNewSelection && newCarDrag)
                			equaCanvas.caretDrag = ksMakeEquation.stringToEq(this, niceExpr(newCaretSelection));
                		// The drag offset is the mouse position minus the origin of the dragged
                		// item. A null event counts as position 0, so the offset is just the
                		// negated origin.
                		equaCanvas.deltaXDrag = (event == null ? 0 : event.getX()) - (isNewSelection && newCarDrag ? equaCanvas.xc1 : theCaret.getX());
                		equaCanvas.deltaYDrag = (event == null ? 0 : event.getY()) - (isNewSelection && newCarDrag ? equaCanvas.yc11 : theCaret.getY());
                		                		                		
                		setDnDClipboard();

                		// restore previous state
                		theCaret = saveCaret;
                		Drag = false;
                		isNewSelection = saveIsNewSelection;

                    } else 
                        setDnDClipboard();
                Drag = false;
                    
                RedrawMenu();
            }
            return true;
        }
        return false;
    }
     
    public void setDrop (String dropValue, String dropName, boolean on) {
     	if (on == false)                    
     		hasInitModeDrop = false;
     }
     
    public void drawDragSelection(Graphics gc, int i, int j, boolean moving, Component comp) {
     	equaCanvas.drawDragSelection(gc, i, j, moving, comp);
    }

    // allow drop
    public boolean isDragTarget() {
    	// A drop is refused if drag and drop or cut and paste is off, or the clipboard type is not
    	// ansed, text or string. It is also refused when the drag started here in a replace mode,
    	// unless dropping onto its own content is allowed.
    	String dropType = typeToPasteType(Pack.getDnDClipboardType());
        if (!useDragNDrop || !useCutPaste ||
        		(dropType == null ||
    			(!dropType.equals("ansed") && !dropType.equals("text") && !dropType.equals("string")))
    			||
    			(hasInitModeDrop && (dropReplaceContent || dropReplaceNumber) && !dropReplaceMyContent)) 
     		return false; 
        else
     		return true;
     }
    
    // mode of drag
    public void setDrag (String dropValue, String dropName, boolean on) {
        if (dropReplaceContent) {
        	if (on) {
    			saveEqDnD = theMakeEquation.GetEquation().EquationToString();
                saveUndoEqDnD = theMakeEquation.eqUndoString;
                 
                if (!Pack.removeFix("fix0544")) {
                 	// The prefix_dropvalue and postfix_dropvalue parameters wrap the dropped text;
                 	// a missing parameter adds nothing.
                 	theMakeEquation.MkEqAlleq((getParameter("prefix_dropvalue")==null ? "" : getParameter("prefix_dropvalue"))+Pack.getDnDClipboardText().trim()+
                 			(getParameter("postfix_dropvalue")==null ? "" : getParameter("postfix_dropvalue")));	 
               } else {
                 	theMakeEquation.MkEqAlleq((getParameter("prefix_dropvalue")==null ? "" : getParameter("prefix_dropvalue"))+Pack.getDnDClipboardText().trim());	 
                 }
                
            	isBold = true;  
            	notifyRepaintListener();
        	}
         	if (!on && saveEqDnD != null) {
                theMakeEquation.MkEqAlleq(saveEqDnD);
                theMakeEquation.eqUndoString = saveUndoEqDnD;
                saveEqDnD = null;
                saveUndoEqDnD = null;
            	isBold = false;
                notifyRepaintListener();
            }
         }
         if (dropReplaceNumber) {
         	if (on) {
    			saveEqbaseDnD = theMakeEquation.GetEquation().GetClone();
    			oldCarClick = null;
    			saveEqDnD = theMakeEquation.GetEquation().EquationToString();
                saveUndoEqDnD = theMakeEquation.eqUndoString;
        	}
         	if (!on && saveEqDnD != null) {
                theMakeEquation.MkEqAlleq(saveEqDnD);
                theMakeEquation.eqUndoString = saveUndoEqDnD;
                saveEqDnD = null;
                saveEqbaseDnD = null;
                oldCarClick = null;
                saveUndoEqDnD = null;
                newCarDrag = false;
                Drag = false;
                notifyRepaintListener();
            }
    	 }
   }
    
    // can be dragged over
    public void mouseDragMove (MouseEvent E) {
         if (!dropReplaceContent)
        	equaCanvas.mouseDragMove(E);
     }
     
    // end of drag
    public void mouseDragDrop (MouseEvent E) {
        if (dropReplaceContent) {
            saveEqDnD = null;
            saveUndoEqDnD = null;
        	isBold = false;  
            notifyRepaintListener();
        } else if (dropReplaceNumber) {
        	    String s = theMakeEquation.GetEquation().EquationToString();
                int pos;
                
                // Strips every 6-character "\bold;" marker used to highlight the drop target
                // before the equation is rebuilt.
                while ((pos=s.indexOf("\\bold;")) != -1)
                        s = s.substring(0, pos)+s.substring(pos+6);

                theMakeEquation.MkEqAlleq(s);
                // The undo string is set to the equation saved before the drag, so one undo
                // returns to the pre-drop state.
                theMakeEquation.eqUndoString = saveEqDnD;
                saveEqDnD = null;
                saveEqbaseDnD = null;
                oldCarClick = null;
                saveUndoEqDnD = null;
                newCarDrag = false;
                Drag = false;
                notifyRepaintListener();
        } else {
            pasteDnDClipboard();
            notifyRepaintListener();
        }
    }
        
     
    // parent parser when newCaretSelection
    public static String niceExpr(String expr) {
		String s2 = "";
		// First pass keeps only bracket characters, each paired with its neighbour inside the
		// bracket. Round and curly brackets are both recorded as curly ones.
		for (int i = 0; i < expr.length(); i++) {
			if (expr.charAt(i) == '(' || expr.charAt(i) == '{')
				s2 += "{"+expr.substring(i+1, i+2);
			if (expr.charAt(i) == ')' || expr.charAt(i) == '}')
				s2 += expr.substring(i-1, i)+"}";
			if (expr.charAt(i) == '[')
				s2 += "[";
			if (expr.charAt(i) == ']')
				s2 += "]";
		}
		int pos;
		boolean change = true;
		// Removes adjacent matched pairs whose inner neighbour is 1, 2 or 3, and empty square
		// pairs. It repeats until nothing changes, so nested matched pairs also disappear.
		while (change) {
			change = false;
			if ((pos = s2.indexOf("{11}"))!= -1){
				s2 = s2.substring(0, pos)+s2.substring(pos+4);
				change = true;
			}
			if ((pos = s2.indexOf("{33}"))!= -1){
				s2 = s2.substring(0, pos)+s2.substring(pos+4);
				change = true;
			}
			if ((pos = s2.indexOf("{22}"))!= -1){
				s2 = s2.substring(0, pos)+s2.substring(pos+4);
				change = true;
			}
			if ((pos = s2.indexOf("[]"))!= -1){
				s2 = s2.substring(0, pos)+s2.substring(pos+2);
				change = true;
			}
		}
		String s3 = "";
		String s4 = "";
		// Walks the leftover skeleton backwards. Each remaining closer adds an opener to the
		// prefix s3, and each remaining opener adds a closer to the suffix s4, so the outermost
		// brackets end up on the outside.
		for (int i = s2.length()-1; i >= 0; i--) {
			if (s2.charAt(i) == ']')
				s3 += "[";
			if (s2.charAt(i) == '}')
				s3 += "{"+s2.charAt(i-1);
			if (s2.charAt(i) == ')')
				s3 += "("+s2.charAt(i-1);
			if (s2.charAt(i) == '[')
				s4 += "]";
			if (s2.charAt(i) == '{')
				s4 += s2.charAt(i+1)+"}";
			if (s2.charAt(i) == '(')
				s4 += s2.charAt(i+1)+")";
		}
		s2 = s3+expr+s4;

        PD("----------------------     sc2="+s3+"   sc3="+s4+"   ret="+s3+expr+s4);
        
     	return s2;
     }    
    
    public boolean getDrag() {
        if (Drag == false && newCarDrag == false)
            return false;
        return true;
    }

    public String getEqUndoToString() {
        if (theMakeEquation.eqUndo != null)
                return theMakeEquation.eqUndo.toString();
        return "";
    }
    
    public void mediaRepaintMe() {
    }
    
    public void mediaRequestFocus2() {
    }
    
     public String getMyName() {
        return myName;
    }
    
    /**
     * The no-save flag applies only while OnEvent runs and is always cleared afterwards. Event
     * 3003 without a mouse release also requests media focus.
     */
    public void onUndoEvent(int id, boolean multiUndoSave, boolean mouseReleased) {
          noSaveMultiUndoNow = !multiUndoSave;
          OnEvent(id);
          noSaveMultiUndoNow = false;
      	  if (equaCanvas != null)	
     		 equaCanvas.requestFocus();
      	  if (id == 3003 && !mouseReleased)
  		  		mediaRequestFocus2();
          mediaRepaintMe();
    }
    
    /**
     * Reads a comma-separated key list. A one-character token is stored as its decimal character
     * code, and longer tokens are stored as given. Without the parameter, the vector stays as it
     * was, possibly null.
     */
    private void setKeyDisableWhenNotExponent() {
    
		if (Pack.removeFix("feature0116"))       	       	       	
       		return;
		
		String exceptionList = getParameter("disableWhenNotExponent");
		
		if (exceptionList != null) {
	        	StringTokenizer st = new StringTokenizer(exceptionList, ",");
	    	    if (keyDisableWhenNotExponent == null)
	       			keyDisableWhenNotExponent = new Vector();
	       			
	        	while (st.hasMoreTokens()) {
	           		String s = st.nextToken();
	                if (s.length() == 1)
	                        keyDisableWhenNotExponent.addElement(String.valueOf((int)s.charAt(0)));
	                else keyDisableWhenNotExponent.addElement(s);
	     		}
 		}
	}
 
       public boolean isPhysicalStateList(String name) {
             for (int i=0; i<physicalStateList.length; i++)
                if (name.equals(physicalStateList[i]))
                   return true;
             return false;
       }
       
       public boolean isDisplayAsPhysicalStateList(String name) {
    	   	if (isPhysicalStateList(name))
    	   		return true;
            for (int i=0; i<physicalStateList2.length; i++)
               if (name.equals(physicalStateList2[i]))
                  return true;
            return false;
       }      
       
       /**
        * True only when the equation is a two-part node with an integer on the left and exactly
        * one of s, p, d or f on the right.
        */
       public boolean isElecLabel() {
       	if (theMakeEquation == null || theMakeEquation.GetEquation() == null ||
       	    !theMakeEquation.GetEquation().is2() || ((eq2)theMakeEquation.GetEquation()).Left == null ||
       	    !((eq2)theMakeEquation.GetEquation()).Left.isInteger() || ((eq2)theMakeEquation.GetEquation()).Right == null) 
       		return false;

      	for (int i=0; i<orbitalSubshell.length; i++)
            if (((eq2)theMakeEquation.GetEquation()).Right.toString().equals(orbitalSubshell[i]))
               return true;
      	return false;
       }

       public boolean isWrongElectronNum(int elecNum) {
       		if (elecNum != theMakeEquation.GetEquation().getElectronNum(0))
       			return true;
       		return false;
       }

       private static String[] orbitalSubshell = { "s", "p", "d", "f" } ;
      
       public String[] getOrbitalSubshell() { return orbitalSubshell; }

		public boolean isPIRootAddSubException(eqBase theSelection) {
			if ((theSelection.hasPI() || theSelection.hasRoot()) && theSelection.hasAddSub())
                 return true;
			return false;
		}


    /**
     * Returns this editor's name for its own submit form, for its don't-know form when those
     * features are enabled, and for help submission when answerHelp is set. Any other URL gives
     * null.
     */
    public String getEditorName(String url) {
        if (url.equals("submitURL"+myForm) ||
        	(     !Pack.removeFix("feature0186") &&
        		  !Pack.removeFix("feature0186a") &&
          	      myFormDK != null && url.equals("submitURL"+myFormDK)) ||
     		(url.equals("submitURLhelp") && answerHelp != null && answerHelp != "")) {
            return  myName;
		}
        return null;
    }

    /**
     * Builds the submit payload for the given URL. Feedback or a don't-know message is returned
     * first, which blocks the submission and refocuses the editor. The next request after that
     * sends the answer.
     */
    public String getStudentAnswer(String url) {
       if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a") &&
       		myFormDK != null && url.equals("submitURL"+myFormDK)) {
         	String message = display_dontknow_IF_JavaJS(hasContentChangedReset(), !specialLogMode && !needsClearMessage);
			if (message != "doneDK=true") {
					needsClearMessage = true;
					shouldHaveFocus = true;
              	    if (equaCanvas != null)	
			     		 equaCanvas.requestFocus();
         		    mediaRequestFocus();
			}
			return message;
		} else
       if (url.equals("submitURLhelp_rqst") && answerHelp != null && answerHelp != "") {
            String msgdata = URLEncoder.encode("answerHelp") + "=";
     		msgdata += URLEncoder.encode(getAnsedAnswer()) + "&";
            return msgdata;
       } else if (url.equals("submitURL"+myForm)) {
            String message = getAnswerFeedback();
            if (message != null &&
                    !specialLogMode && !needsClearMessage) {
                needsClearMessage = true;
            
                    hasIFShown = true;

                shouldHaveFocus = true;
              	    if (equaCanvas != null)	
			     		 equaCanvas.requestFocus();
         		    mediaRequestFocus();

                // The "cancel feedback=" prefix carries the feedback message in place of answer
                // data.
                return  "cancel feedback=" + (message == null ? "" : message);
            } else if (message == null || specialLogMode || needsClearMessage) {
            	if (!ModeProofChecker) {
            		String mainAnswerName = getParameter("name_html3");
					// Array size is two slots per key/value pair. It counts the fixed pair plus
					// one pair for each optional block that is filled below, so every index
					// written stays in range.
					int nb = 2;
					if (isSimpleFormat)
						nb += 2;
        			if (PanelApplet.doLogKeys)
        				nb += 2;
					if (mainAnswerName != null)
						nb += 2;
					if (modeLogKeys >= 1)
						nb += 2;
            		String data[] = new String[nb];

            
                    data[0] = getParameter("name_eq");
                    data[1] = getAnsedAnswer();
	            	int i = 2;
	            	if (isSimpleFormat) {
                		data[i++] = "shortAnswer";
                		data[i++] = "true";
                	}
					if (mainAnswerName != null) {
						data[i++] = mainAnswerName;
						data[i++] = getHtml3Answer();
					}
                    if (modeLogKeys >= 1) {
                		data[i++] = getParameter("name_logkeys");
                        // Key logs are sent only when they contain ERROR or WARNING or a
                        // parenthesis problem is reported; otherwise the value is blanked. Mode 3
                        // replaces it with the six counters separated by semicolons.
                        data[i] = LogKeys.toString();
                        
                        String missingPar = hasMissingPar();
                        if (data[i].indexOf("ERROR") == -1 &&
                        	missingPar == null &&
                        	data[i].indexOf("WARNING") == -1)
                    		data[i] = "";
                        if (modeLogKeys == 3) {
                     		data[i] = nbKeysCalc+";"+nbMemCalc+";"+nbFctCalc+";"+nbOpCalc+";"+nbInsertCalc+";"+nbResetCalc;
                        }
                	i++;
                	}
            		if (PanelApplet.doLogKeys) {
            			data[i++] = "debug_logfile";
                        // The panel log is sent only if it contains ERROR. It is reset after every
                        // read, so each submission carries only new entries.
                        data[i] = PanelApplet.panelLogKeys.toString();
                        if (data[i].indexOf("ERROR") == -1)
                    		data[i] = "";
                   		PanelApplet.panelLogKeys = new StringBuffer();
            			PanelApplet.timeLogKeys = System.currentTimeMillis();
            		}
            
                    if (!specialLogMode) {
                    String msgdata = "";
                    // Pairs with a null or empty key are left out, and null values are encoded as
                    // empty strings. Every kept pair ends with "&".
                    for (i = 0; i < data.length-1; i+=2) {
                        if (data[i] != null && !data[i].equals("")) {
                    			msgdata += URLEncoder.encode(data[i] == null ? "" : data[i]) + "=" +
                            	URLEncoder.encode(data[i+1] == null ? "" : data[i+1]) + "&";
                        }
                    }

                    return msgdata;
                    }
            	} else {
                    // The proof-checker layout always sends the answer pair and the html3 pair
                    // with a fixed placeholder, plus the key log pair when logging is on.
                    String data[] = null;
                    if (modeLogKeys >= 1)
						data = new String[6];
					else data = new String[4];
                    
                    data[0] = getParameter("name_eq");
                    data[1] = getAnsedAnswer();
					data[2] = getParameter("name_html3");
   					data[3] = "<math>[student]</math>";
					if (modeLogKeys >= 1) {
                		data[4] = getParameter("name_logkeys");
                        data[5] = LogKeys.toString();
                        
                        String missingPar = hasMissingPar();
                        int pos = data[5].indexOf("ERROR");
                        
                        if (pos != -1 ||
                        	(getParameter("always_logkeys") != null &&
                        	 getParameter("always_logkeys").equals("true")))
                    		data[5] = data[5].substring(0, pos+7)+"...";
                        else if (missingPar == null)
                    		data[5] = "";
                	}

                        
                    String msgdata = "";
                    for (int i = 0; i < data.length-1; i+=2) {
                        if (data[i] != null && !data[i].equals(""))
                            msgdata += URLEncoder.encode(data[i] == null ? "" : data[i]) + "=" +
                            URLEncoder.encode(data[i+1] == null ? "" : data[i+1]) + "&";
                    }

                  	if (!specialLogMode) {
                        return msgdata;
                    }
				}
            }
            
        } else {
      		return null;
        }
    return null;
	}

  
}
