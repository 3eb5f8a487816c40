/*
 * Checks one step of a geometry proof and also whether a proved statement reaches the exercise
 * goal. The caller first sets the step's shared state with reset, setToProve, setReason and
 * addStatement, then calls check, which times do_the_check and maps any Throwable to ERROR.
 * do_the_check returns SUCCESS, MISTAKE or a negative code. It first tries a dedicated check
 * method chosen by the reason keyword and the number of cited statements. Those methods read names
 * out of fixed term shapes, look the named points, lines, angles, triangles and quadrilaterals up
 * in myFigure, and compare the returned objects by identity or by their order on a line. A reason
 * without a dedicated method is looked up as a rule set registered in init and matched by pattern
 * in checkImplication, while checkEnd compares a statement with finalProof.
 */
package fenveNex.proofed;

import fenveNex.Pack;
import fenveNex.ansed.ksMakeEquation;
import java.util.StringTokenizer;
import java.util.Enumeration;

public class ProofProcessor {
    /**
     * Result codes of check and do_the_check. SUCCESS and MISTAKE mean the step was judged. The
     * negative values mean it could not be judged, and check returns ERROR when do_the_check
     * throws.
     */
    public static final int SUCCESS = 1;
    public static final int MISTAKE = 0;
    public static final int ERROR = -1;
    /**
     * do_the_check tests toProve, then reason, then statements, and returns ERROR_TOPROOVE,
     * ERROR_NOREASON or ERROR_NOSTATEMENT for the first one that is null. ERROR_NOREASON also
     * comes back when the reason names neither a dedicated check nor a registered rule set.
     */
    public static final int ERROR_TOPROOVE = -2;
    public static final int ERROR_NOREASON = -3;
    public static final int ERROR_NOSTATEMENT = -4;

    /**
     * Source of applet parameters, debug and log output, and of the mode tests isDegreeFree,
     * isAdvSubstit and checkROWNum. Every StSet call passes it, so it is also the key under which
     * the rule sets of this processor are stored.
     */
    public MediaProofedInterface myApplet;
    /**
     * All names in statements are resolved through this figure. The checks compare the returned
     * objects with ==, so a test only succeeds when two lookups, for example by name and by
     * points, give back the very same instance.
     */
    public Figure myFigure;
    /**
     * The exercise goal; only checkEnd reads it.
     */
    public St finalProof;
    /**
     * The current step's statement in its normeObj form, set by setToProve and cleared by reset.
     */
    public St toProve;
    /**
     * A further normalized copy of toProve, made with norme and norme_eq. The add_sub, mul_div,
     * substitution and rule-set comparisons use this copy, while most geometric checks are given
     * toProve.
     */
    public St toProveNormed;
    /**
     * Reason keyword of the step. It chooses the dedicated check in do_the_check, or else the
     * StSet rule set of the same name.
     */
    public String reason;
    /**
     * Cited statements of the step, each stored in its normeObj form. The field stays null until
     * reset is first called, and do_the_check then answers ERROR_NOSTATEMENT.
     */
    public StVector statements;
    /**
     * Given statements loaded by init from the applet parameters and searched by checkGiven.
     */
    public StVector givens;
    public StVector englishSts; //patterns for English statements

    /**
     * Plain numbers 90 and 180. They are compared with equals against one side of an equation when
     * isDegreeFree is true. They also replace the degree forms, so that later code can read the
     * constant side as a St0 and test its val field.
     */
    public St st90 = new St0(null, St.St0_NUMBER, 90);
    public St st180 = new St0(null, St.St0_NUMBER, 180);
    /**
     * The number times the degree unit, normed once here so that equals can recognize a normed
     * side meaning 90 or 180 degrees. These are used when isDegreeFree is false.
     */
    public St st90Degree = new St2(null, St.St2_TIMES,
            new St0(null, St.St0_NUMBER, 90), new St0(null, St.St0_DEGREE)).norme();
    public St st180Degree = new St2(null, St.St2_TIMES,
            new St0(null, St.St0_NUMBER, 180), new St0(null, St.St0_DEGREE)).norme();

    /**
     * The constructor runs init at once, so the rules, givens and English patterns are ready after
     * construction. statements stays null until reset is called.
     */
    public ProofProcessor(MediaProofedInterface setTheMediaGeometry, Figure aFigure, St finalProof) {
        myApplet = setTheMediaGeometry;
        myFigure = aFigure;
        this.finalProof = finalProof;
        init();
    }

    public void init() {
        // StSet.init is called for this applet before any addRule for it.
        StSet.init(myApplet);

        // Rules are registered under a reason name, and one name can hold several rules. "trans"
        // gets transitivity of = and of cong, for example A = B with B = C gives A = C. The
        // fallback in do_the_check tries every rule of the named set in order.
        StSet.addRule(myApplet, "trans", "(((([A])=([B]))&(([B])=([C])))=>(([A])=([C])))");
        StSet.addRule(myApplet, "trans", "(((([A])cong([B]))&(([B])cong([C])))=>(([A])cong([C])))");
        // A third "trans" rule, for parallel lines, is added only when the Pack call on
        // "feature0130" returns false and the parameter allowParallelTrans equals "true" in any
        // case. The same Pack call also controls the "symm" branch of do_the_check.
        if (!Pack.removeFix("feature0130") && myApplet.getParameter("allowParallelTrans") != null &&
                myApplet.getParameter("allowParallelTrans").equalsIgnoreCase("true"))
            StSet.addRule(myApplet, "trans", "(((([A])||([B]))&(([B])||([C])))=>(([A])||([C])))");
        // Both "cong_seg" and "cong_ang" are two-way (<=>) rules. Segment congruence pairs with
        // equality of the two names, and angle congruence with equality of their measures.
        StSet.addRule(myApplet, "cong_seg", "((segment([A]))cong(segment([B])))<=>(([A])=([B])))");

        StSet.addRule(myApplet, "cong_ang", "((angle([A]))cong(angle([B])))" +
                "<=>((measure(angle([A])))=(measure(angle([B]))))");

        // Givens are rebuilt on each init call. The list parameter is split on semicolons and
        // spaces, and each key k names a parameter "given:givenStatement_k". For example, the
        // value "g1; g2" yields the keys g1 and g2.
        givens = new StVector();
        String givensStr = myApplet.getParameter("given:listGivenStatements");
        if (givensStr != null) {
            StringTokenizer st = new StringTokenizer(givensStr, "; ");
            while (st.hasMoreTokens()) {
                String key = st.nextToken();
                String val = myApplet.getParameter("given:givenStatement_" + key);
                // The text is converted by ksMakeEquation, parsed, then passed through normeObj
                // and norme. Only non-English givens also get norme_eq, which brings them into the
                // same form as toProveNormed, the form that checkGiven compares against.
                String val2 = ksMakeEquation.stringToProofSt(val);
                St o = St.parseStatement(myApplet, val2).normeObj().norme();
                if(!o.isEnglish()) o= o.norme_eq();
                myApplet.debug("Given.add(" + o + ")");
                givens.addElement(o);
            }
        }

        // The English sentence shapes that checkEnglishSyntax accepts. Each is parsed once here
        // and afterwards only matched, never changed.
        englishSts = new StVector();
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
        // Releases the rule sets that StSet keeps for this applet.
        StSet.destroy(myApplet);
    }

    public void reset() {
        // Starts a new step. It clears toProve and reason and installs a new empty statements
        // vector, which addStatement needs. finalProof, givens and rules are kept.
        toProve = null;
        reason = null;
        statements = new StVector();
    }

