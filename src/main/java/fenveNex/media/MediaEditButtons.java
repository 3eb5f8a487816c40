package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.parser.Parser;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/********************************************************************
 * Buttons allowing to modify the number of occurrences of a
 * MediaEdit. The possible actions are [+, -, x]. + is used add
 * exactly one occurrence, - is used remove exactly one occurrence,
 * and x is used to remove all.
 * Each occurrence of a MediaEdit is modified independently. The
 * buttons filled the "group" parameter with a group of mediaembed
 * separated by a ",". The buttons should be in the same order as
 * the mediaembed to insure their consistency.
 *
 * <li> It is possible to use one button for all. The goal it to
 * reduce the size of this button. One button should be in one
 * and only one class. Two buttons could not be in the same class.
 * Else, the image should be changed.
 *
 * <li> Parameters
 *	<ul>
 * 	<li> magic : (Mediae) magic to apply to the action
 *	<li> group : (Mediae) The group it is member of
 *	<li> vert : (MediaEdit) If the buttons are vertical
 *	<li> onebutton : (MediaEdit) If only one button [x] performs everything
 ********************************************************************/
public class MediaEditButtons extends PanelApplet implements MediaObjectInterface, MediaGroupMember, Messages, MediaActionable {
 // Basic variables
 protected int myHeight; // hauteur
 protected int myWidth; // largeur
 protected PanelApplet myApplet; // conteneur

 protected boolean modified = false; // umodified by default
 protected boolean mouseOverX = false; // true if mouse is over X
 protected boolean mouseOverN = false; // true if mouse is over normal area
 protected boolean mousePressedX = false; // true if mouse is pressed over X
 protected boolean mousePressedN = false; // true if mouse is pressed over Normal

 // buttons
 protected Vector buttons = new Vector(); // handle buttons
 protected Vector actions = new Vector(); // handle actions
 protected int buttonWidth = 16; // largeur d'un bouton
 protected int buttonHeight = 16; // hauteur d'un bouton
 protected int buttonPressed; // bouton pressé
 protected int buttonOver; // bouton survolé
 protected int buttonPressedOld; // ancien bouton pressé (avant relachage)
 protected int buttonOverOld; // ancien bouton survolé (avant deplacement)
 protected int nbButons; // number of buttons
 protected int interspace = 4; // espace entre les boutons
 protected boolean hide = false; // ne pas dessiner les boutons si cela est vrai
 // shared and updated context
 public MediaGroup group; // classe des MediaEmbed concernés
 public String groupName; // name of group
 public int myNumber; // number to set at the mediaembed

 // Attribut de position
 boolean alone = true; // on est seul à l'écran
 boolean sleep = false; // endormi
 boolean vert = false; // vertical
 boolean oneButton = false; // only one button [x]
 boolean displayAdd = true; // display add
 boolean displayIns = true; // display ins
 
 // behavior
 protected String TIMER_NAME = "timer"; // timer object name
 protected String TIMER_PAGE = "module"; // timer object page name
 protected String TIMER_DELAY="1000"; // timer delay: in ms
 protected boolean msgSend = false; // message has been sent to timer
 protected boolean objectSet = false; // mediaobject is set
 protected boolean noPopup = false; // no tooltip
 protected boolean xAlwaysSleep = false; // x always sleep mode

