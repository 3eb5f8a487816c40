/*
 * Lets the user edit a histogram-like chart by dragging bar tops with a hand pointer, and offers
 * polygon, cumulative, box and reaction-profile styles. init() applies the "reset" and "recall"
 * state strings through setValue, which tokenizes "name=value;" pairs, falls back to applet
 * parameters for missing names, stores raw strings through the set_* methods and then calls
 * init_data to split them into per-bar arrays. paint draws everything into the off-screen image
 * paintBuf, running init_paint first when first_paint is set, while the mouse handlers redraw
 * single bars into paintBuf, copy it to paintBuf2 with the hand overlaid, and set paint_buf1 or
 * paint_buf2 so paint only copies the image. getValue writes the state back in the format setValue
 * reads, and rcptMessage and getStudentAnswer answer the page's submit, reset, sleep and tool
 * messages.
 */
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
import fenveNex.media.MediaObjectFactory;
import java.util.StringTokenizer;
import java.awt.Graphics;
import fenveNex.jdk.MouseEvent;
import java.text.NumberFormat;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import fenveNex.tools.Text;
import java.awt.Polygon;
import java.net.URLEncoder;

/**
 * Panel Applet that proposes to the user a way to edit
 * an histogram plot by using a "stylus".
 */
public class PlotEd extends PanelApplet 
	implements Messages, MouseMotionListener, MouseListener, KeyListener, 
		UndoObjectInterface 
{
	String variable_test2;
	/**
	 * Names that setValue looks up in this order, taking each from the recall string or else from
	 * the applet parameters. The order matters: set_color_1 and set_nice_poly read style, so
	 * "style" must come before them. set_no_y_axes and set_X_in_bar overwrite snap_line and
	 * pressBarValueInc, so they must come after those names.
	 */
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
	/**
	 * Values passed to filter(): ENCODE adds a '|' before each ';' and '|', and DECODE removes
	 * those escapes again.
	 */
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
	/**
	 * When true, init_paint reserves the title font height at the top and paint_axis centres
	 * label_y above the y axis. When false, label_y is drawn at margin_left and init_paint widens
	 * plot_x_min by its width.
	 */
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

	/**
	 * Maximum number of characters in the editor for the top y-axis value. The editor is also made
	 * this many digit widths wide plus 6 pixels.
	 */
	public int txtf_left_max_length=4;

	/**
	 * Drawing mode compared by string everywhere: "bars", "polygone", "cumul", "boxes" or
	 * "reaction". set_style maps "polygon" and "polyline" to "polygone" and uses "bars" for an
	 * empty value.
	 */
	public String style;
	/**
	 * "centered" puts labels on bar edges, so init_data keeps nb_bars+1 labels and paint_label
	 * shifts each one half a bar to the left; any other value centres one label under each bar.
	 */
	public String label_pos;
	/**
	 * is the plot frozen ?
	 */
	public boolean frozen;
	/**
	 * Static, so one setting is shared by every instance. Only "debug" enables pd output and the
	 * function-key shortcuts in keyPressed.
	 */
	public  static String console="debug";
	/**
	 * State string captured at the end of init; getAnswerFeedback compares the current getValue()
	 * with it to detect that nothing was done.
	 */
	String initial_value;
	/**
	 * The "reset" parameter string, applied again by resetValue and used by getAnswerFeedback to
	 * rebuild the initial drawing.
	 */
	String reset_value;
	/**
	 * Reduced snapshot getValue(false, true) taken right after the reset state was applied;
	 * hasContentChanged_ compares against it, and it stays null when the reset state is not
	 * applied in init.
	 */
	String reset_value_parsed;
	/**
	 * Single-step undo snapshot: undo() swaps it with the current state, so calling undo twice
	 * returns to where it started.
	 */
	String undo_value;
	/**
	 * Snapshot taken on mouse press; it becomes undo_value only once the release shows that the
	 * pressed bar's value actually changed.
	 */
	String undo_value_tmp;
	
	/**
	 * Raw ";"-separated strings stored by the set_* methods. init_data splits each of them into
	 * the arrays used for drawing, so a change here has no effect until init_data runs.
	 */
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
	/**
	 * Text after ':' in each vert_lines_list entry, or "no" when the entry has no ':'.
	 */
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
	/**
	 * Y-axis tick texts used instead of numbers. paint_axis consumes one entry per tick plus one
	 * for the top, so the list needs nb_axis_y_step+1 entries.
	 */
	String[]  label_y_list; 
	int label_y_list_width;
	int label_bar_list_width;
	/**
	 * Set by the first release after a valid press. While it is true, mouseMoved routes through
	 * mouseDragged so the bar follows the pointer without a button held. The next press is ignored
	 * and the following release ends the drag, so one click grabs and a second click drops.
	 */
	boolean auto_drag=false;  
	/**
	 * Makes the next paint call run init_paint and redraw every layer. setValue, setBar, a size
	 * change and the Enter key in the left editor set it.
	 */
	boolean first_paint=true;
	boolean first_recall=true;
	/**
	 * Layer flags that paint checks. The first paint sets them all; need_repaint_dash is switched
	 * off briefly so paint_axis skips minor ticks and grab lines while an editor is redrawn.
	 */
	boolean need_repaint_data=false;
	boolean need_repaint_axis=false;
	boolean need_repaint_label=false;
	boolean need_repaint_back=false;
	boolean need_repaint_dash=false;
	boolean paint_x_axis=true;
	/**
	 * Draws a one-pixel rectangle around the whole component, black when awake and gray when
	 * asleep.
	 */
	public boolean frame=true;
	public boolean draw_long_tics=false;
	public boolean draw_long_light_tics=false;
	public Color long_tics_color=Color.lightGray;
	public Color long_light_tics_color=new Color(238,238,238);
	/**
	 * Polygon option that gives each end of the plot one bar slot of inset. init_paint then uses
	 * arrow_x_w and arrow_y_w as those insets, which is why the true arrow widths are kept aside.
	 */
	boolean nice_poly=false;
	/**
	 * Draws a break mark on the x axis and widens the left margin by double_slash_width.
	 */
	boolean double_slash=false;
	int double_slash_width=40;
	/**
	 * While dragging, draws a gray horizontal line at the dragged bar's snapped value across the
	 * plot.
	 */
	boolean snap_line=false;
	/**
	 * When true, the bottom label editor only receives keys listed in authorizedKeys, plus action
	 * keys.
	 */
	boolean numeric_labels=true;
	/**
	 * Together with numeric_labels, makes getLabel return the bare label texts instead of wrapping
	 * each one in "\text;[...]".
	 */
	boolean return_num_labels=false;
	String authorizedKeys="0123456789.,";
	
	/**
	 * Set when the pointer lies outside the editable area and is clamped to it; the hand, pencil
	 * or eraser is then not drawn.
	 */
	boolean noHand=false;
	

	/**
	 * True only after myMousePressed found the press within the grab zone of a writable bar; it
	 * decides whether a drag moves a bar or goes to the label editors.
	 */
	boolean valid_press=false;

	
	/**
	 * Draws each bar's value, a bar_list text or a reaction text above the bar top.
	 */
	public boolean display_bar_value=true;
	/**
	 * Decimals used for value texts: the value is rounded as round(v*10^n)/10^n, so 3.14159 with 2
	 * gives 314/100 = 3.14, and 0 prints the value truncated to an int.
	 */
	public int nb_bar_value_decimals=2;
	/**
	 * Enables the minor ticks drawn between major y ticks in paint_axis.
	 */
	public boolean paint_dash=true;

	public boolean draw_y_axis=true;

	int width;     // width of the applet in pixel
	int height;     // height of the applet in pixel
	/**
	 * paintBuf holds the complete chart. paintBuf2 is a copy of it with the hand or eraser drawn
	 * on top, so the overlay can move without redrawing the chart.
	 */
	Image paintBuf, paintBuf2;
	public Color txtfWriteColor=Color.black, txtfBackColor;
	
	public int nb_bars;
	/**
	 * X positions of the bars when label_value_on is set. Each value v maps to slot (v -
	 * label_value_min) / label_value_step.
	 */
	double[] label_value; int label_value_width; 
	double label_value_min;
	double label_value_max;
	double label_value_step;
	/**
	 * Set by set_label_value when a label_value list is given. nb_bars is then derived from
	 * label_value_min, label_value_max and label_value_step.
	 */
	boolean label_value_on=false;
	double[] data;
	/**
	 * Number of bars after init_data padded or truncated the data list to nb_bars; the loops over
	 * bars use it as their bound.
	 */
	int data_width;
	int data_height;
	
	double data_min;
	double data_max;
	/**
	 * Number of labels: at least nb_bars, or nb_bars+1 when labels are centered. Extra labels
	 * given in the parameter are kept, so it can be larger.
	 */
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
	/**
	 * Editor for the bottom label with index current_label_i, or null when no label is being
	 * edited. While it is set, paint_label draws the editor image instead of the text.
	 */
	TextFieldPlotEd txtf_bottom; 
	/**
	 * Editor for label_y_max, or null. While it is set, paint_axis draws its image in place of the
	 * top y value.
	 */
	TextFieldPlotEd txtf_left;
	/**
	 * the y labels
	 */
	public String label_y;
	public String legend;
	public String title;
	double data_i=-1;
	public String spaceChar;
	/**
	 * Set from the "state" parameter being "disabled". Texts are then grayed, and wakeUp no longer
	 * wakes the component.
	 */
	public boolean isDisabled=false;
	/**
	 * Cleared by the "sleep" message and set again by "wakeUp". Every mouse and key handler
	 * returns early while it is false, and the colours switch to gray.
	 */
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
	/**
	 * Plot rectangle in pixels, computed by init_paint from the margins, label widths, arrows,
	 * title and legend; every coordinate in the drawing code is relative to it.
	 */
	int plot_x_min;
	/**
	 * Top of the y scale as text. It may be a fraction such as "3/4"; init_data stores its numeric
	 * value in label_y_max_int, and adaptScale may rewrite both.
	 */
	public String label_y_max="1";
	double label_y_max_int;
	public String label_y_min="0";
	double label_y_min_int;
	int plot_y_min;
	int arrow_y_h=20; 
	int plot_x_max; 
	int arrow_x_w=10;
	int arrow_x_h=10;
	/**
	 * Arrow widths as configured, saved by init_paint before nice_poly replaces arrow_x_w and
	 * arrow_y_w with insets, so paint_axis and setBar can restore them.
	 */
	int true_arrow_y_w;
	int true_arrow_x_w;
	int plot_y_max;
	/**
	 * 1 when the pointer is inside the grab zone of bar prev_i, else 0. Comparing it with prev_col
	 * tells myMouseMoved when the highlight must be redrawn.
	 */
	int col;
	int prev_col;
	/**
	 * Bar that was under the pointer on the previous move. init_data brings it back to 0 when the
	 * bar count shrinks below it.
	 */
	int prev_i; 
	/**
	 * Bar currently being dragged, chosen by myMousePressed and kept within 0..nb_bars-1 by
	 * init_data and setBar.
	 */
	int i_pressed;
	String[] label;
	/**
	 * Colour index per bar: 1 to 4 select color_1 to color_4 in chooseColor, and any other value
	 * gives black.
	 */
	int[] bars_color;
	String[] colorBarsEnlight;
	int[] X_in_bar_sep_color;
	int[] bar_group;
	String[] bar_group_top_label;
	/**
	 * Number of bars in each group. Above 1, paint_label shifts labels to the group centre and
	 * draws the bracket with the group's top label.
	 */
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
	/**
	 * Number of reactions drawn side by side in "reaction" style. Each reaction uses four data
	 * slots: 0 the start level, 1 the middle, 2 the end level; slot 3 is neither drawn nor
	 * editable.
	 */
	public int reaction_number=2;
	public boolean reaction_arrow=true;
	public boolean reaction_curve=true;
	String[] label_color;
	String[] col_arrow;
	MediaHTMLText[] top_label;
	String[] top_label_pos;
	/**
	 * Step that dragged values snap to and the base unit of the y scale. A fractional step makes
	 * the y tick texts show two decimals.
	 */
	public double data_step=0.25;
	/**
	 * Wanted number of major y ticks. adaptScale picks the real count from it, otherwise it is
	 * copied unchanged.
	 */
	public int av_nb_axis_y_step=10;
	/**
	 * Actual number of major y ticks; the pixel gap between ticks is the plot height divided by
	 * this count.
	 */
	public int nb_axis_y_step=10;
	/**
	 * Minor ticks per major step, counted including the one that lands on the next major tick.
	 */
	public int nb_line_y_step=2;
	/**
	 * Index of the label being edited, or -1. A full paint of the labels resets it together with
	 * txtf_bottom.
	 */
	int current_label_i=-1;
	
	/**
	 * height of the font of the labels
	 */
	int fnt_label_h; 
	
	
	/**
	 * Horizontal gap inside each bar slot: the bar is drawn from x+sep/2 and is w_bar-sep wide.
	 */
	public int sep=10;
	public int label_y_sep=5;
	/**
	 * Scale passed to the Hand that draws the pointer images.
	 */
	public double hand_zoom=1.0;
	/**
	 * Set by event 2004 or a debug key; the next press removes the grab or answer line under the
	 * eraser and clears the mode.
	 */
	boolean eraser_mode=false;
	/**
	 * Grab zone around a bar top in pixels: a pointer up to up_mag above or down_mag below the top
	 * can take the bar. init_paint lowers down_mag to 10 for polygon, cumul and reaction, where a
	 * deep zone would overlap the neighbours.
	 */
	int  up_mag=10; 
	int  down_mag=1500; 
	/**
	 * Width of one bar slot in pixels. -1 means init_paint computes it from the plot width; setBar
	 * resets it to -1.
	 */
	int  w_bar;  
	/**
	 * Values (Doubles) of the horizontal lines that dragged bars snap to, drawn dashed by
	 * paint_axis.
	 */
	Vector grab_value=new Vector();
	/**
	 * Values (Doubles) of the answer lines. answer_lines_option holds a parallel Hashtable for
	 * each one with the keys "dotted", "onTop", "stop" and "dottedLine_color".
	 */
	Vector answer_lines=new Vector();
	Vector answer_lines_option=new Vector();
	/**
	 * Texts drawn to the right of the answer line with the same index; the list may be shorter
	 * than answer_lines.
	 */
	Vector answer_lines_label=new Vector();
	/**
	 * Value of the line that the eraser snapped to during the last move, or null when no line is
	 * within reach.
	 */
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
	/**
	 * Colour of polygon vertices, cumul strokes and reaction markers when not highlighted;
	 * colorLineEnlight is used for the hovered or dragged one.
	 */
	public Color colorLine=new Color(0x00, 0x00, 0x00) ;
	public Color colorLineEnlight=Color.red;
	public Color color_1; 
	public Color color_2; 
	public Color color_3; 
	public Color color_4; 
	/**
	 * Two 1-based bar positions marked with a gray box. 0 and nb_bars+1 place the box just outside
	 * the left or right end of the plot; set_shaded_boxes sets the array to null for an empty
	 * value.
	 */
	public int[] shaded_boxes=new int[2];
	/**
	 * End columns (1-based) of the two arrows drawn from the shaded boxes, used by paint_arrows.
	 */
	public int[] arrows_end= new int[2];
	/**
	 * 1-based bar position of the fulcrum triangle drawn under the axis; -1 disables it.
	 */
	public double fulcrum;   
	public boolean draw_y_arrow=true;
	public boolean draw_x_arrow=true;
	public int max_fraction_digits=2;
	/**
	 * When either flag is set, paint only copies paintBuf or paintBuf2 to the screen. The mouse
	 * and key handlers draw into the buffers and set the flags; clearing both asks for a full
	 * redraw.
	 */
	public boolean paint_buf1=false;
	public boolean paint_buf2=false;
	/**
	 * Lets the first completed paint notify cameraReadyNotify and printReadyNotify once.
	 */
	boolean  snapNotTaken=true;
	/**
	 * Chooses where the next "setYAxis" value goes: false adds a grab line (event 2003), true adds
	 * an answer line (event 2005).
	 */
	boolean answer_line=false;
	/**
	 * When set, paint_data returns at once, so the bars are not drawn.
	 */
	boolean empty=false;
	public boolean adapt_scale=true;
	/**
	 * Per-bar flag that forbids grabbing the bar. The constructor's 16-entry table is replaced by
	 * init_data with one entry per bar from read_only.
	 */
	public boolean[] readOnly; 
	/**
	 * Guards against paint being re-entered, for instance through super.repaint or a listener; a
	 * nested call returns without drawing.
	 */
	public boolean inPaint;
	boolean  mouseInside;
	int test;
	/**
	 * Remember which cursor was last set, so setMyJdkCursor is called only when the cursor kind
	 * changes.
	 */
	boolean cursor_was_crosshair;
	boolean cursor_was_text;
	boolean cursor_was_default;
	
	/**
	 * In polygon style, also draws lines from the axis to the first vertex and from the last
	 * vertex back to the axis.
	 */
	boolean connect_all;
	/**
	 * Fractions of the plot height below and above the axis range. A setYAxis value outside this
	 * extended range is refused, and the eraser may move that far beyond the plot.
	 */
	double hand_margin_min;
	double   hand_margin_max; 
	
	/**
	 * Puts every odd label one label height lower so wide labels do not overlap; init_paint
	 * reserves that extra row.
	 */
	boolean big_labels;
	String[] label_bar_list; 
	
	
	/**
	 * is the label_bar_list has a list, the sublist indicator (int in first position) or not (-1 in first position)
	 */
	boolean sublistmode;
	/**
	 * subBar never lowers nb_bars below this count.
	 */
	int min_nb_bars;
	/**
	 * Chooses getValue(true) for submitted answers. When false, the answer also carries
	 * "shortAnswer=true".
	 */
	boolean long_getvalue;
	/**
	 * Scratch values filled while set_answer_lines parses one answer-line specification.
	 */
	String dotted;
	String onTop;
	String stop_st;
	String dottedLine_color;
	String temp_string;
	String temp_arg;
	int stop;
	int answer_line_height;
	/**
	 * One-shot flag: paint_axis redraws only the x axis and then clears it.
	 */
	boolean x_axis_repaint_only;
	
	
	public boolean x_axis_on_top;
	/**
	 * Bar under the pointer's grab zone as reported by getBarEnglight, or 999 for none.
	 */
	public int barEnlight;
	public boolean no_y_axes;
	public boolean draw_x_arrow_left;
	
	/**
	 * Draws each bar as a stack of X marks, one per unit, and replaces dragging by clicks: a click
	 * on the value increments the bar and a click on its top X decrements it.
	 */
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
	/**
	 * Cache of the y position of the n-th X mark, keyed by n as a string. Once stored, a position
	 * is reused for every bar instead of being computed again.
	 */
	Hashtable X_in_bar_ypos_hash;
	/**
	 * Enables the hover zones above a bar (value text) and in its top unit (last X) that
	 * myMouseMoved tracks; set_X_in_bar forces it on.
	 */
	public boolean pressBarValueInc;
	
	/**
	 * Bar whose value text is hovered with tool 2007, or -1; paint_data and paint_label draw that
	 * bar's value and label bold in onBarValueColor.
	 */
	public int onBarValuei;
	/**
	 * Bar whose top X is hovered with tool 2006, or -1; paint_X_in_bar draws that X in
	 * onBarValueColor and thicker.
	 */
	public int onBarLastXi;
	/**
	 * Extra X stroke count and extra font size used for the hovered items.
	 */
	public int onBarLastXThickInc;
	public int onBarValueSizeInc;
	public int prev_onBarValuei;
	public int prev_onBarLastXi;
	public int pressBarValuei;
	public int pressBarLastXi;
	
	public Color onBarValueColor;
	public int currentMouseX;
	public int currentMouseY;
	/**
	 * Hover states 0, 1 or 2. State 2 lets the next move inside the zone set the highlight at
	 * once. State 1 only records a pending bar, and a move outside the zone then raises it to 2.
	 * After a click, XInBarMouseRelease sets the last-X state to 1, so that highlight waits until
	 * the pointer has left its zone once.
	 */
	public int onBarLastXActive;
	public int onBarValueActive;
	/**
	 * Bar recorded while the matching state is 1, or -1. A move over a different bar highlights
	 * that bar at once.
	 */
	public int onBarLastXiPending;
	public int onBarValueiPending;
	
	/**
	 * the current plotEd tool
	 */
	public int plotedTool;
	/**
	 * Height of the group bracket as a fraction of the group width: (int)(ratio * w_bar *
	 * bar_group_num).
	 */
	public double bar_group_bracket_ratio;
	/**
	 * size of the box legend
	 */
	public int box_legend_size;
	public int circle_data_thickness;
	/**
	 * Turns on the snapshot stack undoDataV and undo through MultiUndo. init only enables it when
	 * the "multiUndo" parameter is "true".
	 */
	protected boolean multiUndo;
	protected int multiUndoMaxStep;
	/**
	 * Snapshots from getValue(), newest last, at most multiUndoMaxStep of them; each addition is
	 * announced to multiUndoName on page multiUndoPage.
	 */
	protected Vector undoDataV;
	protected String multiUndoName;
	protected String multiUndoPage;
	public Color reaction_energy_color;
	// international notation for the comma and the decimal separator
	public String commaAs;
	public String decimalAs;
	/**
	 * Form identifiers that make up the message names "submitURL"+myForm and "resetZ"+myForm, plus
	 * "submitURL"+myFormDK for the don't-know request.
	 */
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
	
	/**
	 * Set when antialiasingStyle is "java"; every Graphics used for drawing is then passed through
	 * antiAliasingGraphics first.
	 */
	boolean isJavaAntiAliasing;
	
	/**
	 * While set, paint does not send the snapshot notification; paint clears it and asks for one
	 * more repaint through super.repaint.
	 */
	public boolean isInitPaint;

	/**
	 * Is the Pork fullly painted?
	 *
	 */
	private boolean isFullPaint;
	
	/**
	 * Height of one X mark, computed once from the first bar drawn and kept while it is non-zero.
	 */
	public int X_in_bar_unitH;
	/**
	 * Value of the pressed bar at press time; myMouseReleased compares it with the new value to
	 * decide whether to save undo state.
	 */
	double old_data_i;
	/**
	 * True while a feedback cartoon is shown, so a second submit does not show feedback again and
	 * cleanFeedbackCartoon knows it has something to remove.
	 */
	boolean popupCartoonIsVisible;


	/**
	 * Reads the applet parameters, applies the reset and recall states, builds the hand, registers
	 * with Pack for messages, and adds the mouse and key listeners; paint must not run before
	 * this, because the layout needs the parsed arrays.
	 */
	public void init() {
		
		
	// Any capitalisation of "TRUE" turns on key logging, which rcptMessage and getStudentAnswer
	// add to the submitted answer.
	String parameter=getParameter("doLogKeys");
	if (parameter!=null  && parameter.equalsIgnoreCase("TRUE")) {
			doLogKeys=true;
	}

		// The reset state is applied first and parsed back with getValue(false, true), giving
		// hasContentChanged_ its reference. The recall state applied next overrides it, and for
		// each name it does not contain, setValue falls back to the applet parameters.
		reset_value=Parameters.getParameter(this, "reset");
		if (Pack.removeFix("feature0186") || Pack.removeFix("feature0186g")) {
		} else {
			setValue(reset_value);
			reset_value_parsed=getValue(false, true);
		}
		setValue(Parameters.getParameter(this,"recall"));
		// The first undo returns to the recalled state.
		undo_value=Parameters.getParameter(this,"recall");
		
		
		frozen=Parameters.getParameter(this,"frozen","false").equals("true");
		// Created after setValue so hand_zoom already holds the recalled or parameter value.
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
		
			myCache=getParameter("cache");
		
			// Registers this object with Pack and subscribes to the submit, don't-know, help and
			// reset messages; rcptMessage receives them with the suffix "_rqst".
			Pack.setObject(myPage, myMagic, myName,myCache, this);
			Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);
			if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g")) {
				if (myFormDK!=null) {
					Pack.subscribe(myPage, myMagic, myName, "submitURL"+myFormDK);
				}
			}
			if (getParameter("answerHelp")!=null 
					&& !getParameter("answerHelp").equals("")) {
				Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
			}
			Pack.subscribe(myPage, myMagic, myName, "resetZ"+myForm);
				
		
		
		// register to catch the mouse event and the keystrokes
		
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this); 

		// Parameters.getParameter with a default returns that default when the parameter is
		// missing; onBoxBiggerPixel keeps its constructor value the same way.
		return_num_labels=Parameters.getParameter(this,"return_num_labels",false);  
		long_getvalue=Parameters.getParameter(this,"long_getvalue",true);  
		onBoxBiggerPixel=Parameters.getParameter(this, "onBoxBiggerPixel",onBoxBiggerPixel);
		// An explicit "false" leaves drawing without antialiasing. antialiasingStyle "java"
		// selects isJavaAntiAliasing while ANTIALIASING stays false. Otherwise ANTIALIASING
		// becomes true, which makes drawLine skip its lines except during fullPaint.
		if (getParameter("antialiasing")!=null && getParameter("antialiasing").equals("false")) {
			// if explicitely requested, use the "antialiasing" parameter to put it off
			ANTIALIASING=false;
		} else if (!Pack.removeFix("feature0145") && getParameter("antialiasingStyle")!=null
				&& getParameter("antialiasingStyle").equals("java")) {
			// or by specifying which antialiasing style
			isJavaAntiAliasing=true;
		} else {
			ANTIALIASING=true;
		}
		// Taken after every setter has run, so getAnswerFeedback can tell whether the user changed
		// anything at all.
		initial_value=getValue();
		if (getParameter("multiUndo")!=null) {
			multiUndo=getParameter("multiUndo").equals("true") && ! Pack.removeFix("feature0057");
		}
		if (getParameter("multiUndoMaxStep")!=null) {
			// Parsed through Double so "40" and "40.0" both work; intValue drops any fraction.
			multiUndoMaxStep=Double.valueOf(getParameter("multiUndoMaxStep")).intValue();
		}
		if (getParameter("multiUndoName")!=null) {
			multiUndoName=getParameter("multiUndoName");
		}
		if (getParameter("multiUndoPage")!=null) {
			multiUndoPage=getParameter("multiUndoPage");
		}
		// Number of paint calls after which paint clears needForceRepaint.
		maxForceRepaintCount=Parameters.getParameter(this, "maxForceRepaintCount",maxForceRepaintCount);
		if (Pack.removeFix("fix0211")) {
			maxForceRepaintCount=1;
		}
		
		// Decimal and thousands separators used by decimalCommaConvert; left at "." and "," when
		// the parameters are absent.
		if (! Pack.removeFix("feature0198") 
			&& ! Pack.removeFix("feature0198f") && getParameter("decimalAs")!=null) {
			decimalAs=getParameter("decimalAs");
		}
		if (! Pack.removeFix("feature0198") 
			&& ! Pack.removeFix("feature0198f") && getParameter("commaAs")!=null) {
			commaAs=getParameter("commaAs");
		}
	}


    /**
     * Turns the raw strings stored by the set_* methods into arrays of exactly the sizes the
     * drawing code indexes, padding missing entries with defaults and cutting extra ones, then
     * fixes the y scale. setValue calls it every time, so every array is rebuilt and earlier
     * references to them go stale.
     */
    public void init_data() {
        
        int index_slash;
        // A bound may be a fraction: "3/4" gives 3 divided by 4, 0.75.
        index_slash=label_y_max.indexOf('/');
        if(index_slash==-1)
            label_y_max_int=new Double(label_y_max).doubleValue();
        else
            label_y_max_int=new Double(label_y_max.substring(0,index_slash)).doubleValue()/new Double(label_y_max.substring(index_slash+1,label_y_max.length())).doubleValue();

        index_slash=label_y_min.indexOf('/');
        if(index_slash==-1)
            label_y_min_int=new Double(label_y_min).doubleValue();
        else
            label_y_min_int=new Double(label_y_min.substring(0,index_slash)).doubleValue()/new Double(label_y_min.substring(index_slash+1,label_y_min.length())).doubleValue();



        // vector of data and labels
        Vector v_data=new Vector();
        Vector v_label=new Vector();
        Vector v_label_value=new Vector();
        // length: nb_bars
        Vector v_bars_color=new Vector();
        Vector v_colorBarsEnlight=new Vector();
        Vector v_X_in_bar_sep_color=new Vector();
        Vector v_bar_group=new Vector();
        Vector v_bar_group_top_label=new Vector();
        Vector v_box_legend=new Vector();
        Vector v_box_legend_color=new Vector();
        Vector v_box_legend_style=new Vector();
        Vector v_circle_data=new Vector();
        Vector v_circle_data_color=new Vector();
        Vector v_bars_style=new Vector();
        Vector v_label_font=new Vector();
        Vector v_line_bold=new Vector();
        Vector v_vert_lines_list=new Vector();


        // vector of the texts on top of the bars
        Vector v_reaction_bar_top_text=new Vector();
        // reaction title and reaction label at the beginning and end of the graphs
        Vector v_reaction_title=new Vector();
        Vector v_reaction_label=new Vector();


        Vector v_label_color=new Vector();
        Vector v_col_arrow=new Vector();
        Vector v_top_label=new Vector();
        Vector v_top_label_pos=new Vector();
        Vector v_read_only=new Vector();


        // SEPARATE THE PARAMETERS DEFINED BY ";"

        // parameter data
        StringTokenizer st_data = new StringTokenizer(this.param_data,";");
        while(st_data.hasMoreTokens()) {
            v_data.addElement(new String(st_data.nextToken()));
        }
        /* parameter label value */
        StringTokenizer st_label_value = new StringTokenizer(this.param_label_value,";");
        while(st_label_value.hasMoreTokens()) {
            v_label_value.addElement(new String(st_label_value.nextToken()));
        }
        // parameter bars color
        StringTokenizer st_bars_color = new StringTokenizer(this.param_bars_color,";");
        while(st_bars_color.hasMoreTokens()) {
            v_bars_color.addElement(new String(st_bars_color.nextToken()));
        }
        // parameters colorBarsEnlight
        StringTokenizer st_colorBarsEnlight = new StringTokenizer(this.param_colorBarsEnlight,";");
        while(st_colorBarsEnlight.hasMoreTokens()) {
            v_colorBarsEnlight.addElement(new String(st_colorBarsEnlight.nextToken()));
        }
        StringTokenizer st_X_in_bar_sep_color = new StringTokenizer(this.param_X_in_bar_sep_color,";");
        while(st_X_in_bar_sep_color.hasMoreTokens()) {
            v_X_in_bar_sep_color.addElement(new String(st_X_in_bar_sep_color.nextToken()));
        }
        StringTokenizer st_bar_group = new StringTokenizer(this.param_bar_group,";");
        while(st_bar_group.hasMoreTokens()) {
            v_bar_group.addElement(new String(st_bar_group.nextToken()));
        }
        StringTokenizer st_bar_group_top_label = new StringTokenizer(this.param_bar_group_top_label,";");
        while(st_bar_group_top_label.hasMoreTokens()) {
            v_bar_group_top_label.addElement(new String(st_bar_group_top_label.nextToken()));
        }
        
        StringTokenizer st_reaction_bar_top_text = new StringTokenizer(this.param_reaction_bar_top_text,";");
        while(st_reaction_bar_top_text.hasMoreTokens()) {
            v_reaction_bar_top_text.addElement(new String(st_reaction_bar_top_text.nextToken()));
        }

        StringTokenizer st_reaction_title = new StringTokenizer(this.param_reaction_title,";");
        while(st_reaction_title.hasMoreTokens()) {
            v_reaction_title.addElement(new String(st_reaction_title.nextToken()));
        }

        StringTokenizer st_reaction_label = new StringTokenizer(this.param_reaction_label,";");
        while(st_reaction_label.hasMoreTokens()) {
            v_reaction_label.addElement(new String(st_reaction_label.nextToken()));
        }


        // Each box_legend item is "text", "text=color" or "text=color=style"; a missing colour
        // becomes "#000000" and a missing style "".
        StringTokenizer st_box_legend = new StringTokenizer(this.param_box_legend,";");
        while(st_box_legend.hasMoreTokens()) {
            String item=st_box_legend.nextToken();
            if(item.indexOf("=")==-1) {
                v_box_legend.addElement(new String(item));
                v_box_legend_color.addElement("#000000");
                v_box_legend_style.addElement("");
            } else {
                v_box_legend.addElement(new String(item.substring(0,item.indexOf("="))));
                String col_style=new String(item.substring(item.indexOf("=")+1,item.length()));
                if(col_style.indexOf("=")==-1) {
                    v_box_legend_color.addElement(col_style);
                    v_box_legend_style.addElement("");
                } else {
                    v_box_legend_color.addElement(new String(col_style.substring(0,col_style.indexOf("="))));
                    v_box_legend_style.addElement(new String(col_style.substring(col_style.indexOf("=")+1,col_style.length())));
                }
            }
        }
        // Each circle_data item is "bar" or "bar=color", with bar 1-based.
        StringTokenizer st_circle_data = new StringTokenizer(this.param_circle_data,";");
        while(st_circle_data.hasMoreTokens()) {
            String item=st_circle_data.nextToken();
            if(item.indexOf("=")==-1) {
                v_circle_data.addElement(new String(item));
                v_circle_data_color.addElement("#000000");
            } else {
                v_circle_data.addElement(new String(item.substring(0,item.indexOf("="))));
                v_circle_data_color.addElement(new String(item.substring(item.indexOf("=")+1,item.length())));
            }
        }
        StringTokenizer st_bars_style = new StringTokenizer(this.param_bars_style,";");
        while(st_bars_style.hasMoreTokens()) {
            v_bars_style.addElement(new String(st_bars_style.nextToken()));
        }
        StringTokenizer st_label_font = new StringTokenizer(this.param_label_font,";");
        while(st_label_font.hasMoreTokens()) {
            v_label_font.addElement(new String(st_label_font.nextToken()));
        }
        StringTokenizer st_line_bold = new StringTokenizer(this.param_line_bold,";");
        while(st_line_bold.hasMoreTokens()) {
            v_line_bold.addElement(new String(st_line_bold.nextToken()));
        }
        StringTokenizer st_vert_lines_list = new StringTokenizer(this.param_vert_lines_list,";");
        while(st_vert_lines_list.hasMoreTokens()) {
            v_vert_lines_list.addElement(new String(st_vert_lines_list.nextToken()));
        }

        StringTokenizer st_label_color = new StringTokenizer(this.param_label_color,";");
        while(st_label_color.hasMoreTokens()) {
            v_label_color.addElement(new String(st_label_color.nextToken()));
        }
        StringTokenizer st_col_arrow = new StringTokenizer(this.param_col_arrow,";");
        while(st_col_arrow.hasMoreTokens()) {
            v_col_arrow.addElement(new String(st_col_arrow.nextToken()));
        }
        StringTokenizer st_top_label = new StringTokenizer(this.param_top_label,";");
        while(st_top_label.hasMoreTokens()) {
            v_top_label.addElement(new String(st_top_label.nextToken()));
        }
        StringTokenizer st_top_label_pos = new StringTokenizer(this.param_top_label_pos,";");
        while(st_top_label_pos.hasMoreTokens()) {
            v_top_label_pos.addElement(new String(st_top_label_pos.nextToken()));
        }

        StringTokenizer st_read_only = new StringTokenizer(this.param_read_only,";");
        while(st_read_only.hasMoreTokens()) {
            v_read_only.addElement(new String(st_read_only.nextToken()));
        }


        // Labels are split by hand so empty labels survive. A ';' preceded by one '|' belongs to
        // the label: "a|;b;c;" gives "a|;b" then "c", and filter(DECODE) later turns the first
        // into "a;b". "||;" is an escaped '|' followed by a real separator. The check runs once
        // per label, and the loop expects the string to end with ';'.
        int start=0;
        int end=0;
        while(start!=this.param_label.length()) {
            end=this.param_label.indexOf(';',start);
            // If there is "man;ip|;|jpg" then it is not splitted
            if(end>0 && this.param_label.charAt(end-1)=='|' && (end<=1 || this.param_label.charAt(end-2)!='|'))
                end=this.param_label.indexOf(';',end+1);
            v_label.addElement(this.param_label.substring(start,end));
            start=end+1;
        }
        //now the same parameter but for the y axis label
        if(this.param_label_y_list!=null) {
            // Same splitting as the labels, for the y-axis tick texts.
            Vector v_label_y_list=new Vector();
            start=0;
            end=0;
            while(start!= this.param_label_y_list.length()) {
                end=this.param_label_y_list.indexOf(';',start);
                // If there is "man;ip|;|jpg" then it is not splitted
                if(end>0 && this.param_label_y_list.charAt(end-1)=='|' && (end<=1 ||  this.param_label_y_list.charAt(end-2)!='|'))
                    end= this.param_label_y_list.indexOf(';',end+1);
                v_label_y_list.addElement( this.param_label_y_list.substring(start,end));
                start=end+1;
            }

            label_y_list_width=v_label_y_list.size();
            label_y_list=new String[label_y_list_width];
            for(int i=0;i<label_y_list_width;i++) {
                label_y_list[i]=(String)v_label_y_list.elementAt(i);
            }
        }

        //now the list associated to each bar
        if(this.param_label_bar_list!=null) {
            // Same splitting for the texts shown above each bar; text after the last ';' is
            // dropped because the loop stops when no further ';' is found.
            Vector v_label_bar_list=new Vector();
            start=0;
            end=0;
            while(start!= this.param_label_bar_list.length() && end>=0) {
                end=this.param_label_bar_list.indexOf(';',start);
                // If there is "man;ip|;|jpg" then it is not splitted
                if(end>0 && this.param_label_bar_list.charAt(end-1)=='|' && (end<=1 ||  this.param_label_bar_list.charAt(end-2)!='|'))
                    end= this.param_label_bar_list.indexOf(';',end+1);
                if(end>=0) {
                    v_label_bar_list.addElement( this.param_label_bar_list.substring(start,end));
                }
                start=end+1;
            }

            label_bar_list_width=v_label_bar_list.size();
            label_bar_list=new String[label_bar_list_width];
            for(int i=0;i<label_bar_list_width;i++) {
                label_bar_list[i]=(String)v_label_bar_list.elementAt(i);
            }
        }

        // if labels on x have a step of label_value_step
        if(label_value_on)
            nb_bars= (int)((label_value_max-label_value_min)/label_value_step+1);


        // Centered labels sit on bar edges, so there is one more label than bars.
        if(label_pos.equals("centered")) {
            while(v_label.size()<nb_bars+1)
                v_label.addElement("");
        }
        else {
            while(v_label.size()<nb_bars) {
                v_label.addElement("");
            }
        }

        // Missing values are padded with the label_y_min text, so new bars start at the bottom of
        // the scale.
        while(v_data.size()<nb_bars) {
            v_data.addElement(label_y_min);
        }




        // Defaults for the missing per-bar entries: colour index 1, no X separator colour, no
        // style, no bold, label colour "#000000", no arrow, no top label, highlight "#FFFF99" and
        // writable.
        while(v_bars_color.size()<nb_bars) {
            v_bars_color.addElement("1");
        }

        while(v_X_in_bar_sep_color.size()<nb_bars) {
            v_X_in_bar_sep_color.addElement("0");
        }
        while(v_bars_style.size()<nb_bars) {
            v_bars_style.addElement(" ");
        }
        //By default the text is not in bold
        while(v_line_bold.size()<nb_bars) {
            v_line_bold.addElement("false");
        }
        while(v_label_color.size()<nb_bars) {
            v_label_color.addElement("#000000");
        }
        while(v_col_arrow.size()<nb_bars) {
            v_col_arrow.addElement("");
        }
        //By default there is no top label of the graph
        while(v_top_label.size()<nb_bars) {
            v_top_label.addElement("");
        }
        while(v_top_label_pos.size()<nb_bars) {
            v_top_label_pos.addElement("");
        }
        //by default it is yellow
        while(v_colorBarsEnlight.size()<nb_bars) {
            v_colorBarsEnlight.addElement("#FFFF99");
        }
        while(v_read_only.size()<nb_bars) {
            v_read_only.addElement("false");
        }



        // Lists longer than the bar count are cut to nb_bars; the label list is only padded, so it
        // keeps any extra labels.
        if(v_data.size()>nb_bars) {
            v_data.setSize(nb_bars);
        }
        if(v_label_value.size()>nb_bars) {
            v_label_value.setSize(nb_bars);
        }

        if(v_bars_color.size()>nb_bars) {
            v_bars_color.setSize(nb_bars);
        }
        if(v_X_in_bar_sep_color.size()>nb_bars) {
            v_X_in_bar_sep_color.setSize(nb_bars);
        }
        if(v_bar_group.size()>nb_bars) {
            v_bar_group.setSize(nb_bars);
        }
        if(v_bar_group_top_label.size()>nb_bars) {
            v_bar_group_top_label.setSize(nb_bars);
        }
        if(v_reaction_bar_top_text.size()>nb_bars) {
            v_reaction_bar_top_text.setSize(nb_bars);
        }

        // At most round(nb_bars/4) reaction titles and labels, one per four-slot reaction: 8 bars
        // give (int)(0.5+2) = 2.
        if(v_reaction_title.size()>(int)(0.5+nb_bars/4.0)) {
            v_reaction_title.setSize((int)(0.5+nb_bars/4.0));
        }
        if(v_reaction_label.size()>(int)(0.5+nb_bars/4.0)) {
            v_reaction_label.setSize((int)(0.5+nb_bars/4.0));
        }
        if(v_bars_style.size()>nb_bars) {
            v_bars_style.setSize(nb_bars);
        }
        if(v_colorBarsEnlight.size()>nb_bars) {
            v_colorBarsEnlight.setSize(nb_bars);
        }
        if(v_line_bold.size()>nb_bars) {
            v_line_bold.setSize(nb_bars);
        }
        if(v_label_color.size()>nb_bars) {
            v_label_color.setSize(nb_bars);
        }
        if(v_col_arrow.size()>nb_bars) {
            v_col_arrow.setSize(nb_bars);
        }
        if(v_top_label.size()>nb_bars) {
            v_top_label.setSize(nb_bars);
        }
        if(v_top_label_pos.size()>nb_bars) {
            v_top_label_pos.setSize(nb_bars);
        }
        if(v_read_only.size()>nb_bars) {
            v_read_only.setSize(nb_bars);
        }

        // The widths record the final list sizes and bound every loop that reads the arrays below.
        label_width=v_label.size();


        data_width=v_data.size();

        label_value_width=v_label_value.size();

        bars_color_width=v_bars_color.size();
        colorBarsEnlight_width=v_colorBarsEnlight.size();
        read_only_width=v_read_only.size();


        // One font specification per label, padded with "" (the default label font).
        if(label_pos.equals("centered")) {
            while(v_label_font.size()<label_width+1)
                v_label_font.addElement("");
        }
        else {
            while(v_label_font.size()<label_width) {
                v_label_font.addElement("");
            }
        }


        vert_lines_list_width=v_vert_lines_list.size();


        label_color_width=v_label_color.size();
        col_arrow_width=v_col_arrow.size();
        top_label_width=v_top_label.size();
        top_label_pos_width=v_top_label_pos.size();


        // Fresh arrays on each call; nothing keeps the old contents.
        data=null;
        data = new double[data_width];



        label=null;
        label = new String[label_width];
        label_value=null;
        label_value = new double[label_value_width];
        bars_color=null;
        bars_color = new int[bars_color_width];
        X_in_bar_sep_color_width=v_X_in_bar_sep_color.size();

        bar_group_width=v_bar_group.size();
        bar_group_top_label_width=v_bar_group_top_label.size();

        reaction_bar_top_text_width=v_reaction_bar_top_text.size();

        reaction_title_width=v_reaction_title.size();
        reaction_label_width=v_reaction_label.size();

        box_legend_width=v_box_legend.size();
        circle_data_width=v_circle_data.size();
        bars_style_width=v_bars_style.size();

        X_in_bar_sep_color=null;
        X_in_bar_sep_color = new int[X_in_bar_sep_color_width];
        bar_group=null;
        bar_group = new int[bar_group_width];
        bar_group_top_label=null;
        bar_group_top_label = new String[bar_group_top_label_width];

        reaction_bar_top_text=null;
        reaction_bar_top_text= new String[reaction_bar_top_text_width];

        reaction_title=null;
        reaction_title= new String[reaction_title_width];
        reaction_label=null;
        reaction_label= new String[reaction_label_width];

        box_legend=null;
        box_legend = new String[box_legend_width];
        box_legend_color=null;
        box_legend_color = new String[box_legend_width];
        box_legend_style=null;
        box_legend_style = new String[box_legend_width];

        circle_data=null;
        circle_data = new int[circle_data_width];
        circle_data_color=null;
        circle_data_color = new String[circle_data_width];
        bars_style=null;
        bars_style = new String[bars_style_width];
        label_font=null;
        label_font = new Font[label_width];
        // retrieve the name of the font
        label_font_st=null;
        label_font_st = new String[label_width];

        line_bold_width=v_line_bold.size();
        line_bold=null;
        line_bold= new  boolean[line_bold_width];


        vert_lines_list=null;
        vert_lines_list = new String[vert_lines_list_width];

        vert_lines_list_pos=null;
        vert_lines_list_pos = new String[vert_lines_list_width];

        label_color=null;
        label_color = new String[label_color_width];
        col_arrow=null;
        col_arrow = new String[col_arrow_width];
        top_label=null;
        top_label= new MediaHTMLText[top_label_width];
        top_label_pos=null;
        top_label_pos = new String[top_label_pos_width];
        colorBarsEnlight=null;
        colorBarsEnlight = new String[colorBarsEnlight_width];
        readOnly=null;
        readOnly = new boolean[read_only_width];

        // A non-numeric label_value entry throws NumberFormatException out of init_data and
        // setValue.
        for(int i=0;i<this.label_value_width;i++) {
            final String s=(String)v_label_value.elementAt(i);
            this.label_value[i] = new Double(s).doubleValue();
        }

        /* fills data, label, and label_color for displaying,
         * the last parameters can be smaller that the other
         */
        double data_value[];
        data_value= new double[data_width];

        // Zeroed first because with label_value_on only the slots reached by some label_value
        // receive data.
        for(int pos=0;pos<data_width;pos++) {
            data[pos]=0.0;
        }

        // Each value may be a fraction "a/b"; any text that does not parse becomes 0.
        for(int pos=0;pos<data_width;pos++) {
            double value;

            try {
                final String s=(String)v_data.elementAt(pos);
                int index;
                index=s.indexOf('/');
                if(index==-1)
                    value = new Double(s).doubleValue();
                else
                    value =(new Double(s.substring(0,index))).doubleValue()/(new Double(s.substring(index+1,s.length()))).doubleValue();
            }
            catch(Exception e) {
                value=0;
            }
            data_value[pos]=value;

            if(this.label_value_on) {
                if(pos<this.label_value_width) {
                    // Bars are placed by their x value rather than by their order: the slot is
                    // (value - label_value_min) / label_value_step. For example, min 0, step 1 and
                    // value 3 give slot 3. Values beyond label_value_width are skipped, and any
                    // slot that no value reaches keeps the 0.0 set above.
                    int pos_int=(int)((label_value[pos]-label_value_min)/label_value_step);
                    data[pos_int] = data_value[pos];
                }
            }
            else {
                data[pos] = data_value[pos];
            }
        }




        // Labels are placed in the same slots as the data they belong to.
        for(int pos2=0;pos2<label_width;pos2++) {
            label[pos2]="";
        }
        for(int pos2=0;pos2<label_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    int pos_int=(int)((label_value[pos2]-label_value_min)/label_value_step);
                    label[pos_int] = (String)v_label.elementAt(pos2);
                }
            }
            else {
                label[pos2] = (String)v_label.elementAt(pos2);
            }
        }

        // Colour indices follow the same slot mapping; a non-integer entry throws
        // NumberFormatException.
        for(int pos2=0;pos2<bars_color_width;pos2++) {
            bars_color[pos2] = 1;
        }
        for(int pos2=0;pos2<bars_color_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    int pos_int=(int)((label_value[pos2]-label_value_min)/label_value_step);
                    bars_color[pos_int] = new Integer((String)v_bars_color.elementAt(pos2)).intValue();
                }
            }
            else
                bars_color[pos2] = new Integer((String)v_bars_color.elementAt(pos2)).intValue();

        }
        // These lists are copied in order without the label_value mapping.
        for(int pos2=0;pos2<X_in_bar_sep_color_width;pos2++) {
            X_in_bar_sep_color[pos2] = new Integer((String)v_X_in_bar_sep_color.elementAt(pos2)).intValue();
        }

        for(int pos2=0;pos2<bar_group_width;pos2++) {
            bar_group[pos2] = new Integer((String)v_bar_group.elementAt(pos2)).intValue();
        }

        for(int pos2=0;pos2<bar_group_top_label_width;pos2++) {
            bar_group_top_label[pos2] = (String)v_bar_group_top_label.elementAt(pos2);
        }

        for(int pos2=0;pos2<reaction_bar_top_text_width;pos2++) {
            reaction_bar_top_text[pos2] = (String)v_reaction_bar_top_text.elementAt(pos2);
        }

        //title and label of the reaction to display on the top and bottom of the graph.
        //Variables corresponding to the parameter in the applet tag

        for(int pos2=0;pos2<reaction_title_width;pos2++) {

            reaction_title[pos2] = (String)v_reaction_title.elementAt(pos2);
        }

        for(int pos2=0;pos2<reaction_label_width;pos2++) {

            reaction_label[pos2] = (String)v_reaction_label.elementAt(pos2);
        }


        for(int pos2=0;pos2<box_legend_width;pos2++) {
            box_legend[pos2] = (String)v_box_legend.elementAt(pos2);
            box_legend_color[pos2] = (String)v_box_legend_color.elementAt(pos2);
            box_legend_style[pos2] = (String)v_box_legend_style.elementAt(pos2);
        }


        for(int pos2=0;pos2<circle_data_width;pos2++) {
            circle_data[pos2] = new Integer((String)v_circle_data.elementAt(pos2)).intValue();
            circle_data_color[pos2] = (String)v_circle_data_color.elementAt(pos2);
        }


        for(int pos2=0;pos2<bars_style_width;pos2++) {
            bars_style[pos2] = (String)v_bars_style.elementAt(pos2);
        }






        for(int pos2=0;pos2<label_width;pos2++) {
            label_font_st[pos2] = (String)v_label_font.elementAt(pos2);
        }


        for(int pos2=0;pos2<line_bold_width;pos2++) {
            line_bold[pos2] = false;
        }
        for(int pos2=0;pos2<line_bold_width;pos2++) {
            final String current=((String)v_line_bold.elementAt(pos2)).toLowerCase();
            line_bold[pos2] = current.equals("true");
        }

        // "value:pos" entries are split at ':'; an entry without ':' keeps its whole text and gets
        // position "no".
        for(int pos2=0;pos2<vert_lines_list_width;pos2++) {
            if( (new String((String)(v_vert_lines_list.elementAt(pos2)))).indexOf(":")<0) {
                vert_lines_list[pos2] = (String)(v_vert_lines_list.elementAt(pos2));
                vert_lines_list_pos[pos2]= "no";
            } else {

                StringTokenizer st_vertical_line = new StringTokenizer((String)(v_vert_lines_list.elementAt(pos2)),":");
                vert_lines_list[pos2] = st_vertical_line.nextToken();
                vert_lines_list_pos[pos2] = st_vertical_line.nextToken();
            }
        }



        for(int pos2=0;pos2<label_color_width;pos2++) {
            label_color[pos2] = new String((String)v_label_color.elementAt(pos2));
        }
        for(int pos2=0;pos2<col_arrow_width;pos2++) {
            col_arrow[pos2] = new String((String)v_col_arrow.elementAt(pos2));
        }
        for(int pos2=0;pos2<top_label_pos_width;pos2++) {
            top_label_pos[pos2] = new String((String)v_top_label_pos.elementAt(pos2));
        }

        // Each top label becomes a MediaHTMLText created with fixed options. Its alignment is
        // "left" or "right" when top_label_pos contains that word, otherwise "center", and its
        // text is set through setAnswer.
        for(int pos2=0;pos2<top_label_width;pos2++) {
            Hashtable h=new Hashtable();
            h.put("fixed_size","false");
            h.put("bgColor","#ffffff");
            h.put("fgColor","#000000");
            h.put("RECALL","");
            h.put("listParam","none");
            h.put("setAnswer","true");
            String align="center";
            if(top_label_pos[pos2]!=null) {
                if(top_label_pos[pos2].indexOf("left")!=-1)
                    align="left";
                else if(top_label_pos[pos2].indexOf("right")!=-1)
                    align="right";
            }
            h.put("align",align);

            top_label[pos2] = (MediaHTMLText)MediaObjectFactory.getMediaObject("media.MediaHTMLText",h,this);
            top_label[pos2].setAnswer((String)v_top_label.elementAt(pos2));
        }
        // yellow by default
        for(int pos2=0;pos2<colorBarsEnlight_width;pos2++) {
            colorBarsEnlight[pos2] = "#FFFF99";
        }
        for(int pos2=0;pos2<colorBarsEnlight_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    final int pos_int=(int)((label_value[pos2]-label_value_min)/label_value_step);
                    colorBarsEnlight[pos_int] = new String((String)v_colorBarsEnlight.elementAt(pos2));
                }

            }
            else {
                colorBarsEnlight[pos2]= new String((String)(v_colorBarsEnlight.elementAt(pos2)));
            }
        }

        // false by default
        for(int pos2=0;pos2<read_only_width;pos2++) {
            // Boolean parsing gives true only for "true" in any case; every other text makes the
            // bar writable.
            readOnly[pos2]= new Boolean((String)(v_read_only.elementAt(pos2))).booleanValue();
        }



        // adaptScale rounds the top of the scale to whole tick steps; otherwise the wanted tick
        // count is used as it is.
        if(adapt_scale) {
            adaptScale();
        }
        else {
            nb_axis_y_step=av_nb_axis_y_step;
        }
        // After the bar count changes, indexes pointing past the last bar are moved back to 0, so
        // paint and mouse code never read outside data.
        if (!Pack.removeFix("fix0155")) {
            //Ensures that i_pressed and prev_i are correct, i.e. generally 0
            if(i_pressed>=nb_bars || i_pressed<0) {
                i_pressed=0;
            }
            if(prev_i>=nb_bars || prev_i<0) {
                prev_i=0;
            }
        }
    }

	/**
	 * Writes a "PlotEd" debug line only when console is "debug".
	 */
	public static void pd(Object str) {
		if (console.equals("debug"))
			System.out.println("PlotEd\t:" + str.toString());
	}

	/**
	 * Paints synchronously into getGraphics() instead of scheduling an update, so the buffers and
	 * the screen are in step when it returns; any exception is printed and logged and the repaint
	 * listeners are told anyway.
	 */
	public void repaint() {
		try {
			paint(getGraphics());
		}
		catch (Exception e) {
			e.printStackTrace();
			pd(e+" in repaint");
		}
		notifyRepaintListener();
	}

	/**
	 * Builds the fonts and computes the plot rectangle and bar width from the component size,
	 * margins, labels, title, legend and arrows. With width 400, margin_right 10, arrow_x_w 10 and
	 * sep 10, plot_x_max = 370; with plot_x_min 60 and 5 bars, w_bar = 310/5 = 62.
	 */
	public void init_paint(Graphics g) {
		String state = getParameter("state");
		if(state!=null && state.equals("disabled") )
				isDisabled = true;
		fnt_label = new Font(Pack.defaultFont, Font.PLAIN, 12);
		g.setFont(fnt_label);
		fnt_label_m = g.getFontMetrics();
		// Label line height is the font height plus 3 pixels of padding.
		fnt_label_h = fnt_label_m.getHeight() + 3;

		fnt_title = new Font(Pack.defaultFont, Font.PLAIN, 16);
		g.setFont(fnt_title);
		fnt_title_m = g.getFontMetrics();
		// Title height is reserved when there is a title, or when label_y is drawn on top in the
		// same band.
		fnt_title_h = 0;
		if (title != null || label_y_on_top)
			fnt_title_h = fnt_title_m.getHeight();

		fnt_legend = new Font(Pack.defaultFont, Font.PLAIN, 12);
		g.setFont(fnt_legend);
		fnt_legend_m = g.getFontMetrics();
		fnt_legend_h = 0;
		if (legend != null)
			fnt_legend_h = fnt_legend_m.getHeight();

		// A label font entry is "size,style": the size is added to 12 and style may be "bold" or
		// "italic", so "4,bold" gives a bold 16-point font; an empty entry shares fnt_label.
		for (int i = 0; i < label_width; i++) {
			if (label_font_st[i].trim().equals(""))
				label_font[i] = fnt_label;
			else {
				String style_str = "";
				int sz = 0;
				int style = Font.PLAIN;
				StringTokenizer st = new StringTokenizer(label_font_st[i], ",");
				if (st.hasMoreTokens())
					sz = (new Double(st.nextToken())).intValue();
				if (st.hasMoreTokens())
					style_str = new String(st.nextToken());

				if (style_str.trim().equalsIgnoreCase("bold"))
					style = Font.BOLD;
				else if (style_str.trim().equalsIgnoreCase("italic"))
					style = Font.ITALIC;
				label_font[i] = new Font(Pack.defaultFont, style, fnt_label.getSize() + sz);
			}
		}
		// The configured arrow widths are saved before nice_poly sets them to 0 for the plot_x_max
		// computation and later to inset widths.
		true_arrow_y_w = arrow_y_w;
		true_arrow_x_w = arrow_x_w;
		if (nice_poly) {
			arrow_y_w = 0;
			arrow_x_w = 0;
		}
		plot_x_min = margin_left;
		plot_y_min = margin_top;

		plot_x_max = width - margin_right - arrow_x_w - sep;
		plot_y_max = height - margin_bottom - fnt_label_h - label_sep;

		// Left space for the widest y tick text, taken as the top value or the last label_y_list
		// entry.
		if (param_label_y_list == null)
			plot_x_min += fnt_label_m.stringWidth(label_y_max);
		else
			plot_x_min += fnt_label_m.stringWidth(label_y_list[label_y_list_width-1]);

		if (double_slash)
			plot_x_min += double_slash_width;

		if (draw_y_axis && !axis_in_the_middle) {
			plot_x_min += label_y_sep + arrow_y_w;
			plot_y_min += arrow_y_h;
		}
		// nice_poly gives each end one slot of inset: a width of 300 with 5 bars makes both insets
		// 300/6 = 50.
		if (nice_poly) {
			arrow_y_w = (plot_x_max - plot_x_min) / (data_width + 1);
			arrow_x_w = (plot_x_max - plot_x_min) / (data_width + 1);
			plot_x_min += arrow_y_w;
			plot_x_max -= arrow_x_w;
		}

		if (title != null || label_y_on_top) {
			plot_y_min += fnt_title_h;
			plot_y_min += title_sep;
		}

		if (legend != null) {
			plot_y_max -= fnt_legend_h;
			plot_y_max -= legend_sep;
		}
		else
			legend_sep = 0;

		if (label_y != null && !label_y_on_top)
			plot_x_min += fnt_label_m.stringWidth(label_y);

		// These styles use a shallow grab zone below the point, since the area below the point is
		// not the bar itself.
		if (style.equals("polygone") || style.equals("cumul") || style.equals("reaction"))
			down_mag = 10;

		if (big_labels)
			plot_y_max -= fnt_label_h;

		// An explicit bar_width is kept. Only when the explicit width does not fit is it reduced,
		// and then by a single pixel.
		if (w_bar == -1)
			w_bar = (plot_x_max - plot_x_min) / data_width;
		if (w_bar * data_width > plot_x_max - plot_x_min)
			w_bar--;
		txtfBackColor = getBackground();
		validate();
	}

	public void start() {
		super.start();
	}

	public void stop() {
	}

	/**
	 * Keeps the current state, forgets the buffered images, reshapes, and reapplies the state;
	 * setValue sets first_paint, so the next paint recomputes the layout for the new size.
	 */
	public void myResize(int w, int h) {
		String v = getValue(true);
		paint_buf1 = false;
		paint_buf2 = false;
		this.reshape(0, 0, w, h);
		setValue(v);
	}

	/**
	 * Paints directly without the default background clear; paint covers the whole area itself
	 * when need_repaint_back is set.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Draws the chart into paintBuf and copies it to the screen, unless a handler asked for a
	 * plain copy of one of the buffers.
	 */
	public void paint(Graphics g) {

		if (inPaint)
			return;
		inPaint = true;

		// Fast paths: a mouse or key handler has already drawn into paintBuf or paintBuf2, so the
		// image is only copied.
		if (paint_buf1) {
			g.drawImage(paintBuf, 0, 0, null);
			inPaint = false;
			return;
		}
		if (paint_buf2) {
			g.drawImage(paintBuf2, 0, 0, null);
			inPaint = false;
			return;
		}

		// Creates the buffer on first use and recreates it after a size change; a new size also
		// forces init_paint and drops paintBuf2.
		if (paintBuf == null) {
			width = size().width;
			height = size().height;
			paintBuf = createImage(width, height);
		}

		if (width != size().width || height != size().height) {
			width = size().width;
			height = size().height;
			paintBuf = null;
			paintBuf2 = null;
			paintBuf = createImage(width, height);
			first_paint = true;
		}
		
		// Falls back to drawing straight on screen if no image could be created.
		Graphics pg = g;
		if (paintBuf != null)
			pg = paintBuf.getGraphics();

		if (isJavaAntiAliasing)
			antiAliasingGraphics(pg);

		// Counts paint calls up to maxForceRepaintCount and then clears needForceRepaint; with the
		// constructor values 1 and 3 this happens on the third call.
		if (forceRepaintCount == maxForceRepaintCount)
			needForceRepaint = false;
		else
			forceRepaintCount++;

		if (first_paint) {
			init_paint(pg);
			first_paint = false;
			need_repaint_back = true;
			need_repaint_axis = true;
			need_repaint_data = true;
			need_repaint_label = true;
			need_repaint_dash = true;
			initDone = true;
		}
		if (need_repaint_back) {
			pg.setColor(getBackground());
			pg.fillRect(0, 0, width, height);
		}
		if (need_repaint_axis) {
			if (isAwake)
				pg.setColor(Color.black);
			else
				pg.setColor(Color.gray);
			paint_axis(pg);
		}
		if (need_repaint_data) {

			// Draws every bar in its resting state.
			for (int i = 0; i < data_width; i++)
				paint_data(pg, i, 0, false);

			// Shaded positions 0 and nb_bars+1 lie outside the bars, so their boxes are drawn here
			// rather than in paint_data.
			if (shaded_boxes != null) {
				if (shaded_boxes[0] == 0 || shaded_boxes[1] == 0) {
					pg.setColor(Color.lightGray);
					pg.fillRect(plot_x_min - w_bar + 2, plot_y_max + 1 - w_bar, w_bar - 2, w_bar - 2);
				}
				if (shaded_boxes[1] == (nb_bars + 1) || shaded_boxes[0] == (nb_bars + 1)) {
					pg.setColor(Color.lightGray);
					pg.fillRect(plot_x_min + w_bar * nb_bars + 2, plot_y_max + 1 - w_bar, w_bar - 2, w_bar - 2);
				}
			}
			if (arrows_end != null){
				paint_arrows(pg);
			}
		}
		// Legend centred under the plot: with the plot from 100 to 400 and text 60 wide, x =
		// (300-60)/2+100 = 220.
		if (legend != null) {
			pg.setFont(fnt_legend);
			if (isDisabled || !isAwake)
				pg.setColor(colorLegendDisable);
			else
				pg.setColor(colorLegend);
			pg.drawString(legend,(plot_x_max-plot_x_min-fnt_legend_m.stringWidth(legend))/2+plot_x_min,height-margin_bottom);
		}
		if (title != null) {
			pg.setFont(fnt_title);
			if (isDisabled || !isAwake)
				pg.setColor(colorTitleDisable);
			else
				pg.setColor(colorTitle);
			pg.drawString(title, (plot_x_max - plot_x_min - fnt_title_m.stringWidth(title)) / 2 + plot_x_min, margin_top + fnt_title_h);
		}
		// Redrawing the labels drops any label being edited, which is why the editing handlers
		// only copy paintBuf instead of asking for a full paint.
		if (need_repaint_label) {
			current_label_i = -1;
			txtf_bottom = null;
			txtf_left = null;
			for (int i = 0; i < label_width; i++) {
				paint_label(pg, i);
			}
		}

		paint_box_legend(pg);

		paint_circle_data(pg);

		paint_reaction_elements(pg);
		if ( !Pack.removeFix("feature0147") && frozen) {
			paint_col_arrow(pg);
			paint_top_label(pg);
		}

		// The fulcrum sits under the centre of 1-based slot fulcrum: fulcrum 2, w_bar 40 and
		// plot_x_min 50 give 2*40+50-20 = 110.
		if (fulcrum != -1.0) {
			int x_fulcrum = (int) (fulcrum * w_bar + plot_x_min - w_bar / 2);
			if (isAwake)
				pg.setColor(Color.blue);
			else
				pg.setColor(Color.gray);
			pg.drawLine(x_fulcrum, plot_y_max, x_fulcrum - 10, plot_y_max + 20);
			pg.drawLine(x_fulcrum, plot_y_max, x_fulcrum + 10, plot_y_max + 20);
			pg.drawLine(x_fulcrum - 10, plot_y_max + 20, x_fulcrum + 10, plot_y_max + 20);
			pg.drawLine(x_fulcrum, plot_y_max + 20, x_fulcrum + 70, plot_y_max + 40);
			if (isAwake)
				pg.setColor(Color.black);
			else
				pg.setColor(Color.gray);
			pg.drawString("Fulcrum", x_fulcrum + 72, plot_y_max + 40 + 6);
		}
		if(frame){
			if(isAwake)
				pg.setColor(Color.black);
			else
				pg.setColor(Color.gray);
			pg.drawRect(0,0,width-1,height-1);
		}
		// Hands the finished image to repaintFlyingApplet before it is copied to the screen.
		repaintFlyingApplet(this,paintBuf,0,0,size().width, size().height);

		if (pg != g)
			g.drawImage(paintBuf, 0, 0, null);

		// Sends the snapshot notifications after the first completed paint that is not an initial
		// one; errors from printReadyNotify are dropped.
		if (snapNotTaken && !isInitPaint) {
			snapNotTaken = false;
			cameraReadyNotify();
			try{
				printReadyNotify(paintBuf);
			}catch(Throwable termination){}

		}
		if (isInitPaint){
			isInitPaint = false;
			super.repaint();
		}
		inPaint = false;
	}

	/**
	 * Draws the complete chart into the given Graphics with black bar borders and white fills,
	 * then restores the colours. isFullPaint makes drawLine draw even when ANTIALIASING is set. It
	 * leaves out the box legend, circled data, fulcrum and outside shaded boxes, and like paint it
	 * ends any label edit.
	 */
	public void fullPaint(Graphics g) {
		isFullPaint = true;
		Color back_colorBarBorder = colorBarBorder;
		Color back_colorBarEnlight = colorBarEnlight;
		Color back_color_1 = color_1;
		Color back_color_2 = color_2;
		Color back_color_3 = color_3;
		Color back_color_4 = color_4;

		colorBarBorder = Color.black;
		colorBarEnlight = Color.white;
		color_1 = Color.white;
		color_2 = Color.white;
		color_3 = Color.white;
		color_4 = Color.white;

		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);

		g.setColor(Color.black);
		paint_axis(g);

		for (int i = 0; i < data_width; i++)
			paint_data(g, i, 0, false);
		if (arrows_end != null){
			paint_arrows(g);
		}

		if (legend != null) {
			g.setFont(fnt_legend);
			g.setColor(Color.black);
			g.drawString(legend,(plot_x_max-plot_x_min-fnt_legend_m.stringWidth(legend))/2+plot_x_min,height-margin_bottom);
		}
		if (title != null) {
			g.setFont(fnt_title);
			g.drawString(title, (plot_x_max - plot_x_min - fnt_title_m.stringWidth(title)) / 2 + plot_x_min, margin_top + fnt_title_h);
		}
		paint_reaction_elements(g);
		current_label_i = -1;
		txtf_bottom = null;
		txtf_left = null;
		for (int i = 0; i < label_width; i++) {
				paint_label(g, i);
		}

		if ( !Pack.removeFix("feature0147") && frozen) {
			paint_col_arrow(g);
			paint_top_label(g);
		}

		if(frame){
			g.setColor(Color.black);
			g.drawRect(0,0,width-1,height-1);
		}

		isFullPaint = false;
		colorBarBorder = back_colorBarBorder;
		colorBarEnlight = back_colorBarEnlight;
		color_1 = back_color_1;
		color_2 = back_color_2;
		color_3 = back_color_3;
		color_4 = back_color_4;
	}

	/**
	 * Fill colour of a bar from its colour index 1 to 4, black for other indexes. While asleep,
	 * polygon and reaction use gray and other styles a fixed light fill, except that a colour
	 * equal to disableNotAwakeColor keeps its value.
	 */
	private Color chooseColor(int i) {
		Color c = Color.black;
		switch (bars_color[i]) {
			case 1:
				c = color_1;
				break;
			case 2:
				c = color_2;
				break;
			case 3:
				c = color_3;
				break;
			case 4:
				c = color_4;
				break;
		}
		if (!isAwake) {
			if (style.equals("polygone") || style.equals("reaction"))
				c = Color.gray;

            else if ( !c.equals(disableNotAwakeColor))
				c = new Color(238, 238, 238);
		}
		return c;
	}

	/**
	 * Colour of a bar's X marks from X_in_bar_sep_color: indexes 1 to 4 pick color_1 to color_4,
	 * any other value X_in_bar_color, and gray while asleep.
	 */
	private Color chooseColor2(int i) {
		Color c = color_1;
		if(!isAwake)
			return Color.gray;
		switch (X_in_bar_sep_color[i]) {
			case 1:
				c = color_1;
				break;
			case 2:
				c = color_2;
				break;
			case 3:
				c = color_3;
				break;
			case 4:
				c = color_4;
				break;
			default:
				c = X_in_bar_color;
				break;
		}
		return c;
	}

	/**
	 * Converts the 1-based shaded box and arrow end positions to column indexes.
	 */
	private void paint_arrows(Graphics g){
		paint_arrow(g,shaded_boxes[0]-1,arrows_end[0]-1);
		paint_arrow(g,shaded_boxes[1]-1,arrows_end[1]-1);
	}

	// draws an arrow outline from the top of column colonne1 to column colonne2
	private void paint_arrow(Graphics g,int colonne1, int colonne2){
		int oyy = plot_y_max;
		int y1 = oyy - (int)(w_bar*data[colonne1] - w_bar/2);
		int y2;
		if(colonne2 <nb_bars && colonne2>=0)
		y2= oyy - (int)(w_bar*(data[colonne2]+1) - w_bar/2);
		else
		 y2 = oyy - w_bar/2;
		int x1 = plot_x_min+w_bar*colonne1 + w_bar/2;
		int x2 = plot_x_min+w_bar*colonne2 + w_bar/2;

		// gx and gy are the unit normal rounded to -1, 0 or 1, which gives the shaft a width of
		// two pixels; the head points are offsets of 5, 12 and 14 pixels rotated by the angle,
		// with the barbs spread by b2 (0.39 radians) each side.
		double angle= Math.atan2(y2-y1,x2-x1);
		int gx = (int)Math.round(Math.sin(angle));
		int gy = (int)Math.round(Math.cos(angle));

		int[] x_ar_poly = new int[7];
		int[] y_ar_poly = new int[7];
		int a1,b1,a2,a3,b3,c1,c2,c3,d1,d2,d3;
		double b2;
		a1=5;b1=12;a2=14;b2=0.3926875;

		a3 =(int)Math.round(a1*Math.cos(angle));
		b3 =(int)Math.round(a1*Math.sin(angle));

		c1 =(int)Math.round(b1*Math.cos(angle));
		c2 =(int)Math.round(b1*Math.sin(angle));

		c3 =(int)Math.round(a2*Math.cos(b2-angle));
		d1 =(int)Math.round(a2*Math.sin(b2-angle));

		d2 =(int)Math.round(a2*Math.cos(b2+angle));
		d3 =(int)Math.round(a2*Math.sin(b2+angle));
		x_ar_poly[0] = x1-gx;
		x_ar_poly[1] = x1+gx;
		x_ar_poly[2] = x2+gx-c1;
		x_ar_poly[3] = x2+gx-d2;
		x_ar_poly[4] = x2-a3;
		x_ar_poly[5] = x2-gx-c3;
		x_ar_poly[6] = x2-gx-c1;

		y_ar_poly[0] = y1+gy;
		y_ar_poly[1] = y1-gy;
		y_ar_poly[2] = y2-gy-c2;
		y_ar_poly[3] = y2-gy-d3;
		y_ar_poly[4] = y2-b3;
		y_ar_poly[5] = y2+gy+d1;
		y_ar_poly[6] = y2+gy-c2;

		if(isAwake)
			g.setColor(Color.red);
		else
			g.setColor(Color.gray);
		g.drawPolygon(x_ar_poly,y_ar_poly,7);
	}

    /**
     * Draws one bar in the current style. With on_mouse_move it first converts pixel height y to a
     * value, snaps it to data_step or a grab line, stores it in data[bar], and redraws the column
     * only if the value changed. It also draws the onTop answer lines, the X marks and the bottom
     * edge of the bar.
     */
    void paint_data(Graphics g, int bar, int y, boolean on_mouse_move) {
        int pixel_y;
        double old_data;
        int bar_height;

        if (empty) { // Nothing to paint
            return;
        }

        // With label_value_on, only slots that match a label_value are drawn.
        if (label_value_on) {
            int ok = 0;
            for (int i = 0; i < label_value_width; i++) {
                if ((int) ((bar + label_value_min) * label_value_step) == (int) label_value[i]) {
                    ok = 1;
                }
            }
            if (ok == 0) {
                return;
            }
        }

        int x;
        int shift = 0;

        x = plot_x_min + w_bar * bar;

        // Kept to tell whether the snapped value changed, which decides the redraw in the mouse
        // branch.
        old_data = data[bar];

        g.setFont(fnt_label);

        // Pixel height to value: with a plot 200 pixels high and range 0..10, y = 50 gives 2.5.
        // mini and maxi are the data_step multiples around it, narrowed by any grab value in
        // between, and the nearer one wins: step 1 and grab 2.4 give mini 2.4 and maxi 3, so 2.5
        // becomes 2.4.
        if (on_mouse_move == true) {
            pixel_y = plot_y_max - y;
            data[bar] = pixel_y * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min) + label_y_min_int;

            double mini = Math.floor((data[bar] - label_y_min_int) / data_step) * data_step + label_y_min_int;
            double maxi = Math.ceil((data[bar] - label_y_min_int) / data_step) * data_step + label_y_min_int;
            for (int i = 0; i < grab_value.size(); i++) {
                double tmp = (double) (Double) grab_value.elementAt(i);
                if (tmp > mini && tmp < data[bar]) {
                    mini = tmp;
                } else if (tmp < maxi && tmp >= data[bar]) {
                    maxi = tmp;
                }
            }
            // Move value to the closest step or grab value
            if (data[bar] - mini < maxi - data[bar]) {
                data[bar] = mini;
            } else {
                data[bar] = maxi;
            }
        }

        // Value to pixels: with a plot 200 pixels high and range 0..10, value 4 gives round(20*4)
        // = 80.
        bar_height = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                * (data[bar] - label_y_min_int));

        // In box style one unit is w_bar pixels high, so every box is square.
        if (style.equals("boxes")) {
            bar_height = (int) (w_bar * (data[bar] - label_y_min_int));
        }

        if (on_mouse_move == false) {
            if (style.equals("bars")) {
                // A zero-height bar is not drawn when the plot is frozen with the x axis on top,
                // so the axis line shows unbroken.
                if (bar_height != 0 || !x_axis_on_top || !frozen) {
                    g.setColor(chooseColor(bar));
                    // Striped bars are cleared first because the stripes do not cover the whole
                    // area.
                    if (bars_style[bar].equalsIgnoreCase("strip")) {
                        g.setColor(this.getBackground());
                        g.fillRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height); // Clear the bar
                                                                                                   // area before
                                                                                                   // drawing the strips
                        g.setColor(chooseColor(bar));
                        drawStripInBox(g, x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                    } else {
                        g.fillRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                    }
                    if (isAwake) {
                        g.setColor(colorBarBorder);
                    } else {
                        g.setColor(Color.gray);
                    }
                    if (display_bar_border == false) {
                        g.setColor(Color.white);
                    }
                    // Two offset rectangles give a border two pixels thick.
                    g.drawRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                    g.drawRect(x + sep / 2 + 1, plot_y_max - bar_height - 1, w_bar - sep, bar_height + 1);
                }

                if (sep < 2) {
                    if (isAwake) {
                        g.setColor(Color.black);
                    } else {
                        g.setColor(Color.gray);
                    }
                    if (!frozen || !x_axis_on_top) {
                        g.drawLine(x + 1, plot_y_max, x + 1, plot_y_max - 1);
                        g.drawLine(x, plot_y_max, x, plot_y_max - 1);
                    }
                }
            } // End if bars
            else if (style.equals("polygone")) {
                if (bar == 0 && connect_all) {
                    drawLine(g, x - arrow_y_w / 2, plot_y_max, x + w_bar / 2, plot_y_max
                            - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                    * (data[bar] - label_y_min_int)));
                }

                if (bar < data_width - 1) {
                    g.setColor(chooseColor(bar));
                    g.drawLine(x + w_bar / 2, plot_y_max - bar_height, x + 3 * w_bar / 2, plot_y_max
                            - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                    * (data[bar + 1] - label_y_min_int)));
                    if (!Pack.removeFix("feature0054") && line_bold[bar]) {
                        g.drawLine(x + w_bar / 2, plot_y_max - bar_height - 1, x + 3 * w_bar / 2, plot_y_max
                                - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                        * (data[bar + 1] - label_y_min_int))
                                - 1);
                        g.drawLine(x + w_bar / 2, plot_y_max - bar_height + 1, x + 3 * w_bar / 2, plot_y_max
                                - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                        * (data[bar + 1] - label_y_min_int))
                                + 1);
                    }
                }

                // The closing line ends on the axis at plot_x_max, pushed one half slot further
                // when nice_poly insets the plot.
                if (bar == data_width - 1 && connect_all) {
                    int shift3 = 0;
                    if (nice_poly) {
                        shift3 = x + 3 * w_bar / 2 - plot_x_max;
                    }
                    drawLine(g, x + w_bar / 2, plot_y_max - (int) Math.round((plot_y_max - plot_y_min)
                            / (label_y_max_int - label_y_min_int) * (data[bar] - label_y_min_int)), plot_x_max + shift3,
                            plot_y_max);
                }
                if (isAwake) {
                    g.setColor(colorLine);
                } else {
                    g.setColor(Color.gray);
                }
                // Vertex marker: a 7 by 7 square centred on the point.
                g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
            } else if (style.equals("reaction")) {
                if (bar < data_width) {
                    g.setColor(chooseColor(bar));
                    // Only slots 0 and 2 of each reaction are flat levels; the middle slot is
                    // drawn as a curve by drawReactionCurves.
                    if (bar % 4 != 1 && bar % 4 != 3) {
                        g.drawLine(x, plot_y_max - bar_height, x + w_bar, plot_y_max - bar_height);
                    }

                    // Redraws every reaction curve, not only the one this bar belongs to.
                    drawReactionCurves(g);
                } // endif (bar < data_width)

                if (isAwake) {
                    g.setColor(colorLine);
                } else {
                    g.setColor(Color.gray);
                }

                // Markers are hidden on the unused slot and, without curves, on the middle slot,
                // matching the slots that cannot be grabbed.
                if (bar % 4 != 3 && !frozen && (reaction_curve || bar % 4 != 1)) {
                    g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
                }

            } else if (style.equals("cumul")) {

                if (isAwake) {
                    g.setColor(colorLine);
                } else {
                    g.setColor(Color.gray);
                }

                g.drawLine(x + sep / 2, plot_y_max - bar_height, x + sep / 2 + w_bar - sep - 1,
                        plot_y_max - bar_height);
                g.drawLine(x + sep / 2, plot_y_max - bar_height - 1, x + sep / 2 + w_bar - sep - 1,
                        plot_y_max - bar_height - 1);
                drawMyCircle(g, x + sep / 2, plot_y_max - bar_height - 3);
            } else if (style.equals("boxes")) {
                if (isAwake) {
                    g.setColor(chooseColor(bar));
                } else {
                    g.setColor(Color.gray);
                }
                g.drawRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                g.drawRect(x + sep / 2 + 1, plot_y_max - bar_height - 1, w_bar - sep, bar_height + 1);

                if (sep < 2) {
                    g.drawLine(x + 1, plot_y_max, x + 1, plot_y_max - 1);
                    g.drawLine(x, plot_y_max, x, plot_y_max - 1);
                }

                // A horizontal double line every w_bar pixels splits the bar into boxes: height 90
                // with w_bar 30 gives lines at 0, 30 and 60.
                for (double p = 0; Math.ceil(p) < bar_height; p += w_bar) {
                    g.drawLine(x + sep / 2, plot_y_max - (int) Math.round(p), x - sep / 2 + w_bar,
                            plot_y_max - (int) Math.round(p));
                    g.drawLine(x + sep / 2, plot_y_max - (int) Math.round(p) - 1, x - sep / 2 + w_bar,
                            plot_y_max - (int) Math.round(p) - 1);
                }

                // Fill box
                if (shaded_boxes != null && (bar == shaded_boxes[0] - 1 || bar == shaded_boxes[1] - 1)) {
                    g.setColor(Color.lightGray);
                    g.fillRect(x + 2, plot_y_max - bar_height + 1, w_bar - 2, w_bar - 2);
                }
            }
            // Graduation's legend (number on top of the bar)
            if (display_bar_value) {
                g.setColor(this.getBackground());
                String val;
                if (style.equals("reaction")) {
                    val = reaction_bar_top_text[bar];
                } else if (label_bar_list != null) {
                    val = label_bar_list[bar];
                } else {
                    if (nb_bar_value_decimals == 0) {
                        val = String.valueOf((int) this.data[bar]);
                    } else {
                        val = String
                                .valueOf(Math.round(this.data[bar] * Math.pow(10, nb_bar_value_decimals))
                                        / Math.pow(10, nb_bar_value_decimals));
                    }
                }
                g.fillRect(x + (w_bar - fnt_label_m.stringWidth(val)) / 2 - 2,
                        plot_y_max - bar_height - 8 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(val) + 4,
                        fnt_label_m.getHeight());

                if (isDisabled) {
                    g.setColor(Color.gray);
                } else {
                    g.setColor(Color.black);
                }

                // A value of "0" is hidden unless zero_display_bar_value is set; reaction texts
                // are always drawn.
                if (zero_display_bar_value || !val.equals("0") || style.equals("reaction"))
                {
                    shift = 0;
                    Font fontSaved = g.getFont();
                    // The hovered bar's value is drawn bold and larger in onBarValueColor, with
                    // "1" moved one pixel left.
                    if (onBarValuei != -1 && onBarValuei == bar && !frozen) {
                        g.setColor(onBarValueColor);

                        g.setFont(new Font(g.getFont().getName(), Font.BOLD, g.getFont().getSize() + onBarValueSizeInc));
                        if (val.equals("1")) {
                            shift = -1;
                        }
                    }

                    if (!style.equals("reaction")) {
                        g.drawString(val, x + (w_bar - fnt_label_m.stringWidth(val)) / 2 + shift,
                                plot_y_max - bar_height - 8);
                    } else {// reaction
                        reactionDrawString(g, val, x + (w_bar - fnt_label_m.stringWidth(val)) / 2 + shift,
                                plot_y_max - bar_height - 8, bar);
                    }

                    g.setFont(fontSaved);
                }
            }
        } else if (on_mouse_move == true && old_data != data[bar]) {
            int adjust = 0;
            // Clears the bar's column including a 16-pixel band for the value, clips to it, and
            // redraws the neighbours and axis parts inside it before the highlighted bar; the clip
            // stays on g, so callers pass a Graphics obtained for this call.
            if (style.equals("bars")) {
                if (display_bar_value) {
                    adjust = 16;
                }
                g.setColor(this.getBackground());
                g.fillRect(x + sep / 2, plot_y_min - 1 - adjust, w_bar - sep + 2, plot_y_max - plot_y_min
                        + adjust);
                g.clipRect(x + sep / 2, plot_y_min - 1 - adjust, w_bar - sep + 2, plot_y_max - plot_y_min + adjust);

                if (bar > 0) {
                    paint_data(g, bar - 1, -1, false);
                } // y: -1 because not used

                if (bar < data_width - 1) {
                    paint_data(g, bar + 1, -1, false);
                }

                paint_axis(g);

                // Highlight colour parsed from the "#rrggbb" entry in colorBarsEnlight.
                g.setColor(new Color(
                        hexToInt(colorBarsEnlight[bar].substring(1,
                                3)),
                        hexToInt(colorBarsEnlight[bar].substring(3, 5)), hexToInt(
                                colorBarsEnlight[bar].substring(5, 7))));

                g.fillRect(x + sep / 2 + 2, plot_y_max - bar_height + 1, w_bar - sep - 2, bar_height - 1);
                g.setColor(colorBarBorder);

                if (display_bar_border == false) {
                    g.setColor(Color.white);
                }
                g.drawRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                g.drawRect(x + sep / 2 + 1, plot_y_max - bar_height - 1, w_bar - sep, bar_height + 1);

                if (display_bar_value) {
                    g.setColor(this.getBackground());
                    String val;
                    if (label_bar_list != null) {
                        val = label_bar_list[bar];
                    } else {
                        if (nb_bar_value_decimals == 0) {
                            val = String.valueOf((int) this.data[bar]);
                        } else {
                            val = String.valueOf(Math.round(this.data[bar] * Math.pow(10,
                                    nb_bar_value_decimals))
                                    / Math.pow(10, nb_bar_value_decimals));
                        }
                    }
                    g.fillRect(x + (w_bar - fnt_label_m.stringWidth(val)) / 2 - 2,
                            plot_y_max - bar_height - 8 - 16 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(val)
                                    + 4,
                            fnt_label_m.getHeight() + 16);

                    if (isDisabled) {
                        g.setColor(Color.gray);
                    } else {
                        g.setColor(Color.black);
                    }

                    if (zero_display_bar_value || !val.equals("0")) {
                        shift = 0;

                        Font fontSaved = g.getFont();
                        if (onBarValuei != -1 && onBarValuei == bar && !frozen) {
                            g.setColor(onBarValueColor);
                            g.setFont(new Font(g.getFont().getName(), Font.BOLD, g.getFont().getSize()
                                    + onBarValueSizeInc));
                            if (val.equals("1")) {
                                shift = -1;
                            }
                        }

                        g.drawString(decimalCommaConvert(val),
                                x + (w_bar - fnt_label_m.stringWidth(val)) / 2 + shift,
                                plot_y_max - bar_height - 8);
                        g.setFont(fontSaved);
                    }
                }
            } else if (style.equals("polygone")) {
                String val;
                g.setColor(this.getBackground());
                if (display_bar_value) {
                    adjust = 16;
                }

                if (bar < data_width - 1 && bar > 0 || connect_all) {
                    int shift3 = 0;

                    if (nice_poly && bar == 0 && connect_all) {
                        shift3 = -arrow_y_w / 2;
                    }

                    // The first clip keeps drawing inside the frame; the second narrows it to the
                    // area being redrawn.
                    g.clipRect(1, 1, width - 2, height - 2); // keep drawing inside the border
                    g.clipRect(x - w_bar / 2 + shift3, plot_y_min - 4 - adjust, 2 * w_bar - shift3, plot_y_max
                            - plot_y_min + 8 + adjust);
                    g.fillRect(x - w_bar / 2 + shift3, plot_y_min - 4 - adjust, 2 * w_bar - shift3, plot_y_max
                            - plot_y_min + 8 + adjust);
                } else if (bar == data_width - 1) {
                    g.clipRect(x - w_bar / 2, plot_y_min - 4 - adjust, w_bar + 8, plot_y_max - plot_y_min + 8
                            + adjust);
                    g.fillRect(x - w_bar / 2, plot_y_min - 4 - adjust, w_bar + 8, plot_y_max - plot_y_min + 8
                            + adjust);
                } else {
                    g.clipRect(x + w_bar / 2 - 8, plot_y_min - 4 - adjust, w_bar + 8, plot_y_max - plot_y_min + 8
                            + adjust);
                    g.fillRect(x + w_bar / 2 - 8, plot_y_min - 4 - adjust, w_bar + 8, plot_y_max - plot_y_min + 8
                            + adjust);
                }

                paint_axis(g);

                // Clearing also erased the value texts of the neighbouring vertices, so they are
                // drawn again here.
                if (display_bar_value) {
                    g.setColor(this.getBackground());

                    if (label_bar_list != null) {
                        val = label_bar_list[bar];
                    } else {
                        if (nb_bar_value_decimals == 0) {
                            val = String.valueOf((int) this.data[bar]);
                        } else {
                            val = String.valueOf(Math.round(this.data[bar] * Math.pow(10,
                                    nb_bar_value_decimals))
                                    / Math.pow(10, nb_bar_value_decimals));
                        }
                    }

                    g.fillRect(x + (w_bar - fnt_label_m.stringWidth(val)) / 2 - 2,
                            plot_y_max - bar_height - 8 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(val)
                                    + 4,
                            fnt_label_m.getHeight()); // fillRect under the value

                    if (isDisabled) {
                        g.setColor(Color.gray);
                    } else {
                        g.setColor(Color.black);
                    }

                    if (zero_display_bar_value || !val.equals("0")) {
                        g.drawString(
                                decimalCommaConvert(val),
                                x + (w_bar - fnt_label_m.stringWidth(val)) / 2,
                                plot_y_max - bar_height - 8);
                    }

                    if (bar != data_width - 1) {
                        int bar_x2 = plot_x_min + w_bar * (bar + 1);
                        int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                                / (label_y_max_int - label_y_min_int) * (data[bar + 1] - label_y_min_int));

                        g.setColor(this.getBackground());

                        String next_val;
                        if (label_bar_list != null) {
                            next_val = label_bar_list[bar + 1];
                        } else {
                            if (nb_bar_value_decimals == 0) {
                                next_val = String.valueOf((int) this.data[bar + 1]);
                            } else {
                                next_val = String.valueOf(Math.round(this.data[bar + 1] * Math.pow(10,
                                        nb_bar_value_decimals))
                                        / Math.pow(10, nb_bar_value_decimals));
                            }
                        }

                        g.fillRect(bar_x2 + (w_bar - fnt_label_m.stringWidth(next_val)) / 2 - 2,
                                plot_y_max - bar_height2 - 8 - fnt_label_m.getHeight(), fnt_label_m
                                        .stringWidth(next_val) + 4, fnt_label_m.getHeight());

                        if (isDisabled) {
                            g.setColor(Color.gray);
                        } else {
                            g.setColor(Color.black);
                        }

                        g.drawString(decimalCommaConvert(next_val), bar_x2 + (w_bar - fnt_label_m
                                .stringWidth(next_val)) / 2, plot_y_max - bar_height2 - 8);
                    }

                    if (bar != 0) {
                        g.setColor(this.getBackground());

                        int bar_x2 = plot_x_min + w_bar * (bar - 1);
                        int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                                / (label_y_max_int - label_y_min_int) * (data[bar - 1] - label_y_min_int));
                        String previous_val;
                        if (label_bar_list != null) {
                            previous_val = label_bar_list[bar - 1];
                        } else {
                            if (nb_bar_value_decimals == 0) {
                                previous_val = String.valueOf((int) this.data[bar - 1]);
                            } else {
                                previous_val = String.valueOf(Math.round(this.data[bar - 1] * Math.pow(
                                        10, nb_bar_value_decimals))
                                        / Math.pow(10, nb_bar_value_decimals));
                            }
                        }

                        g.fillRect(bar_x2 + (w_bar - fnt_label_m.stringWidth(previous_val)) / 2 - 2,
                                plot_y_max - bar_height2 - 8 - fnt_label_m.getHeight(), fnt_label_m
                                        .stringWidth(previous_val) + 4, fnt_label_m.getHeight());

                        if (isDisabled) {
                            g.setColor(Color.gray);
                        } else {
                            g.setColor(Color.black);
                        }
                        g.drawString(decimalCommaConvert(previous_val), bar_x2 + (w_bar - fnt_label_m
                                .stringWidth(previous_val)) / 2, plot_y_max - bar_height2 - 8);
                    }
                }

                // The dragged vertex is drawn highlighted and both adjacent segments are drawn
                // again to its new height.
                g.setColor(colorLineEnlight);
                g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
                g.setColor(colorLine);
                if (bar < data_width - 1) {
                    int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                            / (label_y_max_int - label_y_min_int) * (data[bar + 1] - label_y_min_int));
                    g.drawLine(x + w_bar / 2, plot_y_max - bar_height, x + 3 * w_bar / 2, plot_y_max - bar_height2);
                    g.fillRect(x + 3 * w_bar / 2 - 3, plot_y_max - bar_height2 - 3, 7, 7);
                }
                if (bar > 0) {
                    int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                            / (label_y_max_int - label_y_min_int) * (data[bar - 1] - label_y_min_int));
                    g.drawLine(plot_x_min + w_bar * (bar - 1) + 3 * w_bar / 2, plot_y_max - bar_height, plot_x_min
                            + w_bar * (bar - 1) + w_bar / 2, plot_y_max - bar_height2);
                    g.fillRect(plot_x_min + w_bar * (bar - 1) + w_bar / 2 - 3, plot_y_max - bar_height2 - 3, 7,
                            7);
                }

                if (bar == 0 && connect_all) {
                    g.drawLine(plot_x_min - arrow_y_w / 2, plot_y_max, x + w_bar / 2, plot_y_max - bar_height);
                }

                if (bar == data_width - 1 && connect_all) {
                    int shift3 = 0;
                    if (nice_poly) {
                        shift3 = x + 3 * w_bar / 2 - plot_x_max;
                    }
                    g.drawLine(plot_x_max + shift3, plot_y_max, x + w_bar / 2, plot_y_max - bar_height);
                } // endif

            } // End polygone style
            else if (style.equals("reaction")) {
                g.setColor(this.getBackground());

                if (display_bar_value) {
                    adjust = 16;
                }

                g.clipRect(1, 1, width - 2, height - 2); // keep drawing inside the border

                if (bar % 4 == 1 && reaction_curve) {
                    g.fillRect(x, plot_y_min - 4 - adjust, 1 + w_bar, plot_y_max - plot_y_min + 8 + adjust);
                } else if (bar % 4 == 2) {
                    g.fillRect(x - w_bar, plot_y_min - 4 - adjust, w_bar * 2 + 2, plot_y_max - plot_y_min + 8
                            + adjust);
                } else if (bar % 4 == 0) {
                    g.fillRect(x, plot_y_min - 4 - adjust, w_bar * 2, plot_y_max - plot_y_min + 8 + adjust);
                }

                paint_axis(g);

                if (display_bar_value) {
                    g.setColor(this.getBackground());
                    String val = reaction_bar_top_text[bar];
                    g.fillRect(x + (w_bar - fnt_label_m.stringWidth(val)) / 2 - 2,
                            plot_y_max - bar_height - 8 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(val) + 4,
                            fnt_label_m.getHeight());

                    if (isDisabled) {
                        g.setColor(Color.gray);
                    } else {
                        g.setColor(Color.black);
                    }

                    reactionDrawString(g, val, x + (w_bar - fnt_label_m.stringWidth(val)) / 2, plot_y_max
                            - bar_height - 8, bar);

                    // Slots 0 and 1 have a right neighbour in the same reaction and slots 1 and 2
                    // a left one, so those neighbours' texts and markers are restored.
                    if (bar % 4 != 2) {
                        int bar_x2 = plot_x_min + w_bar * (bar + 1);
                        int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                                / (label_y_max_int - label_y_min_int) * (data[bar + 1] - label_y_min_int));

                        g.setColor(this.getBackground());
                        String next_val = reaction_bar_top_text[bar + 1];
                        g.fillRect(bar_x2 + (w_bar - fnt_label_m.stringWidth(next_val)) / 2 - 2,
                                plot_y_max - bar_height2 - 8 - fnt_label_m.getHeight(), fnt_label_m
                                        .stringWidth(next_val) + 4, fnt_label_m.getHeight());

                        if (isDisabled) {
                            g.setColor(Color.gray);
                        } else {
                            g.setColor(Color.black);
                        }

                        if (reaction_curve) {
                            reactionDrawString(g, next_val, bar_x2 + (w_bar - fnt_label_m.stringWidth(next_val))
                                    / 2, plot_y_max - bar_height2 - 8, bar + 1);
                            g.fillRect(bar_x2 + w_bar / 2 - 3, plot_y_max - bar_height2 - 3, 7, 7);
                        }
                    }

                    if (bar % 4 != 0) {
                        g.setColor(this.getBackground());
                        int bar_x2 = plot_x_min + w_bar * (bar - 1);
                        int bar_height2 = (int) Math.round((plot_y_max - plot_y_min)
                                / (label_y_max_int - label_y_min_int) * (data[bar - 1] - label_y_min_int));
                        String previous_val = reaction_bar_top_text[bar - 1];
                        g.fillRect(bar_x2 + (w_bar - fnt_label_m.stringWidth(previous_val)) / 2 - 2,
                                plot_y_max - bar_height2 - 8 - fnt_label_m.getHeight(), fnt_label_m
                                        .stringWidth(previous_val) + 4, fnt_label_m.getHeight());

                        if (isDisabled) {
                            g.setColor(Color.gray);
                        } else {
                            g.setColor(Color.black);
                        }

                        if (reaction_curve) {
                            reactionDrawString(g, previous_val, bar_x2
                                    + (w_bar - fnt_label_m.stringWidth(previous_val)) / 2, plot_y_max
                                    - bar_height2 - 8, bar - 1);
                            g.fillRect(bar_x2 + w_bar / 2 - 3, plot_y_max - bar_height2 - 3, 7, 7);
                        }
                    }
                }

                if ((bar % 4 != 3 && (reaction_curve || bar % 4 != 1))) {
                    g.setColor(colorLineEnlight);
                    g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
                }
                g.setColor(colorLine);

                if (bar < data_width) {
                    g.setColor(chooseColor(bar));

                    if (bar % 4 != 1) {
                        g.drawLine(x, plot_y_max - bar_height, x + w_bar, plot_y_max - bar_height);
                    }

                    drawReactionCurves(g);
                } // endif (bar < data_width)
            } else if (style.equals("cumul")) {
                g.setColor(this.getBackground());
                g.fillRect(x + sep / 2, plot_y_min - 4, w_bar - sep, plot_y_max - plot_y_min + 8);
                g.clipRect(x + sep / 2, plot_y_min - 4, w_bar - sep, plot_y_max - plot_y_min + 8);
                paint_axis(g);

                g.setColor(colorLineEnlight);
                g.drawLine(x + sep / 2, plot_y_max - bar_height, x + sep / 2 + w_bar - sep,
                        plot_y_max - bar_height);
                g.drawLine(x + sep / 2, plot_y_max - bar_height - 1, x + sep / 2 + w_bar - sep,
                        plot_y_max - bar_height - 1);
                drawMyCircle(g, x + sep / 2, plot_y_max - bar_height - 3);
            }
        } // endif on_mouse_move == true

        // Drawn (dotted) answers lines
        for (int i = 0; i < answer_lines.size(); i++) {
            Hashtable option = (Hashtable) answer_lines_option.elementAt(i);
            if (!option.get("onTop").equals("onTop")) {
                continue;
            }

            double onvalue = (double) (Double) answer_lines.elementAt(i);

            bar_height = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                    * (onvalue - label_y_min_int));

            if (isAwake) {
                g.setColor(Color.blue);
            } else {
                g.setColor(Color.gray);
            }

            // A positive stop ends the line in the middle of 1-based slot stop: stop 3, w_bar 40
            // and plot_x_min 50 give 50+100 = 150, and bar styles add half the bar width.
            int stop = ((Integer) option.get("stop"));
            int line_end = plot_x_max;
            if (!option.get("dottedLine_color").equals("")) {
                Color colorLineAnswer = new Color(hexToInt(option.get(
                        "dottedLine_color").toString().substring(1, 3)),
                        hexToInt(option.get("dottedLine_color").toString().substring(3, 5)), hexToInt(
                                option.get("dottedLine_color").toString().substring(5, 7)));
                if (isAwake) {
                    g.setColor(colorLineAnswer);
                }
            }

            if (stop > 0) {
                if (style.equals("polygone") || (style.equals("reaction"))) {
                    line_end = plot_x_min + (int) ((stop - 0.5) * w_bar);
                } else {
                    line_end = plot_x_min + (int) ((stop - 0.5) * w_bar) + (w_bar - sep) / 2;
                }
            }

            // Three rows give the line a thickness of three pixels, dashed or solid.
            if ((option.get("dotted").equals("dotted"))) {
                dashLine2(g, plot_x_min, plot_y_max - bar_height - 1, line_end - plot_x_min);
                dashLine2(g, plot_x_min, plot_y_max - bar_height, line_end - plot_x_min);
                dashLine2(g, plot_x_min, plot_y_max - bar_height + 1, line_end - plot_x_min);
            } else {
                g.drawLine(plot_x_min, plot_y_max - bar_height - 1, line_end, plot_y_max
                        - bar_height - 1);
                g.drawLine(plot_x_min, plot_y_max - bar_height, line_end, plot_y_max - bar_height);
                g.drawLine(plot_x_min, plot_y_max - bar_height + 1, line_end, plot_y_max
                        - bar_height + 1);
            }
        }

        // With a frozen plot and the x axis on top, only the x axis is redrawn so it lies over the
        // bars.
        if (frozen && x_axis_on_top) {
            x_axis_repaint_only = true;
            paint_axis(g);
        }

        if (X_in_bar) {
            paint_X_in_bar(g, x + sep / 2 + 2, plot_y_max - bar_height + 1, w_bar - sep - 3, bar_height - 1, bar);
        }

        // Draws the bar's bottom edge on the axis when the border is hidden, or when a bordered X
        // bar is empty.
        if (display_bar_border == false || display_bar_border == true && X_in_bar == true && data[bar] == 0) {
            if (style.equals("bars") && !frozen) {
                if (isAwake) {
                    g.setColor(Color.black);
                } else {
                    g.setColor(Color.gray);
                }

                g.drawLine(x + sep / 2, plot_y_max, x + sep / 2 + w_bar - sep + 1, plot_y_max);
                g.drawLine(x + sep / 2, plot_y_max - 1, x + sep / 2 + w_bar - sep + 1, plot_y_max - 1);
            }
        }
    }

