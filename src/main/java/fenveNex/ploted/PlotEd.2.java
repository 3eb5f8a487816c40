package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.MediaObjectFactory;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	Plot editor
 */
public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener,KeyListener,UndoObjectInterface {


	// *************************************************************
	// Attributes
	// *************************************************************

	// ***********************************************
	// PARAMETERS
	// ***********************************************

    /** position of the labels, e.g. "centered" */
    public String label_pos;

    /** data of the plots */
    public String param_data;

    /** labels of the plots */
    public String param_label;


    /** label values of the plots */
    public String param_label_value;

    //this is a specific parameters for the Y axis labels, which do not correspond to a certain bar
    public String param_label_y_list;

    /** The list associated to each bar, separated by ";" */
    public String param_label_bar_list;

    /* colors of the bars */
    public String param_bars_color;

    /**
     * Highlight color of each bar, separated by ";". Missing entries default to "#FFFF99".
     */
    public String param_colorBarsEnlight;

    /** variable to know whether a bar is in read_only mode or no, by default non read only mode */
    public String param_read_only;

    /* color of the labels*/
    public String param_label_color;
    
    /* color of the arrows*/
    public String param_col_arrow;

    /**
     * Top labels separated by ";", one per bar. Each becomes a MediaHTMLText object.
     */
    public String param_top_label;

    /* top label position*/
    public String param_top_label_pos;

    // separator color inside each bar
    public String param_X_in_bar_sep_color;

    // group each bar belongs to
    public String param_bar_group;

    // The label of the bar group
    public String param_bar_group_top_label;

    /* colors in the box legend*/
    public String param_box_legend;

    /* circle data and their colors*/
    public String param_circle_data;

    /* style of the bars */
    public String param_bars_style;

    // fonts of the labels
    public String param_label_font;

    // bold flags of the labels
    public String param_line_bold;

    //vertical line added on the f(x) chart. Format is number:position, the position defaults to "no"
    public String param_vert_lines_list;

    //array that correspond to the list of vertical lines put on the f(x) chart
    String vert_lines_list_pos[];
    //array that correspond to the list of vertical lines put on the f(x) chart
    String vert_lines_list[];

    /**
     * Number of vertical lines. Both arrays above have this length.
     */
    int vert_lines_list_width;
    
    /* Parameter with the texts drawn on top of the bars */
    public String param_reaction_bar_top_text;
    //Internal variable with the array of reaction_bar_top_text
    String reaction_bar_top_text[];
    // Length of array reaction_bar_top_text
    int reaction_bar_top_text_width;

    //title and label of the reaction to display on the top and bottom of the graph.
    //Variables corresponding to the parameter in the applet tag
    public String param_reaction_title;
    /**
     * At most nb_bars/4 entries, rounded half up.
     */
    String reaction_title[];
    int reaction_title_width;

    public String param_reaction_label;
    String reaction_label[];
    int reaction_label_width;

    // list of labels of the y-axis
    String label_y_list[];
    // length
    int label_y_list_width;

    // length of the list associated to each bar
    int label_bar_list_width;

    // Number of bars
    public int nb_bars;

    // ***********************************************
    // INTERNAL VARIABLES
    // ***********************************************

    /* y-values are assigned to x-values */
    /* values of the plots */
    double label_value[];

    /* lengths */
    int label_value_width;

    /* y-values are assigned to x-values */
    double label_value_min,label_value_max,label_value_step;

    /* is the feature activated or not */
    boolean label_value_on=false;

    /* values of the plots */
    double data[];
    /* lengths */
    int data_width;

    // labels fo the plot
    int label_width;

    /**
     * Equals nb_bars after init_data.
     */
    int bars_color_width;

    int colorBarsEnlight_width;

    //whether it is in read only mode or not
    int read_only_width;

    // separator color inside the bars
    int X_in_bar_sep_color_width;

    // to which bar group it belongs
    int bar_group_width;

    // top label of each bar group
    int bar_group_top_label_width;

    // box legend
    int box_legend_width;

    // circle data
    int circle_data_width;

    // bars style
    int bars_style_width;

    // bold flags of the labels
    int line_bold_width;

    // color of the labels
    int label_color_width;
    
    // color of the arrows
    int col_arrow_width;

    // top label of the graph
    int top_label_width;

    // top label position of the graph (left right)
    int top_label_pos_width;

    /**
     * Either a decimal or a fraction "a/b". init_data stores its value in label_y_max_int.
     */
    public String label_y_max="1";
    double label_y_max_int;
    /**
     * Either a decimal or a fraction "a/b". It is also the default for missing data entries.
     */
    public String label_y_min="0";
    double label_y_min_int;

    // to store previous i_pressed position (for click and drag)
    int prev_i;

    // current i pressed on a bar last time
    int i_pressed;

    // labels of the bars
    String label[];
    // color index of each bar
    int bars_color[];

    // highlight color of each bar
    String colorBarsEnlight[];

    // separator color inside each bar
    int X_in_bar_sep_color[];
    // to which group the bars belong
    int bar_group[];
    // label that gets to the group
    String bar_group_top_label[];
    //box legend contents and colors
    String box_legend[];
    /**
     * Same index and length as box_legend.
     */
    String box_legend_color[];
    String box_legend_style[];

    //circle data contents and colors
    int circle_data[];
    /**
     * Same index and length as circle_data.
     */
    String circle_data_color[];

    //bars style
    String bars_style[];

    //font of the labels
    Font label_font[];
    /**
     * Font name of each label, same length as label.
     */
    String label_font_st[];
    // text in bold or not
    boolean line_bold[];
    //color of the labels
    String label_color[];
    // color of the arrows
    String col_arrow[];
    //top label of the graph
    MediaHTMLText top_label[];
    //top label position of the graph
    String top_label_pos[];


    // number of ticks on the Y scale
    public int av_nb_axis_y_step=10;
    // number of ticks used internally; takes the value of av_nb_axis_y_step when adapt_scale is false
    public int nb_axis_y_step=10;
    // adapt the scale to the data
    public boolean adapt_scale=true;

    //read only flag of each bar
    public boolean[] readOnly;

    //Array corresponding to the list associated to each bar
    String label_bar_list[];

    /**
     * Turns the ';'-separated applet parameters into per-bar arrays, pads or cuts them to nb_bars,
     * and rebuilds the y range. Every array is reallocated, so calling this again discards the
     * previous contents. label_pos must be non-null. param_label_y_list and param_label_bar_list
     * may be null and then leave their arrays untouched.
     */
    public void init_data() {
        
        int index_slash;
        // label_y_max may be a fraction "a/b", e.g. "3/4" gives 0.75. Nothing catches a malformed
        // value here, so it throws NumberFormatException out of init_data.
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


        StringTokenizer st_box_legend = new StringTokenizer(this.param_box_legend,";");
        while(st_box_legend.hasMoreTokens()) {
            String item=st_box_legend.nextToken();
            // Each item has the form "text", "text=color" or "text=color=style". Color defaults to
            // "#000000" and style to "". Only the first two '=' split the item, so further '='
            // stay in the style. The three legend vectors always grow together and share indices.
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
        StringTokenizer st_circle_data = new StringTokenizer(this.param_circle_data,";");
        while(st_circle_data.hasMoreTokens()) {
            String item=st_circle_data.nextToken();
            // Each item has the form "n" or "n=color", with color defaulting to "#000000". n must
            // be an integer, because the parse below throws otherwise.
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


        int start=0;
        int end=0;
        // Labels are split by hand rather than with StringTokenizer, so that "|;" can stand for a
        // literal semicolon. "man;ip|;|jpg;" gives "man" and "ip|;|jpg", and the escape characters
        // stay in the label. A "|" that is itself preceded by "|" does not escape, so "a||;" ends
        // the label at that ';'. The loop stops only when start reaches the end, so the string
        // must end with ';'.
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
            Vector v_label_bar_list=new Vector();
            start=0;
            end=0;
            // This loop also stops when no further ';' is found, so text after the last ';' is
            // dropped rather than taken as an entry.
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


        // Centered labels need one entry more than there are bars, so nb_bars+1 entries are padded
        // here. Labels are never truncated below, so label_width can exceed nb_bars.
        if(label_pos.equals("centered")) {
            while(v_label.size()<nb_bars+1)
                v_label.addElement("");
        }
        else {
            while(v_label.size()<nb_bars) {
                v_label.addElement("");
            }
        }

        // Missing data entries take the label_y_min string, so they are parsed below like any
        // given value. A fraction is allowed there.
        while(v_data.size()<nb_bars) {
            v_data.addElement(label_y_min);
        }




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



        // Lists that describe bars are cut to nb_bars, and extra entries are ignored. Labels, box
        // legend, circle data, fonts and vertical lines are not cut.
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

        // Reaction titles and labels are capped at nb_bars/4 rounded half up. For example, 6 bars
        // allow (int)(0.5+1.5) = 2 entries and 5 bars allow (int)(0.5+1.25) = 1.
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

        // After padding this is nb_bars, or at least nb_bars+1 when centered. label, label_font
        // and label_font_st all use this length.
        label_width=v_label.size();


        data_width=v_data.size();

        label_value_width=v_label_value.size();

        bars_color_width=v_bars_color.size();
        colorBarsEnlight_width=v_colorBarsEnlight.size();
        read_only_width=v_read_only.size();


        // Fonts are padded from label_width, which already holds the centered extra entry, so
        // there is always at least one font per label. Only the first label_width entries are
        // copied below.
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

        for(int i=0;i<this.label_value_width;i++) {
            final String s=(String)v_label_value.elementAt(i);
            this.label_value[i] = new Double(s).doubleValue();
        }

        /* fills data, label, and label_color for displaying,
         * the last parameters can be smaller that the other
         */
        double data_value[];
        data_value= new double[data_width];

        for(int pos=0;pos<data_width;pos++) {
            data[pos]=0.0;
        }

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
                // Any value that fails to parse becomes 0. A division by zero such as "1/0" does
                // not throw, because the division is on doubles, so it yields Infinity.
                value=0;
            }
            data_value[pos]=value;

            if(this.label_value_on) {
                if(pos<this.label_value_width) {
                    // Bars are placed by their x value rather than by their order: the slot is
                    // (value - label_value_min) * label_value_step. For example, min 0, step 1 and
                    // value 3 give slot 3. Values beyond label_value_width are skipped, and any
                    // slot that no value reaches keeps the 0.0 set above.
                    int pos_int=(int)((label_value[pos]-label_value_min)*label_value_step);
                    data[pos_int] = data_value[pos];
                }
            }
            else {
                data[pos] = data_value[pos];
            }
        }




        // Slots start as "" so that positions no x value reaches are never null in label_value
        // mode.
        for(int pos2=0;pos2<label_width;pos2++) {
            label[pos2]="";
        }
        for(int pos2=0;pos2<label_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    int pos_int=(int)((label_value[pos2]-label_value_min)*label_value_step);
                    label[pos_int] = (String)v_label.elementAt(pos2);
                }
            }
            else {
                label[pos2] = (String)v_label.elementAt(pos2);
            }
        }

        for(int pos2=0;pos2<bars_color_width;pos2++) {
            bars_color[pos2] = 1;
        }
        for(int pos2=0;pos2<bars_color_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    int pos_int=(int)((label_value[pos2]-label_value_min)*label_value_step);
                    // Unlike data, bar colors are parsed with no catch. A non-integer entry throws
                    // NumberFormatException, and the padded default is "1".
                    bars_color[pos_int] = new Integer((String)v_bars_color.elementAt(pos2)).intValue();
                }
            }
            else
                bars_color[pos2] = new Integer((String)v_bars_color.elementAt(pos2)).intValue();

        }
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
            // Matching is case-insensitive, so only "true" in any case sets bold. Any other text
            // leaves it false.
            final String current=((String)v_line_bold.elementAt(pos2)).toLowerCase();
            line_bold[pos2] = current.equals("true");
        }

        for(int pos2=0;pos2<vert_lines_list_width;pos2++) {
            // The format is "number:position", and the position defaults to "no". Because
            // StringTokenizer drops empty tokens, both parts must be non-empty: "5:" leaves no
            // second token and nextToken throws. Anything after a second ':' is ignored.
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

        for(int pos2=0;pos2<top_label_width;pos2++) {
            Hashtable h=new Hashtable();
            h.put("fixed_size","false");
            h.put("bgColor","#ffffff");
            h.put("fgColor","#000000");
            h.put("RECALL","");
            h.put("listParam","none");
            h.put("setAnswer","true");
            String align="center";
            // The position is matched by substring, so any value containing "left" or "right"
            // aligns that way. Everything else, including "", is centered.
            if(top_label_pos[pos2]!=null) {
                if(top_label_pos[pos2].indexOf("left")!=-1)
                    align="left";
                else if(top_label_pos[pos2].indexOf("right")!=-1)
                    align="right";
            }
            h.put("align",align);

            // One HTML text object is created for each top label, with its text passed through
            // setAnswer.
            top_label[pos2] = (MediaHTMLText)MediaObjectFactory.getMediaObject("media.MediaHTMLText",h,this);
            top_label[pos2].setAnswer((String)v_top_label.elementAt(pos2));
        }
        // yellow by default
        for(int pos2=0;pos2<colorBarsEnlight_width;pos2++) {
            // Slots start yellow so that in label_value mode positions no value reaches still have
            // a highlight color.
            colorBarsEnlight[pos2] = "#FFFF99";
        }
        for(int pos2=0;pos2<colorBarsEnlight_width;pos2++) {
            if(this.label_value_on) {
                if(pos2<this.label_value_width) {
                    final int pos_int=(int)((label_value[pos2]-label_value_min)*label_value_step);
                    colorBarsEnlight[pos_int] = new String((String)v_colorBarsEnlight.elementAt(pos2));
                }

            }
            else {
                colorBarsEnlight[pos2]= new String((String)(v_colorBarsEnlight.elementAt(pos2)));
            }
        }

        // false by default
        for(int pos2=0;pos2<read_only_width;pos2++) {
            // Boolean parsing gives true only for "true" in any case. The padded default "false"
            // and any other text give false.
            readOnly[pos2]= new Boolean((String)(v_read_only.elementAt(pos2))).booleanValue();
        }



        // With adapt_scale the y steps come from adaptScale(). Otherwise the fixed
        // av_nb_axis_y_step is used.
        if(adapt_scale) {
            adaptScale();
        }
        else {
            nb_axis_y_step=av_nb_axis_y_step;
        }
        // When Pack.removeFix("fix0155") returns false, the indices are clamped. They may survive
        // from an earlier call with more bars, and they must index into the arrays just rebuilt
        // for the current nb_bars.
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

}
