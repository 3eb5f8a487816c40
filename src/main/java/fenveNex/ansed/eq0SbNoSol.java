/*
 * Shows the localized no-solution message as text and reports itself as a no-solution node through
 * isNoSol. The message is looked up and measured in CalcDrawEq and reused by DrawSymbol, so
 * drawing before layout would pass a null string.
 */
package fenveNex.ansed;

import fenveNex.tools.Text;

import java.awt.Graphics;

public class eq0SbNoSol extends eq0Sb {
    private String text = null;
    public eq0SbNoSol (AnsEd applet) { super (applet); }
    public eq0SbNoSol (AnsEd applet, String atoms, String LatexString, String Html3String, int code) {
        super (applet, atoms, LatexString, Html3String, code);    }    
    public eqBase getClone ()  { return new eq0SbNoSol (theApplet, theAtom.toString(), LatexString, Html3String, code); } 
    
    protected boolean isNoSol() { return true; }  
    public double Eval (double x, double y, boolean useComplex) { return 0; }
    
    protected void CalcDrawEq
    (AnsEd applet, Graphics g, int state, int PosCaret) {
        text = Text.getText().readHashtable ("nosolution");
        // The language table uses the key nosol while the fallback text table uses nosolution; a
        // missing language entry yields null and falls back on the next line.
        if (applet.langKeys != null) text = (String)applet.langKeys.get("nosol");
        if (text == null) text = Text.getText().readHashtable ("nosolution");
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
