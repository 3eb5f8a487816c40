/*
 * Models a vector element: a segment from (x1,y1) to (x2,y2), optionally anchored to two other
 * elements at positions pos1 and pos2, drawn with an arrowhead at the end point and optionally
 * labelled with its scale factor and name. Parsing fills in the coordinates and options, and
 * ParseReconstruct derives the base displacement dx,dy from the end points and the factor dd. Move
 * re-anchors the start, projects a moved anchor point onto that base direction to get a new
 * factor, and rebuilds the end as start plus dd times the base. Recalc, called at the end of Move,
 * computes the arrowhead barbs and fonts that Draw uses, and the print methods write the element
 * back out as text.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class feVector extends feSlantedAsymptote{

/**
 * Ends of the two arrowhead barbs, found in Recalc by turning the vector about its end point by
 * plus and minus 30 degrees.
 */
double xb1,yb1,xb2,yb2;
/**
 * Scale factor: the end point is the start plus dd times (dx,dy).
 */
double dd=1;
/**
 * Base displacement that dd multiplies; set in ParseReconstruct and Reconstruct and kept through
 * Move.
 */
double dx,dy;
protected String type="normal";
protected String name="";
protected String fontNumber= Pack.defaultFont;
protected String fontLetter="TimesRoman";
protected Font theFontNumber;
protected Font theFontLetter;
/**
 * Number of decimals to which Move rounds dd and Draw truncates it for display.
 */
double precision=1;

public feVector ()
{
  super();
}

public feVector(fe a, fe b, double u, double v, double w, double z)
{
  super(a,b,u,v,w,z);
}

public fe getClone(boolean cloneTwin)
{
feVector aux;

        // take care of possible recursivity on twin elements
        if (cloneTwin && twinBrother!=null) {
                aux = (feVector) twinBrother;
        }
        else {
                aux=new feVector();
        }

	    super.clone(aux,cloneTwin);

	    aux.x1=x1;
        aux.y1=y1;
	    aux.x2=x2;
        aux.y2=y2;

        aux.fe1=fe1;
        aux.fe2=fe2;
        aux.pos1=pos1;
        aux.pos2=pos2;

        aux.dx=dx;
        aux.dy=dy;
        aux.type=type;
		aux.name=name;
		aux.precision=precision;
		aux.dd=dd;
		aux.fontNumber=fontNumber;
		aux.fontLetter=fontLetter;

	return aux;
}

public int GetType()
{
 return 34;
}

public double GetMag ()
{
 return Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)) ;
}

public double GetFactor ()
{
 return dd;
}

/**
 * Reads one name = value assignment. Text keys take p.sval from the value token, and numeric keys
 * take the parsed value. An unknown name ends in ParseError.
 */
protected void ParseInstanciation (ParseRecall p, ContainerFE c)
{
String var;
double value;

        NextToken (p);
        var=new String(p.sval.toUpperCase());
        NextToken (p);

        if (p.ttype != '=')
                ParseError(p,"'=' expected");
        NextNumber (p);
        value=parseValue(p);

        if (var.equals("TYPE"))
        {
                type=p.sval.toUpperCase();
                return;
        }
		if (var.equals("NAME"))
        {
                name=p.sval;
                return;
        }
		  if (var.equals("PRECISION"))
        {
                precision=value;
                return;
        }
        if (var.equals("FACTOR"))
        {
                dd=value;
                return;
        }
        if (var.equals("FONTNUMBER"))
        {
                fontNumber=p.sval;
                return;
        }
		if (var.equals("FONTLETTER"))
        {
                fontLetter=p.sval;
                return;
        }
        // A coordinate pair is converted through the container's rotation only once both halves
        // are known. The code treats -1000 as a half not yet read, so the first half is stored raw
        // and the second converts both.
        if (var.equals("X1"))
        {
                if (y1 != -1000)
                {
                        x1=c.ToCoordScreenXRotate(value,y1);
                        y1=c.ToCoordScreenYRotate(value,y1);
                }
                else
                        x1=value;
                return;
        }
        if (var.equals("Y1"))
        {
                if (x1 != -1000)
                {
                        // y1 must be computed before x1 is overwritten, because both conversions
                        // need the raw x1.
                        y1=c.ToCoordScreenYRotate(x1,value);
                        x1=c.ToCoordScreenXRotate(x1,value);
                }
                else
                        y1=value;
                return;
        }
        if (var.equals("X2"))
        {
                if (y2 != -1000)
                {
                        x2=c.ToCoordScreenXRotate(value,y2);
                        y2=c.ToCoordScreenYRotate(value,y2);
                }
                else
                        x2=value;
                return;
        }
        if (var.equals("Y2"))
        {
                 if (x2 != -1000)
                {
                        // Same order as for Y1: y2 first, while x2 still holds the raw value.
                        y2=c.ToCoordScreenYRotate(x2,value);
                        x2=c.ToCoordScreenXRotate(x2,value);
                }
                else
                        y2=value;
                return;
        }
        ParseError(p,"unexpected variable name");
}

