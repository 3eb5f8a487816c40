/*
 * Hand-based tool that previews with a gray diagonal stroke and, on UpDo, asks the applet to
 * gray-hide the element held in closerFigure.
 */
package fenveNex.figed;

class TlGrayer extends TlHand{


    public TlGrayer(FigEd ed){
        super(ed);
    }

    public boolean isToolGrayer(){
        return true;
    }

    public void DrawElement(java.awt.Graphics g,double x,double y){
        g.setColor(theApplet.colorHideGray);

        theApplet.drawLine(g,(int)(x-elength),(int)(y-elength),(int)(x+elength),(int)(y+elength));

    }

    public void UpDo(){
        theApplet.HideGray(closerFigure.GetFE());
    }

}
