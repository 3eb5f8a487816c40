package fenveNex.plot;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bar plot media object with movable tabs delimiting labelled ranges
 * along the horizontal axis.<br>
 * The tab positions and labels are sent as value of the object.
 * @see MediaObjectInterface
 */
public class MediaPlot extends PanelApplet
	implements MediaObjectInterface, Messages
{

///////////////////////////////////=============================////////////////////////////////////////
//////////////////////////////////============ DEFINITIONS ==========////////////////////////////////////
/////////////////////////////////============================////////////////////////////////////////////

///////////////////////////////// CONSTANTS /////////////////////////
	/** Height of the text field used to edit a tab label */
	final static int Fnt_Height = 17;

    // DISPLAY /////////////////////////////////////

	/** Height of the object on the page (given in the applet tag HEIGHT) */
	 protected int myHeight;
	/** Width of the object on the page (given in the applet tag WIDTH) */
	 protected int myWidth;
	/** Ascent of the object (given in the applet tag ASCENT) */
	 protected int myAscent;
	/** Descent of the object (given in the applet tag DESCENT) */
	 protected int myDescent;

	/** Applet containing this object, used to create off-screen images */
	 protected PanelApplet myApplet;
	/**
	 * the default height of the object */
	protected int DEFAULT_HEIGHT=20;
	/**
	 * the default width of the object */
	protected int DEFAULT_WIDTH=30;

///////////////////OBJECT STATUS///////////////////////////////////
	/** True when the object has been modified */
	protected boolean modified = false;

	/** True when the init method has been called */
	protected boolean init = false;

//////////////////////////////// VALUE ///////////////////////////////////////////
	/** Text returned as answer and as content of the object */
	String s = "";
	/** Value returned as numeric content of the object */
	double d;

////////////////////////ADDITIONAL VARIABLES//////////////////////////////////////*

	int i;

//=============================================================================

/**
 * graphical parameters (in pixels), read from the applet parameters */

int margin_left, margin_right, margin_top, margin_bottom,
			tic_height, tic_width, sep_left, sep_right, axis_left, axis_right,
			axis_bottom, label_x_sep, label_y_sep, title_sep, legend_sep,
			legend_width, legend_space, tab_label_height,
			arrow_left, arrow_right, arrow_top, arrow_bottom,
			tab_width, tab_height;
	/**
	 * characters refused by the tab label text field */
	String discardedKeys;
	/** maximal length of a tab label */
	int txtf_max_length;
	/** label given to a newly created range */
	String txtf_new_text;
	/** style of the plot ("plot" disables the interaction) */
	String plot_style;
	/** style of the grid lines ("none", "plain" or "dashed") */
	String grid_lines_x, grid_lines_y;
	/**
	 * true when the plot area or the tab area must be redrawn */
	boolean need_repaint_data =true;
	boolean need_repaint_tab =true;
	/** position of the plot and its size  */
	int plot_x, plot_y, plot_width, plot_height,
			unit_width, unit_height;

	/** Off-screen image used to avoid flickering */
	Image offImage;

	/** Reference to the graphical context of the offImage image
	 *  */
	Graphics offGraphics;

	/** Colors for the tab*/
	Color tabColor, gridColor, tabTextColor, activeTabColor;

	/** Colors for the axes*/
	Color borderColor;
	/** Background color for the plot*/
	Color backColor, sleepBackColor;

	/** Background color for the tab*/
	Color tabBackColor;
	/** Color of the pen*/
	Color penColor[], lightpenColor[], darkpenColor[];
	public Color txtfWriteColor, txtfBackColor;

/** tab of marks */
	int reset_tab[], tab[];
/** tab of captions */
	String reset_tab_label[], tab_label[];


/** length  of marks tabs (-1 if no tab), initial value*/
	int reset_tab_length = -1;

/** length  of marks tabs (-1 if no tab), value when running */
	int tab_length = -1;

/** allocated length for marks table (-1 if no tab) */
	int tab_max_length = -1;

/** Sum of the data of all plots */
	int data[];

/** Data of each plot (vector of int arrays) */
	Vector data_plot;

/** Number of traces */
	int nb_plots;

/** data size (horizontally)<br> (0 if no data) */
	int data_width;

/** min value of data (vertically)  */
	int data_min;

/** max value of data (vertically) */
	int data_max;

/** step between the unit labels (vertically) */
	int data_unit_x;

/** Step between labelled units (horizontally), 0 to label all of them */
	int range_x_tic;

/** Initial value of the horizontal range, if necessary over-written by the "range_x1" parameter */
	int range_x1;

/** Terminal value of the horizontal range, if necessary over-written by the parameter "range_x2" */
	int range_x2;

/** plot font  */
	Font fnt;

/** font Metrics */
	FontMetrics fntm;

    /** Text field used to edit a tab label */
	TextFieldPlot txtf;


//////TEXTS////////
/** horizontal label */
	String label_x;
/** vertical label */
	String label_y;


/** legend of the first trace */
	String legend;

/** title of the plot */
	String title;


    ///////// INTERACTION ///////////////////



/** index of the active tab  */
	int tab_i = -1;
    /** over cursor mouse tab index  */
	int over_tab_i = -1;
   /** index of current label tab (&lt;&gt; -1 if text field displayed) */
	int tab_label_i = -1;
   /** xpos of the last mouse movement (tab display) */
	int prev_move_x = -1;


    /**
	 * to show if the object has been disabled in the text of the page */
	boolean isDisabled = false;

     /**
	 * sleeping object does not allow any interaction;<br>
 	 * put to sleep by the "sleep" message, awaken by the "wakeUp" message */
	boolean isAwake = true;

    /**
	 * True for tab auto jump to the nearest data column,
	 * false to move freely the tab */
	boolean tab_auto_jump = true;
    /**
	 * True to see the value (numerical) of the tab when you move, false not*/
	boolean show_tab_val = true;

	/*Name of the form possibly associated with this object (usually empty) */
	String myForm;
//////////////////////////INITIALIZATION OF THE OBJECT ////////////////////////////////////////////

//=============================================================================

/** Initializes the object from the link values and the parameters
 * such as height, width, etc.
 */
public void initData(Hashtable initLink,	PanelApplet applet) {

    myApplet = applet;
	addRepaintListener(this);

///////////////////////SIZE OF THE OBJECT LINK  //////////////////////////////////////////

		// size given by the link, or else by the parameters
		if (((String) initLink.get("height")) != null)
		  myHeight =Integer.parseInt(((String) initLink.get("height")));
		else myHeight =Parameters.getParameter(this,"height", DEFAULT_HEIGHT);
		if (((String) initLink.get("width")) != null)
		  myWidth =Integer.parseInt(((String) initLink.get("width")));
		else myWidth =Parameters.getParameter(this,"width", DEFAULT_WIDTH);

		// ascent and descent, half of the height each by default
		if (getParameter("ascent") != null)
			myAscent=Integer.parseInt(getParameter("ascent"));
		if (myAscent>0 && getParameter("descent") != null)
			myDescent=Integer.parseInt(getParameter("descent"));
		else
			if (myAscent>0) myDescent= myHeight- myAscent;
			else {
				myAscent= myHeight/2; myDescent= myHeight/2;}


////////////////////////OTHER VALUES//////////////////////////////////////////////////////
  margin_left = Parameters.getParameter(this, "margin_left", 10);
  margin_right = Parameters.getParameter(this, "margin_right", 10);
  margin_top = Parameters.getParameter(this, "margin_top", 10);
  margin_bottom = Parameters.getParameter(this, "margin_bottom", 10);
  tic_height = Parameters.getParameter(this, "tic_height", 1);
  tic_width = Parameters.getParameter(this, "tic_width", 1);
  sep_left = Parameters.getParameter(this, "sep_left", 0);
  sep_right = Parameters.getParameter(this, "sep_right", 1);
  axis_left = Parameters.getParameter(this, "axis_left", 7);
  axis_right = Parameters.getParameter(this, "axis_right", 6);
  axis_bottom = Parameters.getParameter(this, "axis_bottom", 4);
  label_x_sep = Parameters.getParameter(this, "label_x_sep", 5);
  label_y_sep = Parameters.getParameter(this, "label_y_sep", 5);
  title_sep = Parameters.getParameter(this, "title_sep", 4);
  legend_sep = Parameters.getParameter(this, "legend_sep", 20);
  legend_width = Parameters.getParameter(this, "legend_width", 40);
  legend_space = Parameters.getParameter(this, "legend_space", 8);
  tab_label_height = Parameters.getParameter(this, "tab_label_height", 25);
  arrow_left = Parameters.getParameter(this, "arrow_left", 5);
  arrow_right = Parameters.getParameter(this, "arrow_right", 6);
  arrow_top = Parameters.getParameter(this, "arrow_top", 10);
  arrow_bottom = Parameters.getParameter(this, "arrow_bottom", 10);
  tab_width = Parameters.getParameter(this, "tab_width", 3);
  tab_height = Parameters.getParameter(this, "tab_height", 6);
  discardedKeys = Parameters.getParameter(this, "discardedKeys", "<>;");
  txtf_max_length = Parameters.getParameter(this, "txtf_maxLength", 10);
  txtf_new_text = Parameters.getParameter(this, "txtf_newText", "new");
  plot_style = Parameters.getParameter(this, "plot_style", "grading");
  grid_lines_x = Parameters.getParameter(this, "grid_lines_x", "none");
  grid_lines_y = Parameters.getParameter(this, "grid_lines_y",
					  Parameters.getParameter(this, "grid_lines", "none"));
  tab_auto_jump = Parameters.getParameter(this, "tab_auto_jump", true);
  show_tab_val = Parameters.getParameter(this, "show_tab_val", true);

 	// Canvas settings background / foreground
  setBackground(Parameters.getColorParameter(this, "background", Color.white));
  setForeground(Parameters.getColorParameter(this, "foreground", Color.black));

/////////////////////////////NAME VALUES //////////////////////////////////////////////////

	// identification of the object
    myPage = getParameter("page");
	myMagic = getParameter("magic");
   if (((String)initLink.get("nameinstance"))==null)
		setName(getParameter("name"));

	myForm = getParameter("form");
	myCache = getParameter("cache");

	Pack.setObject(myPage, myMagic, myName, myCache, this);

	// requests to submit the values of the form
	Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);

	// requests to reset the values of the form
	Pack.subscribe(myPage, myMagic, myName, "resetZ"+myForm);
}

