/*
 * Runs a step-by-step tutorial on a PanelPage2 and shows its guidance popups. The constructor
 * reads sizes and options from the observer's parameters, and initTest turns the test string into
 * one Hashtable per step. Each tutorialTest call walks the steps in order, and eachTutorialTest
 * judges one step against the current media answer, tool state, event and mouse position. The walk
 * stops at the first failing step and shows that step's popup through displayPopup, or shows the
 * correct-answer popup when every step passes. Many fields carry state from one call to the next:
 * pass numbers, the last event from setEvent, stored points, and the feedback2/feedback3 flags
 * that displayPopup reads and clears.
 */
package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import fenveNex.ansed.AnsEd;
import fenveNex.calculator.MediaCalculator;
import fenveNex.calculator.Parser;
import fenveNex.eleced.MediaEleced;
import fenveNex.eleced.el;
import fenveNex.eleced.elElectron;
import fenveNex.figed.Tl;
import fenveNex.figed.TlCircle;
import fenveNex.figed.TlCompass;
import fenveNex.figed.TlDrag;
import fenveNex.figed.TlEllipse;
import fenveNex.figed.TlExp;
import fenveNex.figed.TlHyperbola;
import fenveNex.figed.TlLineClose;
import fenveNex.figed.TlLog;
import fenveNex.figed.TlNamer;
import fenveNex.figed.TlParabola;
import fenveNex.figed.TlParabolaConic;
import fenveNex.figed.TlPencil;
import fenveNex.figed.TlProtractor;
import fenveNex.figed.TlRational;
import fenveNex.figed.TlRuler;
import fenveNex.figed.TlSegment;
import fenveNex.figed.TlSimpleAsymptote;
import fenveNex.figed.TlSlantedAsymptote;
import fenveNex.figed.TlVSegment;
import fenveNex.figed.TlVector;
import fenveNex.figed.fe;
import fenveNex.figed.feLine;
import fenveNex.graphcalculator.EquationTabed;
import fenveNex.graphcalculator.PP2Manager;
import fenveNex.lewised.MediaLewised;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaFiged;
import fenveNex.media.MediaPloted;
import fenveNex.media.MediaPloted3;
import fenveNex.media.MediaScrollbar2;
import fenveNex.media.MediaTabed;
import fenveNex.ploted.PlotEd;
import fenveNex.tabed.TabEd;
import fenveNex.figed.FigEd;
import fenveNex.figed.fePointDrawn;
import fenveNex.figed.feSlantedAsymptote;
import fenveNex.lewised.le;

public class PanelPage2Tut {

    /**
     * Panel that owns this tutorial; it supplies the parameters, media found by name, mouse
     * coordinates, popup panels and their placement.
     */
    protected PanelPage2 myObserver;
    /**
     * One Hashtable of key/value pairs per tutorial step, in step order, built by initTest;
     * tutorialTest reads it by step index.
     */
    protected Vector listOfTest;

    /** valeur editable pour connaitre la dimension du popup d'erreur */
    protected int popupW, popupH;
    /**
     * Size of the last popup shown; displayPopup updates these fields whenever the width or height
     * changes.
     */
    protected int last_popupW, last_popupH;

    /** distance de la tete de la fleche */
    protected int arrowL;

    /** Popup */
    protected MediaPopup popup;

    /** Valeur sauvegarde pour remettre la visiblite si pas change */
    protected String oldVisible;

    /**
     * No of the component in display order where there is
     * instruction to check the last Caret/toolBar register.
     */
    protected Vector tutorialIsActionDone = new Vector();

    /** True if the tutorial action has been done (Caret or ToolBar) */
    protected boolean tutorialActionDone = false;
    /** True if the tutorial does not have to be displayed, everything has been done */
    protected boolean isTutorialDone = false;

    /** True to print the tutorial debug traces */
    protected boolean debugTutorial = false;

    /** mouseClick pass number */
    int mousePassNum;
    /**
     * True once a getmouseclick step has accepted a press inside its rectangle; releaseMouse,
     * setEvent and the line checks clear it, and a mouse rewind will not re-test a click while it
     * is set.
     */
    boolean mousePressedRight = false;
    /**
     * Set when a getmouserelease step fails on a mouse release and moves the index back;
     * tutorialTest then skips its own rewind for that failure, and eachTutorialTest clears the
     * flag at the start of its mouse handling for the next step.
     */
    boolean releasedGoBack = false;
    boolean skippedAnswerOnce = false;
    /**
     * Progress of a getansweronce step: 0 means no wrong answer seen yet, 1 means a wrong answer
     * was stored in lastNotGood, and 2 means the answer has changed since then and is now
     * accepted.
     */
    int answerOnceStage;

    /** config valeur **/
    boolean figedPro = false;
    /**
     * Each *Pro flag is read in initTest from the parameter of the same name and selects which
     * editor's comparison rules and rewind rules apply; bothFigedAnsedPro is derived from ansedPro
     * and figedPro.
     */
    boolean ansedPro = false;
    boolean lewisPro = false;
    boolean plotedPro = false;
    boolean gctPro = false;
    boolean bothFigedAnsedPro = false;
    boolean elecPro = false;

    /** specific for ruler tool detect **/
    int event;
    /**
     * Index of the last tool-selection step that passed.
     */
    int toolPassNum;
    /**
     * Highest compass center, radius and arc steps already passed; a compass step at or below its
     * number returns at once, and setEvent sets all three back to compassBegin while compassEnd is
     * 0.
     */
    int compassCenterPassNum;
    int compassRadiusPassNum;
    int compassArcPassNum;
    /**
     * Index of the last caret-check step reached; tutorialTest compares it with i-1 to decide
     * whether a failure should rewind to that caret step.
     */
    int caretPassNum;
    /**
     * Step that last showed a dot popup, or -5 for none; displayPopup shows the saved second popup
     * when the current step is the one right after it.
     */
    int lastDotNum = -5;
    
    /**
     * Copy of the step index being tested, because displayPopup receives only the step's Hashtable
     * and needs the index for its dot and color animation bookkeeping.
     */
    int temp_i;
    /**
     * Position, text and arrow saved from a dot popup and shown again on the second popup panel at
     * the next step.
     */
    int popupX2, popupY2;
    String text2 = "";
    String arrow2 = "";
    /**
     * Source text of the tutorialTest call in progress, read by displayPopup to decide whether
     * lastDotNum is kept.
     */
    String tmp_debutText;
    /**
     * dotGrew is set when a dot popup is grown for step dotGrewNum; while that same step is shown
     * again the dot animation is sent as already displayed, so it does not replay.
     */
    boolean dotGrew = false;
    int dotGrewNum = -2;
    /**
     * First wrong answer seen by a getansweronce step; a later answer that differs from it is
     * accepted.
     */
    String lastNotGood = "";
    /**
     * Step index that gates the ruler point tests; a ruler point step below it whose answer
     * matches returns without testing. Figed failures set it to the failing step and a placed
     * second point sets it.
     */
    int rulerMousePass;
    String finalAnswerCheck = "";
    /**
     * Last passing step that has rulerpenciltool=on; setEvent moves rulerMousePass back to it.
     */
    int rulerPencilTools;
    /**
     * While true, testAllFigedValue applies the line rules to Line entries; callers set it only
     * around a single comparison and clear it right after.
     */
    boolean checkLineAnswer = false;
    /**
     * Set by testAllFigedValue when a line comparison fails under the line rules; displayPopup
     * then puts the step's morefeedback text in front of the popup text.
     */
    boolean lineWrong = false;
    /**
     * Last step where a figed failure (other than getansweronce) or a getfigedhidetool pass
     * happened; getfigedhidetool steps below it return at once.
     */
    int hideToolNum;
    /**
     * Step whose popup was last requested, so the no-argument displayPopup can show it again once
     * the ansed media has drawn.
     */
    Hashtable lastPopupHash = new Hashtable();
    // Specific for ANSED activity
    boolean waitingForAnsed = false;
    /**
     * waitingForAnsed and ansedDone hold a stickPopupToBox popup back: the first request only
     * stores the step and asks the ansed canvas to report drawing, and the later replay runs with
     * ansedDone set so the popup is actually placed.
     */
    boolean ansedDone = false;
    
    // for compass tool
    int compassBegin;
    /**
     * compassBegin is the index of the getcompassselected step that failing compass steps rewind
     * to; while compassEnd is 0, setEvent re-seeds the compass pass numbers from compassBegin.
     */
    int compassEnd;
    /**
     * True only while the last event is 6292, the event the compass tests require.
     */
    boolean waitForCenterPlace = false;
    int centerPlaceStatus;
    /**
     * compassCenterWrong and compassRadiusWrong make the next popup use feedback2 or feedback3
     * text; displayPopup clears them when used.
     */
    boolean compassCenterWrong = false;
    boolean compassRadiusWrong = false;
    /**
     * Popup offsets remembered per fixedStickPopupToBox name, under the keys name+"X" and
     * name+"Y", so later popups of that group keep the first computed position.
     */
    Hashtable saveFixedXY = new Hashtable();
    /**
     * Height of the popup whose position the second popup reuses, so the second popup can be
     * bottom-aligned with it.
     */
    int lastSize;
    /**
     * Prints the media answers to standard output when the seeMediaAns parameter is true.
     */
    boolean seeMediaAns = false;
    /**
     * Set when a getansweronce step with nocircle rejects an answer containing a circle;
     * displayPopup then shows circleFeedbackString and clears the flag.
     */
    boolean circleUndo = false;
    /**
     * showFeedback2 and showFeedback3 are raised by the tests for expected but not yet final
     * states; displayPopup reads them to choose feedback2 or feedback3 text and clears both.
     */
    boolean showFeedback2 = false;
    boolean showFeedback3 = false;
    
    // for protractor
    double lastProtractorX;
    /**
     * lastProtractorX/Y and lastProtractorAng remember the last accepted protractor placement so
     * an unchanged placement keeps passing; 999 means no angle accepted yet, and setEvent(3002)
     * restores it.
     */
    double lastProtractorY;
    double lastProtractorAng = 999;
    /**
     * lastLineSlope is the slope of the reference line, set once while it is 0 (9999 stands for a
     * vertical line); lastPointX/Y is the first plain point read from a figed answer, the origin
     * used for protractor points.
     */
    double lastLineSlope, lastPointX, lastPointY;
    /**
     * Mouse release position stored by a storeUserDrawPt step; (0,0) means nothing is stored yet.
     */
    double userDrawPtX, userDrawPtY;
    /**
     * Pencil position stored by a getptprotractor step with storeUserDrawPt2; (0,0) means nothing
     * is stored yet.
     */
    double userDrawPtX2, userDrawPtY2;
    /**
     * Point on the protractor arc at the requested angle, computed by getptprotractor for popups
     * with useProtractorCalcPt, plus the protractor radius used for ProtractorPt answers.
     */
    double protractorCalcPtX, protractorCalcPtY, protractorRadius;
    // popup center point radius
    int popupDotRadius = 10;
    // to play the color animation
    boolean colorAnimaYet = false;
    // the number of the MQCcolormapPopup that was last animated
    int lastColorAnimaNum = -2;

    // step pass
    /** nb of test to be done */
    int nbOfTest;
    /** Check step per step if all previous test step has been good */
    boolean good = true;
    /** Check step per step if there is mouse check */
    boolean checkMouse = false;
    /** Number of step with mouse test */
    int mouseClickNum;
    /** Check step per step if there is tool check */
    boolean checkTool = false;
    /** Number of step with tool test */
    int toolNum;
    /** Check step per step if there is caret check */
    boolean checkCaret = false;
    /** Last Tool used */
    String lastTool = "";
    /** boolean to check if there is compass tool check */
    boolean checkCompassTool = false;
    /**
     * True after a getsliderclick step saw the slider cursor pressed with the answer not yet at
     * its target; getslideranswer with forceDrag needs it.
     */
    boolean sliderPressedRight = false;
    /**
     * Last step where getslideranswer passed; getsliderclick runs only at or after it, and
     * getslideranswer only after it.
     */
    int sliderPassNum;
    /**
     * Last slider answer seen while the slider step was failing; forceNoDrag restores it, and
     * forceDrag treats a return to it as a step back.
     */
    String lastSliderPos = "";
    /**
     * Arrow target of the last showSliderCurrentPos popup, 9999 when none; when it changes,
     * forceAnima makes the color animation play again.
     */
    int lastSliderCurrentPosX = 9999;
    int lastSliderCurrentPosY = 9999;
    /**
     * Forces the popup color animation to play even when the same step is shown again.
     */
    boolean forceAnima = false;
    /** tutorial undo steps already reached */
    Hashtable undoReach = new Hashtable();
    /** each tutorial step hastable */
    Hashtable currentTest = new Hashtable();
    /** media Name */
    String mediaName = "";
    /** media Object Interface*/
    MediaObjectInterface media;
    /** test Type */
    String testType = "";
    /** testValue */
    String testValue = "";
    /** sliderClickwoSlide test */
    boolean sliderClickwoSlide = false;
    /** for popup make cercle color animation */
    boolean popupColorAnima = false;
    /** name of media that will make the popup color anima */
    String popupMediaName = "";
    /** ignore the extra pt in R_EX mcAnswer question */
    boolean ignoreExtraPoint = false;
    /** do all the mouse move coordinate x,y correspond in rect from tutorial */
    boolean showMouseMoveRectCoordinate = false;
    /**
     * Key carried from one step to the next: a later step naming the same passKey passes even when
     * its own test fails, and a wrongclear step empties it on failure.
     */
    String passKey = "";
    /** do not wait for floating graphics arcInfo to finish radius calcutlation */
    boolean noTutArcCheck = false;

    // we need to flag if ran into the order question feedback 2 if answerOnce=true
    boolean answerOnceFeedback2 = false;

    // new popup position, -1 when not set
    int newPopupX = -1, newPopupY = -1;
    /**
     * Clamp points for popuplinecenter: a line end left of X1 or right of X2 is replaced by the
     * border point (X1,Y1) or (X2,Y2) before the midpoint is taken; -1 by default.
     */
    double tutFigedBorderX1 = -1;
    double tutFigedBorderX2 = -1;
    double tutFigedBorderY1 = -1;
    double tutFigedBorderY2 = -1;
    // boolean that is active when running the tutorial test
    boolean runningTutorialTest = false;
    /**
     * Comma-separated popup names; after init or a timer call, tutorialTest starts the tutorial
     * timer when none of them is visible yet.
     */
    String popupList = "";
    /** timer to display tutorial popup */
    int tutorialTimer;
    /**
     * Popup position taken from the calculator location by a checkcalcexist step; -99 means unset,
     * and displayPopup uses it once and then resets it.
     */
    int calculatorLocationX = -99;
    int calculatorLocationY = -99;
    /**
     * Watched mouse square from a mouseOnPos step: while enabled and the mouse was last outside,
     * tutorialTest ignores mouse moves that stay outside the square of half-side
     * tutMouseOnPosRange around (tutMouseOnPosX, tutMouseOnPosY).
     */
    boolean mouseOnPosEnable = false;
    boolean wasMouseOnPosInRange = false;
    /**
     * Click square and media name of the current mouseOnPos step; each tutorialTest run resets
     * them, and a failing mouseOnPos step sets them to its square.
     */
    String tutMouseClickPosName = "";
    int tutMouseOnPosX = -99;
    int tutMouseOnPosY = -99;
    int tutMouseOnPosRange = -99;
    int tutMouseClickPosX = -99;
    int tutMouseClickPosY = -99;
    int tutMouseClickPosRange = -99;
    
    /**
     * Answer of the first step's media, read at step 0 of every run; displayPopup compares it with
     * jsCartoonMediaAnswer to see whether the answer changed since a cartoon popup.
     */
    public String lastMediaAnswer = "";
    /**
     * Value of lastMediaAnswer when the cartoon popup was last shown.
     */
    public String jsCartoonMediaAnswer = "";
    // Ruler: if wrong answer is first point, go back every time
    boolean wrongFirstPtRulerGoBack = false;
    // need to check if answer from algeber edit is right or wrong, not the show of all the different cases
    // in each subquestion
    boolean LewisEdSimpleAns = false;
    // skip tutorial test steps until currentStepNum caught up with the stage of the "lastTimePositive"
    boolean skipTutTestSteps = false;
    // true when only some listed steps are tested while skipping
    boolean skipTutTestStepsExcept = false;
    /**
     * Last step that passed, or step 0; when skipTutTestSteps is on, the next run starts from it.
     */
    int prevGoodStep;
    // steps tested while skipping
    int [] skipTutTestStepsExceptList;
    // for calculator, a single memory only
    boolean singleMemoryCalculator = false;
    // general purpose answer delimiter
    String answerDelimiter = "|";
    
    // String comparison type for the popup answers:
    // "startsWith" (default) or "endsWith" or "contains" or "equals".
    String popupAnsCompare = "startsWith";
    
        

    /**
     * Reads the popup size, arrow length and debug flag from the observer's parameters, with
     * defaults 150x80 and 24, before parsing the steps so debug traces already work inside
     * initTest.
     */
    public PanelPage2Tut(final PanelPage2 observer, final String test) {
        
       
        myObserver = observer;
        popupW = Parameters.getParameter(myObserver, "popupWidth", 150);
        popupH = Parameters.getParameter(myObserver, "popupHeight", 80);
        // fleche
        arrowL = Parameters.getParameter(myObserver, "arrowLength", 24);
        // check debug
        debugTutorial =
                Parameters.getParameter(myObserver, "debugTutorial", debugTutorial);

        debugTut("************************");
        debugTut("* START PanelPage2 TUT *");
        debugTut("PanelPage2Tut: popupW=" + popupW);
        debugTut("PanelPage2Tut: popupH=" + popupH);
        debugTut("PanelPage2Tut: arrowL=" + arrowL);
        debugTut("************************");
        debugTut(" ");

        // Parses the step list and reads the remaining option parameters.
        initTest(test);

    }

    /**
     * Prints a trace line only when the debugTutorial parameter is true.
     */
    protected void debugTut(final String s) {
        if (debugTutorial) {
            System.out.println(s);
        }
    }
    
    /**
     * Clears the accepted-press flag, so a getmouseclick step must be satisfied again.
     */
    public void releaseMouse() {
	mousePressedRight = false;
    }
    
    // resets the pass numbers according to the given event
    public void setEvent(final int e) {

        // Any new event cancels an accepted mouse press.
        mousePressedRight = false;

        // Events 3003 and -1 skip the reset. Event 3002 clears the ruler, compass, protractor,
        // stored point, passKey and mouse square state, and the done flag, so the drawing is
        // checked from scratch; event 3003 only clears lineWrong, the done flag and compassBegin.
        if (e != 3003 && e != -1) {
            if (e == 3002) {
                rulerPencilTools = 0;
                rulerMousePass = 0;
                hideToolNum = 0;
                isTutorialDone = false;
                compassCenterPassNum = 0;
                compassRadiusPassNum = 0;
                compassArcPassNum = 0;
                compassBegin = 0;
                lastProtractorX = 0;
                lastProtractorY = 0;
                lastProtractorAng = 999;
                userDrawPtX = 0;
                userDrawPtY = 0;
                userDrawPtX2 = 0;
                userDrawPtY2 = 0;
                lastLineSlope = 0;
                lastPointX = 0; 
                lastPointY = 0;
                passKey = "";
                tutMouseOnPosX = -99;
                tutMouseOnPosY = -99;
                tutMouseOnPosRange = -99;
                tutMouseClickPosX = -99;
                tutMouseClickPosY = -99;
                tutMouseClickPosRange = -99;
                mouseOnPosEnable = false;
            }
        } else if (e == 3003) {
            lineWrong = false;
            isTutorialDone = false;
            compassBegin = 0;
        }

     
        // Unless the tutorial is done, or the previous event was 6249 or 6200 and the new one is
        // 6218 or 6201, rulerMousePass falls back to rulerPencilTools when it is less than five
        // steps ahead of it. Example: rulerPencilTools=3 and rulerMousePass=6 gives 3, while
        // rulerMousePass=8 is kept.
        if (
                (!isTutorialDone && (event != 6249 && event != 6200 ||
		e != 6218 &&
	    e != 6201 ) &&
		rulerMousePass < rulerPencilTools + 5)) {
            
            rulerMousePass = rulerPencilTools;

        }
                
        // The new event is stored only after the check above, which still compares the previous
        // event.
        event = e;

        // While no compass sequence has ended, all three compass pass numbers restart at the
        // selection step.
        if (compassEnd == 0) {
            compassCenterPassNum = compassBegin;
            compassRadiusPassNum = compassBegin;            
            compassArcPassNum = compassBegin;
        }
        centerPlaceStatus = 0;
        // Only event 6292 arms waitForCenterPlace; every other event clears it.
        if (event == 6292) {
            waitForCenterPlace = true;
        } else {
            waitForCenterPlace = false;
        }

    }
    
    /**
     * Parses the test string: steps are separated by ';', pairs by ',', and key from value by '='.
     * A key with no value is stored as "true". Example:
     * "name=ansed,type=getanswer,value=v1;name=ansed,type=checkcaret,value=c1" gives two
     * Hashtables, each with name, type and value.
     */
    public void initTest(String test) {
        debugTut("******************");
        debugTut("* START initTest *");

        debugTut("PanelPage2Tut initTest: test="+test);

        StringTokenizer st = new StringTokenizer(test, ";");
        listOfTest = new Vector();
        while (st.hasMoreTokens()) {           
            // An exception while parsing a step drops that step silently.
            try {               
                Hashtable hash = new Hashtable();
                String tmp = st.nextToken();

                StringTokenizer st2 = new StringTokenizer(tmp, ",");     

                while(st2.hasMoreTokens()) {

                    tmp = st2.nextToken();
                    // Only the text between the first and second '=' becomes the value, so a value
                    // can contain neither ',' nor '='; a second '=' and what follows it are
                    // dropped.
                    StringTokenizer st3 = new StringTokenizer(tmp, "=");

                    if (st3.hasMoreTokens()) {
                        String key = st3.nextToken().trim();
                        if (st3.hasMoreTokens()) {
                            hash.put(key, st3.nextToken().trim());	    
                        } else {
                            // a key without value is a flag
                            hash.put(key, "true");
                        }
                    }
                }
                listOfTest.addElement(hash);
            } catch (Exception e) {
            }
        }

        debugTut("PanelPage2Tut initTest: listOfTest=" + listOfTest);
        debugTut("*  END initTest  *");
        debugTut("******************");
        debugTut(" ");
        
        // Each option keeps its field default when its parameter is absent; the pro flags decide
        // which comparison rules testAllValue uses.
        ansedPro = Parameters.getParameter(myObserver, "ansedPro", ansedPro);
        figedPro = Parameters.getParameter(myObserver, "figedPro", figedPro);
        plotedPro = Parameters.getParameter(myObserver, "plotedPro", plotedPro);
        gctPro = Parameters.getParameter(myObserver, "gctPro", gctPro);
        lewisPro = Parameters.getParameter(myObserver, "lewisPro", lewisPro);
        elecPro = Parameters.getParameter(myObserver, "elecPro", elecPro);
        
        bothFigedAnsedPro = ansedPro && figedPro;
        finalAnswerCheck = Parameters.getParameter(myObserver, "finalAnswerCheck", finalAnswerCheck);
        // aleksFigure(MQCImage) related
        seeMediaAns = Parameters.getParameter(myObserver, "seeMediaAns", seeMediaAns);
        popupColorAnima = Parameters.getParameter(myObserver, "popupColorAnima", popupColorAnima); 
        popupMediaName = Parameters.getParameter(myObserver, "popupMediaName", popupMediaName);
        ignoreExtraPoint = Parameters.getParameter(myObserver, "ignoreExtraPoint", ignoreExtraPoint);
        showMouseMoveRectCoordinate = Parameters.getParameter(myObserver, "showMouseMoveRectCoordinate", showMouseMoveRectCoordinate);
        noTutArcCheck = Parameters.getParameter(myObserver, "noTutArcCheck", noTutArcCheck);
        
	tutFigedBorderX1 = Parameters.getParameter(myObserver, "tutFigedBorderX1", tutFigedBorderX1);
        tutFigedBorderY1 = Parameters.getParameter(myObserver, "tutFigedBorderY1", tutFigedBorderY1);
        tutFigedBorderX2 = Parameters.getParameter(myObserver, "tutFigedBorderX2", tutFigedBorderX2);
        tutFigedBorderY2 = Parameters.getParameter(myObserver, "tutFigedBorderY2", tutFigedBorderY2);
        popupList = Parameters.getParameter(myObserver, "popupList", popupList);
        LewisEdSimpleAns = Parameters.getParameter(myObserver, "LewisEdSimpleAns", LewisEdSimpleAns);
      
      	// does the student need to go through only the latest positive tutor feedback steps?
      	skipTutTestSteps = Parameters.getParameter(myObserver, "skipTutTestSteps", skipTutTestSteps);
      	// The exception list is read only when step skipping is on.
      	if (skipTutTestSteps) setSkipTutTestStepsExcept();
      	
      	singleMemoryCalculator = Parameters.getParameter(myObserver, "singleMemoryCalculator", singleMemoryCalculator);
      
      	// answerDelimiter separates alternative expected values in a step value; tutorial_value_
      	// parameters can then map each alternative to a longer answer.
      	answerDelimiter = Parameters.getParameter(myObserver, "answerDelimiter", answerDelimiter);
        
        popupAnsCompare = Parameters.getParameter(myObserver, "popupAnsCompare", popupAnsCompare);
       
    }
    
