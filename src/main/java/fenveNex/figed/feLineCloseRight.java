/*
 * A closed interval end drawn as a bracket opening to the left, the mirror image of the left
 * bracket. It is also flagged as starting a new interval and has its own printing, type flag and
 * cloning.
 */
package fenveNex.figed;

import java.awt.Graphics;

class feLineCloseRight extends feLineClose {
    /**
     *Constructor for the LineCloseRight object
     */
    public feLineCloseRight(double x, double y) {
        super(x, y);
    }
    public feLineCloseRight(double x) {
        super(x);
    }
    public boolean isNewLineInterval(){
	return true;
    }
    public boolean isLineCloseRight(){
	return true;
    }
    /**
     * Follows the same cloning rule as feLineClose, but the target is typed feLineCloseRight, so
     * the copy keeps the right-bracket drawing.
     */
    public fe getClone(boolean isCloning) {
	feLineCloseRight Me;

	if (isCloning && twinBrother != null) 
	    Me = (feLineCloseRight) twinBrother;
	else
	    Me = new feLineCloseRight(this.y);
	
	super.clone(Me, isCloning);
	Me.x = this.x;
	return Me;
    }

    // draws a bracket opening to the left
    public void Draw(FigEd fei, Graphics g, int ActiveElem) {

        // Draws the spine at x from y - 2·OpenRadius2 to y + 2·OpenRadius2, with top and bottom
        // arms reaching OpenRadius2 to the left.
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2), fei.drawX(x - OpenRadius2), fei.drawY(y - 2 * OpenRadius2));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2), fei.drawX(x), fei.drawY(y + 2 * (OpenRadius2)));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y + 2 * OpenRadius2), fei.drawX(x - OpenRadius2), fei.drawY(y + 2 * (OpenRadius2)));

        // Repeats the strokes one pixel over (top +1, spine +1, bottom -1) to make them two pixels
        // thick; as in the left bracket, the spine copy is offset by +1 in x.
        fei.drawLine(g, fei.drawX(x), fei.drawY(y - 2 * OpenRadius2) + 1, fei.drawX(x - OpenRadius2), fei.drawY(y - 2 * (OpenRadius2)) + 1);
        fei.drawLine(g, fei.drawX(x) + 1, fei.drawY(y - 2 * OpenRadius2), fei.drawX(x) + 1, fei.drawY(y + 2 * (OpenRadius2)));
        fei.drawLine(g, fei.drawX(x), fei.drawY(y + 2 * OpenRadius2) - 1, fei.drawX(x - OpenRadius2), fei.drawY(y + 2 * (OpenRadius2)) - 1);
    }
    public void PrintFigureElement(ContainerFE Figure) {
        if(theLabel != null)
            System.out.print(theLabel + "=");
        else
            System.out.print(GetID() + "=");
        System.out.print("LineCloseRight ");
        System.out.print("(");
        System.out.print(")");
        System.out.println(" at (x=" + Figure.ToCoordGridX(x) + ");");

    }
    /**
     * Uses the same output form as PrintFigureElement, minus the name, e.g. LineCloseRight () at
     * (x=…).
     */
    public String PrintFigureElementForRecall(ContainerFE Figure) {
        String res = "";
        res += "LineCloseRight ";
        res += "()";
        res += " at (x=" + Figure.ToCoordGridX(x) + ")";
        return res;
    }

    public int GetType()
    {return 38;}

}
