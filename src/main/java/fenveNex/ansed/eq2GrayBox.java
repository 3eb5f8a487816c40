/*
 * A placeholder node. While Term is empty it shows Indx inside a dotted frame and sends clicks and
 * the caret to Term. Once Term has content, measuring, drawing, caret moves and Eval all defer to
 * Term. Serialization keeps both children without markers, while the LaTeX and HTML3 output
 * contain only Term.
 */
package fenveNex.ansed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class eq2GrayBox extends eq2Logn {

public eq2GrayBox(AnsEd eta, eqBase indx, eqBase term) { super(eta, indx, term);}

public eqBase getClone() { return new eq2GrayBox(theApplet, Indx.GetClone(), Term.GetClone());};

protected String FndrawName() { return "\\graybox;";}

public String EqToLatex() { return "\\graybox "+Term.EqToLatex();}

public String EqToHtml3(){ return Term.EqToHtml3();}

public String EqToTreeString(){ return "graybox("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
    
public String EqToTree2String(int s){ return Spaces(s)+"graybox(\n"+Indx.EqToTree2String(s+4)+"\n"+Term.EqToTree2String(s+4)+"\n"+Spaces(s)+")";}    

protected boolean hasRO(){return false;}

public eqBase ChangeTree(){
    Indx=Indx.ChangeTree();
    Term=Term.ChangeTree();
    return this;}

public String EqToString(boolean WarnError){
    return "\\graybox;[["
           +Indx.EquationToString(WarnError)
           +"];["
           +Term. EquationToString(WarnError)
           +"]]";}

public String EqToStringInsert(String Nl, String O, boolean WarnError){
    return "\\graybox;[["
           +Indx. EquationToStringInsert(Nl,O,WarnError)
           +"];["
            +Term. EquationToStringInsert(Nl,O,WarnError)
            +"]]";}

/**
 * Term is always measured first, because whether it is empty decides which child's size the node
 * takes.
 */
protected void CalcDrawEq(AnsEd ed, Graphics g, int axis, int font){    
    // special drawing
    Term.CalcDrawEquation(ed, g,axis,font);
    if(!Term.isEmpty()){
        W=Term.W;H=Term.H;BL=Term.BL;
        return;
        }
    Indx.CalcDrawEquation(ed, g,axis,font);
    W=Indx.W; H=Indx.H; BL=Indx.BL;}

/**
 * A caret at the node's left edge is drawn only while Term is empty and no drag is in progress.
 */
public void DrawCaret(AnsEd ed, Graphics g){
    if(!Term.isEmpty()){super.DrawCaret(ed,g);return;}
    if(ed.Drag){
        super.DrawCaret(ed,g);return;
        }
    DrawCaretAt (ed,g, X+1, Y+BL-FD.ascent);}

protected void DrawMissingTerms(Graphics g){
    if(!Term.isEmpty()){ Term.DrawMissingTerms(g);}}

/**
 * In the empty case, the colour comes from penEmptyColor when the editor receives events and from
 * penEmpty otherwise. Term is given a position just left of the box on the shared baseline even
 * though it is not drawn.
 */
protected void DrawEq(AnsEd ed, Graphics g, int X1, int Y1, int caret_pos, int select_mode){    
    if(!Term.isEmpty()){Term.DrawEquation(ed,g,X,Y,caret_pos,select_mode);return;}
    Color save = g.getColor();
    if(ed.receiveEvents){
        g.setColor(ed.penEmptyColor);}
	else{  
        g.setColor(ed.penEmpty);
        }
    Indx.DrawEquation(ed,g,X,Y,caret_pos,select_mode); 
    Term.X=X-4;Term.Y=Y+BL-Term.BL;
    // Frame is almost a dotted line
    int x1=X-1;
    while(x1<=X+W){
        g.drawLine(x1,Y,x1,Y);
        g.drawLine(x1,Y+H-1,x1,Y+H-1);
        x1=x1+4;}
    x1=Y;
    while(x1<=Y+H-1){
        g.drawLine(X-1,x1,X-1,x1);
        g.drawLine(X+W,x1,X+W,x1);
        x1=x1+4;}
    // The saved colour is restored so later drawing is not tinted.
    g.setColor(save);
    
    }
    
public boolean CaretInEditBox(eqBase pointEp){
    if(!Term.isEmpty()){return Term.CaretInEditBox(pointEp);}
    return Indx.CaretInEditBox(pointEp);}
    
public boolean CaretInEditBox(eqBase pointEp, eqBase curEp){
    if(!Term.isEmpty()){return Term.CaretInEditBox(pointEp,curEp);}
    return Indx.CaretInEditBox(pointEp,curEp);}

/**
 * A click on an empty box puts the caret straight into Term and asks for a redraw.
 */
public eqBase FindCaretClick(int xc, int yc){
    if(!Term.isEmpty()){return Term.FindCaretClick(xc,yc);}
    theApplet.theCaret=Term;
    theApplet.redraw_eq();
    return Term;}

public void CreateAtoms(Vector v){
    v.addElement(new Integer(9999));
    Term.CreateAtoms(v);
    Indx.CreateAtoms(v);}
    

public int NbOccurencesAtom(int ato){
    int count=0;
    if(ato==9999){ count=1;}
    return count+Term.NbOccurencesAtom(ato)+Indx.NbOccurencesAtom(ato);}

/**
 * A matching code with oc 1 replaces the box by Term, which is how the placeholder is removed.
 */
public eqBase RemoveAtom(int ato, int oc){
    if(ato==9999){
        if(oc==1){return Term;}
        Term=Term.RemoveAtom(ato,oc-1);
        Indx=Indx.RemoveAtom(ato,oc);
        return this;}
    Term=Term.RemoveAtom(ato,oc);
    Indx=Indx.RemoveAtom(ato,oc);
    return this;}

public boolean isSame(eqBase u){
    if(!(u instanceof eq2GrayBox)){return false;}
    if(Term.isSame(((eq2GrayBox)u).Term)&&Indx.isSame(((eq2GrayBox)u).Indx)){return true;}
    return false;}

/**
 * While Term is empty and the caret is elsewhere, the caret cannot move across the box. Once the
 * caret is in Term, Term answers.
 */
protected boolean CanGoLeft(eqBase pointEp){
    if(theApplet.theCaret!=Term){if(Term.isEmpty()) {return false;}}
    return Term.CanGoLeftPar(pointEp);}

protected boolean CanGoRight(eqBase pointEp){
    if(theApplet.theCaret!=Term){if(Term.isEmpty()) {return false;}}
    return Term.CanGoRightPar(pointEp);}

protected eqBase GoLeft(eqBase pointEp){
    return Term.GoLeftPar(pointEp);}

protected eqBase GoRight(eqBase pointEp){
    return Term.GoRightPar(pointEp);}

/**
 * An empty box takes the caret into Term directly and redraws.
 */
protected eqBase GetLeftEnd(){
    if(Term.isEmpty()){theApplet.theCaret=Term;theApplet.redraw_eq();return Term;}
    return Term.GetLeftEndPar();}

protected eqBase GetRightEnd(){
    if(Term.isEmpty()){theApplet.theCaret=Term;theApplet.redraw_eq();return Term;}
    return Term.GetRightEndPar();}

/**
 * Only Term is evaluated, and Indx plays no part in the value.
 */
public double Eval(double argum, double varNumber, boolean x){
    return Term.Eval(argum,varNumber,x);}
        
public int PriorityNumber(){ return 9999;} // eq2GrayBox

/**
 * The comparison follows the same scheme as the other nodes, with the 9999 priority deciding most
 * cases.
 */
public boolean hasPriorityOn(eqBase u){   
    if(u.PriorityNumber()<PriorityNumber()){return false;} 
    if(u.PriorityNumber()>PriorityNumber()){return true;} 
        
    if((((eq2GrayBox)u).Indx).isSame(Indx)) {
        if((((eq2GrayBox)u).Term).hasPriorityOn(Term)){return false;}
        return true;}

    if((((eq2GrayBox)u).Indx).hasPriorityOn(Indx)){return false;}
    return true;}    


public eqBase NormeEq(boolean b){return new eq2GrayBox(theApplet, Indx.NormeEq(b),Term.NormeEq(b));}

};
