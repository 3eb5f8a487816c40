package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

public class TabEdMac extends PanelApplet implements Messages,MouseMotionListener,MouseListener,KeyListener,AdjustmentListener,FocusListener,RepaintListener,MediaPopupContainer,MediaDnD,MediaPrintable,MouseWheelListener {
  	
   public Image paintBuf;
  public Graphics paintBufG;//used as a reference after the first paint to re-use buffer
	public int width; //taken from size() on the first paint unless set by parameter
	public int height;
	public int [] colWidth;
	public int [] rowHeight;
	public int [] colState;
	public int [] rowState;
	public int vScrollWidth;
	public int hScrollHeight;
	public int [][] cellAlign;
	public int [][][] cellOffsets;
  public boolean [][] cellVisible;
  public int [][] cellMarginTop;
	public int [][] cellMarginBottom;
	public int [][] cellMarginRight;
	public int [][] cellMarginLeft;

 public boolean firstPaint =true ;
  public boolean waitForPaint=false;
  public boolean flushBuf=false;
  public boolean repaintAll=false;
  
	public boolean drawBorder ;
  public Color borderColor;
	public Color contourBorderColor;
  
  public boolean drawFullBorder;
	
	public int COL;
	public int ROW;

	Font borderFont;
	FontMetrics borderFontM;
	Font borderFontBold;
	FontMetrics borderFontBoldM;
	
  Font borderFontB12;
  
  
  boolean snapNotTaken=true;
    
  boolean inGroupRepaint=false;
  
  public  ScrollbarTabEd vScroll;
  public  ScrollbarTabEd hScroll;

  public boolean viewHScroll = false ;//do we want to see the scrollbars
  public boolean viewVScroll = false ;
  
	
  public CellMac [][]cells;//the table itself
  
  boolean sleep = false;
  
  public boolean isTutorialDrag= false,isTutorialSheet=false;
  
  public boolean doubleBuffering=true;
	
	public String manager;
int tableBorder ;
Color bgColor=Color.white ;
  int scrollTo = 1 ;//row to scroll to on the next full paint, -1 when done
  public boolean paramSize=false ;
  public boolean initDone=false; 
  public boolean fullInitDone=false;

  boolean inPaint=false;
  private Object lockPaint=new Object();
  
	public int oldInsertYRow=-11;
	public int rowInsertTut=-11;
	
	/**
	 * Single painter at a time: a paint arriving while another runs returns at once, and every
	 * exit path below clears inPaint under the same lock, or painting would stop for good.
	 */
	public void paint(Graphics g) {
    level=106;
    
    synchronized (lockPaint) {
      if (inPaint) {
        debug("already in PAINT");
        return;
      }
      inPaint=true;
    }
    try {
      if (level==-1) setLevel(getParameter("debugLevel"));
      
          	
      
      //painting is suspended
      if (waitForPaint) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }

      boolean rep;

      //======================================
      //initialize
      rep=false;
      // rep marks a paint that also ran the initialization; such a paint asks for one more repaint
      // and does not take the snapshot.
      if (!initDone) {
        rep=true;
        myInit();
        if (!manager.equals(""))
          Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,
            manager,"initDone","");
      }
      //=== END INIT ===================
      
      
      //======================================
      //first paint
      if (firstPaint){ 
          	
        debugGwen("color depth="+colorDepth);
        firstPaint(g);
        if (isTutorialSheet) tutorialSheet();
      }
      //=== END FIRST PAINT =========================================
      
      
      if (paintBuf==null) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
      
						
      //======================================
      //repaint flushed buffer
      if (flushBuf && !repaintAll){
    	
				if (isTutorialDrag) tutorialDrag();
        repaintFlyingApplet(this, paintBuf,
	        0,0,size().width, size().height);
				if (g!=null){
					if (oldInsertYRow!=rowInsertTut) drawInsertLineTut(rowInsertTut);
          g.drawImage(paintBuf,0,0,null);
        }															

				
					
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
			
      //=== END ============================
      
						
      //======================================
      //========================REPAINT ALL=================================
      if (paintBuf==null) {
        synchronized(lockPaint) {
          inPaint=false; 
        }
        return;
      }
      
      paintBufG=paintBuf.getGraphics();
      
      setScrollbars();
			
			// A pending scroll row is applied once, before the table is drawn, then cleared so
			// later paints keep the user's position.
			if (scrollTo != -1){
			vScroll_setValue(scrollTo) ;
			scrollTo = -1 ;
			}
      paintTable(paintBufG);
      repaintAll=false;
	  	// A fresh Graphics, because paintTable may have narrowed the clip of the old one when
	  	// drawing the full border; without it the scrollbars would be clipped away.
	  	paintBufG=paintBuf.getGraphics();
			
			drawScrollbars(paintBufG);
			
      if (isTutorialDrag) tutorialDrag();
      
      repaintFlyingApplet(this, paintBuf,
        0,0,size().width, size().height);
				if (g!=null){
					if (oldInsertYRow!=rowInsertTut) drawInsertLineTut(rowInsertTut);
          g.drawImage(paintBuf,0,0,null);
        }
			
			// Runs once, on the first full paint that did not also initialize.
			if (snapNotTaken && rep==false){
				if (Parameters.getParameter(this,"autoNext",false)) {
          Vector parameters=new Vector(2);
          parameters.addElement("askNext");				
          parameters.addElement(getParameter("timeNext"));
          Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",parameters);
				}
								
        snapNotTaken=false;
        cameraReadyNotify();
        
        // Errors from the print notification are dropped so they cannot abort the rest of the
        // paint.
        try {
          printReadyNotify(paintBuf);
        } catch ( Throwable th) {}
			}
      
      if (rep) {
        super.repaint();
      }
      fullInitDone=true;
    } catch (Exception ex) {
      exception("paint",ex);
    }
		
