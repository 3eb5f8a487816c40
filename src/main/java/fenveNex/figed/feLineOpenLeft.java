/*
 * Draws a left bracket boundary on a graduated line, a "(" whose leftmost point sits at x and
 * which opens to the right. Its isNewLineInterval() returns true, so an feLineInterval bounded by
 * it ends its bar exactly at x instead of insetting by OpenRadius.
 */
package fenveNex.figed;

import java.awt.Graphics;

/* Classe determinant un point */
/* L opening du point correspond a un trou dans la ligne */

class feLineOpenLeft extends feLineOpen {

    public feLineOpenLeft(double y) {
        super(y);
    }

    public feLineOpenLeft(double x, double y) {
        super(x, y);
    }

    public boolean isNewLineInterval() {
        return true;
    }

    public boolean isLineOpenLeft() {
        return true;
    }

    public fe getClone(boolean copySubElements) {

        feLineOpenLeft c;

        if (copySubElements && twinBrother != null)
            c = (feLineOpenLeft) twinBrother;
        else
            c = new feLineOpenLeft(y);

        super.clone(c, copySubElements);

        c.x = x;

        return c;
    }


    /**
     * Each arc is the left half of an ellipse 2*OpenRadius2 wide and 4*OpenRadius2 tall whose box
     * begins at x; it starts at 90 degrees and sweeps 180 counterclockwise through 180 degrees.
     * The second and third arcs are shifted one pixel right and shrunk by two pixels to thicken
     * the stroke.
     */
    public void Draw(FigEd theApplet, Graphics g, int myColor) {
		// (x,y-2*Radius2) - (x+2*Radius2, y+2*Radius2)
        g.drawArc(theApplet.drawX(x),theApplet.drawY(y-2*OpenRadius2),
                (int)(2*OpenRadius2*theApplet.getZoom()),
                (int)(4*OpenRadius2*theApplet.getZoom()),90, 180);
        g.drawArc(theApplet.drawX(x)+1,theApplet.drawY(y-2*OpenRadius2)+1,
                (int)(2*OpenRadius2*theApplet.getZoom())-2,
                (int)(4*OpenRadius2*theApplet.getZoom())-2,90, 180);
        g.drawArc(theApplet.drawX(x)+1,theApplet.drawY(y-2*OpenRadius2),
                (int)(2*OpenRadius2*theApplet.getZoom())-2,
                (int)(4*OpenRadius2*theApplet.getZoom()),90, 180);
    }

    public void PrintFigureElement(ContainerFE FigElts) {
        if (theLabel!=null)
            System.out.print(""+theLabel+"=");
        else
            System.out.print(""+GetID()+"=");
        System.out.println("LineOpenLeft () at (x="+FigElts.ToCoordGridX(x)+");");
    }

    public String PrintFigureElementForRecall( ContainerFE FigElts) {
        String out="";

        out += "LineOpenLeft (";
        out += ")";
        out += " at (x="+FigElts.ToCoordGridX(x)+")";
        return out;
    }

    public int GetType() {
        // Type code 35 keeps it apart from the round open point (16) and the right bracket (37).
        return 35;
    }

}
