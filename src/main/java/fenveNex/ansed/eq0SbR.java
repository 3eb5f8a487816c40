/*
 * Draws an R with a hand-drawn bracket bar at its left, in a box measured on the text IR so that
 * the extra bar has room; Eval returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbR extends eq0Sb {
    public eq0SbR (AnsEd applet) { super (applet);  }
    public eq0SbR (AnsEd applet, String atoms, String LatexString, 
                                 String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    
    }
    public eqBase getClone () {
        return new eq0SbR (theApplet, theAtom.toString(), LatexString, 
                           Html3String, code); 
    }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 0);
        ksFontDimension text = CalcDrawText (applet, g, "IR");
        W = text.width; H = text.height; BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        SetMode (g, 0);            
        // The bar height reuses the width of R: for an R 8 pixels wide, the bar runs from BL-1 up
        // to BL-9, with two-pixel ticks at each end reaching the letter, which starts at x0+2.
        int R_width = g.getFontMetrics().stringWidth("R");
        g.drawString ("R", x0+2, y0+BL); 
        g.drawLine (x0, y0+BL-1, x0, y0+BL-1 - R_width); // left '|'
        g.drawLine (x0, y0+BL-1, x0+2, y0+BL-1); // bottom
        g.drawLine (x0, y0+BL-1 - R_width, x0+2, y0+BL-1 - R_width); // top
    }
}
