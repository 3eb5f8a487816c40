package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEditButtons;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Timer;

import java.awt.Color;
import java.util.Hashtable;

public class TabEdMac extends PanelApplet implements Messages,
                     MouseMotionListener, MouseListener, KeyListener,
                     AdjustmentListener, FocusListener,
		     RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable, MouseWheelListener {
  public int width,height,colWidth[],tmpColWidth[][],rowHeight[],tmpRowHeight[][];
  public int borderWidth=20,borderHeight=20;
  public int colState[],rowState[];
  public String recallA[][],family[][];
  public int cellWidth[][],
    cellHeight[][],cellSpan[][][],cellAlign[][];
  public boolean cellSelected[][],
    cellSelectable[][],cellVisible[][];
  public String cellBgColor[][],cellFgColor[][],
    cellFontSize[][],cellFontFace[][];
  public boolean cellReadOnly[][];
  public String cellReturnValue[][];
  public boolean cellAlwaysActive[][];
  public String cellGroup[][];
  public String cellInfo[][],cellWarn[][],cellBorderTop[][],
    cellBorderBottom[][],
    cellBorderRight[][],cellBorderLeft[][];
  public int cellMarginTop[][],cellMarginBottom[][],
    cellMarginRight[][],cellMarginLeft[][];
  public Hashtable cellParams[][];
  public int cellBBMR[][],cellBBML[][],cellBTMR[][],cellBTML[][];
  public int cellBLMT[][],cellBLMB[][],cellBRMT[][],cellBRMB[][];
  public boolean cellAutoW[][],cellAutoH[][];
  String[][] cellAutoDollarGroup;
  boolean useAutoDollarGroup = false;
  public String recall,roRecall,prefill;
  public boolean noResetString=false;
  public int colCurrent=1,rowCurrent=1;
  int mode;
  public int mutexWaitforPaint;
  public boolean waitForPaint=false;
  public boolean flushBuf=false;
  public boolean editable,selectable,drawBorder;
  public Color borderColor,contourBorderColor;
  public boolean drawFullBorder,drawCellBorder;
  public boolean showCellOverAll;
  public int deltaBorderCell;
  public int COL,ROW;
  int MARGIN=2;
  boolean tabToNextCell,modeTabEmbedable,mouseOverSelect,oneClickEdit,
    scrollUpIfNeeded,selectOnMouseReleased,dragEditSelect,
    autoDollar,autoAnsed;
  String autoAnsedClassName;
  int autoAnsedColumn;
  String autoChoiceClassName;
  int autoChoiceColumn;
  boolean autoAddLastRow;
  int nbRowVisible,selectMode=1;
  boolean horizontalList=true,verticalList=false;
  String default_name="text";
  int default_colWidth;
  int default_rowHeight;
  public int default_insertedrowHeight;
  int default_cellWidth=20,default_cellHeight=20;
  String default_recall="";
  boolean default_selected=false,default_readOnly=false;
  String default_returnvalue="__defaultrv__";
  boolean default_alwaysActive=false;
  String default_fontSize,default_fontFace;
  int default_align,default_valign;
  int default_marginLeft=2,default_marginRight=2,
    default_marginTop=2,default_marginBottom=2;
  String default_bordertop="simple",default_borderbottom="simple",
    default_borderright="simple",default_borderleft="simple";
  int default_bbmr,default_bbml,default_btmr,default_btml;
  int default_brmt,default_brmb,default_blmt,default_blmb;
  boolean highlightText=false;
  String listNumbers="";
  boolean autoResize,minimize,maximize;
  boolean noSelectBox=false;
  String selectBoxType="blue";
  public boolean viewHScroll=false,viewVScroll=false;
  public CellMac cells[][];
  public String manager;
  boolean frozen=false;
  public String frozenBut="null";
  public boolean isTutorialDrag=false,isTutorial=false;
  public int leftTutorialDrag=90,topTutorialDrag=23;
  public boolean usePopupMenu=false;
  public boolean isTutorialSheet=false,isTutorialSheet2=false;
  public boolean isLinkedWithPP2=false;
  public Color highlighted_Color=Color.red;
  public boolean doubleBuffering=true,newDraw=false;
  public boolean noEmptyFeedback=false;
  boolean dragInsertLine;
  int tableBorder;
  boolean noLightTop=false;
  boolean autoSortAccountting=false;
  boolean isJournalEntry=false;
  int buttonsColumn=5,choiceColumn;
  public void myInit() {
    width=size().width;
    height=size().height;
    // Unless repaintInInit is set, painting is held off while rebuilding. The mutex is taken only
    // if free, and it is released at the end of this method, which also clears flushBuf.
    if (!repaintInInit) {
      if (mutexWaitforPaint==0) {
	mutexWaitforPaint=1;
	waitForPaint=true;
      }
    }
    doRepaintMe=false;
    try {
      if (cells!=null) {
	// Each cell from a previous init is destroyed in its own try, so one failing cell doesn't stop
	// the rest. The outer try covers a grid that no longer matches COL and ROW.
	for (int i=0;i<COL;i++)
	  for (int j=0;j<ROW;j++)
	    try {
	      cells[i][j].destroy();
	    }
	  catch(Exception e) {
	  }
      }
    }
    catch(Exception e) {
    }
    // The parameter block runs only until a call completes. Later calls rebuild contents and
    // geometry from recall but keep these settings.
    if (!initDone) {
      myPage=getParameter("page");
      myMagic=getParameter("magic");
      myName=getParameter("name");
      myCache=getParameter("cache");
      myFamily=getParameter("family");
      Timer.WakeUp(myMagic);
      if (Parameters.getParameter(this,"isStrikable",false))
	Pack.setObject(myPage,myMagic,"strikeTabed",myCache,this);
      String form=getParameter("form");
      Pack.setObject(myPage,myMagic,myName,myCache,this);
      Pack.subscribe(myPage,myMagic,myName,"submitURL"+form);
      // Without a form parameter the topics become "submitURLnull" and "resetZnull", since Java
      // concatenation turns null into "null". The help topic is added only for a form other than
      // formvoid.
      if (form!=null&&!form.equals(getParameter("formvoid")))
	Pack.subscribe(myPage,myMagic,myName,"submitURLhelp");
      Pack.subscribe(myPage,myMagic,myName,"resetZ"+form);
      Pack.subscribe(myPage,myMagic,myName,"dispose");
      initTab();
      // add more needed listeners:
      addMouseMotionListener(this);
      addMouseListener(this);
      addMouseWheelListener(this);
      addKeyListener(this);
      addFocusListener(this);
      editable=Parameters.getParameter(this,"editable",false);
      mode=0;
      default_name=Parameters.getParameter(this,"default_name","text");
      default_colWidth=Parameters.getParameter(this,"default_colWidth",
					       default_colWidth);
      default_rowHeight=Parameters.getParameter(this,"default_rowHeight",
						default_rowHeight);
      default_insertedrowHeight=Parameters.getParameter(this,
				"default_insertedrowHeight",default_rowHeight);
      default_cellWidth=Parameters.getParameter(this,"default_cellWidth",
						default_cellWidth);
      default_cellHeight=Parameters.getParameter(this,"default_cellHeight",
						 default_cellHeight);
      borderWidth=Parameters.getParameter(this,"borderWidth",20);
      borderHeight=Parameters.getParameter(this,"borderHeight",20);
      MARGIN=Parameters.getParameter(this,"margin",2);
      default_recall=Parameters.getParameter(this,"default_recall","");

      drawBorder=Parameters.getParameter(this,"drawBorder",true);
      borderColor=Parameters.getParameter(this,"borderColor",
			                  Color.black);
      contourBorderColor=Parameters.getParameter(this,"contourBorderColor",
			                  Color.black);
      drawFullBorder=Parameters.getParameter(this,"drawFullBorder",false);
      deltaBorderCell=Parameters.getParameter(this,"deltaBorderCell",0);
      showCellOverAll=Parameters.getParameter(this,"showCellOverAll",false);

      goToRight=getParameter("goToRight");
      if(Parameters.getParameter(this,"redBorder",false)) {
	contourBorderColor=new Color(143,63,63);
	drawFullBorder=true;
	tableBorder=2;
      }
      drawCellBorder=Parameters.getParameter(this,"drawCellBorder",true);
      selectable=Parameters.getParameter(this,"selectable",false);
      default_selected=Parameters.getParameter(this,"default_selected",
			                       false);
      default_readOnly=Parameters.getParameter(this,"default_readOnly",
			                       false);
      default_returnvalue=Parameters.getParameter(this,"default_returnvalue",
	                                          "__defaultrv__");
      default_alwaysActive=Parameters.getParameter(this,"default_alwaysActive",
			                           false);
      default_fontSize=Parameters.getParameter(this,"default_fontSize","14");
      default_fontFace=Parameters.getParameter(this,"default_fontFace",
		                               "SansSerif");
      default_marginLeft=Parameters.getParameter(this,"default_marginLeft",1);
      default_marginRight=Parameters.getParameter(this,"default_marginRight",1);
      default_marginTop=Parameters.getParameter(this,"default_marginTop",1);
      default_marginBottom=Parameters.getParameter(this,"default_marginBottom",
			                            1);

      noSelectBox=Parameters.getParameter(this,"noSelectBox",false);
      selectBoxType=Parameters.getParameter(this,"selectBoxType","blue");
      autoResize=Parameters.getParameter(this,"autoResize",false);

      // minimize defaults to autoResize and maximize to the opposite of minimize, so these lines
      // must stay in this order. With neither parameter given, maximize is on.
      minimize=Parameters.getParameter(this,"minimize",autoResize);
      maximize=Parameters.getParameter(this,"maximize",!minimize);
      isTutorialDrag=(getParameter("isTutorialDrag")!=null &&
		      getParameter("isTutorialDrag").equals("true"));

      isTutorial=(getParameter("isTutorial")!=null &&
		      getParameter("isTutorial").equals("true"));

      isTutorialSheet=(getParameter("isTutorialSheet")!=null &&
		      getParameter("isTutorialSheet").equals("true"));
      isTutorialSheet2=(getParameter("isTutorialSheet2")!=null &&
		      getParameter("isTutorialSheet2").equals("true"));

      isLinkedWithPP2=Parameters.getParameter(this,"isLinkedWithPP2",false);
      usePopupMenu=Parameters.getParameter(this,"usePopupMenu",usePopupMenu);
      highlighted_Color=Parameters.getParameter(this,"highlightedColor",
						Color.red);
      String modeStr=Parameters.getParameter(this,"mode","edit");
      scrollUpIfNeeded=Parameters.getParameter(this,"scrollUpIfNeeded",true);
      autoSortAccountting=Parameters.getParameter(this,
                                "autoSortAccountting",false);
      isJournalEntry=Parameters.getParameter(this,"isJournalEntry",false);
      // Both columns are given 1-based and stored 0-based. The default 6 yields the field's
      // initial 5.
      buttonsColumn=Parameters.getParameter(this,"buttonsColumn",6)-1;
      choiceColumn=Parameters.getParameter(this,"choiceColumn",1)-1;
      popupTime=Parameters.getParameter(this,"popupTime",popupTime);
      popupUnTime=Parameters.getParameter(this,"popupUnTime",popupUnTime);
      doPopupCell=Parameters.getParameter(this,"doPopupCell",doPopupCell);
      viewHScroll=Parameters.getParameter(this,"viewHScroll",viewHScroll);
      viewVScroll=Parameters.getParameter(this,"viewVScroll",viewVScroll);
      bgColor=Parameters.getParameter(this,"bgColor",bgColor);
      bigReset=Parameters.getParameter(this,"bigreset",false);

      useAutoDollarGroup=Parameters.getParameter(this,"useAutoDollarGroup",false);
      
      // Mode numbers: edit 2, checkbox 4, account 5, statement 7. Any other string leaves the 0
      // set above.
      if (modeStr.equals("edit"))
	mode=2;
      else if (modeStr.equals("checkbox"))
	mode=4;
      else if (modeStr.equals("account"))
	mode=5;
      else if (modeStr.equals("statement"))
	mode=7;
      // selectMode is 1 for "table", the default, and 0 for anything else.
      selectMode=
        (Parameters.getParameter(this,"selectMode","table").
	 equals("table")?1:0);
      verticalList=Parameters.getParameter(this,"verticalList",false);
      horizontalList=!verticalList;

      highlightText=Parameters.getParameter(this,"highlightText",false);
      String align_str=Parameters.getParameter(this,"default_align","center");
      String valign_str=Parameters.getParameter(this,"default_valign","middle");
      default_borderbottom=Parameters.getParameter(this,"default_borderbottom",
                                                   "simple");
      default_bordertop=Parameters.getParameter(this,"default_bordertop",
                                                "simple");
      default_borderleft=Parameters.getParameter(this,"default_borderleft",
                                                 "simple");
      default_borderright=Parameters.getParameter(this,"default_borderright",
                                                 "simple");

      default_bbmr=Parameters.getParameter(this,"default_bbmr",default_bbmr);
      default_bbml=Parameters.getParameter(this,"default_bbml",default_bbml);
      default_btmr=Parameters.getParameter(this,"default_btmr",default_btmr);
      default_btml=Parameters.getParameter(this,"default_btml",default_btml);
      default_brmt=Parameters.getParameter(this,"default_brmt",default_brmt);
      default_brmb=Parameters.getParameter(this,"default_brmb",default_brmb);
      default_blmt=Parameters.getParameter(this,"default_blmt",default_blmt);
      default_blmb=Parameters.getParameter(this,"default_blmb",default_blmb);

      String default_border=Parameters.getParameter(this,"default_borderall",
						    "");
      // A non-empty default_borderall overrides the four per-side defaults read above.
      if (!default_border.equals("")) {
	default_borderbottom=default_border;
	default_bordertop=default_border;
	default_borderleft=default_border;
	default_borderright=default_border;
      }

      emptyTable=Parameters.getParameter(this,"emptyTable",emptyTable);
      ansedTable=Parameters.getParameter(this,"ansedTable",ansedTable);
      autoDollar=Parameters.getParameter(this,"autoDollar",false);
      autoAnsed=Parameters.getParameter(this,"autoAnsed",false);
      autoAnsedClassName=Parameters.getParameter(this,"autoAnsedClassName",
						 "MediaAnsed");
      autoAnsedColumn=Parameters.getParameter(this,"autoAnsedColumn",2);
      autoChoiceClassName=Parameters.getParameter(this,"autoChoiceClassName",
						 "MediaChoice");

      autoChoiceColumn=Parameters.getParameter(this,"autoChoiceColumn",0);

      autoAddLastRow=Parameters.getParameter(this,"autoAddLastRow",false);
      nbRowVisible=Parameters.getParameter(this,"nbRowVisible",0);
      firstRowMovable=Parameters.getParameter(this,"firstRowMovable",1);
      alwaysResetOnPaste=Parameters.getParameter(this,"alwaysResetOnPaste",
                                                 false);

      noLightTop=Parameters.getParameter(this,"noLightTop",false);

      alwaysClearAll=Parameters.getParameter(this,"alwaysClearAll",false);
      roDate=Parameters.getParameter(this,"roDate",false);
      manager=Parameters.getParameter(this,"manager","");
      // Any manager name turns off the applet's own painting.
      if(!(manager.equals("")))
	{
	  noPaint=true;
	}

      paramSize=Parameters.getParameter(this,"paramSize",false);
      if(paramSize)
	{
	  width=Parameters.getParameter(this,"tabedWidth",1);
	  height=Parameters.getParameter(this,"tabedHeight",1);
	}
      dragInsertLine=Parameters.getParameter(this,"dragInsertLine",false);
      newDraw=Parameters.getParameter(this,"newDraw",false);
      autoScrollTabed=Parameters.getParameter(this,"autoScrollTabed",
                                                 false);
      doRequestFocus=Parameters.getParameter(this,"doRequestFocus",false);
      sameDayJournal=Parameters.getParameter(this,"sameDayJournal",false);
      maxLineSwitch=Parameters.getParameter(this,"maxLineSwitch",3);
      scrollThreshold=Parameters.getParameter(this,"scrollThreshold",10);
      tooManyLineSwitchMsg=Parameters.getParameter(this,
				   "tooManyLineSwitchMsg",
		      "Note: To enter several transactions on the same day, you need to enter the day again for each new entry.");
      scrollTo=Parameters.getParameter(this,"scrollTo",1);
      editTextInCell=Parameters.getParameter(this,"edittextcell", true);
      focusLostOn_ENTER_ESC=Parameters.getParameter(this,"fosusLostEE", true);
      key_ENTER_ActAsTab=Parameters.getParameter(this,"tabWhenEnter", false);
      modeTabEmbedable=Parameters.getParameter(this,"modeTabEmbedable", true);
      cellChangeSize=Parameters.getParameter(this,"cellChangeSize",false);
      resetCellSizeOnLostFocus=Parameters.getParameter(this,"resetCellSizeOnLostFocus",false);
      resetCellSizeOnInit=Parameters.getParameter(this,"resetCellSizeOnInit",false);
      doubleBuffering=Parameters.getParameter(this,"doublebuffering",true);
      
      if (Parameters.getParameter(this,"scrollMode3",false)) {
	scrollMode=3;
      }

      if (getParameter("calculator_name")!=null)
	calcExists=true;
      // decodes align and valign from String format to numeric one:
      if (align_str.equals("right"))
	default_align=2;
      else if (align_str.equals("left"))
	default_align=1;
      else default_align=3;
      if (valign_str.equals("top"))
	default_valign=0;
      else if (valign_str.equals("bottom"))
	default_valign=1;
      else default_valign=2;
      frozenBut=Parameters.getParameter(this,"frozenBut","null");

      // freeze if needed before init:

      frozen=Parameters.getParameter(this,"frozen",false);
      if (frozen)
	for (int j=0;j<COL;j++)
	  for (int d=0;d<ROW;d++) {
	    cells[j][d].sleep(true);
	    drawCell(j+1,d+1,true);
	  }

      mouseOverSelect=false;oneClickEdit=true;tabToNextCell=true;
      selectOnMouseReleased=false;
      dragEditSelect=false;
      switch (mode) {
      case 4:
	tabToNextCell=true;mouseOverSelect=true;oneClickEdit=true;
	break;
      case 5:
	tabToNextCell=true;oneClickEdit=true;
	break;
      case 7:
	tabToNextCell=true;dragEditSelect=false;
	break;
      default:
	break;
      }
      // end (first time) initDone
    }
    recall=getParameter("recall");
    // A missing or empty recall only raises an alert; parsing still proceeds.
    if (recall==null||recall.equals(""))
      alert("recall parameter is empty !!!");
    roRecall=Parameters.getParameter(this,"roRecall","null");
    prefill=Parameters.getParameter(this,"prefill","");
    // A single space counts as no roRecall. If there is none, or a reset is pending, a non-empty
    // prefill stands in unless noResetString is set. forResetAuth records this for cursor
    // placement in journal mode.
    if (roRecall.equals(" "))
      roRecall="null";
    boolean forResetAuth=false;
    if ((roRecall.equals("null")||waitForReset)&&!prefill.equals("")&&
	!noResetString) {
      roRecall=prefill;forResetAuth=true;
    }
    // fetch recall and roRecall to get contents:
    listNumbers=Parameters.getParameter(this,"listNumbers","null");
    if (roRecall.equals("null"))
      parseRecall(recall);
    else
      parseRecall(recall,roRecall);
    for (int z=0;z<COL;z++)
      for (int d=0;d<ROW;d++) {
	if (cellHeight[z][d]==0)
	  cellHeight[z][d]=default_rowHeight-
            (cellMarginLeft[z][d]+cellMarginRight[z][d])-1;
	if (cellWidth[z][d]==0)
	  cellWidth[z][d]=default_colWidth-
            (cellMarginTop[z][d]+cellMarginBottom[z][d])-1;
	if (cellGroup[z][d]==null)
	  cellGroup[z][d]="";
	if (cellInfo[z][d]==null)
	  cellInfo[z][d]="";
	if (cellWarn[z][d]==null)
	  cellWarn[z][d]="";
	if (cellAutoDollarGroup[z][d]==null)
	  cellAutoDollarGroup[z][d]="";
	if (recallA[z][d]==null)
	  recallA[z][d]=default_recall;
	// Alignment is packed as 3*horizontal+vertical, with horizontal 1..3 and vertical 0..2, so a
	// packed value is never 0 and 0 can mean unset. Example: center (3) and middle (2) give 11,
	// the value holes receive.
	if (cellAlign[z][d]==0)
	  cellAlign[z][d]=3*
	    default_align+default_valign;

	// check if cells merging on width:

	if (cellSpan[z][d][1]==12019&&cellSpan[z][d][2]!=0) {
	  int b;
	  // A horizontal span of n (cellSpan[..][2]) keeps the father at column z and shifts the rest
	  // of row d right by n-1 columns, so the last n-1 entries of the row fall off. Walking b down
	  // from the right end reads each source before it is overwritten. Example: COL=6, z=1, n=3:
	  // column 5 takes column 3, column 4 takes column 2, and columns 2 and 3 become holes.
	  for (b=COL-1;b>z+cellSpan[z][d][2]-1;b--) {
	    // move up cells values one hole:
	    cellHeight[b][d]=cellHeight[b-cellSpan[z][d][2]+1][d];
	    cellWidth[b][d]=cellWidth[b-cellSpan[z][d][2]+1][d];
	    family[b][d]=family[b-cellSpan[z][d][2]+1][d];
	    recallA[b][d]=recallA[b-cellSpan[z][d][2]+1][d];
	    cellAlign[b][d]=cellAlign[b-cellSpan[z][d][2]+1][d];
	    cellSelected[b][d]=cellSelected[b-cellSpan[z][d][2]+1][d];
	    cellSelectable[b][d]=cellSelectable[b-cellSpan[z][d][2]+1][d];
	    cellVisible[b][d]=cellVisible[b-cellSpan[z][d][2]+1][d];
	    cellBgColor[b][d]=cellBgColor[b-cellSpan[z][d][2]+1][d];
	    cellFgColor[b][d]=cellFgColor[b-cellSpan[z][d][2]+1][d];
	    cellFontSize[b][d]=cellFontSize[b-cellSpan[z][d][2]+1][d];
	    cellFontFace[b][d]=cellFontFace[b-cellSpan[z][d][2]+1][d];
	    cellReadOnly[b][d]=cellReadOnly[b-cellSpan[z][d][2]+1][d];
	    cellReturnValue[b][d]=cellReturnValue[b-cellSpan[z][d][2]+1][d];
	    cellAlwaysActive[b][d]=cellAlwaysActive[b-cellSpan[z][d][2]+1][d];
	    cellGroup[b][d]=cellGroup[b-cellSpan[z][d][2]+1][d];
	    cellInfo[b][d]=cellInfo[b-cellSpan[z][d][2]+1][d];
	    cellWarn[b][d]=cellWarn[b-cellSpan[z][d][2]+1][d];
	    cellAutoDollarGroup[b][d]=cellAutoDollarGroup[b-cellSpan[z][d][2]+1][d];
	    tmpColWidth[b][d]=tmpColWidth[b-cellSpan[z][d][2]+1][d];
	    tmpRowHeight[b][d]=tmpRowHeight[b-cellSpan[z][d][2]+1][d];
	    cellBorderTop[b][d]=cellBorderTop[b-cellSpan[z][d][2]+1][d];
	    cellBorderBottom[b][d]=cellBorderBottom[b-cellSpan[z][d][2]+1][d];
	    cellBorderRight[b][d]=cellBorderRight[b-cellSpan[z][d][2]+1][d];
	    cellBorderLeft[b][d]=cellBorderLeft[b-cellSpan[z][d][2]+1][d];
	    cellMarginTop[b][d]=cellMarginTop[b-cellSpan[z][d][2]+1][d];
	    cellMarginBottom[b][d]=cellMarginBottom[b-cellSpan[z][d][2]+1][d];
	    cellMarginRight[b][d]=cellMarginRight[b-cellSpan[z][d][2]+1][d];
	    cellMarginLeft[b][d]=cellMarginLeft[b-cellSpan[z][d][2]+1][d];
	    cellParams[b][d]=cellParams[b-cellSpan[z][d][2]+1][d];
	    cellSpan[b][d][0]=cellSpan[b-cellSpan[z][d][2]+1][d][0];
	    cellSpan[b][d][1]=cellSpan[b-cellSpan[z][d][2]+1][d][1];
	    cellSpan[b][d][2]=cellSpan[b-cellSpan[z][d][2]+1][d][2];
	    cellBBMR[b][d]=cellBBMR[b-cellSpan[z][d][2]+1][d];
	    cellBBML[b][d]=cellBBML[b-cellSpan[z][d][2]+1][d];
	    cellBTMR[b][d]=cellBTMR[b-cellSpan[z][d][2]+1][d];
	    cellBTML[b][d]=cellBTML[b-cellSpan[z][d][2]+1][d];
	    cellBLMT[b][d]=cellBLMT[b-cellSpan[z][d][2]+1][d];
	    cellBLMB[b][d]=cellBLMB[b-cellSpan[z][d][2]+1][d];
	    cellBRMT[b][d]=cellBRMT[b-cellSpan[z][d][2]+1][d];
	    cellBRMB[b][d]=cellBRMB[b-cellSpan[z][d][2]+1][d];
	    cellAutoW[b][d]=cellAutoW[b-cellSpan[z][d][2]+1][d];
	    cellAutoH[b][d]=cellAutoH[b-cellSpan[z][d][2]+1][d];
	  }
	  // now init holes:
	  for (b=z+1;b<z+cellSpan[z][d][2];b++) {
	    // Holes are hidden, read-only, borderless and have no margins. cellSpan[0] points back to
	    // the father as a 1-based column, and cellSpan[2]=0 keeps a hole from later matching the
	    // father test. Selection and always-active flags are copied from the father.
	    cellSpan[b][d][0]=z+1;
	    cellSpan[b][d][1]=12019;
	    cellSpan[b][d][2]=0;
	    cellHeight[b][d]=2;
	    cellWidth[b][d]=2;
	    family[b][d]="text";
	    recallA[b][d]="";
	    cellAlign[b][d]=11;
	    cellSelected[b][d]=cellSelected[z][d];
	    cellSelectable[b][d]=cellSelectable[z][d];
	    cellVisible[b][d]=false;
	    cellReadOnly[b][d]=true;
	    cellReturnValue[b][d]="__defaultrv__";
	    cellAlwaysActive[b][d]=cellAlwaysActive[z][d];
	    cellGroup[b][d]="";
	    cellInfo[b][d]="";
	    cellWarn[b][d]="";
	    cellAutoDollarGroup[b][d]="";
	    tmpColWidth[b][d] = default_colWidth;
	    tmpRowHeight[b][d] = default_rowHeight;
	    cellBorderTop[b][d]="none";
	    cellBorderBottom[b][d]="none";
	    cellBorderRight[b][d]="none";
	    cellBorderLeft[b][d]="none";
	    cellMarginTop[b][d]=0;
	    cellMarginBottom[b][d]=0;
	    cellMarginRight[b][d]=0;
	    cellMarginLeft[b][d]=0;

	    cellParams[b][d]=null;
	    cellBBMR[b][d]=0;
	    cellBBML[b][d]=0;
	    cellBTMR[b][d]=0;
	    cellBTML[b][d]=0;
	    cellBLMT[b][d]=0;
	    cellBLMB[b][d]=0;
	    cellBRMT[b][d]=0;
	    cellBRMB[b][d]=0;
	    cellAutoW[b][d]=false;
	    cellAutoH[b][d]=false;
	  }
	  // now add link between holes and "father"
	  cellSpan[z][d][0]=z+1;
	}
	else if (cellSpan[z][d][1]==12018&&cellSpan[z][d][0]==0) {
	  // check if cells merging on height:
	  int b,e;
	  // A vertical span of n at (z,d) needs a hole in column z for each of the n-1 rows below. For
	  // each such row, everything right of z shifts one column right, and the row's last column
	  // falls off. The copy runs right to left so no source is overwritten before it is read.
	  for (b=d+1;b<d+cellSpan[z][d][2];b++) {
	    // move down cells values one hole:
	    for (e=COL-1;e>z;e--) {
	      cellHeight[e][b]=cellHeight[e-1][b];
	      cellWidth[e][b]=cellWidth[e-1][b];
	      family[e][b]=family[e-1][b];
	      recallA[e][b]=recallA[e-1][b];
	      cellAlign[e][b]=cellAlign[e-1][b];
	      cellSelected[e][b]=cellSelected[e-1][b];
	      cellSelectable[e][b]=cellSelectable[e-1][b];
	      cellVisible[e][b]=cellVisible[e-1][b];
	      cellBgColor[e][b]=cellBgColor[e-1][b];
	      cellFgColor[e][b]=cellFgColor[e-1][b];
	      cellFontSize[e][b]=cellFontSize[e-1][b];
	      cellFontFace[e][b]=cellFontFace[e-1][b];
	      cellAlwaysActive[e][b]=cellAlwaysActive[e-1][b];
	      cellGroup[e][b]=cellGroup[e-1][b];
	      cellInfo[e][b]=cellInfo[e-1][b];
	      cellWarn[e][b]=cellWarn[e-1][b];
	      cellAutoDollarGroup[e][b]=cellAutoDollarGroup[e-1][b];
	      cellReadOnly[e][b]=cellReadOnly[e-1][b];
	      cellReturnValue[e][b]=cellReturnValue[e-1][b];
	      tmpColWidth[e][b] = tmpColWidth[e-1][b];
	      tmpRowHeight[e][b]= tmpRowHeight[e-1][b];
	      cellBorderTop[e][b]=cellBorderTop[e-1][b];
	      cellBorderBottom[e][b]=cellBorderBottom[e-1][b];
	      cellBorderRight[e][b]=cellBorderRight[e-1][b];
	      cellBorderLeft[e][b]=cellBorderLeft[e-1][b];
	      cellMarginTop[e][b]=cellMarginTop[e-1][b];
	      cellMarginBottom[e][b]=cellMarginBottom[e-1][b];
	      cellMarginRight[e][b]=cellMarginRight[e-1][b];
	      cellMarginLeft[e][b]=cellMarginLeft[e-1][b];
	      cellParams[e][b]=cellParams[e-1][b];
	      cellSpan[e][b][0]=cellSpan[e-1][b][0];
	      cellSpan[e][b][1]=cellSpan[e-1][b][1];
	      cellSpan[e][b][2]=cellSpan[e-1][b][2];

	      cellBBMR[e][b]=cellBBMR[e-1][b];
	      cellBBML[e][b]=cellBBML[e-1][b];
	      cellBTMR[e][b]=cellBTMR[e-1][b];
	      cellBTML[e][b]=cellBTML[e-1][b];
	      cellBLMT[e][b]=cellBLMT[e-1][b];
	      cellBLMB[e][b]=cellBLMB[e-1][b];
	      cellBRMT[e][b]=cellBRMT[e-1][b];
	      cellBRMB[e][b]=cellBRMB[e-1][b];
	      cellAutoW[e][b]=cellAutoW[e-1][b];
	      cellAutoH[e][b]=cellAutoH[e-1][b];
	    }
	  }
	  // now init holes:

	  for (b=d+1;b<d+cellSpan[z][d][2];b++) {
	    // cellSpan[0] holds the father's 1-based row and [2]=0 marks the hole, so the [0]==0 test
	    // never treats it as a father.
	    cellSpan[z][b][0]=d+1;
	    cellSpan[z][b][1]=12018;
	    cellSpan[z][b][2]=0;
	    cellVisible[z][b]=false;
	    cellHeight[z][b]=2;
	    cellWidth[z][b]=2;
	    family[z][b]="text";
	    recallA[z][b]="";
	    cellAlign[z][b]=11;
	    cellSelected[z][b]=cellSelected[z][d];
	    cellSelectable[z][b]=cellSelectable[z][d];
	    cellVisible[z][b]=false;
	    cellReadOnly[z][b]=true;
	    cellReturnValue[z][b]="__defaultrv__";
	    cellAlwaysActive[z][b]=cellAlwaysActive[z][d];
	    cellGroup[z][b]="";
	    cellInfo[z][b]="";
	    cellWarn[z][b]="";
	    cellAutoDollarGroup[z][b]="";
	    tmpColWidth[z][b] = default_colWidth;
	    tmpRowHeight[z][b] = default_rowHeight;
	    cellBorderTop[z][b]="none";
	    cellBorderBottom[z][b]="none";
	    cellBorderRight[z][b]="none";
	    cellBorderLeft[z][b]="none";
	    cellMarginTop[z][b]=0;
	    cellMarginBottom[z][b]=0;
	    cellMarginRight[z][b]=0;
	    cellMarginLeft[z][b]=0;
	    cellParams[z][b]=null;
	    cellBBMR[z][b]=0;
	    cellBBML[z][b]=0;
	    cellBTMR[z][b]=0;
	    cellBTML[z][b]=0;
	    cellBLMT[z][b]=0;
	    cellBLMB[z][b]=0;
	    cellBRMT[z][b]=0;
	    cellBRMB[z][b]=0;
	    cellAutoW[z][b]=false;
	    cellAutoH[z][b]=false;
	  }
	  // now add link between holes and "father"
	  cellSpan[z][d][0]=d+1;

	}
      }
    // compute col and rows sizes:
    for (int z=0;z<COL;z++)
      for (int d=0;d<ROW;d++) {
	// Slot 0 of colWidth and rowHeight is the border, so cell column z maps to colWidth[z+1].
	// Sizes only grow here, to the largest tmp size in each column or row.
	if (colWidth[z+1]<tmpColWidth[z][d])
	  colWidth[z+1]=tmpColWidth[z][d];
	if (rowHeight[d+1]<tmpRowHeight[z][d])
	  rowHeight[d+1]=tmpRowHeight[z][d];
      }
    // adjust cells sizes according to merging:
    for (int d=0;d<ROW;d++)
      for (int z=0;z<COL;z++) {
	// check if cells merging on width:
	if (cellSpan[z][d][1]==12019&&cellSpan[z][d][2]!=0) {
	  // A horizontally merged father spans the sum of its columns, less its own margins and 1 px.
	  // Example: span 2 over widths 40 and 30 with margins 1 and 1 gives 70-2-1=67.
	  cellWidth[z][d]=0;
	  for (int i=z;i<z+cellSpan[z][d][2];i++)
	    cellWidth[z][d]+=colWidth[i+1];
	  cellWidth[z][d]-=cellMarginRight[z][d]+cellMarginLeft[z][d]+1;
	  cellHeight[z][d]=rowHeight[d+1]-
	    cellMarginTop[z][d]-cellMarginTop[z][d]-1;
	}
	else if (cellSpan[z][d][1]==12018&&cellSpan[z][d][2]!=0) {
	  // Rows d+1..d+n in 1-based terms are summed: the father's own row and the n-1 rows below it.
	  cellHeight[z][d]=0;
	  for (int i=d+1;i<d+cellSpan[z][d][2]+1;i++)
	    cellHeight[z][d]+=rowHeight[i];
	  cellHeight[z][d]-=cellMarginTop[z][d]+cellMarginBottom[z][d]+1;
	  cellWidth[z][d]=colWidth[z+1]-
	    cellMarginRight[z][d]-cellMarginLeft[z][d]-1;
	}
	else {
	  cellWidth[z][d]=colWidth[z+1]-
            cellMarginRight[z][d]-cellMarginLeft[z][d]-1;
	  cellHeight[z][d]=rowHeight[d+1]-
            cellMarginTop[z][d]-cellMarginTop[z][d]-1;
	}
      }
    // now init main table structures (rows and cols):
    for (int z=0;z<COL+1;z++) {
      // Both loops run to COL and ROW inclusive because index 0 is the border. z==0 does the
      // per-row setup once, and d==0 is the header row, which owns no cell. Defaults replace sizes
      // only where no cell raised them above 0.
      colState[z]=12004;
      if (colWidth[z]==0)
	colWidth[z]=default_colWidth;
      for (int d=0;d<ROW+1;d++) {
	if (z==0) {
	  rowState[d]=12004;
	  if (rowHeight[d]==0)
	    rowHeight[d]=default_rowHeight;
	}
	else if (d!=0) {
	  cells[z-1][d-1]=new CellMac(cellWidth[z-1][d-1],cellHeight[z-1][d-1],
				   this,
				   family[z-1][d-1],recallA[z-1][d-1],
				   PanelApplet.decodeColor(cellBgColor[z-1][d-1],
					    Color.white),
				   PanelApplet.decodeColor(cellFgColor[z-1][d-1],
					    Color.black),
				   cellGroup[z-1][d-1],cellInfo[z-1][d-1],
				   cellFontSize[z-1][d-1],
		                   cellFontFace[z-1][d-1],
                                   cellParams[z-1][d-1],
				   editTextInCell);
	  cells[z-1][d-1].setAlign(cellAlign[z-1][d-1]);
	  cells[z-1][d-1].setSelectable(cellSelectable[z-1][d-1]);
	  cells[z-1][d-1].setReadOnly(cellReadOnly[z-1][d-1]);
	}
      }
    }
    initScrollbars();
    if (minimize) {
      // we have to adjust cell sizes to text sizes:
      // 1) get minimum heights for rows:
      int tmpWidth=0,tmpHeight=0;
      int startHeight,startWidth;
      // decides rows sizes:
      for (int j=0;j<ROW;j++) {
	startHeight=0;
	// check all columns:
	for (int i=0;i<COL;i++) {
	  // Vertically merged cells (fathers and holes) are left out of row heights, and horizontally
	  // merged ones out of column widths. Spans are fitted only after plain sizes are known.
	  if (cellVisible[i][j]&&cellSpan[i][j][1]!=12018)
	    startHeight=
	      Math.max(startHeight,cells[i][j].getHeight()+
		       cellMarginTop[i][j]+cellMarginBottom[i][j]+1);
	}
	rowHeight[j+1]=startHeight;
      }
      // decides columns sizes:
      for (int i=0;i<COL;i++) {
	startWidth=0;
	// check all rows:
	for (int j=0;j<ROW;j++) {
	  if (cellVisible[i][j]&&cellSpan[i][j][1]!=12019)
	    startWidth=
	      Math.max(startWidth,cells[i][j].getWidth()+
		       cellMarginRight[i][j]+cellMarginLeft[i][j]+1);
	}
	colWidth[i+1]=startWidth;
      }
      // re-adjust columns for merged cells (more than 1 column and only
      // the first one is set visible):
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++)
	  if (cellVisible[i][j]&&
	      cellSpan[i][j][1]==12019&&cellSpan[i][j][2]!=0) {
	    startWidth=0;
	    for (int k=i;k<i+cellSpan[i][j][2];k++)
	      startWidth+=colWidth[k+1];
	    // When a horizontal span's columns together are narrower than its content, the whole
	    // shortfall goes to the last spanned column, colWidth[i+n] in 1-based terms. Example: i=0,
	    // n=2, columns 30 and 30, content 75: colWidth[2] grows by 15.
	    if (startWidth<cells[i][j].getWidth()+
		cellMarginRight[i][j]+cellMarginLeft[i][j]+1)
	      colWidth[i+cellSpan[i][j][2]]+=cells[i][j].getWidth()+
		cellMarginRight[i][j]+cellMarginLeft[i][j]+1-startWidth;
	  }
      // 2) adjust (ALL) cell sizes to row/columns sizes:
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++) {
	  startWidth=startHeight=0;
	  if (cellVisible[i][j]&&
	      cellSpan[i][j][1]==12019&&cellSpan[i][j][2]!=0) {
	    for (int k=i;k<i+cellSpan[i][j][2];k++)
	      startWidth+=colWidth[k+1];
	    startHeight=rowHeight[j];
	  }
	  else if (cellVisible[i][j]&&
		   cellSpan[i][j][1]==12018&&cellSpan[i][j][2]!=0) {
	    for (int k=j;k<j+cellSpan[i][j][2];k++)
	      startHeight+=rowHeight[k+1];
	    startWidth=colWidth[i];
	  }
	  else {
	    startHeight=rowHeight[j];
	    startWidth=colWidth[i];
	  }
	  // Every cell, hidden holes included, is resized to its fitted area less margins and 1 px.
	  cells[i][j].resize(startWidth-cellMarginRight[i][j]-
			     cellMarginLeft[i][j]-1,
			     startHeight-cellMarginTop[i][j]-
			     cellMarginBottom[i][j]-1);
	}
    }
    if (autoResize) {
      // The applet size becomes the sum of cell columns and rows, without the border slot 0.
      width=0;
      for (int d=1;d<COL+1;d++)
	width+=colWidth[d];
      height=0;
      for (int d=1;d<ROW+1;d++)
	height+=rowHeight[d];
    }
    if (maximize&&!isJournalEntry) {
      // These locals shadow the width and height fields. They hold the component size less
      // tableBorder on each side, and 2 more pixels vertically. Every column and row is scaled by
      // available/total and truncated, so the sum can fall a few pixels short. Example: 400
      // available over 500 total gives 0.8, and a 100 px column becomes 80. A zero total gives an
      // infinite factor, and 0 times infinity casts to 0. Journal entries skip this step and are
      // scaled after their rows are appended.
      int width=size().width-tableBorder*2,height=size().height-tableBorder*2-2;
      int totalWidth=0,totalHeight=0;
      for (int d=1;d<COL+1;d++)
	totalWidth+=colWidth[d];
      for (int d=1;d<ROW+1;d++)
	totalHeight+=rowHeight[d];
      double reduceFactorHeight=(double)height/totalHeight,
	reduceFactorWidth=(double)width/totalWidth;
      for (int d=1;d<COL+1;d++)
	colWidth[d]=(int)(colWidth[d]*reduceFactorWidth);
      for (int d=1;d<ROW+1;d++)
	rowHeight[d]=(int)(rowHeight[d]*reduceFactorHeight);
    }
    if (resetCellSizeOnInit)
      for (int i=0;i<COL;i++)
	for (int j=0;j<ROW;j++)
	    try {
		this.cells[i][j].getImage();
		this.resetCellSize(i,j);
	    } catch (Throwable e) {

	    }

    // Without a drawn border the border slot shrinks to tableBorder, which stays 0 unless
    // redBorder set it to 2. Tutorial dragging then overrides both sizes.
    if (!drawBorder)
      {
	borderWidth=tableBorder;borderHeight=tableBorder;
      }
      colWidth[0]=borderWidth;
    rowHeight[0]=borderHeight;
    if (isTutorialDrag) {
      colWidth[0]=leftTutorialDrag;
      rowHeight[0]=topTutorialDrag;
    }
    colState[0]=12007;
    rowState[0]=12007;

    if (autoAnsed)
      checkAnsed(-1);

    if (repaintInInit)
      repaint();

    
  

    // put roRecall contents as well (if any):
    if (!roRecall.equals("null")) {
      // noEmptyFeedback is raised before the read-only data goes in and is not cleared here.
      noEmptyFeedback=true;
      setROData(roRecall,true);
    }

    if (autoDollar)
      checkDollar();

    if (isJournalEntry) {
      // Rows are appended until nbRowVisible is reached. Empty insertLine_add_0 data ends the
      // loop, which otherwise would never end. Each new row takes the button group of the first
      // row's button cell, and buttonGroup is cleared after each insert. If that lookup fails, the
      // insert uses whatever buttonGroup held.
      while (nbRowVisible>ROW) {
	String data=
	  Parameters.getParameter(this,"insertLine_add_0","");
	if (data.equals(""))
	  break;
	try {
	  // first fetch existing group:
	  buttonGroup=((MediaEditButtons)cells[buttonsColumn][0].getMedia()).getGroupName();
	}
	catch(Exception e) {
	}
	insertRowAtEnd(data);
	buttonGroup="";
      }
      if (maximize) {
	int width=size().width-tableBorder*2,height=size().height-tableBorder*2-2;
	int totalWidth=0,totalHeight=0;
	for (int d=1;d<COL+1;d++)
	  totalWidth+=colWidth[d];
	for (int d=1;d<ROW+1;d++)
	  totalHeight+=rowHeight[d];
	double reduceFactorHeight=(double)height/totalHeight,
	  reduceFactorWidth=(double)width/totalWidth;
	for (int d=1;d<COL+1;d++)
	  colWidth[d]=(int)(colWidth[d]*reduceFactorWidth);
	for (int d=1;d<ROW+1;d++)
	  rowHeight[d]=(int)(rowHeight[d]*reduceFactorHeight);
      }
    }

  
    // finally select cell if any selected:
    boolean flag=true;
    for (int i=1;i<COL+1;i++)
      for (int j=1;j<ROW+1;j++) {
        // Every selected, writable cell is marked selected and active unless frozen. The last one
        // found in column-major order becomes the current cell, and every other cell is
        // deselected.
        if (cellSelected[i-1][j-1]&&!cellReadOnly[i-1][j-1]&&!frozen) {
          cells[i-1][j-1].setSelect(cellSelected[i-1][j-1]);
	  colCurrent=i;rowCurrent=j;
	  requestFocus();
	  cells[i-1][j-1].setActive(true);
	  flag=false;
        }
        else
          cells[i-1][j-1].setSelect(false);
      }
    if (isJournalEntry) {
      // A prefilled reset with nothing selected starts at the first cell. A tutorial sheet sets
      // -1,-1, which lies outside the 1-based grid.
      if (forResetAuth&&flag) {
	colCurrent=1;
	rowCurrent=1;
      }
      if (isTutorialSheet) {
	colCurrent=-1;
	rowCurrent=-1;
      }
      checkButtonsVisible(false);
    }
    if (editable&&!frozen&&doRequestFocus)
      requestFocus();
    // update neighbours of scrollbars if needed:
      updateScrollbarsMax();
    if (!repaintInInit) {
      if (mutexWaitforPaint==1) {
	mutexWaitforPaint=0;
	waitForPaint=false;
	flushBuf=false;
      }
    }
    // Both default to the sizes after any journal rows were appended, and they are read again on
    // every call.
    minRow=Parameters.getParameter(this,"minRow",ROW);
    minCol=Parameters.getParameter(this,"minCol",COL);
    // initDone is set last, so a call that throws midway runs the parameter block again next time.
    initDone=true;
    doRepaintMe=true;
  }
}
