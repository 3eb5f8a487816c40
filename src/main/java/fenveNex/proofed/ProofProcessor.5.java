package fenveNex.proofed;

/**
 * Matches geometry proof statements, given as St trees, against the objects of myFigure; each
 * check answers whether one hypothesis justifies one goal, and false means only that this rule did
 * not apply.
 */
public class ProofProcessor {
    public MediaProofedInterface myApplet;
    public Figure myFigure;
    /**
     * Numeric 90 against which right-angle measures are compared once unit handling is settled.
     */
    public St st90 = new St0(null, 12, 90);
    /**
     * The same 90 with a degree unit attached, normalised so that equals() can match a goal
     * written with degrees.
     */
    public St st90Degree = new St2(null, 62, new St0(null, 12, 90), new St0(null, 24)).norme();

    // Checks whether the hypothesis "line is the perpendicular bisector of line" justifies the goal
    private boolean checkPerpendicularBisector(St hyp, St goal) {
        // goal: two lines
        if (hyp.type == 62 && goal.type == 67) {
            // The hypothesis is read as line AND (bisector-phrase AND line); any node of the wrong
            // type becomes null and fails the test below rather than throwing.
            St line1 = (((St2)hyp).left.type == 31 ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == 62 ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == 67 ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == 31 ? hypAND.right : null);
            // Both goal sides must be lines (type 31) for the perpendicularity form to apply.
            St line3 = (((St2)goal).left.type == 31 ?
                        ((St2)goal).left :
                        null);
            St line4 = (((St2)goal).right.type == 31 ?
                        ((St2)goal).right :
                        null);
            // The debug output is built before the null checks, so null parts print as "null".
            printDebug("line1=" + line1 + ", line2=" + line2 + ", line3=" + line3 + ", line4=" + line4 + " (bisect=" + bisect1 + ")");
            if (line1 != null &&
                line2 != null &&
                line3 != null &&
                line4 != null &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
                ObjLine ln1 = myFigure.getLine(((St0)(((St1)line1).term)).str);
                ObjLine ln2 = myFigure.getLine(((St0)(((St1)line2).term)).str);
                ObjLine ln3 = myFigure.getLine(((St0)(((St1)line3).term)).str);
                ObjLine ln4 = myFigure.getLine(((St0)(((St1)line4).term)).str);
                printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ln3=" + ln3 + ", ln4=" + ln4);
                // Comparison is by object identity, so two names for the same figure line match;
                // either pairing order of the goal's lines is accepted.
                if (ln1 != null && ln2 != null &&
                        ((ln1 == ln3 && ln2 == ln4) || (ln1 == ln4 && ln2 == ln3))) {
                    return true;
                }
            }
        }
        // goal: angle is a right angle
        if (hyp.type == 62 && goal.type == 62) {
            St line1 = (((St2)hyp).left.type == 31 ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == 62 ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == 67 ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == 31 ? hypAND.right : null);
            // Goal form: angle (type 30) is a constant (type 10), which must be exactly
            // "rightangle".
            St aA = (((St2)goal).left.type == 30 ?
                     ((St2)goal).left :
                     null);
            St rig = (((St2)goal).right.type == 10 ? ((St2)goal).right : null);
            printDebug("aA=" + aA + ", rig=" + rig + ", line1=" + line1 + ", line2=" + line2 + " (bisect=" + bisect1 + ")");
            if (aA != null &&
                line1 != null &&
                line2 != null &&
                rig != null &&
                ((St0)rig).str.equals("rightangle") &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
                ObjAngle angle = myFigure.getAngle(((St0)(((St1)aA).term)).str);
                ObjLine ln1 = myFigure.getLine(((St0)(((St1)line1).term)).str);
                ObjLine ln2 = myFigure.getLine(((St0)(((St1)line2).term)).str);
                printDebug("angle=" + angle + ", ln1=" + ln1 + ", ln2=" + ln2);
                // The angle's two sides are rebuilt from its vertex ptc and its points pt1 and
                // pt2, then compared by identity with the hypothesis lines in either order.
                if (angle != null && ln1 != null && ln2 != null) {
                    ObjLine ln3 = myFigure.getLine(angle.ptc, angle.pt1);
                    ObjLine ln4 = myFigure.getLine(angle.ptc, angle.pt2);
                    printDebug("ln3=" + ln3 + ", ln4=" + ln4);
                    if (ln1 == ln3 && ln2 == ln4 || ln1 == ln4 && ln2 == ln3) {
                        return true;
                    }
                }
            }
        }
        // Normalised so an equality goal has type 64 whatever form the student wrote it in.
        St goal1 = normeToAEqualBForm(goal);
        // goal: measure of an angle equals 90
        if (hyp.type == 62 && goal1.type == 64) {
            St line1 = (((St2)hyp).left.type == 31 ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == 62 ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == 67 ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == 31 ? hypAND.right : null);
            St aA = null;
            St ninety = null;
            // The measure may be on either side; the number must then be on the other side.
            if (((St2)goal1).left.type == 32) {
                aA = (((St2)goal1).left.type == 32 ?
                         ((St1)(((St2)goal1).left)).term : (St)null);
                ninety = (((St2)goal1).right.type == 12 ? ((St2)goal1).right : null);
                // When units are required, "90 degrees" is swapped for the plain 90 so that the
                // value test below reads a number.
                if (!myApplet.isDegreeFree() && st90Degree.equals( ((St2)goal1).right)) {
                    ninety = st90;
                }
            } else {
                aA = (((St2)goal1).right.type == 32 ?
                         ((St1)(((St2)goal1).right)).term : (St)null);
                ninety = (((St2)goal1).left.type == 12 ? ((St2)goal1).left : null);
                if (!myApplet.isDegreeFree() && st90Degree.equals( ((St2)goal1).left)) {
                    ninety = st90;
                }
            }
            printDebug("aA=" + aA + ", ninety=" + ninety + ", line1=" + line1 + ", line2=" + line2 + " (bisect=" + bisect1 + ")");
            if (aA != null &&
                line1 != null &&
                line2 != null &&
                ninety != null &&
                St.isZero(((St0)ninety).val - 90.) &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
                ObjAngle angle = myFigure.getAngle(((St0)(((St1)aA).term)).str);
                ObjLine ln1 = myFigure.getLine(((St0)(((St1)line1).term)).str);
                ObjLine ln2 = myFigure.getLine(((St0)(((St1)line2).term)).str);
                printDebug("angle=" + angle + ", ln1=" + ln1 + ", ln2=" + ln2);
                if (angle != null && ln1 != null && ln2 != null) {
                    ObjLine ln3 = myFigure.getLine(angle.ptc, angle.pt1);
                    ObjLine ln4 = myFigure.getLine(angle.ptc, angle.pt2);
                    printDebug("ln3=" + ln3 + ", ln4=" + ln4);
                    if (ln1 == ln3 && ln2 == ln4 || ln1 == ln4 && ln2 == ln3) {
                        return true;
                    }
                }
            }
        }
        // an equality is also tried as a congruence of segments
        if (goal1.type == 64) {
            goal1 = new St2(myApplet, 65,
                         new St1(myApplet, 31,((St2)goal1).left),
                         new St1(myApplet, 31,((St2)goal1).right));
        }
        // goal: the two halves of the bisected segment are congruent
        if (goal1.type == 65 && hyp.type == 62) {   
            St line1 = (((St2)hyp).left.type == 31 ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == 62 ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == 67 ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == 31 ? hypAND.right : null);
            St line0 = (((St2)goal1).left.type == 31 ?
                        ((St2)goal1).left :
                        null);
            St line3 = (((St2)goal1).right.type == 31 ?
                        ((St2)goal1).right :
                        null);
            printDebug("line1=" + line1 + ", line2=" + line2 + ", line3=" + line0 + ", line4=" + line3 + " (bisect=" + bisect1 + ")");
            if (line0 != null &&
                line1 != null &&
                line2 != null &&
                line3 != null &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
                String st1Str = ((St0)(((St1)line1).term)).str;
                String st2Str = ((St0)(((St1)line2).term)).str;
                String st0Str = ((St0)(((St1)line0).term)).str;
                String st3Str = ((St0)(((St1)line3).term)).str;
                ObjLine ln1 = myFigure.getLine(st1Str);
                ObjLine ln2 = myFigure.getLine(st2Str);
                ObjLine ln3 = myFigure.getLine(st0Str);
                ObjLine ln4 = myFigure.getLine(st3Str);
                // pt0 is where the bisector crosses the segment; it stays null when ln1 is missing
                // or the lines do not meet.
                ObjPoint pt0 = (ln1 == null ? null : ln1.cuts(ln2));
                printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ln3=" + ln3 + ", ln4=" + ln4);
                if (pt0 != null &&
                        ln1 != null && ln2 != null &&
                        ln2 == ln3 && ln2 == ln4 &&
                        st2Str.length() == 2 && st0Str.length() == 2 && st3Str.length() == 2) {
                    ObjPoint pt1 = myFigure.getPoint(st2Str.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(st2Str.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(st0Str.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(st0Str.charAt(1));
                    ObjPoint pt5 = myFigure.getPoint(st3Str.charAt(0));
                    ObjPoint pt6 = myFigure.getPoint(st3Str.charAt(1));
                    // put the end point of the segment first
                    if (pt3 != pt1 && pt3 != pt2) {
                        ObjPoint pt;
                        pt = pt3; pt3 = pt4; pt4 = pt;
                    }
                    if (pt5 != pt1 && pt5 != pt2) {
                        ObjPoint pt;
                        pt = pt5; pt5 = pt6; pt6 = pt;
                    }
                    printDebug("ptM,pt1,pt2,pt3,pt4,pt5,pt6 = " + pt0 + ", " + pt1 + ", " + pt2 + ", " + pt3 + ", " + pt4 + ", " + pt5 + ", " + pt6);
                    // Halves must be endpoint-to-crossing point on each side, with the crossing
                    // point strictly between the endpoints; this test accepts halves given in the
                    // order pt1 first.
                    if (pt1 != null && pt2 != null &&
                            pt0 == pt4 && pt0 == pt6 &&
                            pt1 == pt3 && pt2 == pt5 && 
                            ln2.checkOrder(pt1, pt0, pt2)) {
                        return true;
                    }
                    // The same test with the two halves given in the other order.
                    if (pt1 != null && pt2 != null &&
                            pt0 == pt4 && pt0 == pt6 &&
                            pt1 == pt5 && pt2 == pt3 && 
                            ln2.checkOrder(pt1, pt0, pt2)) {
                        return true;
                    }
                }
            }
        }
        // goal: point is the midpoint of a segment
        if (goal1.type == 62 && hyp.type == 62) {
            St line1 = (((St2)hyp).left.type == 31 ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == 62 ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == 67 ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == 31 ? hypAND.right : null);
            // Goal form: point (type 11) AND (the constant "midpoint" AND segment).
            St pointM = (((St2)goal1).left.type == 11 ?
                         ((St2)goal1).left :
                         null);
            St2 gAnd = (((St2)goal1).right.type == 62 ? (St2)((St2)goal1).right : null);
            St mid_p = (gAnd == null ?
                        null : 
                        gAnd.left.type == 10 ? gAnd.left : null);
            St line0 = (gAnd == null ?
                        null :
                        gAnd.right.type == 31 ? gAnd.right : null);
            printDebug("pointM=" + pointM + ", line0=" + line0 + ", line1=" + line1 + ", line2=" + line2 + " (mid_p=" + mid_p + ", bisect=" + bisect1 + ")");
            if (pointM != null &&
                line0 != null &&
                line1 != null &&
                line2 != null &&
                mid_p != null &&
                ((St0)mid_p).str.equals("midpoint") &&
                bisect1 != null &&
                ((St0)bisect1).str.equals("(('isthe')perpendicular('bisector'))")) {
                String st0Str = ((St0)pointM).str;
                String st1Str = ((St0)(((St1)line0).term)).str;
                String st2Str = ((St0)(((St1)line1).term)).str;
                String st3Str = ((St0)(((St1)line2).term)).str;
                ObjPoint ptM = myFigure.getPoint(st0Str);
                ObjLine ln0 = myFigure.getLine(st1Str);
                ObjLine ln1 = myFigure.getLine(st2Str);
                ObjLine ln2 = myFigure.getLine(st3Str);
                printDebug("ptM=" + ptM + ", ln0=" + ln0 + ", ln1=" + ln1 + ", ln2=" + ln2);
                if (ptM != null && ln0 != null && ln1 != null && ln2 != null &&
                        st0Str.length() == 1 && st1Str.length() == 2 && st3Str.length() == 2) {
                    ObjPoint pt1 = myFigure.getPoint(st1Str.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(st1Str.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(st3Str.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(st3Str.charAt(1));
                    printDebug("pt1,pt2,pt3,pt4 = " + pt1 + ", " + pt2 + ", " + pt3 + ", " + pt4);
                    // The segment named in the goal must be the bisected segment, in either letter
                    // order, with M strictly between its ends and on the bisector.
                    if (pt1!= null && pt2 != null && 
                            ((pt1 == pt3 && pt2 == pt4) || (pt1 == pt4 && pt2 == pt3)) &&
                            ln0.checkOrder(pt1, ptM, pt2) &&
                            ln1.contains(ptM)) {
                        return true;
                    }
                }
            }
        }
        // No rule matched; the caller may try other rules.
        return false;
    }
    // Checks corresponding parts of two congruent triangles (angles or segments)
    private boolean checkCPCTC(St hyp, St goal) {
        // congruent angles are tried as equal angle measures
        if (goal.type == 65 && ((St2)goal).left.type == 30) {
            goal = new St2(myApplet, 64,
                         new St1(myApplet, 32,((St2)goal).left),
                         new St1(myApplet, 32,((St2)goal).right));
        }
        St goal1 = normeToAEqualBForm(goal);
        // The hypothesis must state that two triangles (type 33) are congruent.
        if (goal1.type == 64 && hyp.type == 65) {
            St tri1 = (((St2)hyp).left.type == 33 ?
                       ((St2)hyp).left :
                       null);
            St tri2 = (((St2)hyp).right.type == 33 ?
                       ((St2)hyp).right :
                       null);
            St ang1 = (((St2)goal1).left.type == 32 ?
                       ((St1)(((St2)goal1).left)).term :
                       null);
            St ang2 = (((St2)goal1).right.type == 32 ?
                       ((St1)(((St2)goal1).right)).term :
                       null);
            printDebug("triangle1=" + tri1 + ", triangle2=" + tri2 + ", ang1=" + ang1 + ", ang2=" + ang2);
            if (tri1 != null &&
                    tri2 != null &&
                    ang1 != null &&
                    ang2 != null &&
                    ang1.type == 30 &&
                    ang2.type == 30) {
                ObjTriangle tr1 = myFigure.getTriangle(((St0)(((St1)tri1).term)).str);
                ObjTriangle tr2 = myFigure.getTriangle(((St0)(((St1)tri2).term)).str);
                ObjAngle angle1 = myFigure.getAngle(((St0)(((St1)ang1).term)).str);
                ObjAngle angle2 = myFigure.getAngle(((St0)(((St1)ang2).term)).str);
                printDebug("tr1=" + tr1 + ", tr2=" + tr2 + ", angle1=" + angle1 + ", angle2=" + angle2);
                if (tr1 != null && tr2 != null && angle1 != null && angle2 != null) {
                    // getAngleNbr gives the angle's position within the triangle, 0 meaning it is
                    // not there.
                    int ang1_tr1_nb = tr1.getAngleNbr(angle1);
                    int ang1_tr2_nb = tr2.getAngleNbr(angle1);
                    int ang2_tr1_nb = tr1.getAngleNbr(angle2);
                    int ang2_tr2_nb = tr2.getAngleNbr(angle2);
                    printDebug("nbAng1_1=" + ang1_tr1_nb + ", nbAng1_2=" + ang1_tr2_nb + ", nbAng2_1=" + ang2_tr1_nb + ", nbAng2_2=" + ang2_tr2_nb);
                    // The two angles correspond when they hold the same position in different
                    // triangles, in either direction; the != 0 guard stops two missing angles,
                    // both 0, from matching.
                    if (ang1_tr1_nb != 0 && ang1_tr1_nb == ang2_tr2_nb ||
                            ang1_tr2_nb != 0 && ang1_tr2_nb == ang2_tr1_nb) {
                        return true;
                    }
                }
            }
        }
        // an equality of lengths is tried as a congruence of segments
        if (goal1.type == 64 && ((St2)goal1).left.type == 10) {
            goal1 = new St2(myApplet, 65,
                         new St1(myApplet, 31,((St2)goal1).left),
                         new St1(myApplet, 31,((St2)goal1).right));
        }
        if (goal1.type == 65 && hyp.type == 65) {
            St tri1 = (((St2)hyp).left.type == 33 ?
                       ((St2)hyp).left :
                       null);
            St tri2 = (((St2)hyp).right.type == 33 ?
                       ((St2)hyp).right :
                       null);
            St seg1 = (((St2)goal1).left.type == 31 ?
                       ((St2)goal1).left :
                       null);
            St seg2 = (((St2)goal1).right.type == 31 ?
                       ((St2)goal1).right :
                       null);
            printDebug("triangle1=" + tri1 + ", triangle2=" + tri2 + ", seg1=" + seg1 + ", seg2=" + seg2);
            if (tri1 != null &&
                    tri2 != null &&
                    seg1 != null &&
                    seg2 != null) {
                ObjTriangle tr1 = myFigure.getTriangle(((St0)(((St1)tri1).term)).str);
                ObjTriangle tr2 = myFigure.getTriangle(((St0)(((St1)tri2).term)).str);
                String segStr1 = ((St0)(((St1)seg1).term)).str;
                String segStr2 = ((St0)(((St1)seg2).term)).str;
                printDebug("tr1=" + tr1 + ", tr2=" + tr2 + ", seg1=" + seg1 + ", seg2=" + seg2);
                // Segment names must be two letters, the form that getSegmentNbr is given here.
                if (tr1 != null && tr2 != null &&
                        segStr1 != null && segStr1.length() == 2 &&
                        segStr2 != null && segStr2.length() == 2) {
                    // The names are crossed relative to the variable names; the test below still
                    // checks both directions, so correspondence holds either way.
                    int seg2_1_nb = tr1.getSegmentNbr(segStr1);
                    int seg2_2_nb = tr2.getSegmentNbr(segStr1);
                    int seg1_1_nb = tr1.getSegmentNbr(segStr2);
                    int seg1_2_nb = tr2.getSegmentNbr(segStr2);
                    printDebug("nbSegAB_1=" + seg2_1_nb + ", nbSegAB_2=" + seg2_2_nb + ", nbSegDE_1=" + seg1_1_nb + ", nbSegDE_2=" + seg1_2_nb);
                    // As with angles, the same nonzero position in the two triangles means
                    // corresponding parts; 0 means not found.
                    if (seg2_1_nb != 0 && seg2_1_nb == seg1_2_nb ||
                            seg2_2_nb != 0 && seg2_2_nb == seg1_1_nb) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Checks that two right angles give the congruence of these two angles
    private boolean checkCongruenceRightAngles(St hyp, St goal, St goal1) {
        // A congruence of angles is turned into an equality of their measures before normalising.
        if (goal1.type == 65) {
            goal1 = new St2(myApplet, 64,
                         new St1(myApplet, 32,((St2)goal1).left),
                         new St1(myApplet, 32,((St2)goal1).right));
        }
        St goalW = normeToAEqualBForm(goal1);
        // Both the hypothesis and the goal statement must be either "angle is a right angle" (62)
        // or "measure equals number" (64).
        if (goalW.type == 64 && (hyp.type == 62 || hyp.type == 64) && (goal.type == 62 || goal.type == 64)) {
            // each right angle is given either as "is a right angle" or as "measure equals 90"
            St rightangle0 = null;
            St angle0 = null;
            St rightangle1 = null;
            St angle1 = null;
            St ninety0 = null;
            St ninety1 = null;
            if (hyp.type == 62) {
                angle0 = (((St2)hyp).left.type == 30 ?
                          ((St2)hyp).left :
                          null);
                rightangle0 = (((St2)hyp).right.type == 10 ? ((St2)hyp).right : null);
            } else {
                // The measure may stand on either side of the equality.
                if (((St2)hyp).left.type == 32) {
                   angle0 = (((St2)hyp).left.type == 32 ?
                          ((St1)(((St2)hyp).left)).term :
                          (St)null);
                   ninety0 = (((St2)hyp).right.type == 12 ?
                           ((St2)hyp).right :
                           null);
                   // Accepts "90 degrees" when units are in use by switching to the plain number.
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)hyp).right)) {
                           ninety0 = st90;
                   }

                } else {
                   angle0 = (((St2)hyp).right.type == 32 ?
                          ((St1)(((St2)hyp).right)).term :
                          (St)null);
                   ninety0 = (((St2)hyp).left.type == 12 ?
                           ((St2)hyp).left :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)hyp).left)) {
                           ninety0 = st90;
                   }
                }
            }
            if (goal.type == 62) {
                angle1 = (((St2)goal).left.type == 30 ?
                          ((St2)goal).left :
                          null);
                rightangle1 = (((St2)goal).right.type == 10 ? ((St2)goal).right : null);
            } else {
                if (((St2)goal).left.type == 32) {
                   angle1 = (((St2)goal).left.type == 32 ?
                          ((St1)(((St2)goal).left)).term :
                          (St)null);
                   ninety1 = (((St2)goal).right.type == 12 ?
                           ((St2)goal).right :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)goal).right)) {
                           ninety1 = st90;
                   }
                } else {
                   angle1 = (((St2)goal).right.type == 32 ?
                          ((St1)(((St2)goal).right)).term :
                          (St)null);
                   ninety1 = (((St2)goal).left.type == 12 ?
                           ((St2)goal).left :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)goal).left)) {
                           ninety1 = st90;
                   }

                }
            }
            // The two angles whose congruence is claimed, taken from the normalised goal.
            St ang1goal1 = (((St2)goalW).left.type == 32 ?
                       ((St1)(((St2)goalW).left)).term :
                       null);
            St ang2goal1 = (((St2)goalW).right.type == 32 ?
                       ((St1)(((St2)goalW).right)).term :
                       null);
            printDebug("aA=" + angle0 + ", aB=" + angle1 + ", rig0=" + rightangle0 + ", rig1=" + rightangle1 + ", aA2=" + ang1goal1 + ", aB2=" + ang2goal1 + ", ninety0=" + ninety0 + ", ninety1=" + ninety1);
            // Each side must show a right angle in one of the two forms; the 90 test has a
            // tolerance.
            if ((    angle0 != null &&
                    rightangle0 != null &&
                    ((St0)rightangle0).str.equals("rightangle") ||
                angle0 != null &&
                ninety0 != null &&
                St.isZero(((St0)ninety0).val - 90.))
                && (angle1 != null &&
                   rightangle1 != null &&
                   ((St0)rightangle1).str.equals("rightangle") ||
                angle1 != null &&
                ninety1 != null &&
                St.isZero(((St0)ninety1).val - 90.)   )
                    && ang1goal1 != null && ang2goal1 != null
                     && ang1goal1.type == 30 && ang2goal1.type == 30) {
                ObjAngle ang1 = myFigure.getAngle(((St0)(((St1)angle0).term)).str);
                ObjAngle ang2 = myFigure.getAngle(((St0)(((St1)angle1).term)).str);
                ObjAngle ang3 = myFigure.getAngle(((St0)(((St1)ang1goal1).term)).str);
                ObjAngle ang4 = myFigure.getAngle(((St0)(((St1)ang2goal1).term)).str);
                printDebug("angle1=" + ang1 + ", angle2=" + ang2 + ", angle3=" + ang3 + ", angle4=" + ang4);
                // The two right angles must be exactly the two goal angles, matched by identity in
                // either order.
                if (ang1 != null && ang1 == ang3 && ang2 != null && ang2 == ang4
                        || ang1 != null && ang1 == ang4 && ang2 != null && ang2 == ang3) {
                    return true;
                }
            }
        }
        return false;
    }
}
