/*
 * Turns an AnsEd equation editor into a media object that a page can embed, measure, paint and
 * focus. initData reads size, wrapping, colour and formatting options. validate runs _init once
 * and then, while modified is set and the size is not fixed, measures the equation again to update
 * width, height, ascent and offsets. drawAt either redraws into a cached offscreen image and
 * copies it, or paints directly with translated graphics. Key and mouse input goes to equaCanvas
 * shifted by the same offsets. The caret blinks through a repeating timer message named by
 * Msg_Caret, which rcptMessage handles; losing the cursor can reformat or evaluate the answer.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eq1Par;
import fenveNex.ansed.eqBase;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaAnsed extends AnsEd implements MediaObjectInterface, MediaActionable,MediaEmbeddable,MediaAnswerHTML, UndoObjectInterface{
	public boolean debug = false;
	
	/**
	 * Used by initData only when the data has no "height" or "width" entry.
	 */
	protected int DEFAULT_HEIGHT = 20;
	protected int DEFAULT_WIDTH = 48;
	
	protected int mType;
	/**
	 * Box size and baseline split; validate sets mDescent to mHeight minus mAscent each time it
	 * measures.
	 */
	protected int mWidth,mHeight,mAscent,mDescent,mWrapping;
	private static final int prevSpacing=5;
	private static final int postSpacing=5;
	
	// types of wrapping
	private static final int M_NOWRAPPING=0;
	/**
	 * initData maps "right" and "left" to these codes; any other wrap value, or none, gives
	 * M_NOWRAPPING.
	 */
	private static final int M_WRAPPINGRIGHT=1;
	private static final int M_WRAPPINGLEFT=2;
	
	
	/**
	 * Set by validate after _init has run once; input handlers and cursor moves do nothing until
	 * then.
	 */
	protected boolean init=false;
	
	/**
	 * When false, enable(boolean) ignores every call.
	 */
	protected boolean enableAllowed=false;
	
	/**
	 * offImage is sized mWidth by mHeight and rebuilt only on a size change; offImage2 holds the
	 * blue selection patch.
	 */
	protected Image offImage;
	protected Graphics offGraphics;
	protected Image offImage2;
    protected Graphics offGraphics2;

	
	/**
	 * While true, validate measures the equation again and the buffered path of drawAt renders it
	 * again; drawAt clears it after painting.
	 */
	public boolean modified=true;
	public boolean commaThousand=false;
	public boolean decimalZero=false;
	public boolean evalAnsed=false;
	public boolean noPaintIfEmpty=false;
	public boolean disableDoubleBuffer=false;
	/**
	 * Snapshot compared by isContentModified, which also updates it; onEvent with 3002 empties it.
	 */
	public String oldAnswer="";
	
	protected boolean 	mHasCursor = false;
	protected String 	mRecall;
	protected PanelApplet myApplet;
	/**
	 * True when the data gives both height and width, unless the fixed_size parameter overrides
	 * it; validate then keeps the configured size.
	 */
	protected boolean fixed_size=false;
	
	/**
	 * When set, rcptMessage asks myApplet, if it is a RepaintListener, to repaint this object and
	 * then clears the flag.
	 */
	protected boolean callRepaintMe=false;
	  
	Color myPenColor;
	Color myEmptyColor;
	
	String Msg_Caret="caret";
	/**
	 * blinkOnOff means the caret timer is running; blinkOn is the current caret phase that drawAt
	 * checks.
	 */
	boolean blinkOnOff=false;
	boolean blinkOn=false;
	
	public  MediaGroup group;
	public String groupName;
	public int myRow;
	
	boolean topAnsed = true;

	boolean useOffsetX = true;
	boolean useWidthPlusFour = true;

	int offsetY; // 0 for Ansed

	/**
	 * -1 means no cap; otherwise validate clamps the measured width or height to this value.
	 */
	int maxW = -1;
	int maxH = -1;

	/**
	 * Answer captured at the end of _init; hasContentChanged compares the current answer against
	 * it without updating it.
	 */
	protected String lastSetAnswerValue="";
	
	boolean ANTIALIASING=true;
	boolean isJavaAntiAliasing=false;

	/**
	 * validate sets only anchorY (to the ascent); anchorX keeps this value in the code shown.
	 */
	int anchorX=Integer.MAX_VALUE;
	int anchorY=Integer.MAX_VALUE;

	/**
	 * 2x2 scratch image whose graphics let equaCanvas paint or lay out without drawing anything
	 * visible.
	 */
	Image img;

	/**
	 * Minus the equation's x position when useOffsetX is set; drawing shifts by it and mouse
	 * events shift back by its negative.
	 */
	int mOffsetX;

	boolean firstadd=true;
	
	// ------------------------------------------- //
	public void initData(Hashtable theData, PanelApplet clip){		
		isMediaAnsed=true;
		// default values
		myApplet = clip;

		// Registers this object as its own repaint listener so that repaintAsked marks it
		// modified.
		this.addRepaintListener(this);
		
		
		// Values are parsed with Integer.parseInt, so non-numeric height or width data throws
		// NumberFormatException.
		if(theData.get("height")!=null)
			mHeight=Integer.parseInt((String)theData.get("height"));
		else
			mHeight=DEFAULT_HEIGHT;
		
		if(theData.get("width")!=null)
			mWidth=Integer.parseInt((String)theData.get("width"));
		else
			mWidth=DEFAULT_WIDTH;

		// The fixed_size parameter read below gets this value as its default and can override it.
		if (theData.get("height")!=null && theData.get("width")!=null )
			fixed_size=true;

		// The Parameters lookups that follow run between createVectParam here and emptyVectParam
		// near the end of the method.
		createVectParam();

		fixed_size=Parameters.getParameter(this,"fixed_size",fixed_size);

		if(theData.get("ascent")!=null)
			mAscent=Integer.parseInt((String)theData.get("ascent"));

		// A positive ascent keeps the given or implied descent; otherwise the height is halved
		// with integer division, so a height of 21 gives ascent 10 and descent 10.
		if(mAscent>0){
			if(theData.get("descent")!=null)
				mDescent=Integer.parseInt((String)theData.get("descent"));
			else
				mDescent=mHeight-mAscent;
		}
		else {
			mAscent = mHeight/2;
			mDescent = mHeight/2;
		}
		
		// default values
		if(theData.get("wrap")!=null)
		{
			if(((String)theData.get("wrap")).equals("right")){
				mWrapping=M_WRAPPINGRIGHT;
			}
			else if(((String)theData.get("wrap")).equals("left")){
				mWrapping=M_WRAPPINGLEFT;
			}
			else
				mWrapping=M_NOWRAPPING;
		}
		else
			mWrapping=M_NOWRAPPING;

		// A non-empty RECALL value is passed to setParameter under the key "reset".
		String recall = Parameters.getParameter(this,"RECALL","");
		
		if (!recall.equals("")) {
			setParameter("reset",recall);
		}
		
		enableAllowed=Parameters.getParameter(this,"enableAllowed",enableAllowed);

		myPenColor=Parameters.getParameter(this,"pencolor",Color.black);
		myEmptyColor=Parameters.getParameter(this,"emptycolor",java.awt.Color.blue);

		// The second lookup uses the first result as its default, so "comma" wins over
		// "commaThousand" when both are set; eval and evalAnsed work the same way.
		commaThousand = Parameters.getParameter(this,"commaThousand",false);
		commaThousand = Parameters.getParameter(this,"comma",commaThousand);

		decimalZero = Parameters.getParameter(this,"decimalNotation",false);
		evalAnsed = Parameters.getParameter(this,"evalAnsed",false);
		evalAnsed = Parameters.getParameter(this,"eval",evalAnsed);
  		noPaintIfEmpty = Parameters.getParameter(this,"noPaintIfEmpty",false);

		useOffsetX = Parameters.getParameter(this,"useOffsetX",useOffsetX);
		useWidthPlusFour = Parameters.getParameter(this,"extraW",useWidthPlusFour);
		offsetY = Parameters.getParameter(this,"offsetY",offsetY);

		caretVisible=false;
		selectOnly=Parameters.getParameter(this,"selectOnly",selectOnly);

		maxW=Parameters.getParameter(this,"maxW",maxW);
		maxH=Parameters.getParameter(this,"maxH",maxH);

		if(theData.get("disableDoubleBuffer")!=null)
			disableDoubleBuffer=theData.get("disableDoubleBuffer").equals("true");

		// Antialiasing is on if either the Parameters lookup or a plain "antialiasing" parameter
		// equal to "true" says so.
		ANTIALIASING = (Parameters.getParameter(this,"antialiasing",ANTIALIASING) || 
							(getParameter("antialiasing")!=null && getParameter("antialiasing").equals("true")));

		// The style is read only when Pack.removeFix returns false for this key;
		// isJavaAntiAliasing then makes both offscreen graphics call antiAliasingGraphics.
		if(!Pack.removeFix("feature0145")){

			if (ANTIALIASING){
				isJavaAntiAliasing=Parameters.getParameter(this,"antialiasingStyle","").equals("java") || 
										(getParameter("antialiasingStyle")!=null && getParameter("antialiasingStyle").equals("java"));
			}
		}

	      	init();

		emptyVectParam();

		CaretBlink=0;
   	}
	
	// ----------------------- //
	public int getHeight()
	{
		return mHeight;
	}
	
	// ----------------------- //
	public int getWidth()
	{
		return mWidth;
	}
	
	// ----------------------- //
	public int getAscent()
	{
		return mAscent;
	}
	
	// ----------------------- //
	public int getDescent()
	{
		return mDescent;
	}

	// -------------------------------//
	public Point getAnchor() {
		return new Point(anchorX,anchorY);
	}

	// -------------------------------//
	protected synchronized void _init(Graphics g)
	{
		// Fonts and size are set before the reshapes, and the answer is read only after
		// startAgain.
		CalcFonts(g,sizeEqua);
		ChangeSize(g,0);
		reshape(0,0,mWidth,mHeight);
		startAgain();
		equaCanvas.isFlyingApplet=true;
		equaCanvas.reshape(0,0,mWidth,mHeight);
		// oldAnswer and lastSetAnswerValue both start from this first answer, so the later change
		// checks compare against the initial content.
		oldAnswer=getAnsedAnswer();

		penColor=myPenColor;
		penEmptyColor=myEmptyColor;
		penEmpty=myEmptyColor;
		
		img=myApplet.createImage(2,2);
		lastSetAnswerValue=oldAnswer;
	}

	
	// -------------------------------//
	public void validate(Graphics g){					
		// _init needs a Graphics for CalcFonts, so setup waits for the first validate call rather
		// than running in initData.
		if(!init) {
			_init(g);
			init=true;
		}
		// With fixed_size set, none of the measurement below runs and the configured box stays.
		if (modified && !fixed_size){
			eqBase Eq2=theMakeEquation.GetEquation();
			Eq2.CalcDrawEquation(this,g,1000,1000);

			// Worked case: equation width 30, MARGINX 2, extra 4 gives 38; maxW 36 clamps it to
			// 36; an equation x of -3 then gives mOffsetX 3 and a final width of 39.
			mWidth=Eq2.getW()+2*equaCanvas.MARGINX+(useWidthPlusFour?4:0);
			if (maxW!=-1)
				mWidth=Math.min(maxW,mWidth);
			mHeight=Eq2.getH()+2*equaCanvas.MARGINY+2*offsetY;
			if (maxH!=-1)
				mHeight=Math.min(maxH,mHeight);
			mAscent = Eq2.getBL() + equaCanvas.MARGINY;
			mDescent=mHeight-mAscent;


			equaCanvas.reshape(0,0,mWidth,mHeight);
			equaCanvas.isFlyingApplet=true;

			// The canvas is painted once onto the scratch image after the reshape and before
			// Eq2.getX is read; that output is never shown.
			equaCanvas.paint(img.getGraphics());

			mOffsetX = useOffsetX ? -Eq2.getX():0;
			
			mWidth += mOffsetX;
	
			anchorY = mAscent;
		}
	}

	// -------------------------------//
	public void checkOffGraphics(){
		// The image is recreated only when absent or when its size no longer matches, so a resize
		// always gets a fresh buffer.
		if (offImage==null || offImage.getWidth(myApplet)!=mWidth || offImage.getHeight(myApplet)!=mHeight) {
			offImage=myApplet.createImage(mWidth,mHeight);
			offGraphics=offImage.getGraphics();
				
			if (isJavaAntiAliasing)
				antiAliasingGraphics(offGraphics);
		}
	}


	// -------------------------------//
 	public void checkOffGraphics2(int w2,int h2){
		
		// A selection with zero or negative extent is clamped to 1 pixel, so for example w2 = 0
		// still creates a 1-wide image.
		w2 = w2<=0 ? 1:w2;
		h2 = h2<=0 ? 1:h2;

		if (offImage2==null || offImage2.getWidth(myApplet)!=w2 || offImage2.getHeight(myApplet)!=h2) {
			offImage2=myApplet.createImage(w2,h2);
			offGraphics2=offImage2.getGraphics();
			
			if (isJavaAntiAliasing)
				antiAliasingGraphics(offGraphics2);
		}
  	}


