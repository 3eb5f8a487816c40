/*
 * Builds one toolbar button from a keyword, adds it to the given toolbar and returns the button's
 * size. The single static method runs in three steps. First it handles the six ruler keywords,
 * choosing the button class and code from the LOCALEUNITS parameter read from the menubar. Next,
 * one long keyword chain covers every other tool, color, playback and navigation button. Finally
 * it reads the new button's width and height. Each branch gives the constructor the menubar, a
 * label (the caller's text or a default for that keyword) and a numeric code.
 */
package fenveNex.menubar;

import fenveNex.menubar.figed.BtAsymptote;
import fenveNex.menubar.figed.BtBack;
import fenveNex.menubar.figed.BtBigDotZone;
import fenveNex.menubar.figed.BtBlue;
import fenveNex.menubar.figed.BtBold;
import fenveNex.menubar.figed.BtBroken;
import fenveNex.menubar.figed.BtCenter;
import fenveNex.menubar.figed.BtCircle;
import fenveNex.menubar.figed.BtColor;
import fenveNex.menubar.figed.BtCompass;
import fenveNex.menubar.figed.BtCurve;
import fenveNex.menubar.figed.BtDrag;
import fenveNex.menubar.figed.BtDrag2;
import fenveNex.menubar.figed.BtDrag3;
import fenveNex.menubar.figed.BtDragVectorMag;
import fenveNex.menubar.figed.BtDrawPoint;
import fenveNex.menubar.figed.BtEllipse;
import fenveNex.menubar.figed.BtEraser;
import fenveNex.menubar.figed.BtExp;
import fenveNex.menubar.figed.BtExp2;
import fenveNex.menubar.figed.BtFf;
import fenveNex.menubar.figed.BtFullZone;
import fenveNex.menubar.figed.BtGraphFunction;
import fenveNex.menubar.figed.BtGray;
import fenveNex.menubar.figed.BtHLineZone;
import fenveNex.menubar.figed.BtHalfLine;
import fenveNex.menubar.figed.BtHyperbola;
import fenveNex.menubar.figed.BtJoinLines;
import fenveNex.menubar.figed.BtLabel;
import fenveNex.menubar.figed.BtLine;
import fenveNex.menubar.figed.BtLine2;
import fenveNex.menubar.figed.BtLineClose;
import fenveNex.menubar.figed.BtLineCloseLeft;
import fenveNex.menubar.figed.BtLineCloseRight;
import fenveNex.menubar.figed.BtLineInterval;
import fenveNex.menubar.figed.BtLineOpen;
import fenveNex.menubar.figed.BtLineOpenLeft;
import fenveNex.menubar.figed.BtLineOpenRight;
import fenveNex.menubar.figed.BtLineZone;
import fenveNex.menubar.figed.BtLocus;
import fenveNex.menubar.figed.BtLocus2;
import fenveNex.menubar.ansed.BtLog;
import fenveNex.menubar.figed.BtLog2;
import fenveNex.menubar.figed.BtMove;
import fenveNex.menubar.ansed.BtNoButton;
import fenveNex.menubar.ansed.BtNoSolution;
import fenveNex.menubar.figed.BtNoTool;
import fenveNex.menubar.figed.BtParabola;
import fenveNex.menubar.figed.BtPause;
import fenveNex.menubar.figed.BtPencil;
import fenveNex.menubar.figed.BtPencilGrid;
import fenveNex.menubar.figed.BtPencilSquare;
import fenveNex.menubar.figed.BtPlay;
import fenveNex.menubar.figed.BtPointCoord;
import fenveNex.menubar.figed.BtProtractor;
import fenveNex.menubar.figed.BtRational;
import fenveNex.menubar.figed.BtRational2;
import fenveNex.menubar.figed.BtRational2NoPopup;
import fenveNex.menubar.figed.BtRationalNoPopup;
import fenveNex.menubar.figed.BtReadjust;
import fenveNex.menubar.figed.BtReset;
import fenveNex.menubar.figed.BtRew;
import fenveNex.menubar.figed.BtRuler;
import fenveNex.menubar.figed.BtRulerCm;
import fenveNex.menubar.figed.BtRulerMeasure;
import fenveNex.menubar.figed.BtRulerMeasureV;
import fenveNex.menubar.figed.BtSAsymptote;
import fenveNex.menubar.figed.BtSegment;
import fenveNex.menubar.figed.BtSin;
import fenveNex.menubar.figed.BtSolution;
import fenveNex.menubar.figed.BtStop;
import fenveNex.menubar.figed.BtTan;
import fenveNex.menubar.figed.BtTangent;
import fenveNex.menubar.figed.BtToFiged;
import fenveNex.menubar.figed.BtToFiglearn;
import fenveNex.menubar.figed.BtUnblock;
import fenveNex.menubar.figed.BtUndo;
import fenveNex.menubar.figed.BtVSegment;
import fenveNex.menubar.figed.BtVector;
import fenveNex.menubar.figed.BtWhite;
import fenveNex.menubar.figed.BtXAsymptote;
import fenveNex.menubar.figed.BtXaxis;
import fenveNex.menubar.figed.BtYAsymptote;
import fenveNex.menubar.figed.BtYaxis;
import fenveNex.menubar.figed.BtZone;
import fenveNex.menubar.figed.BtZoomIn;
import fenveNex.menubar.figed.BtZoomInTool;
import fenveNex.menubar.figed.BtZoomOut;
import fenveNex.menubar.figed.BtZoomOutTool;
import fenveNex.tools.Text;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Has no fields, so calls share nothing but the toolbar and menubar passed in. Keywords, classes
 * and codes do not map one to one. "drag" and "drag2" share code 6236 but build BtDrag and
 * BtDrag2. "pencilgrid" and "pencilgridgrid" share 6218 with BtPencil and BtPencilGrid.
 * "exp"/"exp2", "log"/"log2", "line"/"line2" and each rational keyword with its nopopup form also
 * share a code. BtParabola, BtCompass, BtDrag and BtEraser each serve several keywords, told apart
 * only by the code they receive.
 */
