package fenveNex.figed;

import java.awt.Graphics;

/**
 * Tool that snaps to the closest figure and shows a marker with lines from it to both axes.
 */
class TlCoordLine extends Tl
{
    protected double x1, y1;
    protected int radius= 4;

    
	public TlCoordLine(FigEd app)
	{ 
		super(app);

	}

    ////////////////////////////////////////////////////////////////////////////////////////
    //SUBCLASS METHODS
    //////////////////////////////////////////////////////////////////////////////

	public void Draw(Graphics g, ContainerFE universe, int xv, int yv)
	{
		DrawToolOnly(g);
	}
	
	public void DrawToolOnly(Graphics g)
	{
        DrawTool(g, theApplet.drawX((double)x1), theApplet.drawY((double)y1));
	}   
    
    public void DrawTool(Graphics g, double x, double y)
	{
        if(closerFigure != null && closerFigure.GetFE() != null)
        {
        g.setColor(theApplet.colorTool);
        // x1 and y1 are passed here as they are, while DrawToolOnly converts them with drawX/drawY
        // for its unused x and y arguments.
        theApplet.drawOval(g, x1 - radius, y1 - radius + 1, radius * 2, radius * 2);
        theApplet.drawLine(g, x1, y1, theApplet.drawX(theApplet.FigureElements.GetXOffset()), y1);
        theApplet.drawLine(g, x1, y1, x1, theApplet.drawY(theApplet.FigureElements.GetYOffset()));
        }
	}
    
	
	public void Take(){
	}
    
    
    public void Move(double e, double f) 
    {
        ksCloserFigure currentClosestFigure = theApplet.GetCloseFigure(zcloser , e, f);
        if(currentClosestFigure == null)
        {
            closerFigure = null;
            x1 = e;
            y1 = f;
        } else
        if(currentClosestFigure.GetFE() != null)
        {
            closerFigure = currentClosestFigure;
            x1 = closerFigure.GetX();
            y1 = closerFigure.GetY();
        }
    }
    
    public void Up(double x, double y)
    {
    }

// cette methode supprime l'affichage du outil
    public void removeToolDisplay(){
        x1 = -500;
        y1 = -500;
    }

}
