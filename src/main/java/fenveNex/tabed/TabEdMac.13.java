package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsTut;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/**
 * Table editor of CellMac cells. Every per-cell array is indexed [column][row], while colCurrent
 * and rowCurrent are 1-based, so cell access is always cells[colCurrent - 1][rowCurrent - 1].
 */
public class TabEdMac extends PanelApplet
 implements Messages, MouseMotionListener, MouseListener, KeyListener, AdjustmentListener,
FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener{

	public Image paintBuf;
        public Graphics paintBufG;
        public int cellWidth[][];
        public int cellHeight[][];
        public boolean cellVisible[][];
        public boolean cellReadOnly[][];
        int []cellMoveAnsed;
        public String recall;
        public boolean noResetString= false;
        /**
         * 1-based cursor position. Arrow keys can move it down to 0, which addresses no cell, so
         * such a position must be rejected before indexing.
         */
        public int colCurrent = 1, rowCurrent = 1;
        public boolean firstPaint = true;
        public int mutexWaitforPaint;
        public boolean waitForPaint = false;
        public boolean flushBuf = false;
        public int COL, ROW;
        boolean tabToNextCell;
        boolean modeTabEmbedable;

        /**
         * Holds the 0-based (column, row) of the last changed cell in width and height. It stays
         * at -11 until some cell reports a content change.
         */
        public Dimension lastContentModified = new Dimension(-11,  -11);
        public  boolean nextClearAll = false;
        public CellMac cells[][];
        public String undoRow;
        boolean sleep = false;
        boolean frozen = false;
        public boolean isTutorial = false;
        public boolean tutorialActionDone = false;
        public boolean noEmptyFeedback = false;
        public String manager;
        boolean autoSortAccountting = false;
        public boolean doRepaintMe = true;
        protected boolean noReset3 = false;
        public boolean focusLostOn_ENTER_ESC = true;
        public boolean key_ENTER_ActAsTab = false;
        boolean calcExists = false;
        boolean forwardToCalc = false;
        public boolean inSolve = false;
        boolean bigReset = false;

	/**
	* Replaces the current cell with a new cell holding the given media type.
	*/
	protected synchronized void newMedia(String mediaType)
        {
                // Requires colCurrent and rowCurrent to be at least 1. The old cell and its
                // content are replaced outright.
                cells[colCurrent - 1][rowCurrent - 1] = new CellMac(cellWidth[colCurrent - 1][rowCurrent - 1],
                cellHeight[colCurrent - 1][rowCurrent - 1], this, mediaType, "");
                // Shared change handling, repeated after every cell edit: notify the manager if
                // one is named, drop undo state, and record the changed cell.
                if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                {
                        nextClearAll = false;
                        noEmptyFeedback = true;
	        	if( !manager.equals("")){
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
			}
                        noReset3 = false;
                        undoData = null;
                        undoRow = null;
                        lastContentModified.width = colCurrent - 1;
                        lastContentModified.height = rowCurrent - 1;
                }
                drawCell(12001, true);
                flushBuf = true;
                repaint();
        } 
	/**
	* Processes keyPressed events
	*/
	public synchronized void keyPressed(KeyEvent evt)
        {
                tutorialActionDone = true;

                // 112 = F1
                if (level >= 4 && evt.getKeyCode() == 112)
                {
                        info( getData());
                        return;
                }
                
                if( sleep || frozen )
                        return;

                cleanCartoon();

                // debug shortcuts on the function keys F1..F12 (codes 112..123)
                if(this.level >= 4){
                        
                        if (evt.getKeyCode() == 112)
                        {
                                info(getData());
                                return;
                        }
                        
                        if (evt.getKeyCode() == 113)
                        {
                                undo();
                                return;
                        }
                        if(evt.getKeyCode()== 114){
                                reset();
                                return;
                        }
                        if(evt.getKeyCode()== 115){
                                info(getValue());
                        }
                        if(evt.getKeyCode()== 116){
                                // Unlike its neighbours, this branch falls through to the rest of
                                // the handler after putting every cell to sleep.
                                sleep = true;
                                for (int i = 0; i < COL; i++)
                                {
                                        for (int j = 0; j < ROW; j++)
                                        {
                                                cells[i][j].sleep(sleep);
                                                drawCell(i + 1, j + 1, true);
                                        }
                                }
                                paintTable(paintBufG);
                                flushBuf = true;
                                // 3 = wait cursor
                                setMyJdkCursor( Cursor.getPredefinedCursor(3));
                                repaint();
                        }
                        if( evt.getKeyCode() == 117){
                                sleep = false;
                                for( int i= 0; i< COL; i++){
                                        for( int j = 0; j< ROW; j++){
                                                info( "cell[" + i + "][" + j + "].content=" +
                                                cells[i][j].getContentText());
                                        }
                                }
                                // 0 = default cursor
                                setMyJdkCursor( Cursor.getPredefinedCursor(0));
                        }
                        if( evt.getKeyCode() == 118){
                                myDestroy();
                                return;
                        }
			if( evt.getKeyCode() == 119){
				String answerFeedback = getAnswerFeedback();
				if( !popupCartoonIsVisible && answerFeedback != null)
					setCartoon(answerFeedback);
				return;
			} 
			if( evt.getKeyCode() == 120){
				// cellMoveAnsed is read with one entry per row.
				for( int i=0; i< ROW; i++){
					debug( "cellMoveAnsed[" + i + "]=" + cellMoveAnsed[i]);
				}
				return;
			}
            if( evt.getKeyCode() == 122){
                checkButtonsVisible( true);
                return;
            }            
            if( evt.getKeyCode() == 123){
                inSolve = true;
                rowCurrent = 1; colCurrent = 1;
                doRepaintMe = false;
                // Takes the paint lock with marker 15 only when it is free, and releases it below
                // only if the marker is still 15, so a lock held by other code is left alone.
                if( mutexWaitforPaint == 0){
                    mutexWaitforPaint = 15;
                    waitForPaint = true;
                }
                // Keeps resetAll from clearing string state while the test solution is loaded.
                noResetString = true;
                        resetAll();
                noResetString = false;
                        debug("test_solve="+ getParameter("test_solve"));
                        setROData( getParameter("test_solve"), true);
                inSolve = true;                                             
                doRepaintMe = true;
                if( mutexWaitforPaint == 15){
                    mutexWaitforPaint = 0;
                    waitForPaint = false;
                }
                 repaint();
            }
      }

                        if( rowCurrent < 0 || colCurrent < 0)
                             return;
			// Arrow keys move the selection only when the cursor is on the 0 border or the current
			// cell is not being edited. Otherwise they go to the cell's own editor.
			boolean trySend = rowCurrent == 0 || colCurrent == 0 || !(cells[colCurrent - 1][rowCurrent - 1].getActive());

			// arrow keys: 38 up, 40 down, 37 left, 39 right
			if( trySend && evt.isActionKey()){
				if( evt.getKeyCode() == 38){
					if( rowCurrent > 0){
						rowCurrent--;
					}

					selectCell(evt.isControlDown());
					return;
				}
				if( evt.getKeyCode() == 40){
					// Movement is clamped to 0..ROW and 0..COL, so 0 stays reachable.
					if( rowCurrent < ROW){
						rowCurrent++;
					}
					selectCell(evt.isControlDown());
					return;
				}

				if( evt.getKeyCode() == 37){
					if( colCurrent > 0){
						colCurrent--;
					}
					selectCell(evt.isControlDown());
					return;
				}
				if( evt.getKeyCode() == 39){
					if( colCurrent < COL){
						colCurrent++;
					}
					selectCell(evt.isControlDown());
					return;
				}
                        }
		// The key character goes to the calculator as well, and processing continues here.
		if( calcExists && forwardToCalc){
			Pack.sendMessage(myPage, myMagic, myName, getParameter(
								"calculator_page"), myMagic, 
				getParameter("calculator_name"), "sendEvent",
				 new Integer(evt.getKeyChar()));
		}
		

                // Position 0 has no cell; returning here keeps cells[-1] from being indexed.
                if( rowCurrent == 0 || colCurrent == 0 )
                        return;
                if (cells[colCurrent - 1][rowCurrent - 1].isReadOnly())
                        return;

                if(evt.isActionKey()){
			if( focusLostOn_ENTER_ESC){
				// 10 = enter, 27 = escape
				if( evt.getKeyCode() == 10
					 || evt.getKeyCode() == 27){

                        // The cell sees Enter or Escape before it is deactivated, so it can commit
                        // or discard its edit first.
                        cells[colCurrent - 1][rowCurrent - 1].keyPressed(evt);

                                if( cells[colCurrent - 1][rowCurrent - 1].isContentModified()){
					nextClearAll = false;
					noEmptyFeedback = true;
					if( !manager.equals("")){				
					Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, 
								"contentModified", "");
					}
					noReset3 = false;
					undoData = null; undoRow  = null;
					lastContentModified.width = colCurrent - 1;
					lastContentModified.height = rowCurrent - 1;
                                }
				 
                                cells[colCurrent - 1][rowCurrent - 1].setActive( false);
				if( autoSortAccountting)
				if( colCurrent == creditCol+1 || colCurrent == debitCol+1 ||
						colCurrent == dateCol+1|| colCurrent == dateCol2+1)
					checkOrder();

                                flushBuf = false;
                                repaint();
                                return;

                        }
                      }
                      // 9 = tab, 10 = enter
                      if (tabToNextCell && (evt.getKeyCode() == 9
					|| (evt.getKeyCode() == 14)
					|| key_ENTER_ActAsTab && evt.getKeyCode() == 10)
					)
                      {
                        int prevRow = rowCurrent;
                        int prevCol = colCurrent;
                        // see if the user wants to tab to subelement
                        if( modeTabEmbedable  && cells[colCurrent-1][rowCurrent-1].getMedia() != null &&
                                        cells[colCurrent-1][rowCurrent-1].getMedia() instanceof 
                                        MediaEmbeddable){


					// An embeddable media may move focus between its own parts. If it does, the
					// cursor stays in this cell.
					MediaEmbeddable me = (MediaEmbeddable)
                                                cells[colCurrent-1][rowCurrent-1].getMedia();
                                if( ( evt.isShiftDown() && me.moveBackTab()) || (
					!evt.isShiftDown() && me.moveNextTab()) ){
                                                if( cells[colCurrent-1][rowCurrent-1].isContentModified()){
							nextClearAll = false;
							noEmptyFeedback = true;
							if( !manager.equals("")){
								Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, 
										"contentModified", "");
							}
							noReset3 = false;
							undoData = null; undoRow  = null;
							lastContentModified.width = colCurrent - 1;
							lastContentModified.height = rowCurrent - 1;
     
                                                }
                                        drawCell(12001, false);
                                        flushBuf = true;
                                        repaint();
                    
                                        return;
                                }
                        }

                        boolean ShftIsDown = false;
			// Suppresses repaints while the cursor walks over cells. Every exit below must set
			// this back to true.
			doRepaintMe = false;
                        cells[colCurrent - 1][rowCurrent - 1].setActive(false);
			// move to the next (or previous) editable cell, stopping at the table's corners
			while( true){
	                        ShftIsDown = evt.isShiftDown();
        	                if (evt.isShiftDown())
				{
	                        	if( colCurrent > 1)
						colCurrent--;
        	                	else
						if( rowCurrent > 1){
		                        		rowCurrent--;
                	                		colCurrent = COL;
						}
				}else{
		                        if( colCurrent < COL)
                        		        colCurrent++;
		                        else
						if( rowCurrent < ROW){
		                                	rowCurrent++;
        		                        	colCurrent = 1;
						}
				}
				

				if( cellReadOnly[colCurrent-1][rowCurrent-1] || !cellVisible[colCurrent-1][rowCurrent-1]
					|| !cells[colCurrent-1][rowCurrent-1].gainedCursor()){
					if( rowCurrent !=1 || colCurrent !=1){
						if( rowCurrent !=ROW || colCurrent !=COL)
							continue;
					}
                                            
				}
				break;
			}
			// The walk stopped on an unusable corner or did not move at all, so focus leaves the
			// table for the next or previous component.
			if( cellReadOnly[colCurrent-1][rowCurrent-1] || !cellVisible[colCurrent-1][rowCurrent-1]
				|| !cells[colCurrent-1][rowCurrent-1].gainedCursor()
				|| (prevRow ==rowCurrent && prevCol ==colCurrent)){
				if( ShftIsDown)
					sendFocusBackTab();
				else
					sendFocusNextTab();
		                doRepaintMe = true;
				return;
			}
                        doRepaintMe = true;
			cells[prevCol-1][prevRow-1].setActive( false);
			drawCell(prevCol, prevRow, true);
                        selectCell(false);
			cells[colCurrent - 1][rowCurrent - 1].setActive(true);
				checkButtonsVisible( true);
				return;
                      }
                }
           // Remaining keys are handled by the current cell, even when it is inactive.
           cells[colCurrent - 1][rowCurrent - 1].keyPressed(evt);
                                          
                        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                        {
                                nextClearAll = false;
                                noEmptyFeedback = true;
				if( !manager.equals("")){
                                	Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager,
							"contentModified", "");
				}
                                noReset3 = false;
                                undoData = null;
                                undoRow = null;
                                lastContentModified.width = colCurrent - 1;
                                lastContentModified.height = rowCurrent - 1;
                        }
                        if (isTutorial)
                        {
                                boolean allGood = true;
                                new StringTokenizer( getParameter("EqToEnter"), ";");
                                // lastI and lastJ end on the last MediaAnsTut cell in column-major
                                // order. That cell shows the tutorial feedback.
                                int lastI=0;
                                int lastJ =0;
                                for (int i = 0; i < COL; i++)
                                {

                                        for (int j = 0; j < ROW; j++)
                                        {
                                                if (cells[i][j].getMedia() instanceof MediaAnsTut)
                                                {
                                                        allGood &= ((MediaAnsTut) cells[i][j].getMedia()).isApplyGood();

                                                        lastI = i;
                                                        lastJ = j;
                                                }

                                        }

                                }
                                if (allGood)
                                {
                                        // lastPage selects the completion message key. Any other
                                        // value or no value uses the plain one.
                                        if( getParameter("lastPage") != null && getParameter("lastPage").equals("true")){
                                        	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneAssess", true, false);                
                                	}else
					if( getParameter("lastPage") != null && getParameter("lastPage").equals("index")){
                                                ((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneIndex", true, false);
                                	}else
					if( getParameter("lastPage") != null && getParameter("lastPage").equals("question")){
                                        	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDoneQuestion", true, false);
                                	}else
	                                	((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText("MsgGoodDone", true, false);                
					}else{
					// When not all answers are good, the cell's own pending text is shown, if it
					// has any.
					if( ((MediaAnsTut) cells[lastI][lastJ].getMedia()).textToSend!=null)
						((MediaAnsTut) cells[lastI][lastJ].getMedia()).DisplayText(
							((MediaAnsTut) cells[lastI][lastJ].getMedia()).textToSend, true, false);
                                  }
                        }//tutorial

                        drawCell(12001, false);
                        flushBuf = true;
                        repaint();
                }

	/** 
	* Forwards typed keys to the active cell
	*/
	public synchronized void keyTyped(KeyEvent pKeyEvent)
        {
	if( sleep || frozen)
		return;

                // Typed characters go only to a cell that is active, that is, being edited.
                if (colCurrent > 0 && rowCurrent > 0 && cells[colCurrent - 1][rowCurrent - 1].getActive())
                {
                        cells[colCurrent - 1][rowCurrent - 1].keyTyped(pKeyEvent);
                        if (cells[colCurrent - 1][rowCurrent - 1].isContentModified())
                        {
                                nextClearAll = false;
                                noEmptyFeedback = true;
				if( !manager.equals("")){
                                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified",
                                "");
				}
                                noReset3 = false;
                                undoData = null;
                                undoRow = null;
                                // With bigReset, the data after this keystroke becomes the undo
                                // snapshot in place of none.
                                if( bigReset){
                                			undoData = getData();
                                }
                                lastContentModified.width = colCurrent - 1;
                                lastContentModified.height = rowCurrent - 1;
                        }
                        // Redraws only when the cell reports a visible change.
                        if (cells[colCurrent - 1][rowCurrent - 1].isModified())
                        {
                                drawCell(12001, false);
                                flushBuf = true;
                                repaint();
                        }
                }
        }
	/**
	* resizes the component and forces a full repaint
	*/
 	public void myResize(int width, int height)
        {
                // The current value is saved before the buffer is dropped, and firstPaint makes
                // the next paint start over from scratch.
                recall = getValue();
                paintBuf = null;
                reshape(0, 0, width, height);
                firstPaint = true;
        }
        public String undoData;
        /**
         * 0-based column indexes used by the accounting order check. -1 turns a date column off.
         */
        int debitCol= 3;
        int creditCol= 4;
	int dateCol= -1;
        int dateCol2= -1;
        public boolean popupCartoonIsVisible = false;

}
