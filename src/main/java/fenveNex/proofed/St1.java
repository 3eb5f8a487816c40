/*
 * A node of a statement tree that applies one operator, held in type, to a single sub-statement.
 * Almost every method recurses into term: printing, equality, type checking in getType, evaluation
 * in getValue, rewriting (norme, normeAlge, normeObj), pattern matching, substitution and triangle
 * rotation. daddy supplies shared context, such as degree-free mode and the figure used to resolve
 * names. norme and normeObj change term in place and may return this, while applySubstitution,
 * substitute and the triangle methods build new nodes.
 */
package fenveNex.proofed;

/**
	 * this class represent term or proposition with one argument
 */
public class St1 extends St {
  /**
   * The single operand; most methods dereference it without a null check, and only isGoodSyntax
   * and normeObj test it first.
   */
  public St term;

	public St1(MediaProofedInterface daddy, int type, St t) {
		this.daddy = daddy;
		this.type = type;
		term = t;
	}

	public Object clone() {
		// Deep copy of the operand; the daddy reference is shared.
		return new St1(daddy, type, (St)term.clone());
	}

	public String toString() {
		return "("+typeToString()+term.toString()+")";
	}

	public String toTree(int n) {
		// Each nesting level indents two more spaces than its parent.
		return (nSpaces(n) + typeToString() +"(\n"+
			term.toTree(n+2)+nSpaces(n)+")\n");
	}

	public boolean equals(St sI) {
		// Any St that is not an St1 is unequal, whatever its content.
		if (sI instanceof St1) return equals((St1)sI);
		return false;
	}

	public boolean equals(St1 sI) {
		// Equal when both type codes match and the operands are the same reference or equal; a
		// null operand here against a non-null one gives false.
		if (sI.type == type) {
			if (term == sI.term) return true;
			if (term != null) return term.equals(sI.term);
		}
		return false;
	}

	public int compareToSameType(St sI) {
		// The cast assumes the caller already knows sI is an St1; anything else throws
		// ClassCastException.
		return compareToSameType((St1)sI);
	}

	public int compareToSameType(St1 sI) {
		// The order depends only on the operands; the type codes are not compared.
		return term.compareTo(sI.term);
	}

	public boolean isFact() {
		return term.isFact();
	}

	public boolean isEnglish() {
		// True when this node or its operand is flagged as translated text.
		if ((english)||(term.isEnglish())) return true;
		else return false;
	}

	public void switchLetterToVar() {
		term.switchLetterToVar();
	}

	/**
	 * return proposition type
	 */
	public int getType() {
		int dest = term.getType();
		// An untyped operand makes the whole node untyped before the operator is checked.
		if (dest==T_NULL) return T_NULL;
		switch (type) {
			case St1_ANGLE :
				if (dest==T_NUMBER) return T_ANGLE;
				if ((dest==T_STRING)&&(term.isAngleName())) 
						return T_ANGLE;
				// Only ANGLE, SEGMENT, MEASURE and TRIANGLE record a syntax error; the other
				// operators fall through silently to T_NULL.
				setSyntaxError("bad_angle");				
				break;
			case St1_SEGMENT :
				if (dest==T_NUMBER) return T_SEGMENT;
				if ((dest==T_STRING)&&(term.isSegmentName())) 
						return T_SEGMENT;
				setSyntaxError("bad_segment");				
				break;
			case St1_MEASURE :
				if (dest==T_ANGLE) {
					// Measuring an angle gives a plain number in degree-free mode, otherwise a
					// measured-angle type.
					if (daddy.isDegreeFree()) return T_NUMBER;
					return T_M_ANGLE;
				}
				setSyntaxError("bad_measure");				
				break;
			case St1_TRIANGLE :
				if (dest==T_NUMBER) return T_TRIANGLE;
				if ((dest==T_STRING)&&(term.isTriangleName())) 
						return T_TRIANGLE;
				setSyntaxError("bad_triangle");				
				break;
			case St1_NEG :
			case St1_POS :
				if (dest==T_NUMBER) return T_NUMBER;
				if (dest==T_M_ANGLE) return T_M_ANGLE;
				// A bare string under a sign is taken as a segment measure.
				if (dest==T_STRING) return T_M_SEGMENT;
				if (dest==T_M_SEGMENT) return T_M_SEGMENT;
				break;
			case St1_NOT :
				if (dest==T_BOOLEAN) return T_BOOLEAN;
				break;
			case St1_SQRT :
			case St1_COS :
			case St1_SIN :
			case St1_TAN :
			case St1_SEC :
			case St1_CSC :
			case St1_COT :
			case St1_ACOS :
			case St1_ASIN :
			case St1_ATAN :
			case St1_ASEC :
			case St1_ACSC :
			case St1_ACOT :
				if (dest==T_NUMBER) return T_NUMBER;
				break;
			default: break;
		}
		return T_NULL;
	}

