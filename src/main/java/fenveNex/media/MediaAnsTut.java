/*
 * Wraps the inherited AnsTut answer editor so it can be embedded as a media object. initData must
 * run first: it stores the host applet and reads size, ascent, wrapping and recall settings from
 * the parameter table. The first validate call then runs _init, which sets the init flag that the
 * key and mouse handlers check before forwarding to equaCanvas and notifying repaint listeners.
 * The shared modified flag is set by edits, events and repaint requests and cleared by drawAt,
 * whose buffered path re-renders only while it is set. Caret blinking is a repeating timer whose
 * ticks arrive through rcptMessage.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.ansed.eqBase;
import fenveNex.anstut.AnsTut;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaAnsTut extends AnsTut implements MediaObjectInterface, MediaEmbeddable
{
	// simple geometric attributes
	public  boolean 			debug = false;
  protected int 	DEFAULT_HEIGHT = 20; // default values
  protected int 	DEFAULT_WIDTH = 48;
  protected int     mType;
  protected int 	mWidth;
  protected int 	mHeight;
  protected int     mAscent;
  protected int     mDescent;
  protected int  	mWrapping;
  // spacings
  private static final int prevSpacing = 5;
  private static final int postSpacing = 5;
  // wrapping values
  private static final int M_NOWRAPPING=0;
  private static final int M_WRAPPINGRIGHT=1;
	
  private static final int M_WRAPPINGLEFT=2;	
	// internal data : necessary for doublebuffering
	protected boolean init=false;
	protected Image 	offImage;
	protected Graphics 	offGraphics;
	// the double buffering when dragging
	protected Image		offImage2;
	protected Graphics	offGraphics2;

  public boolean    modified=true; // on construction we should repaint !!
  /**
   * Baseline answer for isContentModified; it is taken in _init and moved forward each time a
   * change is reported.
   */
  public String     oldAnswer="";
  protected String mRecall;

  protected PanelApplet myApplet;
  protected boolean fixed_size=false;
  /**
   * Set by onEvent for code 3021 and by caret ticks, then consumed once by rcptMessage, which asks
   * the host applet to repaint this object.
   */
  protected boolean callRepaintMe=false;

  Color myPenColor;
  Color myEmptyColor;
  String Msg_Caret="caret";
  boolean blinkOn=false;
  /**
   * Records that blinking was stopped for a drag or by removeMediaCaret, so the next key or mouse
   * press outside a drag restarts it exactly once.
   */
  boolean wasDrag=false;
  /**
   * Answer captured at the end of _init; hasContentChanged compares the current answer with it.
   */
  protected String lastSetAnswerValue="";

  public void 	initData(Hashtable table,PanelApplet peer)
  {

    this.myApplet = peer;
    addRepaintListener(this);
    // retrieve width and height of the applet
    if(table.get("height")!=null)
    {
      // Integer.parseInt throws NumberFormatException on a non-numeric value, so a malformed
      // height or width stops initialisation here.
      mHeight=Integer.parseInt((String)table.get("height"));
    }
    else
    {
      mHeight=DEFAULT_HEIGHT;
    }

    if(table.get("width")!=null)
    {
      // just parse integer
      mWidth=Integer.parseInt((String)table.get("width"));
    }
    else
    {
      mWidth=DEFAULT_WIDTH;
    }
    
    if(table.get("height")!=null && table.get("width")!=null )
    {
      // Giving both height and width pins the size, so validate and resize leave it alone; an
      // explicit fixed_size parameter then overrides this in either direction.
      fixed_size=true;
    }
      if(getParameter("fixed_size")!=null)
      {
        fixed_size=getParameter("fixed_size").equals("true");
      }

    // A positive ascent is kept, and descent comes from the table or is computed as height minus
    // ascent; for example, height 20 and ascent 14 give descent 6. A missing, zero or negative
    // ascent falls back to half the height for both, so an odd height of 21 yields 10 and 10.
    if(table.get("ascent")!=null)
    {
      mAscent=Integer.parseInt((String)table.get("ascent"));
    }
    // ascent sets
    if(mAscent>0)
    {
      // if ascent > 0 then depends necessarily by ascent...
      if(table.get("descent")!=null)
      {
        // use given value
        mDescent=Integer.parseInt((String)table.get("descent"));
      }
      else
      {
        // compute default value
        mDescent=mHeight-mAscent;
      }
    }
    else
    {
      // default value for ascent and descent
      mAscent=mHeight/2;
      mDescent=mHeight/2;
    }
      // get wrapping
      if(table.get("wrap")!=null)
      {
        if(((String)table.get("wrap")).equals("right"))
        {
          mWrapping=M_WRAPPINGRIGHT;
        }
        else if(((String)table.get("wrap")).equals("left"))
        {
          mWrapping=M_WRAPPINGLEFT;
        }
        else
        {
          mWrapping=M_NOWRAPPING;
        }
      }
      else
      {
        mWrapping=M_NOWRAPPING;
      }
      // recalled value becomes the reset parameter
      if(table.get("RECALL")!=null && !((String)table.get("RECALL")).equals("") )
      {
        // A non-empty RECALL value is stored as the reset parameter; an empty one leaves reset
        // untouched.
        setParameter("reset",(String)table.get("RECALL") );
      }


  // Pen colours default to black and blue and are only applied to the editor in _init.
  myPenColor=Parameters.getParameter(this,"pencolor",Color.black);
  myEmptyColor=Parameters.getParameter(this,"emptycolor",Color.blue);
  // finally
  caretVisible=false;
  }
  // return layout parameters
  public int getHeight(){return mHeight;}
  public int getWidth(){return mWidth;}
  public int getAscent(){return mAscent;}
  public int getDescent(){return mDescent;}

  /**
   * Runs once, from validate. The order is: parent init, font and size calculation, reshape, then
   * restart; only after that is equaCanvas marked as embedded and pointed at the host applet.
   */
  protected synchronized void _init(Graphics g){
  	  init(); // call parent method
	  CaretBlink=0; // initialization
          noRestart=true;


	  CalcFonts(g,sizeEqua);
	  ChangeSize(g,0);

      // now initialize from the applet paradigm
	  reshape(0,0,mWidth,mHeight);
	  startAgain();

      //new to manage clicking effects
         equaCanvas.isFlyingApplet=true;
         equaCanvas.myParent=this.myApplet;
         
         equaCanvas.reshape(0,0,mWidth,mHeight);
         
    // trade oldAnswer here with the current answer!
    oldAnswer=getAnsedAnswer();

  penColor=myPenColor;
  penEmptyColor=myEmptyColor;
  penEmpty=myEmptyColor;
  
  myMediaStart();

  // lastSetAnswerValue is taken after myMediaStart while oldAnswer is taken before it, so the two
  // baselines differ if myMediaStart changes the answer.
  this.lastSetAnswerValue=oldAnswer;

}


  // needed to show always right size
  public void validate(Graphics g)
  {
    // The init field is only set here, so nothing reacts to input before the first validate, even
    // if onEvent has already run the parent init.
    if(!init)
    {
      // initialize        
      _init(g);
      init=true;
    }
      // The size wraps the measured equation in the canvas margins: with an equation 40 wide and a
      // MARGINX of 3, mWidth becomes 40+6+4=50.
      if(modified && !fixed_size)
      {
        // dynamically calculate width and adjust it
        eqBase newEquaWiki = theMakeEquation.GetEquation();
        newEquaWiki.CalcDrawEquation(this, g,1000,1000);
        mWidth=newEquaWiki.getW()+2*equaCanvas.MARGINX+4;
        mHeight=newEquaWiki.getH()+2*equaCanvas.MARGINY+2;
        mAscent=newEquaWiki.getBL()+equaCanvas.MARGINX-1;
        mDescent=mHeight-mAscent;
        equaCanvas.reshape(0,0,mWidth,mHeight);
        equaCanvas.isFlyingApplet=true;
      }
  }

	/**
	 * Reuses the offscreen image until its size no longer matches mWidth by mHeight; it needs
	 * myApplet, so initData must have run.
	 */
	public void checkOffGraphics(){
   if ((offImage==null) || 
       (offImage.getWidth(myApplet)!=mWidth) ||
       (offImage.getHeight(myApplet)!=mHeight)){
   	    offImage=myApplet.createImage(mWidth,mHeight); 
        offGraphics=offImage.getGraphics();
   }
  }

  /**
   * Zero or negative extents, such as an empty selection where xc2 equals xc1, are raised to 1
   * before the image is compared or created.
   */
  public void checkOffGraphics2(int w, int h)
  {
    if(w<=0)
    {
      w=1;
    }
    if(h<=0)
    {
      h=1;
    }
   if ((offImage2==null) ||
       (offImage2.getWidth(myApplet)!=w) ||
       (offImage2.getHeight(myApplet)!=h)){
   	    offImage2=myApplet.createImage(w,h);
        offGraphics2=offImage2.getGraphics();
   }

  }

  public synchronized void paint(java.awt.Graphics g,boolean paintGray,boolean paintHW)  {
    drawAt(g,0,0,true);
  }
  public synchronized void drawAt(java.awt.Graphics g,int left,int top,Component orig,boolean isClick,boolean isEval) {
  drawAt(g,left,top,true);
  }
