/*
 * Shows a pop-up MyWindow for the pie and topic under the mouse, after a delay. askTopic records a
 * requested pie/topic pair in pieAsked/nAsked and sets confirm. confirmAsk then sends a setTimer
 * message carrying vTimer to the timer Name_Timer on page Page_Timer, and setCurrent applies the
 * recorded pair through setTopic and clears it. A request for another label, or a move off all
 * labels, first stops a running timer with a stopTimer message. The window itself is built on the
 * first setTopic call.
 */
package fenveNex.piechart;

import fenveNex.Pack;
import fenveNex.toolkit.MyWindow;
import fenveNex.tools.Text;

import java.util.Vector;

public class TextWarning
{
    static public final String Page_Timer = "module";
    static public final String	Name_Timer	= "timer";
    static public final String Msg_Timer = "displayWarning";
    /**
     * The timer payload vTimer holds Msg_Timer then this value, in that order, and is filled in
     * the constructor, so changing this static field later does not change requests of existing
     * instances.
     */
    static String DelayMouseMove = "1000";
    protected Vector vTimer;
    protected boolean confirm;
    protected boolean messageSent;
    protected int nAsked, pieAsked;

    protected PieText myObserver;
    protected boolean isVisible;
    protected MyWindow window;

    /**
     * -1 in any of these means no label; mouseTopic/mousePie are the pair setTopic last applied,
     * the Was fields the pair applied before it.
     */
    protected int mouseTopic, mouseWasTopic, mousePie, mouseWasPie;
    protected int fntHeight;

    public TextWarning(PieText obs)
    {
	super();
	myObserver = obs;
	mouseTopic = -1;
	mouseWasTopic = -1;
	mousePie = -1;
	mouseWasPie = -1;
	nAsked = -1;
	pieAsked = -1;
	confirm = false;
	messageSent = false;
	isVisible = false;
	vTimer = new Vector(2);
	vTimer.addElement( Msg_Timer );
	vTimer.addElement( DelayMouseMove );
    }

    public void paint()
    {
	if( window!=null )
	    if( isVisible )
		window.paint();
    }
    /**
     * A hidden or not yet built window never claims the mouse, so the hit test only counts while
     * the window is shown.
     */
    protected boolean setMouse( int px, int py, boolean real )
    {
	if( isVisible && window!=null )
	    return window.isMouseIn( px, py, real );
	else return false;
    }

    /**
     * Applies the pending request, then clears it so a later askTopic for the same pair is handled
     * as new rather than dropped by the pieAsked/nAsked check.
     */
    public void setCurrent()
    { setTopic( pieAsked, nAsked ); pieAsked = -1; nAsked = -1; }
	
    public void setTopic( int i, int n )
    {
	if( window == null )
	    {
		// The window layout key switches only when the blockLearning parameter is exactly "true".
		String tag = "scroll_window";
		String block = myObserver.getParameter("blockLearning");
		if (block != null && block.equals("true"))
		    tag = "scroll_window_exit";
		window = new MyWindow(myObserver, 
				      myObserver, 
				      myObserver.imgGraphics, "", 
				      Text.getText().readHashtable(tag),
				      myObserver.fntHeight,
				      myObserver.gradeHeight + myObserver.pieHeight,
				      myObserver.getParameter("cache"));
	    }
	// The previous pair is saved before being overwritten so the check below can spot a repeated
	// call; a repeat does nothing, so redraws happen only on change.
	mouseWasTopic = mouseTopic;
	mouseTopic = n;
	mouseWasPie = mousePie;
	mousePie = i;
		
	if( mouseWasTopic==mouseTopic && mouseWasPie==mousePie )
	    return;
	else
	    {
		// A negative topic hides the window and redraws the whole chart; if the window is already
		// hidden nothing is drawn.
		if( n < 0 )
		    {
			if( isVisible )
			    {
				isVisible = false;
				myObserver.redrawAll( myObserver.imgGraphics, false );
				return;
			    }
		    }
		else
		    {
			isVisible = true;
			// The window is placed at the observer's current mouse position, not at the label.
			window.display( myObserver.mouseX, myObserver.mouseY, false );
			paint();
			myObserver.repaint();
		    }
	    }
    }

    public void askTopic( int i, int n )
    {
	// Asking for the pair already shown cancels any pending confirm and running timer, since there
	// is nothing new to display; the pair is still recorded as asked.
	if( i==mousePie && n==mouseTopic )
	    {  			// ask the known mouse position
		confirm = false;
		if( messageSent )
		    {
			Pack.sendMessage( myObserver.myPage, myObserver.myMagic, 
					  myObserver.myName,
					  Page_Timer, myObserver.myMagic, 
					  Name_Timer,
					  "stopTimer", Msg_Timer );
			messageSent = false;
		    }
		nAsked = n;
		pieAsked = i;
		return;			
	    }
	if( n < 0 )
	    {			// mouse is not on a label
		setTopic( i, n );
		confirm = false;
		if( messageSent )
		    { 
			Pack.sendMessage( myObserver.myPage, myObserver.myMagic, 
					  myObserver.myName,
					  Page_Timer, myObserver.myMagic, 
					  Name_Timer,
					  "stopTimer", Msg_Timer );
			messageSent = false;
		    }
		nAsked = n;
		pieAsked = i;
		return;
	    }
	if( pieAsked == i && nAsked == n )
	    { // n > -1, and the mouse is not on the current position
	      // whatever is asked, don't send and don't change confirm state
	      // (may be true (already confirm to be sent) or false (displayed or sent))
	      return;
	    }
        else
	    {
		// Resetting mouseTopic and mousePie to -1 also makes the later setCurrent for this pair
		// count as a change, so the window is shown again.
		setTopic( -1, -1 );  // n > -1, hide a previous 1
		if( messageSent )
		    { 
			Pack.sendMessage( myObserver.myPage, myObserver.myMagic, 
					  myObserver.myName,
					  Page_Timer, myObserver.myMagic, 
					  Name_Timer,
					  "stopTimer", Msg_Timer );
			messageSent = false;
		    }
		// confirm stays true until confirmAsk sends the timer or a later askTopic cancels it.
		confirm = true;
		nAsked = n;
		pieAsked = i;
	    }
    }

    public void confirmAsk()
    {
	// Only one setTimer goes out per request: confirm is cleared after sending, and messageSent
	// marks that a stopTimer is owed on the next change.
	if( confirm )
	    {
		messageSent = true;
		Pack.sendMessage( myObserver.myPage, myObserver.myMagic, 
				  myObserver.myName,
				  Page_Timer, myObserver.myMagic, 
				  Name_Timer,
				  "setTimer", vTimer );
		confirm = false;
	    }
    }

}
