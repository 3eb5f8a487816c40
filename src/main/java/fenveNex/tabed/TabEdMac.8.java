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
import java.awt.Graphics;

/**
* This class implements a spreadsheet like table editor.
*/

public class TabEdMac extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {
	public    int							width, height;
	public    int[] 						colWidth, rowHeight;
	public    int[] 						colState, rowState;
	public    int							vScrollWidth, hScrollHeight;
	public    int[][]						cellWidth, cellHeight;
	public    int[][][]						cellSpan;
	public    int[][]						cellMarginTop, cellMarginBottom;
	public    int[][]						cellMarginRight, cellMarginLeft;
	public    boolean[][]					cellAutoW, cellAutoH;
	public    boolean 						flushBuf = false, repaintAll = false;
	boolean inRecurs = false;

	public    int							COL, ROW;
	public    ScrollbarTabEd    			vScroll, hScroll;
	public    boolean						viewHScroll = false, viewVScroll = false;
	public    CellMac 						cells[][];

	/** determines the scroll-bar mode, 3: pixel mode, other values: cell mode.*/
	public    int 							scrollMode = 2;

	public    boolean 						cellChangeSize = false;

	public void updateCellSize(CellMac cell)
	{
		// The cell is found by identity; if it is not in the grid, nothing changes.
		if (!cellChangeSize) return;

		int fromCol = 0, fromRow = 0;
		for (int k = 0 ; k < COL ; k++)
		for (int l = 0 ; l < ROW ; l++)
		try {
			if (cell == cells[k][l])
			{
				fromCol = k;
				fromRow = l;
				
				updateCellSize(fromCol, fromRow);
				
				return;
			}
		} 
		catch (Exception e) {}
	}
	
