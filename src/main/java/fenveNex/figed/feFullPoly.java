/*
 * Models a polygon figure element whose vertices either follow other figure elements or sit at
 * free coordinates. Parsing collects vertex ids into feVector through ParseAddListIds and
 * coordinate assignments into xd and yd through ParseInstanciation. Reconstruction then places
 * each tied vertex at its element's GetNewPoint(pos1) and gives still-unset free vertices random
 * positions. Draw fills and outlines the polygon, and GetZoneSignature tells whether a point is on
 * the border, inside or outside. feVector, xd and yd run in parallel: index i of each describes
 * vertex i+1.
 */
package fenveNex.figed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

class feFullPoly extends fe
{ // Full Polygon
	/**
	 * One slot per vertex: the element that vertex follows, or null for a free vertex placed by
	 * its own coordinates.
	 */
	protected Vector feVector;
	/**
	 * Vertex coordinates, indexed like feVector; -1000 marks a coordinate not given yet, and the
	 * reconstruct methods test for exactly that value.
	 */
	protected double[] xd;
	protected double[] yd;
	/**
	 * Passed as the position to each vertex element's GetNewPoint; no method here assigns it.
	 */
	protected double pos1;
	protected FigEd theApplet;
	/**
	 * Negative means Draw keeps the width it is given; zero or more replaces that width.
	 */
	protected int borderThickness = -1;
	protected boolean noFill=false;

	public feFullPoly(FigEd tmpApplet)
	{ super(); theApplet=tmpApplet; }


		/* Clone */

		public fe getClone(boolean twinCall)
		{
			feFullPoly feFP;
			
			// For a twin call that already has a twin, the existing twin object is filled in again
			// instead of a new one being made.
			if ((twinCall)&&(twinBrother!=null))
				feFP=(feFullPoly)twinBrother;
			else
				feFP=new feFullPoly(theApplet);
			super.clone(feFP,twinCall);
			// Vector.clone is shallow, so the copy follows the same vertex elements, while the
			// coordinates below go into fresh arrays.
			feFP.feVector=(Vector)feVector.clone();
			if (feVector!=null) {
				feFP.xd=new double[feVector.size()];
				feFP.yd=new double[feVector.size()];
				for(int i=0;i<feVector.size();i++) {
					feFP.SetXI(xd[i],i);
					feFP.SetYI(yd[i],i);
				}
			} else return feFP;
			return feFP;
		}


	/**
	 * Compares by identity and replaces every slot holding ancien, so a vertex element used twice
	 * is swapped in both places.
	 */
	public void ReplaceReferences(fe ancien, fe remplacant)
	{
		for(int i=0;i<feVector.size();i++)
			if ((fe)feVector.elementAt(i)==ancien)
				feVector.setElementAt(remplacant, i);
	}

	public void SetX1(double x) { xd[0]=x; }

	public void SetY1(double y) { yd[0]=y; }

	public void SetXI(double x, int i) { xd[i]=x; }

	public void SetYI(double y, int i) { yd[i]=y; }
		
	public void SetX2(double x) { xd[1]=x; }
	
	public void SetY2(double y) { yd[1]=y; }

	public void SetFE1(fe feTmp) { feVector.setElementAt(feTmp,0); }

	public void SetFE2(fe feTmp) { feVector.setElementAt(feTmp,1); }

	/**
	 * Vertices are counted from 1 here, so nbre 1 is slot 0.
	 */
	public void SetFEN(fe feTmp, int nbre) { feVector.setElementAt(feTmp,nbre-1); }

	public int GetType() { return(42); }

	public fe GetFE1() { return((fe)feVector.elementAt(0)); }

	public fe GetFE2() { return((fe)feVector.elementAt(1)); }

	public fe GetFEN(int nbre) { return((fe)feVector.elementAt(nbre-1)); }

	public void Recalc() { }

