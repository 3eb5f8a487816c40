package fenveNex.figed;

	//=====================================================================
	//              Tool RulerPoints
	//=====================================================================
	class TlRulerPoints extends TlRulerGrid {

	public TlRulerPoints(FigEd global,int myTool, int type) {
		super(global,myTool,type);
}
public boolean isToolRulerPoints()	{return true;}

			public void Take()
			{
			super.Take();
			// initialize the units points
			theApplet.fept1 = null;
			theApplet.fept2 = null;
			}
	

			public void Up(double x,double y)
			{
			if (pt1Free) // first point is
				{
				pt1Free=false;
				// A new point is created and linked only when nothing was snapped; a snapped point
				// is reused and left unlinked.
				if (closerFigure==null)
					{
					fe1=new fePointDrawn(theApplet,null,x1,y1);
					theApplet.fept1 = fe1; //the point is linked to the ruler
					theApplet.AddFigureElement(fe1);
					}
				// Move runs again after pt1Free is cleared, so the current position is applied to
				// the second point.
				Move(x,y);	
				}
			else if (pt2Free)  // second point is
				{
				pt2Free=false;
				if (closerFigure==null)
					{
					fe2=new fePointDrawn(theApplet,null,x2,y2);
					theApplet.fept2 = fe2; //the point is linked to the ruler
					theApplet.AddFigureElement(fe2);
					}
				}
			}
}
