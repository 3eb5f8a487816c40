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
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import java.awt.Dimension;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* A table editor.<p>
*
* The editor uses an array of {@link CellMac} instances, which can all be
* focused individually.<br>
* This class is the "master control" that handles global undo,
* global reset and all that.
*
* @see fenveNex.tabed.CellMac
*/

public class TabEdMac extends PanelApplet
implements Messages, MouseMotionListener, MouseListener, KeyListener,
AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer,
MediaDnD, MediaPrintable, MouseWheelListener {



  public Image           paintBuf;
  public int             width, height; // actual width and height
  public int             cellOffsets[][][];
  public boolean         cellReadOnly[][];
  String                 myType="tabed";

  public int             colCurrent=1;
  public int             rowCurrent=1;
  public int             colPrev=-1, rowPrev=-1;
  public boolean         firstPaint=true;
  public int    mutexWaitforPaint;
  public boolean         waitForPaint=false;
  public boolean         flushBuf=false;

  public int             COL, ROW;
  public Dimension       lastContentModified=new Dimension(-11,-11);
  public boolean         nextClearAll=false; // at the next reset, clear all

  public CellMac         cells[][];
  public String          undoRow;

  public Vector          tutorialSheetOneTestValues = new Vector();
  public boolean         isTutorialSheet=false;
  public boolean         isTutorialSheet2=false;
  public boolean         noEmptyFeedback=false;;


  public String          manager;
  boolean                isJournalEntry=false;
  protected boolean      noReset3=false;;
  boolean                waitForReset=false;
  boolean                bigReset=false; // on reset, reinitialize the whole table

  public String          undoData;
  boolean                alwaysClearAll=false;
  boolean                nextUndoClears=false;
  boolean                inUndo=false;

  /**
  * Standard function for reacting whenever some event was received. <p>
  * This applet is nothing but an array of <code>CellMac</code>s. Most of
  * the work is done at the cell level, however some tasks are managed here.
  *
  * @param check The event code, passed on to the current cell.
  *
  */
  public void onEvent(int check) {

    // colCurrent and rowCurrent are 1-based, and cells is indexed [col-1][row-1]; a value of 0 or
    // less means there is no current cell.
    if(colCurrent<=0 || rowCurrent<=0) return;
    if(cells[colCurrent-1][rowCurrent-1].isReadOnly()) return;
    else cells[colCurrent-1][rowCurrent-1].onEvent(check);

    if(isTutorialSheet) tutorialSheet();

    // if the cell is NOT in "ReadOnly" and has an event, set "ContentModified"
    if(cells[colCurrent-1][rowCurrent-1].isContentModified()) {
      // After an edit, the next reset clears only the active cell again rather than the whole
      // table.
      nextClearAll=false;
      noEmptyFeedback=true;

      if(manager.equals("") == false) {
      Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
      }

    // from now on allows undo (at least of a kind...)
      noReset3=false;
      // Dropping the saved snapshot makes the next undo() revert only the last modified cell.
      undoData=null;
      undoRow=null;


      // lastContentModified holds 0-based column and row; its starting value of -11 means no cell
      // has been modified yet.
      lastContentModified.width=colCurrent-1;
      lastContentModified.height=rowCurrent-1;

    }

  } // onEvent

  /**
  * Resets the applet. <p>
  *
  * If the current cell is active, only that cell is reset; otherwise
  * all cells are reset.
  *
  */
  public void reset() {

    // resetAll() sets noReset3, so repeated resets do nothing until an edit in onEvent() or an
    // undo() clears it.
    if(noReset3) return;

    waitForReset=true;

    if(colCurrent>0 && rowCurrent>0 &&

      nextClearAll==false &&
      alwaysClearAll==false) {
      if(cells[colCurrent-1][rowCurrent-1].getActive()) {

        // A first reset clears only the active cell; setting nextClearAll makes the following
        // reset clear the whole table.
        nextClearAll=true;
        cells[colCurrent-1][rowCurrent-1].reset();
        lastContentModified.width=colCurrent-1;
        lastContentModified.height=rowCurrent-1;
        drawCell(12001, false);

        undoData=null;
        flushBuf=true;

        if(isTutorialSheet) resetTutorialSheet();

        repaint();
      }
      else {
        resetAll();
        if(isTutorialSheet) resetTutorialSheet();
      }
    }
    else {
      resetAll();
      if(isTutorialSheet) resetTutorialSheet();
    }

    if(isTutorialSheet) tutorialSheet();

    waitForReset=false;

  } // reset

  /**
  * Resets ALL editable cells, not just the last one addressed.
  *
  */
  public void resetAll() {

    // Blocks further resets until the next edit or undo.
    noReset3=true;

    // reset tutorialSheet2
    nextUndoClears=false;
    boolean isTutSheetClearAll=false;
    if(isTutorialSheet2 && getParameter("fatherTut")==null)
    isTutSheetClearAll=tutorialSheetReal(true, true);

    if(!bigReset) {
      if(lastContentModified.width>-1 && alwaysClearAll==false) 
      cells[lastContentModified.width][lastContentModified.height].undo();
      // The snapshot taken here is what undo() restores.
      undoData=getData();
      for(int i=0; i<COL; i++)
      for(int ii=0; ii<ROW; ii++) if(cellReadOnly[i][ii]==false) {
        cells[i][ii].reset();
        drawCell(i+1, ii+1, false);
      }
      flushBuf=true;
      repaint();
    }
    else {
      // Only the caller that took the paint lock clears it: 5 here, 6 in undo(). When undo() calls
      // this method with the lock held at 6, this block and the release below are skipped.
      if(mutexWaitforPaint==0) {
        mutexWaitforPaint=5;
        waitForPaint=true;
      }
      if(lastContentModified.width>-1 && alwaysClearAll==false) 
      cells[lastContentModified.width][lastContentModified.height].undo();
      undoData=getData();
      // A big reset rebuilds the table through myInit(), so the paint buffer, offsets and cursor
      // are dropped first.
      firstPaint=true;
      paintBuf=null;
      flushBuf=false;
      colCurrent=1;
      rowCurrent=1;
      colPrev=1;
      rowPrev=1;
      cellOffsets=null;
      setParameter("rorecall", "");
      myInit();
      if(mutexWaitforPaint==5) {
        mutexWaitforPaint=0;
        waitForPaint=false;
      }
      // During undo() the repaint is left to undo(), which paints once after restoring the data.
      if(!inUndo) repaint();
    }


    // resets linked tables
    if(isTutorialSheet && getParameter("linkTabedTestTut")!=null
      && getParameter("linkTabedTestTut").equals("")==false) {
      String link=getParameter("linkTabedTestTut");
      // The link parameter may name several tables separated by "|". Each is looked up on the same
      // page and magic, and names that are not found are skipped.
      if(link.indexOf("|")!=-1) {
        StringTokenizer stk=new StringTokenizer(link, "|");
        while(stk.hasMoreTokens()) {
          TabEdMac linkObj=(MediaTabedMac)Pack.getObject(myPage, myMagic, stk.nextToken());
          if(linkObj!=null) {
            linkObj.resetAll();
            linkObj.resetTutorialSheet();
          }
        }
      }
      else {
        TabEdMac linkObj=(MediaTabedMac)Pack.getObject(myPage, myMagic, link);
        if(linkObj!=null) {
          linkObj.resetAll();
          linkObj.resetTutorialSheet();
        }
      }
    }

    // The marker is added only once, however many resets occur.
    if(isTutorialSheet && tutorialSheetOneTestValues != null &&
      !tutorialSheetOneTestValues.contains("verify_value_press")) tutorialSheetOneTestValues.addElement("verify_value_press");

    if(isTutorialSheet2 && getParameter("fatherTut")==null) tutorialSheetClear(true, isTutSheetClearAll);

    nextClearAll=false;

  } // resetAll


  /**
  * Undoes the contents of this applet. <p>
  *
  * Without saved data, only the last modified cell is undone;
  * otherwise the saved data is restored.
  *
  */
  public void undo() {

    inUndo=true;

    nextClearAll=false;
    // Without a snapshot, undo falls back to the last modified cell. If no cell has been modified
    // yet, only the flags are cleared.
    if(undoData==null) {
      nextUndoClears=false;
      if(lastContentModified.width>-1 && lastContentModified.height>-1) {
        cells[lastContentModified.width][lastContentModified.height].undo();
        drawCell(lastContentModified.width+1, lastContentModified.height+1, true);
        flushBuf=true;
        repaint();
      }
      inUndo=false;
      noReset3=false;

      if(isTutorialSheet2) tutorialSheet();
      return;
    }

    if(bigReset) {
      if(mutexWaitforPaint==0) {
        mutexWaitforPaint=6;
        waitForPaint=true;
      }
      // resetAll() overwrites undoData with its own snapshot, so the pending one is kept in temp2
      // and restored before setROData. Storing the pre-undo data in undoData makes a second undo
      // swap back.
      String temp=getData();
      String temp2=undoData;
      resetAll();
      undoData=temp2;
      setROData(undoData, true);
      undoData=temp;
      // Journal entries move the active cell back to the top-left and activate it only if it is
      // editable.
      if(isJournalEntry) {
        cells[colCurrent-1][rowCurrent-1].setActive(false);
        rowCurrent=1;
        colCurrent=1;
        if(!cells[colCurrent-1][rowCurrent-1].isReadOnly())
        cells[colCurrent-1][rowCurrent-1].setActive(true);
      }
      if(isTutorialSheet) undoTutorialSheet();

      if(isTutorialSheet2) tutorialSheet();

      checkButtonsVisible(false);

      flushBuf=false;
      if(mutexWaitforPaint==6) {
        mutexWaitforPaint=0;
        waitForPaint=false;
      }
      repaint();
      inUndo=false;
      noReset3=false;
      return;
    }

    boolean isTutSheetClearAll=false;
    if(isTutorialSheet2)
    isTutSheetClearAll=tutorialSheetReal(true, true);

    // This swaps the current data with the snapshot, so undo() called twice returns to the
    // starting content.
    String temp=getData();
    setROData(undoData, true);
    if(isTutorialSheet) undoTutorialSheet();
    if(isTutorialSheet2) {
      tutorialSheetClear(nextUndoClears, isTutSheetClearAll);
      // Tutorial clearing alternates on successive undos.
      nextUndoClears=!nextUndoClears;
    }
    undoData=temp;
    inUndo=false;
    noReset3=false;

  } // undo


  public boolean isBusy() { return false;}

  public String getContentType(boolean multipleBack) {
    if(multipleBack) return myType;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
      cntr++;
      selectedRC.width=cols;
      selectedRC.height=rows;
      }
    }

    return myType;

  } // getContentType

  public Object getContentObject(boolean multipleBack) {
    // With multipleBack the whole table is returned. Otherwise only the selection is returned, and
    // only if it forms one rectangle.
    if(multipleBack) return getValue();

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }


    // bounds of the selected rectangle, starting at the first selected cell
    int cropX1=-1;
    int cropX2=-1;
    int cropY1=-1;
    int cropY2=-1;
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      // The scan is column by column, so the corner is the first selected cell in the leftmost
      // column that has one. Setting cols and rows past their bounds ends both loops.
      if(cells[cols][rows].getSelect() && cropY1==-1) {
        cropX1=cols;
        cropY1=rows;
        cols=COL;
        rows=ROW;
      }
    }
    if(cropX1==-1 && cropY1==-1) return getValue();


    // The width is taken along the corner's row and the height down the corner's column. A run
    // that reaches the edge ends at COL-1 or ROW-1.
    for(int cols=cropX1; cols<COL; cols++) {
      if(cells[cols][cropY1].getSelect()==false) {
        cropX2=cols-1;
        cols=COL;
      }
    }
    if(cropX2==-1) cropX2=COL-1;
    for(int rows=cropY1; rows<ROW; rows++) {
      if(cells[cropX1][rows].getSelect()==false) {
        cropY2=rows-1;
        rows=ROW;
      }
    }
    if(cropY2==-1) cropY2=ROW-1;

    // no selectable outside borders
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      // A selected cell outside the rectangle means the selection is not one block, and "" is
      // returned.
      if(cells[cols][rows].getSelect() &&
        (cols<cropX1 || cols>cropX2 ||
        rows<cropY1 || rows>cropY2) ) {
        return "";
      }
    }

    // getValue takes 1-based bounds.
    return getValue(cropX1+1, cropY1+1, cropX2+1, cropY2+1);

  } // getContentObject

  public double getContentDouble(boolean multipleBack) {
    if(multipleBack) return Double.NaN;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }
    return Double.NaN;

  } // getContentDouble

  public String getContentText(boolean multipleBack) {
    if(multipleBack) return "TabEdMac "+COL+"x"+ROW;

    int cntr=0;
    Dimension selectedRC=new Dimension();
    for(int cols=0; cols<COL; cols++)
    for(int rows=0; rows<ROW; rows++) {
      if(cells[cols][rows].getSelect()) {
        cntr++;
        selectedRC.width=cols;
        selectedRC.height=rows;
      }
    }
    return "TabEdMac "+COL+"x"+ROW;

  } // getContentText

  /**
  * Copies the active cell's content, or else the selected range.
  *
  */
  public void copyClipboard() {

    // one selected cell
    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].copyClipboard();
      return;
    }

    // The copy is skipped when getContentObject returns its "" literal for a selection that is not
    // a rectangle.
    if(getContentObject(false)=="") return;

    // multiple ranges selection
    setClipboard(getContentType(false),
    getContentDouble(false), getContentText(false),
    getContentObject(false));

  } // copyClipboard

  /**
  * Cuts the active cell's content, or else copies the selected range.
  *
  */
  public void cutClipboard() {

    // one selected cell
    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].cutClipboard();
      return;
    }

    if(getContentObject(false)=="") return;

    // multiple ranges selection
    setClipboard(getContentType(false),
    getContentDouble(false), getContentText(false),
    getContentObject(false));

  } // cutClipboard

  /**
  * Pastes into the active cell, or inserts a pasted table.
  *
  */
  public void pasteClipboard(String dndType, double dndVal, String dndText, Object dndData) {

    if(colCurrent<=0 || rowCurrent<=0) return;

    if(cells[colCurrent-1][rowCurrent-1].getActive()) {
      cells[colCurrent-1][rowCurrent-1].pasteClipboard(dndType, dndVal, dndText, dndData);
      return;
    }

    // When no cell is active, a "tabed" payload is inserted as a table; any other type still goes
    // to the current cell.
    if(dndType.equals("tabed")) {
      insertTable(dndData);
      return;
    }

    cells[colCurrent-1][rowCurrent-1].pasteClipboard(dndType, dndVal, dndText, dndData);

  } // pasteClipboard

  /**
  * Inserts a pasted table.
  *
  */
  public void insertTable(Object dndData) {
    insertTable(dndData, "");
  }


} // TabEdMac