/**
 * Draws bottom label i: its text with colours, hover and group decoration, or, while that label is
 * being edited, the editor's image. Labels are skipped beyond the bars with nice_poly, outside
 * label_value, or outside the bar groups.
 */
public void paint_label(Graphics g,int i)
{ int plot_w,dy=0;
  if (i>=nb_bars && nice_poly) return;
  if (label_value_on)
  { boolean match=false;
    for (int j=0;j<label_value_width;j++)
      if ((int)((i+label_value_min)*label_value_step)==(int)label_value[j]) match=true;
    if (!match) return;
  }
  // With groups, only bars listed in bar_group (1-based) get a label.
  if (bar_group_width>0 && !isInBarGroup(i+1)) return;
  if (label_pos.equals("centered")) plot_w=w_bar/2; else plot_w=0;
  // A label that is not being edited is drawn as text, otherwise the editor image is drawn.
  if (i!=current_label_i)
  {
  if (big_labels && i%2==1) dy=fnt_label_h;
  int left=0,right=0;
  // The first and last centered labels can stick out of the plot, so the cleared area is widened
  // to the component edge.
  if (i==0 && plot_x_min<plot_w) left=plot_x_min-plot_w-1;
  if (i==nb_bars && plot_x_max< -plot_w+ plot_x_min + w_bar * (i+1))
    right=width-(-plot_w+ plot_x_min + w_bar * (i+1))-2;

  g.setColor(getBackground());
  g.fillRect(-left - plot_w + plot_x_min + w_bar * i,
    plot_y_max+2+label_sep + dy,w_bar +right,fnt_label_h + 2);
  g.setFont(fnt_label);
  if (label_font[i]!=fnt_label) g.setFont(label_font[i]);

  // When frozen, a label takes its own "#rrggbb" colour from label_color, or black if that does
  // not parse.
  if (!isDisabled && isAwake)
  { if (Pack.removeFix("feature0147") || !frozen || i>=label_color_width) g.setColor(colorLabel);
    else
    { Color color_label=stringToColor(label_color[i],Color.black);
      if (!colorLabel.equals(color_label)) g.setColor(color_label);
      else g.setColor(colorLabel);
    }
  }
  else g.setColor(colorLabelDisable);

  String labelText=filter(label[i],DECODE);
  int width=fnt_label_m.stringWidth(labelText);
  int dx_onbar_value=0;
  Font prev_font=g.getFont();

  // The label of a hovered bar is drawn bold and larger, like its value.
  if ((onBarLastXi!=-1 && onBarLastXi==i || onBarValuei!=-1 && onBarValuei==i) && !frozen)
  { g.setColor(onBarValueColor);
    g.setFont(new Font(g.getFont().getName(),Font.BOLD,
      g.getFont().getSize()+onBarValueSizeInc));
    if (labelText.equals("1")) dx_onbar_value=-1;
  }
  int bar_grouping_dx=0;
  // Group labels move to the group centre: 3 bars with w_bar 40 shift by (int)(2*0.5*40+0.5) = 40.
  if (bar_group_num>1)
  { bar_grouping_dx=((int)((double)(bar_group_num-1)*0.5*w_bar+0.5));
    draw_bar_group_top_label(g,i,
      (int)(plot_x_min + w_bar * i+bar_grouping_dx+0.5*w_bar)
      ,plot_y_max+fnt_label_h+label_sep+dy-fnt_label_m.getHeight()-9);
  }

  // Centred in its slot: x = plot_x_min + w_bar*i - (width/2 - w_bar/2), so a 20-pixel text in a
  // 40-pixel slot starts 10 pixels in.
  g.drawString(decimalCommaConvert(labelText),
    -plot_w+ plot_x_min + w_bar * i - (width / 2 - w_bar/2)+dx_onbar_value+bar_grouping_dx,
    plot_y_max+fnt_label_h+label_sep-3 + dy);
  g.setFont(prev_font);
  // dashed frame marking the label as editable
  if (bottomLabelIsEditable && !frozen)
  {
    g.setColor(Color.gray);
    int dl_dash=3;
    for (int i_x=-plot_w+ plot_x_min + w_bar * i -
      (width / 2 - w_bar/2)-3;i_x<-plot_w+ plot_x_min+w_bar*i-
      (width / 2 - w_bar/2)+width+3+3+1;i_x+=dl_dash)
    { g.drawLine(i_x,plot_y_max+fnt_label_m.getMaxDescent()+label_sep,
        i_x+0,plot_y_max+fnt_label_m.getMaxDescent()+label_sep);
      g.drawLine(i_x,plot_y_max+fnt_label_m.getMaxDescent()+
        fnt_label_h-1+label_sep,i_x+0,plot_y_max+fnt_label_m.getMaxDescent()+
        fnt_label_h-1+label_sep);
    }
    for (int i_y=plot_y_max+fnt_label_m.getMaxDescent()+label_sep;
      i_y<plot_y_max+fnt_label_m.getMaxDescent()+fnt_label_h-1+label_sep+1;
      i_y+=dl_dash)
    { g.drawLine(-plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2)-3,i_y,
        -plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2) - 3,i_y+0);
      g.drawLine(-plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2)-3+width+3+6,i_y,
        -plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2) - 3+width+3+6,i_y+0);
    }
  }
}
else  if (txtf_bottom!=null)
{
    g.setColor(getBackground());
    int left=0,right=0;
    if (i==0 && plot_x_min<plot_w) left=plot_x_min-plot_w-1;
    if (i==nb_bars && plot_x_max< -plot_w+ plot_x_min + w_bar * (i+1))
      right=width-(-plot_w+ plot_x_min + w_bar * (i+1))-2;
    g.clipRect(-left - plot_w + plot_x_min + w_bar * i,
      plot_y_max+2+label_sep,w_bar +right,fnt_label_h + 2);
    // While editing, the label cell is cleared under a clip and the editor's image is drawn where
    // the text would start; the clip stays on g.
    g.fillRect(-plot_w + plot_x_min + w_bar * i,
      plot_y_max+2+label_sep,w_bar,fnt_label_h+8);
    g.drawImage(txtf_bottom.getImage(),-plot_w+ plot_x_min + w_bar * i - (fnt_label_m.stringWidth(
      txtf_bottom.getText()) / 2 - w_bar/2)-3,
      plot_y_max+fnt_label_m.getMaxDescent()+label_sep,null);
}
}

