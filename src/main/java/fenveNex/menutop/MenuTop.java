/*
 * Builds a menu bar whose buttons, text fields and choice lists are declared from a text spec or
 * by messages, and turns each user action into a script call through Parser.eval. Each entry is
 * stored in the components table twice: once under its name and once under its AWT widget. Message
 * handlers look entries up by name, and event callbacks look them up by source widget, and both
 * reach the same AComponent. A rebuild runs addStart, then any number of addIt or dropIt calls,
 * then addDone. addDone compares names with prev_names through per-entry flags to place, enable or
 * disable widgets. startAnim and stopAnim messages run a wait animation and put the entries to
 * sleep or wake them.
 */
package fenveNex.menutop;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.ActionEvent;
import fenveNex.jdk.ActionListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.ItemEvent;
import fenveNex.jdk.ItemListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MyChoice;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPageInterface;
import fenveNex.parser.Parser;
import fenveNex.toolkit.AnimIcon;
import fenveNex.toolkit.AnimIconListener;
import fenveNex.toolkit.NewTextField;
import fenveNex.toolkit.SimpleButton;
import fenveNex.toolkit.SimpleButtonListener;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


/**
 * Applet panel that listens to its own buttons, choice lists, text fields and wait icon, and
 * receives commands through rcptMessage.
 */