	public boolean doRepaintMe = true;
	public void updateCellSize(int col, int row)
	{
		// Only cells that auto-size their height but not their width are handled.
		if (!cellAutoH[col][row] || cellAutoW[col][row]) return;
	
		int cellH = cellHeight[col][row] - cellMarginTop[col][row] - cellMarginBottom[col][row];
		int cellW = cellWidth[col][row]  - cellMarginLeft[col][row] - cellMarginRight[col][row];
		int h = cells[col][row].getHeight();
		int w = cells[col][row].getWidth();

		if (cellAutoH[col][row] && h != cellH)
		{
			cellHeight[col][row] = h;
			// Here the row can only grow. Shrinking is left to resetCellSize, which rebuilds the
			// height from every cell in the row.
			rowHeight[row+1] = Math.max(h + cellMarginTop[col][row] + cellMarginBottom[col][row], rowHeight[row+1]);

			for (int k = 0 ; k < COL ; k++) updateOffsetsY(k + 1, row + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}

		if (!cellAutoW[col][row]) return;

		if (w != cellW)
		{
			cellWidth [col][row] = w;
			colWidth  [col+1]    = Math.max(w + cellMarginLeft[col][row] + cellMarginRight[col][row], colWidth[col+1]);

			for (int k = 0 ; k < ROW ; k++) updateOffsetsX(col + 1, k + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}
	}

	public    boolean 						resetCellSizeOnLostFocus = false;

	public void resetCellSize(CellMac cell)
	{
		if (!resetCellSizeOnLostFocus) return;

		int fromCol = 0, fromRow = 0;
		for (int k = 0 ; k < COL ; k++)
		for (int l = 0 ; l < ROW ; l++)
		try {
			if (cell == cells[k][l])
			{
				fromCol = k;
				fromRow = l;
				
				resetCellSize(fromCol, fromRow);
				
				return;
			}
		} 
		catch (Exception e) {}
	}
	
	public void resetCellSize(int col, int row)
	{
		if (!cellAutoH[col][row] || cellAutoW[col][row]) return;
	
		int oldCellH = cellHeight[col][row];
		int oldCellW = cellWidth[col][row];
		int oldRowH  = rowHeight[row+1];
		int oldColW  = colWidth[col+1];

		int h  = cells[col][row].getHeight();
		int w  = cells[col][row].getWidth();

		int rH = h + cellMarginTop[col][row] + cellMarginBottom[col][row];
		int cW = w + cellMarginLeft[col][row] + cellMarginRight[col][row];
		
		// The new row height is the largest need of any cell in the row, so the row can shrink as
		// well as grow. With margins 2 and 2, a cell height of 10 needs 14; a neighbour needing 18
		// makes it 18.
		for (int k = 0 ; k < COL ; k++)
		if (k != col) rH = Math.max(rH, cellHeight[k][row] + cellMarginTop[k][row] + cellMarginBottom[k][row]);
		
		for (int k = 0 ; k < ROW ; k++)
		if (k != row) cW = Math.max(cW, cellWidth[col][k] + cellMarginLeft[col][k] + cellMarginRight[col][k]);

		if (cellAutoH[col][row])
		if (h != oldCellH || rH != oldRowH)
		{
			cellHeight[col][row] = h;
			rowHeight[row+1] = rH;

			for (int k = 0 ; k < COL ; k++) updateOffsetsY(k + 1, row + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}

		if (cellAutoW[col][row])
		if (w != oldCellW || cW != oldColW)
		{
			cellWidth [col][row] = w;
			colWidth  [col+1]    = cW;

			for (int k = 0 ; k < ROW ; k++) updateOffsetsX(col + 1, k + 1);

			updateScrollbarsMax();
			setScrollbars();
			adjScrollbars();

			repaintAll = true;
		}
	}

	public void mySetColor(Graphics g, String color)
	{
		g.setColor(getMyColor(color));
	}
	
	public Color getMyColor(String color)
	{
		Color noColor = Color.black;
		// null and unknown names both give black.
		if (color == null) return noColor;
		
		if (color.equals("black"))     return Color.black;
		if (color.equals("red"))       return Color.red;
		if (color.equals("cyan"))      return Color.cyan;
		if (color.equals("darkGray"))  return Color.darkGray;
		if (color.equals("gray"))      return Color.gray;
		if (color.equals("green"))     return Color.green;
		if (color.equals("lightGray")) return Color.lightGray;
		if (color.equals("magenta"))   return Color.magenta;
		if (color.equals("orange"))    return Color.orange;
		if (color.equals("pink"))      return Color.pink;
		if (color.equals("blue"))      return Color.blue;
		if (color.equals("white"))     return Color.white;
		if (color.equals("yellow"))    return Color.yellow;
		
		// Anything other than a named color is read as "#rrggbb": the first character is not
		// checked, and the rest is taken as three two-digit hex pairs, so "#ff8000" gives 255,
		// 128, 0. If parsing throws, black is returned.
		if (color.length() != 7) return noColor;

		try {
			int r  = PanelApplet.hexToInt(color.substring(1, 3));
			int g  = PanelApplet.hexToInt(color.substring(3, 5));
			int b  = PanelApplet.hexToInt(color.substring(5, 7));
			return new Color(r,g,b);
		}
		catch (Exception e) {return noColor;}
	}
	
	public int vScroll_getValue()
	{
		int value = vScroll.getValue();
		
		if (scrollMode != 3) return value;

		int               y = 0;
		// In pixel mode the bar holds a pixel offset; this turns it into the 1-based row whose
		// bottom edge lies past it. With row heights 20, 30, 40, an offset of 25 gives row 2, and
		// an offset at or past the total gives ROW.
		for (int k = 1  ; k < ROW + 1 ; k++)
		{
			y += rowHeight[k];
			if (y > value) return k;
		}
		
		return ROW;
	}
	public void vScroll_setValue(int value)
	{
		// Goes the other way, from row index to the pixel top of that row, summing rows 1 to
		// value-1. With heights 20, 30, 40, value 3 gives 50, and value 1 or less gives 0.
		if (scrollMode == 3) {int y = 0,k=1 ; for (; k < ROW + 1 && k < value ; k++) y += rowHeight[k]; value = y;}

		vScroll.setValue(value);
	}

	public int hScroll_getValue()
	{
		int value = hScroll.getValue();
		if (scrollMode != 3) return value;

		int               x = 0;
		for (int k = 1  ; k < COL + 1 ; k++)
		{
			x += colWidth[k];
			if (x > value) return k;
		}
		
		return COL;
	}
	
	public void hScroll_setValue(int value)
	{
		if (scrollMode == 3) {int x = 0,k=1 ; for (; k < COL + 1 && k < value ; k++) x += colWidth[k]; value = x;}

		hScroll.setValue(value);
	}

	public void initScrollbars()
	{
		// orientation: 2 = horizontal, 1 = vertical
		if (hScroll == null) hScroll = new ScrollbarTabEd(this, 2, myPage, myMagic, myName+"_h", myCache);
		if (vScroll == null) vScroll = new ScrollbarTabEd(this, 1, myPage, myMagic, myName+"_v", myCache);

		hScroll.show(true);
		vScroll.show(true);
		
		hScrollHeight = 15;
		vScrollWidth  = 15;

		vScroll.setWidth(vScrollWidth);
		hScroll.setHeight(hScrollHeight);
		
		hScroll.resize(width,  hScrollHeight);
		vScroll.resize(vScrollWidth, height);

		hScroll.addAdjustmentListener(this);
		vScroll.addAdjustmentListener(this);
		
		if (scrollMode == 3)
		{
			vScroll.setMinimum(0);
			vScroll.showAmount(height);
			vScroll.setLineIncrement(height/10);
			vScroll.setPageIncrement(3*height/4);
			vScroll.setValue(0);
			
			hScroll.setMinimum(0);
			hScroll.showAmount(width);
			hScroll.setLineIncrement(width/10);
			hScroll.setPageIncrement(3*width/4);
			hScroll.setValue(0);
		}
		else
		{
			vScroll.setMinimum(1);
			vScroll.showAmount(9);
			vScroll.setLineIncrement(1);
			vScroll.setPageIncrement(4);
			vScroll.setValue(1);
			
			hScroll.setMinimum(1);
			hScroll.showAmount(7);
			hScroll.setValue(1);
			hScroll.setLineIncrement(1);
			hScroll.setPageIncrement(3); 
		}
		updateScrollbarsMax();

		// The bars start hidden; drawScrollbars still draws a disabled bar when viewVScroll or
		// viewHScroll is set.
		hScroll.show(false);
		vScroll.show(false);
	}
	
	protected void drawScrollbars(Graphics g)
	{
		if (vScroll == null || hScroll == null) initScrollbars();
		if (vScroll.isVisible()) vScroll.paint(g);
		else if (viewVScroll) vScroll.paintDesable(g);
		if (hScroll.isVisible()) hScroll.paint(g);
		else if (viewHScroll) hScroll.paintDesable(g);
	}

	protected void updateScrollbarsMax()
	{
		int h = 0, w = 0, hh = 0, ww = 0;

		if (scrollMode == 3)
		{
System.out.print("updateScrollbarsMax :");
			for (int row = 1 ; row < ROW + 1 ; row++) 
			{
				h += rowHeight[row];
System.out.print(" "+rowHeight[row]+" ("+h+")");
			}
System.out.println(".");
			// hh collects the trailing rows that fit wholly in the view, and height - hh is the
			// blank space left under them, which is added to the total. With height 60 and rows
			// 20, 30, 40, only 40 fits, so the gap is 20 and the maximum becomes 110.
			for (int row = ROW ; row >= 1 && hh + rowHeight[row] < height ; row--) 
			{
				hh += rowHeight[row];
			}
System.out.println("updateScrollbarsMax h=" + h + ", hh="+hh+", height="+height);

			hh = height - hh;
			for (int col = 1 ; col < COL + 1 ; col++) w += colWidth[col];
			for (int col = COL ; col >= 1 && ww + colWidth[col] < width ; col--) ww += colWidth[col];
			ww = width - ww;

			h = Math.max(h + hh, height);
System.out.println("updateScrollbarsMax ->  hh=" + hh + ", h=" + h);

			w = Math.max(w + ww, width);
		
			vScroll.setMaximum(h);
			hScroll.setMaximum(w);
		}
		else
		{
			// Cell mode counts rows and columns from 1, matching setMinimum(1) in initScrollbars.
			vScroll.setMaximum(ROW + 1);
			hScroll.setMaximum(COL + 1);
		}
	}

	protected void deselectAll()
	{
		deselectAll(true);
	}
	
	protected void deselectAllNoDraw()
	{
		deselectAll(false);
	}

	// selection states: 12004 none, 12005 partly, 12006 all selected
	protected void deselectAll(boolean draw)
	{
		doRepaintMe = false;
		for (int col = 0 ; col < COL ; col++)
		{
			// colState, rowState, colWidth and rowHeight are 1-based and their index 0 is not a
			// cell, while cells is 0-based, hence the +1 throughout.
			colState[col+1] = 12004;
			for (int row = 0 ; row < ROW ; row++)
			{
				// Row states are reset once, during the first column's pass.
				if (col == 0) rowState[row+1] = 12004;
				cells[col][row].setActive(false);				
				cells[col][row].setSelect(false);

				if (draw) drawCell(col + 1, row + 1, true);
			}
		}
		doRepaintMe = true;

		// this entry points to the top-left corner
		colState[0] = 12004;

		notifySelectListener();
	}
	
	public void selectAll()
	{
		for (int col = 0 ; col < COL ; col++)
		{
			colState[col+1] = 12006;
			for (int row = 0 ; row < ROW ; row++)
			{
				if (!cells[col][row].isSelectable()) continue;
				if (col == 0) rowState[row+1] = 12006;
				cells[col][row].setSelect(true);				
				drawCell(col + 1, row + 1, true);
			}
		}
		// this entry points to the top-left corner
		colState[0] = 12006;
		notifySelectListener();
	}
	
	// 12019 marks a column span, 12018 a row span
	protected void selectCol(int col)
	{
		if (col <= 0) return;
		int row;
		for (row = 0 ; row < ROW ; row++)
		{
			if (!cells[col-1][row].isSelectable()) continue;

			cells[col-1][row].setSelect(true);				

			// A cell inside a column span selects every column of the span. cellSpan holds the
			// span's first column (1-based) at [0], and that first column's entry holds the span
			// length at [2]. inRecurs stops the nested calls from expanding the span again, which
			// would otherwise recurse without end.
			if (cellSpan[col-1][row][1] == 12019 && !inRecurs)
			{
				int col0 = cellSpan[col-1][row][0];

				inRecurs = true;
				for (int k = col0 ; k < col0 + cellSpan[col0-1][row][2] ; k++)
					selectCol(k);
				inRecurs = false;
			}

			boolean colUnselected = false;
			for (int k = 0 ; k < COL ; k++) 
			if (!cells[k][row].getSelect()) colUnselected = true;
			// A row counts as partly selected if any cell in it, in any column, is still
			// unselected.
			if (colUnselected) rowState[row + 1] = 12005;
			else rowState[row + 1] = 12006;
			drawCell(col, row + 1, true);
		}

		colState[col] = 12006;
		notifySelectListener();
	}
	
	protected void deselectCol(int col)
	{
		if (col <= 0) return;
		for (int row = 0 ; row < ROW ; row++)
		{
			cells[col-1][row].setSelect(false);

			// Same span expansion as in selectCol; inRecurs keeps the nested deselectCol calls
			// from re-expanding.
			if (cellSpan[col-1][row][1] == 12019 && !inRecurs)
			{
				int col0 = cellSpan[col-1][row][0];

				inRecurs = true;
				for (int k = col0 ; k < col0 + cellSpan[col0-1][row][2] ; k++)
					deselectCol(k);
				inRecurs = false;
			}

			boolean colSelected = false;
			for (int k = 0 ; k < COL ; k++) 
			if (cells[k][row].getSelect()) colSelected = true;
			if (colSelected) rowState[row + 1] = 12005;
			else rowState[row + 1] = 12004;
			drawCell(col, row + 1, true);
		}

		colState[col] = 12004;
		notifySelectListener();
	}
	
	protected void selectRow(int row)
	{
		if (row <= 0) return;
		for (int col = 0 ; col < COL ; col++)
		{
			if (!cells[col][row-1].isSelectable()) continue;

			cells[col][row-1].setSelect(true);
				
			// Row spans (12018) expand the same way: the span's first row is at [0] and its length
			// is read from that row's entry.
			if (cellSpan[col][row-1][1] == 12018 && !inRecurs)
			{
				int row0 = cellSpan[col][row-1][0];

				inRecurs = true;
				for (int k = row0 ; k < row0 + cellSpan[col][row0-1][2] ; k++)
					selectRow(k);
				inRecurs = false;
			}
				
			boolean rowUnselected = false;
			for (int k = 0 ; k < ROW ; k++) 
			if (!cells[col][k].getSelect()) rowUnselected = true;
			if (rowUnselected) colState[col + 1] = 12005;
			else colState[col + 1] = 12006;
			drawCell(col + 1, row, true);
		}
		rowState[row] = 12006;
		notifySelectListener();
	}
	
	protected void deselectRow(int row)
	{
		if (row <= 0) return;
		for (int col = 0 ; col < COL ; col++)
		{
			cells[col][row - 1].setSelect(false);

			if (cellSpan[col][row-1][1] == 12018 && !inRecurs)
			{
				int row0 = cellSpan[col][row-1][0];

				inRecurs = true;
				for (int k = row0 ; k < row0 + cellSpan[col][row0-1][2] ; k++)
					deselectRow(k);
				inRecurs = false;
			}

			colState[col + 1] = 12004;
			drawCell(col + 1, row, true);
			boolean rowSelected = false;
			for (int k = 0 ; k < ROW ; k++) 
			if (cells[col][k].getSelect()) rowSelected = true;
			if (rowSelected) colState[col + 1] = 12005;
			else colState[col + 1] = 12004;
		}

		rowState[row] = 12004;
		notifySelectListener();
	}
	
	// sorts the selected rectangular area
	protected void sort(int decrem) 
	{
		int sCol = -1, eCol = -1, sRow = -1, eRow = -1;

		// The scan runs column by column, so the first hit is the top cell of the leftmost
		// selected column. The break only leaves the row loop; later hits are ignored because sRow
		// is already set.
		for (int col = 0 ; col < COL ; col++)
		for (int row = 0 ; row < ROW ; row++)
		{
			if (!cells[col][row].getSelect()) continue;
			if ( sRow == -1)
			{
				sRow = row;
				sCol = col;
				break;
			}
		}
		// nothing selected
		if (sRow == -1) return;

		// The area grows right along the first selected row and down along the first selected
		// column. The check below then skips the sort unless the selection is exactly that
		// rectangle.
		for (int col = sCol ; col < COL ; col++)
		if (!cells[col][sRow].getSelect())
		{
			eCol = col - 1;
			break;
		}
		if (eCol == -1) eCol = COL - 1;

		for (int row = sRow ; row < ROW ; row++)
		if (!cells[sCol][row].getSelect())
		{
			eRow = row - 1;
			break;
		}
		if (eRow == -1) eRow = ROW - 1;

		// this prevents sorting of non rectangular areas
		for (int col = 0 ; col < COL ; col++)
		for (int row = 0 ; row < ROW ; row++)
		{
			if ( col < sCol || col > eCol || row < sRow || row > eRow)
			{
				if (cells[col][row].getSelect()) return;
				continue;
			}
			if (!cells[col][row].getSelect()) return;
		}

		// Bounds are passed 1-based and inclusive.
		sort(sCol + 1, sRow + 1, eCol + 1, eRow + 1, decrem);
	}

	// sorts the given area, vertically when decrem is 12020, horizontally otherwise
	public void sort(int sCol, int sRow, int eCol, int eRow, int decrem) 
	{
		int k, l;
		boolean done;
		CellMac temp;

		if (decrem == 12020)
		{
			done = false;
			while (!done)
			{
				done = true;
				// Bubble sort, ascending by the key column sCol. Whole row segments from sCol to
				// eCol move together, so cells outside the area stay put. The strict < keeps equal
				// keys in their order and lets the loop end.
				for (l = sRow + 1 ; l < eRow + 1 ; l++) 
				if (cells[sCol-1][l-1].getContentDouble() < cells[sCol-1][l-2].getContentDouble())
				{
					for (k = sCol ; k <= eCol ; k++)
					{
						temp                  = cells[k-1][l-2];
						cells[k-1][l-2]		  = cells[k-1][l-1];
						cells[k-1][l-1] 	  = temp;
					}
					done = false;
				}
			}
		}
		else
		{
			done = false;
			while (!done)
			{
				done = true;
				// Same sort, ascending by the key row sRow, swapping whole column segments.
				for (l = sCol + 1 ; l < eCol + 1 ; l++) 
				if (cells[l-1][sRow-1].getContentDouble() < cells[l-2][sRow-1].getContentDouble())
				{
					for (k = sRow ; k <= eRow ; k++)
					{
						temp                  = cells[l-2][k-1];
						cells[l-2][k-1]       = cells[l-1][k-1];
						cells[l-1][k-1]       = temp;
					}
					done = false;
				}
			}
		}
		flushBuf = false;
		repaint();
	}

	protected void sortCol(int k) 
	{
		int l;
		boolean done = false;
		CellMac temp;
		
		while (done == false)
		{
			done = true;
			// Compares text, not numbers, so "10" sorts before "9". Only this column's cells move;
			// the other columns keep their order.
			for (l = 2 ; l < ROW + 1 ; l++) 
			if (cells[k-1][l-1].getContentText().compareTo(cells[k-1][l-2].getContentText()) < 0)
			{
				temp              	   = cells[k-1][l-2];
				cells[k-1][l-2]		   = cells[k-1][l-1];
				cells[k-1][l-1] 	   = temp;
				done = false;
			}
		}
		// The sorted column is left selected.
		selectCol(k);
		flushBuf = true;
		repaint();
	}

	protected void sortRow(int k) 
	{
		int l;
		boolean done = false;
		CellMac temp;
		
		while (done == false)
		{
			done = true;
			// Numeric ascending sort over the whole row; only this row's cells move.
			for (l = 2 ; l < COL + 1 ; l++) 
			if (cells[l-1][k-1].getContentDouble() < cells[l-2][k-1].getContentDouble())
			{
				temp              = cells[l-2][k-1];
				cells[l-2][k-1]   = cells[l-1][k-1];
				cells[l-1][k-1]   = temp;

				done = false;
			}
		}
		selectRow(k);
		flushBuf = true;
		repaint();
	}

}