// ------------------------//
public void paint(java.awt.Graphics g,boolean forEV, boolean die) {
	// Takes the non-direct path of drawAt at the origin; forEV and die are ignored.
	drawAt(g,0,0,false);
}
// -----------------------------//
public void drawAt(Graphics g,int x,int y,Component myCanvas ,boolean forEV, boolean die){
	// Always takes the double-buffered path; myCanvas, forEV and die are ignored.
	drawAt(g,x,y,true);
}

// ------------------------//
public void draw(Graphics g, boolean direct){
	drawAt(g,0,0,direct);
}

// ------------------------//
public void drawAt(Graphics g,int x,int y,boolean direct){
	eqBase Eq2=theMakeEquation.GetEquation();

	// With noPaintIfEmpty set, an empty equation draws nothing and modified stays unchanged.
	if (noPaintIfEmpty && Eq2.isEmpty())
		return;

	// The buffered path is used for direct draws or a blue-selection drag, unless
	// disableDoubleBuffer is set.
	if ((direct || (isNewSelection && newCarDrag && useBlueSelection))&& !disableDoubleBuffer){
		// When not modified, or while a list wrap is building an equation, the previous offImage
		// is copied unchanged.
		if (modified && !(wrapList && (makeEquation || insertExpVector))){
			// inAnsedPaint is set from Pack.removeFix for the canvas paint and reset to false at
			// the end of this block.
			inAnsedPaint=!Pack.removeFix("fix0225"); //fix0225
			checkOffGraphics();
			offGraphics.setColor(java.awt.Color.white);
			offGraphics.fillRect(0,0,mWidth,mHeight);
			// offGraphics is reused across paints, so each translate is undone; otherwise the
			// offsets would pile up on every redraw.
			offGraphics.translate(mOffsetX,offsetY);
			equaCanvas.paint(offGraphics);
			drawLast(offGraphics);
			offGraphics.translate(-mOffsetX,-offsetY);

			// The caret is drawn on a blink phase, during a drag, or during a new selection that
			// does not use blue highlighting.
			if ((blinkOn || Drag) || (isNewSelection && newCarDrag && !useBlueSelection))
				theCaret.DrawCaretNoBlink(offGraphics);			

			// The selection box from xc1,yc11 to xc2,yc12 is redrawn on a blue patch and placed at
			// its own position; for xc1=10, xc2=40, yc11=5, yc12=20 the patch is 30 by 15.
			if (isNewSelection && newCarDrag && useBlueSelection){
		        int w2=equaCanvas.xc2 - equaCanvas.xc1;
		        int h2=equaCanvas.yc12 - equaCanvas.yc11;

		        checkOffGraphics2(w2,h2);
 
	            offGraphics2.setColor(fenveNex.ansed.eqBase.bgblue);
	            offGraphics2.fillRect(0,0,w2,h2);
	            offGraphics2.translate(-equaCanvas.xc1,-equaCanvas.yc11);
	            // noEditBoxBgDraw is raised around draw_eq only when Pack.removeFix returns false
	            // for this key.
	            if (!Pack.removeFix("fix0539")){
		            noEditBoxBgDraw=true;
					equaCanvas.draw_eq(offGraphics2,false,true);
					noEditBoxBgDraw=false;
				}
				else
					equaCanvas.draw_eq(offGraphics2,false,true);

		        offGraphics2.translate(equaCanvas.xc1,equaCanvas.yc11);
		        offGraphics.translate(mOffsetX,offsetY);
		        offGraphics.drawImage(offImage2,equaCanvas.xc1,equaCanvas.yc11,myApplet);
		        offGraphics.translate(-mOffsetX,-offsetY);
			}

			inAnsedPaint=false;
		}
		// The buffer is copied on every buffered call, whether or not it was just redrawn.
		g.drawImage(offImage,x,y,myApplet);				
	}
	else {
		// The direct path paints straight onto g, shifted by the position plus both offsets, then
		// undoes the shift.
		g.translate(x+mOffsetX,y+offsetY);
		if (backGroundFill){
			g.setColor(java.awt.Color.white);
			g.fillRect(0,0,mWidth,mHeight);
		}
		equaCanvas.paint(g);
		drawLast(g);

		if (blinkOn || Drag)
			theCaret.DrawCaretNoBlink(g);

		g.translate(-x-mOffsetX,-y-offsetY);
	}

	// A pending expression vector is inserted after painting; modified is cleared before the call,
	// so any change the insertion makes to modified stays in place.
	if  (wrapList && saveInsertExpressionVector != null){
		modified = false;
		insertExpressionVector(saveInsertExpressionVector);
		saveInsertExpressionVector=null;
		return;
	}

	modified = false;
}

