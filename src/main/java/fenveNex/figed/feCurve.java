/*
 * Builds a smooth curve through an ordered list of figure elements (plain points, tangent elements
 * and asymptotes) by giving every vertex a tangent and joining each consecutive pair of tangents
 * with a ksCurve. Adding vertices, or resolving parsed labels in ParseAddListIds, runs
 * RecalcTangents and then AddCurves; that order matters because AddCurves reads the tangent list
 * that RecalcTangents fills. RecalcTangents gathers up to three tangent proposals per vertex from
 * CalcTan (or CalcTan2 for exactly two vertices), merges them, then lets CheckTan bound each inner
 * slope by the neighbouring chords. Dependency queries, moves, reconstruction and drawing are
 * forwarded to the ksCurve list.
 */
package fenveNex.figed;

import java.awt.Graphics;
import java.util.Vector;

class feCurve extends fe {
    /**
     * Ordered vertices of the curve; RecalcTangents and SortFunction cast each one to fePoint.
     */
    private ContainerFE theVertices=new ContainerFE();
    /**
     * One tangent per vertex, at the same index as its vertex.
     */
    private Vector theTangents=new Vector(10,10);
    /**
     * Scratch space for RecalcTangents: entry i of each vector is a proposal for vertex i, and
     * proposals fill vector 0 first, then 1, then 2.
     */
    private Vector [] buildTangents=new Vector[3];
    /**
     * ksCurve segments, one per consecutive pair in theTangents, so n tangents give n-1 segments.
     */
    private Vector theCurves=new Vector(10,10);
    private fe lastElement;
    /**
     * Passed on as diag/2, xc and yc whenever an asymptote vertex is turned into a tangent.
     */
    private double diag,xc,yc;

    @Override
    public int GetType() {
        return 20;
    }

    /**
     * Leaves the curve empty; vertices come later through addElement, addElement2 or
     * ParseAddListIds.
     */
    public feCurve() {
        super();
    }

    /**
     * Two vertices means the tangents come from CalcTan2 and a single ksCurve joins them.
     */
    public feCurve(fe p1,fe p2,double diag,double xc,double yc) {
        super();
        theVertices.addElement(p1);
        theVertices.addElement(p2);
        this.diag=diag;
        this.xc=xc;
        this.yc=yc;
        RecalcTangents();
        AddCurves();
        lastElement=p2;
    }

    /**
     * The containers are new, but the tangent and curve vectors receive the very objects this
     * curve holds, so both curves share them; buildTangents is not copied because RecalcTangents
     * recreates it on every run.
     */
    public fe getClone(boolean isToDeriver) {
        feCurve result;
        if (isToDeriver&&twinBrother!=null)
            result=(feCurve)twinBrother;
        else result=new feCurve();
        super.clone(result,isToDeriver);
        ContainerFEIterator theIterator;

        result.theVertices=new ContainerFE();
        theIterator=theVertices.getIterator();
        while (!theIterator.isLast()) {
            result.theVertices.addElement(theIterator.Current());
            theIterator.Next();
        }

        result.theTangents=new Vector(10,10);
        for (int k=0;k<theTangents.size();k++)
            result.theTangents.addElement(theTangents.elementAt(k));

        result.theCurves=new Vector(10,10);
        for (int k=0;k<theCurves.size();k++){
            result .theCurves.addElement(theCurves.elementAt(k));
        }

        result.diag=diag;
        result.xc=xc;
        result.yc=yc;
        return result;
    }

    public void addElement(fe el) {
        theVertices.addElement(el);
        RecalcTangents();
        AddCurves();
        lastElement=el;
    }

    /**
     * Appends without rebuilding; after a batch the caller must run RecalcTangents and then
     * AddCurves, or theTangents and theCurves stay stale.
     */
    public void addElement2(fe el) {
        theVertices.addElement(el);
        lastElement=el;
    }