/**
 * Prints a debug line: the label with the ID in brackets or just the ID, both anchors by label or
 * ID ('-' when absent), then the end points in grid coordinates.
 */
public void PrintFigureElement(ContainerFE c)
{
        if (theLabel != null)
   System.out.print(theLabel+"["+GetID()+"]=");
  else
   System.out.print(GetID()+"=");

  System.out.print("Vector (");

  if (fe1 != null)
  {
   if (fe1.theLabel != null)
    System.out.print(fe1.theLabel);
   else
    System.out.print(fe1.GetID());
  }
  else
   System.out.print("-");

  System.out.print(",");

  if (fe2 != null)
  {
   if (fe2.theLabel != null)
    System.out.print(fe2.theLabel);
   else
    System.out.print(fe2.GetID());
  }
  else
   System.out.print("-");

  System.out.print(")");

  System.out.println(" at (x1="+c.ToCoordGridX(x1)+",y1="+c.ToCoordGridY(y1)+
  ",x2="+c.ToCoordGridX(x2)+",y2="+c.ToCoordGridY(y2)+");");
}

/**
 * Builds the text used to recreate the vector. Type, name and factor are always written, fonts
 * only when not TimesRoman, and precision only when not 1.
 */
public String PrintFigureElementForRecall(ContainerFE c)
{
String retval= "";

        retval += "Vector (";

  if (fe1 != null)
  {
   if (fe1.theLabel != null)
    retval+=fe1.theLabel;
   else
    retval+=fe1.GetID();
  }
  else
   retval+="-";

  retval+=",";

  if (fe2 != null)
  {
   if (fe2.theLabel != null)
    retval+=fe2.theLabel;
   else
    retval+=fe2.GetID();
  }
  else
   retval+="-";

  retval+=")";

  retval+=" at (";

  retval+="type=`"+type+"`,";

  if (!fontNumber.equals("TimesRoman"))
    retval+="fontNumber=`"+fontNumber+"`,";
  if (!fontLetter.equals("TimesRoman"))
    retval+="fontLetter=`"+fontLetter+"`,";

  retval+="name=`"+name+"`";

  if (precision != 1)
    retval+=",precision="+precision;
  
  retval+=",factor="+dd;

  // Coordinates are written only for ends not fixed by an anchor, or for both ends when user
  // drawn. For example, with fe1 set, fe2 null and not user drawn, only ',x2=..,y2=..' is
  // appended.
  if (fe1 == null || fe2 == null || GetIsUserDrawn())
   {
   retval+=",";
   if (fe1 == null || GetIsUserDrawn())
    retval+="x1="+c.ToCoordGridX(x1)+",y1="+c.ToCoordGridY(y1);
   if (fe2 == null || GetIsUserDrawn())
    {
    if (fe1 == null || GetIsUserDrawn())
     retval+=",";
    retval+="x2="+c.ToCoordGridX(x2)+",y2="+c.ToCoordGridY(y2);
   }
  }

  retval+=")";

 return retval ;
}

/**
 * Divides the parsed span by the factor so that x1+dx*dd rebuilds x2. For example, a span of (6,3)
 * with dd 1.5 gives a base of (4,2), and a zero factor gives a zero base.
 */
public void ParseReconstruct (ContainerFE c, int par1, int par2)
{
        super.ParseReconstruct(c, par1, par2);

        if (dd!=0)
        {
                dx=(x2-x1)/dd;
                dy=(y2-y1)/dd;
        }
        else
        {
                dx=0;
                dy=0;
        }
}

public void Reconstruct (ContainerFE c, int par1, int par2)
{
        super.Reconstruct(c,par1,par2);
        // Unlike ParseReconstruct, takes the whole current span as the base without dividing by
        // dd.
        dx=x2-x1;
        dy=y2-y1;
}

