/*
 * Draws an omega-like sign from an arc and two short feet on a box sized by a capital M; Eval
 * returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbOmega extends eq0Sb {
    public eq0SbOmega (AnsEd applet) {  super (applet);  }
    public eq0SbOmega (AnsEd applet, String atoms, String LatexString, 
                       String Html3String, int code)   {
        super (applet, atoms, LatexString, Html3String, code);
    }
    public eqBase getClone () {
        return new eq0SbOmega (theApplet, theAtom.toString(), LatexString, 
                               Html3String, code);
    }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "M");
        W = text.width;   
        H = text.height;
        BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // The arc starts at -45 degrees and sweeps 270, leaving a quarter gap centred on the
        // bottom; it spans the middle half of height in width and two fifths of depth in height,
        // so its lower edge is at depth/10 above the baseline.
        g.drawArc (x0+height/4, y0+BL-depth/2, height/2, 2*depth/5, -45, 270);
        // The feet sit at that lower edge and run outward from the gap: the left one from height/8
        // to height/3, the right one from 7/8 back to 2/3 of height.
        g.drawLine (x0+height/8, y0+BL-depth/10, 
                    x0+height/3, y0+BL-depth/10);
        g.drawLine (x0+7*height/8, y0+BL-depth/10, 
                    x0+2*height/3, y0+BL-depth/10);
    }
}
