package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;
import java.util.Vector;

/**
 * This class is the modifier of an equation
 *
 */
public class AnsEd extends EqAns implements Runnable,Messages,MediaPopupContainer,MediaDnD,MemoryInterface,UndoObjectInterface {

    Thread bar_thread; // Thread du caret

    /**
     * What is the mode of specialLogMode ?
     */
    public boolean specialLogMode = false;

    /**
     * Do we use "more" instead of "or" ?
     */
    public boolean orMode = false;

    /**
     * How to log keys
     */
    public int modeLogKeys;

    /**
     * Nb of keys played
     */
    public int nbKeysCalc;

    /**
     * Nb of memory keys (Store, Store+, Recall, Clear memory)
     */
    public int nbMemCalc;

    /**
     * Nb of Prefix function
     */
    public int nbFctCalc;

    /**
     * Nb of Binary operators
     */
    public int nbOpCalc;

   /**
     * Nb of Reset
     */
    public int nbResetCalc;


    public eqBase theCaret;					// Base of the caret (the caret is after this symbol)
    public boolean newCarDrag = false;		// whether the drag/selection was just started
    public String newCaretSelection;
    protected boolean needsClearMessage = false;			// whether need clearing unexpected mesage
    protected boolean needsClearMessageAfterMouse = false;	// whether need clearing unexpected mesage


    public static ansRandom rnd = new ansRandom();

    private boolean logKeyNotAllowed=false;

    /**
     * Console mode; 2 allows switching between degrees and radians
     */
    public static int Console;

    /**
     * Whether the scrollbar follows the caret
     */
    public boolean followCaret = true;
    public boolean noFollowCaret = false;

    /**
     * if true, try the other case of a letter that is not allowed
     */
    public boolean ignoreCase = false;

    /**
     * Is the user editing a text?
     */
    public boolean isTextEdit = false;

    /**
     * Is it for chemistry?
     */
    public boolean isChemistry = false;
    public boolean isChemistryCharge = false;
    public boolean isChemChargeSup = false;

    /*
     * Is it to get units
     */
    public boolean isUnits = false;

    /*
     * Whether a space key inserts a real space
     */
    public boolean realSpace = false;

    /**
     * Are we currently starting a new selection
     */
    public boolean isNewSelection = false;
    public boolean selectAllWhenEval = true;

    /**
     * Thousands separator and decimal notation flags used while evaluating
     */
    public boolean setCommaIfThousand = false;
    public boolean setDecimalNotation = false;
    public boolean commaIfThousand = false;
    public boolean decimalNotation = false;

    /**
     * Counters of editing keys
     */
    private int nbBack;
    private int nbReset;
    private int nbLeftArrow;
    private int nbRightArrow;
    private int nbTab;
    private int nbShiftTab;
    private int nbEnter;
    private int nbUndo;
    private int nbDel;

    public Vector memCalc = new Vector();
    private String expBeforeRecall;
    private String expBeforeInsert;

    /**
     * memory of segments : ex: seg_name[0]="AB"
     */
    public String[] seg_name;
    public String[] ang_name;
    public String[] tri_name;

    public boolean anstutProofMode=false;


    // What can we put in equation:
    public eqCanvas equaCanvas;

    // If we are in a trigonometric function, what is the ratio of radian,degree?
    public double radian = 1;

    // What is the separator for matrix/vector/set
    public String separator = ",";

    /**
     * Custom characters for the comma and the decimal point
     */
    public boolean decimalIsComma = false;
    public String commaAs = ",";
    public String decimalAs = ".";

    protected boolean justEval = false;

    protected boolean useEvalExpr = false;

    public eq1Completion currentCompletedEq;

    // Rounding, and do we display numbers in scientific notation?
    public int rounding = -1;
    public boolean toScientificNotation = false;

    public Vector memCalcSN = new Vector();

    protected boolean asterikKeyAllow=false;
    protected boolean asterikAlwaysSuper=false;
    public boolean showDotAsTimes=false;

    // other:
    protected boolean ModeProofChecker=false;
    protected IdentityProcessor myIdProcessor;

