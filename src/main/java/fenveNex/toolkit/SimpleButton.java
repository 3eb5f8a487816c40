/*
 * A clickable panel that draws a text label (split into at most four lines), an image, or, for
 * some style values, a pie drawing or fixed icon, and reports clicks to a SimpleButtonListener.
 * Mouse, key and focus handlers set mode, inside, hasFocus and selected first and then repaint;
 * paint and paintMove read those fields to choose fill, border and text colours. Label text is
 * looked up from name plus alt and may be overridden by parameters; label() splits it, caches it
 * in unparsed_label and resizes the button through computeSize. enable, setWarningDisable and
 * setMessageOnDisable change how a disabled button reacts: a mouse exit can re-enable it, and a
 * release can send a toggling message.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaInputSubmit;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Colors;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.Random;

/**
 * The constructor registers the button as its own mouse, motion and key listener; focus events are
 * added only by initNext.
 */
public class SimpleButton extends PanelApplet implements MouseListener, MouseMotionListener, KeyListener, FocusListener {
    /*
    mode
    0 nothing
    1 rollover
    2 clique/selected
    */
    Font font, fontBold;
    /**
     * Written by the event handlers and read by paintMove; enable(false) and setEnable(false)
     * force it back to 0.
     */
    int mode;
    /**
     * Set by mouseEntered and mousePressed; cleared by mouseExited, and by mouseMoved when the
     * pointer leaves the bounds.
     */
    boolean inside=false;
    String name; //le nom du bouton
    Image img;
    /**
     * paintMove draws the filled state whenever this is true, whatever mode holds; reset() clears
     * it and repaints.
     */
    boolean  selected=false;
    /**
     * Picks the sizing and drawing branches: -2, -1, 1, 2, 10, 11 and 14 are tested directly, and
     * other values fall into the default branches by sign.
     */
    int style=-1;
    /**
     * Returned by insets() and used as the outer margin of every rectangle drawn in paint and
     * paintMove.
     */
    protected Insets insets = new Insets(2, 1, 2, 1);
    /**
     * Only computeSize reads these, adding them to the measured label width and height.
     */
    protected Insets insetsInside = new Insets(5, 0, 5, 1);
    protected int fontSize=14;
    protected String fontName=Pack.defaultFont;
    /**
     * When positive, getLabelWidth returns it instead of the widest label line.
     */
    protected int prefWidth;
    /**
     * When non-zero, computeSize uses it as the width for every style.
     */
    protected int fixedWidth;
    /**
     * computeSize sets this when the parent has zero height and never clears it, so height then
     * comes from the label lines.
     */
    protected boolean selfHeight=false;
    /**
     * label() keeps at most this many lines; any text after the fourth newline is dropped.
     */
    protected static int MAX_LABELS=4;
    /**
     * The last text split by label(); compared with fresh text to skip re-splitting and by
     * labelHasChanged.
     */
    protected String unparsed_label;
    /**
     * Count of valid entries in label; slots beyond it may still hold older text.
     */
    protected int label_cnt;
    protected String label[] = new String[MAX_LABELS];
    /**
     * Suffix added to name for the text lookup; mouseReleased sets "Alt" when such text exists,
     * and reset and resetName clear it.
     */
    protected String alt = "";
    
    /**
     * mouseReleased, keyPressed and mouseEntered (with tab navigation) call this directly, so
     * those paths expect it to be set.
     */
    protected SimpleButtonListener observer;
    /**
     * Set by initNext; supplies getNextTab and moves focus when Tab is pressed.
     */
    protected PanelApplet tabObserver;
    //style union
    protected Color bgColor = Color.white;
    protected Color fgColor;
    protected Color borderColor = Color.lightGray;
    protected Color borderColorSelected = Color.black;
    protected Color selectedColor = Color.lightGray;
    /**
     * The sleep colours paint a disabled style 2 button; drawFrame also uses borderColorSleep for
     * any disabled style.
     */
    protected Color bgColorSleep = Color.black;
    protected Color borderColorSleep = Color.black;
    protected Color fgColorSleep = Color.black;
    protected Color bgColorSelected = Color.black; //sous mouseOver
    protected Color fgColorSelected = Color.black;
    
    /**
     * Set by setSpacing; they shrink the filled rectangle and frame drawn for style 2.
     */
    protected int paddingH;
    protected int paddingV;
    protected int spacing;
    /**
     * Margin of the style -2 rectangle, reloaded from the parent's "buttonPadding" parameter in
     * computeSize.
     */
    protected int padding;

    protected DefineImage defImg;
    /**
     * Icon drawn by styles 10 and 11; setImage replaces it.
     */
    protected Image aleksImg;
    /**
     * Drawn by style 11 while disabled; the constructor falls back to aleksImg when the disabled
     * image is missing.
     */
    protected Image aleksImgDisabled;
    protected boolean hasFocus=false;
    // ignore le focusLost qui suit le broadcast "focusLost" envoye par mouseEntered
    protected boolean focusLostIgnored=false;

    /**
     * When non-null, releasing the button while disabled sends a switchDisplay message to
     * nameCartoon.
     */
    protected String messageOnDisable;
    protected String nameCartoon;
    /**
     * Flipped on each disabled release, so messages alternate between messageOnDisable and null.
     */
    protected boolean messageDisableSent=false;
    /**
     * Static, so every button shares one loader, fetched lazily from Pack memory the first time it
     * is needed.
     */
    protected static BootServer myLoader=null;
    /**
     * When true, fontBold is used while the pointer is inside.
     */
    protected boolean boldSelected=false;
    /**
     * Set by setWarningDisable; makes label() use the parent's "warningIF" text and lets
     * mouseExited re-enable the button.
     */
    protected boolean isWarningDisable=false;
    /**
     * Set by mouseMoved while warning-disabled; mouseExited needs it before re-enabling, so a bare
     * exit without movement does nothing.
     */
    protected boolean mouseMovedAfterWarning=false;
    protected boolean warningIFNoMouseExit=false;
    /**
     * Set on press and cleared by release, move and key events; while set, a mouseExited(null)
     * from focusLost is ignored.
     */
    protected boolean mouseJustPressed=false;
    
