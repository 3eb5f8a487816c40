/*
 * A comment element carries a name and a time (default 2000) read from a recall file, but takes no
 * part in geometry. Drawing, printing and recall output are empty, and distance, position and
 * intersection queries return zero or null. It reports itself based on any element and extendable
 * by any element, while also based on nothing.
 */
package fenveNex.figed;

import java.awt.Graphics;

/**
 * A comment element in the container, holding a name and a time.
*/
class feComment extends fe
{
	protected String name;
	protected double time=2000;

	public feComment()
	{
		super();
	}
	
	/**
	 * name is copied with new String, so name must be set before cloning in both modes.
	 */
	public fe getClone(boolean twinMode)
	{
		feComment c;
		if (twinMode && twinBrother!=null)
			c=(feComment)twinBrother;
		else
			c=new feComment();
		super.clone(c,twinMode);
		c.name=new String(name);
		c.time=time;
		return c;
	}

	public int GetType()
	{
		return 7;
	}

	public double GetTime()
	{
		return time;
	}

	/**
	 * Reads exactly one "var = value" pair; the variable is upper-cased, so "name" and "NAME"
	 * match. NAME takes the token's string value and TIME its number value; any other name, or a
	 * missing '=', goes to ParseError.
	 */
	protected void ParseInstanciation(ParseRecall theParser,ContainerFE theContainer)
	{
		NextToken(theParser);
		String var=new String(theParser.sval.toUpperCase());
		NextToken(theParser);
		if(theParser.ttype!='=')
			ParseError(theParser,"'=' expected");
		NextToken(theParser);
		if(var.equals("NAME")) name=theParser.sval; else
		if(var.equals("TIME")) time=theParser.nval; else
			ParseError(theParser,"unexpected variable name");
	}

	public void ParseAddListIds(ContainerFE theContainer) { ; }

	public boolean isComment()
	{
		return true;
	}

	public void Draw(FigEd theContainer,Graphics g,int dM) { ; }

	public feIntersection GetIntersections(fe anF,ContainerFE theContainer,boolean isNew)
	{
		return null;
	}

	protected boolean PointIsReallyOn(double anX,double anY)
	{
		return true;
	}
	
	public double GetDistanceTo(double canvasX,double canvasY)
	 {
		  return 0.0;
	 }

	public fePoint GetCloserPointOld(double canvasX,double canvasY)
	 {
		  return null;
	 }

	public void GetCloserPoint(fePoint aP,double anX,double anY)
	{
	}

	public void PrintFigureElement(ContainerFE theContainer)
	 { ; }

	public String PrintFigureElementForRecall(ContainerFE theContainer)
	 {
		 return("");
	 }

	public void ReplaceElement(fe oldOne,fe newOne) { ; }

	/**
	 * Returns true for any anF, including null.
	 */
	public boolean isBasedOn(fe anF)
	 {
		  return true;
	 }

	public boolean isBasedFarOn(fe anF)
	 {
		  return true;
	 }

	public boolean isBasedOnNothing()
	 {
		  return true;
	 }

	public void Readjust(ContainerFE theContainer)
	 { ; }
	 
	public void ApplyReadjust() { ; }

	public void Reconstruct(ContainerFE theContainer,int canvasX,int canvasY) { ; }

	public void Move(ContainerFE theContainer,int canvasX,int canvasY)
	 { ; }

	public fePoint GetNewPoint(double canvasZ)
	 {
		  return null;
	 }

	public double GetPosition(double anX,double anY)
	{
		return(0);
	}

	public double GetM(double anX,double anY)
    {
    	return 0.0;
    }

	/**
	 * Accepts every element, yet Extend does nothing.
	 */
	public boolean canExtend(fe anF)
	{
		return true;
	}

	public void Extend(fe anF) { ; }

	public void Recalc() { ; }

	public void ParseReconstruct(ContainerFE theContainer,int gX,int gY) { ; }
}
