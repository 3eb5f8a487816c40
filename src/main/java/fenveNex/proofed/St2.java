/*
 * Represents a binary node of an expression or statement tree: an operator code in type, two
 * sub-terms, and the inherited parent reference daddy, which supplies parameters and is passed to
 * every node built here. getType checks that the operand kinds suit the operator and records error
 * message keys through setSyntaxError, and getValue evaluates numerically. norme and normeAlge
 * flatten chains of + and - or * and / into an StVector, fold the constants, sort the terms with
 * compareTo, and rebuild a right-nested chain with unExpandData. addRule breaks statements into
 * rules, and getSameMatchingPatern matches this node against another tree of the same operator.
 * Several methods (reverse, norme for relations, normeObj, normeAlge, addRule on an equivalence)
 * change this node in place, so callers clone first when they need the original kept.
 */
package fenveNex.proofed;

import fenveNex.Pack;

public class St2 extends St
{
	/**
	 * Most methods dereference left and right without a null check; only isGoodSyntax and
	 * equals(St2) allow a null child.
	 */
	public St left = null;
	public St right = null;
	
	/**
	@param father Le pere
	@param type Le type du terme
	@param left Le terme gauche
	@param right Le terme droit
	C'est le constructeur pour un element de type 2 (2 termes).
	*/
	public St2(MediaProofedInterface father, int type, St left, St right) {
		// The children are stored as given, not copied, so the new node shares subtrees with its
		// arguments; clone is the deep-copy path.
		this.daddy = father;
		this.type = type;
		this.left = left;
		this.right = right;
	}
	public Object clone() {
		// Deep copy: both children are cloned recursively, but daddy is the same parent reference,
		// not a copy.
		return new St2(this.daddy, this.type, (St)this.left.clone(), (St)this.right.clone());
	}
	public St2 cloneSt2() {
		return (St2)clone();
	}
	public String toString() {
		// Every binary node is fully parenthesized, so nesting is unambiguous whatever the
		// operator precedence.
		return "(" + this.left.toString() + this.typeToString() + this.right.toString() + ")";
	}
	public String toTree(int n) {
		// Children are printed at indent n+2 between lines of the form op( and )(, so the depth of
		// a node shows as its indentation.
		return nSpaces(n) + this.typeToString() + "(\n" + this.left.toTree(n+2) + nSpaces(n) + ")(\n" + this.right.toTree(n+2) + nSpaces(n) + ")\n";
	}
	public boolean equals(St st) {
		// This overload takes St rather than Object, so it is chosen only when the argument's
		// static type is St or narrower.
		if (st != null)
			if (st instanceof St2)
				if (equals((St2)st)) return true;
		return false;
	}
	public boolean equals(St2 st2) {
		// Equality is structural and ordered: a node with children a, b differs from one with b, a
		// unless both were normalized first.
		if (st2.type == this.type)
			if (this.left == st2.left || this.left != null && this.left.equals(st2.left))
				if (this.right == st2.right || this.right != null && this.right.equals(st2.right))
					return true;
		return false;
	}
	
	/*
	@return this is the inversed tree.
	It put right->left, left->right
	*/
	public St2 reverse() {
		// Swaps the children in place and returns this; addRule clones before calling it so the
		// original statement keeps its order.
		St tmp = this.right;
		this.right = this.left;
		this.left = tmp;
		return this;
	}
		
