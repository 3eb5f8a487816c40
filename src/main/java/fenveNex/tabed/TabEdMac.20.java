package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import java.awt.Dimension;
import java.util.Vector;

/**
 * Table editor built from a grid of cells.
 */
public class TabEdMac extends PanelApplet implements Messages,MouseMotionListener,MouseListener,KeyListener,AdjustmentListener,FocusListener,RepaintListener,MediaPopupContainer,MediaDnD,MediaPrintable,MouseWheelListener{

/** Offsets of each cell (x,y). */
public int [][][] cellOffsets;

/** Array of infos for each cell (x,y).
 * Cells whose info is <code>nomove</code>, <code>date</code>, <code>month</code> or <code>day</code>
 * are not swapped when rows are switched.
 */
public String cellInfo[][];

public int indexTestToPerform;

/** Main table of cells. */
public CellMac [][] cells;

/** Flag to tell if the screen has to be refreshed. */
public boolean doRepaintMe=true;

/** Flag to indicate initialization is done. */
public boolean initDone=false;

/** Indices of column selected, starting at 1. */
public int colCurrent=1;

/** Indices of line selected, starting at 1. */
public int rowCurrent=1;

/** Indices from the previous column.
 * Default value is -1.
 */
public int colPrev=-1;
public int rowPrev=-1;

/** Flag used to trigger a copy of internal buffer to screen. */
public boolean flushBuf=false;

/** Nb of column. */
public int COL;

/** Nb of line.
 * Including items that won't be visible when scrolling.
 */
public int ROW;

/** Flag to know if the popup from this cell is visible or not. */
public boolean popupCartoonIsVisible=false;

public boolean blockingPopup=false;

/** Position of the cell whose content was last modified. */
public Dimension lastContentModified=new Dimension(-11,-11);

int nbRowVisible;//number of rows kept even when empty
boolean autoDollar;
boolean frozen=false;

public boolean isTutorialSheet=false;

int buttonsColumn=5;//column where are the buttons "(+)" and "(-)"

boolean roDate=false;

boolean sameDayJournal=false;
int maxLineSwitch=3;
protected boolean noReset3=false;

public String undoData;//data before a change

int debitCol=3;
int creditCol=4;
int dateCol=-1;
int dateCol2=-1;
int descCol=2;
int firstRowMovable=1;

boolean[] dateRow;
boolean[] debitRow;
boolean[] creditRow;
boolean[] descRow;

boolean nosetActive=false;

/**
 * Rebuilds the per-row flags from the current answers. Rows before firstRowMovable stay false.
 * dateCol, descCol, creditCol and debitCol must be valid column indices here.
 */
public void updateCheck()
{
	dateRow=new boolean[ROW];
	debitRow=new boolean[ROW];
	creditRow=new boolean[ROW];
	descRow=new boolean[ROW];
	
	debugGwen("updateCheck");
	
	for(int i=firstRowMovable;i<ROW;i++)
	{
		// A row counts as dated when the date cell is non-empty, or when the second date cell is
		// non-empty (checked only if dateCol2 is not -1).
		if (cells[dateCol][i].getAnswer().equals("") && (dateCol2==-1 || cells[dateCol2][i].getAnswer().equals(""))) {
			dateRow[i]=false;		
		}else {
			debugGwen(i+"=dateRow");
			dateRow[i]=true;
		}
		
		// A description counts as filled unless its answer is exactly "nochoice".
		if (! cells[descCol][i].getAnswer().equals("nochoice")) 
			descRow[i]=true;
		else descRow[i]=false;
		
		if (! cells[creditCol][i].getAnswer().equals("")) 
			creditRow[i]=true;
		else
			creditRow[i]=false;
			
		if (! cells[debitCol][i].getAnswer().equals("")) debitRow[i]=true;
		else debitRow[i]=false;
	}
}

/**
 * Walks from the bottom up. Example with nbRowVisible=4, rows 1..5, only row 2 filled: rows 5 and
 * 4 are deleted, row 3 is kept, row 1 is deleted.
 */
public void delEmptyRows()
{
	int removedOnce=0;
	boolean firstTry=false;
	//empty rows below a non-empty one, or beyond the visible rows, are deleted
	for(int i=ROW-1;i>=firstRowMovable;i--)
	{
		if( (!creditRow[i]) && (!debitRow[i])  && (!descRow[i])  && (!dateRow[i])) {
			// Until a filled row has been met, trailing empty rows inside the first nbRowVisible
			// rows are kept.
			if ((!firstTry)&& i<nbRowVisible) continue;
			delRow(i);
			removedOnce=1;
		}else {//line not empty
			firstTry=true;
		}
		
	}
	// The flags are rebuilt only if at least one row was deleted.
	if(removedOnce==1) updateCheck();
}

/**
 * Deactivates the previously selected cell (1-based colPrev/rowPrev, -1 when none) at most once
 * per pass. The returned true makes later calls with it do nothing.
 */
private boolean unsetActiveCurrent(boolean ev) {
	if(ev==false && colPrev>0 && rowPrev>0) {//unsetActive previous
		cells[colPrev-1][rowPrev-1].setActive(false);
		return true;
	}
	return false;
}
/**
 * move all the data for the registers and display good debits/credits/descriptions	
 */
public void checkOrder3()
{
	// switchRow changes rowCurrent while rows move, so the selection is saved here and restored at
	// the end.
	int rowCurrentT=rowCurrent;
	int colCurrentT=colCurrent;
	
	updateCheck();debugGwen("after first updateCheck");
	int movLin=firstRowMovable, movCred=firstRowMovable, movDeb=firstRowMovable, movDesc=firstRowMovable;
	// Forces the first movable row to start a group even when it has no date.
	dateRow[firstRowMovable]=true;
	boolean ev=false;
	debugGwen("firstRowMovable="+firstRowMovable);
	
	// First pass: each dated row starts a group. Debits are packed right after it, then credits,
	// then rows holding only a description.
	for(int i=firstRowMovable;i<ROW;i++) {
		if(dateRow[i]==true) {
			movLin=i;
			movDeb=i; movCred=i; movDesc=i;
			//move field position to match date position
		}
		if(debitRow[i]==true) {
			if(i!=movDeb) {
				indexTestToPerform=1;
				debug("move debit from "+i+" to "+movDeb);
				ev=unsetActiveCurrent(ev);
				moveLine(i,movDeb);
			}
			// A debit also pushes the credit and description targets down, so credits always land
			// below the debits of their group.
			movDeb++; movCred++; movDesc++;
		}if(creditRow[i]==true) {
			debug("move credit from "+i+" to "+movCred);
			ev=unsetActiveCurrent(ev);
			moveLine(i,movCred);
			movCred++; movDesc++;
		}if( (descRow[i]==true) && (debitRow[i]==false) && (creditRow[i]==false) ) {
			debug("move desc from "+i+" to "+movDesc);
			ev=unsetActiveCurrent(ev);
			moveLine(i,movDesc);
			movDesc++;
		}
	}
	updateCheck();
	delEmptyRows();
	updateCheck();
	
	movLin=firstRowMovable; movCred=firstRowMovable; movDeb=firstRowMovable; movDesc=firstRowMovable;
	dateRow[firstRowMovable]=true;
	// Second pass, on the compacted rows: marks the (-) button on the last row of each group and
	// moves a trailing credit row up.
	for(int i=firstRowMovable;i<ROW;i++) {
		if(dateRow[i]==true) {movLin=i;
			if(debitRow[i]==true) {
				while( (i+1<ROW) && (debitRow[i+1]==true) && (dateRow[i+1]==false)  )i++;
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");
					nosetActive=false;
					updateCheck();i++;
				}
			}else if(creditRow[i]==true) {
				while( (i+1<ROW) && (creditRow[i+1]==true) && (dateRow[i+1]==false)  )i++;
				noRealmove=true;
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1 ) {//next is a date or last line
					nosetActive=true;
					int origin=movLin;
					cells[buttonsColumn][origin].setAnswer("-1");//to show the (-) in case it was not
					nosetActive=false;
					ev=unsetActiveCurrent(ev);
					moveLine(origin+1,origin);
					updateCheck();
					i++;
				}else {
					ev=unsetActiveCurrent(ev);
					moveLine(i+1,movLin);
					updateCheck();
					i++;
				}
				noRealmove=false;
			}else if(descRow[i]==true) {
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");//to show the (-) in case it was not
					nosetActive=false;
					updateCheck();i++;
				}
			}else {
				if( (i+1<ROW) && dateRow[i+1]==true || i==ROW-1) {//next is a date or last line
					cells[buttonsColumn][i].setAnswer("-1");
					nosetActive=false;
					updateCheck();i++;
				}
			}
		}
	}
	

	cellOffsets=null;
	rowCurrent=rowCurrentT; colCurrent=colCurrentT;
}