    /**
     * Deal with a key event from the user
     * @param  keyCode  is the code of the key
     * @param  metaDown  Is (s)he using command?
     * @param  ctrlDown  Is (s)he using control?
     * @param  shiftDown  Is (s)he using shift?
     */
    public void OnEvent(int keyCode,boolean metaDown, boolean ctrlDown, boolean shiftDown) {
	// Any RuntimeException marks the key log with "ERRORe;" and is rethrown, so callers still see
	// the failure.
	try {
	    // Escape may act as a clear
	    if(keyCode==10027 && getParameter("escIsClear")!=null)
		keyCode=3002;

	    // Equal may act as a chemical arrow
	    if (!Pack.removeFix("feature0203") && keyCode==61 && getParameter("equalIsArrow")!=null)
		keyCode=2562;

	    // In this mode "*" first builds a superscript; on an empty equation the result is "( )^(
	    // )", and moving right puts the caret in the exponent. A second right move is sent at the
	    // end of this method.
	    if (asterikAlwaysSuper && (keyCode==42 || keyCode==2539)) {

		boolean isEmpty = false;
		if (theMakeEquation.GetEquation().toString().equals(" ")) isEmpty = true;

		// This recursive call sends the superscript key 2204 as one more full key event, so it is
		// logged and counted too.
		OnEvent(2204); // and as superscript
		if (isEmpty && theMakeEquation.GetEquation().toString().equals("( )^( )")) // then select setscript
		    OnEvent(10039);
	    }

	    // shift-tab
	    if(keyCode==14) {
		keyCode=9;
		shiftDown=true;
	    }


	    // Only the send-to-editor key keeps justEval, so sending twice in a row does not evaluate
	    // twice.
	    if(keyCode != 3020)
		justEval = false;

	    // Log the keyCode for the appletViewer
	    if(modeLogKeys==3) {
		// Log keys Pressed
		if ( keyCode < 128 )
		    nbKeysCalc++;
		// Log MemCalc Pressed
		if( keyCode==3010 ||
		    keyCode==3011 ||
		    keyCode==3012 ||
		    keyCode==3013
		    )
		    nbMemCalc++;
		// Log FctCalc Pressed
		if( keyCode==2445 || keyCode==2446 || keyCode==2447 || keyCode==2448 ||
		    keyCode==2449 || keyCode==2450 || keyCode==2451 || keyCode==2452 ||
		    keyCode==2486)
		    nbFctCalc++;
		// Log OpCalc Pressed
		if( keyCode==43   ||
		    keyCode==45   ||
		    keyCode==2210 ||
		    keyCode==2200 ||
		    keyCode==2204 ||
		    keyCode==2202 ||
		    keyCode==2438 ||
		    keyCode==2439 ||
		    keyCode==2398 ||
		    keyCode==2347 ||
		    keyCode==2260 ||
		    keyCode==2261 ||
		    keyCode==2221 ||
		    keyCode==2262 ||
		    keyCode==2464 ||
		    keyCode==2465 ||
		    keyCode==2468 ||
		    keyCode==2469 ||
		    keyCode==2483 ||
		    keyCode==2485 ||
		    keyCode==2592
		    )
		    nbOpCalc++;
		// Log Reset Pressed
		if( keyCode==3002 )
		    nbResetCalc++;

	    }


	    noFollowCaret = false;

	    // on reinit exp before recall, sauf si recall
	    if(keyCode != 3012 && keyCode != -1){
		expBeforeRecall = null;
		expBeforeInsert = null;
	    }

	    // The caret thread is only started when blinking is on, and restarted when it has died.
	    if (CaretBlink!=0 && (bar_thread==null || !bar_thread.isAlive())) {
		// On lance le caret que si nécessaire (blink != 0)
		bar_thread = new Thread(this);
		bar_thread.start();
	    }

	    PD("");
	    PD("##############################################");
	    PD("#########   OnEvent:  ID="+keyCode+"   ["+(char)keyCode+"]");
	    if (metaDown) PD("#########   OnEvent:  META Down");
	    if (ctrlDown) PD("#########   OnEvent:  CONTROL Down");
	    if (shiftDown) PD("#########   OnEvent:  SHIFT Down");
	    PD("##############################################");

	    // With feature0025 removed, the previous time goes to dtime2, so the key log can record
	    // the delay between keys.
	    if (!Pack.removeFix("feature0025")) dtime =System.currentTimeMillis();
	    else {
		dtime2 = dtime;
		dtime = System.currentTimeMillis();
	    }

	    hasFocus2 = true; // Dispatch keyboard event

	    if (!specialLogMode) Pack.setTimeOut(myPage,myMagic,myName,myCache);
	    // A pending message is cleared on the first key after it was shown, unless special log
	    // mode is on.
	    if(needsClearMessage && (!specialLogMode)){
		updateAfterCartoonFrame();
		cleanCartoon(); // clear the cartoon if needed
		cleanPopupCartoon(); // clear the cartoon if needed
		
		// then say no longer needed to clear it
		needsClearMessageAfterMouse = false;
		needsClearMessage = false;
	    }
	    else if(!Pack.removeFix("feature0141") && getPanelPage2Parent()!=null)
		if(Parameters.getParameter(this,getPanelPage2Parent().myName+":usePP2Tut",false))
		    getPanelPage2Parent().updateAfterCartoonFrame();


	    // Code 0 is neither logged nor followed by ";", so it leaves no trace in LogKeys.
	    if (keyCode!=0) { // log the key pressed
		if (charIsLetter(keyCode) || charIsNumber(keyCode))
		    LogKeys.append((char)keyCode);
		else
		    switch (keyCode) {
			case 8 : case 10008: case 75288: LogKeys.append("backspace"); break;
			case 9: case 10009: if (shiftDown) LogKeys.append("stab"); else LogKeys.append("tab"); break;
			case 10: case 10010: LogKeys.append("enter"); break;
			case 37 : LogKeys.append("%"); break;
			case 40 : LogKeys.append('('); break;
			case 41 : LogKeys.append(')'); break;
			case 42 : LogKeys.append('*'); break;
			case 43 : LogKeys.append('+'); break;
			case 44 : LogKeys.append(','); break;
			case 45 : LogKeys.append('-'); break;
			case 46 : LogKeys.append('.'); break;
			case 47 : LogKeys.append('/'); break;
			case 58 : LogKeys.append(':'); break;
			case 60 : LogKeys.append('<'); break;
			case 61 : LogKeys.append('='); break;
			case 62 : LogKeys.append('>'); break;
			case 94 : LogKeys.append('^'); break;
			case 95 : LogKeys.append('_'); break;
			case 2013 : LogKeys.append("list"); break;
			case 2199 : LogKeys.append("intvalue"); break;
			case 2200 : LogKeys.append("div"); break;
			case 2201 : LogKeys.append("mixednb"); break;
			case 2202 : LogKeys.append("sqrt"); break;
			case 2203 : LogKeys.append("abs"); break;
			case 2204 : LogKeys.append("pow"); break;
			case 2205 : LogKeys.append("sub"); break;
			case 2209 : LogKeys.append("bar"); break;
			case 2210 : LogKeys.append("times"); break;
			case 2211 : LogKeys.append("percent"); break;
			case 2212 : LogKeys.append("less"); break;
			case 2213 : LogKeys.append("greater"); break;
			case 2214 : LogKeys.append("lessequal"); break;
			case 2215 : LogKeys.append("greaterequal"); break;
			case 2216 : LogKeys.append("equals"); break;
			case 2217 : LogKeys.append("notequal"); break;
			case 2218 : LogKeys.append("nosolution"); break;
			case 2219 : LogKeys.append("realline"); break;
			case 2220 : LogKeys.append("exp"); break;
			case 2221 : LogKeys.append("cubrt"); break;
			case 2222 : LogKeys.append("infinitelymany"); break;
			case 2223 : LogKeys.append("doesnotexist"); break;
			case 2224 : LogKeys.append("nomode"); break;
			case 2225 : LogKeys.append("cantfactor"); break;
			case 2260 : LogKeys.append("square"); break;
			case 2261 : LogKeys.append("cube"); break;
			case 2262 : LogKeys.append("inverse"); break;
			case 2300 : LogKeys.append("sin"); break;
			case 2301 : LogKeys.append("cos"); break;
			case 2302 : LogKeys.append("tan"); break;
			case 2303 : LogKeys.append("csc"); break;
			case 2304 : LogKeys.append("sec"); break;
			case 2305 : LogKeys.append("cot"); break;
			case 2306 : LogKeys.append("arcsin"); break;
			case 2307 : LogKeys.append("arccos"); break;
			case 2308 : LogKeys.append("arctan"); break;
			case 2311 : LogKeys.append("arccot"); break;
			case 2331 : LogKeys.append("emptyset"); break;
			case 2332 : LogKeys.append("set"); break;
			case 2334 : LogKeys.append("equivalent"); break;
			case 2335 : LogKeys.append("implies"); break;
			case 2336 : LogKeys.append("or"); break;
			case 2337 : LogKeys.append("and"); break;
			case 2338 : LogKeys.append("in"); break;
			case 2342 : LogKeys.append("union"); break;
			case 2346 : LogKeys.append("infinity"); break;
			case 2347 : LogKeys.append("pi"); break;
			case 2348 : LogKeys.append("nroot"); break;
			case 2349 : LogKeys.append("ln"); break;
			case 2350 : LogKeys.append("log"); break;
			case 2351 : LogKeys.append("logn"); break;
			case 2352 : LogKeys.append("comp"); break;
			case 2353 : LogKeys.append("dot"); break;
			case 2354 : LogKeys.append("pair"); break;
			case 2355 : LogKeys.append("reals"); break;
			case 2356 : LogKeys.append("xinr"); break;
			case 2357 : LogKeys.append("degree"); break;
			case 2358 : LogKeys.append("minute"); break;
			case 2359 : LogKeys.append("second"); break;
			case 2360 : LogKeys.append("theta"); break;
			case 2361 : LogKeys.append("rad"); break;
			case 2368 : LogKeys.append("integers"); break;
			case 2369 : LogKeys.append("undefined"); break;
			case 2370 : LogKeys.append("north"); break;
			case 2371 : LogKeys.append("south"); break;
			case 2372 : LogKeys.append("east"); break;
			case 2373 : LogKeys.append("west"); break;
			case 2374 : LogKeys.append("more"); break;
			case 2375 : LogKeys.append("mat22"); break;
			case 2376 : LogKeys.append("mat21"); break;
			case 2377 : LogKeys.append("mat12"); break;
			case 2378 : LogKeys.append("det22"); break;
			case 2379 : LogKeys.append("mat33"); break;
			case 2380 : LogKeys.append("mat31"); break;
			case 2381 : LogKeys.append("mat13"); break;
			case 2382 : LogKeys.append("mat32"); break;
			case 2383 : LogKeys.append("mat23"); break;
			case 2384 : LogKeys.append("det33"); break;
			case 2385 : LogKeys.append("vector2"); break;
			case 2386 : LogKeys.append("undefined2"); break;
			case 2387 : LogKeys.append("suchthat"); break;
			case 2391 : LogKeys.append("sinn"); break;
			case 2392 : LogKeys.append("cosn"); break;
			case 2393 : LogKeys.append("tann"); break;
			case 2394 : LogKeys.append("cscn"); break;
			case 2395 : LogKeys.append("secn"); break;
			case 2396 : LogKeys.append("cotn"); break;
			case 2397 : LogKeys.append("neginfinity"); break;
			case 2398 : LogKeys.append("exp_"); break;
			case 2399 : LogKeys.append("divs"); break;
			case 2400 : LogKeys.append("newline"); break;
			case 2401 : LogKeys.append("delline"); break;
			case 2402 : LogKeys.append("clearline"); break;
			case 2403 : LogKeys.append("lim"); break;

			case 2407 : LogKeys.append("rule_co_function"); break;
			case 2408 : LogKeys.append("rule_double_angle"); break;
			case 2409 : LogKeys.append("rule_sum_diff"); break;
			case 2410 : LogKeys.append("rule_no_rule"); break;
			case 2411 : LogKeys.append("rule_alge"); break;
			case 2412 : LogKeys.append("rule_pythagor"); break;
			case 2413 : LogKeys.append("rule_def_of_sec"); break;
			case 2414 : LogKeys.append("rule_def_of_csc"); break;
			case 2415 : LogKeys.append("rule_def_of_tan"); break;
			case 2416 : LogKeys.append("rule_def_of_cot"); break;
			case 2417 : LogKeys.append("rule_sum_sin"); break;
			case 2418 : LogKeys.append("rule_sum_cos"); break;
			case 2419 : LogKeys.append("rule_sum_tan"); break;
			case 2420 : LogKeys.append("rule_odd_even"); break;
			case 2421 : LogKeys.append("rule_plus_1"); break;
			case 2422 : LogKeys.append("rule_plus_2"); break;
			case 2423 : LogKeys.append("rule_plus_3"); break;
			case 2424 : LogKeys.append("rule_plus_4"); break;
			case 2425 : LogKeys.append("rule_plus_5"); break;
			case 2426 : LogKeys.append("rule_conv_sc"); break;
			case 2427 : LogKeys.append("rule_reciprocal"); break;
			case 2428 : LogKeys.append("rule_quotient"); break;
			case 2429 : LogKeys.append("rule_evaluation"); break;
			case 2430 : LogKeys.append("sin_"); break;
			case 2431 : LogKeys.append("cos_"); break;
			case 2432 : LogKeys.append("tan_"); break;
			case 2433 : LogKeys.append("cot_"); break;
			case 2434 : LogKeys.append("arcsin_"); break;
			case 2435 : LogKeys.append("arccos_"); break;
			case 2436 : LogKeys.append("arctan_"); break;
			case 2437 : LogKeys.append("arccot_"); break;
			case 2438 : LogKeys.append("ln_"); break;
			case 2439 : LogKeys.append("log_"); break;

			case 2440 : LogKeys.append("mat11"); break;
			case 2441 : LogKeys.append("mat34"); break;
			case 2442 : LogKeys.append("mat43"); break;
			case 2443 : LogKeys.append("mat44"); break;
			case 2444 : LogKeys.append("det44"); break;

			case 2445 : LogKeys.append("normal"); break;
			case 2446 : LogKeys.append("chisq"); break;
			case 2447 : LogKeys.append("normal_inv"); break;
			case 2448 : LogKeys.append("chisq_inv"); break;
			case 2449 : LogKeys.append("student"); break;
			case 2450 : LogKeys.append("student_inv"); break;
			case 2451 : LogKeys.append("fischer"); break;
			case 2452 : LogKeys.append("fischer_inv"); break;
			case 2453 : LogKeys.append("mu"); break;
			case 2454 : LogKeys.append("p_hat"); break;
			case 2455 : LogKeys.append("sigma"); break;
			case 2456 : LogKeys.append("x_bar"); break;
			case 2457 : LogKeys.append("s_p"); break;
			case 2458 : LogKeys.append("s_s"); break;
			case 2459 : LogKeys.append("cm"); break;
			case 2460 : LogKeys.append("mt"); break;
			case 2461 : LogKeys.append("ft"); break;
			case 2462 : LogKeys.append("inch"); break;
			case 2463 : LogKeys.append("yd"); break;
			case 2464 : LogKeys.append("sort"); break;
			case 2465 : LogKeys.append("plusminus"); break;
			case 2466 : LogKeys.append("nu"); break;
			case 2467 : LogKeys.append("chi"); break;
			case 2468 : LogKeys.append("average"); break;
			case 2469 : LogKeys.append("deviation"); break;
			case 2470 : LogKeys.append("cm^2"); break;
			case 2471 : LogKeys.append("mt^2"); break;
			case 2472 : LogKeys.append("ft^2"); break;
			case 2473 : LogKeys.append("inch^2"); break;
			case 2474 : LogKeys.append("yd^2"); break;
			case 2475 : LogKeys.append("cm^3"); break;
			case 2476 : LogKeys.append("mt^3"); break;
			case 2477 : LogKeys.append("ft^3"); break;
			case 2478 : LogKeys.append("inch^3"); break;
			case 2479 : LogKeys.append("yd^3"); break;
			case 2480 : LogKeys.append("divslash"); break;
			case 2481 : LogKeys.append("rho"); break;
			case 2482 : LogKeys.append("beta"); break;
			case 2483 : LogKeys.append("sum"); break;
			case 2485 : LogKeys.append("sumx2"); break;
			case 2486 : LogKeys.append("binomial"); break;
			case 2487 : LogKeys.append("congruent"); break;
			case 2488 : LogKeys.append("interval"); break;
			case 2489 : LogKeys.append("perpendicular"); break;
			case 2490 : LogKeys.append("equivalent2"); break;
			case 2491 : LogKeys.append("parallel"); break;
			case 2492 : LogKeys.append("dotdotdot"); break;
			case 2493 : LogKeys.append("am"); break;
			case 2494 : LogKeys.append("pm"); break;
			case 2495 : LogKeys.append("intervalOC"); break;
			case 2496 : LogKeys.append("intervalCO"); break;
			case 2497 : LogKeys.append("s_parallel"); break;
			case 2498 : LogKeys.append("s_perpendicular"); break;
			case 2499 : LogKeys.append("conjunction"); break;
			case 2500 : LogKeys.append("omega"); break;
			case 2501 : LogKeys.append("disjunction"); break;
			case 2502 : LogKeys.append("altconjunction"); break;
			case 2503 : LogKeys.append("negation"); break;
			case 2504 : LogKeys.append("cap_delta"); break;
			case 2505 : LogKeys.append("p_1"); break;
			case 2506 : LogKeys.append("p_2"); break;
			case 2507 : LogKeys.append("mu_1"); break;
			case 2508 : LogKeys.append("mu_2"); break;
			case 2509 : LogKeys.append("sigma_1"); break;
			case 2510 : LogKeys.append("sigma_2"); break;
			case 2511 : LogKeys.append("approx"); break;
			case 2512 : LogKeys.append("gcfunction"); break;
			case 2513 : LogKeys.append("gcparametric"); break;
			case 2514 : LogKeys.append("gcpolar"); break;
			case 2515 : LogKeys.append("calcpar"); break;
			case 2516 : LogKeys.append("mm"); break;
			case 2517 : LogKeys.append("km"); break;
			case 2518 : LogKeys.append("gram"); break;
			case 2519 : LogKeys.append("kg"); break;
			case 2520 : LogKeys.append("liter"); break;
			case 2521 : LogKeys.append("mL"); break;
			case 2522 : LogKeys.append("lb"); break;
			case 2523 : LogKeys.append("oz"); break;
			case 2524 : LogKeys.append("floz"); break;
			case 2525 : LogKeys.append("cup"); break;
			case 2526 : LogKeys.append("pt"); break;
			case 2527 : LogKeys.append("qt"); break;
			case 2528 : LogKeys.append("gal"); break;
			case 2529 : LogKeys.append("mg"); break;
			case 2530 : LogKeys.append("nPinInZ"); break;
			case 2531 : LogKeys.append("pie"); break;
			case 2532 : LogKeys.append("pie^2"); break;
			case 2533 : LogKeys.append("pie^3"); break;
			case 2534 : LogKeys.append("pulg"); break;
			case 2535 : LogKeys.append("pulg^2"); break;
			case 2536 : LogKeys.append("pulg^3"); break;
			case 2537 : LogKeys.append("ozliq"); break;
			case 2538 : LogKeys.append("tz"); break;
			case 2539 : LogKeys.append("asterik"); break;
			case 2541 : LogKeys.append("mm^2"); break;
			case 2542 : LogKeys.append("km^2"); break;
			case 2543 : LogKeys.append("mm^3"); break;
			case 2544 : LogKeys.append("km^3"); break;
			case 2545 : LogKeys.append("s_r"); break;
			case 2546 : LogKeys.append("s_b"); break;
			case 2547 : LogKeys.append("dm"); break;
			case 2548 : LogKeys.append("dm^2"); break;
			case 2549 : LogKeys.append("dm^3"); break;
			case 2550 : LogKeys.append("dam"); break;
			case 2551 : LogKeys.append("dam^2"); break;
			case 2552 : LogKeys.append("dam^3"); break;

			// Hypothesis testing
			case 2555 : LogKeys.append("p-hat_1"); break;
			case 2556 : LogKeys.append("p-hat_2"); break;
			case 2557 : LogKeys.append("x-bar_1"); break;
			case 2558 : LogKeys.append("x-bar_2"); break;
			case 2559 : LogKeys.append("s_1"); break;
			case 2560 : LogKeys.append("s_2"); break;
			case 2561 : LogKeys.append("mu_d"); break;

			case 2562 : LogKeys.append("chemarrow"); break;
			case 2563 : LogKeys.append("chemdblarrow"); break;
			case 2564 : LogKeys.append("electron"); break;
			case 2565 : LogKeys.append("proton"); break;
			case 2566 : LogKeys.append("neutron"); break;
			case 2567 : LogKeys.append("chemC"); break;
			case 2568 : LogKeys.append("chemH"); break;
			case 2569 : LogKeys.append("chemO"); break;
			case 2570 : LogKeys.append("scinot"); break;
			case 2571 : LogKeys.append("plusminus1"); break;
			case 2572 : LogKeys.append("tenpower"); break;
			case 2573 : LogKeys.append("permutation"); break;
			case 2574 : LogKeys.append("combination"); break;
			case 2575 : LogKeys.append("complex"); break;
			case 2576 : LogKeys.append("complex_polar"); break;
			case 2577 : LogKeys.append("factorial"); break;
			case 2578 : LogKeys.append("sumn"); break;
			case 2579 : LogKeys.append("toexp"); break;
			case 2580 : LogKeys.append("torect"); break;
			case 2581 : LogKeys.append("tofrac"); break;
			case 2582 : LogKeys.append("tosci"); break;
			case 2583 : LogKeys.append("ratio"); break;
			case 2584 : LogKeys.append("ray"); break;
			case 2585 : LogKeys.append("line"); break;
			case 2586 : LogKeys.append("segment"); break;
			case 2587 : LogKeys.append("pound"); break;
			case 2589 : LogKeys.append("lambda"); break;
			case 2590 : LogKeys.append("more2"); break;
			case 2591 : LogKeys.append("gamma"); break;
			case 2592 : LogKeys.append("oneoverxansed"); break;
			case 2594 : LogKeys.append("kL"); break;

			case 2600 : LogKeys.append("seg_0"); break;
			case 2601 : LogKeys.append("seg_1"); break;
			case 2602 : LogKeys.append("seg_2"); break;
			case 2603 : LogKeys.append("seg_3"); break;
			case 2604 : LogKeys.append("seg_4"); break;
			case 2605 : LogKeys.append("seg_5"); break;
			case 2606 : LogKeys.append("seg_6"); break;
			case 2607 : LogKeys.append("seg_7"); break;
			case 2608 : LogKeys.append("seg_8"); break;
			case 2609 : LogKeys.append("seg_9"); break;

			case 2610 : LogKeys.append("ang_0"); break;
			case 2611 : LogKeys.append("ang_1"); break;
			case 2612 : LogKeys.append("ang_2"); break;
			case 2613 : LogKeys.append("ang_3"); break;
			case 2614 : LogKeys.append("ang_4"); break;
			case 2615 : LogKeys.append("ang_5"); break;
			case 2616 : LogKeys.append("ang_6"); break;
			case 2617 : LogKeys.append("ang_7"); break;
			case 2618 : LogKeys.append("ang_8"); break;
			case 2619 : LogKeys.append("ang_9"); break;

			case 2620 : LogKeys.append("tri_0"); break;
			case 2621 : LogKeys.append("tri_1"); break;
			case 2622 : LogKeys.append("tri_2"); break;
			case 2623 : LogKeys.append("tri_3"); break;
			case 2624 : LogKeys.append("tri_4"); break;
			case 2625 : LogKeys.append("tri_5"); break;
			case 2626 : LogKeys.append("tri_6"); break;
			case 2627 : LogKeys.append("tri_7"); break;
			case 2628 : LogKeys.append("tri_8"); break;
			case 2629 : LogKeys.append("tri_9"); break;

			case 2630 : LogKeys.append("arc"); break;
			case 2631 : LogKeys.append("measure"); break;
			case 2632 : LogKeys.append("val_0"); break;
			case 2633 : LogKeys.append("val_90"); break;
			case 2634 : LogKeys.append("val_180"); break;
			case 2635 : LogKeys.append("val_0d"); break;
			case 2636 : LogKeys.append("val_90d"); break;
			case 2637 : LogKeys.append("val_180d"); break;
			case 2638 : LogKeys.append("angle"); break;
			case 2639 : LogKeys.append("triangle"); break;

			case 2640 : LogKeys.append("bisect"); break;
			case 2641 : LogKeys.append("ismidpoint"); break;
			case 2642 : LogKeys.append("isright"); break;
			case 2643 : LogKeys.append("aresuppang"); break;
			case 2644 : LogKeys.append("arecompang"); break;
			case 2645 : LogKeys.append("perpbisect"); break;
			case 2646 : LogKeys.append("isparallelogram"); break;
			case 2647 : LogKeys.append("isrectangle"); break;
			case 2648 : LogKeys.append("segment"); break;
			case 2982 : LogKeys.append("alpha"); break;

			// Reset
			case 3002: LogKeys.append("reset"); if (LogKeys.toString().indexOf("ERROR")==-1 && LogKeys.toString().indexOf("fg(")==-1) LogKeys = new StringBuffer(); break;
			case 3003 : LogKeys.append("undo"); break;
			case 3005 : LogKeys.append("inv"); break;
			case 3008 : LogKeys.append("eval"); break;
			case 3009 : LogKeys.append("eval2"); break;
			case 3010 : LogKeys.append("store"); break;
			case 3011 : LogKeys.append("storeplus"); break;
			case 3012 : LogKeys.append("recall"); break;
			case 3013 : LogKeys.append("clearmemory"); break;
			case 3020 : LogKeys.append("sendtoansed"); break;
			case 3021 : LogKeys.append("copycalc"); break;
			case 3022 : LogKeys.append("PV1"); break;
			case 3023 : LogKeys.append("PVOA"); break;
			case 4001 : LogKeys.append("degrad"); break;
			case 4003 : LogKeys.append("decsci"); break;
			case 9575 : LogKeys.append("complex_minus"); break;

			case 10035:LogKeys.append("end"); break;
			case 10036:LogKeys.append("home"); break;
			case 10037:LogKeys.append("leftkey"); break;
			case 10038:LogKeys.append("upkey"); break;
			case 10039:LogKeys.append("rightkey"); break;
			case 10040:LogKeys.append("downkey"); break;
			case 10127:LogKeys.append("delete"); break;

			default:
			    // Unlisted codes are logged by their number only when logKeyNotAllowed is set.
			    if (logKeyNotAllowed) LogKeys.append(keyCode);
			    break;
		    }
	    }

	    if (keyCode!=0) {
		// Log mode 2 adds the delay since the previous key in brackets, e.g. "3[250];".
		if (dtime2!=0 && modeLogKeys==2) {
		    LogKeys.append('[');
		    LogKeys.append(dtime-dtime2);
		    LogKeys.append(']');
		}
		LogKeys.append(';');
	    }

	    PD("KEYCODE:   "+LogKeys.toString());

	    boolean completionKeyAllowed = completionKeyAllowed(keyCode);

	    // A refused key returns here unless the other case may be tried or it can continue a
	    // completion.
	    if ((!KeyAllowed(keyCode) && !ignoreCase && !completionKeyAllowed)) {
		if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		return; // Key forbidden (we allow letters tho)
	    }
	    // Swapping case adds or subtracts 32 ('a'-'A'), so 'A' (65) becomes 'a' (97); anything but
	    // a letter is refused.
	    if (!KeyAllowed(keyCode)) {
		// try the other case of the letter
		if (keyCode >='A' && keyCode <='Z') {
		    keyCode +=('a'-'A');
		} else if (keyCode >='a' && keyCode <='z') {
		    keyCode -=('a'-'A');
		} else {
		    if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		    return; // Key forbidden
		}

		if (!KeyAllowed(keyCode) && !completionKeyAllowed) {
		    if(logKeyNotAllowed) LogKeys.append("ERRORk;");
		    return; // Key forbidden
		}
	    }

	    // completionFn not always lowercase
	    if (!KeyAllowed(keyCode) && completionKeyAllowed) {

		LogKeys.append((char)keyCode);

		// The first such letter starts a new completion; later letters extend the current one.
		if (currentCompletedEq==null) {
		    currentCompletedEq = null;
		    theMakeEquation.MkEqCompletionFn(String.valueOf((char)keyCode));
		}
		else {
		    currentCompletedEq.addLetter(keyCode);
		}
		redraw_eq();
		return;
	    } // if Completion


	    // completion
	    // consommer toutes les lettres qui ont permis au completed de s'allumer

	    if (currentCompletedEq != null) {
		switch(keyCode) {
		case 10008:
		case 75288:
		    LogKeys.append("backspace");
		    currentCompletedEq.removeLetter();
		    if (currentCompletedEq.theText.length()!=0) {
			redraw_eq();
			return;
		    }
		    break;
		case 10009:
		    // on complete un fn
		    if (currentCompletedEq.completionFinished()) {
			completionToClassicFn();
			return;
		    }
		    LogKeys.append("tab");
		    currentCompletedEq.finishCompletion();
		    redraw_eq();
		    return;
		default:
		    break;
		}
		completionToClassicFn();
	    }


	    // The fixed seed makes random values the same for each key, so evaluations can be
	    // repeated.
	    rnd.setSeed(123);

	    // A custom comma or decimal character is stored as the standard "," or "." term, so the
	    // equation keeps one internal form.
	    if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") &&
		    !commaAs.equals(",") && commaAs.equals(String.valueOf((char)keyCode))) {
		theMakeEquation.Term(',');
		redraw_eq();
	    } else if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198b") &&
		    !decimalAs.equals(".") && decimalAs.equals(String.valueOf((char)keyCode))) {
		theMakeEquation.Term('.');
		redraw_eq();
	    } else if (keyCode == ',' && !separator.equals(",")) {
		if (decimalIsComma) theMakeEquation.Term('.');
		else  theMakeEquation.Term(',');
		redraw_eq();
	    } else if (separator.length() == 1 && keyCode == separator.charAt(0)) {
		if(separator.equals(",") && !KeyAllowed(2013)
			&& !KeyAllowed(2385)){
		    theMakeEquation.Term(',');
		} else {
		    theMakeEquation.MkEqOperator(";"); // if ; allowed
		}
		redraw_eq();
	    } else if (charIsNumber(keyCode) && (charIsNumberOnly(keyCode) || !commaAs.equals(" ") || !decimalAs.equals(","))) {

		// add a superscript for a charge if needed
		if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
		    theMakeEquation.MkEqOperatorExp();
		}

