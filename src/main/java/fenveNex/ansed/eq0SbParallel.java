/*
 * Draws a parallel sign in a box the size of a capital H, choosing the stroke shape from the
 * applet's geometry notation setting.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbParallel extends eq0Sb {
    public eq0SbParallel (AnsEd applet) { super (applet); }
    public eq0SbParallel (AnsEd applet, String atoms, 
                          String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);  }    
    public eqBase getClone ()  {
        return new eq0SbParallel (theApplet, theAtom.toString(), 
                                  LatexString, Html3String, code); 
    }    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        SetMode (g, 1);
        ksFontDimension text = CalcDrawText (applet, g, "H");
        W = text.width;
        H = text.height;  BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        // The null check comes first so an unset notation falls through to the default; only the
        // exact string FRANCE selects two slanted strokes, each leaning from upper right to lower
        // left.
        if ((applet.geomNotation != null) &&
            applet.geomNotation.equals ("FRANCE")) {
            g.drawLine (x0+height/5, y0+BL-3*depth/4, x0, y0+BL);
            g.drawLine (x0+height, y0+BL-3*depth/4, x0+height-height/5, y0+BL);
            return;
        }
        // Default form: two vertical strokes at one fifth and four fifths of height, rising three
        // quarters of depth above the baseline.
        g.drawLine (x0+height/5, y0+BL-3*depth/4, x0+height/5, y0+BL);// ||
        g.drawLine (x0+height-height/5, y0+BL-3*depth/4, 
                    x0+height-height/5, y0+BL);
    }
}
