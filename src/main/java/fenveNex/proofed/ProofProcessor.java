package fenveNex.proofed;

import fenveNex.Pack;
import fenveNex.ansed.ksMakeEquation;
import java.util.StringTokenizer;

public class ProofProcessor {
    public static final int SUCCESS = 1;
    public static final int MISTAKE = 0;
    public static final int ERROR = -1;
    public static final int ERROR_TOPROOVE = -2;
    public static final int ERROR_NOREASON = -3;
    public static final int ERROR_NOSTATEMENT = -4;

    public MediaProofedInterface myApplet;
    public Figure myFigure;
    public St finalProof;
    public St toProve;
    public St toProveNormed;
    public String reason;
    public StVector statements;
    public StVector givens;
    public StVector englishSts; //patterns for English statements

    /**
     * Fixed constants for 90 and 180, both as plain numbers and as degree measures. The degree
     * forms are normalized once here for later comparisons.
     */
    public St st90 = new St0(null, 12, 90);
    public St st180 = new St0(null, 12, 180);
    public St st90Degree = new St2(null, 62,
            new St0(null, 12, 90), new St0(null, 24)).norme();
    public St st180Degree = new St2(null, 62,
            new St0(null, 12, 180), new St0(null, 24)).norme();

    public ProofProcessor(MediaProofedInterface setTheMediaGeometry, Figure aFigure, St finalProof) {
        myApplet = setTheMediaGeometry;
        myFigure = aFigure;
        this.finalProof = finalProof;
        init();
    }

    public void init() {
        StSet.init(myApplet);

        StSet.addRule(myApplet, "trans", "(((([A])=([B]))&(([B])=([C])))=>(([A])=([C])))");
        StSet.addRule(myApplet, "trans", "(((([A])cong([B]))&(([B])cong([C])))=>(([A])cong([C])))");
        // Parallel transitivity is added to the "trans" set only while feature0130 is active and
        // the page parameter allowParallelTrans is "true", compared without case. In every other
        // case, "trans" covers only = and cong.
        if (!Pack.removeFix("feature0130") && myApplet.getParameter("allowParallelTrans") != null &&
                myApplet.getParameter("allowParallelTrans").equalsIgnoreCase("true"))
            StSet.addRule(myApplet, "trans", "(((([A])||([B]))&(([B])||([C])))=>(([A])||([C])))");
        StSet.addRule(myApplet, "cong_seg", "((segment([A]))cong(segment([B])))<=>(([A])=([B])))");

        StSet.addRule(myApplet, "cong_ang", "((angle([A]))cong(angle([B])))" +
                "<=>((measure(angle([A])))=(measure(angle([B]))))");

        givens = new StVector();
        String givensStr = myApplet.getParameter("given:listGivenStatements");
        if (givensStr != null) {
            // Given keys may be separated by semicolons, spaces or both. Each key names a page
            // parameter "given:givenStatement_<key>" that holds the statement text.
            StringTokenizer st = new StringTokenizer(givensStr, "; ");
            while (st.hasMoreTokens()) {
                String key = st.nextToken();
                String val = myApplet.getParameter("given:givenStatement_" + key);
                String val2 = ksMakeEquation.stringToProofSt(val);
                // Givens are normalized the same way as goals, so that checkGiven can compare
                // them. English-pattern statements skip norme_eq, which presumably applies to
                // equations only.
                St o = St.parseStatement(myApplet, val2).normeObj().norme();
                if(!o.isEnglish()) o= o.norme_eq();
                myApplet.debug("Given.add(" + o + ")");
                givens.addElement(o);
            }
        }

        englishSts = new StVector();
        // These are the accepted shapes for English-style statements. [A] and [B] are placeholders
        // that checkEnglishSyntax matches against the input.
        englishSts.addElement(St.parseStatement(myApplet,"((angle([A]))*('rightangle'))"));
        englishSts.addElement(St.parseStatement(myApplet,"(((segment([A]))*('bisect'))*(segment([B])))"));
        englishSts.addElement(St.parseStatement(myApplet,"(((segment([A]))*('bisect'))*(angle([B])))"));
        englishSts.addElement(St.parseStatement(myApplet,"(((segment([A]))*(('isthe')perpendicular('bisector')))*(segment([B])))"));
        englishSts.addElement(St.parseStatement(myApplet,"((([A])*('midpoint'))*(segment([B])))"));
        englishSts.addElement(St.parseStatement(myApplet,"((((angle([A]))*('and'))*(angle([B])))*('aresuppang'))"));
        englishSts.addElement(St.parseStatement(myApplet,"((((angle([A]))*('and'))*(angle([B])))*('arecompang'))"));
        englishSts.addElement(St.parseStatement(myApplet,"(([A])*('isparallelogram'))"));
        englishSts.addElement(St.parseStatement(myApplet,"(([A])*('isrectangle'))"));
    }