	/**
	 * An unreconstructed vertex element is reconstructed first, which recurses through the chain
	 * of dependencies. If it still fails, the vertex keeps its parsed or random position, and this
	 * polygon reports not reconstructed. Free vertices keep parsed coordinates, and only -1000
	 * ones become random within xSize or ySize.
	 */
	public void ParseReconstruct(ContainerFE fels, int xSize, int ySize)
	{
		IsReconstructed=true;
		for(int i=0; i<feVector.size(); i++) {
			if (feVector.elementAt(i)!=null) {
				fe tmpElt=(fe)feVector.elementAt(i);
				if (!tmpElt.GetIsReconstructed())
				{ tmpElt.ParseReconstruct(fels, xSize, ySize); }
				if (tmpElt.GetIsReconstructed()) {
					fePoint fp=tmpElt.GetNewPoint(pos1);
					xd[i]=fp.GetX(); yd[i]=fp.GetY();
				} else {
					if (xd[i]==-1000) { xd[i]=fe.GetRandomPos(xSize); }
					if (yd[i]==-1000) { yd[i]=fe.GetRandomPos(ySize); }
					IsReconstructed=false;
				}
			} else {
				if (xd[i]==-1000) { xd[i]=fe.GetRandomPos(xSize); }
				if (yd[i]==-1000) { yd[i]=fe.GetRandomPos(ySize); }
			}
		}
	}

	protected void ParseInstanciation(ParseRecall rcall, ContainerFE fels)
	{
		// Reads one "name = number" assignment; the name is uppercased, so x1 and X1 both match.
		NextToken(rcall); String vari=new String(rcall.sval.toUpperCase()); NextToken(rcall);
		if (rcall.ttype!='=') ParseError(rcall, "\'=\' expected");
		NextNumber(rcall); double cnt=parseValue(rcall);

		boolean bFound=false;
		if (feVector==null) { feVector=new Vector(); }
		// Sized from ListIds, so assignments can arrive before ParseAddListIds turns the ids into
		// elements.
		if ((xd==null)||(yd==null))
		{ xd=new double[ListIds.size()]; yd=new double[ListIds.size()];
			for(int i=0; i<ListIds.size(); i++) { xd[i]=-1000; yd[i]=-1000; }
		}
		for(int i=0; i<ListIds.size(); i++) {
			if (vari.equals("X"+(i+1))) {
				if (yd[i]!=-1000) { xd[i]=fels.ToCoordScreenXRotate(cnt,yd[i]); yd[i]=fels.ToCoordScreenYRotate(cnt,yd[i]); }
				else xd[i]=cnt;
				bFound=true;
			} else if (vari.equals("Y"+(i+1))) {
				if (xd[i]!=-1000) { yd[i]=fels.ToCoordScreenYRotate(xd[i],cnt); xd[i]=fels.ToCoordScreenXRotate(xd[i],cnt); }
				else yd[i]=cnt;
				bFound=true;
			}
		}
		// Only names that match no vertex fall through to the style settings.
		if (!bFound) {
			if (vari.equals("DASHLENGTH")) { BrokenLength=cnt; return; }
			if (vari.equals("DASHSPACE")) { BrokenSpace=cnt; return; }
			if (vari.equals("BORDERTHICKNESS")) { borderThickness=(int)cnt; return; }
			// The flag comes from the current token's text compared case-insensitively with true,
			// not from cnt.
			if (vari.equals("NOFILL")) { noFill= rcall.sval.equalsIgnoreCase("true"); return; }
			ParseError(rcall, "unexpected variable name");
		}
	}
	
	
	
	/**
	 * Each id becomes the element found by GetElementByLabelCheck, and "-" becomes a null free
	 * vertex. Arrays that ParseInstanciation already filled are kept. ListIds is cleared
	 * afterwards.
	 */
	public void ParseAddListIds(ContainerFE fels)
	{
		if (feVector==null) { feVector=new Vector(); }
		for(int i=0; i<ListIds.size(); i++) {
			fe fTmp;
			if (ListIds.elementAt(i).equals("-")) fTmp=null;
			else fTmp=fels.GetElementByLabelCheck((String)ListIds.elementAt(i));
			feVector.addElement(fTmp);
		}
		if ((xd==null)||(yd==null))
		{ xd=new double[feVector.size()]; yd=new double[feVector.size()];
			for(int i=0; i<ListIds.size(); i++) { xd[i]=-1000; yd[i]=-1000; }
		}
		ListIds=null;
	}

