/*
 * Models a plotted curve element that is an explicit function y = f(x), a parametric curve or a
 * polar curve, each defined by expression strings. ParseInstanciation reads saved attributes and
 * ParseAddListIds resolves the anchor element fep. ParseReconstruct, Reconstruct and Move then
 * place the curve by setting a reference point (x1,y1) and a current point (x2,y2), whose
 * difference translates every drawn point. Recalc parses the expressions lazily, GetValue,
 * GetValueX and GetValueY evaluate them, and Draw samples the parameter adaptively and hands each
 * screen segment to drawSegment for trimming, line width and point marks. getExtremum finds zeros,
 * extrema and crossings by a genetic search plus decimal refinement, and getIntersection tries a
 * local descent first and falls back to it.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.ksMakeEquation;
import fenveNex.ansed.ksMakeEquationAnsEd;

import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class feFunction extends fe {
    /**
     * Expression text for y as a function of x (type 0), for the x coordinate (type 1) or for the
     * radius (type 2); Recalc parses it lazily.
     */
    private String expr;
    /**
     * Expression for the y coordinate of a parametric curve; Recalc only uses it when type is 1
     * and the text is non-empty.
     */
    private String expr2;
    /**
     * Curve kind: 0 explicit y=f(x) with x as the parameter, 1 parametric with expr for x and
     * expr2 for y, 2 polar with expr as radius. The TYPE attribute sets it, and so does setGcType,
     * which subtracts one.
     */
    private int    type;
    /**
     * Drawing style read by drawSegment: 0 draws lines only, 2 draws lines plus small crosses at
     * segment ends, and 3 draws crosses with the parameter value written beside each end but no
     * lines. Any other non-zero value draws crosses only.
     */
    private int    mode;
    /**
     * Parsed forms of expr and expr2, null until Recalc runs. The GetValue methods call Recalc
     * whenever theMakeEquation is null, so Recalc(true) or a null reset forces reparsing.
     */
    private ksMakeEquationAnsEd theMakeEquation, theMakeEquation2;
    /**
     * xmin, xmax and xstep are recomputed on every draw from the visible window; xmin0 and xmax0
     * hold optional user bounds, where -1000 means unset, so a real bound of exactly -1000 is read
     * as no bound.
     */
    private double xmin, xmax, xstep, xmin0 = -1000, xmax0 = -1000;
    /**
     * Anchor element; its point at parameter 0.5 supplies the screen positions written into x1,y1
     * and x2,y2.
     */
    protected fe fep = null;
    /**
     * Reference screen position of the anchor; -1000 marks a coordinate not yet known.
     */
    private double x1 = -1000, y1 = -1000;
    /**
     * Current screen position of the anchor; drawn points are shifted by (x2-x1, y2-y1), so equal
     * pairs mean no translation.
     */
    private double x2 = -1000, y2 = -1000;
    private int nbPoints = 3;
    private int nbAsymptotes;
    private double maxDist = -1;
    /**
     * Step divisor: in Draw it gives xstep for explicit functions and the parameter step count of
     * dashed curves; 0 selects the built-in divisors.
     */
    private double dashParam;
    private double xminRange = -20000;
    private double xmaxRange = 20000;
    /**
     * Compared with "all" in GetZoneSignature; any other value lets the sign of y decide the zone
     * letter.
     */
    private String zone = "";
    /**
     * Parameter interval sampled by Draw. For type 0 Draw overwrites both with the visible x
     * range, and for types 1 and 2 Recalc fills them from the equation when both are 0.
     */
    private double tmin, tmax, t;
    
    /**
     * Set once XMIN or XMAX has been parsed; they stop setXminRange and setXmaxRange from
     * overwriting the range.
     */
    private boolean xminGiven=false, xmaxGiven=false;
    /**
     * Optional screen points beyond which drawSegment lets the curve run only functionExtendPixel
     * pixels; trimming happens only when both are set.
     */
    private fePoint fePt1, fePt2;
    /**
     * Cleared at the start of each Draw and set by drawSegment after the first segment reaching
     * left of fePt1, so only that segment is trimmed on the left.
     */
    private boolean drawExtendLeft=false;
    		
    /**
     * Expressions separated by '|', parsed one by one into theMakeEquationZoneV by Recalc and
     * evaluated at a y value by GetZoneXIntercept.
     */
    private String  exprForZone = "";
    /**
     * Filled only by Recalc, one parsed equation per token of exprForZone in token order.
     */
    private Vector theMakeEquationZoneV;


        /**
         * Arrowheads at the first and last drawn points; they are parsed, printed and drawn only
         * while Pack.removeFix("feature0197") is false.
         */
        private boolean showLeftArrow=false,showRightArrow=false;
        private boolean graphFunction = false;

    /**
     * Values for the type argument of getExtremum: ZERO minimises |f|, MINIMUM minimises f,
     * INTERSECTION minimises |f-f2|, and any other value, including MAXIMUM, maximises f.
     */
    public static int ZERO = 0;
    public static int MINIMUM = 1;
    public static int MAXIMUM = 2;
    public static int INTERSECTION = 3;


    /**
     * Starts with empty expressions and no anchor; type defaults to 0, so the element is an
     * explicit function until type is set. theApplet is needed by every evaluation and screen
     * conversion.
     */
    public feFunction(FigEd fe) {
	expr = "";
	exprForZone = "";
	fep = null;
	theApplet = fe;
    }
    
    /**
     * Leaves theApplet unset, and GetValue and the drawing code read it, so it must be assigned
     * before the curve is evaluated.
     */
    public feFunction(String s) {
	expr = s;
	fep = null;
    }
    
    /**
     * When copy is true and a twin exists, the twin is overwritten in place; otherwise a fresh
     * instance is built. The parsed equations are not copied, so the clone reparses expr on its
     * first evaluation, and fep, fePt1 and fePt2 are shared references.
     */
    public	fe	 	getClone(boolean copy) {
		feFunction fec = copy && twinBrother!=null 
			? (feFunction) twinBrother
				: new feFunction(theApplet);
	            super.clone(fec, copy);
	fec.expr = expr;
	fec.expr2 = expr2;
        fec.fep = fep;
        fec.x1 = x1;
        fec.y1 = y1;
        fec.x2 = x2;
        fec.y2 = y2;
        fec.nbPoints = nbPoints;
	fec.zone = zone;
		fec.nbAsymptotes = nbAsymptotes;
		fec.maxDist = maxDist;
	fec.xmin0 = xmin0;
	fec.xmax0 = xmax0;
        fec.mode = mode;
        fec.type = type;
        fec.tmin = tmin;
        fec.tmax = tmax;	
	fec.xminGiven = xminGiven;   
	fec.xmaxGiven = xmaxGiven;

	fec.fePt1=fePt1; fec.fePt2=fePt2;
	
	fec.exprForZone = exprForZone;
	fec.showLeftArrow = showLeftArrow;
	fec.showRightArrow = showRightArrow;
    	fec.graphFunction = graphFunction;
	return fec;
    }
    

        public boolean isFunction() { return true; }
	
    	public 	int	GetType() { return 27; }					

		public int getNbPoints(){
			return nbPoints;
		}
		public int getNbAsymptotes(){
			return nbAsymptotes;
		}
		public double getMaxDist(){
			return maxDist;
		}
    /**
     * xminRange is left untouched once XMIN has been parsed, and likewise for the maximum.
     */
    public void setXminRange(double xmin) {if(!xminGiven) xminRange = xmin;}
    public void setXmaxRange(double xmax) {if(!xmaxGiven) xmaxRange = xmax;}

    public void setExpr(String s) { expr = s; }
    public void setExpr2(String s) { expr2 = s; }

/**
 * Takes a 1-based kind: 1 gives explicit, 2 parametric and 3 polar, matching the 0-based values of
 * type.
 */
