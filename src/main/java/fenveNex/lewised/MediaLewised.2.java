package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {

	protected int recallAlign = 0;

	protected int DEFAULT_HEIGHT = 200;
	protected int DEFAULT_WIDTH = 150;

	protected int myWidth;
	protected int myHeight;
	public int myFullWidth;
	public int myFullHeight;

	protected int myAscent;
	protected int myDescent;

	protected int[] myBorder;

	// layout vars
	protected boolean readOnly = false;
	protected boolean noScrollbar = false;
	protected boolean drawFrame = true;
	protected boolean debugLewis = true;
	protected boolean ignorePosition = false;
	protected boolean antiAliasing = true;
	boolean isJavaAntiAliasing = false;

	protected PanelApplet myApplet;

	protected String form;
	protected String formDK;

	int feedbackNb = 25;

	// colors
	public int orientationNb = 4;
	protected Color bgColor = Color.white;
	protected Color fgColor = Color.black;
	protected Color fgColorActive = new Color(0, 170, 102); // blue/green
	protected Color fgColorMoving = Color.lightGray;
	protected Color fgColorMovingActive = Color.blue;
	protected Color fgColorSleep = Color.lightGray;
	protected Color highlightColor = Color.red;

	// color of bond to create
	protected Color fgColorEmptyBond = new Color(100, 100, 100);
	protected Color fgColorEmptyArrow = new Color(100, 100, 100);

	// font
	protected String fontFace = "Serif";
	protected int fontStyle = Font.BOLD;
	protected int fontSize = 12;
	protected Font fnt;
	// text color
	protected Color colorText = Color.red;

	// atoms styles
	protected String atomFontFace = "SansSerif";
	protected String atomLabelFontFace = "SansSerif";

	// general var of Default Atom
	protected Color[] defaultAtomColor;
	protected int[] defaultAtomSize;
	protected int defaultAtomWeight = 4;

	// general var of Default Bond
	protected Color[] defaultBondColor;
	protected int[] defaultBondSize;
	protected int defaultBondWeight = 2;

	// general var of Default Dot
	protected Color[] defaultDotColor;
	protected int[] defaultDotSize;
	protected int defaultDotWeight = 1;

	// general var of Default Erasor
	protected Color[] defaultErasorColor;
	protected int[] defaultErasorSize;

	// general var of Default Highlighter
	protected Color[] defaultHighlighterColor;
	protected int[] defaultHighlighterSize;

	// general var of Default Charge
	protected Color[] defaultChargeColor;
	protected int[] defaultChargeSize;

	// general var of Default Arrow
	protected Color[] defaultArrowColor;
	protected int[] defaultArrowSize;
	protected int defaultArrowWeight = 2;

	// other var
	protected int scrollbarThickness = 13;

	protected String warningText = "";
	protected String warningTextNoHTML = "";
	protected String warningTextCharge = "";

	protected int spaceArroundCircle = 4;

	// contain custom feedback, read on the parameters
	protected String[] feedback;
	protected String[] immediateFeedback;

	protected String valueName; // name of the 'value' variable to receive the compressed lists
	protected String ansproName; // name of the ANSPRO individual answer variable
	protected boolean isSpecialFeedback = false;

	public boolean selectAllOnErase = false;

	// call the tutorial number on the submit
	protected boolean callTutorial = false;
	protected String tutName = "";
	protected boolean tutorialStartOver = false;
	protected boolean resizable = true;

	// highlighter mode
	protected boolean highlighterMode = false;
	protected boolean useUserDefinedName = false;

	// variable to keep the highlighter color when click on another tool!
	protected Color lasthighlighterCurrentColor;
	protected Color highlighterCurrentColor;
	protected Vector noHighlightList;
	protected int highlighterStyle = 1;

	protected boolean frameCartoon = false;

	// more bonding angle option
	protected boolean moreBondingAngle = false;
	protected int moreBondingAngleBondShiftInX; // shift only a bond middle
	protected int moreBondingAngleBondShiftInY = 13; // distance between the
														// dot and the bond
	protected int moreBondingAngleBondShiftInX2 = 1; // shift only a bond
														// extremity
	protected int moreBondingAngleBondShiftInY2 = 5; // distance between the
														// dot and the bond I
														// extremity
	protected int moreBondingAngleDotShiftInX = 4; // shift a dot horizontaly
	protected int moreBondingAngleDotShiftInY = 5; // shift a dot vertically
	protected int hDotShiftIn;
	protected int vDotShiftIn;

	protected String octetException = "";
	protected boolean enterReturnAtomTool = true;

	protected boolean highlightBondNeighbor = true;

	protected boolean keepAtomSymbolAfterPlace = false;
	protected int extendSnapToCrossX;
	protected int extendSnapToCrossY;
	protected boolean enableClickOutsideCallAtomTool = false;

	// help
	protected String answerHelp = "";

	/**
	 * Reads every setting from the applet parameters and the parm table, registers this object
	 * with Pack and subscribes it to its messages. It must run before anything reads the sizes,
	 * colors or arrays below, since they are null or zero until then. A "height", "width",
	 * "ascent" or "descent" value that is not an integer makes Integer.parseInt throw
	 * NumberFormatException, and the rest of the setup is skipped.
	 */
	public void initData(Hashtable parm, PanelApplet a) {
		myApplet = a;

		myPage = getParameter("page");
		myMagic = getParameter("magic");
		myCache = getParameter("cache");
		myName = getParameter("name");

		form = getParameter("form");
		formDK = getParameter("formDK");
		// The object is registered with Pack before the subscriptions, under the same page, magic
		// and name keys they use.
		Pack.setObject(myPage, myMagic, myName, myCache, this);
		// Topic names are built by appending the form name, e.g. form "f1" gives "submitURLf1". If
		// the "form" parameter is absent, StringBuffer.append(null) appends the text "null".
		Pack.subscribe(myPage, myMagic, myName, new StringBuffer("submitURL").append(form).toString());
		// The formDK submit topic is added only when neither removeFix call returns true and a
		// formDK parameter exists.
		if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j")) {
			if (formDK != null) {
				Pack.subscribe(myPage, myMagic, myName, new StringBuffer("submitURL").append(formDK).toString());
			}
		}
		Pack.subscribe(myPage, myMagic, myName, new StringBuffer("resetZ").append(form).toString());

		Pack.subscribe(myPage, myMagic, myName, "dispose");
		addRepaintListener(this);

		// debugLewis defaults to true unless the parameter turns it off.
		debugLewis = Parameters.getParameter(this, "debugLewis", debugLewis);

	// this part reads the supplied parm table, it goes through the parameters
	// of the applet, and assigns to the variable names as well as default
	// values to be used

		// sizes
		if (parm.get("height") != null) {
			myHeight = Integer.parseInt((String) parm.get("height"));
		} else {
			myHeight = DEFAULT_HEIGHT;
		}
		if (parm.get("width") != null) {
			myWidth = Integer.parseInt((String) parm.get("width"));
		} else {
			myWidth = DEFAULT_WIDTH;
		}
		// The full size starts equal to the requested size.
		myFullWidth = myWidth;
		myFullHeight = myHeight;

		if (parm.get("ascent") != null) {
			myAscent = Integer.parseInt((String) parm.get("ascent"));
		}
		// Descent is read from parm only when a positive ascent was given. With a positive ascent
		// and no descent, descent is whatever height is left, e.g. height 200 and ascent 150 give
		// descent 50. With no ascent, or zero or negative, the height is split in half and any
		// given descent is ignored. For an odd height the integer halves lose a pixel: 201 gives
		// 100 and 100.
		if (myAscent > 0 && parm.get("descent") != null) {
			myDescent = Integer.parseInt((String) parm.get("descent"));
		} else {
			if (myAscent > 0) {
				myDescent = myHeight - myAscent;
			} else {
				myAscent = myHeight / 2;
				myDescent = myHeight / 2;
			}
		}

		bgColor = Parameters.getParameter(this, "bgColor", bgColor);
		fgColor = Parameters.getParameter(this, "fgColor", fgColor);
		fgColorSleep = Parameters.getParameter(this, "fgColorSleep", fgColorSleep);
		fgColorActive = Parameters.getParameter(this, "fgColorActive", fgColorActive);
		fgColorMoving = Parameters.getParameter(this, "fgColorMoving", fgColorMoving);
		fgColorMovingActive = Parameters.getParameter(this, "fgColorMovingActive", fgColorMovingActive);
		fgColorEmptyBond = Parameters.getParameter(this, "fgColorEmptyBond", fgColorEmptyBond);
		drawFrame = Parameters.getParameter(this, "drawFrame", drawFrame);
		antiAliasing = Parameters.getParameter(this, "antiAliasing", antiAliasing);

		// The java antialiasing style applies only when antiAliasing is still true after the
		// parameter read above, and the style text is exactly "java", case included.
		if (!Pack.removeFix("feature0145")) {
			if ((antiAliasing == true) && (getParameter("antialiasingStyle") != null)
					&& (getParameter("antialiasingStyle").equals("java"))) {
				isJavaAntiAliasing = true;
			}
		}

		highlightColor = Parameters.getParameter(this, "highlightColor", highlightColor);
		// The current and the last highlighter color both start as highlightColor.
		highlighterCurrentColor = highlightColor;
		lasthighlighterCurrentColor = highlighterCurrentColor;

		// Color arrays share one index order: 0 background, 1 foreground, 2 active, 3 moving, 4
		// moving active, 5 sleep, 6 empty (bond and arrow only). Charge colors use 0 to 3 for
		// background, foreground, active and sleep. Each entry falls back to the matching general
		// color read above, so the general colors must be read first.
		defaultAtomColor = new Color[6];
		defaultAtomColor[0] = Parameters.getParameter(this, "bgColorAtom", bgColor);
		defaultAtomColor[1] = Parameters.getParameter(this, "fgColorAtom", fgColor);
		defaultAtomColor[2] = Parameters.getParameter(this, "fgColorActiveAtom", fgColorActive);
		defaultAtomColor[3] = Parameters.getParameter(this, "fgColorMovingAtom", fgColorMoving);
		defaultAtomColor[4] = Parameters.getParameter(this, "fgColorMovingActiveAtom", fgColorMovingActive);
		defaultAtomColor[5] = Parameters.getParameter(this, "fgColorSleepAtom", fgColorSleep);

		defaultBondColor = new Color[7];
		defaultBondColor[0] = Parameters.getParameter(this, "bgColorBond", bgColor);
		defaultBondColor[1] = Parameters.getParameter(this, "fgColorBond", fgColor);
		defaultBondColor[2] = Parameters.getParameter(this, "fgColorActiveBond", fgColorActive);
		defaultBondColor[3] = Parameters.getParameter(this, "fgColorMovingBond", fgColorMoving);
		defaultBondColor[4] = Parameters.getParameter(this, "fgColorMovingActiveBond", fgColorMovingActive);
		defaultBondColor[5] = Parameters.getParameter(this, "fgColorSleepBond", fgColorSleep);
		defaultBondColor[6] = Parameters.getParameter(this, "fgColorEmptyBond", fgColorEmptyBond);

		defaultDotColor = new Color[6];
		defaultDotColor[0] = Parameters.getParameter(this, "bgColorDot", bgColor);
		defaultDotColor[1] = Parameters.getParameter(this, "fgColorDot", fgColor);
		defaultDotColor[2] = Parameters.getParameter(this, "fgColorActiveDot", fgColorActive);
		defaultDotColor[3] = Parameters.getParameter(this, "fgColorMovingDot", fgColorMoving);
		defaultDotColor[4] = Parameters.getParameter(this, "fgColorMovingActiveDot", fgColorMovingActive);
		defaultDotColor[5] = Parameters.getParameter(this, "fgColorSleepDot", fgColorSleep);

		// Both erasor entries and both highlighter entries default to fgColorMovingActive.
		defaultErasorColor = new Color[2];
		defaultErasorColor[0] = Parameters.getParameter(this, "erasorColor", fgColorMovingActive);
		defaultErasorColor[1] = Parameters.getParameter(this, "erasorColorActive", fgColorMovingActive);

		defaultHighlighterColor = new Color[2];
		defaultHighlighterColor[0] = Parameters.getParameter(this, "highlighterColor", fgColorMovingActive);
		defaultHighlighterColor[1] = Parameters.getParameter(this, "highlighterColorActive", fgColorMovingActive);

		defaultChargeColor = new Color[4];
		defaultChargeColor[0] = Parameters.getParameter(this, "bgColorCharge", bgColor);
		defaultChargeColor[1] = Parameters.getParameter(this, "fgColorCharge", fgColor);
		defaultChargeColor[2] = Parameters.getParameter(this, "fgColorActiveCharge", fgColorActive);
		defaultChargeColor[3] = Parameters.getParameter(this, "fgColorSleepCharge", fgColorSleep);

		defaultArrowColor = new Color[7];
		defaultArrowColor[0] = Parameters.getParameter(this, "bgColorArrow", bgColor);
		defaultArrowColor[1] = Parameters.getParameter(this, "fgColorArrow", fgColor);
		defaultArrowColor[2] = Parameters.getParameter(this, "fgColorActiveArrow", fgColorActive);
		defaultArrowColor[3] = Parameters.getParameter(this, "fgColorMovingArrow", fgColorMoving);
		defaultArrowColor[4] = Parameters.getParameter(this, "fgColorMovingActiveArrow", fgColorMovingActive);
		defaultArrowColor[5] = Parameters.getParameter(this, "fgColorSleepArrow", fgColorSleep);
		defaultArrowColor[6] = Parameters.getParameter(this, "fgColorEmptyArrow", fgColorEmptyArrow);

		// Each size array is indexed by position. The parameter name on each line is the only
		// record of what a slot holds, so code that reads these arrays depends on this exact
		// ordering.
		defaultAtomSize = new int[11];
		defaultAtomSize[0] = Parameters.getParameter(this, "widthAtom", 22);
		defaultAtomSize[1] = Parameters.getParameter(this, "heightAtom", 32);
		defaultAtomSize[2] = Parameters.getParameter(this, "activeMoreLengthAtom", 14);
		defaultAtomSize[3] = Parameters.getParameter(this, "sizeEquaAnsed", 18);
		defaultAtomSize[4] = Parameters.getParameter(this, "deltaXTextAtom", 0);
		defaultAtomSize[5] = Parameters.getParameter(this, "deltaYTextAtom", 0);
		defaultAtomSize[6] = Parameters.getParameter(this, "atomWidthMoving", 12);
		defaultAtomSize[7] = Parameters.getParameter(this, "atomHeightMoving", 12);
		defaultAtomSize[8] = Parameters.getParameter(this, "atomLabelSize", 9);
		defaultAtomSize[9] = Parameters.getParameter(this, "deltaXatomLabel", 0);
		defaultAtomSize[10] = Parameters.getParameter(this, "deltaYatomLabel", 0);

		defaultBondSize = new int[12];
		defaultBondSize[0] = Parameters.getParameter(this, "bondThickness", 3);
		defaultBondSize[1] = Parameters.getParameter(this, "bondLength", 22);
		defaultBondSize[2] = Parameters.getParameter(this, "activeMoreLengthBond", 2);
		defaultBondSize[3] = Parameters.getParameter(this, "distBetweenBond", 2);
		defaultBondSize[4] = Parameters.getParameter(this, "maxNumberBond", 4);
		defaultBondSize[5] = Parameters.getParameter(this, "bondThicknessMoving", 3);
		defaultBondSize[6] = Parameters.getParameter(this, "bondLengthMoving", 22);
		defaultBondSize[7] = Parameters.getParameter(this, "deltaXTextBond", 0);
		defaultBondSize[8] = Parameters.getParameter(this, "deltaYTextBond", 0);
		defaultBondSize[9] = Parameters.getParameter(this, "bondWidthMoving", 12);
		defaultBondSize[10] = Parameters.getParameter(this, "bondHeightMoving", 12);
		defaultBondSize[11] = Parameters.getParameter(this, "bondThicknessHighlight", 3);

		defaultDotSize = new int[9];
		defaultDotSize[0] = Parameters.getParameter(this, "dotRadius", 4);
		defaultDotSize[1] = Parameters.getParameter(this, "activeMoreLengthDot", 2);
		defaultDotSize[2] = Parameters.getParameter(this, "distBetweenDot", 2);
		defaultDotSize[3] = Parameters.getParameter(this, "maxNumberDot", 8);
		defaultDotSize[4] = Parameters.getParameter(this, "dotRadiusMoving", 5);
		defaultDotSize[5] = Parameters.getParameter(this, "deltaXTextDot", 0);
		defaultDotSize[6] = Parameters.getParameter(this, "deltaYTextDot", 0);
		defaultDotSize[7] = Parameters.getParameter(this, "dotWidthMoving", 12);
		defaultDotSize[8] = Parameters.getParameter(this, "dotHeightMoving", 12);

		defaultErasorSize = new int[1];
		defaultErasorSize[0] = Parameters.getParameter(this, "erasorWidth", 30);

		defaultHighlighterSize = new int[1];
		defaultHighlighterSize[0] = Parameters.getParameter(this, "highlighterWidth", 80);

		defaultChargeSize = new int[5];
		defaultChargeSize[0] = Parameters.getParameter(this, "activeMoreLengthCharge", 4);
		defaultChargeSize[1] = Parameters.getParameter(this, "spaceCharge", 4);
		defaultChargeSize[2] = Parameters.getParameter(this, "deltaXCharge", 5);
		defaultChargeSize[3] = Parameters.getParameter(this, "deltaYCharge", -3);
		defaultChargeSize[4] = Parameters.getParameter(this, "sizeequaCharge", 12);

		defaultArrowSize = new int[8];
		defaultArrowSize[0] = Parameters.getParameter(this, "arrowThickness", 2);
		defaultArrowSize[1] = Parameters.getParameter(this, "arrowLength", 50);
		defaultArrowSize[2] = Parameters.getParameter(this, "arrowThicknessMoving", 2);
		defaultArrowSize[3] = Parameters.getParameter(this, "arrowLengthMoving", 30);
		defaultArrowSize[4] = Parameters.getParameter(this, "activeMoreLengthArrow", 10);
		defaultArrowSize[5] = Parameters.getParameter(this, "arrowSpacing", 6);
		defaultArrowSize[6] = Parameters.getParameter(this, "arrowAngle", 4);
		defaultArrowSize[7] = Parameters.getParameter(this, "arrowPointLength", 6);

		// The weights keep their field initializers unless a parameter overrides them.
		defaultAtomWeight = Parameters.getParameter(this, "defaultAtomWeight", defaultAtomWeight);
		defaultBondWeight = Parameters.getParameter(this, "defaultBondWeight", defaultBondWeight);
		defaultDotWeight = Parameters.getParameter(this, "defaultDotWeight", defaultDotWeight);
		defaultArrowWeight = Parameters.getParameter(this, "defaultArrowWeight", defaultArrowWeight);

		readOnly = Parameters.getParameter(this, "readOnly", readOnly);
		// readOnly must be read before these two lines, because it sets their defaults. A
		// read-only panel gets a zero border and no scrollbar unless the parameters say otherwise.
		// An editable panel gets a 10-pixel border and a scrollbar.
		int defaultBorder = Parameters.getParameter(this, "defaultBorder", readOnly ? 0 : 10);
		noScrollbar = Parameters.getParameter(this, "noScrollbar", readOnly);
		ignorePosition = Parameters.getParameter(this, "ignorePosition", ignorePosition);

		// Border order is right, top, left, bottom. Each side falls back to defaultBorder on its
		// own.
		myBorder = new int[4];
		myBorder[0] = Parameters.getParameter(this, "borderRight", defaultBorder);
		myBorder[1] = Parameters.getParameter(this, "borderTop", defaultBorder);
		myBorder[2] = Parameters.getParameter(this, "borderLeft", defaultBorder);
		myBorder[3] = Parameters.getParameter(this, "borderBottom", defaultBorder);

		scrollbarThickness = Parameters.getParameter(this, "scrollbarThickness", scrollbarThickness);

		fontFace = Parameters.getParameter(this, "fontFace", fontFace);
		fontStyle = Parameters.getParameter(this, "fontStyle", fontStyle);
		fontSize = Parameters.getParameter(this, "fontSize", fontSize);
		fnt = new Font(fontFace, fontStyle, fontSize);

		atomFontFace = Parameters.getParameter(this, "atomFontFace", atomFontFace);
		atomLabelFontFace = Parameters.getParameter(this, "atomLabelFontFace", atomLabelFontFace);
		colorText = Parameters.getParameter(this, "colorText", colorText);

		// orientationNb is 4 by default and 8 with fullOrientation. moreBondingAngle, read further
		// down, sets it to 9 and overrides both.
		if (Parameters.getParameter(this, "fullOrientation", false))
			orientationNb = 8;

		warningText = Text.getText().readHashtable("lewised_warning_text");
		warningTextNoHTML = Text.getText().readHashtable("lewised_warning_text_nohtml");
		warningTextCharge = Text.getText().readHashtable("lewised_warning_text_charge");

		spaceArroundCircle = Parameters.getParameter(this, "spaceArroundCircle", spaceArroundCircle);
		// The array length comes from feedbackNb (25) and must cover the highest index filled
		// below, 24. Adding an entry past 24 without raising feedbackNb throws
		// ArrayIndexOutOfBoundsException.
		feedback = new String[feedbackNb];
		feedback[0] = Parameters.getParameter(this, "feedback_0", "identicalStructure");
		feedback[1] = Parameters.getParameter(this, "feedback_1", "forgetResonanceStructure");
		feedback[2] = Parameters.getParameter(this, "feedback_2", "notSameMoleculeOrientation");
		feedback[3] = Parameters.getParameter(this, "feedback_3", "notSameMolecule");
		feedback[4] = Parameters.getParameter(this, "feedback_4", "notSameMoleculeElecNb");
		feedback[5] = Parameters.getParameter(this, "feedback_5", "notSameMoleculeCharge");
		feedback[6] = Parameters.getParameter(this, "feedback_6", "multiStructure");
		feedback[7] = Parameters.getParameter(this, "feedback_7", "bondBadlyLinked");
		feedback[8] = Parameters.getParameter(this, "feedback_8", "wrongAtom");
		feedback[9] = Parameters.getParameter(this, "feedback_9", "wrongAtomCaseSensitive");
		feedback[10] = Parameters.getParameter(this, "feedback_10", "tooManyAtoms");
		feedback[11] = Parameters.getParameter(this, "feedback_11", "notEnoughAtoms");
		feedback[12] = Parameters.getParameter(this, "feedback_12", "wrongElectronNb");
		feedback[13] = Parameters.getParameter(this, "feedback_13", "badOctetRule");
		feedback[14] = Parameters.getParameter(this, "feedback_14", "wrongCharge");
		feedback[15] = Parameters.getParameter(this, "feedback_15", "forgotCharge");
		feedback[16] = Parameters.getParameter(this, "feedback_16", "multipleLonePair");
		feedback[17] = Parameters.getParameter(this, "feedback_17", "resonanceStructure");
		feedback[18] = Parameters.getParameter(this, "feedback_18", "chargeGoodBut1");
		feedback[19] = Parameters.getParameter(this, "feedback_19", "chargeGoodBut2");
		feedback[20] = Parameters.getParameter(this, "feedback_20", "wrongHighlight");
		feedback[21] = Parameters.getParameter(this, "feedback_21", "missingHighlight");
		feedback[22] = Parameters.getParameter(this, "feedback_22", "partiallyWrongHighlight");
		feedback[23] = Parameters.getParameter(this, "feedback_23", "badOctetRuleMoreBonding");
		feedback[24] = Parameters.getParameter(this, "feedback_24", "emptyHighlight");

		immediateFeedback = new String[5];
		immediateFeedback[0] = Parameters.getParameter(this, "immediate_feedback_0", "empty_atom");
		immediateFeedback[1] = Parameters.getParameter(this, "immediate_feedback_1", "empty_charge");
		immediateFeedback[2] = Parameters.getParameter(this, "immediate_feedback_2", "empty_arrow");
		immediateFeedback[3] = Parameters.getParameter(this, "immediate_feedback_3", "empty_bond");
		immediateFeedback[4] = Parameters.getParameter(this, "immediate_feedback_4", "missing_atom");
		isSpecialFeedback = Parameters.getParameter(this, "isSpecialFeedback", isSpecialFeedback);

		// If "value_name" is not supplied, answers are reported under this object's own name.
		valueName = Parameters.getParameter(this, "value_name", myName);
		// name of anspro individual answer variable
		ansproName = Parameters.getParameter(this, "name_anspro", "student_");

		selectAllOnErase = Parameters.getParameter(this, "selectAllOnErase", selectAllOnErase);

		// The align is used to determine the orientation of the button pannel.
		recallAlign = Parameters.getParameter(this, "recallAlign", 0);

		tutName = Parameters.getParameter(this, "lewisCallTutorial", tutName);
		// A tutorial is called only when a non-empty tutorial name is given. tutorialStartOver
		// cannot be true without callTutorial.
		callTutorial = !tutName.equals("");

		tutorialStartOver = ((callTutorial) && (Parameters.getParameter(this, "tutorialStartOver", tutorialStartOver)));
		resizable = Parameters.getParameter(this, "resizable", resizable);

		// highlighter mode
		highlighterMode = Parameters.getParameter(this, "highlighterMode", highlighterMode);
		// useUserDefinedName always follows highlighterMode. There is no separate parameter for
		// it.
		useUserDefinedName = highlighterMode;
		// The list is created even when highlighter mode is off, so it is never null after this
		// method; in that case it stays empty.
		noHighlightList = new Vector();
		if (highlighterMode) {
			// The student is not asked to highlight atoms
			// contained in this string.

			StringTokenizer keywords = new StringTokenizer(Parameters.getParameter(this, "noHighlight", ""), ",");

			String atomNameToken;
			while (keywords.hasMoreTokens()) {
				atomNameToken = keywords.nextToken();
				if (!noHighlightList.contains(atomNameToken)) {
					noHighlightList.addElement(atomNameToken);
				}

			} // end of while loop
			// highlighterStyle is read only in highlighter mode. Otherwise it keeps its initial
			// value of 1.
			highlighterStyle = Parameters.getParameter(this, "highlighterStyle", highlighterStyle);
		}

		// Any non-empty frame_cartoon value turns the option on. The value itself is not used
		// here.
		if (!(Parameters.getParameter(this, "frame_cartoon", "").equals(""))) {
			frameCartoon = true;
		}
		// more bonding angle option
		moreBondingAngle = ((!Pack.removeFix("feature0138"))
				&& (Parameters.getParameter(this, "moreBondingAngle", moreBondingAngle)));
		if (moreBondingAngle == true) {
			orientationNb = 9;
		}
		// to allow molecules to break octet rule or show more bonding angles
		octetException = Parameters.getParameter(this, "octetException", "");

		// to choose to click on atom to create bond (false)
		// or just click on bondAtomTool (true)
		enterReturnAtomTool = Parameters.getParameter(this, "enterReturnAtomTool", enterReturnAtomTool);

		// to adjust the position of moving bonds and dots when octet rule is
		// exceeded
		moreBondingAngleBondShiftInX = Parameters.getParameter(this, "moreBondingAngleBondShiftInX",
				moreBondingAngleBondShiftInX);
		moreBondingAngleBondShiftInY = Parameters.getParameter(this, "moreBondingAngleBondShiftInY",
				moreBondingAngleBondShiftInY);
		moreBondingAngleBondShiftInX2 = Parameters.getParameter(this, "moreBondingAngleBondShiftInX2",
				moreBondingAngleBondShiftInX2);
		moreBondingAngleBondShiftInY2 = Parameters.getParameter(this, "moreBondingAngleBondShiftInY2",
				moreBondingAngleBondShiftInY2);
		moreBondingAngleDotShiftInX = Parameters.getParameter(this, "moreBondingAngleDotShiftInX",
				moreBondingAngleDotShiftInX);
		moreBondingAngleDotShiftInY = Parameters.getParameter(this, "moreBondingAngleDotShiftInY",
				moreBondingAngleDotShiftInY);
		vDotShiftIn = Parameters.getParameter(this, "vDotShiftIn", vDotShiftIn);
		hDotShiftIn = Parameters.getParameter(this, "hDotShiftIn", hDotShiftIn);

		// highlightBondNeighbor keeps its default of true when removeFix returns true.
		if (!Pack.removeFix("fix0427")) {
			highlightBondNeighbor = Parameters.getParameter(this, "highlightBondNeighbor", highlightBondNeighbor);
		}
		// When removeFix returns true, none of these four settings is read. The snap extensions
		// then stay 0 rather than the parameter default of 7, and enableClickOutsideCallAtomTool
		// stays false rather than true.
		if (!Pack.removeFix("fix0438")) {
			keepAtomSymbolAfterPlace = Parameters.getParameter(this, "keepAtomSymbolAfterPlace",
					keepAtomSymbolAfterPlace);
			extendSnapToCrossX = Parameters.getParameter(this, "extendSnapToCrossX", 7);
			extendSnapToCrossY = Parameters.getParameter(this, "extendSnapToCrossY", 7);
			enableClickOutsideCallAtomTool = Parameters.getParameter(this, "enableClickOutsideCallAtomTool", true);
		}
		answerHelp = Parameters.getParameter(this, "answerHelp", answerHelp);
		// The help topic is subscribed only when answer help text is supplied.
		if (!"".equals(answerHelp)) {
			Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		}
	}
}
