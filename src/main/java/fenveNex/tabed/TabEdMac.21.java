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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import java.awt.Dimension;
import java.util.Hashtable;

/**
 * Per-cell state lives in parallel arrays indexed [column][row]. Any row operation must resize and
 * shift every one of them together, or cells fall out of step with their attributes.
 */
public class TabEdMac extends PanelApplet 
	implements Messages, MouseMotionListener, MouseListener, KeyListener, AdjustmentListener, FocusListener,
	RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener	{

	public CellMac[][] cells;
	public String[][] recallA;
	public String[][] family;
	public int[][] cellWidth;
	public int[][] cellHeight;
	public int[][] tmpColWidth;
	public int[] rowHeight;	
	public int[][] tmpRowHeight;
	public int[][][] cellSpan;
	public int[][] cellAlign;
	public int[][][] cellOffsets;
	public boolean[][] cellSelected;
	public boolean[][] cellSelectable;
	public boolean[][] cellVisible;
	public String[][] cellBgColor;
	public String[][] cellFgColor;
	public String[][] cellFontSize;
	public String[][] cellFontFace;
	public boolean[][] cellReadOnly;
	public String[][] cellReturnValue;
	public boolean[][] cellAlwaysActive;
	public String[][] cellGroup;
	public String[][] cellInfo;
	public String[][] cellWarn;
	public String[][] cellBorderTop;
	public String[][] cellBorderBottom;
	public String[][] cellBorderRight;
	public String[][] cellBorderLeft;
	public int[][] cellMarginTop;
	public int[][] cellMarginBottom;
	public int[][] cellMarginRight;
	public int[][] cellMarginLeft; 
	public Hashtable[][] cellParams;	
	public int[][] cellBBMR;	
	public int[][] cellBBML;	
	public int[][] cellBTMR;	
	public int[][] cellBTML;	
	public int[][] cellBLMT;	
	public int[][] cellBLMB;	
	public int[][] cellBRMT;	
	public int[][] cellBRMB;	
	public boolean[][] cellAutoW;
	public boolean[][] cellAutoH;

	int[] cellMoveAnsed;
	String[][] cellAutoDollarGroup;
	MediaObjectInterface[] cellMoveMedia;
	/**
	 * rowState and rowHeight hold one more slot than there are rows, as insertRow allocates them
	 * with ROW+1 entries.
	 */
	public int rowState[];

	/**
	 * Current position is 1-based: rowCurrent = row+1 points at array index row.
	 */
	public int colCurrent = 1;
	public int rowCurrent = 1;
	public boolean flushBuf = false;
	public int COL;	
	public int ROW;
	
	boolean autoDollar;
	boolean autoAddLastRow;

	public int default_insertedrowHeight;
	
	public String undoRow;
	public int undoRowNb;

	boolean isJournalEntry = false;
	boolean roDate = false;
	boolean doNotChangeCurrent = true;
	boolean bigReset = false;
	public String undoData;
	int dateCol = -1;
	int dateCol2 = -1;
	boolean noDestroy = false;
	boolean nosetActive = false;
	Hashtable pasteRecalls;
	boolean alwaysResetOnPaste = false;
	boolean noBold = false;
	
	/******************************************************************************
	* Inserection
	******************************************************************************/

	// Grows every per-cell array by one row, then shifts the rows below 'row' down by one
	public void insertRow(int row, String fromTable, boolean doReturn) {
	
		// Dropped rather than resized, since it is the only per-cell array not rebuilt below and
		// would keep the old row count.
		cellOffsets = null;
	
		// Records the inverse operation so an undo deletes the row just inserted.
		undoRow = "delRow";
		undoRowNb = row;
		
		// Incremented before allocating so the new arrays already have the extra row. From here
		// the old count is ROW-1, which bounds the copy loops.
		ROW++;
		
		CellMac[][] tCells = new CellMac[COL][ROW];
		String[][] tRecallA = new String[COL][ROW];
		String[][] tFamily = new String[COL][ROW];
		int[][] tCellWidth = new int[COL][ROW];
		int[][] tCellHeight = new int[COL][ROW];
		int[][] ttmpColWidth = new int[COL][ROW];
		int[][] ttmpRowHeight = new int[COL][ROW];
		int[][][] tCellSpan = new int[COL][ROW][3];
		int[][] tCellAlign = new int[COL][ROW];
		boolean[][] tCellSelected = new boolean[COL][ROW];
		boolean[][] tCellSelectable = new boolean[COL][ROW];
		boolean[][] tCellVisible = new boolean[COL][ROW];
		String[][] tCellBgColor = new String[COL][ROW];
		String[][] tCellFgColor = new String[COL][ROW];
		String[][] tCellFontSize = new String[COL][ROW];
		String[][] tCellFontFace = new String[COL][ROW];
		boolean[][] tCellReadOnly = new boolean[COL][ROW];
		String[][] tCellReturnValue = new String[COL][ROW];
		boolean[][] tCellAlwaysActive = new boolean[COL][ROW];
		String[][] tCellGroup = new String[COL][ROW];
		String[][] tCellInfo = new String[COL][ROW];
		String[][] tCellWarn = new String[COL][ROW];
		String[][] tCellAutoDollarGroup = new String[COL][ROW];
		String[][] tCellBorderTop = new String[COL][ROW];
		String[][] tCellBorderBottom = new String[COL][ROW];
		String[][] tCellBorderRight = new String[COL][ROW];
		String[][] tCellBorderLeft = new String[COL][ROW];
		int[][] tCellMarginTop = new int[COL][ROW];
		int[][] tCellMarginBottom = new int[COL][ROW];
		int[][] tCellMarginRight = new int[COL][ROW];
		int[][] tCellMarginLeft = new int[COL][ROW];
		Hashtable[][] tCellParams = new Hashtable[COL][ROW];
		int[][] tCellBBMR = new int[COL][ROW];
		int[][] tCellBBML = new int[COL][ROW];
		int[][] tCellBTMR = new int[COL][ROW];
		int[][] tCellBTML = new int[COL][ROW];
		int[][] tCellBLMT = new int[COL][ROW];
		int[][] tCellBLMB = new int[COL][ROW];
		int[][] tCellBRMT = new int[COL][ROW];
		int[][] tCellBRMB = new int[COL][ROW];
		boolean[][] tCellAutoW = new boolean[COL][ROW];
		boolean[][] tCellAutoH = new boolean[COL][ROW];
		// rowHeight and rowState keep one slot more than rows, so copying ROW entries below copies
		// the old ROW+1.
		int[] tRowHeight = new int[ROW+1];
		int[] tRowState = new int[ROW+1];
		int[] tCellMoveAnsed = new int[ROW];
		MediaObjectInterface[] tCellMoveMedia = new MediaObjectInterface[ROW];
		
		for(int i=0; i<COL; i++)	{
			for(int j=0; j<ROW-1; j++)	{
				tCells[i][j] = cells[i][j];
				tRecallA[i][j] = recallA[i][j];
				tFamily[i][j] = family[i][j];
				tCellWidth[i][j] = cellWidth[i][j];
				tCellHeight[i][j] = cellHeight[i][j];
				ttmpColWidth[i][j] = tmpColWidth[i][j];
				ttmpRowHeight[i][j] = tmpRowHeight[i][j];
				tCellSpan[i][j][0] = cellSpan[i][j][0];
				tCellSpan[i][j][1] = cellSpan[i][j][1];
				tCellSpan[i][j][2] = cellSpan[i][j][2];
				tCellAlign[i][j] = cellAlign[i][j];
				tCellSelected[i][j] = cellSelected[i][j];
				tCellSelectable[i][j] = cellSelectable[i][j];
				tCellVisible[i][j] = cellVisible[i][j];
				tCellBgColor[i][j] = cellBgColor[i][j];
				tCellFgColor[i][j] = cellFgColor[i][j];
				tCellFontSize[i][j] = cellFontSize[i][j];
				tCellFontFace[i][j] = cellFontFace[i][j];
				tCellReadOnly[i][j] = cellReadOnly[i][j];
				tCellReturnValue[i][j] = cellReturnValue[i][j];
				tCellAlwaysActive[i][j] = cellAlwaysActive[i][j];
				tCellGroup[i][j] = cellGroup[i][j];
				tCellInfo[i][j] = cellInfo[i][j];
				tCellWarn[i][j] = cellWarn[i][j];
				tCellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j];
				tCellBorderTop[i][j] = cellBorderTop[i][j];
				tCellBorderBottom[i][j] = cellBorderBottom[i][j];
				tCellBorderRight[i][j] = cellBorderRight[i][j];
				tCellBorderLeft[i][j] = cellBorderLeft[i][j];
				tCellMarginTop[i][j] = cellMarginTop[i][j];
				tCellMarginBottom[i][j] = cellMarginBottom[i][j];
				tCellMarginRight[i][j] = cellMarginRight[i][j];
				tCellMarginLeft[i][j] = cellMarginLeft[i][j];
				tCellBBMR[i][j] = cellBBMR[i][j];	
				tCellBBML[i][j] = cellBBML[i][j];
				tCellBTMR[i][j] = cellBTMR[i][j];
				tCellBTML[i][j] = cellBTML[i][j];
				tCellBLMT[i][j] = cellBLMT[i][j];
				tCellBLMB[i][j] = cellBLMB[i][j];
				tCellBRMT[i][j] = cellBRMT[i][j];
				tCellBRMB[i][j] = cellBRMB[i][j];
				tCellAutoW[i][j] = cellAutoW[i][j];
				tCellAutoH[i][j] = cellAutoH[i][j];
				tCellParams[i][j] = cellParams[i][j];
			}
		}
		System.arraycopy(rowHeight, 0, tRowHeight, 0, ROW);
		System.arraycopy(rowState, 0, tRowState, 0, ROW);
		System.arraycopy(cellMoveAnsed, 0, tCellMoveAnsed, 0, ROW-1);
		System.arraycopy(cellMoveMedia, 0, tCellMoveMedia, 0, ROW-1);
		
		rowHeight = tRowHeight;
		cellMoveAnsed = tCellMoveAnsed;
		cellMoveMedia = tCellMoveMedia;
		rowState = tRowState;
		cells = tCells;
		recallA = tRecallA;
		family = tFamily;
		cellWidth = tCellWidth;
		cellHeight = tCellHeight;
		tmpColWidth = ttmpColWidth;
		tmpRowHeight = ttmpRowHeight;
		cellSpan = tCellSpan;
		cellAlign = tCellAlign;
		cellSelected = tCellSelected;
		cellSelectable = tCellSelectable;
		cellVisible = tCellVisible;
		cellBgColor = tCellBgColor;
		cellFgColor = tCellFgColor;
		cellFontSize = tCellFontSize;
		cellFontFace = tCellFontFace;
		cellReadOnly = tCellReadOnly;
		cellReturnValue = tCellReturnValue;
		cellAlwaysActive = tCellAlwaysActive;
		cellGroup = tCellGroup;
		cellInfo = tCellInfo;
		cellWarn = tCellWarn;
		cellAutoDollarGroup = tCellAutoDollarGroup;
		cellBorderTop = tCellBorderTop;
		cellBorderBottom = tCellBorderBottom;
		cellBorderRight = tCellBorderRight;
		cellBorderLeft = tCellBorderLeft;
		cellMarginTop = tCellMarginTop;
		cellMarginBottom = tCellMarginBottom;
		cellMarginRight = tCellMarginRight;
		cellMarginLeft = tCellMarginLeft;
		cellBBMR = tCellBBMR;
		cellBBML = tCellBBML;
		cellBTMR = tCellBTMR;
		cellBTML = tCellBTML;
		cellBLMT = tCellBLMT;
		cellBLMB = tCellBLMB;
		cellBRMT = tCellBRMT;
		cellBRMB = tCellBRMB;
		cellAutoW = tCellAutoW;
		cellAutoH = tCellAutoH;
		cellParams = tCellParams;
		
		// Walks downward so each source row is read before it is overwritten. With ROW=5 and
		// row=1, indices 3→4, 2→3 and 1→2 move, freeing index 1.
		for(int j=ROW-1; j>row; j--)	{
			// rowHeight is indexed one ahead of cell rows here, so the height of cell row j sits
			// at j+1.
			rowHeight[j+1] = rowHeight[j];
			for(int i=0; i<COL; i++)	{
				cells[i][j] = cells[i][j-1];
				recallA[i][j] = recallA[i][j-1];
				family[i][j] = family[i][j-1];
				cellWidth[i][j] = cellWidth[i][j-1];
				cellHeight[i][j] = cellHeight[i][j-1];
				tmpColWidth[i][j] = tmpColWidth[i][j-1];
				tmpRowHeight[i][j] = tmpRowHeight[i][j-1];
				cellSpan[i][j][0] = cellSpan[i][j-1][0];
				cellSpan[i][j][1] = cellSpan[i][j-1][1];
				cellSpan[i][j][2] = cellSpan[i][j-1][2];
				cellAlign[i][j] = cellAlign[i][j-1];
				cellSelected[i][j] = cellSelected[i][j-1];
				cellSelectable[i][j] = cellSelectable[i][j-1];
				cellVisible[i][j] = cellVisible[i][j-1];
				cellBgColor[i][j] = cellBgColor[i][j-1];
				cellFgColor[i][j] = cellFgColor[i][j-1];
				cellFontSize[i][j] = cellFontSize[i][j-1];
				cellFontFace[i][j] = cellFontFace[i][j-1];
				cellReadOnly[i][j] = cellReadOnly[i][j-1];
				cellReturnValue[i][j] = cellReturnValue[i][j-1];
				cellAlwaysActive[i][j] = cellAlwaysActive[i][j-1];
				cellGroup[i][j] = cellGroup[i][j-1];
				cellInfo[i][j] = cellInfo[i][j-1];
				cellWarn[i][j] = cellWarn[i][j-1];
				cellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j-1];
				cellBorderTop[i][j] = cellBorderTop[i][j-1];
				cellBorderBottom[i][j] = cellBorderBottom[i][j-1];
				cellBorderRight[i][j] = cellBorderRight[i][j-1];
				cellBorderLeft[i][j] = cellBorderLeft[i][j-1];
				cellMarginTop[i][j] = cellMarginTop[i][j-1];
				cellMarginBottom[i][j] = cellMarginBottom[i][j-1];
				cellMarginRight[i][j] = cellMarginRight[i][j-1];
				cellMarginLeft[i][j] = cellMarginLeft[i][j-1];
				cellBBMR[i][j] = cellBBMR[i][j-1];	
				cellBBML[i][j] = cellBBML[i][j-1];
				cellBTMR[i][j] = cellBTMR[i][j-1];
				cellBTML[i][j] = cellBTML[i][j-1];
				cellBLMT[i][j] = cellBLMT[i][j-1];
				cellBLMB[i][j] = cellBLMB[i][j-1];
				cellBRMT[i][j] = cellBRMT[i][j-1];
				cellBRMB[i][j] = cellBRMB[i][j-1];
				cellAutoW[i][j] = cellAutoW[i][j-1];
				cellAutoH[i][j] = cellAutoH[i][j-1];
				cellParams[i][j] = cellParams[i][j-1];
			}
			cellMoveAnsed[j]=cellMoveAnsed[j-1];
			cellMoveMedia[j]=cellMoveMedia[j-1];
			// Clears the source slot so a media object never sits in two rows; index row ends up
			// null.
			cellMoveMedia[j-1] = null;
		}
		
		// The inserted row at index row gets the default height in slot row+1.
		rowHeight[row+1] = default_insertedrowHeight;
		
		// An empty table name inserts a blank row. Otherwise the table is filled in at the new
		// row, column 1, and the caller's position is restored afterwards.
		if(!fromTable.equals("")){
			int tmpR = rowCurrent;
			int tmpC = colCurrent;
			rowCurrent = row+1;
			colCurrent = 1;
			noDestroy = true;
			insertTable(fromTable);
			noDestroy = false;
			rowCurrent = tmpR;
			colCurrent = tmpC;
		}
		
		// Removes the last row if it is empty.
		if(autoAddLastRow && isRowEmpty(ROW-1))
			delRow(ROW-1);

		if(isJournalEntry)	{
			deselectAll();
			if(!nosetActive)	{
				// Activates column 2 when the date is read-only, else column 0, of the inserted
				// row.
				if(roDate)	cells[2][row].setActive(true);
				else		cells[0][row].setActive(true);
			}
			checkButtonsVisible(true);
			rowCurrent = row+1;
			colCurrent = 1;
		}
		updateScrollbarsMax();
		flushBuf = false;
		repaint();
	}

	public void insertCol(int col)	{
		
	}	
	
	public void setLine(String r1, String r2)	{
		setLine(r1, r2, "");
	}	
	public void setLine(String r1, String r2, String value)	{
		if(pasteRecalls==null)
			pasteRecalls = new Hashtable();
		// Skips a paste that repeats the same r1→r2 pairing with no value, unless
		// alwaysResetOnPaste forces it.
		if(pasteRecalls.get(r1)!=null && ((String)pasteRecalls.get(r1)).equals(r2) 
			&& value.equals("") && !alwaysResetOnPaste) return;
		// The table text comes from the parameter "accnt_"+r2. With no such parameter nothing is
		// inserted and nothing is recorded.
		String table = Parameters.getParameter(this, "accnt_"+r2, "");
		if(table.equals(""))
			return;
		int sRowCurrent = rowCurrent;
		int sColCurrent = colCurrent;
		pasteRecalls.put(r1, r2);
		Dimension refpos = locateMedia(r1);
		if(refpos==null)	return;
			
		// Converts the 0-based media position to 1-based and moves one column right. Media at
		// column 0, row 4 gives rowCurrent 5, colCurrent 2.
		rowCurrent = refpos.height+1;
		colCurrent = refpos.width+2;
		
		// Mode 2 is sticky: once set for a row it is never recomputed. Mode "0" or "1" maps
		// directly, "nochoice" gives 1, and anything else gives 2.
		if(cellMoveAnsed[rowCurrent-1]!=2){
			String autoAnsedMode = Parameters.getParameter(this, r2+"_mode", "");
			if(autoAnsedMode.equals("0")) cellMoveAnsed[rowCurrent-1] = 0;
			else if(autoAnsedMode.equals("1")) cellMoveAnsed[rowCurrent-1] = 1;
			else if(r2.equals("nochoice")) cellMoveAnsed[rowCurrent-1] = 1;
			else	{
				cellMoveAnsed[rowCurrent-1] = 2;
				debug("autoAnsedMode="+autoAnsedMode+" param_name="+r2);
			}
		}
		// With a value, bold is suppressed while the table is inserted and the read-only data is
		// set.
		if(!value.equals(""))	{
			noBold = true;
			insertTable(table);
			setROData(value, true, true);
			noBold = false;
		}
		else
			insertTable(table);
		checkAnsed(rowCurrent-1);
		if(autoDollar)
			checkDollar();

		// The caller's position is kept unless the target cell ended up selected and
		// doNotChangeCurrent is false.
		if(!cellSelected[colCurrent-1][rowCurrent-1] || doNotChangeCurrent)	{
			rowCurrent = sRowCurrent;
			colCurrent = sColCurrent;
		}
	}
	 
	public void addRow(MediaObjectInterface mac)	{
		insertRow(rowCurrent, 0);
	} 

	public void resetRow(String row)	{
		// Takes the row index from the named media's position.
		resetRow(locateMedia(row).height);
	}
	public void resetRow(MediaObjectInterface mac){
		resetRow(locateMedia(mac).height);
	}
	// Resets every cell of the row except the date columns
	public void resetRow(int row){
		// Saves the whole table's data first so a large reset can be undone.
		if(bigReset)	undoData = getData();
		for(int i=0; i<COL; i++)
			if(i!=dateCol && !(dateCol2!=-1 && i==dateCol2))	cells[i][row].reset();
		rowCurrent = row+1;
		// Leaves the cursor on this row at 1-based column 3.
		colCurrent = 3;
	}	

	public void delRow(String row)	{
		// Deletes the row holding the named media.
		delRow(locateMedia(row).height);
	}
	public void delRow(MediaObjectInterface mac){
		delRow(locateMedia(mac).height);
	}
	
 
}
