/*
 * Draws two parallel slanted strokes in the upper part of a box sized by a capital H. Each stroke
 * runs from three quarters of depth above the baseline down to half of depth and leans left, and
 * the two are spaced a quarter of height apart.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbSecond extends eq0Sb {
    public eq0SbSecond (AnsEd applet) { super (applet); }
    public eq0SbSecond (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone ()  { return new eq0SbSecond (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        ksFontDimension text = CalcDrawText (applet, g, "H");
        W = text.width;   H = text.height;  BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        g.drawLine (x0+height/2, y0+BL-3*depth/4, x0+height/4, y0+BL-depth/2);
        g.drawLine (x0+3*height/4, y0+BL-3*depth/4, x0+height/2, y0+BL-depth/2);
    }
}
