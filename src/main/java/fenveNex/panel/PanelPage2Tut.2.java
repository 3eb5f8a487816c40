package fenveNex.panel;

import fenveNex.Pack;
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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPloted;
import fenveNex.media.MediaPloted3;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaScrollbar2;
import fenveNex.media.MediaTabed;
import fenveNex.ploted.PlotEd;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class treats all the test that must be done one by one
 */
public class PanelPage2Tut {

	protected PanelPage2 myObserver;
	
	protected Vector tutorialIsActionDone = new Vector();
	
	protected boolean tutorialActionDone = false;
	
	protected boolean isTutorialDone=false;
	
	int mousePassNum;
	
	boolean mousePressedRight = false;
	
	boolean releasedGoBack = false;
	
	// for mediaFiged, when goes directly to Answer Once
	int answerOnceStage;
	
	// specific mode
	boolean figedPro = false;
	
	boolean ansedPro = false;
	
	boolean lewisPro = false;
	
	boolean plotedPro = false;
	
	boolean gctPro = false;
	
	boolean elecPro = false;
	
	int event;
	
	int toolPassNum;
	
	int compassCenterPassNum;
	
	int compassRadiusPassNum;
	
	int compassArcPassNum;
	
	int caretPassNum;
	
	String lastNotGood = ""; 
	
	int rulerMousePass;
	
	int rulerPencilTools;
	
	boolean checkLineAnswer = false;
	
	int hideToolNum;
	
	int compassBegin;
	
	int compassEnd;
	
	boolean compassCenterWrong = false;
	
	boolean compassRadiusWrong = false;
	
	boolean seeMediaAns = false;
	
	boolean circleUndo = false;
	
	boolean showFeedback2 = false;
	
	boolean showFeedback3 = false;
	
	// to know the first x and y of the protractor dragged with the star 
	double lastProtractorX;
	
	double lastProtractorY;
	
	// to know the angle (not the end point) of the protractor line dragged with the star
	double lastProtractorAng = 999; 
	
	double lastLineSlope;
	
	double userDrawPtX;
	
	double userDrawPtY;
	
	double userDrawPtX2;
	
	double userDrawPtY2;

	double protractorCalcPtX; 
	
	double protractorCalcPtY;
	
	double protractorRadius; 
	
	int nbOfTest;
	
	boolean good = true;
	
	boolean checkMouse = false;
	
	int mouseClickNum;
	
	boolean checkTool = false;
	
	int toolNum;
	
	boolean checkCaret = false;
	
	String lastTool = "";
	
	boolean checkCompassTool = false;
	
	// For the scrollbar
	boolean sliderPressedRight = false;
	
	// Step at which the slider answer passed
	int sliderPassNum; 
	
	String lastSliderPos = "";
	
	Hashtable undoReach = new Hashtable();
	
	Hashtable currentTest = new Hashtable();
	
	String mediaName = "";
	
	MediaObjectInterface media;
	
	String testType ="";
	
	String testValue ="";
	
	boolean sliderClickwoSlide = false;
	
	String popupMediaName = "";
	
	boolean showMouseMoveRectCoordinate = false;
	
	// For passing value
	String passKey = "";
	
	boolean answerOnceFeedback2 = false; 
	
	int newPopupX= -1;
	
	int newPopupY= -1;
	
	// Only for Figed
	double tutFigedBorderX1 = -1;
	
	double tutFigedBorderX2 = -1;
	
	double tutFigedBorderY1 = -1;
	
	double tutFigedBorderY2 = -1;
	
	// List of popups that pop up this step
	String popupList = "";
	
	// Number of timer calls before the doc is asked to reload
	int tutorialTimer;
	
	// Location of the calculator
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
	
	boolean wrongFirstPtRulerGoBack = false;
	
	boolean LewisEdSimpleAns = false;
	
