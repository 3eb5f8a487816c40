/*
 * A blank symbol for %space; with character code 0x20: it takes the width and height of a capital
 * H but draws nothing, and isSbSpace lets other code pick it out.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbSpace extends eq0Sb { // %space;
    public eq0SbSpace (AnsEd applet) {
        super (applet, "%space;", "", "", 0x20);
    }
    public eq0SbSpace (AnsEd applet, String atoms, String LatexString, 
                       String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);
    }
    public eqBase getClone () {
        return new eq0SbSpace (theApplet, theAtom.toString(), LatexString, 
                               Html3String, code); 
    }
    protected boolean isSbSpace() { return true; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        // Measuring H gives the gap a letter-sized width that follows the current font.
        ksFontDimension text = CalcDrawText (applet, g, "H");
        W = text.width;   H = text.height;   BL = text.ascent;
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {}
    
}
