package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Applet whose settings arrive as strings, one set_ method per parameter. Every setter calls
 * equals on its argument, so none accepts null. An empty string selects a default, and that
 * default can differ from the field's initializer.
 */
public class PlotEd extends PanelApplet implements Messages,MouseMotionListener,MouseListener, KeyListener,UndoObjectInterface{

public boolean label_y_on_top = true;

public boolean axis_in_the_middle = false;

public int margin_left,margin_right,margin_top,margin_bottom;

public int title_sep, legend_sep, label_sep;

public int txtf_bottom_max_length = 10;

public String style;

public String label_pos;

public boolean frozen;

public static String console = "debug";

public String param_label_value;

public String param_label_y_list, param_label_bar_list;

public String param_bars_color, param_colorBarsEnlight, param_read_only, param_bars_style;

public boolean draw_long_tics = false;

public boolean draw_long_light_tics = false;

public Color long_tics_color = Color.lightGray;

public Color long_light_tics_color = new Color(0xEEEEEE);

boolean nice_poly = false;

boolean double_slash = false;

int double_slash_width = 40;

boolean snap_line = false;

boolean numeric_labels = true;

public boolean display_bar_value = true;

public int nb_bar_value_decimals = 2;

public boolean paint_dash = true;

public boolean draw_y_axis = true;

double label_value_min;

double label_value_max;

double label_value_step;

boolean label_value_on = false;

public String label_y;

public String spaceChar;

int bar_group_num = 1;

public int av_nb_axis_y_step = 10;

public int nb_line_y_step = 2;

public int sep = 10;

public double hand_zoom = 1.0;

int w_bar;

public Color color_1;

public Color color_2;

public Color color_3;

public Color color_4;

public int[] shaded_boxes = new int[2];;

public int[] arrows_end = new int[2];;

public double fulcrum;

public boolean draw_y_arrow = true;

public boolean draw_x_arrow = true;

public int max_fraction_digits = 2;

boolean empty = false;

public boolean adapt_scale = true;

boolean connect_all;

double hand_margin_min;

double hand_margin_max;

boolean big_labels;

boolean sublistmode;

int min_nb_bars;

public boolean x_axis_on_top;

public boolean no_y_axes;

public boolean draw_x_arrow_left;

public boolean X_in_bar;

public Color X_in_bar_color;

public int X_in_bar_thickness, X_in_bar_leftSp, X_in_bar_rightSp,X_in_bar_topSp,X_in_bar_downSp;

public boolean X_in_bar_shape_fixed;

public boolean zero_display_bar_value;

public boolean pressBarValueInc;

public double bar_group_bracket_ratio;

public int box_legend_size;

public int circle_data_thickness;

public void set_bar_group_num(String param_bar_group_num){
	// The text is parsed as a double and truncated toward zero: "7.8" gives 7, "-2.5" gives -2.
	// Malformed text throws NumberFormatException.
	if (param_bar_group_num.equals("")) bar_group_num  = 1;
    else bar_group_num = new Double(param_bar_group_num).intValue();
}

public void set_bar_group_bracket_ratio(String ratio){
	if (ratio.equals("")) bar_group_bracket_ratio  = 0.3;
    else bar_group_bracket_ratio = new Double(ratio);
}

public void set_box_legend_size(String ratio){
	if (ratio.equals("")) box_legend_size  = 20;
    else box_legend_size = new Double(ratio).intValue();
}

public void set_circle_data_thickness(String ratio){
	if (ratio.equals("")) circle_data_thickness  = 4;
    else circle_data_thickness = new Double(ratio).intValue();
}

public void set_av_nb_axis_y_step(String param_av_axis_y_step){
	// An empty value gives 6, not the initializer's 10.
	if (param_av_axis_y_step.equals("")) av_nb_axis_y_step  = 6;
    else av_nb_axis_y_step = new Double(param_av_axis_y_step).intValue();
}

public void set_nb_line_y_step(String param_nb_line_y_step){
	if (param_nb_line_y_step.equals("")) nb_line_y_step  = 2;
    else nb_line_y_step = new Double(param_nb_line_y_step).intValue();
};

public void set_sep(String _sep){
	// An empty value gives 0, not the initializer's 10.
	if (_sep.equals("")) sep  = 0;
    else sep = new Double(_sep).intValue();
};

public void set_hand_zoom(String _sep){
	// An empty value gives 0.5, not the initializer's 1.0.
	if (_sep.equals("")) hand_zoom  = 0.5;
    else hand_zoom = new Double(_sep);
}

public void set_title_sep(String _sep){
	if (_sep.equals("")) title_sep  = 10;
    else title_sep = new Double(_sep).intValue();
};

public void set_legend_sep(String _sep){
	if (_sep.equals("")) legend_sep  = 10;
    else legend_sep = new Double(_sep).intValue();
};

public void set_label_sep(String _sep){
	if (_sep.equals("")) label_sep  = 4;
    else label_sep = new Double(_sep).intValue();
};

public void set_txtf_bottom_max_length(String p) {
	if (p.equals("")) txtf_bottom_max_length  = 10;
    else txtf_bottom_max_length = new Double(p).intValue();
};

public void set_margin_left(String _sep){
	if (_sep.equals("")) margin_left  = 10;
    else margin_left = new Double(_sep).intValue();
};

public void set_margin_right(String _sep){
	if (_sep.equals("")) margin_right  = 10;
    else margin_right = new Double(_sep).intValue();
};

public void set_margin_top(String _sep){
	if (_sep.equals("")) margin_top  = 10;
    else margin_top = new Double(_sep).intValue();
};

public void set_margin_bottom(String _sep){
	if (_sep.equals("")) margin_bottom  = 10;
    else margin_bottom = new Double(_sep).intValue();
};

public void set_console(String _console){
	// console is static, so this setting is shared by every instance.
	if (_console.equals("")) console  = "normal";
    else console = _console;
};

public void set_paint_dash(String _sep){
	// Boolean parsing gives true only for "true" in any case; any other text gives false. Note
	// that an empty value gives false although the field starts out true.
	if (_sep.equals("")) paint_dash  = false;
    else paint_dash = new Boolean(_sep).booleanValue();
}

public void set_label_pos(String _sep){
	if (_sep.equals("")) label_pos  = "normal";
    else label_pos = _sep;
}

public void set_frozen(String _sep){
	if (_sep.equals("")) frozen  = false;
    else frozen =  new Boolean(_sep).booleanValue();
}

public void set_label_y(String _label_y){
	if (_label_y.equals("")) label_y  = null;
    else label_y = _label_y;
}

public void set_label_y_on_top(String _sep){
	// An empty value gives false here, although the field starts out true.
	if (_sep.equals("")) label_y_on_top  = false;
    else label_y_on_top =  new Boolean(_sep).booleanValue();
}

public void set_label_y_list(String _label_y_list){
	// Once set_label_y_sublist has taken a non-empty value, the sublist wins whatever order the
	// two setters run in.
	if (sublistmode) return;
	if (_label_y_list.equals("")) param_label_y_list  = null;
    else param_label_y_list = _label_y_list;
};

public void set_label_y_sublist(String _label_y_list){
	// An empty sublist leaves both sublistmode and the current list unchanged.
	if (_label_y_list.equals("")) return;
    sublistmode = true;
    param_label_y_list = _label_y_list;
};

public void set_label_bar_list(String _label_bar_list){
	if (_label_bar_list.equals("")) param_label_bar_list  = null;
    else param_label_bar_list = _label_bar_list;
}

public void set_spaceChar(String _spaceChar){
	if (_spaceChar.equals("")) spaceChar  = "_";
    else spaceChar = _spaceChar;
};

public void set_draw_long_tics(String _draw_long_tics){
	if (_draw_long_tics.equals("")) draw_long_tics  = false;
    else draw_long_tics =  new Boolean(_draw_long_tics).booleanValue();
}

public void set_long_tics_color(String _color){
	try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        // Expects "#RRGGBB": the first character is skipped and three hex pairs follow. A
        // different length, or a parse failure, leaves the previous color in place.
        long_tics_color = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
}

public void set_draw_long_light_tics(String _draw_long_light_tics){
	if (_draw_long_light_tics.equals("")) draw_long_light_tics  = false;
    else draw_long_light_tics =  new Boolean(_draw_long_light_tics).booleanValue();
}

public void set_long_light_tics_color(String _color){
	try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        long_light_tics_color = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
}

public void set_display_bar_value(String _display_bar_value){
	// An empty value gives false, although the field starts out true.
	if (_display_bar_value.equals("")) display_bar_value  = false;
    else display_bar_value = new Boolean(_display_bar_value).booleanValue();
};

public void set_nb_bar_value_decimals(String _nb_bar_value_decimals){
	if (_nb_bar_value_decimals.equals("")) nb_bar_value_decimals  = 2;
    else nb_bar_value_decimals = new Double(_nb_bar_value_decimals).intValue();
};

public void set_axis_in_the_middle(String param_axis_in_the_middle){
	if (param_axis_in_the_middle.equals("")) axis_in_the_middle  = false;
    else axis_in_the_middle = new Boolean(param_axis_in_the_middle).booleanValue();
};

public void set_bar_width(String param_bar_width){
	// An empty value stores -1 rather than a width.
	if (param_bar_width.equals("")) w_bar  = -1;
    else w_bar = new Double(param_bar_width).intValue();
}

public void set_label_value(String param_label_value){
	if (param_label_value.equals("")) {
		// ";" is stored as the empty placeholder and labels are switched off. A non-empty value
		// switches them on.
		this.param_label_value  = ";";
        label_value_on = false;
	}
    else {
    	this.param_label_value = param_label_value;
        label_value_on = true;
    }
}

public void set_draw_y_axis(String param_draw_y_axis){
	if (param_draw_y_axis.equals("")) draw_y_axis  = true;
    else draw_y_axis = new Boolean(param_draw_y_axis).booleanValue();
};

public void set_label_value_min(String _label_value_min){
	if (_label_value_min.equals("")) label_value_min  = 0;
    else label_value_min = new Double(_label_value_min).doubleValue();
}

public void set_label_value_max(String _label_value_max){
	if (_label_value_max.equals("")) label_value_max  = 5;
    else label_value_max = new Double(_label_value_max).doubleValue();
}

public void set_label_value_step(String _label_value_step){
	if (_label_value_step.equals("")) label_value_step  = 1;
    else label_value_step = new Double(_label_value_step).doubleValue();
}

public void set_bars_color(String param_bars_color){
	// ";" stands for an unset list, as with bars_style, colorBarsEnlight and read_only.
	if (param_bars_color.equals("")) this.param_bars_color  = ";";
    else this.param_bars_color = param_bars_color;
}

public void set_bars_style(String param_bars_style){
	if (param_bars_style.equals("")) this.param_bars_style  = ";";
    else this.param_bars_style = param_bars_style;
}

public void set_colorBarsEnlight(String _col){
	if (_col.equals("")) param_colorBarsEnlight = ";";
    else param_colorBarsEnlight = _col;
}

public void set_fulcrum(String _fulcrum){
	// An empty value stores -1.
	if (_fulcrum.equals("")) fulcrum = -1;
    else fulcrum = new Double(_fulcrum).doubleValue();
};

public void set_color_1(String _color){
	if (_color.equals("")) {
    	// The empty-value default depends on style, so style must be assigned before this setter
    	// runs. Black is used for "polygone" and "reaction", pale yellow otherwise.
    	if (style.equals("polygone") || style.equals("reaction")) {
        this.color_1 = new Color(0,0,0);
    		return;
    	}
    	color_1 = new Color(0xFFFFCC);
    	return;
    	}
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        color_1 = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
};


public void set_color_2(String _color){
	if (_color.equals("")) {
    	color_2 = new Color(0xFFFF99);
    	return;
    	}
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        color_2 = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
};

public void set_color_3(String _color){
	if (_color.equals("")) {
    	color_3 = new Color(0xFF0000);
    	return;
    	}
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        color_3 = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
};

public void set_color_4(String _color){
	if (_color.equals("")) {
    	color_4 = new Color(0xFF);
    	return;
    	}
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        color_4 = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
};


public void set_shaded_boxes(String _shaded_boxes){
	if (_shaded_boxes.equals("")) {
    	shaded_boxes = null;
    	return;
    	}
	// Expects the form "a;b" followed by one extra character, which is dropped: "3;5;" gives {3,
	// 5}. An empty value sets the array to null rather than clearing it.
	shaded_boxes[0] = Integer.parseInt(_shaded_boxes.substring(0,_shaded_boxes.indexOf(';')));
 	shaded_boxes[1] = Integer.parseInt(_shaded_boxes.substring(_shaded_boxes.indexOf(';')+1,_shaded_boxes.length()-1));

};

public void set_arrows_end(String _arrows_end){
	if (_arrows_end.equals("")) {
    	arrows_end = null;
    	return;
    	}

	// Same format as set_shaded_boxes: "a;b" plus one trailing character, so "2;4;" gives {2, 4}.
	// An empty value sets the array to null.
	arrows_end[0] = Integer.parseInt(_arrows_end.substring(0,_arrows_end.indexOf(';')));
 	arrows_end[1] = Integer.parseInt(_arrows_end.substring(_arrows_end.indexOf(';')+1,_arrows_end.length()-1));

};

public void set_max_fraction_digits(String val){
	// An empty value gives 5, not the initializer's 2.
	if (val.equals("")) max_fraction_digits = 5;
    else max_fraction_digits = new Double(val).intValue();
};

public void set_empty(String val){
	if (val.equals("")) empty = false;
    else empty = new Boolean(val).booleanValue();
};

public void set_adapt_scale(String val){
	if (val.equals("")) adapt_scale = true;
    else adapt_scale = new Boolean(val).booleanValue();
};

public void set_read_only(String val){
	if (val.equals("")) param_read_only = ";";
    else param_read_only = val;
};

public void set_connect_all(String val){
	if (val.equals("")) connect_all = true;
    else connect_all = new Boolean(val).booleanValue();
};

/**
 * nice_poly can only become true for the "polygone" style. An empty value always gives false. A
 * non-empty value needs style to be non-null.
 */
public void set_nice_poly(String val){
	if (val.equals("")) {
    	if (style != null) {
    	if (style.equals("polygone")) {
    		nice_poly = false;
        	return;
        }
        nice_poly = false;
         return;
         }
    }
    else {
    if (style.equals("polygone")) {
    	nice_poly = new Boolean(val).booleanValue();
    	return;
    }
    else nice_poly = false;
    }
};

public void set_snap_line(String val){
	if (val.equals("")) snap_line = false;
    else snap_line = new Boolean(val).booleanValue();
};

public void set_numeric_labels(String val){
	if (val.equals("")) numeric_labels = true;
    else numeric_labels = new Boolean(val).booleanValue();
};

public void set_min_nb_bars(String val){
	if (val.equals("")) min_nb_bars = 2;
    else min_nb_bars = new Double(val).intValue();
};

public void set_double_slash(String val){
	if (val.equals("")) double_slash = false;
    else double_slash = new Boolean(val).booleanValue();
};

public void set_double_slash_width(String val){
	if (val.equals("")) double_slash_width = 40;
    else double_slash_width = new Double(val).intValue();
};

public void set_hand_margin_max(String val){
	if (val.equals("")) hand_margin_max = 0;
    else hand_margin_max = new Double(val).doubleValue();
};

public void set_hand_margin_min(String val){
	if (val.equals("")) hand_margin_min = 0;
    else hand_margin_min = new Double(val).doubleValue();
};


public void set_draw_x_arrow(String val){
	if (val.equals("")) draw_x_arrow = true;
    else draw_x_arrow = new Boolean(val).booleanValue();
};

public void set_draw_y_arrow(String val){
	if (val.equals("")) draw_y_arrow = true;
    else draw_y_arrow = new Boolean(val).booleanValue();
};

public void set_big_labels(String val){
	if (val.equals("")) big_labels = false;
    else big_labels = new Boolean(val).booleanValue();
};


public void set_x_axis_on_top(String val){
	// An empty value gives true, while the field starts out false.
	if (val.equals("")) x_axis_on_top = true;
    else x_axis_on_top = new Boolean(val).booleanValue();
};


public void set_no_y_axes(String val){
	if(val.equals("")) no_y_axes = false;
    else no_y_axes = new Boolean(val).booleanValue();
    // Turning the y axes off forces snap_line to false. A later set_snap_line call can turn it
    // back on.
    if(no_y_axes) {
    set_snap_line("false");
    }
};

public void set_draw_x_arrow_left(String val){
	if (val.equals("")) draw_x_arrow_left = false;
    else draw_x_arrow_left = new Boolean(val).booleanValue();
};

public void set_X_in_bar(String val){
	if (val.equals("")) X_in_bar = false;
    else X_in_bar = new Boolean(val).booleanValue();
   // This only ever sets pressBarValueInc to true. A false value leaves it as it was.
   if (X_in_bar) pressBarValueInc = true;
};

public void set_X_in_bar_color(String _color){
	// Unlike set_color_1..4, an empty value keeps the current color instead of assigning a
	// default.
	if (_color.equals("")) return;
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        X_in_bar_color = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
};

public void set_X_in_bar_thickness(String val){
	if (val.equals("")) X_in_bar_thickness = 3;
    else X_in_bar_thickness = new Double(val).intValue();
};

public void set_X_in_bar_margin(String val){
	if (val.equals("")) {
      X_in_bar_leftSp = 2;
      X_in_bar_rightSp = 2;
      X_in_bar_topSp = 4;
      X_in_bar_downSp = 4;
      return;
     };
    // Expects four ';'-separated numbers in the order left;right;top;down, for example "2;2;4;4".
    // Tokens past the fourth are ignored, and fewer than four throws NoSuchElementException.
    StringTokenizer st = new StringTokenizer(val, ";");
    X_in_bar_leftSp = (new Double(st.nextToken())).intValue();
    X_in_bar_rightSp = (new Double(st.nextToken())).intValue();
    X_in_bar_topSp = (new Double(st.nextToken())).intValue();
    X_in_bar_downSp = (new Double(st.nextToken())).intValue();
};

public void set_X_in_bar_shape_fixed(String val){
	if (val.equals("")) X_in_bar_shape_fixed = true;
    else X_in_bar_shape_fixed = new Boolean(val).booleanValue();
};

public void set_zero_display_bar_value(String val){
	if (val.equals("")) zero_display_bar_value = true;
    else zero_display_bar_value = new Boolean(val).booleanValue();
};

}
