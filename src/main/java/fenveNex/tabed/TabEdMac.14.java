package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaChoice;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEditText;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class TabEdMac extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener, AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {
  public Graphics paintBufG;

  public int COL,ROW;                       // Declaration of the graphic arrays
  public int[] colWidth, rowHeight;
  public String[][] recallA;
  public int[][][] cellSpan;
  public int[][] cellAlign;
  public boolean[][] cellSelected,cellSelectable,cellVisible;
  public String[][] cellBgColor,cellFgColor,cellFontSize,cellFontFace;
  public boolean[][] cellReadOnly;
  public String[][] cellReturnValue;
  public boolean[][] cellAlwaysActive;
  public String[][] cellBorderTop,cellBorderBottom,cellBorderRight,cellBorderLeft;
  public int[][] cellMarginTop,cellMarginBottom,cellMarginRight,cellMarginLeft;
  public int[][] cellBBMR,cellBBML,cellBTMR,cellBTML,cellBLMT,cellBLMB,cellBRMT,cellBRMB;
  public boolean[][] cellAutoW,cellAutoH;

  boolean autoDollar;
  boolean autoAnsed;
  String autoAnsedClassName;                  // Suffix of the media class name
  int autoAnsedColumn;

  // Default cell attributes, only values differing from them are written by getValue
  boolean default_selected=false;
  boolean default_visible=true;
  boolean default_readOnly=false;
  boolean default_alwaysActive=false;
  String default_fontSize;
  String default_fontFace;
  int default_align;
  int default_valign;
  int default_marginLeft=2;
  int default_marginRight=2;
  int default_marginTop=2;
  int default_marginBottom=2;
  String default_bordertop="simple";
  String default_borderbottom="simple";
  String default_borderright="simple";
  String default_borderleft="simple";
  int default_bbmr;
  int default_bbml;
  int default_btmr;
  int default_btml;
  int default_brmt;
  int default_brmb;
  int default_blmt;
  int default_blmb;

  public CellMac[][] cells;              // The table cells
  int tableBorder;
  public boolean editable;
  public boolean selectable;

  public int colCurrent=1,rowCurrent=1; 

  public int mutexWaitforPaint;
  public boolean waitForPaint=false; 
  public boolean flushBuf=false; // True if the cells content must be redrawn
  public Dimension lastContentModified=new Dimension(-11,-11); // -11 if non applicable

  boolean autoSortAccountting=false;
  public boolean returnListOfList=false;
  boolean noBold=false;

  public String getValue(int c1, int r1, int c2, int r2) {
	StringBuffer sb = new StringBuffer(200);
	sb.append("<table border="+tableBorder+" rows="+(r2-r1+1)+" cols="+(c2-c1+1)+" editable="+editable+">\n");
	sb.append("\t<caption>The Title</caption>\n");
	for (int r=r1-1;r<r2;r++) {
		// Parameters are 1-based. Sizes use index+1, while the cell arrays are zero-based
		// [column][row].
		sb.append("\t<tr height="+rowHeight[r+1]+">\n");
		for (int c=c1-1;c<c2;c++) {
			int[] span = cellSpan[c][r];
			// Cells covered by another cell's span have a nonzero kind and a zero count, and they
			// are not written.
			if (span[1]==0 || span[2]!=0) {
				sb.append("\t\t<td width="+colWidth[c+1]);
				if (span[1]!=0) {
					// Kind 12019 writes a colspan and 12018 writes a rowspan. Any other nonzero
					// kind writes neither.
					if (span[1]==12019) sb.append(" colspan="+span[2]);
					else if (span[1]==12018) sb.append(" rowspan="+span[2]);
				}
				// cellAlign packs horizontal*3+vertical, so 7 means right (7/3=2) and bottom
				// (7%3=1).
				if (cellAlign[c][r]/3!=default_align) {
					sb.append(" align=");
					if (cellAlign[c][r]/3==1) sb.append("left");
					if (cellAlign[c][r]/3==2) sb.append("right");
					if (cellAlign[c][r]/3==3) sb.append("center");
				}
				if (cellAlign[c][r]%3!=default_valign) {
					sb.append(" valign=");
					if (cellAlign[c][r]%3==0) sb.append("top");
					if (cellAlign[c][r]%3==1) sb.append("bottom");
					if (cellAlign[c][r]%3==2) sb.append("middle");
				}
				if (!(cellSelected[c][r]==default_selected)) sb.append(" selected="+cellSelected[c][r]);
				// This is compared to the table-wide selectable, not to a default_ field.
				if (!(cellSelectable[c][r]==selectable)) sb.append(" selectable="+cellSelectable[c][r]);
				if (!(cellVisible[c][r]==default_visible)) sb.append(" visible="+cellVisible[c][r]);
				if (cellBgColor[c][r]!=null) sb.append(" bgcolor="+cellBgColor[c][r]);
				if (cellFgColor[c][r]!=null) sb.append(" fgcolor="+cellFgColor[c][r]);
				// Font and border strings are dereferenced directly, so they must be non-null for
				// every written cell.
				if (!cellFontSize[c][r].equals(default_fontSize)) sb.append(" fontsize="+cellFontSize[c][r]);
				if (!cellFontFace[c][r].equals(default_fontFace)) sb.append(" fontface="+cellFontFace[c][r]);
				if (cellReadOnly[c][r]!=default_readOnly) sb.append(" readonly="+cellReadOnly[c][r]);
				if (cellReturnValue[c][r]!=null && !cellReturnValue[c][r].equals("__defaultrv__")) {
					// Any stored value other than "true" is written as returnvalue=false.
					sb.append(" returnvalue="+(cellReturnValue[c][r].equals("true")));
				}
				if (cellAlwaysActive[c][r]!=default_alwaysActive) sb.append(" alwaysActive="+cellAlwaysActive[c][r]);
				if (!cellBorderTop[c][r].equals(default_bordertop)) sb.append(" bordertop="+cellBorderTop[c][r]);
				if (!cellBorderBottom[c][r].equals(default_borderbottom)) sb.append(" borderbottom="+cellBorderBottom[c][r]);
				if (!cellBorderRight[c][r].equals(default_borderright)) sb.append(" borderright="+cellBorderRight[c][r]);
				if (!cellBorderLeft[c][r].equals(default_borderleft)) sb.append(" borderleft="+cellBorderLeft[c][r]);
				if (cellMarginTop[c][r]!=default_marginTop) sb.append(" margintop="+cellMarginTop[c][r]);
				if (cellMarginBottom[c][r]!=default_marginBottom) sb.append(" marginbottom="+cellMarginBottom[c][r]);
				if (cellMarginRight[c][r]!=default_marginRight) sb.append(" marginright="+cellMarginRight[c][r]);
				if (cellMarginLeft[c][r]!=default_marginLeft) sb.append(" marginleft="+cellMarginLeft[c][r]);
				if (cellBBMR[c][r]!=default_bbmr) sb.append(" bbmr="+cellBBMR[c][r]);
				if (cellBBML[c][r]!=default_bbml) sb.append(" bbml="+cellBBML[c][r]);
				if (cellBTMR[c][r]!=default_btmr) sb.append(" btmr="+cellBTMR[c][r]);
				if (cellBTML[c][r]!=default_btml) sb.append(" btml="+cellBTML[c][r]);
				if (cellBLMT[c][r]!=default_blmt) sb.append(" blmt="+cellBLMT[c][r]);
				if (cellBLMB[c][r]!=default_blmb) sb.append(" blmb="+cellBLMB[c][r]);
				if (cellBRMT[c][r]!=default_brmt) sb.append(" brmt="+cellBRMT[c][r]);
				if (cellBRMB[c][r]!=default_brmb) sb.append(" brmb="+cellBRMB[c][r]);
				if (cellAutoW[c][r]) sb.append(" aw");
				if (cellAutoH[c][r]) sb.append(" ah");
				sb.append(">");
				sb.append(cells[c][r].getRecall());
				sb.append("</td>\n");				
			}
		}
		sb.append("\t</tr>\n");
	}
	sb.append("</table>\n");
	
	return sb.toString();
  }

  public String getValue() {
	return getValue(1,1,COL,ROW);
  }

  public String getData() {
	StringBuffer data=new StringBuffer(100);
	if (returnListOfList) data.append("\\set1;[\\set1;[[");
	else data.append("\\set1;[[");
	boolean dataOK=false;
	for (int r=0;r<ROW;r++) {
		for (int c=0;c<COL;c++) { // First visible editable cells and cells forced to return their answer
			// Returned in row-major order are visible editable cells left at "__defaultrv__" and
			// any cell forced to "true". A cell with any other custom return value contributes
			// that string verbatim.
			if((cellVisible[c][r] && !cellReadOnly[c][r] && cellReturnValue[c][r]!=null && cellReturnValue[c][r].equals("__defaultrv__")) || (cellReturnValue[c][r]!=null && cellReturnValue[c][r].equals("true"))) {
				// Dollars are removed from the media before its answer is read.
				if (autoDollar && cells[c][r].getMedia() instanceof MediaAnsed) { // Delete possible dollars in MediaAnsed answers
					((MediaAnsed) cells[c][r].getMedia()).delDollar();
				}
				String answer=cells[c][r].getAnswer();
				data.append(answer+"];[");
				dataOK=true;
			} else { // And cells with return value exactly as we want it
				if (cellReturnValue[c][r]!=null && (!cellReturnValue[c][r].equals("false") && !cellReturnValue[c][r].equals("__defaultrv__") && !cellReturnValue[c][r].equals("true"))) {
					data.append(cellReturnValue[c][r]+"];[");
					dataOK=true;
				}
			}
		}
		if (returnListOfList) {
			// This ends the row by turning its trailing ";[" into "]\". The next row then opens
			// with "\set1;[[".
			data.setCharAt(data.length()-2, ']');
			data.setCharAt(data.length()-1, '\\');
			data.append("set1;[[");			
		}
	}
	if (dataOK) {
		if (returnListOfList) {
			// With list-of-lists output the buffer ends in "]]\set1;[[". Turning its "\" into "]"
			// and cutting the last seven characters closes the outer list. One row holding "x"
			// gives "\set1;[\set1;[[x]]]".
			data.setCharAt(data.length()-8, ']'); // Rem one "["
			data.setLength(data.length()-7);			
		} else {
			// Each answer leaves "];[" behind. Turning the final ";" into "]" and dropping the "["
			// closes the list, so "\set1;[[x];[" becomes "\set1;[[x]]".
			data.setCharAt(data.length()-2, ']'); // Rem one "["
			data.setLength(data.length()-1);
		}
	} else data.setLength(0); // Ok, if no data, or empty recall register better than a ']'
	return data.toString();
  }

  // Set the recall register or the cell answers from a \set1; list
  protected void setROData(String s) {
    setROData(s,false);
  }

  protected void setROData(String s, boolean fillCells) {
    setROData(s,fillCells,false);
  }

  protected void setROData(String s, boolean fromCells, boolean append) {
    // The flag is claimed only when free and released only when this call set it to 2. A caller
    // already holding it keeps it through the nested fill.
    if (mutexWaitforPaint==0) {
      mutexWaitforPaint=2;
      waitForPaint=true;
    }

    boolean sortFlag=false;
    if (autoSortAccountting) {sortFlag=true;}

    StringTokenizer st=new StringTokenizer(s,"[];",true);
    int r=0,c=-1;                  // Filling begins in upper left corner
    // The column is set one before the current cell because the stepping loop increments c before
    // use. Zero-based, the first fill lands on (colCurrent-1, rowCurrent-1).
    if (append) {r=rowCurrent-1;c=colCurrent-2;}
    // With delimiters returned as tokens, the prefix "\set1;[" splits into "\set1", ";" and "[".
    st.nextToken();st.nextToken();st.nextToken();    // Order important \set1; is the 3 next tokens
    String value=st.nextToken();             // The first value
    while (st.hasMoreTokens()) {
      // Get the answer
      StringBuffer sb=new StringBuffer(100);
      boolean contFlag=true;
      while (contFlag) {
        // Inner brackets are copied into the answer, so "[a[b]c]" yields "a[b]c".
        if (value.equals("[")) {    // Bracketed value, nested brackets are kept
          int bNb=1;
          while (bNb>0) {
            value=st.nextToken();
            if (value.equals("]")) {
              bNb--;
              if (bNb!=0) sb.append(value);
            } else if (value.equals("[")) {
              bNb++;
              sb.append(value);
            } else sb.append(value);
          }
        } else {
          // A token starting with "\" or "%" takes the following token with it, so its ";" or
          // bracket does not end the answer.
          if (value.startsWith("\\") || value.startsWith("%")) {
            sb.append(value);
            sb.append(st.nextToken());
          } else {
            if (!value.equals(";")) sb.append(value);
            else contFlag=false;              // End of answer
          }
        }
        if (st.hasMoreTokens()) value=st.nextToken();
        else contFlag=false;
        if (!st.hasMoreTokens()) contFlag=false;
      }
	  String answer=parseRecallMedia(sb.toString());
      // Cells whose return value is "false" are skipped, and so are invisible cells and read-only
      // cells left at "__defaultrv__". cellReturnValue must be non-null for every cell reached
      // here.
      do {          // Step to the next answer cell, control limits
        c++;
        if (c>=COL) {
          c=0;r++;
          if (r>=ROW) {
            // When the table is full, the paint flag is released if this call owns it, and the
            // remaining answers are dropped.
            if (!allowAddLine()) {
              if (mutexWaitforPaint==2) {mutexWaitforPaint=0;waitForPaint=false;}
              return;
            }
            r=localRowAfterAllowAddLine(r);
          }
        }
      } while((cellReadOnly[c][r] && cellReturnValue[c][r].equals("false")) || (cellReadOnly[c][r] && cellReturnValue[c][r].equals("__defaultrv__")) || cellReturnValue[c][r].equals("false") || !cellVisible[c][r]);
      boolean auto = cellReturnValue[c][r].equals("true");
	  if (fromCells) {
        auto = cellReturnValue[c][r].equals("true");
        // An empty answer for the autoAnsed column is discarded and its cell left unfilled, unless
        // the next row starts with a MediaChoice.
        if (autoAnsed && c==autoAnsedColumn && COL==5 && cells[c][r]!=null) {
          if ((cells[c][r].getMedia()!=null && cells[c][r].getMedia().getClass().getName().endsWith(autoAnsedClassName))
           && r<ROW && cells[0][r+1]!=null && !(cells[0][r+1].getMedia() instanceof MediaChoice) && (answer==null || answer.equals(""))) continue;
        }
        // The flag is cleared only for the duration of setAnswer, so anything checking it during
        // that call sees false.
        if (autoSortAccountting) {
          autoSortAccountting=false;
          cells[c][r].setAnswer(answer);
          autoSortAccountting=true;
        } else {
          if (noBold && cells[c][r].getMedia() instanceof MediaEditText) ((MediaEditText) cells[c][r].getMedia()).setAnswerBold=false;
          cells[c][r].setAnswer(answer);
        }
        lastContentModified.width=-11;lastContentModified.height=-11;
        // On the fly cell drawing
        drawCell(c+1,r+1,true);
      } else recallA[c][r]=answer;
    }
    if (mutexWaitforPaint==2) {mutexWaitforPaint=0;waitForPaint=false;}
    if (fromCells) {
      setScrollbars();
      if (paintBufG!=null) {
        flushBuf = false;
      } else {
		flushBuf = false;
      }
      repaint();
    }
    // This restores the sorting flag even when the method returns early from the table-full branch
    // before reaching here.
    if (sortFlag) autoSortAccountting=true;
  }

  // Row to continue filling at once a line was allowed to be added
  public int localRowAfterAllowAddLine(int r) {
    return r;
  }

  // Whether a line may be added when no fillable cell is left
  public boolean allowAddLine() {
    warn("Error: No more none read only cell to fill");
    return false;
  }

  // Returns the lowercased token following an "=" (blanks skipped), or null if the next token is not "="
  protected String macro(StringTokenizer st) {
    String token=st.nextToken();
    while(token.equals(" ")) token=st.nextToken();
    if (token.equals("=")) {
      token=st.nextToken();
      while(token.equals(" ")) token=st.nextToken();
      return token.toLowerCase();
    } else return null;
  }

  protected void parseRecall(String recall, boolean sda) {
    parseRecall(recall,sda,null);
  }

  protected void parseRecall(String recall, String ms) {
    parseRecall(recall,false,ms);
  }

  protected void parseRecall(String recall) {
    parseRecall(recall,false,null);
  }
}
