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
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEditButtons;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Table editor: a COL x ROW grid of CellMac cells driven by messages, mouse, keys, focus and
 * scrolling. colCurrent and rowCurrent are 1-based, so the per-cell arrays are read at [colCurrent
 * - 1][rowCurrent - 1]. colWidth and rowHeight are read at the 1-based number itself.
 */
public class TabEdMac extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {

    public Graphics paintBufG;
    public int width;
    public int height;

    public int[] colWidth;
    public int[] rowHeight;
    public int[][][] cellSpan;// [col][row]
    public boolean[][] cellVisible;
    public boolean[][] cellReadOnly;
    public String[][] cellBorderBottom;
    public int[][] cellMarginTop;
    public int[][] cellMarginBottom;
    public int[][] cellMarginRight;
    public int[][] cellMarginLeft;
    public boolean noResetString = false;
    public int colCurrent = 1;
    public int rowCurrent = 1; // current row col  cordinates

    public boolean firstPaint = true;
    public int mutexWaitforPaint;
    public boolean waitForPaint = false;
    public boolean flushBuf = false;

    public int COL, ROW;
    int default_colWidth;
    int default_rowHeight;

    public Dimension lastContentModified = new Dimension(-11, -11);
    public ScrollbarTabEd vScroll, hScroll;
    public boolean nextClearAll = false;
    public CellMac[][] cells;// each cell
    public String undoRow;

    boolean sleep = false;
    boolean frozen = false;

    public boolean tutorialActionDone = false;
    public boolean isTutorialSheet = false;
    public boolean noEmptyFeedback = false;
    public String manager;
    boolean isJournalEntry = false;
    public int minRow;
    public int minCol;
    public String buttonGroup = "";
    boolean roDate = false;
    public boolean doRepaintMe = true;
    public boolean fullInitDone = false;
    public String popupOpen;
    public boolean frameClosed = false;
    protected boolean noReset3 = false;
    public boolean noPaint = false;
    protected boolean scrollDown = false;
    protected boolean scrollUp = false;
    protected boolean scrollRight = false;
    protected boolean scrollLeft = false;

    public boolean inSolve = false;

    static int nbReload = 0;
    boolean waitForReset = false;
    public String undoData;
    public boolean popupCartoonIsVisible = false;

    boolean nosetActive = false;
    private boolean messageDoLostFocusSend = false;
    private Object lockFocus = new Object();

