/*
 * Builds one curve element through a chain of picked points or tangents. Move snaps to the nearest
 * figure that is a tangent or point, storing it as fe1 while the first pick is pending and as fe2
 * afterwards, and also records the raw mouse position in xo and yo. The first Up with a snapped
 * fe1 fixes the start. Each later Up with a valid fe2 either creates the curve or extends it, then
 * shifts fe2 into fe1 so that the next segment starts there. Take resets this state so a new curve
 * can begin.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlCurve extends Tl
{
    protected double x1, y1, x2, y2;
    protected boolean pt1Free = true, pt2Free = true;
    protected fe fe1, fe2;
    protected feCurve curve;

	public TlCurve(FigEd app)
	{ 
		super(app);
    }
    ////////////////////////////////////////////////////////////////////////////////////////
    // SELECTION STATUS METHODS
    ////////////////////////////////////////////////////////////////////////////////////////
    public boolean isToolCurve() { return true; }
    ////////////////////////////////////////////////////////////////////////////////////////
	//SUBCLASS METHODS
	////////////////////////////////////////////////////////////////////////////////////////
    public void ReplaceReferences(fe oldFE, fe newFE)
    {
        // Keeps the pending picks pointing at a replacement element, so the next Up links the
        // curve to the replacement and not to the old element.
        if(fe1 == oldFE) fe1 = newFE;
        if(fe2 == oldFE) fe2 = newFE;
    }
    public fe GetFE1() {return fe1;}
    public fe GetFE2() {return fe2;}
	protected void DrawTool(Graphics g, double startX, double startY, double endX, double endY)
	{
        g.setColor(theApplet.colorTool); 
        theApplet.drawLine(g, theApplet.drawX(startX), theApplet.drawY(startY), theApplet.drawX(endX), theApplet.drawY(endY));
	}
	
	public void DrawToolOnly(Graphics g)
	{
        // Nothing is drawn until the first pick is fixed; after that, a rubber line joins the last
        // pick to the current snap.
        if(pt1Free) ;
        else
        DrawTool(g, x1, y1, x2, y2);
	}
	
	public void Take(){
        pt1Free = true;
        pt2Free = true;
        fe1 = fe2 = null;
	}
    
    /**
     * This returns true only after the curve has been created, meaning a chain is in progress.
     */
    public boolean isDown()
    {
        if(pt1Free || pt2Free)
            return false;
        return true;
    }
    
    public void Move(double e, double f)
    {
        if(pt1Free)
        {
            ksCloserFigure cl = theApplet.GetCloseFigure(zcloser, e, f);
            if(cl != null && (cl.GetFE().isTangent() || cl.GetFE().isPoint()))
            {
                closerFigure = cl;
                fe1 = cl.GetFE();
                x1 = cl.GetX();
                y1 = cl.GetY();
            } else
            {
                closerFigure = null;
                fe1 = null;
            }
            y2 = f;
            xo = e;
            yo= f;
        } else
        {
            ksCloserFigure cl = theApplet.GetCloseFigure(zcloser, e, f);
            if(cl != null && (cl.GetFE().isTangent() || cl.GetFE().isPoint()))
            {
                closerFigure = cl; 
                x2 = cl.GetX();
                y2 = cl.GetY();
                fe2 = cl.GetFE();
            } else
            {
                closerFigure = null;
                fe2 = null;
            }
            xo = e;
            yo= f;
        }    
    }
    
    public void Up(double x, double y)
    {
        // An Up that comes before any snap is ignored, and the tool keeps waiting for its first
        // pick.
        if(pt1Free && fe1 != null)
        {
            pt1Free = false;
            return;
        }
        // Both ends must be tangents or points, or else the click adds nothing.
        if(fe1 != null && fe2 != null && (fe1.isTangent() || fe1.isPoint()) && (fe2.isTangent() || fe2.isPoint()))
        {
            // While pt2Free is still set, no curve exists yet, so this call creates it from the
            // two picks. For example, picks A, B and C make the curve A–B, and then C is appended.
            if(pt2Free)
            {
                curve = new feCurve(fe1, fe2, theApplet.CoordScreenDiag(), theApplet.MidScreenX, theApplet.MidScreenY);
                theApplet.AddFigureElement(curve);
            } else
                curve.addElement(fe2);
            // Moving fe2 and its coordinates into the first slot makes the rubber line and the
            // next segment start at the point that was just added.
            fe1 = fe2;
            x1 = x2;
            y1 = y2;
            // From here until Take, later picks extend this same curve.
            pt2Free = false;
        }
    }
// cette methode supprime l'affichage du outil
    public void removeToolDisplay(){
        x1 = -500;
        y1 = -500;
        x2 = -500;
        y2 = -500;
    }
}
