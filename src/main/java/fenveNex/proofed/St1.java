package fenveNex.proofed;

/**
	 * this class represent term or proposition with one argument
 */
public class St1 extends St {
  public St term;

	public St1(MediaProofedInterface daddy, int type, St t) {
		this.daddy = daddy;
		this.type = type;
		term = t;
	}

	public Object clone() {
		// Deep copy of the operand so that norme and normeObj, which reassign term in place, never
		// touch the original.
		return new St1(daddy, type, (St)term.clone());
	}

	public String toString() {
		return "("+typeToString()+term.toString()+")";
	}

	public String toTree(int n) {
		return (nSpaces(n) + typeToString() +"(\n"+
			term.toTree(n+2)+nSpaces(n)+")\n");
	}

	public boolean equals(St sI) {
		if (sI instanceof St1) return equals((St1)sI);
		return false;
	}

	/**
	 * Two nodes are equal only when their type codes match and the operands are equal or both
	 * null.
	 */
	public boolean equals(St1 sI) {
		if (sI.type == type) {
			if (term == sI.term) return true;
			if (term != null) return term.equals(sI.term);
		}
		return false;
	}

	public int compareToSameType(St sI) {
		return compareToSameType((St1)sI);
	}

	/**
	 * Called only once the caller has matched the types, so the cast is expected to succeed and
	 * ordering falls to the operand.
	 */
	public int compareToSameType(St1 sI) {
		return term.compareTo(sI.term);
	}

	public boolean isFact() {
		return term.isFact();
	}

	public boolean isEnglish() {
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
		// An invalid operand makes the whole node invalid, so no error is set at this level.
		if (dest==0) return 0;
		switch (type) {
			case 30 :
				if (dest==-1) return -3;
				if ((dest==-2)&&(term.isAngleName())) 
						return -3;
				setSyntaxError("bad_angle");				
				break;
			case 31 :
				if (dest==-1) return -5;
				if ((dest==-2)&&(term.isSegmentName())) 
						return -5;
				setSyntaxError("bad_segment");				
				break;
			case 32 :
				if (dest==-3) {
					// The category returned here depends on daddy.isDegreeFree(), so the same
					// measure node can type differently per figure setting.
					if (daddy.isDegreeFree()) return -1;
					return -4;
				}
				setSyntaxError("bad_measure");				
				break;
			case 33 :
				if (dest==-1) return -8;
				if ((dest==-2)&&(term.isTriangleName())) 
						return -8;
				setSyntaxError("bad_triangle");				
				break;
			case 34 :
			// Types 34 and 35 share one rule and keep the operand's category, except that -2 is
			// mapped to -6.
			case 35 :
				if (dest==-1) return -1;
				if (dest==-4) return -4;
				if (dest==-2) return -6;
				if (dest==-6) return -6;
				break;
			case 36 :
				if (dest==-7) return -7;
				break;
			case 37 :
			case 40 :
			case 41 :
			case 42 :
			case 43 :
			case 44 :
			case 45 :
			case 46 :
			case 47 :
			case 48 :
			case 49 :
			case 50 :
			case 51 :
				if (dest==-1) return -1;
				break;
			default: break;
		}
		return 0;
	}

