/*
 * A table view, built on MediaTabed, that tracks one selected cell and outlines it. A mouse press
 * saves the previous selection and lets the superclass work out rowCurrent and colCurrent. It
 * adopts that cell if the row is above 1 and tells the PP2Manager applet when the selection
 * changed, then redraws both the old and the new cell. The drawCell override paints a blue outline
 * on the selected cell and a white one on the previously selected cell. changeRecall reloads the
 * table from a new "recall" parameter and keeps the horizontal scroll position.
 */
package fenveNex.graphcalculator;

import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaTabed;

import java.awt.Color;
import java.awt.Graphics;

public class TableTabed extends MediaTabed {
  /**
   * The selection starts at column 1, row 2, the same cell moveSelected(0) resets to.
   */
  protected int rowSelected = 2;
  protected int colSelected = 1;
  protected int oldRowSelected = 2;
  protected int oldColSelected = 1;
  

  public void changeRecall(String ph) {
    // The scrollbar's value and visible amount are saved before myInit rebuilds the table, then
    // restored afterwards so the view does not jump.
    int hScroll_mem = hScroll_getValue();
    int visibleAmountHScroll_mem = hScroll.getVisibleAmount();
    firstPaint=true;
    paintBuf = null;
    flushBuf=false;
    cellOffsets = null;
    setParameter("rorecall","");
    setParameter("recall",ph);
    colCurrent=1;rowCurrent=1;colPrev=1;rowPrev=1;
    myInit();
    
    hScroll.showAmount( visibleAmountHScroll_mem);
    hScroll_setValue(hScroll_mem);

    repaint();
  }
    
  /**
   * Moves the selected cell, remembering the previous selection.
   * @param way 0 resets the selection to the first data cell, 2 clears it,
   *            any other value is added to the selected row
   */
  public void moveSelected(int way) {
    oldRowSelected = rowSelected;
    oldColSelected = colSelected;
    if (way==0) {
      colSelected =1;rowSelected = 2;
    } else if (way==2) {
      // Sets colSelected to -1. In this class, mousePressed then ignores presses until
      // moveSelected(0) restores a valid selection.
      colSelected =- 1;rowSelected = 0;
    } else rowSelected +=way;
  }

  public synchronized void mousePressed(MouseEvent evt) {
    oldRowSelected = rowSelected;
    oldColSelected = colSelected;

    super.mousePressed(evt);

    if ((rowSelected!=-1)&(colSelected!=-1)) {
      // Presses on row 1 leave the selection where it was, and row 1 never gets an outline.
      if (rowCurrent>1) {
        rowSelected=rowCurrent;
        colSelected=colCurrent;
      }
      // The applet hears only about real changes and gets the row minus one: clicking column 2,
      // row 3 calls modifyValueSelected(2, 2).
      if ((rowSelected!=oldRowSelected)|(colSelected!=oldColSelected)) {
        ((PP2Manager)myApplet).modifyValueSelected(colSelected, rowSelected-1);
      }
      // The bounds check skips redrawing a cleared selection (-1) or a row that moveSelected
      // pushed outside 1..ROW.
      if ((oldColSelected>=1)&(oldColSelected<=COL)&(oldRowSelected>=1)&(oldRowSelected<=ROW))
          drawCell(oldColSelected, oldRowSelected, true);
      if ((colSelected>=1)&(colSelected<=COL)&(rowSelected>=1)&(rowSelected<=ROW))
          drawCell(colSelected, rowSelected, true);

    }
    repaint();
  }
    
  protected void drawCell(Graphics g, int x, int y, int width, int height, int col, int row,
                          boolean clear, boolean justContXandY) {

    super.drawCell(g,x,y,width,height,col,row,clear,justContXandY);

    int deltaX, deltaY, deltaW, deltaH;
    if ((  (col == colSelected && row == rowSelected)
           ||(col==oldColSelected && row==oldRowSelected))
        &&(row!=1)) {

      // The rectangle comes from cell2rect, which replaces the x, y, width and height the caller
      // passed in.
      int arr[] = cell2rect(col, row);
      x = arr[0];
      y = arr[1];
      width = arr[2];
      height = arr[3];

      deltaX= deltaBorderCell;
      deltaY=deltaBorderCell;
      deltaW=2*deltaBorderCell;
      deltaH=2*deltaBorderCell;


      if (x+deltaX != -1 && y+deltaY != -1) {
        if ((col == colSelected && row == rowSelected)) g.setColor(Color.blue);
        else g.setColor(Color.white);
        // The outline is inset deltaBorderCell+1 on each side: with a delta of 2 and a width of
        // 50, it starts at x+3 and is 44 wide.
        g.drawRect(x+deltaX+1,y+deltaY+1,width-deltaW-1-1, height-deltaH-1-1);
      }
    }
  }
}