	boolean singleMemoryCalculator = false;
	
	
	/**
	 * Starts the tutorial timer when none of the popups of this step is visible yet
	 */
	protected void checkPopupVisible(){
		// popupList is a comma-separated list of popup names. An empty list yields no tokens, so
		// the timer starts right away.
		StringTokenizer st = new StringTokenizer(popupList,",");
		while (st.hasMoreTokens()){
			String name = st.nextToken();
			// One popup of this step that is not in noneVisibleVect is enough to skip the timer
			// for this call.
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
		// Each call counts one timer round. The first two rounds arm a 1500 ms timer named
		// "runTutorialTimer"; the third resets the count to zero and asks the doc to reload
		// instead, so a reload happens at most once every three calls.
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
		
		// Step 0 takes a snapshot of the media answer into lastMediaAnswer before any test runs.
		// The branch order matters: a plotEd in pro mode and plotEd/plotEd3 media without the
		// feature flag give their visible value, a lewised in pro mode gives its XML, and every
		// other media gives getAnswer().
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
				// LewisEdSimpleAns picks the reduced XML form of the structure; the answer tests
				// further on use the same choice, so both sides compare like with like.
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
		
		// Test types are compared in lower case, so the step configuration may use any case.
		// Several independent "if" blocks below can act on the same call; each one only reacts to
		// its own type.
		if (testType.toLowerCase().equals("onetime")){
			debugTut (" --> test ONE_TIME");
			debugTut (" --> tutorialIsActionDone="+tutorialIsActionDone);
			debugTut (" --> tutorialActionDone="+tutorialActionDone);
			// "onetime" passes once the action named by testValue has been done, and stays passed
			// afterwards because the name is then kept in tutorialIsActionDone.
			good = false;
			// If action has already been reached then OK
			if (tutorialIsActionDone.contains(testValue)){
				good = true;
			}
			// The one-shot flag tutorialActionDone is recorded under testValue, so later calls
			// still pass once the flag is reset. This branch does not reset the flag; the
			// "gctonetime" branch does.
			if (!good&&tutorialActionDone){
				tutorialIsActionDone.addElement(testValue);
				good = true;
			}
		}
		// "skipstep" moves i forward by the "step" key when the answer matches. The key must hold
		// an integer string, or the parse throws.
		if (testType.toLowerCase().equals("skipstep")){
			if (testAllValue(testValue, media.getAnswer())){
				i+=new Integer((String)currentTest.get("step")).intValue();
			}
		}
		if (testType.toLowerCase().equals("getpopupanswer")){
			good = false;
			
			// value_media names a parameter "tutorial_value_<name>"; the name itself is the
			// fallback value. A match on the main media passes before any popup is read.
			if (currentTest.containsKey("value_media")){
				String mediaName = (String)currentTest.get("value_media");
				good = testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+mediaName,mediaName), media.getAnswer());
				
			}
			// if the value is not yet the same, we try to see in the popups
			MediaPopup popup = myObserver.defaultPopup;
			if ((!good)&&(popup!=null)){
				// With checkText=true the test also passes once the popup's drawpoint warning
				// media exists and its text trims to empty.
				if ((currentTest.containsKey("checkText"))&&(((String)currentTest.get("checkText")).equals("true"))&&(popup.getPanelInt().getMedia("warning_text_drawpoint")!=null)&&(popup.getPanelInt().getMedia("warning_text_drawpoint").getAnswer().trim().equals(""))){
					// Check there is no more text
					good = true;
				}else{
					good = testAllPopupValue(testValue, popup.getPanelInt().getMedia(popupMediaName).getAnswer());
					
					// Unless fix0406 is removed, a popup answer that matches value2 instead of the
					// expected value asks for the second feedback; good stays false.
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
		if (testType.toLowerCase().equals("checkpopupcaret")){
			if (checkCaret){
				MediaPopup popup = myObserver.defaultPopup;
				if (popup!=null){
					// The caret test only runs while checkCaret is on; in every case caretPassNum
					// records this step so later steps know where the caret test sits.
					good = testAllCaretValue(testValue, ((MediaAnsed)popup.getPanelInt().getMedia(popupMediaName)).getAnsedAnswerCaret());
					// If "orvalue" key for a test
					if (currentTest.containsKey("orvalue")){
						// orvalue also passes when the popup answer differs from the parameter
						// named by orvalue, so it widens the test rather than narrowing it.
						good = good || (!Parameters.getParameter(myObserver,"tutorial_value_"+(String)currentTest.get("orvalue"),"").equals(popup.getPanelInt().getMedia(popupMediaName).getAnswer()));
					}
				}
			}
			this.caretPassNum = i;
		}
		if (testType.toLowerCase().equals("jumpstep")){
			// testValue for "jumpstep" is a list of value|step pairs, for example "a|3|b|5". When
			// the answer equals the parameter for "a", i goes up by 3-1=2. A trailing value
			// without a step is ignored.
			StringTokenizer st = new StringTokenizer(testValue,"|");
			while (st.hasMoreTokens()){
				String value = st.nextToken();
				if (st.hasMoreTokens()){
					int step = new Integer(st.nextToken());
					// If the value of this result would make jump the step 
					if (Parameters.getParameter(myObserver,"tutorial_value_"+value,value).equals(media.getAnswer())){
						// The minus one leaves room for the caller's own increment, so the jump
						// lands exactly "step" places ahead.
						i+=step-1;
						// The first matching value decides the jump
						break;
					}
					
				}
			}
			
		}
		if (testType.toLowerCase().equals("getanswer")){
			// An exact match skips every check in this branch and keeps good as it already was.
			if (!testValue.equals(media.getAnswer())){
				debugTut (" --> test GET_ANSWER");
			    debugTut (" --> media.getAnswer()="+media.getAnswer());
			    good = testAllValue(testValue, media.getAnswer());
			    
			    String answer = media.getAnswer();
			    // For plotEd in pro mode the visible plot value replaces the answer both in the
			    // test and in the empty check below.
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
			    // acceptEmpty=true lets an empty answer pass. It checks the plotEd value when one
			    // was taken, otherwise media.getAnswer().
			    if ((!good)&&(answer.equals(""))){
					if ((currentTest.containsKey("acceptEmpty"))&&(((String)currentTest.get("acceptEmpty")).equals("true"))){
						good = true;
					}
			    }
			    
			    if (good){
			    	// do not accept while a lewised tool is still held and the placed answer matches
		    		if (currentTest.containsKey("placedAns")){
		    			MediaLewised m = (MediaLewised)media;
						String toXML = "";
						if (!LewisEdSimpleAns){
							toXML = m.toXML(false,true);
						}else{
							
							toXML = toSimpleLewised(m.toXML2(false,true));
						}
						// An answer that already matches placedAns while a tool is still held is
						// turned back to false, so the step waits until the tool is released.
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
						if ((((MediaLewised)media).getCurrentTool()!=null)&&(((((MediaLewised)media).getCurrentTool().getType())==new Integer((String)currentTest.get("orTool")).intValue())))
							good = true;
					}else if (media instanceof MediaEleced){
						el e = ((MediaEleced)media).getCurrentTool();
						if (e!=null){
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
				// orPopup passes when the eleced shows a popup; checkPopupExist passes only when
				// it shows none.
				if ((!good)&&(currentTest.containsKey("orPopup"))){
					if ((media instanceof MediaEleced)){
						good = ((MediaEleced)media).hasPopup();
					}
				}
				
				if ((!good)&&(currentTest.containsKey("checkPopupExist"))){
					if ((media instanceof MediaEleced)){
						good = ((MediaEleced)media).hasPopup() == false;
					}
				}
				
				// activeAnswer compares against getAnswer(true) of the eleced and only triggers
				// feedback2 while a moving tool is active; good stays false.
				if (((!good)&&(elecPro))&&(currentTest.containsKey("activeAnswer"))){
					 String tutValue2 = (String)currentTest.get("activeAnswer");
					if (testAllValue(Parameters.getParameter(myObserver,"tutorial_value_"+tutValue2,tutValue2),((MediaEleced)media).getAnswer(true))){
						if (((MediaEleced)media).isMovingToolActive()){
							// OK, answer and the answer active is the right one to give a feedback
							showFeedback2 = true;
						}
					}
				}
				
				// checkFocus holds a label row. When focus is elsewhere, a row with text gives
				// feedback3 and an empty or missing row gives feedback2.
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
						// Held tool type 4 with erasorAnswer: value2 names a parameter with an
						// empty default, and a match shows feedback2 only.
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
					String tutValue2 = (String)currentTest.get("undoCheck");
					String tutUndoTestValue = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, tutValue2);
					good = testAllValue(tutUndoTestValue,((MediaAnsed)media).getEqUndoToString());
				}
				// Passes when the given undo step has been reached before
				if ((!good)&&(currentTest.containsKey("undoReach"))){
					String tutValue2 = (String)currentTest.get("undoReach");
					good = undoReach.containsKey(tutValue2);
				}
				
				// checklineans turns line answer checking on only around this one comparison and
				// overrides the result of the tests above, whichever way it went.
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
						if ((userDrawPtX==0)&&(userDrawPtY==0)){
							userDrawPtX = myObserver.mouseReleasedX;
							userDrawPtY = myObserver.mouseReleasedY;
						}
					}
				}

				// The parameters storeUserDrawPtX/Y, when both differ from 9999, override the
				// stored draw point on every call.
				if ((Parameters.getParameter(myObserver, "storeUserDrawPtX", 9999)!=9999)&&(Parameters.getParameter(myObserver, "storeUserDrawPtY", 9999)!=9999)){
					userDrawPtX = Parameters.getParameter(myObserver, "storeUserDrawPtX", 9999);
					userDrawPtY = Parameters.getParameter(myObserver, "storeUserDrawPtY", 9999);
				}
				
				if (!good){
					// Special case for plotEd where the bar mouse position has to be tracked
					if(currentTest.containsKey("plotedname")){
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
					
					
					if (media instanceof MediaAnsed){
						// For ansed media feedback2 is shown only when the step has "feedback2"
						// and the field has lost focus; this resets any earlier feedback2 set in
						// this branch.
						showFeedback2 = (currentTest.containsKey("feedback2"))&&(!((MediaAnsed)media).focusHere);
					}
					// FeedBack2 OK if what is written in the answer matches the switching value 
					if(currentTest.containsKey("matchAnsChangeFeedback")){
						// Put the value of the parameter if exist in place of the tutorial value
						String tutValue2 = (String)currentTest.get("matchAnsChangeFeedback");
						// The parameter has an empty default here, unlike most lookups, so a
						// missing parameter only matches an empty answer.
						String value = Parameters.getParameter(myObserver, "tutorial_value_"+tutValue2, "");
						// If this condition is true, feedback2 is OK
						showFeedback2 = testAllValue(value,answer);
					}
					
				}
				
				// mem_value narrows a passing answer: the calculator memory must also match. A
				// single-memory calculator uses getSingleMem, where NaN means empty; otherwise the
				// last memory entry is used. Empty memory fails.
				if (good){
					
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
				// mem_or_value is the reverse: a memory match can rescue a failing answer, and
				// empty memory leaves it failing.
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
				// checkRecallorValue rescues a failing test and checkRecall narrows a passing one.
				// Both pass only when the recall list contains the value; when both keys exist,
				// checkRecallorValue's value is used.
				if (((!good)&&(currentTest.containsKey("checkRecallorValue"))||(good)&&(currentTest.containsKey("checkRecall")))&&(media instanceof MediaCalculator)){
					Vector vectorINeed = ((MediaCalculator)media).recallMemoryV;
					
					String value = currentTest.containsKey("checkRecallorValue")?(String)currentTest.get("checkRecallorValue"):(String)currentTest.get("checkRecall");
					boolean contains = vectorINeed.contains(value);
					
					value.equals(media.getAnswer().trim());
					good = contains;
				}
			
				// lookAheadNum gives how many lookAheadN keys to try. Each one is a list of ids
				// such as "4|7" that must equal the calculator's last update id or the parser's
				// last lookahead; the first matching entry decides, using lookAheadN + "Value".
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
				
				// expValue is only read when testValue is the literal "none"; it is compared with
				// the displayed expression.
				if((!good)&&(currentTest.containsKey("expValue")&&testValue.equals("none")&&media instanceof MediaCalculator)){
					good = ((String)currentTest.get("expValue")).equals(((MediaCalculator)media).getDisplayExp());
				}
				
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
						StringTokenizer st = new StringTokenizer((String)currentTest.get("mouseOnPos"),"_");
						tutMouseOnPosX = new Integer(st.nextToken()).intValue();
						tutMouseOnPosY = new Integer(st.nextToken()).intValue();
						tutMouseOnPosRange = new Integer(st.nextToken()).intValue();
						
						tutMouseClickPosX = tutMouseOnPosX;
						tutMouseClickPosY = tutMouseOnPosY;
						tutMouseClickPosRange = tutMouseOnPosRange;
						
						tutMouseClickPosName = mediaName;
						
						showFeedback2 = (myObserver.currentMouseX > tutMouseOnPosX-tutMouseOnPosRange) && (myObserver.currentMouseX < tutMouseOnPosX+tutMouseOnPosRange) && (myObserver.currentMouseY > tutMouseOnPosY-tutMouseOnPosRange) && (myObserver.currentMouseY < tutMouseOnPosY+tutMouseOnPosRange);
						wasMouseOnPosInRange = showFeedback2;
						
						
					}else{
						tutMouseOnPosX = -99;
						tutMouseOnPosY = -99;
						tutMouseOnPosRange = -99;
					}
					// Asks the panel to rerun the tests on mouse moves only while this step is
					// still failing.
					myObserver.mouseMovedTutTest = !good;
				}
			}
			
			
		}
		if (testType.toLowerCase().equals("getmemory")&& media instanceof MediaCalculator){
			// For calculator
			if(singleMemoryCalculator){
				// For "getmemory", an empty memory (zero or NaN in single mode, an empty list
				// otherwise) passes; only a stored value is checked.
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
		
		if (testType.toLowerCase().equals("changetab")){
			if(myObserver instanceof PP2Manager){
				if (!testValue.equals(((PP2Manager)myObserver).getCurrentMediaOnTab())){
					debugTut (" --> test CHANGE_TAB");
				    debugTut (" --> ((PP2Manager)myObserver).getCurrentMediaOnTab()="+((PP2Manager)myObserver).getCurrentMediaOnTab());
					good = false;
				}
			}
		}
		
		// The row and column keys are 1-based. Before the table is initialised, "notempty"
		// variants pass and the other variants fail.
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
			    // A "getanswertabedcellnotempty" cell passes when its answer is empty, overriding
			    // the value test.
			    if ((testType.toLowerCase().startsWith("getanswertabedcellnotempty"))&&(((EquationTabed)media).cells[col-1][row-1].getMedia().getAnswer().equals(""))){
			    	good = true;
			    }
		    }
		    
		}
		
		// isActionDone rescues any test once the named action has been recorded by an earlier
		// step.
		if ((!good)&&(currentTest.get("isActionDone")!=null)){
			if (tutorialIsActionDone.contains(currentTest.get("isActionDone"))){
				good = true;
			}
		}
		
		// actionDone keeps the record in step with the result: it is added when this test passes
		// and removed again when it fails later.
		if (currentTest.get("actionDone")!=null){
			if ((good)&&(!tutorialIsActionDone.contains(currentTest.get("actionDone")))){
				tutorialIsActionDone.addElement(currentTest.get("actionDone"));
			}else if ((!good)&&(tutorialIsActionDone.contains(currentTest.get("actionDone")))){
				// When action do is no more good, the action has to be withdrawn from indications
				tutorialIsActionDone.removeElement(currentTest.get("actionDone"));
			}
		}	
		
		if (testType.toLowerCase().equals("getanswerwcaret")){
			debugTut (" --> test GET_ANSWER_WITH_CARET");
			debugTut (" --> media.getAnswer()="+media.getAnswer());
			
			String caretpass = "";
			if(currentTest.containsKey("caretpass")){
				caretpass = (String)currentTest.get("caretpass");
			}	
			caretpass  = Parameters.getParameter(myObserver,"tutorial_value_"+caretpass,caretpass);

			// When the caret matches a non-empty caretpass, the answer test is skipped and good
			// keeps its earlier value.
			if (!(testAllCaretValue(caretpass, ((MediaAnsed)media).getAnsedAnswerCaret())&&  !caretpass.equals(""))){    	
				good = testAllValue(testValue, media.getAnswer());
			}			
		
		}
		if (Parameters.getParameter(myObserver,"displayMousePos",false)){
			System.out.println("RmouseX="+myObserver.mouseReleasedX+" RmouseY="+myObserver.mouseReleasedY+
					"CmouseX="+myObserver.mouseX+" CmouseY="+myObserver.mouseY);
		}
		if (testType.toLowerCase().equals("getansweronce")) {
			if (!testValue.equals(media.getAnswer())){
			    // for plotEd, the visible value is tested instead of the answer
				String toStay ="";
			    // For plotEd in pro mode the plot value is tested; a lewised in pro mode then
			    // replaces both the result and the kept answer with its XML test.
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
			    // nocircle=true rejects any figure answer containing "Circle" and marks circleUndo
			    // so the caller can undo it.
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
			    // "Answer once" accepts a wrong answer after it changes once. Stage 0 stores the
			    // wrong answer and goes to 1. Stage 1 goes to 2 and passes when the answer differs
			    // from the stored one. Stage 2 keeps passing. A correct answer resets the stage to
			    // 0.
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
			    
			    // answerOnceFeedback2 shows feedback2 while the wrong answer has not yet been
			    // changed.
			    if ((!good)&&(answerOnceFeedback2)){
			    	if (currentTest.containsKey("feedback2")){
			    		showFeedback2 = true;
			    	}
			    }
			   
			}
		}
		if (testType.toLowerCase().equals("getundoanswer")){
			good = false;
			// Records that this undo step was reached, so later undoReach keys pass even after the
			// answer moves on.
			if (currentTest.containsKey("undoReach")){
				String tutValue2 = (String)currentTest.get("undoReach");
				undoReach.put(tutValue2,"true");
				good = testAllValue(testValue, media.getAnswer());
			}
		}
		
		releasedGoBack = false;
		// A failing test pulls mousePassNum back to this step so the mouse steps must be redone.
		if ((!good)&&(mousePassNum>i))
			mousePassNum = i;
		// Without a pending mouse check the mouse pass resets once the steps are more than one
		// ahead, or exactly one ahead when a mouse release ends the call.
		if ((!checkMouse)&&((mousePassNum+1<i)||((i==mousePassNum+1)&&(source.equals("PanelPage2: mouseReleased end")))))
			mousePassNum = 0;
		if ((testType.toLowerCase().equals("getmouseclick"))&&(mouseClickNum<i))
			mouseClickNum = i;
		
		if (ansedPro) debugTut("Before Continue== mousePressedRight="+mousePressedRight+" good="+good+" mouseClickNum="+mouseClickNum+" checkMouse="+checkMouse+" mousePassNum="+mousePassNum);
		// Mouse click/release steps run here only while a mouse check is pending and not yet
		// passed; a click already marked as right is not retested. Otherwise the else at the end
		// handles them.
		if ((((!testType.toLowerCase().equals("getmouseclick"))&&(!testType.toLowerCase().equals("getmouserelease")))||(checkMouse)&&(mousePassNum<i))&&(!((checkMouse)&&(mousePressedRight)&&(testType.toLowerCase().equals("getmouseclick"))))){
				if (testType.toLowerCase().equals("getmouserelease")&&(source.equals("PanelPage2: mouseReleased end"))){
					mousePressedRight = false;
				}
				if (testType.toLowerCase().equals("getmouseclick")) {
					debugTut (" --> test GET_MOUSE_CLICK");
					good = true;
					if ((figedPro)&&(currentTest.containsKey("tool"))){
						// With the figed pro mode and a "tool" key, the click counts only when the
						// event belongs to the named pencil or ruler event pair.
						good = ((((String)currentTest.get("tool")).equals("pencil"))&&((event==6218)||(event==6201)))||
						(((String)currentTest.get("tool")).equals("ruler")&&((event==6249)||(event==6200)));
					}
					if (good){
						debugTut("mouseX="+myObserver.mouseX+" mouseY="+myObserver.mouseY);
						// The mouse must lie strictly inside the mouseStart/mouseEnd box, and all
						// four keys must be present or the parse throws.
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
							// penStartLine accepts a press that starts a line with the pencil when
							// the count of "=Line" equals checkLineExist. It is cancelled when the
							// "x2" value found in the answer is below the grid x of the tool.
							penStartLine = ((currentTest.containsKey("checkLineExist"))&&((new Integer((String)currentTest.get("checkLineExist"))).intValue()==countString(media.getAnswer(),"=Line")))&&(source.equals("PanelPage2: mousePressed end"))&&(media instanceof MediaFiged)&&(((MediaFiged) media).currentTool.getCaughtTool());
							if ((penStartLine)){
								String test = media.getAnswer().substring(media.getAnswer().indexOf("x2")+3,media.getAnswer().length()); 							
								test = test.substring(0,test.indexOf(","));
								double k = new Double(test);
								double min = ((MediaFiged) media).FigureElements.ToCoordGridX(((MediaFiged) media).currentTool.getX5());
								if (k<min) penStartLine = false;
							}
							
						}
						
						// A purged ansed text equal to testValue passes regardless of where the
						// mouse is; a just-right-pressed mouse fails.
						if ((!purgeEquality)&&((myObserver.tutIsJustRightPressed) || myObserver.mouseX<=intValueinitX || myObserver.mouseX>=intValuelimitX || myObserver.mouseY <= intValueinitY || myObserver.mouseY >=intValuelimitY)&&(!penStartLine)) {
							good = false;
							mousePressedRight = false;
						}
						else if (currentTest.containsKey("closer")&&(!penStartLine)){
							// closer=point also needs the tool's closest figure to be a point.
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
				if (testType.toLowerCase().equals("getmouserelease")) {
					debugTut (" --> test GET_MOUSE_RELEASED");
					
					if (figedPro){
						debugTut ("mouseReleasedX="+myObserver.mouseReleasedX+" mouseReleasedY="+myObserver.mouseReleasedY );
						int intValueinitX = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
						int intValueinitY = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
						int intValuelimitX = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
						int intValuelimitY = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
						
						// The release must lie strictly inside the box. A wrong release on
						// "mouseReleased end" steps back two places so the press is asked for
						// again.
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
						String answer = AnsEd.PurgeBreaks(((MediaAnsed) media).getContentText(false));
						if (answer.equals(testValue)){
							// A matching ansed text while dragging gives feedback2 instead of
							// passing, so the step waits for the release.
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
						if (currentTest.containsKey("feedback2")){
							myObserver.mouseDraggedTutTest = !good;
						}
					}
						
				}
				
				if ((ansedPro)&&(testType.toLowerCase().equals("checkcaret"))){
					if (checkCaret){
						debugTut (" --> test CHECK_CARET");
						debugTut (new StringBuffer("Caret =").append(((MediaAnsed)media).getAnsedAnswerCaret()).toString());
						    // The caret must match and the field must have focus unless
						    // nofocuscheck is set.
						    good = testAllCaretValue(testValue, ((MediaAnsed)media).getAnsedAnswerCaret())&&((currentTest.containsKey("nofocuscheck"))||(((MediaAnsed)media).focusHere));
						    if (seeMediaAns) System.out.println("CHECK_CARET good="+good+" AnswerCaret from media is "+((MediaAnsed)media).getAnsedAnswerCaret());
					}
					this.caretPassNum = i;
				}
				if ((ansedPro||lewisPro)&&(testType.toLowerCase().equals("checkfocus"))){
					if (checkCaret){
						if (ansedPro){
							// Focus is only tested when the caret string is a bare "|"; any other
							// caret keeps the previous result.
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
								int leType = new Integer((String)value).intValue();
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
				if (testType.toLowerCase().equals("getplotedtoolselected")){
					// toolNum and lastTool remember the furthest tool-selection step reached.
					if (toolNum<i){
						toolNum = i;
						lastTool = (String)currentTest.get("tool");
					}
				}
				// While no tool check is pending the tool step is left as is and returned, except
				// for the last step whose tool was just recorded.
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
					// The tool passes when the event equals the configured value, or when the
					// current plot tool has it.
					good = testEvent.equals(String.valueOf(event))||(((media instanceof MediaPloted))&&(testEvent.equals(String.valueOf(((MediaPloted)media).getPlotedTool()))));

					if(good)
					{
						toolPassNum = i;
					}
				}
				if (testType.toLowerCase().equals("getanswercheckdone")){
					if (!testValue.equals(media.getAnswer())){
						debugTut (" --> test GET_ANSWER_CHECKDONE");
						debugTut (" --> media.getAnswer()="+media.getAnswer());
						if(testAllValue(testValue, media.getAnswer())){
							if(currentTest.containsKey("checklineans")){
								if(((String)currentTest.get("checklineans")).equals("true")){
									checkLineAnswer = true;
									if(testAllValue(testValue, media.getAnswer())){
										// Completion sets i to nbOfTest and marks the tutorial
										// done. notool=true waits until no tool event is active
										// (event -1).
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
				if (figedPro&&(testType.toLowerCase().equals("getfigedtoolselected"))){
					if (toolNum<i){
						toolNum = i;
						lastTool = (String)currentTest.get("tool");
					}
				}
				// Same skip rule as for the plotEd tool; a popupaction step is only skipped while
				// media is in front.
				if(!checkTool && (testType.toLowerCase().equals("getfigedtoolselected"))&&(!((i==nbOfTest-1)&&(!checkTool&&(toolNum==i)) ))&&(!((String)currentTest.get("tool")).equals("popupaction")||(myObserver.mediaOnFront))){
					debugTut ("Before continue: toolNum="+toolNum+" toolPassNum="+toolPassNum);
					debugTut ("Tool Continue: i="+i);
					return i;
				}
				if (testType.toLowerCase().equals("getfigedtoolselected")){
					debugTut (" --> test GET_FIGED_TOOL_SELECTED");
					debugTut ("Event="+(event));
					
					// The tool test runs only while the answer does not yet match, unless
					// noanswercheck forces it.
					if (!(testAllValue(testValue, media.getAnswer()))||(currentTest.containsKey("noanswercheck"))){
						
						String testEvent = (String) currentTest.get("tool");
						String testpreEvent = "";
						if (currentTest.containsKey("pretool")){
							testpreEvent = (String) currentTest.get("pretool");
						}
						debugTut ("Test Event="+testEvent);
						if ((((MediaFiged) media)).currentTool!=null){
							
							// A ruler step also accepts its alternate event when the ruler is held
							// and either rulerpenciltool is set or its first point is free.
							boolean ruler1StepsForward = (event==6200)&&((((MediaFiged) media)).currentTool.isToolRuler())&&((currentTest.containsKey("rulerpenciltool"))||((((TlRuler)(((MediaFiged) media)).currentTool)).GetPt1Free()));
							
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
							((testEvent.equals("protractor"))&&((event==6203)||(((event==6218)||(event==6201))&&(((MediaFiged) media)).secondTool!=null&&(((MediaFiged) media)).secondTool.isToolProtractor()&&(!((TlProtractor)(((MediaFiged) media)).secondTool)).GetPt1Free()&&(!((TlProtractor)(((MediaFiged) media)).secondTool)).GetPt2Free())));
							// If the condition is true because a ruler is drawn, the user have to make the whole ruler because firstPtRuler test was false.
							if (testEvent.equals("ruler")&&(event==6249)&&(wrongFirstPtRulerGoBack)){
								wrongFirstPtRulerGoBack = false;
								good = false;
							}
						}
						else{
							// Without a current tool only a popupaction with media in front
							// passes.
							if ((testEvent.equals("popupaction"))&&(event==6404)&&(myObserver.mediaOnFront)){
								good = true;
							}else{
								good = false;
							}
						}
						// pretool checks the held second tool: it can rescue a failed pencil or
						// ruler step, and a passing step must hold the named pretool.
						if ((!good)&&(currentTest.containsKey("pretool"))&&(((MediaFiged) media)).secondTool!=null){
							good = ((testEvent.equals("pencil"))&&((((MediaFiged) media).secondTool).isToolPencil()))||((testEvent.equals("ruler"))&&((((MediaFiged) media).secondTool).isToolRuler()));
						}
						if ((good)&&(currentTest.containsKey("pretool"))){
							good = ((testpreEvent.equals("pencil"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolPencil()))||((testpreEvent.equals("ruler"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolRuler()))||((testpreEvent.equals("protractor"))&&(((MediaFiged) media).secondTool!=null)&&((((MediaFiged) media).secondTool).isToolProtractor()));
						}
						if (good){
							toolPassNum = i;
						}
						// Two lines with the eraser still pending on a checknumline step give
						// feedback2.
						if ((!good)&&(testEvent.equals("eraser"))&&(currentTest.containsKey("checknumline"))&&(((String)currentTest.get("checknumline")).equals("true"))&&(countString(media.getAnswer(),"=Line")==2)){
							showFeedback2 = true;
						}
					}
				}
				if (figedPro&&((testType.toLowerCase().equals("getfirstpointruler"))||(testType.toLowerCase().equals("getsecondpointruler")))&&(testAllValue(testValue, media.getAnswer()))){
					// Ruler steps whose answer already matches are kept as passed while
					// rulerMousePass is ahead; valuelinepass also lets a line that matches it
					// through.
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
					// Ruler point steps are only judged on a mouse release with one of the two
					// ruler events.
					if  ((event!=6249 && event !=6200)||!source.equals("PanelPage2: mouseReleased end")){
						good = false;
					}
					else if(testAllValue(testValue, media.getAnswer())&&((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolRuler()){
						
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
							// useRulerPos/useRulerPos2 take the ruler end point instead of the
							// mouse. Unless fix0179 is removed, the value is rounded rather than
							// truncated, so 12.6 gives 13 instead of 12.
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
						// stickUserDrawPt2 builds the box around the second stored draw point, for
						// example dist 5 around (40,60) gives x 35..45 and y 55..65.
						// useToolStick=true leaves the box at zero and relies on the "close" test.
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
							// The closeness box defaults to the origin with a half-width of 10
							// unless mouseX, mouseY and mouseDiff are set.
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
						
						// A first ruler point already fixed on a point figure with the alternate
						// event always passes.
						if ((event==6200&&testType.toLowerCase().equals("getfirstpointruler")&&((MediaFiged) media).currentTool.isToolRuler()&&!((TlRuler)(((MediaFiged) media).currentTool)).GetPt1Free()&&((TlRuler)(((MediaFiged) media).currentTool)).GetCloserFigure()!=null&&((TlRuler)(((MediaFiged) media).currentTool)).GetCloserFigure().GetFE().isPoint())){
							good = true;
						}
						else if 	(!myObserver.tutIsJustRightReleased && (((mouseX > localIntValueinitX)&&(mouseX < localIntValuelimitX))&&((mouseY > localIntValueinitY)&&(mouseY < localIntValuelimitY))||(close))&&((event==6249)||(event==6200)||(testType.toLowerCase().equals("getsecondpointruler")))){
							// With stickUserDrawPt2, only accepted when the ruler is close to a point
							if (!currentTest.containsKey("stickUserDrawPt2")||((TlRuler) ((MediaFiged) media).currentTool).GetCloserFigure()!=null&&((TlRuler) ((MediaFiged) media).currentTool).GetCloserFigure().GetFE().isPoint()){
								good = true;
								if (testType.toLowerCase().equals("getsecondpointruler")){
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
					
					// A failed second point on release steps back two places, as does
					// rulerMousePass, when the tool is not a ruler or its second point is already
					// fixed.
					if ((!good)&&(testType.toLowerCase().equals("getsecondpointruler"))&&(source.equals("PanelPage2: mouseReleased end"))&&(((MediaFiged) media).currentTool!=null)){
						if((!((MediaFiged) media).currentTool.isToolRulerPoints()&&!((MediaFiged) media).currentTool.isToolRuler())||((event==6200&&((MediaFiged) media).currentTool.isToolRuler()&&!(((TlRuler)(((MediaFiged) media).currentTool)).GetPt2Free())))){
							rulerMousePass-=2;
							i-=2;
						}
					}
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
								// Close but wrong ruler ends give feedback2; mouseClose=true also
								// needs a closest figure.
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
								// wrongGoBack returns one step back for a fixed wrong first point
								// and two for a fixed wrong second point, and marks the ruler to
								// be redone.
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
				if (testType.toLowerCase().equals("getfigedhidetool")){
					// Steps before the last hidden-tool step stay passed; the step passes only
					// with no active tool event (-1).
					if (i<hideToolNum) return i;
					if (event==-1){
						good = true;
						hideToolNum = i;
					}else{
						good = false;
					}

				}
				
				
				if (testType.toLowerCase().equals("getregionanswer")&&(media instanceof MediaFiged)){
					good = testAllValue(testValue, media.getAnswer());
					// Builds a trial zone at the mouse in grid coordinates and appends it to the
					// answer, so feedback2 shows when a click there would give the right answer.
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
						if (currentTest.containsKey("label")){
							fe label = null; 
							// firstline and lastline get their line from the figure.
							// popuplinecenter "dx|dy" puts the popup at the line midpoint plus the
							// offset, with the ends clipped to the figed border, for example ends
							// x 0..200 with dx 10 give x 110.
							if (((String)currentTest.get("label")).equals("firstline")||((String)currentTest.get("label")).equals("lastline")){
								label = ((MediaFiged) media).FigureElements.GetLineElement("firstline");
								if (((String)currentTest.get("label")).equals("lastline")){
									label = ((MediaFiged) media).FigureElements.GetLineElement("lastline");
								}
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
							// Feedback2 shows when the figure closest to the tool is the labelled
							// one.
							if ((((MediaFiged) media).currentTool.GetCloserFigure()!=null )&&(label != null)){
								showFeedback2 = (label ==((MediaFiged) media).currentTool.GetCloserFigure().GetFE());
							}
						}else if ((currentTest.containsKey("mouseStartX")) && (currentTest.containsKey("mouseStartY")) && (currentTest.containsKey("mouseEndX")) && (currentTest.containsKey("mouseEndY"))) {
							int x1 = (new Integer((String)(currentTest.get("mouseStartX")))).intValue();
							int y1 = (new Integer((String)(currentTest.get("mouseStartY")))).intValue();
							int x2 = (new Integer((String)(currentTest.get("mouseEndX")))).intValue();
							int y2 = (new Integer((String)(currentTest.get("mouseEndY")))).intValue();
							showFeedback2 = false;
							// Unlike most boxes here, this one includes its edges.
							if (((myObserver.currentMouseX >= x1) && (myObserver.currentMouseX <= x2)) && ((myObserver.currentMouseY >= y1) && (myObserver.currentMouseY <= y2))) {
								showFeedback2 = true;
							}
						}
					}
					
					myObserver.mouseMovedTutTest = !good;
					
				}
				if (testType.toLowerCase().equals("getcompassselected")){
					compassBegin = i;
					compassEnd = 0;
					// A fixed-size compass whose radius lies outside r plus or minus rdiff counts
					// as misplaced.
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
					// A pending compass check or a misplaced compass resets all three compass pass
					// steps to this step and clears the event.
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
					// The center step stays passed once reached or when the answer already
					// matches, unless noAnswerCheck is set.
					if ((compassCenterPassNum>=i)||(!currentTest.containsKey("noAnswerCheck")&&testAllValue(testValue, media.getAnswer()))){
						return i;
					}
					if (media instanceof MediaFiged){
						// Without the compass tool and event, the tutorial goes back to just
						// before the compass selection step.
						if (!(((MediaFiged) media).currentTool instanceof TlCompass)||(event!=6292)){
							i = compassBegin-1;
							checkCompassTool = true;
							return i;
						}
						TlCompass tool = (TlCompass)((MediaFiged) media).currentTool;
						double nominalCenterX = (new Double((String)currentTest.get("xc"))).doubleValue();
						double nominalCenterY = (new Double((String)currentTest.get("yc"))).doubleValue();
						double diff = (new Double((String)currentTest.get("cdiff"))).doubleValue();
						// The center must lie within cdiff of (xc, yc), edges included. A free
						// point gives feedback2; a fixed wrong center restarts the compass.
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
						// The radius is only judged while point 1 is free; a wrong radius restarts
						// the compass and sets compassRadiusWrong.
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
							// A free or unfixed arc goes back two steps to the center. Unless
							// fix0318 is removed, it restarts from step 0 and also moves the
							// radius pass back.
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
							// The angle must be within adiff, and the step only passes on a mouse
							// press; a hover shows feedback2.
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
				
				if (testType.toLowerCase().equals("getcompassarcrelease")){
					good = testAllValue(testValue, media.getAnswer());
					if (!good){
							if (media instanceof MediaFiged){
								if ((((MediaFiged) media).currentTool instanceof TlCompass)&&(event==6292)){
									// A released arc with point 1 free steps back three places.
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
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).currentTool.isToolVSegment() && event==6266){
							double xTool = -999;
							if (currentTest.containsKey("vseg")){
								xTool = (new Double((String)currentTest.get("vseg"))).doubleValue();
							}
							TlVSegment tool = (TlVSegment) ((MediaFiged) media).currentTool; 
							// The tool's grid x must equal vseg exactly; -999 is the default when
							// vseg is missing.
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
							// The namer passes when fixed inside the box and shows feedback2 while
							// free; any other tool clears the event and steps back one.
							if ((!good)&&((tool.GetX1()>mouseX-c)&&(tool.GetX1()<mouseX+c))&&((tool.GetY1()>mouseY-c)&&(tool.GetY1()<mouseY+c))){
								if (tool.GetPt1Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
							}
						}else if (!good){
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
							if ((!good)&&((tool.GetX1()>mouseX-c)&&(tool.GetX1()<mouseX+c))&&((tool.GetY1()>mouseY-c)&&(tool.GetY1()<mouseY+c))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest=!good;
				}
				if(testType.toLowerCase().equals("getfirstpointline")){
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
							// A fixed first point in the wrong place or another tool clears the
							// event and steps back one place for redrawing.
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
							if ((!good)&&((tool.GetX2()>mouseX-c)&&(tool.GetX2()<mouseX+c))&&((tool.GetY2()>mouseY-c)&&(tool.GetY2()<mouseY+c))){
								showFeedback2 = true;
							}
							// While the first point is still free, or with another tool, the line
							// goes back two steps to the first point.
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
						// Feedback2 shows when the pencil is within the box of mouseX/mouseY, with
						// a half-width of 10 by default.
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
						if (((MediaFiged) media).currentTool != null && ((MediaFiged) media).secondTool != null && ((MediaFiged) media).currentTool.isToolPencil() && ((MediaFiged) media).secondTool.isToolRuler() && ((event==6218)||(event==6201))){
							double mouseX = 0; 
							double mouseY = 0;
							// The default tolerance here is 1, not 10. A pressed, caught pencil
							// while the ruler is the second tool passes.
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
							// Only the y position of the horizontal asymptote is checked.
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
							if ((!good)&&((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff))&&((tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))){
								showFeedback2 = true;
							}
						}
					}
					myObserver.mouseMovedTutTest = !good;
				}
				
				if (testType.toLowerCase().equals("getplaceprotractorcenter")) {				
					good = testAllValue(testValue, media.getAnswer());
					// The protractor is read from the second tool while the pencil is held. The
					// center passes when it is unmoved since the last pass or close to a point
					// figure.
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
						// A fixed wrong center, or a pass while point 2 is free and the pencil is
						// held, clears the event and steps back one.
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
						prepareLastLineSlope(media.getAnswer());
						// The fix passes when the angle is unchanged, or when its rounded tenth of
						// a radian matches minus the angle of the last line slope and the closest
						// figure is a line. The slope is taken from the answer before the test.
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
							double slopeAngle = Math.atan(lastLineSlope)/Math.PI*180;
							double calcAngle = Math.atan((currentTool.getY5()-userDrawPtY)/(userDrawPtX-currentTool.getX5()))/Math.PI*180;
							// The target point is at the protractor radius from the first draw
							// point, along angle plus the line angle; y is subtracted because
							// screen y grows downward. For example angle 90 on a flat line gives a
							// point straight above.
							protractorCalcPtX = userDrawPtX + Math.cos(angleNum/180*Math.PI+Math.atan(lastLineSlope))*protractor.GetRadius();
							protractorCalcPtY = userDrawPtY - Math.sin(angleNum/180*Math.PI+Math.atan(lastLineSlope))*protractor.GetRadius();
							// Feedback2 shows when the pencil angle relative to the line is within
							// angle_diff of the configured angle.
							if (currentTool.getCaughtTool()&&(calcAngle-slopeAngle>angleNum-diff)&&(calcAngle-slopeAngle<angleNum+diff)){
								showFeedback2 = true;
							}
						}
					}
					// The second draw point is stored once, like the first, and the
					// storeUserDrawPtX2/Y2 parameters override it.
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
						if ((!good)&&(currentTest.containsKey("mouseonbar"))){
							// Hovering the configured bar passes on a press when clicking is not
							// required, and passes with auto-drag; otherwise it shows feedback2.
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
						if ((!good)&&(currentTest.containsKey("boxposition"))){
							StringTokenizer st = new StringTokenizer((String)currentTest.get("boxposition"),"|");
							// boxposition "n|..." takes the first number as the box index that
							// must be pressed.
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
						// For the configured data index an auto-drag pass is held back until the
						// drag finishes; feedback3 replaces feedback2 when configured.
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
							// A mouse outside mouseStartX..mouseEndX gives feedback3 instead of
							// feedback2.
							if (med.getCurrentMouseX()<mouseStartX||med.getCurrentMouseX()>mouseEndX){
								showFeedback3 = true;
								showFeedback2 = false;
							}
						}
					}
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
						if (!good){
							// if labeli does not exist
								int labeli = -1;
							if (currentTest.containsKey("labeli")){
								labeli = new Integer((String)currentTest.get("labeli")).intValue();
							}
							// labeli -1 (missing) accepts any current label; feedback2 needs the
							// bottom text field to exist.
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
						// The bar index comes from the value or the last x depending on which of
						// the two plot tools is active.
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
					// A slider press passes only when the cursor is pressed and the value has not
					// yet reached the target; reaching it without sliding shows feedback2.
					if ((sliderPassNum<=i)&&(!sliderPressedRight)){
						good = false;
						if (media instanceof MediaScrollbar2){
							good = (((MediaScrollbar2)media).getCursorPressed())&&(!media.getAnswer().equals(testValue));
							showFeedback2 = media.getAnswer().equals(testValue);
							if ((!good)&&(!showFeedback2)) {
								new StringTokenizer((String)currentTest.get("showSliderCurrentPos"),"|");
								int cursorX = ((MediaScrollbar2)media).getCursorX();
								// The hover box for feedback3 moves with the cursor: the
								// configured x bounds are offsets added to the cursor x.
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
				
				if (testType.toLowerCase().equals("getslideranswer")&&(sliderPassNum<i)){
					good = false;
					// Slider answers are judged on release only; during a drag forceDrag shows
					// feedback2 at the target value.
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
									// With forceDrag, an unchanged target value steps back two
									// places so the move is asked for again.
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
						
						// The right-press state only survives a mouse press event; every other
						// source clears it.
						if (!source.equals("PanelPage2: mousePressed end")){
							sliderPressedRight = false;
						}else{
							sliderPressedRight = ((MediaScrollbar2)media).getCursorPressed();
						}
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
							// Circle, ellipse, hyperbola and parabola centers share one rule:
							// inside the box with point 1 fixed passes, free gives feedback2,
							// fixed wrong steps back one.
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
							// The radius passes as soon as point 1 is free again; before that a
							// close radius point shows feedback2.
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
							
							if ((!good)&&((tool.GetX2()>mouseX-mouseDiff)&&(tool.GetX2()<mouseX+mouseDiff))&&((tool.GetY2()>mouseY-mouseDiff)&&(tool.GetY2()<mouseY+mouseDiff))){
								if (tool.GetPt2Free()){
									showFeedback2 = true;
								}else{
									good = true;
								}
									
							}
							// A second point fixed in the wrong place goes back two steps to the
							// center.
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
							
							
							// The opening direction computed from the two tool points must equal
							// "open"; both points fixed passes, otherwise feedback2.
							if (open.equals(getParabolaConicDirection(tool.GetX1(),tool.GetY1(),tool.GetX2(),tool.GetY2()))){
								if ((!tool.GetPt1Free())&&(!tool.GetPt2Free()))
									good = true;
								else
									showFeedback2 = true;
							}
							// A free first point or a fixed second point without a pass steps back
							// one.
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
							// The vertical asymptote is compared with minus D, with a default
							// tolerance of 0.01.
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
							// B must match and the tool's left flag must equal firstLeft (default
							// true).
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
							// When mouseY is set, a fixed point within the box passes outright;
							// otherwise A must match and the x test decides.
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
					// The vector press passes when the drag tool holds the labelled figure;
					// hovering it shows feedback2.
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
							// Press and drag events always pass; the answer check only runs on
							// other sources.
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
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(((MediaFiged) media).currentTool.GetCloserFigure() != null)&&(feC == ((MediaFiged) media).currentTool.GetCloserFigure().GetFE())){
						showFeedback2 = true;
					}
					myObserver.mouseMovedTutTest = !good;
				}
				if (testType.toLowerCase().equals("getpointcheck")) {
					good = testAllValue(testValue, media.getAnswer());
					// A wrong point gives feedback3; a right one only passes on release and shows
					// feedback2 while dragging.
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
					// The current tool is cast to TlDrag without a check, so this step needs a
					// drag tool whenever it is held.
					if ((!good)&&(((MediaFiged) media).currentTool != null)&&(!(((TlDrag) ((MediaFiged) media).currentTool)).GetPt1Free())&&(((TlDrag) ((MediaFiged) media).currentTool).GetThePt().GetFE() == feC)) good = true;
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
				
				if ((myObserver.currentMouseX >= mouseMoveRectStartX) && (myObserver.currentMouseX <= mouseMoveRectEndX) && (myObserver.currentMouseY >= mouseMoveRectStartY) &&(myObserver.currentMouseY <= mouseMoveRectEndY)) {
					if (currentTest.containsKey("mouseMoveRectFeedback3")){
						showFeedback3 = true;
					}else{
						showFeedback2 = true;
					}
				}
				myObserver.mouseMovedTutTest = !good;
			
			}
			// passKey "wrongclear" clears the key on failure. Any other key, once reached, makes
			// later steps with the same key pass.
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
			
			if (testType.toLowerCase().equals("checkcalcexist")){
				good = myObserver.setHideCalculator;
				if (!good){
					// The calculator position is its stored location plus the shift parameters,
					// for example 300 with shift 20 gives x 320.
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
				good = false;
				// If action has already been reached then OK
				if (tutorialIsActionDone.contains(testValue)){
					good = true;
				}
				// Unlike "onetime", the flag is reset after it is recorded.
				if (!good&&tutorialActionDone){
					tutorialIsActionDone.addElement(testValue);
					good = true;
					// Reinitialization of the value
					tutorialActionDone = false;
				}				
			}
			if (gctPro&&testType.toLowerCase().equals("checkgctcaret")){
				if (checkCaret&&media instanceof TabEd&&currentTest.containsKey("i")&&currentTest.containsKey("j")){
					// The cell indices are parsed as doubles and truncated, so "2.0" is accepted.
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
			
			// For figed, a failure moves the ruler and hide-tool marks to this step;
			// rulerpenciltool=on records the step on success.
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
			// When the click and release are the last two steps, the tutorial goes back two steps
			// and the mouse is checked; otherwise the step passes.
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

}
