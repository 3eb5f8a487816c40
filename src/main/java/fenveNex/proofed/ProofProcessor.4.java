package fenveNex.proofed;

public class ProofProcessor {
    
    public Figure              myFigure;
    
    public MediaProofedInterface myApplet;
    
    public St st90        = new St0(null, 12, 90);
    public St st180       = new St0(null, 12, 180);
    /**
     * Normalised 90 combined with the type-24 term. It is compared with statement sides when the
     * applet is not degree-free.
     */
    public St st90Degree  = new St2(null, 62,    new St0(null, 12, 90),  new St0(null, 24)).norme();
    public St st180Degree = new St2(null, 62,    new St0(null, 12, 180), new St0(null, 24)).norme();
    
    private boolean checkAltIntAngle(St st1, St st2) {
        // A type-65 statement is rewritten as a type-64 one, with each side wrapped in a type-32
        // St1. The code below only understands the type-64 shape.
        st2 = st2.type == 65 ? 
            new St2(myApplet, 64, new St1(myApplet, 32, ((St2) st2).left), 
                                     new St1(myApplet, 32, ((St2) st2).right)) : st2;
        
        // Normalise the statement to an A = B shape before reading its left and right sides.
        st2 = normeToAEqualBForm(st2);
        // st1 must be a type-66 pair of type-31 lines and st2 a type-64 pair of type-32 angles.
        // Anything else returns false.
        if (st1.type == 66 && st2.type == 64) {
            St line1 = (((St2) st1).left. type == 31) ? ((St2) st1).left : null;
            St line2 = (((St2) st1).right.type == 31) ? ((St2) st1).right : null;
            St angle1= (((St2) st2).left. type == 32) ? ((St1) ((St2) st2).left).term  : null;
            St angle2= (((St2) st2).right.type == 32) ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            // Each side must wrap a type-30 name; only then can it be looked up by string in the
            // figure.
            if (line1 != null && line2 != null && angle1 != null && angle1.type == 30 && angle2 != null && angle2.type == 30) {
                ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                ObjAngle  ang1 = myFigure.getAngle( ((St0) ((St1) angle1).term).str );
                ObjAngle  ang2 = myFigure.getAngle( ((St0) ((St1) angle2).term).str );
                printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ang1=" + ang1 + ", ang2=" + ang2);
                
                // Any name unknown to the figure makes the check fail rather than throw.
                if (ln1 != null && ln2 != null && ang1 != null && ang2 != null) {
                    ObjPoint ptC = ang1.ptc;
                    ObjPoint ptD = ang2.ptc;
                    // make ang1 the angle whose vertex lies on ln1
                    if (ln1.contains(ptD)) {
                        ObjPoint point = ptD;
                        ptD = ptC;
                        ptC = point;
                        ObjAngle ban = ang1;
                        ang1 = ang2;
                        ang2 = ban;
                    }
                    ObjLine li = myFigure.getLine(ptC, ptD);
                    printDebug("li=" + li + ", ptB=" + ptC + ", ptE=" + ptD);
                    
                    // Both vertices must lie on a single figure line (the transversal li), each on
                    // its own line. Otherwise the angle pair cannot be alternate interior.
                    if (li != null && ptC != null && ptD != null && ln1.contains(ptC) && ln2.contains(ptD)) {
                        ObjPoint ptA = ln1.pointBefore(ptC);
                        ObjPoint ptB = ln1.pointAfter(ptC);
                        ObjPoint ptE = ln2.pointBefore(ptD);
                        ObjPoint ptF = ln2.pointAfter(ptD);
                        printDebug("ptA=" + ptA + ", ptB=" + ptC + ", ptC=" + ptB + ", ptD=" + ptE + ", ptE=" + ptD + ", ptF=" + ptF);
                        
                        ObjAngle angABE = myFigure.getAngle(ptA, ptC, ptD);
                        ObjAngle angFEB = myFigure.getAngle(ptF, ptD, ptC);
                        
                        ObjAngle angCBE = myFigure.getAngle(ptB, ptC, ptD);
                        ObjAngle angDEB = myFigure.getAngle(ptE, ptD, ptC);
                        printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                        printDebug("angABE=" + angABE + ", angFEB=" + angFEB);
                        printDebug("angCBE=" + angCBE + ", angDEB=" + angDEB);
                        
                        // Accept either pair of alternate interior angles: the pair on the A/F
                        // sides or the pair on the B/E sides. Both ang1 and ang2 must match within
                        // the same pair.
                        if ((ang1.equals(angABE) && ang2.equals(angFEB)) ||
                            (ang1.equals(angCBE) && ang2.equals(angDEB))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkAltExtAngle(St st1, St st2) {
        st2 = st2.type == 65 ? 
            new St2(myApplet, 64, new St1(myApplet, 32, ((St2) st2).left), 
                                     new St1(myApplet, 32, ((St2) st2).right) ) : st2;
        st2 = normeToAEqualBForm(st2);
        if (st1.type == 66 && st2.type == 64) {
            St     line1 =  ((St2) st1).left. type == 31 ? ((St2) st1).left : null;
            St     line2 =  ((St2) st1).right.type == 31 ? ((St2) st1).right : null;
            St     angle1=  ((St2) st2).left. type == 32 ? ((St1) ((St2) st2).left).term  : null;
            St     angle2=  ((St2) st2).right.type == 32 ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            if (line1 != null && line2 != null && angle1 != null && angle1.type == 30 && angle2 != null && angle2.type == 30) {
                ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                ObjAngle  ang1 = myFigure.getAngle( ((St0) ((St1) angle1).term).str );
                ObjAngle  ang2 = myFigure.getAngle( ((St0) ((St1) angle2).term).str );
                printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ang1=" + ang1 + ", ang2=" + ang2);
                
                if (ln1 != null && ln2 != null && ang1 != null && ang2 != null) {
                    ObjPoint ptA = ang1.ptc;
                    ObjPoint ptD = ang2.ptc;
                    // make ang1 the angle whose vertex lies on ln1
                    if (ln1.contains(ptD)) { 
                        ObjPoint point = ptD;
                        ptD = ptA;
                        ptA = point;
                        ObjAngle ban = ang1;
                        ang1 = ang2;
                        ang2 = ban;
                    }
                    ObjLine li = myFigure.getLine(ptA, ptD);
                    printDebug("li=" + li + ", ptB=" + ptA + ", ptE=" + ptD);
                    
                    if (li != null && ptA != null && ptD != null && ln1.contains(ptA) && ln2.contains(ptD)) {
                        
                        ObjPoint ptB = ln1.pointBefore(ptA);
                        ObjPoint ptC = ln1.pointAfter(ptA);
                        ObjPoint ptE = ln2.pointBefore(ptD);
                        ObjPoint ptF = ln2.pointAfter(ptD);
                        
                        // points on the transversal outside the two vertices
                        ObjPoint ptG = li.pointAfter (ptD, ptA);
                        ObjPoint ptH = li.pointBefore(ptD, ptA);
                        printDebug("ptA=" + ptB + ", ptB=" + ptA + ", ptC=" + ptC + ", ptD=" + ptE + ", ptE=" + ptD + ", ptF=" + ptF + ", ptG=" + ptG + ", ptH=" + ptH);
                        
                        ObjAngle angGBC = myFigure.getAngle(ptG, ptA, ptC);
                        ObjAngle angHED = myFigure.getAngle(ptH, ptD, ptE);
                        
                        ObjAngle angGBA = myFigure.getAngle(ptG, ptA, ptB);
                        ObjAngle angHEF = myFigure.getAngle(ptH, ptD, ptF);
                        printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                        printDebug("angGBC=" + angGBC + ", angHED=" + angHED);
                        printDebug("angGBA=" + angGBA + ", angHEF=" + angHEF);
                        // Either pair of alternate exterior angles is accepted, but only when ang1
                        // and ang2 match within the same pair.
                        if ((ang1.equals(angGBC) && ang2.equals(angHED)) ||
                            (ang1.equals(angGBA) && ang2.equals(angHEF))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkConsIntAngle(St st1, St st2) {
        st2 = normeToAEqualBForm(st2);
        if (st1.type == 66 && st2.type == 64) {
            St line1 = (((St2) st1).left. type == 31) ? ((St2) st1).left : null;
            St line2 = (((St2) st1).right.type == 31) ? ((St2) st1).right : null;
            
            St p1       = ((St2) st2).left;
            St p2       = ((St2) st2).right;
            
            // one side of the equation has to be 180
            if (myApplet.isDegreeFree()) {
                // The empty statement is intentional; the else branch returns false.
                if (st180.equals(p1) || st180.equals(p2));
                else return false;
            } else {
                if (st180Degree.equals(p1) || st180Degree.equals(p2));
                else return false;
            }
            
            // Replace the unit form with bare 180 so the type-12 test and the val read below work
            // in both modes.
            if ( st180Degree.equals(p1) ) p1 = st180;
            if ( st180Degree.equals(p2) ) p2 = st180;
            
            // keep the constant on the right side
            if (p1.type == 12) {
                St ban=p1;
                p1=p2;
                p2=ban;
            }
            
            if (p1.type == 60 && p2.type == 12) {
                
                St angle1= (((St2) p1).left. type == 32) ? ((St1) ((St2) p1).left).term  : null;
                St angle2= (((St2) p1).right.type == 32) ? ((St1) ((St2) p1).right).term : null;
                double val_angle = ((St0) p2).val;
                printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2 + ", val_angle=" + val_angle);
                
                // St.isZero compares val to 180 within its tolerance instead of with ==.
                if (line1 != null && line2 != null && St.isZero(val_angle - 180) && angle1 != null && angle1.type == 30 && angle2 != null && angle2.type == 30) {
                    ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                    ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                    ObjAngle  ang1 = myFigure.getAngle( ((St0) ((St1) angle1).term).str );
                    ObjAngle  ang2 = myFigure.getAngle( ((St0) ((St1) angle2).term).str );
                    printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ang1=" + ang1 + ", ang2=" + ang2);
                    
                    if (ln1 != null && ln2 != null && ang1 != null && ang2 != null) {
                        ObjPoint ptC = ang1.ptc;
                        ObjPoint ptD = ang2.ptc;
                        // make ang1 the angle whose vertex lies on ln1
                        if (ln1.contains(ptD)) {
                            ObjPoint point = ptD;
                            ptD = ptC;
                            ptC = point;
                            ObjAngle ban = ang1;
                            ang1 = ang2;
                            ang2 = ban;
                        }
                        ObjLine li = myFigure.getLine(ptC, ptD);
                        printDebug("li=" + li + ", ptB=" + ptC + ", ptE=" + ptD);
                        
                        if (li != null && ptC != null && ptD != null && ln1.contains(ptC) && ln2.contains(ptD)) {
                            ObjPoint ptA = ln1.pointBefore(ptC);
                            ObjPoint ptB = ln1.pointAfter(ptC);
                            ObjPoint ptE = ln2.pointBefore(ptD);
                            ObjPoint ptF = ln2.pointAfter(ptD);
                            printDebug("ptA=" + ptA + ", ptB=" + ptC + ", ptC=" + ptB + ", ptD=" + ptE + ", ptE=" + ptD + ", ptF=" + ptF);
                            
                            ObjAngle angABE = myFigure.getAngle(ptA, ptC, ptD);
                            ObjAngle angFEB = myFigure.getAngle(ptF, ptD, ptC);
                            
                            ObjAngle angCBE = myFigure.getAngle(ptB, ptC, ptD);
                            ObjAngle angDEB = myFigure.getAngle(ptE, ptD, ptC);
                            printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                            printDebug("angABE=" + angABE + ", angDEB=" + angDEB);
                            printDebug("angCBE=" + angCBE + ", angFEB=" + angFEB);
                            // Unlike the alternate case, each accepted pair combines one angle
                            // from each side of the transversal on the same side, i.e. ABE with
                            // DEB or CBE with FEB.
                            if ((ang1.equals(angABE) && ang2.equals(angDEB)) ||
                                (ang1.equals(angCBE) && ang2.equals(angFEB))) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkIsosceleTriangle(St st1, St st2) {
        st2 = st2.type == 65 ? new St2(myApplet, 64, new St1(myApplet, 32, ((St2) st2).left), 
                                                                   new St1(myApplet, 32, ((St2) st2).right)) : st2;
        // A type-64 st1 is rewritten to type 65, with each side wrapped as a type-31 St1. This
        // mirrors the conversion of st2 to type 64.
        st1 = st1.type == 64 ? new St2(myApplet, 65, new St1(myApplet, 31, ((St2) st1).left), 
                                                            new St1(myApplet, 31, ((St2) st1).right)) : st1;
        st2 = normeToAEqualBForm(st2);
        if (st1.type == 65 && st2.type == 64) {
            St     line1 = (((St2) st1).left. type == 31) ? ((St2) st1).left : null;
            St     line2 = (((St2) st1).right.type == 31) ? ((St2) st1).right : null;
            
            St     angle1= (((St2) st2).left. type == 32) ? ((St1) ((St2) st2).left).term  : null;
            St     angle2= (((St2) st2).right.type == 32) ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            if (line1 != null && line2 != null && angle1 != null && angle1.type == 30 && angle2 != null && angle2.type == 30) {
                String cr1 = ((St0) ((St1) line1).term).str;
                String cr2 = ((St0) ((St1) line2).term).str;
                
                ObjLine li1 =  myFigure.getLine(cr1);
                ObjLine li2 =  myFigure.getLine(cr2);
                ObjAngle angle1B =  myFigure.getAngle( ((St0) ((St1) angle1).term).str );
                ObjAngle angle2B =  myFigure.getAngle( ((St0) ((St1) angle2).term).str );
                printDebug("ln1=" + li1 + ", ln2=" + li2 + ", ang1=" + angle1B + ", ang2=" + angle2B);
                // Each segment name must be exactly two characters, one per endpoint point. Longer
                // or shorter names are rejected.
                if (li1 != null && li2 != null && angle1B != null && angle2B != null && cr1.length() == 2 && cr2.length() == 2) {
                    ObjPoint p1 = myFigure.getPoint( cr1.charAt(0) );
                    ObjPoint p2 = myFigure.getPoint( cr1.charAt(1) );
                    
                    ObjPoint p4 = myFigure.getPoint( cr2.charAt(0) );
                    ObjPoint p5 = myFigure.getPoint( cr2.charAt(1) );
                    
                    // p1 and p4 should be the common apex, not a base vertex
                    if (p1 == angle1B.ptc || p1 == angle2B.ptc) {
                        ObjPoint ban = p1;
                        p1=p2;
                        p2=ban;
                    }
                    if (p4 == angle1B.ptc || p4 == angle2B.ptc) {
                        ObjPoint ban = p4;
                        p4=p5;
                        p5=ban;
                    }
                    ObjAngle angle3 = myFigure.getAngle(p1,p2,p5);
                    ObjAngle angle4 = myFigure.getAngle(p1,p5,p2);
                    printDebug("pt1=" + p1 + ", pt2=" + p2 + ", pt3=" + p4 + ", pt4=" + p5);
                    // Both segments must share the same apex object (p4 == p1), so the two equal
                    // sides meet at one point.
                    if (p1 != null && p2 != null && p4 == p1 && p5 != null) {
                        // Angles are compared by reference, in either order, against the two base
                        // angles at p2 and p5.
                        if ((angle3 == angle1B && angle4 == angle2B) || (angle3 == angle2B && angle4 == angle1B)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkPerpendicular(St st1, St st2) {
        // The statement is accepted in either form: an angle marked as a right angle, or an angle
        // equated to 90.
        return checkPerpendicular1(st1, st2) || checkPerpendicular2(st1, st2);
    }
    
    private boolean checkPerpendicular1(St st1, St st2) {
        // Swap so the type-62 statement is st1 and the type-67 line pair is st2. This lets the
        // caller pass the arguments in either order.
        if (st2.type == 62) {
            St ban = st1;
            st1 = st2;
            st2 = ban;
        }
        if (st1.type == 62 && st2.type == 67) {
            St     line1 = (((St2) st2).left. type == 31) ? ((St2) st2).left : null;
            St     line2 = (((St2) st2).right.type == 31) ? ((St2) st2).right : null;
            
            St     aA    = (((St2) st1).left. type == 30) ? ((St2) st1).left : null;
            St     rig   = (((St2) st1).right.type == 10) ? ((St2) st1).right : null;
            printDebug("aA=" + aA + ", rig=" + rig + ", line1=" + line1 + ", line2=" + line2);
            // The right side of st1 must be the literal "rightangle". Any other type-10 value
            // fails.
            if (aA != null && line1 != null && line2 != null && rig != null && ((St0) rig).str.equals("rightangle")) {
                
                ObjAngle    angle  =  myFigure.getAngle(  ((St0) ((St1) aA).term).str );
                ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                printDebug("angle=" + angle + ", ln1=" + ln1 + ", ln2=" + ln2);
                
                if (angle != null && ln1 != null && ln2 != null) {
                    // These are the figure lines through the angle's vertex and each of its arm
                    // points. They must be exactly the two given lines, in either order.
                    ObjLine     ln3 = myFigure.getLine(angle.ptc, angle.pt1);
                    ObjLine     ln4 = myFigure.getLine(angle.ptc, angle.pt2);
                    printDebug("ln3=" + ln3 + ", ln4=" + ln4);
                    // Lines are compared by reference, not by name.
                    if ((ln1 == ln3 && ln2 == ln4) ||
                        (ln1 == ln4 && ln2 == ln3)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkPerpendicular2(St st1, St st2) {
        // Swap so the type-64 equation is st1, whichever argument it came in.
        if (st2.type == 64) {
            St ban = st1;
            st1 = st2;
            st2 = ban;
        }
        
        st1 = normeToAEqualBForm(st1);
        if (st1.type == 64 && st2.type == 67) {
            St     line1 = (((St2) st2).left. type == 31) ? ((St2) st2).left : null;
            St     line2 = (((St2) st2).right.type == 31) ? ((St2) st2).right : null;
            
            St     aA    = null;
            St     ninety= null;
            
            // Take the angle from whichever side holds the type-32 term; the other side is the
            // constant.
            if (((St2) st1).left.type == 32) {
                aA       = (((St2) st1).left. type == 32) ? ((St1) ((St2) st1).left).term : null;
                ninety   = (((St2) st1).right.type== 12)   ? ((St2) st1).right : null;
                // When the applet is not degree-free, 90 with the unit term is mapped to bare 90
                // so its val can be read.
                if (!myApplet.isDegreeFree()) {
                    if (st90Degree.equals(((St2) st1).right)) ninety = st90;
                }
            } else {
                aA       = (((St2) st1).right. type == 32) ? ((St1) ((St2) st1).right).term : null;
                ninety   = (((St2) st1).left.type== 12)   ? ((St2) st1).left : null;
                if (!myApplet.isDegreeFree()) {
                    if (st90Degree.equals(((St2) st1).left)) ninety = st90;
                }
            }
            printDebug("aA=" + aA + ", ninety=" + ninety + ", line1=" + line1 + ", line2=" + line2);
            // The constant must equal 90 within St.isZero tolerance. Example: 90.0 - 90 gives 0
            // and passes, while 45 fails.
            if (aA != null && line1 != null && line2 != null && ninety != null && St.isZero(((St0) ninety).val - 90)) {
                ObjAngle    angle  =  myFigure.getAngle(  ((St0) ((St1) aA).term).str );
                ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                printDebug("angle=" + angle + ", ln1=" + ln1 + ", ln2=" + ln2);
                if (angle != null && ln1 != null && ln2 != null) {
                    ObjLine     ln3 = myFigure.getLine(angle.ptc, angle.pt1);
                    ObjLine     ln4 = myFigure.getLine(angle.ptc, angle.pt2);
                    printDebug("ln3=" + ln3 + ", ln4=" + ln4);
                    if ((ln1 == ln3 && ln2 == ln4) ||
                        (ln1 == ln4 && ln2 == ln3)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
}
