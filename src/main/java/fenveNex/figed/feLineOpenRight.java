/*
 * Draws a right bracket boundary on a graduated line, a ")" whose rightmost point sits at x and
 * which opens to the left. Its isNewLineInterval() returns true, so an interval bounded by it ends
 * exactly at x instead of insetting by OpenRadius. Cloning, printing and recall text follow the
 * left bracket apart from the name and type code.
 */
package fenveNex.figed;

import java.awt.Graphics;

/* Classe determinant un point */
/* L opening du point correspond a un trou dans la ligne */

class feLineOpenRight extends feLineOpen {

    public feLineOpenRight(double y) {
        super(y);
    }

    public feLineOpenRight(double x, double y) {
        super(x, y);
    }


    public boolean isNewLineInterval() {
        return true;
    }

    public boolean isLineOpenRight() {
        return true;
    }

    public fe getClone(boolean copySubElements) {

        feLineOpenRight c;

        if (copySubElements && twinBrother != null)
            c = (feLineOpenRight) twinBrother;
        else
            c = new feLineOpenRight(y);

        super.clone(c, copySubElements);

        c.x = x;

        return c;
    }

    /**
     * The box spans x-2*OpenRadius2 to x. The arc starts at -90 degrees (bottom) and sweeps 180
     * counterclockwise through 0 degrees to the top, which gives the right half with its extreme
     * at x. The two extra arcs, one pixel to the right and two pixels narrower, thicken the
     * stroke.
     */
    public void Draw(FigEd theApplet, Graphics g, int myColor) {
		// (x-2*OpenRadius2,y-2*Radius2) - (x,y+2*Radius2)
        g.drawArc(theApplet.drawX(x-2*OpenRadius2),theApplet.drawY(y-2*OpenRadius2),
                (int)(2*OpenRadius2*theApplet.getZoom()),
                (int)(4*OpenRadius2*theApplet.getZoom()),-90, 180);
        g.drawArc(theApplet.drawX(x-2*OpenRadius2)+1,theApplet.drawY(y-2*OpenRadius2)+1,
                (int)(2*OpenRadius2*theApplet.getZoom())-2,
                (int)(4*OpenRadius2*theApplet.getZoom())-2,-90, 180);
        g.drawArc(theApplet.drawX(x-2*OpenRadius2)+1,theApplet.drawY(y-2*OpenRadius2),
                (int)(2*OpenRadius2*theApplet.getZoom())-2,
                (int)(4*OpenRadius2*theApplet.getZoom()),-90, 180);
    }

    public void PrintFigureElement(ContainerFE FigElts) {
        if (theLabel!=null)
            System.out.print(""+theLabel+"=");
        else
            System.out.print(""+GetID()+"=");

        System.out.print("LineOpenRight (");
        System.out.print(")");

        System.out.println(" at (x="+FigElts.ToCoordGridX(x)+");" );
    }

    public String PrintFigureElementForRecall( ContainerFE FigElts) {
        String out="";

        out += "LineOpenRight (";
        out += ")";
        out += " at (x="+FigElts.ToCoordGridX(x)+")";
        return out;
    }

    public int GetType() {
        // Type code 37, versus 35 for the left bracket and 16 for the round open point.
        return 37;
    }

}
