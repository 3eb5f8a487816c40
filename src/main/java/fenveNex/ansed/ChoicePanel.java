/*
 * Pop-up menu of labelled choices drawn inside an AnsEd applet and filled from applet parameters
 * named after its type. paint relies on the sizes that initGraphics or the setters provide. Mouse
 * moves change the highlighted row and ask a timer for delayed messages; the replies reach
 * rcptMessage, which shows or removes a flying AnsEd popup built from that row's popup text.
 * Releasing inside returns the row's value and label to the eq0Choice, while releasing outside,
 * leaving the panel or key code 3 return null for both.
 */
package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChoicePanel extends PanelApplet implements Messages,MouseListener,MouseMotionListener,KeyListener
{
protected AnsEd theApplet;

/**
 * Receives the result through returnChoice; mouse releases, exits and key code 3 all call it, so
 * it must be set before events arrive.
 */
protected eq0Choice theChoice;
protected int _X;
protected int _Y;
protected int _W;
protected int _H;
protected int _DX;
protected int _DY;
protected int _CH;
protected int _AX;
protected int _AY;
protected int nbChoice;
protected String type;
protected String vals[];
protected String trans[];
protected String popups[];
protected int idSelected;
protected boolean hasPressedOrDragIn;
protected boolean initGrDone;
protected Color fgColor=Color.black;
protected Color bgColor=Color.white;
protected Color rvColor=Color.blue;

protected String TIMER_NAME="timer";
protected String TIMER_PAGE="module";
protected String TIMER_DELAY="500";
protected String TIMER_REMOVE="5000";
protected String BACK_PP_COLOR="#FFFFCC";
/**
 * True while the show and remove timers for messageName are pending; sendStart and sendStop keep
 * it in step.
 */
protected boolean messageSend=false;
protected String messageName;
protected AnsEd[] panelPopups;
protected AnsEd panelPopup;
protected int[] popupW;
protected int[] popupH;


public ChoicePanel(AnsEd app, String str)
{
	theApplet=app;
	type=str;
	String tmpStr;
	String popupText;

	// Delimiters are {, comma and }, so a menu of {a,b,c} yields the tokens a, b and c; a missing
	// parameter gives an empty menu.
	tmpStr=theApplet.getParameter("choice_"+type+"_menu");
	if (tmpStr==null) 
	{
	    tmpStr="";
	}
	StringTokenizer myTokens=new StringTokenizer(tmpStr,"{,}");
	nbChoice=myTokens.countTokens();
	vals=new String[nbChoice];
	trans=new String[nbChoice];
	popups=new String[nbChoice];
	panelPopups=new AnsEd[nbChoice];
	popupW=new int[nbChoice];
	popupH=new int[nbChoice];


	for(int i=0; i<nbChoice; i++)
	{
	    tmpStr=myTokens.nextToken();
	    popupText = theApplet.getParameter("choice_"+type+"_item_"+tmpStr);
	    if (popupText==null) 
	    {
		popupText="";
	    }
	    // Item text is split at its first semicolon: "Sum;x+y" shows Sum and keeps x+y as popup
	    // text; without a semicolon all of it is the label and the popup is null.
	    int idxPopupSep=popupText.indexOf(";");
	    String popupValue=null;
	    String popupTranslated=popupText;
	    if (idxPopupSep!=-1) {
		popupValue = popupText.substring(idxPopupSep+1);
		popupTranslated = popupText.substring(0,idxPopupSep);
	    }
	    vals[i]=tmpStr;
	    trans[i]=popupTranslated;
	    popups[i]=popupValue;
	}

	myPage=theApplet.myPage;
	myMagic=theApplet.myMagic;
	myName="ansed_choice_"+type;
	myCache=theApplet.myCache;
	// Registers with Pack under ansed_choice_ plus the type, the same name sent as sender with
	// each timer request.
	Pack.setObject(myPage,myMagic,myName,myCache,this);

	String tmpParam;
	tmpParam=theApplet.getParameter("timer_name");
	if (tmpParam!=null) {
	    TIMER_NAME=tmpParam;
	}
	tmpParam=theApplet.getParameter("timer_page");
	if (tmpParam!=null) {
	    TIMER_PAGE=tmpParam;
	}
	tmpParam=theApplet.getParameter("timer_delay");
	if (tmpParam!=null) {
	    TIMER_DELAY=tmpParam;
	}
	tmpParam=theApplet.getParameter("timer_remove");
	if (tmpParam!=null) {
	    TIMER_REMOVE=tmpParam;
	}
	tmpParam=theApplet.getParameter("popupColor");
	if (tmpParam!=null) {
	    BACK_PP_COLOR=tmpParam;
	}

	initGrDone=false;
}


public void setColors(Color f,Color b,Color r)
{
	fgColor=f;
	bgColor=b;
	rvColor=r;
}

public void setDefault(String str)
{
	for(int i=0; i<nbChoice; i++)
		if (vals[i].equals(str)) idSelected=i;
	hasPressedOrDragIn=false;
}

public void setChoiceRoot(eq0Choice c)
{
	theChoice=c;
}

public void setXY(int x, int y, int ax, int ay)
{
	_X=x;
	_Y=y;
	_AX=ax;
	_AY=ay;
}

public void initGraphics(Graphics g)
{
// Sizes are computed once, from the font g holds on the first call.
if (initGrDone) return;

	FontMetrics fm=g.getFontMetrics(g.getFont());
	int max=0;
	int cur;
	for(int i=0; i<nbChoice; i++)
	{
		cur=fm.stringWidth(trans[i]);
		if (cur>max) max=cur;
	}
	// Row height is font height plus 2, raised to an even number: height 15 gives 17, then 18.
	_CH=fm.getHeight()+2;
	if (2*(_CH/2)!=_CH) _CH++;
	_DY=fm.getAscent()+2;
	_DX=fm.getHeight()/2;
	_W=max+fm.getHeight();
	_H=nbChoice*_CH;
	
	initGrDone=true;
}

public int getW() { return _W; }
public int getTH() { return _H; }
public int getH() { return _CH; }
public int getBL() { return _DY; }
public void setW(int w) { _W=w; }
public void setTH(int th) { _H=th; }
public void setH(int h) { _CH=h; }
public void setBL(int bl) { _DY=bl; }


public void paint(Graphics g)
{
	Font f=g.getFont();
	theApplet.SetMode(g,0);
	theApplet.ChangeSize(g,0);
	g.setColor(bgColor);
	g.fillRect(_AX+_X,_AY+_Y,_W,_H);
	g.setColor(fgColor);
	// The selected row is filled in rvColor and its label drawn in bgColor, after which fgColor is
	// restored for the later rows.
	for(int i=0; i<nbChoice; i++)
	{
		if (i==idSelected)
		{
			g.setColor(rvColor);
			g.fillRect(_AX+_X,_AY+_Y+i*_CH,_W,_CH);
			g.setColor(bgColor);
		}
		g.drawString(trans[i],_AX+_X+_DX,_AY+_Y+_DY+i*_CH);
		if (i==idSelected) g.setColor(fgColor);
	}
	g.drawRect(_AX+_X,_AY+_Y,_W,_H);
	g.setFont(f);
}

protected boolean isIn(int x, int y)
{
	// Bounds are inclusive on all four sides, so a point on the right or bottom edge counts as
	// inside.
	if ((x>=_AX+_X) && (x<=_AX+_X+_W) && (y>=_AY+_Y) && (y<=_AY+_Y+_H)) return true;
	return false;
}

public void mouseClicked(MouseEvent evt)
{
}

public void mousePressed(MouseEvent evt)
{
        sendStop();
	hasPressedOrDragIn=true;
}

public void mouseReleased(MouseEvent evt)
{
	int ax=evt.getX();
	int ay=evt.getY();
	// A release counts only after a press or a drag inside; inside it returns the highlighted row,
	// outside it cancels with nulls.
	if (hasPressedOrDragIn)
	{
		sendStop();

		if (isIn(ax,ay))
		{
			theChoice.returnChoice(vals[idSelected],trans[idSelected]);
			return;
		} else {
			theChoice.returnChoice(null, null);
		}
	}
}

public void mouseEntered(MouseEvent evt)
{
}

public void mouseExited(MouseEvent evt)
{
	sendStop();
	theChoice.returnChoice(null, null);
}

public void mouseMoved(MouseEvent evt)
{
	int ax=evt.getX();
	int ay=evt.getY();
	if (isIn(ax,ay))
	{
		// The row comes from the y offset. At the inclusive bottom edge this gives nbChoice, one
		// past the last row, so it is kept at the last row.
		int i=(ay-_AY-_Y)/_CH;
		if (i>=nbChoice) i=nbChoice-1;
		// Only a change of row restarts the popup timers, so small moves within one row keep the
		// pending popup.
		if (i!=idSelected)
		{
			sendStop();
			idSelected=i;
			theApplet.repaint();
			sendStart();
		}
	}
}

public void mouseDragged(MouseEvent evt)
{
	if (isIn(evt.getX(),evt.getY()))
		hasPressedOrDragIn=true;
	mouseMoved(evt);
}


public boolean isBusy() 
{
    return(false);
}

public void rcptMessage(String sender, String senderMagic, String rcptLgName,
    String rcptMszName, Object data, Vector services)
{
    // Timer replies carry the names built in sendStart; the suffix is not checked, so a show uses
    // the current row.
    if (rcptMszName == null) return;
    if (rcptMszName.startsWith("showPopupText_")) {
	try {
		DisplayPopup();
	} catch (RuntimeException rt) {
		throw(rt);
	}
    } 
    if (rcptMszName.startsWith("removePopupText_")) {
	try {
		RemovePopup();
		return;
	} catch (RuntimeException rt) {
		throw(rt);
	}
    } 
}

public void keyTyped(KeyEvent e) {}
public void keyPressed(KeyEvent e) {
    if (e.getKeyCode()==3)
    {
	theChoice.returnChoice(null, null);
    }
}
public void keyReleased(KeyEvent e) {}

protected synchronized void sendStart()
{
	if (messageSend) return;
	if (popups[idSelected]==null) return;

	RemovePopup();

	messageSend=true;
	// messageName must stay as set here until sendStop, which cancels both timers by these same
	// names.
	messageName=vals[idSelected];

	// Two setTimer requests: the show message after TIMER_DELAY and the remove message after
	// TIMER_REMOVE, 500 and 5000 by default.
	Vector toSend=new Vector(2);
	toSend.addElement("showPopupText_"+messageName);
	toSend.addElement(TIMER_DELAY);
	Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"setTimer",toSend);

	Vector toSend2=new Vector(2);
	toSend2.addElement("removePopupText_"+messageName);
	toSend2.addElement(TIMER_REMOVE);
	Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"setTimer",toSend2);
}

