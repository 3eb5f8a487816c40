/*
 * Models a parabola whose vertex is (x1,y1) and which passes through (x3,y3), opening along y when
 * sgn is 1 and along x otherwise. Recalc turns those points into pA, pB and pC. Drawing, the
 * closest-point search, zone tests and intercepts all read these coefficients, so Recalc must run
 * after the points move; Draw calls it itself. Cloning copies points, parent elements, sgn and
 * coefficients together, and the print methods write parents, coordinates, sgn and style flags as
 * text.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class feParabolaConic extends feEllipse {
// on a parabola :
// pA*x*x+pB*x+pC = y
// or
// pA*y*y+pB*y+pC = x
protected double pA, pB, pC;

public feParabolaConic() {}
public feParabolaConic(
		fe afe1, fe afe2, fe afe3, 
		double ax1, double ay1, 
		double ax2, double ay2, 
		double ax3, double ay3, 	int asgn) {
	super( afe1, afe2, afe3, ax1, ay1, ax2, ay2, ax3, ay3 );
	sgn=asgn;
}
public fe getClone( boolean show ) {
	feParabolaConic fep;
	// When showing and a twin exists, the twin is overwritten in place instead of creating a new
	// element.
	if( show && twinBrother!=null ) fep=(feParabolaConic)twinBrother;
	else fep=new feParabolaConic();
	super.clone( fep, show );
	fep.x1 = x1;
	fep.y1 = y1;
	fep.x2 = x2;
	fep.y2 = y2;
	fep.x3 = x3;
	fep.y3 = y3;
	fep.fe1=fe1;
	fep.fe2=fe2;
	fep.fe3=fe3;
	fep.pos1=pos1; fep.pos2=pos2; fep.pos3=pos3;
	fep.sgn=sgn;
	fep.pA=pA;
	fep.pB=pB;
	fep.pC=pC;
	return fep;
	}
/**
 * Puts the vertex at (x1,y1): pB=-2*pA*x1 and pC=y1+pA*x1*x1 give y=pA*(x-x1)^2+y1. For example,
 * vertex (0,0) and (x3,y3)=(2,4) give pA=1, pB=0, pC=0, that is y=x*x. (x2,y2) is not used.
 */
public void Recalc() {
	if( sgn==1) {
			// Equal coordinates would divide by zero, so the previous coefficients are kept.
			if( x1==x3 ) return;
			pA=(y3-y1)/(x3-x1)/(x3-x1);
			pB=-2*pA*x1;
			pC=y1-pA*x1*x1-pB*x1;
			}
	else {
			if( y1==y3 ) return;
			pA=(x3-x1)/(y3-y1)/(y3-y1);
			pB=-2*pA*y1;
			pC=x1-pA*y1*y1-pB*y1;
			}
	}
public int GetType() {
	return 28;
	}
public void PrintFigureElement(ContainerFE box) {
	if( theLabel!=null ) System.out.print(theLabel + "[" + GetID() + "]=");
	else  System.out.print(GetID() + "=");
	System.out.print("ParabolaConic (");
	if( fe1!=null ) 
		if( fe1.theLabel!=null ) System.out.print(fe1.theLabel);
		else System.out.print(fe1.GetID());
	else System.out.print("-");
	System.out.print(",");
	if( fe2!=null ) 
		if( fe2.theLabel!=null ) System.out.print(fe2.theLabel);
		else System.out.print(fe2.GetID());
	else System.out.print("-");
	System.out.print(",");
	if( fe3!=null ) 
		if( fe3.theLabel!=null ) System.out.print(fe3.theLabel);
		else System.out.print(fe3.GetID());
	else System.out.print("-");
	System.out.print(")");
	System.out.println(
		" at (x1=" + box.ToCoordGridX(x1) +
		",y1=" + box.ToCoordGridY(y1) +
		",x2=" + box.ToCoordGridX(x2) +
		",y2=" + box.ToCoordGridY(y2) +
		",x3=" + box.ToCoordGridX(x3) +
		",y3=" + box.ToCoordGridY(y3) +
		",sgn="+sgn+");");
	}
