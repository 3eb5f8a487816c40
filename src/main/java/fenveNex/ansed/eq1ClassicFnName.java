/*
 * Represents a one-argument function node: a name held as text (ln, log, the trigonometric and
 * inverse trigonometric functions, measure, angle, triangle, or any other name) applied to an
 * argument subtree in Term. It turns the node into several text forms, lays it out and draws it,
 * maps mouse clicks and arrow moves to caret positions, reshapes the tree in ChangeTree, evaluates
 * it numerically, and counts or removes atoms keyed by the name. CalcDrawEq must run before DrawEq
 * and FindCaretClick, since those read the W and BL values it computes. Caret state is shared
 * through theApplet.theCaret and this node's PosCaret, where -1 means the caret is not on this
 * node and 0 or 1 mark a gap at it.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

class eq1ClassicFnName extends eq1Fndraw
{
    /**
     * Function name that picks the layout, the evaluation branch and the atom code; both
     * constructors leave it non-null, and a null name given to the second becomes an empty string.
     */
    protected String theText;
    
    public eq1ClassicFnName(AnsEd the_applet) {
        super(the_applet);
        this.theText = "";
    }
    
    /**
     * Builds a node around an existing argument and clears needsBrackets so the function itself is
     * not wrapped.
     */
    public eq1ClassicFnName(AnsEd the_applet, final String theText1, final eqBase theTerm) {
        super(the_applet, theTerm);
        this.theText = "";
        this.needsBrackets = false;
        if (theText1 != null) {
            this.theText = new String(theText1);
        }
        else {
            this.theText = new String("");
        }
    }
    
    public eqBase getClone() {
        // Deep copy: the argument is cloned, and the constructor copies the name into a new
        // string.
        return new eq1ClassicFnName(this.theApplet, this.theText, this.Term.GetClone());
    }
    
    @Override
    protected boolean isClassic() {
        return true;
    }
    
    public String EqToTreeString() {
        return "classic_" + this.theText + "(" + this.Term.EqToTreeString() + ")";
    }
    
    public String EqToTree2String(final int indent) {
        // Indented debug dump that also shows PosCaret; the argument is nested four spaces deeper.
        return Spaces(indent) + "classic_" + this.theText + "[poscaret=" + this.PosCaret + "](\n" + this.Term.EqToTree2String(indent + 4) + "\n" + Spaces(indent) + ")";
    }
    
    public String EqToLatex() {
        // For example, name sin and an argument whose LaTeX is x give \sin x.
        return "\\" + this.theText.toString() + " " + this.Term.EqToLatex();
    }
    
    protected String TextName() {
        return "classic";
    }
    
    protected int FontMode() {
        return 0;
    }
    
    @Override
    protected String FndrawName() {
        // Prefix used by the EqToString forms, for example \sin; for the name sin.
        return "\\" + this.theText + ";";
    }
    
    @Override
    public int endsWithPeriod() {
        return this.Term.endsWithPeriod();
    }
    
    @Override
    public eqBase FindCaretClick(final int x, final int y) {
        this.PosCaret = -1;
        if (this.Term.isPointInRect(x, y)) {
            return this.Term.FindCaretClick(x, y);
        }
        if (x <= this.Term.X) {
            if (x <= this.X + (this.W - this.Term.W - 4) / 2) {
                this.PosCaret = -1;
                return this.GetLeftEndPar();
            }
            this.PosCaret = -1;
            return this.Term.GetLeftEndPar();
        }
        else {
            // Right of the argument the caret goes after the whole function; a click inside the
            // argument's horizontal span but outside its rectangle sets PosCaret 0, the gap on
            // this node.
            if (x >= this.Term.X + this.Term.W) {
                this.PosCaret = -1;
                return this.GetRightEndPar();
            }
            this.PosCaret = 0;
            return this;
        }
    }
    
    @Override
    public String EqToString(final boolean flag) {
        // A parenthesised argument already delimits itself, so square brackets are added only when
        // it is not one or when Pack.removeFix("fix0106") returns true.
        if (this.Term.isPar() && !Pack.removeFix("fix0106")) {
            return this.FndrawName() + this.Term.EquationToString(flag);
        }
        return this.FndrawName() + "[" + this.Term.EquationToString(flag) + "]";
    }
    
    @Override
    public String EqToStringInsert(final String text, final String insertText, final boolean flag) {
        final StringBuffer sb = new StringBuffer();
        // When this node holds the caret, a drag or a new dragged selection replaces the node with
        // insertText alone, and PosCaret 0 or 1 puts insertText before or after the node; any
        // other PosCaret value yields an empty string.
        if (this.theApplet.theCaret == this) {
            if ((this.theApplet.isNewSelection && this.theApplet.newCarDrag) || this.theApplet.Drag) {
                sb.append(insertText);
            }
            else if (this.PosCaret == 0) {
                sb.append(insertText);
                sb.append(this.EquationToString(flag));
            }
            else if (this.PosCaret == 1) {
                sb.append(this.EquationToString(flag));
                sb.append(insertText);
            }
        }
        else {
            sb.append(this.FndrawName());
            // Here brackets are added only for an argument that is not parenthesised while
            // Pack.removeFix("fix0106") returns false.
            if (!this.Term.isPar() && !Pack.removeFix("fix0106")) {
                sb.append("[");
            }
            sb.append(this.Term.EquationToStringInsert(text, insertText, flag));
            if (!this.Term.isPar() && !Pack.removeFix("fix0106")) {
                sb.append("]");
            }
        }
        return sb.toString();
    }
    
    @Override
    public String EqToHtml3() {
        // HTML entity form such as &sin; followed by the argument, with a separating space unless
        // the argument is parenthesised.
        if (this.Term.isPar()) {
            return "&" + this.theText + ";" + this.Term.EqToHtml3();
        }
        return "&" + this.theText + "; " + this.Term.EqToHtml3();
    }
    
    public String Name() {
        return this.theText;
    }
    
    @Override
    public eqBase ChangeTree() {
        // The argument is reshaped first, so the checks below look at its final form. measure
        // applied to angle(t) drops the inner angle node and becomes measure(t).
        this.Term = this.Term.ChangeTree();
        if (this.theText.equals("measure") && this.Term instanceof eq1ClassicFnName && ((eq1ClassicFnName)this.Term).theText.equals("angle")) {
            this.Term = ((eq1ClassicFnName)this.Term).Term;
            return this;
        }
        if (!this.theText.equals("measure") && !this.theText.equals("angle") && !this.theText.equals("triangle")) {
            // A function should bind only to the first operand: for a binary argument other than
            // division and multiplication, or a product whose right side is a function or either
            // side parenthesised, f(a+b) is rotated into f(a)+b. The binary's needsBrackets flag
            // moves to the new left operand, and the binary becomes the returned root.
            if ((this.Term.is2() && !this.Term.isDiv() && !this.Term.isMul()) || (this.Term.isMul() && (((eq2)this.Term).Right.isClassic() || ((eq2)this.Term).Right.isPar() || ((eq2)this.Term).Left.isPar()))) {
                final eq2 binary = (eq2)this.Term;
                final boolean needsBrackets = binary.needsBrackets;
                this.Term = binary.Left;
                this.Term.needsBrackets = needsBrackets;
                binary.Left = this;
                binary.needsBrackets = false;
                return binary;
            }
            if (this.Term.isIndex5()) {
                final eq5Index index = (eq5Index)this.Term;
                // An index node whose only part is an upper-right index and whose base is empty
                // becomes a power form built from this name, the empty base, which becomes the
                // caret, and that index.
                if (index.LeftUp == null && index.LeftDown == null && index.RightDown == null && index.Term.isEmpty()) {
                    this.theApplet.theCaret = index.Term;
                    return new eq2CFNPower(this.theApplet, this.theText, this.theApplet.theCaret, index.RightUp);
                }
            }
            if (this.Term.is2() && ((eq2)this.Term).Left.isIndex5()) {
                final eq5Index leftIndex = (eq5Index)((eq2)this.Term).Left;
                // A binary whose left operand is an index node with every part empty except an
                // empty upper-right index becomes a power form; the caret moves into that empty
                // index and the binary's right operand is passed as the other part.
                if (leftIndex.LeftUp == null && leftIndex.LeftDown == null && leftIndex.RightUp.isEmpty() && leftIndex.RightDown == null && leftIndex.Term.isEmpty()) {
                    this.theApplet.theCaret = leftIndex.RightUp;
                    return new eq2CFNPower(this.theApplet, this.theText, this.theApplet.theCaret, ((eq2)this.Term).Right);
                }
            }
            if (this.Term.isPar() && this.theApplet.theCaret == this.Term && !this.Term.CanGoRightPar(this.theApplet.theCaret)) {}
            // For a division whose numerator is a parenthesised group that is both open and
            // closed, the function takes the numerator and the division becomes the root: f((a)/b)
            // becomes f((a))/b.
            if (this.Term.is2() && this.Term.isDiv() && ((eq2)this.Term).Left.isPar() && ((eq1Par)((eq2)this.Term).Left).isOpen() && ((eq1Par)((eq2)this.Term).Left).isClosed()) {
                final eq2 division = (eq2)this.Term;
                this.Term = division.Left;
                division.Left = this;
                return division;
            }
            return this;
        }
        // measure, angle and triangle get only the plain rotation: no product, power or division
        // cases.
        if (this.Term.is2() && !this.Term.isDiv() && !this.Term.isMul()) {
            final eq2 binary = (eq2)this.Term;
            final boolean needsBrackets = binary.needsBrackets;
            this.Term = binary.Left;
            this.Term.needsBrackets = needsBrackets;
            binary.Left = this;
            binary.needsBrackets = false;
            return binary;
        }
        return this;
    }
    
    @Override
    protected void CalcDrawEq(final AnsEd ansEd, final Graphics graphics, final int x, final int y) {
        // The argument is laid out first so its width, height and baseline are known. The node
        // takes the argument's height and baseline, and its width is the argument plus the name
        // plus a 4-pixel gap.
        this.Term.CalcDrawEquation(ansEd, graphics, x, y);
        this.SetMode(graphics, 0);
        final ksFontDimension textSize = this.CalcDrawText(ansEd, graphics, this.theText.toString());
        this.W = this.Term.W + textSize.width + 4;
        this.H = this.Term.H;
        this.BL = this.Term.BL;
        // With drawSpecialArc an arc name is laid out as the name without arc plus a -1 mark, so
        // arcsin is measured as sin and then -1, with the -1 measured between the SubScript and
        // SupScript calls.
        if (ansEd.drawSpecialArc && this.theText.startsWith("arc")) {
            final ksFontDimension nameSize = this.CalcDrawText(ansEd, graphics, this.theText.substring(3));
            this.SubScript(graphics);
            final ksFontDimension exponentSize = this.CalcDrawText(ansEd, graphics, "-1");
            this.SupScript(graphics);
            this.W = this.Term.W + nameSize.width + exponentSize.width + 4;
        }
        // These names are drawn as line symbols, so their width is fixed in SIZEOP units instead
        // of depending on the text: with SIZEOP 12, angle and triangle add 24 pixels and measure
        // adds 42.
        if (this.theText.equals("angle") || this.theText.equals("triangle")) {
            this.W = this.Term.W + 2 * ansEd.SIZEOP;
        }
        if (this.theText.equals("measure")) {
            this.W = this.Term.W + (int)(3.5 * ansEd.SIZEOP);
        }
        this.Wop = this.W;
        this.Hop = this.H;
    }
    
    @Override
    protected void DrawEq(final AnsEd ansEd, final Graphics graphics, final int x, final int y, final int x2, final int y2) {
        // Xop and Yop record where the function symbol starts; the symbol branches shift Xop 2
        // pixels left.
        this.Xop = x;
        this.Yop = y;
        this.SetMode(graphics, 0);
        if (this.theText.equals("measure")) {
            this.Xop -= 2;
            this.DrawText(graphics, "m", x, y + this.BL);
            // Symbols are drawn as lines from this.X and this.Y: a horizontal stroke at BL + 1 -
            // SIZEOP/3 and slanted strokes rising to BL + 1 - 3*SIZEOP/2. The argument offsets
            // here must match the widths set in CalcDrawEq.
            graphics.drawLine(this.X + 2 + (int)(1.5 * ansEd.SIZEOP), this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + (int)(3.5 * ansEd.SIZEOP) - 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3);
            graphics.drawLine(this.X + 2 + (int)(1.5 * ansEd.SIZEOP), this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + (int)(2.5 * ansEd.SIZEOP), this.Y + this.BL + 1 - 3 * ansEd.SIZEOP / 2);
            this.Term.DrawEquation(ansEd, graphics, x + (int)(3.5 * ansEd.SIZEOP), y, x2, y2);
            return;
        }
        if (this.theText.equals("angle")) {
            this.Xop -= 2;
            graphics.drawLine(this.X + 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + 2 * ansEd.SIZEOP - 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3);
            graphics.drawLine(this.X + 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + ansEd.SIZEOP, this.Y + this.BL + 1 - 3 * ansEd.SIZEOP / 2);
            this.Term.DrawEquation(ansEd, graphics, x + 2 * ansEd.SIZEOP, y, x2, y2);
            return;
        }
        if (this.theText.equals("triangle")) {
            this.Xop -= 2;
            graphics.drawLine(this.X + 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + 2 * ansEd.SIZEOP - 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3);
            graphics.drawLine(this.X + 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + ansEd.SIZEOP, this.Y + this.BL + 1 - 3 * ansEd.SIZEOP / 2);
            // A third stroke closes the angle shape into a triangle.
            graphics.drawLine(this.X + ansEd.SIZEOP + ansEd.SIZEOP - 2, this.Y + this.BL + 1 - ansEd.SIZEOP / 3, this.X + ansEd.SIZEOP, this.Y + this.BL + 1 - 3 * ansEd.SIZEOP / 2);
            this.Term.DrawEquation(ansEd, graphics, x + 2 * ansEd.SIZEOP, y, x2, y2);
            return;
        }
        if (ansEd.drawSpecialArc && this.theText.startsWith("arc")) {
            this.DrawText(graphics, this.theText.substring(3), x, y + this.BL);
            this.SubScript(graphics);
            final ksFontDimension exponentSize = this.CalcDrawText(ansEd, graphics, "-1");
            // W - Term.W - exponent width - 4 equals the shortened name's width, so -1 is drawn
            // right after it and raised 6 pixels.
            this.DrawText(graphics, "-1", x + this.W - this.Term.W - exponentSize.width - 4, y + this.BL - 6);
            this.SupScript(graphics);
            this.Term.DrawEquation(ansEd, graphics, x + 2 + this.W - this.Term.W - 4, y, x2, y2);
            return;
        }
        this.DrawText(graphics, this.theText.toString(), x, y + this.BL);
        // The argument starts at x + 2 + name width and ends 2 pixels before x + W, matching the
        // width from CalcDrawEq.
        this.Term.DrawEquation(ansEd, graphics, x + 2 + this.W - this.Term.W - 4, y, x2, y2);
    }
    
    @Override
    protected void CalcDrawEqTree(final AnsEd ansEd, final Graphics graphics) {
        // In tree view the node takes its argument's size and connector offset XR unchanged.
        this.Term.CalcDrawEquationTree(ansEd, graphics);
        this.WT = this.Term.WT;
        this.HT = this.Term.HT;
        this.XR = this.Term.XR;
    }
    
    @Override
    protected void DrawEqTree(final AnsEd ansEd, final Graphics graphics, final int x, final int y) {
        // The name is drawn, then a 20-pixel vertical connector at XR, then the argument's tree
        // below it.
        this.DrawText(graphics, this.theText.toString(), x, y + this.H);
        graphics.drawLine(x + this.XR, y + 2 * ansEd.SIZEOP, x + this.XR, y + 2 * ansEd.SIZEOP + 20);
        this.Term.DrawEquationTree(ansEd, graphics, x, y + 2 * ansEd.SIZEOP + 20);
    }
    
    @Override
    public void CreateAtoms(final Vector vector) {
        // Appends one integer code for each recognised name and then the argument's codes; any
        // other name adds nothing for this node. These codes must stay the same as those in
        // NbOccurencesAtom and RemoveAtom.
        if (this.theText.equals("ln")) {
            vector.addElement(new Integer(2349));
        }
        else if (this.theText.equals("log")) {
            vector.addElement(new Integer(2350));
        }
        else if (this.theText.equals("sin")) {
            vector.addElement(new Integer(2300));
        }
        else if (this.theText.equals("cos")) {
            vector.addElement(new Integer(2301));
        }
        else if (this.theText.equals("tan")) {
            vector.addElement(new Integer(2302));
        }
        else if (this.theText.equals("csc")) {
            vector.addElement(new Integer(2303));
        }
        else if (this.theText.equals("sec")) {
            vector.addElement(new Integer(2304));
        }
        else if (this.theText.equals("cot")) {
            vector.addElement(new Integer(2305));
        }
        else if (this.theText.equals("arctan")) {
            vector.addElement(new Integer(2308));
        }
        else if (this.theText.equals("arccos")) {
            vector.addElement(new Integer(2307));
        }
        else if (this.theText.equals("arcsin")) {
            vector.addElement(new Integer(2306));
        }
        else if (this.theText.equals("arccot")) {
            vector.addElement(new Integer(2311));
        }
        else if (this.theText.equals("measure")) {
            vector.addElement(new Integer(2631));
        }
        else if (this.theText.equals("angle")) {
            vector.addElement(new Integer(2610));
        }
        else if (this.theText.equals("triangle")) {
            vector.addElement(new Integer(2620));
        }
        this.Term.CreateAtoms(vector);
    }
    
    @Override
    public int NbOccurencesAtom(final int atom) {
        int count = 0;
        // Counts this node once if its name matches the code, then adds the count from the
        // argument.
        if ((atom == 2349 && this.theText.equals("ln")) || (atom == 2350 && this.theText.equals("log")) || (atom == 2300 && this.theText.equals("sin")) || (atom == 2301 && this.theText.equals("cos")) || (atom == 2302 && this.theText.equals("tan")) || (atom == 2303 && this.theText.equals("csc")) || (atom == 2304 && this.theText.equals("sec")) || (atom == 2305 && this.theText.equals("cot")) || (atom == 2308 && this.theText.equals("arctan")) || (atom == 2307 && this.theText.equals("arccos")) || (atom == 2306 && this.theText.equals("arcsin")) || (atom == 2311 && this.theText.equals("arccot")) || (atom == 2631 && this.theText.equals("measure")) || (atom == 2610 && this.theText.equals("angle")) || (atom == 2620 && this.theText.equals("triangle"))) {
            count = 1;
        }
        return count + this.Term.NbOccurencesAtom(atom);
    }
    
    @Override
    public eqBase RemoveAtom(final int atom, final int occurrence) {
        // occurrence counts from 1 in pre-order, this node before its argument. If this node
        // matches and occurrence is 1, the function is removed and its argument takes its place;
        // otherwise the search goes on in the argument. For example, removing the second sin in
        // sin(sin x) passes occurrence 1 to the inner node, which returns x, giving sin(x).
        if ((atom == 2349 && this.theText.equals("ln")) || (atom == 2350 && this.theText.equals("log")) || (atom == 2300 && this.theText.equals("sin")) || (atom == 2301 && this.theText.equals("cos")) || (atom == 2302 && this.theText.equals("tan")) || (atom == 2303 && this.theText.equals("csc")) || (atom == 2304 && this.theText.equals("sec")) || (atom == 2305 && this.theText.equals("cot")) || (atom == 2308 && this.theText.equals("arctan")) || (atom == 2307 && this.theText.equals("arccos")) || (atom == 2306 && this.theText.equals("arcsin")) || (atom == 2311 && this.theText.equals("arccot")) || (atom == 2631 && this.theText.equals("measure")) || (atom == 2610 && this.theText.equals("angle")) || (atom == 2620 && this.theText.equals("triangle"))) {
            if (occurrence == 1) {
                return this.Term;
            }
            this.Term = this.Term.RemoveAtom(atom, occurrence - 1);
            return this;
        }
        else {
            this.Term = this.Term.RemoveAtom(atom, occurrence);
            return this;
        }
    }
    
    @Override
    public boolean isSame(final eqBase other) {
        // Equal when the other node reports isClassic, has the same name and has an argument that
        // isSame reports as equal.
        return other != null && other.isClassic() && (this.theText.toString().equals(((eq1ClassicFnName)other).theText.toString()) && this.Term.isSame(((eq1)other).Term));
    }
    
    @Override
    public double Eval(final double value, final double angleFactor, final boolean flag) {
        // angleFactor scales the argument of direct trigonometric functions and divides the result
        // of inverse ones. With angleFactor = π/180, sin(90) becomes sin(π/2) = 1 and arcsin(1)
        // becomes (π/2)/(π/180) = 90. log is base 10 through the division of natural logarithms.
        if (this.theText.equals("ln")) {
            return Math.log(this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("log")) {
            return Math.log(this.Term.Eval(value, angleFactor, flag)) / Math.log(10.0);
        }
        if (this.theText.equals("sin")) {
            return Math.sin(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("cos")) {
            return Math.cos(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("tan")) {
            return Math.tan(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("csc")) {
            return 1.0 / Math.sin(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("sec")) {
            return 1.0 / Math.cos(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("cot")) {
            return 1.0 / Math.tan(angleFactor * this.Term.Eval(value, angleFactor, flag));
        }
        if (this.theText.equals("arctan")) {
            return Math.atan(this.Term.Eval(value, angleFactor, flag)) / angleFactor;
        }
        if (this.theText.equals("arccos")) {
            return Math.acos(this.Term.Eval(value, angleFactor, flag)) / angleFactor;
        }
        if (this.theText.equals("arcsin")) {
            return Math.asin(this.Term.Eval(value, angleFactor, flag)) / angleFactor;
        }
        if (this.theText.equals("arccot")) {
            return Math.atan(1.0 / this.Term.Eval(value, angleFactor, flag)) / angleFactor;
        }
        // measure, angle and triangle evaluate to their argument unchanged; any unrecognised name
        // evaluates to 0.0.
        if (this.theText.equals("measure")) {
            return this.Term.Eval(value, angleFactor, flag);
        }
        if (this.theText.equals("angle")) {
            return this.Term.Eval(value, angleFactor, flag);
        }
        if (this.theText.equals("triangle")) {
            return this.Term.Eval(value, angleFactor, flag);
        }
        return 0.0;
    }
    
    @Override
    public eqBase EvalExpr(final double value, final double angleFactor) {
        if (!this.Term.canEval()) {
            return this.syntaxError();
        }
        // reject arguments outside the function's domain
        final double argument = angleFactor * this.Term.Eval(value, angleFactor, true);
        // Poles of tan and sec lie at π/2 plus whole multiples of π, so the scaled argument is
        // rejected when (argument - π/2)/π is within 1e-12 of an integer; for example 3π/2 gives
        // 1.
        if (this.theText.equals("tan") || this.theText.equals("sec")) {
            final double periods = (argument - 1.5707963267948966) / 3.141592653589793;
            if (Math.abs(periods - Math.rint(periods)) < 1.0E-12) {
                return this.notApplicable();
            }
        }
        else if (this.theText.equals("csc") || this.theText.equals("cot")) {
            // csc and cot have poles at whole multiples of π.
            final double periods = argument / 3.141592653589793;
            if (Math.abs(periods - Math.rint(periods)) < 1.0E-12) {
                return this.notApplicable();
            }
        }
        else if (this.theText.equals("arccos") || this.theText.equals("arcsin")) {
            // The inverse sine and cosine check the unscaled value, since they are applied to the
            // argument before any angle scaling.
            final double ratio = this.Term.Eval(value, angleFactor, true);
            if (ratio < -1.0 || ratio > 1.0) {
                return this.notApplicable();
            }
        }
        else if (this.theText.equals("arccot")) {
            if (argument == 0.0) {
                return this.notApplicable();
            }
        }
        else if (this.theText.equals("ln") || this.theText.equals("log")) {
            // ln and log test the scaled value, the same scaled value used by the trigonometric
            // checks.
            if (argument <= 0.0) {
                return this.notApplicable();
            }
        }
        return super.EvalExpr(value, angleFactor);
    }
    
    @Override
    protected boolean CanGoRight(final eqBase caret) {
        // From the gap before the argument the caret can enter it; inside, it moves through the
        // argument as through a parenthesized group.
        return this.PosCaret == 0 || this.Term.CanGoRightPar(caret);
    }
    
    @Override
    protected eqBase GoRight(final eqBase caret) {
        // From the gap on this node the caret enters the argument at its left end and PosCaret is
        // reset.
        if (this.PosCaret == 0) {
            this.PosCaret = -1;
            return this.Term.GetLeftEndPar();
        }
        return this.Term.GoRightPar(caret);
    }
    
    @Override
    protected eqBase GetRightEnd() {
        // Resets this node's caret gap and hands the caret to the argument's right end.
        this.PosCaret = -1;
        return this.Term.GetRightEndPar();
    }
    
    @Override
    protected eqBase GetRightEndPtr() {
        // A parenthesised argument ends at its own closing side, so the end pointer stops at this
        // node.
        if (this.Term.isPar()) {
            return this;
        }
        return this.Term.GetRightEndPtr();
    }
    
    @Override
    public int PriorityNumber() {
        // Fixed priority shared by every node of this kind.
        return 14;
    }
    
    @Override
    public boolean hasPriorityOn(final eqBase other) {
        // Lower priority never wins and higher always does. With equal priority, the same name
        // defers to the arguments, returning true unless the other argument has priority over this
        // one. Different names compare by text: this cos against other sin returns true, because
        // sin sorts after cos.
        if (other.PriorityNumber() < this.PriorityNumber()) {
            return false;
        }
        if (other.PriorityNumber() > this.PriorityNumber()) {
            return true;
        }
        if (((eq1ClassicFnName)other).theText.toString().equals(this.theText.toString())) {
            return !((eq1ClassicFnName)other).Term.hasPriorityOn(this.Term);
        }
        final String text = this.theText.toString();
        return ((eq1ClassicFnName)other).theText.toString().compareTo(text) >= 0;
    }
    
    @Override
    public String toProofString() {
        // Puts back the angle wrapper that ChangeTree strips from measure(angle(t)).
        if (this.theText.equals("measure")) {
            return "(measure(angle(" + this.Term.toProofString() + ")))";
        }
        return super.toProofString();
    }
    
    @Override
    public eqBase NormeEq(final boolean flag) {
        // Builds a new node from a copy of the name and the normalised argument; this node is left
        // unchanged.
        return new eq1ClassicFnName(this.theApplet, new String(this.theText), this.Term.NormeEq(flag));
    }
    
    @Override
    public boolean trigNoDegree() {
        // True when a direct or inverse trigonometric function has an argument with no degree
        // mark, or when any nested argument reports true; ln, log, measure, angle and triangle can
        // only pass on their argument's result.
        return this.Term != null && ((!this.Term.hasDegree() && (this.theText.equals("sin") || this.theText.equals("cos") || this.theText.equals("tan") || this.theText.equals("csc") || this.theText.equals("sec") || this.theText.equals("cot") || this.theText.equals("arctan") || this.theText.equals("arccos") || this.theText.equals("arcsin") || this.theText.equals("arccot"))) || this.Term.trigNoDegree());
    }
}
