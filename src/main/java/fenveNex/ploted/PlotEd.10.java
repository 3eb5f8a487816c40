package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Editable column plot: the mouse sets bar heights and opens label editors, keys edit labels, and
 * changes are pushed as undo states.
 */
public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener,
        UndoObjectInterface
{
    /**
     * Direction flags passed to filter: ENCODE when storing field text into a label, DECODE when
     * loading a label into a field.
     */
    static boolean ENCODE = true;
    static boolean DECODE = false;
    protected boolean initDone = false;
    public int margin_left;
    public int margin_bottom;
    public int legend_sep;
    String discardedKeys;
    public int txtf_bottom_max_length = 10;
    public int txtf_left_max_length = 4;
    public String style;
    public String label_pos;
    public boolean frozen;
    public static String console = "debug";
    String undo_value;
    String undo_value_tmp;
    boolean auto_drag;
    boolean first_paint = true;
    boolean need_repaint_dash = false;
    boolean numeric_labels = true;
    String authorizedKeys = "0123456789.,";
    boolean valid_press = false;
    int height;
    Image paintBuf;
    double[] data;
    int data_width;
    int label_width;
    TextFieldPlotEd txtf_bottom;
    TextFieldPlotEd txtf_left;
    boolean isAwake = true;
    public boolean bottomLabelIsEditable = true;
    public boolean leftLabelIsEditable = false;
    Font fnt_label;
    public FontMetrics fnt_label_m;
    int fnt_legend_h;
    int arrow_y_w = 10;
    int plot_x_min;
    public String label_y_max = "1";
    double label_y_max_int;
    double label_y_min_int;
    int plot_y_min;
    int plot_y_max;
    int prev_col;
    int i_pressed;
    String[] label;
    public boolean reaction_curve = true;
    int current_label_i = -1;
    int fnt_label_h;
    public int sep = 10;
    boolean eraser_mode = false;
    int down_mag = 1500;
    int w_bar;
    Vector grab_value = new Vector();
    Vector answer_lines = new Vector();
    Double erase_grab;
    public boolean paint_buf1 = false;
    public boolean paint_buf2 = false;
    public boolean[] readOnly;
    boolean mouseInside;
    boolean cursor_was_crosshair;
    boolean cursor_was_text;
    boolean cursor_was_default;
    public boolean X_in_bar;
    public int onBarValuei;
    public int onBarLastXi;
    public int pressBarValuei;
    public int pressBarLastXi;
    public int onBarLastXActive;
    public int onBarValueActive;
    double old_data_i;

    public void mouseClicked(MouseEvent mouseevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
    }

    public void myMouseClicked(int x, int y)
    {
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        if (!isAwake || frozen || !initDone)
            return;
        if (auto_drag)
            return;
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        // The state is captured before anything changes, so later releases can push the value as
        // it was at press time.
        undo_value_tmp = getValue(true);
        SaveMultiUndo();
        cleanFeedbackCartoon();
        myMousePressed(x, y);
        // Remembers the pressed column's value before the drag for the comparison on release. Both
        // column 0 and "no column" record -1.
        if (i_pressed > 0)
            old_data_i = data[i_pressed];
        else
            old_data_i = -1D;
    }

    public void myMousePressed(int x, int y)
    {
        if (X_in_bar)
        {
            pressBarValuei = onBarValuei;
            pressBarLastXi = onBarLastXi;
            return;
        }
        // Integer division maps x to a column. For example, plot_x_min 40, w_bar 30 and x 100 give
        // column 2. Points up to w_bar-1 pixels left of plot_x_min also give 0, which is why later
        // checks require x > plot_x_min. A w_bar of 0 throws ArithmeticException.
        int col = (x - plot_x_min) / w_bar;
        // in reaction style some columns cannot be edited
        if (style.equals("reaction") && (col % 4 == 3 || !reaction_curve && col % 4 == 1))
        {
            valid_press = false;
            return;
        }
        // Pixels per data unit. For example, plot_y 100..300 with labels 0..10 gives 20. Equal
        // label bounds give an infinite or NaN scale rather than an exception.
        double d = (double)(plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int);
        valid_press = false;
        // Eraser mode is one-shot: it is cleared by the first press, even when nothing is grabbed.
        if (eraser_mode)
        {
            eraser_mode = false;
            if (erase_grab == null)
                return;
            grab_value.removeElement(erase_grab);
            // Undo is recorded only when the removed grab is also an answer line.
            if (answer_lines.contains(erase_grab))
            {
                undo_value = getValue(true);
                SaveMultiUndo();
                cleanFeedbackCartoon();
                answer_lines.removeElement(erase_grab);
            }
            return;
        }
        if ((col < data_width || label_pos.equals("centered")) && x > plot_x_min && bottomLabelIsEditable)
        {
            int offset;
            if (label_pos.equals("centered"))
            {
                // Centered labels sit on column boundaries, so the click is rounded to the nearest
                // boundary. For example, 50 px into the plot with w_bar 30 gives (50+15)/30 = 2.
                // This can equal data_width, which the test above allows.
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
            // Clicking another label first stores the open field's text into the previous label
            // and records undo, then closes that field.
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
            // The label row runs from the top of the label text to 16 px below the legend
            // baseline.
            if (y > (height - margin_bottom - fnt_legend_h) - legend_sep - fnt_label_h && y < (height - margin_bottom - legend_sep - fnt_legend_h) + 16)
            {
                if (txtf_bottom != null)
                {
                    // Converts the click to field-local coordinates, with the text centred over
                    // the column and 3 px of padding.
                    txtf_bottom.myMousePressed(x - (-offset + plot_x_min + w_bar * col - (fnt_label_m.stringWidth(label[col]) / 2 - w_bar / 2) - 3), y - ((height - margin_bottom - fnt_legend_h) + fnt_label_m.getMaxDescent() - fnt_label_h));
                    paint_label(g, col);
                } else
                {
                    setFont(fnt_label);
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
        // Bars always use the uncentered column, even when labels are centered.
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
            // A bar press is accepted from 10 px above the bar's top down to the bottom edge. That
            // edge is plot_y_max plus the tolerance in "bars" style, and plot_y_max plus down_mag
            // otherwise. Read-only columns are refused. readOnly must cover every index below
            // data_width.
            if (y < (plot_y_max + (style.equals("bars") ? tolerance : down_mag)) && y > ((plot_y_max - (int)((data[bar] - label_y_min_int) * d)) - 10) && y < ((plot_y_max - (int)((data[bar] - label_y_min_int) * d)) + down_mag) && !readOnly[bar])
            {
                valid_press = true;
                i_pressed = bar;
                // The drag starts at once, so the bar jumps to the pointer on press.
                myMouseDragged(x, y);
            } else
            {
                valid_press = false;
            }
        }
        if (leftLabelIsEditable)
        {
            // The left label's hit box lies between margin_left and the axis arrow, in the text
            // row just above the plot top.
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
                    // The dash is turned off only while the axis is redrawn under the field.
                    need_repaint_dash = false;
                    paint_axis(g1);
                    need_repaint_dash = true;
                } else
                {
                    setFont(fnt_label);
                    // The field is wide enough for txtf_left_max_length digits, measured with "4",
                    // plus 6 px.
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
        if (txtf_left == null && txtf_bottom == null)
        {
            paint_buf1 = false;
            paint_buf2 = false;
            repaint();
        }
    }

    public void XInBarMouseRelease(int x, int y)
    {
        // A press and release on the same increment control raise the value by one. The decrement
        // control is checked only when the increment test fails. Undo gets the press-time state.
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
                // Clears this column's area, including 16 px above the plot top. The clip then
                // keeps paint_data inside that area.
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

    public void myMouseReleased(int x, int y)
    {
        if (X_in_bar)
        {
            XInBarMouseRelease(x, y);
            return;
        }
        // Clicking sets up a two-step drag: the first release after an accepted press turns on
        // auto_drag, and the next release ends it. mousePressed ignores presses while auto_drag is
        // set, so that second click only reaches this method.
        if (valid_press && !auto_drag)
        {
            auto_drag = true;
        } else
        {
            // When Pack.removeFix("fix0098") is false, whisker style pushes the press-time state
            // even if nothing changed.
            if (!Pack.removeFix("fix0098") && style.equals("whisker"))
            {
                undo_value = undo_value_tmp;
                SaveMultiUndo();
            }
            auto_drag = false;
            // Undo is pushed only if the pressed column's value changed. The cartoon frame is
            // skipped when the old value was the -1 marker and the new value is 0.
            if (data[i_pressed] != old_data_i)
            {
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

    public void mouseEntered(MouseEvent mouseevent)
    {
        // The timeout is refreshed before the awake/frozen guard, so it runs even when input is
        // ignored.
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

    public void myMouseExited(int x, int y)
    {
        // Leaving the panel cancels a pending click-to-drag.
        if (auto_drag)
        {
            auto_drag = false;
            paint_buf1 = false;
            paint_buf2 = false;
            repaint();
        }
        // Clearing these flags makes the next move set the cursor again.
        cursor_was_crosshair = false;
        cursor_was_text = false;
        cursor_was_default = false;
        setMyJdkCursor(Cursor.getPredefinedCursor(0));
    }

    public void myFocusLost()
    {
        // Losing focus commits the encoded label without pushing undo.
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

    public void keyPressed(KeyEvent keyevent)
    {
        Pack.setTimeOut(myPage, myMagic, myName, myCache);
        if (!isAwake || frozen || !initDone)
            return;
        int keyCode = keyevent.getKeyCode();
        if (txtf_bottom != null)
            if (keyCode == 10 && keyevent.isActionKey())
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
            if (keyCode == 27 && keyevent.isActionKey())
            {
                txtf_bottom = null;
                current_label_i = -1;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            if ((keyCode == 9 || keyCode == 14) && keyevent.isActionKey())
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
                    // Moving wraps around. With label_width 5, moving forward from 4 goes to 0,
                    // and shift from 0 goes to 4.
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
                    // The whole buffer is redrawn with the old field gone before the field opens
                    // at the new index.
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
                if (numeric_labels)
                {
                    // With numeric labels, only characters in authorizedKeys or action keys reach
                    // the field. Other keys are dropped, but the label is still repainted.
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
        // Checked independently of the bottom field, so one key event can reach both fields.
        if (txtf_left != null)
            if (keyCode == 10 && keyevent.isActionKey())
            {
                label_y_max = txtf_left.getText();
                // Non-numeric text throws NumberFormatException here. The parsed maximum feeds the
                // scale d, and first_paint is raised so the next paint runs as a first paint.
                label_y_max_int = Double.valueOf(label_y_max).doubleValue();
                txtf_left = null;
                first_paint = true;
                paint_buf1 = false;
                paint_buf2 = false;
                repaint();
            } else
            if (keyCode == 27 && keyevent.isActionKey())
            {
                // Cancelling leaves label_y_max unchanged.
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
            if (keyCode == 116 && keyevent.isActionKey())
                subBar();
            if (keyCode == 118 && keyevent.isActionKey())
            {
                pd(getLabel());
                myResize(400, 200);
            }
            if (keyCode == 119 && keyevent.isActionKey())
            {
                String s = getAnswerFeedback();
                debugGwen((new StringBuffer()).append("feedback=").append(s).toString());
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

    public String getValue()
    {
        return getValue(true);
    }

    public String getValue(boolean flag)
    {
        // The one-argument form always passes false as the second argument.
        return getValue(flag, false);
    }

}
