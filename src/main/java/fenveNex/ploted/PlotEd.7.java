package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener,
		UndoObjectInterface {

	int bar_group_width, bar_group_top_label_width, box_legend_width, circle_data_width;
	public boolean isDisabled = false;                          // the plot is desabled : gray colors
	public boolean display_bar_value = true; // display the bar value at the top of the bar
	public int nb_bar_value_decimals = 2; // the number of decimals after the comma (0 = int)
	boolean isAwake = true;                                      // awake is when the plot is activated
	public boolean frozen;

	public FontMetrics fnt_label_m;                                        // Font du label
	int fnt_label_h, fnt_title_h, width, height, plot_x_min, plot_y_max, plot_y_min;

	// data
	public int reaction_number = 2; // only used in reaction graph
	public int sep = 10;                      // separation (width = w-sep) bars
	public String style;
	double[] data; // value array
	double label_y_max_int, label_y_min_int;               // Values label scale

	int w_bar, bar_group_num = 1; // bar width
	public int margin_top;
	Font fnt_label, fnt_title;
	FontMetrics fnt_title_m;
	Color colorBarBorder = new Color(200, 200, 200), colorTitleDisable = Color.gray, colorTitle = Color.black;
	String[] label_bar_list; // labels
	int[] bar_group, circle_data; // bar_group contains the ref. number of TopBarLabels, circle_data the bars
									// to put a circle around
	String[] bar_group_top_label, box_legend, box_legend_color, box_legend_style, circle_data_color;
	String[] reaction_bar_top_text, reaction_title, reaction_label;

	public String param_X_in_bar_sep_color;
	public Color X_in_bar_color;
	public int X_in_bar_thickness, X_in_bar_leftSp, X_in_bar_rightSp, X_in_bar_topSp, X_in_bar_downSp;
	public boolean X_in_bar_shape_fixed, zero_display_bar_value;
	Hashtable X_in_bar_ypos_hash;

	// undo
	public int onBarValuei; // bar number to show in bold
	public int onBarLastXi; // bar number show in bold using as 'X_in_bar'
	public int onBarLastXThickInc; // increase 'X_in_bar' thickness
	public int onBarValueSizeInc; // increase the value size bar
	public Color onBarValueColor; // color for the highlighted bar

	// attributes
	public double bar_group_bracket_ratio; // bracket width size: ratio of the bar group width
	public int box_legend_size; // box area size
	public int circle_data_thickness;
	public int X_in_bar_unitH;

//-------------------------------------------------PAINT_X_IN_BAR------------------------------------------------

	public void paint_X_in_bar(Graphics g, int x, int y, int w, int h, int bar_number) {

		double plotted_val = data[bar_number];
		// Zero or negative values draw nothing, which also keeps unit_h from dividing by zero.
		if (plotted_val <= 0) return;

		Color cOld = g.getColor();
		if (isAwake) {
			// A separator parameter of exactly ";" selects the single configured X colour.
			if (param_X_in_bar_sep_color.equals(";"))
				g.setColor(X_in_bar_color);
			else
				g.setColor(chooseColor2(bar_number));
		}
		else
			g.setColor(Color.gray);

		// One X per whole unit; the fraction is not drawn. Example: h 120, value 4 gives 30 px per
		// unit, and 3.7 draws 3 X's.
		double unit_h = h / plotted_val;
		for (int i = 1; i <= plotted_val; i++) {

			// Computed once, from the first bar painted, and reused for every bar; only a value of
			// 0 triggers it. Example: unit_h 30, top and down spacing 2 each gives (int)(25.5) =
			// 25.
			if (X_in_bar_unitH == 0)
				X_in_bar_unitH = (int) (unit_h - X_in_bar_topSp - X_in_bar_downSp - 1 + 0.5);

			int y_posled;
			// Row positions are cached by unit index only, so the first bar painted fixes every
			// later bar's X rows; a new y or h leaves the stored rows unchanged.
			if (X_in_bar_ypos_hash.containsKey(String.valueOf(i)))
				y_posled = new Integer((String) X_in_bar_ypos_hash.get(String.valueOf(i))).intValue();
			else {
				// Example: y 50, h 120, top spacing 2, unit 30, i 1 gives (int)(142.5) = 142.
				y_posled = (int) (y + h + X_in_bar_topSp - i * unit_h + 0.5);
				X_in_bar_ypos_hash.put(String.valueOf(i), String.valueOf(y_posled));
			}

			// undo
			Color cDefault = g.getColor();
			// i reaches plotted_val only for whole values, so a fractional bar never gets its top
			// X highlighted. This test must match the one below, or the thickness increase is
			// never undone.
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

	public void drawXinBar(Graphics g, int x, int y, int w, int h) {

		// Squares the box on its shorter side and centres it. Example: 30x20 shifts x by 5 and
		// uses w 20.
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

		// Even passes move the diagonals inward along the top, odd passes along the bottom, so
		// thickness grows on alternate sides. A thickness of 0 draws nothing.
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

		if (display_bar_value) {

			int y_bar_h = plot_y_max;
			int x = (int) (plot_x_min + w_bar * (bar_number));
			// Pixels per unit times offset from the scale minimum. Example: 250 px over labels
			// 0..10 gives 25 px per unit, so value 4 is 100 px. The two label bounds must differ.
			int bar_h = (int) Math
					.round((((plot_y_max - plot_y_min)) / (label_y_max_int - label_y_min_int)) * (data[bar_number] - label_y_min_int));
			String s;

			// data writing
			if (style.equals("reaction"))
				s = reaction_bar_top_text[bar_number];
			else if (label_bar_list != null)
				s = label_bar_list[bar_number];
			else {
				// Zero decimals truncates (3.9 becomes "3"). Otherwise it rounds. Example: 3.14159
				// with 2 decimals gives 314 / 100 = 3.14.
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
			// Clears 2 px wider than the text on each side, so a new label does not overlap an old
			// one.
			gr.fillRect(x + (w_bar - fnt_label_m.stringWidth(s)) / 2 - 2, y_bar_h - bar_h - 8 - fnt_label_m.getHeight(), fnt_label_m.stringWidth(s) + 4,
					fnt_label_m.getHeight());

			if (isDisabled)
				gr.setColor(Color.gray);
			else
				gr.setColor(Color.black);

			// undo
			int inc_x = 0;
			// The font is saved so the larger bold highlight font does not carry over to later
			// drawing.
			Font fDefault = gr.getFont();
			if (onBarValuei == bar_number && !frozen) {
				gr.setColor(onBarValueColor);
				gr.setFont(new Font(gr.getFont().getName(), Font.BOLD, gr.getFont().getSize() + onBarValueSizeInc));
				if (s.equals("1"))
					inc_x = -1;
			}

			// The zero test compares the formatted text, so with decimals above 0 the value prints
			// as "0.0" and is still shown.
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

		for (int i = 0; i < circle_data_width; i++) {
			// circle_data holds 1-based bar numbers.
			num_bar = circle_data[i] - 1;

			int y_bar_h = plot_y_max;
			int x = (int) (plot_x_min + w_bar * (num_bar));
			bar_h = (int) Math
					.round((((plot_y_max - plot_y_min)) / (label_y_max_int - label_y_min_int)) * (data[num_bar] - label_y_min_int));

			x_arc = (int) Math.round(x + sep / 2 + 1);
			y_arc = y_bar_h - bar_h;
			h_ellipse = w_bar - sep;

			// Pads the ellipse by a quarter of each size plus 1. Example: bar 100 px high, 40 px
			// wide gives 26 and 11.
			int inc0 = (int) Math.round(bar_h / 4 + 1);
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

		int strMax = getMaxLegendLength(gr);
		// This local margin_top hides the field of the same name. Rows step by box size plus 10.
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

		if (style.equals("reaction")) {

			// title and labels
			if (isDisabled || !isAwake)
				gr.setColor(colorTitleDisable);
			else
				gr.setColor(colorTitle);

			for (int i = 0; i < reaction_number; i++) {
				gr.setFont(fnt_title);

				int inc_position = 0;
				// Only evaluated for i above 0, so a single reaction never divides by zero.
				// Example: 2 reactions give 11, 3 give 5.
				if (i != 0)
					inc_position = 11 / (reaction_number - 1);

				// width / reaction_number is integer division. Example: width 400 with 2 reactions
				// centres the titles near 100 and 300, before the +11 shift.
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

		int over = 6; // pixel space

		// Diagonal stripes every 7 px until the start point passes the right edge and then the
		// bottom edge. Example: a 20x20 box and i 1 give a line from (x+7, y) to (x, y+7).
		for (int i = 1; i * (over + 1) < w + h; i++) {
			gr.drawLine(getRectX(i, x, w, h, over, true), getRectY(i, y, w, h, over, true), getRectX(i, x, w, h, over, false), getRectY(i, y,
					w, h, over, false));
		}
	}

	//----------------------------------------getRectX-----------------------------------------------
	public int getRectX(int i, int x, int w, int h, int over, boolean top) {

		// Changes only the local copy. The step is the gap plus the 1 px line.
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

		// str must not be null, since it is dereferenced before the null test below. Only
		// "#rrggbb" is parsed, and the first character is skipped unchecked. Any other length or a
		// parse error gives black.
		if (str.equals(""))
			return new Color(0, 0, 0);

		try {
			Color c = null;
			if (str != null && str.length() == 7) {
				int r1 = PanelApplet.hexToInt(str.substring(1, 3));
				int g = PanelApplet.hexToInt(str.substring(3, 5));
				int b = PanelApplet.hexToInt(str.substring(5, 7));
				c = new Color(r1, g, b);
			}
			else
				return new Color(0, 0, 0);
			return c;
		}
		catch (Exception e) {
			// invalid color: fall back to black
		}
		return new Color(0, 0, 0);
	}

	//-------------------------------------------DRAW_BAR_GROUP_TOP_LABEL-----------------------------------------------

	public void draw_bar_group_top_label(Graphics gr, int num_bar, int x, int y) {

		// Example: ratio 0.1, bar width 40, 3 bars per group gives a 12 px bracket.
		int width_bracket = (int) (bar_group_bracket_ratio * w_bar * bar_group_num);
		int separation = 5;
		int marge_r = 5;
		int h = getBarGroupHeight(num_bar);
		// bar_group holds 1-based bar numbers. A bar that is not found maps to index 0, the first
		// label.
		int bar_group_top_label_num = getBarGroupI(num_bar + 1);
		if (bar_group_top_label_num + 1 > bar_group_top_label_width)
			return;

		Color color_old = gr.getColor();
		gr.setColor(Color.black);
		draw_top_curly_bracket(gr, x - w_bar * bar_group_num / 2, y - h - marge_r, w_bar * bar_group_num, width_bracket);

		Vector vect = new Vector();
		Color colorDefault = Color.black;
		String str = bar_group_top_label[bar_group_top_label_num];
		// Label format is "text=#rrggbb". A '|' splits the text into lines stacked upward, with
		// the last line nearest the bracket.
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
		// Outer quarter arcs at both ends, two half-width lines, and two inner quarter arcs that
		// meet in a point h above the line.
		gr.drawArc(x, y - h / 2, h, h, 90, 90);
		gr.drawArc(x + w - h, y - h / 2, h, h, 0, 90);
		gr.drawLine(x + h / 2, y - h / 2, x + w / 2 - h / 2, y - h / 2);
		gr.drawLine(x + w - h / 2, y - h / 2, x + w / 2 + h / 2, y - h / 2);
		gr.drawArc(x + w / 2 - h, y - (h * 3) / 2, h, h, 270, 90);
		gr.drawArc(x + w / 2, y - (h * 3) / 2, h, h, 180, 90);
	}

	//--------------------------------------------GET_BAR_GROUP_HEIGHT-----------------------------------------------

	public int getBarGroupHeight(int num_bar) {

		int h = 0;
		// Reads data[num_bar] through data[num_bar + bar_group_num - 1]. All of them must exist.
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

		for (int i = 0; i < bar_group_width; i++)

			if (num_to_find == bar_group[i])
				return i;

		// Not found returns 0, which cannot be told apart from a match on the first entry.
		return 0;
	}

	//-------------------------------------------DASH LINES-----------------------------------------------
	public void dashLine(Graphics gr, int _x, int _y, int _w, boolean dash) {
		gr.setColor(Color.lightGray);
		if (dash) {
			// 5 px dash every 10 px. The last dash can run up to 5 px past the end.
			for (int i = _x; i < _x + _w; i += 10)
				gr.drawLine(i, _y, i + 5, _y);
		}
		else
			gr.drawLine(_x, _y, _x + _w, _y);
	}

	public void dashLine2(Graphics gr, int _x, int _y, int _w) {

		for (int i = _x; i < _x + _w; i += 10) {
			int size = 5;
			// Clips the last dash to the end. Example: x 0, width 23 gives a final dash at 20 of
			// size 3. Uses the caller's current colour.
			if (i + 5 > _x + _w)
				size = _x - i + _w;
			gr.drawLine(i, _y, i + size, _y);
		}
	}

}
