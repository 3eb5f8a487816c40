/*
 * Turns one menu attribute string into a button, or a popup of buttons, appends it to a BtMenu,
 * and reports the size of what it added. CreateAttrMenu first tries to read the attribute as an
 * integer and builds a plain Bt with that number as its id. Any exception on that path moves
 * control into a long chain of exact name comparisons, where most names build one Bt* subclass
 * with a fixed numeric id and a label that falls back to a default when text is null. A few names
 * fill a BtPopup with several children, a few build nothing, and some choices depend on the
 * menubar's flavor or on Pack.removeFix flags. The returned Dimension is the new button's width
 * and height, or 0 by 0 when nothing was created.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eq3Prod;
import fenveNex.ansed.eq3Sum;
import fenveNex.ansed.eq4Integral;
import fenveNex.menubar.ansed.BtAbs;
import fenveNex.menubar.ansed.BtAltConjunction;
import fenveNex.menubar.ansed.BtAnd;
import fenveNex.menubar.ansed.BtAngle;
import fenveNex.menubar.ansed.BtAngleFr;
import fenveNex.menubar.ansed.BtApprox;
import fenveNex.menubar.ansed.BtArc;
import fenveNex.menubar.ansed.BtBar;
import fenveNex.menubar.ansed.BtBoxBoxText;
import fenveNex.menubar.ansed.BtBoxText;
import fenveNex.menubar.ansed.BtBoxTextBox;
import fenveNex.menubar.ansed.BtCantFactor;
import fenveNex.menubar.ansed.BtChemArrow;
import fenveNex.menubar.ansed.BtChemArrow2;
import fenveNex.menubar.ansed.BtChemDblArrow;
import fenveNex.menubar.ansed.BtChisqCDF;
import fenveNex.menubar.ansed.BtChisqInv;
import fenveNex.menubar.ansed.BtClassicFn;
import fenveNex.menubar.ansed.BtClassicFnPow;
import fenveNex.menubar.ansed.BtComp;
import fenveNex.menubar.ansed.BtComplexI;
import fenveNex.menubar.ansed.BtCongruent;
import fenveNex.menubar.ansed.BtConjunction;
import fenveNex.menubar.ansed.BtCopyFromCalc;
import fenveNex.menubar.ansed.BtDegree;
import fenveNex.menubar.ansed.BtDegreeBox;
import fenveNex.menubar.ansed.BtDegreeBox2;
import fenveNex.menubar.ansed.BtDisjunction;
import fenveNex.menubar.ansed.BtDiv2;
import fenveNex.menubar.ansed.BtDivs;
import fenveNex.menubar.ansed.BtDoesNotExist;
import fenveNex.menubar.ansed.BtDot;
import fenveNex.menubar.ansed.BtDot2;
import fenveNex.menubar.ansed.BtEmptySet;
import fenveNex.menubar.ansed.BtEquals;
import fenveNex.menubar.ansed.BtEquals2;
import fenveNex.menubar.ansed.BtEquals3;
import fenveNex.menubar.ansed.BtEquivalent;
import fenveNex.menubar.ansed.BtEquivalent2;
import fenveNex.menubar.scicalculator.BtEvalEqual;
import fenveNex.menubar.figed.BtExp;
import fenveNex.menubar.ansed.BtFct;
import fenveNex.menubar.scicalculator.BtFischerCDF;
import fenveNex.menubar.scicalculator.BtFischerInv;
import fenveNex.menubar.ansed.BtFraction;
import fenveNex.menubar.ansed.BtFraction2;
import fenveNex.menubar.ansed.BtGreater;
import fenveNex.menubar.ansed.BtGreaterEqual;
import fenveNex.menubar.ansed.BtGreaterEqualFR;
import fenveNex.menubar.ansed.BtImplies;
import fenveNex.menubar.ansed.BtIn;
import fenveNex.menubar.ansed.BtInfinitelyMany;
import fenveNex.menubar.ansed.BtInfinity;
import fenveNex.menubar.ansed.BtInterval;
import fenveNex.menubar.ansed.BtIntervalCO;
import fenveNex.menubar.ansed.BtIntervalOC;
import fenveNex.menubar.ansed.BtLeftSub;
import fenveNex.menubar.ansed.BtLeftSup;
import fenveNex.menubar.ansed.BtLeftSupSub;
import fenveNex.menubar.ansed.BtLess;
import fenveNex.menubar.ansed.BtLessEqual;
import fenveNex.menubar.ansed.BtLessEqualFR;
import fenveNex.menubar.ansed.BtLim;
import fenveNex.menubar.ansed.BtLine;
import fenveNex.menubar.ansed.BtListItem2;
import fenveNex.menubar.ansed.BtListItem3;
import fenveNex.menubar.ansed.BtLn;
import fenveNex.menubar.ansed.BtLogN;
import fenveNex.menubar.ansed.BtMatrix;
import fenveNex.menubar.ansed.BtMeasure;
import fenveNex.menubar.ansed.BtMinus;
import fenveNex.menubar.ansed.BtMinusBox;
import fenveNex.menubar.ansed.BtMinute;
import fenveNex.menubar.ansed.BtMixedNumber;
import fenveNex.menubar.ansed.BtMu;
import fenveNex.menubar.ansed.BtNRoot;
import fenveNex.menubar.ansed.BtNegInfinity;
import fenveNex.menubar.ansed.BtNegation;
import fenveNex.menubar.ansed.BtNoButton;
import fenveNex.menubar.ansed.BtNoMode;
import fenveNex.menubar.ansed.BtNoSolution;
import fenveNex.menubar.ansed.BtNormalCDF;
import fenveNex.menubar.ansed.BtNormalInv;
import fenveNex.menubar.ansed.BtNotEqual;
import fenveNex.menubar.ansed.BtOperator;
import fenveNex.menubar.ansed.BtOr;
import fenveNex.menubar.ansed.BtPair;
import fenveNex.menubar.ansed.BtPar;
import fenveNex.menubar.ansed.BtParallel;
import fenveNex.menubar.ansed.BtParallelFr;
import fenveNex.menubar.ansed.BtPercent;
import fenveNex.menubar.ansed.BtPerpendicular;
import fenveNex.menubar.ansed.BtPi;
import fenveNex.menubar.ansed.BtPi2;
import fenveNex.menubar.ansed.BtPlus;
import fenveNex.menubar.ansed.BtPlusBox;
import fenveNex.menubar.ansed.BtPlusMinus;
import fenveNex.menubar.ansed.BtPlusMinus1;
import fenveNex.menubar.ansed.BtRatio;
import fenveNex.menubar.ansed.BtRay;
import fenveNex.menubar.ansed.BtRealLine;
import fenveNex.menubar.ansed.BtRecall;
import fenveNex.menubar.ansed.BtRecall2;
import fenveNex.menubar.ansed.BtReset;
import fenveNex.menubar.ansed.BtSciNot;
import fenveNex.menubar.ansed.BtSciNot2;
import fenveNex.menubar.ansed.BtSecond;
import fenveNex.menubar.ansed.BtSegment;
import fenveNex.menubar.ansed.BtSegmentFr;
import fenveNex.menubar.ansed.BtSegmentLine;
import fenveNex.menubar.ansed.BtSet;
import fenveNex.menubar.ansed.BtSetSuch;
import fenveNex.menubar.ansed.BtSigma;
import fenveNex.menubar.ansed.BtSquareRoot;
import fenveNex.menubar.ansed.BtSquareRoot2;
import fenveNex.menubar.ansed.BtStringPow;
import fenveNex.menubar.scicalculator.BtStudentCDF;
import fenveNex.menubar.scicalculator.BtStudentInv;
import fenveNex.menubar.ansed.BtSub;
import fenveNex.menubar.ansed.BtSub2;
import fenveNex.menubar.ansed.BtSuchThat;
import fenveNex.menubar.ansed.BtSum;
import fenveNex.menubar.ansed.BtSup;
import fenveNex.menubar.ansed.BtSup2;
import fenveNex.menubar.ansed.BtSupSub;
import fenveNex.menubar.ansed.BtTheta;
import fenveNex.menubar.ansed.BtTimes;
import fenveNex.menubar.ansed.BtTimes2;
import fenveNex.menubar.ansed.BtTriangle;
import fenveNex.menubar.ansed.BtUnion;
import fenveNex.menubar.ansed.BtUnit;
import fenveNex.menubar.ansed.BtVector2;
import fenveNex.menubar.ansed.BtXinR;
import fenveNex.menubar.ansed.BtZ;
import fenveNex.menubar.ansed.BtnPInInZ;
import fenveNex.menubar.scicalculator.BtSciCalcRecall;
import fenveNex.menubar.scicalculator.BtSciCalcSendToAnsed;
import fenveNex.menubar.scicalculator.BtSciCalcSpecialFont;
import fenveNex.tools.Text;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Has no instance state, only static label tables and the static CreateAttrMenu factory, so it is
 * used without an instance. Every button built here receives the caller's ksMenubar, and the
 * buttons built through Bt and BtPopup also receive the Graphics passed in.
 */
public class ParseBtAnsed  {


	/**
	 * Each label table is a two-entry array, English at index 0 and French at index 1, read as
	 * table[AnsEd.theLanguage]. The lookups run inside the catch block, so a language index other
	 * than 0 or 1 throws ArrayIndexOutOfBoundsException out of CreateAttrMenu instead of being
	 * caught. Every table has to grow in step if another language index is allowed.
	 */
	private static String[] textMisc = {"Misc","Divers"};
	/**
	 * Localized label for the id 2016 button in the frac popup; the special popup gives the same
	 * id a fixed English label.
	 */
	private static String[] textText = {"Text","Têxte"};
	/**
	 * Localized label for the id 2018 button in the frac popup; the special popup again uses a
	 * fixed English word for that id.
	 */
	private static String[] textFunction = {"Function","Fonction"};
	private static String[] textOptions = {"Options","Options"};
	private static String[] textSizeEquation = {"Size Equation","Taille de l'équation"};
	private static String[] textSizeMenu = {"Size Menu","Taille du Menu"};
	private static String[] textMode = {"Mode","Mode"};
	private static String[] textSetsLogic = {"Sets/Logic","Ensembles/Logique"};
	/**
	 * Title of the trigo popup button, chosen by the same language index as the other tables.
	 */
	private static String[] textTrigonometry = {"Trigonometry","Trigonométrie"};
	