	/**
	 * return true if this syntax is correct
	 */
	public boolean isGoodSyntax() {
		if (term!=null) {
			if (term.isGoodSyntax()) {
				// The operand may be well-formed on its own yet not fit this node's type, so
				// getType is also checked.
				if (getType() == 0) return false;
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
			case 30 :
			case 31 :
			case 33 :
				return (type*value*value);
			case 32 :
				return 1.414*type*value;
			case 34 :
			case 36 :
				return -value;
			case 35 :
				return value;
			case 37 :
				return Math.sqrt(value);
			case 40 :
				return Math.cos(value);
			case 41 :
				return Math.sin(value);
			case 42 :
				return Math.tan(value);
			case 43 :
				// Reciprocal forms follow IEEE rules: a zero divisor gives infinity, and a result
				// outside acos or asin range gives NaN.
				return 1/Math.cos(value);
			case 44 :
				return 1/Math.sin(value);
			case 45 :
				return 1/Math.tan(value);
			case 46 :
				return Math.acos(value);
			case 47 :
				return Math.asin(value);
			case 48 :
				return Math.atan(value);
			case 49 :
				return Math.acos(1/value);
			case 50 :
				return Math.asin(1/value);
			case 51 :
				return Math.atan(1/value);
			default : return type+value;
		}
  }

	public St norme() {
		// The operand is normalised first, so each rule below sees a reduced child; a type 11
		// child is rebuilt as a type 10 node.
		term = term.norme();
		if (term.type == 11) {
			term = new St0(daddy, 10,((St0)term).str).norme();
		}
		switch (type) {
			case 34 :
				// Negation is distributed over type 60 and turns type 61 into type 60 with a
				// negated left side, then the result is normalised again.
				if (term.type == 60) return new St2(daddy,60,
									new St1(daddy,34,((St2)term).left),
									new St1(daddy,34,((St2)term).right)).norme();
				if (term.type == 61) return new St2(daddy,60,
									new St1(daddy,34,((St2)term).left),
									((St2)term).right).norme();
				if (term.type == 34) return ((St1)term).term.norme();
				if (((term.type == 62)||(term.type == 63))
						&&(((St2)term).left.type == 12)) {
					((St0)((St2)term).left).val = -((St0)((St2)term).left).val;
					return term;
				}
				if (term.type == 12) {
					((St0)term).val = -((St0)term).val;
					return term;
				}
				break;
			case 35 :
				return term.norme();
      case 36 :
				if (term.type == 36) return ((St1)term).term.norme();
				// Type 36 applied to 20 or 21 swaps one for the other; a double 36 cancels.
				if (term.type == 20) return new St0(daddy, 21);
				if (term.type == 21) return new St0(daddy, 20);
				break;
    }
		return this;
	}

	public StPatern getSameMatchingPatern(St x) {
		if (type == x.type) {
			// An exact match gives an empty pattern; otherwise matching goes on in the operand,
			// and null means no match.
			if (equals(x)) return StPatern.foundPatern();
			return term.getMatchingPatern(((St1)x).term);
		}
		return null;
	}

	/**
	 * replace all matchings vars
	 */
	public St applySubstitution (StVector r) {
		return new St1(daddy, type, term.applySubstitution(r));
	}

  /**
   * replace all a by b
	 */
  public St substitute(St a, St b) {
		if (equals(a)) return b.cloneSt();
		return new St1(daddy, type, term.substitute(a, b));
  }

  /**
   * obj constraints
	 */
  public St normeObj(boolean b) {
     // Only a leaf operand (type 10, 11 or 12) can name a figure object, and a figure must be
     // present.
     if (((term!=null) && ((term.type == 12)||(term.type == 10)||(term.type == 11))
        && (daddy !=null) && (daddy.getFigure() != null))) {
      Obj newObj = null;
      switch (type)
      {
        case 30 :
          Obj na = daddy.getFigure().getAngle(((St0)term).str);
          // The name is replaced by the figure's label, or by type 25 when the figure has no such
          // object.
          if (na != null) term = new St0(daddy, 10, na.label);
          else term = new St0(daddy, 25);
          return this;

        case 31 :
          // Segments are looked up only when b is true; otherwise the operand is normalised below
          // like any other.
          if (b) {
            Obj nl = daddy.getFigure().getLine(((St0)term).str);
            if (nl != null) term = new St0(daddy, 10, nl.label);
            else term = new St0(daddy, 25);
            return this;
          }
          break;

        case 33 :
          Obj nt = daddy.getFigure().getTriangle(((St0)term).str);
          // A found triangle keeps its written name, since only its existence is checked.
          if (nt == null) term = new St0(daddy, 25);
          return this;

        default :
          break;
      }

    }
    term = term.normeObj(b);
    return this;
  }


	/**
	 * Each rewrite returns a node that is normalised again where needed, so nested patterns reduce
	 * fully.
	 */
	public St normeAlge(boolean eduka) {
		term = term.normeAlge(eduka);
		if ((type == 34)&& // -(-a) := a
				(term.type == 34)) {
			return ((St1)term).term;
		}
		if ((type == 34)&& // -((-a)*b) := a*b
				(term.type == 63)&&
				(((St2)term).left.type == 34)) {
			return new St2(daddy, 63,
				((St1)((St2)term).left).term,
				((St2)term).right).normeAlge(eduka);
		}
		if ((type == 34)&& // -(a*(b+c)) := a*(-(b+c)) when b or c is negated
				(term.type == 63)&&
				(((St2)term).right.type == 60)&&
				((((St2)((St2)term).right).left.type == 34)||
				(((St2)((St2)term).right).right.type == 34))) {
			return new St2(daddy, 63, ((St2)term).left,
				new St1(daddy,34, ((St2)term).right)).
				normeAlge(eduka);
		}
		if ((type == 37)&& // sqrt(z^(2n)) := z^n
				(term.type == 73)) {
				St2 stt = (St2)term;
				// Only an even integer exponent is halved, e.g. sqrt(z^6) becomes z^3, and
				// sqrt(z^2) becomes z directly.
				if ((stt.right.type == 12)&&
						(((St0)stt.right).isInteger())&&
						((stt.right.getValue() %2) == 0)) {
					if (stt.right.getValue() == 2) return stt.left;
					return new St2(daddy, 73,
							stt.left,
							new St0(daddy, 12,
								stt.right.getValue() /2)).
									normeAlge(eduka);
				}
		}
		if ((type == 34)&& // -(number) := negated number
				(term.type == 12)) {
			return new St0(daddy, 12, -term.getValue());
		}
		return this;
	}


	public St rotate_triangle() {
		if ((type == 33)&&
				(term.type == 10)) {
			String abc = ((St0)term).str;
			// Rotates the vertex name one place left, e.g. "ABC" becomes "BCA".
			abc = abc.substring(1)+abc.substring(0,1);
			return new St1(daddy, type, new St0(daddy, 10,abc));
		}
		return new St1(daddy,type, term.rotate_triangle());
	}

	public St inverse_triangle() {
		if ((type == 33)&&
				(term.type == 10)) {
			String abc = ((St0)term).str;
			// Reverses the vertex order, e.g. "ABC" becomes "CBA".
			abc = new StringBuffer(abc).reverse().toString();
			return new St1(daddy, type, new St0(daddy, 10,abc));
		}
		return new St1(daddy,type, term.inverse_triangle());
	}

}
