/*
 * Draws a thick horizontal bar at a fixed height on a graduated line, between a left and a right
 * bound point. A null bound leaves that side unbounded, which shows as a bold arrow. Recalc turns
 * the bound points into the screen ends xmin and xmax. Draw and GetCloserPoint read those ends,
 * which only the constructors and Recalc set, so Recalc must run after a bound moves before either
 * method reflects the move. The recall text lists the two bounds by label, and ParseAddListIds
 * turns those tokens back into point references.
 */
package fenveNex.figed;

import java.awt.Graphics;

/* Intervalle horizontal d'une droite graduee, borne par deux points (ou infini si la borne est null) */

class feLineInterval extends fe {
    /**
     * Left and right bounds; null means the interval runs to infinity on that side, which GetInf
     * and GetSup report as -20000000 and 20000000.
     */
    private fePoint boundinf;
    private fePoint boundsup;
    /**
     * Screen ends of the drawn bar, derived from the bounds by Recalc; an unbounded side gets
     * -1000 or 3000.
     */
    private int xmin;
    private int xmax;

    /**
     * Height of the bar, kept as an int, so the double constructor truncates it: 120.7 becomes
     * 120.
     */
    private int y;

    /*******/
    public feLineInterval(double y){
        this.y=(int)y;
    }
    /*******/
    public feLineInterval(fePoint boundinf, fePoint boundsup, int xmin, int xmax, int y){
        this.boundinf = boundinf;
        this.boundsup = boundsup;
        this.xmin = xmin;
        this.xmax = xmax;
        this.y = y;
    }

    public fe getClone(boolean copySubElements) {

        feLineInterval c;

        // Reuses the twin when sub-elements are copied and one exists, else builds a fresh
        // interval; the bound fields are then assigned by reference, so the clone shares the same
        // point objects.
        if (copySubElements && (twinBrother != null))
            c = (feLineInterval)twinBrother;
        else
            c = new feLineInterval(y);

        super.clone(c,copySubElements);

        c.boundinf = boundinf;
        c.boundsup = boundsup;
        c.xmin = xmin;
        c.xmax = xmax;
        c.y = y;

        return c;
    }


    public fePoint GetBoundInf() { return boundinf; }
    public fePoint GetBoundSup() { return boundsup; }
    public int GetY() { return y; }

    public void SetBoundInf( fePoint fep) { boundinf = fep; }
    public void SetBoundSup( fePoint fep) { boundsup = fep; }

    public int GetXMin() { return xmin;}
    public int GetXMax() { return xmax;}

    public double GetInf(){
        // The large sentinel puts an open side beyond any real x in comparisons.
        if (boundinf==null) return -20000000;
        return boundinf.GetX();
    }

    public double GetSup(){
        if (boundsup==null) return 20000000;
        return boundsup.GetX();
    }

    public void ReplaceReferences( fe feo, fe fen) {
        // Bounds are matched by identity; fen must be an fePoint or the cast throws
        // ClassCastException.
        if (boundinf==feo) boundinf = (fePoint)fen;
        if (boundsup==feo) boundsup = (fePoint)fen;
    }

    public void Draw( FigEd theApplet, Graphics g, int myColor) {

        // Fallback screen ends 0 and 2000 apply to unbounded sides; bounded sides use xmin and
        // xmax converted through drawX.
        int x1 = 0;
        int x2 = 2000;

        if (boundinf!=null) x1=theApplet.drawX(xmin);
        if (boundsup!=null) x2=theApplet.drawX(xmax);

        // trait epais : de y-1 a y+1
        for (int i=theApplet.drawY(y-1); i<=theApplet.drawY(y+1);i++)
            theApplet.drawLine(g,x1,i,x2,i);

        // An open side gets a bold arrow, drawn by the shared FigureElements helper, instead of a
        // plain end.
        if (boundinf==null) theApplet.FigureElements.BoldArrowInf(theApplet, g);
        if (boundsup==null) theApplet.FigureElements.BoldArrowSup(theApplet, g);
    }

    public void PrintFigureElement( ContainerFE FigElts) {

        if (theLabel!=null)
            System.out.print(""+theLabel+"=");
        else
            System.out.print(""+GetID()+"=");
        System.out.print("LineInterval (");
        if (boundinf!=null){
            if (((fe)boundinf).theLabel!=null)
                System.out.print(((fe)boundinf).theLabel);
            else
                System.out.print(""+((fe)boundinf).GetID());
        }
        else System.out.print("-");

        System.out.print(",");
        if (boundsup!=null){
            if (((fe)boundsup).theLabel!=null)
                System.out.print(((fe)boundsup).theLabel);
            else
                System.out.print(""+((fe)boundsup).GetID());
        }
        else System.out.print("-");

        System.out.print(");");
    }


    /**
     * Produces "LineInterval (A,B)", using each bound's label or else its ID, and "-" for a null
     * bound; this is the form ParseAddListIds consumes.
     */
    public String PrintFigureElementForRecall( ContainerFE FigElts) {

        String out = "";

        out += "LineInterval (";
        if (boundinf!=null){
            if (((fe)boundinf).theLabel!=null)
                out += ((fe)boundinf).theLabel;
            else
                out += ((fe)boundinf).GetID();
        }
        else out += "-";

        out += ",";
        if (boundsup!=null){
            if (((fe)boundsup).theLabel!=null)
                out += ((fe)boundsup).theLabel;
            else
                out += ((fe)boundsup).GetID();
        }
        else out += "-";

        out +=")";
        return out;
    }


