package fenveNex.tabed;

import fenveNex.Messages;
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

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class TabEdMac extends PanelApplet
   implements   Messages, 
		    MouseMotionListener, MouseListener, KeyListener,
		    AdjustmentListener, 
		    FocusListener,
	            RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable,
	            MouseWheelListener
   {		    	
	public Image paintBuf; 		// offscreen image for double buffering
	public Graphics paintBufG; 	// graphics object of the offscreen image
	public int width, height; 	// the dimensions of the panel for double 
	       				// buffering
	public int vScrollWidth; 	// the width of the vertical scrollbar
	public int hScrollHeight; 	// the height of the horizontal scrollbar
	/**
	 * All per-cell arrays are indexed from zero, while col and row start at 1.
	 */
	public int[][][] cellOffsets;
		// cellOffsets[col-1][row-1][0/1] are the x/y offsets of each cell
	public boolean[][] cellVisible;
	public boolean[][] cellReadOnly;
	public String[][] cellBorderTop, cellBorderBottom,
				cellBorderRight, cellBorderLeft;
	// cellBorder*[col-1][row-1] stores the border style of each cell:
	// "none", "simple", "thick", "double", "ddouble" or "light",
	// optionally followed by '_' and the name of the border color.
	public int[][] cellMarginTop, cellMarginBottom,
			cellMarginRight, cellMarginLeft;
	public int[][] cellBBMR, cellBBML,
				cellBTMR, cellBTML,
				cellBLMT, cellBLMB,
				cellBRMT, cellBRMB;
	// Lengths trimmed from the ends of each border line
	// eg, BBMR -> border bottom, right end
	
	public int colCurrent=1, rowCurrent=1;
	/**
	 * -1 means no previous cell, and drawCell(12002, ...) then does nothing.
	 */
	public int colPrev=-1, rowPrev=-1;
	/**
	 * Every drawCell entry point returns at once while this is true.
	 */
	public boolean firstPaint = true;
	public Color borderColor;
	public boolean drawCellBorder;
	public boolean showCellOverAll;
	public int deltaBorderCell;
	public int COL, ROW;
	Font listFont;
	boolean noSelectBox = false;
	String selectBoxType = "blue"; //or highlighted
	/////////////////////////////////////////////////////////////////
	public ScrollbarTabEd vScroll, hScroll;
	public boolean viewHScroll=false, viewVScroll=false;
	public CellMac[][] cells;
	/**
	 * While set, borders are drawn gray instead of borderColor.
	 */
	boolean sleep = false;
	public Color highlighted_Color = Color.red;
	public boolean doubleBuffering = true;
	int tableBorder;

	/**
	 * Image rectangle last drawn for the current cell while it was inactive.
	 */
	int oldX, oldY, oldW, oldH;
	
	protected int[] getOffsets(int c_beg, int r_beg) {
		// get the origin
		if(cellOffsets == null) initOffsets();
		
		
		Point anchorPoint = cells[c_beg-1][r_beg-1].getAnchor();
		int anchor_x = anchorPoint.x;
		int anchor_y = anchorPoint.y;
		// Integer.MAX_VALUE on either anchor axis is a sentinel: the offsets on that axis are
		// rebuilt from this cell and the anchor counts as 0, so the result is the cell's offset
		// itself.
		if(anchor_x == Integer.MAX_VALUE) {
			updateOffsetsX(c_beg, r_beg);
			anchor_x = 0;
		}
		if(anchor_y == Integer.MAX_VALUE) {
			updateOffsetsY(c_beg, r_beg);
			anchor_y = 0;
		}
		
		int[] re = new int[2];
		// The result is the cell offset relative to the anchor. Example: offset x 120 with anchor
		// x 40 gives 80.
		re[0] = cellOffsets[c_beg-1][r_beg-1][0] - anchor_x;
		re[1] = cellOffsets[c_beg-1][r_beg-1][1] - anchor_y;
		return re;
	}
	
	/**
	 * When set, the next drawCell redraws the current cell once at the end and clears the flag.
	 */
	boolean checkOverwrite = false;
	protected void 	drawCell(Graphics g0, 
			         int px, int py, 
			         int pw, int ph, 
			         int col, int row, boolean active) {
		drawCell(g0, px, py, pw, ph, col, row, active, false);
	}
	
	boolean noLightTop = false;
	// mx, my, mw, mh: where the cell's image is drawn;
	// px, py, pw, ph below: the rectangle of the cell itself
	protected void 	drawCell(Graphics g0, 
			         int mx, int my, 
			         int mw, int mh, 
			         int col, int row, boolean active,
			         boolean noQueuing) {
		//if paint has not been done, return
		if(firstPaint == true) return;
		
		//if the cell is out of view, return
		if(mx > width || my > height || cellVisible[col-1][row-1] == false)
			return;
				
		int cellCorrectY = 0;
		//drawing on the double buffer if it is set so
		Graphics g;
		if(doubleBuffering)	g = paintBuf.getGraphics();
		else        		g = g0;

		if(checkOverwrite == true)
			cellCorrectY = 1;
			
		// Clips out the table border and any scrollbar that is visible or forced on. Example:
		// width 200, vScrollWidth 16, tableBorder 2 gives 200-16-4+1 = 181.
		if(doubleBuffering)
			g.clipRect(tableBorder, tableBorder, 
				width-(vScroll.isVisible() || viewVScroll ? 
				              vScrollWidth : 0)-2*tableBorder+1,  
				height-(hScroll.isVisible() || viewHScroll ?
				               hScrollHeight : 0)-2*tableBorder+1);
		
		///////////////////////////////////////////////////
		//setting dimensions for the cell to be painted///
		///////////////////////////////////////////////////
		int[] rect = cell2rect(col, row);
		int px = rect[0], py = rect[1];
		int pw = rect[2], ph = rect[3];

		// cell2rect reports -1 for a cell it cannot place, and nothing is drawn then.
		if(px == -1 || py == -1) return;
			
		g.setColor(cells[col-1][row-1].txtfBackColor);
		// The fill is inset by one pixel, so the outer line where borders are drawn is not painted
		// over.
		g.fillRect(px+1, py+1, pw-1, ph-1);	
		
		if(this.sleep) g.setColor(Color.gray);
		else		   g.setColor(borderColor);
		/////////////////////////////////////////////////////////////
		/////////////Draw borders///////////////
		int leftW = 0, topW = 0, rightW = 0, bottomW = 0;
		if(drawCellBorder)
		{ 
		  if(this.showCellOverAll) {
		  ////////////////////////////////////////////////
		  //drawing a dash line showing the cell overall
		  g.setColor(Color.lightGray);
		  if( cellBorderTop[col-1][row-1].equals("none") )
		  { for(int x = px; x < px+pw; x += 6) 
			g.drawLine(x, py, Math.min(px+pw, x+2), py);
		  }
		  if( cellBorderBottom[col-1][row-1].equals("none") )
		  { for(int x = px; x < px+pw; x += 6) 
			g.drawLine(x, py+ph, Math.min(px+pw, x+2), py+ph);
		  }
			
		  if( cellBorderLeft[col-1][row-1].equals("none") )
		  { for(int y = py; y < py+ph; y += 6) 
			g.drawLine(px, y, px, Math.min(py+ph, y+2));
		  }
		  if( cellBorderRight[col-1][row-1].equals("none") )
		  { for(int y = py; y < py+ph; y += 6) 
			g.drawLine(px+pw, y, px+pw, Math.min(py+ph, y+2));
		  }
		  
		  g.setColor(borderColor);
		  ////////end of dash line for the cell overall/////////
		  }
		  
		  int px1 = px+deltaBorderCell, py1 = py+deltaBorderCell, 
			pw1=pw-2*deltaBorderCell, ph1=ph-2*deltaBorderCell;
		  
		  int fictX1, fictY1, fictX2, fictY2;
		  //////////////////////////////////////////////////////
		  //////////////Redraw Normal Border//////////
		  
		  ////////////////////Top Border////////
		  if(cellBorderTop[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderTop[col-1][row-1].substring(
			 cellBorderTop[col-1][row-1].indexOf('_')+1));
		  }
		  if( cellBorderTop[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  }
		  else if( cellBorderTop[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			fictY1 = py1+1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 1;
		  } else if( cellBorderTop[col-1][row-1].startsWith("double") )
		  { //draw the lower border
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1+1;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 1;
		  } else if( cellBorderTop[col-1][row-1].startsWith("ddouble"))
		  {  //draw the first line (upper)
			fictX1 = px1+cellBTML[col-1][row-1];
			fictX2 = px1+pw1-cellBTMR[col-1][row-1];
			fictY1 = py1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			//draw the second line (lower)
			fictY1 = py1+2;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			topW = 2;
		  } else if( cellBorderTop[col-1][row-1].startsWith("light")
		  && !noLightTop) {
			fictX1 = px1+cellBTML[col-1][row-1]+1;
			fictX2 = px1+pw1-cellBTMR[col-1][row-1]-1;
			fictY1 = py1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  }
		  g.setColor(borderColor);
		  
		  ////////////////////Left Border////////
		  //fictX1, fictX2 are here, re-defined!
		  if(cellBorderLeft[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderLeft[col-1][row-1].substring(
			 cellBorderLeft[col-1][row-1].indexOf('_')+1));
		  }
		  
		  if( cellBorderLeft[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } else if( cellBorderLeft[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+1;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 1;
		  } else if( cellBorderLeft[col-1][row-1].startsWith("double"))
		  {  
			fictX1 = px1+1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 1;
		  }  else if( cellBorderLeft[col-1][row-1].startsWith("ddouble"))
		  {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1];
			fictY2 = py1+ph1-cellBLMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+2;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			leftW = 2;
		  } 
		  else  if( cellBorderLeft[col-1][row-1].startsWith("light")) {  
			fictX1 = px1;
			fictY1 = py1+cellBLMT[col-1][row-1]+1;
			fictY2 = py1+ph1-cellBLMB[col-1][row-1]-1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } 
		  g.setColor(borderColor);
		  ////////////////Bottom Border//////			 
		  if(cellBorderBottom[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderBottom[col-1][row-1].substring(
			 cellBorderBottom[col-1][row-1].indexOf('_')+1));
		  }
		  if( cellBorderBottom[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  } 
		  else if( cellBorderBottom[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			fictY1 = py1+ph1-1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 1;
		  }
		  else if( cellBorderBottom[col-1][row-1].startsWith("double") )
		  {  
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1-1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 1;
		  } 
		  else if( cellBorderBottom[col-1][row-1].startsWith("ddouble"))
		  {  //draw the last line (lower)
			fictX1 = px1+cellBBML[col-1][row-1];
			fictX2 = px1+pw1-cellBBMR[col-1][row-1];
			fictY1 = py1+ph1;
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
			//draw the first line (upper)
			fictY1 = py1+ph1-2;
			g.drawLine(fictX1, fictY1, fictX2, fictY1);
			bottomW = 2;
		  }
		  else if( cellBorderBottom[col-1][row-1].startsWith("light")) {
			fictX1 = px1+cellBBML[col-1][row-1]+1;
			fictX2 = px1+pw1-cellBBMR[col-1][row-1]-1;
			fictY1 = py1+ph1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX2, fictY1);
		  } 

		  g.setColor(borderColor);
		  ////////////////Right Border////////
		  if(cellBorderRight[col-1][row-1].indexOf('_') != -1)
		  {
			mySetColor(g, cellBorderRight[col-1][row-1].substring(
			 cellBorderRight[col-1][row-1].indexOf('_')+1));
		  }
		  
		  if( cellBorderRight[col-1][row-1].startsWith("simple") )
		  {  
			fictX1 = px1+pw1;
			// This side's line runs from py1+ph1-cellBRMT up to py1+cellBRMB.
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } else if( cellBorderRight[col-1][row-1].startsWith("thick") )
		  {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+pw1-1;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 1; 
		  } else if( cellBorderRight[col-1][row-1].startsWith("double"))
		  {  
			fictX1 = px1+pw1-1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 1;
		  }  else if( cellBorderRight[col-1][row-1].startsWith("ddouble"))
		  {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1];
			fictY2 = py1+cellBRMB[col-1][row-1];
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			fictX1 = px1+pw1-2;
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
			rightW = 2;
		  } 
		  else if( cellBorderRight[col-1][row-1].startsWith("light")) {  
			fictX1 = px1+pw1;
			fictY1 = py1+ph1-cellBRMT[col-1][row-1]+1;
			fictY2 = py1+cellBRMB[col-1][row-1]-1;
			g.setColor(Color.lightGray);
		  	g.drawLine(fictX1, fictY1, fictX1, fictY2);
		  } 
		  g.setColor(borderColor);
		  
		  //drawing a border around each cell that is selected
		  //so that the user knows the selection is based on the entire cell
		  if(cells[col-1][row-1].getSelect() && !noSelectBox) {
			if (selectBoxType != null && selectBoxType.equals("blue")) {
		  	    g.setColor(Color.blue);
		  	    //the following sign: + offsets the right border
		  	    g.drawRect(px1+1, py1+1, pw1-2, ph1-2);
			}
			if (selectBoxType != null && selectBoxType.equals("highlighted")) {
			    g.setColor(highlighted_Color);
			    g.drawRect(px1+2+leftW, py1+2+topW, 
				       pw1-4-leftW-rightW, ph1-4-topW-bottomW);
			    g.drawRect(px1+3+leftW, py1+3+topW, 
				       pw1-6-leftW-rightW, ph1-6-topW-bottomW);
			} 
		  }
		  /////////end of table cell border drawing///////////////////////////		 
		  px = px1-deltaBorderCell; 
		  py = py1-deltaBorderCell;
		  pw = pw1+2*deltaBorderCell; 
		  ph = ph1+2*deltaBorderCell; //original dims		 
		}
		// An active cell is clipped to its content area: each side uses the larger of the margin
		// and the border thickness plus one. Example: left margin 3 and leftW 2 gives an inset of
		// 3.
		if(active == true && doubleBuffering)
		g.clipRect(px + Math.max(cellMarginLeft[col-1][row-1], leftW+1), 
			   py + Math.max(cellMarginTop[col-1][row-1], topW+1), 
			   pw - Math.max( cellMarginLeft[col-1][row-1] + 
			   cellMarginRight[col-1][row-1], leftW + rightW),
		     	   ph - Math.max( cellMarginTop[col-1][row-1] + 
		     	 cellMarginBottom[col-1][row-1], topW + bottomW) );
		else if (active == false && col == colCurrent && row == rowCurrent){	
			// The previous image rectangle is left alone if it lies inside this cell's content
			// area or inside the new image rectangle. Otherwise the whole table is repainted to
			// wipe what it left behind.
			if( (oldX >= px+Math.max(cellMarginLeft[col-1][row-1],leftW+1)&&
             		     oldX+oldW <= px+pw-Math.max(cellMarginRight[col-1][row-1], rightW+1) &&
             		     oldY >= py+Math.max(cellMarginTop[col-1][row-1],rightW+1)&&
	                     oldY+oldH <= py+ph-Math.max(cellMarginBottom[col-1][row-1],bottomW+1)) ||
                		      (oldX >= mx && oldY >= my &&
                		     oldX+oldW <= mx+mw &&
                		     oldY+oldH <= my+mh) ) { // do nothing
            		} 
            		else {
				paintTable(paintBufG);
            		}
		// Only the inactive current cell records its image rectangle. The next call compares
		// against it.
		oldX = mx; oldY = my; oldW = mw; oldH = mh;
		}

		
		//erasing old image
		g.setColor(cells[col-1][row-1].txtfBackColor);
		g.fillRect(mx+1, my+1, mw-2, mh-2);
			
		if(doubleBuffering) {
			// A false return means the image is not fully available yet. Its later updates go to
			// imageUpdate below.
			boolean tempbool = g.drawImage(cells[col-1][row-1].getImage(), mx, my, this);
			if(!tempbool) debugGwen("tempbool="+tempbool);
		} else {
			// Without a buffer, the cell paints at its own origin, and the translation is undone
			// right after.
			g.translate(mx, my);
		 	cells[col-1][row-1].drawImage(g);
		 	g.translate(-mx, -my);
		}
			
		/////////select//////////////////////////
		////drawing a blue rect around the cell that's selected
		if( cells[col-1][row-1].getSelect() &&
		    cellReadOnly[col-1][row-1] && !noSelectBox) {
		   	// A fresh Graphics from the buffer drops the content clip set above, so the box can
		   	// reach past the margins.
		   	if(doubleBuffering) g = paintBuf.getGraphics();
        		if (selectBoxType != null && selectBoxType.equals("blue")) {
		    		g.setColor(Color.blue);
		    		g.drawRect(px+1, py+1, pw-2, ph-2);
        		}
			if (selectBoxType != null && selectBoxType.equals("highlighted")) {
			    g.setColor(highlighted_Color);
			    g.drawRect(px+2+leftW, py+2+topW, 
				       pw-4-leftW-rightW, ph-4-topW-bottomW);
			    g.drawRect(px+3+leftW, py+3+topW, 
				       pw-6-leftW-rightW, ph-6-topW-bottomW);
			}
		}
			
		if(!drawCellBorder) {
		if(doubleBuffering) {
			g = paintBuf.getGraphics();
			g.clipRect(tableBorder, tableBorder,
			width-(vScroll.isVisible() || viewVScroll ?
                                              vScrollWidth : 0)-2*tableBorder+2,
			height-(hScroll.isVisible() || viewHScroll ?
			               hScrollHeight : 0)-2*tableBorder+2);
		}
		// The font is created on first use and reused afterwards.
		if(listFont == null) { listFont = new Font("", Font.PLAIN, 12); }
		g.setFont(listFont);
		// The col < COL test guards cellVisible[col], one column to the right. "." is drawn when
		// that cell is hidden or this is the cell at (COL, ROW). Otherwise "," is drawn.
		g.drawString( (col < COL && cellVisible[col][row-1] == false ||
	    		       col == COL && row == ROW) ? "." : ",", 
			px+pw-cellMarginLeft[col-1][row-1] - 1, 
			py+ph-cellMarginTop[col-1][row-1] - 5 + 1);
		}
		// checkOverwrite is cleared before the current cell is redrawn. Otherwise that nested
		// drawCell would see it set again and recurse without end.
		if(cellCorrectY != 0) {
			checkOverwrite = false;
			if(colCurrent > 0 && rowCurrent > 0) {
				drawCell(12001, 
					 !cells[colCurrent-1][rowCurrent-1].getActive());
		   	}
		}
		
	}

	public boolean imageUpdate(Image img,
                       int infoflags,
                       int x,
                       int y,
                       int width,
                       int height)
   {debugGwen("imageUpdate");
   	// Returning true asks to keep receiving updates. Nothing is repainted here.
   	return true;
   }
	
	/**
	 * 12001 selects the current cell and 12002 the previous one. colPrev and rowPrev start at -1,
	 * so the previous cell is skipped until they are set.
	 */
	protected void drawCell(int whichCell, boolean active) {
		if(whichCell == 12001 && colCurrent >= 0 
		   && rowCurrent >= 0) {
				drawCell(colCurrent, rowCurrent, active);
		}
		if(whichCell == 12002    && colPrev >= 0 
		   && rowPrev >= 0) {
				drawCell(colPrev, rowPrev, active);
		}
	}
	
	protected void drawCell(int col, int row, boolean active) {
		if(firstPaint == true) return;
		// media2rect gives the rectangle where the cell's image goes. The cell rectangle itself is
		// worked out later from cell2rect.
		int[] ms = media2rect(col, row, active);
		drawCell(paintBufG, ms[0], ms[1], ms[2], ms[3], col, row, active);
	}
	
	protected void drawCell(Graphics g, int col, int row, boolean active) {
		if(firstPaint == true) return;
		int[] ms = media2rect(col, row, active);
		drawCell(g, ms[0], ms[1], ms[2], ms[3], col, row, active);
	}
	
	
	protected void drawCell(int col, int row, boolean active, 
				boolean noQueuing) {
		if(firstPaint == true) return;
		int[] ms = media2rect(col, row, !active);
		drawCell(paintBufG, ms[0], ms[1], ms[2], ms[3], col, row, 
			active, noQueuing);
	}
	
}
