/*
 * A plus sign drawn as two lines in a box sized by a capital H; isSbPlus lets other code recognise
 * it.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPlus extends eq0Sb {
    public eq0SbPlus (AnsEd applet) { super (applet); }
    public eq0SbPlus (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone ()  { return new eq0SbPlus (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    protected boolean isSbPlus () { return true; }    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "H");
        W = text.width;
        H = text.height;  BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // An even height is made odd so both strokes centre on the same point: height 12 becomes
        // 11, the bar runs from x0+1 to x0+9 at BL-5, and the upright at x0+5 runs from BL-9 to
        // BL-1, both centred at (x0+5, BL-5).
        if (height%2 == 0) height--;
        g.drawLine (x0+1, y0+BL-height/2, x0+height-2, y0+BL-height/2);
        g.drawLine (x0+height/2, y0+BL-height+2, x0+height/2, y0+BL-1);
    }
}
