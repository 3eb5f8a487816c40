package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Table editor applet. Cell data is held in parallel arrays that all share the same [col][row]
 * indexing.
 */
public class TabEdMac extends PanelApplet
    implements Messages, MouseMotionListener, MouseListener, KeyListener,
	       AdjustmentListener, FocusListener, RepaintListener,
	       MediaPopupContainer, MediaDnD, MediaPrintable, 
	       MouseWheelListener {
    /*-- instance variables -------------------------------------------------*/

    /*-- table data --*/

    /**
     * For each cell, the column width and row height given in the recall.
     * <br>[col][row] are coordinates.
     */
    public int[][] tmpColWidth, tmpRowHeight;

    /**
     * For each cell, the recall string.
     * <br>[col][row] are coordinates.
     */
    public String[][] recallA;

    /**
     * For each cell, the name of the button of the cell.
     * <br>[col][row] are coordinates.
     */
    public String[][] family;

    /**
     * For each cell, the width.
     * <br>[col][row] are coordinates.
     */
    public int[][] cellWidth,
	/**
	 * For each cell, the height.
	 * <br>[col][row] are coordinates.
	 */
	cellHeight;

    /**
     * For each cell, the cell-span data.
     * <br>[col][row][0,1,2] are coordinates.
     * <br>[col][row][1] gives the kind of span (12019 for colspan, 12018 for rowspan)
     * <br>[col][row][2] gives the length of the span
     */
    public int[][][] cellSpan;

    /**
     * For each cell, the alignment position (3*align+valign).
     * <br>[col][row] are coordinates.
     */
    public int[][] cellAlign;

    /**
     * For each cell, if it is selected.
     * <br>[col][row] are coordinates.
     */
    public boolean[][] cellSelected,

	/**
	 * For each cell, if it is selectable.
	 * <br>[col][row] are coordinates.
	 */
	cellSelectable,

	/**
	 * For each cell, if it is visible.
	 * <br>[col][row] are coordinates.
	 */
	cellVisible;

    /**
     * For each cell, the background color (or null).
     * <br>[col][row] are coordinates.
     */
    public String[][] cellBgColor,

	/**
	 * For each cell, the foreground color (or null).
	 * <br>[col][row] are coordinates.
	 */
	cellFgColor;

    /**
     * For each cell, the font size.
     * <br>[col][row] are coordinates.
     */
    public String[][] cellFontSize,

	/**
	 * For each cell, the font face.
	 * <br>[col][row] are coordinates.
	 */
	cellFontFace;

    /**
     * For each cell, if it is read-only.
     * <br>[col][row] are coordinates.
     */
    public boolean[][] cellReadOnly;

    /**
     * For each cell, the return value.
     * <br>[col][row] are coordinates.
     */
    public String[][] cellReturnValue;

    public boolean[][] cellAlwaysActive;

    public String[][]  cellGroup, cellInfo, cellWarn;

    public String[][] cellBorderTop, cellBorderBottom,
	cellBorderRight, cellBorderLeft;
    public int[][] cellMarginTop, cellMarginBottom,
	cellMarginRight, cellMarginLeft;
    public Hashtable[][] cellParams;
    public int[][] cellBBMR, cellBBML, cellBTMR, cellBTML, cellBLMT, 
	cellBLMB, cellBRMT, cellBRMB;
    public boolean[][] cellAutoW, cellAutoH;

    /**
     * For each row, the auto-ansed mode:
     * <li> 1 -> by default
     * <li> 2 -> the row has the noautoansed attribute
     */
    int[] cellMoveAnsed;
    String[][] cellAutoDollarGroup;
    boolean useAutoDollarGroup = false;

    /**
     * These are the 1-based column and row where insertion starts. parseRecall converts them to
     * 0-based indexes.
     */
    public int colCurrent = 1;
    public int rowCurrent = 1;
    public boolean editable;
    public boolean selectable ;
    public int COL,ROW;
    /**
     * These hold the size of the block being inserted, from the rows and cols attributes.
     */
    int colInserted, rowInserted;

    String default_name = "text";
    /**
     * These are copied into each cell at every td unless the td overrides them.
     */
    int default_colWidth,default_rowHeight,default_cellWidth=20,default_cellHeight=20;
    String default_recall = "";
    boolean default_selected = false;
    boolean default_visible = true;
    boolean default_readOnly = false;
    /**
     * This is the marker return value for cells without rv, returnvalue or feedback.
     */
    String default_returnvalue = "__defaultrv__";
    boolean default_alwaysActive = false;
    String default_fontSize;
    String default_fontFace;
    int default_align,default_valign,
    default_marginLeft=2,default_marginRight=2,
    default_marginTop=2,default_marginBottom=2;
    String default_bordertop = "simple", 
      default_borderbottom = "simple", 
      default_borderright = "simple", 
      default_borderleft = "simple";
    int default_bbmr,default_bbml,default_btmr,default_btml,
    default_brmt,default_brmb,default_blmt,default_blmb;
    /**
     * The string "null" means no button is frozen.
     */
    public String frozenBut = "null";

    /** Border of the table, from the border attribute */
    int tableBorder;

    /** name of the button group given to editbuttons cells without a group */
    public String buttonGroup = "";

    /**
     * These are column indexes set by cells whose info is debit, credit, date, day, month or desc.
     * A value of -1 means no such column was seen.
     */
    int debitCol=3, creditCol=4, dateCol=-1, dateCol2=-1, descCol=2;

    /* -------------------------------------------------------------------------
     * Parsing
     * -------------------------------------------------------------------------*/
    /**
     * Parses the recall (table, caption, tr, td and object tags) into the
     * cell arrays. When inserting, the cells are placed from the current
     * column and row on.
     */
    protected void parseRecall(String recall,boolean isInserting,String tableMacroName){
	// A two-state scanner: state 0 is text outside angle brackets and state 1 is a token inside a
	// tag. The in* flags record nesting: table, caption, tr, td and object. inObjectCell stays set
	// from <object> until </td>.
	int state = 0,
	    inTable=0,inCaption=0,inRow=0,inCell=0,
	    inObject=0,inObjectCell=0,tableOpened=0;
        // These locals shadow the 1-based insertion origin fields with 0-based array indexes. When
        // inserting with colCurrent=2 and rowCurrent=3, the first cell lands in [1][2].
        int rowCurrent=this.rowCurrent, colCurrent=this.colCurrent;
	String tokenValue="", name="";
	// The per-cell defaults are locals copied from the fields. Every td resets them from the
	// fields, so attributes of one cell never carry over to the next.
	int default_cellWidth=this.default_cellWidth,default_cellHeight=this.default_cellHeight,
	    default_valign=this.default_valign,
	    default_align=this.default_align;
	boolean default_selected = this.default_selected,
	    default_selectable = this.selectable,
	    default_visible = this.default_visible,
	    default_readOnly = this.default_readOnly;
	String default_returnvalue = this.default_returnvalue;
	boolean default_alwaysActive = this.default_alwaysActive;
	int default_colWidth=this.default_colWidth,
	    default_rowHeight=this.default_rowHeight;
	String default_group="", default_info="", default_warn="", 
	    default_bgColor=null, default_fgColor=null,
	    default_fontSize=this.default_fontSize, default_fontFace=this.default_fontFace;
	String default_borderBottom=this.default_borderbottom, 
	    default_borderTop=this.default_bordertop, 
	    default_borderRight=this.default_borderright, 
	    default_borderLeft=this.default_borderleft;
	int default_marginBottom=this.default_marginBottom, 
	    default_marginTop=this.default_marginTop, 
	    default_marginRight=this.default_marginRight, 
	    default_marginLeft=this.default_marginLeft;
	int default_bbmr=this.default_bbmr, default_bbml=this.default_bbml, 
	    default_btmr=this.default_btmr, default_btml=this.default_btml, 
	    default_brmt=this.default_brmt, default_brmb=this.default_brmb, 
	    default_blmt=this.default_blmt, default_blmb=this.default_blmb;
	boolean autoWidth=false, autoHeight=false;
	Hashtable params=null;
	int[] span = new int[3];
	String autoDollarGroup = "";

	boolean isReturnValue=false, isInsert=false;
	// The delimiters are returned as tokens, so every space, '<', '>' and '=' arrives as its own
	// token. That is why the branches below skip " " tokens, and why no raw value can contain any
	// of these characters.
	StringTokenizer st = new StringTokenizer(recall,"<>= ",true);
	int ansedMode = 1;
	boolean rowsInserted = false, colsInserted = false;
	// Any value of the parameter counts, including "false"; only its absence disables it.
	boolean varCompatible=getParameter("varCompatible")==null? false : true;

	while (st.hasMoreTokens()){
	    String ingr = st.nextToken();

	    /*  ******************************************************************  */
	    /*  State 0: taking elements not between < and >  */
	    /*  ***************************************************************  */
	    if (state==0) {

		if (ingr.equals("<") && inObject==0) {state=1;continue;}
		/* object tag management */
		else if(inObject!=0 && ingr.equals("<")){
		    String token = st.nextToken();
		    if (!token.equals("/object")) {
			tokenValue+="<"+token;continue;
		    } else {
			state=1;inObject=0;continue;
		    }
		}
		else if(inObject!=0 || (inCell!=0 && inObjectCell==0)){
		    tokenValue+=ingr;continue;  
		}
		/* end of object tag management */
		else {
		    // Text outside cells and objects is discarded.
		    continue;
		}
	    }
	
	    /*  ******************************************************************  */
	    /*   State 1: taking token between < and >  (temporary)   */
	    /* ******************************************************************  */
	    if (ingr.equals(">")){
		state=0; 
		/* initArrays management */
		if (inTable!=0 && inCaption==0 && inRow==0 && tableOpened==0 && !isInserting){
		    if (ROW==0 && COL==0) alert("******** rows or cols not defined in table tag");
		    initArrays(); tableOpened=1;
		}
		/* end of initArrays management */
		continue;
	    }

	    /*  *******************************  */
	    /*   taking table           */
	    /*  *******************************  */
	    if (inTable==0){
		if (ingr.equals("table")) {inTable=1;
		// When inserting, rows begin at the 0-based index of the current row; otherwise they begin
		// at 0.
		if (isInserting) rowCurrent=this.rowCurrent-1;
		else rowCurrent=0;}
		continue;
	    }

	    /*  *******************************  */
	    /*  taking table attributes  */
	    /*  *******************************  */
	    if (inCaption==0 && inRow==0) {
		if (ingr.equals("border")){
		    String theBorder = macro(st);
		    if (theBorder==null) {warn("error after border");continue;}
		    // Only the first nonzero border is kept. Double parsing truncates decimals, and a
		    // non-numeric value throws NumberFormatException.
		    if (tableBorder==0)tableBorder=new Double(theBorder).intValue();
		    continue;
		} else if (ingr.equals("rows")){
		    String theRows = macro(st);
		    if (theRows==null) {warn("error after rows");continue;}
		    int newRows = new Double(theRows).intValue();
		    if (isInserting){
			rowInserted=newRows;
			rowsInserted=true;
			if (colsInserted){
			    // The block is reset only once both rows and cols have been read, in either order,
			    // so whichever comes second runs it. It covers colInserted x rowInserted cells
			    // starting at the 0-based origin and uses the fields, so colOffset and rowOffset
			    // take effect only if they come first.
			    for (int c=this.colCurrent-1; c<this.colCurrent+colInserted-1; c++){
				for (int r=this.rowCurrent-1; r<this.rowCurrent+rowInserted-1; r++){
				    cellSpan[c][r][0]=0; cellSpan[c][r][1]=0; cellSpan[c][r][2]=0;
				    cellVisible[c][r]=true;
				    cellSelected[c][r]=this.default_selected;
                                    cellSelectable[c][r]=this.selectable;
                                    cellVisible[c][r]=this.default_visible;
				    cellReadOnly[c][r]=this.default_readOnly;
				    cellReturnValue[c][r]=this.default_returnvalue;
				    cellAlwaysActive[c][r]=this.default_alwaysActive;
				    cellBorderTop[c][r]=this.default_bordertop;
				    cellBorderBottom[c][r]=this.default_borderbottom;
				    cellBorderRight[c][r]=this.default_borderright;
				    cellBorderLeft[c][r]=this.default_borderleft;
				    cellMarginTop[c][r]=this.default_marginTop;
				    cellMarginBottom[c][r]=this.default_marginBottom;
				    cellMarginRight[c][r]=this.default_marginRight;
				    cellMarginLeft[c][r]=this.default_marginLeft;
				    cellBBMR[c][r]=this.default_bbmr; 
				    cellBBML[c][r]=this.default_bbml; 
				    cellBTMR[c][r]=this.default_btmr; 
				    cellBTML[c][r]=this.default_btml; 
				    cellBLMT[c][r]=this.default_blmt; 
				    cellBLMB[c][r]=this.default_blmb; 
				    cellBRMT[c][r]=this.default_brmt; 
				    cellBRMB[c][r]=this.default_brmb; 
				    cellAutoW[c][r]=false;
				    cellAutoH[c][r]=false;
				    cellParams[c][r]=null;
				}
			    }
			    rowsInserted=false;
			}}
		    else ROW=newRows; 
		    continue;
		} else if (ingr.equals("cols")){
		    String theCols = macro(st);
		    if (theCols==null) {warn("error after cols");continue;}
		    int newCols = new Double(theCols).intValue();
		    if (isInserting){
			colInserted=newCols;
			colsInserted=true;
			if (rowsInserted){
			    for (int c=this.colCurrent-1; c<this.colCurrent+colInserted-1; c++){
				for (int r=this.rowCurrent-1; r<this.rowCurrent+rowInserted-1; r++){
				    cellSpan[c][r][0]=0; cellSpan[c][r][1]=0; cellSpan[c][r][2]=0;
				    cellVisible[c][r]=true;
				    cellSelected[c][r]=this.default_selected;
                                    cellSelectable[c][r]=this.selectable;
                                    cellVisible[c][r]=this.default_visible;
				    cellReadOnly[c][r]=this.default_readOnly;
				    cellReturnValue[c][r]=this.default_returnvalue;
				    cellAlwaysActive[c][r]=this.default_alwaysActive;
				    cellBorderTop[c][r]=this.default_bordertop;
				    cellBorderBottom[c][r]=this.default_borderbottom;
				    cellBorderRight[c][r]=this.default_borderright;
				    cellBorderLeft[c][r]=this.default_borderleft;
				    cellMarginTop[c][r]=this.default_marginTop;
				    cellMarginBottom[c][r]=this.default_marginBottom;
				    cellMarginRight[c][r]=this.default_marginRight;
				    cellMarginLeft[c][r]=this.default_marginLeft;
				    cellBBMR[c][r]=this.default_bbmr; 
				    cellBBML[c][r]=this.default_bbml; 
				    cellBTMR[c][r]=this.default_btmr; 
				    cellBTML[c][r]=this.default_btml; 
				    cellBLMT[c][r]=this.default_blmt; 
				    cellBLMB[c][r]=this.default_blmb; 
				    cellBRMT[c][r]=this.default_brmt; 
				    cellBRMB[c][r]=this.default_brmb; 
				    cellAutoW[c][r]=false;
				    cellAutoH[c][r]=false;
				    cellParams[c][r]=null;
				}
			    }
			    colsInserted=false;
			}}
		    else COL=newCols; 
		    continue;
		} else if (ingr.equals("editable")){
		    String stringEditable = macro(st);
		    if (stringEditable==null) {warn("error after editable");continue;}
		    // When inserting, the table's editable flag is left unchanged.
		    if (!isInserting) editable=new Boolean(stringEditable).booleanValue();
		    continue;
		} else if (ingr.equals("caption")){
		    inCaption=1;
		    continue;
		} else if (ingr.equals("colOffset")){
		    String theColOffset = macro(st);
		    if (theColOffset==null) {warn("error after colOffset");continue;}
		    if (isInserting){
			// The offset also moves the field itself, so it persists after parsing.
			// Integer.parseInt rejects values such as "1.0".
			this.colCurrent+=Integer.parseInt(theColOffset);colCurrent=this.colCurrent;}
		    continue;
		} else if (ingr.equals("rowOffset")){
		    String theRowOffset = macro(st);
		    if (theRowOffset==null) {warn("error after rowOffset");continue;}
		    if (isInserting){
			this.rowCurrent+=Integer.parseInt(theRowOffset);rowCurrent=this.rowCurrent;}
		    continue;
		} else if (ingr.equals("tr")){
		    // Each row restarts one column before the 1-based origin, at 0-based index
		    // colCurrent-1.
		    colCurrent=this.colCurrent-1; inRow=1;
		}
		continue;
	    }

	    /****************************************/
	    /*  taking caption {...}                 */
	    /****************************************/
	    // see also the 'if (ingr.equals("caption"))' just above for internal caption tags
	    if (inCaption!=0){
		// Any token other than a space inside a caption tag only produces a warning.
		if (ingr.equals("/caption")){
		    inCaption=0;
		} else if (!ingr.equals(" ")) {
		    warn("bad tag in <caption>: "+ingr);
		}
		continue;
	    }

	    /*********************************/
	    /*  inRow taking tr{...}         */
	    /*********************************/
	    if (inRow!=0){
		if (inCell==0){
		    if (ingr.equals("height")){
			String theHeight = macro(st);
			if (theHeight==null) {warn("error after height");continue;}
			// The height applies to cells of this row only and is restored from the field at /tr.
			// When inserting, it is ignored.
			if (!isInserting) default_rowHeight=new Double(theHeight).intValue();
			continue;
		    } else if (ingr.equals("noautoansed")){
			ansedMode=2;

		    } else if (ingr.equals("rv")) isReturnValue=true;
		    else if (ingr.equals("insert")) isInsert=true;
		    else if (ingr.equals("td")){
			inCell=1;tokenValue="";name=default_name;default_cellWidth=this.default_cellWidth;
			default_cellHeight=this.default_cellHeight; default_selected=this.default_selected;
                        default_selectable=this.selectable;
                        default_visible=this.default_visible;

			default_bgColor=null;
			default_fgColor=null;
			default_fontSize=this.default_fontSize; default_fontFace=this.default_fontFace;
			default_readOnly=this.default_readOnly; 
			if (isReturnValue) default_returnvalue="true";
			else default_returnvalue=this.default_returnvalue; 
			default_alwaysActive=this.default_alwaysActive; 
			span[1]=0; span[2]=0;
			default_colWidth=this.default_colWidth;
			default_align=this.default_align; default_valign=this.default_valign;
			default_group="";
			autoDollarGroup="";
			default_info=""; default_warn="";
			default_borderBottom=this.default_borderbottom; 
			default_borderTop=this.default_bordertop; 
			default_borderRight=this.default_borderright; 
			default_borderLeft=this.default_borderleft;
			default_marginBottom=this.default_marginBottom; 
			default_marginTop=this.default_marginTop; 
			default_marginRight=this.default_marginRight; 
			default_marginLeft=this.default_marginLeft;
			default_bbmr = this.default_bbmr; default_bbml=this.default_bbml; default_btmr=this.default_btmr; default_btml=this.default_btml; default_brmt=this.default_brmt; default_brmb=this.default_brmb; default_blmt=this.default_blmt; default_blmb=this.default_blmb;
			autoWidth = false; autoHeight=false;
			params = new Hashtable();
			continue;
		    } else if (ingr.equals("/tr")){
			inRow=0; 
			isReturnValue=false;
			isInsert=false;
			ansedMode=1;
			// This restores the row-level settings so the next tr starts clean.
			default_rowHeight=this.default_rowHeight;
			rowCurrent++; 
		    }
		    else if (!ingr.equals(" ")) 
			warn("Bad tag in <td>: "+ingr);
		    continue;
		}
		/*****************************/
		/*  taking td{...}           */
		/*****************************/
		if (inObject==0){
		    if (ingr.equals("width")){
			String theWidth = macro(st);
			if (theWidth==null) {warn("error after width");continue;}
			// The width is stored per cell in tmpColWidth. When inserting, it is ignored.
			if (!isInserting) default_colWidth=new Double(theWidth).intValue();
			continue;
		    } else if (ingr.equals("colspan")){
			String theColspan = macro(st);
			if (theColspan==null) {warn("error after colspan");continue;}
			// Only one span is kept per cell, and a later colspan or rowspan replaces an earlier
			// one. Values pass through Double, so "2.9" becomes 2.
			span[1]=12019; span[2]=new Double(theColspan).intValue();
			continue;
		    } else if (ingr.equals("rowspan")){
			String theRowspan = macro(st);
			if (theRowspan==null) {warn("error after rowspan");continue;}
			span[1]=12018; span[2]=new Double(theRowspan).intValue();
			continue;
		    } else if (ingr.equals("align")){
			String theAlign = macro(st);
			if (theAlign==null) {warn("error after align");continue;}
			// Codes: left 1, right 2, center or middle 3. An unknown value warns and keeps the
			// previous code.
			if (theAlign.equals("right")) default_align=2;
			else if (theAlign.equals("center")) default_align=3;
			else if (theAlign.equals("middle")) default_align=3;
			else if (theAlign.equals("left")) default_align=1;
			else { 
			    warn("error after align");
			} continue;
		    } else if (ingr.equals("valign")){
			String theValign = macro(st);
			if (theValign==null) {warn("error after valign");continue;}
			// Codes: top 0, bottom 1, middle or center 2. An unknown value warns and keeps the
			// previous code.
			if (theValign.equals("top")) default_valign=0;
			else if (theValign.equals("middle")) default_valign=2;
			else if (theValign.equals("center")) default_valign=2;
			else if (theValign.equals("bottom")) default_valign=1;
			else {
			    warn("error after valign");
			} continue;
		    
		    } else if (ingr.equals("readonly")){ 
			String theReadOnly = macro(st);
			if (theReadOnly==null) {warn("error after readOnly");continue;}
			default_readOnly=theReadOnly.equals("true");
			continue;
		    }
		    else if (ingr.equals("ro")) {default_readOnly=true;continue;}
		    else if (ingr.equals("rw")) {default_readOnly=false;continue;}
		    else if (ingr.equals("returnvalue")){
			// the value is read as is, without macro expansion
			String theToken = st.nextToken();
			while (theToken.equals(" ")) theToken = st.nextToken();
			String theReturnvalue = null;
			if (theToken.equals("=")) {
			    theReturnvalue = st.nextToken();
			    while (theReturnvalue.equals(" ")) theReturnvalue = st.nextToken();
			}
			if (theReturnvalue==null){warn("error after returnvalue");continue;}
			default_returnvalue=theReturnvalue;
			if (theReturnvalue.equals("true")) default_returnvalue="true";
			else if (theReturnvalue.equals("false")) default_returnvalue="false";
			continue;
		    } else if (ingr.equals("feedback")){
			// the value is read as is, without macro expansion
			String theToken = st.nextToken();
			while (theToken.equals(" ")) theToken = st.nextToken();
			String theFeedback = null;
			if (theToken.equals("=")) {
			    theFeedback = st.nextToken();
			    while (theFeedback.equals(" ")) theFeedback = st.nextToken();
			}
			if (theFeedback==null) {warn("error after feedback");continue;}
			// returnvalue, feedback and rv all write the same field, so whichever comes last in
			// the td wins.
			default_returnvalue=theFeedback;
			continue;
		    } 
		    else if (ingr.equals("rv")) default_returnvalue="true";
		    else if (ingr.equals("alwaysActive")){ 
			String theAlwaysActive = macro(st);
			if (theAlwaysActive==null) {warn("error after alwaysActive");continue;}
			default_alwaysActive=theAlwaysActive.equals("true");
			continue;
		    } 
		    else if (ingr.equals("selected")){
			String theSelected = macro(st);
			if (theSelected==null) {warn("error after selected");continue;}
			default_selected=theSelected.equals("true");
			continue;
		    } else if (ingr.equals("selectable")){
			String theSelectable = macro(st);
			if (theSelectable==null) {warn("error after selectable");continue;}
			default_selectable=theSelectable.equals("true");
			continue;
                    } else if (ingr.equals("visible")){
			String theVisible = macro(st);
			if (theVisible==null) {warn("error after visible");continue;}
			default_visible=theVisible.equals("true");
			continue;
		    } else if (ingr.equals("bgcolor")){
			String theBgColor = macro(st);
			if (theBgColor==null) {warn("error after bgColor");continue;}
			default_bgColor=theBgColor;
			continue;
		    } else if (ingr.equals("fgcolor")){
			String theFgColor = macro(st);
			if (theFgColor==null) {warn("error after fgColor");continue;}
			default_fgColor=theFgColor;
			continue;

		    } else if (ingr.equals("fontsize")){
			String theFontSize = macro(st);
			if (theFontSize==null) {warn("error after fontsize");continue;}
			default_fontSize=theFontSize;
			continue;
		    } else if (ingr.equals("fontface")){
			String theFontFace = macro(st);
			if (theFontFace==null) {warn("error after fontface");continue;}
			default_fontFace=theFontFace;
			continue;
		    } else if (ingr.equals("dollar_group")){
			String theAutoDollarGroup = macro(st);
			if (theAutoDollarGroup==null) {warn("error after dollar_group");continue;}
			autoDollarGroup=theAutoDollarGroup;
			// Once any cell has a non-empty dollar_group, this flag stays true for the applet.
			if (!autoDollarGroup.equals("")) useAutoDollarGroup = true;
			continue;
		    } else if (ingr.equals("warn")){
			String theWarn = macro(st);
			if (theWarn==null) {warn("error after info");continue;}
			default_warn=theWarn;
			continue;
		    } else if (ingr.equals("bordertop") || ingr.equals("bt")){
			String theBords = macro(st);
			if (theBords==null) {warn("error after bordertop");continue;}
			default_borderTop=theBords;
			continue;
		    } else if (ingr.equals("borderbottom") || ingr.equals("bb")){
			String theBorders = macro(st);
			if (theBorders==null) {warn("error after borderbottom");continue;}
			default_borderBottom=theBorders;
			continue;
		    } else if (ingr.equals("borderright") || ingr.equals("br")){
			String theBordersr = macro(st);
			if (theBordersr==null) {warn("error after borderright");continue;}
			default_borderRight=theBordersr;
			continue;
		    } else if (ingr.equals("borderleft") || ingr.equals("bl")){
			String theLB = macro(st);
			if (theLB==null) {warn("error after borderleft");continue;}
			default_borderLeft=theLB;
			continue;
		    } else if (ingr.equals("borderall") || ingr.equals("ba")){
			String theBA = macro(st);
			if (theBA==null) {warn("error after borderall");continue;}
			default_borderLeft=theBA;
			default_borderRight=theBA;
			default_borderBottom=theBA;
			default_borderTop=theBA;
			continue;
		    } else if (ingr.equals("btmr")){
			String theBTMR = macro(st);
			if (theBTMR==null) {warn("error after margintop");continue;}
			// These border-margin values use Integer.parseInt, so a non-integer throws
			// NumberFormatException.
			default_btmr = Integer.parseInt(theBTMR);
			continue;
		    } else if (ingr.equals("btml")){
			String theBTML = macro(st);
			if (theBTML==null) {warn("error after margintop");continue;}
			default_btml=Integer.parseInt(theBTML);
			continue;
		    } else if (ingr.equals("bbmr")){
			String theBBMR = macro(st);
			if (theBBMR==null) {warn("error after margintop");continue;}
			default_bbmr=Integer.parseInt(theBBMR);
			continue;
		    } else if (ingr.equals("bbml")){
			String theBBML = macro(st);
			if (theBBML==null) {warn("error after margintop");continue;}
			default_bbml=Integer.parseInt(theBBML);
			continue;
		    } else if (ingr.equals("blmt")){
			String theBLMT = macro(st);
			if (theBLMT==null) {warn("error after margintop");continue;}
			default_blmt=Integer.parseInt(theBLMT);
			continue;
		    } else if (ingr.equals("blmb")){
			String theBLMB = macro(st);
			if (theBLMB==null) {warn("error after margintop");continue;}
			default_blmb=Integer.parseInt(theBLMB);
			continue;
		    } else if (ingr.equals("brmt")){
			String theBRMT = macro(st);
			if (theBRMT==null) {warn("error after margintop");continue;}
			default_brmt=Integer.parseInt(theBRMT);
			continue;
		    } else if (ingr.equals("brmb")){
			String theBRMB = macro(st);
			if (theBRMB==null) {warn("error after margintop");continue;}
			default_brmb=Integer.parseInt(theBRMB);
			continue;

		    } else if (ingr.equals("aw")){
			autoWidth=true; continue;
		    } else if (ingr.equals("ah")){
			autoHeight=true; continue;
		    } else if (ingr.equals("margintop") || ingr.equals("mt")){
			String theMarginTop = macro(st);
			if (theMarginTop==null) {warn("error after margintop");continue;}
			default_marginTop=Integer.parseInt(theMarginTop);
			continue;
		    } else if (ingr.equals("marginbottom") || ingr.equals("mb")){
			String theMarginBottom = macro(st);
			if (theMarginBottom==null) {warn("error after marginbottom");continue;}
			default_marginBottom=Integer.parseInt(theMarginBottom);
			continue;
		    } else if (ingr.equals("marginright") || ingr.equals("mr")){
			String theMarginR = macro(st);
			if (theMarginR==null) {warn("error after marginright");continue;}
			default_marginRight=Integer.parseInt(theMarginR);
			continue;
		    } else if (ingr.equals("marginleft") || ingr.equals("ml")){
			String theML = macro(st);
			if (theML==null) {warn("error after marginleft");continue;}
			default_marginLeft=Integer.parseInt(theML);
			continue;
		    } else if (ingr.equals("marginall") || ingr.equals("ma")){
			String theMA = macro(st);
			if (theMA==null) {warn("error after marginall");continue;}
			default_marginLeft=Integer.parseInt(theMA);
			default_marginRight=Integer.parseInt(theMA);
			default_marginBottom=Integer.parseInt(theMA);
			default_marginTop=Integer.parseInt(theMA);
			continue;
		    } 
		    else if (ingr.equals("object")) {tokenValue="";inObject=1;inObjectCell=1;continue;}

		    else if (ingr.equals("/td")) {
			inCell=0; inObjectCell=0;
			family[colCurrent][rowCurrent] = name;  
			// @-variables are expanded only when the varCompatible parameter is present.
			if (varCompatible && tokenValue.indexOf('@')!=-1)
			    tokenValue = parseVar(tokenValue, colCurrent, rowCurrent);
			// An empty cell body takes default_recall instead of going through parseRecallMedia.
			recallA[colCurrent][rowCurrent]=tokenValue.equals("")?
			    default_recall : parseRecallMedia(tokenValue);
			cellWidth[colCurrent][rowCurrent] = default_cellWidth;
			cellHeight[colCurrent][rowCurrent] = default_cellHeight;
			// The packed value is 3*align+valign with valign in 0..2. For example, center (3) and
			// bottom (1) give 10, which unpacks as 10/3=3 and 10%3=1.
			cellAlign[colCurrent][rowCurrent] = 3*default_align+default_valign;
			cellSelected[colCurrent][rowCurrent] = default_selected;
                        // This must run before cellSelectable, cellReadOnly and the "ro" param are
                        // stored. While frozenBut holds a name other than "null", every cell with
                        // another name (except "link") becomes unselectable and read-only.
                        if (!frozenBut.equals("null") && !frozenBut.equals(name) && !name.equals("link")) {default_selectable=false; default_readOnly=true;} // for frozenBut
                        cellSelectable[colCurrent][rowCurrent] = default_selectable;
                        cellVisible[colCurrent][rowCurrent] = default_visible;
			cellBgColor[colCurrent][rowCurrent] = default_bgColor;
			cellFgColor[colCurrent][rowCurrent] = default_fgColor;
			cellFontSize[colCurrent][rowCurrent] = default_fontSize;
			cellFontFace[colCurrent][rowCurrent] = default_fontFace;
			cellReadOnly[colCurrent][rowCurrent]=default_readOnly;
			cellReturnValue[colCurrent][rowCurrent]=default_returnvalue;
			cellAlwaysActive[colCurrent][rowCurrent]=default_alwaysActive;

			cellSpan[colCurrent][rowCurrent][1] = span[1]; cellSpan[colCurrent][rowCurrent][2] = span[2];
			tmpColWidth[colCurrent][rowCurrent]=default_colWidth;
			tmpRowHeight[colCurrent][rowCurrent]=default_rowHeight;
			// An editbuttons cell without its own group falls back to buttonGroup, but only when
			// that is non-empty.
			if (!buttonGroup.equals("") && default_group.equals("") &&
			    name.equals("editbuttons")) default_group = buttonGroup;
			cellGroup[colCurrent][rowCurrent]=default_group;
			cellAutoDollarGroup[colCurrent][rowCurrent]=autoDollarGroup;
			cellInfo[colCurrent][rowCurrent]=default_info;
			cellWarn[colCurrent][rowCurrent]=default_warn;
			// The last cell carrying a given info sets the column index. "month" sets dateCol, the
			// same as "date".
			if (default_info.equals("debit")) debitCol = colCurrent; 
			else if (default_info.equals("credit")) creditCol = colCurrent;
			else if (default_info.equals("date")) dateCol = colCurrent;
			else if (default_info.equals("day")) dateCol2 = colCurrent;
			else if (default_info.equals("month")) dateCol = colCurrent;
			else if (default_info.equals("desc")) descCol = colCurrent;

			// Each cell of the row writes the row's mode, so all cells store the same value. When
			// inserting, this is left unchanged.
			if (!isInserting) cellMoveAnsed[rowCurrent]=ansedMode;

			cellBorderTop[colCurrent][rowCurrent]=default_borderTop;
			cellBorderBottom[colCurrent][rowCurrent]=default_borderBottom;
			cellBorderRight[colCurrent][rowCurrent]=default_borderRight;
			cellBorderLeft[colCurrent][rowCurrent]=default_borderLeft;
			cellMarginTop[colCurrent][rowCurrent]=default_marginTop;
			cellMarginBottom[colCurrent][rowCurrent]=default_marginBottom;
			cellMarginRight[colCurrent][rowCurrent]=default_marginRight;
			cellMarginLeft[colCurrent][rowCurrent]=default_marginLeft;
			cellBBMR[colCurrent][rowCurrent]=default_bbmr; 
			cellBBML[colCurrent][rowCurrent]=default_bbml; 
			cellBTMR[colCurrent][rowCurrent]=default_btmr; 
			cellBTML[colCurrent][rowCurrent]=default_btml; 
			cellBLMT[colCurrent][rowCurrent]=default_blmt; 
			cellBLMB[colCurrent][rowCurrent]=default_blmb; 
			cellBRMT[colCurrent][rowCurrent]=default_brmt; 
			cellBRMB[colCurrent][rowCurrent]=default_brmb;
			cellAutoW[colCurrent][rowCurrent]=autoWidth; 
			cellAutoH[colCurrent][rowCurrent]=autoHeight;

			// Explicit object params win, because their keys are lowercased at the put below. A
			// code outside the known ones yields an empty string.
			if (!params.containsKey("valign")) params.put("valign", 
				    (default_valign==0?"top":"")
				    + (default_valign==2?"middle":"")
				    + (default_valign==1?"bottom":""));
			if (!params.containsKey("align")) params.put("align",
				    (default_align==1?"left":"")
				    + (default_align==3?"center":"")
				    + (default_align==2?"right":"")); 
			if (!params.containsKey("ro")) params.put("ro", 
				      default_readOnly? "true" : "false" );
			cellParams[colCurrent][rowCurrent] = params;
			// The column advances by exactly one per td; colspan and rowspan do not skip the
			// columns they cover.
			colCurrent++;continue;
		    } else if (!ingr.equals(" ")) 
			warn("Bad tag in <tr>: "+ingr);
		    continue;
		}
		/*********************************/
		/*  inObject loading            */
		/*********************************/
		else {
		    if (ingr.equals("name")){ 
			String theName = macro(st);
			if (theName==null) {warn("error after name");continue;}
			name=theName;
			boolean isEditButton = name.equals("editbuttons");
			continue;
		    } else if (ingr.equals("group")){
			String theGroup = macro(st);
			if (theGroup==null) {warn("error after group");continue;}
			// Group values always go through parseVar, whether or not varCompatible is set.
			default_group=parseVar(theGroup, colCurrent, rowCurrent);
			continue;
		    } else if (ingr.equals("info")){
			String theInfo = macro(st);
			if (theInfo==null) {warn("error after info");continue;}
			default_info=theInfo;
			continue;
		    } else if (ingr.equals("fontsize")){
			String theFontSize = macro(st);
			if (theFontSize==null) {warn("error after fontsize");continue;}
			default_fontSize=theFontSize;
			continue;
		    } else if (ingr.equals("fontface")){
			String theFontFace = macro(st);
			if (theFontFace==null) {warn("error after fontface");continue;}
			default_fontFace=theFontFace;
			continue;
		    } else if (ingr.equals("/object")) {inObject=0; continue;}
		    // additional object parameters for the object to interpret
		    if (!ingr.equals(" ")){
			String thePar = macro(st);
			// Any other object attribute becomes a param keyed by its lowercased name. If macro
			// returns null, the attribute is dropped without a warning.
			if (thePar!=null) params.put(ingr.toLowerCase(),thePar);
		    }
		    continue;
		}
	    }
	    if (ingr.equals("/table")) inTable = 0;
	    
	}
    } // end of parseRecall

}