    boolean ANTIALIASING=true;
    /**
     * When true, paint calls antiAliasingGraphics before drawing.
     */
    boolean isJavaAntiAliasing=false;

    static Random rnd = new Random();

    /**
     * One-shot flag consumed by labelHasChanged; resetName and paintMove set it so that the next
     * paint clears the label area.
     */
    boolean hasChanged=false;
    /**
     * On the first paint the button requests focus if its name is the tab observer's next tab.
     */
    public boolean firstPaint=true;
    /**
     * This flag backs isEnabled(); enable() forwards to the superclass only for styles -1 and 11.
     */
    boolean isEnabled=true;
    
    /**
     * Each shorter constructor delegates to the seven-argument one, passing -1 when style is
     * omitted, null for a missing image or image name, and 0 for fontSize and prefWidth, which
     * keeps the defaults.
     */
    public SimpleButton(String name, SimpleButtonListener observer, int fontSize){
	this(name, -1, null, observer, fontSize, 0);
    }
    public SimpleButton(String name, SimpleButtonListener observer){
	this(name, -1, null, observer, 0, 0);
    }
    public SimpleButton(String name, Image img, SimpleButtonListener observer){
	this(name, -1, img, observer, 0, 0);
    }
    public SimpleButton(String name, int style, SimpleButtonListener observer, int fontSize){
	this(name, style, null, observer, fontSize, 0);
    }
    public SimpleButton(String name, int style, SimpleButtonListener observer, int fontSize, int prefWidth){
	this(name, style, null, observer, fontSize, prefWidth);
    }
    public SimpleButton(String name, int style, SimpleButtonListener observer, int fontSize, int prefWidth, String imageName){
	this(name, style, null, observer, fontSize, prefWidth, imageName);
    }
    public SimpleButton(String name, int style, SimpleButtonListener observer){
	this(name, style, null, observer, 0, 0);
    }
    public SimpleButton(String name, int style, Image img, SimpleButtonListener listener){
	this(name, style, img, listener, 0, 0);
    }
    public SimpleButton(String name, int style, Image img, SimpleButtonListener listener, int fontSize, int prefWidth){
	this(name, style, img, listener, fontSize, prefWidth, null);
    }
    public SimpleButton(String name, int style, Image img, SimpleButtonListener listener, int fontSize, int prefWidth, String imageName){
        // A fontSize of 0 keeps the default of 14.
        if (fontSize!=0) this.fontSize=fontSize;
	this.prefWidth=prefWidth;
	this.name=name;
	this.style=style;
	this.img=img;
	this.observer=listener;
	
	// Style 10 without an image name reads the mini logo from DefineImage's static table after
	// constructing a DefineImage; with a name it loads name.gif from the shared loader.
	if (style==10){ //logo aleks
	    if (imageName==null || imageName.equals("")){
		defImg = new DefineImage(this);
		// getMagic is called on the listener here, so style 10 needs a non-null listener.
		String magic = ((String)Pack.getMemory("", listener.getMagic(),"web_style"));
		if (magic==null || magic.equals("com"))
		    aleksImg = DefineImage.image[DefineImage.zlogo_mini];
		else aleksImg = DefineImage.image[DefineImage.zlogo_mini];
	    }
	    else{
		if (myLoader==null) myLoader=(BootServer)Pack.getMemory("module","x","module_server");
		if (myLoader!=null) aleksImg = myLoader.getImage(imageName+".gif");
	    }
	}
	// Styles 11 and 14 load name.gif and name_disabled.gif when imageName is given; a DefineImage
	// is created whether or not a name is given.
	if((style==14) || (style==11)){
	    if (imageName!=null){
		if (myLoader==null) myLoader=(BootServer)Pack.getMemory("module","x","module_server");
		if (myLoader!=null){
		    aleksImg = myLoader.getImage(imageName+".gif");
		    aleksImgDisabled = myLoader.getImage(imageName+"_disabled.gif");
		    if (aleksImgDisabled==null) aleksImgDisabled=aleksImg;
		}
	     }
	    defImg = new DefineImage(this);
	}
	// Parameters come from the listener applet; antialiasing is on if either the listener's
	// parameter or this applet's own "antialiasing" parameter says true.
	if (listener!=null && (listener instanceof PanelApplet)){
	    warningIFNoMouseExit=Parameters.getParameter((PanelApplet)listener, "warningIFNoMouseExit", warningIFNoMouseExit);
	    ANTIALIASING=Parameters.getParameter((PanelApplet)listener, "antialiasing", ANTIALIASING) ||
		(getParameter("antialiasing")!=null && getParameter("antialiasing").equals("true"));
	    // Java antialiasing is chosen only when ANTIALIASING is on, the feature0145 flag is not
	    // removed, and either source gives "antialiasingStyle" as "java".
	    if (!Pack.removeFix("feature0145") && ANTIALIASING) isJavaAntiAliasing=Parameters.getParameter((PanelApplet)listener, "antialiasingStyle", "").equals("java") ||
		(getParameter("antialiasingStyle")!=null && getParameter("antialiasingStyle").equals("java"));		
	}
        addMouseListener(this);
	addMouseMotionListener(this);
	addKeyListener(this);
    }
    public void setFixedWidth(int fixedWidth){
	this.fixedWidth=fixedWidth;
    }
    /**
     * Focus listening is added only when the tab observer has a next tab, so focusGained and
     * focusLost run only in tab-navigation setups.
     */
    public void initNext(PanelApplet observer){
	tabObserver=observer;
	if (tabObserver!=null && tabObserver.getNextTab()!=null){
	    addFocusListener(this);
	}
    }
    