    // Reached after the catch as well, so an exception inside paint does not leave inPaint set.
    synchronized(lockPaint) {
      inPaint=false; 
    }
  }


  /**
   * Draws straight onto the given Graphics: with doubleBuffering off, paintTable hands g to
   * drawCell and sets no clip; the flag is restored afterwards.
   */
  public void printMedia(Graphics g) {
    doubleBuffering=false;
    
    setScrollbars();
    paintTable(g);
    drawScrollbars(g);
    doubleBuffering=true;
  }


  public void firstPaint(Graphics g) {
    // With no Graphics nothing is set up and firstPaint stays true, so the next paint tries again.
    if (g==null) return;
    
    flushBuf=false;
    
    //here we setup the buffer and the fonts for the painting of the borders
    if (paintBuf==null){
      // A size given by parameter is kept; otherwise the buffer matches the component's current
      // size.
      if (paramSize==false) {
        width=size().width;
        height=size().height; 
      }
      paintBuf=createImage(width,height);       
    }
    
    paintBufG=paintBuf.getGraphics();
    
    borderFont=new Font("Serif",Font.PLAIN,10);
    g.setFont(borderFont);
    borderFontM=g.getFontMetrics();
		
    borderFontBold=new Font("Serif",Font.BOLD,10);
    g.setFont(borderFontBold);
    borderFontBoldM=g.getFontMetrics();
		
		
		borderFontB12=new Font("Serif",Font.BOLD,12);
		// Leaves g on the plain border font after measuring both.
		g.setFont(borderFont);

    
    firstPaint=false; 
  }
  
	
	/**
	 * Return the stored fields, not the component size; they stay 0 until the first paint unless
	 * set by parameter.
	 */
	public int getWidth() { return width; }
  public int getHeight() { return height; }


	/**
	 * With changeFont false no label cell is drawn; the two loops then only measure how far the
	 * visible columns and rows reach, which the contour below needs.
	 */
	public void paintBorder(Graphics g,boolean changeFont) {
    if (!drawBorder) changeFont=false;
		
    
    //we draw the labels background
    int prevX=0;
    int prevY=0;
    
    g.setColor(Color.white);
    g.fillRect(0,0,width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0),rowHeight[0]); //header background
    g.fillRect(0,0,colWidth[0],height-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0)); //label background
		  
    g.setColor(Color.black);
		int currentCol=hScroll_getValue();
		int currentRow=vScroll_getValue();
		
		//paint the corner
		if (changeFont) drawBorderCell(g,0,0,colWidth[0],rowHeight[0],"",colState[0],true);
		
		prevX+=colWidth[0];
    prevY+=rowHeight[0];
		while (prevX < width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0) && currentCol <= COL) {
      char letter=(char)(currentCol+64); //col 1 -> 'A'
      
      if (changeFont) drawBorderCell(g,prevX, 0, colWidth[currentCol],
        rowHeight[0], String.valueOf(letter),colState[currentCol],false);
			prevX+=colWidth[currentCol]; 
      currentCol++;
    }
		
		while (prevY < height - hScrollHeight && currentRow <= ROW){
			if (changeFont) drawBorderCell(g,0,prevY, colWidth[0], rowHeight[currentRow],
              String.valueOf(currentRow),rowState[currentRow],true);

      prevY+=rowHeight[currentRow];
			currentRow++;
		}
		
    
    if (!drawBorder) {
      //paints the contour
      if (sleep) {
        g.setColor(Color.gray); 
      } else {
        g.setColor(contourBorderColor);
      }
                 		              
      // The contour is clamped so it does not run under a visible scrollbar.
      prevX=Math.min(prevX,width-colWidth[0]-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0));
      prevY=Math.min(prevY,height-rowHeight[0]-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0));
      
      // Draws tableBorder nested rectangles, each one pixel further in; with tableBorder=3 they
      // start at 0, 1 and 2.
      for (int loop=0;loop < tableBorder ; loop++)
        g.drawRect(loop,loop,prevX+tableBorder-2*loop,prevY+tableBorder-2*loop);
      
    }
	} //endPaintBorder 
	
  	
	/**
	 * Only states 12004, 12005 and 12006 draw the label (12004 in the plain font, the others in
	 * bold); 12007 and 12008 draw the frame alone, and any other state draws nothing. verticalText
	 * picks which edge gets the borderColor line.
	 */
	public void drawBorderCell(Graphics g,int x,int y, int w,int h,String label,int state,boolean verticalText) {
  	
    switch (state) {
      case 12004:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(Color.white);
        if (verticalText) g.drawLine(x,y,x+w-2,y); else g.drawLine(x,y,x,y+h-2);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        
        g.setColor(borderColor);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        g.setFont(borderFont);
        // Centres the label: with w=40 and a label 6 pixels wide it starts at x+17; the baseline
        // sits half an ascent below the middle.
        g.drawString(label,x+w/2-borderFontM.stringWidth(label)/2,y+h/2+borderFontM.getAscent()/2);

        break;
        
      
      case 12005:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        
        g.setColor(Color.white);
        
        if (verticalText) g.drawLine(x,y,x+w-3,y); else g.drawLine(x,y,x,y+h-3);
        if (verticalText) g.drawLine(x+1,y,x+1,y+h-2); else g.drawLine(x,y+1,x+w-2,y+1);
        
        g.setColor(Color.gray);
        if (verticalText) g.drawLine(x+2,y+h-2,x+w-2,y+h-2); else g.drawLine(x+1,y+h-2,x+w-2,y+h-2);
        if (verticalText) g.drawLine(x+w-2,y+h-2,x+w-2,y+1); else g.drawLine(x+w-2,y+h-2,x+w-2,y+2);
        g.setColor(borderColor);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        
        g.setFont(borderFontBold);
        g.drawString(label,x+w/2-borderFontBoldM.stringWidth(label)/2,y+h/2+borderFontBoldM.getAscent()/2);
        
        break;
        
      case 12006:
        g.setColor(Color.darkGray);
        g.fillRect(x,y,w-1,h-1);
        
        g.setColor(borderColor);
        if (verticalText) g.drawLine(x,y,x,y+h-2); else g.drawLine(x,y,x,y+h-3);
        if (verticalText) g.drawLine(x,y,x+w-3,y); else g.drawLine(x,y,x+w-2,y);
        
        g.setColor(Color.gray);
        if (verticalText) g.drawLine(x+1,y+h-2,x+w-2,y+h-2); else g.drawLine(x+1,y+h-2,x+w-2,y+h-2);
        if (verticalText) g.drawLine(x+w-2,y+h-2,x+w-2,y+1); else g.drawLine(x+w-2,y+h-2,x+w-2,y+1);
        
        g.setColor(Color.white);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        if (verticalText) g.drawLine(x,y,x,y+h-1); else g.drawLine(x,y,x+w-1,y);
        
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        g.setFont(borderFontBold);
        g.drawString(label,x+w/2-borderFontBoldM.stringWidth(label)/2,y+h/2+borderFontBoldM.getAscent()/2);
	
        break;


      case 12007:
        g.setColor(Color.lightGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(Color.white);
        g.drawLine(x,y,x+w-2,y);
        g.drawLine(x,y,x,y+h-2);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        g.setColor(borderColor);
        g.drawLine(x,y,x+w-1,y);
        g.drawLine(x,y,x,y+h-1);
        
        break;
        
				
      case 12008:
        g.setColor(Color.darkGray);
        g.fillRect(x,y,w-1,h-1);
        g.setColor(borderColor);
        g.drawLine(x,y,x,y+h-2);
        g.drawLine(x,y,x+w-2,y);
        g.drawLine(x,y,x+w-1,y);
        g.drawLine(x,y,x,y+h-1);
        g.setColor(Color.gray);
        g.drawLine(x,y+h-1,x+w-1,y+h-1);
        g.drawLine(x+w-1,y+h-1,x+w-1,y);
        
        break;
    }
  }
	
 	
	//Table

 protected void paintTable(Graphics g) {
   // Column and row numbers are 1-based; index 0 of colWidth and rowHeight is the header, while
   // cellVisible and cells are 0-based.
   int LoopCol,LoopRow;
      
   //paint background pixels
   if (g==null || bgColor==null) {
     showStackGwen(new StringBuffer("g=")
       .append(g)
       .append(" bgColor=")
       .append(bgColor)
       .toString());
     return;
   }
   g.setColor(bgColor);
   g.fillRect(colWidth[0],rowHeight[0],width-colWidth[0]-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0),
      height-rowHeight[0]-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0));
    
    // Only the header backgrounds and the contour are drawn here; labels are not.
    paintBorder(g,false);
		
    //paint the visible cells, starting at the scroll position
    LoopCol=hScroll_getValue();
    int prevX=colWidth[0];

    inGroupRepaint=true;
		while (prevX<width-((vScroll.isVisible()||viewVScroll)?vScrollWidth:0) && LoopCol <= COL) {
      
      LoopRow=vScroll_getValue();
      int prevY=rowHeight[0];
			while (prevY<height-((hScroll.isVisible()||viewHScroll)?hScrollHeight:0) && LoopRow <= ROW) {
        if (cellVisible[LoopCol-1][LoopRow-1]) {

          if (doubleBuffering)
            drawCell(LoopCol,LoopRow,true);
          else
            drawCell(g,LoopCol,LoopRow,true);
        }
				prevY+=rowHeight[LoopRow];
				LoopRow++;
			}

			prevX+=colWidth[LoopCol];
      LoopCol++;
    }
		
    
    if (drawFullBorder){

      g.setColor(contourBorderColor);
      
      // The clip is left on g afterwards, which is why paint takes a new Graphics before drawing
      // the scrollbars.
      if (doubleBuffering) {
        if (vScroll.isVisible()||viewVScroll)
          g.clipRect(0,0,width-vScrollWidth,height);
        if (hScroll.isVisible()||viewHScroll)
          g.clipRect(0,0,width,height-hScrollHeight);
      }
      
      g.drawRect(0,0,width-1,height-1);

    }
    
    inGroupRepaint=false;
  }
  
 	
	//alignment codes: 3-5 left, 6-8 right, 9-11 centered;
	//3,6,9 top, 4,7,10 bottom, 5,8,11 middle
	protected void initOffsets() {
		// A fresh array, so cells skipped below, or with an alignment code outside 3-11, keep the
		// offset 0,0.
		cellOffsets=new int[COL][ROW][2];
		// Loop indices are 0-based here, while cell2rect takes 1-based column and row numbers.
		for (int loopRow=0;loopRow < ROW ; loopRow++) 
			for (int loopCol=0;loopCol < COL ; loopCol++) {
				int cellW=cells[loopCol][loopRow].getWidth();
				int cellH=cells[loopCol][loopRow].getHeight();

				int [] cellRect=cell2rect(loopCol+1,loopRow+1);


				Point p=cells[loopCol][loopRow].getAnchor();
				int anchorX=p.x;
				int anchorY=p.y;

				// An anchor coordinate of Integer.MAX_VALUE counts as no anchor.
				if (anchorX==Integer.MAX_VALUE) anchorX=0;
				if (anchorY==Integer.MAX_VALUE) anchorY=0;
				
				int col_original_width=cellRect[2];
				int row_original_height=cellRect[3];

				int marginLeft=cellMarginLeft[loopCol][loopRow];
				int marginRight=cellMarginRight[loopCol][loopRow];
				int marginBottom=cellMarginBottom[loopCol][loopRow];
				int marginTop=cellMarginTop[loopCol][loopRow];

        //cell outside the visible area: its offsets are left unchanged
				if (row_original_height==-1 || col_original_width==-1) 
          continue;
				

				switch(cellAlign[loopCol][loopRow])	{													
					case 3:
					case 4:
					case 5:
						cellOffsets[loopCol][loopRow][0]=marginLeft+anchorX;
						break;
					case 6:
					case 7:
					case 8:
						cellOffsets[loopCol][loopRow][0]=
							col_original_width-marginRight-cellW+anchorX;
						break;
					case 9:
					case 10:
					case 11:
						// Integer division rounds down: width 60, margins 2 and 4, cell 20 gives
						// 2+(60-2-4-20)/2 = 19.
						cellOffsets[loopCol][loopRow][0]=marginLeft+(col_original_width-marginLeft-marginRight-cellW)/2+anchorX;
						break;
				}

				switch (cellAlign[loopCol][loopRow]) 	{		
					case 3:
					case 6:
					case 9:
						cellOffsets[loopCol][loopRow][1]=marginTop+anchorY;
						break;
					
					case 4:
					case 7:
					case 10:
						cellOffsets[loopCol][loopRow][1]=row_original_height-marginBottom-cellH+anchorY;
						break;
					
					case 5:
					case 8:
					case 11:
						// Middle alignment adds one pixel: height 20, margins 1 and 1, cell 12
						// gives 1+3+1 = 5.
						cellOffsets[loopCol][loopRow][1]=marginTop+(row_original_height-marginTop-marginBottom-cellH)/2+anchorY+1;
						break;
				}
			}
		}
	

  /**
   * Takes 1-based column and row numbers; recomputes only the vertical offset and must stay in
   * step with the formulas in initOffsets. cellOffsets must already exist.
   */
  protected void updateOffsetsY(int loopCol,int loopRow) {
    int cellH=cells[loopCol-1][loopRow-1].getHeight();

    int [] cellRect=cell2rect(loopCol,loopRow);

    int anchorY=cells[loopCol-1][loopRow-1].getAnchor().y;
    if (anchorY==Integer.MAX_VALUE) anchorY=0;
    int row_original_height=cellRect[3];
    
		// A cell outside the visible area keeps its previous offset.
		if (row_original_height==-1) 
      return;
    
    int marginBottom=cellMarginBottom[loopCol-1][loopRow-1];
    int marginTop=cellMarginTop[loopCol-1][loopRow-1];
    
    
    switch (cellAlign[loopCol-1][loopRow-1]) 	{		
      case 3:
      case 6:
      case 9:
        cellOffsets[loopCol-1][loopRow-1][1]=marginTop+anchorY;
        break;
        
      case 4:
      case 7:
      case 10:
        cellOffsets[loopCol-1][loopRow-1][1]=
          row_original_height-marginBottom-cellH+anchorY;
        break;
        
      case 5:
      case 8:
      case 11:
        cellOffsets[loopCol-1][loopRow-1][1]=
          marginTop+(row_original_height-marginTop-marginBottom-cellH)/2+anchorY+1;
        break;
    }
  }
	
    
  /**
   * Horizontal counterpart of updateOffsetsY, same 1-based arguments and the same formulas as
   * initOffsets.
   */
  protected void updateOffsetsX(int loopCol,int loopRow) {
    int cellW=cells[loopCol-1][loopRow-1].getWidth();
    int[] cellRect=cell2rect(loopCol,loopRow);

    int anchorX=cells[loopCol-1][loopRow-1].getAnchor().x;
    if (anchorX==Integer.MAX_VALUE) anchorX=0;
    int col_original_width=cellRect[2];

    if (col_original_width==-1) 
      return;

    int marginLeft=cellMarginLeft[loopCol-1][loopRow-1];
    int marginRight=cellMarginRight[loopCol-1][loopRow-1];

    switch(cellAlign[loopCol-1][loopRow-1]){													
      case 3:
      case 4:
      case 5:
        cellOffsets[loopCol-1][loopRow-1][0]=marginLeft+anchorX;
        break;
      case 6:
      case 7:
      case 8:
        cellOffsets[loopCol-1][loopRow-1][0]=
          col_original_width-marginRight-cellW+anchorX;
        break;
      case 9:
      case 10:
      case 11:
        cellOffsets[loopCol-1][loopRow-1][0]=
          marginLeft+(col_original_width-marginLeft-marginRight-cellW)/2+anchorX;
        break;
    }
  }  
}