public class ParseBtFiged
{
   /**
    * arg is the keyword and must not be null, since every branch calls arg.equals on it. Matching
    * is case-sensitive, so "Ruler" or "CBlack" match nothing. arg2 is the label, with null meaning
    * the default. menu_toolbar receives the new button through Add. m_menu supplies LOCALEUNITS
    * and is handed to each button. g is passed only to the Bt constructions for "trace", "tracer",
    * "tracel", "next" and "prev". Example: arg "eraser" with arg2 null adds a BtEraser labelled
    * "eraser" with code 6229 and returns that button's width and height.
    */
   static public Dimension CreateAttrMenu(String arg,String arg2,BtMenu menu_toolbar,ksMenubar m_menu,Graphics g)
   {
      // p stays null unless a branch fires. Both the ruler block and the later chain assign it,
      // and no keyword appears in both, so each call creates at most one button. Whether p is null
      // is also how the final step tells whether anything was added.
      BtBase p=null;
      // with LOCALEUNITS set, every ruler kind uses the unit system of the locale
      if(m_menu.getParameter("LOCALEUNITS")!=null
	 && m_menu.getParameter("LOCALEUNITS").equalsIgnoreCase("METRIC"))
      {
	 // In metric mode the plain and cm spellings collapse into one. "ruler" and "rulercm" both
	 // give a BtRulerCm with code 6228, the grid pair gives 6247 and the points pair 6248. So
	 // "rulergrid" never builds a BtRuler here. LOCALEUNITS is compared ignoring case, so "metric"
	 // also selects this block. Any other value, or none, falls through to the US test and then to
	 // the default block.
	 if(arg.equals("ruler")
	    || arg.equals("rulercm"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6228));
	 else if(arg.equals("rulergrid")
	    || arg.equals("rulercmgrid"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6247));
	 else if(arg.equals("rulerpoints")
	    || arg.equals("rulercmpoints"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6248));
      }
      else if(m_menu.getParameter("LOCALEUNITS")!=null
	 && m_menu.getParameter("LOCALEUNITS").equalsIgnoreCase("US"))
      {
	 // US mode mirrors the metric one: both spellings give BtRuler with codes 6200, 6246 and 6249
	 // for plain, grid and points. These are the same codes the default block uses for the plain
	 // keywords, so "rulercmgrid" in US mode yields exactly what "rulergrid" yields when the
	 // parameter is absent.
	 if(arg.equals("ruler")
	    || arg.equals("rulercm"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6200));
	 else if(arg.equals("rulergrid")
	    || arg.equals("rulercmgrid"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6246));
	 else if(arg.equals("rulerpoints")
	    || arg.equals("rulercmpoints"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6249));
      }
      else
      {
	 // With no recognised LOCALEUNITS, each keyword keeps its own unit. The plain names build
	 // BtRuler (6200, 6246, 6249) and the cm names build BtRulerCm (6228, 6247, 6248). For
	 // example, "rulercmgrid" gives a BtRulerCm labelled "ruler" with code 6247, the same result
	 // as "rulergrid" under METRIC. The points pair is tested cm-first here, but the order makes
	 // no difference because the strings differ.
	 if(arg.equals("ruler"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6200));
	 else if(arg.equals("rulercm"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6228));
	 else if(arg.equals("rulergrid"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6246));
	 else if(arg.equals("rulercmgrid"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6247));
	 else if(arg.equals("rulercmpoints"))
	    menu_toolbar.Add(p=new BtRulerCm(m_menu,arg2==null ? "ruler" : arg2,6248));
	 else if(arg.equals("rulerpoints"))
	    menu_toolbar.Add(p=new BtRuler(m_menu,arg2==null ? "ruler" : arg2,6249));
      }
      // This chain is not joined by else to the ruler block, so it always runs. A ruler keyword
      // matches none of its strings, and p keeps the ruler button. Defaults apply only when arg2
      // is null, so an empty arg2 gives an empty label. "undo" is the exception and treats "" as
      // missing too. Some branches ignore arg2: "nobutton" always passes "" and code -1, and
      // "cBlack", "cRed", "cBlue" and "cGreen" pass a hex color string in the label position.
      // "nosol" takes its default label from the "nosolution" entry of Text's table rather than a
      // literal.
      if(arg.equals("measureruler"))
	 menu_toolbar.Add(p=new BtRulerMeasure(m_menu,arg2==null ? "ALEKS ruler" : arg2,6293));
      else if(arg.equals("measurerulerv"))
	 menu_toolbar.Add(p=new BtRulerMeasureV(m_menu,arg2==null ? "ALEKS ruler" : arg2,6298));
      else if(arg.equals("eraser"))
	 menu_toolbar.Add(p=new BtEraser(m_menu,arg2==null ? "eraser" : arg2,6229));
      else if(arg.equals("pencilgridline"))
	 menu_toolbar.Add(p=new BtPencilGrid(m_menu,arg2==null ? "pencil" : arg2,6243));
      else if(arg.equals("pencilgridgrid"))
	 menu_toolbar.Add(p=new BtPencilGrid(m_menu,arg2==null ? "pencil" : arg2,6218));
      else if(arg.equals("pencilgrid"))
	 menu_toolbar.Add(p=new BtPencil(m_menu,arg2==null ? "pencil" : arg2,6218));
      else if(arg.equals("pencilgridruler"))
	 menu_toolbar.Add(p=new BtPencil(m_menu,arg2==null ? "pencil" : arg2,6225));
      else if(arg.equals("compass"))
	 menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null ? "compass" : arg2,6202));
      else if(arg.equals("protractor"))
	 menu_toolbar.Add(p=new BtProtractor(m_menu,arg2==null ? "protractor" : arg2,6203));
      else if(arg.equals("notool"))
	 menu_toolbar.Add(p=new BtNoTool(m_menu,arg2==null ? "no tool" : arg2,6204));
      else if(arg.equals("label"))
	 menu_toolbar.Add(p=new BtLabel(m_menu,arg2==null ? "name" : arg2,6205));
      else if(arg.equals("play"))
	 menu_toolbar.Add(p=new BtPlay(m_menu,arg2==null ? "play" : arg2,6206));
      else if(arg.equals("gray"))
	 menu_toolbar.Add(p=new BtGray(m_menu,arg2==null ? "light" : arg2,6207));
      else if(arg.equals("blue"))
	 menu_toolbar.Add(p=new BtBlue(m_menu,arg2==null ? "normal" : arg2,6208));
      else if(arg.equals("bold"))
	 menu_toolbar.Add(p=new BtBold(m_menu,arg2==null ? "bold" : arg2,6209));
      else if(arg.equals("solution"))
	 menu_toolbar.Add(p=new BtSolution(m_menu,arg2==null ? "solution" : arg2,6227));
      else if(arg.equals("broken"))
	 menu_toolbar.Add(p=new BtBroken(m_menu,arg2==null ? "broken line" : arg2,6222));
      else if(arg.equals("zone"))
	 menu_toolbar.Add(p=new BtZone(m_menu,arg2==null ? "zone" : arg2,6221));
      else if(arg.equals("linezone"))
	 menu_toolbar.Add(p=new BtLineZone(m_menu,arg2==null ? "line zone" : arg2,6294));
      else if(arg.equals("hlinezone"))
	 menu_toolbar.Add(p=new BtHLineZone(m_menu,arg2==null ? "horizontal line zone" : arg2,6297));
      else if(arg.equals("bigdotzone"))
	 menu_toolbar.Add(p=new BtBigDotZone(m_menu,arg2==null ? "bigdot zone" : arg2,6295));
      else if(arg.equals("fullzone"))
	 menu_toolbar.Add(p=new BtFullZone(m_menu,arg2==null ? "full zone" : arg2,6296));
      else if(arg.equals("circlegrid"))
	menu_toolbar.Add(p=new BtCircle(m_menu,arg2==null?"circle" : arg2,6340));
      else if(arg.equals("parabolapointsgrid"))
	 menu_toolbar.Add(p=new BtParabola(m_menu,arg2==null?"parabola" : arg2,6341));
      else if(arg.equals("parabolaconicgrid"))
	 menu_toolbar.Add(p=new BtParabola(m_menu,arg2==null?"parabola" : arg2,6344));
      else if(arg.equals("ellipsegrid"))
	menu_toolbar.Add(p=new BtEllipse(m_menu,arg2==null?"ellipse" : arg2,6342));
      else if(arg.equals("hyperbolagrid"))
	 menu_toolbar.Add(p=new BtHyperbola(m_menu,arg2==null?"hyperbola" : arg2,6343));
      else if(arg.equals("unblock"))
	 menu_toolbar.Add(p=new BtUnblock(m_menu,arg2==null ? "open compass" : arg2,6210));
      else if(arg.equals("readjust"))
	 menu_toolbar.Add(p=new BtReadjust(m_menu,arg2==null ? "readjust" : arg2,6211));
      else if(arg.equals("move"))	menu_toolbar.Add(p=new BtMove(m_menu,arg2==null ? "move" : arg2,6212));
      else if(arg.equals("pause"))
	 menu_toolbar.Add(p=new BtPause(m_menu,arg2==null ? "pause" : arg2,6213));
      else if(arg.equals("rew"))
	 menu_toolbar.Add(p=new BtRew(m_menu,arg2==null ? "rew" : arg2,6214));
      else if(arg.equals("ff"))
	 menu_toolbar.Add(p=new BtFf(m_menu,arg2==null ? "ff" : arg2,6215));
      else if(arg.equals("back"))
	 menu_toolbar.Add(p=new BtBack(m_menu,arg2==null ? "back" : arg2,6216));
      else if(arg.equals("stop"))
	 menu_toolbar.Add(p=new BtStop(m_menu,arg2==null ? "stop" : arg2,6217));
      else if(arg.equals("tofiglearn"))
	 menu_toolbar.Add(p=new BtToFiglearn(m_menu,arg2==null ? "explain tools" : arg2,6219));
      else if(arg.equals("tofiged"))
	 menu_toolbar.Add(p=new BtToFiged(m_menu,arg2==null ? "edit tools" : arg2,6220));
      else if(arg.equals("linepoint"))
	 menu_toolbar.Add(p=new BtPencilGrid(m_menu,arg2==null ? "point" : arg2,6244));
      else if(arg.equals("lineopen"))
	 menu_toolbar.Add(p=new BtLineOpen(m_menu,arg2==null ? "open point" : arg2,6223));
      else if(arg.equals("lineclose"))
	 menu_toolbar.Add(p=new BtLineClose(m_menu,arg2==null ? "closed point" : arg2,6224));
      else if(arg.equals("reset"))
	    menu_toolbar.Add(p=new BtReset(m_menu,arg2==null?"reset" : arg2,3002));
      else if(arg.equals("lineinterval"))
	 menu_toolbar.Add(p=new BtLineInterval(m_menu,arg2==null ? "interval" : arg2,6226));
      else if(arg.equals("zoomintool"))
	 menu_toolbar.Add(p=new BtZoomInTool(m_menu,arg2==null ? "zoom in" : arg2,6230));
      else if(arg.equals("zoomouttool"))
	 menu_toolbar.Add(p=new BtZoomOutTool(m_menu,arg2==null ? "zoom out" : arg2,6231));
      else if(arg.equals("zoomin"))
	 menu_toolbar.Add(p=new BtZoomIn(m_menu,arg2==null ? "zoom in" : arg2,6232));
      else if(arg.equals("zoomout"))
	 menu_toolbar.Add(p=new BtZoomOut(m_menu,arg2==null ? "zoom out" : arg2,6233));
      else if(arg.equals("locus"))
	 menu_toolbar.Add(p=new BtLocus(m_menu,arg2==null ? "locus" : arg2,6234));
      else if(arg.equals("center"))
	 menu_toolbar.Add(p=new BtCenter(m_menu,arg2==null ? "center" : arg2,6235));
      else if(arg.equals("drag"))
	 menu_toolbar.Add(p=new BtDrag(m_menu,arg2==null ? "drag" : arg2,6236));
      else if(arg.equals("drag2"))
	 menu_toolbar.Add(p=new BtDrag2(m_menu,arg2==null ? "drag" : arg2,6236));
      else if(arg.equals("undo"))
	 menu_toolbar.Add(p=new BtUndo(m_menu,(arg2==null || arg2.equals("")) ? "undo" : arg2,3003));
      else if(arg.equals("locus2"))
	 menu_toolbar.Add(p=new BtLocus2(m_menu,arg2==null ? "locus" : arg2,6238));
      else if(arg.equals("tangent"))
	 menu_toolbar.Add(p=new BtTangent(m_menu,arg2==null ? "tangent" : arg2,6239));
      else if(arg.equals("curve"))
	 menu_toolbar.Add(p=new BtCurve(m_menu,arg2==null ? "curve" : arg2,6240));
      else if(arg.equals("white"))
	 menu_toolbar.Add(p=new BtWhite(m_menu,arg2==null ? "white" : arg2,6241));
      else if(arg.equals("asymptote"))
	 menu_toolbar.Add(p=new BtAsymptote(m_menu,arg2==null ? "asymptote" : arg2,6242));
      else if(arg.equals("x-axis"))
	 menu_toolbar.Add(p=new BtXaxis(m_menu,arg2==null ? "x-axis" : arg2,6401));
      else if(arg.equals("y-axis"))
	 menu_toolbar.Add(p=new BtYaxis(m_menu,arg2==null ? "y-axis" : arg2,6402));
      else if(arg.equals("drawpoint"))
	 menu_toolbar.Add(p=new BtDrawPoint(m_menu,arg2==null ? "draw point" : arg2,6403));
      else if(arg.equals("drawpoint2"))
	 menu_toolbar.Add(p=new BtDrawPoint(m_menu,arg2==null ? "draw point" : arg2,6404));
      else if(arg.equals("nobutton"))
	 menu_toolbar.Add(p=new BtNoButton(m_menu,"",-1));
      else if(arg.equals("parabola"))
	 menu_toolbar.Add(p=new BtParabola(m_menu,arg2==null?"parabola" : arg2,6245));
      else if(arg.equals("parabolapoints"))
	 menu_toolbar.Add(p=new BtParabola(m_menu,arg2==null?"parabola" : arg2,6251));
      else if(arg.equals("nosol"))
	menu_toolbar.Add(p=new BtNoSolution(m_menu,arg2==null?Text.getText().readHashtable("nosolution") : arg2,6250));
      else if(arg.equals("ellipse"))
	menu_toolbar.Add(p=new BtEllipse(m_menu,arg2==null?"ellipse" : arg2,6252));
      else if(arg.equals("hyperbola"))
	 menu_toolbar.Add(p=new BtHyperbola(m_menu,arg2==null?"hyperbola" : arg2,6253));
      else if(arg.equals("compassgrid"))
	menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null?"compass" : arg2,6254));
      else if(arg.equals("parabolaconic"))
	menu_toolbar.Add(p=new BtParabola(m_menu,arg2==null?"parabola" : arg2,6255));
      else if(arg.equals("graphfunction"))
	 menu_toolbar.Add(p=new BtGraphFunction(m_menu,arg2==null?"graph" : arg2,6256));
      else if(arg.equals("pencilgraph"))
	 menu_toolbar.Add(p=new BtPencilGrid(m_menu,arg2==null?"pencil" : arg2,6257));
      else if(arg.equals("pencil"))
	 menu_toolbar.Add(p=new BtPencil(m_menu,arg2==null?"pencil" : arg2,6201));
      else if(arg.equals("erasergraph"))
	 menu_toolbar.Add(p=new BtEraser(m_menu,arg2==null?"eraser" : arg2,6258));
      else if(arg.equals("hasymptote"))
	 menu_toolbar.Add(p=new BtXAsymptote(m_menu,arg2==null?"h asymptote" : arg2,6259));
      else if(arg.equals("vasymptote"))
	 menu_toolbar.Add(p=new BtYAsymptote(m_menu,arg2==null?"v asymptote" : arg2,6260));
      else if(arg.equals("sasymptote"))
	 menu_toolbar.Add(p=new BtSAsymptote(m_menu,arg2==null?"s asymptote" : arg2,6263));
      else if(arg.equals("circle"))
	menu_toolbar.Add(p=new BtCircle(m_menu,arg2==null?"circle" : arg2,6261));
      else if(arg.equals("draggrid"))
	 menu_toolbar.Add(p=new BtDrag(m_menu,arg2==null?"drag" : arg2,6262));
      else if(arg.equals("draggrid2"))
	 menu_toolbar.Add(p=new BtDrag2(m_menu,arg2==null?"drag" : arg2,6262));
      else if(arg.equals("dragmove"))
	 menu_toolbar.Add(p=new BtDrag(m_menu,arg2==null?"drag" : arg2,6264));
      else if(arg.equals("dragmove2"))
	 menu_toolbar.Add(p=new BtDrag2(m_menu,arg2==null?"drag" : arg2,6264));
      else if(arg.equals("dragmovegrid"))
	 menu_toolbar.Add(p=new BtDrag(m_menu,arg2==null?"drag" : arg2,6265));
      else if(arg.equals("dragmovegrid2"))
	 menu_toolbar.Add(p=new BtDrag2(m_menu,arg2==null?"drag" : arg2,6265));
      else if(arg.equals("vsegment"))
	 menu_toolbar.Add(p=new BtVSegment(m_menu,arg2==null?"v segment" : arg2,6266));
      else if(arg.equals("line"))
	 menu_toolbar.Add(p=new BtLine(m_menu,arg2==null?"line" : arg2,6267));
      else if(arg.equals("segment"))
	 menu_toolbar.Add(p=new BtSegment(m_menu,arg2==null?"segment" : arg2,6268));
      else if(arg.equals("halfline"))
	 menu_toolbar.Add(p=new BtHalfLine(m_menu,arg2==null?"half line" : arg2,6269));
      else if(arg.equals("simplecompass"))
	 menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null?"compass" : arg2,6270));
      else if(arg.equals("simplecompass2"))
	 menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null?"compass" : arg2,6271));
      else if(arg.equals("freeline"))
	 menu_toolbar.Add(p=new BtLine(m_menu,arg2==null?"line" : arg2,6272));
      else if(arg.equals("freesegment"))
	 menu_toolbar.Add(p=new BtSegment(m_menu,arg2==null?"segment" : arg2,6273));
      else if(arg.equals("freehalfline"))
	 menu_toolbar.Add(p=new BtHalfLine(m_menu,arg2==null?"half line" : arg2,6274));
      else if(arg.equals("pencilgridbd"))
	 menu_toolbar.Add(p=new BtPencil(m_menu,arg2==null?"pencil" : arg2,6275));
      else if(arg.equals("dragvector"))
	 menu_toolbar.Add(p=new BtDrag3(m_menu,arg2==null?"move vector" : arg2,6277));
      else if(arg.equals("trace"))
	 menu_toolbar.Add(p=new Bt(m_menu,arg2==null?"trace" : arg2,6278,g));
      else if(arg.equals("cBlack"))
	 menu_toolbar.Add(p=new BtColor(m_menu,"000000",6500));
      else if(arg.equals("cRed"))
	 menu_toolbar.Add(p=new BtColor(m_menu,"FF0000",6501));
      else if(arg.equals("cBlue"))
	 menu_toolbar.Add(p=new BtColor(m_menu,"0000FF",6502));
      else if(arg.equals("cGreen"))
	 menu_toolbar.Add(p=new BtColor(m_menu,"00FF00",6503));
      else if(arg.equals("tracer"))
	 menu_toolbar.Add(p=new Bt(m_menu,arg2==null?"trace r" : arg2,6279,g));
      else if(arg.equals("tracel"))
	 menu_toolbar.Add(p=new Bt(m_menu,arg2==null?"trace l" : arg2,6280,g));
      else if(arg.equals("lineopenleft"))
	 menu_toolbar.Add(p=new BtLineOpenLeft(m_menu,arg2==null ? "open point" : arg2,6281));
      else if(arg.equals("linecloseleft"))
	 menu_toolbar.Add(p=new BtLineCloseLeft(m_menu,arg2==null ? "closed point" : arg2,6282));
      else if(arg.equals("lineopenright"))
	 menu_toolbar.Add(p=new BtLineOpenRight(m_menu,arg2==null ? "open point" : arg2,6283));
      else if(arg.equals("linecloseright"))
	 menu_toolbar.Add(p=new BtLineCloseRight(m_menu,arg2==null ? "closed point" : arg2,6284));
      else if(arg.equals("drawvector"))
	 menu_toolbar.Add(p=new BtVector(m_menu,arg2==null?"draw vector" : arg2,6285));
      else if(arg.equals("openpoint"))
	 menu_toolbar.Add(p=new BtLineOpen(m_menu,arg2==null ?"open point" : arg2,6286));
      else if(arg.equals("closedpoint"))
	 menu_toolbar.Add(p=new BtLineClose(m_menu,arg2==null?"closed point" : arg2,6287));
      else if(arg.equals("dragrange"))
	 menu_toolbar.Add(p=new BtDrag(m_menu,arg2==null ? "drag" : arg2,6288));
      else if(arg.equals("dragvectormag"))
	 menu_toolbar.Add(p=new BtDragVectorMag(m_menu,arg2==null?"scale vector" : arg2,6289));
      else if(arg.equals("dragvectormagsnap"))
	 menu_toolbar.Add(p=new BtDragVectorMag(m_menu,arg2==null?"scale vector" : arg2,6290));
      else if(arg.equals("simplecompass3"))
	 menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null?"compass" : arg2,6291));
      else if(arg.equals("simplecompass4"))
	 menu_toolbar.Add(p=new BtCompass(m_menu,arg2==null?"compass" : arg2,6292));
      else if(arg.equals("square"))
	 menu_toolbar.Add(p=new BtPencilSquare(m_menu,arg2==null?"draw square" : arg2,6405));
      else if(arg.equals("erasersquare"))
	 menu_toolbar.Add(p=new BtEraser(m_menu,arg2==null?"eraser" : arg2,6406));
      else if(arg.equals("joinlines"))
	 menu_toolbar.Add(p=new BtJoinLines(m_menu,arg2==null?"join point" : arg2,6407));
      else if(arg.equals("pointcoord"))
	 menu_toolbar.Add(p=new BtPointCoord(m_menu,arg2==null? "point" : arg2,6408));
      else if(arg.equals("next"))
	 menu_toolbar.Add(p=new Bt(m_menu,arg2==null? "Next >>" : arg2,8888,g));
      else if(arg.equals("prev"))
	 menu_toolbar.Add(p=new Bt(m_menu,arg2==null? "<< Prev" : arg2,
				   7777,g));
      else if(arg.equals("sin"))
	 menu_toolbar.Add(p=new BtSin(m_menu,arg2==null? "sin" : arg2,6409));   
      else if(arg.equals("tan"))
	 menu_toolbar.Add(p=new BtTan(m_menu,arg2==null? "tan" : arg2,6410));   
      else if(arg.equals("rational"))
	 menu_toolbar.Add(p=new BtRational(m_menu,arg2==null ? "rational" : arg2,6411));  
      else if(arg.equals("rational2"))
	 menu_toolbar.Add(p=new BtRational2(m_menu,arg2==null ? "rational2" : arg2,
					    6412)); 
      else if(arg.equals("rationalnopopup"))
	 menu_toolbar.Add(p=new BtRationalNoPopup(m_menu,arg2==null ? "rational" : arg2,6411));  
      else if(arg.equals("rational2nopopup"))
	 menu_toolbar.Add(p=new BtRational2NoPopup(m_menu,arg2==null ? "rational2" : arg2,
					    6412)); 
      else if(arg.equals("exp"))
	 menu_toolbar.Add(p=new BtExp(m_menu,arg2==null ? "exp" : arg2,6413)); 
      else if(arg.equals("log"))
	 menu_toolbar.Add(p=new BtLog(m_menu,arg2==null ? "log" : arg2,6414)); 
      else if(arg.equals("exp2"))
	 menu_toolbar.Add(p=new BtExp2(m_menu,arg2==null ? "exp" : arg2,6413)); 
      else if(arg.equals("log2"))
	 menu_toolbar.Add(p=new BtLog2(m_menu,arg2==null ? "log" : arg2,6414)); 
      else if(arg.equals("line2"))
	 menu_toolbar.Add(p=new BtLine2(m_menu,arg2==null ? "line" : arg2,6267)); 
      // The size comes from the button's own GetW and GetH, read after Add has run. A keyword that
      // matched nothing adds nothing and gives a 0 by 0 Dimension, so the caller cannot tell an
      // unknown keyword from a button that reports zero size. "nobutton" does create and add a
      // BtNoButton, so its result is whatever that object reports, not necessarily zero.
      if(p!=null) return new Dimension(p.GetW(),p.GetH());
      else return new Dimension(0,0);
   }
}
