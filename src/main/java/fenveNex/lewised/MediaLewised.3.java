package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.ploted.AALine;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.lang.reflect.Array;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface,Messages, AdjustmentListener {

	protected int myWidth;
	protected int myHeight;
	public int myFullWidth; // full image width when scrollbars are dragged
	public int myFullHeight;
	protected int myAscent;
	protected int myDescent;

	protected boolean init=false;
	protected boolean  sleep=false;
	protected boolean validateDone=false;
	protected boolean drawFrame=true;
	public boolean modified=true;
	protected boolean parseRecall=false; // true when recall is parsed : don't draw

	protected boolean antiAliasing=true;
	protected AALine aaline;
	boolean isJavaAntiAliasing=false;

	protected le leMoving;

	protected Color bgColor    =Color.white;
	protected Color fgColor     =Color.black;
	protected Color fgColorSleep=Color.lightGray;
	protected Color highlightColor =Color.red;

	protected Font fnt;
	protected FontMetrics fntM;
	protected Color colorText=Color.red;
	protected String atomFontFace="SansSerif";

	// default setting for all element in le
	protected Color[]  defaultAtomColor;
	protected int[]    defaultAtomSize;
	protected int      defaultAtomWeight=4;
	protected Color[]  defaultBondColor;
	protected int[]    defaultBondSize;
	protected int      defaultBondWeight=2;
	protected Color[]  defaultDotColor;
	protected int[]    defaultDotSize;
	protected int      defaultDotWeight=1;
	protected Color[]  defaultErasorColor;
	protected int[]    defaultErasorSize;
	protected Color[]  defaultHighlighterColor;
	protected int[]    defaultHighlighterSize;
	protected Color[]  defaultChargeColor;
	protected int[]    defaultChargeSize;
	protected Color[]  defaultArrowColor;
	protected int[]    defaultArrowSize;
	protected int      defaultArrowWeight=2;

	protected int xMouse=-20;
	protected int yMouse=-20;

	// draw only Element that are modified since last drawAt().
	// set to true by redrawAllElements() and read by drawAt()
	protected boolean redrawElements=true;

	protected Image  offImage;
	protected Graphics offGraphics;
	public    Image  offImage2;
	public    Graphics offGraphics2;

	protected Vector objectVector   =new Vector();
	protected Vector listActive     =new Vector();
	protected Vector listActiveGraph=new Vector();
	protected Vector listActiveData=new Vector();

	protected Vector undoVector = new Vector();

	protected Vector chargeVect = new Vector();

	Vector invisibleLe = new Vector();

	protected NewScrollbar vScroll;
	protected NewScrollbar hScroll;
	protected Image scrollImage;
	protected Graphics scrollGraphics;
	protected int scrollbarThickness=10+3;
	protected boolean scrollPressed=false;
	protected String initialRecall;
	protected String resetRecall;
	protected String resetRecall_parsed="";
	protected String answerLewis;

	protected String warningTextCharge="";

	protected Vector atomWithCircle;
	protected int spaceArroundCircle=4;

	protected String tutName="";
	protected boolean tutorialStartOver=false;

	// show warnings in a cartoon instead of a tooltip
	protected boolean frameCartoon=false;

	protected boolean moreBondingAngle=false;

	protected Vector listMoreBonding    =new Vector();
	protected Vector listMoreBondingGraph=new Vector();
	protected Vector listMoreBondingData =new Vector();
	protected Vector listMoreBondingInvisible =new Vector();
	protected Vector listMoreBondingTempBond    =new Vector();

  protected int hDotShiftIn;
  protected int vDotShiftIn;

	// last event received by onEvent()
	protected int prevEvent=-1;

	public int getHeight(){return myHeight;}
	public int getWidth(){return myWidth;}
	public int getAscent(){return myAscent;}
	public int getDescent(){return myDescent;}

	public Font getFont(){return fnt;}
	public String getAtomFontFace(){return atomFontFace;}
	public int getFontAscent(){
		if(fntM!=null){ return fntM.getAscent();}
		return 0;
	}
  public Color getColorText(){return colorText;}

	public Color getHighlightColor(){ return highlightColor;}
	public Color[] getDefaultColor(int type){
		if(type==3)  { return defaultAtomColor;}
		if(type==2)  { return defaultBondColor;}
		if(type==1)  { return defaultDotColor;}
		if(type==4)  { return defaultErasorColor;}
		if(type==7)  { return defaultHighlighterColor;}
		if(type==5)  { return defaultChargeColor;}
		if(type==6)  { return defaultArrowColor;}
		return defaultAtomColor;
	}
	public int[] getDefaultSize(int type){
		if(type==3)  { return defaultAtomSize;}
		if(type==2)  { return defaultBondSize;}
		if(type==1)  { return defaultDotSize;}
		if(type==4)  { return defaultErasorSize;}
		if(type==7)  { return defaultHighlighterSize;}
		if(type==5)  { return defaultChargeSize;}
		if(type==6)  { return defaultArrowSize;}
		return defaultAtomSize;
	}
	public int getWeight(int type){
		if(type==3)  { return defaultAtomWeight;}
		if(type==2)  { return defaultBondWeight;}
		if(type==1)  { return defaultDotWeight;}
		if(type==6)  { return defaultArrowWeight;}
		return 0;
	}

	private void _init(){
		init=true;
		// scrollbar (if exist) cannot be smaller than Dimension, so set a minimal size of 1
		if(myWidth<=0 ){myWidth=1; }
		if(myHeight<=0){myHeight=1;}
		if(myFullWidth<=0) {myFullWidth=1;}
		    if(myFullHeight<=0){myFullHeight=1;}
		offImage    =createImage(myWidth,myHeight);
		offGraphics =offImage.getGraphics();

		offImage2=createImage(myWidth ,myHeight);
		offGraphics2=offImage2.getGraphics();

		if(isJavaAntiAliasing){
			antiAliasingGraphics(offGraphics);
			antiAliasingGraphics(offGraphics2);
		}

		initScrollbars();

		scrollImage    =createImage(myFullWidth,myFullHeight);
		scrollGraphics =scrollImage.getGraphics();

		initialRecall=getParameter("recall");
		resetRecall =getParameter("resetRecall");
		// resetRecall is parsed once only to capture its answer string. initialRecall is parsed
		// after it, so the starting state comes from initialRecall.
		if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186j") && resetRecall!=null && resetRecall.length()>0 ){
			parseRecall(resetRecall);
			resetRecall_parsed=getAnswer();
		}
		answerLewis=getParameter("answer");

		// The first undo entry is the raw recall parameter, and it may be null.
		undoVector.addElement(initialRecall);

		if(initialRecall!=null && !initialRecall.equals("")){
			parseRecall(initialRecall);
		} else {
			// With no recall, the editor starts with a single atom symbol at (0,0).
			new leAtomSymbol(this,0,0);
		}
	}

	public void validate(Graphics g){
		if(!init){ _init(); }
		// Font metrics are taken once, from the first Graphics that is passed in.
		if(!validateDone){
			validateDone=true;
			g.setFont(fnt);
			fntM=g.getFontMetrics();
		}

		for(int w=0;w<objectVector.size();w++){
			((le)objectVector.elementAt(w)).validate(g);
		}
	}

	public void drawAt(Graphics g,int x,int y,Component comp,boolean bidouille,boolean bidouilleToo){
		drawAt(g,x,y,true);
	}

	public void paint(Graphics g,boolean val,boolean val2){
		drawAt(g,0,0,true);
	}

	public void draw(Graphics g,boolean force){
		drawAt(g,0,0,force);
	}

	public void drawDefaultScreen(){
		if(scrollPressed){
			scrollGraphics.setColor(bgColor);
			scrollGraphics.fillRect(0,0,myFullWidth,myFullHeight);
		} else {
			offGraphics.setColor(bgColor);
			offGraphics.fillRect(0,0,myWidth,myHeight);
		}
	}

	public void drawFrame(Graphics g,int x,int y){
		if(sleep){
			g.setColor(fgColorSleep);
		} else {
			g.setColor(fgColor);
		}
		g.drawRect(x,y,myWidth-1,myHeight-1);
	}

	public void redrawAllElements(){
		redrawElements=true;
		notifyRepaintListener();
	}

	protected void drawLe(le l,int extraX,int extraY){
		if(scrollPressed){
			l.drawAt(scrollGraphics,l.getX()+extraX,l.getY()+extraY,false);
		} else {
			// A scrollbar only shifts the drawing while it is visible. When scrollPressed is set,
			// elements are drawn unshifted into the full-size scrollImage instead.
			int scroll_v=vScroll.isVisible()? -vScroll.getValue():0;
			int scroll_h=hScroll.isVisible()? -hScroll.getValue():0;
			l.drawAt(offGraphics,l.getX()+extraX+scroll_h,l.getY()+extraY+scroll_v,false);
		}
	}

	public void drawAt(Graphics g,int x,int y,boolean force){

		if(parseRecall){ return;}
		// When nothing is flagged as modified, the whole screen is repainted. A non-forced call
		// then still gives a complete image.
		if(!modified){   redrawElements=true;}

		boolean redrawAll=redrawElements;

		if(redrawElements){
			redrawElements=false;
			drawDefaultScreen();
		}

		int listActiveSize=listActive.size();
		Vector listExtraneighbor=new Vector();
		if(listActiveSize>0){

			// Working copy of all elements. Every element drawn as part of an active group is
			// removed here, so the loop after the groups draws only what is left, without drawing
			// anything twice.
			Vector remain = (Vector)objectVector.clone();

			for(int w=0;w<listActiveSize;w++){
				int off_x = (Integer)((Vector)listActiveData.elementAt(w)).elementAt(5);
				int off_y = (Integer)((Vector)listActiveData.elementAt(w)).elementAt(6);

				// Each entry of listActiveGraph is a Vector of le elements, and the entry at the
				// same index in listActiveData holds that group's offset at elements 5 and 6, so
				// the two lists must stay the same length and in the same order.
				Vector graph_w = (Vector)listActiveGraph.elementAt(w);
				for(int i=0;i<graph_w.size();i++){
					le l=(le)graph_w.elementAt(i);

					if(invisibleLe.indexOf(l)==-1){ // do not draw invisible element

						int extraX=0;
						int extraY=0;
						boolean isVisible=true;
						// An element that belongs to a group in listMoreBonding also takes that
						// group's offset from elements 5 and 6 of listMoreBondingData. If the
						// element is in several groups, the last match wins.
						if(moreBondingAngle){
							int listMBSize=listMoreBonding.size();
							for(int x2=0;x2<listMBSize;x2++){
								int offX = (Integer)((Vector)listMoreBondingData.elementAt(x2)).elementAt(5);
								int offY = (Integer)((Vector)listMoreBondingData.elementAt(x2)).elementAt(6);

								Vector graph2 = (Vector)listMoreBondingGraph.elementAt(x2);
								for(int y2=0;y2<graph2.size();y2++){
									if(l==(le)graph2.elementAt(y2)) {
										extraX=offX;
										extraY=offY;
									}
								}
							}
							if(listMoreBondingInvisible.contains(l)){ isVisible=false; }
						}

						if(isVisible){
							if(moreBondingAngle && l.getType()==3 && ((leAtomSymbol)l).isMoreBondingAtom()){
								le[] neighbor=l.getNeighbor();
								for(int x2=0;x2<Array.getLength(neighbor);x2++) {
									if(neighbor[x2]!=null && isExtraZone(x2) && !listExtraneighbor.contains(neighbor[x2])){
										listExtraneighbor.addElement(neighbor[x2]);
									}
								}
							}

							drawLe(l,off_x+extraX,off_y+extraY);
						}

					}
					// The element leaves the remainder even when it is invisible or hidden, so it
					// is not drawn again by the remainder loop.
					remain.removeElement(l);
				}

			}

			if(moreBondingAngle){
				for(int x2=0;x2<listMoreBondingTempBond.size();x2++){
					drawLe((leElectron)listMoreBondingTempBond.elementAt(x2),0,0);
				}

				// Neighbours gathered in isExtraZone slots are added back into the remainder. An
				// element that was removed from the remainder because it is in an active group can
				// then still be drawn with no offset.
				for(int x2=0;x2<listExtraneighbor.size();x2++){
					le ln=((le)listExtraneighbor.elementAt(x2));
					if(!remain.contains(ln)) {remain.addElement(ln); }
				}
			}

			for(int x2=0;x2<remain.size();x2++){ // draw remaining element
				le l=((le)remain.elementAt(x2));
				// After an active group, an element is redrawn only on a full redraw or if it is
				// modified. Elements in invisibleLe are never drawn.
				if((redrawAll || l.isModified()) && invisibleLe.indexOf(l)==-1 ){
					drawLe(l,0,0);
				}
			}

			// This path runs only when listActive is not empty. leMoving is then drawn in place,
			// with no offset, like an ordinary element.
			if(invisibleLe.indexOf(leMoving)==-1 ){
				drawLe(leMoving,0,0); 
			}
		} else {
			for(int x2=0;x2<objectVector.size();x2++){
				le l=(le)objectVector.elementAt(x2);
				if(redrawAll || l.isModified() ){
					drawLe(l,0,0);

					if(moreBondingAngle && l.getType()==3 && ((leAtomSymbol)l).isMoreBondingAtom()){
						le[] neighbor=l.getNeighbor();
						for(int x3=0;x3<Array.getLength(neighbor);x3++) {
							if(neighbor[x3]!=null && isExtraZone(x3) && !listExtraneighbor.contains(neighbor[x3])){
								listExtraneighbor.addElement(neighbor[x3]);
							}
						}
					}

					if( (  hDotShiftIn !=0 || vDotShiftIn !=0) && l.getType()==3 ){
						le[] neighbor=l.getNeighbor();
						for(int x3=0;x3<Array.getLength(neighbor);x3++) {
							if(neighbor[x3]!=null && !isExtraZone(x3) && !listExtraneighbor.contains(neighbor[x3])){
								listExtraneighbor.addElement(neighbor[x3]);
							}
						}
					}
				}
			}

			if(moreBondingAngle && listExtraneighbor.size()>0){
				for(int x2=0;x2<listExtraneighbor.size();x2++){
					drawLe((le)listExtraneighbor.elementAt(x2),0,0);
				}
			}
		}

		if(atomWithCircle!=null){
			drawAtomWithCircle(offGraphics,x,y);
		}

		int scroll_v= vScroll.isVisible() ? -vScroll.getValue() :0;
		int scroll_h= hScroll.isVisible() ? -hScroll.getValue() :0;

		// The moving element is drawn at the mouse only when it exists, the mouse position is
		// valid (onEvent sets it to -1) and no group is being dragged. In every other case
		// offImage is shown as it is.
		if(scrollPressed ||  leMoving==null || xMouse<0 || yMouse<0  || listActiveSize>0){
			if(scrollPressed){ offGraphics.drawImage(scrollImage,scroll_h,scroll_v,this);}
			if( vScroll.isVisible() && hScroll.isVisible() ) drawBehindScroll(offGraphics);
			if( vScroll.isVisible() ) vScroll.paint(offGraphics);
			if( hScroll.isVisible() ) hScroll.paint(offGraphics);
			if(antiAliasing && aaline!=null){
				Image imageAA;
				// The AALine matrix is sized myWidth x myHeight, so the overlay covers the whole
				// buffer. The matrix is cleared after each use, so lines must be drawn again
				// before each frame.
				imageAA = createImage(new MemoryImageSource(myWidth,myHeight,aaline.getMatrix(),0,myWidth));
				offGraphics.drawImage(imageAA,-1,-1,null); // offset -1 because aaline draw from (1,1)
				aaline.clearMatrix();
			}
			g.drawImage(offImage,x,y,this);

		} else {
			// offImage is copied into offImage2 and the cursor element is drawn on the copy, so
			// the element that follows the mouse never marks the persistent buffer.
			offGraphics2.drawImage(offImage,0,0,this);

			if(leMoving.getType()==3){
				// For an atom symbol drawn at the mouse, the 20x20 box at (+4,-24) from the cursor
				// is passed to checkPos. The returned shift is added to the scroll offsets.
				int[] deplacement=checkPos(xMouse+4,yMouse-24,20,20);
				scroll_h+=deplacement[0];
				scroll_v+=deplacement[1];
			}

			leMoving.drawAt(offGraphics2,xMouse+scroll_h,yMouse+scroll_v,true);

			if( vScroll.isVisible() &&  hScroll.isVisible() ) drawBehindScroll(offGraphics2);
			if( vScroll.isVisible() ) vScroll.paint(offGraphics2);
			if( hScroll.isVisible() ) hScroll.paint(offGraphics2);
			if(antiAliasing && aaline!=null){
				Image imageAA;
				imageAA = createImage(new MemoryImageSource(myWidth,myHeight,aaline.getMatrix(),0,myWidth));
				offGraphics2.drawImage(imageAA,-1,-1,null); // offset -1 because aaline draw from (1,1)
				aaline.clearMatrix();
			}

			g.drawImage(offImage2,x,y,this);
		}

		if(drawFrame){drawFrame(g,x,y); }

		// Cleared after every drawn frame. The next call with modified still false forces a full
		// redraw.
		modified=false;
	}

	protected void drawBehindScroll(Graphics g){
		g.setColor(bgColor);
		// Fills the corner square where the vertical and horizontal scrollbars meet. The width and
		// height passed run past the edge and are clipped.
		g.fillRect(myWidth-scrollbarThickness,myHeight-scrollbarThickness,myWidth,myHeight);
	}

	public Image emptyAAline(int repaintWidth,int repaintHeight){
		if(aaline!=null){
			Image imageAA;
			// The scan size stays myWidth because the matrix rows are myWidth wide, even when
			// repaintWidth is smaller. The AALine is dropped after this, so the next line drawn
			// creates a new one.
			imageAA = createImage(new MemoryImageSource(repaintWidth,repaintHeight,aaline.getMatrix(),0,myWidth));
			aaline=null;
			return imageAA;
		}
		return null;
	}


	/////////////////////////////////////////////////////////////////
	//
	//  Anti-aliased imitation of Graphics.drawLine(x1,y1,x2,y2)
	//
	/////////////////////////////////////////////////////////////////
	public void drawLine(Graphics g,int x1,int y1,int x2,int y2){
		drawLine(g,x1,y1,x2,y2,0);
	}
	public void drawLine(Graphics g,int x1,int y1,int x2,int y2,int isDoubleBond){
		if(antiAliasing == false){
			g.drawLine(x1,y1,x2,y2);
		} else {
			// Created lazily at the applet size. Coordinates are shifted by +1, and the overlay is
			// later drawn at -1 to undo the shift.
			if(aaline==null) aaline=new AALine(bgColor,myWidth,myHeight);
			aaline.drawLine(x1+1,y1+1,x2+1,y2+1,g.getColor(),isDoubleBond);
		}
	}

	/////////////////////////////////////////////////////////////////
	//
	//  Simple imitation of Graphics.drawOval(x,y,width,height) using ellipse
	//
	/////////////////////////////////////////////////////////////////
	public void drawOval(Graphics g,double x,double y,double width,double height){
		if(antiAliasing == false){
			g.drawOval((int)x,(int)y,(int)width,(int)height);
		} else {
			if(aaline==null) aaline = new AALine(bgColor,myWidth,myHeight);
			aaline.drawArc(x+1,y+1,width,height,0.0,360.0,g.getColor()); // aaline draws with an offset of 1
		}
	}


	protected void drawAtomWithCircle(Graphics g,int x,int y){
		if(!init) return;

		for(int w=0;w<atomWithCircle.size();w++){
			le leAtom=(le)atomWithCircle.elementAt(w);
			int dec_x=leAtom.getX(); // left, right, top, bottom
			// The names do not match the contents. dec_x and dec_y2 are the left and right edges,
			// dec_y and dec_y3 are the top and bottom edges, over the atom and all its non-null
			// neighbours.
			int dec_y2=leAtom.getX()+leAtom.getWidth();
			int dec_y=leAtom.getY();
			int dec_y3=leAtom.getY()+leAtom.getHeight();

			le[] neighbor=leAtom.getNeighbor();
			for(int i=0;i<Array.getLength(neighbor);i++) {
				if(neighbor[i]!=null){
					dec_x=Math.min(dec_x,neighbor[i].getX() );
					dec_y2=Math.max(dec_y2,neighbor[i].getX()+neighbor[i].getWidth() );
					dec_y=Math.min(dec_y,neighbor[i].getY() );
					dec_y3=Math.max(dec_y3,neighbor[i].getY()+neighbor[i].getHeight() );
				}
			}

			if(sleep){
				g.setColor(fgColorSleep);
			} else {
				g.setColor(highlightColor);
			}
			// The oval is the bounding box grown by spaceArroundCircle on each side. For example,
			// a box from 10 to 30 with a space of 4 gives x=6 and width 28.
			drawOval(g,dec_x-spaceArroundCircle,dec_y-spaceArroundCircle,(dec_y2-dec_x)+2*spaceArroundCircle,(dec_y3-dec_y)+2*spaceArroundCircle);
		}
	}

	//
	// return graphics in case it is needed outside
	//
	public Graphics getGraphics(){
		// If this is called before the first paint, the buffers are created on demand, so the
		// result is not null.
		if(offGraphics==null) _init();
		return offGraphics;
	}

	public void onEvent(int eventNumber){

		// Every event hides the cursor element by setting the mouse to -1 until the next mouse
		// position arrives.
		prevEvent=eventNumber;

		xMouse=-1;
		yMouse=-1;

		if(eventNumber==6300){
			leMoving=new leDot(this,1);
		} else if (eventNumber==6301){
			leMoving=new leDot(this,2);
		} else if (eventNumber==6302){
			leMoving=new leBond(this);
		} else if (eventNumber==6306){
			leMoving=new leArrow(this);
		} else if (eventNumber==6303){
			leMoving=new leAtomSymbol(this);
			if(moreBondingAngle && !hasMoreBondingAtom()){
				((leAtomSymbol)leMoving).setMoreBondingAtom();
			}

		} else if (eventNumber==6304) {
			leMoving=new leErasor(this);
			leMoving.validate(offGraphics);
		} else if (eventNumber==6307 && !Pack.removeFix("feature0118")) {
			leMoving=new leHighlighter(this);  
			leMoving.validate(offGraphics);
		} else {
			// Events that do not pick a tool first discard any element that follows the mouse.
			if(leMoving!=null) {  removeLeMoving(); }

			if(eventNumber==6305) {
				addCharge();
				modifyUndoVector();
			} else if(eventNumber==3002) {
				if(resetRecall!=null && !resetRecall.equals("")){
					parseRecall(resetRecall);
				} else {
					objectVector.removeAllElements();
					removeCharge();
				}
				updateScrollbar();

				modifyUndoVector();
				redrawAllElements();

				if(tutorialStartOver){
					Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,tutName,"sendEventTut", new Integer(3002) );
				}

			} else if(eventNumber==3003) {
				undo();
			}
		}
	}

	// add a charge to each structure that has none
	protected void addCharge(){ addCharge(false);}
	protected void addCharge(boolean isRecall){
		if(!objectVector.isEmpty()){
			Vector structures=getStructures();
			// When there are as many structures as charges, no charge is added. Otherwise,
			// structures whose first charged atom is already covered are dropped, and each
			// structure left gets one new charge.
			if(structures.size()!=chargeVect.size()){

				for(int w=0;w<chargeVect.size();w++){
					Vector chargeVector=((leCharge)chargeVect.elementAt(w)).getInsideStructure();
					// remove already filled structure
					for(int i=0;i<structures.size();i++){

						if(((Vector)structures.elementAt(i)).indexOf(chargeVector.firstElement() )!=-1){
							structures.removeElementAt(i);
							// Step back so the element that shifted into slot i is not skipped.
							i--;
						}
					}
				}

				if(structures.isEmpty()){
					// Every structure already has a charge, so a warning is shown instead.
					if(frameCartoon){
						setCartoon(warningTextCharge);
					} else {
						getPanelPage2Parent().putFrontTooltipCentered(warningTextCharge,myName,false);
					}
				} else {
					for(int w=0;w<structures.size();w++){
						Vector structure =(Vector)structures.elementAt(w) ; // is a vector of atom
						leCharge charge=new leCharge(this,structure);
						chargeVect.addElement(charge);
						addLe(charge);
						// When the call is not from a recall, only the first new charge is
						// attached to the cursor.
						if(w==0 && !isRecall) {initCursor(charge); }
					}
				}

			} // else 2 charge cannot be at the same place
			if(!isRecall) { updateScrollbar();}

		} else if(!isRecall) {
			showWarningPopup(); // no molecule
		}
	}

	protected void removeCharge(){
		for(int w=0;w<chargeVect.size();w++){
			removeLe((le)chargeVect.elementAt(w));
		}
		// The Vector is cleared only after the loop, so the indices stay valid while removeLe
		// runs.
		chargeVect.removeAllElements();
	}

}
