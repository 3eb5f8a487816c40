/*
 * Holds named rewrite rules and composite proofs over eqBase expressions, and searches for a chain
 * of rule applications that turns one expression into another. Leaf identities keep left and right
 * expression strings that init() parses lazily, while proof identities keep a list of rule names
 * resolved through the shared static ProofTable. initIdentities fills the table from built-in rule
 * sets and applet parameters, and must run before proofs refer to those rules. CheckProofWithRule
 * normalises both expressions, runs apply() on a named rule, and falls back to a rule registered
 * under "inv_" plus that name.
 */
package fenveNex.ansed;

import java.applet.Applet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>Identity</code> class contains the definition of an identity
 * relation like "X+1=1+X" or a proof assertion like "AnyRule Rule1 Rule2"
 *
 */
public class Identity {
	/**
	 * Debug switches; debug0 turns on the D_PRINT traces in parsing, apply and CheckProofWithRule.
	 */
	static public boolean debug0;
	static public boolean debug1;
	static public boolean debug2;

	static public boolean seeResult = false;

	public static boolean doInit = true;

	// comparaison operators
	static public int EQUAL;
	/**
	 * EQUAL has no initializer, so it is 0; each code is also an index into operator, so EQUAL
	 * prints as "==" and MAX_SIGN equals the number of operators.
	 */
	static public int NOT_EQUAL = 1;
	static public int SUP_EQUAL = 2;
	static public int INF_EQUAL = 3;
	static public int SUP = 4;
	static public int INF = 5;
	static public int MAX_SIGN = 6;

	// comparaison operators
	static public String[] operator = { "==", "!=", ">=", "<=", ">", "<" };

	// identity table
	static public Hashtable<String,Identity> ProofTable = new Hashtable<String,Identity>(30);

	// declaration
	public String name; // identity name

	/**
	 * Holds one of the comparison codes above; the constructor maps any unrecognised sign text,
	 * including "", to EQUAL.
	 */
	public int sign;            // EQUAL, ...
	public eqBase expLeft;      // left expression
	public eqBase expRight;     // right expression
	/**
	 * False until the expression strings have been parsed; proof nodes and leaves that have run
	 * init() have it set to true, and apply, toString and toTreeString call init() when it is
	 * false.
	 */
	public boolean initialize;  // flag
	public String expLeftString;   // used for initialisation of left expression string form
	public String expRightString;  // used for initialisation of right expression string form

	/**
	 * Cached result of inverse(), which links both ways, so each identity builds its reversed form
	 * at most once.
	 */
	public Identity myInverse;
	public boolean invertable=true;
	public boolean repeatable=true;
	/**
	 * Bounds the search depth in apply(): the first application plus up to max_repeat-1 further
	 * rounds, so 4 allows four chained applications.
	 */
	public int max_repeat=4;    // maximum number of repeated applications

	/**
	 * Null for a leaf rule and non-null for a proof; apply, toString and toTreeString branch on
	 * this to tell the two kinds apart.
	 */
	public Vector list_of_identity;

