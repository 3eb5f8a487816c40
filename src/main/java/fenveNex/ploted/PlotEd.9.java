package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Plot editor panel whose columns are drawn from data[] in one of the styles "bars", "polygone",
 * "cumul" or "reaction", and edited by dragging with the pointer. Drawing happens in paintBuf, and
 * paintBuf2 is an overlay copy that also carries the hand or eraser.
 */
public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface {
    Hand hand;
    public String style;
    boolean noHand = false;
    int width, height;
    Image paintBuf, paintBuf2;

    double[] data;
    int data_width;
    double data_i = -1.f;
    public boolean bottomLabelIsEditable = true;
    public boolean leftLabelIsEditable = false;
    public FontMetrics fnt_label_m;
    int plot_x_min;
    double label_y_max_int, label_y_min_int;
    int plot_y_min,
            plot_x_max, plot_y_max,
            col, prev_col, prev_i;
    String[] colorBarsEnlight, bars_style;
    public boolean reaction_curve = true;
    public int sep = 10;

    boolean eraser_mode = false;
    /**
     * Pixel margins of the grab zone above (up_mag) and below (down_mag) the top of a column. With
     * down_mag at 1500, in practice the whole column below its top counts.
     */
    int up_mag = 10, down_mag = 1500, w_bar;
    /**
     * Both vectors hold Double values in data units. In eraser mode the pointer snaps to the
     * nearest of them.
     */
    Vector grab_value = new Vector();
    Vector answer_lines = new Vector();
    /**
     * The line value the eraser is snapped to, or null when it is not near any line.
     */
    Double erase_grab;

    public Color colorLine = new Color(0x000000),
            colorLineEnlight = Color.red;
    public boolean paint_buf1 = false, paint_buf2 = false;
    public boolean[] readOnly;
    boolean cursor_was_crosshair, cursor_was_text, cursor_was_default;
    double hand_margin_min, hand_margin_max;
    public boolean X_in_bar, display_bar_border, pressBarValueInc;

    /**
     * Runs on every pointer move. It updates the highlighted column, the value and last-x hover
     * states, the overlay hand and the cursor, all from the plot geometry and the previous call's
     * state.
     */
    public void myMouseMoved(int x, int y) {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);

        int x0 = x, y0 = y, blocked = 0 ;
        // The previous hover indices are kept so that a column which just lost its hover can be
        // redrawn below. Both indices are then reset, so they must be re-earned on every move.
        prev_onBarValuei = onBarValuei;
        prev_onBarLastXi = onBarLastXi;
        onBarValuei = -1;
        onBarLastXi = -1;

        if (eraser_mode) {
            noHand = false;
            erase_grab = null;


            // In eraser mode the pointer may go past the plot vertically by the hand margins, as
            // fractions of the plot height. Past that, or sideways past the plot, no eraser is
            // drawn.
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

            // Converts pixel y to a data value. Example: plot_y_min=20, plot_y_max=220, labels
            // 0..100, y=120 gives 100*100/200 = 50.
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
                // Maps the snapped value back to pixels, so the eraser sits on the line and not at
                // the pointer.
                y0 = plot_y_max - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (min - label_y_min_int));
                erase_grab = new Double(min);
            }
            if ((valueY - min) > (max - valueY) && (max - valueY) < 10. * (label_y_max_int - label_y_min_int) / (plot_y_max - plot_y_min)) {
                y0 = plot_y_max - (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (max - label_y_min_int));
                erase_grab = new Double(max);
            }

            Graphics g = g = null;

            // The overlay buffer is created lazily at the current size. If createImage gives null,
            // drawing falls back to paintBuf itself.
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
            if (!noHand) {
                hand.DrawEraser(g, x0, y0);
            }

            if (paintBuf2 != null) {
                paint_buf2 = true;
                paint_buf1 = false;
                repaint();
            }

            // Eraser mode skips column highlighting, hover states and cursor changes.
            return;

        }

        // Pixels per data unit. Example: 200 px for 100 units gives yt = 2.
        double yt = (double) (plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int);
        // The column index comes from the unclamped x. Here it is only compared with prev_i, to
        // notice that the pointer left a column.
        int i = (int) ((x - plot_x_min) / w_bar),
                bar_height = 0,
                HAND_ENTERED_INC_VALU = 0;

        // The pointer moved off a highlighted column, so that column is redrawn in its normal
        // colour.
        if (prev_i != i && prev_col == 1) {
            if (paintBuf == null) {
                pd("Problem with DoubleBuffering");
                return;
            }
            Graphics g = paintBuf.getGraphics();
            data_i = (double) (data[prev_i] - label_y_min_int);
            bar_height = (int) Math.round(data_i * yt);
            if (style.equals("bars")) {
                g.setColor(chooseColor(prev_i));

                // Without a border, the filled area is one pixel shorter than with a border.
                if (display_bar_border == false) {
                    // A "strip" column is first cleared to the background and then hatched, so the
                    // old highlight fill does not show through.
                    if (bars_style[prev_i].equalsIgnoreCase("strip")) {
                        g.setColor(getBackground());
                        g.fillRect(+plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                        g.setColor(chooseColor(prev_i));
                        drawStripInBox(g,
                                plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                    } else {
                        g.fillRect(
                                plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 2);
                    }
                } else {
                    if (bars_style[prev_i].equalsIgnoreCase("strip")) {
                        g.setColor(getBackground());
                        g.fillRect(plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                        g.setColor(chooseColor(prev_i));
                        drawStripInBox(g,
                                plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                    } else {
                        g.fillRect(
                                plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                                plot_y_max - bar_height + 1,
                                w_bar - sep - 2,
                                bar_height - 1);
                    }
                }
                if (X_in_bar) {
                    paint_X_in_bar(g,
                            plot_x_min + w_bar * prev_i + (int) (sep / 2) + 2,
                            plot_y_max - bar_height + 1,
                            w_bar - sep - 3,
                            bar_height - 1,
                            prev_i);
                }
            } else if (style.equals("polygone")) {
                g.setColor(colorLine);
                g.fillRect(
                        plot_x_min + prev_i * w_bar + (int) (w_bar / 2) - 3,
                        plot_y_max - bar_height - 3,
                        7,
                        7);

            } else if (style.equals("cumul")) {
                g.setColor(colorLine);
                g.drawLine(plot_x_min + w_bar * prev_i + (int) (sep / 2),
                        plot_y_max - bar_height,
                        plot_x_min + w_bar * prev_i + (int) (sep / 2) + w_bar - sep - 1,
                        plot_y_max - bar_height);

                g.drawLine(plot_x_min + w_bar * prev_i + (int) (sep / 2),
                        plot_y_max - bar_height - 1,
                        plot_x_min + w_bar * prev_i + (int) (sep / 2) + w_bar - sep - 1,
                        plot_y_max - bar_height - 1);
                drawMyCircle(g, plot_x_min + prev_i * w_bar + (int) (sep / 2),
                        plot_y_max - bar_height - 3);
            } else if (style.equals("reaction")
                    &&
                    prev_i % 4 != 3
                    && (reaction_curve || prev_i % 4 != 1)) {


                g.setColor(colorLine);
                g.fillRect(
                        plot_x_min + prev_i * w_bar + (int) (w_bar / 2) - 3,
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


        if (y < plot_y_min) {
            y = plot_y_min;
            noHand = true;
        }

        // When the bottom label is not editable, the pointer may go 5 px below the plot before the
        // hand is hidden.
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
        // Recomputed from the clamped x. At x == plot_x_max this can equal data_width, hence the
        // clamp to the last column.
        i = (int) ((x - plot_x_min) / w_bar);
        if (i > data_width - 1) {
            i = data_width - 1;
        }

        if (readOnly[i]) {
            blocked = 1;
        }

        if (style.equals("reaction") && (i % 4 == 3 || !reaction_curve && i % 4 == 1)) {
            blocked = 1;
        }

        bar_height = (int) Math.round((data[i] - label_y_min_int) * yt);



        // The pointer grabs the column when it is within up_mag px above its top or down_mag px
        // below it. The hand then snaps to the top centre of the column, unless X_in_bar is set.
        if (y > plot_y_max - bar_height - up_mag
                && y < plot_y_max - bar_height + down_mag
                && !noHand
                && blocked == 0) {
            col = 1;
            if (!X_in_bar) {
                x0 = plot_x_min + i * w_bar + w_bar / 2;
                y0 = plot_y_max - bar_height + 2;
            }
        } else {
            col = 0;
        }
        if (style.equals("bars")
                || style.equals("polygone")
                || style.equals("reaction")) {
            // "cumul" style does not use setBarEnlight.
            setBarEnlight(col, i);
        }

        int BAR_VALUE = 0;
        // Zone 1 is the band above the column top, as tall as up_mag plus one label line. There
        // the value label can be hovered.
        if (pressBarValueInc
                && y > plot_y_min
                && y <= plot_y_max - bar_height
                && y > plot_y_max - bar_height - up_mag - fnt_label_m.getHeight()
                && !noHand && blocked == 0) {
            BAR_VALUE = 1;


            // Activation states run 0, 1, 2, and -1 means nothing is pending. Activation happens
            // at once when the state is already 2, or when the pointer comes from another pending
            // column. Otherwise the column is only recorded as pending.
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
        // Each move outside zone 1 steps the state 0 to 1 to 2, so a column entered after such
        // moves activates immediately.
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

        if (paintBuf != null) {
            Graphics g = paintBuf.getGraphics();
            // When the hovered column changes, both the new column and the old one are repainted.
            // BAR_VALUE = 3 forces the column redraw below even if col is unchanged.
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

            if (col != prev_col || BAR_VALUE == 3) {
                if (style.equals("bars")) {
                    if (col == 1) {
                        // colorBarsEnlight entries are read as "#RRGGBB": the characters at 1-2,
                        // 3-4 and 5-6 give red, green and blue. Example: "#FF8000" gives 255, 128,
                        // 0.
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
                            g.fillRect(plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                            g.setColor(chooseColor(i));
                            drawStripInBox(g,
                                    plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                        } else {
                            g.fillRect(plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 2);
                        }
                    } else {
                        if (bars_style[i].equalsIgnoreCase("strip")
                                && col == 0) {
                            g.setColor(getBackground());
                            g.fillRect(plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);
                            g.setColor(chooseColor(i));
                            drawStripInBox(g,
                                    plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);

                        } else {
                            g.fillRect(plot_x_min + w_bar * i + (int) (sep / 2) + 2,
                                    plot_y_max - bar_height + 1,
                                    w_bar - sep - 2,
                                    bar_height - 1);
                        }
                    }
                    if (X_in_bar) {
                        paint_X_in_bar(g,
                                plot_x_min + w_bar * i + (int) (sep / 2) + 2,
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
                            plot_x_min + i * w_bar + (int) (w_bar / 2) - 3,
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
                    g.drawLine(plot_x_min + w_bar * i + (int) (sep / 2),
                            plot_y_max - bar_height,
                            plot_x_min + w_bar * i + (int) (sep / 2) + w_bar - sep - 1,
                            plot_y_max - bar_height);
                    g.drawLine(plot_x_min + w_bar * i + (int) (sep / 2),
                            plot_y_max - bar_height - 1,
                            plot_x_min + w_bar * i + (int) (sep / 2) + w_bar - sep - 1,
                            plot_y_max - bar_height - 1);
                    drawMyCircle(g, plot_x_min + i * w_bar + (int) (sep / 2),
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
                                plot_x_min + i * w_bar + (int) (w_bar / 2) - 3,
                                plot_y_max - bar_height - 3,
                                7,
                                7);
                    }
                }
                paint_buf1 = true;
                paint_buf2 = false;
                repaint();
            }
            if (!noHand) {
                // The hand is drawn on a fresh copy of paintBuf in paintBuf2, so moving it never
                // leaves traces in the base image.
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

                // With X_in_bar, tool 2006 shows the eraser and tool 2007 the pencil. Any other
                // tool shows nothing.
                if (X_in_bar) {
                    if (plotedTool == 2006) {
                        hand.DrawEraser(g2, x0, y0);
                    } else if (plotedTool == 2007) {
                        hand.DrawPencil(g2, x0, y0);
                    }
                } else {
                    hand.DrawHand1(g2, x0, y0);
                }


                // The cursor_was_* flags remember the cursor last set, so setMyJdkCursor runs only
                // on a change. After any change, exactly one of the three is true.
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
                // With nothing editable and no hand, both flags are cleared before the repaint.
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
            // Saved only while paintBuf exists. The next call reads them to remove a highlight.
            prev_col = col;
            prev_i = i;
        } else {
            pd("Problem with DoubleBuffering");
        }


    }

    /**
     * -1 means no column. plotedTool selects which hover index is kept: 2006 keeps onBarLastXi and
     * 2007 keeps onBarValuei.
     */
    public int onBarValuei, onBarLastXi,
            prev_onBarValuei, prev_onBarLastXi,
            onBarLastXActive, onBarValueActive,
            onBarLastXiPending, onBarValueiPending,
            plotedTool;
    boolean isJavaAntiAliasing;

}