// -----------------------/
public java.awt.Image createImage(int a, int b) {
	return myApplet.createImage(a,b);
}

// -----------------------------//
public void startBlink(){
	// The guard stops a second repeating timer from starting; the timer reports back to
	// rcptMessage under the operation Msg_Caret.
	if (!selectOnly && !blinkOnOff){
		blinkOnOff=true;
		blinkOn=true;
		Vector timerArgs = new Vector(2);
		timerArgs.addElement(Msg_Caret);
		timerArgs.addElement("500");
		Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setRepeatedTimer", timerArgs);
	}
}

// ----------------------------- //
public void stopBlink(){
	// The stop message is sent even when no timer is running.
	blinkOnOff=false;
	blinkOn=false;

	Vector timerArgs = new Vector(1);
	timerArgs.addElement(Msg_Caret);
	Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","stopTimer", timerArgs);
	
}

//-------------------------------
// Now catch notes sent from Widgets
//-------------------------------
public void keyPressed(KeyEvent theEvent){
	if (!selectOnly && init){
		equaCanvas.keyPressed(theEvent);
		// Blinking restarts unless newCarDrag is set together with a new selection or a drag.
		if ((!isNewSelection && !Drag) || !newCarDrag) 
			startBlink();

		notifyRepaintListener();	
		}
}

