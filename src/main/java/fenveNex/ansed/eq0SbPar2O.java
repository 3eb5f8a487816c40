/*
 * An opening square bracket drawn with lines, mirroring the closing one: the box is the width of [
 * plus four pixels, and the strokes are inset by two.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPar2O extends eq0Sb {
    public eq0SbPar2O (AnsEd applet) { super (applet); }
    public eq0SbPar2O (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone() { return new eq0SbPar2O (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 0);
        ksFontDimension bracket = CalcDrawText (applet, g, "[");
        W = bracket.width + 4;   H = bracket.height;  BL = bracket.ascent;
    }    
    public void DrawSymbol 
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // The left stroke sits at x0+2 and spans the full box height H; top and bottom reach to
        // W-2, so for a bracket 6 pixels wide, W is 10 and they run from x0+2 to x0+8.
        g.drawLine (x0+2, y0, x0+W-2, y0);//top
        g.drawLine (x0+2, y0, x0+2, y0+H);//left
        g.drawLine (x0+2, y0+H, x0+W-2, y0+H);//bottom
    }
}
