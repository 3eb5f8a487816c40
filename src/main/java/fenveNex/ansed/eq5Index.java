/*
 * Models a base term that can carry up to four small indexes (left superscript, left subscript,
 * right superscript, right subscript) as one node of the equation tree, and implements the
 * editor's tree operations for that shape. Edits enter through the constructor and ChangeTree.
 * ChangeTree drops empty slots, splits or rotates the node against neighbouring operators and
 * moves theApplet.theCaret, so callers must put whatever it returns in place of the node. Layout
 * must run CalcDrawEq before DrawEq, because DrawEq reuses the slot sizes that CalcDrawEq caches
 * in private fields. Caret movement combines PosCaret with the caret shared on theApplet.
 * Evaluation covers nPr and nCr, powers with an odd-root retry, complex exponentials and the
 * inverse of a square matrix raised to minus one, while most query methods just OR or AND the same
 * query over Term and the non-null slots.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Most methods dereference Term without a null check, so an instance needs a non-null Term. The
 * four index slots are optional, and null means the slot is absent.
 */
class eq5Index extends eqFunction {
    /**
     * Base the indexes attach to. The constructor sets its needsBrackets to true, and ChangeTree
     * clears that flag again once both left indexes are present.
     */
    protected eqBase Term;

    /**
     * Left superscript and left subscript, laid out in the column before Term. In caret order
     * LeftUp comes before LeftDown, and the constructor sets needsBrackets on both.
     */
    protected eqBase LeftUp;
    protected eqBase LeftDown;

    /**
     * Right superscript and right subscript. RightUp serves as the exponent in Eval, NormeEq and
     * the complex helpers, and RightDown is the subscript that ChangeTree rewrites in chemistry
     * mode. The constructor does not change their bracket flags.
     */
    protected eqBase RightUp;
    protected eqBase RightDown;

    /**
     * Width, height and baseline of each left slot from the last CalcDrawEq; each is zero when the
     * slot is absent. The widths include a 3-pixel gap. DrawEq reads these values, so it must run
     * after a CalcDrawEq on the same content.
     */
    private int luw, luh, lubl;
    private int ldw, ldh, ldbl;

    /**
     * Right-slot measurements. rdw is also reduced by ed.chemSubReduceMargin, which narrows the
     * space reserved for the subscript column.
     */
    private int ruw, ruh, rubl;
    private int rdw, rdh, rdbl;

    /**
     * -1 means no caret stop on this node's edges, and 1 means the caret sits after the whole
     * node. GoLeft, GoRight, GetLeftEnd and GetRightEnd set it; the FindCaret methods reset it to
     * -1.
     */
    protected int PosCaret = -1; // 0 means we must draw caret on the left-end of the term

    /**
     * True when Term or any present slot reports hasRO. DrawEq's double-click and matchList use
     * this to decide whether the node can be handled as a single unit.
     */
    protected boolean hasRO() {

        if ((LeftUp != null && LeftUp.hasRO()) || (RightUp != null && RightUp.hasRO()) ||
            (LeftDown != null && LeftDown.hasRO()) || (RightDown != null && RightDown.hasRO()) ||
            Term.hasRO()) {
            return true;
        }

        return false;
    }

    public int endsWithPeriod() {
        return 0;
    }

    /**
     * Finds the first slot that contains both e1 and e2, checking LeftUp, LeftDown, RightUp,
     * RightDown and then Term, and asks that slot for the common matrix. Returns null when no
     * single slot holds both.
     */
    public eqBase getCommonMatrix(eqBase e1, eqBase e2) {

        if (LeftUp != null && LeftUp.HasSubEquation(e1) && LeftUp.HasSubEquation(e2)) {
            return LeftUp.getCommonMatrix(e1, e2);

        } else if (LeftDown != null && LeftDown.HasSubEquation(e1) && LeftDown.HasSubEquation(e2)) {
            return LeftDown.getCommonMatrix(e1, e2);

        } else if (RightUp != null && RightUp.HasSubEquation(e1) && RightUp.HasSubEquation(e2)) {
            return RightUp.getCommonMatrix(e1, e2);

        } else if (RightDown != null && RightDown.HasSubEquation(e1) && RightDown.HasSubEquation(e2)) {
            return RightDown.getCommonMatrix(e1, e2);

        } else if (Term != null && Term.HasSubEquation(e1) && Term.HasSubEquation(e2)) {
            return Term.getCommonMatrix(e1, e2);
        }

        return null;
    }

    /**
     * If this node is the caret, it becomes the numerator of a new division. The denominator is a
     * fresh empty variable that also becomes the caret, and drag state is cleared. The Pack check
     * only chooses between an eq2Div and a generic eq2 of type EQ2DIV. Otherwise the request is
     * passed down into Term and each slot, and each slot is replaced by its result, so the
     * division is built wherever the caret lives.
     */
    public eqBase MkEqDiv() {
        if (theApplet.theCaret == this) {
            theApplet.theCaret = new eq0Variable(theApplet);
            theApplet.Drag = false;
            theApplet.newCarDrag = false;

            if (!Pack.removeFix("fix0104")) {
                return new eq2Div(theApplet, this, theApplet.theCaret);
            } else {
                return new eq2(theApplet, EQ2DIV, this, theApplet.theCaret);
            }
        }

        if (Term != null) {
            Term = Term.MkEqDiv();
        }

        if (LeftUp != null) {
            LeftUp = LeftUp.MkEqDiv();
        }

        if (LeftDown != null) {
            LeftDown = LeftDown.MkEqDiv();
        }

        if (RightUp != null) {
            RightUp = RightUp.MkEqDiv();
        }

        if (RightDown != null) {
            RightDown = RightDown.MkEqDiv();
        }

        return this;
    }

    /**
     * Returns false as soon as Term or any present slot cannot be evaluated. Eval and EvalExpr
     * check it on the subscripts before they take the P and C paths.
     */
    public boolean canEval() {

        if ((LeftUp != null && !LeftUp.canEval()) || (RightUp != null && !RightUp.canEval()) ||
            (LeftDown != null && !LeftDown.canEval()) || (RightDown != null && !RightDown.canEval()) ||
            !Term.canEval()) {
            return false;
        }

        return true;
    }

    /**
     * Only a pure power qualifies: no left indexes and no subscript, an exponent present, and both
     * base and exponent reporting isComplex. toComplex reads only Term and RightUp, which matches
     * this shape.
     */
    public boolean isComplex() {
        if (LeftUp != null || LeftDown != null || RightDown != null || RightUp == null) {
            return false;
        }

        if (!Term.isComplex()) {
            return false;
        }

        if (!RightUp.isComplex()) {
            return false;
        }

        return true;
    }

