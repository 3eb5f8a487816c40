/*
 * Choice input for an account field that can belong to a named group. A change of selection
 * reports the chosen value to the group, and group members tell it "debit" or "credit" to move its
 * text left or right. Without the cursor, and while no drag-and-drop view is shown, it paints only
 * a white box with the answer text; otherwise the superclass draws it. destroy removes it from the
 * group.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

/***************
 *
 * Choice input for account entries; the text is shifted when the group
 * switches between debit and credit
 */

public class MediaInputChoiceAccount2 extends MediaInputChoice2 implements MediaGroupMember {

  MediaGroup group;
  String myInfo;
  boolean hasCursor = false;

  /**
   * Horizontal text shift in pixels: 0 after "debit", paramOffset after "credit".
   */
  int offset; // offset of the text content

  int paramOffset = 50;
  boolean sleep = false;
  String groupName="";

  public void initData(Hashtable data, PanelApplet applet) {
  	super.initData(data,applet);

  	myInfo= (String)data.get("info");

  	myMagic = getParameter("magic");
	myPage  = getParameter("page");
    myCache = getParameter("cache");

	// Only a non-empty group name joins a group. The group is fetched by name, page, magic, cache
	// and the applet's name, and then this element is added to it.
	if(data.get("group")!=null && !data.get("group").equals("")) {
		groupName = (String)data.get("group");
		group = MediaGroupFactory.getMediaGroup((String)data.get("group"),myPage,myMagic,myCache,applet.myName);
		group.addElement(this);
	}

    // Offset used for "credit", taken from the "offset" parameter with a default of 50.
    paramOffset = Parameters.getParameter(this,"offset",50);

  }

  public String getGroupName() {
  	return groupName;
  }

  public void drawAt(Graphics g, int x, int y, boolean doublebuffered) {

    initGraphic(g);
    // A blacked-out element draws nothing, and modified is left unchanged.
    if(blackout) return;

  	if(!hasCursor && !showDnD) {
  		g.setColor(Color.white);
  		g.fillRect(x,y,myWidth,basicH);
  		if(sleep) g.setColor(Color.gray);
  		else	  g.setColor(Color.black);
        g.setFont(fnt);
  		// The answer text is drawn 4 pixels in from the left edge plus the debit or credit offset,
  		// in gray while sleeping.
  		g.drawString(mTxtf.getAnswer(),x+4+offset,y+myAscent);
  	} else {
  	  super.drawAt(g,x,y,doublebuffered);
  	}
  	modified = false;
  }

  public void keyPressed(KeyEvent e) {
  	super.keyPressed(e);
  }

  public boolean lostCursor() {
  	boolean b = super.lostCursor();
  	hasCursor = false;
    return b;
  }

  public boolean gainedCursor() {
  	// The flag is set before the superclass call, so it is already true while that call runs.
  	hasCursor = true;
  	return super.gainedCursor();
  }

  public void sleep() {
  	super.sleep();
  	sleep = true;
  }

  public void wakeUp() {
  	super.wakeUp();
  	sleep = false;
  }


  public void memberChanged(MediaGroupMember media,Object info) {
    // info must not be null. Values other than "debit" and "credit" are ignored. Each handled
    // value repaints through the listeners and, when possible, through the owning applet.
    if(info.equals("debit")) {
      offset=0;
      notifyRepaintListener();
      if(myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
    } else if(info.equals("credit")) {
 	  offset=paramOffset;
      notifyRepaintListener();
      if(myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
	}
  }

  public void itemStateChanged() {
  	// The group is told the value at the selected index only when a value list exists and
  	// something is selected. This happens before the superclass handles the change.
  	if(value != null && selected >=0) {
	  	if(group != null)
	  		group.setCurrent(this,value.elementAt(selected));
  	}
  	super.itemStateChanged();
  }
  

  public String getAnswerFeedback() {
  	if(blackout) return null;
	return null;
  }
  
  public void destroy() {
	super.destroy();
	if(group != null) group.removeElement(this);
  }

}
