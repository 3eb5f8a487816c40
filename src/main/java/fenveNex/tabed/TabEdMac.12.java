package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Spreadsheet editor. colCurrent and rowCurrent count from 1, so cells and cellWarn are read at
 * [colCurrent - 1][rowCurrent - 1]. A value of 0 or below means no cell, so every handler checks
 * for it before touching the arrays.
 */
public class TabEdMac extends PanelApplet implements Messages,
MouseMotionListener, MouseListener, KeyListener, AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {

    public Graphics paintBufG;
    public int width = 0;
    public int height = 0;
    /**
     * Indexed by grid position like colCurrent and rowCurrent, not by cell index. A border drag
     * stores into colWidth[colCurrent] or rowHeight[rowCurrent] directly.
     */
    public int[] colWidth;
    public int[] rowHeight;
    public boolean[][] cellSelectable;

    /** One warning string per cell. */
    public String[][] cellWarn;
    
    /** The spreadsheet appears like a grid with dynamically-sized columns.
    This is the column index of the current cell. */
    public int colCurrent = 1;
    
    /** The spreadsheet appears like a grid with dynamically-sized rows.
    This is the row index of the current cell. */
    public int rowCurrent = 1;

    /** Column of the anchor cell of a shift-selection. */
    public int colPrev = -1;
    
    /** Row of the anchor cell of a shift-selection. */
    public int rowPrev = -1;

    int draggedX = -1;
    int draggedY = -1;
    int prevX = -1;
    int prevY = -1;
    public boolean flushBuf = false;
    boolean resizeBorder = false;
    boolean resizeBorderUp = false;
    boolean noMove = false;

    public boolean drawBorder;
    public Color borderColor;

    /** Number of cell columns and rows in the spreadsheet. */
    public int COL;
    public int ROW;
    

    boolean selectOnMouseReleased;
    boolean shiftWasDown = false;
    boolean noSelectBox = false;

    /** Column (width) and row (height) of the last cell whose content was modified. */
    public Dimension lastContentModified = new Dimension(-11, -11);

    /** The vertical scroll bar that appears on the right-hand side of the cell grid. */
    public ScrollbarTabEd vScroll;

    /** The horizontal scroll bar that appears under the cell grid. */
    public ScrollbarTabEd hScroll;

    public boolean nextClearAll = false;

    /** The grid of cells, indexed [column][row]. */
    public CellMac[][] cells;

    /**Undo management*/
    public String undoRow;
    boolean sleep = false;
    boolean frozen = false;

    public boolean tutorialActionDone = false;


    public Vector tutorialSheetOneTestValues = new Vector();
    public boolean isTutorialSheet = false;
    public boolean isTutorialSheet2 = false;
    public boolean waitTutPress = false;
    public boolean cellPress = false;
    public boolean cellRelease = false;

    public boolean noEmptyFeedback = false;
    public String manager;


    /** Journal-entry mode: pressing a cell outside buttonsColumn shows the row buttons. */
    boolean isJournalEntry = false;
    int buttonsColumn = 5;


    /**
     * When true, size() returns width and height instead of the component size.
     */
    public boolean paramSize = false;

    public String goToRight;
    protected boolean noReset3 = false;
  
    public int colDragged = -1;
    public int rowDragged = -1;
    public boolean hasInitDnDMode = false;
    
    boolean resetNoSelectboxOnClick = false;
    
    // Cell the mouse last moved over without focus, to be cleaned when the mouse exits.
    int oldMouseMovedNoFocusCol = -1;
    int oldMouseMovedNoFocusRow = -1;

    /** Corresponds to the last modification done to the sheet. */
    public String undoData;





	/**
	 * Forwards a mouse click to the active current cell.
	 * @param e The mouse event captured.
	 */
    public synchronized void mouseClicked(MouseEvent e) {
		// A frozen or sleeping sheet ignores clicks entirely.
		if (sleep || frozen) return;

		if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL &&
				rowCurrent <= ROW &&
			cells[colCurrent - 1][rowCurrent - 1].getActive()) {
			int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
			// Cells expect coordinates relative to their media area, so the event is shifted
			// before it is forwarded.
			e.translatePoint( -mediaRect[0], -mediaRect[1]);
			cells[colCurrent - 1][rowCurrent - 1].mouseClicked(e);

			if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
				nextClearAll = false;
				noEmptyFeedback = true;

				// Notify the manager of the content change.
				if (!manager.equals(""))
					Pack.sendMessage(
							myPage, myMagic, myName,
							myPage, myMagic, manager,
							"contentModified", "");
				// Any content change drops the stored undo data, so an undo cannot restore a state
				// older than this edit.
				noReset3 = false;
					undoData = null;
					undoRow = null;
					lastContentModified.width = colCurrent - 1;
					lastContentModified.height = rowCurrent - 1;
			}
			if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
				drawCell(12001, false);
				flushBuf = true;
				repaint();
			}
		}
	}


    
    public void myMousePressed(int x, int y) {
	// Synthesized event with no modifiers, so shift and control never count as held here.
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_DOWN, x, y, 0, 0));
        mousePressed(e);
    }

    public Dimension size() {
        if (paramSize) return new Dimension(width, height);
        return super.size();
    }

    /**
      * Called when the mouse is pressed. The cell under the mouse becomes
      * the current cell and receives the event.
      *
      */
    public synchronized void mousePressed(MouseEvent e) {

        tutorialActionDone = true;
        hasInitDnDMode = false;
        
        // draggedX is set only while a drag is in progress. A new press after a drag clears the
        // old selection first.
        if (draggedX != -1) deselectAll();
        if (resetNoSelectboxOnClick) noSelectBox = true;
        cleanCartoon();

        // The scroll bars get the press before the sleep/frozen check, so they still scroll a
        // frozen sheet.
        if (hScroll.mousePressed(e.getX(), e.getY())) return;
        if (vScroll.mousePressed(e.getX(), e.getY())) return;

        if (sleep || frozen) return;

        noMove = true;
        //the cell column and row under the mouse
        Dimension pos = coord2media(e.getX(), e.getY());
        // This first pass uses the previous current cell, before colCurrent and rowCurrent are
        // moved to the cell under the mouse.
        if (colCurrent > 0 && rowCurrent > 0) {

            //the pressed cell
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {

                //select the cell if it is not selected yet and is selectable
                if (!cells[colCurrent - 1][rowCurrent - 1].getSelect() &&
                        cellSelectable[colCurrent - 1][rowCurrent - 1]) {
                        cells[colCurrent - 1][rowCurrent - 1].setSelect(true);
                }

                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
                //Rectangle of the cell itself
                int[] queryRect = cell2rect(colCurrent, rowCurrent);

                // Union of the media rectangle and the cell rectangle, as {x, y, width, height}.
                // For example, media {10, 20, 50, 30} and cell {5, 15, 60, 30} give {5, 15, 60,
                // 35}.
                int[] combinedRect = new int[4];
                combinedRect[0] = Math.min(mediaRect[0], queryRect[0]);
                combinedRect[1] = Math.min(mediaRect[1], queryRect[1]);
                combinedRect[2] = Math.max(mediaRect[2] + mediaRect[0],
                                           queryRect[2] + queryRect[0]) - combinedRect[0];
                combinedRect[3] = Math.max(mediaRect[3] + mediaRect[1],
                                           queryRect[3] + queryRect[1]) - combinedRect[1];

                // Strict comparisons, so a press exactly on the union's edge counts as outside.
                if (e.getX() < combinedRect[0] + combinedRect[2] &&
                        e.getY() < combinedRect[1] + combinedRect[3] &&
                        e.getX() > combinedRect[0] &&
                        e.getY() > combinedRect[1]) {
                     e.translatePoint( -mediaRect[0], -mediaRect[1]);
                     cells[colCurrent - 1][rowCurrent - 1].mousePressed(e);
                     if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                         nextClearAll = false;
                         noEmptyFeedback = true;
                         // Notify the manager of the content change.
                         if (!manager.equals(""))
                           Pack.sendMessage(
                                           myPage, myMagic, myName,
                                            myPage, myMagic, manager,
                                           "contentModified", "");
                         noReset3 = false;
                         undoData = null;
                         undoRow = null;
                         lastContentModified.width = colCurrent - 1;
                         lastContentModified.height = rowCurrent - 1;
                     }
                     if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                        drawCell(12001, false);
                        flushBuf = true;
                        repaint();
                     }


					 if (isTutorialSheet && waitTutPress) {
						// cellPress is true only for the duration of this call, so tutorialSheet
						// can tell a press from the other triggers.
						cellPress = true;
						tutorialSheet();
						cellPress = false;
					 }

                    // The press stayed inside the current cell, so selection and the current cell
                    // are left unchanged.
                    return;
                }
                else {//press outside the cell's area
                    // A press on the current cell's grid slot but outside its area is also
                    // absorbed, with no reselection.
                    if (pos.width == colCurrent && pos.height == rowCurrent) {
						 if (isTutorialSheet && waitTutPress) {
							cellPress = true;
							tutorialSheet();
							cellPress = false;
						 }
						return;
					}
                }
            }
        }//current cell exists

        colCurrent = pos.width;
        rowCurrent = pos.height;



		if (isTutorialSheet && waitTutPress) {
			cellPress = true;
			tutorialSheet();
			cellPress = false;
		 }





        // start of a border resize: draw the XOR guide line
        if (resizeBorder && drawBorder) {
            paintBufG.setColor(borderColor);
            paintBufG.setXORMode(Color.white);
            // Column 0 is the row-header strip, so dragging there moves a horizontal row border.
            // Anywhere else it moves a vertical column border.
            if (colCurrent == 0) {
                Dimension dim2;
                // resizeBorderUp means the grabbed border belongs to the preceding column or row.
                if (resizeBorderUp) dim2 = cell2coord(colCurrent - 1, rowCurrent - 1);
                else dim2 = cell2coord(colCurrent, rowCurrent);
                paintBufG.fillRect(0, dim2.height, width, 1);
            } else {
                Dimension dim2;
                if (resizeBorderUp) dim2 = cell2coord(colCurrent - 1, rowCurrent - 1);
                else dim2 = cell2coord(colCurrent, rowCurrent);
                paintBufG.fillRect(dim2.width, 0, 1, height);
            }
            mouseDragged(e);
            return;
        }

        // In this mode selection is left to the release instead of the press.
        if (selectOnMouseReleased) return;



        //selection
        if (e.isShiftDown()) {
            // The anchor is set only on the first shifted press. Later shifted presses extend from
            // the same anchor until a press without shift.
            if (!shiftWasDown) {
                colPrev = colCurrent;
                rowPrev = rowCurrent;
                shiftWasDown = true;
            }
        } else shiftWasDown = false;

        selectCell(e.isControlDown());
        // selectCell can freeze the sheet, so the state is checked again before the cell gets the
        // event.
        if (frozen) return;

        //push the mouse e to the pressed cell,
        // activates the clicked cell
        if (colCurrent > 0 && rowCurrent > 0)  {

            int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
             e.translatePoint( -mediaRect[0], -mediaRect[1]);

            // A read-only cell does not receive the press but can still become active and show its
            // tab below.
            if (!cells[colCurrent - 1][rowCurrent - 1].isReadOnly()) {
                 cells[colCurrent - 1][rowCurrent - 1].mousePressed(e);

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                        Pack.sendMessage(
                                myPage, myMagic, myName,
                                myPage, myMagic, manager,
                                "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                    drawCell( 12001, false);
                    flushBuf = true;
	                repaint();
                }
            }

            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                if (isJournalEntry && colCurrent != buttonsColumn) {//lines addition or deletion
                    checkButtonsVisible(true);
                }
                // The cell's family names two applet parameters: <family>_tab for the tab target
                // and <family>_tab_name for the tab to show. Any failure here is swallowed so the
                // press still completes.
                try {//show the tab tied to the cell's family
                     if (getParameter(cells[colCurrent - 1][rowCurrent -
                                      1].getFamily() +
                                      "_tab") != null) {
                         Pack.sendMessage(
                             myPage, myMagic, myName,
                             myPage, myMagic,
                             getParameter(cells[colCurrent - 1][rowCurrent -
                                          1].getFamily() +
                                          "_tab"),
                             "setTabVisible",
                             getParameter(cells[colCurrent - 1][rowCurrent -
                                          1].getFamily() +
                                          "_tab_name"));
                     }
                } catch (Exception ex) {}
            }

        if (e.isShiftDown())
            return;
        }
    }







    public void myMouseReleased(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_UP, x, y, 0, 0));
        mouseReleased(e);
    }

    /**
     * Synchronized entry point. The work is done in mouseReleased2.
     */
    public synchronized void mouseReleased(MouseEvent e) {
	mouseReleased2(e);
    }



    /**
      * Called when the mouse is release.
      *
      */
    public void mouseReleased2(MouseEvent e) {
        // Drag state is reset before the scroll-bar checks, so it is cleared even when a scroll
        // bar consumes the release.
        hasInitDnDMode = false;
        colDragged = -1;
        rowDragged = -1;
        if (hScroll.mouseReleased()) return;
        if (vScroll.mouseReleased()) return;
        if (sleep || frozen) return;
        noMove = false;
        if (resizeBorder) {
            // draggedY == 0 means the drag began on the column-header row, so a column width is
            // resized. draggedX == 0 resizes a row height instead.
            if (draggedY == 0)  {

                if (resizeBorderUp) {
                    Dimension coords = cell2coord(colCurrent - 1, 0);

                    colWidth[colCurrent - 1] = e.getX() - coords.width;
                    // Widths and heights never go below 10 pixels. With the border's start at x =
                    // 120 and a release at x = 125, the width would be 5 and becomes 10.
                    if (colWidth[colCurrent - 1] < 10) colWidth[colCurrent - 1] = 10;
                    setSizeCells(colCurrent - 1, -1);
                }
                else {
                    Dimension coords = cell2coord(colCurrent, 0);

                    colWidth[colCurrent] = e.getX() - coords.width;
                    if (colWidth[colCurrent] < 10) colWidth[colCurrent] = 10;
                    setSizeCells(colCurrent, -1);
                }
            }
            else if (draggedX == 0) {
                if (resizeBorderUp) {
                    Dimension coords = cell2coord(0, rowCurrent - 1);

                    rowHeight[rowCurrent - 1] = e.getY() - coords.height;
                    if (rowHeight[rowCurrent - 1] < 10) rowHeight[rowCurrent - 1] = 10;
                    setSizeCells( -1, rowCurrent - 1);
                }
                else {
                    Dimension coords = cell2coord(0, rowCurrent);

                    rowHeight[rowCurrent] = e.getY() - coords.height;
                    if (rowHeight[rowCurrent] < 10) rowHeight[rowCurrent] = 10;
                    setSizeCells( -1, rowCurrent);
                }
            }

            flushBuf = false;
            repaint();
        }

        if (isTutorialSheet) {
            if (tutorialSheetOneTestValues != null) {
                // The contains check keeps repeated releases from adding the entry more than once.
                if (!tutorialSheetOneTestValues.contains("verify_value_press")) //in case it was not yet added
                  tutorialSheetOneTestValues.addElement("verify_value_press");
            }
        }
        if (isTutorialSheet) {
            cellRelease = true;
            tutorialSheet();
            cellRelease = false;

        }

        // Set when an inactive cell's warning is shown, so the same release does not pop it a
        // second time further down.
        boolean warn = false;
        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);
                //mouse inside the media area

                if (e.getX() < mediaRect[0] + mediaRect[2] &&
                    e.getY() < mediaRect[1] + mediaRect[3] &&
                    e.getX() > mediaRect[0] && e.getY() > mediaRect[1]) {

                     e.translatePoint( -mediaRect[0], -mediaRect[1]);
                     cells[colCurrent - 1][rowCurrent - 1].mouseReleased(e);

					// The forwarded release can leave rowCurrent or colCurrent outside the grid.
					// The current cell is then cleared before the cells access below.
					if (rowCurrent > ROW || rowCurrent < 0 || colCurrent < 0) {
						rowCurrent = -1;
						colCurrent = -1;
						flushBuf = false;
						repaint();
						return;
					}

					requestFocus();

					if (cells[colCurrent - 1][rowCurrent - 1]
								.isContentModified()) {
							nextClearAll = false;

							if (isTutorialSheet2) {
								cellRelease = true;
								tutorialSheet();
								cellRelease = false;
							}

							noEmptyFeedback = true;

							// Notify the manager of the content change.
							if (!manager.equals(""))
								Pack.sendMessage(
										myPage, myMagic, myName,
										 myPage, myMagic, manager,
										 "contentModified", "");
								noReset3 = false;
								undoData = null;
								undoRow = null;
								lastContentModified.width = colCurrent - 1;
								lastContentModified.height = rowCurrent - 1;
					}

					if(cells[colCurrent-1][rowCurrent-1].isModified()){
							drawCell( 12001, false);
							flushBuf = true;
							repaint();
					}
					return;
				}
            }
            else if (!cellWarn[colCurrent - 1][rowCurrent - 1].equals("")) {
                warn = true;
                //show the cell's warning
                popupWarning(cellWarn[colCurrent - 1][rowCurrent - 1]);
            }
        }
        // Reached only when the release fell outside the current cell's media area or the cell was
        // inactive.
        draggedX = -1;
        draggedY = -1;
        prevX = -1;
        prevY = -1;
        // mouseMoved receives the untranslated event. It is translated only afterwards, for the
        // cell.
        mouseMoved(e);

        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                int[] mediaRect = media2rect(colCurrent, rowCurrent, false);

                e.translatePoint( -mediaRect[0], -mediaRect[1]);
                cells[colCurrent - 1][rowCurrent - 1].mouseReleased(e);

				// Same guard as above for a release that changed the rows.
				if (rowCurrent > ROW) {
					rowCurrent = -1;
					colCurrent = -1;
					return;
				}

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    if (isTutorialSheet2) {
                        cellRelease = true;
                        tutorialSheet();
                        cellRelease = false;
                    }
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                        Pack.sendMessage(
                               myPage, myMagic, myName,
                               myPage, myMagic, manager,
                               "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
					drawCell(12001, false);
					flushBuf = true;
					repaint();
				}

            } else //popup warning outside the cell
              if (!warn && !cellWarn[colCurrent - 1][rowCurrent - 1].equals("")) {
                  popupWarning(cellWarn[colCurrent - 1][rowCurrent - 1]);
              }
          }
    }




    /**
      * Brings the popup of the given warning to the front, at the mouse position.
      */
    public void popupWarning( String warn) {

        // pos is fixed at 1, so the popup is always placed "onMouse".
        int pos = 1;
        String page = getParameter("panelpage2_name");
        // The warning string itself names the popup: the warning "tooBig" targets "popup_tooBig".
        String container = "popup_" + warn;
        Pack.sendMessage(myPage, myMagic, container, myPage, myMagic, page,
            "putFront", (pos != 0 ? "onMouse" : "on"));
    }

    /**
      * Called when the mouse enters the sheet.
      * Shows the goToRight cartoon if there is one.
      */
    public void myMouseEntered(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_ENTER, x, y, 0, 0));
	mouseEntered(e);
    }

    public synchronized void mouseEntered(MouseEvent e) {
        if (goToRight != null) setPopupCartoon(goToRight);
    }


    /**
	  * Called when the mouse exits the sheet.
	  *
	  */
    public void myMouseExited(int x, int y) {
	MouseEvent e = new MouseEvent(new Event(this, 0, Event.MOUSE_EXIT, x, y, 0, 0));
	mouseExited(e);
    }

    public synchronized void mouseExited(MouseEvent e) {
        if (goToRight != null) cleanPopupCartoon();
        boolean modified = false;
        // Cleans the hover state of the cell last passed over without focus. It uses the
        // media2rect variant with true.
        if (oldMouseMovedNoFocusCol > 0 && oldMouseMovedNoFocusRow > 0) {
            int[] mediaRect = media2rect(oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, true);
            e.translatePoint( -mediaRect[0], -mediaRect[1]);
            cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].mouseExited(e);
            if (cells[oldMouseMovedNoFocusCol - 1][oldMouseMovedNoFocusRow - 1].isModified()) {
                drawCell( oldMouseMovedNoFocusCol, oldMouseMovedNoFocusRow, true);
                flushBuf = true;
                repaint();
            }
            // The shift is undone because the same event is reused for the current cell below.
            e.translatePoint( mediaRect[0], mediaRect[1]);
            oldMouseMovedNoFocusCol = -1;
            oldMouseMovedNoFocusRow = -1;
            modified = true;
        }

        if (colCurrent > 0 && rowCurrent > 0 &&
            cells[colCurrent - 1][rowCurrent - 1].getActive()) {
            cells[colCurrent - 1][rowCurrent - 1].mouseExited(e);
            if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                nextClearAll = false;
                noEmptyFeedback = true;
                // Notify the manager of the content change.
                if (!manager.equals(""))
                    Pack.sendMessage(myPage, myMagic, myName,
                            myPage, myMagic, manager,
                           "contentModified", "");
                noReset3 = false;
                undoData = null;
                undoRow = null;
                lastContentModified.width = colCurrent - 1;
                lastContentModified.height = rowCurrent - 1;
            }
            // modified forces a redraw even when the current cell itself did not change.
            if (cells[colCurrent - 1][rowCurrent - 1].isModified() || modified) {
                drawCell(12001, false);
                flushBuf = true;
                repaint();
            }
        }
	}


  /**
    * Called when the mouse wheel moves.
    *
    */
  public void mouseWheelMoved(MouseWheelEvent e) {

      // The active current cell sees the wheel first. If it consumes the event, the sheet does not
      // scroll.
      if (colCurrent > 0 && rowCurrent > 0 &&
          cells[colCurrent - 1][rowCurrent - 1].getActive()) {
          cells[colCurrent - 1][rowCurrent - 1].mouseWheelMoved(e);

          if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
              nextClearAll = false;
              noEmptyFeedback = true;
              // Notify the manager of the content change.
              if (!manager.equals(""))
                Pack.sendMessage(myPage, myMagic, myName,
                                myPage, myMagic, manager,
                               "contentModified", "");
              noReset3 = false;
              undoData = null;
              undoRow = null;
              lastContentModified.width = colCurrent - 1;
              lastContentModified.height = rowCurrent - 1;
          }
          if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
              drawCell( 12001, false);
              flushBuf = true;
              repaint();
          }
      }

      if (!e.isConsumed()) {
          // Only a rotation of exactly -1 scrolls up. Every other value, including -2 and 0,
          // scrolls down.
          if (e.getWheelRotation() == -1) {
              scrollUpTabed();
          } else {
              scrollDownTabed();
          }
      }
  }




    /**
      * Called when a key is released; forwards the event to the
      * active current cell.
      *
      */

    public synchronized void keyReleased(KeyEvent e) {
       if (sleep || frozen) return;

      if (isTutorialSheet) {
        // Tutorial steps advance only on action keys with one of these codes. Other keys are
        // passed to the cell without a tutorial step.
        if (e.isActionKey()) {
            if (e.getKeyCode() == 10 //enter
                 || e.getKeyCode() == 27 //esc
                 || e.getKeyCode() == 9 //tab
                 || e.getKeyCode() == 14)
            tutorialSheet();
        }
      }

        if (colCurrent > 0 && rowCurrent > 0) {
            if (cells[colCurrent - 1][rowCurrent - 1].getActive()) {
                cells[colCurrent - 1][rowCurrent - 1].keyReleased(e);

                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                    nextClearAll = false;
                    noEmptyFeedback = true;
                    // Notify the manager of the content change.
                    if (!manager.equals(""))
                          Pack.sendMessage(myPage, myMagic,myName,
                                           myPage, myMagic, manager,
                                          "contentModified", "");
                    noReset3 = false;
                    undoData = null;
                    undoRow = null;
                    lastContentModified.width = colCurrent - 1;
                    lastContentModified.height = rowCurrent - 1;
                }
                if (cells[colCurrent - 1][rowCurrent - 1].isModified()) {
                     drawCell( 12001, false);
                     flushBuf = true;
                     repaint();
                }
            }
        }
    }
}