    // Dispatches the named messages sent to this table.
    public synchronized void rcptMessage(String pageName, String magic, String senderName, String message, Object data, Vector list) {
        if (message != null && !message.equals("focusLost")) {
        }
        // Every message except addLine and sendEvent 5017 counts as a tutorial action.
        if (!message.equals("addLine") && !(message.equals("sendEvent") && data.equals(new Integer(5017)))) {
            tutorialActionDone = true;
        }

        // askNext does not return, so the message still goes through checkSetTab and the dispatch
        // below.
        if (message.equals("askNext")) {
            nbReload++;
            {
                debugGwen("urlNext=" + getParameter("urlNext") + " nb=" + nbReload);
            }
            Parser.eval(myPage, myMagic, myName, getParameter("urlNext"));
        }


        checkSetTab(message, data);

        if (message.equals("addSelectListener")) {
        } else if (message.equals("dispose")) {
            myDestroy();
        } else if (message.equals("doFocusLost")) {
            // The pending flag is cleared and focus loss is handled under the same lock.
            synchronized (lockFocus) {
                messageDoLostFocusSend = false;
                doFocusLost();
            }
        } else if (message.equals("sendEvent")) {
            cleanCartoon();
            int howMuch = (Integer) data;

            if (howMuch == 3002) {
                //reset
                if (waitForReset) {
                    debug("reset notFinished");
                } else {
                    // The paint-wait mutex is claimed only when free (0) and tagged with this
                    // branch's value (3). It is released only if it still holds that tag, so an
                    // owner that claimed it earlier keeps it through this reset.
                    if (mutexWaitforPaint == 0) {
                        mutexWaitforPaint = 3;
                        waitForPaint = true;
                    }

                    try {
                        reset();
                    } catch (Exception e) {
                        exception("bug in reset", e);
                    }
                    if (mutexWaitforPaint == 3) {
                        mutexWaitforPaint = 0;
                        waitForPaint = false;
                    }
                    repaint();
                }
            } else if (howMuch == 3003) {
                undo();
                if (isTutorialSheet) {
                    tutorialSheet();
                }
            } else if (howMuch == 2006) {
            } else if (howMuch == 2002) {
                sort(12020);
            } else if (howMuch == 2003) {
                sort(12021);
            } else if (howMuch == 2001) {
            } else if (howMuch == 11010) {
                resetAll();
            } else if (howMuch == 11011) {
                String msg = getParameter("addRowEvent");
                if (msg != null) {
                    insertRowAtEnd(msg);
                    resizeInMessed(width, height + default_rowHeight);
                }
            } else if (howMuch == 11012) {
                // Rows are never removed below minRow. The height shrinks by one default row
                // height.
                if (ROW > minRow) {
                    ROW--;
                    flushBuf = false;
                    resizeInMessed(width, height - default_rowHeight);
                    repaint();
                }
            } else if (howMuch == 11013) {

            } else if (howMuch == 11014) {
                // Columns are never removed below minCol. The width shrinks by one default column
                // width.
                if (COL > minCol) {
                    COL--;
                    flushBuf = false;
                    resizeInMessed(width - default_colWidth, height);
                    repaint();
                }
            } else if (howMuch == 11015) {
                // Toggles the bottom border between "simple" and "none". Any other value,
                // including null or "ddouble", becomes "simple".
                if (colCurrent > 0 && rowCurrent > 0) {
                    String old = cellBorderBottom[colCurrent - 1][rowCurrent - 1];
                    if (old != null && old.equals("simple")) {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "none";
                    } else {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "simple";
                    }
                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();
                }

            } else if (howMuch == 11016) {
                // Toggles the bottom border between "ddouble" and "none". Any other value becomes
                // "ddouble".
                if (colCurrent > 0 && rowCurrent > 0) {
                    String old = cellBorderBottom[colCurrent - 1][rowCurrent - 1];
                    if (old != null && old.equals("ddouble")) {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "none";
                    } else {
                        cellBorderBottom[colCurrent - 1][rowCurrent - 1] = "ddouble";
                    }
                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();
                }

            } else {
                String nom = getParameter("event_" + howMuch);
                if (nom == null || nom.equals("")) {
                    //key
                    int colo = -1;
                    int roo = -1;
                    for (int i = 0; i < COL; i++)
                        for (int j = 0; j < ROW; j++)
                            if (!cellReadOnly[i][j]) {
                                if (colo == -1 && roo == -1) {
                                    colo = i + 1;
                                    roo = j + 1;
                                } else {
                                    colo = -2;
                                    roo = -2;
                                }
                            }
                    if (colo > 0 && roo > 0) {
                        colCurrent = colo;
                        rowCurrent = roo;
                        if (cells[colCurrent - 1][rowCurrent - 1] != null && !cells[colCurrent - 1][rowCurrent - 1].isActive()) {
                            requestFocus();
                            cells[colCurrent - 1][rowCurrent - 1].setActive(true);
                        }
                    }
                    // Codes below 300 are used as both key code and character. Codes above 10000
                    // lose the offset and become a character with key code 0, e.g. 10065 gives
                    // char 65 ('A'). Everything in between goes to onEvent.
                    if (howMuch < 300) {
                        keyPressed(new KeyEvent(this, howMuch, (char) howMuch));
                    } else if (howMuch > 10000) {
                        keyPressed(new KeyEvent(this, 0, (char) (howMuch - 10000)));
                    } else {
                        onEvent(howMuch);
                    }
                    drawCell(12001, false);
                    flushBuf = true;
                    repaint();
                } else {
                    //do the replacement
                    int[] lastSpan = cellSpan[colCurrent - 1][rowCurrent - 1];
                    // The inner size is the column width minus left and right margins minus 1 for
                    // the border, e.g. width 80 with margins 3 and 3 gives 73. Height is derived
                    // the same way from the row.
                    cells[colCurrent - 1][rowCurrent - 1] = new CellMac(colWidth[colCurrent]
                            - (cellMarginLeft[colCurrent - 1][rowCurrent - 1] + cellMarginRight[colCurrent - 1][rowCurrent - 1]) - 1//1 for border
                            , rowHeight[rowCurrent]
                            - (cellMarginTop[colCurrent - 1][rowCurrent - 1] + cellMarginBottom[colCurrent - 1][rowCurrent - 1]) - 1//1 for border
                            , this, nom, "");
                    cellSpan[colCurrent - 1][rowCurrent - 1][0] = lastSpan[0];
                    cellSpan[colCurrent - 1][rowCurrent - 1][1] = lastSpan[1];
                    cellSpan[colCurrent - 1][rowCurrent - 1][2] = lastSpan[2];

                    // A content change drops both undo snapshots and records the 0-based position
                    // of the changed cell. The manager is notified only when its name is not
                    // empty.
                    if (cells[colCurrent - 1][rowCurrent - 1].isContentModified()) {
                        //contentModified
                        nextClearAll = false;
                        noEmptyFeedback = true;
                        if (!manager.equals(""))
                            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, manager, "contentModified", "");
                        noReset3 = false;
                        undoData = null;
                        undoRow = null;
                        lastContentModified.width = colCurrent - 1;
                        lastContentModified.height = rowCurrent - 1;
                    }

                    drawCell(12001, true);
                    flushBuf = true;
                    repaint();

                    // Tells the component named by the nom_tab parameter to show the tab named by
                    // nom_tab_name.
                    Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, getParameter(nom + "_tab"), "setTabVisible", getParameter(nom + "_tab_name"));

                }
            }

