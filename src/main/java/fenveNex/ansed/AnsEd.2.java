package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Color;
import java.util.Vector;

/**
 * Applet editor for an answer expression, configured entirely from parameters read in init(); most
 * state it needs (caret, undo, fonts, logging) is inherited from EqAns.
 */
public class AnsEd

    extends EqAns
    implements Runnable, Messages, MediaPopupContainer, MediaDnD,
               MemoryInterface, UndoObjectInterface {
	public boolean specialLogMode = false;
	
	public boolean orMode = false;
	

	public boolean checkMode = false;
	public int modeLogKeys;
	public String newCaretSelection;
	public static boolean seeReadOnly, isBlanks=true;
	public java.awt.Color penColor=Color.black;
	protected String attrAction="http://www.post-target.example/cgi/misc/post-query";  
	protected String attrResult="EQUATION";
	protected String attrReset="|";
	protected String attrRecall="|";
	protected String attrOrig_reset;
	protected String attrOrig_recall;
	protected String attrCheck="";
	private String attrMainHtml = "_self";
	private String attrMenu="nomenu";
	private boolean logKeyNotAllowed = false;
	public int sizeEqua=24;
	private boolean isBugFlush=true;
	private String checkKeys;
	private long chkDelay;
	public boolean canScrollX=false, scrollBarX=false;
	public boolean canScrollY=false, scrollBarY=false;
	public boolean followCaret=true, followDragging=true;
	public boolean ignoreCase=false, noHtmlBox=false, wrapList=false;
	public String feedbackUnit="NONE";
	public String feedbackNotNumber="NONE";
	public String feedbackMixedNbAmbiguous="NONE";
	public String feedbackPercent="NONE";
	public String feedbackInches="NONE";
	public String feedbackSeconds="NONE";
	public String feedbackMinutes="NONE";
	public String feedbackHours="NONE";
	public boolean feedbackDegree=false;
	public boolean isEditBox=false;
	public boolean isTextEdit=false;
	public boolean isIntervalMode=false;
	public boolean isBold=false;
	public boolean isChemistry=false, isChemistryCharge=false, isChemChargeSup=false, isChemistryIndex=false, isExpSubCombine=false, isChemistryPar=false;
	public boolean isUnits=false;
	public boolean isUnitFontForText=false;
	public boolean isShortNeg=false;
	public boolean realSpace=false;
	public String editBoxType="none";
	public Color editBoxColor=new Color(255,250,205);
	public Color editBoxFontColor=Color.black;
	public Color displayBoxColor=new Color(255,250,205);
	public Color displayBoxFontColor=Color.black;
	public boolean alignDot=false;
	public boolean isSimpleFormat = false;
	public boolean isNewSelection = false;
	public boolean selectAllWhenEval = true;
	public int calcPrecision;
	public String paramUseMyDrawArc, noDecimal, feedbackRounding;	
	public boolean doneFeedbackRounding = false;
	public boolean setCommaIfThousand = false;
	public boolean setDecimalNotation = false;
	public long doubleClickTiming=333;	
	public long timeInit;
	public Vector memCalc = new Vector(); 

	public boolean borderBlack = false;
    public boolean borderVisible = true;
	public boolean backGroundFill = false;
	public Color backGroundColor;
	public Color selectionColor=Color.white;
	public Color selectionBgColor=Color.blue;
	public Color selectionBoxColor=Color.blue;
	public Color selectionBoxBgColor=Color.yellow;
	public boolean noRestart=false;
	public String[] seg_name;
	public String[] ang_name;
	public String[] tri_name;
	public boolean geometryMode = false;
	
	public boolean anstutProofMode=false;
	public boolean requestFocusMousePressed=false;
	public boolean caretVisible=true;
	public boolean forwardFocusGained=false;

	private String fontName=Pack.defaultFont;
	private double den=1;
	private String  fontNameUnit="TimesRoman";
	private double denUnit=0.8333333333333334;   
	private String  fontNameItalic=Pack.defaultFont;
	private double denItalic=1;    
	private String fontNameSymbol=Pack.NoMouseCursor?"SansSerif":"Serif";
	private double denSymbol=1;    
	protected boolean noItalic = false;
	public String separator=",";
	public boolean decimalIsComma=false;
	public String commaAs=",";
	public String decimalAs=".";
	public String geomNotation;

	protected boolean allowCopyPaste=true;
	protected boolean allowCPOnlyDrag=false;	
	public boolean usePopupMenu=false;
	public boolean useCutPaste=true;
	public boolean useSendToCalc=false;
	public String page_calc="main";
	public String name_calc="calculator";
	public String msg_calc="sendExpressionToCalculator";
	public boolean useDragNDrop=false;

	public boolean dropReplaceNumber=false;
	public boolean dropReplaceContent=true;
	public boolean dropReplaceMyContent=false;
	public boolean dropReplaceVar=false;
    public boolean useBlueSelection=false;
	public boolean useBlackBox=false;
	protected boolean useEvalExpr=false;
	public boolean isMediaAnsed = false;
	public Vector completionFuctions;
	public boolean drawSpecialArc = false;
	public String flavor;
	protected String myForm, myFormDK;
	
	public int rounding=-1;

	/**
	 * Reads every parameter in a fixed order and builds the equation model; later reads depend on
	 * values set by earlier ones, so moving a block can change the result. initDone is set only as
	 * the very last step.
	 */
	public void init()
    {
		myPage = getParameter("page");
		myMagic = getParameter("magic");
    	    setName(getParameter("name"));
    	    // A media editor skips the forced repaint; any other instance requests it.
    	    needForceRepaint = !isMediaAnsed;
    	    myCache = getParameter("cache");
    	    myForm = getParameter("form");
    	    myFormDK = getParameter("formDK");
		// Each Pack.removeFix guard turns a parameter read off when its name is registered as
		// removed; the field then keeps its previous value.
		if(!Pack.removeFix("feature0179"))
			li1Space = fenveNex.tools.Parameters.getParameter(this, "LI1SPACE",li1Space);
		String doLogKeys = getParameter("doLogKeys");
		// Only "TRUE" in any case switches logging on, and the flag is static on PanelApplet, so
		// one instance turns it on for every panel applet in the same VM. An absent or different
		// value never turns it off again.
		if(doLogKeys != null && doLogKeys.equalsIgnoreCase("TRUE"))
			PanelApplet.doLogKeys = true;
		ParamCONSOLE(fenveNex.tools.Parameters.getParameterNull(this, "CONSOLE"));
		
		attrMenu=fenveNex.tools.Parameters.getParameter(this, "MENU","default");
		String menuadd = fenveNex.tools.Parameters.getParameterNull(this,"MENUADD");
		// MENUADD is appended after a comma, so the menu list becomes e.g. "default,extra" when
		// MENU is absent.
		if (menuadd!=null) attrMenu+=","+menuadd;

		isCaret=fenveNex.tools.Parameters.getParameter(this, "ISCARET",isCaret);
		// isBlanks is static and shared by every AnsEd instance, so the last instance to
		// initialise wins.
		isBlanks=fenveNex.tools.Parameters.getParameter(this, "ISBLANKS",isBlanks);
		isAll=fenveNex.tools.Parameters.getParameter(this, "ISALL",isAll);
		isDebug=fenveNex.tools.Parameters.getParameter(this, "ISDEBUG",isDebug);
		ParamLANGUAGE(getParameter("LANGUAGE"));
		attrAction = fenveNex.tools.Parameters.getParameter(this, "ACTION",attrAction);	
		attrResult = fenveNex.tools.Parameters.getParameter(this, "RESULT",attrResult);
		attrReset = fenveNex.tools.Parameters.getParameter(this, "RESET",attrReset);
		// RESET, RECALL and CHECK are passed through PurgeBlanks right after reading, before
		// anything else uses them; the reset and recall strings are handed to ksMakeEquationAnsEd
		// further down.
		attrReset=PurgeBlanks(attrReset);
		attrRecall = fenveNex.tools.Parameters.getParameter(this, "RECALL",attrRecall);
		attrRecall=PurgeBlanks(attrRecall);
		attrCheck = fenveNex.tools.Parameters.getParameter(this, "CHECK",attrCheck);
		attrCheck=PurgeBlanks(attrCheck);
		sizeEqua = fenveNex.tools.Parameters.getParameter(this, "SIZEEQUA",sizeEqua);
			
		fontName = fenveNex.tools.Parameters.getParameter(this, "FONTNAME",fontName);
		fontNameUnit = fenveNex.tools.Parameters.getParameter(this, "FONTNAMEUNIT",fontNameUnit);
		fontNameItalic = fenveNex.tools.Parameters.getParameter(this,"FONTNAMEITALIC",fontNameItalic);
		fontNameSymbol = fenveNex.tools.Parameters.getParameter(this,"FONTNAMESYMBOL",fontNameSymbol);
		den = fenveNex.tools.Parameters.getParameter(this, "DEN",den);
		denUnit = fenveNex.tools.Parameters.getParameter(this, "DENUNIT",denUnit);
		denItalic = fenveNex.tools.Parameters.getParameter(this, "DENITALIC",denItalic);
		denSymbol = fenveNex.tools.Parameters.getParameter(this, "DENSYMBOL",denSymbol);
		attrMainHtml = fenveNex.tools.Parameters.getParameter(this, "MAINHTML",attrMainHtml);
		
		// seeReadOnly is static as well, so this value applies to all instances.
		seeReadOnly = fenveNex.tools.Parameters.getParameter(this, "SEEREADONLY",seeReadOnly);
		
		CaretBlink = fenveNex.tools.Parameters.getParameter(this, "CARETBLINK",CaretBlink);
		
		isBugFlush = fenveNex.tools.Parameters.getParameter(this, "BUGFLUSH",isBugFlush);
		checkKeys = fenveNex.tools.Parameters.getParameter(this, "CHECKKEYS",checkKeys);
		chkDelay = fenveNex.tools.Parameters.getParameter(this, "CHECKDELAY",chkDelay);
		
		borderVisible=fenveNex.tools.Parameters.getParameter(this, "BORDERVISIBLE",borderVisible);
		borderBlack=fenveNex.tools.Parameters.getParameter(this, "BORDERBLACK",borderBlack);
		backGroundFill=fenveNex.tools.Parameters.getParameter(this, "FILLBACK",backGroundFill);
		backGroundColor=fenveNex.tools.Parameters.getParameter(this, "BACKCOLOR",backGroundColor);
		selectionColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONCOLOR",selectionColor);
		selectionBgColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBGCOLOR",selectionBgColor);
		selectionBoxColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBOXCOLOR",selectionBoxColor);
		selectionBoxBgColor=fenveNex.tools.Parameters.getParameter(this, "SELECTIONBOXBGCOLOR",selectionBoxBgColor);
	
		noRestart=fenveNex.tools.Parameters.getParameter(this, "NORESTART",noRestart);
		
		penColor=fenveNex.tools.Parameters.getParameter(this, "COLOR",penColor);
		
		canScrollX=fenveNex.tools.Parameters.getParameter(this, "CANSCROLLX",canScrollX);
		canScrollY=fenveNex.tools.Parameters.getParameter(this, "CANSCROLLY",canScrollY);
		scrollBarX=fenveNex.tools.Parameters.getParameter(this, "SCROLLBARX",scrollBarX);
		// A scroll bar implies scrolling, so SCROLLBARX forces canScrollX on even when CANSCROLLX
		// was false. The same holds for Y below.
		if(scrollBarX) 
			canScrollX=true;
		scrollBarY=fenveNex.tools.Parameters.getParameter(this, "SCROLLBARY",scrollBarY);
		if(scrollBarY) 
			canScrollY=true;
		followCaret=fenveNex.tools.Parameters.getParameter(this, "FOLLOWCARET",followCaret);
		followDragging=fenveNex.tools.Parameters.getParameter(this, "FOLLOWDRAGGING",followDragging);
		ignoreCase=fenveNex.tools.Parameters.getParameter(this, "IGNORECASE",ignoreCase);
		noHtmlBox=fenveNex.tools.Parameters.getParameter(this, "NOHTMLBOX",noHtmlBox);
		wrapList=fenveNex.tools.Parameters.getParameter(this, "WRAPLIST",wrapList);

		anstutProofMode=fenveNex.tools.Parameters.getParameter(this, "ANSTUTPROOFMODE",anstutProofMode);
		requestFocusMousePressed=fenveNex.tools.Parameters.getParameter(this, "REQUESTFOCUSMOUSEPRESSED",requestFocusMousePressed);
	
		allowCopyPaste = fenveNex.tools.Parameters.getParameter(this, "ALLOWCOPYPASTE",allowCopyPaste);
		allowCPOnlyDrag = fenveNex.tools.Parameters.getParameter(this, "ALLOWCPONLYDRAG",allowCPOnlyDrag);
		// The key "AUTOCOPYNEWlINE" has a lower-case l, and the page parameter must match that
		// spelling.
		autoCopyNewLine = fenveNex.tools.Parameters.getParameter(this, "AUTOCOPYNEWlINE",autoCopyNewLine);
		caretVisible=fenveNex.tools.Parameters.getParameter(this, "CARETVISIBLE",caretVisible);

		feedbackUnit = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKUNIT",feedbackUnit);
		feedbackNotNumber = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKNOTNUMBER",feedbackNotNumber);
		feedbackMixedNbAmbiguous = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKMIXEDNBAMBIGUOUS",feedbackMixedNbAmbiguous);
		feedbackPercent = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKPERCENT",feedbackPercent);
		feedbackDegree = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKDEGREE",feedbackDegree);
		feedbackInches = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKINCHES",feedbackInches);
		feedbackSeconds = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKSECONDS",feedbackSeconds);
		feedbackMinutes = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKMINUTES",feedbackMinutes);
		feedbackHours = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKHOURS",feedbackHours);
		
		isEditBox=fenveNex.tools.Parameters.getParameter(this, "ISEDITBOX",isEditBox);
		isIntervalMode=fenveNex.tools.Parameters.getParameter(this, "ISINTERVALMODE",isIntervalMode);
		
		isDisplayOnly=fenveNex.tools.Parameters.getParameter(this,"ISDISPLAYONLY",isDisplayOnly);		
		if (isDisplayOnly) debug("--> display only <--");
		
		ParamSEG_NAME(fenveNex.tools.Parameters.getParameterNull(this, "SEG_NAME"));
		ParamANG_NAME(fenveNex.tools.Parameters.getParameterNull(this, "ANG_NAME"));
		ParamTRI_NAME(fenveNex.tools.Parameters.getParameterNull(this, "TRI_NAME"));
		
		isBold=fenveNex.tools.Parameters.getParameter(this, "ISBOLD",isBold);		
		
        // The chemistry flags cascade: charge-superscript implies charge, and charge implies
        // chemistry. Each implied value becomes the default for the next read, so an explicit
        // ISCHEMISTRYCHARGE or ISCHEMISTRY parameter can still override the implication. Keep this
        // order.
        isChemChargeSup = !Pack.removeFix("feature0136") &&
                          fenveNex.tools.Parameters.getParameter(this, "ISCHEMCHARGESUP",isChemChargeSup); 
		if(isChemChargeSup)
		    isChemistryCharge = true;
		isChemistryCharge = fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRYCHARGE",isChemistryCharge); 
		if(isChemistryCharge)
		    isChemistry = true;
		isChemistry = fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRY",isChemistry); 
		isChemistryIndex = !Pack.removeFix("feature0110") &&
                           fenveNex.tools.Parameters.getParameter(this, "ISCHEMISTRYINDEX",isChemistryIndex);
		// getParameter is called twice here; the second call repeats the null check's lookup, and
		// only "true" in any case sets the flag.
		if (!Pack.removeFix("fix0387") && getParameter("isExpSubCombine") != null)
			isExpSubCombine = getParameter("isExpSubCombine").equalsIgnoreCase("true");
        if (!Pack.removeFix("feature0208") && getParameter("isChemistryPar") != null)
			isChemistryPar = getParameter("isChemistryPar").equalsIgnoreCase("true");    
		isUnits=fenveNex.tools.Parameters.getParameter(this, "ISUNITS",isUnits);		
		isUnitFontForText = fenveNex.tools.Parameters.getParameter(this, "ISUNITFONTFORTEXT",isUnitFontForText);		
		isShortNeg=fenveNex.tools.Parameters.getParameter(this, "ISSHORTNEG", isShortNeg);		
		realSpace=fenveNex.tools.Parameters.getParameter(this, "REALSPACE",realSpace);		

		// The lower-casing means later comparisons can assume editBoxType is lower case, e.g.
		// "Frame" becomes "frame".
		editBoxType = fenveNex.tools.Parameters.getParameter(this, "EDITBOXTYPE",editBoxType).toLowerCase();
		editBoxColor = fenveNex.tools.Parameters.getParameter(this, "EDITBOXCOLOR",editBoxColor);
		editBoxFontColor = fenveNex.tools.Parameters.getParameter(this, "EDITBOXFONTCOLOR",editBoxFontColor);
		alignDot=fenveNex.tools.Parameters.getParameter(this, "ALIGNDOT",alignDot);
		doubleClickTiming = fenveNex.tools.Parameters.getParameter(this, "DOUBLECLICKTIMING",doubleClickTiming);
		setCommaIfThousand = fenveNex.tools.Parameters.getParameter(this, "SETCOMMAIFTHOUSAND",setCommaIfThousand);
		setDecimalNotation = fenveNex.tools.Parameters.getParameter(this, "SETDECIMALNOTATION",setDecimalNotation);
		
		separator = fenveNex.tools.Parameters.getParameter(this, "SEPARATOR",separator);
		// DECIMAL is compared with "comma" in any case, and any other value, including absence,
		// gives false.
		decimalIsComma = fenveNex.tools.Parameters.getParameter(this, "DECIMAL","").equalsIgnoreCase("comma");
		// Lower-case "separator" and "decimal" are read after the upper-case forms, so when both
		// are present the lower-case form wins.
		if (!Pack.removeFix("feature0198a") && getParameter("separator") != null)
			separator = getParameter("separator");
		if (!Pack.removeFix("feature0198a") && getParameter("decimal") != null)
			decimalIsComma = getParameter("decimal").equalsIgnoreCase("comma");
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") && getParameter("decimalAs") != null)
			decimalAs = getParameter("decimalAs");
		if (!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") && getParameter("commaAs") != null)
			commaAs = getParameter("commaAs");

		geomNotation = fenveNex.tools.Parameters.getParameter(this, "GEOMNOTATION", geomNotation);
		// Normalised to upper case only when present; geomNotation stays null if the parameter is
		// absent.
		if(geomNotation != null)
			geomNotation = geomNotation.toUpperCase();

		isSimpleFormat = fenveNex.tools.Parameters.getParameter(this, "ISSIMPLEFORMAT",  isSimpleFormat);
		isNewSelection = fenveNex.tools.Parameters.getParameter(this, "ISNEWSELECTION",  isNewSelection);

		calcPrecision = fenveNex.tools.Parameters.getParameter(this, "CALCPRECISION",  calcPrecision);
		selectAllWhenEval = fenveNex.tools.Parameters.getParameter(this, "SELECTALLWHENEVAL",  selectAllWhenEval);

		paramUseMyDrawArc = fenveNex.tools.Parameters.getParameter(this, "PARAMUSEMYDRAWARC",  paramUseMyDrawArc);
		noDecimal = fenveNex.tools.Parameters.getParameter(this, "NODECIMAL",  noDecimal);
		feedbackRounding = fenveNex.tools.Parameters.getParameter(this, "FEEDBACKROUNDING",  feedbackRounding); 
		doneFeedbackRounding = false;
		useEvalExpr = fenveNex.tools.Parameters.getParameter(this, "USEEVALEXPR",  useEvalExpr);

		forwardFocusGained = fenveNex.tools.Parameters.getParameter(this, "forwardFocusGained",  forwardFocusGained);
		usePopupMenu = fenveNex.tools.Parameters.getParameter(this, "usePopupMenu", usePopupMenu);
		useSendToCalc = fenveNex.tools.Parameters.getParameter(this, "useSendToCalc", useSendToCalc);
		useCutPaste = fenveNex.tools.Parameters.getParameter(this, "useCutPaste", useCutPaste);
		page_calc = fenveNex.tools.Parameters.getParameter(this, "page_calc", page_calc);
		name_calc = fenveNex.tools.Parameters.getParameter(this, "name_calc", name_calc);
		msg_calc = fenveNex.tools.Parameters.getParameter(this, "msg_calc", msg_calc);
		// "dnd" is read after "useDragNDrop" with that value as its default, so "dnd" wins when
		// both are given.
		useDragNDrop = fenveNex.tools.Parameters.getParameter(this, "useDragNDrop", useDragNDrop);
		useDragNDrop = fenveNex.tools.Parameters.getParameter(this, "dnd", useDragNDrop);
		dropReplaceContent = fenveNex.tools.Parameters.getParameter(this, "dropReplaceContent", dropReplaceContent);
		dropReplaceNumber = fenveNex.tools.Parameters.getParameter(this, "dropReplaceNumber", dropReplaceNumber);
		dropReplaceMyContent = fenveNex.tools.Parameters.getParameter(this, "dropReplaceMyContent", dropReplaceMyContent);
		dropReplaceVar = fenveNex.tools.Parameters.getParameter(this, "dropReplaceVar", dropReplaceVar);		
		// These implications run after all three drop parameters are read. Replacing a variable
		// implies replacing a number, and replacing a number turns replace-content off, e.g.
		// dropReplaceVar=true leaves dropReplaceNumber=true and dropReplaceContent=false.
		if (dropReplaceVar) dropReplaceNumber = true;
		if (dropReplaceNumber) dropReplaceContent = false;
		spaceAroundTextNumber = !Pack.removeFix("fix0553") && fenveNex.tools.Parameters.getParameter(this, "SPACEAROUNDTEXTNUMBER",  spaceAroundTextNumber);
		
		noItalic = fenveNex.tools.Parameters.getParameter(this, "noItalic", noItalic);
    	
		useBlueSelection = fenveNex.tools.Parameters.getParameter(this, "useBlueSelection", useBlueSelection);
		drawSpecialArc = fenveNex.tools.Parameters.getParameter(this, "drawSpecialArc", drawSpecialArc);
		useBlackBox = fenveNex.tools.Parameters.getParameter(this, "useBlackBox", useBlackBox);

		geometryMode = fenveNex.tools.Parameters.getParameter(this, "geometryMode", geometryMode);
		ParamCompletionFuctions(fenveNex.tools.Parameters.getParameterNull(this, "completion_functions"));
		rounding = fenveNex.tools.Parameters.getParameter(this, "rounding",rounding);
		eq0Rounding = fenveNex.tools.Parameters.getParameter(this, "eq0Rounding",eq0Rounding);
		if (getParameter("more_repeat")!= null)
			moreRepeatSt = getParameter("more_repeat");
		
		flavor = fenveNex.tools.Parameters.getParameter(this, "flavor", flavor);

		String s = fenveNex.tools.Parameters.getParameterNull(this, "processlog");

		// Only the presence of processlog and or_mode matters; their values are ignored.
		if (s!=null)  {specialLogMode = true;}

		s = fenveNex.tools.Parameters.getParameterNull(this, "or_mode");
		if (s!=null)  {orMode = true;}
		
		// key logging mode: 1 = default, 2 = time, 3 = calculator
		s = fenveNex.tools.Parameters.getParameterNull(this, "logfile");
		// Any other logfile value leaves modeLogKeys at its default of 0.
		if (s!=null) {
		    if ( s.equals("true") )  {
			modeLogKeys = 1;
		    }
		    else if ( s.equals("time") ) {
			modeLogKeys = 2;
		    }
		    else if ( s.equals("calculator") ) {
			modeLogKeys = 3;
		    }
		}
		//...........check answer..........
		checkMode = fenveNex.tools.Parameters.getParameter(this, "checkansed",  checkMode);
		// CheckInit runs before the equation model exists, so it cannot rely on theMakeEquation.
		if (checkMode) CheckInit();
		// This local checkKeys shadows the field of the same name read from CHECKKEYS above; the
		// field is not changed here.
		String checkKeys = getParameter("logKeyNotAllowed");
		if (checkKeys!=null &&(checkKeys.equalsIgnoreCase("true"))) logKeyNotAllowed = true;
		
		// end check answer
		EqAns.LogKeys = new StringBuffer();
		PD(""+"APPLET AnsEd: ksMakeEquationAnsEd("+attrReset+", "+attrRecall+")");
		// The model is built from the already purged reset and recall strings. Undo starts cleared
		// right after construction.
		theMakeEquation = new ksMakeEquationAnsEd(this, attrReset, attrRecall, isEditBox);
		theMakeEquation.eqUndo = null;
		// A reset string containing "\textedit;" switches the editor to text-edit mode.
		if (attrReset.indexOf("\\textedit;")!=-1) isTextEdit = true;
		if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a")) {
		    // Snapshots of the reset and initial equations are taken as strings with rounding and
		    // break markup purged, so they can be compared later with the current content in the
		    // same form.
		    attrOrig_reset=theMakeEquation.GetEquationReset().EquationToString();
		    attrOrig_reset=PurgeRnd(attrOrig_reset);
		    attrOrig_reset=PurgeBreaks(attrOrig_reset);
		}
		if (!Pack.removeFix("fix0489")) {
		    attrOrig_recall=theMakeEquation.GetEquation().EquationToString();
		    attrOrig_recall=PurgeRnd(attrOrig_recall);
		    attrOrig_recall=PurgeBreaks(attrOrig_recall);
		}
		// Initialisation time in milliseconds, taken after the model is built.
		timeInit=System.currentTimeMillis();
		
		
		setBackground(Color.white);
		PD("APPLET AnsEd:  I am in end (init())");
		answerHelp = fenveNex.tools.Parameters.getParameter(this,"answerHelp",answerHelp);
		// Without a braced body, this if governs only the next if-statement. In special log mode
		// the object is never registered or subscribed, and initTab is never called.
		if (!specialLogMode) 
		if (fenveNex.tools.Parameters.getParameterNull(this, "noSetObjectInInit")==null) {
		    Pack.setObject(myPage, myMagic, myName, myCache, this);
		    Pack.subscribe(myPage, myMagic, myName, "submitURL"+myForm);
			if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186a") && myFormDK != null)
				Pack.subscribe(myPage, myMagic, myName, "submitURL"+myFormDK);
		    // This compares references, not contents, so an answerHelp string equal to "" but not
		    // the same instance still subscribes.
		    if (answerHelp!="") Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		    initTab();   		
	    }
		if (fenveNex.tools.Parameters.getParameterNull(this, "noCalcFontInInit")==null) 
			CalcFonts(getGraphics(), sizeEqua);
		plusBox = fenveNex.tools.Parameters.getParameter(this, "plusBox",  plusBox);
		ansedRedrawCallTut = fenveNex.tools.Parameters.getParameter(this, "ansedRedrawCallTut","");
        ignoreDecimal = fenveNex.tools.Parameters.getParameter(this, "ignoreDecimal", ignoreDecimal);
        specialLeaveExpBox = fenveNex.tools.Parameters.getParameter(this, "specialLeaveExpBox", specialLeaveExpBox);
        calcClearResetSciMode = fenveNex.tools.Parameters.getParameter(this, "calcClearResetSciMode", calcClearResetSciMode);
        setKeyDisableWhenNotExponent();
        if (getParameter("multiUndo")!=null)
		multiUndo = (getParameter("multiUndo").equals("true") && !Pack.removeFix("feature0057"));
        if (getParameter("multiUndoMaxStep")!=null)
		multiUndoMaxStep = (int)Double.valueOf(getParameter("multiUndoMaxStep")).doubleValue();
        if (getParameter("multiUndoName")!=null)
		multiUndoName = getParameter("multiUndoName");
        if (getParameter("multiUndoPage")!=null)
		multiUndoPage = getParameter("multiUndoPage");
        if (getParameter("maxListElementInsert")!=null)
		maxListElementInsert = (int)Double.valueOf(getParameter("maxListElementInsert")).doubleValue();		
        if (getParameter("listMatch")!=null)
		listMatchSt = getParameter("listMatch");
        if (getParameter("listMatch_delimiter")!=null)
		listMatchDeli = getParameter("listMatch_delimiter");
        if (!Pack.removeFix("fix0316") && getParameter("extraPhysicalStateList")!=null) {
        	String extraList = getParameter("extraPhysicalStateList");
            java.util.StringTokenizer st = new java.util.StringTokenizer(extraList,",");
            // The array is sized from the token count, so empty items between commas are dropped,
            // e.g. "gas,,liquid" gives two entries.
            physicalStateList2 = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
            	physicalStateList2[i] = st.nextToken();
       			i++;
            }
        }
        // This defaults to the italic font name as configured above, not to a fixed font.
        fontNamePhysicalState = fenveNex.tools.Parameters.getParameter(this, "FONTNAMEPHYSICALSTATE", fontNameItalic);
        if (!Pack.removeFix("fix0344"))
       	    sendCalcWithoutReadonly = fenveNex.tools.Parameters.getParameter(this, "sendCalcWithoutReadonly", sendCalcWithoutReadonly);
        noIFAfterFirstTime = fenveNex.tools.Parameters.getParameter(this, "noIFAfterFirstTime", noIFAfterFirstTime);
        if (getParameter("eraseROButtonText")!=null)
        eraseROButtonText = getParameter("eraseROButtonText").equalsIgnoreCase("true");
		
		// Antialiasing turns on if either read reports true. The second check accepts only the
		// exact lower-case "true".
		ANTIALIASING = fenveNex.tools.Parameters.getParameter(this, "antialiasing", ANTIALIASING) ||
                       getParameter("antialiasing")!=null && getParameter("antialiasing").equals("true");
		// The antialiasing style is consulted only when antialiasing is already on.
		if (!Pack.removeFix("feature0145") && ANTIALIASING) isJavaAntiAliasing = fenveNex.tools.Parameters.getParameter(this, "antialiasingStyle", "").equals("java") ||
                       getParameter("antialiasingStyle")!=null && getParameter("antialiasingStyle").equals("java");
		italicEquilibriumConstant = fenveNex.tools.Parameters.getParameter(this, "italicEquilibriumConstant", italicEquilibriumConstant);
		isChemOrbitalLabel = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "ISCHEMORBITALLABEL", isChemOrbitalLabel);
		asterikKeyAllow = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "asterikKeyAllow", asterikKeyAllow);
		asterikAlwaysSuper = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "asterikAlwaysSuper", asterikAlwaysSuper);
		MOremoveBox = !Pack.removeFix("feature0158") && fenveNex.tools.Parameters.getParameter(this, "MOremoveBox", MOremoveBox);
		displayBoxColor = fenveNex.tools.Parameters.getParameter(this, "DISPLAYBOXCOLOR",displayBoxColor);
		displayBoxFontColor = fenveNex.tools.Parameters.getParameter(this, "DISPLAYBOXFONTCOLOR",displayBoxFontColor);
        if (!Pack.removeFix("fix0456"))
        chemSubReduceMargin = fenveNex.tools.Parameters.getParameter(this, "chemSubReduceMargin", 2);
		if (!Pack.removeFix("fix0459") && getParameter("keysForceNotAllowed")!=null)
		keysForceNotAllowed = getParameter("keysForceNotAllowed");
		if (!Pack.removeFix("feature0195") && getParameter("newFeedbackRoundingRule")!=null)
			newFeedbackRoundingRule = getParameter("newFeedbackRoundingRule").equalsIgnoreCase("true");
		// This parameter can only switch the fix off; any value other than "false" leaves the
		// field unchanged.
		if(!Pack.removeFix("fix0517a") && getParameter("feedbackRoundingSciNotFix")!=null 
                       && getParameter("feedbackRoundingSciNotFix").equalsIgnoreCase("false"))
                    feedbackRoundingSciNotFix = false;
		if (!Pack.removeFix("feature0196") && getParameter("showDotAsTimes")!=null)
			showDotAsTimes = getParameter("showDotAsTimes").equalsIgnoreCase("true");
		if (!Pack.removeFix("fix0515") && getParameter("evalMixedNumber")!=null)
			evalMixedNumber = getParameter("evalMixedNumber").equalsIgnoreCase("true");
		if (!Pack.removeFix("feature0199") && getParameter("decimalNumIF")!=null)
			decimalNumIF = getParameter("decimalNumIF");
		if (!Pack.removeFix("feature0210") && getParameter("parMakeChemFont")!=null)
			parMakeChemFont = getParameter("parMakeChemFont").equalsIgnoreCase("true");
		if (!Pack.removeFix("feature0211") && !Pack.removeFix("feature0211a")) {
		    if (getParameter("emptyBoxWidth")!=null)
		        emptyBoxWidth = (int)Double.valueOf(getParameter("emptyBoxWidth")).doubleValue();
		    if (getParameter("emptyBoxHeight")!=null)
		        emptyBoxHeight = (int)Double.valueOf(getParameter("emptyBoxHeight")).doubleValue();
		}

		// removing some member variables of AnsEd for display only applet
		if (isDisplayOnly) {
			memCalcSN = null;
			listMatchSt = null;
			listMatchDeli = null;
			multiUndoPage = null;
			multiUndoName = null;
			completionFuctions = null;
			seg_name = null;
			ang_name = null;
			tri_name = null;
			memCalc = null;
			newCaretSelection = null;
		}
		initDone =true;
    }  // END OF init()

}