	/**
	 * return true if this syntax is correct
	 */
	public boolean isGoodSyntax() {
		if (term!=null) {
			if (term.isGoodSyntax()) {
				// getType may record a syntax error as a side effect, so this check is not purely
				// a query.
				if (getType() == T_NULL) return false;
				return true;
			}
			return false;
		}
		return false;
	}

  /**
   * numeric value of the term
   */
  public double getValue() {
    double value = term.getValue();
		switch (type) {
			case St1_ANGLE :
			case St1_SEGMENT :
			case St1_TRIANGLE :
				// The result scales with the numeric type code itself; for example, value 3 gives
				// 9 times the code, so it changes if the constants are renumbered.
				return (type*value*value);
			case St1_MEASURE :
				return 1.414*type*value;
			case St1_NEG :
			case St1_NOT :
				// NOT negates the value in the same way as NEG.
				return -value;
			case St1_POS :
				return value;
			case St1_SQRT :
				return Math.sqrt(value);
			case St1_COS :
				return Math.cos(value);
			case St1_SIN :
				return Math.sin(value);
			case St1_TAN :
				return Math.tan(value);
			case St1_SEC :
				// Reciprocals use floating-point division, so a zero denominator yields infinity
				// or NaN rather than an exception.
				return 1/Math.cos(value);
			case St1_CSC :
				return 1/Math.sin(value);
			case St1_COT :
				return 1/Math.tan(value);
			case St1_ACOS :
				return Math.acos(value);
			case St1_ASIN :
				return Math.asin(value);
			case St1_ATAN :
				return Math.atan(value);
			case St1_ASEC :
				// The inverse secant, cosecant and cotangent are computed from the reciprocal of
				// the argument.
				return Math.acos(1/value);
			case St1_ACSC :
				return Math.asin(1/value);
			case St1_ACOT :
				return Math.atan(1/value);
			// For an unknown operator the type code is added to the value.
			default : return type+value;
		}
  }

	public St norme() {
		// The operand is normalized first, so the rewrites below see a normalized subtree.
		term = term.norme();
		if (term.type == St0_LETTER) {
			// A letter operand is turned into a string node and normalized again.
			term = new St0(daddy, St0_STRING,((St0)term).str).norme();
		}
		switch (type) {
			case St1_NEG :
				// -(a+b) becomes (-a)+(-b), and -(a-b) becomes (-a)+b; both results are normalized
				// again.
				if (term.type == St2_PLUS) return new St2(daddy,St2_PLUS,
									new St1(daddy,St1_NEG,((St2)term).left),
									new St1(daddy,St1_NEG,((St2)term).right)).norme();
				if (term.type == St2_MINUS) return new St2(daddy,St2_PLUS,
									new St1(daddy,St1_NEG,((St2)term).left),
									((St2)term).right).norme();
				// Double negation is removed.
				if (term.type == St1_NEG) return ((St1)term).term.norme();
				if (((term.type == St2_TIMES)||(term.type == St2_DIV))
						&&(((St2)term).left.type == St0_NUMBER)) {
					((St0)((St2)term).left).val = -((St0)((St2)term).left).val;
					return term;
				}
				if (term.type == St0_NUMBER) {
					((St0)term).val = -((St0)term).val;
					return term;
				}
				break;
			case St1_POS :
				// A plus sign is dropped entirely.
				return term.norme();
      case St1_NOT :
				// NOT NOT collapses, and NOT applied to a true or false constant is folded into
				// the opposite constant.
				if (term.type == St1_NOT) return ((St1)term).term.norme();
				if (term.type == St0_TRUE) return new St0(daddy, St0_FALSE);
				if (term.type == St0_FALSE) return new St0(daddy, St0_TRUE);
				break;
    }
		// All other cases keep this node with its normalized operand.
		return this;
	}

	public StPatern getSameMatchingPatern(St x) {
		// Only nodes with the same operator can match. Identical nodes give an empty pattern (a
		// match with no bindings); otherwise matching continues into the operands, and null means
		// no match.
		if (type == x.type) {
			if (equals(x)) return StPatern.foundPatern();
			return term.getMatchingPatern(((St1)x).term);
		}
		return null;
	}

	/**
	 * replace all matchings vars
	 */
	public St applySubstitution (StVector r) {
		// Builds a new node, leaving this one unchanged.
		return new St1(daddy, type, term.applySubstitution(r));
	}