	/**
	 * Builds the button described by attr, appends it to menu and returns its size. attr is either
	 * a decimal integer, used directly as the button id, or one of the names tested below. When
	 * text is non-null it replaces the default label in most branches, but some branches ignore
	 * it. attr must not be null: Integer.valueOf(null) throws NumberFormatException, and the first
	 * attr.equals in the catch block then raises a NullPointerException that leaves the method.
	 */
	static public Dimension CreateAttrMenu(String attr ,String text,BtMenu menu, ksMenubar ksMenubar, Graphics g) {
		// Holds whatever was built, either a single button or the popup that owns the children. It
		// stays null when attr names nothing known, and the final size check relies on that to
		// tell a created button from none.
		BtBase btb = null;
		// True only when ksMenubar and its flavor are both non-null and flavor equals "lind"
		// exactly, case included. Only the p_hat and p branches read it, and they swap the button
		// they build on its value. A null ksMenubar just leaves it false.
		boolean isLind = ksMenubar != null && ksMenubar.flavor != null && (ksMenubar.flavor.equals("lind"));
		
		try {
			int index;
			// The integer path. An attribute such as "2300" becomes a plain Bt whose id is 2300
			// and whose label is the attribute string itself. Integer.valueOf accepts a leading
			// sign, so "+12" and "-1" also take this path, while "12 " or "1e3" throw and fall
			// into the name chain.
			index = Integer.valueOf(attr).intValue();
			// btb is assigned inside the Add call, and the text argument is not used on this path
			// at all.
			menu.Add((btb = new Bt(ksMenubar,attr, index, g)));
			
		} catch (Exception x) {
			// The frac popup holds eleven children under the localized Misc title. A non-null text
			// replaces the default label of all five labelled children at once: fraction, mixed
			// number, exponent, square root and absolute value.
			if (attr.equals("frac")) {
				// btb is the popup itself, so the size returned at the end is that of the popup
				// button, not of its children. The cast is to the type constructed on the same
				// line and cannot fail.
				BtPopup submenu = (BtPopup) (btb = new BtPopup(ksMenubar,textMisc[AnsEd.theLanguage],g));
				// The ids here are the ones the single-button attributes use: 2200 as in "div",
				// 2201 as in "mixednb", and 2204 as in "pow" further down.
				submenu.Add(new BtFraction(ksMenubar,text == null ? "fraction": text,2200));
				submenu.Add(new BtMixedNumber(ksMenubar,text == null ? "mixed number": text,2201));
				submenu.Add(new BtSup(ksMenubar,text == null ? "exponent": text, 2204));

				// Each operator button is given a template equation object, sum, product or
				// integral, built with every child null. Its id is passed explicitly, and 2051 is
				// also the id of the stand-alone "sum" attribute.
				submenu.Add(new BtOperator(ksMenubar,2051,new eq3Sum(null,null,null,null))); // sum
				submenu.Add(new BtOperator(ksMenubar,2052,new eq3Prod(null,null,null,null))); // prod
				submenu.Add(new BtOperator(ksMenubar,2053,new eq4Integral(null,null,null,null,null))); // integral

				// Same classes and ids as the "sqrt" and "abs" attributes: 2202 and 2203.
				submenu.Add(new BtSquareRoot(ksMenubar,text == null ? "square root": text, 2202));
				submenu.Add(new BtAbs(ksMenubar,text == null ? "absolute value": text, 2203));
				
				// entry/leave text
				submenu.Add(new Bt(ksMenubar,textText[AnsEd.theLanguage],2016, g)); 
				submenu.Add(new Bt(ksMenubar,textFunction[AnsEd.theLanguage],2018, g)); 
				
				// decimal point
				submenu.Add(new Bt(ksMenubar,".",2208,g)); 
				
				// The popup is added to the menu only after all eleven children are in it, and
				// control then goes straight to the size check.
				menu.Add(btb);
			} else if (attr.equals("size") || attr.equals("sizemenu") ||
			 attr.equals("mode") || attr.equals("logic")			||
			attr.equals("kssymbols")							) {
				// these attributes create no button
			} else if (attr.equals("trigo")) {
				// The names size, sizemenu, mode, logic and kssymbols are matched just before this
				// branch. They end the chain with btb still null, so the caller gets 0 by 0 for
				// them and no later branch can claim those names. The trigo popup lists 24
				// functions in eight rows of three.
				BtPopup submenu = (BtPopup) (btb = new BtPopup(ksMenubar,textTrigonometry[AnsEd.theLanguage],g));
				// The labels are fixed function names, and text is ignored throughout this popup.
				// Each id matches the one the single-function attributes below use, for example
				// sin → 2300 and arcsin → 2306.
				submenu.Add(new Bt(ksMenubar,"sin",2300,g));
				submenu.Add(new Bt(ksMenubar,"cos",2301,g));
				submenu.Add(new Bt(ksMenubar,"tan",2302,g));

				submenu.Add(new Bt(ksMenubar,"arcsin",2306,g));
				submenu.Add(new Bt(ksMenubar,"arccos",2307,g));
				submenu.Add(new Bt(ksMenubar,"arctan",2308,g));

				// Ids are not in display order. The hyperbolic functions use 2312 to 2314 and
				// their inverses use 2318 to 2320, while csc, sec and cot (2303 to 2305) are shown
				// after them. Reordering these lines changes only the popup layout, never an id.
				submenu.Add(new Bt(ksMenubar,"sinh",2312,g));
				submenu.Add(new Bt(ksMenubar,"cosh",2313,g));
				submenu.Add(new Bt(ksMenubar,"tanh",2314,g));

				submenu.Add(new Bt(ksMenubar,"arcsinh",2318,g));
				submenu.Add(new Bt(ksMenubar,"arccosh",2319,g));
				submenu.Add(new Bt(ksMenubar,"arctanh",2320,g));

				// The reciprocal functions come second in the popup, but their ids follow tan
				// directly: csc 2303, sec 2304, cot 2305.
				submenu.Add(new Bt(ksMenubar,"csc",2303,g));
				submenu.Add(new Bt(ksMenubar,"sec",2304,g));
				submenu.Add(new Bt(ksMenubar,"cot",2305,g));

				submenu.Add(new Bt(ksMenubar,"arccsc",2309,g));
				submenu.Add(new Bt(ksMenubar,"arcsec",2310,g));
				submenu.Add(new Bt(ksMenubar,"arccot",2311,g));

				// The reciprocal hyperbolic functions fill the gap left above, 2315 to 2317, and
				// their inverses close the range with 2321 to 2323.
				submenu.Add(new Bt(ksMenubar,"csch",2315,g));
				submenu.Add(new Bt(ksMenubar,"sech",2316,g));
				submenu.Add(new Bt(ksMenubar,"coth",2317,g));

				submenu.Add(new Bt(ksMenubar,"arccsch",2321,g));
				submenu.Add(new Bt(ksMenubar,"arcsech",2322,g));
				submenu.Add(new Bt(ksMenubar,"arccoth",2323,g));

				menu.Add(btb);
			} else if (attr.equals("debug")) {
				// The debug popup uses fixed English labels with ids 2012 to 2015, 2017, 2019 and
				// 2020. The entry "add element in list [2]" shares id 2013 with the "list" and
				// "list2" attributes.
				BtPopup submenu = (BtPopup) (btb = new BtPopup(ksMenubar,"Debug",g));
				submenu.Add(new Bt(ksMenubar,"add element in list [1]",2012,g));
				submenu.Add(new Bt(ksMenubar,"add element in list [2]",2013,g));
				submenu.Add(new Bt(ksMenubar,"add element in list [3]",2014,g));
				
				submenu.Add(new Bt(ksMenubar,"read-only",2015,g));

				submenu.Add(new Bt(ksMenubar,"space 2",2019,g));
				
				submenu.Add(new Bt(ksMenubar,"interpret",2017,g));

				submenu.Add(new Bt(ksMenubar,"to enter in tutorial",2020,g));
				
				menu.Add(btb);
			} else if (attr.equals("special")) {
				// The special popup offers only the text and function switches, ids 2016 and 2018,
				// with fixed English labels whatever the language index is.
				BtPopup submenu = (BtPopup) (btb = new BtPopup(ksMenubar,"Special",g));

				// entry/leave text
				submenu.Add(new Bt(ksMenubar,"text",2016, g)); 
				submenu.Add(new Bt(ksMenubar,"function",2018, g)); 

				menu.Add(btb);
			} else if (attr.equals("sqrt")) {
				// sqrt and sqrt2 differ only in the button class. Both pass id 2202 and default to
				// the label "square root".
				menu.Add(btb = new BtSquareRoot(ksMenubar,text == null ? "square root": text, 2202));
			} else if (attr.equals("sqrt2")) {
				menu.Add(btb = new BtSquareRoot2(ksMenubar,text == null ? "square root": text, 2202));
			} else if (attr.equals("div")) {
				// div and div22 both pass id 2200 with the default label "fraction", while div2
				// further down uses BtDiv2 with id 2480.
				menu.Add(btb = new BtFraction(ksMenubar,text == null ? "fraction": text,2200));
			} else if (attr.equals("div22")) {
				menu.Add(btb = new BtFraction2(ksMenubar,text == null ? "fraction": text,2200));
			} else if (attr.equals("mixednb")) {
				// Same class and id, 2201, as the mixed-number child of the frac popup.
				menu.Add(btb = new BtMixedNumber(ksMenubar,text == null ? "mixed number": text,2201));
			} else if (attr.equals("abs")) {
				menu.Add(btb = new BtAbs(ksMenubar,text == null ? "absolute value": text, 2203));
			} else if (attr.equals("list")) {
				// list and list2 both use id 2013 and the default label "list"; only the class
				// differs, BtListItem2 versus BtListItem3.
				menu.Add(btb = new BtListItem2(ksMenubar,text == null ? "list": text,2013));
			} else if (attr.equals("list2")) {
				menu.Add(btb = new BtListItem3(ksMenubar,text == null ? "list": text,2013));
			} else if (attr.equals("pow")) {
				// pow and pow2 share id 2204 but fall back to different labels, "exponent" and
				// "pow".
				menu.Add(btb = new BtSup(ksMenubar,text == null ? "exponent": text, 2204));
			} else if (attr.equals("pow2")) {
				menu.Add(btb = new BtSup2(ksMenubar,text == null ? "pow": text, 2204));
			} else if (attr.equals("exp")) {
				// exp uses BtExp from the figed package with id 2220. exp_ ignores text and builds
				// a BtFct labelled "e" with id 2398.
				menu.Add(btb = new BtExp(ksMenubar,text == null ? "exponential": text, 2220));
			} else if (attr.equals("exp_")) {
				menu.Add(btb = new BtFct(ksMenubar,"e",2398));
			} else if (attr.equals("i")) {
				// The imaginary unit button uses id 105, not an id from the 2200 range its
				// neighbours use.
				menu.Add(btb = new BtComplexI(ksMenubar,text == null ? "i": text, 105));
			} else if (attr.equals("sub")) {
				menu.Add(btb = new BtSub(ksMenubar,text == null ? "index": text, 2205));
			} else if (attr.equals("sub2")) {
				menu.Add(btb = new BtSub2(ksMenubar,text == null ? "index": text, 2205));
			} else if (attr.equals("bar")) {
				menu.Add(btb = new BtBar(ksMenubar,text == null ? "bar": text,2209));
			} else if (attr.equals("times")) {
				// times uses BtTimes with id 2210, while times2 further down uses BtTimes2 with id
				// 42.
				menu.Add(btb = new BtTimes(ksMenubar,text == null ? "times": text,2210));
			} else if (attr.equals("less")) {
				// Order relations: less 2212, greater 2213, lessequal 2214 and greaterequal 2215.
				// The FR variants below build their own classes but reuse 2214 and 2215.
				menu.Add(btb = new BtLess(ksMenubar,text == null ? "less than": text,2212));
			} else if (attr.equals("greater")) {
				menu.Add(btb = new BtGreater(ksMenubar,text == null ? "greater than": text,2213));
			} else if (attr.equals("lessequal")) {
				menu.Add(btb = new BtLessEqual(ksMenubar,text == null ? "less or equal than": text,2214));
			} else if (attr.equals("lessequalfr")) {
				menu.Add(btb = new BtLessEqualFR(ksMenubar,text == null ? "less or equal than": text,2214));
			} else if (attr.equals("greaterequal")) {
				menu.Add(btb = new BtGreaterEqual(ksMenubar,text == null ? "greater or equal than": text,2215));
			} else if (attr.equals("greaterequalfr")) {
				menu.Add(btb = new BtGreaterEqualFR(ksMenubar,text == null ? "greater or equal than": text,2215));
			} else if (attr.equals("equals")) {
				// equals and equals2 both pass id 2216, with BtEquals and BtEquals3. BtEquals2 is
				// used only by newline, with id 2400.
				menu.Add(btb = new BtEquals(ksMenubar,text == null ? "equals": text,2216));
			} else if (attr.equals("notequal")) {
				menu.Add(btb = new BtNotEqual(ksMenubar,text == null ? "not equals": text,2217));
			} else if (attr.equals("percent")) {
				// percent uses id 2211, which sits between the bar (2209) and times (2210) ids and
				// the order relations.
				menu.Add(btb = new BtPercent(ksMenubar,text == null ? "percent": text,2211));
			} else if (attr.equals("reset")) {
				// reset and clear share id 3002 but build different classes: reset a plain Bt that
				// gets the Graphics, clear a BtReset that does not. Both fall back to "reset", and
				// an explicit empty text is kept as an empty label in both.
				if (text == null) {
					menu.Add(btb = new Bt(ksMenubar,"reset",3002,g));
				} else {
					menu.Add(btb = new Bt(ksMenubar,text,3002,g));
				}
			} else if (attr.equals("clear")) {
				menu.Add(btb = new BtReset(ksMenubar,text == null ? "reset": text, 3002));
			} else if (attr.equals("undo")) {
				// Unlike most branches, undo treats an empty text like a null one, so its label is
				// never empty. Only the local parameter is reassigned, and nothing after this
				// branch reads it.
				if (text == null || text.equals("")) text = "undo";
				menu.Add(btb = new BtFct(ksMenubar,text,3003));
			} else if (attr.equals("and")) {
				// and and or use ids 2337 and 2336. The same two classes are reused by more and
				// more2 with ids 2374 and 2590.
				menu.Add(btb = new BtAnd(ksMenubar,text == null ? "AND": text,2337));
			} else if (attr.equals("or")) {
				menu.Add(btb = new BtOr(ksMenubar,text == null ? "OR": text,2336));
			} else if (attr.equals("pi")) {
				// pi and pi2 share id 2347. The lind flavour of the p attribute also builds a
				// BtPi, but with id 2457.
				menu.Add(btb = new BtPi(ksMenubar,text == null ? "pi" : text, 2347));
			} else if (attr.equals("pi2")) {
				menu.Add(btb = new BtPi2(ksMenubar,text == null ? "pi" : text, 2347));
			} else if (attr.equals("nroot")) {
				// nroot 2348, ln 2349, log 2350 and logn 2351 form a consecutive run. Only log
				// goes through BtClassicFn, with "log" as its last argument.
				menu.Add(btb = new BtNRoot(ksMenubar,text == null ? "n-root" : text, 2348));
			} else if (attr.equals("ln")) {
				menu.Add(btb = new BtLn(ksMenubar,text == null ? "ln" : text, 2349));
			} else if (attr.equals("log")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "log" : text, 2350,"log"));
			} else if (attr.equals("logn")) {
				menu.Add(btb = new BtLogN(ksMenubar,text == null ? "logn" : text, 2351));
			} else if (attr.equals("eval")) {
				// eval and eval2 ignore text and show "Eval", with ids 3008 and 3009. evalEqual
				// reuses 3008 but builds BtEvalEqual from the scicalculator package and does
				// honour text.
				menu.Add(btb = new BtFct(ksMenubar,"Eval",3008));
			} else if (attr.equals("eval2")) {
				menu.Add(btb = new BtFct(ksMenubar,"Eval",3009));
			} else if (attr.equals("evalEqual")) {
				menu.Add(btb = new BtEvalEqual(ksMenubar,text == null ? "eval" : text, 3008));
			} else if (attr.equals("chkadd")) {
				// The ten chk attributes build plain Bt buttons with fixed "c:" labels on
				// consecutive ids 5541 to 5550, for example chkreset → 5544. text is ignored for
				// all of them.
				menu.Add(btb = new Bt(ksMenubar,"c:add",5541,g));
			} else if (attr.equals("chksave")) {
				menu.Add(btb = new Bt(ksMenubar,"c:save",5542,g));
			} else if (attr.equals("chkcheck")) {
				menu.Add(btb = new Bt(ksMenubar,"c:check",5543,g));
			} else if (attr.equals("chkreset")) {
				menu.Add(btb = new Bt(ksMenubar,"c:reset",5544,g));
			} else if (attr.equals("chklook")) {
				menu.Add(btb = new Bt(ksMenubar,"c:look",5545,g));
			} else if (attr.equals("chklist")) {
				menu.Add(btb = new Bt(ksMenubar,"c:list",5546,g));
			} else if (attr.equals("chkremove")) {
				menu.Add(btb = new Bt(ksMenubar,"c:remove",5547,g));
			} else if (attr.equals("chkreplace")) {
				menu.Add(btb = new Bt(ksMenubar,"c:replace",5548,g));
			} else if (attr.equals("chkparam")) {
				menu.Add(btb = new Bt(ksMenubar,"c:param",5549,g));
			} else if (attr.equals("chknorm")) {
				menu.Add(btb = new Bt(ksMenubar,"c:norm",5550,g));
			} else if (attr.equals("dot")) {
				// dot and dot2 share id 2353 and differ only in the class.
				menu.Add(btb = new BtDot(ksMenubar,text == null ? "dot" : text, 2353));
			} else if (attr.equals("dot2")) {
				menu.Add(btb = new BtDot2(ksMenubar,text == null ? "dot" : text, 2353));
			} else if (attr.equals("comp")) {
				// comp uses id 2352, just below dot's 2353.
				menu.Add(btb = new BtComp(ksMenubar,text == null ? "comp" : text, 2352));
			} else if (attr.equals("nosol")) {
				// The five message buttons nosol, nomode, cantfactor, doesnotexist and infimany
				// fetch their default label from the Text table by key, and only when text is
				// null. The key is not always the attribute name: nosol reads "nosolution" and
				// infimany reads "infinitelymany". Their ids are 2218 and 2222 to 2225.
				menu.Add(btb = new BtNoSolution(ksMenubar,(text == null ? (Text.getText().readHashtable("nosolution")) : text) , 2218));

			} else if (attr.equals("nomode")) {
				menu.Add(btb = new BtNoMode(ksMenubar,(text == null ? (Text.getText().readHashtable("nomode")) : text) , 2224));

			} else if (attr.equals("cantfactor")) {
				menu.Add(btb = new BtCantFactor(ksMenubar,(text == null ? (Text.getText().readHashtable("cantfactor")) : text) , 2225));

			} else if (attr.equals("doesnotexist")) {
				menu.Add(btb = new BtDoesNotExist(ksMenubar,(text == null ? (Text.getText().readHashtable("doesnotexist")) : text) , 2223));

			} else if (attr.equals("infimany")) {
				menu.Add(btb = new BtInfinitelyMany(ksMenubar,(text == null ? (Text.getText().readHashtable("infinitelymany")) : text) , 2222));
				
			} else if (attr.equals("realline")) {
				// realline uses id 2219. R and Reals reuse BtRealLine with id 2355 and the default
				// label "R".
				menu.Add(btb = new BtRealLine(ksMenubar,text == null ? "real line" : text, 2219));
			} else if (attr.equals("emptyset")) {
				// emptyset 2331, in 2338 and infinity 2346 each build their own class.
				menu.Add(btb = new BtEmptySet(ksMenubar,text == null ? "empty set" : text, 2331));
			} else if (attr.equals("in")) {
				menu.Add(btb = new BtIn(ksMenubar,text == null ? "in" : text,2338));
			} else if (attr.equals("infinity")) {
				menu.Add(btb = new BtInfinity(ksMenubar,text == null ? "infinity" : text, 2346));
			} else if (attr.equals("neginfinity")
					&&
				!Pack.removeFix("feature0125")
					)  { 
				// The removeFix check is part of the branch condition. When
				// Pack.removeFix("feature0125") is true, "neginfinity" fails this test, matches no
				// later name and returns 0 by 0 with nothing added. The lim branch below is gated
				// the same way by "feature0126".
				menu.Add(btb = new BtNegInfinity(ksMenubar,text == null ? "negative infinity" : text, 2397));
			} else if (attr.equals("lim")
					&&
				!Pack.removeFix("feature0126")
					)  { 
				// limit button, id 2403, reached only when its feature flag check returns false.
				menu.Add(btb = new BtLim(ksMenubar,text == null ? "limit" : text, 2403));
			} else if (attr.equals("set")) {
				// set and setsuch use ids 2332 and 2333 and both fall back to the label "set".
				menu.Add(btb = new BtSet(ksMenubar,text == null ? "set" : text, 2332));
			} else if (attr.equals("setsuch")) {
				menu.Add(btb = new BtSetSuch(ksMenubar,text == null ? "set" : text, 2333));
			} else if (attr.equals("R")) {
				// R and Reals are synonyms: same class, id 2355 and default label.
				menu.Add(btb = new BtRealLine(ksMenubar,text == null ? "R" : text, 2355));
			} else if (attr.equals("Reals")) {
				menu.Add(btb = new BtRealLine(ksMenubar,text == null ? "R" : text, 2355));
			} else if (attr.equals("xinr")) {
				// xinr uses id 2356, right after the R buttons.
				menu.Add(btb = new BtXinR(ksMenubar,text == null ? "x in R" : text, 2356));
			} else if (attr.equals("degree")) {
				// degree, degree2 and degreenobox build three different classes but all pass id
				// 2357 and the label "degree".
				menu.Add(btb = new BtDegreeBox(ksMenubar,text == null ? "degree" : text, 2357));
			} else if (attr.equals("degree2")) {
				menu.Add(btb = new BtDegreeBox2(ksMenubar,text == null ? "degree" : text, 2357));
			} else if (attr.equals("degreenobox")) {
				menu.Add(btb = new BtDegree(ksMenubar,text == null ? "degree" : text, 2357));
			} else if (attr.equals("minute")) {
				// minute 2358, second 2359 and theta 2360 continue the angle-unit ids.
				menu.Add(btb = new BtMinute(ksMenubar,text == null ? "minute" : text, 2358));
			} else if (attr.equals("second")) {
				menu.Add(btb = new BtSecond(ksMenubar,text == null ? "second" : text, 2359));
			} else if (attr.equals("theta")) {
				menu.Add(btb = new BtTheta(ksMenubar,text == null ? "theta" : text, 2360));
			} else if (attr.equals("rad")) {
				// rad builds a plain Bt with id 2361, so it is the one button in this group that
				// is given the Graphics.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rad" : text, 2361, g)); 
			} else if (attr.equals("sin")) {
				// Single trig functions use BtClassicFn with the short function name as the last
				// argument and the same ids as the trigo popup, 2300 to 2305. The default labels
				// are full words, so sin shows "sine" while still passing "sin".
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "sine" : text, 2300,"sin"));
			} else if (attr.equals("cos")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "cosine" : text, 2301,"cos"));
			} else if (attr.equals("tan")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "tangent" : text, 2302,"tan"));
			} else if (attr.equals("csc")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "cosecant" : text, 2303,"csc"));
			} else if (attr.equals("sec")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "secant" : text, 2304,"sec"));
			} else if (attr.equals("cot")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "cotangent" : text, 2305,"cot"));
			} else if (attr.equals("sinn")) {
				// The n variants build BtClassicFnPow with the same short names but their own
				// consecutive ids, 2391 to 2396: sinn → 2391 and cotn → 2396.
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "sine" : text, 2391,"sin"));
			} else if (attr.equals("cosn")) {
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "cosine" : text, 2392,"cos"));
			} else if (attr.equals("tann")) {
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "tangent" : text, 2393,"tan"));
			} else if (attr.equals("cscn")) {
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "cosecant" : text, 2394,"csc"));
			} else if (attr.equals("secn")) {
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "secant" : text, 2395,"sec"));
			} else if (attr.equals("cotn")) {
				menu.Add(btb = new BtClassicFnPow(ksMenubar,text == null ? "cotangent" : text, 2396,"cot"));
			} else if (attr.equals("Z")) {
				// Z and Integers are synonyms with id 2368. nPInInZ uses a separate class with id
				// 2530.
				menu.Add(btb = new BtZ(ksMenubar,text == null ? "Z" : text, 2368));
			} else if (attr.equals("nPInInZ")) {
				menu.Add(btb = new BtnPInInZ(ksMenubar,text == null ? "n Pi, n in Z" : text, 2530));
			} else if (attr.equals("Integers")) {
				menu.Add(btb = new BtZ(ksMenubar,text == null ? "Z" : text, 2368));
			} else if (attr.equals("undefined")) {
				// undefined uses id 2369 with "Undefined", while undefined2 further down uses 2386
				// with a lower-case default.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Undefined" : text, 2369, g)); 
			} else if (attr.equals("north")) {
				// The four compass directions are plain Bt buttons with ids 2370 to 2373 in the
				// order north, south, east, west.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "North" : text, 2370, g)); 
			} else if (attr.equals("south")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "South" : text, 2371, g)); 
			} else if (attr.equals("east")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "East" : text, 2372, g)); 
			} else if (attr.equals("west")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "West" : text, 2373, g)); 
			} else if (attr.equals("more")) {
				// The labels "MORE" reuse the or and and classes with their own ids, 2374 and
				// 2590.
				menu.Add(btb = new BtOr(ksMenubar,text == null ? "MORE" : text, 2374)); 
			} else if (attr.equals("more2")) {
				menu.Add(btb = new BtAnd(ksMenubar,text == null ? "MORE" : text, 2590)); 
			} else if (attr.equals("mat11")) {
				// The first two ints passed to BtMatrix match the attribute's shape, so mat21
				// calls BtMatrix(2,1,...) with the label "2x1". Shapes up to 3x3 use ids 2375 to
				// 2384, while 1x1, 3x4, 4x3, 4x4 and det44 use 2440 to 2444.
				menu.Add(btb = new BtMatrix(1,1,ksMenubar,text == null ? "1x1" : text, 2440)); 
			} else if (attr.equals("mat22")) {
				menu.Add(btb = new BtMatrix(2,2,ksMenubar,text == null ? "2x2" : text, 2375)); 
			} else if (attr.equals("mat21")) {
				menu.Add(btb = new BtMatrix(2,1,ksMenubar,text == null ? "2x1" : text, 2376)); 
			} else if (attr.equals("mat12")) {
				menu.Add(btb = new BtMatrix(1,2,ksMenubar,text == null ? "1x2" : text, 2377)); 
			} else if (attr.equals("det22")) {
				// The det attributes call the constructor that takes a third int after the shape
				// and pass 1. The np attribute further down passes 2 in that position for a 1 by 2
				// shape.
				menu.Add(btb = new BtMatrix(2,2,1,ksMenubar,text == null ? "|2x2|" : text, 2378)); 
			} else if (attr.equals("mat33")) {
				menu.Add(btb = new BtMatrix(3,3,ksMenubar,text == null ? "3x3" : text, 2379)); 
			} else if (attr.equals("mat31")) {
				menu.Add(btb = new BtMatrix(3,1,ksMenubar,text == null ? "3x1" : text, 2380)); 
			} else if (attr.equals("mat13")) {
				menu.Add(btb = new BtMatrix(1,3,ksMenubar,text == null ? "1x3" : text, 2381)); 
			} else if (attr.equals("mat32")) {
				menu.Add(btb = new BtMatrix(3,2,ksMenubar,text == null ? "3x2" : text, 2382)); 
			} else if (attr.equals("mat23")) {
				menu.Add(btb = new BtMatrix(2,3,ksMenubar,text == null ? "2x3" : text, 2383)); 
			} else if (attr.equals("det33")) {
				menu.Add(btb = new BtMatrix(3,3,1,ksMenubar,text == null ? "|3x3|" : text, 2384)); 
			} else if (attr.equals("mat34")) {
				menu.Add(btb = new BtMatrix(3,4,ksMenubar,text == null ? "3x4" : text, 2441)); 
			} else if (attr.equals("mat43")) {
				menu.Add(btb = new BtMatrix(4,3,ksMenubar,text == null ? "4x3" : text, 2442)); 
			} else if (attr.equals("mat44")) {
				menu.Add(btb = new BtMatrix(4,4,ksMenubar,text == null ? "4x4" : text, 2443)); 
			} else if (attr.equals("det44")) {
				menu.Add(btb = new BtMatrix(4,4,1,ksMenubar,text == null ? "|4x4|" : text, 2444)); 
			} else if (attr.equals("pair")) {
				// pair uses id 2354 and vector2 uses 2385; their default labels are a bracket
				// sketch and a word.
				menu.Add(btb = new BtPair(ksMenubar,text == null ? "( , )" : text, 2354));
			} else if (attr.equals("vector2")) {
				menu.Add(btb = new BtVector2(ksMenubar,text == null ? "vector" : text, 2385));
			} else if (attr.equals("undefined2")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "undefined" : text, 2386, g)); 
			} else if (attr.equals("suchthat")) {
				// suchthat uses id 2387, right after undefined2's 2386.
				menu.Add(btb = new BtSuchThat(ksMenubar,text == null ? "such that" : text, 2387));
			} else if (attr.equals("arcsin")) {
				// The inverse trig buttons pass short names such as "asin" as the last argument
				// and use the trigo popup ids 2306 to 2311.
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arcsin" : text, 2306,"asin"));
			} else if (attr.equals("arccos")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arccos" : text, 2307,"acos"));
			} else if (attr.equals("arctan")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arctan" : text, 2308,"atan"));
			} else if (attr.equals("arccsc")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arccsc" : text, 2309,"acsc"));
			} else if (attr.equals("arcsec")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arcsec" : text, 2310,"asec"));
			} else if (attr.equals("arccot")) {
				menu.Add(btb = new BtClassicFn(ksMenubar,text == null ? "arctan" : text, 2311,"acot"));

			} else if (attr.equals("newline")) {
				// The line-editing trio uses ids 2400 to 2402. Only newline honours text; delline
				// and clearline show fixed "l:" labels.
				menu.Add(btb = new BtEquals2(ksMenubar,text == null ? "l:new" : text, 2400));
			} else if (attr.equals("delline")) {
				menu.Add(btb = new Bt(ksMenubar,"l:del",2401, g)); 
			} else if (attr.equals("clearline")) {
				menu.Add(btb = new Bt(ksMenubar,"l:clear",2402, g)); 


			} else if (attr.equals("rule_co_function")) {
				// The rule buttons are plain Bt buttons on consecutive ids 2407 to 2429 in the
				// order written here, for example rule_pythagor → 2412 and rule_plus_3 → 2423.
				// Each one takes text or falls back to a short English name.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Co Function" : text, 2407, g));  
			} else if (attr.equals("rule_double_angle")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Double Angle" : text, 2408, g));  
			} else if (attr.equals("rule_sum_diff")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Summ & Diff" : text, 2409, g));  
			} else if (attr.equals("rule_no_rule")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "No Rule" : text, 2410, g));  
			} else if (attr.equals("rule_alge")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Alge" : text, 2411, g));  
			} else if (attr.equals("rule_pythagor")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Pythagor" : text, 2412, g));  
			} else if (attr.equals("rule_def_of_sec")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Def sec" : text, 2413, g));  
			} else if (attr.equals("rule_def_of_csc")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Def csc" : text, 2414, g));  
			} else if (attr.equals("rule_def_of_tan")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Def tan" : text, 2415, g));  
			} else if (attr.equals("rule_def_of_cot")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Def cot" : text, 2416, g));  
			} else if (attr.equals("rule_sum_sin")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Sum sin" : text, 2417, g));  
			} else if (attr.equals("rule_sum_cos")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Sum cos" : text, 2418, g));  
			} else if (attr.equals("rule_sum_tan")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Sum tan" : text, 2419, g));  
			} else if (attr.equals("rule_odd_even")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Odd Even" : text, 2420, g));  
			} else if (attr.equals("rule_plus_1")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rule 1" : text, 2421, g));  
			} else if (attr.equals("rule_plus_2")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rule 2" : text, 2422, g));  
			} else if (attr.equals("rule_plus_3")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rule 3" : text, 2423, g));  
			} else if (attr.equals("rule_plus_4")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rule 4" : text, 2424, g));  
			} else if (attr.equals("rule_plus_5")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "rule 5" : text, 2425, g));  
			} else if (attr.equals("rule_conv_sc")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "2 sin&cos" : text, 2426, g));  
			} else if (attr.equals("rule_reciprocal")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Reciprocal" : text, 2427, g));  
			} else if (attr.equals("rule_quotient")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Quotient" : text, 2428, g));  
			} else if (attr.equals("rule_evaluation")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Evaluation" : text, 2429, g));  
			} else if (attr.equals("next")) {
				// Navigation buttons use ids 8888 for next and 7777 for prev, apart from the 2000
				// range.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "Next >>" : text, 8888, g));  
			} else if (attr.equals("prev")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "<< Prev" : text, 7777, g));  
			} else if (attr.equals("nobutton")) {
					// Builds a BtNoButton with an empty label and id -1. Unlike the names that
					// build nothing, this adds an element to the menu and returns whatever size
					// BtNoButton reports.
					menu.Add(btb = new BtNoButton(ksMenubar,"",-1));  
			} else if (attr.equals("divs")) {
				// divs uses id 2399, just after exp_'s 2398.
				menu.Add(btb = new BtDivs(ksMenubar,text == null ? "div" : text, 2399));

			} else if (attr.equals("normalCDF")) {
				// The distribution buttons take consecutive ids 2445 to 2452 in the order written.
				// The normal and chi-square classes come from the ansed package, while the Student
				// and Fischer classes come from scicalculator.
				menu.Add(btb = new BtNormalCDF(ksMenubar,text == null ? "normal" : text, 2445));
			} else if (attr.equals("chisqCDF")) {
				menu.Add(btb = new BtChisqCDF(ksMenubar,text == null ? "chi square" : text, 2446));
			} else if (attr.equals("normal_inv")) {
				menu.Add(btb = new BtNormalInv(ksMenubar,text == null ? "normal inverse" : text, 2447));
			} else if (attr.equals("chisq_inv")) {
				menu.Add(btb = new BtChisqInv(ksMenubar,text == null ? "chi square inverse" : text, 2448));
			} else if (attr.equals("studentCDF")) {
				menu.Add(btb = new BtStudentCDF(ksMenubar,text == null ? "student" : text, 2449));
			} else if (attr.equals("student_inv")) {
				menu.Add(btb = new BtStudentInv(ksMenubar,text == null ? "student inverse" : text, 2450));
			} else if (attr.equals("fischerCDF")) {
				menu.Add(btb = new BtFischerCDF(ksMenubar,text == null ? "Fischer" : text, 2451));
			} else if (attr.equals("fischer_inv")) {
				menu.Add(btb = new BtFischerInv(ksMenubar,text == null ? "Fischer inverse" : text, 2452));

			} else if (attr.equals("mu")) {
				// When Pack.removeFix("fix0101") is false, mu is a BtRecall that carries the
				// markup "%mu;". When it is true, mu becomes a BtMu. The id is 2453 either way,
				// and sigma below follows the same switch with BtSigma and id 2455.
				if (!Pack.removeFix("fix0101")) {
					menu.Add(btb = new BtRecall(ksMenubar,text == null ? "mu" : text, 2453,"%mu;"));
				} else {
					menu.Add(btb = new BtMu(ksMenubar,text == null ? "mu" : text, 2453));
				}
			} else if (attr.equals("mu2")) {
				// mu2 always builds BtRecall2 with the same markup and id as mu, whatever the fix
				// flag is.
				menu.Add(btb = new BtRecall2(ksMenubar,text == null ? "mu" : text, 2453,"%mu;"));
			} else if (attr.equals("p_hat") && !isLind) {
				// p_hat is tested twice, and isLind decides which branch matches. The default
				// flavour carries the hat markup, and the lind flavour carries a bare "p" with the
				// default label "p". Both use id 2454.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p hat" : text, 2454,"\\hat;[p]"));
			} else if (attr.equals("p_hat") && isLind) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p" : text, 2454,"p"));
			} else if (attr.equals("sigma")) {
				if (!Pack.removeFix("fix0101")) {
					menu.Add(btb = new BtRecall(ksMenubar,text == null ? "sigma" : text, 2455,"%sigma;"));
				} else {
					menu.Add(btb = new BtSigma(ksMenubar,text == null ? "sigma" : text, 2455));
				}
			} else if (attr.equals("xbar")) {
				// xbar carries bar markup around x, with id 2456.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "x bar" : text, 2456,"\\bar;[x]"));
			} else if (attr.equals("p") && !isLind) {
				// Without the lind flavour, p is a BtRecall that carries "p" with id 2457. With
				// it, the same attribute gives a BtPi labelled "pi" that keeps 2457 rather than
				// pi's own 2347.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p" : text, 2457,"p"));
			} else if (attr.equals("p") && isLind) {
				menu.Add(btb = new BtPi(ksMenubar,text == null ? "pi" : text, 2457));
			} else if (attr.equals("s")) {
				// s is a BtRecall that carries the plain letter, with id 2458.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "s" : text, 2458,"s"));
			} else if (attr.equals("cm")) {
				// BtUnit receives the label, the id, the unit string, an exponent and "##". The
				// exponent is null for lengths, and the squared and cubed variants pass "2" or "3"
				// with the same unit string: cm → 2459, cm2 → 2470, cm3 → 2475.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "cm" : text, 2459,"cm",null,"##"));
			} else if (attr.equals("m")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "m" : text, 2460,"m",null,"##"));
			} else if (attr.equals("ft")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "ft" : text, 2461,"ft",null,"##"));
			} else if (attr.equals("pie")) {
				// pie and pulg take ids 2531 to 2536 rather than following ft and in. Each base
				// unit is followed by its squared and cubed forms in that range.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pie" : text, 2531,"pie",null,"##"));
			} else if (attr.equals("inch")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "in" : text, 2462,"in",null,"##"));
			} else if (attr.equals("pulg")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pulg" : text, 2534,"pulg",null,"##"));
			} else if (attr.equals("yd")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "yd" : text, 2463,"yd",null,"##"));
			} else if (attr.equals("sort")) {
				// sort ignores text and always shows "sort", with id 2464.
				menu.Add(btb = new Bt(ksMenubar,"sort",2464, g)); 
			} else if (attr.equals("plusminus")) {
				// plusminus uses BtPlusMinus with id 2465, while plusminus1 further down uses
				// BtPlusMinus1 with 2571.
				menu.Add(btb = new BtPlusMinus(ksMenubar,text == null ? "+/-" : text, 2465));
			} else if (attr.equals("nu")) {
				// Greek-letter buttons are BtRecall instances whose last argument is the letter's
				// markup. Their ids are not grouped: nu 2466, chi 2467 and gamma 2591.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "nu" : text, 2466,"%nu;"));
			} else if (attr.equals("gamma")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "gamma" : text, 2591,"%gamma;"));
			} else if (attr.equals("chi")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "chi" : text, 2467,"%chi;"));
				
			} else if (attr.equals("cm2")) {
				// Squared units keep the unit string and pass "2" as the exponent, so m2 gives id
				// 2471 with "m" and "2". ft2, inch2 and yd2 take 2472 to 2474.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "cm^2" : text, 2470,"cm","2","##"));
			} else if (attr.equals("m2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "m^2" : text, 2471,"m","2","##"));
			} else if (attr.equals("ft2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "ft^2" : text, 2472,"ft","2","##"));
			} else if (attr.equals("pie2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pie^2" : text, 2532,"pie","2","##"));
			} else if (attr.equals("inch2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "in^2" : text, 2473,"in","2","##"));
			} else if (attr.equals("pulg2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pulg^2" : text, 2535,"pulg","2","##"));
			} else if (attr.equals("yd2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "yd^2" : text, 2474,"yd","2","##"));

			} else if (attr.equals("cm3")) {
				// Cubed units follow the same pattern with "3", ids 2475 to 2479 apart from pie3
				// and pulg3.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "cm^3" : text, 2475,"cm","3","##"));
			} else if (attr.equals("m3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "m^3" : text, 2476,"m","3","##"));
			} else if (attr.equals("ft3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "ft^3" : text, 2477,"ft","3","##"));
			} else if (attr.equals("pie3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pie^3" : text, 2533,"pie","3","##"));
			} else if (attr.equals("inch3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "in^3" : text, 2478,"in","3","##"));
			} else if (attr.equals("pulg3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pulg^3" : text, 2536,"pulg","3","##"));
			} else if (attr.equals("yd3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "yd^3" : text, 2479,"yd","3","##"));
				
			} else if (attr.equals("rho")) {
				// rho and beta carry their markup with ids 2481 and 2482, skipping 2480, which
				// div2 uses.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "rho" : text, 2481,"%rho;"));
			} else if (attr.equals("beta")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "beta" : text, 2482,"%beta;"));
			} else if (attr.equals("sum")) {
				// sum uses id 2051, the same id as the sum operator in the frac popup but a
				// different class. sumn reuses BtSum with 2578.
				menu.Add(btb = new BtSum(ksMenubar,text == null ? "Sum" : text, 2051));
			} else if (attr.equals("np")) {
				// np builds a 1 by 2 BtMatrix with a third int of 2 and the default label "(  )".
				menu.Add(btb = new BtMatrix(1,2,2,ksMenubar,text == null ? "(  )" : text, 2484)); 
			} else if (attr.equals("cos_")) {
				// cos_ ignores text and always shows "cos()", with id 2431.
				menu.Add(btb = new Bt(ksMenubar,"cos()",2431, g)); 
			} else if (attr.equals("copyCalc")) {
				// copyCalc ignores text and builds a BtCopyFromCalc with an empty label and id
				// 3021.
				menu.Add(btb = new BtCopyFromCalc(ksMenubar,"",3021));
			} else if (attr.equals("interval")) {
				// The default labels show each interval's bracket shape: interval "[ , ]" 2488,
				// intervalOC "( , ]" 2495 and intervalCO "[ , )" 2496.
				menu.Add(btb = new BtInterval(ksMenubar,text == null ? "[ , ]" : text, 2488));
			} else if (attr.equals("button")) {
				// A generic plain Bt with id 9999, labelled "bt" unless text is given.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "bt" : text, 9999, g)); 
			} else if (attr.equals("equals2")) {
				menu.Add(btb = new BtEquals3(ksMenubar,text == null ? "equals": text,2216));
			} else if (attr.equals("times2")) {
				// times2, plus and minus use small ids 42, 43 and 45. plusbox and minusbox reuse
				// 43 and 45 with box classes.
				menu.Add(btb = new BtTimes2(ksMenubar,text == null ? "times" : text, 42));
			} else if (attr.equals("div2")) {
				menu.Add(btb = new BtDiv2(ksMenubar,text == null ? "fraction": text,2480));
			} else if (attr.equals("plus")) {
				menu.Add(btb = new BtPlus(ksMenubar,text == null ? "plus" : text, 43));
			} else if (attr.equals("minus")) {
				menu.Add(btb = new BtMinus(ksMenubar,text == null ? "minus" : text, 45));
			} else if (attr.equals("plusbox")) {
				menu.Add(btb = new BtPlusBox(ksMenubar,text == null ? "plus" : text, 43));
			} else if (attr.equals("minusbox")) {
				menu.Add(btb = new BtMinusBox(ksMenubar,text == null ? "minus" : text, 45));
			} else if (attr.equals("congruent")) {
				// congruent 2487 and perpendicular 2489 have their own classes. parallel and
				// parallel_fr share 2491.
				menu.Add(btb = new BtCongruent(ksMenubar,text == null ? "congruent" : text, 2487));
			} else if (attr.equals("parallel")) {
				menu.Add(btb = new BtParallel(ksMenubar,text == null ? "parallel" : text, 2491));
			} else if (attr.equals("parallel_fr")) {
				menu.Add(btb = new BtParallelFr(ksMenubar,text == null ? "parallel" : text, 2491));
			} else if (attr.equals("perpendicular")) {
				menu.Add(btb = new BtPerpendicular(ksMenubar,text == null ? "perpendicular" : text, 2489));

			} else if (attr.equals("equivalent2")) {
				// equivalent2 uses id 2490, separate from equivalent's 2334 further down.
				menu.Add(btb = new BtEquivalent2(ksMenubar,text == null ? "equivalent" : text, 2490));
			} else if (attr.equals("segment")) {
				// segment and segment_fr share id 2648. seg_0 to seg_9 below are plain Bt buttons
				// on other ids.
				menu.Add(btb = new BtSegment(ksMenubar,text == null ? "segment" : text, 2648));
			} else if (attr.equals("segment_fr")) {
				menu.Add(btb = new BtSegmentFr(ksMenubar,text == null ? "segment" : text, 2648));
			} else if (attr.equals("arc")) {
				// arc 2630 and measure 2631 sit just below the value buttons 2632 to 2637.
				menu.Add(btb = new BtArc(ksMenubar,text == null ? "arc" : text, 2630));
			} else if (attr.equals("measure")) {
				menu.Add(btb = new BtMeasure(ksMenubar,text == null ? "measure" : text, 2631));
			} else if (attr.equals("val_0")) {
				// Value shortcuts use ids 2632 to 2637: plain numbers for val_0, val_90 and
				// val_180, and degree-marked numbers for the d variants.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "0" : text, 2632, g)); 
			} else if (attr.equals("val_90")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "90" : text, 2633, g)); 
			} else if (attr.equals("val_180")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "180" : text, 2634, g)); 
			} else if (attr.equals("val_0d")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "0°" : text, 2635, g)); 
			} else if (attr.equals("val_90d")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "90°" : text, 2636, g)); 
			} else if (attr.equals("val_180d")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "180°" : text, 2637, g)); 

			} else if (attr.equals("seg_0")) {
				// seg_0 through seg_9 all fall back to "segment" and differ only by id, 2600 plus
				// the digit, so seg_7 → 2607.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2600, g)); 
			} else if (attr.equals("seg_1")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2601, g)); 
			} else if (attr.equals("seg_2")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2602, g)); 
			} else if (attr.equals("seg_3")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2603, g)); 
			} else if (attr.equals("seg_4")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2604, g)); 
			} else if (attr.equals("seg_5")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2605, g)); 
			} else if (attr.equals("seg_6")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2606, g)); 
			} else if (attr.equals("seg_7")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2607, g)); 
			} else if (attr.equals("seg_8")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2608, g)); 
			} else if (attr.equals("seg_9")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "segment" : text, 2609, g)); 

			} else if (attr.equals("angle")) {
				// angle and angle_fr share id 2638 with different classes.
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2638));
			} else if (attr.equals("angle_fr")) {
				menu.Add(btb = new BtAngleFr(ksMenubar,text == null ? "angle" : text, 2638));
			} else if (attr.equals("ang_0")) {
				// ang_0 to ang_9 pass text a second time as the last argument, so that argument is
				// null whenever the label falls back to "angle". Ids are 2610 plus the digit, so
				// ang_3 → 2613.
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2610,text));
			} else if (attr.equals("ang_1")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2611,text));
			} else if (attr.equals("ang_2")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2612,text));
			} else if (attr.equals("ang_3")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2613,text));
			} else if (attr.equals("ang_4")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2614,text));
			} else if (attr.equals("ang_5")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2615,text));
			} else if (attr.equals("ang_6")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2616,text));
			} else if (attr.equals("ang_7")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2617,text));
			} else if (attr.equals("ang_8")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2618,text));
			} else if (attr.equals("ang_9")) {
				menu.Add(btb = new BtAngle(ksMenubar,text == null ? "angle" : text, 2619,text));

			} else if (attr.equals("triangle")) {
				// triangle uses id 2639. tri_0 to tri_9 follow the ang pattern with ids 2620 plus
				// the digit and pass text again as the last argument.
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2639));
			} else if (attr.equals("tri_0")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2620,text));
			} else if (attr.equals("tri_1")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2621,text));
			} else if (attr.equals("tri_2")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2622,text));
			} else if (attr.equals("tri_3")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2623,text));
			} else if (attr.equals("tri_4")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2624,text));
			} else if (attr.equals("tri_5")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2625,text));
			} else if (attr.equals("tri_6")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2626,text));
			} else if (attr.equals("tri_7")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2627,text));
			} else if (attr.equals("tri_8")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2628,text));
			} else if (attr.equals("tri_9")) {
				menu.Add(btb = new BtTriangle(ksMenubar,text == null ? "triangle" : text, 2629,text));

				
			} else if (attr.equals("dotdotdot")) {
				// dotdotdot ignores text and shows "...", with id 2492.
				menu.Add(btb = new Bt(ksMenubar,"...",2492, g)); 
			} else if (attr.equals("am")) {
				// am and pm use ids 2493 and 2494.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "AM" : text,2493, g)); 
			} else if (attr.equals("pm")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "PM" : text, 2494, g)); 



			} else if (attr.equals("sendtoansed")) {
				// Here an empty text counts as absent and gives "Send". Both targets build the
				// same class and differ only by id: 3020 for sendtoansed and 3024 for sendtofiged.
				menu.Add(btb = new BtSciCalcSendToAnsed(ksMenubar,(text != null && !text.equals("")) ? text : "Send",3020)); 
			} else if (attr.equals("sendtofiged")) {
				menu.Add(btb = new BtSciCalcSendToAnsed(ksMenubar,(text != null && !text.equals("")) ? text : "Send",3024)); 




			} else if (attr.equals("intervalOC")) {
				menu.Add(btb = new BtIntervalOC(ksMenubar,text == null ? "( , ]" : text, 2495));
			} else if (attr.equals("intervalCO")) {
				menu.Add(btb = new BtIntervalCO(ksMenubar,text == null ? "[ , )" : text, 2496));
			} else if (attr.equals("union")) {
				// union uses id 2342.
				menu.Add(btb = new BtUnion(ksMenubar,text == null ? "union": text,2342));

			} else if (attr.equals("s_parallel")) {
				// s_parallel and s_perpendicular reuse the parallel and perpendicular classes with
				// their own ids, 2497 and 2498.
				menu.Add(btb = new BtParallel(ksMenubar,text == null ? "parallel" : text, 2497));
			} else if (attr.equals("s_perpendicular")) {
				menu.Add(btb = new BtPerpendicular(ksMenubar,text == null ? "perpendicular" : text, 2498));

			} else if (attr.equals("excl")) {
				// excl uses id 33 and carries "%!;" as its markup.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "!" : text, 33,"%!;"));


			} else if (attr.equals("conjunction")) {
				// Logic connectives: conjunction 2499, disjunction 2501, altconjunction 2502 and
				// negation 2503. equivalent and implies use the older ids 2334 and 2335.
				menu.Add(btb = new BtConjunction(ksMenubar,text == null ? "conjunction" : text, 2499));
			} else if (attr.equals("disjunction")) {
				menu.Add(btb = new BtDisjunction(ksMenubar,text == null ? "disjunction" : text, 2501));
			} else if (attr.equals("altconjunction")) {
				menu.Add(btb = new BtAltConjunction(ksMenubar,text == null ? "conjunction" : text, 2502));
			} else if (attr.equals("negation")) {
				menu.Add(btb = new BtNegation(ksMenubar,text == null ? "negation" : text, 2503));
			} else if (attr.equals("equivalent")) {
				menu.Add(btb = new BtEquivalent(ksMenubar,text == null ? "equivalent" : text, 2334));
			} else if (attr.equals("implies")) {
				menu.Add(btb = new BtImplies(ksMenubar,text == null ? "implies" : text, 2335));
			} else if (attr.equals("cap_delta")) {
				// cap_delta and asterik are BtRecall buttons, ids 2504 and 2539, each carrying a
				// markup string that matches its attribute name.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "Delta" : text, 2504,"%cap_delta;"));
			} else if (attr.equals("asterik")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "Asterik" : text, 2539,"%asterik;"));
				

			} else if (attr.equals("lambda")) {
				// lambda and alpha use ids 2589 and 2982 and capitalised default labels.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "Lambda" : text, 2589,"%lambda;"));
			} else if (attr.equals("alpha")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "Alpha" : text, 2982,"%alpha;"));

			} else if (attr.equals("p_1")) {
				// The subscripted statistics symbols wrap the base in brackets with a _1 or _2
				// suffix. Their ids run 2505 to 2510 in the order p_1, p_2, mu_1, mu_2, sigma_1,
				// sigma_2.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p1" : text, 2505,"[p_1]"));
			} else if (attr.equals("p_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p2" : text, 2506,"[p_2]"));
			} else if (attr.equals("mu_1")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "mu1" : text, 2507,"[%mu;_1]"));
			} else if (attr.equals("mu_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "mu2" : text, 2508,"[%mu;_2]"));
			} else if (attr.equals("sigma_1")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "sigma1" : text, 2509,"[%sigma;_1]"));
			} else if (attr.equals("sigma_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "sigma2" : text, 2510,"[%sigma;_2]"));
			} else if (attr.equals("approx")) {
				// approx uses BtApprox with id 2511.
				menu.Add(btb = new BtApprox(ksMenubar,text == null  ? "approx" : text, 2511));
				
			} else if (attr.equals("gcfunction")) {
				// Graph-mode choices are plain Bt buttons with ids 2512 to 2514.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "y=f(x)" : text, 2512, g)); 
			} else if (attr.equals("gcparametric")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "parametric" : text, 2513, g)); 
			} else if (attr.equals("gcpolar")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "polar" : text, 2514, g)); 
			} else if (attr.equals("calcpar")) {
				// calcpar and parenthesis share id 2515 and the default "()". The first is a plain
				// Bt with the Graphics, the second a BtPar.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "()" : text, 2515, g)); 
			} else if (attr.equals("parenthesis")) {
				menu.Add(btb = new BtPar(ksMenubar,text == null ? "()" : text, 2515));

			} else if (attr.equals("mm")) {
				// Metric and mass units use ids from 2516 to 2529 with the same five-argument form
				// and a null exponent.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "mm" : text, 2516,"mm",null,"##"));
			} else if (attr.equals("km")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "km" : text, 2517,"km",null,"##"));
			} else if (attr.equals("gram")) {
				// When Pack.removeFix("fix0423") is true, the gram, liter, cup and pint buttons
				// switch from BtUnit to BtStringPow with identical arguments. The other units in
				// this group never switch.
				if (!Pack.removeFix("fix0423")) {
					menu.Add(btb = new BtUnit(ksMenubar,text == null ? "g" : text, 2518,"g",null,"##"));
				} else {
					menu.Add(btb = new BtStringPow(ksMenubar,text == null ? "g" : text, 2518,"g",null,"##"));
				}
			} else if (attr.equals("kg")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "kg" : text, 2519,"kg",null,"##"));
			} else if (attr.equals("liter")) {
				if (!Pack.removeFix("fix0423")) {
					menu.Add(btb = new BtUnit(ksMenubar,text == null ? "L" : text, 2520,"L",null,"##"));
				} else {
					menu.Add(btb = new BtStringPow(ksMenubar,text == null ? "L" : text, 2520,"L",null,"##"));
				}
			} else if (attr.equals("mL")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "mL" : text, 2521,"mL",null,"##"));
			} else if (attr.equals("lb")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "lb" : text, 2522,"lb",null,"##"));
			} else if (attr.equals("oz")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "oz" : text, 2523,"oz",null,"##"));

			} else if (attr.equals("floz")) {
				// floz, ozliq, tz and gal call the four-argument BtUnit form with no exponent and
				// no "##" argument. The unit string equals the default label, such as "fl oz".
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "fl oz" : text, 2524,"fl oz"));

			} else if (attr.equals("ozliq")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "oz líq" : text, 2537,"oz líq"));

			} else if (attr.equals("tz")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "tz" : text, 2538,"tz"));


			} else if (attr.equals("cup")) {
				if (!Pack.removeFix("fix0423")) {
					menu.Add(btb = new BtUnit(ksMenubar,text == null ? "c" : text, 2525,"c",null,"##")); 
				} else {
					menu.Add(btb = new BtStringPow(ksMenubar,text == null ? "c" : text, 2525,"c",null,"##")); 
				}
			} else if (attr.equals("pint")) {
				if (!Pack.removeFix("fix0423")) {
					menu.Add(btb = new BtUnit(ksMenubar,text == null ? "pt" : text, 2526,"pt",null,"##")); 
				} else {
					menu.Add(btb = new BtStringPow(ksMenubar,text == null ? "pt" : text, 2526,"pt",null,"##")); 
				}
			} else if (attr.equals("qt")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "qt" : text, 2527,"qt",null,"##")); 
			} else if (attr.equals("gal")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "gal" : text, 2528,"gal")); 
			} else if (attr.equals("mg")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "mg" : text, 2529,"mg",null,"##"));

			} else if (attr.equals("kL")) {
				// kL uses id 2594, away from the other volume units.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "kL" : text, 2594,"kL",null,"##"));

			} else if (attr.equals("mm2")) {
				// Squared and cubed mm and km use ids 2541 to 2544 in the order mm2, km2, mm3,
				// km3.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "mm^2" : text, 2541,"mm","2","##"));
			} else if (attr.equals("km2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "km^2" : text, 2542,"km","2","##"));
			} else if (attr.equals("mm3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "mm^3" : text, 2543,"mm","3","##"));
			} else if (attr.equals("km3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "km^3" : text, 2544,"km","3","##"));


			} else if (attr.equals("r")) {
				// r and b are BtRecall buttons carrying the bare letter, ids 2545 and 2546.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "r" : text, 2545,"r"));
			} else if (attr.equals("b")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "b" : text, 2546,"b"));
			} else if (attr.equals("dm")) {
				// dm and dam each come with squared and cubed forms on consecutive ids 2547 to
				// 2552.
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dm" : text, 2547,"dm",null,"##"));
			} else if (attr.equals("dm2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dm^2" : text, 2548,"dm","2","##"));
			} else if (attr.equals("dm3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dm^3" : text, 2549,"dm","3","##"));
			} else if (attr.equals("dam")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dam" : text, 2550,"dam",null,"##"));
			} else if (attr.equals("dam2")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dam^2" : text, 2551,"dam","2","##"));
			} else if (attr.equals("dam3")) {
				menu.Add(btb = new BtUnit(ksMenubar,text == null ? "dam^3" : text, 2552,"dam","3","##"));

			} else if (attr.equals("powsub")) {
				// The script-position buttons all fall back to "exponent": powsub 2553, leftsup
				// 2206, leftsub 2207 and leftsupsub 2554.
				menu.Add(btb = new BtSupSub(ksMenubar,text == null ? "exponent" : text, 2553));
			} else if (attr.equals("leftsup")) {
				menu.Add(btb = new BtLeftSup(ksMenubar,text == null ? "exponent" : text, 2206));
			} else if (attr.equals("leftsub")) {
				menu.Add(btb = new BtLeftSub(ksMenubar,text == null ? "exponent" : text, 2207));
			} else if (attr.equals("leftsupsub")) {
				menu.Add(btb = new BtLeftSupSub(ksMenubar,text == null ? "exponent" : text, 2554));

			} else if (attr.equals("p-hat_1")) {
				// Subscripted hat and bar symbols nest the hat or bar markup inside an outer
				// bracket with _1 or _2. With s_1, s_2 and mu_d they fill ids 2555 to 2561.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p-hat1" : text, 2555,"[[\\hat;[p]]_1]"));
			} else if (attr.equals("p-hat_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "p-hat2" : text, 2556,"[[\\hat;[p]]_2]"));
			} else if (attr.equals("x-bar_1")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "x-bar1" : text, 2557,"[[\\bar;[x]]_1]"));
			} else if (attr.equals("x-bar_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "x-bar2" : text, 2558,"[[\\bar;[x]]_2]"));
			} else if (attr.equals("s_1")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "s1" : text, 2559,"[s_1]"));
			} else if (attr.equals("s_2")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "s2" : text, 2560,"[s_2]"));
			} else if (attr.equals("mu_d")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "mu_d" : text, 2561,"[%mu;_d]"));

			} else if (attr.equals("chemarrow")) {
				// chemarrow and chemdblarrow fall back to an empty label rather than a word.
				// chemarrow2 shares id 2562 with chemarrow and falls back to "chemarrow".
				menu.Add(btb = new BtChemArrow(ksMenubar,text == null ? "" : text, 2562));

			} else if (attr.equals("chemarrow2")) {
				menu.Add(btb = new BtChemArrow2(ksMenubar,text == null ? "chemarrow" : text, 2562));

			} else if (attr.equals("chemdblarrow")) {
				menu.Add(btb = new BtChemDblArrow(ksMenubar,text == null ? "" : text, 2563));

				
			} else if (attr.equals("bisect")) {
				// These geometry statements pass text again as the final argument, which is null
				// when the label is defaulted. bisect, ismidpoint and perpbisect use BtBoxTextBox;
				// isright, isparallelogram and isrectangle use BtBoxText; the two angle-pair
				// statements use BtBoxBoxText. Ids run 2640 to 2647.
				menu.Add(btb = new BtBoxTextBox(ksMenubar,text == null ? "bisects" : text, 2640,text));

			} else if (attr.equals("ismidpoint")) {
				menu.Add(btb = new BtBoxTextBox(ksMenubar,text == null ? "midpoint" : text, 2641,text));

			} else if (attr.equals("isright")) {
				menu.Add(btb = new BtBoxText(ksMenubar,text == null ? "right angle" : text, 2642,text));

			} else if (attr.equals("aresuppang")) {
				menu.Add(btb = new BtBoxBoxText(ksMenubar,text == null ? "Supplementary Angles" : text, 2643,text));
			} else if (attr.equals("arecompang")) {
				menu.Add(btb = new BtBoxBoxText(ksMenubar,text == null ? "Complementary Angles" : text, 2644,text));
				
			} else if (attr.equals("perpbisect")) {
				menu.Add(btb = new BtBoxTextBox(ksMenubar,text == null ? "_|_ bisects" : text, 2645,text));

			} else if (attr.equals("isparallelogram")) {
				menu.Add(btb = new BtBoxText(ksMenubar,text == null ? "parallelogram" : text, 2646,text));

			} else if (attr.equals("isrectangle")) {
				menu.Add(btb = new BtBoxText(ksMenubar,text == null ? "rectangle" : text, 2647,text));

				
			} else if (attr.equals("electron")) {
				// electron and electron2 share id 2564 and the same markup, differing in BtRecall
				// versus BtRecall2. proton and neutron follow with 2565 and 2566.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "electron" : text, 2564,"[[e]^%minus;]"));

			} else if (attr.equals("electron2")) {
				menu.Add(btb = new BtRecall2(ksMenubar,text == null ? "electron" : text, 2564,"[[e]^%minus;]"));
				
			} else if (attr.equals("proton")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "proton" : text, 2565,"[[p]^%plus;]"));
			} else if (attr.equals("neutron")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "neutron" : text, 2566,"[[n]^0]"));
			} else if (attr.equals("chemC")) {
				// Chemical element letters are wrapped in chem markup, ids 2567 to 2569 for C, H
				// and O.
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "C" : text, 2567,"[\\chem;[C]]"));
			} else if (attr.equals("chemH")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "H" : text, 2568,"[\\chem;[H]]"));
			} else if (attr.equals("chemO")) {
				menu.Add(btb = new BtRecall(ksMenubar,text == null ? "O" : text, 2569,"[\\chem;[O]]"));
			} else if (attr.equals("store")) {
				// Store, Store +, Recall and Clear treat an empty text as absent and use ids 3010
				// to 3013. Recall builds BtSciCalcRecall with two extra true flags, and the others
				// build BtSciCalcSpecialFont.
				menu.Add(btb = new BtSciCalcSpecialFont(ksMenubar,(text != null && !text.equals("")) ? text : "Store",3010)); 
			} else if (attr.equals("storeplus")) {
				menu.Add(btb = new BtSciCalcSpecialFont(ksMenubar,(text != null && !text.equals("")) ? text : "Store +",3011)); 
			} else if (attr.equals("recall")) {
				menu.Add(btb = new BtSciCalcRecall(ksMenubar,(text != null && !text.equals("")) ? text : "Recall",3012,true,true)); 
			} else if (attr.equals("clearmemory")) {
				menu.Add(btb = new BtSciCalcSpecialFont(ksMenubar,(text != null && !text.equals("")) ? text : "Clear",3013)); 
			} else if (attr.equals("scinot")) {
				// scinot and scinot2 share id 2570 with different classes.
				menu.Add(btb = new BtSciNot(ksMenubar,text == null ? "sci not" : text, 2570));
			} else if (attr.equals("scinot2")) {
				menu.Add(btb = new BtSciNot2(ksMenubar,text == null ? "sci not" : text, 2570));
			} else if (attr.equals("plusminus1")) {
				menu.Add(btb = new BtPlusMinus1(ksMenubar,text == null ? "+/-" : text, 2571));
			} else if (attr.equals("permutation")) {
				// Plain Bt shortcuts use ids 2573 to 2577 for permutation, combination, complex,
				// complex_polar and factorial, each with a short default label.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "P( , )" : text, 2573, g)); 
			} else if (attr.equals("combination")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "C( , )" : text, 2574, g)); 
			} else if (attr.equals("complex")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "a+bi" : text, 2575, g)); 
			} else if (attr.equals("complex_polar")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "reoi" : text, 2576, g)); 
			} else if (attr.equals("factorial")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "n!" : text, 2577, g)); 
			} else if (attr.equals("sumn")) {
				menu.Add(btb = new BtSum(ksMenubar,text == null ? "Sum" : text, 2578));
			} else if (attr.equals("toexp")) {
				// The conversion buttons use ids 2579 to 2582 for to exp, to rect, to frac and to
				// sci.
				menu.Add(btb = new Bt(ksMenubar,text == null ? "to exp" : text, 2579, g)); 
			} else if (attr.equals("torect")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "to rect" : text, 2580, g)); 
			} else if (attr.equals("tofrac")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "to frac" : text, 2581, g)); 
			} else if (attr.equals("tosci")) {
				menu.Add(btb = new Bt(ksMenubar,text == null ? "to sci" : text, 2582, g)); 
			} else if (attr.equals("ratio")) {
				// The last geometry run uses ratio 2583, ray 2584, line_bar 2585 and segment_line
				// 2586.
				menu.Add(btb = new BtRatio(ksMenubar,text == null ? "ratio" : text, 2583));
			} else if (attr.equals("segment_line")) {
				menu.Add(btb = new BtSegmentLine(ksMenubar,text == null ? "segment" : text,2586));

			} else if (attr.equals("line_bar")) {
				menu.Add(btb = new BtLine(ksMenubar,text == null ? "line" : text,2585));
			} else if (attr.equals("ray")) {
				// Matching uses equals, so an attribute that differs only in case, such as "Sin",
				// or any name not listed, matches nothing and leaves btb null.
				menu.Add(btb = new BtRay(ksMenubar,text == null ? "ray" : text,2584));
			}
		}
		
		// The size is read from the built button through GetW and GetH, which for a popup is the
		// popup's own button. A 0 by 0 result comes back for the names that build nothing, for
		// unknown names, and for gated names whose flag is set, so adding it to a running width or
		// height total changes nothing.
		if (btb != null) {
			return new Dimension(btb.GetW(),btb.GetH());
		} else {
			return new Dimension(0,0);
		}
	}


}