public void Move (ContainerFE c, int par1, int par2)
{
fePoint p;
double px,py;

 // Marked before the anchors are moved, so a chain of Move calls that leads back here finds this
 // element done and does not move it again.
 IsReconstructed=true;

 /* we are based on two points */
 if (fe1 != null)
  if (! fe1.GetIsReconstructed())
   fe1.Move(c,par1,par2);
  
 if (fe2 != null)
  if (! fe2.GetIsReconstructed())
   fe2.Move(c,par1,par2);
  
if (fe1 != null)
  if (fe1.GetIsReconstructed())
  {
   p=fe1.GetNewPoint(pos1);
   x1=p.GetX();
   y1=p.GetY();
   }
 
if (fe2 != null)
  if (fe2.GetIsReconstructed())
  {
   p=fe2.GetNewPoint(pos2);
   px=p.GetX();
   py=p.GetY();
// A non-user-drawn vector whose anchor point moved is not stretched to that point. Instead the
// factor is recomputed and the end is put back on the base direction.
if (!isUserDrawn && (px != x2 || py != y2))
{
   // Resets the end to factor 1 so that x2-x1 and y2-y1 below equal the base displacement.
   x2=x1+dx;
   y2=y1+dy;

  // This reduces to ((px-x1)*dx+(py-y1)*dy)/(dx*dx+dy*dy), the projection of the anchor point onto
  // the base in base units. For example, start (0,0), base (2,2) and anchor (3,3) give 12/8 = 1.5.
  if (y2 != y1)
   dd=(((y1*(x2-x1)*(x2-x1)+py*(y2-y1)*(y2-y1)-x1*(y2-y1)*(x2-x1)+px*(x2-x1)*(y2-y1))/((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1)))-y1)/(y2-y1);
  else if (x2 != x1)
   {
    dd=(px-x1)/(x2-x1);
    dd=(Math.round(dd*Math.pow(10,precision)))/(Math.pow(10,precision));
   }
// Rounds to precision decimals: with precision 1, 1.47 becomes round(14.7)/10 = 1.5. With a
// zero-length base, dd keeps its old value and is only rounded.
dd=((int)Math.round(dd*Math.pow(10,precision)))/(Math.pow(10,precision));

  // Rebuilds the end from the rounded factor, then writes it back to an anchoring point so that
  // point sits on the vector tip.
  x2=x1+dx*dd;
  y2=y1+dy*dd;

  if (fe2 != null)
   if (fe2.isPoint())
   {
   ((fePoint)fe2).SetX(x2);
   ((fePoint)fe2).SetY(y2);
   }
}
   else // end point simply follows the point it is based on
   {
   x2=p.GetX();
   y2=p.GetY();
   }
}
 Recalc();
}

public boolean isSlantedAsymptote() 
{
 return false;
}

public boolean isVector() 
{
 return true;
}

/**
 * Each barb is the end-to-start vector turned by plus or minus 30 degrees (cos 30 = sqrt(3)/2, sin
 * 30 = 1/2) about the end point, so it is as long as the whole vector; Draw shortens it. Fonts are
 * 14-point plain and are built only while their fields are null.
 */
public void Recalc()
{
  double a;

  a=Math.sqrt(3.0)/2.0;

  xb1=x2+a*(x1-x2)-(y1-y2)/2;
  yb1=y2+(x1-x2)/2+a*(y1-y2);
  xb2=x2+a*(x1-x2)+(y1-y2)/2;
  yb2=y2-(x1-x2)/2+a*(y1-y2);

  if (fontNumber==null)
    fontNumber=Pack.defaultFont;
  if (fontLetter==null)
    fontLetter="TimesRoman";
  if (theFontNumber==null)
        theFontNumber = new Font(fontNumber, Font.PLAIN, 14);
  if (theFontLetter==null)
    theFontLetter = new Font(fontLetter, Font.PLAIN, 14);
}

/**
 * Draws the shaft and two barbs. When w>1, each stroke is widened by repeating it shifted 1 to w/2
 * pixels left, right, up and down, so w=4 adds 8 extra lines per stroke.
 */