	//------------------------------------------------------------------------------
	// Load Identities From parameter in html file
	public static void initIdentities(Applet myapp) {
		// Built-in rule sets are registered first, so the proof parameters read afterwards can
		// name them.
		if (doInit) {
			Iwait();
			AlgeIdentities.init();
			Iwait();
			TrigoIdentities.init();
			Iwait();
			TrigoIdentitiesPlus.init();
			Iwait();
		}

		String val;
		int i;

		i=0;
		// Reads identity0, identity1, ... and stops at the first missing index, so a gap in the
		// numbering hides every later parameter; proofs are read after all identities because
		// add() drops names not yet in ProofTable.
		while (( val =myapp.getParameter("identity"+(i++)) ) != null)
			parseIdentityParameter(val);
		i=0;
		while (( val =myapp.getParameter("proof"+(i++)) ) != null)
			parseProofParameter(val);
	}
	/**
	 * Pauses for 125 ms and ignores any interruption.
	 */
	private static void Iwait() {try {Thread.currentThread().sleep(125);} catch (Throwable e) {}}
	//------------------------------------------------------------------------------
	// format: name//left//sign//right
	public static void parseIdentityParameter(String param) {
		// variables

		String idName;
		String leftText;
		String signText;
		String rightText;

		// Each step cuts the text before the next "//" and keeps the rest; a parameter with fewer
		// than four fields returns without creating an identity.
		int pos1=param.indexOf("//");
		if (pos1!=-1) idName=param.substring(0,pos1); else idName=null;
		param=((pos1+2)>=param.length())?null:param.substring(pos1+2);if (param==null) return;

		pos1=param.indexOf("//");
		if (pos1!=-1) leftText=param.substring(0,pos1); else leftText=null;
		param=((pos1+2)>=param.length())?null:param.substring(pos1+2);if (param==null) return;

		pos1=param.indexOf("//");
		if (pos1!=-1) signText=param.substring(0,pos1); else signText=null;
		param=((pos1+2)>=param.length())?null:param.substring(pos1+2);if (param==null) return;
		rightText=param;

		if (idName==null) return;
		if (leftText==null) return;
		if (signText==null) return;
		if (rightText==null) return;

		Identity myId=null;
		boolean isInv=true;

		// The first digit sets invertibility and a second digit sets max_repeat; for "13Comm",
		// isInv becomes true, the name becomes "Comm" and max_repeat becomes 3, while "1Comm"
		// keeps the default of 4.
		if (idName.startsWith("0")) {isInv=false;idName=idName.substring(1);}
		else if (idName.startsWith("1")) {isInv=true;idName=idName.substring(1);}

		// The constructor's argument order is left, right, sign, so rightText comes before
		// signText.
		if (idName.startsWith("0")) myId=new Identity(idName.substring(1),leftText,rightText,signText,isInv,0);
		else if (idName.startsWith("1")) myId=new Identity(idName.substring(1),leftText,rightText,signText,isInv,1);
		else if (idName.startsWith("2")) myId=new Identity(idName.substring(1),leftText,rightText,signText,isInv,2);
		else if (idName.startsWith("3")) myId=new Identity(idName.substring(1),leftText,rightText,signText,isInv,3);
		else if (idName.startsWith("4")) myId=new Identity(idName.substring(1),leftText,rightText,signText,isInv,4);
		else myId=new Identity(idName,leftText,rightText,signText,isInv);

		if (debug0) System.out.println("New Identity: "+myId.toTreeString());

	}
	//------------------------------------------------------------------------------
	public static void parseProofParameter(String param) {
		// variables
		String theToken = null;

		// creates StringTokenizer
		StringTokenizer st1 = new StringTokenizer(param," ,");

		// Tokens are split on spaces and commas; the first token names the proof and the remaining
		// tokens are rule names.
		theToken=st1.nextToken();
		if (theToken==null) return;

		Identity myId=null;
		boolean isAdd=true;

		// A "+" or "-" prefix edits the existing proof of that name, or a fresh one, by adding or
		// removing the listed rules; both branches run on the first token, but only one prefix can
		// match.
		if (theToken.startsWith("+")) {myId=ProofTable.get(theToken.substring(1));if (myId==null) myId=new Identity(theToken.substring(1));isAdd=true;}
		if (theToken.startsWith("-")) {myId=ProofTable.get(theToken.substring(1));if (myId==null) myId=new Identity(theToken.substring(1));isAdd=false;}

		// A digit prefix always creates a new proof with that repeat count; 0 makes it
		// non-repeatable.
		if (theToken.startsWith("0")) myId=new Identity(theToken.substring(1));
		if (theToken.startsWith("1")) myId=new Identity(theToken.substring(1),1);
		if (theToken.startsWith("2")) myId=new Identity(theToken.substring(1),2);
		if (theToken.startsWith("3")) myId=new Identity(theToken.substring(1),3);
		if (theToken.startsWith("4")) myId=new Identity(theToken.substring(1),4);

		if (myId==null)
			myId=new Identity(theToken);

		// For an add, only names already present in ProofTable are kept, so the order of proof
		// parameters matters.
		while ( st1.hasMoreTokens() ) {
			String myToken = st1.nextToken();
			if (isAdd)
				myId.add(myToken);
			else
				myId.remove(myToken);
		}
		if (debug0) System.out.println("New Proof: "+myId.toTreeString());
	}
	//------------------------------------------------------------------------------
	public static void displayProofTable() {
		// Prints every registered identity in the Hashtable's enumeration order, which is not
		// insertion order.
		Enumeration en=ProofTable.keys();
		while (en.hasMoreElements()) {
			String str=(String)en.nextElement();
			Identity myId=ProofTable.get(str);
			System.out.println(myId.toTreeString());
		}
	}
	//------------------------------------------------------------------------------
	public Identity() {}
	public Identity(String name) {
		this(name,0);
	}
	// This constructor is for Proof construction
	public Identity(String name,int rep) {
		// A non-null list marks this as a proof; initialize is true because there are no
		// expression strings to parse.
		this.list_of_identity=new Vector();
		this.name=name;
		this.initialize=true;
		this.repeatable = (rep!=0);
		this.max_repeat = rep;
		// add this id to the proof table
		ProofTable.put(name,this);
	}
	public void createClone(String name) {
		Identity myId=new Identity(name);
		// The clone takes the same Vector reference, so later add or remove calls on either proof
		// change both.
		myId.list_of_identity=list_of_identity;
		myId.initialize=initialize;
		myId.repeatable=repeatable;
		myId.max_repeat=max_repeat;
		// add this id to the proof table
		ProofTable.put(name,myId);
	}

