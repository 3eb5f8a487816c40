/*
 * Embeds a tabbed grid editor as a sized media object on a panel page, with cached drawing,
 * resizing, text serialization and popups anchored to cells. initData reads size and popup
 * settings and registers the object as its own repaint listener. The first validate runs _init,
 * which fixes the final size either from parameters or from a trial paint. Drawing goes through
 * drawAt, which keeps an offscreen image that is refreshed only while the shared modified flag is
 * set, and clears the flag afterwards. popup places a named popup object next to a grid cell or
 * centred on the editor, picks a corner that keeps it inside the hosting page, and records the
 * shown popup in oldVisible.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tabed.TabEdMac;
import fenveNex.tools.Parameters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;


public class MediaTabedMac extends TabEdMac implements MediaObjectInterface {
	
	
	/**
	 * Static counter shared by every instance; each initData takes the next value, so numbers
	 * follow initialization order.
	 */
	protected static int id_tabed=0;
	public int my_id_tabed;
	
	protected int DEFAULT_HEIGHT=200;
	protected int DEFAULT_WIDTH=150;

	protected int mWidth;
	protected int mHeight;
	protected int mAscent;
	protected int mDescent;
	protected boolean init=false;

	    protected boolean resizable=false;
	/**
	 * Starts true so the first cached draw fills the offscreen image; drawAt clears it, and
	 * repaintAsked, resizeInMessed and setModified raise it again.
	 */
	public boolean modified=true;
	public PanelApplet myApplet;
	public int popupW, popupH,last_popupW,last_popupH;
	public int arrowL;
	public MediaPopup popup;

		private Image mImage;
		private Graphics mGraphics;
		
		/**
		 * Name of the popup object this editor currently shows, or null; it is hidden before a
		 * different popup is shown.
		 */
		public String oldVisible;



	  public void initData(Hashtable parameters, PanelApplet applet) {
		myApplet=applet;
		my_id_tabed=id_tabed++;
		// An unnamed instance is named from its id, so the third one initialized becomes
		// mediatabed_2.
		if (this.myName==null) {this.setParameter("name","mediatabed_"+my_id_tabed);}
		mHeight = Parameters.getParameter(this,"height",0);
		mWidth =Parameters.getParameter(this,"width",0);
		mAscent =Parameters.getParameter(this,"ascent",0);

		// Without parameters the popup is 150 by 100 and the arrow length is 30.
		popupW=Parameters.getParameter(this,"popupWidth",150);
		popupH=Parameters.getParameter(this,"popupHeight",100);
		arrowL=Parameters.getParameter(this,"arrowLength",30);
		this.resizable= Parameters.getParameter(this,"resizable",resizable);

		// Registering itself means repaint events reach repaintAsked, which sets modified.
		this.addRepaintListener(this);
	}
	  
	  public int getHeight() {return mHeight;};
	  public int getWidth() {return mWidth;};
	  public int getAscent() {return mAscent;};
	  public int getDescent() {return mDescent;};

	private synchronized void _init(Graphics g) {
		this.setFlying(this.myApplet);
		last_popupW=popupW;
		last_popupH=popupH;

	    // With both width and height given, the grid is sized to them, and any non-empty manager
	    // is told that initialization finished.
	    if (mWidth!=0 && mHeight!=0){
	    	myResize(mWidth,mHeight);
			myInit();
			if (!manager.equals(""))
				Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,manager,"initDone","");
	    	}
		else {
			// Otherwise a throwaway paint into a 1 by 1 image lets the superclass lay out, and the
			// size it arrives at is adopted.
			this.paint(myApplet.createImage(1,1).getGraphics());
	    	mWidth =super.getWidth();
	   		mHeight=super.getHeight();
	    	}
		// With a positive ascent, descent comes from the descent parameter (default 0); otherwise
		// height is split evenly, so a height of 201 gives an ascent and descent of 100 each.
		if (mAscent>0) mDescent=Parameters.getParameter(this,"descent",0);
		else {if (mAscent>0) mDescent=mHeight-mAscent;
			  else {mAscent=mHeight/2;mDescent=mHeight/2;}
		}
	}

	public void validate(Graphics g) {
	    // _init uses the applet stored by initData, so initData must run before the first
	    // validate.
	    if (!init) {this._init(g);init=true;}
		// Every validate while modified resets ascent to half the height, replacing an ascent
		// taken from parameters.
		if (modified)mAscent=mHeight/2;
	}


	  public void paint(Graphics g, boolean a, boolean b) { this.drawAt(g,0,0,false);}
	  public void drawAt(Graphics g,int x,int y,Component c, boolean a, boolean b){
		  // This variant ignores the component and the two flags and always draws through the
		  // cache.
		  drawAt(g,x,y,true);}
	  public void draw(Graphics g,boolean cache){ drawAt(g,0,0,cache); }


	 public void drawAt(Graphics g,int x,int y,boolean cache) {
	 	// In cached mode the offscreen image is repainted only while modified and is then copied,
	 	// so unchanged content costs only the copy.
	 	if (cache){
	 		if (modified) {
	 			// The image is created once at the current size; resizeInMessed nulls it so the
	 			// next cached draw rebuilds it at the new size.
	 			if (mImage==null) {
	 				mImage=myApplet.createImage(mWidth,mHeight);
	 				mGraphics=mImage.getGraphics();
	 			}
	 			paint(mGraphics);
	 		}
	 		g.drawImage(mImage,x,y,myApplet);
	     }
		 else{
		 	// Translating and then undoing the translation lets paint draw at its own origin while
		 	// leaving the caller's Graphics as it was.
		 	g.translate(x,y);
		 	paint(g);
		 	g.translate(-x,-y);
		 	}
		 // Cleared after either mode, so the next cached draw repaints the image only if something
		 // has raised modified again.
		 modified=false;
     }
	 
	public void reset() {
		// With noReset3 set and a non-empty manager, the manager is sent tooManyReset before the
		// grid resets.
		if (noReset3 && this.getParameter("manager")!=null && !this.getParameter("manager").equals(""))
		Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,this.getParameter("manager"),"tooManyReset","");
		super.reset();
	}



    public boolean lostCursor() {
    	// While auto-scroll dragging, losing the cursor cancels a shown insert line: the line is
    	// drawn once more, the current cell and insert markers are set to negative sentinels,
    	// pending undo data is dropped and a repaint is requested; false is returned.
    	if (autoScrollTabed && isDragging) {
	        if(oldInsertY>=0) {
		        drawInsertLine(oldInsertY);
		        colCurrent=(-1);
				rowCurrent=(-1);
				activeBorder=-111;
				oldInsertY=-111;
				oldInsertYRow=-11;
				undoRow=null;undoData=null;
				flushBuf=true;
		        super.repaint();
		        }
	        return false;
        	}
		// Before the first validate there is no focus state to end, so true is returned at once.
		if (!init) return true;
    	this.doFocusLost();    	    
		notifyRepaintListener();
		return true;
	}

	public boolean gainedCursor() {
		return true;
	}
	
	public boolean isResizable(){return resizable;}
	public void resize(int width,int height){
		// Requests are ignored until _init has run, and always when the resizable parameter was
		// not true.
		if(!init || !resizable) return;
		this.resizeInMessed(width,height);
	}
	public void resizeInMessed (int width, int  height){
			mWidth = width;
			mHeight = height;
			// Ascent is reset to half the new height, so a height of 120 gives an ascent of 60.
			mAscent=mHeight/2;
			mImage=null;
			myResize(mWidth,mHeight);
			// Scrollbars are rebuilt after myResize because the visible area has changed.
			initScrollbars();
			modified=true;
			notifyRepaintListener();
	}


		public void repaintAsked(RepaintEvent re)  {modified=true;}



	public String getText() {
		String ret = new String();
		// Serializes as an object tag carrying the family, the parameters and the current size,
		// with the grid value HTML-escaped between the tags.
		ret+="<object name="+this.getMediaFamily()+" "+this.getParameterTableToMediaString()+" width="+mWidth+" height="+mHeight+">";
		ret += HtmlTokenizer.toSpecialHtmlChars(getValue());
		ret += "</object>";

		return ret;
	}
	public void setModified(boolean modif){
		modified=modif;
	}
	public boolean isModified(){return modified;}
	public boolean isEditable(){return true;}

	public String getAnswerFeedback(){	return super.getAnswerFeedback();	}
	/**
	 * The selection is cleared before reading, so the returned data is the plain grid content.
	 */
	public String getAnswer(){this.deselectAll();return getData();}
	/**
	 * The current cell is set to 1,1 before the value is loaded.
	 */
	public void setAnswer(String value){rowCurrent=1;colCurrent=1;setROData(value,true);}
	public boolean isContentModified(){return false;}
	public void sleep (){}
	public void wakeUp (){}
	public void mouseMovedNoFocus(MouseEvent e){}
	public boolean requestTAB() { return true;}