public void Draw (FigEd c,Graphics g,int w)
{
 double drawX2, drawY2, drawXb1, drawYb1;
 double drawXb2, drawYb2, len2, len1, lenmax = 8.0;
 int i, w2 = w / 2;

        c.drawLine(g,c.drawX(x1),c.drawY(y1),c.drawX(x2),c.drawY(y2));
	if(w>1) {
		for (i=1; i<=w2; i++) {
			// draw at (x1-i, y1), (x1+i, y2) and so on
			c.drawLine(g,c.drawX(x1+i),c.drawY(y1),c.drawX(x2+i),c.drawY(y2));
			c.drawLine(g,c.drawX(x1-i),c.drawY(y1),c.drawX(x2-i),c.drawY(y2));
			c.drawLine(g,c.drawX(x1),c.drawY(y1+i),c.drawX(x2),c.drawY(y2+i));
			c.drawLine(g,c.drawX(x1),c.drawY(y1-i),c.drawX(x2),c.drawY(y2-i));
		}
	}

  drawX2=c.drawX2(x2);
  drawY2=c.drawY2(y2);
  drawXb1=c.drawX2(xb1);
  drawYb1=c.drawY2(yb1);

  len1=Math.sqrt((drawX2-drawXb1)*(drawX2-drawXb1)+(drawY2-drawYb1)*(drawY2-drawYb1));

  // Moves the barb end along the tip-to-barb direction to lenmax (8) pixels from the tip, whatever
  // the vector's screen length.
  if (drawXb1 !=drawX2)
    drawXb1=lenmax/len1*(drawXb1-drawX2)+drawX2;
  if (drawYb1 !=drawY2)
    drawYb1=lenmax/len1*(drawYb1-drawY2)+drawY2;

  c.drawLine(g,(int)drawX2,(int)drawY2,(int)drawXb1,(int)drawYb1);

	if(w>1) {
		for (i=1; i<=w2; i++) {
			c.drawLine(g, (int)drawX2+i, (int)drawY2, (int)drawXb1+i, (int)drawYb1);
			c.drawLine(g, (int)drawX2-i, (int)drawY2, (int)drawXb1-i, (int)drawYb1);
			c.drawLine(g, (int)drawX2, (int)drawY2+i, (int)drawXb1, (int)drawYb1+i);
			c.drawLine(g, (int)drawX2, (int)drawY2-i, (int)drawXb1, (int)drawYb1-i);
		}
	}

  drawXb2=c.drawX2(xb2);
  drawYb2=c.drawY2(yb2);

  len2=Math.sqrt((drawX2-drawXb2)*(drawX2-drawXb2)+(drawY2-drawYb2)*(drawY2-drawYb2));

  if (drawXb2 !=drawX2)
    drawXb2=lenmax/len2*(drawXb2-drawX2)+drawX2;
  if (drawYb2 !=drawY2)
    drawYb2=lenmax/len2*(drawYb2-drawY2)+drawY2;

  c.drawLine(g,(int)drawX2,(int)drawY2,(int)drawXb2,(int)drawYb2);

	if(w>1) {
		for (i=1; i<=w2; i++) {
			c.drawLine(g, (int)drawX2+i, (int)drawY2, (int)drawXb2+i, (int)drawYb2);
			c.drawLine(g, (int)drawX2-i, (int)drawY2, (int)drawXb2-i, (int)drawYb2);
			c.drawLine(g, (int)drawX2, (int)drawY2+i, (int)drawXb2, (int)drawYb2+i);
			c.drawLine(g, (int)drawX2, (int)drawY2-i, (int)drawXb2, (int)drawYb2-i);
		}
	}

  xlbl=c.drawX(x2);
  ylbl=c.drawY(y2);

	if ( (!isUserDrawn) && (type.equalsIgnoreCase("showfactor"))) {
		Color theColor;
		theColor = g.getColor();

		g.setColor (Color.red);

		// Truncates rather than rounds to precision decimals: dd 1.57 with precision 1 gives
		// (int)15.7/10 = 1.5.
		String number=Double.toString((int)(dd*Math.pow(10,precision))/(Math.pow(10,precision)));

		if ((!Pack.removeFix("feature0198")) && (!Pack.removeFix("feature0198e"))) {
			// Separators are rewritten only when commaAs is not ',' or decimalAs is not '.', and
			// only when neither removeFix flag is set.
			if ((!c.commaAs.equals(",")) || (!c.decimalAs.equals(".")))
				number=decimalCommaConvert(number,c.commaAs,c.decimalAs);
        	}

		// For a horizontal vector, or one where (x2-x1)/(y2-y1) is positive, the baseline sits 1
		// pixel above the midpoint. Otherwise it sits one font ascent below, so the text hangs
		// under the midpoint. The name follows the number after its width plus 2 pixels.
		if (y2 == y1 || (x2 - x1) / (y2 - y1) > 0){
			g.setFont(theFontNumber);
			g.drawString(number,(int)(x1+x2)/2,(int)(y1+y2)/2-1);

			g.setFont(theFontLetter);
			g.drawString(name,(int)(x1+x2)/2+g.getFontMetrics(theFontNumber).stringWidth(number)+2,(int)(y1+y2)/2-1);
		}
		else{
				g.setFont(theFontNumber);
				g.drawString(number,(int)(x1+x2)/2,(int)(y1+y2)/2+g.getFontMetrics().getAscent());

				g.setFont(theFontLetter);
				g.drawString(name,(int)(x1+x2)/2+g.getFontMetrics(theFontNumber).stringWidth(number)+2,(int)(y1+y2)/2+g.getFontMetrics().getAscent());
		}

		g.setColor(theColor);
	}
}