  /**
   * replace all a by b
	 */
  public St substitute(St a, St b) {
		// The whole node is replaced when it equals a; otherwise the replacement is pushed into
		// the operand.
		if (equals(a)) return b.cloneSt();
		return new St1(daddy, type, term.substitute(a, b));
  }

  /**
   * obj constraints
	 */
  public St normeObj(boolean b) {
     // The lookup shortcut applies only when the operand is a number, string or letter leaf and a
     // figure is available; every other case recurses into the operand at the end.
     if (((term!=null) && ((term.type == St0_NUMBER)||(term.type == St0_STRING)||(term.type == St0_LETTER))
        && (daddy !=null) && (daddy.getFigure() != null))) {
      Obj newObj = null;
      switch (type)
      {
        case St1_ANGLE :
          // The name is resolved in the figure, and its label replaces the operand; an unknown
          // name becomes a NAO node.
          Obj na = daddy.getFigure().getAngle(((St0)term).str);
          if (na != null) term = new St0(daddy, St0_STRING, na.label);
          else term = new St0(daddy, St0_NAO);
          return this;

        case St1_SEGMENT :
          // Segments are resolved only when b is true; otherwise control reaches the recursive
          // call below.
          if (b) {
            Obj nl = daddy.getFigure().getLine(((St0)term).str);
            if (nl != null) term = new St0(daddy, St0_STRING, nl.label);
            else term = new St0(daddy, St0_NAO);
            return this;
          }
          break;

        case St1_TRIANGLE :
          Obj nt = daddy.getFigure().getTriangle(((St0)term).str);
          // A found triangle keeps its operand as written; only a failed lookup replaces it.
          if (nt == null) term = new St0(daddy, St0_NAO);
          return this;

        default :
          break;
      }

    }
    term = term.normeObj(b);
    return this;
  }


	public St normeAlge(boolean eduka) {
		// The flag is passed unchanged to every recursive call.
		term = term.normeAlge(eduka);
		if ((type == St1_NEG)&& // -(-a) := a
				(term.type == St1_NEG)) {
			return ((St1)term).term;
		}
		if ((type == St1_NEG)&& // -((-a)/b) := a/b
				(term.type == St2_DIV)&&
				(((St2)term).left.type == St1_NEG)) {
			return new St2(daddy, St2_DIV,
				((St1)((St2)term).left).term,
				((St2)term).right).normeAlge(eduka);
		}
		if ((type == St1_NEG)&& // -(a/(b+c)) := a/(-(b+c)) when b or c is negated
				(term.type == St2_DIV)&&
				(((St2)term).right.type == St2_PLUS)&&
				((((St2)((St2)term).right).left.type == St1_NEG)||
				(((St2)((St2)term).right).right.type == St1_NEG))) {
			return new St2(daddy, St2_DIV, ((St2)term).left,
				new St1(daddy,St1_NEG, ((St2)term).right)).
				normeAlge(eduka);
		}
		// The exponent must be an even integer number node: sqrt(z^2) gives z, and sqrt(z^6) gives
		// z^3, which is normalized again.
		if ((type == St1_SQRT)&& // sqrt(z^(2n)) := z^n
				(term.type == St2_POWER)) {
				St2 stt = (St2)term;
				if ((stt.right.type == St0_NUMBER)&&
						(((St0)stt.right).isInteger())&&
						((stt.right.getValue() %2) == 0)) {
					if (stt.right.getValue() == 2) return stt.left;
					return new St2(daddy, St2_POWER,
							stt.left,
							new St0(daddy, St0_NUMBER,
								stt.right.getValue() /2)).
									normeAlge(eduka);
				}
		}
		if ((type == St1_NEG)&& // -(number) := negated number
				(term.type == St0_NUMBER)) {
			// Unlike norme, this builds a new number node instead of changing the existing one.
			return new St0(daddy, St0_NUMBER, -term.getValue());
		}
		return this;
	}


	public St rotate_triangle() {
		if ((type == St1_TRIANGLE)&&
				(term.type == St0_STRING)) {
			String abc = ((St0)term).str;
			// Moves the first letter to the end, so "ABC" becomes "BCA".
			abc = abc.substring(1)+abc.substring(0,1);
			return new St1(daddy, type, new St0(daddy, St0_STRING,abc));
		}
		// Other nodes are rebuilt with the rotation applied inside the operand.
		return new St1(daddy,type, term.rotate_triangle());
	}

	public St inverse_triangle() {
		if ((type == St1_TRIANGLE)&&
				(term.type == St0_STRING)) {
			String abc = ((St0)term).str;
			// "ABC" becomes "CBA".
			abc = new StringBuffer(abc).reverse().toString();
			return new St1(daddy, type, new St0(daddy, St0_STRING,abc));
		}
		return new St1(daddy,type, term.inverse_triangle());
	}

}