public boolean popup(String text, int cellX, int cellY){
	// Each -1 means default arrow offsets and popup size, the empty position lets geometry choose
	// the corner, and false marks the popup as not belonging to a question.
	return popup(text,cellX,cellY,-1,-1,-1,-1,"",false);
}

	public void popup2Remove(){
		// Asks the hosting applet to take down the putFront layer, passing off3.
		Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront","off3");
		return;
	}

	public boolean popup2(String popupName) {
		// The current cell's x, y, width and height go into the putFront request, which asks for
		// the popup at the cell's top right.
		int[] all_cell_coords=this.cell2rect(colCurrent, rowCurrent);
		Hashtable parameters=new Hashtable(4);
		parameters.put("name",popupName);
		parameters.put("popupOnFront","false");
		parameters.put("x_cell",new Integer(all_cell_coords[0]));
		parameters.put("y_cell",new Integer(all_cell_coords[1]));
		parameters.put("w_cell",new Integer(all_cell_coords[2]));
		parameters.put("h_cell",new Integer(all_cell_coords[3]));
		parameters.put("pos_popup","top_right");
		Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,myApplet.myName,"putFront",parameters);
		return true;
	}
	public boolean popup(String text, int colCurrent2, int rowCurrent2, int arrowXDecal, int arrowYDecal, int w, int h, String positionArrowOfTheText,boolean insideQuestion){
		return this.popup(text,colCurrent2,rowCurrent2, arrowXDecal, arrowYDecal, w, h, positionArrowOfTheText, insideQuestion,this);
	}

	public boolean popup(String text, int colCurrent2, int rowCurrent2, int arrowXDecal, int arrowYDecal, int w, int h, String positionArrowOfTheText,boolean insideQuestion, MediaTabedMac source_popup){
		// When popupInTabed names the source editor, this editor hides its own popup and hands the
		// request to the source, which then handles it as its own.
		if (getParameter("popupInTabed")!=null && getParameter("popupInTabed").equals(source_popup.myName))  {	
			MediaTabedMac candidate=source_popup;
			if (oldVisible!=null && myApplet instanceof PanelPage2){
				((PanelPage2)myApplet).setVisible(oldVisible,false);
				oldVisible=null;
			}
			return candidate.popup(text, colCurrent2, rowCurrent2,  arrowXDecal,  arrowYDecal,  w,  h,  positionArrowOfTheText, insideQuestion);
		} else
		if (getParameter("popupInTabed")!=null && !getParameter("popupInTabed").equals("")){
			// When popupInTabed names another editor and nothing is shown here, that editor's
			// visible popup is hidden first, so the two never show popups at the same time.
			if (oldVisible==null) {
				MediaTabedMac tabed=(MediaTabedMac)Pack.getObject(myPage,myMagic,getParameter("popupInTabed"));
				if (tabed!=null && tabed.oldVisible!=null && tabed.myApplet instanceof PanelPage2){
					((PanelPage2)tabed.myApplet).setVisible(tabed.oldVisible,false);
					tabed.oldVisible=null;
				}
			}
		}
		int popupW=this.popupW;
		int popupH=this.popupH;
		int centeredX=0, centeredY=0;
		int popupXDecal,popupYDecal;
		int defaultPopupArrowLength=arrowL;
		// Positive w and h override the configured popup size for this call only.
		if (w>0) popupW=w;
		if (h>0) popupH=h;
		if (!(this.myApplet instanceof PanelPage2)) return false;
		// realThief is the page holding the source editor; thief is its enclosing page if there is
		// one, and its size bounds the popup, while centeredX and centeredY give the inner page's
		// offset within it.
		PanelPage2 realThief=((PanelPage2)source_popup.myApplet);
		PanelPage2 thief=realThief.getPanelPage2Parent();
		if (thief==null) thief=realThief;
		// hidePanel and showPanel go straight to the popup object for the current height and skip
		// all placement.
		if ((text.equals("hidePanel") || text.equals("showPanel"))) {
			Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,this.myName+"_popup"+popupH,text, null);
			return true; }
		int width=0,height=0;
		String arrowPosition;
		if (colCurrent2>=0 && rowCurrent2>=0){
			width=thief.size().width-3;
			height=thief.size().height;
			if (!realThief.equals(thief)){
				centeredX=thief.getX(realThief.myName);
				centeredY=thief.getY(realThief.myName);
				}
			// Grid indices are shifted by one before cell2rect, and the cell position is then
			// converted into the enclosing page's coordinates.
			int[] all_cell_coords=source_popup.cell2rect(1+colCurrent2, 1+rowCurrent2);
			int cellX=all_cell_coords[0]+realThief.getX(source_popup.myName)+centeredX;
			int cellY=all_cell_coords[1]+realThief.getY(source_popup.myName)+centeredY;
			int cellW=all_cell_coords[2];
			// The default anchor is three quarters of the way across the cell and arrowL/3 +
			// arrowL below its top; with cellX 100, cellY 50, cellW 40 and arrowL 30 that gives
			// 130 and 90.
			popupXDecal=cellX+(arrowXDecal==(-1)?3*cellW/4:arrowXDecal);
			popupYDecal=cellY+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)+defaultPopupArrowLength;
			boolean testPopupFits;
			// try the requested or needed corner; if it does not fit, fall back to the geometric choice ("_")
			do{
	        	// Top right is chosen when the popup overflows only on the right or when tr is
	        	// forced, and the popup is moved left of the anchor: with the values above and a
	        	// width of 150, x = 100 + 10 - 150 = -40. A forced tl skips the first three
	        	// branches and always ends at top left.
	        	if ((popupXDecal+popupW>=width && popupYDecal+popupH<height || positionArrowOfTheText.equals("tr"))
	        			&& !positionArrowOfTheText.equals("tl") && !positionArrowOfTheText.equals("bl") && !positionArrowOfTheText.equals("br")){
	        		popupXDecal=cellX+(arrowXDecal==(-1)?cellW/4:arrowXDecal)-popupW;
	        		arrowPosition="TOP_RIGHT";
	        		testPopupFits=true;
	        		// A forced corner that still overflows is retried: tr falls back to br when
	        		// only the bottom overflows, and otherwise to "_", which leaves the next pass
	        		// to geometry; "_" never fails, so the loop makes at most three passes.
	        		if (positionArrowOfTheText.equals("tr") && (popupXDecal+popupW>=width || popupYDecal+popupH>=height)) {
	        			testPopupFits=false;
	        			if (popupXDecal+popupW<width && popupYDecal+popupH>=height) positionArrowOfTheText="br";
	        			else {
	            			popupXDecal=cellX+(arrowXDecal==(-1)?3*cellW/4:arrowXDecal);popupYDecal=cellY+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)+defaultPopupArrowLength;
	            			positionArrowOfTheText="_";
	            		}
	        		}
	        	}
	        	else if ((popupXDecal+popupW<width && popupYDecal+popupH>=height || positionArrowOfTheText.equals("bl"))
	        			&& !positionArrowOfTheText.equals("tl") && !positionArrowOfTheText.equals("br")){
	        		// Bottom left puts the popup above the cell: with the values above and a
	        		// height of 100, y = 50 - 30 + 10 - 100 = -70.
	        		popupYDecal=cellY-defaultPopupArrowLength+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)-popupH;
	        		arrowPosition="BOTTOM_LEFT";
	        		testPopupFits=true;
	        		if (positionArrowOfTheText.equals("bl") && (popupXDecal+popupW>=width || popupYDecal+popupH>=height)) {
	        			testPopupFits=false;
	        			if (popupXDecal+popupW>=width && popupYDecal+popupH<height) positionArrowOfTheText="br";
	        			else {popupXDecal=cellX+(arrowXDecal==(-1)?3*cellW/4:arrowXDecal);popupYDecal=cellY+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)+defaultPopupArrowLength;positionArrowOfTheText="_";}
	        		}
	        	}
	        	else if ((popupXDecal+popupW>=width && popupYDecal+popupH>=height || positionArrowOfTheText.equals("br"))
	        			&& !positionArrowOfTheText.equals("tl")){
	        		// Bottom right applies both shifts, placing the popup left of and above the
	        		// cell.
	        		popupXDecal=cellX+(arrowXDecal==(-1)?cellW/4:arrowXDecal)-popupW;
	        		popupYDecal=cellY-defaultPopupArrowLength+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)-popupH;
	        		arrowPosition="BOTTOM_RIGHT";
	        		testPopupFits=true;
	        		if (positionArrowOfTheText.equals("br") && (popupXDecal+popupW>=width || popupYDecal+popupH>=height)) {
	        			popupXDecal=cellX+(arrowXDecal==(-1)?3*cellW/4:arrowXDecal);popupYDecal=cellY+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)+defaultPopupArrowLength;
	        			testPopupFits=false;
	        			positionArrowOfTheText="_";
	        		}
	        	}
	        	else {	popupXDecal=cellX+(arrowXDecal==(-1)?3*cellW/4:arrowXDecal);	popupYDecal=cellY+(arrowYDecal==(-1)?defaultPopupArrowLength/3:arrowYDecal)+defaultPopupArrowLength;arrowPosition="TOP_LEFT";testPopupFits=true;}
	        	}while (!testPopupFits);
		} else { 
				// Without a cell the popup is centred on this editor unless popupX or popupY is
				// set, and it gets no arrow.
				width=thief.size().width;
				height=thief.size().height;
				if (!realThief.equals(thief)){
					centeredX=thief.getX(realThief.myName);
					centeredY=thief.getY(realThief.myName);
				}
				popupXDecal=Parameters.getParameter(this,"popupX", 
						realThief.getX(myName)+centeredX+(mWidth-popupW)/2);
				popupYDecal=Parameters.getParameter(this,"popupY",
						realThief.getY(myName)+centeredY+(mHeight-popupH)/2);
			arrowPosition="NO_ARROW";
		}
		// There is one popup object per height and per mode, so an editor named tab showing a
		// question popup 100 high uses tab_popup_ok100; the text object follows the same scheme.
		String popup=this.myName+"_popup"+(insideQuestion?"_ok":"")+popupH;
		if(last_popupW!=popupW || last_popupH!=popupH){
			last_popupW=popupW;
			last_popupH=popupH;
		}
		// The text and the arrow are set before the visibility changes below.
		Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,
				"popup_"+myName+"_text"+(insideQuestion?"_ok":"")+popupH, "setText",
				(text));
		Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,
				popup, "setArrow",
				arrowPosition );
		// Visibility is toggled only when the popup object changes; reusing the same one just
		// moves it.
		if (!popup.equals(this.oldVisible)){
			if (this.oldVisible!=null)
				realThief.setVisible(this.oldVisible, false);
			realThief.setVisible(popup, true);
		}
		this.oldVisible=popup;
		// A question popup makes the enclosing page route events to it; any other call clears that
		// routing.
		if (insideQuestion){
			thief.setThiefEvent(popup);
		} else {
			thief.setThiefEvent(null);
		}
		realThief.setX(popup , popupXDecal);
		realThief.setY(popup , popupYDecal,true);
		this.bigRepaint();
		 notifyRepaintListener();
		return true;
	}

	/**
	 * Both coordinates are Integer.MAX_VALUE.
	 */
	public Point getAnchor() {	return new Point(java.lang.Integer.MAX_VALUE,java.lang.Integer.MAX_VALUE);	}

	public void destroy() {	}

	public void setPopupCartoon(String text){
		// While a tutorial sheet is unfinished, the text is also shown as a tutorial message with
		// default placement, before the normal cartoon popup.
		if (isTutorialSheet && !isTutorialSheetDone) setMessageForTutorialSheet(text, -1, -1, -1, -1, -1, -1, "", false);
		super.setPopupCartoon(text);
	}
	public void onEvent(int type){
		switch(type){
				case 11010:
				case 11011:
				case 11012:
				case 11013:
				case 11014:
				case 11015:
				case 11016:
					// These seven event types are sent to this object as a sendEvent message
					// carrying the boxed type; every other type goes to the superclass.
					rcptMessage(this.myPage,this.myMagic,this.myName,"sendEvent", new Integer(type),  null);
					break;
				default: super.onEvent(type);
		}
	}
	public void requestFocus(){
		// Focus is handed to the page only when the host is a PanelPage2; otherwise nothing
		// happens.
		if (this.myApplet instanceof PanelPage2) ((PanelPage2)myApplet).requestFocus(this);
	}

@Override
	public void repaintMe(MediaObjectInterface mpi) {
	super.repaintMe(mpi);
	// After the superclass handling, the hosting applet is asked to repaint this object, but only
	// while it is still modified.
	if (modified && this.myApplet instanceof RepaintListener) ((RepaintListener)myApplet).repaintMe(this);
	}
	
	@Override
	public boolean hasContentChanged() {
		return false;
	}
}
