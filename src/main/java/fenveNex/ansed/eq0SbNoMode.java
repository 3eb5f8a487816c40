/*
 * Shows a localized message as plain text in the equation. CalcDrawEq looks up the message and
 * measures it, then DrawSymbol prints the same stored string, so CalcDrawEq must run first; before
 * that the text field is null and drawString would throw.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;

public class eq0SbNoMode extends eq0Sb {
    private String text;
    public eq0SbNoMode (AnsEd applet) { super (applet); }
    public eq0SbNoMode (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }
    public eqBase getClone ()  { return new eq0SbNoMode (theApplet, theAtom.toString(), LatexString, Html3String, code); }
    protected boolean isNoMode () { return true; }  
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        text = Text.getText().readHashtable ("nomode");
        // When language keys are loaded, their nomode entry replaces the default; if that entry is
        // missing, the next line falls back to the text table again.
        if (applet.langKeys != null) text = (String)applet.langKeys.get("nomode");        
        if (text == null) text = Text.getText().readHashtable ("nomode");
        SetMode (g, 0);
        ksFontDimension dimension = CalcDrawText (applet, g, text);
        W = dimension.width; H = dimension.height; BL = dimension.ascent;        
    }
    public void DrawSymbol
    (AnsEd applet, Graphics g, int x0, int y0, int height, int depth) {
        SetMode (g, 0);        
        g.drawString (text, x0, y0+BL);
    }  
}
