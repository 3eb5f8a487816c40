/*
 * Models a vertical segment at screen x, running from the screen y of grid value 0 (y0) to y1, the
 * value of an optional base element fep when that base is a function. Parsing sets TYPE and X,
 * then ParseAddListIds resolves the base label and computes y1. ParseReconstruct, Reconstruct and
 * Move update the base first and only then recompute y0 and y1. Draw renders the segment, plus
 * gray extensions to the window edges for the "full" type.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class feVSegment extends fe{

	/**
	 * Starts with no base and x, y1 at -1000 until parsing or reconstruction assigns them; y0
	 * keeps the field default 0.
	 */
	public feVSegment(){
		type = "normal";
		fep = null;
		x = -1000;
		y1 = -1000;
	}

	/**
	 * _x is stored unconverted, so it must already be a screen coordinate like the x field.
	 */
	public feVSegment(double _x){
		type = "full";
		x = _x;
	}

	// for cloning
	public fe getClone(boolean isTwin)
	{
		feVSegment feVS;
		// A twin clone reuses the existing twin object and overwrites its fields; the base
		// reference is shared, not copied.
		if (isTwin && twinBrother != null) {
			feVS = (feVSegment)twinBrother;
		}
		else{
			feVS = new feVSegment();
		}
		super.clone(feVS,isTwin);
		feVS.fep = fep;
		feVS.x = x;
		feVS.y0 = y0;
		feVS.y1 = y1;
		feVS.type = type;

		return feVS;
	}

	protected String type;

	protected fe fep;
	protected double x; // coord screen
	protected double y0;
	protected double y1;
	protected double sx;
	protected double sy0;
	protected double sy1;

	public int GetType(){return 33;}

	public void Recalc(){}

	protected void ParseInstanciation(ParseRecall pr,ContainerFE c){
		NextToken(pr);
		String varName = new String(pr.sval.toUpperCase());
		NextToken(pr);
		// look for the '='
		if (pr.ttype != '=')
			ParseError(pr,"'=' expected");
		NextNumber(pr);
		double v = parseValue(pr);

		// For TYPE the numeric value v is ignored and the token text is stored uppercased; X is
		// converted from grid to screen coordinates.
		if (varName.equals("TYPE")) {
			type = pr.sval.toUpperCase();
		} else if (varName.equals("X")) {
			x = c.ToCoordScreenX(v);
		} else {
			ParseError(pr,"unexpected variable name");
		}

	}

	public void ParseAddListIds(ContainerFE c){
		// A "-" id means no base; the id list is dropped once resolved.
		if (ListIds.elementAt(0).equals("-")) fep = null;
		else fep = c.GetElementByLabelCheck((String)ListIds.elementAt(0));
		ListIds = null;
		if (fep != null && fep.isFunction()) {
			// The function is recalculated before sampling; e.g. grid x 2 with f(2)=4 gives y1 =
			// screen y of 4 and y0 = screen y of 0.
			fep.Recalc();
			y1 = ((feFunction)fep).GetValue(c.ToCoordGridX(x));
			y0 = c.ToCoordScreenY(0);
			y1 = c.ToCoordScreenY(y1);
		}
	}

	public void PrintFigureElement(ContainerFE c){
	}

	public String PrintFigureElementForRecall(ContainerFE c){
		String m = "VSegment (";
		if (fep != null) {
			if (fep.theLabel != null) m += fep.theLabel;
			else m += fep.GetID();
		}
		else m += "-";
		m += ") at (x="+c.ToCoordGridX(x);
		// The normal type is left out, since a reparse restores it by default.
		if (!type.equalsIgnoreCase("normal")) m += ",type=`"+type+"`";
		m += ")";
		return m;
	}


	public double GetX(){
		return x;
	}

	public boolean isVSegment(){
		return true;
	}

	public void SetX(double _x){
		x = _x;
	}

	public fe GetFEP(){
		return fep;
	}

	public void SetFEP(fe _fep){
		fep = _fep;
	}

	public void ParseReconstruct(ContainerFE c,int i,int j)
	{

		IsReconstructed = true;

		if (fep != null) {
			// The base must be rebuilt before its values are read.
			if (!fep.GetIsReconstructed()) fep.ParseReconstruct(c,i,j);
			if (fep.GetIsReconstructed()) {
				// When the base is not a function, y1 keeps its earlier screen value.
				if (fep.isFunction()) y1 = c.ToCoordScreenY(((feFunction)fep).GetValue(c.ToCoordGridX(x)));
				y0 = c.ToCoordScreenY(0);
			} else {
				FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn't reconstruct (fep)!!");
				// Without a usable base, only an x of exactly -1 is replaced by a random position
				// for index i.
				if (x == -1) x = fe.GetRandomPos(i); // undefined!!
				IsReconstructed = false;
			}
		}
		else{
			if (x == -1) x = fe.GetRandomPos(i); // undefined!!
		}

	}


	public double GetM(double _x,double _y){
		return 0;
	}

	public void Readjust(ContainerFE c){}

	public void ApplyReadjust(){}

	public fePoint GetNewPoint(double x){
		return null;
	}

	public void ReplaceElement(fe f,fe by){
		if (fep == f) fep = by;
	}

	public boolean isBasedOn(fe f){
		if (f != fep) return false;
		return true;
	}

	public boolean isBasedOnNothing(){
		if (fep != null) return false;
		return true;
	}

	public boolean isBasedFarOn(fe f){
		if (isBasedOn(f)) return true;
		if (fep == null) return false;
		if (fep.isIntersection()) return fep.isBasedOn(f);
		return false;
	}

	public void Reconstruct(ContainerFE c,int i,int j){
		IsReconstructed = true;

		if (fep != null) {
			if (!fep.GetIsReconstructed()) fep.Reconstruct(c,i,j);
			if (fep.GetIsReconstructed()) {
				if (fep.isFunction()) y1 = c.ToCoordScreenY(((feFunction)fep).GetValue(c.ToCoordGridX(x)));
				y0 = c.ToCoordScreenY(0);
			} else {
				FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
				// Unlike ParseReconstruct, a missing or failed base always replaces x with a
				// random position here.
				x = fe.GetRandomPos(i);
				IsReconstructed = false;
			}
		}
		else{
			x = fe.GetRandomPos(i);
		}
	}

	public void Move(ContainerFE c,int i,int j){
		IsReconstructed = true;

		if (fep != null) {
			// A base that stays unreconstructed leaves x, y0, y1 and IsReconstructed unchanged.
			if (!fep.GetIsReconstructed()) fep.Move(c,i,j);
			if (fep.GetIsReconstructed()) {
				if (fep.isFunction()) y1 = c.ToCoordScreenY(((feFunction)fep).GetValue(c.ToCoordGridX(x)));
				y0 = c.ToCoordScreenY(0);
			}
		}
	}

	public double GetDistanceTo(double _x,double _y){
		// Squared horizontal distance only; y is ignored, e.g. x=10, _x=13 gives 9.
		return (x-_x)*(x-_x);
	}

	public fePoint GetCloserPointOld(double _x,double _y){
		return new fePoint(x,_y);
	}

	public void GetCloserPoint(fePoint p,double _x,double _y){
		// The point keeps the query y and is not clamped to the y0..y1 span.
		p.SetX(x);
		p.SetY(_y);
	}

	public double GetPosition(double _x,double _y){
		return 0;
	}

	public boolean canExtend(fe f){ return false; }
	public void Extend(fe f){}

	public void Draw(FigEd t,Graphics g,int theColor){
		int ix = t.drawX(x);
		int iy0 = t.drawY(y0);
		int iy1 = t.drawY(y1);

		if (type.equalsIgnoreCase("full")) {
			Color c = g.getColor();
			g.setColor(new Color(160,160,160));
			// A larger iy0 means the y0 end lies lower on screen, so it extends down to appH and
			// the y1 end up to 0; otherwise the other way round.
			if (iy0 > iy1) {
				t.drawLine(g,ix,iy0,ix,t.appH);
				t.drawLine(g,ix,iy1,ix,0);
			}
			else {
				t.drawLine(g,ix,iy0,ix,0);
				t.drawLine(g,ix,iy1,ix,t.appH);
			}
			g.setColor(c);
		}

		t.drawLine(g,ix,iy0,ix,iy1);

		// The label is anchored at the y0 end.
		xlbl = ix;
		ylbl = iy0;
	}

	protected boolean PointIsReallyOn(double _x,double _y){
		return true;
	}

	public feIntersection GetIntersections(fe f,ContainerFE c,boolean full){
		return null;
	}

	public char GetZoneSignature(double _x,double _y){
		if(isHideGray  || isHideWhite ) return ' ';
		// Points within 1e-06 of x count as on the line.
		if ( Math.abs(_x-x) < 1e-06 ) return 'X';
		if ( _x < x ) return 'A'; else return 'B';
	}

	public void addZoneLabel(Vector curZone){
		// Hidden elements add no label, matching their blank zone signature.
		if(isHideGray  || isHideWhite ) return;
		curZone.addElement(GetLabel()); }
}
