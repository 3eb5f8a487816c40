/*
 * A # sign that sizes itself from the real # glyph and draws it as text; Eval returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPound extends eq0Sb {
    public eq0SbPound (AnsEd applet) { super (applet); }
    public eq0SbPound (AnsEd applet, String atoms, 
                                     String LatexString, String Html3String, 
                                     int code) {
        super (applet, atoms, LatexString, Html3String, code);   
    }
    public eqBase getClone ()  {
        return new eq0SbPound (theApplet, theAtom.toString(), 
                               LatexString, Html3String, code); 
    }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        ksFontDimension text = CalcDrawText (applet, g, "#");
        W = text.width; H = text.height; BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        g.getFontMetrics().stringWidth("#");
        // Adding BL to y0 turns the top of the box into the text baseline that drawString expects.
        g.drawString ("#", x0, y0+BL);
    }
}
