package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusEvent;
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
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sheet table whose cells hold text or images (media).
 */

public class TabEdMac
    extends PanelApplet
    implements Messages, MouseMotionListener, MouseListener, KeyListener,
               AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {

  public Graphics paintBufG;
  // Double buffering

  public CellMac[][] cells; // here are stocked the CellMac
  /**
   * The per-cell arrays here are indexed [column][row], both 0-based, while colCurrent and
   * rowCurrent are 1-based.
   */
  public int[][] tmpColWidth; //width of all Col
  /**
   * Indexed by 1-based row, so the length is ROW + 1 and rowHeight[ROW] is the last row. For
   * example, insertRowAtEnd going from 3 to 4 rows allocates 5 slots and writes the new height to
   * index 4.
   */
  public int[] rowHeight; // height of all Row

  public int[][] tmpRowHeight;

  /**
   * Same 1-based layout as rowHeight, with length ROW + 1.
   */
  public int[] rowState; // set if row is sensible, or partially sensible

  public String[][] recallA; //recall answers memory
  public String[][] family; //family
  public int[][] cellWidth; //cells width in internal coord
  public int[][] cellHeight; //cells height in internal coord
  public int[][][] cellSpan; //cells span in internal coord
  public int[][] cellAlign; //align mode of cells
  public int[][][] cellOffsets; //offsets of cells in internal coord
  public boolean[][] cellSelected; //cells selected by keyboard
  public boolean[][] cellSelectable; //cells selectable by keyboard
  public boolean[][] cellVisible; //cells visible

  public String[][] cellBgColor; //cell background color
  public String[][] cellFgColor; //cell font textcolor
  public String[][] cellFontSize; //cell font size
  public String[][] cellFontFace; //cell font face

  public boolean[][] cellReadOnly; //readOnly mode for CellMacs
  public String[][] cellReturnValue; //default returnValue for CellMacs
  public boolean[][] cellAlwaysActive; //false if should always remains non active
  public String[][] cellGroup; //group number of cells
  public String[][] cellInfo; // info title of cells
  public String[][] cellWarn; // warn title of cells
  public String[][] cellBorderTop; // top border
  public String[][] cellBorderBottom; // bottom border
  public String[][] cellBorderRight;  // right border
  public String[][] cellBorderLeft;   // left border
  public Hashtable[][] cellParams;    // params of cell
  public int[][] cellBBMR; // block border margins
  public int[][] cellBBML; // block border margins
  public int[][] cellBTMR; // block border margins
  public int[][] cellBTML; // block border margins
  public int[][] cellBLMT; // block border margins
  public int[][] cellBLMB; // block border margins
  public int[][] cellBRMT; // block border margins
  public int[][] cellBRMB; // block border margins
  public boolean[][] cellAutoW;
  public boolean[][] cellAutoH;

  public int[][] cellMarginTop; // top margin
  public int[][] cellMarginBottom; // bottom margin
  public int[][] cellMarginRight;  // right margin
  public int[][] cellMarginLeft;   // left margin

  // colCurrent and rowCurrent are 1-based
  public int colCurrent = 1;
  public int rowCurrent = 1;
  public boolean flushBuf = false;


  /**
   * One entry per 0-based row, with length ROW; kept in step with cellMoveMedia on every row
   * insert or delete.
   */
  int[] cellMoveAnsed; // Etat de la reponse pour les cellAutoAnsed
  // qui ont changé de place + numero de la ligne d'ou ils viennent
  String[][] cellAutoDollarGroup; // pour remplacer le mot clef $ par un mot différent si besoin
  MediaObjectInterface[] cellMoveMedia; // pour les media déplacés

  public int COL; // total number of Col
  public int ROW; // total number of Row

  boolean autoDollar;
  boolean autoAnsed;
  boolean autoAddLastRow;

  int nbRowVisible; // nombre de lignes visibles en fonction de la page

  public int default_insertedrowHeight;

  //UTILISATION OF SCROLLBAR_PLUGGIN
  public ScrollbarTabEd vScroll;

  /**
   * Set by delRow: the deleted row's values and its 0-based index.
   */
  public String undoRow;
  public int undoRowNb;

  /**
   * 0-based column used by delRow when autoAddLastRow is set.
   */
  int buttonsColumn = 5;
  public boolean doRepaintMe = true;
  boolean calcExists = false;
  boolean forwardToCalc = false;
  boolean bigReset = false;
  /**
   * Whole-table data captured by delRow only when bigReset is set.
   */
  public String undoData;

  /**
   * undoRowNb is the 0-based row to remove and must be in 0..ROW-1. Every per-cell array and every
   * per-row array has to be shifted here, or rows drift out of line with their attributes.
   */
  public void delRow(int undoRowNb) {
    // Saved and restored at the end, so the current cell is the same after the calls below as
    // before the delete.
    int colCurrent = this.colCurrent;
    int rowCurrent = this.rowCurrent;
    if (bigReset) {
      undoData = getData();
    }
    // Captured before the row's cells are destroyed and shifted. getValue takes 1-based bounds, so
    // this reads columns 1..COL of row undoRowNb + 1.
    undoRow = getValue(1, undoRowNb + 1, COL, undoRowNb + 1);
    this.undoRowNb = undoRowNb;
    if (autoAnsed) {
      // Runs while the deleted row is still in place, before any array is shifted.
      moveAnsedUp(2, undoRowNb);
    }
    // Destroy first, since the shift below overwrites these references.
    for (int i = 0; i < COL; i++) {
      if (cells[i][undoRowNb] != null) {
        cells[i][undoRowNb].destroy();
      }
    }
    for (int i = 0; i < COL; i++) {
      for (int j = undoRowNb; j < ROW - 1; j++) {
        doRepaintMe = false;
        doRepaintMe = true;
        cells[i][j] = cells[i][j + 1];
        recallA[i][j] = recallA[i][j + 1];
        family[i][j] = family[i][j + 1];
        cellWidth[i][j] = cellWidth[i][j + 1];
        cellHeight[i][j] = cellHeight[i][j + 1];
        tmpColWidth[i][j] = tmpColWidth[i][j + 1];
        tmpRowHeight[i][j] = tmpRowHeight[i][j + 1];
        cellSpan[i][j][0] = cellSpan[i][j + 1][0];
        cellSpan[i][j][1] = cellSpan[i][j + 1][1];
        cellSpan[i][j][2] = cellSpan[i][j + 1][2];
        cellAlign[i][j] = cellAlign[i][j + 1];
        cellSelected[i][j] = cellSelected[i][j + 1];
        cellSelectable[i][j] = cellSelectable[i][j + 1];
        cellVisible[i][j] = cellVisible[i][j + 1];
        cellBgColor[i][j] = cellBgColor[i][j + 1];
        cellFgColor[i][j] = cellFgColor[i][j + 1];
        cellFontSize[i][j] = cellFontSize[i][j + 1];
        cellFontFace[i][j] = cellFontFace[i][j + 1];
        cellReadOnly[i][j] = cellReadOnly[i][j + 1];
        cellReturnValue[i][j] = cellReturnValue[i][j + 1];
        cellAlwaysActive[i][j] = cellAlwaysActive[i][j + 1];
        cellGroup[i][j] = cellGroup[i][j + 1];
        cellInfo[i][j] = cellInfo[i][j + 1];
        cellWarn[i][j] = cellWarn[i][j + 1];
        cellAutoDollarGroup[i][j] = cellAutoDollarGroup[i][j + 1];
        cellBorderTop[i][j] = cellBorderTop[i][j + 1];
        cellBorderBottom[i][j] = cellBorderBottom[i][j + 1];
        cellBorderRight[i][j] = cellBorderRight[i][j + 1];
        cellBorderLeft[i][j] = cellBorderLeft[i][j + 1];
        cellMarginTop[i][j] = cellMarginTop[i][j + 1];
        cellMarginBottom[i][j] = cellMarginBottom[i][j + 1];
        cellMarginRight[i][j] = cellMarginRight[i][j + 1];
        cellMarginLeft[i][j] = cellMarginLeft[i][j + 1];
        cellBBMR[i][j] = cellBBMR[i][j + 1];
        cellBBML[i][j] = cellBBML[i][j + 1];
        cellBTMR[i][j] = cellBTMR[i][j + 1];
        cellBTML[i][j] = cellBTML[i][j + 1];
        cellBLMT[i][j] = cellBLMT[i][j + 1];
        cellBLMB[i][j] = cellBLMB[i][j + 1];
        cellBRMT[i][j] = cellBRMT[i][j + 1];
        cellBRMB[i][j] = cellBRMB[i][j + 1];
        cellAutoW[i][j] = cellAutoW[i][j + 1];
        cellAutoH[i][j] = cellAutoH[i][j + 1];
        cellParams[i][j] = cellParams[i][j + 1];
      }
    }
    // rowHeight and rowState are 1-based (slot r+1 holds 0-based row r), so they shift from
    // undoRowNb + 2 while the 0-based per-row arrays below shift from undoRowNb + 1. None of the
    // arrays shrink; the last slot keeps a stale copy that falls outside the range once ROW is
    // decremented.
    System.arraycopy(rowHeight, undoRowNb + 2, rowHeight, undoRowNb + 1, ROW - undoRowNb - 1);
    System.arraycopy(rowState, undoRowNb + 2, rowState, undoRowNb + 1, ROW - undoRowNb - 1);
    System.arraycopy(cellMoveMedia, undoRowNb + 1, cellMoveMedia, undoRowNb, ROW - undoRowNb - 1);
    System.arraycopy(cellMoveAnsed, undoRowNb + 1, cellMoveAnsed, undoRowNb, ROW - undoRowNb - 1);
    ROW--;
    // Cached offsets no longer match the row count; insertRowAtEnd drops them as well.
    cellOffsets = null;
    if (autoAddLastRow) {
      // Once fewer rows remain than are visible, the cell in column buttonsColumn of the new last
      // row gets answer "-1". This needs ROW >= 1 and COL > buttonsColumn.
      if (ROW < nbRowVisible) {
        // check if add last row (check if last one is empty
        cells[buttonsColumn][ROW - 1].setAnswer("-1");
      }
    } // if rows change --> the end buttons also change position
    checkButtonsVisible(true);
    if (autoDollar) {
      checkDollar();
    }
    updateScrollbarsMax();
    flushBuf = false;
    this.repaint();
    this.colCurrent = colCurrent;
    this.rowCurrent = rowCurrent;
  }


  boolean sleep = false;
  boolean frozen = false;
  public boolean isTutorialSheet = false;
  boolean ignoreNextFocusOut = false;

  public synchronized void focusGained(FocusEvent e) {
    // With bugFocusLostPP2 > 0, focus loss is deferred through a timer. If focus comes back while
    // that timer is pending, the timer is stopped and this gain is not handled, so the pair has no
    // effect.
    if (Pack.bugFocusLostPP2 > 0) {
      synchronized (lockFocus) {
        if (messageDoLostFocusSend) {
          Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "doFocusLost");
          messageDoLostFocusSend = false;
        } else {
          doFocusGained();
        }
      }
    } else {
      doFocusGained();
    }
  }

  // to be overloaded
  public void doFocusGained() {
  }

  private boolean messageDoLostFocusSend = false;
  private Object lockFocus = new Object();

  public synchronized void focusLost(FocusEvent e) {
    if (Pack.bugFocusLostPP2 > 0) {
      synchronized (lockFocus) {
        Vector params = new Vector(2);
        params.addElement("doFocusLost");
        params.addElement(String.valueOf(Pack.bugFocusLostPP2));
        // The timer delay is bugFocusLostPP2, passed as text. messageDoLostFocusSend records that
        // a timer is pending, for focusGained.
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", params);
        messageDoLostFocusSend = true;
      }
    } else {
      doFocusLost();
    }
  }

  public void doFocusLost() {
    // The calculator is told before the ignoreNextFocusOut check, so it is notified even when the
    // rest is skipped.
    if (calcExists && forwardToCalc) {
      Pack.sendMessage(myPage, myMagic, myName, this.getParameter("calculator_page"), myMagic, this.getParameter("calculator_name"), "focusLost", null);
    }

    // One-shot: only the first focus loss after the flag is set is skipped.
    if (ignoreNextFocusOut) {
      ignoreNextFocusOut = false;
      return;
    }

    if (colCurrent > 0 && rowCurrent > 0) {
      if (cells == null) {
        return;
      }
      // Selection is kept when a calculator exists.
      if (!calcExists) {
        deselectAll();
      }
      // The table is drawn into the buffer here and flushBuf is set, unlike the other paths, which
      // clear flushBuf before repainting.
      paintTable(paintBufG);
      flushBuf = true;

      repaint();
      //See Component.update()......
      // If this component is not a lightweight component,
      // the AWT first calls the update method to clear
      // the component's rectangle. Lightweight
      //components do not clear their background before painting.
    }

  }

  public void insertRowAtEnd(String rowData) {
    cellOffsets = null;
    // ROW is raised first, so every new array is sized for the new count and the copy loops stop
    // at ROW - 1, the old count.
    ROW++;
    CellMac[][] tmp = new CellMac[COL][ROW];
    String[][] tmp3 = new String[COL][ROW]; //for recallA anwsers

    String[][] tmp4 = new String[COL][ROW]; //for family
    int[][] tmp5 = new int[COL][ROW]; // for cellWidth
    int[][] tmp6 = new int[COL][ROW]; // for cellHeight
    int[][] tmp7 = new int[COL][ROW]; // for tmpColWidth
    int[][] tmp8 = new int[COL][ROW]; // for tmpRowHeight
    int[][][] tmp9 = new int[COL][ROW][3]; // for cellSpan

    int[][] tmp10 = new int[COL][ROW]; // for cellAlign
    boolean[][] tmp11 = new boolean[COL][ROW]; // for cellSelected
    boolean[][] tmp12 = new boolean[COL][ROW]; // for cellSelectable
    boolean[][] tmp13 = new boolean[COL][ROW]; // for cellVisible

    String[][] tmp14 = new String[COL][ROW]; // for cellBgColor
    String[][] tmp15 = new String[COL][ROW]; // for cellFgColor
    String[][] tmp16 = new String[COL][ROW]; // for cellFontSize
    String[][] tmp17 = new String[COL][ROW]; // for cellFontFace

    boolean[][] tmp18 = new boolean[COL][ROW]; // for cellReadOnly
    String[][] tmp19 = new String[COL][ROW]; // for cellReturnValue
    boolean[][] tmp20 = new boolean[COL][ROW]; // for cellAlwaysActive
    String[][] tmp21 = new String[COL][ROW]; // for cellGroup
    String[][] tmp22 = new String[COL][ROW]; // for cellInfo
    String[][] tmp23 = new String[COL][ROW]; // for cellWarn

    String[][] tmp24 = new String[COL][ROW]; // for cellAutoDollarGroup

    String[][] tmp25 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp26 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp27 = new String[COL][ROW]; //for border top bottom left and right
    String[][] tmp28 = new String[COL][ROW]; //for border top bottom left and right
    int[][] tmp29 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp30 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp31 = new int[COL][ROW]; // for marginTop bottom left and right
    int[][] tmp32 = new int[COL][ROW]; // for marginTop bottom left and right
    Hashtable[][] tmp33 = new Hashtable[COL][ROW]; // for params of cells
    int[][] tmp34 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp35 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp36 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp37 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp38 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp39 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp40 = new int[COL][ROW]; // for blockborder of cells
    int[][] tmp41 = new int[COL][ROW]; // for blockborder of cells

    boolean[][] tmp42 = new boolean[COL][ROW]; // for cellAutoW
    boolean[][] tmp43 = new boolean[COL][ROW]; // for cellAutoH

    int[] tmp44 = new int[ROW + 1]; // for rowHeight
    int[] tmp45 = new int[ROW + 1]; // for rowState (indicates the state of rows)

    int[] tmp46 = new int[ROW]; // for cellMoveAnsed
    MediaObjectInterface[] tmp47 = new MediaObjectInterface[ROW];
    // for cellMoveMedia

    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW - 1; j++) {
        tmp[i][j] = cells[i][j];
        tmp3[i][j] = recallA[i][j];
        tmp4[i][j] = family[i][j];
        tmp5[i][j] = cellWidth[i][j];
        tmp6[i][j] = cellHeight[i][j];
        tmp7[i][j] = tmpColWidth[i][j];
        tmp8[i][j] = tmpRowHeight[i][j];
        tmp9[i][j][0] = cellSpan[i][j][0];
        tmp9[i][j][1] = cellSpan[i][j][1];
        tmp9[i][j][2] = cellSpan[i][j][2];

        tmp10[i][j] = cellAlign[i][j];
        tmp11[i][j] = cellSelected[i][j];
        tmp12[i][j] = cellSelectable[i][j];
        tmp13[i][j] = cellVisible[i][j];
        tmp14[i][j] = cellBgColor[i][j];
        tmp15[i][j] = cellFgColor[i][j];
        tmp16[i][j] = cellFontSize[i][j];
        tmp17[i][j] = cellFontFace[i][j];

        tmp18[i][j] = cellReadOnly[i][j];
        tmp19[i][j] = cellReturnValue[i][j];
        tmp20[i][j] = cellAlwaysActive[i][j];
        tmp21[i][j] = cellGroup[i][j];
        tmp22[i][j] = cellInfo[i][j];
        tmp23[i][j] = cellWarn[i][j];

        tmp24[i][j] = cellAutoDollarGroup[i][j];

        tmp25[i][j] = cellBorderTop[i][j];
        tmp26[i][j] = cellBorderBottom[i][j];
        tmp27[i][j] = cellBorderRight[i][j];
        tmp28[i][j] = cellBorderLeft[i][j];

        tmp29[i][j] = cellMarginTop[i][j];
        tmp30[i][j] = cellMarginBottom[i][j];
        tmp31[i][j] = cellMarginRight[i][j];
        tmp32[i][j] = cellMarginLeft[i][j];

        tmp33[i][j] = cellParams[i][j];

        tmp34[i][j] = cellBBMR[i][j];
        tmp35[i][j] = cellBBML[i][j];
        tmp36[i][j] = cellBTMR[i][j];
        tmp37[i][j] = cellBTML[i][j];
        tmp38[i][j] = cellBLMT[i][j];
        tmp39[i][j] = cellBLMB[i][j];
        tmp40[i][j] = cellBRMT[i][j];
        tmp41[i][j] = cellBRMB[i][j];

        tmp42[i][j] = cellAutoW[i][j];
        tmp43[i][j] = cellAutoH[i][j];
      }
      // Only the new row gets fresh CellMac objects. Its other attributes keep array defaults
      // (null, 0, false) unless insertTable sets them.
      tmp[i][ROW - 1] = new CellMac(this);
    }
    // Copies ROW entries from the old 1-based arrays of length old ROW + 1, leaving slot ROW for
    // the new row.
    System.arraycopy(rowHeight, 0, tmp44, 0, ROW);
    System.arraycopy(rowState, 0, tmp45, 0, ROW);
    System.arraycopy(cellMoveAnsed, 0, tmp46, 0, ROW - 1);
    System.arraycopy(cellMoveMedia, 0, tmp47, 0, ROW - 1);
    rowHeight = tmp44;
    cellMoveAnsed = tmp46;
    cellMoveMedia = tmp47;

    rowState = tmp45;
    cells = tmp;
    recallA = tmp3;
    family = tmp4;
    cellWidth = tmp5;
    cellHeight = tmp6;
    tmpColWidth = tmp7;
    tmpRowHeight = tmp8;
    cellSpan = tmp9;

    cellAlign = tmp10;
    cellSelected = tmp11;
    cellSelectable = tmp12;
    cellVisible = tmp13;
    cellBgColor = tmp14;
    cellFgColor = tmp15;
    cellFontSize = tmp16;
    cellFontFace = tmp17;

    cellReadOnly = tmp18;
    cellReturnValue = tmp19;
    cellAlwaysActive = tmp20;
    cellGroup = tmp21;
    cellInfo = tmp22;
    cellWarn = tmp23;

    cellAutoDollarGroup = tmp24;

    cellBorderTop = tmp25;
    cellBorderBottom = tmp26;
    cellBorderRight = tmp27;
    cellBorderLeft = tmp28;

    cellMarginTop = tmp29;
    cellMarginBottom = tmp30;
    cellMarginRight = tmp31;
    cellMarginLeft = tmp32;

    cellParams = tmp33;

    cellBBMR = tmp34;
    cellBBML = tmp35;
    cellBTMR = tmp36;
    cellBTML = tmp37;
    cellBLMT = tmp38;
    cellBLMB = tmp39;
    cellBRMT = tmp40;
    cellBRMB = tmp41;

    cellAutoW = tmp42;
    cellAutoH = tmp43;

    // The current cell is moved to column 1 of the new last row before insertTable runs.
    colCurrent = 1;
    rowCurrent = ROW;

    //set height of row to default height of that row
    rowHeight[ROW] = default_insertedrowHeight;
    String[] lesMots = null;
    //Sheet to insert
    insertTable(rowData);

    // Uses rowCurrent as left after insertTable.
    cellMoveAnsed[rowCurrent - 1] = 1;
    cellMoveMedia[rowCurrent - 1] = null;

    // The scrollbar maximum must include the new row before doEnd scrolls to the end.
    updateScrollbarsMax();
    //FT s'ouvre au bon endroit
    vScroll.doEnd();

    flushBuf = false;
    this.repaint();
  }

  //------------------------------------------------------------------------//
  //                       Methods to replace Media                         //
  //------------------------------------------------------------------------//
  public Point getLocationInTabEd(MediaObjectInterface media, boolean isSimpleMedia) {
    //renvoie la location du media sur l'ecran

    Dimension coords = locateMedia(media);
    Point decalageGlogalApplet = this.getLocationOnScreen();
    getLocationInPanelPage();
    // convert coords in internal coord
    int[] rect = media2rect(coords.width + 1, coords.height + 1, isSimpleMedia);
    // Screen coordinates: the applet's screen origin plus the cell rectangle. locateMedia gives
    // 0-based (column, row) and media2rect takes them 1-based.
    return new Point(decalageGlogalApplet.x + rect[0], decalageGlogalApplet.y + rect[1]);
  }

  public Dimension locateMedia(String mediaName) {
    // Dimension is used as a (column, row) pair, 0-based. Search is column by column and returns
    // the first match, or null.
    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW; j++) {
        if (cells[i][j] != null) {
          if (cells[i][j].getMediaName() != null) {
            if (cells[i][j].getMediaName().equals(mediaName)) {
              return new Dimension(i, j);
            }
          }
        }
      }
    }
    return null;
  }



  /**
   * For screen media:
   * @param mediaName
   * @return point of the top left corner of media
   */
  public Point getLocationInTabEdByName(String mediaName, boolean isSimpleMedia) {
    Dimension coords = null;
    // No early exit, so with duplicate names the last match in column-major order wins, unlike
    // locateMedia.
    for (int i = 0; i < COL; i++) {
      for (int j = 0; j < ROW; j++) {
        if (cells[i][j] != null) {
          if (cells[i][j].getMediaName() != null) {
            if (cells[i][j].getMediaName().equals(mediaName)) {
              coords = new Dimension(i, j);
            }
          }
        }
      }
    }
    if (coords == null) {
      return null;
    }
    int[] rect = media2rect(coords.width + 1, coords.height + 1, isSimpleMedia);
    // Table coordinates, not screen coordinates.
    return new Point(rect[0], rect[1]);
  }

  /** returns y on TabEd, 0 if the media is not found
   *  */

  public int getY(String mediatext) {
    // A media at y = 0 and a missing media give the same result.
    Point loc = getLocationInTabEdByName(mediatext, false);
    if (loc == null) {
      return 0;
    } else {
      return loc.y;
    }
  }

  /** returns x on TabEd, 0 if the media is not found
   *  */
  public int getX(String mediatext) {
    // A media at x = 0 and a missing media give the same result.
    Point loc = getLocationInTabEdByName(mediatext, false);
    if (loc == null) {
      return 0;
    } else {
      return loc.x;
    }
  }

  /**
   * gives the menu associated to the cell where the mouse is
   * Selects all the text of a newly chosen cell
   * @param menuEvent mouse
   * @return the menu associated to the cell where the mouse is
   */
  public String getMenu(MouseEvent menuEvent) {
    // No menu while asleep or frozen.
    if (sleep || frozen) {
      return "";
    }
    try {
      // coord2media gives 1-based (column, row), the same base as colCurrent and rowCurrent.
      Dimension currentCellCoords = coord2media(menuEvent.getX(), menuEvent.getY());
      // the current cell changes unless the mouse is on it and it is active
      if (currentCellCoords.width != colCurrent
          || currentCellCoords.height != rowCurrent
          || (colCurrent > 0 && rowCurrent > 0 && cells[colCurrent - 1][rowCurrent - 1].
          getActive() == false)) {
        // The current cell is updated even when the point lies outside the table. In that case no
        // menu is given and "" is returned.
        colCurrent = currentCellCoords.width;
        rowCurrent = currentCellCoords.height;
        if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
          // mousePressed gets a copy, and the original event is passed to the cell's getMenu.
          mousePressed((MouseEvent) menuEvent.clone());
          cells[colCurrent - 1][rowCurrent - 1].selectAll();
          flushBuf = false;
          this.repaint();
          if (isTutorialSheet) {
            // For tutorial sheets the menu is marked open with no action before tutorialSheet
            // runs; doMenuAction later stores the action and marks it closed.
            currentAction = "";
            menuOpen = true;
            tutorialSheet();
          }
          return cells[colCurrent - 1][rowCurrent - 1].getMenu(menuEvent);
        }
      } else {
        if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
          if (isTutorialSheet) {
            currentAction = "";
            menuOpen = true;
            tutorialSheet();
          }
          return cells[colCurrent - 1][rowCurrent - 1].getMenu(menuEvent);
        }
      }
    } catch (Exception ne) {}
    return "";
  }

  protected boolean menuOpen = false;

  protected String currentAction = "";

  /**
   * Runs a menu action on the current cell
   * @param actionName
   */
  public void doMenuAction(String actionName) {
    if (isTutorialSheet) {
      currentAction = actionName;
      menuOpen = false;
    }
    // An out-of-range current cell skips the action, but the table is still repainted.
    if (colCurrent > 0 && rowCurrent > 0 && colCurrent <= COL && rowCurrent <= ROW) {
      cells[colCurrent - 1][rowCurrent - 1].doMenuAction(actionName);
    }
    // After "to_calc", tutorialSheet is not run.
    if (isTutorialSheet && !actionName.equals("to_calc")) {
      tutorialSheet();
    }

    flushBuf = false;
    this.repaint();
  }

  /**
   * Does nothing here.
   */
  public void resizeInMessed(int widthChange, int heightChange) {}
}
