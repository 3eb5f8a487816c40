package fenveNex.graphcalculator;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaTabed;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.Vector;

public class CalculatorTabed extends MediaTabed {

  protected boolean insertAnswer;
  protected String answerLineName, newLineName;
  protected int maxNbCalcul;

  public CalculatorTabed() {

    super();

    insertAnswer = true;
    maxNbCalcul = 15;
  }

  public void initData(Hashtable h, PanelApplet applet) {
    super.initData(h, applet);

    answerLineName = Parameters.getParameter(this, "answer_line_name", "add_answer");
    newLineName = Parameters.getParameter(this, "new_line_name", "add_new");
    maxNbCalcul = Parameters.getParameter(this, "max_nb_calcul", maxNbCalcul);
  }

   /** Calculates the Result for input expression. */
  protected void evalCalcultor() {

    // If there are more than max_nb_calcul calculs,
    // then delete the first (a recall will not be possible to these lines)
    if (ROW >= 2 * maxNbCalcul + 1) {
            // Each calculation uses two rows (input and answer), so deleting row 0 twice drops the
            // oldest pair; e.g. with maxNbCalcul 15 this fires once ROW reaches 31.
            delRow(0);
            delRow(0);
    }

    // The last cell of the last row is always the live input line.
    MediaAnsed mc0 = (MediaAnsed) cells[COL - 1][ROW - 1].getMedia();

    if (mc0.isAnswerComplete()) {

      mc0.SetRadian(                  // Radian or degree
                         ((PP2Manager)myApplet).radian);
      mc0.displayAsReadOnly();
      // Held true while rows are inserted and filled so the intermediate states are not painted.
      waitForPaint = true;

      // Both rows are inserted at ROW, so the answer row ends up below the new input row's
      // insertion point; after the two calls the evaluated input is at ROW-3, its answer at ROW-2
      // and the fresh input at ROW-1.
      insertRow(ROW, answerLineName);
      insertRow(ROW, newLineName);
      cells[COL - 1][ROW - 3].setActive(false);

      MediaAnsed mc1 = (MediaAnsed) cells[COL - 1][ROW - 2].getMedia();
      mc1.setAnswer(mc0.GetEquationEvalExpr().EquationToString());
      mc1.displayAsReadOnly();
      this.resetCellSize(COL - 1, ROW - 2);

      waitForPaint = false;
      vScroll.doEnd();

      // Moving the current position to the new last cell keeps forceFocus from switching focus
      // again.
      colCurrent = COL;
      rowCurrent = ROW;
      this.resetCellSize(COL - 1, ROW - 1);
      cells[COL - 1][ROW - 1].setActive(true);
      cells[COL - 1][ROW - 1].gainedCursor();

      setModified(true);
      repaint();

    } // end if

  } // end evalCalcultor

  protected void forceFocus() {
    if (init) {
      if (colCurrent != COL || rowCurrent != ROW) {
        if (colCurrent >= 0 && rowCurrent >= 0) {
          // colCurrent and rowCurrent are -1 when no cell was current, so the old cell is only
          // deactivated when one exists.
          cells[colCurrent - 1][rowCurrent - 1].setActive(false);
        }
        cells[COL - 1][ROW - 1].setActive(true);
        colCurrent = COL;
        rowCurrent = ROW;
      }
    }
  }


  /**
   * Receive msg from a tabObject.
   */
  public void rcptMessage(String p, String m, String n, String cho, Object obj, Vector u) {

    // Event 3008 triggers evaluation; obj must then be an Integer or the cast fails.
    if (cho.equals("sendEvent") && ((Integer) obj).intValue() == 3008) {
      evalCalcultor();
    } else {
      if(cho.equals("checkDisplay") == false) {
        forceFocus();
      }

      super.rcptMessage(p, m, n, cho, obj, u);
      setModified(true);
      repaint();
    }

  }



  public void keyPressed(KeyEvent e) {
    ((PP2Manager)myApplet).recallCalcul = 0;
    // Enter key on the current input line evaluates it
    if (e.getKeyCode() == KeyEvent.VK_ENTER &&
        colCurrent == COL && rowCurrent == ROW) {
      evalCalcultor();
    } else if(isActiveKey(e)) {
      forceFocus();
      super.keyPressed(e);
      setModified(true);
      repaint();
    }
  }

  protected boolean isActiveKey(KeyEvent e) {
    boolean activeKey = true;

    // Alpha letter keys are not active
    if(e.getKeyCode() >= 65 && e.getKeyCode() <= 90) {
      activeKey = false;
    }

    // Except the I and N keys
    if (e.getKeyCode() == 73 ||
    e.getKeyCode() == 78)
    activeKey = true;


    return activeKey;
  }


  public void mouseDragDrop(MouseEvent me) {
    super.mouseDragDrop(me);
    forceFocus();
    cells[colCurrent - 1][rowCurrent - 1].gainedCursor();
  }

  /**
   * return false if current media on this tab and the parent's result else.
   */
  public boolean lostCursor() {
    // Keeps the cursor while the manager reports this tab as holding the current media.
    if (myApplet instanceof PP2Manager &&
          ((PP2Manager)myApplet).getCurrentMediaOnTab().equals(myName)) {
           return false;
        } else {
        return super.lostCursor();
      }

  } // end lostCursor


  public void createMatrix(int iR, int iC, int matrixType) {
    if (cells[COL - 1][ROW - 1].getMedia() instanceof MediaAnsed) {
      // 8002 requests a determinant, anything else a matrix
      if(matrixType == 8002) {
        ((MediaAnsed)cells[COL - 1][ROW - 1].getMedia()).theMakeEquation.MkEqDeterminant(iR,iC);
      } else {
        ((MediaAnsed)cells[COL - 1][ROW - 1].getMedia()).theMakeEquation.MkEqMatrix(iR,iC);
      }
      ((MediaAnsed)cells[COL - 1][ROW - 1].getMedia()).redraw_eq();
      repaint();
      notifyRepaintListener();

    } // end if

  }


    public boolean allowAddLine() {

        // Alternate between answer lines and new input lines
        if(insertAnswer == true) {
          insertAnswer = false;
          insertRow(ROW, answerLineName);
        } else {
          insertAnswer = true;
          insertRow(ROW, newLineName);
        }


          return true;
        }




  protected void setROData(String m, boolean b, boolean word) {

    super.setROData(m, b, word);

    // Correct to draw lines
    this.initOffsets();

    // Display all ROData as read only to make them non-editable
    for (int iRow = 0; iRow < ROW - 1; iRow++) {
      ((MediaAnsed)cells[0][iRow].getMedia()).displayAsReadOnly();
      this.resetCellSize(0, iRow);
    }



  } // for Process ro data

    // Calculator, determine name of line to start recalling calculations

    public void recallLastEntry(int offset) {
      if (ROW != 1) {
        // Rows come in pairs, so each offset step goes back two rows; e.g. ROW 9 with offset 1
        // gives 5, the input line of an earlier calculation. When that falls to 0 or below it
        // wraps to ROW-2 and the recall counter restarts.
        int lengthEntries = ROW - 2 * offset - 2;
        if (lengthEntries <= 0) {
          lengthEntries = ROW - 2;
           ((PP2Manager)myApplet).recallCalcul = 0;
        }
         cells[COL - 1][ROW - 1].setAnswer(cells[COL - 1][lengthEntries - 1].getAnswer());
        noReset3 = false;
      }
    }


  public String getAnswer() {
    return getData();
  }


} // end class