    // orders the vertices by increasing x, repeatedly picking the smallest x above the last one taken
    public void SortFunction() {
        ContainerFE theTmp=new ContainerFE();
        double x;
        double p=9.456794567345877E09,oldp=-9.58679846794E12;
        boolean noLess=true;
        fe theFE=null;
        ContainerFEIterator theIterator;

        // A pass that finds no larger x ends the loop, so n distinct x values take n+1 passes.
        while (noLess) {
            noLess=false;
            p=9.456794567345877E09;
            theIterator=theVertices.getIterator();
            while (!theIterator.isLast()) {
                x=((fePoint)theIterator.Current()).GetX();
                if (x<p&&x>oldp) {
                    p=x;
                    theFE=theIterator.Current();
                    noLess=true;
                }
                theIterator.Next();
            }
            if (noLess) {
                theTmp.addElement(theFE);
                oldp=p;
            }
        }
        theVertices=theTmp;
    }

    /**
     * With fewer than two vertices it returns after clearing buildTangents and leaves theTangents
     * as it was.
     */
    public void RecalcTangents() {
        fePoint thePoint1,thePoint2,thePoint3;
        ContainerFEIterator theIterator;
        int i=0;

        for (int k=0;k<3;k++)
            buildTangents[k]=new Vector(10,10);
        theIterator=theVertices.getIterator();
        if (theIterator.isLast())
            return;
        thePoint1=(fePoint)theIterator.Current();
        theIterator.Next();
        if (theIterator.isLast())
            return;
        thePoint2=(fePoint)theIterator.Current(); theIterator.Next();
        feTangent theTangent;
        // Window k covers vertices k, k+1 and k+2, and CalcTan proposes a tangent for all three,
        // so a vertex with two neighbours on each side gets three proposals while the end vertices
        // get one each.
        if (!theIterator.isLast()) {
            thePoint3=(fePoint)theIterator.Current(); theIterator.Next();
            CalcTan(thePoint1,thePoint2,thePoint3,0);
            while (!theIterator.isLast()) {
                i++;
                thePoint1=thePoint2;
                thePoint2=thePoint3;
                thePoint3=(fePoint)theIterator.Current();
                CalcTan(thePoint1,thePoint2,thePoint3,i);
                theIterator.Next();
            }
        }
        else {
            CalcTan2(thePoint1,thePoint2);
        }
        // CalcTan grows the vectors to atTan+3, so n vertices give size n and tangents line up
        // with vertices; CalcTan2 sets size 2.
        theTangents.setSize(buildTangents[0].size());
        theIterator = theVertices.getIterator();
        i=0;
        while (!theIterator.isLast()) {
            thePoint1 = (fePoint)theIterator.Current();
            if (thePoint1.isTangent() || thePoint1.isAsymptote() || !thePoint1.isPoint())
                theTangents.setElementAt((feTangent) buildTangents[0].elementAt(i), i);
            else {
                // plain points average the tangents proposed by each neighbouring triple
                theTangent = ((feTangent) buildTangents[0].elementAt(i)).Normalize();
                // Slots padded by setSize are null and are skipped.
                if (buildTangents[1].elementAt(i) != null)
                    theTangent.addTangent(((feTangent) buildTangents[1].elementAt(i)).Normalize());
                if (buildTangents[2].elementAt(i) != null)
                    theTangent.addTangent(((feTangent) buildTangents[2].elementAt(i)).Normalize());
                theTangents.setElementAt(theTangent, i);
            }
            theIterator.Next();
            i++;
        }
        // Index i names the middle vertex of each window, hence the start at 1; with two vertices
        // no window exists and nothing is checked.
        theIterator = theVertices.getIterator();
        thePoint1 = (fePoint)theIterator.Current();
        theIterator.Next();
        thePoint2 = (fePoint)theIterator.Current();
        theIterator.Next();
        if (!theIterator.isLast()) {
            thePoint3 = (fePoint)theIterator.Current();
            theIterator.Next();
            i=1;
            CheckTan(thePoint1,thePoint2,thePoint3,i);
            while (!theIterator.isLast()) {
                i++;
                thePoint1 = thePoint2;
                thePoint2 = thePoint3;
                thePoint3 = (fePoint)theIterator.Current();
                CheckTan(thePoint1,thePoint2,thePoint3,i);
                theIterator.Next();
            }
        }
    }