int moveLine;//nb of successive lines when they are moving
boolean noRealmove=false;
/**
 * Only moves upward. Example: moveLine(5,2) swaps 5/4, 4/3, then 3/2. Old row 5 ends at 2 and old
 * rows 2..4 shift to 3..5. When origin<dest nothing is swapped, but the counter still changes.
 */
public void moveLine(int origin,int dest)
{
	if(origin==dest) return;
	// Counts consecutive real moves. Moves made while noRealmove is set count down instead.
	if(noRealmove==false) moveLine++; else moveLine--;
	int i;
	if(origin>dest)
		for(i=origin;i>dest;i--)
		{
			switchRow(i,i-1);
		}
	
	flushBuf=true;
	repaint();
	// After maxLineSwitch counted moves in a same-day journal, the popup is brought to the front
	// and the count restarts.
	if (moveLine==maxLineSwitch && sameDayJournal) {
		if(this instanceof MediaTabedMac) {
			Pack.sendMessage(myPage,myMagic, "switch_popup", 
		            myPage,myMagic,((MediaTabedMac)this).myApplet.myName,
		          		"putFront", "on");
		}
		moveLine=0;
	}
}

/**
 * Swaps two rows column by column. Columns whose info in dstRow is nomove, date, month or day keep
 * their cells in place. drawCell takes 1-based coordinates.
 */
