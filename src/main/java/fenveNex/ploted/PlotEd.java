package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaHTMLText;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Panel Applet that proposes to the user a way to edit
 * an histogram plot by using a "stylus".
 */
public class PlotEd extends PanelApplet 
	implements Messages, MouseMotionListener, MouseListener, KeyListener, 
		UndoObjectInterface 
{
	String variable_test2;
	String[] params = new String[] {
		"console",
		"nb_bars",
		"data",
		"label",
		"label_value",
		"label_value_min",
		"label_value_max",
		"label_value_step",
		"y_grab",
		"label_y_max",
		"label_y_min",
		"title",
		"legend",
		"bottomLabelIsEditable",
		"leftLabelIsEditable",
		"style",
		"data_step",
		"av_nb_axis_y_step",
		"nb_line_y_step",
		"sep",
		"hand_zoom",
		"title_sep",
		"legend_sep",
		"label_sep",
		"txtf_bottom_max_length",
		"margin_left",
		"margin_right",
		"margin_top",
		"margin_bottom",
		"paint_dash",
		"label_pos",
		"label_y",
		"label_y_on_top",
		"label_y_list",
		"spaceChar",
		"draw_long_tics",
		"long_tics_color",
		"draw_long_light_tics",
		"long_light_tics_color",
		"display_bar_value",
		"nb_bar_value_decimals",
		"axis_in_the_middle",
		"bar_width",
		"draw_y_axis",
		"bars_color",
		"bars_style",
		"colorBarsEnlight",
		"color_1",
		"color_2",
		"color_3",
		"color_4",
		"shaded_boxes",
		"arrows_end",
		"max_fraction_digits",
		"fulcrum",
		"answer_lines",
		"answer_lines_label",
		"empty",
		"adapt_scale",
		"read_only",
		"connect_all",
		"hand_margin_min",
		"hand_margin_max",
		"draw_x_arrow",
		"draw_y_arrow",
		"big_labels",
		"nice_poly",
		"label_bar_list",
		"label_y_sublist",
		"double_slash",
		"double_slash_width",
		"snap_line",
		"numeric_labels",
		"min_nb_bars",
		"x_axis_on_top",
		"no_y_axes",
		"draw_x_arrow_left",
		"X_in_bar",
		"X_in_bar_color",
		"X_in_bar_thickness",
		"X_in_bar_margin",
		"X_in_bar_shape_fixed",
		"zero_display_bar_value",
		"display_bar_border",
		"X_in_bar_sep_color",
		"pressBarValueInc",
		"onBarValueColor",
		"bar_group",
		"bar_group_top_label",
		"bar_group_num",
		"bar_group_bracket_ratio",
		"box_legend",
		"box_legend_size",
		"circle_data",
		"circle_data_thickness",
		"label_font",
		"line_bold",
		"vert_lines_list",
		"reaction_bar_top_text",
		"reaction_number",
		"reaction_title",
		"reaction_label",
		"reaction_arrow",
		"reaction_energy_color",
		"reaction_curve",
		"label_color",
		"col_arrow",
		"top_label", 
		"top_label_pos"
	};
	
	/**
	 * the parameters flagged in the recall variable
	 */
	boolean [] param_is_in_recall;
	static boolean ENCODE=true;
	static boolean DECODE=false;

	/**
	 * should the drawY lines and axe be strokes with an antialiasing
	 */
	boolean ANTIALIASING = false;

	/**
	 * constant value for the delta for the bars
	 */
	static final int newDelta=4;
	
	/**
	 * default Font Height  
	 */
	final static int Fnt_Height=17;
	public boolean label_y_on_top=true;
	/**
	 * should the axeY be on the middle of the bar (value=true) or on the left of the bars (value=false) ?
	 */
	public boolean axis_in_the_middle=false;

	/**
	 * a Hand that handles all the ploting, the repaint
	 * and the update of the data
	 */
	Hand hand;
	

	/**
	 * Has the main initialization been done ?
	 */
	protected boolean initDone=false;

	/**
	 * left margin of the plot
	 */
	public int margin_left;

	/**
	 * right margin of the plot
	 */
	public int margin_right;

	/**
	 * top margin of the plot
	 */
	public int margin_top;

	/**
	 * bottom margin of the plot
	 */
	public int margin_bottom;

	/**
	 * vertical distance between the bottom of the title and the plot
	 */
	public int title_sep;

	/**
	 * vertical distance between the bottom of the legend and the plot
	 */
	public int legend_sep;

	/**
	 * vertical distance between the bottom of the plot and the labels
	 */
	public int label_sep;


	/**
	 * String that holds the keys that should be discarded by the Plot 
	 */
	String discardedKeys;

	// format
	public int txtf_bottom_max_length=10;

	public int txtf_left_max_length=4;

	public String style;
	public String label_pos;
	/**
	 * is the plot frozen ?
	 */
	public boolean frozen;
	public  static String console="debug";
	String initial_value;
	String reset_value;
	String reset_value_parsed;
	String undo_value;
	String undo_value_tmp;
	
	public String param_data;
	public String param_label;
	public String param_label_value;
	public String param_label_y_list;
	public String param_label_bar_list;
	public String param_label_y_value;
	public String param_bars_color; 
	public String param_colorBarsEnlight;
	public String param_read_only;
	public String param_label_color;  
	public String  param_col_arrow;
	public String  param_top_label;
	public String  param_top_label_pos; 
	public String param_X_in_bar_sep_color;
	public String  param_bar_group; 
	public String  param_bar_group_top_label;
	public String param_box_legend; 
	public String  param_circle_data; 
	public String  param_bars_style;
	public String param_label_font;
	public String param_line_bold;
	public String param_vert_lines_list;
	String[] vert_lines_list_pos;
	String[] vert_lines_list;
	int vert_lines_list_width;
	public String param_reaction_bar_top_text;
	String[]  reaction_bar_top_text;
	int reaction_bar_top_text_width;
	public String param_reaction_title;
	String[]  reaction_title;
	int reaction_title_width;
	public String param_reaction_label;
	String[]  reaction_label;
	int reaction_label_width;
	String[]  label_y_list; 
	int label_y_list_width;
	int label_bar_list_width;
	boolean auto_drag=false;  
	boolean first_paint=true;
	boolean first_recall=true;
	boolean need_repaint_data=false;
	boolean need_repaint_axis=false;
	boolean need_repaint_label=false;
	boolean need_repaint_back=false;
	boolean need_repaint_dash=false;
	boolean paint_x_axis=true;
	public boolean frame=true;
	public boolean draw_long_tics=false;
	public boolean draw_long_light_tics=false;
	public Color long_tics_color=Color.lightGray;
	public Color long_light_tics_color=new Color(238,238,238);
	boolean nice_poly=false;
	boolean double_slash=false;
	int double_slash_width=40;
	boolean snap_line=false;
	boolean numeric_labels=true;
	boolean return_num_labels=false;
	String authorizedKeys="0123456789.,";
	
	boolean noHand=false;
	

	boolean valid_press=false;

	
	public boolean display_bar_value=true;
	public int nb_bar_value_decimals=2;
	public boolean paint_dash=true;

	public boolean draw_y_axis=true;

	int width;     // width of the applet in pixel
	int height;     // height of the applet in pixel
	Image paintBuf, paintBuf2;
	public Color txtfWriteColor=Color.black, txtfBackColor;
	
	public int nb_bars;
	double[] label_value; int label_value_width; 
	double label_value_min;
	double label_value_max;
	double label_value_step;
	boolean label_value_on=false;
	double[] data;
	int data_width;
	int data_height;
	
	double data_min;
	double data_max;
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
	
	Font fnt;  
	FontMetrics fntm; 
	TextFieldPlotEd txtf_bottom; 
	TextFieldPlotEd txtf_left;
	/**
	 * the y labels
	 */
	public String label_y;
	public String legend;
	public String title;
	double data_i=-1;
	public String spaceChar;
	public boolean isDisabled=false;
	boolean isAwake=true;
	public boolean bottomLabelIsEditable=true;
	public boolean leftLabelIsEditable=false;
	Font fnt_label;
	Font fnt_title;
	Font fnt_legend;
	public FontMetrics fnt_label_m;
	FontMetrics fnt_title_m;
	/**
	 * the height of the font of the title
	 */
	int fnt_title_h;
	FontMetrics fnt_legend_m;
	int fnt_legend_h;
	int arrow_y_w=10; 
	int plot_x_min;
	public String label_y_max="1";
	double label_y_max_int;
	public String label_y_min="0";
	double label_y_min_int;
	int plot_y_min;
	int arrow_y_h=20; 
	int plot_x_max; 
	int arrow_x_w=10;
	int arrow_x_h=10;
	int true_arrow_y_w;
	int true_arrow_x_w;
	int plot_y_max;
	int col;
	int prev_col;
	int prev_i; 
	int i_pressed;
	String[] label;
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
	Font[] label_font;
	String[] label_font_st;
	boolean[] line_bold;
	public int reaction_number=2;
	public boolean reaction_arrow=true;
	public boolean reaction_curve=true;
	String[] label_color;
	String[] col_arrow;
	MediaHTMLText[] top_label;
	String[] top_label_pos;
	public double data_step=0.25;
	public int av_nb_axis_y_step=10;
	public int nb_axis_y_step=10;
	public int nb_line_y_step=2;
	int current_label_i=-1;
	
	/**
	 * height of the font of the labels
	 */
	int fnt_label_h; 
	
	
	public int sep=10;
	public int label_y_sep=5;
	public double hand_zoom=1.0;
	boolean eraser_mode=false;
	int  up_mag=10; 
	int  down_mag=1500; 
	int  w_bar;  
	Vector grab_value=new Vector();
	Vector answer_lines=new Vector();
	Vector answer_lines_option=new Vector();
	Vector answer_lines_label=new Vector();
	Double erase_grab;
	private double tradius=4.0,tlength=30.0;
	protected double elength=15.0;
	Color colorTool=new Color(0xff, 0x00, 0x00) ;
	Color colorBar=new Color(0xff, 0xff, 0xcc) ;
	Color colorBarBorder=new Color(0xc8, 0xc8, 0xc8);
	Color colorBarEnlight=new Color(0xff, 0xff, 0x99) ;
	
	Color colorLegend=Color.black; 
	Color colorLegendDisable=Color.gray;
	
	Color colorTitleDisable=Color.gray;
	Color colorTitle=Color.black;
	
	Color colorLabel=Color.black;
	Color colorLabelDisable=Color.gray;
	
	Color colorAxis=Color.black;
	Color colorAxisDisable=Color.gray;
	public Color colorLine=new Color(0x00, 0x00, 0x00) ;
	public Color colorLineEnlight=Color.red;
	public Color color_1; 
	public Color color_2; 
	public Color color_3; 
	public Color color_4; 
	public int[] shaded_boxes=new int[2];
	public int[] arrows_end= new int[2];
	public double fulcrum;   
	public boolean draw_y_arrow=true;
	public boolean draw_x_arrow=true;
	public int max_fraction_digits=2;
	public boolean paint_buf1=false;
	public boolean paint_buf2=false;
	boolean  snapNotTaken=true;
	boolean answer_line=false;
	boolean empty=false;
	public boolean adapt_scale=true;
	public boolean[] readOnly; 
	public boolean inPaint;
	boolean  mouseInside;
	int test;
	boolean cursor_was_crosshair;
	boolean cursor_was_text;
	boolean cursor_was_default;
	
	boolean connect_all;
	double hand_margin_min;
	double   hand_margin_max; 
	
	boolean big_labels;
	String[] label_bar_list; 
	
	
	/**
	 * is the label_bar_list has a list, the sublist indicator (int in first position) or not (-1 in first position)
	 */
	boolean sublistmode;
	int min_nb_bars;
	boolean long_getvalue;
	String dotted;
	String onTop;
	String stop_st;
	String dottedLine_color;
	String temp_string;
	String temp_arg;
	int stop;
	int answer_line_height;
	boolean x_axis_repaint_only;
	
	
	public boolean x_axis_on_top;
	public int barEnlight;
	public boolean no_y_axes;
	public boolean draw_x_arrow_left;
	
	public boolean X_in_bar;
	public Color X_in_bar_color;
	public int X_in_bar_thickness;
	public String X_in_bar_margin;
	public int X_in_bar_leftSp;
	public int X_in_bar_rightSp;
	public int X_in_bar_topSp;
	public int X_in_bar_downSp;
	public boolean X_in_bar_shape_fixed;
	public boolean zero_display_bar_value;
	public boolean display_bar_border;
	public Color disableNotAwakeColor;
	Hashtable X_in_bar_ypos_hash;
	public boolean pressBarValueInc;
	
	public int onBarValuei;
	public int onBarLastXi;
	public int onBarLastXThickInc;
	public int onBarValueSizeInc;
	public int prev_onBarValuei;
	public int prev_onBarLastXi;
	public int pressBarValuei;
	public int pressBarLastXi;
	
	public Color onBarValueColor;
	public int currentMouseX;
	public int currentMouseY;
	public int onBarLastXActive;
	public int onBarValueActive;
	public int onBarLastXiPending;
	public int onBarValueiPending;
	
	/**
	 * the current plotEd tool
	 */
	public int plotedTool;
	public double bar_group_bracket_ratio;
	/**
	 * size of the box legend
	 */
	public int box_legend_size;
	public int circle_data_thickness;
	protected boolean multiUndo;
	protected int multiUndoMaxStep;
	protected Vector undoDataV;
	protected String multiUndoName;
	protected String multiUndoPage;
	public Color reaction_energy_color;
	// international notation for the comma and the decimal separator
	public String commaAs;
	public String decimalAs;
	protected String myForm;
	protected String myFormDK;
	
	protected int onBoxBiggerPixel;
	/**
	 * how many cycles of forceRepaint() since the last real repaint?
	 */
	protected int forceRepaintCount=0;
	/**
	 * the maximum times forceRepaint() should repaint the text editor
	 */
	protected int maxForceRepaintCount;
	
	boolean isJavaAntiAliasing;
	
	public boolean isInitPaint;

	/**
	 * Is the Pork fullly painted?
	 *
	 */
	private boolean isFullPaint;
	
	public int X_in_bar_unitH;
	double old_data_i;
	boolean popupCartoonIsVisible;


	/**
	 * Reads the applet parameters and registers with Pack. The order matters: the reset and recall
	 * values are applied first, so the snapshots taken later (reset_value_parsed, initial_value)
	 * see the state those values produce.
	 */
	public void init() {
		
		
	// Matched without regard to case, so "true" and "TRUE" both turn key logging on. An absent
	// parameter leaves doLogKeys unchanged.
	String parameter=getParameter("doLogKeys");
	if (parameter!=null  && parameter.equalsIgnoreCase("TRUE")) {
			doLogKeys=true;
	}

		// When either feature0186 flag is removed, the reset value is only stored here, never
		// applied, and reset_value_parsed stays null.
		reset_value=Parameters.getParameter(this, "reset");
		if (Pack.removeFix("feature0186") || Pack.removeFix("feature0186g")) {
		} else {
			// The reset value is applied and read back before the recall value. reset_value_parsed
			// therefore holds the reset state in the form getValue(false, true) produces, rather
			// than the raw parameter text.
			setValue(reset_value);
			reset_value_parsed=getValue(false, true);
		}
		// The recall value is applied last, so it overrides anything the reset value set.
		// undo_value keeps the raw recall text, not a re-read value.
		setValue(Parameters.getParameter(this,"recall"));
		undo_value=Parameters.getParameter(this,"recall");
		
		
		// Only the exact lowercase text "true" freezes the plot. An absent parameter falls back to
		// "false".
		frozen=Parameters.getParameter(this,"frozen","false").equals("true");
		// The Hand is built after the setValue calls. It takes hand_zoom as it stands at this
		// point, which is 1.0 unless those calls changed it.
		hand=new Hand(hand_zoom);
		
		setBackground(Parameters.getColorParameter(this, "background", Color.white) );
		setForeground( Parameters.getColorParameter(this, "foreground", Color.black) );
		myPage=getParameter("page");
		myMagic=getParameter("magic");
		myName=getParameter("name");
		myForm=getParameter("form");
		myFormDK=getParameter("formDK");
		// force the repaint of this Pork cycles
		needForceRepaint=true;	
		
			// The cache name must be read before Pack.setObject, which receives it.
			myCache=getParameter("cache");
		
			Pack.setObject(myPage, myMagic, myName,myCache, this);
			// If the form parameter is absent, Java string concatenation makes the topic
			// "submitURLnull".
			Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);
			// The formDK topic is subscribed under the same feature0186 condition that controls
			// applying the reset value.
			if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g")) {
				if (myFormDK!=null) {
					Pack.subscribe(myPage, myMagic, myName, "submitURL"+myFormDK);
				}
			}
			// Help submissions are subscribed to only when answerHelp is present and not empty.
			if (getParameter("answerHelp")!=null 
					&& !getParameter("answerHelp").equals("")) {
				Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
			}
			Pack.subscribe(myPage, myMagic, myName, "resetZ"+myForm);
				
		
		
		// register to catch the mouse event and the keystrokes
		
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this); 

		// Defaults: numeric labels are not returned, and the long getValue form is used.
		return_num_labels=Parameters.getParameter(this,"return_num_labels",false);  
		long_getvalue=Parameters.getParameter(this,"long_getvalue",true);  
		// The current field value, 0 unless already set, is the default.
		onBoxBiggerPixel=Parameters.getParameter(this, "onBoxBiggerPixel",onBoxBiggerPixel);
		// Only the exact text "false" turns antialiasing off. Matching is case-sensitive, so
		// "False" falls through to the last branch.
		if (getParameter("antialiasing")!=null && getParameter("antialiasing").equals("false")) {
			// if explicitely requested, use the "antialiasing" parameter to put it off
			ANTIALIASING=false;
		} else if (!Pack.removeFix("feature0145") && getParameter("antialiasingStyle")!=null
				&& getParameter("antialiasingStyle").equals("java")) {
			// or by specifying which antialiasing style
			isJavaAntiAliasing=true;
		} else {
			// Reached when no explicit "false" was given and the java style was not selected. In
			// the java-style branch ANTIALIASING keeps its field default of false and
			// isJavaAntiAliasing is set instead.
			ANTIALIASING=true;
		}
		// Snapshot taken after the reset and recall values have been applied, so it reflects the
		// recalled state, not the empty plot.
		initial_value=getValue();
		if (getParameter("multiUndo")!=null) {
			// Multi-undo is on only for the exact text "true" with feature0057 present. When the
			// parameter is absent it stays false.
			multiUndo=getParameter("multiUndo").equals("true") && ! Pack.removeFix("feature0057");
		}
		if (getParameter("multiUndoMaxStep")!=null) {
			// Parsed as a double and truncated, so "3.7" gives 3. Text that is not a number throws
			// NumberFormatException here and stops the rest of init.
			multiUndoMaxStep=Double.valueOf(getParameter("multiUndoMaxStep")).intValue();
		}
		if (getParameter("multiUndoName")!=null) {
			multiUndoName=getParameter("multiUndoName");
		}
		if (getParameter("multiUndoPage")!=null) {
			multiUndoPage=getParameter("multiUndoPage");
		}
		// Falls back to the current field value, 0 unless already set.
		maxForceRepaintCount=Parameters.getParameter(this, "maxForceRepaintCount",maxForceRepaintCount);
		// With fix0211 removed, the limit is forced to 1 whatever the parameter said.
		if (Pack.removeFix("fix0211")) {
			maxForceRepaintCount=1;
		}
		
		// When either feature0198 flag is removed, or the parameter is absent, decimalAs stays
		// null.
		if (! Pack.removeFix("feature0198") 
			&& ! Pack.removeFix("feature0198f") && getParameter("decimalAs")!=null) {
			decimalAs=getParameter("decimalAs");
		}
		// Same rule as decimalAs: commaAs stays null when either feature0198 flag is removed or
		// the parameter is absent.
		if (! Pack.removeFix("feature0198") 
			&& ! Pack.removeFix("feature0198f") && getParameter("commaAs")!=null) {
			commaAs=getParameter("commaAs");
		}
	}

	

}
