package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class feLog	extends fe
{
	// If noZoneOutside then the function should never limit a zones of the plan
	protected boolean noZoneOutside = false;
	// If noZoneInside then the function should never separate two zones
	// (not used)
	protected boolean noZoneInside = false;


	// The function is a function of the form:
	// Y = A * log(C*(X-D))/log(B)
	protected double A=1, B=Math.exp (1), C=1, D;

	// The asymptote is at X = D

	// used for drawing the asymptote
	protected double firstAsmyptote = -1;

	protected boolean drawMe = true;

	// indique l'‚tape en cours pour lui
	protected int stage;


	public feLog ()
	{
	  super ();
	}

	// Constructor
	public feLog
		(
		FigEd theApplet, // applet
		double a, double b, double c, double d
		)
	{
	  super ();

		// general
		this.theApplet =theApplet;

		// specific
		A=a;
		B=b;
		C=c;
		D=d;
	}

	// Cloning method
	public fe getClone (boolean isLocal)
	{
	  feLog feElementLog;

	  // A local clone reuses the twin object when it exists, so the same instance is overwritten
	  // rather than a new one created.
	  if (isLocal && twinBrother != null)
	    feElementLog = (feLog) twinBrother;
	  else
	    feElementLog = new feLog ();

	  // Inherited from fe
	  super.clone (feElementLog, isLocal);

	  // specifics
	  feElementLog.A = A;
	  feElementLog.B = B;
	  feElementLog.C = C;
	  feElementLog.D = D;
	  feElementLog.theApplet = theApplet;
	  
	  return (feElementLog);
	}

	// Parameter replacement mechanism
	public void ReplaceReferences (fe oldFE, fe newFE)
	{

	}

	// need external access to these:
	public void SetA (double a)
	{ A = a; }

	public void SetB (double b)
	{ B = b; }

	public void SetC (double c)
	{ C = c; }

	public void SetD (double d)
	{ D = d; }


	public double GetA ()
	{	return ( A );  }

	public double GetB ()
	{	return ( B );  }

	public double GetC ()
	{	return ( C );  }

	public double GetD ()
	{	return ( D );  }


	public void SetStage (int myStage)
	{
	  stage = myStage;
	}


	public void SetFirstAsmyptote (double fa)
	{
	  firstAsmyptote = fa;
	}
	
	public final double GetM (double xx, double yy)
	{
		return 0.;
	}

	public int GetType ()
	{
	  // 50 is the type code this element reports to the editor.
	  return (50);
	}

	public void SetDraw (boolean drawLog)
	{
	  drawMe = drawLog;
	}

	public void LongLine (int firstPt, int lastPt) { }

	// -----------------------------------------------------------
	// Parameter readjusting for function initializing mechanism
	// -----------------------------------------------------------

	public void Readjust (ContainerFE container) {}

	public void ApplyReadjust () {}

	// -----------------------------------------------------------
	// For the translator Parsing
	// -----------------------------------------------------------

	public void ParseAddListIds (ContainerFE container)
	{
	  // A log has no parent elements, so it lists no ids. The isBased methods agree by always
	  // returning false.
	  ListIds = null;
	}

	public void PrintFigureElement (ContainerFE container) 
	{

	  if (theLabel != null)
	    System.out.print (theLabel+"["+GetID ()+"]=");
	  else
	    System.out.print (GetID ()+"=");

	  System.out.println ("Log () at (A="+A+",B="+B+",C="+C+",D="+D+");");
	}

  	public String PrintFigureElementForRecall (ContainerFE container)
  	{
  	  String tmpString = "";
  	  
  	  tmpString = tmpString + "Log () at (A="+A+",B="+B+",C="+C+",D="+D+")";

  	  return (tmpString);
 	}

	public boolean isLog ()
	{
	  return (true);
	}

	// Replacement mechanism
	public void ReplaceElement (fe Old, fe New) {}

	public boolean isBasedOn (fe SearchedFE)
	{
	  return (false);
	}

	public boolean isBasedFarOn (fe SearchedFE)
	{
	  return (false);
	}

	public boolean isBasedOnNothing ()
	{
	  return (true);
	}

	public void ParseReconstruct (ContainerFE container, int x, int y) {
	  IsReconstructed = true;

	  return;
	}

	// For the drawer Reconstructing
	public void Reconstruct (ContainerFE container, int xx, int yy) 
	{
	  IsReconstructed = true;
	}

	public void Move (ContainerFE container, int x, int y) 
	{
	  IsReconstructed = true;
	}


	// change un point param‚trique en un point par rectangular
	public fePoint GetNewPoint (double position)
	{

		return ( null );
	}

	// change un point quelconque en point param‚trique
	public double GetPosition (double x, double y)
	{
		return ( 0. );
	}

	// Calcule la distance (au carre) en pixels
	public double GetDistanceTo (double toScreenX, double toScreenY)
	{
	  // utilise la translation du point le plus proche...

	  fePoint closerPoint = GetCloserPoint (toScreenX, toScreenY);

	  if (closerPoint != null)
	  {
	    return ( (toScreenX-closerPoint.GetX()) * (toScreenX-closerPoint.GetX())
	               + (toScreenY-closerPoint.GetY()) * (toScreenY-closerPoint.GetY()) );
	  }
	  else
	    return ( 1000.0 );
	}


	public fePoint GetCloserPoint (double CoordScreenX, double CoordScreenY)
	{
	  fePoint fePointTmp = new fePoint ();

	  GetCloserPoint (fePointTmp, CoordScreenX, CoordScreenY);

	  return (fePointTmp);
	}

	public fePoint GetCloserPointOld (double CoordScreenX, double CoordScreenY)
	{
		return ( GetCloserPoint (CoordScreenX, CoordScreenY) );
	}


	// Cherche, pixel par pixel en y, le point de la courbe le plus proche
	public void GetCloserPoint
			(
			fePoint CloserPt, 
		 	double CoordScreenX, 
		 	double CoordScreenY
		 	)
	{
	  double
  		ReplyX = 0,
  		ReplyY = 0,
		Distance = 9999999,
		TmpDistance,
		TmpY,
		TmpX;

	  fePoint currentPt = new fePoint (CoordScreenX, CoordScreenY);

	  // Brute-force search over every screen row. The cost grows with the applet height, and the
	  // curve point is taken on that row.
	  for (TmpY = 0 ; TmpY < theApplet.mySize().height ; TmpY += 1.0)
	  {
	    TmpX = calcScreenX (TmpY);

	    TmpDistance = currentPt.GetDistanceTo (TmpX, TmpY);

	    if (TmpDistance < Distance)
	    {
	      Distance = TmpDistance;
	      ReplyX = TmpX;
	      ReplyY = TmpY;
	    }
	  }

	  // on modifie le point lui-mˆme
	  CloserPt.SetX (ReplyX);
	  CloserPt.SetY (ReplyY);
	}


	// Force la valeur donn‚e parametre Y ou X a rester dans des valeurs connus
	protected double makeYInRange (double num)
	{
	  double miny = theApplet.FigureElements.ToCoordGridY
	  			(theApplet.mySize().height+1);
	  if (num < miny) num = miny;

	  double maxy = theApplet.FigureElements.ToCoordGridY (-2);
	  if (num > maxy) num = maxy;

	  return (num);
	}

	protected double makeXInRange (double num)
	{
	  double maxx = theApplet.FigureElements.ToCoordGridX
	  			(theApplet.mySize().width+1);
	  double minx = theApplet.FigureElements.ToCoordGridX (-2);

	  if (num < minx) num = minx;
	  if (num > maxx) num = maxx;

	  return (num);
	}

	// Draws the element; cursor gives the thickness of the line
	public void Draw (FigEd theApplet, Graphics gr, int cursor)
	{
	  if (!drawMe) return;

		int i, j,
			Size2X = theApplet.mySize().width,
		 	Size2Y = theApplet.mySize().height,
		 	t,
		 	Distance = 0;
		double TmpX, TmpY, OldX, OldY, NewX, NewY;

	  boolean isPointHidden = false;


  		if (
		 		(firstAsmyptote != -2)
		 		||
		 		(theApplet.LogToolStyle != 2)
				)
	  if
	  	(
	  	C != 0 &&
		A != 0 &&
		!Double.isNaN (A) &&
		!Double.isNaN (C) && 
		!Double.isInfinite (A) && 
		!Double.isInfinite (C)
		)
	  { // if C

		this.theApplet = theApplet;

		Vector	vectBrokenPt = new Vector ();

		ContainerFEIterator iter =
		  theApplet.FigureElements.getIterator ();

		// recupere les points ouverts, ou la ligne ne doit pas etre dessinee
		while (!iter.isLast ()) 
		{
	  	  if (iter.Current ().isPoint () &&
		      ((fePoint) iter.Current ()).type.equalsIgnoreCase ("open")
		      )
		    vectBrokenPt.addElement (((fePoint) iter.Current ()));
		  iter.Next ();
		}
		  	  
		if (isBroken) 
		{
			TmpY = theApplet.FigureElements
				   .ToCoordGridY (0);
			TmpX = calcX (TmpY);

		 	boolean drawPattern = true;
		 	Distance = 0;

			double TmpYPlus1, TmpXPlus1;

		  	fePoint myPt;

			// Pour chaque pixels en y de la figure...
			for (i=1 ; i <= Size2Y ; i++)
			{
				// Calcule de la coord suivante...
				TmpYPlus1 = theApplet.FigureElements
								.ToCoordGridY (i);
				TmpXPlus1 = calcX (TmpYPlus1);

				// Clamping x to two pixels beyond each border keeps huge exponential values from
				// reaching the screen conversion and drawLine.
				TmpX = makeXInRange (TmpX);
				TmpXPlus1 = makeXInRange (TmpXPlus1);

				OldX = theApplet.FigureElements.
						ToCoordScreenX (TmpX);
				NewX = theApplet.FigureElements.
						ToCoordScreenX (TmpXPlus1);

				OldY = theApplet.FigureElements.
						ToCoordScreenY (TmpY);
				NewY = theApplet.FigureElements.
						ToCoordScreenY (TmpYPlus1);

				boolean myShowPoint = true;

				// Dash pattern: draw while the distance run exceeds nothing beyond BrokenLength,
				// then skip for BrokenSpace. Distance restarts at 0 at each switch and is measured
				// in screen pixels along the curve.
				if (drawPattern)
				{
				  if (Distance < BrokenLength)
				    myShowPoint = true;
				  else
				  {
				    drawPattern = false;
				    Distance = 0;
				    myShowPoint = false;
				  }
				}
				else
				{
				  if (Distance < BrokenSpace)
				    myShowPoint = false;
				  else
				  {
				    drawPattern = true;
				    Distance = 0;
				    myShowPoint = true;
				  }
				}

				if (myShowPoint)
				{
				  isPointHidden = false;

				  // Verifie si le point est present sur un point ouvert ...
				  for (j=0 ; j < vectBrokenPt.size() && !isPointHidden ; j++)
				  {
 				    // est-ce qu'il y a un point dans cette direction ?
				    myPt = ((fePoint) vectBrokenPt.elementAt (j));

					// fePoint.GetDistanceTo returns a squared distance, so it is compared with the
					// radius squared. Samples inside an open point are not drawn.
					if (
					    myPt
					    .GetDistanceTo (OldX, OldY) 
					    < Math.pow (myPt.GetRadius (),2) 
					    )
				     isPointHidden = true;
				  }

				  // A jump of more than half the width between consecutive samples is taken as a
				  // break, not a segment. Example: with width 400, a step from x=10 to x=250 is
				  // not drawn.
				  if (!isPointHidden && (Math.abs (OldX - NewX) < Size2X/2))
				  {
				    theApplet.drawLine (gr, OldX, OldY, NewX, NewY);

				    // Thickness is made by repeating the segment shifted right by t-1 pixels, plus
				    // a copy one pixel lower. cursor 1 draws a single line.
				    for (t=2 ; t<=cursor ; t++)
				    {
				  	  theApplet.drawLine (gr, OldX+t-1, OldY, NewX+t-1, NewY);
				  	  theApplet.drawLine (gr, OldX+t-1, OldY+1, NewX+t-1, NewY);
				    }
				  }

 				} // endif (myShowPoint)

				// Ajoute la distance parcourue a la distance du motif...
				Distance += Math.sqrt
				(
					(NewX - OldX) * (NewX - OldX) +
					(NewY - OldY) * (NewY - OldY)
				);

				// Passe les coord a la suivantes 
				TmpX = TmpXPlus1;
				TmpY = TmpYPlus1;
  			} // next i
	  	}
	  	else
	  	{
			double TmpYPlus1, TmpXPlus1;

		  	fePoint myPt;

			// Pour chaque pixels en y de la figure...
			TmpY = theApplet.FigureElements
							.ToCoordGridY (0);
			TmpX = calcX (TmpY);

			for (i = 1 ; i <= Size2Y ; i++)
 			{
				TmpYPlus1 = theApplet.FigureElements
								.ToCoordGridY (i);
				TmpXPlus1 = calcX (TmpYPlus1);

				TmpX = makeXInRange (TmpX);
				TmpXPlus1 = makeXInRange (TmpXPlus1);

				OldX = theApplet.FigureElements.
						ToCoordScreenX (TmpX);
				NewX = theApplet.FigureElements.
						ToCoordScreenX (TmpXPlus1);

				OldY = theApplet.FigureElements.
						ToCoordScreenY (TmpY);
				NewY = theApplet.FigureElements.
						ToCoordScreenY (TmpYPlus1);

			  	isPointHidden = false;

			  	// Verifie si le point est present sur un point ouvert ...
				for (j=0 ; j < vectBrokenPt.size() && !isPointHidden ; j++)
				{
					myPt = ((fePoint) vectBrokenPt.elementAt (j));

					if (
					    myPt
					    .GetDistanceTo (OldX, OldY) 
					    < Math.pow (myPt.GetRadius (),2) 
					    )
				    	isPointHidden = true;
				}

		    	if (!isPointHidden && (Math.abs (OldX - NewX) < Size2X/2))
		    	{
                	theApplet.drawLine (gr, OldX, OldY, NewX, NewY);

					for (t=2 ; t<=cursor ; t++)
					{
		  	  			theApplet.drawLine (gr, OldX+t-1, OldY, NewX+t-1, NewY);
					  	theApplet.drawLine (gr, OldX+t-1, OldY+1, NewX+t-1, NewY);
					}
		    	}

			    // Passe les coord a la suivantes 
		        TmpX = TmpXPlus1;
		        TmpY = TmpYPlus1;
  		  	} // next i
	  	}
	  } // end if C

	  // -1 draws the asymptote in gray as three dashed vertical lines at D-1, D and D+1 screen
	  // pixels. -2 draws the same lines without setting the color. Any other value draws none.
	  if (firstAsmyptote == -1)
	  {
	    // L'asymptote est signalee par des lignes autour de D
	    gr.setColor (Color.gray);

	    feLine myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D)+1,
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D)+1,
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);

	    myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D)-1,
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D)-1,
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);

	    myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D),
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D),
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);
	  }
	  else
	  if (firstAsmyptote == -2)
	  {
	    feLine myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D)+1,
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D)+1,
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);

	    myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D)-1,
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D)-1,
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);

	    myLine =
	      new feLine
		(
		null, // first pt
		null, null,
		null,
		theApplet.FigureElements.ToCoordScreenX (D),
		0.0,
		theApplet.FigureElements.ToCoordScreenX (D),
		Size2X,
		theApplet
		);
	    myLine.isBroken = true;
	    myLine.Draw (theApplet, gr, 1);
	  }
	}


	// -----------------------------------------------------------
	// For the drawer Mouse Management
	// -----------------------------------------------------------

	public feIntersection GetIntersections
		   (
		   fe TmpElement,
		   ContainerFE father,
		   boolean shouldAllowVirtuals
		   )
	{
	    return (null);
	}

	public boolean canExtend (fe toThisElement)
	{
	  if (!toThisElement.isLog ())
	    return (false);

	  feLog feTmp = (feLog) toThisElement;

	  // Exact double equality: curves extend only into a curve with identical parameters.
	  if (
	      A == feTmp.A &&
	      B == feTmp.B &&
	      C == feTmp.C &&
	      D == feTmp.D
	      )
	  {
	    return (true);
	  }

	  return (false);
        }


       	public void Extend (fe toThisElement) { }

	public void Recalc ()
	{
	}

	// Uses the resources of a nextToken...
	// positions the pointer at the next char
	protected void ParseInstanciation (ParseRecall myRecall, ContainerFE container)
	{
		String myId;

      	NextToken (myRecall);

      	myId = new String (myRecall.sval.toUpperCase ());

      	NextToken (myRecall);

      	// The instance id token must be followed by '='. Otherwise a parse error is reported.
      	if (myRecall.ttype != '=')
        		ParseError (myRecall, "'=' expected");

      	// look for a value (or expression)
      	NextNumber (myRecall);

      	double TmpDouble = parseValue (myRecall);

      	// Names are compared in upper case, so "a" and "A" set the same field. DASHLENGTH and
      	// DASHSPACE set the dash pattern used by Draw.
      	if (myId.equals ("A"))
        		A = TmpDouble;
      	else
		if (myId.equals ("B"))
        			B = TmpDouble;
      			else
			if (myId.equals ("C"))
            				C = TmpDouble;
      	else
		if (myId.equals ("D"))
        		    D = TmpDouble;
    	else
      	if (myId.equals ("DASHLENGTH"))
        			BrokenLength = TmpDouble;
    	else
		if (myId.equals ("DASHSPACE"))
            	    			BrokenSpace = TmpDouble;
    	else
    		ParseError
			(
			myRecall,
			"unexpected variable name"
			);
	}

   protected boolean PointIsReallyOn (double pointx, double pointy)
   {
      return ( true );
   }

   public char GetZoneSignature (double x, double y)
   {
	  if (isHideGray || isHideWhite) return (' ');
		// The zone is A when the point lies left of the curve at its height, otherwise B. A hidden
		// curve gives a blank, so it splits no zone.
		if (theApplet.FigureElements.ToCoordGridX (x)
		    <
		    calcX (theApplet.FigureElements.ToCoordGridY (y))
		   )
      		return ('A');
      	else
        	return ('B');
	}

   	public void addZoneLabel (Vector myZone)
	{
	  if (isHideGray || isHideWhite) return;

		myZone.addElement (GetLabel ());
   }

   	public void NoZoneOutside () { noZoneOutside = true; }

   	public void NoZoneInside () { noZoneInside = true; }

  public Vector GetZoneXIntercept (double defaultValue)
  {
     // defaultValue is a screen y. The returned vector holds one string: the screen x of the curve
     // at that height.
     double y = theApplet.FigureElements.ToCoordGridY (defaultValue);
     double calculatedValue = theApplet.FigureElements.ToCoordScreenX (calcX (y));

     Vector tmpVect = new Vector ();

     tmpVect.addElement (String.valueOf (calculatedValue));

     return (tmpVect);
  }

	protected double calcX (double y)
	{ 
	  double Btmp = B; 
	  // In stage 2 a base strictly between -1 and 1 (zero excluded) is inverted, so B=0.5 is used
	  // as 2. calcY does not do this, so in that stage the two stop being inverses.
	  if (stage == 2)
	    if (Btmp < 1 && Btmp > -1 && Btmp != 0)
	      Btmp = 1 / Btmp;

	  // Inverse of calcY: from Y = A*log(C*(X-D))/log(B) it follows X = D + B^(Y/A)/C. Example
	  // with A=1, B=e, C=1, D=0 and y=1: x = e^1 ≈ 2.718.
	  return (D + (Math.pow (Btmp, (y) / A) / C));
	}

	protected double calcY (double x)
	{
	  // NaN when C*(x-D) is negative, and -Infinity when it is zero, which is x at the asymptote
	  // D. B=1 makes log(B) zero and the result infinite or NaN.
	  return (
	  	   A * Math.log( C * (x - D) )
	  	   /
	  	   Math.log (B)
	  	   );
	}

	// Fonction (Graphic Applet Ref)
	protected double calcScreenY (double CoordScreenX)
	{
		  double TmpIntY, TmpY, TmpX;

		  TmpX = theApplet.FigureElements.ToCoordGridX (CoordScreenX);
		  
		  TmpY = calcY (TmpX);
		  
		  TmpIntY = theApplet.FigureElements.ToCoordScreenY (TmpY);
		  return ( TmpIntY );
	}

	// Fonction (Graphic Applet Ref)
	protected double calcScreenX (double CoordScreenY)
	{
		  double TmpIntX, TmpX, TmpY;

		  TmpY = theApplet.FigureElements.ToCoordGridY (CoordScreenY);

		  TmpX = calcX (TmpY);

		  TmpIntX = theApplet.FigureElements.ToCoordScreenX (TmpX);
		  return ( TmpIntX );
	}

} // end feLog
