/*
 * A closed interval end drawn as a bracket opening to the right, flagged as starting a new
 * interval. Position and radius handling come from feLineClose; only drawing, printing, flags and
 * cloning change here.
 */
package fenveNex.figed;

import java.awt.Graphics;

class feLineCloseLeft extends feLineClose {
    /**
     *Constructor for the LineCloseLeft object
     */
    public feLineCloseLeft(double x, double y) {
        super(x, y);
    }
    public feLineCloseLeft(double x) {
        super(x);
    }

    public boolean isNewLineInterval() {
        return true;
    }
    public boolean isLineCloseLeft() {
        return true;
    }
    /**
     * Follows the same cloning rule as feLineClose, but the target is typed feLineCloseLeft, so
     * the copy keeps the left-bracket drawing.
     */
    public fe getClone(boolean isCloning) {
	feLineCloseLeft Me;

	if (isCloning && twinBrother != null) 
	    Me = (feLineCloseLeft) twinBrother;
	else
	    Me = new feLineCloseLeft(this.y);
	
	super.clone(Me, isCloning);
	Me.x = this.x;
	return Me;
    }

    // draws a bracket opening to the right
    public void Draw(FigEd fei, Graphics g, int ActiveElem) {

        // Draws the top arm, spine and bottom arm: the spine runs at x from y - 2·OpenRadius2 to y
        // + 2·OpenRadius2, and each arm reaches OpenRadius2 to the right.
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2), fei.drawX(x + OpenRadius2), fei.drawY(y - 2 * OpenRadius2));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2), fei.drawX(x), fei.drawY(y + 2 * OpenRadius2));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y + 2 * OpenRadius2), fei.drawX(x + OpenRadius2), fei.drawY(y + 2 * OpenRadius2));

        // Draws the same three strokes again, shifted one pixel (top +1, spine +1, bottom -1), so
        // each stroke is two pixels thick.
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2) + 1, fei.drawX(x + OpenRadius2), fei.drawY(y - 2 * OpenRadius2) + 1);
        fei.drawLine(g, fei.drawX(x) + 1, fei.drawY(y - 2 * OpenRadius2), fei.drawX(x) + 1, fei.drawY(y + 2 * OpenRadius2));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y + 2 * OpenRadius2) - 1, fei.drawX(x + OpenRadius2), fei.drawY(y + 2 * OpenRadius2) - 1);

    }
    public void PrintFigureElement(ContainerFE Figure) {
        if(theLabel != null)
            System.out.print(theLabel + "=");
        else
            System.out.print(GetID() + "=");
        System.out.print("LineCloseLeft ");
        System.out.print("(");
        System.out.print(")");
        System.out.println(" at (x=" + Figure.ToCoordGridX(x) + ");");

    }
    /**
     * Uses the same output form as PrintFigureElement, minus the name, e.g. LineCloseLeft () at
     * (x=…).
     */
    public String PrintFigureElementForRecall(ContainerFE Figure) {
        String res = "";
        res += "LineCloseLeft ";
        res += "()";
        res += " at (x=" + Figure.ToCoordGridX(x) + ")";
        return res;
    }

    public int GetType()
    {return 36;}
}
