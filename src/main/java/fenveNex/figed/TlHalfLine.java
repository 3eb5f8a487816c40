/*
 * Two-placement half-line tool built on the segment tool. The first Up fixes the start point and
 * the second Up the direction point, each creating a drawn point when no figure is snapped. The
 * line is then built, extended over the W×H canvas and committed, and the tool is dropped.
 */
package fenveNex.figed;

class TlHalfLine extends TlSegment{

    public TlHalfLine(FigEd ed,int w,int h,boolean snapToGrid){
        super(ed,w,h,snapToGrid);
    }

    public boolean isToolHalfLine(){
        return true;
    }

    /**
     * Only the start point is attached as an end; the second end is null. The preview, extended by
     * LongLine, therefore runs past the pointer.
     */
    protected void DrawLine(java.awt.Graphics g,double px1,double py1,double px2,double py2){
        pt1=new fePointDrawn(null,px1,py1);
        zfe.SetFES1(pt1);
        zfe.SetFES2(null);
        zfe.SetX1(px1); zfe.SetY1(py1);
        zfe.SetX2(px2); zfe.SetY2(py2);
        zfe.Recalc();
        g.setColor(theApplet.colorTool);
        zfe.LongLine(W,H);
        zfe.Draw(theApplet,g,1);
    }

    public void Up(double x,double y){
        if(pt1Free){
            pt1Free=false;

            if(closerFigure==null){ 
                fe1=new fePointDrawn(null,x1,y1);
                theApplet.fept1=fe1;
                theApplet.AddFigureElement(fe1);
            }
        }else if(pt2Free){
            pt2Free=false;

            if(closerFigure==null){ 
                fe2=new fePointDrawn(null,x2,y2);
                theApplet.fept2=fe2;
                theApplet.AddFigureElement(fe2,false);
            }

            // The third and fourth arguments, fe1 and null, match the preview's SetFES1/SetFES2
            // pairing that leaves the second side open.
            feLine fe0=new feLine(fe1,fe2,fe1,null,x1,y1,x2,y2,theApplet);
            theApplet.AddFigureElement(fe0,false);
            fe0.LongLine(W,H);
            theApplet.NoTool();
        }
    }


}
