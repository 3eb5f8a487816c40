package fenveNex.undo;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.util.Vector;

/**
 * Undo managment for a set of UndoObject.
 * The Undo event like reset, undo, etc are sent via the onEvent method.
 */
public class UndoObjectManager extends PanelApplet implements Messages {

	/**
	 * Pushed onto numOfActionDidV right after the action count of a reset, marking that entry as a
	 * reset group.
	 */
	public final static String event_RESET="reset";
        protected Vector undoInterfaceVector= new Vector();
        protected Vector UOIVector = new Vector();
        protected boolean objReseting = false;
        /**
         * Counts actions recorded while objReseting is true, so a whole reset becomes a single
         * undo step.
         */
        protected int numOfActionDid;
        /**
         * Stack of counts as strings: "1" per normal action, or a count followed by event_RESET
         * for a reset; one undo click pops one entry.
         */
        protected Vector numOfActionDidV = new Vector();
        protected boolean multiUndoEnable = true;

	/* Initialise the undoObject and test
	 * the connection to be alive
	 */
	public void init() {
		myName=getParameter("name");
		myPage=getParameter("page");
		myMagic=getParameter("magic");
		myCache=getParameter("cache");
		// Only the first manager with a given magic registers itself and sends the test message.
		if (!Pack.existObject("net",myMagic,"undoObjectManager")) {
			Pack.setObject("net",myMagic,"undoObjectManager",myCache,this);
			Pack.sendMessageNow(myPage,myMagic,myName,"net",myMagic,"undoObjectManager","test","");
		}
    }
    
    
    public void onEvent(int keyMessage) {
		onEvent(keyMessage, null); // null means of course that we'll use the backward compatibility mode. See onEvent(int,vector).  
	}
    


    /* Main event management. Her in the case of a reset, all
     * UndoObject are only called once even if many action has been done.
     * A key number is compute to erase the same number of action
     * else multiple action are cancel with one click
     */
    public void onEvent(int keyMessage, Vector v) {  
        if (keyMessage==3002 ) { // reset event
            if (v == null) {
                // A reset right after another reset is ignored, so one undo restores the state
                // before both.
                if (numOfActionDidV.size() > 0 && ((String) numOfActionDidV.elementAt(numOfActionDidV.size()-1)).equals(event_RESET)) {
                    
                    return; // RESET already DONE
                }
                // With no registered objects a reset records nothing.
                if (UOIVector.size() > 0) {
                    numOfActionDid = 0;
                    // While this flag is set, multiUndo calls made by the objects during their
                    // reset add to numOfActionDid instead of pushing "1".
                    objReseting = true;
                    for (int i=0; i<UOIVector.size(); i++) {
                        ((UndoObjectInterface) UOIVector.elementAt(i)).onUndoEvent(keyMessage, true, false);
                    }
                    if (numOfActionDid > 0) {
                        numOfActionDidV.addElement(String.valueOf(numOfActionDid));
                        numOfActionDidV.addElement(event_RESET);
                    }
                    objReseting=false;
                                    // save the number of undo done for this action     
                }
            }else{
                // v holds three strings used as the Pack.getObject key; only that object is reset
                // and nothing is recorded for undo.
                UndoObjectInterface objt = (UndoObjectInterface)Pack.getObject((String)v.elementAt(0),(String)v.elementAt(1),(String)v.elementAt(2));
                objt.onUndoEvent(keyMessage, true, false);
            }
            
        }
        else if (keyMessage==3003 && numOfActionDidV.size() > 0) { // undo event
                int lastUndoNb = 0;
                // A reset pair pops two entries. A marker with no count below it undoes nothing
                // and stays on the stack.
                if ( ((String) numOfActionDidV.elementAt(numOfActionDidV.size()-1)).equals(event_RESET)) {
                    if(numOfActionDidV.size()>1) {
                        // The count is parsed as a number, e.g. "3" gives three undo calls.
                        lastUndoNb = Double.valueOf((String)numOfActionDidV.elementAt(numOfActionDidV.size()-2)).intValue();
                        numOfActionDidV.setSize(numOfActionDidV.size()-2);
                    }
                }else{
                    lastUndoNb = Double.valueOf((String)numOfActionDidV.elementAt(numOfActionDidV.size()-1)).intValue();
                    numOfActionDidV.setSize(numOfActionDidV.size()-1);
                }               
                // Blocks incoming multiUndo messages while objects replay their undo, so the undo
                // itself is not recorded as a new action.
                multiUndoEnable=false;
                for(int i=0; i<lastUndoNb; i++) {       
                    boolean isGrouped=false;
                    // Grouped whenever this click undoes more than one action.
                    if(lastUndoNb!=1) isGrouped=true;
                    // Once the action stack is empty, the remaining iterations do nothing.
                    if (undoInterfaceVector.size()>0) {
                        ((UndoObjectInterface) undoInterfaceVector.elementAt(undoInterfaceVector.size()-1)).onUndoEvent(keyMessage, false, isGrouped);
                        undoInterfaceVector.setSize(undoInterfaceVector.size()-1);
                    }           
                }
                multiUndoEnable=true;                 
        }
	}