public void switchRow(int srcRow, int dstRow)
{
	for(int i=0;i<COL;i++){
		if (cellInfo[i][dstRow].equals("nomove")) continue;
		if (cellInfo[i][dstRow].equals("date")) continue;
		if (cellInfo[i][dstRow].equals("month")) continue;
		if (cellInfo[i][dstRow].equals("day")) continue;
		CellMac tmp=cells[i][srcRow];
		cells[i][srcRow]=cells[i][dstRow];
		cells[i][dstRow]=tmp;
		drawCell(i+1,srcRow+1,false);
		drawCell(i+1,dstRow+1,true);
	}
	if(rowCurrent==srcRow) rowCurrent=dstRow;
	if(rowCurrent==dstRow) rowCurrent=srcRow;
}


public void repaintAsked(RepaintEvent e) {
}

/**
 * Validates and redraws the cell holding the given media.
 * @param media components to validate
 */
public void repaintMe(MediaObjectInterface media) {
	if (!initDone || !doRepaintMe) return;
	if (cells==null) return;
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
		if (cells[i][j]==null) continue;
			if (cells[i][j].getMedia()==media) {
				if(i==colCurrent-1 && j==rowCurrent-1) {
					cells[i][j].validate();
					drawCell(i+1,j+1,false);
					flushBuf=true;
					repaint();
					return;
				}else {
					cells[i][j].validate();
					drawCell(i+1,j+1,false);
					flushBuf=true;
					repaint();
					return;
				}
			}
		}
}


/**
 * Makes the cell holding the given media the current one and keeps the data for undo.
 * @param media components to validate
 */
public void contentCellModified(MediaObjectInterface media) {
	if (!initDone || !doRepaintMe) return;
	if (cells==null) return;
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
		if (cells[i][j]==null) continue;
			if (cells[i][j].getMedia()==media) {
				noReset3=false;
				cells[i][j].isActive();
				lastContentModified.width=i;
				lastContentModified.height=j;
				colCurrent=i+1; rowCurrent=j+1;
				undoData=getData();
				// Pushing both indices to their bounds ends both loops, so only the first matching
				// cell is recorded. lastContentModified is 0-based, while colCurrent and
				// rowCurrent are 1-based.
				i=COL;j=ROW;
			}
		}
}

public Dimension locateMedia(MediaObjectInterface media) {
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
				if ((cells[i][j].getMedia()==media))
					return new Dimension(i,j);
		}
		return null;
}

/**
 * Gets a media with its name.
 * @return <code>MediaObjectInterface</code> reference to get the media, <code>null</code> if can't find it
 */
