package fenveNex.ansed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public abstract class eqBase {
	public static final int NONE = 99;
	public static final int EQ2POW = 100;
	public static final int EQ2SUBSCRIPT = 101;
	public static final int EQ2LEFTSUP = 102;
	public static final int EQ2LEFTSUB = 103;
	public static final int EQ2SPACE = 104;
	public static final int EQ2SPACE2 = 105;
	public static final int EQ2LISTITEM1 = 106;
	public static final int EQ2LISTITEM2 = 107;
	public static final int EQ2LISTITEM3 = 108;
	public static final int EQ2LESSTHAN = 109;
	public static final int EQ2GREATERTHAN = 110;
	public static final int EQ2EQUALS = 111;
	public static final int EQ2NOTEQUAL = 112;
	public static final int EQ2BOX = 113;
	public static final int EQ2ADD = 114;
	public static final int EQ2SUB = 115;
	public static final int EQ2TIMES = 116;
	public static final int EQ2MUL = 117;
	public static final int EQ2DIV = 118;
	public static final int EQ2DOT = 119;
	public static final int EQ2EQUIVALENT = 120;
	public static final int EQ2IMPLIES = 121;
	public static final int EQ2AND = 122;
	public static final int EQ2OR = 123;
	public static final int EQ2INTERSECTION = 124;
	public static final int EQ2UNION = 125;
	public static final int EQ2IN = 126;
	public static final int EQ2NOTIN = 127;
	public static final int EQ2SUBSETEQ = 128;
	public static final int EQ2NOTSUBSETEQ = 129;
	public static final int EQ2SETMINUS = 130;
	public static final int EQ2SET = 131;
	public static final int EQ2PREFIX = 132;
	public static final int EQ2DIVMIXEDNB = 133;
	public static final int EQ2LESSEQUAL = 134;
	public static final int EQ2GREATEREQUAL = 135;
	public static final int EQ2COMP = 136;
	public static final int EQ2SUCHTHAT = 137;
	public static final int EQ2SPRING = 138;
	public static final int EQ2DIVS = 139;
	public static final int EQ2PLUSMINUS = 140;
	public static final int EQ2DIVSLASH = 141;
	public static final int EQ2CONGRUENT = 142;
	public static final int EQ2PARALLEL = 143;
	public static final int EQ2PERPENDICULAR = 144;
	public static final int EQ2EQUIVALENT2 = 145;
	public static final int EQ2CONJUNCTION = 146;
	public static final int EQ2DISJUNCTION = 147;
	public static final int EQ2ALTCONJUNCTION = 148;
	public static final int EQ2APPROX = 149;
	public static final int EQ2CHEMARROW = 150;
	public static final int EQ2CHEMDBLARROW = 151;
	public static final int EQ2REALSPACE = 152;
	public static final int EQ2P = 153;
	public static final int EQ2C = 154;
	public static final int EQ2RATIO = 155;

	// font modes for SetMode
	public static final int ROMAN = 0;
	public static final int ITALIC = 1;

	public final static Color penSelection = Color.red;
	public final static Color penCaret = Color.black;
	public final static Color blackPen = Color.black;
	public final static Color allPen = Color.green;
	public final static Color bg = Color.white;
	public final static Color bgblue = Color.blue;

	/**
	 * Coordonnées du coin supérieur gauche d'un rectangle correspondant à un
	 * élément d'équation
	 */
	protected int X, XC, Y, YC, W, H, BL, WT, HT, XR, LIDX, LIDY, XCd, YCd1, YCd2;
	// WT et HT servent au dessin de l'arbre
	protected boolean setXYCaret = false;
	protected final static int WW = 2;
	public AnsEd theApplet;

	protected boolean needsBrackets = false;
	protected Font currentFont;
	static protected final int LENGTHEDGE = 20;
	protected final static int OPMARGIN = 6;
	protected ksFontDimension FD;
	// State of caret
	protected boolean dragState = true;

	// whether we are in a subscript of chemistry or not
	protected boolean isInChemistryIndex = false;

	// whether those parentheses are part of a chemistry expression or not
	protected boolean isInChemistryPar = false;

	/***********************************************************
	 * Debug flags
	 ***********************************************************/
	public static boolean debugApplyIdentity = true;
	public static boolean debugSearchForPatern = true;
	public static boolean debugSubstitute = true;

	/*******************************************************
	 * Special formattings
	 *******************************************************/
	public boolean IsBold = false;
	protected boolean italicFont = false;

	public abstract eqBase FindCaretClick(int x, int y);

	protected boolean hasRO() {
		return false;
	}

	public abstract eqBase FindCaretDoubleClick(int x, int y);

	public abstract eqBase FindCaretDrag(int x0, int y0, int x, int y);

	/**
	 * Calculate the size of element under this object
	 */
	protected abstract void CalcDrawEq(AnsEd theApplet, Graphics g, int lx, int ly);

	protected void CalcDrawEq(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax) {
	}

	/**
	 * "lx" and "ly" => upper left corner
	 */
	protected abstract void DrawEq(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax);

	protected void CalcDrawEqTree(AnsEd theApplet, Graphics g) {
	}

	protected void DrawEqTree(AnsEd theApplet, Graphics g, int lx, int ly) {
	}

	protected abstract void DrawMissingTerms(Graphics g);

	public abstract boolean HasMissingTerms();

	public abstract boolean HasMixedNbAmbiguous();

	protected abstract boolean HasPeriodForDot();

	protected abstract boolean HasDotForPeriod();

	public abstract String HasWrongUnit();

	public abstract String HasWrongCaseUnit();

	public abstract String HasMissingPar();

	public abstract boolean HasPairNoComma();

	public abstract boolean HasInvalidComma();

	public abstract int endsWithPeriod();

	/**
	 * Retourne l'équation au format latex
	 */
	public String EqToLatex() {
		return "";
	}

	/**
	 * version Html3 de EqToLatex()
	 *
	 * @return java.lang.String
	 */
	public abstract String EqToHtml3();

	/**
	 * Retourne vrai si les objets sont dans des cellules séparées d'une même
	 * matrice.
	 */
	public boolean isInDifferentMatrixCell(eqBase e2, eqBase common) {
		return false;
	}

	public abstract eqBase getCommonMatrix(eqBase e2, eqBase common);

	public abstract eqBase MkEqDiv();

	public eqBase MkEqProof(String str) {
		return this;
	}

	/**
	 * Retourne l'équation au format entré par l'utilisateur, que le parseur peut
	 * interpréter.
	 */
	public abstract String EqToString(boolean addNb2ProductPriotity);

	public String EqToTreeString() {
		return "";
	}

	/**
	 * Renvoie l'équation au format latex.
	 */
	public String toString() {
		return EqToLatex();
	}

	public abstract String getStringChemistry();

	public String EqToTree2String(int nb) {
		return "";
	}

	/**
	 * Permet l'insertion de « leftInsertionString » et « rightInsertionString »
	 * dans la chaîne de l'équation
	 */
	public abstract String EqToStringInsert(String leftInsertionString, String rightInsertionString,
			boolean addNb2ProductPriotity);

	protected abstract boolean HasSubEquation(eqBase e);

	/**
	 * Retourne l'ancêtre commun à l'objet et à son paramètre
	 */
	protected abstract eqBase getCommonEq(eqBase eq, eqBase common);

	/**
	 * Pour editBoxes
	 */
	protected abstract boolean HasEditBox();

	protected abstract boolean isNotNumberEditBox();

	protected abstract boolean HasJumpBox();

	/**
	 * Vérifie si l'élément passé en paramètre est en indice de cet objet
	 *
	 * @param fils
	 *            l'élément en question
	 */
	protected boolean isSubScript(eqBase fils) {
		return false;
	}

	/**
	 * Si une equation possede une boite de renvoi, cette fonction la transforme en
	 * editbox
	 */
	protected abstract eqBase BoxToEditBox();

	/**
	 * Enlève les boites vides, modifie l'arbre si besoin est
	 */
	protected abstract eqBase RemoveEditBoxes();

	/**
	 * Dit si le caret est quelque part dans un edit box
	 */
	protected abstract boolean CaretInEditBox(eqBase ebox);

	protected abstract boolean CaretInEditBox(eqBase theCaret, eqBase ebox);

	public abstract eqBase getClone();

	/**
	 * The default result is {0, 0, 1}.
	 */
	public int[] GetPos(String jsStr, int cPos, String capsUt) {
		int ar[] = new int[3];
		ar[2] = 1;
		return ar;
	}

	public String matchEditBox(Vector vecEb) {
		return "";
	}

	public int getIgnoreFurtherDecimal() {
		return 0;
	}

	public int getIgnoreFurtherDecimalMin() {
		return 0;
	}

	public int getIgnoreFurtherDecimalMax() {
		return 0;
	}

	public double getExponent() {
		return 1.0;
	}

	public boolean roundedHasDecimal(double nRound) {
		return false;
	}

	public boolean hasInvalidDecimal() {
		return false;
	}

	public boolean hasSetNotation() {
		return false;
	}

	public boolean matchList(Vector v) {
		return true;
	}

	public boolean hasSb0Void() {
		return false;
	}

	public boolean hasNegExp() {
		return false;
	}

	public boolean hasRepeatListNum(Vector vec) {
		return false;
	}

	public boolean mixedNumberIsSimplest() {
		return true;
	}

	public boolean hasPhysicalState() {
		return false;
	}

	public boolean hasWrongPhysicalState(String etatPhy) {
		return false;
	}

	public boolean hasDegree() {
		return false;
	}

	public boolean fractionIsSimplest() {
		return true;
	}

	public boolean canSimplifyMore() {
		return false;
	}

	public boolean hasPI() {
		return false;
	}

	public boolean hasComma() {
		return false;
	}

	public boolean isInExponent(eqBase toSearch) {
		return false;
	}

	public int getFirstEqW() {
		return W;
	}

	public int getLastEqW() {
		return W;
	}

	public boolean hasChemSub() {
		return false;
	}

	public boolean hasOZero() {
		return false;
	}

	public boolean rootIsSimplest() {
		return true;
	}

	public boolean hasZeroExponent() {
		return false;
	}

	protected eqBase getMostSigDigLeft() {
		return this;
	}

	protected eqBase getMostLeft() {
		return this;
	}

	protected void removeMostLeftPos() {
		return;
	}

	protected void removeMostLeftNeg() {
		return;
	}

	public boolean hasExponentOne() {
		return false;
	}

	public boolean fractionIsNegSimplest() {
		return true;
	}

	public boolean fractionIsInteger() {
		return false;
	}

	public boolean hasVar() {
		return false;
	}

	public Vector getAllVariables(Vector vec) {
		return vec;
	}

	public boolean hasIsolatedVariable() {
		return false;
	}

	public int getFractionNum() {
		return 0;
	}

	public int getProductVal() {
		return 1;
	}

	public boolean canFractionReduce() {
		return false;
	}

	public boolean canCancelRoot(int order) {
		return false;
	}

	public boolean evenRootHasNeg(boolean inCaseOfUncertainty) {
		return false;
	}

	public boolean hasPowInteger() {
		return false;
	}

	public boolean hasDenominatorOne() {
		return false;
	}

	public boolean hasRootDenominator() {
		return false;
	}

	public boolean hasRootFraction() {
		return false;
	}

	public int getPhysicalStateNum() {
		return 0;
	}

	public int getTermNum() {
		return 0;
	}

	public Vector getUnionInterval() {
		return null;
	}

	public boolean hasEqual() {
		return false;
	}

	public boolean hasVar(String str) {
		return false;
	}

	public boolean hasOtherVar(String str) {
		return false;
	}

	public boolean hasIntegerExponent() {
		return false;
	}

	public int getMaxPlusMinusInList() {
		return 0;
	}

	public boolean hasMissingExponent() {
		return false;
	}

	public boolean hasExpressionNotSimplified() {
		return false;
	}

	/**
	 * Ajoute à v les facteurs de this (sans parenthèses ni signe)
	 */
	public Vector getAllFactors(Vector v) {
		// Adds the element with its parentheses and sign removed, as returned by getParInside and
		// getPosEq. Subclasses holding products are expected to add one entry per factor.
		v.addElement(getParInside().getPosEq());
		return v;
	}

	public eqBase getPosEq() {
		return this;
	}

	public eqBase getParInside() {
		return this;
	}

	public boolean hasDecimalNotWholeNum() {
		return false;
	}

	/**
	 * Returns true if this eqBase contains a list of items separated with comma
	 * that has parenthesis around the list
	 */
	public boolean hasCommaBwtPar() {
		return false;
	}

	public boolean hasExpression(String str) {
		return false;
	}

	public boolean negInEvenRoot() {
		return false;
	}

	public boolean trigNoDegree() {
		return false;
	}

	public boolean hasDecimal() {
		return false;
	}

	/**
	 * Autocorrecteur :
	 * 
	 * Fonction permettant d'obtenir un vecteur de tous les EditBox à partir d'un
	 * vecteur vide. Peut être utilisée récursivement.
	 */
	public Vector getAllEditBoxes(Vector s) {
		return s;
	}

	/**
	 * Autocorrecteur :
	 * 
	 * Fonction permettant d'obtenir un vecteur de tous les nombres à partir d'un
	 * vecteur vide. Peut être utilisée récursivement.
	 */
	public Vector getAllNumbers(Vector s) {
		return s;
	}

	public int checkInvalidElementCase() {
		return 1;
	}

	protected eqBase getMostRightChem() {
		// Default for most objects is null
		return null;
	}

	protected eqBase getMostLeftChem() {
		// Default for most objects is null
		return null;
	}

	/**
	 *
	 * @return true si ce composant contient une paire de parenthèse. false
	 *         autrement.
	 */
	protected boolean hasParentheses() {
		// default pour les éléments sans parenthèse
		return false;
	}

	/**
	 * Trouve le nombre d'électrons total dans l'objet et le retourne.
	 *
	 * @return le nombre d'électrons que contient l'objet
	 */
	public int getElectronNum(int var) {
		return var;
	}

	public boolean hasRoot() {
		return false;
	}

	public boolean hasAddSub() {
		return false;
	}

	/**
	 * Returns l'attribut isInChemistryPar
	 */
	public boolean isInChemistryPar() {
		return isInChemistryPar;
	}

	/**
	 * Copies the layout geometry onto the copy made by getClone. The caret fields, FD and the
	 * flags are not copied.
	 */
	public eqBase GetClone() {
		eqBase r = getClone();
		r.X = X;
		r.XC = XC;
		r.Y = Y;
		r.YC = YC;
		r.W = W;
		r.H = H;
		r.BL = BL;
		r.WT = WT;
		r.HT = HT;
		r.XR = XR;
		r.LIDX = LIDX;
		r.LIDY = LIDY;
		return r;
	}

	protected String Spaces(int nb) {
		String str = "";
		for (int k = 0; k < nb; k++)
			str += " ";
		return str;
	}

	/**
	 * Let window know if this equation can be moved to the left
	 */
	protected abstract boolean CanGoLeft(eqBase eqHint);

	/**
	 * Move the caret to the left of this equation, and return the new caret
	 */
	protected abstract eqBase GoLeft(eqBase eqHint);

	/**
	 * Find the most left position of the caret in this equation
	 */
	protected abstract eqBase GetLeftEnd();

	/**
	 * Find the most left pointer of this equation, and return it
	 */
	protected eqBase GetLeftEndPtr() {
		return this;
	}

	/**
	 * Let window know if this equation can be moved to the right
	 */
	protected abstract boolean CanGoRight(eqBase eqHint);

	/**
	 * Move the caret to the right of this equation, and return the new caret
	 */
	protected abstract eqBase GoRight(eqBase eqHint);

	/**
	 * Find the most right position of the caret in this equation
	 */
	protected abstract eqBase GetRightEnd();

	/**
	 * Find the most right pointer of this equation, and return it
	 */
	protected eqBase GetRightEndPtr() {
		return this;
	}

	/**
	 * Par défaut, le caret peut aller à tous les endroits possibles dans
	 * l'équation. Pour empêcher d'aller dans certaines places, redéfinir cette
	 * méthode dans les objets concernés.
	 */
	protected boolean AllowCaretHere(eqBase eqHint) {
		return true;
	}

	public abstract int getNbDecPlaces();

	public abstract eqBase ChangeTree();

	public abstract boolean canEval();

	public double Eval(double x, double y, boolean L)

	{
		return 0.0;
	}

	/**
	 * Evaluate this eqBase and return the result as another eqBase
	 */
	public eqBase EvalExpr(double x, double y)

	{
		// Always evaluates with L set to true. The base Eval returns 0.0, so subclasses that do
		// not override it evaluate to zero.
		return theApplet.evalToStringExpr(Eval(x, y, true));

	};

	/**
	 * Each error helper builds a fresh eqError object from a message key, and turns it into an
	 * expression tree so it can be returned like any result.
	 */
	protected eqBase notApplicable() {
		return (new eqError(this.theApplet, "not_a_number")).toExpr().ChangeTree();

	}

	protected eqBase syntaxError() {
		return (new eqError(this.theApplet, "syntax_error")).toExpr().ChangeTree();
	}

	protected eqBase valueTooLarge() {
		return (new eqError(this.theApplet, "value_too_large")).toExpr().ChangeTree();
	}

	protected eqBase notInteger() {
		return (new eqError(this.theApplet, "not_integer")).toExpr().ChangeTree();
	}

	public void dragAll() {
		theApplet.theCaret = this;
		if (theApplet.isNewSelection) {
			theApplet.newCarDrag = true;
			theApplet.newCaretSelection = EquationToString();
			setXYCaret = true;
			theApplet.isNewSelection = false;
			theApplet.Drag = true;
			// Drag is set to true only around this call. That makes EquationToStringInsert mark
			// the selection and leave out the caret's own text, so the selection sits between the
			// two '|' markers.
			String str1 = theApplet.theMakeEquation.GetEquation().
					EquationToStringInsert("|" + theApplet.newCaretSelection + "|");
			theApplet.Drag = false;
			// car1 removes only the last '|' and car2 only the first, so each keeps one marker.
			// Example: "a|b|c" gives car1 "a|bc" and car2 "ab|c". Without a marker, both copies
			// get the whole string.
			int k1 = str1.indexOf('|');
			int k2 = str1.lastIndexOf('|');
			if (k1 == -1 || k2 == -1) {
				theApplet.car1 = str1;
				theApplet.car2 = str1;
			} else {
				theApplet.car1 = str1.substring(0, k2) + str1.substring(k2 + 1);
				theApplet.car2 = str1.substring(0, k1) + str1.substring(k1 + 1);
			}
			// isNewSelection is switched off during the pass above, so the nested rendering does
			// not take the drag branch, and it is turned back on afterwards.
			theApplet.isNewSelection = true;
		} else {
			theApplet.Drag = true;
		}
	}

	protected static int MAX(int a, int b) {
		if (a > b)
			return a;
		return b;
	}

	protected static int MAX3(int a, int b, int c) {
		return MAX(MAX(a, b), c);
	}

	protected static int MAX4(int a, int b, int c, int d) {
		return MAX(MAX(a, b), MAX(c, d));
	}

	protected static int MIN(int a, int b) {
		if (a < b)
			return a;
		return b;
	}

	/**
	 * Constructor for the eqBase object
	 */
	public eqBase(AnsEd theApplet) {
		this.theApplet = theApplet;
	}

	/************************************************
	 * Kind of recognition of the pointed element
	 ***********************************************/
	protected boolean is1() {
		return false;
	}

	protected boolean is2() {
		return false;
	}

	public boolean isPar() {
		return false;
	}

	protected boolean isBar() {
		return false;
	}

	protected boolean isRay() {
		return false;
	}

	protected boolean isLine() {
		return false;
	}

	protected boolean isFBar() {
		return false;
	}

	protected boolean isLowFBar() {
		return false;
	}

	protected boolean isHat() {
		return false;
	}

	protected boolean isFHat() {
		return false;
	}

	protected boolean isChem() {
		return false;
	}

	protected boolean isChemWrong() {
		return false;
	}

	protected boolean isUnit() {
		return false;
	}

	protected boolean isFnname() {
		return false;
	}

	protected boolean isClassic() {
		return false;
	}

	protected boolean isClassics() {
		return false;
	}

	protected boolean isClassicFn() {
		return false;
	}

	public boolean isNeg() {
		return false;
	}

	protected boolean isPos() {
		return false;
	}

	protected boolean isMul() {
		return false;
	}

	protected boolean isRealSpace() {
		return false;
	}

	protected boolean isDot() {
		return false;
	}

	protected boolean isTimes() {
		return false;
	}

	protected boolean isMul2() {
		return false;
	}

	protected boolean isDiv() {
		return false;
	}

	protected boolean isDivs() {
		return false;
	}

	protected boolean isAdd() {
		return false;
	}

	protected boolean isSub() {
		return false;
	}

	protected boolean is0() {
		return false;
	}

	protected boolean isVar() {
		return false;
	}

	protected boolean isSpace() {
		return false;
	}

	/**
	 * True if this expression is an integer, for example -1, 12, 2, 19 but not
	 * -1/2 or -6/7
	 */
	protected boolean isInteger() {
		return false;
	}

	/**
	 * True if this expression is a number, including decimals and fractions
	 */
	public boolean isNb() {
		return false;
	}

	protected boolean isDontKnow() {
		return false;
	}

	protected boolean isNRow() {
		return false;
	}

	protected boolean is1Row() {
		return false;
	}

	protected boolean isNMatrix() {
		return false;
	}

	protected boolean is1Matrix() {
		return false;
	}

	protected boolean isNDeterminant() {
		return false;
	}

	protected boolean is1Determinant() {
		return false;
	}

	protected boolean isN() {
		return false;
	}

	protected boolean isSbDegree() {
		return false;
	}

	protected boolean isSbMu() {
		return false;
	}

	protected boolean isSbPlus() {
		return false;
	}

	protected boolean isSbMinus() {
		return false;
	}

	protected boolean isNegation() {
		return false;
	}

	protected boolean isPlusMinus1() {
		return false;
	}

	protected boolean isParallel() {
		return false;
	}

	protected boolean isError() {
		return false;
	}

	protected boolean isAbs() {
		return false;
	}

	protected boolean isSqrt() {
		return false;
	}

	protected boolean isNroot() {
		return false;
	}

	protected boolean isSet1() {
		return false;
	}

	protected boolean isProd1() {
		return false;
	}

	protected boolean isSumn1() {
		return false;
	}

	protected boolean isSum1() {
		return false;
	}

	protected boolean isSum41() {
		return false;
	}

	protected boolean isInt1() {
		return false;
	}

	protected boolean isIndex1() {
		return false;
	}

	protected boolean isMixednb() {
		return false;
	}

	protected boolean isProd3() {
		return false;
	}

	protected boolean isSum3() {
		return false;
	};

	protected boolean isInt4() {
		return false;
	};

	protected boolean isIndex5() {
		return false;
	};

	protected boolean isRO() {
		return false;
	}

	protected boolean isText() {
		return false;
	}

	protected boolean isTextEdit() {
		return false;
	}

	protected boolean isTextConv() {
		return false;
	}

	protected boolean isNoSol() {
		return false;
	}

	protected boolean isManySol() {
		return false;
	}

	protected boolean isCantFactor() {
		return false;
	}

	protected boolean isNoMode() {
		return false;
	}

	protected boolean isDoesNotExist() {
		return false;
	}

	protected boolean isUndefined() {
		return false;
	}

	protected boolean isUndefined2() {
		return false;
	}

	protected boolean isLI2() {
		return false;
	}

	protected boolean isLI3() {
		return false;
	}

	protected boolean isLI1() {
		return false;
	}

	protected boolean isOr() {
		return false;
	}

	protected boolean isEditBox() {
		return false;
	}

	protected boolean isJumpBox() {
		return false;
	}

	protected boolean isSetUnion() {
		return false;
	};

	protected boolean isSumN() {
		return false;
	};

	protected boolean isSum4() {
		return false;
	};

	protected boolean isSb() {
		return false;
	};

	protected boolean isSbVoid() {
		return false;
	};

	protected boolean isSbSpace() {
		return false;
	};

	protected boolean isIdentity() {
		return false;
	};

	protected boolean isEquality() {
		return false;
	};

	protected boolean isInEquality() {
		return false;
	}

	protected boolean isE() {
		return false;
	}

	protected boolean isNormal() {
		return false;
	}

	/**
	 * To know if the object is empty
	 */
	public boolean isEmpty() {
		return false;
	}

	public boolean IsRO() {
		return isRO();
	}

	public boolean Is2() {
		return is2();
	}

	/**
	 * Returns true if the object is a list_choice, false otherwise
	 */
	public boolean isChoice() {
		return false;
	}

	/**
	 * typeIsInteger is used to differentiate between Z type and N type numbers of a
	 * matrix
	 */
	protected boolean typeIsInteger() {
		return false;
	}

	protected boolean IsCarFirst() {
		return false;
	}

	protected boolean IsCarLast() {
		return false;
	}

	protected boolean isLim() {
		return false;
	}

	protected boolean isDisplayBox() {
		return false;
	}

	/**
	 * Enlève les boites vides d'information à afficher, modifie l'arbre si besoin
	 * est
	 */
	protected eqBase RemoveDisplayBoxes() {
		return this;
	}

	/**
	 * remove all internal index5s and prepare index5s to be removed
	 */
	protected eqBase removeIndex5() {
		return this;
	}

	/**
	 * While a drag is active on this element as the caret, movement is always allowed. The
	 * matching Go method then ends the drag.
	 */
	protected boolean CanGoLeftPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this)
			return true;
		return CanGoLeft(eqHint);
	}

	/**
	 * Ending the drag here and jumping to the left end leaves the caret at the edge of the dragged
	 * element instead of moving past it.
	 */
	protected eqBase GoLeftPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			theApplet.Drag = false;
			AnsEd.PD("***********  GoLeftPar: no more drag!");
			theApplet.newCarDrag = false;
			return GetLeftEndPar();
		}
		if (CanGoLeft(eqHint))
			return GoLeft(eqHint);
		return this;
	}

	public eqBase GetLeftEndPar() {
		return GetLeftEnd();
	}

	protected boolean CanGoRightPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this)
			return true;
		return CanGoRight(eqHint);
	}

	protected eqBase GoRightPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			theApplet.Drag = false;
			AnsEd.PD("***********  GoRightPar: no more drag!");
			theApplet.newCarDrag = false;
			return GetRightEndPar();
		}
		if (CanGoRight(eqHint))
			return GoRight(eqHint);
		return this;
	}

	public eqBase GetRightEndPar() {
		return GetRightEnd();
	}

	protected abstract boolean CanGoUp(eqBase pos);

	protected abstract boolean CanGoDown(eqBase pos);

	protected abstract eqBase GoUp(eqBase eqHint);

	protected abstract eqBase GoDown(eqBase eqHint);

	protected boolean CanGoUpPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			return true;
		}
		return CanGoUp(eqHint);
	}

	/**
	 * Up and down during a drag both leave the caret at the right end. Unlike the left and right
	 * versions, they do not clear Drag or newCarDrag.
	 */
	protected eqBase GoUpPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			return GetRightEndPar();
		}
		return GoUp(eqHint);
	}

	protected boolean CanGoDownPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			return true;
		}
		return CanGoDown(eqHint);
	}

	protected eqBase GoDownPar(eqBase eqHint) {
		if ((theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) && theApplet.theCaret == this) {
			return GetRightEndPar();
		}
		return GoDown(eqHint);
	}

	/**
	 * Verifie si le point x, y cliqué serait contenu dans le rectangle représentant
	 * cette équation
	 */
	public boolean isPointInRect(int x, int y) {
		// The test is strict, so points on the border of the rectangle count as outside.
		if (x > X && x < (X + W) && y > Y && y < (Y + H))
			return true;
		return false;
	}

	/**
	 * Without Graphics or a font, a size of zero is returned so layout can go on, with everything
	 * measured as empty.
	 */
	protected ksFontDimension CalcDrawText(AnsEd virtualApplet, Graphics g, String content) {
		if (g == null || CurrentFont() == null) {
			AnsEd.PrintlnDebug("CalcDrawText: NO GRAPHICS OR FONTS!");
			return new ksFontDimension(0, 0, 0, 0);
		}
		FontMetrics fm = g.getFontMetrics(CurrentFont());
		return new ksFontDimension(fm.stringWidth(content), fm.getHeight(), fm.getMaxAscent(), fm.getMaxDescent());
	}

	protected ksFontDimension CalcDrawChar(AnsEd virtualApplet, Graphics g, char content) {
		if (g == null || CurrentFont() == null) {
			AnsEd.PrintlnDebug("CalcDrawChar: NO GRAPHICS OR FONTS!");
			return new ksFontDimension(0, 0, 0, 0);
		}
		FontMetrics fm = g.getFontMetrics(CurrentFont());
		return new ksFontDimension(fm.charWidth(content), fm.getHeight(), fm.getMaxAscent(), fm.getMaxDescent());
	}

	protected void DrawText(Graphics g, String content, int x, int y) {

		g.drawString(content, x, y);
	}

	public void CalcDrawEq2(AnsEd theApplet, Graphics g, int lx, int ly) {
		CalcDrawEq(theApplet, g, lx, ly);
	}

	public void CalcDrawEquation(AnsEd theApplet, Graphics g, int lx, int ly) {
		CalcDrawEq(theApplet, g, lx, ly);
		FD = CalcDrawText(theApplet, g, "a");
	}

	/**
	 * X and Y are set before the layout pass so the subclass can place children relative to them.
	 * When this element was marked by dragAll, its box is copied into the canvas selection
	 * rectangle.
	 */
	public void CalcDrawEquation(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax) {
		X = lx;
		Y = ly;
		CalcDrawEq(theApplet, g, lx, ly, lxmax, lymax);
		if (setXYCaret) {
			theApplet.equaCanvas.xc1 = X;
			theApplet.equaCanvas.yc11 = Y;
			theApplet.equaCanvas.xc2 = X + W;
			theApplet.equaCanvas.yc12 = Y + H;
		}
	}

	public void CalcDrawDragEquation(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax) {
		CalcDrawEquation(theApplet, g, lx, ly, lxmax, lymax);
	}

	public int getW() {
		return W;
	}

	public int getH() {
		return H;
	}

	public int getBL() {
		return BL;
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}

	/**
	 * Depends on FD, which is set by CalcDrawEquation or DrawCaretAt. Calling this before either
	 * of them throws NullPointerException.
	 */
	public int getCaretH() {
		return FD.height;
	}

	public int getDragX() {
		return getX();
	}

	public int getDragY() {
		return getY();
	}

	/**
	 * Tell the father whether the equation has stretched in vertical direction
	 */
	public boolean isVStretch() {
		return false;
	}

	/**
	 * Similaire à isVStretch, en horizontal
	 */
	public boolean isHStretch() {
		return false;
	}

	public void calcDeltaPos(int deltaX, int deltaY) {
	}

	/**
	 * Sets the size and baseline of this element
	 */
	public void resize(int ww, int hh, int blG) {
		W = ww;
		H = hh;
		BL = blG;
	}

	/**
	 * Drawing of the an equation
	 */
	public void DrawEquation(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax) {
		X = lx;
		Y = ly;
		currentFont = CurrentFont();
		DrawEq(theApplet, g, X, Y, lxmax, lymax);
		// setXYCaret is cleared only here, after drawing. The layout pass above keeps it, so the
		// rectangle is refreshed in both passes for the same frame.
		if (setXYCaret) {
			theApplet.equaCanvas.xc1 = X;
			theApplet.equaCanvas.yc11 = Y;
			theApplet.equaCanvas.xc2 = X + W;
			theApplet.equaCanvas.yc12 = Y + H;
			setXYCaret = false;
		}
	}

	public void DrawDragEquation(AnsEd theApplet, Graphics g, int lx, int ly, int lxmax, int lymax) {
		DrawEquation(theApplet, g, lx, ly, lxmax, lymax);
	}

	public void CalcDrawEquationTree(AnsEd theApplet, Graphics g) {
		CalcDrawEqTree(theApplet, g);
	}

	public void DrawEquationTree(AnsEd theApplet, Graphics g, int lx, int ly) {
		DrawEqTree(theApplet, g, lx, ly);
		if (theApplet.theCaret == this) {
			g.setColor(allPen);
			g.drawRect(lx, ly, WT, HT);
			g.setColor(blackPen);
		}
	}

	public void DrawAllRects(Graphics g) {
		g.drawRect(X, Y, W, H);
	}

	/**
	 * Get the x position to put the caret for the element
	 */
	public int getXPosCaret() {
		// The caret goes after the element, at its right edge, on the baseline.
		return X + W;
	}

	/**
	 * Get the y position to put the caret for the element
	 */
	public int getYPosCaret() {
		return Y + BL;
	}

	/**
	 * Function to draw caret around the selected equation
	 *
	 * @param g
	 *            the AWT graphics of the applet
	 */
	public void DrawCaret(Graphics g) {
		DrawCaret(theApplet, g);
	}

	/**
	 * The blue mode uses XOR, so drawing twice restores the background. The red mode switches
	 * between red and background colour on each call, which makes the caret blink.
	 */
	public void DrawCaret(AnsEd applet, Graphics g) {
		if (X == 0 || Y == 0)
			AnsEd.PrintlnDebug("FOUND BUG: X==0 || Y==0");
		// Selection blue method
		if (applet.useBlueSelection) {
			g.setXORMode(bg);
			g.setColor(bgblue);
			g.fillRect(X, Y, W + 1, H + 1);
			g.setPaintMode();
		} else { // red method
			if (dragState)
				g.setColor(penSelection);
			else
				g.setColor(bg);

			g.drawRect(X, Y, W, H);
			dragState = !dragState;
		}
		g.setColor(blackPen);
		XC = X + W;
		YC = Y + H;
	}

	/**
	 * Draws the caret without the "blink"
	 */
	public void DrawCaretNoBlink(Graphics g) {
		// With a new selection being dragged, it draws the rectangle stored on the canvas by the
		// layout pass instead of this element's own box.
		if (theApplet.isNewSelection) {
			if (theApplet.newCarDrag == true) {

				if (theApplet.useBlueSelection) {
					g.setXORMode(bg);
					g.setColor(bgblue);
					g.fillRect(theApplet.equaCanvas.xc1, theApplet.equaCanvas.yc11,
							theApplet.equaCanvas.xc2 - theApplet.equaCanvas.xc1,
							theApplet.equaCanvas.yc12 - theApplet.equaCanvas.yc11);
					g.setPaintMode();

				} else {
					g.setColor(penSelection);
					g.drawRect(theApplet.equaCanvas.xc1, theApplet.equaCanvas.yc11,
							theApplet.equaCanvas.xc2 - theApplet.equaCanvas.xc1,
							theApplet.equaCanvas.yc12 - theApplet.equaCanvas.yc11);
				}
				g.setColor(blackPen);
			} else {
				DrawCaret(g);
			}
		} else {
			if (theApplet.Drag) {

				if (theApplet.useBlueSelection) {
					g.setXORMode(bg);
					g.setColor(bgblue);
					g.fillRect(X, Y, W + 1, H + 1);
					g.setPaintMode();
				} else { // red method
					g.setColor(penSelection);
					g.drawRect(X, Y, W, H);
				}
				g.setColor(blackPen);
				XC = X + W;
				YC = Y + H;
			} else {
				DrawCaret(g);
			}
		}
	}

	/**
	 * Draw the caret in the given position x and y
	 */
	protected void DrawCaretAt(AnsEd theApplet, Graphics g, int x, int y) {
		// Does nothing without Graphics, or at the origin (0,0). The origin is taken to mean the
		// position has not been computed yet.
		int h;

		if (g == null)
			return;
		if (x == 0 && y == 0)
			return;
		// FD is normally set by CalcDrawEquation. Here it is measured on demand using the height
		// of "a".
		if (FD == null) {
			FD = CalcDrawText(theApplet, g, "a");
		}
		h = FD.height;
		if (theApplet.isNewSelection && theApplet.newCarDrag) {
			// No need to draw the blinking caret
		} else {
			try {
				// XOR drawing, so the same call at the same spot erases the caret. The caret is a
				// vertical bar h high, with 2-pixel ticks on each side above and below it.
				g.setColor(bg);
				g.setXORMode(penCaret);

				// This code draws 2 small lines on the left
				// and draw 2 small lines on the right
				// and a long line in the center
				g.drawLine(x - 2, y - 1, x - 1, y - 1);
				g.drawLine(x - 2, y + h, x - 1, y + h);
				g.drawLine(x + 1, y - 1, x + 2, y - 1);
				g.drawLine(x + 1, y + h, x + 2, y + h);
				g.drawLine(x, y, x, y + h - 1);
				g.setPaintMode();
				g.setColor(blackPen);

			} catch (RuntimeException e) {
				System.out.println("eqBase : catch exception in DrawCaretAt and e=" + e);
				throw e;
			}
		}
		// The caret position is recorded even when the caret was not drawn because of a selection
		// drag.
		XC = x + 2;
		YC = y + h;
		theApplet.equaCanvas.caretX = XC;
		theApplet.equaCanvas.caretY = YC;
		XCd = x;
		YCd1 = y;
		YCd2 = y + h;
	}

	public String EquationToString(boolean addNb2ProductPriotity) {
		// Square brackets mark an element that needs explicit grouping in the parser string.
		if (needsBrackets)
			return "[" + EqToString(addNb2ProductPriotity) + "]";
		else
			return EqToString(addNb2ProductPriotity);
	}

	public String EquationToString() {
		return EquationToString(true);
	}

	public String EquationToStringSimple() {

		return EqToString(true);
	}

	public String EqToHtml3Simple() {

		return EqToHtml3();
	}

	/**
	 * Permet l'insertion de « leftInsertionString » et « prefix » autour du caret
	 * dans la chaîne de l'équation
	 */
	public String EquationToStringInsert(String leftInsertionString, String prefix, boolean addNb2ProductPriotity) {

		boolean inserted = false;
		StringBuffer ste = new StringBuffer();

		// The caret sits at the start of this element, so the insertion text and the prefix go
		// before any opening bracket.
		if (theApplet != null && theApplet.theCaret == this && IsCarFirst()) {
			if (leftInsertionString != null) {
				ste.append(leftInsertionString);
			}
			ste.append(prefix);
			inserted = true;
		}
		if (needsBrackets)
			ste.append("[");

		// The caret at the end still needs leftInsertionString if the start case above did not add
		// it. The prefix itself is added after the closing bracket further down.
		if (theApplet != null && theApplet.theCaret == this && IsCarLast()) {
			if (leftInsertionString != null && !inserted) {
				ste.append(leftInsertionString);
			}
			inserted = true;
		}

		if (inserted) {
			// While dragging, or while a new selection is being dragged, the caret's own text is
			// left out, so only the markers end up where the selection is.
			if (theApplet.Drag || theApplet.isNewSelection && theApplet.newCarDrag) {
				// the selected equation is not written while dragging
			} else {
				ste.append(EqToString(addNb2ProductPriotity));
			}
		} else {
			if (theApplet.isNewSelection && theApplet.newCarDrag) {
				String stringNet = "";
				for (int k = 0; k < theApplet.newCaretSelection.length(); k++) {
					if (theApplet.newCaretSelection.charAt(k) == '(' || theApplet.newCaretSelection.charAt(k) == '{') {
						// Each opening bracket is kept as "{" plus the one character after it, and
						// each closing bracket as the one character before it plus "}"; other
						// characters are dropped. A selection that ends with "(" or starts with
						// ")" makes substring throw StringIndexOutOfBoundsException.
						stringNet = stringNet + "{" + theApplet.newCaretSelection.substring(k + 1, k + 2);
					}
					if (theApplet.newCaretSelection.charAt(k) == ')' || theApplet.newCaretSelection.charAt(k) == '}') {
						stringNet = stringNet + theApplet.newCaretSelection.substring(k - 1, k) + "}";
					}
					if (theApplet.newCaretSelection.charAt(k) == '[') {
						stringNet = stringNet + "[";
					}
					if (theApplet.newCaretSelection.charAt(k) == ']') {
						stringNet = stringNet + "]";
					}
				}
				int kk;
				int k2;
				// Removes "{11}" and "[]" groups repeatedly until none is left, because removing
				// one can create another. Example: "[{11}]" becomes "[]" and then "". Each pass
				// shortens the string, so the loop always ends.
				do {
					kk = stringNet.indexOf("{11}");
					if (kk != -1)
						stringNet = stringNet.substring(0, kk) + stringNet.substring(kk + 4);
					k2 = stringNet.indexOf("[]");
					if (k2 != -1)
						stringNet = stringNet.substring(0, k2) + stringNet.substring(k2 + 2);
				} while (kk != -1 || k2 != -1);
				// When the text around the caret was never captured, or car1 has no '|', only the
				// reduced bracket skeleton and the prefix are written. Otherwise the text before
				// the first '|' of car1 and the text after the first '|' of car2 surround them.
				if (theApplet.car1 == null || theApplet.car2 == null || theApplet.car1.indexOf('|') < 0) {
					ste.append(stringNet);
					ste.append(prefix);
				} else {
					ste.append(theApplet.car1.substring(0, theApplet.car1.indexOf('|')));
					ste.append(stringNet);
					ste.append(prefix + theApplet.car2.substring(theApplet.car2.indexOf('|') + 1));
				}
			} else {
				ste.append(EqToStringInsert(leftInsertionString, prefix, addNb2ProductPriotity));
			}
		}

		// For a parenthesised element, the prefix at the end of the caret is added before the
		// closing "]". For other elements it goes after "]", and only when the start case did not
		// already write it.
		if (isPar()) {
			if (theApplet != null && theApplet.theCaret == this && IsCarLast()) {
				ste.append(prefix);
			}
			if (needsBrackets)
				ste.append("]");

		} else {
			// Both branches do the same thing, so a ')' in the prefix does not change the output.
			if (prefix.indexOf(')') != -1) {
				if (needsBrackets)
					ste.append("]");
				if (theApplet != null && theApplet.theCaret == this && IsCarLast() && !IsCarFirst())
					ste.append(prefix);
			} else {

				if (needsBrackets)
					ste.append("]");
				if (theApplet != null && theApplet.theCaret == this && IsCarLast() && !IsCarFirst())
					ste.append(prefix);
			}
		}
		return ste.toString();
	}

	public String EquationToStringInsert(String s) {
		return EquationToStringInsert(null, s, true);
	}

	public String EquationToStringInsert(String str1, String str2) {
		return EquationToStringInsert(str1, str2, true);
	}

	public boolean CanDoBackspace() {
		return false;
	}

	public eqBase DoBackspace() {
		return this;
	}

	public boolean CanDoDelete() {
		return false;
	}

	public eqBase DoDelete() {
		return this;
	}

	public abstract void CreateAtoms(Vector myAtoms);

	public abstract int NbOccurencesAtom(int ID);

	public abstract eqBase RemoveAtom(int ID, int nbOcc);

	public abstract boolean isSame(eqBase otherToCmp);

	public abstract boolean isMalformedAnstut();

	public void MakeSymbol() {
	}

	/**
	 * Compare l'équation appelante avec eq en les évaluant en 123 points à partir
	 * de token.
	 *
	 * @param eq
	 *            eqBase auquel l'objet appelant (this) est comparé
	 * @param token
	 *            première valeur de la variable en laquelle les 2 objets sont
	 *            comparés
	 *
	 * @return vrai si les 2 objets ont les mêmes valeurs en tous ces points
	 */
	public boolean isSameValue(eqBase eq) {
		return isSameValue(eq, -51.70913);
	}

	/**
	 * Compares the two expressions at 123 points starting at _token, spaced 2.21837 apart, with y
	 * fixed at 1. The default start of -51.70913 covers about -51.71 to 218.94.
	 */
	public boolean isSameValue(eqBase eq, double _token) {
		int nbpts = 123;
		double stepSize = 2.21837;
		double token = _token;
		boolean error = false;
		// Stops at the first point where the two differ.
		for (int i = 0; i < nbpts && !error; i++) {
			double xval = token + i * stepSize;
			double yval = 1;
			double truval = this.Eval(xval, yval, true);
			double eqval = eq.Eval(xval, yval, true);
			// relative difference when the value is larger than 1
			double factor = Math.abs(truval) > 1 ? truval : 1;
			double diff = Math.abs((truval - eqval) / factor);
			if (diff > 1e-5) {
				AnsEd.PD("at point " + xval + ", this = " + this + " is " + truval + ", and eq = " + eq + " is "
						+ eqval + ", so delta = " + diff + " > " + 1e-5);
				error = true;
			}
		}
		if (error)
			return false;
		return true;
	}

	/***************************************************************************
	 * Fonctions de Norme
	 **************************************************************************/

	public eqBase NormeEq(boolean L)

	{
		return GetClone();
	}

	/***********************************************************************
	 * fonctions de substitution
	 ********************************************************************************/

	public int PriorityNumber()

	{
		return 0;
	}

	public boolean hasPriorityOn(eqBase e)

	{
		return false;
	}

	public eqPaterns SearchForSamePatern(eqBase e)

	{
		return null;
	}

	public eqBase Substitute(eqBase pat1, eqBase pat2)

	{
		return GetClone();
	}

	public Vector ApplyIdentity(Identity id)

	{
		return (new Vector());
	}

	/**
	 * A variable pattern matches anything and binds to a copy of this element. A pattern of the
	 * form X/var or X*var, with var as the right side, also matches when this element is not
	 * itself a division or product. The left side is matched against this element and var is bound
	 * to 1.
	 */
	public eqPaterns SearchForPatern(eqBase patern)

	{
		eqPaterns res = new eqPaterns();
		if (patern.isVar()) {
			res.addRule(patern, GetClone());
		} else if (!this.isDiv() && patern.isDiv() && ((eq2Div) patern).Right.isVar()) {
			eq2Div equ = (eq2Div) patern;
			res = (SearchForPatern(equ.Left));
			// Only mixes in the binding var=1 when the left side actually matched. A null or empty
			// result is returned unchanged.
			if (res != null && res.size() != 0)
				res = res.mixeWith(new eqPaterns(equ.Right, new eq0Number(this.theApplet, "1")));
		} else if (!this.isMul2() && patern.isMul2() && ((eq2) patern).Right.isVar()) {
			eq2 equ = (eq2) patern;
			res = (SearchForPatern(equ.Left));
			if (res != null && res.size() != 0)
				res = res.mixeWith(new eqPaterns(equ.Right, new eq0Number(this.theApplet, "1")));

		} else

			res = SearchForSamePatern(patern);
		return res;
	}

	public String toProofString() {
		return "";
	}

	/**
	 * Tells whether the object is a complex number
	 */
	public boolean isComplex() {
		return false;
	}

	/**
	 * Tells whether the object is a complex number in polar form
	 */
	public boolean isComplexPolar() {
		return false;
	}

	public abstract eqBase replaceI();

	/**
	 * Converts the object to a complex number
	 */
	public eqError toComplex() {
		return null;
	}

	/**
	 * Converts the object to a complex number in polar form
	 */
	public eqError toComplexPolar() {
		return null;
	}

	public void setIsBold(boolean isB) {
		this.IsBold = isB;
	}

	public void setIsBold() {
		this.setIsBold(true);
	}

	public void setIsNotBold() {
		this.setIsBold(false);
	}

	public Font CurrentFont() {
		return this.theApplet.CurrentFont(IsBold);
	}

	public void ChangeSize(Graphics g, int size) {
		this.theApplet.ChangeSize(g, size, IsBold);
	}

	public void SubScript(Graphics g) {
		this.theApplet.SubScript(g, IsBold);
	}

	public void SupScript(Graphics g) {
		this.theApplet.SupScript(g, IsBold);
	}

	public void SetMode(Graphics g, int mode) {
		this.theApplet.SetMode(g, mode, IsBold);
	}

	/**
	 * Calcule le point de l'équation à la position demandée par rapport à x-y
	 */

	public int[] calcPosXY(int x, int y, String appelant) {

		// These locals hide the X and Y fields. The result starts from x,y, not this element's
		// position. "right" takes priority over "xcenter", and "bottom" over "ycenter". A null
		// appelant throws NullPointerException.
		int X = x;
		int Y = y;
		int poslr = appelant.indexOf("right");
		if (poslr != -1) {
			X += this.W;
		} else {
			int posxc = appelant.indexOf("xcenter");
			if (posxc != -1) {
				X += (this.W / 2);
			}
		}
		int posb = appelant.indexOf("bottom");
		if (posb != -1) {
			Y += this.H;
		} else {
			int posyc = appelant.indexOf("ycenter");
			if (posyc != -1) {
				Y += (this.H / 2);
			}
		}
		int[] res = new int[2];
		res[0] = X;
		res[1] = Y;
		return res;
	}

	protected static boolean isEven(int i) {
		// The same as i % 2 == 0 for every int, negatives included.
		double r = (double) i / 2;
		if ((r - ((int) (r))) != 0)
			return false;
		return true;
	}

	/**
	 * Dessine une ligne circulaire de diamètre diamDessin
	 *
	 * @param g
	 *            le Graphics où dessiner
	 * @param posX
	 *            la position de dessin en X
	 * @param posY
	 *            la position de dessin en Y
	 * @param diamDessin
	 *            le diamètre de la circonférence
	 */
	public static void drawSmallCircle(Graphics g, int posX, int posY, int diamDessin) {

		if (diamDessin < 2)
			return;
		if (diamDessin > 16) {
			g.drawOval(posX, posY, diamDessin, diamDessin);
			return;
		}
		int xDecal, xTaille;

		// For diameters from 2 to 16, the circle is drawn as lines: four corner diagonals, plus
		// four straight edges from 6 upward. Example: a diameter of 8 gives yDecal 1+8/4=3, xDecal
		// 4, and xTaille 4-3=1. Larger diameters use drawOval.
		int yDecal = (1 + (isEven(diamDessin) ? diamDessin : diamDessin - 1) / 4);
		xDecal = (isEven(diamDessin) ? diamDessin : diamDessin + 1) / 2;
		xTaille = xDecal - (isEven(xDecal) ? 3 : 2);
		// xTaille représente la longueur de la ligne vers le haut, bas,
		// gauche et droite

		g.drawLine(posX + yDecal, posY, posX, posY + yDecal);

		g.drawLine(posX + diamDessin - yDecal, posY, posX + diamDessin, posY + yDecal);

		g.drawLine(posX + yDecal, posY + diamDessin, posX, posY + diamDessin - yDecal);

		g.drawLine(posX + diamDessin - yDecal, posY + diamDessin, posX + diamDessin, posY + diamDessin - yDecal);

		if (diamDessin > 5) {

			// longues lignes cardinales
			g.drawLine(posX + yDecal + 1, posY, // supérieur
					posX + yDecal + 1 + xTaille, posY);

			g.drawLine(posX + yDecal + 1, posY + diamDessin, // inférieur
					posX + yDecal + 1 + xTaille, posY + diamDessin);

			g.drawLine(posX, posY + yDecal + 1, // gauche
					posX, posY + yDecal + 1 + xTaille);

			g.drawLine(posX + diamDessin, posY + yDecal + 1, // droite
					posX + diamDessin, posY + yDecal + 1 + xTaille);
		}
	}

	/*****************************************************************************
	 * Transforme l'équation en une liste d'équations
	 ******************************************************************************/

	public Vector getAllInList() {
		Vector tempo = new Vector();
		tempo.addElement(this);
		return tempo;
	}

	public void setItalic(boolean b) {
		this.italicFont = b;
	}
}
