package fenveNex.slider;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/** Basic item able to contain a image
 */
public class MediaSlider extends PanelApplet implements MediaObjectInterface,Messages{
    protected int DEFAULT_HEIGHT = 200;
    protected int DEFAULT_WIDTH  = 150;

    /** Width of the slider */
    protected int myWidth;

    /** Height of the slider */
    protected int myHeight;

    /** Ascent of the slider (only for equations) */
    protected int myAscent;

    /** Descent of the slider (only for equations) */
    protected int myDescent;

    /** Flag, <code>true</code> if drawn one time */
    protected boolean init = false;

    protected boolean sleep=false;

    public boolean modified = true;

    /*** <!-- LES VARIABLES --> ***/
    protected PanelApplet myApplet;
    protected String form;
    protected String formDK;

    /** Reference to the edited slide */
    protected Slide mySlide;

    /** Number of Slide contained (0 ==1)*/
    protected int nbSlide;

    /** Number of the current slide */
    protected int currentSlide;

    /** Initial slide value (used when exercice is reset) */
    protected int initialSlide;

    /** Color of the contour and text */
    protected Color fgColor=Color.black;

    /** Color of the background */
    protected Color bgColor=Color.white;

    /** Color of the background for the images*/
    protected Color bgColorImage=Color.white;

    /** Image "please Wait" displayed when loading slides */
    protected Image pleaseWaitImage;

    /** Graphics for "please Wait" image */
    protected Graphics pleaseWaitGraphics;

    protected String controllerPage;
    protected String controllerName;

    /** <code>true</code> once the "don't know" cartoon has been shown */
    boolean popupCartoonIsVisible = false;
    /*** </ VARIABLES --> ***/