	/**
	 * Writes to standard output the label and id, the vertex references, and every vertex
	 * coordinate converted to grid units.
	 */
	public void PrintFigureElement(ContainerFE fels)
	{
		if (theLabel!=null) {
			System.out.print(theLabel+"["+GetID()+"]=");
		} else {
			System.out.print(GetID()+"=");
		}
		System.out.print("FullPoly (");
		for(int i=0; i<feVector.size(); i++) {
			if (feVector.elementAt(i)!=null) {
				fe fTmp=(fe)feVector.elementAt(i);
				if (fTmp.theLabel!=null)
					System.out.print(fTmp.theLabel);
				else
					System.out.print(fTmp.GetID());
			} else System.out.print("-");
			if (i<feVector.size()-1) System.out.print(",");
		}
		System.out.print(") at (");
		for(int i=0; i<feVector.size(); i++) {
			System.out.print("x"+(i+1)+"="+fels.ToCoordGridX(xd[i])+",y"+(i+1)+"="+fels.ToCoordGridY(yd[i]));
			if (i<feVector.size()-1) System.out.print(",");
		}
		System.out.println(");");
	}

	/**
	 * Builds the text that recreates this element. Coordinates are written only if some vertex is
	 * free or the element is user drawn. Then only free vertices are listed unless user drawn. For
	 * example, vertices A,-,C give "FullPoly (A,-,C) at (x2=…,y2=…)", and the index i+1 keeps the
	 * vertex number the parser expects.
	 */
	public String PrintFigureElementForRecall(ContainerFE fels)
	{
		String out="";
		out+="FullPoly (";
		boolean bHasNull=false;
		for(int i=0; i<feVector.size(); i++) {
			if (feVector.elementAt(i)!=null) {
				fe fTmp=(fe)feVector.elementAt(i);
				if (fTmp.theLabel!=null)
					out+=fTmp.theLabel;
				else
					out+=fTmp.GetID();
			} else { out+="-"; bHasNull=true; }
			if (i<feVector.size()-1) out+=",";
		}
		out+=")";
		if ((bHasNull)||(GetIsUserDrawn()))
		{
			out+=" at (";
			boolean bFirst=true;
			for(int i=0; i<feVector.size(); i++) {
				if ((feVector.elementAt(i)==null)||(GetIsUserDrawn())) {
					if (!bFirst) { out+=","; } else bFirst=false;
					out+="x"+(i+1)+"="+fels.ToCoordGridX(xd[i])+",y"+(i+1)+"="+fels.ToCoordGridY(yd[i]);
				}
			}
			out+=")";
		}
		return(out);
	}

	public boolean isFullPoly() { return(true); }
	
	public final double GetX1() { return(xd[0]); }

	public final double GetY1() { return(yd[0]); }

	public final double GetX2() { return(xd[1]); }

	public final double GetY2() { return(yd[1]); }

	public final double GetXI(int i) { return(xd[i]); }

	public final double GetYI(int i) { return(yd[i]); }

	public final double GetM() { return(0); }

	public final double GetQ() { return(0); }

	public double GetM(double fx, double fy) { return(0); }
	
	public final int GetBorderThickness()
	{ return(borderThickness); }

	public void ReplaceElement(fe ancien, fe nouv)
	{
		for(int i=0; i<feVector.size(); i++)
		if ((fe)feVector.elementAt(i)==ancien) feVector.setElementAt(nouv, i);
	}

	public boolean isBasedOn(fe fTmp)
	{
		boolean bReponse=false;
		for(int i=0; (i<feVector.size())&&!bReponse; i++)
		if ((fe)feVector.elementAt(i)==fTmp)
		{ bReponse=true; }
		return(bReponse);
	}

	/**
	 * True if fTmp is a direct vertex element, or if any non-null vertex element depends on it at
	 * any depth.
	 */
	public boolean isBasedFarOn(fe fTmp)
	{
		if (isBasedOn(fTmp)) return(true);
		boolean bReponse=false;
		for(int i=0; (i<feVector.size())&&!bReponse; i++)
		if ((feVector.elementAt(i)!=null)&&(((fe)feVector.elementAt(i)).isBasedFarOn(fTmp)))
		{ bReponse=true; }
		return(bReponse);
	}