public void setGcType(int i) { type = i-1; }
public int getGcType() { return type; }

        public double getTmin() { return tmin; }
        public double getTmax() { return tmax; }
        public void setT(double value) {t=value;}
        public void setTmin(double value) { tmin=value; }
        public void setTmax(double value) { tmax=value; }
	/**
	 * These write the user bounds xmin0 and xmax0, not xmin and xmax, which Draw recomputes.
	 */
	public void setXmin(double value) { xmin0=value; }
	public void setXmax(double value) { xmax0=value; }
        public double getT() { return t; }

	/**
	 * resolves the parsed reference ("-" for none) into fep
	 */
    public void ParseAddListIds(ContainerFE ce) {
	// Uses only the first collected token and drops ListIds afterwards, so this runs once per
	// parse.
	if(ListIds.elementAt(0).equals("-")) fep = null;
	else fep = ce.GetElementByLabelCheck((String) ListIds.elementAt(0));
	ListIds = null;
    }

    /**
     * Only fep is replaced; fePt1 and fePt2 are not reference-checked here.
     */
    public void ReplaceReferences(fe oldFe, fe newFe) {
	if(fep==oldFe) fep = newFe;
    }

    /**
     * Prints the text form that ParseInstanciation reads back: label or ID, "Function (" on its
     * own line, the anchor label or ID or "-", then backtick-quoted attributes for the curve kind.
     * Unlike the recall form it leaves out x1 to y2, and a type outside 0 to 2 prints no attribute
     * list.
     */
    public void PrintFigureElement(ContainerFE ce) {
	if(theLabel!=null) System.out.print(theLabel+"=");
	else System.out.print(GetID()+"=");
	System.out.println("Function (");
	if(fep!=null) {
	    if(fep.theLabel!=null) System.out.print(fep.theLabel);
	    else System.out.print(fep.GetID());
	} else System.out.print("-");
	String arrows = "";
	// Arrow flags are written only while this key is active, matching the parser, which otherwise
	// rejects LEFTARROW and RIGHTARROW as unknown names.
	if(!Pack.removeFix("feature0197")) {
	    if(showLeftArrow) arrows += ",leftarrow=`true`";
	    if(showRightArrow) arrows += ",rightarrow=`true`";
	}
	String graph = "";
	if(!Pack.removeFix("fix0505c") && graphFunction) graph = ",graphFunction=`true`";
	if(type==0) System.out.println(") at (expr=`"+escape(expr)+"`,nbpoints="+nbPoints+",dashparam="+dashParam
		+",nbasymptotes="+nbAsymptotes+",maxdist="+maxDist+",xmin="+xmin0+",xmax="+xmax0
		+",zone=`"+zone+"`,exprForZone=`"+escape(exprForZone)+"`"+arrows+graph+");");
	else if(type==1) System.out.println(") at (exprx=`"+escape(expr)+"`,expry=`"+escape(expr2)
		+"`,type=`parametric`,dashparam="+dashParam+",tmin="+tmin+",tmax="+tmax+arrows+graph+");");
	else if(type==2) System.out.println(") at (expr=`"+escape(expr)+"`,type=`polar`,tmin="+tmin+",tmax="+tmax
		+",dashparam="+dashParam+arrows+graph+");");
    }

    /**
     * Same text as PrintFigureElement, but returned instead of printed. For explicit functions it
     * also carries x1, y1, x2 and y2 converted to grid coordinates, which ParseInstanciation turns
     * back into screen positions.
     */
    public String PrintFigureElementForRecall(ContainerFE ce) {
	String s = "Function (";
	if(fep!=null) {
	    if(fep.theLabel!=null) s += fep.theLabel;
	    else s += fep.GetID();
	} else s += "-";
	String arrows = "";
	if(!Pack.removeFix("feature0197")) {
	    if(showLeftArrow) arrows += ",leftarrow=`true`";
	    if(showRightArrow) arrows += ",rightarrow=`true`";
	}
	String graph = "";
	if(!Pack.removeFix("fix0505c") && graphFunction) graph = ",graphFunction=`true`";
	if(type==0) s += ") at (expr=`"+escape(expr)+"`,nbpoints="+nbPoints+",nbasymptotes="+nbAsymptotes
		+",dashparam="+dashParam+",maxdist="+maxDist+",x1="+ce.ToCoordGridX(x1)+",y1="+ce.ToCoordGridY(y1)
		+",x2="+ce.ToCoordGridX(x2)+",y2="+ce.ToCoordGridY(y2)+",xmin="+xmin0+",xmax="+xmax0+arrows+graph
		+",zone=`"+zone+"`,exprForZone=`"+escape(exprForZone)+"`)";
	else if(type==1) s += ") at (exprx=`"+escape(expr)+"`,expry=`"+escape(expr2)+"`,dashparam="+dashParam
		+",tmin="+tmin+",tmax="+tmax+arrows+graph+",type=`parametric`)";
	else if(type==2) s += ") at (expr=`"+escape(expr)+"`,tmin="+tmin+",tmax="+tmax
		+",type=`polar`,dashparam="+dashParam+arrows+graph+")";
	return s;
    }

    public feIntersection GetIntersections(fe other, ContainerFE ce, boolean b) { return null; }

    protected boolean PointIsReallyOn(double x, double y) { return false; }

    /**
     * Returns the squared pixel distance to the curve point at the same screen x, so only the
     * vertical gap counts: at (100,50) with the curve at y 53 the result is 9. Points at or beyond
     * a set xmin0 or xmax0 bound score 1000.
     */
    public double GetDistanceTo(double x, double y) {
	fePoint pt = GetCloserPointOld(x, y);
	if(pt==null) return 1000;
	if(!Pack.removeFix("fix0505e") && theApplet!=null
		&& (xmin0!=-1000 && x<=theApplet.FigureElements.ToCoordScreenX(xmin0)
		|| xmax0!=-1000 && x>=theApplet.FigureElements.ToCoordScreenX(xmax0))) return 1000;
	return (x-pt.GetX())*(x-pt.GetX())+(y-pt.GetY())*(y-pt.GetY());
    }

    public fePoint GetCloserPointOld(double x, double y) {
	fePoint pt = new fePoint();
	GetCloserPoint(pt, x, y);
	return pt;
    }

    /**
     * The curve drawn at screen x shows the function at x-(x2-x1), so that shifted value is
     * converted to grid and evaluated, and the result is moved by y2-y1. It relies on GetValue and
     * therefore on the explicit form.
     */
    public void GetCloserPoint(fePoint pt, double x, double y) {
	pt.SetX(x);
	double fx = GetValue(theApplet.FigureElements.ToCoordGridX(x-x2+x1));
	pt.SetY(theApplet.FigureElements.ToCoordScreenY(fx)+y2-y1);
    }

    public void ReplaceElement(fe oldFe, fe newFe) {
	if(fep==oldFe) fep = newFe;
    }

    public boolean isBasedOn(fe other) {
	return other==fep;
    }

    public boolean isBasedOnNothing() {
	return fep==null;
    }

    /**
     * Looks through one level only: true when fep is other, or when fep is an intersection based
     * on other.
     */
    public boolean isBasedFarOn(fe other) {
	if(isBasedOn(other)) return true;
	if(fep==null) return false;
	if(fep.isIntersection()) return fep.isBasedOn(other);
	return false;
    }

    /**
     * Reads one NAME = value pair. The name is upper-cased, so attribute names ignore case. Texts
     * come from pr.sval, counts from pr.nval, and bounds and positions from the value returned by
     * parseValue; any unknown name raises ParseError.
     */
    protected void ParseInstanciation(ParseRecall pr, ContainerFE ce) {
	NextToken(pr);
	String labVar = new String(pr.sval.toUpperCase());
	FigBase.PD("*** parsing function:  ***   varname="+labVar);
	NextToken(pr);
	if(pr.ttype!='=') ParseError(pr, "\'=\' expected");
	NextNumber(pr);
        double numRead = parseValue(pr);
        // EXPR and EXPRX both fill expr; EXPRY fills the parametric y expression.
        if(labVar.equals("EXPR")) expr = pr.sval;
        else if(labVar.equals("EXPRY")) expr2 = pr.sval;
        else if(labVar.equals("EXPRX")) expr = pr.sval;
	else if(labVar.equals("NBPOINTS")) nbPoints = (int) pr.nval;
	else if(labVar.equals("ZONE")) zone = pr.sval;
	else if(labVar.equals("NBASYMPTOTES")) nbAsymptotes = (int) pr.nval;
	else if(labVar.equals("MODE")) mode = (int) pr.nval;
        else if(labVar.equals("TYPE")) {
            // Any other text, including an empty one, selects an explicit function.
            if(pr.sval.equalsIgnoreCase("PARAMETRIC")) type = 1;
    		else if(pr.sval.equalsIgnoreCase("POLAR")) type = 2;
	    	else type = 0;
        }
		else if(labVar.equals("DASHPARAM")) dashParam = pr.nval;
		else if(labVar.equals("MAXDIST")) maxDist = pr.nval;
       else if(labVar.equals("XMIN")) {
    	   xminGiven = true;
    	   xmin0 = numRead;  
       }
	else if(labVar.equals("XMAX")) { 
			xmaxGiven=true; 
			xmax0 = numRead; 
		}
	else if(labVar.equals("TMIN")) tmin=numRead; 
        else if(labVar.equals("T")) t=numRead;
        else if(labVar.equals("TMAX")) tmax=numRead;
	else if(labVar.equals("X1")) { 
	    // Positions may arrive in either order. The first coordinate of a pair is kept raw, and
	    // when its partner arrives both are converted together through the container rotation. For
	    // X1=2 then Y1=3, x1 holds 2 until Y1 is read, and then both become the rotated screen
	    // values of (2,3).
	    if(y1!=-1000) {
		// x1 can be overwritten first here because both calls read numRead and the still raw y1.
		x1 = ce.ToCoordScreenXRotate(numRead, y1);
		y1 = ce.ToCoordScreenYRotate(numRead, y1);
	    } else x1 = numRead; 
	}
	else if(labVar.equals("Y1")) { 
	    if(x1!=-1000) {
		// y1 is computed before x1 is overwritten because both conversions need the raw x1; in the
		// other order the second call would receive an already rotated x1.
		y1 = ce.ToCoordScreenYRotate(x1, numRead);
		x1 = ce.ToCoordScreenXRotate(x1, numRead);
	    } else y1 = numRead; 
	}
	else if(labVar.equals("X2")) { 
	    if(y2!=-1000) {
		x2 = ce.ToCoordScreenXRotate(numRead, y2);
		y2 = ce.ToCoordScreenYRotate(numRead, y2);
	    } else x2 = numRead; 
	}
	else if(labVar.equals("Y2")) { 
	    if(x2!=-1000) {
		y2 = ce.ToCoordScreenYRotate(x2, numRead);
		x2 = ce.ToCoordScreenXRotate(x2, numRead);
	    } else y2 = numRead; 
	}
	else if(labVar.equals("EXPRFORZONE")) exprForZone = pr.sval;

			else if(!Pack.removeFix("feature0197") && labVar.equals("LEFTARROW")){
				if(pr.sval.equalsIgnoreCase("TRUE")) showLeftArrow = true;
			}
			else if(!Pack.removeFix("feature0197") && labVar.equals("RIGHTARROW")){
				if(pr.sval.equalsIgnoreCase("TRUE")) showRightArrow = true;
			}
			else if(!Pack.removeFix("fix0505c") && labVar.equals("GRAPHFUNCTION")){
				if(pr.sval.equalsIgnoreCase("TRUE")) graphFunction = true;
			}
		

	else ParseError(pr, "unexpected variable name");
    }
    
    /**
     * Runs after loading. It reconstructs fep first if needed, then takes fep's point at parameter
     * 0.5 as x1,y1 only when neither was read from the file. Without a usable anchor, missing
     * coordinates get random positions, and a failed anchor leaves this element marked
     * unreconstructed. x2,y2 default to x1,y1, giving zero offset.
     */
    public void ParseReconstruct(ContainerFE ce, int xMax, int yMax) {
	IsReconstructed = true;
	if(fep!=null) {
	    if(! fep.GetIsReconstructed()) 
		fep.ParseReconstruct(ce, xMax, yMax);
	    if(fep.GetIsReconstructed()) {
				// This local fep shadows the field: this.fep is the anchor and fep is its point.
				fePoint fep = this.fep.GetNewPoint(0.5);
				if(x1==-1000 && y1==-1000) {
					x1 = fep.GetX();
					y1 = fep.GetY();
				}
	    } else {
				FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn\'t reconstruct (fep)!!");
				if(x1==-1000) x1=GetRandomPos(xMax);
				if(y1==-1000) y1=GetRandomPos(yMax);
				IsReconstructed=false;
			}
	}   else {
			if(x1==-1000) x1=GetRandomPos(xMax);
			if(y1==-1000) y1=GetRandomPos(yMax);
		}
	if(x2==-1000 && y2==-1000) {
	    x2 = x1;
	    y2 = y1;
	    FigBase.PD("==========================parse reconstruct: x2 and y2");
	}
    }
    

	
		
	public fe			GetFEP() { return fep; }

	public	void		SetFEP(fe fep) { this.fep = fep; }	
		
    /**
     * Unlike ParseReconstruct, this always overwrites x1,y1 from the anchor or with random
     * positions and resets x2,y2 to them, which discards any translation.
     */
    public void Reconstruct(ContainerFE ce, int xMax, int yMax) {
	IsReconstructed = true;
	if(fep!=null) {
	    if(! fep.GetIsReconstructed()) 
		fep.Reconstruct(ce, xMax, yMax);
	    if(fep.GetIsReconstructed()) {
				fePoint fep = this.fep.GetNewPoint(0.5);
				x1 = fep.GetX();
				y1 = fep.GetY();
	    } else {
				FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn\'t reconstruct (fep)!!");
				x1=GetRandomPos(xMax);
				y1=GetRandomPos(yMax);
				IsReconstructed=false;
			}
	}   else {
				x1=GetRandomPos(xMax);
				y1=GetRandomPos(yMax);}
	x2 = x1;
	y2 = y1;
	FigBase.PD("==========================reconstruct: x2 and y2");
    }
 




    /**
     * Keeps x1,y1 as the reference and moves x2,y2 to the anchor's current point, so the curve
     * follows the anchor's displacement: an anchor moved from (100,100) to (130,90) shifts the
     * curve 30 pixels right and 10 up. Without an anchor, or when it is not reconstructed, nothing
     * changes.
     */
    public void Move(ContainerFE ce, int xMax, int yMax) {
	IsReconstructed = true;
	if(fep!=null) {
	    if(! fep.GetIsReconstructed()) 
		fep.Move(ce, xMax, yMax);
	    if(fep.GetIsReconstructed()) {
				fePoint fep = this.fep.GetNewPoint(0.5);
				if(fep!=null) {
					x2 = fep.GetX();
					y2 = fep.GetY();
				}
	    } 
	}
	//the other variables stay unchanged
    }
    
    
    public void Readjust(ContainerFE fec) {}
    public void ApplyReadjust() {}

	
    /**
     * Returns a screen point without the (x2-x1, y2-y1) translation; param is used as x for an
     * explicit function and as the curve parameter otherwise.
     */
    public fePoint GetNewPoint(double param) {
	if(type==0) return new fePoint(theApplet.FigureElements.ToCoordScreenX(param), 
		theApplet.FigureElements.ToCoordScreenY(GetValue(param))
				);
	else return new fePoint(theApplet.FigureElements.ToCoordScreenX(GetValueX(param)), 
		theApplet.FigureElements.ToCoordScreenY(GetValueY(param))
				);
    }
    
	public double		GetPosition(double x, double y) {return -1;}


	public double		GetM(double x, double y) { return -1; }

	public	boolean	canExtend(fe fe) {return false;}
	public	void	Extend(fe fe) {return;}

    public void Recalc() {
    	Recalc(false);
    }

    /**
     * With force false this does nothing once theMakeEquation exists. A parametric curve with
     * expr2 parses both expressions and returns early, skipping parseGraph, the default interval
     * and the zone expressions. Otherwise expr is parsed, an interval of 0..0 for parametric or
     * polar curves is replaced by the equation's own bounds, and the zone equations are rebuilt.
     */
    public void Recalc(boolean force) {
    	if(theMakeEquation!=null && !force) return;
    	if(type==1 && expr2!=null && !expr2.equals("")) {
    		theMakeEquation = new ksMakeEquationAnsEd(new AnsEd(), "", expr);
    		theMakeEquation2 = new ksMakeEquationAnsEd(new AnsEd(), "", expr2);
    		return;
    	}
    	theMakeEquation = new ksMakeEquationAnsEd(new AnsEd(), "", expr);
    	if((type==1 || type==2) && tmin==0 && tmax==0) {
    		tmin = theMakeEquation.getTmin();
    		tmax = theMakeEquation.getTmax();
    	}
    	if(type==1) {
        	// When expr2 is empty, the second equation is also built from expr, but parsed with
        	// false as the second parseGraph argument, whereas theMakeEquation gets true.
        	theMakeEquation2 = new ksMakeEquationAnsEd(new AnsEd(), "", expr);
        	theMakeEquation2.parseGraph(type, false);
        }
    	theMakeEquation.parseGraph(type, true);
    	if(!Pack.removeFix("feature0091") && !exprForZone.equals("")) {
            // A new Vector replaces the old list on every rebuild, so zone equations from earlier
            // expressions do not remain.
            theMakeEquationZoneV = new Vector();
            StringTokenizer st = new StringTokenizer(exprForZone, "|");
            while(st.hasMoreTokens()) {
                ksMakeEquationAnsEd mktemp = new ksMakeEquationAnsEd(new AnsEd(), "", st.nextToken());
                mktemp.parseGraph(type, true);
                theMakeEquationZoneV.addElement(mktemp);
            }
            
        }
    }
    
    /**
     * Evaluates the parsed expr at x in grid units using the figure's radian setting; the first
     * call parses through Recalc. For parametric and polar curves this is the raw expression
     * value, not a coordinate.
     */
    public double GetValue(double x) {
        if(theMakeEquation==null) {
        	Recalc();
        }
    	return 	theMakeEquation.GetEquation().Eval(x, theApplet.radian, true);
    }
    
    /**
     * x coordinate for parameter x: the expression itself for parametric curves, r(t)·cos t for
     * polar curves, and x unchanged for explicit functions. For a polar radius of 2, t=0 gives
     * x=2, and GetValueY gives 0.
     */
    public double GetValueX(double x) {
        if(theMakeEquation==null) {
        	Recalc();
        }
        if(type==1) return 	theMakeEquation.GetEquation().Eval(x, theApplet.radian, true);
        else if(type==2) return 	theMakeEquation.GetEquation().Eval(x, theApplet.radian, true)*Math.cos(x);
        else return x;
    }
    
    /**
     * For parametric curves this reads theMakeEquation2, which Recalc creates for type 1 in both
     * of its paths.
     */
    public double GetValueY(double x) {
        if(theMakeEquation==null) {
        	Recalc();
        }
        if(type==1) return 	theMakeEquation2.GetEquation().Eval(x, theApplet.radian, true);
        else if(type==2) return 	theMakeEquation.GetEquation().Eval(x, theApplet.radian, true)*Math.sin(x);
        else return 	theMakeEquation.GetEquation().Eval(x, theApplet.radian, true);
    }

	/**
	 * Traces the curve by adaptive sampling. Each pass takes parameters t0<t1<t2 and checks
	 * whether the middle point lies within 2 squared pixels of the chord through the outer two. It
	 * then either draws t0..t1 and widens the step, or shrinks the step and retries. Sampling
	 * stops at tmax, after 1500 accepted segments or after 3000 passes.
	 */
	public void Draw(FigEd fe, Graphics g, int width) {
		drawExtendLeft=false;
		long tstart = System.currentTimeMillis(); 
		// b flips on every pass; dashed curves (isBroken) draw only on passes where b is true,
		// which leaves the gaps.
		boolean b = true;
		int count = 0;
    	if(type==0) {
		if(FigBase.Console==3) FigBase.PD("(2) xmin="+xmin+"   xmax="+xmax);
		// Local x2 and x3 are the grid x values of the left and right window edges and shadow the
		// field x2; the translation below uses this.x2 explicitly.
		double x2 =fe.FigureElements.ToCoordGridX( fe.mouseX(0.0));
		double x3 =fe.FigureElements.ToCoordGridX( fe.mouseX(fe.appW));
		// User bounds are clipped to the window, so xmin=max(xmin0, left edge) and xmax=min(xmax0,
		// right edge).
		if(xmin0==-1000) xmin = x2;
		else { xmin = xmin0; if(xmin<x2 ) xmin = x2; }
		if(xmax0==-1000) xmax = x3;
		else { xmax = xmax0; if(xmax>x3 ) xmax = x3; }
		if(dashParam!=0) xstep = (x3 - x2)/dashParam;
		else xstep = (x3 - x2)/382.5;
		// The range is shifted back by the grid width of the translation, since a point drawn at
		// screen x comes from x minus that offset: with the curve moved 2 grid units right, a
		// window of -10..10 is sampled at -12..8.
		xmin = xmin -(fe.FigureElements.ToCoordGridX( fe.drawX(this.x2))-fe.FigureElements.ToCoordGridX( fe.drawX(this.x1)));
		xmax = xmax -(fe.FigureElements.ToCoordGridX( fe.drawX(this.x2))-fe.FigureElements.ToCoordGridX( fe.drawX(this.x1)));
    		// For explicit functions the parameter is x itself, so tmin and tmax are overwritten
    		// on every draw.
    		this.tmin = xmin; this.tmax = xmax;
    	}

	double tstep;
	// Solid curves start with theApplet.functionStep steps, or 40 when the key is removed; dashed
	// curves use dashParam or 140, so a range of 0..14 with no dashParam gives a dash step of 0.1.
	if(!isBroken) {
		if(!Pack.removeFix("fix0500")) tstep=(tmax-tmin)/theApplet.functionStep;
		else tstep=(tmax-tmin)/40;
	}
	else {
	    if(dashParam!=0) tstep=(tmax-tmin)/dashParam;
	    else tstep=(tmax-tmin)/140.0;
	}

    	// close is the smallest allowed step, a 40000th of the range; at exactly close the
    	// turn-back and flatness tests are bypassed and the segment is simply drawn. far caps
    	// growth at twice the starting step.
    	double close = (tmax-tmin)/40000.0, far = 2*tstep;
		double tolerance = 2.0;

		if(FigBase.Console==3) FigBase.PD("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		if(FigBase.Console==3) FigBase.PD("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		if(FigBase.Console==3) FigBase.PD("STARTING TO DRAW  appW="+theApplet.appW+ "    appH="+theApplet.appH+ "   expr="+expr);
		if(FigBase.Console==3) FigBase.PD("STARTING TO DRAW  tmin="+tmin+ "   tmax="+tmax +"   tstep="+tstep+ 
		"   type="+type);
		double sx0, sy0, sx1, sy1, sx2, sy2, sx3, sy3;
        boolean def0, def1, def2;
		// tstep0 keeps the starting step so that sampling resumes at normal speed after jumping
		// over a gap or an undefined stretch.
		double tstep0 = tstep;
		double t0=tmin, t1=t0+tstep, t2=t1+tstep;
		int count2 = 0;
		// Pixel endpoints of the first and last drawn segments, used for the arrowheads; -1 means
		// none recorded yet.
		int firstX0=-1, firstY0=-1, lastX1=-1, lastY1=-1, firstX1=-1,firstY1=-1, lastX0=-1, lastY0=-1;
		while(t0<tmax && count<1500 && count2<3000) {
		    b = !b;
		    // Clamping keeps the outer samples at tmax; the loop ends only when t0 itself reaches
		    // tmax.
		    if(t1>tmax) t1=tmax;
		    if(t2>tmax) t2=tmax;
		    count2++;
		    double oldSx0, oldSy0, oldSx1, oldSy1, oldSx2, oldSy2, d2;
		    oldSx0 = GetValueX(t0);
		    oldSy0 = GetValueY(t0);
		    oldSx1 = GetValueX(t1);
		    oldSy1 = GetValueY(t1);
		    oldSx2 = GetValueX(t2);
		    oldSy2 = GetValueY(t2);
		    // At tiny or minimal steps, infinities become ±99999, so the points count as defined
		    // and a nearly vertical segment is drawn toward the pole instead of a gap.
		    if(!Pack.removeFix("fix0487") && (tstep<0.00001 ||
					(!Pack.removeFix("fix0527") && tstep==close))) 
		    {
				double a1=-99999, a2 = 99999;
				if(new Double(oldSx0).equals(new Double(Double.POSITIVE_INFINITY))) oldSx0 = a2;
				else if(new Double(oldSx0).equals(new Double(Double.NEGATIVE_INFINITY))) oldSx0 = a1;
				if(new Double(oldSy0).equals(new Double(Double.POSITIVE_INFINITY))) oldSy0 = a2;
				else if(new Double(oldSy0).equals(new Double(Double.NEGATIVE_INFINITY))) oldSy0 = a1;
				if(new Double(oldSx1).equals(new Double(Double.POSITIVE_INFINITY))) oldSx1 = a2;
				else if(new Double(oldSx1).equals(new Double(Double.NEGATIVE_INFINITY))) oldSx1 = a1;
				if(new Double(oldSy1).equals(new Double(Double.POSITIVE_INFINITY))) oldSy1 = a2;
				else if(new Double(oldSy1).equals(new Double(Double.NEGATIVE_INFINITY))) oldSy1 = a1;
				if(new Double(oldSx2).equals(new Double(Double.POSITIVE_INFINITY))) oldSx2 = a2;
				else if(new Double(oldSx2).equals(new Double(Double.NEGATIVE_INFINITY))) oldSx2 = a1;
				if(new Double(oldSy2).equals(new Double(Double.POSITIVE_INFINITY))) oldSy2 = a2;
				else if(new Double(oldSy2).equals(new Double(Double.NEGATIVE_INFINITY))) oldSy2 = a1;
		    }
		    // Double.equals treats two NaN values as equal, unlike ==, which is why these tests
		    // box the values. Infinities are then also marked undefined.
		    def0 = !(new Double(oldSx0).equals(new Double(Double.NaN)) || 
			     new Double(oldSy0).equals(new Double(Double.NaN)) );
		    def1 = !(new Double(oldSx1).equals(new Double(Double.NaN)) || 
			     new Double(oldSy1).equals(new Double(Double.NaN)) );
		    def2 = !(new Double(oldSx2).equals(new Double(Double.NaN)) || 
			     new Double(oldSy2).equals(new Double(Double.NaN)) );
		    if(def0)  def0 = !(new Double(oldSx0).equals(new Double(Double.NEGATIVE_INFINITY)) || 
			     new Double(oldSy0).equals(new Double(Double.NEGATIVE_INFINITY)) );
		    if(def1) def1 = !(new Double(oldSx1).equals(new Double(Double.NEGATIVE_INFINITY)) || 
			     new Double(oldSy1).equals(new Double(Double.NEGATIVE_INFINITY)) );
		    if(def2) def2 = !(new Double(oldSx2).equals(new Double(Double.NEGATIVE_INFINITY)) || 
			     new Double(oldSy2).equals(new Double(Double.NEGATIVE_INFINITY)) );

		    if(def0) def0 = !(new Double(oldSx0).equals(new Double(Double.POSITIVE_INFINITY)) || 
			     new Double(oldSy0).equals(new Double(Double.POSITIVE_INFINITY)) );
		    if(def1) def1 = !(new Double(oldSx1).equals(new Double(Double.POSITIVE_INFINITY)) || 
			     new Double(oldSy1).equals(new Double(Double.POSITIVE_INFINITY)) );
		    if(def2) def2 = !(new Double(oldSx2).equals(new Double(Double.POSITIVE_INFINITY)) || 
			     new Double(oldSy2).equals(new Double(Double.POSITIVE_INFINITY)) );
		    if(def0 && def1 && def2) {

			sx0 = theApplet.ddrawX(theApplet.FigureElements.ToCoordScreenX(oldSx0)+this.x2-this.x1);
			sy0 = theApplet.ddrawY(theApplet.FigureElements.ToCoordScreenY(oldSy0)+this.y2-this.y1);
			sx1 = theApplet.ddrawX(theApplet.FigureElements.ToCoordScreenX(oldSx1)+this.x2-this.x1);
			sy1 = theApplet.ddrawY(theApplet.FigureElements.ToCoordScreenY(oldSy1)+this.y2-this.y1);
			sx2 = theApplet.ddrawX(theApplet.FigureElements.ToCoordScreenX(oldSx2)+this.x2-this.x1);
			sy2 = theApplet.ddrawY(theApplet.FigureElements.ToCoordScreenY(oldSy2)+this.y2-this.y1);

			if(FigBase.Console==3) FigBase.PD("sx0="+sx0+"    sy0="+sy0);
			if(FigBase.Console==3) FigBase.PD("sx1="+sx1+"    sy1="+sy1);
			if(FigBase.Console==3) FigBase.PD("sx2="+sx2+"    sy2="+sy2);
			// (sx3,sy3): projection of the middle point onto the line through the outer points
			if(sy2!=sy0) {
			    sx3=((sx0-sx2)*(sy2-sy0)*(sy2-sy1)
				       +sx1*(sx2-sx0)*(sx2-sx0)
				       +sx2*(sy2-sy0)*(sy2-sy0))
				      /((sx2-sx0)*(sx2-sx0)+(sy2-sy0)*(sy2-sy0));
			    sy3=sy1-(sx3-sx1)*(sx2-sx0)/(sy2-sy0);
			} else { sx3=sx1; sy3=sy0; }
			// d2 is the squared distance of the middle point from the chord, used as the flatness
			// measure. A horizontal chord (sy2==sy0) takes (sx1, sy0) as the projection, so d2 is
			// just the vertical gap.
			d2=(sx1-sx3)*(sx1-sx3)+(sy1-sy3)*(sy1-sy3);
			// inB places the projection relative to the outer points: 1 strictly between them, 0
			// on the t0 side, 2 on the t2 side. Any value other than 1 means the curve turned
			// back, as around a pole or a cusp.
			int inB = inBetween(sx3, sy3, sx0, sy0, sx2, sy2);
			if(FigBase.Console==3) FigBase.PD("t1="+t1+"  sx3="+sx3+"    sy3="+sy3+"   d="+d2+"   inB="+inB);

			if(inB!=1 && tstep!=close) { 
			    if(FigBase.Console==3) FigBase.PD("ASYMPTOTE? (0)  expr="+expr+"   t0="+t0+"   t1="+t1+"   t2="+t2+"  inB="+inB);
			    if(FigBase.Console==3) FigBase.PD("ASYMPTOTE? (0)     t0="+t0+"   t1="+t1+"   t2="+t2+"  inB="+inB);
				if(inB==0) {
				    // Middle point off-screen with a turn-back on the t0 side: t0..t1 is still
				    // drawn since it leaves the window, and sampling continues from t1 with half
				    // the remaining gap.
				    if(outOfBounds(sx1, sy1)) {
					    count++;
						if (!isBroken || b) {
							if(!Pack.removeFix("feature0197")){
								if(firstX0<0){
									firstX0=(int) sx0;
									firstY0=(int) sy0;
									firstX1=(int) sx1;
									firstY1=(int) sy1;
								}else{
									if(getDistanceBtw(firstX0,firstY0,firstX1,firstY1) <= tolerance) {
										firstX1 = (int) sx1;
										firstY1 = (int) sy1;
									}
									lastX1=(int) sx1;
									lastY1=(int) sy1;
									if(getDistanceBtw(lastX1,lastY1,(int)sx0,(int)sy0) > tolerance) {
										lastX0 = (int) sx0;
										lastY0 = (int) sy0;
									}
								}
							}
							drawSegment(g, width, t0, t1, (int) sx0, (int) sy0, (int) sx1, (int) sy1);
						}
					    
						t0=t1; tstep=(t2-t1)/2; t1=t0+tstep;
						continue;
				    }
				    
				    // Otherwise the samples narrow in: t2 moves halfway toward t1 and t1 to the
				    // middle of the new t0..t2, never below close. The samples 0, 1, 2 become 0,
				    // 0.75, 1.5.
				    t2=t1+(t2-t1)/2; tstep = (t2-t0)/2; t1=t0+tstep;
				    if(tstep<close) { tstep = close; t1=t0+tstep; t2=t1+tstep; }
				    if(FigBase.Console==3) FigBase.PD("ASYMPTOTE? (1)     tstep="+tstep+"  t0="+t0+"   t1="+t1+"   t2="+t2);
				    continue;
				} else if(inB==2) {
					// Middle point off-screen and in a different outer region than the t0 point:
					// the curve jumps across the window, so t0..t1 is skipped undrawn and sampling
					// restarts from t1 at the starting step.
					if(outOfBounds(sx1, sy1) && (outOfBoundsInt(sx1, sy1) != outOfBoundsInt(sx0, sy0))) {
					tstep = tstep0; t0=t1; t1=t0+tstep; t2=t1+tstep;
					continue;
				    }
				    
				    // Otherwise the samples narrow to t0..t1 with t1 halfway, so 0, 1, 2 becomes
				    // 0, 0.5, 1.
				    t2=t1; tstep = (t2-t0)/2; t1=t2-tstep;
				    if(tstep<close) { tstep = close; t1=t0+tstep; t2=t1+tstep; }
				    if(FigBase.Console==3) FigBase.PD("ASYMPTOTE? (2)     tstep="+tstep+"   t0="+t0+"   t1="+t1+"   t2="+t2);
				    continue;

				} else {
				if(FigBase.Console==3) FigBase.PD("ASYMPTOTE?   expr="+expr+"    inB="+inB);
				tstep = tstep0; t0=t1; t1=t0+tstep; t2=t1+tstep;
				continue;
				    
					}
			}
			// Not flat enough. If both the t0 and t1 points lie within the window's width but
			// above it, or both below it, nothing would show, so the step grows by 1.5 (capped at
			// far) and t0..t1 is skipped.
			if(!(d2<tolerance) && tstep!=close) {
			    if( (sx0>=0&&sx0<=theApplet.appW&&sy0<0 
				    && sx1>=0&&sx1<=theApplet.appW&&sy1<0 )
				   || ( 
				        sx0>=0&&sx0<=theApplet.appW&&sy0>theApplet.appH
				        && sx1>=0&&sx1<=theApplet.appW&&sy1>theApplet.appH ) ) {
				if(FigBase.Console==3) FigBase.PD("OUT OF BOUNDS 2 drawLine: sx0="+sx0+"  sy0="+sy0+"  sx1="+sx1+"  sy1="+sy1);
				tstep *= 1.5; if(tstep>far) { tstep=far; } 
				t0=t1; t1=t2; t2=t1+tstep;
				continue;
			    }
			    // Otherwise the step halves and sampling retries from t0. Once halving reaches
			    // close, the next pass uses t1=t0 and t2=t0+close, which the tests above let
			    // through.
			    tstep /= 2;
			    if(tstep>close) {
				t1=t0+tstep; t2=t1+tstep;
				if(FigBase.Console==3) FigBase.PD("NEED MORE POINTS  expr="+expr+"    tstep="+tstep);
				continue;
			    }
			    if(FigBase.Console==3) FigBase.PD("TOO MANY POINTS  expr="+expr+"    tstep="+tstep);
			    tstep = close; t1=t0; t2=t1+tstep;
			    continue;
			}
			// An accepted segment counts toward the 1500 limit even when it is not drawn because
			// both ends lie above or below the window.
			count++;
			if( !(sy0>theApplet.appH && sy1>theApplet.appH) && !(sy0<0 && sy1<0) && (!isBroken || b)) {
				// firstX1,firstY1 follow the end point while the first segment is at most 2 pixels
				// long, which gives the left arrow a usable direction; lastX0,lastY0 keep the
				// latest start point lying more than 2 pixels from the latest end.
				if(!Pack.removeFix("feature0197")){
					if(firstX0<0){
						firstX0=(int) sx0;
						firstY0=(int) sy0;
						firstX1=(int) sx1;
						firstY1=(int) sy1;
					}else{
						if(getDistanceBtw(firstX0,firstY0,firstX1,firstY1) <= tolerance) {
							firstX1 = (int) sx1;
							firstY1 = (int) sy1;
						}
						lastX1=(int) sx1;
						lastY1=(int) sy1;
						if(getDistanceBtw(lastX1,lastY1,(int)sx0,(int)sy0) > tolerance) {
							lastX0 = (int) sx0;
							lastY0 = (int) sy0;
						}
					}
				}
				drawSegment(g, width, t0, t1, (int) sx0, (int) sy0, (int) sx1, (int) sy1);
			}
			// Sub-pixel segments triple the step before the usual growth of 1.5, so a step of 0.01
			// becomes 0.045, still capped at far.
			if(Math.abs(sx0-sx1)<0.5 && Math.abs(sy0-sy1)<0.5) tstep *=3;
			tstep *= 1.5; 
			if(tstep>far) tstep=far;
			// Only t0..t1 was drawn; the old t2 becomes the next middle sample.
			t0=t1; t1=t2; t2=t1+tstep;
			continue;

		    } else {
			if(FigBase.Console==3) FigBase.PD("POINTS UNDEFINED  expr="+expr+"  t0="+t0+"  t1="+t1+"  t2="+t2+"   tstep="+tstep);
			// All three samples undefined: skip to t2 at the starting step.
			if(!def0 && !def1 && !def2) {
			    if(FigBase.Console==3) FigBase.PD("POINTS UNDEFINED  (1)  expr="+expr+"   tstep="+tstep);
			    tstep = tstep0; t0=t2; t1=t0+tstep; t2=t1+tstep;
			} else if(!def0 && !def1 && def2) {
			    if(!(tstep < 0.00001) && 
					(Pack.removeFix("fix0527") || tstep != close)) {
					tstep = (t2-t1)/2; t0=t1; t1=t0+tstep; }
			    else { tstep = tstep0; t0=t1; t1=t0+tstep; t2=t1+tstep; }
			    if(FigBase.Console==3) FigBase.PD("POINTS UNDEFINED  (2)  expr="+expr+"  t0="+t0+"  t1="+t1+"  t2="+t2+"   tstep="+tstep);
			} else if(!def0 && def1 && def2) {
			    if(!(tstep < 0.00001) && 
					(Pack.removeFix("fix0527") || tstep != close)) {
					t2=t1; tstep = (t2-t0)/2; t1=t0+tstep; }
			    else { tstep = tstep0; t0=t1; t1=t0+tstep; t2=t1+tstep; }
			    if(FigBase.Console==3) FigBase.PD("POINTS UNDEFINED  (3)  expr="+expr+"  t0="+t0+"  t1="+t1+"  t2="+t2+"   tstep="+tstep);
			} else if(def0 && def1 && !def2) {
			    tstep = ((t1-t0)+(t2-t1)/2)/2; t1=t0+tstep; t2=t1+tstep;
			}  else {
			    if(FigBase.Console==3) FigBase.PD("POINTS UNDEFINED  (4) def0="+def0+"  def1="+def1+"  def2="+def2+"   expr="+expr);
			    tstep = tstep0; t0=t1; t1=t0+tstep; t2=t1+tstep;
				
			}
		    }
		}

		// Each arrowhead is two 12-pixel barbs starting at the tip and pointing back along the
		// curve, rotated by ±30 degrees. The tip is the first or last recorded point, pulled onto
		// the window border along the segment by getCoordInRange.
		if(!Pack.removeFix("feature0197") && (showLeftArrow || showRightArrow) ){
			int coord[];
			// Window limits in pixels: x from 0 to appW-1 and y from 0 to appH-1.
			int firX0=0, firX1=theApplet.appW-1, firY0 = 0, firY1=theApplet.appH-1;
			double stl = 12;
			double angle=Math.PI/6;
			double pp1 = - angle;
			double pm1 = angle;

			if(showLeftArrow){
				coord = getCoordInRange(firX0,firX1,firY0,firY1,firstX0,firstY0,firstX1,firstY1);
				double x = coord[0];
				double y = coord[1];
				// Rotates the vector from tip to inner point by pm1, then normalises it and scales
				// it to stl pixels.
				double vecX = (firstX1-x)*Math.cos(pm1)-(firstY1-y)*Math.sin(pm1);
				double vecY = (firstX1-x)*Math.sin(pm1)+(firstY1-y)*Math.cos(pm1);
				// Barbs go through drawSegment, so width, mode and the fePt1/fePt2 trimming apply
				// to them as well; t0 and t1 matter only for the mode 3 label.
				drawSegment(g,width,t0, t1, (int)x, (int)y, (int)(x+vecX*stl/Math.sqrt(vecX*vecX+vecY*vecY)), (int)(y+vecY*stl/Math.sqrt(vecX*vecX+vecY*vecY)));
		                vecX = (firstX1-x)*Math.cos(pp1)-(firstY1-y)*Math.sin(pp1);
        		        vecY = (firstX1-x)*Math.sin(pp1)+(firstY1-y)*Math.cos(pp1);
				drawSegment(g,width,t0, t1, (int)x, (int)y, (int)(x+vecX*stl/Math.sqrt(vecX*vecX+vecY*vecY)), (int)(y+vecY*stl/Math.sqrt(vecX*vecX+vecY*vecY)));
			}
                        if(showRightArrow){
				coord = getCoordInRange(firX0,firX1,firY0,firY1,lastX1,lastY1,lastX0,lastY0);
				double x = coord[0];
				double y = coord[1];
				double vecX = (lastX0-x)*Math.cos(pm1)-(lastY0-y)*Math.sin(pm1);
				double vecY = (lastX0-x)*Math.sin(pm1)+(lastY0-y)*Math.cos(pm1);
				drawSegment(g,width,t0, t1, (int)x, (int)y, (int)(x+vecX*stl/Math.sqrt(vecX*vecX+vecY*vecY)), (int)(y+vecY*stl/Math.sqrt(vecX*vecX+vecY*vecY)));
                                vecX = (lastX0-x)*Math.cos(pp1)-(lastY0-y)*Math.sin(pp1);
                                vecY = (lastX0-x)*Math.sin(pp1)+(lastY0-y)*Math.cos(pp1);
                                drawSegment(g,width,t0, t1, (int)x, (int)y, (int)(x+vecX*stl/Math.sqrt(vecX*vecX+vecY*vecY)), (int)(y+vecY*stl/Math.sqrt(vecX*vecX+vecY*vecY)));
			}

		}
		long ttime = System.currentTimeMillis() - tstart;
		if(FigBase.Console==3) FigBase.PD("DONE DRAWING expr="+expr+"    count="+count+"   time="+ttime);
		if(FigBase.Console==3) FigBase.PD("DONE DRAWING     count="+count+"    tcount="+count2+"   time="+ttime);
		

			
	} 

	/**
	 * Converts the screen point to grid units and accepts it when the untranslated f(x) is within
	 * 1e-5 of y.
	 */
	public boolean pointMatches(FigEd fe, fePoint pt ){

		double x0 = fe.FigureElements.ToCoordGridX(pt.GetX());
		double y0 = fe.FigureElements.ToCoordGridY(pt.GetY());
		return Math.abs(GetValue(x0)-y0)<1e-5;

	}

	/**
	 * A non-horizontal asymptote matches when |f| exceeds 1e6 at its x. For a horizontal one,
	 * as.GetX() is converted as a grid y value, and f must lie within 1e-5 of it at x =
	 * -6534542.6, -6534587.8 and -6534633.0, or else at the mirrored positive values; a NaN value
	 * fails the check.
	 */
	public boolean asymptoteMatches(FigEd fe, feSimpleAsymptote as){
		if(!as.isHorizontal()){
			return Math.abs(GetValue(fe.FigureElements.ToCoordGridX(as.GetX())))>1000000;
		}else{
			double y = fe.FigureElements.ToCoordGridY(as.GetX());
			boolean left = true;
			for(int i = 0; i < 3 && left; i++){
				double x0 = -6534542.6-i*45.2;
				if(Double.isNaN(Math.abs(GetValue(x0) - y)) || 
						Math.abs(GetValue(x0) - y)>1e-5){
						left = false;
					}
			}
			if(left) return true;
			boolean right = true;
			for(int i = 0; i < 3 && right; i++){
				double x0 = 6534542.6+i*45.2;
				if(Double.isNaN(Math.abs(GetValue(x0) - y)) || 
						Math.abs(GetValue(x0) - y)>1e-5){
						right = false;
					}
			}
			if(right) return true;
			return false;
		}
	}

	/**
	 * Same far-sample test against a line: each sample x is converted to screen, as.getYAt gives
	 * the line's screen y there, and that is converted back to grid before it is compared with
	 * f(x). A NaN value fails the check.
	 */
	public boolean asymptoteMatches(FigEd fe, feSlantedAsymptote as){
		{
			boolean left = true;
			for(int i = 0; i < 3 && left; i++){
				double x0 = -6534542.6-i*45.2;
				double y = fe.FigureElements.ToCoordGridY(as.getYAt(fe.FigureElements.ToCoordScreenX(x0)));
				FigBase.PD("........... sl asymptoteMatchesL:  y="+y+"  x="+x0+"   GetValue(x)="+GetValue(x0)+
							"   Math.abs(GetValue(x)-y)="+Math.abs(GetValue(x0)-y));
				if(Double.isNaN(Math.abs(GetValue(x0) - y)) || 
						Math.abs(GetValue(x0) - y)>1e-5){
						left = false;
					}
			}
			if(left) return true;
			boolean right = true;
			for(int i = 0; i < 3 && right; i++){
				double x0 = 6534542.6+i*45.2;
				double y = fe.FigureElements.ToCoordGridY(as.getYAt(fe.FigureElements.ToCoordScreenX(x0)));
				FigBase.PD("........... sl asymptoteMatchesR:  y="+y+"   x="+x0+"   GetValue(x)="+GetValue(x0)+
							"   Math.abs(GetValue(x)-y)="+Math.abs(GetValue(x0)-y));
				if(Double.isNaN(Math.abs(GetValue(x0) - y)) || 
						Math.abs(GetValue(x0) - y)>1e-5){
						right = false;
					}
			}
			if(right) return true;
			return false;
		}
	}

	/**
	 * Left-side form of the horizontal test. A NaN value does not clear the flag here, because NaN
	 * > 1e-5 is false, so an undefined function passes.
	 */
	public boolean HasymptoteMatchesLeft(FigEd fe, feSimpleAsymptote as){
		{	double y = fe.FigureElements.ToCoordGridY(as.GetX());
			boolean left = true;
			for(int i = 0; i < 3 && left; i++){
				double x0 = -6534542.6-i*45.2;
				if( Math.abs(GetValue(x0) - y)>1e-5){
						left = false;
					}
			}
			return left;
		}
	}

	/**
	 * Right-side counterpart, sampling x = 6534542.6, 6534587.8 and 6534633.0.
	 */
	public boolean HasymptoteMatchesRight(FigEd fe, feSimpleAsymptote as){
		{
			double y = fe.FigureElements.ToCoordGridY(as.GetX());
			boolean right = true;
			for(int i = 0; i < 3 && right; i++){
				double x0 = 6534542.6+i*45.2;
				if(Math.abs(GetValue(x0) - y)>1e-5){
						right = false;
					}
			}
			return right;

		}
	}

	/**
	 * Left-side form of the slanted test; as in the horizontal variants, NaN values leave the flag
	 * set.
	 */
	public boolean SasymptoteMatchesLeft(FigEd fe, feSlantedAsymptote as){
		{
			boolean left = true;
			for(int i = 0; i < 3 && left; i++){
				double x0 = -6534542.6-i*45.2;
				double y = fe.FigureElements.ToCoordGridY(as.getYAt(fe.FigureElements.ToCoordScreenX(x0)));
				FigBase.PD("........... sl asymptoteMatchesL:  y="+y+"  x="+x0+"   GetValue(x)="+GetValue(x0)+
							"   Math.abs(GetValue(x)-y)="+Math.abs(GetValue(x0)-y));
				if(Math.abs(GetValue(x0) - y)>1e-5){
						left = false;
					}
			}
			return left;
		}
	}

	public boolean SasymptoteMatchesRight(FigEd fe, feSlantedAsymptote as){
		{
			boolean right = true;
			for(int i = 0; i < 3 && right; i++){
				double x0 = 6534542.6+i*45.2;
				double y = fe.FigureElements.ToCoordGridY(as.getYAt(fe.FigureElements.ToCoordScreenX(x0)));
				FigBase.PD("........... sl asymptoteMatchesR:  y="+y+"   x="+x0+"   GetValue(x)="+GetValue(x0)+
							"   Math.abs(GetValue(x)-y)="+Math.abs(GetValue(x0)-y));
				if(Math.abs(GetValue(x0) - y)>1e-5){
						right = false;
					}
			}
			return right;
		}
	}

        /**
         * Classifies a screen point against the curve. It returns ' ' when the element is hidden
         * or excluded, 'X' on the curve within 1e-7, 'A' or 'B' when the curve is above the point,
         * and 'C' or 'D' when it is below. A and C apply when grid y is positive or zone is "all":
         * for y=x² at (1, 0.5) the result is 'A', and at (1, -0.5) it is 'B'.
         */
        public char GetZoneSignature(double x, double y) {
            if(isHideGray || isHideWhite || isNotZone) return ' ';
            double y0 = theApplet.FigureElements.ToCoordGridY(y);
            if(Math.abs(GetValue(theApplet.FigureElements.ToCoordGridX(x)) - y0) < 0.0000001) return 'X';
            else if(GetValue(theApplet.FigureElements.ToCoordGridX(x)) > y0) 
                if (y0>0 || zone.equals("all")) return 'A'; else return 'B';
            else if(y0>0 || zone.equals("all")) return 'C'; else return 'D';
        }
	
    public void SetZone(String s) {
        zone = s;
    }
	
    /**
     * Unlike GetZoneSignature, isNotZone does not keep the label out.
     */
    public void addZoneLabel(Vector vf) {
	if(isHideGray || isHideWhite) return;
	vf.addElement(GetLabel());
    }
    

    /**
     * Fixed-step drawer for explicit functions. It samples x from xmin to xmax in steps of a
     * 382.5th of the window width, or a 150th when dashed, and joins consecutive defined samples.
     * A jump larger than maxDy is examined by bisection, and after an undefined stretch a vertical
     * line is drawn from far off-screen to the first defined sample.
     */
    public void DrawBroken(FigEd fe, Graphics g, int width) {
    	boolean b = true;
	
		FigBase.PD("==========================draw: x1="+x1+"  y1="+y1+"   x2="+x2+"   y2="+y2);
		FigBase.PD("(2) xmin="+xmin+"   xmax="+xmax);
		double x2 =fe.FigureElements.ToCoordGridX( fe.mouseX(0.0));
		double x3 =fe.FigureElements.ToCoordGridX( fe.mouseX(fe.appW));
		if(xmin0==-1000) xmin = x2;
		else { xmin = xmin0; if(xmin<x2) xmin = x2; }
		if(xmax0==-1000) xmax = x3;
		else { xmax = xmax0; if(xmax>x3 ) xmax = x3; }
		if(!isBroken) xstep = (x3 - x2)/382.5;
		else xstep = (x3 - x2)/150;
		xmin = xmin -(fe.FigureElements.ToCoordGridX( fe.drawX(this.x2))-fe.FigureElements.ToCoordGridX( fe.drawX(this.x1)));
		xmax = xmax -(fe.FigureElements.ToCoordGridX( fe.drawX(this.x2))-fe.FigureElements.ToCoordGridX( fe.drawX(this.x1)));
		double oldSx, oldSy;
		double oldStatSx = -10000, oldStatSy = -10000;

		// maxDy is 3/5 of the pixel height of the y range; the int cast happens before the
		// multiplication, so 500.9 pixels gives 500*3/5 = 300.
		int maxDy = (int) Math.abs(fe.FigureElements.ToCoordScreenY(fe.FigureElements.GetYRangeMin())-fe.FigureElements.ToCoordScreenY(fe.FigureElements.GetYRangeMax()))*3/5;
    	for(double i = xmin; i<xmax; i += xstep) {
		b = ! b;
		oldSx = i;
		double x = GetValue(oldSx);
		// NaN resets the previous point to the -10000 marker, so the next defined sample starts a
		// new piece instead of joining across the gap.
		if(new Double(x).equals(new Double(Double.NaN))) { oldStatSx = -10000;  oldStatSy = -10000;}
		else {
			oldSx = fe.FigureElements.ToCoordScreenX(oldSx);
			oldSy = fe.FigureElements.ToCoordScreenY(x);
			if(oldStatSx!=-10000 && oldStatSy!=-10000) {
			if(Math.abs(oldSy - oldStatSy)<maxDy) {
				if( !isBroken || b)
			    fe.drawLine(g, fe.ddrawX(oldStatSx+this.x2-this.x1), fe.ddrawY(oldStatSy+this.y2-this.y1), 
					fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(oldSy+this.y2-this.y1));
					
			} else {
				// the curve jumps: narrow down by bisection where the branch breaks
					double x0 = i - xstep, x1 = i, y0 = GetValue(x0), y1 = x;
					int nbTry=0; boolean stillLooping=true;
					// Up to 5 halvings keep the half whose midpoint value lies outside the end
					// values, where the function still overshoots. A midpoint between them marks a
					// steep but continuous stretch and ends the loop.
					while( nbTry < 5 && stillLooping ){
						nbTry++;
						double xMid = (x0+x1)/2, yMid = GetValue(xMid);
						if( y0 > y1){
							if( yMid > y0) { x0=xMid; y0=yMid; }
							else if(yMid < y1) { x1=xMid; y1=yMid; }
							else stillLooping = false;
						}else{
							if( yMid < y0) { x0=xMid; y0=yMid; }
							else if(yMid > y1) { x1=xMid; y1=yMid; }
							else stillLooping = false;
						}
					}


					// Only a bracket that never closed is drawn, as two stubs: previous point to
					// x0, and x1 to the current point, with screen y capped at 1000. A continuous
					// steep stretch draws nothing for this step.
					if( stillLooping){
						
						double sx0 = fe.FigureElements.ToCoordScreenX(x0);
						double sy0 = fe.FigureElements.ToCoordScreenY(y0);
						double sx1 = fe.FigureElements.ToCoordScreenX(x1);
						double sy1 = fe.FigureElements.ToCoordScreenY(y1);
						if(sy0>1000) sy0=1000;
						if(sy1>1000) sy1=1000;
						fe.drawLine(g, fe.ddrawX(oldStatSx+this.x2-this.x1), fe.ddrawY(oldStatSy+this.y2-this.y1), 
							fe.ddrawX(sx0+this.x2-this.x1), fe.ddrawY(sy0+this.y2-this.y1));
						fe.drawLine(g, fe.ddrawX(sx1+this.x2-this.x1), fe.ddrawY(sy1+this.y2-this.y1), 
							fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(oldSy+this.y2-this.y1));

					}
				
			}
			}
			// First defined sample after a gap, other than at xmin: here oldStatSy is -10000, so
			// the vertical line starts at screen y 10000 when the next value is larger, else at
			// -10000.
			if(oldStatSx==-10000 && oldStatSy==-10000 && i!=xmin ) {
			    if( GetValue(i + xstep)>x ) {
				if(!isBroken || b) 
				fe.drawLine(g, fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(-oldStatSy+this.y2-this.y1), 
					    fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(oldSy+this.y2-this.y1));
			    } else {
				if(!isBroken || b) 
				fe.drawLine(g,  fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(oldStatSy+this.y2-this.y1),  
					    fe.ddrawX(oldSx+this.x2-this.x1), fe.ddrawY(oldSy+this.y2-this.y1));
			    }
			}
			oldStatSx = oldSx; 
			oldStatSy = oldSy;
		}
	}
    }
    
	
        /**
         * Compares along x unless the chord is vertical, in which case it compares along y. With
         * A1x=0 and A2x=10, x=5 gives 1, x=-2 gives 0 and x=12 gives 2; a value equal to an end
         * point is not strictly between and gets 0 or 2.
         */
        private int inBetween(double x, double y, double A1x, double A1y, double A2x, double A2y) {
	if(A1x!=A2x) {
	    if(A1x<A2x) {
		if(A1x < x && x < A2x) return  1;
		if(x < A1x) return 0;
		else return 2;
	    } else {
		if(A2x < x && x < A1x) return  1;
		if(x <A2x) return 2;
		else return 0;
	    }
	} else {
	    if(A1y<A2y) {
		if(A1y < y && y < A2y) return  1;
		if(y < A1y) return 0;
		else return 2;
	    } else {
		if(A2y < y && y < A1y) return  1;
		if(y < A2y) return 2;
		else return 0;
	    }
	}
    }

    private boolean outOfBounds(double x, double y) {

	// Edges count as inside, so x = appW is not out of bounds.
	if(x<0||x>theApplet.appW||y<0||y>theApplet.appH) return true;
	else return false;
    }


        /**
         * Numbers the nine regions around the window like a keypad: 1, 2, 3 above, 4, 5, 6 level
         * with it and 7, 8, 9 below, with 5 inside. Draw compares these to tell whether two
         * off-screen points lie on the same side.
         */
        private int outOfBoundsInt(double x, double y) {
	if(x<0) {
	    if(y<0) return 1;
	    else if(y>theApplet.appH) return 7;
	    else return 4;
	} else if (x > theApplet.appW) {
	    if(y<0) return 3;
	    else if(y>theApplet.appH) return 9;
	    else return 6;
	} else if(y<0) return 2;
	else if(y>theApplet.appH) return 8;
	else return 5;
    }

 

	/**
	 * Unseeded search: no second function and no starting individual.
	 */
	public double[]		getExtremum(double xmin, double xmax,int type) {
		return getExtremum(xmin,xmax,type,null,0);
	
	}

	/**
	 * Each of 16 individuals is a 32-bit string read low bit first as an integer from 0 to 2^32-1
	 * and mapped linearly onto [xmin, xmax]. The score is f(x), |f(x)| for ZERO or |f(x)-f2(x)|
	 * for INTERSECTION. Returns {x, value}, where for INTERSECTION the value is this function's y.
	 */
	public double[]		getExtremum(double xmin, double xmax,int type, feFunction f, double x) {
		int n = 32;
		int nPeople = 16;
		// pr1 and pr2 are percentage chances of crossover and mutation. Mutation flips at most
		// nm-1 bits, since Math.random()*nm truncates to 0, 1 or 2.
		int pr1 = 75;
		int pr2 = 25;
		int nm = 3;
		int[][] people = new int[nPeople][n];
		double[] result = new double[2];
		result[0] = 0;
		result[1] = 0;
		// indices of the two best individuals
		int[] results = new int[2]; 
		results[0] = -1;
		results[1] = -1;
		int[] temp = new int[n];
		// Seeding with x: the fraction (x-xmin)/(xmax-xmin) is scaled to 0..2^32-1 and split into
		// bits from the highest down, and individual 0 gets those bits. With xmin=0, xmax=1 and
		// x=0 all bits are 0.
		if(f!=null){
			double res = (Math.pow(2,n)-1)*((x-xmin)/(xmax-xmin));
			for(int i = n-1; i >= 0; i--){
				int j = (int)(res/Math.pow((double)2,(double)i));
				res -= (j*Math.pow((double)2,(double)i));			
				temp[i] = j;
			}
		}
		for(int i = 0; i < nPeople; i++){
			double coded = 0;
			for(int j = 0; j < n; j++){
				int num;
				if(i==0 && f!=null) num = temp[j];
				else num = (int)Math.rint(Math.random());
				people[i][j] = num;
				coded+=num*Math.pow((double)2,(double)j);
			}
			// Decoding: all 32 bits set gives coded=2^32-1 and so x=xmax; all bits clear gives
			// xmin.
			double code = xmin + (xmax-xmin)*coded/(Math.pow((double)2,(double)n)-1);
			double result1 = GetValue(code);
			if(type==ZERO)  result1=Math.abs(result1);
			if(type==INTERSECTION) result1=Math.abs(result1-f.GetValue(code));
			if(type==ZERO || type==MINIMUM || type==INTERSECTION) modifyMin(results, result, i, result1);
			else modifyMax(results, result, i, result1);
		}
		// Each of 500 generations copies the two best individuals unchanged into slots 0 and 1 and
		// fills the rest in pairs bred from random parents of the previous generation. This loop's
		// t shadows the field t.
		for(int t = 0; t < 500; t++){ //number of loops in finding extremum
			int[][] people1 = new int[nPeople][n];
			for(int i = 0; i < n; i++){
				people1[0][i] = people[results[0]][i];
				people1[1][i] = people[results[1]][i];
			}
			results[0]=0;
			results[1]=1;
			for(int i = 2; i < nPeople; i+=2){
				int[] parent = new int[2];
				parent[0] = (int) (Math.random() * nPeople);
				parent[1] = (int) (Math.random() * nPeople);
				int chrossover = (int)(Math.random()*100);
				double co1 = 0;
				double co2 = 0;
				// Single-point crossover: the bits below chrossPos come from the other parent. co1
				// and co2 accumulate the decoded values as bits are copied, so mutation only has
				// to adjust them.
				if(chrossover < pr1){
					int chrossPos = (int) (Math.random() * n);
					for(int j = 0; j < chrossPos; j++){
						people1[i][j] = people[parent[1]][j];
						people1[i+1][j] = people[parent[0]][j];
						co1+=people1[i][j]*Math.pow(2,j);
						co2+=people1[i+1][j]*Math.pow(2,j);
					}
					for(int j = chrossPos; j < n; j++){
						people1[i][j] = people[parent[0]][j];
						people1[i+1][j] = people[parent[1]][j];
						co1+=people1[i][j]*Math.pow(2,j);
						co2+=people1[i+1][j]*Math.pow(2,j);
					}
									
				}else{
					for(int j = 0; j < n; j++){
						people1[i][j] = people[parent[0]][j];
						people1[i+1][j] = people[parent[1]][j];
						co1+=people1[i][j]*Math.pow(2,j);
						co2+=people1[i+1][j]*Math.pow(2,j);
					}
				}
				int mut = (int)(Math.random()*100);
				if(mut < pr2){
					int nChange = (int) (Math.random() * nm);
					for(int j = 0; j < nChange; j++){
						int p1 = (int) (Math.random() * n);
						// A flip adds or subtracts the bit's weight 2^p1 to keep co1 in step;
						// flipping the same bit twice restores it.
						people1[i][p1] = (people1[i][p1]+1)%2;
						if(people1[i][p1]==0) co1-=Math.pow(2,p1);
						else co1+=Math.pow(2,p1);
					}
				}
				mut = (int) (Math.random() * 100);
				if(mut < pr2){
					int nChange = (int) (Math.random() * nm);
					for(int j = 0; j < nChange; j++){
						int p1 = (int) (Math.random() * n);
						people1[i+1][p1] = (people1[i+1][p1]+1)%2;
						if(people1[i+1][p1]==0) co2-=Math.pow(2,p1);
						else co2+=Math.pow(2,p1);
					}
				}
				
				double coef1 = xmin + (xmax-xmin)*co1/(Math.pow((double)2,(double)n)-1);
				double fX1 = GetValue(coef1);
				double coef2 = xmin + (xmax-xmin)*co2/(Math.pow((double)2,(double)n)-1);
				double fX2 = GetValue(coef2);
				if(type==ZERO) {fX1=Math.abs(fX1); fX2=Math.abs(fX2);}
				if(type==INTERSECTION) {fX1=Math.abs(fX1-f.GetValue(coef1)); fX2=Math.abs(fX2-f.GetValue(coef2));}
				if(type==ZERO || type==MINIMUM || type==INTERSECTION){
					modifyMin(results, result, i, fX1);
					modifyMin(results, result, i+1, fX2);
				}else{
					modifyMax(results, result, i, fX1);
					modifyMax(results, result, i+1, fX2);
				} 

			}
			people = people1;
		}
		
		double co = 0.0;
		// The best individual is decoded again; 32 equals n.
		for(int i=0;i<32;i++){
			co+=people[results[0]][i]*Math.pow(2,i);
		}
		double coef1 = xmin + (xmax-xmin)*co/(Math.pow((double)2,(double)32)-1);
		double best = result[0];
		// Local refinement: for steps from 1e-2 down to 1e-13 it walks right, at most 21 steps
		// while the score improves and x stays within xmax, then left likewise. This takes
		// precision past the resolution of the 32-bit grid.
		for(int i = 2; i <=13; i++){
			double dd = Math.pow(10,-i);
			double x1=coef1+dd;
			double y1 = GetValue(x1);
			if(type==ZERO) y1=Math.abs(y1);
			if(type==INTERSECTION) {y1=Math.abs(y1-f.GetValue(x1));
			}
			int k = 0;
			while(((type==ZERO || type==MINIMUM || type==INTERSECTION) && best>y1 || type==MAXIMUM && best<y1) && k<= 20 && x1<=xmax){ k++;
				coef1=x1;
				best=y1;
				x1=coef1+dd;
				y1 = GetValue(x1);
				if(type==ZERO) y1=Math.abs(y1);
				if(type==INTERSECTION) {y1=Math.abs(y1-f.GetValue(x1));
				}
			}
			x1=coef1-dd;
			y1 = GetValue(x1);
			if(type==ZERO) y1=Math.abs(y1);
			if(type==INTERSECTION) {y1=Math.abs(y1-f.GetValue(x1));
			}
			k = 0;
			while(((type==ZERO || type==MINIMUM || type==INTERSECTION) && best>y1 || type==MAXIMUM && best<y1) && k<= 20 && x1>=xmin){ k++;
				coef1=x1;
				best=y1;
				x1=coef1-dd;
				y1 = GetValue(x1);
				if(type==ZERO) y1=Math.abs(y1);
				if(type==INTERSECTION) {y1=Math.abs(y1-f.GetValue(x1));
				}
			}
		}

		result[0]=coef1;
		result[1]=best;
		double dd = Math.pow(10,-8);
		// Integer snap: when x is within 1e-8 of its truncation toward zero and that integer
		// scores strictly better, the integer is returned.
		if(Math.abs(coef1-(int)coef1)<=dd) {
				double ff =GetValue((int)coef1);
				if(Pack.removeFix("fix0501a") && type==ZERO) ff=Math.abs((int)coef1);
				if(type==INTERSECTION) {ff=Math.abs(ff-f.GetValue((double)((int)coef1))); 
				}
					
				if(((type==ZERO || type==MINIMUM || type==INTERSECTION) && best>ff) || (type==MAXIMUM && best<ff)) {
					result[0] =(double)((int)coef1);
					result[1] =ff;
				}
		}
		// For INTERSECTION, the returned value changes from the distance |f-f2| to this function's
		// y at the refined x.
		if(type==INTERSECTION){
			result[1] = GetValue(coef1);
		}
		// NaN outcome: ZERO reports 1 as its residual and MINIMUM or MAXIMUM return null, each
		// while its Pack.removeFix key allows it.
		if(Double.isNaN(result[0]) || Double.isNaN(result[1])) {
		    if(!Pack.removeFix("fix0497") && type==ZERO) result[1]=1;
		    if(!Pack.removeFix("fix0501b") && (type==MAXIMUM || type==MINIMUM)) return null; 
		}
	// Extremum coordinates within 1e-7 of 4 decimals are rounded to them.
	if(!Pack.removeFix("fix0494") && (type==MAXIMUM || type==MINIMUM)) {
	    result[0] = roundCoordTrick(result[0]);
	    result[1] = roundCoordTrick(result[1]);
	}
		
		return result;
	}

	/**
	 * Finds where this function meets f near x by local search and returns {x, y} with y taken
	 * from this function. If the search ends with |f-g| above 0.5, it falls back to getExtremum
	 * seeded with x.
	 */
	public double[]		getIntersection(double xmin,double xmax,feFunction f, double x){
		double og = 0.05;
		double dem = 0.00000000001;
		double x00 = x;
		double x01 = x00+og;
		double x02 = x00-og;
		double y00 = Math.abs(GetValue(x00)-f.GetValue(x00));
		double y01 = Math.abs(GetValue(x01)-f.GetValue(x01));
		double y02 = Math.abs(GetValue(x02)-f.GetValue(x02));
		double[] intersection = new double[2];
		// Already a crossing to within 1e-11, so x is returned unchanged.
		if(y00<dem) {
			intersection[0] = x;
			intersection[1] = GetValue(x);
			return intersection;
		}
		// When the difference at x is NaN or infinite, it probes outward in steps of 0.06, right
		// side first, staying in range. If no finite point turns up, the search restarts from x.
		if(!Pack.removeFix("fix0495")) {	
			for(double i = 0.06; (Double.isNaN(y00) || Double.isInfinite(y00)) 
				&& ((x+i)<xmax || (x-i)>=xmin); i += 0.06) {
				
				if((x+i)<xmax){
					x00 = x+ i;
					x01 = x00+og;
					x02 = x00-og;
					y00 = Math.abs(GetValue(x00) - f.GetValue(x00));
				}
				if((x-i)>=xmin){
					if(Double.isNaN(y00) || Double.isInfinite(y00)) {
						x00 = x-i;
						x01 = x00+og;
						x02 = x00-og;
						y00 = Math.abs(GetValue(x00) - f.GetValue(x00));
					}
				}
			}
			// The neighbours are recomputed because the probe above only updated y00.
			y01 = Math.abs(GetValue(x01)-f.GetValue(x01));
			y02 = Math.abs(GetValue(x02)-f.GetValue(x02));
			if(Double.isNaN(y00) || Double.isInfinite(y00)){
				x00 = x;
				x01 = x00+og;
				x02 = x00-og;
				y00 = Math.abs(GetValue(x00) - f.GetValue(x00));
				y01 = Math.abs(GetValue(x01) - f.GetValue(x01));
				y02 = Math.abs(GetValue(x02) - f.GetValue(x02));
			}
		}

		// Coarse descent in steps of 0.05 toward whichever side lowers |f-g|: starting at 1 with
		// the right neighbour better, it visits 1.05, 1.10 and so on until values stop falling or
		// xmax is passed.
		if(y01<y00){
			while(y01<y00 && x01<=xmax){
				x00=x01;
				y00 = y01;
				x01=x00+og;
				y01 = Math.abs(GetValue(x01)-f.GetValue(x01));
			}
		}else{
			while(y02<y00 && x02>=xmin){
				x00=x02;
				y00 = y02;
				x02=x00-og;
				y02 = Math.abs(GetValue(x02)-f.GetValue(x02));
			}
		}
		// Still far off: offsets dd=1.5^-i/15 for i from 2 to 20, about 0.0296 first, are tried
		// below and above the point, keeping any improvement, until the gap drops under 0.5.
		if(!Pack.removeFix("fix0495") && y00>0.5){ //try to get rid of weird solution, just forget the initial point
			double y03 = y00;
			for(int i = 2; i<=20 && (Double.isNaN(y03) || y03>0.5); i++){
				double dd = Math.pow(1.5,-i)/15;
				for(int j = 0; j <= 1 && (Double.isNaN(y03) || y03>0.5); j++){
					if(j==0){
						x02 = x00-dd;
						y03 = Math.abs(GetValue(x02)-f.GetValue(x02));
					}else{
						x02 = x00+dd;
						y03 = Math.abs(GetValue(x02)-f.GetValue(x02));
					}
					if(y03<y00) {
						y00=y03;
						if(j==0) x00=x02;
						else x00 = x02;
					}
				}
			}
		}

		// Same decimal refinement as getExtremum on plain |f-g|, then an integer snap when x lies
		// within 1e-8 of its truncation and the integer is no worse.
		if( !(y00>0.5)){
		for(int i = 2; i <=13; i++){
			double dd = Math.pow(10,-i);
			double x1=x00+dd;
			double y1 = Math.abs(GetValue(x1)-f.GetValue(x1));
			int k = 0;
			while(y00>y1 && k<= 20 && x1<=xmax){ k++;
				x00=x1;
				y00=y1;
				x1=x00+dd;
				y1 = Math.abs(GetValue(x1)-f.GetValue(x1));
			}
			x1=x00-dd;
			y1 = Math.abs(GetValue(x1)-f.GetValue(x1));
			k = 0;
			while(y00>y1 && k<= 20 && x1>=xmin){ k++;
				x00=x1;
				y00=y1;
				x1=x00-dd;
				y1 = Math.abs(GetValue(x1)-f.GetValue(x1));
			}
		}
		intersection[0] = x00;
		double prec = Math.pow(10,-8);
		if(Math.abs(x00-(int)x00)<=prec && Math.abs(GetValue(x00)-f.GetValue(x00))>=Math.abs(GetValue((int)x00)-f.GetValue((int)x00))){
			intersection[0] =(int) x00;
		}
		intersection[1]=GetValue(intersection[0]);
		}else intersection = getExtremum(xmin,xmax,INTERSECTION,f,x);
		return intersection;
	}
	
	/**
	 * Keeps the two lowest scores seen: results holds their individual indices and result their
	 * values, best first, with -1 in results meaning an empty slot. Empty slots are filled
	 * whatever the value, even NaN, and comparisons with NaN are false. Scores 5, 3, 4 end as best
	 * 3 and second 4.
	 */
	protected void modifyMin(int[] results, double[] result, int i, double result1){
		if(results[0]==-1){
			results[0] = i;
			result[0] = result1;
			return;
		}
		if(result1 < result[0]){
			results[1] = results[0];
			result[1] = result[0];
			result[0] = result1;
			results[0] = i;
		}else{
		
			if(results[1]==-1){
				results[1] = i;
				result[1] = result1;
				return;
			}
			if(result1 < result[1]){
				result[1] = result1;
				results[1] = i;	
			}else
	if(!Pack.removeFix("fix0497") && !Double.isNaN(result1) && Double.isNaN(result[0])){ // fix nan value bug
					results[1] = results[0];
					result[1] = result[0];
					result[0] = result1;
					results[0] = i;
				}else
	if(!Pack.removeFix("fix0497") && !Double.isNaN(result1) && Double.isNaN(result[1])){ // fix nan value bug
					result[1] = result1;
					results[1] = i;
				}
		}
		
	}
	
	/**
	 * Mirror of modifyMin that keeps the two highest scores.
	 */
	protected void modifyMax(int[] results, double[] result, int i, double result1){
		if(results[0]==-1){
			results[0] = i;
			result[0] = result1;
			return;
		}
		if(result1 > result[0]){
			results[1] = results[0];
			result[1] = result[0];
			result[0] = result1;
			results[0] = i;
		}else{
		
			if(results[1]==-1){
				results[1] = i;
				result[1] = result1;
				return;
			}
			if(result1 > result[1]){
				result[1] = result1;
				results[1] = i;	
			}else
	if(!Pack.removeFix("fix0497") && !Double.isNaN(result1) && Double.isNaN(result[0])){ // fix nan value bug
					results[1] = results[0];
					result[1] = result[0];
					result[0] = result1;
					results[0] = i;
				}else
	if(!Pack.removeFix("fix0497") && !Double.isNaN(result1) && Double.isNaN(result[1])){ // fix nan value bug
					result[1] = result1;
					results[1] = i;
				}
		}
		
	}
        /**
         * Draws one screen segment in the style set by mode and width. When noGraphExtendCurve is
         * on and fePt1 and fePt2 are set, it first trims the segment so the curve runs at most
         * functionExtendPixel pixels beyond those points.
         */
        void drawSegment(Graphics g, int width, double t0, double t1, int sx0, int sy0, int sx1, int sy1) {
			if(theApplet.noGraphExtendCurve && fePt1!=null && fePt2!=null){

				// Left side, once per Draw and not when leftAsymptote is set. If the start lies
				// farther than the limit from fePt1, the segment is dropped when its end is also
				// left of fePt1 and that far away; otherwise the start slides forward. A start 30
				// px away with the end to the right and a limit of 10 moves 20 px toward the end.
				if(!theApplet.leftAsymptote && !drawExtendLeft && (sx0 < fePt1.GetX() || sx1 < fePt1.GetX())){
					int dist = getDistanceBtw(fePt1,sx0,sy0);
					if(dist>theApplet.functionExtendPixel){
						int dist1 = getDistanceBtw(fePt1,sx1,sy1);
						if(sx1<=fePt1.GetX() && dist1 >=theApplet.functionExtendPixel) return;
						int dist2 = getDistanceBtw(sx0,sy0,sx1,sy1);
						int local_dist;
						if(sx1<=fePt1.GetX()) local_dist = dist2+dist1-theApplet.functionExtendPixel;
						else local_dist = dist-theApplet.functionExtendPixel;
						// Integer arithmetic: the product is formed before the division and the
						// move is truncated to whole pixels.
						sx0+=(sx1-sx0)*local_dist/dist2;
						sy0+=(sy1-sy0)*local_dist/dist2;
					}
					drawExtendLeft = true;
				}
				// Right side, only when the end is at least the limit away from fePt2. A start
				// right of fePt2 and that far away drops the segment; otherwise the end is pulled
				// to limit-dist (start right) or limit+dist (start left) pixels from the start.
				if(!theApplet.rightAsymptote && (sx0 >fePt2.GetX() || sx1 > fePt2.GetX()) && getDistanceBtw(fePt2,sx1,sy1) >= theApplet.functionExtendPixel){
					int dist = getDistanceBtw(fePt2,sx0,sy0);
					if(sx0 >= fePt2.GetX() && dist >= theApplet.functionExtendPixel) return;
					int dist1 = getDistanceBtw(sx0,sy0,sx1,sy1);
					int local_dist;
					if(sx0>=fePt2.GetX()) local_dist = theApplet.functionExtendPixel-dist;
					else local_dist = theApplet.functionExtendPixel+dist;
					sx1 = sx0 + (sx1-sx0)*local_dist/dist1;
					sy1 = sy0 + (sy1-sy0)*local_dist/dist1;	
				}
			}
	if(FigBase.Console==3) FigBase.PD("drawLine (1): sx0="+sx0+"  sy0="+sy0+"  sx1="+sx1+"  sy1="+sy1);

	if(mode==0 || mode==2) {
	    // Width n>1 draws the base line plus copies shifted 1 to n-1 pixels right and down,
	    // redrawing the base line on every pass, so width 3 draws the base twice and four shifted
	    // lines.
	    if(width>1) {
		for(int i=1; i<width; i++) {
		    theApplet.drawLine(g, sx0, sy0, sx1, sy1);
		    theApplet.drawLine(g, sx0+i, sy0, sx1+i, sy1);
		    theApplet.drawLine(g, sx0, sy0+i, sx1, sy1+i);
		}
	    } else theApplet.drawLine(g, sx0, sy0, sx1, sy1);
	}
	// Non-zero modes mark both ends with a 3-pixel diagonal cross; mode 3 also writes t1, cut to 7
	// characters, just right of the end point.
	if(mode!=0) {
	    theApplet.drawLine(g, sx0-1, sy0-1, sx0+1, sy0+1); 
	    theApplet.drawLine(g, sx0+1, sy0-1, sx0-1, sy0+1);
	    theApplet.drawLine(g, sx1-1, sy1-1, sx1+1, sy1+1); 
	    theApplet.drawLine(g, sx1+1, sy1-1, sx1-1, sy1+1);
	    if(mode==3) {
		String s = Double.toString(t1);
		if(s.length()>7) s = s.substring(0, 7);
		g.drawString(s, sx1+3, sy1-1);
	    }
		if(FigBase.Console==3) FigBase.PD("DRAWING  t0="+t0+"  sx0="+sx0+"    sy0="+sy0);
		if(FigBase.Console==3) FigBase.PD("DRAWING  t1="+t1+"  sx1="+sx1+"    sy1="+sy1);

	}

    }
	
	void setPt1(fePoint pt){
		fePt1 = pt;
	}
	
	void setPt2(fePoint pt){
		fePt2 = pt;
	}
	
	int getDistanceBtw(fePoint pt, int x, int y){
		// Rounds the point to whole pixels before measuring.
		return getDistanceBtw((int)Math.round(pt.GetX()),(int)Math.round(pt.GetY()), x, y);
	}
	
	int getDistanceBtw(int x1, int y1, int x2, int y2){
		// Euclidean distance rounded to the nearest pixel, so (0,0) to (3,4) gives 5; the squares
		// are computed in int arithmetic.
		return (int) Math.round(Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)));
	}
	/**
	 * For a screen y, returns as strings the screen x values at which the zone equations give a
	 * number. y is converted to grid, each equation is evaluated with it, and the result is
	 * converted back to screen x, leaving NaN results out. It needs Recalc to have filled
	 * theMakeEquationZoneV.
	 */
	public Vector GetZoneXIntercept(double y) {
	    if(Pack.removeFix("feature0091")) return null;
            if(!exprForZone.equals("")) {
                Vector v = new Vector();
                y = theApplet.FigureElements.ToCoordGridY(y);
                for(int i=0; i<theMakeEquationZoneV.size(); i++) {
                    ksMakeEquation f = (ksMakeEquationAnsEd) theMakeEquationZoneV.elementAt(i);
                    if(!new Double(f.GetEquation().Eval(y, this.theApplet.radian, true)).equals(new Double(Double.NaN))) {
                        String s = String.valueOf(this.theApplet.FigureElements.ToCoordScreenX(f.GetEquation().Eval(y, this.theApplet.radian, true)));
                        v.addElement(s);
                    }
                }
                return v;
			}
			return null;
	}
    
    
    /**
     * rounds to 4 decimals when the value lies within 1e-7 of that,
     * in order to avoid computational drift errors when computing intersections
     */
    protected double roundCoordTrick(double d) {
	// 1.23450000001 becomes 1.2345, while 1.23456 differs by 4e-5 from 1.2346 and is returned
	// unchanged.
	double rounded = Math.round(d*Math.pow(10, 4))/Math.pow(10, 4);
	if(Math.abs(d-rounded) < Math.pow(10, -7)) return rounded;
	else return d;
    }
    
    /**
	returns the point (a,b), moved onto the border of the range along the line to (c,d)
	when it lies outside
     */
	
	public int[] getCoordInRange(int minX, int maxX, int minY, int maxY,int a, int b,int c, int d){
		double m ;
		int[] coord = new int[2];
		// Both points inside: (a,b) is returned unchanged.
		if(a>=minX&&a<=maxX&&c>=minX&&c<=maxX&&b>=minY&&b<=maxY&&d>=minY&&d<=maxY){
			coord[0]=a;
			coord[1]=b;
			return coord;
		}
		if(((a<minX&&a>maxX)||(b<minY&&b>maxY))&&
			((c<minX&&c>maxX)||(d<minY&&d>maxY))) {
			coord[0]= c;
			coord[1]= d;
			return coord;
		}
		// For a sloped line, the first border that (a,b) violates, tested left, right, minY then
		// maxY, is met by interpolating toward (c,d): with range 0..99, (a,b)=(-10,20) and
		// (c,d)=(10,40) give (0,30). A horizontal or vertical line just clamps each coordinate.
		if(a!=c&&b!=d){
			m = (double)(d-b)/(c-a);
			if(a<minX){
				coord[0]= minX;
				coord[1]= new Double(b+m*(minX-a)).intValue();
				return coord;
			}
			if(a>maxX){
				coord[0]= maxX;
				coord[1]= new Double(b+m*(maxX-a)).intValue();
				return coord;
			}
			if(b<minY){
				coord[0]= new Double(a + (double)(minY-b)/(d-b)*(c-a)).intValue();
				coord[1]= minY;
				return coord;
			}
			if(b>maxY){
				coord[0]= new Double(a + (double)(maxY-b)/(d-b)*(c-a)).intValue();
				coord[1]= maxY;
				return coord;
			}
			coord[0]= a;
			coord[1]= b;
			return coord;
		}else{
			coord[0]= makeInRange(minX,maxX,a);
			coord[1]= makeInRange(minY,maxY,b);
		}
		return coord;
	}
	
	/**
		clamps n to the range [minN, maxN]
	*/
	protected int makeInRange(int minN, int maxN, int n){
		// With range 0..99, -5 gives 0 and 120 gives 99.
		if(n<minN) return minN;
		if(n>maxN) return maxN;
		return n;
	}




	/**
	 * The flag can only be set here, never cleared; it is saved as graphFunction=`true`.
	 */
	public void setGraphFunction() {
		graphFunction = true;
	}
	public boolean isGraphFunction() {
		return graphFunction;
	}

}