    public void setToProve(St toProve) {
        this.toProve = toProve;
        // toProve keeps only the normeObj form.
        this.toProve = this.toProve.normeObj();
        // The further normalization works on a clone, so toProve keeps its normeObj form whatever
        // norme and norme_eq do to the copy.
        toProveNormed = ((St) this.toProve.clone()).norme().norme_eq();
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void addStatement(St st) {
        // Only normeObj is applied here. Checks that need more call norme_eq or normeToAEqualBForm
        // on the statement themselves.
        St solStory = st.normeObj();
        statements.addElement(solStory);
    }

    //Debugging on demand
    public void printDebug(String str) {
        // Used by the check methods for trace output; it writes nothing to the log.
        myApplet.debug(str);
    }

    public boolean checkSyntax() {
        // Clears any syntax error left by an earlier test before this one.
        myApplet.setSyntaxError(null); //reset

        // && binds tighter than ||. An English statement must fit one of the English patterns, but
        // any statement, English or not, is still accepted when isGoodSyntax holds.
        boolean found= toProve.isEnglish() && checkEnglishSyntax(toProve) || toProve.isGoodSyntax();
        myApplet.debug("checkSyntax("+toProve+") -> "+found);
        return found;
    }

    //Check if in the given statement (base encoding) there is a match with one of the
    //English patterns. In case a match is found, the statement is correct.
    public boolean checkEnglishSyntax(St st) {
        // Patterns are tried in the order of englishSts, and the first hit ends the loop.
        for(int i=0;i<englishSts.size();i++) {
            St pat= (St)englishSts.elementAt(i);
            // The match is merged into a fresh found pattern. A null result counts as no match,
            // and any other result accepts the statement.
            StPatern psol= StPatern.mixPatern(StPatern.foundPatern(), st.getMatchingPatern(pat));
            myApplet.debug("Check EnglishSyntax ("+st+") with ("+pat+") -> "+psol);
            if(psol!=null) return true;
        }
        // No pattern fits. checkSyntax can still accept the statement through isGoodSyntax.
        return false;
    }

    /**
     * Judges the current toProve and reason against a supplied list instead of the step's own
     * statements. The list is swapped in for the call and the old one restored afterwards. check
     * catches every Throwable from do_the_check, so the restore still runs when the test itself
     * fails with an exception.
     */
    public int check(StVector statements) {
        myApplet.debug("\nTest Check:");
        myApplet.log("-> Test Check");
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
        // Wall-clock time of the test, reported in milliseconds in both the debug and the log
        // output.
        long d1 = System.currentTimeMillis();
        // Preset to ERROR, so a Throwable from do_the_check is logged and yields ERROR instead of
        // propagating to the caller.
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
        // Either the toProve form or the normed form may equal finalProof by equals. Both are
        // logged so a mismatch can be traced.
        boolean checked = toProve.equals(finalProof) || toProveNormed.equals(finalProof);
        myApplet.debug("Check End: to be prove: '" + finalProof + "', statement: '" + toProve + "' (normed:'" +
                toProveNormed + "') --> " + checked);
        // This branch runs only when neither form matched and St2.isTriangleEqualsTriangle accepts
        // the pair. St2.checkTriangleEqualsTriangle then makes the final decision, and the casts
        // to St2 rely on that first test having passed.
        if(!checked && St2.isTriangleEqualsTriangle(finalProof, toProveNormed)) {
            checked= St2.checkTriangleEqualsTriangle((St2)finalProof, (St2)toProveNormed);
            myApplet.debug("Check End: (check congruence between triangles) --> " + checked);
        }
        return checked;
    }

    public int do_the_check() {
        // The three preconditions are tested in this order, so a step with neither toProve nor
        // reason reports ERROR_TOPROOVE.
        if (toProve == null)
            return ERROR_TOPROOVE;
        if (reason == null)
            return ERROR_NOREASON;
        if (statements == null)
            return ERROR_NOSTATEMENT;
        myApplet.debug("Using rule : " + reason);
        myApplet.debug("Let's prove : " + toProve + " (norme_eq = " + toProveNormed + ")");
        myApplet.log("\nReason: "+reason+"\ntoProve: "+toProve);
        // Each cited statement is written to both debug and log output before the dispatch, so a
        // later MISTAKE can be traced to its inputs.
        for(int i=0;i<statements.size();i++) {
            myApplet.debug("statements["+i+"]: "+statements.elementAt(i));
            myApplet.log("statements["+i+"]: "+statements.elementAt(i));
        }

        // Reasons that take no cited statement. Every case returns. A listed reason used with
        // cited statements skips this block and ends in the rule-set lookup below, where it can
        // still match a set of the same name.
        if(statements.size()==0) {
            // "given" compares toProve with the givens loaded in init.
            if(reason.equals("given")) {
                if(checkGiven(toProve)) return SUCCESS;
                else return MISTAKE;
            } else if(reason.equals("reflex")) {
                // A reflexive step is accepted only for an = or cong statement whose two sides are
                // equal by equals, for example AB = AB. When the type test fails the first operand
                // is already true, so the casts to St2 are never reached with another type.
                if(!(toProve.type==St.St2_EQUAL || toProve.type==St.St2_CONGRUENT) ||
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

        // Reasons that take exactly one cited statement, passed as statements.element(0).
        if(statements.size()==1) {
            if(reason.equals("add_sub")) {
                // Both sides are compared by the getValue of their norme_eq forms: the premise's
                // form is built here, the goal's in setToProve. For example, values 4.0 and 4.0
                // pass St.isEqual. A premise that is not an = is rejected.
                if(toProve.type==St.St2_EQUAL) {
                    St d0st = statements.element(0);
                    if(d0st.type==St.St2_EQUAL) {
                        double d1 = d0st.norme_eq().getValue();
                        double d2 = toProveNormed.getValue();
                        printDebug("Compare d1 = " + d1 + " and d2 = " + d2);
                        if(St.isEqual(d1,d2)) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("mul_div")) {
                // The ratios of the matching sides are compared. With goal sides d = 6 and dor =
                // 12 and premise sides dl = 3 and dr = 6, (6/3)/(12/6) = 1, and St.isZero(1 - 1)
                // holds. A premise whose two sides both give 0 passes by the first test. Division
                // is reached only when dl, dr and dor are nonzero.
                if(statements.size() == 1 && toProve.type == St.St2_EQUAL) {
                    St d0st = statements.element(0);
                    if(d0st.type==St.St2_EQUAL) {
                        double d = ((St2)toProve).left.getValue();
                        double dor = ((St2)toProve).right.getValue();
                        double dl = ((St2)d0st).left.getValue();
                        double dr = ((St2)d0st).right.getValue();
                        // The zero guards here only keep the printed quotients finite; the
                        // decision is made by the test below.
                        printDebug("Compare dl / dol = " + d + "/" + dl + " = " + (d/(dl==0 ? 1: dl)) +
                                " and dr / dor = " + dor + " / " + dr + " = " + (dor/(dr==0 ? 1: dr)));
                        if((dl==0 && dr==0) || (dl==0 && dr==0 && d==0 && dor==0) ||
                                (dl!=0 && dr!=0 && dor!=0 && St.isZero(1 - (d/dl)/(dor/dr) ))) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("midpoint")) {
                // From here on each reason passes the premise and toProve to its own check method.
                // The inv_ and conv_ variants pass the same pair in reverse order, so one
                // geometric test serves both a theorem and its converse.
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
                // The premise and the goal change places: the angle equality is the premise and
                // the parallel statement the goal.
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
                // The angle equality is passed first and the segment statement second.
                // checkIsosceleTriangle rewrites each argument by its type before use.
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
                    if(toProve.type==St.St2_EQUAL || toProve.type==St.St2_CONGRUENT) {
                        St d0st = statements.element(0);
                        if(d0st.type==toProve.type) {
                            double d1 = d0st.norme_eq().getValue();
                            double d2 = toProveNormed.getValue();
                            printDebug("Compare d1 = " + d1 + " and d2 = " + d2);
                            // Besides equal values, the negated value also passes, so a premise of
                            // value 3.0 accepts a goal of value -3.0. The premise must have the
                            // same = or cong type as the goal.
                            if(St.isEqual(d1,d2) || St.isEqual(d1,-d2))
                                return SUCCESS;
                        }
                    }
                return MISTAKE;
            }
        }
        // Reasons that take exactly two cited statements.
        if(statements.size()==2) {
            if(reason.equals("add_sub2")) {
                if(toProve.type==St.St2_EQUAL) {
                    St d1_st = statements.element(0).norme_eq();
                    St d2_st = statements.element(1).norme_eq();
                    if(d1_st.type==St.St2_EQUAL && d2_st.type==St.St2_EQUAL) {
                        // d is the goal's value and d1, d2 are the premises' values after
                        // norme_eq. The step passes when d matches d1 + d2, d1 - d2, -d1 + d2 or
                        // -d1 - d2 within St.isEqual. For example, d = 7 with d1 = 10 and d2 = 3
                        // matches d1 - d2.
                        double d = toProveNormed.getValue();
                        double d1 = d1_st.getValue();
                        double d2 = d2_st.getValue();
                        printDebug("Compare d ("+d+"), d0 ("+d1+") and d1 ("+d2+")");
                        if(St.isEqual(d,d1+d2) || St.isEqual(d,d1+d2) || St.isEqual(d,d1-d2) ||
                                St.isEqual(d,-d1+d2) || St.isEqual(d,-d1-d2)) return SUCCESS;
                    }
                }
                return MISTAKE;
            } else if(reason.equals("substit")) {
                // isAdvSubstit picks the pairwise substitution, which tries bindings of one
                // premise inside the other. The other branch uses the general version over the
                // whole list, which works the same way as "substit2".
                if(myApplet.isAdvSubstit()) {
                    if(checkSubstitut(statements.element(0),statements.element(1),toProveNormed))
                        return SUCCESS;
                    return MISTAKE;
                } else {
                    if(checkSubstitut(statements,toProveNormed)) return SUCCESS;
                    return MISTAKE;
                }
            } else if(reason.equals("cong_rig")) {
                // The two premises are the two right angles, and toProve names the angles that are
                // claimed congruent.
                if(checkCongruenceRightAngles(statements.element(0),statements.element(1),toProve))
                    return SUCCESS;
                return MISTAKE;
            } else if(reason.equals("thales")) {
                // "thales" checks a parallel goal from two midpoint premises. "thales2" reorders
                // its arguments and uses the same test to check a midpoint goal.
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

        // Reasons that take exactly three cited statements; the congruence criteria receive them
        // in citation order and sort them by type themselves.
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

        // Fallback for any reason not handled above: the rule set registered under that name by
        // init or elsewhere. An unknown name gives ERROR_NOREASON, not MISTAKE.
        StSet ruleSet = StSet.getSet(myApplet, reason);
        if (ruleSet == null) {
            return ERROR_NOREASON;
        }

        // Rules are tried in set order, and the first one that accepts the step wins.
        for (int i = 0; i < ruleSet.size(); i++) {
            St rule = ruleSet.element(i);
            myApplet.log(i+". Apply: "+rule);

            //check for the special statement 'true' that matches everything
            if (rule.equals(St.True)) {
                // A set that contains St.True accepts any step at the point where that rule is
                // reached.
                return SUCCESS;
            }

            //Check if the set consists of facts instead of statements
            //If yes, they are matched against the current input statement
            if (!rule.isImplication() && rule.isFact()) {
                // A fact rule can justify a step only when nothing is cited. It must then equal
                // toProveNormed exactly, and otherwise the loop moves on to the next rule.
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
                // Implication rules are matched against the cited statements and must produce
                // toProveNormed.
                return SUCCESS;
            }
        }
        // No rule of the set accepted the step.
        return MISTAKE;
    }

    /**
     * A single delegate for St.normeToAEqualBFormPlus, called by the geometric checks before they
     * read the two sides of an equation. A change here reaches all of those checks.
     */
    public St normeToAEqualBForm(St st) {
        return St.normeToAEqualBFormPlus(st);
    }

    //Find the way to add the two segments to give the toProve segment
    private boolean checkSegAdd(St toProve) {
        //the statement must be a=b
        St proveA = normeToAEqualBForm(toProve);
        // Accepts a sum of segments such as AC = AB + BC. The plain segment ends up in seg1 and
        // the sum in seg2, whichever side each was on. All three names must be two letters long
        // and give the same ObjLine, and the two summands must meet at a point lying between the
        // ends of seg1.
        if(proveA.type==St.St2_EQUAL) {
            St seg1 = ((St2)proveA).left;
            St seg2 = ((St2)proveA).right;
            // The sum was on the left, so the sides are exchanged and the tests below can always
            // read seg1 = seg2.
            if(seg1.type==St.St2_PLUS) {
                seg2=seg1;
                seg1 = ((St2)proveA).right;
            }
            if(seg1.type==St.St0_STRING && seg2.type==St.St2_PLUS) { //seg1 = (seg2+seg3) ?
                if(((St2)seg2).left.type==St.St0_STRING && ((St2)seg2).right.type==St.St0_STRING) { //both terms of the sum are segments
                    String ps1,ps2,ps3,p1,p2,p3,p4,p5,p6;
                    ps1= ((St0)seg1).str;
                    ps2= ((St0)((St2)seg2).left).str;
                    ps3= ((St0)((St2)seg2).right).str;
                    printDebug("seg1=" + ps1 + ", seg2=" + ps2 + ", seg3=" + ps3);

                    ObjLine line1 = myFigure.getLine(ps1);
                    ObjLine line2 = myFigure.getLine(ps2);
                    ObjLine line3 = myFigure.getLine(ps3);
                    printDebug("line1=" + line1 + ", line2=" + line2 + ", line3=" + line3);
                    // One ObjLine instance for all three names means the segments lie on one line.
                    // The length test keeps every charAt below in range.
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

                        // Each summand is turned so that its first point is an end of seg1. For AC
                        // = AB + BC: pt1 = A and pt2 = C; AB already starts with A, so pt4 = B; BC
                        // starts with B, which is neither A nor C, so it becomes pt5 = C and pt6 =
                        // B.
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

                        // Continuing the example, pt1 == pt3 (A), pt2 == pt5 (C) and pt4 == pt6
                        // (B) all hold, so success depends only on B lying between A and C on the
                        // line.
                        if((pt1!=null && pt1==pt3) && (pt2!=null && pt2==pt5) && (pt4!=null && pt4==pt6)) {
                            //points must be ordered
                            if(line1.checkOrder(pt1, pt4, pt2)) {
                                return true;
                            }
                        }

                        // This case covers AC = BC + AB. There BC turns into pt3 = C and pt4 = B,
                        // and AB gives pt5 = A and pt6 = B, so the end points match crosswise.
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

	/**
	 * Accepts an angle sum m(angle1) = m(angle2) + m(angle3): the single measure is moved to the
	 * left, and each of the three measured terms must be an angle. touchs gives the ObjOLine two
	 * angles have in common, or null, and all three such common parts must exist. The part shared
	 * by angles 1 and 2 must also differ from the one shared by angles 1 and 3.
	 */
	private boolean checkAngAdd(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == St.St2_EQUAL)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			// If the single measure was written on the right, the two sides are exchanged.
			if(right.type == St.St1_MEASURE)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == St.St1_MEASURE && right.type == St.St2_PLUS && ((St2)right).left.type == St.St1_MEASURE && ((St2)right).right.type == St.St1_MEASURE)
			{
				St ang1 = ((St1)left).term.type == St.St1_ANGLE ? ((St1)left).term : null;
				St ang2 = ((St1)((St2)right).left).term.type == St.St1_ANGLE ? ((St1)((St2)right).left).term : null;
				St ang3 = ((St1)((St2)right).right).term.type == St.St1_ANGLE ? ((St1)((St2)right).right).term : null;
				printDebug("ang1="+ang1+", ang2="+ang2+", ang3="+ang3);
				if(ang1 != null && ang2 != null && ang3 != null)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					String angleS3 = ((St0)((St1)ang3).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					ObjAngle angle3 = myFigure.getAngle(angleS3);
					// Each touchs call is made only when both angles were found, so a missing name
					// leaves the pair null and fails the test below.
					ObjOLine li1 = angle1 != null && angle2 != null ? angle1.touchs(angle2) : null; 
					ObjOLine li2 = angle1 != null && angle3 != null ? angle1.touchs(angle3) : null;
					ObjOLine li3 = angle2 != null && angle3 != null ? angle2.touchs(angle3) : null;
					printDebug("angle1="+angle1+", angle2="+angle2+", angle3="+angle3+", li1="+li1+",li2="+li2+", li3="+li3);
					if(angle1 != null && angle2 != null && angle3 != null && li1 != null && li2 != null && li3 != null && li1 != li2)
					{
						ObjLine ll1 = li1.getLine();
						ObjLine ll2 = li2.getLine();
						printDebug("ll1="+ll1+", ll2="+ll2);
						
						// When the common parts li1 and li2 lie on the same ObjLine, the sum is
						// accepted without the crossing search below.
						if(ll1 != null && ll1 == ll2)
							return true;
						
						// look for a line cutting the three rays in order
						{
							// Otherwise the figure's lines, and after them those from getHLines,
							// are searched for one that crosses li1, li3 and li2 with the crossing
							// on li3 between the other two. li3 is the part shared by angles 2 and
							// 3. Lines the same as any of the three are skipped.
							Enumeration lll = myFigure.getLines();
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
						{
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
						// The three angles and their common parts were found, but no line crossed
						// them in the required order.
						return false;
					}
				}
			}
		}		
		return false;
	}
	
	/**
	 * Accepts vertical angles given as cong, or as equal measures. The cong form is rewritten to
	 * m(left) = m(right) before normalizing. The angles must be different ObjAngle objects with
	 * the same vertex ptc that have nothing in common by touchs, and their arms must lie on the
	 * same two lines.
	 */
	private boolean checkVertAng(St from)
	{
		if(from.type == St.St2_CONGRUENT)				
		{
			from = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)from).left), new St1(myApplet, St.St1_MEASURE, ((St2)from).right));
		}
		from = normeToAEqualBForm(from);
		if(from.type == St.St2_EQUAL)
		{
			St ang1 = ((St2)from).left.type == St.St1_MEASURE ? ((St1)((St2)from).left).term : null;
			St ang2 = ((St2)from).right.type == St.St1_MEASURE ? ((St1)((St2)from).right).term : null;
			printDebug("angle1="+ang1+", angle2="+ang2);
			if(ang1 != null && ang1.type == St.St1_ANGLE && ang2 != null && ang2.type == St.St1_ANGLE)
			{
				String angleS1 = ((St0)((St1)ang1).term).str;
				String angleS2 = ((St0)((St1)ang2).term).str;
				ObjAngle angle1 = myFigure.getAngle(angleS1);
				ObjAngle angle2 = myFigure.getAngle(angleS2);
				printDebug("ang1="+angle1+", ang2="+angle2);
				if(angle1 != null && angle2 != null && angle1.ptc == angle2.ptc && angle1 != angle2 && angle1.touchs(angle2) == null)
				{
					// The line through each arm comes from getLine with the arm point and the
					// vertex. The arms may pair off directly or crosswise, so the order in which
					// the two angles name their points does not matter.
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
		return false;
	}

	/**
	 * Accepts a linear pair m(angle1) + m(angle2) = 180 for two different angles with the same
	 * vertex that do have a common part by touchs and whose arms lie on the same two lines. When
	 * isDegreeFree is true the constant must equal st180, otherwise st180Degree.
	 */
	private boolean checkLinPair(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == St.St2_EQUAL)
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
			// The degree form is replaced by the plain st180, so the constant side can be read as
			// a St0 with val 180.
			if(st180Degree.equals(left)) left = st180;
			if(st180Degree.equals(right)) right = st180;

			// The number goes to the right and the sum to the left.
			if(left.type == St.St0_NUMBER)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == St.St2_PLUS && right.type == St.St0_NUMBER)
			{
				St ang1 = ((St2)left).left.type == St.St1_MEASURE ? ((St1)((St2)left).left).term : null;
				St ang2 = ((St2)left).right.type == St.St1_MEASURE ? ((St1)((St2)left).right).term : null;
				double val_angle = ((St0)right).val;
				printDebug("angle1="+ang1+", angle2="+ang2+", val_angle="+val_angle);
				// St.isZero(val_angle - 180) tests the number again, and each summand must be the
				// measure of an angle.
				if(St.isZero(val_angle - 180) && ang1 != null && ang1.type == St.St1_ANGLE && ang2 != null && ang2.type == St.St1_ANGLE)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					printDebug("ang1="+angle1+", ang2="+angle2);
					// touchs must give a common part here, unlike in checkVertAng, where it must
					// give null. The arm-line pairing below is the same in both methods.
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

	/**
	 * Accepts the angle sum of a triangle written as m(a1) + (m(a2) + m(a3)) = 180, the sum nested
	 * to the right. The 180 handling is the same as in checkLinPair. The three angles must be
	 * distinct objects.
	 */
	private boolean checkAngSum(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == St.St2_EQUAL)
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

			if(left.type == St.St0_NUMBER)
			{ 
				St _t = left; left = right; right = _t;
			}
			// Only this nesting is read: the right operand of the outer PLUS must itself be a
			// PLUS.
			if(left.type == St.St2_PLUS && ((St2)left).right.type == St.St2_PLUS && right.type == St.St0_NUMBER)
			{
				St ang1 = ((St2)left).left.type == St.St1_MEASURE ? ((St1)((St2)left).left).term : null;
				St ang2 = ((St2)((St2)left).right).left.type == St.St1_MEASURE ? ((St1)((St2)((St2)left).right).left).term : null;
				St ang3 = ((St2)((St2)left).right).right.type == St.St1_MEASURE ? ((St1)((St2)((St2)left).right).right).term : null;
				double val_angle = ((St0)right).val;
				printDebug("angle1="+ang1+", angle2="+ang2+", angle2="+ang3+", val_angle="+val_angle);
				if(St.isZero(val_angle  - 180) && ang1 != null && ang1.type == St.St1_ANGLE && ang2 != null && ang2.type == St.St1_ANGLE && ang3 != null && ang3.type == St.St1_ANGLE)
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
						// The triangle is looked up by the three vertices in the order of the sum.
						// Its angles 1, 2 and 3 must then be exactly the summed angles in that
						// order, so the test depends on how the figure numbers that triangle's
						// angles.
						ObjTriangle triangle = myFigure.getTriangle(angle1.ptc, angle2.ptc, angle3.ptc); 
						printDebug("triangle="+triangle);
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


	/**
	 * Accepts an exterior angle m(ext) = m(a2) + m(a3): the single measure is moved to the left,
	 * the summed angles must be angles 2 and 3 of the triangle on the three vertices, and the
	 * exterior angle's vertex must differ from both of theirs.
	 */
	private boolean checkExtAngles(St from)
	{
		from = normeToAEqualBForm(from);
		if(from.type == St.St2_EQUAL)
		{
			St left = ((St2)from).left;
			St right = ((St2)from).right;
			if(right.type == St.St1_MEASURE)
			{ 
				St _t = left; left = right; right = _t;
			}
			if(left.type == St.St1_MEASURE && right.type == St.St2_PLUS)
			{
				St ang1 = ((St1)left).term.type == St.St1_ANGLE ? ((St1)left).term : null;
				St ang2 = ((St2)right).left.type == St.St1_MEASURE ? ((St1)((St2)right).left).term : null;
				St ang3 = ((St2)right).right.type == St.St1_MEASURE ? ((St1)((St2)right).right).term : null;
				printDebug("angle1="+ang1+", angle2="+ang2+", angle2="+ang3);
				if(ang1 != null && ang1.type == St.St1_ANGLE && ang2 != null && ang2.type == St.St1_ANGLE && ang3 != null && ang3.type == St.St1_ANGLE)
				{
					String angleS1 = ((St0)((St1)ang1).term).str;
					String angleS2 = ((St0)((St1)ang2).term).str;
					String angleS3 = ((St0)((St1)ang3).term).str;
					ObjAngle angle1 = myFigure.getAngle(angleS1);
					ObjAngle angle2 = myFigure.getAngle(angleS2);
					ObjAngle angle3 = myFigure.getAngle(angleS3);
					printDebug("ang1="+angle1+", ang2="+angle2+", ang3="+angle3);
					if(angle1 != null && angle2 != null && angle3 != null && angle1.ptc != angle2.ptc && 
						angle1.ptc != angle3.ptc && angle2 != angle3)
					{
						// The two getOLine objects joining the exterior vertex to the other two
						// vertices must not contain either arm point of the exterior angle. The
						// getLine objects through the same vertex pairs must each contain one arm
						// point, in either pairing.
						ObjLine oLine1 = myFigure.getOLine(angle1.ptc, angle2.ptc);
						ObjLine oLine2 = myFigure.getOLine(angle1.ptc, angle3.ptc);
						ObjLine line3 = myFigure.getLine(angle1.ptc, angle2.ptc);
						ObjLine line4 = myFigure.getLine(angle1.ptc, angle3.ptc);
						ObjTriangle triangle = myFigure.getTriangle(angle1.ptc, angle2.ptc, angle3.ptc); 						
						printDebug("triangle="+triangle+", li1="+oLine1+", li2="+oLine2+", li3="+line3+", li4="+line4);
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

	/**
	 * Accepts "M midpoint AB" together with AM cong MB, in either argument order: a TIMES
	 * statement in equ is swapped into from. An = between names is rewritten as cong of segments.
	 * The midpoint statement is read as TIMES(letter, TIMES('midpoint', segment)).
	 */
	private boolean checkMidpoint(St from, St equ)
	{
		if(equ.type == St.St2_TIMES) { St _t = from; from = equ; equ = _t; }
		if(equ.type == St.St2_EQUAL)
		{
			equ = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)equ).left), new St1(myApplet, St.St1_SEGMENT, ((St2)equ).right));
		}

		St pointM = null, line0 = null, line1 = null, line2 = null, mid_p = null;
			
		if(equ.type == St.St2_CONGRUENT && from.type == St.St2_TIMES)
		{
			pointM = ((St2)from).left.type == St.St0_LETTER ? ((St2)from).left : null;
			St other = ((St2)from).right.type == St.St2_TIMES ? ((St2)from).right : null;
			mid_p = other != null && ((St2)other).left.type == St.St0_STRING ? ((St2)other).left : null;
			line0 = other != null && ((St2)other).right.type == St.St1_SEGMENT ? ((St2)other).right : null;
			line1 = ((St2)equ).left.type == St.St1_SEGMENT ? ((St2)equ).left : null;
			line2 = ((St2)equ).right.type == St.St1_SEGMENT ? ((St2)equ).right : null;
			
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
				
				// The three segment names must give one ObjLine and be two letters each, and the
				// point name must be a single letter.
				if(pt != null && ln0 != null && ln0 == ln1 && ln0 == ln2 && ptS.length() == 1 && lnS0.length() == 2 && lnS1.length() == 2 && lnS2.length() == 2)
				{
					// For M midpoint AB with AM cong MB: pt1 = A and pt2 = B; AM gives pt3 = A and
					// pt4 = M; MB starts with neither A nor B, so it is turned into pt5 = B and
					// pt6 = M.
					ObjPoint pt0 = myFigure.getPoint(ptS);
					ObjPoint pt1 = myFigure.getPoint(lnS0.charAt(0));
					ObjPoint pt2 = myFigure.getPoint(lnS0.charAt(1));
					ObjPoint pt3 = myFigure.getPoint(lnS1.charAt(0));
					ObjPoint pt4 = myFigure.getPoint(lnS1.charAt(1));
					ObjPoint pt5 = myFigure.getPoint(lnS2.charAt(0));
					ObjPoint pt6 = myFigure.getPoint(lnS2.charAt(1));

					if(pt3 != pt1 && pt3 != pt2)
						{ ObjPoint _t = pt3; pt3 = pt4; pt4 = _t; }
					
					if(pt5 != pt1 && pt5 != pt2)
						{ ObjPoint _t = pt5; pt5 = pt6; pt6 = _t; }

					printDebug("pt0,pt1,pt2,pt3,pt4,pt5,pt6 = "+pt0+", "+pt1+", "+pt2+", "+pt3+", "+pt4+", "+pt5+", "+pt6);

					// In the example, pt0 == pt4 == pt6 (M), pt1 == pt3 (A) and pt2 == pt5 (B)
					// hold, so M must lie between A and B on the line.
					if(pt0 != null && pt1 != null && pt2 != null && pt0 == pt4 && pt0 == pt6 && pt1 == pt3 && pt2 == pt5 && ln0.checkOrder(pt1, pt0, pt2)==true)
					{
						return true;
					}
					// This case covers halves named the other way, MB cong AM. MB turns into pt3 =
					// B, pt4 = M and AM gives pt5 = A, so the ends match crosswise.
					if(pt0 != null && pt1 != null && pt2 != null && pt0 == pt4 && pt0 == pt6 && pt1 == pt5 && pt2 == pt3 && ln0.checkOrder(pt1, pt0, pt2) == true)
					{
						return true;
					}
				}
			}
		}
		return false;
	}


    /**
     * Both goal forms use the hypothesis "s bisect t", read as TIMES(segment, TIMES('bisect',
     * segment)). The first form claims the halves of t are congruent; an = goal between names is
     * turned into cong of segments first. The second form claims a point is the midpoint of t.
     */
    private boolean checkSegmentBisector (St st, St st2) {
        St congruence;
        if (st2.type == St.St2_EQUAL) {
            congruence = new St2(myApplet, St.St2_CONGRUENT,
                      new St1(myApplet, St.St1_SEGMENT, ((St2)st2).left),
                      new St1(myApplet, St.St1_SEGMENT, ((St2)st2).right));
        } else {
            congruence = st2;
        }

        if ((congruence.type == St.St2_CONGRUENT) && (st.type == St.St2_TIMES)) {
            St bisector = (((St2)st).left.type == St.St1_SEGMENT) ? ((St2)st).left : null;
            St rest = (((St2)st).right.type == St.St2_TIMES) ? ((St2)st).right : null;
            St bisectWord = ((rest != null) && (((St2)rest).left.type == St.St0_STRING)) ? ((St2)rest).left : null;
            St bisected = ((rest != null) && (((St2)rest).right.type == St.St1_SEGMENT)) ? ((St2)rest).right : null;

            St half1 = (((St2)congruence).left.type == St.St1_SEGMENT) ? ((St2)congruence).left : null;
            St half2 = (((St2)congruence).right.type == St.St1_SEGMENT) ? ((St2)congruence).right : null;
            printDebug("line1="+bisector+", line2="+bisected+", line3="+half1+", line4="+half2+" (bisect="+bisectWord+")");

            if ((bisector != null) && (bisected != null) && (half1 != null) && (half2 != null) &&
                (bisectWord != null) && (((St0)bisectWord).str.equals("bisect"))) {

                String str1 = ((St0)((St1)bisector).term).str;
                String str2 = ((St0)((St1)bisected).term).str;
                String str3 = ((St0)((St1)half1).term).str;
                String str4 = ((St0)((St1)half2).term).str;

                ObjLine line1 = myFigure.getLine(str1);
                ObjLine line2 = myFigure.getLine(str2);
                ObjLine line3 = myFigure.getLine(str3);
                ObjLine line4 = myFigure.getLine(str4);
                // ptM is where the bisecting line crosses the bisected one. It takes the
                // midpoint's place in the same end-point tests as checkMidpoint.
                ObjPoint ptM = (line1 != null) ? line1.cuts(line2) : null;
                printDebug("ln1="+line1+", ln2="+line2+", ln3="+line3+", ln4="+line4);

                if ((ptM != null) && (line1 != null) && (line2 != null) && (line2 == line3) && (line2 == line4) &&
                    (str2.length() == 2) && (str3.length() == 2) && (str4.length() == 2)) {

                    ObjPoint pt1 = myFigure.getPoint(str2.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(str2.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(str3.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(str3.charAt(1));
                    ObjPoint pt5 = myFigure.getPoint(str4.charAt(0));
                    ObjPoint pt6 = myFigure.getPoint(str4.charAt(1));
                    // As in checkMidpoint, each half is turned so that its first point is an end
                    // of the bisected segment, leaving the shared middle point in pt4 and pt6.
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

        // Midpoint goal: TIMES(letter, TIMES('midpoint', segment)). The goal segment must have the
        // same two ends as the bisected one in either order, the point must lie between them on
        // the goal's line, and the bisecting line must pass through it.
        if ((st2.type == St.St2_TIMES) && (st.type == St.St2_TIMES)) {
            St bisector = (((St2)st).left.type == St.St1_SEGMENT) ? ((St2)st).left : null;
            St rest = (((St2)st).right.type == St.St2_TIMES) ? ((St2)st).right : null;
            St bisectWord = ((rest != null) && (((St2)rest).left.type == St.St0_STRING)) ? ((St2)rest).left : null;
            St bisected = ((rest != null) && (((St2)rest).right.type == St.St1_SEGMENT)) ? ((St2)rest).right : null;

            St pointM = (((St2)st2).left.type == St.St0_LETTER) ? ((St2)st2).left : null;
            St midRest = (((St2)st2).right.type == St.St2_TIMES) ? ((St2)st2).right : null;

            St midpointWord = ((midRest != null) && (((St2)midRest).left.type == St.St0_STRING)) ? ((St2)midRest).left : null;
            St midSegment = ((midRest != null) && (((St2)midRest).right.type == St.St1_SEGMENT)) ? ((St2)midRest).right : null;
            printDebug("pointM="+pointM+", line0="+midSegment+", line1="+bisector+", line2="+bisected+" (mid_p="+midpointWord+", bisect="+bisectWord+")");

            if ((pointM != null) && (midSegment != null) && (bisector != null) && (bisected != null) &&
                (midpointWord != null) && (((St0)midpointWord).str.equals("midpoint")) &&
                (bisectWord != null) && (((St0)bisectWord).str.equals("bisect"))) {

                String ptname = ((St0)pointM).str;
                String mname = ((St0)((St1)midSegment).term).str;
                String mname2 = ((St0)((St1)bisector).term).str;
                String mname3 = ((St0)((St1)bisected).term).str;

                ObjPoint ptM = myFigure.getPoint(ptname);
                ObjLine line0 = myFigure.getLine(mname);
                ObjLine line1 = myFigure.getLine(mname2);
                ObjLine line2 = myFigure.getLine(mname3);

                printDebug("ptM="+ptM+", ln0="+line0+", ln1="+line1+", ln2="+line2);
                if ((ptM != null) && (line0 != null) && (line1 != null) && (line2 != null) &&
                    (ptname.length() == 1) && (mname.length() == 2) && (mname3.length() == 2)) {

                    ObjPoint pt1 = myFigure.getPoint(mname.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(mname.charAt(1));
                    ObjPoint pt3 = myFigure.getPoint(mname3.charAt(0));
                    ObjPoint pt4 = myFigure.getPoint(mname3.charAt(1));
                    printDebug("pt1,pt2,pt3,pt4 = "+pt1+", "+pt2+", "+pt3+", "+pt4);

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
     * Accepts "s bisect angle" with the two halves given as equal measures, or as cong, which is
     * rewritten and passed through norme_eq first. The bisected angle's crossing with the
     * bisecting line, ptB, must be the vertex of both halves.
     */
    private boolean checkAngleBisector(St st, St st2) {
        St measures = (st2.type == St.St2_CONGRUENT) ? new St2(myApplet, St.St2_EQUAL,
            new St1(myApplet, St.St1_MEASURE, ((St2)st2).left),
			new St1(myApplet, St.St1_MEASURE, ((St2)st2).right)).norme_eq() : st2;
        St equation = normeToAEqualBForm(measures);

        if ((equation.type == St.St2_EQUAL) && (st.type == St.St2_TIMES)) {
            St bisector = (((St2)st).left.type == St.St1_SEGMENT) ? ((St2)st).left : null;
            St rest = (((St2)st).right.type == St.St2_TIMES) ? ((St2)st).right : null;
            St bisectWord = ((rest != null) && (((St2)rest).left.type == St.St0_STRING)) ? ((St2)rest).left : null;
            St bisected = ((rest != null) && (((St2)rest).right.type == St.St1_ANGLE)) ? ((St2)rest).right : null;

            St half1 = (((St2)equation).left.type == St.St1_MEASURE) ? ((St1)((St2)equation).left).term : null;
            St half2 = (((St2)equation).right.type == St.St1_MEASURE) ? ((St1)((St2)equation).right).term : null;
            printDebug("line="+bisector+", angle1="+bisected+", angle2="+half1+", angle3="+half2+" (bisect="+bisectWord+")");

            if ((bisector != null) && (bisected != null) && (half1 != null) && (half2 != null) &&
                (bisectWord != null) && (((St0)bisectWord).str.equals("bisect")) && (half1.type == St.St1_ANGLE) && (half2.type == St.St1_ANGLE)) {

                String mname = ((St0)((St1)bisector).term).str;
                ObjLine ln = myFigure.getLine(mname);
                ObjAngle a1 = myFigure.getAngle(((St0)((St1)bisected).term).str);
                ObjAngle a2 = myFigure.getAngle(((St0)((St1)half1).term).str);
                ObjAngle a3 = myFigure.getAngle(((St0)((St1)half2).term).str);
                ObjPoint ptB = (a1 != null) ? a1.cuts(ln) : null;
                printDebug("ln="+ln+", a1="+a1+", a2="+a2+", a3="+a3+", ptB="+ptB);

                if ((ln != null) && (a1 != null) && (a2 != null) && (a3 != null) && (ptB != null) &&
                    (a2.ptc == ptB) && (a3.ptc == ptB) && (mname.length() == 2)) {

                    // ptM ends up as the letter of the bisector's name that is not ptB. When
                    // neither letter is ptB, ptM is the second one.
                    ObjPoint pt1 = myFigure.getPoint(mname.charAt(0));
                    ObjPoint pt2 = myFigure.getPoint(mname.charAt(1));
                    ObjPoint ptM = pt2;
                    if (pt2 == ptB) {
                        ptM = pt1;
                        pt1 = pt2;
                    }

                    // The halves are rebuilt from the bisected angle's arm points and ptM, and
                    // must be the given halves in either order. For angle ABC bisected by BM these
                    // are ABM and MBC.
                    ObjAngle aABM = myFigure.getAngle(a1.pt1, ptB, ptM);
                    ObjAngle aMBC = myFigure.getAngle(ptM, ptB, a1.pt2);
                    printDebug("aABM="+aABM+", aMBC="+aMBC+", a2="+a2+", a3="+a3);

                    if (((aABM == a2) && (aMBC == a3)) || ((aABM == a3) && (aMBC == a2))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean checkSupplementaryAngles(St st, St st2) {
        // Supplementary and complementary steps share checkSumAngleEqual; only the keyword and the
        // expected total differ.
        return checkSumAngleEqual(st, st2, "aresuppang", 180.0);
    }

    private boolean checkComplementaryAngles(St st, St st2) {
        return checkSumAngleEqual(st, st2, "arecompang", 90.0);
    }

    /**
     * The TIMES statement goes to st and the equation to st2, whatever order they came in. st is
     * read as TIMES(angle1, TIMES('and', TIMES(angle2, keyword))). The equation is read, after
     * normeToAEqualBForm, as m(x) + m(y) = expected.
     */
    private boolean checkSumAngleEqual(St st, St st2, String stype, double expected_angle) {
        if (st2.type == St.St2_TIMES) {
            St st4 = st2;
            st2 = st;
            st = st4;
        }
        St equation = normeToAEqualBForm(st2);

        if ((equation.type == St.St2_EQUAL) && (st.type == St.St2_TIMES)) {
            St angle1 = (((St2)st).left.type == St.St1_ANGLE) ? ((St2)st).left : null;
            St rest = (((St2)st).right.type == St.St2_TIMES) ? ((St2)st).right : null;
            St andWord = ((rest != null) && (((St2)rest).left.type == St.St0_STRING)) ? ((St2)rest).left : null;
            St rest2 = ((rest != null) && (((St2)rest).right.type == St.St2_TIMES)) ? ((St2)rest).right : null;
            St angle2 = ((rest2 != null) && (((St2)rest2).left.type == St.St1_ANGLE)) ? ((St2)rest2).left : null;
            St typeWord = ((rest2 != null) && (((St2)rest2).right.type == St.St0_STRING)) ? ((St2)rest2).right : null;

            St ang_term1 = ((St2)equation).left;
            St ang_term2 = ((St2)equation).right;
            // Four cases, chosen by the expected total and the degree mode, decide which constant
            // one side must equal: st180Degree or st180 for 180, and st90Degree or st90 otherwise.
            // A miss rejects at once.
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
            // Degree forms are replaced by the plain numbers so that ang_term2.val can be compared
            // with expected_angle.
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
            // The number goes to the right and the sum to the left.
            if (ang_term1.type == St.St0_NUMBER) {
                St st_tmp = ang_term1;
                ang_term1 = ang_term2;
                ang_term2 = st_tmp;
            }

            printDebug("angle1="+angle1+", angle2="+angle2+", and="+andWord+", strype="+typeWord);
            if ((angle1 != null) && (angle2 != null) && (andWord != null) && (((St0)andWord).str.equals("and")) &&
                (typeWord != null) && (((St0)typeWord).str.equals(stype)) &&
                (ang_term1.type == St.St2_PLUS) && (ang_term2.type == St.St0_NUMBER)) {

                St angle3 = (((St2)ang_term1).left.type == St.St1_MEASURE) ? ((St1)((St2)ang_term1).left).term : null;
                St angle4 = (((St2)ang_term1).right.type == St.St1_MEASURE) ? ((St1)((St2)ang_term1).right).term : null;
                double val_angle = ((St0)ang_term2).val;
                printDebug("angle3="+angle3+", angle4="+angle4+", val_angle="+val_angle);

                // The named angles must be the summed ones in either order. For example, "angle
                // ABD and angle DBC aresuppang" with m(DBC) + m(ABD) = 180 passes.
                if (St.isZero(val_angle - expected_angle) && (angle3 != null) && (angle3.type == St.St1_ANGLE) && (angle4 != null) && (angle4.type == St.St1_ANGLE)) {

                    String mname = ((St0)((St1)angle1).term).str;
                    ObjAngle a1 = myFigure.getAngle(mname);

                    String mname2 = ((St0)((St1)angle2).term).str;
                    ObjAngle a2 = myFigure.getAngle(mname2);

                    String mname3 = ((St0)((St1)angle3).term).str;
                    ObjAngle a3 = myFigure.getAngle(mname3);

                    String mname4 = ((St0)((St1)angle4).term).str;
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

    private boolean checkRightAngle(St st, St st2) {
        // Either argument may be the "angle rightangle" statement; it ends up in st and the
        // equation in st2.
        if (st2.type == St.St2_TIMES) {
            St st4 = st2;
            st2 = st;
            st = st4;
        }
        St equation = normeToAEqualBForm(st2);

        if ((equation.type == St.St2_EQUAL) && (st.type == St.St2_TIMES)) {
            St angle = (((St2)st).left.type == St.St1_ANGLE) ? ((St2)st).left : null;
            St rightWord = (((St2)st).right.type == St.St0_STRING) ? ((St2)st).right : null;
            St measuredAngle = null, ninety = null;
            // The measure may sit on either side of the equation. In degree mode st90Degree is
            // replaced by st90 so the val test below reads 90.
            if (((St2)equation).left.type == St.St1_MEASURE) {
                measuredAngle = (((St2)equation).left.type == St.St1_MEASURE) ? ((St1)((St2)equation).left).term : null;
                ninety = (((St2)equation).right.type == St.St0_NUMBER) ? ((St2)equation).right : null;
                if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)equation).right)) {
                    ninety = st90;
                }
            } else {
                measuredAngle = (((St2)equation).right.type == St.St1_MEASURE) ? ((St1)((St2)equation).right).term : null;
                ninety = (((St2)equation).left.type == St.St0_NUMBER) ? ((St2)equation).left : null;
                if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)equation).left)) {
                    ninety = st90;
                }
            }
            printDebug("aA="+angle+", rig="+rightWord+", aA2="+measuredAngle+", ninety="+ninety);

            // The keyword must be "rightangle", and the number must be 90 within St.isZero.
            if ((angle != null) && (measuredAngle != null) && (rightWord != null) && (measuredAngle.type == St.St1_ANGLE) &&
                (((St0)rightWord).str.equals("rightangle")) &&
                (ninety != null) && St.isZero(((St0)ninety).val - 90.0)) {

                String mname = ((St0)((St1)angle).term).str;
                String mname2 = ((St0)((St1)measuredAngle).term).str;

                ObjAngle a1 = myFigure.getAngle(mname);
                ObjAngle a2 = myFigure.getAngle(mname2);
                printDebug("angle1="+a1+", angle2="+a2);
                // Both names must resolve to the same ObjAngle, so ABC and CBA pass only if the
                // figure returns one object for both.
                if ((a1 != null) && (a1 == a2)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Corresponding angles between parallels. The angle equality, with cong first turned into
     * measures, must name two angles whose vertices lie on the two parallel lines. The line
     * through both vertices is taken as the transversal ln.
     */
    private boolean checkCorrAngle(St st, St st2) {
        St measures = (st2.type == St.St2_CONGRUENT) ? new St2(myApplet, St.St2_EQUAL,
            new St1(myApplet, St.St1_MEASURE, ((St2)st2).left),
			new St1(myApplet, St.St1_MEASURE, ((St2)st2).right)) : st2;
        St equation = normeToAEqualBForm(measures);

        if ((st.type == St.St2_PARALLEL) && (equation.type == St.St2_EQUAL)) {
            St line1 = (((St2)st).left.type == St.St1_SEGMENT) ? ((St2)st).left : null;
            St line2 = (((St2)st).right.type == St.St1_SEGMENT) ? ((St2)st).right : null;
            St angle1 = (((St2)equation).left.type == St.St1_MEASURE) ? ((St1)((St2)equation).left).term : null;
            St angle2 = (((St2)equation).right.type == St.St1_MEASURE) ? ((St1)((St2)equation).right).term : null;
            printDebug("line1="+line1+", line2="+line2+", angle1="+angle1+", angle2="+angle2);

            if ((line1 != null) && (line2 != null) && (angle1 != null) && (angle1.type == St.St1_ANGLE) && (angle2 != null) && (angle2.type == St.St1_ANGLE)) {

                String mname = ((St0)((St1)line1).term).str;
                String mname2 = ((St0)((St1)line2).term).str;

                ObjLine ln1 = myFigure.getLine(mname);
                ObjLine ln2 = myFigure.getLine(mname2);

                String mname3 = ((St0)((St1)angle1).term).str;
                String mname4 = ((St0)((St1)angle2).term).str;

                ObjAngle ang1 = myFigure.getAngle(mname3);
                ObjAngle ang2 = myFigure.getAngle(mname4);
                printDebug("ln1="+ln1+", ln2="+ln2+", ang1="+ang1+", ang2="+ang2);

                if ((ln1 != null) && (ln2 != null) && (ang1 != null) && (ang2 != null)) {
                    ObjPoint ptB = ang1.ptc;
                    ObjPoint ptE = ang2.ptc;

                    // After this swap, ang1 is the angle whose vertex ptB lies on ln1. The test
                    // below then also needs ptE on ln2.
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
                        // pointBefore and pointAfter give neighbours of each vertex on its own
                        // parallel line. The two-argument forms give points of the transversal
                        // relative to both vertices. Each of the eight candidate angles is looked
                        // up from three such points.
                        ObjPoint ptA = ln1.pointBefore(ptB);
                        ObjPoint ptC = ln1.pointAfter(ptB);
                        ObjPoint ptD = ln2.pointBefore(ptE);
                        ObjPoint ptF = ln2.pointAfter(ptE);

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
    
    /**
     * Alternate interior angles between parallels. The set-up matches checkCorrAngle: cong becomes
     * equal measures, ang1's vertex ptC is put on ln1, and the transversal is the line through
     * both vertices.
     */
    private boolean checkAltIntAngle(St st1, St st2) {
        st2 = st2.type == St.St2_CONGRUENT ? 
            new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) st2).left), 
                                     new St1(myApplet, St.St1_MEASURE, ((St2) st2).right)) : st2;
        
        st2 = normeToAEqualBForm(st2);
        if (st1.type == St.St2_PARALLEL && st2.type == St.St2_EQUAL) {
            St line1 = (((St2) st1).left. type == St.St1_SEGMENT) ? ((St2) st1).left : null;
            St line2 = (((St2) st1).right.type == St.St1_SEGMENT) ? ((St2) st1).right : null;
            St angle1= (((St2) st2).left. type == St.St1_MEASURE) ? ((St1) ((St2) st2).left).term  : null;
            St angle2= (((St2) st2).right.type == St.St1_MEASURE) ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            if (line1 != null && line2 != null && angle1 != null && angle1.type == St.St1_ANGLE && angle2 != null && angle2.type == St.St1_ANGLE) {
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
                        
                        // Each candidate pairs the neighbour before one vertex on its line with
                        // the neighbour after the other vertex, both angles opening toward the
                        // transversal between the vertices.
                        ObjAngle angABE = myFigure.getAngle(ptA, ptC, ptD);
                        ObjAngle angFEB = myFigure.getAngle(ptF, ptD, ptC);
                        
                        ObjAngle angCBE = myFigure.getAngle(ptB, ptC, ptD);
                        ObjAngle angDEB = myFigure.getAngle(ptE, ptD, ptC);
                        printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                        printDebug("angABE=" + angABE + ", angFEB=" + angFEB);
                        printDebug("angCBE=" + angCBE + ", angDEB=" + angDEB);
                        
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
    
    /**
     * Alternate exterior angles between parallels. Here ptA is the vertex on ln1 and ptD the one
     * on ln2, and ptG and ptH are the transversal points beyond each vertex.
     */
    private boolean checkAltExtAngle(St st1, St st2) {
        st2 = st2.type == St.St2_CONGRUENT ? 
            new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) st2).left), 
                                     new St1(myApplet, St.St1_MEASURE, ((St2) st2).right) ) : st2;
        st2 = normeToAEqualBForm(st2);
        if (st1.type == St.St2_PARALLEL && st2.type == St.St2_EQUAL) {
            St     line1 =  ((St2) st1).left. type == St.St1_SEGMENT ? ((St2) st1).left : null;
            St     line2 =  ((St2) st1).right.type == St.St1_SEGMENT ? ((St2) st1).right : null;
            St     angle1=  ((St2) st2).left. type == St.St1_MEASURE ? ((St1) ((St2) st2).left).term  : null;
            St     angle2=  ((St2) st2).right.type == St.St1_MEASURE ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            if (line1 != null && line2 != null && angle1 != null && angle1.type == St.St1_ANGLE && angle2 != null && angle2.type == St.St1_ANGLE) {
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
                        
                        // As for the interior case, each pair combines the neighbour after one
                        // vertex with the neighbour before the other, here opening toward the
                        // transversal points beyond the vertices.
                        ObjAngle angGBC = myFigure.getAngle(ptG, ptA, ptC);
                        ObjAngle angHED = myFigure.getAngle(ptH, ptD, ptE);
                        
                        ObjAngle angGBA = myFigure.getAngle(ptG, ptA, ptB);
                        ObjAngle angHEF = myFigure.getAngle(ptH, ptD, ptF);
                        printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                        printDebug("angGBC=" + angGBC + ", angHED=" + angHED);
                        printDebug("angGBA=" + angGBA + ", angHEF=" + angHEF);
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
    
    /**
     * Consecutive interior angles: the parallel statement with m(a1) + m(a2) = 180. Unlike the
     * other parallel checks, a cong statement is not rewritten, so only the sum form is accepted.
     */
    private boolean checkConsIntAngle(St st1, St st2) {
        st2 = normeToAEqualBForm(st2);
        if (st1.type == St.St2_PARALLEL && st2.type == St.St2_EQUAL) {
            St line1 = (((St2) st1).left. type == St.St1_SEGMENT) ? ((St2) st1).left : null;
            St line2 = (((St2) st1).right.type == St.St1_SEGMENT) ? ((St2) st1).right : null;
            
            St p1       = ((St2) st2).left;
            St p2       = ((St2) st2).right;
            
            // one side of the equation has to be 180
            if (myApplet.isDegreeFree()) {
                // An empty statement under if, with the rejection in the else branch, is used as a
                // negated test. The method goes on only when one side equals the 180 constant for
                // the current mode.
                if (st180.equals(p1) || st180.equals(p2));
                else return false;
            } else {
                if (st180Degree.equals(p1) || st180Degree.equals(p2));
                else return false;
            }
            
            // The degree form is replaced by st180 so that val can be read below, and the number
            // goes to the right.
            if ( st180Degree.equals(p1) ) p1 = st180;
            if ( st180Degree.equals(p2) ) p2 = st180;
            
            // keep the constant on the right side
            if (p1.type == St.St0_NUMBER) {
                St ban=p1;
                p1=p2;
                p2=ban;
            }
            
            if (p1.type == St.St2_PLUS && p2.type == St.St0_NUMBER) {
                
                St angle1= (((St2) p1).left. type == St.St1_MEASURE) ? ((St1) ((St2) p1).left).term  : null;
                St angle2= (((St2) p1).right.type == St.St1_MEASURE) ? ((St1) ((St2) p1).right).term : null;
                double val_angle = ((St0) p2).val;
                printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2 + ", val_angle=" + val_angle);
                
                if (line1 != null && line2 != null && St.isZero(val_angle - 180) && angle1 != null && angle1.type == St.St1_ANGLE && angle2 != null && angle2.type == St.St1_ANGLE) {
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
                            
                            // Same-side pairs: the neighbour before ptC with the neighbour before
                            // ptD, or the neighbour after ptC with the neighbour after ptD.
                            ObjAngle angABE = myFigure.getAngle(ptA, ptC, ptD);
                            ObjAngle angFEB = myFigure.getAngle(ptF, ptD, ptC);
                            
                            ObjAngle angCBE = myFigure.getAngle(ptB, ptC, ptD);
                            ObjAngle angDEB = myFigure.getAngle(ptE, ptD, ptC);
                            printDebug("ang1  =" + ang1 + ",   ang2  =" + ang2);
                            printDebug("angABE=" + angABE + ", angDEB=" + angDEB);
                            printDebug("angCBE=" + angCBE + ", angFEB=" + angFEB);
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
        // Either statement may arrive in either form. An angle cong becomes equal measures, and a
        // name = name becomes cong of segments. Both "iso_tri" and "conv_iso_tri" use this method,
        // with the arguments in opposite order.
        st2 = st2.type == St.St2_CONGRUENT ? new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) st2).left), 
                                                                   new St1(myApplet, St.St1_MEASURE, ((St2) st2).right)) : st2;
        st1 = st1.type == St.St2_EQUAL ? new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) st1).left), 
                                                            new St1(myApplet, St.St1_SEGMENT, ((St2) st1).right)) : st1;
        st2 = normeToAEqualBForm(st2);
        if (st1.type == St.St2_CONGRUENT && st2.type == St.St2_EQUAL) {
            St     line1 = (((St2) st1).left. type == St.St1_SEGMENT) ? ((St2) st1).left : null;
            St     line2 = (((St2) st1).right.type == St.St1_SEGMENT) ? ((St2) st1).right : null;
            
            St     angle1= (((St2) st2).left. type == St.St1_MEASURE) ? ((St1) ((St2) st2).left).term  : null;
            St     angle2= (((St2) st2).right.type == St.St1_MEASURE) ? ((St1) ((St2) st2).right).term : null;
            printDebug("line1=" + line1 + ", line2=" + line2 + ", angle1=" + angle1 + ", angle2=" + angle2);
            
            if (line1 != null && line2 != null && angle1 != null && angle1.type == St.St1_ANGLE && angle2 != null && angle2.type == St.St1_ANGLE) {
                String cr1 = ((St0) ((St1) line1).term).str;
                String cr2 = ((St0) ((St1) line2).term).str;
                
                ObjLine li1 =  myFigure.getLine(cr1);
                ObjLine li2 =  myFigure.getLine(cr2);
                ObjAngle angle1B =  myFigure.getAngle( ((St0) ((St1) angle1).term).str );
                ObjAngle angle2B =  myFigure.getAngle( ((St0) ((St1) angle2).term).str );
                printDebug("ln1=" + li1 + ", ln2=" + li2 + ", ang1=" + angle1B + ", ang2=" + angle2B);
                // Both congruent segments must be two-letter names of existing lines, so the
                // charAt calls below stay in range.
                if (li1 != null && li2 != null && angle1B != null && angle2B != null && cr1.length() == 2 && cr2.length() == 2) {
                    // For AB cong AC with m(ABC) = m(ACB): AB gives p1 = A, p2 = B, and AC gives
                    // p4 = A, p5 = C. Neither A is a base-angle vertex, so nothing is swapped.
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
                    // In the example, angle3 is ABC and angle4 is ACB. With p4 == p1 (A), they
                    // must be the given angles in either order.
                    ObjAngle angle3 = myFigure.getAngle(p1,p2,p5);
                    ObjAngle angle4 = myFigure.getAngle(p1,p5,p2);
                    printDebug("pt1=" + p1 + ", pt2=" + p2 + ", pt3=" + p4 + ", pt4=" + p5);
                    if (p1 != null && p2 != null && p4 == p1 && p5 != null) {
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
        // Either form of the right angle may be used. checkPerpendicular1 takes the "rightangle"
        // form and checkPerpendicular2 the measure = 90 form, and each sorts its own arguments, so
        // both directions of the step pass.
        return checkPerpendicular1(st1, st2) || checkPerpendicular2(st1, st2);
    }
    
    private boolean checkPerpendicular1(St st1, St st2) {
        if (st2.type == St.St2_TIMES) {
            St ban = st1;
            st1 = st2;
            st2 = ban;
        }
        // The TIMES statement has been swapped into st1. It must be "angle rightangle", and st2
        // must be a perpendicular between two segments.
        if (st1.type == St.St2_TIMES && st2.type == St.St2_PERPENDICULAR) {
            St     line1 = (((St2) st2).left. type == St.St1_SEGMENT) ? ((St2) st2).left : null;
            St     line2 = (((St2) st2).right.type == St.St1_SEGMENT) ? ((St2) st2).right : null;
            
            St     aA    = (((St2) st1).left. type == St.St1_ANGLE) ? ((St2) st1).left : null;
            St     rig   = (((St2) st1).right.type == St.St0_STRING) ? ((St2) st1).right : null;
            printDebug("aA=" + aA + ", rig=" + rig + ", line1=" + line1 + ", line2=" + line2);
            if (aA != null && line1 != null && line2 != null && rig != null && ((St0) rig).str.equals("rightangle")) {
                
                ObjAngle    angle  =  myFigure.getAngle(  ((St0) ((St1) aA).term).str );
                ObjLine     ln1 = myFigure.getLine( ((St0) ((St1) line1).term).str );
                ObjLine     ln2 = myFigure.getLine( ((St0) ((St1) line2).term).str );
                printDebug("angle=" + angle + ", ln1=" + ln1 + ", ln2=" + ln2);
                
                if (angle != null && ln1 != null && ln2 != null) {
                    // The angle's arms are the lines through its vertex and each arm point. They
                    // must be the two perpendicular lines in either order.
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
    
    private boolean checkPerpendicular2(St st1, St st2) {
        if (st2.type == St.St2_EQUAL) {
            St ban = st1;
            st1 = st2;
            st2 = ban;
        }
        
        // The equation has been swapped into st1 and normalized. The measure may be on either
        // side, and in degree mode st90Degree becomes st90 so the val test reads 90.
        st1 = normeToAEqualBForm(st1);
        if (st1.type == St.St2_EQUAL && st2.type == St.St2_PERPENDICULAR) {
            St     line1 = (((St2) st2).left. type == St.St1_SEGMENT) ? ((St2) st2).left : null;
            St     line2 = (((St2) st2).right.type == St.St1_SEGMENT) ? ((St2) st2).right : null;
            
            St     aA    = null;
            St     ninety= null;
            
            if (((St2) st1).left.type == St.St1_MEASURE) {
                aA       = (((St2) st1).left. type == St.St1_MEASURE) ? ((St1) ((St2) st1).left).term : null;
                ninety   = (((St2) st1).right.type== St.St0_NUMBER)   ? ((St2) st1).right : null;
                if (!myApplet.isDegreeFree()) {
                    if (st90Degree.equals(((St2) st1).right)) ninety = st90;
                }
            } else {
                aA       = (((St2) st1).right. type == St.St1_MEASURE) ? ((St1) ((St2) st1).right).term : null;
                ninety   = (((St2) st1).left.type== St.St0_NUMBER)   ? ((St2) st1).left : null;
                if (!myApplet.isDegreeFree()) {
                    if (st90Degree.equals(((St2) st1).left)) ninety = st90;
                }
            }
            printDebug("aA=" + aA + ", ninety=" + ninety + ", line1=" + line1 + ", line2=" + line2);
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

    // Checks whether the hypothesis "line is the perpendicular bisector of line" justifies the goal
    private boolean checkPerpendicularBisector(St hyp, St goal) {
        // goal: two lines
        if (hyp.type == St.St2_TIMES && goal.type == St.St2_PERPENDICULAR) {
            // The hypothesis is read as TIMES(segment, TIMES(middle, segment)) with the middle a
            // PERPENDICULAR term. The same reading is repeated in each goal case below.
            St line1 = (((St2)hyp).left.type == St.St1_SEGMENT ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == St.St2_TIMES ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == St.St2_PERPENDICULAR ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == St.St1_SEGMENT ? hypAND.right : null);
            St line3 = (((St2)goal).left.type == St.St1_SEGMENT ?
                        ((St2)goal).left :
                        null);
            St line4 = (((St2)goal).right.type == St.St1_SEGMENT ?
                        ((St2)goal).right :
                        null);
            printDebug("line1=" + line1 + ", line2=" + line2 + ", line3=" + line3 + ", line4=" + line4 + " (bisect=" + bisect1 + ")");
            if (line1 != null &&
                line2 != null &&
                line3 != null &&
                line4 != null &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
                // Perpendicular goal: the two lines named in the hypothesis must be the two in the
                // goal, in either order.
                ObjLine ln1 = myFigure.getLine(((St0)(((St1)line1).term)).str);
                ObjLine ln2 = myFigure.getLine(((St0)(((St1)line2).term)).str);
                ObjLine ln3 = myFigure.getLine(((St0)(((St1)line3).term)).str);
                ObjLine ln4 = myFigure.getLine(((St0)(((St1)line4).term)).str);
                printDebug("ln1=" + ln1 + ", ln2=" + ln2 + ", ln3=" + ln3 + ", ln4=" + ln4);
                if (ln1 != null && ln2 != null &&
                        ((ln1 == ln3 && ln2 == ln4) || (ln1 == ln4 && ln2 == ln3))) {
                    return true;
                }
            }
        }
        // goal: angle is a right angle
        if (hyp.type == St.St2_TIMES && goal.type == St.St2_TIMES) {
            St line1 = (((St2)hyp).left.type == St.St1_SEGMENT ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == St.St2_TIMES ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == St.St2_PERPENDICULAR ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == St.St1_SEGMENT ? hypAND.right : null);
            // Right-angle goal "angle rightangle": the arms of the angle must lie on the two
            // hypothesis lines, in either order.
            St aA = (((St2)goal).left.type == St.St1_ANGLE ?
                     ((St2)goal).left :
                     null);
            St rig = (((St2)goal).right.type == St.St0_STRING ? ((St2)goal).right : null);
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
        // goal1 is the normalized goal. The measure = 90 case reads it directly, and the two cases
        // after it read it after a possible rewrite.
        St goal1 = normeToAEqualBForm(goal);
        // goal: measure of an angle equals 90
        if (hyp.type == St.St2_TIMES && goal1.type == St.St2_EQUAL) {
            St line1 = (((St2)hyp).left.type == St.St1_SEGMENT ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == St.St2_TIMES ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == St.St2_PERPENDICULAR ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == St.St1_SEGMENT ? hypAND.right : null);
            St aA = null;
            St ninety = null;
            // The measure may be on either side of the equation. In degree mode the st90Degree
            // side counts as 90.
            if (((St2)goal1).left.type == St.St1_MEASURE) {
                aA = (((St2)goal1).left.type == St.St1_MEASURE ?
                         ((St1)(((St2)goal1).left)).term : (St)null);
                ninety = (((St2)goal1).right.type == St.St0_NUMBER ? ((St2)goal1).right : null);
                if (!myApplet.isDegreeFree() && st90Degree.equals( ((St2)goal1).right)) {
                    ninety = st90;
                }
            } else {
                aA = (((St2)goal1).right.type == St.St1_MEASURE ?
                         ((St1)(((St2)goal1).right)).term : (St)null);
                ninety = (((St2)goal1).left.type == St.St0_NUMBER ? ((St2)goal1).left : null);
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
        if (goal1.type == St.St2_EQUAL) {
            goal1 = new St2(myApplet, St.St2_CONGRUENT,
                         new St1(myApplet, St.St1_SEGMENT,((St2)goal1).left),
                         new St1(myApplet, St.St1_SEGMENT,((St2)goal1).right));
        }
        // goal: the two halves of the bisected segment are congruent
        if (goal1.type == St.St2_CONGRUENT && hyp.type == St.St2_TIMES) {   
            St line1 = (((St2)hyp).left.type == St.St1_SEGMENT ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == St.St2_TIMES ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == St.St2_PERPENDICULAR ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == St.St1_SEGMENT ? hypAND.right : null);
            St line0 = (((St2)goal1).left.type == St.St1_SEGMENT ?
                        ((St2)goal1).left :
                        null);
            St line3 = (((St2)goal1).right.type == St.St1_SEGMENT ?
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
                // pt0, where the bisector crosses the bisected line, takes the midpoint's place in
                // the same end-point tests as checkMidpoint.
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
                        // Only the first two-letter name of each half is turned; the second line
                        // of the pair repeats the same for the other half.
                        ObjPoint pt;
                        pt = pt3; pt3 = pt4; pt4 = pt;
                    }
                    if (pt5 != pt1 && pt5 != pt2) {
                        ObjPoint pt;
                        pt = pt5; pt5 = pt6; pt6 = pt;
                    }
                    printDebug("ptM,pt1,pt2,pt3,pt4,pt5,pt6 = " + pt0 + ", " + pt1 + ", " + pt2 + ", " + pt3 + ", " + pt4 + ", " + pt5 + ", " + pt6);
                    if (pt1 != null && pt2 != null &&
                            pt0 == pt4 && pt0 == pt6 &&
                            pt1 == pt3 && pt2 == pt5 && 
                            ln2.checkOrder(pt1, pt0, pt2)) {
                        return true;
                    }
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
        if (goal1.type == St.St2_TIMES && hyp.type == St.St2_TIMES) {
            St line1 = (((St2)hyp).left.type == St.St1_SEGMENT ?
                        ((St2)hyp).left :
                        null);
            St2 hypAND = (((St2)hyp).right.type == St.St2_TIMES ? (St2)((St2)hyp).right : null);
            St bisect1 = (hypAND == null ?
                         null : 
                         hypAND.left.type == St.St2_PERPENDICULAR ? hypAND.left : null);
            St line2 = (hypAND == null ?
                        null :
                        hypAND.right.type == St.St1_SEGMENT ? hypAND.right : null);
            // Midpoint goal: TIMES(letter, TIMES('midpoint', segment)). The tests match the
            // midpoint case of checkSegmentBisector: same ends as the bisected segment, point
            // between them, and on the bisecting line.
            St pointM = (((St2)goal1).left.type == St.St0_LETTER ?
                         ((St2)goal1).left :
                         null);
            St2 gAnd = (((St2)goal1).right.type == St.St2_TIMES ? (St2)((St2)goal1).right : null);
            St mid_p = (gAnd == null ?
                        null : 
                        gAnd.left.type == St.St0_STRING ? gAnd.left : null);
            St line0 = (gAnd == null ?
                        null :
                        gAnd.right.type == St.St1_SEGMENT ? gAnd.right : null);
            printDebug("pointM=" + pointM + ", line0=" + line0 + ", line1=" + line1 + ", line2=" + line2 + " (mid_p=" + mid_p + ", bisect=" + bisect1 + ")");
            if (pointM != null &&
                line0 != null &&
                line1 != null &&
                line2 != null &&
                mid_p != null &&
                ((St0)mid_p).str.equals("midpoint") &&
                bisect1 != null &&
                bisect1.equals("(('isthe')perpendicular('bisector'))")) {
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
                    if (pt1!= null && pt2 != null && 
                            ((pt1 == pt3 && pt2 == pt4) || (pt1 == pt4 && pt2 == pt3)) &&
                            ln0.checkOrder(pt1, ptM, pt2) &&
                            ln1.contains(ptM)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    // Checks corresponding parts of two congruent triangles (angles or segments)
    private boolean checkCPCTC(St hyp, St goal) {
        // congruent angles are tried as equal angle measures
        if (goal.type == St.St2_CONGRUENT && ((St2)goal).left.type == St.St1_ANGLE) {
            goal = new St2(myApplet, St.St2_EQUAL,
                         new St1(myApplet, St.St1_MEASURE,((St2)goal).left),
                         new St1(myApplet, St.St1_MEASURE,((St2)goal).right));
        }
        St goal1 = normeToAEqualBForm(goal);
        // Angle case: the hypothesis must be TRIANGLE cong TRIANGLE and the goal must be an
        // equality of angle measures.
        if (goal1.type == St.St2_EQUAL && hyp.type == St.St2_CONGRUENT) {
            St tri1 = (((St2)hyp).left.type == St.St1_TRIANGLE ?
                       ((St2)hyp).left :
                       null);
            St tri2 = (((St2)hyp).right.type == St.St1_TRIANGLE ?
                       ((St2)hyp).right :
                       null);
            St ang1 = (((St2)goal1).left.type == St.St1_MEASURE ?
                       ((St1)(((St2)goal1).left)).term :
                       null);
            St ang2 = (((St2)goal1).right.type == St.St1_MEASURE ?
                       ((St1)(((St2)goal1).right)).term :
                       null);
            printDebug("triangle1=" + tri1 + ", triangle2=" + tri2 + ", ang1=" + ang1 + ", ang2=" + ang2);
            if (tri1 != null &&
                    tri2 != null &&
                    ang1 != null &&
                    ang2 != null &&
                    ang1.type == St.St1_ANGLE &&
                    ang2.type == St.St1_ANGLE) {
                ObjTriangle tr1 = myFigure.getTriangle(((St0)(((St1)tri1).term)).str);
                ObjTriangle tr2 = myFigure.getTriangle(((St0)(((St1)tri2).term)).str);
                ObjAngle angle1 = myFigure.getAngle(((St0)(((St1)ang1).term)).str);
                ObjAngle angle2 = myFigure.getAngle(((St0)(((St1)ang2).term)).str);
                printDebug("tr1=" + tr1 + ", tr2=" + tr2 + ", angle1=" + angle1 + ", angle2=" + angle2);
                if (tr1 != null && tr2 != null && angle1 != null && angle2 != null) {
                    // getAngleNbr gives an angle's position in a triangle, and 0 is read as
                    // absent. The step passes when the first angle's position in one triangle
                    // equals the second's in the other, either way round. For example, with
                    // triangles ABC and DEF and the goal m(ABC) = m(DEF), both positions 2 match.
                    int ang1_tr1_nb = tr1.getAngleNbr(angle1);
                    int ang1_tr2_nb = tr2.getAngleNbr(angle1);
                    int ang2_tr1_nb = tr1.getAngleNbr(angle2);
                    int ang2_tr2_nb = tr2.getAngleNbr(angle2);
                    printDebug("nbAng1_1=" + ang1_tr1_nb + ", nbAng1_2=" + ang1_tr2_nb + ", nbAng2_1=" + ang2_tr1_nb + ", nbAng2_2=" + ang2_tr2_nb);
                    if (ang1_tr1_nb != 0 && ang1_tr1_nb == ang2_tr2_nb ||
                            ang1_tr2_nb != 0 && ang1_tr2_nb == ang2_tr1_nb) {
                        return true;
                    }
                }
            }
        }
        // an equality of lengths is tried as a congruence of segments
        if (goal1.type == St.St2_EQUAL && ((St2)goal1).left.type == St.St0_STRING) {
            // Only a goal whose left side is a plain name is rewritten into cong of segments;
            // otherwise the segment case below sees the unchanged equation.
            goal1 = new St2(myApplet, St.St2_CONGRUENT,
                         new St1(myApplet, St.St1_SEGMENT,((St2)goal1).left),
                         new St1(myApplet, St.St1_SEGMENT,((St2)goal1).right));
        }
        if (goal1.type == St.St2_CONGRUENT && hyp.type == St.St2_CONGRUENT) {
            St tri1 = (((St2)hyp).left.type == St.St1_TRIANGLE ?
                       ((St2)hyp).left :
                       null);
            St tri2 = (((St2)hyp).right.type == St.St1_TRIANGLE ?
                       ((St2)hyp).right :
                       null);
            St seg1 = (((St2)goal1).left.type == St.St1_SEGMENT ?
                       ((St2)goal1).left :
                       null);
            St seg2 = (((St2)goal1).right.type == St.St1_SEGMENT ?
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
                if (tr1 != null && tr2 != null &&
                        segStr1 != null && segStr1.length() == 2 &&
                        segStr2 != null && segStr2.length() == 2) {
                    // seg2_1_nb and seg2_2_nb hold the positions of segStr1 in the two triangles,
                    // and seg1_1_nb and seg1_2_nb those of segStr2. Position 0 means the segment
                    // is not a side of that triangle.
                    int seg2_1_nb = tr1.getSegmentNbr(segStr1);
                    int seg2_2_nb = tr2.getSegmentNbr(segStr1);
                    int seg1_1_nb = tr1.getSegmentNbr(segStr2);
                    int seg1_2_nb = tr2.getSegmentNbr(segStr2);
                    printDebug("nbSegAB_1=" + seg2_1_nb + ", nbSegAB_2=" + seg2_2_nb + ", nbSegDE_1=" + seg1_1_nb + ", nbSegDE_2=" + seg1_2_nb);
                    // As for angles, the first segment's position in one triangle must equal the
                    // second's in the other, either way round.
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
        // The first two parameters are the two right-angle premises, and goal1 is the congruence
        // or equality to prove. A cong goal is rewritten to equal measures before normalizing.
        if (goal1.type == St.St2_CONGRUENT) {
            goal1 = new St2(myApplet, St.St2_EQUAL,
                         new St1(myApplet, St.St1_MEASURE,((St2)goal1).left),
                         new St1(myApplet, St.St1_MEASURE,((St2)goal1).right));
        }
        St goalW = normeToAEqualBForm(goal1);
        // Each premise must be a TIMES or an EQUAL statement, and the normalized goal an equality.
        if (goalW.type == St.St2_EQUAL && (hyp.type == St.St2_TIMES || hyp.type == St.St2_EQUAL) && (goal.type == St.St2_TIMES || goal.type == St.St2_EQUAL)) {
            // each right angle is given either as "is a right angle" or as "measure equals 90"
            St rightangle0 = null;
            St angle0 = null;
            St rightangle1 = null;
            St angle1 = null;
            St ninety0 = null;
            St ninety1 = null;
            // A premise is either "angle rightangle" or m(angle) = 90 with the measure on either
            // side. In degree mode st90Degree becomes st90. The second premise is read the same
            // way below.
            if (hyp.type == St.St2_TIMES) {
                angle0 = (((St2)hyp).left.type == St.St1_ANGLE ?
                          ((St2)hyp).left :
                          null);
                rightangle0 = (((St2)hyp).right.type == St.St0_STRING ? ((St2)hyp).right : null);
            } else {
                if (((St2)hyp).left.type == St.St1_MEASURE) {
                   angle0 = (((St2)hyp).left.type == St.St1_MEASURE ?
                          ((St1)(((St2)hyp).left)).term :
                          (St)null);
                   ninety0 = (((St2)hyp).right.type == St.St0_NUMBER ?
                           ((St2)hyp).right :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)hyp).right)) {
                           ninety0 = st90;
                   }

                } else {
                   angle0 = (((St2)hyp).right.type == St.St1_MEASURE ?
                          ((St1)(((St2)hyp).right)).term :
                          (St)null);
                   ninety0 = (((St2)hyp).left.type == St.St0_NUMBER ?
                           ((St2)hyp).left :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)hyp).left)) {
                           ninety0 = st90;
                   }
                }
            }
            if (goal.type == St.St2_TIMES) {
                angle1 = (((St2)goal).left.type == St.St1_ANGLE ?
                          ((St2)goal).left :
                          null);
                rightangle1 = (((St2)goal).right.type == St.St0_STRING ? ((St2)goal).right : null);
            } else {
                if (((St2)goal).left.type == St.St1_MEASURE) {
                   angle1 = (((St2)goal).left.type == St.St1_MEASURE ?
                          ((St1)(((St2)goal).left)).term :
                          (St)null);
                   ninety1 = (((St2)goal).right.type == St.St0_NUMBER ?
                           ((St2)goal).right :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)goal).right)) {
                           ninety1 = st90;
                   }
                } else {
                   angle1 = (((St2)goal).right.type == St.St1_MEASURE ?
                          ((St1)(((St2)goal).right)).term :
                          (St)null);
                   ninety1 = (((St2)goal).left.type == St.St0_NUMBER ?
                           ((St2)goal).left :
                           null);
                   if (!myApplet.isDegreeFree() && st90Degree.equals(((St2)goal).left)) {
                           ninety1 = st90;
                   }

                }
            }
            St ang1goal1 = (((St2)goalW).left.type == St.St1_MEASURE ?
                       ((St1)(((St2)goalW).left)).term :
                       null);
            St ang2goal1 = (((St2)goalW).right.type == St.St1_MEASURE ?
                       ((St1)(((St2)goalW).right)).term :
                       null);
            printDebug("aA=" + angle0 + ", aB=" + angle1 + ", rig0=" + rightangle0 + ", rig1=" + rightangle1 + ", aA2=" + ang1goal1 + ", aB2=" + ang2goal1 + ", ninety0=" + ninety0 + ", ninety1=" + ninety1);
            // Each premise must pass by its keyword or by its number 90, and both goal sides must
            // be measures of angles.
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
                     && ang1goal1.type == St.St1_ANGLE && ang2goal1.type == St.St1_ANGLE) {
                ObjAngle ang1 = myFigure.getAngle(((St0)(((St1)angle0).term)).str);
                ObjAngle ang2 = myFigure.getAngle(((St0)(((St1)angle1).term)).str);
                ObjAngle ang3 = myFigure.getAngle(((St0)(((St1)ang1goal1).term)).str);
                ObjAngle ang4 = myFigure.getAngle(((St0)(((St1)ang2goal1).term)).str);
                printDebug("angle1=" + ang1 + ", angle2=" + ang2 + ", angle3=" + ang3 + ", angle4=" + ang4);
                // The two right angles must be the two goal angles, in either order.
                if (ang1 != null && ang1 == ang3 && ang2 != null && ang2 == ang4
                        || ang1 != null && ang1 == ang4 && ang2 != null && ang2 == ang3) {
                    return true;
                }
            }
        }
        return false;
    }


	/**
	 * SSS. dt1 to dt3 are the side congruences, with name = name rewritten as cong of segments,
	 * and dt4 is the triangle congruence to prove. The left name of each premise is first taken as
	 * a side of the first triangle and the right name as a side of the second.
	 */
	private boolean checkSSSCongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des sous-termes
		if(dt1.type==St.St2_EQUAL)
			dt1 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).right));
		if(dt2.type==St.St2_EQUAL)
			dt2 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).right));
		if(dt3.type==St.St2_EQUAL)
			dt3 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).right));
		// After the rewrite, any premise that is not a congruence rejects the step, as does a goal
		// that is not one.
		if(dt4.type!=St.St2_CONGRUENT || dt1.type!=St.St2_CONGRUENT || dt2.type!=St.St2_CONGRUENT || dt3.type!=St.St2_CONGRUENT) return false;

		// recuperation des sous-termes
		St lAB=null;
		St lAC=null;
		St lBC=null;
		St lDE=null;
		St lDF=null;
		St lEF=null;
		St t1=null;
		St t2=null;

		if(((St2)dt1).left.type==St.St1_SEGMENT)
			lAB = ((St2)dt1).left;
		if(((St2)dt1).right.type==St.St1_SEGMENT)
			lDE = ((St2)dt1).right;
		if(((St2)dt2).left.type==St.St1_SEGMENT)
			lBC = ((St2)dt2).left;
		if(((St2)dt2).right.type==St.St1_SEGMENT)
			lEF = ((St2)dt2).right;
		if(((St2)dt3).left.type==St.St1_SEGMENT)
			lAC = ((St2)dt3).left;
		if(((St2)dt3).right.type==St.St1_SEGMENT)
			lDF = ((St2)dt3).right;
		if(((St2)dt4).left.type==St.St1_TRIANGLE)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==St.St1_TRIANGLE)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line11="+lAB+", line12="+lDE+", line21="+lBC
		+", line22="+lEF+", line31="+lAC+", line32="+lDF);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null ||
				lAB==null || lDE==null || lBC==null ||
				lEF==null || lAC==null || lDF==null )
			return false;

		// recuperation des segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sBC = ((St0)((St1)lBC).term).str;
		String sCA = ((St0)((St1)lAC).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		String sEF = ((St0)((St1)lEF).term).str;
		String sFD = ((St0)((St1)lDF).term).str;

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2);
		// les objets doivent exister
		if( tr1==null || tr2==null ||
				sAB==null || sAB.length()!=2 || sBC==null || sBC.length()!=2 ||
				sCA==null || sCA.length()!=2 || sDE==null || sDE.length()!=2 ||
				sEF==null || sEF.length()!=2 || sFD==null || sFD.length()!=2 )
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			// A premise may name the second triangle's side first. For example, with triangles ABC
			// and DEF, DE cong AB gives sAB = DE, which is not a side of tr1, so the names are
			// exchanged. A name found in neither triangle still ends with position 0 and is
			// rejected below.
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		if(tr1.getSegmentNbr(sBC)==0 || tr2.getSegmentNbr(sEF)==0) {
			String tmp = sBC;
			sBC = sEF;
			sEF = tmp;
		}
		if(tr1.getSegmentNbr(sCA)==0 || tr2.getSegmentNbr(sFD)==0) {
			String tmp = sCA;
			sCA = sFD;
			sFD = tmp;
		}
		// recuperation des numeros denregistrement
		int iAB = tr1.getSegmentNbr(sAB);
		// Each pair needs the same position in both triangles, and the three positions must
		// differ: 1, 2, 3 against 1, 2, 3 passes, while 1, 1, 3 fails because one side was cited
		// twice.
		int iBC = tr1.getSegmentNbr(sBC);
		int iCA = tr1.getSegmentNbr(sCA);
		int iDE = tr2.getSegmentNbr(sDE);
		int iEF = tr2.getSegmentNbr(sEF);
		int iFD = tr2.getSegmentNbr(sFD);

		//debug
		printDebug("sAB="+sAB+" ("+iAB+"), sBC="+sBC+" ("+iBC+"), sCA="+sCA+" ("+iCA+")"+
				", sDE="+sDE+" ("+iDE+"), sEF="+sEF+" ("+iEF+"), sFD="+sFD+" ("+iFD+")");
		// les segments doivent se correspondre et etre distincts
		if(iAB==0 || iBC==0 || iCA==0 || iAB!=iDE || iBC!=iEF || iCA!=iFD ||
				iAB==iBC || iAB==iCA || iBC==iCA)
			return false;
		//ok
		return true;
	}

	/**
	 * SAS. Name equalities become segment congruences and angle congruences become measure
	 * equalities. The swaps below then bring an equality into dt2, leaving congruences in dt1 and
	 * dt3, before the types are checked.
	 */
	private boolean checkSASCongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des segments
		if(dt1.type==St.St2_EQUAL && ((St2)dt1).left.type==St.St0_STRING)
			dt1 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).right));
		if(dt2.type==St.St2_EQUAL && ((St2)dt2).left.type==St.St0_STRING)
			dt2 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).right));
		if(dt3.type==St.St2_EQUAL && ((St2)dt3).left.type==St.St0_STRING)
			dt3 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).right));

		// decomposition des angles
		if(dt1.type==St.St2_CONGRUENT && ((St2)dt1).left.type==St.St1_ANGLE)
			dt1 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt1).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt1).right));
		if(dt2.type==St.St2_CONGRUENT && ((St2)dt2).left.type==St.St1_ANGLE)
			dt2 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt2).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt2).right));
		if(dt3.type==St.St2_CONGRUENT && ((St2)dt3).left.type==St.St1_ANGLE)
			dt3 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt3).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt3).right));

		// choix de linstance correspondant a lespace et au segment
		if(dt1.type==St.St2_EQUAL)
			{St tmp = dt2; dt2 = dt1; dt1 = tmp;}
		// When dt3 is an equality it is swapped into dt2 as well.
		if(dt3.type==St.St2_EQUAL)
			{St tmp = dt2; dt2 = dt3; dt3 = tmp;}

		// normalisation du terme qui doit definir lespace
		St term2 = normeToAEqualBForm(dt2);
		// Anything other than two side congruences, one angle equality and a triangle congruence
		// is rejected here.
		if(dt4.type!=St.St2_CONGRUENT || dt1.type!=St.St2_CONGRUENT || term2.type!=St.St2_EQUAL || dt3.type!=St.St2_CONGRUENT) return false;

		// recuperation des sous-termes
		St lAB=null, lDE=null;
		St lAC=null, lDF=null;
		St aA=null, aD=null;
		St t1=null, t2=null;

		if(((St2)dt1).left.type==St.St1_SEGMENT)
			lAB = ((St2)dt1).left;
		if(((St2)dt1).right.type==St.St1_SEGMENT)
			lDE = ((St2)dt1).right;
		if(((St2)dt3).left.type==St.St1_SEGMENT)
			lAC = ((St2)dt3).left;
		if(((St2)dt3).right.type==St.St1_SEGMENT)
			lDF = ((St2)dt3).right;
		if(((St2)term2).left.type==St.St1_MEASURE)
			aA = ((St1)((St2)term2).left).term;
		if(((St2)term2).right.type==St.St1_MEASURE)
			aD = ((St1)((St2)term2).right).term;

		if(((St2)dt4).left.type==St.St1_TRIANGLE)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==St.St1_TRIANGLE)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line11="+lAB+", line12="+lDE+", line21="+lAC
		+", line22="+lDF+", angle1="+aA+", angle2="+aD);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null ||
				lAB==null || lAC==null || lDE==null ||
				lDF==null || aA==null || aD==null ||
				aA.type!=St.St1_ANGLE || aD.type!=St.St1_ANGLE)
			return false;

		// recuperation des angles et segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sAC = ((St0)((St1)lAC).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		String sDF = ((St0)((St1)lDF).term).str;
		// The angle names come from the measured terms, and each must resolve in the figure.
		ObjAngle ang1 = myFigure.getAngle(((St0)((St1)aA).term).str);
		ObjAngle ang2 = myFigure.getAngle(((St0)((St1)aD).term).str);

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2+", ang1="+ang1+", ang2="+ang2);

		// les objets doivent exister
		if( tr1==null || tr2==null || ang1==null || ang2==null  ||
				sAB==null || sAB.length()!=2 || sAC==null || sAC.length()!=2 ||
				sDE==null || sDE.length()!=2 || sDF==null || sDF.length()!=2)
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			// As in SSS, the two names of a side premise are exchanged when the first is not a
			// side of tr1 or the second not a side of tr2.
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		if(tr1.getSegmentNbr(sAC)==0 || tr2.getSegmentNbr(sDF)==0) {
			String tmp = sAC;
			sAC = sDF;
			sDF = tmp;
		}

		// recuperation des numero denregistrement
		int iAB = tr1.getSegmentNbr(sAB);
		// Position numbers of the two sides in their triangles; 0 means not found.
		int iAC = tr1.getSegmentNbr(sAC);
		int iDE = tr2.getSegmentNbr(sDE);
		int iDF = tr2.getSegmentNbr(sDF);

		// recuperation des angles
		if(tr1.getAngleNbr(ang1)==0 || tr2.getAngleNbr(ang2)==0)  {
			// The two angles are exchanged on the same condition as the sides, before their
			// positions are read.
			ObjAngle tmp = ang1;
			ang1 = ang2;
			ang2 = tmp;
		}

		// recuperation des numero denregistrement
		int iA = tr1.getAngleNbr(ang1);
		// The angle positions must match, each side pair must match, the two sides must differ,
		// and the angle's number must differ from both side numbers.
		int iD = tr2.getAngleNbr(ang2);

		//debug
		printDebug("ang1="+ang1+" ("+iA+"), ang2="+ang2+" ("+iD+"), sAB="+sAB+" ("+iAB+
				"), sAC="+sAC+" ("+iAC+"), sDE="+sDE+" ("+iDE+"), sDF="+sDF+" ("+iDF+")");

		// les segments et angles doivent se correspondre et etre distincts
		if(iAC==0 || iAB==0 || iA==0 || iAB!=iDE || iAC!=iDF || iA!=iD || iAC==iAB ||
				iA==iAC || iA==iAB)
			return false;
		//ok
		return true;
	}

	/**
	 * ASA. The rewriting is the same as in SAS, but the side congruence is swapped into dt2,
	 * leaving the two angle equalities in dt1 and dt3. Each angle pair must share its position
	 * across the triangles, the two angle positions must differ, and the side's position must
	 * differ from both.
	 */
	private boolean checkASACongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des segments
		if(dt1.type==St.St2_EQUAL && ((St2)dt1).left.type==St.St0_STRING)
			dt1 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt1).right));
		if(dt2.type==St.St2_EQUAL && ((St2)dt2).left.type==St.St0_STRING)
			dt2 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt2).right));
		if(dt3.type==St.St2_EQUAL && ((St2)dt3).left.type==St.St0_STRING)
			dt3 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).left), new St1(myApplet, St.St1_SEGMENT, ((St2)dt3).right));

		// decomposition des angles
		if(dt1.type==St.St2_CONGRUENT && ((St2)dt1).left.type==St.St1_ANGLE)
			dt1 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt1).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt1).right));
		if(dt2.type==St.St2_CONGRUENT && ((St2)dt2).left.type==St.St1_ANGLE)
			dt2 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt2).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt2).right));
		if(dt3.type==St.St2_CONGRUENT && ((St2)dt3).left.type==St.St1_ANGLE)
			dt3 = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2)dt3).left), new St1(myApplet, St.St1_MEASURE, ((St2)dt3).right));

		// choix de linstance correspondant a lespace
		if(dt1.type==St.St2_CONGRUENT)
			{St tmp = dt2; dt2 = dt1; dt1 = tmp;}
		if(dt3.type==St.St2_CONGRUENT)
			{St tmp = dt2; dt2 = dt3; dt3 = tmp;}

		// normalisation du terme qui doit definir les 2 angles
		St term1 =  normeToAEqualBForm(dt1);
		St term3 =  normeToAEqualBForm(dt3);
		// Both angle equalities are normalized before their sides are read as measures.
		if(dt4.type!=St.St2_CONGRUENT || term1.type!=St.St2_EQUAL || dt2.type!=St.St2_CONGRUENT || term3.type!=St.St2_EQUAL) return false;

		// recuperation des sous-termes
		St lAB=null, lDE=null;
		St aA=null, aA2=null, aD=null, aD2=null;
		St t1=null, t2=null;

		if(((St2)term1).left.type==St.St1_MEASURE)
			aA = ((St1)((St2)term1).left).term;
		if(((St2)term1).right.type==St.St1_MEASURE)
			aA2 = ((St1)((St2)term1).right).term;
		if(((St2)term3).left.type==St.St1_MEASURE)
			aD = ((St1)((St2)term3).left).term;
		if(((St2)term3).right.type==St.St1_MEASURE)
			aD2 = ((St1)((St2)term3).right).term;
		if(((St2)dt2).left.type==St.St1_SEGMENT)
			lAB = ((St2)dt2).left;
		if(((St2)dt2).right.type==St.St1_SEGMENT)
			lDE = ((St2)dt2).right;
		if(((St2)dt4).left.type==St.St1_TRIANGLE)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==St.St1_TRIANGLE)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line1="+lAB+", line2="+lDE+", angle11="+aA+", angle12="+aA2
		+", angle21="+aD+", angle22="+aD2);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null || lAB==null || lDE==null ||
				aA==null || aA2==null || aD==null || aD2==null ||
				aA.type!=St.St1_ANGLE || aA2.type!=St.St1_ANGLE || aD.type!=St.St1_ANGLE || aD2.type!=St.St1_ANGLE)
			return false;

		// recuperation des angles et segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		ObjAngle ang1 = myFigure.getAngle(((St0)((St1)aA).term).str);
		ObjAngle ang2 = myFigure.getAngle(((St0)((St1)aA2).term).str);
		ObjAngle ang3 = myFigure.getAngle(((St0)((St1)aD).term).str);
		ObjAngle ang4 = myFigure.getAngle(((St0)((St1)aD2).term).str);

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2+", ang11="+ang1+", ang12="+ang2+", ang21="+ang3+", ang22="+ang4);

		// les objets doivent exister
		if( tr1==null || tr2==null || ang1==null || ang2==null  || ang3==null || ang4==null ||
				sAB==null || sAB.length()!=2 || sDE==null || sDE.length()!=2)
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		// recuperation du numero darete de preuve
		int iAB = tr1.getSegmentNbr(sAB);
		int iDE = tr2.getSegmentNbr(sDE);

		// recuperation des angles
		if(tr1.getAngleNbr(ang1)==0 || tr2.getAngleNbr(ang2)==0)  {
			// Each angle pair is reoriented on its own, in the same way as the side pair.
			ObjAngle tmp = ang1;
			ang1 = ang2;
			ang2 = tmp;
		}
		if(tr1.getAngleNbr(ang3)==0 || tr2.getAngleNbr(ang4)==0)  {
			ObjAngle tmp = ang3;
			ang3 = ang4;
			ang4 = tmp;
		}
		// recuperation des numero denregistrement
		int iA1 = tr1.getAngleNbr(ang1);
		// Final positions. iA1 and iD1 belong to the first angle pair, iA2 and iD2 to the second.
		int iA2 = tr1.getAngleNbr(ang3);
		int iD1 = tr2.getAngleNbr(ang2);
		int iD2 = tr2.getAngleNbr(ang4);

		//debug
		printDebug("ang11="+ang1+" ("+iA1+"), ang21="+ang3+" ("+iA2+"), ang12="+ang2+" ("+iD1+"), ang22="+ang4+" (" +iD2+")"+
				", sBC="+sAB+" ("+iAB+"), sEF="+sDE+" ("+iDE+")");

		// les segments et angles doivent se correspondre et etre distincts
		if(iAB==0 || iA1==0 || iA2==0 || iAB!=iDE ||
				iA1!=iD1 || iA2!=iD2 || iA1==iA2 ||
				iA1==iAB || iA2==iAB)
			return false;
		//ok
		return true;
	}            // The figure of the problem
    
    /**
     * AAS. The rewriting is the same as in ASA, but the side congruence ends in c, the two angle
     * equalities in a and b, and the triangle congruence stays in d. Unlike ASA, the side's
     * position must equal one of the two angle positions.
     */
    private boolean checkAASCongruence(St a, St b, St c, St d) {
        // bring the statements to a common form
        
        if ((a.type == St.St2_EQUAL) && (((St2) a).left.type == St.St0_STRING)) {
            a = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) a).left), new St1(myApplet, St.St1_SEGMENT, ((St2) a).right));
        }
        if ((b.type == St.St2_EQUAL) && (((St2) b).left.type == St.St0_STRING)) {
            b = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) b).left), new St1(myApplet, St.St1_SEGMENT, ((St2) b).right));
        }
        if ((c.type == St.St2_EQUAL) && (((St2) c).left.type == St.St0_STRING)) {
            c = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) c).left), new St1(myApplet, St.St1_SEGMENT, ((St2) c).right));
        }
        
        if ((a.type == St.St2_CONGRUENT) && (((St2) a).left.type == St.St1_ANGLE)) {
            a = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) a).left), new St1(myApplet, St.St1_MEASURE, ((St2) a).right));
        }
        if ((b.type == St.St2_CONGRUENT) && (((St2) b).left.type == St.St1_ANGLE)) {
            b = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) b).left), new St1(myApplet, St.St1_MEASURE, ((St2) b).right));
        }
        if ((c.type == St.St2_CONGRUENT) && (((St2) c).left.type == St.St1_ANGLE)) {
            c = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) c).left), new St1(myApplet, St.St1_MEASURE, ((St2) c).right));
        }
        
        // keep the remaining type 65 statement (the side) in c
        if (a.type == St.St2_CONGRUENT) {
            // A congruence found in a or b is swapped with c, so after both swaps c holds the side
            // premise.
            St d2 = a;
            a = c;
            c = d2;
        }
        if (b.type == St.St2_CONGRUENT) {
            St d2 = b;
            b = c;
            c = d2;
        }
        
        // Now a and b hold the angles, c the side and d the triangles
        St d2 = normeToAEqualBForm(a);
        St e = normeToAEqualBForm(b);
        
        // A goal that is not a triangle congruence, an angle premise that is not an equality, or a
        // side premise that is not a congruence rejects the step.
        if ((d.type != St.St2_CONGRUENT) || (d2.type != St.St2_EQUAL) || (e.type != St.St2_EQUAL) || (c.type != St.St2_CONGRUENT)) {
            return false;
        }
        
        St angle11 = ((((St2) d2).left.type == St.St1_MEASURE) ? ((St1) ((St2) d2).left).term : null);
        St angle12 = ((((St2) d2).right.type == St.St1_MEASURE) ? ((St1) ((St2) d2).right).term : null);
        St angle21 = ((((St2) e).left.type == St.St1_MEASURE) ? ((St1) ((St2) e).left).term : null);
        St angle22 = ((((St2) e).right.type == St.St1_MEASURE) ? ((St1) ((St2) e).right).term : null);
        St line1 = ((((St2) c).left.type == St.St1_SEGMENT) ? ((St2) c).left : null);
        St line2 = ((((St2) c).right.type == St.St1_SEGMENT) ? ((St2) c).right : null);
        St tri1 = ((((St2) d).left.type == St.St1_TRIANGLE) ? ((St2) d).left : null);
        St tri2 = ((((St2) d).right.type == St.St1_TRIANGLE) ? ((St2) d).right : null);
        
        printDebug("triangle1=" + tri1 + ", triangle2=" + tri2);
        printDebug("line1=" + line1 + ", line2=" + line2 + ", angle11=" + angle11 + ", angle12=" + angle12 + ", angle21=" + angle21 + ", angle22=" + angle22);
        
        if ((tri1 == null) || (tri2 == null) || (line1 == null) || (line2 == null) || (angle11 == null) || (angle12 == null) || (angle21 == null)
                || (angle22 == null) || (angle11.type != St.St1_ANGLE) || (angle12.type != St.St1_ANGLE) || (angle21.type != St.St1_ANGLE) || (angle22.type != St.St1_ANGLE)) {
            return false;
        }
        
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
        
        // As in the other criteria, names are exchanged when the first is not in the first
        // triangle or the second is not in the second.
        if ((Stri1.getSegmentNbr(sAB) == 0) || (Stri2.getSegmentNbr(sDE) == 0)) {
            String sAB2 = sAB;
            sAB = sDE;
            sDE = sAB2;
        }
        
        int sAB_nbr = Stri1.getSegmentNbr(sAB);
        int sDE_nbr = Stri2.getSegmentNbr(sDE);
        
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
        
        // Positions must match pair by pair, the two angle positions must differ, and the side's
        // position must be one of them.
        if ((sAB_nbr == 0) || (angle11_nbr == 0) || (angle21_nbr == 0) || (sAB_nbr != sDE_nbr) || (angle11_nbr != angle12_nbr)
                || (angle21_nbr != angle22_nbr) || (angle11_nbr == angle21_nbr) || ((sAB_nbr != angle11_nbr) && (sAB_nbr != angle21_nbr))) {
            return false;
        }
        return true;
    }
    
    private boolean checkGiven(St d) {
        // The normalization works on a clone of d, so the caller's statement keeps its form
        // whatever normeObj and norme do.
        St normed = ((St) d.clone()).normeObj().norme();
        for (int i = 0; i < givens.size(); i++) {
	    	St given = (St) givens.elementAt(i);
	    	myApplet.debug("Check toProve (" + normed + ", normed=" + toProveNormed + ") with given (" + given + ")");
	    	// A given passes when it equals either the freshly normed statement or toProveNormed,
	    	// so either form of the goal can match.
	    	if ((given.equals(normed)) || (given.equals(toProveNormed))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Pairwise substitution. cong statements become measure equalities through norme_eq, and all
     * three must then be equalities. mainElementFrom collects pairs (X, Y) from each premise,
     * meaning X may be replaced by Y. Each pair is applied to the other premise, and the result
     * must equal d after norme and norme_eq.
     */
    private boolean checkSubstitut(St a, St b, St d) {
        if (d.type == St.St2_CONGRUENT) {
            d = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) d).left), new St1(myApplet, St.St1_MEASURE, ((St2) d).right)).norme_eq();
        }
        
        if (a.type == St.St2_CONGRUENT) {
            a = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) a).left), new St1(myApplet, St.St1_MEASURE, ((St2) a).right)).norme_eq();
        }
        
        if (b.type == St.St2_CONGRUENT) {
            b = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) b).left), new St1(myApplet, St.St1_MEASURE, ((St2) b).right)).norme_eq();
        }
        
        StPatern paterns, paterns2;
        
        if ((d.type != St.St2_EQUAL) || (a.type != St.St2_EQUAL) || (b.type != St.St2_EQUAL)) {
            return false;
        }
        
        paterns = new StPatern();
        paterns2 = new StPatern();
        // Each premise gets its own pattern list. B starts as null because, for an equation,
        // mainElementFrom supplies the opposite side itself.
        mainElementFrom(a, paterns, null);
        mainElementFrom(b, paterns2, null);
        
        int i;
        
        int a_nbr = paterns.size();
        for (i = 0; i < a_nbr; i++) {
            
            St A = ((StVector) paterns.elementAt(i)).element(0);
            St B = ((StVector) paterns.elementAt(i)).element(1);
            
            printDebug("Let's try to replace " + A + " by " + B + " in " + b);
            
            // For example, with a being AB = CD, the pair (CD, AB) turns b, CD = 7, into AB = 7,
            // which passes when d has the same normal form.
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
            
            // Second direction: the pairs from b are applied to a.
            St c = a.substitute(A, B).norme().norme_eq();
            if (c.equals(d) == true) {
                printDebug("We got " + c + " -> good substitution");
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * General substitution over all cited statements. cong members are rewritten into measure
     * equalities in place in stVect, which for do_the_check is the statements field itself. d and
     * every member must then be equalities.
     */
    private boolean checkSubstitut(StVector stVect, St d) {
        // we have many equalities (stored in stVect), and want to check that d can be obtained
        // just by substitution of equal terms...
        
        if (d.type == St.St2_CONGRUENT) {
            d = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) d).left), new St1(myApplet, St.St1_MEASURE, ((St2) d).right)).norme_eq();
        }
        
        int nb = stVect.size();
        
        boolean equalityOnly = true;
        for (int i = 0; i < nb; i++) {
            St equality = stVect.element(i);
            if (equality.type == St.St2_CONGRUENT) {
                equality = new St2(myApplet, St.St2_EQUAL, new St1(myApplet, St.St1_MEASURE, ((St2) equality).left), new St1(myApplet, St.St1_MEASURE, ((St2) equality).right));
                stVect.setElementAt(equality, i);	   
            }
            if ((equalityOnly == true) && (equality.type != St.St2_EQUAL)) {
                equalityOnly = false;
            }
        }
        if ((d.type != St.St2_EQUAL) || (equalityOnly == false)) {
            return false;
        }
        
        // paterns contains both substitution directions of the corresponding statement in stVect
        StPatern[] paterns = new StPatern[nb];
        
        // Each statement offers two pairs: left replaced by right, and right replaced by left.
        for (int i = 0; i < nb; i++) {
            paterns[i] = new StPatern();
            paterns[i].addElement(new StVector().plus(((St2) stVect.element(i)).left).plus(((St2) stVect.element(i)).right));
            paterns[i].addElement(new StVector().plus(((St2) stVect.element(i)).right).plus(((St2) stVect.element(i)).left));
        }
        
        // Each statement s is tried in turn as the one substituted into. StSet.nextPerm supplies a
        // choice for each of the other nb - 1 statements, and the value in a slot selects pattern
        // 0 or 1 of that statement.
        for (int s = 0; s < nb; s++) { // in which statement should we substitute ?
            int[] current_permut = null;
            while ((current_permut = StSet.nextPerm(current_permut, nb - 1, 2)) != null) {
                St b = stVect.element(s);
                printDebug("Let's try to replace in " + b);	    
                for (int i = 0; i < nb; i++) {
                    if (s == i) {
                        continue;
                    }
                    
                    // i - (i > s ? 1 : 0) maps statement i to its slot by skipping s. For example,
                    // with nb = 3 and s = 1, statement 0 uses slot 0 and statement 2 uses slot 1.
                    St A = ((StVector) paterns[i].elementAt(current_permut[i - ((i > s) ? 1 : 0)])).element(0);
                    St B = ((StVector) paterns[i].elementAt(current_permut[i - ((i > s) ? 1 : 0)])).element(1);
                    
                    printDebug("Let's try to replace " + A + " by " + B + " in " + b);
                    
                    // b restarts from statement s for each choice. The substitutions then
                    // accumulate, and b is compared with d after each one, so a partial chain can
                    // already succeed.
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
     * Applies an implication rule p to the cited statements. The left side is split on AND into
     * antecedents, which must be exactly as many as the statements. Every ordering from
     * StSet.nextPermutation is then tried.
     */
    private boolean checkImplication(St p, St q) {
        StVector antecedants;
        int i, p_nbr;
        
        antecedants = new StVector();
        St2.splitWith(((St2) p).left, antecedants, St.St2_AND);
        St consequence = ((St2) p).right;
        
        if (antecedants.size() != statements.size()) {
            return false;
        }
        p_nbr = statements.size();
        
        int perm[] = null;
        // try every matching of the statements with the antecedants of the implication
        
        while ((perm = StSet.nextPermutation(perm, p_nbr)) != null) {
            // Each ordering starts from a fresh found pattern. Once the merge below gives null,
            // the inner loop stops and the ordering is abandoned.
            StPatern currentMatches = StPatern.foundPatern();
            printDebug("Let's check...");
            
            // check if compatible...
            for (i = 0; (i < p_nbr) && (currentMatches != null); i++) {
                St statement = statements.element(i);
                // perm is read from index 1 on and its values are 1-based, hence perm[i + 1] - 1.
                St antecedant = antecedants.element(perm[i + 1] - 1);
                
                // A fact antecedent must equal the statement's norme_eq form exactly. Any other
                // antecedent is matched as a pattern, and its bindings are merged with those
                // already found.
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
                
                // Each binding set that survived is applied to the consequence, which after norme
                // and norme_eq must equal q.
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
                
                // An empty but non-null match set means there were no bindings to apply, so the
                // consequence is compared as it stands.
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
     * Collects pairs (X, Y) meaning X may be replaced by Y, where B is the expression A is known
     * to equal. Other types add nothing. For x = y + z this gives (x, y + z) and (y + z, x), then
     * x bound to y + z if it is an angle, segment or measure, and each summand bound to x minus
     * the rest.
     */
    private void mainElementFrom(St A, StPatern bindingPaterns, St B) {
        StVector stVect;
        
        switch (A.type) {
        // Angles, segments and measures bind directly to B.
        case St.St1_ANGLE:
        case St.St1_SEGMENT:
        case St.St1_MEASURE:
            bindingPaterns.addElement(new StVector().plus(A).plus(B));
            return;
            
        // For a sum or product, each term binds to B minus, or divided by, the product or sum of
        // the remaining terms.
        case St.St2_PLUS:
        case St.St2_TIMES:
            {
                // bind each term in turn to B combined with the other terms
                stVect = new StVector();
                
                St2.splitWith(A, stVect, A.type);
                int nb = stVect.size();
                
                for (int i = 0; i < nb; i++) {
                    St term = stVect.pop();
                    // pop takes the term out and push puts it back, so unExpandData sees only the
                    // other terms when it rebuilds their sum or product.
                    bindingPaterns.addElement(new StVector().plus(term).plus(new St2(myApplet, (A.type == St.St2_PLUS ? St.St2_MINUS : St.St2_DIV), B, St2.unExpandData(myApplet, stVect, A.type))));
                    stVect.push(term);
                }
                return;
            }
            
        // For a quotient, the numerator binds to B times the denominator.
        case St.St2_DIV:
            {
                bindingPaterns.addElement(new StVector().plus(((St2) A).left).plus(new St2(myApplet, St.St2_TIMES, B, ((St2) A).right)));
                return;
            }
            
        // An equation adds both directions and then recurses into each side, with the opposite
        // side as B.
        case St.St2_EQUAL:
            {
            	bindingPaterns.addElement(new StVector().plus(((St2) A).left).plus(((St2) A).right));
                bindingPaterns.addElement(new StVector().plus(((St2) A).right).plus(((St2) A).left));
                
                mainElementFrom(((St2) A).left,  bindingPaterns, ((St2) A).right);
                mainElementFrom(((St2) A).right, bindingPaterns, ((St2) A).left);
                return;
            }
            
        default:
            return;
        }
    }
    
    /**
     * The same theorem with the parallel statement as a premise and a midpoint as the goal. a and
     * b are swapped if needed so that a holds the midpoint premise, and checkThales receives the
     * goal as its second argument and the parallel as its third.
     */
    private boolean checkThales2(St a, St b, St c) {
        if (a.type == St.St2_PARALLEL) {
            St temp = a;
            a = b;
            b = temp;
        }
        return this.checkThales(a, c, b);
    } 
    
    private boolean checkThales(St a, St b, St c) {
        // Thales Theorem: a and b give the points M and N as midpoints of two segments,
        // c gives two parallel lines
        
        if ((a.type != St.St2_TIMES) || (b.type != St.St2_TIMES) || (c.type != St.St2_PARALLEL)) {
            return false;
        }
        
        // Both midpoint statements are read as TIMES(letter, TIMES('midpoint', segment)), as in
        // checkMidpoint. c must be a parallel between two segments.
        St pointM = ((((St2) a).left.type == St.St0_LETTER) ? ((St2) a).left : null);
        St line0  = (((((St2) a).right.type == St.St2_TIMES) ? ((St2) a).right : null));
        St mid_p  = (((line0 != null) && (((St2) line0).left.type == St.St0_STRING) ? ((St2) line0).left : null));
        St line1  = (((line0 != null) && (((St2) line0).right.type == St.St1_SEGMENT) ? ((St2) line0).right : null));
        
        St pointN = ((((St2) b).left.type == St.St0_LETTER) ? ((St2) b).left : null);
        St line2  = (((((St2) b).right.type == St.St2_TIMES) ? ((St2) b).right : null));
        St mid_P  = (((line2 != null) && (((St2) line2).left.type == St.St0_STRING) ? ((St2) line2).left : null));
        St line3  = (((line2 != null) && (((St2) line2).right.type == St.St1_SEGMENT) ? ((St2) line2).right : null));
        
        St lineA1 = ((((St2) c).left.type == St.St1_SEGMENT) ? ((St2) c).left : null);
        St lineB1 = ((((St2) c).right.type == St.St1_SEGMENT) ? ((St2) c).right : null);
        
        printDebug("pointM=" + pointM + ", line0=" + line1 + " (mid_p=" + mid_p + ")");
        printDebug("pointN=" + pointN + ", line1=" + line3 + " (mid_P=" + mid_P + ")");
        printDebug("line2=" + lineA1 + ", line3=" + lineB1);
        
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
            // The first parallel line, line1_ln, must end up as the line through M and N.
            ObjLine temp = line1_ln;
            line1_ln = line1_lz;
            line1_lz = temp;
        }
	
        printDebug("ptM=" + Sline_pty + ", ptN=" + Sline_ptz + ", ln0=" + line0_ln + ", ln1=" + line0_lz + ", ln2=" + line1_ln + ", ln3=" + line1_lz);
        
        // Both points and all four lines must exist, and each pair must consist of two different
        // objects.
        if ((Sline_pty == null) || (Sline_ptz == null) || (line0_ln == null) || (line0_lz == null) || (line1_ln == null) || (line1_lz == null) || (Sline_pty == Sline_ptz) || (line0_ln == line0_lz) || (line1_ln == line1_lz)) {
            return false;
        }
        
        ObjPoint ptA1 = myFigure.getPoint(ln0.charAt(0));
        ObjPoint ptB1 = myFigure.getPoint(ln0.charAt(1));
        ObjPoint ptA2 = myFigure.getPoint(ln1.charAt(0));
        ObjPoint ptC2 = myFigure.getPoint(ln1.charAt(1));
        
        // put the common end point of both segments first
        if ((ptB1 == ptA2) || (ptB1 == ptC2)) {
            // For example, ln0 = "BA" and ln1 = "AC": ptB1 = A equals ptA2, so A1 and B1 are
            // exchanged to A and B. ptC2 = C matches neither, so nothing else moves, leaving A1 =
            // A2 = A.
            ObjPoint tmp = ptB1;
            ptB1 = ptA1;
            ptA1 = tmp;
        }
        
        if ((ptC2 == ptA1) || (ptC2 == ptB1)) {
            ObjPoint tmp = ptC2;
            ptC2 = ptA2;
            ptA2 = tmp;
        }
	
        // The triangle is looked up on the shared vertex and the two far ends, so a figure without
        // that triangle rejects the step.
        ObjTriangle tri = myFigure.getTriangle(ptA1, ptB1, ptC2);
        
        printDebug("ptA1=" + ptA1 + ", ptB1=" + ptB1 + ", ptA2=" + ptA2 + ", ptC2=" + ptC2 + ", tri=" + tri);
        
        // M and N must lie on the first parallel line, B1 and C2 on the second, M between A1 and
        // B1, and N between A2 and C2. The shared vertex must be the same point and the far ends
        // must differ.
        if (!((line1_ln.contains(Sline_pty) == true) && (line1_ln.contains(Sline_ptz) == true) && (line1_lz.contains(ptB1) == true) && (line1_lz.contains(ptC2) == true) && (line0_ln.checkOrder(ptA1, Sline_pty, ptB1) == true) && (line0_lz.checkOrder(ptA2, Sline_ptz, ptC2) == true) && (ptA1 == ptA2) && (ptB1 != ptC2) && (tri != null))) {
            return false;
        }
        return true;
    }
    
    private boolean checkParallelogram(St a, St b, St c) {
        // two pairs of parallel sides give a parallelogram
        if ((a.type != St.St2_PARALLEL) || (b.type != St.St2_PARALLEL) || (c.type != St.St2_TIMES)) {
            return false;
        }
        
        // a contains AB // CD
        // b contains AD // BC
        
        St lineA2 = (((St2) a).left.type == St.St1_SEGMENT) ? ((St2) a).left : null;
        // The first premise gives the pair read as AB and CD, the second the pair read as AD and
        // BC. The goal is TIMES(name, 'isparallelogram').
        St lineB1 = (((St2) a).right.type == St.St1_SEGMENT) ? ((St2) a).right : null;
        St lineA1 = (((St2) b).left.type == St.St1_SEGMENT) ? ((St2) b).left : null;
        St lineB2 = (((St2) b).right.type == St.St1_SEGMENT) ? ((St2) b).right : null;
        St quadrilateral = (((St2) c).left.type == St.St0_STRING) ? ((St2) c).left : null;
        St isParallelogram = (((St2) c).right.type == St.St0_STRING) ? ((St2) c).right : null;
        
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
        
        // The four corners are crossings of the lines. The point named C is CD crossed with AD,
        // and the point named D is CD crossed with BC.
        ObjPoint A = AB.cuts(AD);
        ObjPoint B = AB.cuts(BC);
        ObjPoint C = CD.cuts(AD);
        ObjPoint D = CD.cuts(BC);
        
        // Passing A, B, D, C walks AB, BC, CD and DA in turn. The quadrilateral found from these
        // corners in this order must be the very object named in the goal.
        ObjQuadrilateral newSABCD = myFigure.getQuadrilateral(A, B, D, C);
        
        // if found, same figure
        printDebug("pt1=" + A + ", pt2=" + B + ", pt3=" + C + ", pt4=" + D + ", new_para=" + newSABCD);
        if ((A == null) || (B == null) || (C == null) || (D == null) || (newSABCD == null) || (newSABCD != SABCD)) {
            return false;
        }
        return true;
    }

 // "AC bisect DB" and "ABCD isparallelogram": true when AC and DB are the diagonals of ABCD
 private boolean checkParallelogram2(St bisectProp, St paraProp)
 {
  // The diagonal statement is read as TIMES(segment, TIMES('bisect', segment)) and the shape
  // statement as TIMES(name, 'isparallelogram').
  if (paraProp.type == St.St2_TIMES && bisectProp.type == St.St2_TIMES)
  {
   St sAC = ((St2) bisectProp).left.type == St.St1_SEGMENT ? ((St2) bisectProp).left : null;
   St rest = ((St2) bisectProp).right.type == St.St2_TIMES ? ((St2) bisectProp).right : null;
   St bisect = rest != null && ((St2) rest).left.type == St.St0_STRING ? ((St2) rest).left : null;
   St sDB = rest != null && ((St2) rest).right.type == St.St1_SEGMENT ? ((St2) rest).right : null;
   St quadName = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   printDebug("sAC=" + sAC + ", sDB=" + sDB + ", bisect=" + bisect
     + ", ABCD=" + quadName + " ispara=" + isPara);
   if (sAC != null && sDB != null && bisect != null && ((St0) bisect).str.equals("bisect") && quadName != null
     && ((St0) isPara).str.equals("isparallelogram"))
   {
    String nameAC = ((St0) ((St1) sAC).term).str;
    String nameDB = ((St0) ((St1) sDB).term).str;
    ObjLine lineAC = myFigure.getLine(nameAC);
    ObjLine lineDB = myFigure.getLine(nameDB);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    printDebug("ln0=" + lineAC + ", ln1=" + lineDB + ", AC="
      + nameAC + ", DB=" + nameDB + ", para_ABCD=" + para);
    if (lineAC != null && lineDB != null && para != null && nameAC.length() == 2 && nameDB.length() == 2)
    {
     // From diagonals AC and DB the corners are taken in the order A, B, C, D, with B the second
     // letter of the second diagonal. The quadrilateral so found must be the named one.
     ObjPoint ptA = myFigure.getPoint(nameAC.charAt(0));
     ObjPoint ptC = myFigure.getPoint(nameAC.charAt(1));
     ObjPoint ptD = myFigure.getPoint(nameDB.charAt(0));
     ObjPoint ptB = myFigure.getPoint(nameDB.charAt(1));
     ObjQuadrilateral newPara = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     printDebug("ptA=" + ptA + ", ptB=" + ptB + ", ptC="
       + ptC + ", ptD=" + ptD + ", new_para=" + newPara);
     if (ptA != null && ptB != null && ptC != null && ptD != null && newPara != null
       && newPara == para)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // two pairs of segments and "ABCD isparallelogram": true when the pairs are the opposite sides of ABCD
 private boolean checkParallelogram3(St sides, St sides2, St paraProp)
 {
  // Two pairs of congruent sides, with name = name rewritten as cong. The first pair is read as AB
  // and CD, the second as AD and BC.
  if (sides.type == St.St2_EQUAL)
  {
   sides = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) sides).left), new St1(myApplet, St.St1_SEGMENT, ((St2) sides).right));
  }
  if (sides2.type == St.St2_EQUAL)
  {
   sides2 = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) sides2).left),
     new St1(myApplet, St.St1_SEGMENT, ((St2) sides2).right));
  }
  if (sides.type == St.St2_CONGRUENT && sides2.type == St.St2_CONGRUENT && paraProp.type == St.St2_TIMES)
  {
   St sAB = ((St2) sides).left.type == St.St1_SEGMENT ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == St.St1_SEGMENT ? ((St2) sides).right : null;
   St sAD = ((St2) sides2).left.type == St.St1_SEGMENT ? ((St2) sides2).left : null;
   St sBC = ((St2) sides2).right.type == St.St1_SEGMENT ? ((St2) sides2).right : null;
   St quadName = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   printDebug("ABCD=" + quadName + ", ispara=" + isPara + ", sAB="
     + sAB + ", sCD=" + sCD + ", sAD=" + sAD + ", sBC=" + sBC);
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null && sAD != null
     && sBC != null)
   {
    // The charAt calls read two letters from each name, and a point is looked up for each letter.
    ObjPoint ptA = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(0));
    ObjPoint ptB = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(1));
    ObjPoint ptC = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(0));
    ObjPoint ptD = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(1));
    ObjPoint ptA2 = myFigure.getPoint(((St0) ((St1) sAD).term).str.charAt(0));
    ObjPoint ptD2 = myFigure.getPoint(((St0) ((St1) sAD).term).str.charAt(1));
    ObjPoint ptB2 = myFigure.getPoint(((St0) ((St1) sBC).term).str.charAt(0));
    ObjPoint ptC2 = myFigure.getPoint(((St0) ((St1) sBC).term).str.charAt(1));
    printDebug("ptA=" + ptA + ", ptB=" + ptB + ", ptC="
      + ptC + ", ptD=" + ptD + ", ptA2=" + ptA2
      + ", ptB2=" + ptB2 + ", ptC2=" + ptC2 + ", ptD2="
      + ptD2);
    if (ptA != null && ptB != null && ptC != null && ptD != null && ptA2 != null
      && ptB2 != null && ptC2 != null && ptD2 != null)
    {
     // reorder the end points so that both pairs of sides name the same vertices
     if (ptB == ptA2 || ptB == ptD2)
     {
      // The end points are reordered so that both pairs name the same corners. For example, BA
      // cong CD with AD cong BC: ptB is A, which equals ptA2, so the first segment's ends become A
      // and B; nothing else moves, and all four corners then agree.
      ObjPoint tmp = ptA;
      ptA = ptB;
      ptB = tmp;
     }
     if (ptD == ptB2 || ptD == ptC2)
     {
      ObjPoint tmp = ptC;
      ptC = ptD;
      ptD = tmp;
     }
     if (ptD2 == ptA || ptD2 == ptB)
     {
      ObjPoint tmp = ptA2;
      ptA2 = ptD2;
      ptD2 = tmp;
     }
     if (ptC2 == ptA || ptC2 == ptB)
     {
      ObjPoint tmp = ptB2;
      ptB2 = ptC2;
      ptC2 = tmp;
     }
     // The two corner orders A, B, C, D and A, B, D, C are both tried, and it is enough for either
     // quadrilateral to exist.
     ObjQuadrilateral para = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     ObjQuadrilateral para2 = myFigure.getQuadrilateral(ptA, ptB, ptD, ptC);
     if ((para != null || para2 != null) && ptA == ptA2 && ptB == ptB2
       && ptC == ptC2 && ptD == ptD2)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // a pair of segments, a pair of lines and "ABCD isparallelogram": true when the segments are opposite sides of ABCD
 private boolean checkParallelogram4(St sides, St lines, St paraProp)
 {
  // If the parallel statement came first, the two premises are exchanged so that sides holds the
  // congruence. A name = name is then rewritten as cong of segments.
  if (sides.type == St.St2_PARALLEL)
  {
   St tmp = sides;
   sides = lines;
   lines = tmp;
  }
  if (sides.type == St.St2_EQUAL)
  {
   sides = new St2(myApplet, St.St2_CONGRUENT, new St1(myApplet, St.St1_SEGMENT, ((St2) sides).left), new St1(myApplet, St.St1_SEGMENT, ((St2) sides).right));
  }
  if (sides.type == St.St2_CONGRUENT && lines.type == St.St2_PARALLEL && paraProp.type == St.St2_TIMES)
  {
   St sAB = ((St2) sides).left.type == St.St1_SEGMENT ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == St.St1_SEGMENT ? ((St2) sides).right : null;
   St sAB2 = ((St2) lines).left.type == St.St1_SEGMENT ? ((St2) lines).left : null;
   St sCD2 = ((St2) lines).right.type == St.St1_SEGMENT ? ((St2) lines).right : null;
   St quadName = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   printDebug("ABCD=" + quadName + ", ispara=" + isPara + ", sAB="
     + sAB + ", sCD=" + sCD + ", sAB2=" + sAB2 + ", sCD2="
     + sCD2);
   // The congruent pair gives the corner points, and the parallel pair gives the lines they must
   // lie on.
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null && sAB2 != null
     && sCD2 != null)
   {
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB2).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD2).term).str);
    ObjPoint ptA = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(0));
    ObjPoint ptB = myFigure.getPoint(((St0) ((St1) sAB).term).str.charAt(1));
    ObjPoint ptC = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(0));
    ObjPoint ptD = myFigure.getPoint(((St0) ((St1) sCD).term).str.charAt(1));
    printDebug("para_ABCD=" + para + ", ln0=" + lineAB
      + ", ln1=" + lineCD + ", ptA=" + ptA + ", ptB=" + ptB
      + ", ptC=" + ptC + "ptD=" + ptD);
    if (para != null && lineAB != null && lineCD != null && ptA != null && ptB != null
      && ptC != null && ptD != null)
    {
     ObjQuadrilateral newPara;
     // vertex order depends on the orientation of both segments on their lines
     if (lineAB.isBefore(ptA, ptB) && lineCD.isBefore(ptD, ptC)
       || lineAB.isBefore(ptB, ptA) && lineCD.isBefore(ptC, ptD))
     {
      // If A comes before B on line AB and D before C on line CD, or both pairs are reversed, the
      // corners are taken as A, B, D, C. Otherwise they are taken as A, B, C, D. The result must
      // be the named quadrilateral.
      newPara = myFigure.getQuadrilateral(ptA, ptB, ptD, ptC);
     }
     else
     {
      newPara = myFigure.getQuadrilateral(ptA, ptB, ptC, ptD);
     }
     printDebug("new_para=" + newPara);
     if (newPara != null && newPara == para)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // "ABCD isparallelogram", a right angle of ABCD and "ABCD isrectangle"
 private boolean checkRectangle(St paraProp, St angleProp, St rectProp)
 {
  // The premises may come in any order. An equality is swapped out of paraProp, and below, a
  // paraProp that ends in "isparallelogram" is swapped back in.
  if (paraProp.type == St.St2_EQUAL)
  {
   St tmp = paraProp;
   paraProp = angleProp;
   angleProp = tmp;
  }
  if (paraProp.type == St.St2_TIMES && (angleProp.type == St.St2_TIMES || angleProp.type == St.St2_EQUAL) && rectProp.type == St.St2_TIMES)
  {
   if (((St2) angleProp).right.type == St.St0_STRING && ((St0) ((St2) angleProp).right).str.equals("isparallelogram"))
   {
    St tmp = paraProp;
    paraProp = angleProp;
    angleProp = tmp;
   }
   St quadName = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   St rightAngle = null;
   St ninety = null;
   St angleA;
   // The angle premise is either "angle rightangle" or m(angle) = 90 with the measure on either
   // side. In degree mode st90Degree becomes st90.
   if (angleProp.type == St.St2_TIMES)
   {
    angleA = ((St2) angleProp).left.type == St.St1_ANGLE ? ((St2) angleProp).left : null;
    rightAngle = ((St2) angleProp).right.type == St.St0_STRING ? ((St2) angleProp).right : null;
   }
   else if (((St2) angleProp).left.type == St.St1_MEASURE)
   {
    angleA = ((St2) angleProp).left.type == St.St1_MEASURE ? ((St1) ((St2) angleProp).left).term : null;
    ninety = ((St2) angleProp).right.type == St.St0_NUMBER ? ((St2) angleProp).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).right))
    {
     ninety = st90;
    }
   }
   else
   {
    angleA = ((St2) angleProp).right.type == St.St1_MEASURE ? ((St1) ((St2) angleProp).right).term : null;
    ninety = ((St2) angleProp).left.type == St.St0_NUMBER ? ((St2) angleProp).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).left))
    {
     ninety = st90;
    }
   }
   St quadName2 = ((St2) rectProp).left.type == St.St0_STRING ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == St.St0_STRING ? ((St2) rectProp).right : null;
   printDebug("ABCD=" + quadName + ", ispara=" + isPara + ", aA=" + angleA
     + ", rig=" + rightAngle + ", ninety=" + ninety + ", ABCD2=" + quadName2
     + ", isrect=" + isRect);
   // The premise must end in "isparallelogram", the goal in "isrectangle", and the angle must pass
   // by its keyword or by its number 90.
   if (quadName != null && ((St0) isPara).str.equals("isparallelogram") && quadName2 != null
     && ((St0) isRect).str.equals("isrectangle") && (angleA != null && rightAngle != null
     && ((St0) rightAngle).str.equals("rightangle")
     || angleA != null && ninety != null && St.isZero(((St0) ninety).val - 90.0)))
   {
    ObjAngle angle = myFigure.getAngle(((St0) ((St1) angleA).term).str);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName2).str);
    printDebug("para_ABCD=" + para + ", rect_ABCD="
      + rect + ", ang_A=" + angle);
    // The parallelogram and rectangle names must resolve to the same ObjQuadrilateral, and the
    // angle must be one of its angles, that is, getAngleNbr is not 0.
    if (para != null && para == rect && angle != null
      && para.getAngleNbr(angle) != 0)
    {
     return true;
    }
   }
  }
  return false;
 }

 // three right angles of ABCD and "ABCD isrectangle"
 private boolean checkRectangle2(St angleProp, St angleProp2, St angleProp3, St rectProp)
 {
  // Three right-angle premises, each read like the angle premise of checkRectangle, and the goal
  // "name isrectangle".
  if ((angleProp.type == St.St2_TIMES || angleProp.type == St.St2_EQUAL) && (angleProp2.type == St.St2_TIMES || angleProp2.type == St.St2_EQUAL) && (angleProp3.type == St.St2_TIMES || angleProp3.type == St.St2_EQUAL)
    && rectProp.type == St.St2_TIMES)
  {
   St rightAngle = null;
   St ninety = null;
   St angleA;
   if (angleProp.type == St.St2_TIMES)
   {
    angleA = ((St2) angleProp).left.type == St.St1_ANGLE ? ((St2) angleProp).left : null;
    rightAngle = ((St2) angleProp).right.type == St.St0_STRING ? ((St2) angleProp).right : null;
   }
   else if (((St2) angleProp).left.type == St.St1_MEASURE)
   {
    angleA = ((St2) angleProp).left.type == St.St1_MEASURE ? ((St1) ((St2) angleProp).left).term : null;
    ninety = ((St2) angleProp).right.type == St.St0_NUMBER ? ((St2) angleProp).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).right))
    {
     ninety = st90;
    }
   }
   else
   {
    angleA = ((St2) angleProp).right.type == St.St1_MEASURE ? ((St1) ((St2) angleProp).right).term : null;
    ninety = ((St2) angleProp).left.type == St.St0_NUMBER ? ((St2) angleProp).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp).left))
    {
     ninety = st90;
    }
   }
   St rightAngle2 = null;
   St ninety2 = null;
   St angleB;
   // The second and third premises are read exactly like the first.
   if (angleProp2.type == St.St2_TIMES)
   {
    angleB = ((St2) angleProp2).left.type == St.St1_ANGLE ? ((St2) angleProp2).left : null;
    rightAngle2 = ((St2) angleProp2).right.type == St.St0_STRING ? ((St2) angleProp2).right : null;
   }
   else if (((St2) angleProp2).left.type == St.St1_MEASURE)
   {
    angleB = ((St2) angleProp2).left.type == St.St1_MEASURE ? ((St1) ((St2) angleProp2).left).term : null;
    ninety2 = ((St2) angleProp2).right.type == St.St0_NUMBER ? ((St2) angleProp2).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp2).right))
    {
     ninety2 = st90;
    }
   }
   else
   {
    angleB = ((St2) angleProp2).right.type == St.St1_MEASURE ? ((St1) ((St2) angleProp2).right).term : null;
    ninety2 = ((St2) angleProp2).left.type == St.St0_NUMBER ? ((St2) angleProp2).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp2).left))
    {
     ninety2 = st90;
    }
   }
   St rightAngle3 = null;
   St ninety3 = null;
   St angleC;
   if (angleProp3.type == St.St2_TIMES)
   {
    angleC = ((St2) angleProp3).left.type == St.St1_ANGLE ? ((St2) angleProp3).left : null;
    rightAngle3 = ((St2) angleProp3).right.type == St.St0_STRING ? ((St2) angleProp3).right : null;
   }
   else if (((St2) angleProp3).left.type == St.St1_MEASURE)
   {
    angleC = ((St2) angleProp3).left.type == St.St1_MEASURE ? ((St1) ((St2) angleProp3).left).term : null;
    ninety3 = ((St2) angleProp3).right.type == St.St0_NUMBER ? ((St2) angleProp3).right : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp3).right))
    {
     ninety3 = st90;
    }
   }
   else
   {
    angleC = ((St2) angleProp3).right.type == St.St1_MEASURE ? ((St1) ((St2) angleProp3).right).term : null;
    ninety3 = ((St2) angleProp3).left.type == St.St0_NUMBER ? ((St2) angleProp3).left : null;
    if (!myApplet.isDegreeFree() && st90Degree.equals(((St2) angleProp3).left))
    {
     ninety3 = st90;
    }
   }
   St quadName = ((St2) rectProp).left.type == St.St0_STRING ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == St.St0_STRING ? ((St2) rectProp).right : null;
   printDebug("ABCD=" + quadName + ", isrect=" + isRect + ", aA="
     + angleA + ", rig=" + rightAngle + ", ninety=" + ninety + ", aB="
     + angleB + ", rig2=" + rightAngle2 + ", ninety2=" + ninety2 + ", aC="
     + angleC + ", rig3=" + rightAngle3 + ", ninety3=" + ninety3);
   // Every premise must pass by its keyword or by its number 90.
   if (quadName != null && ((St0) isRect).str.equals("isrectangle") && (angleA != null && rightAngle != null
     && ((St0) rightAngle).str.equals("rightangle")
     || angleA != null && ninety != null && St.isZero(((St0) ninety).val - 90.0)) && (angleB != null && rightAngle2 != null
     && ((St0) rightAngle2).str.equals("rightangle")
     || angleB != null && ninety2 != null && St.isZero(((St0) ninety2).val - 90.0)) && (angleC != null && rightAngle3 != null
     && ((St0) rightAngle3).str.equals("rightangle")
     || angleC != null && ninety3 != null && St.isZero(((St0) ninety3).val - 90.0)))
   {
    ObjAngle angA = myFigure.getAngle(((St0) ((St1) angleA).term).str);
    ObjAngle angB = myFigure.getAngle(((St0) ((St1) angleB).term).str);
    ObjAngle angC = myFigure.getAngle(((St0) ((St1) angleC).term).str);
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    printDebug("rect_ABCD=" + rect + ", ang_A=" + angA
      + ", ang_B=" + angB + ", ang_C=" + angC);
    if (rect != null && angA != null && angB != null && angC != null)
    {
     // The three angles must be angles of the named quadrilateral with three different positions,
     // so the same corner cited twice fails.
     int nbA = rect.getAngleNbr(angA);
     int nbB = rect.getAngleNbr(angB);
     int nbC = rect.getAngleNbr(angC);
     printDebug("nbA=" + nbA + ", nbB=" + nbB
       + ", nbC=" + nbC);
     // three distinct angles of the quadrilateral
     if (nbA != 0 && nbB != 0 && nbC != 0 && nbA != nbB
       && nbA != nbC && nbB != nbC)
     {
      return true;
     }
    }
   }
  }
  return false;
 }

 // "ABCD isrectangle" and two segments: true when the segments are opposite sides of ABCD
 private boolean checkRectangleProperty(St rectProp, St sides)
 {
  // The rectangle premise and a parallel goal. The goal's two lines must be sides 1 and 4, or
  // sides 2 and 3, of the quadrilateral, in either order.
  if (rectProp.type == St.St2_TIMES && sides.type == St.St2_PARALLEL)
  {
   St quadName = ((St2) rectProp).left.type == St.St0_STRING ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == St.St0_STRING ? ((St2) rectProp).right : null;
   St sAB = ((St2) sides).left.type == St.St1_SEGMENT ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == St.St1_SEGMENT ? ((St2) sides).right : null;
   printDebug("ABCD=" + quadName + ", isrect=" + isRect + ", sAB="
     + sAB + ", sCD=" + sCD);
   if (quadName != null && isRect != null && ((St0) isRect).str.equals("isrectangle") && sAB != null && sCD != null)
   {
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD).term).str);
    printDebug("para_ABCD=" + rect + ", ln0=" + lineAB
      + ", ln1=" + lineCD);
    if (rect != null && lineAB != null && lineCD != null && (rect.getSegment(1) == lineAB
      && rect.getSegment(4) == lineCD
      || rect.getSegment(1) == lineCD && rect.getSegment(4) == lineAB
      || rect.getSegment(2) == lineAB && rect.getSegment(3) == lineCD
      || rect.getSegment(2) == lineCD && rect.getSegment(3) == lineAB))
    {
     return true;
    }
   }
  }
  return false;
 }

 // "ABCD isrectangle" and "ABCD isparallelogram" on the same quadrilateral
 private boolean checkRectangleProperty2(St rectProp, St paraProp)
 {
  // Both statements must name quadrilaterals that isSame reports as the same.
  if (rectProp.type == St.St2_TIMES && paraProp.type == St.St2_TIMES)
  {
   St quadName = ((St2) rectProp).left.type == St.St0_STRING ? ((St2) rectProp).left : null;
   St isRect = ((St2) rectProp).right.type == St.St0_STRING ? ((St2) rectProp).right : null;
   St quadName2 = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   printDebug("ABCD=" + quadName + ", isrect=" + isRect + ", ABCD2="
     + quadName2 + ", ispara=" + isPara);
   if (quadName != null && isRect != null && ((St0) isRect).str.equals("isrectangle") && quadName2 != null && isPara != null
     && ((St0) isPara).str.equals("isparallelogram"))
   {
    ObjQuadrilateral rect = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName2).str);
    printDebug("para_ABCD=" + rect + ", para_ABCD2="
      + para);
    if (rect != null && para != null && rect.isSame(para))
    {
     return true;
    }
   }
  }
  return false;
 }

 // "ABCD isparallelogram" and two segments: true when the segments are opposite sides of ABCD
 private boolean checkParallelogramProperty(St paraProp, St sides)
 {
  // The same test as checkRectangleProperty, with a parallelogram premise: the goal's lines must
  // be sides 1 and 4, or sides 2 and 3, in either order.
  if (paraProp.type == St.St2_TIMES && sides.type == St.St2_PARALLEL)
  {
   St quadName = ((St2) paraProp).left.type == St.St0_STRING ? ((St2) paraProp).left : null;
   St isPara = ((St2) paraProp).right.type == St.St0_STRING ? ((St2) paraProp).right : null;
   St sAB = ((St2) sides).left.type == St.St1_SEGMENT ? ((St2) sides).left : null;
   St sCD = ((St2) sides).right.type == St.St1_SEGMENT ? ((St2) sides).right : null;
   printDebug("ABCD=" + quadName + ", ispara=" + isPara + ", sAB="
     + sAB + ", sCD=" + sCD);
   if (quadName != null && isPara != null && ((St0) isPara).str.equals("isparallelogram") && sAB != null && sCD != null)
   {
    ObjQuadrilateral para = myFigure.getQuadrilateral(((St0) quadName).str);
    ObjLine lineAB = myFigure.getLine(((St0) ((St1) sAB).term).str);
    ObjLine lineCD = myFigure.getLine(((St0) ((St1) sCD).term).str);
    printDebug("para_ABCD=" + para + ", ln0=" + lineAB
      + ", ln1=" + lineCD);
    if (para != null && lineAB != null && lineCD != null && (para.getSegment(1) == lineAB
      && para.getSegment(4) == lineCD
      || para.getSegment(1) == lineCD && para.getSegment(4) == lineAB
      || para.getSegment(2) == lineAB && para.getSegment(3) == lineCD
      || para.getSegment(2) == lineCD && para.getSegment(3) == lineAB))
    {
     return true;
    }
   }
  }
  return false;
 }
}
