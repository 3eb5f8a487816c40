/*
 * Eraser variant that keeps no closerFigure and hands hit-testing and release to the applet's
 * square handlers.
 */
package fenveNex.figed;

class TlEraserSquare extends TlEraser{

    public TlEraserSquare(FigEd ed){
        super(ed);
    }

    public void Move(double x,double y){
        x1=x; y1=y;
        closerFigure=null;
        theApplet.GetCloseFigureSquare(x,y,6406);
    }

    public void Up(double x,double y){
        theApplet.squareMouseUp(x,y,6406);
        Move(x,y);
    }

}
