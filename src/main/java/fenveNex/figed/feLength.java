/*
 * Draws a length marking (tick marks, an arrowhead or a double arrow) plus a text label on the
 * element held in fep, which Recalc handles as a line, vector, arc, circle or point. Recalc reads
 * fep's current geometry and stores the label anchor, a reference point and the arrow points in
 * fields. Draw later maps those fields through FE, strokes the marks and places the label. Draw
 * also caches the label corner in xlbl2/ylbl2, which GetDistanceTo and GetCloserPoint use for
 * picking. Reconstruct and Move bring fep up to date before calling Recalc, and
 * PrintFigureElementForRecall writes the attributes in the name=value form that ParseInstanciation
 * reads back.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
	A length mark (tick marks or arrows) with a text label,
	attached to a line, a vector, an arc, a circle or a point.
*/
class feLength extends fePointDrawn {
//x coordinate of last point
	double	xb;
//y coordinate of last point
	double	yb;

//associated text
	protected String text = "";
//type of drawing
	protected String type = "";
//point B1 for arrow
	double xb1 ;
	double yb1 ;
//point B2 for arrow
	double xb2 ;
	double yb2 ;
//point B11 for double arrow
	double xb11 ;
	double yb11 ;
//point B12 for double arrow
	double xb12 ;
	double yb12 ;
//point B21 for double arrow
	double xb21 ;
	double yb21 ;
//point B22 for double arrow
	double xb22 ;
	double yb22 ;
//direction of baseline of text in degrees
	double dir= -1;
//relative position of the arrow [0,1]
	double posarrow = 0.3333333333333333;
//x coordinate of point A ( arrow )
	double	xa;
//y coordinate of point A ( arrow )
	double	ya;
//x coordinate of point A1( double arrow )
	double	xa1;
//y coordinate of point A1( double arrow )
	double	ya1;
//x coordinate of point A2( double arrow )
	double	xa2;
//y coordinate of point A2( double arrow )
	double	ya2;
//x coordinate of left bottom corner of label
	int	xlbl2;
//y coordinate of left bottom corner of label
	int	ylbl2;
	
	/**
	 * Label anchor in model coordinates, computed at the end of Recalc and returned by
	 * getAttrValue for X and Y; unlike xlbl2 it does not depend on the font.
	 */
	double xlblat;
	
	double ylblat;
	
	/**
	 * Empty and zero mean no label font of its own; both are written to the recall string and
	 * applied in Draw only when Pack.removeFix returns false for the key used there.
	 */
	String fontName = "";
	
	int fontSize = 0;
/**
	Constructor.
*/
	public feLength() {
		// -1 is the same value Readjust and Reconstruct write into x and y when there is no
		// parent; pos 0.5 puts the label at the midpoint of a line by default.
		xb = yb = -1;
		pos = 0.5;
	}
/**
	Clones itself.
*/
@Override
	public fe getClone(boolean bClonedPoint) {		
		
		// When a clone of the parent point is requested and twinBrother is set, that object is
		// filled in and returned instead of a new one; the cast requires it to be a feLength.
		feLength fe;
		
		if(bClonedPoint && twinBrother!=null){
			fe = (feLength)twinBrother;
		}else{
			fe = new feLength();
		}

		// After the inherited state, every length-specific field is copied, including the geometry
		// Recalc computed, so the copy starts with the same arrow points and label anchors.
		super.clone(fe, bClonedPoint);
		
		fe.x = x;
		fe.y = y;
		fe.fep = fep;
		fe.pos = pos;
		fe.type = type;
		fe.radius = radius;
		fe.flyOver = flyOver;
		fe.xb = xb;
		fe.yb = yb;
		fe.text = text;
		fe.type = type;
		fe.posarrow = posarrow;
		fe.dir = dir;
		fe.pos = pos;
		fe.xb1 = xb1;
		fe.yb1 = yb1;
		fe.xb2 = xb2;
		fe.yb2 = yb2;
		fe.xb11 = xb11;
		fe.yb11 = yb11;
		fe.xb12 = xb12;
		fe.yb12 = yb12;
		fe.xb21 = xb21;
		fe.yb21 = yb21;
		fe.xb22 = xb22;
		fe.yb22 = yb22;
		fe.posarrow = posarrow;
		fe.xa  = xa;
		fe.ya  = ya;
		fe.xa1  = xa1;
		fe.ya1  = ya1;
		fe.xa2  = xa2;
		fe.ya2  = ya2;
		fe.xlbl2  = xlbl2;
		fe.ylbl2  = ylbl2;
		fe.xlblat = xlblat;	
		fe.ylblat = ylblat;
		fe.fontName = fontName;
		fe.fontSize = fontSize;
		
		
		return fe;
	}
/**
	Is it a length ?
*/
	@Override
	public boolean isLength() {
		return true;
	}
/**
	Gets the identifier of the class.
*/
	@Override
	public int GetType(){
		return 13;
	}
/**
	Prints it to the scren.
*/
	public void PrintFigureElement(ContainerFE c){
		// Writes name=Length (parent); to standard output, using the label when set and the ID
		// otherwise for both this element and fep; a dash stands for no parent.
		if(theLabel != null) {
			System.out.print(theLabel + "=");	
		} else {
			System.out.print(GetID() + "=");
		}
		System.out.print("Length (");
		
		if(fep != null){
			if(fep.theLabel != null)
				System.out.print(fep.theLabel);
			else	
				System.out.print(fep.GetID());
		}else{
			System.out.print("-");
		}
		System.out.println(");");
	}

