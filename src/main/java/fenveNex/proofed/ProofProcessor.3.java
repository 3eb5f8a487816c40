package fenveNex.proofed;

public class ProofProcessor {

    public MediaProofedInterface myApplet;
    public Figure myFigure;
    public St st90 = new St0(null, 12, 90);
    public St st180 = new St0(null, 12, 180);
    public St st90Degree = new St2(null, 62,
                                   new St0(null, 12, 90),
                                   new St0(null, 24)).norme();
    public St st180Degree = new St2(null, 62,
                                    new St0(null, 12, 180),
                                    new St0(null, 24)).norme();


    /**
     * Checks that a segment bisector reason supports its statement. Two shapes are accepted:
     * "line1 bisects line2" with a statement that line2 splits into two equal segments at the cut
     * point, or with a statement naming the midpoint M of line0 lying on line1. Any shape that
     * does not match returns false rather than throwing.
     */
    private boolean checkSegmentBisector (St st, St st2) {
        St st4;
        // An equality of type 64 is rebuilt as type 65 with each side wrapped as a segment (31),
        // so both spellings of the statement take the same path.
        if (st2.type == 64) {
            st4 = new St2(myApplet, 65,
                      new St1(myApplet, 31, ((St2)st2).left),
                      new St1(myApplet, 31, ((St2)st2).right));
        } else {
            st4 = st2;
        }

        if ((st4.type == 65) && (st.type == 62)) {
            St st11 = (((St2)st).left.type == 31) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 62) ? ((St2)st).right : null;
            St st6 = ((st22 != null) && (((St2)st22).left.type == 10)) ? ((St2)st22).left : null;
            St st33 = ((st22 != null) && (((St2)st22).right.type == 31)) ? ((St2)st22).right : null;

            St st44 = (((St2)st4).left.type == 31) ? ((St2)st4).left : null;
            St st55 = (((St2)st4).right.type == 31) ? ((St2)st4).right : null;
            printDebug("line1="+st11+", line2="+st33+", line3="+st44+", line4="+st55+" (bisect="+st6+")");

            if ((st11 != null) && (st33 != null) && (st44 != null) && (st55 != null) &&
                (st6 != null) && (((St0)st6).str.equals("bisect"))) {

                String str1 = ((St0)((St1)st11).term).str;
                String str2 = ((St0)((St1)st33).term).str;
                String str3 = ((St0)((St1)st44).term).str;
                String str4 = ((St0)((St1)st55).term).str;

                ObjLine line1 = myFigure.getLine(str1);
                ObjLine line2 = myFigure.getLine(str2);
                ObjLine line3 = myFigure.getLine(str3);
                ObjLine line4 = myFigure.getLine(str4);
                // ptM is where the bisecting line meets the bisected one; with line1 missing the
                // cut is skipped and the check fails.
                ObjPoint ptM = (line1 != null) ? line1.cuts(line2) : null;
                printDebug("ln1="+line1+", ln2="+line2+", ln3="+line3+", ln4="+line4);

                // Segment names must be exactly two point letters, so charAt(0) and charAt(1)
                // below are the endpoints.
                if ((ptM != null) && (line1 != null) && (line2 != null) && (line2 == line3) && (line2 == line4) &&
                    (str2.length() == 2) && (str3.length() == 2) && (str4.length() == 2)) {

                    ObjPoint pt1 = myFigure.getPoint(str2.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(str2.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(str3.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(str3.charAt(1));
                    ObjPoint pt5 = myFigure.getPoint(str4.charAt(0));
                    ObjPoint pt6 = myFigure.getPoint(str4.charAt(1));
                    // Orders the endpoints of each half-segment so pt3 and pt5 are endpoints of
                    // line2 and pt4 and pt6 must be the cut point. Example: halves "MA" and "BM"
                    // become A,M and B,M.
                    if ((pt3 != pt1) && (pt3 != pt2)) {
                        ObjPoint pt = pt3;
                        pt3 = pt4;
                        pt4 = pt;
                    }
                    if ((pt5 != pt1) && (pt5 != pt2)) {
                        ObjPoint pt = pt5;
                        pt5 = pt6;
                        pt6 = pt;
                    }
                    printDebug("ptM,pt1,pt2,pt3,pt4,pt5,pt6 = "+ptM+", "+pt1+", "+pt2+", "+pt3+", "+pt4+", "+pt5+", "+pt6);

                    // Each half must run from a different endpoint to ptM, and ptM must lie
                    // between pt1 and pt2 on line2; the second test accepts the halves listed in
                    // the opposite order.
                    if ((pt1 != null) && (pt2 != null) && (ptM == pt4) && (ptM == pt6) &&
                        (pt1 == pt3) && (pt2 == pt5) &&
						line2.checkOrder(pt1,ptM,pt2)) {

                        return true;
                    }

                    if ((pt1 != null) && (pt2 != null) && (ptM == pt4) && (ptM == pt6) &&
                        (pt1 == pt5) && (pt2 == pt3) && line2.checkOrder(pt1,ptM,pt2)) {

                        return true;
                    }

                }
            }
        }

        if ((st2.type == 62) && (st.type == 62)) {
            St st11 = (((St2)st).left.type == 31) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 62) ? ((St2)st).right : null;
            St st6 = ((st22 != null) && (((St2)st22).left.type == 10)) ? ((St2)st22).left : null;
            St st33 = ((st22 != null) && (((St2)st22).right.type == 31)) ? ((St2)st22).right : null;

            St st44 = (((St2)st2).left.type == 11) ? ((St2)st2).left : null;
            St st55 = (((St2)st2).right.type == 62) ? ((St2)st2).right : null;

            St st12 = ((st55 != null) && (((St2)st55).left.type == 10)) ? ((St2)st55).left : null;
            St st22222 = ((st55 != null) && (((St2)st55).right.type == 31)) ? ((St2)st55).right : null;
            printDebug("pointM="+st44+", line0="+st22222+", line1="+st11+", line2="+st33+" (mid_p="+st12+", bisect="+st6+")");

            if ((st44 != null) && (st22222 != null) && (st11 != null) && (st33 != null) &&
                (st12 != null) && (((St0)st12).str.equals("midpoint")) &&
                (st6 != null) && (((St0)st6).str.equals("bisect"))) {

                String ptname = ((St0)st44).str;
                String mname = ((St0)((St1)st22222).term).str;
                String mname2 = ((St0)((St1)st11).term).str;
                String mname3 = ((St0)((St1)st33).term).str;

                ObjPoint ptM = myFigure.getPoint(ptname);
                ObjLine line0 = myFigure.getLine(mname);
                ObjLine line1 = myFigure.getLine(mname2);
                ObjLine line2 = myFigure.getLine(mname3);

                printDebug("ptM="+ptM+", ln0="+line0+", ln1="+line1+", ln2="+line2);
                // The point name must be one letter and both segment names two letters, since
                // single characters are looked up below.
                if ((ptM != null) && (line0 != null) && (line1 != null) && (line2 != null) &&
                    (ptname.length() == 1) && (mname.length() == 2) && (mname3.length() == 2)) {

                    ObjPoint pt1 = myFigure.getPoint(mname.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(mname.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(mname3.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(mname3.charAt(1));
                    printDebug("pt1,pt2,pt3,pt4 = "+pt1+", "+pt2+", "+pt3+", "+pt4);

                    // The midpoint segment must be the bisected one in either direction, ptM must
                    // lie between its ends, and the bisecting line must pass through ptM.
                    if ((pt1 != null) && (pt2 != null) && (((pt1 == pt3) && (pt2 == pt4)) || ((pt1 == pt4) && (pt2 == pt3))) &&
                        line0.checkOrder(pt1, ptM, pt2) && line1.contains(ptM)) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks that "line bisects angle1" supports "angle2 = angle3", where both halves have their
     * vertex where the line meets angle1 and together split angle1 at that line.
     */
    private boolean checkAngleBisector(St st, St st2) {
        // A type 65 statement is rebuilt as an equality of angle measures (32) and normalised, so
        // both spellings are checked alike.
        St st4 = (st2.type == 65) ? new St2(myApplet, 64,
            new St1(myApplet, 32, ((St2)st2).left),
			new St1(myApplet, 32, ((St2)st2).right)).norme_eq() : st2;
        St st5 = normeToAEqualBForm(st4);

        if ((st5.type == 64) && (st.type == 62)) {
            St st11 = (((St2)st).left.type == 31) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 62) ? ((St2)st).right : null;
            St st6 = ((st22 != null) && (((St2)st22).left.type == 10)) ? ((St2)st22).left : null;
            St st33 = ((st22 != null) && (((St2)st22).right.type == 30)) ? ((St2)st22).right : null;

            St st44 = (((St2)st5).left.type == 32) ? ((St1)((St2)st5).left).term : null;
            St st55 = (((St2)st5).right.type == 32) ? ((St1)((St2)st5).right).term : null;
            printDebug("line="+st11+", angle1="+st33+", angle2="+st44+", angle3="+st55+" (bisect="+st6+")");

            if ((st11 != null) && (st33 != null) && (st44 != null) && (st55 != null) &&
                (st6 != null) && (((St0)st6).str.equals("bisect")) && (st44.type == 30) && (st55.type == 30)) {

                String mname = ((St0)((St1)st11).term).str;
                ObjLine ln = myFigure.getLine(mname);
                ObjAngle a1 = myFigure.getAngle(((St0)((St1)st33).term).str);
                ObjAngle a2 = myFigure.getAngle(((St0)((St1)st44).term).str);
                ObjAngle a3 = myFigure.getAngle(((St0)((St1)st55).term).str);
                ObjPoint ptB = (a1 != null) ? a1.cuts(ln) : null;
                printDebug("ln="+ln+", a1="+a1+", a2="+a2+", a3="+a3+", ptB="+ptB);

                if ((ln != null) && (a1 != null) && (a2 != null) && (a3 != null) && (ptB != null) &&
                    (a2.ptc == ptB) && (a3.ptc == ptB) && (mname.length() == 2)) {

                    ObjPoint pt1 = myFigure.getPoint(mname.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(mname.charAt(1));
                    // ptM is the end of the bisecting line that is not the vertex; if the second
                    // letter is the vertex the two are swapped.
                    ObjPoint ptM = pt2;
                    if (pt2 == ptB) {
                        ptM = pt1;
                        pt1 = pt2;
                    }

                    ObjAngle aABM = myFigure.getAngle(a1.pt1, ptB, ptM);
                    ObjAngle aMBC = myFigure.getAngle(ptM, ptB, a1.pt2);
                    printDebug("aABM="+aABM+", aMBC="+aMBC+", a2="+a2+", a3="+a3);

                    // The halves may be named in either order.
                    if (((aABM == a2) && (aMBC == a3)) || ((aABM == a3) && (aMBC == a2))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean checkSupplementaryAngles(St st, St st2) {
        return checkSumAngleEqual(st, st2, "aresuppang", 180.0);
    }

    private boolean checkComplementaryAngles(St st, St st2) {
        return checkSumAngleEqual(st, st2, "arecompang", 90.0);
    }

    /**
     * Checks that a reason of the form "angle1 and angle2 stype" justifies a statement "angle3 +
     * angle4 = expected_angle". The two arguments may arrive in either order; whichever has type
     * 62 is treated as the reason. The pair of angles must match in either order.
     */
    private boolean checkSumAngleEqual(St st, St st2, String stype, double expected_angle) {
        // Ensures st is the reason (type 62) and st2 the equation, so callers may pass them
        // swapped.
        if (st2.type == 62) {
            St st4 = st2;
            st2 = st;
            st = st4;
        }
        St st5 = normeToAEqualBForm(st2);

        if ((st5.type == 64) && (st.type == 62)) {
            St st11 = (((St2)st).left.type == 30) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 62) ? ((St2)st).right : null;
            St st6 = ((st22 != null) && (((St2)st22).left.type == 10)) ? ((St2)st22).left : null;
            St st33 = ((st22 != null) && (((St2)st22).right.type == 62)) ? ((St2)st22).right : null;
            St st4 = ((st33 != null) && (((St2)st33).left.type == 30)) ? ((St2)st33).left : null;
            St st7 = ((st33 != null) && (((St2)st33).right.type == 10)) ? ((St2)st33).right : null;

            St ang_term1 = ((St2)st5).left;
            St ang_term2 = ((St2)st5).right;
            // Which constant is accepted depends on isDegreeFree: when it is false only the normed
            // form carrying a degree unit (st180Degree or st90Degree) matches, otherwise only the
            // bare number. Any expected_angle other than 180 is checked against 90.
            if ((expected_angle == 180.0) && !myApplet.isDegreeFree()) {
                if (!st180Degree.equals(ang_term1) && !st180Degree.equals(ang_term2)) {
                    return false;
                }
            } else if (expected_angle == 180.0) {
                if (!st180.equals(ang_term1) && !st180.equals(ang_term2)) {
                    return false;
                }
            } else if (!myApplet.isDegreeFree()) {
                if (!st90Degree.equals(ang_term1) && !st90Degree.equals(ang_term2)) {
                    return false;
                }
            } else {
                if (!st90.equals(ang_term1) && !st90.equals(ang_term2)) {
                    return false;
                }
            }
            // After the earlier filter one side is known to hold the expected angle, possibly in
            // its degree form; replacing that form with st180 lets both branches share the same
            // type 12 comparison below.
            if ((expected_angle == 180.0) && st180Degree.equals(ang_term1)) {
                // ang_term1 means 180 degree.
                ang_term1 = st180;
            }
            if ((expected_angle == 180.0) && st180Degree.equals(ang_term2)) {
                // ang_term2 means 180 degree.
                ang_term2 = st180;
            }
            if ((expected_angle != 180.0) && st90Degree.equals(ang_term1)) {
                // ang_term1 means 90 degree.
                ang_term1 = st90;
            }
            if ((expected_angle != 180.0) && st90Degree.equals(ang_term2)) {
                // ang_term2 means 90 degree.
                ang_term2 = st90;
            }
            // Puts the numeric side last so ang_term1 is the angle expression (type 60) and
            // ang_term2 the constant; without the swap a statement written with the number first
            // would fail the type test.
            if (ang_term1.type == 12) {
                St st_tmp = ang_term1;
                ang_term1 = ang_term2;
                ang_term2 = st_tmp;
            }

            printDebug("angle1="+st11+", angle2="+st4+", and="+st6+", strype="+st7);
            if ((st11 != null) && (st4 != null) && (st6 != null) && (((St0)st6).str.equals("and")) &&
                (st7 != null) && (((St0)st7).str.equals(stype)) &&
                (ang_term1.type == 60) && (ang_term2.type == 12)) {

                St st8 = (((St2)ang_term1).left.type == 32) ? ((St1)((St2)ang_term1).left).term : null;
                St st9 = (((St2)ang_term1).right.type == 32) ? ((St1)((St2)ang_term1).right).term : null;
                double val_angle = ((St0)ang_term2).val;
                printDebug("angle3="+st8+", angle4="+st9+", val_angle="+val_angle);

                // The value is compared through St.isZero rather than ==, so a value stored as
                // 179.9999 still counts as 180.
                if (St.isZero(val_angle - expected_angle) && (st8 != null) && (st8.type == 30) && (st9 != null) && (st9.type == 30)) {

                    String mname = ((St0)((St1)st11).term).str;
                    ObjAngle a1 = myFigure.getAngle(mname);

                    String mname2222 = ((St0)((St1)st4).term).str;
                    ObjAngle a2 = myFigure.getAngle(mname2222);

                    String mname3 = ((St0)((St1)st8).term).str;
                    ObjAngle a3 = myFigure.getAngle(mname3);

                    String mname4 = ((St0)((St1)st9).term).str;
                    ObjAngle a4 = myFigure.getAngle(mname4);

                    printDebug("ang1="+a1+", ang2="+a2+", ang3="+a3+", ang4="+a4);
                    if ((a1 != null) && (a2 != null) && (((a1 == a3) && (a2 == a4)) || ((a1 == a4) && (a2 == a3)))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks that "angle is a right angle" justifies "angle = 90", with the angle on either side
     * of the equation and the 90 given with or without a degree unit when degree units are
     * required.
     */
    private boolean checkRightAngle(St st, St st2) {
        if (st2.type == 62) {
            St st4 = st2;
            st2 = st;
            st = st4;
        }
        St st5 = normeToAEqualBForm(st2);

        if ((st5.type == 64) && (st.type == 62)) {
            St st11 = (((St2)st).left.type == 30) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 10) ? ((St2)st).right : null;
            St st33 = null, st6 = null;
            if (((St2)st5).left.type == 32) {
                st33 = (((St2)st5).left.type == 32) ? ((St1)((St2)st5).left).term : null;
                st6 = (((St2)st5).right.type == 12) ? ((St2)st5).right : null;
                // Substitutes the plain 90 for the degree form so its val can be read in the
                // isZero test below.
                if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)st5).right)) {
                    st6 = st90;
                }
            } else {
                st33 = (((St2)st5).right.type == 32) ? ((St1)((St2)st5).right).term : null;
                st6 = (((St2)st5).left.type == 12) ? ((St2)st5).left : null;
                if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)st5).left)) {
                    st6 = st90;
                }
            }
            printDebug("aA="+st11+", rig="+st22+", aA2="+st33+", ninety="+st6);

            if ((st11 != null) && (st33 != null) && (st22 != null) && (st33.type == 30) &&
                (((St0)st22).str.equals("rightangle")) &&
                (st6 != null) && St.isZero(((St0)st6).val - 90.0)) {

                String mname = ((St0)((St1)st11).term).str;
                String mname2 = ((St0)((St1)st33).term).str;

                ObjAngle a1 = myFigure.getAngle(mname);
                ObjAngle a2 = myFigure.getAngle(mname2);
                printDebug("angle1="+a1+", angle2="+a2);
                if ((a1 != null) && (a1 == a2)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks that "line1 parallel to line2" supports equality of two corresponding angles whose
     * vertices lie on line1 and line2 and are joined by a transversal.
     */
    private boolean checkCorrAngle(St st, St st2) {
        St st4 = (st2.type == 65) ? new St2(myApplet, 64,
            new St1(myApplet, 32, ((St2)st2).left),
			new St1(myApplet, 32, ((St2)st2).right)) : st2;
        St st5 = normeToAEqualBForm(st4);

        if ((st.type == 66) && (st5.type == 64)) {
            St st11 = (((St2)st).left.type == 31) ? ((St2)st).left : null;
            St st22 = (((St2)st).right.type == 31) ? ((St2)st).right : null;
            St st33 = (((St2)st5).left.type == 32) ? ((St1)((St2)st5).left).term : null;
            St st44 = (((St2)st5).right.type == 32) ? ((St1)((St2)st5).right).term : null;
            printDebug("line1="+st11+", line2="+st22+", angle1="+st33+", angle2="+st44);

            if ((st11 != null) && (st22 != null) && (st33 != null) && (st33.type == 30) && (st44 != null) && (st44.type == 30)) {

                String mname = ((St0)((St1)st11).term).str;
                String mname2 = ((St0)((St1)st22).term).str;

                ObjLine ln1 = myFigure.getLine(mname);
                ObjLine ln2 = myFigure.getLine(mname2);

                String mname3 = ((St0)((St1)st33).term).str;
                String mname4 = ((St0)((St1)st44).term).str;

                ObjAngle ang1 = myFigure.getAngle(mname3);
                ObjAngle ang2 = myFigure.getAngle(mname4);
                printDebug("ln1="+ln1+", ln2="+ln2+", ang1="+ang1+", ang2="+ang2);

                if ((ln1 != null) && (ln2 != null) && (ang1 != null) && (ang2 != null)) {
                    ObjPoint ptB = ang1.ptc;
                    ObjPoint ptE = ang2.ptc;

                    // Swaps so ptB and ang1 belong to line1 and ptE and ang2 to line2; the
                    // statement may name them in either order.
                    if (ln1.contains(ptE)) {
                        ObjPoint pt = ptB;
                        ptB = ptE;
                        ptE = pt;
                        ObjAngle aa = ang1;
                        ang1 = ang2;
                        ang2 = aa;
                    }
                    ObjLine ln = myFigure.getLine(ptB, ptE);
                    printDebug("li="+ln+", ptB="+ptB+", ptE="+ptE);

                    if ((ln != null) && (ptB != null) && (ptE != null) && ln1.contains(ptB) && ln2.contains(ptE)) {
                        ObjPoint ptA = ln1.pointBefore(ptB);
                        ObjPoint ptC = ln1.pointAfter(ptB);
                        ObjPoint ptD = ln2.pointBefore(ptE);
                        ObjPoint ptF = ln2.pointAfter(ptE);

                        // ptG and ptH are the transversal's points beyond ptB and beyond ptE, used
                        // to build the four corresponding pairs listed below.
                        ObjPoint ptG = ln.pointAfter(ptE,ptB);
                        ObjPoint ptH = ln.pointBefore(ptE,ptB);
                        printDebug("ptA="+ptA+", ptB="+ptB+", ptC="+ptC+", ptD="+ptD+", ptE="+ptE+", ptF="+ptF+", ptG="+ptG+", ptH="+ptH);

                        ObjAngle angABE = myFigure.getAngle(ptA, ptB, ptE);
                        ObjAngle angABG = myFigure.getAngle(ptA, ptB, ptG);
                        ObjAngle angCBE = myFigure.getAngle(ptC, ptB, ptE);
                        ObjAngle angCBG = myFigure.getAngle(ptC, ptB, ptG);
                        ObjAngle angDEB = myFigure.getAngle(ptD, ptE, ptB);
                        ObjAngle angDEH = myFigure.getAngle(ptD, ptE, ptH);
                        ObjAngle angFEB = myFigure.getAngle(ptF, ptE, ptB);
                        ObjAngle angFEH = myFigure.getAngle(ptF, ptE, ptH);

                        printDebug("ang1  ="+ang1+",   ang2  ="+ang2);
                        printDebug("angABE="+angABE+", angDEH="+angDEH);
                        printDebug("angABG="+angABG+", angDEB="+angDEB);
                        printDebug("angCBE="+angCBE+", angFEH="+angFEH);
                        printDebug("angCBG="+angCBG+", angFEB="+angFEB);

                        // (ang1 == angABE && ang2 == angDEH) or
                        // (ang1 == angABG && ang2 == angDEB) or
                        // (ang1 == angCBE && ang2 == angFEH) or
                        // (ang1 == angCBG && ang2 == angFEB)
                        if (((ang1.equals(angABE) && ang2.equals(angDEH))
                             || (ang1.equals(angABG) && ang2.equals(angDEB))
                             || (ang1.equals(angCBE) && ang2.equals(angFEH))
                             || (ang1.equals(angCBG) && ang2.equals(angFEB)))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