/**
 * Linear interpolation along the vector: pos 0 is the start, 1 the end and 0.5 the midpoint.
 */
public fePoint GetNewPoint(double pos)
{
  return new fePoint(x1+pos*(x2-x1),y1+pos*(y2-y1));
}

/**
 * Stores in arg the point of the segment nearest to (x,y): the perpendicular foot when it lies
 * within the segment, otherwise the nearer end, or the end point on a tie.
 */
public void GetCloserPoint (fePoint arg, double x, double y)
{
double a,b,px,py;

        if (x1 != x2)
        {
        /* line y=a*x+b through the vector, then projection of (x,y) on it */
        a=(y2-y1)/(x2-x1);
        b=y1-a*x1;

        // Foot of the perpendicular on y=a*x+b. For example, segment (0,0)-(4,4) with a=1 and b=0
        // and point (4,0) gives px=(0+4)/2=2 and py=2.
        px=(a*(y-b)+x)/(1+a*a);
        py=a*px+b;

        if (PointIsReallyOn(px,py))
        {
                arg.SetX(px);
                arg.SetY(py);
                return;
        }

        if ((x-x1)*(x-x1)+(y-y1)*(y-y1)<((x-x2)*(x-x2)+(y-y2)*(y-y2)))
        {
                arg.SetX(x1);
                arg.SetY(y1);
        }
        else
        {
                arg.SetX(x2);
                arg.SetY(y2);
       }
        }
        else /* vertical position */
        {
        /* if x1=x2, xint=x1 */
                if (PointIsReallyOn(x1,y))
                {
                        arg.SetX(x1);
                        arg.SetY(y);
                        return;
                }
                if ((x-x1)*(x-x1)+(y-y1)*(y-y1)<((x-x2)*(x-x2)+(y-y2)*(y-y2))) // among vertextes
                {
                        arg.SetX(x1);
                        arg.SetY(y1);
                }
                else
                {
                        arg.SetX(x2);
                        arg.SetY(y2);
                }
        }
}

/**
 * Assumes (a,b) already lies on the line and checks only its range, inclusively: by y when the
 * vector is vertical, otherwise by x.
 */
protected boolean PointIsReallyOn(double a, double b)
{
        if (x1 == x2)
        {
                if (y1 < y2)
                {
                        if (y1 <= b && b <= y2)
                                return true;
                        else
                                return false;
                }
                else
                {
                        if (y2 <= b && b <= y1)
                                return true;
                        else
                                return false;
                }
        }

        if (x1 < x2)
        {
                if (x1 <= a && a <= x2)
                        return true;
                else
                        return false;
        }
        else
        {
                if (x2 <= a && a <= x1)
                        return true;
                else
                        return false;
        }
}

/**
 * Inverse of GetNewPoint, using x unless the vector is vertical. For example, (0,0)-(4,2) with x=1
 * gives 0.25. A zero-length vector gives 0.
 */
public double GetPosition (double x,double y)
{
if (x1 != x2)
 return (x-x1)/(x2-x1);
else if (y1 != y2)
 return (y-y1)/(y2-y1);
else
 return 0;
}
}
