package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;

/**
 * Figure editor that turns numeric events into tool changes, resets, undo, graphing and focus
 * moves. The events arrive through OnEvent, and each tool case replaces currentTool and sets
 * secondTool before SetTool is called.
 */
public class FigEd extends FigBase implements MouseListener,
		MouseMotionListener,
		KeyListener,
		MediaPrintable,
		UndoObjectInterface {
	/**
	 * Suffix for the "msg_invalid_" and "doNotGraph_" parameters checked by event 6256. When null,
	 * graphing is always allowed.
	 */
	private String checkGraph;
	/**
	 * When false, event 6256 treats the graph message as skippable.
	 */
	protected boolean forceGraphSecondTime = true;
	/**
	 * Passed with appH to every grid, conic and segment tool built in OnEvent.
	 */
	protected int appW;
	protected int appH;
	/**
	 * Empty means no feedback state to report. Event 3002 sends a cartoon message only when this
	 * is non-empty, then clears it, so a second reset in a row sends nothing.
	 */
	private String previousDynamicState = "";
	private int stepcounter;
	/**
	 * Flipped on every undo event (3003), not set, so it records whether the count of undos is
	 * odd.
	 */
	private boolean redo = false;
	/**
	 * When true, OnEvent still does its common setup (focus flag, timeout, unbolding) but then
	 * ignores the event and skips the final repaint.
	 */
	protected boolean sleep = false;
	protected boolean tutorMode;
	/**
	 * Chooses TlRulerPointsOnly for both events 6248 and 6249.
	 */
	protected boolean isNewRuler = false;

	protected boolean graphDrawn = false;
	/**
	 * Six hex digits, red, green, blue, set only by events 6500 to 6503.
	 */
	protected String gcColor;

	public boolean didRulerMeasureCall = false;
	public boolean didProtractorCall = false;

	public boolean isGraphDrawn = false;
	public boolean graphMoved = false;
	/**
	 * When false, event 6404 runs the popup action but leaves the current tool selected.
	 */
	public boolean drawPointResetTool = true;
	protected boolean robotMouseMoveAnimationStart = false;

	/**
	 * Handles one event code. Tool cases that set secondTool to the new tool keep it as a second
	 * tool alongside later tools. Pencil cases keep secondTool only when the tool being replaced
	 * is a ruler, protractor or triangle, so that check must run before currentTool is
	 * overwritten.
	 */
	public void OnEvent(int event) {
		robotMouseMoveAnimationStart = false;

		// shift-tab is handled as a backward tab
		boolean shift_select = false;
		if(event == 14) {
			event = 9;
			shift_select = true;
		}
		PrintlnDebug("FigEd received event: "+event+
			     " and sends: "+Integer.toString(event)+" to the monitor");

		// These calls run before the sleep check, so they happen even for ignored events.
		reinitCartoon();

		boolean tab_event = false;
		// Set before the switch so the final hasFocusLastPaint check repaints a figure last drawn
		// unfocused. A successful tab below clears it again.
		hasFocus = true;

        
		Pack.setTimeOut(myPage, myMagic, myName, myCache);
		UnboldLines();
		if(sleep) return;
		switch(event) {
		case -1:
		case 27:
        case 6204:
      debug("PANELKEYCODE:   ["+PanelApplet.panelLogKeys.toString()+"]");
			NoTool();
			break;

                case 9:
			if (shift_select) {
				// Focus is given up only if the neighbour accepted it. Otherwise the editor keeps
				// focus and nothing is repainted.
				if(sendFocusBackTab()) {
					hasFocus = false;
					repaintFigure();
				}
			} else {
				if(sendFocusNextTab()) {
					hasFocus = false;
					repaintFigure();
				}
			}
			break;

		case 3002:
                        // A compass in use is unfixed and taken back before the tool is cleared,
                        // so it is not left holding a fixed size after the reset.
                        if(currentTool!=null && currentTool.isToolCompass()) {
                          ((TlCompass)currentTool).SizeUnfixed();
                          currentTool.Take();
                        }

		    	isGraphDrawn = false;
			graphMoved = false;
			graphDrawn = false;
			// Cleared before SetTool(null) so no ruler-style tool survives the reset.
			secondTool=null;

			SetTool(null);
			ResetFigure();

			String ansedName = (String)getParameter("ansed_name");

			// The reset is forwarded only when an answer editor name is configured and non-empty.
			if(ansedName!= null && ansedName.length()!=0) {
			  Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,ansedName,"sendEvent",new Integer(event));
			}

			if (previousDynamicState.equals("")==false) {
				// Only the exact value "Correct" gets the first message. Any other non-empty state
				// gets the start-over text.
				if(previousDynamicState.equals("Correct")) {
					Pack.sendMessage(myPage,myMagic,myName,(String)getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", Text.getText().readHashtable("wascorrectfiged"));
				} else {
	    			        Pack.sendMessage(myPage,myMagic,myName,(String)getParameter("cartoon_page"),myMagic,"cartoon","resetDisplay", Text.getText().readHashtable("startoveragainfiged"));
				}
			}

			previousDynamicState = "";
			stepcounter=0;

			arcCircleDrawn = false;
			lineDrawn = false;
			break;
		
		case 3003:
			secondTool=null;
			SetTool(null);
			// Tools are dropped before undoing so no half-finished tool action is left over the
			// restored figure.
			Undo();

			if(tutorMode) sendDynamicFeedBack(true);
			// Re-evaluated after undo because the undone step may have added or removed the graph.
			checkGraphDrawn();
			redo = !redo;
			break;

		case 6200: 
			currentTool = new TlRuler(this);
			secondTool=currentTool;
			// Unless Pack.removeFix("fix0072") returns true, the tool's display is removed before
			// SetTool. The same step repeats in every tool case below.
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6201:
			if(currentTool == null || (!currentTool.isToolRuler() &&
						   !currentTool.isToolProtractor() &&
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencil(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6202:
			// A compass already selected is kept, not replaced, so its current state survives
			// reselecting it. Events 6254, 6270, 6271, 6291 and 6292 follow the same rule with
			// their own type checks.
			if(currentTool==null || !currentTool.isToolCompass())
				currentTool = new TlCompass(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		

                case 6203: 
			currentTool = new TlProtractor(this);
			secondTool=currentTool;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

		        // Recorded before SetTool and never cleared in this method.
		        didProtractorCall = true;

			SetTool(currentTool);
			break;

		case 6205: 
			secondTool=null;
			currentTool = new TlNamer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6207: 
			secondTool=null;
			currentTool = new TlGrayer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6208: 
			secondTool=null;
			currentTool = new TlBluer(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6209: 
			secondTool=null;
			currentTool = new TlBolder(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6210: 
			// Does nothing unless a compass is the current tool.
			if(currentTool!=null && currentTool.isToolCompass()) 
				((TlCompass)currentTool).SizeUnfixed();
			break;
		case 6212: 
			secondTool=null;
			currentTool = new TlMove(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6218: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6219:
			secondTool=null;
			SetTool(null);
			StartFiglearnMode();
			break;

		case 6221: 
			secondTool=null;
			currentTool = new TlZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6222: 
			secondTool=null;
			currentTool = new TlBroken(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6223: 
			secondTool=null;
			currentTool = new TlLineOpen(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6224: 
			secondTool=null;
			currentTool = new TlLineClose(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6225: 
			if(currentTool == null || 
			   (!currentTool.isToolRuler() && 
			    !currentTool.isToolProtractor() && 
			    !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGridRuler(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;		
		case 6226: 
			secondTool=null;
			currentTool = new TlLineInterval(this,appW);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6250: 
			secondTool=null;
			SetTool(null);
			NoSolution();
			break;

		case 6227: 
			secondTool=null;
			currentTool = new TlSolution(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6228:
			currentTool = new TlRulerCm(this);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6229: 
			secondTool=null;
			currentTool = new TlEraser(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6230: 
			// The zoom and center tools leave secondTool untouched, so a ruler or protractor
			// paired with the previous tool stays.
			currentTool = new TlZoomIn(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6231: 
			currentTool = new TlZoomOut(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6232: 
			ZoomIn();
			break;
		case 6233: 
			ZoomOut();
			break;
		case 6234: 
			secondTool=null;
			currentTool = new TlLocus(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6235: 
			currentTool = new TlCenter(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6236: 
			secondTool=null;
			currentTool = new TlDrag(this, true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6238: 
			secondTool=null;
			currentTool = new TlLocus2(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6239: 
			secondTool=null;
			currentTool = new TlTangent(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6240: 
			secondTool=null;
			currentTool = new TlCurve(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6241: 
			secondTool=null;
			currentTool = new TlWhite(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6242: 
			secondTool=null;
			currentTool = new TlAsymptote(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6243: 
			if (currentTool == null || (!currentTool.isToolRuler() && 
						    !currentTool.isToolProtractor() && 
						    !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilLine(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6244: 
			secondTool=null;
			currentTool = new TlLinePoint(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6245: 
			secondTool=null;
			currentTool = new TlParabola(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6246:
			currentTool = new TlRulerGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6247:
			currentTool = new TlRulerCmGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6248:
			/*
			 * If the new ruler flag is on, replace these tools with their
			 * new equivalents.
			 */
			if( isNewRuler==true ) {
				// With the flag on, this case and 6249 build the same tool.
				currentTool = new TlRulerPointsOnly(this,appW,appH);
			} else {
				currentTool = new TlRulerCmPoints(this,appW,appH);
			}
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6249:
			/*
			 * If the new ruler flag is on, replace these tools with their
			 * new equivalents.
			 */
			if( isNewRuler==true ) {
				currentTool = new TlRulerPointsOnly(this,appW,appH);
			} else {
				currentTool = new TlRulerPoints(this,appW,appH);
			}
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6251:
			currentTool = new TlParabolaPoints(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6252:
			currentTool = new TlEllipse(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6253:
			currentTool = new TlHyperbola(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6254: 
			if(currentTool==null || !currentTool.isToolCompass())
				currentTool = new TlCompassGrid(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6255:
			currentTool = new TlParabolaConic(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
			
		case 6256:			
			// If this fix is on then skip that second graph message	
			boolean skip_graphmessage = 
				Pack.removeFix("fix0543") ||
				!forceGraphSecondTime || showGraphMessage;
			boolean force_antialias = Pack.removeFix("fix0444");
			
			// Graphing is skipped only when every test fails: antialias is not forced, checkGraph
			// is set, its invalid message exists, doNotGraph_ is true for it, and the message may
			// be skipped.
			if (force_antialias || checkGraph == null || // if no field it is allowed.
			    getParameter ("msg_invalid_"+checkGraph)==null|| 
			    !Parameters.getParameter(this,"doNotGraph_"+checkGraph,false) ||
			    !skip_graphmessage) {
				GraphFunction();
				// Cleared only after a real graph, so a skipped attempt leaves the message flag as
				// it was.
				showGraphMessage = false;
			}
			
			// The tool is dropped and feedback is sent whether or not the function was graphed.
			NoTool();
			sendDynamicFeedBackGraph();
			if(tutorMode) sendDynamicFeedBack(false);
			
			break;


		case 6257: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGraph(this,appW, appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;

		case 6258: 
			secondTool=null;
			currentTool = new TlEraserGraph(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6259:
			secondTool=null;
			currentTool = new TlSimpleAsymptote(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6260:
			secondTool=null;
			currentTool = new TlSimpleAsymptote(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6261:
			secondTool=null;
			currentTool = new TlCircle(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6262: 
			secondTool=null;
			currentTool = new TlDragGrid(this,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6263: 
			secondTool=null;
			currentTool = new TlSlantedAsymptote(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6264: 
			secondTool=null;
			currentTool = new TlDrag(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6265: 
			secondTool=null;
			currentTool = new TlDragGrid(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6266:
			secondTool=null;
			currentTool = new TlVSegment(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6267:
                        secondTool=null;
			currentTool = new TlLine(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6268:
                        secondTool=null;
			currentTool = new TlSegment(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6269:
                        secondTool=null;
			currentTool = new TlHalfLine(this,appW,appH,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6270:
			if (currentTool==null || !currentTool.isToolCompassSimple())
				currentTool = new TlCompassSimple(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6271:
			if (currentTool==null || !currentTool.isToolCompassSimple2())
				currentTool = new TlCompassSimple2(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6272:
                        secondTool=null;
			currentTool = new TlLine(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6273:
                        secondTool=null;
			currentTool = new TlSegment(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6274: 
                        secondTool=null;
			currentTool = new TlHalfLine(this,appW,appH,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6275: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"bigdot");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6276:
			secondTool=null;
			currentTool = new TlVector(this,true);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6277: 
			secondTool=null;
			currentTool = new TlDragVector(this, false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6278:
			secondTool=null;
			currentTool = new TlTrace(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6279: 
			// With no tool active, a trace tool is created first so the key is applied at once.
			// With a different tool active, the event changes nothing.
			if(currentTool == null) {
				secondTool=null;
				currentTool = new TlTrace(this,appW,appH);
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			// Also reached after the block above, which has just made the current tool a trace.
			if(currentTool.isToolTrace()) {
				((TlTrace)currentTool).Key(39);
				repaintFigure();
			}
			break;
		case 6280: 
			if(currentTool == null) {
				secondTool=null;
				currentTool = new TlTrace(this,appW,appH);
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			if(currentTool.isToolTrace()) {
				((TlTrace)currentTool).Key(37);
				repaintFigure();
			}
			break;
		case 6281: 
			secondTool=null;
			currentTool = new TlLineOpenLeft(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6282: 
			secondTool=null;
			currentTool = new TlLineCloseLeft(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6283: 
			secondTool=null;
			currentTool = new TlLineOpenRight(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6284: 
			secondTool=null;
			currentTool = new TlLineCloseRight(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6285:
			secondTool=null;
			currentTool = new TlVector(this,false);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6286: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"open");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6287: 
			if(currentTool == null || (!currentTool.isToolRuler() && 
						   !currentTool.isToolProtractor() && 
						   !currentTool.isToolTriangle())) {
				secondTool=null;
			}
			currentTool = new TlPencilGrid(this,appW,appH,"closed");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6289: 
			secondTool=null;
			currentTool = new TlDrag(this, true,"vectormag");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6290: 
			secondTool=null;
			currentTool = new TlDrag(this, true,"vectormagsnap");
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6291:
			if (currentTool==null || !currentTool.isToolCompassSimple3())
				currentTool = new TlCompassSimple3(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6292:
			if (currentTool==null || !currentTool.isToolCompassSimple4())
				currentTool = new TlCompassSimple4(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6293: 
			currentTool = new TlRulerMeasure(this);
			// Unlike the other ruler cases, the measuring rulers do not become secondTool.
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			didRulerMeasureCall = true;

			SetTool(currentTool);
			break;
		case 6298: 
			currentTool = new TlRulerMeasureV(this);
			secondTool=null;
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			didRulerMeasureCall = true;

			SetTool(currentTool);
			break;
		case 6294:
			secondTool=null;
			currentTool = new TlLineZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6295:
			secondTool=null;
			currentTool = new TlBigDotZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6296:
			secondTool=null;
			currentTool = new TlFullZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6297:
			secondTool=null;
			currentTool = new TlHLineZoner(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6288: 
			secondTool=null;
			currentTool = new TlDragRange(this, true );
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 9232:
			// Auto-scales one axis. A redraw, not just a repaint, is needed for the new scale to
			// take effect.
			FigureElements.SetYAuto();
			RedrawFigure();
			break;

		case 9233:
			FigureElements.SetXAuto();
			RedrawFigure();
			break;
		case 6343:
			currentTool = new TlHyperbolaGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6340:
                        secondTool=null;
                        currentTool = new TlCircleGrid(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6341:
			currentTool = new TlParabolaPointsGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6342:
			currentTool = new TlEllipseGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6344:
			currentTool = new TlParabolaConicGrid(this,appW,appH);
			secondTool=currentTool; 
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
	
		case 6401:
                        // Marks the event so tutor feedback is sent after the switch.
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,(String)getParameter("ansed_name"),"askXAxis",null);
			break;
		case 6402:
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,(String)getParameter("ansed_name"),"askYAxis",null);
			break;
		case 6403:
                        tab_event = true;
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,(String)getParameter("ansed_name"),"askPoint",null);
			break;
		case 6404:
			doPopupAction(6404);
			// NoTool runs before storeTool, so the stored tool is the cleared state.
			if(drawPointResetTool) {
			    NoTool();
			    storeTool();
			}
			break;
		case 6405:
			secondTool=null;
			currentTool = new TlPencilSquare(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6406:
			secondTool=null;
			currentTool = new TlEraserSquare(this);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6407:
			secondTool=null;
			currentTool = new TlJoinLines(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6408:
			secondTool=null;
			currentTool = new TlPointCoord(this,appW,appH);
			if(!Pack.removeFix("fix0072"))
			    currentTool.removeToolDisplay();

			SetTool(currentTool);
			break;
		case 6409:
			// When Pack.removeFix("feature0177") returns true, the event is ignored and the
			// current tool stays selected. Cases 6411 to 6414 do the same with "feature0181".
			if(!Pack.removeFix("feature0177")) {
				currentTool = new TlSin(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6410:
			if(!Pack.removeFix("feature0177")) {
				currentTool = new TlTan(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6411:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlRational(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6412:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlRational2(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6413:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlExp(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6414:
			if(!Pack.removeFix("feature0181")) {
				currentTool = new TlLog(this,appW,appH);
				secondTool=currentTool;
				if(!Pack.removeFix("fix0072"))
				    currentTool.removeToolDisplay();

				SetTool(currentTool);
			}
			break;
		case 6500:
			// Only the stored color changes here. No tool or figure is touched.
			gcColor = "000000";
			break;
		case 6501:
			gcColor = "FF0000";
			break;
		case 6502:
			gcColor = "0000FF";
			break;
		case 6503:
			gcColor = "00FF00";
			break;
                        
		default:
			break;
		}  
		
		// Repaints only when the last paint was made without focus. The tab branches that cleared
		// hasFocus have already repainted.
		if(!hasFocusLastPaint) {
		    repaintFigure();
		}
		// Only axis and point requests set tab_event. Other events send feedback inside their own
		// cases, if at all.
		if(tutorMode && tab_event) sendDynamicFeedBack(false);
	}

	
}
