/*
 * Draws a sigma-like sign from a small circle and a tail in a box sized by a capital M; Eval
 * returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbSigma extends eq0Sb {
    public eq0SbSigma (AnsEd applet)  { super (applet); }
    public eq0SbSigma (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone() { return new eq0SbSigma (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "M");
        W = text.width;   H = text.height;  BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {        
        // The circle has diameter height/2 with its top at half of depth above the baseline; the
        // tail leaves that top edge at the circle's centre and runs right to seven eighths of
        // height.
        g.drawOval (x0+height/4, y0+BL-depth/2, height/2, height/2);// O
        g.drawLine (x0+height/2, y0+BL-depth/2, x0+7*height/8, y0+BL-depth/2);// -
    }
}
