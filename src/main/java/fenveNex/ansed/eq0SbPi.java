/*
 * The constant pi: Eval returns Math.PI whatever x, y and useComplex are, and toComplex gives real
 * part pi with imaginary part 0, in line with isComplex returning true.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPi extends eq0Sb {
    public eq0SbPi (AnsEd applet) { super (applet); }
    public eq0SbPi (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone ()  { return new eq0SbPi (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    public boolean isComplex() { return true; }
    public eqError toComplex() { return new eqComplex (theApplet, Math.PI, 0); }    
    public double Eval (double x, double y, boolean useComplex) { return Math.PI; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "H");
        // Two extra pixels of width leave room for the strokes, which run from x0+1 to height-1.
        H = text.height;  BL = text.ascent;  W = text.width + 2;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // The bar sits halfway up depth; the two legs hang from it to the baseline, a quarter of
        // height in from each end.
        g.drawLine (x0+1, y0+BL-depth/2, x0-1+height, y0+BL-depth/2);
        g.drawLine (x0+1+height/4, y0+BL-depth/2, x0+1+height/4, y0+BL);
        g.drawLine (x0-1+height-height/4, y0+BL-depth/2, x0-1+height-height/4, y0+BL);
    }
}
