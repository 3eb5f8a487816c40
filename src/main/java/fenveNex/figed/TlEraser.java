/*
 * Draws an eraser-shaped cursor and erases the figure element nearest the pointer. While the first
 * point is free, Move searches for a candidate, stores it in closerFigure and snaps x1,y1 onto it.
 * DrawTool draws the cursor in the active colour only while a candidate is held. UpDo erases the
 * held element and clears closerFigure, so it needs a Move that found a candidate first.
 */
package fenveNex.figed;

import fenveNex.Pack;

class TlEraser extends TlPoint{

    /**
     * Base cursor size. DrawTool scales it by the square root of the zoom and by ToolScaling
     * percent.
     */
    protected double tlength=30;

    public TlEraser(FigEd ed){
        super(ed);
    }


    public boolean isToolEraser(){
        return true;
    }

    public void DrawTool(java.awt.Graphics g,double x,double y){
        // Example with zoom 4 and ToolScaling 100: dd=30*2*100/100=60, giving l=60, ax=30, ay=20,
        // b=30, wx=80 and b1=30*20/60+20=30.
        double dd=tlength*Math.sqrt(theApplet.getZoom())*ToolScaling/100;

        int l=(int)dd;

        int ax=(int)(dd/2);
        int ay=(int)(dd/3);
        int b=(int)(dd/2);
        int wx=(int)(4*dd/3);
        // vertical rise of the eraser body over its horizontal extent
        int b1=b*(wx-l)/l+ay;

        // The inactive colour tells the user that releasing here would erase nothing.
        if(closerFigure!=null) g.setColor(theApplet.colorTool);
        else g.setColor(theApplet.colorToolInactive);
        theApplet.drawLine(g,(int)(x),(int)(y),(int)(x)+wx-l,(int)(y-b1));
        theApplet.drawLine(g,(int)(x)+wx-l,(int)(y-b1),(int)(x)+wx,(int)(y-b1-b));
        theApplet.drawLine(g,(int)(x)+wx,(int)(y-b1-b),(int)(x)+wx+ax,(int)(y-b1-b+ay));
        theApplet.drawLine(g,(int)(x)+wx+ax,(int)(y-b1-b+ay),(int)(x)+wx+ax,(int)(y-b1-b+ay+ay));
        theApplet.drawLine(g,(int)(x)+wx+ax,(int)(y-b1-b+ay+ay),(int)(x)+ax,(int)(y+ay));
        theApplet.drawLine(g,(int)(x)+ax,(int)(y+ay),(int)(x),(int)(y));
        theApplet.drawLine(g,(int)(x)+ax,(int)(y+ay),(int)(x)+wx-l+ax,(int)(y-b1+ay));
        theApplet.drawLine(g,(int)(x)+wx-l+ax,(int)(y-b1+ay),(int)(x)+wx-l,(int)(y-b1));
        theApplet.drawLine(g,(int)(x)+wx-l+ax,(int)(y-b1+ay),(int)(x)+wx+ax,(int)(y-b1-b+ay));

        // Two short darker strokes run from the tip at (x,y), each a third of the way along an
        // edge that meets there.
        g.setColor(theApplet.colorTool.darker());
        theApplet.drawLine(g,(int)(x),(int)(y),(int)(x+(wx-l)/3),(int)(y-b1/3));
        theApplet.drawLine(g,(int)(x)+ax/3,(int)(y+ay/3),(int)(x),(int)(y));
    } //DrawTool

    public void Move(double x,double y){
        if(pt1Free){
            ksCloserFigure cl=theApplet.GetCloseFigureErase(zcloser,x,y);
            // Read-only elements are never picked. No-draw elements are skipped unless
            // Pack.removeFix("feature0160") returns true.
            if((cl!=null) && !cl.GetFE().isReadonly() && (Pack.removeFix("feature0160") ||
            !cl.GetFE().isNoDraw())){
                closerFigure=cl;
                x1=closerFigure.GetX(); y1=closerFigure.GetY();
            }else{
                closerFigure=null;
                x1=x; y1=y;
            }
        }
    }

    public void UpDo(){
        // Dereferences closerFigure without a check, so Move must have set it.
        theApplet.EraseElement(closerFigure.GetFE());
        closerFigure=null;
    }

} //class TlEraser
