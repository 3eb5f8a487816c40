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
import java.util.Vector;

/**
 * Applet panel whose state getValue writes out as lines of the form name=`value`; with each list
 * value holding its entries as "entry;" inside one pair of backquotes.
 */
public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, 
	MouseListener, 
	KeyListener, UndoObjectInterface
	{
	public boolean label_y_on_top=true;
	public boolean axis_in_the_middle=false;
	
	public int margin_left,margin_right,margin_top,margin_bottom;
	public int title_sep,legend_sep,label_sep;
	public int txtf_bottom_max_length=10;
	
	public String style;
	public String label_pos;

	public static String console="debug";

	public String param_label_y_list;	
	public String  param_label_bar_list;
	String[] vert_lines_list_pos;
	/**
	 * Each *_width field counts how many leading entries of its matching array getValue writes, so
	 * it must never exceed that array's length.
	 */
	String[] vert_lines_list;int vert_lines_list_width; 
	String[] reaction_bar_top_text;int reaction_bar_top_text_width;
	String[] reaction_title;int reaction_title_width;
	String[] reaction_label;int reaction_label_width;
	
	public boolean draw_long_tics=false;
	public boolean draw_long_light_tics=false;
	public Color long_tics_color=Color.lightGray;
	public Color long_light_tics_color=new Color(238,238,238);
	
	
	boolean nice_poly=false;
	boolean double_slash=false;
		int double_slash_width=40;
	boolean snap_line=false;
		boolean numeric_labels=true;
	
    public boolean display_bar_value=true;
	public int nb_bar_value_decimals=2;
	public boolean paint_dash=true;
	public boolean draw_y_axis=true;
	public int nb_bars;// Number of bars
	double[] label_value;int label_value_width;
	double label_value_min;
	double label_value_max;
	double label_value_step;
	double[] data;int data_width;
	int label_width;
	int bars_color_width;
	int colorBarsEnlight_width;
	int read_only_width;
	int X_in_bar_sep_color_width;
	int bar_group_width;
	int bar_group_top_label_width;
	int box_legend_width;
		int circle_data_width;
	int bars_style_width;
	int line_bold_width;
	int label_color_width;
	int col_arrow_width;
	int top_label_width;
	int top_label_pos_width;
	
	public String label_y;		// Y-axis label
	public String legend;
	public String title;
	public String spaceChar;
	
	public boolean bottomLabelIsEditable=true;
	public boolean leftLabelIsEditable=false;
	public String label_y_max="1";
	public String label_y_min="0";
	String[] label;// Bar labels
	int[] bars_color;
	String[] colorBarsEnlight;
	int[] X_in_bar_sep_color;
	int[] bar_group;
	String[] bar_group_top_label;
	int bar_group_num=1;  
	String[] box_legend;
	String[] box_legend_color;
	String[] box_legend_style;
	int[] circle_data;	
		String[] circle_data_color;
	String[] bars_style;
	String[] label_font_st;
	boolean[] line_bold;
	public int reaction_number=2;
	public boolean reaction_arrow=true;	
	public boolean reaction_curve=true;								
	String[] label_color;
	String[] col_arrow;
	MediaHTMLText[] top_label;
	String[] top_label_pos;
	public double data_step=0.25;// Minimum increment data	
	public int av_nb_axis_y_step=10;// Estimated number of divisions of the Y axis
	public int nb_line_y_step=2;
	public int sep=10;
	public double hand_zoom=1;
	int w_bar;
	Vector grab_value=new Vector();
	Vector answer_lines=new Vector();
	Vector answer_lines_label=new Vector();
	public Color color_1;
	public Color color_2;
	public Color color_3;
	public Color color_4;
	/**
	 * getValue writes exactly entries 0 and 1 of shaded_boxes and arrows_end when they are
	 * non-null, so a non-null array needs at least two entries.
	 */
	public int[] shaded_boxes=new int[2];
	public int[] arrows_end=new int[2];
	public double fulcrum;
	public boolean draw_y_arrow=true;
	public boolean draw_x_arrow=true;

	public int max_fraction_digits=2;

	boolean empty=false;
	public boolean adapt_scale=true;
	
	public boolean[] readOnly;
	boolean connect_all;
	double hand_margin_min;double hand_margin_max;
	boolean big_labels;
	
	boolean sublistmode;
	int min_nb_bars;
	public boolean x_axis_on_top;
	public boolean no_y_axes;
	public boolean draw_x_arrow_left;
	public boolean X_in_bar;
	public Color X_in_bar_color;
	public int X_in_bar_thickness;
	public String X_in_bar_margin;
	public boolean X_in_bar_shape_fixed;
	public boolean zero_display_bar_value;
	public boolean display_bar_border;
	public boolean pressBarValueInc;
	public Color onBarValueColor;
	public double bar_group_bracket_ratio;
	public int box_legend_size;
	public int circle_data_thickness;
	public Color reaction_energy_color;
	
	
	/**
	 * Builds the serialized state. nb_bars and every y_grab line are always written. data, label
	 * and answer_lines are added when either flag is set, and everything after that only when
	 * with_data is set.
	 */
	public String getValue(boolean with_data,boolean  with_extra) {
		StringBuffer ret_val=new StringBuffer();
		
		getOneValue(ret_val,"nb_bars",nb_bars);
		for(int i=0;i<grab_value.size();i++) {
			// One y_grab line per grabbed value, so the key repeats and the order follows
			// grab_value.
			ret_val.append("y_grab="+grab_value.elementAt(i)+";\n");
			}
		if(with_data||with_extra) {
		ret_val.append("data=`");
		for(int i=0;i<data_width;i++) {
			ret_val.append(data[i]+";");
			}
		ret_val.append("`;\n");
		ret_val.append("label=`");
		for(int i=0;i<label_width;i++) {
			String s=label[i];
			// escape backslashes and backquotes with a backslash
			if(s.indexOf('\\')!=-1||s.indexOf('`')!=-1) {
				// Worst case every character is escaped, doubling the length. The extra slot holds
				// the trailing 0, which is not copied into the new String because only ind
				// characters are used.
				char[] c=new char[s.length()*2+1];int ind=0;
				for(int j=0;j<s.length();j++) {
					if(s.charAt(j)=='\\'||s.charAt(j)=='`') {c[ind]='\\';ind++;}
					c[ind]=s.charAt(j);ind++;
					}
				c[ind]=(char)0;
				s=new String(c,0,ind);
				
				}
			ret_val.append(s+";");
			}
		ret_val.append("`;\n");
		for(int i=0;i<answer_lines.size();i++) {
			ret_val.append("answer_lines"+"="+answer_lines.elementAt(i)+";\n");
			}
		}
		if(with_data) {
			ret_val.append("label_value=`");
			for(int i=0;i<label_value_width;i++) {
				ret_val.append(label_value[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("bars_color=`");
			for(int i=0;i<bars_color_width;i++) {
				ret_val.append(bars_color[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("X_in_bar_sep_color=`");
			for(int i=0;i<X_in_bar_sep_color_width;i++) {
				ret_val.append(X_in_bar_sep_color[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("bar_group=`");
			for(int i=0;i<bar_group_width;i++) {
				ret_val.append(bar_group[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("bar_group_top_label=`");
			for(int i=0;i<bar_group_top_label_width;i++) {
				ret_val.append(bar_group_top_label[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("box_legend=`");
			for(int i=0;i<box_legend_width;i++) {
				// box_legend_color and box_legend_style must hold at least box_legend_width
				// entries; each triple is joined with '='.
				ret_val.append(box_legend[i]+"="+box_legend_color[i]+"="+box_legend_style[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("circle_data=`");
			for(int i=0;i<circle_data_width;i++) {
				// circle_data_color must be at least as long as circle_data_width.
				ret_val.append(circle_data[i]+"="+circle_data_color[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("bars_style=`");
			for(int i=0;i<bars_style_width;i++) {
				ret_val.append(bars_style[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("label_font=`");
			// label_font_st has no width of its own and is walked with label_width, so it must be
			// at least as long as the label array's used part.
			for(int i=0;i<label_width;i++) {
				ret_val.append(label_font_st[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("line_bold=`");
			for(int i=0;i<line_bold_width;i++) {
				ret_val.append(line_bold[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("vert_lines_list=`");
			for(int i=0;i<vert_lines_list_width;i++) {
				// vert_lines_list_pos must be at least as long as vert_lines_list_width; each pair
				// is joined with ':'.
				ret_val.append(vert_lines_list[i]+":"+vert_lines_list_pos[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("reaction_bar_top_text=`");
			for(int i=0;i<reaction_bar_top_text_width;i++) {
				ret_val.append(reaction_bar_top_text[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("reaction_title=`");
			for(int i=0;i<reaction_title_width;i++) {
				ret_val.append(reaction_title[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("reaction_label=`");
			for(int i=0;i<reaction_label_width;i++) {
				ret_val.append(reaction_label[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("label_color=`");
			for(int i=0;i<label_color_width;i++) {
				ret_val.append(label_color[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("col_arrow=`");
			for(int i=0;i<col_arrow_width;i++) {
				ret_val.append(col_arrow[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("top_label=`");
			for(int i=0;i<top_label_width;i++) {
				// When Pack.removeFix returns false for this key, each entry is written through
				// getAnswer() and must be non-null. Otherwise the MediaHTMLText object itself is
				// appended.
				if(!Pack.removeFix("fix0471"))
					ret_val.append(top_label[i].getAnswer()+";");
				else
					ret_val.append(top_label[i]+";");
					
				
				}
			ret_val.append("`;\n");
			ret_val.append("top_label_pos=`");
			for(int i=0;i<top_label_pos_width;i++) {
				ret_val.append(top_label_pos[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("colorBarsEnlight=`");
			for(int i=0;i<colorBarsEnlight_width;i++) {
				ret_val.append(colorBarsEnlight[i]+";");
				}
			ret_val.append("`;\n");
			if(shaded_boxes!=null) {
				ret_val.append("shaded_boxes=`");
				for(int i=0;i<=1;i++) {
					ret_val.append(shaded_boxes[i]+";");
					}
				ret_val.append("`;\n");
				}
			if(arrows_end!=null) {
				ret_val.append("arrows_end=`");
				for(int i=0;i<=1;i++) {
					ret_val.append(arrows_end[i]+";");
					}
				ret_val.append("`;\n");
				}
						
			ret_val.append("label_y_max=`"+label_y_max+"`;\n");
			
			ret_val.append("label_y_min="+label_y_min+";\n");
			for(int i=0;i<answer_lines_label.size();i++) {
				// Each answer line label gets its own line, so the key repeats once per entry.
				ret_val.append("answer_lines_label=`"+answer_lines_label.elementAt(i)+"`;\n");
				}
			if(title!=null)
				getOneValue(ret_val,"title",title);
			if(legend!=null)
				getOneValue(ret_val,"legend",legend);
			if(label_y!=null)
				getOneValue(ret_val,"label_y",label_y);
			// In sublistmode the list is written under label_y_sublist even when
			// param_label_y_list is null, in which case StringBuffer appends the text "null".
			// Outside sublistmode the key is label_y_list and it is skipped when null.
			if(sublistmode) {
				getOneValue(ret_val,"label_y_sublist",param_label_y_list);
				} 
			else if(param_label_y_list!=null) {
				getOneValue(ret_val,"label_y_list",param_label_y_list);
				}
			if(param_label_bar_list!=null) {
				getOneValue(ret_val,"label_bar_list",param_label_bar_list);
				}
			
			getOneValue(ret_val,"label_y_on_top",label_y_on_top);
			
			getOneValue(ret_val,"bottomLabelIsEditable",bottomLabelIsEditable);
			getOneValue(ret_val,"leftLabelIsEditable",leftLabelIsEditable);
			getOneValue(ret_val,"title_sep",title_sep);
			getOneValue(ret_val,"label_sep",label_sep);
			getOneValue(ret_val,"legend_sep",legend_sep);
			getOneValue(ret_val,"txtf_bottom_max_length",txtf_bottom_max_length);
			getOneValue(ret_val,"style",style);
			// console is static, so this value is shared by every PlotEd instance.
			getOneValue(ret_val,"console",console);
			
			getOneValue(ret_val,"data_step",data_step);
			getOneValue(ret_val,"av_nb_axis_y_step",av_nb_axis_y_step);
			getOneValue(ret_val,"nb_line_y_step",nb_line_y_step);
			getOneValue(ret_val,"sep",sep);
			getOneValue(ret_val,"hand_zoom",hand_zoom);
			if(label_pos!=null) getOneValue(ret_val,"label_pos",label_pos);
			getOneValue(ret_val,"paint_dash",paint_dash);
			getOneValue(ret_val,"draw_long_light_tics",draw_long_light_tics);
			getOneValue(ret_val,"draw_long_tics",draw_long_tics);
			
			getOneValue(ret_val,"adapt_scale",this.adapt_scale);
			
			ret_val.append("read_only=`");
			for(int i=0;i<read_only_width;i++) {
				ret_val.append(readOnly[i]+";");
				}
			ret_val.append("`;\n");
			
			getOneValue(ret_val,"label_value_min",label_value_min);
			getOneValue(ret_val,"label_value_max",label_value_max);
			getOneValue(ret_val,"label_value_step",label_value_step);
			getOneValue(ret_val,"margin_left",margin_left);
			getOneValue(ret_val,"margin_right",margin_right);
			getOneValue(ret_val,"margin_top",margin_top);
			getOneValue(ret_val,"margin_bottom",margin_bottom);
			getOneValue(ret_val,"spaceChar",spaceChar);
			getOneValue(ret_val,"long_tics_color",long_tics_color);
			getOneValue(ret_val,"long_light_tics_color",long_light_tics_color);
			getOneValue(ret_val,"display_bar_value",display_bar_value);
			getOneValue(ret_val,"nb_bar_value_decimals",nb_bar_value_decimals);
			getOneValue(ret_val,"axis_in_the_middle",axis_in_the_middle);
			// The bar width is stored in w_bar but written under the key bar_width.
			getOneValue(ret_val,"bar_width",w_bar);
			getOneValue(ret_val,"draw_y_axis",draw_y_axis);
		
			getOneValue(ret_val,"color_1",color_1);
			getOneValue(ret_val,"color_2",color_2);
			getOneValue(ret_val,"color_3",color_3);
			getOneValue(ret_val,"color_4",color_4);
			getOneValue(ret_val,"max_fraction_digits",max_fraction_digits);
			getOneValue(ret_val,"fulcrum",fulcrum);
			getOneValue(ret_val,"empty",empty);
			getOneValue(ret_val,"connect_all",connect_all);
			getOneValue(ret_val,"nice_poly",nice_poly);
			getOneValue(ret_val,"hand_margin_min",hand_margin_min);
			getOneValue(ret_val,"hand_margin_max",hand_margin_max);
			
			getOneValue(ret_val,"draw_x_arrow",draw_x_arrow);
			getOneValue(ret_val,"draw_y_arrow",draw_y_arrow);
			getOneValue(ret_val,"big_labels",big_labels);
			getOneValue(ret_val,"double_slash",double_slash);
			getOneValue(ret_val,"double_slash_width",double_slash_width);
			getOneValue(ret_val,"snap_line",snap_line);
			getOneValue(ret_val,"numeric_labels",numeric_labels);
			getOneValue(ret_val,"min_nb_bars",min_nb_bars);
			getOneValue(ret_val,"x_axis_on_top",x_axis_on_top);
			getOneValue(ret_val,"no_y_axes",no_y_axes);
			
			getOneValue(ret_val,"draw_x_arrow_left",draw_x_arrow_left);
			getOneValue(ret_val,"X_in_bar",X_in_bar);
			getOneValue(ret_val,"X_in_bar_color",X_in_bar_color);
			getOneValue(ret_val,"X_in_bar_thickness",X_in_bar_thickness);
			getOneValue(ret_val,"X_in_bar_margin",X_in_bar_margin);
			getOneValue(ret_val,"X_in_bar_shape_fixed",X_in_bar_shape_fixed);
			getOneValue(ret_val,"zero_display_bar_value",zero_display_bar_value);
			getOneValue(ret_val,"display_bar_border",display_bar_border);
			getOneValue(ret_val,"pressBarValueInc",pressBarValueInc);
			getOneValue(ret_val,"onBarValueColor",onBarValueColor);
			getOneValue(ret_val,"bar_group_num",bar_group_num);
			getOneValue(ret_val,"bar_group_bracket_ratio",bar_group_bracket_ratio);
			getOneValue(ret_val,"box_legend_size",box_legend_size);
			getOneValue(ret_val,"circle_data_thickness",circle_data_thickness);
			
			getOneValue(ret_val,"reaction_number",reaction_number);
			getOneValue(ret_val,"reaction_arrow",reaction_arrow);
			
			
			getOneValue(ret_val,"reaction_energy_color",reaction_energy_color);
			getOneValue(ret_val,"reaction_curve",reaction_curve);
			
			}
		return ret_val.toString();
		}
		
	/**
	 * Appends name=`value`; plus a newline. The value is not escaped, so a backquote inside it
	 * ends the field early, and a null value is written as the text "null".
	 */
	public void getOneValue(StringBuffer ret_val,String name,String value) {
		ret_val.append(name);
		ret_val.append("=`");
		ret_val.append(value);
		ret_val.append("`;\n");
		}
		
	/**
	 * String.valueOf gives "true" or "false" inside the backquotes.
	 */
	public void getOneValue(StringBuffer ret_val,String name,boolean value) {
		ret_val.append(name);
		ret_val.append("=`");
		ret_val.append(String.valueOf(value));
		ret_val.append("`;\n");
		}
	
	
	}