protected synchronized void sendStop()
{
	if (!messageSend) return;
	Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"stopTimer","showPopupText_"+messageName);
	Pack.sendMessage(myPage,myMagic,myName,TIMER_PAGE,myMagic,TIMER_NAME,"stopTimer","removePopupText_"+messageName);
	messageSend=false;
	RemovePopup();
}

public synchronized void DisplayPopup()
{
	if (popups[idSelected]==null) {
		RemovePopup();
		panelPopup=null;
		return;
	}
	try 
	{
	    panelPopup=panelPopups[idSelected];
	    if (panelPopup==null)
	    {
		    // On this row's first display a fresh AnsEd is configured from the popup text, and its
		    // equation is laid out once to measure it.
		    panelPopup=new AnsEd();
		    panelPopups[idSelected]=panelPopup;
		    panelPopup.setFlying(theApplet);
		    panelPopup.setParameter("RECALL",popups[idSelected]);
		    panelPopup.setParameter("NORESTART","true");
		    panelPopup.setParameter("BORDERVISIBLE","true");
		    panelPopup.setParameter("FILLBACK","true");
		    panelPopup.setParameter("BACKCOLOR",BACK_PP_COLOR);
		    panelPopup.setParameter("SIZEEQUA","12");
		    panelPopup.setParameter("marginX","2");
		    panelPopup.setParameter("marginY","2");
		    panelPopup.setParameter("name","flyingPopup_"+messageName);

		    panelPopup.setParameter("form", "Void");

		    panelPopup.setParameter("noCalcFontInInit","true");
		    panelPopup.init();
		    eqBase bp;
		    bp =panelPopup.theMakeEquation.GetEquation();

		    Graphics g;
		    g=theApplet.getGraphics();
		    panelPopup.CalcFonts(g,panelPopup.sizeEqua);
		    panelPopup.ChangeSize(g,0);
		    panelPopup.SetMode(g,0);
		    bp.CalcDrawEquation(panelPopup,g,1000,1000);

		    // The stored size is the equation's extent plus 8 in each direction, reused on later
		    // displays of this row.
		    popupW[idSelected] = bp.getW()+8;
		    popupH[idSelected] = bp.getH()+8;

	    }
	    // The popup starts at the menu's middle, below the selected row; e.g. _Y 0, _DY 14, _CH 18
	    // and row 2 give y 68.
	    int xP=_X+_W/2;
	    int yP=_Y+_DY+(idSelected+1)*_CH;

	    // Near the applet's bottom it goes above the row instead, at row top minus height minus
	    // 10; then x is pulled left to stay 5 inside the right edge, but not below 0.
	    if (yP+popupH[idSelected]>theApplet.mySize().height-5) {
		yP=_Y+(idSelected)*_CH-popupH[idSelected]-10;
	    }

	    if (xP+popupW[idSelected]>theApplet.mySize().width-5) {
		xP=theApplet.mySize().width-popupW[idSelected]-5;
	    }

	    if (xP<0) {
		xP=0;
	    }
	    
	    theApplet.insertFlyingApplet( panelPopup,xP,yP,popupW[idSelected],popupH[idSelected]);
	    panelPopup.myStart();
	    panelPopup.repaint();
	    return;
	} catch (RuntimeException rt) {
		throw(rt);
	}

}

public synchronized void RemovePopup()
{
	if (panelPopup!=null)
	{
		theApplet.removeFlyingApplet( panelPopup);
		panelPopup.repaint();
	}
}

}