	public String PrintFigureElementForRecall(ContainerFE c){
		String strRecall="";
		String tempStr;

		// Builds the text ParseInstanciation reads back, for example Length (L1) at
		// (text=`a`,type=`SINGLE`,dir=-1.0,posarrow=0.3333333333333333,pos=0.5) for a single tick
		// on L1.
		strRecall+="Length (";
		if(fep != null){
			if(fep.theLabel != null)
				strRecall += fep.theLabel;
			else	
				strRecall += fep.GetID();
		}else{
			strRecall+="-";
		}		
		
		tempStr = "";
		// Font attributes are appended only when Pack.removeFix returns false for this key, and
		// only when they differ from the empty or zero defaults.
		if(!Pack.removeFix("fix0530")) {
		    tempStr += (fontName.equals("") ? "" : ",fontname=`" + fontName + "`");
		    tempStr += (fontSize == 0 ? "" : ",fontsize=" + fontSize );
		}
		strRecall+=") at (text=`"+text+"`,type=`"+type+"`,dir="+dir+",posarrow="+posarrow+",pos="+pos+ tempStr +")";

		return strRecall;
	}

	@Override
	protected void ParseInstanciation(ParseRecall cr
									, ContainerFE cfe // container for the recall process
									) {
		// Reads one name=value pair: the name is upper-cased so matching ignores case, and both
		// the number and the token's string are read, since TYPE, TEXT and FONTNAME use the string
		// and the rest use the number.
		NextToken(cr);
		String varName = new String(cr.sval.toUpperCase());
		NextToken(cr);
		if(cr.ttype != '=')
			ParseError(cr,"'=' expected");
		NextNumber(cr);
		double val = parseValue(cr);

		// TYPE is stored upper-case because Recalc and Draw compare it only with upper-case
		// constants; an unknown type takes the tick branch in Recalc and draws no mark in Draw.
		if(varName.equals("TYPE") )
			type = cr.sval.toUpperCase();
		else if (varName.equals("TEXT") ) 
			text = cr.sval;
		else if(varName.equals("DIR"))
			dir = val;
		else if(varName.equals("POSARROW"))
			posarrow = val;
		else if(varName.equals("POS"))
			pos = val;
		else if(varName.equals("FONTNAME"))
			fontName = cr.sval;
		else if(varName.equals("FONTSIZE"))
			fontSize = (int)val;
		else
			ParseError(cr,"unexpected variable name");
		
		// After each attribute an empty text falls back to theLabel, so a length without TEXT
		// shows its own name.
		if(text==null || text.equals(""))
			text = theLabel;
	}