    // keeps the slope at f2 between the slopes of the segments f1-f2 and f2-f3, unless f2 is a
    // tangent element, whose own slope is kept
    private void CheckTan(fePoint f1,fePoint f2,fePoint f3,int atTan) {
        // A vertical chord takes the fixed slope 987654321. A slope outside the two chord slopes
        // is pulled a quarter of the way inside from the nearer bound: with chord slopes 0 and 2,
        // a slope of -1 becomes 0.5 and a slope of 5 becomes 1.5.
        feTangent theTan=(feTangent)theTangents.elementAt(atTan);
        if (f2.isTangent())
            return;
        double m1,m2;
        if (f2.x!=f1.x)
            m1=(f2.y-f1.y)/(f2.x-f1.x);
        else m1=987654321;
        if (f3.x!=f2.x)
            m2=(f3.y-f2.y)/(f3.x-f2.x);
        else m2=987654321;
        // Swapping makes m1 the lower bound whichever way the chords turn.
        if (m1>m2) {
            double m=m1;
            m1=m2;m2=m;
        }
        double m=theTan.GetSlope();
        if (m<m1)
            theTan.SetSlope((m1*3+m2)/4);
        else if (m>m2)
            theTan.SetSlope(((m1+m2*3)/4));
    }

    /**
     * With zero or one tangent the loop bound is negative and no segment is made.
     */
    public void AddCurves() {
        theCurves.removeAllElements();
        for (int k=0;k<=theTangents.size()-2;k++)
            theCurves.addElement(new ksCurve((feTangent)theTangents.elementAt(k),
                    (feTangent)theTangents.elementAt(k+1)));
    }

