/*
 * Represents a mu symbol in the equation tree: it sizes itself from font metrics and draws the
 * glyph as strokes, and Eval returns 0. In units mode ChangeTree swaps it for a unit node and
 * carries the caret across; otherwise it returns itself unchanged.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbMu extends eq0Sb {
    public eq0SbMu (AnsEd applet) { super (applet); }
    public eq0SbMu (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone () { return new eq0SbMu (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected boolean isSbMu() { return true; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "M");
        H = text.height; BL = text.ascent;
        // Height and baseline come from a capital M, but the width is the advance of the real mu
        // character in the current font, so the box matches the glyph's spacing.
        W = g.getFontMetrics(CurrentFont()).charWidth('\u03BC');
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {        
        g.drawLine (x0+3*height/4, y0+BL-5*depth/12, x0+3*height/4, y0+BL);
        g.drawLine (x0+height/4, y0+BL-5*depth/12, x0+height/4, y0+BL+depth/4);
        g.drawArc (x0+height/4, y0+BL-depth/2, height/2, depth/2, 180, 180);
    }
    public eqBase ChangeTree() {
        if (!theApplet.isUnits) return this;
        eqBase unit = new eq1Unit (theApplet, "__mu__");
        // If the caret sat on this symbol, it moves to the new unit's left end when PosCaret is 0
        // and to its right end otherwise, so it does not point at a node that is leaving the tree.
        if (theApplet.theCaret == this)
            if (PosCaret == 0) theApplet.theCaret = unit.GetLeftEndPar();
            else               theApplet.theCaret = unit.GetRightEndPar();
        return unit;
    }  
}
