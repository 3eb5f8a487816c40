package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaListNumber;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class TabEdMac extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener,
		AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable,
		MouseWheelListener
{

	//	 graphic elements and layout
	public int[] colWidth;
	public int[][] tmpColWidth;
	public int[] rowHeight;
	public int[][] tmpRowHeight;
	public int[] colState;
	public int[] rowState;
	public String[][] recallA;
	public String[][] family;
	public int[][] cellWidth;
	public int[][] cellHeight;
	public int[][][] cellSpan;
	public int[][] cellAlign;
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
	public int[][] cellBBMR; // border bottom, margin right
	public int[][] cellBBML; // border bottom, margin left
	public int[][] cellBTMR; // border top, margin right
	public int[][] cellBTML; // border top, margin left
	public int[][] cellBLMT; // border left, margin top
	public int[][] cellBLMB; // border left, margin bottom
	public int[][] cellBRMT; // border right, margin top
	public int[][] cellBRMB; // border right, margin bottom
	public boolean[][] cellAutoW; // auto width
	public boolean[][] cellAutoH; // auto height
	int[] cellMoveAnsed;
	String[][] cellAutoDollarGroup;
	MediaObjectInterface[] cellMoveMedia;
	boolean[] cellDragInsert;

	public int colCurrent = 1, rowCurrent = 1;
	public boolean flushBuf = false;

	public boolean selectable;
	public int COL, ROW;



	boolean default_selected = false;
	boolean default_visible = true;
	boolean default_readOnly = false;
	String default_returnvalue = "__defaultrv__";
	boolean default_alwaysActive = false;
	int default_marginLeft = 2, default_marginRight = 2, default_marginTop = 2, default_marginBottom = 2;
	String default_bordertop = "simple";
	String default_borderbottom = "simple";
	String default_borderright = "simple";
	String default_borderleft = "simple";
	int default_bbmr, default_bbml, default_btmr, default_btml, default_brmt, default_brmb, default_blmt, default_blmb;

	public CellMac[][] cells;



	public boolean isTutorialDrag = false;
	public boolean isTutorialSheet = false;
	public boolean isTutorialSheet2 = false;
	public boolean isTutorialSheetDone = false;
	public boolean noEmptyFeedback = false;

	public boolean doRepaintMe = true;

	public boolean initDone = false;

	int groupVar = 42;
	boolean calcExists = false;
	boolean forwardToCalc = false;

	/**
	 * COL, ROW and selectable must be set before this runs, since every array is sized from them
	 * and cellSelectable copies selectable.
	 */
	protected void initArrays()
	{
		cells = new CellMac[COL][ROW];

		// Column and row width and state arrays get one extra slot. Per-cell arrays are indexed
		// [col][row] with 0-based indices.
		colWidth = new int[COL + 1];
		rowHeight = new int[ROW + 1];
		cellAutoDollarGroup = new String[COL][ROW];
		cellMoveAnsed = new int[ROW];
		cellDragInsert = new boolean[ROW];
		cellMoveMedia = new MediaObjectInterface[ROW];
		colState = new int[COL + 1];
		rowState = new int[ROW + 1];
		recallA = new String[COL][ROW];
		family = new String[COL][ROW];
		cellWidth = new int[COL][ROW];
		cellHeight = new int[COL][ROW];
		cellSpan = new int[COL][ROW][3];
		cellAlign = new int[COL][ROW];
		cellSelected = new boolean[COL][ROW];
		cellSelectable = new boolean[COL][ROW];
		cellVisible = new boolean[COL][ROW];
		cellBgColor = new String[COL][ROW];
		cellFgColor = new String[COL][ROW];
		cellFontSize = new String[COL][ROW];
		cellFontFace = new String[COL][ROW];
		cellReadOnly = new boolean[COL][ROW];
		cellReturnValue = new String[COL][ROW];
		cellAlwaysActive = new boolean[COL][ROW];

		tmpColWidth = new int[COL][ROW];
		tmpRowHeight = new int[COL][ROW];

		cellGroup = new String[COL][ROW];
		cellInfo = new String[COL][ROW];
		cellWarn = new String[COL][ROW];
		cellBorderTop = new String[COL][ROW];
		cellBorderBottom = new String[COL][ROW];
		cellBorderRight = new String[COL][ROW];
		cellBorderLeft = new String[COL][ROW];
		cellMarginTop = new int[COL][ROW];
		cellMarginBottom = new int[COL][ROW];
		cellMarginRight = new int[COL][ROW];
		cellMarginLeft = new int[COL][ROW];
		cellBBMR = new int[COL][ROW];
		cellBBML = new int[COL][ROW];
		cellBTMR = new int[COL][ROW];
		cellBTML = new int[COL][ROW];
		cellBLMT = new int[COL][ROW];
		cellBLMB = new int[COL][ROW];
		cellBRMT = new int[COL][ROW];
		cellBRMB = new int[COL][ROW];
		cellAutoW = new boolean[COL][ROW];
		cellAutoH = new boolean[COL][ROW];
		cellParams = new Hashtable[COL][ROW];

		for (int col = 0; col < COL; col++)
			for (int row = 0; row < ROW; row++)
			{
				cellSelected[col][row] = default_selected;
				cellSelectable[col][row] = selectable;
				cellVisible[col][row] = default_visible;
				cellReadOnly[col][row] = default_readOnly;
				cellReturnValue[col][row] = default_returnvalue;
				cellAlwaysActive[col][row] = default_alwaysActive;
				cellBorderTop[col][row] = default_bordertop;
				cellBorderBottom[col][row] = default_borderbottom;
				cellBorderRight[col][row] = default_borderright;
				cellBorderLeft[col][row] = default_borderleft;
				cellMarginTop[col][row] = default_marginTop;
				cellMarginBottom[col][row] = default_marginBottom;
				cellMarginRight[col][row] = default_marginRight;
				cellMarginLeft[col][row] = default_marginLeft;
				cellBBMR[col][row] = default_bbmr;
				cellBBML[col][row] = default_bbml;
				cellBTMR[col][row] = default_btmr;
				cellBTML[col][row] = default_btml;
				cellBLMT[col][row] = default_blmt;
				cellBLMB[col][row] = default_blmb;
				cellBRMT[col][row] = default_brmt;
				cellBRMB[col][row] = default_brmb;
				cellAutoW[col][row] = false;
				cellAutoH[col][row] = false;
				cellParams[col][row] = null;
			}
	}

	protected String parseRecallMedia(String recallstring)
	{
		return HtmlTokenizer.fromSpecialHtmlChars(recallstring);
	}


	// replaces "@name;" placeholders by values derived from the table size or the group counter
	protected String parseVar(String in, int width, int height)
	{
		// Delimiters come back as tokens, so "@", the name and ";" arrive as three tokens.
		// Anything that is not a complete "@name;" is copied through unchanged.
		StringTokenizer st = new StringTokenizer(in, "@;", true);
		String s1 = "";
		String s2, s3, s4;
		while (st.hasMoreTokens())
		{
			s2 = st.nextToken();
			if (s2.equals("@") && st.hasMoreTokens())
			{
				s3 = st.nextToken();
				if (st.hasMoreTokens())
				{
					s4 = st.nextToken();
					if (s4.equals(";"))
					{
						// Unknown names fall to the final else and are copied back verbatim. For
						// example "@foo;" stays "@foo;".
						if (s3.equals("nb_row"))
							s1 += "" + height;
						else if (s3.equals("nb_row+1"))
							s1 += "" + (height + 1);
						else if (s3.equals("nb_row-1"))
							s1 += "" + (height - 1);
						else if (s3.equals("nb_row-2"))
							s1 += "" + (height - 2);
						else if (s3.equals("nb_row/2"))
							s1 += "" + (height / 2);
						else if (s3.equals("nb_row/2+1"))
							s1 += "" + (1 + (height / 2));
						else if (s3.equals("nb_col"))
							s1 += "" + width;
						else if (s3.equals("nb_col+1"))
							s1 += "" + (width + 1);
						else if (s3.equals("nb_col-1"))
							s1 += "" + (width - 1);
						else if (s3.equals("nb_col-2"))
							s1 += "" + (width - 2);
						else if (s3.equals("x"))
							s1 += "" + groupVar;
						else if (s3.equals("x++"))
						{
							// Increments before appending, so with groupVar at its initial 42 the
							// first "@x++;" yields 43, and a later "@x;" also yields 43.
							groupVar++;
							s1 += "" + groupVar;
						}
						else if (s3.equals("up_to_nb_row"))
						{
							// The t == 0 test always emits at least one entry, even when height is
							// 0 or negative. Height 3 gives "'0','1','2'" and height 0 gives
							// "'0'".
							for (int t = 0; t == 0 || t < height; t++)
							{
								s1 += (t != 0 ? "," : "") + "'" + t + "'";
							}
						}
						else if (s3.equals("1_to_nb_row"))
						{
							// Starts at 1 and always emits "'1'". Height 3 gives "'1','2'" and
							// height 1 also gives "'1'".
							for (int t = 1; t == 1 || t < height; t++)
							{
								s1 += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else if (s3.equals("1_to_nb_row-1"))
						{
							for (int t = 1; t == 1 || t < height - 1; t++)
							{
								s1 += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else if (s3.equals("1_to_nb_row/2"))
						{
							for (int t = 1; t == 1 || t < height / 2; t++)
							{
								s1 += (t != 1 ? "," : "") + "'" + t + "'";
							}
						}
						else
							s1 += s2 + s3 + s4;
					}
					else
						s1 += s2 + s3 + s4;
				}
				else
					s1 += s2 + s3;
			}
			else
				s1 += s2;
		}

		return s1;
	}


	public void adjustmentValueChanged(AdjustmentEvent ev)
	{
		// colCurrent and rowCurrent are 1-based, hence the -1 when indexing cells. Setting them to
		// -1 marks that no cell is active.
		if (colCurrent > 0 && rowCurrent > 0)
		{
			cells[colCurrent - 1][rowCurrent - 1].setActive(false);
			colCurrent = -1;
			rowCurrent = -1;
		}
		flushBuf = false;
		repaint();
	}

	public void lostSelection()
	{
		if (!initDone)
			return;

		// When the first cell holds a list-number media, that media handles the lost selection,
		// and the deselection below is skipped.
		if (cells != null && cells[0][0].getMedia() instanceof MediaListNumber)
		{
			((MediaListNumber) cells[0][0].getMedia()).lostSelection();
			flushBuf = false;
			repaint();
			return;
		}


		try
		{
			// Returns quietly when the layout arrays have not been allocated yet.
			if (colState == null)
				return;
			deselectAll();
			flushBuf = false;
			repaint();
		}
		catch (Exception ex)
		{
			exception("in lostSelection ", ex);
			// On failure, the error is reported and doRepaintMe is set instead of rethrowing.
			doRepaintMe = true;
		}

	}


	public void notifySelectListener()
	{
		if (!initDone)
			return;

		String st;

		Vector<Object> vector = new Vector<Object>();

		// Cells are scanned row by row. A list-number cell replaces the whole vector, dropping
		// strings gathered earlier. Null or empty text is skipped.
		for (int row = 0; row < ROW; row++)
			for (int col = 0; col < COL; col++)
				if ((cells[col][row].getSelect() && cellVisible[col][row]) ||
						(isTutorialDrag && cells[col][row].getMedia() instanceof MediaListNumber))
					if (cells[col][row].getContentText() != null)
						if (cells[col][row].getMedia() instanceof MediaListNumber)
							vector = ((MediaListNumber) cells[col][row].getMedia()).getVectorList();
						else
						{
							st = cells[col][row].getContentText();
							if (!st.equals(""))
								vector.addElement(st);
						}
		// The calculator is only notified when something was collected. forwardToCalc records that
		// it was.
		if (vector.size() > 0)
		{
			selectionGained();
			if (calcExists)
			{
				Pack.sendMessage(myPage, myMagic, myName, getParameter("calculator_page"), myMagic,
						getParameter("calculator_name"), "insertExpressionVector", vector);
				forwardToCalc = true;
			}
		}
	}

	public String getAnswerFeedback()
	{
		// Priority order is: feedback disabled, then the unfinished tutorial message, then the
		// first cell feedback, then the nothing-done message.
		if (this.getParameter("noAnswerFeedback") != null)
			return null;
		if ((isTutorialSheet || isTutorialSheet2) && !isTutorialSheetDone)
		{
			String s = getParameter("msg_incomplete");
			if (s != null)
				return s;
		}
		for (int row = 0; row < ROW; row++)
			for (int col = 0; col < COL; col++)
				if (
						(cellVisible[col][row] && !cellReadOnly[col][row] && cellReturnValue[col][row] != null &&
								!cellReturnValue[col][row].equals("false")) || (cellReturnValue[col][row] != null &&
								cellReturnValue[col][row].equals("true")))
				{
					String s = cells[col][row].getAnswerFeedback();
					if (s != null && !s.equals(""))
					{
						// The first non-empty message in row-major order wins.
						return s;
					}
				}
		if (!noEmptyFeedback)
		{
			String s = Parameters.getParameter(this, "msg_nothingDone", "");
			if (!s.equals(""))
				return s;
		}
		return null;
	}

	public void setNoEmptyFeedback(boolean b)
	{
		noEmptyFeedback = b;
	}

	public String[] getSubmitAnswerValue()
	{
		Object returnID = null;
		String[] ret = new String[2];
		// The value_name parameter, when present, overrides myName as the submitted field name.
		ret[0] = getParameter("value_name") == null ? myName : getParameter("value_name");
		ret[1] = getData();
		return ret;
	}
}
