/*
 * Treats a matrix of rows as a determinant, drawn and written between vertical bars. It is
 * evaluated by reducing a numeric copy of its entries with Gaussian elimination. Eval takes the
 * reduced number when it gets one, otherwise the superclass evaluation.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eqNDeterminant extends eqNMatrix {
    String GetName() { return "determinant";}
    public eqNDeterminant(AnsEd theapp,Vector nlist) {
	super(theapp,nlist);
    }
    protected boolean isNDeterminant() { return true; }
    public eqBase getClone() {
	return new eqNDeterminant(theApplet,CloneList());
    }
    public boolean isSame(eqBase side) {
	// Only another determinant can match; a plain matrix with equal entries does not.
	if (side.isNDeterminant())
	    return super.isSame(side);
	else return false;
    }
    public String EqToHtml3() {
	String r="<box>|<left><array>";
	for (int i=0;i<list.size();i++)
	    r+=((eqBase)list.elementAt(i)).EqToHtml3();
	return r+"</array><right>|</box>";
    }
    /**
     * Evaluates every entry to a double, indexed (column, row) as the loops use it, and keeps det
     * as the product of pivots with a sign flip per row swap. Example [[0,2],[3,4]]: the swap
     * gives det -1, dividing by 3 gives -3, and the second pivot 2 gives -6.
     */
    public eqBase EvalExpr(double two_var_mixed_u,double v) {
	if (getNbRows()==getNbColumns()) {
	    int nb=getNbRows();
	    double det=1.0;
	    Vector out=new Vector(nb);
	    for (int i=0;i<nb;i++) {
		Vector lvect=new Vector(nb);	    
		for (int j=0;j<nb;j++)
		    lvect.addElement(new Double(getElement(j,i).Eval(two_var_mixed_u,v,true)));
		out.addElement(new eqNRow(theApplet,lvect));
	    }
	    eqNMatrix mat=new eqNMatrix(theApplet,out);
	    int row,i,j; double f,swap;
	    for (row=0;row<nb;row++) {
		f=mat.doubleElement(row,row);
		AnsEd.PD("****   (row="+row+")  f="+f);
		// A zero pivot is replaced by swapping in the first lower row with a nonzero entry in this
		// column; if none exists the matrix is singular and 0 is returned.
		if (f==0.0) {
		    for (j=row+1;j<nb && mat.doubleElement(row,j)==0.0;j++)
			;
		    if (j>=nb) {
			AnsEd.PD("****   (row="+row+")  can't inverse matrix!!!");
			return new eq0Number(theApplet,0); }
		    else {
			for (i=0;i<nb;i++) {
			    swap=mat.doubleElement(i,row);
			    mat.setDoubleElement(mat.doubleElement(i,j),i,row);
			    mat.setDoubleElement(swap,i,j); }
			det=-det;
			f=mat.doubleElement(row,row);
			AnsEd.PD("****   (row="+row+") after switch  f="+f); } }
		if (f!=1.0) { // Division f(summary) pour avoir un 1 sur la diagonale
		    for (i=0;i<nb;i++) {
			AnsEd.PD("****   (row="+row+")  i="+i+"   el="+mat.doubleElement(i,row));
			mat.setDoubleElement(mat.doubleElement(i,row)/f,i,row); }
		    det*=f; }
		// Subtracts multiples of the normalized pivot row so entries below the diagonal become
		// zero.
		for (j=row+1;j<nb;j++) { // Elimination gaussienne
		    f=mat.doubleElement(row,j);
		    AnsEd.PD("****   (row="+row+")  (row2="+j+")  f2="+f);
		    for (i=0;i<nb;i++) {
			AnsEd.PD("****   (row="+row+")  i="+i+"   el="+mat.doubleElement(i,row));
			mat.setDoubleElement(mat.doubleElement(i,j)-f*mat.doubleElement(i,row),i,j); }
		}
	    }
	    return new eq0Number(theApplet,det); }
	else return new eqError(theApplet,"determinant_not_square").ChangeTree();
    }
    /**
     * A three-entry list gets the second identifier; any other size, two included, gets the first.
     */
    protected int getID() {
	int sz=list.size();
	if (sz==2) return 2378;
	if (sz==3) return 2384;
	return 2378;    
    }
    protected void DrawEq(AnsEd theApplet,Graphics g,
			  int x,int y,int w,int h) {
	int dy=0;
	g.drawLine(X+6,Y,X+6,Y+H);
	for (int i=0;i<list.size();i++) {
		eqBase eq=(eqBase)list.elementAt(i);
		eq.DrawEquation (theApplet,g,X+12,Y+dy,w,h);
		dy+=eq.H; }
	g.drawLine(X+W-6,Y,X+W-6,Y+H);
    }    
    public double Eval(double two_var_mixed_u,double v,boolean DegVsRad) {
	if (!Pack.removeFix("fix0461")) {
	    eqBase eq=EvalExpr(two_var_mixed_u,v);
	    if (eq!=null && eq.isNb())
		return eq.Eval(two_var_mixed_u,v,DegVsRad); }
	return super.Eval(two_var_mixed_u,v,DegVsRad);
    }
}