//-------------------------------
public void keyTyped(KeyEvent theEvent)
{
	if (!selectOnly && init){
		equaCanvas.keyTyped(theEvent);
		notifyRepaintListener();				
	}
}

//-------------------------------
public void keyReleased(KeyEvent theEvent){
	if (!selectOnly && init){
		equaCanvas.keyReleased(theEvent);
		notifyRepaintListener();
	}
}

//-------------------------------
public void mouseEntered(MouseEvent e){}
//-------------------------------
public void mouseExited(MouseEvent e){}

//-------------------------------
public void mousePressed(MouseEvent theEvent){
		if (init){
			// This undoes the drawAt shift; with mOffsetX 3 and offsetY 2, a press at (10,10)
			// reaches the canvas as (7,8).
			theEvent.translatePoint(-mOffsetX,-offsetY);
			equaCanvas.mousePressed(theEvent);

			if ((!isNewSelection && !Drag) || !newCarDrag) 
				startBlink();
		
			notifyRepaintListener();
		}
}

//-------------------------------
public void mouseClicked(MouseEvent theEvent){
		if (init){
			theEvent.translatePoint(-mOffsetX,-offsetY);
			equaCanvas.mouseClicked(theEvent);
			notifyRepaintListener();
		}
}

// -----------------------//
public void mouseReleased(MouseEvent theEvent){
		if (init){
			theEvent.translatePoint(-mOffsetX,-offsetY);
			equaCanvas.mouseReleased(theEvent);
			notifyRepaintListener();
		}
}

