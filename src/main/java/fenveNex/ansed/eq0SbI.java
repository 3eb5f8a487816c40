/*
 * Imaginary-unit atom: it is complex, converts to 0 + 1i, is not evaluable, and evaluating it as
 * an expression returns the atom itself. It is drawn as "i" in mode 1.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbI extends eq0Sb {

    public eq0SbI(AnsEd applet) {
		super(applet);
	}
	
    public eq0SbI(AnsEd applet, String ss, String sLatex, String sHtml3, int cod) {
		super(applet,ss,sLatex,sHtml3,cod);
	}
	
    public eqBase getClone() {
		return new eq0SbI(theApplet,theAtom.toString(),LatexString,Html3String,code);
	}
    
 	@Override
	public boolean canEval() {
        // Comme on dit que I=sqrt(-1), ne pas dire qu'on peut évaluer i, serait paradoxal.
        return false;
    }

  @Override
	public boolean isComplex() {
		return true;
	}
    @Override
	public eqError toComplex() { // seulement si isComplex() est vrai.
		// Real part 0.0 and imaginary part 1.0.
		return new eqComplex(this.theApplet,0.0,1.0);
	}
    @Override
	public eqBase EvalExpr(double X,double X2){
      // Returns the same instance rather than a number, since canEval is false.
      return this;
	}

    @Override
	protected void CalcDrawEq(AnsEd ed,Graphics g,int sx,int sy) {
        SetMode(g,1);
		ksFontDimension ksFD = CalcDrawText(ed,g,"i");
		W=ksFD.width;
		H=ksFD.height;
		BL=ksFD.ascent;
	}

    @Override
	public void DrawSymbol(AnsEd ed,Graphics g,int sx,int sy,int ww,int hh) {
        SetMode(g,1);
		g.drawString("i",sx, sy+BL);
	}
}
