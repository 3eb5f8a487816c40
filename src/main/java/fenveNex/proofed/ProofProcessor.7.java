package fenveNex.proofed;

/**
 *  Class to process the step by step resolution. <br>
 */


public class ProofProcessor
{
    
    public MediaProofedInterface myApplet;          // So I can call debug() or printDebug() functions
    
    public StVector       statements;          // The statements vector of the proof
    
    public St             toProveNormed;       // What we want to be proven (normed)
    
    public StVector       givens;              // Vector containing all the 'given' elements (no proof needed)
    
    public Figure         myFigure;            // The figure of the problem
    
    /**
     * Returns true only when two angles and one side correspond by position in the two triangles
     * that d names. The statements for the angles and the side may arrive in any order.
     */
    private boolean checkAASCongruence(St a, St b, St c, St d) {
        // bring the statements to a common form
        
        if ((a.type == 64) && (((St2) a).left.type == 10)) {
            a = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) a).left), new St1(myApplet, 31, ((St2) a).right));
        }
        if ((b.type == 64) && (((St2) b).left.type == 10)) {
            b = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) b).left), new St1(myApplet, 31, ((St2) b).right));
        }
        if ((c.type == 64) && (((St2) c).left.type == 10)) {
            c = new St2(myApplet, 65, new St1(myApplet, 31, ((St2) c).left), new St1(myApplet, 31, ((St2) c).right));
        }
        
        // The statements are turned into a common form in two passes, so that an input in either
        // form leaves the angles as type 64 and the side as type 65.
        if ((a.type == 65) && (((St2) a).left.type == 30)) {
            a = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) a).left), new St1(myApplet, 32, ((St2) a).right));
        }
        if ((b.type == 65) && (((St2) b).left.type == 30)) {
            b = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) b).left), new St1(myApplet, 32, ((St2) b).right));
        }
        if ((c.type == 65) && (((St2) c).left.type == 30)) {
            c = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) c).left), new St1(myApplet, 32, ((St2) c).right));
        }
        
        // keep the remaining type 65 statement (the side) in c
        if (a.type == 65) {
            St d2 = a;
            a = c;
            c = d2;
        }
        if (b.type == 65) {
            St d2 = b;
            b = c;
            c = d2;
        }
        
        // Now a and b hold the angles, c the side and d the triangles
        St d2 = normeToAEqualBForm(a);
        St e = normeToAEqualBForm(b);
        
        // d2 and e are compared through their normed form, not a and b directly.
        if ((d.type != 65) || (d2.type != 64) || (e.type != 64) || (c.type != 65)) {
            return false;
        }
        
        St angle11 = ((((St2) d2).left.type == 32) ? ((St1) ((St2) d2).left).term : null);
        St angle12 = ((((St2) d2).right.type == 32) ? ((St1) ((St2) d2).right).term : null);
        St angle21 = ((((St2) e).left.type == 32) ? ((St1) ((St2) e).left).term : null);
        St angle22 = ((((St2) e).right.type == 32) ? ((St1) ((St2) e).right).term : null);
        St line1 = ((((St2) c).left.type == 31) ? ((St2) c).left : null);
        St line2 = ((((St2) c).right.type == 31) ? ((St2) c).right : null);
        St tri1 = ((((St2) d).left.type == 33) ? ((St2) d).left : null);
        St tri2 = ((((St2) d).right.type == 33) ? ((St2) d).right : null);
        
        printDebug("triangle1=" + tri1 + ", triangle2=" + tri2);
        printDebug("line1=" + line1 + ", line2=" + line2 + ", angle11=" + angle11 + ", angle12=" + angle12 + ", angle21=" + angle21 + ", angle22=" + angle22);
        
        if ((tri1 == null) || (tri2 == null) || (line1 == null) || (line2 == null) || (angle11 == null) || (angle12 == null) || (angle21 == null)
                || (angle22 == null) || (angle11.type != 30) || (angle12.type != 30) || (angle21.type != 30) || (angle22.type != 30)) {
            return false;
        }
        
        // Segment names must be exactly two characters (checked below) so that positions in the
        // triangle can be looked up.
        String sAB = (((St0) ((St1) line1).term).str);
        String sDE = (((St0) ((St1) line2).term).str);
        
        ObjAngle Sangle11 = myFigure.getAngle(((St0) ((St1) angle11).term).str);
        ObjAngle Sangle12 = myFigure.getAngle(((St0) ((St1) angle12).term).str);
        ObjAngle Sangle21 = myFigure.getAngle(((St0) ((St1) angle21).term).str);
        ObjAngle Sangle22 = myFigure.getAngle(((St0) ((St1) angle22).term).str);
        
        ObjTriangle Stri1 = myFigure.getTriangle(((St0) ((St1) tri1).term).str);
        ObjTriangle Stri2 = myFigure.getTriangle(((St0) ((St1) tri2).term).str);
        
        printDebug("tr1 = " + Stri1 + ", tr2 = " + Stri2 + ", ang11=" + Sangle11 + ", ang12=" + Sangle12 + ", ang21=" + Sangle21 + ", ang22=" + Sangle22);
        
        if ((Stri1 == null) || (Stri2 == null) || (Sangle11 == null) || (Sangle12 == null) || (Sangle21 == null) || (Sangle22 == null) || (sAB == null)
                || (sAB.length() != 2) || (sDE == null) || (sDE.length() != 2)) {
            return false;
        }
        
        // The two segment names may arrive in either order. If either is not a side of its
        // triangle, the pair is swapped once. The nonzero check on line 128 rejects a pair that
        // still does not fit.
        if ((Stri1.getSegmentNbr(sAB) == 0) || (Stri2.getSegmentNbr(sDE) == 0)) {
            String sAB2 = sAB;
            sAB = sDE;
            sDE = sAB2;
        }
        
        int sAB_nbr = Stri1.getSegmentNbr(sAB);
        int sDE_nbr = Stri2.getSegmentNbr(sDE);
        
        // Each angle pair is aligned the same way, so that the angle ending in 1 belongs to the
        // first triangle and the one ending in 2 to the second.
        if ((Stri1.getAngleNbr(Sangle11) == 0) || (Stri2.getAngleNbr(Sangle12) == 0)) {
            ObjAngle Sangle2 = Sangle11;
            Sangle11 = Sangle12;
            Sangle12 = Sangle2;
        }
        
        if ((Stri1.getAngleNbr(Sangle21) == 0) || (Stri2.getAngleNbr(Sangle22) == 0)) {
            ObjAngle Sangle2 = Sangle21;
            Sangle21 = Sangle22;
            Sangle22 = Sangle2;
        }
        
        int angle11_nbr = Stri1.getAngleNbr(Sangle11);
        int angle21_nbr = Stri1.getAngleNbr(Sangle21);
        int angle12_nbr = Stri2.getAngleNbr(Sangle12);
        int angle22_nbr = Stri2.getAngleNbr(Sangle22);
        
        printDebug("ang11=" + Sangle11 + " (" + angle11_nbr + "), ang21=" + Sangle21 + " (" + angle21_nbr + "), ang12=" + Sangle12 + " (" + angle12_nbr + "), ang22=" + Sangle22 + " (" + angle22_nbr + "), sAB=" + sAB + " (" + sAB_nbr + "), sDE=" + sDE + " (" + sDE_nbr + ")");
        
        // Corresponding parts must have equal positions in both triangles, the two angles must
        // differ, and the side must share its position number with one of the angles.
        if ((sAB_nbr == 0) || (angle11_nbr == 0) || (angle21_nbr == 0) || (sAB_nbr != sDE_nbr) || (angle11_nbr != angle12_nbr)
                || (angle21_nbr != angle22_nbr) || (angle11_nbr == angle21_nbr) || ((sAB_nbr != angle11_nbr) && (sAB_nbr != angle21_nbr))) {
            return false;
        }
        return true;
    }
    
    private boolean checkGiven(St d) {
        // A clone is normed so that the caller's statement stays unchanged. A given also succeeds
        // if it equals the normed target of the whole proof.
        St normed = ((St) d.clone()).normeObj().norme();
        for (int i = 0; i < givens.size(); i++) {
	    	St given = (St) givens.elementAt(i);
	    	myApplet.debug("Check toProve (" + normed + ", normed=" + toProveNormed + ") with given (" + given + ")");
	    	if ((given.equals(normed)) || (given.equals(toProveNormed))) {
                return true;
            }
        }
        return false;
    }
    
    private boolean checkSubstitut(St a, St b, St d) {
        // A type 65 statement is wrapped as type 64 so that all three inputs can be compared in a
        // single form.
        if (d.type == 65) {
            d = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) d).left), new St1(myApplet, 32, ((St2) d).right)).norme_eq();
        }
        
        if (a.type == 65) {
            a = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) a).left), new St1(myApplet, 32, ((St2) a).right)).norme_eq();
        }
        
        if (b.type == 65) {
            b = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) b).left), new St1(myApplet, 32, ((St2) b).right)).norme_eq();
        }
        
        StPatern paterns, paterns2;
        
        if ((d.type != 64) || (a.type != 64) || (b.type != 64)) {
            return false;
        }
        
        paterns = new StPatern();
        paterns2 = new StPatern();
        // Each equality yields bindings in both directions, plus bindings for its sub-terms.
        // Either equality is then tried as a rewrite of the other.
        mainElementFrom(a, paterns, null);
        mainElementFrom(b, paterns2, null);
        
        int i;
        
        int a_nbr = paterns.size();
        for (i = 0; i < a_nbr; i++) {
            
            St A = ((StVector) paterns.elementAt(i)).element(0);
            St B = ((StVector) paterns.elementAt(i)).element(1);
            
            printDebug("Let's try to replace " + A + " by " + B + " in " + b);
            
            // Only one substitution is applied per attempt. A single step must turn the other
            // equality into d.
            St c = b.substitute(A, B).norme().norme_eq();
            if (c.equals(d) == true) {
                printDebug("We got " + c + " -> good substitution");
                return true;
            }
        }
        
        int b_nbr = paterns2.size();
        for (i = 0; i < b_nbr; i++) {
            
            St A = ((StVector) paterns2.elementAt(i)).element(0);
            St B = ((StVector) paterns2.elementAt(i)).element(1);
            
            printDebug("Let's try to replace " + A + " by " + B + " in " + a);
            
            St c = a.substitute(A, B).norme().norme_eq();
            if (c.equals(d) == true) {
                printDebug("We got " + c + " -> good substitution");
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Succeeds when some statement, rewritten by the others (each used at most once, in either
     * direction), becomes d.
     */
    private boolean checkSubstitut(StVector stVect, St d) {
        // we have many equalities (stored in stVect), and want to check that d can be obtained
        // just by substitution of equal terms...
        
        if (d.type == 65) {
            d = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) d).left), new St1(myApplet, 32, ((St2) d).right)).norme_eq();
        }
        
        int nb = stVect.size();
        
        boolean equalityOnly = true;
        for (int i = 0; i < nb; i++) {
            St equality = stVect.element(i);
            if (equality.type == 65) {
                equality = new St2(myApplet, 64, new St1(myApplet, 32, ((St2) equality).left), new St1(myApplet, 32, ((St2) equality).right));
                // The converted form is written back into the caller's vector, so stVect is
                // changed even when the method returns false.
                stVect.setElementAt(equality, i);	   
            }
            if ((equalityOnly == true) && (equality.type != 64)) {
                equalityOnly = false;
            }
        }
        if ((d.type != 64) || (equalityOnly == false)) {
            return false;
        }
        
        // paterns contains both substitution directions of the corresponding statement in stVect
        StPatern[] paterns = new StPatern[nb];
        
        for (int i = 0; i < nb; i++) {
            paterns[i] = new StPatern();
            paterns[i].addElement(new StVector().plus(((St2) stVect.element(i)).left).plus(((St2) stVect.element(i)).right));
            paterns[i].addElement(new StVector().plus(((St2) stVect.element(i)).right).plus(((St2) stVect.element(i)).left));
        }
        
        for (int s = 0; s < nb; s++) { // in which statement should we substitute ?
            int[] current_permut = null;
            // Each statement s is rewritten by the others in every combination of directions. For
            // nb = 3 that is 2^2 = 4 direction choices per s.
            while ((current_permut = StSet.nextPerm(current_permut, nb - 1, 2)) != null) {
                St b = stVect.element(s);
                printDebug("Let's try to replace in " + b);	    
                for (int i = 0; i < nb; i++) {
                    if (s == i) {
                        continue;
                    }
                    
                    // The permutation has nb - 1 entries, one per statement other than s, so
                    // indices past s shift down by one. Each entry is 0 or 1 and picks the
                    // direction of that substitution.
                    St A = ((StVector) paterns[i].elementAt(current_permut[i - ((i > s) ? 1 : 0)])).element(0);
                    St B = ((StVector) paterns[i].elementAt(current_permut[i - ((i > s) ? 1 : 0)])).element(1);
                    
                    printDebug("Let's try to replace " + A + " by " + B + " in " + b);
                    
                    // Substitutions accumulate in b, so d is compared after each step and not only
                    // once all the others are applied.
                    b = b.substitute(A, B).norme().norme_eq();
                    if (b.equals(d) == true) {
                        printDebug("We got " + b + " -> good substitution");
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * p must be an implication whose left side splits on type 71 into antecedents. Every pairing
     * of statements with antecedents is tried.
     */
    private boolean checkImplication(St p, St q) {
        StVector antecedants;
        int i, p_nbr;
        
        antecedants = new StVector();
        St2.splitWith(((St2) p).left, antecedants, 71);
        St consequence = ((St2) p).right;
        
        // Every statement must match exactly one antecedent, so the counts must be equal before
        // permutations are tried.
        if (antecedants.size() != statements.size()) {
            return false;
        }
        p_nbr = statements.size();
        
        int perm[] = null;
        // try every matching of the statements with the antecedants of the implication
        
        while ((perm = StSet.nextPermutation(perm, p_nbr)) != null) {
            // Matches begin from the pattern given by foundPatern. A null at any point means this
            // pairing failed, and the loop stops early.
            StPatern currentMatches = StPatern.foundPatern();
            printDebug("Let's check...");
            
            // check if compatible...
            for (i = 0; (i < p_nbr) && (currentMatches != null); i++) {
                St statement = statements.element(i);
                // perm is indexed from 1 and its values are 1-based, hence the +1 and -1.
                // Antecedent perm[i + 1] - 1 is paired with statement i.
                St antecedant = antecedants.element(perm[i + 1] - 1);
                
                if (antecedant.isFact() == true) {
                    // we have a fact: just test equality of both sides...
                    currentMatches = ((statement.norme_eq().equals(antecedant)) ? currentMatches : null);
                } else {
                    // let's try to match both...
                    currentMatches = StPatern.mixPatern(currentMatches, statement.getMatchingPatern(antecedant));
                }
                printDebug("If we match " + statement + ", with " + antecedant + ", we get " + currentMatches);
            }
            
            if (currentMatches != null) {
                printDebug("Using the couple(s):");
                for (i = 0; i < p_nbr; i++) {
                    printDebug("  " + statements.element(i) + "  AND  " + antecedants.element(perm[i + 1] - 1));
                }
                
                for (i = 0; i < currentMatches.size(); i++) {
                    // currentMatches now contains all possible substitutions matching the antecedants with the given statement
                    StPatern currentPatern = (StPatern) currentMatches.elementAt(i);
                    printDebug("Using: " + currentPatern);
                    
                    St conseq = consequence.applySubstitution(currentPatern).norme().norme_eq();
                    printDebug("We found: " + conseq);
                    if (conseq.equals(q) == true) {
                        printDebug("SUCCESS...");
                        return true;
                    }
                }
                
                // With no bindings in the match set, the consequence is compared without applying
                // any substitution.
                if (currentMatches.size() == 0) {
                    St conseq = consequence.norme().norme_eq();
                    printDebug("We found: " + conseq);
                    if (consequence.equals(q) == true) {
                        printDebug("SUCCESS...");
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Collects pairs (term, replacement) into bindingPaterns. Types not listed here add nothing.
     */
    private void mainElementFrom(St A, StPatern bindingPaterns, St B) {
        StVector stVect;
        
        switch (A.type) {
        case 30:
        case 31:
        case 32:
            // Leaf terms bind to B directly. The null B from the top-level call is only reached
            // through the recursive calls, where B has been set.
            bindingPaterns.addElement(new StVector().plus(A).plus(B));
            return;
            
        case 60:
        case 62:
            {
                // bind each term in turn to B combined with the other terms
                stVect = new StVector();
                
                St2.splitWith(A, stVect, A.type);
                int nb = stVect.size();
                
                // Popping and pushing back rotates the terms, so each term is taken out once while
                // the rest are recombined. For three terms x, y and z, each of them is bound in
                // turn against B with the other two.
                for (int i = 0; i < nb; i++) {
                    St term = stVect.pop();
                    bindingPaterns.addElement(new StVector().plus(term).plus(new St2(myApplet, 61, B, St2.unExpandData(myApplet, stVect, A.type))));
                    stVect.push(term);
                }
                return;
            }
            
        case 63:
            {
                // Only the left operand is bound here, to B combined with the right operand under
                // type 62.
                bindingPaterns.addElement(new StVector().plus(((St2) A).left).plus(new St2(myApplet, 62, B, ((St2) A).right)));
                return;
            }
            
        case 64:
            {
            	bindingPaterns.addElement(new StVector().plus(((St2) A).left).plus(((St2) A).right));
                bindingPaterns.addElement(new StVector().plus(((St2) A).right).plus(((St2) A).left));
                
                // Recursion on both sides gives bindings for sub-terms as well as the whole sides.
                mainElementFrom(((St2) A).left,  bindingPaterns, ((St2) A).right);
                mainElementFrom(((St2) A).right, bindingPaterns, ((St2) A).left);
                return;
            }
            
        default:
            return;
        }
    }
    
    private boolean checkThales2(St a, St b, St c) {
        // The type 66 statement is moved to b, so that checkThales receives it last as c.
        if (a.type == 66) {
            St temp = a;
            a = b;
            b = temp;
        }
        return this.checkThales(a, c, b);
    } 
    
    private boolean checkThales(St a, St b, St c) {
        // Thales Theorem: a and b give the points M and N as midpoints of two segments,
        // c gives two parallel lines
        
        if ((a.type != 62) || (b.type != 62) || (c.type != 66)) {
            return false;
        }
        
        St pointM = ((((St2) a).left.type == 11) ? ((St2) a).left : null);
        St line0  = (((((St2) a).right.type == 62) ? ((St2) a).right : null));
        St mid_p  = (((line0 != null) && (((St2) line0).left.type == 10) ? ((St2) line0).left : null));
        St line1  = (((line0 != null) && (((St2) line0).right.type == 31) ? ((St2) line0).right : null));
        
        St pointN = ((((St2) b).left.type == 11) ? ((St2) b).left : null);
        St line2  = (((((St2) b).right.type == 62) ? ((St2) b).right : null));
        St mid_P  = (((line2 != null) && (((St2) line2).left.type == 10) ? ((St2) line2).left : null));
        St line3  = (((line2 != null) && (((St2) line2).right.type == 31) ? ((St2) line2).right : null));
        
        St lineA1 = ((((St2) c).left.type == 31) ? ((St2) c).left : null);
        St lineB1 = ((((St2) c).right.type == 31) ? ((St2) c).right : null);
        
        printDebug("pointM=" + pointM + ", line0=" + line1 + " (mid_p=" + mid_p + ")");
        printDebug("pointN=" + pointN + ", line1=" + line3 + " (mid_P=" + mid_P + ")");
        printDebug("line2=" + lineA1 + ", line3=" + lineB1);
        
        // Both type 62 statements must carry the literal "midpoint" tag, or the check fails.
        if ((pointM == null) || (line1 == null) || (pointN == null) || (line3 == null) || (lineA1 == null) || (lineB1 == null) || (mid_p == null) || (!(((St0) mid_p).str.equals("midpoint"))) || (mid_P == null) || (!(((St0) mid_P).str.equals("midpoint")))) {
            return false;
        }
        
        String ptM = ((St0) pointM).str;
        String ptN = ((St0) pointN).str;
        
        String ln0 = ((St0) ((St1) line1).term).str;
        String ln1 = ((St0) ((St1) line3).term).str;
        String ln2 = ((St0) ((St1) lineA1).term).str;
        String ln3 = ((St0) ((St1) lineB1).term).str;
        
        ObjPoint Sline_pty = myFigure.getPoint(ptM);
        ObjPoint Sline_ptz = myFigure.getPoint(ptN);
        ObjLine  line0_ln  = myFigure.getLine(ln0);
        ObjLine  line0_lz  = myFigure.getLine(ln1);
        ObjLine  line1_ln  = myFigure.getLine(ln2);
        ObjLine  line1_lz  = myFigure.getLine(ln3);
        
        // maybe we inverted ln2 and ln3 (AB is expressed as CA)
        if (line1_lz == myFigure.getLine(Sline_pty, Sline_ptz)) {
            ObjLine temp = line1_ln;
            line1_ln = line1_lz;
            line1_lz = temp;
        }
	
        printDebug("ptM=" + Sline_pty + ", ptN=" + Sline_ptz + ", ln0=" + line0_ln + ", ln1=" + line0_lz + ", ln2=" + line1_ln + ", ln3=" + line1_lz);
        
        // Identical points or lines would make the configuration degenerate, so they are rejected.
        if ((Sline_pty == null) || (Sline_ptz == null) || (line0_ln == null) || (line0_lz == null) || (line1_ln == null) || (line1_lz == null) || (Sline_pty == Sline_ptz) || (line0_ln == line0_lz) || (line1_ln == line1_lz)) {
            return false;
        }
        
        // Segment endpoints are taken from the characters of the segment names, so the names are
        // used as two-point labels.
        ObjPoint ptA1 = myFigure.getPoint(ln0.charAt(0));
        ObjPoint ptB1 = myFigure.getPoint(ln0.charAt(1));
        ObjPoint ptA2 = myFigure.getPoint(ln1.charAt(0));
        ObjPoint ptC2 = myFigure.getPoint(ln1.charAt(1));
        
        // put the common end point of both segments first
        if ((ptB1 == ptA2) || (ptB1 == ptC2)) {
            ObjPoint tmp = ptB1;
            ptB1 = ptA1;
            ptA1 = tmp;
        }
        
        if ((ptC2 == ptA1) || (ptC2 == ptB1)) {
            ObjPoint tmp = ptC2;
            ptC2 = ptA2;
            ptA2 = tmp;
        }
	
        ObjTriangle tri = myFigure.getTriangle(ptA1, ptB1, ptC2);
        
        printDebug("ptA1=" + ptA1 + ", ptB1=" + ptB1 + ", ptA2=" + ptA2 + ", ptC2=" + ptC2 + ", tri=" + tri);
        
        // M and N must lie strictly between the common vertex and the far ends, in that order, and
        // the third side must be the other parallel line.
        if (!((line1_ln.contains(Sline_pty) == true) && (line1_ln.contains(Sline_ptz) == true) && (line1_lz.contains(ptB1) == true) && (line1_lz.contains(ptC2) == true) && (line0_ln.checkOrder(ptA1, Sline_pty, ptB1) == true) && (line0_lz.checkOrder(ptA2, Sline_ptz, ptC2) == true) && (ptA1 == ptA2) && (ptB1 != ptC2) && (tri != null))) {
            return false;
        }
        return true;
    }
    
    /**
     * a and b must be pairs of parallel lines, and c must name the quadrilateral with the
     * "isparallelogram" tag.
     */
    private boolean checkParallelogram(St a, St b, St c) {
        // two pairs of parallel sides give a parallelogram
        if ((a.type != 66) || (b.type != 66) || (c.type != 62)) {
            return false;
        }
        
        // a contains AB // CD
        // b contains AD // BC
        
        St lineA2 = (((St2) a).left.type == 31) ? ((St2) a).left : null;
        St lineB1 = (((St2) a).right.type == 31) ? ((St2) a).right : null;
        St lineA1 = (((St2) b).left.type == 31) ? ((St2) b).left : null;
        St lineB2 = (((St2) b).right.type == 31) ? ((St2) b).right : null;
        St quadrilateral = (((St2) c).left.type == 10) ? ((St2) c).left : null;
        St isParallelogram = (((St2) c).right.type == 10) ? ((St2) c).right : null;
        
        printDebug("ABCD=" + quadrilateral + ", ispara=" + isParallelogram + ", sAB=" + lineA2 + ", sCD=" + lineB1 + ", sAD=" + lineA1 + ", sBC=" + lineB2);
        
        if ((quadrilateral == null) || (isParallelogram == null) || (!((St0) isParallelogram).str.equals("isparallelogram")) || (lineA2 == null) || (lineB1 == null) || (lineA1 == null) || (lineB2 == null)) {
            return false;
        }
        
        ObjQuadrilateral SABCD = myFigure.getQuadrilateral(((St0) quadrilateral).str);
        ObjLine AB = myFigure.getLine(((St0) ((St1) lineA2).term).str);
        ObjLine CD = myFigure.getLine(((St0) ((St1) lineB1).term).str);
        ObjLine AD = myFigure.getLine(((St0) ((St1) lineA1).term).str);
        ObjLine BC = myFigure.getLine(((St0) ((St1) lineB2).term).str);
        
        printDebug("para_ABCD=" + SABCD + ", ln0=" + AB + ", ln1=" + CD + ", ln2=" + AD + ", ln3=" + BC);
        
        if ((SABCD == null) || (AB == null) || (CD == null) || (AD == null) || (BC == null)) {
            return false;
        }
        
        // The four vertices are rebuilt from intersections of the two parallel pairs. The
        // quadrilateral is looked up in the order A, B, D, C, which walks its boundary with the
        // naming used here.
        ObjPoint A = AB.cuts(AD);
        ObjPoint B = AB.cuts(BC);
        ObjPoint C = CD.cuts(AD);
        ObjPoint D = CD.cuts(BC);
        
        ObjQuadrilateral newSABCD = myFigure.getQuadrilateral(A, B, D, C);
        
        // if found, same figure
        printDebug("pt1=" + A + ", pt2=" + B + ", pt3=" + C + ", pt4=" + D + ", new_para=" + newSABCD);
        // The figure's own object must be the one found, so an identity comparison is intended. A
        // quadrilateral with the same points under a different name fails.
        if ((A == null) || (B == null) || (C == null) || (D == null) || (newSABCD == null) || (newSABCD != SABCD)) {
            return false;
        }
        return true;
    }
}