// -----------------------//
public void mouseMoved(MouseEvent theEvent){
		if (init){
			theEvent.translatePoint(-mOffsetX,-offsetY);
			equaCanvas.mouseMoved(theEvent);
		}
	}

//-------------------------------
public void mouseDragged(MouseEvent theEvent){
		if (init){
			theEvent.translatePoint(-mOffsetX,-offsetY);
			// The drag is handled against the scratch graphics, and a running caret timer is
			// stopped once a drag or new-selection drag is active.
			equaCanvas.mouseDragged(theEvent,img.getGraphics());
			if ((isNewSelection && newCarDrag) || Drag)
				if (blinkOnOff)
					stopBlink();
			
			notifyRepaintListener();
		}
}

//-------------------------------
public void cursorEnterRight(){
	// Moves the caret to the end of the equation; cursorEnterLeft moves it to the start.
	if (!selectOnly && init)
		theCaret=theMakeEquation.GoEnd();
	
}

//-------------------------------
public void cursorEnterLeft(){
	if (!selectOnly && init)
		theCaret=theMakeEquation.GoHome();
}

//-------------------------------
public boolean moveCursorRight(){
	// Returns false when input is blocked or the caret is already at the right edge, so the caller
	// can move on; otherwise it sends a right-arrow event.
	if (!selectOnly && init)
		if(!theMakeEquation.CanGoRight())
			return false;
		else {
			onEvent(10039); // right arrow
			return true;
		}
	else
		return false;

}

//-------------------------------
public boolean moveCursorLeft(){
	if (!selectOnly && init)
		if(!theMakeEquation.CanGoLeft())
			return false;
		else {
			onEvent(10037); // left arrow
			return true;
		}
	else
		return false;
}

//-------------------------------
public boolean moveCursorDown(){
	// Always returns false, even after sending the event; onEvent ignores it when selectOnly is
	// set.
	onEvent(10040); // down arrow
	return false;
}

//-------------------------------
public boolean moveCursorUp(){
	onEvent(10038); // up arrow
	return false;
}

//-------------------------------
public boolean moveNextTab(){

	// While a completion is pending, Tab goes to it instead of moving the caret.
	if (currentCompletedEq != null){
		onEvent(10009); // tab
		return true;
	}

	// At the right edge, focus passes to the next tab target; the method returns false only when
	// that hand-off fails.
	if(!moveCursorRight()){
		if (sendFocusNextTab())
			readyHasFocus2 = true;
		
		else
			return false;
	}
	
	return true;
}

//-------------------------------
public boolean moveBackTab(){

	if (currentCompletedEq != null){
		onEvent(10009); // tab
		return true;
	}

	if(!moveCursorLeft()){
		if (sendFocusNextTab())
			readyHasFocus2 = true;
		
		else
			return false;
	}
	
	return true;
}


//--------------------//
public void onEvent(int keyPushed){
		if (!selectOnly){		
			if(!init) init();

			// 3021 requests a repaint afterwards; 3002 empties oldAnswer, so the next
			// isContentModified reports a change whenever the answer is non-empty.
			if (keyPushed==3021)
				callRepaintMe = true;
			else if (keyPushed==3002)
				oldAnswer="";

		  	OnEvent(keyPushed);
			// Marking the object modified after OnEvent makes the next validate and drawAt rebuild
			// the layout and image.
			modified = true;
		}
 }

