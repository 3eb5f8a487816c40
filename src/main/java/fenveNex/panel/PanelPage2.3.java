package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PanelPage2 extends PanelApplet 
	implements 
	PanelPageInterface,
	MouseMotionListener,
	MouseListener,
	KeyListener,
	RepaintListener,
	FocusListener,
	Messages,
	MouseWheelListener
	{


    public static Hashtable firstMaster = new Hashtable();
    protected boolean firstPaint = true;
    protected boolean beforePaint = true;
    protected String oldS = "start";
    public Color bgColor;
    public Hashtable mediaHash = new Hashtable();
    protected Vector keyVect = new Vector();
    protected Vector noEffectOnKeyEvent = new Vector();
    protected int keyCursor;
    protected Image offImage;
    protected Graphics offGraphics;
    public Image offImage2;
    public Graphics offGraphics2;

    protected Image offImage3;
    protected Graphics offGraphics3;

    protected Font fnt;
    public Window frame;
    public int heightTop;
    public boolean frameOpen = false;
    public boolean firstPaintWithFrame = false;

    protected boolean useCloseWindowOnDock = false;
    protected String nameCloseWindow = "__close_window__";

    protected boolean isModified = true;
    protected boolean initDone = false;
    protected boolean eraseAll = true;
    protected boolean waitMaster = false;
    protected boolean offImage2InInit = false;
    public String rootName = "root";
    protected Vector noMouseVect = new Vector();
    public Vector slaveVect;
    public Hashtable slaveInfo;
    protected Vector noneVisibleVect = new Vector();
    protected boolean tutorialModeNext = false;
    protected boolean tutorialModeFinish = false;
    protected int heightAsFrame = -1;

    protected Vector grabVect;
    public int counterPaint;

    protected PanelPage2Tut PP2Tut;
    public boolean usePP2Tut = false;
    protected boolean displayTimeDebug = false;
    public String showPopupWOCalName = "";
    public boolean callTutInitYet = false;
    public boolean callInitTutAfterPaint = false;
    protected int topBarReduceW;

    public boolean setHideCalculator = false;
    public String tutCalcObjList;
    boolean isJavaAntiAliasing = false;

    boolean firstTime = true;
    protected boolean firstTimeInit = true;
    protected boolean specialPaint = false;

    protected String NO_RESULT = new String("no_result");


    public void myInit() {
	showTimePP2("Start myInit");
	String layout = new String();
	if(slaveInfo!=null && !slaveInfo.isEmpty()) {
	    firstMaster.remove(myName+"_"+myCache);
	    StringBuffer sb = new StringBuffer();
	    int f = slaveVect.size();
	    for(int i=0; i<f; i++) {
		// Slave layouts come first, then this panel's layout, then a multiplan root box listing
		// every slave followed by this panel.
		sb.append(((PanelPage2)(slaveInfo.get((String)slaveVect.elementAt(i)))).getLayoutPP2());
	    }
	    sb.append(getParameter("layout"));
	    sb.append("root=box(panels={");
	    for(int i=0; i<f; i++) {
		sb.append((String)slaveVect.elementAt(i));
		sb.append(",");
	    }
	    sb.append(myName);
	    sb.append("},multiplan=true);");
	    layout = sb.toString();
	} else {
	    layout = getParameter("layout");
	}
	// The first buffer is created here only when none was supplied.
	if(offGraphics2==null) {
	    offImage2InInit = true;
	    offImage2 = createImage(getSize().width, getSize().height);
	    offGraphics2 = offImage2.getGraphics();
	    if(isJavaAntiAliasing) {
		antiAliasingGraphics(offGraphics2);
	    }
	}
	if((heightTop!=0||heightAsFrame!=-1) && useCloseWindowOnDock) {
	    String vis = "";
	    // The close link starts hidden when there is a top height but no frame height.
	    if(heightTop!=0&&heightAsFrame==-1) {
		vis = ",visible=false";
	    }
	    layout = nameCloseWindow+"=media.MediaHTMLText(recall='[<a href=\"msg:"+myPage+"."+myName+".closeFrame()\">"+Text.getText().readHashtable("close_window")+"</a>]'"+vis+");"+layout
		+"__new_root__=stack(panels={space(h=1),row(panels={"+nameCloseWindow+",space(w=2)}),space(h=3),"+rootName+"},halign=right,depthsensitive);";
	    // Changed only after the layout string is built, because the new stack still wraps the
	    // previous root by its old name.
	    rootName = "__new_root__";
	}
	showTimePP2("BEFORE PP2Parser");
	PP2Parser parser = new PP2Parser(this, layout);
	mediaHash = parser.mediaHash;
	noMouseVect = parser.noMouseVect;
	noneVisibleVect = parser.noneVisibleVect;
	grabVect = parser.grabVect;
	keyVect = parser.keyVect;
	noEffectOnKeyEvent = parser.noEffectOnKeyEvent;
	// NO_RESULT is appended so keyVect is never empty, and the cursor starts on it, so no media
	// has key focus at first: keys [a,b] become [a,b,no_result] with keyCursor 2.
	if(!keyVect.contains(NO_RESULT)) {
	    keyVect.addElement(NO_RESULT);
	}
	keyCursor = keyVect.size()-1;

	if(Parameters.getParameter(this,"noKey",false)){
	    initkeyEvent(rootName,false); 
	} else {
	    initkeyEvent(rootName,true);
	}
	
	
	initDone = true;

	String initEval = getParameter("evalWhenInitDone");
	if(initEval!=null) {
	    Parser.eval(myPage, myMagic, myName, initEval);
	}
	if(slaveInfo!=null && !slaveInfo.isEmpty()) {
	    // This panel's own name is appended so the loop also builds its own sub-hash; a name with
	    // no entry in slaveInfo is applied to this panel.
	    slaveVect.addElement(myName);
	    for(int i=0; i<slaveVect.size(); i++){
		String slaveName = (String)slaveVect.elementAt(i);
		Hashtable sub = new Hashtable();
		Vector subKey = new Vector();
		Vector subNoMouse = new Vector();
		initSlaveHash(sub, subKey, subNoMouse, slaveName);
		if(!subKey.contains(NO_RESULT)) {
		    subKey.addElement(NO_RESULT);
		}
		int subKeyCursor = subKey.size()-1;
		if(subKey.contains(keyVect.elementAt(keyCursor))) {
		    keyCursor = subKey.indexOf(keyVect.elementAt(keyCursor));
		}
		Vector tmpV = (Vector)sub.get(slaveName);
		// tmpV is the same Vector object stored in mediaHash, so replacing slot 7 with the slave
		// name also changes this panel's own entry; the entry must have at least 8 elements.
		tmpV.removeElementAt(7);
		tmpV.insertElementAt(slaveName,7);
		sub.put(slaveName, tmpV);
		// The order (hash, key list, no-mouse list, cursor) must match the indices read in
		// setSlaveMediaHash.
		Vector init = new Vector(4);
		init.addElement(sub);
		init.addElement(subKey);
		init.addElement(subNoMouse);
		init.addElement(new Integer(subKeyCursor));
		PanelPage2 slavePanel = (PanelPage2)(slaveInfo.get(slaveName));
		if(slavePanel!=null) {
		    slavePanel.setSlaveMediaHash(init);
		} else {
		    setSlaveMediaHash(init);
		}
	    }
	}

	// Lancement des PopUps du Tutorial
	if(usePP2Tut && !callInitTutAfterPaint) {
	    PP2Tut.tutorialTest("PanelPage2: myInit end");
	}
	String tutEval = getParameter("callTutAfterInit");
	if(tutEval!=null) {
	    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, 
			     getParameter("callTutAfterInit"), "callTutorial", "");
	}

	repaint();

	if(frame!=null) {
	    frame.repaint();
	}
	firstMaster.remove(myCache);
	showTimePP2("Finish myInit");
	setMyJdkCursor(Cursor.getPredefinedCursor(0));

	// The popup is sent only by the panel named in waitSendTutorialMessage.
	if(!showPopupWOCalName.equals("") 
	   && myName.equals(Parameters.getParameter(this,"waitSendTutorialMessage",""))) {
	    
	    Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,showPopupWOCalName,
				"callTutorial", ""); 
	}
	if(!setHideCalculator && tutCalcObjList!=null) {
	    StringTokenizer st = new StringTokenizer(tutCalcObjList,",");
	    while(st.hasMoreTokens()) {
		setVisible(st.nextToken(),false);
	    }
	}

	// correctif en fonction du fix 0327
	String cartoonName = Parameters.getParameter(this,
						     "autoAdjustPopupCartoonWidthName",
						     "");
	if(!Pack.removeFix("fix0327") && !cartoonName.equals("")) {
	    StringTokenizer st = new StringTokenizer(cartoonName,":");
	    if(st.hasMoreTokens() && st.nextToken().equals(myName)
	       && st.hasMoreTokens()) {
		Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,st.nextToken(),
				    "autoAdjustPopupCartoonWidthRepaint","");	
	    }	
	}

    }


    /**
     * Logs only gaps longer than 5 ms, but lastTime moves whenever the clock has changed.
     */
    public void showTimePP2(String s) {
	if(displayTimeDebug) {
	    long l = System.currentTimeMillis();
	    if(l!=lastTime) {
		if(l-lastTime>5) {
		    debugAdrien(myName+" "+s+" FROM "+oldS+" [TIME = "+(l-lastTime)+"]");
		}
		System.out.flush();
		lastTime=l;
	    }
	    oldS = s;
	}
    }

    /**
     * Walks the tree by recursion. Element 2 is the node kind, and "leaf" stops the walk;
     * otherwise element 0 holds the child names. A name missing from mediaHash fails on the cast
     * or the elementAt call.
     */
    protected void initSlaveHash(Hashtable sub, Vector subKey, Vector noMouse, String name) {
	Vector params = (Vector)mediaHash.get(name);
	sub.put(name, params);
	if(keyVect.contains(name)) {
	    subKey.addElement(name);
	}
	if(noMouseVect.contains(name)) {
	    noMouse.addElement(name);
	}
	if(!((String)params.elementAt(2)).equals("leaf")) {
	    Vector allVect = (Vector)params.elementAt(0);
	    int f = allVect.size();
	    for(int i=0; i<f; i++) {
		initSlaveHash(sub,subKey,noMouse,(String)allVect.elementAt(i));
	    }
	}
    }


    /**
     * A slave takes the master's split tables and becomes its own root, so it no longer waits for
     * the master.
     */
    protected void setSlaveMediaHash(Vector v) {
	mediaHash = (Hashtable)v.elementAt(0);
	keyVect = (Vector)v.elementAt(1);
	noMouseVect = (Vector)v.elementAt(2);
	keyCursor = ((Integer)v.elementAt(3)).intValue();
	rootName = myName;
	initDone = true;
	waitMaster = false;
	firstTimeInit = false;
	repaint();
    }
	
    public void stop() {
    }

    /**
     * Paints directly, without the default background clear.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void destroy() {
	System.out.println(" ");
    }

    public void myDestroy() {
       	// Only leaf entries hold a media object, at index 0, and media are destroyed only after
       	// init has built them.
       	if(mediaHash!=null && initDone) {
	    Enumeration keys = mediaHash.keys();
	    while(keys.hasMoreElements()) {
		Vector v = (Vector)mediaHash.get((String)keys.nextElement());
		if(((String)v.elementAt(2)).equals("leaf")) {
		    MediaObjectInterface mo = 
			(MediaObjectInterface)(v.elementAt(0));
		    mo.destroy();
		}
	    }
	}
	initDone = false;
	firstPaint = true;
	mediaHash = null;
	keyVect = null;
	offImage = null;
	offImage2 = null;
	offImage3 = null;
	offGraphics = null;
	offGraphics2 = null;
	offGraphics3 = null;
	noMouseVect = null;
	firstMaster.remove(myCache);
	super.destroy();
    }

    public void pleaseWait(Graphics g){
	Pack.addDebug(myPage, myMagic, myName, "please wait");
        String str = Text.getText().readHashtable("pleasewait");
        if(str==null) str = "Please Wait...";
        int stringW=0;
        int stringH=0;

        if(g == null) return;

        if(getGraphics() != null){
            stringW = getGraphics().getFontMetrics().stringWidth(str);
            stringH = getGraphics().getFontMetrics().getHeight();
            }
        else {
            stringW = g.getFontMetrics().stringWidth(str);
            stringH = g.getFontMetrics().getHeight();
            }
        setBackground (Color.white);
        // The panel is cleared only on the first call.
        if(firstTime){g.clearRect(0,0,getSize().width,getSize().height);
        firstTime = false;}
        if(getParameter("noPleaseWait")!=null && getParameter("noPleaseWait").equals("true")) return ;
	
        g.setColor(Color.black);

	if(fnt==null){
	    // Panels at least 200 px high get a 12 pt font, shorter ones 11 pt.
	    if(getSize().height>=200) {
		fnt=new Font(Pack.defaultFont,Font.PLAIN,12);
		}
	    else {
		fnt=new Font(Pack.defaultFont,Font.PLAIN,11);
		}
	    }
        // Text is measured with the current font before fnt is set, and is skipped when it does
        // not fit with 5 px of width or 10 px of height to spare.
        if((stringW+5)>=getSize().width) return;
        if((stringH+10)>=getSize().height) return;
        g.setFont(fnt);

        // Centred: for a width of 300 and stringW of 100, x is 100.
        g.drawString(str,(getSize().width - stringW)/2, (getSize().height - stringH) / 2);

        }

    public void paint(Graphics g) {
	if(beforePaint) {
	    beforePaint = false;
	}
	// Once docked as a frame and initialised, or while counterPaint is positive, painting is
	// skipped entirely.
	if((heightAsFrame!=-1 && initDone) || counterPaint>0) {
	    return;
	}

	if(frameOpen){
	    if(firstPaintWithFrame) {   


		if(!useCloseWindowOnDock) {
		    if(!Pack.removeFix("fix0222") && offGraphics==null){
			offImage=createImage(getSize().width,getSize().height);
			offGraphics=offImage.getGraphics();
			if(isJavaAntiAliasing) {
			    antiAliasingGraphics(offGraphics);
			}
			offGraphics.setColor(bgColor);
			offGraphics.fillRect(0, 0, getSize().width, getSize().height);
		    }

		    initTopFrame(offGraphics);
		}

		int h = getSize().height - 1;
		int w = getSize().width;
		if(topBarReduceW!=0) {
		    w = w - topBarReduceW;
		    // The right strip of width topBarReduceW gets a fresh blank image, and the hatch is
		    // limited to the remaining width.
		    offImage3 = createImage(topBarReduceW, h);
		    offGraphics3 = offImage3.getGraphics();
		    g.drawImage(offImage3, w, 0,this);
		}
		offImage3 = createImage(w, h);
		
		offGraphics3 = offImage3.getGraphics();
		if(isJavaAntiAliasing) {
		    antiAliasingGraphics(offGraphics3);
		}
		firstPaintWithFrame = false;
		Color frameColor = new Color(170, 170, 170);
		
		Parameters.getParameter(this,"colorCacheFrame",
					frameColor);
		
		if(getParameter("mediaNotPaint")!=null && 
		   !getParameter("mediaNotPaint").equals("")) {
		    // The special pass leaves isModified and eraseAll true, so the next normal paint
		    // redraws everything.
		    specialPaint = true;
		    isModified = true;
		    eraseAll = true;
		    paint(g,0);
		    specialPaint = false;
		    isModified = true;
		    eraseAll = true;
		}
		offGraphics3.drawImage(offImage, 0,0, this);

		offGraphics3.setColor(frameColor);
		// Hatches the overlay with diagonals 2 px apart. Past h they end on the bottom edge: with
		// h=10, y=12 draws (12,0) to (2,10).
		for(int y=0; y<=w; y++) {
		    if((y)%2==0) {
			if(y<=h) {
			    offGraphics3.drawLine(y,0,0,y);
			} else {
			    offGraphics3.drawLine(y,0,y-h,h);
			}
		    }
		}

		for(int y=0; y<=h; y++) {
		    // The parity test on y+w keeps these lines on the same diagonal grid as the first
		    // loop.
		    if((y+w)%2==0) {
			if(w+y<=h){ 
			    offGraphics3.drawLine(w,y,0,w+y);
			} else {
			    offGraphics3.drawLine(w,y,y-h+w,h);
			}
		    }
		}
	    }
	    g.drawImage(offImage3,0, 0,this);

	}else{
	    if(tutorialModeNext) {
		// Runs once: the next state is turned into finish, and the cartoon text depends on
		// lastPage.
		tutorialModeNext = false;
		tutorialModeFinish = true;
		String tutFigedTxt;
		if(getParameter("lastPage")!=null && getParameter("lastPage").equals("true")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedassess");
		}
		else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("index")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedindex");
		}
		else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("question")) {
		    tutFigedTxt = Text.getText().readHashtable("correctfigedquestion");
		}
		else {
		    tutFigedTxt = Text.getText().readHashtable("correctfiged");
		}
		setCartoon(tutFigedTxt);
	    }
	    paint(g,0,true);
	}
	// The tutorial test runs on the first paint only when it was deferred from myInit.
	if(usePP2Tut && callInitTutAfterPaint && !callTutInitYet) {
	    PP2Tut.tutorialTest("PanelPage2: myInit end");
	    callTutInitYet = true;
	}
    }

    public void paint(Graphics g,int cursorPos) {
	paint(g,cursorPos,false);
    }

   
}
