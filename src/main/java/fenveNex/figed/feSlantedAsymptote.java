/*
 * Represents a slanted asymptote as a straight line through two points (x1,y1) and (x2,y2), each
 * of which can be tied to a parent element, fe1 or fe2. The points are set directly, through the
 * setters or parsed name=value pairs, or rebuilt by Reconstruct, Move and ParseReconstruct. Those
 * methods first bring any parent that is not yet reconstructed up to date, then ask it for the
 * point at pos1 or pos2. Slope, line height, the above/below test and the perpendicular foot of a
 * point are all derived from the two stored points. Text output lists the parents and the free
 * points in grid coordinates, and Draw renders the line as thick dashes across the figure area.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

public class feSlantedAsymptote extends fe { 
    
    /**
     * First defining point; the value -1000.0 marks a coordinate as unset, and ParseInstanciation
     * checks for it before converting a coordinate pair.
     */
    protected double x1;
    protected double y1;
    protected double x2;
    protected double y2;
    /**
     * Parents that supply the two points; null means the matching point is free, so its
     * coordinates are kept, parsed or randomized instead.
     */
    protected fe fe1;
    protected fe fe2;
    /**
     * Positions passed to each parent's GetNewPoint when the matching point is rebuilt.
     */
    protected double pos1;
    protected double pos2;
    
    public feSlantedAsymptote() {        
        // Remember to fill the x1,y1,x2 and y2 member values
        // calling the function SetX1, SetY1... After that
        // call the function Recalc();
        x1 = -1000.0; y1 = -1000.0; x2 = -1000.0; y2 = -1000.0;
        fe1 = null; fe2 = null;
    }
    
    public feSlantedAsymptote(fe fe1, fe fe2, double x1, double y1, double x2, double y2) {        
        this.x1 = x1; this.y1 = y1;
        this.x2 = x2; this.y2 = y2;
        this.fe1 = fe1; this.fe2 = fe2;
        Recalc();        
    }
    
    
    public fe getClone(boolean useExistingTwin) {
        feSlantedAsymptote fe;
        fe = null;
        // When reuse is requested and a twin exists, the twin's fields are overwritten instead of
        // allocating a new element; the cast requires the twin to be of this class.
        if(useExistingTwin && twinBrother!=null) fe = (feSlantedAsymptote)twinBrother;
        else fe = new feSlantedAsymptote();
        super.clone(fe,useExistingTwin);        
        fe.x1 = x1; fe.y1 = y1;
        fe.x2 = x2; fe.y2 = y2;
        // Parent references are assigned, not copied, so the clone and this element share the same
        // parent objects.
        fe.fe1 = fe1 ; fe.fe2 = fe2;
        fe.pos1 = pos1; fe.pos2 = pos2;
        return fe;
    }       
    
    public void ReplaceReferences(fe refObjOld, fe refObjNew) {
        // Compared by identity and checked separately, so if both parents are the old element,
        // both are replaced.
        if (fe1 == refObjOld) fe1 = refObjNew;
        if (fe2 == refObjOld) fe2 = refObjNew;
    }    
    
    
    public final double GetX1() { return x1; }
    public final double GetY1() { return y1; }
    public final double GetX2() { return x2; }
    public final double GetY2() { return y2; }    
    
    public void SetX1(double _x1) { x1=_x1; }
    public void SetY1(double _y1) { y1=_y1; }
    public void SetX2(double _x2) { x2=_x2; }
    public void SetY2(double _y2) { y2=_y2; }
    
    
    public int GetType() { return 32; }
    
    
    public fe GetFE1() { return fe1; }
    public fe GetFE2() { return fe2; }
    
    
    public double getYAt(double x) { 
        // Slope-intercept form anchored at point 1: for points (0,1) and (2,5), m is 2, and x=3
        // gives 2*3+1-0 = 7.
        double m = (y2 - y1) / (x2 - x1);
        return m*x + y1 - m*x1;        
    }
   
    public double getSlope() { 
        return (y2 - y1) / (x2 - x1);
    }
    
    public boolean isUnder(double x, double y) {        
        // Compares the line's height at x with y: for points (0,0) and (1,1), the query (2,1) sees
        // 2 > 1 and returns true.
        double m = (y2 - y1) / (x2 - x1);
        double b = y1 - m*x1;        
        if (m*x+b > y) return true;
        return false;
    }  
    
        
    public void Recalc() {}
    
    
    // do nothing
    public void LongLine(int _x, int _y) {}
    
    
    public void Readjust(ContainerFE feContainer) { 
        
        
    }
    
    public void ApplyReadjust() {}
    
    
    public void ParseAddListIds(ContainerFE container) {
        // ListIds needs at least two label entries, first for fe1 and then for fe2; "-" means no
        // parent, and other labels are resolved through the container.
        if (ListIds.elementAt(0).equals("-")) fe1 = null; else fe1 = container.GetElementByLabelCheck((String)ListIds.elementAt(0));
        if (ListIds.elementAt(1).equals("-")) fe2 = null; else fe2 = container.GetElementByLabelCheck((String)ListIds.elementAt(1));
                
        // The label list is dropped once resolved, so this method can run only once per parse.
        ListIds = null; 
    }
    
    
    public void PrintFigureElement(ContainerFE feContainer) {
        // Writes the debug form: the element's label (or only its ID), then each parent's label or
        // ID, then both points in grid coordinates.
        if (theLabel!=null) System.out.print(theLabel+"["+GetID()+"]=");
        else System.out.print(GetID()+"=");
        System.out.print("SlatedAsymptote (");	  
        if (fe1!=null) {
            if ( fe1.theLabel!=null) System.out.print(fe1.theLabel);
            else System.out.print(fe1.GetID());
        }
        else System.out.print("-");
        System.out.print(","); 
        if (fe2!=null) {
            if ( fe2.theLabel!=null) System.out.print(fe2.theLabel);
            else System.out.print(fe2.GetID());
        }
        else System.out.print("-");
        System.out.print(")");
        System.out.println(" at (x1="+feContainer.ToCoordGridX(x1)+",y1="+feContainer.ToCoordGridY(y1)+",x2="+feContainer.ToCoordGridX(x2)+",y2="+feContainer.ToCoordGridY(y2)+");");
    }
    
    
    public String PrintFigureElementForRecall(ContainerFE feContainer) {
        String str = "";
        str += "SlantedAsymptote (";	  
        if (fe1!=null) {
            if ( fe1.theLabel!=null) str += fe1.theLabel;
            else str += fe1.GetID();
        }
        else str += "-";
        str += ","; 
        if (fe2!=null) {
            if ( fe2.theLabel!=null) str += fe2.theLabel;
            else str += fe2.GetID();
        }
        else str += "-";
        str += ")";
        // Only points not fixed by a parent are written, or both points if the element is user
        // drawn. With fe1 set, fe2 null and not user drawn, the output is "SlantedAsymptote (A,-)
        // at (x2=..,y2=..)".
        if (fe1==null || fe2==null || GetIsUserDrawn()) {
            str += " at (";
            if (fe1==null || GetIsUserDrawn()) str += "x1="+feContainer.ToCoordGridX(x1)+",y1="+feContainer.ToCoordGridY(y1);
            if (fe2==null || GetIsUserDrawn()) {
                // The separating comma is added only when the first pair was also written.
                if (fe1==null || GetIsUserDrawn()) str += ",";
                str += "x2="+feContainer.ToCoordGridX(x2)+",y2="+feContainer.ToCoordGridY(y2);
            }
            str += ")";
        }
        return str;
    }
    
        
    public boolean isSlantedAsymptote() { return true; }
    
    public void ReplaceElement(fe elementOld, fe elementNew) { 
        if (fe1==elementOld) fe1=elementNew;
        if (fe2==elementOld) fe2=elementNew;
    }
    
    public boolean isBasedOn(fe theFe) 
    { 
        // Checks only direct parents; isBasedFarOn extends this through the parents' own chains.
        if (theFe==fe1 || theFe==fe2) return true;
        return false; 
    }
    
    public boolean isBasedFarOn(fe theFe)
    {         
        if (isBasedOn(theFe)) return true;
        
        // recursive look if this element is above the theFe element        
        boolean fe1IsBasedChild = false; 
        boolean fe2IsBasedChild = false; 
        
        // Each parent is asked recursively, so the element counts as based on theFe if it appears
        // anywhere in either parent's chain.
        if (fe1!=null) fe1IsBasedChild = fe1.isBasedFarOn(theFe);
        if (fe2!=null) fe2IsBasedChild = fe2.isBasedFarOn(theFe);
        
        if (!fe1IsBasedChild && !fe2IsBasedChild) return false;
        return true;        
    }
    
    public boolean isBasedOnNothing() 
    { 
        if (fe1==null && fe2==null) return true;
        else return false; 
    }
    
    public void Reconstruct(ContainerFE container, int maxX, int maxY) 
    {
        // The flag is set before the parents are visited, and is cleared below if either parent
        // could not be rebuilt.
        IsReconstructed = true;
                
        // check if the parent fe's are reconstructed, if not reconstruct them
        if (fe1!=null && !fe1.GetIsReconstructed()) fe1.Reconstruct(container, maxX, maxY);
        if (fe2!=null && !fe2.GetIsReconstructed()) fe2.Reconstruct(container, maxX, maxY);
                
        // reconstruct the x1 and y1 point
        if (fe1!=null) {
            if (fe1.GetIsReconstructed())  {
                // A parent that is reconstructed supplies the point at the stored position pos1.
                fePoint newPoint = fe1.GetNewPoint(pos1);
                x1 = newPoint.GetX(); 
                y1 = newPoint.GetY();
            }
            else {
                FigBase.PrintlnDebug("feEllipse::Reconstruct: couldn't reconstruct (fe1)!!");
                // If a parent fails, the point gets random coordinates within maxX and maxY, and
                // the element stays marked as not reconstructed.
                x1 = GetRandomPos(maxX); 
                y1 = GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else { x1 = GetRandomPos(maxX); y1 = GetRandomPos(maxY); }
        
        // reconstruct the x2 and y2 point
        if (fe2!=null) {
            if (fe2.GetIsReconstructed()) {
                fePoint newPoint = fe2.GetNewPoint(pos2);
                x2 = newPoint.GetX(); 
                y2 = newPoint.GetY();
            }
            else {
                FigBase.PrintlnDebug("feEllipse::Reconstruct: couldn't reconstruct (fe2)!!");
                x2 = GetRandomPos(maxX); 
                y2 = GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else { x2 = GetRandomPos(maxX); y2 = GetRandomPos(maxY); }
        
        Recalc();
    }
                    
    
    
    
    public void Move(ContainerFE container, int maxX, int maxY) 
    {
        // Unlike Reconstruct, a point is updated only when its parent is usable; free points and
        // points whose parent failed keep their current coordinates, and the flag is never
        // cleared.
        IsReconstructed = true;
        
        // check if the parents are reconstructed
        if (fe1!=null && !fe1.GetIsReconstructed()) fe1.Move(container, maxX, maxY);
        if (fe2!=null && !fe2.GetIsReconstructed()) fe2.Move(container, maxX, maxY);
               
        if (fe1!=null && fe1.GetIsReconstructed())  {
            fePoint newPoint = fe1.GetNewPoint(pos1);
            x1 = newPoint.GetX(); 
            y1 = newPoint.GetY();
        }
        
        if (fe2!=null && fe2.GetIsReconstructed())  {
            fePoint newPoint = fe2.GetNewPoint(pos2);
            x2 = newPoint.GetX(); 
            y2 = newPoint.GetY();    
        }
        
        
        Recalc();
    }                    
    
        
    public fePoint GetNewPoint(double pos) 
    {
        return null;
    }
    
    
    public double GetPosition(double _x, double _y) {
        return 0.0;
    }
    
        
    public double GetDistanceTo(double _x, double _y) {
        // Returns the squared distance to the perpendicular foot, with no square root, so it can
        // only be compared against other squared values.
        fePoint closerPoint = GetCloserPoint(_x,_y);
        if (closerPoint!=null) 
            return (_x-closerPoint.GetX())*(_x-closerPoint.GetX()) + (_y-closerPoint.GetY())*(_y-closerPoint.GetY());        
        else return 1000.0;
    }
    
    
    public fePoint GetCloserPoint(double _x, double _y) 
    {
        fePoint fepoint = new fePoint();
        GetCloserPoint(fepoint,_x,_y);
        return fepoint;
    }    
    
    public fePoint GetCloserPointOld(double _x, double _y) {        
        return GetCloserPoint(_x, _y);        
    }   
    
        
    // the values of pointToModify are modified, and no fePoint is created
    public void GetCloserPoint(fePoint pointToModify, double _x, double _y) {
        // Foot of the perpendicular onto y = m*x + b. For points (0,0) and (2,2), m is 1 and b is
        // 0, so the query (2,0) gives new_x = (1*0+2)/2 = 1 and new_y = 1.
        if (x1!=x2) {
            double m = (y2-y1)/(x2-x1);
            double b = y1 - x1*m;
            double new_x = (m*(_y-b) + _x)/(1 + m*m);
            double new_y = m*new_x + b;
            pointToModify.SetX(new_x);
            pointToModify.SetY(new_y);
        }
        else {
            // For a vertical line the slope is undefined, so the foot keeps the query's y and
            // takes the line's x.
            pointToModify.SetX(x1);
            pointToModify.SetY(_y);
        }
    }
    
    
    // draws the asymptote as a dashed line through (x1,y1), in both directions
    // until it leaves the visible area
    public void Draw(FigEd figure, java.awt.Graphics g, int GRID_ZOOM) 
    { 
        int w = figure.mySize().width;
        int h = figure.mySize().height;
        
        // dash offset
        double dx;
        double dy;
        // step between dashes
        double ix;
        double iy;
        
        // d_x is the length of each dash and d_y the spacing from one dash start to the next, so
        // dashes of 8 alternate with gaps of 8 along the line.
        double d_x = 8;
        double d_y = 16;
        
        if (y1!=y2) {
            // m here is dx/dy, the inverse slope, which scales the unit step along the line. For
            // points (0,0) and (3,4), m is 0.75, dy = 8/1.25 = 6.4 and dx = 4.8; the step is iy =
            // 12.8 and ix = 9.6.
            double m = (x2-x1)/(y2-y1);
            
            dy = d_x/Math.sqrt(1 + m*m);
            dx = dy*m;
            
            iy = d_y/Math.sqrt(1 + m*m);
            ix = iy*m;
        }
        else {
            // For a horizontal line the inverse slope would divide by zero, so the dash runs along
            // x only.
            dx = d_x; 
            dy = 0.0; 
            ix = d_y; 
            iy = 0.0;
        }
        
        double nt_x1 = x1;
        double nt_y1 = y1;
        // Steps forward from point 1 until a dash would start past the right or bottom edge.
        while(nt_x1-dx<w && nt_y1-dy<h) {
            figure.drawLine(g,nt_x1,nt_y1,nt_x1+dx,nt_y1+dy);
            // Each dash is drawn four times, shifted by one pixel in x, y and both, to give a
            // thick stroke.
            figure.drawLine(g,nt_x1+1,nt_y1,nt_x1+dx+1,nt_y1+dy);
            figure.drawLine(g,nt_x1,nt_y1+1,nt_x1+dx,nt_y1+dy+1);
            figure.drawLine(g,nt_x1+1,nt_y1+1,nt_x1+dx+1,nt_y1+dy+1);
            
            nt_x1+=ix;
            nt_y1+=iy;                        
            
        }
        
        // Starts one step back plus one dash, so the backward dashes cover [x1-ix, x1-ix+dx] and
        // keep the same period as the forward run.
        nt_x1 = x1 - (ix-dx);
        nt_y1 = y1 - (iy-dy);
        while(nt_x1+dx>0 && nt_y1+dy>0) {
            figure.drawLine(g,nt_x1,nt_y1,nt_x1-dx,nt_y1-dy);
            figure.drawLine(g,nt_x1+1,nt_y1,nt_x1-dx+1,nt_y1-dy);
            figure.drawLine(g,nt_x1,nt_y1+1,nt_x1-dx,nt_y1-dy+1);
            figure.drawLine(g,nt_x1+1,nt_y1+1,nt_x1-dx+1,nt_y1-dy+1);
            
            nt_x1-=ix;
            nt_y1-=iy;                        
            
        }
        
        // The label position is taken from the second point, converted by the figure.
        xlbl = figure.drawX(x2);
        ylbl = figure.drawY(y2);
    }
    
    
    
    // Reconstruct after parsing; coordinates still at -1.0 get random positions
    public void ParseReconstruct(ContainerFE container, int maxX, int maxY) 
    {
        // Uses the same parent-first order as Reconstruct, but free coordinates that were already
        // read from the parsed text are kept instead of always randomized.
        IsReconstructed = true;
                
        // check if the parent fe's are reconstructed, if not reconstruct them
        if (fe1!=null) {
            if (!fe1.GetIsReconstructed()) fe1.ParseReconstruct(container, maxX, maxY);
            
            if (fe1.GetIsReconstructed())  {
                fePoint newPoint = fe1.GetNewPoint(pos1);
                x1 = newPoint.GetX(); 
                y1 = newPoint.GetY();
            }
            else {
                FigBase.PrintlnDebug("feEllipse::ParseReconstruct: couldn't reconstruct (fe1)!!");
                if (x1==-1.0) x1 = GetRandomPos(maxX); 
                if (y1==-1.0) y1 = GetRandomPos(maxY);
                IsReconstructed = false;
            }
            
        }
        else { if (x1==-1.0) x1 = GetRandomPos(maxX); if (y1==-1.0) y1 = GetRandomPos(maxY); }
               
        if (fe2!=null) {
            if (!fe2.GetIsReconstructed()) fe2.ParseReconstruct(container, maxX, maxY);
            if (fe2.GetIsReconstructed()) {
                fePoint newPoint = fe2.GetNewPoint(pos2);
                x2 = newPoint.GetX(); 
                y2 = newPoint.GetY();     
            }
            else {
                FigBase.PrintlnDebug("feEllipse::ParseReconstruct: couldn't reconstruct (fe2)!!");
                if (x2==-1.0) x2 = GetRandomPos(maxX); 
                if (y2==-1.0) y2 = GetRandomPos(maxY);
                IsReconstructed = false;
            }
        }
        else { if (x2==-1.0) x2 = GetRandomPos(maxX); if (y2==-1.0) y2 = GetRandomPos(maxY); }        
    }    
    
    
    public feIntersection GetIntersections(fe fe, ContainerFE container, boolean detectDouble) {
        return null;
    }
    
    public boolean canExtend(fe _fe)
    {
        return false;
    }
    
    public void Extend(fe _fe)
    {
        return;
    }
    
    
    protected void ParseInstanciation(ParseRecall parseRecall, ContainerFE container) {
        // parse "name = value"
        NextToken(parseRecall);           
        // The name is uppercased, so X1 and x1 are both accepted.
        String variableName = new String(parseRecall.sval.toUpperCase());
        
        // parse '='
        NextToken(parseRecall);
        // A missing '=' is reported through ParseError before the number is read.
        if (parseRecall.ttype!='=') ParseError(parseRecall,"'=' expected");

        // parse value
        NextNumber(parseRecall);
        double variableValue = parseValue(parseRecall);
        
        // Screen conversion needs both coordinates, so a value is converted together with its
        // partner once the partner is no longer -1000.0; otherwise it is stored raw.
        if (variableName.equals("X1")) { 
            if (y1!=-1000.0) {
                x1 = container.ToCoordScreenXRotate(variableValue,y1);
                y1 = container.ToCoordScreenYRotate(variableValue,y1);
            }
            else x1 = variableValue;
        }
        else if (variableName.equals("Y1")) { 
            if (x1!=-1000.0) {
                // y1 is written first because its conversion reads the old x1, and x1's conversion
                // then reads the old x1 with the new value.
                y1 = container.ToCoordScreenYRotate(x1,variableValue);
                x1 = container.ToCoordScreenXRotate(x1,variableValue);
            }
            else y1 = variableValue;
        }
        else if (variableName.equals("X2")) { 
            if (y2!=-1000.0) {
                x2 = container.ToCoordScreenXRotate(variableValue,y2);
                y2 = container.ToCoordScreenYRotate(variableValue,y2);
            }
            else x2 = variableValue;    
        }
        else if (variableName.equals("Y2")) { 
            if (x2!=-1000.0) {
                y2 = container.ToCoordScreenYRotate(x2,variableValue);
                x2 = container.ToCoordScreenXRotate(x2,variableValue);
            }
            else y2 = variableValue; 
        }
        else {
            // Any name other than X1, Y1, X2 or Y2 is reported as an error.
            ParseError(parseRecall,"unexpected variable name");
        }
    }     
    
    
    protected boolean PointIsReallyOn(double _x, double _y) {
        return true;
    }    

    public final double GetM(double x, double y) {
        return 0.0d;
    }      
        
    public char GetZoneSignature(double x, double y) {
        return 'A';
    }      
 
    public void addZoneLabel(Vector ZoneLabels) {
        // Adds this element's own label as its only zone label.
        ZoneLabels.addElement(GetLabel());
    }
    
}