//-------------------------------//		
public void removeMediaCaret(){
		stopBlink();
}

public void addDollar(){
	// Prefixes a read-only dollar sign and parses the text again; the startsWith check skips
	// equations whose text already begins with a read-only block.
	eqBase Eq2=theMakeEquation.GetEquation();
	String t=Eq2.EquationToString();
	String s="\\readonly;[\\text;[$]]\\sp;";
	if (t.startsWith("[\\readonly"))
		return;

	theMakeEquation.MkEqEval(s+t,selectAllWhenEval);
	redraw_eq();
	
	theMakeEquation.cnt = 0;
	notifyRepaintListener();
}

public void delDollar(){
	eqBase Eq2=theMakeEquation.GetEquation();
	String t=Eq2.EquationToString();
	// delDollar matches the bracketed text form that the prefix takes and removes exactly that
	// many leading characters.
	String s="[\\readonly;[[[\\text;[$]]]]]\\sp;";

	if (!t.startsWith(s))
		return;

	theMakeEquation.MkEqEval(t.substring(s.length()),selectAllWhenEval);
	redraw_eq();
	
	theMakeEquation.cnt = 0;
	notifyRepaintListener();
}

//-------------------------------//
public boolean doAction(String event,Object value) {
	// A null event or any name other than addDollar or delDollar returns false.
	if (event==null) return false;
	if (event.equals("addDollar")){
		addDollar();
		return true;
	}
	else if (event.equals("delDollar")){
		delDollar();
		return true;
	}
	return false;
}

//-------------------------------//
// Handle giving up control 
//-------------------------------
public boolean lostCursor(){ 

	// During a drop-init drag the cursor loss is accepted without reformatting or stopping the
	// caret.
	if (hasInitModeDrop && isReadyToDrag)
		return true;

   	completionToClassicFn();

	Drag=false;
	newCarDrag=false;

	// commaIfThousand and decimalNotation stay set only while the equation is rebuilt below and
	// are cleared again afterwards.
	if (commaThousand)
		commaIfThousand=true;

	if (decimalZero)
		decimalNotation=true;
	// Evaluation runs only for a complete answer that is not already a number or a number in
	// parentheses; a result in parentheses is wrapped again.
	if ( evalAnsed && isAnswerComplete()) {
		eqBase Eq2=theMakeEquation.GetEquation();
		if (canEval() && !Eq2.isNb() && (!Eq2.isPar() || !((eq1Par)Eq2).Term.isNb())){
			String s=evalToString(GetEquationEval(true));
			if (Eq2.isPar())
				theMakeEquation.MkEqEval("(1"+s+"1)|",selectAllWhenEval);
			else
				theMakeEquation.MkEqEval(s+"|",selectAllWhenEval);
		}
		redraw_eq();
	}
	else if (commaThousand || decimalZero) {
		// noSaveMultiUndoNow is raised only around ReMkEq.
		noSaveMultiUndoNow=true;
		theMakeEquation.ReMkEq();
		noSaveMultiUndoNow=false;
	}

	
	theMakeEquation.cnt = 0;
	commaIfThousand=false;
	decimalNotation=false;
	stopBlink();
	equaCanvas.focusLost(null);	   
	RedrawMenu();
	notifyRepaintListener();
	return true;
}

	
//-----------------------------//
//Handle gaining control
//-----------------------------//
public boolean gainedCursor(){
	completionToClassicFn();
	
   	equaCanvas.focusGained(null);	   
   	RedrawMenu();

   	startBlink();
   	notifyRepaintListener();
	return true;	
}

// -------------------------------//
public boolean isResizable() {
	return false;
}

//---------------------------------//
public void resize(int w,int h){
	// A fixed-size box ignores w and h and only resets the ascent to half the height, for example
	// 10 for a height of 20; mDescent is left as it was.
	if (init && fixed_size) {
		mAscent = mHeight/2;

		equaCanvas.reshape(0,0,mWidth,mHeight);
		notifyRepaintListener();
	}
	else if (init) {
		mWidth = w;
		mHeight = h;
		mAscent = mHeight/2;
		
		equaCanvas.reshape(0,0,mWidth,mHeight);
		notifyRepaintListener();
	}
}

public void repaintAsked(RepaintEvent re){
	modified=true;
}

public void repaintMe(MediaObjectInterface obj){}

public String getText(){
	String s=new String();
	// For example, this gives an object tag with the media family and comma flag as unquoted
	// attributes, the answer, and a closing tag.
	s="<object name="+getMediaFamily()+" comma="+commaThousand+">";
	s+=getAnsedAnswer();
	s+="</object>";
	return s;
}

public void setModified(boolean val){
	modified=val;
}

public boolean isModified(){
	return modified;
}

//------------------------- //
public boolean isEditable(){
	return true;
}

