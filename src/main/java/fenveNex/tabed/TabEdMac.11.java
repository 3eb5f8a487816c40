package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

/**
 * Table editor panel whose cells are numbered from 1, so cell (c, r) lives in cells[c - 1][r - 1],
 * and column or row 0 stands for the header border. The mouse handlers forward events to the
 * active cell and report content changes to the manager.
 */
public class TabEdMac extends PanelApplet implements Messages,
        MouseMotionListener, MouseListener, KeyListener, AdjustmentListener,
        FocusListener, RepaintListener, MediaPopupContainer, MediaDnD,
        MediaPrintable, MouseWheelListener {
  public Graphics paintBufG;

  public int width, height;
  public int[] colWidth;
  public int[] rowHeight;
  public int borderWidth = 20;
  public int borderHeight = 20;
  public int[] colState;
  public int[] rowState;
  public int vScrollWidth;
  public int hScrollHeight;

  public int colCurrent = 1;
  public int rowCurrent = 1;

  /**
   * draggedX and draggedY hold the anchor of the current drag, and prevX and prevY hold the last
   * guide-line position; -1 means not yet set.
   */
  int draggedX = -1, draggedY = -1, prevX = -1, prevY = -1;

  public boolean flushBuf = false;

  boolean resizeBorder = false;
  boolean resizeBorderUp = false;

  boolean noMove = false;

  public boolean editable;
  public boolean drawBorder;

  public Color borderColor;

  public int COL, ROW;

  boolean dragEditSelect;
  int selectMode = 1;
  boolean horizontalList = true;
  boolean verticalList = false;
  boolean noSelectBox = false;

  /**
    Contains the information of the last modified cell
   */
  public Dimension lastContentModified = new Dimension(-11, -11);

  public ScrollbarTabEd vScroll;
  public ScrollbarTabEd hScroll;

  public boolean viewHScroll = false;
  public boolean viewVScroll = false;

  public boolean nextClearAll = false;

  public CellMac[][] cells;

  public String undoRow;

  boolean sleep = false;
  boolean frozen = false;

  public boolean noEmptyFeedback = false;

  public String manager;
  boolean dragInsertLine;

  boolean checkOverwrite = false;
  boolean doPopupCell = false;
  protected boolean noReset3 = false;
  boolean doNotChangeCurrent = true;

  public boolean isDragging = false;

  public int activeBorder = -1;

  public int oldInsertY = -111;
  public int oldInsertYRow = -11;
  boolean resetNoSelectboxOnClick = false;
  int oldMouseMovedNoFocusCol = -1;
  int oldMouseMovedNoFocusRow = -1;
  public String undoData;

  public void mouseDragDrop(MouseEvent e) {
    if (dragInsertLine && activeBorder >= 0) {
      if (oldInsertY >= 0) {
        drawInsertLine(oldInsertY);
        oldInsertY = -111;
        oldInsertYRow = -11;
      }
      String messText = Pack.getDnDClipboardText().trim().toLowerCase();
      insertDNDAccount(activeBorder, messText);
      activeBorder = -11;
    }
    else if (colCurrent > 0 && rowCurrent > 0 &&
             cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      int oldRow = rowCurrent;
      int oldCol = colCurrent;
      int[] offS = media2rect(colCurrent, rowCurrent, false);
      // Shifts the event into the cell's own coordinates, and back after the call, because the
      // same event object is used afterwards.
      e.translatePoint( -offS[0], -offS[1]);
      // doNotChangeCurrent is cleared only while the cell handles the drop, so the current cell
      // may move during that call; the comparison below detects such a move.
      doNotChangeCurrent = false;
      cells[colCurrent - 1][rowCurrent - 1].mouseDragDrop(e);
      e.translatePoint(offS[0], offS[1]);
      doNotChangeCurrent = true;

      // If the drop left the same cell current, that cell stops being active.
      if (rowCurrent == oldRow && colCurrent == oldCol) {
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent - 1][rowCurrent - 1].setActive(false);
          drawCell(colCurrent, rowCurrent, false);
          flushBuf = true;
          repaint();
        }
      }
      else {
        if (oldCol > 0 && oldRow > 0) {
          cells[oldCol - 1][oldRow - 1].setActive(false);
          drawCell(oldCol, oldRow, true);
        }
        if (colCurrent > 0 && rowCurrent > 0) {
          cells[colCurrent - 1][rowCurrent - 1].setActive(true);
          drawCell(oldCol, oldRow, false);
        }
        flushBuf = true;
        repaint();
      }

      if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
        undoRow = null;
        undoData = null;
        flushBuf = false;
        repaint();
      }

      // On a content change, tells the manager (when one is named), drops the undo state and
      // records the cell in 0-based indexes, while colCurrent and rowCurrent are 1-based.
      if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoRow = null;
        undoData = null;
        lastContentModified.width = colCurrent - 1;
        lastContentModified.height = rowCurrent - 1;
      }
    }
  }

  public void myMouseDragged(int x, int y) {
    // Builds an event with no modifiers, so Control is never down and a synthetic drag after the
    // first one clears the previous selection.
    mouseDragged(new MouseEvent(new Event(this,
                                          0L, Event.MOUSE_DRAG, x,
                                          y, 0, 0)));
  }

  public synchronized void mouseDragged(MouseEvent e) {

    isDragging = false;
    // The scrollbars get the drag first. A drag they take never reaches the cells or the
    // selection, even while the table sleeps or is frozen.
    if (this.hScroll.mouseDragged(e.getX(), e.getY())) {
      if (paintBufG != null) {
        drawScrollbars(paintBufG);
        flushBuf = true;
        this.repaint();
      }
      return;
    }
    if (this.vScroll.mouseDragged(e.getX(), e.getY())) {
      if (paintBufG != null) {
        drawScrollbars(paintBufG);
        flushBuf = true;
        this.repaint();
      }
      return;
    }

    if (sleep || frozen) {
      return;
    }

    if (resizeBorder) {
      if (draggedX == -1) {
        draggedX = colCurrent;
        draggedY = rowCurrent;
      }

      // draggedY of 0 means a column border is being resized, so a vertical guide line follows x;
      // otherwise a horizontal one follows y.
      if (draggedY == 0) {
        int x;

        x = e.getX();

        // XOR drawing: the previous guide line is erased by drawing it again
        paintBufG.setColor(borderColor);
        paintBufG.setXORMode(Color.white);
        if (prevX != -1) {
          paintBufG.fillRect(prevX - 1, 0, 3,
                             height - (!hScroll.isVisible() && !viewHScroll ? 0 :
                                       hScrollHeight));
        }
        // The guide line is 3 pixels wide and centred on the pointer. It stops above the
        // horizontal scrollbar when that scrollbar shows.
        paintBufG.fillRect(x - 1, 0, 3,
                           height - (!hScroll.isVisible() && !viewHScroll ? 0 :
                                     hScrollHeight));

        prevX = x;
      }
      else {
        int y;
        y = e.getY();

        paintBufG.setColor(borderColor);
        paintBufG.setXORMode(Color.white);
        if (prevY != -1) {
          paintBufG.fillRect(0, prevY - 1,
                             width - (!vScroll.isVisible() && !viewVScroll ? 0 :
                                      vScrollWidth), 3);
        }
        paintBufG.fillRect(0, y - 1,
                           width - (!vScroll.isVisible() && !viewVScroll ? 0 :
                                    vScrollWidth), 3);
        prevY = y;
      }
      paintBufG.setPaintMode();
      flushBuf = true;
      this.repaint();

      return;
    }

    Dimension p;
    int s1, s2;

    boolean sendEvent = false;
    if (colCurrent > 0 && rowCurrent > 0 &&
        cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      if (!dragEditSelect) {
        int[] offS = media2rect(colCurrent, rowCurrent, false);
        e.translatePoint( -offS[0], -offS[1]);
        cells[colCurrent - 1][rowCurrent - 1].mouseDragged(e);

        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
          noEmptyFeedback = true;
          if (!manager.equals("")) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                          "contentModified", "");
          }
          noReset3 = false;
          undoRow = null;
          undoData = null;
          lastContentModified.width = colCurrent - 1;
          lastContentModified.height = rowCurrent - 1;
        }

        drawCell(12001, false);
        flushBuf = true;
        this.repaint();
        return;
      }
      else {
        int[] offS = media2rect(colCurrent, rowCurrent, false);
        int[] off2 = cell2rect(colCurrent, rowCurrent);
        int xx = e.getX();
        int yy = e.getY();

        // In drag-select editing, a drag inside the cell's media rectangle or the cell itself goes
        // to the cell and suppresses the selection box. Outside both, it falls through to table
        // selection without changing colCurrent and rowCurrent.
        if ( (xx > offS[0] && xx < (offS[0] + offS[2]) && yy > offS[1] &&
              yy < (offS[1] + offS[3])) ||
            (xx > off2[0] && xx < (off2[0] + off2[2]) && yy > off2[1] &&
             yy < (off2[1] + off2[3]))) {
          noSelectBox = true;
          resetNoSelectboxOnClick = true;

          e.translatePoint( -offS[0], -offS[1]);
          cells[colCurrent - 1][rowCurrent - 1].mouseDragged(e);

          if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
            nextClearAll = false;
            noEmptyFeedback = true;
            if (!manager.equals("")) {
              Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                            manager, "contentModified", "");
            }
            noReset3 = false;
            undoRow = null;
            undoData = null;
            lastContentModified.width = colCurrent - 1;
            lastContentModified.height = rowCurrent - 1;
          }

          drawCell(12001, false);
          flushBuf = true;
          this.repaint();
          return;
        }
        else {
          noSelectBox = false;
          sendEvent = true;
        }
      }
    }

    p = coord2media(e.getX(), e.getY());
    if (!sendEvent) {
      colCurrent = p.width;
      rowCurrent = p.height;
    }

    // The first drag event only records the anchor cell. Later events rebuild the selection from
    // the anchor to the current cell, clearing the earlier selection unless Control is held, so
    // the box shrinks when the pointer moves back.
    if (draggedX == -1 && colCurrent >= 0 && rowCurrent >= 0) {
      draggedX = colCurrent;
      draggedY = rowCurrent;
    }
    else {
      if (! (e.isControlDown())) {
        this.deselectAllNoDraw();
      }

      if (draggedX > colCurrent) {
        s1 = -1;
      }
      else {
        s1 = 1;
      }

      if (draggedY > rowCurrent) {
        s2 = -1;
      }
      else {
        s2 = 1;
      }

      if (colCurrent > 0 && rowCurrent > 0 && draggedX != 0 && draggedY != 0) {
        if (selectMode == 1) {
          // Selects the inclusive rectangle from the anchor to the current cell. s1 and s2 make
          // each loop run toward the current cell in either drag direction, so anchor column 5 and
          // current column 2 visit 5, 4, 3, 2 and stop when i reaches 1.
          for (int i = draggedX; i != (colCurrent + s1); i += s1) {
            for (int j = draggedY; j != (rowCurrent + s2); j += s2) {
              if (i == draggedX && rowState[j] == 12004) {
                rowState[j] = 12005;
              }
              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
            if (colState[i] == 12004) {
              colState[i] = 12005;
            }
          }
        }
        else if (selectMode == 0) {
          if (horizontalList) {
            int i = draggedX, j = draggedY;
            int step1 = 1;
            // List selection walks the cells in reading order between the anchor and the current
            // cell. The row direction decides the step, and only when both lie in one row does the
            // column direction decide it, so a right-to-left drag within a row steps backwards.
            if (s2 == 1 && s1 == 1) {
              step1 = 1;
            }
            if (s2 == 1 && s1 == -1) {
              step1 = -1;
            }
            if (draggedY != rowCurrent && s2 == 1) {
              step1 = 1;
            }
            if (s2 == -1 && s1 == 1) {
              step1 = -1;
            }
            if (s2 == -1 && s1 == -1) {
              step1 = -1;
            }

            if (cells[i - 1][j - 1].isSelectable()) {
              cells[i - 1][j - 1].setSelect(true);
            }
            // Wraps at column COL to the next row. With COL 4, anchor (3,1) and current (2,2), it
            // selects (3,1), (4,1), (1,2), (2,2). The loop ends only on reaching the current cell.
            while (i != colCurrent || j != rowCurrent) {
              if (step1 == 1) {
                if (i == COL) {
                  i = 1;
                  j++;
                }
                else {
                  i++;
                }
              }
              if (step1 == -1) {
                if (i == 1) {
                  i = COL;
                  j--;
                }
                else {
                  i--;
                }
              }

              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
          }
          else if (verticalList) {

            int i = draggedX, j = draggedY;
            int step1 = 1;
            if (s1 == 1 && s2 == 1) {
              step1 = 1;
            }
            if (s1 == 1 && s2 == -1) {
              step1 = -1;
            }
            if (draggedX != colCurrent && s1 == 1) {
              step1 = 1;
            }
            if (s1 == -1 && s2 == 1) {
              step1 = -1;
            }
            if (s1 == -1 && s2 == -1) {
              step1 = -1;
            }

            if (cells[i - 1][j - 1].isSelectable()) {
              cells[i - 1][j - 1].setSelect(true);
            }
            // Same walk, but column by column, wrapping at row ROW.
            while (i != colCurrent || j != rowCurrent) {
              if (step1 == 1) {
                if (j == ROW) {
                  j = 1;
                  i++;
                }
                else {
                  j++;
                }
              }
              if (step1 == -1) {
                if (j == 1) {
                  j = ROW;
                  i--;
                }
                else {
                  j--;
                }
              }

              if (cells[i - 1][j - 1].isSelectable()) {
                cells[i - 1][j - 1].setSelect(true);
              }
            }
          }
        }
        notifySelectListener();
      }
      else {
        // An anchor in header row 0 selects whole columns, and an anchor in header column 0
        // selects whole rows.
        if (draggedY == 0) { // selected column
          for (int i = draggedX; i != colCurrent + s1; i += s1) {
            selectCol(i);
          }
        }
        if (draggedX == 0) {
          for (int i = draggedY; i != rowCurrent + s2; i += s2) {
            selectRow(i);
          }
        }
      }

      setScrollbars();
      paintBorder(paintBufG, true);
      paintTable(paintBufG);
    }
    flushBuf = true;
    this.repaint();
  }

  public void myMouseMoved(int x, int y) {
    mouseMoved(new MouseEvent(new Event(this,
                                        0L, Event.MOUSE_MOVE, x,
                                        y, 0, 0)));
  }

  public synchronized void mouseMoved(MouseEvent e) {

    isDragging = false;
    if (sleep || frozen) {
      return;
    }

    if (!editable) {
      return;
    }
    if (noMove) {
      return;
    }

    int x, y;
    x = e.getX();
    y = e.getY();

    boolean flush = false;
    Dimension p = coord2media(e.getX(), e.getY());

    // Any popup is removed on every move. It is recreated only when the hovered inactive cell's
    // media is wider or taller than the cell and the pointer is outside the active cell.
    removePopupCell();
    if (doPopupCell) {
      if (p.width > 0 && p.height > 0 &&
          !cells[p.width - 1][p.height - 1].getActive()) {
        int[] off = cell2rect(colCurrent, rowCurrent);
        if (x > off[0] + off[2] || x < off[0] || y > off[1] + off[3] ||
            y < off[1] || !cells[colCurrent - 1][rowCurrent - 1].getActive()) {
          off = cell2rect(p.width, p.height);
          MediaObjectInterface mo = cells[p.width - 1][p.height - 1].getMedia();
          if (mo != null) {
            int mw = mo.getWidth(), mh = mo.getHeight();
            // the content does not fit in its cell
            if ( (mw > off[2]) || (mh > off[3])) {
              setCelltoPopup(p.width, p.height);
            }
          }
        }
      }
    }

    // When the pointer leaves the cell that last got mouseMovedNoFocus, that cell gets
    // mouseExited. The bounds check keeps the stored -1 and any out-of-range index away from the
    // array.
    if ( (oldMouseMovedNoFocusCol != p.width ||
          oldMouseMovedNoFocusRow != p.height) &&
        oldMouseMovedNoFocusCol > 0 && oldMouseMovedNoFocusRow > 0 &&
        oldMouseMovedNoFocusCol <= COL && oldMouseMovedNoFocusRow <= ROW) {
      int[] offS = media2rect(oldMouseMovedNoFocusCol,
                              oldMouseMovedNoFocusRow, true);
      e.translatePoint( -offS[0], -offS[1]);
      cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          mouseExited(e);
      e.translatePoint(offS[0], offS[1]);
      if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoData = null;
        undoRow = null;
        lastContentModified.width = oldMouseMovedNoFocusCol - 1;
        lastContentModified.height = oldMouseMovedNoFocusRow - 1;
      }
      if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].
          isModified()) {
        // checkOverwrite is set only for this redraw.
        checkOverwrite = true;
        drawCell(oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, false);
        checkOverwrite = false;
        flushBuf = true;
        repaint();
      }
    }
    // Only inactive, writable cells get hover events. Otherwise the hover record is cleared, so no
    // exit is sent for it later.
    if (p.width > 0 && p.height > 0 &&
        !cells[p.width - 1][p.height - 1].getActive() &&
        !cells[p.width - 1][p.height - 1].isReadOnly()) {
      int newCol = p.width;
      int newRow = p.height;

      int[] offS = media2rect(newCol, newRow, true);
      e.translatePoint( -offS[0], -offS[1]);
      cells[newCol - 1][newRow - 1].mouseMovedNoFocus(e);
      e.translatePoint(offS[0], offS[1]);
      oldMouseMovedNoFocusCol = newCol;
      oldMouseMovedNoFocusRow = newRow;
      if (cells[newCol - 1][newRow - 1].isModified()) {
        checkOverwrite = true;
        drawCell(newCol, newRow, true);
        checkOverwrite = false;
        flushBuf = true;
        repaint();
      }
    }
    else {
      oldMouseMovedNoFocusCol = -1;
      oldMouseMovedNoFocusRow = -1;
    }

    // In the header row, a pointer within 5 pixels of a column's left or right edge arms border
    // resizing and picks the matching cursor; anywhere else in that row disarms it.
    if (y >= 0 && y <= borderHeight && drawBorder) { // and coord in X
      p = coord2media(x, y);
      Dimension rect = cell2coord(p.width, p.height);
      if (p.width > -10 && Math.abs(rect.width - x) <= 5 && rect.width != x) {
        setMyJdkCursor(new Cursor(11));
        resizeBorder = true;
        resizeBorderUp = true;
      }
      else if (p.width > -10 && (x - rect.width) >= (colWidth[p.width] - 5)) {
        setMyJdkCursor(new Cursor(10));
        resizeBorder = true;
        resizeBorderUp = false;
      }
      else {
        setMyJdkCursor(new Cursor(0));
        resizeBorder = false;
        resizeBorderUp = false;
      }
    }
    else if (x >= 0 && x <= borderWidth && drawBorder) {
      p = coord2media(x, y);
      Dimension rect = cell2coord(p.width, p.height);
      if (p.width > -10 && Math.abs(rect.height - y) <= 5) {
        setMyJdkCursor(new Cursor(9));
        resizeBorder = true;
        resizeBorderUp = true;
      }
      else if (p.width > -10 && (y - rect.height) >= (rowHeight[p.height] - 5)) {
        setMyJdkCursor(new Cursor(8));
        resizeBorder = true;
        resizeBorderUp = false;
      }
      else {
        setMyJdkCursor(new Cursor(0));
        resizeBorder = false;
        resizeBorderUp = false;
      }
    }
    else if (resizeBorder && drawBorder) {
      setMyJdkCursor(new Cursor(0));
      resizeBorder = false;
    }

    // The active cell receives every move in its own coordinates, after the hover handling above.
    if (this.colCurrent > 0 && this.rowCurrent > 0 &&
        cells[colCurrent - 1][rowCurrent - 1].getActive()) {
      int[] offS = media2rect(colCurrent, rowCurrent, false);
      e.translatePoint( -offS[0], -offS[1]);
      cells[this.colCurrent - 1][this.rowCurrent - 1].mouseMoved(e);
      e.translatePoint(offS[0], offS[1]);
      if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
        nextClearAll = false;
        noEmptyFeedback = true;
        if (!manager.equals("")) {
          Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
                        "contentModified", "");
        }
        noReset3 = false;
        undoData = null;
        undoRow = null;
        lastContentModified.width = colCurrent - 1;
        lastContentModified.height = rowCurrent - 1;
      }
      if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
        flush = false;
        drawCell(12001, false);
        flushBuf = true;
        repaint();
      }
    }

    if (flush) {
      flushBuf = true;
      this.repaint();
    }

  }

  public void myMouseClicked(int x, int y) {
    mouseClicked(new MouseEvent(new Event(this,
                                          0L, Event.MOUSE_DOWN, x,
                                          y, 0, 0)));
  }

}
