package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface {

  static boolean ENCODE = true;
  boolean ANTIALIASING = false;

  /** Fields defined in applet parameters */
  public String param_data;
  public String param_label;
  public String param_label_color;
  public String param_col_arrow;
  public String param_top_label;
  public String param_top_label_pos;
  public String param_label_font;
  public String param_vert_lines_list;
 
  /** In the bar chart the number of bar. */
  public int nb_bars;
  public String style;
  public boolean bottomLabelIsEditable = true;
  public boolean leftLabelIsEditable = false;
  int label_width;
  TextFieldPlotEd txtf_bottom;
  public String label_y_max = "1";
  double label_y_max_int;
  public String label_y_min = "0";
  double label_y_min_int;
  /** The labels' values. In the case of a bar chart, the label is editable. */
  String[] label;

  public boolean frozen;
  protected String myForm;
  protected String myFormDK;
  /** flag indicating if is awake or not */
  boolean isAwake = true;
  public boolean isDisabled = false;
  public double data_step = .25;
  /** flag to tell that a value has changed and to update the data */
  boolean need_repaint_data = false;
  /**index of the current label */
  int current_label_i = -1;
  boolean eraser_mode = false;
  public String title, legend;
  Vector grab_value = new Vector();
  /** The y positions of the answer lines */
  Vector answer_lines = new Vector();
  /** Options of each answer line: dotted, onTop, stop and dottedLine_color */
  Vector answer_lines_option = new Vector();
  Vector answer_lines_label = new Vector();
  /** true when the next y value sets an answer line instead of a grab value */
  boolean answer_line = false;
  public boolean paint_buf1 = false;
  public boolean paint_buf2 = false;
  /**initial_value */
  String initial_value;
  String reset_value;
  String undo_value;
  boolean mouseInside;
  double hand_margin_min;
  double hand_margin_max;
  boolean long_getvalue;
  String dotted, onTop, stop_st;
  String dottedLine_color;
  String temp_string;
  int stop;
  int answer_line_height;
  public int plotedTool;
  String temp_arg;
  private boolean isFullPaint;
  boolean popupCartoonIsVisible;
  

  public String getAnswerFeedback() {
    if(getValue().equals(initial_value)) {
      return (getParameter("msg_nothingDone"));
    }

    if(bottomLabelIsEditable) {
      // Assumes label has at least label_width entries, none null. Any blank label blocks
      // submission as incomplete.
      for(int i=0;i<label_width;i++) {
        if(label[i].equals("")) return (getParameter("msg_incomplete"));
      }
    }

    // Computes the answer for the untouched exercise by loading reset_value, reading it, then
    // restoring the current value. The restore must come before the comparison, because the check
    // is whether the current answer reads the same as that rebuilt initial one.
    if(!Pack.removeFix("fix0233") && getParameter("msg_hasNoContentChanged") != null) {
      // test whether the exercise has no content changed
      String tempo = getValue();
      setValue(reset_value, false);  // rebuild initial line
      String ivalue = getValue(false, true);
      setValue(tempo, false);
      if(getValue(false, true).equals(ivalue)) return (getParameter("msg_hasNoContentChanged"));
    }


    return null;
  }


  public void setFeedbackCartoon(String txt) {
    popupCartoonIsVisible = true;
    if(!Pack.removeFix("fix0233") && Parameters.getParameter(this, "feedbackAs", "cartoon").equalsIgnoreCase("popup")) {
      super.setPopupCartoon(txt);
      paint_buf1 = false;  // repaint on popup paint event
      paint_buf2 = false;  // repaint on popup paint event
      repaint();
    }
    else {
      super.setCartoon(txt);
    }
  }


  public void cleanFeedbackCartoon() {
    if(popupCartoonIsVisible) {
      popupCartoonIsVisible = false;
      super.cleanCartoon();
    }
  }


  public void rcptMessage(String senderPage, String senderMagic, String senderName, String msgName, Object data, Vector ref) {
    if(msgName == null) {
      return;
    }

    // put edited label value
    if(txtf_bottom != null) {
      // Commits the text being edited into its label before any message is handled. This needs
      // current_label_i to be a valid label index whenever txtf_bottom is set.
      label[current_label_i] = filter(txtf_bottom.getText(), ENCODE);
    }

    // manage the don't-know request: popup feedback
    if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g") && myFormDK != null && msgName.equals("submitURL" + myFormDK + "_rqst")) {
      boolean ynb_dontknow_changed = hasContentChanged_();
      if(display_dontknow_IF(ynb_dontknow_changed, !popupCartoonIsVisible && (updateAfterCartoonFrame || Pack.removeFix("feature0131")), senderPage, senderMagic, senderName, myFormDK)) {
        popupCartoonIsVisible = true;
      }
    }

    if(msgName.equals("submitURL" + myForm + "_rqst")) {
      String msg = getAnswerFeedback();
      debugGwen("feedback=" + msg + " popupCartoonIsVisible=" + popupCartoonIsVisible);
      // When feedback exists, the submit is cancelled and the cartoon shown. setFeedbackCartoon
      // sets popupCartoonIsVisible, so the next submit is not stopped here again and goes through.
      if(!popupCartoonIsVisible && msg != null && (updateAfterCartoonFrame || Pack.removeFix("feature0131"))) {
        setFeedbackCartoon(msg);
        Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic, senderName, "submitURL" + myForm + "_cancel", null);
        return;
      }

      txtf_bottom = null;

      String tab[] = null;
      // Long mode sends four name/value pairs (8 slots). Short mode adds the "shortAnswer" pair
      // (10). Key logging adds the "debug_logfile" pair (12), which is why m starts at 8.
      if(long_getvalue) {
        tab = new String[(PanelApplet.doLogKeys ? 10:8)];
      }
      else {
        tab = new String[(PanelApplet.doLogKeys ? 12:10)];
      }

      tab[0] = (getParameter("value_name") != null ? getParameter("value_name"):myName);
      tab[1] = getValue(long_getvalue);
      tab[2] = "data";
      tab[3] = getData();
      tab[4] = "label";
      tab[5] = getLabel();
      tab[6] = "line";
      tab[7] = getAnswerLines();

      int m = 8;
      if(!long_getvalue) {
        tab[m++] = "shortAnswer";
        tab[m++] = "true";
      }
      if(PanelApplet.doLogKeys) {
        tab[m++] = "debug_logfile";
        tab[m] = PanelApplet.panelLogKeys.toString();
        // The key log is sent only if it contains "ERROR"; otherwise an empty string is sent.
        // Either way the buffer and its timer start over.
        if(tab[m].indexOf("ERROR") == -1) {
          tab[m] = "";
        }
        PanelApplet.panelLogKeys = new StringBuffer();
        PanelApplet.timeLogKeys = System.currentTimeMillis();
      }
      debugGwen("getValue=" + tab[1]);
      Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic, senderName, "submitURL" + myForm + "_ack", tab);
      return;
    }

    if(msgName.equals("submitURLhelp_rqst")) {
      txtf_bottom = null;

      String tab[] = null;
      if(long_getvalue) {
        tab = new String[8];
      }
      else {
        tab = new String[10];
      }

      // With no answerHelp parameter, no ack is sent back to the requester.
      if(getParameter("answerHelp") != null && !getParameter("answerHelp").equals("")) {
        tab[0] = getParameter("answerHelp");
        tab[1] = getValue(long_getvalue, true);
        tab[2] = "data";
        tab[3] = getData();
        tab[4] = "label";
        tab[5] = getLabel();
        tab[6] = "line";
        tab[7] = getAnswerLines();
        if(!long_getvalue) {
          tab[8] = "shortAnswer";
          tab[9] = "true";
        }
        Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic, senderName, "submitURLhelp_ack", tab);
      }
      return;
    }

    if(msgName.equals("setYAxis")) {
      // data must be a Double here; any other type throws ClassCastException.
      double y_value = ((Double)data).doubleValue();
      // Values are accepted a little beyond the axis, by a fraction of its span. Example: min 0,
      // max 10, hand_margin_max 0.1 and hand_margin_min 0.2 accept 11 down to -2.
      if(y_value > label_y_max_int + (label_y_max_int - label_y_min_int) * hand_margin_max || y_value < (label_y_min_int - (label_y_max_int - label_y_min_int) * hand_margin_min)) {
        setPopupCartoon(Text.getText().readHashtable("line_out_of_range"));
        // frozen stays true until the timer module sends RemovePopup back.
        frozen = true;
        Vector todo = new Vector(2);
        todo.addElement("RemovePopup");
        todo.addElement("2000");
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", todo);
      }
      else {
        updateAfterCartoonFrame();
        //undo
        undo_value = getValue(true);

        cleanFeedbackCartoon();

        // answer_line is set by tool 2003 or 2005 when the value was requested. Each new answer
        // line gets a matching options table, so answer_lines and answer_lines_option stay
        // index-aligned.
        if(!answer_line) {
          grab_value.addElement((Double)data);
          pd("grab_value.addElement=" + data);

        }
        else {
          answer_lines.addElement((Double)data);
          Hashtable ta = new Hashtable();
          ta.put("dotted", "");
          ta.put("onTop", "");
          ta.put("stop", new Integer(-1));
          ta.put("dottedLine_color", "");
          answer_lines_option.addElement(ta);
        }
      }
      paint_buf1 = false;  // repaint on popup paint event
      paint_buf2 = false;  // repaint on popup paint event
      repaint();
      // tutorial call
      if(Parameters.getParameter(this, "callTutAfterDrawLine", false) && !Parameters.getParameter(this, "tutPP2Name", "").equals("")) {
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "tutPP2Name", ""), "runTutorial", "");
      }
      return;
    }

    if(msgName.equals("RemovePopup")) {
      frozen = false;
      // The popup is cleared only while the mouse is inside; frozen is released regardless.
      if(mouseInside) {
        cleanPopupCartoon();
      }
    }
    else if(msgName.equals("sendEvent")) {
      if(PanelApplet.doLogKeys) {
        // Each event id is logged followed by ';'.
        PanelApplet.panelLogKeys.append(((Integer)data).intValue());
        PanelApplet.panelLogKeys.append(';');
      }

      SendEvent( (Integer)data);
      cleanPopupCartoon();
      return;
    }

    else if(msgName.equals("resetZ" + myForm + "_rqst")) {
      resetValue();

      cleanFeedbackCartoon();

      Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic, senderName, "resetZ" + myForm + "_ack", null);
      return;
    }

    else if(msgName.equals("sleep")) {
      isAwake = false;
      need_repaint_data = true;
      paint_buf1 = false;  // repaint on popup paint event
      paint_buf2 = false;  // repaint on popup paint event
      repaint();
      return;
    }
    else if(msgName.equals("wakeUp")) {
      if(isDisabled) {
        return;
      }
      isAwake = true;
      need_repaint_data = true;
      paint_buf1 = false;  // repaint on popup paint event
      paint_buf2 = false;  // repaint on popup paint event
      repaint();
      return;
    }

    else if(msgName.equals("disableEvents")) {
      // disableDisableEvents="true" makes both enable and disable requests be ignored.
      if(getParameter("disableDisableEvents") == null || !getParameter("disableDisableEvents").equals("true")) {
        enableEvents = false;
      }
      return;
    }
    else if(msgName.equals("enableEvents")) {
      if(getParameter("disableDisableEvents") == null || !getParameter("disableDisableEvents").equals("true")) {
        enableEvents = true;
      }
      return;
    }

    else if (msgName.equals("insertAnswer")) {

      //undo
      undo_value = getValue(true);

        cleanFeedbackCartoon();

        // only the first value of the data vector is used
        setValue( (String) ( (Vector) data).elementAt(0));
        paint_buf1 = false;  // repaint on popup paint event
        paint_buf2 = false;  // repaint on popup paint event
        repaint();
        return;
    }

    if(msgName.equals("initRepaint")) {
      initRepaint();
      return;
    }

  }

  public void SendEvent(int eventId) {
      switch(eventId) {
        case -1:
          // no tool selected
          plotedTool = -1;
          break;
        case 2001:
          addBar();
          break;
        case 2002:
          subBar();
          break;
        // Both 2003 and 2005 ask the ansed_name component for a y value, which arrives later as a
        // setYAxis message. The flag set here decides where that value is stored.
        case 2003:
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("ansed_name"), "askYAxis", null);
          answer_line = false;
          break;
        case 2004:
          eraser_mode = true;
          break;
        case 2005:
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter("ansed_name"), "askYAxis", null);
          answer_line = true;
          break;
        case 2006:
          plotedTool = 2006;
          break;
        case 2007:
          plotedTool = 2007;
          break;
        case 3002:
          resetValue();
          paint_buf1 = false;
          paint_buf2 = false;
          repaint();
          break;
        case 3003:
          undo();
          cleanFeedbackCartoon();
          paint_buf1 = false;  // repaint on popup paint event
          paint_buf2 = false;  // repaint on popup paint event
          repaint();
          break;
        default:
          break;
      }
  }


  public boolean isBusy() {
  return false;
  }


  public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
    // With antialiasing on, lines are drawn only during a full paint.
    if (ANTIALIASING && !isFullPaint) return;
    if (isAwake) {
      g.setColor(Color.black);
    }
    else {
      g.setColor(Color.gray);
    }
    g.drawLine(x1, y1, x2, y2);
  }

  /**
   * Draws a 6x6 square and paints its four corner pixels in the background colour so it looks
   * round. The graphics colour is left set to the background.
   */
  public void drawMyCircle(Graphics g, int x, int y) {
    g.fillRect(x, y, 6, 6);
    g.setColor(getBackground());
    g.drawLine(x, y + 5, x, y + 5);
    g.drawLine(x + 5, y + 5, x + 5, y + 5);
    g.drawLine(x, y, x, y);
    g.drawLine(x + 5, y, x + 5, y);
  }

  /**
   * An empty value gives 2 bars. A fraction is truncated, e.g. "3.7" gives 3.
   */
  public void set_nb_bars(String _nb_bars) {
    if (_nb_bars.equals(""))
    	nb_bars=2;
    else
        nb_bars = (new Double(_nb_bars)).intValue();
  }

  public void set_data(String _data) {
    if (_data.equals("")) param_data = "";
    else param_data = _data;
  }

  public void set_label(String _label) {
    // An empty label list is stored as ";" rather than an empty string.
    if (_label.equals("")) param_label = ";";
    else param_label = _label;
  }

  public void set_y_grab(String _coord) {
    if (!_coord.equals("")) grab_value.addElement(new Double(_coord));
  }

  /**
   * The value is either a single y value (bare, or as "y=value"), or several ';'-separated
   * key=value pairs, e.g. "y=3;dotted;stop=2". A key with no '=' means "true".
   */
  public void set_answer_lines(String _param_answer_lines) {
    StringTokenizer st1 = new StringTokenizer(_param_answer_lines,";");
    int nbl = st1.countTokens();//nbl= number of parameters

    // The shared option fields are reset here, so options from an earlier answer line do not carry
    // over.
    Hashtable ta = new Hashtable();
    dotted = "";
    onTop = "";
    stop_st = "0";
    dottedLine_color = "";
    stop = 0;
    answer_line_height = 0;
    temp_string = "";
    temp_arg = "";
    if (!_param_answer_lines.equals("")) {
      if (nbl==1) {
        StringTokenizer st2 = new StringTokenizer(_param_answer_lines,"=");
        if (st2.countTokens()==2) {
          st2.nextToken();
          _param_answer_lines = st2.nextToken();
        }
        answer_lines.addElement(new Double(_param_answer_lines) );
        ta.put("dotted", "");
        ta.put("onTop", "");
        // A single-token line gets stop -1, while the multi-token form defaults stop to "0".
        ta.put("stop", new Integer(-1));
        ta.put("dottedLine_color", "");
        answer_lines_option.addElement(ta);
      }
      else {
        while (st1.hasMoreTokens()) {
          temp_string = st1.nextToken();
          StringTokenizer st2 = new StringTokenizer(temp_string,"=");

          if (st2.countTokens()==1) {
            temp_arg = "true";
            temp_string = st2.nextToken().trim();
          }
          else {
            temp_string = st2.nextToken().trim();
            temp_arg = st2.nextToken().trim();
          }
          if (temp_string.equals("y")) {
            set_answer_lines_height(temp_arg);
            }
          else if (temp_string.equals("dotted")) {
            set_answer_lines_dotted(temp_arg);
          }
          else if (temp_string.equals("onTop")) {
            set_answer_lines_onTop(temp_arg);
          }
          else if (temp_string.equals("stop")) {
            set_answer_lines_stop(temp_arg);
          }
          else if (temp_string.equals("color")) {
            set_answer_lines_color(temp_arg);
          }
        }
        ta.put("dotted", dotted);
        ta.put("onTop", onTop);
        // stop must parse as an integer, or NumberFormatException is thrown.
        ta.put("stop", new Integer(stop_st));
        ta.put("dottedLine_color", dottedLine_color);
        answer_lines_option.addElement(ta);
      }
    }
  }


    public void set_answer_lines_height(String _param_answer_line_height) {
    if (!_param_answer_line_height.equals("")) {
      answer_lines.addElement(new Double(_param_answer_line_height));

    }
  }


  public void set_answer_lines_dotted(String _param_dashed) {
    // Only the exact text "true" sets the option; any other value leaves the current one.
    if (_param_dashed.equals("true")) {
      dotted = "dotted";
    }
  }

   public void set_answer_lines_onTop(String _param_onTop) {
    if (_param_onTop.equals("true")) {
      onTop = "onTop";
    }
  }

  public void set_answer_lines_stop(String _param_stop) {
    if (_param_stop.equals("")) stop_st = "0";
    else stop_st = _param_stop;
  }

  public void set_answer_lines_color(String _param_dottedLine_color) {
    if (!_param_dottedLine_color.equals("")) dottedLine_color = _param_dottedLine_color;
  }

  public void set_label_font(String _param_label_font) {
    if (_param_label_font.equals("")) param_label_font = "";
    else param_label_font = _param_label_font;
  }
  public void set_vert_lines_list(String _param_vl_list) {
    if (_param_vl_list.equals("")) param_vert_lines_list = "";
    else param_vert_lines_list = _param_vl_list;
  }
  public void set_label_color(String _param) {
    if (_param.equals("")) param_label_color = ";";
    else param_label_color = _param;
  }

  public void set_col_arrow(String _param) {
    if (_param.equals("")) param_col_arrow = ";";
    else param_col_arrow = _param;
  }

  public void set_top_label(String _top_label) {
    if (_top_label.equals("")) param_top_label = ";";
    else param_top_label = _top_label;
  }

  public void set_top_label_pos(String _top_label_pos) {
    if (_top_label_pos.equals("")) param_top_label_pos = ";";
    else param_top_label_pos = _top_label_pos;
  }
  public void set_answer_lines_label(String _param_answer_lines_label) {
    if (!_param_answer_lines_label.equals("")) answer_lines_label.addElement(_param_answer_lines_label);
  }

  public void set_label_y_max(String _label_y_max) {
    if (_label_y_max.equals("")) label_y_max = "1";
    else label_y_max = _label_y_max;
  }

  public void set_label_y_min(String _label_y_min) {
    if (_label_y_min.equals("")) label_y_min = "0";
    else label_y_min = _label_y_min;
  }