public MediaObjectInterface getMediaByName(String name) {
	for (int i=0;i<COL;i++)
		for (int j=0;j<ROW;j++) {
			if (cells[i][j]==null || cells[i][j].getMediaName()==null) continue;
				if ((cells[i][j].getMediaName().equals(name)))
					return cells[i][j].getMedia();
		}
		return null;
}

public void setCartoon(String cartoon) {
	setPopupCartoon(cartoon);
}

/**
 * Shows a cartoon, as a popup when the parameter <code>feedbackAs</code> is <code>popup</code>.
 * @param cartoon cartoon to show
 */
public void setPopupCartoon(String cartoon) {
	popupCartoonIsVisible=true;
	if (Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
		super.setPopupCartoon(cartoon);
	else
		super.setCartoon(cartoon);
	// blockingPopup is one-shot. It schedules a "RemovePopup" timer with "2000", freezes the
	// sheet, then clears itself.
	if(blockingPopup) {
		Vector param = new Vector(2);
		param.addElement("RemovePopup");
		param.addElement("2000");
		Pack.sendMessage(myPage,myMagic,myName,"module",
		myMagic,"timer",
		"setTimer",param);
		frozen=true;
		blockingPopup=false;
	}
	
	
}
public void cleanCartoon() {
	cleanPopupCartoon();
}
public void cleanPopupCartoon() {
	// Reads the same feedbackAs parameter as setPopupCartoon, so the matching super method clears
	// what was shown.
	if(popupCartoonIsVisible) {//we do nothing if cartoon unvisible
		flushBuf=false;
		if (Parameters.getParameter(this,"feedbackAs","cartoon").equalsIgnoreCase("popup"))
			super.cleanPopupCartoon();
		else
			super.cleanCartoon();
		popupCartoonIsVisible=false;
		if(isTutorialSheet) tutorialSheet();
	}
	
}
public void freezeAll() {
}

public void unfreezeMe(MediaObjectInterface media) {
}

public void insertRowBefore(int index, int lang) {
	insertRowBefore(index,String.valueOf(lang));
}
public void insertRowBefore(int index, String lang) {
	String line=Parameters.getParameter(this,"insertLineBefore_"+lang,"");
	if(!line.equals("")) {
		insertRow(index-1,line,true);
		if(isTutorialSheet) tutorialSheet();
	}
	
	// Swaps the cells and infos of the first two columns between rows index-1 and index. Requires
	// 0<index<ROW. This runs even when no line was inserted.
	if(roDate && index>0 && index<ROW) {
		CellMac tmp=cells[0][index-1];
		cells[0][index-1]=cells[0][index]; 
		cells[0][index]=tmp;
		String tabTmp=cellInfo[0][index-1];
		cellInfo[0][index-1]=cellInfo[0][index];
		cellInfo[0][index]=tabTmp;
		if(cellOffsets!=null) {
			updateOffsetsX(1,index);
			updateOffsetsY(1,index);
		}
		drawCell(1,index,false); drawCell(1,index+1,true);
		//cell1
		tmp=cells[1][index-1];
		cells[1][index-1]=cells[1][index];
		cells[1][index]=tmp;
		tabTmp=cellInfo[1][index-1];
		cellInfo[1][index-1]=cellInfo[1][index];
		cellInfo[1][index]=tabTmp;
		if(cellOffsets!=null) {
			updateOffsetsX(2,index);
			updateOffsetsY(2,index);
		}
		drawCell(2,index,false); drawCell(2,index+1,true);
	}
	// Resets the hover state of every button cell, entering only on the current row. Any exception
	// here is ignored.
	try//reenable buttons (+)
	{
		for(int i=0;i<ROW;i++) {
			if(i!=rowCurrent-1)
				cells[buttonsColumn][i].mouseExited(null);
			else
				cells[buttonsColumn][i].mouseEntered(null);
		}
	}catch(Exception e) { }
	
	if(autoDollar) checkDollar();
}

public void insertRow(int index, int lang) {
	insertRow(index,String.valueOf(lang));
}
public void insertRow(int index, String lang) {
	String line=Parameters.getParameter(this,"insertLine_"+lang,"");
	if(!line.equals("")) {
		// An index equal to ROW appends the line instead of inserting it.
		if( index==ROW) insertRowAtEnd(line);
		else  insertRow(index,line,true);
		
		if(isTutorialSheet) tutorialSheet();
	}
	checkAnsed(index);
	if(autoDollar) checkDollar();
}


}
