package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class manages a group of objects.
 * The class collects data from the members of the group and submits them together on request of the form.
 * 
 * group: the name of the group of the objects
 * groupOrder: the names of the members, separated by ";"
 * name_eq: the name of the submitted variable (the name of this object if missing)
 * msg_incomplete: the message shown when not all members sent their data
 * recall: the values to recall, e.g. [v1;v2]
 * 
 * The submitted value has the form \set1;[v1;v2]
 */
public class MediaManageGroup extends PanelApplet implements MediaObjectInterface, Messages, MediaGroupMember {
    /** The heights of this part. */
    protected int myHeight, myWidth, myAscent, myDescent;
    /** String with the name of the group. */
    protected String myGroup, myForm;
    /** The applet in which this object is located. */
    protected PanelApplet myApplet;
    /** The group of the applet. */
    protected MediaGroup group;
    /** Default size of the box. */
    protected int DEFAULT_HEIGHT, DEFAULT_WIDTH;
    /** Indicates if the text changed. */
    protected boolean modified = false;
    /** Indicates if we initialized the position. */
    protected boolean init = false;
    /** Indicates if the incomplete message must still be shown. */
    protected boolean needMessage = true;
    /** Info given to the group when the form is submitted. */
    protected static String submitURL = "_*_submitURL__*";
    /** Indicates the messge sent when the applet paints for the first time. */
    protected static String firstPaint = "_*_firstPaint__*";
    protected static String recall = "_*_recall__*";
    /** The names of the members in order, and the members not yet painted for the recall. */
    protected Vector groupOrder, recallMember;
    /** Indicates the objects and their data.*/
    protected Hashtable groupData; 
    int i;
    /** Indicates a empty String.*/
    String empty = "";
    /** Indicates a double. */
    double d;
    /** Indicates the popup box which is used.
     *
     */
    protected MediaPopup popup;
    /** Indicates if the recall is still to be done. */
    protected boolean initRecall = true;