public String PrintFigureElementForRecall(ContainerFE box) {
	String s="";
	s=s+"ParabolaConic (";
	if( fe1!=null ) 
		if( fe1.theLabel!=null ) s=s+fe1.theLabel;
		else s=s+fe1.GetID();
	else s=s+"-";
	s=s+",";
	if( fe2!=null ) 
		if( fe2.theLabel!=null ) s=s+fe2.theLabel;
		else s=s+fe2.GetID();
	else s=s+"-";
	s=s+",";
	if( fe3!=null ) 
		if( fe3.theLabel!=null ) s=s+fe3.theLabel;
		else s=s+fe3.GetID();
	else s=s+"-";
	s=s+")";
	s=s+" at (";
	// A point's coordinates are written only when it has no parent element or the figure is
	// user-drawn; the comma tests place separators between the written pairs and before sgn.
	if( fe1==null || GetIsUserDrawn() ) s=s+ "x1=" + box.ToCoordGridX(x1) +
							",y1=" + box.ToCoordGridY(y1) ;
	if( fe2==null || GetIsUserDrawn() ) {
		if( fe1==null || GetIsUserDrawn() ) s=s+",";
		s=s+	"x2=" + box.ToCoordGridX(x2) +
				",y2=" + box.ToCoordGridY(y2) ;
		}
	if( fe3==null || GetIsUserDrawn() ) {
		if( fe1==null || fe2==null || GetIsUserDrawn() ) s=s+",";
		s=s+"x3=" + box.ToCoordGridX(x3) +
				",y3=" + box.ToCoordGridY(y3) ;
		}
	if( fe1==null || fe2==null || fe3==null || GetIsUserDrawn() ) s=s+",";
	s=s+"sgn="+sgn+")";
	return s;
	}
public String PrintForRecall(ContainerFE box) {
	String s="";
	if( theLabel!=null ) s=s+theLabel + "=";
	else              s=s+GetID() + "=";
	s=s+PrintFigureElementForRecall(box);
	// Style flags are listed in a fixed order (gray, white, bold, solution, dash), with a comma
	// before each one that follows an earlier flag.
	if( isHideGray || isHideWhite || isBold || isSolution || isBroken ) {
		s=s+" is (";
		if( isHideGray ) s=s+"gray";
		if( isHideWhite ) {
			if( isHideGray ) s=s+",";
			s=s+"white";
			}
		if( isBold ) {
			if( isHideGray || isHideWhite ) s=s+",";
			s=s+"bold";
			}
		if( isSolution ) {
			if( isHideGray || isHideWhite || isBold ) s=s+",";
			s=s+"solution";
			}
		if( isBroken ) {
			if( isHideGray || isHideWhite || isBold || isSolution ) s=s+",";
			s=s+"dash";
			}
		s=s+")";
		}
	s=s+";\n";
	return s;
	}