    public void destroy() {
        StSet.destroy(myApplet);
    }

    public void reset() {
        toProve = null;
        reason = null;
        // Reset clears the goal and the reason and starts a new, empty statement list, which
        // do_the_check treats as a zero-premise step. It does not clear toProveNormed or the
        // givens.
        statements = new StVector();
    }

    public void setToProve(St toProve) {
        this.toProve = toProve;
        this.toProve = this.toProve.normeObj();
        // The goal is cloned before the full normalization, so toProve keeps only the normeObj
        // form. checkEnd and the rule lookups need both forms.
        toProveNormed = ((St) this.toProve.clone()).norme().norme_eq();
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void addStatement(St st) {
        St solStory = st.normeObj();
        statements.addElement(solStory);
    }

    //Debugging on demand
    public void printDebug(String str) {
        myApplet.debug(str);
    }

    public boolean checkSyntax() {
        myApplet.setSyntaxError(null); //reset

        // English statements are accepted if they match a pattern or pass the general syntax test.
        // Any other statement must pass isGoodSyntax. The syntax error is cleared first, so a
        // failure from an earlier check is not left behind.
        boolean found= toProve.isEnglish() && checkEnglishSyntax(toProve) || toProve.isGoodSyntax();
        myApplet.debug("checkSyntax("+toProve+") -> "+found);
        return found;
    }

    //Check if in the given statement (base encoding) there is a match with one of the
    //English patterns. In case a match is found, the statement is correct.
    public boolean checkEnglishSyntax(St st) {
        for(int i=0;i<englishSts.size();i++) {
            St pat= (St)englishSts.elementAt(i);
            // A match is reported as a non-null pattern after it is mixed with foundPatern. A null
            // result means this pattern does not fit, and the next one is tried.
            StPatern psol= StPatern.mixPatern(StPatern.foundPatern(), st.getMatchingPatern(pat));
            myApplet.debug("Check EnglishSyntax ("+st+") with ("+pat+") -> "+psol);
            if(psol!=null) return true;
        }
        return false;
    }

    public int check(StVector statements) {
        myApplet.debug("\nTest Check:");
        myApplet.log("-> Test Check");
        // The caller's statements replace the current list only for this one check and are put
        // back afterwards, so a trial check never changes the proof being built. If check() threw,
        // the old list would not come back, but check() catches every Throwable itself.
        StVector oldStatements = this.statements;
        this.statements = statements;
        int theResult = check();
        this.statements = oldStatements;
        myApplet.debug("\nTest Check End result=" + theResult);
        myApplet.log("-> Test Check End result=" + theResult);
        return theResult;
    }

    //Perform the check for one step
    public int check() {
        long d1 = System.currentTimeMillis();
        // The result starts as ERROR so that any Throwable thrown by do_the_check, including
        // Errors and not just Exceptions, is reported as ERROR (-1) instead of reaching the
        // caller.
        int theResult = ERROR;
        try {
            theResult = do_the_check();
        } catch(Throwable t) {
            myApplet.debug("Error while doing the check...");
            myApplet.debug(t);
        }
        long d2 = System.currentTimeMillis();

        myApplet.debug("\nResult -> " + theResult + " (" + (d2 - d1) + " ms)");
        myApplet.log("-> " + theResult + " (" + (d2 - d1) + " ms)");
        return theResult;
    }

    //Test if the current statement matches the final statement
    public boolean checkEnd() {
        // Both the raw and the normalized form are compared with finalProof. A statement written
        // in a different but equivalent way can still end the proof if normalizing brings it to
        // the same form.
        boolean checked = toProve.equals(finalProof) || toProveNormed.equals(finalProof);
        myApplet.debug("Check End: to be prove: '" + finalProof + "', statement: '" + toProve + "' (normed:'" +
                toProveNormed + "') --> " + checked);
        // The casts to St2 rely on isTriangleEqualsTriangle having accepted both statements first.
        // This lets two triangle congruences that differ only in how the vertices are matched
        // still count as the same ending.
        if(!checked && St2.isTriangleEqualsTriangle(finalProof, toProveNormed)) {
            checked= St2.checkTriangleEqualsTriangle((St2)finalProof, (St2)toProveNormed);
            myApplet.debug("Check End: (check congruence between triangles) --> " + checked);
        }
        return checked;
    }

    /**
     * Returns SUCCESS, MISTAKE or a negative error code. The missing inputs are tested in a fixed
     * order: toProve, then reason, then statements. So when several are missing, the first one in
     * that order sets the code.
     */
    public int do_the_check() {
        if (toProve == null)
            return ERROR_TOPROOVE;
        if (reason == null)
            return ERROR_NOREASON;
        if (statements == null)
            return ERROR_NOSTATEMENT;
        myApplet.debug("Using rule : " + reason);
        myApplet.debug("Let's prove : " + toProve + " (norme_eq = " + toProveNormed + ")");
        myApplet.log("\nReason: "+reason+"\ntoProve: "+toProve);
        for(int i=0;i<statements.size();i++) {
            myApplet.debug("statements["+i+"]: "+statements.elementAt(i));
            myApplet.log("statements["+i+"]: "+statements.elementAt(i));
        }

        // The reasons are first dispatched by the number of supporting statements. A reason given
        // with the wrong count does not match any branch here. It falls through to the rule-set
        // lookup at the end, which returns ERROR_NOREASON when no rule set has that name.
        if(statements.size()==0) {
            if(reason.equals("given")) {
                if(checkGiven(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("reflex")) {
                // Reflexivity holds only when toProve has type 64 or 65 and its two sides are
                // equal. The type test comes first so that the cast to St2 is never tried on other
                // kinds of statement.
                if(!(toProve.type==64 || toProve.type==65) ||
                        !((St2)toProve).left.equals(((St2)toProve).right)) return MISTAKE;
                else return SUCCESS;
            } else if(reason.equals("seg_add")) {
                if(checkSegAdd(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("ang_add")) {
                if(checkAngAdd(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("vert_ang")) {
                if(checkVertAng(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("lin_pair")) {
                if(checkLinPair(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("ang_sum")) {
                if(checkAngSum(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("ext_ang")) {
                if(checkExtAngles(toProve)) return SUCCESS;
                else return MISTAKE;
            }
        }

        if(statements.size()==1) {
            if(reason.equals("add_sub")) {
                if(toProve.type==64) {
                    St d0st = statements.element(0);
                    if(d0st.type==64) {
                        // The premise and the goal are each reduced by norme_eq to a single value
                        // and then compared with St.isEqual. That is, the step is accepted when
                        // both equations reduce to the same value.
                        double d1 = d0st.norme_eq().getValue();
                        double d2 = toProveNormed.getValue();
                        printDebug("Compare d1 = " + d1 + " and d2 = " + d2);
                        if(St.isEqual(d1,d2)) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("mul_div")) {
                if(statements.size() == 1 && toProve.type == 64) {
                    St d0st = statements.element(0);
                    if(d0st.type==64) {
                        double d = ((St2)toProve).left.getValue();
                        double dor = ((St2)toProve).right.getValue();
                        double dl = ((St2)d0st).left.getValue();
                        double dr = ((St2)d0st).right.getValue();
                        printDebug("Compare dl / dol = " + d + "/" + dl + " = " + (d/(dl==0 ? 1: dl)) +
                                " and dr / dor = " + dor + " / " + dr + " = " + (dor/(dr==0 ? 1: dr)));
                        // Two proportional equations are accepted when (d/dl)/(dor/dr) is 1. For
                        // example, 2x=6 from x=3 gives (2/1)/(6/3)=1. A premise whose two sides
                        // are both zero is accepted whatever the goal is. A nonzero premise with a
                        // zero goal side is rejected, because the ratio test requires dor to be
                        // nonzero.
                        if((dl==0 && dr==0) || (dl==0 && dr==0 && d==0 && dor==0) ||
                                (dl!=0 && dr!=0 && dor!=0 && St.isZero(1 - (d/dl)/(dor/dr) ))) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("midpoint")) {
                if(checkMidpoint(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("seg_bi")) {
                if(checkSegmentBisector(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("ang_bi")) {
                if(checkAngleBisector(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("supp_ang")) {
                if(checkSupplementaryAngles(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("comp_ang")) {
                if(checkComplementaryAngles(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("rig_ang")) {
                if(checkRightAngle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("corr_ang")) {
                if(checkCorrAngle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("inv_corr_ang")) {
                // The inv_ forms call the same checker with the premise and the goal swapped. This
                // way one routine covers both a property and its converse.
                if(checkCorrAngle(toProve,statements.element(0))) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("alt_int_ang")) {
                if(checkAltIntAngle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("inv_alt_int_ang")) {
                if(checkAltIntAngle(toProve,statements.element(0))) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("alt_ext_ang")) {
                if(checkAltExtAngle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("inv_alt_ext_ang")) {
                if(checkAltExtAngle(toProve,statements.element(0))) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("cons_int_ang")) {
                if(checkConsIntAngle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("inv_cons_int_ang")) {
                if(checkConsIntAngle(toProve,statements.element(0))) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("iso_tri")) {
                if(checkIsosceleTriangle(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("conv_iso_tri")) {
                if(checkIsosceleTriangle(toProve,statements.element(0))) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("perp_seg")) {
                if(checkPerpendicular(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("perp_bi")) {
                if(checkPerpendicularBisector(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("cpctc")) {
                if(checkCPCTC(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("def_para2")) {
                if(checkParallelogram2(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("prop_rect")) {
                if(checkRectangleProperty(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("prop_rect2")) {
                if(checkRectangleProperty2(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("prop_para")) {
                if(checkParallelogramProperty(statements.element(0),toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(!Pack.removeFix("feature0130") && reason.equals("symm")) {
                if(myApplet.checkROWNum(statements.size()))
                    if(toProve.type==64 || toProve.type==65) {
                        St d0st = statements.element(0);
                        if(d0st.type==toProve.type) {
                            double d1 = d0st.norme_eq().getValue();
                            double d2 = toProveNormed.getValue();
                            printDebug("Compare d1 = " + d1 + " and d2 = " + d2);
                            if(St.isEqual(d1,d2) || St.isEqual(d1,-d2))
                                return SUCCESS;
                        }
                    }
                return MISTAKE;
            }
        }
        if(statements.size()==2) {
            if(reason.equals("add_sub2")) {
                if(toProve.type==64) {
                    St d1_st = statements.element(0).norme_eq();
                    St d2_st = statements.element(1).norme_eq();
                    if(d1_st.type==64 && d2_st.type==64) {
                        double d = toProveNormed.getValue();
                        double d1 = d1_st.getValue();
                        double d2 = d2_st.getValue();
                        printDebug("Compare d ("+d+"), d0 ("+d1+") and d1 ("+d2+")");
                        // The goal's value must equal a signed sum or difference of the two
                        // premises' values. Several sign combinations are tried, so the order of
                        // the premises and which side each was written on do not matter.
                        if(St.isEqual(d,d1+d2) || St.isEqual(d,d1+d2) || St.isEqual(d,d1-d2) ||
                                St.isEqual(d,-d1+d2) || St.isEqual(d,-d1-d2)) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("substit")) {
                // In advanced substitution mode, exactly the two premises are passed one by one.
                // Otherwise the whole statement list goes to the list-based checker, the same one
                // that substit2 uses with three statements.
                if(myApplet.isAdvSubstit()) {
                    if(checkSubstitut(statements.element(0),statements.element(1),toProveNormed))
                        return SUCCESS;
                    return MISTAKE;
                } else {
                    if(checkSubstitut(statements,toProveNormed)) return SUCCESS;
                    return MISTAKE;
                }
            } else if(reason.equals("cong_rig")) {
                if(checkCongruenceRightAngles(statements.element(0),statements.element(1),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("thales")) {
                if(checkThales(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("thales2")) {
                if(checkThales2(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("def_para")) {
                if(checkParallelogram(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("def_para3")) {
                if(checkParallelogram3(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("def_para4")) {
                if(checkParallelogram4(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("def_rect")) {
                if(checkRectangle(statements.element(0), statements.element(1), toProve))
                    return SUCCESS;
                return MISTAKE;
            }
        }

        if(statements.size()==3) {
            if(reason.equals("substit2")) {
                if(checkSubstitut(statements, toProveNormed))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("sss")) {
                if(checkSSSCongruence(statements.element(0),statements.element(1),statements.element(2),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("sas")) {
                if(checkSASCongruence(statements.element(0),statements.element(1),statements.element(2),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("asa")) {
                if(checkASACongruence(statements.element(0),statements.element(1),statements.element(2),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("aas")) {
                if(checkAASCongruence(statements.element(0),statements.element(1),statements.element(2),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("def_rect2")) {
                if(checkRectangle2(statements.element(0),statements.element(1),statements.element(2), toProve))
                    return SUCCESS;
                return MISTAKE;
            }
        }

        // A reason that none of the built-in checks above handled is looked up as a named rule set
        // from StSet. If no set has that name, the reason counts as unknown and not as a mistake.
        StSet ruleSet = StSet.getSet(myApplet, reason);
        if (ruleSet == null) {
            return ERROR_NOREASON;
        }

        for (int i = 0; i < ruleSet.size(); i++) {
            St rule = ruleSet.element(i);
            myApplet.log(i+". Apply: "+rule);

            //check for the special statement 'true' that matches everything
            if (rule.equals(St.True)) {
                return SUCCESS;
            }

            //Check if the set consists of facts instead of statements
            //If yes, they are matched against the current input statement
            if (!rule.isImplication() && rule.isFact()) {
                // A fact rule can only justify a step that has no supporting statements. It must
                // then equal the normalized goal exactly. When statements are supplied, a fact
                // rule is skipped.
                if(statements.size()==0) {
                    if(toProveNormed.equals(rule)) {
                        myApplet.debug("This equality matches the statement");
                        return SUCCESS;
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            //an implication rule is checked against the statement to prove
            if (rule.isImplication() && checkImplication(rule, toProveNormed)) {
                return SUCCESS;
            }
        }
        return MISTAKE;
    }

    public St normeToAEqualBForm(St st) {
        return St.normeToAEqualBFormPlus(st);
    }

    //Find the way to add the two segments to give the toProve segment
    private boolean checkSegAdd(St toProve) {
        //the statement must be a=b
        St proveA = normeToAEqualBForm(toProve);
        if(proveA.type==64) {
            St seg1 = ((St2)proveA).left;
            St seg2 = ((St2)proveA).right;
            // If the sum is on the left, the sides are swapped so that seg1 is always the single
            // segment and seg2 is the sum.
            if(seg1.type==60) {
                seg2=seg1;
                seg1 = ((St2)proveA).right;
            }
            if(seg1.type==10 && seg2.type==60) { //seg1 = (seg2+seg3) ?
                if(((St2)seg2).left.type==10 && ((St2)seg2).right.type==10) { //both terms of the sum are segments
                    String ps1,ps2,ps3,p1,p2,p3,p4,p5,p6;
                    ps1= ((St0)seg1).str;
                    ps2= ((St0)((St2)seg2).left).str;
                    ps3= ((St0)((St2)seg2).right).str;
                    printDebug("seg1=" + ps1 + ", seg2=" + ps2 + ", seg3=" + ps3);

                    ObjLine line1 = myFigure.getLine(ps1);
                    ObjLine line2 = myFigure.getLine(ps2);
                    ObjLine line3 = myFigure.getLine(ps3);
                    printDebug("line1=" + line1 + ", line2=" + line2 + ", line3=" + line3);
                    if(line1!=null && line1==line2 && line1==line3 && ps1.length()==2 && ps2.length()==2 && ps3.length()==2) {
                        p1 = ""+ps1.charAt(0);
                        p2 = ""+ps1.charAt(1);
                        p3 = ""+ps2.charAt(0);
                        p4 = ""+ps2.charAt(1);
                        p5 = ""+ps3.charAt(0);
                        p6 = ""+ps3.charAt(1);

                        ObjPoint pt1 = myFigure.getPoint(p1.charAt(0));
                        ObjPoint pt2 = myFigure.getPoint(p2.charAt(0));
                        ObjPoint pt3 = myFigure.getPoint(p3.charAt(0));
                        ObjPoint pt4 = myFigure.getPoint(p4.charAt(0));
                        ObjPoint pt5 = myFigure.getPoint(p5.charAt(0));
                        ObjPoint pt6 = myFigure.getPoint(p6.charAt(0));

                        // Each addend is turned so that its first point is an endpoint of seg1.
                        // After this, pt4 and pt6 are the inner ends of the addends, which must be
                        // the same shared point.
                        if(pt3!=pt1 && pt3!=pt2) {
                            ObjPoint tmp = pt4;
                            pt4= pt3;
                            pt3 = tmp;
                        }

                        if(pt5!=pt1 && pt5!=pt2) {
                            ObjPoint tmp = pt6;
                            pt6= pt5;
                            pt5 = tmp;
                        }

                        printDebug("pt1,pt2,pt3,pt4,pt5,pt6 = "+pt1+", "+pt2+", "+pt3+", "+
                                pt4+", "+pt5+", "+pt6);

                        // For AB = AM + MB, the shared point M must lie between A and B on the
                        // line. Points that are all collinear but out of order, such as M outside
                        // AB, are rejected.
                        if((pt1!=null && pt1==pt3) && (pt2!=null && pt2==pt5) && (pt4!=null && pt4==pt6)) {
                            //points must be ordered
                            if(line1.checkOrder(pt1, pt4, pt2)) {
                                return true;
                            }
                        }

                        // This covers the addends being written in reverse order, as in AB = MB +
                        // AM. The betweenness condition is the same.
                        if((pt1!=null && pt1==pt5) && (pt2!=null && pt2==pt3) && (pt4!=null && pt4==pt6)) {
                            //the two segments of the sum are given in the other order
                            if(line1.checkOrder(pt1, pt4, pt2)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
