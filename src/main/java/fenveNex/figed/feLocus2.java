/*
 * Computes a locus on a private copy of the figure and draws it as a row of small crosses. Recalc
 * clones the element container and uses the IDs of fet1, fet2 and fet3 to find their copies, so
 * the scan never moves the shown figure. It samples the locus into xp/yp, starting from the middle
 * index. It fills upward with a forward scan, then downward with a backward scan, and keeps the
 * filled span as cfirst..clast. RecalcPoints turns that span into screen coordinates, which Draw
 * uses. Move and Reconstruct both just rerun Recalc.
 */
package fenveNex.figed;

import java.awt.Graphics;

/** This class represents an adaptative geometric locus.
It is based on two points and a fe considered as a curve.
Recalc() moves the second point along the curve, records the
positions taken by the first point, and the object is able
to redraw that set of points.
The scan is adaptative: it starts with steps of 0.01, makes
them larger where the curve is flat, and halves them where
the curve is sharp.
*/

class feLocus2 extends fe {

// maximum number of points in a locus
protected static int nbPoints = 300;

/**
 * dmax is the threshold against which SharpDistance1 and SharpDistance2 results are compared:
 * below it the step grows, otherwise the step is halved and a point is resampled.
 */
public static double DMAX= 2, dmax=2;

/**
 * Copies inside FigureElements, matched by ID in Recalc, so moving fe2 during the scan changes
 * only the copy.
 */
protected fePoint fe1, fe2;

/**
 * Elements of the caller's figure; Recalc reads only their IDs to find the matching copies.
 */
protected fePoint fet1, fet2;
protected fe fe3, fet3;


/**
 * World coordinates of the samples, indexed 0..nbPoints-1. The start sample goes to nbPoints/2,
 * forward samples go above it and backward samples below it.
 */
protected double xp [] = new double [nbPoints];
protected double yp [] = new double [nbPoints];
/**
 * Screen coordinates of the valid span, where index 0 holds the sample at cfirst.
 */
protected int xRealPoints [];
protected int yRealPoints [];
protected int realNbPoints;
protected ContainerFE FigureElements, cfe;
/**
 * Inclusive bounds of the valid samples in xp/yp, set at the end of Recalc.
 */
protected int cfirst,clast;
protected FigEd applet;
/**
 * Scan cursor for Recalc; RecalcPoints and Draw use their own local c instead.
 */
protected int c;

// empty constructor, also used by getClone
public feLocus2() { }

// application constructor
public feLocus2(FigEd applet, ContainerFE cfe, fePoint fet1, fePoint fet2, fe fet3)
{
this.cfe = cfe;
this.fet1 = fet1;
this.fet2 = fet2;
this.fet3 = fet3;
this.applet = applet;
// Recalc needs cfe, the three elements and applet set first, because it clones cfe and ends by
// calling applet.drawX/drawY.
Recalc();
}

// creates a clone
public fe getClone(boolean forTwinBrother)
{
feLocus2 ft;
// The references are shared with the clone, not duplicated, and the computed samples are not
// transferred here.
if(forTwinBrother && twinBrother != null)
	{
	ft = (feLocus2) twinBrother;
	}
else
	{
	ft = new feLocus2();
	}
super.clone(ft, forTwinBrother);
ft.FigureElements = FigureElements;
ft.cfe = cfe;
ft.fe1 = fe1;
ft.fe2 = fe2;
ft.fe3 = fe3;
ft.fet1 = fet1;
ft.fet2 = fet2;
ft.fet3 = fet3;
ft.applet = applet;
return ft;
}

// description of this fe
public int GetType()
{
return 18;
}

// distance of point c-2 from the line through points c-3 and c-1
private double SharpDistance1(int c)
{
// Measures how far the middle of the last three samples (c-3, c-2, c-1) lies from the chord
// joining the outer two. The offset is taken along an axis, not perpendicular to the chord.
// Example: (0,0), (1,1), (2,0) gives m=0, c0=0, d=|1-0-0|=1.
double d;
double m, c0;

// A vertical chord would divide by zero, so the horizontal offset is used instead.
if(xp[c-3] == xp[c-1])
	{
	d = Math.abs(xp[c-2]-xp[c-1]);
	}
else
	{
	// line equation
	m = (yp[c-1]-yp[c-3])/(xp[c-1]-xp[c-3]);
	c0 = yp[c-3] - m*xp[c-3];
	if(Math.abs(m) < 1)
		{
		d = Math.abs(yp[c-2] - m*xp[c-2] - c0);
		}
	else
		{
		// For steep chords the horizontal offset x-(y-c0)/m is used, which keeps d from blowing up
		// as the slope grows.
		d = Math.abs(xp[c-2] - ((yp[c-2] - c0)/m));
		}
	}
return d;
}

// same thing for point c+2 and the line through points c+1 and c+3
private double SharpDistance2(int c)
{
// Mirror of SharpDistance1 for the backward scan, where the newest sample is at c+1 and the older
// ones are at c+2 and c+3.
double d;
double m, c0;

if(xp[c+3] == xp[c+1])
	{
	d = Math.abs(xp[c+2]-xp[c+1]);
	}
else
	{
	// line equation
	m = (yp[c+1]-yp[c+3])/(xp[c+1]-xp[c+3]);
	c0 = yp[c+3] - m*xp[c+3];
	if(Math.abs(m) < 1)
		{
		d = Math.abs(yp[c+2] - m*xp[c+2] - c0);
		}
	else
		{
		d = Math.abs(xp[c+2] - ((yp[c+2] - c0)/m));
		}
	}
return d;
}




// computes the set of points of the locus
public void Recalc()
{
boolean doubleBreak = false;

double pos, lastPos, lastPosDown, posInc, posDown, firstPos, pos1min;
double upperLimit, lowerLimit;
double atatime;
int cstart;
double d;

// REBUILD THE ELEMENT SET
// get the set of Fig Elements
FigureElements = cfe.getClone();
// Walks the original and the clone in lockstep, which relies on getClone keeping element order. If
// an ID is not found, the old fe1/fe2/fe3 value stays.
ContainerFEIterator cfei = cfe.getIterator();
ContainerFEIterator cfeif = FigureElements.getIterator();
  
while(!cfei.isLast())
		{
        fe ze = cfei.Current();
        fe zef = cfeif.Current();
		  
		if(ze.GetID() == fet1.GetID())
			fe1 = (fePoint) zef;
		if(ze.GetID() == fet2.GetID())
			fe2 = (fePoint) zef;
		if(ze.GetID() == fet3.GetID())
			fe3 = zef;
		cfei.Next();
		cfeif.Next();
		} 




// SCAN THE SET OF POINTS

// start the count in the middle (well sometimes there might be 
// points that really don't exist)

c = nbPoints/2;
// Kept so the scan can tell when three forward samples exist, which the sharpness test needs.
cstart = c;

FigBase.PD("RECALC LOCUS");


pos = (((fePointDrawn) fe2).GetPos());
firstPos = pos;
atatime = .01;
// Placeholder; it is normally overwritten with the parameter of the first forward sample.
pos1min = pos + 10000;
if(fe3.isCircle())
	{
	// Search window for a valid start point; circles use ±0.5 plus one step, other curves ±0.7.
	upperLimit = pos+.5+atatime;
	lowerLimit = pos-.5-atatime;
	}
else
	{
	upperLimit = pos+.7;
	lowerLimit = pos-.7;
	}
doubleBreak = false;

RecalcLocus(pos, 1);
xp[c] = fe1.GetX();
yp[c] = fe1.GetY();
RecalcLocus(pos, 1);
lastPos = pos;
xp[c] = fe1.GetX();
yp[c] = fe1.GetY();

// Steps forward while the traced point is (-1000,-1000) or, for non-circles, lies outside
// Xmin..Xmax / Ymin..Ymax.
while((pos <= upperLimit) && (((xp[c]==-1000) && yp[c]==-1000) 
		|| (((xp[c] > fe.Xmax) || (yp[c] > fe.Ymax)) && !fe3.isCircle()) 
		|| (((xp[c] < fe.Xmin) || (yp[c] < fe.Ymin)) && !fe3.isCircle())))
	{
	FigBase.PD("RECALC LOCUS:  \t\t\t" 
			+ "can't find starting point: pos="+pos);
	pos+=atatime;
	RecalcLocus(pos, 1);
	lastPos = pos;
	xp[c] = fe1.GetX();
	yp[c] = fe1.GetY();
	FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c=" + c+ "  x=" + xp[c] + "  y="+ yp[c]);

	}

// If the forward search failed, searches backward from where it stopped, down to lowerLimit.
while((pos >= lowerLimit) && (((xp[c]==-1000) && yp[c]==-1000) 
		|| (((xp[c] > fe.Xmax) || (yp[c] > fe.Ymax)) && !fe3.isCircle()) 
		|| (((xp[c] < fe.Xmin) || (yp[c] < fe.Ymin)) && !fe3.isCircle())))
	{
	FigBase.PD("RECALC LOCUS:  \t\t\t" 
			+ "can't find starting point: pos="+pos);
	pos-=atatime;
	RecalcLocus(pos, 1);
	lastPos = pos;
	xp[c] = fe1.GetX();
	yp[c] = fe1.GetY();
	FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c=" + c+ "  x=" + xp[c] + "  y="+ yp[c]);

	}


// If no valid start was found, the forward scan is skipped; the backward scan still runs, because
// doubleBreak is reset later.
if((((xp[c]==-1000) && yp[c]==-1000)) 
	|| ((((xp[c] > fe.Xmax) || (yp[c] > fe.Ymax)) && !fe3.isCircle()) 
	|| (((xp[c] < fe.Xmin) || (yp[c] < fe.Ymin)) && !fe3.isCircle())))
	{
	doubleBreak = true;
	FigBase.PD("RECALC LOCUS:  \t\t\tdone because can't find starting point");
	}
else
	{
	FigBase.PD("RECALC LOCUS:  \t\t\tfound starting point: pos="+pos);
	}

	firstPos = pos;
	FigBase.PD("RECALC LOCUS:got Point (first): c=" + c+ "  x=" + xp[c] + "  y="+ yp[c]);


	// The start sample stays at cstart, and forward samples begin at cstart+1.
	c++;



while(!doubleBreak)
	{
	pos+=atatime;
	RecalcLocus(pos, 1);
	lastPos = pos;
	xp[c] = fe1.GetX();
	yp[c] = fe1.GetY();

	FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c=" + c+ "  x=" + xp[c] + "  y="+ yp[c]);
	
	c++;

	// Stops once index nbPoints-1 has been written.
	if(c >= nbPoints)
  		{
		  doubleBreak = true;
		  FigBase.PD("RECALC LOCUS:  \t\t\tdone because c>=nbPoints");
  		}
 
	// The bounds checks and the sharpness test wait until samples cstart..cstart+2 exist, so the
	// first two forward samples are never rejected.
	if(!doubleBreak && (c>(cstart+2)))
		{
	    if(((xp[c-1] > fe.Xmax) || (yp[c-1] > fe.Ymax)) && !fe3.isCircle())
  			{
    		doubleBreak = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x=" + xp[c-1] + "  y=" + yp[c-1]);
  			}
		}
	
 if(!doubleBreak && (c>(cstart+2)))
		{
	    // The (-1000,-1000) pair is excluded here, so it does not end the scan as out of bounds.
	    if((((xp[c-1] < fe.Xmin) || (yp[c-1] < fe.Ymin)) 
				&& !((xp[c-1]==-1000) && yp[c-1]==-1000)) 
				&& !fe3.isCircle())
  			{
    		doubleBreak = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x=" + xp[c-1] + "  y=" + yp[c-1]);
  			}
		}

	if(!doubleBreak && (c>(cstart+2)))
		{
		// If the middle sample is close to the chord, the step grows by 25% (0.01 to 0.0125).
		// Otherwise the middle sample moves into c-1 and a new sample is taken halfway before it.
		// Example: with step 0.02 and the newest sample at 1.0, the middle is at 0.98, a new
		// sample is taken at 0.97 into c-2, pos returns to 0.98 and the step is 0.01. The test
		// repeats on the new triple.
		do   // sharp detection DMAX
			{
			d = SharpDistance1(c);
			if(d < dmax)
				{
				atatime+=(.25*atatime);
				}
			else
				{
				xp[c-1] = xp[c-2];
				yp[c-1] = yp[c-2];
				FigBase.PD("RECALC LOCUS:move Point: c-1=" + (c-1)+ "  x=" + xp[c-1] + "  y="+ yp[c-1]);
				// take the middle point between current point and former
				pos-=atatime;
				atatime/=2;
				pos-=atatime;
				FigBase.PD("RECALC LOCUS:  \t\tneed to take middle: d="+d);
				RecalcLocus(pos, 1);
				lastPos = pos;
				xp[c-2] = fe1.GetX();
				yp[c-2] = fe1.GetY();
				FigBase.PD("RECALC LOCUS:got Point: pos="+pos+"  c-2=" + (c-2)+ "  x=" + xp[c-2] + "  y="+ yp[c-2]);
				// this fulfills the middle point and back to
				// normal scan

				pos+=atatime;

				// If the very first test refines, the backward step is based on the refined
				// parameter.
				if(c == (cstart + 3))
					{
					pos1min = lastPos;
					FigBase.PD("RECALC LOCUS:\t\t\tpos1min=" + pos1min);
					}


				}
			} while((d > dmax) && !doubleBreak);
		}

	if(!doubleBreak)
		{
		FigBase.PD("RECALC LOCUS:got Point: c-1=" + (c-1)+ "  x=" + xp[c-1] + "  y="+ yp[c-1]);
		}


 // Parameter of the first forward sample; its distance from firstPos becomes the first backward
 // step.
 if(c == (cstart+2))
	{
	pos1min = lastPos;
	FigBase.PD("RECALC LOCUS:\t\t\tpos1min=" + pos1min);
	}
	
}

// here, when there's room, we will count backward !
clast = c-1;
doubleBreak = false;
posDown = firstPos;
// Initial backward step, equal to the first forward step.
posInc = (pos1min-firstPos);

FigBase.PD("RECALC LOCUS:  POSINC="+posInc);
c = cstart-1;
if(posInc > 10000)
	doubleBreak = true;
while(!doubleBreak)
	{
	posDown-=posInc;
	RecalcLocus(posDown, -1);
	lastPosDown = posDown;
	xp[c] = fe1.GetX();
	yp[c] = fe1.GetY();

	c--;
	
	// Stops after writing index 1, so index 0 is never filled and cfirst is at least 1.
	if(c <= 0)
  		{
		  doubleBreak = true;
		  FigBase.PD("RECALC LOCUS:  \t\t\tdone because c<=0");
  		}
 
 if(!doubleBreak)
		{
	    if(((xp[c+1] > fe.Xmax) || (yp[c+1] > fe.Ymax)) && !fe3.isCircle())
  			{
    		doubleBreak = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x=" + xp[c+1] + "  y=" + yp[c+1]);
  			}
		}

if(!doubleBreak)
		{
	    if((((xp[c+1] < fe.Xmin) || (yp[c+1] < fe.Ymin)) 
				&& !((xp[c+1]==-1000) && yp[c+1]==-1000)) 
				&& !fe3.isCircle())
  			{
    		doubleBreak = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because out of bounds: x=" + xp[c+1] + "  y=" + yp[c+1]);
  			}
		}

 if(!doubleBreak)
		{
		// The first test here uses cstart-1, cstart and cstart+1, so the chord spans both sides of
		// the start. Halving mirrors the forward scan: posDown moves up by one and a half old
		// steps, is resampled into c+2, then moves back down by the new half-step.
		do   // sharp detection DMAX
			{
			d = SharpDistance2(c);
			if(d < dmax)
				{
				posInc+=(.25*posInc);
				}
			else
				{
				xp[c+1] = xp[c+2];
				yp[c+1] = yp[c+2];
				// take the middle point between current point and former
				posDown+=posInc;
				posInc/=2;
				posDown+=posInc;
				FigBase.PD("RECALC LOCUS:  \t\tneed to take middle: d="+d);
				RecalcLocus(posDown, -1);
				lastPosDown = posDown;
				xp[c+2] = fe1.GetX();
				yp[c+2] = fe1.GetY();
				posDown-=posInc;
				// this fulfills the middle point and back to
				// normal scan
				}
			} while((d > dmax) && !doubleBreak);
		}
	if(!doubleBreak)
		{
		FigBase.PD("RECALC LOCUS:got Point: c+1=" + (c+1)+ "  x=" + xp[c+1] + "  y="+ yp[c+1]);
		// For circles, the scan stops once the forward and backward parameters are more than 1
		// apart.
		if(fe3.isCircle() && ((lastPos - lastPosDown) > 1))
			{
			doubleBreak = true;
			FigBase.PD("RECALC LOCUS:  \t\t\tdone because went around the circle");
			}
		}

	}

cfirst = c+1;
realNbPoints = clast-cfirst+1; 
FigBase.PN("RECALC LOCUS:  \t\trealNbPoints="+realNbPoints);
FigBase.PD("RECALC LOCUS:  \t\tcfirst="+cfirst);

// Sized one larger than realNbPoints, but only the first realNbPoints entries are filled and
// drawn.
xRealPoints = new int[clast-cfirst+2];
yRealPoints = new int[clast-cfirst+2];
RecalcPoints();
}

public void RecalcPoints()
{
int c;
for(c=cfirst; c<=clast; c++)
	{
	// The screen mapping comes from applet, so this must rerun whenever the view changes even if
	// the samples do not.
	xRealPoints[(c-cfirst)] =  applet.drawX(xp[c]);
	yRealPoints[(c-cfirst)] =  applet.drawY(yp[c]);
	}
}

public void RecalcLocus(double pos, int dpos)
{
FigBase.PD("RECALC LOCUS:  pos="+pos);
// Puts the copy of the driving point at parameter pos on the curve, then updates the clone so that
// fe1 shows the matching traced position.
fePoint fePo = fe3.GetNewPoint(pos);
fe2.SetX(fePo.GetX());
fe2.SetY(fePo.GetY());
((fePointDrawn) fe2).SetPos(pos);
((fePointDrawn) fe2).Recalc();

ContainerFEIterator cfif = FigureElements.getIterator();
while(!cfif.isLast())
	{
	// Two passes clear the flags first, so the third pass visits each element exactly once, in
	// container order.
	cfif.Current().SetToReadjust(true);
	cfif.Next();
	} 	

ContainerFEIterator cfif3 = FigureElements.getIterator();
while(!cfif3.isLast())
	{
	cfif3.Current().SetIsReconstructed(false);
	cfif3.Next();
	} 	


ContainerFEIterator ari = FigureElements.getIterator();

while(!ari.isLast())
		{
        fe ze2 = ari.Current();
		  
		// Skips fe2, which was just placed, and any copy of this locus: its Move would call Recalc
		// and start a nested scan.
		if((ze2.GetToReadjust()) && !ze2.GetIsReconstructed()
			 	&& (ze2.GetID() != GetID()) && (ze2 != fe2))
			{
			ze2.Move(FigureElements,1000,1000);
			}
		ze2.SetToReadjust(false);
		ze2.SetIsReconstructed(true);
		ari.Next();
		} 
}

public void ParseReconstruct(ContainerFE FigureElements, int j, int id)
{
}


// left blank
protected void ParseInstanciation(ParseRecall rp, ContainerFE FigureElements)
{
}



public void ParseAddListIds(ContainerFE FigureElements)
{

// Entries 0..2 are labels for fe1, fe2 and fe3, and "-" stands for null, matching what
// PrintFigureElementForRecall writes. ListIds is cleared afterwards.
if(((String) ListIds.elementAt(0)).equals("-"))
	fe1=null;
else
	fe1 = (fePoint) (FigureElements.GetElementByLabelCheck((String) ListIds.elementAt(0)));

if(((String) ListIds.elementAt(1)).equals("-"))
	fe2=null;
else
	fe2 = (fePoint) (FigureElements.GetElementByLabelCheck((String) ListIds.elementAt(1)));

if(((String) ListIds.elementAt(2)).equals("-"))
	fe3=null;
else
	fe3 = FigureElements.GetElementByLabelCheck((String) ListIds.elementAt(2));
ListIds = null;
}


public void PrintFigureElement(ContainerFE FigureElements)
{
// Prints label[id]= or id=, then "Locus2 (a,b,c);" using each point's label, or its ID when it has
// no label, and "-" for null.
if(theLabel != null)
	System.out.print(theLabel + "[" + GetID() + "]=");
else
	System.out.print(GetID() + "=");

System.out.print("Locus2 (");

if(fe1 != null)
	{
	if(fe1.theLabel != null)
		System.out.print(fe1.theLabel);
	else
		System.out.print(fe1.GetID());
	}
else 
	System.out.print("-");

	System.out.print(",");

if(fe2 != null)
	{
	if(fe2.theLabel != null)
		System.out.print(fe2.theLabel);
	else
		System.out.print(fe2.GetID());
	}
else 
	System.out.print("-");

	System.out.print(",");

if(fe3 != null)
	{
	if(fe3.theLabel != null)
		System.out.print(fe3.theLabel);
	else
		System.out.print(fe3.GetID());
	}
else 
	System.out.print("-");
System.out.println(");");
}

public String PrintFigureElementForRecall(ContainerFE FigureElements)
{
String s = "";
// Same list as PrintFigureElement but without the label prefix or the trailing semicolon.
s+="Locus2 (";

if(fe1 != null)
	{
	if(fe1.theLabel != null)
		s+= fe1.theLabel;
	else
		s+=fe1.GetID();
	}
else 
	s+="-";

	s+=",";

if(fe2 != null)
	{
	if(fe2.theLabel != null)
		s+= fe2.theLabel;
	else
		s+= fe2.GetID();
	}
else 
	s+="-";

	s+=",";

if(fe3 != null)
	{
	if(fe3.theLabel != null)
		s+= fe3.theLabel;
	else
		s+=fe3.GetID();
	}
else 
	s+="-";

s+=")";
return s;
}

public boolean isLocus2() 
{
return true;
}

public void ReplaceElement(fe elementToReplace, fe element)
{
// Rewires only fe1, fe2 and fe3; fet1, fet2 and fet3 keep their references.
if(fe1 == elementToReplace)
	fe1 = (fePoint) element;

if(fe2 == elementToReplace)
	fe2 = (fePoint) element;

if(fe3 == elementToReplace)
	fe3 = element;
}

public boolean isBasedOn(fe fel)
{

if(fel == fe1)
	return true;
else if(fel == fe2)
	return true;
else if(fel == fe3)
	return true;
else
	return false;
}



public boolean isBasedFarOn(fe fel)
{
// Otherwise the result is true if any non-null element among fe1, fe2 and fe3 depends on fel,
// directly or indirectly.
if(isBasedOn(fel))
	return true;

if(fe1 == null)
	{
	if(fe2 == null)
		{
		if(fe3 == null)
			{ return false; }
		else
			{
			return fe3.isBasedFarOn(fel);
			}
		}
	else
		{
		if(fe3 == null)
			{ return fe2.isBasedFarOn(fel);	}
		else
			{
			if(fe2.isBasedFarOn(fel) || fe3.isBasedFarOn(fel))
				{ return true; }
			else
				return false;
			}
		}
	
	}
else
	{
	if(fe2 == null)
		{
		if(fe3 == null)
			{ return fe1.isBasedFarOn(fel);	}
		else
			{
			if(fe1.isBasedFarOn(fel) || fe3.isBasedFarOn(fel))
				{ return true; }
			else
				return false;	
			}
		}
	else
		{
		if(fe3 == null)
			{
			if(fe1.isBasedFarOn(fel) || fe2.isBasedFarOn(fel))
				{ return true; }
			else
				return false;	
			}
		else
			{
			if(fe1.isBasedFarOn(fel) || fe2.isBasedFarOn(fel) || fe3.isBasedFarOn(fel))
				{ return true; }
			else
				return false;	
			}
		}
		
	}
}


public boolean isBasedOnNothing()
{
if(fe1 == null && fe2 == null && fe3 == null)
	return true;
else
	return false;
}

public void Readjust(ContainerFE FigureElements)
{
}


public void ApplyReadjust()
{
}

public void Reconstruct(ContainerFE FigureElements, int dx, int dy)
{
FigBase.PD("RECONSTRUCT LOCUS!!!!!!!!!!!!!");
Recalc();
}

public void Move(ContainerFE FigureElements, int dx, int dy)
{
	{
	FigBase.PD("MOVE LOCUS!!!!!!!!!!!!!");
	// dx and dy are ignored; the whole locus is resampled from the current figure.
	IsReconstructed = true;
	Recalc();
	}
}


public boolean canExtend(fe fel2)
{
return false;
}


public void Extend(fe fel2)
{
}



public double GetPosition(double x,double y)
{
return 0;
}

public double GetM(double x,double y)
{
return 0;
}

public double GetDistanceTo(double x,double y)
{
return 1000;
}


public fePoint GetNewPoint(double dp)
{
return null;
}

public fePoint GetCloserPointOld(double x,double y)
{
return null;
}

public void GetCloserPoint(fePoint fePo,double x,double y)
{
}

public void Draw(FigEd applet, Graphics g, int modeDraw)
{
int c;

// draw a small cross at each point
for(c=0; c<realNbPoints; c++)
	{
	// Each sample is drawn as a 3×3-pixel X from two diagonals, using coordinates that
	// RecalcPoints must already have filled.
	applet.drawLine(g,xRealPoints[c]-1,yRealPoints[c]-1,(xRealPoints[c]+1),(yRealPoints[c]+1));
	applet.drawLine(g,xRealPoints[c]-1,yRealPoints[c]+1,(xRealPoints[c]+1),(yRealPoints[c]-1));
	}
}



public void DrawReadjust(FigEd applet, Graphics g, double dx, int modeDraw)
{
}



protected boolean PointIsReallyOn(double x, double y)
{
return false;
}


public feIntersection GetIntersections(fe fel2, 
ContainerFE FigureElements, boolean computeReals)
{
return null;
}

}
