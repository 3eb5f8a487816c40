package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPrintable;
import fenveNex.ploted.AALine;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener,
	MediaPrintable, UndoObjectInterface
{
	private String checkGraph;
	protected boolean needsClearMessage=false;
	protected boolean forceGraphSecondTime = true;
	protected boolean showTools = true;
	private String previousDynamicState="";

	private boolean redo=false;
	protected boolean tutorDebug = false;

	public fePointDrawn currentCloserPoint;

	protected void doPopupAction(int command) {}
	
	public boolean isBusy() { return false; }

	public void NoSolution() {
		// Do some cleaning.
		String figedBeforeResetSolution = FigureElements.getFigedValue(true);
		// The undo snapshot must come before the removal so that the cleared figure can be undone.
		SaveUndo();
		FigureElements.RemoveAll();
		FigureElements.isNoSolution = true;

		RedrawFigure();

		// compare against the figure as it was before the reset
		compareFeB4(figedBeforeResetSolution);
	}	// NoSolution

	public void NoTool() {
		if(!noHideTool) {
			currentTool = null;

			secondTool = null;

			SetTool(null);
		}
	}

	public void NoToolKeepPoint() {
		if(!noHideTool) {
			currentTool = null;

			secondTool = null;

			SetToolKeepPoint(null);
		}
	}

	/**
	 * Search order: nearest figure, then nearest axis, then the zone whose signature matches the
	 * click. A read-only nearest figure falls through to the axis and zone search unless fix0125
	 * is removed. Returns null when nothing matches.
	 */
	public ksCloserFigure GetCloseFigureErase(fePoint pt, double keepDx, double keepDy) {
		ksCloserFigure closestX = GetCloseFigure(pt, keepDx, keepDy);
		if(closestX != null) {
			if(Pack.removeFix("fix0125") || ! closestX.GetFE().isReadonly()) {
				return(closestX);
			}
		}
		// get closest axis
		feAxis closeAxis = FigureElements.GetCloseAxis(keepDx, keepDy);
		if(closeAxis != null) {
			ContainerFE zoneContainer = new ContainerFE();
			zoneContainer.Add(closeAxis,null);
			fePoint clickPt = new fePoint(keepDx, keepDy);
			ksCloserFigure feCloser = new ksCloserFigure( closeAxis, zoneContainer, clickPt);
			return(feCloser);
		}
		// get closest zone fe for zone-hiding (zone signatures should match)
		ContainerFEIterator i=FigureElements.getIterator();
		while( ! i.isLast() ) {
			fe fe=i.Current();
			if(fe.isZone()) {
				// Zones already hidden gray or white are skipped, so they cannot be erased again.
				if(! fe.isHideGray() && ! fe.isHideWhite()) {
					boolean isSameZone = isSameZone(FigureElements.GetZoneSignature(keepDx,keepDy),
						((feZone)fe).getSig());
					if(isSameZone) {
						ContainerFE zone = new ContainerFE();
						zone.Add(fe, null);
						fePoint clickPt = new fePoint(keepDx, keepDy);
						ksCloserFigure feCloser = new ksCloserFigure(fe, zone, clickPt);
						return(feCloser);
					}
				}
			}
			i.Next();
		}
		return(null);
	}	//	GetCloseFigureErase()

	/**
	 * Debug dump of the current color settings.
	 */
	public void T() {
		PD("_______DAMS_______ T colors:");
    
		PD ("bgColor = " + bgColor);
		PD ("colorBlack=" + colorBlack);
		PD ("colorTool=" +colorTool);
		PD ("colorToolInactive=" +colorToolInactive);
		PD ("colorArrow=" +colorArrow);
		PD ("colorCloser=" +colorCloser);	
		PD ("colorPen=" +colorPen);
		PD ("colorGrid=" +colorGrid);
		PD ("colorHideGray=" +colorHideGray);
		PD ("colorHideWhite=" +colorHideWhite);
		PD ("colorSolution=" +colorSolution);
		PD ("colorPoint=" +colorPoint);
		PD ("colorZone=" +colorZone);
		PD ("colorDebug=" +colorDebug);
		PD ("colorAxes=" +colorAxes);
		PD ("colorAxes2=" +colorAxes2);
		PD ("colorBorder = " + colorBorder);
		PD ("colorMajorGradGrid=" + colorMajorGradGrid);

	}

	public void myFocusGained(boolean fromClick) {
		// Runs only while hasFocus is false, and repaints only when focus came from a click.
		if(!hasFocus) {
			requestFocus();
			hasFocus = true;
			if(fromClick) repaintFigure();
		}
	}
	private String chk1="";

	private int stepcounter;

	// sends the invalid-graph message to the cartoon, except for point and asymptote errors
	private void sendDynamicFeedBackGraph() {
		// Sends at most once per arming: showGraphMessage is cleared after sending.
		if(Pack.removeFix("fix0543") || showGraphMessage || !forceGraphSecondTime) {
		   
			if (checkGraph!= null) {
				// Point and asymptote errors never produce a cartoon message here.
				if (!checkGraph.equals("WrongPoint") && !checkGraph.equals("WrongAsymptote") &&
					!checkGraph.equals("WrongSlantedAsymptote")) {
					String cartoonMessage = getParameter("msg_invalid_" + checkGraph);   // Tree/Figed messages.

					String dD_dC = getParameter("js_cartoon");

					// A js_cartoon value starting with "hideCartoon:" routes the text to
					// setCartoon instead of the cartoon page, unless one of these switches is
					// removed.
					if(Pack.removeFix("fix0412") || Pack.removeFix("feature0102") ||
					   (dD_dC == null) || !dD_dC.startsWith("hideCartoon:")) {
						Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", cartoonMessage );
					}
					else {
						setCartoon(cartoonMessage);
					}

					showGraphMessage = false;
					needsClearMessage = true;
				}

			}

		}	// ? showGraphMessage
	}	// sendDynamicFeedBackGraph
	
	
	// Dynamic Feedback
	protected void sendDynamicFeedBack(boolean undo) {
		// chk1 is read right after this call, so the check has to run first on every call, undo
		// included.
		translateCheck(isConstructionOK(true,false), true);	

		// A correct construction wins over the step-by-step feedback, even when that option is
		// off. It is also the only way out of "TooManyMistakes" in this method.
		if (chk1.equals("Correct")) {
			String dynamicMsg = "correctfiged";
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("true")) // last page, assessment
				dynamicMsg = "correctfigedassess";
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("index"))
					dynamicMsg = "correctfigedindex";
			if (getParameter("lastPage") != null)
				if (getParameter("lastPage").equals("question"))
					dynamicMsg = "correctfigedquestion";

				// This send is outside the lastPage checks and always runs on the correct path.
				// Those values are exclusive, so at most one of them changes dynamicMsg.
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
						"cartoon", "resetDisplay", Text.getText().readHashtable(dynamicMsg));
			previousDynamicState = "Correct";
			needsClearMessage = true;
			return; 
		}
		// dynamic feedback option sent from page in "param".
		String dyn = getParameter("dynamicf+-+-+-++++++++iged");  // Dynamic Feedback On
		
		if (dyn != null && dyn.equals("true")) // if setting on
		{
  
			// Sticky state: the step counter is left unchanged while here.
			if (previousDynamicState.equals("TooManyMistakes")) {
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
						"cartoon", "resetDisplay", Text.getText().readHashtable("toomanymistakesfiged"));
				return;
			}

			// A new forward step is any call that is not an undo and not made with the eraser.
			// Undo and erase go to the undo handler, with the flag inverted: there, undo is true
			// only for a non-undo eraser step.
			if( (undo == false) && 
				(Tool == null || ! Tool.isToolEraser()) ) {
				stepcounter++;
				if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				String stepkey = "dynamicfiged:step" + stepcounter;
				// Step N is compared with parameter "dynamicfiged:stepN". For example, the third
				// step is compared with "dynamicfiged:step3".
				if (chk1.equals(getParameter(stepkey))) {
					Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
							"cartoon", "resetDisplay", Text.getText().readHashtable("goodstepfiged"));
					previousDynamicState = "Correct";
				} else {
					// Two wrong steps in a row switch to "TooManyMistakes". After that, line 199
					// repeats the same message until a correct check.
					if (previousDynamicState.equals("Wrong")) {
						previousDynamicState = "TooManyMistakes";
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic,
								"cartoon", "resetDisplay", Text.getText().readHashtable(
										"toomanymistakesfiged"));
						return;
					}
					previousDynamicState = "Wrong";

					// Per-error hint key: the step key followed by the chk1 text. When it is
					// absent, "dynamicfiged:stepNdefault" is used, e.g.
					// "dynamicfiged:step3default".
					if (getParameter(stepkey + chk1) != null)
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),
								myMagic, "cartoon", "resetDisplay", getParameter(stepkey + chk1));
					else
						Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),
								myMagic, "cartoon", "resetDisplay", getParameter(stepkey
										+ "default"));
				}

			} else
				sendDynamicFeedBackAfterUndo(! undo);

		}
		else {
			if(tutorDebug) System.out.println("(here 0501) chk1=" + chk1);
		}
	}


	// Dynamic Feedback for Undo
	private void sendDynamicFeedBackAfterUndo(boolean undo) {
		// if undo of firstMove
		if (previousDynamicState.equals("") && (undo || redo==false)) 
		{
			Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),myMagic,
				"cartoon", "resetDisplay", getParameter("dynamicfiged:firststep"));
			needsClearMessage = true;
			showGraphMessage = false;
			previousDynamicState = "";
		}
		else // if undoing a good step
			if (previousDynamicState.equals("Correct") && (undo || redo==false)) {
				stepcounter--;
				if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"),myMagic,"cartoon", "resetDisplay", 
					Text.getText().readHashtable("wascorrectfiged"));
				needsClearMessage = true;
				showGraphMessage = false;
				previousDynamicState = "WasGood";
			}
			else { // if undo a bad step or redo a good or bad step
				if (!undo && redo) {
					stepcounter++;
					if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				} else {
					stepcounter--;
					if(tutorDebug) System.out.println("Step " + stepcounter + ": " + chk1);
				}
				String stepkey = "dynamicfiged:step" + stepcounter;
				// A counter back at zero counts as a match. Both branches send the same "go ahead"
				// message and differ only in the mistake tracking.
				if (chk1.equals(getParameter(stepkey)) || stepcounter == 0)
				{
					Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
						"cartoon","resetDisplay", Text.getText().readHashtable("goaheadfiged"));
					needsClearMessage = true; showGraphMessage = false;
					previousDynamicState = "Correct";
				}
				else {
					if (previousDynamicState.equals("Wrong")) {
						Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
								"cartoon","resetDisplay", Text.getText().readHashtable("toomanymistakesfiged"));
							previousDynamicState = "TooManyMistakes";
						return;
					}
					Pack.sendMessage(myPage,myMagic,myName,getParameter("cartoon_page"), myMagic,
						"cartoon","resetDisplay", Text.getText().readHashtable("goaheadfiged"));
					previousDynamicState = "Correct";
				}
			}
	}

	public void setShowTools(boolean b) {
		showTools = b;
	}


	/**
	* Stores the current tool when invoked 
	*/
	public void storeTool() { formerTool = Tool; }	 

	/**
	* Recall the stored tool; if there is one
	*/
	public void reaquireTool() {
		if (formerTool != null) {	
			SetTool(formerTool);		
		}
	}

	public void SetToolRecall(String toolName) {
		SetToolRecall(toolName, null);	
	}

	/**
	 * Names are matched case-sensitively. An unrecognized name still records toolNameRecall but
	 * leaves currentTool as it was. The DRAG and DRAGMOVE names differ only in the boolean given
	 * to the tool.
	 */
	public void SetToolRecall(String toolName, Vector positionParams) {
		toolNameRecall = toolName;
		if (toolName.equals("DRAG")) {
        		currentTool = new TlDrag(this,true);
		} else if (toolName.equals("DRAGGRID")) {
			currentTool = new TlDragGrid(this,true);
		} else if (toolName.equals("DRAGMOVE")) {
        		currentTool = new TlDrag(this,false);
		} else if (toolName.equals("DRAGMOVEGRID")) {
			currentTool = new TlDragGrid(this,false);
		} else if (toolName.equals("DRAGFUNCTION")) { 		
			currentTool = new TlDragFunction(this,false);		
		} else if (toolName.equals("COMPASS")) {
			currentTool = new TlCompass(this);
		} else if (toolName.equals("SIMPLECOMPASS2")) {
			currentTool = new TlCompassSimple2(this);
		} else if (toolName.equals("SIMPLECOMPASS")) {      
			currentTool = new TlCompassSimple(this);
     		} else if (toolName.equals("RULER")) {
			currentTool = new TlRuler(this);	
		} else if (toolName.equals("RULERMEASURE")) {
			currentTool = new TlRulerMeasure(this);
     		} else if (toolName.equals("PROTRACTOR")) {
			currentTool = new TlProtractor(this);	
		} else if (toolName.equals("PENCIL")) {
			currentTool = new TlPencil(this);	
		}

		// With position values, the tool is only displayed and set from them rather than added for
		// interaction.
		if (positionParams != null)				
		{ // don't add a tool to the screen, instead set the input display values.

			currentTool.setShowOnly();
			currentTool.setPosition(positionParams);

		}
		SetTool(currentTool,false);	
	}

	public void SetToolRecall2(String toolName) {
		SetToolRecall2(toolName, null);	
	}

	/**
	 * Same name table as SetToolRecall, but for Tool2, and the tool is not passed to SetTool. When
	 * feature0056 is removed, nothing is recorded.
	 */
	public void SetToolRecall2(String toolName, Vector positionParams) {

		if(Pack.removeFix("feature0056")) return;

		toolNameRecall2 = toolName;
		if (toolName.equals("DRAG")) {
        		Tool2 = new TlDrag(this,true);
		} else if (toolName.equals("DRAGGRID")) {
			Tool2 = new TlDragGrid(this,true);
		} else if (toolName.equals("DRAGMOVE")) {
        		Tool2 = new TlDrag(this,false);
		} else if (toolName.equals("DRAGMOVEGRID")) {
			Tool2 = new TlDragGrid(this,false);
		} else if (toolName.equals("DRAGFUNCTION")) { 		
			Tool2 = new TlDragFunction(this,false);		
		} else if (toolName.equals("COMPASS")) {
			Tool2 = new TlCompass(this);
		} else if (toolName.equals("SIMPLECOMPASS2")) {
			Tool2 = new TlCompassSimple2(this);
		} else if (toolName.equals("SIMPLECOMPASS")) {      
			Tool2 = new TlCompassSimple(this);
     		} else if (toolName.equals("RULER")) {
			Tool2 = new TlRuler(this);	
		} else if (toolName.equals("RULERMEASURE")) {
			Tool2 = new TlRulerMeasure(this);
     		} else if (toolName.equals("PROTRACTOR")) {
			Tool2 = new TlProtractor(this);	
		} else if (toolName.equals("PENCIL")) {
			Tool2 = new TlPencil(this);	
		}

		if (positionParams != null)				
		{ // don't add a tool to the screen, instead set the input display values.

			Tool2.setShowOnly();
			Tool2.setPosition(positionParams);

		}
	}

	/**
	 * Only the strings "1" and "2" have an effect, selecting Tool and Tool2. Any other string is
	 * ignored, and every element must be a String.
	 */
	public void SetToolNoArrow(Vector toolList) {
		for (int i=0;i<toolList.size();i++) {
			if (Tool != null)
				if ( ( (String) toolList.elementAt(i)).equals("1"))
					Tool.SetNoDrawArrow(true);
			if (Tool2 != null)
				if ( ( (String) toolList.elementAt(i)).equals("2"))
					Tool2.SetNoDrawArrow(true);

		}
	}

	/**
	 * Nothing in this class clears this flag again, so NoTool and NoToolKeepPoint stay no-ops
	 * afterwards.
	 */
	public void SetNoHideTool() {
		noHideTool = true;
	}

	public boolean insertMediaAt(MediaObjectInterface mI, String ID, int x, int y, int w, int h) { return false; }

	boolean ANTIALIASING = true;
	AALine aaline;

    public void drawLine(Graphics g, int x1, int y1, int x2, int y2, boolean secondTimeCalled) { drawLine(g, (double)x1, (double)y1, (double)x2,(double) y2,secondTimeCalled); }
    public void drawLine(Graphics g, int x1, int y1, int x2, int y2) { drawLine(g, (double)x1, (double)y1, (double)x2,(double) y2,false); }
    public void drawLine(Graphics g, double x1, double y1, double x2, double y2) { 
		drawLine(g, x1, y1, x2, y2,false); 
	}
	/**
	 * secondTimeCalled bypasses the anti-aliaser and draws with plain Graphics.
	 */
	public void drawLine(Graphics graphics, double startX, double startY, double endX, double endY, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			// Created once with the background and size at first use; later size changes do not
			// recreate it.
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawLine(startX+1, startY+1, endX+1, endY+1, graphics.getColor());
		}
		else
		// startX,startY and endX,endY are the end points for this segment
		    if (!Pack.removeFix("fix0179"))
			  graphics.drawLine((int)Math.round(startX),(int)Math.round(startY),(int)Math.round(endX),(int)Math.round(endY) );
			else
				graphics.drawLine((int)startX,(int)startY,(int)endX, (int)endY);
	}


	public void drawOval(Graphics g, int x1, int y1, int x2, int y2, boolean secondTimeCalled) { drawOval(g, (double)x1, (double)y1, (double)x2,(double) y2,secondTimeCalled); }
    public void drawOval(Graphics g, int x1, int y1, int x2, int y2) { drawOval(g, (double)x1, (double)y1, (double)x2,(double) y2,false); }
    public void drawOval(Graphics g, double x1, double y1, double x2, double y2) { 
		drawOval(g, x1, y1, x2, y2,false); 
	}
	public void drawOval(Graphics g, double x1, double y1, double x2, double y2, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawArc(x1+1, y1+1, x2, y2, 0.0, 360.0, g.getColor());
		}
		else
			g.drawOval((int) x1, (int) y1, (int) x2, (int) y2);
	}	// drawOval()


	public void drawArc(Graphics g, int x1, int y1, int x2, int y2, int a1, int a2, boolean secondTimeCalled) { drawArc(g, (double)x1, (double)y1, (double)x2,(double) y2,(double) a1,(double) a2,secondTimeCalled); }
    public void drawArc(Graphics g, int x1, int y1, int x2, int y2,int a1,int a2) { drawArc(g, (double)x1, (double)y1, (double)x2,(double) y2,(double) a1,(double) a2,false); }
    public void drawArc(Graphics g, double x1, double y1, double x2, double y2, double a1, double a2) { 
		drawArc(g, x1, y1, x2, y2, a1, a2, false); 
	}
	public void drawArc(Graphics g, double x1, double y1, double x2, double y2, double a1, double a2, boolean secondTimeCalled) {
		if (ANTIALIASING && !secondTimeCalled)
		{
			if (aaline == null) aaline = new AALine(this.getBackground(),mySize().width,mySize().height);
			// Adding (epsilon, epsilon) to point will fix the mis-alignment problem of
			// the anti-aliaser.
			aaline.drawArc(x1+1, y1+1, x2, y2, a1, a2+a1, g.getColor());
		}
		else
			g.drawArc((int) x1, (int) y1, (int) x2, (int) y2, (int)a1, (int)a2);
	}	// drawArc()

	public String getMyName() { return myName; }

	public void onUndoEvent(int value, boolean undo, boolean redo) {
		// The undo and redo flags are not passed on; only the event value is.
		OnEvent(value);
	}

	// returns true if any points in v are too close to one another;
	// v holds the points as consecutive x,y pairs of Double
	private boolean arePtsTooClose(Vector v, int fedNoKeepDistance) {
		// check dx,dy distance -- not distance from origin but point to point.
		for (int i=0; i<v.size()-1; i+=2) {
			double kept1X = ((Double)v.elementAt(i)).doubleValue();
			double kept1Y = ((Double)v.elementAt(i+1)).doubleValue();
			for (int j=i+2; j<v.size()-1; j+=2) {
				double kept2X = ((Double)v.elementAt(j)).doubleValue();
				double kept2Y = ((Double)v.elementAt(j+1)).doubleValue();
				double dist = Math.sqrt( (kept1X-kept2X) * (kept1X-kept2X) +
					(kept1Y-kept2Y) * (kept1Y-kept2Y) );
				if (dist < fedNoKeepDistance)
					return(true);
			}
		}
		return(false);
	}

        // Draws every join line; segments touching the current closer point are drawn thick in the closer color.
        protected void drawJoinLine(Graphics g) {
                if (Pack.removeFix("feature0160"))
                        return;
                Color oldColor = g.getColor();
                g.setColor(colorPen);

                Vector joinLine1;

                for(int i=0; i<joinLineV.size(); i++) {
                        joinLine1 = (Vector)joinLineV.elementAt(i);
                        // Each entry is a polyline joining consecutive points; fewer than two
                        // points draws nothing. Elements must be fePointDrawn.
                        for (int j=1; j<joinLine1.size(); j++) {
                                fePoint pt1 = (fePointDrawn)joinLine1.elementAt(j);
                                fePoint pt2 = (fePointDrawn)joinLine1.elementAt(j-1);
                                // Matched by identity. A segment touching the closer point is
                                // drawn three times, offset by one pixel right and down, to
                                // thicken it.
                                if (currentCloserPoint == null || (currentCloserPoint != pt2 &&
                                        currentCloserPoint != pt1) ) {
                                        drawLine(g,pt1.GetX(),pt1.GetY(),pt2.GetX(),pt2.GetY());
                                }
                                else {
                                        g.setColor(colorCloser);
                                        drawLine(g,pt1.GetX(),pt1.GetY(),pt2.GetX(),pt2.GetY());
                                        drawLine(g,pt1.GetX()+1,pt1.GetY(),pt2.GetX()+1,pt2.GetY());
                                        drawLine(g,pt1.GetX(),pt1.GetY()+1,pt2.GetX(),pt2.GetY()+1);
                                        g.setColor(colorPen);
                                }
                        }
                }
                // Restores the caller's color, which was changed to the pen color above.
                g.setColor(oldColor);
        }	// drawJoinLine()

}	// FigEd
