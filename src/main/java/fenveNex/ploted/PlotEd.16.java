package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaHTMLText;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** This class creates a interface to visualize and modify bar plots. */

public class PlotEd extends PanelApplet implements
 Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface
{
String reset_value_parsed;

int col_arrow_width;
TextFieldPlotEd txtf_bottom;
String[] col_arrow;
MediaHTMLText[] top_label;

// It is possible to specify the offsets of the top labels as "x,y".
// 0 if not specified.
String[] top_label_pos;

public boolean[] readOnly;
public boolean inPaint;
boolean mouseInside, cursor_was_crosshair, cursor_was_text, cursor_was_default,
        connect_all, big_labels, sublistmode;
int min_nb_bars;
boolean long_getvalue;
String dotted, onTop, stop_st, dottedLine_color, temp_string, temp_arg;

boolean x_axis_repaint_only;
public boolean x_axis_on_top;
public int barEnlight;
public boolean no_y_axes, draw_x_arrow_left;

public boolean X_in_bar;
public Color X_in_bar_color;
public int X_in_bar_thickness;
public String X_in_bar_margin;
public int X_in_bar_leftSp,X_in_bar_rightSp,X_in_bar_topSp,
            X_in_bar_downSp;
public boolean X_in_bar_shape_fixed;
public boolean zero_display_bar_value, display_bar_border;
public Color disableNotAwakeColor;
Hashtable X_in_bar_ypos_hash;

public boolean pressBarValueInc;
public int onBarValuei, onBarLastXi, onBarLastXThickInc, onBarValueSizeInc,
           prev_onBarValuei, prev_onBarLastXi, pressBarValuei, pressBarLastXi;
public Color onBarValueColor;
public int onBarValueActive;
public int onBarLastXiPending, onBarValueiPending;
public int plotedTool;
public double bar_group_bracket_ratio;
public int box_legend_size;
public int circle_data_thickness;

protected boolean multiUndo;
protected int multiUndoMaxStep;
protected Vector undoDataV;
protected String multiUndoName, multiUndoPage;
public String commaAs, decimalAs;
protected String myForm,myFormDK;
protected int onBoxBiggerPixel, forceRepaintCount, maxForceRepaintCount;

boolean isJavaAntiAliasing=false;
public boolean isInitPaint=true;
private boolean isFullPaint=false;

double old_data_i;
boolean popupCartoonIsVisible;

/**
 * draws the label above each bar
 *
 */
public void paint_top_label(Graphics g){
  // Each label sits 3 pixels above its bar top, or 28 when the bar has a non-blank arrow text, so
  // that the label stays clear of the arrow.
  for (int i=0; i<col_arrow_width; i++) {
    int[] barTopPosition=getBarTopPosition(i);
    int top_label_neg=3;
    if (col_arrow[i]!=null && !col_arrow[i].trim().equals("")) top_label_neg += 25;
    int left=0, up=0;
    // The offset is read as "x,y". A null entry gives offsets of 0. A lone "x" keeps that x and
    // leaves y at 0. For example, "5,-10" moves the label 5 pixels right and 10 pixels up.
    try{
      StringTokenizer strt_top_label= new StringTokenizer
      (top_label_pos[i],",");
      if (strt_top_label.hasMoreTokens()){
        left= new Integer(strt_top_label.nextToken()).intValue();
        up= new Integer(strt_top_label.nextToken()).intValue();
      }
    } catch (Exception e){};
    draw_top_label(g,barTopPosition[0]+left, barTopPosition[1]-top_label_neg+up, i);
  }
}

public void draw_top_label(Graphics g, int xx, int yy, int num){
    // The label is validated before its size is read, so the width and height match this Graphics.
    top_label[num].validate(g);
    // The label is centred on xx, and its bottom edge rests on yy.
    int left=xx-(top_label[num].getWidth()/2), up=yy-top_label[num].getHeight();
    top_label[num].drawAt(g,left,up,false);
}

public String decimalCommaConvert (String input){
 if (Pack.removeFix("feature0198") || Pack.removeFix("feature0198f"))
  return input;
 if (commaAs.equals(",") && decimalAs.equals(".")) return input;
  // returns the input string, but with the , and . exchanged (if they were)
 if (!isNumber(input)) return input;
 String result =input;
 if (!commaAs.equals(",") || !decimalAs.equals(".")){
   for (int i=0; i<result.length(); i++){
     if (result.charAt(i)==','&& !commaAs.equals(",")) {
       // A comma is swapped only when digits stand on both sides of it and it is not one of the
       // last two characters.
       if (i>0 && i<result.length()-2 && isInteger(result.substring(i-1,i)) && isInteger(result.substring(i+1,i+2)))
         result = result.substring(0,i)+commaAs+result.substring(i+1);
     } else if (result.charAt(i)=='.' && !decimalAs.equals(".") &&
       (i>0 && isInteger(result.substring(i-1,i)) || i<result.length()-2 && isInteger(result.substring(i+1,i+2)))){
         // A point is swapped when a digit stands before it, or a digit follows it with at least
         // two characters after it. For example, with decimalAs "," the input "3.5" becomes "3,5".
         result = (i==0?"":result.substring(0,i))+decimalAs+(i+1==result.length()?"":result.substring(i+1));
     }
   }
  }
 return result;
}

protected boolean isNumber(String toTest){
  try {
    Double.valueOf(toTest);
  } catch (NumberFormatException ne) {
    return false;
  }
  return true;
}

protected boolean isInteger(String toTest){
  try {
    Integer.parseInt(toTest);
  } catch (NumberFormatException ne) {
    return false;
  }
  return true;
}

public boolean hasContentChanged_() {
   // With no reset value recorded, the content is never reported as changed.
   if (reset_value_parsed!=null && !reset_value_parsed.equals(getValue(false,true))) return true;
   return false;
}

public String getEditorName(String siteName){
  // The answer, help and don't-know submit sites are all served by this editor. Any other site
  // returns null.
  if (siteName.equals("submitURL"+myForm) || siteName.equals("submitURLhelp") ||
      (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g") && myFormDK!=null && siteName.equals("submitURL"+myFormDK))) {
    return myName;
  } else {
    return null;
  }
}

//**********************************************************************
// returns this task parsed in the custom format that I've designed
//**********************************************************************
public String getStudentAnswer(String siteName){
  String[] returnMe;
  if (siteName.equals("submitURL"+myForm)){
    String cancelfeedback = getAnswerFeedback();

    // While feedback is pending, the first submission only opens the feedback popup and sends a
    // cancel request. Setting the flag lets the next call send the real answer.
    if (!popupCartoonIsVisible && cancelfeedback != null && (updateAfterCartoonFrame ||
        Pack.removeFix("feature0131"))) {
      popupCartoonIsVisible = true;
      return "cancel feedback=" + cancelfeedback;
    } else {
    txtf_bottom=null;
    // The base layout is the name/value pair plus the data, label and line pairs, which makes 8
    // slots. The short answer format adds a "shortAnswer" pair, and key logging adds one more
    // pair.
    if (long_getvalue) returnMe = new String[8+(doLogKeys?2:0)];
    else returnMe = new String[10+(doLogKeys?2:0)];
    returnMe[0]=getParameter("value_name")==null ? myName : getParameter("value_name");
    returnMe[1]=getValue(long_getvalue);
    returnMe[2]="data";
    returnMe[3]=getData();
    returnMe[4]="label";
    returnMe[5]=getLabel();
    returnMe[6]="line";
    returnMe[7]=getAnswerLines();
    int i= 0;
    if (!long_getvalue) {
      returnMe[8]="shortAnswer";
      returnMe[9]="true";
      // When the short answer pair is present, the debug pair moves two slots further on.
      i=2;
    }
    if (doLogKeys){
      returnMe[8+i]="debug_logfile";
      returnMe[9+i]=panelLogKeys.toString();
      // The log is sent only if it contains "ERROR". The buffer and its timer are reset after
      // every submission either way.
      if (returnMe[9+i].indexOf("ERROR")==-1) returnMe[9+i]="";
      panelLogKeys= new StringBuffer();
      timeLogKeys= System.currentTimeMillis();
    }
    debugGwen("getValue="+returnMe[1]);
    String totalString= "";
    // Pairs with a null or empty name are skipped. A pair whose name is set but whose value is
    // empty is still sent. The result always ends with "&" unless every pair was skipped.
    for (int c=0; c<returnMe.length-1; c+=2) {
      if (returnMe[c]!=null && !returnMe[c].equals(""))
        totalString+=URLEncoder.encode(returnMe[c]==null ? "" : returnMe[c])+"="+
                     URLEncoder.encode(returnMe[c+1]==null ? "" : returnMe[c+1])+"&";
    }
    return totalString;
    }
  } else if (siteName.equals("submitURLhelp")){
    txtf_bottom=null;
    if (long_getvalue) returnMe = new String[8];
    else returnMe = new String[10];
    // Without an "answerHelp" parameter, the help site gets nothing.
    if (getParameter("answerHelp")==null || getParameter("answerHelp")=="") return null;
    returnMe[0]=getParameter("answerHelp");
    returnMe[1]=getValue(long_getvalue, true);
    returnMe[2]="data";
    returnMe[3]=getData();
    returnMe[4]="label";
    returnMe[5]=getLabel();
    returnMe[6]="line";
    returnMe[7]=getAnswerLines();
    if (!long_getvalue){
      returnMe[8]="shortAnswer";
      returnMe[9]="true";
    }
    String totalString= "";
    for (int c=0; c<returnMe.length-1; c+=2) {
      if (returnMe[c]!=null && !returnMe[c].equals(""))
        totalString+=URLEncoder.encode(returnMe[c]==null ? "" : returnMe[c])+"="+
                     URLEncoder.encode(returnMe[c+1]==null ? "" : returnMe[c+1])+"&";
    }
    return totalString;
  } else if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g") &&
   (myFormDK!=null && siteName.equals("submitURL"+myFormDK))){
    // don't know button
    String dontKnow = display_dontknow_IF_JavaJS(hasContentChanged_(),
      !popupCartoonIsVisible && (updateAfterCartoonFrame || Pack.removeFix("feature0131")));
    if (dontKnow != "doneDK=true") popupCartoonIsVisible = true;
    return dontKnow;
  } else return null;
}

public PlotEd(){
  // Only the listed indices of these 16 flags start as read-only.
  boolean[] readOnlyInit = new boolean[16];
  readOnlyInit[1] = true;
  readOnlyInit[3] = true;
  readOnlyInit[5] = true;
  readOnlyInit[7] = true;
  readOnlyInit[8] = true;
  readOnlyInit[10] = true;
  readOnlyInit[13] = true;
  readOnlyInit[15] = true;
  readOnly = readOnlyInit;
  inPaint = false;
  mouseInside = false;
  cursor_was_crosshair = false;
  cursor_was_text = false;
  cursor_was_default = false;
  connect_all = false;
  big_labels = false;
  sublistmode = false;
  min_nb_bars = 2;
  long_getvalue = true;
  dotted = "";
  onTop = "";
  stop_st = "0";
  dottedLine_color = "";
  temp_string = "";
  temp_arg = "";
  x_axis_repaint_only = false;
  x_axis_on_top = true;
  barEnlight = 999;
  no_y_axes = false;
  draw_x_arrow_left = false;
  X_in_bar = false;
  X_in_bar_color = Color.black;
  X_in_bar_thickness = 3;
  X_in_bar_margin = "";
  X_in_bar_leftSp = 2;
  X_in_bar_rightSp = 2;
  X_in_bar_topSp = 4;
  X_in_bar_downSp = 4;
  X_in_bar_shape_fixed = true;
  zero_display_bar_value = true;
  display_bar_border = true;
  disableNotAwakeColor = Color.white;
  X_in_bar_ypos_hash = new Hashtable();
  pressBarValueInc = false;
  // An index of -1 here means no bar or position is selected yet.
  onBarValuei = -1;
  onBarLastXi = -1;
  onBarLastXThickInc = 3;
  onBarValueSizeInc = 3;
  prev_onBarValuei = -1;
  prev_onBarLastXi = -1;
  pressBarValuei = -1;
  pressBarLastXi = -1;
  onBarValueColor = Color.orange;
  onBarValueActive = 2;
  onBarLastXiPending = -1;
  onBarValueiPending = -1;
  plotedTool = -1;
  bar_group_bracket_ratio = 0.3;
  box_legend_size = 20;
  circle_data_thickness = 4;
  multiUndo = false;
  multiUndoMaxStep = 40;
  undoDataV = new Vector();
  multiUndoName = "undoObjectManager";
  multiUndoPage = "net";
  commaAs = ",";
  decimalAs = ".";
  onBoxBiggerPixel = 2;
  forceRepaintCount = 1;
  maxForceRepaintCount = 3;
  old_data_i = -1.0;
  popupCartoonIsVisible = false;
}
}