 // images
 DefineImage images; // Image class
 boolean firstadd=true;
 boolean destroyed = false;
 // display modes
 boolean ins_blank=false;
 boolean ins_sleep=false;
 boolean ins_normal=false;
 boolean add_blank=false;
 boolean add_sleep=false;
 boolean add_normal=false;
 boolean x_blank=false;
 boolean x_sleep=false;
 boolean x_normal=false;
 boolean mode_journal=false;

/**************************************************************************
 *	Get height
 *	@return hauteur du mediaobject
 **************************************************************************/
 public int getHeight() {
  return myHeight;
 } // getHeight


/**************************************************************************
 *	Get width
 *	@return largeur du mediaobject
 **************************************************************************/
 public int getWidth() {
  return myWidth;
 } // getWidth


/**************************************************************************
 * Get default ascent
 * @return ascent
 **************************************************************************/
 public int getAscent() {
  return myHeight/2;
 }


/**************************************************************************
 * Get default descent
 * @return descent
 **************************************************************************/
 public int getDescent() {
  return myHeight/2;
 }


/**************************************************************************
 * Init data
 * @param hashtable with data (PARAM and PRE ...)
 * @param container panelapplet container
 **************************************************************************/
 public void initData(Hashtable hashtable, PanelApplet container) {
  // identifiants pour les messages
  myMagic = getParameter("magic"); // famille
  myPage = getParameter("page"); // page
  myCache = getParameter("cache");
  myApplet = container; // save container
  addRepaintListener(this); // add a repaint listener

  // recupere les variables
  hide = Parameters.getParameter(this,"hide",false);
  vert = Parameters.getParameter(this,"vert",false);
  interspace = Parameters.getParameter(this,"interspace",4);
  oneButton = Parameters.getParameter(this,"onebutton",false);
  TIMER_NAME = Parameters.getParameter(this,"TIMER_NAME",TIMER_NAME);
  TIMER_PAGE = Parameters.getParameter(this,"TIMER_PAGE",TIMER_PAGE);
  TIMER_DELAY = Parameters.getParameter(this,"TIMER_DELAY",TIMER_DELAY);
  noPopup = Parameters.getParameter(this,"nopopup",false);

  String action;
  // initialisation des boutons
  if ((hashtable.get("RECALL") == null) || (((String)hashtable.get("RECALL")).equals("")))
   action = "+,add_0,x,close";
  else
   action = (String) hashtable.get("RECALL");

  // RECALL is read as alternating button,action pairs, so it needs an even token count; an odd
  // count makes the second nextToken() throw NoSuchElementException. The default gives two
  // buttons: "+" with action "add_0" and "x" with action "close".
  StringTokenizer st = new StringTokenizer(action, ",");
  while (st.hasMoreTokens()) {
   buttons.addElement(st.nextToken());
   actions.addElement(st.nextToken());
   // nbButons counts pairs and drives both the layout size and the hit-test bound in
   // mouseReleased. It has to stay equal to buttons.size().
   nbButons++;
  }
  // initialisation du MediaGroup
  if ((hashtable.get("group") == null) || (((String)hashtable.get("group")).equals(""))) {
   groupName = myName;
   group = MediaGroupFactory.getMediaGroup(groupName,myPage,myMagic,myCache,myApplet.myName);
  // An empty group (no current member) means this is the first member, so firstadd is cleared. A
  // later member keeps firstadd true, and the first "add" or "ins" badge it receives in
  // memberChanged sets its myNumber.
  if (group.getCurrent() == null) {firstadd = false;}
   group.addElement(this);
   // Both branches register the same way, and only the group name differs. A member must be added
   // before setCurrentOnly so the group holds it when it becomes current.
   group.setCurrentOnly(this);
  }
  else {
   groupName = (String) hashtable.get("group");
   group = MediaGroupFactory.getMediaGroup(groupName,myPage,myMagic,myCache,myApplet.myName);
  if (group.getCurrent() == null) {firstadd = false;}
   group.addElement(this);
   group.setCurrentOnly(this);
  }
  // alone is true only when this is the group's single member. While alone, "x" is drawn asleep
  // and a click on it does nothing, so the last occurrence cannot be removed.
  if (group.getNbElements() == 1) alone = true;
  else alone = false;
  // define images
  if (images == null) makeImage(myApplet);
  // define the dimensions
  if (vert) {
   myWidth = buttonWidth;
   // The size counts one interspace fewer than buttons. With 2 buttons of 16 px and interspace 4,
   // the height is 2*(16+4)-4 = 36.
   myHeight = nbButons * (buttonHeight + interspace) - interspace;
  }
  else {
   // For a horizontal row the same rule applies to the width. With 2 buttons of 16 px and
   // interspace 4, the width is 2*(16+4)-4 = 36.
   myWidth = nbButons * (buttonWidth + interspace) - interspace;
   myHeight = buttonHeight;
  }
  // always sleep mode
  xAlwaysSleep = Parameters.getParameter(this,"x_always_sleep",xAlwaysSleep);
 } // initData


/**********************************************************************
 * Get groupName
 * @return groupName
 **********************************************************************/
 public String getGroupName() {
  return groupName;
 }


/**************************************************************************
 *	Get dimension
 *	@param g class Graphics
 **************************************************************************/
 public void validate(Graphics g) {
  // Recomputes the same layout as initData, so a later change to interspace or to the button size
  // is reflected.
  if (vert) {
   myWidth = buttonWidth;
   myHeight = nbButons * (buttonHeight + interspace) - interspace;
  }
  else {
   myWidth = nbButons * (buttonWidth + interspace) - interspace;
   myHeight = buttonHeight;
  }
 } // validate


/**************************************************************************
 * Paint element
 * @param g class graphics
 **************************************************************************/
 public void paint(Graphics g, boolean flush, boolean imageFinished) {
  drawAt(g,0,0,true);
 } // paint


/**********************************************************************
 * Draw at a position
 * @param g class graphics
 * @param x position horizontal
 * @param y position vertical
 **********************************************************************/
 public void drawAt (Graphics g,int x, int y,java.awt.Component component, boolean flush, boolean imageFinished) {
  drawAt(g,x,y, true);
 }

/**************************************************************************
 * Paint the object
 * @param g printing context
 **************************************************************************/
 public void draw(Graphics g, boolean simultaneous) {
  drawAt(g,0,0,simultaneous);
 } // draw


/**********************************************************************
 * Draw at a position on a graphics area
 * @param g class graphics
 * @param x position horizontal
 * @param y position vertical
 * @param simultaneous simultanuous flag
 **********************************************************************/
 public void drawAt (Graphics g,int x, int y,boolean simultaneous) {
  if (hide) return;
  // save position
  int tx = x;
  int ty = y;

  // loop over the buttons
  int i = 0, nx=0, ny=0;
  for (Enumeration e = buttons.elements(); e.hasMoreElements();) {
   i++;
   boolean pressed,over;
   if (buttonPressed == i) pressed = true; else pressed = false;
   if (buttonOver == i) over = true; else over = false;
   paintButton(g, (String)e.nextElement(), tx, ty, pressed,over);
   // In one-button mode every button is painted at the same spot. paintButton then hides the ones
   // that do not apply, so only one image shows.
   if (!oneButton) {
    if (vert) ty += (buttonHeight + interspace);
    else tx += (buttonWidth + interspace);
   } // nextbutton
  }
  // Drawing clears the modified flag that the mouse handlers and repaintAsked set.
  modified = false;
 } // drawAt


/***************************************************************
 * Make images
 * @param panelApplet applet
 **************************************************************/
 protected void makeImage(PanelApplet panelApplet) {
  images = new DefineImage(panelApplet);
  // A table button ("t") as the first button sizes all buttons from the table image. Any other
  // first button uses the 12 px add image.
  if (((String)buttons.elementAt(0)).equals("t")) {
  buttonWidth = DefineImage.image[DefineImage.table].getWidth(panelApplet);
  buttonHeight = DefineImage.image[DefineImage.table].getHeight(panelApplet);
  return;
  }
  buttonWidth = DefineImage.image[DefineImage.add_normal_12].getWidth(panelApplet);
  buttonHeight = DefineImage.image[DefineImage.add_normal_12].getHeight(panelApplet);
 } // makeImage


/***************************************************************
 * Paint Button
 * @param g graphics surface
 * @param but button type
 * @param tx position x
 * @param ty position y
 * @param pressed true if pressed
 * @param over true if over but
 **************************************************************/
 public void paintButton(Graphics g, String but, int tx, int ty, boolean pressed, boolean over) {
  // load buttons
  if (images == null) makeImage(myApplet);
  // draw the button: delete
  if (but.equals("x")) {

   // journal
   if (mode_journal) {
    if (x_blank) { return;}
    if ((x_sleep) || (xAlwaysSleep)) {
     g.drawImage(DefineImage.image[DefineImage.delete_sleep_12],tx,ty,null);
     return;
    }
   }

   // A single "x" is hidden entirely when only one occurrence is left, rather than drawn asleep.
   if (oneButton && alone) return;
   // The pressed image wins over the hover image, which wins over the normal one. Any of alone,
   // sleep or xAlwaysSleep forces the sleep image.
   if (pressed && !alone && !sleep && !xAlwaysSleep) g.drawImage(DefineImage.image[DefineImage.delete_dark_12],tx,ty,null);
   else if (over && !alone && !sleep && !xAlwaysSleep) g.drawImage(DefineImage.image[DefineImage.delete_light_12],tx,ty,null);
   else if (!alone && !sleep && !xAlwaysSleep) g.drawImage(DefineImage.image[DefineImage.delete_normal_12],tx,ty,null);
   else g.drawImage(DefineImage.image[DefineImage.delete_sleep_12],tx,ty,null);
  }
  // draw the button: add
  else if (but.equals("+")) {


   // journal
   if (mode_journal) {
    if (add_blank) { return;}
    if (add_sleep) {
     g.drawImage(DefineImage.image[DefineImage.add_sleep_12],tx,ty,null);
     return;
    }
   }
   // In one-button mode, "+" is hidden once displayAdd is cleared, which happens after an add.
   if (oneButton && !displayAdd) return;
   if (pressed && !sleep && displayAdd) g.drawImage(DefineImage.image[DefineImage.add_dark_12],tx,ty,null);
   else if (over && !sleep && displayAdd) g.drawImage(DefineImage.image[DefineImage.add_light_12],tx,ty,null);
   else if (!sleep && displayAdd) g.drawImage(DefineImage.image[DefineImage.add_normal_12],tx,ty,null);
   else g.drawImage(DefineImage.image[DefineImage.add_sleep_12],tx,ty,null);
  }
  // draw the button: ins
  else if (but.equals("-")) {

   // journal
   if (mode_journal) {
    if (ins_blank) { return;}
    if (ins_sleep) {
     g.drawImage(DefineImage.image[DefineImage.ins_sleep_12],tx,ty,null);
     return;
    }
   }

   // In one-button mode, "-" is hidden once displayIns is cleared, which happens after an insert.
   if (oneButton && !displayIns) return;
   if (pressed && !sleep && displayIns) g.drawImage(DefineImage.image[DefineImage.ins_dark_12],tx,ty,null);
   else if (over && !sleep && displayIns) g.drawImage(DefineImage.image[DefineImage.ins_light_12],tx,ty,null);
   else if (!sleep && displayIns) g.drawImage(DefineImage.image[DefineImage.ins_normal_12],tx,ty,null);
   else g.drawImage(DefineImage.image[DefineImage.ins_sleep_12],tx,ty,null);

  }

  // draw table button
  else if (but.equals("t")) {
   if (pressed && !sleep) g.drawImage(DefineImage.image[DefineImage.table_dark],tx,ty,null);
   else if (over && !sleep) g.drawImage(DefineImage.image[DefineImage.table_light],tx,ty,null);
   else if (sleep) g.drawImage(DefineImage.image[DefineImage.table_sleep],tx,ty,null);
   else g.drawImage(DefineImage.image[DefineImage.table],tx,ty,null);
  }

 } // paintButton


/**************************************************************************
 * Event on this object
 * @param type of event
 **************************************************************************/
 public void onEvent (int type) {}


/**************************************************************************
 * Lose focus
 **************************************************************************/
 public boolean lostCursor() {
  return false;
 } // lostCursor


/**************************************************************************
 * Gained focus
 **************************************************************************/
 public boolean gainedCursor() {
  return false;
 } // gainedCursor


/**************************************************************************
 *	Is editable
 **************************************************************************/
 public boolean isEditable() {
  return false;
 } // is editable


/**************************************************************************
 *	Is resizable
 **************************************************************************/
 public boolean isResizable() {
  return false;
 } // is resizable


/**************************************************************************
 * Resize element
 * @param w new width
 * @param h new height
 **************************************************************************/
 public void resize(int w, int h) { }


/**************************************************************************
 * Get applet text
 * @return the code that genrate this object
 **************************************************************************/
 public String getText() {
  return "<object  name="
								+ getMediaFamily()
								+ " "
								+ getParameterTableToMediaString()
								+ " width="
								+ myWidth
								+ " height="
								+ myHeight
								+ ">"
				+ myNumber
				+ "</object>";
 } // getText


/**************************************************************************
 * Set the flag if the mediaembed is modified
 * @param b if it is modified
 **************************************************************************/
 public void setModified(boolean b) {
  modified = b;
 } // setModified


/**************************************************************************
 * Has the flag changed
 **************************************************************************/
 public boolean isModified() {
  return modified;
 } // isModified


/**********************************************************************
 * Copy to clipboard
 **********************************************************************/
 public void copyClipboard() {} // copyClipboard


/**********************************************************************
 * Cut to clipboard
 **********************************************************************/
public void cutClipboard() {} // cutClipboard


/**********************************************************************
 * Paste to clipboard
 * @param text A string containing a text
 * @param number value double data
 * @param type data type "d" or "m"
 **********************************************************************/
 public void pasteClipboard(String text, double number, String type, Object content) {} // pasteClipboard


/**************************************************************************
 * Get intial value
 * @return value for feedback
 **************************************************************************/
 public String getAnswerFeedback() {
  return "";
 }


/**************************************************************************
 * Get intial value
 * @return value for report
 **************************************************************************/
 public String getAnswer() {
  return String.valueOf(myNumber);
 }

public double getContentDouble(boolean determinist) {
 return 0.0;
}

public String getContentText(boolean determinist) {
 return "";
}

public String getContentType(boolean determinist) {
 return "";
}

public Object getContentObject(boolean determinist) {
 return "";
}
/***************************************************************
 * Perform repaint when data change
 * @param e event
 **************************************************************/
 public void repaintAsked(RepaintEvent e) {
  modified = true;
 } // repaintAsked
 public void repaintMe(MediaObjectInterface mediaObject) {} // repaintMe


/**************************************************************************
 * Key typed
 * @param e event associated with the typing
 **************************************************************************/
 public void keyTyped(KeyEvent e) {} // key typed


/**************************************************************************
 * Key pressed
 * @param e event associated with the event
 **************************************************************************/
 public void keyPressed(KeyEvent e) {} // key pressed


/**************************************************************************
 * Key released
 * @param e event associated with the event
 **************************************************************************/
 public void keyReleased(KeyEvent e) {} // key released


/**************************************************************************
 * Mouse clicked
 * @param e event associated with the event
 **************************************************************************/
 public void mouseClicked(MouseEvent e) {} // mouseClicked


/**************************************************************************
 * Mouse entered the panel
 * @param e event associated with the event
 **************************************************************************/
 public void mouseEntered(MouseEvent e) {
  // stop popup
  if (!noPopup) stopPopup();
 } // mouseEntered


/**************************************************************************
 * Mouse gone out
 * @param e event associated with the event
 **************************************************************************/
 public void mouseExited(MouseEvent e) {
  // stop popup
  if (!noPopup) stopPopup();

  // Leaving the panel clears the hover and pressed highlights, and asks for a repaint only if one
  // was actually set.
  if (buttonOver != 0) {
   buttonOver = 0;
   notifyRepaintListener();
  }
  if (buttonPressed != 0) {
   buttonPressed = 0;
   notifyRepaintListener();
  }
 } // mouseExited


/**************************************************************************
 * Mouse dragged
 * @param e event associated with the event
 **************************************************************************/
 public void mouseDragged(MouseEvent e) {
  // A drag is treated as a fresh press, so the pressed highlight follows the pointer.
  mousePressed(e);
 } // mouseDragged


/**************************************************************************
 * Mouse pressed
 * @param e event associated with the event
 **************************************************************************/
 public void mousePressed(MouseEvent e) {
  int mx = e.getX();
  int my = e.getY();
  buttonPressed = 0;
  // stop popup
  if (!noPopup) stopPopup();

  // find the button for vertical buttons
  if (vert) {
		// Hit test for a vertical column. my % (h+interspace) <= h rejects the gaps between
		// buttons. For example, with h 16 and gap 4, my = 18 gives 18 % 20 = 18, which is in a
		// gap. my = 25 gives 25 % 20 = 5, which hits button 25/20+1 = 2.
		if ((mx >= 0) && (mx <= buttonWidth) && (my >= 0) && (my % (buttonHeight + interspace) <= buttonHeight)) {
			// The result can go beyond nbButons when the click is below the last button. Readers
			// must check the upper bound themselves.
			buttonPressed = my / (buttonHeight + interspace) + 1;
			modified = true;
		} // if
  }
  // find the button for the horizontal buttons
  else {
		// Horizontal hit test with the same modulo rule applied to mx.
		if ((my >= 0) && (my <= buttonHeight) && (mx >= 0) && (mx % (buttonWidth + interspace) <= buttonWidth)) {
			buttonPressed = mx / (buttonWidth + interspace) + 1;
			modified = true;
		} // if
  }
  // repaint the button
  if (buttonPressed != buttonPressedOld) {
   buttonPressedOld = buttonPressed;
   modified = true;
  }
  // Pressing also sets the hover, so the button is not drawn as merely hovered once the press
  // ends.
  buttonOver = buttonPressed;
 } // mousePressed


/**************************************************************************
 * Mouse released
 * @param e event associated with the event
 **************************************************************************/
 public void mouseReleased(MouseEvent e) {
  int mx = e.getX();
  int my = e.getY();
  int refresh = 0;
  // The release always clears the pressed state. refresh holds the button under the pointer, and
  // an action fires only if the release lands on a button.
  buttonPressed = 0;
  // find the button for vertical buttons
  if (vert) {
		if ((mx >= 0) && (mx <= buttonWidth) && (my >= 0) && (my % (buttonHeight + interspace) <= buttonHeight)) {
			refresh = my / (buttonHeight + interspace) + 1;
			modified = true;
		} // if
  }
  // find the button for the horizontal buttons
  else {
		if ((my >= 0) && (my <= buttonHeight) && (mx >= 0) && (mx % (buttonWidth + interspace) <= buttonWidth)) {
			refresh = mx / (buttonWidth + interspace) + 1;
			modified = true;
		} // if
  }
  // refresh the visual
  if ((refresh != 0) && (refresh <= nbButons)) {

   // journal mode
   if (mode_journal) {
    if (((String)buttons.elementAt(refresh-1)).equals("+")) {
     if (add_blank) return;
     if (add_sleep) return;
    }
    else if (((String)buttons.elementAt(refresh-1)).equals("x")) {
     if (x_blank) { return;}
     if ((x_sleep) || (xAlwaysSleep)) {
      return;
     }
    }
    else if (((String)buttons.elementAt(refresh-1)).equals("-")) {
     if (ins_blank) { return;}
     if (ins_sleep) {
      return;
     }
    }
   }

   // spread the action
   String action = getParameter("action_"+(String)actions.elementAt(refresh-1));

   // unmodifible page
   if ((xAlwaysSleep) || (alone)) {
    if (((String)buttons.elementAt(refresh-1)).equals("x")) {
     modified = true;
     return;
    }
   }

   // displayed button
   if (!displayAdd) {
    if (((String)buttons.elementAt(refresh-1)).equals("+")) {
     modified = true;
     return;
    }
   }
   if (!displayIns) {
    if (((String)buttons.elementAt(refresh-1)).equals("-")) {
     modified = true;
     return;
    }
   }

   // rule the action
   if ((action != null) && (action.length() != 0)) Parser.eval(myPage, myMagic, myName, action);

   // destroyed
   if (destroyed) {
    group.removeElement(this);
    return;
   }

   // erase the object only if there is still a group
   if (group != null) {

    // set the good value
    group.setCurrent(this,(String)actions.elementAt(refresh-1) + "//" + myNumber);

    // number of occurrences
    if (((String)buttons.elementAt(refresh-1)).equals("+")) {
     // Adding shifts this member down by one. The others compare against this number and renumber
     // themselves.
     myNumber--; // retire une occurrence
     alone = false;
     if (oneButton) displayAdd = false;
    } // if
    else if (((String)buttons.elementAt(refresh-1)).equals("-")) {
     alone = false;
     if (oneButton) displayIns = false;
    } // if
    else if (((String)buttons.elementAt(refresh-1)).equals("x")) {
     // "x" leaves the group after broadcasting "close", so the other members can decrement their
     // positions.
     group.removeElement(this);
    } // if
   } // if
   modified = true;
  } // if

  // Repaint the button
  if (buttonPressed != buttonPressedOld) {
   buttonPressedOld = buttonPressed;
   modified = true;
  } // if

 } // mouseReleased


/**************************************************************************
 * Mouse move
 * @param e event associated with the event
 **************************************************************************/
 public void mouseMoved(MouseEvent e) {
  int mx = e.getX();
  int my = e.getY();
  buttonOver = 0;
  if (vert) {
   // Hover uses the same hit test as a press. Any change of hover sets modified so the highlight
   // is redrawn.
   if ((mx >= 0) && (mx <= buttonWidth) && (my >= 0) && (my % (buttonHeight + interspace) <= buttonHeight)) {
			buttonOver = my / (buttonHeight + interspace) + 1;
			modified = true;
   }
  }
  else {
   if ((my >= 0) && (my <= buttonHeight) && (mx >= 0) && (mx % (buttonWidth + interspace) <= buttonWidth)) {
			buttonOver = mx / (buttonWidth + interspace) + 1;
			modified = true;
		} // if
  }
  // redessine le bouton
  if (buttonOver != buttonOverOld) {
   buttonOverOld = buttonOver;
   modified = true;
  }
  // popup text
  if (!noPopup) {
   // The tooltip timer starts only over a button and is cancelled as soon as the pointer leaves
   // all buttons.
   if (buttonOver == 0) stopPopup();
   else callPopup();
  }
 } // mouseMoved


/**************************************************************************
 * Set value of the class
 * @param answer answer
 **************************************************************************/
 public void setAnswer(String answer) {
  int val = 0;
  try {
   // A non-numeric answer is logged and treated as 0, which performs no action. Fractions are
   // truncated, so "2.7" acts like 2.
   val = new Double (answer).intValue();
  } catch (Exception e) {debug("bad setAnswer value : "+answer+" e="+e);}
  // Any non-zero value performs exactly one add, whatever its size.
  if (val != 0) {
   String action="";
   String but = "";
   // The last "+" or "-" in the list wins. A "-" always uses the action "add_0" rather than its
   // own action.
   for (int i=0; i<buttons.size(); i++) {
    if (buttons.elementAt(i).equals("+")) {
     action = (String)actions.elementAt(i);
     but = (String)buttons.elementAt(i);
    }
    else if (buttons.elementAt(i).equals("-")) {
     action = "add_0";
     but = "-";
    }
   }
   // spread the action
   String a = getParameter("action_"+action);
   // rule the action
   if ((a != null) && (a.length() != 0)) Parser.eval(myPage, myMagic, myName, a);
   // erase the object only if there is still a group
   if (group != null) {
    // set the good value
    group.setCurrent(this,action + "//" + myNumber);
    // number of occurrences
    if (but.equals("+")) {
     myNumber--; // retire une occurrence
     alone = false;
    } // if
    else if (but.equals("-")) {
     myNumber--;
     alone = false;
    }
    // Unlike the mouse path, this repaints right away, because no mouse event will follow to
    // redraw.
    notifyRepaintListener();
   }
  }
 } // setAnswer


/**************************************************************************
 * Content has changed
 **************************************************************************/
 public boolean isContentModified() {
  return false;
 } // isContentModified


/**************************************************************************
 * Sleep event
 **************************************************************************/
 public void sleep() {
  sleep = true;
  notifyRepaintListener();
 } //sleep


/**************************************************************************
 * WakeUp event
 **************************************************************************/
 public void wakeUp() {
  sleep = false;
  notifyRepaintListener();
 } // wakeUp


/**************************************************************************
 * Mouse moved when no focus
 * @param e event associated with the event
 **************************************************************************/
 public void mouseMovedNoFocus(MouseEvent e) {
  mouseMoved(e);
 } // mouseMovedNoFocus


/**************************************************************************
 * Request TAB
 * @return false
 **************************************************************************/
 public boolean requestTAB() {
  return false;
 } // requestTAB


/********************************************************************
 * Member changed in group
 * Methods called when a member of the group is changed
 * The method is called when a mediaGroup badge is changed in a MediaGroupAbstract.
 * @param mediaGroupMember a new object in the group
 * @param object the badge (a string containing a Control sequence)
 ********************************************************************/
 public void memberChanged(MediaGroupMember mediaGroupMember, Object object) {
  String rcpt = (String) object;
  // The badge must contain "//" followed by a number. A missing "//" makes substring throw, and a
  // non-numeric tail makes the Double parse throw.
  String action = rcpt.substring(0,rcpt.indexOf("//"));
  int ref = (new Double(rcpt.substring(rcpt.indexOf("//")+2))).intValue();
  // close
  if (action.startsWith("close")) {
   // On close, members numbered below the closed one move up. This is skipped while a TabEd
   // container is solving.
   if ((myNumber < ref)
   && (!(myApplet instanceof TabEd) || (!((TabEd)myApplet).inSolve))) myNumber++;
   // With two members before the removal and this one at 0, this becomes the last occurrence. The
   // container is told to repaint so "x" goes to sleep.
   if (myNumber == 0 && group.getNbElements()==2) {
    alone = true;
    notifyRepaintListener();
    if (myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
   }
	// just do one button
	if (oneButton) {if (myNumber == 0) displayAdd=true;else displayAdd = false;}
  } // if
  // add
  else if (action.startsWith("add")) {
   // The first add seen by a fresh member takes the sender's number as its own. Later adds
   // decrement members below the sender.
   if (firstadd) {myNumber = ref;firstadd=false;}
   else if (myNumber < ref) myNumber--;
   // If the member was alone, it stops at clearing alone and does not fall through to other
   // handling.
   if (alone) {alone = false;return; };
  } // if
  // ins
  else if (action.startsWith("ins")) {
   // An insert places the new occurrence before the sender, hence ref-1 on the first event.
   if (firstadd) {myNumber = ref-1;firstadd=false;}
   else if (myNumber < ref) myNumber--;
   if (alone) alone = false;
  } // if
 } // memberChanged


/********************************************************************
 * Call PopupText as a message to the current module
 *
 ********************************************************************/
 private void callPopup() {
  // The active zone overflow !
  if (!Pack.removeFix("fix0210")
  && ((buttonOver > buttons.size()) || (buttonOver > actions.size()))) return;

  // journal
  if (mode_journal) {
   if (((String)buttons.elementAt(buttonOver-1)).equals("+")) {
    if (add_blank) { return;}
    if (add_sleep) {
     return;
    }
   }
   else if (((String)buttons.elementAt(buttonOver-1)).equals("x")) {
    if (x_blank) { return;}
    if ((x_sleep) || (xAlwaysSleep)) {
     return;
    }
   }
   else if (((String)buttons.elementAt(buttonOver-1)).equals("-")) {
    if (ins_blank) { return;}
    if (ins_sleep) {
     return;
    }
   }
  }


  // we are outside the button
  if (buttonOver == 0) return;

  // get button value
  if (buttonOver > nbButons) return;
  String button = (String)buttons.elementAt(buttonOver-1);
  // "x" shows no tooltip while this is the last occurrence, matching its sleep state.
  if ((button != null) && (button.equals("x")) && (alone)) return;

  // get popup text
  String text = getParameter("msg_"+(String)actions.elementAt(buttonOver-1));

  // nothing to popup
  if ((text == null) || (text.length() == 0)) return;

  // set timer mediaobject
  if (getPanelPage2Parent() == null)	return;
  // The timer answers by sending a message to this object, so the object is registered once before
  // the first timer request.
  if (!objectSet) {
   Pack.setObject(myPage, myMagic, myName, myCache, (MediaObjectInterface) this);
   objectSet = true;
  }

  // Prepare the message to send to the module
  Vector parameters = new Vector(2);
  parameters.addElement("showPopupText");
  // The timer is expected to send "showPopupText" back after TIMER_DELAY ms, which reaches
  // showPopup through rcptMessage.
  parameters.addElement(TIMER_DELAY); // time to wait in ms

  // send the message
  Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "setTimer", parameters);
  msgSend = true;
 } // callPopup


/********************************************************************
 * Stop PopupText as a message to the current module
 *
 ********************************************************************/
 private void stopPopup() {
  // The timer is stopped unconditionally, even when no timer was started.
  Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", "showPopupText");
  msgSend = false;
 } // stopPopup


/********************************************************************
 * Show the popup text of the button under the mouse as a tooltip
 *
 ********************************************************************/
 private void showPopup() {
  // The active zone overflow !
  if (!Pack.removeFix("fix0210")
  && ((buttonOver > buttons.size()) || (buttonOver > actions.size()))) return;

  // journal
  if (mode_journal) {
   if (((String)buttons.elementAt(buttonOver-1)).equals("+")) {
    if (add_blank) { return;}
    if (add_sleep) {
     return;
    }
   }
   else if (((String)buttons.elementAt(buttonOver-1)).equals("x")) {
    if (x_blank) { return;}
    if ((x_sleep) || (xAlwaysSleep)) {
     return;
    }
   }
   else if (((String)buttons.elementAt(buttonOver-1)).equals("-")) {
    if (ins_blank) { return;}
    if (ins_sleep) {
     return;
    }
   }
  }

  // no button??
  if (buttonOver == 0) return;

  // get the panelModule
  PanelPage2 panelPage2 = getPanelPage2Parent();
  // panelPage2 edition
  String text = getParameter("msg_"+(String)actions.elementAt(buttonOver-1));

  // get popup text
  if ((panelPage2 != null) && (text != null) && (text.length() != 0)) {
   String sender = myName;
   // When embedded in a container that is not a page, the tooltip is credited to the container's
   // name.
   if (!(myApplet instanceof PanelPage2)) sender = myApplet.myName;
   panelPage2.putFrontTooltip(text,sender);
   msgSend = false;
  }
 } // showPopup


/**********************************************************************
 * A page is waiting for a response
 * @return response
 **********************************************************************/
 public boolean isBusy() {
  return false;
 }


/**************************************************************************
 * Receive a message from another object to set info
 * Note: cacheMagic, mediaCacheManager are set by caller
 * @param name message to be processed
 * @param value object associated with the message
 **************************************************************************/
 public void rcptMessage(String page, String magic, String objectName, String name, Object value, Vector parameters) {
  if (name == null) return;
  if (name.equals("showPopupText")) showPopup();
 } // rcptMessage


/**************************************************************************
 * Destroy: notify the group of the close and leave it
 **************************************************************************/
 public void destroy() {
  // The close badge is sent before leaving the group, so the members still in it renumber.
  // destroyed then stops mouseReleased from broadcasting again.
  group.setCurrent(this,"close//" + myNumber);
  group.removeElement(this);
  destroyed = true;
 } // destroy


/**************************************************************************
 * Get Anchor for position when laoding a page
 * @return anchor
 **************************************************************************/
 public Point getAnchor() {
  return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
 }


/***************************************************************
 * Has the content changed
 * @return true if the content has changed and false otherwise
 **************************************************************/
 public boolean hasContentChanged() {
  return false;
 } // hasContentChanged


/**************************************************************************
 * Action
 **************************************************************************/
 public boolean doAction(String action, Object value) {
  // journal mode
  if (action.equals("00")) {
   ins_blank=true;
   ins_sleep=false;
   ins_normal=false;
   add_blank=true;
   add_sleep=false;
   add_normal=false;
   x_blank=true;
   x_sleep=false;
   x_normal=false;
   mode_journal=true;
   notifyRepaintListener();
   return true;
  }
  if (action.equals("01")) {
   ins_blank=true;
   ins_sleep=false;
   ins_normal=false;
   add_blank=true;
   add_sleep=false;
   add_normal=false;
   x_blank=false;
   x_sleep=false;
   x_normal=true;
   mode_journal=true;
   notifyRepaintListener();
   return true;
  }
  if (action.equals("10")) {
   ins_blank=false;
   ins_sleep=false;
   ins_normal=true;
   add_blank=false;
   add_sleep=false;
   add_normal=true;
   x_blank=true;
   x_sleep=false;
   x_normal=false;
   mode_journal=true;
   notifyRepaintListener();
   return true;
  }
  if (action.equals("11")) {
   ins_blank=false;
   ins_sleep=false;
   ins_normal=true;
   add_blank=false;
   add_sleep=false;
   add_normal=true;
   x_blank=false;
   x_sleep=false;
   x_normal=true;
   mode_journal=true;
   notifyRepaintListener();
   return true;
  }

  // Any other code is left unhandled and the flags are unchanged.
  return false;
 }
} // MediaEditButtons