	/* Adding an UndoObject to be manage.
	 * The unique key is the name of the object.
	 */
    public void addUOI(UndoObjectInterface obj) {
        // Objects are unique by getMyName; a null name from obj throws here.
        for (int i=0; i<UOIVector.size(); i++) {
            if (obj.getMyName().equals(((UndoObjectInterface) UOIVector.elementAt(i)).getMyName())) {
                return;
            }
        }
        UOIVector.addElement(obj);
    }

	/* Adding an UndoAction to the manager.
	 * Take action objects here and not UOI.
	 * @param: undoobject
     */
	public void multiUndo(Object undoObject) {
            // undoObject must implement UndoObjectInterface, otherwise the cast in addUOI throws
            // after it has already been stored.
            undoInterfaceVector.addElement(undoObject);
            if (objReseting) {
                numOfActionDid++;
            } else {
                numOfActionDidV.addElement("1");
            }
            /*since all undo objects may not list all  undo objects give the possibility
             * to find manager name, we directly add a undo object to the manager
             * when we store its action so that all undo objects are always known by the
             * manager and all undo objects possibly used by the manager know the manager.
             * that only work if the undo object pass once here to add its action to
             * the manager.
             * 
             */
            addUOI((UndoObjectInterface)undoObject);
	}
        
        /**
         * Pops one action and one count entry separately; if the top count is a reset marker, only
         * the marker is removed.
         */
        public void removeLast(){
            if (undoInterfaceVector.size()>0) {
              undoInterfaceVector.removeElementAt(undoInterfaceVector.size()-1);            
            }
            if (numOfActionDidV.size() > 0) {
                numOfActionDidV.removeElementAt(numOfActionDidV.size()-1);
            }
        }

	/* Clearing all list of Undo action, of undo objects interface */
    public void clearAll() {
		// New vectors replace the old ones, so code still holding the old ones sees no change.
		undoInterfaceVector = new Vector();
        UOIVector = new Vector();
		objReseting= false;
		numOfActionDid = 0;
		numOfActionDidV = new Vector();
        multiUndoEnable = true;
	}

	public boolean isBusy() {

		return false;
	}

	/* Dispatches the messages received by the manager
	 */
	public void rcptMessage(String page, String magic, String source, String destination, Object data,Vector vData) {
		// While multiUndoEnable is false a multiUndo message matches no branch and is dropped.
		if(multiUndoEnable && destination.equals("multiUndo")) {
			multiUndo(data);
		}else if(destination.equals("removeLast")) {
                    removeLast(); 
                }else if (destination.equals("sendEvent")) {         
                    // Element 0 must be an Integer key. The vector is changed in place: the key is
                    // removed before the rest is passed on.
                    if (data instanceof Vector) {
			int key_message = ((Integer)((Vector)data).elementAt(0)).intValue();
                        ((Vector)data).removeElementAt(0);
                        onEvent(key_message, (Vector)data); // the key event is removed from the vector before passing the rest on
                    }else{ 
                        // Otherwise data must be an Integer.
                        onEvent(((Integer)data).intValue());                            
                    }
                        
		} else {
            if (destination.equals("clearAll")) {
                    clearAll();
                }
        }
	}

}
