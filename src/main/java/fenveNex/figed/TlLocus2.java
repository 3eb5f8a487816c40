/*
 * Same three-step point selection as TlLocus, but the final release over a figure adds an feLocus2
 * element instead of an feLocus.
 */
package fenveNex.figed;

class TlLocus2 extends TlLocus
{

	/** Constructor. */
	public TlLocus2(FigEd applet) {
		super(applet);
	}

	public void Up(double i, double j) {
			if(pt1Free)
		{
				if(fe1!=null)
					pt1Free=false;
				
		}
		else
			if(pt2Free)
				{
					if(fe2!=null)
						pt2Free=false;
					}
			else
				if(pt3Free)
				{
					// All three flags are reset first, so the tool starts again at step one
					// whether or not a locus is added.
					pt1Free=true;			
					pt2Free=true;
					pt3Free=true;
					if (closerFigure!=null)
						if(closerFigure.GetFE()!=null)
						{
							theApplet.SetLocusBounds();
							feLocus2 aux= new feLocus2(theApplet, theApplet.FigureElements, fe1, fe2, fe3);
							theApplet.AddFigureElement(aux);			
						}		
			}
	}
}