    /**
     * Tangent and asymptote vertices supply their own tangent. A plain middle point gets a tangent
     * parallel to the chord f1-f3: with f1 (0,0), f2 (1,1), f3 (2,0) it points along (2,0), flat
     * at the peak.
     */
    private void CalcTan(fePoint f1,fePoint f2,fePoint f3,int atTan) {
        int k;
        double xp,yp,prp;
        double px,py,a,b,c,qx,qy;
        feTangent tp=null,tc,tn=null;

        // Padding with null up to index atTan+2 makes every proposal slot exist before the
        // free-slot search.
        for (k=0;k<3;k++)
            if (buildTangents[k].size()<atTan+3)
                buildTangents[k].setSize(atTan+3);
        if (f1.isTangent())
            tp=(feTangent)f1;
        else if (!f1.isTangent()&&f1.isAsymptote())
            tp=((feAsymptote)f1).getTangent(diag/2,xc,yc);
        if (f2.isTangent())
            tc=(feTangent)f2;
        else if (!f2.isTangent()&&f2.isAsymptote())
            tc=((feAsymptote)f2).getTangent(diag/2,xc,yc);
        else tc=null;
        if (f3.isTangent())
            tn=(feTangent)f3;
        else if (!f3.isTangent()&&f3.isAsymptote())
            tn=((feAsymptote)f3).getTangent(diag/2,xc,yc);

        if ((!f2.isTangent()&&!f2.isAsymptote())&&f2.isPoint())
            tc=new feTangent(f2.GetX(),f2.GetY(),f3.GetX()-f1.GetX(),
                    f3.GetY()-f1.GetY());

        // store each tangent in the first free slot for its vertex
        for (k=0;buildTangents[k].elementAt(atTan+1)!=null;k++);
        buildTangents[k].setElementAt(tc,atTan+1);
        // q is where the tangent line at f2 meets the perpendicular bisector of f1-f2, so it lies
        // equally far from both points and the tangent at f1 aims at q. In the example above
        // a=0.5, b=0.5, c=1, prp=-1 and direction (2,0) give q=(0,1), a vertical tangent at f1.
        if ((!f1.isTangent()&&!f1.isAsymptote())&&f1.isPoint()) {
            px=f2.GetX(); py=f2.GetY();
            xp=tc.GetXP(); yp=tc.GetYP();
            a=(f1.GetX()+f2.GetX())/2; b=(f1.GetY()+f2.GetY())/2;
            c=f2.GetY()-f1.GetY(); prp=f1.GetX()-f2.GetX();
            // A zero denominator means the tangent at f2 runs parallel to the bisector, so f1
            // reuses its direction.
            if ((yp*c-prp*xp)!=0) {
                qx=(px*yp*c-a*prp*xp-py*xp*c+b*c*xp)/(yp*c-prp*xp);
                // qy comes from the tangent line unless it is vertical, then from the bisector;
                // there yp*c is nonzero, so c is never zero.
                if (xp!=0) qy=(qx*yp-px*yp+py*xp)/xp;
                else qy=(qx*prp-a*prp+b*c)/c;
                tp=new feTangent(f1.GetX(),f1.GetY(),qx-f1.GetX(),qy-f1.GetY());
            }
            else tp=new feTangent(f1.GetX(),f1.GetY(),tc.GetXP(),tc.GetYP());
        }
        for (k=0;buildTangents[k].elementAt(atTan)!=null;k++);
        buildTangents[k].setElementAt(tp,atTan);
        // Same construction for f3; c and prp are chosen so that (c, prp) is again perpendicular
        // to the chord f2-f3.
        if ((!f3.isTangent()&&!f3.isAsymptote())&&f3.isPoint()) {
            px=f2.GetX(); py=f2.GetY();
            xp=tc.GetXP(); yp=tc.GetYP();
            a=(f3.GetX()+f2.GetX())/2; b=(f3.GetY()+f2.GetY())/2;
            c=f2.GetY()-f3.GetY(); prp=f3.GetX()-f2.GetX();
            if ((yp*c-prp*xp)!=0) {
                qx=(px*yp*c-a*prp*xp-py*xp*c+b*c*xp)/(yp*c-prp*xp);
                if (xp!=0) qy=(qx*yp-px*yp+py*xp)/xp;
                else qy=(qx*prp-a*prp+b*c)/c;
                tn=new feTangent(f3.GetX(),f3.GetY(),qx-f3.GetX(),qy-f3.GetY());
            }
            else tn=new feTangent(f3.GetX(),f3.GetY(),tc.GetXP(),tc.GetYP());
        }
        for (k=0;buildTangents[k].elementAt(atTan+2)!=null;k++);
        buildTangents[k].setElementAt(tn,atTan+2);
    }

