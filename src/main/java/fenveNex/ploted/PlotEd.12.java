package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface {

    public String style;
    boolean first_paint=true;
    boolean numeric_labels=true, return_num_labels=false;
    public int nb_bars;
    double[] data;
    int data_width, label_width;
    public String spaceChar;
    String[] label;
    public int reaction_number=2;
    boolean[] param_is_in_recall;
    Vector grab_value=new Vector();
    Vector answer_lines=new Vector(), answer_lines_label=new Vector();
    String reset_value, undo_value;
    protected boolean multiUndo;

    // Output

    public void getOneValue(StringBuffer s, String name, int value) {
        s.append(name);
        s.append("=");
        s.append(String.valueOf(value));
        s.append(";\n");
    }

    public void getOneValue(StringBuffer s, String name, double value) {
        s.append(name);
        s.append("=");
        s.append(String.valueOf(value));
        s.append(";\n");
    }

    public void getOneValue(StringBuffer s, String name, Color c) {
        if (c!=null) {
            s.append(name);
            s.append("=`#");
            s.append(Parameters.intToHex(c.getRed()));
            s.append(Parameters.intToHex(c.getGreen()));
            s.append(Parameters.intToHex(c.getBlue()));
            s.append("`;\n");
        }
    }

    /**
     * Builds the answer string. For the "reaction" style it is five codes, each followed by ";",
     * e.g. "1;1;0;1;0;". Otherwise it is the first data_width values joined by ";" with no
     * trailing separator.
     */
    public String getData() {
        String datad;
        // Bars 0..2 hold the first reaction (start, peak, end). Bars 4..6 hold the second one,
        // read only when reaction_number>1, so data needs at least 7 entries in that case.
        if (style.equals("reaction")) {
            String a="1";
            // a is "1" unless there are two reactions whose starting levels differ.
            if (reaction_number>1 && data[0]!=data[4]) a="0";
            boolean all=true;
            for (int i=0; i<nb_bars && all; i++) {
                if (data[i]!=0) all=false;
            }

            // All bars at zero overrides the previous result with "3".
            if (all) a="3";

            String b;
            if (reaction_number==1) {
                // b gives the direction from start to end: "1" up, "2" down, "5" flat. With two
                // reactions, "3" and "4" mark opposite directions, and any mix involving a flat
                // one falls to "5".
                if(data[2]>data[0]) b="1";
                else if (data[2]<data[0]) b="2";
                else b="5";
            }
            else {
                if (data[2]>data[0] && data[6]>data[4]) b="1";
                else if (data[2]<data[0] && data[6]<data[4]) b="2";
                else if (data[2]>data[0] && data[6]<data[4]) b="3";
                else if (data[2]<data[0] && data[6]>data[4]) b="4";
                else b="5";
            }

            String c="0";
            if (reaction_number>1) {
                // c compares the end levels of the two reactions and stays "0" when they are equal
                // or there is only one reaction.
                if (data[2]>data[6]) c="1";
                else if (data[2]<data[6]) c="2";
            }
            
            String d="0";
            // d is "1" only when every peak bar is strictly above both of its neighbours.
            if ((reaction_number==1 && data[1]>data[0] && data[1]>data[2]) || 
                (reaction_number>1 && data[1]>data[0] && data[1]>data[2] && data[5]>data[4] && data[5]>data[6])) d="1";

            String e="0";
            if (reaction_number>1) {
                // e compares the two peaks, in the same way as c.
                if (data[1]>data[5]) e="1";
                else if (data[1]<data[5]) e="2";
            }

            datad=new StringBuffer(String.valueOf(a)).append(";").append(b).append(";").append(c).append(";").append(d).append(";").append(e).append(";").toString();
        }
        else {
            datad="";
            for (int i=0; i<data_width; ) {
                // Doubles are appended with their Java text form, so the value 2 becomes "2.0" and
                // data {1, 2.5} gives "1.0;2.5".
                datad=new StringBuffer(String.valueOf(datad)).append(data[i++]).toString();
                if (i<data_width) datad=new StringBuffer(String.valueOf(datad)).append(";").toString();
            }
        }

        return datad;
    }

    /**
     * Returns the labels joined by ";". Backslashes and backticks are escaped, and each space is
     * replaced by spaceChar so the result stays a single token.
     */
    public String getLabel() {
        String labeld="";
        int s_length=spaceChar.length();
        char[] dest=new char[s_length];
        spaceChar.getChars(0, s_length, dest, 0);
        for (int i=0; i<label_width; i++) {
            String s=label[i];
            if (s.indexOf('\\')!=-1 || s.indexOf('`')!=-1 || s.indexOf(' ')!=-1) {
                // Each character expands to at most max(spaceChar length, 2) characters: a space
                // becomes spaceChar, and an escaped character becomes two. The extra slot holds
                // the 0 written below, which is not part of the returned string.
                char[] tmp=new char[(s.length()*(s_length>2 ? s_length : 2))+1];
                int j=0;
                for (int k=0; k<s.length(); k++) {
                    if (s.charAt(k)=='\\' || s.charAt(k)=='`') tmp[j++]='\\';
                    if (s.charAt(k)==' ') { for (int l=0; l<s_length; l++) tmp[j++]=dest[l]; }
                    else tmp[j++]=s.charAt(k);
                }
                tmp[j]=0;
                s=new String(tmp, 0, j);
            }
            // Numeric labels are written raw only when return_num_labels is also set. Otherwise
            // each label is wrapped as \text;[label].
            if (numeric_labels && return_num_labels) {
                labeld=new StringBuffer(String.valueOf(labeld)).append(s).append(";").toString();
            }
            else
                labeld=new StringBuffer(String.valueOf(labeld)).append("\\text;[").append(s).append("];").toString();
        }
        // Removes the ";" that follows the last label.
        return labeld.substring(0,labeld.length()-1);
    }

    public String getAnswerLines() {
        String ald="";
        for (int i=0; i<answer_lines.size(); i++) {
            ald=new StringBuffer(String.valueOf(ald)).append(answer_lines.elementAt(i)).toString();
            if (i<answer_lines.size()-1) ald=new StringBuffer(String.valueOf(ald)).append(";").toString();
        }
        return ald;
    }

    public void resetValue() {
        // Saves the state before resetting so that undo can restore it.
        undo_value=getValue(true);
        SaveMultiUndo();
        setValue(reset_value);
    }

    public void undo() {
        if (multiUndo) { MultiUndo(); return; }
        // Single-level undo swaps the current state with the saved one, so a second undo restores
        // the state the first one replaced.
        String tmp=getValue(true);
        setValue(undo_value);
        undo_value=tmp;
    }

    public void setValue(String s) {
        setValue(s, true);
    }

    /**
     * Parses "name=value;" entries. A value is a number or a `quoted` string. Recalled entries
     * override applet parameters, and the view repaints only when paint is true.
     */
    public void setValue(String s, boolean paint) {
        StreamTokenizer st=new StreamTokenizer
            (new BufferedReader(new StringReader(s)));
        // After resetSyntax every character is ordinary, so ";" comes back as a single-character
        // token unless it is configured below.
        st.resetSyntax();
        // parseNumbers also makes digits, '.' and '-' continue a word, so names such as color_1
        // stay one token.
        st.parseNumbers();
        st.whitespaceChars(' ',' ');
        st.whitespaceChars('\t','\t');
        st.whitespaceChars('\n','\n');
        st.whitespaceChars('\r','\r');
        // Backtick-quoted strings are how getOneValue writes colours, e.g. `#FF0000`.
        st.quoteChar('`');
        st.wordChars((int)('a'),(int)('z'));
        st.wordChars((int)('A'),(int)('Z'));
        st.wordChars((int)('_'),(int)('_'));
        st.eolIsSignificant(false);
        st.ordinaryChar('=');
        st.ordinaryChar('\\');

        boolean end=false;
        Vector read=new Vector();
        Vector read_value=new Vector();
        // Cleared before parsing so entries from an earlier call are not kept.
        grab_value.removeAllElements();
        answer_lines.removeAllElements();
        answer_lines_label.removeAllElements();
		try {
            while (st.nextToken()!=StreamTokenizer.TT_EOF && !end) {
                if (st.ttype!=StreamTokenizer.TT_WORD) {
                    pd("parse error at line "+st.lineno()); break;
                }
                else {
                    read.addElement(st.sval);
                    // After the value, nextToken is called once more to skip the token that ends
                    // the entry, usually ";". Without that separator the next name would be
                    // consumed here and lost.
                    st.nextToken();
                    if (st.ttype!=(int)('=')) {
                        pd("parse error at line "+st.lineno()+",after "+read.lastElement()+" = expected"); continue;
                    }
                    else {
                        st.nextToken();
                        if (st.ttype==StreamTokenizer.TT_NUMBER) {
                            // Numbers are kept as Double, so "nb_bars=3;" reaches its setter as
                            // "3.0".
                            read_value.addElement(new Double(st.nval));
                            st.nextToken();                            
                        }
                        else if (st.ttype==(int)('`')) {
                            read_value.addElement(st.sval);
                            st.nextToken();
                        }
                        else {
                            pd("parse error at line "+st.lineno()+"after "+st.sval);
                        }
                    }
                }
            }

            String v;
            // Setters run in the order of params, not in the order of the input string.
            // param_is_in_recall records which values came from the string.
            param_is_in_recall=new boolean[params.length];
            for (int i=0; i<params.length; i++) {
                if (read.contains(params[i])) {
                    // Only the first matching entry is taken and then removed. A repeated name
                    // stays in read for the loop below.
                    int index=read.indexOf(params[i]);
                    v=read_value.elementAt(index).toString();
                    read.removeElementAt(index);
                    read_value.removeElementAt(index);
                    param_is_in_recall[i]=true;
                }
                else {
                    // A name missing from the string falls back to the applet parameter.
                    v=Parameters.getParameter(this, params[i]);
                    param_is_in_recall[i]=false;
                }

                if (params[i].equals("console")) set_console(v);
                else if (params[i].equals("nb_bars")) set_nb_bars(v);
                else if (params[i].equals("data")) set_data(v);
                else if (params[i].equals("label")) set_label(v);
                else if (params[i].equals("label_value")) set_label_value(v);
                else if (params[i].equals("label_value_min")) set_label_value_min(v);
                else if (params[i].equals("label_value_max")) set_label_value_max(v);
                else if (params[i].equals("label_value_step")) set_label_value_step(v);
                else if (params[i].equals("y_grab")) set_y_grab(v);
                else if (params[i].equals("label_y_max")) set_label_y_max(v);
                else if (params[i].equals("label_y_min")) set_label_y_min(v);
                else if (params[i].equals("title")) set_title(v);
                else if (params[i].equals("legend")) set_legend(v);
                else if (params[i].equals("bottomLabelIsEditable")) set_bottomLabelIsEditable(v);
                else if (params[i].equals("leftLabelIsEditable")) set_leftLabelIsEditable(v);
                else if (params[i].equals("style")) set_style(v);
                else if (params[i].equals("data_step")) set_data_step(v);
                else if (params[i].equals("av_nb_axis_y_step")) set_av_nb_axis_y_step(v);
                else if (params[i].equals("nb_line_y_step")) set_nb_line_y_step(v);
                else if (params[i].equals("sep")) set_sep(v);
                else if (params[i].equals("hand_zoom")) set_hand_zoom(v);
                else if (params[i].equals("title_sep")) set_title_sep(v);
                else if (params[i].equals("legend_sep")) set_legend_sep(v);
                else if (params[i].equals("label_sep")) set_label_sep(v);
                else if (params[i].equals("txtf_bottom_max_length")) set_txtf_bottom_max_length(v);
                else if (params[i].equals("margin_left")) set_margin_left(v);
                else if (params[i].equals("margin_right")) set_margin_right(v);
                else if (params[i].equals("margin_top")) set_margin_top(v);
                else if (params[i].equals("margin_bottom")) set_margin_bottom(v);
                else if (params[i].equals("paint_dash")) set_paint_dash(v);
                else if (params[i].equals("label_pos")) set_label_pos(v);
                else if (params[i].equals("label_y")) set_label_y(v);
                else if (params[i].equals("label_y_on_top")) set_label_y_on_top(v);
                else if (params[i].equals("label_y_list")) set_label_y_list(v);
                else if (params[i].equals("label_bar_list")) set_label_bar_list(v);
                else if (params[i].equals("spaceChar")) set_spaceChar(v);
                else if (params[i].equals("draw_long_tics")) set_draw_long_tics(v);
                else if (params[i].equals("long_tics_color")) set_long_tics_color(v);
                else if (params[i].equals("draw_long_light_tics")) set_draw_long_light_tics(v);
                else if (params[i].equals("long_light_tics_color")) set_long_light_tics_color(v);
                else if (params[i].equals("display_bar_value")) set_display_bar_value(v);
                else if (params[i].equals("nb_bar_value_decimals")) set_nb_bar_value_decimals(v);
                else if (params[i].equals("axis_in_the_middle")) set_axis_in_the_middle(v);
                else if (params[i].equals("bar_width")) set_bar_width(v);
                else if (params[i].equals("draw_y_axis")) set_draw_y_axis(v);
                else if (params[i].equals("bars_color")) set_bars_color(v);
                else if (params[i].equals("X_in_bar_sep_color")) set_X_in_bar_sep_color(v);
                else if (params[i].equals("bar_group")) set_bar_group(v);
                else if (params[i].equals("bar_group_top_label")) set_bar_group_top_label(v);
                else if (params[i].equals("bar_group_num")) set_bar_group_num(v);
                else if (params[i].equals("bar_group_bracket_ratio")) set_bar_group_bracket_ratio(v);
                else if (params[i].equals("box_legend_size")) set_box_legend_size(v);
                else if (params[i].equals("box_legend")) set_box_legend(v);
                else if (params[i].equals("circle_data")) set_circle_data(v);
                else if (params[i].equals("circle_data_thickness")) set_circle_data_thickness(v);
                else if (params[i].equals("bars_style")) set_bars_style(v);
                else if (params[i].equals("label_font")) set_label_font(v);
                else if (params[i].equals("line_bold")) set_line_bold(v);
                else if (params[i].equals("vert_lines_list")) set_vert_lines_list(v);
                else if (params[i].equals("reaction_bar_top_text")) set_reaction_bar_top_text(v);
                else if (params[i].equals("reaction_title")) set_reaction_title(v);
                else if (params[i].equals("reaction_label")) set_reaction_label(v);
                else if (params[i].equals("reaction_number")) set_reaction_number(v);
                else if (params[i].equals("reaction_arrow")) set_reaction_arrow(v);
                else if (params[i].equals("reaction_energy_color")) set_reaction_energy_color(v);
                else if (params[i].equals("reaction_curve")) set_reaction_curve(v);
                else if (params[i].equals("label_color")) set_label_color(v);
                else if (params[i].equals("col_arrow")) set_col_arrow(v);
                else if (params[i].equals("top_label")) set_top_label(v);
                else if (params[i].equals("top_label_pos")) set_top_label_pos(v);
                else if (params[i].equals("colorBarsEnlight")) set_colorBarsEnlight(v);
                else if (params[i].equals("color_1")) set_color_1(v);
                else if (params[i].equals("color_2")) set_color_2(v);
                else if (params[i].equals("color_3")) set_color_3(v);
                else if (params[i].equals("color_4")) set_color_4(v);
                else if (params[i].equals("shaded_boxes")) set_shaded_boxes(v);
                else if (params[i].equals("arrows_end")) set_arrows_end(v);
                else if (params[i].equals("max_fraction_digits")) set_max_fraction_digits(v);
                else if (params[i].equals("fulcrum")) set_fulcrum(v);
                else if (params[i].equals("answer_lines")) set_answer_lines(v);
                else if (params[i].equals("answer_lines_label")) set_answer_lines_label(v);
                else if (params[i].equals("empty")) set_empty(v);
                else if (params[i].equals("adapt_scale")) set_adapt_scale(v);
                else if (params[i].equals("read_only")) set_read_only(v);
                else if (params[i].equals("connect_all")) set_connect_all(v);
                else if (params[i].equals("nice_poly")) set_nice_poly(v);
                else if (params[i].equals("hand_margin_max")) set_hand_margin_max(v);
                else if (params[i].equals("hand_margin_min")) set_hand_margin_min(v);
                else if (params[i].equals("draw_x_arrow")) set_draw_x_arrow(v);
                else if (params[i].equals("draw_y_arrow")) set_draw_y_arrow(v);
                else if (params[i].equals("big_labels")) set_big_labels(v);
                else if (params[i].equals("label_y_sublist")) set_label_y_sublist(v);
                else if (params[i].equals("double_slash")) set_double_slash(v);
                else if (params[i].equals("double_slash_width")) set_double_slash_width(v);
                else if (params[i].equals("snap_line")) set_snap_line(v);
                else if (params[i].equals("numeric_labels")) set_numeric_labels(v);
                else if (params[i].equals("min_nb_bars")) set_min_nb_bars(v);
                else if (params[i].equals("x_axis_on_top")) set_x_axis_on_top(v);
                else if (params[i].equals("no_y_axes")) set_no_y_axes(v);
                else if (params[i].equals("draw_x_arrow_left")) set_draw_x_arrow_left(v);
                else if (params[i].equals("X_in_bar")) set_X_in_bar(v);
                else if (params[i].equals("X_in_bar_color")) set_X_in_bar_color(v);
                else if (params[i].equals("X_in_bar_thickness")) set_X_in_bar_thickness(v);
                else if (params[i].equals("X_in_bar_margin")) set_X_in_bar_margin(v);
                else if (params[i].equals("X_in_bar_shape_fixed")) set_X_in_bar_shape_fixed(v);
                else if (params[i].equals("zero_display_bar_value")) set_zero_display_bar_value(v);
                else if (params[i].equals("display_bar_border")) set_display_bar_border(v);
                else if (params[i].equals("pressBarValueInc")) set_pressBarValueInc(v);
                else if (params[i].equals("onBarValueColor")) set_onBarValueColor(v);
            }

            // Leftover entries are repeats or unknown names. Only y_grab, answer_lines and
            // answer_lines_label are applied once per occurrence, and every other name is
            // reported.
            for (int j=0; j<read.size(); j++) {
                if (((String)read.elementAt(j)).equals("y_grab")) set_y_grab(read_value.elementAt(j).toString());
                else if (((String)read.elementAt(j)).equals("answer_lines")) set_answer_lines(read_value.elementAt(j).toString());
                else if (((String)read.elementAt(j)).equals("answer_lines_label")) set_answer_lines_label(read_value.elementAt(j).toString());
                else pd("Bad name "+read.elementAt(j));
            }    
            first_paint=true;
		}
		catch (IOException e) {
			pd("inputSelect: cannot read input stream");
		}
        // Runs even after a parse error, so the plot is rebuilt from whatever values were set.
        init_data();
        if (paint) updateAfterCartoonFrame();
    }

}
