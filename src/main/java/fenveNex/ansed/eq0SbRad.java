/*
 * Shows the literal text rad, measured in CalcDrawEq and drawn after SetMode(g, 0) at the baseline
 * of the box.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbRad extends eq0Sb {
    public eq0SbRad (AnsEd applet) { super (applet); }
    public eq0SbRad (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);
    }
    public eqBase getClone ()  { return new eq0SbRad (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        ksFontDimension text = CalcDrawText (applet, g, "rad");
        W = text.width;   H = text.height;   BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        SetMode (g, 0);
        // The string drawn must stay the same as the one measured, or the box width W will not fit
        // it.
        g.drawString ("rad", x0, y0+BL); 
    }
}
