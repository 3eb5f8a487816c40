/*
 * Represents a point tied to a horizontal graduated line. Its y is fixed at construction, and only
 * x is read from recall text. Reconstruct scatters it to random coordinates, while Move leaves it
 * where it is. The open-point and bracket markers inherit these rules.
 */
package fenveNex.figed;

import java.awt.Graphics;

/* Classe determinant un point "couplable" a une droite */

class feLinePoint extends fePoint {

    public feLinePoint(double y) {
        // Only y is set here; x keeps whatever the fePoint no-argument constructor gives it.
        super();
        this.y=y;
    }

    public feLinePoint(double x, double y) {
        super(x, y);
    }


    public fe getClone(boolean copySubElements) {
        feLinePoint c;
        if (copySubElements && twinBrother != null)
            c = (feLinePoint) twinBrother;
        else
            c = new feLinePoint(y);

        super.clone(c, copySubElements);
        c.x = x;
        return c;
    }

    protected void ParseInstanciation(ParseRecall pr, ContainerFE FigElts) {

        String var;

        // Expects "name = number"; only X is accepted, converted from grid to screen with
        // ToCoordScreenX, and any other name raises a parse error.
        NextToken(pr);
        var = new String(pr.sval.toUpperCase());

        NextToken(pr);
        if (pr.ttype!='=') ParseError(pr,"'=' expected");

        NextNumber(pr);

        double val=pr.nval;

        if (var.equals("X")) x=FigElts.ToCoordScreenX(val);
        else ParseError(pr,"unexpected variable name");
    }


    public void ParseAddListIds(ContainerFE FigElts) {
        // rien a faire
    }

    public void ParseReconstruct( ContainerFE FigElts, int xmax, int ymax){

        IsReconstructed=true;
        // -1 marks a coordinate never supplied, which is then replaced by a random position within
        // the given bound.
        if (x==-1) x=fe.GetRandomPos(xmax);
        if (y==-1) y=fe.GetRandomPos(ymax);
    }


    public void PrintFigureElement(ContainerFE FigElts) {
        if (theLabel!=null)
            System.out.print(""+theLabel+"=");
        else
            System.out.print(""+GetID()+"=");

        System.out.print("LinePoint (" );
        System.out.print(")");

        System.out.println(" at (x="+FigElts.ToCoordGridX(x)+");" );
    }


    public String PrintFigureElementForRecall( ContainerFE FigElts) {
        String out;

        out = "LinePoint (" ;
        out += ")";
        out += " at (x="+ FigElts.ToCoordGridX(x)+")";
        return out;
    }

    public void Reconstruct( ContainerFE FigElts, int x, int y) {
        IsReconstructed=true;
        this.x=fe.GetRandomPos(x);
        this.y=fe.GetRandomPos(y);
    }

    public void Move( ContainerFE FigElts, int x, int y) {
        // newx and newy are ignored, so the point keeps its position and is only flagged as
        // rebuilt.
        IsReconstructed=true;
    }

    /**********************************************************************
       Methods for identifying and casting the FigureElement
       **********************************************************************/

    public boolean isLinePoint() {
        return true;
    }

    public int GetType() {
        return 22;
    }


    public void DrawHighlight(FigEd theApplet, Graphics g) {
        // The highlight reuses the four-argument Draw with the closer-element color.
        Draw(theApplet,g,theApplet.colorCloser,1);
    }

}