	/**
	 * Also true for an empty vertex list.
	 */
	public boolean isBasedOnNothing()
	{
		boolean bReponse=true;
		for(int i=0; (i<feVector.size())&&bReponse; i++)
		if ((fe)feVector.elementAt(i)!=null)
		{ bReponse=false; }
		return(bReponse);
	}

	public void Readjust(ContainerFE fels)
	{ // Not Operational
	}

	public void ApplyReadjust()
	{ // Not Operational
	}

	/**
	 * Same steps as ParseReconstruct, with random positions bounded by the image size.
	 */
	public void Reconstruct(ContainerFE fels, int xIm, int yIm)
	{
		IsReconstructed=true;
		for(int i=0; i<feVector.size(); i++) {
			fe tmpElt=(fe)feVector.elementAt(i);
			if ((tmpElt!=null)&&(!tmpElt.GetIsReconstructed()))
			{ tmpElt.Reconstruct(fels, xIm, yIm); }
			if (tmpElt!=null) {
				if (tmpElt.GetIsReconstructed()) {
					fePoint fp=tmpElt.GetNewPoint(pos1);
					xd[i]=fp.GetX(); yd[i]=fp.GetY();
				} else {
					if (xd[i]==-1000) { xd[i]=fe.GetRandomPos(xIm); }
					if (yd[i]==-1000) { yd[i]=fe.GetRandomPos(yIm); }
					IsReconstructed=false;
				}
			} else {
				if (xd[i]==-1000) { xd[i]=fe.GetRandomPos(xIm); }
				if (yd[i]==-1000) { yd[i]=fe.GetRandomPos(yIm); }
			}
		}
	}

	/**
	 * Only tied vertices are refreshed. Free vertices stay put, and the polygon stays marked
	 * reconstructed even when a vertex element fails.
	 */
	public void Move(ContainerFE fels, int xIm, int yIm)
	{
		IsReconstructed=true;
		for(int i=0; i<feVector.size(); i++) {
			fe tmpElt=(fe)feVector.elementAt(i);
			if ((tmpElt!=null)&&(!tmpElt.GetIsReconstructed()))
			{ tmpElt.Move(fels, xIm, yIm); }
			if ((tmpElt!=null)&&(tmpElt.GetIsReconstructed())) {
				fePoint fp=tmpElt.GetNewPoint(pos1);
				xd[i]=fp.GetX(); yd[i]=fp.GetY();
			}
		}
	}

	public fePoint GetNewPoint(double posn)
	{ // Not Operational
		return(new fePoint(0,0));
	}

	public double GetPosition(double fx, double fy) { return(0); }

	public boolean canExtend(fe fTmp) { return(false); }

	public void Extend(fe fTmp)
	{ // Not Operational
	}
	
	public double GetDistanceTo(double fx, double fy)
	{ // Not Operational
		return(0);
	}
	
	public void GetCloserPoint(fePoint fpRet, double fx, double fy)
	{ // Not Operational
	}

	public fePoint GetCloserPointOld(double fx, double fy)
	{ // Not Operational
		return(new fePoint(fx,fy));
	}

	/**
	 * Bounds are exclusive: x equal to a or b gives false.
	 */
	public boolean isBetween(double a, double b, double x)
	{
		double c;
		if (a>b) { c=a; a=b; b=c; }
		if ((x>a)&&(x<b)) return(true);
		return(false);
	}
	
