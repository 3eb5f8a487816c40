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
import java.awt.Polygon;
import java.util.Vector;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, UndoObjectInterface {

    int prev_i;

    boolean auto_drag;

    TextFieldPlotEd txtf_bottom;

    public FontMetrics fnt_label_m;

    int plot_x_min;
    int plot_y_min;
    int plot_y_max;

    public int sep = 10;
    int w_bar;

    public boolean frozen;

    public String param_line_bold;
    public String param_bar_group;
    public String param_bar_group_top_label;
    public String param_reaction_bar_top_text;
    public String param_X_in_bar_sep_color;
    public String param_reaction_title; // nejaky text pre titulok reakcie
    public String param_reaction_label;
    public String param_circle_data;
    public String param_box_legend;

    public boolean reaction_arrow = true;
    public boolean reaction_curve = true;
    public int reaction_number = 2;
    public Color reaction_energy_color;

    // param.
    public void set_display_bar_border(String s) {
        // Empty means true; any text other than "true", in any case, gives false.
        if (s.equals(""))
            display_bar_border = true;
        else
            display_bar_border = (new Boolean((String) s)).booleanValue();
    }

    /**
     * Empty input is stored as ";", never as an empty string; the other string setters follow the
     * same rule.
     */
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

    public boolean display_bar_border;

    public boolean pressBarValueInc;

    public void set_pressBarValueInc(String s) {
        // Empty input leaves the current value unchanged.
        if (s.equals("")) {
        } else {
            pressBarValueInc = (new Boolean((String) s)).booleanValue();
        }
    }

    public Color onBarValueColor;

    public void set_onBarValueColor(String s) {
        if (s.equals("")) {
        } else {
            try {
                // Expects "#RRGGBB"; a bad length or parse error leaves the previous colour
                // unchanged.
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
            // The value is parsed as a double and truncated, so "2.9" gives 2 reactions.
            // Non-numeric text throws.
            reaction_number = (new Double(s)).intValue();
        }
    }

    public void set_reaction_arrow(String s) {
        if (s.equals("")) {
            reaction_arrow = true;
        } else {
            reaction_arrow = (new Boolean((String) s)).booleanValue();
        }
    }

    public void set_reaction_curve(String s) {
        if (s.equals("")) {
            reaction_curve = true;
        } else {
            reaction_curve = (new Boolean((String) s)).booleanValue();
        }
    }

    public void set_reaction_energy_color(String s) {
        // Empty input resets the colour to black; invalid text leaves the previous colour
        // unchanged.
        if (s.equals("")) {
            reaction_energy_color = new Color(0, 0, 0);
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

    double[] data;
    int col_arrow_width;
    String[] col_arrow;

    double label_y_max_int;
    double label_y_min_int;

    int current_label_i = -1;
    // manipulacia
    public int barEnlight;
    public int onBarValuei;
    public int onBarLastXi;
    public int currentMouseX;
    public int currentMouseY;
    public int plotedTool;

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
     * Returns the screen point above the centre of bar i: {x, y}. x skips i whole bars, the half
     * gap sep/2 and 2 more pixels, then half the remaining bar width; with plot_x_min 40, w_bar
     * 30, sep 10 and i 2 that is 40 + 60 + 5 + 2 + 9 = 116. label_y_max_int must differ from
     * label_y_min_int, since the y scale divides by their difference.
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

    // --------------    M U L T I U N D O   ---------------------

    protected boolean multiUndo;
    protected int multiUndoMaxStep;
    protected Vector undoDataV;
    protected String multiUndoName;
    protected String multiUndoPage;

    /**
     * History is capped at multiUndoMaxStep entries, and the oldest is dropped first. Every added
     * entry is reported to multiUndoName on multiUndoPage.
     */
    public void AddMultiUndo(String data) {
        if (undoDataV.size() >= multiUndoMaxStep) {
            undoDataV.removeElementAt(0);
        }
        undoDataV.addElement(data);
        Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "multiUndo", this);
    }

    public void SaveMultiUndo() {
        if (!multiUndo) {
            return;
        }
        // A state equal to the newest entry is not stored again, so repeated saves without a
        // change add nothing.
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
     * If the newest entry is the state now shown, it is dropped first, and "removeLast" is sent so
     * the listener drops it too. The entry below it is then restored and removed, so each call
     * steps back one state.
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
    public void onUndoEvent(final int flag, final boolean allowSave, final boolean redoEvent) {
        // Only flag is passed on; allowSave and redoEvent are not used.
        SendEvent(flag);
    }

    public void pasteClipboard(String contentName, final double contentDoubleValue, final String contentTextValue, final Object contentInfo) {
        pd("PASTE");
    }

    public void copyClipboard() {
        // The clipboard gets type "ploted", no number (NaN), no text, and getValue(true) as its
        // object.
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

    public void drawReactionCurves(Graphics g) {
        int y_t, y_m;
        int ytemp;
        int plot_y_max_int;
        plot_y_max_int = plot_y_max;
        int i;
        // Each reaction uses four data slots, and i is the middle one: data[i - 1] is the start,
        // data[i] the peak and data[i + 1] the end. With reaction_number 2, i is 1 and 5, so data
        // must hold at least 4 * reaction_number - 2 values.
        for (i = 1; i < 4 * reaction_number; i += 4) {
            // Heights are in pixels above plot_y_max, using the same scale as getBarTopPosition.
            y_t = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i + 1] - label_y_min_int));
            y_m = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i] - label_y_min_int));
            ytemp = (int) Math.round((plot_y_max - plot_y_min) / (label_y_max_int - label_y_min_int) * (data[i - 1] - label_y_min_int));
            if (reaction_curve) {
                if (y_m > ytemp) {
                    // The height passed is doubled because drawReactionCurve spans only hc / 2
                    // vertically.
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
     * type 1 draws a rising half curve and type 2 a falling one, inside a box wc wide whose
     * vertical span is hc / 2. With arrow set, the two levels get dashed guides and a filled arrow
     * between them.
     */
    public void drawReactionCurve(Graphics g, int x, int y, int wc, int hc, int type, boolean arrow, boolean up) {
        int i;
        int sv, sh;

        sv = 8;
        sh = 10;
        if (type == 1) {
            if (arrow) {
                // Dashes are 4 pixels drawn and 4 skipped, on the top level and on the level hc /
                // 2 below it.
                for (i = x; i < x + wc; i += 8) {
                    g.drawLine(i, y, i + 4, y);
                    g.drawLine(i, y + hc / 2, i + 4, y + hc / 2);
                }
                // The arrow is pulled 3 pixels away from the level line unless frozen.
                int off_y = 3;
                if (frozen) {
                    off_y = 0;
                }
                // The current colour is saved so the arrow's colour does not leak into the curve
                // strokes that follow.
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
                // A zero-length line plots one pixel to close a gap where the arc meets the line.
                g.drawLine(x + wc / 2 - sh / 2 + 5, y, x + wc / 2 - sh / 2 + 5, y);
                g.drawLine(x + sv / 2 + 1, y + hc / 2 - sv + 2, x + sv / 2 + 1, y + hc / 2 - sv + 2 + 1);
            }
        } else if (type == 2) {
            if (arrow) {
                // Type 2 is drawn half a width to the right, so its dashes run from x + wc / 2 to
                // x + 3 * wc / 2.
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
     * Slot i % 4 == 1 is a reaction peak: its label takes the energy colour and drops 23 pixels
     * when the curve falls from start to peak. In s, each "_" makes the one character after it a
     * subscript, so every "_" must be followed by a character.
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
            // The subscript font is 2 points smaller than the current one.
            Font fontSub = new Font(ff.getName(), ff.getStyle(), avail_h);
            String sTemp = s;
            ui = sTemp.indexOf("_");
            while (ui >= 0) {
                sTemp = sTemp.substring(0, ui) + sTemp.substring(ui + 1);
                ui = sTemp.indexOf("_");
            }
            int xTemp = x;
            // The start moves right 3.5 pixels per underscore.
            xTemp += (s.length() - sTemp.length()) * 3.5;
            ui = s.indexOf("_");
            while (ui >= 0) {
                g.drawString(decimalCommaConvert(s.substring(0, ui)), xTemp, y);
                // The width is measured with fnt_label_m, not with the font set on g.
                xTemp += fnt_label_m.stringWidth(s.substring(0, ui));
                g.setFont(fontSub);
                g.drawString(decimalCommaConvert(s.substring(ui + 1, ui + 2)), xTemp, y);
                // A subscript always advances a fixed 7 pixels, whatever its width.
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
     * Produces "#rrggbb" in lower-case hex, such as "#0ac8ff" for (10, 200, 255); null gives
     * "#FFFFFF".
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
     * Expects exactly 7 characters, "#RRGGBB"; the first character is not checked. Any other
     * length, or any exception while parsing, returns the fallback color.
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
     * Pads to two digits so each channel always takes two characters: 10 gives "0a".
     */
    private String fillHex(int i) {
        String s = Integer.toHexString(i);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Entries that are null or blank get no arrow; an unparsable colour falls back to black.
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

    public void draw_col_arrow(Graphics g, int x, int y) {
        int w = 8;
        int h = 25;

        // The 2-pixel shaft runs from y - 25 down to y - 7, and the 8-pixel-wide triangle fills y
        // - 7 to its tip at y.
        g.fillRect(x - 1, y - h, 2, h - 7);
        // kreslim trojuholnik
        g.fillPolygon(new int[]{x - w / 2, x + w / 2, x},
                new int[]{y - h + h - 7, y - h + h - 7, y}, 3);
    }

}