/**
 * Paints the axes, their arrows, tick marks, guide lines and labels.
 * @param g
 */

	public void paint_axis(Graphics g) {
			// The y axis normally sits left of the plot. In the middle it sits half the bars
			// further right; with label_value_on it sits at x value 0: a plot 300 wide for -5..5
			// gives 300/10*5 = 150.
			int axis_shift=0;
			if (axis_in_the_middle)
				axis_shift=(int)((double)data_width/2*w_bar)+sep/2+arrow_y_w/2;
			if (label_value_on)
				axis_shift =(int)((plot_x_max-plot_x_min)/(label_value_max-label_value_min)*-label_value_min)+arrow_y_w/2-w_bar/2;

			// The x axis starts left of the plot by half a y arrow, plus double_slash_width when
			// the break mark is drawn.
			int axis_x=plot_x_min-arrow_y_w/2-(double_slash?double_slash_width:0);
			int axis_y=plot_y_max;
			
			g.setFont(fnt_label);
			if (!isDisabled && isAwake)
				g.setColor(colorAxis);
			else
				g.setColor(colorAxisDisable);

			if(draw_y_axis) {
				if(!x_axis_repaint_only) {
					if(draw_x_arrow){
						// nice_poly draws the arrow with its true width for a moment
						int x_arrow_w_origin=arrow_x_w;
						int nice_poly_shift=0;
						if(nice_poly){
							arrow_x_w = true_arrow_x_w;
							nice_poly_shift=x_arrow_w_origin-true_arrow_x_w;
						}
						drawLine(g, plot_x_max+arrow_x_w+sep/2+nice_poly_shift,plot_y_max-1,  
								plot_x_max+sep/2+nice_poly_shift,plot_y_max-arrow_x_h/2-1);
						drawLine(g, plot_x_max+arrow_x_w+sep/2+nice_poly_shift,plot_y_max,  
								plot_x_max+sep/2+nice_poly_shift,plot_y_max+arrow_x_h/2);
						if(nice_poly)
							arrow_x_w = x_arrow_w_origin;
					}	
					if(draw_x_arrow_left){
						int x_arrow_w_origin=arrow_x_w;
						int nice_poly_shift=0;
						if(nice_poly){
							arrow_x_w = true_arrow_x_w;
							nice_poly_shift=x_arrow_w_origin-true_arrow_x_w;
						}
						drawLine(g, axis_x-double_slash_width/2+3,plot_y_max-1,  
								axis_x+arrow_x_w-double_slash_width/2+3,plot_y_max-arrow_x_h/2-1);
						drawLine(g, axis_x-double_slash_width/2+3,plot_y_max,  
								axis_x+arrow_x_w-double_slash_width/2+3,plot_y_max+arrow_x_h/2);
						if(nice_poly)
							arrow_x_w = x_arrow_w_origin;					
					}				
				}
				
				// The upper row of the x axis is left out when frozen with the x axis on top, so
				// bars drawn later are not covered.
				if(!style.equals("reaction")){
					if(double_slash) {
						if(!frozen || !x_axis_on_top) {
							g.drawLine(axis_x,axis_y-1, axis_x+double_slash_width/2-3,axis_y-1);
							if(draw_x_arrow_left)
								g.drawLine(axis_x,axis_y-1, axis_x-double_slash_width/2+3,axis_y-1);
						}
						
						g.drawLine(axis_x,axis_y, axis_x+double_slash_width/2-3,axis_y);   
						if(draw_x_arrow_left)
							g.drawLine(axis_x,axis_y, axis_x-double_slash_width/2+3,axis_y); 
						g.drawLine(axis_x+double_slash_width/2-5,axis_y+5, axis_x+double_slash_width/2,axis_y-5);
						g.drawLine(axis_x+double_slash_width/2,axis_y+5, axis_x+double_slash_width/2+5,axis_y-5);
						if(!frozen || !x_axis_on_top)
							g.drawLine(axis_x+double_slash_width/2+3,axis_y-1, plot_x_max+arrow_x_w+sep/2,axis_y-1);
						g.drawLine(axis_x+double_slash_width/2+3,axis_y, plot_x_max+arrow_x_w+sep/2,axis_y);
					}
					else {
						if(!frozen || !x_axis_on_top) {
							g.drawLine(axis_x,axis_y-1, plot_x_max+arrow_x_w+sep/2,axis_y-1);
							if(draw_x_arrow_left)
								g.drawLine(axis_x,axis_y-1, axis_x-double_slash_width/2+3,axis_y-1);
						}
						g.drawLine(axis_x,axis_y, plot_x_max+arrow_x_w+sep/2,axis_y);   
						if(draw_x_arrow_left)
							g.drawLine(axis_x,axis_y, axis_x-double_slash_width/2+3,axis_y); 
					} 
				}

				// The y axis runs from the x axis up to the bottom of the title band, with its
				// arrow there.
				if(!x_axis_repaint_only && !no_y_axes) {
					if(draw_y_arrow) {
						int y_arrow_w_origin=arrow_y_w;
						if(nice_poly)
							arrow_y_w = true_arrow_y_w;
						drawLine(g, axis_x-1+axis_shift,margin_top+fnt_title_h+1, 
								axis_x-arrow_y_w/2+axis_shift,margin_top+fnt_title_h+arrow_y_h/2);
						drawLine(g, axis_x+1+axis_shift,margin_top+fnt_title_h+1, 
								axis_x+arrow_y_w/2+axis_shift,margin_top+fnt_title_h+arrow_y_h/2);
						if(nice_poly)
							arrow_y_w = y_arrow_w_origin;					
					}	
	
					g.drawLine(axis_x+axis_shift, axis_y,axis_x+axis_shift,margin_top+fnt_title_h);//vertical-border 
					// label_y is centred over the axis but never starts left of x = 10.
					if (label_y!=null) {
						g.setFont(fnt_label);
						if(!label_y_on_top)
							g.drawString(label_y , margin_left, margin_top+fnt_title_h+arrow_y_h/2);
						else if (axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2<10)
							g.drawString(label_y ,10, margin_top+fnt_title_h-fnt_label_m.getMaxDescent());
						else 
							g.drawString(label_y ,axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2, margin_top+fnt_title_h-fnt_label_m.getMaxDescent()); 
					}
				}			
			}
			
			// Reaction style draws one y axis per reaction at width*i/reaction_number, moved right
			// by 11/(n-1) pixels: 2 reactions give 11.
			if(style.equals("reaction")){
				int nice_poly_shift=0;													
				if(reaction_number == 1)
					nice_poly_shift=0;
				else{
				nice_poly_shift = (int)(11/(double)(reaction_number-1));
				}	
				
				if(reaction_number>1){
					
					for(int i=1;i<reaction_number;i++){
					drawLine(g, axis_x-1+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+1, 
							axis_x-arrow_y_w/2+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+arrow_y_h/2);
					drawLine(g, axis_x+1+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+1, 
							axis_x+arrow_y_w/2+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+arrow_y_h/2);
					
					g.drawLine(axis_x+axis_shift+width*i/reaction_number+nice_poly_shift, axis_y,axis_x+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h);//vertical-border 
					if (label_y!=null) {
					g.setFont(fnt_label);
					if(!label_y_on_top)
						g.drawString(label_y , margin_left+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h+arrow_y_h/2);
					else if (axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2<10)
						g.drawString(label_y ,10+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h-fnt_label_m.getMaxDescent());
					else 
						g.drawString(label_y ,axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h-fnt_label_m.getMaxDescent()); 
					}
					
					int arrow_shift = 0;
					if(i == reaction_number-1)
						arrow_shift = (int)(11/(double)(reaction_number-1));
					if(i>0 && i<reaction_number)
						arrow_shift = 5;
					drawLine(g, plot_x_max+arrow_x_w+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max-1,  
							plot_x_max+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max-arrow_x_h/2-1);
					drawLine(g, plot_x_max+arrow_x_w+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max,  
							plot_x_max+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max+arrow_x_h/2);
					}
				}
				// One x-axis segment per reaction panel.
				for(int i=0;i<reaction_number;i++){
					g.drawLine(axis_x+i*width/reaction_number + (i==0?0:nice_poly_shift), axis_y,width*(i+1)/reaction_number-arrow_x_w-sep/2+(i==0&&reaction_number>1?6:0), axis_y);
				}
			}
			
			// Major y ticks every t pixels: height 200 with 10 steps gives t = 20 and ticks at 0
			// to 180; the top tick is drawn after the loop.
			if (!x_axis_repaint_only && !no_y_axes && !style.equals("reaction")){		//y_axis
				double t = (double)(plot_y_max - plot_y_min)/(double)nb_axis_y_step;
				double i = 0;
				int label_k=0;    // for param_label_y_list
				while (Math.ceil(i) < plot_y_max - plot_y_min) {
					if (!isDisabled && isAwake)
						g.setColor(colorAxis);
					else g.setColor(colorAxisDisable);

					if (draw_y_axis) g.drawLine(axis_x-5+axis_shift			 ,axis_y-(int)Math.round(i),
					                            axis_x+5+axis_shift			 ,axis_y-(int)Math.round(i)); //y in
					if(draw_long_tics&&i!=0){
						g.setColor(long_tics_color);
						g.drawLine(axis_x+5,axis_y-(int)Math.round(i),plot_x_max ,axis_y-(int)Math.round(i)); //y_out_gray							
					}
					String label_value_i;
					// With a fractional data_step tick texts keep two decimals (rounded through
					// 100), otherwise they are rounded to whole numbers.
					if((int)data_step!= data_step)
						label_value_i = String.valueOf(Math.round(100*((i)*(label_y_max_int-label_y_min_int)/(plot_y_max - plot_y_min)+label_y_min_int)) / 100.0 );
					else
						label_value_i = String.valueOf((int)Math.round((i)*(label_y_max_int-label_y_min_int)/(plot_y_max - plot_y_min)+label_y_min_int));

					if (!isDisabled && isAwake)
						g.setColor(colorLabel);
					else
						g.setColor(colorLabelDisable);

					// label_y_list replaces the numbers; label_k ends at the number of ticks and
					// then indexes the top text.
					if (param_label_y_list!=null){
						label_value_i = label_y_list[label_k];
						label_k++;
					}

					if (draw_y_axis) g.drawString(decimalCommaConvert(label_value_i),((axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_value_i))-2, axis_y-(int)Math.round(i)+fnt_label_m.getAscent()/2);

					// Minor ticks at i + t/n*j for j = 1..n: t = 20 with n = 2 puts them at +10
					// and +20, the second on the next major tick.
					if (need_repaint_dash&&paint_dash) {
						if (isAwake)
							g.setColor(Color.black);
						else
							g.setColor(Color.gray);
						for (int j=1;j<=nb_line_y_step;j++) {
							g.drawLine(axis_x-3+axis_shift,axis_y-(int)Math.round(i+t/nb_line_y_step*j)
									,axis_x+3+axis_shift,axis_y-(int)Math.round(i+t/nb_line_y_step*j));							

							if(draw_long_light_tics){
								g.setColor(long_light_tics_color);
								g.drawLine(axis_x+7,axis_y-(int)Math.round(i+t/nb_line_y_step*j),plot_x_max -2,axis_y-(int)Math.round(i+t/nb_line_y_step*j)); 
								
								if (isAwake)
									g.setColor(Color.black);
								else
									g.setColor(Color.gray);
							}							
						}
					}
					i+=t;
				}

			// Grab lines are dashed light gray across the plot including the arrow space.
			if (need_repaint_dash)  {
					for (int k=0;k<grab_value.size();k++) {
						double value = (Double)grab_value.elementAt(k);
						int tt = (int)Math.round(((plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(value-label_y_min_int)));
						dashLine(g,plot_x_min-arrow_y_w, axis_y-tt
								,plot_x_max-plot_x_min+arrow_x_w+arrow_y_w, true);
					}
					
					// All answer lines are drawn here under the bars; paint_data draws the onTop
					// ones again above.
					for (int k=0;k<answer_lines.size();k++) {
						double value = (Double)answer_lines.elementAt(k);
						int tt = (int)Math.round(((plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(value-label_y_min_int)));
						
						if(isAwake)
							g.setColor(Color.blue);
						else
							g.setColor(Color.gray);	
						Hashtable options = (Hashtable)answer_lines_option.elementAt(k);
						int stop = (Integer)options.get("stop");
						int plot_x_max2=this.plot_x_max;

					// dottedLine_color is read as "#rrggbb"; the blue or gray set just before
					// stays when it is empty.
					if (!options.get("dottedLine_color").equals(""))
						{	
						// color given as "#rrggbb"
						Color libre = new Color(hexToInt(options.get("dottedLine_color").toString().substring(1,3)),hexToInt(options.get("dottedLine_color").toString().substring(3,5)),hexToInt(options.get("dottedLine_color").toString().substring(5,7)));
						if(isAwake)
							g.setColor(libre);
						}
						
						if(stop>0)
						{
							if(style.equals("polygone") || style.equals("reaction"))
								plot_x_max2 = plot_x_min + (int)((stop-0.5)*w_bar);
							else
								plot_x_max2 = plot_x_min + (int)((stop-0.5)*w_bar) + (w_bar-sep)/2;	
						}
					  if(options.get("dotted").equals("dotted")){
						  dashLine2(g,plot_x_min,(axis_y-tt-1),plot_x_max2-plot_x_min);
						  dashLine2(g,plot_x_min,axis_y-tt,plot_x_max2-plot_x_min);
						  dashLine2(g,plot_x_min,axis_y-tt+1,plot_x_max2-plot_x_min);
					  }
					  else{
							g.drawLine(plot_x_min,axis_y-tt-1,plot_x_max2,axis_y-tt-1);
							g.drawLine(plot_x_min,axis_y-tt,plot_x_max2,axis_y-tt);
							g.drawLine(plot_x_min,axis_y-tt+1,plot_x_max2,axis_y-tt+1);
					  } 

						// The label of an answer line is written just right of the plot at its
						// height.
						if(answer_lines_label.size()>k)
						   g.drawString(decimalCommaConvert((String)answer_lines_label.elementAt(k)),this.plot_x_max+5,axis_y-tt);
					}
			}			
			
			if (!isDisabled && isAwake)
				g.setColor(colorAxis);
			else
				g.setColor(colorAxisDisable);

			// The top y value is text, the left editor's image while it is being edited, or the
			// last label_y_list entry.
			if (draw_y_axis) {
				if (param_label_y_list==null){
					if(txtf_left==null)
						g.drawString(decimalCommaConvert(label_y_max), axis_x+axis_shift-5- fnt_label_m.stringWidth(label_y_max)-2,axis_y-(plot_y_max - plot_y_min-fnt_label_m.getAscent()/2));
					else
						g.drawImage(txtf_left.getImage(),(axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_y_max)-3-2,axis_y-(plot_y_max - plot_y_min)+fnt_label_m.getMaxDescent()-fnt_label_h+3+fnt_label_m.getAscent()/2,null);   
				}
				else{
					g.drawString(decimalCommaConvert(label_y_list[label_k]), (axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_y_list[label_k])-2,axis_y-(plot_y_max - plot_y_min-fnt_label_m.getAscent()/2));  
				}	
				g.drawLine(axis_x-5+axis_shift,axis_y-(plot_y_max - plot_y_min), axis_x+5+axis_shift,axis_y-(plot_y_max - plot_y_min)); // y_max_tic
			}

				if(draw_long_tics){
					g.setColor(long_tics_color);
					g.drawLine(axis_x+5,axis_y-(plot_y_max - plot_y_min),plot_x_max ,axis_y-(plot_y_max - plot_y_min)); //y_out_gray							
				}
			}
			
			// Clears the one-shot flag so the next call draws the whole axis again.
			x_axis_repaint_only=false;
		}

//-------------------------------------------------PAINT_X_IN_BAR------------------------------------------------

	public void paint_X_in_bar(Graphics g, int x, int y, int w, int h, int bar_number) {

		// Draws floor(value) X marks stacked from the bottom of the bar, one unit high each: h 120
		// with value 3 gives 40 pixels per mark. Nothing is drawn for a value of 0 or less.
		double plotted_val = data[bar_number];
		if (plotted_val <= 0) return;

		Color cOld = g.getColor();
		if (isAwake) {
			// An X_in_bar_sep_color of ";" means no per-bar colours were given, so every mark uses
			// X_in_bar_color.
			if (param_X_in_bar_sep_color.equals(";"))
				g.setColor(X_in_bar_color);
			else
				g.setColor(chooseColor2(bar_number));
		}
		else
			g.setColor(Color.gray);

		double unit_h = h / plotted_val;
		for (int i = 1; i <= plotted_val; i++) {

			if (X_in_bar_unitH == 0)
				X_in_bar_unitH = (int) (unit_h - X_in_bar_topSp - X_in_bar_downSp - 1 + 0.5);

			int y_posled;
			if (X_in_bar_ypos_hash.containsKey(String.valueOf(i)))
				y_posled = new Integer((String) X_in_bar_ypos_hash.get(String.valueOf(i))).intValue();
			else {
				y_posled = (int) (y + h + X_in_bar_topSp - i * unit_h + 0.5);
				X_in_bar_ypos_hash.put(String.valueOf(i), String.valueOf(y_posled));
			}

			// undo
			Color cDefault = g.getColor();
			// The top mark of the hovered bar is drawn in onBarValueColor and thicker; both are
			// restored right after.
			if (i == plotted_val && onBarLastXi == bar_number && onBarLastXi != -1 && !frozen) {
				g.setColor(onBarValueColor);
				X_in_bar_thickness += onBarLastXThickInc;
			}

			drawXinBar(g, x + X_in_bar_leftSp, y_posled, w - X_in_bar_leftSp - X_in_bar_rightSp, X_in_bar_unitH);

			// undo
			if (i == plotted_val && onBarLastXi == bar_number && onBarLastXi != -1 && !frozen) {
				g.setColor(cDefault);
				X_in_bar_thickness -= onBarLastXThickInc;
			}
		}

		g.setColor(cOld);
	}

	/**
	 * Draws one X in the box. With a fixed shape the box is first reduced to a centred square;
	 * each extra stroke is shifted by one pixel, even strokes at the starts and odd strokes at the
	 * ends.
	 */
	public void drawXinBar(Graphics g, int x, int y, int w, int h) {

		if (X_in_bar_shape_fixed) {
			if (w > h) {
				x += (w - h) / 2;
				w = h;
			}
			else {
				y += (h - w) / 2;
				h = w;
			}
		}

		for (int i = 0; i < X_in_bar_thickness; i++)
			if (i % 2 == 0) {
				g.drawLine(x + i / 2, y, x + w, y + h - i / 2);
				g.drawLine(x + w - i / 2, y, x, y + h - i / 2);
			}
			else {
				g.drawLine(x, y + i / 2 + 1, x + w - i / 2 - 1, y + h);
				g.drawLine(x + w, y + i / 2 + 1, x + i / 2 + 1, y + h);
			}
	}

//----------------------------------------PAINT_BAR_VALUE-------------------------------------------

	/**
	 * 
	 * paint_barValue
	 * 
	 * @param gr Graphics
	 * @return void
	 * @desc paint the bar label at the top of the bar
	 */
	public void paint_barValue(Graphics gr, int bar_number) {

		// Redraws only the value text above one bar, used when hovering changes its highlight
		// without redrawing the bar.
		if (display_bar_value) {

			int y_bar_h = plot_y_max;
			int x = plot_x_min + w_bar * (bar_number);
			int bar_h = (int) Math
					.round((((plot_y_max - plot_y_min)) / (label_y_max_int - label_y_min_int)) * (data[bar_number] - label_y_min_int));
			String s;

			// data writing
			if (style.equals("reaction"))
				s = reaction_bar_top_text[bar_number];
			else if (label_bar_list != null)
				s = label_bar_list[bar_number];
			else {
				if (nb_bar_value_decimals == 0)
					s = String.valueOf((int) data[bar_number]);
				else {
					double arrondi = Math.round(data[bar_number] * Math.pow(10, nb_bar_value_decimals))
							/ Math.pow(10, nb_bar_value_decimals);
					s = String.valueOf(arrondi);
				}
			}

			// clearing:
			gr.setColor(getBackground());
			gr.fillRect(x + (w_bar - fnt_label_m.stringWidth(s)) / 2 - 2, y_bar_h - bar_h - 8 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(s) + 4,
					fnt_label_m.getHeight());

			if (isDisabled)
				gr.setColor(Color.gray);
			else
				gr.setColor(Color.black);

			// undo
			int inc_x = 0;
			Font fDefault = gr.getFont();
			if (onBarValuei == bar_number && !frozen) {
				gr.setColor(onBarValueColor);
				gr.setFont(new Font(gr.getFont().getName(), Font.BOLD, gr.getFont().getSize() + onBarValueSizeInc));
				if (s.equals("1"))
					inc_x = -1;
			}

			if (style.equals("reaction"))
				reactionDrawString(gr, s, x + (w_bar - fnt_label_m.stringWidth(s)) / 2 + inc_x, y_bar_h - bar_h - 8, bar_number);
			else
				// dont write 0
				if (zero_display_bar_value || !s.equals("0"))
					gr.drawString(decimalCommaConvert(s), x + (w_bar - fnt_label_m.stringWidth(s)) / 2 + inc_x, y_bar_h - bar_h - 8);

			// undo
			gr.setFont(fDefault);
		}
	}

	//-------------------------------------------PAINT_CIRCLE_DATA-----------------------------------------------

	/**
	 * 
	 * paint_cirle_data
	 * 
	 * @param gr Graphics
	 * @return void
	 * @desc Draw a circle around the data identified in the graph field circle_data
	 */
	public void paint_circle_data(Graphics gr) {

		int h_ellipse, bar_h, x_arc, y_arc, num_bar;

		// The ellipse extends a quarter of the bar on every side: bar height 80 gives 21 pixels
		// above and below, bar width 30 gives 8 pixels left and right.
		for (int i = 0; i < circle_data_width; i++) {
			num_bar = circle_data[i] - 1;

			int y_bar_h = plot_y_max;
			int x = plot_x_min + w_bar * (num_bar);
			bar_h = (int) Math
					.round((((plot_y_max - plot_y_min)) / (label_y_max_int - label_y_min_int)) * (data[num_bar] - label_y_min_int));

			x_arc = Math.round(x + sep / 2 + 1);
			y_arc = y_bar_h - bar_h;
			h_ellipse = w_bar - sep;

			int inc0 = Math.round(bar_h / 4 + 1);
			int inc1 = h_ellipse / 4 + 1;
			gr.setColor(getColor(circle_data_color[i]));
			gr.drawArc(x_arc - inc1, y_arc - inc0, h_ellipse + inc1 * 2, bar_h + inc0 * 2, 0, 360);

			// draw circle_data_thickness
			for (int th = 1; th < circle_data_thickness; th++) {
				gr.drawArc(x_arc - inc1 - th, y_arc - inc0 - th + 1, h_ellipse + inc1 * 2 + th * 2, bar_h + inc0 * 2 + th * 2 - 2, 0, 360);
				gr.drawArc(x_arc - inc1 - th + 1, y_arc - inc0 - th, h_ellipse + inc1 * 2 + th * 2 - 2, bar_h + inc0 * 2 + th * 2, 0, 360);
				gr.drawArc(x_arc - inc1 - th, y_arc - inc0 - th, h_ellipse + inc1 * 2 + th * 2, bar_h + inc0 * 2 + th * 2, 0, 360);
				gr.drawArc(x_arc - inc1 - th, y_arc - inc0 - th + 1, h_ellipse + inc1 * 2 + th * 2, bar_h + inc0 * 2 + th * 2 - 1, 0, 360);
				gr.drawArc(x_arc - inc1 - th + 1, y_arc - inc0 - th, h_ellipse + inc1 * 2 + th * 2 - 1, bar_h + inc0 * 2 + th * 2, 0, 360);
				gr.drawArc(x_arc - inc1 - th, y_arc - inc0 - th + 1, h_ellipse + inc1 * 2 + th * 2 - 1, bar_h + inc0 * 2 + th * 2 - 2, 0, 360);
				gr.drawArc(x_arc - inc1 - th + 1, y_arc - inc0 - th, h_ellipse + inc1 * 2 + th * 2 - 2, bar_h + inc0 * 2 + th * 2 - 1, 0, 360);
			}

		}

	}

//------------------------------------------PAINT_BOX_LEGEND-----------------------------------------------

	public void paint_box_legend(Graphics gr) {

		// Legend boxes stack at the top right: x = width - widest text - box size - 20, y = 10 +
		// i*(size+10); the text follows the box.
		int strMax = getMaxLegendLength(gr);
		int margin_right = 10, margin_top = 10;

		for (int i = 0; i < box_legend_width; i++) {
			gr.setColor(colorBarBorder);
			gr.drawRect(width - strMax - box_legend_size - margin_right - margin_top, margin_right + i
					* (box_legend_size + margin_top), box_legend_size, box_legend_size);
			gr.setColor(getColor(box_legend_color[i]));

			if (box_legend_style[i].equalsIgnoreCase("strip"))
				drawStripInBox(gr, width - strMax - box_legend_size - margin_right - margin_top + 1, margin_right + i
						* (box_legend_size + margin_top) + 1, box_legend_size - 1, box_legend_size - 1);
			else
				gr.fillRect(width - strMax - box_legend_size - margin_right - margin_top + 1, margin_right + i
						* (box_legend_size + margin_top) + 1, box_legend_size - 1, box_legend_size - 1);

			gr.setColor(Color.black);
			gr.drawString(decimalCommaConvert(box_legend[i]), width - strMax - margin_right, margin_right + i
					* (box_legend_size + margin_top) + box_legend_size / 2 + gr.getFontMetrics().getHeight() / 3);
		}
	}

//------------------------------------------PAINT_REACTION_ELEMENTS-----------------------------------------------

	public void paint_reaction_elements(Graphics gr) {

		// Each reaction gets its title in the title band and its label under the axis, centred in
		// its panel and moved by 11 pixels, with a vertical separator between panels.
		if (style.equals("reaction")) {

			// title and labels
			if (isDisabled || !isAwake)
				gr.setColor(colorTitleDisable);
			else
				gr.setColor(colorTitle);

			for (int i = 0; i < reaction_number; i++) {
				gr.setFont(fnt_title);

				int inc_position = 0;
				if (i != 0)
					inc_position = 11 / (reaction_number - 1);

				gr.drawString(reaction_title[i], (int) ((width / reaction_number) * (i + 0.5)
						- fnt_title_m.stringWidth(reaction_title[i]) / 2 + 11), margin_top / 3 + fnt_title_h);

				// separator line
				if (i != 0)
					gr.drawLine(width / reaction_number * i + inc_position, 0, width / reaction_number * i + inc_position, height);

				gr.setFont(fnt_label);
				gr.drawString(reaction_label[i], (int) ((width / reaction_number) * (i + 0.5)
						- fnt_label_m.stringWidth(reaction_label[i]) / 2 + inc_position - 11), plot_y_max + fnt_label_h);
			}
		}
	}

//----------------------------------------DRAW_STRIP_IN_BOX-----------------------------------------------
	public void drawStripInBox(Graphics gr, int x, int y, int w, int h) {

		// Diagonal stripes 7 pixels apart fill the box; getRectX and getRectY give each stripe's
		// end points on the box edges.
		int over = 6; // pixel space

		for (int i = 1; i * (over + 1) < w + h; i++) {
			gr.drawLine(getRectX(i, x, w, h, over, true), getRectY(i, y, w, h, over, true), getRectX(i, x, w, h, over, false), getRectY(i, y,
					w, h, over, false));
		}
	}

	//----------------------------------------getRectX-----------------------------------------------
	public int getRectX(int i, int x, int w, int h, int over, boolean top) {

		over++;
		if (top)
			if (i * over < w)
				return x + i * over;
			else
				return x + w - 1;
		else if (i * over > h)
			return x + i * over - h;
		else
			return x;
	}

	//----------------------------------------getRectY-----------------------------------------------
	public int getRectY(int i, int y, int w, int h, int over, boolean top) {

		over++;

		if (top)
			if (i * over < w)
				return y;
			else
				return y + i * over - w;
		else if (i * over < h)
			return y + i * over;
		else
			return y + h - 1;

	}

	//------------------------------------------GET_MAX_LEGEND_LENGTH-----------------------------------------------

	public int getMaxLegendLength(Graphics gr) {
		// Measured with the font currently set on gr, which is the font the legend texts are drawn
		// with.
		int max = 0;
		for (int i = 0; i < box_legend_width; i++)
			if (gr.getFontMetrics().stringWidth(box_legend[i]) > max)
				max = gr.getFontMetrics().stringWidth(box_legend[i]);
		return max;
	}

	//-------------------------------------------IS_IN_BAR_GROUP-----------------------------------------------

	public boolean isInBarGroup(int num_bar) {

		for (int i = 0; i < bar_group_width; i++)
			if (bar_group[i] == num_bar)
				return true;
		return false;

	}

	//-------------------------------------------GET_COLOR-----------------------------------------------

	public Color getColor(String str) {

		// Reads "#rrggbb"; an empty text, any other length, or digits that do not parse give
		// black.
		if (str.equals(""))
			return Color.black;

		try {
			Color c = null;
			if (str != null && str.length() == 7) {
				int r1 = PanelApplet.hexToInt(str.substring(1, 3));
				int g = PanelApplet.hexToInt(str.substring(3, 5));
				int b = PanelApplet.hexToInt(str.substring(5, 7));
				c = new Color(r1, g, b);
			}
			else
				return Color.black;
			return c;
		}
		catch (Exception e) {
			// invalid color: fall back to black
		}
		return Color.black;
	}

	//-------------------------------------------DRAW_BAR_GROUP_TOP_LABEL-----------------------------------------------

	public void draw_bar_group_top_label(Graphics gr, int num_bar, int x, int y) {

		// Draws the bracket over the group starting at bar num_bar and the group's text above it.
		// The text may be "text=#rrggbb" for a colour and uses '|' to separate lines, which stack
		// upwards ending just above the bracket. Nothing is drawn when the group has no text
		// entry.
		int width_bracket = (int) (bar_group_bracket_ratio * w_bar * bar_group_num);
		int separation = 5;
		int marge_r = 5;
		int h = getBarGroupHeight(num_bar);
		int bar_group_top_label_num = getBarGroupI(num_bar + 1);
		if (bar_group_top_label_num + 1 > bar_group_top_label_width)
			return;

		Color color_old = gr.getColor();
		gr.setColor(Color.black);
		draw_top_curly_bracket(gr, x - w_bar * bar_group_num / 2, y - h - marge_r, w_bar * bar_group_num, width_bracket);

		Vector vect = new Vector();
		Color colorDefault = Color.black;
		String str = bar_group_top_label[bar_group_top_label_num];
		if (bar_group_top_label[bar_group_top_label_num].indexOf("=") != -1) {
			str = bar_group_top_label[bar_group_top_label_num].substring(0, bar_group_top_label[bar_group_top_label_num].indexOf("="));
			colorDefault = getColor(bar_group_top_label[bar_group_top_label_num].substring(((bar_group_top_label[bar_group_top_label_num])
					.indexOf("=") + 1), bar_group_top_label[bar_group_top_label_num].length()));
		}

		if (str.indexOf("|") != -1) {
			StringTokenizer st = new StringTokenizer(str, "|");
			while (st.hasMoreTokens())
				vect.addElement(new String(st.nextToken()));
		}
		else
			vect.addElement(new String(str));

		// for each line
		gr.setColor(colorDefault);
		for (int i = 0; i < vect.size(); i++) {

			String sElement = (String) vect.elementAt(i);
			gr.drawString(sElement, x - gr.getFontMetrics().stringWidth(sElement) / 2, y - h - width_bracket - separation - marge_r
					- (vect.size() - i - 1) * gr.getFontMetrics().getHeight());
		}
		gr.setColor(color_old);
	}

	//-------------------------------------------DRAW_TOP_CURLY_BRACKET-----------------------------------------------

	public void draw_top_curly_bracket(Graphics gr, int x, int y, int w, int h) {
		// Two quarter arcs at the ends, two straight runs towards the middle, and two quarter arcs
		// forming the point at the centre.
		gr.drawArc(x, y - h / 2, h, h, 90, 90);
		gr.drawArc(x + w - h, y - h / 2, h, h, 0, 90);
		gr.drawLine(x + h / 2, y - h / 2, x + w / 2 - h / 2, y - h / 2);
		gr.drawLine(x + w - h / 2, y - h / 2, x + w / 2 + h / 2, y - h / 2);
		gr.drawArc(x + w / 2 - h, y - (h * 3) / 2, h, h, 270, 90);
		gr.drawArc(x + w / 2, y - (h * 3) / 2, h, h, 180, 90);
	}

	//--------------------------------------------GET_BAR_GROUP_HEIGHT-----------------------------------------------

	public int getBarGroupHeight(int num_bar) {

		// Height in pixels of the tallest bar in the group of bar_group_num bars starting at
		// num_bar, so the group must lie inside data.
		int h = 0;
		for (int i = 0; i < bar_group_num; i++) {
			int bar_h = (int) Math
					.round((((plot_y_max - plot_y_min)) / (label_y_max_int - label_y_min_int)) * (data[num_bar + i] - label_y_min_int));
			if (bar_h > h)
				h = bar_h;
		}
		return h;
	}

	//-------------------------------------------GET_BAR_GROUP_I-----------------------------------------------
	/**
	 * 
	 * getBarGroupI
	 * 
	 * @param num_to_find
	 * @return int
	 * @desc return the index of the bar_group array (bar_group_top_label[i])
	 */

	public int getBarGroupI(int num_to_find) {

		// Returns 0 when the bar is not found, which is also the index of the first group.
		for (int i = 0; i < bar_group_width; i++)

			if (num_to_find == bar_group[i])
				return i;

		return 0;
	}

	//-------------------------------------------DASH LINES-----------------------------------------------
	public void dashLine(Graphics gr, int _x, int _y, int _w, boolean dash) {
		// Light gray dashes 5 pixels long every 10 pixels, or one solid line.
		gr.setColor(Color.lightGray);
		if (dash) {
			for (int i = _x; i < _x + _w; i += 10)
				gr.drawLine(i, _y, i + 5, _y);
		}
		else
			gr.drawLine(_x, _y, _x + _w, _y);
	}

	/**
	 * Dashes in the current colour, the last one cut at the end: x 0 and width 23 give 0-5, 10-15
	 * and 20-23.
	 */
	public void dashLine2(Graphics gr, int _x, int _y, int _w) {

		for (int i = _x; i < _x + _w; i += 10) {
			int size = 5;
			if (i + 5 > _x + _w)
				size = _x - i + _w;
			gr.drawLine(i, _y, i + size, _y);
		}
	}


/**
 * Raises the top of the scale so it is a whole number of ticks. If the range is smaller than
 * av_nb_axis_y_step steps, each tick is one data_step: 0..2 with step 0.25 gives 8 ticks and top
 * 2. Otherwise each tick is mult steps: 0..95 with step 1 and 10 wanted gives mult round(9.5) =
 * 10, 10 ticks, top 100. mult is at least 1 in that branch because the range holds at least the
 * wanted number of steps.
 */
public void adaptScale()
{

 double 
   local_label_y_min_int=this.label_y_min_int,
   local_label_y_max_int=this.label_y_max_int,
   local_data_step=data_step
 ;
 int local_nb_axis_y_step;
 int mult;
     if(local_label_y_max_int-local_label_y_min_int<av_nb_axis_y_step*local_data_step)
     {
        local_nb_axis_y_step=(int)Math.ceil((local_label_y_max_int-local_label_y_min_int)/local_data_step);
        local_label_y_max_int=local_label_y_min_int+local_nb_axis_y_step*local_data_step;
     }
     else
     {
      mult=(int)Math.round((local_label_y_max_int-local_label_y_min_int)/local_data_step/av_nb_axis_y_step);
      local_nb_axis_y_step=(int)Math.ceil((local_label_y_max_int-local_label_y_min_int)/local_data_step/mult-1e-6);
      local_label_y_max_int=local_label_y_min_int+local_nb_axis_y_step*local_data_step*mult;
     }
     label_y_max_int=local_label_y_max_int;
     label_y_min_int=local_label_y_min_int;
     nb_axis_y_step=local_nb_axis_y_step;
     data_step=local_data_step;
     // An integer step writes the top as an int; otherwise it is written through evalToString.
     if((int)data_step==data_step)label_y_max=String.valueOf((int)local_label_y_max_int);
     else
     {
      NumberFormat nf=NumberFormat.getInstance();
      nf.setMaximumFractionDigits(max_fraction_digits);
      label_y_max=nf.format(local_label_y_max_int);
     label_y_max=evalToString(local_label_y_max_int);
     }
     
}


 /**
  * Removes floating-point noise below 1e-8 by rounding to 7 decimals, then drops a trailing ".0":
  * 0.30000000000000004 gives "0.3" and 5.0 gives "5".
  */
 public String evalToString(double v)
 {
  if(Math.abs(Math.round(v*1e7)/1e7-v)<1e-8)v=Math.round(v*1e7)/1e7;
  String tmp=Double.toString(v);
  if(tmp.endsWith(".0"))tmp=tmp.substring(0,tmp.length()-2);
  return tmp;
 }




/**
 * Appends a bar at the end, starting at the bottom of the scale.
 */
public void addBar()
{
 setBar(nb_bars+1);
}

/**
 * Removes the last bar unless only min_nb_bars remain.
 */
public void subBar()
{

    if(nb_bars>min_nb_bars)label_width--;
    if(nb_bars>min_nb_bars)setBar(nb_bars-1);
}

/**
 * Changes the bar count by serialising the state and reapplying it, so init_data pads or cuts
 * every per-bar list. The true arrow widths are restored first because init_paint starts from
 * them. w_bar is reset after setValue, since the state string carries the old bar_width.
 */
public void setBar(int nbB)
{
 if(nice_poly)
 {
  arrow_y_w=true_arrow_y_w;
  arrow_x_w=true_arrow_x_w;
 }                         

                  undo_value=getValue(true);
                  SaveMultiUndo();
                  cleanFeedbackCartoon();
                  
    
     
      nb_bars=nbB;
      if(
       !Pack.removeFix("fix0118")
       )
      {
       if(i_pressed==nb_bars)
       {
        i_pressed=0;
       }
      }
     first_paint=true;
     prev_i=0;
     current_label_i=-1;
     setValue(getValue(true));
     w_bar=-1;
     paint_buf1=false;
     paint_buf2=false;
     repaint();
}


     // escapes ';' and '|' with a leading '|', or removes that escaping
     public String filter(String str, boolean replace_internal_colon)
     {
      if(replace_internal_colon)
      {  
       if(str.indexOf(';')==-1 && str.indexOf('|')==-1)return str;
       char tmp[]=new char[str.length()*2+1];
       int j=0;
       for(int i=0;i<str.length();i++)
       {
        if(str.charAt(i)==';' || str.charAt(i)=='|')
        {
          tmp[j]='|';
          j++;
        }
        tmp[j]=str.charAt(i);
        j++;
       }
       tmp[j]='\0';
       return new String(tmp,0,j);
      }
      else
      {
       if(str.indexOf('|')==-1)return str;
       char tmp[]=new char[str.length()+1];
       int j=0;
       boolean prev_slash=false;
       for(int i=0;i<str.length();i++)
       {
        if(str.charAt(i)=='|' && !prev_slash)
        {
         prev_slash=true;
        }
        else
        {
         tmp[j]=str.charAt(i);
         j++;
         prev_slash=false; 
        }
       }
       tmp[j]='\0';
       return new String(tmp,0,j);
      }
     }





  /**
   * Dragging does nothing while asleep, frozen, before the first paint, or in X mode, where bars
   * change by clicks.
   */
  public void mouseDragged(MouseEvent e)
  {
   if(!isAwake)return;
   if(frozen)return;
   if(!initDone)return;
    if(X_in_bar)return;
      
    int x,y;
   x=e.getX();
   y=e.getY();
   
   currentMouseX=x;
   currentMouseY=y;

   auto_drag=true;
   
   myMouseDragged(x,y); 
  }




 /**
  * With a valid press, moves the pressed bar to the clamped pointer height in paintBuf, copies it
  * to paintBuf2 with the hand and optional snap line on top, and shows paintBuf2. Otherwise the
  * drag goes to whichever label editor is open, or is treated as a move.
  */
 public void myMouseDragged(int x, int y)
 {
   Pack.setTimeOut(myPage,myMagic, myName,myCache);

  if(valid_press)
  {  
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();
    if(isJavaAntiAliasing)antiAliasingGraphics(graphics);
    
    // The pointer is kept inside the plot so the bar cannot go beyond the scale.
    if(y < plot_y_min)y=plot_y_min;
    if(y > plot_y_max)y=plot_y_max;
    if(x < plot_x_min)x=plot_x_min;
    if(x > plot_x_max)x=plot_x_max;
   
   paint_data(graphics,i_pressed,y,true);

   
   if(paintBuf2==null)
   {
    width=size().width;
    height=size().height;
    paintBuf2=createImage(width, height);
   }
                                                              
   Graphics graphics2;
   if(paintBuf2!=null)
   {                                                          
    graphics2=paintBuf2.getGraphics();
    graphics2.drawImage(paintBuf,0,0,null);
   }
   else
   {
    graphics2=graphics;
    pd("Problem with TripleBuffering");
   }      

   if(isJavaAntiAliasing)antiAliasingGraphics(graphics2);
   
   if(!noHand)
   {
   // The hand is drawn at the centre of the bar, 20 pixels below the pointer.
   hand.DrawHand2(graphics2,plot_x_min + w_bar*(i_pressed)+(w_bar)/2,y+20);
   
   if(snap_line)
   {
    graphics2.setColor(Color.gray);
    // The snap line marks the bar's snapped value, not the raw pointer height.
    int line_y=plot_y_max-(int)Math.round((double)(plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(data[i_pressed]-label_y_min_int));
    graphics2.drawLine(plot_x_min-(double_slash?double_slash_width:0),line_y,plot_x_max,line_y);
   }
   }
   
   // Only when a second image exists can the overlay be shown without leaving the hand in
   // paintBuf.
   if(graphics!=graphics2)
   {
    paint_buf2=true;
    paint_buf1=false;
    repaint();
   }
   }
   else pd("Problem with DoubleBuffering");
 }
 else
 {
  // Makes the next move redraw the previous bar in its normal colour.
  prev_col=1;
  
  if(txtf_bottom!=null)
  {
                  
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();
    // Converts the pointer into editor coordinates using the same origin as paint_label, minus the
    // 3-pixel frame.
    int offsetX=(plot_x_min+w_bar*current_label_i-(fnt_label_m.stringWidth(label[current_label_i])/2-w_bar/2)-3);
    int offsetY=(plot_y_max+fnt_label_m.getMaxDescent());
    txtf_bottom.myMouseDragged(x-offsetX,y-offsetY);

                

  paint_label(graphics,current_label_i);     
      paint_buf1=true;
      paint_buf2=false;
      repaint();
    }                
    else pd("Problem with DoubleBuffering");         
  }
  
  else if(txtf_left!=null)
  {
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();

    txtf_left.myMouseDragged(
                              x-(

                                 margin_left + arrow_y_w/2
                                 
                                 
                                 
                                )
                                + 4
                                ,
                                      y-(plot_y_min+fnt_label_m.getMaxDescent()-fnt_label_h+3)
                                );
                                
    // Dashes and minor ticks are skipped while only the top value is redrawn.
    need_repaint_dash=false;
    paint_axis(graphics);
    need_repaint_dash=true;

      paint_buf1=true;
      paint_buf2=false;
      repaint();
    }                
    else pd("Problem with DoubleBuffering");         
  }
  else myMouseMoved(x,y);
 }
 }




  /**
   * While auto_drag is on, moves are handled as drags, so the grabbed bar follows the pointer.
   */
  public void mouseMoved(MouseEvent e)
  {
   if(!isAwake)return;
   if(frozen)return;
   if(!initDone)return;
      int x,y; 
      x=e.getX();
      y=e.getY();
   
 
    currentMouseX=x;
    currentMouseY=y;

   if(auto_drag)
   {
     mouseDragged(e);
     return;
   }       
  myMouseMoved(x,y);
  }

    /**
     * Tracks the pointer without a button. In eraser mode it only moves the eraser, snapped to a
     * nearby line. Otherwise it restores the previously lit bar, works out which bar and which
     * zone is under the pointer, redraws the highlights that changed, and draws the hand, pencil
     * or eraser in paintBuf2 while choosing the cursor.
     */
    public void myMouseMoved(int x, int y) {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);

        int x0 = x, y0 = y, blocked = 0 ;
        prev_onBarValuei = onBarValuei;
        prev_onBarLastXi = onBarLastXi;
        onBarValuei = -1;
        onBarLastXi = -1;

        if (eraser_mode) {
            noHand = false;
            erase_grab = null;


            // The eraser may go beyond the plot by the hand margins; going further, or past the
            // sides, hides it.
            if (y < (int) (plot_y_min - (plot_y_max - plot_y_min) * hand_margin_max)) {
                y = (int) (plot_y_min - (plot_y_max - plot_y_min) * hand_margin_max);
                noHand = true;
            }
            if (y > (int) (plot_y_max + (plot_y_max - plot_y_min) * hand_margin_min)) {
                y = (int) (plot_y_max + (plot_y_max - plot_y_min) * hand_margin_min);
                noHand = true;
            }
            if (x < plot_x_min) {
                x = plot_x_min;
                noHand = true;
            }
            if (x > plot_x_max) {
                x = plot_x_max;
                noHand = true;
            }

            // Pointer value, plus the nearest line values below (min) and above (max), starting
            // from -10 and 10 times the top value.
            double valueY = (double) (plot_y_max - y) * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min) + label_y_min_int,
                    min = -10., max = 10. * label_y_max_int;

            // find the nearest grab value / answer line below and above the pointer
            for (int i = 0; i < grab_value.size(); i++) {
                double val = ((Double) grab_value.elementAt(i)).doubleValue();
                if (val > min && val < valueY) {
                    min = val;
                } else if (val < max && val >= valueY) {
                    max = val;
                }
            }
            for (int i = 0; i < answer_lines.size(); i++) {
                double val = ((Double) answer_lines.elementAt(i)).doubleValue();
                if (val > min && val < valueY) {
                    min = val;
                } else if (val < max && val >= valueY) {
                    max = val;
                }
            }

            // snap the eraser to the closer line when within 10 pixels
            if ((valueY - min) < (max - valueY) && (valueY - min) < 10. * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min)) {
                y0 = plot_y_max - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (min - label_y_min_int));
                erase_grab = new Double(min);
            }
            if ((valueY - min) > (max - valueY) && (max - valueY) < 10. * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min)) {
                y0 = plot_y_max - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (max - label_y_min_int));
                erase_grab = new Double(max);
            }

            Graphics g = g = null;

            if (paintBuf2 == null) {
                width = size().width;
                height = size().height;
                paintBuf2 = createImage(width, height);
            }

            if (paintBuf2 != null) {
                g = paintBuf2.getGraphics();
                g.drawImage(paintBuf, 0, 0, null);
            } else {
                g = paintBuf.getGraphics();
            }
            if (isJavaAntiAliasing) {
                antiAliasingGraphics(g);
            }
            // The eraser is drawn at the snapped position; the next press removes erase_grab.
            if (!noHand) {
                hand.DrawEraser(g, x0, y0);
            }

            if (paintBuf2 != null) {
                paint_buf2 = true;
                paint_buf1 = false;
                repaint();
            }

            return;

        }

        // yt is pixels per unit, and i the bar under the raw pointer.
        double yt = (double) (plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int);
        int i = (x - plot_x_min) / w_bar,
                bar_height = 0,
                HAND_ENTERED_INC_VALU = 0;

        // Leaving a lit bar redraws its fill in the normal colour, inset 2 pixels so the border
        // stays. The height is one pixel shorter when the border is hidden.
        if (prev_i != i && prev_col == 1) {
            if (paintBuf == null) {
                pd("Problem with DoubleBuffering");
                return;
            }
            Graphics g = paintBuf.getGraphics();
            data_i = data[prev_i] - label_y_min_int;
            bar_height = (int) Math.round(data_i * yt);
            if (style.equals("bars")) {
                g.setColor(chooseColor(prev_i));

                if (display_bar_border == false) {
                    if (bars_style[prev_i].equalsIgnoreCase("strip")) {
                        g.setColor(getBackground());
                        g.fillRect(+plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                        g.setColor(chooseColor(prev_i));
                        drawStripInBox(g,
                                plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                    } else {
                        g.fillRect(
                                plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                    }
                } else {
                    if (bars_style[prev_i].equalsIgnoreCase("strip")) {
                        g.setColor(getBackground());
                        g.fillRect(plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                        g.setColor(chooseColor(prev_i));
                        drawStripInBox(g,
                                plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                    } else {
                        g.fillRect(
                                plot_x_min + w_bar * prev_i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                    }
                }
                if (X_in_bar) {
                    paint_X_in_bar(g,
                            plot_x_min + w_bar * prev_i + sep / 2 + 2,
                            plot_y_max - bar_height + 1,
                            w_bar - sep - 3,
                            bar_height - 1,
                            prev_i);
                }
            } else if (style.equals("polygone")) {
                g.setColor(colorLine);
                g.fillRect(
                        plot_x_min + prev_i * w_bar + w_bar / 2 - 3,
                        plot_y_max - bar_height - 3,
                        7,
                        7);

            } else if (style.equals("cumul")) {
                g.setColor(colorLine);
                g.drawLine(plot_x_min + w_bar * prev_i + sep / 2,
                        plot_y_max - bar_height,
                        plot_x_min + w_bar * prev_i + sep / 2 + w_bar - sep - 1,
                        plot_y_max - bar_height);

                g.drawLine(plot_x_min + w_bar * prev_i + sep / 2,
                        plot_y_max - bar_height - 1,
                        plot_x_min + w_bar * prev_i + sep / 2 + w_bar - sep - 1,
                        plot_y_max - bar_height - 1);
                drawMyCircle(g, plot_x_min + prev_i * w_bar + sep / 2,
                        plot_y_max - bar_height - 3);
            } else if (style.equals("reaction")
                    &&
                    prev_i % 4 != 3
                    && (reaction_curve || prev_i % 4 != 1)) {


                g.setColor(colorLine);
                g.fillRect(
                        plot_x_min + prev_i * w_bar + w_bar / 2 - 3,
                        plot_y_max - bar_height - 3,
                        7,
                        7);
            }
            paint_buf1 = true;
            paint_buf2 = false;
            repaint();
            prev_col = 0;
        }
        noHand = false;


        // The hand is shown only inside the plot; when labels are not editable, it may also go 5
        // pixels below the axis.
        if (y < plot_y_min) {
            y = plot_y_min;
            noHand = true;
        }

        if (bottomLabelIsEditable) {
            if (y > plot_y_max) {
                y = plot_y_max;
                noHand = true;
            }
        } else {
            if (y > plot_y_max + 5) {
                y = plot_y_max + 5;
                noHand = true;
            }
        }


        if (x < plot_x_min) {
            x = plot_x_min;
            noHand = true;
        }
        if (x > plot_x_max) {
            x = plot_x_max;
            noHand = true;
        }
        // The pointer is already inside the plot, so i only needs clamping to the last bar.
        i = (x - plot_x_min) / w_bar;
        if (i > data_width - 1) {
            i = data_width - 1;
        }

        if (readOnly[i]) {
            blocked = 1;
        }

        // Read-only bars, the unused reaction slot and, without curves, the middle slot cannot be
        // grabbed.
        if (style.equals("reaction") && (i % 4 == 3 || !reaction_curve && i % 4 == 1)) {
            blocked = 1;
        }

        bar_height = (int) Math.round((data[i] - label_y_min_int) * yt);



        // Grab zone from up_mag above the top to down_mag below it: a top at y 100 with the
        // default 1500 covers 90 to 1600, the whole bar.
        if (y > plot_y_max - bar_height - up_mag
                && y < plot_y_max - bar_height + down_mag
                && !noHand
                && blocked == 0) {
            col = 1;
            if (!X_in_bar) {
                // Inside the zone the hand snaps to the top centre of the bar; in X mode it
                // follows the pointer.
                x0 = plot_x_min + i * w_bar + w_bar / 2;
                y0 = plot_y_max - bar_height + 2;
            }
        } else {
            col = 0;
        }
        if (style.equals("bars")
                || style.equals("polygone")
                || style.equals("reaction")) {
            setBarEnlight(col, i);
        }

        int BAR_VALUE = 0;
        // X-mode zones: zone 1 spans from the bar top up through one label height plus up_mag
        // (value text, increment); zone 2 is the top unit of a non-empty bar (last X, decrement).
        if (pressBarValueInc
                && y > plot_y_min
                && y <= plot_y_max - bar_height
                && y > plot_y_max - bar_height - up_mag - fnt_label_m.getHeight()
                && !noHand && blocked == 0) {
            BAR_VALUE = 1;


            if (onBarValueActive == 2
                    || (onBarValueiPending != i && onBarValueiPending != -1)) {
                onBarValueiPending = -1;
                onBarValueActive = 2;
                onBarValuei = i;
            } else {
                onBarValueiPending = i;
                onBarValueActive = 1;
            }

        } else if (data[i] >  0 && pressBarValueInc
                && y > plot_y_min
                && y > plot_y_max - bar_height
                && y < plot_y_max - bar_height + yt
                && !noHand && blocked == 0) {
            BAR_VALUE = 2;

            if (onBarLastXActive == 2
                    || (onBarLastXiPending != i && onBarLastXiPending != -1)) {
                onBarLastXiPending = -1;
                onBarLastXActive = 2;
                onBarLastXi = i;
            } else {
                onBarLastXActive = 1;
                onBarLastXiPending = i;
            }
        }
        // Outside a zone the state moves up one step, so re-entering highlights at once.
        if (onBarValuei == -1 && BAR_VALUE != 1) {
            if (onBarValueActive == 1) {
                onBarValueActive = 2;
            } else if (onBarValueActive == 0) {
                onBarValueActive = 1;
            }
        }
        if (onBarLastXi == -1 && BAR_VALUE != 2) {
            if (onBarLastXActive == 1) {
                onBarLastXActive = 2;
            } else if (onBarLastXActive == 0) {
                onBarLastXActive = 1;
            }
        }

        // tool 2006 works on the last x of a bar, tool 2007 on the bar value
        if (plotedTool != 2006) {
            onBarLastXi = -1;
        }
        if (plotedTool != 2007) {
            onBarValuei = -1;
        }

        // Redraws the value, label or bar whose highlight appeared or disappeared; BAR_VALUE 3
        // then forces the fill below to be redrawn too.
        if (paintBuf != null) {
            Graphics g = paintBuf.getGraphics();
            if (onBarValuei != prev_onBarValuei) {
                BAR_VALUE = 3;
                if (onBarValuei != -1) {
                    paint_barValue(g, onBarValuei);
                    paint_label(g, onBarValuei);
                }
                if (prev_onBarValuei != -1) {
                    paint_barValue(g, prev_onBarValuei);
                    paint_label(g, prev_onBarValuei);
                }
            }

            if (onBarLastXi != prev_onBarLastXi) {
                BAR_VALUE = 3;
                if (onBarLastXi != -1) {
                    paint_data(g, onBarLastXi, -1, false);
                    paint_label(g, onBarLastXi);
                }
                if (prev_onBarLastXi != -1) {
                    paint_data(g, prev_onBarLastXi, -1, false);
                    paint_label(g, prev_onBarLastXi);
                }
            }

            // Refills the bar in the highlight or normal colour when the grab state changed; strip
            // bars are refilled only when not highlighted.
            if (col != prev_col || BAR_VALUE == 3) {
                if (style.equals("bars")) {
                    if (col == 1) {
                        g.setColor(new Color(
                                hexToInt(colorBarsEnlight[i].substring(1, 3)),
                                hexToInt(colorBarsEnlight[i].substring(3, 5)),
                                hexToInt(colorBarsEnlight[i].substring(5, 7))));
                    }
                    if (col == 0) {
                        g.setColor(chooseColor(i));
                    }

                    if (display_bar_border == false) {
                        if (bars_style[i].equalsIgnoreCase("strip")
                                && col == 0) {
                            g.setColor(getBackground());
                            g.fillRect(plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                            g.setColor(chooseColor(i));
                            drawStripInBox(g,
                                    plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                        } else {
                            g.fillRect(plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                        }
                    } else {
                        if (bars_style[i].equalsIgnoreCase("strip")
                                && col == 0) {
                            g.setColor(getBackground());
                            g.fillRect(plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);
                            g.setColor(chooseColor(i));
                            drawStripInBox(g,
                                    plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);

                        } else {
                            g.fillRect(plot_x_min + w_bar * i + sep / 2 + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);
                        }
                    }
                    if (X_in_bar) {
                        paint_X_in_bar(g,
                                plot_x_min + w_bar * i + sep / 2 + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 3,
                                bar_height - 1,
                                i);
                    }
                } else if (style.equals("polygone")) {
                    if (col == 1) {
                        g.setColor(colorLineEnlight);
                    }
                    if (col == 0) {
                        g.setColor(colorLine);
                    }

                    g.fillRect(
                            plot_x_min + i * w_bar + w_bar / 2 - 3,
                            plot_y_max - bar_height - 3,
                            7,
                            7);
                } else if (style.equals("cumul")) {
                    if (col == 1) {
                        g.setColor(colorLineEnlight);
                    }
                    if (col == 0) {
                        g.setColor(colorLine);
                    }
                    g.drawLine(plot_x_min + w_bar * i + sep / 2,
                            plot_y_max - bar_height,
                            plot_x_min + w_bar * i + sep / 2 + w_bar - sep - 1,
                            plot_y_max - bar_height);
                    g.drawLine(plot_x_min + w_bar * i + sep / 2,
                            plot_y_max - bar_height - 1,
                            plot_x_min + w_bar * i + sep / 2 + w_bar - sep - 1,
                            plot_y_max - bar_height - 1);
                    drawMyCircle(g, plot_x_min + i * w_bar + sep / 2,
                            plot_y_max - bar_height - 3);
                } else if (style.equals("reaction")) {
                    if (col == 1) {
                        g.setColor(colorLineEnlight);
                    }
                    if (col == 0) {
                        g.setColor(colorLine);
                    }


                    if (i % 4 != 3
                            && (reaction_curve || i % 4 != 1)) {
                        g.fillRect(
                                plot_x_min + i * w_bar + w_bar / 2 - 3,
                                plot_y_max - bar_height - 3,
                                7,
                                7);
                    }
                }
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
            // Copies paintBuf into paintBuf2 and draws the tool there: eraser or pencil for X
            // tools 2006 and 2007, the hand otherwise. Cursor changes happen only when the kind
            // differs.
            if (!noHand) {
                Graphics g1 = paintBuf.getGraphics();

                Graphics g2 = g2 = null;

                if (paintBuf2 == null) {
                    width = size().width;
                    height = size().height;
                    paintBuf2 = createImage(width, height);
                }

                if (paintBuf2 != null) {
                    g2 = paintBuf2.getGraphics();
                    g2.drawImage(paintBuf, 0, 0, null);
                } else {
                    g2 = g1;
                }
                if (isJavaAntiAliasing) {
                    antiAliasingGraphics(g2);
                }

                if (X_in_bar) {
                    if (plotedTool == 2006) {
                        hand.DrawEraser(g2, x0, y0);
                    } else if (plotedTool == 2007) {
                        hand.DrawPencil(g2, x0, y0);
                    }
                } else {
                    hand.DrawHand1(g2, x0, y0);
                }


                if (cursor_was_crosshair == false) {
                    setMyJdkCursor(Cursor.getPredefinedCursor(1));
                    cursor_was_crosshair = true;
                    cursor_was_text = false;
                    cursor_was_default = false;
                }
                if (paintBuf != null) {
                    paint_buf1 = false;
                    paint_buf2 = true;
                    repaint();
                }

            } else if (bottomLabelIsEditable == false
                    &&
                    leftLabelIsEditable == false) {


                if (cursor_was_default == false) {

                    setMyJdkCursor(Cursor.getPredefinedCursor(0));
                    cursor_was_default = true;
                    cursor_was_crosshair = false;
                    cursor_was_text = false;
                }
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else {

                if (cursor_was_text == false) {

                    setMyJdkCursor(Cursor.getPredefinedCursor(2));
                    cursor_was_text = true;
                    cursor_was_crosshair = false;
                    cursor_was_default = false;
                }
            }
            // Remembered so the next move can detect a change of bar or zone.
            prev_col = col;
            prev_i = i;
        } else {
            pd("Problem with DoubleBuffering");
        }


    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
    }

    public void myMouseClicked(int x, int y)
    {
    }

    /**
     * Ignored while auto_drag runs, since that click only ends the drag on release. Saves the
     * pre-press state for undo and the pressed bar's value. Index 0 stores -1 instead, so a
     * release on bar 0 counts as a change.
     */
    public void mousePressed(MouseEvent mouseevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
        if (auto_drag)
            return;
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        undo_value_tmp = getValue(true);
        SaveMultiUndo();
        cleanFeedbackCartoon();
        myMousePressed(x, y);
        if (i_pressed > 0)
            old_data_i = data[i_pressed];
        else
            old_data_i = -1D;
    }

    /**
     * Decides what a press does: in X mode it records the hovered targets for the release; in
     * eraser mode it removes the snapped line; on the label row it opens or commits the bottom
     * editor; on a bar top it starts the drag; beside the top y value it opens the left editor.
     */
    public void myMousePressed(int x, int y)
    {
        if (X_in_bar)
        {
            pressBarValuei = onBarValuei;
            pressBarLastXi = onBarLastXi;
            return;
        }
        // Column under the press; the unused reaction slot and, without curves, the middle slot
        // cannot be pressed.
        int col = (x - plot_x_min) / w_bar;
        // in reaction style some columns cannot be edited
        if (style.equals("reaction") && (col % 4 == 3 || !reaction_curve && col % 4 == 1))
        {
            valid_press = false;
            return;
        }
        double d = (double)(plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int);
        valid_press = false;
        // The eraser works once: the mode ends with this press. The line is removed from
        // grab_value, or from answer_lines after an undo snapshot.
        if (eraser_mode)
        {
            eraser_mode = false;
            if (erase_grab == null)
                return;
            grab_value.removeElement(erase_grab);
            if (answer_lines.contains(erase_grab))
            {
                undo_value = getValue(true);
                SaveMultiUndo();
                cleanFeedbackCartoon();
                answer_lines.removeElement(erase_grab);
            }
            return;
        }
        // With centered labels the column is rounded to the nearest bar edge.
        if ((col < data_width || label_pos.equals("centered")) && x > plot_x_min && bottomLabelIsEditable)
        {
            int offset;
            if (label_pos.equals("centered"))
            {
                offset = w_bar / 2;
                col = (x - plot_x_min + w_bar / 2) / w_bar;
            }
            else
                offset = 0;
            if (paintBuf == null)
            {
                pd("Problem with DoubleBuffering");
                return;
            }
            Graphics g = paintBuf.getGraphics();
            // Pressing another label commits the open editor's text and closes it.
            if (current_label_i != col)
            {
                if (txtf_bottom != null)
                {
                    undo_value = getValue(true);
                    SaveMultiUndo();
                    cleanFeedbackCartoon();
                    undo_value_tmp = undo_value;
                    label[current_label_i] = txtf_bottom.getText();
                }
                txtf_bottom = null;
                int previousLabel = current_label_i;
                current_label_i = -1;
                paint_label(g, previousLabel);
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
            // A press on the label row opens the editor, or passes the press to it for caret
            // placement; any other press closes it.
            if (y > (height - margin_bottom - fnt_legend_h) - legend_sep - fnt_label_h && y < (height - margin_bottom - legend_sep - fnt_legend_h) + 16)
            {
                if (txtf_bottom != null)
                {
                    txtf_bottom.myMousePressed(x - (-offset + plot_x_min + w_bar * col - (fnt_label_m.stringWidth(label[col]) / 2 - w_bar / 2) - 3), y - ((height - margin_bottom - fnt_legend_h) + fnt_label_m.getMaxDescent() - fnt_label_h));
                    paint_label(g, col);
                } else
                {
                    setFont(fnt_label);
                    // The editor starts with the decoded label text and is as wide as a bar slot.
                    txtf_bottom = new TextFieldPlotEd(filter(label[col], DECODE), txtf_bottom_max_length, w_bar, 17, discardedKeys, this);
                    current_label_i = col;
                    paint_label(g, col);
                }
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            } else
            {
                undo_value = getValue(true);
                SaveMultiUndo();
                cleanFeedbackCartoon();
                undo_value_tmp = undo_value;
                if (txtf_bottom != null)
                {
                    label[current_label_i] = txtf_bottom.getText();
                }
                txtf_bottom = null;
                int previousLabel = current_label_i;
                current_label_i = -1;
                paint_label(g, previousLabel);
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
        }
        int bar = (x - plot_x_min) / w_bar;
        if (bar < data_width && x > plot_x_min)
        {
            if (txtf_left != null)
            {
                txtf_left = null;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            }
            int tolerance;
            if (bottomLabelIsEditable)
                tolerance = 5;
            else
                tolerance = 5;
            // A press takes the bar if it is no more than 10 pixels above the top, no more than
            // down_mag below it, for bars no more than 5 pixels under the axis, and the bar is
            // writable.
            if (y < (plot_y_max + (style.equals("bars") ? tolerance : down_mag)) && y > ((plot_y_max - (int)((data[bar] - label_y_min_int) * d)) - 10) && y < ((plot_y_max - (int)((data[bar] - label_y_min_int) * d)) + down_mag) && !readOnly[bar])
            {
                valid_press = true;
                i_pressed = bar;
                // The bar jumps to the press height at once.
                myMouseDragged(x, y);
            } else
            {
                valid_press = false;
            }
        }
        if (leftLabelIsEditable)
        {
            // The left editor opens on a press left of the y axis and in the label band above the
            // plot.
            if (x < (plot_x_min - arrow_y_w) && x > margin_left && y < plot_y_min && y > plot_y_min - fnt_label_h)
            {
                if (paintBuf == null)
                {
                    pd("Problem with DoubleBuffering");
                    return;
                }
                Graphics g1 = paintBuf.getGraphics();
                if (txtf_left != null)
                {
                    txtf_left.myMousePressed(x - (margin_left + arrow_y_w / 2) + 4, y - ((height - margin_bottom - fnt_legend_h - fnt_label_h - (plot_y_max - plot_y_min)) + fnt_label_m.getMaxDescent() - fnt_label_h + 3));
                    need_repaint_dash = false;
                    paint_axis(g1);
                    need_repaint_dash = true;
                } else
                {
                    setFont(fnt_label);
                    txtf_left = new TextFieldPlotEd(label_y_max, txtf_left_max_length, txtf_left_max_length * fnt_label_m.stringWidth("4") + 6, 17, discardedKeys, this);
                    need_repaint_dash = false;
                    paint_axis(g1);
                    need_repaint_dash = true;
                }
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            } else
            {
                txtf_left = null;
                if (txtf_bottom == null)
                {
                    need_repaint_dash = false;
                    paint_buf1 = false;
                    paint_buf2 = false;
                    repaint();
                    need_repaint_dash = true;
                }
            }
        }
        // With no editor open, a full repaint removes any overlay left over.
        if (txtf_left == null && txtf_bottom == null)
        {
            paint_buf1 = false;
            paint_buf2 = false;
            repaint();
        }
    }

    /**
     * Completes an X-mode click: press and release over the same value text adds one, over the
     * same top X removes one. The press snapshot becomes the undo state, the column is redrawn and
     * hover is recomputed.
     */
    public void XInBarMouseRelease(int x, int y)
    {
        if (pressBarValuei == onBarValuei && onBarValuei != -1)
        {
            updateAfterCartoonFrame();
            undo_value = undo_value_tmp;
            SaveMultiUndo();
            data[onBarValuei]++;
            onBarLastXActive = 1;
            onBarValueActive = 2;
            if (paintBuf != null)
            {
                Graphics g = paintBuf.getGraphics();
                g.setColor(getBackground());
                g.fillRect(plot_x_min + w_bar * onBarValuei + sep / 2, (plot_y_min - 1) - 16, (w_bar - sep) + 2, (plot_y_max - plot_y_min) + 16);
                g.clipRect(plot_x_min + w_bar * onBarValuei + sep / 2, (plot_y_min - 1) - 16, (w_bar - sep) + 2, (plot_y_max - plot_y_min) + 16);
                paint_data(g, onBarValuei, -1, false);
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
                myMouseMoved(x, y);
            } else
            {
                pd("Problem with DoubleBuffering");
            }
            return;
        }
        if (pressBarLastXi == onBarLastXi && onBarLastXi != -1)
        {
            updateAfterCartoonFrame();
            undo_value = undo_value_tmp;
            SaveMultiUndo();
            data[onBarLastXi]--;
            onBarLastXActive = 1;
            onBarValueActive = 2;
            if (paintBuf == null)
            {
                pd("Problem with DoubleBuffering");
                return;
            }
            Graphics g1 = paintBuf.getGraphics();
            g1.setColor(getBackground());
            g1.fillRect(plot_x_min + w_bar * onBarLastXi + sep / 2, (plot_y_min - 1) - 16, (w_bar - sep) + 2, (plot_y_max - plot_y_min) + 16);
            g1.clipRect(plot_x_min + w_bar * onBarLastXi + sep / 2, (plot_y_min - 1) - 16, (w_bar - sep) + 2, (plot_y_max - plot_y_min) + 16);
            paint_data(g1, onBarLastXi, -1, false);
            paint_buf1 = true;
            paint_buf2 = false;
            repaint();
            myMouseMoved(x, y);
        }
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
        myMouseReleased(mouseevent.getX(), mouseevent.getY());
    }

    /**
     * The first release after a valid press starts auto_drag. A later release ends it and saves
     * undo state only if the pressed bar's value changed. Every release finishes by re-running the
     * hover logic.
     */
    public void myMouseReleased(int x, int y)
    {
        if (X_in_bar)
        {
            XInBarMouseRelease(x, y);
            return;
        }
        if (valid_press && !auto_drag)
        {
            auto_drag = true;
        } else
        {
            if (!Pack.removeFix("fix0098") && style.equals("whisker"))
            {
                undo_value = undo_value_tmp;
                SaveMultiUndo();
            }
            auto_drag = false;
            if (data[i_pressed] != old_data_i)
            {
                // The frame is refreshed unless the bar went from the -1 sentinel to 0.
                if (old_data_i >= 0.0D || data[i_pressed] != 0.0D)
                    updateAfterCartoonFrame();
                undo_value = undo_value_tmp;
                SaveMultiUndo();
                cleanFeedbackCartoon();
            }
        }
        if (txtf_bottom == null && txtf_left == null)
        {
            paint_buf1 = false;
            paint_buf2 = false;
            repaint();
        }
        prev_col = 0;
        myMouseMoved(x, y);
    }

    /**
     * The Pack timeout is refreshed even while inactive; focus is requested so key presses reach
     * the label editors.
     */
    public void mouseEntered(MouseEvent mouseevent)
    {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);
        mouseInside = true;
        if (!isAwake || frozen || !initDone)
            return;
        myMouseEntered(0, 0);
    }

    public void myMouseEntered(int x, int y)
    {
        cleanPopupCartoon();
        requestFocus();
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        mouseInside = false;
        if (!isAwake || frozen || !initDone)
            return;
        myMouseExited(0, 0);
    }

    /**
     * Leaving the component ends a drag; the bar keeps the value it had when the pointer left, and
     * the cursor goes back to the default.
     */
    public void myMouseExited(int x, int y)
    {
        if (auto_drag)
        {
            auto_drag = false;
            paint_buf1 = false;
            paint_buf2 = false;
            repaint();
        }
        cursor_was_crosshair = false;
        cursor_was_text = false;
        cursor_was_default = false;
        setMyJdkCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * Commits the open bottom label, escaping ';' and '|', and repaints everything.
     */
    public void myFocusLost()
    {
        if (txtf_bottom != null)
        {
            label[current_label_i] = filter(txtf_bottom.getText(), ENCODE);
            txtf_bottom = null;
            current_label_i = -1;
            undo_value = getValue(true);
            cleanFeedbackCartoon();
        }
        paint_buf1 = false;
        paint_buf2 = false;
        repaint();
    }

    /**
     * With a bottom editor open: Enter commits, Escape discards, Tab moves to the next label and
     * Shift+Tab to the previous one, and other keys go to the editor. With the left editor open:
     * Enter sets the top of the scale and re-lays out, Escape discards. In debug mode some
     * function keys run test actions.
     */
    public void keyPressed(KeyEvent keyevent)
    {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);
        if (!isAwake || frozen || !initDone)
            return;
        int keyCode = keyevent.getKeyCode();
        if (txtf_bottom != null)
            if (keyCode == KeyEvent.VK_ENTER && keyevent.isActionKey())
            {
                undo_value = getValue(true);
                SaveMultiUndo();
                cleanFeedbackCartoon();
                label[current_label_i] = filter(txtf_bottom.getText(), ENCODE);
                txtf_bottom = null;
                current_label_i = -1;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            if (keyCode == KeyEvent.VK_ESCAPE && keyevent.isActionKey())
            {
                txtf_bottom = null;
                current_label_i = -1;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            if ((keyCode == KeyEvent.VK_TAB || keyCode == 14) && keyevent.isActionKey())
            {
                // move the edited label to the next one (previous one with shift)
                if (paintBuf != null)
                {
                    Graphics g = paintBuf.getGraphics();
                    undo_value = getValue(true);
                    SaveMultiUndo();
                    cleanFeedbackCartoon();
                    label[current_label_i] = filter(txtf_bottom.getText(), ENCODE);
                    txtf_bottom = null;
                    // Tab wraps around: with 5 labels, 4 goes to 0, and Shift+Tab from 0 goes to
                    // 4.
                    int next = current_label_i + 1;
                    if (next > label_width - 1)
                        next = 0;
                    if (keyevent.isShiftDown())
                    {
                        next = current_label_i - 1;
                        if (next < 0)
                            next = label_width - 1;
                    }
                    paint_buf1 = false;
                    paint_buf2 = false;
                    // The full paint clears current_label_i and txtf_bottom, so the next editor is
                    // created only after it.
                    paint(g);
                    current_label_i = next;
                    txtf_bottom = new TextFieldPlotEd(label[current_label_i], txtf_bottom_max_length, w_bar, 17, discardedKeys, this);
                    paint_label(g, current_label_i);
                    paint_buf1 = true;
                    paint_buf2 = false;
                    repaint();
                } else
                {
                    pd("Problem with DoubleBuffering");
                    return;
                }
            } else
            {
                // With numeric labels only keys in authorizedKeys and action keys reach the
                // editor; the label is redrawn after every key.
                if (numeric_labels)
                {
                    if (authorizedKeys.indexOf(keyevent.getKeyChar()) != -1 || keyevent.isActionKey())
                        txtf_bottom.keyPressed(keyevent);
                } else
                {
                    txtf_bottom.keyPressed(keyevent);
                }
                if (paintBuf == null)
                {
                    pd("Problem with DoubleBuffering");
                    return;
                }
                Graphics g1 = paintBuf.getGraphics();
                paint_label(g1, current_label_i);
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
        if (txtf_left != null)
            if (keyCode == KeyEvent.VK_ENTER && keyevent.isActionKey())
            {
                // The typed text becomes the top of the scale; text that does not parse as a
                // number throws NumberFormatException here.
                label_y_max = txtf_left.getText();
                label_y_max_int = Double.valueOf(label_y_max).doubleValue();
                txtf_left = null;
                first_paint = true;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            if (keyCode == KeyEvent.VK_ESCAPE && keyevent.isActionKey())
            {
                txtf_left = null;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            {
                txtf_left.keyPressed(keyevent);
                if (paintBuf == null)
                {
                    pd("Problem with DoubleBuffering");
                    return;
                }
                Graphics g2 = paintBuf.getGraphics();
                need_repaint_dash = false;
                paint_axis(g2);
                need_repaint_dash = true;
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
        // debug shortcuts on the function keys
        if (console.equals("debug"))
        {
            if (keyCode == 112 && keyevent.isActionKey())
                pd(getValue(true));
            if (keyCode == 113 && keyevent.isActionKey())
            {
                resetValue();
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            }
            if (keyCode == 114 && keyevent.isActionKey())
                eraser_mode = true;
            if (keyCode == 115 && keyevent.isActionKey())
                eraser_mode = false;
            if (keyCode == 117 && keyevent.isActionKey())
                addBar();
            if (keyCode == KeyEvent.VK_F5 && keyevent.isActionKey())
                subBar();
            if (keyCode == 118 && keyevent.isActionKey())
            {
                pd(getLabel());
                myResize(400, 200);
            }
            if (keyCode == 119 && keyevent.isActionKey())
            {
                String s = getAnswerFeedback();
                debugGwen("feedback=" + s);
            }
        }
    }

    public void keyReleased(KeyEvent keyevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
    }

    public void keyTyped(KeyEvent keyevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
    }

    /**
     * Full state string, as used for undo, multi-undo and recall.
     */
    public String getValue()
    {
        return getValue(true);
    }

    public String getValue(boolean with_data)
    {
        return getValue(with_data, false);
    }
	
	
	/**
	 * Serialises the state as "name=value;" lines that setValue reads back. Strings, lists and
	 * booleans go in backquotes, ints and doubles bare. Without with_data only nb_bars and y_grab
	 * are written; with_extra adds data, labels and answer lines but no styling, which
	 * hasContentChanged_ relies on.
	 */
	public String getValue(boolean with_data,boolean  with_extra) {
		StringBuffer ret_val=new StringBuffer();
		
		getOneValue(ret_val,"nb_bars",nb_bars);
		for(int i=0;i<grab_value.size();i++) {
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
			// Backslashes and backquotes inside a label get a backslash first: "a`b" becomes
			// "a\`b", so the backquoted list stays intact for setValue's quote parsing.
			String s=label[i];
			// escape backslashes and backquotes with a backslash
			if(s.indexOf('\\')!=-1||s.indexOf('`')!=-1) {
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
				ret_val.append(box_legend[i]+"="+box_legend_color[i]+"="+box_legend_style[i]+";");
				}
			ret_val.append("`;\n");
			
			ret_val.append("circle_data=`");
			for(int i=0;i<circle_data_width;i++) {
				ret_val.append(circle_data[i]+"="+circle_data_color[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("bars_style=`");
			for(int i=0;i<bars_style_width;i++) {
				ret_val.append(bars_style[i]+";");
				}
			ret_val.append("`;\n");
			ret_val.append("label_font=`");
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
				// Each top label is written as its current answer text.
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
				ret_val.append("answer_lines_label=`"+answer_lines_label.elementAt(i)+"`;\n");
				}
			if(title!=null)
				getOneValue(ret_val,"title",title);
			if(legend!=null)
				getOneValue(ret_val,"legend",legend);
			if(label_y!=null)
				getOneValue(ret_val,"label_y",label_y);
			// In sublist mode the y list is written under "label_y_sublist" so it is read back in
			// that mode.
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
			// The current pixel width is written, so recalling the state pins the bar width;
			// setBar resets it afterwards.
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
	 * String values are written in backquotes.
	 */
	public void getOneValue(StringBuffer ret_val,String name,String value) {
		ret_val.append(name);
		ret_val.append("=`");
		ret_val.append(value);
		ret_val.append("`;\n");
		}
		
	public void getOneValue(StringBuffer ret_val,String name,boolean value) {
		ret_val.append(name);
		ret_val.append("=`");
		ret_val.append(String.valueOf(value));
		ret_val.append("`;\n");
		}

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

    /**
     * Colours are written as "#rrggbb" in backquotes; a null colour writes nothing.
     */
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
     * Reaction style returns five codes "a;b;c;d;e;". a: "0" when two reactions start at different
     * levels, "3" when every slot is 0, else "1". b: direction of each reaction's end against its
     * start. c: which end is higher. d: "1" when every middle is above both its levels. e: which
     * middle is higher. Data 0,5,2,0,0,3,1,0 give "1;1;1;1;1;". Two reactions need at least 7
     * slots. Other styles return the values joined by ';'.
     */
    public String getData() {
        String datad;
        if (style.equals("reaction")) {
            String a="1";
            if (reaction_number>1 && data[0]!=data[4]) a="0";
            boolean all=true;
            for (int i=0; i<nb_bars && all; i++) {
                if (data[i]!=0) all=false;
            }

            if (all) a="3";

            String b;
            if (reaction_number==1) {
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
                if (data[2]>data[6]) c="1";
                else if (data[2]<data[6]) c="2";
            }
            
            String d="0";
            if ((reaction_number==1 && data[1]>data[0] && data[1]>data[2]) || 
                (reaction_number>1 && data[1]>data[0] && data[1]>data[2] && data[5]>data[4] && data[5]>data[6])) d="1";

            String e="0";
            if (reaction_number>1) {
                if (data[1]>data[5]) e="1";
                else if (data[1]<data[5]) e="2";
            }

            datad=a + ";" + b + ";" + c + ";" + d + ";" + e + ";";
        }
        else {
            datad="";
            for (int i=0; i<data_width; ) {
                datad=datad + data[i++];
                if (i<data_width) datad=datad + ";";
            }
        }

        return datad;
    }

    /**
     * Joins the labels with ';'. Backslashes and backquotes are escaped, spaces become spaceChar,
     * and each label is wrapped as "\text;[...]" unless numeric labels are returned bare: "a b"
     * with "_" gives "\text;[a_b]". At least one label is needed because the last character is cut
     * off.
     */
    public String getLabel() {
        String labeld="";
        int s_length=spaceChar.length();
        char[] dest=new char[s_length];
        spaceChar.getChars(0, s_length, dest, 0);
        for (int i=0; i<label_width; i++) {
            String s=label[i];
            if (s.indexOf('\\')!=-1 || s.indexOf('`')!=-1 || s.indexOf(' ')!=-1) {
                // Each character becomes at most two characters, or spaceChar's length for a
                // space, so this size always suffices.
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
            if (numeric_labels && return_num_labels) {
                labeld=labeld + s + ";";
            }
            else
                labeld=labeld + "\\text;[" + s + "];";
        }
        return labeld.substring(0,labeld.length()-1);
    }

    public String getAnswerLines() {
        String ald="";
        for (int i=0; i<answer_lines.size(); i++) {
            ald=ald + answer_lines.elementAt(i);
            if (i<answer_lines.size()-1) ald=ald + ";";
        }
        return ald;
    }

    /**
     * The state before the reset becomes the undo state.
     */
    public void resetValue() {
        undo_value=getValue(true);
        SaveMultiUndo();
        setValue(reset_value);
    }

    /**
     * With multiUndo the snapshot stack is used; otherwise the current state and undo_value are
     * swapped.
     */
    public void undo() {
        if (multiUndo) { MultiUndo(); return; }
        String tmp=getValue(true);
        setValue(undo_value);
        undo_value=tmp;
    }

    public void setValue(String s) {
        setValue(s, true);
    }

    /**
     * Parses "name=value;" pairs. Names are runs of letters and '_', values are numbers or
     * backquoted strings; the token after each value, normally ';', is read and dropped. Each name
     * in params takes its value from the string, or else from the applet parameter, and goes to
     * its setter. Repeated y_grab, answer_lines and answer_lines_label entries are applied
     * afterwards. init_data then rebuilds the arrays.
     */
    public void setValue(String s, boolean paint) {
        StreamTokenizer st=new StreamTokenizer
            (new BufferedReader(new StringReader(s)));
        st.resetSyntax();
        st.parseNumbers();
        st.whitespaceChars(' ',' ');
        st.whitespaceChars('\t','\t');
        st.whitespaceChars('\n','\n');
        st.whitespaceChars('\r','\r');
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
        // Cleared here because their setters append, and a state must not add to the previous
        // lines.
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
                    st.nextToken();
                    if (st.ttype!=(int)('=')) {
                        pd("parse error at line "+st.lineno()+",after "+read.lastElement()+" = expected"); continue;
                    }
                    else {
                        st.nextToken();
                        if (st.ttype==StreamTokenizer.TT_NUMBER) {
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
            // Records which parameters came from the state string; only the first occurrence of
            // each name is used here.
            param_is_in_recall=new boolean[params.length];
            for (int i=0; i<params.length; i++) {
                if (read.contains(params[i])) {
                    int index=read.indexOf(params[i]);
                    v=read_value.elementAt(index).toString();
                    read.removeElementAt(index);
                    read_value.removeElementAt(index);
                    param_is_in_recall[i]=true;
                }
                else {
                    v=Parameters.getParameter(this, params[i]);
                    param_is_in_recall[i]=false;
                }

                // Numbers read from the state arrive as Double text such as "5.0", which the
                // setters parse through Double.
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

            // Remaining duplicates of the list names are added; any other leftover name is only
            // logged.
            for (int j=0; j<read.size(); j++) {
                if (((String)read.elementAt(j)).equals("y_grab")) set_y_grab(read_value.elementAt(j).toString());
                else if (((String)read.elementAt(j)).equals("answer_lines")) set_answer_lines(read_value.elementAt(j).toString());
                else if (((String)read.elementAt(j)).equals("answer_lines_label")) set_answer_lines_label(read_value.elementAt(j).toString());
                else pd("Bad name "+read.elementAt(j));
            }    
            // A new state always needs a new layout.
            first_paint=true;
		}
		catch (IOException e) {
			pd("inputSelect: cannot read input stream");
		}
        // Runs even after a read error, so the arrays always match whatever was set.
        init_data();
        if (paint) updateAfterCartoonFrame();
    }
  

  /**
   * Returns the message to show before submitting, or null when the answer may go. The checks are,
   * in order: nothing changed since init, an empty label when labels are editable, and no change
   * against the reset state. The last check temporarily applies the reset state without painting
   * and then restores the current one.
   */
  public String getAnswerFeedback() {
    if(getValue().equals(initial_value)) {
      return (getParameter("msg_nothingDone"));
    }

    if(bottomLabelIsEditable) {
      for(int i=0;i<label_width;i++) {
        if(label[i].equals("")) return (getParameter("msg_incomplete"));
      }
    }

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


  /**
   * Shows the text as a popup when feedbackAs is "popup" (repainting under it), otherwise as a
   * cartoon.
   */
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


  /**
   * Removes the cartoon only if this object showed one.
   */
  public void cleanFeedbackCartoon() {
    if(popupCartoonIsVisible) {
      popupCartoonIsVisible = false;
      super.cleanCartoon();
    }
  }


  /**
   * Handles messages from the page. The submit request returns the answer fields, or cancels and
   * shows feedback. The help request sends the answerHelp fields. setYAxis adds a grab or answer
   * line. Other messages cover tool events, reset, sleep and wake-up, event switching, answer
   * insertion and repaint.
   */
  public void rcptMessage(String senderPage, String senderMagic, String senderName, String msgName, Object data, Vector ref) {
    if(msgName == null) {
      return;
    }

    // put edited label value
    if(txtf_bottom != null) {
      label[current_label_i] = filter(txtf_bottom.getText(), ENCODE);
    }

    // manage the don't-know request: popup feedback
    if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186g") && myFormDK != null && msgName.equals("submitURL" + myFormDK + "_rqst")) {
      boolean ynb_dontknow_changed = hasContentChanged_();
      if(display_dontknow_IF(ynb_dontknow_changed, !popupCartoonIsVisible && (updateAfterCartoonFrame || Pack.removeFix("feature0131")), senderPage, senderMagic, senderName, myFormDK)) {
        popupCartoonIsVisible = true;
      }
    }

    // Feedback is shown at most once: when a message exists and no cartoon is visible, the submit
    // is cancelled.
    if(msgName.equals("submitURL" + myForm + "_rqst")) {
      String msg = getAnswerFeedback();
      debugGwen("feedback=" + msg + " popupCartoonIsVisible=" + popupCartoonIsVisible);
      if(!popupCartoonIsVisible && msg != null && (updateAfterCartoonFrame || Pack.removeFix("feature0131"))) {
        setFeedbackCartoon(msg);
        Pack.sendMessage(myPage, myMagic, myName, senderPage, senderMagic, senderName, "submitURL" + myForm + "_cancel", null);
        return;
      }

      txtf_bottom = null;

      // Name/value pairs: the value name with the state, then data, label and line, plus
      // "shortAnswer" and the key log when enabled.
      String tab[] = null;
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
        // The key log is sent only if it contains "ERROR", and it is restarted after each submit.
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
      // A value outside the scale plus the hand margins is refused with a popup; the plot freezes
      // until the timer sends "RemovePopup".
      double y_value = ((Double)data).doubleValue();
      if(y_value > label_y_max_int + (label_y_max_int - label_y_min_int) * hand_margin_max || y_value < (label_y_min_int - (label_y_max_int - label_y_min_int) * hand_margin_min)) {
        setPopupCartoon(Text.getText().readHashtable("line_out_of_range"));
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

        // The target list was chosen by the tool event that asked for the value.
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
      if(mouseInside) {
        cleanPopupCartoon();
      }
    }
    else if(msgName.equals("sendEvent")) {
      // Logged tool events are appended to the key log as "id;".
      if(PanelApplet.doLogKeys) {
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
      // A disabled component stays asleep.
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
      // Events can be switched off unless disableDisableEvents is "true".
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

  /**
   * Tool events: -1 deselects, 2001 adds a bar, 2002 removes one, 2003 and 2005 ask the answer
   * editor for a y value (grab line or answer line), 2004 arms the eraser, 2006 and 2007 select
   * the X tools, 3002 resets and 3003 undoes.
   */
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


  /**
   * Draws in black or gray. With ANTIALIASING set the line is skipped, except during fullPaint.
   */
  public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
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
   * A 6 by 6 square with its four corners erased to the background, which looks like a small
   * circle.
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
   * Empty gives 2 bars; "5.0" gives 5.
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

  /**
   * An empty list becomes ";" so the hand-made label splitter finds a terminator.
   */
  public void set_label(String _label) {
    if (_label.equals("")) param_label = ";";
    else param_label = _label;
  }

  /**
   * Each call appends one grab line.
   */
  public void set_y_grab(String _coord) {
    if (!_coord.equals("")) grab_value.addElement(new Double(_coord));
  }

  /**
   * Accepts a single value ("3" or "y=3") with default options, or a list such as
   * "y=2.5;dotted;stop=3;color=#rrggbb;onTop" where a bare option means true. The value goes into
   * answer_lines and the options into a parallel Hashtable; a stop of -1 or 0 both mean the full
   * width.
   */
  public void set_answer_lines(String _param_answer_lines) {
    StringTokenizer st1 = new StringTokenizer(_param_answer_lines,";");
    int nbl = st1.countTokens();//nbl= number of parameters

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
        ta.put("stop", new Integer(stop_st));
        ta.put("dottedLine_color", dottedLine_color);
        answer_lines_option.addElement(ta);
      }
    }
  }


    /**
     * Adds the answer line value given by the "y" option.
     */
    public void set_answer_lines_height(String _param_answer_line_height) {
    if (!_param_answer_line_height.equals("")) {
      answer_lines.addElement(new Double(_param_answer_line_height));

    }
  }


  public void set_answer_lines_dotted(String _param_dashed) {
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

  /**
   * Empty gives a top of "1"; the text may be a fraction.
   */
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
    if(_param_title.equals("")) title = null;
    else title = _param_title;
   }
  /** a message displayed at the bottom */
    public void set_legend(String _param_legend) {
    if (_param_legend.equals("")) legend = null;
    else legend = _param_legend;
  }

        public void set_bottomLabelIsEditable(String _bottomLabelIsEditable) {
          if (_bottomLabelIsEditable.equals("")) bottomLabelIsEditable = false;
          else bottomLabelIsEditable = (new Boolean(_bottomLabelIsEditable)).booleanValue();
        }

        public void set_leftLabelIsEditable(String _leftLabelIsEditable) {
          if (_leftLabelIsEditable.equals("")) leftLabelIsEditable = false;
          else leftLabelIsEditable = (new Boolean(_leftLabelIsEditable)).booleanValue();
        }


  /**
   * "polygon" and "polyline" are both stored as "polygone", which is the spelling the drawing code
   * compares with.
   */
  public void set_style(String _style) {
        if (_style.equals("")) {
          style = "bars";
        } else {
          style=_style;
                                                                            }
        if (style.equals("polygon"))
                style="polygone";
        if (style.equals("polyline")) {
                style="polygone";
                pd("The style polyline is deprecated. Use polygon instead.");
                                                                         }
        if (!Pack.removeFix("feature0106"))
          if(style.equals("reaction")) style="reaction";
  }

     /**
      * Empty gives 0.1; "1/4" gives 0.25.
      */
     public void set_data_step(String _param) {
    if (_param.equals("")) {
            data_step = 0.1;
    }
    else {
               // a step may be given as a fraction "numerator/denominator"
               int j = _param.indexOf('/');
               if(j == -1) {
                 data_step = (new Double(_param)).doubleValue();
               }
               else {
                 data_step =  ( (new Double(_param.substring(0, j))).doubleValue() / (new Double(_param.substring(j + 1, _param.length()))).doubleValue() );
               }
    }
  }

public void set_bar_group_num(String param_bar_group_num){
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
	if (param_av_axis_y_step.equals("")) av_nb_axis_y_step  = 6;
    else av_nb_axis_y_step = new Double(param_av_axis_y_step).intValue();
}

public void set_nb_line_y_step(String param_nb_line_y_step){
	if (param_nb_line_y_step.equals("")) nb_line_y_step  = 2;
    else nb_line_y_step = new Double(param_nb_line_y_step).intValue();
}

/**
 * Empty gives no gap between bars.
 */
public void set_sep(String _sep){
	if (_sep.equals("")) sep  = 0;
    else sep = new Double(_sep).intValue();
}

public void set_hand_zoom(String _sep){
	if (_sep.equals("")) hand_zoom  = 0.5;
    else hand_zoom = new Double(_sep);
}

public void set_title_sep(String _sep){
	if (_sep.equals("")) title_sep  = 10;
    else title_sep = new Double(_sep).intValue();
}

public void set_legend_sep(String _sep){
	if (_sep.equals("")) legend_sep  = 10;
    else legend_sep = new Double(_sep).intValue();
}

public void set_label_sep(String _sep){
	if (_sep.equals("")) label_sep  = 4;
    else label_sep = new Double(_sep).intValue();
}

public void set_txtf_bottom_max_length(String p) {
	if (p.equals("")) txtf_bottom_max_length  = 10;
    else txtf_bottom_max_length = new Double(p).intValue();
}

public void set_margin_left(String _sep){
	if (_sep.equals("")) margin_left  = 10;
    else margin_left = new Double(_sep).intValue();
}

public void set_margin_right(String _sep){
	if (_sep.equals("")) margin_right  = 10;
    else margin_right = new Double(_sep).intValue();
}

public void set_margin_top(String _sep){
	if (_sep.equals("")) margin_top  = 10;
    else margin_top = new Double(_sep).intValue();
}

public void set_margin_bottom(String _sep){
	if (_sep.equals("")) margin_bottom  = 10;
    else margin_bottom = new Double(_sep).intValue();
}

/**
 * Any value other than "debug" silences pd and the debug keys.
 */
public void set_console(String _console){
	if (_console.equals("")) console  = "normal";
    else console = _console;
}

public void set_paint_dash(String _sep){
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
	if (_sep.equals("")) label_y_on_top  = false;
    else label_y_on_top =  new Boolean(_sep).booleanValue();
}

/**
 * Ignored once a sublist has been set, so the sublist keeps its place in later states.
 */
public void set_label_y_list(String _label_y_list){
	if (sublistmode) return;
	if (_label_y_list.equals("")) param_label_y_list  = null;
    else param_label_y_list = _label_y_list;
}

public void set_label_y_sublist(String _label_y_list){
	if (_label_y_list.equals("")) return;
    sublistmode = true;
    param_label_y_list = _label_y_list;
}

public void set_label_bar_list(String _label_bar_list){
	if (_label_bar_list.equals("")) param_label_bar_list  = null;
    else param_label_bar_list = _label_bar_list;
}

public void set_spaceChar(String _spaceChar){
	if (_spaceChar.equals("")) spaceChar  = "_";
    else spaceChar = _spaceChar;
}

public void set_draw_long_tics(String _draw_long_tics){
	if (_draw_long_tics.equals("")) draw_long_tics  = false;
    else draw_long_tics =  new Boolean(_draw_long_tics).booleanValue();
}

/**
 * Only accepts 7-character "#rrggbb" values; anything else keeps the current colour.
 */
public void set_long_tics_color(String _color){
	try{
		if (_color == null) return;
		if (_color.length() != 7) return;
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
	if (_display_bar_value.equals("")) display_bar_value  = false;
    else display_bar_value = new Boolean(_display_bar_value).booleanValue();
}

public void set_nb_bar_value_decimals(String _nb_bar_value_decimals){
	if (_nb_bar_value_decimals.equals("")) nb_bar_value_decimals  = 2;
    else nb_bar_value_decimals = new Double(_nb_bar_value_decimals).intValue();
}

public void set_axis_in_the_middle(String param_axis_in_the_middle){
	if (param_axis_in_the_middle.equals("")) axis_in_the_middle  = false;
    else axis_in_the_middle = new Boolean(param_axis_in_the_middle).booleanValue();
}

/**
 * Empty gives -1, so init_paint computes the width.
 */
public void set_bar_width(String param_bar_width){
	if (param_bar_width.equals("")) w_bar  = -1;
    else w_bar = new Double(param_bar_width).intValue();
}

/**
 * A non-empty label_value list switches bars to placement by x value.
 */
public void set_label_value(String param_label_value){
	if (param_label_value.equals("")) {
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
}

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
	if (_fulcrum.equals("")) fulcrum = -1;
    else fulcrum = new Double(_fulcrum).doubleValue();
}

/**
 * An empty value gives black for polygon and reaction, where color_1 colours the lines, and a
 * light fill for other styles; style is set earlier in params.
 */
public void set_color_1(String _color){
	if (_color.equals("")) {
    	if (style.equals("polygone") || style.equals("reaction")) {
        this.color_1 = Color.black;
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
}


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
}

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
}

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
}


/**
 * Expects "a;b;" with a trailing character: "0;6;" gives 0 and 6; empty removes the shaded boxes.
 */
public void set_shaded_boxes(String _shaded_boxes){
	if (_shaded_boxes.equals("")) {
    	shaded_boxes = null;
    	return;
    	}
	shaded_boxes[0] = Integer.parseInt(_shaded_boxes.substring(0,_shaded_boxes.indexOf(';')));
 	shaded_boxes[1] = Integer.parseInt(_shaded_boxes.substring(_shaded_boxes.indexOf(';')+1,_shaded_boxes.length()-1));

}

public void set_arrows_end(String _arrows_end){
	if (_arrows_end.equals("")) {
    	arrows_end = null;
    	return;
    	}

	arrows_end[0] = Integer.parseInt(_arrows_end.substring(0,_arrows_end.indexOf(';')));
 	arrows_end[1] = Integer.parseInt(_arrows_end.substring(_arrows_end.indexOf(';')+1,_arrows_end.length()-1));

}

public void set_max_fraction_digits(String val){
	if (val.equals("")) max_fraction_digits = 5;
    else max_fraction_digits = new Double(val).intValue();
}

public void set_empty(String val){
	if (val.equals("")) empty = false;
    else empty = new Boolean(val).booleanValue();
}

public void set_adapt_scale(String val){
	if (val.equals("")) adapt_scale = true;
    else adapt_scale = new Boolean(val).booleanValue();
}

public void set_read_only(String val){
	if (val.equals("")) param_read_only = ";";
    else param_read_only = val;
}

public void set_connect_all(String val){
	if (val.equals("")) connect_all = true;
    else connect_all = new Boolean(val).booleanValue();
}

/**
 * Only polygon style can use nice_poly; every other style turns it off.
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
}

public void set_snap_line(String val){
	if (val.equals("")) snap_line = false;
    else snap_line = new Boolean(val).booleanValue();
}

public void set_numeric_labels(String val){
	if (val.equals("")) numeric_labels = true;
    else numeric_labels = new Boolean(val).booleanValue();
}

public void set_min_nb_bars(String val){
	if (val.equals("")) min_nb_bars = 2;
    else min_nb_bars = new Double(val).intValue();
}

public void set_double_slash(String val){
	if (val.equals("")) double_slash = false;
    else double_slash = new Boolean(val).booleanValue();
}

public void set_double_slash_width(String val){
	if (val.equals("")) double_slash_width = 40;
    else double_slash_width = new Double(val).intValue();
}

public void set_hand_margin_max(String val){
	if (val.equals("")) hand_margin_max = 0;
    else hand_margin_max = new Double(val).doubleValue();
}

public void set_hand_margin_min(String val){
	if (val.equals("")) hand_margin_min = 0;
    else hand_margin_min = new Double(val).doubleValue();
}


public void set_draw_x_arrow(String val){
	if (val.equals("")) draw_x_arrow = true;
    else draw_x_arrow = new Boolean(val).booleanValue();
}

public void set_draw_y_arrow(String val){
	if (val.equals("")) draw_y_arrow = true;
    else draw_y_arrow = new Boolean(val).booleanValue();
}

public void set_big_labels(String val){
	if (val.equals("")) big_labels = false;
    else big_labels = new Boolean(val).booleanValue();
}


public void set_x_axis_on_top(String val){
	if (val.equals("")) x_axis_on_top = true;
    else x_axis_on_top = new Boolean(val).booleanValue();
}


/**
 * Without y axes the snap line is turned off too.
 */
public void set_no_y_axes(String val){
	if(val.equals("")) no_y_axes = false;
    else no_y_axes = new Boolean(val).booleanValue();
    if(no_y_axes) {
    set_snap_line("false");
    }
}

public void set_draw_x_arrow_left(String val){
	if (val.equals("")) draw_x_arrow_left = false;
    else draw_x_arrow_left = new Boolean(val).booleanValue();
}

/**
 * X mode needs the hover zones, so pressBarValueInc is forced on; it is set later in params and
 * can still be turned off explicitly.
 */
public void set_X_in_bar(String val){
	if (val.equals("")) X_in_bar = false;
    else X_in_bar = new Boolean(val).booleanValue();
   if (X_in_bar) pressBarValueInc = true;
}

public void set_X_in_bar_color(String _color){
	if (_color.equals("")) return;
    try{
		if (_color == null) return;
		if (_color.length() != 7) return;
        X_in_bar_color = new Color(hexToInt(_color.substring(1,3)),hexToInt(_color.substring(3,5)),hexToInt(_color.substring(5,7)));
	} catch (Exception e){
		// malformed color: keep the current one
	};
}

public void set_X_in_bar_thickness(String val){
	if (val.equals("")) X_in_bar_thickness = 3;
    else X_in_bar_thickness = new Double(val).intValue();
}

/**
 * "left;right;top;down" spacing inside the bar, with defaults 2, 2, 4 and 4.
 */
public void set_X_in_bar_margin(String val){
	if (val.equals("")) {
      X_in_bar_leftSp = 2;
      X_in_bar_rightSp = 2;
      X_in_bar_topSp = 4;
      X_in_bar_downSp = 4;
      return;
     };
    StringTokenizer st = new StringTokenizer(val, ";");
    X_in_bar_leftSp = (new Double(st.nextToken())).intValue();
    X_in_bar_rightSp = (new Double(st.nextToken())).intValue();
    X_in_bar_topSp = (new Double(st.nextToken())).intValue();
    X_in_bar_downSp = (new Double(st.nextToken())).intValue();
}

public void set_X_in_bar_shape_fixed(String val){
	if (val.equals("")) X_in_bar_shape_fixed = true;
    else X_in_bar_shape_fixed = new Boolean(val).booleanValue();
}

public void set_zero_display_bar_value(String val){
	if (val.equals("")) zero_display_bar_value = true;
    else zero_display_bar_value = new Boolean(val).booleanValue();
}

    // param.
    public void set_display_bar_border(String s) {
        if (s.equals(""))
            display_bar_border = true;
        else
            display_bar_border = (new Boolean(s)).booleanValue();
    }

    public void set_X_in_bar_sep_color(String s) {
        if (s.equals("")) {
            param_X_in_bar_sep_color = ";";
        } else {
            param_X_in_bar_sep_color = s;
        }
    }

    public void set_bar_group(String s) {
        if (s.equals("")) {
            param_bar_group = ";";
        } else {
            param_bar_group = s;
        }
    }

    public void set_bar_group_top_label(String s) {
        if (s.equals("")) {
            param_bar_group_top_label = ";";
        } else {
            param_bar_group_top_label = s;
        }
    }

    public void set_reaction_bar_top_text(String s) {
        if (s.equals("")) {
            param_reaction_bar_top_text = ";";
        } else {
            param_reaction_bar_top_text = s;
        }
    }

    public void set_reaction_title(String s) {
        if (s.equals("")) {
            param_reaction_title = ";";
        } else {
            param_reaction_title = s;
        }
    }

    public void set_reaction_label(String s) {
        if (s.equals("")) {
            param_reaction_label = ";";
        } else {
            param_reaction_label = s;
        }
    }

    public void set_box_legend(String s) {
        if (s.equals("")) {
            param_box_legend = ";";
        } else {
            param_box_legend = s;
        }
    }

    public void set_circle_data(String s) {
        if (s.equals("")) {
            param_circle_data = ";";
        } else {
            param_circle_data = s;
        }
    }

    /**
     * Empty keeps the current setting.
     */
    public void set_pressBarValueInc(String s) {
        if (s.equals("")) {
        } else {
            pressBarValueInc = (new Boolean(s)).booleanValue();
        }
    }

    public void set_onBarValueColor(String s) {
        if (s.equals("")) {
        } else {
            try {
                if (s == null || s.length() != 7) {
                    return;
                }
                int r, g, b;
                r = hexToInt(s.substring(1, 3));
                g = hexToInt(s.substring(3, 5));
                b = hexToInt(s.substring(5, 7));
                onBarValueColor = new Color(r, g, b);
            } catch (Exception ex) {
                return;
            }
        }
    }

    public void set_line_bold(String s) {
        if (s.equals("")) {
            param_line_bold = ";";
        } else {
            param_line_bold = s;
        }
    }

    public void set_reaction_number(String s) {
        if (s.equals("")) {
            reaction_number = 2;
        } else {
            reaction_number = (new Double(s)).intValue();
        }
    }

    public void set_reaction_arrow(String s) {
        if (s.equals("")) {
            reaction_arrow = true;
        } else {
            reaction_arrow = (new Boolean(s)).booleanValue();
        }
    }

    public void set_reaction_curve(String s) {
        if (s.equals("")) {
            reaction_curve = true;
        } else {
            reaction_curve = (new Boolean(s)).booleanValue();
        }
    }

    public void set_reaction_energy_color(String s) {
        if (s.equals("")) {
            reaction_energy_color = Color.black;
        } else {
            try {
                if (s == null || s.length() != 7) {
                    return;
                }
                int r, g, b;
                r = hexToInt(s.substring(1, 3));
                g = hexToInt(s.substring(3, 5));
                b = hexToInt(s.substring(5, 7));
                reaction_energy_color = new Color(r, g, b);
            } catch (Exception ex) {
                return;
            }
        }
    }

    /**
     * 999 marks that no bar is lit.
     */
    public void setBarEnlight(int x, int i) {
        if (x == 1) {
            barEnlight = i;
        } else {
            barEnlight = 999;
        }
    }

    public int getBarEnglight() {
        return barEnlight;
    }

    /**
     * Returns x at the centre of the bar's fill and y one pixel below its top.
     */
    public int[] getBarTopPosition(int i) {
        int[] ret = new int[2];
        // 1. vypocitame x
        ret[0] = plot_x_min + w_bar * i + sep / 2 + 2 + (w_bar - sep - 2) / 2;
        // 2. vypocitame y
        ret[1] = (int) (plot_y_max - (data[i] - label_y_min_int) * (plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) + 1);
        return ret;
    }

    public boolean getAutoDrag() {
        return auto_drag;
    }

    public int getPrevI() {
        return prev_i;
    }

    public TextFieldPlotEd getTxtf_bottom() {
        return txtf_bottom;
    }

    public int getCurrentLabelI() {
        return current_label_i;
    }

    public int getCurrentMouseX() {
        return currentMouseX;
    }

    public int getCurrentMouseY() {
        return currentMouseY;
    }

    public int getOnBarValuei() {
        return onBarValuei;
    }

    public int getOnBarLastXi() {
        return onBarLastXi;
    }

    public int getPlotedTool() {
        return plotedTool;
    }

    /**
     * Drops the oldest snapshot when the stack is full, then tells the undo manager about the new
     * one.
     */
    public void AddMultiUndo(String data) {
        if (undoDataV.size() >= multiUndoMaxStep) {
            undoDataV.removeElementAt(0);
        }
        undoDataV.addElement(data);
        Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "multiUndo", this);
    }

    /**
     * Skips a snapshot equal to the newest one, so repeated saves without changes add nothing.
     */
    public void SaveMultiUndo() {
        if (!multiUndo) {
            return;
        }
        String data1 = getValue();
        if (undoDataV.size() > 0) {
            if (undoDataV.elementAt(undoDataV.size() - 1) != null) {
                if (data1.equals((String) undoDataV.elementAt(undoDataV.size() - 1))) {
                    return;
                }
            }
        }
        AddMultiUndo(data1);
    }

    /**
     * If the newest snapshot equals the current state it is discarded first (and the manager is
     * told). The snapshot under it is then restored and popped: with stack [A, B] and current B, B
     * is dropped and A restored, leaving the stack empty.
     */
    public void MultiUndo() {
        getValue();
        if (undoDataV.size() > 0) {
            if (undoDataV.elementAt(undoDataV.size() - 1) != null) {
                if (getValue().equals((String) undoDataV.elementAt(undoDataV.size() - 1))) {
                    undoDataV.removeElementAt(undoDataV.size() - 1);
                    Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "removeLast", this);
                }
                if (undoDataV.size() > 0) {
                    if (undoDataV.elementAt(undoDataV.size() - 1) != null) {
                        setValue((String) undoDataV.elementAt(undoDataV.size() - 1));
                        undoDataV.removeElementAt(undoDataV.size() - 1);
                    }
                }
            }
        }
    }

    public String getMyName() {
        return myName;
    }

    //---------------------------   U N D O   --------------------------------
    public void onUndoEvent(final int eventId, final boolean allowSave, final boolean redoEvent) {
        // Only eventId is passed on; allowSave and redoEvent are not used.
        SendEvent(eventId);
    }

    public void pasteClipboard(String contentName, final double contentDoubleValue, final String contentTextValue, final Object contentInfo) {
        pd("PASTE");
    }

    /**
     * Copies the full state string as content of type "ploted", with no number or text value.
     */
    public void copyClipboard() {
        setClipboard(getContentType(false), getContentDouble(false), getContentText(false), getContentObject(false));
    }

    public double getContentDouble(final boolean copyClipboard) {
        return Double.NaN;
    }

    public Object getContentObject(final boolean copyClipboard) {
        return getValue(true);
    }

    public String getContentText(final boolean copyClipboard) {
        return null;
    }

    public String getContentType(final boolean copyClipboard) {
        return "ploted";
    }

    /**
     * For each reaction, the middle slot i = 1, 5, ... joins the start level data[i-1] to the
     * middle and the middle to the end level data[i+1], using curve halves that rise or fall.
     * Equal levels give straight lines, and without curves one straight line joins start to end.
     */
    public void drawReactionCurves(Graphics g) {
        int y_t, y_m;
        int ytemp;
        int plot_y_max_int;
        plot_y_max_int = plot_y_max;
        int i;
        for (i = 1; i < 4 * reaction_number; i += 4) {
            y_t = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i + 1] - label_y_min_int));
            y_m = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i] - label_y_min_int));
            ytemp = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i - 1] - label_y_min_int));
            if (reaction_curve) {
                if (y_m > ytemp) {
                    drawReactionCurve(g, plot_x_min + w_bar * i + w_bar / 4, plot_y_max_int - y_m, w_bar / 2, 2 * (y_m - ytemp), 1, reaction_arrow, true);
                    // dokreslenie ciarky
                    g.drawLine(plot_x_min + w_bar * i, plot_y_max_int - ytemp, plot_x_min + w_bar * i + w_bar / 4 + 1, plot_y_max_int - ytemp);
                } else if (y_m < ytemp) {
                    drawReactionCurve(g, plot_x_min + w_bar * i - 1, plot_y_max_int - ytemp, w_bar / 2, 2 * (ytemp - y_m), 2, reaction_arrow, false);
                    // dokreslenie ciarky
                    g.drawLine(plot_x_min + w_bar * i, plot_y_max_int - ytemp, plot_x_min + w_bar * i + w_bar / 4 + 1, plot_y_max_int - ytemp);
                } else {
                    g.drawLine(plot_x_min + w_bar * i, plot_y_max_int - y_m, plot_x_min + w_bar * i + w_bar / 2, plot_y_max_int - y_m);
                }
                // ci ta druha polovicka krivky je stupajuca alebo klesajuca
                if (y_t > y_m) {
                    drawReactionCurve(g, plot_x_min + w_bar * i + w_bar / 2, plot_y_max_int - y_t, w_bar / 2, 2 * (y_t - y_m), 1, false, true);
                    g.drawLine(plot_x_min + w_bar * i + w_bar * 3 / 4 - 1, plot_y_max_int - y_t, plot_x_min + w_bar * i + w_bar, plot_y_max_int - y_t);
                } else if (y_t < y_m) {
                    drawReactionCurve(g, plot_x_min + w_bar * i + w_bar / 4, plot_y_max_int - y_m, w_bar / 2, 2 * (y_m - y_t), 2, false, true);
                    g.drawLine(plot_x_min + w_bar * i + w_bar * 3 / 4 - 1, plot_y_max_int - y_t, plot_x_min + w_bar * i + w_bar, plot_y_max_int - y_t);
                } else {
                    g.drawLine(plot_x_min + w_bar * i + w_bar / 2, plot_y_max_int - y_t, plot_x_min + w_bar * i + w_bar, plot_y_max_int - y_t);
                }
            } else {
                // kresli ciary
                g.drawLine(plot_x_min + w_bar * i, plot_y_max_int - ytemp, plot_x_min + w_bar * i + w_bar, plot_y_max_int - y_t);
            }
        }
    }

    /**
     * Draws half a reaction curve in box (x, y, wc, hc), where hc is twice the height difference.
     * Type 1 rises, type 2 falls. With an arrow, dashed guides at both levels and a filled arrow
     * in reaction_energy_color are drawn, 3 pixels lower unless frozen.
     */
    public void drawReactionCurve(Graphics g, int x, int y, int wc, int hc, int type, boolean arrow, boolean up) {
        int i;
        int sv, sh;

        sv = 8;
        sh = 10;
        if (type == 1) {
            if (arrow) {
                for (i = x; i < x + wc; i += 8) {
                    g.drawLine(i, y, i + 4, y);
                    g.drawLine(i, y + hc / 2, i + 4, y + hc / 2);
                }
                int off_y = 3;
                if (frozen) {
                    off_y = 0;
                }
                Color fill = g.getColor();

                g.setColor(reaction_energy_color);

                Polygon p = new Polygon();
                p.addPoint(x + wc / 2 + 1, y + off_y);
                p.addPoint(x + wc / 4 + 3, y + wc / 4 + off_y);
                p.addPoint(x + wc / 4 + 3 + 5, y + wc / 4 + off_y);
                p.addPoint(x + wc / 4 + 3 + 5, y + hc / 2);
                p.addPoint(x + 3 * wc / 4 - 1 - 5, y + hc / 2);
                p.addPoint(x + 3 * wc / 4 - 1 - 5, y + wc / 4 + off_y);
                p.addPoint(x + 3 * wc / 4 - 1, y + wc / 4 + off_y);
                g.fillPolygon(p);
                g.setColor(fill);
            }
            g.drawArc(x - 3, y + hc / 2 - sv - 1, sv, sv, 270, 80);
            g.drawArc(x + wc / 2 - sh + 4, y, sh, sh + 2, 85, 75);
            g.drawLine(x + sv / 2 + 1, y + hc / 2 - sv + 2, x + wc / 2 - sh + 4, y + sh / 2 - 2);

            if (up) {
                g.drawLine(x + wc / 2 - sh / 2 + 5, y, x + wc / 2 - sh / 2 + 5, y);
                g.drawLine(x + sv / 2 + 1, y + hc / 2 - sv + 2, x + sv / 2 + 1, y + hc / 2 - sv + 2 + 1);
            }
        } else if (type == 2) {
            if (arrow) {
                for (i = x + wc / 2; i < x + 3 * wc / 2; i += 8) {
                    g.drawLine(i, y, i + 4, y);
                    g.drawLine(i, y + hc / 2, i + 4, y + hc / 2);
                }
                int off_y = 3;
                if (frozen) {
                    off_y = 0;
                }
                Color fill = g.getColor();

                g.setColor(reaction_energy_color);

                Polygon p = new Polygon();
                p.addPoint(x + wc / 2 + 1 + wc / 2, y + hc / 2 - off_y);
                p.addPoint(x + wc / 4 + 3 + wc / 2, y - wc / 4 - off_y + hc / 2);
                p.addPoint(x + wc / 4 + 3 + 5 + wc / 2, y - wc / 4 - off_y + hc / 2);
                p.addPoint(x + wc / 4 + 3 + 5 + wc / 2, y);
                p.addPoint(x + 3 * wc / 4 - 1 - 5 + wc / 2, y);
                p.addPoint(x + 3 * wc / 4 - 1 - 5 + wc / 2, y - wc / 4 - off_y + hc / 2);
                p.addPoint(x + 3 * wc / 4 - 1 + wc / 2, y - wc / 4 - off_y + hc / 2);
                g.fillPolygon(p);
                g.setColor(fill);
            }
            g.drawArc(x + wc / 2 - sh / 2 + 2, y, sh, sh + 2, 20, 70);
            int sm = -1;
            g.drawArc(x + wc - sv / 2 + sm, y + hc / 2 + sm - sv, sv, sv + 1, 190, 82);
            g.drawLine(x + wc / 2 + sh / 2 + 2, y + sh / 2 + sm, x + wc - sv / 2 + sm, y + hc / 2 +sm - sv / 2);
            if (up) {
                g.drawLine(x + wc / 2 + 1, y - 1, x + wc / 2 + 1, y - 1);
            }
        }
    }

    /**
     * Text for slot i. Middle slots use reaction_energy_color and move 23 pixels down when the
     * middle lies below the start. A '_' makes the next single character a subscript, two points
     * smaller and advanced 7 pixels: "CO_2" draws "CO" and a small "2", shifted 3.5 pixels right
     * per '_'.
     */
    public void reactionDrawString(Graphics g, String s, int x, int y, int i) {
        Color f = g.getColor();
        if (i % 4 == 1) {
            g.setColor(reaction_energy_color);
            // ci stupa alebo klesa
            if (data[i - 1] > data[i]) {
                y += 23;
            }
        }

        int ui;

        ui = s.indexOf("_");

        if (ui >= 0) {
            Font ff = g.getFont();
            int avail_h = ff.getSize();
            avail_h -= 2;
            Font fontSub = new Font(ff.getName(), ff.getStyle(), avail_h);
            String sTemp = s;
            ui = sTemp.indexOf("_");
            while (ui >= 0) {
                sTemp = sTemp.substring(0, ui) + sTemp.substring(ui + 1);
                ui = sTemp.indexOf("_");
            }
            int xTemp = x;
            xTemp += (s.length() - sTemp.length()) * 3.5;
            ui = s.indexOf("_");
            while (ui >= 0) {
                g.drawString(decimalCommaConvert(s.substring(0, ui)), xTemp, y);
                xTemp += fnt_label_m.stringWidth(s.substring(0, ui));
                g.setFont(fontSub);
                g.drawString(decimalCommaConvert(s.substring(ui + 1, ui + 2)), xTemp, y);
                xTemp += 7;
                g.setFont(ff);
                s = s.substring(ui + 2);
                ui = s.indexOf("_");
            }
            g.drawString(decimalCommaConvert(s), xTemp, y);
        } else {
            g.drawString(decimalCommaConvert(s), x, y);
        }
        g.setColor(f);
    }

    /**
     * Writes "#rrggbb" in lower-case hex.
     */
    public String colorToString(Color color) {
        String retS = "#";

        if (color == null) {
            retS += "FFFFFF";
        } else {
            retS += fillHex(color.getRed());
            retS += fillHex(color.getGreen());
            retS += fillHex(color.getBlue());
        }
        return retS;
    }

    /**
     * Parses "#rrggbb", or returns the given colour for null, a wrong length or bad digits.
     */
    public Color stringToColor(String s, Color color) {
        try {
            if (s == null || s.length() != 7) {
                return color;
            }
            int r, g, b;
            r = hexToInt(s.substring(1, 3));
            g = hexToInt(s.substring(3, 5));
            b = hexToInt(s.substring(5, 7));
            return new Color(r, g, b);
        } catch (java.lang.Exception ex) {
            return color;
        }
    }

    /**
     * Pads to two hex digits: 10 gives "0a".
     */
    private String fillHex(int i) {
        String s = Integer.toHexString(i);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Draws the arrow of every bar with a non-blank colour, pointing down at the bar top.
     */
    public void paint_col_arrow(Graphics g) {
        for (int i = 0; i < col_arrow_width; i++) {
            if (col_arrow[i] == null || col_arrow[i].trim().equals("")) {
            } else {
                g.setColor(stringToColor(col_arrow[i], Color.black));
                int[] xy = getBarTopPosition(i);
                draw_col_arrow(g, xy[0] + 1, xy[1]);
            }
        }
    }

    /**
     * A shaft 2 pixels wide above a triangle 8 pixels wide whose point touches the bar top 7
     * pixels below its base.
     */
    public void draw_col_arrow(Graphics g, int x, int y) {
        int w = 8;
        int h = 25;

        g.fillRect(x - 1, y - h, 2, h - 7);
        // kreslim trojuholnik
        g.fillPolygon(new int[]{x - w / 2, x + w / 2, x},
                new int[]{y - h + h - 7, y - h + h - 7, y}, 3);
    }

/**
 * draws the label above each bar
 *
 */
public void paint_top_label(Graphics g){
  // Top labels sit 3 pixels above the bar, or 28 when the bar has an arrow, moved by "left,up"
  // from top_label_pos; a positive "up" moves the label down. Text that does not parse leaves the
  // offsets at 0.
  for (int i=0; i<col_arrow_width; i++) {
    int[] barTopPosition=getBarTopPosition(i);
    int top_label_neg=3;
    if (col_arrow[i]!=null && !col_arrow[i].trim().equals("")) top_label_neg += 25;
    int left=0, up=0;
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

/**
 * Centres the label horizontally on xx, with its bottom at yy.
 */
public void draw_top_label(Graphics g, int xx, int yy, int num){
    top_label[num].validate(g);
    int left=xx-(top_label[num].getWidth()/2), up=yy-top_label[num].getHeight();
    top_label[num].drawAt(g,left,up,false);
}

/**
 * Replaces the decimal point by decimalAs in texts that parse as numbers: with decimalAs "," the
 * text "3.5" becomes "3,5"; other texts and the default separators pass unchanged.
 */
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
       if (i>0 && i<result.length()-2 && isInteger(result.substring(i-1,i)) && isInteger(result.substring(i+1,i+2)))
         result = result.substring(0,i)+commaAs+result.substring(i+1);
     } else if (result.charAt(i)=='.' && !decimalAs.equals(".") &&
       (i>0 && isInteger(result.substring(i-1,i)) || i<result.length()-2 && isInteger(result.substring(i+1,i+2)))){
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

/**
 * Used on single characters to test for a digit.
 */
protected boolean isInteger(String toTest){
  try {
    Integer.parseInt(toTest);
  } catch (NumberFormatException ne) {
    return false;
  }
  return true;
}

/**
 * True when the reduced state differs from the one taken after the reset; false when no reference
 * was taken.
 */
public boolean hasContentChanged_() {
   if (reset_value_parsed!=null && !reset_value_parsed.equals(getValue(false,true))) return true;
   return false;
}

/**
 * Returns this editor's name for the submit, help and don't-know targets it answers, null for any
 * other.
 */
public String getEditorName(String siteName){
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

    if (!popupCartoonIsVisible && cancelfeedback != null && (updateAfterCartoonFrame ||
        Pack.removeFix("feature0131"))) {
      popupCartoonIsVisible = true;
      return "cancel feedback=" + cancelfeedback;
    } else {
    txtf_bottom=null;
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
      i=2;
    }
    if (doLogKeys){
      returnMe[8+i]="debug_logfile";
      returnMe[9+i]=panelLogKeys.toString();
      if (returnMe[9+i].indexOf("ERROR")==-1) returnMe[9+i]="";
      panelLogKeys= new StringBuffer();
      timeLogKeys= System.currentTimeMillis();
    }
    debugGwen("getValue="+returnMe[1]);
    String totalString= "";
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

/**
 * Sets defaults before init runs. readOnly starts as a 16-entry table that init_data replaces, and
 * forceRepaintCount starts at 1 against a maximum of 3.
 */
public PlotEd(){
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
