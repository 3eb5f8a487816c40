/*
 * Places "full" zones. Move only records the pointer, DrawToolOnly draws a crosshair and a filled
 * octagon there, and Up creates an feZone at the release point. Take and Down do nothing. A
 * release that isNotForZoner rejects adds no zone.
 */
package fenveNex.figed;

import fenveNex.Pack;

class TlFullZoner extends TlZoner{

    public TlFullZoner(FigEd ed){
        super(ed);
    }

    public boolean isToolZoner(){
        return true;
    }

    public String getToolZonerType(){
        return "full";
    }

    public void DrawToolOnly(java.awt.Graphics g){
        DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));
    }

    public void DrawTool(java.awt.Graphics g,double x,double y){
        // These lines draw a small crosshair at (x,y), the x1,y1 of the last Move passed through
        // drawX and drawY.
        g.setColor(theApplet.colorZone.brighter());
        double x1=x, y1=y;
        theApplet.drawLine(g,(int)x1,(int)(y1-2),(int)x1,(int)(y1+2));
        theApplet.drawLine(g,(int)(x1+1),(int)(y1-1),(int)(x1+1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1-1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-2),(int)y1,(int)(x1+2),(int)y1);
        theApplet.drawLine(g,(int)(x1-1),(int)(y1+1),(int)(x1+1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1+1),(int)(y1-1));

        // With dx=2 and dy=2.5, the octagon spans x1±8 horizontally and y1±10 vertically.
        double dx=2,dy=2.5;
             
        int xp[]=new int[8];
        int yp[]=new int[8];
        xp[0]=(int)(x1-4*dx);yp[0]=(int)(y1-2*dy);
        xp[1]=(int)(x1-2*dx);yp[1]=(int)(y1-4*dy);
        xp[2]=(int)(x1+2*dx);yp[2]=(int)(y1-4*dy);
        xp[3]=(int)(x1+4*dx);yp[3]=(int)(y1-2*dy);
        xp[4]=(int)(x1+4*dx);yp[4]=(int)(y1+2*dy);
        xp[5]=(int)(x1+2*dx);yp[5]=(int)(y1+4*dy);
        xp[6]=(int)(x1-2*dx);yp[6]=(int)(y1+4*dy);
        xp[7]=(int)(x1-4*dx);yp[7]=(int)(y1+2*dy);
        g.fillPolygon(xp,yp,8);
    }

    public void Take(){}
    public void Down(double x,double y){}
    public void Move(double x,double y){
        x1=x; y1=y;
    }
    public void Up(double x,double y){
        if(theApplet.isNotForZoner(x,y)) return;
        feZone fti=new feZone(theApplet,x,y,"full");
        // A zone whose signature contains 'X' is dropped unless Pack.removeFix("fix0259") returns
        // true.
        if(Pack.removeFix("fix0259") || fti.getSig().indexOf('X')<0) theApplet.AddFigureElement(fti);
    }

    /**
     * The starting value -100 keeps the cursor off the canvas until the first Move.
     */
    protected double x1=-100,y1=-100;
}
