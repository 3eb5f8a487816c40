/*
 * Square-selection pencil: Move records the cursor and Up hands it to the applet's square
 * handling, both passing the same 6405.
 */
package fenveNex.figed;

class TlPencilSquare extends TlPencil {
	public TlPencilSquare(FigEd anApplet,int W,int H){super(anApplet);}
	
	public void Move(double x,double y){
		if (showOnly) return;
		x5 = x;
		y5 = y;
		closerFigure = null;
		theApplet.GetCloseFigureSquare(x,y,6405);
	}

	public void Up(double x,double y){
		theApplet.squareMouseUp(x,y,6405);
	}


}
