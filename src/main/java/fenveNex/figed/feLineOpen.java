/*
 * Marks an excluded point on a graduated line as a hollow circle of radius OpenRadius around (x,
 * y). feLineInterval.Recalc shortens its bar by that same radius for such bounds, so the bar meets
 * the circle's rim. It reports itself as LineOpen rather than LinePoint, and its recall text
 * carries only x, in grid units.
 */
package fenveNex.figed;

import java.awt.Graphics;

/* Classe determinant un point */
/* L opening du point correspond a un trou dans la ligne */

class feLineOpen extends feLinePoint {

    public feLineOpen(double y) {
        super(y);
    }

    public feLineOpen(double x, double y) {
        super(x, y);
    }

    public fe getClone(boolean copySubElements) {

        feLineOpen c;

        // Only y goes through the constructor, so x is copied explicitly once super.clone has run.
        if (copySubElements == true && twinBrother != null)
            c = (feLineOpen) twinBrother;
        else
            c = new feLineOpen(this.y);

        super.clone(c, copySubElements);

        c.x = x;

        return c;
    }

    public void Draw(FigEd theApplet, Graphics g, int myColor) {
        // The bounding box starts at (x-OpenRadius, y-OpenRadius) with a side of 2*OpenRadius
        // scaled by zoom, so the full 360-degree arc is centered on the point.
        g.drawArc(theApplet.drawX(x-OpenRadius), theApplet.drawY(y-OpenRadius),
                (int)(2*OpenRadius*theApplet.getZoom()), (int)(2*OpenRadius*theApplet.getZoom()),0, 360);
    }

    public void PrintFigureElement(ContainerFE FigElts) {
        if (theLabel!=null)
            System.out.print(""+theLabel+"=");
        else
            System.out.print(""+GetID()+"=");
        System.out.print("LineOpen (");
        System.out.print(")");

        System.out.println(" at (x="+FigElts.ToCoordGridX(x)+");" );
    }

    public String PrintFigureElementForRecall( ContainerFE FigElts) {
        String out="";
        out += "LineOpen (";
        out += ")";
        out += " at (x="+FigElts.ToCoordGridX(x)+")";
        return out;
    }


    public boolean isLineOpen() {
        return true;
    }

    /**
     * Overrides the inherited true, so isLinePoint tests do not treat an open point as a plain
     * one.
     */
    public boolean isLinePoint() {
        return false;
    }

    public int GetType() {
        return 16;
    }

}