	// Draws a dashed line from (x1,y1) to (x2,y2)
	public void drawBrokenLine(Graphics g, double x1, double y1, double x2, double y2)
	{
	  double xpos=x1;
		double ypos=y1;
		// A vertical line gets slope 99999, so the m<999 test below skips its x check.
		double m=(x2==x1)?99999:(y2-y1)/(x2-x1);
		int i=0;
		
		double ycnt, ygap;
		int d2 = x2<x1?-1:1;
		// lg and hg are the x extents of a dash and a gap along the line, and ycnt and ygap are
		// the y extents. Each sign points from the start toward the end point.
		double lg = Math.abs(BrokenLength/Math.sqrt(m*m+1)) * d2;
		double hg = Math.abs(BrokenSpace/Math.sqrt(m*m+1)) * d2;
		d2 = y2<y1?-1:1;
		ycnt=Math.abs(m * BrokenLength / Math.sqrt(m*m+1)) * d2;
		ygap = Math.abs(m * BrokenSpace / Math.sqrt(m*m+1)) * d2;
		
		while ((Math.abs(xpos-x1)<Math.abs(x2-x1))||(Math.abs(ypos-y1)<Math.abs(y2-y1)))
		{
			// A dash whose end leaves the segment on the x axis (not for vertical lines) or the y
			// axis (not for horizontal ones) is cut to end exactly at (x2,y2). For example, from
			// (0,0) to (11,0) with length 3 and space 2, dashes cover 0–3 and 5–8, then 10–11 is
			// clipped.
			if (((m<999) && (!isBetween(x1, x2, xpos+lg)))||((m!=0) && (!isBetween(y1, y2, ypos+ycnt))))
			{ // Last dash: clip it to the end point
				lg=x2-xpos;
				ycnt=y2-ypos;
				theApplet.drawLine(g, xpos, ypos, xpos+lg, ypos+ycnt);
				break;
			}
			theApplet.drawLine(g, xpos, ypos, xpos+lg, ypos+ycnt);
			i++;
			// Positions come from i times the period, not from adding up steps, so rounding does
			// not build up along the line.
			xpos=x1+i*(lg+hg);
			ypos=y1+i*(ycnt+ygap);
		}
	}
	
	public void Draw(FigEd fels, Graphics g, int taille)
	{
		if (feVector!=null)
		{
			// taille is the outline width in pixels; each extra unit adds offset copies of the
			// outline.
			if (borderThickness >=0) taille = borderThickness;
			int[] tmpX=new int[feVector.size()];
			int[] tmpY=new int[feVector.size()];
			int[] vTmpX=new int[feVector.size()];
			int[] vTmpY=new int[feVector.size()];
			for(int i=0; i<feVector.size(); i++)
			{ tmpX[i]=(int)Math.round(fels.ddrawX(xd[i])); tmpY[i]=(int)Math.round(fels.ddrawY(yd[i])); }
			if ((bgColorElement!=null) && !noFill) {
			 	Color c=g.getColor();
			 	// Identity comparison of Color objects: an outline in the fill colour would not
			 	// show, so only the fill is drawn.
			 	if (c==bgColorElement && !isBroken)
			 		/* On ne dessine pas plein (optim)*/
			 		taille = 0;
				g.setColor(bgColorElement);
				g.fillPolygon(tmpX, tmpY, feVector.size());
				g.setColor(c);
			} 
			if (isBroken)
			{			
				// Each extra width t shifts copies by t/2 (integer division), right or down for
				// even t and left or up for odd t. With taille 3, t=1 gives offset 0 and t=2 gives
				// +1. The closing edge from the last vertex to the first is drawn separately after
				// the loop.
				for(int i=0; i<feVector.size()-1; i++)
				{
					drawBrokenLine(g, xd[i], yd[i], xd[i+1], yd[i+1]);
					for(int t=1; t<taille; t++) {
						if (t%2==0) {
							drawBrokenLine(g, xd[i]+t/2, yd[i], xd[i+1]+t/2, yd[i+1]);
							drawBrokenLine(g, xd[i], yd[i]+t/2, xd[i+1], yd[i+1]+t/2);
							drawBrokenLine(g, xd[i]+t/2, yd[i]+t/2, xd[i+1]+t/2, yd[i+1]+t/2);
						} else {
							drawBrokenLine(g, xd[i]-t/2, yd[i], xd[i+1]-t/2, yd[i+1]);
							drawBrokenLine(g, xd[i], yd[i]-t/2, xd[i+1], yd[i+1]-t/2);
							drawBrokenLine(g, xd[i]-t/2, yd[i]-t/2, xd[i+1]-t/2, yd[i+1]-t/2);
						}
					}
				}
				drawBrokenLine(g, xd[0], yd[0], xd[feVector.size()-1], yd[feVector.size()-1]);
				for(int t=1; t<taille; t++) {
					if (t%2==0) {
						drawBrokenLine(g, xd[0]+t/2, yd[0], xd[feVector.size()-1]+t/2, yd[feVector.size()-1]);
						drawBrokenLine(g, xd[0], yd[0]+t/2, xd[feVector.size()-1], yd[feVector.size()-1]+t/2);
						drawBrokenLine(g, xd[0]+t/2, yd[0]+t/2, xd[feVector.size()-1]+t/2, yd[feVector.size()-1]+t/2);
					} else {
						drawBrokenLine(g, xd[0]-t/2, yd[0], xd[feVector.size()-1]-t/2, yd[feVector.size()-1]);
						drawBrokenLine(g, xd[0], yd[0]-t/2, xd[feVector.size()-1], yd[feVector.size()-1]-t/2);
						drawBrokenLine(g, xd[0]-t/2, yd[0]-t/2, xd[feVector.size()-1]-t/2, yd[feVector.size()-1]-t/2);
					}
				}
			} else {
				// The solid outline is skipped entirely when the current colour object is the fill
				// colour.
				if (g.getColor()!=bgColorElement) 
				{  
					g.drawPolygon(tmpX, tmpY, feVector.size());
					for(int t=1; t<taille; t++) {
						if (t%2==0) {
							for(int i=0; i<feVector.size(); i++)
						 		{ vTmpX[i]=Math.round(tmpX[i]+t/2); vTmpY[i]=Math.round(tmpY[i]+t/2); }
						} else {
							for(int i=0; i<feVector.size(); i++)
						 		{ vTmpX[i]=Math.round(tmpX[i]-t/2); vTmpY[i]=Math.round(tmpY[i]-t/2); }
						}
						// Three shifted copies per t: x only, y only, then both.
						g.drawPolygon(vTmpX, tmpY, feVector.size());
						g.drawPolygon(tmpX, vTmpY, feVector.size());
						g.drawPolygon(vTmpX, vTmpY, feVector.size());
					}
				}	
			}
		}
	}

