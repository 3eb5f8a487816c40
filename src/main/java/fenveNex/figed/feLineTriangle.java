/*
 * Adds a fifth point (x5,y5) to the ruler and is built purely from coordinates. The coordinate
 * constructor passes null for every supporting element, so no positions are recorded. While those
 * elements stay null, Readjust copies the endpoints into the third and fourth points. isLineRuler
 * returns false and isLineTriangle true, so type tests keep it apart from plain rulers.
 */
package fenveNex.figed;

class feLineTriangle extends feLineRuler {

    private double x5,y5;

    /************** constructeurs **************/

    public feLineTriangle(FigEd theApplet) {
        super(theApplet);
        // x5 and y5 use -1 as their unset value, unlike the -1000 of the ruler's extra points.
        x5=y5=-1;
    }

    // on ne s'occupe pas de fe !!
    public feLineTriangle(double x1, double y1,
                          double x2, double y2,
                          double x3, double y3,
                          double x4, double y4,
                          double x5, double y5,
                          FigEd theApplet) {
        super(null,null,null,null,
	            x1,y1,x2,y2,x3,y3,x4,y4,theApplet);
        this.x5=x5;
        this.y5=y5;
    }

    public fe getClone(boolean copySubElements) {

        feLineTriangle c;

        if (copySubElements && (twinBrother != null))
            c = (feLineTriangle)twinBrother;
        else
            c = new feLineTriangle(theApplet);

        super.clone(c,copySubElements);

        c.x1 = x1;
        c.y1 = y1;
        c.x2 = x2;
        c.y2 = y2;
        c.x3 = x3;
        c.y3 = y3;
        c.x4 = x4;
        c.y4 = y4;
        // The fifth point is copied here because the ruler's copy logic does not know about it.
        c.x5 = x5;
        c.y5 = y5;
        c.m = m;
        c.q = q;
        c.A = A; c.B = B; c.C = C; c.D = D;

        c.fe1 = fe1;
        c.fe2 = fe2;
        c.pos1 = pos1;
        c.pos2 = pos2;
        c.rx1 = rx1;
        c.ry1 = ry1;
        c.rx2 = rx2;
        c.ry2 = ry2;

        return c;
    }

    public double GetX5() { return x5; }
    public double GetY5() { return y5; }

    public boolean isLineRuler() {
        return false;
    }

    public boolean isLineTriangle() {
        return true;
    }

}