// paint... paints always within local context 0,0
  public void draw(java.awt.Graphics g,boolean doubleBuffer) {
    drawAt(g,0,0,doubleBuffer);
  }
  // normal draw...
  public void drawAt(java.awt.Graphics g,int left,int top,boolean doubleBuffer){
  // In buffered mode the image is rebuilt only while modified is set; otherwise the previous
  // picture is copied again, so any visible change must set modified first. modified starts true,
  // so the first buffered call creates offImage.
  if(doubleBuffer){
    if(modified){
    checkOffGraphics();
    offGraphics.setColor(Color.white);
    offGraphics.fillRect(0,0,mWidth,mHeight);

    equaCanvas.paint(offGraphics);
    
    drawLast(offGraphics);

    // The caret is drawn solidly during the visible blink phase, while dragging, or during a
    // new-style selection drag shown without the blue highlight.
    if ((this.blinkOn==true) || Drag || (isNewSelection && newCarDrag && !useBlueSelection))
    {
    	theCaret.DrawCaretNoBlink(offGraphics);
    }
// draw blue selection
    if(isNewSelection && newCarDrag && useBlueSelection)
    {
      // The selection box is drawn into a second image of the box's size, translated so equation
      // coordinates land inside it, and then copied back at xc1,yc11. The translation is undone so
      // offGraphics2 can be reused.
      int offsetX=equaCanvas.xc2-equaCanvas.xc1;
      int offsetY=equaCanvas.yc12-equaCanvas.yc11;
      checkOffGraphics2(offsetX,offsetY);
      offGraphics2.setColor(eqBase.bgblue);
      offGraphics2.fillRect(0,0,offsetX,offsetY);
      offGraphics2.translate(-equaCanvas.xc1,-equaCanvas.yc11);

      equaCanvas.draw_eq(offGraphics2,false,true);

      offGraphics2.translate(equaCanvas.xc1,equaCanvas.yc11);	
      offGraphics.drawImage(offImage2,equaCanvas.xc1,equaCanvas.yc11,myApplet);
    }

    }
    g.drawImage(offImage,left,top,myApplet);
  }else{
  // The unbuffered path draws straight onto g, shifted one pixel right and down from the requested
  // position, and restores the translation afterwards.
  g.translate(left+1,top+1);
  g.setColor(Color.white);
  g.fillRect(0,0,mWidth,mHeight);
  equaCanvas.paint(g);
  drawLast(g);
    if ((this.blinkOn==true) || Drag)

    {
      theCaret.DrawCaretNoBlink(g);
    }
  g.translate(-left-1,-top-1);
  }
  modified=false;
  }
 public Image createImage(int width, int height){

     return this.myApplet.createImage(width,height);

 }