//------------------------- //
public eqBase getEqBaseEquation(){
	return theMakeEquation.GetEquation();
}

//------------------------- //
public String getAnswerFeedback() {
	return super.getAnswerFeedback(true);
}

//------------------------- //
public String getAnsedAnswer() {
	String s=super.getAnsedAnswer();

	// With escapeFormat set, only angle brackets are escaped, so "a<b" becomes "a&lt;b" and
	// ampersands are left as they are.
	if (Parameters.getParameter(this,"escapeFormat","false").equals("true")){
		// The tokenizer returns the delimiters as tokens, so each bracket can be replaced on its
		// own.
		StringTokenizer st=new StringTokenizer(s,"<>",true);
		StringBuffer sb=new StringBuffer();
		while (st.hasMoreTokens()){
			String aux=st.nextToken();
			if (aux.equals("<"))
				sb.append("&lt;");
			else if (aux.equals(">"))
				sb.append("&gt;");
			else
				sb.append(aux);
		}
		s=sb.toString();		
	}

	return s;
}

public String getAnswer(){
	completionToClassicFn();

	if (Parameters.getParameter(this,"proof_answer","false").equals("true"))
		return theMakeEquation.GetEquation().toProofString();
	else
		return getAnsedAnswer();
}

public void setAnswer(String value){
	// setBold defaults to "true", so the answer is shown bold unless that parameter says
	// otherwise.
	String aux=Parameters.getParameter(this,"setBold","true");
	if (aux.equals("true")){
		isBold=true;
		setParameter("isBold","true");
	}

	
	// The formatting flags are active only during Reset, then cleared, and cnt is reset to 0.
	if (commaThousand)
		commaIfThousand=true;

	if (decimalZero)
     		decimalNotation=true;

      	theMakeEquation.Reset(value);
	
	if (commaThousand){
		commaIfThousand=false;
     		theMakeEquation.cnt = 0;
	}

	if (decimalZero) {
		decimalNotation=false;
      		theMakeEquation.cnt = 0;
      	}

	redraw_eq();
	requestFocus();
	mediaRequestFocus();

	shouldHaveFocus = true;
	notifyRepaintListener();
}

public boolean isContentModified(){
	// Each call that finds a difference also stores the new answer, so two calls in a row without
	// an edit return true and then false.
	if (oldAnswer.equals(getAnsedAnswer()))
		return false;
	else {
		oldAnswer=getAnsedAnswer();
		return true;
	}
}

public void redraw_eq(){
	super.redraw_eq();
	notifyRepaintListener();
}

public void sleep(){
	stopBlink();
	// isSleeping is false while super.enable(false) runs and true afterwards.
	isSleeping=false;
	super.enable(false);
	isSleeping=true;
	notifyRepaintListener();
}

public void wakeUp(){
	isSleeping=false;
	super.enable(true);
	notifyRepaintListener();
}

public void enable(boolean value){
	// Enabling restarts the caret; disabling stops it and asks for a repaint on the next message.
	if (enableAllowed){
		super.enable(value);
		if (value){
			startBlink(); 
		}else{
			stopBlink();
			notifyRepaintListener();
			callRepaintMe=true;
		}
	}
}

public void mouseMovedNoFocus(MouseEvent e){	
}

//-------------------------------//
public void rcptMessage(final String sender,
					    final String magic,
						final String instance,
						final String operation,
						final Object arg,
						final Vector list) {

	// For these operations, focus and modified are set before the superclass handles the message;
	// tutorial updates and the repaint happen after it.
	if (operation.equals("insertExpressionNoResetString") || operation.equals("sendExpressionToCalculator")){
		mediaRequestFocus();
		modified=true;
	}
		
	super.rcptMessage(sender,magic,instance,operation,
				 arg,list);

	if (operation.equals("insertExpressionNoResetString") || operation.equals("sendExpressionToCalculator")){
		if (getParameter("inTutorial")!=null
				&& getParameter("inTutorial").equals("true")
				&& myApplet instanceof MediaTabed)
				((MediaTabed)myApplet).tutorialSheet();

		callRepaintMe=true;
		notifyRepaintListener();
	}

	if (operation.equals("sendEvent")){

		// arg must be an Integer here; any other type throws ClassCastException.
		Integer I =(Integer)arg;
		int event = I.intValue();
		
		// Blinking restarts on every event unless Pack.removeFix returns true for this key.
		if (!Pack.removeFix("fix0143"))
			startBlink();

		// On 3002 the tutorial sheet is reset before the event is recorded, when the inTutorial
		// parameter is "true" and the applet is a MediaTabed.
		if(event == 3002){
			if (getParameter("inTutorial")!=null
					&& getParameter("inTutorial").equals("true")
				   	&& myApplet instanceof MediaTabed)
				((MediaTabed)myApplet).resetTutorialSheet();
		}

		if (getParameter("inTutorial")!=null
				&& getParameter("inTutorial").equals("true")
				&& myApplet instanceof MediaTabed){
			((MediaTabed)myApplet).setEventTutorial(event);
			((MediaTabed)myApplet).tutorialSheet();
		}
	}
		
	// Timer ticks count only while blinking is on; a tick during a drag stops the timer instead of
	// toggling the caret.
	if (operation.equals(Msg_Caret) && blinkOnOff){

		if ((isNewSelection && newCarDrag) || Drag){
			stopBlink();
			return;
		}
		
		blinkOn=!blinkOn;			
		notifyRepaintListener();
		callRepaintMe=true;
	}

	// All branches above share this single repaint request, which is then cleared.
	if (callRepaintMe && myApplet instanceof RepaintListener){
		((RepaintListener)myApplet).repaintMe(this);	
		callRepaintMe=false;
	}

	// These operations stop the caret after the other handling has run.
	if (operation.equals("sleep")||operation.equals("displayAsReadOnly"))
		stopBlink();
}		