//=============================================================================

/** Returns the height of the object */
public int getHeight ()
{  return myHeight;  }

//=============================================================================

/** Returns the width of the object */
public int getWidth ()
{  return myWidth;  }

//=============================================================================

/** Returns the ascent of the object (half of the height by default). */
public int getAscent (){  return myAscent;  }

//=============================================================================

/** Returns the descent of the object (height minus ascent, or half of the
 * height, by default). */
public int getDescent()
{  return myDescent;  	}

//=============================================================================

/** Reads the data, the range and the tabs, computes the layout
 * and sets the font and the colors used. */
public void _init (Graphics g) {

String value;
int nbtics;

     value= getParameter("state");
	 if(value != null && value.equals("disabled")){
	    isDisabled=true;
	    isAwake=false;
		if (txtf != null)
			txtf.enable(false);
	 }

/*   Data columns "data", "data2", ... given as lists separated by
     commas, spaces or line breaks (erroneous values count as zero).
     The bars show the sum of all the columns. */
	nb_plots = 0;
	data_plot = new Vector();

	// The first column is "data", then "data2", "data3", ...; the loop ends at the first missing
	// name.
	while ( (value = getParameter("data" + (nb_plots == 0 ? "" : String.valueOf(nb_plots+1)))) != null) {
		int [] data_column;

		Vector v_txt = new Vector();
		StringTokenizer stkz = new StringTokenizer(value,",\n\t\r ");
		while (stkz.hasMoreTokens())
			v_txt.addElement(new String(stkz.nextToken()));

		if (nb_plots == 0) data_width = v_txt.size();
		// data_max starts at 1 and data_min at 0, so the zero line is always inside the range and
		// data_max - data_min is never zero.
		data_min = 0;
		data_max = 1;
		// data holds the column sums; it is allocated from the first column's width, so later
		// columns are read with that width.
		if (nb_plots == 0) data = new int [data_width];
		data_column = new int [data_width];

		for (int i = 0; i < data_width; i++) {
			try { data_column[i] =
				Integer.parseInt((String) v_txt.elementAt(i));
	   	} catch (Exception e) {
						data_column[i] = 0;
		   }
				if (nb_plots == 0) data[i] =  data_column[i];
				else data[i] =  data[i] + data_column[i];
		}

		data_plot.addElement(data_column);

	nb_plots++;

	}

		if (nb_plots > 0) {
			for (int i = 0; i < data_width; i++)
				if (data[i] > data_max) data_max = data[i];
				else if (data[i] < data_min) data_min = data[i];

			data_unit_x = 1;
			nbtics = 5;
			// The vertical unit step grows alternately by 5 and by 2 (1, 5, 10, 50, 100, ...)
			// until at most 12 steps span the data; e.g. a span of 0..70 gives step 10.
			while ((data_max-data_min) / data_unit_x > 12) {
				data_unit_x *= nbtics;
				nbtics = 7-nbtics;
			}
		}

	value = getParameter("range_x_tic");
	range_x_tic = 0;
	if (value != null) try { range_x_tic = Integer.parseInt(value);
		} catch (Exception e) {
		   		range_x_tic = 0;
	   	}

	value = getParameter("range_x1");
	range_x1 = 0;
	if (value != null) try { range_x1 = Integer.parseInt(value);
		} catch (Exception e) {
		   		range_x1 = 0;
		   	}

	value = getParameter("range_x2");
	// By default the horizontal range counts columns, 0 to data_width.
	range_x2 = data_width;
	if (value != null) try { range_x2 = Integer.parseInt(value);
		} catch (Exception e) {
		   		range_x2 = 0;
		   	}

	// The range is kept increasing so that positions map left to right.
	if (range_x1 > range_x2) {
		int rg = range_x2;
		range_x2 = range_x1;
		range_x1 = rg;
	}

	// tabs given as label<position<label<position<...<label
   value = getParameter("tab");
	if (value != null && tab == null) {

		Vector v_txt = new Vector();
		StringTokenizer stkz = new StringTokenizer(value, "<\n\t\r");
		while (stkz.hasMoreTokens())
			v_txt.addElement(new String(stkz.nextToken()));

		// Room for the given tabs plus the tabs that dragging the end tabs can create; each drop
		// on an end tab adds one entry.
		tab_max_length = (v_txt.size() + 2) * 2;
		tab = new int[tab_max_length];  tab_label = new String[tab_max_length];
		reset_tab = new int[tab_max_length];  reset_tab_label = new String[tab_max_length];

		// tab[0] is the fixed left end; tab_label[k-1] names the range between tab[k-1] and
		// tab[k], so there is one label fewer than tabs.
		tab[0] = 0;  tab_length = 0;
		for (int i = 0; i < v_txt.size() / 2; i++) {
			double val;
			try { val = Double.valueOf((String)v_txt.elementAt(2 * i + 1)).doubleValue();
			} catch (Exception e) { val = 0;
			}
			// The value is mapped linearly from [range_x1, range_x2] to a column index in [0,
			// data_width]; e.g. with range 0..100 over 20 columns, 35 gives round(20*35/100) = 7.
			int pos = (int) Math.round( data_width *
						(val - range_x1) / (range_x2 - range_x1) );
			// An inner tab is kept off the two ends, so it never lands on tab[0] or on the closing
			// tab at data_width.
			if (pos == 0) pos++;
			if (pos == data_width) pos--;
			tab[++tab_length] = pos;
			tab_label[tab_length - 1] = (String) v_txt.elementAt(2 * i);
			reset_tab[tab_length] = tab[tab_length];
			reset_tab_label[tab_length - 1] = tab_label[tab_length - 1];
		}

		// The last label closes the range up to data_width; with an even token count the last
		// position token is used as that label.
		tab[++tab_length] = data_width;
		tab_label[tab_length - 1] = (String) v_txt.elementAt(v_txt.size() - 1);
		reset_tab[tab_length] = tab[tab_length];
		reset_tab_label[tab_length - 1] = tab_label[tab_length - 1];
		// reset_tab_length keeps the tab count, including both ends, to restore on a reset
		// message.
		reset_tab_length = ++tab_length;

		// sort the tab positions
		boolean sorted = false;
		while (!sorted) {
			sorted = true;
			for (int i = 1; i < tab_length; i++)
				if (tab[i] < tab[i - 1]) {
					int tmp = tab[i - 1];
					tab[i - 1] = tab[i];
					tab[i] = tmp;
					sorted = false;
				}
		}
	}

	// font, font attributes

	fnt = new Font(Pack.defaultFont, Font.PLAIN, 12);
	setFont(fnt);
	g.setFont(fnt);
	fntm = g.getFontMetrics();

	// space occupied by the labels and the axes

	plot_x = margin_left + axis_right + arrow_left;
	label_y = getParameter("label_y");
	if (label_y != null)
		plot_x += fntm.stringWidth(label_y) + label_y_sep;
	unit_width = 0;
	if (data != null) {
	  unit_width += Math.max(fntm.stringWidth(String.valueOf(data_min)), fntm.stringWidth(String.valueOf(data_max)));
	  plot_x += unit_width + axis_left;
	}
	// Width left for bars after the right margin and arrow; it can be negative for a small object.
	plot_width = myWidth- margin_right- plot_x- arrow_right;

	plot_y = margin_top + tab_label_height + arrow_top;
	title = getParameter("title");
	if (title != null)
		plot_y += fntm.getMaxAscent() + fntm.getMaxDescent() + title_sep;
	// Height is reduced by the horizontal label, the unit numbers and the legend rows placed below
	// the plot.
	plot_height = myHeight- margin_bottom- plot_y- arrow_bottom;
	label_x = getParameter("label_x");
	if (label_x != null)
		plot_height -= fntm.getMaxAscent() + fntm.getMaxDescent() + label_x_sep;
	unit_height = 0;
	if (data != null) {
		unit_height += fntm.getMaxDescent() + fntm.getMaxAscent();
		plot_height -= unit_height + axis_bottom;
	}
	legend = getParameter("legend");
	if (legend != null)
		plot_height -= fntm.getMaxAscent() + fntm.getMaxDescent() + legend_sep;

	// Colors

	txtfWriteColor= Parameters.getColorParameter(this, "color_txtfWrite", Color.blue);
	txtfBackColor= Parameters.getColorParameter(this, "color_txtfBack", Color.white);

	tabColor = Parameters.getColorParameter(this, "color_tab", new Color(192, 64, 64));
	gridColor = Parameters.getColorParameter(this, "color_grid", tabColor);
	tabTextColor = Parameters.getColorParameter(this, "color_tabtext", new Color(192, 64, 64));
	activeTabColor = Parameters.getColorParameter(this, "color_activeTab", new Color(255, 64, 64));
	borderColor = Parameters.getColorParameter(this, "color_border", Color.gray.darker());
	backColor = Parameters.getColorParameter(this, "color_back", new Color(234, 234, 210));
	sleepBackColor = Parameters.getColorParameter(this, "colorsleep_back", new Color(224, 224, 200));
	tabBackColor = Parameters.getColorParameter(this, "color_tabBack", Color.white);

	penColor = new Color [nb_plots];
	lightpenColor = new Color [nb_plots];
	darkpenColor = new Color [nb_plots];
	for (int i = 0; i < nb_plots; i++) {
		penColor[i] = Parameters.getColorParameter(this, "color_pen" + (i == 0 ? "" : String.valueOf(i + 1)), new Color(64, 64, 255));
		lightpenColor[i] = Parameters.getColorParameter(this, "color_lightpen" + (i == 0 ? "" : String.valueOf(i + 1)), new Color(128, 128, 255));
		darkpenColor[i] = Parameters.getColorParameter(this, "color_darkpen" + (i == 0 ? "" : String.valueOf(i + 1)), Color.blue.darker().darker());
		// Missing pen colors of later traces fall back to those of the first trace.
		if (penColor[i] == null) penColor[i] = penColor[0];
		if (lightpenColor[i] == null) lightpenColor[i] = lightpenColor[0];
		if (darkpenColor[i] == null) darkpenColor[i] = darkpenColor[0];
	}

}

