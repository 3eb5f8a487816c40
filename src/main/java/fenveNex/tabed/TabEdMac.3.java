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
import fenveNex.media.MediaActionable;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaListNumber;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table editor handling mouse movement, dragging and dropping,
 * popups and tutorial messages.
 */
public class TabEdMac extends PanelApplet implements 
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
							 MouseWheelListener  {

    public java.awt.Graphics paintBufG;

    // Col width and Row height for the globe table
    public int[] colWidth;
    public int[][] tmpColWidth;
    public int[] rowHeight;
    public int[][] tmpRowHeight;

    // Array of params
    public String[][] recallA; // the current recall
    public String[][] family; // the variables family
    
    public int[][] cellWidth;
    public int[][] cellHeight;
    public int[][][] cellSpan; // the "rowspan,colspan" parameter
    public int[][] cellAlign; // the alignment
    public int[][][] cellOffsets;
    
    public boolean[][] cellSelected; // is it selected
    public boolean[][] cellSelectable; // is it cellSelectable by mouse
    public boolean[][] cellVisible; // is it visible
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
    
    public Hashtable[][] cellParams; // the parameters list 

    // border Bottom Margin Right etc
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

    /**
     * One entry per row. 0 moves only the media, 1 moves the whole ansed cell, and 2 keeps the row
     * from being recorded as pending.
     */
    int[] cellMoveAnsed;       // array (same as table dimension) of position of moved ansed
    String[][] cellAutoDollarGroup;
    boolean useAutoDollarGroup = false;
    /**
     * Indexed by 0-based row; holds the ansed media waiting to be placed in that row.
     */
    MediaObjectInterface[] cellMoveMedia; // if not null the media to move

    // Current column, row
    public int colCurrent = 1, rowCurrent = 1;

    public boolean flushBuf = false;

    public int COL; // Cols, Rows
    public int ROW; // Cols, Rows

    // AUTO AND/OR ACTIONS
    boolean autoDollar;                  // append/remove $ in cell(col,row)           if true
    boolean autoAnsed;                   // if true check if insert/remove/move ansed, after the end of a table editing
    String  autoAnsedClassName;          // if autoAnsed is true, which class has to be taked into consideration as ansedcell
    int     autoAnsedColumn;             // if autoAnsed is true, on which column will be put ansedcell  
    String  autoChoiceClassName;         // input media used to check if insert/remove/move ansed
    int     autoChoiceColumn;            // if autoAnsed is true, on which column choiceMedia is

    Font borderFontB12;

    public CellMac[][] cells;

    /**
     * Offsets of the start cross from the start point of the drag tutorial.
     */
    public int leftTutorialDrag=90,topTutorialDrag=23;
    public boolean tutorialActionDone=false;

    public Vector tutorialSheetOneTestValues = new Vector();
    public int indexTestToPerform;
    public String tutorialSheetMessage;

    boolean release_test_done=false;
     boolean ignore_next_tutorial=false;

    /**
     * Inserted through insertTable as the hidden ansed cell. emptyTable fills the cell an ansed
     * cell leaves behind.
     */
    String ansedTable="<table cols=1 rows=1><tr><td align=right selectable=true rw mr=10><object name=ansed></object></td></tr></table>";
    String emptyTable="<table cols=1 rows=1><tr><td ro selectable=false rv></td></tr></table>";

    boolean good=false;

    protected int onEventTut;
    boolean inPaint=false;
    private Object lockPaint=new Object();
    public int rowInsertTut=-11;

    public void checkDollar() {

	// With no dollar groups and exactly 5 columns, only 0-based columns 1 and 2 are handled. In
	// each of those columns, the first actionable media that accepts addDollar keeps the dollar,
	// and every later one gets delDollar.
	if ((autoDollar)&&(!useAutoDollarGroup)) {
	    if (COL==5) {
		boolean doneLeft=false;
		boolean doneRight=false;
		for (int r=0; r<ROW; r++) {
		    if (cells[1][r].getMedia() instanceof MediaActionable) {
			if (!doneLeft) {
			    // When the action is refused, continue skips the redraw. It also skips the check
			    // of column 2 in the same row.
			    if (!((MediaActionable)cells[1][r].getMedia()).doAction("addDollar", null)) continue;
			    doneLeft=true;
			} else {
			    if (!((MediaActionable)cells[1][r].getMedia()).doAction("delDollar", null)) continue;
			}

			//validate() to update width
			cells[1][r].validate();

			// Update column X position
			if (cellOffsets!=null) {
			    // Cells are 0-based, but updateOffsets and drawCell take 1-based column and row,
			    // so 0-based column 1 is passed as 2.
			    updateOffsetsX(2, r+1);
			    updateOffsetsY(2, r+1);
			}
			drawCell(2, r+1, true);
			flushBuf=true;
		    }
		    if (cells[2][r].getMedia() instanceof MediaActionable) {
			if (!doneRight) {
			    if (!((MediaActionable)cells[2][r].getMedia()).doAction("addDollar", null)) continue;
			    doneRight=true;
			} else {
			    if (!((MediaActionable)cells[2][r].getMedia()).doAction("delDollar", null)) continue;
			}

			//validate() to update width
			cells[2][r].validate();

			// Update column X position
			if (cellOffsets!=null) {
			    updateOffsetsX(3, r+1);
			    updateOffsetsY(3, r+1);
			}
			drawCell(3, r+1, true);
			flushBuf=true;
		    }
		}
	    }
	    repaint();
	} else if (autoDollar) {
	    Hashtable doneGroup=new Hashtable();
	    for (int c=0; c<COL; c++) {
		for (int r=0; r<ROW; r++) {
		    if (cells[c][r].getMedia() instanceof MediaActionable) {
			// Within each non-empty group, only the first media accepting addDollar keeps the
			// dollar. Cells with an empty group get no action but are still redrawn.
			if (!cellAutoDollarGroup[c][r].equals("")) {
			    if (!doneGroup.containsKey(cellAutoDollarGroup[c][r])) {
				if (!((MediaActionable)cells[c][r].getMedia()).doAction("addDollar", null)) continue;
				doneGroup.put(cellAutoDollarGroup[c][r], new Object());
			    } else {
				if (!((MediaActionable)cells[c][r].getMedia()).doAction("delDollar", null)) continue;
			    }
			}
			
			//validate() to update
			if (cellOffsets!=null) {
			    updateOffsetsX(c+1, r+1);
			    updateOffsetsY(c+1, r+1);
			} else {
			    cells[c][r].validate();
			}
			
			drawCell(c+1, r+1, true);
			flushBuf=true;
		    }
		}
	    }
	}
    }
    
    /**
     * Check method.
     * Check if cell with number-input, at the right, have to be moved to ansed
     hidden cell or viceversa
     * @param   row
     */
    public void checkAnsed(int row) {
	
	if (autoAnsed) {
		//ReMoveAnsed
	    if (row==-1) {
		for (int r=0;r<ROW;r++) {
		    if (cells[autoChoiceColumn][r].getMedia()!=null&& cells[autoChoiceColumn][r].getMedia().getClass().getName().endsWith(autoChoiceClassName)) {
			// Skips to the last row of a run of consecutive rows whose choice media matches. Only
			// that last row can have its ansed media remembered for a later move.
			while ((cells[autoChoiceColumn][r].getMedia()!=null)&&(cells[autoChoiceColumn][r].getMedia().getClass().getName().endsWith(autoChoiceClassName))) {
			    r++;
			}
			r--;
			// Rows marked 2 in cellMoveAnsed are never remembered as pending moves.
			if ((cells[autoAnsedColumn][r].getMedia()!=null)&&(cells[autoAnsedColumn][r].getMedia().getClass().getName().endsWith("."+autoAnsedClassName))&&(cellMoveAnsed[r]!=2)){
			    cellMoveMedia[r]	= cells[autoAnsedColumn][r].getMedia();
			}		    
		    }
		}
		return;
	    }
	    
	    //AutoMoveAnsed
	    if (	(cells[autoChoiceColumn][row].getMedia()!=null)&&
		    (cells[autoAnsedColumn][row].getMedia()!=null))
	    {
		if (cells[autoChoiceColumn][row].getMedia().getClass().getName().endsWith("."+autoChoiceClassName)&&
			!cells[autoAnsedColumn][row].getMedia().getClass().getName().endsWith("."+autoAnsedClassName)){
		    // cellMoveAnsed[row-1] chooses how the pending media comes down. With 0, only the
		    // media object moves into this row's ansed cell and its pending slot moves with it.
		    // With 1, moveAnsed moves the whole cell. row must be at least 1.
		    if (cellMoveAnsed[row-1]==0){
			if (cellMoveMedia[row-1]!=null){
			    cells[autoAnsedColumn][row].setMedia(cellMoveMedia[row-1]);
			    cellMoveMedia[row]=cellMoveMedia[row-1];
			    cellMoveMedia[row-1]=null;
			}
		    }
		    else if (cellMoveAnsed[row-1]==1){
			moveAnsed(autoAnsedColumn,row);
		    }
		}
	    }
	    else if ((cells[autoAnsedColumn][row].getMedia()==null)&&(cellMoveMedia[row]!=null)) {
		cells[autoAnsedColumn][row].setMedia(cellMoveMedia[row]);

		if (cellOffsets!=null) {
		    updateOffsetsX(autoAnsedColumn+1, row+1);
		    updateOffsetsY(autoAnsedColumn+1, row+1);
		}
		drawCell(autoAnsedColumn+1, row+1, true);
		flushBuf=true;
	    }
	}// end if autoAnsed
    }

    /**
     * insertAnsed method.
     * insert the hidden ansed cell in the given cell
     * @param   col
     * @param   row
     */
    public void insertAnsed(int col,int row) {
	
	int tRow=rowCurrent;
	int tCol=colCurrent;
	// insertTable inserts at the current cell, so the 1-based target is set as current and the
	// previous current cell is restored afterwards.
	colCurrent =col+1;
	rowCurrent =row+1;
	insertTable(ansedTable);
	colCurrent=tCol;
	rowCurrent=tRow;

	if (cellOffsets!=null) {
	    updateOffsetsX(col+1, row+1);
	    updateOffsetsY(col+1, row+1);
	}
	drawCell(col+1, row+1, true);
	flushBuf=true;
    }

    /**
     * moveAnsed method.
     * move the hidden ansed cell from row-1 down to row, provided that a media is waiting to be moved in row-1
     * @param   col
     * @param   row
     */
    public void moveAnsed(int col, int row) {
	
	// Copies every per-cell attribute of row-1 into row. The cellSpan entries are copied element
	// by element, so row keeps its own array. The cell object, String, and Hashtable entries
	// become shared references.
	if ((row>0)&&(cellMoveMedia[row-1]!=null)) {
	    cells[col][row]=cells[col][row-1];//Object
	    
	    recallA[col][row]=recallA[col][row-1];
	    family[col][row]=family[col][row-1];
	    cellWidth[col][row]=cellWidth[col][row-1];
	    cellHeight[col][row]=cellHeight[col][row-1];
	    tmpColWidth[col][row]=tmpColWidth[col][row-1];
	    tmpRowHeight[col][row]=tmpRowHeight[col][row-1];
	    cellSpan[col][row][0]=cellSpan[col][row-1][0];//int array
	    cellSpan[col][row][1]=cellSpan[col][row-1][1];
	    cellSpan[col][row][2]=cellSpan[col][row-1][2];
	    cellAlign[col][row]=cellAlign[col][row-1];
	    cellSelected[col][row]=cellSelected[col][row-1];//boolean
	    cellSelectable[col][row]=cellSelectable[col][row-1];
	    cellVisible[col][row]=cellVisible[col][row-1];
	    cellBgColor[col][row]=cellBgColor[col][row-1];//String
	    cellFgColor[col][row]=cellFgColor[col][row-1];
	    cellFontSize[col][row]=cellFontSize[col][row-1];
	    cellFontFace[col][row]=cellFontFace[col][row-1];
	    cellReadOnly[col][row]=cellReadOnly[col][row-1];
	    cellReturnValue[col][row]=cellReturnValue[col][row-1];
	    cellAlwaysActive[col][row]=cellAlwaysActive[col][row-1];
	    cellGroup[col][row]=cellGroup[col][row-1];
	    cellInfo[col][row]=cellInfo[col][row-1];
	    cellWarn[col][row]=cellWarn[col][row-1];
	    
	    cellAutoDollarGroup[col][row]=cellAutoDollarGroup[col][row-1];
	    
	    cellBorderTop[col][row]=cellBorderTop[col][row-1];
	    cellBorderBottom[col][row]=cellBorderBottom[col][row-1];
	    cellBorderRight[col][row]=cellBorderRight[col][row-1];
	    cellBorderLeft[col][row]=cellBorderLeft[col][row-1];

	    cellMarginTop[col][row]=cellMarginTop[col][row-1];
	    cellMarginBottom[col][row]=cellMarginBottom[col][row-1];
	    cellMarginRight[col][row]=cellMarginRight[col][row-1];
	    cellMarginLeft[col][row]=cellMarginLeft[col][row-1];

	    cellBBMR[col][row]=cellBBMR[col][row-1];
	    cellBBML[col][row]=cellBBML[col][row-1];
	    cellBTMR[col][row]=cellBTMR[col][row-1];
	    cellBTML[col][row]=cellBTML[col][row-1];
	    cellBLMT[col][row]=cellBLMT[col][row-1];
	    cellBLMB[col][row]=cellBLMB[col][row-1];
	    cellBRMT[col][row]=cellBRMT[col][row-1];
	    cellBRMB[col][row]=cellBRMB[col][row-1];
	    cellAutoW[col][row]=cellAutoW[col][row-1];
	    cellAutoH[col][row]=cellAutoH[col][row-1];

	    cellParams[col][row]=cellParams[col][row-1];//Hashtable

	    cellMoveMedia[row]=cellMoveMedia[row-1];
	    cellMoveMedia[row-1]=null;
	    cells[col][row-1]=null;

	    //insert noAnswerChunk ( in row-1 position)
	    int tRow=rowCurrent;
	    int tCol=colCurrent;
	    colCurrent =col+1;
	    rowCurrent =row;
	    // rowCurrent is 1-based here, so it names the vacated 0-based row-1. The empty table is
	    // inserted there after the cell object was moved down.
	    insertTable(emptyTable);
	    colCurrent=tCol;
	    rowCurrent=tRow;
	    
	    if (cellOffsets!=null) {
		updateOffsetsX(col+1, row+1);
		updateOffsetsY(col+1, row+1);
		updateOffsetsX(col+1, row);
		updateOffsetsY(col+1, row);
	    }
	    drawCell(col+1, row+1, true);
	    drawCell(col+1, row, true);
	    flushBuf=true;
	}
    }

    /**
     * moveAnsedUp method.
     * move the media waiting in row up to row-1, provided that the choice media and the ansed cell of row are both set
     * @param   col
     * @param   row
     */
    public void moveAnsedUp(int col, int row) {
	// Only the pending media slot moves up one row, not the cell attributes. The ansed cell of row
	// is cleared to null.
	if (	(cellMoveMedia[row]!=null)&&
		(cells[autoChoiceColumn][row].getMedia()!=null)&&
		(cells[autoAnsedColumn][row].getMedia()!=null)&&
		(cells[autoChoiceColumn][row].getMedia().getClass().getName().endsWith("."+autoChoiceClassName))	)
	    {
	    cellMoveMedia[row-1]=cellMoveMedia[row];
	    cellMoveMedia[row]=null;
	    // With mode 1 the media is also placed into the ansed cell of the row above.
	    if (cellMoveAnsed[row-1]==1){
		cells[autoAnsedColumn][row-1].setMedia(cellMoveMedia[row-1]);
	    }
	    cells[autoAnsedColumn][row]=null;
	}
    }

    /**
     * stop method.
     * does nothing
     */
    public void stop() { ;}

    /**
     * update method.
     * paints directly, without clearing the background
     * @param     g the image graphics
     */
    public void update(Graphics g) {
	 paint(g);
    }
    
        /**
     * repaint method.
     * does nothing
     */
    public void repaint(int W, int h) {
	// by now not used by the table
    }

    public void repaint() {
	// When embedded as a media object, paint gets no Graphics and repaint listeners are notified
	// afterwards. Otherwise it paints on the component's own Graphics.
	if (this instanceof MediaObjectInterface) {
	    try {
		paint(null);
	    }		
	    catch (Exception e) {
		exception("repaint",e);
		// inPaint is reset under the paint lock so a failed paint does not leave the flag set.
		synchronized (lockPaint) {
		    inPaint=false;
		}
	    }
	    notifyRepaintListener();
	} else {
	    try {
		paint(getGraphics());
	    }		
	    catch (Exception e) {
		exception("repaint",e);
		synchronized (lockPaint) {
		    inPaint=false;
		}
	    }
	}
    }

    //Tutorial for move function
    protected void tutorialDrag(){

	int xStart=0,yStart=0,widthTotal=colWidth[0];
	int xFinal=0,yFinal=0;

	Font f=paintBufG.getFont();

	// With several rows, the end cross goes below the last row and right of all columns. colWidth
	// and rowHeight hold a leading entry at index 0 and data at 1..COL and 1..ROW.
	if (ROW>1){
	    xStart=colWidth[1];
	    for(int i=1;i<=ROW;i++){
		yFinal+=rowHeight[i];
	    }
	    
	    for (int i=1;i<=COL;i++)widthTotal+=colWidth[i];
	    xFinal=2;yFinal+=1;
	}
	else{
	    yStart=-4;
	    MediaListNumber table=null;
	    // A failed cast or missing media leaves table null, and then the end cross keeps its
	    // default position.
	    try{table=(MediaListNumber) cells[0][0].getMedia();}catch(Exception e){}
	    if (table!=null){
		paintBufG.setFont(table.lastFontUsed);
		yFinal=paintBufG.getFontMetrics().getHeight()+4;
	    }
	  
	    if (table!=null){
		// Width uses the text between the first '>' and the next '<', plus eight spaces. For
		// example, "<b>12</b>" measures "12        ".
		String text=table.getText();String dummy=text.substring(text.indexOf(">")+1);dummy=dummy.substring(0,dummy.indexOf("<"));
		widthTotal+=paintBufG.getFontMetrics().stringWidth(dummy+"        ");
	    }
	}

	paintBufG.setColor(Color.black);
	paintBufG.setFont(borderFontB12);
	int h=paintBufG.getFontMetrics().getHeight();

	paintBufG.drawString(Text.getText().readHashtable("start_dragging"),xStart,yStart+h);
	paintBufG.drawString(Text.getText().readHashtable("stop_dragging"),widthTotal+xFinal-20,yFinal+topTutorialDrag+h);

	paintBufG.setColor(PanelApplet.decodeColor(getParameter("tutorialDragCrossColor"),Color.red));
	int arm=4;
	// Each cross is drawn three times, shifted by -1, 0 and 1 pixels, to make it thicker. An arm
	// of 4 gives a 9 by 9 pixel X.
	for (int i=-1;i<2;i++){
	    // drag and drop tutorial
	    paintBufG.drawLine(xStart+leftTutorialDrag-arm+i,yStart+topTutorialDrag-arm,xStart+leftTutorialDrag+arm+i,yStart+topTutorialDrag+arm);
	    paintBufG.drawLine(xStart+leftTutorialDrag-arm+i,yStart+topTutorialDrag+arm,xStart+leftTutorialDrag+arm+i,yStart+topTutorialDrag-arm);

	    paintBufG.drawLine(xFinal+widthTotal-arm+i-2,yFinal+topTutorialDrag-arm-2,xFinal+widthTotal+arm+i-2,yFinal+topTutorialDrag+arm-2);
	    paintBufG.drawLine(xFinal+widthTotal-arm+i-2,yFinal+topTutorialDrag+arm-2,xFinal+widthTotal+arm+i-2,yFinal+topTutorialDrag-arm-2);

	}
	// Restores the font saved at the start, because the shared buffer Graphics is used by other
	// painting.
	paintBufG.setFont(f);
    }

    /**
     * Shows a tutorial message as a popup referring to the given media,
     * or as a cartoon if the popup is not shown.
     * A leading "_" is removed from the message.
     */
    public void setMessageForTutorialSheet(String message,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,MediaTabedMac obj){
	
	// The same message as the one already shown is ignored, so the popup or cartoon is not redone.
	if ((tutorialSheetMessage!=null)&&(tutorialSheetMessage.equals(message))) return;
	if (message.startsWith("_")) message=message.substring(1);
	tutorialSheetMessage=message;
	// A shown popup suppresses the buffer flush before the repaint. In this class popup always
	// returns false, so the cartoon is used.
	if (popup(message,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank,obj)){
	    flushBuf=false;
	    repaint();
	    return;
	}
	super.setCartoon(message);
    }



    /**
     * Shows a tutorial message as a popup without a reference media,
     * or as a cartoon if the popup is not shown.
     */
    public void setMessageForTutorialSheet(String message,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank){
	if ((tutorialSheetMessage!=null)&&(tutorialSheetMessage.equals(message))) return;
	tutorialSheetMessage=message;
	
	if (popup(message,cartoonWidth,arrowHeight,arrowWidth,border,boxX,boxY,boxColor,blank)){
	    flushBuf=false;
	    repaint();
	    return;
	}
	super.setCartoon(message);
    }
    
    /**
     * Both popup overloads return false here. They only show a popup where a subclass overrides
     * them.
     */
    public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank,MediaTabedMac obj){return false;}
    public boolean popup(String msg,int cartoonWidth,int arrowHeight,int arrowWidth,int border,int boxX,int boxY,String boxColor,boolean blank){return false;}



    public void resetTutorialSheet(){
	ignore_next_tutorial=false;
	tutorialActionDone=false;
	tutorialSheetMessage=null;

	// -11 is the same value the field starts with.
	rowInsertTut=-11;

	onEventTut=0;

	// clear the tutorial notes, also in the father table

	if (tutorialSheetOneTestValues!=null) {
	    // Notes are cleared only when clearNoteTutorial is exactly "true". The table named by
	    // fatherTut is also cleared and its tutorial sheet is rerun.
	    if ((getParameter("clearNoteTutorial")!=null)&&(getParameter("clearNoteTutorial").equals("true"))){
		tutorialSheetOneTestValues.removeAllElements();
		if ((getParameter("fatherTut")!=null)&&(!getParameter("fatherTut").equals(""))){
		    String fatherN=getParameter("fatherTut");

		    TabEdMac t=(MediaTabedMac)Pack.getObject(myPage,myMagic,fatherN);

		    if (t!=null){
			t.tutorialSheetOneTestValues.removeAllElements();
			t.tutorialSheet();
		    }
		}
	    }
	}
    }
    public void undoTutorialSheet(){
    }

    public void tutorialSheet() {
    	// One call is swallowed after ignore_next_tutorial is set, and the flag is cleared.
    	if(ignore_next_tutorial) {
    		ignore_next_tutorial=false;
    		return;
    	}
    	release_test_done=false;
    	
    	// When a second test is configured and the index is not 1, the second test runs first. If
    	// it cannot be performed, the index falls back to 0 before the regular run.
    	if ((indexTestToPerform!=1)&&getParameter("testToPerform2")!=null){
    		indexTestToPerform=2;
    		if (!tutorialSheetReal(true,false)) indexTestToPerform=0; // the second test could not be performed
    		tutorialSheetReal(false,false);
		}
		else tutorialSheetReal(false,false);
	}
    
    /**
     * Returns the good flag.
     */
    public boolean getGood() {
    	return good;
    }
}
