/*
 * Edit-box node flagged as a jump box, serialized as \jumpbox;[term] and matched in isSame only
 * against other jump boxes, by their inner terms.
 */
package fenveNex.ansed;

class eq1JumpBox extends eq1EditBox {
	public eq1JumpBox (AnsEd pApp) {
		super(pApp);
	}
	public eq1JumpBox(AnsEd pApp,eqBase pTerm) {
		super(pApp,pTerm);
	}
	protected boolean isJumpBox() {
		return true;
	}
	protected boolean HasJumpBox() {
		return true;
	}
	public eqBase getClone() {
		return new eq1JumpBox(theApplet,Term.GetClone());
	}
	public String EqToTreeString() {
		return "jumpbox("+Term.EqToTreeString()+")";
	}
	public String EqToTree2String(int Prof) {
		return  Spaces(Prof)+"jumpbox(\n"+
				Term.EqToTree2String(Prof+4)+"\n"+
				Spaces(Prof)+")";
	}
	public String EqToString(boolean Trad) {
		return "\\jumpbox;[" + Term.EquationToString(Trad) + "]";
	}
	public String EqToStringInsert(String Beg,String End,boolean Trad){
		StringBuffer Perr = new StringBuffer();
		// When the caret is on this box the wrapper text is left out and only the term's insert
		// output is returned; otherwise the term's text is wrapped in \jumpbox;[...].
		if (theApplet.theCaret==this) {
			return Term.EqToStringInsert(Beg,End,Trad);
		} else {
			Perr.append("\\jumpbox;[");
			Perr.append(Term.EquationToStringInsert(Beg,End,Trad));
			Perr.append("]");
			return Perr.toString();
		}
	}
	public boolean isSame(eqBase Subeq) {
		if (Subeq.isJumpBox())
			return Term.isSame(((eq1)Subeq).Term);
		else return false;
	}

}