    /**
     * Recognises an isE base raised to a product, possibly wrapped in a sign node, where one side
     * of the product is an isSb node whose code is 105. Any other exponent shape returns false.
     */
    public boolean isComplexPolar() {
        if (LeftUp != null || LeftDown != null || RightDown != null || RightUp == null) {
            return false;
        }

        if (!Term.isE()) {
            return false;
        }

        if (RightUp.isNeg() || RightUp.isPos()) {
            // For a signed exponent, the product is searched for inside the sign node's operand.
            eqBase arg = ((eq1) RightUp).Term;

            if (!arg.isMul()) {
                return false;
            }

            if ((((eq2) arg).Left.isSb() && ((eq0Sb) ((eq2) arg).Left).code == 105) ||
                (((eq2) arg).Right.isSb() && ((eq0Sb) ((eq2) arg).Right).code == 105)) {
                return true;

            } else {
                return false;
            }

        } else if (RightUp.isMul()) {

            if ((((eq2) RightUp).Left.isSb() && ((eq0Sb) ((eq2) RightUp).Left).code == 105) ||
                (((eq2) RightUp).Right.isSb() && ((eq0Sb) ((eq2) RightUp).Right).code == 105)) {
                return true;

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Converts Term to a complex number and raises it to the exponent, evaluated exactly at (0,0).
     * If Term's conversion returns an error, that error is returned unchanged. RightUp must be
     * non-null here.
     */
    public eqError toComplex() {
        eqError temp = Term.toComplex();

        if (temp.isError()) {
            return temp;
        }

        eqComplex comp = (eqComplex) temp;
        comp.toPow(RightUp.Eval(0, 0, true));

        return comp;
    }

    /**
     * Builds a unit complex number from an angle read off the exponent. If the product's Left is
     * an isSb node with code 2399, the angle is Right's value; otherwise it is Left's value. The
     * angle is negated when the exponent is a negation. Exponents that are not binary nodes fall
     * back to toComplex. The result has r set to 1 and is converted to rectangular form.
     */
    public eqError toComplexPolar() {

        // e^{i\theta}
        eqComplex comp = new eqComplex(theApplet, 0, 0);

        if (RightUp.isNeg() || RightUp.isPos()) {
            eqBase arg = ((eq1) RightUp).Term;

            if (!arg.is2()) {
                return toComplex();
            }

            if (((eq2) arg).Left.isSb() && ((eq0Sb) ((eq2) arg).Left).code == 2399) {

                if (RightUp.isNeg()) {
                    // e^{-i\pi}=-1
                    comp.theta = -((eq2) arg).Right.Eval(0, 0, true);
                } else {
                    comp.theta = ((eq2) arg).Right.Eval(0, 0, true);
                }
            } else {
                if (RightUp.isNeg()) {
                    // e^{-i\pi}=-1
                    comp.theta = -((eq2) arg).Left.Eval(0, 0, true);
                } else {
                    comp.theta = ((eq2) arg).Left.Eval(0, 0, true);
                }
            }
        } else if (!RightUp.is2()) {

            return toComplex();
        } else {

            if (((eq2) RightUp).Left.isSb() && ((eq0Sb) ((eq2) RightUp).Left).code == 2399) {
                comp.theta = ((eq2) RightUp).Right.Eval(0, 0, true);
            } else {
                comp.theta = ((eq2) RightUp).Left.Eval(0, 0, true);
            }
        }

        comp.r = 1; // e^{i\theta}
        comp.convertToRect();

        return comp;
    }

    /**
     * Treats a P or C base with both subscripts as a permutation or combination count. An isE base
     * with an exponent uses Math.exp, other exponents use Math.pow, and with no exponent Term's
     * value is returned. Outside the P and C cases, left indexes and the subscript do not affect
     * the value.
     */
    public double Eval(double x, double y, boolean exact) {
        double r;

        // A base whose tree string is P, with LeftDown and RightDown both evaluable, is read as
        // nPr: n comes from LeftDown and r from RightDown, both truncated to int.
        if (Term.isVar() && ((eq0Variable) Term).EqToTreeString().equals("P") && LeftDown != null && RightDown != null
                && LeftDown.canEval() && RightDown.canEval()) {
            // permutation is handle differently for precise value
            int n = (int) LeftDown.Eval(x, y, exact);
            int r2 = (int) RightDown.Eval(x, y, exact);

            // Out-of-range inputs give 0 here. EvalExpr reports notApplicable for the same inputs
            // instead.
            if (r2 > n || n < 0 || r2 < 0) {
                return 0;
            }

            if (r2 == 0) {
                return 1;
            }

            double res = 1;

            // Multiplies the values from n-r+1 up to n. For n = 5 and r = 2 this is 4·5 = 20.
            // floor(res + 0.5) then rounds away any floating drift in the product.
            for (long j = n - r2 + 1; j <= n; j++) {
                res *= j;
            }

            return Math.floor(res + 0.5);
        }

        // The same shape with base C is read as nCr.
        if (Term.isVar() && ((eq0Variable) Term).EqToTreeString().equals("C") && LeftDown != null && RightDown != null
                && LeftDown.canEval() && RightDown.canEval()) {
            // combination is handled differently for precise value
            int n = (int) LeftDown.Eval(x, y, exact);
            int r2 = (int) RightDown.Eval(x, y, exact);

            if (r2 > n || n < 0 || r2 < 0) {
                return 0;
            }

            if (n == r2) {
                return 1;
            }

            if (r2 == 0) {
                return 1;
            }

            // r is swapped for n-r when that is smaller, which shortens both loops. For n = 5 and
            // r = 3, r becomes 2; the product loop gives 4·5 = 20, and dividing by 2 gives 10.
            if (n - r2 < r2) {
                r2 = n - r2; // nCr = nC(n-r)
            }

            if (n == r2) {
                return 1;
            }

            if (r2 == 0) {
                return 1;
            }

            double res = 1;
            // compute n!/(n-r)!
            for (long j = n - r2 + 1; j <= n; j++) {
                res *= j;
            }

            // divide by r!
            for (long j = 2; j <= r2; j++) {
                res /= j;
            }

            return Math.floor(res + 0.5);
        }

        // With an exponent present, an isE base takes Math.exp of the exponent value.
        if (RightUp != null) {
            if (Term.isE()) {
                return Math.exp(RightUp.Eval(x, y, exact));
            } else if (!Pack.removeFix("fix0488")) {
                double d1 = Term.Eval(x, y, exact);
                double d2 = RightUp.Eval(x, y, exact);
                r = Math.pow(d1, d2);

                if (Double.isNaN(r)) {
                    if (RightUp.isDiv() && (((eq2) RightUp).Left != null) && (((eq2) RightUp).Right != null)) {
                        double d3 = ((eq2) RightUp).Left.Eval(x, y, exact);
                        double d4 = ((eq2) RightUp).Right.Eval(x, y, exact);

                        // The quotient is reduced by its highest common factor before the parity
                        // tests. For (-8)^(2/6), 2/6 reduces to 1/3; the denominator 3 is whole
                        // and odd and the numerator 1 is odd, so the result is -(8^(1/3)) = -2.
                        // For (-8)^(2/3) the numerator is even, so the result is 8^(2/3) = 4.
                        double l1 = findHCF(d3, d4);

                        d3 = d3 / l1;
                        d4 = d4 / l1;

                        int i4 = (int) d4;

                        // Comparing i4 * 10 with d4 * 10 checks that the reduced denominator is a
                        // whole number before the odd test.
                        if ((i4 * 10 == d4 * 10) && (d4 % 2 == 1)) {

                            if (d3 % 2 == 0) {
                                // odd root of a negative, positive exp
                                return Math.pow(-d1, d2);
                            }

                            return -Math.pow(-d1, d2);
                        }
                    }
                }
            }

            // Reached when no special case returned. A NaN that the retry did not resolve is
            // returned as it is.
            return Math.pow(Term.Eval(x, y, exact), RightUp.Eval(x, y, exact));
        }

        return Term.Eval(x, y, exact);
    }

    /**
     * Produces an expression node instead of a double, so failures come back as error nodes
     * (notInteger, notApplicable, valueTooLarge, matrix errors), and an isRO result from a
     * sub-evaluation is passed straight up. The cases are tried in order: P, C, an isE base with a
     * complex exponent, a complex base with an evaluable exponent, a matrix raised to minus one,
     * and finally the superclass's generic evaluation.
     */
    public eqBase EvalExpr(double x, double y) {
        eqBase v;

        if (Term.isVar() && ((eq0Variable) Term).EqToTreeString().equals("P") && LeftDown != null && RightDown != null
                && LeftDown.canEval() && RightDown.canEval()) {
            // permutation is handle differently for precise value
            v = LeftDown.EvalExpr(x, y);

            if (v.isRO()) {
                return v;
            }

            // n must be a whole number. 4.0 passes; 4.5 fails because floor(4.5 + 0.5) is 5, which
            // is not equal to 4.5.
            double n = v.Eval(x, y, true);

            if (n != Math.floor(n + 0.5)) {
                return notInteger();
            }

            int n2 = (int) n;

            v = RightDown.EvalExpr(x, y);

            if (v.isRO()) {
                return v;
            }

            double r2 = v.Eval(x, y, true);

            if (r2 != Math.floor(r2 + 0.5)) {
                return notInteger();
            }

            int n3 = (int) r2;

            if ((n3 > n2) || n2 < 0 || n3 < 0) {
                return notApplicable();
            }

            if (n3 == 0) {
                return theApplet.evalToStringExpr(1.0);
            }

            double res = 1;

            for (long j = n2 - n3 + 1; j <= n2; j++) {
                res *= j;

                // The product stops with valueTooLarge once it passes 1e295, well before the
                // double limit near 1.8e308.
                if (res > 1e295) {
                    return valueTooLarge();
                }
            }

            return theApplet.evalToStringExpr(Math.floor(res + 0.5));
        }

        if (Term.isVar() && ((eq0Variable) Term).EqToTreeString().equals("C") && LeftDown != null && RightDown != null
                && LeftDown.canEval() && RightDown.canEval()) {
            // combination is handled differently for precise value
            v = LeftDown.EvalExpr(x, y);

            if (v.isRO()) {
                return v;
            }

            double n = v.Eval(x, y, true);

            if (n != Math.floor(n + 0.5)) {
                return notInteger();
            }

            int n2 = (int) n;
            v = RightDown.EvalExpr(x, y);

            if (v.isRO()) {
                return v;
            }

            double r2 = v.Eval(x, y, true);

            if (r2 != Math.floor(r2 + 0.5)) {
                return notInteger();
            }

            int n3 = (int) r2;

            if (n3 > n2 || n2 < 0 || n3 < 0) {
                return notApplicable();
            }

            if (n2 == n3) {
                return theApplet.evalToStringExpr(1.0);
            }

            if (n3 == 0) {
                return theApplet.evalToStringExpr(1.0);
            }

            if (n2 - n3 < n3) {
                n3 = n2 - n3; // nCr=nC(n-r)
            }

            if (n2 == n3) {
                return theApplet.evalToStringExpr(1.0);
            }

            if (n3 == 0) {
                return theApplet.evalToStringExpr(1.0);
            }

            double res = 1;

            // compute n!/(n-r)!
            for (long j = n2 - n3 + 1; j <= n2; j++) {
                res *= j;

                if (res > 1e295) {
                    return valueTooLarge();
                }
            }

            // divide by r!
            for (long j = 2; j <= n3; j++) {
                res /= j;
            }

            return theApplet.evalToStringExpr(Math.floor(res + 0.5));
        }

        // An isE base whose only index is an exponent that is not isNb, not signed, and reports
        // isComplex is expanded through toComplexPolar into rectangular form. Unless Pack reports
        // this key removed, exponents that canEval accepts are skipped here and left to the next
        // branches.
        if (Term.isE() && RightUp != null && RightDown == null && LeftUp == null && LeftDown == null && !RightUp.isNb() &&
            !RightUp.isNeg() && !RightUp.isPos() && RightUp.isComplex() && !(!Pack.removeFix("fix0496") && RightUp.canEval())) {
            // e^{i\theta}
            // complex exp that can't eval, convert to trigo
            eqComplex comp = (eqComplex) toComplexPolar();
            comp.convertToRect();

            return comp.toExpr().ChangeTree();
        }
        // e^2.5i
        if (Term.isComplex() && RightUp != null && RightDown == null && LeftUp == null && LeftDown == null && RightUp.canEval()) {
            eqError temp = Term.toComplex();

            if (temp instanceof eqComplex) {

                eqComplex comp = (eqComplex) temp;

                comp.toPow(RightUp.Eval(x, y, true));

                return comp.toExpr().ChangeTree();
            } else {
                return temp.toExpr().ChangeTree();
            }
        }

        v = Term.EvalExpr(x, y);

        if (v.isRO()) {
            return v;
        }

        // Handles a matrix raised to minus one. Term must evaluate to a square matrix, and the
        // exponent must be a negation of an isNb node worth 1. The inverse is computed by
        // Gauss-Jordan elimination on the matrix augmented with the identity.
        if (v.isNMatrix() && RightUp != null && RightDown == null && LeftUp == null && LeftDown == null && RightUp.isNeg() &&
            ((eq1) RightUp).Term.isNb() && (((eq1) RightUp).Term.Eval(x, y, true) == 1.0)) {
            eqNMatrix m = (eqNMatrix) v;

            if (!(m.getNbRows() == m.getNbColumns())) {
                return new eqError(theApplet, "matrix_not_square").ChangeTree();
            }

            int rows = m.getNbRows();

            Vector v2 = new Vector(rows);

            // Builds augmented row i: n values from the matrix, then the i-th identity row. As the
            // loops over 2 * rows columns show, the first argument of getElement and doubleElement
            // is the column and the second is the row. For [[2,0],[0,4]] the rows become [2,0,1,0]
            // and [0,4,0,1].
            for (int i = 0; i < rows; i++) {
                Vector v3 = new Vector(2 * rows);

                for (int j = 0; j < rows; j++) {
                    v3.addElement(new Double(m.getElement(j, i).Eval(x, y, true)));
                }

                for (int j2 = rows; j2 < 2 * rows; j2++) {

                    if (j2 - rows == i) {
                        v3.addElement(new Double(1.0));
                    } else {
                        v3.addElement(new Double(0));
                    }
                }

                v2.addElement(new eqNRow(theApplet, v3));
            }

            m = new eqNMatrix(theApplet, v2);

            // Works through pivot columns in order. A zero pivot is swapped with the first lower
            // row that has a non-zero entry in that column. If no such row exists,
            // cannot_inverse_matrix is returned.
            for (int i2 = 0; i2 < rows; i2++) {
                double d = m.doubleElement(i2, i2);

                if (d == 0) {
                    int i3 = i2;

                    while (++i3 < rows && m.doubleElement(i2, i3) == 0)
                        ;

                    if (i3 < rows) {
                        // swap rows
                        for (int i4 = 0; i4 < 2 * rows; i4++) {
                            double d2 = m.doubleElement(i4, i2);
                            m.setDoubleElement(m.doubleElement(i4, i3), i4, i2);
                            m.setDoubleElement(d2, i4, i3);
                        }

                        d = m.doubleElement(i2, i2);
                    } else {
                        return new eqError(theApplet, "cannot_inverse_matrix").ChangeTree();
                    }
                }

                // Dividing the pivot row by the pivot makes the pivot 1. In the example the rows
                // become [1,0,0.5,0] and [0,1,0,0.25].
                if (d != 1.0) {
                    // make leading element 1

                    for (int i4 = 0; i4 < 2 * rows; i4++) {
                        m.setDoubleElement(m.doubleElement(i4, i2) / d, i4, i2);
                    }
                }

                // Subtracts d times the pivot row from each other row, which clears the rest of
                // the pivot column. After the last pivot the left half is the identity and the
                // right half holds the inverse, here [[0.5,0],[0,0.25]].
                for (int i4 = 0; i4 < rows; i4++) {

                    if (i4 != i2) { // reduce this row

                        d = m.doubleElement(i2, i4);

                        for (int i5 = 0; i5 < 2 * rows; i5++) {
                            double d3 = m.doubleElement(i5, i4) - d * m.doubleElement(i5, i2);
                            m.setDoubleElement(d3, i5, i4);
                        }
                    }
                }
            }
            // re-arrange into solution set
            Vector v4 = new Vector(rows);

            for (int i3 = 0; i3 < rows; i3++) {
                eqN r = (eqNRow) v2.elementAt(i3);
                Vector v5 = new Vector(rows);

                for (int i5 = rows; i5 < 2 * rows; i5++) {
                    // The right half is rounded to 9 decimals, so 0.3333333333 becomes 0.333333333
                    // and 0.49999999999 becomes 0.5.
                    double rd = Math.rint(1e9 * ((Double) r.elementAt(i5)).doubleValue()) / 1e9; // round to 9 decimals
                    v5.addElement(new eq0Number(theApplet, rd));
                }

                v4.addElement(new eqNRow(theApplet, v5));
            }

            return new eqNMatrix(theApplet, v4);
        }

        // Generic case. Term and then the exponent are evaluated only so that an isRO result can
        // be returned before the superclass evaluates the node.
        v = Term.EvalExpr(x, y);

        if (v.isRO()) {
            return v;
        }

        if (RightUp != null) {
            v = RightUp.EvalExpr(x, y);

            if (v.isRO()) {
                return v;
            }
        }

        return super.EvalExpr(x, y);
    }

    /**
     * Without left indexes, the node starts where Term starts, so the caret is first when it is
     * inside Term and Term cannot move further left. With left indexes, the caret is first only at
     * PosCaret 0.
     */
    protected boolean IsCarFirst() {

        if (LeftUp == null && LeftDown == null) {

            if (Term.HasSubEquation(theApplet.theCaret)) {

                if (Term.CanGoLeftPar(theApplet.theCaret)) {
                    return false;
                }

                return true;
            }

            return false;
        }

        if (PosCaret != 0) {
            return false;
        }

        return true;
    }

    /**
     * Mirror of IsCarFirst. Without right indexes the answer comes from Term; with a right index
     * the caret is last only at PosCaret 1.
     */
    protected boolean IsCarLast() {

        if (RightUp == null && RightDown == null) {

            if (Term.HasSubEquation(theApplet.theCaret)) {

                if (Term.CanGoRightPar(theApplet.theCaret)) {
                    return false;
                }

                return true;
            }

            return false;
        }

        if (PosCaret != 1) {
            return false;
        }

        return true;
    }

    /**
     * ChangeTree compares this value with the PriorityNb of binary children to decide whether to
     * split the node around an operator sitting in its exponent or in its base.
     */
    protected int PriorityNb() {
        return 8;
    }

    public eq5Index(AnsEd appl) {
        super(appl);
    }

    /**
     * Builds the node from a base and the four slots in the order left-up, left-down, right-up,
     * right-down. A slot argument that is an empty, bare, unbracketed is0 node is dropped unless
     * it is the current caret, which keeps a place for the caret to sit. t must be non-null, since
     * its string form is passed to AnsEd.PD immediately.
     */
    public eq5Index(AnsEd ed, eqBase t, eqBase liq1, eqBase liq2, eqBase riq1, eqBase riq2) {
        this(ed);
        Term = t;

        AnsEd.PD("*** construct eq5: Term=" + Term.EquationToString());

        // throw extra empty equations

        if ((liq1 != null && liq1.is0() && liq1.isEmpty() && !liq1.needsBrackets) &&
            (theApplet.theCaret != liq1)) {
            LeftUp = null;
        } else {
            LeftUp = liq1;
        }

        if ((liq2 != null && liq2.is0() && liq2.isEmpty() && !liq2.needsBrackets) &&
            (theApplet.theCaret != liq2)) {
            LeftDown = null;
        } else {
            LeftDown = liq2;
        }

        if ((riq1 != null && riq1.is0() && riq1.isEmpty() && !riq1.needsBrackets) &&
            (theApplet.theCaret != riq1)) {
            RightUp = null;
        } else {
            RightUp = riq1;
        }

        if ((riq2 != null && riq2.is0() && riq2.isEmpty() && !riq2.needsBrackets) &&
            (theApplet.theCaret != riq2)) {
            RightDown = null;
        } else {
            RightDown = riq2;
        }

        // Only Term and the left indexes get needsBrackets set; the right indexes keep the flags
        // they were given.
        Term.needsBrackets = true;

        if (LeftUp != null) {
            LeftUp.needsBrackets = true;
        }

        if (LeftDown != null) {
            LeftDown.needsBrackets = true;
        }
    }

    protected boolean isIndex5() {
        return true;
    }

    /**
     * Deep copy made through the main constructor, so empty slots are filtered again and bracket
     * flags are set again. PosCaret is not copied; the copy starts at -1.
     */
    public eqBase getClone() {
        return new eq5Index(theApplet, Term.GetClone(), LeftUp == null ? null : LeftUp.GetClone(), LeftDown == null ? null : LeftDown.GetClone(), RightUp == null ? null : RightUp.GetClone(), RightDown == null ? null : RightDown.GetClone());
    }

    /**
     * True when eq lies inside one of the four index slots. A node inside Term does not count.
     */
    protected boolean isSubScript(eqBase eq) {

        if (LeftUp != null && LeftUp.HasSubEquation(eq)) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasSubEquation(eq)) {
            return true;
        }

        if (RightUp != null && RightUp.HasSubEquation(eq)) {
            return true;
        }

        if (RightDown != null && RightDown.HasSubEquation(eq)) {
            return true;
        }

        return false;
    }

    /**
     * Normalises the node after an edit and returns the node that should replace it in its parent:
     * Term, a slot, a new binary node, or this. The steps run in a fixed order: chemistry flags,
     * mode-specific box cleanup, early return of a don't-know child, recursion into the children,
     * then structural rewrites. Each rewrite returns immediately, so at most one applies per call,
     * and several of them call ChangeTree again on the new parent they create.
     */
    public eqBase ChangeTree() {
        // Passes the chemistry-index flag to Term and all present slots before their own
        // ChangeTree calls further down, so those calls see the flag.
        if (!Pack.removeFix("fix0524") && isInChemistryIndex) {

            if (Term != null) {
                Term.isInChemistryIndex = true;
            }

            if (RightUp != null) {
                RightUp.isInChemistryIndex = true;
            }

            if (RightDown != null) {
                RightDown.isInChemistryIndex = true;
            }

            if (LeftUp != null) {
                LeftUp.isInChemistryIndex = true;
            }

            if (LeftDown != null) {
                LeftDown.isInChemistryIndex = true;
            }
        }

        // The chemistry-parenthesis flag is passed to Term only when the application enables
        // chemistry parentheses or the chemical font for parentheses.
        if (isInChemistryPar &&
            theApplet != null &&
            (theApplet.isChemistryPar || theApplet.parMakeChemFont) &&
            Term != null) {
            Term.isInChemistryPar = true;
        }

        // In orbital-label mode with box removal, a right index whose edit box holds a variable
        // with missing terms is dropped.
        if (theApplet.isChemOrbitalLabel && theApplet.MOremoveBox) {

            if (RightUp != null && RightUp.isEditBox()) {
                eqBase term = ((eq1EditBox) RightUp).Term;

                if (term != null && term.isVar() && term.HasMissingTerms()) {
                    RightUp = null;
                }
            }

            if (RightDown != null && RightDown.isEditBox()) {
                eqBase term = ((eq1EditBox) RightDown).Term;

                if (term != null && term.isVar() && term.HasMissingTerms()) {
                    RightDown = null;
                }
            }
        }

        // In exponent-subscript combine mode, a boxed exponent is unboxed when there is no
        // subscript or its content is not a variable, provided the editor is outside edit-box mode
        // or Pack reports the key removed. An empty exponent that holds the caret gets a new edit
        // box when a subscript exists, and the caret moves inside it. The subscript block below
        // mirrors this.
        if (theApplet.isExpSubCombine) {
            if (RightUp != null) {

                if (RightUp.isEditBox()) {
                    eqBase term = ((eq1EditBox) RightUp).Term;

                    if ((RightDown == null || (term != null && !term.isVar())) && (Pack.removeFix("fix0409") || !theApplet.isEditBox)) {
                        RightUp = ((eq1EditBox) RightUp).RemoveEditBoxes();
                    }
                } else if (RightUp.isVar() && RightUp.toString().trim().equals("") && theApplet.theCaret == RightUp && (RightDown != null)) {
                    RightUp = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    theApplet.theCaret = RightUp.GetRightEndPar();
                }
            }

            if (RightDown != null) {

                if (RightDown.isEditBox()) {
                    eqBase term = ((eq1EditBox) RightDown).Term;

                    if ((RightUp == null || (term != null && !term.isVar())) && (Pack.removeFix("fix0409") ||
                                                                                                        !theApplet.isEditBox)) {
                        RightDown = ((eq1EditBox) RightDown).RemoveEditBoxes();
                    }
                } else if (RightDown.isVar() && RightDown.toString().trim().equals("") && theApplet.theCaret == RightDown && (RightUp != null)) {
                    RightDown = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    theApplet.theCaret = RightDown.GetRightEndPar();
                }
            }

            // Unless Pack reports this key removed, an empty Term gets an edit box when both right
            // indexes are boxed, and a boxed Term is unboxed outside edit-box mode.
            if (!Pack.removeFix("fix0409")) {

                if (Term != null && Term.isEmpty() && !Term.isEditBox() && ((RightUp != null) && RightUp.isEditBox()) && (RightDown != null) &&
                        RightDown.isEditBox()) {
                    Term = new eq1EditBox(theApplet, Term);
                } else if (Term != null && Term.isEditBox() && !theApplet.isEditBox) {
                    Term = ((eq1EditBox) Term).RemoveEditBoxes();
                }
            }

            // The left indexes get the same treatment with display boxes, after removeIndex5 has
            // flattened any index nested inside them.
            if (!Pack.removeFix("fix0445")) {

                if (LeftUp != null) {

                    LeftUp = LeftUp.removeIndex5();

                    if (LeftUp.isDisplayBox()) {
                        eqBase term = ((eq1DisplayBox) LeftUp).Term;

                        if (LeftDown == null || (term != null && !term.isVar() && !term.isIndex5())) {
                            LeftUp = ((eq1DisplayBox) LeftUp).RemoveDisplayBoxes();
                        }
                    } else if (LeftUp.isVar() && LeftUp.toString().trim().equals("") && theApplet.theCaret == LeftUp && (LeftDown != null)) {
                        LeftUp = new eq1DisplayBox(theApplet, new eq0Variable(theApplet));
                        theApplet.theCaret = LeftUp.GetRightEndPar();
                    }
                }

                if (LeftDown != null) {

                    LeftDown = LeftDown.removeIndex5();

                    if (LeftDown.isDisplayBox()) {
                        eqBase term = ((eq1DisplayBox) LeftDown).Term;

                        if (LeftUp == null || (term != null && !term.isVar() && !term.isIndex5())) {
                            LeftDown = ((eq1DisplayBox) LeftDown).RemoveDisplayBoxes();
                        }
                    } else if (LeftDown.isVar() && LeftDown.toString().trim().equals("") && theApplet.theCaret == LeftDown && (LeftUp != null)) {
                        LeftDown = new eq1DisplayBox(theApplet, new eq0Variable(theApplet));
                        theApplet.theCaret = LeftDown.GetRightEndPar();
                    }
                }

                // With both left indexes present, Term stops needing brackets.
                if (LeftUp != null && LeftDown != null && Term != null) {
                    Term.needsBrackets = false;
                }

                // A signed Term is split out. This node keeps an empty variable as its base and
                // becomes the left side of an addition or subtraction, with the sign's operand on
                // the right.
                if (Term != null && Term.isPos()) {
                    eqBase t2 = ((eq1Pos) Term).Term;
                    Term = new eq0Variable(theApplet);

                    return new eq2(theApplet, EQ2ADD, this, t2).ChangeTree();
                } else if (Term != null && Term.isNeg()) {
                    eqBase t2 = ((eq1Neg) Term).Term;
                    Term = new eq0Variable(theApplet);

                    return new eq2(theApplet, EQ2SUB, this, t2).ChangeTree();
                }
            }
        }

        // A don't-know child replaces the whole node. Term is checked first, then the slots in the
        // order LeftUp, LeftDown, RightUp, RightDown.
        if (Term.isDontKnow()) {
            return (Term);
        }

        if (LeftUp != null && LeftUp.isDontKnow()) {
            return (LeftUp);
        }

        if (LeftDown != null && LeftDown.isDontKnow()) {
            return (LeftDown);
        }

        if (RightUp != null && RightUp.isDontKnow()) {
            return (RightUp);
        }

        if (RightDown != null && RightDown.isDontKnow()) {
            return (RightDown);
        }

        // Children are normalised before the structural rewrites below, so those rewrites see the
        // children's final shapes.
        Term = Term.ChangeTree();

        if (LeftUp != null) {
            LeftUp = LeftUp.ChangeTree();
        }

        if (LeftDown != null) {
            LeftDown = LeftDown.ChangeTree();
        }

        if (RightUp != null) {
            RightUp = RightUp.ChangeTree();
        }

        if (RightDown != null) {
            // The application's chemistry-index setting is marked on the subscript before its own
            // ChangeTree runs.
            if (theApplet.isChemistryIndex) {
                RightDown.isInChemistryIndex = true;
            }

            RightDown = RightDown.ChangeTree();
        }

        // A chemistry-wrong Term is switched to electron font mode when at least one left index is
        // missing, or when Pack reports the second key removed.
        if (!Pack.removeFix("fix0271") && theApplet.isChemistry && Term.isChemWrong() &&
            (Pack.removeFix("fix0447") || LeftDown == null || LeftUp == null)) {
            ((eq1ChemWrong) Term).setElectronFontMode();
        }

        // An unbracketed, non-product binary exponent whose PriorityNb is at least this node's is
        // rotated. The index keeps only the operator's left operand as its exponent and becomes
        // that operator's left operand. For example, x with exponent 2+y, if the addition passes
        // the test, becomes (x^2)+y. The bracket flags of the two nodes are exchanged.
        if (RightUp != null && RightUp.is2() && !RightUp.isMul() && !RightUp.needsBrackets
                     && PriorityNb() <= ((eq2) RightUp).PriorityNb()) {
            eq2 e2 = (eq2) RightUp;
            boolean mem = needsBrackets;
            boolean mem2 = RightUp.needsBrackets;

            eqBase a = ((eq2) RightUp).Left;
            ((eq2) RightUp).Left = this;
            RightUp = a;

            needsBrackets = mem2;
            e2.needsBrackets = mem;

            return e2;
        }

        // With no index left, the node is replaced by Term. A caret on this node's left or right
        // edge moves to the same edge of Term.
        if (LeftUp == null && LeftDown == null && RightUp == null && RightDown == null) {

            if (theApplet.theCaret == this) {

                if (PosCaret == 0) {
                    theApplet.theCaret = Term.GetLeftEndPar();
                } else if (PosCaret == 1) {
                    theApplet.theCaret = Term.GetRightEndPar();
                }
            }

            return Term;
        }

        // A binary Term whose PriorityNb is greater than this node's is split: the left indexes go
        // to its left operand and the right indexes to its right operand. For example, a+b with
        // exponent 2 becomes a + b^2. A caret on this node moves to the new right part and keeps
        // PosCaret.
        if (Term.is2() && PriorityNb() < ((eq2) Term).PriorityNb()) {
            // split the index over the operands of the lower-priority operator
            eqBase a2 = new eq5Index(theApplet, ((eq2) Term).Left, LeftUp, LeftDown, null, null);
            eqBase b2 = new eq5Index(theApplet, ((eq2) Term).Right, null, null, RightUp, RightDown);

            if (theApplet.theCaret == this) {
                theApplet.theCaret = b2;
                ((eq5Index) b2).PosCaret = PosCaret;
            }

            ((eq2) Term).Left = a2.ChangeTree();
            ((eq2) Term).Right = b2.ChangeTree();

            return Term;
        }

        // In combine mode, typing one index inside another becomes the other index of this node.
        // An exponent that is itself an index with a subscript is replaced by its base, and this
        // node's subscript is created as an empty box if needed and takes the caret. An exponent
        // inside an exponent is simply dropped, and the caret moves if it was in the dropped part.
        if (theApplet.isExpSubCombine) {

            if (RightUp != null) {

                if (RightUp.isIndex5() && ((eq5Index) RightUp).RightDown != null) {
                    RightUp = ((eq5Index) RightUp).Term;

                    if (RightUp != null && RightUp.isEmpty()) {
                        RightUp = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    }

                    if (RightDown == null) {
                        RightDown = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    }

                    theApplet.theCaret = RightDown.GetRightEndPar();

                    return this;
                } else if (RightUp.isIndex5() && ((eq5Index) RightUp).RightUp != null) {

                    if (((eq5Index) RightUp).RightUp == theApplet.theCaret) {
                        theApplet.theCaret = RightUp.GetRightEndPar();
                    }

                    ((eq5Index) RightUp).RightUp = null;

                    return this;
                } else if (RightUp.is2()) {

                    if (((eq2) RightUp).Right != null && ((eq2) RightUp).Right.isIndex5() &&
                        ((eq5Index) ((eq2) RightUp).Right).RightDown != null) {

                        ((eq5Index) ((eq2) RightUp).Right).RightDown = null;

                        if (RightDown == null) {
                            RightDown = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                        }

                        theApplet.theCaret = RightDown.GetRightEndPar();

                        return this;
                    } else if (((eq2) RightUp).Right != null && ((eq2) RightUp).Right.isIndex5() &&
                               ((eq5Index) ((eq2) RightUp).Right).RightUp != null) {

                        ((eq2) RightUp).Right = ((eq5Index) ((eq2) RightUp).Right).Term;

                        theApplet.theCaret = RightUp.GetRightEndPar();

                        return this;
                    } else if (((eq2) RightUp).Left != null) {
                        eqBase ee = ((eq2) RightUp).Left;

                        // Walks down the left operands of a binary exponent until it finds a
                        // nested index, then removes that index's right slot and places the caret
                        // as in the direct cases above.
                        while (ee != null) {

                            if (ee.isIndex5() && ((eq5Index) ee).RightDown != null) {
                                ((eq5Index) ee).RightDown = null;

                                if (RightDown == null) {
                                    RightDown = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                                }

                                theApplet.theCaret = RightDown.GetRightEndPar();

                                return this;
                            } else if (ee.isIndex5() && ((eq5Index) ee).RightUp != null) {

                                ((eq5Index) ee).RightUp = null;
                                theApplet.theCaret = ee.GetRightEndPar();

                                return this;
                            }

                            if (ee.is2() && ((eq2) ee).Left != null) {
                                ee = ((eq2) ee).Left;
                            } else {
                                ee = null;
                            }
                        }
                    }
                }
            }

            // Mirror image of the exponent block for a subscript that contains an index.
            if (RightDown != null) {

                if (RightDown.isIndex5() && ((eq5Index) RightDown).RightUp != null) {
                    RightDown = ((eq5Index) RightDown).Term;

                    if (RightDown != null && RightDown.isEmpty()) {
                        RightDown = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    }

                    if (RightUp == null) {
                        RightUp = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                    }

                    theApplet.theCaret = RightUp.GetRightEndPar();

                    return this;
                } else if (RightDown.isIndex5() && ((eq5Index) RightDown).RightDown != null) {

                    if (((eq5Index) RightDown).RightDown == theApplet.theCaret) {
                        theApplet.theCaret = RightDown.GetRightEndPar();
                    }

                    ((eq5Index) RightDown).RightDown = null;

                    return this;
                } else if (RightDown.is2()) {

                    if (((eq2) RightDown).Right != null && ((eq2) RightDown).Right.isIndex5() &&
                        ((eq5Index) ((eq2) RightDown).Right).RightUp != null) {
                        ((eq5Index) ((eq2) RightDown).Right).RightUp = null;

                        if (RightUp == null) {
                            RightUp = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                        }

                        theApplet.theCaret = RightUp.GetRightEndPar();

                        return this;
                    } else if (((eq2) RightDown).Right != null &&
                               ((eq2) RightDown).Right.isIndex5() &&
                               ((eq5Index) ((eq2) RightDown).Right).RightDown != null) {

                        ((eq2) RightDown).Right = ((eq5Index) ((eq2) RightDown).Right).Term;

                        theApplet.theCaret = RightDown.GetRightEndPar();

                        return this;
                    } else if (((eq2) RightDown).Left != null) {
                        eqBase ee = ((eq2) RightDown).Left;

                        while (ee != null) {

                            if (ee.isIndex5() && ((eq5Index) ee).RightUp != null) {
                                ((eq5Index) ee).RightUp = null;

                                if (RightUp == null) {
                                    RightUp = new eq1EditBox(theApplet, new eq0Variable(theApplet));
                                }

                                theApplet.theCaret = RightUp.GetRightEndPar();

                                return this;
                            } else if (ee.isIndex5() && ((eq5Index) ee).RightDown != null) {

                                ((eq5Index) ee).RightDown = null;
                                theApplet.theCaret = ee.GetRightEndPar();

                                return this;
                            }

                            if (ee.is2() && ((eq2) ee).Left != null) {
                                ee = ((eq2) ee).Left;
                            } else {
                                ee = null;
                            }
                        }
                    }
                }
            }

            // In combine mode, when Term is itself an index with only one right slot, that slot is
            // moved up to this node (unless Pack reports the key removed, or this node already has
            // that slot) and removed from Term. The caret goes to the start of the moved slot.
            // When Term has both right slots, this node's single right index is dropped instead,
            // and the caret goes to the end of Term's matching slot.
            if (Term.isIndex5()) {

                if (((eq5Index) Term).RightDown == null) {

                    if (!Pack.removeFix("fix0408")) {

                        if (RightUp == null) {
                            RightUp = ((eq5Index) Term).RightUp;
                        }
                    }

                    ((eq5Index) Term).RightUp = null;

                    if (RightUp != null) {
                        theApplet.theCaret = RightUp.GetLeftEndPar();
                    }
                } else if (((eq5Index) Term).RightUp == null) {

                    if (!Pack.removeFix("fix0408")) {

                        if (RightDown == null) {
                            RightDown = ((eq5Index) Term).RightDown;
                        }
                    }

                    ((eq5Index) Term).RightDown = null;

                    if (RightDown != null) {
                        theApplet.theCaret = RightDown.GetLeftEndPar();
                    }
                } else if (RightDown == null) {
                    RightUp = null;
                    theApplet.theCaret = ((eq5Index) Term).RightUp.GetRightEndPar();
                } else if (RightUp == null) {
                    RightDown = null;
                    theApplet.theCaret = ((eq5Index) Term).RightDown.GetRightEndPar();
                }
            }
        }
        // now re-arrange indexes if we can

        if (Term.isIndex5()) {
            eq5Index e = (eq5Index) Term;

            if (RightUp != null && e.RightUp != null) {
                Term = ((eq5Index) Term).RightUp;
                e.RightUp = this;

                return e;
            }

            if (RightDown != null && e.RightDown != null) {
                Term = ((eq5Index) Term).RightDown;
                e.RightDown = this;

                return e;
            }
        }

        // A signed Term, or a parenthesis that is open but not closed, is moved outside the index.
        // For example, (-x) with exponent 2 becomes -(x^2).
        if (Term.isNeg() || Term.isPos() || (Term.isPar() && ((eq1Par) Term).isOpen() && !((eq1Par) Term).isClosed())) {
            // re-arrange to avoid missing terms

            eq1 e = (eq1) Term;
            Term = e.Term;
            e.Term = this;

            return e;
        } else if (Term != null && Term.isClassic() && LeftUp == null && LeftDown == null && RightDown == null &&
                   RightUp != null) {
            // e.g. ctan(x)^2
            // we must convert to ctan^2(x)
            eq1ClassicFnName f = (eq1ClassicFnName) Term;

            return new eq2CFNPower(theApplet, f.theText, RightUp, f.Term);
        }

        // Chemistry subscript rewrite. When the subscript is not a product, isNb or isSbPlus, the
        // index is dissolved into a product of the base (together with its exponent unless Pack
        // reports the key removed) and the subscript. Exceptions: a bracketed isNb subscript
        // becomes a plain subscript inside a new parenthesis; a minus symbol in combine mode is
        // left alone; a chemistry arrow in the subscript is lifted out; and an isLI2 subscript is
        // split off with a fresh caret variable.
        if (theApplet.isChemistry && !theApplet.isChemOrbitalLabel && RightDown != null && !RightDown.isEmpty() &&
            (Pack.removeFix("fix0390") || RightDown.isPar() || RightDown == theApplet.theCaret || RightDown.is2())) {
            // chemistry reduced subscript

            if (!RightDown.isMul() && !RightDown.isNb() && !RightDown.isSbPlus()) {
                // reduced subscripts should only be directly followed by
                // integers or * (plus/minus signs should be rejected)

                if (!Pack.removeFix("fix0382") && RightDown.isPar() &&
                    ((eq1Par) RightDown).Term != null &&
                    ((eq1Par) RightDown).Term.isNb() &&
                    !((eq1Par) RightDown).isOpen() &&
                    ((eq1Par) RightDown).isClosed()) {
                    // _{(31)} -> _31
                    RightDown = ((eq1Par) RightDown).Term;
                    eq1Par par = new eq1Par(theApplet, this, '{', ')', '1');
                    theApplet.theCaret = par.GetRightEndPar();

                    return par.ChangeTree();
                }

                if (theApplet.isExpSubCombine && RightDown.isSbMinus()) {
                    return this;
                }

                eqBase left = Term;

                if (!Pack.removeFix("fix0431")) {

                    if (RightUp != null) {
                        left = new eq2(theApplet, EQ2POW, Term, RightUp);
                    }
                }

                eq2 e;

                if (!Pack.removeFix("fix0433") && RightDown.is2()) {
                    eq2 t = (eq2) RightDown;

                    if (t.EQTYPE == EQ2CHEMARROW && t.Left != null) {
                        RightDown = t.Left;
                        e = new eq2(theApplet, EQ2CHEMARROW, this, t.Right);
                    } else {
                        e = new eq2(theApplet, EQ2MUL, left, RightDown);
                    }
                } else {
                    e = new eq2(theApplet, EQ2MUL, left, RightDown);
                }

                if (!Pack.removeFix("fix0243") && RightDown.isLI2()) {
                    RightDown = ((eq2) RightDown).Left;
                    e = new eq2(theApplet, EQ2LISTITEM2, this, new eq0Variable(theApplet));
                    theApplet.theCaret = e.GetRightEndPar();
                }

                e.needsBrackets = false;

                return e.ChangeTree();
            } else if (RightDown.isMul() && (((eq2) RightDown).Left.isNb() || ((eq2) RightDown).Left.isSbPlus()) &&
                    !((eq2) RightDown).Right.isSbPlus()) {
                // A product subscript that starts with an isNb or isSbPlus factor keeps only that
                // factor as the subscript, and the rest follows the node. For example, subscript
                // 2·O on H gives (H_2)·O.
                eq2 e = (eq2) RightDown;
                RightDown = ((eq2) RightDown).Left;
                e.Left = this;
                e.needsBrackets = false;

                return e.ChangeTree();
            }
        }

        // With the special leave-exponent-box option, a product exponent keeps only its left
        // factor, and the rest follows the index: x^(2·y) becomes (x^2)·y. If the rest is a plus
        // or minus symbol, the node instead opens an addition or subtraction with a new empty
        // variable that takes the caret.
        if (!Pack.removeFix("feature0092") && theApplet.specialLeaveExpBox && RightUp != null && !RightUp.isEmpty() &&
                RightUp.isMul()) {
            eq2 e = (eq2) RightUp;

            if (e.Left != null && e.Right != null && (!e.Left.is0() || !e.Right.is0())) {
                RightUp = e.Left;

                if (!Pack.removeFix("fix0465")) {

                    if (e.Right.isSbPlus()) {
                        eq0Variable ev = new eq0Variable(theApplet);
                        theApplet.theCaret = ev;

                        return new eq2(theApplet, EQ2ADD, this, ev).ChangeTree();
                    } else if (e.Right.isSbMinus()) {
                        eq0Variable ev = new eq0Variable(theApplet);
                        theApplet.theCaret = ev;

                        return new eq2(theApplet, EQ2SUB, this, ev).ChangeTree();
                    }
                }

                e.Left = this;
                e.needsBrackets = false;

                return e.ChangeTree();
            }
        }

        // A chemistry arrow typed in the exponent is lifted out the same way: the arrow's left
        // side stays as the exponent and its right side comes after the node.
        if (!Pack.removeFix("fix0433") && !Pack.removeFix("feature0092") && theApplet.specialLeaveExpBox &&
                         RightUp != null &&
                         !RightUp.isEmpty() &&
                         RightUp.is2()) {
            eq2 e = (eq2) RightUp;

            if (e.EQTYPE == EQ2CHEMARROW && e.Left != null) {
                RightUp = e.Left;

                return new eq2(theApplet, EQ2CHEMARROW, this, e.Right).ChangeTree();
            }
        }

        return this;
    }

    /**
     * Hit-tests Term and then each slot by rectangle, and delegates to the first hit. Otherwise
     * the x coordinate decides. Inside Term's span, the click is re-aimed at Term's baseline. To
     * the right of Term, with Term at X = 10, W = 20 and an exponent at X = 30, W = 10, x = 33
     * lands at Term's right end and x = 36 at the node's right end. To the left of Term, the click
     * lands at Term's start.
     */
    public eqBase FindCaretClick(int x, int y) {
        PosCaret = -1;

        if (Term.isPointInRect(x, y)) {
            return Term.FindCaretClick(x, y);
        }

        if (LeftUp != null && LeftUp.isPointInRect(x, y)) {
            return LeftUp.FindCaretClick(x, y);
        }

        if (LeftDown != null && LeftDown.isPointInRect(x, y)) {
            return LeftDown.FindCaretClick(x, y);
        }

        if (RightUp != null && RightUp.isPointInRect(x, y)) {
            return RightUp.FindCaretClick(x, y);
        }

        if (RightDown != null && RightDown.isPointInRect(x, y)) {
            return RightDown.FindCaretClick(x, y);
        }

        if (x >= Term.X && x <= Term.X + Term.W) {
            return Term.FindCaretClick(x, Term.Y + Term.BL);
        } else if (x >= Term.X + Term.W) {

            if (RightUp != null && x < RightUp.X + (RightUp.W / 2)) {
                return Term.GetRightEndPar();
            }

            return GetRightEndPar();
        } else if (x < Term.X) {
            return Term.GetLeftEndPar();
        }

        return GetRightEndPar();
    }

    /**
     * Selects the whole node when it contains no isRO part and no edit box and the point is inside
     * it. Otherwise the slot under the point handles the click, with Term as the fallback.
     */
    public eqBase FindCaretDoubleClick(int x, int y) {

        if (!hasRO() && !HasEditBox() && isPointInRect(x, y)) {
            return this;
        }

        if (LeftUp != null && LeftUp.isPointInRect(x, y)) {
            return LeftUp.FindCaretDoubleClick(x, y);
        }

        if (LeftDown != null && LeftDown.isPointInRect(x, y)) {
            return LeftDown.FindCaretDoubleClick(x, y);
        }

        if (RightUp != null && RightUp.isPointInRect(x, y)) {
            return RightUp.FindCaretDoubleClick(x, y);
        }

        if (RightDown != null && RightDown.isPointInRect(x, y)) {
            return RightDown.FindCaretDoubleClick(x, y);
        }

        return Term.FindCaretDoubleClick(x, y);
    }

    /**
     * A drag selects within one part only when both endpoints fall inside that part; a drag that
     * spans parts selects the whole node.
     */
    public eqBase FindCaretDrag(int x1, int y1, int x2, int y2) {
        PosCaret = -1;

        if (Term.isPointInRect(x1, y1) && Term.isPointInRect(x2, y2)) {
            return Term.FindCaretDrag(x1, y1, x2, y2);
        }

        if (LeftUp != null && LeftUp.isPointInRect(x1, y1) && LeftUp.isPointInRect(x2, y2)) {
            return LeftUp.FindCaretDrag(x1, y1, x2, y2);
        }

        if (LeftDown != null && LeftDown.isPointInRect(x1, y1) && LeftDown.isPointInRect(x2, y2)) {
            return LeftDown.FindCaretDrag(x1, y1, x2, y2);
        }

        if (RightUp != null && RightUp.isPointInRect(x1, y1) && RightUp.isPointInRect(x2, y2)) {
            return RightUp.FindCaretDrag(x1, y1, x2, y2);
        }

        if (RightDown != null && RightDown.isPointInRect(x1, y1) && RightDown.isPointInRect(x2, y2)) {
            return RightDown.FindCaretDrag(x1, y1, x2, y2);
        }

        return this;
    }

    /**
     * Resets the slot measurements, measures Term, then measures each present slot between the
     * SubScript(g) and SupScript(g) calls, the same pairing that DrawEq uses when it draws the
     * slots. Each present slot's width includes a 3-pixel gap. The total width is the wider left
     * slot, plus Term, plus the wider right slot.
     */
    protected void CalcDrawEq(AnsEd ed, Graphics g, int x, int y) {
        luw = 0;
        luh = 0;
        lubl = 0;

        ldw = 0;
        ldh = 0;
        ldbl = 0;

        ruw = 0;
        ruh = 0;
        rubl = 0;

        rdw = 0;
        rdh = 0;
        rdbl = 0;

        Term.CalcDrawEquation(ed, g, x, y);

        SubScript(g);

        if (LeftUp != null) {
            LeftUp.CalcDrawEquation(ed, g, x, y);
            luw = LeftUp.W + 3;
            luh = LeftUp.H;
            lubl = LeftUp.BL;
        }

        if (LeftDown != null) {
            LeftDown.CalcDrawEquation(ed, g, x, y);
            ldw = LeftDown.W + 3;
            ldh = LeftDown.H;
            ldbl = LeftDown.BL;
        }

        if (RightUp != null) {
            RightUp.CalcDrawEquation(ed, g, x, y);
            ruw = RightUp.W + 3;
            ruh = RightUp.H;
            rubl = RightUp.BL;
        }

        if (RightDown != null) {
            RightDown.CalcDrawEquation(ed, g, x, y);
            rdw = RightDown.W + 3 - ed.chemSubReduceMargin;
            rdh = RightDown.H;
            rdbl = RightDown.BL;
        }

        SupScript(g);

        W = MAX(luw, ldw) + Term.W + MAX(ruw, rdw);
        // Height needed above Term's baseline for a superscript. When the superscript is no taller
        // than Term, this is Term's baseline plus half the superscript's height; otherwise it is
        // Term's baseline plus the superscript's height minus half of Term's. With Term at H = 20,
        // BL = 15 and an exponent of height 12, the result is 15 + 6 = 21.
        int lu = luh > Term.H ? (Term.BL + luh - Term.H / 2) : (Term.BL + luh / 2);
        int ru = ruh > Term.H ? (Term.BL + ruh - Term.H / 2) : (Term.BL + ruh / 2);
        // Depth below the baseline. With no subscript this is Term's own descent. With a subscript
        // no taller than Term, it is half of Term's descent plus half the subscript's height. With
        // the same Term (descent 5) and a subscript of height 12, that gives 2 + 6 = 8.
        int ld = LeftDown == null ? Term.H - Term.BL : (ldh > Term.H ? (Term.H - Term.BL) / 2 + ldh - Term.H / 2 : (Term.H - Term.BL) / 2 + ldh / 2);
        int rd = RightDown == null ? Term.H - Term.BL : (rdh > Term.H ? (Term.H - Term.BL) / 2 + rdh - Term.H / 2 : (Term.H - Term.BL) / 2 + rdh / 2);

        // The baseline is the larger of the two upper reaches, and the height adds the larger
        // lower reach. In the example, BL is 21 and H is 21 + 8 = 29.
        BL = MAX(lu, ru);
        H = BL + MAX(ld, rd);
        // FD stores the metrics of "a" at the current size; DrawCaret uses its ascent to place the
        // caret.
        FD = CalcDrawText(ed, g, "a");

        if (!Pack.removeFix("fix0411")) {

            // With the italic equilibrium-constant option, a base K whose only index is a
            // chemistry subscript is set in italics. Its subscript is italicised too when it reads
            // "a" and Pack does not report the second key removed.
            if (ed.italicEquilibriumConstant && Term != null && Term.toString().equals("K") && RightDown != null && RightDown.isChem() && LeftUp == null && LeftDown == null && RightUp == null) {

                Term.setItalic(true);

                if (!Pack.removeFix("fix0442") && RightDown.toString().equals("a")) {
                    RightDown.setItalic(true);
                }
            }
        }
    }

    /**
     * Draws Term after the wider left slot, with its baseline on the node's baseline, then draws
     * each slot using the offsets computed in CalcDrawEq. Left slots are right-aligned in their
     * column; unless Pack reports the key removed, they are shifted 3 pixels right, which puts the
     * gap counted in luw and ldw on their left side.
     */
    protected void DrawEq(AnsEd ed, Graphics g, int X1, int Y1, int xp, int yp) {
        Term.DrawEquation(ed, g, X + MAX(luw, ldw), Y + BL - Term.BL, xp, yp);

        SubScript(g);

        if (!Pack.removeFix("fix0445")) {

            if (LeftUp != null) {
                // Top of the superscript: the node's top, plus the distance between the node's
                // baseline and Term's, minus half the superscript's height, or minus its full
                // height less half of Term's when it is taller than Term.
                LeftUp.DrawEquation(ed, g, X + MAX(luw, ldw) - luw + 3,
                                    Y + (luh > Term.H ? (BL - Term.BL - luh + Term.H / 2) : (BL - Term.BL - luh / 2)),
                                    xp, yp);
            }

            if (LeftDown != null) {
                LeftDown.DrawEquation(ed, g, X + MAX(luw, ldw) - ldw + 3,
                                      Y + (ldh > Term.H ? (BL - Term.BL + Term.H / 2) : (BL - (Term.BL - Term.H) / 2 - ldh / 2)),
                                      xp, yp);
            }
        } else {

            if (LeftUp != null) {
                LeftUp.DrawEquation(ed, g, X + MAX(luw, ldw) - luw,
                                    Y + (luh > Term.H ? (BL - Term.BL - luh + Term.H / 2) : (BL - Term.BL - luh / 2)),
                                    xp, yp);
            }

            if (LeftDown != null) {
                LeftDown.DrawEquation(ed, g, X + MAX(luw, ldw) - ldw,
                                      Y + (ldh > Term.H ? (BL - Term.BL + Term.H / 2) : (BL - (Term.BL - Term.H) / 2 - ldh / 2)),
                                      xp, yp);
            }
        }

        // Right slots start immediately after Term, so the 3-pixel gap included in ruw and rdw
        // falls to their right.
        if (RightUp != null) {
            RightUp.DrawEquation(ed, g, X + MAX(luw, ldw) + Term.W,
                                 Y + (ruh > Term.H ? (BL - Term.BL - ruh + Term.H / 2) : (BL - Term.BL - ruh / 2)),
                                 xp, yp);
        }

        if (RightDown != null) {
            RightDown.DrawEquation(ed, g, X + MAX(luw, ldw) + Term.W,
                                   Y + (rdh > Term.H ? (BL - Term.BL + Term.H / 2) : (BL - (Term.BL - Term.H) / 2 - rdh / 2)),
                                   xp, yp);
        }

        SupScript(g);
    }

    /**
     * Tree-view layout. Children are placed side by side, so the width is the sum of their tree
     * widths and the height is the tallest child plus 20 plus twice ed.SIZEOP. XR, the x position
     * where this node's connector lines start, is just past Term's column.
     */
    protected void CalcDrawEqTree(AnsEd ed, Graphics g) {
        Term.CalcDrawEquationTree(ed, g);

        if (LeftUp != null) {
            LeftUp.CalcDrawEquationTree(ed, g);
        }

        if (LeftDown != null) {
            LeftDown.CalcDrawEquationTree(ed, g);
        }

        if (RightUp != null) {
            RightUp.CalcDrawEquationTree(ed, g);
        }

        if (RightDown != null) {
            RightDown.CalcDrawEquationTree(ed, g);
        }

        WT = Term.WT + (LeftUp == null ? 0 : LeftUp.WT) + (LeftDown == null ? 0 : LeftDown.WT) + (RightUp == null ?
                0 : RightUp.WT) + (RightDown == null ? 0 : RightDown.WT);
        HT = 20 + 2 * ed.SIZEOP +
             MAX(Term.HT, MAX(LeftUp == null ? 0 : LeftUp.HT, MAX(LeftDown ==
                     null ? 0 : LeftDown.HT, MAX(RightUp == null ? 0 : RightUp.HT, RightDown == null ? 0 : RightDown.HT))));
        XR = Term.WT + ed.SIZEOP;
    }

    /**
     * Draws the "index" label and a line to each child. Children are placed left to right in the
     * order Term, LeftUp, LeftDown, RightUp, RightDown, with offset adding up the widths already
     * used.
     */
    protected void DrawEqTree(AnsEd ed, Graphics g, int x, int y) {
        int offset = 0;
        offset = Term.WT;

        g.drawString("index", x + XR - ed.SIZEOP, y + ed.SIZEOP);

        // draw a line to Term

        g.drawLine(x + XR, y + 2 * ed.SIZEOP, x + Term.XR, y + 2 * ed.SIZEOP + 20);
        Term.DrawEquationTree(ed, g, x, y + 2 * ed.SIZEOP + 20);

        // draw a line to leftUp term and draw term leftUp

        if (LeftUp != null) {
            g.drawLine(x + XR, y + 2 * ed.SIZEOP, x + offset + LeftUp.XR, y + 2 * ed.SIZEOP + 20);
            LeftUp.DrawEquationTree(ed, g, x + offset, y + 2 * ed.SIZEOP + 20);
            offset += LeftUp.WT;
        }

        // draw a line to leftDown term and draw term leftDown

        if (LeftDown != null) {
            g.drawLine(x + XR, y + 2 * ed.SIZEOP, x + offset + LeftDown.XR, y + 2 * ed.SIZEOP + 20);
            LeftDown.DrawEquationTree(ed, g, x + offset, y + 2 * ed.SIZEOP + 20);
            offset += LeftDown.WT;
        }

        // draw a line to rightUp term and draw term rightUp

        if (RightUp != null) {
            g.drawLine(x + XR, y + 2 * ed.SIZEOP, x + offset + RightUp.XR, y + 2 * ed.SIZEOP + 20);
            RightUp.DrawEquationTree(ed, g, x + offset, y + 2 * ed.SIZEOP + 20);
            offset += RightUp.WT;
        }

        // draw a line to rightDown term and draw term rightDown

        if (RightDown != null) {
            g.drawLine(x + XR, y + 2 * ed.SIZEOP, x + offset + RightDown.XR, y + 2 * ed.SIZEOP + 20);
            RightDown.DrawEquationTree(ed, g, x + offset, y + 2 * ed.SIZEOP + 20);
        }
    }

    /**
     * During a drag the superclass draws the caret. During a new selection, the child that
     * contains the caret draws it. Otherwise the caret is drawn at the node's right edge for
     * PosCaret 1 or its left edge for 0, with its top at the baseline minus the ascent of "a". FD
     * is measured here if layout has not run yet.
     */
    public void DrawCaret(AnsEd ed, Graphics g) {

        if (ed.Drag) {
            super.DrawCaret(ed, g);
            return;
        }

        if (ed.isNewSelection) {

            if (Term.HasSubEquation(ed.theCaret)) {
                Term.DrawCaret(ed, g);
                return;
            }

            if (LeftUp != null && LeftUp.HasSubEquation(ed.theCaret)) {
                LeftUp.DrawCaret(ed, g);
                return;
            }

            if (LeftDown != null && LeftDown.HasSubEquation(ed.theCaret)) {
                LeftDown.DrawCaret(ed, g);
                return;
            }

            if (RightUp != null && RightUp.HasSubEquation(ed.theCaret)) {
                RightUp.DrawCaret(ed, g);
                return;
            }

            if (RightDown != null && RightDown.HasSubEquation(ed.theCaret)) {
                RightDown.DrawCaret(ed, g);
                return;
            }
        }

        if (FD == null) {
            FD = CalcDrawText(ed, g, "a");
        }

        if (PosCaret == 1) {
            DrawCaretAt(ed, g, X + W, Y + BL - FD.ascent);
        } else if (PosCaret == 0) {
            DrawCaretAt(ed, g, X, Y + BL - FD.ascent);
        }
    }

    /**
     * Draws the missing-term markers of Term and then of each present slot.
     */
    protected void DrawMissingTerms(Graphics g) {
        Term.DrawMissingTerms(g);

        if (LeftUp != null) {
            LeftUp.DrawMissingTerms(g);
        }

        if (LeftDown != null) {
            LeftDown.DrawMissingTerms(g);
        }

        if (RightUp != null) {
            RightUp.DrawMissingTerms(g);
        }

        if (RightDown != null) {
            RightDown.DrawMissingTerms(g);
        }
    }

    /**
     * True when Term or any present slot contains an edit box. The caret-movement methods below
     * use this to decide which slot the caret can enter.
     */
    protected boolean HasEditBox() {

        if (Term.HasEditBox()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasEditBox()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasEditBox()) {
            return true;
        }

        if (RightUp != null && RightUp.HasEditBox()) {
            return true;
        }

        if (RightDown != null && RightDown.HasEditBox()) {
            return true;
        }

        return false;
    }

    protected boolean isNotNumberEditBox() {

        if (Term.isNotNumberEditBox()) {
            return true;
        }

        if (LeftUp != null && LeftUp.isNotNumberEditBox()) {
            return true;
        }

        if (LeftDown != null && LeftDown.isNotNumberEditBox()) {
            return true;
        }

        if (RightUp != null && RightUp.isNotNumberEditBox()) {
            return true;
        }

        if (RightDown != null && RightDown.isNotNumberEditBox()) {
            return true;
        }

        return false;
    }

    /**
     * True when Term or any present slot contains a jump box.
     */
    protected boolean HasJumpBox() {

        if (Term.HasJumpBox()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasJumpBox()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasJumpBox()) {
            return true;
        }

        if (RightUp != null && RightUp.HasJumpBox()) {
            return true;
        }

        if (RightDown != null && RightDown.HasJumpBox()) {
            return true;
        }

        return false;
    }

    protected boolean HasPeriodForDot() {

        if (Term.HasPeriodForDot()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasPeriodForDot()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasPeriodForDot()) {
            return true;
        }

        if (RightUp != null && RightUp.HasPeriodForDot()) {
            return true;
        }

        if (RightDown != null && RightDown.HasPeriodForDot()) {
            return true;
        }

        return false;
    }

    protected boolean HasDotForPeriod() {

        if (Term.HasDotForPeriod()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasDotForPeriod()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasDotForPeriod()) {
            return true;
        }

        if (RightUp != null && RightUp.HasDotForPeriod()) {
            return true;
        }

        if (RightDown != null && RightDown.HasDotForPeriod()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first non-null message, looking in Term, LeftUp, LeftDown, RightUp and RightDown
     * in that order. A child that reports a message is queried twice.
     */
    public String HasWrongUnit() {

        if (Term.HasWrongUnit() != null) {
            return Term.HasWrongUnit();
        }

        if (LeftUp != null && LeftUp.HasWrongUnit() != null) {
            return LeftUp.HasWrongUnit();
        }

        if (LeftDown != null && LeftDown.HasWrongUnit() != null) {
            return LeftDown.HasWrongUnit();
        }

        if (RightUp != null && RightUp.HasWrongUnit() != null) {
            return RightUp.HasWrongUnit();
        }

        if (RightDown != null && RightDown.HasWrongUnit() != null) {
            return RightDown.HasWrongUnit();
        }

        return null;
    }

    public String HasWrongCaseUnit() {

        if (Term.HasWrongCaseUnit() != null) {
            return Term.HasWrongCaseUnit();
        }

        if (LeftUp != null && LeftUp.HasWrongCaseUnit() != null) {
            return LeftUp.HasWrongCaseUnit();
        }

        if (LeftDown != null && LeftDown.HasWrongCaseUnit() != null) {
            return LeftDown.HasWrongCaseUnit();
        }

        if (RightUp != null && RightUp.HasWrongCaseUnit() != null) {
            return RightUp.HasWrongCaseUnit();
        }

        if (RightDown != null && RightDown.HasWrongCaseUnit() != null) {
            return RightDown.HasWrongCaseUnit();
        }

        return null;
    }

    /**
     * Replaces each child in place with its box-free form and returns this same node, so the
     * node's identity is kept.
     */
    protected eqBase RemoveEditBoxes() {
        Term = Term.RemoveEditBoxes();

        if (LeftUp != null) {
            LeftUp = LeftUp.RemoveEditBoxes();
        }

        if (LeftDown != null) {
            LeftDown = LeftDown.RemoveEditBoxes();
        }

        if (RightUp != null) {
            RightUp = RightUp.RemoveEditBoxes();
        }

        if (RightDown != null) {
            RightDown = RightDown.RemoveEditBoxes();
        }

        return this;
    }

    /**
     * Converts boxes in Term and each present slot to edit boxes in place, then returns this node.
     */
    protected eqBase BoxToEditBox() {
        Term = Term.BoxToEditBox();

        if (LeftUp != null) {
            LeftUp = LeftUp.BoxToEditBox();
        }

        if (LeftDown != null) {
            LeftDown = LeftDown.BoxToEditBox();
        }

        if (RightUp != null) {
            RightUp = RightUp.BoxToEditBox();
        }

        if (RightDown != null) {
            RightDown = RightDown.BoxToEditBox();
        }

        return this;
    }

    /**
     * True when the caret position lies in an edit box within Term or any present slot. The
     * two-argument form below also checks the selection.
     */
    protected boolean CaretInEditBox(eqBase carPos) {

        if (Term.CaretInEditBox(carPos)) {
            return true;
        }

        if (LeftUp != null && LeftUp.CaretInEditBox(carPos)) {
            return true;
        }

        if (LeftDown != null && LeftDown.CaretInEditBox(carPos)) {
            return true;
        }

        if (RightUp != null && RightUp.CaretInEditBox(carPos)) {
            return true;
        }

        if (RightDown != null && RightDown.CaretInEditBox(carPos)) {
            return true;
        }

        return false;
    }

    protected boolean CaretInEditBox(eqBase selection, eqBase carPos) {

        if (Term.CaretInEditBox(selection, carPos)) {
            return true;
        }

        if (LeftUp != null && LeftUp.CaretInEditBox(selection, carPos)) {
            return true;
        }

        if (LeftDown != null && LeftDown.CaretInEditBox(selection, carPos)) {
            return true;
        }

        if (RightUp != null && RightUp.CaretInEditBox(selection, carPos)) {
            return true;
        }

        if (RightDown != null && RightDown.CaretInEditBox(selection, carPos)) {
            return true;
        }

        return false;
    }

    /**
     * True when Term or any present slot has missing terms. ChangeTree's orbital-label step checks
     * this on the content of a boxed right index.
     */
    public boolean HasMissingTerms() {

        if (Term.HasMissingTerms()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasMissingTerms()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasMissingTerms()) {
            return true;
        }

        if (RightUp != null && RightUp.HasMissingTerms()) {
            return true;
        }

        if (RightDown != null && RightDown.HasMissingTerms()) {
            return true;
        }

        return false;
    }

    public boolean HasMixedNbAmbiguous() {

        if (Term.HasMixedNbAmbiguous()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasMixedNbAmbiguous()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasMixedNbAmbiguous()) {
            return true;
        }

        if (RightUp != null && RightUp.HasMixedNbAmbiguous()) {
            return true;
        }

        if (RightDown != null && RightDown.HasMixedNbAmbiguous()) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first non-null missing-parenthesis message, looking in Term, LeftUp, LeftDown,
     * RightUp and RightDown in that order.
     */
    public String HasMissingPar() {
        String ret = Term.HasMissingPar();

        if (ret != null) {
            return ret;
        }

        if (LeftUp != null) {
            ret = LeftUp.HasMissingPar();

            if (ret != null) {
                return ret;
            }
        }

        if (LeftDown != null) {
            ret = LeftDown.HasMissingPar();

            if (ret != null) {
                return ret;
            }
        }

        if (RightUp != null) {
            ret = RightUp.HasMissingPar();

            if (ret != null) {
                return ret;
            }
        }

        if (RightDown != null) {
            ret = RightDown.HasMissingPar();

            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    public boolean HasPairNoComma() {

        if (Term.HasPairNoComma()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasPairNoComma()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasPairNoComma()) {
            return true;
        }

        if (RightUp != null && RightUp.HasPairNoComma()) {
            return true;
        }

        if (RightDown != null && RightDown.HasPairNoComma()) {
            return true;
        }

        return false;
    }

    public boolean HasInvalidComma() {

        if (Term.HasInvalidComma()) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasInvalidComma()) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasInvalidComma()) {
            return true;
        }

        if (RightUp != null && RightUp.HasInvalidComma()) {
            return true;
        }

        if (RightDown != null && RightDown.HasInvalidComma()) {
            return true;
        }

        return false;
    }

    /**
     * Writes the left indexes first on an empty group, then Term, then the subscript before the
     * exponent. Right indexes are wrapped in braces unless they are variables. Left superscript a
     * on x with exponent 10 gives {}^{a}x^{10}.
     */
    public String EqToLatex() {
        StringBuffer sb = new StringBuffer();

        if (LeftUp != null) {
            sb.append("{}^{");
            sb.append(LeftUp.EqToLatex());
            sb.append("}");
        }

        if (LeftDown != null) {
            sb.append("_{");
            sb.append(LeftDown.EqToLatex());
            sb.append("}");
        }

        sb.append(Term.EqToLatex());

        if (RightDown != null) {
            sb.append("_");

            if (!RightDown.isVar()) {
                sb.append("{");
            }

            sb.append(RightDown.EqToLatex());

            if (!RightDown.isVar()) {
                sb.append("}");
            }
        }

        if (RightUp != null) {
            sb.append("^");

            if (!RightUp.isVar()) {
                sb.append("{");
            }

            sb.append(RightUp.EqToLatex());

            if (!RightUp.isVar()) {
                sb.append("}");
            }
        }

        return (sb.toString());
    }

    /**
     * Handles special forms first: a chemistry element with only an exponent (the element "e"
     * closes and reopens the chemistry symbol font around itself); plain non-unit text with only
     * an exponent (unit font, or leaving and re-entering MATH); a chemistry-index subscript or
     * exponent on a non-element base; and the italic constant K with subscript a, which closes the
     * current font and reopens the unit or chemistry font. Otherwise the output is SUB and SUP
     * tags, with the left indexes before Term and the subscript before the superscript on each
     * side.
     */
    public String EqToHtml3() {

        if (Term.isChem() && LeftDown == null && LeftUp == null && RightDown == null && RightUp != null) {

            if (!Pack.removeFix("fix0271") && theApplet != null && theApplet.isChemistry && ((eq1Text) Term).Name().equals("e")) {
                return "</font>" + ((eq1Text) Term).Name() + "<font face=chemsymb><SUP>" + RightUp.EqToHtml3() + "</SUP>";
            } else {
                return ((eq1Text) Term).Name() + "<SUP>" + RightUp.EqToHtml3() + "</SUP>";
            }
        } else if (Term.isText() && LeftDown == null && LeftUp == null && RightDown == null && RightUp != null && !Term.isUnit()) {

            if (theApplet.isUnitFontForText) {
                return "<font face=unit>" + ((eq1Text) Term).Name() + "</font><SUP>" + RightUp.EqToHtml3() + "</SUP>";
            } else {
                return "</MATH>" + ((eq1Text) Term).Name() + "<SUP>" + RightUp.EqToHtml3() + "</SUP><MATH>";
            }
        } else if (theApplet != null && theApplet.isChemistryIndex && !Term.isChem() && LeftDown == null && LeftUp == null && RightDown != null && RightUp == null) {
            return Term.EqToHtml3() + "<SUB><font face=chemsymb>" + RightDown.EqToHtml3() + "</font></SUB>";
        } else if (theApplet != null && theApplet.isChemistryIndex && !Term.isChem() && LeftDown == null && LeftUp == null && RightDown == null && RightUp != null) {
            return "{" + Term.EqToHtml3() + "}<SUP>" + RightUp.EqToHtml3() + "</SUP>";
        } else if (!Pack.removeFix("fix0442") && theApplet.italicEquilibriumConstant && Term != null && Term.toString().equals("K") && RightDown != null && RightDown.isChem() && LeftUp == null &&
                LeftDown == null &&
                RightUp ==
                null &&
                RightDown.toString().equals("a") &&
                (theApplet.isUnits || theApplet.isChemistry)) { // equil.-const.

            if (theApplet.isUnits) {
                return "</font>" + Term.EqToHtml3() + "<SUB>" + RightDown.EqToHtml3() + "</SUB><font face=unit>";
            } else {
                return "</font>" + Term.EqToHtml3() + "<SUB>" + RightDown.EqToHtml3() + "</SUB><font face=chemsymb>";
            }
        } else {
            StringBuffer sb = new StringBuffer();

            if (LeftDown != null) {
                sb.append("<SUB>");
                sb.append(LeftDown.EqToHtml3());
                sb.append("</SUB>");
            }

            if (LeftUp != null) {
                sb.append("<SUP>");
                sb.append(LeftUp.EqToHtml3());
                sb.append("</SUP>");
            }

            sb.append(Term.EqToHtml3());

            if (RightDown != null) {
                sb.append("<SUB>");
                sb.append(RightDown.EqToHtml3());
                sb.append("</SUB>");
            }

            if (RightUp != null) {
                sb.append("<SUP>");
                sb.append(RightUp.EqToHtml3());
                sb.append("</SUP>");
            }

            return sb.toString();
        }
    }

    /**
     * Fixed five-field form index(leftUp,leftDown,term,rightUp,rightDown). An absent slot leaves
     * its field empty, so a pure power has empty first, second and fifth fields.
     */
    public String EqToTreeString() {
        return "index(" + (LeftUp == null ? "" : LeftUp.EqToTreeString()) + "," + (LeftDown == null ? "" : LeftDown.EqToTreeString()) + "," + Term.EqToTreeString() + "," + (RightUp == null ? "" : RightUp.EqToTreeString()) + "," + (RightDown == null ? "" : RightDown.EqToTreeString()) + ")";
    }

    public String EqToTree2String(int ofs) {
        return Spaces(ofs) + "index[PosCaret=" + PosCaret + "](\n" +
                (LeftUp == null ? "" : LeftUp.EqToTree2String(ofs + 4)) + "\n" + (LeftDown == null ? "" : LeftDown.EqToTree2String(ofs + 4)) + "\n" + Term.EqToTree2String(ofs + 4) + "\n" + (RightUp == null ? "" : RightUp.EqToTree2String(ofs + 4)) + "\n" + (RightDown == null ?
                             "" : RightDown.EqToTree2String(ofs + 4)) + "\n" + Spaces(ofs) + ")";
    }

    /**
     * Uses a compact bracketed form when exactly one of the four slots is present, and the
     * five-field \index; form otherwise. Each single-index branch serialises its remaining slot
     * directly, so that slot must be non-null when the branch is taken.
     */
    public String getStringChemistry() {

        if (LeftUp == null && LeftDown == null && RightDown == null) {
            return "[" + Term.getStringChemistry() + "^[" + RightUp.getStringChemistry() + "]]";
        } else if (LeftUp == null && LeftDown == null && RightUp == null) {
            return "[" + Term.getStringChemistry() + "_[" + RightDown.getStringChemistry() + "]]";
        } else if (RightUp == null && RightDown == null && LeftUp == null) {
            return "[" + Term.getStringChemistry() + "\\leftsub;[" + LeftDown.getStringChemistry() + "]]";
        } else if (RightUp == null && RightDown == null && LeftDown == null) {
            return "[" + Term.getStringChemistry() + "\\leftsup;[" + LeftUp.getStringChemistry() + "]]";
        } else {
            StringBuffer sb = new StringBuffer("\\index;[");
            sb.append(LeftUp == null ? "" : LeftUp.getStringChemistry());
            sb.append(";");
            sb.append(LeftDown == null ? "" : LeftDown.getStringChemistry());
            sb.append(";");
            sb.append(Term.getStringChemistry());
            sb.append(";");
            sb.append(RightUp == null ? "" : RightUp.getStringChemistry());
            sb.append(";");
            sb.append(RightDown == null ? "" : RightDown.getStringChemistry());
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * A single index is written between two markers tagged with the same random integer, so that
     * the two markers can be paired when the string is read back. With r = 42, a base T and
     * exponent E serialise as [T^#42;[E]#42;]. With no index, only Term is written; two or more
     * indexes use the five-field \index; form.
     */
    public String EqToString(boolean removeSelections) {

        if (LeftUp == null && LeftDown == null && RightDown == null && RightUp != null) {
            int r = AnsEd.rnd.nextInt();

            return "[" + Term.EquationToString(removeSelections) + "^#" + r + ";[" + RightUp.EquationToString(removeSelections) + "]#" + r + ";]";
        } else if (LeftUp == null && LeftDown == null && RightUp == null && RightDown != null) {
            int r = AnsEd.rnd.nextInt();

            return "[" + Term.EquationToString(removeSelections) + "_#" + r + ";[" + RightDown.EquationToString(removeSelections) + "]#" + r + ";]";
        } else if (RightUp == null && RightDown == null && LeftUp == null && LeftDown != null) {
            int r = AnsEd.rnd.nextInt();

            return "[" + Term.EquationToString(removeSelections) + "\\leftsub;#" + r + ";[" + LeftDown.EquationToString(removeSelections) + "]#" + r + ";]";
        } else if (RightUp == null && RightDown == null && LeftDown == null && LeftUp != null) {
            int r = AnsEd.rnd.nextInt();

            return "[" + Term.EquationToString(removeSelections) + "\\leftsup;#" + r + ";[" + LeftUp.EquationToString(removeSelections) + "]#" + r + ";]";
        } else if (RightUp == null && RightDown == null && LeftDown == null && LeftUp == null) {
            return ((Term.EquationToString(removeSelections)));
        } else {
            StringBuffer sb = new StringBuffer("\\index;[");
            sb.append(LeftUp == null ? "" : LeftUp.EquationToString(removeSelections));
            sb.append(";");
            sb.append(LeftDown == null ? "" : LeftDown.EquationToString(removeSelections));
            sb.append(";");
            sb.append(Term.EquationToString(removeSelections));
            sb.append(";");
            sb.append(RightUp == null ? "" : RightUp.EquationToString(removeSelections));
            sb.append(";");
            sb.append(RightDown == null ? "" : RightDown.EquationToString(removeSelections));
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Same output as EqToString, plus insertion tags at the caret. When the caret is this node,
     * afterTag goes before or after the bracketed node according to PosCaret, or stands alone
     * during a drag. When the caret sits at Term's outer edge and Term is not empty, that edge is
     * also the node's edge, so the tags are placed before the node when it has only right indexes
     * and after it when it has only left indexes.
     */
    public String EqToStringInsert(String beforeTag, String afterTag, boolean removeSelections) {

        if (theApplet.theCaret == this) {
            String res = "";

            if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) {
                res += afterTag;
            } else if (PosCaret == 0) {
                res += afterTag + "[" + EqToString(removeSelections) + "]";
            } else if (PosCaret == 1) {
                res += "[" + EqToString(removeSelections) + "]" + afterTag;
            }

            return res;
        }

        if (LeftUp == null && LeftDown == null && RightDown == null) {

            if (theApplet.theCaret == Term && !Term.CanGoLeftPar(theApplet.theCaret) && !Term.isEmpty()) {

                if (beforeTag == null) {
                    return (afterTag + "[" + EqToString(removeSelections) + "]");
                }

                return (beforeTag + afterTag + "[" + EqToString(removeSelections) + "]");
            } else {
                int r = AnsEd.rnd.nextInt();

                return "[" + Term.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "^#" + r + ";[" + RightUp.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "]#" + r + ";]";
            }
        } else if (LeftUp == null && LeftDown == null && RightUp == null) {

            if (theApplet.theCaret == Term && !Term.CanGoLeftPar(theApplet.theCaret) && !Term.isEmpty()) {

                if (beforeTag == null) {
                    return (afterTag + "[" + EqToString(removeSelections) + "]");
                }

                return (beforeTag + afterTag + "[" + EqToString(removeSelections) + "]");
            } else {
                int r = AnsEd.rnd.nextInt();

                return "[" + Term.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "_#" + r + ";[" + RightDown.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "]#" + r + ";]";
            }
        } else if (RightUp == null && RightDown == null && LeftUp == null) {

            if (theApplet.theCaret == Term && !Term.CanGoRightPar(theApplet.theCaret) && !Term.isEmpty()) {

                if (beforeTag == null) {
                    return ("[" + EqToString(removeSelections) + "]" + afterTag);
                }

                return ("[" + EqToString(removeSelections) + "]" + afterTag + beforeTag);
            } else {
                int r = AnsEd.rnd.nextInt();

                return "[" + Term.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "\\leftsub;#" + r + ";[" + LeftDown.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "]#" + r + ";]";
            }
        } else if (RightUp == null && RightDown == null && LeftDown == null) {

            if (theApplet.theCaret == Term && !Term.CanGoRightPar(theApplet.theCaret) && !Term.isEmpty()) {

                if (beforeTag == null) {
                    return ("[" + EqToString(removeSelections) + "]" + afterTag);
                }

                return ("[" + EqToString(removeSelections) + "]" + afterTag + beforeTag);
            } else {
                int r = AnsEd.rnd.nextInt();

                return "[" + Term.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "\\leftsup;#" + r + ";[" + LeftUp.EquationToStringInsert(beforeTag, afterTag, removeSelections) + "]#" + r + ";]";
            }
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("\\index;[");
            sb.append(LeftUp == null ? "" : LeftUp.EquationToStringInsert(beforeTag, afterTag, removeSelections));
            sb.append(";");
            sb.append(LeftDown == null ? "" : LeftDown.EquationToStringInsert(beforeTag, afterTag, removeSelections));
            sb.append(";");
            sb.append(Term.EquationToStringInsert(beforeTag, afterTag, removeSelections));
            sb.append(";");
            sb.append(RightUp == null ? "" : RightUp.EquationToStringInsert(beforeTag, afterTag, removeSelections));
            sb.append(";");
            sb.append(RightDown == null ? "" : RightDown.EquationToStringInsert(beforeTag, afterTag, removeSelections));
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Checks identity first, then the slots, then Term.
     */
    protected boolean HasSubEquation(eqBase eq) {

        if (eq == this) {
            return true;
        }

        if (LeftUp != null && LeftUp.HasSubEquation(eq)) {
            return true;
        }

        if (LeftDown != null && LeftDown.HasSubEquation(eq)) {
            return true;
        }

        if (RightUp != null && RightUp.HasSubEquation(eq)) {
            return true;
        }

        if (RightDown != null && RightDown.HasSubEquation(eq)) {
            return true;
        }

        return (Term.HasSubEquation(eq));
    }

    /**
     * Returns the deepest node that contains both e1 and e2: the single child that holds both if
     * there is one, otherwise this node when they sit in different children, otherwise null.
     */
    protected eqBase getCommonEq(eqBase e1, eqBase e2) {

        if (Term.HasSubEquation(e1) && Term.HasSubEquation(e2)) {
            return Term.getCommonEq(e1, e2);
        }

        if (LeftUp != null && LeftUp.HasSubEquation(e1) && LeftUp.HasSubEquation(e2)) {
            return LeftUp.getCommonEq(e1, e2);
        }

        if (LeftDown != null && LeftDown.HasSubEquation(e1) && LeftDown.HasSubEquation(e2)) {
            return LeftDown.getCommonEq(e1, e2);
        }

        if (RightUp != null && RightUp.HasSubEquation(e1) && RightUp.HasSubEquation(e2)) {
            return RightUp.getCommonEq(e1, e2);
        }

        if (RightDown != null && RightDown.HasSubEquation(e1) && RightDown.HasSubEquation(e2)) {
            return RightDown.getCommonEq(e1, e2);
        }

        if (HasSubEquation(e1) && HasSubEquation(e2)) {
            return this;
        }

        return null;
    }

    /**
     * Reports whether a left move from carPos stays inside this node. In jump edit-box mode, a
     * node without edit boxes is skipped entirely. Without left indexes, a caret in Term defers to
     * Term. A caret in a right index can still move left into a boxed sibling or a boxed Term, and
     * in combine mode into any part that is not isRO. With left indexes, the only stop is PosCaret
     * 0.
     */
    protected boolean CanGoLeft(eqBase carPos) {

        if (theApplet.editBoxType.indexOf("jump") != -1 && !HasEditBox()) {
            return false;
        }

        if (LeftUp == null && LeftDown == null) {

            if (Term.HasSubEquation(carPos)) {
                return Term.CanGoLeftPar(carPos);
            }

            if (HasEditBox()) {

                if (RightUp != null && RightUp.HasSubEquation(carPos)) {

                    if (RightUp.CanGoLeftPar(carPos)) {
                        return true;
                    }

                    if (RightDown != null && RightDown.HasEditBox()) {
                        return true;
                    } else if (theApplet.isExpSubCombine) {

                        if (Term != null && !Term.isRO()) {
                            return true;
                        }
                    }

                    return Term.HasEditBox();
                } else if (RightDown != null && RightDown.HasSubEquation(carPos)) {

                    if (RightDown.CanGoLeftPar(carPos)) {
                        return true;
                    } else if (theApplet.isExpSubCombine) {

                        if (RightUp != null && !RightUp.isRO()) {
                            return true;
                        } else if (Term != null && !Term.isRO()) {
                            return true;
                        }
                    }

                    return Term.HasEditBox();
                }

                return true;
            }

            return true;
        } else {

            if (PosCaret == 0) {
                return false;
            }

            return true;
        }
    }

    /**
     * Moves one step left in caret order LeftUp, LeftDown, Term, RightUp, RightDown. A child that
     * can move absorbs the step. Otherwise the caret jumps to the right end of the previous
     * present part, or to this node's left edge (PosCaret 0) when leaving the first part. From the
     * right edge (PosCaret 1), the caret enters the last present right slot, or Term if there is
     * none.
     */
    protected eqBase GoLeft(eqBase carPos) {

        if (LeftUp != null && LeftUp.HasSubEquation(carPos)) {

            if (LeftUp.CanGoLeftPar(carPos)) {
                return LeftUp.GoLeftPar(carPos);
            }

            PosCaret = 0;

            return this;
        }

        if (LeftDown != null && LeftDown.HasSubEquation(carPos)) {

            if (LeftDown.CanGoLeftPar(carPos)) {
                return LeftDown.GoLeftPar(carPos);
            }

            if (LeftUp != null) {
                return LeftUp.GetRightEndPar();
            }

            PosCaret = 0;

            return this;
        }

        if (Term.HasSubEquation(carPos)) {

            if (Term.CanGoLeftPar(carPos)) {
                return Term.GoLeftPar(carPos);
            }

            if (LeftDown != null) {
                return LeftDown.GetRightEndPar();
            }

            if (LeftUp != null) {
                return LeftUp.GetRightEndPar();
            }

            PosCaret = 0;

            return this;
        }

        if (RightUp != null && RightUp.HasSubEquation(carPos)) {

            if (RightUp.CanGoLeftPar(carPos)) {
                return RightUp.GoLeftPar(carPos);
            }

            return Term.GetRightEndPar();
        }

        if (RightDown != null && RightDown.HasSubEquation(carPos)) {

            if (RightDown.CanGoLeftPar(carPos)) {
                return RightDown.GoLeftPar(carPos);
            }

            if (RightUp != null) {
                return RightUp.GetRightEndPar();
            } else {
                return Term.GetRightEndPar();
            }
        }

        if (PosCaret == 1) {
            PosCaret = -1;

            if (RightDown != null) {
                return RightDown.GetRightEndPar();
            }

            if (RightUp != null) {
                return RightUp.GetRightEndPar();
            }

            return Term.GetRightEndPar();
        }

        return this;
    }

    /**
     * Without left indexes, an edit box takes priority as the left end: Term's first, then the
     * subscript's, then the exponent's; with no edit box, the left end is Term's start. With left
     * indexes, the left end is this node at PosCaret 0.
     */
    protected eqBase GetLeftEnd() {

        if (LeftUp == null && LeftDown == null) {

            if (HasEditBox()) {

                if (Term.HasEditBox()) {
                    return Term.GetLeftEndPar();
                } else if (RightDown != null && RightDown.HasEditBox()) {
                    return RightDown.GetLeftEndPar();
                } else {
                    return RightUp.GetLeftEndPar();
                }
            } else {
                PosCaret = -1;

                return Term.GetLeftEndPar();
            }
        } else {
            PosCaret = 0;

            return this;
        }
    }

    /**
     * With no left index, the leftmost node pointer is Term's; otherwise it is this node.
     */
    protected eqBase GetLeftEndPtr() {

        if (LeftUp == null && LeftDown == null) {
            return Term.GetLeftEndPtr();
        } else {
            return this;
        }
    }

    /**
     * Mirror of CanGoLeft for the right side, with extra edit-box routing. A boxed Term can exit
     * right into a boxed subscript or exponent. Unless Pack reports the key removed, a caret
     * already inside that box is not counted as a way out, and combine mode asks the non-isRO
     * right index whether it can still move.
     */
    protected boolean CanGoRight(eqBase carPos) {

        if (theApplet.editBoxType.indexOf("jump") != -1 && !HasEditBox()) {
            return false;
        }

        if (RightUp == null && RightDown == null) {

            if (Term.HasSubEquation(carPos)) {
                return Term.CanGoRightPar(carPos);
            }

            return true;
        } else {

            if (Term.HasEditBox()) {

                if (Term.CanGoRightPar(carPos)) {
                    return true;
                }

                if (RightDown != null && RightDown.HasEditBox() &&
                    (Pack.removeFix("fix0516") || !RightDown.HasSubEquation(carPos))) {
                    return true;
                }

                if (RightUp != null && RightUp.HasEditBox() &&
                    (Pack.removeFix("fix0516") || (!RightUp.HasSubEquation(carPos) && (RightDown == null ||
                                                                                                            !RightDown.HasSubEquation(carPos))))) {
                    return true;
                }
            }

            if (RightDown != null && RightDown.HasEditBox()) {

                if (RightDown.CanGoRightPar(carPos)) {
                    return true;
                } else if (theApplet.isExpSubCombine) {

                    if (!Pack.removeFix("fix0516")) {

                        if (RightUp != null && !RightUp.isRO()) {
                            return RightUp.CanGoRightPar(carPos);
                        } else if (RightDown != null && !RightDown.isRO()) {
                            return RightDown.CanGoRightPar(carPos);
                        }
                    } else {

                        if (RightUp != null && !RightUp.isRO()) {
                            return true;
                        } else if (RightDown != null && !RightDown.isRO()) {
                            return true;
                        }
                    }
                }

                if (RightUp != null && RightUp.HasEditBox()) {
                    return true;
                }

                return false;
            } else if (RightUp != null && RightUp.HasEditBox()) {

                if (theApplet.isExpSubCombine) {

                    if (!Pack.removeFix("fix0516")) {

                        if (RightUp != null && !RightUp.isRO()) {
                            return RightUp.CanGoRightPar(carPos);
                        } else if (RightDown != null && !RightDown.isRO()) {
                            return RightDown.CanGoRightPar(carPos);
                        }
                    } else {

                        if (RightUp != null && !RightUp.isRO()) {
                            return true;
                        } else if (RightDown != null && !RightDown.isRO()) {
                            return true;
                        }
                    }
                }

                return RightUp.CanGoRightPar(carPos);
            } else {

                if (PosCaret == 1) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Mirror of GoLeft. Leaving Term enters the exponent, or otherwise the subscript, which must
     * exist because Term alone never reaches here with both right slots absent. Leaving the
     * subscript, or an exponent with no subscript, stops at PosCaret 1. From PosCaret 0, the caret
     * enters the first present left slot, or Term.
     */
    protected eqBase GoRight(eqBase carPos) {

        if (RightDown != null && RightDown.HasSubEquation(carPos)) {

            if (RightDown.CanGoRightPar(carPos)) {
                return RightDown.GoRightPar(carPos);
            }

            PosCaret = 1;

            return this;
        }

        if (RightUp != null && RightUp.HasSubEquation(carPos)) {

            if (RightUp.CanGoRightPar(carPos)) {
                return RightUp.GoRightPar(carPos);
            }

            if (RightDown != null) {
                return RightDown.GetLeftEndPar();
            }

            PosCaret = 1;

            return this;
        }

        if (Term.HasSubEquation(carPos)) {

            if (Term.CanGoRightPar(carPos)) {
                return Term.GoRightPar(carPos);
            }

            if (RightUp != null) {
                return RightUp.GetLeftEndPar();
            }

            return RightDown.GetLeftEndPar();
        }

        if (LeftDown != null && LeftDown.HasSubEquation(carPos)) {

            if (LeftDown.CanGoRightPar(carPos)) {
                return LeftDown.GoRightPar(carPos);
            }

            return Term.GetLeftEndPar();
        }

        if (LeftUp != null && LeftUp.HasSubEquation(carPos)) {

            if (LeftUp.CanGoRightPar(carPos)) {
                return LeftUp.GoRightPar(carPos);
            }

            if (LeftDown != null) {
                return LeftDown.GetLeftEndPar();
            }

            return Term.GetLeftEndPar();
        }

        if (PosCaret == 0) {
            PosCaret = -1;

            if (LeftUp != null) {
                return LeftUp.GetLeftEndPar();
            }

            if (LeftDown != null) {
                return LeftDown.GetLeftEndPar();
            }

            return Term.GetLeftEndPar();
        }

        return this;
    }

    /**
     * With right indexes and an edit box, the Pack check decides which box is the right end.
     * Unless Pack reports the key removed, the subscript box comes before the exponent box;
     * otherwise the exponent box comes first. Without boxes, the right end is this node at
     * PosCaret 1.
     */
    protected eqBase GetRightEnd() {

        if (RightUp == null && RightDown == null) {
            return Term.GetRightEndPar();
        } else if (HasEditBox()) {

            if (Pack.removeFix("fix0516a") && RightUp != null && RightUp.HasEditBox()) {
                return RightUp.GetRightEnd();
            } else if (RightDown != null && RightDown.HasEditBox()) {
                return RightDown.GetRightEnd();
            } else if (!Pack.removeFix("fix0516a") && RightUp != null && RightUp.HasEditBox()) {
                return RightUp.GetRightEnd();
            } else {
                return Term.GetRightEnd();
            }
        } else {
            PosCaret = 1;

            return this;
        }
    }

    /**
     * With no right index, the rightmost node pointer is Term's; otherwise it is this node.
     */
    protected eqBase GetRightEndPtr() {

        if (RightUp == null && RightDown == null) {
            return Term.GetRightEndPtr();
        } else {
            return this;
        }
    }

    /**
     * Up and down moves never stop in this node; the four indexes are reached only by left and
     * right moves.
     */
    protected boolean CanGoUp(eqBase carPos) {
        return false;
    }

    protected eqBase GoUp(eqBase carPos) {
        return this;
    }

    protected boolean CanGoDown(eqBase carPos) {
        return false;
    }

    protected eqBase GoDown(eqBase carPos) {
        return this;
    }

    /**
     * Flattens the node into atoms in reading order, with each present slot preceded by its
     * marker: 2207 before LeftDown, 2206 before LeftUp, no marker for Term, 2205 before RightDown
     * and 2204 before RightUp.
     */
    public void CreateAtoms(Vector v) {

        if (LeftDown != null) {
            v.addElement(new Integer(2207));
            LeftDown.CreateAtoms(v);
        }

        if (LeftUp != null) {
            v.addElement(new Integer(2206));
            LeftUp.CreateAtoms(v);
        }

        Term.CreateAtoms(v);

        if (RightDown != null) {
            v.addElement(new Integer(2205));
            RightDown.CreateAtoms(v);
        }

        if (RightUp != null) {
            v.addElement(new Integer(2204));
            RightUp.CreateAtoms(v);
        }
    }

    /**
     * Adds one for each of this node's own markers that equals atomIndex, plus the matches inside
     * the children. Term has no marker of its own.
     */
    public int NbOccurencesAtom(int atomIndex) {
        int n = 0;

        if (LeftDown != null && atomIndex == 2207) {
            n++;
        }

        if (LeftUp != null && atomIndex == 2206) {
            n++;
        }

        if (RightDown != null && atomIndex == 2205) {
            n++;
        }

        if (RightUp != null && atomIndex == 2204) {
            n++;
        }

        if (LeftDown != null) {
            n += LeftDown.NbOccurencesAtom(atomIndex);
        }

        if (LeftUp != null) {
            n += LeftUp.NbOccurencesAtom(atomIndex);
        }

        n += Term.NbOccurencesAtom(atomIndex);

        if (RightDown != null) {
            n += RightDown.NbOccurencesAtom(atomIndex);
        }

        if (RightUp != null) {
            n += RightUp.NbOccurencesAtom(atomIndex);
        }

        return n;
    }

    /**
     * Removes the match numbered occurence. The tests run in slot order LeftDown, LeftUp, Term,
     * RightDown, RightUp. For left slots the child's matches are counted before the slot's marker;
     * for right slots the marker is tested before the child's matches. Removing a marker detaches
     * that slot and multiplies it with the node, in front for left slots and behind for right
     * ones. Removing inside a child is followed by ChangeTree. For atom 2205 on x with subscript
     * 1, when Term holds no match, occurence 1 gives x·1.
     */
    public eqBase RemoveAtom(int atomIndex, int occurence) {
        int n1 = 0;
        int n2 = 0;
        int n3 = 0;
        int n4 = 0;
        int n5 = 0;
        int n2up = 0;
        int n3up = 0;
        int n4up = 0;
        int n5up = 0;

        if (LeftDown != null) {
            n1 = LeftDown.NbOccurencesAtom(atomIndex);
        }

        if (LeftDown != null && atomIndex == 2207) {
            n2up = 1;
        }

        if (LeftUp != null) {
            n2 = LeftUp.NbOccurencesAtom(atomIndex);
        }

        if (LeftUp != null && atomIndex == 2206) {
            n3up = 1;
        }

        n3 = Term.NbOccurencesAtom(atomIndex);

        if (RightDown != null) {
            n4 = RightDown.NbOccurencesAtom(atomIndex);
        }

        if (RightDown != null && atomIndex == 2205) {
            n4up = 1;
        }

        if (RightUp != null) {
            n5 = RightUp.NbOccurencesAtom(atomIndex);
        }

        if (RightUp != null && atomIndex == 2204) {
            n5up = 1;
        }

        if (occurence <= n1) {
            LeftDown = LeftDown.RemoveAtom(atomIndex, occurence);
            return ChangeTree();
        } else if (n2up == 1 && occurence == n1 + 1) {
            eqBase left = LeftDown;
            LeftDown = null;

            return new eq2(theApplet, EQ2MUL, left, this);
        } else if (occurence <= n1 + n2up + n2) {
            LeftUp = LeftUp.RemoveAtom(atomIndex, occurence - n1 - n2up);
            return ChangeTree();
        } else if (n3up == 1 && occurence == n1 + n2up + n2 + 1) {
            eqBase left = LeftUp;
            LeftUp = null;

            return new eq2(theApplet, EQ2MUL, left, this);
        } else if (occurence <= n1 + n2up + n2 + n3up + n3) {
            Term = Term.RemoveAtom(atomIndex, occurence - n1 - n2up - n2 - n3up);
            return ChangeTree();
        } else if (n4up == 1 && occurence == n1 + n2up + n2 + n3up + n3 + 1) {
            // Removing the subscript marker keeps the subscript content as a following factor.
            eqBase right = RightDown;
            RightDown = null;

            return new eq2(theApplet, EQ2MUL, this, right);
        } else if (occurence <= n1 + n2up + n2 + n3up + n3 + n4) {
            RightDown = RightDown.RemoveAtom(atomIndex, occurence - n1 - n2up - n2 - n3up - n3);
            return ChangeTree();
        } else if (n5up == 1 && occurence == n1 + n2up + n2 + n3up + n3 + n4up + n4 + 1) {
            eqBase right = RightUp;
            RightUp = null;

            return new eq2(theApplet, EQ2MUL, this, right);
        } else if (occurence <= n1 + n2up + n2 + n3up + n3 + n4 + n5) {
            RightUp = RightUp.RemoveAtom(atomIndex, occurence - n1 - n2up - n2 - n3up - n3 - n4up - n4);
            return ChangeTree();
        }

        // cannot remove this object
        return this;
    }

    /**
     * True when Term or any present slot reports isMalformedAnstut.
     */
    public boolean isMalformedAnstut() {

        if (Term.isMalformedAnstut()) {
            return true;
        }

        if (LeftUp != null && LeftUp.isMalformedAnstut()) {
            return true;
        }

        if (LeftDown != null && LeftDown.isMalformedAnstut()) {
            return true;
        }

        if (RightUp != null && RightUp.isMalformedAnstut()) {
            return true;
        }

        if (RightDown != null && RightDown.isMalformedAnstut()) {
            return true;
        }

        return false;
    }

    /**
     * Structural equality. The other node must also be an index, each slot must be absent on both
     * sides or isSame on both, and the bases must match.
     */
    public boolean isSame(eqBase e) {
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;

        if (e.isIndex5()) {

            // check for identity of the four small indexes
            if (LeftUp != null && ((eq5Index) e).LeftUp != null) {
                b1 = LeftUp.isSame(((eq5Index) e).LeftUp);
            }

            if (LeftUp == null && ((eq5Index) e).LeftUp == null) {
                b1 = true;
            }

            if (LeftDown != null && ((eq5Index) e).LeftDown != null) {
                b2 = LeftDown.isSame(((eq5Index) e).LeftDown);
            }

            if (LeftDown == null && ((eq5Index) e).LeftDown == null) {
                b2 = true;
            }

            if (RightUp != null && ((eq5Index) e).RightUp != null) {
                b3 = RightUp.isSame(((eq5Index) e).RightUp);
            }

            if (RightUp == null && ((eq5Index) e).RightUp == null) {
                b3 = true;
            }

            if (RightDown != null && ((eq5Index) e).RightDown != null) {
                b4 = RightDown.isSame(((eq5Index) e).RightDown);
            }

            if (RightDown == null && ((eq5Index) e).RightDown == null) {
                b4 = true;
            }

            if (b1 && b2 && b3 && b4 && Term.isSame(((eq5Index) e).Term)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * hasPriorityOn compares this number first, and treats an equal number as meaning the other
     * node is an index, which its cast requires.
     */
    public int PriorityNumber() {
        return 13;
    }

    /**
     * The higher PriorityNumber wins. Between two index nodes, anything other than a pure power on
     * both sides counts as priority for this node. Two pure powers are compared by exponent, and
     * by base only when the exponents are the same, so x^3 has priority over y^2 exactly when 3
     * has priority over 2.
     */
    public boolean hasPriorityOn(eqBase e) {

        if (e.PriorityNumber() < PriorityNumber()) {
            return false;
        }

        if (e.PriorityNumber() > PriorityNumber()) {
            return true;
        }

        eq5Index index = (eq5Index) e;

        // check for priority on exponents
        if ((LeftUp != null) || (LeftDown != null) || (RightDown != null) || (RightUp == null) || (index.LeftUp != null) ||
            (index.LeftDown != null) || (index.RightDown != null) || (index.RightUp == null)) {
            return true;
        }

        // if exponents are equal, then priority is on that of the main term
        if (RightUp.isSame(((eq5Index) e).RightUp)) {
            return (Term.hasPriorityOn(((eq5Index) e).Term));
        }

        // else priority is on the greater exponent
        return (RightUp.hasPriorityOn(((eq5Index) e).RightUp));
    }

    /**
     * Normalises each slot, then simplifies a pure power. Nested powers with an isNb inner
     * exponent multiply their exponents. Exponent 1 returns the base. An isNb base with a positive
     * whole exponent is computed: 3^4 gives 81 by repeated multiplication. An even power of a
     * square root is halved, so sqrt(x)^4 gives x^2 and sqrt(x)^2 gives x. An even power of a
     * negated base drops the sign. Before rearrangement, the power is distributed over a quotient
     * or product. Anything else is rebuilt from the normalised parts.
     */
    public eqBase NormeEq(boolean beforeRearrange) {

        eqBase term = null;
        eqBase lUp = null;
        eqBase lDown = null;
        eqBase rUp = null;
        eqBase rDown = null;

        if (Term != null) {
            term = Term.NormeEq(beforeRearrange);
        }

        if (LeftUp != null) {
            lUp = LeftUp.NormeEq(beforeRearrange);
        }

        if (LeftDown != null) {
            lDown = LeftDown.NormeEq(beforeRearrange);
        }

        if (RightUp != null) {
            rUp = RightUp.NormeEq(beforeRearrange);
        }

        if (RightDown != null) {
            rDown = RightDown.NormeEq(beforeRearrange);
        }

        if ((LeftUp == null) && (LeftDown == null) && (RightDown == null) && (term != null) && (rUp != null)) {

            if (term.isIndex5()) {

                // nested powers: the exponents are multiplied
                eq5Index child = (eq5Index) term;
                eqBase cTerm = null;
                eqBase cLUp = null;
                eqBase cLDown = null;
                eqBase cRUp = null;
                eqBase cRDown = null;

                if (child.Term != null) {
                    cTerm = child.Term;
                }

                if (child.LeftUp != null) {
                    cLUp = child.LeftUp;
                }

                if (child.LeftDown != null) {
                    cLDown = child.LeftDown;
                }

                if (child.RightUp != null) {
                    cRUp = child.RightUp;
                }

                if (child.RightDown != null) {
                    cRDown = child.RightDown;
                }

                // Applies only when the inner exponent is a number. The two exponents are
                // multiplied, so exponents 2 and 3 give a single exponent of 6.
                if ((child.LeftUp == null) && (child.LeftDown == null) && (child.RightDown == null) && (cTerm != null) &&
                        (cRUp != null) && cRUp.isNb()) {
                    return new eq5Index(theApplet, cTerm.GetClone(), null, null, new eq0Number(theApplet, rUp.Eval(0, 0.0, true) * cRUp.Eval(0, 0.0, true)), null);
                }
            }

            if (rUp.isInteger() && rUp.Eval(0, 1.0, true) == 1.0) {
                return term;
            }

            if (term.isNb() && rUp.isInteger() && rUp.Eval(0, 1.0, true) > 0.0) {
                int nb = (int) rUp.Eval(0, 1.0, true);
                double base = term.Eval(0, 1.0, true);
                double res = 1.0;

                for (int i = 0; i < nb; i++) {
                    res *= base;
                }

                return new eq0Number(theApplet, res);
            }

            if (term.isSqrt() && rUp.isInteger() && rUp.Eval(0, 1.0, true) % 2 == 0) {

                if (rUp.Eval(0, 1.0, true) == 2.0) {
                    return ((eq1Sqrt) term).Term;
                } else {
                    return new eq5Index(theApplet, ((eq1Sqrt) term).Term, null, null, new eq0Number(theApplet, rUp.Eval(0, 1.0, true) / 2), null);
                }
            }

            if (term.isNeg() && rUp.isInteger() && rUp.Eval(0, 1.0, true) % 2 == 0) {

                // we distribute exponent, e.g. (-2)^6
                return new eq5Index(theApplet, ((eq1Neg) term).Term, null, null, rUp.GetClone(), null);
            }

            if (beforeRearrange && term.isDiv()) {

                return new eq2Div(theApplet, new eq5Index(theApplet, ((eq2Div) term).Left, null, null, rUp.GetClone(), null),
                                  new eq5Index(theApplet, ((eq2Div) term).Right, null, null, rUp.GetClone(), null)).NormeEq(beforeRearrange);
            }

            if (beforeRearrange && term.isMul2()) {

                // e.g. (4/3*2)^2
                return new eq2(theApplet, EQ2MUL, new eq5Index(theApplet, ((eq2) term).Left, null, null, rUp.GetClone(), null),
                               new eq5Index(theApplet, ((eq2) term).Right, null, null, rUp.GetClone(), null)).NormeEq(
                        beforeRearrange);
            }
        }

        return new eq5Index(theApplet, term, lUp, lDown, rUp, rDown);
    }

    /**
     * Debug form that shows the subscript when one is present and the exponent otherwise; string
     * concatenation prints an absent exponent as null. GetPos matches names against this string.
     */
    public String toString() {

        if (RightDown != null) {
            return "(" + Term + ")_(" + RightDown + ")";
        } else {
            return "(" + Term + ")^(" + RightUp + ")";
        }
    }

    /**
     * Only the base is substituted; the clone keeps its indexes unchanged.
     */
    public eqBase Substitute(eqBase from, eqBase to) {
        eq5Index e = (eq5Index) GetClone();
        e.Term = Term.Substitute(from, to);

        return e;
    }

    /**
     * Matches against another index node. With the same exponent, or no exponent on either side,
     * the bases are matched. Otherwise, when the pattern's base is a variable and both exponents
     * are integers with this exponent a multiple of the pattern's, the variable maps to this base
     * raised to the quotient: x^6 against y^2 gives y mapped to x^3.
     */
    public eqPaterns SearchForSamePatern(eqBase e) {
        eqPaterns p = new eqPaterns();

        if (e.isIndex5()) {
            eq5Index index5 = (eq5Index) e;

            if ((RightUp == null && index5.RightUp == null) || (RightUp != null && RightUp.isSame(index5.RightUp))) {
                return Term.SearchForPatern(index5.Term);
            } else if (RightUp != null && index5.Term.isVar() && RightUp.isInteger() && index5.RightUp.isInteger() &&
                       RightUp.Eval(0, 0, true) % index5.RightUp.Eval(0, 0, true) == 0) {
                p.addRule(index5.Term, new eq5Index(theApplet, Term.GetClone(), null, null, new eq0Number(theApplet, RightUp.Eval(0, 0, true) / index5.RightUp.Eval(0, 0, true)), null));
            }
        }

        return p;
    }

    /**
     * Collects rewrites. Each rewrite of Term gives a copy of this node with that Term. Each match
     * of the identity's left side on this node gives the right side with the match's substitutions
     * applied. A match with a single entry counts as a direct match and adds one plain copy of the
     * right side.
     */
    public Vector ApplyIdentity(Identity id) {
        eqBase id1 = id.expLeft;
        eqBase id2 = id.expRight;

        Vector v = new Vector();
        // we can apply it on the Term
        Vector vid1 = Term.ApplyIdentity(id);

        int m;

        for (m = 0; m < vid1.size(); m++) {
            eq5Index e = (eq5Index) GetClone();
            e.Term = (eqBase) vid1.elementAt(m);
            v.addElement(e);
        }

        eqPaterns pid = SearchForPatern(id1);

        // we can apply it on this index5
        boolean canApplyOnThis = false;

        for (m = 0; m < pid.size(); m++) {
            Vector vrules = pid.getRule(m);

            if (vrules.size() == 1) {
                canApplyOnThis = true;
                continue;
            }

            eqBase e = id2.GetClone();
            int l = 0;

            while (l < vrules.size()) {
                // Rules are stored as alternating from and to entries, which is why the index
                // advances by 2.
                e = e.Substitute((eqBase) vrules.elementAt(l), (eqBase) vrules.elementAt(l + 1));
                l += 2;
            }

            v.addElement(e);
        }

        if (canApplyOnThis) {
            v.addElement(id2.GetClone());
        }

        return v;
    }

    /**
     * Applies replaceI to each present slot and to Term in place, and returns this node.
     */
    public eqBase replaceI() {

        if (LeftUp != null) {
            LeftUp = LeftUp.replaceI();
        }

        if (LeftDown != null) {
            LeftDown = LeftDown.replaceI();
        }

        if (RightUp != null) {
            RightUp = RightUp.replaceI();
        }

        if (RightDown != null) {
            RightDown = RightDown.replaceI();
        }

        Term = Term.replaceI();

        return this;
    }

    /**
     * Sets the bold flag on this node and passes the same value down to each present slot and to
     * Term.
     */
    public void setIsBold(boolean b) {
        IsBold = b;

        if (LeftUp != null) {
            LeftUp.setIsBold(b);
        }

        if (LeftDown != null) {
            LeftDown.setIsBold(b);
        }

        if (RightUp != null) {
            RightUp.setIsBold(b);
        }

        if (RightDown != null) {
            RightDown.setIsBold(b);
        }

        Term.setIsBold(b);
    }

    /**
     * Always written as a power, so RightUp must be non-null.
     */
    public String toProofString() {
        return "((" + Term.toProofString() + ")^(" + RightUp.toProofString() + "))";
    }

    /**
     * Finds the nb-th node whose toString equals name, searching this node, then Term, then the
     * slots in order. Each call returns {x, y, 1} when found, or {0, 0, remaining count}. A
     * child's remaining count above 1 means the matches inside it were used up, and the search
     * continues with that count. A position with x or y equal to 0 is treated as not found.
     */
    public int[] GetPos(String name, int nb, String View) {
        // check self

        if (toString().equals(name)) {

            if (nb <= 1) {
                int[] ress = calcPosXY(X, Y, View);

                return new int[] { ress[0], ress[1], 1 };
            } else {
                nb--; // found one
            }
        }

        // check term of index
        int[] res = Term.GetPos(name, nb, View);

        if (res[2] > 1) {
        } else if ((res[0] != 0) && (res[1] != 0)) {
            return new int[] { res[0], res[1], 1 };
        }

        nb = res[2];

        if (LeftUp != null) {
            res = LeftUp.GetPos(name, nb, View);

            if (res[2] > 1) {
            } else if ((res[0] != 0) && (res[1] != 0)) {
                return new int[] { res[0], res[1], 1 };
            }

            nb = res[2];
        }

        if (LeftDown != null) {
            res = LeftDown.GetPos(name, nb, View);

            if (res[2] > 1) {
            } else if ((res[0] != 0) && (res[1] != 0)) {
                return new int[] { res[0], res[1], 1 };
            }

            nb = res[2];
        }

        if (RightUp != null) {
            res = RightUp.GetPos(name, nb, View);

            if (res[2] > 1) {
            } else if ((res[0] != 0) && (res[1] != 0)) {
                return new int[] { res[0], res[1], 1 };
            }

            nb = res[2];
        }

        if (RightDown != null) {
            res = RightDown.GetPos(name, nb, View);

            if (res[2] > 1) {
            } else if ((res[0] != 0) && (res[1] != 0)) {
                return new int[] { res[0], res[1], 1 };
            }

            nb = res[2];
        }

        return new int[] { 0, 0, nb };
    }

    /**
     * Decimal-places agreement used for feedback rounding. Under the new rule, unless Pack reports
     * the key removed, -999 means no count yet and -99 means a conflict: the first child count is
     * adopted, and a later different count returns -99. Under the other branch, a conflict between
     * non-zero counts also returns -99, and otherwise execution falls through to the default. The
     * default returns the largest count among Term and the slots, so counts 1 and 0 give 1.
     */
    public int getNbDecPlaces() {
        int nb = 0;

        if (theApplet != null && theApplet.newFeedbackRoundingRule) {

            if (!Pack.removeFix("fix0498")) {

                int nbLeft = -999;

                if (Term != null) {
                    nbLeft = Term.getNbDecPlaces();
                }

                if (LeftUp != null) {
                    int nbRight = LeftUp.getNbDecPlaces();

                    if (nbLeft == -99 || nbRight == -99) {
                        // error
                        return -99;
                    } else if (nbLeft == -999) {
                        nbLeft = nbRight;
                    } else if (nbLeft != nbRight && nbRight != -999) {
                        // error
                        return -99;
                    }
                }

                if (LeftDown != null) {
                    int nbRight = LeftDown.getNbDecPlaces();

                    if (nbLeft == -99 || nbRight == -99) {
                        // error
                        return -99;
                    } else if (nbLeft == -999) {
                        nbLeft = nbRight;
                    } else if (nbLeft != nbRight && nbRight != -999) {
                        // error
                        return -99;
                    }
                }

                if (RightUp != null) {
                    int nbRight = RightUp.getNbDecPlaces();

                    if (nbLeft == -99 || nbRight == -99) {
                        // error
                        return -99;
                    } else if (nbLeft == -999) {
                        nbLeft = nbRight;
                    } else if (nbLeft != nbRight && nbRight != -999) {
                        // error
                        return -99;
                    }
                }

                if (RightDown != null) {
                    int nbRight = RightDown.getNbDecPlaces();

                    if (nbLeft == -99 || nbRight == -99) {
                        // error
                        return -99;
                    } else if (nbLeft == -999) {
                        nbLeft = nbRight;
                    } else if (nbLeft != nbRight && nbRight != -999) {
                        // error
                        return -99;
                    }
                }

                return nbLeft;
            } else {

                if (Term != null) {
                    nb = Term.getNbDecPlaces();
                }

                if (LeftUp != null) {
                    int t1 = LeftUp.getNbDecPlaces();

                    if (t1 != nb && t1 != 0 && nb != 0) {
                        return -99;
                    } else if (t1 > nb) {
                        nb = t1;
                    }
                }

                if (LeftDown != null) {
                    int t1 = LeftDown.getNbDecPlaces();

                    if (t1 != nb && t1 != 0 && nb != 0) {
                        return -99;
                    } else if (t1 > nb) {
                        nb = t1;
                    }
                }

                if (RightUp != null) {
                    int t1 = RightUp.getNbDecPlaces();

                    if (t1 != nb && t1 != 0 && nb != 0) {
                        return -99;
                    } else if (t1 > nb) {
                        nb = t1;
                    }
                }

                if (RightDown != null) {
                    int t1 = RightDown.getNbDecPlaces();

                    if (t1 != nb && t1 != 0 && nb != 0) {
                        return -99;
                    }
                }

                nb = 0;
            }
        }

        if (Term != null) {
            nb = Term.getNbDecPlaces();
        }

        if (LeftUp != null) {
            int t1 = LeftUp.getNbDecPlaces();

            if (t1 > nb) {
                nb = t1;
            }
        }

        if (LeftDown != null) {
            int t1 = LeftDown.getNbDecPlaces();

            if (t1 > nb) {
                nb = t1;
            }
        }

        if (RightUp != null) {
            int t1 = RightUp.getNbDecPlaces();

            if (t1 > nb) {
                nb = t1;
            }
        }

        if (RightDown != null) {
            int t1 = RightDown.getNbDecPlaces();

            if (t1 > nb) {
                nb = t1;
            }
        }

        return nb;
    }

    /**
     * Returns the first non-empty edit-box match, looking in Term, LeftUp, LeftDown, RightUp and
     * RightDown in that order, or an empty string when none match.
     */
    public String matchEditBox(Vector v) {

        if (!Term.matchEditBox(v).equals("")) {
            return Term.matchEditBox(v);
        }

        if (LeftUp != null && !LeftUp.matchEditBox(v).equals("")) {
            return LeftUp.matchEditBox(v);
        }

        if (LeftDown != null && !LeftDown.matchEditBox(v).equals("")) {
            return LeftDown.matchEditBox(v);
        }

        if (RightUp != null && !RightUp.matchEditBox(v).equals("")) {
            return RightUp.matchEditBox(v);
        }

        if (RightDown != null && !RightDown.matchEditBox(v).equals("")) {
            return RightDown.matchEditBox(v);
        }

        return "";
    }

    /**
     * Returns the exponent evaluated at (0, 1.0), or 1.0 when there is no exponent, so a bare base
     * behaves as a first power.
     */
    public double getExponent() {

        if (RightUp != null) {
            return RightUp.Eval(0, 1.0, true);
        }

        return 1.0;
    }

    /**
     * Scales Term's ignore-further-decimal value by the exponent, using Term's maximum variant
     * when the exponent is negative. A Term value of 2 with exponent 3 gives 6; with exponent 0.5
     * it gives 1.
     */
    public int getIgnoreFurtherDecimal() {

        int i = 1;
        double exp = getExponent();

        if (Term != null) {

            if (exp < 0.0) {
                i = Term.getIgnoreFurtherDecimalMax();
            } else {
                i = Term.getIgnoreFurtherDecimal();
            }
        }

        return (int) Math.round(i * exp);
    }

    public int getIgnoreFurtherDecimalMax() {
        return getIgnoreFurtherDecimal();
    }

    public int getIgnoreFurtherDecimalMin() {
        return getIgnoreFurtherDecimal();
    }

    /**
     * ORs Term's answer with those of the present slots; once b is true, the remaining slots are
     * not asked.
     */
    public boolean roundedHasDecimal(double value) {
        boolean b = Term.roundedHasDecimal(value);

        if (LeftUp != null) {
            b = b || LeftUp.roundedHasDecimal(value);
        }

        if (LeftDown != null) {
            b = b || LeftDown.roundedHasDecimal(value);
        }

        if (RightUp != null) {
            b = b || RightUp.roundedHasDecimal(value);
        }

        if (RightDown != null) {
            b = b || RightDown.roundedHasDecimal(value);
        }

        return b;
    }

    public boolean hasInvalidDecimal() {

        if (Term != null && Term.hasInvalidDecimal()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasInvalidDecimal()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasInvalidDecimal()) {
            return true;
        }

        if (RightUp != null && RightUp.hasInvalidDecimal()) {
            return true;
        }

        if (RightDown != null && RightDown.hasInvalidDecimal()) {
            return true;
        }

        return false;
    }

    public boolean hasSetNotation() {

        if (Term != null && Term.hasSetNotation()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasSetNotation()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasSetNotation()) {
            return true;
        }

        if (RightUp != null && RightUp.hasSetNotation()) {
            return true;
        }

        if (RightDown != null && RightDown.hasSetNotation()) {
            return true;
        }

        return false;
    }

    /**
     * A node with no isRO part and no hasSb0Void part must equal some list entry as a whole.
     * Otherwise each present part must match the list on its own.
     */
    public boolean matchList(Vector v) {

        if (!isRO() && !hasRO() && !hasSb0Void()) {

            for (int i = 0; i < v.size(); i++)
                if (((eqBase) v.elementAt(i)).isSame(this)) {
                    return true;
                }

            return false;
        } else {

            if (Term != null && !Term.matchList(v)) {
                return false;
            }

            if (LeftUp != null && !LeftUp.matchList(v)) {
                return false;
            }

            if (LeftDown != null && !LeftDown.matchList(v)) {
                return false;
            }

            if (RightUp != null && !RightUp.matchList(v)) {
                return false;
            }

            if (RightDown != null && !RightDown.matchList(v)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Also true when the exponent itself is a negation, as in x^(-2).
     */
    public boolean hasNegExp() {

        if (Term != null && Term.hasNegExp()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasNegExp()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasNegExp()) {
            return true;
        }

        if (RightUp != null && (RightUp.hasNegExp() || RightUp.isNeg())) {
            return true;
        }

        if (RightDown != null && RightDown.hasNegExp()) {
            return true;
        }

        return false;
    }

    public boolean hasSb0Void() {

        if (Term != null && Term.hasSb0Void()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasSb0Void()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasSb0Void()) {
            return true;
        }

        if (RightUp != null && RightUp.hasSb0Void()) {
            return true;
        }

        if (RightDown != null && RightDown.hasSb0Void()) {
            return true;
        }

        return false;
    }

    public boolean hasRepeatListNum(Vector v) {

        if (Term != null && Term.hasRepeatListNum(v)) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasRepeatListNum(v)) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasRepeatListNum(v)) {
            return true;
        }

        if (RightUp != null && RightUp.hasRepeatListNum(v)) {
            return true;
        }

        if (RightDown != null && RightDown.hasRepeatListNum(v)) {
            return true;
        }

        return false;
    }

    /**
     * An index node is never reported as a simplest mixed number or a simplest fraction.
     */
    public boolean mixedNumberIsSimplest() {
        return false;
    }

    public boolean fractionIsSimplest() {
        return false;
    }

    /**
     * True only when Term and every present slot report fractionIsNegSimplest.
     */
    public boolean fractionIsNegSimplest() {

        if (Term != null && !Term.fractionIsNegSimplest()) {
            return false;
        }

        if (LeftUp != null && !LeftUp.fractionIsNegSimplest()) {
            return false;
        }

        if (LeftDown != null && !LeftDown.fractionIsNegSimplest()) {
            return false;
        }

        if (RightUp != null && !RightUp.fractionIsNegSimplest()) {
            return false;
        }

        if (RightDown != null && !RightDown.fractionIsNegSimplest()) {
            return false;
        }

        return true;
    }

    public boolean canSimplifyMore() {

        if (Term != null && Term.canSimplifyMore()) {
            return true;
        }

        if (LeftUp != null && LeftUp.canSimplifyMore()) {
            return true;
        }

        if (LeftDown != null && LeftDown.canSimplifyMore()) {
            return true;
        }

        if (RightUp != null && RightUp.canSimplifyMore()) {
            return true;
        }

        if (RightDown != null && RightDown.canSimplifyMore()) {
            return true;
        }

        return false;
    }

    public boolean hasPI() {

        if (Term != null && Term.hasPI()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasPI()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasPI()) {
            return true;
        }

        if (RightUp != null && RightUp.hasPI()) {
            return true;
        }

        if (RightDown != null && RightDown.hasPI()) {
            return true;
        }

        return false;
    }

    /**
     * True when a is the exponent itself or lies anywhere inside it; the other slots are not
     * searched.
     */
    public boolean isInExponent(eqBase a) {

        if (a == RightUp) {
            return true;
        }

        Vector v = new Vector();

        if (RightUp != null && RightUp.HasSubEquation(a)) {
            return true;
        }

        return false;
    }

    /**
     * Reports only whether a subscript is present, whatever its content.
     */
    public boolean hasChemSub() {

        if (RightDown == null) {
            return false;
        }

        return true;
    }

    /**
     * Searches Term and, unless Pack reports the key removed, the subscript; the left indexes and
     * the exponent are not searched.
     */
    public boolean hasOZero() {

        if (Term != null && Term.hasOZero()) {
            return true;
        }

        if (!Pack.removeFix("fix0448") && RightDown != null && RightDown.hasOZero()) {
            return true;
        }

        return false;
    }

    public boolean rootIsSimplest() {

        if (Term != null && !Term.rootIsSimplest()) {
            return false;
        }

        if (LeftUp != null && !LeftUp.rootIsSimplest()) {
            return false;
        }

        if (LeftDown != null && !LeftDown.rootIsSimplest()) {
            return false;
        }

        if (RightUp != null && !RightUp.rootIsSimplest()) {
            return false;
        }

        if (RightDown != null && !RightDown.rootIsSimplest()) {
            return false;
        }

        return true;
    }

    /**
     * True for a pure power whose exponent is an isNb node worth 0, or when any child reports a
     * zero exponent.
     */
    public boolean hasZeroExponent() {

        if (LeftUp == null && LeftDown == null && RightDown == null && RightUp != null && RightUp.isNb() && RightUp.Eval(0, 0.0, false) == 0) {
            return true;
        }

        if (Term != null && Term.hasZeroExponent()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasZeroExponent()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasZeroExponent()) {
            return true;
        }

        if (RightUp != null && RightUp.hasZeroExponent()) {
            return true;
        }

        if (RightDown != null && RightDown.hasZeroExponent()) {
            return true;
        }

        return false;
    }

    /**
     * Same test as hasZeroExponent with an exponent worth 1.
     */
    public boolean hasExponentOne() {

        if (LeftUp == null && LeftDown == null && RightDown == null && RightUp != null && RightUp.isNb() && RightUp.Eval(0, 0.0, false) == 1) {
            return true;
        }

        if (Term != null && Term.hasExponentOne()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasExponentOne()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasExponentOne()) {
            return true;
        }

        if (RightUp != null && RightUp.hasExponentOne()) {
            return true;
        }

        if (RightDown != null && RightDown.hasExponentOne()) {
            return true;
        }

        return false;
    }

    public boolean fractionIsInteger() {

        if (Term != null && Term.fractionIsInteger()) {
            return true;
        }

        if (LeftUp != null && LeftUp.fractionIsInteger()) {
            return true;
        }

        if (LeftDown != null && LeftDown.fractionIsInteger()) {
            return true;
        }

        if (RightUp != null && RightUp.fractionIsInteger()) {
            return true;
        }

        if (RightDown != null && RightDown.fractionIsInteger()) {
            return true;
        }

        return false;
    }

    /**
     * Collects variable names into v, using "TermBreak" entries as separators. The entries after
     * the last separator already in v are saved in reverse order. Each present index's variables
     * are then wrapped in separators. When any index was visited, the saved entries are appended
     * again before Term's variables are collected; otherwise Term is not visited here.
     */
    public Vector getAllVariables(Vector v) {
        boolean isCalleded = false;
        Vector save = new Vector();

        if (Term != null && v != null && v.size() > 0) {

            for (int i = v.size() - 1; i >= 0; i--)
                if (((String) v.elementAt(i)).equals("TermBreak")) {
                    i = -1;
                } else {
                    save.addElement(v.elementAt(i));
                }
        }

        if (LeftUp != null) {
            v.addElement("TermBreak");
            v = LeftUp.getAllVariables(v);
            v.addElement("TermBreak");
            isCalleded = true;
        }

        if (LeftDown != null) {
            v.addElement("TermBreak");
            v = LeftDown.getAllVariables(v);
            v.addElement("TermBreak");
            isCalleded = true;
        }

        if (RightUp != null) {
            v.addElement("TermBreak");
            v = RightUp.getAllVariables(v);
            v.addElement("TermBreak");
            isCalleded = true;
        }

        if (RightDown != null) {
            v.addElement("TermBreak");
            v = RightDown.getAllVariables(v);
            v.addElement("TermBreak");
            isCalleded = true;
        }

        if ((isCalleded) && (Term != null)) {

            for (int i = 0; i < save.size(); i++)
                v.addElement(save.elementAt(i));

            v = Term.getAllVariables(v);

            return v;
        } else {
            return v;
        }
    }

    public boolean hasIsolatedVariable() {

        if (Term != null && Term.hasIsolatedVariable()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasIsolatedVariable()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasIsolatedVariable()) {
            return true;
        }

        if (RightUp != null && RightUp.hasIsolatedVariable()) {
            return true;
        }

        if (RightDown != null && RightDown.hasIsolatedVariable()) {
            return true;
        }

        return false;
    }

    /**
     * Sums the fraction counts of Term and the present slots.
     */
    public int getFractionNum() {
        int ret = 0;

        if (Term != null) {
            ret += Term.getFractionNum();
        }

        if (LeftUp != null) {
            ret += LeftUp.getFractionNum();
        }

        if (LeftDown != null) {
            ret += LeftDown.getFractionNum();
        }

        if (RightUp != null) {
            ret += RightUp.getFractionNum();
        }

        if (RightDown != null) {
            ret += RightDown.getFractionNum();
        }

        return ret;
    }

    public boolean canFractionReduce() {

        if (Term != null && Term.canFractionReduce()) {
            return true;
        }

        if (LeftUp != null && LeftUp.canFractionReduce()) {
            return true;
        }

        if (LeftDown != null && LeftDown.canFractionReduce()) {
            return true;
        }

        if (RightUp != null && RightUp.canFractionReduce()) {
            return true;
        }

        if (RightDown != null && RightDown.canFractionReduce()) {
            return true;
        }

        return false;
    }

    /**
     * True when the exponent can be evaluated and is at least root. For example, exponent 3 passes
     * for root 2, while exponent 1 does not.
     */
    public boolean canCancelRoot(int root) {

        if (RightUp != null && RightUp.canEval() && RightUp.Eval(0, 1.0, true) >= root) {
            return true;
        }

        return false;
    }

    public boolean evenRootHasNeg(boolean isInEvenRoot) {

        if (Term != null && Term.evenRootHasNeg(isInEvenRoot)) {
            return true;
        }

        if (LeftUp != null && LeftUp.evenRootHasNeg(isInEvenRoot)) {
            return true;
        }

        if (LeftDown != null && LeftDown.evenRootHasNeg(isInEvenRoot)) {
            return true;
        }

        if (RightUp != null && RightUp.evenRootHasNeg(isInEvenRoot)) {
            return true;
        }

        if (RightDown != null && RightDown.evenRootHasNeg(isInEvenRoot)) {
            return true;
        }

        return false;
    }

    /**
     * For a constant power: true when base and exponent are whole and the exponent is positive
     * (2^3), or when the computed value is whole (4^0.5 = 2).
     */
    public boolean hasPowInteger() {

        if (Term != null && !Term.hasVar() && RightUp != null && !RightUp.hasVar() && canEval()) {
            double d1 = Term.Eval(0, 0.0, true);
            double d2 = RightUp.Eval(0, 0.0, true);

            if (d1 == (int) d1 && d2 == (int) d2 && d2 > 0.0) {
                return true;
            }

            double d = Eval(0, 0.0, true);

            if (d == (int) d) {
                return true;
            }
        }

        return false;
    }

    public boolean hasDenominatorOne() {

        if (Term != null && Term.hasDenominatorOne()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasDenominatorOne()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasDenominatorOne()) {
            return true;
        }

        if (RightUp != null && RightUp.hasDenominatorOne()) {
            return true;
        }

        if (RightDown != null && RightDown.hasDenominatorOne()) {
            return true;
        }

        return false;
    }

    public boolean hasRootDenominator() {

        if (Term != null && Term.hasRootDenominator()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasRootDenominator()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasRootDenominator()) {
            return true;
        }

        if (RightUp != null && RightUp.hasRootDenominator()) {
            return true;
        }

        if (RightDown != null && RightDown.hasRootDenominator()) {
            return true;
        }

        return false;
    }

    public boolean hasRootFraction() {

        if (Term != null && Term.hasRootFraction()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasRootFraction()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasRootFraction()) {
            return true;
        }

        if (RightUp != null && RightUp.hasRootFraction()) {
            return true;
        }

        if (RightDown != null && RightDown.hasRootFraction()) {
            return true;
        }

        return false;
    }

    /**
     * Sums the physical-state counts of Term and the present slots.
     */
    public int getPhysicalStateNum() {
        int ret = 0;

        if (Term != null) {
            ret += Term.getPhysicalStateNum();
        }

        if (LeftUp != null) {
            ret += LeftUp.getPhysicalStateNum();
        }

        if (LeftDown != null) {
            ret += LeftDown.getPhysicalStateNum();
        }

        if (RightUp != null) {
            ret += RightUp.getPhysicalStateNum();
        }

        if (RightDown != null) {
            ret += RightDown.getPhysicalStateNum();
        }

        return ret;
    }

    public boolean hasVar() {

        if (Term != null && Term.hasVar()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasVar()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasVar()) {
            return true;
        }

        if (RightUp != null && RightUp.hasVar()) {
            return true;
        }

        if (RightDown != null && RightDown.hasVar()) {
            return true;
        }

        return false;
    }

    public boolean hasEqual() {

        if (Term != null && Term.hasEqual()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasEqual()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasEqual()) {
            return true;
        }

        if (RightUp != null && RightUp.hasEqual()) {
            return true;
        }

        if (RightDown != null && RightDown.hasEqual()) {
            return true;
        }

        return false;
    }

    public boolean hasVar(String c) {

        if (Term != null && Term.hasVar(c)) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasVar(c)) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasVar(c)) {
            return true;
        }

        if (RightUp != null && RightUp.hasVar(c)) {
            return true;
        }

        if (RightDown != null && RightDown.hasVar(c)) {
            return true;
        }

        return false;
    }

    public boolean hasOtherVar(String c) {

        if (Term != null && Term.hasOtherVar(c)) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasOtherVar(c)) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasOtherVar(c)) {
            return true;
        }

        if (RightUp != null && RightUp.hasOtherVar(c)) {
            return true;
        }

        if (RightDown != null && RightDown.hasOtherVar(c)) {
            return true;
        }

        return false;
    }

    /**
     * A whole constant base counts directly when its exponent is whole and neither 0 nor 1, or is
     * the negation of a whole number other than 0: 2^3 and 2^(-3) qualify, 2^1 does not.
     */
    public boolean hasIntegerExponent() {

        if (Term != null && !Term.hasVar() && RightUp != null && !RightUp.hasVar() && canEval() && Term.isInteger() &&
            LeftUp == null && LeftDown == null && RightDown == null) {

            if (RightUp.isInteger() && RightUp.Eval(0, 0.0, false) != 0 && RightUp.Eval(0, 0.0, false) != 1) {
                return true;
            } else if (RightUp.isNeg() && (((eq1Neg) RightUp).Term.isInteger() && ((eq1Neg) RightUp).Term.Eval(0, 0.0, false) != 0)) {
                return true;
            }
        }

        if (Term != null && Term.hasIntegerExponent()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasIntegerExponent()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasIntegerExponent()) {
            return true;
        }

        if (RightUp != null && RightUp.hasIntegerExponent()) {
            return true;
        }

        if (RightDown != null && RightDown.hasIntegerExponent()) {
            return true;
        }

        return false;
    }

    public boolean hasMissingExponent() {

        if (Term != null && Term.hasMissingExponent()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasMissingExponent()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasMissingExponent()) {
            return true;
        }

        if (RightUp != null && RightUp.hasMissingExponent()) {
            return true;
        }

        if (RightDown != null && RightDown.hasMissingExponent()) {
            return true;
        }

        return false;
    }

    public boolean hasExpressionNotSimplified() {

        if (Term != null && Term.hasExpressionNotSimplified()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasExpressionNotSimplified()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasExpressionNotSimplified()) {
            return true;
        }

        if (RightUp != null && RightUp.hasExpressionNotSimplified()) {
            return true;
        }

        if (RightDown != null && RightDown.hasExpressionNotSimplified()) {
            return true;
        }

        return false;
    }

    public boolean hasDecimalNotWholeNum() {

        if (Term != null && Term.hasDecimalNotWholeNum()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasDecimalNotWholeNum()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasDecimalNotWholeNum()) {
            return true;
        }

        if (RightUp != null && RightUp.hasDecimalNotWholeNum()) {
            return true;
        }

        if (RightDown != null && RightDown.hasDecimalNotWholeNum()) {
            return true;
        }

        return false;
    }

    public boolean hasCommaBwtPar() {

        if (Term != null && Term.hasCommaBwtPar()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasCommaBwtPar()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasCommaBwtPar()) {
            return true;
        }

        if (RightUp != null && RightUp.hasCommaBwtPar()) {
            return true;
        }

        if (RightDown != null && RightDown.hasCommaBwtPar()) {
            return true;
        }

        return false;
    }

    /**
     * Unless Pack reports the key removed, Term and the slots are searched for a degree; otherwise
     * the superclass answers.
     */
    public boolean hasDegree() {

        if (!Pack.removeFix("fix0480")) {

            if (Term != null && Term.hasDegree()) {
                return true;
            }

            if (LeftUp != null && LeftUp.hasDegree()) {
                return true;
            }

            if (LeftDown != null && LeftDown.hasDegree()) {
                return true;
            }

            if (RightUp != null && RightUp.hasDegree()) {
                return true;
            }

            if (RightDown != null && RightDown.hasDegree()) {
                return true;
            }

            return false;
        } else {
            return super.hasDegree();
        }
    }

    public boolean hasExpression(String expression) {

        if (Term != null && Term.hasExpression(expression)) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasExpression(expression)) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasExpression(expression)) {
            return true;
        }

        if (RightUp != null && RightUp.hasExpression(expression)) {
            return true;
        }

        if (RightDown != null && RightDown.hasExpression(expression)) {
            return true;
        }

        return false;
    }

    public boolean negInEvenRoot() {

        if (Term != null && Term.negInEvenRoot()) {
            return true;
        }

        if (LeftUp != null && LeftUp.negInEvenRoot()) {
            return true;
        }

        if (LeftDown != null && LeftDown.negInEvenRoot()) {
            return true;
        }

        if (RightUp != null && RightUp.negInEvenRoot()) {
            return true;
        }

        if (RightDown != null && RightDown.negInEvenRoot()) {
            return true;
        }

        return false;
    }

    public boolean trigNoDegree() {

        if (Term != null && Term.trigNoDegree()) {
            return true;
        }

        if (LeftUp != null && LeftUp.trigNoDegree()) {
            return true;
        }

        if (LeftDown != null && LeftDown.trigNoDegree()) {
            return true;
        }

        if (RightUp != null && RightUp.trigNoDegree()) {
            return true;
        }

        if (RightDown != null && RightDown.trigNoDegree()) {
            return true;
        }

        return false;
    }

    public boolean hasDecimal() {

        if (Term != null && Term.hasDecimal()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasDecimal()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasDecimal()) {
            return true;
        }

        if (RightUp != null && RightUp.hasDecimal()) {
            return true;
        }

        if (RightDown != null && RightDown.hasDecimal()) {
            return true;
        }

        return false;
    }

    /**
     * Euclid's algorithm on doubles. For 6 and 4: 6 % 4 = 2, then 4 % 2 = 0, so the result is 2. A
     * zero argument returns the other value, and two zeros return 1. Eval uses this to reduce a
     * quotient exponent before its odd-root test.
     */
    protected double findHCF(double n1, double n2) {
        // check for easy cases when either nb is zero
        if (n1 == 0 && n2 == 0) {
            return 1.0;
        }

        if (n1 == 0) {
            return n2;
        }

        if (n2 == 0) {
            return n1;
        }

        double bigger = 1.0;
        double smaller = 1.0;

        if (n1 > n2) {
            bigger = n1;
            smaller = n2;
        } else {
            bigger = n2;
            smaller = n1;
        }

        double mod = 1.0;

        while (mod != 0) {
            mod = bigger % smaller;

            if (mod == 0) {
                return smaller;
            } else {
                bigger = smaller;
                smaller = mod;
            }
        }

        return 1.0;
    }

    /**
     * Appends edit boxes in the order LeftUp, LeftDown, Term, RightUp, RightDown, and returns the
     * vector each child hands back.
     */
    public Vector getAllEditBoxes(Vector v) {

        if (LeftUp != null) {
            v = LeftUp.getAllEditBoxes(v);
        }

        if (LeftDown != null) {
            v = LeftDown.getAllEditBoxes(v);
        }

        if (Term != null) {
            v = Term.getAllEditBoxes(v);
        }

        if (RightUp != null) {
            v = RightUp.getAllEditBoxes(v);
        }

        if (RightDown != null) {
            v = RightDown.getAllEditBoxes(v);
        }

        return v;
    }

    /**
     * Appends numbers in the same slot order as getAllEditBoxes.
     */
    public Vector getAllNumbers(Vector v) {

        if (LeftUp != null) {
            v = LeftUp.getAllNumbers(v);
        }

        if (LeftDown != null) {
            v = LeftDown.getAllNumbers(v);
        }

        if (Term != null) {
            v = Term.getAllNumbers(v);
        }

        if (RightUp != null) {
            v = RightUp.getAllNumbers(v);
        }

        if (RightDown != null) {
            v = RightDown.getAllNumbers(v);
        }

        return v;
    }

    /**
     * Only the base is checked; 1 is returned when there is no base.
     */
    public int checkInvalidElementCase() {

        if (Term != null) {
            return Term.checkInvalidElementCase();
        }

        return 1;
    }

    /**
     * The leftmost chemistry node is looked for only in Term; the left indexes are not searched.
     */
    public eqBase getMostLeftChem() {

        if (Term != null) {
            return Term.getMostLeftChem();
        }

        return null;
    }

    public boolean hasParentheses() {

        if (Term != null && Term.hasParentheses()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasParentheses()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasParentheses()) {
            return true;
        }

        if (RightUp != null && RightUp.hasParentheses()) {
            return true;
        }

        if (RightDown != null && RightDown.hasParentheses()) {
            return true;
        }

        return false;
    }

    /**
     * Adds the exponent's value to nb when the base's text equals one of the application's orbital
     * subshell names: nb = 4 with a matching base squared gives 6. Any other base, or an exponent
     * that cannot be evaluated, leaves nb unchanged.
     */
    public int getElectronNum(int nb) {

        if (RightUp != null && RightUp.canEval() && Term != null && theApplet != null) {
            String[] orb = theApplet.getOrbitalSubshell();

            for (int i = 0; i < orb.length; i++) {

                if (Term.toString().equals(orb[i])) {
                    return (int) (nb + RightUp.Eval(0, 0.0, true));
                }
            }

            return nb;
        }

        return nb;
    }

    /**
     * True when Term or any present slot contains a root.
     */
    public boolean hasRoot() {

        if (Term != null && Term.hasRoot()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasRoot()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasRoot()) {
            return true;
        }

        if (RightUp != null && RightUp.hasRoot()) {
            return true;
        }

        if (RightDown != null && RightDown.hasRoot()) {
            return true;
        }

        return false;
    }

    /**
     * True when Term or any present slot contains an addition or subtraction.
     */
    public boolean hasAddSub() {

        if (Term != null && Term.hasAddSub()) {
            return true;
        }

        if (LeftUp != null && LeftUp.hasAddSub()) {
            return true;
        }

        if (LeftDown != null && LeftDown.hasAddSub()) {
            return true;
        }

        if (RightUp != null && RightUp.hasAddSub()) {
            return true;
        }

        if (RightDown != null && RightDown.hasAddSub()) {
            return true;
        }

        return false;
    }
}
