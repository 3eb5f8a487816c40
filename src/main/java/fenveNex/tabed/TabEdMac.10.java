package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaChoice;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEditButtons;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * TABLE EDITOR
 *
 */

public class TabEdMac extends PanelApplet 
    implements Messages, MouseMotionListener, MouseListener, KeyListener, 
      AdjustmentListener, FocusListener, 
      RepaintListener, MediaPopupContainer, MediaDnD, 
      MediaPrintable, MouseWheelListener {
    public Graphics paintBufG;
    public int width, height, colWidth[], rowHeight[], vScrollWidth, 
	cellHeight[][], cellSpan[][][], cellOffsets[][][];
    public int colCurrent = 1, rowCurrent = 1;
    public boolean flushBuf = false;
    public int ROW; /* rows in data panel */
    public ScrollbarTabEd vScroll, hScroll;
    public boolean viewVScroll = false;
    public CellMac cells[][]; /* [COL][ROW] */
    public String undoRow;
    boolean sleep = false, frozen = false, dragInsertLine;
    int tableBorder, buttonsColumn=5, choiceColumn;
    public boolean autoScrollTabed = true;
    int scrollThreshold = 10;
    boolean doNotChangeCurrent = true;
	public int colDragged = -1, rowDragged = -1;
	public boolean hasInitDnDMode = false;
	public boolean isDropTrue = false;
	public boolean newIsDrop = false;
	public String source_n, source_p;
	public boolean isDragging = false;
	protected boolean scrollDown = false, 
		scrollUp = false, scrollRight = false, scrollLeft = false;
	int snapZone = 5;
	public int activeBorder = -1;
	public int oldInsertY = -111;
    public int oldInsertYRow = -11;
    public String undoData;

    //**************************

    /** Finds background rectangle of a cell */
    protected int[] cell2rect(int col, int row) {
	// Coordinates are 1-based, and cells[col-1][row-1] holds cell (col,row). A non-positive index
	// yields an all -1 rectangle.
	if ((col <= 0) || (row <= 0))
	    return (new int[] {-1, -1, -1, -1});
	int[] rect = new int[4];
	int x=colWidth[0], y=rowHeight[0];
	int i = 0, j = 0;
	/* span kind 12019 widens the cell over columns, 12018 heightens it over rows */
	if (((col < hScroll_getValue()) || (row < vScroll_getValue())) && (row != 1) && (col != 1)) {
	    rect[0] = -1;
	    rect[1] = -1;
	    int w = colWidth[col], h = rowHeight[row];
	    if (cellSpan[col-1][row-1][1] != 0)
		if (cellSpan[col-1][row-1][1] == 12019)
		    if (cellSpan[col-1][row-1][0] == col)
			w = cell2coord(col + cellSpan[col-1][row-1][2], row).width
			    - cell2coord(col, row).width;
		    else
			w = -1;
		else if(cellSpan[col-1][row-1][1] == 12018)
		    if (cellSpan[col-1][row-1][0] == row)
			h = cell2coord(col, row + cellSpan[col-1][row-1][2]).height
			    - cell2coord(col, row).height;
		    else
			h = -1;
	    rect[2] = w;
	    rect[3] = h;
	    return (rect);
	}
	// x starts at the header width colWidth[0] and adds the visible columns before col. Example:
	// header 20, scroll value 1, col 3 gives 20 + colWidth[1] + colWidth[2].
	for (i = hScroll_getValue(); i < col; i++)
	    x += colWidth[i];
	rect[0] = x;
	for (j = vScroll_getValue(); j < row; j++)
	    y += rowHeight[j];
	rect[1] = y;
	int w = colWidth[col], h = rowHeight[row];
	if (cellSpan[col-1][row-1][1] != 0) {
	    if (cellSpan[col-1][row-1][1] == 12019) {
		// Only the span's origin cell is drawn. Its width runs from its own x to the x of the cell
		// the span reaches. Covered cells return all -1.
		if (cellSpan[col-1][row-1][0] == col)
		    w = cell2coord(col + cellSpan[col-1][row-1][2], row).width - cell2coord(col, row).width;
		else {
		    rect[0] = -1;
		    rect[1] = -1;
		    rect[2] = -1;
		    rect[3] = -1;
		    return (rect);
		}
	    } else if(cellSpan[col-1][row-1][1] == 12018)
		if (cellSpan[col-1][row-1][0] == row)
		    h = cell2coord(col, row + cellSpan[col-1][row-1][2]).height - cell2coord(col, row).height;
		else {
		    rect[0] = -1;
		    rect[1] = -1;
		    rect[2] = -1;
		    rect[3] = -1;
		    return (rect);
		}
	}
	rect[0] = x;
	rect[1] = y;
	rect[2] = w;
	rect[3] = h;
	return (rect);
    }

    //**************************

    public void insertDNDAccount(int row, String answer) {
	int rowC, colC;
	// The edit-button cell of this row takes the answer "-1", and the account answer goes into the
	// first column of the next row.
	if (cells[buttonsColumn - 1][row - 1].getMedia() instanceof MediaEditButtons) {
	    rowC = rowCurrent;
	    colC = colCurrent;
	    // Cleared only around these two setAnswer calls. Afterwards the active mark is moved if
	    // the current cell changed.
	    doNotChangeCurrent = false;
	    cells[buttonsColumn - 1][row - 1].setAnswer("-1");
	    cells[0][row].setAnswer(answer);
	    doNotChangeCurrent = true;
	    if ((rowCurrent != rowC) || (colCurrent != colC)) {
		if ((colC > 0) && (rowC > 0))
		    cells[colC-1][rowC-1].setActive(false);
		if ((colCurrent > 0) && (rowCurrent > 0))
		    cells[colCurrent-1][rowCurrent-1].setActive(true);
	    }
	    checkDollar();
	    // Cell offsets are cleared after the rows change.
	    cellOffsets = null;
	} else if (cells[buttonsColumn - 1][row].getMedia() instanceof MediaEditButtons) {
	    rowC = rowCurrent;
	    colC = colCurrent;
	    cells[buttonsColumn - 1][row].setAnswer("-1");
	    cells[0][row+1].setAnswer(answer);
	    switchRow(row, row+1);
	    rowCurrent--;
	    if ((rowCurrent != rowC) || (colCurrent != colC)) {
		if ((colC > 0) && (rowC > 0))
		    cells[colC-1][rowC-1].setActive(false);
		if ((colCurrent > 0) && (rowCurrent > 0))
		    cells[colCurrent-1][rowCurrent-1].setActive(true);
	    }
	    checkDollar();
	    cellOffsets = null;
	}
	flushBuf = false;
	repaint();
    }

    //**************************

    /**
     * Asks the current (or dragged) cell whether a drag can start from it
     */
    public boolean isDrop(MouseEvent me) {
		
		if ((me != null) && (hScroll.isOnScrollbar(me.getX(), me.getY())))
			return false;
		if ((me != null) && (vScroll.isOnScrollbar(me.getX(), me.getY())))
			return false;
		if (sleep || (frozen))
			return false;
		// The first call fixes the current cell as the drag source. Later calls keep asking that
		// same cell even if the current cell moves, until setDrop clears hasInitDnDMode.
		if (!hasInitDnDMode && (colCurrent > 0) && (rowCurrent > 0)) {
			MouseEvent ev = null;
			if (me != null) {
				int[] rect = media2rect(colCurrent, rowCurrent, false);
				// The event is cloned before being shifted into the cell's media coordinates, so
				// the caller's event keeps table coordinates.
				ev = (MouseEvent)me.clone();
				ev.translatePoint(-rect[0], -rect[1]);
			}
			isDropTrue = cells[colCurrent-1][rowCurrent-1].isDrop(ev);
			hasInitDnDMode = true;
			colDragged = colCurrent;
			rowDragged = rowCurrent;
			newIsDrop = true;
			return isDropTrue;
		} else if (hasInitDnDMode && !isDropTrue)
			return isDropTrue;
		else if (hasInitDnDMode) {
			MouseEvent ev = null;
		    if (me != null) {
				int[] rect = media2rect(colDragged, rowDragged, false);
				ev = (MouseEvent)me.clone();
				ev.translatePoint(-rect[0], -rect[1]);
			}
		    isDropTrue = cells[colDragged-1][rowDragged-1].isDrop(ev);
			return isDropTrue;
		} else
			return false;
    }

    public void setDrop(String str_n, String str_p, boolean isDrop) {
		 // Ending the drop clears the latch, so the next isDrop picks the current cell again. The
		 // source cell is released only if it is no longer current.
		 hasInitDnDMode = isDrop;
	     cells[colDragged-1][rowDragged-1].setDrop(str_n, str_p, isDrop);
		 if (!isDrop && (colDragged > 0) && (rowDragged > 0) && ((colDragged != colCurrent) || (rowDragged != rowCurrent))) {
	         cells[colDragged-1][rowDragged-1].setActive(false);
		     if (cells[colDragged-1][rowDragged-1].isModified()) {
		         drawCell(colDragged, rowDragged, true);
	             flushBuf = true; repaint();
		     }
		 }
    }
    
	public void drawDragSelection(Graphics bufG, int x, int y, boolean isOver, Component c) {
		if (hasInitDnDMode) {
			cells[colDragged-1][rowDragged-1].drawDragSelection(bufG, x, y, false, c);
		}
    }
      
    //**************************

    /**
     * Determines whether the table accepts drops
     */
    public boolean isDragTarget() { // this is Drag target
		// Drops are refused while the table is asleep or frozen.
		if (sleep || (frozen))
			return false;
		return true;
    }

    /**
     * Stores the drag source; when the drag leaves, the current cell
     * is released and redrawn if it changed
     */
    public void setDrag(String str_n, String str_p, boolean isDrag) {
		this.source_n = str_n;
		this.source_p = str_p;
		// When a drag leaves, the current cell is released, unless the drag was just started from
		// this table (newIsDrop).
		if (!isDrag && (!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
			cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
			cells[colCurrent-1][rowCurrent-1].setActive(false);
			if (cells[colCurrent-1][rowCurrent-1].isModified()) {
				drawCell(colCurrent, rowCurrent, true);
				flushBuf = true; repaint();
			}
		}
		this.newIsDrop = isDrag;
    }

    public void scrollUpTabed() {
		if (vScroll != null)
			vScroll.doClickUp();
    }
    public void scrollDownTabed() {
		if (vScroll != null)
			vScroll.doClickDown();
    }
	public void scrollRightTabed() {
		if (vScroll != null)
			vScroll.doClickRight();
    }
    public void scrollLeftTabed() {
		if (vScroll != null)
			vScroll.doClickLeft();
    }
    //*****************************************************************
    
    private void setTimer(String method, String ms) {
	Vector v = new Vector(2);
	v.addElement(method);
	v.addElement(ms);
	Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, 
			 "timer", "setTimer", v);
    }

    public void stopTimer(String method) {
	Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, 
			 "timer", "stopTimer", method);
    }

    //**************************
	
  	/**visual DnD support */
    public void mouseDragMove(MouseEvent me) {			
		boolean paint = false, isTarget = false, snapTop = false, snapBottom = false;
		isDragging = true;
		
		Dimension dim = coord2media(me.getX(), me.getY());

		Pack.getDnDClipboardType();
		
		if (autoScrollTabed) {
			int x = me.getX(), y = me.getY();
            int w = width, h = height, s = scrollThreshold;
            // A timer is started only on entering an edge zone, not on every move inside it.
            // Example: height 300 and threshold 10 start downward scrolling once y exceeds 290.
            if (y > h - s) {
				if (!scrollDown)
			 		setTimer("scroll", "400");
		   		scrollDown = true;
			} else
				scrollDown = false;
		
            if (y < s) {
				if (!scrollUp)
					setTimer("scroll", "400");
				scrollUp = true;
			} else
				scrollUp = false;

	   		if (x < s) {
				if (!scrollLeft)
					setTimer("scroll", "400");
				scrollLeft = true;
			} else
				scrollLeft = false;

	   		if (x > w - s) {
				if (!scrollRight)
					setTimer("scroll", "400");
		   		scrollRight = true;
	   		} else
				scrollRight = false;

	   		// The timer stops only when the pointer is outside all four edge zones.
	   		if (!scrollRight && !scrollLeft && !scrollUp && !scrollDown) // stop
				stopTimer("scroll");
		}
		// ask cur cell if it wants to paint line
		if (dragInsertLine && (dim.width > 0) && (dim.height > 0)) {
			Dimension dimension = cell2coord(dim.width, dim.height);
			int x = me.getX(), y = me.getY();
			// A row can snap an insert line at its top if it or the row above holds edit buttons,
			// and only if the choice cell accepts drag targets. Note that choiceColumn indexes the
			// array directly, while buttonsColumn is 1-based.
			if (dim.height > 1) {
				snapTop = (cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons) ||
					(cells[buttonsColumn-1][dim.height-2].getMedia() instanceof MediaEditButtons);
			    if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
				if (cells[choiceColumn][dim.height-2].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-2].getMedia()).isDragTargetAcceptable();
			} else { //dim.height == 1
				snapTop = cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons;
				if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			}
			snapTop = snapTop && isTarget;
			if (dim.height < ROW) {
				snapBottom = (cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons) ||
					(cells[buttonsColumn-1][dim.height].getMedia() instanceof MediaEditButtons);
		     	if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			    else if (cells[choiceColumn][dim.height].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height].getMedia()).isDragTargetAcceptable();
			} else { // dim.height == ROW
				snapBottom = cells[buttonsColumn-1][dim.height-1].getMedia() instanceof MediaEditButtons;
				if (cells[choiceColumn][dim.height-1].getMedia() instanceof MediaChoice)
					isTarget = ((MediaChoice)cells[choiceColumn][dim.height-1].getMedia()).isDragTargetAcceptable();
			}
			snapBottom = snapBottom && isTarget;
			// No insert line is offered while the pointer is horizontally outside the table.
			if ((x < 0) || (x > width))
				snapTop = snapBottom = false;
			// Within snapZone pixels of the row top, the line sits on the row's top border, and
			// activeBorder is the 0-based border index. Near the bottom it sits one row height
			// lower.
			if ((y < dimension.height + snapZone) && snapTop) { /* line 1 */
				activeBorder = dim.height-1;
				// Redraws only when the line position changes. Redrawing the same y would XOR the
				// visible line away.
				if (oldInsertY != dimension.height) {
					// Before the first line appears, the cell currently targeted by the drag is
					// released, since a line drop replaces a cell drop.
					if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
						cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
						cells[colCurrent-1][rowCurrent-1].setActive(false);
						if (cells[colCurrent-1][rowCurrent-1].isModified())
							drawCell(colCurrent, rowCurrent, true);
					}
					this.newIsDrop = false;
					// A negative oldInsertY (sentinel -111) means no line is on screen, so there
					// is nothing to erase.
					if (oldInsertY >= 0)
						drawInsertLine(oldInsertY);
					drawInsertLine(dimension.height);
					oldInsertY = dimension.height;
					oldInsertYRow = dim.height;
					undoRow = null;
					undoData = null;
					flushBuf = true;
					repaint();
				}
				return;
			} else if ((y > dimension.height + cellHeight[dim.width -1][dim.height-1] - snapZone) && snapBottom) { /* line 2 */
				activeBorder = dim.height;
				if (oldInsertY != dimension.height + rowHeight[dim.height]) {
          			if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0)) {
          				cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
              			cells[colCurrent-1][rowCurrent-1].setActive(false);
          				if (cells[colCurrent-1][rowCurrent-1].isModified())
              				drawCell(colCurrent, rowCurrent, true);
          			}
					this.newIsDrop = false;
					if (oldInsertY >= 0)
          				drawInsertLine(oldInsertY);
					drawInsertLine(dimension.height + rowHeight[dim.height]);
					oldInsertY = dimension.height + rowHeight[dim.height];
					oldInsertYRow = dim.height + 1;
					undoRow = null;
					undoData = null;
					flushBuf = true;
					repaint();
				}
				return;
			} else if (oldInsertY >= 0) {
				drawInsertLine(oldInsertY);
				colCurrent = dim.width;
				rowCurrent = dim.height;
				if ((colCurrent > 0) && (rowCurrent > 0) && (!cells[colCurrent-1][rowCurrent-1].isReadOnly()) &&
							cells[colCurrent-1][rowCurrent-1].isDragTarget()) {
					cells[colCurrent-1][rowCurrent-1].setActive(true);
					cells[colCurrent-1][rowCurrent-1].setDrag(source_n, source_p, true);
					if (cells[colCurrent-1][rowCurrent-1].isModified())
						drawCell(colCurrent, rowCurrent, true);
				} else
					colCurrent = rowCurrent = -1;
				undoRow = null;
				undoData = null;
				flushBuf = true;
				repaint();
				activeBorder = -111;
				oldInsertY = -111;
				oldInsertYRow = -11;
				return;
			} // end ask current cell for insert line
		} // end check for line case
	
		// The target is re-evaluated on the first move after a drag starts here or whenever the
		// pointer changes cell. Read-only cells and cells that are not drag targets leave no
		// current cell (-1).
		if (this.newIsDrop || (colCurrent != dim.width) || (rowCurrent != dim.height)) { // dest col & row changed
			if ((!this.newIsDrop) && (colCurrent > 0) && (rowCurrent > 0) &&
					((colCurrent != dim.width) || (rowCurrent != dim.height))) {
		    	cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
				cells[colCurrent-1][rowCurrent-1].setActive(false);
		    	if (cells[colCurrent-1][rowCurrent-1].isModified()) {
					drawCell(colCurrent, rowCurrent, true);
					paint = true;
						}
			}
			this.newIsDrop = false;
			colCurrent = dim.width;
			rowCurrent = dim.height;
			if ((colCurrent > 0) && (rowCurrent > 0) && (!cells[colCurrent-1][rowCurrent-1].isReadOnly()) && 
				cells[colCurrent-1][rowCurrent-1].isDragTarget()) {
				cells[colCurrent-1][rowCurrent-1].setActive(true);
				cells[colCurrent-1][rowCurrent-1].setDrag(source_n, source_p, true);
				if (cells[colCurrent-1][rowCurrent-1].isModified()) {
					drawCell(colCurrent, rowCurrent, true);
					paint = true;
				}
			} else
		    	colCurrent = rowCurrent = -1;
		}
		if ((colCurrent > 0) && (rowCurrent > 0) && cells[colCurrent-1][rowCurrent-1].getActive()) {
			int[] rect = media2rect(colCurrent, rowCurrent, false);
			// The same event object is forwarded, so it is shifted into the cell's coordinates and
			// shifted back afterwards.
			me.translatePoint(-rect[0], -rect[1]);
			cells[colCurrent-1][rowCurrent-1].mouseDragMove(me);
			me.translatePoint(rect[0], rect[1]);
			if (cells[colCurrent-1][rowCurrent-1].isModified()) {
		    	drawCell(colCurrent, rowCurrent, true);
		    	paint = true;
			}
		}
		// Any redraw discards the pending undo row and data.
		if (paint) {
			undoRow = null;
			undoData = null;
			flushBuf = true;
			repaint();
		}
    }

    public void drawInsertLineTut(int row) {
		if (row < 0)
			return;
		Dimension dim = cell2coord(1, row);
		int i = dim.height;
		// Line length excludes both table borders and, when shown, the vertical scrollbar.
		// Example: width 400, scrollbar 16, border 2 gives 379.
		int w = width - (vScroll.isVisible() || viewVScroll ? vScrollWidth : 0) - 2*tableBorder - 1;
		paintBufG.setColor(Color.lightGray);
		// This is drawn in plain paint mode, so unlike drawInsertLine it cannot be erased by
		// drawing it again.
		paintBufG.drawLine(tableBorder + 3, i - 1, w - 2, i - 1);
		paintBufG.drawLine(tableBorder + 3, i, w - 2, i);
		paintBufG.drawLine(tableBorder + 3, i + 1, w - 2, i + 1);
		paintBufG.drawLine(tableBorder + 1, i - 3, tableBorder + 1, i + 3);
		paintBufG.drawLine(tableBorder + 2, i - 2, tableBorder + 2, i + 2);
		paintBufG.drawLine(w, i - 3, w, i + 3);
		paintBufG.drawLine(w - 1, i - 2, w - 1, i + 2);
    }

    public void drawInsertLine(int oldInsertY) {
		drawInsertLine(oldInsertY, Color.black, Color.lightGray);
    }

    /**
	 * Draws insert line at oldInsertY in paint buf
	 */
    public void drawInsertLine(int oldInsertY, Color fg, Color bg) {
		int w = width - 
		    (vScroll.isVisible() || viewVScroll ? vScrollWidth : 0) - 2*tableBorder - 1;
		paintBufG.setColor(fg);
		// XOR mode makes the insert line self-erasing: drawing it again at the same y restores the
		// pixels underneath. Every caller therefore redraws the old y before drawing a new one.
		paintBufG.setXORMode(bg);
		// Three one-pixel lines make the bar 3 px thick. The short vertical strokes, 7 and 5 px
		// tall, cap both ends.
		paintBufG.drawLine(tableBorder + 3, oldInsertY - 1, w - 2, oldInsertY - 1);
		paintBufG.drawLine(tableBorder + 3, oldInsertY, w - 2, oldInsertY);
		paintBufG.drawLine(tableBorder + 3, oldInsertY + 1, w - 2, oldInsertY + 1);
		paintBufG.drawLine(tableBorder + 1, oldInsertY - 3, tableBorder + 1, oldInsertY + 3);
		paintBufG.drawLine(tableBorder + 2, oldInsertY - 2, tableBorder + 2, oldInsertY + 2);
		paintBufG.drawLine(w, oldInsertY - 3, w, oldInsertY + 3);
        paintBufG.drawLine(w - 1, oldInsertY - 2, w - 1, oldInsertY + 2);
		// Restores normal painting so later drawing into the shared buffer is not XORed.
		paintBufG.setPaintMode();
		// Records the last drawn y. Redrawing that y afterwards erases the line rather than
		// marking it as shown.
		this.oldInsertY = oldInsertY;
    }


}