    public void initData(Hashtable hash,PanelApplet myApplet){
	this.myApplet=myApplet;

	// Page,Magic,Name,Cache
	myPage=getParameter("page");
	myMagic=getParameter("magic");
	myCache=getParameter("cache");
	myName=getParameter("name");

	// MicroForm : depot algebraic "form" et depot dontknow "formDK"
	form=getParameter("form");
	formDK=getParameter("formDK");
	Pack.setObject(myPage,myMagic,myName,myCache,this);
	if (form!=null){
	    Pack.subscribe(myPage,myMagic,myName,"submitURL"+form);

	    // The don't-know form is subscribed only while neither feature flag is removed.
	    // rcptMessage, getEditorName and getStudentAnswer repeat the same test, so all four places
	    // must change together.
	    if ((!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186f"))) {
		if (formDK!=null)
		    Pack.subscribe(myPage,myMagic,myName,"submitURL"+formDK);
	    }

	    Pack.subscribe(myPage,myMagic,myName,"resetZ"+form);
	}

	// On ecoute les repaintAsked
	Pack.subscribe(myPage,myMagic,myName,"dispose");
	addRepaintListener(this);


	// Recuperation de la taille attendue de l'image
	if (hash.get("height")!=null)
	    myHeight=Integer.parseInt((String)hash.get("height"));
	else myHeight=DEFAULT_HEIGHT;

	if (hash.get("width")!=null)
	    myWidth=Integer.parseInt((String)hash.get("width"));
	else myWidth=DEFAULT_WIDTH;

	// Recuperation de la taille du corps
	if (hash.get("ascent")!=null)
	    myAscent=Integer.parseInt((String)hash.get("ascent"));

	// An ascent of 0 or less counts as "not given", and then both ascent and descent are half the
	// height. For example, height 200 gives 100 and 100, and height 201 gives 100 and 100, so the
	// leftover pixel is dropped.
	if ((myAscent>0) && (hash.get("descent")!=null))
	    myDescent=Integer.parseInt((String)hash.get("descent"));
	else if (myAscent>0)
	    myDescent = (myHeight-myAscent);
	else {
	    myAscent = myHeight/2;
	    myDescent = myHeight/2;
	}

	// Recuperation de la couleur
	fgColor=Parameters.getParameter(this,"fgColor",fgColor);
	bgColor=Parameters.getParameter(this,"bgColor",bgColor);
	bgColorImage=Parameters.getParameter(this,"bgColorImage",bgColor);

	// Recuperer le Gestionnaire des please Wait
	initPleaseWaitImage();

	controllerName=getParameter("name_controller");
	controllerPage=getParameter("page_controller");

	// Creation du reader de Slide, le slide commence à 0;
	nbSlide=Parameters.getParameter(this,"nbSlide",nbSlide);
	// When the recalled value differs from the starting slide, the controller is told with
	// "changeValueInit" and not "changeValue", so it can tell a restore apart from a student
	// change. The first argument to updateController must stay true here.
	initialSlide=Parameters.getParameter(this,"recall",currentSlide);
	if (currentSlide != initialSlide) {
	    currentSlide=initialSlide;
	    updateController(true);
	} else
	    currentSlide=initialSlide;

	String nameSlide=Parameters.getParameter(this,"nameSlide",myName+"_slide");
	Hashtable info=new Hashtable();

	// The slide is sized 2 pixels smaller than the slider, which leaves room for the 1-pixel
	// border that drawAt paints around the image drawn at offset +1.
	info.put("width",new Integer(myWidth-2));
	info.put("height",new Integer(myHeight-2));
	info.put("nbSlide",new Integer(nbSlide));
	info.put("nameinstance",nameSlide);

	// Creation de l'objet SlideObject
	mySlide=SlideObjectFactory.getSlideObject(
						  Parameters.getParameter(this,"typeSlide",
						    "gif"),info,this);
    }

    /** Create the "please Wait" image to be used when image are loading from the server */
    protected void initPleaseWaitImage(){
	// The "please wait" image has the same inner size as the slides, minus the border. It is built
	// before the slide object exists, because getImage hands it out as the placeholder.
	pleaseWaitImage=createImage(myWidth-2,myHeight-2);
	pleaseWaitGraphics=pleaseWaitImage.getGraphics();

	String pleaseWaitTxt=Text.getText().readHashtable("pleasewait");
	if (pleaseWaitTxt==null) pleaseWaitTxt="Please Wait...";

	// createImage can yield an image with no graphics before the component can display. In that
	// case the image is returned unpainted.
	if (pleaseWaitGraphics==null) return;

	int initX=0;
	int initY=0;

	int widthPLT=pleaseWaitGraphics.getFontMetrics().stringWidth(pleaseWaitTxt);
	int heightPLT=pleaseWaitGraphics.getFontMetrics().getHeight();

	// Dessin du fond
	pleaseWaitGraphics.setColor(bgColor);
	pleaseWaitGraphics.fillRect(0,0,myWidth-3,myHeight-3);

	// Si on ne peut y aller
	if ((getParameter("noPleaseWait")!=null) && (getParameter("noPleaseWait").equals("true")))
	    return;

	// Dessin du bouton
	pleaseWaitGraphics.setColor(fgColor);
	Font fpleaseWaitButton=null;
	if (myHeight>=200) fpleaseWaitButton=new Font(Pack.defaultFont,Font.PLAIN,12);
	else fpleaseWaitButton=new Font(Pack.defaultFont,Font.PLAIN,11);

	// Si on n'a pas la place on ne remplis pas
	if ((heightPLT+10)>=(myHeight-2)) return;

	// Calcul des initialisation pour être centré

	pleaseWaitGraphics.setFont(fpleaseWaitButton);
	// The text is centred using metrics measured before the font was changed, so with a different
	// font it can be slightly off-centre.
	pleaseWaitGraphics.drawString(pleaseWaitTxt,initX+(myWidth-2-widthPLT)/2,initY+(myHeight-2-heightPLT)/2);
    }

    /** Return the "Please Wait" image */
    public Image getPleaseWaitImage(){
	if (pleaseWaitImage==null)
	    initPleaseWaitImage();
	return pleaseWaitImage;
    }

    /** Interface MediaObjectInterface */

    /** @return height */
    public int getHeight(){return myHeight;}

    /** @return width */
    public int getWidth(){return myWidth;}

    /** @return ascent */
    public int getAscent(){return myAscent;}

    /** @return descent */
    public int getDescent(){return myDescent;}

    /** Return the background color for the image */
    public Color getBgColorImage(){return bgColorImage;}

    /** Instancie toutes les valeurs au premier chargement de la page HTML
     * @param g le graphics
     */
    protected void _init(Graphics g){
    }

    /** Instancie toutes les valeurs au premier chargement de la page HTML
     * @param g le graphics
     */
    public void validate(Graphics g){
	if (!init){
	    _init(g);
	    init=true;
	}
    }

    /** Dessin de l'objet
     * @param g le graphics
     * @param bounded a <code>boolean</code> value
     * @param inserted a <code>boolean</code> value
     */
    public void paint(Graphics g,boolean bounded,boolean inserted){
	drawAt(g,0,0,true);
    }
    public void drawAt(Graphics g,int x,int y,Component c,boolean calc,boolean insert){
	drawAt(g,x,y,true);
    }
    public void draw(Graphics g,boolean sized){
	drawAt(g,0,0,sized);
    }
    public void drawAt(Graphics g,int x,int y,boolean sized){
    Image img=null;
	// The slide may still return the "please wait" placeholder while the real image loads. A null
	// result, such as an index past nbSlide, shows a "not found" message instead.
	if (mySlide!=null) img = mySlide.getImage(currentSlide);
	if (img!= null) {
	    g.drawImage(img,x+1,y+1, this);
	} else {
	    g.setColor(bgColorImage);
	    g.fillRect(x+1,y+1,myWidth-1,myHeight-1);
	    g.setColor(Color.black);
	    g.drawString("Image "+currentSlide+" not found",x+10,y+20);
	}

	g.setColor(fgColor);
	g.drawRect(x,y,myWidth-1,myHeight-1);
    }

    /** Master events are ignored
     * @param event the event code
     */
    public void onEvent(int event){
    }

    /** Life time  management for the object */
    public boolean lostCursor(){return true;}
    public boolean gainedCursor(){return true;}


    /** The slider is resizable */
    public boolean isResizable(){return true;}

    /** Resize the slider
     * @param width the new width
     * @param height the new height
     */
    public void resize(int width,int height){
	this.myWidth=width;
	this.myHeight=height;
	// Resizing recomputes the ascent, and the descent takes the rest.
	myAscent=myHeight/2;
	myDescent=myHeight-myAscent;
	notifyRepaintListener();

    }

    /** Request repaint */
    public void repaintAsked(RepaintEvent pe){
	modified=true;
    }

    public void repaintMe(MediaObjectInterface moi){
    }

    public String getText(){
	String text = new String();
	text="<object name="+getMediaFamily();
	text+=" "+getParameterTableToMediaString();
	text+=" width="+myWidth;
	text+=" height="+myHeight;
	text+=">";
	text+="</object>";
	return text;
    }

    /* Permet de specifier que l'objet a ete modifie */
    public void setModified(boolean modified){this.modified=modified;}
    public boolean isModified(){return modified;}

    /** Evenements clavier */
    public void keyTyped(KeyEvent key){}
    public void keyPressed(KeyEvent key){}
    public void keyReleased(KeyEvent key){}

    /** Evenements souris */
    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseClicked(MouseEvent me){}

    public void mouseDragged(MouseEvent me){}
    public void mouseMoved(MouseEvent me){}


    public boolean isEditable(){return false;}

    public String getAnswerFeedback(){
    	return null;
    }

    /** Retourne la valeur du compteur
     */
    public String getAnswer(){
	// The answer is the current slide index as a decimal string. setAnswer parses it back with
	// Integer.parseInt, which throws on non-numeric input.
	return "" + currentSlide;
    }

    /** Assigne la valeur du compteur a la bonne valeur
     */
    public void setAnswer(String val){
	currentSlide=Integer.parseInt(val);
	updateController();
	notifyRepaintListener();
    }

    /** Send a message to controller */
    protected void updateController(){
	updateController(false);
    }

    /** Send a message to controller */
    protected void updateController(boolean isInit){
	// Si on a un recepteur on lui envoi la valeur
	if ((controllerName!=null) && (controllerPage!=null)) {
		String msg=isInit?"changeValueInit":"changeValue";
		Pack.sendMessageNow(myPage,myMagic,myName,controllerPage,myMagic,controllerName,msg,new Integer(currentSlide));
	}

    }

    /** Retourne <code>true</code> si le contenu a ete modifie depuis la derniere soumission
     * @return <code>boolean</code>: contenu a ete modifie
     */
    public boolean isContentModified(){return false;}

    public void sleep(){
	sleep=true;
	notifyRepaintListener();
    }

    public void wakeUp(){
	sleep=false;
	notifyRepaintListener();
    }

    /** Please don't bother me */
    public void mouseMovedNoFocus(MouseEvent me){
    }

    /** Does requestTAB is allowed? */
    public boolean requestTAB(){ return false;}

    /** Routine d'effacement
     */
    public void destroy(){}

    /** Used by Memory to find the best location for the item.
     * It's used to positioning it into the page
     */
    public Point getAnchor(){return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}

    /**
     * Show next cartoon slide.
     * @param i cartoon slide
     */
    protected void modifySlide(int i) {
        // Validation
	popupCartoonIsVisible = false;
        // Modification interne de la valeur
        currentSlide=i;
        // Modification de la page de controle
        updateController();
        // Notification des listeners pour le repaint
        notifyRepaintListener();
    }

    public void rcptMessage(String senderPage, String senderMagic, String sender, String msg, Object data, Vector extraObjects) {

	if ((msg.equals("sleep")) || (msg.equals("dispose")))
	    sleep();

	else if (msg.equals("wakeUp"))
	    wakeUp();
	 else if (msg.equals("insertAnswer")) {
		// Here data must be a Vector whose first element is a numeric String.
		modifySlide(Integer.parseInt((String)((Vector)data).elementAt(0)));
	} else if (msg.equals("changeValue")) {
        // "changeValue" comes from the controller, so it is not echoed back with updateController.
        // Doing so would send the message round and round.
        popupCartoonIsVisible = false;
	    // Modification interne de la valeur
	    currentSlide=((Integer)data).intValue();
	    notifyRepaintListener();
	} else if ((form!=null) && (msg.equals("resetZ"+form+"_rqst"))) {

	    // A reset goes back to the initial or recalled slide and tells the controller, then
	    // acknowledges to the requester.
	    modifySlide(initialSlide);

	    Pack.sendMessage(myPage,myMagic,myName,senderPage,senderMagic,sender,"resetZ"+form+"_ack",null);

	}
	else {

	    if ((!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186f"))) {

	    	  if ((formDK!=null)&&(msg.equals("submitURL"+formDK+"_rqst"))){

			    // The don't-know cartoon is offered at most once. After it has been shown, later
			    // requests pass false until the slide is changed through modifySlide or
			    // "changeValue".
			    if (display_dontknow_IF(hasContentChanged(),!popupCartoonIsVisible,senderPage,senderMagic,sender,formDK))
			        popupCartoonIsVisible = true;

	    	  }									
	    }
	    
	    
	    // Demande de soumission pour cet objet (et pour nulle autre)

	    if ((form!=null)&&(msg.equals("submitURL"+form+"_rqst"))) {
	    	
	    	String emptyData = getParameter("msg_empty");
	    	if(emptyData != null && emptyData.trim().length() > 0){
	    	}
	    
		String answer=getAnswer();
		String[] info=new String[2];

		// value_name defaults to the object name and is used as the submitted field name.
		info[0]=Parameters.getParameter(this,"value_name",myName);
		info[1]=answer;

		Pack.sendMessage(myPage,myMagic,myName,senderPage,senderMagic,sender,"submitURL"+form+"_ack",info);
	    }
	}
    }


    public boolean isBusy(){
        return false;
    }

    public boolean hasContentChanged()
    {
    	// When either flag is removed, the slider never reports a change. Otherwise it reports a
    	// change only when the slide differs from the initial one.
    	if ((Pack.removeFix("feature0188")) || (Pack.removeFix("feature0188k"))) return false;
    	else if (initialSlide == currentSlide) return false; else return true;
    }
    
    public String getEditorName(String messageHeader) {
		if (((form!=null)&&(messageHeader.equals("submitURL"+form)))||((!Pack.removeFix("feature0186"))&&(!Pack.removeFix("feature0186f"))&&(formDK!=null)&&(messageHeader.equals("submitURL"+formDK))))
    		return myName;

    	return null;
    }

    public String getStudentAnswer(String messageHeader) {
	   if((form!=null) && (messageHeader.equals("submitURL"+form))){
	    	
	    	String emptyData = getParameter("msg_empty");
	    	if(emptyData != null && emptyData.trim().length() > 0){
	    	}
	   	    
			String answer = getAnswer();
			// The result is a URL-encoded "name=value&" pair. For example, slide 3 under the name
			// "s1" gives "s1=3&".
			return URLEncoder.encode(Parameters.getParameter(this,"value_name",myName))+"="+URLEncoder.encode(answer) + "&";
			
		} else 
			
			if (((!Pack.removeFix("feature0186")) && (!Pack.removeFix("feature0186f")))&&(formDK!=null) && (messageHeader.equals("submitURL"+formDK))){
		  String dk_cartoon =display_dontknow_IF_JavaJS(hasContentChanged(),!popupCartoonIsVisible);
		  // Any result other than "doneDK=true" means the cartoon was shown, so it is not offered
		  // again.
		  if (!"doneDK=true".equals(dk_cartoon)) {
		  	popupCartoonIsVisible = true;
		  }
	  	return dk_cartoon;
	   }
		   	
		    
    		return null;
    }

}
