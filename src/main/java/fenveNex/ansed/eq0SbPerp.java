/*
 * Draws a perpendicular sign, an upright stroke standing on a base line, in a box the width and
 * height of a capital H.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbPerp extends eq0Sb {
    public eq0SbPerp (AnsEd applet) { super (applet); }
    public eq0SbPerp (AnsEd applet, String atoms, 
                      String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code); }
    public eqBase getClone ()  {
        return new eq0SbPerp(theApplet, theAtom.toString(), LatexString, Html3String,code); 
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
        // The base spans the box width less one pixel at each side, and the upright stands at W/2
        // and rises three quarters of depth.
        g.drawLine (x0+1, y0+BL, x0+W-1, y0+BL);// horizontal 
        g.drawLine (x0+W/2, y0+BL-3*depth/4, x0+W/2, y0+BL);// vertical
    }
}