	public void add(Identity myId) {
		// Names are stored rather than objects and are resolved at each get(i), so a rule
		// redefined later under the same name is picked up.
		if (!ProofTable.containsKey(myId.name)) return;
		list_of_identity.addElement(myId.name);
	}
	public void remove(Identity myId) {
		list_of_identity.removeElement(myId.name);
	}
	public void add(String id) {
		if (!ProofTable.containsKey(id)) return;
		list_of_identity.addElement(id);
	}
	public void remove(String id) {
		list_of_identity.removeElement(id);
	}
	public int size() {
		if (list_of_identity!=null)
			return list_of_identity.size();
		else
			return 0;
	}
	public String getName(int i) {
		if (list_of_identity==null) return null;
		// An out-of-range index yields null, and get(null) then yields null, so callers skip
		// missing children.
		if (list_of_identity.size()<=i) return null;
		return (String)list_of_identity.elementAt(i);
	}
	public Identity get(int i) {
		return get(getName(i));
	}
	public static Identity get(String key) {
		if (key==null) return null;
		if (!ProofTable.containsKey(key)) return null;
		return ProofTable.get(key);
	}

	public Identity(String name,String expLeftString,String expRightString,String sign,boolean invertable) {
		this(name,expLeftString,expRightString,sign,invertable,true,4);
	}
	public Identity(String name,String expLeftString,String expRightString,String sign,boolean invertable,int repeatable) {
		this(name,expLeftString,expRightString,sign,invertable,true,repeatable);
	}
	public Identity(String name,String expLeftString,String expRightString,String sign,boolean invertable,boolean repeatable) {
		this(name,expLeftString,expRightString,sign,invertable,repeatable,4);
	}
	public Identity(String name,String expLeftString,String expRightString,String sign) {
		this(name,expLeftString,expRightString,sign,true,true,4);
	}
	public Identity(String name,String expLeftString,String expRightString) {
		this(name,expLeftString,expRightString,"",true,true,4);
	}
	public Identity(String name,String expLeftString,String expRightString,boolean invertable) {
		this(name,expLeftString,expRightString,"",invertable,true,4);
	}
	public Identity(String name,String expLeftString,String expRightString,int repeatable) {
		this(name,expLeftString,expRightString,"",true,true,repeatable);
	}
	public Identity(String name,String expLeftString,String expRightString,boolean invertable,int repeatable) {
		this(name,expLeftString,expRightString,"",invertable,true,repeatable);
	}
	public Identity(String name,String expLeftString,String expRightString,boolean invertable,boolean repeatable) {
		this(name,expLeftString,expRightString,"",invertable,repeatable,4);
	}
	/**
	 * All leaf constructors funnel here; the expression strings are only stored, and parsing waits
	 * for init().
	 */
	public Identity(String name,String expLeftString,String expRightString,String sign,boolean invertable,boolean repeatable,int maxRepeat) {
		this.name=name;
		this.expLeftString=expLeftString;
		this.expRightString=expRightString;

		this.sign=EQUAL;
		if (sign.equals("!=")) this.sign=NOT_EQUAL;
		if (sign.equals(">=")) this.sign=SUP_EQUAL;
		if (sign.equals("<=")) this.sign=INF_EQUAL;
		if (sign.equals(">")) this.sign=SUP;
		if (sign.equals("<")) this.sign=INF;

		// The leaf is registered in ProofTable under its name, replacing any earlier entry.
		this.initialize=false;

		this.invertable=invertable;
		this.repeatable=repeatable;
		this.max_repeat=maxRepeat;

		// add this id in ProofTable
		ProofTable.put(this.name,this);
	}
	//------------------------------------------------------------------------------
	public void setInvertable(boolean v) {
		invertable=v;
	}
	public void setRepeatable(boolean v) {
		repeatable=v;
	}
	//------------------------------------------------------------------------------
	public Identity inverse() {
		// The inverse swaps both the strings and any parsed expressions and copies the flags; it
		// is not put in ProofTable, so lookups by name never find it.
		if (myInverse==null) {
			myInverse=new Identity();
			myInverse.name="i-"+name;
			myInverse.expLeftString=expRightString;
			myInverse.expRightString=expLeftString;
			myInverse.expLeft=expRight;
			myInverse.expRight=expLeft;
			myInverse.initialize=initialize;
			myInverse.sign=sign;
			myInverse.invertable=invertable;
			myInverse.repeatable=repeatable;
			myInverse.max_repeat=max_repeat;
			myInverse.myInverse=this;
		}
		return myInverse;
	}
	//------------------------------------------------------------------------------
	public void init() {
		// Each side is parsed with stringToEq and then passed through NormeEq(false); a null
		// string leaves that side unset.
		if (expLeftString!=null) {
			expLeft = ksMakeEquation.stringToEq(expLeftString);
			expLeft=expLeft.NormeEq(false);
		}
		if (expRightString!=null) {
			expRight = ksMakeEquation.stringToEq(expRightString);
			expRight=expRight.NormeEq(false);
		}
		initialize=true;
	}
	//------------------------------------------------------------------------------
	private static void D_PRINT(String str) {
		System.out.println("ID: "+str);
	}
	//------------------------------------------------------------------------------
	public boolean goodResult(Vector V,eqBase expRe/*sult*/) {
		// Succeeds when any candidate, after NormeEq(true), isSame as the target.
		if (V==null) return false;

		int size=V.size();

		for (int j=0;j<size;j++) {

			if (((eqBase)V.elementAt(j)).NormeEq(true).isSame(expRe/*sult*/)) {
				if (debug0) D_PRINT(" --> Good rule "+name);
				return true;
			}
		}

		return false;
	}
	//------------------------------------------------------------------------------
	public boolean goodResult_fast(Vector V,eqBase expRe/*sult*/) {
		// Checks only a one-element vector, which matches the createVector(expRe) that apply
		// returns on success.
		if (V==null) return false;
		if (V.size()!=1) return false;

		if (((eqBase)V.elementAt(0)).NormeEq(true).isSame(expRe/*sult*/))
			return true;
		else
			return false;
	}
	//------------------------------------------------------------------------------
	public static Vector createVector(Object o) {
		Vector V=new Vector(1);
		V.addElement(o);
		return V;
	}
	//------------------------------------------------------------------------------
	public Vector apply(eqBase expression,eqBase expRe/*sult*/,boolean rec) {
		// Leaf case: a breadth-first search that applies this rule to the expression, then
		// repeatedly only to the forms produced in the previous round.
		if (list_of_identity==null) {
			// if leaf
			if (!initialize) init();
			//-----------------------------------------------------------------------------------

			Vector V1=expression.ApplyIdentity(this);

			if (goodResult(V1,expRe/*sult*/)) return createVector(expRe/*sult*/);

			// calc counts extra rounds; with max_repeat 4, the loop runs at most three times after
			// the first application, and with max_repeat 0 or 1 it never runs.
			int calc=0;Vector VO=V1;

			// Each round returns as soon as any new form matches the target, as the one-element
			// vector built by createVector.
			while (repeatable && VO.size()!=0 && (calc<(max_repeat-1))) {
				Vector VRep=new Vector();

				for (int i=0,j=VO.size();i<j;i++) {

					Vector V4=((eqBase)VO.elementAt(i)).GetClone().ApplyIdentity(this);

					if (goodResult(V4,expRe/*sult*/)) return createVector(expRe/*sult*/);

					concatToVector(VRep,V4);
				}

				// Stops early once a round yields nothing new to expand.
				if (VRep.size()==0) break;

				concatToVector(V1,VRep);
				VO=VRep;
				calc++;
			}

			//-----------------------------------------------------------------------------------

			if (!invertable) return V1;

			// When invertable is true, the same bounded search runs with the reversed rule, and
			// its results are merged into the forward results.
			Vector V2=expression.ApplyIdentity(inverse());

			if (goodResult(V2,expRe/*sult*/)) return createVector(expRe/*sult*/);

			calc=0;VO=V2;

			while (repeatable && VO.size()!=0 && (calc<(max_repeat-1))) {
				Vector VRep=new Vector();

				for (int i=0,j=VO.size();i<j;i++) {
					Vector V4=((eqBase)VO.elementAt(i)).GetClone().ApplyIdentity(inverse());

					if (goodResult(V4,expRe/*sult*/)) return createVector(expRe/*sult*/);

					concatToVector(VRep,V4);
				}

				if (VRep.size()==0) break;

				concatToVector(V2,VRep);
				VO=VRep;
				calc++;
			}

			//-----------------------------------------------------------------------------------

			Vector V3=concatToVector(V1,V2);

			// V3 is V1 itself, extended with the V2 forms not already present.
			return V3;
		} else {
			// Proof case: applies each child rule to the original expression and pools their
			// results in Wh.
			Vector Wh=new Vector();

			for (int i=0,j=list_of_identity.size();i<j;i++) {
				Identity ID=get(i);
				if (ID!=null) {
					// Children run with rec true, so a child proof may repeat itself as well.
					Vector V1=ID.apply(expression,expRe/*sult*/,true);
					if (goodResult_fast(V1,expRe/*sult*/)) {
						return createVector(expRe/*sult*/);
					}
					concatToVector(Wh,V1);
				}
			}
			// Repeats the whole proof on newly found forms, passing rec false so the nested calls
			// do not start their own repeat loops; this caps the recursion at one level per proof.
			if (repeatable && rec) {
				int calc=0;Vector VO=Wh;

				while (repeatable && VO.size()!=0 && (calc<(max_repeat-1))) {
					Vector VRep=new Vector();
					for (int i=0,j=VO.size();i<j;i++) {
						Vector V4=apply(((eqBase)VO.elementAt(i)).GetClone(),expRe/*sult*/,false);

						if (goodResult_fast(V4,expRe/*sult*/)) {
							return createVector(expRe/*sult*/);
						}

						concatToVector(VRep,V4);
					}

					if (VRep.size()==0) break;

					concatToVector(Wh,VRep);
					VO=VRep;
					calc++;
				}
			}

			return Wh;
		}
	}
	//------------------------------------------------------------------------------
	public Vector apply(Vector V,eqBase expRe/*sult*/) {
		// Tries each starting form in turn and stops at the first that reaches the target;
		// otherwise, it returns the merged results of all forms.
		int size=V.size();
		Vector R=new Vector();

		for (int i=0;i<size;i++) {

			long time1=System.currentTimeMillis();
			if (debug0) D_PRINT("### apply on "+V.elementAt(i)+" ### ");
			Vector V1=apply((eqBase)V.elementAt(i),expRe/*sult*/,true);

			// A success from any starting form short-circuits the rest.
			if (goodResult_fast(V1,expRe/*sult*/)) {
				return createVector(expRe/*sult*/);
			}

			concatToVector(R,V1);
			long time2=System.currentTimeMillis();

			if (debug0)
				D_PRINT("### apply on "+V.elementAt(i)+" ### time -> "+(time2-time1)+" result.size = "+R.size());
		}

		return R;
	}
	//------------------------------------------------------------------------------
	public String toString() {

		// May trigger parsing of the expressions, so printing a leaf has the same side effect as
		// applying it.
		if (!initialize) init();

		if (list_of_identity==null)
			return ("[ "+name+" ("+(invertable?"inv":"")+((invertable&&repeatable)?",":"")+(repeatable?"rep:"+max_repeat:"")+"): "+expLeft.toProofString()+operator[sign]+expRight.toProofString()+" ]");
		else {
			// A proof prints its repeat count and then every resolvable child; a null child adds
			// only the separator.
			String ss="[ "+name+" ("+(repeatable?"rep:"+max_repeat:"")+"),(";
			for (int i=0,j=list_of_identity.size();i<j;i++) {
				if (i!=0) {ss+=", ";}
				Identity I=get(i);
				if (I!=null) {
					ss+=""+I;
				}
			}
			ss+=") ]";
			return ss;
		}
	}
	//------------------------------------------------------------------------------
	public String toTreeString() {
		return toTreeString("");
	}
	//------------------------------------------------------------------------------
	public String toTreeString(String pad) {

		// Each nesting level adds four spaces of indentation, and a proof line ends with a newline
		// before its children.
		if (!initialize) init();

		if (list_of_identity==null)
			return (pad+" - "+name+" ("+(invertable?"inv":"")+((invertable&&repeatable)?",":"")+(repeatable?"rep:"+max_repeat:"")+"): "+expLeft.toProofString()+operator[sign]+expRight.toProofString()+"");
		else {
			String ss=pad+" - "+name+" ("+(repeatable?"rep:"+max_repeat:"")+")\n";
			for (int i=0,j=list_of_identity.size();i<j;i++) {
				Identity myId=get(i);
				if (myId!=null) {
					ss+=myId.toTreeString(pad+"    ")+"\n";
				}
			}
			return ss;
		}
	}
	//------------------------------------------------------------------------------
	public static Vector concatToVector(Vector V1,Vector V2) {
		// Mutates and returns V1; when one argument is null, the other is returned as is.
		if (V2==null) return V1;
		if (V1==null) return V2;

		// Appends only elements of V2 that are not isSame to any element of V1; since V1 grows as
		// it goes, duplicates inside V2 are also dropped, at a cost of O(n·m) comparisons.
		for (int i=0,j=V2.size();i<j;i++) {
			boolean isNew=true;
			for (int k=0,l=V1.size();k<l && isNew;k++) {
				if (((eqBase)V1.elementAt(k)).isSame(((eqBase)V2.elementAt(i))))
					isNew=false;

			}
			if (isNew) V1.addElement(V2.elementAt(i));
		}
		return V1;
	}
	//------------------------------------------------------------------------------
	public static boolean CheckProofWithRule(String proofName, eqBase exp1, eqBase exp2) {
		// Returns true when the named rule rewrites exp1 into exp2, or when the "inv_" rule
		// rewrites exp2 into exp1.
		Vector V1=null;
		Vector Vdummy=new Vector();
		Identity myRule1=null;
		Identity myRule2=null;
		boolean res=false;

		long time1=System.currentTimeMillis();

		exp1.GetClone();
		exp2.GetClone();

		// evaluation of the expressions
		eqBase exp1p=exp1.NormeEq(true);
		// exp2p, from NormeEq(true), is the target that results are compared against, in the same
		// normal form that goodResult uses.
		eqBase exp2p=exp2.NormeEq(true);

		// second normalised form of the expressions
		eqBase exp1p2=exp1.NormeEq(false);
		eqBase exp2p2=exp2.NormeEq(false);

		// The search starts from exp1's NormeEq(true) form and, when it differs, also from its
		// NormeEq(false) form.
		Vdummy.addElement(exp1p);
		if (!exp1p.isSame(exp1p2)) Vdummy.addElement(exp1p2);

		if (debug0) {
			D_PRINT("#### Lets's prove that "+exp1+" == "+exp2+" using the rule "+proofName);
			D_PRINT("exp1 norme  = "+exp1p+", exp2 norme  = "+exp2p);
			D_PRINT("exp1 norme2 = "+exp1p+", exp2 norme2 = "+exp2p);
		} else {
			AnsEd.PD("#### Lets's prove that "+exp1+" == "+exp2+" using the rule "+proofName);
			AnsEd.PD("exp1 norme  = "+exp1p+", exp2 norme  = "+exp2p);
			AnsEd.PD("exp1 norme2 = "+exp1p+", exp2 norme2 = "+exp2p);
		}

		// verify if identity exist
		if (ProofTable.containsKey(proofName))
			myRule1=ProofTable.get(proofName);
		else {
			// An unknown rule name leaves V1 empty, so only the inverse rule can still succeed.
			AnsEd.PD("Bad rule ("+proofName+")");
			V1=new Vector();
		}

		// apply full proof on the two given expressions
		if ( myRule1 != null )  V1=myRule1.apply(Vdummy,exp2p);

		// Every result is checked again after NormeEq(true), because apply can return unmatched
		// forms when its early success test misses.
		for (int i=0,j=V1.size();i<j;i++) {
			if (((eqBase)V1.elementAt(i)).NormeEq(true).isSame(exp2p)) res=true;
		}

		// si pas encore trouvé vérifier avec la règle inverse
		if (ProofTable.containsKey("inv_"+proofName))
			myRule2=ProofTable.get("inv_"+proofName);
		// The reverse search runs only after the forward search has failed, starting from exp2's
		// forms and aiming at exp1p.
		if ((res==false) && (myRule2!=null)) {

			Vdummy=new Vector();

			Vdummy.addElement(exp2p);
			if (!exp2p.isSame(exp2p2)) Vdummy.addElement(exp2p2);

			V1=myRule2.apply(Vdummy,exp1p);
			for (int i=0,j=V1.size();i<j;i++) {
				if (((eqBase)V1.elementAt(i)).NormeEq(true).isSame(exp1p)) res=true;
			}
		}

		if (debug0) D_PRINT("Rule "+proofName+ " Result "+((res)?"Good":"Bad"));

		long time2=System.currentTimeMillis();

		if (debug0) D_PRINT("Rule "+proofName+ " time -> "+(time2-time1)+" ms");
		return res;
	}
}
