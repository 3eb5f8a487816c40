/*
 * Draws a dashed vertical line at a screen x and keeps up to two point elements on it, one for
 * each of two function elements. x is set from a parsed grid value, copied from a point during
 * reconstruction, or taken back from a point that was dragged in Move. Recalc then evaluates each
 * function at x and places its point either on the zero axis ("normal") or on the curve clamped to
 * the applet height ("onfunction"). It also chooses tick styles for both points. The references
 * fe1, fe2, fep1 and fep2 are resolved by ParseAddListIds in the same order that
 * PrintFigureElementForRecall writes them, and ReplaceElement and the isBasedOn methods walk those
 * same four references.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

public class feFindIntersection extends fe {

/**
 * The two function elements sampled at x; Recalc casts them to feFunction only after isFunction()
 * succeeds.
 */
protected fe fe1 = null;
protected fe fe2 = null;

  /**
   * Points kept on the vertical line, fep1 paired with fe1 and fep2 with fe2; Recalc casts them to
   * fePoint without checking their type.
   */
  protected fe fep1 = null;
  protected fe fep2 = null;

/**
 * Screen x of the vertical line; y1 and y2 hold the screen y of fe1 and fe2 at that x, and y1 also
 * anchors the label in Draw.
 */
protected double x = -1000;
protected double y1 = -1000;
protected double y2 = -1000;

/**
 * Placement mode, compared case-insensitively by Recalc and Draw; parsing stores it upper-cased,
 * and any value other than "normal" or "onfunction" leaves the points' y unchanged and draws no
 * line.
 */