// END MESSAGING FUNCTIONS

public void SendEvent(int evt){
	// After the superclass handles the event, the applet is asked to repaint and the object is
	// marked modified.
	super.SendEvent(evt);
	if (myApplet instanceof RepaintListener)
		((RepaintListener)myApplet).repaintMe(this);

	modified=true;
	notifyRepaintListener();
}

public void mediaRequestFocus(){
	super.requestFocus();
	if (myApplet instanceof PanelPage2 )
			((PanelPage2)myApplet).requestFocus(this);
}


public boolean requestTAB(){
	return true;
}


public void destroy(){
	stopBlink();
}

//-------------------------------//
public void setDrop(String sender,String magic,boolean drop) {	
	// Losing a drop from a known sender and magic runs the full lostCursor handling before the
	// superclass records it.
	if (!drop && sender!=null && magic!=null)
		lostCursor();

	super.setDrop(sender,magic,drop);	
}

//-------------------------------
public boolean isDragTarget() {
	if (selectOnly)
		return false;

	return super.isDragTarget();
	
}

//-------------------------------	
public void setDrag(String sender,String magic, boolean drag){
	// A drag that will replace content or a number stops the caret first.
	if ((dropReplaceContent || dropReplaceNumber) && drag)
		stopBlink();

	super.setDrag(sender,magic,drag);
}

public int[] GetPos(String str, int pos, String group){
	// The canvas is painted onto the scratch image first, so the positions are looked up on a
	// laid-out equation.
	equaCanvas.paint(img.getGraphics());
	return theMakeEquation.GetEquation().GetPos(str,pos,group);
}

public void mediaRequestFocus2(){
	if (myApplet instanceof MediaTabed){
		((MediaTabed)myApplet).requestFocus();
		((MediaTabed)myApplet).setMediaFocus(myName);
	}
	gainedCursor();
}

public void mediaRepaintMe(){
	if (myApplet instanceof RepaintListener)
		((RepaintListener)myApplet).repaintMe(this);
}

public boolean hasContentChanged(){
	// Flags are checked in order: feature0188gf turns this off entirely, then the reset-based
	// comparison is tried, then the comparison with lastSetAnswerValue.
	if (Pack.removeFix("feature0188gf"))
		return false;

	if (attrOrig_reset!=null && !Pack.removeFix("feature0188") && !Pack.removeFix("feature0188g"))
		return hasContentChangedReset();
	else if (lastSetAnswerValue.equals(getAnsedAnswer()))
		return false;
	else
		return true;
}

public String getMyName(){
	return super.getMyName();
}

public void onUndoEvent(int evt, boolean start, boolean undo){
	super.onUndoEvent(evt,start,undo);
}

//-----------------------getFirstEqW
public int getFirstEqW(){
	// Returns 0 when there is no equation maker or no equation; getLastEqW does the same.
	if (theMakeEquation!=null && theMakeEquation.GetEquation()!=null)
		return theMakeEquation.GetEquation().getFirstEqW();
	else
		return 0;
}


public int getLastEqW(){
	if (theMakeEquation!=null && theMakeEquation.GetEquation()!=null)
		return theMakeEquation.GetEquation().getLastEqW();
	else
		return 0;
}

public boolean hasChemSub(){
	if (theMakeEquation!=null && theMakeEquation.GetEquation()!=null)
		return theMakeEquation.GetEquation().hasChemSub();
	else
		return false;
}

public void setBorderVisible(boolean mBoolean){
   	this.borderVisible = mBoolean;
}

public void setBold(boolean mBoolean){
   	this.isBold = mBoolean;
}

public void setPenColor(Color c){
   	// The pen colour is updated both in the stored value and in the live penColor, so _init and
   	// the current drawing agree.
   	this.myPenColor = c;
 	penColor = this.myPenColor;
}
	
public void setBorderColor(Color c){
   	this.borderColor = c;
}

}
