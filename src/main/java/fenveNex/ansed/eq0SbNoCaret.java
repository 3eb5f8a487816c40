/*
 * A symbol whose atom defaults to %nocaret; and which draws nothing, so it shapes the layout
 * without being visible or holding the caret.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbNoCaret extends eq0Sb {
    public eq0SbNoCaret (AnsEd applet) { super (applet, "%nocaret;", "", "", 0xA8D); }
    public eq0SbNoCaret (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }    
    public eqBase getClone () { return new eq0SbNoCaret (theApplet, theAtom.toString(), LatexString, Html3String, code); }    
    
////////////////////////////////////////////////////////////////////////////////
///// Draw
////////////////////////////////////////////////////////////////////////////////    

    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        ksFontDimension text = CalcDrawText (applet, g, "H");
        // Width 0 adds no horizontal space, while the height and ascent of H keep the surrounding
        // line as tall as a normal letter.
        W = 0; H = text.height; BL = text.ascent;        
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) { }  
    
    // the caret may never be placed on this symbol itself
    protected boolean AllowCaretHere (eqBase AllowEq) {
        // Any other node is allowed, so only this symbol itself is refused.
        if (AllowEq == this) return false;        
        return true;
    }
}