	protected boolean PointIsReallyOn(double fx, double fy)
	{
		for(int i=1; i<feVector.size(); i++)
		{
			// Checks whether the point lies on each edge, within 0.001, limited to the edge's
			// extent; a horizontal edge is tested on y.
			if (onEdge(fx, fy, i-1, i))
			return(true);
		}
		if (onEdge(fx, fy, feVector.size()-1, 0))
		return(true);
		return(false);
	}

	/**
	 * First rejects points outside the edge's bounding box widened by 0.001. Otherwise it compares
	 * fx with the edge's x at height fy. For example, edge (0,0)–(4,2) at fy=1 expects x=2.
	 */
	private boolean onEdge(double fx, double fy, int a, int b)
	{
		if ((fy<Math.min(yd[a],yd[b])-0.001)||(fy>Math.max(yd[a],yd[b])+0.001)) return(false);
		if ((fx<Math.min(xd[a],xd[b])-0.001)||(fx>Math.max(xd[a],xd[b])+0.001)) return(false);
		if (yd[a]==yd[b]) return(Math.abs(fy-yd[a])<0.001);
		return(Math.abs(fx-((fy-yd[a])*(xd[b]-xd[a])/(yd[b]-yd[a])+xd[a]))<0.001);
	}

	public feIntersection GetIntersections(fe f1, ContainerFE parentCnt, boolean isNearEnough)
	{ return(null); }

	/**
	 * Returns ' ' for hidden or non-zone elements, 'X' on the border, 'B' inside, and 'A' outside.
	 * The inside test uses java.awt.Polygon on coordinates rounded to integers.
	 */
	public char GetZoneSignature(double x, double y)
	{
		if (isHideGray || isHideWhite || isNotZone) return(' ');
		if (PointIsReallyOn(x, y)) return('X');
		int[] xT = new int[feVector.size()]; int[] yT = new int[feVector.size()];
		for(int i=0; i<feVector.size(); i++)
		{ xT[i]=(int)Math.round(xd[i]); yT[i]=(int)Math.round(yd[i]); }
		Polygon poLeFull=new Polygon(xT, yT, feVector.size());
		if (poLeFull.inside((int)Math.round(x), (int)Math.round(y)))
		return('B'); else return('A');
	}

	public void addZoneLabel(Vector theLabels)
	{
		// Unlike GetZoneSignature, isNotZone is not checked here.
		if ((isHideGray) || (isHideWhite)) return;
		theLabels.addElement(GetLabel());
	}

}