	@Override
	public void Readjust() {
		// Without a parent, x and y are set to -1, the value used throughout for an unplaced
		// length.
		if(fep!=null)
			Recalc();
		else {
			x = -1.;
			y = -1.;
		}
     }
//------------------------------------------------
	@Override
	public void Reconstruct(ContainerFE cfe , int xsize, int ysize){
		// The flag is set before the parent is handled and cleared only if the parent is still not
		// reconstructed afterwards, in which case the length is left at (-1,-1).
		IsReconstructed = true;
		if(fep!=null){
			if(fep.GetIsReconstructed()==false) {
				FigBase.PrintlnDebug("feLength::Reconstruct!!");
				fep.Reconstruct(cfe, xsize,ysize);
			}
			if(fep.GetIsReconstructed()==true){
				// The parent's own readjustment is applied before Recalc, so the length reads the
				// parent's updated coordinates.
				fep.Readjust(cfe );
				fep.ApplyReadjust();
				Recalc();
			}else {
				FigBase.PrintlnDebug("feLength::Reconstruct: couldn't reconstruct (fep)!!");
				x = -1;
				y = -1;
				IsReconstructed = false;
			}
		} else {
			x = -1;
			y = -1;
		}
     }
//------------------------------------------------
	public void Move(ContainerFE cfe , int xsize, int ysize){
		// Same order as Reconstruct but through fep.Move; if the parent stays unreconstructed, x
		// and y keep their previous values and the flag stays true.
		IsReconstructed = true;
		if(fep!=null){
			if(fep.GetIsReconstructed()==false) {
				fep.Move(cfe, xsize,ysize);
			}
			if(fep.GetIsReconstructed()==true){
				fep.Readjust(cfe );
				fep.ApplyReadjust();
				Recalc();
			}
		} 
   }
//------------------------------------------------
/**
	Calculation of internal points.
*/
	public void Recalc(){
		// Each branch derives the label anchor (x,y) from the parent and, depending on type,
		// either a reference point (xb,yb) that sets the tick direction in Draw or the arrowhead
		// points; lengths are in model units and Draw rescales barbs to 8 pixels.
		double r,theta,xc,yc,x1,x2,y1,y2;

		if(fep != null){
			if (fep.isLine() || fep.isVector()) {
				if(fep.isLine()){
					x1 = ((feLine) fep).GetX1();
					x2 = ((feLine) fep).GetX2();
					y1 = ((feLine) fep).GetY1();
					y2 = ((feLine) fep).GetY2();
				} else {
					x1 = ((feVector) fep).GetX1();
					x2 = ((feVector) fep).GetX2();
					y1 = ((feVector) fep).GetY1();
					y2 = ((feVector) fep).GetY2();
				}
			
				// Midpoint first; the ARROW and DOUBLEARROW branches replace it with the
				// pos-weighted point.
				x = (x1+x2)/2.;
				y = (y1+y2)/2.;

				if(type.equals("ARROW")){
					x = (1.-pos)*x1 + pos*x2;
					y = (1.-pos)*y1 + pos*y2;
					// The arrow tip A sits at fraction posarrow along the segment, so the default
					// 1/3 puts it a third of the way from the first end.
					xa = (1.-posarrow)*x1 + posarrow*x2;
					ya = (1.-posarrow)*y1 + posarrow*y2;
					double TheSqrt = Math.sqrt(3.)/2.;
					
					// B1 and B2 are the end2-to-end1 vector rotated by +30 and -30 degrees and
					// added at A, so the head points toward end 2; for (0,0)-(10,0), A is
					// (3.33,0), B1 (-5.33,-5) and B2 (-5.33,5).
					xb1 = xa + TheSqrt*(x1-x2) - (y1-y2)/2.;
					yb1 = ya + (x1-x2)/2. + TheSqrt*(y1-y2);
					xb2 = xa + TheSqrt*(x1-x2) + (y1-y2)/2.;
					yb2 = ya - (x1-x2)/2. + TheSqrt*(y1-y2);
				}else if(type.equals("DOUBLEARROW")){
					x = (1.-pos)*x1 + pos*x2;
					y = (1.-pos)*y1 + pos*y2;
					// For a double arrow the tips are the two ends themselves; pos only moves the
					// label.
					xa1 = x1;
					ya1 = y1;
					xa2 = x2;
					ya2 = y2;
					
					double TheSqrt = Math.sqrt(3.)/2.;
					// Barbs at A1 are the end1-to-end2 vector rotated by ±30 degrees, and at A2
					// its reverse, so both heads point outward at the ends.
					xb11 =  xa1- TheSqrt*(x1-x2) + (y1-y2)/2.;
					yb11 =  ya1- (x1-x2)/2. - TheSqrt*(y1-y2);
					xb12 =  xa1- TheSqrt*(x1-x2) - (y1-y2)/2.;
					yb12 =  ya1+ (x1-x2)/2. - TheSqrt*(y1-y2);
					xb21 =  xa2 + TheSqrt*(x1-x2) - (y1-y2)/2.;
					yb21 =  ya2 + (x1-x2)/2. + TheSqrt*(y1-y2);
					xb22 = xa2 + TheSqrt*(x1-x2) + (y1-y2)/2.;
					yb22 = ya2 - (x1-x2)/2. + TheSqrt*(y1-y2);
				}else{
					// Tick branch: (xb,yb) is a point on the perpendicular through the pos point,
					// so Draw can lay the tick along the direction from (x,y) to it.
					xb = (1.-pos)*x1 + pos*x2;
					yb = (1.-pos)*y1 + pos*y2;
					x = (1.-pos)*x1 + pos*x2;
					y = (1.-pos)*y1 + pos*y2;
					if(x1!=x2){
							// A horizontal line uses a point 10 units off in y, and a vertical one
							// a point 10 units left, so the division by x2-x1 below is never
							// reached with zero.
							if(y1 == y2){
								yb = y1 + 10; 
								xb = x;
							} else {
					     		if(y1 > y2)
								yb = y1;
							else 
								yb = y2;
								// yb is the larger end y and xb is solved on the perpendicular:
								// for (0,0)-(10,20) and pos 0.5, (x,y)=(5,10), yb=20,
								// xb=5+(10*-20)/10=-15, and (-20,10) is perpendicular to (10,20).
								xb = x + ((yb - y)*(y1-y2))/(x2-x1);
							}
					}else{
						yb = y;
						xb = x - 10; 
					}
				}
			}else if (fep.isArc()) {
				// The label sits on the arc at the middle angle, start plus half the arc angle, in
				// degrees; the centre is the reference point, so a tick in Draw is radial.
				r = ((feArc) fep).GetR();
				theta = ((feArc) fep).GetStartAngle() + ((((feArc) fep)).GetArcAngle())/2;		
				xc = ((feArc) fep).GetXC();
				yc = ((feArc) fep).GetYC();
				x = xc +  r*Math.cos(theta*Math.PI/180);
				// y is subtracted here and on the ARROW branch below, so both branches use the
				// same vertical direction.
				y = yc -  r*Math.sin(theta*Math.PI/180);
				xb = xc;
				yb = yc;
				if(type.equals("ARROW")){
					// For an arrow the label is placed at fraction pos of the sweep and the tip at
					// fraction posarrow.
					theta =  ((feArc) fep).GetStartAngle()+ pos*(((feArc) fep)).GetArcAngle(); 
					x = xc +  r*Math.cos(theta*Math.PI/180);
					y = yc -  r*Math.sin(theta*Math.PI/180);
					theta =  ((feArc) fep).GetStartAngle() + posarrow*(((feArc) fep)).GetArcAngle();
					xa = xc +  r*Math.cos(theta*Math.PI/180);
					ya = yc -  r*Math.sin(theta*Math.PI/180);
					double TheSqrt = Math.sqrt(3.)/2.;
					// For a negative arc angle the barbs are the tip-to-centre vector rotated by
					// +60 and +120 degrees, otherwise by -60 and -120; either way they lie 30
					// degrees either side of the tangent, one radius long, so the head turns with
					// the sweep direction.
					if(((feArc) fep).GetArcAngle() < 0){
						xb1 = xa + (xb-xa)/2. - TheSqrt*(yb-ya);
						yb1 = ya + TheSqrt*(xb-xa) + (yb-ya)/2. ;
						xb2 = xa - (xb-xa)/2. - TheSqrt*(yb-ya);
						yb2 = ya + TheSqrt*(xb-xa) - (yb-ya)/2. ;
					
					}else{
						xb1 = xa + (xb-xa)/2. + TheSqrt*(yb-ya);
						yb1 = ya - TheSqrt*(xb-xa) + (yb-ya)/2. ;
						xb2 = xa - (xb-xa)/2. + TheSqrt*(yb-ya);
						yb2 = ya - TheSqrt*(xb-xa) - (yb-ya)/2. ;
					}
				}
			}else if (fep.isCircle()) {	
				// Only ARROW places anything on a circle: the tip is at angle 0, xc+r, with fixed
				// barbs of length 20 at 30 degrees either side of +y; other types leave x and y
				// unchanged.
				if(type.equals("ARROW")){
					x = ((feCircle) fep).GetXC() + ((feCircle) fep).GetR();
					y = ((feCircle) fep).GetYC();
					xb1 = x + 10;
					yb1 = y + 17.32;
					xb2 = x - 10;
					yb2 = y + 17.32;
				}
			}else if (fep.isPoint()) {		
				x = ((fePoint) fep).GetX();
				y = ((fePoint) fep).GetY();
				// For a point the reference lies 10 units to the left, so a tick is horizontal and
				// a dir -1 label is pushed away from that side.
				yb = y;
				xb = x - 10; 
			}else{
				x = -1;
				y = -1;
			}
		}
		// The model anchor lies half of an assumed 19-unit text height from (x,y) along dir, less
		// 4 in x and plus 4 in y, truncated; dir 0 gives (x+5.5, y+4) before truncation.
		xlblat = x;
		ylblat = y;
		double textheight = 19;
		double halfbase = textheight / 2.0;
		xlblat = (int)(x + halfbase * Math.cos(dir*Math.PI/180) - 4);
		ylblat = (int)(y - halfbase * Math.sin(dir*Math.PI/180) +4);
	}


/**
	Returns a copy of the point.
*/
	@Override
	public fePoint GetNewPoint(double sc){
		return new fePoint(x,y);
	}

/**
	Draws the element, where:
		\a FE is the FigureEditor
		\a gr is the graphics device
		\a n is the line width (extra lines are drawn for n > 1).
*/
	public void Draw(FigEd FE
				   , Graphics gr
				   , int n 	// line width
				   ){

		// xlbl and ylbl take FE.drawX/drawY for the label, while the strokes use the double values
		// from FE.drawX2/drawY2 for the anchor and the reference point.
		xlbl = FE.drawX(x);
		ylbl = FE.drawY(y);
		double xx1 = FE.drawX2(x);
		double yy1 = FE.drawY2(y);
		double xx2 = FE.drawX2(xb);
		double yy2 = FE.drawY2(yb);

		if(type.equals("ARROW")){
			double xxa = FE.drawX2(xa);
			double yya = FE.drawY2(ya);
			double xxb1 = FE.drawX2(xb1);
			double yyb1 = FE.drawY2(yb1);
			// The barb from A toward B1 is scaled by d/dnorm to exactly 8 pixels, so head size
			// stays fixed whatever the segment or radius length; dnorm must be nonzero.
			double dnorm = Math.sqrt((xxa - xxb1)*(xxa - xxb1) + (yya - yyb1)*(yya - yyb1));
			double d = 8.;
			xxb1 = xxa +  d/dnorm*(xxb1-xxa); 
			yyb1 = yya +  d/dnorm*(yyb1- yya);
			FE.drawLine(gr, (int) xxa, (int) yya, (int) xxb1 , (int) yyb1);
			// For widths above 1 each stroke is repeated n/2 times, shifted by ±i pixels in x and
			// in y; n=3 adds four copies at 1 pixel, n=4 adds eight out to 2 pixels.
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa + i, (int) yya , (int) xxb1 + i, (int) yyb1);					
					FE.drawLine(gr, (int) xxa - i, (int) yya , (int) xxb1 - i, (int) yyb1);					
					FE.drawLine(gr, (int) xxa , (int) yya+ i , (int)xxb1  , (int) yyb1+ i);				
					FE.drawLine(gr, (int) xxa , (int) yya- i , (int) xxb1  , (int) yyb1- i);				
				}
				
