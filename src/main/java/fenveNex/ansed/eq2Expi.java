/*
 * A two-child node that shows Indx followed by "e" raised to Term and "i", which is polar complex
 * form with magnitude Indx and angle Term. It provides measuring, drawing, text exports, caret
 * movement and evaluation. Eval computes the real value Indx·e^Term. toComplexPolar and EvalExpr
 * instead build a complex value with r from Indx and theta from Term. The caret moves through
 * Indx, then Term, then a slot after the node that is marked by PosCaret=1.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Expi extends eq2Logn {

public eq2Expi(AnsEd eta, eqBase indx, eqBase term) { super(eta, indx, term);}

public eqBase getClone() { return new eq2Expi(theApplet, Indx.GetClone(), Term.GetClone());};

protected String FndrawName() { return "\\expi;";}

public String EqToLatex() { return "\\expi_{"+Indx.EqToLatex()+"} "+Term.EqToLatex();}

public String EqToHtml3(){ return Indx.EqToHtml3()+"e<sup>"+Term.EqToHtml3()+"i</sup>";}

public String EqToTreeString(){ return "expi("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
    
public String EqToTree2String(int s){ return Spaces(s)+"expi(\n"+Indx.EqToTree2String(s+4)+"\n"+Term.EqToTree2String(s+4)+"\n"+Spaces(s)+")";}    
    
public eqBase ChangeTree(){
    Indx=Indx.ChangeTree();
    Term=Term.ChangeTree();
    return this;}

/**
 * Each call draws a fresh random integer and writes it as "#n;" on both sides of the serialized
 * Indx. For example, n=42 gives "\expi;[[#42;…#42;];[…]]". Two calls on the same tree therefore
 * yield different strings.
 */
public String EqToString(boolean WarnError){
    int marker = AnsEd.rnd.nextInt();
    return "\\expi;[["
           +"#"+marker+";"
           +Indx. EquationToString(WarnError)
           +"#"+marker+";"
           +"];["
           +Term. EquationToString(WarnError)
           +"]]";}

public String EqToStringInsert(String Nl, String O, boolean WarnError){
    int marker = AnsEd.rnd.nextInt();
    return "\\expi;[["
           +"#"+marker+";"
           +Indx. EquationToStringInsert(Nl,O,WarnError)
           +"#"+marker+";"
           +"];["
           +Term. EquationToStringInsert(Nl,O,WarnError)
            +"]]";}


/**
 * A hit inside Term's or Indx's rectangle goes to that child, and Term is tested first. Otherwise
 * the x position decides. A point right of the node goes to the node's right end. A point between
 * Term's right edge and the node's edge goes to Term's right end. A point over Term's span goes to
 * Term at its baseline. Anything further left goes to Indx at its baseline.
 */
public eqBase FindCaretClick(int xc, int yc){
    PosCaret=-1;
    if(Term.isPointInRect(xc,yc)){return Term.FindCaretClick(xc,yc);}
    if(Indx.isPointInRect(xc,yc)){return Indx.FindCaretClick(xc,yc);}
    if(xc>Term.X){
        if(xc>X+W){PosCaret=-1; return GetRightEndPar();}
        if(xc>Term.X+Term.W){PosCaret=-1; return Term.GetRightEndPar();}
        PosCaret=-1; return Term.FindCaretClick(xc,Term.BL);}
    PosCaret=-1; return Indx.FindCaretClick(xc,Indx.BL);}

/**
 * "i" and Term are measured between SubScript and SupScript, in the same order DrawEq uses, so
 * their sizes match what is drawn. BL lifts Term by half its height above Indx's baseline. For
 * example, Indx.BL=10 and Term.H=8 give BL=14, and H adds Indx's depth below its baseline.
 */
protected void CalcDrawEq(AnsEd ed, Graphics g, int axis, int font){
    Indx.CalcDrawEquation(ed,g,axis,font);
    ksFontDimension dot=CalcDrawText(ed,g,"e");
    SubScript(g);
    ksFontDimension i=CalcDrawText(ed,g,"i");
    Term.CalcDrawEquation(ed,g,axis,font);
    SupScript(g); 
    W=dot.width+i.width+Term.W+Indx.W;
    BL=Indx.BL+Term.H/2;
    H=BL+Indx.H-Indx.BL;
    Wop=W;Hop=H;}

/**
 * Children are placed from the fields X and Y, while XX and YY are only kept in Xop and Yop. "e"
 * is measured again here because its width sets Term's left edge.
 */
protected void DrawEq(AnsEd ed, Graphics g, int XX, int YY, int caret_pos, int select_mode){    
    Xop=XX;Yop=YY;
    Indx.DrawEquation(ed,g,X,Y+BL-Indx.BL,caret_pos,select_mode); 
    SetMode(g,1);
    DrawText(g,"e",X+Indx.W,Y+BL);
    ksFontDimension dot=CalcDrawText(ed,g,"e");
    SubScript(g);   
    Term.DrawEquation(ed,g,X+Indx.W+dot.width,Y+BL-Indx.BL-Term.H/2,caret_pos,select_mode);
    SetMode(g,1);
    DrawText(g,"i",X+Indx.W+dot.width+Term.W,Y+BL-Indx.BL-Term.H/2+Term.BL);
    SupScript(g);}

