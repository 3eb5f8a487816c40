/*
 * Builds one calculator button from a text key and appends it to a menu, then reports that
 * button's size. The single static method walks a long chain of exact, case-sensitive string
 * comparisons on the key. The first match constructs one button object, passes it to the menu's
 * Add method and keeps it in a local. After the chain, the width and height are read from that
 * same object, so the menu already holds the button when its size is taken. A key with no match
 * adds nothing and yields a zero size. No state outlives a call.
 */
package fenveNex.menubar;

import fenveNex.menubar.calculator.BtCalcClearEntry;
import fenveNex.menubar.calculator.BtCalcClearEntryPopup;
import fenveNex.menubar.calculator.BtCalcClearPopup;
import fenveNex.menubar.calculator.BtCalcDel;
import fenveNex.menubar.calculator.BtCalcEE;
import fenveNex.menubar.calculator.BtCalcEight;
import fenveNex.menubar.calculator.BtCalcEqual;
import fenveNex.menubar.calculator.BtCalcEqualPopup;
import fenveNex.menubar.calculator.BtCalcExpX;
import fenveNex.menubar.calculator.BtCalcFive;
import fenveNex.menubar.calculator.BtCalcFour;
import fenveNex.menubar.calculator.BtCalcMem;
import fenveNex.menubar.calculator.BtCalcMemAdd;
import fenveNex.menubar.calculator.BtCalcMemAddPopup;
import fenveNex.menubar.calculator.BtCalcMemMC;
import fenveNex.menubar.calculator.BtCalcMemMCPopup;
import fenveNex.menubar.calculator.BtCalcMemRC;
import fenveNex.menubar.calculator.BtCalcMemSub;
import fenveNex.menubar.calculator.BtCalcMemSubPopup;
import fenveNex.menubar.calculator.BtCalcNine;
import fenveNex.menubar.calculator.BtCalcOne;
import fenveNex.menubar.calculator.BtCalcOneOverX;
import fenveNex.menubar.calculator.BtCalcPar;
import fenveNex.menubar.calculator.BtCalcPercent;
import fenveNex.menubar.calculator.BtCalcPeriod;
import fenveNex.menubar.calculator.BtCalcPlusMinus;
import fenveNex.menubar.calculator.BtCalcRecallMem;
import fenveNex.menubar.calculator.BtCalcRecallMemPopup;
import fenveNex.menubar.calculator.BtCalcSciNot;
import fenveNex.menubar.calculator.BtCalcSeven;
import fenveNex.menubar.calculator.BtCalcSix;
import fenveNex.menubar.calculator.BtCalcTenPowerX;
import fenveNex.menubar.calculator.BtCalcThree;
import fenveNex.menubar.calculator.BtCalcTimes;
import fenveNex.menubar.calculator.BtCalcTwo;
import fenveNex.menubar.calculator.BtCalcXPowerY;
import fenveNex.menubar.calculator.BtCalcYPowerX;
import fenveNex.menubar.calculator.BtCalcZero;
import fenveNex.menubar.scicalculator.BtBinomial;
import fenveNex.menubar.scicalculator.BtChisqCDF;
import fenveNex.menubar.scicalculator.BtChisqInv;
import fenveNex.menubar.scicalculator.BtEvalEqual;
import fenveNex.menubar.scicalculator.BtFischerCDF;
import fenveNex.menubar.scicalculator.BtFischerInv;
import fenveNex.menubar.scicalculator.BtImageGif;
import fenveNex.menubar.scicalculator.BtMolarMass;
import fenveNex.menubar.scicalculator.BtNoButton;
import fenveNex.menubar.scicalculator.BtNormalCDF;
import fenveNex.menubar.scicalculator.BtNormalInv;
import fenveNex.menubar.scicalculator.BtPeriodicTable;
import fenveNex.menubar.scicalculator.BtSciCalcAdd;
import fenveNex.menubar.scicalculator.BtSciCalcAverage;
import fenveNex.menubar.scicalculator.BtSciCalcClear;
import fenveNex.menubar.scicalculator.BtSciCalcCube;
import fenveNex.menubar.scicalculator.BtSciCalcCubrt;
import fenveNex.menubar.scicalculator.BtSciCalcDecSciPopup;
import fenveNex.menubar.scicalculator.BtSciCalcDegradPopup;
import fenveNex.menubar.scicalculator.BtSciCalcDiv;
import fenveNex.menubar.scicalculator.BtSciCalcFct;
import fenveNex.menubar.scicalculator.BtSciCalcFctInv;
import fenveNex.menubar.scicalculator.BtSciCalcFctPopup;
import fenveNex.menubar.scicalculator.BtSciCalcInverse;
import fenveNex.menubar.scicalculator.BtSciCalcLog10;
import fenveNex.menubar.scicalculator.BtSciCalcMinus;
import fenveNex.menubar.scicalculator.BtSciCalcPi;
import fenveNex.menubar.scicalculator.BtSciCalcPiArrow;
import fenveNex.menubar.scicalculator.BtSciCalcPow;
import fenveNex.menubar.scicalculator.BtSciCalcRecall;
import fenveNex.menubar.scicalculator.BtSciCalcSendToAnsed;
import fenveNex.menubar.scicalculator.BtSciCalcSendToAnsedPopup;
import fenveNex.menubar.scicalculator.BtSciCalcSpecial;
import fenveNex.menubar.scicalculator.BtSciCalcSpecialFont;
import fenveNex.menubar.scicalculator.BtSciCalcSpecialFontPopup;
import fenveNex.menubar.scicalculator.BtSciCalcSqrt;
import fenveNex.menubar.scicalculator.BtSciCalcSquare;
import fenveNex.menubar.scicalculator.BtSciCalcStandard;
import fenveNex.menubar.scicalculator.BtSciCalcSum;
import fenveNex.menubar.scicalculator.BtSciCalcSumPopup;
import fenveNex.menubar.scicalculator.BtSciCalcSumTextPopup;
import fenveNex.menubar.scicalculator.BtSciCalcSumX;
import fenveNex.menubar.scicalculator.BtSciCalcSumX2;
import fenveNex.menubar.scicalculator.BtSciCalcUndoPopup;
import fenveNex.menubar.scicalculator.BtStudentCDF;
import fenveNex.menubar.scicalculator.BtStudentInv;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Holds only the static factory method below, with no fields. Calls therefore share nothing
 * through this class, and each call depends only on its arguments and on the objects they refer
 * to. Adding a key means adding one more else-if branch to the chain, with its own label rule and
 * integer argument, and placing it before the closing size step. Because the tests use equals,
 * keys differing only in case are separate keys: "plusminus" and "plusMinus" each have their own
 * branch, and here both build the same kind of button with the same arguments.
 */
