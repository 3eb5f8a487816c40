/*
 * Draws one line of parameter-configured text inside a filled box with an optional border. It
 * reads its settings once in init() and measures the text on the first paint, since font metrics
 * need a Graphics.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SimplePopup extends PanelApplet {
    protected String text = "null";
    protected int _DX = 6, _DY = 4;
    /**
     * Measured extent of the text plus both margins, and the baseline y; all stay 0 until
     * init(Graphics) runs.
     */
    protected int _W, _H, _BL;
    protected Color fgColor = Color.black;
    protected Color bgColor = Color.white;
    protected boolean seeBorder = true;
    protected Font fnt;
    protected String fontface = Pack.defaultFont;
    protected int fontsize = 10;

    protected boolean initDone = false;
    protected boolean initGrDone = false;

    public void init() {
        text = Parameters.getParameter(this, "text", text);
        _DX = Parameters.getParameter(this, "marginX", _DX);
        _DY = Parameters.getParameter(this, "marginY", _DY);
        fgColor = Parameters.getParameter(this, "fgColor", fgColor);
        bgColor = Parameters.getParameter(this, "bgColor", bgColor);
        seeBorder = Parameters.getParameter(this, "seeBorder", seeBorder);
        fontface = Parameters.getParameter(this, "fontface", fontface);
        fontsize = Parameters.getParameter(this, "fontsize", fontsize);
        fnt = new Font(fontface, Font.PLAIN, fontsize);
        initDone = true;
    }

    public void init(Graphics g) {
        FontMetrics f = g.getFontMetrics();
        // Margins on both sides, e.g. _DX 6 and a 40-pixel string give _W 52.
        _W = 2 * _DX + f.stringWidth(text);
        _H = 2 * _DY + f.getHeight();
        // The baseline is the top margin plus the ascent, so the glyph tops sit exactly _DY below
        // the box edge.
        _BL = _DY + f.getAscent();
        initGrDone = true;
    }

    public int getW() { return _W; }
    public int getH() { return _H; }

    public void paint (Graphics g) {
        // Nothing is drawn until init() has loaded the parameters.
        if (! initDone) return;
        // Measurement happens once, with whatever font g carries on that first paint.
        if (! initGrDone) init(g);
        g.setColor(bgColor);
        g.fillRect(0, 0, size().width-1, size().height-1);
        g.setColor(fgColor);
        if (seeBorder)
            g.drawRect(0, 0, size().width-1, size().height-1);
        g.drawString(text, _DX, _BL);
    }
}
