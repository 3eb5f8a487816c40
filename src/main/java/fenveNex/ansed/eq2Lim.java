/*
 * A limit node drawn as "lim" above a row of Indx, an arrow and Term. Both children are measured
 * and drawn between SubScript and SupScript. Serialization places one random marker before Indx
 * and the same marker after Term. For the caret, PosCaret 0 means the slot before the node and 1
 * means the slot after it.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Lim extends eq2Logn {

public eq2Lim(AnsEd eta, eqBase indx, eqBase term) { super(eta, indx, term);}

public eqBase getClone() { return new eq2Lim(theApplet, Indx.GetClone(), Term.GetClone());};

protected String FndrawName() { return "\\lim;";}

public String EqToLatex() { return "\\lim "+Term.EqToLatex();}

public String EqToHtml3(){ return "&lim;<sub2>"+Indx.EqToHtml3()+"&rightarrow;&thinsp;"+Term.EqToHtml3()+"</sub2>";}

public String EqToTreeString(){ return "lim("+Indx.EqToTreeString()+","+Term.EqToTreeString()+")";}
    
public String EqToTree2String(int s){ return Spaces(s)+"lim(\n"+Indx.EqToTree2String(s+4)+"\n"+Term.EqToTree2String(s+4)+"\n"+Spaces(s)+")";}    

protected boolean isLim(){return true;}

/**
 * The single marker value opens before Indx and closes after Term. For example, n=7 gives
 * "\lim;[[#7;…];[…#7;]]".
 */
public String EqToString(boolean WarnError){
    int marker = AnsEd.rnd.nextInt();
    return "\\lim;[["
           +"#"+marker+";"
           +Indx. EquationToString(WarnError)
           +"];["
           +Term. EquationToString(WarnError)
           +"#"+marker+";"
           +"]]";}

public String EqToStringInsert(String Nl, String O, boolean WarnError){
    int marker = AnsEd.rnd.nextInt();
    return "\\lim;[["
           +"#"+marker+";"
           +Indx. EquationToStringInsert(Nl,O,WarnError)
           +"];["
            +Term. EquationToStringInsert(Nl,O,WarnError)
            +"#"+marker+";"
            +"]]";}

private String limTxt = "lim";
/**
 * This is the horizontal room left between Indx and Term for the arrow.
 */
private int arrowW = 12;

/**
 * FD is measured from "a" only when it is missing, and its ascent makes BL so the "lim" text
 * occupies the top line. H adds the taller child plus a 3-pixel gap. W adds 2 pixels and the
 * arrow. For example, Indx.W=10 and Term.W=8 give W=32.
 */
protected void CalcDrawEq(AnsEd ed, Graphics g, int axis, int font){
    // Should look like this:  lim[Indx] -> T
    SubScript(g);

    Indx.CalcDrawEquation(ed, g,axis,font); // Really just the command variable
    Term.CalcDrawEquation(ed, g,axis,font); // T
    SupScript(g);
    
    if(FD==null) FD = CalcDrawText(ed,g,"a");
    BL=FD.ascent;
    H=BL+Math.max(Indx.H,Term.H)+3;
    W=Term.W+Indx.W+2+arrowW;
    Wop=W;Hop=H;}

/**
 * A missing child is treated as 5 wide and 10 tall. Both children are centred vertically on a
 * common line at Y+BL+3 plus half the taller height.
 */
protected void DrawEq(AnsEd ed, Graphics g, int XX, int Y, int caret_pos, int select_mode){
    Xop=XX;Yop=Y;
    int indxW=5; int TermW=5;
    int indxH=10; int TermH=10;
    SubScript(g);
    if(Indx!=null){indxW=Indx.W;indxH=Indx.H;}
    if(Term!=null){TermW=Term.W;TermH=Term.H;}
    if(Indx!=null){Indx.DrawEquation(ed,g,X+1,Y+BL+3+Math.max(indxH,TermH)/2-indxH/2,caret_pos,select_mode);}
    if(Term!=null){Term.DrawEquation(ed,g,X+1+arrowW+indxW,Y+BL+3+Math.max(indxH,TermH)/2-TermH/2,caret_pos,select_mode);}
    SupScript(g);
    // The shaft runs 11 pixels from Indx's right edge, and the two head strokes start from the
    // shaft's midpoint 2 pixels above and below it.
    g.drawLine(X+1+indxW,Y+BL+3+Math.max(indxH,TermH)/2,X+1+11+indxW,Y+BL+3+Math.max(indxH,TermH)/2);
    g.drawLine(X+1+arrowW/2+indxW,Y+BL+3+Math.max(indxH,TermH)/2-2,X+1+11+indxW,Y+BL+3+Math.max(indxH,TermH)/2);
    g.drawLine(X+1+arrowW/2+indxW,Y+BL+3+Math.max(indxH,TermH)/2+2,X+1+11+indxW,Y+BL+3+Math.max(indxH,TermH)/2);
    SetMode(g,0);
    // "lim" is centred over the row. For example, indxW=10 and TermW=8 centre it at X+1+15.
    DrawText(g,limTxt,X+1+(arrowW+indxW+TermW)/2-g.getFontMetrics().stringWidth(limTxt)/2,Y+BL);}

public void CreateAtoms(Vector v){
    v.addElement(new Integer(2403));
    Term.CreateAtoms(v);
    Indx.CreateAtoms(v);}

public int NbOccurencesAtom(int ato){
    int count=0;
    if(ato==2403){count=1;}
    return count+Term.NbOccurencesAtom(ato)+Indx.NbOccurencesAtom(ato);}

public eqBase RemoveAtom(int ato, int oc){
    if(ato==2403){
        if(oc==1){return Term;}
        Term=Term.RemoveAtom(ato,oc-1);
        Indx=Indx.RemoveAtom(ato,oc);
        return this;}
    Term=Term.RemoveAtom(ato,oc);
    Indx=Indx.RemoveAtom(ato,oc);
    return this;}

public boolean isSame(eqBase u){
    if(!(u instanceof eq2Lim)){return false;}
    if(Term.isSame(((eq2Lim)u).Term)&&Indx.isSame(((eq2Lim)u).Indx)){return true;}
    return false;}

public double Eval(double argum, double varNumber, boolean error){return 0;}

/**
 * Leaving Indx's left edge parks the caret before the node with PosCaret=0, instead of leaving the
 * node.
 */
protected eqBase GoLeft(eqBase pointEp){
    if(PosCaret==1){PosCaret=-1;return Term.GetRightEndPar();}
    if(Indx.HasSubEquation(pointEp)){
        if(!Indx.CanGoLeftPar(pointEp)){PosCaret=0;return this;}
        return Indx.GoLeftPar(pointEp);}
    if(!Term.CanGoLeftPar(pointEp)){
        return Indx.GetRightEndPar();}
    return Term.GoLeftPar(pointEp);}

protected boolean CanGoRight(eqBase pointEp){
   if(PosCaret==1){return false;}
   return true;}

/**
 * From the slot before the node, the caret enters Indx at its left end.
 */
protected eqBase GoRight(eqBase pointEp){
    if(PosCaret==0){PosCaret=-1;return Indx.GetLeftEndPar();}
    if(Indx.HasSubEquation(pointEp)){
        if(!Indx.CanGoRightPar(pointEp)){
            return Term.GetLeftEndPar();}
        return Indx.GoRightPar(pointEp);}
    if(!Term.CanGoRightPar(pointEp)){PosCaret=1;return this;}
    return Term.GoRightPar(pointEp);}

protected eqBase GetRightEnd(){
    PosCaret=1;return this;}

};