//=============================================================================

/** Initializes the object with the given graphics if not already done. */
public void validate(Graphics g) {
	// Layout depends on the font metrics of a Graphics, so it is computed on first draw and again
	// after resize.
	if (! init) {
		_init(g);
		init = true;
	}
}

/** Calls the createImage () method of the containing applet.<br>
 *	@param w the horizontal dimension
 *	@param h the vertical dimension
 *	@return an Image with the dimensions specified */
public Image createImage(int w, int h) {
		return myApplet.createImage(w, h);
}

//=============================================================================

/** Draws the object directly on the given graphics. */
	public void paint(Graphics g,boolean gain_focus, boolean pageTabIn) {

	drawAt(g, 0, 0, false);
}

//=============================================================================

/** Draws the object at (x, y) through the off-screen image. */
public void drawAt(Graphics g, int x, int y, Component compo, boolean gain_focus,
		boolean pageTabIn) {

	drawAt(g, x, y, true);
}

//=============================================================================

/** Draws the object at the origin.
 * @param always_repaint if <I> true </I>, the drawing is done in the
 * off-screen image which is then copied */
public void draw(Graphics g, boolean always_repaint) {

	drawAt(g, 0, 0, always_repaint);
}

//=========================================================================

/** Draws the object at (x, y); does nothing before initialization.
 * Only the areas marked as needing a repaint are redrawn. */