		if(decimalIsComma && keyCode=='.')
		    theMakeEquation.Term('.');
		else
		    theMakeEquation.Term((char)keyCode);
		redraw_eq();
	    } else if (charIsLetter(keyCode)) {
		// A lone "m" becomes the measure function when that is allowed.
		if(keyCode=='m' && KeyAllowed("measure"))
		    theMakeEquation.MkEqFn("measure");
		else if( isTextEdit ) {
		    theMakeEquation.MkEq("\\textedit;[" + (char)keyCode + "]");
		}
		else {
		    theMakeEquation.Term((char)keyCode);
		}
		redraw_eq();
	    }

	    else {

		// expression before the evaluation, for the scientific notation
		String expBeforeEval = "";

		switch (keyCode) {

		case 8:
		case 10008:
		case 75288: {
		    // The equation is saved with the caret marker, so a backspace that leaves the caret in
		    // a forbidden place can be undone.
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    if ( theMakeEquation.Backspace() ){
			if(theCaret.AllowCaretHere(theCaret) && theMakeEquation.theEquation.AllowCaretHere(theCaret)){
			    nbBack++;
			    redraw_eq();
			} else {
			    PD("Backspace failed");
			    theMakeEquation.MkEqAlleq(textBefore);
			    redraw_eq();
			}
		    }
		    break;
		}

		case 10:
		case 10010: {
		    boolean checkSuppression = isNewSelection && newCarDrag;
		    nbEnter++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoRight();
		    if(newCaret!=null)
			theCaret = newCaret;

		    // Moves on until the caret lands in an allowed place; the 1000-step limit stops a loop
		    // on equations with no such place.
		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoRight Again...");
			theCaret = theMakeEquation.GoRight();
		    }

		    // A null caret means no allowed place was found, so the saved text (with its caret) is
		    // restored.
		    if (theCaret==null) {
			PD("GoRight failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }
		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		// Space inserts text or a real space in those modes; otherwise it falls through and moves
		// like tab.
		case 32:
		    if (isTextEdit) {
			theMakeEquation.MkEq("\\textedit;[_]");
			redraw_eq();
			break;
		    }
		    if (realSpace) {
			theMakeEquation.MkEqOperator("\\realspace;");
			redraw_eq();
			break;
		    }
		    // otherwise a space moves like a tab
		case 9:
		case 10009: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    if(shiftDown) {
			nbShiftTab++;
			EraseCaret();
			String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
			eqBase newCaret = theMakeEquation.GoLeft();
			// With no place to the left, focus goes to the previous field; readyHasFocus2 is set
			// only if that worked.
			if ( newCaret !=null  ) {
			    theCaret = newCaret;
			    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
				PD("GoLeft Again...");
				theCaret = theMakeEquation.GoLeft();
			    }
			    if (theCaret==null) {
				PD("GoLeft failed");
				theMakeEquation.MkEqAlleq(textBefore);
				redraw_eq();
			    }
			}
			else { // jump to previous
			    if (sendFocusBackTab() ) readyHasFocus2 = true;
			}
		    }
		    else {
			nbTab++;
			EraseCaret();
			String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
			eqBase newCaret = theMakeEquation.GoRight();
			if(newCaret!=null){
			    theCaret = newCaret;
			    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
				PD("GoRight Again...");
				theCaret = theMakeEquation.GoRight();
			    }
			    if (theCaret==null) {
				PD("GoRight failed");
				theMakeEquation.MkEqAlleq(textBefore);
				redraw_eq();
			    }
			} // end if RIGHT
			else { // jump to next
			    if( sendFocusNextTab()) readyHasFocus2 = true;
			}
		    } // end else right

		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 33: theMakeEquation.MkEqSymbol("!"); redraw_eq(); break;
		case 36: theMakeEquation.MkEqSymbol("$"); redraw_eq(); break;
		case 37: theMakeEquation.MkEqSymbol("%"); redraw_eq(); break;
		case 39: theMakeEquation.MkEqSymbol("'"); redraw_eq(); break;
		case 40: theMakeEquation.OpenPar("1"); redraw_eq(); break;
		case 41: theMakeEquation.ClosePar("1"); redraw_eq(); break;
		case 42:
		    if (asterikKeyAllow) theMakeEquation.MkEqSymbol("asterik");
		    else if (showDotAsTimes) theMakeEquation.MkEqOperator("\\dot;");
		    else if (realSpace && isUnits) theMakeEquation.MkEqOperator("\\dot;");
		    else theMakeEquation.MkEqOperator("\\times;");
		    redraw_eq();
		    break;
		case 43:
		    if (isChemistry) {
			if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
			    theMakeEquation.MkEqOperatorExp();
			}
			if (!theMakeEquation.GetEquation().isSubScript(theCaret) && !isChemistryCharge)
			    theMakeEquation.MkEqOperator("+");
			else
			    theMakeEquation.MkEqSymbol("plus");
		    } else {
			theMakeEquation.MkEqOperator("+");
		    }
		    redraw_eq();
		    break;
		case 45:
		    if (isChemistry) {
			if (isChemChargeSup && theCaret != null && !theMakeEquation.GetEquation().isSubScript(theCaret) && !theCaret.EquationToString().equals("")) {
			    theMakeEquation.MkEqOperatorExp();
			}
			if (!theMakeEquation.GetEquation().isSubScript(theCaret) && !isChemistryCharge)
			    theMakeEquation.MkEqOperator("-");
			else
			    theMakeEquation.MkEqSymbol("minus");
		    } else {
			theMakeEquation.MkEqOperator("-");
		    }
		    redraw_eq();
		    break;
		case 47: theMakeEquation.MkEqOperatorDiv(); redraw_eq(); break;
		case 60:
		    if (KeyAllowed("angle")) theMakeEquation.Mk1("angle");
		    else theMakeEquation.MkEqOperator("<");
		    redraw_eq();
		    break;
		case 61:
		    // In proof mode "=" sends the new-line key through OnEvent again.
		    if (ModeProofChecker) OnEvent(2400);
		    else theMakeEquation.MkEqOperator("=");
		    redraw_eq();
		    break;
		case 62: theMakeEquation.MkEqOperator(">"); redraw_eq(); break;
		case 91: theMakeEquation.OpenPar("2"); redraw_eq(); break;
		case 93: theMakeEquation.ClosePar("2"); redraw_eq(); break;
		case 94: theMakeEquation.MkEqOperatorExp(); redraw_eq(); break;
		case 95: theMakeEquation.MkEqOperatorSub(); redraw_eq(); break;
		case 123: theMakeEquation.OpenPar("3"); redraw_eq(); break;
		case 124: theMakeEquation.MkEqOperator("\\suchthat;"); redraw_eq(); break;
		case 125: theMakeEquation.ClosePar("3"); redraw_eq(); break;

		// When feature0033 is removed, ":" inserts a symbol and then also runs the delete key.
		case 58:
		    if (!Pack.removeFix("feature0033")) {
			theMakeEquation.MkEqOperator(":");
			redraw_eq();
			break;
		    }
		    // old behaviour: symbol, then continues as the delete key
		    theMakeEquation.MkEqSymbol(":");
		case 127:
		case 10127: {
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    if (theMakeEquation.DeleteKey()){
			if(theCaret.AllowCaretHere(theCaret) && theMakeEquation.theEquation.AllowCaretHere(theCaret)){
			    nbDel++;
			    redraw_eq();
			} else {
			    PD("Delete failed");
			    theMakeEquation.MkEqAlleq(textBefore);
			    redraw_eq();
			}
		    }
		    break;
		}

		case 2011: theMakeEquation.MkEqOperator("\\box;"); redraw_eq(); break;
		case 2012: theMakeEquation.MkEqOperator("\\li1;"); redraw_eq(); break;
		case 2013: theMakeEquation.MkEqOperator(";"); redraw_eq(); break;
		case 2014: theMakeEquation.MkEqOperator("\\li3;"); redraw_eq(); break;
		case 2015: theMakeEquation.ReadOnly(); redraw_eq(); break;
		case 2016: theMakeEquation.Mk1("text"); redraw_eq(); break;
		case 2017: Interpret(); redraw_eq(); break;
		case 2018: theMakeEquation.Mk1("fnname"); redraw_eq(); break;
		case 2019: theMakeEquation.MkEqOperator("\\sp2;"); redraw_eq(); break;
		case 2051: theMakeEquation.Mk3("sum"); redraw_eq(); break;
		case 2052: theMakeEquation.Mk3("prod"); redraw_eq(); break;
		case 2053: theMakeEquation.Mk4("int"); redraw_eq(); break;
		case 2150: SwitchAnsedMode(); break;
		case 2153: SwitchDebugMode(); break;
		case 2180: theMakeEquation.MkEqSymbol("M"); redraw_eq(); break;
		case 2181: theMakeEquation.MkEqSymbol("Q"); redraw_eq(); break;
		case 2182: theMakeEquation.MkEqSymbol("K"); redraw_eq(); break;
		case 2183: theMakeEquation.MkEqSymbol("I"); redraw_eq(); break;
		case 2184: theMakeEquation.MkEqSymbol("O"); redraw_eq(); break;
		case 2185: theMakeEquation.MkEqSymbol("D"); redraw_eq(); break;
		case 2186: theMakeEquation.MkEqSymbol("R"); redraw_eq(); break;
		case 2199: theMakeEquation.Mk1("intvalue"); redraw_eq(); break;
		case 2200: theMakeEquation.MkEqOperatorDiv(); redraw_eq(); break;
		case 2201: theMakeEquation.MixedNumber(); redraw_eq(); break;
		case 2202: theMakeEquation.Mk1("sqrt"); redraw_eq(); break;
		case 2203: theMakeEquation.Mk1("abs"); redraw_eq(); break;
		case 2204: theMakeEquation.MkEqOperatorExp(); redraw_eq(); break;
		case 2205: theMakeEquation.MkEqOperatorSub(); redraw_eq(); break;
		case 2206: theMakeEquation.MkEqOperatorLeftSup(); redraw_eq(); break;
		case 2207: theMakeEquation.MkEqOperatorLeftSub(); redraw_eq(); break;
		case 2208: OnEvent(46); break;
		case 2209: theMakeEquation.Mk1("bar"); redraw_eq(); break;
		case 2210: theMakeEquation.MkEqOperator("\\times;"); redraw_eq(); break;
		case 2211: theMakeEquation.MkEqSymbol("%"); redraw_eq(); break;
		case 2212: theMakeEquation.MkEqOperator("<"); redraw_eq(); break;
		case 2213: theMakeEquation.MkEqOperator(">"); redraw_eq(); break;
		case 2214: theMakeEquation.MkEqOperator("\\lessequal;"); redraw_eq(); break;
		case 2215: theMakeEquation.MkEqOperator("\\greaterequal;"); redraw_eq(); break;
		case 2216: theMakeEquation.MkEqOperator("="); redraw_eq(); break;
		case 2217: theMakeEquation.MkEqOperator("\\notequal;"); redraw_eq(); break;
		case 2218: theMakeEquation.MkNoSolution(); redraw_eq(); break;
		case 2219: theMakeEquation.MkRealLine(); redraw_eq(); break;
		case 2220: theMakeEquation.Mk1("exp"); redraw_eq(); break;
		case 2221: theMakeEquation.MkEqOperatorCubeRoot(); redraw_eq(); break;
		case 2222: theMakeEquation.MkInfinitelyManySolution(); redraw_eq(); break;
		case 2223: theMakeEquation.MkDoesNotExist(); redraw_eq(); break;
		case 2224: theMakeEquation.MkNoMode(); redraw_eq(); break;
		case 2225: theMakeEquation.MkCantFactor(); redraw_eq(); break;
		// When feature0204a is removed, 1/x falls through to the square key.
		case 2592:
		    if (!Pack.removeFix("feature0204a")) {
			theMakeEquation.MkEqOperatorOneOverX();
			redraw_eq();
			break;
		    }
		    // old behaviour: same as square
		case 2260: theMakeEquation.MkEqOperatorSquare(); redraw_eq(); break;
		case 2261: theMakeEquation.MkEqOperatorCube(); redraw_eq(); break;
		case 2262: theMakeEquation.MkEqOperatorInverse(); redraw_eq(); break;
		case 2300: theMakeEquation.MkEqFn("sin"); redraw_eq(); break;
		case 2301: theMakeEquation.MkEqFn("cos"); redraw_eq(); break;
		case 2302: theMakeEquation.MkEqFn("tan"); redraw_eq(); break;
		case 2303: theMakeEquation.MkEqFn("csc"); redraw_eq(); break;
		case 2304: theMakeEquation.MkEqFn("sec"); redraw_eq(); break;
		case 2305: theMakeEquation.MkEqFn("cot"); redraw_eq(); break;
		case 2306: theMakeEquation.MkEqFn("arcsin"); redraw_eq(); break;
		case 2307: theMakeEquation.MkEqFn("arccos"); redraw_eq(); break;
		case 2308: theMakeEquation.MkEqFn("arctan"); redraw_eq(); break;
		case 2309: theMakeEquation.MkEqFn("arccsc"); redraw_eq(); break;
		case 2310: theMakeEquation.MkEqFn("arcsec"); redraw_eq(); break;
		case 2311: theMakeEquation.MkEqFn("arccot"); redraw_eq(); break;
		case 2312: theMakeEquation.MkEqFn("sinh"); redraw_eq(); break;
		case 2313: theMakeEquation.MkEqFn("cosh"); redraw_eq(); break;
		case 2314: theMakeEquation.MkEqFn("tanh"); redraw_eq(); break;
		case 2315: theMakeEquation.MkEqFn("csch"); redraw_eq(); break;
		case 2316: theMakeEquation.MkEqFn("sech"); redraw_eq(); break;
		case 2317: theMakeEquation.MkEqFn("coth"); redraw_eq(); break;
		case 2318: theMakeEquation.MkEqFn("arcsinh"); redraw_eq(); break;
		case 2319: theMakeEquation.MkEqFn("arccosh"); redraw_eq(); break;
		case 2320: theMakeEquation.MkEqFn("arctanh"); redraw_eq(); break;
		case 2321: theMakeEquation.MkEqFn("arccsch"); redraw_eq(); break;
		case 2322: theMakeEquation.MkEqFn("arcsech"); redraw_eq(); break;
		case 2323: theMakeEquation.MkEqFn("arccoth"); redraw_eq(); break;
		case 2329: theMakeEquation.MkEqOperator("\\forall;"); redraw_eq(); break;
		case 2330: theMakeEquation.MkEqOperator("\\exists;"); redraw_eq(); break;
		case 2331: theMakeEquation.MkEqSymbol("emptyset"); redraw_eq(); break;
		case 2332: theMakeEquation.MkEqSet(); redraw_eq(); break;
		case 2333: theMakeEquation.MkEqOperator("\\set2;"); redraw_eq(); break;
		case 2334: theMakeEquation.MkEqOperator("\\equivalent;"); redraw_eq(); break;
		case 2335: theMakeEquation.MkEqOperator("\\implies;"); redraw_eq(); break;
		case 2336: theMakeEquation.MkEqOperator("\\or;"); redraw_eq(); break;
		case 2337: theMakeEquation.MkEqOperator("\\and;"); redraw_eq(); break;
		case 2338: theMakeEquation.MkEqOperator("\\in;"); redraw_eq(); break;
		case 2339: theMakeEquation.MkEqOperator("\\notin;"); redraw_eq(); break;
		case 2340: theMakeEquation.MkEqOperator("\\subseteq;"); redraw_eq(); break;
		case 2341: theMakeEquation.MkEqOperator("\\notsubseteq;"); redraw_eq(); break;
		case 2342: theMakeEquation.MkEqOperator("\\setunion;"); redraw_eq(); break;
		case 2343: theMakeEquation.MkEqOperator("\\setminus;"); redraw_eq(); break;
		case 2344: theMakeEquation.MkEqOperator("\\intersection;"); redraw_eq(); break;
		case 2346: theMakeEquation.MkEqSymbol("infinity"); redraw_eq(); break;
		case 2347: theMakeEquation.MkEqSymbol("pi"); redraw_eq(); break;
		case 2348: theMakeEquation.Mk2("nroot"); redraw_eq(); break;
		case 2349: theMakeEquation.MkEqFn("ln"); redraw_eq(); break;
		case 2350: theMakeEquation.MkEqFn("log"); redraw_eq(); break;
		case 2351: theMakeEquation.Mk2("logn"); redraw_eq(); break;
		case 2352: theMakeEquation.MkEqOperator("\\comp;"); redraw_eq(); break;
		case 2353: theMakeEquation.MkEqOperator("\\dot;"); redraw_eq(); break;
		case 2354: theMakeEquation.MkEqPair(); redraw_eq(); break;
		case 2355: theMakeEquation.MkEqSymbol("R"); redraw_eq(); break;
		case 2356: theMakeEquation.MkXinR(); redraw_eq(); break;
		case 2357: theMakeEquation.MkEqSymbol("degree"); redraw_eq(); break;
		case 2358: theMakeEquation.MkEqSymbol("minute"); redraw_eq(); break;
		case 2359: theMakeEquation.MkEqSymbol("second"); redraw_eq(); break;
		case 2360: theMakeEquation.MkEqSymbol("theta"); redraw_eq(); break;
		case 2361: theMakeEquation.MkEqSymbol("rad"); redraw_eq(); break;
		case 2368: theMakeEquation.MkEqSymbol("Z"); redraw_eq(); break;
		case 2369: theMakeEquation.MkUndefined(); redraw_eq(); break;
		case 2370: theMakeEquation.MkEqSymbol("north"); redraw_eq(); break;
		case 2371: theMakeEquation.MkEqSymbol("south"); redraw_eq(); break;
		case 2372: theMakeEquation.MkEqSymbol("east"); redraw_eq(); break;
		case 2373: theMakeEquation.MkEqSymbol("west"); redraw_eq(); break;
		case 2374:
		    if (orMode) theMakeEquation.MkMore();
		    else theMakeEquation.MkEqOperator("\\or;");
		    redraw_eq();
		    break;
		case 2375: theMakeEquation.MkEqMatrix(2,2); redraw_eq(); break;
		case 2376: theMakeEquation.MkEqMatrix(2,1); redraw_eq(); break;
		case 2377: theMakeEquation.MkEqMatrix(1,2); redraw_eq(); break;
		case 2378: theMakeEquation.MkEqDeterminant(2,2); redraw_eq(); break;
		case 2379: theMakeEquation.MkEqMatrix(3,3); redraw_eq(); break;
		case 2380: theMakeEquation.MkEqMatrix(3,1); redraw_eq(); break;
		case 2381: theMakeEquation.MkEqMatrix(1,3); redraw_eq(); break;
		case 2382: theMakeEquation.MkEqMatrix(3,2); redraw_eq(); break;
		case 2383: theMakeEquation.MkEqMatrix(2,3); redraw_eq(); break;
		case 2384: theMakeEquation.MkEqDeterminant(3,3); redraw_eq(); break;
		case 2385: theMakeEquation.MkEqVector2(); redraw_eq(); break;
		case 2386: theMakeEquation.MkEqSymbol("undefined2"); redraw_eq(); break;
		case 2387: theMakeEquation.MkEqOperator("\\suchthat;"); redraw_eq(); break;
		case 2391: theMakeEquation.MkEqFnPow("sin"); redraw_eq(); break;
		case 2392: theMakeEquation.MkEqFnPow("cos"); redraw_eq(); break;
		case 2393: theMakeEquation.MkEqFnPow("tan"); redraw_eq(); break;
		case 2394: theMakeEquation.MkEqFnPow("csc"); redraw_eq(); break;
		case 2395: theMakeEquation.MkEqFnPow("sec"); redraw_eq(); break;
		case 2396: theMakeEquation.MkEqFnPow("cot"); redraw_eq(); break;
		case 2397: theMakeEquation.MkEqNegSymbol("infinity"); redraw_eq(); break;
		case 2398: theMakeEquation.MkEqSymbol("exp_"); redraw_eq(); break;
		case 2399: theMakeEquation.MkEqOperator("\\divs;"); redraw_eq(); break;
		case 2400: CheckProof(true); break;
		case 2401: theMakeEquation.MkEqProof("__del_line"); redraw_eq(); break;
		case 2402: theMakeEquation.MkEqProof("__clear_line"); redraw_eq(); break;
		case 2407: theMakeEquation.MkEqProof("co_function"); redraw_eq(); break;
		case 2408: theMakeEquation.MkEqProof("double_angle"); redraw_eq(); break;
		case 2409: theMakeEquation.MkEqProof("sum_diff"); redraw_eq(); break;
		case 2410: theMakeEquation.MkEqProof("no_rule"); redraw_eq(); break;
		case 2411: theMakeEquation.MkEqProof("alge"); redraw_eq(); break;
		case 2412: theMakeEquation.MkEqProof("pythagor"); redraw_eq(); break;
		case 2413: theMakeEquation.MkEqProof("def_of_sec"); redraw_eq(); break;
		case 2414: theMakeEquation.MkEqProof("def_of_csc"); redraw_eq(); break;
		case 2415: theMakeEquation.MkEqProof("def_of_tan"); redraw_eq(); break;
		case 2416: theMakeEquation.MkEqProof("def_of_cot"); redraw_eq(); break;
		case 2417: theMakeEquation.MkEqProof("sum_of_sin"); redraw_eq(); break;
		case 2418: theMakeEquation.MkEqProof("sum_of_cos"); redraw_eq(); break;
		case 2419: theMakeEquation.MkEqProof("sum_of_tan"); redraw_eq(); break;
		case 2420: theMakeEquation.MkEqProof("odd_even"); redraw_eq(); break;
		case 2421: theMakeEquation.MkEqProof("plus_1"); redraw_eq(); break;
		case 2422: theMakeEquation.MkEqProof("plus_2"); redraw_eq(); break;
		case 2423: theMakeEquation.MkEqProof("plus_3"); redraw_eq(); break;
		case 2424: theMakeEquation.MkEqProof("plus_4"); redraw_eq(); break;
		case 2425: theMakeEquation.MkEqProof("plus_5"); redraw_eq(); break;
		case 2426: theMakeEquation.MkEqProof("conv_sc"); redraw_eq(); break;
		case 2427: theMakeEquation.MkEqProof("reciprocal"); redraw_eq(); break;
		case 2428: theMakeEquation.MkEqProof("quotient"); redraw_eq(); break;
		case 2429: theMakeEquation.MkEqProof("evaluation"); redraw_eq(); break;
		case 2440: theMakeEquation.MkEqMatrix(1,1); redraw_eq(); break;
		case 2441: theMakeEquation.MkEqMatrix(3,4); redraw_eq(); break;
		case 2442: theMakeEquation.MkEqMatrix(4,3); redraw_eq(); break;
		case 2443: theMakeEquation.MkEqMatrix(4,4); redraw_eq(); break;
		case 2444: theMakeEquation.MkEqDeterminant(4,4); redraw_eq(); break;
		case 2480: theMakeEquation.MkEqOperator("\\div;"); redraw_eq(); break;
		case 2487: theMakeEquation.MkEqOperator("\\congruent;"); redraw_eq(); break;
		case 2488: theMakeEquation.MkEqInterval(); redraw_eq(); break;
		case 2489: theMakeEquation.MkEqOperator("\\perpendicular;"); redraw_eq(); break;
		case 2490: theMakeEquation.MkEqOperator("\\equivalent2;"); redraw_eq(); break;
		case 2491: theMakeEquation.MkEqOperator("\\parallel;"); redraw_eq(); break;
		case 2495: theMakeEquation.MkEqIntervalOC(); redraw_eq(); break;
		case 2496: theMakeEquation.MkEqIntervalCO(); redraw_eq(); break;
		case 2499: theMakeEquation.MkEqOperator("\\conjunction;"); redraw_eq(); break;
		case 2500: theMakeEquation.MkEqSymbol("omega"); redraw_eq(); break;
		case 2501: theMakeEquation.MkEqOperator("\\disjunction;"); redraw_eq(); break;
		case 2502: theMakeEquation.MkEqOperator("\\altconjunction;"); redraw_eq(); break;
		case 2503: theMakeEquation.Mk1("negation"); redraw_eq(); break;
		case 2511: theMakeEquation.MkEqOperator("\\approx;"); redraw_eq(); break;
		case 2530: theMakeEquation.MkEq("k%pi;;k\\in;%Z;"); redraw_eq(); break;
		case 2553: theMakeEquation.MkEqOperatorExpSub(); redraw_eq(); break;
		case 2554: theMakeEquation.MkEqOperatorLeftExpSub(); redraw_eq(); break;
		case 2562: theMakeEquation.MkEqOperator("\\chemarrow;"); redraw_eq(); break;
		case 2563: theMakeEquation.MkEqOperator("\\chemdblarrow;"); redraw_eq(); break;
		case 2571: theMakeEquation.MkEqOperator("\\plusminus1;"); redraw_eq(); break;
		case 2578: theMakeEquation.Mk3("sumn"); redraw_eq(); break;
		case 2583: theMakeEquation.MkEqOperator(":"); redraw_eq(); break;
		case 2587: theMakeEquation.MkEqSymbol("pound"); redraw_eq(); break;
		case 2590: theMakeEquation.MkMore2(); redraw_eq(); break;

		case 10035: {
		    boolean newDrag = false;
		    if (isNewSelection && newCarDrag) newDrag = true;

		    EraseCaret();

		    eqBase newCaret5 = theMakeEquation.GoEnd();

		    if(newCaret5 != null && newCaret5.AllowCaretHere(newCaret5) && theMakeEquation.theEquation.AllowCaretHere(newCaret5)) {
			theCaret = newCaret5;
		    }

		    if (newDrag) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 10036: {
		    boolean newDrag2 = false;
		    if (isNewSelection && newCarDrag) newDrag2 = true;

		    EraseCaret();

		    eqBase newCaret6 = theMakeEquation.GoHome();

		    if(newCaret6 != null && newCaret6.AllowCaretHere(newCaret6) && theMakeEquation.theEquation.AllowCaretHere(newCaret6)) {
			theCaret = newCaret6;
		    }

		    if (newDrag2) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar
		    break;
		}

		case 10037: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    nbLeftArrow++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoLeft();
		    if ( newCaret !=null  )
			theCaret = newCaret;

		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoLeft Again...");
			theCaret = theMakeEquation.GoLeft();
		    }

		    if (theCaret==null) {
			PD("GoLeft failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }

		    if (checkSuppression) RedrawMenu();

		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar

		    break;
		}

		case 10038: {
		    eqBase newCaret2 = theMakeEquation.GoUp();
		    if (newCaret2 != null) theCaret = newCaret2;
		    redraw_eq();
		    break;
		}

		case 10039: {
		    boolean checkSuppression = isNewSelection && newCarDrag;

		    nbRightArrow++;
		    EraseCaret();
		    String textBefore = theMakeEquation.GetEquation().EquationToStringInsert("|");
		    eqBase newCaret = theMakeEquation.GoRight();
		    if(newCaret!=null)
			theCaret = newCaret;

		    for (int nbLoop=0; theCaret!=null && (!theCaret.AllowCaretHere(theCaret)||!theMakeEquation.theEquation.AllowCaretHere(theCaret)) && nbLoop<1000; nbLoop++) {
			PD("GoRight Again...");
			theCaret = theMakeEquation.GoRight();
		    }

		    if (theCaret==null) {
			PD("GoRight failed");
			theMakeEquation.MkEqAlleq(textBefore);
			redraw_eq();
		    }
		    if (checkSuppression) RedrawMenu();
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics(); // follow the caret with the scrollbar

		    break;
		}

		case 10040: {
		    eqBase newCaret3 = theMakeEquation.GoDown();
		    if (newCaret3 != null) theCaret = newCaret3;
		    redraw_eq();
		    break;
		}

		case -1: debug("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]"); break;
		case 2403: theMakeEquation.Mk2bis("lim"); redraw_eq(); break;
		case 2430: theMakeEquation.MkEqFnPar("sin"); redraw_eq(); break;
		case 2431: theMakeEquation.MkEqFnPar("cos"); redraw_eq(); break;
		case 2432: theMakeEquation.MkEqFnPar("tan"); redraw_eq(); break;
		case 2433: theMakeEquation.MkEqFnPar("cot"); redraw_eq(); break;
		case 2434: theMakeEquation.MkEqFnPar("arcsin"); redraw_eq(); break;
		case 2435: theMakeEquation.MkEqFnPar("arccos"); redraw_eq(); break;
		case 2436: theMakeEquation.MkEqFnPar("arctan"); redraw_eq(); break;
		case 2437: theMakeEquation.MkEqFnPar("arccot"); redraw_eq(); break;
		case 2438: theMakeEquation.MkEqFnPar("ln"); redraw_eq(); break;
		case 2439: theMakeEquation.MkEqFnPar("log"); redraw_eq(); break;
		case 2445: theMakeEquation.Mk1("normal"); redraw_eq(); break;
		case 2446: theMakeEquation.Mk2bis("chisq"); redraw_eq(); break;
		case 2447: theMakeEquation.Mk1("normal_inv"); redraw_eq(); break;
		case 2448: theMakeEquation.Mk2bis("chisq_inv"); redraw_eq(); break;
		case 2449: theMakeEquation.Mk2bis("student"); redraw_eq(); break;
		case 2450: theMakeEquation.Mk2bis("student_inv"); redraw_eq(); break;
		case 2451: theMakeEquation.Mk3bis("fischer"); redraw_eq(); break;
		case 2452: theMakeEquation.Mk3bis("fischer_inv"); redraw_eq(); break;
		case 2453: theMakeEquation.MkEqSymbol("mu"); redraw_eq(); break;
		case 2454: theMakeEquation.MkEq("\\fhat;[p]"); redraw_eq(); break;
		case 2455: theMakeEquation.MkEqSymbol("sigma"); redraw_eq(); break;
		case 2456: theMakeEquation.MkEq("\\fbar;[x]"); redraw_eq(); break;
		case 2457: theMakeEquation.Term('p'); redraw_eq(); break;
		case 2458: theMakeEquation.Term('s'); redraw_eq(); break;
		case 2459: theMakeEquation.MkText("cm"); redraw_eq(); break;
		case 2460: theMakeEquation.MkText("m"); redraw_eq(); break;
		case 2461: theMakeEquation.MkText("ft"); redraw_eq(); break;
		case 2462: theMakeEquation.MkText("in"); redraw_eq(); break;
		case 2463: theMakeEquation.MkText("yd"); redraw_eq(); break;

		case 2464: {
		    theMakeEquation.Sort();
		    EraseCaret();
		    eqBase newCaret4 = theMakeEquation.GoEnd();
		    if(newCaret4 != null && newCaret4.AllowCaretHere(newCaret4) && theMakeEquation.theEquation.AllowCaretHere(newCaret4)) {
			theCaret = newCaret4;
		    }
		    RedrawCaret();
		    if (equaCanvas!=null && followCaret) equaCanvas.updateScrollBarAndGraphics();
		    redraw_eq();
		    break;
		}

		case 2465: theMakeEquation.MkEqOperator("\\plusminus;"); redraw_eq(); break;
		case 2466: theMakeEquation.MkEqSymbol("nu"); redraw_eq(); break;
		case 2467: theMakeEquation.MkEqSymbol("chi"); redraw_eq(); break;
		// The thousands and decimal flags are turned on only for this one evaluation and reset
		// right after.
		case 2468:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalAverage())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2469:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalStdDeviation())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2470: theMakeEquation.MkTextPower("cm",2); redraw_eq(); break;
		case 2471: theMakeEquation.MkTextPower("m",2); redraw_eq(); break;
		case 2472: theMakeEquation.MkTextPower("ft",2); redraw_eq(); break;
		case 2473: theMakeEquation.MkTextPower("in",2); redraw_eq(); break;
		case 2474: theMakeEquation.MkTextPower("yd",2); redraw_eq(); break;
		case 2475: theMakeEquation.MkTextPower("cm",3); redraw_eq(); break;
		case 2476: theMakeEquation.MkTextPower("m",3); redraw_eq(); break;
		case 2477: theMakeEquation.MkTextPower("ft",3); redraw_eq(); break;
		case 2478: theMakeEquation.MkTextPower("in",3); redraw_eq(); break;
		case 2479: theMakeEquation.MkTextPower("yd",3); redraw_eq(); break;
		case 2481: theMakeEquation.MkEqSymbol("rho"); redraw_eq(); break;
		case 2482: theMakeEquation.MkEqSymbol("beta"); redraw_eq(); break;
		case 2483:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalSum())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2484: theMakeEquation.MkEqNP(); redraw_eq(); break;
		case 2485:
		    if (setCommaIfThousand) commaIfThousand = true;
		    if (setDecimalNotation) decimalNotation = true;
		    theMakeEquation.MkEqEval(String.valueOf(GetEquationEvalSum2())+"|", selectAllWhenEval);
		    removeMediaCaret();
		    redraw_eq();
		    if (setCommaIfThousand) commaIfThousand = false;
		    if (setDecimalNotation) decimalNotation = false;
		    break;
		case 2486: theMakeEquation.Mk3("binomial"); redraw_eq(); break;
		case 2492: theMakeEquation.MkEq("..."); redraw_eq(); break;
		case 2493: theMakeEquation.MkEq("\\text;[AM]"); redraw_eq(); break;
		case 2494: theMakeEquation.MkEq("\\text;[PM]"); redraw_eq(); break;
		case 2497: theMakeEquation.MkEqSymbol("parallel"); redraw_eq(); break;
		case 2498: theMakeEquation.MkEqSymbol("perp"); redraw_eq(); break;
		case 2504: theMakeEquation.MkEqSymbol("cap_delta"); redraw_eq(); break;
		case 2505: theMakeEquation.MkEq("[p_1]"); redraw_eq(); break;
		case 2506: theMakeEquation.MkEq("[p_2]"); redraw_eq(); break;
		case 2507: theMakeEquation.MkEq("[%mu;_1]"); redraw_eq(); break;
		case 2508: theMakeEquation.MkEq("[%mu;_2]"); redraw_eq(); break;
		case 2509: theMakeEquation.MkEq("[%sigma;_1]"); redraw_eq(); break;
		case 2510: theMakeEquation.MkEq("[%sigma;_2]"); redraw_eq(); break;
		case 2512:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcFunction",null);
		    theMakeEquation.Reset("[\\readonly;[f(1x1)=%void;]]\\sp;|");
		    redraw_eq();
		    break;
		case 2513:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcParametric",null);
		    theMakeEquation.Reset("[\\readonly;[x(1t1)=%void;]]\\sp;|\\li1;[\\readonly;[y(1t1)=%void;]]\\sp;\\li1;[\\readonly;[t_\\text;[min]=%void;]]\\sp;\\li1;[\\readonly;[t_\\text;[max]=%void;]]\\sp;");
		    redraw_eq();
		    break;
		case 2514:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"gcPolar",null);
		    theMakeEquation.Reset("[\\readonly;[r=%void;]]\\sp;|\\li1;[\\readonly;[%theta;_\\text;[min]=%void;]]\\sp;\\li1;[\\readonly;[%theta;_\\text;[max]=%void;]]\\sp;");
		    redraw_eq();
		    break;
		case 2515: theMakeEquation.MkEqPar(); redraw_eq(); break;
		case 2516: theMakeEquation.MkText("mm"); redraw_eq(); break;
		case 2517: theMakeEquation.MkText("km"); redraw_eq(); break;
		case 2518: theMakeEquation.MkText("g"); redraw_eq(); break;
		case 2519: theMakeEquation.MkText("kg"); redraw_eq(); break;
		case 2520: theMakeEquation.MkText("L"); redraw_eq(); break;
		case 2521: theMakeEquation.MkText("mL"); redraw_eq(); break;
		case 2522: theMakeEquation.MkText("lb"); redraw_eq(); break;
		case 2523: theMakeEquation.MkText("oz"); redraw_eq(); break;
		case 2524: theMakeEquation.MkText("fl_oz"); redraw_eq(); break;
		case 2525: theMakeEquation.MkText("c"); redraw_eq(); break;
		case 2526: theMakeEquation.MkText("pt"); redraw_eq(); break;
		case 2527: theMakeEquation.MkText("qt"); redraw_eq(); break;
		case 2528: theMakeEquation.MkText("gal"); redraw_eq(); break;
		case 2529: theMakeEquation.MkText("mg"); redraw_eq(); break;
		case 2531: theMakeEquation.MkText("pie"); redraw_eq(); break;
		case 2532: theMakeEquation.MkTextPower("pie",2); redraw_eq(); break;
		case 2533: theMakeEquation.MkTextPower("pie",3); redraw_eq(); break;
		case 2534: theMakeEquation.MkText("pulg"); redraw_eq(); break;
		case 2535: theMakeEquation.MkTextPower("pulg",2); redraw_eq(); break;
		case 2536: theMakeEquation.MkTextPower("pulg",3); redraw_eq(); break;
		case 2537: theMakeEquation.MkText("oz_l\u00edq"); redraw_eq(); break;
		case 2538: theMakeEquation.MkText("tz"); redraw_eq(); break;
		case 2539: theMakeEquation.MkEqSymbol("asterik"); redraw_eq(); break;
		case 2541: theMakeEquation.MkTextPower("mm",2); redraw_eq(); break;
		case 2542: theMakeEquation.MkTextPower("km",2); redraw_eq(); break;
		case 2543: theMakeEquation.MkTextPower("mm",3); redraw_eq(); break;
		case 2544: theMakeEquation.MkTextPower("km",3); redraw_eq(); break;
		case 2545: theMakeEquation.Term('r'); redraw_eq(); break;
		case 2546: theMakeEquation.Term('b'); redraw_eq(); break;
		case 2547: theMakeEquation.MkText("dm"); redraw_eq(); break;
		case 2548: theMakeEquation.MkTextPower("dm",2); redraw_eq(); break;
		case 2549: theMakeEquation.MkTextPower("dm",3); redraw_eq(); break;
		case 2550: theMakeEquation.MkText("dam"); redraw_eq(); break;
		case 2551: theMakeEquation.MkTextPower("dam",2); redraw_eq(); break;
		case 2552: theMakeEquation.MkTextPower("dam",3); redraw_eq(); break;
		case 2555: theMakeEquation.MkEq("[[\\hat;[p]]_1]"); redraw_eq(); break;
		case 2556: theMakeEquation.MkEq("[[\\hat;[p]]_2]"); redraw_eq(); break;
		case 2557: theMakeEquation.MkEq("[[\\bar;[x]]_1]"); redraw_eq(); break;
		case 2558: theMakeEquation.MkEq("[[\\bar;[x]]_2]"); redraw_eq(); break;
		case 2559: theMakeEquation.MkEq("[s_1]"); redraw_eq(); break;
		case 2560: theMakeEquation.MkEq("[s_2]"); redraw_eq(); break;
		case 2561: theMakeEquation.MkEq("[%mu;_d]"); redraw_eq(); break;
		case 2564: theMakeEquation.MkEq("[[e]^%minus;]"); redraw_eq(); break;
		case 2565: theMakeEquation.MkEq("[[p]^%plus;]"); redraw_eq(); break;
		case 2566: theMakeEquation.MkEq("[[n]^0]"); redraw_eq(); break;
		case 2567: theMakeEquation.MkEq("[\\chem;[C]]"); redraw_eq(); break;
		case 2568: theMakeEquation.MkEq("[\\chem;[H]]"); redraw_eq(); break;
		case 2569: theMakeEquation.MkEq("[\\chem;[O]]"); redraw_eq(); break;
		case 2570: theMakeEquation.MkEqSciNot(); redraw_eq(); break;
		case 2572: theMakeEquation.MkEqTenPower(); redraw_eq(); break;
		case 2573: theMakeEquation.Mk2bis("permutation"); redraw_eq(); break;
		case 2574: theMakeEquation.Mk2bis("combination"); redraw_eq(); break;
		case 2575: theMakeEquation.MkEqComplex(false); redraw_eq(); break;
		case 2576: theMakeEquation.Mk2("expi"); redraw_eq(); break;
		case 2577: theMakeEquation.MkEqFact(); redraw_eq(); break;
		case 2579: theMakeEquation.MkConv("Polar"); redraw_eq(); break;
		case 2580: theMakeEquation.MkConv("Rectangular"); redraw_eq(); break;
		case 2581: theMakeEquation.MkConv("Fraction"); redraw_eq(); break;
		case 2582: theMakeEquation.MkConv("Scientific_Notation"); redraw_eq(); break;
		case 2584: theMakeEquation.MkAll("ray"); redraw_eq(); break;
		case 2585: theMakeEquation.MkAll("line"); redraw_eq(); break;
		case 2586: theMakeEquation.MkAll("segment"); redraw_eq(); break;
		case 2589: theMakeEquation.MkEqSymbol("lambda"); redraw_eq(); break;
		case 2591: theMakeEquation.MkEqSymbol("gamma"); redraw_eq(); break;
		case 2594: theMakeEquation.MkText("kL"); redraw_eq(); break;

		case 2600: case 2601: case 2602: case 2603: case 2604:
		case 2605: case 2606: case 2607: case 2608: case 2609:
		    // Segment keys 2600-2609 read seg_name[0..9]; ang_name and tri_name work the same, and
		    // a shorter or missing array throws at run time.
		    theMakeEquation.MkEq("\\text;[" + seg_name[keyCode-2600] + "]");
		    redraw_eq();
		    break;
		case 2610: case 2611: case 2612: case 2613: case 2614:
		case 2615: case 2616: case 2617: case 2618: case 2619:
		    theMakeEquation.MkEq("\\angle;[" + ang_name[keyCode-2610] + "]");
		    redraw_eq();
		    break;
		case 2620: case 2621: case 2622: case 2623: case 2624:
		case 2625: case 2626: case 2627: case 2628: case 2629:
		    theMakeEquation.MkEq("\\triangle;[" + tri_name[keyCode-2620] + "]");
		    redraw_eq();
		    break;

		case 2630: theMakeEquation.Mk1("arc"); redraw_eq(); break;
		case 2631: theMakeEquation.MkEqFn("measure"); redraw_eq(); break;
		case 2632: theMakeEquation.MkEq("0"); redraw_eq(); break;
		case 2633: theMakeEquation.MkEq("90"); redraw_eq(); break;
		case 2634: theMakeEquation.MkEq("180"); redraw_eq(); break;
		case 2635: theMakeEquation.MkEq("[0%degree;]"); redraw_eq(); break;
		case 2636: theMakeEquation.MkEq("[90%degree;]"); redraw_eq(); break;
		case 2637: theMakeEquation.MkEq("[180%degree;]"); redraw_eq(); break;
		case 2638: theMakeEquation.Mk1("angle"); redraw_eq(); break;
		case 2639: theMakeEquation.Mk1("triangle"); redraw_eq(); break;
		case 2640: theMakeEquation.MkEq(getParameter("insert_bisect")); redraw_eq(); break;
		case 2641: theMakeEquation.MkEq(getParameter("insert_ismidpoint")); redraw_eq(); break;
		case 2642: theMakeEquation.MkEq(getParameter("insert_isright")); redraw_eq(); break;
		case 2643: theMakeEquation.MkEq(getParameter("insert_aresuppang")); redraw_eq(); break;
		case 2644: theMakeEquation.MkEq(getParameter("insert_arecompang")); redraw_eq(); break;
		case 2645: theMakeEquation.MkEq(getParameter("insert_perpbisect")); redraw_eq(); break;
		case 2646: theMakeEquation.MkEq(getParameter("insert_isparallelogram")); redraw_eq(); break;
		case 2647: theMakeEquation.MkEq(getParameter("insert_isrectangle")); redraw_eq(); break;
		case 2648: theMakeEquation.Mk1("segment"); redraw_eq(); break;
		case 2982: theMakeEquation.MkEqSymbol("alpha"); redraw_eq(); break;

		case 3000: if (!Apply()) PrintlnDebug("Problem in Apply!!!"); break;
		case 3001: theMakeEquation.DontKnow(); redraw_eq(); break;
		case 3002:
		    // In proof mode clear only empties the current line, unless the processor is in
		    // choice-only mode.
		    if (ModeProofChecker && myIdProcessor!=null && !myIdProcessor.choiceOnly) {
			myIdProcessor.printLog("clear\n");
			theMakeEquation.MkEqProof("__clear_line");
		    }
		    else {
			nbReset++;
			theMakeEquation.Reset();
		    }
		    redraw_eq();
		    // forward the lostSelection to another page
		    if (getParameter("forward_lostSelection")!=null) {
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("forward_lostSelection"),"lostSelection","");
		    }
		    // forward the clear to another page
		    if (getParameter("forward_clear")!=null) {
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,getParameter("forward_clear"),"sendEvent",new Integer(keyCode));
		    }
		    // Clear reloads the rounding, undoing any exponent added for scientific notation.
		    rounding = Parameters.getParameter(this, "rounding", rounding);
		    break;

		case 3003 : nbUndo++;theMakeEquation.Undo();
			    redraw_eq();
			    break;

		case 3004 : if(theMakeEquation.Cut())
			       redraw_eq();
			       break;

		case 3005 : if(theMakeEquation.Copy())
				redraw_eq();
				break;

		case 3006 : if(theMakeEquation.Paste())
				 redraw_eq();
				 break;

		case 3009: {
		    if(toScientificNotation){
			if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			    break;
			expBeforeEval = theMakeEquation.theEquation.toString();
		    }

		    evalExpr();
		    if(toScientificNotation){

			// copy current state manually (doesn't work well with undo)
			eqBase safeCaretUndo = theMakeEquation.eqUndo;
			String safeCaretUndoString = theMakeEquation.eqUndoString;
			eqBase safeCaretUndo2 = theMakeEquation.caretUndo;
			boolean safeCaretUndoBool = theMakeEquation.dragUndo, safeCaretUndoBool2 = theMakeEquation.newDragUndo;

			// Parses the evaluated expression as a double; a non-numeric result throws
			// NumberFormatException, which is caught and logged by the outer handler and then
			// rethrown.
			double result1 = Double.valueOf(GetEquationEvalExpr().EquationToString());

			int p1 = 0;
			if(result1 != 0)
			    p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
			// With fix0314 enabled the configured rounding is used as is; otherwise the exponent
			// is added, so rounding 3 with p1 = 4 becomes 7.
			if(!Pack.removeFix("fix0314"))
			    rounding = Parameters.getParameter(this, "rounding", rounding);
			else
			    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			String savedEquation;
			if(p1==0 && expBeforeEval.endsWith(".0"))
			    savedEquation = expBeforeEval;
			else
			    savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			if(expBeforeEval.indexOf(".0\\times") >= 0)
			    savedEquation += ".0";

			// Same "E"-notation override as in the eval key: the evaluated text up to the "E"
			// becomes the mantissa.
			if(!Pack.removeFix("fix0268"))
			    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			theMakeEquation.Reset("[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]");

			redraw_eq();

			// restore current state manually (doesn't work well with undo)
			theMakeEquation.eqUndo = safeCaretUndo;
			theMakeEquation.eqUndoString = safeCaretUndoString;
			theMakeEquation.caretUndo = safeCaretUndo2;
			theMakeEquation.dragUndo = safeCaretUndoBool;
			theMakeEquation.newDragUndo = safeCaretUndoBool2;
		    }
		    break; // Evaluation
		}

		// Store: pushes the current value onto memCalc and a parallel entry onto memCalcSN; the
		// two vectors are kept the same length so recall can read the last element of each.
		case 3010: {
		    String expBeforeStore = theMakeEquation.theEquation.toString();
		    if(useEvalExpr){
			eqBase evalExpr = GetEquationEvalExpr();
			// Read-only results such as "undefined" are not stored in memCalc, yet memCalcSN still
			// receives an entry below.
			if(!evalExpr.isRO()) memCalc.addElement(evalExpr.EquationToString());
			nbReset++;
			evalExpr();
			if(toScientificNotation && !theMakeEquation.theEquation.toString().equals("0") && !theMakeEquation.theEquation.toString().equals(" ")){

			    double result1 = Double.valueOf(evalExpr.EquationToString());

			    int p1 = 0;
			    if(result1 != 0)
				p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));

			    if(!Pack.removeFix("fix0314"))
				rounding = Parameters.getParameter(this, "rounding", rounding);
			    else
				rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			    String savedEquation;
			    if(p1==0 && expBeforeStore.endsWith(".0"))
				savedEquation = expBeforeStore;
			    else
				savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			    if(expBeforeStore.indexOf(".0\\times") >= 0)
				savedEquation += ".0";

			    if(!Pack.removeFix("fix0268"))
				if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			    savedEquation = "[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]";
			    theMakeEquation.Reset(savedEquation);
			    memCalcSN.addElement(savedEquation);
			    break;
			}
			memCalcSN.addElement(evalExpr.EquationToString());
			break;
		    }
		    if(canEval()){
			String savedEquation = GetEquationEvalStringNoRnd(true);
			// The read-only test runs on the string before eval() or Reset can change the
			// equation.
			if(savedEquation.indexOf("readonly")<0) // must check before, since later equation is changed
			    memCalc.addElement(savedEquation);
			nbReset++;
			if(toScientificNotation && !theMakeEquation.theEquation.toString().equals("0") && !theMakeEquation.theEquation.toString().equals(" ")){

			    double result1 = Double.valueOf(savedEquation);

			    int p1 = 0;
			    if(result1 != 0)
				p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
			    if(!Pack.removeFix("fix0314"))
				rounding = Parameters.getParameter(this, "rounding", rounding);
			    else
				rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			    String mantissa;
			    if(p1==0 && expBeforeStore.endsWith(".0"))
				mantissa = expBeforeStore;
			    else
				mantissa = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			    if(expBeforeStore.indexOf(".0\\times") >= 0)
				mantissa += ".0";

			    // Here eval() is called first so the equation text holds the evaluated form before
			    // its "E" mantissa is read.
			    if(!Pack.removeFix("fix0268")){
				eval();
				if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) mantissa = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
			    }
			    savedEquation = "[["+ mantissa + "]\\times;[10^[" + p1 + "]]]";
			}
			memCalcSN.addElement(savedEquation);
			theMakeEquation.Reset(savedEquation);
			redraw_eq();
		    }
		    break;
		}

		// Recall replaces any earlier recall rather than appending to it: expBeforeRecall holds
		// the equation as it was before the first recall in a chain of recalls and is cleared by
		// any other key.
		case 3012:

		    if(!memCalc.isEmpty()){
			if(expBeforeRecall!=null)
			    theMakeEquation.Reset(expBeforeRecall);
			// Saved with the caret marker "|" so Reset can restore the caret position too.
			expBeforeRecall = theMakeEquation.GetEquation().EquationToStringInsert("|");
			String savedEquation = (String)memCalc.lastElement();
			if(toScientificNotation && !savedEquation.equals("0") && !savedEquation.equals(" ")){
			    String savedEquationSN = (String)memCalcSN.lastElement();
			    // An entry already in "\times" form is shown unchanged; a plain number is
			    // converted to mantissa times ten power here.
			    if(savedEquationSN.indexOf("times")<0){
				double result1 = Double.valueOf(savedEquationSN);
				int p1 = 0;
				if(result1 != 0)
				    p1 = (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));
				if(!Pack.removeFix("fix0314"))
				    rounding = Parameters.getParameter(this, "rounding", rounding);
				else
				    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;
				savedEquationSN = roundDoubleToString(result1 / Math.pow(10, p1),rounding);
				if(!Pack.removeFix("fix0268"))
				    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquationSN = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));
				savedEquationSN = "[["+ savedEquationSN + "]\\times;[10^[" + p1 + "]]]";
			    }
			    theMakeEquation.MkEq(savedEquationSN);
			}
			else
			    theMakeEquation.MkEq((String)memCalc.lastElement());
			redraw_eq();
		    }
		    break;
		// Clear memory replaces both vectors, keeping them the same length (both empty).
		case 3013: memCalc=new Vector(); memCalcSN=new Vector(); break;
		// Store plus adds the current value to the last memory entry in place; both memCalc and
		// memCalcSN are overwritten with the same plain number.
		case 3011:
		    if(!memCalc.isEmpty()){
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) + Double.valueOf(evalExpr.EquationToString()));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    if(GetEquationEvalStringNoRnd(true).indexOf("readonly")<0) {
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) + GetEquationEval(true));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    theMakeEquation.Reset(GetEquationEvalStringNoRnd(true));
			    redraw_eq();
			}
		    } else {
			// memCalc is empty, same as store
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				memCalc.addElement(evalExpr.EquationToString());
				memCalcSN.addElement(evalExpr.EquationToString());
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    String savedEquation = GetEquationEvalStringNoRnd(true);
			    if(savedEquation.indexOf("readonly")<0){
				memCalc.addElement(savedEquation);
				memCalcSN.addElement(savedEquation);
			    }
			    nbReset++;
			    theMakeEquation.Reset(savedEquation);
			    redraw_eq();
			}
		    }
		    break;
		// Store minus subtracts the current value from the last memory entry; with no entry the
		// memory counts as zero, so the negated value is stored.
		case 3014:
		    if(!memCalc.isEmpty()){
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) - Double.valueOf(evalExpr.EquationToString()));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    if(GetEquationEvalStringNoRnd(true).indexOf("readonly")<0) {
				String savedEquation = evalToStringNoRnd(Double.valueOf((String)memCalc.lastElement()) - GetEquationEval(true));
				memCalc.setElementAt(savedEquation,
						     memCalc.size()-1);
				memCalcSN.setElementAt(savedEquation, memCalcSN.size()-1);
			    }
			    nbReset++;
			    theMakeEquation.Reset(GetEquationEvalStringNoRnd(true));
			    redraw_eq();
			}
		    } else {
			// memCalc is empty: the memory is assumed to be zero
			if(useEvalExpr){
			    eqBase evalExpr = GetEquationEvalExpr();
			    if(!evalExpr.isRO()){
				String savedEquation = evalToStringNoRnd(-Double.valueOf(evalExpr.EquationToString()));
				memCalc.addElement(savedEquation);
				memCalcSN.addElement(savedEquation);
			    }
			    nbReset++;
			    evalExpr();
			} else if(canEval()){
			    String savedEquation = GetEquationEvalStringNoRnd(true);
			    if(savedEquation.indexOf("readonly")<0){
				String negated = evalToStringNoRnd(-GetEquationEval(true));
				memCalc.addElement(negated);
				memCalcSN.addElement(negated);
			    }
			    nbReset++;
			    theMakeEquation.Reset(savedEquation);
			    redraw_eq();
			}
		    }

		    break;

		// justEval is true only if the previous key was 3020 as well, so a repeated send does not
		// evaluate twice.
		case 3020:
		    if(!justEval){
			if(useEvalExpr)
			    evalExpr();
			else
			    eval();
		    }
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"), "insertExpressionNoResetString", getAnsedAnswer());
		    break;

		case 3021:
		    Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,"calculator","askResult",null);
		    break;

		case 3022: theMakeEquation.Mk2bis("presentValueOf1"); redraw_eq(); break;
		case 3023: theMakeEquation.Mk2bis("presentValueOfA"); redraw_eq(); break;

		case 3024:
		    Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),myMagic,getParameter("editor_name"),"insertExpressionNoResetString", getAnsedAnswer());
		    break;

		// Degree/radian toggle only works in console mode 2; radian is either 1 or pi/180 (about
		// 0.01745).
		case 4001:
		    if(Console==2){
			if (radian != 1)
			    radian = 1;
			else
			    radian = Math.PI/180;
			repaint();
		    }
		    break;

		case 5541: CheckAdd(); break;
		case 5542: CheckSave(); break;
		case 5543: CheckCheckAll(); break;
		case 5544: LogKeys = new StringBuffer(); break;
		case 5545:
		    // Log Key Code Pressed
		    System.out.println("KEYCODE:   "+LogKeys.toString());
		    // Log Panel Key Code Pressed
		    System.out.println("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]");
		    // Log Equation in AnsEd
		    System.out.println("ANSEDCODE: "+PurgeBreaks(theMakeEquation.GetEquation().EquationToStringInsert("|")));
		    // Log Equation Tree in AnsEd
		    System.out.println("TREECODE:  \n"+theMakeEquation.GetEquation().EqToTree2String(6));
		    // Log Next String
		    System.out.println("NEXT: "+getAnsedAnswer());
		    // Log Equation in HTML3
		    System.out.println("HTML3:   "+GetHtml3());
		    // Log the position of the caret
		    System.out.println("CARET:   "+theCaret.toString());

		    // display selection
		    if (isNewSelection && newCarDrag) {
			System.out.println("SELECTION:   "+newCaretSelection);
			System.out.println("SELECTION NICE:   "+niceExpr(newCaretSelection));
		    }

		    // Log chemistry
		    if (isChemistry) System.out.println("CHEMISTRY:   "+theMakeEquation.GetEquation().getStringChemistry());

		    // Log feedback
		    System.out.println("getAnswerFeedback="+getAnswerFeedback());
		    break;

		case 5546: CheckList(); break;
		case 5547: CheckRemove(); break;
		case 5548: CheckReplace(); break;
		case 5549: CheckFromParam(); break;

		case 5550:
		    System.out.println("NORME HTML3:   "+theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EqToHtml3());
		    System.out.println("NORME ANSEDCODE: "+PurgeBreaks(theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EquationToStringInsert("|")));
		    System.out.println("NORME TREECODE:  \n"+theMakeEquation.GetEquation().ChangeTree().NormeEq(true).EqToTree2String(6));
		    break;

		case 9575: theMakeEquation.MkEqComplex(true); redraw_eq(); break;

		// Decimal/scientific toggle: reloads the rounding and then falls through into the eval
		// case, except on an empty or zero equation.
		case 4003:
		    rounding = Parameters.getParameter(this, "rounding", rounding);
		    if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			break;
		    // then evaluates like the eval key
		case 3008: {
		    if(toScientificNotation){
			if(theMakeEquation.theEquation.toString().equals("0") || theMakeEquation.theEquation.toString().equals(" "))
			    break;
			expBeforeEval = theMakeEquation.theEquation.toString();
		    }

		    if(useEvalExpr)
			evalExpr();
		    else
			eval();

		    // here we check if we have an undefined result
		    boolean isUndefined = theMakeEquation.theEquation.isRO() && (((eq1)theMakeEquation.theEquation).Term.isUndefined()
			    || ((eq1)theMakeEquation.theEquation).Term.isUndefined2()
			    || ((eq1)theMakeEquation.theEquation).Term.isText() && ((eq1)theMakeEquation.theEquation).Term.toString().equals(Text.getText().readHashtable("undefined")));
		    if(toScientificNotation && !isUndefined && !theMakeEquation.theEquation.toString().equals("0")){

			// copy current state manually (doesn't work well with undo)
			eqBase safeCaretUndo = theMakeEquation.eqUndo;
			String safeCaretUndoString = theMakeEquation.eqUndoString;
			eqBase safeCaretUndo2 = theMakeEquation.caretUndo;
			boolean safeCaretUndoBool = theMakeEquation.dragUndo, safeCaretUndoBool2 = theMakeEquation.newDragUndo;

			// Stays "0" when neither evaluation path applies, so Double.valueOf below always gets
			// a number.
			String savedEquation = "0"; // eg doesn't exists
			if(useEvalExpr)
			    savedEquation = GetEquationEvalExpr().EquationToString();
			else if(canEval())
			    savedEquation = GetEquationEvalStringNoRnd(true);

			double result1 = Double.valueOf(savedEquation);
			// The exponent is the floor of log10 of the magnitude, so 0.00456 gives p1 = -3 and
			// 45600 gives p1 = 4; zero keeps p1 = 0 because log of 0 is negative infinity.
			int p1 = result1==0? 0 : (int)Math.floor(Math.log(Math.abs(result1))/Math.log(10));

			if(!Pack.removeFix("fix0314"))
			    rounding = Parameters.getParameter(this, "rounding", rounding);
			else
			    rounding = Parameters.getParameter(this, "rounding", rounding) + p1;

			// A value already between 1 and 10 that was typed with ".0" keeps its typed form, so
			// the trailing zero is not lost by rounding.
			if(p1==0 && expBeforeEval.endsWith(".0"))
			    savedEquation = expBeforeEval;
			else
			    savedEquation = roundDoubleToString(result1 / Math.pow(10, p1),rounding);

			if(expBeforeEval.indexOf(".0\\times") >= 0)
			    savedEquation += ".0";

			// When the evaluated text itself is in "E" notation and not approximate (no "~"), its
			// mantissa is taken as it stands instead of the recomputed one.
			if(!Pack.removeFix("fix0268"))
			    if(theMakeEquation.theEquation.toString().indexOf("E")>=0 && theMakeEquation.theEquation.toString().indexOf("~")<0) savedEquation = theMakeEquation.theEquation.toString().substring(0,theMakeEquation.theEquation.toString().indexOf("E"));

			// Reset records its own undo state, which is why the undo fields saved above are put
			// back right after it.
			theMakeEquation.Reset("[["+ savedEquation + "]\\times;[10^[" + p1 + "]]]");
			redraw_eq();

			// restore current state manually (doesn't work well with undo)
			theMakeEquation.eqUndo = safeCaretUndo;
			theMakeEquation.eqUndoString = safeCaretUndoString;
			theMakeEquation.caretUndo = safeCaretUndo2;
			theMakeEquation.dragUndo = safeCaretUndoBool;
			theMakeEquation.newDragUndo = safeCaretUndoBool2;
		    }
		    break;
		}
		default:
		    break;
		}
	    }

	    // refresh answer feedback
	    if (anstutProofMode) CheckAnstutEndProof();

	    // Redraws when the last paint was without focus, so the focus change is shown.
	    if (!hasFocus2LastPaint) redraw_eq();

	    if (!asterikAlwaysSuper) return;
	    // Second half of the asterisk rule above: moves the caret right after the superscript is
	    // built.
	    if (keyCode == 42 || keyCode==2539) OnEvent(10039);
	}

	catch(RuntimeException e) { PD("=================================== ERRORe ======================================");
	LogKeys.append("ERRORe;");throw e; }
    }

}
