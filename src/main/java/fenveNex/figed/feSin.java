/*
 * Models a sine-curve figure element fixed by two screen points. Each point may be tied to another
 * element. The class parses, prints, draws and hit-tests the curve, and splits the plane into
 * zones around it. The full constructor runs Recalc to reorder the points. ParseAddListIds
 * resolves the two link labels once, after parsing. calcConstant turns the points into the
 * grid-space constants A, B, C and D and stores the applet. calcY, calcX, calcScreenY,
 * GetCloserPoint, GetZoneSignature and GetZoneXIntercept all read those constants. Draw calls
 * calcConstant first, so the other readers work with the values from the most recent draw.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

class feSin extends fe
{
    /**
     * Screen-pixel coordinates of the two defining points. -1000 marks a coordinate not yet set,
     * and ParseInstanciation checks for it before rotating a pair.
     */
    protected double x1,y1,x2,y2;
    /**
     * Elements the two points come from; null means the point is free and is printed as "-".
     */
    protected fe fe1,fe2;
    protected boolean noZoneOutside=false;
    protected boolean noZoneInside=false;
    /**
     * Grid-space constants of y = A*sin(B*(x-C)) + D, filled in by calcConstant.
     */
    protected double A,B,C,D;

    /**
     * Leaves every coordinate at the -1000 sentinel that ParseInstanciation tests while values
     * arrive one by one.
     */
    public feSin() {
        x1=-1000;
        y1=-1000;
        x2=-1000;
        y2=-1000;
        fe1=null;
        fe2=null;
    }

    public feSin(FigEd appl,fe k1,fe k2,double x1,double y1,double x2,double y2)
    {
        super();
		theApplet=appl;
        this.x1=x1;
        this.y1=y1;
        this.x2=x2;
        this.y2=y2;
        fe1=k1;
        fe2=k2;
		// Normalizing may clear k1 and k2 again, so callers cannot count on the links surviving
		// construction.
		Recalc();
    }

    public fe getClone(boolean useTwin)
    {
        feSin fe;
        // Reusing the twin hands back the same object on repeated clones. The linked elements are
        // shared, not copied.
        if (useTwin && twinBrother!=null) {
            fe=(feSin)twinBrother;
        } else {
            fe=new feSin();
        }
        super.clone(fe,useTwin);
        fe.x1=x1;
        fe.y1=y1;
        fe.x2=x2;
        fe.y2=y2;
        fe.fe1=this.fe1;
        fe.fe2=this.fe2;
        fe.theApplet=this.theApplet;
		return fe;
    }

    public void ReplaceReferences(fe f1,fe f2)
    {
		// Both slots are checked separately, so an element used for both points is replaced in
		// both.
		if (fe1==f1) fe1=f2;
		if (fe2==f1) fe2=f2;
    }

    public final double GetX1() {return x1;}
    public final double GetY1() {return y1;}
    public final double GetX2() {return x2;}
    public final double GetY2() {return y2;}
    public void SetX1(double x1){this.x1=x1;}
    public void SetY1(double y1){this.y1=y1;}
    public void SetX2(double x2){this.x2=x2;}
    public void SetY2(double y2){this.y2=y2;}
    public int GetType() {return 45;}

    public fe GetFE1()
	{return fe1;}

    public fe GetFE2()
	{return fe2;}

	// Normalize the defining points so that x1 lies left of x2 and y2 does not exceed y1
	public void Recalc()
    {
		// Example: x1=100, y1=200, x2=150, y2=250 gives dx=100, so x1=0, x2=50 and y2=150. The
		// 50-pixel quarter span is kept but moved two spans left, and y2 is mirrored about y1.
		// Each branch clears the links because the points no longer match the linked elements.
		if (x2>x1 && y2>y1)
		{
			double dx=2*(x2-x1);
            x1=x1-dx;
            x2=x2-dx;
  		    y2=2*y1-y2;
			fe1=null;
			fe2=null;
		}
		else if (x2<x1 && y2>y1)
		{
			// Example: x1=100, x2=50, y1=200, y2=250 gives x2=150 and y2=150, so x2 is mirrored
			// about x1.
			double dx=2*(x1-x2);
            x2=x2+dx;
  		    y2=2*y1-y2;
			fe1=null;
			fe2=null;
		}
		else if (x2<x1 && y2<y1)
		{
			// Example: x1=100, x2=50 with y2<y1 gives x1=0, while the y values stay. When x1==x2
			// or y1==y2, no branch runs.
			double dx=2*(x1-x2);
            x1=x1-dx;
			fe1=null;
			fe2=null;
		}
    }

	public void LongLine(int x,int y) {}
	public void Readjust(ContainerFE fe) {}
	public void ApplyReadjust() {}

    public void ParseAddListIds(ContainerFE fe)
    {
        // Each id is either "-" for a free point or a label looked up in the container. A linked
        // point copies its position into the matching coordinates; any other element leaves them
        // as they are.
        if (ListIds.elementAt(0).equals("-"))
        {
            fe1=null;
        }
        else
        {
            fe1=fe.GetElementByLabelCheck((String)ListIds.elementAt(0));
            if (fe1.isPoint())
            {
                x1=((fePoint)fe1).GetX();
                y1=((fePoint)fe1).GetY();
            }
		}
        if (ListIds.elementAt(1).equals("-"))
        {
            fe2=null;
        }
        else
        {
            fe2=fe.GetElementByLabelCheck((String)ListIds.elementAt(1));
            if (fe2.isPoint())
            {
                x2=((fePoint)fe2).GetX();
                y2=((fePoint)fe2).GetY();
            }
        }
        // Cleared after use, so this can run only once per parsed element.
        ListIds=null;
    }

    public void PrintFigureElement(ContainerFE fe)
    {
        if (theLabel!=null) {System.out.print(theLabel+"["+GetID()+"]=");}
        else {System.out.print(GetID()+"=");}
        System.out.print("Sin (");
        if (this.fe1!=null)
            if (fe1.theLabel!=null)
                System.out.print(fe1.theLabel);
            else
                System.out.print(fe1.GetID());
        else
            System.out.print("-");
        System.out.print(",");
        if (this.fe2!=null)
            if (fe2.theLabel!=null)
                System.out.print(fe2.theLabel);
            else
                System.out.print(fe2.GetID());
        else
            System.out.print("-");
        System.out.print(")");
        // Unlike the recall form, always prints both points in grid coordinates.
        System.out.println(" at (x1="+fe.ToCoordGridX(x1)+
				           ",y1="+fe.ToCoordGridY(y1)+
				           ",x2="+fe.ToCoordGridX(x2)+
				           ",y2="+fe.ToCoordGridY(y2)+
				           ");");

    }

    public String PrintFigureElementForRecall(ContainerFE fe)
    {
        String str = "";
        str = str + "Sin (";
        if (this.fe1!=null)
            if (fe1.theLabel!=null)
                str = str + fe1.theLabel;
            else
                str = str + fe1.GetID();
        else
            str = str + "-";
        str = str + ",";
        if (this.fe2!=null)
            if (fe2.theLabel!=null)
                str = str + fe2.theLabel;
            else
                str = str + fe2.GetID();
        else
            str = str + "-";
        str = str+")";
        // Coordinates are written only for ends without a link, or for both ends when the element
        // is user drawn. For example, fe1 labelled P, fe2 null and not user drawn gives "Sin (P,-)
        // at (x2=…,y2=…)". The comma appears only when both pairs are written.
        if (this.fe1==null || this.fe2==null || GetIsUserDrawn())
        {
        	str = str+" at (";
	        if (this.fe1==null || GetIsUserDrawn())
	            str = str+("x1="+fe.ToCoordGridX(x1)+
				           ",y1="+fe.ToCoordGridY(y1));
            if (this.fe2==null || GetIsUserDrawn())
            {
            	if (this.fe1==null || GetIsUserDrawn()) str = str+",";
	            str = str+("x2="+fe.ToCoordGridX(x2)+
					       ",y2="+fe.ToCoordGridY(y2));
			}
    	    str = str+")";
		}
        return str;
    }

    /*-----------------------------------------------------------------------------
                   Methods that modify the object's state from outside
    -----------------------------------------------------------------------------*/

    public boolean isSin() {return true;}

    public void ReplaceElement(fe fe1,fe fe2)
    {
        if (this.fe1==fe1) this.fe1=fe2;
        if (this.fe2==fe1) this.fe2=fe2;
    }

    public boolean isBasedOn(fe fe)
    {
        // Passing null returns true whenever either point is free.
        if (fe!=fe1 && fe!=fe2) return false;
        return true;
    }

    public boolean isBasedFarOn(fe fe)
    {
        if (isBasedOn(fe)) return true;
		boolean b1=false;
		boolean b2=false;
		// Recurses through each link, so the test follows the whole chain of dependencies.
		if (fe1!=null) b1 = fe1.isBasedFarOn(fe);
		if (fe2!=null) b2 = fe2.isBasedFarOn(fe);
		if (b1==false && b2==false) return false;
		return true;
    }

	public boolean isBasedOnNothing()
    {
        if (fe1==null && fe2==null) return true;
		return false;
    }

    /*-----------------------------------------------------------------------------
                                Methods for Construction
    -----------------------------------------------------------------------------*/

	public void ParseReconstruct(ContainerFE fe,int x,int y) {IsReconstructed=true;}
	public void Reconstruct(ContainerFE fe,int x,int y) {IsReconstructed=true;}
	public void Move(ContainerFE fe,int x,int y) {IsReconstructed=true;}

    public fePoint GetNewPoint(double x)
    {
        return null;
    }

    public double GetPosition(double x,double y)
    {
        return 0;
    }

    public double GetDistanceTo(double xPoint,double yPoint)
    {
        // Returns the squared pixel distance, not the distance itself.
        fePoint p=GetCloserPoint(xPoint,yPoint);
        if (p != null)
            return ((xPoint-p.GetX())*(xPoint-p.GetX())+
				    (yPoint-p.GetY())*(yPoint-p.GetY()));
        else
            return 1000;
    }

    public fePoint GetCloserPoint(double xPoint,double yPoint)
    {
        fePoint m=new fePoint();
        GetCloserPoint(m,xPoint,yPoint);
        return m;
    }

    public fePoint GetCloserPointOld(double xPoint,double yPoint)
    {
        return GetCloserPoint(xPoint,yPoint);
    }
	
    public void GetCloserPoint(fePoint m,double xPoint,double yPoint)
    {
		// m starts at (0,0) and stays there if the panel width is 0.
		m.SetX(0);
		m.SetY(0);
        double minSquaredDistance = 9999999;
        fePoint epsilon=new fePoint(xPoint,yPoint);
        // Brute-force search over every pixel column from 0 to width-1, sampling the curve with
        // calcScreenY. The result is exact only to one pixel in x and depends on A to D from the
        // last calcConstant.
        for (double x=0;x<theApplet.mySize().width;x++)
        {
			double yLine=calcScreenY(x);
            double d=epsilon.GetDistanceTo(x,yLine);
            if (d<minSquaredDistance)
            {
                minSquaredDistance=d;
                m.SetX(x);
                m.SetY(yLine);
            }
        }
    }

    /*-----------------------------------------------------------------------------
                                   Methods for Drawing
    -----------------------------------------------------------------------------*/
	
	public void Draw(FigEd applet,Graphics g,int thickness)
	{		
		// Equal x values give no quarter span and equal y values give no amplitude, so a straight
		// line at height y2 is drawn instead. Returning here also keeps calcConstant from dividing
		// by a zero width.
		if (x1==x2 || y1==y2)
		{
			applet.drawLine(g,x1,y2,x2,y2);
			return;
		}
        final int dxm = applet.mySize().width;
		
		calcConstant(applet);
		// Collects every point whose type is "open". Segments starting inside such a point's
		// radius are skipped, so the curve stops short of it.
		Vector vectClosedLine = new Vector();
		ContainerFEIterator it = applet.FigureElements.getIterator();
		while (it.isLast()!=true)
		{
			if (it.Current().isPoint())
			{
				fePoint pointIt = (fePoint)it.Current();
				if (pointIt.type.equalsIgnoreCase("open"))
                    vectClosedLine.addElement(pointIt);
			}
			it.Next();
		}
		// Dashed mode: lineLength adds up the on-screen length of each step, drawn or not,
		// truncated to int. When it reaches BrokenLength the pen lifts and the counter resets;
		// after BrokenSpace the pen drops again. With BrokenLength=5, BrokenSpace=3 and 1-pixel
		// steps, steps 1–5 are drawn, 6–8 skipped, and drawing resumes at 9.
		if (isBroken)
		{	
			double xScaled,yScaled,xNewScaled,yNewScaled,xPixelN,xPixelNp1,yPixelN,yPixelNp1;
			xScaled = applet.FigureElements.ToCoordGridX(0);
			yScaled = calcY(xScaled);
			boolean isLine=true;
			int lineLength=0;
			// Walks each pixel column, maps it to grid x, evaluates calcY and maps both ends back
			// to screen, then joins consecutive samples with short lines.
			for (int x = 1; x <= dxm; x++)
			{
				xNewScaled = applet.FigureElements.ToCoordGridX(x);
				yNewScaled=calcY(xNewScaled);
				xPixelN = applet.FigureElements.ToCoordScreenX(xScaled);
				xPixelNp1 = applet.FigureElements.ToCoordScreenX(xNewScaled);
				yPixelN = applet.FigureElements.ToCoordScreenY(yScaled);
				yPixelNp1 = applet.FigureElements.ToCoordScreenY(yNewScaled);
				boolean b;
				if (isLine)
				{
					if (lineLength<BrokenLength) b=true;
					else {b=false; lineLength=0; isLine=false;}
				}
				else
				{
					if (lineLength<BrokenSpace) b=false;
					else {b=true; lineLength=0; isLine=true;}
				}
				if (b)
				{
					boolean isHidden=false;
					for (int i=0;i<vectClosedLine.size() && isHidden==false;i++)
					{
						fePoint point=(fePoint)vectClosedLine.elementAt(i);
						// The hiding test uses only the segment's start point and compares
						// GetDistanceTo with the square of the radius.
						if (point.GetDistanceTo(xPixelN,yPixelN)<Math.pow(point.GetRadius(),2)) isHidden=true;
					}
					if (!isHidden)
					{				
						applet.drawLine(g,xPixelN,yPixelN,xPixelNp1,yPixelNp1);
						// Each extra stroke, for t from 2 to thickness, shifts both x ends and the
						// end y by t.
						for (int t=2;t<=thickness;t++) applet.drawLine(g,(xPixelN+t),yPixelN,
						                                               (xPixelNp1+t),(yPixelNp1+t));
					}
				}
				lineLength=(int)(lineLength+Math.sqrt((xPixelNp1-xPixelN)*(xPixelNp1-xPixelN)+
						                              (yPixelNp1-yPixelN)*(yPixelNp1-yPixelN)));
				xScaled = xNewScaled;
				yScaled = yNewScaled;
			}
		}
		else
		{
			// Same sampling as the dashed path but without the pen state, so every step that is
			// not hidden is drawn.
			double xScaled,yScaled,xNewScaled,yNewScaled,xPixelN,xPixelNp1,yPixelN,yPixelNp1;
			xScaled = applet.FigureElements.ToCoordGridX(0);
			yScaled = calcY(xScaled);
			for (int x = 1; x <= dxm; x++)
			{
				xNewScaled = applet.FigureElements.ToCoordGridX(x);
				yNewScaled=calcY(xNewScaled);
				xPixelN = applet.FigureElements.ToCoordScreenX(xScaled);
				xPixelNp1 = applet.FigureElements.ToCoordScreenX(xNewScaled);
				yPixelN = applet.FigureElements.ToCoordScreenY(yScaled);
				yPixelNp1 = applet.FigureElements.ToCoordScreenY(yNewScaled);
				boolean isHidden=false;
				for (int i=0;i<vectClosedLine.size() && isHidden==false;i++)
				{
					fePoint point=(fePoint)vectClosedLine.elementAt(i);
					if (point.GetDistanceTo(xPixelN,yPixelN)<Math.pow(point.GetRadius(),2)) isHidden=true;
				}
				if (!isHidden)
				{
					applet.drawLine(g,xPixelN,yPixelN,xPixelNp1,yPixelNp1);
					for (int t=2;t<=thickness;t++) applet.drawLine(g,(xPixelN+t),yPixelN,(xPixelNp1+t),(yPixelNp1+t));
				}
				xScaled = xNewScaled;
				yScaled = yNewScaled;			
			}
		}
	}
	
	public feIntersection GetIntersections(fe fig,ContainerFE container,boolean isLink)
	{
		return null;
	}

	public boolean canExtend(fe fig)
	{
		// Only another sine with exactly the same four coordinates counts as extendable; Extend
		// itself changes nothing.
		if (!fig.isSin()) return false;
		feSin s=(feSin)fig;
		if (x1!=s.x1) return false;
		if (y1!=s.y1) return false;
		if (x2!=s.x2) return false;
		if (y2!=s.y2) return false;
		return true;
	}

	public void Extend(fe f) { }
		
    /*-----------------------------------------------------------------------------
                                Methods for Parsing
    -----------------------------------------------------------------------------*/

    protected void ParseInstanciation(ParseRecall pr,ContainerFE fe)
    {
        // read the variable's name
        NextToken(pr);
        // Names are upper-cased, so keys match in any case.
        String name=new String(pr.sval.toUpperCase());
        // read '='
        NextToken(pr);
        if (pr.ttype!='=') {ParseError(pr,"'=' expected");}
        // read the value
        NextNumber(pr);
        double value=parseValue(pr);
        if (name.equals("X1"))
        {
            // Coordinates pass through the rotating grid-to-screen mapping in pairs. The first
            // value of a pair is stored raw; when its partner arrives (the other is no longer
            // -1000), both are converted together. Here x1 is assigned first, which is harmless
            // because the y1 conversion reads value and the old y1.
            if (y1!=-1000)
            {
				x1=fe.ToCoordScreenXRotate(value,y1);
				y1=fe.ToCoordScreenYRotate(value,y1);
			}
			else x1=value;
        }
        else if (name.equals("Y1"))
        {
            // y1 is computed before x1 is overwritten, because both conversions need the old x1.
            if (x1!=-1000)
            {
				y1=fe.ToCoordScreenYRotate(x1,value);
				x1=fe.ToCoordScreenXRotate(x1,value);
			}
			else y1=value;
        }
        else if (name.equals("X2"))
        {
            if (y2!=-1000)
            {
				x2=fe.ToCoordScreenXRotate(value,y2);
				y2=fe.ToCoordScreenYRotate(value,y2);
			}
			else x2=value;
        }
        else if (name.equals("Y2"))
        {
            if (x2!=-1000)
            {
				y2=fe.ToCoordScreenYRotate(x2,value);
				x2=fe.ToCoordScreenXRotate(x2,value);
			}
			else y2=value;
        }
        else if (name.equals("DASHLENGTH"))
        {
            // Draw's dashed mode reads these as the drawn and blank lengths in pixels.
            BrokenLength=value;
        }
        else if (name.equals("DASHSPACE"))
        {
            BrokenSpace=value;
        }
        else ParseError(pr,"unexpected variable name");
    }
	
    /*-----------------------------------------------------------------------------
                                  Non-Public Methods
    -----------------------------------------------------------------------------*/
	
	protected boolean PointIsReallyOn(double x,double y)
	{
		return true;
	}

	public final double GetM(double xPoint,double yPoint) { return 0;}

    /*-----------------------------------------------------------------------------
                                  Management of Zones
    -----------------------------------------------------------------------------*/

    public char GetZoneSignature(double x,double y)
    {
		// Compares grid y with the curve at the same grid x: 'A' below, 'B' above, 'C' exactly on.
		// Hidden curves return ' ' and are also left out by addZoneLabel.
		if (isHideGray || isHideWhite) return ' ';
		double xTransformed=theApplet.FigureElements.ToCoordGridX(x);
		double yTransformed=theApplet.FigureElements.ToCoordGridY(y);
		double yLine=calcY(xTransformed);
		if (yTransformed<yLine) return 'A';
		else if (yTransformed>yLine) return 'B';
		else return 'C';
    }

    public void addZoneLabel(Vector zoneLabel)
    {
		if (isHideGray || isHideWhite) return;
		zoneLabel.addElement(GetLabel());
    }

    public void NoZoneOutside()
    {noZoneOutside=true;}

    public void NoZoneInside()
    {noZoneInside=true;}
        
	public Vector GetZoneXIntercept(double y)
	{
		// Accepts only screen y between the peak y2 and its mirror 2*y1-y2, which assumes Recalc
		// left y2 above y1. Outside that range the arcsine has no solution.
		if (y<y2 || y>(2*y1-y2)) return null;
		// Converts y with ToCoordGridY; calcX then gives the arcsine solution within a quarter
		// period of C.
		double xTransformed=theApplet.FigureElements.ToCoordGridY(y);
		double xLine=calcX(xTransformed);
		Vector v = new Vector();
		double xIntercept=theApplet.FigureElements.ToCoordScreenX(xLine);
		v.addElement(xIntercept+"");
		// Adds copies one period apart, leftward and then rightward, until they leave the panel
		// width. All values are screen x stored as strings.
		double increment=2*Math.PI/B;
		double currentX = xLine-increment;
		while (theApplet.FigureElements.ToCoordScreenX(currentX)>=0)
		{
			double cX=theApplet.FigureElements.ToCoordScreenX(currentX);			
			v.addElement(cX+"");
			currentX-=increment;
		}
		currentX = xLine+increment;
		while (theApplet.FigureElements.ToCoordScreenX(currentX)<=theApplet.mySize().width)
		{
			double cX=theApplet.FigureElements.ToCoordScreenX(currentX);	
			v.addElement(cX+"");
			currentX+=increment;
		}
		// The second crossing of each period mirrors the arcsine solution about the peak.
		double xSecond = 2*C+Math.PI/B-xLine;
		// With xLine = C+t, the mirror is C+π/B-t. At the peak or the trough the two families
		// coincide, so each crossing is listed twice.
		currentX = xSecond;
		while (theApplet.FigureElements.ToCoordScreenX(currentX)>=0)
		{
			v.addElement(theApplet.FigureElements.ToCoordScreenX(currentX)+"");
			currentX-=increment;
		}
		currentX = xSecond+increment;
		while (theApplet.FigureElements.ToCoordScreenX(currentX)<=theApplet.mySize().width)
		{
			v.addElement(theApplet.FigureElements.ToCoordScreenX(currentX)+"");
			currentX+=increment;
		}
		return v;
	}
	
	/*----------------------------------------------------------------------------
							  Methods Specific to the Sine Curve
	----------------------------------------------------------------------------*/

	protected double calcX(double y)
    {
        // Inverse of calcY on the principal branch only; |y-D| greater than |A| gives NaN.
        return Math.asin((y-D)/A)/B + C;
    }
	
	protected double calcY(double x)
    {
		return A*Math.sin(B*(x-C)) + D;
    }
	
	protected double calcScreenY(double xInPixels)
	{
		// Same formula as calcY, but it takes and returns screen pixels.
		double xInGrid=theApplet.FigureElements.ToCoordGridX(xInPixels);
		double yInGrid=A*Math.sin(B*(xInGrid-C)) + D;
		return theApplet.FigureElements.ToCoordScreenY(yInGrid);
	}
	
	protected void calcConstant(FigEd applet)
	{
		// Point 1 becomes the midline crossing at phase zero and point 2 the following peak, so B
		// fits a quarter period between them. Example: grid points (0,0) and (1,2) give A=2, D=0,
		// C=0, B=π/2, and then calcY(1)=2.
		double xmin = applet.FigureElements.ToCoordGridX(x1);
		double xmax = applet.FigureElements.ToCoordGridX(x2);
		double yy1=applet.FigureElements.ToCoordGridY(y1);
		double yy2=applet.FigureElements.ToCoordGridY(y2);
		A=(yy2-yy1);
		D=yy1;
		C=xmin;
		B=(Math.PI/2)/(xmax-xmin);
		theApplet=applet;
	}
	
    /**
     * With the calcConstant example above, B=π/2 gives a period of 4 grid units.
     */
    public double getPeriod() {return 2*Math.PI/B;}
    public double getAmp() {return A;}
}