public void drawAt(Graphics g, int x, int y, boolean always_repaint) {

	Graphics ocr; // pinceau virtuel

	if (!init)
			return; // too early

		// With always_repaint the drawing goes to the off-screen image, copied at the end;
		// otherwise it is drawn straight on g, translated to (x, y) and translated back at the
		// end.
		if (always_repaint) {
			if (offImage == null || offImage.getWidth(this) != myWidth || offImage.getHeight(this) != myHeight){
				offImage = createImage(myWidth, myHeight);
				offGraphics = offImage.getGraphics();
				need_repaint_data = true;
				need_repaint_tab = true;
			}
			ocr = offGraphics;
		} else {
			ocr = g;
			g.translate(x, y);
		}

	ocr.setFont(fnt);

	// The data area and the tab area are redrawn only when flagged; input handlers set the flags
	// before asking for a repaint.
	if (need_repaint_data) {
		need_repaint_data = false;

		// reinit zone

   		ocr.setColor(getBackground());
   		ocr.fillRect(0, 0, myWidth, myHeight);
		ocr.setColor(isAwake ? backColor : sleepBackColor);
		ocr.fillRect(plot_x - arrow_left, plot_y - arrow_top, plot_width + arrow_right + arrow_left, plot_height + arrow_top + arrow_bottom);

		ocr.setColor(borderColor);

		// title

		if (title != null)
			ocr.drawString(	title,
												plot_x + (plot_width - fntm.stringWidth(title)) / 2,
												plot_y - arrow_top - tab_label_height - title_sep - fntm.getMaxDescent() );

		// vertical label

		if (label_y != null)
			ocr.drawString(	label_y,
											plot_x - axis_right - axis_left - label_y_sep
												- fntm.stringWidth(label_y) - unit_width,
											plot_y + (plot_height - fntm.getMaxDescent() - fntm.getMaxAscent()) / 2
												+ fntm.getMaxAscent() );

		// vertical axis

		ocr.drawLine(	plot_x - axis_right,
										plot_y - arrow_top,
										plot_x - axis_right,
										plot_y + plot_height + arrow_bottom );

		// label horizontal

		if (label_x != null)
			ocr.drawString(	label_x,
										plot_x + (plot_width - fntm.stringWidth(label_x)) / 2,
										plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + fntm.getMaxAscent() );

		// legend

		if (legend != null) {
			ocr.drawString(	legend,
												plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width + legend_space,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() );

			ocr.setColor(penColor[0]);
			ocr.fillRect(	plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
												legend_width,
												fntm.getMaxAscent() + fntm.getMaxDescent() );

			ocr.setColor(lightpenColor[0]);
			ocr.drawLine(	plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
												plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep );
			ocr.drawLine(	plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
												plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent() );

			ocr.setColor(darkpenColor[0]);
			ocr.drawLine(	plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent(),
												plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent() );
			ocr.drawLine(	plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
												plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
												plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep + (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent() );
				}

		if (data != null) {
			int xmin_i = 0, xmin, xmax, zmin;
			// zmin is the pixel height of the zero line above the plot bottom; e.g. data
			// 0..-10..30 on 200 pixels gives 200*10/40 = 50.
			zmin = (int)( Math.round( (double)plot_height *
						-data_min / (data_max - data_min) ) );
			for (int i = 0; i < data_width; i++) {
				xmax = (int) ( Math.round( (double)plot_width *
							(i + 1) / data_width ) );
				int val = data[i];

				// stacked bars: each plot is drawn from the remaining sum
				for(int k =0;k<nb_plots;k++) {
					int [] data_column = (int [] ) data_plot.elementAt(k);
					int ymax = (int)( Math.round( (double)plot_height *
											(val - data_min) / (data_max - data_min) ) );
					// Bars above the zero line grow upward, negative sums grow downward from it.
					if (ymax > zmin) {
						ocr.setColor(penColor[k]);
						ocr.fillRect( plot_x + xmin_i + sep_left,
													plot_y + plot_height - ymax,
													xmax - xmin_i - sep_right - sep_left,
													ymax - zmin );
					} else {
						ocr.setColor(penColor[k]);
						ocr.fillRect( plot_x + xmin_i + sep_left,
													plot_y + plot_height - zmin,
													xmax - xmin_i - sep_right - sep_left,
													zmin - ymax );
					}
					ocr.setColor(lightpenColor[k]);
					ocr.drawLine(	plot_x + xmin_i + sep_left,
														plot_y + plot_height - ymax,
														plot_x + xmin_i + sep_left, plot_y + plot_height - zmin );
					ocr.drawLine(	plot_x + xmin_i + sep_left,
														plot_y + plot_height - ymax,
														plot_x + xmax - sep_right, plot_y + plot_height - ymax );
					ocr.setColor(darkpenColor[k]);
					ocr.drawLine(	plot_x + xmax - sep_right,
														plot_y + plot_height - ymax,
									plot_x + xmax - sep_right, plot_y + plot_height - zmin );
					val -= data_column[i];
				}
				ocr.setColor(borderColor);
				ocr.drawLine(	plot_x + xmin_i,
												plot_y + plot_height - zmin - tic_height,
												plot_x + xmin_i, plot_y + plot_height - zmin + tic_height );
				xmin_i = xmax;
			}

			// last tic and horizontal axis

			ocr.setColor(borderColor);
			ocr.drawLine(	plot_x + xmin_i,
												plot_y + plot_height - zmin - tic_height,
												plot_x + xmin_i,
												plot_y + plot_height - zmin + tic_height );
			ocr.drawLine(	plot_x - arrow_left,
												plot_y + plot_height - zmin,
												plot_x + plot_width + arrow_right,
												plot_y + plot_height - zmin );

			// units on the vertical axis

			for (int i = 0; i <= data_max; i += data_unit_x) {
				ocr.drawLine(	plot_x - axis_right - tic_width,
												plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max,
												plot_x - axis_right + tic_width,
												plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max );
				if (grid_lines_y.equals("plain")) {
					ocr.setColor(gridColor);
					ocr.drawLine(	plot_x,
													plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max,
													plot_x + plot_width,
													plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max );
					ocr.setColor(borderColor);
				} else if (grid_lines_y.equals("dashed")) {
					ocr.setColor(gridColor);
					int td = plot_x, tf = plot_x + plot_width, yt = plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max, du = 5;
					for (int t = td; t < tf; t += 2 * du)
						ocr.drawLine(t, yt, Math.min(t + du, tf), yt);
					ocr.setColor(borderColor);
				}
				ocr.drawString(	String.valueOf(i),
												plot_x - axis_right - axis_left - fntm.stringWidth(String.valueOf(i)),
												plot_y + plot_height - zmin - (plot_height - zmin) * i / data_max + (fntm.getMaxDescent() + fntm.getMaxAscent()) / 2 - fntm.getMaxDescent() );
			}
			// Negative unit labels have no tic or grid line; they are spaced on the pixels below
			// the zero line, scaled by data_min.
			for (int i = 0; i > data_min; i -= data_unit_x)
				ocr.drawString(	String.valueOf(i),
												plot_x - axis_right - axis_left - fntm.stringWidth(String.valueOf(i)),
												plot_y + plot_height - zmin + zmin * i / data_min + (fntm.getMaxDescent() + fntm.getMaxAscent()) / 2 - fntm.getMaxDescent() );

			// units on the horizontal axis

			for (int i = 0; i <= data_width; i++) {
				xmin = (int) (Math.round( plot_width*i/(double)data_width ));
				// xmax here is the axis value at column i, not a pixel position.
				xmax = range_x1 + (int)
					(Math.round((range_x2 - range_x1)*i/(double)data_width));
				// With range_x_tic set, only every range_x_tic-th column boundary gets a number
				// and a grid line.
				if (range_x_tic == 0 || i % range_x_tic == 0) {
					ocr.drawString(	String.valueOf(xmax),
													plot_x + xmin - fntm.stringWidth(String.valueOf(xmax)) / 2,
													plot_y + plot_height + arrow_bottom + axis_bottom + fntm.getMaxAscent() );
					drawGridX(	ocr,
												plot_x + xmin,
												plot_y - arrow_top + tab_height,
												plot_y + plot_height + arrow_bottom - tab_height	);
				}
			}
	    }
	}

	if (need_repaint_tab) {
		need_repaint_tab = false;

		// reinit zone

		ocr.setColor(tabBackColor);
   		ocr.fillRect(0, plot_y - arrow_top - tab_label_height, myWidth, tab_label_height);

		// Tabs exist only when a "tab" parameter was given.
		if (tab != null) {

			// tabs

			for (int i = 0; i < tab_length; i++) paint_tab(ocr, i, false, -1);

				ocr.setColor(tabColor);
				ocr.drawLine(	plot_x,
												plot_y - arrow_top + tab_height / 2,
												plot_x + plot_width,
												plot_y - arrow_top + tab_height / 2 );
				ocr.drawLine(	plot_x,
												plot_y + plot_height + arrow_bottom - tab_height / 2,
												plot_x + plot_width,
												plot_y + plot_height + arrow_bottom - tab_height / 2 );

		}
	}

	if (always_repaint) {
		g.drawImage(offImage, x, y, this);
	} else {
		g.translate(-x, -y);
	}
}

/** Draws a vertical grid line at x, plain or dashed between y1 and y2 */
void drawGridX(Graphics ocr, int x, int y1, int y2) {
	ocr.setColor(gridColor);
	// The plain line ignores y1 and y2 and uses the full tab-to-tab height.
	if (grid_lines_x.equals("plain")) {
		ocr.drawLine(	x,
										plot_y + plot_height + arrow_bottom - tab_height,
										x,
										plot_y - arrow_top + tab_height );
	} else if (grid_lines_x.equals("dashed")) {
		int du = 5;
		for (int t = y1; t < y2; t += 2 * du)
			ocr.drawLine(x, t, x, Math.min(t + du, y2));
	}
	ocr.setColor(borderColor);
}

/**
 * Draws tab i and the label of the range ending at it; a drag position of -1 draws no drag marker.
 * The drag marker is drawn in XOR mode, so drawing it twice at the same place erases it.
 */
private void paint_tab(	Graphics ocr, int i, boolean tab_active,
	int prev_move_x) {

	ocr.setFont(fnt);

	ocr.setColor(tab_active ? activeTabColor : tabColor);
	int xmin = (int) (Math.round(plot_width*tab[i]/(double)data_width));
	if (!plot_style.equals("plot"))
		ocr.drawLine(	plot_x + xmin - 1,
										plot_y + plot_height
											+ arrow_bottom - tab_height,
										plot_x + xmin - 1,
										plot_y - arrow_top + tab_height );
	ocr.drawLine(	plot_x + xmin,
									plot_y + plot_height
										+ arrow_bottom - tab_height,
									plot_x + xmin,
									plot_y - arrow_top + tab_height );
	if (!plot_style.equals("plot"))
		ocr.drawLine(	plot_x + xmin + 1,
										plot_y + plot_height
											+ arrow_bottom - tab_height,
										plot_x + xmin + 1,
										plot_y - arrow_top + tab_height );
		if (!plot_style.equals("plot")) {
			ocr.fillRect(	plot_x + xmin - tab_width,
									plot_y - arrow_top,
									2 * tab_width + 1,
									tab_height );
			ocr.fillRect(	plot_x + xmin - tab_width,
									plot_y + plot_height
										+ arrow_bottom - tab_height,
									2 * tab_width + 1,
									tab_height );
		}
	// When this label is being edited, the text field image is drawn in its place.
	if (i > 0 && tab_label[i - 1] != null) {
		int xmax = (int) (Math.round(	plot_width * tab[i-1]
									/ (double) data_width ));
		if (tab_label_i == i - 1 && txtf != null)
			ocr.drawImage(txtf.getImage(),
					plot_x + (xmin + xmax) / 2
					- fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3,
					plot_y - arrow_top - tab_label_height / 2
						- (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2,
					this);
		else {
			ocr.setColor(tab_active ? activeTabColor : tabTextColor);
			ocr.drawString(	tab_label[i - 1],
											plot_x + (xmin + xmax) / 2
												- fntm.stringWidth(
													tab_label[i - 1]) / 2,
											plot_y - arrow_top - tab_label_height / 2
												- (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2
												+ fntm.getMaxAscent() );
		}
	}

	// erase the previously dragged tab (XOR mode)
	if (this.prev_move_x >= 0) {
		ocr.setXORMode(Color.black);
		ocr.drawLine(	this.prev_move_x - 2,
										plot_y + plot_height + arrow_bottom - tab_height,
										this.prev_move_x - 2, plot_y - arrow_top + tab_height );
		ocr.drawLine(	this.prev_move_x,
										plot_y + plot_height + arrow_bottom - tab_height,
										this.prev_move_x, plot_y - arrow_top + tab_height );
		ocr.drawLine(	this.prev_move_x + 2,
										plot_y + plot_height + arrow_bottom - tab_height,
										this.prev_move_x + 2, plot_y - arrow_top + tab_height );
		ocr.fillRect(	this.prev_move_x - tab_width,
											plot_y - arrow_top,
											2 * tab_width + 1,
											tab_height );
		ocr.fillRect(	this.prev_move_x - tab_width,
											plot_y + plot_height + arrow_bottom - tab_height,
											2 * tab_width + 1,
											tab_height );
		if (show_tab_val) {
		String tab_val =
			String.valueOf(range_x1 + (int)
				Math.round( (this.prev_move_x - plot_x)
							* (double)(range_x2 - range_x1) / plot_width) );
		ocr.drawString( tab_val,
										this.prev_move_x - fntm.stringWidth(tab_val) / 2,
										plot_y - arrow_top - 2 );
		}
		ocr.setPaintMode();
	}
	// draw the dragged tab at its new position (XOR mode)
	if (prev_move_x >= 0) {
		// With auto jump the marker snaps to the nearest column boundary, the same rounding used
		// on drop.
		if (tab_auto_jump) {
			int j = (int)( Math.round( data_width
						* (prev_move_x - plot_x) / (double) plot_width) );
			prev_move_x = plot_x + (int)
				Math.round( plot_width * j / (double) data_width );
		}
		ocr.setXORMode(Color.black);
		ocr.drawLine(	prev_move_x - 2,
										plot_y + plot_height + arrow_bottom - tab_height,
										prev_move_x - 2, plot_y - arrow_top + tab_height );
		ocr.drawLine(	prev_move_x,
										plot_y + plot_height + arrow_bottom - tab_height,
										prev_move_x, plot_y - arrow_top + tab_height );
		ocr.drawLine(	prev_move_x + 2,
										plot_y + plot_height + arrow_bottom - tab_height,
										prev_move_x + 2, plot_y - arrow_top + tab_height );
		ocr.fillRect(	prev_move_x - tab_width,
									plot_y - arrow_top,
									2 * tab_width + 1,
									tab_height );
		ocr.fillRect(	prev_move_x - tab_width,
				plot_y + plot_height + arrow_bottom - tab_height,
				2 * tab_width + 1,
				tab_height );
		if (show_tab_val) {
		String tab_val =
			String.valueOf(range_x1 + (int) (Math.round(
				(prev_move_x - plot_x) * (double)(range_x2 - range_x1)
				/ plot_width)));
		ocr.drawString( tab_val,
				prev_move_x - fntm.stringWidth(tab_val) / 2,
				plot_y - arrow_top - 2 );
		}
		ocr.setPaintMode();
	}

	// saves the horizontal position of the tab experiencing a
	// drag to be able to erase it later

	notifyRepaintListener();	// ask paint for repaint with this Graphics
	// The drawn position, after snapping, is kept so the next call can erase it and the drop can
	// use it.
	this.prev_move_x = prev_move_x;
}

	/** Does nothing */
	public void onEvent(int event) {  }

	/**
	 * Always return true.
	 * @return TRUE*/
		public boolean lostCursor(){
		return true;
	}


	/**
	 * Always return true.
	 * @return TRUE*/
	public boolean gainedCursor(){
		return true;
	}

//=============================================================================

/**
 * Return <I> true </I> if the object is editable.
 * always TRUE*/
public boolean isEditable ()
{	return true;	}

//=============================================================================
/**
 * Return <I> true </I> if the object is resizable.
* Always TRUE */
public boolean isResizable ()
{	return true;	}

//==============================================================================

/**
 * Change the size of the object as a whole; the layout is computed again
 * at the next validation */

public void resize(int w, int h){
		this.myWidth = w; this.myHeight = h;
		// Clearing init forces the layout to be computed again at the next validate.
		init = false;
}


	//==============================================================================


	/** Gets the text of the object */
	public String getText() { return s; }


	/** Changes the state of the Modified object, which means information has been entered */
	public void setModified(boolean modified) {
		this.modified = modified;
		if (modified == true) {
			notifyRepaintListener();
		}
	}

	/** returns true if the object has been modified, which means information has been entered */
	public boolean isModified() {  return modified;  }

	/** Does nothing */
	public void copyClipboard() {  }

	/** Does nothing */
	public void cutClipboard() {  }


	/** Does nothing */
	public void pasteClipboard(String text, double value, String content_type, Object content) {
	}


	//==============METHODS OF THE INTERFACE {@link MediaObjectInterface}=================
	//=============================================================================


	/** Return the answer feedback of the object */
	public String getAnswerFeedback() { return s; }


	/** Return the current Answer of the object */
	public String getAnswer(){
		return s;
	}


	/** Return the numeric content of the object */
	public double getContentDouble(boolean contentCorrect){
		return d;
	}


	/** Return the text content of the object */
	public String getContentText(boolean contentCorrect){
		return s;
	}


	/** Return the content type of the object */
	public String getContentType(boolean contentCorrect){
		return s;
	}


	/** Return the content of the object */
	public Object getContentObject(boolean contentCorrect){
		return s;
	}


	/** Marks the object as modified */
	public void repaintAsked(RepaintEvent event)  { modified = true; }


	/** Does nothing */
	public void repaintMe(MediaObjectInterface repaintee) {	}

	/** Return the anchor of the object (not specified) */
	public Point getAnchor(){ return new Point( Integer.MAX_VALUE, Integer.MAX_VALUE); }

	/** Does nothing */
	public void keyTyped(KeyEvent evt) { }

	/** Edits the tab label currently shown in the text field;
	 * Enter validates, Escape cancels */
	public void keyPressed(KeyEvent evt) {
	   if (!isAwake || plot_style.equals("plot")) return;
	   int key_code = evt.getKeyCode();

	   if (txtf != null) {
		// Enter stores the edited text as the label; Escape drops the text field and keeps the old
		// label.
		if (key_code == KeyEvent.VK_ENTER) {
			tab_label[tab_label_i] = txtf.getText();
			txtf = null;
			tab_label_i = -1;
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		} else if (key_code == KeyEvent.VK_ESCAPE) {
			txtf = null;
			tab_label_i = -1;
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		} else {
				txtf.keyPressed(evt);
				// Only the tab after the edited range is repainted, which redraws the label field.
				paint_tab(offGraphics, tab_label_i + 1, false, -1);
			}
		}
	}

	/** Does nothing */
	public void keyReleased(KeyEvent evt) {  }

	/** Does nothing */
	public void mouseClicked(MouseEvent evt) {  }

	/**
	 * Selects the tab or the tab label under the mouse; a pressed label
	 * is edited in a text field. */
	public void mousePressed(MouseEvent evt) {
	if (!isAwake || plot_style.equals("plot")) return;

	requestFocus();

	Graphics g = offGraphics;
	int x = evt.getX(), y = evt.getY();
	boolean need_paint_tab = false;

	int tab_label_i_prev = tab_label_i;
	// move_tab updates tab_i and tab_label_i for the pressed point.
	move_tab(x, y, true);
	if (tab_i >= 0)
			paint_tab(g, tab_i, true, x);
		// Pressing elsewhere than the edited label stores its text and closes the field.
		if (tab_label_i_prev >= 0 && tab_label_i_prev != tab_label_i) {
			if (txtf != null) {
				tab_label[tab_label_i_prev] = txtf.getText();
				tab_label_i = -1;
				}
				txtf = null;
				need_paint_tab = true;
		}
		if (tab_label_i >= 0) {
		int xmax = (int) (Math.round(plot_width * tab[tab_label_i + 1] / (double) data_width));
		int xmin = (int) (Math.round(plot_width * tab[tab_label_i] / (double) data_width));
		// A press inside the field already open is passed on with field-relative coordinates.
		if (tab_label_i == tab_label_i_prev) {
				txtf.myMousePressed(evt.getX() - (plot_x + (xmin + xmax) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3),
					evt.getY() - (plot_y - arrow_top - tab_label_height / 2 - (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2));
			paint_tab(g, tab_label_i + 1, false, -1);
		} else {
			txtf = new TextFieldPlot(tab_label[tab_label_i], txtf_max_length,
					Math.max(xmax - ((xmax + xmin) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2),
							fntm.stringWidth(tab_label[tab_label_i] + 6)),
					Fnt_Height, discardedKeys, this);
		need_paint_tab = true;
	}
	}

		if (need_paint_tab) {
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		}
	}


	/** Drops the dragged tab: moves it, or creates or removes a range
	 * when an end tab is dragged */
	public void mouseReleased(MouseEvent evt) {
		if (!isAwake || plot_style.equals("plot")) return;
		boolean need_repaint_tab_object = false;
		int x = evt.getX();
		int y = evt.getY();
		// A drop only acts when a tab was grabbed and dragged, so prev_move_x is set.
		if (tab_i >= 0 && prev_move_x >= 0) {
			// The drop position is converted back to a column index with the same rounding as the
			// snapped marker.
			int xpos = (int) (Math.round(data_width*(prev_move_x - plot_x)/(double) plot_width ));
			// Dropping the left end tab inside the plot inserts a new tab there; all later tabs
			// and labels shift right by one and the new range gets the default label.
			if (tab_i == 0 && xpos > tab[0] && xpos < tab[tab_length - 1]) {
				for (int k = tab_length; k > 1; k--) {
					tab[k] = tab[k - 1];
					tab_label[k - 1] = tab_label[k - 2];
				}
				tab_label[tab_i] = txtf_new_text;
				tab_i++;
				tab_length++;
				tab[tab_i] = xpos;
			} else if (tab_i == tab_length - 1 &&
				xpos < tab[tab_length - 1] && xpos > tab[0]) {
				tab[tab_length] = tab[tab_length - 1];
				tab_label[tab_length] = tab_label[tab_length - 1];
				tab_label[tab_i] = txtf_new_text;
				tab_length++;
				tab[tab_i] = xpos;
			} else if (tab_i == 1 && tab[0] == xpos && tab_length > 2) {
				for (int k = 2; k < tab_length; k++) {
				tab[k - 1] = tab[k];
				tab_label[k - 2] = tab_label[k - 1];
		}
				tab_i--;
				tab_length--;
				tab[tab_i] = xpos;
			} else if (tab_i == tab_length - 2 && tab[tab_length - 1] == xpos && tab_length > 2) {
				tab_length--;
				tab[tab_i] = xpos;
			} else if (tab_i > 0 && tab_i < tab_length - 1)
				tab[tab_i] = xpos;
			tab_i = -1;
			prev_move_x = -1;
			need_repaint_tab_object = true;
		}
		if (need_repaint_tab_object) {
			need_repaint_data = true;
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		}
	}


	/** Does nothing */
	public void mouseEntered(MouseEvent evt) {  }


/**
* Does nothing */
public void mouseExited (MouseEvent evt) {
}

	/** Drags the active tab within its neighbours, or the selection
	 * in the tab label text field */
	public void mouseDragged(MouseEvent evt) {
		if (!isAwake || plot_style.equals("plot")) return;
		int x = evt.getX();
		int y = evt.getY();
		if (tab_i >= 0) {
			Graphics g = offGraphics;
			// The dragged tab is kept in the plot width.
			if (x < plot_x)
				x = plot_x;
			if (x > plot_x + plot_width)
				x = plot_x + plot_width;
			// Inner tabs stay at least one column from their neighbours; the first and last inner
			// tabs are not limited by the end tabs, so they can reach them and be removed on drop.
			if (tab_i > 1) {
				int xmin = plot_x + (int) (Math.round( plot_width
							* (tab[tab_i - 1] + 1) / (double) data_width ));
				if (x < xmin)
					x = xmin;
			}
			if (tab_i < tab_length - 2) {
				int xmax = plot_x + (int) (Math.round( plot_width
							* (tab[tab_i + 1] - 1) / (double) data_width ));
				if (x > xmax)
				x = xmax;
			}
			paint_tab(g, tab_i, true, x);
		}
		if (tab_label_i >= 0) {
			int xmax = (int) (Math.round( plot_width * tab[tab_label_i+1] / (double) data_width ));
			int xmin = (int) (Math.round( plot_width * tab[tab_label_i] / (double) data_width ));
			txtf.myMouseDragged(  evt.getX() -
						(plot_x + (xmin + xmax) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3),
														evt.getY() -
														(plot_y - arrow_top - tab_label_height / 2 - (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2) );
			paint_tab(offGraphics, tab_label_i + 1, false, -1);
		}
	}


	/** Highlights the tab under the mouse */
	public void mouseMoved(MouseEvent evt) {
		if (!isAwake || plot_style.equals("plot")) return;
		move_tab(evt.getX(), evt.getY(), false);
	}

/**
 * Does nothing */
	public void mouseMovedNoFocus(MouseEvent e){
	}


/**
 * Always false */
	public boolean requestTAB(){
		return false;
	}


	/** Finds the tab and the tab label under (x, y) and highlights the tab;
	 * when pressed, they become the active ones */
	private void move_tab(int x, int y, boolean tab_is_pressed) {
		if (tab == null) return;

		Graphics g = offGraphics;
		int new_tab_i = -1;
		int new_tab_label_i = -1;
		int xmin,xmax = -1;

			for(int i=0; i < tab_length; i++) {
				xmin = (int) (Math.round( plot_width * tab[i] / (double) data_width ));
				if (x >= plot_x + xmin - tab_width - 3 &&
							x <= plot_x + xmin + tab_width + 3 &&
							y >= plot_y - arrow_top &&
							y <= plot_y + plot_height + arrow_bottom) {
						// End tabs can be grabbed only while there is room to insert one more tab.
						if (i > 0 && i < tab_length - 1 ||
									tab_length < tab_max_length)
							new_tab_i = i;
					} else if (tab_is_pressed && i > 0 &&
							y >= plot_y - arrow_top - tab_label_height / 2
								- (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2 &&
							y <= plot_y - arrow_top - tab_label_height / 2
								- (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2
								+ fntm.getMaxAscent() + fntm.getMaxDescent() &&
							x >= plot_x + (xmin + xmax) / 2
								- fntm.stringWidth(tab_label[i - 1]) / 2) {
						// While a label is being edited, its hit width is that of the text field.
						if (tab_label_i >= 0) {
							if (x <= plot_x + (xmin + xmax) / 2
									- fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3
									+ Math.max(xmax - ((xmin + xmax) / 2
									- fntm.stringWidth(tab_label[tab_label_i]) / 2),
									fntm.stringWidth(tab_label[tab_label_i] + 6)))
									new_tab_label_i = i - 1;
						} else if (x <= plot_x + (xmin + xmax) / 2
									- fntm.stringWidth(tab_label[i - 1]) / 2
									+ fntm.stringWidth(tab_label[i - 1]) &&
									new_tab_label_i < 0)
									new_tab_label_i = i - 1;
				}
				xmax = xmin;
			}

			// The tab highlighted on the previous move is redrawn normally when the mouse leaves
			// it.
			if (new_tab_i != over_tab_i && over_tab_i >= 0) {
				paint_tab(g, over_tab_i, false, -1);
				over_tab_i = -1;
			}
			if (tab_i != new_tab_i) {
				if (new_tab_i >= 0){
					paint_tab(g, new_tab_i, true, -1);
					over_tab_i = new_tab_i;
				}
				else over_tab_i = -1;
			}
			// Only a press changes the active tab and label; moving just highlights.
			if (tab_is_pressed) tab_i = new_tab_i;
			if (tab_is_pressed) tab_label_i = new_tab_label_i;
		}

/**
 * Does nothing */

public void setAnswer(String ans) {
}

//=============================================================================

	/** Always false */
	public boolean isContentModified() { return false; }

	/** Always false */
	public boolean hasContentChanged() { return false; }

	/** Does nothing */
	public void sleep() {  }

	/** Does nothing */
	public void wakeUp() {  }

	/** Always false */
	public boolean isBusy() { return false; }

	/** Reacts to the submit, reset, sleep and wakeUp messages. */
	public void rcptMessage(String pageSender, String magicSender, String nameSender,
												String message, Object data, Vector vect) {
		if (message == null) return;
		if (message.equals("submitURL" + myForm + "_rqst" )) {
			// sends the name and the value of the object, then keeps the
			// current tabs as reset values
String strval[] = new String[2];
				strval[0] = getParameter("value_name") == null ?
								myName : getParameter("value_name");
		strval[1] = getValue();
		Pack.sendMessage(myPage, myMagic, myName, pageSender, magicSender, nameSender, "submitURL" + myForm + "_ack", strval);
			// After a submit, the submitted tabs become the values a reset restores.
			for (int i = 0; i < tab_length - 1; i++) {
				reset_tab[i] = tab[i];
				reset_tab_label[i] = tab_label[i];
			}
			if (tab != null) reset_tab[tab_length - 1] = tab[tab_length - 1];
			reset_tab_length = tab_length;

		} else if (message.equals("resetZ" + myForm + "_rqst")) {
			resetValue();
			Pack.sendMessage(myPage, myMagic, myName, pageSender, magicSender, nameSender, "resetZ" + myForm + "_ack", null);

		} else if (message.equals("sleep")) {
			isAwake = false;
			need_repaint_data = true;
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		} else if (message.equals("wakeUp") && !isDisabled) {
			isAwake = true;
			need_repaint_data = true;
			need_repaint_tab = true;
			notifyRepaintListener();	// ask paint for repaint with this graphic
		}
	}

	/** Returns the value of the object: the labels and the positions of
	 * the inner tabs, as label&lt;position&lt;...&lt;label */
 	public String getValue() {
 		String values = "";
		if (tab == null) return values;
		// Only inner tabs are reported, converted back to the horizontal range; e.g. tab 7 of 20
		// columns over 0..100 gives 35.0.
		for (int i=0; i < tab_length-2; i++) {
			double val = range_x1 + tab[i+1] * (range_x2 - range_x1) / (double) data_width;
			values += tab_label[i] + "<" + val + "<";
		}
		values += tab_label[tab_length-2];
	return values;
	}

	/** Restores the tabs and labels kept as reset values */
	public void resetValue() {
		if (tab == null) return;
		// Copies back the reset tabs and their labels, one label fewer than tabs.
		for (int i = 0; i < reset_tab_length - 1; i++) {
			tab[i] = reset_tab[i];
			tab_label[i] = reset_tab_label[i];
		}
		tab[reset_tab_length - 1] = reset_tab[reset_tab_length - 1];
 		tab_length = reset_tab_length;
		need_repaint_data = true;
		need_repaint_tab = true;
		notifyRepaintListener();	// ask paint for repaint with this graphic
	}

	/** Does nothing */
		   public void destroy() {  }

}