    /**
     * Stores the colour without calling the superclass; paint uses fgColor, falling back to the
     * parent's foreground when it is null.
     */
    public void setForeground(Color color) //par style
    {
        fgColor=color;
    }
    public void setFontSize(int fontSize){
	// Non-positive sizes keep the current value.
	this.fontSize=(fontSize<=0?this.fontSize:fontSize);
    }
    public void setFontName(String fontName){
	this.fontName=(fontName==null?this.fontName:fontName);
    }
    /**
     * Builds the fonts once, so setFontSize or setFontName after the first call has no effect.
     * Size 8 becomes 10. Style -1 at size 12 is bold, style 0 at size 12 is plain, and style 11 is
     * always plain 9.
     */
    protected void initFont(){
    	if(font!=null) return;
    	if(fontSize==8)
	    fontSize=10;
	if(style<0)		
	    font = new Font(fontName, fontSize>=12?Font.BOLD:Font.PLAIN, fontSize);
	else if(style==10) font = new Font(fontName, Font.BOLD, fontSize);
	else if(style==11) font = new Font(fontName, Font.PLAIN, 9);
	else font = new Font(fontName, fontSize>=13?Font.BOLD:Font.PLAIN, fontSize);
	// fontBold uses fontSize even for style 11, whose normal font is fixed at 9.
	fontBold = new Font(fontName, Font.BOLD, fontSize);
    }
    public void setColor(Color bgColor, Color borderColor, Color fgColor){
	this.bgColor=bgColor;
	this.borderColor=borderColor;
	this.fgColor=fgColor;
    }
    public void setColorSelected(Color bgColorSelected, Color borderColorSelected, Color fgColorSelected){
	this.bgColorSelected=bgColorSelected;
	this.borderColorSelected=borderColorSelected;
	this.fgColorSelected=fgColorSelected;
    }
    public void setColorSleep(Color bgColorSleep, Color borderColorSleep, Color fgColorSleep){
	this.bgColorSleep=bgColorSleep;
	this.borderColorSleep=borderColorSleep;
	this.fgColorSleep=fgColorSleep;
    }
    public void setSpacing(int paddingH, int paddingV, int spacing){
	this.paddingH=paddingH;
	this.paddingV=paddingV;
	this.spacing=spacing;
    }
    public void setBoldSelected(boolean boldSelected){
	this.boldSelected=boldSelected;
    }
    /**
     * Returns null while no Graphics exists yet, which preferredSize turns into the superclass
     * size.
     */
    protected Dimension computeSize() {
        Dimension res;
        rnd.nextInt();
        Graphics g = getGraphics();
        if (g==null) return null;
        // Style -2 reloads its colours and padding from parent parameters on every size
        // computation, so the parent must be a PanelApplet.
        if (style==-2){
	    borderColorSelected=Parameters.getParameter((PanelApplet)getParent(), "borderColorSelected", borderColorSelected);
    	    borderColor=Parameters.getParameter((PanelApplet)getParent(), "borderColor", borderColor);
    	    selectedColor=Parameters.getParameter((PanelApplet)getParent(), "selectedColor", selectedColor);
    	    padding=Parameters.getParameter((PanelApplet)getParent(), "buttonPadding", padding);
        }
        initFont();
        // The font is set before measuring so that widths match the font paint will use.
        if (boldSelected && inside) g.setFont(fontBold);
        else g.setFont(font);
        int tmp=0;
        if (getParent().size().height==0) selfHeight=true;
        // With selfHeight, two lines at size 14 with max descent 4 give 2*(4+14)+5+5 = 46.
        if (selfHeight) tmp=getLabelHeight(g.getFontMetrics()) + insetsInside.top + insetsInside.bottom;
        else tmp=getParent().size().height;
        // Style 1 is 8 pixels shorter than the computed height.
        if (style==1) tmp-=8;
        // Styles 10 and 14 keep their current width; other styles measure the widest line plus two
        // spaces and insetsInside, plus 2*spacing for style 2.
        if (fixedWidth!=0) res=new Dimension(fixedWidth,tmp);
        else if (style==10 || style==14) res = new Dimension(size().width, tmp);
        else{
            int q=8;
     	    // Style 2 loses q pixels of height: 8, or 2 when the fix0270 flag is removed.
     	    if (Pack.removeFix("fix0270")) q=2;
    	    res = new Dimension(getLabelWidth(g.getFontMetrics()) + g.getFontMetrics().stringWidth("  ")
			+insetsInside.left+insetsInside.right
			+(style==10?20:0) + ((style==2)?2*spacing:0),
        		tmp-(style==2?q:0));
        }
        return res;
    }
    public Dimension preferredSize(){
        Dimension res=computeSize();
        if (res==null) return super.preferredSize();
        else return res;
    }
    public Insets insets(){
        return insets;
    }
    /**
     * label() may re-split the text and resize the button; when it finds no text it sets label_cnt
     * to 0, so the loop never touches a null array.
     */
    public int getLabelWidth(FontMetrics fm){
        String local_label[] = label();
        int label_width = 0;
        for(int i=0; i<label_cnt; i++){
            int tmp=fm.stringWidth(local_label[i]);
            if (label_width<tmp) label_width=tmp;
        }
        if (prefWidth>0) return prefWidth;
        return label_width;
    }
    public int getLabelHeight(FontMetrics fm){
	label();
	int labelsHeight = 0;
	// Each line takes fontSize plus max descent; three lines at 14 with descent 3 give 51.
	labelsHeight += label_cnt * (fm.getMaxDescent() + fontSize);
	return labelsHeight;
    }
    /**
     * Consumes hasChanged first; otherwise it compares a fresh lookup with unparsed_label without
     * updating the cache, returning true when the text was removed but the cache still holds old
     * text.
     */
    public boolean labelHasChanged(){
	if (hasChanged){
	    hasChanged=false;
	    return true;
	}
	if (name==null) return false;
	String t=Text.getText().tButton(name+alt);
	if (getParameter("traduction"+alt)!=null) t=getParameter("traduction"+alt);
	if (t==null){
	    if (unparsed_label==null) return false;
	    return true;
	}
	if (unparsed_label!=null && unparsed_label.equals(t)) return false;
	    return true;
    }
    /**
     * Text is looked up for name plus alt, replaced by the parent's warningIF text while
     * warning-disabled (unless empty or "--same--"), and finally by the traduction parameter when
     * present.
     */
    public String[] label(){
        String t=Text.getText().tButton(name+alt);
        if (!Pack.removeFix("feature0131") && isWarningDisable &&
            	!Parameters.getParameter((PanelApplet)getParent(), "warningIF", "").equals("") &&
            	!Parameters.getParameter((PanelApplet)getParent(), "warningIF", "").equalsIgnoreCase("--same--")){
            t=Parameters.getParameter((PanelApplet)getParent(), "warningIF", "");
        }
	if (getParameter("traduction"+alt)!=null) t=getParameter("traduction"+alt);
	if (t==null){
	    label_cnt=0;
	    unparsed_label=null;
	    return null;
	}
	// Unchanged text returns the cached lines without re-splitting or resizing.
	if (unparsed_label!=null && unparsed_label.equals(t)) return label;
	
	// decoupe le texte en lignes sur "\n", au plus MAX_LABELS lignes
	String sep="\n";
	// Starting i at minus the separator length makes the first substring start at 0. For
	// "Save\nAll": j=4 gives "Save", then i=4 and j=-1 give "All", and label_cnt is 2.
	int i = -sep.length(), j = 0;
	label_cnt = 0;
	while(j>=0 && label_cnt<MAX_LABELS){
	    j = t.indexOf(sep, i+sep.length());
	    if(j<0) label[label_cnt] = t.substring(i+sep.length(), t.length());
	    else    label[label_cnt] = t.substring(i+sep.length(), j);
	    i = j; label_cnt++;
	}
	// unparsed_label is set before computeSize because computeSize calls back into label(); with
	// the cache filled, that call returns early instead of splitting again.
	unparsed_label = t; 
        Dimension d=computeSize();
	// Only non-negative styles are resized after a new split.
	if(style >= 0 && d!=null) resize(d.width, d.height);
	return label;
    }
    public String name(){
        return name;
    }
    /**
     * Does nothing when the name is unchanged; otherwise resetName forces a background clear and
     * drops the alt suffix.
     */
    public void setLabelName(String name){
        if (this.name==null && name==null) return;
        if (this.name!=null && name!=null && name.equals(this.name)) return;
        this.name=name;
        resetName();
        repaint();
    }
    public void setImage(String name){
        // Works only after some button has loaded the shared loader in its constructor.
        if (myLoader==null || name==null) return;
        aleksImg = myLoader.getImage(name+".gif");
        repaint();
    }
    /**
     * Skips the default clear; paint repaints the background itself.
     */
    public void update(Graphics g){
	paint(g);
    }
    /**
     * Draws the state layer: with mode 0 an idle outline, with mode 1 a hover outline whose colour
     * depends on inside, and with mode 2 or selected a fill. Style 2 always fills the inner
     * rectangle and frames it with drawFrame.
     */
    void paintMove(Graphics g){
        if (g==null) return;
	
	if (mode==0 && !selected){ //rectangle vide
	    // Debug trace appended to panelLogKeys only when key logging is on and this is the
	    // "practice_but" button.
	    if (PanelApplet.doLogKeys && myName!=null && myName.equals("practice_but")){
		PanelApplet.panelLogKeys.append(System.currentTimeMillis() - PanelApplet.timeLogKeys);
		PanelApplet.panelLogKeys.append(":paintMove_");
		PanelApplet.panelLogKeys.append(style);
		PanelApplet.panelLogKeys.append("[");
		PanelApplet.panelLogKeys.append(myName);
		PanelApplet.panelLogKeys.append("];");
	    }
	    if (style==-2){
	    	// With a null borderColor, style -2 draws with whatever colour the Graphics already
	    	// holds.
	    	if (borderColor!=null) g.setColor(borderColor);
            }
            else if(style==2) {				
                if(isEnabled())
                    if(inside) g.setColor(bgColorSelected);
                    else g.setColor(bgColor);
                else g.setColor(bgColorSleep);
            }
	    else if(style<0 || (style==11 && name!=null)) g.setColor(Color.lightGray);
            else{
		// Writes an ERRORpm trace when the parent is missing, before the parent's background is
		// read.
		if (PanelApplet.doLogKeys && getParent()==null){
		    PanelApplet.panelLogKeys.append(System.currentTimeMillis() - PanelApplet.timeLogKeys);
		    PanelApplet.panelLogKeys.append(":");
		    PanelApplet.panelLogKeys.append(myName);
		    PanelApplet.panelLogKeys.append(":ERRORpm;");
		}
		g.setColor(getParent().getBackground());
	    }
	    if(style==-2) g.drawRect(padding, padding, size().width-2*padding-1, size().height-2*padding-1);
            else if(style==2) {
                // With width 100, right inset 1, paddingH 2 and spacing 3, the fill starts at x =
                // 1+2+3-1 = 5 and is 100-1-4-6 = 89 wide.
                g.fillRect(insets.left+paddingH+spacing-1, insets.top+paddingV+1, size().width-insets.right-2*paddingH-2*spacing, size().height-insets.bottom-4-2*paddingV);
                drawFrame(g);
                // Marks the label as changed so that the next paint clears the area before
                // redrawing text.
                hasChanged=true;
            }
	    else{
		// With width 100 and insets of 1 on each side, the outline is 100-3-2 = 95 wide.
		g.drawRect(insets.left+1, insets.top+1, size().width-3-insets.left-insets.right, size().height-3-insets.top-insets.bottom);
	    }
	}
	else if (mode==1 && !selected){ //rollOver sans clique/selection
	    // A hover outline is drawn in the highlight colour only while inside; otherwise it falls
	    // back to the idle colour.
	    if (inside){
		if (style==-2) g.setColor(borderColorSelected);
		else if(style==2){
                    if(isEnabled())
                        g.setColor(bgColorSelected);
                    else g.setColor(bgColorSleep);
		}
		else if(style<0) g.setColor(Color.black);
                else if (style==11) g.setColor(Color.white);
                else g.setColor((fgColor==null?getParent().getForeground():fgColor));
            }
	    else{
                if(style==2){
                    if(isEnabled())
                        g.setColor(bgColor);
                    else g.setColor(bgColorSleep);
		}
		else g.setColor(Color.lightGray);
            }
	    if(style==-2) g.drawRect(padding, padding, size().width-2*padding-1, size().height-2*padding-1);
            else if(style==2){
                g.fillRect(insets.left+paddingH+spacing-1, insets.top+paddingV+1, size().width-insets.right-2*paddingH-2*spacing, size().height-insets.bottom-4-2*paddingV);
                drawFrame(g);
                hasChanged=true;
            }
            else g.drawRect(insets.left+1, insets.top+1, size().width-3-insets.left-insets.right, size().height-3-insets.top-insets.bottom);
        }
	else if (mode==2 || selected){ //rectangle rempli
	    if(style==-2) g.setColor(selectedColor);
	    else if(style==2) {
                if(isEnabled())
                    g.setColor(bgColorSelected);
                else g.setColor(bgColorSleep);
	    }
	    else g.setColor(Color.lightGray);
	    // The style -2 fill uses no -1 adjustment, so it covers the area the outline only frames.
	    if (style==-2) g.fillRect(padding, padding, size().width-2*padding, size().height-2*padding);
            else if(style==2) {
                g.fillRect(insets.left+paddingH+spacing-1, insets.top+paddingV+1, size().width-insets.right-2*paddingH-2*spacing, size().height-insets.bottom-4-2*paddingV);
                drawFrame(g);

	    }
	    else g.fillRect(insets.left+2, insets.top+2, size().width-4-insets.left-insets.right, size().height-4-insets.top-insets.bottom);
		
	    hasChanged=true;
        }
	if (PanelApplet.doLogKeys && myName!=null && myName.equals("practice_but")){
	    PanelApplet.panelLogKeys.append(System.currentTimeMillis() - PanelApplet.timeLogKeys);
	    PanelApplet.panelLogKeys.append(":endPaintMove[");
	    PanelApplet.panelLogKeys.append(myName);
	    PanelApplet.panelLogKeys.append("];");
	}
    }
    /**
     * Uses the same rectangle as the style 2 fills; the colour follows enabled state and whether
     * the pointer is inside.
     */
    protected void drawFrame(Graphics g){
	if (isEnabled()){
            if (inside) g.setColor(borderColorSelected);
            else g.setColor(borderColor);
	}
	else g.setColor(borderColorSleep);
	g.drawRect(insets.left+paddingH+spacing-1, insets.top+paddingV+1, size().width-insets.right-2*paddingH-2*spacing, size().height-insets.bottom-4-2*paddingV);
    }
    public void paint(Graphics g) {
	paint(g, false);
    }
    /**
     * Printing passes true, which later forces black text.
     */
    public void print(Graphics g) {
	paint(g, true);
    }
    public void paint(Graphics g, boolean onPrintMode){
	if (isJavaAntiAliasing) antiAliasingGraphics(g);
	// Focus is requested at most once, on the first paint, when this button is the tab observer's
	// next tab.
	if (firstPaint && tabObserver!=null && tabObserver.getNextTab()!=null && tabObserver.getNextTab().equals(name))
	    requestFocus();
	firstPaint=false;
        // Every paint also triggers panelAppletAction on a listener that is a PanelApplet.
        if (observer!=null && (observer instanceof PanelApplet))
	    ((PanelApplet)observer).panelAppletAction();
        setBackground(getParent().getBackground());
        initFont();
        if (boldSelected && inside) g.setFont(fontBold);
        else g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
	
        String local_label[] = null;
        int label_height = 0;
	int y_offset=0;
		// Baseline for text: height 30, insets 2 and 2, descent 4 and size 14 give (26+4+14+1)/2-4
		// = 18. An image is centred on its own height instead.
		if (img==null) y_offset=(size().height - insets.top - insets.bottom + fm.getMaxDescent() + fontSize+1)/2-fm.getMaxDescent();
		else y_offset=(size().height - insets.top - insets.bottom -img.getHeight(this))/2;
        int y = y_offset;
	int x=0, width;
        if (img==null) width=getLabelWidth(fm);
	else width=img.getWidth(this);
	// x centres the widest line or the image inside the insets.
	x=(size().width - insets.left - insets.right - width)/2;
	
	// Style 2 refills its background on every paint; other styles clear only when the label
	// changed.
	if (style==2){ //OK3d
	    if (isEnabled())
		g.setColor(bgColor);
	    else g.setColor(bgColorSleep);
	    g.fillRect(insets.left+paddingH+spacing-1, insets.top+paddingV+1, size().width-insets.right-2*paddingH-2*spacing, size().height-insets.bottom-4-2*paddingV);
	    drawFrame(g);
	}
	else{ //si le label a changé on redessine la totalité du fond
	    if (labelHasChanged()){
		g.setColor(getBackground());
		if(style==-2) g.fillRect(padding, padding, size().width-2*padding, size().height-2*padding);
		else g.fillRect(insets.left+2, insets.top+2, size().width-insets.left-insets.right-4, size().height-insets.top-insets.bottom-4);
	    }
	}
        // The state layer goes under the icon and text drawn below.
        paintMove(g);
	
        // Style 10 with a name draws a white sunken box; without a name it paints over the area in
        // the parent's colour.
        if (style==10){//logo aleks
	    g.setColor(getParent().getBackground());
	    if (name==null) g.fillRect(insets.left+3, insets.top+1, size().width-3-insets.left-insets.right, size().height-3-insets.top-insets.bottom);
	    else{
		g.setColor(Color.white);
    		g.fillRect(insets.left, insets.top+1+1, size().width-insets.left-insets.right, size().height+3-insets.top-insets.bottom-8);
		g.setColor(getParent().getBackground());
    		g.draw3DRect(insets.left, insets.top+1+1, size().width-insets.left-insets.right, size().height+3-insets.top-insets.bottom-8,false);
	    }
	}
	// A nameless style 11 button hides its outline by redrawing it in the parent's background.
	if (style==11 && name==null){
	    g.setColor(getParent().getBackground());
	    g.drawRect(insets.left+1, insets.top+1, size().width-3-insets.left-insets.right, size().height-3-insets.top-insets.bottom);
	}
	
	// Chooses the text colour from enabled state, print mode and style; styles 10 and 11 override
	// it later.
	if (isEnabled()){
	    if(onPrintMode) g.setColor(Color.black);
	    else  if (style==-2) g.setColor(borderColorSelected);
            else if(style==2) {
		if (inside)g.setColor(fgColorSelected);
		else g.setColor(fgColor);
	    }
            else g.setColor((fgColor==null?getParent().getForeground():fgColor));
	}
	else{
            if (style==-2) g.setColor(borderColor);
            else if(style==2) g.setColor(fgColorSleep);
            else g.setColor(Color.lightGray);
	}
	if (style==10) g.setColor(Color.black);
	if (style==11){
	    if (name!=null){
		int marge=2;
		// Pie radius leaves room for three margins and one text line: height 60, insets 2 and 2,
		// margin 2, ascent 10 and descent 3 give (60-4-6-13)/2 = 18.
		int raduis=(size().height - insets.top - insets.bottom - 3*marge - (fm.getMaxAscent()+fm.getMaxDescent()))/2;
		if (aleksImg!=null){
		    Image img2=(isEnabled()?aleksImg:aleksImgDisabled);
		    int x2=insets.left+2;
		    int y2=insets.top+2;
		    int w=img2.getWidth(null);
		    int h=img2.getHeight(null);
		    // The image is centred only along an axis where it fits; otherwise it stays at the
		    // inset corner.
		    if (w<=size().width-3-insets.left-insets.right) x2+=(size().width-3-insets.left-insets.right-w)/2;
		    if (h<=size().height-3-insets.top-insets.bottom) y2+=(size().height-3-insets.top-insets.bottom-h)/2;
		    g.drawImage(img2,x2,y2,this);
		}
		else if (name.equals("mapIcon")){
		    g.drawImage(DefineImage.image[isEnabled()?DefineImage.mapEnable:DefineImage.mapDisable],6,5,this);
		}
		else{
		// Unless pressed, selected or the fix0181 flag is removed, the inner area is cleared
		// before the pie is drawn.
		if (!Pack.removeFix("fix0181") && mode!=2 && !selected){
		    g.setColor(getBackground());
		    g.fillRect(insets.left+2, insets.top+2, size().width-insets.left-insets.right-4, size().height-insets.top-insets.bottom-4);
		}
		    // camembert en quatre secteurs
		    int t=0,t1=60,t2=80,t3=120;
		    int offsetShadow=0;
		    int x0=(size().width - insets.left - insets.right - 2*raduis)/2;
		    int xcentre=insets.left+x0+raduis+offsetShadow;
		    int ycentre=insets.top+marge+raduis;

		    if(isEnabled()) g.setColor(Colors.red4);
		    else g.setColor(Colors.red4.darker());
		    g.fillArc (insets.left+x0, insets.top+marge, 2*raduis, 2*raduis, t, t1);
		    if(isEnabled()) g.setColor(Colors.yellow6);
		    else g.setColor(Colors.yellow6.darker());
		    g.fillArc (insets.left+x0, insets.top+marge, 2*raduis, 2*raduis, t+t1, t2);
		    if(isEnabled()) g.setColor(Colors.orange5);
		    else g.setColor(Colors.orange5.darker());
		    g.fillArc (insets.left+x0, insets.top+marge, 2*raduis , 2*raduis, t+t1+t2, t3);
		    if(isEnabled()) g.setColor(Colors.blue2);
		    else g.setColor(Colors.blue2.darker());
		    g.fillArc (insets.left+x0, insets.top+marge, 2*raduis, 2*raduis, t+t1+t2+t3, 360-t1-t2-t3);
		    g.setColor(Color.gray);
		    // The y term is subtracted because screen y grows downward while the angles run
		    // counter-clockwise.
		    g.drawLine(xcentre, ycentre, (int)(xcentre+raduis*Math.cos(t*Math.PI / 180)), (int)(ycentre-raduis*Math.sin(t*Math.PI / 180)));
		    g.drawLine(xcentre, ycentre, (int)(xcentre+raduis*Math.cos((t+t1)*Math.PI / 180)), (int)(ycentre-raduis*Math.sin((t+t1)*Math.PI / 180)));
		    g.drawLine(xcentre, ycentre, (int)(xcentre+raduis*Math.cos((t+t1+t2)*Math.PI / 180)), (int)(ycentre-raduis*Math.sin((t+t1+t2)*Math.PI / 180)));
		    g.drawLine(xcentre, ycentre, (int)(xcentre+raduis*Math.cos((t+t1+t2+t3)*Math.PI / 180)), (int)(ycentre-raduis*Math.sin((t+t1+t2+t3)*Math.PI / 180)));
		    g.drawArc (insets.left+x0, insets.top+marge, 2*raduis, 2*raduis, 0, 360);
		}
		if (isEnabled()) g.setColor(Color.white);
		else g.setColor(Color.lightGray);
		local_label = label();
		// Only the first label line is drawn under the pie, centred on the full width, so it needs
		// label() to return text.
		g.drawString(local_label[0], (size().width-fm.stringWidth(local_label[0]))/2, insets.top+marge+2*raduis+(fm.getMaxAscent()+fm.getMaxDescent()));
	    }
	}	
	else if (style==14 && name!=null){
	    // Style 14 picks a fixed DefineImage by name; the "toprooffr" test comes before "toproof"
	    // because both share the prefix.
	    if (name.equals("save")) g.drawImage(DefineImage.image[DefineImage.save],6,5,this);
	    else if (name.equals("back")) g.drawImage(DefineImage.image[DefineImage.back],6,5,this);
	    else if (name.equals("next")) g.drawImage(DefineImage.image[DefineImage.next],6,5,this);
	    else if (name.startsWith("toprooffr")) g.drawImage(DefineImage.image[DefineImage.prooffr],0,0,this);
	    else if (name.startsWith("toproof")) g.drawImage(DefineImage.image[DefineImage.proof],0,0,this);
	}
        else if (img==null){
            if (name!=null){
                local_label = label();
                label_height = fontSize + fm.getMaxDescent();
		if (style==10){
		    if (aleksImg!=null){
			if (name!=null && !name.equals("")){
			    // With a non-empty name the text moves down by half the logo height so that it
			    // sits under the logo.
			    y+=aleksImg.getHeight(this)/2-1;
			    g.drawImage(aleksImg,(size().width - aleksImg.getWidth(this))/2+2,insets.top+3,this);
			}
			else g.drawImage(aleksImg,(size().width - aleksImg.getWidth(this))/2+2,(size().height - aleksImg.getHeight(this))/2+1,this);
		    }
		}
		int pressedInc=0;
		// A pressed style 2 button shifts its text by one pixel right and down.
		if (style==2 && mode==2){
		    pressedInc=1;
		}
		for(int i=0; i<label_cnt; i++){
	            int labelWidth=fm.stringWidth(local_label[i]);
		    x=(size().width - insets.left - insets.right-labelWidth)/2;
		    g.drawString(local_label[i], insets.left + x+(style==2?1:0)+pressedInc, insets.top + y + (int)(label_height*(i-(label_cnt-1)/2.0))+pressedInc);
                }
            }
        }
        else{
	    g.drawImage(this.img, insets.left+x, insets.top+y, this);
	}
	g.setColor(Color.lightGray); //global
    }
    /**
     * Also called with null from focusGained and enableEvents; the event is never read. Style 2
     * repaints fully because its text sits over the fill.
     */
    public void mouseEntered(final MouseEvent e){
	if (!isEnabled()){
	    mode=0;
	    return;
	}
	// With tab navigation, other buttons are told to lose focus, and the focusLost this sets off
	// for this button is skipped once.
	if (tabObserver!=null && tabObserver.getNextTab()!=null){
	    focusLostIgnored=true;
	    Pack.broadcastMessage(observer.getPage(), observer.getMagic(), name, "focusLost",null);
	}
	inside=true;
	mode=1;
	if(style==2) paint(this.getGraphics());
	else paintMove(this.getGraphics());
    }
    /**
     * Also called with null from focusLost, which is ignored just after a press unless the fix0368
     * flag is removed.
     */
    public void mouseExited(final MouseEvent e){
	if (!Pack.removeFix("fix0368") && mouseJustPressed && e==null) return;
	    
	// A warning-disabled button is re-enabled on exit only after the mouse has moved since the
	// warning, and only when warningIFNoMouseExit is off or the feature0131 flag is removed.
	if ((Pack.removeFix("feature0131")||!warningIFNoMouseExit) && isWarningDisable && !isEnabled() && mouseMovedAfterWarning){
	    resetName();
	    enable(true);
	    validate(); 
	    isWarningDisable=false;
	    mouseMovedAfterWarning=false;
	}
	if (!isEnabled()){
	    mode=0;
	    return;
	}
	inside=false;
	hasFocus=false;
	// Avoids redrawing when the state is already idle.
	if (mode!=0){//evite les reTrace
	    mode=0;
	    if(style==2) paint(this.getGraphics());
            else paintMove(this.getGraphics());
	}
    }
    public void mouseClicked(MouseEvent e){
    }
    public void mousePressed(final MouseEvent e){
	mouseJustPressed=true;
	if (!isEnabled()){
	    mode=0;
	    return;
	}
	mode=2;
	inside=true; //par precaution
	repaint();
    }
    /**
     * Also called with null by keyPressed for Enter. The observer is notified only when inside,
     * after the "Alt" text is chosen if it exists, so the next label lookup shows it.
     */
    public void mouseReleased(final MouseEvent e){
	mouseJustPressed=false;
	if (!isEnabled()){
	    mode=0;
	    if (messageOnDisable!=null){
		Pack.sendMessage(observer.getPage(), observer.getMagic(), name,observer.getPage(), observer.getMagic(), nameCartoon, "switchDisplay", !messageDisableSent?messageOnDisable:null);
		messageDisableSent=!messageDisableSent;
	    }
	    return;
	}
	mode=1;
	if (inside){
	    alt = "Alt";
	    if (!(Text.getText().isButton(name+alt)) && 
		(getParameter("traduction"+alt)==null)) alt = "";
	    observer.actionButton(this);
	}
	repaint();//à cause du rectangle
    }
    /**
     * Leaving the bounds while moving acts like an exit but repaints rather than drawing the state
     * layer directly.
     */
    public void mouseMoved(final MouseEvent e){
	mouseJustPressed=false;
        if (isWarningDisable) mouseMovedAfterWarning=true;
	if (!isEnabled() && messageOnDisable==null) {
	    mode=0;
	    return;
	}
	int x=e.getX(), y=e.getY();
	boolean isInside=(x>=0 && y>=0 && x<size().width && y<size().height);
	if (!isEnabled()){
	    mode=0;
	    return;
	}
	if (!isInside && inside && mode!=0){
	    inside=false;
	    mode=0;
	    repaint();
	}
    }
    public void mouseDragged(MouseEvent e){
	mouseMoved(e);
    }
    public void reset(){
	if (selected){
	    selected=false;
	    alt="";
	    repaint();
	}
    }
    /**
     * hasChanged makes the next paint clear the area, and alt returns to the base text.
     */
    public void resetName(){
	hasChanged=true;
	alt="";
    }
    /**
     * Only styles -1 and 11 reach the superclass enable; other styles change only their own flag.
     */
    public void enable(boolean bool)
    {
	if(!bool) mode=0;
	if(style==-1 || style==11) super.enable(bool);
	isEnabled=bool;
	repaint();
    }
    public boolean isEnabled(){
	return isEnabled;
    }
    public void keyTyped(KeyEvent ke){
    }
    public void keyReleased(KeyEvent ke){
    }
    /**
     * Keys are handled here when the button is inside and focused, or when the observer is a
     * MediaInputSubmit. Enter acts as a release, and Tab or codes 14 and 81 move focus, backward
     * with Shift. Other keys go to the observer, except for MediaInputSubmit.
     */
    public void keyPressed(KeyEvent ke){
	mouseJustPressed=false;
	if ((inside && 
		hasFocus)||
	    (observer instanceof MediaInputSubmit)){
    	    if (ke.getKeyCode()==KeyEvent.VK_ENTER){ //entree
    		mouseReleased(null);
    		return;
    	    }
    	    else if (tabObserver!=null &&
    	    	(ke.getKeyCode()==KeyEvent.VK_TAB || ke.getKeyCode()==14 || ke.getKeyCode()==81)){ //tabulation
		if (ke.isShiftDown()) tabObserver.sendFocusBackTab();
		else tabObserver.sendFocusNextTab();
		return;
	    }
	    else if (!(observer instanceof MediaInputSubmit)) observer.keyPressed(ke);
	}
	else observer.keyPressed(ke);
    }
    /**
     * mouseEntered runs first, then hasFocus is set; mouseExited later clears it.
     */
    public void focusGained(FocusEvent e){
	mouseEntered(null);
	hasFocus=true;
    }
    /**
     * Skips once after mouseEntered's broadcast; otherwise it acts as a mouse exit.
     */
    public void focusLost(FocusEvent e){
	if (focusLostIgnored){
	    focusLostIgnored=false;
	    return;
	}
	mouseExited(null);
    }
    /**
     * Sets the inherited enableEvents flag and simulates the pointer entering.
     */
    public void enableEvents(){
        enableEvents=true;
        mouseEntered(null);
    }
    /**
     * toPage must be non-null; an empty string disables the message, and the toggle restarts so
     * the next disabled release sends the message.
     */
    public void setMessageOnDisable(String toPage, String nameCartoon){
	messageOnDisable=toPage;
	if (messageOnDisable.equals("")) messageOnDisable=null;
	this.nameCartoon=nameCartoon;
	messageDisableSent=false;
    }
    /**
     * Clears the moved flag, so the mouse must move again before an exit re-enables the button.
     */
    public void setWarningDisable(boolean isEnable){
        isWarningDisable=isEnable;
        mouseMovedAfterWarning=false;
    }
    /**
     * Unlike enable, this never calls the superclass, for any style.
     */
    public void setEnable(boolean bool){
	if(!bool) mode=0;
        isEnabled=bool;
	repaint();
    }
    public boolean isWarningDisable(){
        return isWarningDisable;
    }
}