    /**
     * Entry point after each panel event: tests the steps in order, stops at the first one that
     * fails and shows its popup, or shows the correct-answer popup when all pass. debutText names
     * the caller and is compared with fixed strings such as "PanelPage2: mouseReleased end".
     */
    public void tutorialTest(final String debutText) {
        // A call that arrives while a run is in progress is handed to the observer's
        // tutorialTestWait rather than run nested, because the run keeps its state in fields. A
        // mouse move that stays outside the watched mouseOnPos square is ignored entirely.
        if (runningTutorialTest ) {    
            // a tutorial test is already running: let the observer wait
            myObserver.tutorialTestWait(debutText);
            return;
        } else if(mouseOnPosEnable && !wasMouseOnPosInRange && debutText.equals("PanelPage2: mouseMoved end") && 
            !((myObserver.currentMouseX>tutMouseOnPosX -tutMouseOnPosRange && myObserver.currentMouseX<tutMouseOnPosX +tutMouseOnPosRange
            && myObserver.currentMouseY>tutMouseOnPosY -tutMouseOnPosRange && myObserver.currentMouseY<tutMouseOnPosY +tutMouseOnPosRange) )
                ) {
            // mouse moved outside of the watched position: nothing to test
            return;
        }
        // Each run forgets the click square of the previous mouseOnPos step; a failing mouseOnPos
        // step sets it again.
        tutMouseClickPosX = -99;
        tutMouseClickPosY = -99;
        tutMouseClickPosRange = -99;
        tutMouseClickPosName = "";
        
        long tpsDebut = System.currentTimeMillis();
        int startStep = 0; // first step to test
        int j=0; // index of the exceptions that are allowed if skipTutTestSteps is true
        // With skipTutTestSteps on, the run resumes at the last good step instead of step 0.
        if (skipTutTestSteps) startStep = prevGoodStep;

        // The flag is set before the try and cleared in the finally, so it is cleared even when a
        // test throws.
        runningTutorialTest = true;
        try {

        debugTut("**********************");
        debugTut("* START tutorialTest *");
        debugTut("* debutText=" + debutText);

        // Per-run state is reset: mouseClickNum, toolNum and the check flags are rebuilt as the
        // steps are walked, and the compass sequence starts over.
        nbOfTest = listOfTest.size();
        good = true;
        checkMouse = false;
        mouseClickNum = 0;
        checkTool = false;
        toolNum = 0;
        checkCaret = false;
        lastTool = "";
        tmp_debutText = debutText;
        checkCompassTool = false;
        compassBegin = 0;
        compassEnd = 0;

        for (int i = startStep; i < nbOfTest; i++) {
        	// With an exception list and a nonzero start, listed steps below startStep are tested
        	// first in list order, then the walk jumps to startStep; entries at or above startStep
        	// are passed over. Example: list {1,4,7} with startStep 5 tests 1, then 4, then 5, 6,
        	// 7 and on.
        	if (skipTutTestSteps && skipTutTestStepsExcept && startStep != 0 && j < skipTutTestStepsExceptList.length) {
        		while(j < skipTutTestStepsExceptList.length && skipTutTestStepsExceptList[j] >= startStep) { j++; }

        		if (j < skipTutTestStepsExceptList.length) { 
        			i = skipTutTestStepsExceptList[j];
        			j++;
        		} else {
        			i = startStep;
        		}
        	} else if (skipTutTestSteps && skipTutTestStepsExcept && startStep != 0 && j >= skipTutTestStepsExceptList.length  && i < startStep) {
        		// Once the list is used up, an index that fell below startStep after a rewind is
        		// pulled back to startStep.
        		i = startStep;
        	}
        	
            // Each step starts as passing; eachTutorialTest clears good when the step's test
            // fails.
            good = true;
            // Saved for displayPopup, which receives only the step's Hashtable.
            temp_i = i;
            
            currentTest = (Hashtable) listOfTest.elementAt(i);
            
            debugTut("PanelPage2Tut tutorialTest: test i="+i);
            debugTut("\t: currentTest="+currentTest);

            mediaName = (String) currentTest.get("name");
            media = myObserver.getMedia(mediaName);
             
            testType = (String) currentTest.get("type");
              
              testValue = (String) currentTest.get("value");
              // to allow the value to replace with another more complex testValue
              testValue = Parameters.getParameter(myObserver, "tutorial_value_"+testValue, testValue);
            debugTut("\t: mediaName="+mediaName);
            debugTut("\t: media="+media);
            debugTut("\t: testType="+testType);
            debugTut("\t: testValue="+testValue);
            // A step without name, type or value, or whose media is not found, is skipped and
            // counts as passed, because good is still true.
            if (mediaName == null || testType == null || testValue == null) {
                continue;
            }
            if (media != null){
            
                // eachTutorialTest may return another index, and the loop's increment then moves
                // from there: returning i keeps going forward, while returning i-2 makes the next
                // test step i-1.
                i = eachTutorialTest(debutText, i);
            
                
            } else {
                continue;
            }
            // While the tutorial is marked done, every step counts as passed until setEvent clears
            // the flag.
            if (isTutorialDone) {
                good = true;
            }
            // During a skipping run, a failure at the resume step means earlier state changed, so
            // the walk restarts from step 0 (i=-1 before the increment) with skipping turned off
            // for the rest of this run.
            if (skipTutTestSteps &&  startStep != 0 && !good && i == startStep) {
            	startStep = 0;
            	// restart from the first step
            	i = -1;
            } else {
            	// prevGoodStep follows the last passing step, which is where the next skipping run
            	// resumes.
            	if (good || i == 0) { 
            		prevGoodStep = i;
            	}
            	// changement du good si il y a eu tool  
            	// il y a eu pencil tool ou ruler/pencil tool
            
		if( ansedPro || lewisPro || elecPro ) {
		    if( mouseClickNum != 0 || caretPassNum != 0 ) {
			if( !good && !releasedGoBack) {
			    // mouse detected
			    if( (!checkMouse && mouseClickNum == i - 2) || (!checkCaret && caretPassNum == i - 1) ) {
				// mouse problem
				if( !checkMouse && mouseClickNum == i - 2 ) {
				    // need to go back to check for releaseMouse if no right click here
				    debugTut("There is mouse click two steps before this step, so the mouse pressed and released has to be checked.");
				    // i-3 plus the loop increment lands on the click step i-2; for example, a
				    // failure at step 5 with mouseClickNum 3 resumes at step 3.
				    i = i - 3;
				    checkMouse = true;
				} else if( !checkCaret && caretPassNum == i - 1 ) {
				    debugTut("There is caret check one steps before this step, so the caret has to be checked.");
				    // i-2 plus the loop increment lands on the caret step i-1.
				    i = i - 2;
				    checkCaret = true;
				}
			    } else {
				// nothing found
				displayPopup(currentTest);
				// Setting i to nbOfTest ends the walk after the popup; isTutorialDone stays false
				// so the tutorial remains active.
				i = nbOfTest;
				isTutorialDone = false;
			    }
			}
		    } else {
			// nothing found
			if( !good ) {
			    displayPopup(currentTest);
			    i = nbOfTest;
			    isTutorialDone = false;
			}
		    }
		} else if( figedPro ) {
		    // Figed rule: a passing last step that is itself the newest tool step, or a failure on
		    // a tool step or just after one, rewinds so the tool step is tested again with
		    // checkTool set; the caret and click rewinds also apply here.
		    if( toolNum != 0 || mouseClickNum != 0 ) {
			// The last step is the tool step and passed while tool steps were being skipped: the
			// walk resumes at step i-1 so that it reaches the tool step again with checkTool set.
			if( good && i == nbOfTest - 1 && !checkTool && toolNum == i ) {
			    // count down to go back tool check
			    debugTut("There is tool click in the last steps, so have to go back to check the tool.");
			    i = i - 2;
			    checkTool = true;
			} else {
			    if( !good && !releasedGoBack ) {
				if( (!checkTool && (toolNum == i - 1 || toolNum == i))
				|| (!checkMouse && mouseClickNum == i - 2) || (!checkCaret && caretPassNum == i - 1) ) {
				    // limit the tool number i (step check)
				    if( !checkTool && (toolNum == i - 1 || toolNum == i) ) {
					debugTut("There is tool click one steps before this step, so the tool has to be checked.");
					// Resumes at step i-1, so a tool step at i-1 or i is tested again with
					// checkTool set.
					i = i - 2;
					checkTool = true;
				    } else if( !checkCaret && caretPassNum == i - 1 ) {
					debugTut("There is caret check one steps before this step, so the caret has to be checked.");
					i = i - 2;
					checkCaret = true;
				    } else {
					debugTut("There is mouse click two steps before this step, so the mouse pressed and released has to be checked.");
					// i-3 plus the loop increment lands on the click step two steps back.
					i = i - 3;
					checkMouse = true;
				    }
                                } else {
                                    // nothing found
                                    displayPopup(currentTest);
                                    i = nbOfTest;
                                    isTutorialDone = false;
                                }
                            }
                        }
                        // no tool used
                    } else {
                        if (!good) {
                            displayPopup(currentTest);
                            i = nbOfTest;
                            isTutorialDone = false;
                        }
                    }
                } else if (plotedPro) {
                    // Plotted-graph rule: only the tool rewind applies; any other failure shows
                    // the step's popup.
                    if (toolNum != 0) {
                        if (good && i == nbOfTest - 1 && !checkTool && toolNum == i) {
                            // count down to go back tool check
                            debugTut("There is tool click in the last steps, so have to go back to check the tool.");
                            i = i - 2;
                            checkTool = true;
                        } else {
                            if (!good) {
                                if ((!checkTool && (toolNum == i - 1 || toolNum == i))) {
                                    // limit the tool number i (step check)
                                    if (!checkTool && (toolNum == i - 1 || toolNum == i)) {
                                        debugTut("There is tool click one steps before this step, so the tool has to be checked.");
                                        i = i - 2;
                                        checkTool = true;
                                    }
                                } else {
                                    // nothing found
                                    displayPopup(currentTest);
                                    i = nbOfTest;
                                    isTutorialDone = false;
                                }
                            }
                        }
                        // no tool used

                    } else {
                        if (!good) {
                            displayPopup(currentTest);
                            i = nbOfTest;
                            isTutorialDone = false;
                        }
                    }
                } else if (gctPro) {
                    // no tool used
                    if (caretPassNum == 0) {
                        // Graph-calculator rule: with no caret step recorded, a failure shows the
                        // popup at once; otherwise a failure right after the caret step rewinds to
                        // that caret step.
                        if (!good) {
                            displayPopup(currentTest);
                            i = nbOfTest;
                            isTutorialDone = false;
                        }
                    // GCT need mouse click event and caret
                    } else {
                        if (!good) {
                            if ((!checkCaret && caretPassNum == i - 1)) {
                                // limit the tool number i (step check)
                                if (!checkCaret && caretPassNum == i - 1) {
                                    debugTut("There is caret check one steps before this step, so the caret has to be checked.");
                                    i = i - 2;
                                    checkCaret = true;
                                }
                            } else {
                                // nothing found
                                displayPopup(currentTest);
                                i = nbOfTest;
                                isTutorialDone = false;
                            }
                        }
                    }
                } else {
                    // Other media: the first failure shows its popup and ends the walk.
                    if (!good) {
                        displayPopup(currentTest);
                        i = nbOfTest;
                        isTutorialDone = false;
                    }
                }
            }
        }

        // All steps passed: the text comes from the key "correct" + popup type + page suffix
        // (assess, index, question or none) + "_noscroll" when scrollDownMsg is false; with
        // showIslCorrectFeedback=true the matching Isl parameter is used instead. Example:
        // correctPopupType absent, lastPage=index and scrollDownMsg=false read
        // "correctfigedindex_noscroll".
        if (good) {
            boolean useIslFeedback = Parameters.getParameter(myObserver, "showIslCorrectFeedback", "").equals("true");
            

            String s = "";
            String scrollText = "";

            String popUpType = "figed";
            if (myObserver.getParameter("correctPopupType") != null) {
                popUpType = myObserver.getParameter("correctPopupType");
            }

            if (myObserver.getParameter("scrollDownMsg") != null
                    && myObserver.getParameter("scrollDownMsg").equals("false")) {
                scrollText = "_noscroll";
            }


            	debugTut(" --> good and myObserver.getParameter(lastPage)="
                    + myObserver.getParameter("lastPage"));


            if (myObserver.getParameter("lastPage") != null
                    && myObserver.getParameter("lastPage").equals("true")) {
                s = Text.getText().readHashtable("correct" + popUpType + "assess" + scrollText);
                // use the parameter as the text to display instead of the default text
                if (useIslFeedback) s = myObserver.getParameter("IslCorrectFeedbackAssess");
            } else if (myObserver.getParameter("lastPage") != null
                    && myObserver.getParameter("lastPage").equals("index")) {
                s = Text.getText().readHashtable("correct" + popUpType + "index" + scrollText);
                if (useIslFeedback) s = myObserver.getParameter("IslCorrectFeedbackIndex");
            } else if (myObserver.getParameter("lastPage") != null
                    && myObserver.getParameter("lastPage").equals("question")) {
                s = Text.getText().readHashtable("correct" + popUpType + "question" + scrollText);
                if (useIslFeedback) s = myObserver.getParameter("IslCorrectFeedbackQuestion");
            } else { // no "lastPage"
                s = Text.getText().readHashtable("correct" + popUpType + scrollText);
                if (useIslFeedback) s =  myObserver.getParameter("IslCorrectFeedback");
            }
            
           // Optional texts are added before and after the correct-answer text.
           String frontText = Parameters.getParameter(myObserver, "correctAddTextFront", "");
            String endText = Parameters.getParameter(myObserver, "correctAddTextEnd", "");
            s = frontText + s + endText;

            // Marking the tutorial done makes later runs pass every step, and the pending action
            // report is cleared.
            isTutorialDone = true;
            tutorialActionDone = false;



            debugTut(" --> good and s=" + s);
            // A Hashtable with only a text key names no media, so displayPopup centres the popup
            // without an arrow.
            Hashtable hash2 = new Hashtable();
            hash2.put("text", s);
            displayPopup(hash2);
        }

        debugTut("*  END tutorialTest  *");
        debugTut("**********************");

        // When Pack.removeFix("fix0149") is false and popupList is set, a run from init or from
        // the timer starts the tutorial timer if none of the listed popups is visible.
        if (!Pack.removeFix("fix0149") && !popupList.equals("")) {
            if (debutText.equals("PanelPage2: myInit end") || debutText.equals("PanelPage2: runTutorialTimer")) {
                checkPopupVisible();
            }
        }
        
        } finally {
            runningTutorialTest = false;
        }

        long tpsFin = System.currentTimeMillis();
        debugTut("" + (tpsFin - tpsDebut) + " milli seconds for the tutorial test");
        debugTut(" ");
    }

	
	
	/**
	 * Starts the tutorial timer when none of the popups of this step is visible yet
	 */
	protected void checkPopupVisible(){
		// Returns at the first listed name missing from noneVisibleVect, so the timer starts only
		// when every listed popup is in that vector.
		StringTokenizer st = new StringTokenizer(popupList,",");
		while (st.hasMoreTokens()){
			String name = st.nextToken();
			if (!myObserver.noneVisibleVect.contains(name)){
				return;
			}
		}
		
		callTutorialTimer();
		
	}
	
	/**
	 * Set a system timer and call do doc reload after it in order to replay a time related tutorial step
	 */
	public void callTutorialTimer(){
		// The first two calls ask the module timer to send runTutorialTimer after 1500; the third
		// resets the counter and asks the document to reload. Example: counter 0 to 1 sets a
		// timer, 1 to 2 sets a timer, 2 to 3 reloads and returns to 0.
		tutorialTimer++;
		if(tutorialTimer < 3){
			Vector v = new Vector (2);
			v.addElement("runTutorialTimer");
			v.addElement("1500");
			Pack.sendMessage(myObserver.myPage,myObserver.myMagic,myObserver.myName,"module", myObserver.myMagic,"timer","setTimer",v);
		}else{
			tutorialTimer = 0;
			Pack.sendMessage(myObserver.myPage,myObserver.myMagic,myObserver.myName,myObserver.myPage,myObserver.myMagic,"doc","askReload",null); 

		}
		
	}
	