/**title of the graph (displayed at the top)*/
  public void set_title(String _param_title) {
    // An empty title is stored as null, not as an empty string.
    if(_param_title.equals("")) title = null;
    else title = _param_title;
   }
  /** a message displayed at the bottom */
    public void set_legend(String _param_legend) {
    if (_param_legend.equals("")) legend = null;
    else legend = _param_legend;
  }

        public void set_bottomLabelIsEditable(String _bottomLabelIsEditable) {
          // An empty value gives false even though the field starts as true. Boolean parsing turns
          // anything other than "true" (any case) into false.
          if (_bottomLabelIsEditable.equals("")) bottomLabelIsEditable = false;
          else bottomLabelIsEditable = (new Boolean(_bottomLabelIsEditable)).booleanValue();
        }

        public void set_leftLabelIsEditable(String _leftLabelIsEditable) {
          if (_leftLabelIsEditable.equals("")) leftLabelIsEditable = false;
          else leftLabelIsEditable = (new Boolean(_leftLabelIsEditable)).booleanValue();
        }


  public void set_style(String _style) {
        if (_style.equals("")) {
          style = "bars";
        } else {
          style=_style;
                                                                            }
        // Both "polygon" and "polyline" are stored as "polygone".
        if (style.equals("polygon"))
                style="polygone";
        if (style.equals("polyline")) {
                style="polygone";
                pd("The style polyline is deprecated. Use polygon instead.");
                                                                         }
        if (!Pack.removeFix("feature0106"))
          if(style.equals("reaction")) style="reaction";
  }

     public void set_data_step(String _param) {
    if (_param.equals("")) {
            // An empty value gives 0.1, not the field's initial .25.
            data_step = (double) 0.1;
    }
    else {
               // a step may be given as a fraction "numerator/denominator"
               int j = _param.indexOf('/');
               if(j == -1) {
                 data_step = (new Double(_param)).doubleValue();
               }
               else {
                 // "1/4" gives 0.25. Division is done in double, so a zero denominator yields
                 // Infinity rather than an exception.
                 data_step =  ( (new Double(_param.substring(0, j))).doubleValue() / (new Double(_param.substring(j + 1, _param.length()))).doubleValue() );
               }
    }
  }


	}