	/**
	*@return a boolean, true if both say(left) say(right) are true..
	False if one of them is not a prouvable fact.
	*/
	public boolean isFact() {
		// A node counts as a fact only when both children do.
		if (this.left.isFact() && this.right.isFact()) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isEnglish() {
		// The english flag of this node or of either child is enough.
		if (this.english || this.left.isEnglish() || this.right.isEnglish()) {
			return true;
		} else {
			return false;
		}
	}
	public St rotate_triangle() {
		// Builds a new node and leaves this one unchanged; only the children are transformed.
		return new St2(this.daddy, this.type, this.left.rotate_triangle(), this.right.rotate_triangle());
	}
	public St inverse_triangle() {
		return new St2(this.daddy, this.type, this.left.inverse_triangle(), this.right.inverse_triangle());
	}
	public void switchLetterToVar() {
		this.left.switchLetterToVar();
		this.right.switchLetterToVar();
	}
	
	
	/**
	@return the type of this st, or 0 when the syntax is wrong (a syntax error may then be set).
	*/
	public int getType() {
		// Child types are computed first, and a T_NULL from either child is passed up with no
		// extra error from this level.
		int tL=this.left.getType();
		int tR=this.right.getType();
		if (tL==T_NULL || tR==T_NULL) return T_NULL;
		switch (this.type) 
		{ 
		case St2_PLUS: case St2_MINUS:
			if (tL==T_NUMBER && tR==T_NUMBER) return T_NUMBER;
			if (tL==T_M_ANGLE && tR==T_M_ANGLE) return T_M_ANGLE;
			// A segment measure combined with a bare segment name, in either order, is accepted as
			// a segment measure.
			if (tL==T_M_SEGMENT && this.right.isSegmentName()) return T_M_SEGMENT; 
			if (this.left.isSegmentName() && tR==T_M_SEGMENT) return T_M_SEGMENT; 
			if (this.left.isSegmentName() && this.right.isSegmentName()) return T_M_SEGMENT;
			if (tL==T_M_SEGMENT && tR==T_M_SEGMENT) return T_M_SEGMENT;
			// The error checks do not return early, so several setSyntaxError calls can run for
			// one pair, ending with the generic error_plus or error_minus; which message remains
			// depends on setSyntaxError.
			if (tL==T_M_ANGLE && tR==T_NUMBER) setSyntaxError("use_degree");
			if (tL==T_NUMBER && tR==T_M_ANGLE) setSyntaxError("use_degree");
			if (tL==T_ANGLE && tR==T_ANGLE) setSyntaxError("add_angle");
			if (this.type==St2_PLUS) setSyntaxError("error_plus");
			if (this.type==St2_MINUS) setSyntaxError("error_minus");
			return T_NULL;
		case St2_TIMES:
			// Multiplication only scales a measure by a plain number; two measures multiplied
			// together fall through to error_times.
			if (tL==T_NUMBER && tR==T_NUMBER) return T_NUMBER;
			if (tL==T_NUMBER && tR==T_M_ANGLE) return T_M_ANGLE;
			if (tL==T_M_ANGLE && tR==T_NUMBER) return T_M_ANGLE;
			if (tL==T_NUMBER && tR==T_M_SEGMENT) return T_M_SEGMENT;
			if (tL==T_M_SEGMENT && tR==T_NUMBER) return T_M_SEGMENT;
			setSyntaxError("error_times");
			return T_NULL;
		case St2_DIV:
			if (tL==T_NUMBER && tR==T_NUMBER) return T_NUMBER;
			// A segment measure divided by a segment measure is a ratio, hence T_NUMBER; a number
			// divided by a measure is rejected.
			if (tL==T_M_SEGMENT && tR==T_M_SEGMENT) return T_NUMBER;
			if (tL==T_M_ANGLE && tR==T_NUMBER) return T_M_ANGLE;
			if (tL==T_M_SEGMENT && tR==T_NUMBER) return T_M_SEGMENT;
			setSyntaxError("error_div");
			return T_NULL;
		case St2_EQUAL: {
			if (tL==T_NUMBER && tR==T_NUMBER) return T_BOOLEAN;
			if (tL==T_M_SEGMENT && this.right.isSegmentName()) return T_BOOLEAN;
			if (this.left.isSegmentName() && tR==T_M_SEGMENT) return T_BOOLEAN;
			if (this.left.isSegmentName() && this.right.isSegmentName()) return T_BOOLEAN;
			if (tL==T_M_ANGLE && tR==T_M_ANGLE) return T_BOOLEAN;
			if (tL==T_M_SEGMENT && tR==T_M_SEGMENT) return T_BOOLEAN;
			if (tL==T_BOOLEAN && tR==T_BOOLEAN) return T_BOOLEAN;
			
			//Preparation de message d'erreur
			if (tL==T_M_ANGLE && tR==T_NUMBER) setSyntaxError("use_degree");
			if (tL==T_NUMBER && tR==T_M_ANGLE) setSyntaxError("use_degree");
			// Both strings stay null when there is no parent, so the reflex exceptions below
			// cannot apply in that case.
			String allowReflex = null;
			String reason = null;
			if (this.daddy != null) {
				allowReflex = this.daddy.getParameter("allowMoreObjEqualityReflex");
				reason = this.daddy.getReason();
			}
			if (tL==T_ANGLE && tR==T_ANGLE) {
				// Two angle objects may be equated only if feature0130 is not removed, the
				// parameter contains "ang" and the current reason is exactly "reflex"; for example
				// a parameter "ang,seg" with reason "reflex" accepts angle=angle and
				// segment=segment but not triangle=triangle.
				if (!Pack.removeFix("feature0130") && allowReflex!=null && allowReflex.indexOf("ang")!=-1 && reason!=null && reason.equals("reflex")) return T_BOOLEAN;
				setSyntaxError("use_congruent_angle");
			}
			if (tL==T_SEGMENT && tR==T_SEGMENT) {
				if (!Pack.removeFix("feature0130") && allowReflex!=null && allowReflex.indexOf("seg")!=-1 && reason!=null && reason.equals("reflex")) return T_BOOLEAN;
				setSyntaxError("use_congruent_segment");
			}
			if (tL==T_TRIANGLE && tR==T_TRIANGLE) {
				if (!Pack.removeFix("feature0130") && allowReflex!=null && allowReflex.indexOf("tri")!=-1 && reason!=null && reason.equals("reflex")) return T_BOOLEAN;
				setSyntaxError("use_congruent_triangle");
			}
			// What counts as an angle measure depends on the parent: T_NUMBER when isDegreeFree is
			// true, T_M_ANGLE otherwise.
			if (tL==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE) && tR==T_ANGLE) setSyntaxError("measure_angle_mix_1");
			if (tL==T_ANGLE && tR==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE)) setSyntaxError("measure_angle_mix_1");
			if (tL==T_ANGLE && this.right.isAngleName()) setSyntaxError("symbol_angle_missing_1");
			if (this.left.isAngleName() && tR==T_ANGLE) setSyntaxError("symbol_angle_missing_1");
			if (tL==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE) && this.right.isAngleName()) setSyntaxError("symbol_angle_missing_2");
			if (this.left.isAngleName() && tR==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE)) setSyntaxError("symbol_angle_missing_2");
			if (tL==T_SEGMENT && this.right.isSegmentName()) setSyntaxError("segment_string_mixing_1");
			if (this.left.isSegmentName() && tR==T_SEGMENT) setSyntaxError("segment_string_mixing_1");
			if (tL==T_TRIANGLE && this.right.isTriangleName()) setSyntaxError("triangle_string_mixing_1");
			if (this.left.isTriangleName() && tR==T_TRIANGLE) setSyntaxError("triangle_string_mixing_1");
			
