/*
 * A universal-quantifier node with Left and Right operands, written as "\forall;" and given
 * priority 15. It is drawn as an inverted A from three lines.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq2Forall extends eq2PreFix{

public eq2Forall(AnsEd eta){ super(eta);}
   
public eq2Forall(AnsEd eta, eqBase l, eqBase ri){ 
   super(eta,l,ri); Left.needsBrackets=true; Right.needsBrackets=true;}
   
public eqBase getClone() { return new eq2Forall(theApplet, Left.GetClone(), Right.GetClone());};
 
protected String EqToStringOperator(){ return "\\forall;";}

protected int PriorityNb(){ return 15;};

protected String EqToTreeOperator(){return "forall";}

/**
 * The two diagonals meet at the bottom middle, and the bar crosses at half height.
 */
public void DrawOp(Graphics g, int X, int Y, int W, int H){
    g.drawLine(X,Y,X+W/2-1,Y+H);
    g.drawLine(X+W/2-1,Y+H,X+W-2,Y);
    g.drawLine(X+W/4,Y+H/2,X+3*W/4,Y+H/2);
    }

public String EqToLatex(){ return "\\forall "+ Left.EqToLatex() + " \\quad " +Right.EqToLatex();}

};