            if (isTutorialSheet) {
                tutorialSheet();
            }
        } else if (message.equals("displayAnswer")) {
            String content = (String) data;
            //pos init
            colCurrent = 1;
            rowCurrent = 1;
            insertTable(content);
            rowHeight[1] = cells[0][0].getHeight() + (cellMarginLeft[0][0] + cellMarginRight[0][0]) + 1;//1 for border
            colWidth[1] = cells[0][0].getWidth() + (cellMarginTop[0][0] + cellMarginBottom[0][0]) + 1;//1 for border
            noEmptyFeedback = true;
            flushBuf = false;
            repaint();

        } else if (message.equals("submitURL" + getParameter("form") + "_rqst")) {
            //close the tutorial frame if one is set
            if (getParameter("framePP2InTut") != null && !getParameter("framePP2InTut").equals(""))
                Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, getParameter("framePP2InTut"), "closeFrame", null);

            //show the feedback cartoon and cancel the submit when there is feedback
            String feedAnswer = getAnswerFeedback();
            // The first submit with feedback shows the cartoon and cancels. A submit made while
            // the cartoon is already visible, or with no feedback, is acknowledged with the
            // answer.
            if (!popupCartoonIsVisible && feedAnswer != null) {
                setCartoon(feedAnswer);
            } else {
                // Cells are deselected before the answer values are collected.
                deselectAll();
                String[] answer = getSubmitAnswerValue();
                Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURL" + getParameter("form") + "_ack", answer);
                return;
            }
            Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURL" + getParameter("form") + "_cancel", null);
            return;

        } else if (message.equals("submitURLhelp_rqst")) {
            //close the tutorial frame if one is set
            if (getParameter("framePP2InTut") != null && !getParameter("framePP2InTut").equals(""))
                Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, getParameter("framePP2InTut"), "closeFrame", null);

            // The help answer is the answerHelp parameter followed by the table data.
            String[] answer = new String[2];
            answer[0] = getParameter("answerHelp");
            answer[1] = getData();
            Pack.sendMessage(myPage, myMagic, myName, pageName, magic, senderName, "submitURLhelp_ack", answer);

        } else if (message.equals("insertAnswer")) {
            // inSolve and nosetActive cover the whole refill. noResetString covers only resetAll.
            // The table is cleared before setROData writes the answer into it.
            inSolve = true;
            rowCurrent = 1;
            colCurrent = 1;

            nosetActive = true;

            // Repainting is held off during the refill and switched back on before the single
            // final repaint.
            doRepaintMe = false;
            if (mutexWaitforPaint == 0) {
                mutexWaitforPaint = 4;
                waitForPaint = true;
            }

            noEmptyFeedback = true;
            noResetString = true;

            //fill table
            resetAll();

            noResetString = false;

            setROData((String) ((Vector) data).elementAt(0), true);

            inSolve = false;

            noReset3 = false;
            nosetActive = false;

            if (isTutorialSheet) {
                tutorialSheet();
            }
            doRepaintMe = true;
            if (mutexWaitforPaint == 4) {
                mutexWaitforPaint = 0;
                waitForPaint = false;
            }
            repaint();

        } else if (message.equals("sleep")) {
            // Every cell is put to sleep and redrawn, then the whole table is painted into the
            // buffer and flushBuf is set so the buffer is shown.
            sleep = true;
            deselectAll();
            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    cells[i][j].sleep(sleep);
                    drawCell(i + 1, j + 1, true);
                }
            paintTable(paintBufG);
            flushBuf = true;
            setMyJdkCursor(Cursor.getPredefinedCursor(3));
            repaint();

        } else if (message.equals("wakeUp")) {
            // Waking up redraws every cell but does not repaint the table into the buffer first.
            sleep = false;
            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    cells[i][j].sleep(false);
                    drawCell(i + 1, j + 1, true);
                }
            setMyJdkCursor(Cursor.getPredefinedCursor(0));
            repaint();

        } else if (message.equals("insertExpressionNoResetString")) {
            try {
                // Only an editable cell whose media accepts messages receives the expression.
                if (!cells[colCurrent - 1][rowCurrent - 1].isReadOnly() &&
                        cells[colCurrent - 1][rowCurrent - 1].getMedia() instanceof Messages) {
                    ((Messages) cells[colCurrent - 1][rowCurrent - 1].getMedia()).rcptMessage(pageName, magic, senderName, message, data, list);
                    drawCell(12001, false);
                    flushBuf = false;
                    noEmptyFeedback = true;
                    repaint();
                }
            } catch (Exception ex) {
                exception("insertExpressionNoResetString", ex);
            }
            if (isJournalEntry) checkOrder();
            if (isTutorialSheet) tutorialSheet();

        } else if (message.equals("focusIn")) {
            if (colCurrent > 0 && rowCurrent > 0) {
                selectCell(false);
                if (!cellReadOnly[colCurrent - 1][rowCurrent - 1])
                    cells[colCurrent - 1][rowCurrent - 1].setActive(true);
            }
        } else if (message.equals("focusOut")) {
        } else if (message.equals("focusGained")) {
            // Focus is ignored until full initialization has finished. data "true" walks backward
            // from the last cell. Otherwise the walk starts at column 0 of row 1, so its first
            // step lands on cell (1,1).
            if (!fullInitDone) return;
            boolean order = false;
            if (data != null && data.equals("true")) order = true;
            requestFocus();

            int oldRow = rowCurrent;
            int oldCol = colCurrent;

            if (order) {
                rowCurrent = ROW;
                colCurrent = COL;
            } else {
                rowCurrent = 1;
                colCurrent = 0;
            }
            // Each step moves within a row first, then to the next (or previous) row. Read-only
            // cells, hidden cells and cells whose gainedCursor returns false are skipped. The
            // forward walk stops at the last cell even if that cell refuses.
            do {
                if (order) {
                    if (colCurrent > 1) {
                        colCurrent--;
                    } else {
                        if (rowCurrent > 1) {
                            rowCurrent--;
                            colCurrent = COL;
                        }
                    }
                } else {
                    if (colCurrent < COL) colCurrent++;
                    else {
                        if (rowCurrent < ROW) {
                            rowCurrent++;
                            colCurrent = 1;
                        }
                    }
                }
            } while (((cellReadOnly[colCurrent - 1][rowCurrent - 1] || !cellVisible[colCurrent - 1][rowCurrent - 1] || !cells[colCurrent - 1][rowCurrent - 1].gainedCursor())
                    && !(rowCurrent == ROW && colCurrent == COL)));

            // Checked again because the walk can end on a cell that does not accept the cursor.
            // Only when a cell accepts is the old cell deactivated and redrawn.
            if (!cellReadOnly[colCurrent - 1][rowCurrent - 1]
                    && cellVisible[colCurrent - 1][rowCurrent - 1]
                    && cells[colCurrent - 1][rowCurrent - 1].gainedCursor()) {

                cells[oldCol - 1][oldRow - 1].setActive(false);
                drawCell(oldCol, oldRow, true);
                selectCell(false);
                cells[colCurrent - 1][rowCurrent - 1].setActive(true);
                checkButtonsVisible(true);
            }

        } else if (message.equals("displayPopupCell")) {
            Vector data2 = (Vector) data;
            displayPopupCell((Integer) data2.elementAt(0), (Integer) data2.elementAt(1));

        } else if (message.equals("removePopupCell")) {
            removePopupCell();

        } else if (message.equals("delLine")) {
            if (isJournalEntry && roDate) resetRow(senderName);
            else delRow(senderName);
            if (isTutorialSheet) {
                tutorialSheet();
            }
            checkOrder();

        } else if (message.equals("addLine")) {
            // The group name is taken only when the sender is an edit-buttons media. Any failure
            // leaves buttonGroup empty. It is cleared right after insertion, so it applies to this
            // one row only.
            try {
                buttonGroup = ((MediaEditButtons) getMediaByName(senderName)).getGroupName();
            } catch (Exception ex) {
            }

            // locateMedia gives the sender's position with the row in height. The new row is
            // inserted at that row plus one.
            insertRow(locateMedia(senderName).height + 1, (String) ((Vector) data).elementAt(0));
            buttonGroup = "";
            // With a second element, the cell above the new last row becomes read-only and
            // receives that answer. The cursor then moves to the last cell and the view scrolls to
            // the end.
            if (((Vector) data).size() > 1) {
                cells[COL - 1][ROW - 3].setReadOnly(true);
                cells[COL - 1][ROW - 2].setAnswer((String) ((Vector) data).elementAt(1));

                rowCurrent = ROW;
                colCurrent = COL;
                vScroll.doEnd();

                cells[COL - 1][ROW - 1].gainedCursor();
                repaint();
            }
            if (!firstPaint && isTutorialSheet)
                tutorialSheet();

        } else if (message.equals("insertLine")) {
            try {
                buttonGroup = ((MediaEditButtons) getMediaByName(senderName)).getGroupName();
            } catch (Exception ex) {
            }
            insertRowBefore(locateMedia(senderName).height + 1, (String) ((Vector) data).elementAt(0));
            buttonGroup = "";
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("pasteLine")) {
            if (((Vector) data).size() == 2)
                setLine(senderName, (String) ((Vector) data).elementAt(0), (String) ((Vector) data).elementAt(1));
            else
                setLine(senderName, (String) ((Vector) data).elementAt(0));
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("RemovePopup")) {
            frozen = false;
            repaint();
        } else if (message.equals("strikeEntry")) {
            // Matching ignores case and surrounding blanks. Only the first match, scanning column
            // by column, is handled, then the method returns.
            String tmp = ((String) ((Vector) data).elementAt(0)).trim().toLowerCase();

            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    String cell = cells[i][j].getContentText(true);
                    if (cell != null) cell = cell.trim().toLowerCase();
                    if (cell != null && cell.equals(tmp)) {
                        cells[i - 1][j].setAnswer("true");
                        return;
                    }
                }

        } else if (message.equals("unstrikeEntry")) {
            String tmp = ((String) ((Vector) data).elementAt(0)).trim().toLowerCase();

            for (int i = 0; i < COL; i++)
                for (int j = 0; j < ROW; j++) {
                    String cell = cells[i][j].getContentText(true);
                    if (cell != null) cell = cell.trim().toLowerCase();
                    if (cell != null && cell.equals(tmp)) {
                        cells[i - 1][j].setAnswer("false");
                        return;
                    }
                }

        } else if (message.equals("nextStepTutorial")) {
            tutorialActionDone = true;
            if (getParameter("waitAction") != null && getParameter("waitAction").equals("true") &&
                    this instanceof MediaTabedMac) {
                CellMac currentCell = cells[colCurrent - 1][rowCurrent - 1];
                currentCell.setActive(true);
                currentCell.setActive(false);
                ((MediaTabedMac) this).popup2Remove();
            }
            if (isTutorialSheet) {
                tutorialSheet();
            }

        } else if (message.equals("bigReset")) {
            // Same guarded reset as sendEvent 3002, but clearing the whole table under mutex tag
            // 23.
            if (waitForReset) {
                debug("reset notFinished");
            } else {
                if (mutexWaitforPaint == 0) {
                    mutexWaitforPaint = 23;
                    waitForPaint = true;
                }

                try {
                    resetAll();
                } catch (Exception e) {
                    exception("bug in reset", e);
                }

                if (mutexWaitforPaint == 23) {
                    mutexWaitforPaint = 0;
                    waitForPaint = false;
                }
                repaint();
            }
        } else if (message.equals("scroll")) {
            // While a direction flag is set, each tick scrolls one step and re-arms a 50 timer.
            // The timer stops once that scrollbar can move no further or is absent.
            if (scrollUp) {
                if (vScroll != null && vScroll.canGoUp()) {
                    scrollUpTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollDown) {
                if (vScroll != null && vScroll.canGoDown()) {
                    scrollDownTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollLeft) {
                if (hScroll != null && hScroll.canGoLeft()) {
                    scrollLeftTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
            if (scrollRight) {
                if (hScroll != null && hScroll.canGoRight()) {
                    scrollRightTabed();
                    setTimer("scroll", "50");
                } else stopTimer("scroll");
            }
        } else if (message.equals("doPaint")) {
            noPaint = false;
            repaint();

        } else if (message.equals("popup_open")) {
            tutorialActionDone = true;
            popupOpen = (String) data;
            tutorialSheet();
        } else if (message.equals("popup_close")) {
            popupOpen = null;
            tutorialSheet();
        } else if (message.equals("frame_open")) {
            frameClosed = false;
            tutorialSheet();
        } else if (message.equals("frame_close")) {
            frameClosed = true;
            tutorialSheet();
        }
    }
}
