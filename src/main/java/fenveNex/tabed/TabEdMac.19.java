package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaActionable;
import fenveNex.media.MediaChoice;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Table editor applet that keeps one CellMac per grid position, with a set of parallel per-cell
 * arrays indexed [col][row] from 0, while colCurrent/rowCurrent and colWidth/rowHeight use 1-based
 * positions.
 */
public class TabEdMac extends PanelApplet implements Messages,
   fenveNex.jdk.MouseMotionListener,
   fenveNex.jdk.MouseListener,
   fenveNex.jdk.KeyListener,
   fenveNex.jdk.AdjustmentListener,
   fenveNex.jdk.FocusListener,
   fenveNex.jdk.RepaintListener,
   
   fenveNex.media.MediaPopupContainer,
   fenveNex.media.MediaDnD,
   fenveNex.media.MediaPrintable,
   
   fenveNex.jdk.MouseWheelListener {

  /**
   * Indexed by 1-based column: the cell at array column c uses colWidth[c+1].
   */
  public int[] colWidth;
  public int[][] tmpColWidth;

  /**
   * Indexed by 1-based row: the cell at array row r uses rowHeight[r+1].
   */
  public int[] rowHeight;
  public int[][] tmpRowHeight;

  public String[][] recallA;
  public String[][] family;
  public int[][] cellWidth;
  public int[][] cellHeight;

  /**
   * Three ints per cell: [0] is the 1-based col/row of the span's main cell, [1] the direction
   * code, and [2] the cell count, which is kept only on the main cell.
   */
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

  // ----------------------------------------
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
    
  /**
   * Indexed by 0-based row; a value of 1 keeps an auto-answer cell from being rebuilt in
   * insertTable.
   */
  int[] cellMoveAnsed;
  String[][] cellAutoDollarGroup;

  // ----------------------------------------
  // current cell (logical)

  public int colCurrent = 1;
  public int rowCurrent = 1;
  public boolean flushBuf = false;

  // ----------------------------------------
  // Table size

  public int COL;
  public int ROW;

  int colInserted; // last table inserted
  int rowInserted; // last table inserted
  boolean autoAnsed;
  String autoAnsedClassName;
  int autoAnsedColumn;
    
  // ----------------------------------------
  // Defaults

  String default_name = "text";
  int default_colWidth;
  int default_rowHeight;
  int default_cellWidth = 20;
  int default_cellHeight = 20;
  String default_recall = "";
  /**
   * Combined with default_valign as 3*align + valign, so align 1 and valign 2 give 5.
   */
  int default_align;
  int default_valign;

  // ----------------------------------------
  // Cells

  public CellMac[][] cells;

  // ------------------------------------------------
  boolean autoSortAccountting = false;
  boolean isJournalEntry = false;
  int buttonsColumn = 5;
  String popupTime = "500";
  String popupUnTime = "3000";

  boolean isCellPopuped = false;
  boolean removePopupCellMessageSend = true;

  boolean roDate = false;
  boolean editTextInCell = true;

  boolean checkingOrder = false;
  boolean noDestroy = false;

  /**
   * Parses the recall into the per-cell arrays, then rebuilds the inserted block starting at the
   * current cell. Ranges are 1-based, so a 3x2 insert at current (2,4) covers array columns 1..3
   * and rows 3..4.
   */
  public void insertTable(Object recall, String classname) {
     if (classname.equals(""))
        parseRecall((String)recall, true);
     else
        parseRecall((String)recall, true, classname);

     int colStart = colCurrent;
     int rowStart = rowCurrent;
     int colMax = colCurrent + colInserted - 1;
     int rowMax = rowCurrent + rowInserted - 1;

     // Fill all with table's defaults - quick and dirty!
     int col, row;
     int max;

     // Walks from the bottom-right corner back. Each span shift only writes to positions after the
     // span, so cells still to be visited are read after any shift aimed at them.
     for (col = colMax-1; col >= colStart-1; col--) {
        for (row = rowMax-1; row >= rowStart-1; row--) {

           if (cellHeight[col][row] == 0)
              cellHeight[col][row] = default_cellHeight;
           if (cellWidth[col][row] == 0)
              cellWidth[col][row] = default_cellWidth;
           
           if (family[col][row] == null)
              family[col][row] = default_name;
              
           if (cellGroup[col][row] == null)
              cellGroup[col][row] = "";
           if (cellInfo[col][row] == null)
              cellInfo[col][row] = "";
           if (cellWarn[col][row] == null)
              cellWarn[col][row] = "";
           if (cellAutoDollarGroup[col][row] == null)
             cellAutoDollarGroup[col][row] = "";             
                         
           if (recallA[col][row] == null)
              recallA[col][row] = default_recall;
              
           // Zero means unset, so a real alignment must be nonzero after this encoding.
           if (cellAlign[col][row] == 0)
              cellAlign[col][row] = 3*default_align + default_valign;                  

           // SPANS -- DESTROY! Merged cells ARE physically created.
           // Delete them all (except main) in range Span[2] (count)
           // SPAN[0] holds the col/row of this span
           // SPAN[1] holds the span direction (12019 horizontal, 12018 vertical)
           // SPAN[2] holds the span size (count of cells)

           if (cellSpan[col][row][1] == 12019) {

              // Starting from right, move all cells preponing to the span end
              for (max = colMax-1; max > col + cellSpan[col][row][2] - 1; max--) {

                 cellHeight[max][row] = cellHeight[max-cellSpan[col][row][2]+1][row];
                 cellWidth[max][row] = cellWidth[max-cellSpan[col][row][2]+1][row];
                 family[max][row] = family[max-cellSpan[col][row][2]+1][row];
                 cellGroup[max][row] = cellGroup[max-cellSpan[col][row][2]+1][row];
                 cellInfo[max][row] = cellInfo[max-cellSpan[col][row][2]+1][row];
                 cellWarn[max][row] = cellWarn[max-cellSpan[col][row][2]+1][row];
                 cellAutoDollarGroup[max][row] = cellAutoDollarGroup[max-cellSpan[col][row][2]+1][row];
                 recallA[max][row] = recallA[max-cellSpan[col][row][2]+1][row];
                 cellAlign[max][row] = cellAlign[max-cellSpan[col][row][2]+1][row];

                 cellBorderTop[max][row] = cellBorderTop[max-cellSpan[col][row][2]+1][row];
                 cellBorderBottom[max][row] = cellBorderBottom[max-cellSpan[col][row][2]+1][row];
                 cellBorderRight[max][row] = cellBorderRight[max-cellSpan[col][row][2]+1][row];
                 cellBorderLeft[max][row] = cellBorderLeft[max-cellSpan[col][row][2]+1][row];
                 cellMarginTop[max][row] = cellMarginTop[max-cellSpan[col][row][2]+1][row];
                 cellMarginBottom[max][row] = cellMarginBottom[max-cellSpan[col][row][2]+1][row];
                 cellMarginRight[max][row] = cellMarginRight[max-cellSpan[col][row][2]+1][row];
                 cellMarginLeft[max][row] = cellMarginLeft[max-cellSpan[col][row][2]+1][row];
              }

              // Reset the spans
              for (max = col+1; max < col + cellSpan[col][row][2]; max++) {
                 // Fillers point back to the main cell's 1-based column and keep a count of 0.
                 cellSpan[max][row][0] = col + 1;
                 cellSpan[max][row][1] = 12019;
                 cellSpan[max][row][2] = 0;
              }

              // And turn span-fillers OFF
              for (max = col+1; max < col + cellSpan[col][row][2]; max++) {
                 // Reset
                 cellSpan[max][row][0] = col + 1;
                 cellSpan[max][row][1] = 12019;
                 cellSpan[max][row][2] = 0;

                 // Fillers stay as tiny, hidden, read-only placeholders, so the main cell can be
                 // resized over them.
                 cellHeight[max][row] = 2;
                 cellWidth[max][row] = 2;
                 family[max][row] = "text";
                 recallA[max][row] = "";
                 cellAlign[max][row] = 11;
                 cellSelected[max][row] = cellSelected[col][row];
                 cellSelectable[max][row] = cellSelectable[col][row];
                 cellVisible[max][row] = false;

                 cellReadOnly[max][row] = true;

                 cellReturnValue[max][row] = "__defaultrv__";
                 cellAlwaysActive[max][row] = cellAlwaysActive[col][row];

                 cellGroup[max][row] = "";
                 cellInfo[max][row] = "";
                 cellWarn[max][row] = "";
                 cellAutoDollarGroup[max][row] = "";                 

                 tmpColWidth[max][row] = default_colWidth;
                 tmpRowHeight[max][row] = default_rowHeight;

                 cellBorderTop[max][row] = "none";
                 cellBorderBottom[max][row] = "none";
                 cellBorderRight[max][row] = "none";
                 cellBorderLeft[max][row] = "none";
                 cellMarginTop[max][row] = 0;
                 cellMarginBottom[max][row] = 0;
                 cellMarginRight[max][row] = 0;
                 cellMarginLeft[max][row] = 0;

                 cellParams[max][row] = null;

                 cellBBMR[max][row] = 0;
                 cellBBML[max][row] = 0;
                 cellBTMR[max][row] = 0;
                 cellBTML[max][row] = 0;
                 cellBLMT[max][row] = 0;
                 cellBLMB[max][row] = 0;
                 cellBRMT[max][row] = 0;
                 cellBRMB[max][row] = 0;

                 cellAutoW[max][row] = false;
                 cellAutoH[max][row] = false;

              }
              // The main cell points at itself. The resize pass uses this to tell it apart from
              // its fillers.
              cellSpan[col][row][0] = col + 1;
           } else if (cellSpan[col][row][1] == 12018) {

              // Starting from the bottom, move all cells down to the span end

              for (max = rowMax-1; max > row + cellSpan[col][row][2] - 1; max--) {

                 cellHeight[col][max] = cellHeight[col][max-cellSpan[col][row][2]+1];
                 cellWidth[col][max] = cellWidth[col][max-cellSpan[col][row][2]+1];

                 family[col][max] = family[col][max-cellSpan[col][row][2]+1];
                 cellGroup[col][max] = cellGroup[col][max-cellSpan[col][row][2]+1];
                 cellInfo[col][max] = cellInfo[col][max-cellSpan[col][row][2]+1];
                 cellWarn[col][max] = cellWarn[col][max-cellSpan[col][row][2]+1];
                 cellAutoDollarGroup[col][max] = cellAutoDollarGroup[col][max-cellSpan[col][row][2]+1];
                 recallA[col][max] = recallA[col][max-cellSpan[col][row][2]+1];
                 cellAlign[col][max] = cellAlign[col][max-cellSpan[col][row][2]+1];
              }

              // Reset the spans
              for (max = row+1; max < row + cellSpan[col][row][2]; max++) {
                 cellSpan[col][max][0] = row + 1;
                 cellSpan[col][max][1] = 12018;
                 cellSpan[col][max][2] = 0;
              }

              // And turn span-fillers OFF
              for (max = row+1; max < row + cellSpan[col][row][2]; max++) {
                 // Reset
                 cellSpan[col][max][0] = row + 1;
                 cellSpan[col][max][1] = 12018;
                 cellSpan[col][max][2] = 0;

                 cellHeight[col][max] = 2;
                 cellWidth[col][max] = 2;


                 family[col][max] = "text";
                 recallA[col][max] = "";
                 cellAlign[col][max] = 11;
                 cellSelected[col][max] = cellSelected[col][row];
                 cellSelectable[col][max] = cellSelectable[col][row];
                 cellVisible[col][max] = false;

                 cellReadOnly[col][max] = true;

                 cellReturnValue[col][max] = "__defaultrv__";

                 cellAlwaysActive[col][max] = cellAlwaysActive[col][row];
                 cellGroup[col][max] = "";
                 cellInfo[col][max] = "";
                 cellWarn[col][max] = "";
                 cellAutoDollarGroup[col][max] = "";

                 tmpColWidth[col][max] = default_colWidth;
                 tmpRowHeight[col][max] = default_rowHeight;

                 cellBorderTop[col][max] = "none";
                 cellBorderBottom[col][max] = "none";
                 cellBorderRight[col][max] = "none";
                 cellBorderLeft[col][max] = "none";
                 cellMarginTop[col][max] = 0;
                 cellMarginBottom[col][max] = 0;
                 cellMarginRight[col][max] = 0;
                 cellMarginLeft[col][max] = 0;

                 cellParams[col][max] = null;

                 cellBBMR[col][max] = 0;
                 cellBBML[col][max] = 0;
                 cellBTMR[col][max] = 0;
                 cellBTML[col][max] = 0;
                 cellBLMT[col][max] = 0;
                 cellBLMB[col][max] = 0;
                 cellBRMT[col][max] = 0;
                 cellBRMB[col][max] = 0;

                 cellAutoW[col][max] = false;
                 cellAutoH[col][max] = false;
                 
              }
              // As above, the main cell of a vertical span records its own 1-based row.
              cellSpan[col][row][0] = row + 1;
           }

        }
     }

     // Create cells at location

     for (col = colStart-1; col < colMax; col++) {
        for (row = rowStart-1; row < rowMax; row++) {

           boolean dontTouchMedia = false;

           if (autoAnsed) {
               // Keeps the existing media of an auto-answer cell in a five-column table when the
               // next row's first cell is not a choice.
               if ((col == autoAnsedColumn) && (COL == 5) && (cells[col][row] != null) && cells[col][row].getMedia() != null && cells[col][row].getMedia().getClass().getName().endsWith(autoAnsedClassName) && (row < ROW) && 
                    (cells[0][row+1] != null) && !(cells[0][row+1].getMedia() instanceof MediaChoice)) {
                  dontTouchMedia = true;
               }
           }

           // The cell is rebuilt unless its media is kept and cellMoveAnsed marks the row with 1.
           // A kept cell that is still rebuilt is replaced without destroy().
           if (!dontTouchMedia || (cellMoveAnsed[row] != 1))  {

           if (cells[col][row] != null && !noDestroy && !dontTouchMedia)
              cells[col][row].destroy();

           cells[col][row] = new CellMac(cellWidth[col][row],
                             cellHeight[col][row],
                             this,
                             family[col][row],
                             recallA[col][row],
                             decodeColor(cellBgColor[col][row], Color.white),
                             decodeColor(cellFgColor[col][row], Color.black),
                             cellGroup[col][row],
                             cellInfo[col][row],
                             cellFontSize[col][row],
                             cellFontFace[col][row],
                             cellParams[col][row],
                             editTextInCell);

           // The size is the column/row extent minus both margins minus 1, so a width of 100 with
           // margins 3 and 2 gives 94.
           cells[col][row].resize(colWidth[col+1] - (cellMarginLeft[col][row]+cellMarginRight[col][row]) -1,
               rowHeight[row+1] - (cellMarginTop[col][row]+cellMarginBottom[col][row])-1);

           cells[col][row].setAlign(cellAlign[col][row]);
           cells[col][row].setSelectable(cellSelectable[col][row]);
           cells[col][row].setSelect(cellSelected[col][row]);
           cells[col][row].setReadOnly(cellReadOnly[col][row]);
           }
           
           // When several cells are selected, the last one in scan order becomes current.
           if (cellSelected[col][row]) {
              colCurrent = col+1;
              rowCurrent = row+1;
           }

           // Generate offsets
           if (cellOffsets != null) {
              // Offsets are only tracked once cellOffsets exists.
              updateOffsetsX(col+1, row+1);
              updateOffsetsY(col+1, row+1);
           }

           // Minimal draw
           drawCell(col+1, row+1, true);
        }
     }

     // After all cells are drawn, resize the spanning cells
     for (col = colStart-1; col < colMax; col++) {
        for (row = rowStart-1; row < rowMax; row++) {       
          // Fillers hold a back-reference that differs from their own position, so only main cells
          // pass the checks below.
          int span[] = cellSpan[col][row];
                  if(span[1] != 0) {
                    if((span[1] == 12019)&&(span[0] == col + 1)) {
                      int width = 0;
                      int height = 0;
                      // Adds the widths of the spanned columns, so widths 40, 50 and 60 with zero
                      // margins give 149.
                      for(int k = col; k < col + span[2]; k++) {
                        width += colWidth[k+1];
                      }
                      width = width - (cellMarginLeft[col][row] + cellMarginRight[col][row]) -1;
                      height = rowHeight[row+1] - (cellMarginTop[col][row]+cellMarginBottom[col][row])-1;
                      cells[col][row].resize(width,height);
                      drawCell(col+1, row+1, true);
                    } else if ((span[1] == 12018)&&(span[0] == row + 1)) {
                      int width = 0;
                      int height = 0;
                      for(int k = row; k < row + span[2]; k++) {
                        height += rowHeight[k+1];
                      }
                      
                      height = height - (cellMarginTop[col][row] + cellMarginBottom[col][row]) -1;
                      width = colWidth[col+1] - (cellMarginLeft[col][row]+cellMarginRight[col][row])-1;
                      cells[col][row].resize(width,height);
                      drawCell(col+1, row+1, true);
                    }
                  }  
        }
     }
     // Flush set to true so the redrawn cells are copied to screen on repaint.
     flushBuf = true;
     repaint();

  }

  /**
   * Starts two timers: one shows the cell after popupTime, and one removes it after popupUnTime.
   */
  protected void setCelltoPopup(int col, int row) {

    // This makes the next removePopupCell stop the still-pending display timer.
    removePopupCellMessageSend = false;

    Vector<Object> tmpV = new Vector<Object>(3);
    tmpV.addElement("displayPopupCell");

    tmpV.addElement(popupTime);
    
    Vector<Integer> popupCellLoc = new Vector<Integer>(2);
    popupCellLoc.addElement(new Integer(col));
    popupCellLoc.addElement(new Integer(row));

    tmpV.addElement(popupCellLoc);
    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", tmpV);

    Vector<String> tmpV1 = new Vector<String>(2);
    tmpV1.addElement("removePopupCell");
    
    tmpV1.addElement(popupUnTime);
    Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", tmpV1);
  }

  protected void removePopupCell() {
    // The display timer is stopped at most once per popup request.
    if (!removePopupCellMessageSend) {
        removePopupCellMessageSend = true;
        Pack.sendMessage( myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "displayPopupCell");
    }

    if (isCellPopuped) {
      isCellPopuped = false;
      // Flush is cleared so the repaint drops the popup overlay.
      flushBuf = false;
      repaint();
    }
  }

  protected void displayPopupCell(int col, int row) {
    // The current cell is never shown as a popup; col and row are 1-based here.
    if (col == colCurrent && row == rowCurrent) {
        return;
    }
    isCellPopuped = true;
    drawCell(col, row, false, true);
    flushBuf = true;
    repaint();
  }

  /**
   * Only columns 0..buttonsColumn-1 count. A row is empty when every answer is "", "nochoice" or
   * "false".
   */
  public boolean isRowEmpty(int row) {
    boolean rowEmpty = true;
    for (int i = 0; i < buttonsColumn; i++) {
        rowEmpty = rowEmpty && (((cells[i][row].getAnswer()).equals("")) || ((cells[i][row].getAnswer()).equals("nochoice"))
                    || ((cells[i][row].getAnswer()).equals("false")));
    }
    return rowEmpty;
  }

  /**
   * This only applies to journal entries. It scans rows bottom-up: rows below the last filled row
   * get "00", and that row and all rows above it get "11".
   */
  public void checkButtonsVisible(boolean repaint) {
    boolean firstFilledFound = false;
    if (!isJournalEntry) {
        return;
    }
    String showWhenEmptyMessage = "00";
    String showWhenNotEmptyMessage = "11";
    for (int i = ROW-1; i >= 0; i--) {
        if (!isRowEmpty(i)) {
            if (firstFilledFound) {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
            } else {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
                firstFilledFound = true;
            }
        } else {
            if (firstFilledFound) {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
                }
            } else {
                if (cells[buttonsColumn][i].getMedia() instanceof MediaActionable) {
                    ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenEmptyMessage, null);
                }
            }
        }
        // The current row always gets "11", unless roDate is set and the current column is 1 or 2.
        if ((rowCurrent == i+1) && !(roDate && ((colCurrent == 1)||(colCurrent == 2))) && (cells[buttonsColumn][i].getMedia() instanceof MediaActionable)) {
           ((MediaActionable)(cells[buttonsColumn][i].getMedia())).doAction(showWhenNotEmptyMessage, null);
        }
        if (repaint) {
                // 1-based column 6 is the same as array column 5, which is the default
                // buttonsColumn.
                drawCell(6,i+1,true);
        }
    }
    if (repaint) {
                flushBuf = true;
                repaint();
    }
    
  }

/**
 * Does nothing unless auto-sorting is on; it finds the media's cell and then checks the order.
 */
public void checkOrder(MediaObjectInterface mOI) {    
      if (!autoSortAccountting) {
          return;
      }
      Dimension dim = locateMedia(mOI);
      checkOrder(dim.width,dim.height);
}

public void checkOrder() {    
   checkOrder(0,0);
}
  
/**
 * It sorts only when autoSortAccountting is set. The button visibility is refreshed after the flag
 * is cleared, so it reflects the sorted rows.
 */
public void checkOrder(int col, int row) {    
      if (!autoSortAccountting) {
          return;
      }
      // Guard against re-entry while the rows are being sorted
      if (checkingOrder) {
          return;
      }
      checkingOrder = true;
      checkOrder3();
      checkingOrder = false;
      checkButtonsVisible(true);
}
}
