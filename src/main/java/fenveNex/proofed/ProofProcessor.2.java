package fenveNex.proofed;

import java.util.Enumeration;

public class ProofProcessor
{
	private boolean checkAngAdd(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == 64)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			// Normalises the order so the single angle is on the left and the sum is on the right;
			// both sides of the equation are accepted.
			if(right.type == 32)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == 32 && right.type == 60 && ((St2)right).left.type == 32 && ((St2)right).right.type == 32)
			{
				St ang1 = ((St1)left).term.type == 30 ? ((St1)left).term : null;
				St ang2 = ((St1)((St2)right).left).term.type == 30 ? ((St1)((St2)right).left).term : null;
				St ang3 = ((St1)((St2)right).right).term.type == 30 ? ((St1)((St2)right).right).term : null;
				printDebug("ang1="+ang1+", ang2="+ang2+", ang3="+ang3);
				if(ang1 != null && ang2 != null && ang3 != null)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					String angleS3 = ((St0)((St1)ang3).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					ObjAngle angle3 = myFigure.getAngle(angleS3);
					ObjOLine li1 = angle1 != null && angle2 != null ? angle1.touchs(angle2) : null; 
					ObjOLine li2 = angle1 != null && angle3 != null ? angle1.touchs(angle3) : null;
					ObjOLine li3 = angle2 != null && angle3 != null ? angle2.touchs(angle3) : null;
					printDebug("angle1="+angle1+", angle2="+angle2+", angle3="+angle3+", li1="+li1+",li2="+li2+", li3="+li3);
					// The three angles must meet pairwise along rays, and li1 and li2 must be
					// different rays, or there would be no outer pair to test.
					if(angle1 != null && angle2 != null && angle3 != null && li1 != null && li2 != null && li3 != null && li1 != li2)
					{
						ObjLine ll1 = li1.getLine();
						ObjLine ll2 = li2.getLine();
						printDebug("ll1="+ll1+", ll2="+ll2);
						
						// When the two outer rays lie on one line, the two smaller angles fill a
						// straight angle and their sum is taken as proven without a cutting line.
						if(ll1 != null && ll1 == ll2)
							return true;
						
						// look for a line cutting the three rays in order
						{
							Enumeration lll = myFigure.getLines();
							while(lll.hasMoreElements())
							{
								ObjLine li = (ObjLine)lll.nextElement();
								if(!li.isSame(li1) && !li.isSame(li2) && !li.isSame(li3))
								{
									ObjPoint ptA = li.cuts(li1);
									ObjPoint ptB = li.cuts(li3);
									ObjPoint ptC = li.cuts(li2);								
									// Checks for a transversal that meets the rays li1, li3 and
									// li2 in that order along it, so that the third angle lies
									// between the other two; the rays of the three angles
									// themselves are skipped.
									printDebug("li="+li+", ptA="+ptA+" ptC="+ptC+" ptC="+ptB);
									if(ptA != null && ptB != null && ptC != null && li.checkOrder(ptA, ptB, ptC))
										return true;
								}								
							}
						}
						{
							// The same search is repeated over the lines from getHLines, so a line
							// from that collection can also serve as the cutting line.
							Enumeration lll = myFigure.getHLines();
							while(lll.hasMoreElements())
							{
								ObjLine li = (ObjLine)lll.nextElement();
								if(!li.isSame(li1) && !li.isSame(li2) && !li.isSame(li3))
								{
									ObjPoint ptA = li.cuts(li1);
									ObjPoint ptB = li.cuts(li3);
									ObjPoint ptC = li.cuts(li2);								
									printDebug("li="+li+", ptA="+ptA+" ptC="+ptC+" ptC="+ptB);
									if(ptA != null && ptB != null && ptC != null && li.checkOrder(ptA, ptB, ptC))
										return true;
								}								
							}								
						}
						return false;
					}
				}
			}
		}		
		// Reached when the statement is not an equation of one angle against a sum of two, or when
		// the angles are not in the figure or do not share rays pairwise.
		return false;
	}
	
	private boolean checkVertAng(St from)
	{
		if(from.type == 65)				
		{
			// A type 65 input is rebuilt as an equation of its two operands, each wrapped as type
			// 32, so both input forms go through the same check below.
			from = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)from).left), new St1(myApplet, 32, ((St2)from).right));
		}
		from = normeToAEqualBForm(from);
		if(from.type == 64)
		{
			St ang1 = ((St2)from).left.type == 32 ? ((St1)((St2)from).left).term : null;
			St ang2 = ((St2)from).right.type == 32 ? ((St1)((St2)from).right).term : null;
			printDebug("angle1="+ang1+", angle2="+ang2);
			if(ang1 != null && ang1.type == 30 && ang2 != null && ang2.type == 30)
			{
				String angleS1 = ((St0)((St1)ang1).term).str;
				String angleS2 = ((St0)((St1)ang2).term).str;
				ObjAngle angle1 = myFigure.getAngle(angleS1);
				ObjAngle angle2 = myFigure.getAngle(angleS2);
				printDebug("ang1="+angle1+", ang2="+angle2);
				// Vertical angles share a vertex but no ray (touchs returns null); an angle is
				// never vertical to itself.
				if(angle1 != null && angle2 != null && angle1.ptc == angle2.ptc && angle1 != angle2 && angle1.touchs(angle2) == null)
				{
					ObjLine line11 = myFigure.getLine(angle1.pt1, angle1.ptc);
					ObjLine line12 = myFigure.getLine(angle1.pt2, angle1.ptc);
					ObjLine line21 = myFigure.getLine(angle2.pt1, angle2.ptc);
					ObjLine line22 = myFigure.getLine(angle2.pt2, angle2.ptc);
					printDebug("line11 = "+line11+", line12 = "+line12);
					printDebug("line21 = "+line21+", line22 = "+line22);
					// The two lines through the first angle must be the same lines as those
					// through the second angle, in either pairing.
					if(line11 != null && line11 == line21 && line12 != null && line12 == line22 ||
					   line11 != null && line11 == line22 && line12 != null && line12 == line21)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean checkLinPair(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == 64)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			// Degree-free mode expects a bare 180 and the other mode expects 180 with a degree
			// unit. Whichever form is found is then reduced to st180, so the checks below compare
			// only the bare value.
			if(myApplet.isDegreeFree()) {
				if(!st180.equals(left) && !st180.equals(right))
				    return false;
			} else {
				if(!st180Degree.equals(left) && !st180Degree.equals(right))
				    return false;
			}
			if(st180Degree.equals(left)) left = st180;
			if(st180Degree.equals(right)) right = st180;

			if(left.type == 12)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == 60 && right.type == 12)
			{
				St ang1 = ((St2)left).left.type == 32 ? ((St1)((St2)left).left).term : null;
				St ang2 = ((St2)left).right.type == 32 ? ((St1)((St2)left).right).term : null;
				double val_angle = ((St0)right).val;
				printDebug("angle1="+ang1+", angle2="+ang2+", val_angle="+val_angle);
				// St.isZero is applied to the difference, so a value near 180 within the tolerance
				// of isZero is accepted.
				if(St.isZero(val_angle - 180) && ang1 != null && ang1.type == 30 && ang2 != null && ang2.type == 30)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					printDebug("ang1="+angle1+", ang2="+angle2);
					// A linear pair shares a vertex and one ray (touchs is non-null), unlike the
					// vertical-angle test, which requires no shared ray.
					if(angle1 != null && angle2 != null && angle1.ptc == angle2.ptc && angle1 != angle2 && angle1.touchs(angle2) != null)
					{
						ObjLine line11 = myFigure.getLine(angle1.pt1, angle1.ptc);
						ObjLine line12 = myFigure.getLine(angle1.pt2, angle1.ptc);
						ObjLine line21 = myFigure.getLine(angle2.pt1, angle2.ptc);
						ObjLine line22 = myFigure.getLine(angle2.pt2, angle2.ptc);
						printDebug("line11 = "+line11+", line12 = "+line12);
						printDebug("line21 = "+line21+", line22 = "+line22);
						if(line11 != null && line11 == line21 && line12 != null && line12 == line22 ||
						   line11 != null && line11 == line22 && line12 != null && line12 == line21)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	private boolean checkAngSum(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == 64)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			if(myApplet.isDegreeFree()) {
				if(!st180.equals(left) && !st180.equals(right))
				    return false;
			} else {
				if(!st180Degree.equals(left) && !st180Degree.equals(right))
				    return false;
			}
			if(st180Degree.equals(left)) left = st180;
			if(st180Degree.equals(right)) right = st180;

			if(left.type == 12)
			{ 
				St _t = left; left = right; right = _t;
			}
			// Only a right-nested sum a+(b+c) is matched; an equal sum nested in another shape is
			// rejected.
			if(left.type == 60 && ((St2)left).right.type == 60 && right.type == 12)
			{
				St ang1 = ((St2)left).left.type == 32 ? ((St1)((St2)left).left).term : null;
				St ang2 = ((St2)((St2)left).right).left.type == 32 ? ((St1)((St2)((St2)left).right).left).term : null;
				St ang3 = ((St2)((St2)left).right).right.type == 32 ? ((St1)((St2)((St2)left).right).right).term : null;
				double val_angle = ((St0)right).val;
				printDebug("angle1="+ang1+", angle2="+ang2+", angle2="+ang3+", val_angle="+val_angle);
				if(St.isZero(val_angle  - 180) && ang1 != null && ang1.type == 30 && ang2 != null && ang2.type == 30 && ang3 != null && ang3.type == 30)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					String angleS3 = ((St0)((St1)ang3).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					ObjAngle angle3 = myFigure.getAngle(angleS3);
					printDebug("ang1="+angle1+", ang2="+angle2+", ang3="+angle3);
					if(angle1 != null && angle2 != null && angle3 != null && angle1 != angle2 && angle1 != angle3 && angle2 != angle3)
					{
						ObjTriangle triangle = myFigure.getTriangle(angle1.ptc, angle2.ptc, angle3.ptc); 
						printDebug("triangle="+triangle);
						// The angles must match the triangle's angles at positions 1, 2 and 3 in
						// order, so the same angles written in another order may fail.
						if(triangle != null && triangle.getAngle(1) == angle1 && triangle.getAngle(2) == angle2 && triangle.getAngle(3) == angle3)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}


	private boolean checkExtAngles(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == 64)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			if(right.type == 32)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == 32 && right.type == 60)
			{
				St ang1 = ((St1)left).term.type == 30 ? ((St1)left).term : null;
				St ang2 = ((St2)right).left.type == 32 ? ((St1)((St2)right).left).term : null;
				St ang3 = ((St2)right).right.type == 32 ? ((St1)((St2)right).right).term : null;
				printDebug("angle1="+ang1+", angle2="+ang2+", angle2="+ang3);
				if(ang1 != null && ang1.type == 30 && ang2 != null && ang2.type == 30 && ang3 != null && ang3.type == 30)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					String angleS3 = ((St0)((St1)ang3).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					ObjAngle angle3 = myFigure.getAngle(angleS3);
					printDebug("ang1="+angle1+", ang2="+angle2+", ang3="+angle3);
					// angle1 is the exterior angle, whose vertex must differ from the vertices of
					// both remote interior angles.
					if(angle1 != null && angle2 != null && angle3 != null && angle1.ptc != angle2.ptc && 
						angle1.ptc != angle3.ptc && angle2 != angle3)
					{
						ObjLine oLine1 = myFigure.getOLine(angle1.ptc, angle2.ptc);
						ObjLine oLine2 = myFigure.getOLine(angle1.ptc, angle3.ptc);
						ObjLine line3 = myFigure.getLine(angle1.ptc, angle2.ptc);
						ObjLine line4 = myFigure.getLine(angle1.ptc, angle3.ptc);
						ObjTriangle triangle = myFigure.getTriangle(angle1.ptc, angle2.ptc, angle3.ptc); 						
						printDebug("triangle="+triangle+", li1="+oLine1+", li2="+oLine2+", li3="+line3+", li4="+line4);
						// Neither ray of the exterior angle may lie on the sides
						// angle1.ptc–angle2.ptc or angle1.ptc–angle3.ptc. Each ray must be
						// collinear with one of those sides, so the exterior angle is formed by
						// extending sides past the vertex.
						if(triangle != null && triangle.getAngle(2) == angle2 && triangle.getAngle(3) == angle3 &&
							oLine1 != null && oLine2 != null && line3 != null && line4 != null &&
							!oLine1.contains(angle1.pt1) && !oLine1.contains(angle1.pt2) && 
							!oLine2.contains(angle1.pt1) && !oLine2.contains(angle1.pt2) && (
								line3.contains(angle1.pt1) && line4.contains(angle1.pt2) ||
								line3.contains(angle1.pt2) && line4.contains(angle1.pt1))
							)
						{
							return true;
						}
					}					
				}
			}
		}
		return false;
	}

	private boolean checkMidpoint(St from, St equ)
	{
		// Either argument may carry the midpoint clause (type 62), so the two are swapped to put
		// it in from.
		if(equ.type == 62) { St _t = from; from = equ; equ = _t; }
		if(equ.type == 64)
		{
			// An equation of type 64 is rewritten as type 65, and each side is wrapped as a type
			// 31 segment, so segment equality is tested the same way in both forms.
			equ = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)equ).left), new St1(myApplet, 31, ((St2)equ).right));
		}

		St pointM = null, line0 = null, line1 = null, line2 = null, mid_p = null;
			
		if(equ.type == 65 && from.type == 62)
		{
			pointM = ((St2)from).left.type == 11 ? ((St2)from).left : null;
			St other = ((St2)from).right.type == 62 ? ((St2)from).right : null;
			mid_p = other != null && ((St2)other).left.type == 10 ? ((St2)other).left : null;
			line0 = other != null && ((St2)other).right.type == 31 ? ((St2)other).right : null;
			line1 = ((St2)equ).left.type == 31 ? ((St2)equ).left : null;
			line2 = ((St2)equ).right.type == 31 ? ((St2)equ).right : null;
			
			printDebug("pointM="+pointM+", line0="+line0+", line1="+line1+", line2="+line2+" (mid_p="+mid_p+")");
			if(pointM != null && line0 != null && line1 != null && line2 != null && mid_p != null && ((St0)mid_p).str.equals("midpoint"))
			{
				String ptS = ((St0)pointM).str;
				String lnS0 = ((St0)((St1)line0).term).str;
				String lnS1 = ((St0)((St1)line1).term).str;
				String lnS2 = ((St0)((St1)line2).term).str;
				ObjPoint pt = myFigure.getPoint(ptS);
				ObjLine ln0 = myFigure.getLine(lnS0);
				ObjLine ln1 = myFigure.getLine(lnS1);
				ObjLine ln2 = myFigure.getLine(lnS2);
				printDebug("ptM="+pt+", ln0="+ln0+", ln1="+ln1+", ln2="+ln2);
				
				// Point names must be one character and segment names two characters, because the
				// lookups below index names by character.
				if(pt != null && ln0 != null && ln0 == ln1 && ln0 == ln2 && ptS.length() == 1 && lnS0.length() == 2 && lnS1.length() == 2 && lnS2.length() == 2)
				{
					ObjPoint pt0 = myFigure.getPoint(ptS);
					ObjPoint pt1 = myFigure.getPoint(lnS0.charAt(0));
					ObjPoint pt2 = myFigure.getPoint(lnS0.charAt(1));
					ObjPoint pt3 = myFigure.getPoint(lnS1.charAt(0));
					ObjPoint pt4 = myFigure.getPoint(lnS1.charAt(1));
					ObjPoint pt5 = myFigure.getPoint(lnS2.charAt(0));
					ObjPoint pt6 = myFigure.getPoint(lnS2.charAt(1));

					// Orients each segment so its first point is an endpoint of line0 and its
					// second point should be M. For example, with line0 AB and segment MA, the
					// segment is flipped to AM.
					if(pt3 != pt1 && pt3 != pt2)
						{ ObjPoint _t = pt3; pt3 = pt4; pt4 = _t; }
					
					if(pt5 != pt1 && pt5 != pt2)
						{ ObjPoint _t = pt5; pt5 = pt6; pt6 = _t; }

					printDebug("pt0,pt1,pt2,pt3,pt4,pt5,pt6 = "+pt0+", "+pt1+", "+pt2+", "+pt3+", "+pt4+", "+pt5+", "+pt6);

					// M must lie between the endpoints on line0, and the two equal segments must
					// run from different endpoints to M. The two tests cover both assignments of
					// those segments.
					if(pt0 != null && pt1 != null && pt2 != null && pt0 == pt4 && pt0 == pt6 && pt1 == pt3 && pt2 == pt5 && ln0.checkOrder(pt1, pt0, pt2)==true)
					{
						return true;
					}
					if(pt0 != null && pt1 != null && pt2 != null && pt0 == pt4 && pt0 == pt6 && pt1 == pt5 && pt2 == pt3 && ln0.checkOrder(pt1, pt0, pt2) == true)
					{
						return true;
					}
				}
			}
		}
		return false;
	}


	public MediaProofedInterface myApplet;
	public Figure myFigure;
	/**
	 * Reference constants that the 180-degree checks compare against; they are built with a null
	 * applet.
	 */
	public St st180 = new St0(null, 12, 180);
	public St st180Degree = new St2(null, 62, new St0(null, 12, 180), new St0(null, 24)).norme();
	
}