// caret blinking management
 public void startBlink()
  {
      // Registers a repeating timer named by Msg_Caret with the value 500; each tick returns as a
      // rcptMessage with that request and toggles blinkOn.
      Vector v=new Vector(2);
      v.addElement(Msg_Caret);
      v.addElement("500");
      blinkOn=true;
      Pack.sendMessage(myApplet.myPage,myApplet.myMagic,myName,"module",myApplet.myMagic,"timer","setRepeatedTimer",v);
  }

 public void stopBlink()
 {
 	Vector v=new Vector(1);
    v.addElement(Msg_Caret);
    blinkOn=false;
    // Stops the timer of the same name; clearing blinkOn keeps the caret from being drawn in the
    // visible phase.
    Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","stopTimer",v);
 }


 // check what's next
  public void keyPressed(KeyEvent k){

    if(init)
    {
    	equaCanvas.keyPressed(k);
      // Only when no drag is active and blinking was stopped by a drag does a key press restart
      // it; wasDrag is reset so later presses do not start another timer.
      if ((isNewSelection && newCarDrag) || Drag)
      {
        // do nothing
      }
      else
      {
        if(wasDrag)
        {
          wasDrag=false;
      // start blinking if no drag caret is active
      	  startBlink();
        }
        // if we have left the drag action and
        // no other kind of selection is present

      }

      notifyRepaintListener();
    }
	}


  public void keyTyped(KeyEvent k){
  if(init)
   {
   equaCanvas.keyTyped(k);
   notifyRepaintListener();
   }
	}
  public void keyReleased(KeyEvent k){
  if(init)
   {
   equaCanvas.keyReleased(k);
   notifyRepaintListener();
   }
	}



  public void mouseEntered(MouseEvent m){
	}
  public void mouseExited(MouseEvent m){
  }
  public void mousePressed(MouseEvent m){
  if(init)
   {
   equaCanvas.mousePressed(m);


    if ((isNewSelection && newCarDrag) || Drag)
    {
        // do nothing
    }
    else
    {
      // Follows the same rule as keyPressed: the first press outside any drag after a drag resumes
      // blinking once.
      if(wasDrag)
      {
          wasDrag=false;
          // start blinking if no drag caret is active
          startBlink();
      }
      // if we have left the drag action and
      // no other kind of selection is present

    }

   notifyRepaintListener();
   }
  }
  public void mouseClicked(MouseEvent m){
  if(init)
   {
    equaCanvas.mouseClicked(m);
   notifyRepaintListener();
   }
  }
	public void mouseReleased(MouseEvent m){
  if(init)
   {
    equaCanvas.mouseReleased(m);
    notifyRepaintListener();
   }
	}
  public void mouseMoved(MouseEvent m){
  // Moves are forwarded without a repaint notification.
  if(init)equaCanvas.mouseMoved(m);
	}
 public void mouseDragged(MouseEvent m){
  if(init)
   {
    equaCanvas.mouseDragged(m);
    // Entering a drag stops blinking once; wasDrag keeps a stop message from being sent on every
    // drag event.
    if ((isNewSelection && newCarDrag) || Drag)
    {
        // now we are in drag mode
        if(!wasDrag)
        {
          wasDrag=true;
          // stop blinking because we
          // are dragging the caret
          stopBlink();
        }
    }
    else
    {
      // we have left the drag mode
    }

    notifyRepaintListener();

    
   }
	}
	
	// cursor enter the text
  public void cursorEnterRight(){
	if(init)theCaret=theMakeEquation.GoEnd();
	}
  public void cursorEnterLeft(){
	if(init)theCaret=theMakeEquation.GoHome();
	}
  // checking capabilities
  public boolean moveCursorRight(){
	  // Returns true only when the editor can still move right, after forwarding event 10039;
	  // otherwise nothing is forwarded and the result is false.
	  if(init && theMakeEquation.CanGoRight()){
         onEvent(10039);
         return true;
	  }
	 return false;
	}
	public boolean moveCursorLeft(){
		if(init && theMakeEquation.CanGoLeft()){
	      onEvent(10037);
		  return true;
        }
	  return false;
	}
	public boolean moveCursorDown(){
         // Vertical moves are always forwarded but always report false, so they never count as
         // consumed.
         onEvent(10040);
		 return false;
	}
	public boolean moveCursorUp(){
         onEvent(10038);
	  return false;
	}

	public boolean moveNextTab()
	{
		return moveCursorRight();
	}
	public boolean moveBackTab()
	{
		return moveCursorLeft();
	}

	// on event, forward it to the editor
  public void onEvent(int keyEnum)
  {
    // This runs the parent init without setting the init field, so the input handlers stay
    // inactive until validate runs _init.
    if(!init)
    {
      init();
    }

    // Code 3021 also arranges for the host applet to be asked to repaint this object on the next
    // rcptMessage.
    if(keyEnum==3021)
    {
      this.callRepaintMe=true;
    }
    
    OnEvent(keyEnum);
    // set modified to true
    modified=true;
  }

  public void removeMediaCaret()
  {
  	stopBlink();
  	// Marks the blink as drag-stopped, so the next press outside a drag restarts it.
  	wasDrag=true;
  }

  boolean oldDrag=false;

  // selection stuff...
	public boolean lostCursor(){
          stopBlink();
          // The drag state is saved and cleared, so no selection caret shows while the cursor is
          // elsewhere; gainedCursor puts it back.
          oldDrag = (isNewSelection && newCarDrag) || Drag;

          Drag=false;
          newCarDrag=false;
          RedrawMenu();
	  notifyRepaintListener();
          return true;
	}
	public boolean gainedCursor(){
          // The saved state returns to newCarDrag or to Drag depending on isNewSelection, not
          // necessarily to the flag it came from.
          if (isNewSelection) newCarDrag=oldDrag;
          else Drag=oldDrag;
          RedrawMenu();
 			// start caret blink...
 			startBlink();
 			blinkOn=true;
 		notifyRepaintListener();
          return true; //On a eu le pointeur !!
	}
  // not resizable...
	public boolean isResizable(){
	// Reports the object as not resizable, yet resize below still adjusts a size that is neither
	// fixed nor uninitialised.
	return false;
	}
	public void resize(int width,int heigth){
    if(fixed_size)
    {
      return;
    }

		if(init)
		{
			// adjust values
			mWidth=width;
			mHeight=heigth;
                        // Ascent is reset to half the new height while mDescent keeps its old
                        // value.
                        mAscent=mHeight/2;
			equaCanvas.reshape(0,0,mWidth,mHeight);
			notifyRepaintListener();
		}
	}

  // repaint listener stuff
  public void repaintAsked(RepaintEvent e)
  {
  // do not repaint directly but wait repaintMe
  modified=true;
  }

  public void repaintMe(MediaObjectInterface selectedObj){
    // let parent repaint itself
    ;
  }
	public String getText()
{String txt=new String();
		// save data
  String rad1 = new String("<object name=") + this.getMediaFamily() + " " + this.getParameterTableToMediaString()+">";

	String rad2= this.getAnsedAnswer();
	String out= rad1+rad2+"</object>";

return out;

}

  public void setModified(boolean modified)
  {
    this.modified=modified;
  }
  public boolean isModified(){return modified;}
  public boolean isEditable(){return true;}
  public String getAnswerFeedback()
  {
	  return super.getAnswerFeedback();

  }
  public String getAnswer(){return getAnsedAnswer();}
  public void setAnswer(String answer)
  {
                        theMakeEquation.Reset(answer);
                        redraw_eq();
                        requestFocus();
                        shouldHaveFocus=true;
  notifyRepaintListener();
   }
  public boolean isContentModified()
  {
  // Calling this has a side effect: a true result moves the baseline, so a second call without
  // further edits returns false.
  if (oldAnswer.equals(getAnsedAnswer())) return false;
  else {
  	oldAnswer=getAnsedAnswer();
	return true;
        }
  }

  public void redraw_eq(){super.redraw_eq();modified=true;notifyRepaintListener();}
	
  public void sleep()
  {
    // Disables the component and notifies listeners; wakeUp reverses both in the opposite order.
    enable(false);
    isSleeping=true;
    notifyRepaintListener();
  }
  public void wakeUp()
  {
    isSleeping=false;
    enable(true);
    notifyRepaintListener();
  }

  public void mouseMovedNoFocus(MouseEvent event)
  {
    // do nothing here
  }
  public void rcptMessage(String from,String to,String redir,String request,Object importData,Vector param)
  {
    super.rcptMessage(from,to,redir,request,importData,param);
    // send repaint listener
      if(request.equals("insertExpressionNoResetString"))
      {
          notifyRepaintListener();
      }
      if(request.equals("sendExpressionToCalculator") )
      {
          notifyRepaintListener();
          
      }

    // Caret ticks during a drag stop the timer instead of toggling, and they mark wasDrag so
    // blinking resumes after the drag; otherwise the phase flips and a host repaint is requested.
    if(request.equals(Msg_Caret))
    {
    	if((isNewSelection && newCarDrag) || Drag)
      {
          wasDrag=true;
          stopBlink();
          notifyRepaintListener();
          return;
      }
      blinkOn=!blinkOn;
    	notifyRepaintListener();
      callRepaintMe=true;
    }

    // callRepaintMe is only cleared when the host applet is a RepaintListener; otherwise it stays
    // set.
    if(callRepaintMe && (myApplet instanceof RepaintListener) )
    {

    	((RepaintListener)myApplet).repaintMe(this);
			callRepaintMe=false;
    }
  }

  public boolean requestTAB()
  {
    return true;
  }
	public void destroy() {
  // do nothing here...
  };

  public Point getAnchor()
  {
    // Both coordinates are Integer.MAX_VALUE, unlike the fake object, whose y is its ascent.
    return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
  }

  public void setDrop(String textAns,String expressionAns,boolean dropReplaceContent)
  {
    // A drop that adds to the content, with both answers present, first releases the cursor, which
    // stops the blink and clears the drag state.
    if(!dropReplaceContent && textAns!=null && expressionAns!=null)
    {
      lostCursor();
    }
    super.setDrop(textAns,expressionAns,dropReplaceContent);
  }

  public boolean isDragTarget()
  {
    // A select-only editor never accepts drags.
    if(selectOnly)
    {
        return false;
    }
    return super.isDragTarget();
  }

  public void setDrag(String ansText, String ansExpression,boolean dragReplaceContent)
  {
    // Blinking stops only when this editor replaces content or numbers on drop and the drag itself
    // replaces content.
    if((dropReplaceContent || dropReplaceNumber) && dragReplaceContent)
    {
      stopBlink();
    }
    super.setDrag(ansText,ansExpression,dragReplaceContent);
  }

  public boolean hasContentChanged()
  {
    // Pack.removeFix gates each branch: when feature0188hf is reported, the answer never counts as
    // changed.
    if(Pack.removeFix("feature0188hf"))
    {
      return false;
    }


    // With a reset attribute present and neither feature0188 nor feature0188h reported, the
    // reset-based comparison decides; otherwise the current answer is compared with
    // lastSetAnswerValue from _init.
    if(this.attrOrig_reset!=null && 
      (!Pack.removeFix("feature0188") && !Pack.removeFix("feature0188h")) )
    {
      return hasContentChangedReset();
    }


    
    if(!lastSetAnswerValue.equals(this.getAnsedAnswer()))
    {
      return true;
    }

    return false;
  }

}