    /**
     * Intersections, on-point tests and distance are not computed for intervals; these methods
     * return null, false and 0.
     */
    public feIntersection GetIntersections( fe fei, ContainerFE FigElts, boolean specialHighlight){

        return null;
    }

    protected boolean PointIsReallyOn(double X, double Y){

        return false;
    }

    public double GetDistanceTo( double X, double Y) {
        return 0;
    }

    public fePoint GetCloserPointOld(double X, double Y){

        if ((X>xmin)&&(X<xmax))
            return new fePoint(X,y);
        else
            if (X>=xmax)
                return new fePoint(xmax,y);
            else
                if (X<=xmin)
                    return new fePoint(xmin,y);

        return null;
    }

    /**
     * Clamps X into [xmin, xmax] on the bar's y and writes the result into aux instead of
     * allocating a point; Y is ignored. With xmin=100 and xmax=300, X=50 gives (100,y), X=200
     * gives (200,y) and X=400 gives (300,y).
     */
    public void GetCloserPoint(fePoint aux, double X, double Y){

        if ((X>xmin)&&(X<xmax)){
            aux.SetX(X);
            aux.SetY(y);
        }
        if (X>=xmax){
            aux.SetX(xmax);
            aux.SetY(y);
        }
        if (X<=xmin){
            aux.SetX(xmin);
            aux.SetY(y);
        }
    }



    protected void ParseInstanciation(ParseRecall pr, ContainerFE FigElts) {
    }

    public void ReplaceElement( fe fsrc, fe fdst) {
        if (boundinf==fsrc) boundinf=(fePoint)fdst;
        if (boundsup==fsrc) boundsup=(fePoint)fdst;
    }

    /**
     * This is an identity test on the two bounds only, and isBasedFarOn delegates here, so it
     * looks no further.
     */
    public boolean isBasedOn( fe fei) {

        if (boundinf==fei) return true;
        if (boundsup==fei) return true;

        return false;
    }

    public boolean isBasedFarOn( fe fei) {
        return isBasedOn(fei);
    }

    public boolean isBasedOnNothing() {
        // True only when both sides are unbounded.
        if (boundinf==null)
            if (boundsup==null)
                return true;
        return false;
    }


    public void Readjust( ContainerFE FigElts) {
        // on ne fait rien
    }


    public void ApplyReadjust() {
    }


    public void Reconstruct( ContainerFE FigElts, int xmax, int ymax) {
        IsReconstructed = true;
    }


    public void Move( ContainerFE FigElts, int newx, int newy) {
        IsReconstructed = true;
    }


    public fePoint GetNewPoint( double pos){

        return null;
    }

    public double GetPosition( double X, double Y){
        return 0;
    }

    public double GetM(double X,double Y) {
        return 0;
    }

    public boolean canExtend( fe fei) {

        return false;
    }

    public void Extend( fe fei) {
    }


    /**
     * Bounds whose isNewLineInterval() is true, such as the bracket markers, end the bar exactly
     * at their x. Any other bound pulls the end inward by OpenRadius, the radius of the circle
     * feLineOpen draws, so the bar stops at the rim. A left bound at x=100 gives
     * xmin=100+OpenRadius; a right bound at 300 gives xmax=300-OpenRadius.
     */
    public void Recalc() {

        // une borne ouverte (point rond) decale l'extremite de OpenRadius
        if (boundinf==null) { xmin=-1000; }
        else if ((boundinf!=null)&&(boundinf.isNewLineInterval()))
            xmin=(int)boundinf.GetX();
        else
            xmin=(int)boundinf.GetX()+OpenRadius;

        if (boundsup==null) {xmax=3000;}
        else if ((boundsup!=null)&&(boundsup.isNewLineInterval()))
            xmax=(int)boundsup.GetX();
        else
            xmax=(int)boundsup.GetX()-OpenRadius;
    }

    public void ParseReconstruct( ContainerFE FigElts, int xmax, int ymax){

    }

    public void ParseAddListIds( ContainerFE FigElts) {

        // ListIds must hold at least two tokens, left then right. "-" gives a null bound; any
        // other token is resolved with GetElementByLabelCheck and cast to fePoint. ListIds is
        // cleared afterwards.
        if ( ((String)ListIds.elementAt(0)).equals("-")) boundinf=null;
        else boundinf = (fePoint)FigElts.GetElementByLabelCheck((String)ListIds.elementAt(0));
        if ( ((String)ListIds.elementAt(1)).equals("-")) boundsup=null;
        else boundsup = (fePoint)FigElts.GetElementByLabelCheck((String)ListIds.elementAt(1));

        ListIds=null;
    }


    /**********************************************************************
       Methods for identifying and casting the FigureElement
       **********************************************************************/

    public boolean isLineInterval() {
        return true;
    }

    public int GetType() {
        // Numeric type code 12 identifies intervals.
        return 12;
    }

}
