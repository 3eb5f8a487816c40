/*
 * Places zones of type "HLINEDENSITY_5". Move records the pointer, DrawToolOnly draws a crosshair
 * inside a rounded bundle of horizontal lines, and Up adds the zone unless isNotForZoner rejects
 * the release point.
 */
package fenveNex.figed;

class TlHLineZoner extends TlZoner{

    public TlHLineZoner(FigEd ed){
        super(ed);
    }

    public boolean isToolZoner(){
        return true;
    }

    public String getToolZonerType(){
        return "hline";
    }

    public void DrawToolOnly(java.awt.Graphics g){
        DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));
    }

    public void DrawTool(java.awt.Graphics g,double x,double y){
        g.setColor(theApplet.colorZone.brighter());
        double x1=x, y1=y;
        theApplet.drawLine(g,(int)x1,(int)(y1-2),(int)x1,(int)(y1+2));
        theApplet.drawLine(g,(int)(x1+1),(int)(y1-1),(int)(x1+1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1-1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-2),(int)y1,(int)(x1+2),(int)y1);
        theApplet.drawLine(g,(int)(x1-1),(int)(y1+1),(int)(x1+1),(int)(y1+1));
        theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1+1),(int)(y1-1));

        // Five lines, 4 pixels apart from y1-8 to y1+8, each spanning x1±20.
        double dx=5,dy=4;
        for(int i=-2;i<=2;i++)
        g.drawLine((int)(x1-4*dx),(int)(y1+i*dy),(int)(x1+4*dx),(int)(y1+i*dy));

        // Shorter lines give the bundle a rounded outline. At i=1 they are ±17.5 wide at y1±12,
        // and at i=2 they are ±15 wide at y1±16.
        for(int i=1;i<=2;i++){
            g.drawLine((int)(x1-(4-i*0.5)*dx),(int)(y1-(2+i)*dy),(int)(x1+(4-i*0.5)*dx),(int)(y1-(2+i)*dy));
            g.drawLine((int)(x1-(4-i*0.5)*dx),(int)(y1+(2+i)*dy),(int)(x1+(4-i*0.5)*dx),(int)(y1+(2+i)*dy));
        }
    }

    public void Take(){}
    public void Down(double x,double y){}
    public void Move(double x,double y){
        x1=x; y1=y;
    }
    public void Up(double x,double y){
        if(theApplet.isNotForZoner(x,y)) return;
        feZone fti=new feZone(theApplet,x,y,"HLINEDENSITY_5");
        theApplet.AddFigureElement(fti);
    }

    protected double x1=-100,y1=-100;
}