    /**
     * Writes only to buildTangents[0]. A known tangent at one end is mirrored onto a plain point
     * at the other end across the chord's perpendicular bisector, as in CalcTan.
     */
    private void CalcTan2(fePoint f1,fePoint f2) {
        feTangent tan1=null,tan2=null,tmp;
        double px,py,a,b,c,prp,xp,yp,qx,qy;
        int  k;

        for (k=0;k<3;k++)
            if (buildTangents[k].size()<2)
                buildTangents[k].setSize(2);
        if (f1.isTangent())
            tan1=(feTangent)f1;
        else if (!f1.isTangent()&&f1.isAsymptote())
            tan1=((feAsymptote)f1).getTangent(diag/2,xc,yc);
        buildTangents[0].setElementAt(tan1,0);
        if (f2.isTangent())
            tan2=(feTangent)f2;
        else if (!f2.isTangent()&&f2.isAsymptote())
            tan2=((feAsymptote)f2).getTangent(diag/2,xc,yc);
        buildTangents[0].setElementAt(tan2,1);

        if (tan1!=null&&(!f2.isTangent()&&!f2.isAsymptote())&&f2.isPoint()) {
            px=f1.GetX(); py=f1.GetY();
            xp=tan1.GetXP(); yp=tan1.GetYP();
            a=(f2.GetX()+f1.GetX())/2; b=(f2.GetY()+f1.GetY())/2;
            c=f1.GetY()-f2.GetY(); prp=f2.GetX()-f1.GetX();
            if ((yp*c-prp*xp)!=0) {
                qx=(px*yp*c-a*prp*xp-py*xp*c+b*c*xp)/(yp*c-prp*xp);
                if (xp!=0) qy=(qx*yp-px*yp+py*xp)/xp;
                else qy=(qx*prp-a*prp+b*c)/c;
                tan2=new feTangent(f2.GetX(),f2.GetY(),qx-f2.GetX(),qy-f2.GetY());
            }
            else tan2=new feTangent(f2.GetX(),f2.GetY(),tan1.GetXP(),tan1.GetYP());
            buildTangents[0].setElementAt(tan2,1);
        }
        else if ((!f1.isTangent()&&!f1.isAsymptote())&&f1.isPoint()&&
                tan2!=null) {
            px=f2.GetX(); py=f2.GetY();
            xp=tan2.GetXP(); yp=tan2.GetYP();
            a=(f1.GetX()+f2.GetX())/2; b=(f1.GetY()+f2.GetY())/2;
            c=f2.GetY()-f1.GetY(); prp=f1.GetX()-f2.GetX();
            if ((yp*c-prp*xp)!=0) {
                qx=(px*yp*c-a*prp*xp-py*xp*c+b*c*xp)/(yp*c-prp*xp);
                if (xp!=0) qy=(qx*yp-px*yp+py*xp)/xp;
                else qy=(qx*prp-a*prp+b*c)/c;
                tan1=new feTangent(f1.GetX(),f1.GetY(),qx-f1.GetX(),qy-f1.GetY());
            }
            else tan1=new feTangent(f1.GetX(),f1.GetY(),tan2.GetXP(),tan2.GetYP());
            buildTangents[0].setElementAt(tan1,0);
        }
        else if (tan1==null&&f1.isPoint()&&tan2==null&&f2.isPoint()) {
            // With two plain points each tangent follows the chord toward the other vertex: f1
            // (0,0) and f2 (2,1) give directions (2,1) and (-2,-1).
            tmp=new feTangent(f1.GetX(),f1.GetY(),f2.GetX()-f1.GetX(),
                    f2.GetY()-f1.GetY());
            buildTangents[0].setElementAt(tmp,0);
            tmp=new feTangent(f2.GetX(),f2.GetY(),f1.GetX()-f2.GetX(),
                    f1.GetY()-f2.GetY());
            buildTangents[0].setElementAt(tmp,1);
        }
    }

