package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Applet panel for drawing orbital and electron structures, with an MO mode that uses its own
 * layout, labels and feedback keys.
 */
public class MediaEleced extends PanelApplet
	implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener {
	
	/**
	 * Length depends on mode: MOfeedbackNb in MO mode, feedbackNb otherwise.
	 */
	protected String[] feedback; 
	
	//components and data:
	protected int feedbackNb=12; 
	protected String[] immediateFeedback; 
	protected int IFNb=1;
	/**
	 * Used only when the frame gives no height or width.
	 */
	protected int DEFAULT_HEIGHT=200; protected int DEFAULT_WIDTH=150;
	/**
	 * The full size starts equal to the frame size.
	 */
	protected int myWidth; protected int myHeight; public int myFullWidth; public int myFullHeight;
	protected int myAscent; protected int myDescent;
	/**
	 * Four entries in the order right, top, left, bottom.
	 */
	protected int[] myBorder; protected boolean readOnly=false; 
	protected boolean noScrollbar=false; 
	protected boolean drawFrame=true; protected boolean debugElec=true;
	protected boolean antiAliasing=true;
	protected PanelApplet myApplet; protected String form; 
	/**
	 * Optional; when it is absent, no second submit topic is subscribed.
	 */
	protected String formDK; 
	//layout parameters:
	protected int spaceLeft=60; protected int spaceRight=15; 
	protected int spaceTop=30; protected int spaceBottom=20;
	
	protected int spaceOLeft=20; protected int spaceOTop=5;
	
	protected int spaceRow=5; 
	protected int spaceOLabel=1; 
	protected int spaceOOut=15; protected int spaceOIn=10; 
	
	// orbital drawing and painting
	protected int numRow=5; 
	
	// y axis label, number of label boxes 
	protected MediaAnsed[] yLabels; 
	/**
	 * One orbital label per row, so the length equals numRow.
	 */
	protected MediaAnsed[] oLabels; 
	/**
	 * One vector per row, allocated with numRow entries.
	 */
	protected Vector[] orbitalV; 
	protected MediaAnsed yLabel; 
	
	// label font settings
	protected String yLabelsFontFace=Pack.defaultFont; protected String yLabelFontFace=Pack.defaultFont;
	protected String oLabelFontFace=Pack.defaultFont;
	protected String yLabelsFontColor="#000000"; protected String yLabelFontColor="#000000";
	protected String oLabelFontColor="#000000";
	protected int yLabelsFontSize=11; 
	protected int yLabelFontSize=12; 
	protected int oLabelFontSize=11;
	/**
	 * Either 11 or 16, chosen in initData from numRow and saveSpace.
	 */
	protected int oLabelHeight; 
	
	// dotted line
	protected int dotLineSpace=5; protected int dotLineLen=5;
	// ANSED stuff to define it:
	protected Hashtable ansedH=new Hashtable(); 
	protected Hashtable yAnsedH=new Hashtable(); 
	protected Hashtable yAnsedH2=new Hashtable(); 
	// active and highlight mode
	protected int activeAndHighlightMode=1; 
	
	// value and name
	protected String valueName; protected String ansproName; 
	// resizable layout
	protected boolean resizable=true;
	
	// frame cartoon
	protected boolean frameCartoon=false; 
	// scrollbar thickness
	protected int scrollbarThickness=13;
	
	// show the horizontal line
	protected boolean showHorizontalLine=true;
	// save space
	protected boolean saveSpace=false; 
	// call tutorial
	protected boolean callTutorial=false; protected String tutName="";
	
	// start over for tutorial
	protected boolean tutorialStartOver=false; 
	// snap to close position: 
	protected boolean closeSnap=true; protected int closeSnapRange=20;
	
	//auxiliary data:
	protected Color axisColor=Color.black, bgColor=Color.white, dotLineColor=Color.lightGray;
	/**
	 * These colors also serve as defaults for the electron, orbital and erasor colors.
	 */
	protected Color fgColor=Color.black, fgColorActive=new Color(0,170,102), fgColorMoving=Color.gray; 
	protected Color fgColorMovingActive=Color.blue; 
	protected Color fgColorSleep=Color.lightGray; 
	protected Color colorText=Color.red;
	public Font fnt; 
	protected String fontFace="Serif"; protected int fontStyle=Font.BOLD; protected int fontSize=12;
	
	//stuff for painting:
	protected int defaultElectronHeight=17, defaultElectronWidth=5;
	/**
	 * Single entry, defaulting to fgColorMoving.
	 */
	protected Color[] defaultElectronColor;
	protected int[] defaultElectronSize; // 0--width Moving, 1--height Moving
	protected int defaultOrbitalHeight=30, defaultOrbitalWidth=30;
	/**
	 * Nine entries; the index layout is listed below.
	 */
	protected int[] defaultOrbitalSize;
	// 0--default orbital width, 1-- default orbital height
	// 2--electron width, 3--Electron height
	// 4--spaceTop, 5--spaceBottom
	// 6--spaceBetween
	// 7--width orbital moving, 8--height orbital moving
	protected Color[] defaultOrbitalColor; // 0--default border
	// 1--border moving, 2--border sleep, 3--border active
	// 4--border moving active
	protected Color[] defaultErasorColor; 
	// 0--border, 1--border active
	protected int[] defaultErasorSize; 
	// 0--width
	
	boolean isJavaAntiAliasing=false; 
	//====MO Stuff ================
	// activate the MO mode
	protected boolean isMOMode=false; 
	// advanced version
	protected boolean isMOAdvanced=false; 
	// simple mode
	protected boolean isMOSimpleMode=true; 
	// snap for the first electron
	protected boolean isMOEmptyFirstSnap=true;
	// width
	protected int MOlabelW=30; 
	/**
	 * Subtracted from myWidth together with MOlabelW and the atom widths to get MOdrawSpace.
	 */
	protected int MOspaceLeft=5; protected int MOspaceRight=5; 
	protected int MOatomLeftW=120; protected int MOatomRightW=120;
	// atom display height respectively
	protected int MOatom1H, MOatom2H, MOatom3H, MOatom4H, MOatom5H, MOatom6H;
	// atom name height
	protected int MOnameH=36; protected int MOspaceOName=3; 
	protected int MOdrawSpaceLeft=77; 
	protected int MOspaceRow=10; protected int MOspaceOIn=5; 
	protected int MOdrawSpace; 
	/**
	 * 4 by default, 6 in advanced mode, and always 0 in simple mode.
	 */
	protected int MOatomNum=4; 
	
	protected int MObottomSp=15; protected int MOtopSp=15;
	
	// bottom labels and y label
	protected MediaAnsed[] MObottomLabels;
	protected MediaAnsed MOyLabel;
	protected String MOatomLabelsFontFace=Pack.defaultFont;
	protected String MObottomLabelsFontFace=Pack.defaultFont;
	protected String MOyLabelFontFace=Pack.defaultFont;
	protected String MOoLabelsFontFace=Pack.defaultFont;
	protected String MOatomLabelsFontColor="#000000";
	protected String MObottomLabelsFontColor="#000000";
	
	/**
	 * Reads the frame size and every applet parameter, then builds the label editors, orbital rows
	 * and paint tables. Order matters throughout: the MO block only changes defaults, so the
	 * parameters read after it still override them. numRow must be final before yLabels, orbitalV
	 * and oLabels are sized.
	 */
	public void initData(Hashtable frame, PanelApplet applet){
		//check for applet
		myApplet=applet;
		
		//get first parameters
		myPage=getParameter("page"); myMagic=getParameter("magic");
		myCache=getParameter("cache"); myName=getParameter("name");
		form=getParameter("form"); formDK=getParameter("formDK");
		
		Pack.setObject(myPage, myMagic, myName, myCache, this); 
		//subscribe to submit, reset and dispose
		Pack.subscribe(myPage, myMagic, myName, "submitURL"+form);
		// The second subscription happens only when formDK is given and neither feature flag is
		// removed.
		if ((!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186h")) && formDK!=null){
			Pack.subscribe(myPage, myMagic, myName, "submitURL"+formDK);
		}
		Pack.subscribe(myPage, myMagic, myName, "resetZ"+form);
		Pack.subscribe(myPage, myMagic, myName, "dispose");
		//add the repaint listener
		this.addRepaintListener(this);
		
		//get all other parameters:
		debugElec=Parameters.getParameter(this, "debugElec", debugElec);
		// A non-numeric height or width in the frame makes parseInt throw NumberFormatException
		// out of initData.
		if (frame.get("height")!=null){ myHeight=Integer.parseInt((String)frame.get("height"));
		}else{ myHeight=DEFAULT_HEIGHT; }
		if (frame.get("width")!=null){ myWidth=Integer.parseInt((String)frame.get("width"));
		}else{ myWidth=DEFAULT_WIDTH; }
		// initData only sets the full size here, copying the frame size.
		myFullWidth=myWidth; myFullHeight=myHeight;
		if (frame.get("ascent")!=null){ myAscent=Integer.parseInt((String)frame.get("ascent")); }
		// A descent parameter is honoured only when a positive ascent was given. Otherwise descent
		// is the rest of the height. Without a positive ascent, height is split in half; 200 gives
		// 100 and 100, while 201 also gives 100 and 100, losing one pixel.
		if (myAscent>0 && frame.get("descent")!=null){
			myDescent=Integer.parseInt((String)frame.get("descent"));
		}else if (myAscent>0){ myDescent=myHeight-myAscent;
		}else{ myAscent=myHeight/2; myDescent=myHeight/2; }
		
		// MO mode needs both the feature still present and the isMOMode parameter true.
		isMOMode=!Pack.removeFix("feature0158") && 
				Parameters.getParameter(this, "isMOMode", isMOMode);
		
		if (isMOMode){
			isMOAdvanced=Parameters.getParameter(this, "isMOAdvanced", isMOAdvanced);
			isMOSimpleMode=Parameters.getParameter(this, "isMOSimpleMode", isMOSimpleMode);
			isMOEmptyFirstSnap=Parameters.getParameter(this,"isMOEmptyFirstSnap",isMOEmptyFirstSnap);
			
			// Simple mode forces isMOAdvanced on, so the advanced block below also runs and any
			// isMOAdvanced parameter is ignored. Its own spacing values at the second
			// isMOSimpleMode check must come after that block to win.
			if (isMOSimpleMode){
				// simple structure: change some default values
				isMOAdvanced=true; 
				// Only one bottom label is set here, although MObottomLabels is always created
				// with 3 slots.
				MOnameH=32;
				MOBottomLabelNum=1;MOatomLeftW=86;MOatomRightW=101;
			}
			// default row number
			numRow=6; 
			// advanced version
			if (isMOAdvanced){
				numRow=8;MOatomNum=6;
				MOspaceRow=4; MObottomSp=6;MOtopSp=6;
				// reduce the orbital label size
				MOoLabelsFontSize=10; 
			}
			// Runs after the advanced block on purpose, replacing its MOspaceRow of 4 with 6 and
			// its MObottomSp of 6 with 2.
			if (isMOSimpleMode){
				MOspaceRow=6; MObottomSp=2;
			}
			// bigger orbital label and larger snap range
			oLabelFontSize=14; closeSnapRange=400; 
			// MO default, replaced when the maxElectronNum parameter is present.
			maxElectronNum=3; 
			
			MOlabelW=Parameters.getParameter(this,"MOlabelW", MOlabelW);
			MOspaceLeft=Parameters.getParameter(this,"MOspaceLeft",MOspaceLeft); 
			MOspaceRight=Parameters.getParameter(this,"MOspaceRight",MOspaceRight); 
			MOatomLeftW=Parameters.getParameter(this,"MOatomLeftW",MOatomLeftW);
			MOatomRightW=Parameters.getParameter(this,"MOatomRightW",MOatomRightW);
			MOnameH=Parameters.getParameter(this,"MOnameH", MOnameH);
			MOspaceOName=Parameters.getParameter(this,"MOspaceOName", MOspaceOName);
			MOdrawSpaceLeft=Parameters.getParameter(this,"MOdrawSpaceLeft", MOdrawSpaceLeft);
			MOspaceRow=Parameters.getParameter(this,"MOspaceRow", MOspaceRow);
			MOspaceOIn=Parameters.getParameter(this,"MOspaceOIn", MOspaceOIn);
			MOdotSpace=Parameters.getParameter(this,"MOdotSpace", MOdotSpace);
			MOdotLen=Parameters.getParameter(this,"MOdotLen", MOdotLen);
			
			// default atom heights
			initMOAtomsH();
			
			MOatom1H=Parameters.getParameter(this,"MOatom1H", MOatom1H); 
			MOatom2H=Parameters.getParameter(this,"MOatom2H", MOatom2H); 
			MOatom3H=Parameters.getParameter(this,"MOatom3H", MOatom3H); 
			MOatom4H=Parameters.getParameter(this,"MOatom4H", MOatom4H); 
			MOatom5H=Parameters.getParameter(this,"MOatom5H", MOatom5H); 
			MOatom6H=Parameters.getParameter(this,"MOatom6H", MOatom6H); 
			
			// atom labels fontface, color, fontsize
			MOatomLabelsFontFace=Parameters.getParameter(this, "MOatomLabelsFontFace", MOatomLabelsFontFace);
			MObottomLabelsFontFace=Parameters.getParameter(this, "MObottomLabelsFontFace", MObottomLabelsFontFace);
			MOyLabelFontFace=Parameters.getParameter(this, "MOyLabelFontFace", MOyLabelFontFace);
			MOoLabelsFontFace=Parameters.getParameter(this, "MOoLabelsFontFace", MOoLabelsFontFace);
			
			MOatomLabelsFontColor=Parameters.getParameter(this, "MOatomLabelsFontColor", MOatomLabelsFontColor);
			MObottomLabelsFontColor=Parameters.getParameter(this, "MObottomLabelsFontColor", MObottomLabelsFontColor);
			MOyLabelFontColor=Parameters.getParameter(this, "MOyLabelFontColor", MOyLabelFontColor);
			MOoLabelsFontColor=Parameters.getParameter(this, "MOoLabelsFontColor", MOoLabelsFontColor);
			
			MOatomLabelsFontSize=Parameters.getParameter(this, "MOatomLabelsFontSize", MOatomLabelsFontSize);
			MObottomLabelsFontSize=Parameters.getParameter(this, "MObottomLabelsFontSize", MObottomLabelsFontSize);
			MOyLabelFontSize=Parameters.getParameter(this, "MOyLabelFontSize", MOyLabelFontSize);
			MOoLabelsFontSize=Parameters.getParameter(this, "MOoLabelsFontSize", MOoLabelsFontSize);
			// width left for drawing
			MOdrawSpace=myWidth-MOlabelW-MOspaceLeft-MOatomLeftW-MOatomRightW-MOspaceRight; 
			
			maxMOOrbitalNum=Parameters.getParameter(this,"maxMOOrbitalNum", maxMOOrbitalNum);
			//maxElectronNum, default 3 
			maxElectronNum=Parameters.getParameter(this,"maxElectronNum", maxElectronNum);
			MOPopupShiftX=Parameters.getParameter(this,"MOPopupShiftX", MOPopupShiftX);
			MOPopupShiftY=Parameters.getParameter(this,"MOPopupShiftY", MOPopupShiftY);
			
			activeOrbitalWhenNoOperation=Parameters.getParameter(this,"activeOrbitalWhenNoOperation",activeOrbitalWhenNoOperation);
			// MO connecting line, dotted line color
			drawMOConnectLines=Parameters.getParameter(this,"drawMOConnectLines",drawMOConnectLines);
			MOdotLineColor=Parameters.getParameter(this,"MOdotLineColor",MOdotLineColor);
			
			// Applied after the parameters are read, so in simple mode MOatomNum is always 0 and
			// connecting lines are always off, whatever the page supplies.
			if (isMOSimpleMode){
				MOatomNum=0;
				drawMOConnectLines=false;
			}
			
			// atom labels: hardwired for MO
			atomLabelsAnsedH.put("requestFocus", "false");
			atomLabelsAnsedH.put("monitor_page", "module");
			atomLabelsAnsedH.put("lastPage", "index"); 
			atomLabelsAnsedH.put("form", "next");
			atomLabelsAnsedH.put("console", "none");
			// customerized
			atomLabelsAnsedH.put("fontName", MOatomLabelsFontFace); 
			atomLabelsAnsedH.put("cantoon_page", "main");
			atomLabelsAnsedH.put("isEditBox", "");
			atomLabelsAnsedH.put("sizeequa", String.valueOf(MOatomLabelsFontSize));
			// customerized
			atomLabelsAnsedH.put("pencolor", MOatomLabelsFontColor);
			atomLabelsAnsedH.put("reset", "");
			atomLabelsAnsedH.put("mainHTML", "main");
			atomLabelsAnsedH.put("bordervisible", "false");
			atomLabelsAnsedH.put("menu", ",letters,numbers");
			atomLabelsAnsedH.put("isChemistry", "true");
			atomLabelsAnsedH.put("extraW", "false");
			atomLabelsAnsedH.put("useOffsetX", "false");
			atomLabelsAnsedH.put("setBold", "false");
			atomLabelsAnsedH.put("useBlueSelection", "true");
			atomLabelsAnsedH.put("isNewSelection", "true");
			atomLabelsAnsedH.put("marginX", "1");
			atomLabelsAnsedH.put("marginY", "0");
			
			// bottom labels: hardwired for MO
			bottomLabelsAnsedH.put("requestFocus", "false");
			bottomLabelsAnsedH.put("monitor_page", "module");
			bottomLabelsAnsedH.put("lastPage", "index"); 
			bottomLabelsAnsedH.put("form", "next");
			bottomLabelsAnsedH.put("console", "none");
			// customerized
			bottomLabelsAnsedH.put("fontName", MObottomLabelsFontFace); 
			bottomLabelsAnsedH.put("cantoon_page", "main");
			bottomLabelsAnsedH.put("isEditBox", "");
			bottomLabelsAnsedH.put("sizeequa", String.valueOf(MObottomLabelsFontSize));
			// customerized
			bottomLabelsAnsedH.put("pencolor", MObottomLabelsFontColor);
			bottomLabelsAnsedH.put("reset", "");
			bottomLabelsAnsedH.put("mainHTML", "main");
			bottomLabelsAnsedH.put("bordervisible", "false");
			bottomLabelsAnsedH.put("menu", ",letters,numbers");
			bottomLabelsAnsedH.put("isChemistry", "true");
			bottomLabelsAnsedH.put("extraW", "false");
			bottomLabelsAnsedH.put("useOffsetX", "false");
			// MO to make bottoms bold
			bottomLabelsAnsedH.put("setBold", "true");
			bottomLabelsAnsedH.put("useBlueSelection", "true");
			bottomLabelsAnsedH.put("isNewSelection", "true");
			bottomLabelsAnsedH.put("marginX", "1");
			bottomLabelsAnsedH.put("marginY", "0");
			
			// Fixed at 3 slots; initBottomLabels fills them from the bottomLabels parameter, or
			// from "" when the parameter is absent.
			MObottomLabels=new MediaAnsed[3];
			initBottomLabels(Parameters.getParameter(this,"bottomLabels",""));
			
			yLabelAnsedH.put("requestFocus", "false");
			yLabelAnsedH.put("monitor_page", "module");
			yLabelAnsedH.put("lastPage", "index"); 
			yLabelAnsedH.put("form", "next");
			yLabelAnsedH.put("console", "none");
			// customerized
			yLabelAnsedH.put("fontName", MOyLabelFontFace); 
			yLabelAnsedH.put("cantoon_page", "main");
			yLabelAnsedH.put("isEditBox", "");
			yLabelAnsedH.put("sizeequa", String.valueOf(MOyLabelFontSize));
			// customerized
			yLabelAnsedH.put("pencolor", MOyLabelFontColor);
			yLabelAnsedH.put("reset", "");
			yLabelAnsedH.put("mainHTML", "main");
			yLabelAnsedH.put("bordervisible", "false");
			yLabelAnsedH.put("menu", ",letters,numbers");
			yLabelAnsedH.put("isChemistry", "true");
			yLabelAnsedH.put("extraW", "false");
			yLabelAnsedH.put("useOffsetX", "false");
			yLabelAnsedH.put("setBold", "false");
			yLabelAnsedH.put("useBlueSelection", "true");
			yLabelAnsedH.put("isNewSelection", "true");
			yLabelAnsedH.put("marginX", "1");
			yLabelAnsedH.put("marginY", "0");
			
			// Y label
			MOyLabel=(MediaAnsed)MediaObjectFactory.getMediaObject(
				 "MediaAnsed", yLabelAnsedH, this);
			// Uses the same yLabel parameter as the non-MO y label created further down, so both
			// editors start with the same text.
			MOyLabel.setAnswer(Parameters.getParameter(this,"yLabel",""));
			MOyLabel.addRepaintListener(this);
			
			oLabelsAnsedH.put("requestFocus", "false");
			oLabelsAnsedH.put("monitor_page", "module");
			oLabelsAnsedH.put("lastPage", "index"); 
			oLabelsAnsedH.put("form", "next");
			oLabelsAnsedH.put("console", "none");
			// customerized
			oLabelsAnsedH.put("fontName", MOoLabelsFontFace); 
			oLabelsAnsedH.put("cantoon_page", "main");
			oLabelsAnsedH.put("isEditBox", "");
			oLabelsAnsedH.put("sizeequa", String.valueOf(MOoLabelsFontSize));
			// customerized
			oLabelsAnsedH.put("pencolor", MOoLabelsFontColor);
			oLabelsAnsedH.put("reset", "");
			oLabelsAnsedH.put("mainHTML", "main");
			oLabelsAnsedH.put("bordervisible", "false");
			oLabelsAnsedH.put("menu", ",letters,numbers");
			oLabelsAnsedH.put("isChemistry", "true");
			oLabelsAnsedH.put("extraW", "false");
			oLabelsAnsedH.put("useOffsetX", "false");
			oLabelsAnsedH.put("setBold", "false");
			oLabelsAnsedH.put("useBlueSelection", "true");
			oLabelsAnsedH.put("isNewSelection", "true");
			oLabelsAnsedH.put("marginX", "1");
			oLabelsAnsedH.put("marginY", "0");
			
			initAtomOV();
		}
		//MO part ended
		
		// scroll bar:
		readOnly=Parameters.getParameter(this, "readOnly", readOnly);
		// readOnly is read first because it picks the defaults: border 0 and no scrollbar when
		// read-only, border 10 with a scrollbar otherwise.
		int parameter=Parameters.getParameter(this, "defaultBorder",readOnly?0:10); 
		noScrollbar=Parameters.getParameter(this, "noScrollbar", readOnly);
		
		// border order: right, top, left, bottom
		myBorder=new int[4];
		// Each side falls back to defaultBorder when its own parameter is absent.
		myBorder[0]=Parameters.getParameter(this, "borderRight", parameter);
		myBorder[1]=Parameters.getParameter(this, "borderTop", parameter);
		myBorder[2]=Parameters.getParameter(this, "borderLeft", parameter);
		myBorder[3]=Parameters.getParameter(this, "borderBottom", parameter);
		
		scrollbarThickness=Parameters.getParameter(this, "scrollbarThickness", scrollbarThickness);
		
		// display structure paramters
		spaceLeft=Parameters.getParameter(this, "spaceLeft", spaceLeft); 
		spaceRight=Parameters.getParameter(this, "spaceRight", spaceRight);
		spaceTop=Parameters.getParameter(this, "spaceTop", spaceTop); 
		spaceBottom=Parameters.getParameter(this, "spaceBottom", spaceBottom);
		
		spaceOLeft=Parameters.getParameter(this, "spaceOLeft", spaceOLeft); 
		spaceOTop=Parameters.getParameter(this, "spaceOTop", spaceOTop);
		
		spaceRow=Parameters.getParameter(this, "spaceRow", spaceRow);
		
		spaceOLabel=Parameters.getParameter(this, "spaceOLabel", spaceOLabel);
		spaceOOut=Parameters.getParameter(this, "spaceOOut", spaceOOut);
		spaceOIn=Parameters.getParameter(this, "spaceOIn", spaceOIn);
		// orbital row
		numRow=Parameters.getParameter(this, "numRow", numRow);
		// horizontal line
		showHorizontalLine=Parameters.getParameter(this, "showHorizontalLine", showHorizontalLine);
		saveSpace=Parameters.getParameter(this, "saveSpace", saveSpace);
		tutName=Parameters.getParameter(this, "elecedCallTutorial",tutName);
		// A non-empty elecedCallTutorial turns tutorials on. tutorialStartOver can only be true
		// when tutorials are on.
		callTutorial=!(tutName.equals(""));
		tutorialStartOver=callTutorial && 
			Parameters.getParameter(this, "tutorialStartOver", tutorialStartOver);
		
		closeSnap=Parameters.getParameter(this, "closeSnap", closeSnap); 
		closeSnapRange=Parameters.getParameter(this, "closeSnapRange", closeSnapRange); 
		// layout and paint parameters
		fontFace=Parameters.getParameter(this, "fontFace", fontFace); 
		fontStyle=Parameters.getParameter(this, "fontStyle", fontStyle);
		fontSize=Parameters.getParameter(this, "fontSize", fontSize);
		// Built only after face, style and size are all read.
		fnt= new Font(fontFace, fontStyle, fontSize);
		
		// Y-label
		yLabelFontColor=Parameters.getParameter(this, "yLabelFontColor", yLabelFontColor);
		yLabelFontFace=Parameters.getParameter(this, "yLabelFontFace", yLabelFontFace);
		yLabelFontSize=Parameters.getParameter(this, "yLabelFontSize", yLabelFontSize);
		
		yAnsedH.put("requestFocus", "false");
		yAnsedH.put("monitor_page", "module");
		yAnsedH.put("lastPage", "index"); 
		yAnsedH.put("form", "next");
		yAnsedH.put("console", "none");
		yAnsedH.put("fontName", yLabelFontFace); 
		yAnsedH.put("cantoon_page", "main");
		yAnsedH.put("isEditBox", "");
		yAnsedH.put("sizeequa", String.valueOf(yLabelFontSize));
		yAnsedH.put("pencolor", yLabelFontColor);
		yAnsedH.put("reset", "");
		yAnsedH.put("mainHTML", "main");
		yAnsedH.put("bordervisible", "false");
		yAnsedH.put("menu", ",letters,numbers");
		yAnsedH.put("isChemistry", "true");
		yAnsedH.put("extraW", "false");
		yAnsedH.put("useOffsetX", "false");
		yAnsedH.put("setBold", "false");
		yAnsedH.put("useBlueSelection", "true");
		yAnsedH.put("isNewSelection", "true");
		yAnsedH.put("marginX", "1");
		yAnsedH.put("marginY", "0");
		
		// y labels
		yLabelsFontColor=Parameters.getParameter(this, "yLabelsFontColor", yLabelsFontColor);
		yLabelsFontFace=Parameters.getParameter(this, "yLabelsFontFace", yLabelsFontFace);
		yLabelsFontSize=Parameters.getParameter(this,"yLabelsFontSize", yLabelsFontSize);
		
		yAnsedH2.put("requestFocus", "false");
		yAnsedH2.put("monitor_page", "module");
		yAnsedH2.put("lastPage", "index"); 
		yAnsedH2.put("form", "next");
		yAnsedH2.put("console", "none");
		yAnsedH2.put("fontName", yLabelsFontFace); 
		yAnsedH2.put("cantoon_page", "main");
		yAnsedH2.put("isEditBox", "");
		yAnsedH2.put("sizeequa", String.valueOf(yLabelsFontSize));
		yAnsedH2.put("pencolor", yLabelsFontColor);
		yAnsedH2.put("reset", "");
		yAnsedH2.put("mainHTML", "main");
		yAnsedH2.put("bordervisible", "false");
		yAnsedH2.put("menu", ",letters,numbers");
		yAnsedH2.put("isChemistry", "true");
		yAnsedH2.put("extraW", "false");
		yAnsedH2.put("useOffsetX", "false");
		yAnsedH2.put("setBold", "false");
		yAnsedH2.put("useBlueSelection", "true");
		yAnsedH2.put("isNewSelection", "true");
		yAnsedH2.put("marginX", "1");
		yAnsedH2.put("marginY", "0");
		
		MediaAnsed mediaObject=
			 (MediaAnsed)MediaObjectFactory.getMediaObject(
					 "MediaAnsed", yAnsedH, this);
		mediaObject.setAnswer(Parameters.getParameter(this,"yLabel",""));
		mediaObject.addRepaintListener(this);
		yLabel=mediaObject;
		
		// y labels
		yLabels=new MediaAnsed[numRow]; 
		initYLabels(Parameters.getParameter(this, "yLabels", "")); 		
		
		// color-parameters
		axisColor=Parameters.getParameter(this, "axisColor", axisColor);
		bgColor=Parameters.getParameter(this, "bgColor", bgColor);
		fgColor=Parameters.getParameter(this, "fgColor", fgColor);
		fgColorSleep=Parameters.getParameter(this, "fgColorSleep", fgColorSleep);
		fgColorActive=Parameters.getParameter(this, "fgColorActive", fgColorActive);
		fgColorMoving=Parameters.getParameter(this, "fgColorMoving", fgColorMoving);
		fgColorMovingActive=Parameters.getParameter(this, "fgColorMovingActive", fgColorMovingActive);
		
		// frame
		drawFrame=Parameters.getParameter(this, "drawFrame", drawFrame);
		// anti aliasing
		antiAliasing=Parameters.getParameter(this, "antiAliasing", antiAliasing);
		// java style anti-aliasing
		if ((!Pack.removeFix("feature0145")) && 
			getParameter("antialiasingStyle")!=null && 
			getParameter("antialiasingStyle").equals("java")){
			isJavaAntiAliasing=true;
		}
		// dot line color
		dotLineColor=Parameters.getParameter(this, "dotLineColor", dotLineColor);
		dotLineSpace=Parameters.getParameter(this, "dotLineSpace", dotLineSpace);
		dotLineLen=Parameters.getParameter(this, "dotLineLen", dotLineLen);
		
		// active and highlight mode
		activeAndHighlightMode=Parameters.getParameter(this, "activeAndHighlightMode", activeAndHighlightMode);
		// colorText--text color, default red
		colorText=Parameters.getParameter(this, "colorText", colorText);
		// value name
		valueName=Parameters.getParameter(this, "value_name", myName);
		ansproName=Parameters.getParameter(this, "name_anspro", "student_");
		// allow resizable
		resizable=Parameters.getParameter(this, "resizable", resizable);
		
		// feedback parameters
		if (isMOMode){
			// MOfeedbackNb must be at least 11 and MOIFNb at least 4, or the writes below overflow
			// the arrays. In this mode the parameter names start at feedback_1 for index 0, while
			// the other mode uses feedback_0 for index 0.
			feedback=new String[MOfeedbackNb];
			feedback[0]=Parameters.getParameter(this, "feedback_1","wrong_electron_num");
			feedback[1]=Parameters.getParameter(this, "feedback_2","exceed_orbital_limit"); 
			feedback[2]=Parameters.getParameter(this, "feedback_3","more_e_same_spin"); 
			feedback[3]=Parameters.getParameter(this, "feedback_4","highest_energy_e_order"); 
			feedback[4]=Parameters.getParameter(this, "feedback_5","wrong_orbital_ignore_empty"); 
			feedback[5]=Parameters.getParameter(this, "feedback_6","wrong_orbital_label_ignore_empty"); 
			feedback[6]=Parameters.getParameter(this, "feedback_7","wrong_orbital");
			feedback[7]=Parameters.getParameter(this, "feedback_8","wrong_orbital_label");
			feedback[8]=Parameters.getParameter(this, "feedback_9","orbital_label_subscript");
			feedback[9]=Parameters.getParameter(this, "feedback_10","missing_core_e");
			feedback[10]=Parameters.getParameter(this, "feedback_11","wrongUDElectron2");
			
			immediateFeedback=new String[MOIFNb];
			// set string
			immediateFeedback[0]=Parameters.getParameter(this, "immediate_feedback_0","empty_label");
			immediateFeedback[1]=Parameters.getParameter(this, "immediate_feedback_1","empty_atom_orbital");
			immediateFeedback[2]=Parameters.getParameter(this, "immediate_feedback_2","electron_num_not_equal");
			immediateFeedback[3]=Parameters.getParameter(this, "immediate_feedback_3","orbital_label_subscript");
			
			// smaller orbitals and electrons for MO
			defaultOrbitalWidth=26; defaultOrbitalHeight=26;
			defaultElectronHeight=14; defaultElectronWidth=4;
		}else{
			// feedbackNb of 12 matches indices 0 to 11 and IFNb of 1 matches the single immediate
			// entry. Change the counts and the assignments together.
			feedback=new String[feedbackNb];
			// set string
			feedback[0]=Parameters.getParameter(this, "feedback_0","emptyStructure");
			feedback[1]=Parameters.getParameter(this, "feedback_1","emptyLabel");
			feedback[2]=Parameters.getParameter(this, "feedback_2","wrongElectronNum");
			feedback[3]=Parameters.getParameter(this, "feedback_3","tooManyElectrons");
			feedback[4]=Parameters.getParameter(this, "feedback_4","checkHundsRule");
			feedback[5]=Parameters.getParameter(this, "feedback_5","wrongUDElectron");
			feedback[6]=Parameters.getParameter(this, "feedback_6","wrongUDElectron2");
			feedback[7]=Parameters.getParameter(this, "feedback_7","electronFillOrder");
			feedback[8]=Parameters.getParameter(this, "feedback_8","wrongLabelSyntax");
			feedback[9]=Parameters.getParameter(this, "feedback_9","wrongOrbitalStructure");
			feedback[10]=Parameters.getParameter(this, "feedback_10","wrongOrbitalLabel");
			feedback[11]=Parameters.getParameter(this, "feedback_11","goodOrbitalStructureGap");
			
			immediateFeedback=new String[IFNb];
			// set string
			immediateFeedback[0]=Parameters.getParameter(this, "immediate_feedback_0","empty_label");
		}
		// frame cartoon parameters
		// tell frame cartoon there is frame
		if (!Parameters.getParameter(this, "frame_cartoon","").equals("")) 
			frameCartoon=true;
		
		// defaultElectronColor
		defaultElectronColor=new Color[1];
		// Defaults to fgColorMoving, so the color parameters above must be read first. The orbital
		// border colors below likewise fall back to the fg colors.
		defaultElectronColor[0]=
			Parameters.getParameter(this, "electronColor",fgColorMoving); 
		defaultElectronWidth=
			Parameters.getParameter(this, "defaultElectronWidth", defaultElectronWidth);
		defaultElectronHeight=
			Parameters.getParameter(this, "defaultElectronHeight",defaultElectronHeight);
		defaultElectronSize=new int[2]; 
		defaultElectronSize[0]=
			Parameters.getParameter(this, "defaultElectronWidthMoving",6);
		defaultElectronSize[1]=
			Parameters.getParameter(this, "defaultElectronHeightMoving",24);
		// defaultOrbitalSize
		defaultOrbitalWidth=
			Parameters.getParameter(this, "defaultOrbitalWidth",defaultOrbitalWidth);
		defaultOrbitalHeight=
			Parameters.getParameter(this, "defaultOrbitalHeight",defaultOrbitalHeight);
		// Layout is given in the field comments: slots 2 and 3 copy the electron width and height,
		// so those must be read before this point.
		defaultOrbitalSize=new int[9];
		defaultOrbitalSize[0]=defaultOrbitalWidth; 
		defaultOrbitalSize[1]=defaultOrbitalHeight;
		defaultOrbitalSize[2]=defaultElectronWidth; 
		defaultOrbitalSize[3]=defaultElectronHeight;
		defaultOrbitalSize[4]=
			Parameters.getParameter(this, "orbitalSpaceTop",7); 
		defaultOrbitalSize[5]=
			Parameters.getParameter(this, "orbitalSpaceBottom",7); 
		defaultOrbitalSize[6]=
			Parameters.getParameter(this, "orbitalSpaceBtw",5); 
		defaultOrbitalSize[7]=
			Parameters.getParameter(this,"orbitalWidthMoving",40);			
		defaultOrbitalSize[8]=
			Parameters.getParameter(this,"orbitalHeightMoving",40);
		// defaultOrbitalColor
		defaultOrbitalColor=new Color[5];
		defaultOrbitalColor[0]=Parameters.getParameter(this, 
			"borderColorOrbital", Color.black);
		defaultOrbitalColor[1]=Parameters.getParameter(this, 
			"borderColorOrbitalMoving", fgColorMoving);
		defaultOrbitalColor[2]=Parameters.getParameter(this, 
			"borderColorOrbitalSleep", fgColorSleep);
		defaultOrbitalColor[3]=Parameters.getParameter(this, 
			"borderColorOrbitalActive", fgColorActive);
		defaultOrbitalColor[4]=Parameters.getParameter(this, 
			"borderColorOrbitalMovingActive", fgColorMovingActive);
		orbitalV=new Vector[numRow];
		initOrbitalV(); 
		
		// orbital labels
		oLabelFontFace=Parameters.getParameter(this, "oLabelFontFace", oLabelFontFace);
		oLabelFontSize=Parameters.getParameter(this, "oLabelFontSize", oLabelFontSize);
		oLabelFontColor=Parameters.getParameter(this, "oLabelFontColor", oLabelFontColor);
		// smaller label height for many rows
		if (numRow>5 && saveSpace==false){
			oLabelHeight=11; 
		}else{
			oLabelHeight=16; 
		}
		ansedH.put("requestFocus", "false");
		ansedH.put("monitor_page", "module");
		ansedH.put("lastPage", "index"); 
		ansedH.put("form", "next");
		ansedH.put("console", "none");
		ansedH.put("fontName", oLabelFontFace); 
		ansedH.put("cantoon_page", "main");
		ansedH.put("isEditBox", "");
		ansedH.put("sizeequa", String.valueOf(oLabelFontSize));
		ansedH.put("pencolor", oLabelFontColor);
		ansedH.put("reset", "");
		ansedH.put("mainHTML", "main");
		ansedH.put("bordervisible", "false");
		ansedH.put("menu", ",letters,numbers");
		ansedH.put("isChemistry", "true");
		ansedH.put("extraW", "false");
		ansedH.put("useOffsetX", "false");
		ansedH.put("setBold", "false");
		ansedH.put("useBlueSelection", "true");
		ansedH.put("isNewSelection", "true");
		ansedH.put("marginX", "1");
		ansedH.put("marginY", "0");
		// Must be put into ansedH before initOLabels below. The MO-only keys that follow are added
		// before it for the same reason.
		ansedH.put("height",String.valueOf(oLabelHeight));
		
		// MO special
		if (isMOMode){
			ansedH.put("isChemOrbitalLabel", "true");
			ansedH.put("MOremoveBox", "true");
		}
		oLabels=new MediaAnsed[numRow]; 
		initOLabels();
		
		// defaultErasorColor
		defaultErasorColor=new Color[2];
		// Both erasor colors default to fgColorMovingActive.
		defaultErasorColor[0]=Parameters.getParameter(this, "erasorColor", 
			fgColorMovingActive);
		defaultErasorColor[1]=Parameters.getParameter(this, "erasorColorActive", 
			fgColorMovingActive);
		// defaultErasorSize
		defaultErasorSize=new int[1];
		defaultErasorSize[0]=Parameters.getParameter(this, "erasorWidth", 
			30);
		answerHelp=Parameters.getParameter(this, "answerHelp", answerHelp);
		// The constant-first equals avoids a NullPointerException when answerHelp is null. The
		// help submit topic is subscribed only for a non-empty value.
		if (!"".equals(answerHelp)){
			Pack.subscribe(myPage, myMagic, myName, "submitURLhelp");
		}
	}
}