/**
 * This node's fixed code is added first, then Term's atoms, then Indx's.
 */
public void CreateAtoms(Vector v){
    v.addElement(new Integer(2576));
    Term.CreateAtoms(v);
    Indx.CreateAtoms(v);}

public int NbOccurencesAtom(int ato){
    int count=0;
    if(ato==2576){count=1;}
    return count+Term.NbOccurencesAtom(ato)+Indx.NbOccurencesAtom(ato);}

/**
 * When this node holds the matching code and oc is 1, the whole node is replaced by Term and Indx
 * is dropped. Otherwise Term is searched with oc-1, because this node counted as one occurrence.
 */
public eqBase RemoveAtom(int ato, int oc){
    if(ato==2576){
        if(oc==1){return Term;}
        Term=Term.RemoveAtom(ato,oc-1);
        Indx=Indx.RemoveAtom(ato,oc);
        return this;}
    Term=Term.RemoveAtom(ato,oc);
    Indx=Indx.RemoveAtom(ato,oc);
    return this;}

public boolean isSame(eqBase u){
    if(!(u instanceof eq2Expi)){return false;}
    if(Term.isSame(((eq2Expi)u).Term)&&Indx.isSame(((eq2Expi)u).Indx)){return true;}
    return false;}

/**
 * Inside Indx, a left move is refused only when Indx cannot move further and it has an edit box.
 * Inside a Term that has an edit box, a left move is allowed if Term can move or Indx has an edit
 * box.
 */
protected boolean CanGoLeft(eqBase pointEp){
    if(Indx.HasSubEquation(pointEp)){
        if(Indx.CanGoLeftPar(pointEp)){return true;}
        if(Indx.HasEditBox()){return false;}
        return true;}
    if(Term.HasEditBox()){
        if(Term.CanGoLeftPar(pointEp)){return true;}
        if(Indx.HasEditBox()){return true;}
        return false;}
    return true;}

/**
 * From the slot after the node the caret enters Term at its right end. Leaving Term's left edge
 * lands at Indx's right end, and leaving Indx's left edge lands at Indx's left end.
 */
protected eqBase GoLeft(eqBase pointEp){
    if(PosCaret==1){PosCaret=-1;return Term.GetRightEndPar();}
    if(Indx.HasSubEquation(pointEp)){
        if(!Indx.CanGoLeftPar(pointEp)){return Indx.GetLeftEndPar();}
        return Indx.GoLeftPar(pointEp);}
    if(!Term.CanGoLeftPar(pointEp)){
        return Indx.GetRightEndPar();}
    return Term.GoLeftPar(pointEp);}

protected eqBase GetLeftEnd(){return Indx.GetLeftEnd();}

/**
 * The only refusal is when the caret already sits after the node.
 */
protected boolean CanGoRight(eqBase pointEp){
   if(PosCaret==1){return false;}
   return true;}

/**
 * Leaving Indx on the right enters Term at its left end. Leaving Term parks the caret on this node
 * with PosCaret=1.
 */
protected eqBase GoRight(eqBase pointEp){
    if(Indx.HasSubEquation(pointEp)){
        if(!Indx.CanGoRightPar(pointEp)){
            return Term.GetLeftEndPar();}
        return Indx.GoRightPar(pointEp);}
    if(!Term.CanGoRightPar(pointEp)){PosCaret=1;return this;}
    return Term.GoRightPar(pointEp);}

protected eqBase GetRightEnd(){
    PosCaret=1;return this;}

/**
 * For example, Indx=2 and Term=0 give 2·e^0 = 2.
 */
public double Eval(double argum, double varNumber, boolean error){
    return (Indx.Eval(argum,varNumber,error))*Math.pow(Math.E,Term.Eval(argum,varNumber,error));}

/**
 * Both children are evaluated with argum 0, varNumber 0 and error true. Term supplies theta and
 * Indx supplies r before conversion to rectangular form.
 */
public eqError toComplexPolar(){
    eqComplex resunt=new eqComplex(theApplet,0,0);
    resunt.theta=Term.Eval(0,0,true);
    resunt.r=Indx.Eval(0,0,true);
    resunt.convertToRect();
    return resunt;}
    
/**
 * The arguments are ignored. The result is the complex value turned back into an expression and
 * passed through ChangeTree.
 */
public eqBase EvalExpr(double argum, double varNumber){
    eqComplex resunt=(eqComplex)toComplexPolar();
    resunt.convertToRect();
    return resunt.toExpr().ChangeTree();}


public int PriorityNumber(){ return 12;} // eq2Expi

/**
 * A smaller priority number loses and a larger one wins. On a tie, when the Indx children are
 * equal, Term decides, and otherwise Indx decides.
 */
public boolean hasPriorityOn(eqBase u){   
    if(u.PriorityNumber()<PriorityNumber()){return false;} 
    if(u.PriorityNumber()>PriorityNumber()){return true;} 
        
    if((((eq2Nroot)u).Indx).isSame(Indx)) {
        if((((eq2Nroot)u).Term).hasPriorityOn(Term)){return false;}
        return true;}

    if((((eq2Nroot)u).Indx).hasPriorityOn(Indx)){return false;}
    return true;}    

public eqBase NormeEq(boolean b){return new eq2Nroot(theApplet, Indx.NormeEq(b),Term.NormeEq(b));}

};
