package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Vector;

/**
  * This class implements INPUT TYPE=SCROLLBAR
  * it interacts with <form> objects via rcptMessages()
  * user can set along various properties of the scrollbar:
  *  - value: current position of the bubble
  *  - visibleAmount: how big is the bubble of the scrollbar
  *  - min: smallest allowed value
  *  - max: biggest allowe value
  *  - line_increment: line step of the scrollbar
  *  - page_increment: page step of the scrollbar
  * others properties are inherited from PanelApplet 
  */
public class InputScrollbar extends PanelApplet implements Messages, MouseListener, MouseMotionListener, AdjustmentListener {
  
boolean        initStage = true;
Color          colorBackground = Color.lightGray;
Color          colorForeground = Color.black;
public NewScrollbar scrollbar;
boolean     isDisabled = false;
int            value_global;

protected boolean    needsClearMessage = false;


/**
  * Initialization routine.
  * Read parameters and set internal values.
  * Register with the packServer, subscribe to messages from referenced <form> elem.
  * Store stuff in cache if requested by the page.
  */
public void init() {
  setBackground (Parameters.getColorParameter(this, "background",         colorBackground));
  setForeground (Parameters.getColorParameter(this, "foreground",         colorForeground));
  myPage          = getParameter("page");
  myMagic         = getParameter("magic");
  myCache         = getParameter("cache");
  setName                       (getParameter("name"));
  needForceRepaint   = true;

  Pack.setObject (myPage, myMagic, myName, myCache, this);
  Pack.subscribe (myPage, myMagic, myName, "submitURL" + getParameter("form"));
  Pack.subscribe (myPage, myMagic, myName, "resetZ" + getParameter("form"));

  addMouseListener(this);
  addMouseMotionListener(this);

  // Baseline for valueModified(); a non-numeric "value" parameter throws here, while paint() falls
  // back to 0 for the same input.
  value_global = Integer.parseInt (Parameters.getParameter (this,"value","0"));
  }
  
public void destroy() {
}

// ******************************************************************************
// paint & repaint stuff
//
/**
  * overloaded method to supress screen flicker
  */
public void update(Graphics g) {
  paint(g);
  }
  
/**
  * repaints, but the first time it makes 
  *  - does the final layout of the panel and creates the scrollbar
  *  - sets the values and increments of the scrollbar
  *  - enables/disables scrollbar 
  */
public void paint(Graphics g) {
  // The scrollbar can only be laid out once the panel has a size, so creation waits for the first
  // paint instead of init().
  if (initStage) {
    setLayout(new GridLayout(1,1));

    int initial_value = 0;
    // A missing or malformed "value" starts the scrollbar at 0 rather than aborting the layout.
    try {initial_value = Integer.parseInt(Parameters.getParameter(this, "value",          "0"));} catch (Exception e) {}
    int max           = Parameters.getParameter(this, "max",                 1000);
    int min           = Parameters.getParameter(this, "min",                    0);
    int line          = Parameters.getParameter(this, "line_increment",        10);
    int page          = Parameters.getParameter(this, "page_increment",       100);
    int visibleAmount = Parameters.getParameter(this, "visibleAmount",        100);
    // The child scrollbar registers under this member's name plus "_h", so it never collides with
    // this applet's own name.
    scrollbar = new NewScrollbar (this, 2, initial_value, visibleAmount, min, max, myPage, myMagic, myName+"_h", myCache);
    scrollbar.setLineIncrement (line);
    scrollbar.setPageIncrement (page);
    scrollbar.addAdjustmentListener (this);

    validate();

    // set initially disabled 
    String state = getParameter ("state");
    // isDisabled remembers the page-set state so a later "wakeUp" cannot re-enable a scrollbar
    // that was disabled from the start.
    if ((state != null) && (state.equals("disabled"))) {
      isDisabled = true;
      scrollbar.enable(false);
    }
    // Cleared only after the whole setup succeeded, so a failure above retries the setup on the
    // next paint.
    initStage = false;
  }

  scrollbar.paint(g);
  
  needForceRepaint = false;
  }

// ********************************************************************
// simple getters/setters for Form's attributes defined by the specification
//
protected String getValue() {
  // Any failure, including a scrollbar not yet created, reports "0" so a submit still carries a
  // number.
  try {return String.valueOf (scrollbar.getMemValue());} catch (Exception e) {return "0";}
  } 

protected void resetValue() {
  int parsedValue = Integer.parseInt (Parameters.getParameter (this, "value", "0"));
  // Before the first paint there is nothing to move; the scrollbar will later be created from the
  // same "value" parameter anyway.
  if (scrollbar != null) {
    scrollbar.setValue (parsedValue);
    }
  repaint();
  }  
  
protected boolean wasModified() {
  int parsedValue = Integer.parseInt (Parameters.getParameter (this, "value", "0"));
  // Compared against the original "value" parameter, not the last submitted one; valueModified()
  // is the variant that tracks successive changes.
  if ((scrollbar != null) && (scrollbar.getMemValue() != parsedValue)) return true; 
  else return false;
  }

/**
  * tells whether the value changed since the last call and remembers the current one
  */
protected boolean valueModified() {
  // Updates value_global as a side effect, so two consecutive calls without movement return true
  // then false.
  if (scrollbar.getMemValue() != value_global) {
    value_global = scrollbar.getMemValue();
    return true;
    }
  else return false;
  }

// ********************************************************************
// Listeners' interface: adjustment handling
//
/**
  * redefined method of AdjustmentListener interface, perform repaint;
  */
public void adjustmentValueChanged (AdjustmentEvent e) {
  repaint();
  // A warning shown on an empty submit is cleared by the first movement after it, and only once.
  if (needsClearMessage){
    needsClearMessage = false;
    Pack.sendMessage (myPage, myMagic, myName, getParameter ("cartoon_page"), getParameter ("magic"), "cartoon", "resetDisplay", "");
    }
  }

// ******************************************************************************
// rcptMessage stuff: send/receive messages to/from the packServer
//
/**
  * redefined method from Messages interface
  * receives messages from other packMembers, eg. <form> 
  */
public void rcptMessage(String sourcePage, String sourceMagic, String sourceMember, String msg, Object data, Vector argumentVector) {
  if (msg == null) return;

  // reset command
  if (msg.equals("resetZ" + getParameter("form") + "_rqst")) {
    resetValue();
    Pack.sendMessage (myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "resetZ" + getParameter("form")+"_ack", null);
    return;
    }
  
  // submitURL command
  if (msg.equals("submitURL" + getParameter("form") + "_rqst")) {
    // For a scrollbar getValue() always returns a number string, so isValueEmpty is normally false
    // and this cancel path is taken only if that changes.
    boolean isEmptyMsg   = ((getParameter ("msg_empty") != null) && (getParameter ("msg_empty").trim().length() > 0));
    boolean isValueEmpty = (getValue() == null ) || (getValue().trim().length() == 0);

    if (!needsClearMessage && isEmptyMsg && isValueEmpty) {
      Pack.sendMessage(myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "submitURL" + getParameter ("form") + "_cancel", null);
      boolean jsFiredCartoon = false;
      // When the page-supplied script shows the warning itself, the cartoon message below is
      // skipped so it is not shown twice.
      if ((!Pack.removeFix ("feature0102")) && (getParameter ("js_cartoon") != null) && (!getParameter ("js_cartoon").equals(""))) {
        jsFiredCartoon = setJsCartoon (getParameter ("js_cartoon"), getParameter ("msg_empty"));
        }  
      if (!jsFiredCartoon) Pack.sendMessage (myPage, myMagic, myName, getParameter ("cartoon_page"), myMagic, "cartoon", "resetDisplay", getParameter ("msg_empty"));
      // Set after cancelling so a second submit with the warning still up goes through instead of
      // cancelling again.
      needsClearMessage = true;
      return;
      }
    String result[] = null;
    
    // optionaly submit only changes to the value
    if ( (!Parameters.getParameter(this,"submitDiff", "").equals("true")) || wasModified() ) {
      result = new String[2];
      result[0] = ((getParameter ("value_name") == null) ? myName : getParameter("value_name"));
      result[1] = getValue();
      }
    Pack.sendMessage(myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "submitURL" + getParameter("form") + "_ack", result);
    return;    
    }
  
  if (msg.equals("sleep")) {
    // Sleep disables input even when already disabled; only wakeUp consults isDisabled.
    if (scrollbar != null) scrollbar.enable (false);
    validate();
    repaint();
    return;
    }
    
  if (msg.equals("wakeUp")) {
    if (!isDisabled) {
      if (scrollbar != null) scrollbar.enable (true);
      validate();
      repaint();
      }
    return;
    }
    
  if (msg.equals ("initRepaint")) {
    initRepaint();
    return;
    }
  
  }

public boolean isBusy() {
  return false;
  }

// ********************************************************************
// Listeners' interface: mouse handling
//
public void mouseMoved(MouseEvent e) {
  }
  
public void mouseDragged(MouseEvent e) {
  if (scrollbar != null) scrollbar.mouseDragged ( e.getX(), e.getY());
  }
  
public void mousePressed(MouseEvent e) {
  if (scrollbar != null) scrollbar.mousePressed ( e.getX(), e.getY());
  }
  
public void mouseReleased(MouseEvent e) {
  if (scrollbar != null) scrollbar.mouseReleased ();
  }  

  
public void mouseClicked(MouseEvent e) {
  }
  
public void mouseEntered(MouseEvent e) {
  }
  
public void mouseExited(MouseEvent e) {
  }
  
  
}
