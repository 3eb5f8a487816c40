package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.figed.fe;
import fenveNex.lewised.MediaLewised;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaFiged;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPloted;
import fenveNex.media.MediaPloted3;
import fenveNex.media.MediaScrollbar2;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class PanelPage2Tut{
	
	boolean ansedPro = false;
	int lastDotNum=-5;
	int temp_i; // number of the current test, read in displayPopup
	int popupX2  ;
	int popupY2  ;
	String text2 = ""; 
	String arrow2= "";
	String tmp_debutText;
	
	boolean dotGrew = false;;
	int dotGrewNum = -2;
	
	boolean lineWrong = false;
	
	// stick popup to Ansed box
	Hashtable lastPopupHash = new Hashtable();
	
	boolean waitingForAnsed = false;
	boolean ansedDone = false;
	
	boolean compassCenterWrong = false; ;
	boolean compassRadiusWrong = false;
	
	Hashtable saveFixedXY = new Hashtable();
	
	int lastSize; // height of the last popup shown with a dot
	
	boolean circleUndo = false;
	
	// different feedback popup
	boolean showFeedback2 = false;
	boolean showFeedback3 = false;
	
	double userDrawPtX ;
	double userDrawPtY ;
	double userDrawPtX2 ;
	double userDrawPtY2 ;
	
	double protractorCalcPtX ;
	double protractorCalcPtY ;
	
	int popupDotRadius = 10;	
	
	boolean colorAnimaYet = false;
	int lastColorAnimaNum = -2;
	
	int lastSliderCurrentPosX = 9999;
	int lastSliderCurrentPosY = 9999;
	boolean forceAnima = false;
	
	MediaObjectInterface media;
	String testType = "";
	
	protected PanelPage2 myObserver;
	protected int popupW; //width of popup
	protected int popupH; //height of popup
	protected int last_popupW;
	protected int last_popupH;
	protected int arrowL;
	protected String oldVisible; // name of previous popup displayed
	boolean popupColorAnima = false;
	
	String popupMediaName = "";
	
	// position used once for popuplinecenter
	int newPopupX =-1;int newPopupY =-1; 
	

	int calculatorLocationX = -99 ;
	int calculatorLocationY = -99 ;
	
	public String lastMediaAnswer = "";
	public String jsCartoonMediaAnswer = "";


public void displayPopup(Hashtable test) {
		// test holds keys such as feedback=..., text=..., button=yes, size=200x50, arrow=tr
		
		if  (test.containsKey("stickPopupToBox")  && !waitingForAnsed && !ansedDone) {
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
				int deltay=lobj/2;
				
				boolean deltaRelativeX = false, deltaRelativeY = false;
				
				// check if dx or dy is specified
				if(test.containsKey("ptlabel") || test.containsKey("vlabel")) {
					fe element = null;
					if(test.containsKey("ptlabel")) {
						element = ((MediaFiged)media).FigureElements.GetElementByLabelCheck((String)test.get("ptlabel"));
					} else if(test.containsKey("vlabel")) {
						element = ((MediaFiged)media).FigureElements.GetElementByLabelCheck((String)test.get("vlabel"));
					}
					// dx is read only when the media is a MediaFiged, because the cast in the
					// lookup above throws otherwise and the outer catch abandons the popup
					// silently.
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
	
				if (test.containsKey("boxposition") && media instanceof MediaPloted3) {
					StringTokenizer tok2 = new StringTokenizer((String)test.get("boxposition"),"|");
					int boxId = new Integer(tok2.nextToken()).intValue();
					int boxPosition[] = ((MediaPloted3)media).getBoxPosition(boxId);
					deltax = boxPosition[0]+ new Integer(tok2.nextToken()).intValue();
					deltay = boxPosition[1]+ new Integer(tok2.nextToken()).intValue();
				}
				
				// The line-centre position is used once and then reset to -1, so a later popup
				// without a fresh value falls back to normal placement.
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
	
				
				// Keeps the pre-stick offsets so they can be restored if no edit box is found.
				int deltax0 = deltax;
				int deltay0 = deltay;
	
				// The hash is stored before the stick logic runs so a later redisplay uses the
				// same test.
				lastPopupHash = test ;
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
							// With fixedStickPopupToBox, the first computed box position is cached
							// under the key plus "X" or "Y". Later popups with the same key reuse
							// it even if the box has since moved.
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
									// Inside the default popup, the box coordinates are relative
									// to that popup's content, so its title bar height is added.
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
					// A box position of exactly 1,1 means firstEditBoxBRX and firstEditBoxBRY were
					// still 0, so no box was found; the popup falls back to the position computed
					// before sticking, switches to feedback2 and shows a dot instead.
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
				// Extra feedback text is prepended only after a wrong line, and msize then
				// overrides the popup size so the longer text fits.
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
					// Three pixels are removed from the width so a popup touching the right edge
					// counts as overflowing.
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
					// Placement loop: each pass picks a corner from the forced arrow or from
					// overflow against the panel size. A forced arrow that still overflows is
					// downgraded (tr or bl to br, or to "_"), and "_" can only reach the final
					// branches, so the loop ends within a few passes.
					while (!ready) {
						ready = true;
						// Top right is chosen when the popup runs past the right edge but fits
						// vertically, or when arrow=tr is forced; any other forced arrow excludes
						// it.
						if (((xpop+wpop>=pp2W && ypop+hpop<pp2H) || arrow.equals("tr")) && !arrow.equals("tl") && !arrow.equals("bl") && !arrow.equals("br")) { //top right
							// Without an explicit dx, only a third of the default offset is used,
							// so the popup's right edge sits close to the unit. Example: wobj=80
							// gives deltax=60, so xpop = xobj+20-wpop.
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
							// Flips the popup above the unit. Example: yobj=300, arrowL=10,
							// deltay=20, hpop=50 gives ypop=260.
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
					int pp2H = myObserver.size().height;
					
					// popupX and popupY override the centred position. Example: a 600x400 panel
					// and a 200x100 popup give 200,150 before the shift corrections.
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
				
				String panel=myObserver.myName + "_popup";
				if(ok) {
					panel+="_ok";
				}
				
				// The panel name encodes the ok button and the height, so each height uses its own
				// popup panel. Example: "pp_popup_ok120".
				panel += hpop;
				String panel2 = panel+"_2";
				
				debugTut("\t: panel="+panel);
				
				if (last_popupW!=wpop || last_popupH!=hpop) {
					last_popupW=wpop;
					last_popupH=hpop;
				}
				
				String feedbackText = "feedback";
				
				// compassCenterWrong or compassRadiusWrong force feedback2 or feedback3 even
				// without showFeedback flags. Both flags are cleared once used, so the alternate
				// text shows for one popup only.
				if((showFeedback2 && test.get("feedback2") != null) || compassCenterWrong) {
					feedbackText += "2";
					compassCenterWrong = false;
					showFeedback2 = false; showFeedback3 = false;
				} else if((showFeedback3 && test.get("feedback3") != null) || compassRadiusWrong) {
					feedbackText += "3";
					compassRadiusWrong = false;
					showFeedback2 = false; showFeedback3 = false;
				}
				
				// For slider-click tests, the dot is kept only with the alternate feedback;
				// otherwise any running dot animation is stopped.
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
						// The second slider message applies when the slider answer differs from
						// defaultPos.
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
	
						// A moved target forces the color animation to replay even for the same
						// test number.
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
						// Half the dot radius offsets the popup so the arrow tip clears the dot.
						// The fixed-arrow block below uses the full radius instead.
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
				
				// With arrowfixed, the corner comes from the arrow key, and words in popupPosition
				// ("left", "xcenter", "top" and so on) shift the popup by the dot radius or half
				// of it.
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
				
				if(test.get("feedback") != null) {
					// While the right mouse button has just been pressed or released, a "_left"
					// variant of the feedback text is used if one is defined.
					if((myObserver.tutIsJustRightPressed || myObserver.tutIsJustRightReleased) && !Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText)+"_left", "").equals("")) {
					    texte += (Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText)+"_left", ""));
					}else {
					    texte += (Parameters.getParameter(myObserver, myObserver.myName+":"+(String)test.get(feedbackText), ""));
					}
				} else if(test.get("text") != null) {
					texte += ((String)test.get("text"));
				}
				
				
				if(circleUndo) {
					texte = Parameters.getParameter(myObserver, "circleFeedbackString", texte);
					circleUndo = false;
				}
	
				//Nouvelle gestion avec js_cartoon
				boolean setCarto = false;
				// js_cartoon takes over the text only after a cancelled submit and for popups not
				// tied to a named unit. submitAlreadyCancel is reset either way.
				// tut_js_cartoon_mode goes 2, then 1 on the next popup, and back to 0 once the
				// answer changes.
				if (!Pack.removeFix("feature0105") && Parameters.getParameter(myObserver, "js_cartoon")!=null && !Parameters.getParameter(myObserver, "js_cartoon").equals("") && myObserver.submitAlreadyCancel && test.get("name")==null) {
					if (myObserver.setJsCartoon(Parameters.getParameter(myObserver, "js_cartoon"),texte)) {
						setCarto = true;
						myObserver.tut_js_cartoon_mode=2;
						jsCartoonMediaAnswer=lastMediaAnswer;						
					}
					myObserver.submitAlreadyCancel=false;				
				}
				
			if (!setCarto) {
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
			
			Hashtable drawHash = new Hashtable();
			drawHash.put("dotDelay",Parameters.getParameter(myObserver,"dotDelay", "20"));
			drawHash.put("dot_time_anim",Parameters.getParameter(myObserver,"dot_time_anim", "350"));
			drawHash.put("dotColor",Parameters.getParameter(myObserver,"dotColor", "#0000FF"));
			drawHash.put("dotRadius",(new Integer(Parameters.getParameter(myObserver,"dotRadius", popupDotRadius))).toString());
			// dotGrew=true = dot already displayed but used by a different question
			drawHash.put("displayDotAnima",dotGrew?"false":"true");
			drawHash.put("circleFill", Parameters.getParameter(myObserver,"circleFill", "false"));
	
			// The test right after a dot test shows the previous popup again as a second panel
			// with a fading dot, using the text and position saved when the dot grew. Its y is
			// corrected by the height difference between the old and new popups.
			if (temp_i==lastDotNum+1) {
				// lastDotNum is cleared unless the call came from the end of a mouse press, so the
				// second panel is not repeated on later tests.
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
			
			// A new test number, or a moved slider target, re-arms the color animation.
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
			
	
			// Only one popup panel is visible at a time; the previous one is hidden when the panel
			// name changes.
			if (!panel.equals(oldVisible)) {
				if (oldVisible!=null)
					myObserver.setVisible(oldVisible,false);
				myObserver.setVisible(panel,myObserver.displayTutCartoon);
				oldVisible=panel;
			}
			
			if(ok) {
				myObserver.setThiefEvent(panel);
			} else {
				myObserver.setThiefEvent(null);
			}

			// A pending calculator location overrides the computed position once and is then
			// cleared.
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

}