	/**
	 * Runs the tutorial test of the current step
	 * @param source the event or call that started the test
	 * @param i  the tutorial step number
	 * @return the tutorial step number to continue from
	 */
	protected int eachTutorialTest(String source, int i){
		
		// At step 0 the answer of the first step's media is stored in lastMediaAnswer: the plot
		// value for plot media, Lewis XML (simplified when LewisEdSimpleAns is on) for Lewis
		// media, and getAnswer otherwise.
		if (i==0){
			if ((plotedPro)&&(media instanceof MediaPloted)){
				PlotEd med = (MediaPloted)media;
				lastMediaAnswer = med.getValue();
				if (seeMediaAns) System.out.println("PP2Tut: Answer from media is "+med.getValue());
			}else if (!Pack.removeFix("feature0141")&&(media instanceof MediaPloted3)){
				PlotEd med = (MediaPloted3)media;
				lastMediaAnswer = med.getValue();
				if (seeMediaAns) System.out.println("PP2Tut: Answer from media is "+med.getValue());
			}else if (!Pack.removeFix("feature0141")&&(media instanceof MediaPloted)){
				PlotEd med = (MediaPloted)media;
				lastMediaAnswer = med.getValue();
				if (seeMediaAns) System.out.println("PP2Tut: Answer from media is "+med.getValue());
			}else if ((lewisPro)&&(media instanceof MediaLewised)){
				MediaLewised m = (MediaLewised)media;
				if (!LewisEdSimpleAns){
					lastMediaAnswer = m.toXML(false,true);
				}else{
					lastMediaAnswer = toSimpleLewised(m.toXML2(false,true));
				}
				if (seeMediaAns) System.out.println("PP2Tut: Answer from media is "+lastMediaAnswer);
			}else{
				lastMediaAnswer = media.getAnswer();
				if (seeMediaAns) System.out.println("PP2Tut: Answer from media is "+media.getAnswer());
			}
		}
		
		// onetime passes if its value was recorded before, or records it now when an action has
		// been reported through setActionDone; unlike gctonetime it leaves the reported action
		// set.
		if (testType.toLowerCase().equals("onetime")){
			debugTut (" --> test ONE_TIME");
			debugTut (" --> tutorialIsActionDone="+tutorialIsActionDone);
			debugTut (" --> tutorialActionDone="+tutorialActionDone);
			good = false;
			// If action has already been reached then OK
			if (tutorialIsActionDone.contains(testValue)){
				good = true;
			}
			if (!good&&tutorialActionDone){
				tutorialIsActionDone.addElement(testValue);
				good = true;
			}
		}
		// skipstep: when the answer matches, i grows by the step count and the loop increment adds
		// one more, so step=2 passes over the next two steps. The rest of this method then runs
		// with the larger index.
		if (testType.toLowerCase().equals("skipstep")){
			if (testAllValue(testValue, media.getAnswer())){
				i+=new Integer((String)currentTest.get("step")).intValue();
			}
		}
		// getpopupanswer passes when the main media matches value_media, or, using the default
		// popup, when checkText=true and its warning_text_drawpoint text is empty, or when the
		// popup media popupMediaName matches one of the values through testAllPopupValue.
		if (testType.toLowerCase().equals("getpopupanswer")){
			good = false;
			
			if (currentTest.containsKey("value_media")){
				String mediaName = (String)currentTest.get("value_media");
				good = testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+mediaName,mediaName), media.getAnswer());
				
			}
			// if the value is not yet the same, we try to see in the popups
			MediaPopup popup = myObserver.defaultPopup;
			if ((!good)&&(popup!=null)){
				if ((currentTest.containsKey("checkText"))&&(((String)currentTest.get("checkText")).equals("true"))&&(popup.getPanelInt().getMedia("warning_text_drawpoint")!=null)&&(popup.getPanelInt().getMedia("warning_text_drawpoint").getAnswer().trim().equals(""))){
					// Check there is no more text
					good = true;
				}else{
					good = testAllPopupValue(testValue, popup.getPanelInt().getMedia(popupMediaName).getAnswer());
					
					// When fix0406 is not removed, a popup answer that matches value2 is a
					// different but expected result and asks for feedback2.
					if ((!Pack.removeFix("fix0406"))&&(!good)){
						String tutValue2 = (String)currentTest.get("value2");
						tutValue2 = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, tutValue2);
						if (testAllPopupValue(tutValue2,popup.getPanelInt().getMedia(popupMediaName).getAnswer())){
							// Result different so feedback2 is needed
							showFeedback2 = true;
						}
					}
					
					if (seeMediaAns) System.out.println("PP2Tut: Answer from popup media is "+popup.getPanelInt().getMedia(popupMediaName).getAnswer());
					
				}
			}
		}
		// checkpopupcaret is tested only while a rewind has set checkCaret; otherwise it just
		// records its index as caretPassNum, so a later failure can rewind to it.
		if (testType.toLowerCase().equals("checkpopupcaret")){
			if (checkCaret){
				MediaPopup popup = myObserver.defaultPopup;
				if (popup!=null){
					good = testAllCaretValue(testValue, ((MediaAnsed)popup.getPanelInt().getMedia(popupMediaName)).getAnsedAnswerCaret());
					// If "orvalue" key for a test
					if (currentTest.containsKey("orvalue")){
						// With orvalue the step also passes whenever the popup answer differs from
						// that value.
						good = good || (!Parameters.getParameter(myObserver,"tutorial_value_"+(String)currentTest.get("orvalue"),"").equals(popup.getPanelInt().getMedia(popupMediaName).getAnswer()));
					}
				}
			}
			this.caretPassNum = i;
		}
		// jumpstep value is "answer|step|answer|step...": the first answer equal to the media
		// answer adds step-1 to i, and with the loop increment the walk continues at i+step.
		// Example: at step 4 with "a|3" and answer a, the next step tested is 7. A trailing answer
		// without a step is ignored.
		if (testType.toLowerCase().equals("jumpstep")){
			StringTokenizer st = new StringTokenizer(testValue,"|");
			while (st.hasMoreTokens()){
				String value = st.nextToken();
				if (st.hasMoreTokens()){
					int step = new Integer(st.nextToken());
					// If the value of this result would make jump the step 
					if (Parameters.getParameter(myObserver,"tutorial_value_"+value,value).equals(media.getAnswer())){
						i+=step-1;
						// The first matching value decides the jump
						break;
					}
					
				}
			}
			
		}
		// getanswer: an exact match leaves good as it is. Otherwise the value list is tried,
		// through the plot value or Lewis XML when those editors are active, and then each
		// optional key below may accept the step or raise a feedback flag.
		if (testType.toLowerCase().equals("getanswer")){
			if (!testValue.equals(media.getAnswer())){
				debugTut (" --> test GET_ANSWER");
			    debugTut (" --> media.getAnswer()="+media.getAnswer());
			    good = testAllValue(testValue, media.getAnswer());
			    
			    String answer = media.getAnswer();
			    if ((plotedPro)&&(media instanceof MediaPloted)){
			    	PlotEd med = (MediaPloted)media;
			    	good = testPlotedValue(testValue, med.getValue());
			    	answer = med.getValue();
			    }
			    if ((lewisPro)&&(media instanceof MediaLewised)){
					MediaLewised m = (MediaLewised)media;
					if (!LewisEdSimpleAns){
						good = testAllValue(testValue, m.toXML(false,true));
					}else{
						
						good = testAllValue(testValue, toSimpleLewised(m.toXML2(false,true)));
					}
					
				}
			    // acceptEmpty=true lets an empty answer pass.
			    if ((!good)&&(answer.equals(""))){
					if ((currentTest.containsKey("acceptEmpty"))&&(((String)currentTest.get("acceptEmpty")).equals("true"))){
						good = true;
					}
			    }
			    
			    if (good){
			    	// do not accept while a lewised tool is still held and the placed answer matches
		    		if (currentTest.containsKey("placedAns")){
		    			// placedAns rejects the step while a Lewis tool is still held and the
		    			// current XML matches the placedAns value.
		    			MediaLewised m = (MediaLewised)media;
						String toXML = "";
						if (!LewisEdSimpleAns){
							toXML = m.toXML(false,true);
						}else{
							
							toXML = toSimpleLewised(m.toXML2(false,true));
						}
						if (m.getCurrentTool()!=null){
							if (testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+(String)currentTest.get("placedAns"),""),toXML)){
								good = false;
							}
						}
		    			
		    		}
			    }
				// Test orTool only if good is not yet true
				if ((!good)&&(currentTest.containsKey("orTool"))){
					if (media instanceof MediaLewised){
						// orTool passes when the Lewis tool in hand has that type number.
						if ((((MediaLewised)media).getCurrentTool()!=null)&&(((((MediaLewised)media).getCurrentTool().getType())==new Integer((String)currentTest.get("orTool")).intValue())))
							good = true;
					}else if (media instanceof MediaEleced){
						el e = ((MediaEleced)media).getCurrentTool();
						if (e!=null){
							// For the electron editor, type 2 is split into 21 (up) and 20 (down)
							// so orTool can name the orientation; orTool=-1 passes when no tool is
							// held.
							int type = e.getType();
							if (type == 2){
								if (((elElectron)e).isUp())
									type = 21;
								else
									type = 20;
							}
							
							if (type==new Integer((String)currentTest.get("orTool")).intValue()){
								good = true;
							}
						}
						if ((e==null)&&(new Integer((String)currentTest.get("orTool")).intValue()==-1)){
							good = true;
						}
					}
				}
				// orPopup passes when the electron editor has a popup open.
				if ((!good)&&(currentTest.containsKey("orPopup"))){
					if ((media instanceof MediaEleced)){
						good = ((MediaEleced)media).hasPopup();
					}
				}
				
				// checkPopupExist passes when the electron editor has no popup open.
				if ((!good)&&(currentTest.containsKey("checkPopupExist"))){
					if ((media instanceof MediaEleced)){
						good = ((MediaEleced)media).hasPopup() == false;
					}
				}
				
				// activeAnswer shows feedback2 when the answer including the active part matches
				// and a moving tool is active.
				if (((!good)&&(elecPro))&&(currentTest.containsKey("activeAnswer"))){
					 String tutValue2 = (String)currentTest.get("activeAnswer");
					if (testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+tutValue2,tutValue2),((MediaEleced)media).getAnswer(true))){
						if (((MediaEleced)media).isMovingToolActive()){
							// OK, answer and the answer active is the right one to give a feedback
							showFeedback2 = true;
						}
					}
				}
				
				// checkFocus=row: when focus is on another row, feedback3 if that row's label
				// already has text, otherwise feedback2.
				if (((!good)&&(elecPro))&&(currentTest.containsKey("checkFocus"))){
					 int row = (new Integer((String)currentTest.get("checkFocus"))).intValue();
					 if (row!=((MediaEleced)media).getOLabelFocusRow()){
						 MediaAnsed mLabel = ((MediaEleced)media).getOLabel(row);
						 if ((mLabel!=null)&&(!mLabel.getAnswer().equals(""))){
							 showFeedback3 = true;
						 }else{
							 showFeedback2 = true;
						 }
					 }
				}
				
				// True if a coordinate of the mouse in a lewised enveloppe is the same as a value and the leFocus is on this enveloppe 
				if (lewisPro){
					if (media instanceof MediaLewised){
						if (currentTest.containsKey("mouseMoveLewisOn")){
							if ((!good)){
								// mouseMoveLewisOn is "toolData_leType_field[_x]". For tool types
								// 1 and 2, element 2 of the tool's data must equal toolData and an
								// element of leType must be active with the leData_field value;
								// for types 3, 6 and 7 only the active element is checked. When x
								// is given, the tool x must be within 4 of it. The outcome is
								// feedback2, not a pass.
								String value = (String)currentTest.get("mouseMoveLewisOn");
								StringTokenizer st = new StringTokenizer(value,"_");
								int initType = new Integer(st.nextToken()).intValue();
								int leData = new Integer(st.nextToken()).intValue();
								
								if ((((MediaLewised)media).getCurrentTool()!=null)&&((((MediaLewised)media).getCurrentTool().getType()==2)||(((MediaLewised)media).getCurrentTool().getType()==1))){
									
									int data = ((Integer)((Vector)((MediaLewised)media).getCurrentTool().getData()).elementAt(2)).intValue();
									if ((isLeActive((MediaLewised)media,st.nextToken(),leData))&&(data==initType)){
										boolean go = true;
										if (st.hasMoreTokens()){
											go = false;
											int x = new Integer(st.nextToken()).intValue();
											int xCaught = ((MediaLewised)media).getCurrentTool().getX();
											if ((xCaught>x-5)&&(xCaught<x+5)){
												go = true;
											}
										}
										
										showFeedback2 = go;
									}
								}else if ((((MediaLewised)media).getCurrentTool()!=null)&&((((MediaLewised)media).getCurrentTool().getType()==3)||(((MediaLewised)media).getCurrentTool().getType()==6)||(((MediaLewised)media).getCurrentTool().getType()==7))){
									// Just check the value of the leLabel because the curve can not be labeled
									if (isLeActive((MediaLewised)media,st.nextToken() ,leData)){
										boolean go = true;
										if (st.hasMoreTokens()){
											go = false;
											int x = new Integer(st.nextToken()).intValue();
											int xCaught = ((MediaLewised)media).getCurrentTool().getX();
											if ((xCaught>x-5)&&(xCaught<x+5)){
												go = true;
											}
										}
										
										showFeedback2 = go;
									}
								}
							}
							
						}
						// With the eraser (tool type 4), erasorAnswer and value2, feedback2 shows
						// when the current XML matches value2.
						if ((((MediaLewised)media).getCurrentTool()!=null)&&(((MediaLewised)media).getCurrentTool().getType()==4)){
							if (currentTest.containsKey("erasorAnswer")){
								if ((!good)){
									good = false;
									if (currentTest.containsKey("value2")){
										String answer2 = "";
										MediaLewised m = (MediaLewised)media;
										if (!LewisEdSimpleAns){
											 answer2 = m.toXML(false,true);
										}else{
											
											answer2 = toSimpleLewised(m.toXML2(false,true));
										}
										String tutValue2 = (String)currentTest.get("value2");
										tutValue2 = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, "");
										showFeedback2 = testAllValue(tutValue2,answer2);
									}
								}
							}
							
						}
						
					}
				}
				
				// When an undo is needed
				if ((!good)&&(currentTest.containsKey("undoCheck"))){
					// undoCheck compares the ansed undo history string with the value.
					String tutValue2 = (String)currentTest.get("undoCheck");
					String tutUndoTestValue = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, tutValue2);
					good = testAllValue(tutUndoTestValue,((MediaAnsed)media).getEqUndoToString());
				}
				// Passes when the given undo step has been reached before
				if ((!good)&&(currentTest.containsKey("undoReach"))){
					String tutValue2 = (String)currentTest.get("undoReach");
					good = undoReach.containsKey(tutValue2);
				}
				
				// checklineans=true re-tests with the line rules on, and this result replaces any
				// acceptance above.
				if (currentTest.containsKey("checklineans")){
					if(((String)currentTest.get("checklineans")).equals("true")){
						checkLineAnswer = true;
						good = testAllValue(testValue, media.getAnswer());
						checkLineAnswer = false;
						mousePressedRight = false;
					}
				}
				
				
				// When to stock the users draw point for point correction
				if ((good)&&(currentTest.containsKey("storeUserDrawPt"))){
					if (((String)currentTest.get("storeUserDrawPt")).equals("true")){
						// Only the first release position is kept; setEvent(3002) clears it for a
						// new attempt.
						if ((userDrawPtX==0)&&(userDrawPtY==0)){
							userDrawPtX = myObserver.mouseReleasedX;
							userDrawPtY = myObserver.mouseReleasedY;
						}
					}
				}

				// Fixed storeUserDrawPtX/Y parameters replace the stored point; 9999 means the
				// parameter is not set.
				if ((Parameters.getParameter(myObserver, "storeUserDrawPtX", 9999)!=9999)&&(Parameters.getParameter(myObserver, "storeUserDrawPtY", 9999)!=9999)){
					userDrawPtX = Parameters.getParameter(myObserver, "storeUserDrawPtX", 9999);
					userDrawPtY = Parameters.getParameter(myObserver, "storeUserDrawPtY", 9999);
				}
				
				if (!good){
					// Special case for plotEd where the bar mouse position has to be tracked
					if(currentTest.containsKey("plotedname")){
						// With plotedname and y_grab or answer_lines, the plot value string is
						// searched for each occurrence of "key=" and the number up to the next ';'
						// is compared exactly with the step's number. Example: key y_grab, value
						// "y_grab=2.5;y_grab=3;" and a step number of 3 pass on the second
						// occurrence.
						String valueKey = currentTest.containsKey("y_grab")?"y_grab":(currentTest.containsKey("answer_lines")?"answer_lines":"");
						if (!valueKey.equals("")){
							double value = (new Double((String)currentTest.get(valueKey))).doubleValue();
							String plotedName = (String)currentTest.get("plotedname");
							MediaObjectInterface mObj = myObserver.getMedia(plotedName);
							if (mObj instanceof MediaPloted){
								String valueS = ((MediaPloted)mObj).getValue();
								while ((valueS.indexOf(valueKey)!=-1)&&(!good)){
									valueS = valueS.substring(valueS.indexOf(valueKey)+1+valueKey.length(), valueS.length());
									double tValue = (new Double(valueS.substring(0,valueS.indexOf(";")))).doubleValue();
									if (tValue == value){
										good = true;
									}
								}
							}
						}
					}
					
					
					// For ansed media, feedback2 shows only when the step has a feedback2 key and
					// the editor does not have focus.
					if (media instanceof MediaAnsed){
						showFeedback2 = (currentTest.containsKey("feedback2"))&&(!((MediaAnsed)media).focusHere);
					}
					// FeedBack2 OK if what is written in the answer matches the switching value 
					if(currentTest.containsKey("matchAnsChangeFeedback")){
						// Put the value of the parameter if exist in place of the tutorial value
						String tutValue2 = (String)currentTest.get("matchAnsChangeFeedback");
						String value = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, "");
						// If this condition is true, feedback2 is OK
						showFeedback2 = testAllValue(value,answer);
					}
					
				}
				
				if (good){
					
					// mem_value also requires the calculator memory to match: the single memory
					// when singleMemoryCalculator is on, where NaN means empty and fails, or else
					// the last stored entry, where an empty list fails.
					if (currentTest.containsKey("mem_value")&&media instanceof MediaCalculator){

						if(singleMemoryCalculator){
							if(!Double.isNaN(((MediaCalculator)media).getSingleMem())){
								String computedValue = String.valueOf(((MediaCalculator)media).getSingleMem());
								good = testAllValue(Parameters.getParameter(myObserver, "tutorial_value_"+(String)currentTest.get("mem_value"), ""), computedValue);
							}
							else{
								good = false;
							}
						
						
						}else{
							
							if (!((MediaCalculator)media).getMem().isEmpty()){
								String computedValue = (String)((MediaCalculator)media).getMem().lastElement();
								good = testAllValue(Parameters.getParameter(myObserver, "tutorial_value_"+(String)currentTest.get("mem_value"), ""), computedValue);
							}
							else{
								good = false;
							}
						}						
					}
				
				}
				// mem_or_value can still pass a failed step through the same memory comparison; an
				// empty memory leaves it failed.
				if ((!good)&&(currentTest.containsKey("mem_or_value")&&media instanceof MediaCalculator)){
					
					if(singleMemoryCalculator){
						if(!Double.isNaN(((MediaCalculator)media).getSingleMem())){
							String computedValue = String.valueOf(((MediaCalculator)media).getSingleMem());
							good = testAllValue(Parameters.getParameter(myObserver, "tutorial_value_"+(String)currentTest.get("mem_or_value"), ""), computedValue);
						}
						
					}else{
							
						if (!((MediaCalculator)media).getMem().isEmpty()){
							String computedValue = (String)((MediaCalculator)media).getMem().lastElement();
							good = testAllValue(Parameters.getParameter(myObserver, "tutorial_value_"+(String)currentTest.get("mem_or_value"), ""), computedValue);
						}
					}
				}
				// checkRecallorValue (for a failing step) or checkRecall (for a passing step) sets
				// good to whether the calculator's recalled values contain the given value.
				if (((!good)&&(currentTest.containsKey("checkRecallorValue"))||(good)&&(currentTest.containsKey("checkRecall")))&&(media instanceof MediaCalculator)){
					Vector vectorINeed = ((MediaCalculator)media).recallMemoryV;
					
					String value = currentTest.containsKey("checkRecallorValue")?(String)currentTest.get("checkRecallorValue"):(String)currentTest.get("checkRecall");
					boolean contains = vectorINeed.contains(value);
					
					value.equals(media.getAnswer().trim());
					good = contains;
				}
			
				// lookAheadN holds ids separated by '|'. When one id equals the calculator's
				// lastUpdateContentID, or the parser's lastLookAhead, the answer is tested against
				// lookAheadNValue. Entries are tried from 1 to lookAheadNum until one passes.
				if ( (!good)&&(currentTest.containsKey("lookAheadNum")&&media instanceof MediaCalculator)){
					int limit = (new Integer((String)currentTest.get("lookAheadNum"))).intValue();
					for (int nb = 1;((nb<=limit)&&(!good));nb++){
						String id = (String)currentTest.get("lookAhead"+nb);
						boolean isOK = false;
						
						StringTokenizer st2 = new StringTokenizer(id,"|");	
						while ((st2.hasMoreTokens())&&(!isOK)){
							int thatId = new Integer(st2.nextToken()).intValue();
							isOK = thatId==((MediaCalculator)media).lastUpdateContentID;
							
							if ((!isOK)&&((MediaCalculator)media).parser instanceof Parser){
								isOK = thatId==((Parser)(((MediaCalculator)media).parser)).lastLookAhead;
							}
						}
						if (isOK){
							// Put the value of the parameter if exist
							String tutValue2 = (String) currentTest.get("lookAhead"+nb+"Value");
							good = testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+tutValue2,tutValue2),media.getAnswer());
						}
						
					}
				}
				
				// With value none, expValue must equal the displayed expression exactly.
				if((!good)&&(currentTest.containsKey("expValue")&&testValue.equals("none")&&media instanceof MediaCalculator)){
					good = ((String)currentTest.get("expValue")).equals(((MediaCalculator)media).getDisplayExp());
				}
				
				// checkExpExist passes when the calculator shows any expression.
				if(!good && (currentTest.containsKey("checkExpExist") && media instanceof MediaCalculator)){
					good = !((MediaCalculator)media).getDisplayExp().equals("");
				}
				
				// Test set the mouseOnPos variable 
				if (currentTest.containsKey("mouseOnPos")){
					// When entering the test, if good is already true, mouseOnPos is false
					mouseOnPosEnable = false;
					if (!good){

						// Only if good is false, the tutorial has to be made sensible to mouse moved on the used popup
						mouseOnPosEnable = true;
						// mouseOnPos is "x_y_range"; the same square also becomes the click square
						// reported for this media.
						StringTokenizer st = new StringTokenizer((String)currentTest.get("mouseOnPos"),"_");
						tutMouseOnPosX = new Integer(st.nextToken()).intValue();
						tutMouseOnPosY = new Integer(st.nextToken()).intValue();
						tutMouseOnPosRange = new Integer(st.nextToken()).intValue();
						
						tutMouseClickPosX = tutMouseOnPosX;
						tutMouseClickPosY = tutMouseOnPosY;
						tutMouseClickPosRange = tutMouseOnPosRange;
						
						tutMouseClickPosName = mediaName;
						
						// feedback2 shows while the mouse is strictly inside the square; for
						// example, 100_50_10 covers mouse x 91 to 109 and y 41 to 59.
						showFeedback2 = (myObserver.currentMouseX > tutMouseOnPosX-tutMouseOnPosRange) && (myObserver.currentMouseX < tutMouseOnPosX+tutMouseOnPosRange) && (myObserver.currentMouseY > tutMouseOnPosY-tutMouseOnPosRange) && (myObserver.currentMouseY < tutMouseOnPosY+tutMouseOnPosRange);
						wasMouseOnPosInRange = showFeedback2;
						
						
					}else{
						tutMouseOnPosX = -99;
						tutMouseOnPosY = -99;
						tutMouseOnPosRange = -99;
					}
					// While the step fails, the panel reruns the test on every mouse move.
					myObserver.mouseMovedTutTest = !good;
				}
			}
			
			
		}
		// getmemory: an empty memory (0 or NaN for the single memory, an empty list otherwise)
		// passes; a stored value must match the value list.
		if (testType.toLowerCase().equals("getmemory")&& media instanceof MediaCalculator){
			// For calculator
			if(singleMemoryCalculator){
				if((((MediaCalculator)media).getSingleMem()!= 0.0)&&(!Double.isNaN(((MediaCalculator)media).getSingleMem()))){
					String computedValue = String.valueOf(((MediaCalculator)media).getSingleMem());
					good = testAllValue(testValue, computedValue);
				}else{
					good = true;
				}
			}else{
				if (!((MediaCalculator)media).getMem().isEmpty()){
					String computedValue = (String)((MediaCalculator)media).getMem().lastElement();
					good = testAllValue(testValue, computedValue);
				}else{
					good = true;
				}
			}
		}
		// getanswerstartswith: when the answer does not start with the raw value, it passes if it
		// starts with one of the listed values.
		if (testType.toLowerCase().equals("getanswerstartswith")){
			if(!media.getAnswer().startsWith(testValue)){
				debugTut (" --> test GET_ANSWER_STARTS_WITH");
			    debugTut (" --> media.getAnswer()="+media.getAnswer());
			    good = testAllValueStartsWith(testValue, media.getAnswer());
			}
				
		}
		if (testType.toLowerCase().equals("gettext")){
			if(!testValue.equals(media.getText())){
				debugTut (" --> test GET_TEXT");
			    debugTut (" --> media.getText()="+media.getText());
			    good = testAllValue(testValue, media.getText());
			}
		}
		
		// changetab fails when the manager's current tab media is not the named one; observers
		// that are not a PP2Manager skip the test.
		if (testType.toLowerCase().equals("changetab")){
			if(myObserver instanceof PP2Manager){
				if (!testValue.equals(((PP2Manager)myObserver).getCurrentMediaOnTab())){
					debugTut (" --> test CHANGE_TAB");
				    debugTut (" --> ((PP2Manager)myObserver).getCurrentMediaOnTab()="+((PP2Manager)myObserver).getCurrentMediaOnTab());
					good = false;
				}
			}
		}
		
		// getanswertabedcell* with colNb and rowNb, both 1-based, tests that cell's answer. Before
		// the table is initialized only the notempty variant passes, and that variant also passes
		// when the cell is empty.
		if ((testType.toLowerCase().startsWith("getanswertabedcell"))&&(currentTest.get("rowNb")!=null)&&(currentTest.get("colNb")!=null)&&(media instanceof MediaTabed)){
			debugTut (" --> test GET_ANSWER_TABED");
			debugTut (" --> currentTest.get(colNb)="+currentTest.get("colNb"));
			debugTut (" --> currentTest.get(rowNb)="+currentTest.get("rowNb"));

		    int col = new Integer((String)currentTest.get("colNb")).intValue();
		    int row = new Integer((String)currentTest.get("rowNb")).intValue();
		    
		    if (!((EquationTabed)media).initDone){
		    	if (testType.toLowerCase().startsWith("getanswertabedcellnotempty")){
		    		good = true;
		    	}else{
		    		good = false;
		    	}
		    }else{
			    debugTut (" --> ((EquationTabed)media).cells[colNb-1][rowNb-1].getMedia().getAnswer())="+((EquationTabed)media).cells[col-1][row-1].getMedia().getAnswer());
			    
			    if(!testValue.equals(((EquationTabed)media).cells[col-1][row-1].getMedia().getAnswer())){
			    	good = testAllValue(testValue, ((EquationTabed)media).cells[col-1][row-1].getMedia().getAnswer());
			    }
			    if ((testType.toLowerCase().startsWith("getanswertabedcellnotempty"))&&(((EquationTabed)media).cells[col-1][row-1].getMedia().getAnswer().equals(""))){
			    	good = true;
			    }
		    }
		    
		}
		
		// isActionDone passes a failed step when that action was already recorded.
		if ((!good)&&(currentTest.get("isActionDone")!=null)){
			if (tutorialIsActionDone.contains(currentTest.get("isActionDone"))){
				good = true;
			}
		}
		
		// actionDone keeps the action list in step with this step: the action is added while the
		// step passes and withdrawn when it fails.
		if (currentTest.get("actionDone")!=null){
			if ((good)&&(!tutorialIsActionDone.contains(currentTest.get("actionDone")))){
				tutorialIsActionDone.addElement(currentTest.get("actionDone"));
			}else if ((!good)&&(tutorialIsActionDone.contains(currentTest.get("actionDone")))){
				// When action do is no more good, the action has to be withdrawn from indications
				tutorialIsActionDone.removeElement(currentTest.get("actionDone"));
			}
		}	
		
		// getanswerwcaret: a caret matching caretpass keeps the step passing; with caretpass empty
		// or not matching the caret, the answer is tested instead.
		if (testType.toLowerCase().equals("getanswerwcaret")){
			debugTut (" --> test GET_ANSWER_WITH_CARET");
			debugTut (" --> media.getAnswer()="+media.getAnswer());
			
			String caretpass = "";
			if(currentTest.containsKey("caretpass")){
				caretpass = (String)currentTest.get("caretpass");
			}	
			caretpass  = Parameters.getParameter(myObserver,"tutorial_value_"+caretpass,caretpass);

			if (!(testAllCaretValue(caretpass, ((MediaAnsed)media).getAnsedAnswerCaret())&&  !caretpass.equals(""))){    	
				good = testAllValue(testValue, media.getAnswer());
			}			
		
		}
		if (Parameters.getParameter(myObserver,"displayMousePos",false)){
			System.out.println("RmouseX="+myObserver.mouseReleasedX+" RmouseY="+myObserver.mouseReleasedY+
					"CmouseX="+myObserver.mouseX+" CmouseY="+myObserver.mouseY);
		}
		// getansweronce accepts a wrong answer once it has changed: stage 0 stores the wrong
		// answer, stage 1 passes when a different answer arrives and moves to stage 2, and stage 2
		// keeps passing until a right answer resets the stage. Example: wrong A fails, A again
		// fails, then B passes.
		if (testType.toLowerCase().equals("getansweronce")) {
			if (!testValue.equals(media.getAnswer())){
			    // for plotEd, the visible value is tested instead of the answer
				String toStay ="";
			    if (!((plotedPro)&&(media instanceof MediaPloted))){
					good = testAllValue(testValue, media.getAnswer());
					toStay = media.getAnswer();
			    }else{
			    	PlotEd med = (MediaPloted)media;
			    	good = testPlotedValue(testValue, med.getValue());
			    	toStay = med.getValue();
			    }
			    if ((lewisPro)&&(media instanceof MediaLewised)){
					MediaLewised m = (MediaLewised)media;
					if (!LewisEdSimpleAns){
						toStay = m.toXML(false,true);
					}else{
						
						toStay = toSimpleLewised(m.toXML2(false,true));
					}
					good = testAllValue(testValue, toStay);
				}
			    if ((!good)&&(toStay.equals(""))){
					if ((currentTest.containsKey("acceptEmpty"))&&(((String)currentTest.get("acceptEmpty")).equals("true"))){
						good = true;
					}
				}
			    debugTut (" --> test GET_ANSWER_ONCE");
			    debugTut (" --> media.getAnswer()="+toStay);
			    circleUndo = false;
			    // nocircle=true rejects any figed answer containing a circle and sets circleUndo
			    // so the circle message is shown.
			    if ((figedPro)&&(currentTest.get("nocircle")!=null)&&((String)currentTest.get("nocircle")).equals("true")&&(toStay.indexOf("Circle")!=-1)){
			    	good = false;
				    circleUndo = true;
			    }
			    if (currentTest.containsKey("checklineans")){
					if(((String)currentTest.get("checklineans")).equals("true")){
						checkLineAnswer = true;
						good = testAllValue(testValue, toStay);
						checkLineAnswer = false;
						mousePressedRight = false;
					}
				}
			    if (good){
					answerOnceStage = 0;
			    }
			    else if (ansedPro||plotedPro||lewisPro||elecPro){
			    	if (answerOnceStage==0){
			    		lastNotGood = toStay;
			    		answerOnceStage = 1;
			    	}else if ((answerOnceStage==1)&&(!lastNotGood.equals(toStay))){
			    		answerOnceStage = 2;
			    		good = true;
			    	}else{
			    		if (answerOnceStage == 2){
			    			good = true;
			    		}else{
			    			good = false;
			    		}
			    	}
	
			    }
			    // Once accepted, an eventual circleUndo is dropped
			    else if (figedPro){
			    	
					if (answerOnceStage==0){
			    		lastNotGood = toStay;
			    		answerOnceStage = 1;
			    	}else if ((answerOnceStage==1)&&(!lastNotGood.equals(toStay))){
			    		answerOnceStage = 2;
			    		good = true;
			    	}else{
			    		if (answerOnceStage == 2){
			    			good = true;
			    		}else{
			    			good = false;
			    		}
			    	}
			    	if (good) circleUndo = false;
				    
			    }
			    
			    // The xbetween line rule sets answerOnceFeedback2 on a mismatch, which asks for
			    // feedback2 here.
			    if ((!good)&&(answerOnceFeedback2)){
			    	if (currentTest.containsKey("feedback2")){
			    		showFeedback2 = true;
			    	}
			    }
			   
			}
		}
		// getundoanswer marks its undoReach value as reached, so later steps with that key pass
		// through the undoReach check, then tests the answer.
		if (testType.toLowerCase().equals("getundoanswer")){
			good = false;
			if (currentTest.containsKey("undoReach")){
				String tutValue2 = (String)currentTest.get("undoReach");
				undoReach.put(tutValue2,"true");
				good = testAllValue(testValue, media.getAnswer());
			}
		}
		
		// releasedGoBack is recomputed for each step; only a failing release below sets it.
		releasedGoBack = false;
		// mousePassNum tracks the last accepted release: a failure before it lowers it to i, and
		// it returns to 0 once the walk is two steps past it, or one step past on a release event,
		// outside a mouse rewind.
		if ((!good)&&(mousePassNum>i))
			mousePassNum = i;
		if ((!checkMouse)&&((mousePassNum+1<i)||((i==mousePassNum+1)&&(source.equals("PanelPage2: mouseReleased end")))))
			mousePassNum = 0;
		// Highest getmouseclick step reached; tutorialTest compares it with i-2 to decide on a
		// mouse rewind.
		if ((testType.toLowerCase().equals("getmouseclick"))&&(mouseClickNum<i))
			mouseClickNum = i;
		
		if (ansedPro) debugTut("Before Continue== mousePressedRight="+mousePressedRight+" good="+good+" mouseClickNum="+mouseClickNum+" checkMouse="+checkMouse+" mousePassNum="+mousePassNum);
		// Non-mouse steps are always evaluated here; click and release steps only during a mouse
		// rewind and after the last accepted release, and a click already accepted during the
		// rewind is not tested again. Other mouse steps go to the else branch at the end.
		if ((((!testType.toLowerCase().equals("getmouseclick"))&&(!testType.toLowerCase().equals("getmouserelease")))||(checkMouse)&&(mousePassNum<i))&&(!((checkMouse)&&(mousePressedRight)&&(testType.toLowerCase().equals("getmouseclick"))))){
				if (testType.toLowerCase().equals("getmouserelease")&&(source.equals("PanelPage2: mouseReleased end"))){
					mousePressedRight = false;
				}
				// getmouseclick: with a figed tool key, only the pencil events (6218, 6201) or the
				// ruler events (6249, 6200) count. The press must then be strictly inside
				// mouseStartX..mouseEndX and mouseStartY..mouseEndY and not a right press, unless
				// the ansed content equals the value or a pen starts a line.
				if (testType.toLowerCase().equals("getmouseclick")) {
					debugTut (" --> test GET_MOUSE_CLICK");
					good = true;
					if ((figedPro)&&(currentTest.containsKey("tool"))){
						good = ((((String)currentTest.get("tool")).equals("pencil"))&&((event==6218)||(event==6201)))||
						(((String)currentTest.get("tool")).equals("ruler")&&((event==6249)||(event==6200)));
					}
					if (good){
						debugTut("mouseX="+myObserver.mouseX+" mouseY="+myObserver.mouseY);
						int intValueinitX = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
						int intValueinitY = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
						int intValuelimitX = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
						int intValuelimitY = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
						
						boolean purgeEquality = false;
						if (ansedPro){
							MediaAnsed m = (MediaAnsed) media;
							String answer = AnsEd.PurgeBreaks(((MediaAnsed) media).getContentText(false));
							purgeEquality =  answer.equals(testValue);
						}
						boolean penStartLine = false;
						if (figedPro){
							// penStartLine is true on a press with the pencil caught, when the
							// count of "=Line" entries equals checkLineExist and the answer's
							// first x2 is not left of the tool's grid x.
							penStartLine = ((currentTest.containsKey("checkLineExist"))&&((new Integer((String)currentTest.get("checkLineExist"))).intValue()==countString(media.getAnswer(),"=Line")))&&(source.equals("PanelPage2: mousePressed end"))&&(media instanceof MediaFiged)&&(((MediaFiged) media).currentTool.getCaughtTool());
							if ((penStartLine)){
								String test = media.getAnswer().substring(media.getAnswer().indexOf("x2")+3,media.getAnswer().length()); 							
								test = test.substring(0,test.indexOf(","));
								double k = new Double(test);
								double min = ((MediaFiged) media).FigureElements.ToCoordGridX(((MediaFiged) media).currentTool.getX5());
								if (k<min) penStartLine = false;
							}
							
						}
						
						if ((!purgeEquality)&&((myObserver.tutIsJustRightPressed) || myObserver.mouseX<=intValueinitX || myObserver.mouseX>=intValuelimitX || myObserver.mouseY <= intValueinitY || myObserver.mouseY >=intValuelimitY)&&(!penStartLine)) {
							good = false;
							mousePressedRight = false;
						}
						else if (currentTest.containsKey("closer")&&(!penStartLine)){
							// closer=point also requires the tool's nearest figure to be a point.
							if (((MediaFiged)media).currentTool.GetCloserFigure()!=null&&((String)currentTest.get("closer")).equals("point")&&(((MediaFiged)media).currentTool.GetCloserFigure().GetFE().isPoint())){
								good = true;
								mousePressedRight = true;
							}else{
								good = false;
								mousePressedRight = false;
							}
						}else{
							good = true;
							mousePressedRight = true;
						}
					}
				}
				// getmouserelease for figed: a release strictly inside the rectangle passes and
				// records mousePassNum; a failing release moves back two, so the next test is step
				// i-1, and sets releasedGoBack.
				if (testType.toLowerCase().equals("getmouserelease")) {
					debugTut (" --> test GET_MOUSE_RELEASED");
					
					if (figedPro){
						debugTut ("mouseReleasedX="+myObserver.mouseReleasedX+" mouseReleasedY="+myObserver.mouseReleasedY );
						int intValueinitX = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
						int intValueinitY = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
						int intValuelimitX = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
						int intValuelimitY = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
						
						if (((myObserver.mouseReleasedX > intValueinitX) && (myObserver.mouseReleasedX < intValuelimitX) && (myObserver.mouseReleasedY >intValueinitY) && (myObserver.mouseReleasedY < intValuelimitY))) {
							good = true;
							mousePassNum = i;
						}
						else {
							good = false;
							if (source.equals("PanelPage2: mouseReleased end")){
								i-=2;
								releasedGoBack = true;
							}
						}
					}else if (ansedPro){
						// Because the user can begin the curve before reaching the extreme
						MediaAnsed m = (MediaAnsed) media;
						// For ansed, the purged content must equal the value; during a drag with a
						// feedback2 key only feedback2 shows, and the step passes on the release.
						String answer = AnsEd.PurgeBreaks(((MediaAnsed) media).getContentText(false));
						if (answer.equals(testValue)){
							if ((source.equals("PanelPage2: mouseDragged end"))&&(currentTest.containsKey("feedback2"))){
								showFeedback2 = true;
								good = false;
							}else{
								good = true;
								mousePassNum = i;
							}
						}
						else {
							good = false;
							if (source.equals("PanelPage2: mouseReleased end")){
								i-=2;
								releasedGoBack = true;
							}
						}
						// With feedback2, the panel reruns the test on drags while the step fails.
						if (currentTest.containsKey("feedback2")){
							myObserver.mouseDraggedTutTest = !good;
						}
					}
						
				}
				
				// checkcaret compares the caret string and also needs focus unless nofocuscheck is
				// set; outside a caret rewind it only records caretPassNum.
				if ((ansedPro)&&(testType.toLowerCase().equals("checkcaret"))){
					if (checkCaret){
						debugTut (" --> test CHECK_CARET");
						debugTut ("Caret =" + ((MediaAnsed)media).getAnsedAnswerCaret());
						    good = testAllCaretValue(testValue, ((MediaAnsed)media).getAnsedAnswerCaret())&&((currentTest.containsKey("nofocuscheck"))||(((MediaAnsed)media).focusHere));
						    if (seeMediaAns) System.out.println("CHECK_CARET good="+good+" AnswerCaret from media is "+((MediaAnsed)media).getAnsedAnswerCaret());
					}
					this.caretPassNum = i;
				}
				// checkfocus for ansed passes on focus when the caret string is "|". For Lewis,
				// leCursor "type_field" requires the element with the cursor to have that type and
				// data equal to the leData_field value or empty.
				if ((ansedPro||lewisPro)&&(testType.toLowerCase().equals("checkfocus"))){
					if (checkCaret){
						if (ansedPro){
							if (((MediaAnsed)media).getAnsedAnswerCaret().equals("|")){
								good = ((MediaAnsed)media).focusHere;
							}
						}else if ((lewisPro)&&(media instanceof MediaLewised)){
							// Value as int of the element type with the cursor
							if (currentTest.containsKey("leCursor")){
								good = false;
							MediaLewised le = (MediaLewised)media;
							if (le.getLeWithCursor()!=null){
								String value = (String)currentTest.get("leCursor");
								StringTokenizer st = new StringTokenizer(value,"_");
								 value = st.nextToken();
								int leType = new Integer(value).intValue();
								// the parameter value 
								value = Parameters.getParameter(myObserver,"leData_"+st.nextToken(),"");
								if ((le.getLeWithCursor().getType()==leType)&&((le.getLeWithCursor().getData().equals(value))||(le.getLeWithCursor().getData().equals("")))){
									good = true;
								}
							}
						 }
						}
					}
					this.caretPassNum = i;
				}
				if (ansedPro) debugTut("mousePressedRight="+mousePressedRight+" good="+good+" mouseClickNum="+mouseClickNum+" checkMouse="+checkMouse+" mousePassNum="+mousePassNum+" caretPassNum="+caretPassNum);
				// Records the highest plot tool step and its tool name.
				if (testType.toLowerCase().equals("getplotedtoolselected")){
					if (toolNum<i){
						toolNum = i;
						lastTool = (String)currentTest.get("tool");
					}
				}
				// Outside a tool rewind a tool step returns at once and counts as passed, except
				// when it is the last step and the newest tool step, so tutorialTest can start the
				// rewind.
				if((!checkTool && (testType.toLowerCase().equals("getplotedtoolselected")))&&(!((i==nbOfTest-1)&&(!checkTool&&(toolNum==i)) ))){
					debugTut ("Before continue: toolNum="+toolNum+" toolPassNum="+toolPassNum);
					debugTut ("Tool Continue: i="+i);
					return i;
				}
				if (testType.toLowerCase().equals("getplotedtoolselected")){				
					debugTut (" --> test GET_PLOTED_TOOL_SELECTED");
					debugTut ("Event="+(event));
					String testEvent = (String) currentTest.get("tool");
					debugTut ("Test Event="+testEvent);
					// Passes when the tool key equals the last event number or the plot's current
					// tool number.
					good = testEvent.equals(String.valueOf(event))||(((media instanceof MediaPloted))&&(testEvent.equals(String.valueOf(((MediaPloted)media).getPlotedTool()))));

					if(good)
					{
						toolPassNum = i;
					}
				}
				// getanswercheckdone: a match under the line rules ends the walk (i past the last
				// step) and marks the tutorial done, unless notool=true and the event is not -1; a
				// line mismatch keeps the tutorial open, and on event 6229 the ruler gate returns
				// to rulerPencilTools.
				if (testType.toLowerCase().equals("getanswercheckdone")){
					if (!testValue.equals(media.getAnswer())){
						debugTut (" --> test GET_ANSWER_CHECKDONE");
						debugTut (" --> media.getAnswer()="+media.getAnswer());
						if(testAllValue(testValue, media.getAnswer())){
							if(currentTest.containsKey("checklineans")){
								if(((String)currentTest.get("checklineans")).equals("true")){
									checkLineAnswer = true;
									if(testAllValue(testValue, media.getAnswer())){
										if ((currentTest.containsKey("notool"))&&(((String)currentTest.get("notool")).equals("true"))&&(event!=-1)){
											isTutorialDone = false;
										}else{
											i = nbOfTest;
											isTutorialDone=true;
										}
									}else{
										isTutorialDone = false;
										if (event==6229){
											rulerMousePass = rulerPencilTools;
										}
									}
									checkLineAnswer = false;
								}
							}							
						}else{
							isTutorialDone=false;
						}
					}
				}
				// Records the highest figed tool step and its tool name.
				if (figedPro&&(testType.toLowerCase().equals("getfigedtoolselected"))){
					if (toolNum<i){
						toolNum = i;
						lastTool = (String)currentTest.get("tool");
					}
				}
				// As for plot tools; a popupaction step returns early only while media is on
				// front, otherwise it is tested below.
				if(!checkTool && (testType.toLowerCase().equals("getfigedtoolselected"))&&(!((i==nbOfTest-1)&&(!checkTool&&(toolNum==i)) ))&&(!((String)currentTest.get("tool")).equals("popupaction")||(myObserver.mediaOnFront))){
					debugTut ("Before continue: toolNum="+toolNum+" toolPassNum="+toolPassNum);
					debugTut ("Tool Continue: i="+i);
					return i;
				}
				if (testType.toLowerCase().equals("getfigedtoolselected")){
					debugTut (" --> test GET_FIGED_TOOL_SELECTED");
					debugTut ("Event="+(event));
					
					// Tool steps are tested only while the answer does not yet match, or always
					// with noanswercheck; a matching answer leaves them passing.
					if (!(testAllValue(testValue, media.getAnswer()))||(currentTest.containsKey("noanswercheck"))){
						
						String testEvent = (String) currentTest.get("tool");
						String testpreEvent = "";
						if (currentTest.containsKey("pretool")){
							testpreEvent = (String) currentTest.get("pretool");
						}
						debugTut ("Test Event="+testEvent);
						if ((((MediaFiged) media)).currentTool!=null){
							
							// Event 6200 also counts as the ruler when the current tool is a ruler
							// and the step has rulerpenciltool or the ruler's first point is free.
							boolean ruler1StepsForward = (event==6200)&&((((MediaFiged) media)).currentTool.isToolRuler())&&((currentTest.containsKey("rulerpenciltool"))||((((TlRuler)(((MediaFiged) media)).currentTool)).GetPt1Free()));
							
							// Each tool name is accepted with its event codes, and a tool key may
							// also be the raw event number. protractor also passes on a pencil
							// event while the second tool is a protractor with both points fixed.
							good = ((testEvent.equals("pencil"))&&((event==6218)||(event==6201)))||
							((testEvent.equals("ruler"))&&((event==6249)||(ruler1StepsForward)))||
							((testEvent.equals("region"))&&(event==6221))||
							((testEvent.equals("broken"))&&(event==6222))||
							((testEvent.equals("linepoint"))&&(event==6244))||
							((testEvent.equals("lineinterval"))&&(event==6226))||
							((testEvent.equals("lineopen"))&&(event==6223))||
							((testEvent.equals("eraser"))&&(event==6229))||
							((testEvent.equals("circle"))&&(event==6261))||
							((testEvent.equals("ellipse"))&&(event==6252))||
							((testEvent.equals("hyperbola"))&&(event==6253))||
							((testEvent.equals("parabolaconic"))&&(event==6255))||
							((testEvent.equals("parabola"))&&(event==6251))||
							((testEvent.equals("pencilgraph"))&&(event==6257))||
							((testEvent.equals("hasymptote"))&&(event==6259))||
							((testEvent.equals("slantedasymptote"))&&(event==6263))||
							((testEvent.equals("line"))&&(event==6267))||
							((testEvent.equals("lineclose"))&&(event==6224))||
							((testEvent.equals("label"))&&(event==6205))||
							(testEvent.equals(String.valueOf(event)))||
							((testEvent.equals("protractor"))&&((event==6203)||(((event==6218)||(event==6201))&&(((MediaFiged) media)).secondTool!=null&&(((MediaFiged) media)).secondTool.isToolProtractor()&&!((TlProtractor)(((MediaFiged) media)).secondTool).GetPt1Free()&&!((TlProtractor)(((MediaFiged) media)).secondTool).GetPt2Free())));
							// If the condition is true because a ruler is drawn, the user have to make the whole ruler because firstPtRuler test was false.
							if (testEvent.equals("ruler")&&(event==6249)&&(wrongFirstPtRulerGoBack)){
								wrongFirstPtRulerGoBack = false;
								good = false;
							}
						}
						else{
							// With no current tool, only a popupaction step on event 6404 with
							// media on front passes.
							if ((testEvent.equals("popupaction"))&&(event==6404)&&(myObserver.mediaOnFront)){
								good = true;
							}else{
								good = false;
							}
						}
						// With pretool, the second tool can stand in when the first test fails,
						// and it must match pretool for the step to pass.
						if ((!good)&&(currentTest.containsKey("pretool"))&&(((MediaFiged) media)).secondTool!=null){
							good = ((testEvent.equals("pencil"))&&((((MediaFiged) media).secondTool).isToolPencil()))||((testEvent.equals("ruler"))&&((((MediaFiged) media).secondTool).isToolRuler()));
						}
						if ((good)&&(currentTest.containsKey("pretool"))){
							good = ((testpreEvent.equals("pencil"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolPencil()))||((testpreEvent.equals("ruler"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolRuler()))||((testpreEvent.equals("protractor"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolProtractor()));
						}
						if (good){
							toolPassNum = i;
						}
						// An eraser step with checknumline=true shows feedback2 when the answer
						// holds exactly two "=Line" entries.
						if ((!good)&&(testEvent.equals("eraser"))&&(currentTest.containsKey("checknumline"))&&(((String)currentTest.get("checknumline")).equals("true"))&&(countString(media.getAnswer(),"=Line")==2)){
							showFeedback2 = true;
						}
					}
				}
				// A ruler point step whose answer already matches returns at once when the ruler
				// gate is ahead of it, or when valuelinepass matches under the line rules.
				if (figedPro&&((testType.toLowerCase().equals("getfirstpointruler"))||(testType.toLowerCase().equals("getsecondpointruler")))&&(testAllValue(testValue, media.getAnswer()))){
					if (rulerMousePass>i) return i;
					if (currentTest.containsKey("valuelinepass")){
						String value = (String)currentTest.get("valuelinepass");
						String localTestValue = Parameters.getParameter(myObserver, "tutorial_value_"+value, value);
						checkLineAnswer = true;
						if(testAllValue(localTestValue, media.getAnswer())){
							checkLineAnswer = false;
							return i;
						}
						checkLineAnswer = false;
					}
				
				}
				
				if (figedPro&&((testType.toLowerCase().equals("getfirstpointruler"))||(testType.toLowerCase().equals("getsecondpointruler")))){				
					debugTut (" --> test GET_POINT_RULER");
					// Ruler point tests require event 6249 or 6200 on a mouse release and a ruler
					// tool; any other combination fails.
					if  ((event!=6249 && event !=6200)||!source.equals("PanelPage2: mouseReleased end")){
						good = false;
					}
					else if(testAllValue(testValue, media.getAnswer())&&((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRuler()){
						
						// Position tested: the release point, or the ruler's first or second end
						// with useRulerPos or useRulerPos2, rounded unless fix0179 is removed.
						int mouseX = 0; 
						int mouseY = 0;
						if (myObserver.currentMouseEvent != null) {

							debugTut ("mouseX="+myObserver.mouseReleasedX+"mouseY="+myObserver.mouseReleasedY);
							mouseX = myObserver.mouseReleasedX;
							mouseY = myObserver.mouseReleasedY; 						
						}
						Tl currentTool = ((MediaFiged) media).currentTool;
						if ((currentTest.containsKey("useRulerPos"))&&(currentTool instanceof TlRuler)){
							TlRuler t = (TlRuler)currentTool;
							mouseX = (int)((Pack.removeFix("fix0179"))?t.GetX1():Math.round(t.GetX1()));
							mouseY = (int)((Pack.removeFix("fix0179"))?t.GetY1():Math.round(t.GetY1()));
						}
						if ((currentTest.containsKey("useRulerPos2"))&&(currentTool instanceof TlRuler)){
							TlRuler t = (TlRuler)currentTool;
							mouseX = (int)((Pack.removeFix("fix0179"))?t.GetX2():Math.round(t.GetX2()));
							mouseY = (int)((Pack.removeFix("fix0179"))?t.GetY2():Math.round(t.GetY2()));
						}
						int localIntValueinitX,localIntValueinitY,localIntValuelimitX,localIntValuelimitY;
						localIntValueinitX =localIntValueinitY =localIntValuelimitX =localIntValuelimitY=0;
						boolean checkClosest = currentTest.containsKey("useToolStick")&&((String)currentTest.get("useToolStick")).equals("true");
						// stickUserDrawPt2=d makes the area a square of half-side d around the
						// stored second point. useToolStick=true instead checks the ruler end
						// against mouseX/mouseY within mouseDiff (default 10), and the rectangle
						// stays empty.
						if (currentTest.containsKey("stickUserDrawPt2")){
							int dist = new Integer((String)currentTest.get("stickUserDrawPt2")).intValue();
							localIntValueinitX = (int)(userDrawPtX2 - dist);
							localIntValueinitY = (int)(userDrawPtY2 - dist);
							localIntValuelimitX = (int)(userDrawPtX2 + dist);
							localIntValuelimitY = (int)(userDrawPtY2 + dist);
						}else{
							if (!checkClosest){
								localIntValueinitX = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
								localIntValueinitY = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
								localIntValuelimitX = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
								localIntValuelimitY = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
							}
						}
						
						
						boolean close = false;
						
						if (checkClosest&&currentTool!=null){
							double x = 0, y =0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								x = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								y = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							if (currentTool instanceof TlRuler){
								TlRuler t = (TlRuler)currentTool;
								if (testType.toLowerCase().equals("getfirstpointruler")){
									close = (t.GetX1()>x-c)&&(t.GetX1()<x+c)&&(t.GetY1()>y-c)&&(t.GetY1()<y+c);
								}else if (testType.toLowerCase().equals("getsecondpointruler")){
									close = (t.GetX2()>x-c)&&(t.GetX2()<x+c)&&(t.GetY2()>y-c)&&(t.GetY2()<y+c);
								}
							}
						}
						
						// A first point on event 6200 passes when the ruler's first point is fixed
						// and its nearest figure is a point. Otherwise the position must be
						// strictly inside the area, or close, not a right release, with a ruler
						// event unless this is the second point; with stickUserDrawPt2 the ruler
						// must also be near a point.
						if ((event==6200&&testType.toLowerCase().equals("getfirstpointruler")&&((MediaFiged) media).currentTool.isToolRuler()&&!((TlRuler)(((MediaFiged) media).currentTool)).GetPt1Free()&&((TlRuler)(((MediaFiged) media).currentTool)).GetCloserFigure()!=null&&((TlRuler)(((MediaFiged) media).currentTool)).GetCloserFigure().GetFE().isPoint())){
							good = true;
						}
						else if 	(!myObserver.tutIsJustRightReleased && (((mouseX > localIntValueinitX)&&(mouseX < localIntValuelimitX))&&((mouseY > localIntValueinitY)&&(mouseY < localIntValuelimitY))||(close))&&((event==6249)||(event==6200)||(testType.toLowerCase().equals("getsecondpointruler")))){
							// With stickUserDrawPt2, only accepted when the ruler is close to a point
							if (!currentTest.containsKey("stickUserDrawPt2")||((TlRuler) ((MediaFiged) media).currentTool).GetCloserFigure()!=null&&((TlRuler) ((MediaFiged) media).currentTool).GetCloserFigure().GetFE().isPoint()){
								good = true;
								if (testType.toLowerCase().equals("getsecondpointruler")){
									// A placed second point moves the ruler gate to this step.
									rulerMousePass = i;
								}
							}
						}
						else {
							
							good = false;
						}
					}else{
						good = false;
					}
					
					// A second point that fails on release, with a tool that is neither a ruler
					// nor ruler points, or a ruler whose second point is fixed, moves back two
					// (next test i-1) and lowers the gate by two.
					if ((!good)&&(testType.toLowerCase().equals("getsecondpointruler"))&&(source.equals("PanelPage2: mouseReleased end"))&&(((MediaFiged) media).currentTool!=null)){
						if((!((MediaFiged) media).currentTool.isToolRulerPoints()&&!((MediaFiged) media).currentTool.isToolRuler())||((event==6200&&((MediaFiged) media).currentTool.isToolRuler()&&!(((TlRuler)(((MediaFiged) media).currentTool)).GetPt2Free())))){
							rulerMousePass-=2;
							i-=2;
						}
					}
					// Near-miss feedback: feedback2 when the ruler end is within mouseDiff of
					// mouseX/mouseY, and with mouseClose=true only when a figure is nearby.
					if (!good){
							double x = 0,y = 0,c = 10;
							if (currentTest.containsKey("mouseX")){
								x = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								y = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							Tl currentTool = ((MediaFiged) media).currentTool;
							if (currentTool instanceof TlRuler){
								TlRuler t = (TlRuler)currentTool;
								if ((testType.toLowerCase().equals("getfirstpointruler"))&&(t.GetX1()>x-c)&&(t.GetX1()<x+c)&&(t.GetY1()>y-c)&&(t.GetY1()<y+c)||(testType.toLowerCase().equals("getsecondpointruler"))&&(t.GetX2()>x-c)&&(t.GetX2()<x+c)&&(t.GetY2()>y-c)&&(t.GetY2()<y+c)){
									if ((currentTest.containsKey("mouseClose"))&&(((String)currentTest.get("mouseClose")).equalsIgnoreCase("true"))){
										if ((((MediaFiged) media).currentTool.GetCloserFigure()!=null)&&(((MediaFiged) media).currentTool.GetCloserFigure().GetFE()!=null)){
											showFeedback2 = true;
										}
									}else{
										showFeedback2 = true;
									}
								}
								myObserver.mouseMovedTutTest = !good;
								// wrongGoBack=true with a wrongly fixed point returns i-1 or i-2,
								// so the walk restarts at this point step or at the step before
								// it, and the next ruler tool success is rejected once so the
								// whole ruler must be redone.
								if ((testType.toLowerCase().equals("getfirstpointruler"))&&(!t.GetPt1Free())&&currentTest.containsKey("wrongGoBack")&&(((String)currentTest.get("wrongGoBack")).equals("true"))){
									// check tool disabled for this case
									checkTool = false;
									wrongFirstPtRulerGoBack = true;
									return i-1;
								}else if ((testType.toLowerCase().equals("getsecondpointruler"))&&(!t.GetPt2Free())&&currentTest.containsKey("wrongGoBack")&&(((String)currentTest.get("wrongGoBack")).equals("true"))){
									checkTool = false;
									wrongFirstPtRulerGoBack = true;
									return i-2;
								}
							}
						
					}
				}
				// getfigedhidetool passes on event -1 and records its index; steps below the
				// recorded index return at once.
				if (testType.toLowerCase().equals("getfigedhidetool")){
					if (i<hideToolNum) return i;
					if (event==-1){
						good = true;
						hideToolNum = i;
					}else{
						good = false;
					}

				}
				
				
				// getregionanswer also tests the answer with a zone added at the grid position
				// under the mouse, using elements 3 and 4 of the mediaHash entry as the media
				// origin; a match means the mouse is over the expected region and shows feedback2.
				if (testType.toLowerCase().equals("getregionanswer")&&(media instanceof MediaFiged)){
					good = testAllValue(testValue, media.getAnswer());
					Vector v = (Vector) myObserver.mediaHash.get( myObserver.underXY(myObserver.currentMouseX,myObserver.currentMouseY,myObserver.rootName));
					if (v!=null){
						MediaObjectInterface m = (MediaObjectInterface)v.elementAt(0);
						int x  = myObserver.currentMouseX - ((Integer)v.elementAt(3)).intValue();
						int y = myObserver.currentMouseY - ((Integer)v.elementAt(4)).intValue();
						if (m instanceof MediaFiged){
							double xCoord = ((MediaFiged)m).FigureElements.ToCoordGridX(x);
							double yCoord = ((MediaFiged)m).FigureElements.ToCoordGridY(y);
							// test existence of a region at a mouse position in tutTest
							String mediaValue = media.getAnswer()+"7=Zone () at (x="+xCoord+",y="+yCoord+");\n";
							boolean testR = testAllValue(testValue, mediaValue);
							if (currentTest.containsKey("feedback2")){
								showFeedback2 = testR;
							}
						}
					}
					// Force mouseMove
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getmousemoveanswer")&&(media instanceof MediaFiged)){
					if (currentTest.containsKey("checklineans")){
						if(((String)currentTest.get("checklineans")).equals("true")){
							checkLineAnswer = true;
							good = testAllValue(testValue, media.getAnswer());
							checkLineAnswer = false;
							mousePressedRight = false;
						}else{
							good = testAllValue(testValue, media.getAnswer());
						}
					}else{
						good = testAllValue(testValue, media.getAnswer());
					}
					if ((!good)&&(((MediaFiged) media).currentTool != null)){
						// label picks the element to point at: firstline or lastline for the line
						// elements, otherwise the element with that label. feedback2 shows when
						// the tool's nearest figure is that element.
						if (currentTest.containsKey("label")){
							fe label = null; 
							if (((String)currentTest.get("label")).equals("firstline")||((String)currentTest.get("label")).equals("lastline")){
								label = ((MediaFiged) media).FigureElements.GetLineElement("firstline");
								if (((String)currentTest.get("label")).equals("lastline")){
									label = ((MediaFiged) media).FigureElements.GetLineElement("lastline");
								}
								// popuplinecenter "dx|dy" moves the next popup to the line's
								// midpoint plus the offsets, with ends outside the tutFigedBorder
								// x range replaced by the border points. Example: borders -5 and
								// 20, a line from (0,4) to (10,8) and offsets 5|-3 give (10,3).
								if (currentTest.containsKey("popuplinecenter")&&(label instanceof feLine)){
									String s = (String)currentTest.get("popuplinecenter");
									StringTokenizer st = new StringTokenizer(s,"|");
									int addX = new Integer(st.nextToken()).intValue();
									int addY = new Integer(st.nextToken()).intValue();
									double x1 = ((feLine)label).GetX1();
									double x2 = ((feLine)label).GetX2();
									double y1 = ((feLine)label).GetY1();
									double y2 = ((feLine)label).GetY2();
									if (x1<tutFigedBorderX1){
										x1=tutFigedBorderX1;
										y1=tutFigedBorderY1;
									}
									if (x2>tutFigedBorderX2){
										x2=tutFigedBorderX2;
										y2=tutFigedBorderY2;
									}
									newPopupX = (int)((x1+x2)/2)+addX;
									newPopupY = (int)((y1+y2)/2)+addY;
								}
							}else{
								label = ((MediaFiged) media).FigureElements.GetElementByLabelCheck((String)currentTest.get("label"));
							}
							if ((((MediaFiged) media).currentTool.GetCloserFigure()!=null )&&(label != null)){
								showFeedback2 = (label ==((MediaFiged) media).currentTool.GetCloserFigure().GetFE());
							}
						}else if ((currentTest.containsKey("mouseStartX")) && (currentTest.containsKey("mouseStartY")) && (currentTest.containsKey("mouseEndX")) && (currentTest.containsKey("mouseEndY"))) {
							int x1 = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
							int y1 = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
							int x2 = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
							int y2 = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
							showFeedback2 = false;
							if (((myObserver.currentMouseX >= x1) && (myObserver.currentMouseX <= x2)) && ((myObserver.currentMouseY >= y1) && (myObserver.currentMouseY <= y2))) {
								showFeedback2 = true;
							}
						}
					}
					
					myObserver.mouseMovedTutTest = !good;
					
				}
				// Starts a compass sequence at this index. With r and rdiff, a fixed-size compass
				// whose radius is outside r±rdiff is misplaced; a misplaced compass or a pending
				// recheck fails the step, clears the event and sets the compass pass numbers to
				// this step so the sequence is redone.
				if (testType.toLowerCase().equals("getcompassselected")){
					compassBegin = i;
					compassEnd = 0;
					boolean misplaced = false;
					if ((media instanceof MediaFiged)&&(currentTest.containsKey("r"))){
						if ((((MediaFiged) media).currentTool instanceof TlCompass)&&(event==6292)  ){
							TlCompass tool = (TlCompass)((MediaFiged) media).currentTool;
							double nominalRadius = (new Double((String)currentTest.get("r"))).doubleValue();
							double diff =(new Double((String)currentTest.get("rdiff"))).doubleValue();
							if ((tool.GetIsSizeFixed())&&((tool.GetR()<nominalRadius-diff)||(tool.GetR()>nominalRadius+diff))){
								misplaced = true;
							}
						}
					}
					if ((checkCompassTool)||(misplaced)){				
							good = false;
							event = -1;
							compassCenterPassNum = i;
							compassRadiusPassNum = i;
							compassArcPassNum = i;
							checkCompassTool = false;
					}
				}
				if (testType.toLowerCase().equals("getcompasscenter")){
					// The center step returns at once when already passed or, without
					// noAnswerCheck, when the answer matches. Without a compass tool on event 6292
					// the walk returns to the selection step (compassBegin-1 plus the increment)
					// with a recheck.
					if ((compassCenterPassNum>=i)||(!currentTest.containsKey("noAnswerCheck")&&testAllValue(testValue, media.getAnswer()))){
						return i;
					}
					if (media instanceof MediaFiged){
						if (!(((MediaFiged) media).currentTool instanceof TlCompass)||(event!=6292)){
							i = compassBegin-1;
							checkCompassTool = true;
							return i;
						}
						TlCompass tool = (TlCompass)((MediaFiged) media).currentTool;
						double nominalCenterX = (new Double((String)currentTest.get("xc"))).doubleValue();
						double nominalCenterY = (new Double((String)currentTest.get("yc"))).doubleValue();
						double diff = (new Double((String)currentTest.get("cdiff"))).doubleValue();
						// The center must be within cdiff of xc, yc, bounds included: while point
						// 1 is free only feedback2 shows, once fixed the step passes. A wrong
						// center that is fixed restarts at the selection step and shows the
						// feedback2 text through compassCenterWrong.
						if (((tool.GetXC()>=nominalCenterX-diff)&&(tool.GetXC()<=nominalCenterX+diff))&&((tool.GetYC()>=nominalCenterY-diff)&&(tool.GetYC()<=nominalCenterY+diff))){
							if (tool.Getpt1Free()) {
								good = false;
								if (currentTest.containsKey("feedback2")){
									showFeedback2 = true;
								}
							}
							else{
								good = true;
								compassCenterPassNum = i;
							}
						}else{
							if (!tool.Getpt1Free()){
								i = compassBegin-1;
								checkCompassTool = true;
								compassCenterWrong = true;
								return i;
							}
							good = false;
						}
						myObserver.mouseMovedTutTest = !good;
					}
				}
				if (testType.toLowerCase().equals("getcompassradius")){
					if ((compassRadiusPassNum>=i)||(!currentTest.containsKey("noAnswerCheck")&&testAllValue(testValue, media.getAnswer()))){
						return i;
					}
					if (media instanceof MediaFiged){
						if (!(((MediaFiged) media).currentTool instanceof TlCompass)||(event!=6292)){
							i = compassBegin-1;
							checkCompassTool = true;
							return i;
						}
						TlCompass tool = (TlCompass)((MediaFiged) media).currentTool;
						// The radius is judged once point 1 is free again: inside r±rdiff passes,
						// outside restarts at the selection step and shows the feedback3 text
						// through compassRadiusWrong.
						if (tool.Getpt1Free()){
							double nominalRadius = (new Double((String)currentTest.get("r"))).doubleValue();
							double diff =(new Double((String)currentTest.get("rdiff"))).doubleValue();
							if ((tool.GetR()>=nominalRadius-diff)&&(tool.GetR()<=nominalRadius+diff)){
								good = true;
								compassRadiusPassNum = i;
							}else{
								i = compassBegin-1;
								checkCompassTool = true;
								compassRadiusWrong = true;
								return i;
							}
						}
						else{
							good = false;
						}
					}
					
				}
				if (testType.toLowerCase().equals("getcompassarcpress")){
					if ((compassArcPassNum>=i)||testAllValue(testValue, media.getAnswer())) return i;
					if (media instanceof MediaFiged){
						if ((((MediaFiged) media).currentTool instanceof TlCompass)&&(event==6292)  ){
							
							TlCompass tool = (TlCompass)((MediaFiged) media).currentTool;
							// Starting the arc with a free center point or an unfixed size goes
							// back two steps (next test i-1) and lowers the center pass; unless
							// fix0318 is removed, the walk instead continues from step 1 and the
							// radius pass is lowered too.
							if ((tool.Getpt1Free())||!tool.GetIsSizeFixed()){
								// if the arc is not fixed, go back to the center 
								i = i-2;
								compassCenterPassNum--;
								if (!Pack.removeFix("fix0318")){
									i=0;
									compassRadiusPassNum--;
								}
								return i;
							}
							
							double nominalAngle = (new Double((String)currentTest.get("angle"))).doubleValue();
							double diff =(new Double((String)currentTest.get("adiff"))).doubleValue();
							// An angle within angle±adiff passes only on the press itself; on
							// other events it shows feedback2 when the step has that key.
							if ((tool.GetAngle()>=nominalAngle-diff)&&(tool.GetAngle()<=nominalAngle+diff)){
								if (source.equals("PanelPage2: mousePressed end")){
									good = true;
								}else{
									if (currentTest.containsKey("feedback2")){
										showFeedback2 = true;
									}
									good = false;
								}
							}else{
								good = false;
							}
							myObserver.mouseMovedTutTest = !good;
						}else{
							good = false;
						}
						
					}
					
				}
				
				// A failing arc release while point 1 is free lowers the arc and center passes and
				// goes back three, so the next test is step i-2.
				if (testType.toLowerCase().equals("getcompassarcrelease")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
							if (media instanceof MediaFiged){
								if ((((MediaFiged) media).currentTool instanceof TlCompass)&&(event==6292)){
									if ((((TlCompass)((MediaFiged) media).currentTool).Getpt1Free())){
										compassArcPassNum--;
										compassCenterPassNum--;
										i-=3;
										return i;
									}
								}
							}
						
					}
					if (good){
						compassArcPassNum = i;
					}
				}
				
				if(testType.toLowerCase().equals("getendpointanswer")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						// feedback2 when the vertical segment tool's grid x equals vseg exactly.
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolVSegment() && event==6266){
							double xTool = -999;
							if (currentTest.containsKey("vseg")){
								xTool = (new Double((String)currentTest.get("vseg"))).doubleValue();
							}
							TlVSegment tool = (TlVSegment) ((MediaFiged) media).currentTool; 
							if (((tool!=null)&&(tool.getX5CoordGrid()==xTool))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				
				if(testType.toLowerCase().equals("getchoosepointlabel")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						// Near mouseX/mouseY within mouseDiff (default 10): feedback2 while point
						// 1 is free, pass once it is fixed.
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolNamer() && event==6205){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlNamer tool = (TlNamer) ((MediaFiged) media).currentTool; 
							if ((!good)&&((tool.GetX1()>mouseX-c)&&(tool.GetX1()<mouseX+c))&&((tool.GetY1()>mouseY-c)&&(tool.GetY1()<mouseY+c))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
							}
						}else if (!good){
								// With another tool or event, the event is cleared and the
								// returned index is one lower; tutorialTest compares that index
								// with toolNum for its tool rewind, and a re-tested tool step then
								// fails with the cleared event until setEvent records a new one.
								event = -1;
								i--;
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				
				if(testType.toLowerCase().equals("getlinecloseanswer")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLineClose() && event==6224){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlLineClose tool = (TlLineClose) ((MediaFiged) media).currentTool; 
							// feedback2 when the close-line tool's first point is within mouseDiff
							// of mouseX/mouseY.
							if ((!good)&&((tool.GetX1()>mouseX-c)&&(tool.GetX1()<mouseX+c))&&((tool.GetY1()>mouseY-c)&&(tool.GetY1()<mouseY+c))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				if(testType.toLowerCase().equals("getfirstpointline")){
					// Line rules apply; the first point passes once fixed near mouseX/mouseY, and
					// a wrong fixed point or another tool clears the event and lowers the index as
					// for the namer.
					checkLineAnswer = true;
					good = testAllValue(testValue, media.getAnswer());
					checkLineAnswer = false;
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLine() && event==6267){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlSegment tool = (TlSegment) ((MediaFiged) media).currentTool; 
							if ((!good)&&((tool.GetX1()>mouseX-c)&&(tool.GetX1()<mouseX+c))&&((tool.GetY1()>mouseY-c)&&(tool.GetY1()<mouseY+c))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}else if (!good){
								event = -1;
								i--;
								
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getsecondpointline")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLine() && event==6267){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlSegment tool = (TlSegment) ((MediaFiged) media).currentTool; 
							// feedback2 when the second point is near mouseX/mouseY; while the
							// first point is still free, or with another tool, the event is
							// cleared and the index lowered by two.
							if ((!good)&&((tool.GetX2()>mouseX-c)&&(tool.GetX2()<mouseX+c))&&((tool.GetY2()>mouseY-c)&&(tool.GetY2()<mouseY+c))){
								showFeedback2 = true;
							}
							if ((!good)&&(tool.GetPt1Free())){
								event = -1;
								i -=2;
							}
						}else if (!good){
								event = -1;
								i -=2;
								
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getpencilanswer")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						// feedback2 when the pencil's x5/y5 is within mouseDiff of mouseX/mouseY;
						// pencil events 6257, 6218, 6287 and 6286 are accepted.
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolPencil() && ((event==6257)||(event==6218)||(event==6287)||(event==6286))){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlPencil tool = (TlPencil) ((MediaFiged) media).currentTool; 
							if ((!good)&&((tool.getX5()>mouseX-c)&&(tool.getX5()<mouseX+c))&&((tool.getY5()>mouseY-c)&&(tool.getY5()<mouseY+c))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				
				if(testType.toLowerCase().equals("getmouseclickdrawline")){
					checkLineAnswer = true;
					good = testAllValue(testValue, media.getAnswer());
					checkLineAnswer = false;
					if (!good){
						// With the pencil against a ruler, a press while the pencil is caught
						// passes; otherwise feedback2 when the pencil is within mouseDiff, default
						// 1, of mouseX/mouseY.
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).secondTool != null && ((MediaFiged) media).currentTool.isToolPencil() && ((MediaFiged) media).secondTool.isToolRuler() && ((event==6218)||(event==6201))){
							double mouseX = 0; 
							double mouseY = 0;
							double c = 1;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								c = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							
							TlPencil tool = (TlPencil) ((MediaFiged) media).currentTool; 
							if (tool.getCaughtTool()&&(source.equals("PanelPage2: mousePressed end"))){
								good = true;
							}
							if ((!good)&&((tool.getX5()>mouseX-c)&&(tool.getX5()<mouseX+c))&&((tool.getY5()>mouseY-c)&&(tool.getY5()<mouseY+c))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getmousereleasedrawline")){
					checkLineAnswer = true;
					good = testAllValue(testValue, media.getAnswer());
					checkLineAnswer = false;
				}
				
				if (testType.toLowerCase().equals("gethasyanswer")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						// feedback2 when the horizontal asymptote tool's y5 is within mouseDiff of
						// mouseY.
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolSimpleAsymptoteHorizontal() && event==6259){
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlSimpleAsymptote tool = (TlSimpleAsymptote) ((MediaFiged) media).currentTool; 
							if ((!good)&&((tool.getY5()>mouseY-mouseDiff)&&(tool.getY5()<mouseY+mouseDiff))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getfirstpointsasymptote")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolSlantedAsymptote() && event==6263){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlSlantedAsymptote tool = (TlSlantedAsymptote) ((MediaFiged) media).currentTool; 
							// feedback2 near mouseX/mouseY while point 1 is free, pass once fixed;
							// a fixed wrong point clears the event and lowers the index.
							if ((!good)&&((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff))&&((tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getsasymptoteanswer")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolSlantedAsymptote() && event==6263){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlSlantedAsymptote tool = (TlSlantedAsymptote) ((MediaFiged) media).currentTool; 
							// feedback2 when the slanted asymptote's second point is within
							// mouseDiff of mouseX/mouseY.
							if ((!good)&&((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff))&&((tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getplaceprotractorcenter")) {				
					good = testAllValue(testValue, media.getAnswer());
					// Also evaluated while a pencil is used over a protractor second tool. The
					// step passes, once point 1 is fixed, when the center is unchanged since the
					// last accepted placement or the protractor snaps to a point; the accepted
					// center is stored.
					if (((!good)&&((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolProtractor() && event == 6203)||(((MediaFiged) media).currentTool!=null&&((MediaFiged) media).currentTool.isToolPencil()&&((MediaFiged) media).secondTool!=null&&(((MediaFiged) media).secondTool.isToolProtractor()))) {
						Tl currentTool = ((MediaFiged) media).currentTool;
						if (((MediaFiged) media).currentTool!=null&&((MediaFiged) media).currentTool.isToolPencil()&&((MediaFiged) media).secondTool!=null&&(((MediaFiged) media).secondTool.isToolProtractor())){
							currentTool = ((MediaFiged) media).secondTool;
						}
						TlRuler tool = (TlProtractor) currentTool;
						if ((lastProtractorX == tool.GetX1() && lastProtractorY == tool.GetY1())||(tool.GetCloserFigure()!=null&&tool.GetCloserFigure().GetFE().isPoint())) {
							if (tool.GetPt1Free()) {
								showFeedback2 = true;
							} else {
								if (lastProtractorX != tool.GetX1() || lastProtractorY != tool.GetY1()) {
									lastProtractorX = tool.GetX1();
									lastProtractorY = tool.GetY1();
								}
								good = true;
							}
						}
						// A fixed wrong center, or a pass while the pencil is out and the
						// protractor's second point is still free, clears the event, lowers the
						// index and fails the step.
						if (((!good)&&(!tool.GetPt1Free()))||(good&&tool.GetPt2Free()&&((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolPencil())) {
							event = -1;
							i--;
							good = false;
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getplaceprotractorfix")) {				
					good = testAllValue(testValue, media.getAnswer());
					if (((!good)&&((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolProtractor() && event == 6203)||(((MediaFiged) media).currentTool!=null&&((MediaFiged) media).currentTool.isToolPencil()&&((MediaFiged) media).secondTool!=null&&(((MediaFiged) media).secondTool.isToolProtractor()) )) {
						Tl currentTool = ((MediaFiged) media).currentTool;
						if (((MediaFiged) media).currentTool!=null&&((MediaFiged) media).currentTool.isToolPencil()&&((MediaFiged) media).secondTool!=null&&(((MediaFiged) media).secondTool.isToolProtractor())){
							currentTool = ((MediaFiged) media).secondTool;
						}
						TlProtractor tool = (TlProtractor) currentTool;
						protractorRadius = tool.GetpRadius();
						// The answer's Line sets lastLineSlope if not set yet. The step passes
						// when the angle equals the last accepted one, or when
						// round(10·atan(slope)) equals round(-10·angle) and the tool is over a
						// line. Example: slope 1 gives atan 0.785, so 10·0.785 rounds to 8, and an
						// angle of -0.8 also gives 8 and matches.
						prepareLastLineSlope(media.getAnswer());
						if ((lastProtractorAng == tool.GetAng())||(Math.round(10*Math.atan(lastLineSlope))==Math.round(10*-tool.GetAng()))&&tool.GetCloserFigure()!=null&&tool.GetCloserFigure().GetFE().isLine()) {
							if (tool.GetPt2Free()) {
								showFeedback2 = true;
							} else {
								if (lastProtractorAng != tool.GetAng()) {
									lastProtractorAng = tool.GetAng();
								}
								good = true;
							}
						}
						if (((!good)&&(!tool.GetPt2Free()))) {
							event = -1;
							i -=2;
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				
				if (testType.toLowerCase().equals("getptprotractor")) {
					good = testAllValue(testValue, media.getAnswer());
					if (!good&&((MediaFiged) media).secondTool!=null&&(((MediaFiged) media).secondTool.isToolProtractor())&&((MediaFiged) media).currentTool!=null&&(((MediaFiged) media).currentTool.isToolPencil())) {
						TlProtractor protractor = (TlProtractor) ((MediaFiged) media).secondTool;
						TlPencil currentTool = (TlPencil) ((MediaFiged) media).currentTool;
						if (currentTest.containsKey("angle_diff")&&currentTest.containsKey("angle")){
							double diff = (new Double((String)currentTest.get("angle_diff"))).doubleValue();
							double angleNum = (new Double((String)currentTest.get("angle"))).doubleValue();
							// Angle of the pencil seen from the stored point, minus the line's
							// angle, within angle±angle_diff shows feedback2 while the pencil is
							// caught. Example: slope 0, stored point (100,100) and pencil at
							// (150,50) give atan(1), 45 degrees, which matches angle 45 with diff
							// 5.
							double slopeAngle = Math.atan(lastLineSlope)/Math.PI*180;
							double calcAngle = Math.atan((currentTool.getY5()-userDrawPtY)/(userDrawPtX-currentTool.getX5()))/Math.PI*180;
							// The expected arc point, at the requested angle turned by the line's
							// direction and at protractor radius from the stored point, is kept
							// for useProtractorCalcPt popups.
							protractorCalcPtX = userDrawPtX + Math.cos(angleNum/180*Math.PI+Math.atan(lastLineSlope))*protractor.GetRadius();
							protractorCalcPtY = userDrawPtY - Math.sin(angleNum/180*Math.PI+Math.atan(lastLineSlope))*protractor.GetRadius();
							if (currentTool.getCaughtTool()&&(calcAngle-slopeAngle>angleNum-diff)&&(calcAngle-slopeAngle<angleNum+diff)){
								showFeedback2 = true;
							}
						}
					}
					// On success with storeUserDrawPt2=true, the pencil position is kept once as
					// the second user point.
					if (good&&(currentTest.containsKey("storeUserDrawPt2"))&&((String)currentTest.get("storeUserDrawPt2")).equals("true")&&(userDrawPtX2==0)&&(userDrawPtY2==0)&&(((MediaFiged) media).currentTool!=null)&&((MediaFiged) media).currentTool.isToolPencil()){
						TlPencil currentTool = (TlPencil) ((MediaFiged) media).currentTool;
						userDrawPtX2 = currentTool.getX5();
						userDrawPtY2 = currentTool.getY5();
					}
					if ((Parameters.getParameter(myObserver, "storeUserDrawPtX2", 9999)!=9999)&&(Parameters.getParameter(myObserver, "storeUserDrawPtY2", 9999)!=9999)){
						userDrawPtX2 = Parameters.getParameter(myObserver, "storeUserDrawPtX2", 9999);
						userDrawPtY2 = Parameters.getParameter(myObserver, "storeUserDrawPtY2", 9999);
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getplotedclick")){
					good = true;
					if (media instanceof MediaPloted){
						PlotEd med = (MediaPloted)media;
						
						good = testPlotedValue(testValue, med.getValue());
						// mouseonbar=n, when bar n is highlighted: a press passes unless
						// clicking=true, auto-drag also passes, and otherwise feedback2 shows.
						if ((!good)&&(currentTest.containsKey("mouseonbar"))){
							if (med.getBarEnglight()==new Integer((String)currentTest.get("mouseonbar")).intValue()){
								// can go previously if clicking is not a constraint
								if ((source.equals("PanelPage2: mousePressed end"))&&((!currentTest.containsKey("clicking"))||(!((String)currentTest.get("clicking")).toLowerCase().equals("true")))){
									good = true;
								}else if (med.getAutoDrag()){
									good = true;
								}else{
									showFeedback2 = true;
								}
							}
						}
	
					}else if (media instanceof MediaPloted3){
						// position, valueRef, color mark
						PlotEd med = (MediaPloted3)media;
						
						good = testPlotedValue(testValue, med.getValue());
						// For the box plot, boxposition "box|dx|dy" passes when that box is
						// pressed on a press or under auto-drag; otherwise feedback2 when the
						// highlighted bar is mouseonbar.
						if ((!good)&&(currentTest.containsKey("boxposition"))){
							StringTokenizer st = new StringTokenizer((String)currentTest.get("boxposition"),"|");
							boolean isPressed = ((MediaPloted3)med).isPressed(new Integer(st.nextToken()).intValue());
							// can go previously if clicking is not a constraint
							if ((isPressed)&&((source.equals("PanelPage2: mousePressed end"))||((med.getAutoDrag())))){
								 good = true;
							}
							if (!good){
								if (currentTest.containsKey("mouseonbar")&&(med.getBarEnglight()==new Integer((String)currentTest.get("mouseonbar")).intValue())){
									showFeedback2 = true;
								}
							}
		
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getplotedanswer")){
					if (media instanceof MediaPloted){
						PlotEd med = (MediaPloted)media;
						
						good = testPlotedValue(testValue, med.getValue());
						// datai=n applies while the plot's previous index is n: a wrong answer
						// with a feedback3 key shows feedback3, a right answer under auto-drag is
						// refused until the drag ends (feedback2 unless dragging), and a wrong
						// answer under auto-drag on release or move shows feedback2.
						if (currentTest.containsKey("datai")&&(med.getPrevI()==new Integer((String)currentTest.get("datai")).intValue())){
							if ((!good)&&(currentTest.containsKey("feedback3"))){
								showFeedback3 = true;
								showFeedback2 = false;
							}
							if (good&&med.getAutoDrag()){
								good = false;
								if (!source.equals("PanelPage2: mouseDragged end")) 
									showFeedback2=true;
							}
							if ((!good)&&(!currentTest.containsKey("feedback3"))&&(med.getAutoDrag())&&((source.equals("PanelPage2: mouseReleased end"))||(source.equals("PanelPage2: mouseMoved end")))){
								showFeedback2=true;
							}
						}
						
					}else if (media instanceof MediaPloted3){
						PlotEd med = (MediaPloted3)media;
						
						// For the box plot, a right answer under auto-drag with box datai still
						// pressed is refused; with auto-drag any failure outside a drag shows
						// feedback2, and a mouse x outside mouseStartX..mouseEndX shows feedback3
						// instead.
						good = testPlotedValue(testValue, med.getValue());
						// drag is not accepted when the answer is good
						if (good&&med.getAutoDrag()&&(currentTest.containsKey("datai"))&&((MediaPloted3)med).isPressed(new Integer((String)currentTest.get("datai")).intValue())) {
							good = false;
						}
						if ((!good)&&(med.getAutoDrag())&&(!source.equals("PanelPage2: mouseDragged end"))) 
							showFeedback2=true;
						
						if ((!good)&&(currentTest.containsKey("mouseStartX"))&&(currentTest.containsKey("mouseEndX"))){
							int mouseStartX = (new Integer((String)currentTest.get("mouseStartX"))).intValue();
							int mouseEndX = (new Integer((String)currentTest.get("mouseEndX"))).intValue();
							if (med.getCurrentMouseX()<mouseStartX||med.getCurrentMouseX()>mouseEndX){
								showFeedback3 = true;
								showFeedback2 = false;
							}
						}
					}
					// With feedback3 the panel reruns the test on drags while the step fails.
					if (currentTest.containsKey("feedback3")){
						myObserver.mouseDraggedTutTest = !good;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getplotedlabel")){
					good = false;
					if (media instanceof MediaPloted){
						PlotEd med = (MediaPloted)media;
					
						good = testPlotedValue(testValue, med.getValue());
						// When the answer is wrong and the label index matches labeli (or labeli
						// is absent), feedback2 shows while the bottom text field exists.
						if (!good){
							// if labeli does not exist
								int labeli = -1;
							if (currentTest.containsKey("labeli")){
								labeli = new Integer((String)currentTest.get("labeli")).intValue();
							}
							if ((labeli==med.getCurrentLabelI())||(labeli==-1)){
								if (med.getTxtf_bottom()!=null){
								 showFeedback2=true;
								}
							}
							
						}
		
					}
				}
				
				if (testType.toLowerCase().equals("getmousemoveplotedanswer")){
					
					if (media instanceof MediaPloted){
						PlotEd med = (MediaPloted)media;
						
						good = testPlotedValue(testValue, med.getValue());
						int lastI = -1;
						// The bar index under the mouse comes from getOnBarValuei for tool or
						// event 2007, or getOnBarLastXi for 2006; feedback2 when it equals datai.
						if ((event==2007)||(med.getPlotedTool()==2007)){
							lastI = med.getOnBarValuei();
						}else if ((event==2006)||(med.getPlotedTool()==2006)){
							lastI = med.getOnBarLastXi();
						}
						if ((!good)&&(currentTest.containsKey("feedback2"))&&(currentTest.containsKey("datai"))){
							if ((lastI != -1)&& (lastI == (new Integer((String)currentTest.get("datai"))).intValue())){
								showFeedback2=true;
							}
						}
		
					}
					
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getsliderclick")){
					// Runs only at or after the last passed slider answer and while no press is
					// recorded. Passes when the cursor is pressed and the answer is not yet the
					// target; an answer already at the target shows feedback2 and sets
					// sliderClickwoSlide; otherwise feedback3 when the mouse is inside the
					// mouseMove rectangle shifted by the cursor x.
					if ((sliderPassNum<=i)&&(!sliderPressedRight)){
						good = false;
						if (media instanceof MediaScrollbar2){
							good = (((MediaScrollbar2)media).getCursorPressed())&&(!media.getAnswer().equals(testValue));
							showFeedback2 = media.getAnswer().equals(testValue);
							if ((!good)&&(!showFeedback2)) {
								new StringTokenizer((String)currentTest.get("showSliderCurrentPos"),"|");
								int cursorX = ((MediaScrollbar2)media).getCursorX();
								int mouseMoveStartX = (new Integer((String)currentTest.get("mouseMoveStartX"))).intValue() + cursorX;
								int mouseMoveStartY = (new Integer((String)currentTest.get("mouseMoveStartY"))).intValue();
								int mouseMoveEndX = (new Integer((String)currentTest.get("mouseMoveEndX"))).intValue() + cursorX;
								int mouseMoveEndY = (new Integer((String)currentTest.get("mouseMoveEndY"))).intValue();
								if (((myObserver.currentMouseX >= mouseMoveStartX) && (myObserver.currentMouseX <= mouseMoveEndX)) && ((myObserver.currentMouseY >= mouseMoveStartY) && (myObserver.currentMouseY <= mouseMoveEndY))) {
									showFeedback3 = true;
								}
							}
						
							if (showFeedback2){
								sliderClickwoSlide = true;
							}
						}
						sliderPressedRight = good;
					myObserver.mouseMovedTutTest = (!good)&&(!showFeedback2);
					}

				}
				
				// Judged on release: the answer must equal the value. forceDrag requires a
				// recorded press, and a right answer equal to the last wrong one moves back two;
				// forceNoDrag refuses a right answer after a press, restores the last position and
				// shows feedback2. A failed release after a press passes and moves back two.
				if (testType.toLowerCase().equals("getslideranswer")&&(sliderPassNum<i)){
					good = false;
					if (source.equals("PanelPage2: mouseDragged end")){
						if ((currentTest.containsKey("forceDrag"))&&(media.getAnswer().equals(testValue))){
							showFeedback2 = true;
						}
					}else{
						if ((media instanceof MediaScrollbar2)&&(source.equals("PanelPage2: mouseReleased end"))){
							good = media.getAnswer().equals(testValue);
							if (currentTest.containsKey("forceDrag")){
								if (!sliderPressedRight){
									good = false;
								}else{
								if (good){
									if ((media.getAnswer().equals(lastSliderPos))&&(currentTest.containsKey("forceDrag"))){
										good = true;
										// If the media answer a success and does not move, it is the going back one and we fix i to make it go to the right best answer.
										i-=2;
									}
								}
								}
							}else if ((currentTest.containsKey("forceNoDrag"))&&(media.getAnswer().equals(testValue))&&(sliderPressedRight)){
								good = false;
								
								showFeedback2 = true;
								media.setAnswer(lastSliderPos);
							}
							if (good){
								sliderPassNum = i;
							}else if (sliderPressedRight){
								if (!currentTest.containsKey("forceNoDrag")){
									good = true;
									i-=2;
								}
							}
						}
						
						// The press flag survives only a press event, taken from the cursor state.
						if (!source.equals("PanelPage2: mousePressed end")){
							sliderPressedRight = false;
						}else{
							sliderPressedRight = ((MediaScrollbar2)media).getCursorPressed();
						}
						// A failing answer is kept as the position to restore or compare against.
						if (!good){
							lastSliderPos = media.getAnswer();
						}
					}
					
					myObserver.mouseDraggedTutTest=!good;
				}
				
				if(testType.toLowerCase().equals("getcirclecenter")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolCircle() && event==6261){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXC")){
								mouseX = (new Double((String)currentTest.get("mouseXC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYC")){
								mouseY = (new Double((String)currentTest.get("mouseYC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlCircle tool = (TlCircle) ((MediaFiged) media).currentTool; 
							// feedback2 while the circle center is near mouseXC/mouseYC and point
							// 1 is free, pass once fixed; a fixed wrong center clears the event
							// and lowers the index.
							if ((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff)&&(tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))
							{
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}					
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				if (testType.toLowerCase().equals("getcircleradius")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolCircle() && event==6261){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXR")){
								mouseX = (new Double((String)currentTest.get("mouseXR"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYR")){
								mouseY = (new Double((String)currentTest.get("mouseYR"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlCircle tool = (TlCircle) ((MediaFiged) media).currentTool; 
							// While point 1 is free the radius step passes; once it is fixed,
							// feedback2 shows when point 2 is near mouseXR/mouseYR.
							if (!tool.GetPt1Free()){
								if ((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff)&&(tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))
									showFeedback2 = true;
							}else{
								good = true;
							}
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				if(testType.toLowerCase().equals("getellipsecenter")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolEllipse() && event==6252){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXC")){
								mouseX = (new Double((String)currentTest.get("mouseXC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYC")){
								mouseY = (new Double((String)currentTest.get("mouseYC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlEllipse) ((MediaFiged) media).currentTool; 
							
							// Ellipse center near mouseXC/mouseYC: feedback2 while point 1 is
							// free, pass once fixed; a fixed wrong point clears the event and
							// lowers the index.
							if ((!good)&&((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff))&&((tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getellipsex")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolEllipse() && event==6252){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseYX")){
								mouseX = (new Double((String)currentTest.get("mouseYX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYY")){
								mouseY = (new Double((String)currentTest.get("mouseYY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlEllipse) ((MediaFiged) media).currentTool; 
							
							// Ellipse point 2 uses mouseYX/mouseYY; a fixed wrong point 2 clears
							// the event and lowers the index by two.
							if ((!good)&&((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff))&&((tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))){
								if (tool.GetPt2Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt2Free()))){
								event = -1;
								i-=2;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getellipsey")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolEllipse() && event==6252){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXX")){
								mouseX = (new Double((String)currentTest.get("mouseXX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseXY")){
								mouseY = (new Double((String)currentTest.get("mouseXY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlEllipse) ((MediaFiged) media).currentTool; 
							
							// Ellipse point 3 uses mouseXX/mouseXY and only raises feedback2.
							if ((tool.GetX3()>mouseX-mouseDiff)&&(tool.GetX3()<mouseX+mouseDiff)&&(tool.GetY3()>mouseY-mouseDiff)&&(tool.GetY3()<mouseY+mouseDiff))
							{
								showFeedback2 = true;			
							}
					
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("gethyperbolacenter")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolHyperbola() && event==6253){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXC")){
								mouseX = (new Double((String)currentTest.get("mouseXC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYC")){
								mouseY = (new Double((String)currentTest.get("mouseYC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlHyperbola) ((MediaFiged) media).currentTool; 
							// Hyperbola center: same rule as the ellipse center.
							if ((!good)&&((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff))&&((tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("gethyperbolapt1")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolHyperbola() && event==6253){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseYX")){
								mouseX = (new Double((String)currentTest.get("mouseYX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYY")){
								mouseY = (new Double((String)currentTest.get("mouseYY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlHyperbola) ((MediaFiged) media).currentTool; 
							
							// Hyperbola point 2 uses mouseYX/mouseYY; a fixed wrong point 2 lowers
							// the index by two.
							if ((!good)&&((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff))&&((tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))){
								if (tool.GetPt2Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt2Free()))){
								event = -1;
								i-=2;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("gethyperbolapt2")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolHyperbola() && event==6253){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXX")){
								mouseX = (new Double((String)currentTest.get("mouseXX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseXY")){
								mouseY = (new Double((String)currentTest.get("mouseXY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlHyperbola) ((MediaFiged) media).currentTool; 
							
							// Hyperbola point 3 uses mouseXX/mouseXY and only raises feedback2.
							if ((tool.GetX3()>mouseX-mouseDiff)&&(tool.GetX3()<mouseX+mouseDiff)&&(tool.GetY3()>mouseY-mouseDiff)&&(tool.GetY3()<mouseY+mouseDiff))
							{
								showFeedback2 = true;			
							}
					
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getparabolacenter")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolParabola() && event==6251){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXC")){
								mouseX = (new Double((String)currentTest.get("mouseXC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYC")){
								mouseY = (new Double((String)currentTest.get("mouseYC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlParabola tool = (TlParabola) ((MediaFiged) media).currentTool; 
							// Parabola vertex near mouseXC/mouseYC: feedback2 while point 1 is
							// free, pass once fixed.
							if ((!good)&&((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff))&&((tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getparabolapt")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolParabola() && event==6251){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlParabola tool = (TlParabola) ((MediaFiged) media).currentTool; 
							
							// Parabola point 2 near mouseX/mouseY only raises feedback2.
							if ((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff)&&(tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))
							{
								showFeedback2 = true;			
							}
					
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getparabolaccenter")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolParabolaConic() && event==6255){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseXC")){
								mouseX = (new Double((String)currentTest.get("mouseXC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseYC")){
								mouseY = (new Double((String)currentTest.get("mouseYC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlParabolaConic tool = (TlParabolaConic) ((MediaFiged) media).currentTool; 
							// Conic parabola vertex: same rule as the parabola vertex.
							if ((!good)&&((tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff))&&((tool.GetY1()>mouseY-mouseDiff)&&(tool.GetY1()<mouseY+mouseDiff))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
								
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getparabolacorientation")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolParabolaConic() && event==6255){
							String open = "";
							TlParabolaConic tool = (TlParabolaConic) ((MediaFiged) media).currentTool; 
							if (currentTest.containsKey("open")){
								open = ((String)(currentTest.get("open"))).toLowerCase(); 
							}
							
							
							// open must equal the direction from point 1 to point 2; with both
							// points fixed the step passes, otherwise feedback2 shows. A failure
							// with point 1 free or point 2 fixed clears the event and lowers the
							// index.
							if (open.equals(getParabolaConicDirection(tool.GetX1(),tool.GetY1(),tool.GetX2(),tool.GetY2()))){
								if ((!tool.GetPt1Free())&&(!tool.GetPt2Free()))
									good = true;
								else
									showFeedback2 = true;
							}
							if ((!good)&&((tool.GetPt1Free())||(!tool.GetPt2Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getparabolacpt")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolParabolaConic() && event==6255){
							double mouseX = 0; 
							double mouseY = 0;
							double mouseDiff = 10;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlEllipse tool = (TlParabolaConic) ((MediaFiged) media).currentTool; 
							
							// Conic parabola point 3 near mouseX/mouseY only raises feedback2.
							if ((tool.GetX3()>mouseX-mouseDiff)&&(tool.GetX3()<mouseX+mouseDiff)&&(tool.GetY3()>mouseY-mouseDiff)&&(tool.GetY3()<mouseY+mouseDiff))
							{
								showFeedback2 = true;			
							}
					
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getrationalvasymptote")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRational() && event==6411){
							double mouseX = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlRational tool = (TlRational) ((MediaFiged) media).currentTool; 
							// The rational tool's vertical asymptote is at x = -D, compared with
							// mouseX within mouseDiff (default 0.01); feedback2 while point 1 is
							// free, pass once fixed.
							if ((!good)&&(-tool.GetD()>mouseX-mouseDiff)&&(-tool.GetD()<mouseX+mouseDiff)){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getrationalhasymptote")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRational() && event==6411){
							double mouseY = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlRational tool = (TlRational) ((MediaFiged) media).currentTool; 
							// The horizontal asymptote is at y = A, judged with point 2.
							if ((!good)&&(tool.GetA()>mouseY-mouseDiff)&&(tool.GetA()<mouseY+mouseDiff)){
								if (tool.GetPt2Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt2Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getrationalb")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRational() && event==6411){
							double mouseB = 0; 
							double mouseDiff = 0.01;
							boolean firstLeft = true;
							if (currentTest.containsKey("mouseB")){
								mouseB = (new Double((String)currentTest.get("mouseB"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							if (currentTest.containsKey("firstLeft")){
								firstLeft = (((String)currentTest.get("firstLeft")).toLowerCase().equals("true"));
							}
							TlRational tool = (TlRational) ((MediaFiged) media).currentTool; 
							// B must be within mouseDiff of mouseB and on the side given by
							// firstLeft (default true), judged with point 3.
							if ((!good)&&(tool.GetB()>mouseB-mouseDiff)&&(tool.GetB()<mouseB+mouseDiff)&&((firstLeft&&tool.GetFirstLeft())||(!firstLeft&&!tool.GetFirstLeft()))){
								if (tool.GetPt3Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt3Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getrationalb2")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRational() && event==6411){
							double mouseB2 = 0; 
							double mouseDiff = 0.01;
							boolean secondLeft = true;
							if (currentTest.containsKey("mouseB2")){
								mouseB2 = (new Double((String)currentTest.get("mouseB2"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							if (currentTest.containsKey("secondLeft")){
								secondLeft = (((String)currentTest.get("secondLeft")).toLowerCase().equals("true"));
							}
							TlRational tool = (TlRational) ((MediaFiged) media).currentTool; 
							// B2 with secondLeft only raises feedback2.
							if ((!good)&&(tool.GetB2()>mouseB2-mouseDiff)&&(tool.GetB2()<mouseB2+mouseDiff)&&((secondLeft&&tool.GetSecondLeft())||(!secondLeft&&!tool.GetSecondLeft()))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
	
				if(testType.toLowerCase().equals("getexphasymptote")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolExp() && event==6413){
							double mouseY = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlExp tool = (TlExp) ((MediaFiged) media).currentTool; 
							// The exponential tool's horizontal asymptote is at y = C, judged with
							// point 1.
							if ((!good)&&(tool.GetC()>mouseY-mouseDiff)&&(tool.GetC()<mouseY+mouseDiff)){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getexpa")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolExp()&& event==6413){
							double mouseA = 0; 
							double mouseX = 0;
							double mouseY = Double.NaN; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseA")){
								mouseA = (new Double((String)currentTest.get("mouseA"))).doubleValue();
							}
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlExp tool = (TlExp) ((MediaFiged) media).currentTool;
							boolean xgood = (tool.GetX()>mouseX-mouseDiff)&&(tool.GetX()<mouseX+mouseDiff);
							// When mouseY is given, a fixed point 2 within mouseDiff of (mouseX,
							// mouseY) passes; otherwise A within mouseDiff passes once point 2 is
							// fixed and x is within range, and raises feedback2 while point 2 is
							// free.
							if ((!Double.isNaN(mouseY))&&(!tool.GetPt2Free())&&(tool.GetX()>mouseX-mouseDiff)&&(tool.GetX()<mouseX+mouseDiff)&&(tool.GetY()>mouseY-mouseDiff)&&(tool.GetY()<mouseY+mouseDiff)){
								good = true;
							}
							if ((!good)&&(tool.GetA()>mouseA-mouseDiff)&&(tool.GetA()<mouseA+mouseDiff)){
								if (tool.GetPt2Free()){
									if (xgood){
										showFeedback2 = true;
									}
								}else{
									good = xgood;
								}
									
							}
							if (((!good)&&(!tool.GetPt2Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getexpb")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolExp() && event==6413){
							double mouseB = 0; 
							double mouseX = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseB")){
								mouseB = (new Double((String)currentTest.get("mouseB"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							TlExp tool = (TlExp) ((MediaFiged) media).currentTool; 
							// B within mouseDiff of mouseB, with x1 near mouseX, only raises
							// feedback2.
							boolean xgood = (tool.GetX1()>mouseX-mouseDiff)&&(tool.GetX1()<mouseX+mouseDiff);
							if ((!good)&&(tool.GetB()>mouseB-mouseDiff)&&(tool.GetB()<mouseB+mouseDiff)&&(xgood)){
								showFeedback2 = true;
							}
							
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if(testType.toLowerCase().equals("getlogvasymptote")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLog() && event==6414){
							double mouseX = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlLog tool = (TlLog) ((MediaFiged) media).currentTool; 
							// The logarithm tool's vertical asymptote is at x = D, judged with
							// point 1.
							if ((!good)&&(tool.GetD()>mouseX-mouseDiff)&&(tool.GetD()<mouseX+mouseDiff)){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							if (((!good)&&(!tool.GetPt1Free()))){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if(testType.toLowerCase().equals("getlogc")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLog() && event==6414){
							double mouseC = 0; 
							double mouseX = 0; 
							double mouseY = Double.NaN; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseC")){
								mouseC = (new Double((String)currentTest.get("mouseC"))).doubleValue();
							}
							if (currentTest.containsKey("mouseX")){
								mouseX = (new Double((String)currentTest.get("mouseX"))).doubleValue();
							}
							if (currentTest.containsKey("mouseY")){
								mouseY = (new Double((String)currentTest.get("mouseY"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlLog tool = (TlLog) ((MediaFiged) media).currentTool; 
							boolean xgood = (tool.GetX()>mouseX-mouseDiff)&&(tool.GetX()<mouseX+mouseDiff);
							// Same rule as the exponential A, applied to C.
							if ((!Double.isNaN(mouseY))&&(!tool.GetPt2Free())&&(tool.GetX()>mouseX-mouseDiff)&&(tool.GetX()<mouseX+mouseDiff)&&(tool.GetY()>mouseY-mouseDiff)&&(tool.GetY()<mouseY+mouseDiff)){
								good = true;
							}
							if ((!good)&&(tool.GetC()>mouseC-mouseDiff)&&(tool.GetC()<mouseC+mouseDiff)){
								if (tool.GetPt2Free()){
									if (xgood){
										showFeedback2 = true;
									}
								}else{
									good = xgood;
								}
									
							}
							if ((!good)&&(!tool.GetPt2Free())){
								event = -1;
								i--;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getloga")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolLog()&& event==6414){
							double mouseA = 0; 
							double mouseDiff = 0.01;
							if (currentTest.containsKey("mouseA")){
								mouseA = (new Double((String)currentTest.get("mouseA"))).doubleValue();
							}
							if (currentTest.containsKey("mouseDiff")){
								mouseDiff = (new Double((String)currentTest.get("mouseDiff"))).doubleValue();
							}
							TlLog tool = (TlLog) ((MediaFiged) media).currentTool; 
							// A within mouseDiff of mouseA only raises feedback2.
							if ((!good)&&(tool.GetA()>mouseA-mouseDiff)&&(tool.GetA()<mouseA+mouseDiff)){
								showFeedback2 = true;
							}
							
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getvectorpress")) {
					good = testAllValue(testValue, media.getAnswer());
					fe feC = null;
					String feS = "";
					if (currentTest.containsKey("vlabel")) {
						feS = (String) currentTest.get("vlabel");
					}
					feC = ((MediaFiged) media).FigureElements.GetElementByLabelCheck(feS);
					// Passes when a drag tool holds, with point 1 fixed, the point whose element
					// has label vlabel; feedback2 when the nearest figure is that element.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool instanceof TlDrag)&&(!((TlDrag) ((MediaFiged) media).currentTool).GetPt1Free())&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt() != null)&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt().GetFE() == feC))
						{
						good = true;
					}
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getvectorclickcheck")) {
							// Press and drag events pass at once; on other events the answer must
							// match and, with a vector drag tool, its point 1 must be free again,
							// otherwise feedback2.
							if (source.equals("PanelPage2: mousePressed end")||source.equals("PanelPage2: mouseDragged end")) good = true;
							else{
							good = testAllValue(testValue, media.getAnswer());
							if ((good) && (((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.isToolDragVector()))
								{
								TlDrag tool = (TlDrag) ((MediaFiged) media).currentTool;
								if (tool != null) good = tool.GetPt1Free();
								if (!good)showFeedback2 = true;
							}
							myObserver.mouseMovedTutTest = !good;
						}
				}
				if (testType.toLowerCase().equals("getvectordragcheck")) {
							// Release events pass at once; on other events a matching answer
							// during event 6277 also needs the drag tool's point 1 free, otherwise
							// feedback2.
							if (source.equals("PanelPage2: mouseReleased end")) good = true;
							else{
							good = testAllValue(testValue, media.getAnswer());
							if ((good) && (((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.isToolDragVector()))
								{
								TlDrag tool = (TlDrag) ((MediaFiged) media).currentTool;
								if ((tool != null)&&(event == 6277)) good = tool.GetPt1Free();
								if (!good)showFeedback2 = true;
							}
							myObserver.mouseDraggedTutTest = !good;
						}
				}
				if (testType.toLowerCase().equals("getscalevectorclick")) {
					good = testAllValue(testValue, media.getAnswer());
					fe feC = null;
					String feS = "";
					if (currentTest.containsKey("ptlabel")) {
						feS = (String) currentTest.get("ptlabel");
					}
					feC = ((MediaFiged) media).FigureElements.GetElementByLabelCheck(feS);
					// Same as getvectorpress with the point labelled ptlabel.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool instanceof TlDrag)&&(!((TlDrag) ((MediaFiged) media).currentTool).GetPt1Free())&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt() != null)&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt().GetFE() == feC))
						{
						good = true;
					}
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getscalevectorrelease")) {
					// Release events pass at once; on other events a matching answer during event
					// 6290 also needs the drag tool's point 1 free, otherwise feedback2.
					if (source.equals("PanelPage2: mouseReleased end")) good = true;
					else{
					good = testAllValue(testValue, media.getAnswer());
					if ((good) && (((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.isToolDrag()))
						{
						TlDrag tool = (TlDrag) ((MediaFiged) media).currentTool;
						if ((tool != null)&&(event == 6290)) good = tool.GetPt1Free();
						if (!good)showFeedback2 = true;
					}
					myObserver.mouseDraggedTutTest = !good;
				}
			}
				if (testType.toLowerCase().equals("getdrawvectorfirstpt")) {
					good = testAllValue(testValue, media.getAnswer());
					fe feC = null;
					String feS = "";
					if (currentTest.containsKey("ptname")) {
						feS = (String) currentTest.get("ptname");
					}
					feC = ((MediaFiged) media).FigureElements.GetElementByLabelCheck(feS);
					// Passes once a vector tool has fixed its first point; feedback2 when the
					// nearest figure is the element named ptname.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool instanceof TlVector)&&(!((TlVector) ((MediaFiged) media).currentTool).GetPt1Free()))
						{
						good = true;
					}
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getdrawvectorsecondpt")) {
					good = testAllValue(testValue, media.getAnswer());
					fe feC = null;
					String feS = "";
					if (currentTest.containsKey("ptlabel")) {
						feS = (String) currentTest.get("ptlabel");
					}
					feC = ((MediaFiged) media).FigureElements.GetElementByLabelCheck(feS);
					// feedback2 when the nearest figure is the element labelled ptlabel.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getpointcheck")) {
					good = testAllValue(testValue, media.getAnswer());
					// A wrong answer shows feedback3; a right answer passes only on release, and
					// during a drag it shows feedback2.
					if (!good) showFeedback3 = true;
					else if (!source.equals("PanelPage2: mouseReleased end")){
						if (source.equals("PanelPage2: mouseDragged end")) showFeedback2 = true;
						good = false;
					}
					if (currentTest.containsKey("feedback3")){
					myObserver.mouseDraggedTutTest = !good;
					myObserver.mouseMovedTutTest = !good;
					}
				}
				if (testType.toLowerCase().equals("getpointpress")) {
					good = testAllValue(testValue, media.getAnswer());
					fe feC = null;
					String feS = "";
					if (currentTest.containsKey("ptlabel")) {
						feS = (String) currentTest.get("ptlabel");
					}
					feC = ((MediaFiged) media).FigureElements.GetElementByLabelCheck(feS);
					// The step passes only when a drag tool holds the labelled point.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool instanceof TlDrag)&&(!(((TlDrag) ((MediaFiged) media).currentTool)).GetPt1Free())&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt() != null)&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt().GetFE() == feC)) good = true;
					// Otherwise feedback2 when the nearest figure is the labelled point.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					
					myObserver.mouseMovedTutTest = !good;
				}
			// Put a rectangle on the screen and give feedback2 if mouse is on rectangle XY
			if ((!good)&&(currentTest.containsKey("mouseMoveRectStartX"))&&(currentTest.containsKey("mouseMoveRectStartY"))&&(currentTest.containsKey("mouseMoveRectEndX"))&&(currentTest.containsKey("mouseMoveRectEndY"))){
				int mouseMoveRectStartX = new Integer((String)currentTest.get("mouseMoveRectStartX")).intValue();
				int mouseMoveRectStartY = new Integer((String)currentTest.get("mouseMoveRectStartY")).intValue();
				int mouseMoveRectEndX = new Integer((String)currentTest.get("mouseMoveRectEndX")).intValue();
				int mouseMoveRectEndY  = new Integer((String)currentTest.get("mouseMoveRectEndY")).intValue();
				
				if (showMouseMoveRectCoordinate) System.out.println("PP2Tut Mouse: x="+myObserver.currentMouseX+" y="+myObserver.currentMouseY);
				
				// Bounds are included; mouseMoveRectFeedback3 chooses feedback3 instead of
				// feedback2.
				if ((myObserver.currentMouseX >= mouseMoveRectStartX) && (myObserver.currentMouseX <= mouseMoveRectEndX) && (myObserver.currentMouseY >= mouseMoveRectStartY) &&(myObserver.currentMouseY <= mouseMoveRectEndY)) {
					if (currentTest.containsKey("mouseMoveRectFeedback3")){
						showFeedback3 = true;
					}else{
						showFeedback2 = true;
					}
				}
				myObserver.mouseMovedTutTest = !good;
			
			}
			// wrongclear empties the stored key when the step fails. Any other passKey value
			// passes the step when it passes anyway or when the stored key already equals it, and
			// then stores the key; for example, a passing step with passKey=k lets a later step
			// with passKey=k pass even if its test fails.
			if (currentTest.containsKey("passKey")){
				if (((String)currentTest.get("passKey")).equalsIgnoreCase("wrongclear")){
					if (!good){
						passKey = "";
					}
				}else 

				if ((good)||(passKey.equals((String)currentTest.get("passKey")))){
					good = true;
					passKey = (String)currentTest.get("passKey");
				}
			}
			
			// checkcalcexist passes when the panel hides the calculator; otherwise the next popup
			// is moved to the stored calculator location plus beginCalcShiftX, with y from
			// beginCalcShiftY.
			if (testType.toLowerCase().equals("checkcalcexist")){
				good = myObserver.setHideCalculator;
				if (!good){
					if ((myObserver.list_of_vals.get("location_calculator")!=null)){
						calculatorLocationX = ((Integer)myObserver.list_of_vals.get("location_calculator")).intValue()+Parameters.getParameter(myObserver,"beginCalcShiftX",0);
						calculatorLocationY = Parameters.getParameter(myObserver,"beginCalcShiftY",0);
					}
				}
			}
			// Actions that can be made any time stay OK once they have been launched
			if (testType.toLowerCase().equals("gctonetime")){
				debugTut (" --> test GCT_ONE_TIME");
				debugTut (" --> tutorialIsActionDone="+tutorialIsActionDone);
				debugTut (" --> tutorialActionDone="+tutorialActionDone);
				// Unlike onetime, this consumes the reported action once it is recorded.
				good = false;
				// If action has already been reached then OK
				if (tutorialIsActionDone.contains(testValue)){
					good = true;
				}
				if (!good&&tutorialActionDone){
					tutorialIsActionDone.addElement(testValue);
					good = true;
					// Reinitialization of the value
					tutorialActionDone = false;
				}				
			}
			if (gctPro&&testType.toLowerCase().equals("checkgctcaret")){
				// checkgctcaret tests the caret of table cell (i, j), read as numbers, when that
				// cell holds an ansed media; outside a caret rewind it only records caretPassNum.
				if (checkCaret&&media instanceof TabEd&&currentTest.containsKey("i")&&currentTest.containsKey("j")){
					int cellI = Double.valueOf((String)currentTest.get("i")).intValue();
					int cellJ = Double.valueOf((String)currentTest.get("j")).intValue();
					TabEd tabMedia = (TabEd) media;
					if (tabMedia.getMediaByCell(cellI,cellJ) instanceof MediaAnsed){
						MediaAnsed medAns = (MediaAnsed) tabMedia.getMediaByCell(cellI,cellJ);
						good = testAllCaretValue(testValue, medAns.getAnsedAnswerCaret());
					    if (seeMediaAns) System.out.println("CHECK_CARET good="+good+" AnswerCaret from media is "+medAns.getAnsedAnswerCaret());
						
					}
				}
				this.caretPassNum = i;
			}
			// checkdockexist passes while the tutorial popup is open or the named dock (tabed,
			// glossary, or either) has been opened.
			if (testType.toLowerCase().equals("checkdockexist")){
				if (testValue.toLowerCase().equals("tabed")){
					good = (myObserver.tutPopupOpen)||(myObserver.tutTabedFrameDone);
				}else if (testValue.toLowerCase().equals("glossary")){
					good = (myObserver.tutPopupOpen)||(myObserver.glossaryOpened);
				}else{
					good = (myObserver.tutPopupOpen)||(myObserver.glossaryOpened)||(myObserver.tutTabedFrameDone);
				}
			}
			
			if (testType.toLowerCase().equals("checklinkclick")){
				good = (myObserver.glossaryOpened);
			}
			
			if (testType.toLowerCase().equals("checktabedframedone")){
				good = (myObserver.tutTabedFrameDone)&&!(myObserver.tutPopupOpen);
				
			}
			
			// For figed, a failure sets the ruler gate and, except for getansweronce, the
			// hide-tool index to this step; a pass with rulerpenciltool=on records this step in
			// rulerPencilTools.
			if (figedPro){
					debugTut ( " good="+good+" toolNum="+toolNum+" toolPassNum="+toolPassNum);
					if (!good){				
						rulerMousePass = i;
						if (!testType.toLowerCase().equals("getansweronce")) hideToolNum = i;
					}else{
						if (currentTest.containsKey("rulerpenciltool")&&((String)currentTest.get("rulerpenciltool")).toLowerCase().equals("on")){
							rulerPencilTools = i;
						}
					}
			}
			return i;
		}else{
			debugTut ( "good="+good+" mouseClickNum="+mouseClickNum+" i="+i);
			// Mouse steps outside a rewind: when the click step is two from the end, the walk
			// moves back two (next test i-1) with checkMouse set; otherwise the step passes.
			if (mouseClickNum == nbOfTest - 2) {
            	debugTut ("There is mouse click and release steps before the end, so the mouse pressed and released has to be checked.");
				debugTut ("Continue: "+" i="+i);
				i-=2;
				checkMouse = true;
			}
			else {
				good = true;
            	debugTut ("Continue: "+" i="+i);				
			}
			return i;
		}
		
	}

  /**
   * Splits the expected list on caretDeli (default "r"), resolves each entry through
   * tutorial_value_, and returns true at the first entry equal to the caret string.
   */
  protected boolean testAllCaretValue(String sugaFigedVal, String ansFigedVal) {
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    String deli = Parameters.getParameter(myObserver, "caretDeli", "r");
    String localTestValue;
    StringTokenizer st = new StringTokenizer(sugaFigedVal, deli);
    while (st.hasMoreTokens() && !ansCorrect) {
      String anEntry = st.nextToken();
      localTestValue = Parameters.getParameter(myObserver, "tutorial_value_" + anEntry, anEntry);
      debugTut("localTestValue=" + localTestValue);
      ansCorrect = localTestValue.equals(ansFigedVal);
    }
    return ansCorrect;
  }

  /**
   * Entries separated by '|' are tried until one matches. An entry matches when its data=`...`
   * list and the answer's have the same count and every number is equal, '-' skipping a position;
   * when both also carry label=`...`, those lists must match the same way. An entry without a data
   * section never matches. Example: data=`1;-;3` matches data=`1;7;3`.
   */
  protected boolean testPlotedValue(String sugaFigedVal, String ansFigedVal) {
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    StringTokenizer st = new StringTokenizer(sugaFigedVal, "|");
    String anEntry;
    while (st.hasMoreTokens() && !ansCorrect) {
      anEntry = st.nextToken().trim();
      if (anEntry.indexOf("data=`") != -1 && ansFigedVal.indexOf("data=`") != -1) {
        String subStr1 = anEntry.substring(anEntry.indexOf("data=`") + 6, anEntry.length());
        String sugadata = subStr1.substring(0, subStr1.indexOf("`"));
        String subStr2 = ansFigedVal.substring(ansFigedVal.indexOf("data=`") + 6, ansFigedVal.length());
        String ansdata = subStr2.substring(0, subStr2.indexOf("`"));
        StringTokenizer stSuga = new StringTokenizer(sugadata, ";");
        StringTokenizer stAns = new StringTokenizer(ansdata, ";");
        if (stSuga.countTokens() == stAns.countTokens()) {
          ansCorrect = true;
          while (stSuga.hasMoreTokens() && stAns.hasMoreTokens() && ansCorrect) {
            String s = stSuga.nextToken().trim();
            // A "-" skips the comparison and consumes the answer's token, so the two lists stay
            // in step.
            if (s.equals("-")) {
              stAns.nextToken();
              ansCorrect = true;
            } else {
              ansCorrect = new Double(s).doubleValue() == new Double(stAns.nextToken().trim())
                              .doubleValue();
            }
          }
        }
      }
      if (ansCorrect && anEntry.indexOf("label=`") != -1 && ansFigedVal.indexOf("label=`") != -1) {
        ansCorrect = false;
        String subStr1 = anEntry.substring(anEntry.indexOf("label=`") + 7, anEntry.length());
        String sugalabel = subStr1.substring(0, subStr1.indexOf("`"));
        String subStr2 = ansFigedVal.substring(ansFigedVal.indexOf("label=`") + 7,
                ansFigedVal.length());
        String anslabel = subStr2.substring(0, subStr2.indexOf("`"));
        StringTokenizer stSugalb = new StringTokenizer(sugalabel, ";");
        StringTokenizer stAnslb = new StringTokenizer(anslabel, ";");
        if (stSugalb.countTokens() == stAnslb.countTokens()) {
          ansCorrect = true;
          while (stSugalb.hasMoreTokens() && stAnslb.hasMoreTokens() && ansCorrect) {
            String s = stSugalb.nextToken().trim();
            if (s.equals("-")) {
              stAnslb.nextToken();
              ansCorrect = true;
            } else {
              ansCorrect = new Double(s).doubleValue() == new Double(stAnslb.nextToken().trim())
                              .doubleValue();
            }
          }
        }
      }
    }
    return ansCorrect;
  }

  protected void prepareLastLineSlope(String sugaFigedVal) {
    double returnValue = 0.0D;
    // The slope is computed only while lastLineSlope is 0, so the first call that finds a line
    // fixes it.
    if (lastLineSlope != 0.0D) {
      return;
    }
    if (sugaFigedVal == "") {
      sugaFigedVal = " ";
    }
    StringTokenizer stSuga = new StringTokenizer(sugaFigedVal, ";");
    while (stSuga.hasMoreTokens()) {
      String sugaValue = stSuga.nextToken().trim();
      // Each Line entry is read as "x1=..,y1=..,x2=..,y2=..)" and overwrites the slope, so the
      // last line wins; x2 equal to x1 gives 9999. Example: x1=0,y1=0,x2=2,y2=4 gives 2.
      if (sugaValue.indexOf("Line") != -1) {
        double x1 = 0.0D;
        double y1 = 0.0D;
        double x2 = 0.0D;
        double y2 = 0.0D;
        String subStr1 = sugaValue.substring(sugaValue.indexOf("x1") + 3, sugaValue.length());
        String sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        x1 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("y1") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        y1 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("x2") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        x2 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("y2") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(")"));
        y2 = new Double(sugaPoint);
        double slope = 9999.0D;
        if (x2 != x1) {
          slope = (y2 - y1) / (x2 - x1);
        }
        returnValue = slope;
        this.lastLineSlope = returnValue;
      }
    }
  }

  /**
   * Counts non-overlapping occurrences; for example "aaa" holds "aa" once.
   */
  protected int countString(String fullString, String substring) {
    String remesgs = fullString;
    int counter = 0;
    while (remesgs.indexOf(substring) != -1) {
      counter++;
      remesgs = remesgs.substring(remesgs.indexOf(substring) + substring.length(),
              remesgs.length());
    }
    return counter;
  }

  protected boolean testAllPopupValue(String sugaFigedVal, String ansFigedVal) {
    String localTestValue;
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    // Only a list containing '|' is tokenized; each entry is resolved through tutorial_value_ and
    // compared with startsWith or equals according to popupAnsCompare, stopping at the first
    // match.
    if (sugaFigedVal.indexOf("|") != -1) {
      StringTokenizer st = new StringTokenizer(sugaFigedVal, "|");
      while (st.hasMoreTokens() && !ansCorrect) {
        String anEntry = st.nextToken();
        localTestValue = Parameters.getParameter(myObserver, "tutorial_value_" + anEntry, anEntry);
        if (this.popupAnsCompare.equals("startsWith")) {
          ansCorrect = ansFigedVal.startsWith(localTestValue);
          continue;
        }
        if (this.popupAnsCompare.equals("equals")) {
          ansCorrect = ansFigedVal.equals(localTestValue);
        }
      }
    }
    return ansCorrect;
  }

  protected boolean testAllFigedValue(String sugaFigedVal, String ansFigedVal) {
    debugTut("figedPro");
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    // Compares the ';'-separated figed answer with each alternative of the expected list. A list
    // without '|' is not split and returns false.
    if (sugaFigedVal.indexOf("|") == -1) {
      return ansCorrect;
    }
    StringTokenizer st = new StringTokenizer(sugaFigedVal, this.answerDelimiter);
    while (st.hasMoreTokens() && !ansCorrect) {
      String anEntry = st.nextToken();
      StringTokenizer stSugavalue = new StringTokenizer(anEntry, ";");
      StringTokenizer stAnsvalue = new StringTokenizer(ansFigedVal, ";");
      boolean multiSameFiged = true;
      boolean repeatCountOnce = false;
      boolean dotPlotFlag = false;
      String tempStrSuga = "";
      String tempStrAns = "";
      // An alternative is compared only when it has exactly one token fewer than the answer,
      // unless ignoreExtraPoint allows extra answered points.
      if (stSugavalue.countTokens() != stAnsvalue.countTokens() - 1 && !this.ignoreExtraPoint) {
        continue;
      }
      String lastSugaEntry = "";
      while (((stSugavalue.hasMoreTokens() || repeatCountOnce)) && multiSameFiged
              && stAnsvalue.hasMoreTokens()) {
        String sugaEntry = "";
        String ansEntry = "";
        // After an extra answered point was skipped, the same expected entry is compared with the
        // next answer entry.
        if (repeatCountOnce) {
          sugaEntry = lastSugaEntry;
        } else {
          sugaEntry = stSugavalue.nextToken().trim();
          lastSugaEntry = sugaEntry;
        }
        repeatCountOnce = false;
        ansEntry = stAnsvalue.nextToken().trim();
        // With ignoreExtraPoint, entries whose text differs fail here unless both are lines and
        // the line rules are off; the kind checks below can still set the result.
        if (this.ignoreExtraPoint && !sugaEntry.toLowerCase().trim().equals(ansEntry.toLowerCase().trim())) {
          if (sugaEntry.indexOf("Line") == -1 || ansEntry.indexOf("Line") == -1
                  || this.checkLineAnswer) {
            multiSameFiged = false;
          }
        }
        if (sugaEntry.indexOf("Point") != -1) {
          boolean checkPointHere = false;
          // An expected point marked Ignore matches any entry.
          if (sugaEntry.indexOf("Ignore") != -1) {
            multiSameFiged = true;
          } else if (ansEntry.indexOf("Point") != -1) {
            // Points are compared on their text after the first '=', with later '=' pieces joined.
            StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
            StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
            stp1.nextToken();
            stp2.nextToken();
            String value1 = stp1.nextToken().trim();
            String value2 = stp2.nextToken().trim();
            while (stp1.hasMoreTokens())
              value1 = value1 + stp1.nextToken().trim();
            while (stp2.hasMoreTokens())
              value2 = value2 + stp2.nextToken().trim();
            sugaEntry = value1;
            ansEntry = value2;
            multiSameFiged = sugaEntry.equals(ansEntry);
            StringTokenizer stp3 = new StringTokenizer(value2, "xy,)");
            double x = 0.0D;
            double y = 0.0D;
            // The first plain point's coordinates become lastPointX/Y, the origin for protractor
            // points; a point that does not parse keeps (0,0).
            if (sugaEntry.indexOf("LinePoint") == -1 && ansEntry.indexOf("LinePoint") == -1
                    && sugaEntry.indexOf("pos") == -1 && ansEntry.indexOf("pos") == -1) {
              try {
                stp3.nextToken();
                stp3.nextToken();
                x = new Double(stp3.nextToken().trim());
                y = new Double(stp3.nextToken().trim());
              } catch (Exception e) {
              }
              if (this.lastPointX == 0.0D)
                this.lastPointX = x;
              if (this.lastPointY == 0.0D)
                this.lastPointY = y;
            }
            if (!multiSameFiged && sugaEntry.indexOf("LinePoint") == -1
                    && ansEntry.indexOf("LinePoint") == -1 && sugaEntry.indexOf("pos") == -1
                    && ansEntry.indexOf("pos") == -1) {
              // Points with a type= part are compared by type and position: a nonzero
              // checkPointRange accepts a point strictly within that range in x and y. Example:
              // range 0.5 and expected x=1 accept x=1.3. With range 0 the text comparison stands.
              String sugaType = "";
              String ansType = "";
              if (sugaEntry.indexOf("type") != -1) {
                String subStr1 = sugaEntry.substring(sugaEntry.indexOf("type") + 5,
                        sugaEntry.length());
                sugaType = subStr1.substring(0, subStr1.indexOf(",") - 1);
                sugaEntry = "Point (-) at ("
                        + sugaEntry.substring(sugaEntry.indexOf(",") + 1, sugaEntry.length());
              }
              if (ansEntry.indexOf("type") != -1) {
                String subStr2 = ansEntry.substring(ansEntry.indexOf("type") + 5,
                        ansEntry.length());
                ansType = subStr2.substring(0, subStr2.indexOf(",") - 1);
                ansEntry = "Point (-) at ("
                        + ansEntry.substring(ansEntry.indexOf(",") + 1, ansEntry.length());
              }
              boolean sameType = sugaType.equals(ansType);
              stp3 = new StringTokenizer(sugaEntry, "xy,)");
              stp3.nextToken();
              stp3.nextToken();
              double x1 = new Double(stp3.nextToken().trim());
              double y1 = new Double(stp3.nextToken().trim());
              double checkPointRange = 0.0D;
              checkPointRange = Parameters.getParameter(myObserver, "checkPointRange", 0.0D);
              // a point within the allowed range around the suggested one counts as equal
              if (checkPointRange != 0.0D) {
                multiSameFiged = sameType
                                && (x > x1 - checkPointRange && x < x1 + checkPointRange);
                multiSameFiged = multiSameFiged
                                && (y > y1 - checkPointRange && y < y1 + checkPointRange);
              }
            } else if (!multiSameFiged && sugaEntry.indexOf("pos") != -1
                    && ansEntry.indexOf("pos") != -1) {
              // Two positioned points (pos) always match each other.
              multiSameFiged = true;
            }
          } else {
            multiSameFiged = false;
          }
        } else if (sugaEntry.indexOf("LineInterval") != -1) {
          // Intervals match when both have an open start "(-" or both an open end "-)".
          if (ansEntry.indexOf("LineInterval") != -1) {
            if ((sugaEntry.indexOf("(-") != -1 && ansEntry.indexOf("(-") != -1)
                    || (sugaEntry.indexOf("-)") != -1 && ansEntry.indexOf("-)") != -1)) {
              multiSameFiged = true;
            } else {
              multiSameFiged = false;
            }
          } else {
            multiSameFiged = false;
          }
        } else if (sugaEntry.indexOf("LineOpen") != -1 || sugaEntry.indexOf("LineClose") != -1) {
          // Open and closed lines must be of the same kind and have the same text after '='.
          if ((sugaEntry.indexOf("LineOpen") != -1 && ansEntry.indexOf("LineOpen") != -1)
                  || (sugaEntry.indexOf("LineClose") != -1 && ansEntry.indexOf("LineClose") != -1)) {
            StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
            StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
            stp1.nextToken();
            stp2.nextToken();
            String value1 = stp1.nextToken().trim();
            String value2 = stp2.nextToken().trim();
            while (stp1.hasMoreTokens() || stp2.hasMoreTokens()) {
              value1 = value1 + stp1.nextToken().trim();
              value2 = value2 + stp2.nextToken().trim();
            }
            sugaEntry = value1;
            ansEntry = value2;
            multiSameFiged = sugaEntry.equals(ansEntry);
          } else {
            multiSameFiged = false;
          }
        } else {
          // Expected "ProtractorPt(angle=a,diff=d)": the answered point must lie within 0.1 of
          // protractorRadius from lastPoint, with x between the arc points at angles a-d and a+d
          // from the line's direction. Example: origin (0,0), radius 5, slope 0, angle 90, diff 10
          // accept (0,5), since x spans -0.87 to 0.87.
          if (sugaEntry.indexOf("ProtractorPt") != -1 && ansEntry.indexOf("Point") != -1) {
            String value1 = ansEntry.substring(ansEntry.indexOf("x") + 3, ansEntry.length());
            double px = new Double(value1.substring(0, value1.indexOf(",")));
            value1 = ansEntry.substring(ansEntry.indexOf("y") + 2, ansEntry.length());
            double py = new Double(value1.substring(0, value1.indexOf(")")));
            value1 = sugaEntry.substring(sugaEntry.indexOf("angle") + 6, sugaEntry.length());
            double angle = new Double(value1.substring(0, value1.indexOf(",")));
            value1 = sugaEntry.substring(sugaEntry.indexOf("diff") + 5, sugaEntry.length());
            double diff = new Double(value1.substring(0, value1.indexOf(")")));
            double xlow = this.lastPointX + this.protractorRadius * Math.cos(
                    (angle - diff) / 180.0D * 3.141592653589793D + Math.atan(this.lastLineSlope));
            double xhigh = this.lastPointX + this.protractorRadius * Math.cos(
                    (angle + diff) / 180.0D * 3.141592653589793D + Math.atan(this.lastLineSlope));
            if (xlow > xhigh) {
              double dt = xlow;
              xlow = xhigh;
              xhigh = dt;
            }
            multiSameFiged = (px >= xlow && px <= xhigh && Math.sqrt((px - this.lastPointX)
                    * (px - this.lastPointX) + (py - this.lastPointY)
                                    * (py - this.lastPointY)) <= this.protractorRadius + 0.1D
                    && Math.sqrt((px - this.lastPointX) * (px - this.lastPointX)
                            + (py - this.lastPointY) * (py - this.lastPointY)) >= this.protractorRadius
                                    - 0.1D);
          } else if (sugaEntry.indexOf("Line") != -1 && this.checkLineAnswer) {
            if (ansEntry.indexOf("Line") != -1) {
              // The text in the first parentheses may hold rules on the answered line:
              // x2greaterthan=v: requires x2 ≥ v, x1equals=v: requires x1 = v, and xbetween=a,b:
              // requires x1 = a and x2 = b. Without any rule, the text after "at" must be equal.
              String startStr = sugaEntry.substring(sugaEntry.indexOf("(") + 1,
                      sugaEntry.indexOf(")"));
              multiSameFiged = true;
              boolean setToCheckLine = false;
              if (multiSameFiged && startStr.indexOf("x2greaterthan") != -1) {
                String value1 = startStr.substring(startStr.indexOf("x2greaterthan") + 14,
                        startStr.length());
                double x2 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
                double value2;
                if (value1.indexOf(",") != -1) {
                  value2 = new Double(value1.substring(0, value1.indexOf(",")));
                } else {
                  value2 = new Double(value1.substring(0, value1.indexOf(")")));
                }
                multiSameFiged = value2 >= x2;
                setToCheckLine = true;
              }
              if (multiSameFiged && startStr.indexOf("x1equals") != -1) {
                String value1 = startStr.substring(startStr.indexOf("x1equals") + 9,
                        startStr.length());
                double x1 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
                double value2;
                if (value1.indexOf(",") != -1) {
                  value2 = new Double(value1.substring(0, value1.indexOf(",")));
                } else {
                  value2 = new Double(value1.substring(0, value1.indexOf(")")));
                }
                multiSameFiged = value2 == x1;
                setToCheckLine = true;
              }
              if (multiSameFiged && startStr.indexOf("xbetween") != -1) {
                String value1 = startStr.substring(startStr.indexOf("xbetween") + 9,
                        startStr.length());
                double x1 = new Double(value1.substring(0, value1.indexOf(",")));
                value1 = value1.substring(value1.indexOf(",") + 1, value1.length());
                double x2 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
                double value2 = new Double(value1.substring(0, value1.indexOf(",")));
                String value3 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
                double value4 = new Double(value3.substring(0, value3.indexOf(",")));
                multiSameFiged = (x1 == value2 && x2 == value4);
                this.answerOnceFeedback2 = (!multiSameFiged);
                setToCheckLine = true;
              }
              if (multiSameFiged && !setToCheckLine) {
                sugaEntry = sugaEntry.substring(sugaEntry.indexOf("at"), sugaEntry.length());
                ansEntry = ansEntry.substring(ansEntry.indexOf("at"), ansEntry.length());
                StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
                StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
                stp1.nextToken();
                stp2.nextToken();
                String value1 = stp1.nextToken().trim();
                String value2 = stp2.nextToken().trim();
                while (stp1.hasMoreTokens())
                  value1 = value1 + stp1.nextToken().trim();
                while (stp2.hasMoreTokens())
                  value2 = value2 + stp2.nextToken().trim();
                sugaEntry = value1;
                ansEntry = value2;
                multiSameFiged = sugaEntry.equals(ansEntry);
              }
              String subStr1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
              double x1 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("y1") + 3, ansEntry.length());
              double y1 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
              double x2 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("y2") + 3, ansEntry.length());
              double y2 = new Double(subStr1.substring(0, subStr1.indexOf(")")));
              double slope = 9999.0D;
              if (x2 != x1)
                slope = (y2 - y1) / (x2 - x1);
              // The answered line's slope becomes lastLineSlope when none is set yet.
              if (this.lastLineSlope == 0.0D)
                this.lastLineSlope = slope;
              // The dashed style must agree as well.
              if (multiSameFiged) {
                if ((sugaEntry.indexOf("dash") != -1 && ansEntry.indexOf("dash") == -1)
                        || (sugaEntry.indexOf("dash") == -1 && ansEntry.indexOf("dash") != -1)) {
                  multiSameFiged = false;
                }
              }
            } else {
              multiSameFiged = false;
            }
            // lineWrong records the outcome for the morefeedback popup text.
            this.lineWrong = (!multiSameFiged);
          } else if (sugaEntry.indexOf("Zone") != -1 && ansEntry.indexOf("Zone") != -1) {
            // Zones, vertical segments, arcs (unless noTutArcCheck) and the curve kinds are
            // compared numerically by testEachFigedValue; an answered point against another
            // expected kind fails.
            multiSameFiged = testEachFigedValue("Zone", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("VSegment") != -1) {
            multiSameFiged = testEachFigedValue("VSegment", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Arc") != -1 && ansEntry.indexOf("Arc") != -1
                  && !this.noTutArcCheck) {
            multiSameFiged = testEachFigedValue("Arc", sugaEntry, ansEntry);
          } else if (ansEntry.indexOf("Point") != -1 || sugaEntry.indexOf("Zone") != -1) {
            multiSameFiged = false;
          } else if (sugaEntry.indexOf("Circle") != -1) {
            multiSameFiged = testEachFigedValue("Circle", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Ellipse") != -1) {
            multiSameFiged = testEachFigedValue("Ellipse", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Hyperbola") != -1) {
            multiSameFiged = testEachFigedValue("Hyperbola", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("ParabolaConic") != -1) {
            multiSameFiged = testEachFigedValue("ParabolaConic", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Parabola") != -1) {
            multiSameFiged = testEachFigedValue("Parabola", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("SimpleAsymptote") != -1) {
            multiSameFiged = testEachFigedValue("SimpleAsymptote", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("SlantedAsymptote") != -1) {
            multiSameFiged = testEachFigedValue("SlantedAsymptote", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Vector") != -1) {
            // Vectors match when the text after "x1=" is equal, ignoring case.
            if (sugaEntry.indexOf("x1") != -1) {
              String suggestionPart = sugaEntry.substring(sugaEntry.indexOf("x1") + 3, sugaEntry.length());
              String answerPart = ansEntry.substring(sugaEntry.indexOf("x1") + 3, ansEntry.length());
              multiSameFiged = suggestionPart.equalsIgnoreCase(answerPart);
            }
          } else if (dotPlotFlag || sugaEntry.indexOf("Squares") != -1) {
            // collect the squares entries until the closing one, then compare them together
            if ((sugaEntry.indexOf("Squares") != -1) && (ansEntry.indexOf("SQUARES") != -1)) {
              dotPlotFlag = true;
            }
            // Squares entries are joined until the one ending with ')', then compared together.
            if (dotPlotFlag) {
              tempStrSuga = tempStrSuga + sugaEntry;
              tempStrAns = tempStrAns + ansEntry;
              String sugaEntryLast = sugaEntry.substring(sugaEntry.length() - 1);
              if (sugaEntryLast.equals(")")) {
                dotPlotFlag = false;
                multiSameFiged = testEachFigedValue("Squares", tempStrSuga, tempStrAns);
              }
            }
          }
        }
        // an extra answered point is skipped and the same suggested entry is compared again
        if (!multiSameFiged && this.ignoreExtraPoint && ansEntry.indexOf("Point") != -1) {
          multiSameFiged = true;
          repeatCountOnce = true;
        }
      }
      // remaining answered entries are only accepted when they are points
      if (multiSameFiged && stAnsvalue.hasMoreTokens() && !stSugavalue.hasMoreTokens()
              && this.ignoreExtraPoint) {
        String extraEntry = stAnsvalue.nextToken();
        if (!extraEntry.trim().equals("")) {
          if (extraEntry.indexOf("Point") != -1) {
            while (stAnsvalue.hasMoreTokens() && multiSameFiged) {
              String nextEntry = stAnsvalue.nextToken();
              if (!nextEntry.trim().equals("") && nextEntry.indexOf("Point") == -1) {
                multiSameFiged = false;
              }
            }
          } else {
            multiSameFiged = false;
          }
        }
      }
      // The last alternative compared gives the result; the loop stops at the first match.
      ansCorrect = multiSameFiged;
    }
    return ansCorrect;
  }

  
  // my_type is the kind of figed element, my_res1 the figed node, my_res2 the answer string
  // (ie "position(x=0,y=0,type=Point) at (x=-2.13,y=2.61)")
  protected boolean testEachFigedValue(String my_type,String my_res1,String my_res2)
  {
    // Reads named numbers out of the expected entry my_res1 and the answered entry my_res2; each
    // value ends at the next ',' (or ')' for the last one), so the fields must appear in the order
    // this parsing expects.
    boolean res=false;
    
    if (my_type.equals("Zone"))
    {
	    // For a zone, the rule is the text inside the first parentheses of the expected entry, and
	    // the answered point follows "at".
	    String pr=my_res1.substring(my_res1.indexOf("(")+1,my_res1.indexOf(")")); // parameters of the figed node
	    res=true;
	    
	    double x1=0.0;
	    double y1=0.0;
	    // slope=m,yintercept=b: the answered point must be above y = mx + b for greaterthan or
	    // below for lessthan; with neither word the zone passes. Example: m=2, b=1 and point (1,4)
	    // pass greaterthan, since 4 > 3.
	    if (pr.indexOf("slope") != -1)
	    {
	      String my_t1=pr.substring(pr.indexOf("slope")+6,pr.length());
	      double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      x1=1.0*d_temp;
	      
	      String my_t2=pr.substring(pr.indexOf("yintercept")+11,pr.length());
	      d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      y1=1.0*d_temp;
	      
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double x2=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue();
	      
	      int index=my_t3.indexOf(")");
	      if (my_t3.indexOf(",type") != -1)
	      	index=my_t3.indexOf(",type");
	      double y2=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue();
	      
	      
	      if (pr.indexOf("greaterthan") != -1 )
	      { 
	         if (y2 > (x1*x2 + y1))
	         {
	           res=true;
	         }
	         else
	         {
	           res=false;
	         }
	      }
	      else if (pr.indexOf("lessthan") != -1 )
	      {
	         if (y2 < (x1*x2 + y1))
	         {
	           res=true;
	         }
	         else
	         {
	           res=false;
	         }
	      }
	    }
	    else if (pr.indexOf("incircle") != -1 )
	    {
	      // incircle: the second and fourth space-separated tokens name two circles, a leading '!'
	      // meaning outside; each name's _param parameter holds "x,y,r".
	      StringTokenizer st=new StringTokenizer(pr," ");
	      boolean bmy_res3_circlein=true;
	      boolean bmy_res4_circlein=true;
	      st.nextToken();
	      String my_res3_circlein=st.nextToken().trim();
	      st.nextToken();
	      String my_res4_circlein=st.nextToken().trim();

	      // a leading "!" means the point must be outside that circle
	      if (my_res3_circlein.indexOf("!") != -1)
	      {
	        bmy_res3_circlein=false;
	        my_res3_circlein=my_res3_circlein.substring(1,my_res3_circlein.length());
	      }
	      if (my_res4_circlein.indexOf("!") != -1)
	      {
	        bmy_res4_circlein=false;
	        my_res4_circlein=my_res4_circlein.substring(1,my_res4_circlein.length());
	      }	      
	      
	      String ujqn_res1_param= Parameters.getParameter(myObserver,my_res3_circlein+"_param","");
	      String ujqn_res2_param= Parameters.getParameter(myObserver,my_res4_circlein+"_param","");
	      
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double ans_x1=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue(); 	          
	
		// The two branches differ only in where y ends: at ')' or at ",type".
		if (Pack.removeFix("fix0177"))
		{
	      	double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,my_t3.indexOf(")"))).doubleValue(); 
		      
		     boolean res1=ptInCircle(ans_x1,ans_y1,ujqn_res1_param);
		     boolean res2=ptInCircle(ans_x1,ans_y1,ujqn_res2_param);

	   		
		     if ((bmy_res3_circlein && res1) || (!bmy_res3_circlein && !res1))
		     {
		       if ((bmy_res4_circlein && res2) || (!bmy_res4_circlein && !res2))
		       {
		         res=true;
		       }
		       else
		         res=false;
		     }
		     else
		       res=false;
	      }
	      else
	      {
	      	int index=my_t3.indexOf(")");
	     	if (my_t3.indexOf(",type") != -1)
	      		index=my_t3.indexOf(",type");
	      	double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue(); 
		      
		     boolean res1=ptInCircle(ans_x1,ans_y1,ujqn_res1_param);
		     boolean res2=ptInCircle(ans_x1,ans_y1,ujqn_res2_param);
	

		     if ((bmy_res3_circlein && res1) || (!bmy_res3_circlein && !res1))
		     {
		       if ((bmy_res4_circlein && res2) || (!bmy_res4_circlein && !res2))
		       {
		         res=true;
		       }
		       else
		         res=false;
		     }
		     else
		       res=false;
		}
	      
	    }  else if (pr.indexOf("normal_dist") != -1 )
	    {
	      // normal_dist: with vseg=v and k=k, the point must be right or left of v as the rule
	      // says, and 0 ≤ y ≤ k·e^(-x²/2). Example: k=0.4 and x=1 allow y up to about 0.243.
	      String usr_res5_t=my_res1.substring(my_res1.indexOf("vseg=")+5,my_res1.length());
	      double usr_res5=new Double(usr_res5_t.substring(0,usr_res5_t.indexOf(","))).doubleValue(); 
	      
	      String usr_res6_t=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());      
	      usr_res6_t=usr_res6_t.substring(usr_res6_t.indexOf("k=")+2,usr_res6_t.length());
	      double usr_res6=new Double(usr_res6_t.substring(0,usr_res6_t.indexOf(")"))).doubleValue(); 
	       
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length());             
	      double ans_x1=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue(); 

	      int index=my_t3.indexOf(")");
      	      if (my_t3.indexOf(",type") != -1)
	      		index=my_t3.indexOf(",type");
	      double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue(); 
	      	      
	      if ((ans_x1 >= usr_res5 && pr.indexOf("right") != -1) || (ans_x1 <= usr_res5 && pr.indexOf("left") != -1))
		  res=true;
		     else
		  res=false;


		// the point must lie under the bell curve
		if (res)
		{	        
		  if (ans_y1 >= 0 )
		  {
		    if ((usr_res6*Math.exp(-0.5 * ans_x1*ans_x1)) >= ans_y1 )
		     res=true;
		    else
		     res=false;
		   }
		   else
		    res=false;     
		}
		else
		{	        
		  res=false;
		}

	        
	    } 
	    else if (pr.indexOf("zoneElement") != -1 )
	    {
	      // zoneElement: both points are converted to screen coordinates and match when the figure
	      // editor gives them the same zone signature.
	      String my_t1=pr.substring(pr.indexOf("x=")+2,pr.length());
	      x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      
	      String my_t2=pr.substring(pr.indexOf("y=")+2,pr.length());
	      y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double x2=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue();   
	      
	      int index=my_t3.indexOf(")");
	      if (my_t3.indexOf(",type") != -1)
	      	index=my_t3.indexOf(",type");
	      double y2=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue();   
			    
	    
	      if (media instanceof MediaFiged)
		{
		     if (((MediaFiged)media) instanceof FigEd)
		     {	
				double x1_screen=((MediaFiged)media).FigureElements.ToCoordScreenX(x1);
				double y1_screen=((MediaFiged)media).FigureElements.ToCoordScreenY(y1);
	
				double x2_screen=((MediaFiged)media).FigureElements.ToCoordScreenX(x2);
				double y2_screen=((MediaFiged)media).FigureElements.ToCoordScreenY(y2);
	
				String zone1String=((MediaFiged)media).FigureElements.GetZoneSignature(x1_screen,y1_screen);
				String zone2String=((MediaFiged)media).FigureElements.GetZoneSignature(x2_screen,y2_screen);
	
				res=((MediaFiged)media).isSameZone(zone1String,zone2String);
	        	 }
		}  
	    }	    
    } else if (my_type.equals("VSegment"))
    {
	res=false;
	// A vertical segment matches when the expected x is strictly within diff of the answered x.
	if (my_res2.indexOf("VSegment") != -1)
	{
	      double x1=0.0;
	      double x2=0.0;
	      double diff=0.0;	    
	      if (true)
	      {
	      	String my_t1=my_res1.substring(my_res1.indexOf("x")+2,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	  String my_t3=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(")"))).doubleValue();
	      	diff=1.0*d_temp;

	      	my_t1=my_res2.substring(my_res2.indexOf("x")+2,my_res2.length());
	      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;
	      	           	         

	         if ((x1 > x2-diff ) && (x1 < x2+diff))
	         {
	           res=true;
	         }
	      }
	  }
  } else if (my_type.equals("Arc"))
  {
  	// Arc rule: the radius must be within 0.5 of r, the start angle and the end angle (start plus
  	// arcAngle) must lie in their ranges after calAngle, and both centers must agree after
  	// rounding. Example: start 10 and arcAngle 80 give an end of 90 that must be within
  	// endAngleFrom..endAngleTo.
  	String pr=my_res1.substring(my_res1.indexOf("(")+1,my_res1.indexOf(")")); // parameters are here; ie  startAngleFrom,startAngleTo,endAngleFrom,endAngleTo
	res=true;

      double ans2_xc=0.0;
      double ans2_yc=0.0;
      double ans2_startAngleFrom=0.0;
      double ans2_startAngleTo=0.0;
      double ans2_endAngleFrom=0.0;
      double ans2_endAngleTo=0.0;
      double ans2_r=0.0;
      double ans2_diff=0.5;
      
	      String my_t1=pr.substring(pr.indexOf("xc")+3,pr.length());
      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_xc=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_yc=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngleFrom")+15,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_startAngleFrom=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngleTo")+13,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_startAngleTo=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("endAngleFrom")+13,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_endAngleFrom=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("endAngleTo")+11,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_endAngleTo=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_r=1.0*d_temp;
        
	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	        my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());

      //  now for the answer
	  String my_res2_t=my_res2.substring(my_res2.indexOf("xc"),my_res2.length());
	      my_t1 =my_res2_t.substring(my_res2_t.indexOf("xc")+3,my_res2_t.length());
      double my_res2_xc=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
      	double my_res2_yc=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngle")+11,my_t1.length());
      	double my_res2_startAngle=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("arcAngle")+9,my_t1.length());
      	double my_res2_deltaAngle=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
      	double my_res2_r=new Double(my_t1.substring(0,my_t1.indexOf(")"))).doubleValue();
	 
			if ((my_res2_r < ans2_r - ans2_diff) || (my_res2_r > ans2_r + ans2_diff))
      			res=false;
			else if ((calAngle(my_res2_startAngle) < calAngle(ans2_startAngleFrom) ) || (calAngle(my_res2_startAngle) > calAngle(ans2_startAngleTo) ))
      			res=false;
			else if ((calAngle(my_res2_startAngle+my_res2_deltaAngle) < calAngle(ans2_endAngleFrom)) || (calAngle(my_res2_startAngle+my_res2_deltaAngle) > calAngle(ans2_endAngleTo)))
				      			res=false;
			else if (Math.round(my_res2_xc) != Math.round(ans2_xc) || Math.round(my_res2_yc) != Math.round(ans2_yc))
      			res=false;
  
    } else if (my_type.equals("Circle"))
    {
	// Now for CIRCLE
	res=false;
	
	// A circle matches when center and radius are each strictly within diff.
	if (my_res2.indexOf("Circle") != -1)
	{
	      double x1=0.0;
	      double y1=0.0;
	      double r1=0.0;
	      double x2=0.0;
	      double y2=0.0;
	      double r2=0.0;
	      double diff=0.0;	    
	      if (true)
	      {
	      	String my_t1=my_res1.substring(my_res1.indexOf("xc")+3,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	  String my_t3=my_t2.substring(my_t2.indexOf("yc")+3,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(","))).doubleValue();
	      	y1=1.0*d_temp;	      	           	         
	      	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 my_t3 =my_t2.substring(my_t2.indexOf("r")+2,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(","))).doubleValue();
	      	r1=1.0*d_temp;	      	           	         
	      	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 my_t3 =my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(")"))).doubleValue();
	      	diff=1.0*d_temp;


	      	 my_t1 =my_res2.substring(my_res2.indexOf("xc")+3,my_res2.length());
	      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;	      	           	         
	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	 my_t2 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	y2=1.0*d_temp;	      	           	         
	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	 my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      	 my_t2 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	r2=1.0*d_temp;	      	           	         

	         if ((r1 > r2-diff ) && (r1 < r2+diff) && (x1 > x2-diff ) && (x1 < x2+diff) && (y1 > y2-diff ) && (y1 < y2+diff))
	         {
		   res=true;
	         }
	      } 
	  }
    } else if (my_type.equals("Ellipse"))
    {
	// Now for Ellipse	
	res=false;
	
	// An ellipse matches when all three points are strictly within diff.
	if (my_res2.indexOf("Ellipse") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 

	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) )
	         	{
			   res=true;
	         	}
		    }
	}
     } else if (my_type.equals("Hyperbola"))
     {
	// Now for Hyperbola	
	res=false;
	
	// A hyperbola matches when all three points are within diff and the sgn values are equal.
	if (my_res2.indexOf("Hyperbola") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double sgn=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//	
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      	      	d_temp=new Double( my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	sgn=1.0*d_temp;	      	           	         

	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      		 double my_res2_sgn=new Double( my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		//
	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());

	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) &&  (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) && (sgn == my_res2_sgn) )
	         	{
			   res=true;
	         	}
		    }   
	}
     } else if (my_type.equals("ParabolaConic")) 
     {
	// Now for Parabola conic	
	res=false;
	
	// A conic parabola matches when the vertex is within diff and, for sgn -1, point 3's x and the
	// vertical distance from the vertex agree within diff, otherwise point 3's y and the
	// horizontal distance; sgn and the opening direction must also be equal.
	if (my_res2.indexOf("ParabolaConic") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double sgn=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//	
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      	      	d_temp=new Double( my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	sgn=1.0*d_temp;	      	           	         

	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      		 double my_res2_sgn=new Double( my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		//
	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());

	      		boolean good2=false;
	      	    	boolean good3=false;
			if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff))
	      	    		good2=true;	      	    	

	      	    		if ((sgn == -1) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (Math.abs(y1 - y3) > Math.abs(my_res2_y1 - my_res2_y3)-diff ) && (Math.abs(y1 - y3) < Math.abs(my_res2_y1 - my_res2_y3)+diff) )
	      	    			good3=true;
			else if ((sgn != -1) && (Math.abs(x1 - x3) > Math.abs(my_res2_x1 - my_res2_x3)-diff ) && (Math.abs(x1 - x3) < Math.abs(my_res2_x1 - my_res2_x3)+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) )
	      	    			good3=true;

	         	if (good2 && good3 )
	         	{
	      	    		if (sgn == my_res2_sgn)
	      	    		{
		      	    		String res2_direction=getParabolaConicDirection(x1,y1,x2,y2);
		      	    		String res3_direction=getParabolaConicDirection(my_res2_x1,my_res2_y1,my_res2_x2,my_res2_y2);
		      	    		if (res2_direction.equals(res3_direction))
		      			    res=true;
		      		}		      			    
			}
		    }		
	}
      } else if (my_type.equals("Parabola"))
      {
	//Now for the Parabola
		res=false;
		
		// A parabola matches when the vertex, the horizontal distance to point 2 and point 2's y
		// all agree within diff.
		if (my_res2.indexOf("Parabola") != -1)
		{
		      	      double x1=0.0;
		      	      double y1=0.0;
		      	      double x2=0.0;
		      	      double y2=0.0;
		      	      double x3=0.0;
		      	      double y3=0.0;
		      	      double sgn=0.0;
		      	      double diff=0.0;	    
		      	      if (true)
		      	      {
		      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
		      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
		      	      	x1=1.0*d_temp;
		
		      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	y1=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	x2=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	y2=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
		      	      	diff=1.0*d_temp;
		//
		      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
		      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         
	
		      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
		      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
		      		// 
		      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
		      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         
	
		      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
		      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 

		         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (Math.abs(x1 - x2) > Math.abs(my_res2_x1 - my_res2_x2)-diff ) && (Math.abs(x1 - x2) < Math.abs(my_res2_x1 - my_res2_x2)+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) )
		         	{
				   res=true;
		         	}
			    }
		}
      } else if (my_type.equals("SimpleAsymptote"))
      {	
	// Now for singleAsymptote
	res=false;
	// A simple asymptote matches when x is exactly equal and the horizontal text is the same.
	if (my_res2.indexOf("SimpleAsymptote") != -1)
	{
	      double x1=0.0;
	      double x2=0.0;
		    
	      String my_t1=my_res1.substring(my_res1.indexOf("x")+2,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2 =my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	my_t2 =my_t2.substring(my_t2.indexOf("horizontal")+11,my_t2.length());
	      	String my_t3=my_t2.substring(0,my_t2.indexOf(")"));

	      	String my_t4=my_res2.substring(my_res2.indexOf("x")+2,my_res2.length());
	      	d_temp=new Double(my_t4.substring(0,my_t4.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;
	      	        
	      	String my_t5 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	my_t5 =my_t5.substring(my_t5.indexOf("horizontal")+11,my_t5.length());
	      	String my_t6=my_t5.substring(0,my_t5.indexOf(")"));

	         if ((x1 == x2) && (my_t3.equals(my_t6)))
	         {
		   res=true;
	         }
	    }
      } else if (my_type.equals("SlantedAsymptote"))
      {
	// Now for slantedAsymptote	
	res=false;
	
	// A slanted asymptote matches when both points are strictly within diff.
	if (my_res2.indexOf("SlantedAsymptote") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		// 
	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff))
	         	{
			   res=true;
	         	}
		    }     
	}
      } else if (my_type.equals("Squares"))
      {
	res=false;
	// The squares text before ')' in the expected entry must equal the answered text before ','.
	if (my_res2.indexOf("SQUARES") != -1)
	{
	      String my_t2 =my_res1.substring(my_res1.indexOf("squares")+8,my_res1.length());
	      	String usr_res1_squares=my_t2.substring(0,my_t2.indexOf(")"));

	      String my_t3 =my_res2.substring(my_res2.indexOf("squares")+8,my_res2.length());
	      	String ans_res1_squares=my_t3.substring(0,my_t3.indexOf(","));
	         
	     if (usr_res1_squares.equals(ans_res1_squares))
	     {
		   res=true;
	     }
	}  
      }    
      
      
    return res;
  }
    
    
  /**
   * For figed answers the comparison goes to testAllFigedValue; otherwise the expected list is
   * split on answerDelimiter, each entry is resolved through tutorial_value_, and the exact answer
   * must equal one of them. Example: value "v1|v2" with tutorial_value_v1="x+1" matches the answer
   * "x+1".
   */
  protected boolean testAllValue(String expectedValues,String answer)
  {
    boolean matched=false;
    // Each call clears the xbetween feedback flag and, under the line rules, lineWrong, so they
    // describe only the latest comparison.
    answerOnceFeedback2 = false;
    if (checkLineAnswer) lineWrong = false;

    if (ansedPro)
    {    
		debugTut("ansedPro");
		if (answer == "") answer = " ";
		// A list without the delimiter is not split and is not matched here.
		if (expectedValues.indexOf(answerDelimiter) != -1)
		{
			StringTokenizer st = new StringTokenizer(expectedValues,answerDelimiter);
			while (st.hasMoreTokens() && !matched)
			{
				String valueName = st.nextToken();
				String expected = Parameters.getParameter(myObserver,"tutorial_value_"+valueName,valueName);
		      	
				debugTut("localTestValue="+expected);
				matched= expected.equals(answer);
			}
		}
		return matched;
	}
    else
    {
	    if(figedPro)
	    {
			matched = testAllFigedValue(expectedValues,answer);
	    }
	    else
	    {
			if (expectedValues.indexOf(answerDelimiter) != -1)
			{
			    StringTokenizer st = new StringTokenizer(expectedValues,answerDelimiter);
			    while (st.hasMoreTokens() && !matched)
			    {
			      String valueName = st.nextToken();
			      String expected = Parameters.getParameter(myObserver,"tutorial_value_"+valueName,valueName);
			      matched= expected.equals(answer);
			      debugTut("localTestValue="+expected);
			    }
			}
		    }
	 }	  
	return matched;
  }

	// brings the angle into the range [-90, 270]
	protected double calAngle(double angle)
	{
		// For example, -100 becomes 260 and 300 becomes -60.
		while (angle < -90)
			angle += 360;
		while (angle > 270)
			angle -= 360;
		return angle;
	}


  
  /**
   * Same list handling as testAllValue, but an answer passes when it starts with one of the
   * entries; no editor-specific rules apply.
   */
  protected boolean testAllValueStartsWith(String expectedValues,String answer)
  {
    boolean matched=false;
    if (expectedValues.indexOf(answerDelimiter) != -1)
    {
      StringTokenizer st = new StringTokenizer(expectedValues,answerDelimiter);
      while (st.hasMoreTokens() && !matched)
      {
        String valueName = st.nextToken();
        String expected = Parameters.getParameter(myObserver,"tutorial_value_"+valueName,valueName);
        
        matched= answer.startsWith(expected);
      }
    }
    return matched;
  }
  
      /**
       * Called once the ansed media has drawn: shows the held popup again with ansedDone set so
       * its box position is read now, then clears both flags.
       */
      public void displayPopup()  
      { 
      	if (waitingForAnsed)
	{
		ansedDone = true;
		displayPopup(lastPopupHash);
		waitingForAnsed = false;
		ansedDone = false;
	}
      }


/**
 * Places and shows the popup for a step or a plain text table. It picks the anchor media, size and
 * offsets from the keys, fits the arrow corner into the panel, chooses the feedback text, sends
 * text and arrow to the popup panel, handles the dot, color and second-popup animations, and moves
 * the panel. Any exception inside ends the update silently.
 */
public void displayPopup(Hashtable test) {
		// test holds keys such as feedback=..., text=..., button=yes, size=200x50, arrow=tr
		
		if  (test.containsKey("stickPopupToBox")  && !waitingForAnsed && !ansedDone) {
			// A stickPopupToBox popup needs the edit box position, so the first request only
			// stores the step and asks the ansed canvas to report when it has drawn.
			lastPopupHash = test;
			waitingForAnsed = true;
			if(popupMediaName.equals("")) {
				((MediaAnsed)myObserver.getMedia("ansed")).equaCanvas.sendDrawAnsedDone = true;
			} else {
				if(myObserver.defaultPopup != null) {
					((MediaAnsed)myObserver.defaultPopup.getPanelInt().getMedia(popupMediaName)).equaCanvas.sendDrawAnsedDone = true;
				}
			}
		} else {
			// A pointer into an embedded panel is ignored while media is not on front.
			if (!myObserver.mediaOnFront && (test.get("pointerName")!= null && ((String)test.get("pointerName")).endsWith("_panelInt")))
				return;
			
			try{
				debugTut("**********************");
				debugTut("* START displayPopup *");
				debugTut("PanelPage2Tut displayPopup: test="+test);
				//if "msize=100x100" dimensions for the message part		
				//"name=..." to position the popup relative to a given unit
				//"pointerName=imbedded_row1_col1".
				String name=(String)test.get("name");
				if (test.get("pointerName")!=null) name=(String)test.get("pointerName"); 
				
				//"size=150x150". specify width and height of the popup
				//"dx=150.
				//"dy=150.
				//"vlabel=NameVector1
				//"ptlabel=Point1.
				
				int wpop=popupW;int hpop=popupH;
				// size is "WxH", for example 200x50.
				if (test.get("size")!=null) { 
					String size=(String)test.get("size");
					wpop=Integer.parseInt(size.substring(0, size.indexOf("x")));
					hpop=Integer.parseInt(size.substring(size.indexOf("x")+1));
				}
				int xobj=-1;int yobj=-1;int lobj=-1;int wobj=-1;
				if (name!=null) {
					xobj=myObserver.getX(name);
					yobj=myObserver.getY(name);
					lobj=myObserver.getH(name);
					wobj=myObserver.getW(name);
				}
				// delta : distance between the unit and the top-left corner of the popup
				int deltax=wobj*3/4;
				// By default the popup sits three quarters across and half way down the anchor;
				// for a unit 200 wide and 40 high the offsets are 150 and 20.
				int deltay=lobj/2;
				
				boolean deltaRelativeX = false, deltaRelativeY = false;
				
				// check if dx or dy is specified
				if(test.containsKey("ptlabel") || test.containsKey("vlabel")) {
					// With ptlabel or vlabel, dx and dy are "base|offset": when the element
					// exists, base is replaced by the labelled point's coordinates, or by the
					// vector's center or arrow tip with vposition, and the offset is added.
					fe element = null;
					if(test.containsKey("ptlabel")) {
						element = ((MediaFiged)media).FigureElements.GetElementByLabelCheck((String)test.get("ptlabel"));
					} else if(test.containsKey("vlabel")) {
						element = ((MediaFiged)media).FigureElements.GetElementByLabelCheck((String)test.get("vlabel"));
					}
					if (test.get("dx")!=null) {
						deltaRelativeX = true;
						StringTokenizer Tokdx=new StringTokenizer((String)test.get("dx"),"|");
						int newDeltax = new Integer(Tokdx.nextToken()).intValue();
						if(element != null) {
							if(test.containsKey("ptlabel")) {
								newDeltax = (int) Math.round(getPointDrawnX(element));
							} else if(test.containsKey("vlabel") && test.containsKey("vposition")) {
								if(((String)test.get("vposition")).equals("center")) {
									newDeltax = (int) Math.round(getVectorCenterX(element));
								} else if(((String)test.get("vposition")).equals("arrow")) {
									newDeltax = (int) Math.round(getVectorArrowX(element));
								}
							}
						} 
						deltax = newDeltax + new Integer(Tokdx.nextToken()).intValue();
					}
					if (test.get("dy")!=null) {
						deltaRelativeY = true;
						StringTokenizer Tokdx=new StringTokenizer((String)test.get("dy"),"|");
						int newDeltay = new Integer(Tokdx.nextToken()).intValue();
						if(element != null) {
							if(test.containsKey("ptlabel")) {
								newDeltay = (int) Math.round(getPointDrawnY(element));
							} else if(test.containsKey("vlabel") && test.containsKey("vposition")) {
								if(((String)test.get("vposition")).equals("center")) {
									newDeltay = (int) Math.round(getVectorCenterY(element));
								} else if(((String)test.get("vposition")).equals("arrow")) {
									newDeltay = (int) Math.round(getVectorArrowY(element));
								}
							}
						}
						deltay = newDeltay + new Integer(Tokdx.nextToken()).intValue();
					}
				} else {
					// Plain dx and dy are used as given; they also make the right-side corners use
					// the full x offset below instead of a third of it.
					if (test.get("dx")!=null) {
						deltaRelativeX = true;
						deltax = Integer.parseInt((String)test.get("dx"));
					}
					if (test.get("dy")!=null) {
						deltaRelativeY = true;
						deltay = Integer.parseInt((String)test.get("dy"));
					}
				}
				
				String popupPosition = "";
	
				//Cette ligne donne un peu plus de souplesse pour positionner une bulle
				if (test.containsKey("getAnsedPos")) {
					// getAnsedPos "a_n_b_dx_dy" places the popup at the ansed media's GetPos
					// result plus the offsets.
					popupPosition = (String)test.get("getAnsedPos");
					StringTokenizer tok2 = new StringTokenizer(popupPosition,"_");
					int[] posf = ((MediaAnsed)media).GetPos(tok2.nextToken(), new Integer(tok2.nextToken()).intValue(), tok2.nextToken());
					deltax = posf[0]+ new Integer(tok2.nextToken()).intValue();
					deltay = posf[1]+ new Integer(tok2.nextToken()).intValue();
				}
				// topplotbar=barIndex|deltax|deltay
				if (test.containsKey("topplotbar") && media instanceof MediaPloted) {
					StringTokenizer tok2 = new StringTokenizer((String)test.get("topplotbar"),"|");
					int barID = new Integer(tok2.nextToken()).intValue();
					int posTopBar[] = ((MediaPloted)media).getBarTopPosition(barID);
					deltax = posTopBar[0]+ new Integer(tok2.nextToken()).intValue();
					deltay = posTopBar[1]+ new Integer(tok2.nextToken()).intValue();
				}
	
				// boxposition "box|dx|dy" places the popup at that box of the box plot plus the
				// offsets.
				if (test.containsKey("boxposition") && media instanceof MediaPloted3) {
					StringTokenizer tok2 = new StringTokenizer((String)test.get("boxposition"),"|");
					int boxId = new Integer(tok2.nextToken()).intValue();
					int boxPosition[] = ((MediaPloted3)media).getBoxPosition(boxId);
					deltax = boxPosition[0]+ new Integer(tok2.nextToken()).intValue();
					deltay = boxPosition[1]+ new Integer(tok2.nextToken()).intValue();
				}
				
				// A line midpoint stored by popuplinecenter is used once and then cleared.
				if (test.containsKey("popuplinecenter") && (newPopupX != -1 && newPopupY != -1)) {
					deltax = newPopupX;
					deltay = newPopupY;
					newPopupX = -1;
					newPopupY = -1;					
				}
				
				if (test.containsKey("popupPosition")) {
					// popupPosition=lewisAtomSymbol_+5_+2_3 : deltax=+5 deltay=+2 numAtom=3
					// popupPosition=lewisAtomSymbol_+5_+2 : deltax=+5 deltay=+2 numAtom=1
					popupPosition = (String)test.get("popupPosition");
					// popupPosition starts with the placement type; only lewisAtomSymbol is
					// handled, and an atom that is missing makes the update stop in the catch.
					StringTokenizer tok2 = new StringTokenizer(popupPosition,"_");
					String p_type = tok2.nextToken();
					if (p_type.equals("lewisAtomSymbol") && media instanceof MediaLewised) {
						int p_deltax=new Integer(tok2.nextToken()).intValue();
						int p_deltay=new Integer(tok2.nextToken()).intValue();
						// numAtom (1=premier atome)
						int numAtom = 1;
						if (tok2.hasMoreTokens()) numAtom = new Integer(tok2.nextToken()).intValue();
						
						int[] posf = getLewisAtomSymbolPos((MediaLewised)media, numAtom);
						deltax = posf[0] + p_deltax;
						deltay = posf[1] + p_deltay;
					}
					
				}
	
				
				// Offsets before stickPopupToBox, restored when the box position comes back as
				// (1,1).
				int deltax0 = deltax;
				int deltay0 = deltay;
	
				lastPopupHash = test ;
				// stickPopupToBox places the popup one pixel past the first edit box's
				// bottom-right corner plus the shifts; inside a popup media the popup title height
				// is added. fixedStickPopupToBox keeps the first position under its name.
				if(test.containsKey("stickPopupToBox")) {
					int stickPopupToBoxShiftX = 0;
					if(test.containsKey("stickPopupToBoxShiftX")) {
						stickPopupToBoxShiftX = Integer.parseInt((String)test.get("stickPopupToBoxShiftX"));
					} 
					int stickPopupToBoxShiftY = 0;
					if(test.containsKey("stickPopupToBoxShiftY")) {
						stickPopupToBoxShiftY = Integer.parseInt((String)test.get("stickPopupToBoxShiftY"));
					} 
					if(ansedPro) {
						if(test.containsKey("fixedStickPopupToBox")) {
							if(saveFixedXY.containsKey((String)test.get("fixedStickPopupToBox")+"X") && saveFixedXY.containsKey((String)test.get("fixedStickPopupToBox")+"Y")) {
								deltax = Integer.parseInt((String)saveFixedXY.get((String)test.get("fixedStickPopupToBox")+"X"));
								deltay = Integer.parseInt((String)saveFixedXY.get((String)test.get("fixedStickPopupToBox")+"Y"));
							}else {
								MediaAnsed tmpMediaAnsed = (MediaAnsed)myObserver.getMedia("ansed");
								deltax = tmpMediaAnsed.firstEditBoxBRX+1+stickPopupToBoxShiftX;
								deltay = tmpMediaAnsed.firstEditBoxBRY+1+stickPopupToBoxShiftY;
								saveFixedXY.put((String)test.get("fixedStickPopupToBox")+"X", new Integer(deltax).toString());
								saveFixedXY.put((String)test.get("fixedStickPopupToBox")+"Y", new Integer(deltay).toString());
							}
						} else {
							MediaAnsed tmpMediaAnsed = (MediaAnsed)myObserver.getMedia("ansed");
							deltax = tmpMediaAnsed.firstEditBoxBRX+1+stickPopupToBoxShiftX;
							deltay = tmpMediaAnsed.firstEditBoxBRY+1+stickPopupToBoxShiftY;
						}
					} else if(!popupMediaName.equals("")) {
						if(test.containsKey("fixedStickPopupToBox")) {
							if(saveFixedXY.containsKey((String)test.get("fixedStickPopupToBox")+"X") && saveFixedXY.containsKey((String)test.get("fixedStickPopupToBox")+"Y")) {
								deltax = Integer.parseInt((String)saveFixedXY.get((String)test.get("fixedStickPopupToBox")+"X"));
								deltay = Integer.parseInt((String)saveFixedXY.get((String)test.get("fixedStickPopupToBox")+"Y"));
							}else {
								if(myObserver.defaultPopup != null) {
									MediaAnsed tmpMediaAnsed = (MediaAnsed)myObserver.defaultPopup.getPanelInt().getMedia(popupMediaName);
									deltax = tmpMediaAnsed.firstEditBoxBRX+1+stickPopupToBoxShiftX;
									deltay = tmpMediaAnsed.firstEditBoxBRY+1+myObserver.defaultPopup.getTitleHeight()+stickPopupToBoxShiftY;
									saveFixedXY.put((String)test.get("fixedStickPopupToBox")+"X", new Integer(deltax).toString());
									saveFixedXY.put((String)test.get("fixedStickPopupToBox")+"Y", new Integer(deltay).toString());
								}
							}
						} else {
							if(myObserver.defaultPopup != null) {
								MediaAnsed tmpMediaAnsed = (MediaAnsed)myObserver.defaultPopup.getPanelInt().getMedia(popupMediaName);
								deltax = tmpMediaAnsed.firstEditBoxBRX+1+stickPopupToBoxShiftX;
								deltay = tmpMediaAnsed.firstEditBoxBRY+1+myObserver.defaultPopup.getTitleHeight()+stickPopupToBoxShiftY;
							}
						}
					}
					// (1,1) is what a box corner of (0,0) gives without shifts; the original
					// offsets are then kept, with feedback2 and a dot.
					if(deltax == 1 && deltay == 1) {
						deltax = deltax0;
						deltay = deltay0;
						showFeedback2 = true;
						test.put("popupDot", "true");
					} else {
						test.remove("popupDot");
					}
				}
				
				String texte="";
				// After a failed line comparison, morefeedback text, optionally sized by msize,
				// goes in front of the popup text.
				if(test.containsKey("morefeedback") && lineWrong) {
					texte += (Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get("morefeedback"), ""));
					if (test.containsKey("msize")) {
						String size=(String)test.get("msize");
						wpop=Integer.parseInt(size.substring(0, size.indexOf("x")));
						hpop=Integer.parseInt(size.substring(size.indexOf("x")+1));
					}
				}
				
				//ok display an ok button below the popup
				boolean ok=false;
				// Any button key adds an ok button and a separate panel.
				if (test.get("button")!=null) ok=true;
				
				//default value
				String arrow="_";
				//optional argument
				//arrow=tr, arrow=br, arrow=bl, arrow=tl
				if (test.get("arrow")!=null)
					arrow=(String)test.get("arrow");
				
				//arrow=none to not display the arrow
				boolean displayarrow=true;
				if (arrow.equalsIgnoreCase("none")) {
					displayarrow=false;
				}
				
				debugTut("\t: mediaX="+xobj);
				debugTut("\t: mediaY="+yobj);
				
				int xpop=0;int ypop=0;
				String tparrow="";
				//to make sure the entire popup is within the graphic or applet space
				if(xobj>=0 && yobj>=0) { // test sur l'existence de xobj et yobj
					// With an anchor, the popup starts at the top-left position and switches
					// corner when it would cross the panel's right or bottom edge; a forced arrow
					// that still does not fit falls back to another corner and the loop runs
					// again. Example: panel width 500 (497 usable), popup 150 wide at x 400: 550 ≥
					// 497, so TOP_RIGHT moves it left of the anchor.
					int pp2W = myObserver.size().width-3;
					int pp2H = myObserver.size().height;
					
					debugTut("\t: pp2W="+pp2W);
					debugTut("\t: pp2H="+pp2H);
					
					xpop=xobj+deltax; ypop=yobj+deltay+arrowL;
					String defaultArrow="TOP_LEFT";;
					
					debugTut("\t--> before while : popupX="+xpop);
					debugTut("\t--> before while : popupY="+ypop);
					
					
					boolean ready=false;
					int counter=0;
					while (!ready) {
						ready = true;
						if (((xpop+wpop>=pp2W && ypop+hpop<pp2H) || arrow.equals("tr")) && !arrow.equals("tl") && !arrow.equals("bl") && !arrow.equals("br")) { //top right
							// Right-side corners end the popup at the anchor plus the offset, or a
							// third of the default offset.
							xpop=xobj+(deltaRelativeX ? deltax : deltax/3)-wpop;
							tparrow="TOP_RIGHT";
							if (arrow.equals("tr")) {
								if(xpop+wpop>=pp2W || ypop+hpop>=pp2H) {
									ready = false;
									if(xpop+wpop<pp2W && ypop+hpop>=pp2H) {
										arrow="br";
									} else {
										xpop = xobj+deltax;
										ypop = yobj+deltay+arrowL;
										arrow="_";
									}
								}
							}
						} else if (((xpop+wpop<pp2W  && ypop+hpop>=pp2H) || arrow.equals("bl")) && !arrow.equals("tl") && !arrow.equals("br")) { //bottom left
							ypop=yobj-arrowL+deltay-hpop;
							tparrow="BOTTOM_LEFT";
							if (arrow.equals("bl")) {
								if(xpop+wpop>=pp2W || ypop+hpop>=pp2H) {
									ready = false;
									if(xpop+wpop>=pp2W && ypop+hpop<pp2H) {
										arrow="br";
									} else {
										xpop = xobj+deltax;
										ypop = yobj+deltay+arrowL;
										arrow="_";
									}
								}
							}
						} else if (((xpop+wpop>=pp2W && ypop+hpop>=pp2H) || arrow.equals("br")) && !arrow.equals("tl")) { //bottom right
							xpop=xobj+(deltaRelativeX ? deltax : deltax/3)-wpop; ypop=yobj-arrowL+deltay-hpop;
							tparrow="BOTTOM_RIGHT";
							if (arrow.equals("br")) {
								if(xpop+wpop>=pp2W || ypop+hpop>=pp2H) {
									xpop = xobj+deltax;
									ypop = yobj+deltay+arrowL;
									ready = false;
									arrow="_";
								}
							}
						} else { //TOP_LEFT
							xpop=xobj+deltax; ypop=yobj+deltay+arrowL;
							tparrow="TOP_LEFT";
						}
					}
					
					debugTut("\t--> after while : popupX="+xpop);
					debugTut("\t--> after while : popupY="+ypop);
				} else {
					//default position if no unit is specified
					int pp2W = myObserver.size().width-3;
					// Without an anchor, the popup is centered unless popupX/popupY are set,
					// shifted by correctPopupShiftX/Y, has no arrow, and correctPopupHeight may
					// replace its height.
					int pp2H = myObserver.size().height;
					
					xpop = Parameters.getParameter(myObserver, "popupX", (pp2W-wpop)/2); 
					ypop = Parameters.getParameter(myObserver, "popupY", (pp2H-hpop)/2);
					tparrow="NO_ARROW";
					int correctX =  Parameters.getParameter(myObserver, "correctPopupShiftX", 0);
					int correctY =  Parameters.getParameter(myObserver, "correctPopupShiftY", 0);
					xpop += correctX;
					ypop += correctY;
					
					int correctPopupHeight =  Parameters.getParameter(myObserver, "correctPopupHeight", hpop);
					hpop = correctPopupHeight;
				} 
				
				debugTut("\t--> after if : popupX="+xpop);
				debugTut("\t--> after if : popupY="+ypop);
				debugTut("\t--> after if : arrow="+tparrow);
				
				// The panel name encodes the ok button and height, for example name_popup_ok80, so
				// each size has its own panel; the second popup panel adds _2.
				String panel=myObserver.myName + "_popup";
				if(ok) {
					panel+="_ok";
				}
				
				panel += hpop;
				String panel2 = panel+"_2";
				
				debugTut("\t: panel="+panel);
				
				if (last_popupW!=wpop || last_popupH!=hpop) {
					last_popupW=wpop;
					last_popupH=hpop;
				}
				
				String feedbackText = "feedback";
				
				// feedback2 takes precedence over feedback3; either choice clears both flags and
				// the compass flag that caused it.
				if((showFeedback2 && test.get("feedback2") != null) || compassCenterWrong) {
					feedbackText += "2";
					compassCenterWrong = false;
					showFeedback2 = false; showFeedback3 = false;
				} else if((showFeedback3 && test.get("feedback3") != null) || compassRadiusWrong) {
					feedbackText += "3";
					compassRadiusWrong = false;
					showFeedback2 = false; showFeedback3 = false;
				}
				
				// For getsliderclick, a popup that is not feedback2 drops its dot and stops the
				// dot animation; a feedback2 popup shows a dot.
				if(testType.toLowerCase().equals("getsliderclick")) {
					if(feedbackText.indexOf("2") == -1){
						test.remove("popupDot");
						Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "stopDotAnim",null);
					} else {
						test.put("popupDot", "true");
					}
				}
				
				String useMode2 = "";
				//gestion arrow manual
				if(test.containsKey("useProtractorCalcPt") || (test.containsKey("useUserDrawPt") && userDrawPtX != 0 && userDrawPtY != 0) || 
						(test.containsKey("useUserDrawPt2") && userDrawPtX2 != 0 && userDrawPtY2 != 0) || test.containsKey("showSliderCurrentPos") || test.containsKey("showSliderPos")) {
					//Pour l'atelier du rapporteur si On clique "Vérifier"
					boolean showSliderCurrentPos2 = false;
					// The arrow can target a stored or computed point: the protractor point, a
					// stored user point, the slider cursor (showSliderCurrentPos, or its _2
					// variant once the slider left defaultPos), or a given slider position; the
					// corner is then set from the arrow key and half the dot radius.
					if(test.containsKey("useProtractorCalcPt")) {
						deltax = (int)protractorCalcPtX;
						deltay = (int)protractorCalcPtY;
					} else if(test.containsKey("useUserDrawPt")) {
						deltax = (int)userDrawPtX;
						deltay = (int)userDrawPtY;
					} else if(test.containsKey("useUserDrawPt2")) {
						deltax = (int)userDrawPtX2;
						deltay = (int)userDrawPtY2;
					} else if(test.containsKey("showSliderCurrentPos") && feedbackText.indexOf("2") == -1) {
						StringTokenizer tok = null;
						if(test.containsKey("defaultPos") && !((String)test.get("defaultPos")).equals(((MediaScrollbar2)media).getAnswer()) && test.containsKey("showSliderCurrentPos2")) {
							showSliderCurrentPos2 = true;
						} 
						if(showSliderCurrentPos2) {
							tok = new StringTokenizer((String)test.get("showSliderCurrentPos2"),"|");
							if(test.containsKey("arrow2")) {
								useMode2 = "2";
							} 
						} else {
							tok = new StringTokenizer((String)test.get("showSliderCurrentPos"),"|");
						}
						int posAddX = new Integer(tok.nextToken()).intValue();
						int posAddY = new Integer(tok.nextToken()).intValue();
						deltax = ((MediaScrollbar2)media).getCursorX() + posAddX;
						deltay = posAddY;
	
						// A moved slider target forces the color animation to replay.
						if(lastSliderCurrentPosX != deltax || lastSliderCurrentPosY != deltay) {
							forceAnima = true;
						}
						lastSliderCurrentPosX = deltax;
						lastSliderCurrentPosY = deltay;
					} else if(test.containsKey("showSliderPos")) {
						StringTokenizer tok = new StringTokenizer((String)test.get("showSliderPos"),"|");
						int sliderPos = new Integer(tok.nextToken()).intValue();
						int posAddX = new Integer(tok.nextToken()).intValue();
						int posAddY = new Integer(tok.nextToken()).intValue();
						deltax = ((MediaScrollbar2)media).getCursorX(sliderPos) + posAddX;
						deltay = posAddY;
						
						if(test.containsKey("showSliderCurrentPos")) {
							if(lastSliderCurrentPosX != deltax || lastSliderCurrentPosY != deltay) {
								forceAnima = true;
							}
							lastSliderCurrentPosX = deltax;
							lastSliderCurrentPosY = deltay;
						}
					}
					
					int dotRadius = 0;
					if (test.containsKey("popupDot")) {
						dotRadius = Parameters.getParameter(myObserver,"dotRadius", popupDotRadius)/2;
					}
					if(((String)test.get("arrow" + useMode2)).equals("tr")) {
						tparrow="TOP_RIGHT";
						xpop=xobj+deltax-wpop-dotRadius-4;
						ypop=yobj+deltay+arrowL + dotRadius-1;
					} else if(((String)test.get("arrow" + useMode2)).equals("tl")) {
						tparrow="TOP_LEFT";
						xpop=xobj+deltax+dotRadius-1;
						ypop=yobj+deltay+arrowL+dotRadius-1 ;
					} else if(((String)test.get("arrow" + useMode2)).equals("bl")) {
						tparrow="BOTTOM_LEFT";
						xpop=xobj+deltax + dotRadius-1;
						ypop=yobj+deltay-arrowL-hpop-dotRadius-5;
					} else if(((String)test.get("arrow" + useMode2)).equals("br")) {
						tparrow="BOTTOM_RIGHT";
						xpop=xobj+deltax-wpop-dotRadius-4;
						ypop=yobj+deltay-arrowL-hpop-dotRadius-5;
					}
					
				}
				
				// arrowfixed=true puts the corner exactly at the offset, moved by the full dot
				// radius toward the sides named in popupPosition (left, right, top, bottom), or by
				// half for xcenter and ycenter.
				if(test.containsKey("arrowfixed") && ((String)test.get("arrowfixed")).equals("true")) {
					int dotRadius = 0;
					if (test.containsKey("popupDot")) {
						dotRadius = Parameters.getParameter(myObserver,"dotRadius", popupDotRadius);
					}
					if(((String)test.get("arrow" + useMode2)).equals("tr")) {
						tparrow="TOP_RIGHT";
						xpop=xobj+deltax-wpop;
						ypop=yobj+deltay+arrowL;
						if(popupPosition.indexOf("left") != -1) {
							xpop -= dotRadius;
						} else if(popupPosition.indexOf("xcenter") != -1) {
							xpop -= dotRadius/2;
						}
						if(popupPosition.indexOf("top") != -1) {
							ypop += dotRadius;
						} else if(popupPosition.indexOf("ycenter") != -1) {
							ypop += dotRadius/2;
						}
					} else if(((String)test.get("arrow" + useMode2)).equals("tl")) {
						tparrow="TOP_LEFT";
						xpop=xobj+deltax ;
						ypop=yobj+deltay+arrowL;
						if(popupPosition.indexOf("right") != -1) {
							xpop += dotRadius;
						} else if(popupPosition.indexOf("xcenter") != -1) {
							xpop += dotRadius/2;
						}
						if(popupPosition.indexOf("top") != -1) {
							ypop += dotRadius;
						} else if(popupPosition.indexOf("ycenter") != -1) {
							ypop += dotRadius/2;
						}
					} else if(((String)test.get("arrow" + useMode2)).equals("bl")) {
						tparrow="BOTTOM_LEFT";
						xpop=xobj+deltax ;
						ypop=yobj+deltay-arrowL-hpop;
						if(popupPosition.indexOf("right") != -1) {
							xpop += dotRadius;
						} else if(popupPosition.indexOf("xcenter") != -1) {
							xpop += dotRadius/2;
						}
						if(popupPosition.indexOf("bottom") != -1) {
							ypop -= dotRadius;
						} else if(popupPosition.indexOf("ycenter") != -1) {
							ypop -= dotRadius/2;
						}
					} else if(((String)test.get("arrow" + useMode2)).equals("br")) {
						tparrow="BOTTOM_RIGHT";
						xpop=xobj+deltax-wpop;
						ypop=yobj+deltay-arrowL-hpop;
						if(popupPosition.indexOf("left") != -1) {
							xpop -= dotRadius;
						} else if(popupPosition.indexOf("xcenter") != -1) {
							xpop -= dotRadius/2;
						}
						if(popupPosition.indexOf("bottom") != -1) {
							ypop -= dotRadius;
						} else if(popupPosition.indexOf("ycenter") != -1) {
							ypop -= dotRadius/2;
						}
						
					}
				}
				
				// Step text comes from the parameter named panel name + ":" + the value of the
				// chosen feedback key; a _left variant is used when tutIsJustRightPressed or
				// tutIsJustRightReleased is set and that variant is defined.
				if(test.get("feedback") != null) {
					if((myObserver.tutIsJustRightPressed || myObserver.tutIsJustRightReleased) && !Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText)+"_left", "").equals("")) {
					    texte += (Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText)+"_left", ""));
					}else {
					    texte += (Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText), ""));
					}
				} else if(test.get("text") != null) {
					texte += ((String)test.get("text"));
				}
				
				
				// A rejected circle shows circleFeedbackString instead.
				if(circleUndo) {
					texte = Parameters.getParameter(myObserver, "circleFeedbackString", texte);
					circleUndo = false;
				}
	
				//Nouvelle gestion avec js_cartoon
				boolean setCarto = false;
				// When js_cartoon is set, submit was already cancelled and the popup has no
				// anchor, the text goes to the observer's cartoon instead; mode 2 marks that, and
				// the answer of that moment is kept.
				if (!Pack.removeFix("feature0105") && Parameters.getParameter(myObserver, "js_cartoon")!=null && !Parameters.getParameter(myObserver, "js_cartoon").equals("") && myObserver.submitAlreadyCancel && test.get("name")==null) {
					if (myObserver.setJsCartoon(Parameters.getParameter(myObserver, "js_cartoon"),texte)) {
						setCarto = true;
						myObserver.tut_js_cartoon_mode=2;
						jsCartoonMediaAnswer=lastMediaAnswer;						
					}
					myObserver.submitAlreadyCancel=false;				
				}
				
			if (!setCarto) {
			// The cartoon mode steps down from 2 to 1 at the next popup, and to 0 once the answer
			// differs from the one kept.
			if (myObserver.tut_js_cartoon_mode==2){					
				myObserver.tut_js_cartoon_mode=1;
			}
			else if (!jsCartoonMediaAnswer.equals(lastMediaAnswer))	myObserver.tut_js_cartoon_mode=0;
			
			debugTut("\t: text="+texte);
			debugTut("\t--> sendMessageNow\t\"setText\":to popup_" + myObserver.myName + "_text" + (ok ? "_ok" : "") + hpop);
			Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,"popup_" + myObserver.myName + "_text" + (ok ? "_ok" : "") + hpop, "setText",texte);
			
			if(displayarrow)
				Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "setArrow",tparrow);
			else
				Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "setArrow","none");
			
			// for the case of two answer ****************************** 
			
			if (!dotGrew || temp_i != dotGrewNum) dotGrew=false;
			
			// Dot animation settings, with defaults delay 20, duration 350, blue and radius
			// popupDotRadius.
			Hashtable drawHash = new Hashtable();
			drawHash.put("dotDelay",Parameters.getParameter(myObserver,"dotDelay", "20"));
			drawHash.put("dot_time_anim",Parameters.getParameter(myObserver,"dot_time_anim", "350"));
			drawHash.put("dotColor",Parameters.getParameter(myObserver,"dotColor", "#0000FF"));
			drawHash.put("dotRadius",(new Integer(Parameters.getParameter(myObserver,"dotRadius", popupDotRadius))).toString());
			// dotGrew=true = dot already displayed but used by a different question
			drawHash.put("displayDotAnima",dotGrew?"false":"true");
			drawHash.put("circleFill", Parameters.getParameter(myObserver,"circleFill", "false"));
	
			// At the step right after a dot popup, the saved popup is shown on the second panel
			// with a fading dot, bottom-aligned with the saved one; for example, saved y 100 with
			// height 80 and new height 60 give y 120. Otherwise the second panel is hidden.
			if (temp_i==lastDotNum+1) {
				// lastDotNum is kept only on a press, so the second popup reappears on the next
				// press.
				if (!tmp_debutText.equals("PanelPage2: mousePressed end")) lastDotNum=-5;
				Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,"popup_" + myObserver.myName + "_text" + (ok ? "_ok" : "") + hpop +"_2", "setText",text2);
				if(displayarrow)
					Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel2, "setArrow",arrow2);
				else
					Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel2, "setArrow","none");
				
				if(calculatorLocationX != -99 && calculatorLocationY != -99 ) {
					popupX2=calculatorLocationX; popupY2=calculatorLocationY ; 
					calculatorLocationX = -99 ; 
					calculatorLocationY = -99 ;;
				}
					
				myObserver.setX(panel2,popupX2);
				myObserver.setY(panel2,popupY2-hpop+lastSize,true);
				lastSize = hpop;
				debugTut("Send Fade Dot : Second Panel:"+panel2+" text2="+text2+" arrow2="+arrow2+" popupX2="+popupX2+" popupY2="+popupY2 +" lastDotNum="+lastDotNum);
				Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel2, "setDrawDotFade",drawHash);
				myObserver.setVisible(panel2,myObserver.displayTutCartoon);
			} else {
				myObserver.setVisible(panel2,false);
			}
			//drawDot
				
			if (test.get("popupDot")!=null) {
				// A dot popup saves its text, arrow and position for the next step and starts the
				// growing dot.
				lastDotNum=temp_i ;
				if (((String)test.get("popupDot")).toLowerCase().equals("true")) {
					text2 = texte;
					arrow2 =tparrow;
					popupX2 = xpop;
					popupY2 = ypop;
					lastSize = hpop;
					debugTut("Send Grow Dot : lastDotNum="+lastDotNum);
					dotGrew = true; dotGrewNum = temp_i;
					Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "setDrawDot",drawHash);
				}
			} else {
				if(!Pack.removeFix("fix0311"))
					Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "stopDotAnim",null);
			}
			
			// The color animation is reset for a new step or a forced replay, and then plays once
			// per step.
			if (temp_i!=lastColorAnimaNum || forceAnima) {
				forceAnima = false;
				colorAnimaYet = false;
			}
			
			if (popupColorAnima && test.get("popupColorAnima")!=null) {
				if (((String)test.get("popupColorAnima")).toLowerCase().equals("true")) {
					Hashtable drawHash2 = new Hashtable();
					
					drawHash2.put("colorDelay",Parameters.getParameter(myObserver,"colorDelay", "20"));
					drawHash2.put("color_time_anim",Parameters.getParameter(myObserver,"color_time_anim", "350"));
					drawHash2.put("displayColorAnima",colorAnimaYet?"false":"true");
					drawHash2.put("iniTextColor",Parameters.getParameter(myObserver,"iniTextColor", "#EEEEEE"));
					drawHash2.put("iniBgColor",Parameters.getParameter(myObserver,"iniBgColor", "#FFFFFF"));
					
					lastColorAnimaNum = temp_i;
					colorAnimaYet = true;
					
					Pack.sendMessageNow(myObserver.myPage, myObserver.myMagic, myObserver.myName, myObserver.myPage,myObserver.myMagic,panel, "setPopupColorAnima",  drawHash2);
				}
			}
			
			if (test.get("text")==null)
				myObserver.submitAlreadyCancel=false;
			
			//display of the new popup
			debugTut("\t: oldVisible=" + oldVisible);
			
	
			// Only a change of panel hides the old one; the same panel stays visible and is just
			// moved.
			if (!panel.equals(oldVisible)) {
				if (oldVisible!=null)
					myObserver.setVisible(oldVisible,false);
				myObserver.setVisible(panel,myObserver.displayTutCartoon);
				oldVisible=panel;
			}
			
			// A popup with an ok button captures events until dismissed.
			if(ok) {
				myObserver.setThiefEvent(panel);
			} else {
				myObserver.setThiefEvent(null);
			}

			// A pending calculator location replaces the computed position once.
			if(calculatorLocationX != -99 && calculatorLocationY != -99) {
				xpop = calculatorLocationX; ypop = calculatorLocationY ; 
				calculatorLocationX = -99 ; calculatorLocationY = -99 ;
			}
			
			myObserver.setX(panel,xpop);
			myObserver.setY(panel,ypop,true);
			myObserver.bigRepaint();
		}
		debugTut("*  END displayPopup  *");
		debugTut( "**********************");
		} catch(Exception e){}
		}
}

	/**
	 * Reports a caret or toolbar action and reruns the test at once, so onetime steps can record
	 * it.
	 */
	public void setActionDone(boolean aVar)
	{
		tutorialActionDone=aVar;
		tutorialTest("PanelPage2Tut: setActionDone");
	}

	public boolean  isTutDone()
	{
		return isTutorialDone;
	}

	/**
	 * Returns 0 for anything that is not a drawn point.
	 */
	public double getPointDrawnX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof fePointDrawn)
		{
			return ((fePointDrawn)feTmp).GetX();	
		}
		return 0;	
	}

	public double getPointDrawnY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof fePointDrawn)
		{
			return ((fePointDrawn)feTmp).GetY();	
		}
		return 0;
	}

	/**
	 * Vector positions are read through feSlantedAsymptote; other elements give 0.
	 */
	public double getVectorCenterX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return (((feSlantedAsymptote)feTmp).GetX1()+
					((feSlantedAsymptote)feTmp).GetX2())/2.;
		}
		return 0;
	}

	public double getVectorCenterY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return (((feSlantedAsymptote)feTmp).GetY1()+
					((feSlantedAsymptote)feTmp).GetY2())/2.;
		}
		return 0;	
	}

	public double getVectorArrowX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return ((feSlantedAsymptote)feTmp).GetX2();	
		}
		return 0;	
	}

	public double getVectorArrowY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return ((feSlantedAsymptote)feTmp).GetY2();	
		}
		return 0;
	}

	/**
	 * Direction from point 1 to point 2 along an axis: larger x is right, smaller x left, larger y
	 * down, smaller y up; any diagonal gives invalid.
	 */
	public String getParabolaConicDirection(double x1,double y1,double x2,double y2)
	{
		if (x2>x1&&y1==y2)
			return "right";
		else if (x2<x1&&y1==y2)
			return "left";
		else if (y2>y1&&x1==x2)
			return "down";
		else if (y2<y1&&x1==x2)
			return "up";
		else
			return "invalid";
	}

	/**
	 * circle is "x,y,r" and the boundary counts as inside; for example "0,0,5" contains (3,4).
	 */
	public boolean ptInCircle(double x,double y,String circle)
	{
		StringTokenizer stringToken=new StringTokenizer(circle,",");
		double X=new Double(stringToken.nextToken()).doubleValue();
		double Y=new Double(stringToken.nextToken()).doubleValue();
		double R=new Double(stringToken.nextToken()).doubleValue();
		if (Math.sqrt((x-X)*(x-X)+(y-Y)*(y-Y))<=R)
			return true;
		else
			return false;
	}

	/**
	 * Position of the n-th element of type 3, counted from 1 in the editor's object order; null
	 * when there are fewer.
	 */
	public int [] getLewisAtomSymbolPos(MediaLewised mediaLewis,int symbolNumber)
	{
		int count=1;
		int[] symbolPos;
		Vector leVector=mediaLewis.getObjectVector();
		for (int i=0;i<leVector.size();i++)
		{
			le leTmp = (le) leVector.elementAt(i);	
			if (leTmp.getType()==3)
			{
				symbolPos=new int[2];
				symbolPos[0]=leTmp.getX();
				symbolPos[1]=leTmp.getY();
				if (count==symbolNumber)
					return symbolPos;
				else
					count++;
			}	
		}	
		return null;
	}

	/**
	 * For type 3, an active element's data must equal one of the '|'-separated leData_field
	 * values. For types 2 and 6, an active element's data vector, printed with toString, must
	 * equal leData_field; for type 2, unless feature0118 is removed, its last entry is removed
	 * first.
	 */
	public boolean isLeActive(MediaLewised mediaLewis,String fieldString,int leAtomType)
	{
		Vector leVector=mediaLewis.getObjectVector();
		for (int i=0;i<leVector.size();i++)
		{
			le leTmp = (le) leVector.elementAt(i);	
			if (leTmp.getType()==leAtomType)
			{
				if (leAtomType ==3)
				{
					StringTokenizer stringT=new StringTokenizer(Parameters.getParameter(myObserver,"leData_"+fieldString,""),"|");
					String tmp;
					while (stringT.hasMoreTokens())
					{
						tmp=stringT.nextToken();
						//check if the Le is active
						if (tmp.equals((String)leTmp.getData())==true&&leTmp.isActive())
							return true;
					}
				}
				else if (leAtomType ==2||leAtomType ==6)
				{
					Vector atomVector=(Vector)leTmp.getData();
					if (leAtomType ==2)
					{
						if(Pack.removeFix("feature0118")){}
						else
						{
							atomVector.removeElementAt(atomVector.size()-1);
						}
					}						
					if (leTmp.isActive()&&atomVector.toString().equals(Parameters.getParameter(myObserver,"leData_"+fieldString,"")))
						return true;
				}
			}	
		}
		return false;
	}

	/**
	 * Removes the first position block, reduces name, from and to values and bondlines contents to
	 * letters and commas, and drops the chem cue markers. Example: name='C12' becomes name='C'.
	 */
	public  String toSimpleLewised(String complexLewised)
	{
		if (complexLewised.indexOf("<position>")>-1)
			complexLewised=complexLewised.substring(0,complexLewised.indexOf("<position>"))+
							complexLewised.substring(complexLewised.indexOf("</position>")+11,complexLewised.length());
		//keep only letters and ',' in the values of the parameters name='x', from, to
		complexLewised=removeTagNameNumber(complexLewised,"name=");
		complexLewised=removeTagNameNumber(complexLewised,"from=");
		complexLewised=removeTagNameNumber(complexLewised,"to=");
		//remove wrong answer cue '\chemwrong;'
		complexLewised=replaceWith(complexLewised,"\\chemwrong;","");
		
		//remove cue '\chem;'
		complexLewised=replaceWith(complexLewised,"\\chem;","");
		
		//keep only letters and ',' inside the tags <bondlines>...</bondlines>
		complexLewised=removeTagNumber(complexLewised,"bondlines");
		return complexLewised;
	}

	/**
	 * Replaces every occurrence, searching again from the start; for example removing "\chem;"
	 * from "a\chem;b" gives "ab".
	 */
	public  String replaceWith(String cter,String subCter,String newSubCter)
	{
		while (cter.indexOf(subCter)!=-1)
		{
			cter=cter.substring(0,cter.indexOf(subCter))
				+newSubCter+cter.substring(cter.indexOf(subCter)+subCter.length(),cter.length());
		}
		return cter;
	}

	/**
	 * For each <Tag>...</Tag>, keeps the tags and reduces the content to letters and commas; for
	 * example <bondlines>1,C2</bondlines> becomes <bondlines>,C</bondlines>.
	 */
	public  String removeTagNumber(String complexLewised,String Tag)
	{
		String newComplexLewised="";
		String sub1, sub2, sub3;
		sub2=complexLewised;
		while (sub2.indexOf("<"+Tag+">")!=-1)
		{
			sub1=newComplexLewised
			+sub2.substring(0,sub2.indexOf("<"+Tag+">")+Tag.length()+2);
			sub2=sub2.substring(sub2.indexOf("<"+Tag+">")+Tag.length()+2,sub2.length());
			sub3=characterOnly(sub2.substring(0,sub2.indexOf("</"+Tag+">")));
			newComplexLewised=sub1+sub3+"</"+Tag+">";
			sub2=sub2.substring(sub2.indexOf("</"+Tag+">")+Tag.length()+3,sub2.length());
		}
		
		return newComplexLewised+sub2;
	}

	/**
	 * Same for the quoted value after Tag; for example from='a1' becomes from='a'.
	 */
	public  String removeTagNameNumber(String newComplexLewised,String Tag)
	{
		String sub1;
		String sub2;
		String sub3	;
		String complexLewised="";
		sub2=newComplexLewised;
		while ((sub2.indexOf(Tag+"'")!=-1))
		{
			sub1=complexLewised+sub2.substring(0,sub2.indexOf(Tag+"'")+Tag.length()+1);
			sub2=sub2.substring(sub2.indexOf(Tag+"'")+Tag.length()+1,sub2.length());
			sub3=characterOnly(sub2.substring(0,sub2.indexOf("'")));
			complexLewised=sub1+sub3+"'";
			sub2=sub2.substring(sub2.indexOf("'")+1,sub2.length());
		}
		return complexLewised+sub2;
	}
	/** return the string without all symbols except letters and ','*/
	public  String characterOnly(String newComplexLewised)
	{
		String complexLewised="";
		for (int i=0; i< newComplexLewised.length();i++)
		{
			// Codes 65-90 and 97-122 are the ASCII letters A-Z and a-z.
			if ((newComplexLewised.charAt(i)>64&&newComplexLewised.charAt(i)<91)
				||(newComplexLewised.charAt(i)>96&&newComplexLewised.charAt(i)<123)
				||(newComplexLewised.charAt(i)==','))
				complexLewised =complexLewised+newComplexLewised.charAt(i);
		}
		return complexLewised;
	}

	/**
	 * Reads the comma-separated step list, for example "1,4" as {1,4}. An empty parameter or a
	 * token that is not a number leaves the except mode off.
	 */
	public void setSkipTutTestStepsExcept()
	{
		String stepsTmp=Parameters.getParameter(myObserver,"skipTutTestStepsExcept","");
		if (stepsTmp.equals(""))  return;
		try{
			int nb;
			StringTokenizer st = new StringTokenizer(stepsTmp, ",");
			skipTutTestStepsExceptList = new int [st.countTokens()];
			for(int i=0;st.hasMoreTokens();i++)
			{
				nb= new Integer(st.nextToken()).intValue();
				skipTutTestStepsExceptList[i]=nb;
			}
			skipTutTestStepsExcept=true;
		}
		catch(Exception ex)
		{
		}
	}
}