    /**
     * Initializes the data.
     * @param Hashtable props - the properties table.
     * @param PanelApplet app - the applet in which this object is located.
     */
    public void initData(Hashtable props, PanelApplet app) {
        myApplet=app;
        myMagic=getParameter("magic");
        myPage=getParameter("page");
        myCache=getParameter("cache");
        myForm=getParameter("form");
        //initialize the observed object
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        // Needed to receive the form's "submitURL<form>_rqst" message in rcptMessage.
        Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);
        this.addRepaintListener(this);
        myHeight = DEFAULT_HEIGHT;
        myWidth = DEFAULT_WIDTH;
        if (this.getParameter("ascent")!=null)
            myAscent = Integer.parseInt(getParameter("ascent"));
        // A given ascent without a descent leaves the rest of the height as descent: height 30,
        // ascent 20 gives descent 10.
        if (myAscent>0 && this.getParameter("descent")!=null)
            myDescent = Integer.parseInt(getParameter("descent"));
        else if (myAscent>0)
            myDescent = myHeight-myAscent;
        else { //we make it half/half
            // Integer division: a height of 31 gives 15 and 15, one pixel less than the height.
            myAscent = myHeight/2;
            myDescent = myHeight/2;
        }
        if (props.get("group")!=null && !props.get("group").equals("")) {
            myGroup=(String) props.get("group");
            //get the group of the object -- create if it does not exist
            group = MediaGroupFactory.getMediaGroup((String) props.get("group"), myPage, myMagic, myCache, myApplet.myName);
            group.addElement(this);
        }
        if (this.getParameter("groupOrder")!=null) {
            groupOrder = new Vector();
            initGroupOrder(this.getParameter("groupOrder"));
            // A copy, so removing painted members leaves groupOrder intact for building the
            // submitted value.
            recallMember = (Vector) groupOrder.clone();
            groupData = new Hashtable(groupOrder.size());
        }
    }

    /** This function initialize the group order.
     *
     * @param stat String - the groupOrder param.
     */
    public void initGroupOrder(String stat) {
        // Empty names between consecutive ';' are skipped by StringTokenizer.
        StringTokenizer st = new StringTokenizer(stat, ";");
        while (st.hasMoreElements())
            groupOrder.addElement(st.nextElement());
    }

    /** This function sends the recalled values to the members of the group.
     *
     * @param stat String - the recall value, e.g. [v1;v2].
     */
    public void initRecall(String stat) {
        StreamTokenizer st = new StreamTokenizer(new BufferedReader(new StringReader(stat)));
        st.resetSyntax();
        // resetSyntax leaves no whitespace, so every character below '!' comes back as its own
        // token rather than being skipped.
        st.wordChars('!', (int)'\u00FF');
        // These three are made ordinary so they split values instead of joining into words.
        st.ordinaryChar(';');
        st.ordinaryChar('[');
        st.ordinaryChar(']');
        try {
            while (st.nextToken()!=(int)'[' && st.ttype!=StreamTokenizer.TT_EOF);
            int i=0;
            // Stops at ']', at end of input, or once every member has a value; extra values are
            // ignored.
            while ((st.nextToken()!=(int)']' && st.ttype!=StreamTokenizer.TT_EOF)&&i<groupOrder.size()) {
                // A value "null" sends recallImage to the member at that position. Any other value
                // names the object that receives recallDropGroup, with the member name as data.
                // With order X;Y, [a;null] sends recallDropGroup to a with "X", then recallImage
                // to Y.
                if (st.sval.equals("null"))
                    Pack.sendMessageNow(myPage,
                                          myMagic,
                                          myName,
                                          myPage,
                                          myMagic,
                                          (String)groupOrder.elementAt(i),
                                          "recallImage",
                                          null);
                else Pack.sendMessageNow(myPage,
                                          myMagic,
                                          myName,
                                          myPage,
                                          myMagic,
                                          st.sval,
                                          "recallDropGroup",
                                          groupOrder.elementAt(i));
                i++;
                // Values must be separated directly by ';'; any other token, including ']', ends
                // the loop.
                if (st.nextToken()!=(int)';') break;
            }
        } catch (IOException e) {
            System.out.println("MediaManageGroup: cannot read input stream");
        }
    }

  /**
     * The height of the panel, including the descent.
     * @return int - the height parameter.
     */
    public int getHeight() {
        return myHeight;
    }

    /**
     * The width of the panel.
     * @return int - the width parameter.
     */
    public int getWidth() {
        return myWidth;
    }

    /**
     * The ascent of the panel.
     * @return int - the ascent parameter.
     */
    public int getAscent() {
        return myAscent;
    }

    /**
     * The descent of the panel.
     * @return int - the descent parameter.
     */
    public int getDescent() {
        return myDescent;
    }

    /**
     * Nothing to initialize or check here.
     * @param Graphics g - the graphics component.
     */
    public void validate(Graphics g) {}

    /** Dummy function.
      * @param Graphics g
      * @param boolean paintSides
      * @param boolean paintDescent
      */
    public void paint(Graphics g, boolean paintSides, boolean paintDescent) {
    }
    /** Dummy function.
      * @param Graphics g
      * @param int x
      * @param int y
      * @param Compnent comp
      * @param boolean paintSides
      * @param boolean paintDescent
      */
    public void drawAt(Graphics g, int x, int y, Component comp, boolean paintSides, boolean paintDescent) {
    }
    /** Dummy function. 
      * @param Graphics g
      * @param boolean paintDescent
      */
    public void draw(Graphics g, boolean paintDescent) {
    }
    /** Dummy function.
     * @param Graphics g
     * @param int x
     * @param int y
     * @param paintSides
     */
    public void drawAt(Graphics g, int x, int y, boolean paintSides) {
    }

    /**
     * The onEvent method occur on the receipt of events like when the
     * Enter key is pressed.
     * @param int event - the event object.
     */
    public void onEvent(int event) {
    }

    /**
     * Indicates that we lost the focus.
     * @return boolean <code>true</code> in all cases.
     */
    public boolean lostCursor(){return true;}

    /**
     * Indicates that we gained the focus.
     * @return boolean <code>true</code> in all cases.
     */
    public boolean gainedCursor(){return true;}

    /** Indicates if we can edit.
      * @return boolean <code>true</code> in all cases.
      */
    public boolean isEditable() {return true;}

    /** Indicates if we can resize.
      * @return boolean <code>true</code> in all cases.
      */
    public boolean isResizable() {return true;}

    /** Resize the alement.
      * @param int w
      * @param int h
      */
    public void resize(int w, int h) {
     myWidth = w;
     myHeight = h;
     // Forces the position to be computed again for the new size.
     init = false;
    }

    /** Returns the empty string to indicate that we have no text.
      *@return String - <code>empty</code>.
      */
    public String getText() {
        return empty;
    }

    /**  Defines if we have a modified text.
      * @param boolean mod
      */
    public void setModified(boolean mod) {
        modified = mod;
        // This object is its own repaint listener, so repaintAsked also runs and sets modified
        // again.
        if (mod) notifyRepaintListener();
    }

    /** Indicates if we have a modified text.
      * @return boolean - <code>true</code> if we have a modified text, <code>false</code> otherwise.
      */
    public boolean isModified() {
        return modified;
    }

    /** Dummy function. */
    public void copyClipboard()  {}
    /** Dummy function. */
    public void cutClipboard()  {}
    /** Dummy function.
     * @param text
     * @param weight
     * @param contentType
     * @param contentObject
     */
    public void pasteClipboard(String text, double weight, String contentType, Object contentObject)  {}

    /** Returns the empty string to indicate that we have no answer.
      * @return String - <code>empty</code>.
      */
    public String getAnswerFeedback() {
        return empty;
    }

    /** Returns the empty string to indicate that we have no answer.
      *@return String - <code>empty</code>.
      */
    public String getAnswer(){ return empty; }

    /** Returns the default value to indicate that we have no content.
      * @param boolean asked
      * @return double - <code>d</code> which is the default value of an uninitialized double.
      */
    public double getContentDouble(boolean asked) { return d; }

    /** Returns the empty string to indicate that we have no type.
      * @param boolean asked
      * @return String - <code>empty</code>.
      */
    public String getContentText( boolean asked ) { return empty; }

    /** Returns the empty string to indicate that we have no type.
      * @param boolean asked
      * @return String - <code>empty</code>.
      */
    public String getContentType( boolean asked ) { return empty; }

    /** Returns the empty string to indicate that we have no object value.
      * @param boolean asked
      * @return String - <code>empty</code>.
      */
    public Object getContentObject(boolean asked) { return empty; }

    /** Indicates that we have changed.
      * @param RepaintEvent re
      */
    public void repaintAsked( RepaintEvent re ) {
       modified = true;
    }

    /** Dummy fucntion.
      * @param MediaObjectInterface mo
      */
    public void repaintMe(MediaObjectInterface mo ) {}

    /** Dummy function.
      * @param KeyEvent kev
      */
    public void keyTyped(KeyEvent kev) {}

    /** Dummy function.
      * @param KeyEvent kev
      */
    public void keyPressed(KeyEvent kev) {}

    /** Dummy function.
      * @param KeyEvent kev
      */
    public void keyReleased(KeyEvent kev) {}

    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mouseClicked(MouseEvent mev) {}
    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mousePressed(MouseEvent mev) {}
    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mouseReleased(MouseEvent mev) {}
    /** Dummy function.
      * @param MouseEvent mev
      */
    public void mouseEntered(MouseEvent mev) {}
    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mouseExited(MouseEvent mev) {}
    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mouseDragged(MouseEvent mev) {}
    /** Dummy function. 
      * @param MouseEvent mev
      */
    public void mouseMoved(MouseEvent mev) {}

    /** 
     * Dummy function.
     * @param String str
     */
    public void setAnswer(String str) {
        ;
    }

    /** Checks if the content of the element is changed.
      * @return boolean - <code>false</code> in all cases.
      */
    public boolean isContentModified() { return false; }

    /** Sleeps the object. */
    public void sleep() { }

    /** Wakes up the object. */
    public void wakeUp() { }

    /** The onMouseMovedNoFocus method occurs when the Mouse has traversed the object but there is no focus.
     * When the mouse moves nothing happens. 
     * @param mev
     */
    public void mouseMovedNoFocus(MouseEvent mev) { }

    /** This object does not check for the key events.
      * @return boolean - always <code>false</code>.
      */
    public boolean requestTAB() {
        return false;
    }

    /** Receives the submit request of the form and the recall of the answer.
      * @param String fromPage
      * @param String fromMagic
      * @param String fromName
      * @param String message
      * @param Object data
      * @param Vector answers
      */
    public void rcptMessage(String fromPage, String fromMagic, String fromName, String message, Object data, Vector answers) {
        int i=0;
        if (message.equals("submitURL"+myForm+"_rqst")) {
            // Informs the group that this object is handling the submit, with the submitURL marker
            // as info.
            group.setCurrent(this, submitURL);
            String stat;
            //data incomplete: cancel the submition if a message is to be shown
            if (groupData.size()!=groupOrder.size() && needMessage) {
                if ((stat=getParameter("msg_incomplete"))!=null && stat.trim().length()>0) {
                    Pack.sendMessage(myPage,
                                  myMagic,
                                  myName,
                                  fromPage,
                                  fromMagic,
                                  fromName,
                                  "submitURL"+myForm+"_cancel", null);
                    setCartoon(stat);
                }
                needMessage=false;
                return;
            }
            // Builds \set1;[...] in group order. For members A;B holding "x" and "null" this gives
            // \set1;[x;null]. A member with no entry is appended as the text null by StringBuffer.
            // An empty group order gives \set1;[ with no closing bracket.
            StringBuffer str = new StringBuffer("\\set1;[");
            int size = groupOrder.size();
            for (i=0; i<size; i++) {
                str.append((String) groupData.get(groupOrder.elementAt(i)));
                if (i!=size-1) str.append(";");
                else str.append("]");
            }
            Pack.sendMessage(myPage,
                                myMagic,
                                myName,
                                fromPage,
                                fromMagic,
                                fromName,
                                "submitURL"+myForm+"_ack",
                                (getParameter("name_eq")==null)?(new String[] {myName, str.toString()}):(new String[] {getParameter("name_eq"), str.toString()}));
            // Restores the incomplete check for the next submit, and the clear means each member
            // must send its data again before that submit.
            if (!needMessage) needMessage = true;
            groupData.clear();
        }
        else if (message.equals("insertAnswer")) {
            // Recall from an inserted answer is accepted only after every member has painted, so
            // the messages reach members that already exist; data must be a Vector whose first
            // element is the recall string.
            if (recallMember.isEmpty())
                initRecall((String)((Vector)data).firstElement());
        }
    }

    /**
     * This object is never busy.
     * @return boolean - <code>false</code> in all cases.
     */
    public boolean isBusy() {
        return false;
    }

    /** This function handles the correct popup.
      * @param String stat - the string to be displayed on the popup box.
      */
    public void popup(String stat){
        Vector v = new Vector();
        v.addElement(new Integer(30));
        v.addElement(String.valueOf(0));
        v.addElement("");
        v.addElement(stat); //stat
        // The popup object is created once and reused; the fatherPopup parameter is set before
        // creation so the new popup finds it.
        if (popup == null) {
            myApplet.setParameter(myName+"_popup"+"_panelInt:fatherPopup", myName);
            Hashtable props = new Hashtable(3);
            props.put("nameinstance", myName+"_popup");
            props.put("class", "tree.PanelPopupTree");
            props.put("alignTitle", "center");
            props.put("noTitle", "true");
            popup = (MediaPopup ) MediaObjectFactory.getMediaObject("media.MediaPopup", props, myApplet);
        }
        Hashtable messageValue = new Hashtable(5);
        messageValue.put("name", myName+"_popup");
        messageValue.put("mediaPopup", popup);
        messageValue.put("textVect", v);
        // A fixed position; posPopup "center" is sent with it.
        messageValue.put("x", new Integer(200));
        messageValue.put("y", new Integer(200));
        messageValue.put("posPopup", "center");
        // Send the values to put the message element
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", messageValue);
    }

    /**
     * Stores the data of a member of the group.
     * @param String memberName
     * @param String data
     */
    public void sendData(String memberName, String data) {
        // A null value is stored only after the incomplete message has been given, so until then a
        // member that sent null still counts as missing.
        if (data!=null)
            groupData.put(memberName, data);
        else if (!needMessage) groupData.put(memberName, "null");
    }

    /**
     * Starts the recall once all the members of the group order have painted for the first time.
     * @param MediaGroupMember member
     * @param Object info
     */
    public void memberChanged(MediaGroupMember member, Object info) {
        if (getParameter("recall")!=null && !getParameter("recall").equals("")) {
            // Recall runs once, when the last member named in the group order paints for the first
            // time; each name is removed on its first paint, later paints are ignored, and the
            // initRecall flag keeps it from running again.
            if (initRecall && info instanceof String && ((String)info).equals(firstPaint) && member instanceof PanelApplet && recallMember.contains((((PanelApplet)member).myName))) {
                recallMember.removeElement((((PanelApplet)member).myName));
                if (recallMember.isEmpty() && getParameter("recall")!=null && !getParameter("recall").equals("")) {
                    initRecall=false;
                    initRecall(getParameter("recall"));
                }
            }
        }
    }

    /** Removes this object from its group at destruction.
      */
    public void destroy() {
        // Removes this object from the group so the group no longer holds a destroyed member.
        if (group!=null) group.removeElement(this);
    }

    /** No anchor in this object.
      * @return Point - new Point(Integer.MAX_VALUE, Integer.MAX_VALUE)
      */
    public Point getAnchor() {
        // Coordinates of Integer.MAX_VALUE mark the absence of an anchor.
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /** Indicates if the content of the element has changed.
      * @return boolean - <code>false</code>. 
      */
    public boolean hasContentChanged() {
        return false;
    }
}