			setSyntaxError("error_equal");
			return T_NULL;
		}
		case St2_CONGRUENT:
			// Congruence holds between objects of the same kind, never between measures; measure
			// pairs only get a hint to use equality.
			if (tL==T_ANGLE && tR==T_ANGLE) return T_BOOLEAN;
			if (tL==T_SEGMENT && tR==T_SEGMENT) return T_BOOLEAN;
			if (tL==T_TRIANGLE && tR==T_TRIANGLE) return T_BOOLEAN;
			
			//Preparation de message d'erreur
			if (tL==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE) && tR==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE)) setSyntaxError("use_equal_angle");
			if (this.left.isSegmentName() && this.right.isSegmentName()) setSyntaxError("use_equal_string_segment");
			if (this.left.isAngleName() && this.right.isAngleName()) setSyntaxError("use_equal_string_angle");
			if (this.left.isTriangleName() && this.right.isTriangleName()) setSyntaxError("use_equal_string_triangle");
			if (tL==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE) && tR==T_ANGLE) setSyntaxError("measure_angle_mix_2");
			if (tL==T_ANGLE && tR==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE)) setSyntaxError("measure_angle_mix_2");
			if (tL==T_ANGLE && this.right.isAngleName()) setSyntaxError("symbol_angle_missing_3");
			if (this.left.isAngleName() && tR==T_ANGLE) setSyntaxError("symbol_angle_missing_3");
			if (tL==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE) && this.right.isAngleName()) setSyntaxError("symbol_angle_missing_4");
			if (this.left.isAngleName() && tR==(this.daddy.isDegreeFree()?T_NUMBER:T_M_ANGLE)) setSyntaxError("symbol_angle_missing_4");
			if (tL==T_SEGMENT && this.right.isSegmentName()) setSyntaxError("segment_string_mixing_2");
			if (this.left.isSegmentName() && tR==T_SEGMENT) setSyntaxError("segment_string_mixing_2");
			if (tL==T_TRIANGLE && this.right.isTriangleName()) setSyntaxError("triangle_string_mixing_2");
			if (this.left.isTriangleName() && tR==T_TRIANGLE) setSyntaxError("triangle_string_mixing_2");
			
			setSyntaxError("error_congruent");
			return T_NULL;
			
		case St2_PARALLEL: case St2_PERPENDICULAR:
			// Parallel and perpendicular accept only two segment objects; the checks below just
			// choose which message to set.
			if (tL==T_SEGMENT && tR==T_SEGMENT) return T_BOOLEAN;
			if (this.type==St2_PARALLEL && tL==T_SEGMENT && this.right.isSegmentName()) setSyntaxError("use_segment_parallel_2");
			if (this.type==St2_PARALLEL && this.left.isSegmentName() && tR==T_SEGMENT) setSyntaxError("use_segment_parallel_2");
			if (this.type==St2_PARALLEL && this.left.isSegmentName() && this.right.isSegmentName()) setSyntaxError("use_segment_parallel");
			
			if (this.type==St2_PERPENDICULAR && tL==T_SEGMENT && this.right.isSegmentName()) setSyntaxError("use_segment_perpendicular_2");
			if (this.type==St2_PERPENDICULAR && this.left.isSegmentName() && tR==T_SEGMENT) setSyntaxError("use_segment_perpendicular_2");
			if (this.type==St2_PERPENDICULAR && this.left.isSegmentName() && this.right.isSegmentName()) setSyntaxError("use_segment_perpendicular");
			
			if (this.type==St2_PARALLEL) setSyntaxError("parallel");
			if (this.type==St2_PERPENDICULAR) setSyntaxError("perpendicular");
			return T_NULL;
		case St2_EQUIVALENT: case St2_IMPLIE:
			// These operators always give T_NULL here without setting a message, so isGoodSyntax
			// reports them as bad syntax.
			return T_NULL;
		case St2_OR: case St2_AND:
			// On failure no error key is set for OR and AND, unlike the arithmetic cases.
			if (tL==T_BOOLEAN && tR==T_BOOLEAN) return T_BOOLEAN;
			return T_NULL;
		case St2_TEQUIVALENT:
			if (tL==T_TRIANGLE && tR==T_TRIANGLE) return T_BOOLEAN;
			return T_NULL;
		case St2_POWER:
			if (tL==T_NUMBER && tR==T_NUMBER) return T_NUMBER;
			return T_NULL;
		default: 
			return T_NULL;
		}
	}
	public boolean isGoodSyntax() {
		// Each child's own syntax is checked recursively before getType, which evaluates the child
		// types again.
		if (this.left != null && this.right != null) 
			if (this.left.isGoodSyntax() && this.right.isGoodSyntax()) 
 				if (getType()==T_NULL) 
					return false;//la car pas la bonne syntaxe...
				else 
					return true;//on a la bonne syntaxe
			else 
				return false;//il a pas dans les enfants la bonne syntaxe
		else 
			return false;//l'un des enfants est null
	}
	
	
	public int compareToSameType(St st) {
		// The argument must be an St2, otherwise the cast throws ClassCastException.
		return compareToSameType((St2)st);
	}
	public int compareToSameType(St2 st) {
		// Lexicographic order: the left children decide, and the right children are compared only
		// on a tie.
		int d = this.left.compareTo(st.left);
		if (d != 0) 
			return d;
		else 
			return this.right.compareTo(st.right);
	}
		
	/**
	*Look into st to found the plus parts, and put it in v. But before it normed those parts. 
	@param negated true if the parts found must be negated
	*/
	public void expandPlusMinus(StVector v, St st, boolean negated) {
		// Sums, differences and negations are traversed, and any other term is normalized before
		// being stored. Example a-(b-c) with negated false: a is added, then b-c is visited with
		// negated true, giving NEG(b) and c, so v becomes [a, NEG(b), c].
		if (st.type!=St2_PLUS && st.type!=St2_MINUS && st.type!=St1_NEG) st=st.norme();
		if (st.type==St2_PLUS) {
			expandPlusMinus(v,((St2)st).left,negated);
			expandPlusMinus(v,((St2)st).right,negated);
		} else if (st.type==St2_MINUS) {
			expandPlusMinus(v,((St2)st).left,negated);
			expandPlusMinus(v,((St2)st).right,!negated);						
		} else if (st.type==St1_NEG) {
			expandPlusMinus(v,((St1)st).term,!negated);				
		} else v.addElement(negated?new St1(this.daddy, St1_NEG, st).norme():st);
	}
	/**
	*Adds up all the numbers of v into a single one, put first.
	*/
	public void simplifyPlusMinus(StVector v) {
		// Folds every number term into one sum placed first; [2, a, 3] becomes [5, a]. A zero
		// total inserts nothing, so [2, a, -2] becomes [a].
		double ndouble = 0;
		int n = v.size();
		for (int i=0;i<n;i++) {
			St st = (St)v.elementAt(i);
			if (st.type==St0_NUMBER) { 
				v.removeElementAt(i);
				// After a removal, stepping i and n back keeps the loop on the element that moved
				// into slot i.
				i--; n--;
				ndouble += ((St0)st).val;
			}
		} 
		if (ndouble != 0) v.insertElementAt(new St0(this.daddy, St0_NUMBER, ndouble),0);
	}
	/**
	 * Flattens a chain of one operator into v with neither normalization nor sign handling, unlike
	 * the expand methods.
	 */
	public static void splitWith(St st, StVector v, int op) {
		if (st.type == op) {
			splitWith(((St2)st).left, v, op);
			splitWith(((St2)st).right, v, op);
		} else {
			v.plus(st);
		}
	}
	
	/**
	*Look into st to found the * and / parts, and put it in v. But before it normed those parts. 
	*A divided part is put as 1/part.
	@param negated true if the parts found are divisors
	*/
	
	public void expandTimeDiv(StVector v, St st, boolean negated) {
		// Example a/(b/c): a is added, b/c is visited as a divisor, b becomes 1/b, and c flips
		// back to a factor, giving [a, 1/b, c].
		if (st.type!=St2_TIMES && st.type!=St2_DIV) st=st.norme();
		if (st.type==St2_TIMES) {
			expandTimeDiv(v,((St2)st).left,negated);
			expandTimeDiv(v,((St2)st).right,negated);
		} else if (st.type==St2_DIV) {
			expandTimeDiv(v,((St2)st).left,negated);
			expandTimeDiv(v,((St2)st).right,!negated);
		} else v.addElement(negated?new St2(this.daddy, St2_DIV, new St0(this.daddy, St0_NUMBER, 1), st):st);
	}
	private boolean canDeveloppe(StVector v) {
		// Distribution is worthwhile only if there are at least two factors and at least one of
		// them is a sum.
		if (v.size()<=1) return false;
		int i, n;
		n = v.size();
		for (i=0;i<n;i++) 
			if (v.element(i).type==St2_PLUS) return true;
		return false;
		
	}
	private St developpe(St st1, St st2) {
		// Multiplies out every term of one side by every term of the other; (a+b)*c is accumulated
		// as ((St0 + a*c) + b*c), starting from new St0(daddy), and the caller normalizes the
		// result again.
		if (st1.type==St2_PLUS || st2.type==St2_PLUS) {
			StVector v1 = new StVector();
			StVector v2 = new StVector();
			expandPlusMinus(v1, st1, false);
			expandPlusMinus(v2, st2, false);
			St st = new St0(this.daddy);
			for (int i1=0;i1<v1.size();i1++)
				for (int i2=0;i2<v2.size();i2++)
					st = new St2(this.daddy, St2_PLUS, st, new St2(this.daddy, St2_TIMES, v1.element(i1), v2.element(i2)));
			return st;
		} else {
			return new St2(this.daddy, St2_TIMES, st1, st2);
		}
	}
	private St developpe(StVector v) {
		// Distributes the factors one at a time from left to right, starting from the neutral
		// factor 1.
		St st = new St0(this.daddy, St0_NUMBER, 1);
		int n = v.size();
		for (int i=0;i<n;i++) {
			st = developpe(st, v.element(i));
		}
		return st;
	}
	/**
	 * Euclid's algorithm on ints; GCD(12, 8) runs through remainders 4 then 0 and returns 4.
	 */
	private int GCD(int a, int b) {
		int temp = 0;
		while (b!=0) {
			temp=b;
			b=a%b;
			a=temp;
		}
		return temp;
	}
	/**
		Simplifie les fractions.
	*/
	public void simplifyTimeDiv(StVector v) {
		double ndouble = 1;
		double ndivide = 1;
		int i, n = v.size();
		// Becomes false as soon as one element is neither a letter nor an english string; an empty
		// vector starts false.
		boolean english=n!=0;//si true il n'y a que du english
		
		StVector nvf1 = new StVector();
		String nd = "";
		// Adjacent letters are joined into one string; [A, B, x(english), C] gives nvf1 = [AB
		// normalized, x] and leaves nd = "C", which is appended at the end.
		for (i=0;i<n;i++) 
			if (v.element(i).type==St0_LETTER) {
				nd += ((St0)v.element(i)).str;
			} else if (v.element(i).type==St0_STRING && v.element(i).english) {
				if (nd.length()>0) nvf1.addElement(new St0(this.daddy, St0_STRING, nd).norme());
				nvf1.addElement(v.element(i));
				nd = "";
			} else {
				english = false;
			}
		if (english) {
			// Only a product made entirely of letters and english strings is rebuilt here, and
			// numeric simplification is skipped for it.
			v.removeAllElements();
			v.concat(nvf1);
			if (nd.length()>0) v.addElement(new St0(this.daddy, St0_STRING, nd).norme());
			return;
		}
		for (i=0;i<n;i++) {
			St st = v.element(i);
			if (st.type==St0_NUMBER) { //Straight simplify in the product
				v.removeElementAt(i);
				i--; n--;
				ndouble *= ((St0)st).val;
				// A zero factor replaces the whole product with [0] at once.
				if (ndouble == 0) {v.removeAllElements();v.addElement(new St0(this.daddy, St0_NUMBER, 0));return;}
			}
			// Only a divisor of the form 1/number, as produced by expandTimeDiv, is merged into
			// the constant denominator.
			if (st.type==St2_DIV)
				if (((St2)st).left.type==St0_NUMBER && ((St0)((St2)st).left).val==1)
					if (((St2)st).right.type==St0_NUMBER) {//maintenant c'est bon
						v.removeElementAt(i);
						i--; n--;
						ndivide *= ((St0)((St2)st).right).val;
					}
			//ICI C'EST POUR LES -a.b/... donc voila on le met en a
			if (st.type==St1_NEG) {
				// The element is replaced without being removed, so i still points at it and the
				// sign moves into ndouble.
				v.setElementAt(((St1)st).term ,i);
				ndouble *= -1;
			}
		}
		// The fraction is reduced only when numerator and denominator are non-unit integers.
		// Example [6, a, 1/4]: gcd 2 gives [3, a, 1/2]; with -6 the sign is set aside, giving [-3,
		// a, 1/2].
		if (ndouble!=1 && ndouble!=-1 && ndivide!=1) {
			if (St0.isInteger(ndouble) && St0.isInteger(ndivide)) {//si on a que des entier
				boolean isNeg = false;
				if (ndouble<0) {
					isNeg = true;
					ndouble *= -1;
				}
				int gcd = GCD((int)ndouble, (int)ndivide);
				ndouble = (isNeg?-1:1)*(ndouble/gcd);
				ndivide /= gcd;
			}
		}
		// The numeric factor goes first and the numeric divisor last, as 1/n.
		if (ndouble!=1) v.insertElementAt(new St0(this.daddy, St0_NUMBER, ndouble),0);
		if (ndivide!=1) v.addElement(new St2(this.daddy, St2_DIV, new St0(this.daddy, St0_NUMBER, 1), new St0(this.daddy, St0_NUMBER, ndivide)));
	}

	
	/**
	*On range v, on met par ordre croissant (du plus simple au plus complique)
	*/
	public void sort(StVector v) {
		// Whenever a later element is smaller than the one at i, that element moves after it and
		// slot i is examined again. Example [c, a, b] with a<b<c: c moves to give [a, c, b], then
		// c moves again to give [a, b, c].
		if (v.size()<=1) return;
		int i, j, n;
		n = v.size();
		//On met les elements par ordre croissant
		for (i=0;i<n-1;i++) {
			St st = v.element(i);
			for (j=i;j<n;j++) {
				if (st.compareTo(v.element(j))>0) {
					v.removeElementAt(i);
					v.insertElementAt(st,j);
					i--;j=n;
				}
			}
		}
	}
	public static St unExpandData(MediaProofedInterface daddy, StVector v, int op) {
		// Builds a right-nested chain: [a, b, c] with PLUS gives (a+(b+c)). An empty vector gives
		// new St0(daddy), and every element except the last is removed from v.
		if (v.size()==0) return new St0(daddy);
		St st = (St)v.elementAt(0);
		if (v.size()==1) {
			return st;
		} else {
			v.removeElementAt(0);
			return new St2(daddy, op, st, unExpandData(daddy, v,op));
		}
	}
	/**
	 * Evaluates both children first, whatever the operator.
	 */
	public double getValue() {
		double vL=this.left.getValue();
 		double vR=this.right.getValue();
		switch(this.type) {
		case St2_PLUS:
			return vL+vR;
		case St2_MINUS:
			return vL-vR;
		case St2_TIMES:
		case St2_AND:
			return vL*vR;
		case St2_POWER:
			return Math.pow(vL, vR);
		case St2_DIV:
		case St2_OR:
			// Division by zero returns the numerator unchanged, so 5/0 evaluates to 5; OR shares
			// this branch.
			if (vR==0) return vL; else return vL/vR;
		case St2_EQUAL:
			// An equation evaluates to the absolute difference of its sides, which is 0 when they
			// agree.
			return Math.abs(vL-vR);
		default: 
			return vL+this.type-vR;
		}
	}
	
	/**
	Normalise means we simplify the high level operator so
	+(a,b,c) for example... It simplify by expanding + and Times and sorting... only for + and -
	also simplify the div
	*/	
	public St norme_eq() {
		// Rewrites a fact equation as (larger side minus smaller side, normalized) equal to St0,
		// so a side valued 3 against one valued 5 gives (right - left) = St0.
		if (this.type==St2_EQUAL && isFact()) {
			if (this.left.getValue()>=this.right.getValue()) 
				return new St2(this.daddy, St2_EQUAL, new St2(this.daddy, St2_MINUS, this.left, this.right).norme(), new St0(this.daddy));
			else
				return new St2(this.daddy, St2_EQUAL, new St2(this.daddy, St2_MINUS, this.right, this.left).norme(), new St0(this.daddy));
		} else {
			// Returns a copy, so unlike norme the caller never receives this node itself.
			return this.cloneSt();
		}
	}
	public St normeNotLR() {
		return norme(false);
	}
	public St norme() {
		return norme(true);
	}
	public St norme(boolean leftRight) {
		// The arithmetic cases build a new tree, while the relation cases normalize the children
		// in place and return this.
		switch(this.type) {
		case St2_PLUS:
		case St2_MINUS:
			{
			StVector v = new StVector();
			// Differences are turned into NEG terms during expansion, so the result is always
			// rebuilt as a chain of PLUS.
			expandPlusMinus(v, this,false);
			simplifyPlusMinus(v);
			sort(v);
			return unExpandData(this.daddy, v, St2_PLUS);
			}
		case St2_TIMES:
		case St2_DIV:
			{
				StVector v = new StVector();
				expandTimeDiv(v, this,false);
				simplifyTimeDiv(v);
				// Products that contain english parts are neither distributed nor sorted; a
				// distributed result is normalized again so the new sums are flattened.
				if (!this.isEnglish() && canDeveloppe(v))
					return developpe(v).norme();
				if (!this.isEnglish()) sort(v);
				return unExpandData(this.daddy, v, St2_TIMES);
			}
		case St2_EQUAL: case St2_CONGRUENT: case St2_PARALLEL: case St2_PERPENDICULAR:
		case St2_OR: case St2_AND: case St2_TEQUIVALENT:
			this.left = this.left.norme();
			this.right = this.right.norme();
			// Only with leftRight true does the side that compareTo ranks lower move to the left,
			// so a=b and b=a normalize to the same tree; the children are always normalized with
			// norme(), that is with leftRight true.
			if (leftRight && this.left.compareTo(this.right)>0) {
				//On met a droite les complique et a gauche les simples
				St tmp = this.left;
				this.left=this.right;
				this.right=tmp;
			}
			return this;
		case St2_EQUIVALENT:
		case St2_IMPLIE:
			// The side order of implications and equivalences is kept.
			this.left = this.left.norme();
			this.right = this.right.norme();
			return this;
		case St2_POWER:
			this.left = this.left.norme();
			this.right = this.right.norme();
			return this;
		default:
			return this;
		}
	}
	
	public St norme_ToAEqualsB() {
		// Like norme_eq, but moves the negative terms to the right side: sorted terms [a, NEG(b),
		// -3] give a = b + 3, with each side in the sorted order of its terms.
		if (this.type==St2_EQUAL && isFact()) {
			St2 eq;
			if (this.left.getValue()>=this.right.getValue()) 
				eq = new St2(this.daddy, St2_MINUS, this.left, this.right);
			else
				eq = new St2(this.daddy, St2_MINUS, this.right, this.left);
			StVector v = new StVector();
			expandPlusMinus(v, eq, false);
			simplifyPlusMinus(v);
			sort(v);
			StVector v1 = new StVector();
			StVector v2 = new StVector();
			int i, n;
			n = v.size();
			for (i=0;i<n;i++) {
				St st = v.element(i);
				if (st.type==St1_NEG) {
					v2.addElement(((St1)st).term);
				} else if (st.type==St0_NUMBER) {
					double d = ((St0)st).val;
					// A negative constant goes to the right side as its absolute value.
					if (d<0) {v2.addElement(new St0(this.daddy, St0_NUMBER, -d));}
					else v1.addElement(st);
				} else {
					v1.addElement(st);
				}
			}
			St st = unExpandData(this.daddy, v1, St2_PLUS);
			st = new St2(this.daddy, St2_EQUAL, st, unExpandData(this.daddy, v2, St2_PLUS));
			return st;
		} else {
			return this.cloneSt();
		}
	}
	

	public void addRule(StVector rules) {
		switch (this.type) {
		case St2_EQUAL: {
			// A fact gives one normalized equation; anything else gives both orientations, the
			// reversed clone first and then this node itself.
			if (this.isFact())
				rules.addSt(norme_eq());
			else {
				rules.addSt(this.cloneSt2().reverse());
				rules.addSt(this);
			}break;
		}
		case St2_EQUIVALENT: {
			// Changes this node's operator permanently to IMPLIE before the two directions are
			// added as clones.
			this.type = St2_IMPLIE;
			this.cloneSt2().addRule(rules);
			this.cloneSt2().reverse().addRule(rules);
			break;
		}
		case St2_IMPLIE: {
			// A disjunction on the left yields one implication per disjunct; only the left side is
			// split when both sides are OR.
			if (this.left.type==St2_OR) {
				new St2(this.daddy, St2_IMPLIE, ((St2)this.left).left.cloneSt(), this.right.cloneSt()).addRule(rules);
				new St2(this.daddy, St2_IMPLIE, ((St2)this.left).right.cloneSt(), this.right.cloneSt()).addRule(rules);
			} else if (this.right.type==St2_OR) {
				new St2(this.daddy, St2_IMPLIE, this.left.cloneSt(), ((St2)this.right).left.cloneSt()).addRule(rules);
				new St2(this.daddy, St2_IMPLIE, this.left.cloneSt(), ((St2)this.right).right.cloneSt()).addRule(rules);
			} else {
				rules.addSt(this);
			}
			break;
		}
		case St2_AND: {
			// A conjunction contributes the rules of each conjunct, recursively.
			this.left.addRule(rules);
			this.right.addRule(rules);
			break;
		}
		default:
			rules.addSt(this);
		}
	}
	
	public StPatern getSameMatchingPatern(St st) {
		// Only an operand of the same operator can match; other operators and unlisted types give
		// null.
		if (this.type==st.type) {
			StPatern p = null;
			switch (this.type) {
			case St2_PLUS: case St2_MINUS: case St2_TIMES: {
				
				StVector v1 = new StVector();
				StVector v2 = new StVector();
				if (this.type==St2_TIMES) {
					expandTimeDiv(v1, this,false);
					expandTimeDiv(v2, st,false);
				} else {
					expandPlusMinus(v1, this,false);
					expandPlusMinus(v2, st,false);
				}
				int i;
				//n*n : il faut les regarder 2 a 2
				for (i=0;i<v1.size();i++) {
					// Each term of this node is matched against the whole of st and the results
					// are combined with addPatern.
					p = StPatern.addPatern(p, v1.element(i).getMatchingPatern(st));
				}
				//n version de n...
				{
					int[] perm = null;
					int n, m;
					n = v1.size();
					m = v2.size();
					// Each perm assigns every one of the n terms of this node to one of the m
					// slots matching the terms of st. Example n=3, m=2, perm [0,1,0]: slot 0 =
					// (0+t0)+t2 and slot 1 = 0+t1, and each slot is normalized and matched in
					// turn.
					while ((perm=StSet.nextPerm(perm, n, m)) != null) {
						St sts[] = new St[m];
						
						for (i=0;i<m;i++) sts[i] = new St0(this.daddy, St0_NUMBER, this.type==St2_TIMES?1:0);
						// MINUS terms are recombined with PLUS because expandPlusMinus has already
						// turned the subtractions into NEG terms.
						for (i=0;i<n;i++) sts[perm[i]] = new St2(this.daddy, this.type==St2_TIMES?St2_TIMES:St2_PLUS, sts[perm[i]], v1.element(i));
						StPatern ptmp = new StPatern();
						
						// Stops at the first slot whose mix gives null, and that null is what gets
						// passed to addPatern.
						for (i=0;i<m && ptmp!=null;i++) {
							ptmp = StPatern.mixPatern(ptmp, sts[i].norme().getMatchingPatern(v2.element(i)));
						}
						
						p = StPatern.addPatern(p, ptmp);
					}
					
				}
				return p;
			}
			case St2_DIV: {
				// Division is matched in order only, numerator against numerator.
				return StPatern.mixPatern(this.left.getMatchingPatern(((St2)st).left), this.right.getMatchingPatern(((St2)st).right));
			}
			case St2_EQUAL: case St2_CONGRUENT: case St2_PARALLEL: case St2_PERPENDICULAR: case St2_EQUIVALENT: case St2_IMPLIE: case St2_OR: case St2_AND: {
				// These operators are matched in both orientations, straight and crossed, and the
				// two results are combined.
				return StPatern.addPatern(
					StPatern.mixPatern(this.left.getMatchingPatern(((St2)st).left), this.right.getMatchingPatern(((St2)st).right)),
					StPatern.mixPatern(this.right.getMatchingPatern(((St2)st).left), this.left.getMatchingPatern(((St2)st).right))
				);
			}
			case St2_POWER: {
				return StPatern.mixPatern(this.left.getMatchingPatern(((St2)st).left), this.right.getMatchingPatern(((St2)st).right));
			}
			default:
			}
			
		}
		return null;
	}
	
	/**
	*Need a special function because one of the letter need to be remplaced by a minus or a div
	*/
	public St applySubstitution(StVector v) {
		return new St2(this.daddy, type, this.left.applySubstitution(v), this.right.applySubstitution(v));
	}
	public St substitute(St a, St b) {
		// If the whole node is structurally equal to a, a clone of b replaces it; otherwise the
		// node is rebuilt with substituted children.
		if (this.equals(a)) return b.cloneSt();
		else return new St2(this.daddy, type, this.left.substitute(a,b), this.right.substitute(a,b));
	}
	
	public St normeObj(boolean isLR) {
		// English products and congruences normalize their children with normeObjNotSeg, and isLR
		// is not passed to them.
		if ( (this.type==St2_TIMES && this.isEnglish()) || this.type==St2_CONGRUENT) {
			this.left = this.left.normeObjNotSeg();
			this.right = this.right.normeObjNotSeg();
		} else {
			this.left = this.left.normeObj(isLR);
			this.right = this.right.normeObj(isLR);
		}
		return this;
	}

	//----------------------  ALGEBRE moments reserver a l'algebre !!! --------------
	public void expandPlusMinusAlge(StVector v, St st, boolean negated, boolean isForSolve) {
		// Same traversal as expandPlusMinus, but with the algebraic normalization and its
		// isForSolve flag.
		if (st.type!=St2_PLUS && st.type!=St2_MINUS && st.type!=St1_NEG) st = st.normeAlge(isForSolve);
		if (st.type==St2_PLUS) {
			expandPlusMinusAlge(v,((St2)st).left,negated,isForSolve);
			expandPlusMinusAlge(v,((St2)st).right,negated,isForSolve);
		} else if (st.type==St2_MINUS) {
			expandPlusMinusAlge(v,((St2)st).left,negated,isForSolve);
			expandPlusMinusAlge(v,((St2)st).right,!negated,isForSolve);						
		} else if (st.type==St1_NEG) {
			expandPlusMinusAlge(v,((St1)st).term,!negated,isForSolve);				
		} else v.addElement(negated?new St1(this.daddy, St1_NEG, st).normeAlge(isForSolve):st);
	}
	/**
	*Splits st into its factors (put in arg) and its divisors (put in arg_inv).
	*The minus signs are not kept in the vectors.
	@return false if the expanded product is negated
	*/
	public boolean expandTimeDivAlge(StVector arg, StVector arg_inv, St st, boolean isForSolve) {
		// The return value carries the sign, true meaning positive. Example -a/(b/c): a goes to
		// arg with sign false; for the divisor the vectors swap, so b goes to arg_inv and c back
		// to arg with sign true; false != true gives false.
		if (st.type!=St2_TIMES && st.type!=St2_DIV && st.type!=St1_NEG) st=st.normeAlge(isForSolve);
		if (st.type==St2_TIMES) {
			// Both recursive calls always run, because != evaluates both operands, so both sides
			// are always collected.
			if (expandTimeDivAlge(arg,arg_inv,((St2)st).left,isForSolve)!=expandTimeDivAlge(arg,arg_inv,((St2)st).right,isForSolve)) {
				return false;
			} else return true;
		} else if (st.type==St2_DIV) {
			if (expandTimeDivAlge(arg,arg_inv,((St2)st).left,isForSolve)!=expandTimeDivAlge(arg_inv,arg,((St2)st).right,isForSolve)) {
				return false;
			} else return true;
		} else if (st.type==St1_NEG) {
			if (expandTimeDivAlge(arg,arg_inv,((St1)st).term,isForSolve)) {
				return false;
			} else return true;
		} else { 
			arg.addElement(st);
			return true;
		}
	}
	public St normeAlge(boolean isForSolve) {
		if (this.type==St2_POWER) {
			this.left = this.left.normeAlge(isForSolve);
			this.right = this.right.normeAlge(isForSolve);
					
			// Nested powers with constant exponents are combined by multiplying them: (x^2)^3
			// becomes x^6 here.
			if (this.left.type==St2_POWER && ((St2)this.left).right.type==St0_NUMBER && this.right.type==St0_NUMBER) {
				return new St2(this.daddy, St2_POWER, ((St2)this.left).left, new St0(this.daddy, St0_NUMBER, ((St2)this.left).right.getValue() * this.right.getValue()));
			} else if (this.right.type==St0_NUMBER && this.right.getValue()==1) {
				// An exponent of 1 drops the power.
				return this.left;
			} else if (this.left.type==St1_SQRT && this.right.type==St0_NUMBER && ((St0)this.right).isInteger() && (this.right.getValue() % 2)==0) {
				if (this.right.getValue() == 2) return ((St1)this.left).term;
				return new St2(this.daddy, St2_POWER, ((St1)this.left).term, new St0(this.daddy, St0_NUMBER, this.right.getValue() / 2)).normeAlge(isForSolve);
			} else if (this.left.type==St1_NEG && this.right.type==St0_NUMBER && ((St0)this.right).isInteger() && (this.right.getValue() % 2)==0) {
				// A negated base under an even integer exponent loses its sign: (-t)^2 becomes
				// t^2.
				return new St2(this.daddy, St2_POWER, ((St1)this.left).term, this.right).normeAlge(isForSolve);
			} else {
				if (isForSolve) {
					if (this.left.type==St2_TIMES) {
						// When solving, the power is distributed over a product or quotient,
						// (a*b)^n giving a^n * b^n, and each factor gets its own clone of the
						// exponent.
						return new St2(this.daddy, St2_TIMES, new St2(this.daddy, St2_POWER, ((St2)this.left).left, this.right.cloneSt()), new St2(this.daddy, St2_POWER, ((St2)this.left).right, this.right.cloneSt())).normeAlge(isForSolve);
					} else if (this.left.type==St2_DIV) {
						return new St2(this.daddy, St2_DIV, new St2(this.daddy, St2_POWER, ((St2)this.left).left, this.right.cloneSt()), new St2(this.daddy, St2_POWER, ((St2)this.left).right, this.right.cloneSt())).normeAlge(isForSolve);
					} else {
						return this;
					}
				} else {
					return this;
				}
			}
		} else {
			if (this.type==St2_PLUS || this.type==St2_MINUS) {
				StVector v = new StVector();
				expandPlusMinusAlge(v, this,false,isForSolve);
				simplifyPlusMinus(v);
				if (isForSolve) {
					// When solving and every term is negated, all signs are dropped, so -a - b
					// becomes a + b; an empty vector also passes and rebuilds to St0.
					boolean allMinus = true;
					int i, n;
					n = v.size();
					for (i=0;i<n && allMinus;i++) {
						 allMinus = allMinus && ((St)v.elementAt(i)).type==St1_NEG;
					}
					if (allMinus) {
						StVector v2 = new StVector();
						for (i=0;i<n && allMinus;i++) {
							v2.addElement(((St1)v.elementAt(i)).term);
						}
						sort(v2);
						return unExpandData(this.daddy, v2, St2_PLUS);
					}
				}
				sort(v);
				return unExpandData(this.daddy, v, St2_PLUS);
			} else {
				// Other operators only have their children normalized in place.
				this.left = this.left.normeAlge(isForSolve);
				this.right = this.right.normeAlge(isForSolve);					
				return this;
			}
		}
	}	

	public static boolean isTriangleEqualsTriangle(St st1, St st2) {
		// Both arguments must be St2 nodes whose two children are St1_TRIANGLE; the operator of
		// the St2 itself is not checked.
		if (st1 instanceof St2 && ((St2)st1).left.type==St1_TRIANGLE && ((St2)st1).right.type==St1_TRIANGLE)
		if (st2 instanceof St2 && ((St2)st2).left.type==St1_TRIANGLE && ((St2)st2).right.type==St1_TRIANGLE) return true;
		return false;
	}

	public static boolean checkTriangleEqualsTriangle(St2 st, St2 stObj) {
		// Compares stObj with six successive forms: the normalized statement, two rotations, an
		// inversion, then two more rotations. Each step applies to the previous form and is
		// normalized again before it is compared.
		St st_tmp = st.norme().norme_eq();
		boolean equals = st_tmp.equals(stObj);
		if (!equals) equals = (st_tmp=st_tmp.rotate_triangle().norme()).equals(stObj);
		if (!equals) equals = (st_tmp=st_tmp.rotate_triangle().norme()).equals(stObj);
		if (!equals) equals = (st_tmp=st_tmp.inverse_triangle().norme()).equals(stObj);
		if (!equals) equals = (st_tmp=st_tmp.rotate_triangle().norme()).equals(stObj);
		if (!equals) equals = (st_tmp=st_tmp.rotate_triangle().norme()).equals(stObj);
		return equals;
	}
}
