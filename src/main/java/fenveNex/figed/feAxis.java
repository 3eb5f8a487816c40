/*
 * An axis is a dashed line across the whole canvas, either vertical at x=v (type 1) or horizontal
 * at y=v (type 2); type 0 draws nothing. It depends on no other element, so replacing, readjusting
 * and reconstructing do nothing beyond setting IsReconstructed. Distance and closest-point queries
 * project onto the line, giving other elements something to snap to. Only the recall string
 * records it; the plain print does nothing.
 */
package fenveNex.figed;

import java.awt.Graphics;

/**
 * An axis in the container.
 * 
 * is: v=x | v=y
 */
class feAxis extends fe
{
	/** y=v (horiz) or x=v (vertical) line */ 
	protected double v;
	/** 0: void, 1: vertical, 2: horizontal */
	protected int type;

	public feAxis()
	{
		v=0;
		type=0;
	}
	
	public feAxis(double aV,int aT)
	{
		v=aV;
		type=aT;
	}

	/**
	 * v and type are copied after super.clone so the twin or fresh copy ends up on the same line.
	 */
	public fe getClone(boolean twinMode)
	{
		feAxis c;
		if (twinMode && twinBrother!=null)
			c=(feAxis)twinBrother;
		else
			c=new feAxis();
		super.clone(c,twinMode);
		c.v=v;
		c.type=type;
		return c;
	}
	
	public int GetType()
	{
		return 24;
	}

	public void Recalc() {;}

	protected void ParseInstanciation(ParseRecall theParser,ContainerFE theContainer) { ; }

	public void PrintFigureElement(ContainerFE theContainer) { ; }

	public String PrintFigureElementForRecall(ContainerFE theContainer)
	 {
		  String s="";
		  s=s+"Axis (";
		  s=s+")";
		  s=s+" at (";
		  // v is converted with ToCoordGridX whatever the type.
		  s=s+"v="+theContainer.ToCoordGridX(v)+",type="+type;
		  s=s+")";
		  return(s);
	 }

	public boolean isAxis()
	{
		return true;
	}

	public void SetV(double anV)
	{
		v=anV;
	}
	
	public double GetV()
	{
		return v;
	}
	
	public int GetT()
	{
		return type;
	}

	public void ReplaceElement(fe oldOne,fe newOne) { ; }

	public boolean isBasedOn(fe anF)
	{
		return false;
	}
	
	public boolean isBasedFarOn(fe anF)
	{
		return false;
	}

	public boolean isBasedOnNothing()
	{
		return true;
	}

	public void Readjust(ContainerFE theContainer) { ; }
	public void ApplyReadjust() { ; }

	public void ParseReconstruct(ContainerFE theContainer,int gX,int gY) { IsReconstructed=true; }
	
	public void Reconstruct(ContainerFE theContainer,int canvasX,int canvasY) { IsReconstructed=true; }
	
	public void Move(ContainerFE theContainer,int canvasX,int canvasY) { IsReconstructed=true; }

	/**
	 * canvasZ is ignored - it creates a point with x=y=v on the axis.
	 */
	public fePoint GetNewPoint(double canvasZ)
	{
		return new fePoint(v,v);
	}

	/** squared distance to an axis. */
	public double GetDistanceTo(double anX,double anY)
	{
		if(type==1) return((anX-v)*(anX-v));
		else if(type==2) return ((anY-v)*(anY-v));
		else return 100000;
	}

	public fePoint GetCloserPointOld(double anX,double anY)
	{
		if(type==1) return(new fePoint(v,anY));
		else if(type==2) return (new fePoint(anX,v));
		else return null;
	}
	
	/** get the closest point to cursor */
	public void GetCloserPoint(fePoint aP,double anX,double anY)
	{
		if(type==1)
		{
			aP.SetX(v);
			aP.SetY(anY);
		}
		else if(type==2)
		{
			aP.SetX(anX);
			aP.SetY(v);
		}
	}

	public double GetM(double anX,double anY)
    {
    	return Double.MAX_VALUE;
    }

	public double GetPosition(double anX,double anY)
	{
		return 0;
	}

	public boolean canExtend(fe anF)
	{
		return false;
	}
	
	public void Extend(fe anF) {;}

	public void Draw(FigEd theContainer,Graphics g,int dM)
	{
		// Dashes are 5 pixels long with a 5-pixel gap, stepping 10 pixels across appH or appW.
		if (type==1)
		{
			int xx=theContainer.drawX(v);
			for (int x=0;x<theContainer.appH;x+=10)
				theContainer.drawLine(g,xx,x,xx,x+5);
		}
		else if (type==2)
		{
			int yy=theContainer.drawY(v);
			for (int x=0;x<theContainer.appW;x+=10)
				theContainer.drawLine(g,x,yy,x+5,yy);
		}		
	}
	
	protected boolean PointIsReallyOn(double anX,double anY)
	{
		return true;
	}
	
	public feIntersection GetIntersections(fe anF,ContainerFE theContainer,boolean isNew)
	{
		return null;
	}	
}