public boolean isParabolaConic() {return true;}
public boolean isEllipse() {return false;}
public void Draw(FigEd figed,  Graphics g, int bold) {
	Recalc();
	int xmax=figed.mySize().width;
	int ymax=figed.mySize().height;
	// Walks from the vertex outward in steps of the free coordinate, first in the positive
	// direction and then again from the vertex in the negative direction.
	if( x1!=x3 && (Pack.removeFix("fix0178") || y1!=y3) ) { // draw parabola
		boolean flec=true;
		double dx,xp,yp,xo,yo,d,dfirst;
		xp=x1;yp=y1;dfirst=BrokenLength;
		// Solid curves use a step of 3 units of the free coordinate.
		if( !isBroken ) d=3;
		else {
			// first dash length, scaled by the chord it spans
			d=BrokenLength;
			if( sgn==1 ) {xo=xp+d;yo=pA*xo*xo+pB*xo+pC;}
			else         {yo=yp+d;xo=pA*yo*yo+pB*yo+pC;}
			// Rescales the first step so its chord is about BrokenLength: if a step of 10 gives a
			// chord of 20, d becomes 10*10/20=5.
			d=d*BrokenLength/Math.sqrt((xo-xp)*(xo-xp)+(yo-yp)*(yo-yp));
			dfirst=d;
			}
		while( flec ) {
			if( sgn==1 ) {xo=xp+d;yo=pA*xo*xo+pB*xo+pC;}
			else         {yo=yp+d;xo=pA*yo*yo+pB*yo+pC;}
			// The segment that crosses the window edge is still drawn before the loop stops, so
			// the curve reaches the border.
			if( figed.drawX(xo)<0 || figed.drawX(xo)>xmax 
				|| figed.drawY(yo)<0 || figed.drawY(yo)>ymax ) flec=false;
			figed.drawLine(g,
				figed.ddrawX(xp),figed.ddrawY(yp),figed.ddrawX(xo),figed.ddrawY(yo));
			// Bold adds copies shifted by 1 to bold-1 units, first in x and then in y.
			if( !Pack.removeFix("fix0536d") && bold>1 ) {
				for( int i=1; i<bold; i++) {
					figed.drawLine( g,
						figed.ddrawX(xp+i),figed.ddrawY(yp),
						figed.ddrawX(xo+i),figed.ddrawY(yo));
					figed.drawLine( g,
						figed.ddrawX(xp),figed.ddrawY(yp+i),
						figed.ddrawX(xo),figed.ddrawY(yo+i));
					}
				}
			xp=xo;
			yp=yo;
			if( isBroken ) {
				// dx is the slope at the current point; dividing by sqrt(1+dx*dx) turns a length
				// along the curve into a step of the free coordinate, so the gap and the next dash
				// are measured roughly along the arc.
				if( sgn==1 ) {dx=2*pA*xo+pB;} else {dx=2*pA*yo+pB;}
				d=BrokenSpace/Math.sqrt(1+dx*dx);
				if( sgn==1 ) {xp=xp+d;yp=pA*xp*xp+pB*xp+pC;}
				else         {yp=yp+d;xp=pA*yp*yp+pB*yp+pC;}
				if( sgn==1 ) {dx=2*pA*xp+pB;} else {dx=2*pA*yp+pB;}
				d=BrokenLength/Math.sqrt(1+dx*dx);
				} // isBroken
			} // while( flec )
		flec=true;
		xp=x1;yp=y1;
		// The negative side starts with the same first dash length, so both halves begin
		// symmetrically at the vertex.
		if( isBroken ) d=dfirst;
		while( flec ) {
			if( sgn==1 ) {xo=xp-d;yo=pA*xo*xo+pB*xo+pC;}
			else         {yo=yp-d;xo=pA*yo*yo+pB*yo+pC;}
			if( figed.drawX(xo)<0 || figed.drawX(xo)>xmax 
				|| figed.drawY(yo)<0 || figed.drawY(yo)>ymax ) flec=false;
			figed.drawLine(g,
				figed.ddrawX(xp),figed.ddrawY(yp),figed.ddrawX(xo),figed.ddrawY(yo));
			if( !Pack.removeFix("fix0536d") && bold>1 ) {
				for( int i=1; i<bold; i++) {
					figed.drawLine( g,
							figed.ddrawX(xp+i),figed.ddrawY(yp),
							figed.ddrawX(xo+i),figed.ddrawY(yo));
					figed.drawLine( g,
							figed.ddrawX(xp),figed.ddrawY(yp+i),
							figed.ddrawX(xo),figed.ddrawY(yo+i));
					}
				}
			xp=xo;
			yp=yo;
			if( isBroken ) {
				if( sgn==1 ) {dx=2*pA*xo+pB;} else {dx=2*pA*yo+pB;}
				d=BrokenSpace/Math.sqrt(1+dx*dx);
				if( sgn==1 ) {xp=xp-d;yp=pA*xp*xp+pB*xp+pC;}
				else         {yp=yp-d;xp=pA*yp*yp+pB*yp+pC;}
				if( sgn==1 ) {dx=2*pA*xp+pB;} else {dx=2*pA*yp+pB;}
				d=BrokenLength/Math.sqrt(1+dx*dx);
				} // isBroken
			} // while( flec )
		}
	else {
		// A degenerate parabola is drawn as the straight segment between the two points.
		figed.drawLine(g,
			figed.ddrawX(x1),figed.ddrawY(y1),figed.ddrawX(x3),figed.ddrawY(y3));
		}
	// The label is anchored at the vertex, in screen coordinates.
	xlbl=figed.drawX(x1);
	ylbl=figed.drawY(y1);
	}

