package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PanelPage2Tut {

    protected PanelPage2 myObserver;
    protected Vector listOfTest;

    /** valeur editable pour connaitre la dimension du popup d'erreur */
    protected int popupW, popupH;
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
    boolean mousePressedRight = false;
    boolean releasedGoBack = false;
    boolean skippedAnswerOnce = false;
    int answerOnceStage;

    /** config valeur **/
    boolean figedPro = false;
    boolean ansedPro = false;
    boolean lewisPro = false;
    boolean plotedPro = false;
    boolean gctPro = false;
    boolean bothFigedAnsedPro = false;
    boolean elecPro = false;

    /** specific for ruler tool detect **/
    int event;
    int toolPassNum;
    int compassCenterPassNum;
    int compassRadiusPassNum;
    int compassArcPassNum;
    int caretPassNum;
    int lastDotNum = -5;
    
    int temp_i;
    int popupX2, popupY2;
    String text2 = "";
    String arrow2 = "";
    String tmp_debutText;
    boolean dotGrew = false;
    int dotGrewNum = -2;
    String lastNotGood = "";
    int rulerMousePass;
    String finalAnswerCheck = "";
    int rulerPencilTools;
    boolean checkLineAnswer = false;
    boolean lineWrong = false;
    int hideToolNum;
    Hashtable lastPopupHash = new Hashtable();
    // Specific for ANSED activity
    boolean waitingForAnsed = false;
    boolean ansedDone = false;
    
    // for compass tool
    int compassBegin;
    int compassEnd;
    boolean waitForCenterPlace = false;
    int centerPlaceStatus;
    boolean compassCenterWrong = false;
    boolean compassRadiusWrong = false;
    Hashtable saveFixedXY = new Hashtable();
    int lastSize;
    boolean seeMediaAns = false;
    boolean circleUndo = false;
    boolean showFeedback2 = false;
    boolean showFeedback3 = false;
    
    // for protractor
    double lastProtractorX;
    double lastProtractorY;
    double lastProtractorAng = 999;
    double lastLineSlope, lastPointX, lastPointY;
    double userDrawPtX, userDrawPtY;
    double userDrawPtX2, userDrawPtY2;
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
    boolean sliderPressedRight = false;
    int sliderPassNum;
    String lastSliderPos = "";
    int lastSliderCurrentPosX = 9999;
    int lastSliderCurrentPosY = 9999;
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
    String passKey = "";
    /** do not wait for floating graphics arcInfo to finish radius calcutlation */
    boolean noTutArcCheck = false;

    // we need to flag if ran into the order question feedback 2 if answerOnce=true
    boolean answerOnceFeedback2 = false;

    // new popup position, -1 when not set
    int newPopupX = -1, newPopupY = -1;
    double tutFigedBorderX1 = -1;
    double tutFigedBorderX2 = -1;
    double tutFigedBorderY1 = -1;
    double tutFigedBorderY2 = -1;
    // boolean that is active when running the tutorial test
    boolean runningTutorialTest = false;
    String popupList = "";
    /** timer to display tutorial popup */
    int tutorialTimer;
    int calculatorLocationX = -99;
    int calculatorLocationY = -99;
    boolean mouseOnPosEnable = false;
    boolean wasMouseOnPosInRange = false;
    String tutMouseClickPosName = "";
    int tutMouseOnPosX = -99;
    int tutMouseOnPosY = -99;
    int tutMouseOnPosRange = -99;
    int tutMouseClickPosX = -99;
    int tutMouseClickPosY = -99;
    int tutMouseClickPosRange = -99;
    
    public String lastMediaAnswer = "";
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
     * Popup size defaults to 150 by 80, and the arrow length to 24. The step list is parsed once
     * here from the given test string.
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

        initTest(test);

    }

    protected void debugTut(final String s) {
        if (debugTutorial) {
            System.out.println(s);
        }
    }
    
    public void releaseMouse() {
	mousePressedRight = false;
    }
    
    // resets the pass numbers according to the given event
    public void setEvent(final int e) {

        // Any new event clears a right mouse press.
        mousePressedRight = false;

        // Event -1 resets nothing. Event 3003 clears only the line, done and compass-begin state.
        // Event 3002 resets all ruler, compass, protractor, pass-key and mouse-position state. Any
        // other event skips both reset blocks.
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

     
        // && binds tighter than ||. The middle test is therefore (previous event is neither 6249
        // nor 6200) or (new event is neither 6218 nor 6201). When it holds, the tutorial is not
        // done, and the pass count is below rulerPencilTools + 5, the ruler pass count falls back
        // to rulerPencilTools.
        if (
                (!isTutorialDone && (event != 6249 && event != 6200 ||
		e != 6218 &&
	    e != 6201 ) &&
		rulerMousePass < rulerPencilTools + 5)) {
            
            rulerMousePass = rulerPencilTools;

        }
                
        // The event is stored only after the test above, so that test compares the previous event
        // with the new one.
        event = e;

        // The compass pass counters restart from compassBegin only while no compass end is set.
        if (compassEnd == 0) {
            compassCenterPassNum = compassBegin;
            compassRadiusPassNum = compassBegin;            
            compassArcPassNum = compassBegin;
        }
        // Waiting for a center placement holds only for event 6292. Any other event turns it off.
        centerPlaceStatus = 0;
        if (event == 6292) {
            waitForCenterPlace = true;
        } else {
            waitForCenterPlace = false;
        }

    }
    
    public void initTest(String test) {
        debugTut("******************");
        debugTut("* START initTest *");

        debugTut("PanelPage2Tut initTest: test="+test);

        // Steps are separated by ';' and key/value pairs by ','. Within a pair, the first '='
        // token is the key and the second is the value, and any further '=' parts are dropped.
        // Empty tokens are skipped by StringTokenizer.
        StringTokenizer st = new StringTokenizer(test, ";");
        listOfTest = new Vector();
        while (st.hasMoreTokens()) {           
            try {               
                Hashtable hash = new Hashtable();
                String tmp = st.nextToken();

                StringTokenizer st2 = new StringTokenizer(tmp, ",");     

                while(st2.hasMoreTokens()) {

                    tmp = st2.nextToken();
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
                // Steps keep their text order. That order is the step index used by all the pass
                // counters.
                listOfTest.addElement(hash);
            } catch (Exception e) {
            }
        }

        debugTut("PanelPage2Tut initTest: listOfTest=" + listOfTest);
        debugTut("*  END initTest  *");
        debugTut("******************");
        debugTut(" ");
        
        ansedPro = Parameters.getParameter(myObserver, "ansedPro", ansedPro);
        figedPro = Parameters.getParameter(myObserver, "figedPro", figedPro);
        plotedPro = Parameters.getParameter(myObserver, "plotedPro", plotedPro);
        gctPro = Parameters.getParameter(myObserver, "gctPro", gctPro);
        lewisPro = Parameters.getParameter(myObserver, "lewisPro", lewisPro);
        elecPro = Parameters.getParameter(myObserver, "elecPro", elecPro);
        
        // True only when both the ansed and figed configurations are on.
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
      	// The exception list is built only when skipping is enabled, so it is read only under that
      	// flag.
      	if (skipTutTestSteps) setSkipTutTestStepsExcept();
      	
      	singleMemoryCalculator = Parameters.getParameter(myObserver, "singleMemoryCalculator", singleMemoryCalculator);
      
      	answerDelimiter = Parameters.getParameter(myObserver, "answerDelimiter", answerDelimiter);
        
        popupAnsCompare = Parameters.getParameter(myObserver, "popupAnsCompare", popupAnsCompare);
       
    }
    
    /**
     * Runs every stored step against the current state. It shows either the popup of the first
     * failing step or, when all pass, the "correct" popup. Only one run may be active at a time.
     */
    public void tutorialTest(final String debutText) {
        // Guards against re-entry. The flag is cleared only at the end of this method. A nested
        // call is handed to the observer with its text and is not tested here.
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
        // The click-position target is cleared on every run, so it holds only for the run that
        // sets it.
        tutMouseClickPosX = -99;
        tutMouseClickPosY = -99;
        tutMouseClickPosRange = -99;
        tutMouseClickPosName = "";
        
        long tpsDebut = System.currentTimeMillis();
        int startStep = 0; // first step to test
        int j=0; // index of the exceptions that are allowed if skipTutTestSteps is true
        // Skip mode resumes at the last step recorded as good by an earlier run.
        if (skipTutTestSteps) startStep = prevGoodStep;

        runningTutorialTest = true;

        debugTut("**********************");
        debugTut("* START tutorialTest *");
        debugTut("* debutText=" + debutText);

        // These per-run trackers must be reset before the loop. Otherwise the go-back decisions
        // would see counters left over from the previous run.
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

        // The body moves i, and the loop's i++ runs after each change. Setting i = nbOfTest ends
        // the loop. Setting i = i - 3 with mouseClickNum == i - 2 restarts at the mouse-click
        // step: from i = 5 it sets 2, and ++ gives 3. Setting i = i - 2 restarts one step back, at
        // the tool or caret step.
        for (int i = startStep; i < nbOfTest; i++) {
        	// Skip mode with an exception list tests the listed steps below startStep first, then
        	// jumps to startStep. Entries at or above startStep are passed over, and j only moves
        	// forward, so each entry is used at most once per run.
        	if (skipTutTestSteps && skipTutTestStepsExcept && startStep != 0 && j < skipTutTestStepsExceptList.length) {
        		while(j < skipTutTestStepsExceptList.length && skipTutTestStepsExceptList[j] >= startStep) { j++; }

        		if (j < skipTutTestStepsExceptList.length) { 
        			i = skipTutTestStepsExceptList[j];
        			j++;
        		} else {
        			i = startStep;
        		}
        	} else if (skipTutTestSteps && skipTutTestStepsExcept && startStep != 0 && j >= skipTutTestStepsExceptList.length  && i < startStep) {
        		i = startStep;
        	}
        	
            good = true;
            temp_i = i;
            
            // Each step works on shared fields (currentTest, mediaName, media, testType,
            // testValue). These always hold the step being tested.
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
            // A step lacking name, type or value, or whose media is not found, is skipped. The
            // continue also bypasses the good/go-back handling, so a skipped step never shows a
            // popup.
            if (mediaName == null || testType == null || testValue == null) {
                continue;
            }
            if (media != null){
            
                // The step test returns the index to continue from, so it can move the loop
                // itself.
                i = eachTutorialTest(debutText, i);
            
                
            } else {
                continue;
            }
            // Once the tutorial is marked done, every step counts as good.
            if (isTutorialDone) {
                good = true;
            }
            // In skip mode, a failure exactly at the resumed step drops skipping for this run. i =
            // -1 becomes 0 after i++, so every step is tested from the start.
            if (skipTutTestSteps &&  startStep != 0 && !good && i == startStep) {
            	startStep = 0;
            	// restart from the first step
            	i = -1;
            } else {
            	// Step 0 is always recorded, even on failure. The next skipping run therefore
            	// never resumes before a step that has been reached.
            	if (good || i == 0) { 
            		prevGoodStep = i;
            	}
            	// changement du good si il y a eu tool  
            	// il y a eu pencil tool ou ruler/pencil tool
            
		if( ansedPro || lewisPro || elecPro ) {
		    // Each go-back is taken once per run, because its checkMouse, checkCaret or checkTool
		    // flag is set at the same time. That flag stops the loop from stepping back forever on
		    // the same failure.
		    if( mouseClickNum != 0 || caretPassNum != 0 ) {
			if( !good && !releasedGoBack) {
			    // mouse detected
			    if( (!checkMouse && mouseClickNum == i - 2) || (!checkCaret && caretPassNum == i - 1) ) {
				// mouse problem
				if( !checkMouse && mouseClickNum == i - 2 ) {
				    // need to go back to check for releaseMouse if no right click here
				    debugTut("There is mouse click two steps before this step, so the mouse pressed and released has to be checked.");
				    i = i - 3;
				    checkMouse = true;
				} else if( !checkCaret && caretPassNum == i - 1 ) {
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
		    } else {
			// nothing found
			if( !good ) {
			    displayPopup(currentTest);
			    i = nbOfTest;
			    isTutorialDone = false;
			}
		    }
		} else if( figedPro ) {
		    if( toolNum != 0 || mouseClickNum != 0 ) {
			// When the last step passes and the tool was used on that same step, the run steps
			// back once so the tool step is checked again.
			if( good && i == nbOfTest - 1 && !checkTool && toolNum == i ) {
			    // count down to go back tool check
			    debugTut("There is tool click in the last steps, so have to go back to check the tool.");
			    i = i - 2;
			    checkTool = true;
			} else {
			    if( !good && !releasedGoBack ) {
				// A go-back is chosen in order: tool, then caret, then mouse. Only when none
				// applies is the failing step's popup shown and the loop stopped.
				if( (!checkTool && (toolNum == i - 1 || toolNum == i))
				|| (!checkMouse && mouseClickNum == i - 2) || (!checkCaret && caretPassNum == i - 1) ) {
				    // limit the tool number i (step check)
				    if( !checkTool && (toolNum == i - 1 || toolNum == i) ) {
					debugTut("There is tool click one steps before this step, so the tool has to be checked.");
					i = i - 2;
					checkTool = true;
				    } else if( !checkCaret && caretPassNum == i - 1 ) {
					debugTut("There is caret check one steps before this step, so the caret has to be checked.");
					i = i - 2;
					checkCaret = true;
				    } else {
					debugTut("There is mouse click two steps before this step, so the mouse pressed and released has to be checked.");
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
                    if (!good) {
                        displayPopup(currentTest);
                        i = nbOfTest;
                        isTutorialDone = false;
                    }
                }
            }
        }

        // "good" still true after the loop means no step stopped the run.
        if (good) {
            // When showIslCorrectFeedback is "true", the matching Isl parameter text replaces the
            // text read from the table.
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
                // The text key is assembled from its parts. For example, type "figed", lastPage
                // "true" and scrollDownMsg "false" give "correctfigedassess_noscroll".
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
            
           String s1 = Parameters.getParameter(myObserver, "correctAddTextFront", "");
            String s2 = Parameters.getParameter(myObserver, "correctAddTextEnd", "");
            // The front and end texts are added even when the body came from an Isl parameter.
            s = s1 + s + s2;

            // Marking the tutorial done makes later runs treat every step as good until setEvent
            // clears the flag.
            isTutorialDone = true;
            tutorialActionDone = false;



            debugTut(" --> good and s=" + s);
            Hashtable hash2 = new Hashtable();
            hash2.put("text", s);
            displayPopup(hash2);
        }

        debugTut("*  END tutorialTest  *");
        debugTut("**********************");

        // The popup visibility check runs only on the init and timer passes, only when popupList
        // is set, and only while the fix check returns false.
        if (!Pack.removeFix("fix0149") && !popupList.equals("")) {
            if (debutText.equals("PanelPage2: myInit end") || debutText.equals("PanelPage2: runTutorialTimer")) {
                checkPopupVisible();
            }
        }
        
        runningTutorialTest = false;

        long tpsFin = System.currentTimeMillis();
        debugTut("" + (tpsFin - tpsDebut) + " milli seconds for the tutorial test");
        debugTut(" ");
    }

}
