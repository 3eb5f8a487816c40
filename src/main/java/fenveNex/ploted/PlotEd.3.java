package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface {
	public boolean label_y_on_top = true;
	public boolean axis_in_the_middle = false;

	protected boolean initDone = false;
	// margins
	public int margin_left;
	public int margin_right;
	public int margin_top;
	public int margin_bottom;

	public int title_sep;
	public int legend_sep;
	public int label_sep;

	public String style;

	public boolean frozen;
	public static String console = "debug";
	public String param_label_y_list;
	String[] label_y_list;
	int label_y_list_width;

	boolean first_paint = true;
	boolean need_repaint_data = false;
	boolean need_repaint_axis = false;
	boolean need_repaint_label = false;
	boolean need_repaint_back = false;
	boolean need_repaint_dash = false;
	public boolean frame = true;
	boolean nice_poly = false;
	boolean double_slash = false;
	int double_slash_width = 40;
	public boolean draw_y_axis = true;

	int width, height;
	Image paintBuf;
	Image paintBuf2;
	public Color txtfBackColor;

	public int nb_bars;
	double[] data;
	int data_width;
	int label_width;
	TextFieldPlotEd txtf_bottom;
	TextFieldPlotEd txtf_left;
	public String label_y;
	public String legend;
	public String title;

	public boolean isDisabled = false;
	boolean isAwake = true;
	Font fnt_label, fnt_title, fnt_legend;
	public FontMetrics fnt_label_m;
	FontMetrics fnt_title_m;
	int fnt_title_h;
	FontMetrics fnt_legend_m;
	int fnt_legend_h;
	int arrow_y_w = 10;
	int plot_x_min;

	public String label_y_max = "1";
	int plot_y_min;

	int arrow_y_h = 20;
	int plot_x_max;
	int arrow_x_w = 10;
	int true_arrow_y_w;
	int true_arrow_x_w;
	int plot_y_max;
	int[] bars_color;
	int[] X_in_bar_sep_color;

	Font[] label_font;
	String[] label_font_st;

	int current_label_i = -1;

	int fnt_label_h;
	public int sep = 10;
	public int label_y_sep = 5;
	int down_mag = 1500;
	int w_bar;

	Color colorBarBorder = new Color(200, 200, 200);
	Color colorBarEnlight = new Color(255, 255, 153);

	Color colorLegend = Color.black;
	Color colorLegendDisable = Color.gray;
	Color colorTitleDisable = Color.gray;
	Color colorTitle = Color.black;

	public Color color_1, color_2, color_3, color_4;
	public int[] shaded_boxes = new int[2];
	public int[] arrows_end = new int[2];
	public double fulcrum;

	public boolean paint_buf1 = false;
	public boolean paint_buf2 = false;

	boolean snapNotTaken = true;
	public boolean inPaint;
	boolean big_labels;
	int stop;

	public Color X_in_bar_color;
	public Color disableNotAwakeColor;
	protected int forceRepaintCount;
	protected int maxForceRepaintCount;
	boolean isJavaAntiAliasing;
	public boolean isInitPaint;
	private boolean isFullPaint;

	public static void pd(Object str) {
		if (console.equals("debug"))
			System.out.println("PlotEd\t:" + str.toString());
	}

	/**
	 * Paints synchronously on the component's own Graphics instead of scheduling a paint.
	 * Listeners are notified even if painting threw.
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

	public void init_paint(Graphics g) {
		String state = getParameter("state");
		if(state!=null && state.equals("disabled") )
				isDisabled = true;
		fnt_label = new Font(Pack.defaultFont, Font.PLAIN, 12);
		g.setFont(fnt_label);
		fnt_label_m = g.getFontMetrics();
		// Three extra pixels of spacing are added under each label line.
		fnt_label_h = fnt_label_m.getHeight() + 3;

		fnt_title = new Font(Pack.defaultFont, Font.PLAIN, 16);
		g.setFont(fnt_title);
		fnt_title_m = g.getFontMetrics();
		fnt_title_h = 0;
		if (title != null || label_y_on_top)
			fnt_title_h = fnt_title_m.getHeight();

		fnt_legend = new Font(Pack.defaultFont, Font.PLAIN, 12);
		g.setFont(fnt_legend);
		fnt_legend_m = g.getFontMetrics();
		fnt_legend_h = 0;
		if (legend != null)
			fnt_legend_h = fnt_legend_m.getHeight();

		// Each entry is "size,style". The size is added to the default label size and any fraction
		// is truncated, so "2,bold" gives bold 14 and "2.7" adds 2. An empty entry uses the
		// default label font.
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
		// The configured arrow widths are kept here before nice_poly zeroes them and later
		// replaces them with slot widths.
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
		if (nice_poly) {
			// In nice_poly mode the arrow widths become one slot of the plot width, and the plot
			// is narrowed by one slot on each side. For example, width 300 with data_width 5 gives
			// 300/6 = 50.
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

		if (style.equals("polygone") || style.equals("cumul") || style.equals("reaction"))
			down_mag = 10;

		if (big_labels)
			plot_y_max -= fnt_label_h;

		// A w_bar of -1 means it is derived from the plot width, e.g. 300/7 = 42. A preset w_bar
		// that is too wide is reduced by one only once.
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

	public void myResize(int w, int h) {
		// The value is read before reshaping and set back afterwards. The buffer flags are cleared
		// first so paint does not copy an image of the old size.
		String v = getValue(true);
		paint_buf1 = false;
		paint_buf2 = false;
		this.reshape(0, 0, w, h);
		setValue(v);
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Reentrancy guard: a paint started while another is running is dropped. Every early return
	 * below must clear inPaint, or painting stops for good.
	 */
	public void paint(Graphics g) {

		if (inPaint)
			return;
		inPaint = true;

		// When either cached-buffer flag is set, the stored image is copied as is and nothing is
		// recomputed.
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

		if (paintBuf == null) {
			width = size().width;
			height = size().height;
			paintBuf = createImage(width, height);
		}

		// A size change throws away both buffers and sets first_paint, so init_paint recomputes
		// the whole layout for the new size.
		if (width != size().width || height != size().height) {
			width = size().width;
			height = size().height;
			paintBuf = null;
			paintBuf2 = null;
			paintBuf = createImage(width, height);
			first_paint = true;
		}
		
		Graphics pg = g;
		if (paintBuf != null)
			pg = paintBuf.getGraphics();

		if (isJavaAntiAliasing)
			antiAliasingGraphics(pg);

		// needForceRepaint is cleared only once forceRepaintCount reaches maxForceRepaintCount;
		// until then each paint raises the count by one.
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

			for (int i = 0; i < data_width; i++)
				paint_data(pg, i, 0, false);

			if (shaded_boxes != null) {
				// Box 0 is drawn one bar width left of the first bar, and box nb_bars+1 just right
				// of the last bar.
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

		if (fulcrum != -1.0) {
			// fulcrum is 1-based and lands on the bar centre. With fulcrum 2, w_bar 40 and
			// plot_x_min 50, x is 50+80-20 = 110. A value of -1.0 means no fulcrum is drawn.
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
		repaintFlyingApplet(this,paintBuf,0,0,size().width, size().height);

		if (pg != g)
			g.drawImage(paintBuf, 0, 0, null);

		// The ready notifications fire once, on the first paint that is not an init paint. Any
		// Throwable from printing is swallowed so inPaint is still cleared.
		if (snapNotTaken && !isInitPaint) {
			snapNotTaken = false;
			cameraReadyNotify();
			try{
				printReadyNotify(paintBuf);
			}catch(Throwable termination){}

		}
		// After an init paint a normal repaint is scheduled through the superclass.
		if (isInitPaint){
			isInitPaint = false;
			super.repaint();
		}
		inPaint = false;
	}

	/**
	 * Prints with black borders and white fills. The fields are saved before and restored after,
	 * so the on-screen colors come back.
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
	 * Codes 1 to 4 pick color_1 to color_4, and any other code gives black. When not awake,
	 * polygone and reaction styles turn gray, and other styles turn light gray unless the color
	 * equals disableNotAwakeColor.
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
	 * When not awake this is always gray. Codes outside 1 to 4 use X_in_bar_color.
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

	private void paint_arrows(Graphics g){
		// shaded_boxes and arrows_end are 1-based column numbers.
		paint_arrow(g,shaded_boxes[0]-1,arrows_end[0]-1);
		paint_arrow(g,shaded_boxes[1]-1,arrows_end[1]-1);
	}

	// draws an arrow outline from the top of column colonne1 to column colonne2
	private void paint_arrow(Graphics g,int colonne1, int colonne2){
		int oyy = plot_y_max;
		int y1 = oyy - (int)(w_bar*data[colonne1] - w_bar/2);
		int y2;
		// A target inside 0..nb_bars-1 is aimed one unit above its value. Otherwise, as for the
		// shaded boxes, the target sits half a bar above the baseline.
		if(colonne2 <nb_bars && colonne2>=0)
		y2= oyy - (int)(w_bar*(data[colonne2]+1) - w_bar/2);
		else
		 y2 = oyy - w_bar/2;
		int x1 = plot_x_min+w_bar*colonne1 + w_bar/2;
		int x2 = plot_x_min+w_bar*colonne2 + w_bar/2;

		double angle= Math.atan2(y2-y1,x2-x1);
		// Rounded perpendicular unit offsets; the shaft is drawn as two lines offset by these.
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

		// The head's side points are a2 pixels back from the tip, turned by b2 radians either side
		// of the shaft direction.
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
}
