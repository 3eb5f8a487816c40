package fenveNex.form;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.ItemListener;
import fenveNex.jdk.MyChoice;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.util.Vector;

/**
  * This class implements INPUT TYPE=SELECT
  * it interacts with <form> objects via rcptMessages()
  * other properties are inherited from PanelApplet
  */
public class InputSelect extends PanelApplet implements Messages, ItemListener {
  
boolean        initStage = true;
Color          colorBackground = Color.lightGray;
Color          colorForeground = Color.black;
MyChoice       choice;
Vector                value;
Vector                option;
// Display texts of the last rebuild, kept so a later insert can start from them.
Vector                shownValue;
String         defaultSelected;
String         form;
String         action;
String         actionValue;
String         actionAlways;
boolean        isDisabled = false;
/**
 * Number of leading "choose one" entries (0 or 1); choice index minus indexOffset gives the
 * position in value and option.
 */
int            indexOffset;
boolean        reinit     = false;
Vector         reinitArg;
boolean        insertNew  = false;
String[]       insertNewArg;
boolean        warningDisplayed = false;

int            stop_count;

protected boolean    needsClearMessage = false;


/**
  * Initialization routine.
  * Read parameters and set internal values.
  * Register with the packServer, subscribe to messages from 'submitURL', 'resetZ' from <form>
  */
public void init() {
  setBackground (Parameters.getColorParameter(this, "background",         colorBackground));
  setForeground (Parameters.getColorParameter(this, "foreground",         colorForeground));
  myPage          = getParameter("page");
  myMagic         = getParameter("magic");
  myCache         = getParameter("cache");
  setName                (getParameter("name"));
  needForceRepaint   = true;
  form            = getParameter("form");
  action          = getParameter("action");
  actionAlways    = getParameter("actionAlways");
  actionValue     = getParameter("action_value");

  Pack.setObject (myPage, myMagic, myName, myCache, this);
  Pack.subscribe (myPage, myMagic, myName, "submitURL" + form);
  Pack.subscribe (myPage, myMagic, myName, "resetZ"    + form);

  }

public void destroy () {
  }

// ******************************************************************************
// paint & repaint stuff

// overloaded method to supress screen flicker
public void update(Graphics g) {
  paint(g);
  }

/**
  * override standard repaint
  * every other component is responsible for repaints
  */
public void myRepaint() {
  if ((needForceRepaint) || (needResizedOnce)) {
    if (choice != null) {
      needForceRepaint = false;
      repaint();
      }
    else super.myRepaint();
    }
  }
	
/**
  * repaints on request only, does the final layout of the component (components)
  * and adds them to the this panel
  */
public void paint(Graphics g) {
  // Rebuilds on first paint and after "updateValues" or "insertNewValue", since those messages
  // only set a flag and request a repaint.
  if (initStage || reinit || insertNew) {
    setLayout(new GridLayout(1,1));

    int          selectedIndex = -1;
    // an insert on its own starts from the entries of the last rebuild
    boolean keepEntries = insertNew && !reinit && !initStage && (shownValue != null);
    Vector displayValue  = keepEntries ? shownValue : new Vector();
    if (!keepEntries) {
      value   = new Vector();
      option  = new Vector();
      }
   
    // read value/option pairs
    StreamTokenizer tokenValue;
    StreamTokenizer tokenOption;
    
    if (keepEntries) {
      tokenValue  = new StreamTokenizer (new StringBufferInputStream (""));
      tokenOption = new StreamTokenizer (new StringBufferInputStream (""));
      for (int i=0; i<value.size(); i++) {
        if (defaultSelected.equals((String)value.elementAt(i))) selectedIndex = i;
        }
      }
    else if (!reinit) {
      defaultSelected = Parameters.getParameter(this, "selected", "");
      tokenValue  = new StreamTokenizer (new StringBufferInputStream (Parameters.getParameter(this, "value",  "")));
      tokenOption = new StreamTokenizer (new StringBufferInputStream (Parameters.getParameter(this, "option", "")));
      }
    else {
      // reinitArg holds selected value, value list and option list as three strings; fewer
      // elements throw here during paint.
      defaultSelected = (String) reinitArg.elementAt(0);
      tokenValue  = new StreamTokenizer (new StringBufferInputStream ((String) reinitArg.elementAt(1)));
      tokenOption = new StreamTokenizer (new StringBufferInputStream ((String) reinitArg.elementAt(2)));
      }
    
    try {
      // Each quoted string, word or number in "value" makes one entry; the matching option is the
      // next such token from "option", and other characters are skipped as separators.
      while (tokenValue.nextToken() != StreamTokenizer.TT_EOF) {
        if ( (tokenValue.ttype == StreamTokenizer.TT_WORD) || (tokenValue.ttype == StreamTokenizer.TT_NUMBER) 
          || (tokenValue.ttype == '\'') || (tokenValue.ttype == '"') ) {
          
          // one more value parsed
          if (tokenValue.ttype == StreamTokenizer.TT_NUMBER) value.addElement (Double.toString (tokenValue.nval));
          else                                               value.addElement (tokenValue.sval);
    
          // parse the opton value
          while ( (tokenOption.nextToken() != StreamTokenizer.TT_EOF) 
              && (tokenOption.ttype != StreamTokenizer.TT_WORD)  && (tokenOption.ttype != StreamTokenizer.TT_NUMBER)
              && (tokenOption.ttype != '\'')                     && (tokenOption.ttype != '"')) {
            }
          // no more opions, store an empty string instead
          if (tokenOption.ttype == StreamTokenizer.TT_EOF) option.addElement("");
          else {
            if (tokenOption.ttype == StreamTokenizer.TT_NUMBER) option.addElement (Double.toString (tokenOption.nval));
            else                                                option.addElement (tokenOption.sval);
            }
          displayValue.addElement((String)option.lastElement());
          // If several values equal "selected", the last one wins.
          if (defaultSelected.equals((String)value.lastElement())) selectedIndex = value.size()-1;
          }
        }
      }
    catch (IOException e) {
      System.out.println ("inputSelect: cannot read input stream");
      }
              
    // adding new value
    if (insertNew && (!insertNewArg[0].equals(""))){
      // The new entry goes just before the current last one, so a trailing item keeps its place at
      // the end; into an empty list it goes first.
      int insertAt = Math.max (value.size()-1, 0);
      value.insertElementAt (insertNewArg[0], insertAt);
      option.insertElementAt (insertNewArg[1], insertAt);
      
      int maxCharsSubSelect = 30; 
      try {maxCharsSubSelect = Integer.parseInt (getParameter("maxLength"));} catch (Exception ex) {}
      int maxMaxCharsSubSelect = 50;
      try {maxMaxCharsSubSelect = Integer.parseInt (getParameter("maxMaxLength"));} catch (Exception ex) {}
      
      if (insertNewArg[1].length() <= maxCharsSubSelect) {
        displayValue.insertElementAt (insertNewArg[1], insertAt);
        }
      else {
        // Long labels are cut at the first comma at or after maxLength, e.g. with 30/50 a comma at
        // offset 12 past 30 cuts at 42; with no comma the full text is tried, then the whole is
        // capped at maxMaxLength, and "..." marks any cut.
        int breakPoint = insertNewArg[1].substring (maxCharsSubSelect).indexOf(',');
        if (breakPoint == -1) breakPoint = insertNewArg[1].length();
        else breakPoint += maxCharsSubSelect;
        if (breakPoint > maxMaxCharsSubSelect) breakPoint = maxMaxCharsSubSelect;
        displayValue.insertElementAt (insertNewArg[1].substring (0, breakPoint) + ((breakPoint == insertNewArg[1].length())? "" : "..."), insertAt);
        }
      // Selects the inserted entry.
      selectedIndex = insertAt;
      }
  
    shownValue = displayValue;
    // create the component
    choice = new MyChoice();
    choice.addItemListener (this);
    choice.setBackground(Color.white);

    // set the font 
    int    font_size  = 12;
    String _font_size = getParameter("font_size");
    if (_font_size != null) {
      // A non-numeric font_size throws here and aborts the rebuild.
      font_size = Integer.parseInt(_font_size);
      }
    int    font_style = Font.PLAIN;
    String _font_style = getParameter("font_style");
    if ((_font_style != null) && (_font_style.toLowerCase().equals("bold"))) {
      font_style = Font.BOLD;
      }
    choice.setFont (new Font(Pack.defaultFont, font_style, font_size));
    
    // if none of the value is selected use "choose one" choice item
    if (selectedIndex == -1) {
      // With no preselected entry, a "choose one" item is put first and every later index is
      // shifted by one.
      choice.addItem (Text.getText().tButton("chooseOne"));
      indexOffset = 1;
      }
    // populate all the entries & preselect the default one
    for(int idx=0; idx<displayValue.size(); idx++){
      choice.addItem ((String)displayValue.elementAt(idx));
      }
    if (selectedIndex >= 0) {
      choice.select(selectedIndex);
      indexOffset = 0;
      }
    // Removes the previous drop-down only on a rebuild; on first paint the panel holds nothing
    // yet.
    if (reinit || insertNew) removeAll();
    // add the component
    add(choice);
    
    validate();

    // set initially disabled 
    String state = getParameter ("state");
    if ((state != null) && (state.equals("disabled"))) {
      isDisabled = true;
      choice.enable(false);
      }
    initStage = false;
    // Flags reset together so one repaint handles both an update and an insert queued before it.
    reinit = false;
    insertNew = false;
    }
  }

// ********************************************************************
// simple getters/setters for Form's attributes defined by the specification
//
protected String getValue() {
  // Before the drop-down exists, the page-set default is reported.
  if (choice == null) return Parameters.getParameter (this, "selected", "");
  else {
    try {
      // "choose one" gives -1 here, so the method returns "" for no selection.
      int selectedIndex = choice.getSelectedIndex()-indexOffset;
      if (selectedIndex >= 0) {
        return (String)value.elementAt (selectedIndex);
        }
      }
    catch (Exception e) {}
    }
  return "";
  }
  
protected String getOption () {
  try {
    int selectedIndex = choice.getSelectedIndex()-indexOffset;
    if (selectedIndex >= 0) {
      return (String) option.elementAt (selectedIndex);
      }
    }
  catch (Exception e) {}
  return "";
  }
  
protected void resetValue() {
  // important to check here if startup (because of indexOffset)
  if (choice == null) return;
  String defaultValue = Parameters.getParameter (this, "selected", "");

  // optimization: don't reset if the OPTION was already selected
  if (defaultValue.equals (getValue())) return;

  for (int i=0; i<value.size(); i++) {
    if (defaultValue.equals((String)value.elementAt(i))) {
      choice.select (i + indexOffset);
      // Hiding and showing again forces the native drop-down to redraw the new selection.
      choice.show(false);
      choice.show(true);
      choice.validate();
      }
    }
  }

protected boolean wasModified() {
  String currentValue  = Parameters.getParameter (this, "selected", "");
  try {
    int selectedIndex = choice.getSelectedIndex()-indexOffset;
    // With nothing selected this reports unmodified even if "selected" named an entry.
    if (selectedIndex >= 0) {
      if (currentValue.equals ((String) value.elementAt (selectedIndex))) return false;
      else return true;
      }
    }
  catch (Exception e) {}
  return false;
  }
    
// ********************************************************************
// ItemListener interface
//
/**
  * redefined method of ItemListener interface, to react on value change
  */
public void itemStateChanged(ItemEvent e) {
  // clear a previously displayed warning if the new value has none
  String currentValue = getValue();
  // Warnings live in "warning_<value>" parameters; a displayed one is cleared only when the new
  // value has none and a "clear_warning" script exists.
  if ( (warningDisplayed) && (getParameter ("warning_" + currentValue) == null) && (getParameter ("clear_warning") != null) ) {
    Parser.eval (myPage, myMagic, myName, getParameter ("clear_warning"));
    warningDisplayed = false;
    }

  // perform the action if defined and different then 'selected' or nothing is selected
  if ( (action != null)  && (action.length() != 0) && (!currentValue.equals(defaultSelected)) && (!currentValue.equals("")) ) {
    Parser.eval (myPage, myMagic, myName, action);
    }

  if ( (actionAlways != null) && (actionAlways.length() != 0) ) {
    Parser.eval (myPage, myMagic, myName, actionAlways);
    }

  if ( (actionValue != null) && (actionValue.length() != 0) ) {
    // The value is inserted between quotes as-is, so a value containing a quote changes the
    // evaluated expression.
    Parser.eval (myPage, myMagic, myName, actionValue + "('" + currentValue + "')");
    }

  // Values beginning with "action_now" name a parameter holding a script to run immediately.
  if ( (currentValue.startsWith ("action_now")) && (getParameter(currentValue) != null) && (getParameter(currentValue).length() != 0) ) {
    Parser.eval (myPage, myMagic, myName, getParameter(currentValue));
    }

  if ( (getParameter ("warning_" + currentValue) != null) && (!currentValue.equals(defaultSelected))) {
    Parser.eval (myPage, myMagic, myName, getParameter ("warning_" + currentValue));
    warningDisplayed = true;
    }

  if ((getParameter("action_" + currentValue) != null)) {
    Parser.eval (myPage, myMagic, myName, getParameter("action_" + currentValue)); 
    }
  if ((getParameter("actionAddValue") != null)) {
    // actionAddValue must itself supply the opening parenthesis and leading arguments; only the
    // value and the closing one are appended.
    Parser.eval (myPage, myMagic, myName, getParameter("actionAddValue") + ",'" + currentValue + "')");
    }

  // ack to the cartoon that it should stop displaying everything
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
  if (msg.equals("resetZ" + form + "_rqst")) {
    resetValue();
    Pack.sendMessage (myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "resetZ" + form + "_ack", null);
    return;
    }
  
  // submitURL command
  if (msg.equals("submitURL" + form + "_rqst")) {
    boolean isEmptyMsg   = ((getParameter ("msg_empty") != null) && (getParameter ("msg_empty").trim().length() > 0));
    boolean isValueEmpty = (getValue() == null ) || (getValue().trim().length() == 0);

    // Cancels the submit once and shows "msg_empty"; needsClearMessage lets the next submit
    // through even if still empty.
    if (!needsClearMessage && isEmptyMsg && isValueEmpty) {
      Pack.sendMessage(myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "submitURL" + form + "_cancel", null);
      boolean jsFiredCartoon = false;
      if ((!Pack.removeFix ("feature0102")) && (getParameter ("js_cartoon") != null) && (!getParameter ("js_cartoon").equals(""))) {
        jsFiredCartoon = setJsCartoon (getParameter ("js_cartoon"), getParameter ("msg_empty"));
        }  
      if (!jsFiredCartoon) Pack.sendMessage (myPage, myMagic, myName, getParameter ("cartoon_page"), myMagic, "cartoon", "resetDisplay", getParameter ("msg_empty"));
      needsClearMessage = true;
      return;
      }
    String result[] = null;
    
    // optionaly submit only changes to the value
    if ( (!Parameters.getParameter(this,"submitDiff", "").equals("true")) || wasModified() ) {
      // optionaly return value too
      if ( (getParameter ("return_value") != null) && (getParameter ("return_value").equals("true")) ) {
        result = new String[4];
        result[2] = ((getParameter ("value_name") == null) ? myName : getParameter("value_name")) + "_value";
        result[3] = getOption();
        }
      else {
        result = new String[2];
        }
      result[0] = ((getParameter ("value_name") == null) ? myName : getParameter("value_name"));
      result[1] = getValue();
      }
    Pack.sendMessage(myPage, myMagic, myName, sourcePage, sourceMagic, sourceMember, "submitURL" + form + "_ack", result);
    return;    
    }
  
  // sleep command
  if (msg.equals("sleep")) {
    if (choice != null) choice.enable (false);
    validate();
    return;
    }
    
  // wakeUp command
  if (msg.equals("wakeUp")) {
    if (!isDisabled) {
      if (choice != null) choice.enable (true);
      setMyJdkCursor (Cursor.getPredefinedCursor (0));
      validate();
      }
    return;
    }
    
  // reset values command
  if (msg.equals ("updateValues")) {
    reinit    = true;
    reinitArg = (Vector) data;
    // No return here, so later checks still run for this message; they do not match it.
    repaint();
    }

  // insert new value
  if (msg.equals ("insertNewValue")) {
    insertNew    = true;
    // insertNewArg needs at least value and label; an empty value skips the insert but still
    // rebuilds the list.
    insertNewArg = (String[]) data;
    repaint();
    }
  if (msg.equals ("insertNewValueVector")) {
    insertNew = true;
    Vector vect = (Vector) data;
    insertNewArg = new String[vect.size()];
    for (int i=0; i<vect.size(); i++) insertNewArg[i] = (String)vect.elementAt(i);
    repaint();
    }
  
  // Commands below this point need the drop-down to exist and are dropped before the first paint.
  if (choice == null) return;
  // setValue  command
  if (msg.equals ("setValue")) {
    String argValue = (String)((Vector) data).elementAt(0);

    if (argValue.equals(getValue())) return;
    // "-1" asks for no selection; it is already satisfied when nothing is selected.
    if ( (argValue.equals("-1")) && (getValue().equals("")) ) return;
    
    // search for the value
    for (int i=0; i<value.size(); i++) {
      if (argValue.equals((String)value.elementAt(i))) {
        choice.select(i + indexOffset);
        choice.show(false);
        choice.show(true);
        choice.validate();
        return;
        }
      }

    // "-1" clears the selection: insert "choose one" if missing and select it
    if ((argValue.equals("-1"))  && (indexOffset==0)) {
      choice.insert(Text.getText().tButton("chooseOne"), 0);
      indexOffset = 1;
      choice.select(0);
      choice.show(false);
      choice.show(true);
      choice.validate();
      return ;
      }
    else if (argValue.equals("-1")) {
      choice.select(0);
      choice.show(false);
      choice.show(true);
      choice.validate();
      return ;
      }     
    }
  
  if (msg.equals ("initRepaint")) {
    initRepaint();
    return;
    }

  }

public boolean isBusy() {
  return false;
  }

}
