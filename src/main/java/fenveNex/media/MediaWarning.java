/*
 * Defines a panel object with no visible drawing and no content of its own, used as a trigger for
 * a popup. initData reads its size and its page, magic, cache, form, popup and panel-page
 * parameters, then registers itself with Pack and subscribes to "submitURL" and "resetZ" messages
 * suffixed with the form name. Releasing the mouse over it sends a "putFront" message naming the
 * popup, optionally asking for it to be centered on the mouse. Most interface methods are empty or
 * return false, an empty string or stored fields.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaWarning extends PanelApplet implements MediaObjectInterface, Messages {
    protected int height;
    protected int width;
    protected PanelApplet myApplet;
    /**
     * Used as the height and width when the parameters are absent.
     */
    protected int DEFAULT_HEIGHT=2;
    protected int DEFAULT_WIDTH=2;
    protected boolean modified=false;
    /**
     * When true, the popup request includes coordinates asking for it to be centered on the mouse;
     * it is set from the "onMouse" parameter.
     */
    protected boolean onMouse=true;
    int fontMetric;
  //-------------- Debut des données propres 1 ----------------
    String	empty="";
  //-------------- Fin des données propres -------------------
  //-------------- Debut des données propres 2 ----------------
  public String 	form;
  double 	contentDouble;
  public String panelpageName;
  public String popupName;
  //-------------- Fin des données propres -------------------

    public int getHeight() {return(height); }
    public int getWidth() {return(width); }  
    public int getAscent() { return(fontMetric); }
    public int getDescent() { return(fontMetric); }

    public void initData(Hashtable itsdatas, PanelApplet mypanelapplet) {
        myApplet=mypanelapplet;
        height=Parameters.getParameter(this,"height",DEFAULT_HEIGHT);
        width=Parameters.getParameter(this,"width",DEFAULT_WIDTH);
        // Heights above 3 are reduced by 2, so 10 becomes 8, while values of 3 or less are kept.
        if (height>3) height-=2;
        onMouse=Parameters.getParameter(this, "onMouse", true);
      //-------------- Debut des données propres  ----------------
        panelpageName=getParameter("panelpage2_name");
        popupName=getParameter("popup_name");
    //-------------- Fin des données propres -------------------

        myCache=getParameter("cache");
        myMagic=getParameter("magic");
        myPage=getParameter("page");
      //-------------- Debut des données propres  ----------------
      form=getParameter("form");
      // Registration needs myPage, myMagic and myCache, which are read just above, so those
      // parameter reads must come first.
      Pack.setObject(myPage, myMagic, myName,myCache,this);
      // The form name is appended to the message names, so each instance hears only submit and
      // reset messages for its own form.
      Pack.subscribe(myPage,myMagic,myName,"submitURL"+form);
      Pack.subscribe(myPage,myMagic,myName,"resetZ"+form);
      //-------------- Fin des données propres -------------------
    }

    public void draw(Graphics g, boolean focus) {
        drawAt(g, 0, 0, focus);
    }

    public void drawAt(Graphics g, int x, int y, boolean focus) {
    }

    public void validate(Graphics g) {}

    /**
     * Draws nothing but clears the modified flag, so a redraw marks the object as up to date.
     */
    public void drawAt(Graphics g, int x, int y, Component c, boolean selected, boolean refresh) {
        modified=false;
    }

    public void paint(Graphics g, boolean b1, boolean b2) {}

    public void onEvent(int eventType) {
    }    

    public boolean lostCursor() {
        return (false);
    }

    public boolean gainedCursor() {
        return (false);
    }

    public boolean isEditable() {
        return(false);
    }

    public boolean isResizable() {
        return(false);
    }

    public void resize(int newwidth, int newheight) { }

    public String getText() {
        return(empty);
    }

    public void setModified(boolean b) {
        modified=b;
    }

    public boolean isModified() {
        return(modified);
    }

    public void copyClipboard() {}
    public void cutClipboard() {}
    public void pasteClipboard(String s, double n, String s1, Object o) {}

    public String getAnswerFeedback() {
        return(empty);
    }

    public String getAnswer() {
        return(empty);
    }

    public double getContentDouble(boolean b) {
      return(contentDouble);
    }

    public String getContentText(boolean b) {
      return(empty);
    }

    public String getContentType(boolean b) {
      return(empty);
    }

    public Object getContentObject(boolean b) {
      return(empty);
    }

    public void repaintAsked(RepaintEvent ref) {}
    public void repaintMe(MediaObjectInterface mediaobjectinterface) {}
    public void keyTyped(KeyEvent ke) {}
    public void keyPressed(KeyEvent ke) {}
    public void keyReleased(KeyEvent ke) {}
    public void mouseClicked(MouseEvent me) {}
    public void mousePressed(MouseEvent me) {}

    /**
     * Any mouse release opens the popup, whatever the button or click count.
     */
    public void mouseReleased(MouseEvent mouseevent) {
        popup();
    }

    /**
     * The message payload always carries the popup name under "name". With onMouse set, "x" and
     * "y" are both "mouseCenterPopup". Both popupName and panelpageName come from the parameters
     * read in initData.
     */
    protected void popup() {
        Hashtable ht=new Hashtable();
        ht.put("name",popupName);
        if (onMouse) {
            ht.put("x","mouseCenterPopup");
            ht.put("y","mouseCenterPopup");
        }
        Pack.sendMessage(myPage,myMagic,popupName,myPage,myMagic,panelpageName,"putFront",ht);
    }

    public void mouseEntered(MouseEvent mouseevent) {}
    public void mouseExited(MouseEvent mouseevent) {}
    public void mouseDragged(MouseEvent mouseevent) {}
    public void mouseMoved(MouseEvent mouseevent) {}
    public void setAnswer(String s) {}
    public boolean isContentModified() { return false; }
    public void sleep() { }
    public void wakeUp() { }

    public void mouseMovedNoFocus(MouseEvent me) {}

    public boolean requestTAB() { return false; }
    public void rcptMessage(String s, String s1, String s2, String s3, Object o, Vector vector) {}    
    public boolean isBusy() { return(false); }
    public void destroy(){}

    public Point getAnchor() {
        // Both coordinates are Integer.MAX_VALUE, so this object reports no real anchor position.
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
  
    public boolean hasContentChanged() {
        return false;
    }
}
