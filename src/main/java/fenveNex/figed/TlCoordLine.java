/*
 * Tracks the point under the mouse, snapping it to the nearest figure element when one is close,
 * and marks it with a small circle plus horizontal and vertical lines running to the figure's x
 * and y offsets. Move sets the marker position, Draw and DrawToolOnly render it, and Up does
 * nothing.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlCoordLine extends Tl
{
    protected double x1, y1;
    /**
     * Half the marker circle's size in screen pixels, so the value 4 gives an 8-pixel oval.
     */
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
        DrawTool(g, theApplet.drawX(x1), theApplet.drawY(y1));
	}   
    
    public void DrawTool(Graphics g, double x, double y)
	{
        // The marker appears only if the last Move snapped to an element; after a free move,
        // nothing is drawn.
        if(closerFigure != null && closerFigure.GetFE() != null)
        {
        g.setColor(theApplet.colorTool);
        // x and y arrive here already converted with drawX/drawY by DrawToolOnly.
        theApplet.drawOval(g, x - radius, y - radius + 1, radius * 2, radius * 2);
        theApplet.drawLine(g, x, y, theApplet.drawX(theApplet.FigureElements.GetXOffset()), y);
        theApplet.drawLine(g, x, y, x, theApplet.drawY(theApplet.FigureElements.GetYOffset()));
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