			double xxb2 = FE.drawX2(xb2);
			double yyb2 = FE.drawY2(yb2);
			dnorm = Math.sqrt((xxa - xxb2)*(xxa - xxb2) + (yya - yyb2)*(yya - yyb2));
			xxb2 = xxa +  d/dnorm*(xxb2-xxa); 
			yyb2 = yya +  d/dnorm*(yyb2- yya);
			FE.drawLine(gr, (int) xxa, (int) yya, (int)xxb2  , (int) yyb2);
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa + i, (int) yya , (int)xxb2  + i, (int) yyb2);					
					FE.drawLine(gr, (int) xxa - i, (int) yya , (int)xxb2  - i, (int) yyb2);					
					FE.drawLine(gr, (int) xxa , (int) yya+ i , (int)xxb2  , (int) yyb2+ i);				
					FE.drawLine(gr, (int) xxa , (int) yya- i , (int)xxb2  , (int) yyb2- i);				
				}

		}else if(type.equals("DOUBLEARROW")){
			// Same 8-pixel scaling and width handling as ARROW, applied to the two barbs at each
			// of A1 and A2.
			double xxa1 = FE.drawX2(xa1);
			double yya1 = FE.drawY2(ya1);
			double xxb11 = FE.drawX2(xb11);
			double yyb11 = FE.drawY2(yb11);
			double dnorm = Math.sqrt((xxa1 - xxb11)*(xxa1 - xxb11) + (yya1 - yyb11)*(yya1 - yyb11));
			double d = 8.;
			
			xxb11 = xxa1 +  d/dnorm*(xxb11-xxa1); 
			yyb11 = yya1 +  d/dnorm*(yyb11- yya1);
			
			FE.drawLine(gr, (int) xxa1, (int) yya1, (int) xxb11 , (int) yyb11);
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa1 + i, (int) yya1 , (int) xxb11 + i, (int) yyb11);					
					FE.drawLine(gr, (int) xxa1 - i, (int) yya1 , (int) xxb11 - i, (int) yyb11);					
					FE.drawLine(gr, (int) xxa1 , (int) yya1+ i , (int)xxb11  , (int) yyb11+ i);				
					FE.drawLine(gr, (int) xxa1 , (int) yya1- i , (int) xxb11  , (int) yyb11- i);				
				}
				
			double xxb12 = FE.drawX2(xb12);
			double yyb12 = FE.drawY2(yb12);
			dnorm = Math.sqrt((xxa1 - xxb12)*(xxa1 - xxb12) + (yya1 - yyb12)*(yya1 - yyb12));
			xxb12 = xxa1 +  d/dnorm*(xxb12-xxa1); 
			yyb12 = yya1 +  d/dnorm*(yyb12- yya1);
			
			FE.drawLine(gr, (int) xxa1, (int) yya1, (int)xxb12  , (int) yyb12);
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa1 + i, (int) yya1 , (int)xxb12  + i, (int) yyb12);					
					FE.drawLine(gr, (int) xxa1 - i, (int) yya1 , (int)xxb12  - i, (int) yyb12);					
					FE.drawLine(gr, (int) xxa1 , (int) yya1+ i , (int)xxb12  , (int) yyb12+ i);				
					FE.drawLine(gr, (int) xxa1 , (int) yya1- i , (int)xxb12  , (int) yyb12- i);				
				}

			double xxa2 = FE.drawX2(xa2);
			double yya2 = FE.drawY2(ya2);
			double xxb21 = FE.drawX2(xb21);
			double yyb21 = FE.drawY2(yb21);
			dnorm = Math.sqrt((xxa2 - xxb21)*(xxa2 - xxb21) + (yya2 - yyb21)*(yya2 - yyb21));
			xxb21 = xxa2 +  d/dnorm*(xxb21-xxa2); 
			yyb21 = yya2 +  d/dnorm*(yyb21- yya2);

			FE.drawLine(gr, (int) xxa2, (int) yya2, (int)xxb21  , (int) yyb21);
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa2 + i, (int) yya2 , (int)xxb21  + i, (int) yyb21);					
					FE.drawLine(gr, (int) xxa2 - i, (int) yya2 , (int)xxb21  - i, (int) yyb21);					
					FE.drawLine(gr, (int) xxa2 , (int) yya2 + i , (int)xxb21   , (int) yyb21+ i);				
					FE.drawLine(gr, (int) xxa2 , (int) yya2 - i , (int)xxb21   , (int) yyb21- i);				
				}

			double xxb22 = FE.drawX2(xb22);
			double yyb22 = FE.drawY2(yb22);
			dnorm = Math.sqrt((xxa2 - xxb22)*(xxa2 - xxb22) + (yya2 - yyb22)*(yya2 - yyb22));
			xxb22 = xxa2 +  d/dnorm*(xxb22-xxa2); 
			yyb22 = yya2 +  d/dnorm*(yyb22- yya2);
		
			gr.drawLine((int) xxa2, (int) yya2, (int)xxb22  , (int) yyb22);
			FE.drawLine(gr, (int) xxa2, (int) yya2, (int)xxb22  , (int) yyb22);
			if(n>1)
				for(int i = 1; i<=n/2; i++){
					FE.drawLine(gr, (int) xxa2 + i, (int) yya2 , (int)xxb22  + i, (int) yyb22);					
					FE.drawLine(gr, (int) xxa2 - i, (int) yya2 , (int)xxb22  - i, (int) yyb22);					
					FE.drawLine(gr, (int) xxa2 , (int) yya2 + i , (int)xxb22   , (int) yyb22+ i);				
					FE.drawLine(gr, (int) xxa2 , (int) yya2 - i , (int)xxb22   , (int) yyb22- i);				
				}
		}else if((type.equals("SINGLE"))||(type.equals("DOUBLE"))||(type.equals("TRIPLE"))){
			// The tick is 10 pixels long, 5 each side of the anchor along the direction to the
			// reference point; dnorm is that screen distance and must be nonzero.
			double halfbase = 5.;
			double dnorm = Math.sqrt((xx1 - xx2)*(xx1 - xx2) + (yy1 - yy2)*(yy1 - yy2));
			
			double xxb = xx1 +  halfbase/dnorm*(xx2-xx1); 
			double yyb = yy1 +  halfbase/dnorm*(yy2- yy1);
			double xxa = xx1 +  halfbase/dnorm*(xx1-xx2); 
			double yya = yy1 +  halfbase/dnorm*(yy1- yy2);
			FE.drawLine(gr, (int) xxb, (int) yyb, (int) xxa , (int) yya);
			if( (type.equals("DOUBLE")) || (type.equals("TRIPLE")) ){
				int sepdbl = 3;
				// (a,b) is a 3-pixel offset along the base line, perpendicular to the tick. It is
				// scaled by dnorm, the distance to the reference point.
				double a = sepdbl*Math.abs(yy2-yy1)/dnorm;
				double b = (yy2 >= yy1 ? sepdbl : -sepdbl)*(xx1-xx2)/dnorm;
				// With the tick running straight down (xx2=xx1, yy2=yy1+10), a=3 and b=0, so the
				// second tick is the first shifted 3 pixels left and a third one 3 pixels right.
				double xxa1 = xx1 - a;
				double yya1 = yy1 - b;
				double xxb1 = xx2 - a;
				double yyb1 = yy2 - b;
				double dnorm1 = Math.sqrt((xxa1 - xxb1)*(xxa1 - xxb1) + (yya1 - yyb1)*(yya1 - yyb1));
				double xxb_1 = xxa1 +  halfbase/dnorm1*(xxb1-xxa1); 
				double yyb_1 = yya1 +  halfbase/dnorm1*(yyb1- yya1);
				double xxa_1 = xxa1 +  halfbase/dnorm1*(xxa1-xxb1); 
				double yya_1 = yya1 +  halfbase/dnorm1*(yya1- yyb1);
				FE.drawLine(gr, (int) xxb_1, (int) yyb_1, (int) xxa_1 , (int) yya_1);
				if( (type.equals("TRIPLE")) ){
					double xxa2 = xx1 + a;
					double yya2 = yy1 + b;
					double xxb2 = xx2 + a;
					double yyb2 = yy2 + b;
					double dnorm2 = Math.sqrt((xxa2 - xxb2)*(xxa2 - xxb2) + (yya2 - yyb2)*(yya2 - yyb2));
					double xxb_2 = xxa2 +  halfbase/dnorm2*(xxb2-xxa2); 
					double yyb_2 = yya2 +  halfbase/dnorm2*(yyb2- yya2);
					double xxa_2 = xxa2 +  halfbase/dnorm2*(xxa2-xxb2); 
					double yya_2 = yya2 +  halfbase/dnorm2*(yya2- yyb2);
					FE.drawLine(gr, (int) xxb_2, (int) yyb_2, (int) xxa_2 , (int) yya_2);
				}
			}
		}
		
		
		// The label font follows fontName and fontSize only when Pack.removeFix returns false for
		// this key; otherwise the default label font is set.
		if ( !Pack.removeFix("fix0530") )
			FE.SetFontLabel(gr, fontName, fontSize); 
		else
			FE.SetFontLabel(gr); 			

		FontMetrics ft = gr.getFontMetrics();
		
    	// Width and height carry 4 pixels of padding and are used only to work out how far to push
    	// the label.
    	int w = ft.stringWidth(text) + 4;//width in pixels of string
		int h = ft.getHeight() + 4;//height in pixels of string
		xlbl2 = xlbl;
		ylbl2 = ylbl;
		// dir -1 means automatic placement: the anchor moves dn, half the padded label diagonal,
		// away from the reference point, then is centred horizontally and lowered by half the
		// ascent; a 40x30 box gives dn=25, so a reference 10 pixels below moves the label 25 up.
		if(dir == -1.) {
			double dn = Math.sqrt(w*w + h*h)/2;
			double aN = Math.sqrt( (xlbl - xx2)*(xlbl - xx2) + (ylbl - yy2)*(ylbl - yy2));
			xlbl2 = (int)(xlbl + - (((xx2-xlbl)*dn)/aN));
			ylbl2 = (int)(ylbl + - (((yy2-ylbl)*dn)/aN));
			
			xlbl2 -= ft.stringWidth(text)/2;
			ylbl2 += ft.getAscent()/2;
		} else {
	    	// With an explicit dir the label is moved half the padded height along dir,
	    	// subtracting in y as for the arc angles, then centred and lowered by half the ascent
	    	// less 2; dir 90 moves it h/2 pixels toward smaller y.
	    	double halfbase = h / 2.;
			xlbl2 = (int)(xlbl + halfbase * Math.cos(dir*Math.PI/180));
			ylbl2 = (int)(ylbl - halfbase * Math.sin(dir*Math.PI/180));
			xlbl2 = (int)(xlbl + halfbase*Math.cos(dir*Math.PI/180) - ft.stringWidth(text)/2);
			ylbl2 = (int)(ylbl - halfbase*Math.sin(dir*Math.PI/180)+ ft.getAscent()/2 -2);
		}

	    gr.getColor();
	    	    
		// Drawing the text in white at the nine offsets of a 3x3 pixel block, then once in the
		// label colour, gives it a one-pixel white outline over the strokes.
		gr.setColor(Color.white);
		// the different offset position around center position
		gr.drawString(text, xlbl2-1,ylbl2-1);
		gr.drawString(text, xlbl2-1,ylbl2);
		gr.drawString(text, xlbl2-1,ylbl2+1);

		gr.drawString(text, xlbl2,ylbl2-1);
		gr.drawString(text, xlbl2,ylbl2);
		gr.drawString(text, xlbl2,ylbl2+1);

		gr.drawString(text, xlbl2+1,ylbl2-1);
		gr.drawString(text, xlbl2+1,ylbl2);
		gr.drawString(text, xlbl2+1,ylbl2+1);
		

		
		gr.setColor(FE.colorLabel);
		gr.drawString(text, xlbl2,ylbl2);

		// After drawing, xlbl and ylbl are set to -200, while xlbl2/ylbl2 keep the label corner
		// for picking.
		xlbl = -200;
		ylbl = -200;
     }

/**
	return an attribute 
*/
    @Override
	public double getAttrValue(String strName	// name of the attribute
    						 , ContainerFE container // container for the recall process
					) {
    	
    	// Names are compared case-sensitively; X and Y return the model anchor from Recalc, and
    	// any other name returns 0.
    	if(strName.equals("X")) {
    		FigBase.PD("________________getAttrValue xlblat=" + xlblat);
    		return xlblat;
    	}
    	if(strName.equals("Y")) {
    		return ylblat;
    	}
    	return 0;
    }
	
/**
	Returns distance.
*/
	@Override
	public double GetDistanceTo(double dx,double dy){
		
		// Returns the squared distance to the label corner stored by the most recent Draw, so
		// picking follows the label rather than the parent.
		return (dx - xlbl2)*(dx - xlbl2) + (dy - ylbl2)*(dy - ylbl2);
	}
/**
	Calculates the closest point.
*/
	@Override
	public void GetCloserPoint(fePoint fp,double dx,double dy){
		
		// The closest point is that same label corner, in the coordinates Draw stored.
		fp.SetX(xlbl2);
		fp.SetY(ylbl2);
	}

}
