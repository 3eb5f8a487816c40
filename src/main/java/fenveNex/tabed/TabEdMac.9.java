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
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class TabEdMac extends PanelApplet
    implements
        Messages,
        MouseMotionListener,
        MouseListener,
        KeyListener,
        AdjustmentListener,
        FocusListener,
        RepaintListener,
        MediaPopupContainer,
        MediaDnD,
        MediaPrintable,
        MouseWheelListener
    {
    public Image paintBuf;
    public Graphics paintBufG;
    public int				width, height;
    public int [] 			colWidth, rowHeight;
    public int [] 			colState, rowState; 
    public int				vScrollWidth, hScrollHeight;
    public int [][][]		cellSpan;
    public int [][]		cellMarginTop, cellMarginBottom,
    						cellMarginRight, cellMarginLeft; 	
    public int				colCurrent = 1, rowCurrent = 1, colPrev = -1, rowPrev = -1;
    public boolean			flushBuf = false;
    public boolean			drawBorder;
    public  int COL, ROW;
    public  ScrollbarTabEd vScroll, hScroll;
    public	boolean 		viewHScroll = false, viewVScroll = false, 
    						nextClearAll = false;
    public CellMac	[][] 	cells;
    boolean 			frozen = false;
    public  boolean			isTutorialDrag = false;
    public int        scrollMode = 2;
    int      		  activeRow = -1;
    
    protected void setSizeCells(int col, int row) {
        int k;
        // col or row at 0 skips that pass; each cell is sized to its column and row minus its
        // margins and one more pixel.
        if (col > 0) {
            for (k=1; k<=ROW; k++) {
                cells[col-1][k-1].resize( colWidth[col] - (cellMarginLeft[col-1][k-1]+cellMarginRight[col-1][k-1])-1,
                rowHeight[k] - (cellMarginTop[col-1][k-1]+cellMarginBottom[col-1][k-1])-1);
            }
        }
        if (row > 0) {
            for (k=1; k<=COL; k++) {
                cells[k-1][row-1].resize( colWidth[k] - (cellMarginLeft[k-1][row-1]+cellMarginRight[k-1][row-1])-1,
                rowHeight[row] - (cellMarginTop[k-1][row-1]+cellMarginBottom[k-1][row-1])-1);
            }
            return;
        }
        return;
    } 

    protected Vector selectedVector() {
        Vector	v = new Vector();
        for (int c=0; c<COL; c++) {
            for (int r=0; r<ROW; r++) {
                // Collects, column by column, the numeric values of selected cells not covered by
                // a span; NaN contents are skipped.
                if (cells[c][r].getSelect() && !new Double(cells[c][r].getContentDouble()).isNaN() &&
                    cellSpan[c][r][1] == 0) {
                    v.addElement(new Double(cells[c][r].getContentDouble()));
                }
            }
        }
        return v;
    } 

    protected void selectCell(int col, int row, boolean ctrl) {
        // The current position is put back afterwards, but colPrev and rowPrev keep the cell
        // passed in.
        int colstore = this.colCurrent, rowstore = this.rowCurrent;
        this.colCurrent = col; this.rowCurrent = row;
        selectCell(ctrl);
        this.colCurrent = colstore; this.rowCurrent = rowstore;
    }

    protected void selectCell(boolean ctrl) {
        int rowstore = this.rowCurrent, colstore = this.colCurrent;
        // checkOrder runs only when the active row changes, and the current position is put back
        // afterwards, whatever it changed.
        if (activeRow != this.rowCurrent) checkOrder();
        this.rowCurrent = rowstore; this.colCurrent = colstore; 
        activeRow = this.rowCurrent; 
        nextClearAll = false;
        if ( (rowCurrent<0 || colCurrent<0) && !isTutorialDrag) return;
        if ((colCurrent == 0 || rowCurrent == 0) && drawBorder) {
            if (!ctrl) {
                if (colState[colCurrent]  == 12006) deselectAll();
                else deselectAll();
            }
            if (colCurrent == 0 && rowCurrent == 0) {
                if (colState[0] == 12008)	deselectAll();
                else selectAll();
            } else {
                if (colCurrent == 0) {
                    if (rowState[rowCurrent]  == 12006) deselectRow(rowCurrent);
                    else selectRow(rowCurrent);
                } else {
                    if (rowCurrent == 0) {
                        if (colState[colCurrent]  == 12006) deselectCol(colCurrent);
                        else selectCol(colCurrent);
                    }
                }
            } 
            paintTable(paintBufG);
        } else {
            if (colCurrent<1 || rowCurrent<1) {
                deselectAll();
                colCurrent = 1; rowCurrent = 1; paintTable(paintBufG);
            } else {
                // a cell covered by a span is redirected to the span's first cell
                if (cellSpan[colCurrent-1][rowCurrent-1][1] != 0) {
                    if (cellSpan[colCurrent-1][rowCurrent-1][1] == 12019)
                          colCurrent = cellSpan[colCurrent-1][rowCurrent-1][0];
                    else rowCurrent = cellSpan[colCurrent-1][rowCurrent-1][0];
                }
                // Moving to another cell without ctrl deactivates the previous cell and clears the
                // selection; this happens even when frozen, which then returns before selecting.
                if (!ctrl && (colPrev != colCurrent || rowPrev != rowCurrent)) {
                    if (colPrev > 0 && rowPrev > 0) cells[colPrev-1][rowPrev-1].setActive(false);
                    deselectAll();
                    paintTable(paintBufG);
                }
                if (frozen) return;
                if (cells[colCurrent-1][rowCurrent-1].isSelectable()) {
                    // Ctrl on a selected cell toggles it off; otherwise the cell is selected.
                    if (cells[colCurrent-1][rowCurrent-1].getSelect() && ctrl ) {
                        cells[colCurrent-1][rowCurrent-1].setSelect(false);
                    }
                    else cells[colCurrent-1][rowCurrent-1].setSelect(true);
                    notifySelectListener();
                }
                // A row or column is marked 12006 only when every one of its cells is selected,
                // the state the header branch above tests to toggle it off.
                boolean some = false;
                for (int c=0; c<COL; c++) {
                    if (!cells[c][rowCurrent-1].getSelect()) some = true;
                }
                if (some) rowState[rowCurrent] = 12005;
                else rowState[rowCurrent] = 12006;
                int r;
                some = false;
                for (r=0; r<ROW; r++) {
                    if (!cells[colCurrent-1][r].getSelect()) some = true;
                }
                if (some)	colState[colCurrent] = 12005;
                else colState[colCurrent] = 12006;
                adjScrollbars();
                drawCell(12001, true);
            }
        }
        flushBuf = true; repaint(); colPrev = colCurrent; rowPrev = rowCurrent;
        return;
    } 
    
    public void setScrollbars() {
        int x=0, y=0, h = hScroll_getValue(), v = vScroll_getValue();
        boolean yes = false, isH = false, isV = false, isAdjH=false, isAdjV=false;
        x += colWidth[0] ;
        yes = false;
        // Adds widths from the first visible column until the right edge is reached; h ends one
        // past the last column added, and h>COL stops the walk before it reads past the last
        // column.
        while (!yes) { 
          x += colWidth[h]; h++; 
          if (x > width - vScrollWidth && x < width) isAdjH = true;
          if (x >= width) {isH = true; yes = true; isAdjH = false;
        }
        if (h > COL && !isH) { yes = true; isH = false; }
        }
        yes = false;
        y += rowHeight[0] ;
        yes = false;
        while (!yes) { 
          y += rowHeight[v]; v++; 
          if (y > height - hScrollHeight && y < height) { isAdjV = true; }
          if (y >= height) { isV = true; yes = true; isAdjV = false; }
          if (v > ROW && !isV) { isV = false; yes = true; }
        }
        // In modes 2 and 3, when scrolled down and the remaining rows plus the row above the first
        // visible one all fit, scroll up one row and recompute; this repeats until the rows no
        // longer fit or the value reaches 1. The current cell is deactivated and set to -1,-1
        // first, so no cell stays active.
        if ( (scrollMode == 2 || scrollMode == 3) && 
            !isV && vScroll_getValue()>1 && v>ROW && y < height && (y + rowHeight[vScroll_getValue()-1] < height)) {
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent-1][rowCurrent-1].setActive(false); 
          colCurrent = -1; rowCurrent = -1;
        }
          vScroll_setValue(vScroll_getValue()-1); setScrollbars();
        }
        // A column ending inside the strip the vertical bar would cover fits only while that bar
        // is hidden, so a shown vertical bar forces the horizontal one; the next line applies the
        // same rule the other way.
        if (isAdjH && isV) isH = true;
        if (isAdjV && isH) isV = true;
            if (hScroll_getValue() == 1) {
            if (isH) {
                if (!hScroll.isVisible()) {
                hScroll.show(true);
                hScroll.resize(width-(isV?vScrollWidth:0), hScrollHeight);
                if (scrollMode != 3) {
                // With the value at 1, h is one past the last column counted, and that column is
                // clipped, so h-2 columns are fully visible. Example: five columns counted gives
                // h=6 and an amount of 4.
                hScroll.showAmount(h-2);
                hScroll.setPageIncrement (h-2);
                }
            }
          } else if (hScroll.isVisible() && hScroll_getValue() == 1) hScroll.show(false);
        } else if (scrollMode != 3) {
            if (isH) {
              // The visible amount is kept at least 1 even when only a clipped column is on
              // screen.
              if (h-hScroll_getValue()-1 != 0) {
                hScroll.showAmount(h-hScroll_getValue()-1);
            hScroll.setPageIncrement (h-hScroll_getValue()-1);
            } else {
              hScroll.showAmount(1);
              hScroll.setPageIncrement (1);
            }
          } else {
            hScroll.showAmount(h-hScroll_getValue());
            hScroll.setPageIncrement (h-hScroll_getValue());
          }
        }
        if (vScroll_getValue() == 1) {
            if (isV) {
                if (!vScroll.isVisible()) {
            vScroll.show(true);
            vScroll.resize(vScrollWidth, height-(isH?hScrollHeight:0));
                if (scrollMode != 3) {
                vScroll.showAmount(v-2);
                vScroll.setPageIncrement (v-2);
                }
            }
          } else {
                if (vScroll.isVisible() && vScroll_getValue() == 1) vScroll.show(false);
            }
        } else if (scrollMode != 3) {
            if (isV) {
              if (v-vScroll_getValue()-1 != 0) {
              vScroll.showAmount(v-vScroll_getValue()-1);
            vScroll.setPageIncrement (v-vScroll_getValue()-1);
            } else {
              vScroll.showAmount(1);
              vScroll.setPageIncrement (1);
            }
          } else {  
            vScroll.showAmount(v-vScroll_getValue());
            vScroll.setPageIncrement (v-vScroll_getValue());
          }
        }
      return;
      
    } 
    
    protected void adjScrollbars() {
        int i, x, y;
      if (hScroll.isVisible() && colCurrent > 0) {
            if (scrollMode == 3) {
              x = 0; y = 0;
                for (i=1; i<colCurrent; i++) { 
                    x += colWidth[i];
              }
                // In mode 3 the scrollbar value is subtracted from a pixel offset, not used as a
                // column index.
                x = x-hScroll.getValue();
              y = x + colWidth[colCurrent];
                if (x < 0) {
                    hScroll_setValue(colCurrent+1); paintTable(paintBufG);
                    paintBufG = paintBuf.getGraphics();
                    drawScrollbars(paintBufG);
              } else if (y > width - (!vScroll.isVisible()&&!viewVScroll ? 0 : vScrollWidth)) {
                  i = colCurrent;
                  x = 0;
                    // Walks back from the current column summing widths until they fill the
                    // viewport; i+1 is then the first column that can be shown with the current
                    // one fully visible.
                    while (! (i<1 || x+colWidth[i]>=
                          width - (!vScroll.isVisible()&&!viewVScroll ? 0 : vScrollWidth))
                    ) {
                      x += colWidth[i]; i--;
                }
                    hScroll_setValue(i+1); paintTable(paintBufG);
                    paintBufG = paintBuf.getGraphics();
                    drawScrollbars(paintBufG);
              }
            } else {
                // Steps right one column at a time, recomputing the visible amount through
                // setScrollbars since column widths differ, until the current column is visible or
                // only one column fits. Scrolling left only ever steps one column.
                if (colCurrent >= hScroll_getValue() + hScroll.getVisibleAmount() &&
                    colCurrent != hScroll_getValue()) {
                    hScroll_setValue(hScroll_getValue()+1); setScrollbars();
                    while (colCurrent >= hScroll_getValue() + hScroll.getVisibleAmount() &&
                           hScroll.getVisibleAmount()>1) {
                        hScroll_setValue(hScroll_getValue()+1); setScrollbars();
                    }
                    paintTable(paintBufG); drawScrollbars(paintBufG);
                } else {
                    if (colCurrent < hScroll_getValue()) {
                        hScroll_setValue(hScroll_getValue()-1); paintTable(paintBufG);
                        drawScrollbars(paintBufG);
                    }
                }
            }
        }
        if (vScroll.isVisible() && rowCurrent > 0) {
        	if (scrollMode == 3) {
        		x = 0; y = 0;
        		for (i=1; i<rowCurrent; i++) { 
        			y += rowHeight[i];
        		}
        		System.out.println("adjScrollbars(rowCurrent="+rowCurrent+") y="+y);
        		x = y-vScroll.getValue();
        		y = x+rowHeight[rowCurrent];
        		System.out.println("adjScrollbars(rowCurrent="+rowCurrent+") y="+x+", yy="+y+", height="+(height - (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)));
        		if (x < 0) { 
        			vScroll_setValue(rowCurrent+1); paintTable(paintBufG);
        			paintBufG = paintBuf.getGraphics();
        			drawScrollbars(paintBufG);
        		} else if(y > height - 
        			    (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)) { 
        			i = rowCurrent;
        			x = 0;
        			while (! (i<1 || x+rowHeight[i]>=height - 
        			    (!hScroll.isVisible()&&!viewHScroll ? 0 :  hScrollHeight)) 
        			) { 
        				x += rowHeight[i]; i--; 
        			}
        			vScroll_setValue(i+1); paintTable(paintBufG);
        			paintBufG = paintBuf.getGraphics();
        			drawScrollbars(paintBufG);
        		}
              
          	} else {
            if (rowCurrent >= vScroll_getValue() + vScroll.getVisibleAmount() &&
                rowCurrent != vScroll_getValue()) {
                vScroll_setValue(vScroll_getValue()+1); setScrollbars();
                while (rowCurrent >= vScroll_getValue() + vScroll.getVisibleAmount() &&
                       vScroll.getVisibleAmount()>1) {
                    vScroll_setValue(vScroll_getValue()+1); setScrollbars();
                }
                paintTable(paintBufG); drawScrollbars(paintBufG);
            } else if (rowCurrent < vScroll_getValue()) {
                vScroll_setValue(vScroll_getValue()-1); paintTable(paintBufG);
                drawScrollbars(paintBufG);
            }
          }
        }
        return; 
    } 

    protected Dimension coord2media(int x, int y) {
        for (int c=0; c<COL; c++) {
           for (int r=0; r<ROW; r++) {
              // Only the first active cell is tested: a point outside its media returns the plain
              // cell lookup at once.
              if (cells[c][r].getActive()) {
                int[]  rect  = media2rect(c+1, r+1, false);
                if (x > rect[0] && x < rect[0] + rect[2] &&
                    y > rect[1] && y < rect[1] + rect[3] )
                  return new Dimension(c+1, r+1);
       			  return coord2cell(x,y);
              }
            }
          } 
    	    return coord2cell(x,y);  
    } 
    protected Dimension coord2cell(int x, int y) {
        int i, xx=0, yy=0, leftctrl = 1, upctrl = 1;
        i = hScroll_getValue();
        xx += colWidth[0];
        // i ends one past the column holding x. Example: first visible column 3, header 20, widths
        // 50, x=100: xx goes 20, 70, 120, i ends at 5 and is decremented to column 4.
        while (xx < x && i<=COL) {
            xx += colWidth[i]; i++; leftctrl = 0;
        }
        // Points past the last column or row return i as -11, with j as the walk left it.
        if (x > xx) i = -11;
        int j = vScroll_getValue();
        yy += rowHeight[0];
        while (yy < y && j<=ROW) {
            yy += rowHeight[j]; j++; upctrl = 0;
        }
        if (y > yy) i = -11;
        if (i == -11) return new Dimension(i, j);
        // A point inside the header leaves the walk unrun; i and j are forced to 1 so the
        // decrement below gives 0, the header index.
        if (leftctrl != 0) i = 1;
        if (upctrl != 0) j = 1;
        i--; j--;
        if (j != 0 && i != 0) {
            if (cellSpan[i-1][j-1][1] != 0) {
                if (cellSpan[i-1][j-1][1] == 12019)
                     i = cellSpan[i-1][j-1][0];
                else j = cellSpan[i-1][j-1][0];
            }
            return new Dimension(i, j);
        } else {
            return new Dimension(i, j);
        }
    } 

    protected Dimension cell2coord(int col, int row) {
        int x = colWidth[0], y = rowHeight[0];
        // Data cells left of or above the first visible one return -1,-1; cells in the header row
        // or column are still placed.
        if ( (col < hScroll_getValue() || row < vScroll_getValue()) && row != 0 && col != 0)
            return new Dimension(-1, -1);
        // Example: first visible column 3, header 20, widths 50, col 5: x is 20+50+50 = 120.
        for (int i=hScroll_getValue(); i<col; i++) {
            x+=colWidth[i];
        }
        for (int j=vScroll_getValue(); j<row; j++) {
            y+=rowHeight[j];
        }
        return new Dimension(x, y);
    } 

    protected int[] media2rect(int col, int row, boolean fit) {
        int[]  rect = new int[4], crect = cell2rect(col, row),
               moffs = getOffsets(col, row);
        int    cwidth = cells[col-1][row-1].getWidth(),
               cheight = cells[col-1][row-1].getHeight();
        if (!fit) {
          rect[0] = crect[0]+moffs[0]; rect[1] = crect[1]+moffs[1]; 
          rect[2] = cwidth; rect[3] = cheight;
        } else {
          rect[0] = crect[0]+moffs[0]; rect[1] = crect[1]+moffs[1]; 
          // With fit set, content crossing the right or bottom margin is cut to the cell size less
          // both margins.
          if (moffs[0]+cwidth > crect[2] - cellMarginRight[col-1][row-1])
              rect[2] = crect[2] - cellMarginRight[col-1][row-1] - cellMarginLeft[col-1][row-1];
          else rect[2] = cwidth;
          if (moffs[1]+cheight > crect[3] - cellMarginBottom[col-1][row-1])
            rect[3] = crect[3] - cellMarginBottom[col-1][row-1] - cellMarginTop[col-1][row-1];
          else rect[3] = cheight;
        }
        return rect;
    } 
  }
