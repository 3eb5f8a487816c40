/*
 * A closing square bracket drawn as three lines instead of a glyph, measured from a ] character
 * plus four pixels so the strokes sit two pixels in from each side.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPar2C extends eq0Sb {
    public eq0SbPar2C (AnsEd applet) { super (applet); }
    public eq0SbPar2C (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone() { return new eq0SbPar2C (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 0);
        ksFontDimension bracket = CalcDrawText (applet, g, "]");
        W = bracket.width + 4;   H = bracket.height;  BL = bracket.ascent;
    }    
    public void DrawSymbol 
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // Top and bottom run from the right stroke at W-2 leftward to x0+2, and the right stroke
        // spans the full box height H rather than the height argument.
        g.drawLine (x0+W-2, y0, x0+2, y0);//top
        g.drawLine (x0+W-2, y0, x0+W-2, y0+H);//right
        g.drawLine (x0+W-2, y0+H, x0+2, y0+H);//bottom
    }
}
