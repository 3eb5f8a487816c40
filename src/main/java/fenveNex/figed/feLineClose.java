/*
 * A closed end marker of an interval on a line, drawn as a filled disk. It reuses feLineOpen's
 * position and radius and changes only drawing, printing, type flags and cloning.
 */
package fenveNex.figed;

import java.awt.Graphics;

class feLineClose extends feLineOpen {
    /**
     * Constructor for the LineClose object
     */
    public feLineClose(double x, double y) {
        super(x,y);
    }

    public feLineClose(double x) {
        super(x);
    }

    /**
     * When cloning and twinBrother exists, that object is reused as the target. Otherwise the copy
     * is built through the one-argument constructor with this.y, and x is copied explicitly after
     * the base clone.
     */
    public fe getClone(boolean isCloning) {
	feLineClose Me;

	if (isCloning && twinBrother != null) 
	    Me = (feLineClose) twinBrother;
	else
	    Me = new feLineClose(this.y);
	
	super.clone(Me, isCloning);
	Me.x = this.x;
	return Me;
    }

    /**
     * Fills a disk whose bounding box starts OpenRadius left of and above (x, y) in figure units
     * and is 2·OpenRadius·zoom pixels wide; e.g. radius 3 at zoom 2 gives 12 pixels.
     */
    public void Draw(FigEd fei, Graphics g, int secPattern) {
        g.fillOval(fei.drawX(x - OpenRadius), fei.drawY(y - OpenRadius),
                   (int) (2 * (OpenRadius) * fei.getZoom()),
                   (int) (2 * (OpenRadius) * fei.getZoom()));
    }

    public void PrintFigureElement(ContainerFE Figure) {
        if(theLabel != null)
            System.out.print(theLabel + "=");
        else
            System.out.print(GetID() + "=");
        System.out.print("LineClose ");
        System.out.print("(");
        System.out.print(")");
        // Only the x coordinate is printed for this marker.
        System.out.println(" at (x=" + Figure.ToCoordGridX(x) + ");");

    }

    public String PrintFigureElementForRecall(ContainerFE Figure) {
        String res = "";
        res += "LineClose ";
        res += "()";
        res += " at (x=" + Figure.ToCoordGridX(x) + ")";
        return res;
    }

    public boolean isLinePoint() {
        return false;
    }

    public boolean isLineOpen() {
        return false;
    }

    public boolean isLineClose() {
        return true;
    }

    public int GetType() {
        return 17;
    }
}