    /**
     * Only the segments are recalculated; the tangent list is left as it is.
     */
    public void Recalc() {
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).Recalc();
    }

    public boolean isCurve(){
        return true;
    }

    /**
     * The curve answers point, position, intersection and distance queries with fixed values
     * instead of computing them.
     */
    public fePoint GetNewPoint(double d){
        return null;
    }

    public double GetPosition(double x,double y) {
        return 0;
    }

    public void ReplaceReferences(fe ref1,fe ref2){
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).ReplaceReferences(ref1,ref2);
    }

    public void ReplaceElement(fe oldElement,fe newElement) {
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).ReplaceElement(oldElement,newElement);
    }

    /**
     * True as soon as one segment returns true; with no segments the result is false. The two
     * methods below follow the same pattern.
     */
    public boolean isBasedOn(fe elSearched) {
        boolean r=false;

        for (int k=0;k<theCurves.size();k++){
            r=((ksCurve)theCurves.elementAt(k)).isBasedOn(elSearched);
	    if (r)
		return true;
	}
	return r;
    }

    public boolean isBasedFarOn(fe elSearched) {
        boolean r=false;

        for (int k=0;k<theCurves.size();k++){
            r=((ksCurve)theCurves.elementAt(k)).isBasedFarOn(elSearched);
	    if (r)
		return true;
	}
	return r;
    }

    public boolean isBasedOnNothing() {
        boolean r=false;

        for (int k=0;k<theCurves.size();k++){
            r=((ksCurve)theCurves.elementAt(k)).isBasedOnNothing();
	    if (r)
		return true;
	}
	return r;
    }

    /**
     * Entries equal to "-" and labels with no match in lst are skipped, so the curve may end with
     * fewer vertices than labels.
     */
    public void ParseAddListIds(ContainerFE lst) {
        fe theElement;

        for (int k=0;k<ListIds.size();k++) {
            if (!ListIds.elementAt(k).equals("-")) {
                theElement=lst.GetElementByLabelCheck((String)(ListIds.elementAt(k)));
                if (theElement!=null)
                    theVertices.addElement(theElement);
            }
        }
        ListIds=null;
        RecalcTangents();
        AddCurves();
    }

    /**
     * Prints the name, or the ID when there is no label, then the vertices in order, e.g. C=Curve
     * (A,B,D);
     */
    public void PrintFigureElement(ContainerFE theContainerFE){
        if (theLabel!=null)
            System.out.print(theLabel+"=");
        else System.out.print(GetID()+"=");
        System.out.print("Curve (");
        ContainerFEIterator theIterator=theVertices.getIterator();
        while (!theIterator.isLast()) {
            if (theIterator.Current().theLabel!=null)
                System.out.print(theIterator.Current().theLabel);
            else System.out.print(theIterator.Current().GetID());
            theIterator.Next();
            if (!theIterator.isLast())
                System.out.print(",");
        }
        System.out.println(");");
    }

    /**
     * Same vertex list as PrintFigureElement but without the name prefix or semicolon, e.g. Curve
     * (A,B,D).
     */
    public String PrintFigureElementForRecall(ContainerFE theContainerFE){
        String s="";

        s=s+"Curve (";
        ContainerFEIterator theIterator=theVertices.getIterator();
        while (!theIterator.isLast()) {
            if (theIterator.Current().theLabel!=null)
                s=s+theIterator.Current().theLabel;
            else s=s+theIterator.Current().GetID();
            theIterator.Next();
            if (!theIterator.isLast())
                s=s+',';
        }
        s=s+')';
        return s;
    }

    protected void ParseInstanciation(ParseRecall parseInput,ContainerFE figure){}

    public void ParseReconstruct(ContainerFE aContainerFE,int indent,int totalNumbers){
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).ParseReconstruct(aContainerFE,indent,totalNumbers);
    }

    public void Reconstruct(ContainerFE aContainerFE,int indent,int totalNumbers){
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).Reconstruct(aContainerFE,indent,totalNumbers);
    }

    /**
     * Every segment is moved first, then Recalc recomputes all of them.
     */
    public void Move(ContainerFE aContainerFE,int factor,int totalNumbers){
        for (int k=0;k<theCurves.size();k++)
            ((ksCurve)theCurves.elementAt(k)).Move(aContainerFE,factor,totalNumbers);
        Recalc();
    }

    /**
     * The label position is copied from the first segment once every segment has drawn; with no
     * segments it is left unchanged.
     */
    public void Draw(FigEd theDrawer,Graphics g,int cMode){
        for (int j=0;j<theCurves.size();j++)
            ((ksCurve)theCurves.elementAt(j)).Draw(theDrawer,g,cMode);
        if (theCurves.size()>0) {
            xlbl=((ksCurve)theCurves.elementAt(0)).xlbl;
            ylbl=((ksCurve)theCurves.elementAt(0)).ylbl;
        }
    }

    public feIntersection GetIntersections(fe theFigure,ContainerFE theContainerFE,boolean isOnlyThis){
        return null;
    }

    protected boolean PointIsReallyOn(double x,double y) {
        return false;
    }

    public double GetDistanceTo(double x,double y){
        return -1;
    }

    public fePoint GetCloserPointOld(double x,double y){
        return null;
    }

    public void GetCloserPoint(fePoint theFe,double u,double v) {}

    /**
     * Readjusting does nothing and extension is always refused.
     */
    public void Readjust(ContainerFE aContainerFE){}
    public void ApplyReadjust(){}

    public double GetM(double x,double y) {return -1.0;}

    public boolean canExtend(fe simil) {return false;}
    public void Extend(fe simil) {}
}
