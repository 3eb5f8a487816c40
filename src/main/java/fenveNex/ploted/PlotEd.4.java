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
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class takes some parameters and display them as a bar graph or secant
 * segments. This class allows also to modifiy the graph element.
 */

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener,
        UndoObjectInterface {
    /**
     * Label drawn above each bar in the "reaction" style, indexed by bar, used in place of the
     * numeric value.
     */
    String[] reaction_bar_top_text;
    public String style;
    public boolean frozen;
    public boolean X_in_bar; // add a 'X' in the bar
    public boolean display_bar_value = true;
    public int nb_bar_value_decimals = 2;
    public Color onBarValueColor;
    public int onBarValuei;
    public int onBarValueSizeInc;
    public boolean display_bar_border;
    public boolean zero_display_bar_value;
    boolean nice_poly = false;

    int width;
    int height;
    Font fnt_label;
    public FontMetrics fnt_label_m;

    double[] label_value;
    int label_value_width;
    double label_value_min;
    double label_value_step;
    boolean label_value_on = false;

    double[] data;
    int data_width;
    public boolean isDisabled = false;
    boolean isAwake = true;

    int plot_x_min;
    int plot_y_min;
    int plot_x_max;
    int plot_y_max;
    double label_y_max_int;
    double label_y_min_int;

    int w_bar;
    public boolean reaction_curve = true;
    /**
     * Step, in data units, that a dragged value snaps to; steps are counted from label_y_min_int,
     * not from zero.
     */
    public double data_step = 0.25;
    /**
     * Horizontal gap in pixels between neighbouring bars, split as sep / 2 on each side of a bar's
     * slot.
     */
    public int sep = 10;
    Vector grab_value = new Vector<>();
    Vector answer_lines = new Vector<>();
    Vector answer_lines_option = new Vector<>();

    Color colorBarBorder = new Color(200, 200, 200);
    public Color colorLine = new Color(0, 0, 0);
    public Color colorLineEnlight = Color.red;
    String[] colorBarsEnlight;
    String[] bars_style;
    boolean[] line_bold;
    /**
     * Holds 1-based bar indices of the boxes to shade in the "boxes" style.
     */
    public int[] shaded_boxes = new int[2];
    boolean empty = false;
    boolean connect_all;
    String[] label_bar_list;
    boolean x_axis_repaint_only;
    public boolean x_axis_on_top;

    int arrow_y_w = 10;

    /**
     * Paints one bar (or point) of the graph. With on_mouse_move false it draws the bar from
     * data[bar]. With on_mouse_move true it first turns the pixel y into a snapped value, stores
     * it in data[bar], then erases and redraws only the area that value affects. The neighbour
     * repaint calls this method again with on_mouse_move false.
     */
    void paint_data(Graphics g, int bar, int y, boolean on_mouse_move) {
        int pixel_y;
        double old_data;
        int bar_height;

        if (empty) { // Nothing to paint
            return;
        }

        if (label_value_on) {
            int ok = 0;
            for (int i = 0; i < label_value_width; i++) {
                // Only bars listed in label_value are painted. The test uses (bar +
                // label_value_min) * label_value_step, truncated to int on both sides, e.g. bar 2,
                // min 1, step 0.5 gives (int) 1.5 = 1, which matches a label value of 1.0 or 1.9.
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

        // Kept so the drag branch can skip redrawing when snapping leaves the value unchanged.
        old_data = data[bar];

        g.setFont(fnt_label);

        if (on_mouse_move == true) {
            // y is a component pixel coordinate; pixel_y is its height above the baseline
            // plot_y_max.
            pixel_y = plot_y_max - y;
            // Inverse of the bar_height scale below, e.g. plot_y_min 20, plot_y_max 220, range
            // 0..10, y 120: pixel_y 100, so 100 * 10 / 200 + 0 = 5.0.
            data[bar] = pixel_y * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min) + label_y_min_int;

            // Nearest steps below and above, e.g. data_step 0.25 and raw 5.1 give 5.0 and 5.25; a
            // raw value exactly on a step gives mini == maxi.
            double mini = Math.floor((data[bar] - label_y_min_int) / data_step) * data_step + label_y_min_int;
            double maxi = Math.ceil((data[bar] - label_y_min_int) / data_step) * data_step + label_y_min_int;
            // Grab values between the two steps pull the snap targets inward. A grab value equal
            // to the raw value becomes maxi, so it wins.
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

        // Pixel height of the value above label_y_min_int, the inverse of the drag mapping; it
        // needs label_y_max_int != label_y_min_int.
        bar_height = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                * (data[bar] - label_y_min_int));

        if (style.equals("boxes")) {
            // Boxes ignore the vertical scale: each data unit is w_bar pixels tall, so the column
            // is a stack of squares, e.g. w_bar 30 and value 3 above the minimum give 90 px.
            bar_height = (int) (w_bar * (data[bar] - label_y_min_int));
        }

        if (on_mouse_move == false) {
            if (style.equals("bars")) {
                // A zero-height bar of a frozen graph with the axis on top is skipped, so it does
                // not draw over the axis.
                if (bar_height != 0 || !x_axis_on_top || !frozen) {
                    g.setColor(chooseColor(bar));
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
                    g.drawRect(x + sep / 2, plot_y_max - bar_height, w_bar - sep, bar_height);
                    // Second rectangle offset by one pixel, making the border two pixels thick.
                    g.drawRect(x + sep / 2 + 1, plot_y_max - bar_height - 1, w_bar - sep, bar_height + 1);
                }

                // With sep under 2 the bars touch, so a two-pixel tick at the slot edge marks the
                // boundary.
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
                // With connect_all, the first point is also joined to the baseline half an arrow
                // width left of the plot.
                if (bar == 0 && connect_all) {
                    drawLine(g, x - arrow_y_w / 2, plot_y_max, x + w_bar / 2, plot_y_max
                            - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                    * (data[bar] - label_y_min_int)));
                }

                // Each point draws the segment to the next one, so the last point draws none here.
                if (bar < data_width - 1) {
                    g.setColor(chooseColor(bar));
                    g.drawLine(x + w_bar / 2, plot_y_max - bar_height, x + 3 * w_bar / 2, plot_y_max
                            - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                                    * (data[bar + 1] - label_y_min_int)));
                    // Bold segments get extra lines one pixel above and below, only while the
                    // removeFix check returns false.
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

                if (bar == data_width - 1 && connect_all) {
                    int shift3 = 0;
                    if (nice_poly) {
                        // With nice_poly, the closing line ends where a next point would sit (x +
                        // 3 * w_bar / 2) instead of at plot_x_max.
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
                // 7x7 drag handle centred on the point (offset -3).
                g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
            } else if (style.equals("reaction")) {
                if (bar < data_width) {
                    g.setColor(chooseColor(bar));
                    // The reaction style works in groups of four bars. Positions 1 and 3 of each
                    // group get no horizontal level line.
                    if (bar % 4 != 1 && bar % 4 != 3) {
                        g.drawLine(x, plot_y_max - bar_height, x + w_bar, plot_y_max - bar_height);
                    }

                    drawReactionCurves(g);
                } // endif (bar < data_width)

                if (isAwake) {
                    g.setColor(colorLine);
                } else {
                    g.setColor(Color.gray);
                }

                // Handles are hidden when frozen and always at position 3. Position 1 gets one
                // only when reaction_curve is set.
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

                // Lines every w_bar pixels from the baseline split the column into squares. None
                // are drawn when bar_height <= 0.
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
                // Background rectangle behind the value erases any earlier text before drawing.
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
                        // Rounds to nb_bar_value_decimals places, e.g. 3.14159 with 2 gives 314 /
                        // 100.0 = 3.14. A whole value prints as "3.0", so the "0" test below only
                        // hides zeros when decimals is 0 or the label list holds "0".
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

                // Reaction labels are always drawn, even when they read "0".
                if (zero_display_bar_value || !val.equals("0") || style.equals("reaction"))
                {
                    shift = 0;
                    Font fontSaved = g.getFont();
                    // The bar at onBarValuei gets a bold, enlarged value unless frozen. "1" is
                    // nudged one pixel left. Centring still uses the widths of fnt_label_m.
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

                    // Restored so the next label uses the base font.
                    g.setFont(fontSaved);
                }
            }
        } else if (on_mouse_move == true && old_data != data[bar]) {
            int adjust = 0;
            if (style.equals("bars")) {
                if (display_bar_value) {
                    // Extends the erase area 16 px above plot_y_min to cover a value label sitting
                    // over the tallest bar.
                    adjust = 16;
                }
                g.setColor(this.getBackground());
                g.fillRect(x + sep / 2, plot_y_min - 1 - adjust, w_bar - sep + 2, plot_y_max - plot_y_min
                        + adjust);
                // clipRect intersects with the current clip and is not undone in this method. The
                // neighbour repaints below and the caller's later drawing on g stay clipped.
                g.clipRect(x + sep / 2, plot_y_min - 1 - adjust, w_bar - sep + 2, plot_y_max - plot_y_min + adjust);

                // Neighbours are repainted inside the clip so that parts of them inside the erased
                // strip, such as the offset border or a wide value label, come back.
                if (bar > 0) {
                    paint_data(g, bar - 1, -1, false);
                } // y: -1 because not used

                if (bar < data_width - 1) {
                    paint_data(g, bar + 1, -1, false);
                }

                paint_axis(g);

                // Each colorBarsEnlight entry is read as a leading character followed by three
                // two-digit hex pairs (red, green, blue); a shorter string throws
                // StringIndexOutOfBoundsException.
                g.setColor(new Color(
                        hexToInt(((String) colorBarsEnlight[bar]).substring(1,
                                3)),
                        hexToInt(((String) colorBarsEnlight[bar]).substring(3, 5)), hexToInt(
                                ((String) colorBarsEnlight[bar]).substring(5, 7))));

                // Fill is inset inside the two-pixel border.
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
                    // 16 px taller than the label so text left at a higher position during the
                    // drag is also erased.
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

                        // Centring uses the width of val before decimalCommaConvert.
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

                // By precedence this is (interior bar) || connect_all. It erases two slot widths
                // around the point, covering both segments that touch it.
                if (bar < data_width - 1 && bar > 0 || connect_all) {
                    int shift3 = 0;

                    if (nice_poly && bar == 0 && connect_all) {
                        shift3 = -arrow_y_w / 2;
                    }

                    // Keeps drawing inside the one-pixel border.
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

                    // The erase above may have cut into the neighbours' value labels, so they are
                    // redrawn at their own heights.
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

                // The dragged point is marked in colorLineEnlight. Neighbour handles and the
                // segments to them go back to colorLine.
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
                    // Starts at the current point's centre: plot_x_min + w_bar * (bar - 1) + 3 *
                    // w_bar / 2 equals x + w_bar / 2.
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

                // Erase area by position in the group of four. Position 1 clears only its own
                // slot, and only with reaction_curve. Position 2 clears the previous slot and its
                // own. Position 0 clears its own slot and the next. Position 3 clears nothing.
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

                    // Reads index bar + 1, so a bar at position 0, 1 or 3 needs a successor.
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

                    // bar % 4 != 0 implies bar >= 1, so index bar - 1 exists.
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

                // Same handle rule as the static branch, but without the frozen check.
                if ((bar % 4 != 3 && (reaction_curve || bar % 4 != 1))) {
                    g.setColor(colorLineEnlight);
                    g.fillRect(x + w_bar / 2 - 3, plot_y_max - bar_height - 3, 7, 7);
                }
                g.setColor(colorLine);

                if (bar < data_width) {
                    g.setColor(chooseColor(bar));

                    // Unlike the static branch, only position 1 skips the level line here.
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
            // answer_lines and answer_lines_option are parallel by index. Each option table must
            // hold "onTop", "stop", "dottedLine_color" and "dotted". Only entries whose "onTop" is
            // "onTop" are drawn here.
            Hashtable option = (Hashtable) answer_lines_option.elementAt(i);
            if (!option.get("onTop").equals("onTop")) {
                continue;
            }

            double onvalue = (double) (Double) answer_lines.elementAt(i);

            // bar_height is reused. After this loop draws any line, it holds that line's height
            // rather than the bar's.
            bar_height = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int)
                    * (onvalue - label_y_min_int));

            if (isAwake) {
                g.setColor(Color.blue);
            } else {
                g.setColor(Color.gray);
            }

            // A positive stop is a 1-based bar index where the line ends. Polygone and reaction
            // end at that bar's centre, e.g. stop 3, w_bar 40: 2.5 * 40 = 100. Other styles add
            // (w_bar - sep) / 2, e.g. sep 10 gives 115, the right edge of the third bar.
            int stop = ((Integer) option.get("stop"));
            int line_end = plot_x_max;
            // An empty colour keeps the default blue. A sleeping graph stays gray either way.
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

            // Three adjacent lines give a three-pixel-thick answer line.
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

        // A frozen graph with the axis on top redraws the axis last so it covers the bar. The flag
        // is set before the call and is not cleared here.
        if (frozen && x_axis_on_top) {
            x_axis_repaint_only = true;
            paint_axis(g);
        }

        if (X_in_bar) {
            paint_X_in_bar(g, x + sep / 2 + 2, plot_y_max - bar_height + 1, w_bar - sep - 3, bar_height - 1, bar);
        }

        // By precedence: no border, or a border with an X on a zero bar. In either case the bars
        // style redraws a two-pixel baseline under the bar.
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
    }// End Paint data

}