public class ParseBtScicalculator 
{
	/**
	 * The key picks the button class, and value is the label text for most branches. Some branches
	 * ignore value and use a fixed label such as "cos" or "rad". The "btFactorial",
	 * "btPermutation" and "btCombination" branches pass the key itself as the label. Only the
	 * "chklook", "PV1" and "PVOA" branches receive g. Only the "binomial" branch receives the lind
	 * flag. The key must not be null, because its equals method is called on it directly. A null
	 * value is allowed in branches that replace null or empty with a default label.
	 */
	public static Dimension CreateAttrMenu(String alekskey,String value,BtMenu newMenu,ksMenubar menubar, Graphics g) {
    	// Starts as null but is always replaced by one of the two assignments after the chain, so
    	// the method never returns null. The result is a newly created Dimension built from the
    	// button's own width and height getters. It is not a reference held by the button, so a
    	// caller that changes it does not resize anything. An unknown key gives 0 by 0. A
    	// "nobutton" key still builds a BtNoButton with an empty label and -1, and returns
    	// whatever size that object reports.
    	Dimension bt_dim  = null;
    	// Stays null only when no branch matched, because every branch assigns the new button here
    	// in the same expression that hands it to newMenu.Add. The size step at the end depends on
    	// this: a non-null value means exactly one button was created and added during this call.
    	// A null value means the menu was left unchanged. If a constructor throws, the exception
    	// leaves the method before Add runs, so the menu gets nothing and no size is returned.
    	BtBase    current = null;
    	
    	// The three tests are joined with short-circuit and, so a null menubar or a null flavor
    	// makes the flag false without dereferencing either one. For example, a menubar whose
    	// flavor is "lind" gives true. A flavor of "Lind" gives false, because equals is
    	// case-sensitive. The flag is computed once, before the chain, even though only the
    	// "binomial" branch passes it on. The other branches receive the menubar itself without
    	// any null check here.
    	boolean modeLind = ((menubar != null) && (menubar.flavor != null) && (menubar.flavor.equals("lind")));
    	
    	if      (alekskey.equals("add"))      {newMenu.Add(current  = new BtSciCalcAdd     (menubar, value, (int)'+'));}
    	else if (alekskey.equals("minus"))    {newMenu.Add(current  = new BtSciCalcMinus   (menubar, value, (int)'-'));}
    	else if (alekskey.equals("times"))    {newMenu.Add(current  = new BtCalcTimes      (menubar, value, 2210));}
    	else if (alekskey.equals("div"))      {newMenu.Add(current  = new BtSciCalcDiv     (menubar, value, 2200));}
    	else if (alekskey.equals("pow"))      {newMenu.Add(current  = new BtSciCalcPow     (menubar, value, 2204));}
    	else if (alekskey.equals("sqrt"))     {newMenu.Add(current  = new BtSciCalcSqrt    (menubar, value, 2202,true));}
    	else if (alekskey.equals("sqrt_nox")) {newMenu.Add(current  = new BtSciCalcSqrt    (menubar, value, 2202,false));}
    	else if (alekskey.equals("cubrt"))    {newMenu.Add(current  = new BtSciCalcCubrt   (menubar, value, 2221));}
    	else if (alekskey.equals("clear"))    {newMenu.Add(current  = new BtSciCalcClear   (menubar, value, 3002));}
    	else if (alekskey.equals("ln"))       {newMenu.Add(current  = new BtSciCalcFct     (menubar, "ln", 2438));}
    	else if (alekskey.equals("log_ln"))   {newMenu.Add(current  = new BtSciCalcFct     (menubar, "log", 2438));}
    	else if (alekskey.equals("log_log10")){newMenu.Add(current  = new BtSciCalcFct     (menubar, "log", 2439));}
    	else if (alekskey.equals("log10"))    {newMenu.Add(current  = new BtSciCalcLog10   (menubar, value, 2439));}
    	else if (alekskey.equals("exp"))      {newMenu.Add(current  = new BtSciCalcFct     (menubar, "e", 2398)); }
    	else if (alekskey.equals("expbox"))   {newMenu.Add(current  = new BtCalcExpX       (menubar, "e", "e", 2220));}
    	else if (alekskey.equals("expX"))     {newMenu.Add(current  = new BtCalcExpX       (menubar, "e", "e", 2398));}
    	else if (alekskey.equals("10X"))      {newMenu.Add(current  = new BtCalcExpX       (menubar, "10E", "10", 2572));}
    	else if (alekskey.equals("tenpower")) {newMenu.Add(current  = new BtCalcTenPowerX  (menubar, "10x", 2572));}
    	else if (alekskey.equals("pi"))  		 {newMenu.Add(current  = new BtSciCalcPi(menubar,value, 2347));}
    	else if (alekskey.equals("piarrow")) {
    		// Chooses between two button classes based on the applet parameter "PIArrowList". When
    		// it is absent (null), a plain BtSciCalcPi is built with the raw value, with no
    		// default label. When it is present, a BtSciCalcPiArrow is built, and a null or empty
    		// value becomes "PI". Both cases pass the same 2347. Unlike the lind flag, this branch
    		// calls getParameter on menubar directly, so the "piarrow" key needs a non-null
    		// menubar.
    		if (menubar.getParameter("PIArrowList") == null) 
    			newMenu.Add(current  = new BtSciCalcPi(menubar,value, 2347));
    		else
    			newMenu.Add(current  = new BtSciCalcPiArrow(menubar,(value == null || value.equals("")) ? "PI" : value, 2347));
    	}
    	else if (alekskey.equals("pt")) {newMenu.Add(current  = new BtPeriodicTable(menubar,(value == null || value.equals("")) ? "Periodic table" : value,2588));}
    	else if (alekskey.equals("cos"))      {newMenu.Add(current  = new BtSciCalcFct  (menubar, "cos", 2431));}
    	else if (alekskey.equals("sin"))      {newMenu.Add(current  = new BtSciCalcFct  (menubar, "sin", 2430));}
    	else if (alekskey.equals("tan"))      {newMenu.Add(current  = new BtSciCalcFct  (menubar, "tan", 2432));}
    	else if (alekskey.equals("cot"))      {newMenu.Add(current  = new BtSciCalcFct  (menubar, "cot", 2433));}
    	else if (alekskey.equals("acos"))     {newMenu.Add(current  = new BtSciCalcFct  (menubar, "acos", 2435));}
    	else if (alekskey.equals("asin"))     {newMenu.Add(current  = new BtSciCalcFct  (menubar, "asin", 2434));}
    	else if (alekskey.equals("atan"))     {newMenu.Add(current  = new BtSciCalcFct  (menubar, "atan", 2436));}
    	else if (alekskey.equals("arccos"))   {newMenu.Add(current  = new BtSciCalcFct  (menubar, "arccos", 2435));}
    	else if (alekskey.equals("arcsin"))   {newMenu.Add(current  = new BtSciCalcFct  (menubar, "arcsin", 2434));}
    	else if (alekskey.equals("arctan"))   {newMenu.Add(current  = new BtSciCalcFct  (menubar, "arctan", 2436));}
    	else if (alekskey.equals("acot"))     {newMenu.Add(current  = new BtSciCalcFct  (menubar, "acot", 2437));}
    	else if (alekskey.equals("invcos"))   {newMenu.Add(current  = new BtSciCalcFctInv(menubar, "cos", 2435));}
    	else if (alekskey.equals("invsin"))   {newMenu.Add(current  = new BtSciCalcFctInv(menubar, "sin", 2434));}
    	else if (alekskey.equals("invtan"))   {newMenu.Add(current  = new BtSciCalcFctInv(menubar, "tan", 2436));}
    	else if (alekskey.equals("square"))   {newMenu.Add(current  = new BtSciCalcSquare(menubar,value, 2260));}
    	else if (alekskey.equals("inverse"))  {newMenu.Add(current  = new BtSciCalcInverse(menubar,value, 2262));}
    	else if (alekskey.equals("cube"))     {newMenu.Add(current  = new BtSciCalcCube(menubar,value, 2261));}
    	else if (alekskey.equals("chklook"))     {newMenu.Add(current  = new Bt(menubar,"c:look" , 5545, g));}
    		
    	// Statistics Key
    	else if (alekskey.equals("normalCDF")) {newMenu.Add(current  = new BtNormalCDF  (menubar,(value == null || value.equals("")) ? "normal" : value,2445));}
    	else if (alekskey.equals("chisqCDF"))  {newMenu.Add(current  = new BtChisqCDF   (menubar,(value == null || value.equals("")) ? "chi square" : value,2446));}
    	else if (alekskey.equals("normal_inv")){newMenu.Add(current  = new BtNormalInv  (menubar,(value == null || value.equals("")) ? "normal inverse" : value,2447));}
    	else if (alekskey.equals("chisq_inv")) {newMenu.Add(current  = new BtChisqInv   (menubar,(value == null || value.equals("")) ? "chi square inverse" : value,2448));}
    	else if (alekskey.equals("studentCDF")){newMenu.Add(current  = new BtStudentCDF (menubar,(value == null || value.equals("")) ? "student" : value,2449));}
    	else if (alekskey.equals("student_inv")) {newMenu.Add(current  = new BtStudentInv(menubar,(value == null || value.equals("")) ? "student inverse" : value,2450));}
    	else if (alekskey.equals("fischerCDF"))  {newMenu.Add(current  = new BtFischerCDF(menubar,(value == null || value.equals("")) ? "Fischer" : value,2451));}
    	else if (alekskey.equals("fischer_inv")) {newMenu.Add(current  = new BtFischerInv(menubar,(value == null || value.equals("")) ? "Fischer inverse" : value,2452));}
    	else if (alekskey.equals("binomial")) {newMenu.Add(current  =new BtBinomial(menubar,(value == null || value.equals("")) ? "Binomial" : value,2486,modeLind));}
    	else if (alekskey.equals("sort"))      {newMenu.Add(current  =new BtSciCalcFct(menubar,(value == null || value.equals("")) ? "sort" : value,2464));}
    	else if (alekskey.equals("sortpopup"))      {newMenu.Add(current  =new BtSciCalcFctPopup(menubar,(value == null || value.equals("")) ? "sort" : value,2464));}
    	else if (alekskey.equals("plusminus")) {newMenu.Add(current  = new BtCalcPlusMinus(menubar,value, 2465));}
    	else if (alekskey.equals("average")) {newMenu.Add(current  =new BtSciCalcAverage(menubar,(value == null || value.equals("")) ? "average" : value,2468));}
    	else if (alekskey.equals("deviation")) {newMenu.Add(current  =new BtSciCalcStandard(menubar,(value == null || value.equals("")) ? "s" : value,2469));}
    	else if (alekskey.equals("sum")) {newMenu.Add(current  =new BtSciCalcSum       (menubar,(value == null || value.equals("")) ? "sum" : value,2483));}
    	else if (alekskey.equals("sumpopup")) {newMenu.Add(current  =new BtSciCalcSumPopup       (menubar,(value == null || value.equals("")) ? "sum" : value,2483));}
      else if (alekskey.equals("sumtextpopup")) {newMenu.Add(current  =new BtSciCalcSumTextPopup(menubar,(value == null || value.equals("")) ? "sum" : value,2483));}
    	else if (alekskey.equals("sumx")) {newMenu.Add(current  =new BtSciCalcSumX       (menubar,(value == null || value.equals("")) ? "sum" : value,2483));}
    	else if (alekskey.equals("sumx2")) {newMenu.Add(current  =new BtSciCalcSumX2       (menubar,(value == null || value.equals("")) ? "sum" : value,2485));}
    	else if (alekskey.equals("degrad")) {newMenu.Add(current  =new BtSciCalcSpecial(menubar,"rad",4001));}
    	else if (alekskey.equals("degradPopup")) {newMenu.Add(current  =new BtSciCalcDegradPopup(menubar,"rad",4001));}
    	else if (alekskey.equals("decsciPopup")) {newMenu.Add(current  =new BtSciCalcDecSciPopup(menubar, "SCI",4002));}
    	else if (alekskey.equals("decsciAnsedPopup")) {newMenu.Add(current  =new BtSciCalcDecSciPopup(menubar, "SCI",4003));}
    	else if (alekskey.equals("eval")) {newMenu.Add(current  =new BtSciCalcSpecial(menubar,"eval",3008));}
    	else if (alekskey.equals("evalEqual")) {newMenu.Add(current  =new BtEvalEqual(menubar, (value == null || value.equals("")) ? "eval" : value,3008));}
  		else if (alekskey.equals("undo")) { newMenu.Add(current  =new BtSciCalcSpecialFont(menubar,(value == null || value.equals("")) ? "Undo" : value,3003));}
    	else if (alekskey.equals("undoPopup")) { newMenu.Add(current  =new BtSciCalcUndoPopup(menubar,(value == null || value.equals("")) ? "Undo" : value,3003));}
    	else if (alekskey.equals("reset")) { newMenu.Add(current  =new BtSciCalcFct (menubar,(value == null || value.equals("")) ? "reset" : value,3002));}
    	else if (alekskey.equals("undoblack")) { newMenu.Add(current  =new BtSciCalcFct (menubar,(value == null || value.equals("")) ? "Undo" : value,3003));}
    	else if (alekskey.equals("store")) { newMenu.Add(current  =new BtSciCalcSpecialFontPopup(menubar,(value == null || value.equals("")) ? "Store" : value,3010));}
    	else if (alekskey.equals("store_nopopup")) { newMenu.Add(current  =new BtSciCalcSpecialFontPopup(menubar,(value == null || value.equals("")) ? "Store" : value,3010,false,false));}
    	else if (alekskey.equals("storeplus")) { newMenu.Add(current  =new BtSciCalcSpecialFontPopup(menubar,(value == null || value.equals("")) ? "Store +" : value,3011));}
    	else if (alekskey.equals("recall")) { newMenu.Add(current  =new BtSciCalcRecall(menubar,(value == null || value.equals("")) ? "Recall" : value,3012,true,true));}
    	else if (alekskey.equals("recall_nopopup")) { newMenu.Add(current  =new BtSciCalcRecall(menubar,(value == null || value.equals("")) ? "Recall" : value,3012,true,false));}
    	else if (alekskey.equals("recall_noarrow")) { newMenu.Add(current  =new BtSciCalcRecall(menubar,(value == null || value.equals("")) ? "Recall" : value,3012,false,true));}
    	else if (alekskey.equals("clearmemory")) { newMenu.Add(current  =new BtSciCalcSpecialFont(menubar,(value == null || value.equals("")) ? "Clear" : value,3013));}    	
    	else if (alekskey.equals("sendtoansed")) { newMenu.Add(current  = new BtSciCalcSendToAnsed(menubar, (value == null || value.equals("")) ? "Send" : value,3020));}
    	else if (alekskey.equals("sendtoansedPopup")) { newMenu.Add(current  = new BtSciCalcSendToAnsedPopup(menubar, (value == null || value.equals("")) ? "SendToAnsed" : value,3020));}
    	else if (alekskey.equals("nobutton")) { newMenu.Add(current  = new BtNoButton(menubar,"",-1));}
    	else if (alekskey.equals("PV1")) { newMenu.Add(current  = new Bt(menubar,(value == null || value.equals("")) ? "PV of 1" : value,3022,g,"PV of 1",1));}
     	else if (alekskey.equals("PVOA")) { newMenu.Add(current  = new Bt(menubar,(value == null || value.equals("")) ? "PV of annuity" : value,3023,g,"PV of annuity"));}
    	
    	// Non-Graphing Key
    	else if (alekskey.equals("yPowerX"))  {newMenu.Add(current  = new BtCalcYPowerX    (menubar,value, 2204));}
    	else if (alekskey.equals("xPowerY"))  {newMenu.Add(current  = new BtCalcXPowerY    (menubar,value, 2204));}
    	else if (alekskey.equals("oneOverX")) {newMenu.Add(current  = new BtCalcOneOverX   (menubar,value, 2810));}
    	else if (alekskey.equals("oneOverXansed")) {newMenu.Add(current  = new BtCalcOneOverX   (menubar,value, 2592));}
    	else if (alekskey.equals("molarmass")) {newMenu.Add(current  = new BtMolarMass   (menubar,(value==null||value.equals(""))?"Molar masses":value, 2593));}
    	else if (alekskey.equals("equal"))    {newMenu.Add(current  = new BtCalcEqual      (menubar,value, (int)'='));}
    	else if (alekskey.equals("equalPopup"))    {newMenu.Add(current  = new BtCalcEqualPopup      (menubar,value, (int)'='));}
    	else if (alekskey.equals("mem"))      {newMenu.Add(current  = new BtCalcMem        (menubar,value, 3016));}
    	else if (alekskey.equals("recallMem")){newMenu.Add(current  = new BtCalcRecallMem  (menubar,value, 3012));} 
    	else if (alekskey.equals("memAdd"))   {newMenu.Add(current  = new BtCalcMemAdd     (menubar,value, 3011));}
    	else if (alekskey.equals("memSub"))   {newMenu.Add(current  = new BtCalcMemSub     (menubar,value, 3014));}
    	else if (alekskey.equals("memRC"))    {newMenu.Add(current  = new BtCalcMemRC      (menubar,value, 3015));}
    	else if (alekskey.equals("memClear")) {newMenu.Add(current  = new BtCalcMemMC      (menubar,value, 3013));}
    	else if (alekskey.equals("recallMemPopup")){newMenu.Add(current  = new BtCalcRecallMemPopup  (menubar,(value == null || value.equals("")) ? "MemRecall" : value, 3012));}
    	else if (alekskey.equals("memAddPopup")){newMenu.Add(current  = new BtCalcMemAddPopup  (menubar,(value == null || value.equals("")) ? "MemAdd" : value, 3011));}
    	else if (alekskey.equals("memSubPopup")){newMenu.Add(current  = new BtCalcMemSubPopup  (menubar,(value == null || value.equals("")) ? "MemSub" : value, 3014));}
    	else if (alekskey.equals("memClearPopup")){newMenu.Add(current  = new BtCalcMemMCPopup  (menubar,(value == null || value.equals("")) ? "MemClear" : value, 3013));}
    	else if (alekskey.equals("clearEntryPopup")){newMenu.Add(current  = new BtCalcClearEntryPopup  (menubar,(value == null || value.equals("")) ? "ClearEntry" : value, 2804));}
    	else if (alekskey.equals("clearPopup")){newMenu.Add(current  = new BtCalcClearPopup  (menubar,(value == null || value.equals("")) ? "Clear" : value, 3002));}
    	else if (alekskey.equals("clearEntry")){newMenu.Add(current  = new BtCalcClearEntry  (menubar,value, 2804));}
    	else if (alekskey.equals("plusMinus")){newMenu.Add(current  = new BtCalcPlusMinus(menubar,value, 2465));}
    	else if (alekskey.equals("period"))   {newMenu.Add(current  = new BtCalcPeriod     (menubar,value, (int)'.'));}
      else if (alekskey.equals("comma"))    {newMenu.Add(current  = new BtSciCalcFct     (menubar, ",",  (int)',',1));}      
    	else if (alekskey.equals("percent"))  {newMenu.Add(current  = new BtCalcPercent    (menubar,value, '\u0025'));}
    	else if (alekskey.equals("zero"))     {newMenu.Add(current  = new BtCalcZero       (menubar,value, (int)'0'));}
    	else if (alekskey.equals("one"))      {newMenu.Add(current  = new BtCalcOne        (menubar,value, (int)'1'));}
    	else if (alekskey.equals("two"))      {newMenu.Add(current  = new BtCalcTwo        (menubar,value, (int)'2'));}
    	else if (alekskey.equals("three"))    {newMenu.Add(current  = new BtCalcThree      (menubar,value, (int)'3'));}
    	else if (alekskey.equals("four"))     {newMenu.Add(current  = new BtCalcFour       (menubar,value, (int)'4'));}
    	else if (alekskey.equals("five"))     {newMenu.Add(current  = new BtCalcFive       (menubar,value, (int)'5'));}
    	else if (alekskey.equals("six"))      {newMenu.Add(current  = new BtCalcSix        (menubar,value, (int)'6'));}
    	else if (alekskey.equals("seven"))    {newMenu.Add(current  = new BtCalcSeven      (menubar,value, (int)'7'));}
    	else if (alekskey.equals("eight"))    {newMenu.Add(current  = new BtCalcEight      (menubar,value, (int)'8'));}
    	else if (alekskey.equals("nine"))     {newMenu.Add(current  = new BtCalcNine       (menubar,value, (int)'9'));}
    	else if (alekskey.equals("EE"))       {newMenu.Add(current  = new BtCalcEE         (menubar,value, (int)'E'));}
    	else if (alekskey.equals("EEscinot")) {newMenu.Add(current  = new BtCalcEE         (menubar,value, 2570));}
    	else if (alekskey.equals("scinot"))   {newMenu.Add(current  = new BtCalcSciNot     (menubar,value, 2570));}
    	else if (alekskey.equals("oPar"))     {newMenu.Add(current  = new BtCalcPar        (menubar,value, true, (int)'('));}
    	else if (alekskey.equals("cPar"))     {newMenu.Add(current  = new BtCalcPar        (menubar,value, false, (int)')'));}
    	else if (alekskey.equals("del"))      {newMenu.Add(current  = new BtCalcDel        (menubar,value, 8));}

    	// BINOMIAL
    	else if (alekskey.equals("btFactorial"))  {newMenu.Add(current  = new BtImageGif(menubar,alekskey, 2577));}
    	else if (alekskey.equals("btPermutation")){newMenu.Add(current  = new BtImageGif(menubar,alekskey, 2573));}
    	else if (alekskey.equals("btCombination")){newMenu.Add(current  = new BtImageGif(menubar,alekskey, 2574));}
    	    	
    	// Reads the width and height from the button only after newMenu.Add has received it, so
    	// the returned size is whatever the button reports once it is in the menu. Moving this
    	// step before Add, or reading the size from a different object, could change the numbers a
    	// caller gets. For example, a button that reports 40 wide and 25 high yields a Dimension
    	// of 40 by 25. The zero-size fallback on the next line covers only an unknown key.
    	if (current != null) bt_dim = new Dimension(current.GetW(),current.GetH());
    	else bt_dim = new Dimension(0,0); 
    	// Always returns a non-null Dimension, so callers can read its width and height without a
    	// null check. To tell whether a button was added, compare against zero. However, a button
    	// that itself reports 0 by 0 looks the same as an unknown key, so a zero size alone does
    	// not prove that the menu was left unchanged. Each call returns its own Dimension.
    	return bt_dim;
    }

}