public fePoint GetNewPoint(double x) { return null; }

public double GetPosition(double x, double y) { return 0.; }

/**
 * Returns the squared distance to the approximate closest point, or 1000 when none is found.
 */
public double GetDistanceTo(double x, double y) {
	FigBase.PD("________________ GetDistanceTo pc    here 1   x=" + x + "   y=" + y);
	fePoint pt;
	pt=GetCloserPointOld(x,y);
	if( pt!=null )  {
		FigBase.PD("________________ GetDistanceTo pc    here 2   pt.GetX()=" + pt.GetX() +
			"   pt.GetY()=" + pt.GetY());
		FigBase.PD("GetDistanceTo=" + ( (x-pt.GetX())*(x-pt.GetX())
				 +(y-pt.GetY()) *(y-pt.GetY()) ));
		return (x-pt.GetX())*(x-pt.GetX())
			 +(y-pt.GetY()) *(y-pt.GetY());
		}
	else return 1000.;
	}

public void GetCloserPoint( fePoint retpt, double x, double y ) {
	fePoint pt;
	// The returned point is used without a null check.
	pt=GetCloserPointOld(x,y);
	retpt.SetX(pt.GetX());
	retpt.SetY(pt.GetY());
	}

public fePoint GetCloserPointOld(double x, double y) {
	FigBase.PD("_____   x=" + x +"   y=" + y );
	FigBase.PD("_____   x1=" + x1 +"   y1=" + y1 +
		"   x2=" + x2 +"   y2=" + y2 +
		"   x3=" + x3 +"   y3=" + y3 +
		"  sgn=" + sgn);
	if( sgn==1 ) {
		// With a flat pair of points, the curve is treated as the segment between them: x is
		// clamped to that range and y set to y1.
		if( y1==y3 ) {
			if( x1<x3 ) {
				if( x1<x && x<x3 ) return new fePoint(x,y1);
				else if( x<=x1 ) return new fePoint(x1,y1);
				else if( x>=x3 ) return new fePoint(x3,y1);
			} else {
				if( x3<x && x<x1 ) return new fePoint(x,y1);
				else if( x<=x3 ) return new fePoint(x3,y1);
				else if( x>=x1 ) return new fePoint(x1,y1);
				}
			}
		double tx,ty;
		double dx,dy,a,b,c,s1,s2,t;
		// T starts at the vertex, where the derivative 2*pA*x+pB is zero.
		tx=-pB/2/pA;
		ty=pA*tx*tx+pB*tx+pC;
		// If the query lies inside the opening beyond the vertex level, T moves to the curve point
		// at the query's height whose x is nearest the query.
		if( (pA>0) && y>ty || (pA<0) && (y<ty) ) {
			c=pB*pB-4*pA*(pC-y);
			if( c<0 ) return new fePoint(tx,ty);
			s1=(-pB-Math.sqrt(c))/2/pA;
			s2=(-pB+Math.sqrt(c))/2/pA;
			if( Math.abs(x-s1)<Math.abs(x-s2) ) { tx=s1; ty=y; }
			else { tx=s2; ty=y; }
			}
		// D is the curve point at the query's x, and the result is the foot of the perpendicular
		// from the query onto line TD. For y=x*x and query (1,4): T=(2,4), D=(1,1), a=3, b=-2,
		// t=1.9, giving (1.9,3.7).
		dx=x;
		dy=pA*x*x+pB*x+pC;
		// A vertical chord has no slope, so D itself is returned.
		if( tx==dx ) return new fePoint(dx,dy);
		a=(dy-ty)/(dx-tx);
		b=ty-tx*a;
		t=(a*(y-b)+x)/(1+a*a);
		return new fePoint(t,a*t+b);
		}
	else {
		// This mirrors the branch above with the axes swapped, so results are built as (value, t)
		// instead of (t, value).
		if( x1==x3 ) {
			if( y1<y3 ) {
				if( y1<y && y<y3 ) return new fePoint(x1,y);
				else if( y<=y1 ) return new fePoint(x1,y1);
				else if( y>=y3 ) return new fePoint(x1,y3);
			} else {
				if( y3<y && y<y1 ) return new fePoint(x1,y);
				else if( y<=y3 ) return new fePoint(x1,y3);
				else if( y>=y1 ) return new fePoint(x1,y1);
				}
			}

		double tx,ty;
		double dx,dy,a,b,c,s1,s2,t;
		tx=-pB/2/pA;
		ty=pA*tx*tx+pB*tx+pC;
		if( (pA>0) && x>ty || (pA<0) && x<ty )  {
			c=pB*pB-4*pA*(pC-x);
			if( c<0 ) return new fePoint(tx,ty);
			s1=(-pB-Math.sqrt(c))/2/pA;
			s2=(-pB+Math.sqrt(c))/2/pA;
			if( Math.abs(y-s1)<Math.abs(y-s2) ) { tx=s1; ty=x; }
			else { tx=s2; ty=x; }
			}
		dx=y;
		dy=pA*y*y+pB*y+pC;
		if( tx==dx ) return new fePoint(dy,dx);
		a=(dy-ty)/(dx-tx);
		b=ty-tx*a;
		t=(a*(x-b)+y)/(1+a*a);
		return new fePoint(a*t+b,t);
		}
	}