protected String type = "normal";

    public feFindIntersection(FigEd applet){
	theApplet=applet;
    }

    public fe getClone(boolean clone_uid){
	// With clone_uid set and a twin present, the twin is refilled instead of a new element being
	// made; the four element references are copied as references, so the clone depends on the same
	// function and point objects.
	feFindIntersection res = clone_uid && (twinBrother != null) ? (feFindIntersection)twinBrother : new feFindIntersection(theApplet);

	super.clone(res, clone_uid);

	res.fep1 = fep1;
	res.fep2 = fep2;
	res.fe1 = fe1;
	res.fe2 = fe2;
	res.x = x;	
	res.y1 = y1;
	res.y2 = y2;
	res.type = type;
	
	return res;
    }

    public int GetType(){ return 40; }

    public void Recalc(){
      if(fe1 != null && fe1.isFunction() && theApplet != null && theApplet.FigureElements != null) {	
	fe1.Recalc();

	// x is a screen value, so it is turned into a grid coordinate before the function is
	// evaluated, and the result is turned back into screen y.
	y1 = ((feFunction)fe1).GetValue(theApplet.FigureElements.ToCoordGridX(x));
	y1 = theApplet.FigureElements.ToCoordScreenY(y1);

	((fePoint)fep1).SetX(x);
	// In normal mode the point sits on the horizontal axis, the screen y of grid value 0.
	if(type.equalsIgnoreCase("normal")){
	  ((fePoint)fep1).SetY(theApplet.FigureElements.ToCoordScreenY(0.0));
        }
	else if(type.equalsIgnoreCase("onfunction")){
	  double yPoint = theApplet.FigureElements.ToCoordScreenY(((feFunction)fe1).GetValue(theApplet.FigureElements.ToCoordGridX(x)));

	  // The curve's y is kept between mouseY(0) and mouseY(appH); a value past either bound is
	  // pinned to that bound, so the point stays within the applet height.
	  if(yPoint < theApplet.mouseY(0)){
	    ((fePoint)fep1).SetY(theApplet.mouseY(0));
	  }
	  else if(yPoint > theApplet.mouseY(theApplet.appH)){
	    ((fePoint)fep1).SetY(theApplet.mouseY(theApplet.appH));
	  }
	  else ((fePoint)fep1).SetY(yPoint);
	}
      }


      if(fe2 != null && fe2.isFunction() && theApplet != null && theApplet.FigureElements != null) {
	fe2.Recalc();
	y2 = ((feFunction)fe2).GetValue(theApplet.FigureElements.ToCoordGridX(x));
	y2 = theApplet.FigureElements.ToCoordScreenY(y2);

	((fePoint)fep2).SetX(x);
	if(type.equalsIgnoreCase("normal")){
	  ((fePoint)fep2).SetY(theApplet.FigureElements.ToCoordScreenY(0.0));
        }
	else if(type.equalsIgnoreCase("onfunction")){
	  double yPoint = theApplet.FigureElements.ToCoordScreenY(((feFunction)fe2).GetValue(theApplet.FigureElements.ToCoordGridX(x)));

	  if(yPoint < theApplet.mouseY(0)){
	    ((fePoint)fep2).SetY(theApplet.mouseY(0));
	  }
	  else if(yPoint > theApplet.mouseY(theApplet.appH)){
	    ((fePoint)fep2).SetY(theApplet.mouseY(theApplet.appH));
	  }
	  else ((fePoint)fep2).SetY(yPoint);
	}
      }

      // The point with the smaller screen y gets UPTICK and the other DOWNTICK; with equal y, fep1
      // gets DOWNTICK and fep2 gets UPTICK.
      if(fep1 != null && fep2 != null){
	if(((fePoint)fep1).GetY() < ((fePoint)fep2).GetY()){
	  ((fePoint)fep1).SetPointType("UPTICK");
	  ((fePoint)fep2).SetPointType("DOWNTICK");
	}
	else {
	  ((fePoint)fep1).SetPointType("DOWNTICK");
	  ((fePoint)fep2).SetPointType("UPTICK");
	}

	// A point at or past the top bound is forced to DOWNTICK, and one at or past the bottom bound
	// to UPTICK, overriding the pairing above.
	if(((fePoint)fep1).GetY() <= theApplet.mouseY(0)){
	   ((fePoint)fep1).SetPointType("DOWNTICK");
	}
	if(((fePoint)fep2).GetY() <= theApplet.mouseY(0)){
	  ((fePoint)fep2).SetPointType("DOWNTICK");
	}

	if(((fePoint)fep1).GetY() >= theApplet.mouseY(theApplet.appH)){
	  ((fePoint)fep1).SetPointType("UPTICK");
	}
	if(((fePoint)fep2).GetY() >= theApplet.mouseY(theApplet.appH)){
	  ((fePoint)fep2).SetPointType("UPTICK");
	}
      }
    }

    /**
     * Reads one assignment NAME = value, upper-casing the name so TYPE and X match in any case;
     * any other name raises a parse error.
     */
    protected void ParseInstanciation(ParseRecall parse, ContainerFE cont){
	NextToken(parse);
	String varname = new String(parse.sval.toUpperCase());
	NextToken(parse);

	if(parse.ttype != '=') ParseError(parse, "'=' expected");

	NextNumber(parse);

	double param = parseValue(parse);

	// TYPE takes the token text upper-cased, while X is read in grid units and stored as screen x.
	if(varname.equals("TYPE")) type = parse.sval.toUpperCase();
        else if(varname.equals("X")) x = cont.ToCoordScreenX(param);
	else ParseError(parse, "unexpected variable name");
    }

    /**
     * Expects four labels in the fixed order fe1, fe2, fep1, fep2, where "-" means no element;
     * ListIds is cleared afterwards and is not reused.
     */
    public void ParseAddListIds(ContainerFE container){
      if(ListIds.elementAt(0).equals("-")) fe1 = null;
      else fe1 = container.GetElementByLabelCheck((String)ListIds.elementAt(0));

      if(ListIds.elementAt(1).equals("-")) fe2 = null;
      else fe2 = container.GetElementByLabelCheck((String)ListIds.elementAt(1));

      if(ListIds.elementAt(2).equals("-")) fep1 = null;
      else fep1 = container.GetElementByLabelCheck((String)ListIds.elementAt(2));

      if(ListIds.elementAt(3).equals("-")) fep2 = null;
      else fep2 = container.GetElementByLabelCheck((String)ListIds.elementAt(3));

      ListIds = null;
    }

    public void PrintFigureElement(ContainerFE fig){}

    /**
     * Builds the text that the parse methods read back, e.g. FindIntersection (f,g,P,Q) at
     * (x=2.0), with ,type=`ONFUNCTION` added for a non-normal mode; each reference is written as
     * its label, as its ID when it has no label, or as "-" when it is null.
     */
    public String PrintFigureElementForRecall(ContainerFE cont){
	String sres = "";

	sres += "FindIntersection (";

	if(fe1 != null){
	  if(fe1.theLabel != null) sres += fe1.theLabel;
	  else sres += fe1.GetID();
        }
	else sres += "-";
	sres += ",";

	if(fe2 != null){
	  if(fe2.theLabel != null) sres += fe2.theLabel;
	  else sres += fe2.GetID();
        }
	else sres += "-";
	sres += ",";

	if(fep1 != null){
	  if(fep1.theLabel != null) sres += fep1.theLabel;
	  else sres += fep1.GetID();
        }
	else sres += "-";
	sres += ",";

	if(fep2 != null){
	  if(fep2.theLabel != null) sres += fep2.theLabel;
	  else sres += fep2.GetID();
        }
	else sres += "-";

  	// x is converted back to grid units, mirroring the conversion to screen units in
  	// ParseInstanciation.
  	sres += ") at (x="+cont.ToCoordGridX(x);
	if(!type.equalsIgnoreCase("normal"))sres += ",type=`"+type+"`";
	sres += ")";

	return sres;
    }

   public double GetX(){ return x;};

    public boolean isFindIntersection(){ return true;}
  
   public void SetX(double param){ x=param;};

   public fe GetFE1(){ return fe1; }
   public void SetFE1(fe param){ fe1=param; }

   public fe GetFE2(){ return fe2; }
   public void SetFE2(fe param){ fe2 = param; }
  
   public fe GetFEP1(){ return fep1; }
    public void SetFEP1(fe param){ fep1 = param; }

   public fe GetFEP2(){ return fep2; }
    public void SetFEP2(fe param){ fep2 = param; }

   public void SetType(String ptype){ type=ptype; }

    public void ParseReconstruct(ContainerFE cont, int from, int nb){
      // Points are reconstructed first because they supply x; fep2 is handled after fep1, so when
      // both succeed x comes from fep2, and only then are the functions sampled at x.
      IsReconstructed = true;

      if(fep1 != null){
        if(!fep1.GetIsReconstructed()) fep1.ParseReconstruct(cont, from, nb);

        if(fep1.GetIsReconstructed()){
          x = fep1.GetNewPoint(0.0).GetX();
        }
        else {
        FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn't reconstruct (fep)!!");
          IsReconstructed = false;
        };
      };

      if(fep2 != null){
        if(!fep2.GetIsReconstructed()) fep2.ParseReconstruct(cont, from, nb);

        if(fep2.GetIsReconstructed()){
          x = fep2.GetNewPoint(0.0).GetX();
        }
        else {
          FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn't reconstruct (fep)!!");
          IsReconstructed = false;
        };
      };


      if(fe1 != null){	
	if(!fe1.GetIsReconstructed()) fe1.ParseReconstruct(cont, from, nb);
	
	if(fe1.GetIsReconstructed()){	  	
	  if(fe1.isFunction()) y1 = ((feFunction)fe1).GetValue(cont.ToCoordGridX(x));	  	
	  y1 = cont.ToCoordScreenY(y1);
	}
	else {
	  FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");
	  // A random position replaces x only when x equals -1 at this point.
	  if(x == -1) x = fe.GetRandomPos(from);

	  IsReconstructed = false;
	};
      }
      else {
        if(x == -1) x = fe.GetRandomPos(from);
      };

      if(fe2 != null){
	if(!fe2.GetIsReconstructed()) fe2.ParseReconstruct(cont, from, nb);
	
	if(fe2.GetIsReconstructed()){	  	
	  if(fe2.isFunction()) y2 = ((feFunction)fe2).GetValue(cont.ToCoordGridX(x));	  	
	  y2 = cont.ToCoordScreenY(y2);
	}
	else {
	  FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");
	  IsReconstructed = false;
	};
      }
      else {
        if(x == -1) x = fe.GetRandomPos(from);
      };
    }

    public double GetM(double xx, double yy){
	return 0;
    }

    public void Readjust(ContainerFE theFigure){ return; }
    public void ApplyReadjust(){ return; }
    
    public fePoint GetNewPoint(double dist){ return null; }

    /**
     * Each of the four references is checked on its own, so an element used in several roles is
     * replaced in all of them.
     */
    public void ReplaceElement(fe oldel, fe newel){
	   if(fe1 == oldel) fe1 = newel;
      if(fe2 == oldel) fe2 = newel;
      if(fep1 == oldel) fep1 = newel;
      if(fep2 == oldel) fep2 = newel;
    }

    public boolean isBasedOn(fe theEl){
      if(theEl == fep1 || theEl == fep2 || theEl == fe1 || theEl == fe2) return true;

	return false;
    }

    public boolean isBasedOnNothing(){
      if(fep1 == null && fep2 == null && fe1 == null && fe2 == null) return true; 
      else return false;
    }

    /**
     * True when theEl is a direct dependency or, through recursion, a dependency of any of the
     * four referenced elements.
     */
    public boolean isBasedFarOn(fe theEl){
      if(isBasedOn(theEl)) return true;
      
      boolean res_fe1 = false;
      if(fe1 != null) res_fe1 = fe1.isBasedFarOn(theEl); 

      boolean res_fe2 = false;
      if(fe2 != null) res_fe2 = fe2.isBasedFarOn(theEl);

      boolean res_fep1 = false;
      if(fep1 != null) res_fep1 = fep1.isBasedFarOn(theEl);

      boolean res_fep2 = false;
      if(fep2 != null) res_fep2 = fep2.isBasedFarOn(theEl);

      if(res_fe1 || res_fe2 || res_fep1 || res_fep2) return true;

      return false;
   }

  public void Reconstruct(ContainerFE cont, int from, int nb){
	// All four dependencies are reconstructed before x is chosen; the fep2 block runs last and
	// always assigns x, taking it from fep2 when fep2 is reconstructed and from GetRandomPos
	// otherwise.
	IsReconstructed = true;

      if(fe1 != null){
	if(!fe1.GetIsReconstructed()) fe1.Reconstruct(cont, from, nb);
      };

      if(fe2 != null){
	if(!fe2.GetIsReconstructed()) fe2.Reconstruct(cont, from, nb);
      };

      if(fep1 != null){
	if(!fep1.GetIsReconstructed()) fep1.Reconstruct(cont, from, nb);
      };

      if(fep2 != null){
	if(!fep2.GetIsReconstructed()) fep2.Reconstruct(cont, from, nb);
      };

      if(fep1 != null){
        if(fep1.GetIsReconstructed()){
          x = fep1.GetNewPoint(0.0).GetX();
        }
        else {
	  FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
          x = fe.GetRandomPos(from);
          IsReconstructed = false;
        };
      }
      else {
        x = fe.GetRandomPos(from);
      };

      if(fep2 != null){
        if(fep2.GetIsReconstructed()){
          x = fep2.GetNewPoint(0.0).GetX();
        }
        else {
	  FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
          x = fe.GetRandomPos(from);
          IsReconstructed = false;
        };
      }
      else {
        x = fe.GetRandomPos(from);
      };

      if(fe1 != null){	
	if(fe1.GetIsReconstructed()){	  
	  if(fe1.isFunction()) y1 = ((feFunction)fe1).GetValue(cont.ToCoordGridX(x));
	  y1 = cont.ToCoordScreenY(y1);
	}
	else {
	  FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
	  IsReconstructed = false;
	};
      };

      if(fe2 != null){
	if(fe2.GetIsReconstructed()){	  
	  if(fe2.isFunction()) y2 = ((feFunction)fe2).GetValue(cont.ToCoordGridX(x));
	  y2 = cont.ToCoordScreenY(y2);
	}
	else {
	  FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
	  IsReconstructed = false;
	};
      };
  }

  /**
   * Dependencies are moved first; if a point's x no longer matches, the line follows that point
   * and Recalc repositions both points, with fep2 checked after fep1 so fep2 wins.
   */
  public void Move(ContainerFE cont, int from, int nb){
    IsReconstructed = true;

    if(fe1 != null){
      if(!fe1.GetIsReconstructed()) fe1.Move(cont, from, nb);
    };

    if(fe2 != null){
      if(!fe2.GetIsReconstructed()) fe2.Move(cont, from, nb);
    };

    if(fep1 != null){
     if(!fep1.GetIsReconstructed()) fep1.Move(cont, from, nb);
    };

    if(fep2 != null){
      if(!fep2.GetIsReconstructed()) fep2.Move(cont, from, nb);
    };

    if(fep1 != null && fep1.isPoint() && fep1.GetIsReconstructed()){
      if(((fePoint)fep1).GetX() != x){
		x = ((fePoint)fep1).GetX();
		Recalc();
      }
    }

    if(fep2 != null && fep2.isPoint() && fep2.GetIsReconstructed()){
      if(((fePoint)fep2).GetX() != x){
		x = ((fePoint)fep2).GetX();
		Recalc();
      }
    }

    // Runs even when x is unchanged, so changes in the functions still move the points.
    Recalc();
  }

    public double GetDistanceTo(double xx, double yy){
	return 1000;
    }

    public fePoint GetCloserPointOld(double x, double y){
      return null;
    }
   
    public void GetCloserPoint(fePoint PointSoFar, double x, double y){
      return;
     }

    public double GetPosition(double x, double y){
	return 0.0;
    }

    public boolean canExtend(fe len){
      return false;
    }

    public void Extend(fe len){}

    public void Draw(FigEd applet, Graphics g, int y){
     
     int aaX = applet.drawX(x);
     int aaY = applet.drawY(y1);

     applet.drawY(y2); 
      
      // dashed vertical line through x over the whole applet height
      if(type.equalsIgnoreCase("normal") || type.equalsIgnoreCase("onfunction")){
	// Draws 12-pixel segments every 20 pixels from 0 up to appH, leaving 8-pixel gaps; with appH
	// 50, segments start at 0, 20 and 40.
	for(int yy=0; yy<applet.appH;yy+=20) applet.drawLine(g, aaX, yy, aaX, yy+12);
      }

      // The label is anchored at the line's x and at fe1's y.
      xlbl = aaX;
      ylbl = aaY;
    }

    protected boolean PointIsReallyOn(double xx, double yy){
      return true;
    }
  
    public feIntersection GetIntersections(fe External, ContainerFE cont, boolean lbl){
      return null;
    }

    /**
     * Splits the plane at x with a tolerance of 0.000001; for x = 100, xx = 99.5 gives 'A', xx =
     * 100.0000001 gives 'X', and xx = 101 gives 'B'.
     */
    public char GetZoneSignature(double xx, double yy){
    	if(isHideGray || isHideWhite) return ' ';

        if(Math.abs(xx - x) < 0.000001) return 'X';
    
	    if(xx < x){
             return 'A';
        }

      return 'B';
    }


    /**
     * A hidden element adds no label, matching the blank signature that GetZoneSignature returns
     * for it.
     */
    public void addZoneLabel(Vector v){
      if(isHideGray || isHideWhite) return;

      v.addElement(GetLabel());
    }

}
