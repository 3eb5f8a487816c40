/*
 * An asymptote is drawn and saved as a tangent-like segment from (x,y) to (x2,y2), linked to two
 * parent elements fep and fe2. It reuses feTangent's clone and storage but turns Recalc into a
 * no-op, so its points only change through inherited code. Draw converts the stored segment into
 * an angle, and DrawAsymptote renders a long ray plus a short perpendicular tick at (x,y).
 * getTangent derives a fresh, parentless feTangent that ends at the same (x2,y2), starting either
 * on a circle around the cursor or a fixed step along the direction.
 */
package fenveNex.figed;

import java.awt.Graphics;

/**
 * asymptote of a function. Works like a feTangent.
 * 
 */
class feAsymptote extends feTangent
{
	public feAsymptote()
	{
		super();
	}

	public feAsymptote(fe aP,fe aF,double aXP,double aYP,double aXF,double aYF)
	{
		super(aP,aF,aXP,aYP,aXF,aYF);
	}

	public feAsymptote(double aXP,double aYP,double aXF,double aYF)
	{
		super(aXP,aYP,aXF,aYF);
	}
	
	/**
	 * In twin mode an existing twinBrother is reused as the target rather than allocating, so the
	 * twin must already be a feAsymptote or the cast fails.
	 */
	public fe getClone(boolean twinMode)
	{
		feAsymptote c;
		if (twinMode && twinBrother!=null)
			c=(feAsymptote)twinBrother;
		else
			c=new feAsymptote();
		super.clone(c,twinMode);
		return c;
	}

	public int GetType()
	{
		return 21;
	}

	public void Recalc() {;}

	public void PrintFigureElement(ContainerFE theContainer)
	 {
		  if(theLabel!=null)
		   System.out.print(theLabel+"["+GetID()+"]"+"=");
		  else
		   System.out.print(GetID()+"=");
		  System.out.print("Asymptote (");
		  if(fep!=null)
		   if(fep.theLabel!=null)
		    System.out.print(fep.theLabel);
		   else
		    System.out.print(fep.GetID());
		  else
		   System.out.print("-");
		  System.out.print(",");
		  if(fe2!=null)
		   if(fe2.theLabel!=null)
		    System.out.print(fe2.theLabel);
		   else
		    System.out.print(fe2.GetID());
		  else
		   System.out.print("-");
		  System.out.print(")");
		  System.out.println(" at (x1="
			     +theContainer.ToCoordGridX(x)+",y1="
			     +theContainer.ToCoordGridY(y)+",x2="
			     +theContainer.ToCoordGridX(x2)+",y2="
			     +theContainer.ToCoordGridY(y2)+");");
	 }

	public String PrintFigureElementForRecall(ContainerFE theContainer)
	 {
		  String s="";
		  s=s+"Asymptote (";
		  if(fep!=null)
		   if(fep.theLabel!=null)
		    s=s+fep.theLabel;
		   else
		    s=s+fep.GetID();
		  else
		   s=s+"-";
		  s=s+",";
		  if(fe2!=null)
		   if(fe2.theLabel!=null)
		    s=s+fe2.theLabel;
		   else
		    s=s+fe2.GetID();
		  else
		   s=s+"-";
		  s=s+")";
		  // Coordinates are written only when a parent is missing or the element is user drawn.
		  // Example: fep set, fe2 null, not user drawn gives "Asymptote (A,-) at (x2=..,y2=..)".
		  if(fep==null || fe2==null || GetIsUserDrawn())
		  { s=s+" at (";
			if(fep==null || GetIsUserDrawn())
			 s=s+"x1="+theContainer.ToCoordGridX(x)+",y1="+theContainer.ToCoordGridY(y);
			if(fe2==null || GetIsUserDrawn())
			{
			 // The comma goes in only when the x1/y1 pair was written just before.
			 if(fep==null || GetIsUserDrawn())
			  s=s+",";
			 s=s+"x2="+theContainer.ToCoordGridX(x2)+",y2="+theContainer.ToCoordGridY(y2);
			}
			s=s+")";
		  }
		  return(s);
	 }

	public boolean isTangent()
	{
		return false;
	}

	public boolean isAsymptote()
	{
		return true;
	}

	/**
	 * r is the maximum distance to start new asymptote
	 */
	public feTangent getTangent(double r,double posX,double posY)
	{
		double dx=GetXP();
		double dy=GetYP();
		
		// Inside the circle, t is the larger root, so the new start lies ahead along (dx,dy).
		// Example: (x,y)=(0,0), (dx,dy)=(1,0), pos=(0,0), r=2 gives numeric=0 and t=2, start
		// (2,0).
		if ( (posX-x)*(posX-x)+(posY-y)*(posY-y)<r*r )
		{
			// intersection of the line (x,y)+t*(dx,dy) with the circle of radius r around (posX,posY):
			// t = (sqrt((dx*dx+dy*dy)*r*r - (dx*(y-posY) - dy*(x-posX))^2) - ((x-posX)*dx + (y-posY)*dy)) / (dx*dx + dy*dy)
			double numeric=(dx*(y-posY)-dy*(x-posX));
			
			double x1=(-(x-posX)*dx-(y-posY)*dy+Math.sqrt(r*r*(dx*dx+dy*dy)-numeric*numeric))/(dx*dx+dy*dy);
			double y1=y+x1*dy;
			x1=x+x1*dx;
			
			return new feTangent(null,null,x1,y1,x2,y2);
		}
		else
		{
			// Outside the circle, the start is simply r times the direction beyond (x,y).
			double x1=x+r*dx;
			double y1=y+r*dy;
			return new feTangent(null,null,x1,y1,x2,y2);
		}
	}

	protected void DrawAsymptote(FigEd theContainer,Graphics g,double angle,double xc,double yc)
	{
		double length=new TlTangent(theApplet).GetLength()*theContainer.getZoom();
		double w=1000.0;
		double xo,yo;
		// The tick spans from -length/10 to +length/10 across the ray, so it scales with zoom.
		xo=0.0; yo=-length/10.0;
		double cosinus=Math.cos(angle);
		double sinus=Math.sin(angle);
		theContainer.drawLine(g,(int)xc,(int)yc,(int)(xc+Tl.rotateCoordXcs(w,0.0,cosinus,sinus)),(int)(yc+Tl.rotateCoordYcs(w,0.0,cosinus,sinus)));							//horizontal
		theContainer.drawLine(g,(int)(xc+Tl.rotateCoordXcs(xo,yo,cosinus,sinus)),(int)(yc+Tl.rotateCoordYcs(xo,yo,cosinus,sinus)),(int)(xc+Tl.rotateCoordXcs(xo,-yo,cosinus,sinus)),(int)(yc+Tl.rotateCoordYcs(xo,-yo,cosinus,sinus)));						//short vertical     
	}

	public void Draw(FigEd theContainer,Graphics g,int dM)
	{
		// calcAngle's result is treated as degrees, negated and converted to radians for the
		// rotation helpers.
		double anAngle=-Tl.calcAngle(x,y,x2,y2)*Math.PI/180;
		g.setColor(g.getColor().brighter());
		DrawAsymptote(theContainer,g,anAngle,theContainer.drawX(x),theContainer.drawY(y));
		xlbl=theContainer.drawX(x);
		ylbl=theContainer.drawY(y);
	}

}