/**
 * Hidden curves give ' '. Points within 1e-6 of the curve give 'X'; otherwise the letter says
 * which side of the curve the point is on, with A/C for sgn 1 and E/G for the sideways form.
 */
public char GetZoneSignature(double x, double y ) {
	if( isHideGray || isHideWhite ) return ' ';
	if( sgn==1 ) {
		if( Math.abs(pA*x*x+pB*x+pC-y)<1.e-6 ) return 'X';
		else if( pA*x*x+pB*x+pC>y ) return 'A';
		else return 'C';
		}
	else {
		if( Math.abs(pA*y*y+pB*y+pC-x)<1.e-6 ) return 'X';
		else if( pA*y*y+pB*y+pC>x ) return 'E';
		else return 'G';
		}
	}
public void addZoneLabel(Vector zoneSignatures) {
	if( isHideGray || isHideWhite ) return ;
	else zoneSignatures.addElement( GetLabel() );
	}

/**
 * Two parabolas match only when vertex, coefficients and orientation are all exactly equal.
 */
public boolean canExtend(fe other) {
	if( !other.isParabolaConic() ) return false;
	feParabolaConic o=(feParabolaConic)other;
	if( x1==o.x1 && y1==o.y1 && pA==o.pA && pB==o.pB && pC==o.pC && sgn==o.sgn ) return true;
	return false;
	}

public void Extend(fe other) {
	}

/**
 * Returns the x values, as strings, where the horizontal line at height y meets the curve; it
 * returns null when there is no real root.
 */
public Vector GetZoneXIntercept( double y ) {
	Vector vx = new Vector();
	double z;
	if( sgn==1 ) {
		if( pB*pB - 4*pA*(pC-y)<0 ) return null;
		if( !Pack.removeFix("fix0215") && pA==0 ) return null;
		// A zero discriminant means the line touches the curve once, at x=-pB/(2*pA).
		if( pB*pB - 4*pA*(pC-y)==0 ) {
			vx.addElement(String.valueOf(-pB/2/pA));
			return vx;
			}
		// The root using minus the square root is added first; this is the smaller x only when pA
		// is positive.
		z=(-pB-Math.sqrt(pB*pB - 4*pA*(pC-y)))/2/pA;
		vx.addElement(String.valueOf(z));
		z=(-pB+Math.sqrt(pB*pB - 4*pA*(pC-y)))/2/pA;
		vx.addElement(String.valueOf(z));
		return vx;
		}
	// The sideways form has exactly one x for each y.
	vx.addElement(String.valueOf(pA*y*y+pB*y+pC));
	return vx;
	}


}
