/*
 * Shows an IR sign made of two overlapping letters and, like the no-solution symbol, answers true
 * to isNoSol; Eval returns 0.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbRealLine extends eq0Sb {
    public eq0SbRealLine (AnsEd applet) { super (applet); }
    public eq0SbRealLine (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone () {
        return new eq0SbRealLine (theApplet, theAtom.toString(), LatexString, Html3String, code); 
    }
    protected boolean isNoSol() { return true; }  
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 0);        
        ksFontDimension s = CalcDrawText (applet, g, "IR");
        W = s.width; H = s.height; BL = s.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        SetMode (g, 0);
        g.drawString ("I", x0, y0+BL);
        int dx = CalcDrawText (applet, g, "I").width - 3;
        g.drawString ("R", x0+dx, y0+BL);
    }
}