public class MenuTop extends PanelApplet
		implements Messages, SimpleButtonListener, ItemListener, AnimIconListener,
			ActionListener, KeyListener, PanelPageInterface {

    /**
     * Shared by every instance; incremented each time paint runs its first-paint registration.
     */
    protected static int test = 0;


    boolean isCartoon;
    SpringPanel menutopTopPanel;
    SpringPanel rightPanel;
    /**
     * An entry is appended when addDone first adds its widget to the top panel; a startAnim
     * message disables every entry held here.
     */
    protected Vector listComponents = new Vector(10);
    SimpleButton domainLabel;
    SimpleButton pieIcon;
    /**
     * Records whether a non-empty pie action is set, so a stopAnim message re-enables the pie icon
     * only in that case.
     */
    boolean pieIconEnable = false;
    boolean doAnimate = false;
    String currentMenu = "";
    int currentLanguageIndex;
    boolean isBusy = true;
    /**
     * These five fields are filled from a startAnim message's data; pressing "up" on the wait icon
     * uses them to send "<service>_cancel" back to the requester.
     */
    protected String animRequestPage;
    protected String animRequestName;
    protected String animRequestSenderPage;
    protected String animRequestSenderName;
    protected String animRequestService;

    /**
     * Stays true until the first paint registers this panel; stop sets it again so the next paint
     * registers anew.
     */
    protected boolean initStage = true;
    /**
     * The first stopAnim message only sets this flag and is otherwise ignored.
     */
    protected boolean endInit = false;
    protected String defaultDomain, defaultTopic, defaultPieAction;
    /**
     * True while an addStart message runs; an add message waits until it is false again.
     */
    protected boolean is_starting = false;
    protected int fontSizeBut = 12;
    protected String namePieImage, namePie ="", nameDomainImage;
    AnimIcon animWait;

 	/**
 	 * Keys are both entry-name strings and the widget objects; both keys of one entry map to the
 	 * same AComponent.
 	 */
 	Hashtable components;
 	/**
 	 * Entry names of the build in progress, in display order; prev_names holds the list of the
 	 * previous build for addDone to compare.
 	 */
 	Vector names;
	Vector prev_names;
	Color textColor = Color.black;
	Color menutopColor = Color.lightGray;
    Color animColor = Color.lightGray;
	Color frameColor = Color.lightGray;

    int buttonStyle;
    Color buttonBgColor = Color.black;
    Color buttonBorderColor = Color.black;
    Color buttonFgColor = Color.black;
    Color buttonBgColorSelected = Color.black;
    Color buttonBorderColorSelected = Color.black;
    Color buttonFgColorSelected = Color.black;
    Color buttonBgColorSleep = Color.black;
    Color buttonBorderColorSleep = Color.black;
    Color buttonFgColorSleep = Color.black;
    String buttonFontFace = "Helvetica";
    int buttonFontSize = 12;
    int buttonPaddingH;
    int buttonPaddingV;
    int buttonSpacing;

	String instance;

	String pagePrinter, namePrinter;
    /**
     * Names removed by dropIt; the next addDone disables them and empties this list.
     */
    Vector drop_names = new Vector();

	/**
	 * Reads page, magic, name and colour parameters, builds the fixed widgets, then builds the
	 * entries from the "init" parameter; addDone(false) places them disabled and skips validate.
	 */
	public void init() {

	myPage = getParameter("page"); myMagic = getParameter("magic");

	setName(getParameter("name"));
    // the instance is the second "_"-separated token of the page name
    StringTokenizer strTok = new StringTokenizer(myPage,"_");
    // For page "menu_3_x" the first token "menu" is skipped and instance becomes "3"; with no
    // underscore instance stays null, and text-field calls then pass "0".
    if (strTok.hasMoreTokens()) strTok.nextToken();
    if (strTok.hasMoreTokens()) instance = strTok.nextToken();

	frameColor = Parameters.getColorParameter(this,"frameColor",frameColor);
    menutopColor = Parameters.getColorParameter(this,"menutopColor",menutopColor);
    setBackground(menutopColor);
	components = new Hashtable(); names = new Vector(); prev_names = new Vector();

    textColor = Parameters.getColorParameter(this,"textColor",textColor);
    animColor = Parameters.getColorParameter(this,"animColor",animColor);

    pagePrinter = getParameter("pagePrinter");  namePrinter = getParameter("namePrinter");
    namePieImage = getParameter("namePieImage");
    namePie = Parameters.getParameter(this, "namePie", namePie);
    nameDomainImage = getParameter("nameDomainImage");
	fontSizeBut = Parameters.getParameter(this,"fontsize",fontSizeBut);

	// Must run before addStart and addDone, since addDone adds widgets to menutopTopPanel and
	// setTopicOrDomain uses pieIcon, both created here.
	createComponents();
    addStart(getParameter("init"));
    addDone(false);
    }

	/**
	 * Lays out the applet with the entry panel to the west and a right panel to the east holding
	 * the pie icon, the optional domain label and the wait animation; the button style values read
	 * here are used later by addIt.
	 */
	void createComponents() {

	// Derived from the applet height: a 30-pixel-high applet gives 2*30+116 = 176, passed negated
	// to the top panel and positive to the right panel.
	int height = 2*size().height+116;
	setLayout(new BorderLayout(0, 0));

    menutopTopPanel = new SpringPanel(this, - (height+1), 0);
    int spaceLeftPanel = Parameters.getParameter(this, "spaceLeftPanel", 0);
    menutopTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT, spaceLeftPanel, 4));
    menutopTopPanel.setForeground(Color.black);

        buttonStyle = Parameters.getParameter(this, "buttonStyle", buttonStyle);
        buttonBgColor = Parameters.getParameter(this, "buttonBgColor", buttonBgColor);
        buttonBorderColor = Parameters.getParameter(this, "buttonBorderColor", buttonBorderColor);
        buttonFgColor = Parameters.getParameter(this, "buttonFgColor", buttonFgColor);
        buttonBgColorSelected = Parameters.getParameter(this, "buttonBgColorSelected", buttonBgColorSelected);
        buttonBorderColorSelected = Parameters.getParameter(this, "buttonBorderColorSelected", buttonBorderColorSelected);
        buttonFgColorSelected = Parameters.getParameter(this, "buttonFgColorSelected", buttonFgColorSelected);
        buttonBgColorSleep = Parameters.getParameter(this, "buttonBgColorSleep", buttonBgColorSleep);
        buttonBorderColorSleep = Parameters.getParameter(this, "buttonBorderColorSleep", buttonBorderColorSleep);
        buttonFgColorSleep = Parameters.getParameter(this, "buttonFgColorSleep", buttonFgColorSleep);
        buttonFontFace = Parameters.getParameter(this, "buttonFontFace", buttonFontFace);
        buttonFontSize = Parameters.getParameter(this, "buttonFontSize", buttonFontSize);
        buttonPaddingH = Parameters.getParameter(this, "buttonPaddingH", buttonPaddingH);
        buttonPaddingV = Parameters.getParameter(this, "buttonPaddingV", buttonPaddingV);
        buttonSpacing = Parameters.getParameter(this, "buttonSpacing", buttonSpacing);

    rightPanel = new SpringPanel(this, height, 0);
    int spaceRightPanel = Parameters.getParameter(this, "spaceRightPanel", 5);
    rightPanel.setLayout(new BorderLayout(spaceRightPanel, 0));
    pieIcon = new SimpleButton(null,11,this,fontSizeBut,size().height,namePieImage);
    pieIcon.setPanel(this);
    isCartoon = Parameters.getParameter(this, "isCartoon", "false").equals("true");
    animWait = new AnimIcon(this, "Loading...", "wait", isCartoon);
    animWait.setPanel(this);
    if (!Pack.removeFix("fix0221")) {
            animWait.myInit();
    }
    animWait.setBackground(animColor);
	animWait.resize(size().height, size().height-1);

	String web_style = (String)Pack.getMemory("",myMagic,"web_style");
	String isTeacher = getParameter("isTeacher");
    // The domain label is created unless isTeacher is "1" and web_style is present and not "com";
    // when it is not created, domainLabel stays null, and setTopicOrDomain and setImageDomain skip
    // it.
    if (isTeacher==null || !isTeacher.equals("1") ||
     	web_style==null || web_style.equals("com")) {
    	domainLabel = new SimpleButton(null,10,this,fontSizeBut,0,nameDomainImage);
        domainLabel.enable(false);
    	domainLabel.setPanel(this);
        rightPanel.add("Center",domainLabel);
        }
    // With all arguments null this disables the pie icon and returns early, because no domain or
    // topic is stored yet.
    setTopicOrDomain(null,null,null,null);
    rightPanel.add("East",animWait);
    rightPanel.add("West",pieIcon);
    add("East",rightPanel);
    add("West",menutopTopPanel);
	}

	/**
	 * Looks up "parent:parm" first and then plain parm; for parent "menu" and parm "fontsize" it
	 * tries "menu:fontsize", then "fontsize". Asking for "name" returns parent itself.
	 */
	public String getParameter(String parent, String parm) {
	if (parm!=null && parm.equals("name")) return parent;
	String p = getParameter(parent+":"+parm);
	if (p==null) p = getParameter(parm);
    return p;
    }

    public String getMagic() {
    return myMagic;
    }

    public String getPage() {
    return myPage;
    }

    /**
     * The pie icon, map icon or custom pie name runs the stored defaultPieAction, and nothing when
     * none is set; any other button runs the action of the entry found under the button object.
     */
    public void actionButton(SimpleButton button) {
	if (button.name().equals("pieIcon") || button.name().equals("mapIcon")
     	|| (namePieImage!=null && button.name().equals(namePie))) {
		if (defaultPieAction==null) return;
        Parser.eval(myPage,myMagic,myName,defaultPieAction);
        return;
        }
    Parser.eval(myPage,myMagic,myName,((AComponent)components.get(button)).getAction());
    }


	/**
	 * Ignores a reselection of the stored default index; otherwise stores the new index and calls
	 * the action with four quoted arguments. For action "setLang", name "lang" and item "fr" (a
	 * value escape leaves as is) it evaluates setLang('fr','true','lang','fr').
	 */
	public void itemStateChanged(ItemEvent e) {


    Choice choice = (Choice)e.getSource();
    AComponent w = (AComponent)components.get(choice);
    if (w.getDefault()==choice.getSelectedIndex()) return;
    w.setDefault(choice.getSelectedIndex());

    Parser.eval(myPage,myMagic,myName,w.getAction()+"('"+
	Parser.escape(w.itemAt(choice.getSelectedIndex()))+"','true','"+
    w.getName()+"','"+Parser.escape(w.itemAt(choice.getSelectedIndex()))+"')");
    }

	public void actionAnimIcon(AnimIcon src, String ccl) {

	if (ccl.equals("up")) {
	Pack.sendMessage(myPage,myMagic,myName,getParameter("net_page"),myMagic,
	"net","stopBusy",null);
	Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myName,"stopAnim",null);
	// Holds the service from the last startAnim that carried data; a startAnim without data keeps
	// the earlier request.
	if (animRequestService!=null)
		Pack.sendMessage(animRequestPage,myMagic,animRequestName,animRequestSenderPage,myMagic,animRequestSenderName,
        animRequestService+"_cancel",null);
	}
	if (ccl.equals("reload")) {
	Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,"doc", "askReload", null);
	}
    }

	/**
	 * Only text fields react: the entry's action gets the escaped text and the instance. Action
	 * "search", text "abc" and instance "3" evaluate search('abc','3'). The "action" message also
	 * calls this with the entry's widget as source.
	 */
	public void actionPerformed(ActionEvent e) {

	if (e.getSource() instanceof NewTextField) {
	NewTextField w = ((NewTextField)e.getSource());
	AComponent acomp =((AComponent)components.get(w));
    Parser.eval(myPage,myMagic,myName,acomp.getAction()+"('"+Parser.escape(w.getText())+"','"+(instance==null ? "0" : instance)+"')");
	}

	}

	/**
	 * Forces a full repaint on focus loss under Firefox with the no-mouse-cursor setting when no
	 * forced repaint is pending, then defers to the inherited handler.
	 */
	public boolean lostFocus(Event e, Object w) {
	if (Pack.isFirefox &&  Pack.NoMouseCursor &&
	   !Pack.removeFix("fix0200") &&
       !needForceRepaint) myFullRepaint();
	return super.lostFocus(e,w);
    }

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	/**
	 * Enter in a text field runs the same call as actionPerformed. Any exception, such as a source
	 * that is not a NewTextField, ends the handler without effect.
	 */
	public void keyPressed(KeyEvent e) {

	try {
	NewTextField w = ((NewTextField)e.getSource());
	// 10 is the Enter key
	if (e.getKeyCode()!=KeyEvent.VK_ENTER) return;
	else {
    	String action = ((AComponent)components.get(w)).getAction();
        Parser.eval(myPage,myMagic,myName,action+"('"+Parser.escape(w.getText())+"','"+(instance==null ? "0" : instance)+"')");
		}
	}
	catch (Exception ex) { return; }
	}

    public void stopAnim() {
    // default cursor
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    if (animWait!=null) animWait.stopAnim();
    }

    public void startAnim(boolean req) {
    // wait cursor
    setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (animWait!=null) animWait.startAnim();
    }

    /**
     * Stores the pie action and enables the pie icon when it is non-empty, then relabels the
     * domain label only when domain or topic changed. For example, with domain "math" and topic ""
     * stored, a call with topic null and domain "math" takes the stored topic and returns
     * unchanged. Topic "alg" with domain "math" labels the domain label "topic_alg" and registers
     * its translation.
     */
    public void setTopicOrDomain(String topic, String domain, String pieAction, String translated) {

    defaultPieAction = pieAction;
    if (pieAction==null || pieAction.equals("")) {
    	pieIconEnable=false; pieIcon.enable(false);
    	}
    else {
	pieIconEnable=true; pieIcon.enable(true);
    	}
    // Returns before storing anything while neither a stored nor a given domain exists, and
    // likewise for the topic, so the first effective call needs both.
    if (defaultDomain==null && domain==null) return;
    if (defaultTopic==null && topic==null) return;
    if (topic==null) topic = defaultTopic;
    if (defaultDomain!=null && domain!=null && defaultDomain.equals(domain) &&
		defaultTopic!=null && topic!=null && defaultTopic.equals(topic)) return;
    if (domain!=null && domainLabel!=null) {
        if (!domain.equals("")) {
            // topic is not null here; a null topic has taken the stored topic.
            if (topic.equals("")) {
            	domainLabel.setLabelName("domain_"+domain);
	            Text.addButtonTranslation("domain_"+domain, translated);
            	}
            else {
            	domainLabel.setLabelName("topic_"+topic);
	            Text.addButtonTranslation("topic_"+topic, translated);
            	}
           // Precedence: a configured pie image uses namePie, then modeMap "true" uses "mapIcon",
           // otherwise "pieIcon"; these are the names actionButton recognises.
           if (namePieImage!=null) {
    			pieIcon.setLabelName(namePie);
    			}
            else if (getParameter("modeMap")!=null && getParameter("modeMap").equals("true")) {
	            pieIcon.setLabelName("mapIcon");
            	}
            else  {
	            pieIcon.setLabelName("pieIcon");
            	}
            }
        else {
            // An empty domain clears the domain label and the pie icon name.
            domainLabel.setLabelName(""); pieIcon.setLabelName(null);
            }
        }
    // Stored even when domainLabel is null, so later calls still compare against these values.
    defaultDomain = domain;
    defaultTopic = topic;
    }

    public void setImageDomain(String image) {

    if (domainLabel!=null)
		domainLabel.setImage(image);
    }

	/**
	 * Calls paint directly, without the inherited background clear.
	 */
	public void update(Graphics g) {paint(g); }

	/**
	 * The first paint after init or stop registers this panel as object "x", subscribes to "print"
	 * and clears the busy flag.
	 */
	public void paint(Graphics g) {
      if (initStage) {
        isBusy=false;
        Pack.setObject(myPage,myMagic,myName,"x",this);
        test++;
        Pack.subscribe(myPage,myMagic,myName,"print");
        initStage = false;
        }
    }

	/**
	 * Does nothing while the applet is still active, showing or visible; otherwise it undoes
	 * paint's registration and marks the panel busy again.
	 */
	public void stop() {
      if (isActive() || isShowing() || isVisible()) return;
       isBusy = true;
       Pack.removeObject(myPage,myMagic,myName,"x");
       initStage = true;

    }

	/**
	 * Dispatches on the command name cm; data is mostly a Vector of strings whose layout depends
	 * on the command.
	 */
	public void rcptMessage(String srcPage, String srcMagic, String srcName,
	String cm, Object data, Vector logic) {

	if (cm==null) return;
	if (!endInit && cm.equals("stopAnim")) {
	endInit = true; return; }

    // Data is [name, first, second]; the named entry's widget must be a SimpleButton.
    if (cm.equals("messageOnDisable")) {
    	Vector list = (Vector)data;
        String name = (String)list.elementAt(0);
    	AComponent w = (AComponent)components.get(name);
    	if (w!=null)
				((SimpleButton)w.comp).setMessageOnDisable((String)list.elementAt(1),(String)list.elementAt(2));
        return;
        }

	// Replays actionPerformed with the entry's widget as source, so only text-field entries react.
	if (cm.equals("action")) {
	String name = (String)((Vector)data).elementAt(0);
    AComponent w = (AComponent)components.get(name);
    if (w!=null)
         actionPerformed(new ActionEvent(w.getComponent(),0,null));
	return;
	}
	// Evaluates the entry's stored action string as it is, without added arguments.
	if (cm.equals("actionButton")) {
	String name = (String)((Vector)data).elementAt(0);
    AComponent w = (AComponent)components.get(name);
    if (w!=null)
	    Parser.eval(myPage,myMagic,myName,w.action);
	return;
	}
    // Broadcasts wakeUp, enables every entry in names, re-enables the pie icon when it has an
    // action, and restores the default cursor.
    if (cm.equals("stopAnim")) {
	Pack.broadcastMessage(myPage,myMagic,myName,"wakeUp",null);
	for (int i=0;i<names.size();i++) {
                String n = (String)names.elementAt(i);
				AComponent w = (AComponent)components.get(n);
				w.setIsEnabled(true);
            }
            if (pieIconEnable) pieIcon.enable(true);
	stopAnim();
	return;
    }
	if (cm.equals("wakeUp")) {
		for (int i=0;i<names.size();i++) {
                String n = (String)names.elementAt(i);
				AComponent w = (AComponent)components.get(n);
				w.setIsEnabled(true);
            }
	return;
	}
	// Data, when present, is [page, name, senderPage, senderName, service], kept for a later
	// cancel.
	if (cm.equals("startAnim")) {
	if (data!=null) {
    Vector a = (Vector)data;
    animRequestPage = (String)a.elementAt(0);
    animRequestName = (String)a.elementAt(1);
    animRequestSenderPage = (String)a.elementAt(2);
    animRequestSenderName = (String)a.elementAt(3);
    animRequestService = (String)a.elementAt(4);
    }
	startAnim(true);
	Pack.broadcastMessage(myPage,myMagic,myName,"sleep",null);
	// Disables every widget ever placed through listComponents, not just the entries of the
	// current names list.
	for (int i=0; i<listComponents.size(); i++) {
    	AComponent w = (AComponent) listComponents.elementAt(i);
    	w.setIsEnabled(false);
	    }
    pieIcon.enable(false);
	return;
	}
	// Polls every 500 ms until is_starting is false.
	if (cm.equals("add")) {
    // wait until a running addStart has finished
    while (is_starting) {
		try {
			Thread.currentThread();
			Thread.sleep(500);
		} catch (Exception ex) {}
	}
	addIt(data,true);
    return;
    }
	// Runs addIt without appending to names: it updates an existing entry's action or choice
	// selection; a new entry it creates is not placed by addDone.
	if (cm.equals("set_action")) {
	addIt(data,false);
    return;
    }
	if (cm.equals("remove")) {
	dropIt(data);
    return;
    }
	// addStart with null moves names into prev_names and empties names; entries then arrive
	// through add messages before addDone.
	if (cm.equals("addStart")) {
	is_starting = true;
    addStart(null);
    is_starting = false;
    return;
    }
	// The true argument enables the entries and validates the layout.
	if (cm.equals("addDone")) {
	addDone(true);
    return;
    }
	// Revalidates each entry widget and the panel, so labels of changed length can resize.
	if (cm.equals("language")) {
	for (int i=0;i<names.size();i++) {
        String n = (String)names.elementAt(i);
		AComponent w = (AComponent)components.get(n);
		Component c = w.getComponent();
		c.validate();
        }
	validate();
    return;
    }
	if (cm.equals("setTopicOrDomain")) {
	setTopicOrDomain((String)((Vector)data).elementAt(0),(String)((Vector)data).elementAt(1),(String)((Vector)data).elementAt(2),(String)((Vector)data).elementAt(3));
	return;
	}
	if (cm.equals("setImageDomain")) {
	setImageDomain((String)((Vector)data).elementAt(0));
	return;
	}
	// Empties the tables and the top panel, then rebuilds from the spec in data[0] the way init
	// does.
	if (cm.equals("reInit")) {

	components = new Hashtable();
	names = new Vector();
	prev_names = new Vector();
	menutopTopPanel.removeAll(); menutopTopPanel.validate();
    validate();
    addStart((String)((Vector)data).elementAt(0));
    addDone(false);
	return;
	}

    // Starts the wait animation and acknowledges the request to its sender.
    if (cm.equals("print_rqst")) {
    startAnim(true);
	Pack.sendMessage(myPage,myMagic,myName,srcPage,srcMagic,srcName,
	"print_ack",null);
	return;
	}
	// These two checks swap the pie icon label and, unlike the other branches, do not return; the
	// following "location" test then fails.
	if (cm.equals("button_mymap") && pieIcon!=null && pieIcon.name()!=null && !pieIcon.name().equals("mapIcon")) pieIcon.setLabelName("mapIcon");
	if (cm.equals("button_mypie") && pieIcon!=null && pieIcon.name()!=null && !pieIcon.name().equals("pieIcon")) pieIcon.setLabelName("pieIcon");

	// Replies with "location_<name>" carrying the widget's x plus half the width of its translated
	// label: x 40 and width 60 give 70. Unknown names send 0.
	if (cm.equals("location")) {
	String name = (String)((Vector)data).elementAt(0);
    AComponent w = (AComponent)components.get(name);
    int x=0;
    if (w!=null)
       x = w.getComponent().location().x + getFontMetrics(w.getComponent().getFont()).stringWidth(Text.getText().tButton(name))/2 ;
	Pack.sendMessage(myPage,myMagic,myName,srcPage,srcMagic,srcName,
	"location_"+name,new Integer(x));
	return;
	}
	}

    /**
     * Removes the name from names and queues it in drop_names for addDone to disable; the entry
     * and its widget stay in components.
     */
    void dropIt(Object data) {
    String name = (String)((Vector)data).elementAt(0);
    int pos = names.indexOf(name);
    if (pos>=0) names.removeElementAt(pos);
    drop_names.addElement(name);
    }

	/**
	 * Spec "bHome,x;_tf_q,abc,30" yields lists [bHome, null, x] and [_tf_q, null, abc, 30]. The
	 * action slot at index 1 is null, so spec entries set no action, and the fields after the name
	 * start at index 2.
	 */
	void addStart(String p1) {

	// The old list is kept in prev_names so addDone can disable entries that are no longer listed.
	prev_names = names;
	names = new Vector();
	if (p1==null) return;
	// entries are separated by ";", fields inside an entry by "," or "'"
	StringTokenizer str = new StringTokenizer(p1,";");
	while (str.hasMoreTokens()) {
	StringTokenizer str2 = new StringTokenizer(str.nextToken(),",'");
    Vector list = new Vector();
    list.addElement(str2.nextToken());
    list.addElement(null);
	while (str2.hasMoreTokens()) list.addElement(str2.nextToken());
    addIt(list,true);
	}
	return;
	}

	/**
	 * The list is [name, action, fields...]. The name prefix picks the widget: "_tf_" makes a text
	 * field (text at 2, optional columns at 3, default 20), "_ch_" a choice list (options from 2
	 * to the next-to-last element, the last being the default), and any other name a button.
	 */
	void addIt(Object data, boolean add) {

	Vector list = (Vector)data;
	String name = (String)list.elementAt(0);
	String action = null;

	if (list.size()>1) action = (String)list.elementAt(1);
	AComponent acomp = (AComponent)components.get(name);
	// An existing entry whose name lacks "_x_" is only updated: its action when one is given and,
	// for choice lists, its selection.
	if (acomp!=null && !name.startsWith("_x_")) {
	int i;

	if (action!=null && action.length()>0) {
        acomp.setAction(action);
        if (name!=null && name.startsWith("_"))
            acomp.setName(name.substring(4,name.length()));
        else acomp.setName(name);
	}
	if (name.startsWith("_ch_")) {

    Choice choice = (Choice)acomp.getComponent();
    String defaultValue = (String)list.elementAt(list.size()-1);
	i=0;
	// j walks the list while i counts options; an option starting with "_" skips its label.
	// [_ch_l, act, en, _o, Other, fr, fr] counts en=0, _o=1, fr=2 and selects 2.
	for (int j=2; j<list.size()-1; j++) {
	      	String str2 = (String)list.elementAt(j);
            if (str2.equals(defaultValue)) { choice.select(i); acomp.setDefault(i); }
            i++;
            if (str2.startsWith("_")) j++;
	}
	}
    }
	else {
	if (name.startsWith("_tf_") || name.startsWith("_x_tf_")) {
		String str; Object columnsArg; int columns;
        str = ((String)list.elementAt(2)).trim();
        if (list.size()>3) {
        	columnsArg = list.elementAt(3);
        	// Columns arrive as a Double in message data or as a string from a spec.
        	if (columnsArg instanceof Double)
	        	columns = ((Double)columnsArg).intValue();
        	else
		    	columns = Integer.parseInt((String)list.elementAt(3));
		}
        else columns=20;
		if (acomp==null) {
		NewTextField field = new NewTextField(str, columns);
		// The entry name drops the prefix: "_tf_q" and "_x_tf_q" both become "q".
		components.put(name,(acomp=new AComponent(field,action,name.substring(name.startsWith("_x_") ? 6 : 4,name.length()) )));
    	field.setPanel(this);
    		// Keyed by the field too, so actionPerformed and keyPressed find the entry from the
    		// event source.
    		components.put(field,acomp);
    		field.setBackground(textColor);
    		field.setBorderColor(menutopColor);
    		field.setForeground(Color.black);
			field.forwardKey(this);
		}
		else ((NewTextField)acomp.getComponent()).setText(str);
		}
		else
		if (name.startsWith("_ch_") || name.startsWith("_x_ch_")) {

		MyChoice choice;
		if (acomp==null) {
		components.put(name,(acomp=new AComponent(choice= new MyChoice(),action,name.substring(name.startsWith("_x_") ? 6 : 4,name.length()))));
    	components.put(choice,acomp); choice.addItemListener(this);
		}
		else {
		// The old Choice is dropped from the table and the panel, and the new MyChoice takes its
		// place in the entry with a fresh item list, so addDone places it and stale event sources
		// no longer resolve to this entry.
		components.remove(acomp.getComponent()); menutopTopPanel.remove(acomp.getComponent());
		acomp.setComponent(choice= new MyChoice()); acomp.items=null;
    	components.put(choice,acomp); choice.addItemListener(this);
		}
	// Font face, style and size come from the fontface, fontstyle and fontsize parameters,
	// defaulting to Pack.defaultFont, plain and 12.
	choice.setFont(new Font(Parameters.getParameter(this,"fontface",Pack.defaultFont),Parameters.getParameter(this,"fontstyle",0),Parameters.getParameter(this,"fontsize",12)));

	String defaultValue = (String)list.elementAt(list.size()-1);
	int i=0;
	    // [_ch_l, act, en, fr, fr] adds options en and fr and selects fr at index 1. Options
	    // starting with "_" show the next element as a literal label; the others show their
	    // tButton translation.
	    for (int j=2; j<list.size()-1; j++) {
	      	String opt = ((String)list.elementAt(j));
            	acomp.addItem(opt); i++;
	      	// an option starting with "_" is followed by its literal label
	      	{ if (opt.startsWith("_")) {
			j++;
	    	choice.addItem((String)list.elementAt(j));
            } else choice.addItem(Text.getText().tButton(opt)); }
            // i has already been incremented for this option, so i-1 is its index.
            if (opt.equals(defaultValue)) { choice.select(i-1); acomp.setDefault(i-1); }
            }
        choice.setBackground(Color.white); choice.setForeground(Color.black);
		}
    else {
    SimpleButton w;
    // Styles 2 and 3 build a styled button with the configured colours, font and spacing, and
    // style 3 also bolds the selected state; any other style builds a plain button in textColor.
    if (buttonStyle==2 || buttonStyle==3) {
        // The entry name drops only the first character: "bHome" becomes "Home".
        components.put(name,(acomp=new AComponent(w=new SimpleButton(name,2,this,fontSizeBut),action,name.substring(1,name.length()))));
        if (buttonStyle==3) w.setBoldSelected(true);
        w.setColor(buttonBgColor, buttonBorderColor, buttonFgColor);
        w.setColorSelected(buttonBgColorSelected, buttonBorderColorSelected, buttonFgColorSelected);
        w.setColorSleep(buttonBgColorSleep, buttonBorderColorSleep, buttonFgColorSleep);
        w.setFontSize(buttonFontSize);
        w.setFontName(buttonFontFace);
        w.setSpacing(buttonPaddingH, buttonPaddingV, buttonSpacing);
    	}
    else {
       components.put(name,(acomp=new AComponent( w =new SimpleButton(name,1,this,fontSizeBut),action,name.substring(1,name.length()))));
       w.setForeground(textColor);
    }
   	w.setPanel(this);
    components.put(w,acomp);

	}
	// Newly created entries start at flag 0, which addDone reads as not yet placed or enabled.
	acomp.setFlag(0);
	}
	// Only add calls append the name; set_action calls leave names untouched.
	if (add) names.addElement(name);
	name = null; action = null;
	return;
	}
	/**
	 * Each entry in names gains 2 on its flag, so a new entry goes from 0 to 2 and a re-listed one
	 * from 1 to 3. Previous entries still at 1 or below were not re-listed and are disabled and
	 * reset to 0, and dropped entries are disabled. Entries at exactly 2 are added to the panel if
	 * not showing and shown. Finally every listed entry is enabled or disabled by force and left
	 * at 1.
	 */
	void addDone(boolean force) {

    int i=0;
 	while (i<names.size()) {
                String n = (String)names.elementAt(i);
				AComponent w = (AComponent)components.get(n);
				w.setFlag(w.getFlag()+2); i++;
            }
	i=0;
    while (i<prev_names.size()) {
                String n = (String)prev_names.elementAt(i);
				AComponent w = (AComponent)components.get(n);
                // Re-listed entries now have flag 2 or more, so only stale ones are disabled here.
                if (w.getFlag()<=1) {
				Component c = w.getComponent();
				w.setIsEnabled(false);
				w.setFlag(0);
                }
                i++;
            }
	while (drop_names.size()>0) {
    String n = (String)drop_names.elementAt(0);
	drop_names.removeElementAt(0);
	AComponent w = (AComponent)components.get(n);
	if (w.getFlag()!=0) {
				Component c = w.getComponent();
				w.setIsEnabled(false);
				w.setFlag(0);
	    }
    }

	i=0;
	while (i<names.size()) {
	String n = (String)names.elementAt(i);
	AComponent a = (AComponent)components.get(n);
	// A flag of exactly 2 means the entry was at 0: newly created, or disabled by an earlier pass.
	if (a.getFlag()==2) {
    	Component c = a.getComponent();
    	// Not showing means the widget is not yet on screen, so it is added to the panel and
    	// recorded in listComponents.
    	if (!c.isShowing()) {
    		listComponents.addElement(a);
    		menutopTopPanel.add(c);
	    	}
    	c.show(true);
		a.setIsEnabled(force);
    	}
    else a.setIsEnabled(force);
    a.setFlag(1);
    i++;
    }

    // init and reInit pass false, so validate is left to a later addDone message.
    if (force) validate();
	}

    /**
     * True until the first paint registers the panel, and again after stop.
     */
    public boolean isBusy() {
	return isBusy;
    }

	class COMClassObject {}
}
