/*
 * Abstract applet base for a figure editor: it owns the FigureElements container, maps between
 * grid and screen coordinates through the zoom fields, switches tools, finds the element nearest
 * the mouse, and adds, moves and removes elements while keeping undo snapshots. Grid values go to
 * pixels through drawX/drawY and come back through mouseX/mouseY, and the hit tests compare
 * squared distances against radiusClose(), which shrinks as the zoom grows. AddFigureElement is
 * the main entry for new elements: it rejects duplicates, takes an undo snapshot, splits or joins
 * lines and intervals around open and closed points, then adds the element with its intersections
 * and recalculates zones. Undo either swaps FigureElements with one saved clone or pops a bounded
 * stack of clones, so any reference to the old container goes stale after Undo. Subclasses supply
 * tool recall by name, message reception and the busy flag.
 */
package fenveNex.figed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.MyImage;
import fenveNex.media.MediaImage;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/**
 * FigBase is an abstract class on which FigEd is built.
 */
public abstract class FigBase extends PanelApplet implements Messages{
  // Console values
  public final static int CONSOLE_NONE = 0;
  public final static int CONSOLE_NORMAL = 1;
  public final static int CONSOLE_DEBUG = 2;
  public final static int CONSOLE_FUNCTION = 3;

  /**
   * Static, so one level is shared by every instance; PrintlnDebug, PrintlnNormal, PD and PN each
   * print only for their own set of these levels, and ParamCONSOLE is the only method here that
   * changes it.
   */
  protected static int Console = CONSOLE_DEBUG;


  // Parameters for settings.

  protected Tl Tool = null;	     // Tool currently in use

  /**
   * Holds the same Tl as Tool after each SetTool or SetToolKeepPoint; on the next switch, if it is
   * a namer, NameNow() is called on it so a pending name is applied before the tool changes.
   */
  protected Tl oldTool = null;       // Last tool set

  public Tl currentTool = null;
  public Tl secondTool = null;
  protected Tl Tool2 = null;

  protected Tl formerTool=null;

  // The figure elements
  public ContainerFE FigureElements = new ContainerFE();
  /**
   * Single-step undo store: SaveUndo overwrites it with a clone, and Undo swaps it with
   * FigureElements, so a second Undo returns to the state the first one left.
   */
  protected ContainerFE cfeUndo;     // Saved figure elements for single undo
  /**
   * When true, SaveUndo and Undo use the cfeUndoV stack and an ObjectManager message instead of
   * cfeUndo.
   */
  protected boolean multiUndo=false; // Use multiUndo handling
  /**
   * Once cfeUndoV holds this many clones, SaveMultiUndo drops index 0 before pushing, so the stack
   * never grows past it.
   */
  protected int multiUndoMaxStep=40; // Maximum number of undo for multiUndo
  /**
   * The last element is the most recent snapshot; MultiUndo pops from the end and removeLastUndo
   * discards it.
   */
  protected Vector cfeUndoV=new Vector(); // Vector of saved figure elements, used with multiUndo
  /**
   * Destination name and page passed to Pack.sendMessageNow whenever a multi-undo snapshot is
   * pushed or removed.
   */
  protected String multiUndoName="undoObjectManager";            // ObjectManager we talk to
  protected String multiUndoPage="net";                   // Page where it is
  
  protected ContainerFE FigureElementsLearn = new ContainerFE ();


  // All the settable colors

  public Color colorBlack;
  public Color colorTool;
  public Color colorToolInactive;
  public Color colorArrow;
  public Color colorCloser;
  public Color colorPen;
  public Color colorGrid;
  public Color colorHideGray;
  public Color colorHideWhite;
  public Color colorSolution;
  public Color colorPoint;
  public Color colorZone;
  public Color colorDebug;
  public Color bgColor;
  public Color colorBorder;
  public Color colorAxes;
  public Color colorAxes2;
  public Color colorMajorGradGrid;  // niveau des axes principaux
  public Color colorLabel;          // Couleur des polices
  
/**
 * initColors fills indices 0 to 18 only; index 19 stays null, which is why SetFontLabel clamps its
 * index to 18.
 */
public Font[] fontLabelB = new Font[20]; // Polices d'etiquette, choisies en fonction du zoom

public static Font fontAxes = new Font ("Serif", Font.PLAIN, 10);
public static Font fontAxesXY = new Font ("Serif", Font.BOLD | Font.ITALIC, 10);
public static Font fontNoSol = new Font ("Serif", Font.BOLD, 14);


  // Other parameters
  protected int tradiusClose=100;// Square of the maximum distance to link a point to a figel

  /**
   * When false, every GetClose* method returns null at once, so no snapping happens.
   */
  protected boolean Catch=true;       // Order to catch ksClosedFigures
  /**
   * Read by AddFigureElement, which sets isBold on each element it is given while this is true.
   */
  protected boolean drawBold=false;   // If true, all drawn elements will automatically be bold

  // The zoom parameters: The zoom near 1.0 means that one units of the grid is one pixel long.
  // 2.0 means that one units of the grid are 2 pixels long. It should be noted that
  // if ZoomX is not equal to ZoomY, there is deformation of the figure

  protected double ZoomXX=1.0;
  protected double ZoomYY=1.0;
  /**
   * Grid coordinate drawn at MidScreenX/MidScreenY; drawX maps x == ZoomX to exactly MidScreenX.
   */
  protected double ZoomX;
  protected double ZoomY;
  protected double MidScreenX;	// Center of the screen
  protected double MidScreenY;

  /**
   * Appended as "noHideTool;" by getFigedValue when tools are requested.
   */
  protected boolean noHideTool=false;
  /**
   * Tool names re-applied through SetToolRecall/SetToolRecall2 after each undo and written as
   * showtool/showtool2 by getFigedValue.
   */
  protected String toolNameRecall;
  protected String toolNameRecall2;

  public boolean isSimpleFormat=false;      // Shows user values in simple format (as opposed to interpreted)
  public boolean isShowPointCoord=false;
  public boolean noPtOutside=false;
  public boolean isAutoEndPoint=false;
  public boolean isShowCoordLine=false;
  /**
   * Pending points that SetTool removes when it decides the previous tool left them unfinished;
   * fept3 is never removed there.
   */
  public fe fept1;
  public fe fept2;
  public fe fept3;
  public boolean snapAngle=false;
  protected boolean newUndo=false;
  protected boolean hasFocus=true;
  protected boolean hasFocusLastPaint=true;
  public boolean alwaysExtendCurve=false;
  /**
   * Re-read from the applet parameter each time a closed or open point lands inside a line; its
   * square (900 by default) is the distance limit in that test.
   */
  public int extendLineRangePixel=30;
  /**
   * Each entry is a Vector of four items built by addBackImage: image, x offset, y offset, and a
   * type tag string.
   */
  public Vector backImageV=new Vector();
  /**
   * A Vector of Vectors of points; AddJoinLineElement appends to the list at index
   * currentJoinLineNum, padding with empty lists as needed.
   */
  public Vector joinLineV=new Vector();
  public int currentJoinLineNum;
  public boolean placingRulerPoint=false;
  public boolean openPointHoleDisplay=false;
  protected boolean showGraphMessage=true;
  /**
   * Set to true the first time a user-drawn arc/circle or line goes through AddFigureElement;
   * nothing in this class resets them.
   */
  public boolean arcCircleDrawn=false;
  public boolean lineDrawn=false;
  
  /**
   * Sets every default color, then lets applet parameters override zone color, label color, label
   * font name and some grid/axis colors; it must run before SetFontLabel, which reads the
   * fontLabelB array it fills.
   */
  public void initColors(){

    // Background color
    bgColor = Color.white;

    colorBlack = Color.black;

    colorTool = new Color (204,0,0);

    colorToolInactive = new Color (102,0,0);

    colorArrow = Color.green.darker();

    // Color of figure elements when the mouse is over them
    colorCloser = Color.orange;

    colorPen  = new Color (92,92,255);

    // grid color
    colorGrid = Color.gray;

    // Color of a figure element when hidden
    colorHideGray = Color.lightGray;
    colorHideWhite = Color.white;

    colorSolution = Color.green.darker();

    colorPoint = Color.darkGray;

    // Color that colors the zones
    colorZone = new Color (0,0,128);
      
    // couleur des zones parametrable
    String colorz = getParameter("zonecolor");
    // The value is read as a leading character followed by three two-digit hex pairs, e.g.
    // "#FF8000" gives (255,128,0); a short or non-hex value makes substring or Integer.parseInt
    // throw.
    if ( colorz!=null )
      colorZone = new
	Color(Integer.parseInt(colorz.substring(1,3), 16),
	      Integer.parseInt(colorz.substring(3,5), 16),
	      Integer.parseInt(colorz.substring(5), 16));

    colorDebug = Color.lightGray;

    // Couleur de la grille quadrillee
    colorAxes = new Color(224,224,224);

    colorAxes2 = new Color(96,96,96);

    // Couleur du rectangle bordure de la figure
    colorBorder = new Color(144,64,64);
    
    // couleur de la grille principale
    colorMajorGradGrid = new Color(186,186,186);

    // la couleur des polices
    String colorv = getParameter("fontcolor");
    // Same hex format as zonecolor; absent means black.
    if (colorv==null ) colorLabel = new Color(0,0,0);
    else{
      colorLabel = new 
	Color(Integer.parseInt(colorv.substring(1,3), 16),
	      Integer.parseInt(colorv.substring(3,5), 16),
	      Integer.parseInt(colorv.substring(5), 16));
    }

    // le nom des polices
    String fontLabel = getParameter("fontname");
    // Used by both loops below, which make every label font bold italic.
    if (fontLabel==null) fontLabel = "Times";

    // polices d'etiquette specifiques aux zoom
    // Le niveau 6 correspond a la police de base
    for(int i=-6; i<=0; i++)
      fontLabelB[6+i] = new Font(fontLabel, Font.BOLD | Font.ITALIC, 12+i);
      
    // The loop above gave indices 0 to 6 sizes 6 to 12; this one gives indices 7 to 18 sizes 14 to
    // 36 in steps of 2, so index 6 (size 12) is the font at zoom 1.
    for(int i=1; i<=12; i++)
      fontLabelB[6+i] = new Font(fontLabel, Font.BOLD | Font.ITALIC, 12+2*i);
    
    // Grid and axis colors are overridable only when Pack.removeFix returns false for both keys;
    // Parameters.getParameter is given the current color as the default to keep.
    if (!Pack.removeFix("feature0211") && !Pack.removeFix("feature0211b")  ) {
	colorGrid = Parameters.getParameter(this, "colorGrid", colorGrid);
	colorAxes = Parameters.getParameter(this, "colorAxes", colorAxes);
	colorAxes2 = Parameters.getParameter(this, "colorAxes2", colorAxes2);
	
	colorMajorGradGrid = Parameters.getParameter(this, "colorMajorGradGrid", colorMajorGradGrid);
    }
    
  }
/**
 * Picks the label font from the zoom: index = (int)log2(sqrt(ZoomXX*ZoomYY)) + 6; zoom 4 gives
 * log2 = 2, index 8, size 16; zoom 0.25 gives index 4, size 10; zoom 0.7 gives log2 of about
 * -0.51, which (int) truncates to 0, so index 6.
 */
public void SetFontLabel ( Graphics g ) {

    int ii = (int)( Math.log(Math.sqrt( ZoomXX * ZoomYY ))/Math.log(2) ) + 6;

    // Keeps the index inside the filled range 0 to 18, e.g. zoom 1024 would give 16 and is capped
    // at 18.
    if ( ii < 0 ) ii = 0;
    if ( ii > 18) ii = 18;
    
    g.setFont( fontLabelB [ ii ] );
}

 /**
  * Starts from the zoom font, then swaps in the given name and/or size while keeping the style; an
  * empty name keeps the zoom font's name and a size of 0 or less keeps its size, and fontName must
  * not be null since equals is called on it.
  */
 public void SetFontLabel ( Graphics g, String fontName, int fontSize ) {

    SetFontLabel ( g );

    if ( !Pack.removeFix("fix0530") && ( !fontName.equals("") || fontSize>0 )  ) {
	Font f = g.getFont();
	String fn = f.getName();
	int fs = f.getSize();
	int fy =  f.getStyle();
	g.setFont( new Font(fontName.equals("") ? fn : fontName, fy, fontSize>0 ? fontSize : fs ) );
    }
}

/**
 * Case-insensitive; null and any value other than NONE, NORMAL or FUNCTION select CONSOLE_DEBUG,
 * so "DEBUG" works only through that default.
 */
public void ParamCONSOLE(String mode)
{
  if ( mode!=null ) {
    if ( mode.equalsIgnoreCase("NONE") ) Console = CONSOLE_NONE;
    else if(mode.equalsIgnoreCase("NORMAL")) Console =  CONSOLE_NORMAL;
    else if(mode.equalsIgnoreCase("FUNCTION")) Console =  CONSOLE_FUNCTION;
    else
      Console = CONSOLE_DEBUG;
  }
  else
    Console = CONSOLE_DEBUG;
}

 /**
  * Grid to pixel: (x - ZoomX) * ZoomXX + MidScreenX; with ZoomX 0, ZoomXX 2, MidScreenX 200 and x
  * 10.3 this is 220.6, rounded to 221, or truncated to 220 when Pack.removeFix returns true.
  */
 public final int	drawX(double x)		{

   if ( !Pack.removeFix("fix0179") )
        return (int)Math.round( (x - ZoomX) * ZoomXX + MidScreenX );
     else
         return (int)( (x - ZoomX) * ZoomXX + MidScreenX );
}
 /**
  * Same mapping on y with no sign change, so larger grid y is drawn lower on screen.
  */
 public final int	drawY(double y)		{

   if ( !Pack.removeFix("fix0179") )
        return (int)Math.round( (y - ZoomY) * ZoomYY + MidScreenY );
   else
        return (int)( (y - ZoomY) * ZoomYY + MidScreenY );
}

 /**
  * Unrounded versions of drawX/drawY; drawX2/drawY2 below compute the same values.
  */
 public final double	ddrawX(double x)		{ return (x - ZoomX) * ZoomXX + MidScreenX; }
 public final double	ddrawY(double y)		{ return (y - ZoomY) * ZoomYY + MidScreenY; }

 public final double	drawX2(double x)		        { return (x - ZoomX) * ZoomXX + MidScreenX; }
public final double	drawY2(double y)		{ return (y - ZoomY) * ZoomYY + MidScreenY; } 

/**
 * Inverse of ddrawX: (xx - MidScreenX) / ZoomXX + ZoomX; with the numbers above, pixel 221 maps
 * back to 10.5, so a round trip through drawX loses up to half a pixel.
 */
public final double	mouseX(double xx)	 	{ return (xx - MidScreenX) / ZoomXX + ZoomX;}
public final double	mouseY(double yy)		{ return (yy - MidScreenY) / ZoomYY + ZoomY;}
 
/**
 * Plain setters; unlike ZoomIn or Center they neither refresh locus bounds nor redraw.
 */
public	  void		setZoomX(double z)		{ ZoomX = z; }
  public	  void		setZoomY(double z)		{ ZoomY = z; }
  public double	getZoomX()			{ return ZoomX;}
  public double	getZoomY()			{ return ZoomY;}


// Sets the current tool
public void SetTool(Tl TheTool) {
  SetTool(TheTool, true);
}
 /**
  * Order matters: flush a pending name from the previous tool, maybe delete the unfinished points
  * it left, call Take() on the new tool, then store it in Tool and oldTool and optionally repaint.
  */
 public void SetTool(Tl TheTool, boolean redraw) {
    // No tool change at all while the figure is flagged as having no solution.
    if ( FigureElements.isNoSolution ) return;

    if ( oldTool != null )
       if ( oldTool.isToolNamer() ) {
	((TlNamer)oldTool).NameNow();
	oldTool = null;
      }

      boolean killPoints;

      // killPoints is true when the outgoing tool is one whose pending points must not survive
      // (ruler, drag-range, or a shape tool with a free second or third point) and the incoming
      // tool is null or not the pencil, so the pencil can keep using them.
      if ( Pack.removeFix("fix0156") )
	  killPoints = ( ( Tool!=null && Tool.isToolRulerPoints() ) || ( Tool!=null && Tool.isToolRulerCmPoints() ) || ( Tool!=null && Tool.isToolDragRange() ) || ( Tool!=null && Tool.isToolPencil() && !((TlPencil)Tool).pt1Free ) ) && ( TheTool==null || !TheTool.isToolPencil() );
      else {
	  killPoints = ( (Tool!=null && Tool.isToolRulerPoints()  ) || ( Tool!=null && Tool.isToolRulerCmPoints()  ) || ( Tool!=null && Tool.isToolDragRange()  ) ||
	   (  Tool!=null && Tool.isToolCircle()       && ((TlCircle)      Tool).pt2Free ) ||
	   (  Tool!=null && Tool.isToolEllipse()      && ((TlEllipse)     Tool).pt3Free ) ||
	   (  Tool!=null && Tool.isToolHyperbola()    && ((TlHyperbola)   Tool).pt3Free ) ||
	   (  Tool!=null && Tool.isToolParabola()     && ((TlParabola)    Tool).pt2Free ) ||
	   (  Tool!=null && Tool.isToolParabolaConic() && ((TlParabolaConic) Tool).pt3Free ) ||
	   (  Tool!=null && Tool.isToolLine()         && ((TlLine)        Tool).pt2Free) ) &&
	      ( TheTool==null || !TheTool.isToolPencil() );
      }

      // Only fept1 and fept2 are deleted, each through RemoveFigEl, which also removes everything
      // based on them.
      if ( killPoints ) {
	if ( fept1 !=null )
	  RemoveFigEl( fept1 );	
	if ( fept2 !=null )
	  RemoveFigEl( fept2 );
      }

    // A null tool is stored as is; methods such as GetCloseFigure and SetLabel dereference Tool
    // and need a non-null one.
    if ( TheTool != null )
      TheTool.Take();
    Tool = TheTool;
    
    oldTool = Tool;

    if ( redraw )
	repaintFigure();
}

public void SetToolKeepPoint(Tl TheTool)
{
  SetToolKeepPoint(TheTool, true);
}
 /**
  * Same as SetTool but never removes fept1/fept2, so points placed with the previous tool stay in
  * the figure.
  */
 public void SetToolKeepPoint(Tl TheTool, boolean redraw) {
     if ( FigureElements.isNoSolution ) return;

     if ( oldTool != null )
       if ( oldTool.isToolNamer() ) {
	((TlNamer)oldTool).NameNow();
	oldTool = null;
      }
     
    if ( TheTool != null )
      TheTool.Take();
    Tool = TheTool;
    
    oldTool = Tool;

    if( redraw )
	repaintFigure();
}

public final Tl	GetSecondTool ()	{ return secondTool; }


// distance in screen scale to decide if two points are the same, or if a point is
// on a figel.

public final double	radiusClose() { return tradiusClose / ZoomXX / ZoomYY; }

/**
 * The snapshot is taken even when the label is null or empty and nothing changes; Tool.Take() is
 * called in both cases.
 */
public void SetLabel(fe figel, String etiq) {
  SaveUndo();
  if ( etiq!=null && !etiq.equals("") ){
    figel.enterLabel();
    figel.SetLabel(etiq);
  }
  Tool.Take();
}
/**
 * Each visibility change below takes a snapshot first so Undo can reverse it, then repaints.
 */
public void HideGray(fe figel) {
  SaveUndo();
  figel.HideGray();
  repaintFigure();
}
public void ShowGray(fe figel) {
  SaveUndo();
  figel.ShowGray();
  repaintFigure();
}
public void HideWhite(fe figel) {
  SaveUndo();
  figel.HideWhite();
  repaintFigure();
}
public void ShowWhite(fe figel) {
  SaveUndo();
  figel.ShowWhite();
  repaintFigure();
}

/**
 * Bold and solution marking redraw through RedrawFigure, which only calls repaintFigure.
 */
public void BoldFigel(fe oo){
  SaveUndo();
  oo.Bold();
  RedrawFigure();
}
public void SolutionFigel(fe oo){
  SaveUndo();
  oo.Solution();
  RedrawFigure();
}

/**
 * For a point or intersection the point itself is left as is; every other element that is based on
 * it, or that it is based on, gets Broken(). Any other element is broken directly.
 */
public void BrokenFigel(fe oo){
    SaveUndo();

    if ( oo.isIntersection() || oo.isPoint() ) {

      for(ContainerFEIterator cfei = FigureElements.getIterator(); ! cfei.isLast();cfei.Next()){
	 fe  oo2 = cfei.Current();
	if ( oo2!=oo && ( oo2.isBasedOn( oo ) || oo.isBasedOn( oo2 ) ) )
	  oo2.Broken();
      }
    }
    else
	oo.Broken();

      RedrawFigure();    
}


/**
 * Prints only when Console is NORMAL or DEBUG, since PrintlnNormal filters.
 */
public void PrintAllFigureElements(){
  fe figel;

  PrintlnNormal("\n **** HERE ARE ALL THE figels: ****\n");

  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
    figel = (cfei.Current());
    figel.PrintFigureElement(FigureElements);
  }

  PrintlnNormal("\n **** END ALL THE figels ****\n");
}
public void PrintForRecall(){

  PrintlnNormal("\n **** HERE ARE ALL THE figels for recall: ****");

  PrintlnNormal("\n\n"+
		getFigedValue(true));

  PrintlnNormal("\n **** END ALL THE figels for recall ****\n");
}

/**
 * Returns a recall-compatible string with all the figure elements as they now are
 * @param withTools if we want to save tools that were used
 */
public String getFigedValue(boolean withTools){

  // Element text comes from the container in simple or interpreted format; with withTools, lines
  // such as "showtool name;" are appended so a reload restores the tools.
  String result = FigureElements.getFigedValue(isSimpleFormat);

  if(withTools){
      if ( toolNameRecall != null )
	  result = result + "showtool " + toolNameRecall + ";\n";
      // The second tool line is written only when Pack.removeFix returns false for its key and a
      // second tool name exists.
      if ( !Pack.removeFix("feature0056") && toolNameRecall2 != null )
	  result = result + "showtool2 " + toolNameRecall2 + ";\n";
      if ( noHideTool )
	  result = result + "noHideTool;\n";
  }
  return result;

}

/**
 * Bounds are refreshed first so each locus is recomputed against the current visible window.
 */
public void RecalcLoci() {
  fe figel;

  SetLocusBounds();

  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
    figel = (cfei.Current());
    if ( figel.isLocus() )
	figel.Recalc();
  }
}

/**
 * Debug count of element kinds, printed at NORMAL or DEBUG level only.
 */
public void CountFigels(){
  int nbIntersections=0;
  int nbLines=0;
  int nbArcs=0;
  int nbCircles=0;
  int nbPoints=0;

  PrintlnNormal ("COUNTING...");

  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
    // The else-if chain counts each element once under the first kind it matches, so an
    // intersection is never counted as a point and elements of other kinds are not counted.
    if ( (cfei.Current()).isIntersection() )
      nbIntersections++;
    else if ( (cfei.Current()).isLine() )
      nbLines++;
    else if ( (cfei.Current()).isCircle() )
      nbCircles++;
    else if ( (cfei.Current()).isArc() )
      nbArcs++;
    else if ( (cfei.Current()).isPointDrawn() )
      nbPoints++;
  }

  PrintlnNormal (" nb intersections: "+nbIntersections);
  PrintlnNormal (" nb lines:         "+nbLines);
  PrintlnNormal (" nb circles:       "+nbCircles);
  PrintlnNormal (" nb arcs:          "+nbArcs);
  PrintlnNormal (" nb points:        "+nbPoints);
  PrintlnNormal (" TOTAL:            "+ (nbIntersections + nbLines + nbCircles + nbArcs + nbPoints));
}
/**
 * Records focus for the paint, then paints at once through getGraphics() when possible; a flying
 * applet or a missing Graphics falls back to an asynchronous repaint().
 */
public void repaintFigure(){
    hasFocusLastPaint = hasFocus;

    if(!isFlyingApplet && getGraphics() != null)
       paint(getGraphics());
    else
	repaint();
  }

/**
 * Falls back to the nearest grid node when the normal search finds nothing: a point counts only if
 * its squared distance to the node rounded from (x, y) is below 0.5.
 */
public ksCloserFigure GetCloseFigure(fePoint figel, double x, double y, boolean catchFigure){

  ksCloserFigure ksc = GetCloseFigure(figel, x, y);

  if(ksc == null){

    // On cherche alors un point sur le noeud de grille le plus proche
    double xA = FigureElements.RoundCoordGridX ( x, y );
    double yA = FigureElements.RoundCoordGridY ( x, y );
      

    // Hidden points are skipped; a no-closer-point element still counts with the eraser, in
    // point-label mode, or when Pack.removeFix returns true for its key.
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
      fe figel2 = cfei.Current();

      // Point-label mode lets no-closer-point elements be caught; it is on unless Pack.removeFix
      // returns true for its key.
      boolean pointMode = !Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

      if ( figel2.isPoint() && !figel2.isHideGray() && !figel2.isHideWhite() )
	  if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
      fePoint xx = (fePoint)figel2;

      // E.g. node (3, 4) and a point at (3.5, 4.3): 0.25 + 0.09 = 0.34 < 0.5, so that point is
      // returned alone in its ContainerFE.
      if(((xx.GetX()-xA)*(xx.GetX()-xA) + (xx.GetY()-yA)*(xx.GetY()-yA)) < .5 ){

	ContainerFE figs = new ContainerFE();
	figs.Add(figel2, null);

	return new ksCloserFigure(figel2, figs, xx);
      }
	  }
    }
    return null;
  }
  else{
    return ksc;
  }
}

/**
 * Searches in four stages, each returning as soon as it finds a hit within radiusClose():
 * non-readonly points, then readonly points, then intersections, then any other element's nearest
 * point. figel receives each candidate nearest point in the last stage.
 */
public ksCloserFigure GetCloseFigure(fePoint figel, double x, double y){

    // Catching disabled means no snapping at all.
    if ( !Catch )
	return null;

    fePoint pointMin = null;    
    fePoint pointCurve = null;
    fe figMin = null;

    // All distances here are squared, so 1e7 is only a starting value and radiusClose() is the
    // real limit.
    double minDist = 1.e7;

    // On commence par donner la priorite aux points non readonly

    
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	fe figel2 = cfei.Current();
	boolean pointMode = !Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	// With snapAngle on, length and angle points are ignored; hidden points (gray or white) are
	// always ignored.
	if ( figel2.isPoint() && (!snapAngle || (!figel2.isLength() && !figel2.isAngle())))
	  if ( !figel2.isReadonly() && !figel2.isHideGray() && !figel2.isHideWhite() )
	    if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
	fePoint xx = (fePoint)figel2;

	double dist = ((xx.GetX()-x)*(xx.GetX()-x) + (xx.GetY()-y)*(xx.GetY()-y));

	// The first candidate is taken whatever its distance, so pointMin becomes non-null as soon as
	// any point passes the filters.
	if ( pointMin==null || dist < minDist ){
	  pointMin = xx;
	  figMin = figel2;
	  minDist = dist;
	}

      }
      
    }

    // On continue ensuite avec les points readonly

    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	// The readonly pass replaces the best point only when strictly closer, so on equal distance a
	// non-readonly point wins.
	fe figel2 = cfei.Current();
	boolean pointMode = !Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	if ( figel2.isPoint() && ( !snapAngle || (!figel2.isLength() && !figel2.isAngle()) ) )
	  if ( figel2.isReadonly() && !figel2.isHideGray() && !figel2.isHideWhite() )
	    if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
	fePoint xx = (fePoint)figel2;

	double dist = ((xx.GetX()-x)*(xx.GetX()-x) + (xx.GetY()-y)*(xx.GetY()-y));

	if ( pointMin==null || dist < minDist ){
	  pointMin = xx;
	  figMin = figel2;
	  minDist = dist;
	}
      }
    }

    // A point hit returns the point plus every element tied to it, so a drag or erase can act on
    // them together.
    if ( pointMin!=null )
	if ( minDist < radiusClose() )
	    if ( figMin!=null ) {

		ContainerFE figs = new ContainerFE();

		figs.Add(figMin, null);

		// A drawn point sitting on an intersection also brings along the elements that
		// intersection is built from.
		if ( figMin.isPointDrawn() )
		    if ( ((fePointDrawn)figMin).GetFEP()!=null && ((fePointDrawn)figMin).GetFEP().isIntersection() ) 
			for(ContainerFEIterator cfei = ((feIntersection)((fePointDrawn)figMin).GetFEP()).GetAFE().getIterator(); !cfei.isLast();cfei.Next())
			    figs.Add(cfei.Current(), null);

		// les figels passant par le point
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
		    if ( cfei.Current()!=figMin && cfei.Current().GetDistanceTo( ((fePoint)figMin).GetX(), ((fePoint)figMin).GetY()) < .00001 ) {
			// Any other element at distance under 0.00001 from the point passes through it and is
			// added too.
			figs.Add(cfei.Current(), null);
		    }

		return new ksCloserFigure(figMin, figs, pointMin);
	    }

    // Puis les intersections

    double minDistInter = 1.e7;

    // Grayer, white and bluer tools never snap to intersections; this dereferences Tool, so a tool
    // must be set.
    if ( !Tool.isToolGrayer() && !Tool.isToolWhite() && !Tool.isToolBluer() ) {

	for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	    fe figel2 = cfei.Current();
	    boolean pointMode = !Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	    if ( figel2.isIntersection() && !figel2.isHideGray() && !figel2.isHideWhite() )
		if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser()  || Pack.removeFix("feature0049") || pointMode  ) {

		    fePoint xx = (fePoint)figel2;

		    double dist = ((xx.GetX()-x)*(xx.GetX()-x) + (xx.GetY()-y)*(xx.GetY()-y));

		    // Since stage one usually leaves pointMin set, this test reduces to being closer than
		    // the best intersection so far.
		    if ( pointMin==null || dist < minDistInter ){
			pointMin = xx;
			figMin = figel2;
			minDistInter = dist;
		    }
		}
	}

	// figMin may still be the out-of-range point from stage one, so the isIntersection test keeps
	// the cast below valid; the result's list is the intersection's parent elements.
	if ( pointMin!=null && minDistInter < radiusClose() && figMin!=null )
	    if ( Pack.removeFix("fix0162") || figMin.isIntersection() )
		return new ksCloserFigure(figMin, ((feIntersection)figMin).GetAFE(), pointMin);
    }


    // Enfin les autres figels

    double minDistCurve = 1.e7;

    // Last stage: every non-intersection element within radiusClose() offers its nearest point to
    // (x, y), and the closest one wins.
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
	{
	fe figel2 = cfei.Current();

        boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );
        
	// Intersections are skipped; with snapAngle off, length and angle elements are skipped here,
	// while with it on they are kept.
	if ( figel2.isIntersection() || !( snapAngle || ( !figel2.isLength() && !figel2.isAngle() ) ) )
	    continue;

	// pas de vecteurs pour la vectorisation
	if ( Tool.isToolVector() && figel2.isVector() ) continue;

	// The bluer tool sees only hidden elements; every other tool sees only visible ones.
	if ( Tool.isToolBluer()  && !( figel2.isHideGray() || figel2.isHideWhite() ) )
	    continue;
	    
        if ( !Tool.isToolBluer() && ( figel2.isHideGray() || figel2.isHideWhite() ))
	    continue;
	
	if ( figel2.isNoCloserPoint() )
	    if ( !currentTool.isToolEraser()    && !Pack.removeFix("feature0049") && !pointMode  )
		continue;
	
	    // GetCloserPoint writes the nearest point into figel, so a null figel yields no candidate
	    // in this stage.
	    if( figel2.GetDistanceTo( x, y ) < radiusClose() )
		{
		    figel2.GetCloserPoint(figel, x, y);
		    
		    if(figel != null)
			{
			    double distAux = (figel.GetX()-x)*(figel.GetX()-x) + (figel.GetY()-y)*(figel.GetY()-y);
			    
			    if(pointCurve == null || distAux < minDistCurve)
				{
				    // A clone is kept because figel is overwritten by each later GetCloserPoint
				    // call; without it pointCurve would end up holding the last candidate rather
				    // than the best one.
				    if ( Pack.removeFix("fix0550") ) 
					pointCurve = figel;
				    else
					pointCurve = (fePoint)figel.getClone(false);
				    
				    figMin = figel2;
				    minDistCurve = distAux;
				}
			}
		}
	}

    if ( pointCurve!=null )
	if ( minDistCurve < radiusClose() )
	    {
		ContainerFE figs = new ContainerFE();
		// When the hit is a graph function, polynomial, tangent or curve, every other such curve
		// is added as well, so tools that act on all curves get them in one list.
		figs.Add(figMin, null);

		// pour une courbe, les autres courbes sont aussi retenues
		if ( (!Pack.removeFix("fix0505f") && figMin.isFunction() && ((feFunction)figMin).isGraphFunction()) || ( !Pack.removeFix("fix0356") && ( figMin.isPolynomial() || figMin.isTangent() || figMin.isCurve() ) ) )		    
		    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
			if ( figMin!=cfei.Current() && (( !Pack.removeFix("fix0505f") && cfei.Current().isFunction() ) || cfei.Current().isPolynomial() || cfei.Current().isTangent() || cfei.Current().isCurve() ) ) {
			    figs.Add(cfei.Current(), null);
			}

		return new ksCloserFigure(figMin, figs, pointCurve);
	    }

    return null;
}

/**
 * Passes xAF true, so only the difference between a point's y and the given value is measured.
 */
public ksCloserFigure GetCloseYAxis(fePoint figel, double xA){
  return GetCloseAxis( figel, xA, true );
}

public ksCloserFigure GetCloseXAxis(fePoint figel, double yA){
  return GetCloseAxis( figel, yA, false );
}

/**
 * Same two-pass point search as GetCloseFigure (non-readonly first, readonly only if strictly
 * closer), but distance is one-dimensional: the squared difference on y when xAF is true, on x
 * otherwise.
 */
public ksCloserFigure GetCloseAxis(fePoint figel, double xAyA, boolean xAF){

    if ( !Catch )
	return null;

    fePoint xx;
    double dist;
    fePoint pointMin = null;    
    fe figMin = null;

    double minDist = 1.e7;

    // On commence par donner la priorite aux points non readonly
  
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	fe figel2 = cfei.Current();

	boolean pointMode = ! Pack.removeFix("fix0446") && currentTool instanceof TlPointLabel;

	if ( figel2.isPoint() )
	    if ( !snapAngle || ( !figel2.isLength() && !figel2.isAngle() ) )
		if ( !figel2.isReadonly() && !figel2.isHideGray() && !figel2.isHideWhite() )
		    if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
			xx = (fePoint)figel2;
			
			// E.g. xAF true, value 2 and a point at y = 5: dist = 9, which is below radiusClose()
			// = 100 at zoom 1, so the point qualifies.
			dist = xAF ? ((xx.GetY()-xAyA)*(xx.GetY()-xAyA)) : ((xx.GetX()-xAyA)*(xx.GetX()-xAyA));
			
			if ( pointMin==null || dist < minDist ){
			    pointMin = xx;
			    figMin = figel2;
			    minDist = dist;
			}
		    }
    }

    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	fe figel2 = cfei.Current();
	boolean pointMode = ! Pack.removeFix("fix0446") && currentTool instanceof TlPointLabel;

	if ( figel2.isPoint() )
	    if ( !snapAngle || ( !figel2.isLength() && !figel2.isAngle() ) )
		if ( figel2.isReadonly() && !figel2.isHideGray() && !figel2.isHideWhite() )
		    if ( !figel2.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
			xx = (fePoint)figel2;

			dist = xAF ? ((xx.GetY()-xAyA)*(xx.GetY()-xAyA)) : ((xx.GetX()-xAyA)*(xx.GetX()-xAyA));
			
			if ( pointMin==null || dist < minDist ){
			    pointMin = xx;
			    figMin = figel2;
			    minDist = dist;
			}
		    }
    }

    if ( pointMin!=null )
	if ( minDist < radiusClose() && figMin!=null )
	    {
		ContainerFE figs = new ContainerFE();
		figs.Add(figMin, null);

		// cherche les dependances via les coord identiques

		if (  figMin.isPointDrawn() )
		    if ( ((fePointDrawn)figMin).GetFEP()!=null && ((fePointDrawn)figMin).GetFEP().isIntersection() ) 
			for(ContainerFEIterator cfei = ((feIntersection)((fePointDrawn)figMin).GetFEP()).GetAFE().getIterator(); !cfei.isLast();cfei.Next())
			    figs.Add(cfei.Current(), null);

		// Elements passing within 0.00001 of the chosen point are added so they move or are erased
		// with it.
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
		    if ( cfei.Current()!=figMin && cfei.Current().GetDistanceTo( ((fePoint)figMin).GetX(), ((fePoint)figMin).GetY()) < .00001 ) {
			figs.Add(cfei.Current(), null);
		    }


		return new ksCloserFigure(figMin, figs, pointMin);
	}

    return null;
}

 
/**
 * Takes a snapshot before a change: the cartoon frame is brought up to date first (unless
 * Pack.removeFix returns true), then either a clone is pushed on the multi-undo stack or it
 * replaces cfeUndo.
 */
public void SaveUndo(){
  if ( !Pack.removeFix("feature0141") )
      updateAfterCartoonFrame();

  // Any snapshot re-enables the graph message for the next paint.
  showGraphMessage = true;
  if ( multiUndo ) {
      SaveMultiUndo();
      return;
  }
  // newUndo is passed to getClone and so selects how the container is cloned.
  cfeUndo = FigureElements.getClone( newUndo );
}

/**
 * Restores the last snapshot, then re-applies the remembered tools and rebuilds state derived from
 * the container: zone intercept buffers, join lines and hidden coordinate lines.
 */
public void Undo(){
  ContainerFE cfeRecycle;

  updateAfterCartoonFrame();

  if ( multiUndo ) {
      MultiUndo();
      return;
  }

  if ( cfeUndo != null ) {
      // on echange la figure courante et la figure sauvee
      cfeRecycle = FigureElements;
      FigureElements = cfeUndo;
      // cfeUndo now holds the figure that was current, so Undo toggles between two states; zones,
      // functions, vectors and lines of the restored container are then recalculated.
      cfeUndo = cfeRecycle;

      // je force les figels dependants a se reconstruire
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
	  if ( cfei.Current().isZone() || cfei.Current().isFunction() || cfei.Current().isVector() || cfei.Current().isLine() )
	      cfei.Current().Recalc();

      RedrawFigure();
  }

  // Tools are re-applied by name because the restored elements may not match the tool's earlier
  // state.
  if ( toolNameRecall != null ) {
      SetToolRecall( toolNameRecall );
      RedrawFigure();
  }

  if ( !Pack.removeFix("feature0056") && toolNameRecall2 != null ) {
      SetToolRecall2( toolNameRecall2 );
      RedrawFigure();
  }

  FigureElements.resetZoneXInterceptH();

  // les lignes jointes et les lignes de coordonnees sont refaites
  resetJoinLineElement();
  // Both are rebuilt from the restored container, since joinLineV and the hidden lines still refer
  // to the other one.
  resetNoDrawCoordLine();
}
/**
 * Selects a tool from its recall name; called after undo and expected from subclasses.
 */
public abstract void SetToolRecall ( String s );

public abstract void SetToolRecall2 ( String s );

public void AddFigureElement(fe figel) {
  AddFigureElement(figel, true);
}
/**
 * Adds one element after filtering and side effects. Rejections (outside window, duplicate point,
 * zone or asymptote) return before any snapshot, so they leave no undo trace. Otherwise a snapshot
 * is taken when saveU is true, lines and intervals are split or joined around points, the element
 * and its intersections are added, and zones recalculated.
 */
public void AddFigureElement(fe figel, boolean saveU) {
  boolean lineSplit=false;  // une ligne a ete cassee par un point ouvert
  boolean liner=false;  boolean liner2=false;
  fe sfel1=null; fe ofel0=null;
  feLine newLine=null; feLine newLine1=null;

  // The cartoon frame is brought up to date first, then the figure text is captured as AA before
  // any change so compareFeB4 can drop the undo step if nothing ended up changing.
  updateAfterCartoonFrame();

  // needed for Undo()
  String AA = FigureElements.getFigedValue(true);

  // These flags are only ever set here, from the first user-drawn arc/circle and line.
  if ( !arcCircleDrawn && figel.GetIsUserDrawn() && ( figel.isArc() || figel.isCircle() ) )
      arcCircleDrawn = true;

  if ( !lineDrawn && figel.GetIsUserDrawn() && figel.isLine() )
      lineDrawn = true;

  // The noCloserPointDraw parameter makes new elements uncatchable; points are exempt unless
  // Pack.removeFix returns true for the second key.
  if ( !Pack.removeFix("feature0049") && figel!=null && !figel.isNoCloserPoint() && getParameter("noCloserPointDraw")!=null && getParameter("noCloserPointDraw").equalsIgnoreCase("true") ) 
      if ( Pack.removeFix("fix0491") || !figel.isPoint() )
	  figel.NoCloserPoint();

  // Bold mode marks every element that reaches this point, including ones rejected further down.
  if ( drawBold )
       figel.isBold = true;

  // Drawn points outside 0..width or 0..height of the applet are dropped when noPtOutside is set,
  // except tangents while alwaysExtendCurve is on and virtual graph points (each exemption
  // depending on a Pack.removeFix check).
  if( figel.isPointDrawn() ){
      double xx=((fePoint)figel).GetX(), yy=((fePoint)figel).GetY();

      if ( (Pack.removeFix("fix0333") || !(figel.isTangent() && alwaysExtendCurve) ) && noPtOutside && ( xx<0 || yy < 0|| xx>mySize().width || yy > mySize().height ) && ( Pack.removeFix("fix0340") || !((fePointDrawn)figel).isVirtualGraphPoint() ) )
	  return;
      
      // Pas de point superpose a un point existant
      if ( !Pack.removeFix("fix0474") && !openPointHoleDisplay ) {
	  // Ruler placement never stacks a cross point on any existing point within 0.000001 on both
	  // axes.
	  if ( placingRulerPoint && ((fePoint)figel).type.equalsIgnoreCase("cross") ) 
	      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
		  if (  ( cfei.Current() ).isPoint() && Math.abs( ((fePoint)cfei.Current()).GetX()-xx)<.000001
			&& Math.abs( ((fePoint)cfei.Current()).GetY()-yy)<.000001
			)
		      return;

	  // An open point is dropped if another open point already sits at the same place.
	  if ( ((fePoint)figel).type.equalsIgnoreCase("open") )
	      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
		  if (  ( cfei.Current() ).isPoint() && ((fePoint)cfei.Current()).type.equalsIgnoreCase("open") 
			&& Math.abs( ((fePoint)cfei.Current()).GetX() - xx)<.000001
			&& Math.abs( ((fePoint)cfei.Current()).GetY()-yy)<.000001
		      )
		      return;
      }
  }

  // A vertical segment is attached to each function in turn and rebuilt each time, so the last
  // function in the container is the one it keeps.
  if ( figel.isVSegment() ) {
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
      if ( (cfei.Current()).isFunction() ){
	((feVSegment)figel).SetFEP( cfei.Current() );

	figel.Reconstruct(FigureElements, mySize().width, mySize().height);
      }
  }

  // Pas de zone en double
  if ( figel.isZone() ) 
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast() && !lineSplit;cfei.Next()) { 
	  // Zones are compared by signature through isSameZone, so an equivalent zone is not added
	  // twice.
	  if( (cfei.Current()).isZone() ) {
	      feZone zone = (feZone)cfei.Current();
	      if ( isSameZone( zone.getSig(), ((feZone)figel).getSig() ) )
		  return;
	  }
      }


  // An asymptote with the same GetX() and the same orientation as an existing one is rejected.
  if ( !Pack.removeFix("feature0185") )
  if ( figel.isSimpleAsymptote() ) 
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast() && !lineSplit;cfei.Next()) { 

	  if(  (cfei.Current()).isSimpleAsymptote() ) 
	      if ( ((feSimpleAsymptote)figel).GetX() == ((feSimpleAsymptote)cfei.Current()).GetX() && ( ( ((feSimpleAsymptote)figel).isHorizontal() &&  ((feSimpleAsymptote)cfei.Current()).isHorizontal() ) || ( !((feSimpleAsymptote)figel).isHorizontal() && !((feSimpleAsymptote)cfei.Current()).isHorizontal() ) )
		  )
		  return;
      }



  // Only changes that passed every rejection above reach the snapshot.
  if ( saveU )
      SaveUndo();

  // A closed point over an open one is remembered in sfel1 (the last match wins) so the lines
  // meeting there can be rejoined below.
  if ( figel.isPoint() && ((fePoint)figel).type.equalsIgnoreCase("closed" ) ) {

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()) { 
	  if(  (cfei.Current()).isPoint() && ((fePoint)cfei.Current()).type.equalsIgnoreCase("open" ) && Math.abs( ((fePoint)cfei.Current()).GetX() - ((fePoint)figel).GetX() )<.000001
	    && Math.abs( ((fePoint)cfei.Current()).GetY()-((fePoint)figel).GetY())<.000001 ) {   

	      sfel1 = cfei.Current();

	  }
      }
  }
  else  if ( figel.isPoint() && ((fePoint)figel).type.equalsIgnoreCase("open" ) ) {

      // For an open point, sfel1 records a closed point already at the same place.
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()) { 
	  if(  (cfei.Current()).isPoint() && ((fePoint)cfei.Current()).type.equalsIgnoreCase("closed" ) && Math.abs( ((fePoint)cfei.Current()).GetX() - ((fePoint)figel).GetX() )<.000001
	    && Math.abs( ((fePoint)cfei.Current()).GetY()-((fePoint)figel).GetY())<.000001 ) {   

	      sfel1 = cfei.Current();

	  }

	  // Le point ouvert casse la ligne sur laquelle il se trouve
 	  if ( !Pack.removeFix("fix0474") && !openPointHoleDisplay &&  (cfei.Current()).isLine() && !figel.isBasedOn(cfei.Current()) && cfei.Current().GetDistanceTo(((fePoint)figel).GetX(), ((fePoint)figel).GetY() )<.0000001  && cfei.Current().PointIsReallyOn(((fePoint)figel).GetX(), ((fePoint)figel).GetY() ) ) {   

	      // An open point lying on a line not based on it cuts that line: one clone ends at the
	      // point, the other starts there, each is reordered and recalculated, and the loop stops
	      // because the container was just changed.
	      double xx2 = ((fePoint)figel).GetX();
	      double yy2 = ((fePoint)figel).GetY();

	      
	      newLine =  (feLine)((feLine)cfei.Current()).getClone(false);
	      newLine1 =  (feLine)((feLine)cfei.Current()).getClone(false);

	      newLine1.x2 = xx2; newLine1.y2 = yy2; newLine1.fes2 = figel;
	      newLine.x1 = xx2; newLine.y1 = yy2; newLine.fes1 = figel;

	      newLine.Order();
	      newLine1.Order();

	      newLine.Recalc();
	      newLine1.Recalc();

	      // A piece of zero length is not added unless Pack.removeFix returns true for its key;
	      // each added piece gets a fresh ID, used as its label.
	      if ( Pack.removeFix("fix0474a") || newLine1.x1!=newLine1.x2 || newLine1.y1!=newLine1.y2 ) {
	      FigureElements.addElement( newLine1 );
	      newLine1.SetID(FigureElements.GetNextID());
	      newLine1.theLabel = Integer.toString(newLine1.GetID());
	      }

	      if (  Pack.removeFix("fix0474a") || newLine.x1!=newLine.x2 || newLine.y1!=newLine.y2 ) {
	      FigureElements.addElement( newLine );
	      newLine.SetID(FigureElements.GetNextID());
	      newLine.theLabel = Integer.toString(newLine.GetID());
	      }

		// The original line is removed with everything based on it, since the two pieces replace
		// it.
		RemoveFigEl( cfei.Current() );

		break;
	  }

      }
  }


  else  if ( figel.isLineOpen() || figel.isLineClose() || figel.isLinePoint() )  {

      // Number-line points at the same x (within 0.000001) set liner, so the new point replaces
      // the old one instead of being added beside it.
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	  if(  (cfei.Current()).isLineOpen() || (cfei.Current()).isLineClose() || (cfei.Current()).isLinePoint() ) 
	      if ( Math.abs(  ((fePoint)cfei.Current()).GetX() - ((fePoint)figel).GetX() )<0.000001  ) {
		  sfel1 = cfei.Current();
		  liner = true;
	      }
  }
  else  if ( figel.isLineInterval() ) {

      // Bounds are captured before the loops below may overwrite them from neighboring intervals.
      fe boundInf = ((feLineInterval)figel).GetBoundInf();
      fe boundSup = ((feLineInterval)figel).GetBoundSup();

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	  if(  (cfei.Current()).isLineInterval() )
	      if ( ((feLineInterval)cfei.Current()).GetXMax()>=((feLineInterval)figel).GetXMax() && ((feLineInterval)cfei.Current()).GetXMin()<=((feLineInterval)figel).GetXMin()  ) {
		  // An existing interval covering the new one's range donates its bounds, and liner makes
		  // the new one replace it.
		  sfel1 = cfei.Current();
		  ((feLineInterval)figel).SetBoundSup( ((feLineInterval)cfei.Current()).GetBoundSup() );
		  ((feLineInterval)figel).SetBoundInf( ((feLineInterval)cfei.Current()).GetBoundInf() );
		  ((feLineInterval)figel).Recalc();

		  liner = true;
	      }

      // A new interval whose lower bound is a closed mark absorbs the interval ending at that
      // mark, taking over its lower bound.
      if ( !liner && boundInf!=null && boundInf.isLineClose() ) 
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	      if(  cfei.Current().isLineInterval() )
		  if ( ((feLineInterval)cfei.Current()).GetBoundSup()==boundInf ) {
		      sfel1 = cfei.Current();
		      liner = true;

		      ((feLineInterval)figel).SetBoundInf( ((feLineInterval)cfei.Current()).GetBoundInf() );
		      ((feLineInterval)figel).Recalc();
		  }

      // Likewise on the upper side; ofel0 records the absorbed interval so it is replaced too.
      if ( boundSup!=null && boundSup.isLineClose() ) 
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	      if(  cfei.Current().isLineInterval() )
		  if ( ((feLineInterval)cfei.Current()).GetBoundInf()==boundSup ) {
		      ofel0 = cfei.Current();
		      liner2 = true;

		    ((feLineInterval)figel).SetBoundSup( ((feLineInterval)cfei.Current()).GetBoundSup() );
		    ((feLineInterval)figel).Recalc();

		  }

  }
	
  // Une nouvelle ligne est cassee par les points ouverts existants
  else  if (  figel.isLine()  ){

      // A new line is cut at each existing open point lying on it; lineSplit then stops the uncut
      // line from being added at the end.
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	  if ( (cfei.Current()).isPoint() ) {
	      if ( !openPointHoleDisplay && ((fePoint)cfei.Current()).type.equalsIgnoreCase("open") ) 
		  if ( !Pack.removeFix("fix0474") || !figel.isBasedOn(cfei.Current()) )
	      if ( figel.GetDistanceTo(((fePoint)cfei.Current()).GetX(), ((fePoint)cfei.Current()).GetY() )<.0000001  && figel.PointIsReallyOn(((fePoint)cfei.Current()).GetX(), ((fePoint)cfei.Current()).GetY() ) ) {   

		  double xx2 = ((fePoint)cfei.Current()).GetX();
		  double yy2 = ((fePoint)cfei.Current()).GetY();

		  newLine =  (feLine)((feLine)figel).getClone(false);
		  newLine1 =  (feLine)((feLine)figel).getClone(false);

		  newLine1.x2 = xx2; newLine1.y2 = yy2; newLine1.fes2 = cfei.Current();
		  newLine.x1 = xx2; newLine.y1 = yy2; newLine.fes1 = cfei.Current();

		  newLine.Order();
		  newLine1.Order();

		  newLine.Recalc();
		  newLine1.Recalc();

	      // As above, zero-length pieces are dropped and each piece gets a new ID used as its
	      // label.
	      if ( Pack.removeFix("fix0474a") || newLine1.x1!=newLine1.x2 || newLine1.y1!=newLine1.y2 ) {
		  FigureElements.addElement( newLine1 );
		  newLine1.SetID(FigureElements.GetNextID());
		  newLine1.theLabel = Integer.toString(newLine1.GetID());
	      }

	      if (  Pack.removeFix("fix0474a") || newLine.x1!=newLine.x2 || newLine.y1!=newLine.y2 ) {
		  FigureElements.addElement( newLine );
		  newLine.SetID(FigureElements.GetNextID());
		  newLine.theLabel = Integer.toString(newLine.GetID());
	      }

		lineSplit=true;	  

	      }
	  }


  }

  // Un point croix pres d'une extremite de ligne devient cette extremite
  if ( isAutoEndPoint )
  if ( figel.isPoint() && ((fePoint)figel).type.equalsIgnoreCase("cross" ) ) {
	// With isAutoEndPoint on, a cross point within its own radius of a line end becomes that end,
	// unless one of the line's end elements is already at the same place.
	double xx2 = ((fePoint)figel).GetX();
	double yy2 = ((fePoint)figel).GetY();

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()) { 
	  if(  (cfei.Current()).isLine() && cfei.Current().GetDistanceTo( xx2, yy2 )<.000001 && !cfei.Current().isBasedOn(figel) ) {   

	      feLine ln = (feLine)cfei.Current();
	      // r2 is the squared radius: radius 5 gives 25, and an end 3 and 4 away gives 9 + 16 =
	      // 25, which is not below 25, so that end is not moved.
	      double r2 = ((fePoint)figel).radius*((fePoint)figel).radius;
	      double d1 = (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2);
	      double d2 = (ln.x2 - xx2)*(ln.x2 - xx2)+(ln.y2 - yy2)*(ln.y2 - yy2);

	      if ( (d1<r2 || d2<r2) && (ln.fes1==null || ln.fes1.GetDistanceTo(xx2, yy2)>0.000001 ) && (ln.fes2==null || ln.fes2.GetDistanceTo(xx2, yy2)>0.000001 ) ) {

	      // The first free end slot takes the point; if fes1 is already set, fes2 is overwritten.
	      if ( ln.fes1==null )
		  ln.fes1 = figel;
	      else
		  ln.fes2 = figel;
	      
	      // fe1/fe2 are filled only while empty, so two existing parents are kept.
	      if ( ln.fe1==null )
		  ln.fe1 = figel;
	      else if ( ln.fe2==null )
		  ln.fe2 = figel;

	      if ( (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2) < r2 ) {
			ln.x1 = xx2;
			ln.y1 = yy2;
	      }
	      else {
			ln.x2 = xx2;
			ln.y2 = yy2;
	      }

		ln.Recalc();
	      }
	  }
      }

  }

  // Hold the intervals on each side of a closed number-line mark.
  feLineInterval intervalAfter = null;
  feLineInterval intervalBefore = null;

  // A closed mark placed over an existing mark (sfel1) fuses the interval ending there and the one
  // starting there into a single interval.
  if ( figel.isLineClose() ) {
      // les deux intervalles autour du point sont fusionnes
      if ( sfel1!=null ) {
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
	      if ( cfei.Current().isLineInterval() && ((feLineInterval)cfei.Current()).GetBoundSup()==sfel1 )
		  intervalBefore = (feLineInterval)cfei.Current();
	      if ( cfei.Current().isLineInterval() && ((feLineInterval)cfei.Current()).GetBoundInf()==sfel1 )
		  intervalAfter = (feLineInterval)cfei.Current();
	  }

	  // Only when both neighbors exist: the merged interval spans from the lower one's lower bound
	  // to the upper one's upper bound and replaces both.
	  if ( intervalAfter!=null && intervalBefore!=null ) {
	      feLineInterval merged = new feLineInterval( intervalAfter.GetY() );
	      merged.SetBoundSup( intervalAfter.GetBoundSup() );
	      merged.SetBoundInf( intervalBefore.GetBoundInf() );
	      merged.Recalc();
	      // Both replacements happen before the merged interval is added, and it receives an ID
	      // only if Add kept this exact object and it has none yet.
	      FigureElements.ReplaceElement( intervalBefore, merged );
	      FigureElements.ReplaceElement( intervalAfter, merged );
	      if ( FigureElements.Add(merged, this)==merged && merged.GetID()==0 )
		  merged.SetID(FigureElements.GetNextID());
	  }
      }
  }
  else if ( figel.isLineOpen() ) {
      // l'intervalle contenant le point est coupe en deux
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	  if ( cfei.Current().isLineInterval()
	       && ( ((feLineInterval)cfei.Current()).GetBoundSup()==null || ((feLineInterval)cfei.Current()).GetBoundSup().GetX() > ((feLineOpen)figel).GetX() )
	       && ( ((feLineInterval)cfei.Current()).GetBoundInf()==null || ((feLineInterval)cfei.Current()).GetBoundInf().GetX() < ((feLineOpen)figel).GetX() ) ) {
	      // An open mark splits the interval strictly around its x (missing bounds count as
	      // unbounded) into a lower and an upper part, the old interval being replaced by the
	      // upper one.
	      feLineInterval old = (feLineInterval)cfei.Current();
	      feLineInterval upper = new feLineInterval( old.GetY() );
	      feLineInterval lower = new feLineInterval( old.GetY() );
	      lower.SetBoundInf( old.GetBoundInf() );
	      lower.SetBoundSup( (feLineOpen)figel );
	      upper.SetBoundInf( (feLineOpen)figel );
	      upper.SetBoundSup( old.GetBoundSup() );
	      upper.Recalc();
	      lower.Recalc();
	      if ( FigureElements.Add(lower, this)==lower && lower.GetID()==0 )
		  lower.SetID(FigureElements.GetNextID());
	      if ( FigureElements.Add(upper, this)==upper && upper.GetID()==0 )
		  upper.SetID(FigureElements.GetNextID());
	      // After the two parts are added, the old interval is replaced by the upper part.
	      FigureElements.ReplaceElement( old, upper );
	  }
  }
  else if ( figel.isPoint() && ((fePoint)figel).type.equalsIgnoreCase("closed" ) ) {
      // A closed point on an open one: the two lines ending there (one by fes2, one by fes1) are
      // joined back into a single line.
      if ( sfel1!=null ) {
	  // un point ferme sur un point ouvert : on recolle les deux lignes
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
	      if ( cfei.Current().isLine() && ((feLine)cfei.Current()).fes2==sfel1 )
		  newLine1 = (feLine)cfei.Current();
	      if ( cfei.Current().isLine() && ((feLine)cfei.Current()).fes1==sfel1 )
		  newLine = (feLine)cfei.Current();
	  }

	  ((fePoint)sfel1).type = "CLOSED";

	  // The open point is marked closed first and reverted to open when the two lines are missing
	  // or cannot extend each other.
	  if ( newLine!=null && newLine1!=null && newLine.canExtend(newLine1) ) {
	      feLine joined = (feLine)newLine.getClone(false);
	      joined.x1 = newLine1.x1;
	      joined.y1 = newLine1.y1;
	      joined.fe1 = newLine1.fe1;
	      joined.fes1 = newLine1.fes1;
	      joined.Order();
	      joined.Recalc();
	      FigureElements.ReplaceElement( newLine1, joined );
	      FigureElements.ReplaceElement( newLine, joined );
	      if ( FigureElements.Add(joined, this)==joined && joined.GetID()==0 )
		  joined.SetID(FigureElements.GetNextID());
	  }
	  else
	      ((fePoint)sfel1).type = "OPEN";
      }
      else {
	  // Without an open point underneath, a closed point on a line either cuts it or becomes one
	  // of its ends.
	  double xx2 = ((fePoint)figel).GetX();
	  double yy2 = ((fePoint)figel).GetY();

	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
	      if ( cfei.Current().isLine() && cfei.Current().GetDistanceTo( xx2, yy2 )<.000001 && !cfei.Current().isBasedOn(figel) ) {
		  feLine ln = (feLine)cfei.Current();
		  double r2 = ((fePoint)figel).radius*((fePoint)figel).radius;
		  boolean nearEnd1 = (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2) < r2;
		  boolean nearEnd2 = (ln.x2 - xx2)*(ln.x2 - xx2)+(ln.y2 - yy2)*(ln.y2 - yy2) < r2;

		  // Cuts when the point is near neither end or when an end element already sits at the
		  // point; the inner check then lets the cut through only when no end element is at the
		  // point.
		  if ( !nearEnd1 && !nearEnd2 || ln.fes1!=null && !(ln.fes1.GetDistanceTo(xx2, yy2)>0.000001) || ln.fes2!=null && !(ln.fes2.GetDistanceTo(xx2, yy2)>0.000001) ) {
		      // point a l'interieur de la ligne : on la casse
		      if ( !Pack.removeFix("fix0369") && (ln.fes1==null || ln.fes1.GetDistanceTo(xx2, yy2)>0.000001) && (ln.fes2==null || ln.fes2.GetDistanceTo(xx2, yy2)>0.000001) ) {
			  // The cut happens only if the point is within the squared extendLineRangePixel of at
			  // least one end; farther points leave the line whole.
			  boolean extend = true;
			  double x1 = ln.x1;
			  double y1 = ln.y1;
			  double x2 = ln.x2;
			  double y2 = ln.y2;
			  extendLineRangePixel = Parameters.getParameter(this, "extendLineRangePixel", extendLineRangePixel);
			  if ( ((fePoint)figel).GetDistanceTo(x1, y1) > Math.pow(extendLineRangePixel, 2) && ((fePoint)figel).GetDistanceTo(x2, y2) > Math.pow(extendLineRangePixel, 2) )
			      extend = false;

			  if ( extend ) {
			      feLine part2 = (feLine)ln.getClone(false);
			      feLine part1 = (feLine)ln.getClone(false);
			      part1.x2 = xx2; part1.y2 = yy2; part1.fe2 = figel; part1.fes2 = figel;
			      part2.x1 = xx2; part2.y1 = yy2; part2.fe1 = figel; part2.fes1 = figel;
			      part2.Order();
			      part1.Order();
			      part2.Recalc();
			      part1.Recalc();
			      // The original is removed with RemoveElementCheck and two pieces sharing the
			      // point as an end are added with fresh IDs.
			      FigureElements.RemoveElementCheck( ln );
			      FigureElements.addElement( part1 );
			      part1.SetID(FigureElements.GetNextID());
			      part1.theLabel = Integer.toString(part1.GetID());
			      FigureElements.addElement( part2 );
			      part2.SetID(FigureElements.GetNextID());
			      part2.theLabel = Integer.toString(part2.GetID());
			  }
		      }
		  }
		  else {
		      // point pres d'une extremite : il devient cette extremite
		      if ( ln.fes1==null )
			  ln.fes1 = figel;
		      else
			  ln.fes2 = figel;

		      if ( ln.fe1==null )
			  ln.fe1 = figel;
		      else if ( ln.fe2==null )
			  ln.fe2 = figel;

		      if ( (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2) < r2 ) {
			  ln.x1 = xx2;
			  ln.y1 = yy2;
		      }
		      else {
			  ln.x2 = xx2;
			  ln.y2 = yy2;
		      }
		      ln.Recalc();
		  }
	      }
	  }
      }
  }
  else if ( figel.isPoint() && ((fePoint)figel).type.equalsIgnoreCase("open" ) ) {
      // Same cut-or-snap logic as for closed points, except that with openPointHoleDisplay set the
      // line is never cut.
      double xx2 = ((fePoint)figel).GetX();
      double yy2 = ((fePoint)figel).GetY();

      // Debug trace, printed at DEBUG or FUNCTION console level.
      PD("****************   figel.id=" + figel.GetID() + "  x=" + xx2 + "  y=" + yy2);

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
	  if ( cfei.Current().isLine() && cfei.Current().GetDistanceTo( xx2, yy2 )<.000001 && !cfei.Current().isBasedOn(figel) ) {
	      feLine ln = (feLine)cfei.Current();

	      PD("d1=" + (ln.x1 - xx2)*(ln.x1 - xx2) + (ln.y1 - yy2)*(ln.y1 - yy2));
	      PD("d2=" + (ln.x2 - xx2)*(ln.x2 - xx2) + (ln.y2 - yy2)*(ln.y2 - yy2));
	      PD("r*r=" + ((fePoint)figel).radius*((fePoint)figel).radius);

	      // Squared radius, compared with the squared distances from the point to each end.
	      double r2 = ((fePoint)figel).radius*((fePoint)figel).radius;
	      boolean nearEnd1 = (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2) < r2;
	      boolean nearEnd2 = (ln.x2 - xx2)*(ln.x2 - xx2)+(ln.y2 - yy2)*(ln.y2 - yy2) < r2;

	      if ( !nearEnd1 && !nearEnd2 || ln.fes1!=null && !(ln.fes1.GetDistanceTo(xx2, yy2)>0.000001) || ln.fes2!=null && !(ln.fes2.GetDistanceTo(xx2, yy2)>0.000001) ) {
		  // point a l'interieur de la ligne : on la casse
		  if ( (ln.fes1==null || ln.fes1.GetDistanceTo(xx2, yy2)>0.000001) && (ln.fes2==null || ln.fes2.GetDistanceTo(xx2, yy2)>0.000001) ) {
		      boolean extend = true;
		      if ( !Pack.removeFix("fix0369") ) {
			  double x1 = ln.x1;
			  double y1 = ln.y1;
			  double x2 = ln.x2;
			  double y2 = ln.y2;
			  extendLineRangePixel = Parameters.getParameter(this, "extendLineRangePixel", extendLineRangePixel);
			  if ( ((fePoint)figel).GetDistanceTo(x1, y1) > Math.pow(extendLineRangePixel, 2) && ((fePoint)figel).GetDistanceTo(x2, y2) > Math.pow(extendLineRangePixel, 2) )
			      extend = false;
			  // The hole display draws the gap itself, so the line stays in one piece.
			  if ( openPointHoleDisplay )
			      extend = false;
		      }

		      if ( extend ) {
			  feLine part2 = (feLine)ln.getClone(false);
			  feLine part1 = (feLine)ln.getClone(false);
			  part1.x2 = xx2; part1.y2 = yy2; part1.fe2 = figel; part1.fes2 = figel;
			  part2.x1 = xx2; part2.y1 = yy2; part2.fe1 = figel; part2.fes1 = figel;
			  part2.Order();
			  part1.Order();
			  part2.Recalc();
			  part1.Recalc();
			  FigureElements.RemoveElementCheck( ln );
			  FigureElements.addElement( part1 );
			  part1.SetID(FigureElements.GetNextID());
			  part1.theLabel = Integer.toString(part1.GetID());
			  FigureElements.addElement( part2 );
			  part2.SetID(FigureElements.GetNextID());
			  part2.theLabel = Integer.toString(part2.GetID());
		      }
		  }
	      }
	      else {
		  // point pres d'une extremite : il devient cette extremite
		  if ( ln.fes1==null )
		      ln.fes1 = figel;
		  else
		      ln.fes2 = figel;

		  if ( ln.fe1==null )
		      ln.fe1 = figel;
		  else if ( ln.fe2==null )
		      ln.fe2 = figel;

		  if ( (ln.x1 - xx2)*(ln.x1 - xx2)+(ln.y1 - yy2)*(ln.y1 - yy2) < r2 ) {
		      ln.x1 = xx2;
		      ln.y1 = yy2;
		  }
		  else {
		      ln.x2 = xx2;
		      ln.y2 = yy2;
		  }
		  ln.Recalc();
	      }
	  }
      }
  }

  // When a new line was split into pieces, the original is not added at all.
  if ( !lineSplit ) {
      if ( !liner && !liner2 ) {
	  // Add may return an element other than figel; an ID is given only when figel itself was
	  // stored without one.
	  fe fels = FigureElements.Add(figel, this);

	  if ( fels==figel && fels.GetID() == 0 )
	      figel.SetID(FigureElements.GetNextID());

	  // Construction des intersections avec les autres figels
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
	      if ( cfei.Current()!=fels )
		  {
		      // Every other element is asked for its intersections with the new one; an
		      // intersection and its twin, if any, are added with IDs.
		      feIntersection newee = cfei.Current().GetIntersections(fels, FigureElements, false );

		      if(newee != null){

			  fe added = FigureElements.Add(newee, this);
			  if ( added==newee && added.GetID() == 0 )
			      newee.SetID(FigureElements.GetNextID());

			  if(newee.GetTwin() != null){	      
			      fe addedTwin = FigureElements.Add(newee.GetTwin(), this);
			      if ( addedTwin==newee.GetTwin() && addedTwin.GetID() == 0 )
				  newee.GetTwin().SetID(FigureElements.GetNextID());
			  }
		      }
		  }

	  // The zone intercept buffer is reset at most once, before the first zone recalculation, and
	  // only for a non-zone element.
	  boolean bufferReset = false;

	  fels.Recalc();

	  // On recalcule les zones
	  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()) {
	      // Adding a point or an intersection leaves zones alone; anything else recalculates every
	      // other zone.
	      if ( !fels.isPoint() && !fels.isIntersection() && cfei.Current()!=fels && cfei.Current().isZone() ) {
		  if ( !bufferReset && ((feZone)cfei.Current()).isZoneXInterceptMode() && !fels.isZone() ) {
		      FigureElements.resetZoneXInterceptH();
		      bufferReset = true;
		  }

		  cfei.Current().Recalc();
	      }
	  }

	  RedrawFigure();
      }
      else {
	  // A number-line element flagged by liner or liner2 is added and takes the place of the
	  // absorbed elements.
	  fe fels = FigureElements.Add(figel, this);

	  if ( fels==figel && fels.GetID() == 0 )
	      figel.SetID(FigureElements.GetNextID());

	  if ( sfel1!=null )
	      FigureElements.ReplaceElement( sfel1, fels );

	  if ( ofel0!=null )
	      FigureElements.ReplaceElement( ofel0, fels );

	  RedrawFigure();
      }
  }

  // Drops the multi-undo step again if the figure text ended up identical to AA.
  if ( saveU )
      compareFeB4(AA);

  // A drawn point that shows coordinate lines triggers a rebuild of the hidden guide lines.
  if ( figel!=null && figel.isPointDrawn() && ((fePointDrawn)figel).showCoordLine() )
      resetNoDrawCoordLine();
}

// Vire le figel et tous ses enfants
public void RemoveFigEl(fe figel2) {
    // Removes the element, then repeatedly removes any element based on it; each removal recurses,
    // so dependents of dependents go too.
    boolean found;

    FigureElements.RemoveElement( figel2 );

    // The scan restarts after each removal because the container changed under the iterator.
    do {
      found = false;
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast() && !found;cfei.Next()){
	fe figel3 = cfei.Current();
	if ( figel3.isBasedOn( figel2 ) ) {

	  RemoveFigEl( figel3 );

	  found = true;
	}
      }
    } while (found);
}
/**
 * Takes a snapshot, erases, resets zone intercept buffers, drops the point from join lines,
 * rebuilds coordinate lines if needed, then removes duplicate drawn zones.
 */
public void EraseElement(fe figel){
    SaveUndo();

    FigureElements.EraseElement(figel);
    
    FigureElements.resetZoneXInterceptH();

    removeJoinLineElement( figel );

    if ( figel!=null && figel.isPointDrawn() && ((fePointDrawn)figel).showCoordLine() )
      resetNoDrawCoordLine();
      
      combineDrawnZones();
}

 /**
  * Nearest visible, movable point within radiusClose(); grayer, white and bluer tools get nothing.
  */
 public ksCloserFigure GetClosePoint(double x, double y) {
     
     if ( !Catch )
     
	 return null;

  fePoint figel2 = null;
  fePoint pointMin = null;    
  double minDist = 1.e7;
  fe figMin;

  figMin = null;

  if( Tool.isToolGrayer() || Tool.isToolWhite() || Tool.isToolBluer() ){	
      return null;
  }
  else {

      for ( ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
	  {
	      fe figel = cfei.Current();

	      boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	      if ( figel.isPoint() && !figel.isHideGray() && !figel.isHideWhite() && !figel.isNonMovable() )
		  if ( !figel.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {

		figel2 = (fePoint)figel;

		double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));

		if(pointMin == null || dist < minDist)
		    {
		pointMin = figel2;
		figMin = figel;
		minDist = dist;
	      }
	 }
 	  }     

      if(pointMin != null)
	  if(minDist < radiusClose())
	      if(figMin != null) {
		  // With the drag tool in vectormag mode, vectors based on the point are returned too so
		  // they follow it.
		  ContainerFE figs = new ContainerFE();
		  figs.Add(figMin, null);

		  // les vecteurs bases sur le point suivent
		  if ( Tool.isToolDrag() &&  ((TlDrag)Tool).type!=null && ((TlDrag)Tool).type.equalsIgnoreCase("vectormag") )
		      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
			  fe figel = cfei.Current();
			  if( figel.isVector() && figel.isBasedOn(figMin) )
			      figs.Add(figel, null);
		      }
		  
	    return new ksCloserFigure(figMin, figs, pointMin);
	}
  }
  return null;
}

 /**
  * Same as GetClosePoint, but skips figel itself (the one being moved), does not exclude
  * non-movable points and returns the point alone.
  */
 public ksCloserFigure GetClosePointMove(double x, double y, fe figel) {
     
     if ( !Catch )
     
	 return null;

  fePoint figel2 = null;
  fePoint pointMin = null;    
  double minDist = 1.e7;
  fe figMin;

  figMin = null;

  if( Tool.isToolGrayer() || Tool.isToolWhite() || Tool.isToolBluer() ){	
      return null;
  }	
  else {

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
	  {
	      fe figel3 = cfei.Current();

	      boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	      if ( (figel3.isPoint() && figel3!=figel && !figel3.isHideGray() && !figel3.isHideWhite()) )
		  if ( !figel3.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {

		figel2 = (fePoint)figel3;

		double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));

		if(pointMin == null || dist < minDist)
		    {
		pointMin = figel2;
		figMin = figel3;
		minDist = dist;
	      }
	 }
 	  }     

      if(pointMin != null)
	  if(minDist < radiusClose())
	      if(figMin != null) {	    
		  ContainerFE figs = new ContainerFE();
		  figs.Add(figMin, null);

		  return new ksCloserFigure(figMin, figs, pointMin);
	}
  }
  return null;
}

/**
 * Only with the drag-vector tool: nearest visible vector within radiusClose(), measured to its
 * closest point.
 */
public ksCloserFigure GetCloseVector(double x, double y) {
    if ( !Catch )
	return null;
  fePoint figel2 = null;
  fePoint pointMin = null;    
  double minDist = 1.e7;
  fe figMin;

  figMin = null;

  if(Tool.isToolDragVector()){	    
      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	  fe figel = cfei.Current();

	  boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	  if ( figel.isVector() && !figel.isHideGray() && !figel.isHideWhite() )
	      if ( !figel.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {
		  if(figel.GetDistanceTo(x, y) < radiusClose()) {
		      // A fresh fePoint per candidate, so a stored pointMin is never overwritten by a
		      // later vector.
		      figel2 = new fePoint();
		      figel.GetCloserPoint(figel2, x, y);

		      if(figel2 != null){
			  double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));

			  if(pointMin == null || dist < minDist)
			      {
				  pointMin = figel2;
				  figMin = figel;
				  minDist = dist;
			      }
		      }
		  }
	      }
      }

      if(pointMin != null)
	  if(minDist < radiusClose())
	      if(figMin != null) {		

		  // The vector's end elements are added so they follow it when dragged.
		  ContainerFE figs = new ContainerFE();
		  figs.Add(figMin, null);

		  // les extremites du vecteur suivent
		  if ( figMin.isVector() && ((feVector)figMin).GetFE1()!=null )
		      figs.Add( ((feVector)figMin).GetFE1(), null );
		  if ( figMin.isVector() && ((feVector)figMin).GetFE2()!=null )
		      figs.Add( ((feVector)figMin).GetFE2(), null );

		  figs.Add(figMin, null);

		  return new ksCloserFigure(figMin, figs, pointMin);
	      }
      return null;
  }

  return null;
}

/**
 * Forwards the mouse position to the first squares element only.
 */
public void GetCloseFigureSquare(double x, double y, int modifier) {

      for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
	fe figel = cfei.Current();
	if ( figel.isSquares() ) {
	  ((feSquares)figel).setMouseOn(x, y, modifier);
      	  return;
	}
      }
}

/**
 * Takes a snapshot, then passes the mouse-up to the first squares element only.
 */
public void squareMouseUp(double x, double y, int modifier) {
  SaveUndo();
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()) {
    fe figel = cfei.Current();
    if ( figel.isSquares() ) {
      ((feSquares)figel).squareMouseUp(x, y, modifier);
      return;
    }
  }
}

/**
 * Removes the element with its dependents and redraws.
 */
public void RemoveFigureElement(fe fel) {
  RemoveFigEl(fel);
  RedrawFigure();
}
/**
 * Moves a point and recalculates only that point; dependents are not readjusted, unlike the
 * ContainerFE overload below.
 */
public void MoveFigureElement(fe figel, double x, double y) {
  if ( figel.isPoint() ) {
    ((fePoint)figel).SetX(x);
    ((fePoint)figel).SetY(y);
    ((fePointDrawn)figel).Recalc();
    repaintFigure();
  }
}

 /**
  * Drags a drawn point, a vector or a function, then updates the whole figure in two passes: first
  * each non-zone element, then each zone, is moved once; then every element is readjusted and
  * applies it. Zones are handled after the other elements so their move sees those already
  * updated.
  */
 public void DragFigureElement(fe figel, fe intersect, double x, double y) {
     if ( figel.isPointDrawn() ) {

  ((fePointDrawn)figel).SetX(x);
  ((fePointDrawn)figel).SetY(y);

  // Unless the point flies over, it is reattached to the element it was dropped on (intersect).
  if (!((fePointDrawn)figel).flyOver() && figel!=intersect)
    ((fePointDrawn)figel).SetFEP(intersect);
  ((fePointDrawn)figel).Recalc();

  // Recalcul efficace
  // On passe en mode readjust
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
      cfei.Current().SetToReadjust(true);

  // Every element starts flagged to readjust and not yet rebuilt, so each is moved at most once in
  // the first pass.
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
      cfei.Current().SetIsReconstructed( false );

  figel.SetToReadjust(true);

  // Premier passage: readjustement. On oblige a tout reconstruire.
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
    // The dragged point is excluded from Move since its position was already set.
    if ( !cfei.Current().isZone() ) {
	if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
	    cfei.Current().Move(FigureElements, mySize().width, mySize().height);
	
	cfei.Current().SetToReadjust(false);
	cfei.Current().SetIsReconstructed( true );
    }
  }

  // Les zones en dernier
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
    // Zones last, with the same move-once rule.
    if ( cfei.Current().isZone() ) {
	if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
	    cfei.Current().Move(FigureElements, mySize().width, mySize().height);
	
	cfei.Current().SetToReadjust(false);
	cfei.Current().SetIsReconstructed( true );
    }
  }

  // Deuxieme passage: la translation
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
    // Second pass: every element computes and applies its readjustment.
    cfei.Current().Readjust(FigureElements);
    cfei.Current().ApplyReadjust();
  }

  // le point depend d'une ligne : on la rallonge
  if ( ((fePointDrawn)figel).GetFEP()!=null && ((fePointDrawn)figel).GetFEP().isLine() )
      ((feLine)((fePointDrawn)figel).GetFEP()).LongLine(mySize().width, mySize().height);

  // Barycenters are recalculated after all positions are final.
  FigureElements.RecalcBary();

  repaintFigure();
     }

     else if ( figel.isVector() ){
		((feVector)figel).SetX2(((feVector)figel).GetX2()+x-((feVector)figel).GetX1());
		((feVector)figel).SetY2(((feVector)figel).GetY2()+y-((feVector)figel).GetY1());
		
		((feVector)figel).SetX1(x);
		((feVector)figel).SetY1(y);
		
		((feVector)figel).Recalc();
		
		// The vector was translated to start at (x, y) with its length kept, e.g. (1,1)-(4,5)
		// dragged to (2,3) ends at (5,7); its start and end point elements are now moved to match.
		fe o = ((feVector)figel).GetFE1();

		// les extremites suivent le vecteur
		if ( o!=null && o.isPoint() ) {
			((fePoint)o).SetX(x);
			((fePoint)o).SetY(y);
		}
		o = ((feVector)figel).GetFE2();
		if ( o!=null && o.isPoint() ) {
			((fePoint)o).SetX( ((feVector)figel).GetX2() );
			((fePoint)o).SetY( ((feVector)figel).GetY2() );
		}

		// Recalcul efficace
		// On passe en mode readjust
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
		    cfei.Current().SetToReadjust(true);

		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
		    cfei.Current().SetIsReconstructed( false );

		figel.SetToReadjust(true);

		// Premier passage: readjustement. On oblige a tout reconstruire.
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  if ( !cfei.Current().isZone() ) {
		      if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
			  cfei.Current().Move(FigureElements, mySize().width, mySize().height);
		      
		      cfei.Current().SetToReadjust(false);
		      cfei.Current().SetIsReconstructed( true );
		  }
		}

		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  if ( cfei.Current().isZone() ) {
		      if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
			  cfei.Current().Move(FigureElements, mySize().width, mySize().height);
		      
		      cfei.Current().SetToReadjust(false);
		      cfei.Current().SetIsReconstructed( true );
		  }
		}
		// Deuxieme passage: la translation
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  cfei.Current().Readjust(FigureElements);
		  cfei.Current().ApplyReadjust();
		}
	
		FigureElements.RecalcBary();

		repaintFigure();
     }
     else if ( figel.isFunction() ) {

	 // Dragging a function moves the point it depends on, then runs the same two-pass update.
	 fe oo = ((feFunction)figel).GetFEP();

	 if ( oo!=null && oo.isPoint() ) {
	     ((fePoint)oo).SetX( x );
	     ((fePoint)oo).SetY( y );
	 }

		// Recalcul efficace
		// On passe en mode readjust
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
		  cfei.Current().SetToReadjust(true);

		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next())
		  cfei.Current().SetIsReconstructed( false );

		figel.SetToReadjust(true);

		// Premier passage: readjustement. On oblige a tout reconstruire.
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  if ( !cfei.Current().isZone() ) {
		      // Unlike the point and vector branches, the dragged function itself is moved in this
		      // pass too.
		      if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() ) 
			  cfei.Current().Move(FigureElements, mySize().width, mySize().height);
		      
		      cfei.Current().SetToReadjust(false);
		      cfei.Current().SetIsReconstructed( true );
		  }
		}

		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  if ( cfei.Current().isZone() ) {
		      if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
			  cfei.Current().Move(FigureElements, mySize().width, mySize().height);
		      
		      cfei.Current().SetToReadjust(false);
		      cfei.Current().SetIsReconstructed( true );
		  }
		}
		// Deuxieme passage: la translation
		for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
		  cfei.Current().Readjust(FigureElements);
		  cfei.Current().ApplyReadjust();
		}
	
		FigureElements.RecalcBary();

		repaintFigure();
     }

}

/**
 * Like the point branch of DragFigureElement but on the given container, and without reattaching
 * the point or lengthening a parent line.
 */
public void MoveFigureElement(ContainerFE FigEl, fe figel, double x, double y) {
  if ( figel.isPoint() ) {
    ((fePoint)figel).SetX(x);
    ((fePoint)figel).SetY(y);
    ((fePointDrawn)figel).Recalc();

    // Recalcul efficace
    // On passe en mode readjust

    for(ContainerFEIterator cfei = FigEl.getIterator(); !cfei.isLast(); cfei.Next())
      cfei.Current().SetToReadjust(true);

    for(ContainerFEIterator cfei = FigEl.getIterator(); !cfei.isLast(); cfei.Next())
      cfei.Current().SetIsReconstructed( false );

    figel.SetToReadjust(true);

    // Premier passage: readjustement. On oblige a tout reconstruire.
    for(ContainerFEIterator cfei = FigEl.getIterator(); !cfei.isLast(); cfei.Next()){
      if ( !cfei.Current().isZone() ) {
	  if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
	      cfei.Current().Move(FigEl, mySize().width, mySize().height);
	  
	  cfei.Current().SetToReadjust(false);
	  cfei.Current().SetIsReconstructed( true );
      }
    }
    for(ContainerFEIterator cfei = FigEl.getIterator(); !cfei.isLast(); cfei.Next()){
      if ( cfei.Current().isZone() ) {
	  if ( cfei.Current().GetToReadjust() && !cfei.Current().GetIsReconstructed() && cfei.Current()!=figel )
	      cfei.Current().Move(FigEl, mySize().width, mySize().height);
	  
	  cfei.Current().SetToReadjust(false);
	  cfei.Current().SetIsReconstructed( true );
      }
    }
    // Deuxieme passage: la translation
    for(ContainerFEIterator cfei = FigEl.getIterator(); !cfei.isLast(); cfei.Next()){
      cfei.Current().Readjust(FigEl);
      cfei.Current().ApplyReadjust();
    }
	
    FigEl.RecalcBary();

    repaintFigure();
  }
}

/**
 * Snap target while moving figel: fixed elements win at any distance, then the nearest
 * intersection within radiusClose(), then the nearest point on another element. Intersections and
 * elements based on figel are skipped so it cannot snap to itself.
 */
public ksCloserFigure GetCloseFigureMove(double x, double y, fe figel) {
  
    if ( !Catch )
	return null;

    fePoint pointMin = null, pointInter = null;    
    fe figMin = null;
    double minDist = 1.e7;
    fePoint figel2;
    
    // Priorite aux figels fixes
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
	fe figel3 = cfei.Current();
	if ( figel3.isFixed() ) {
	  // GetCloserPointOld returns a new point or null; no radius test here, so any fixed element
	  // returns immediately.
	  figel2 = figel3.GetCloserPointOld(x, y);
	  if(figel2 != null){
	    double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));
	    if(pointMin == null || dist < minDist)
	      {
		pointMin = figel2;
		figMin = figel3;
		minDist = dist;
	      }
	  }
	}	  
    }
    // Reached only if some fixed element offered a point.
    if( pointMin != null )
	{
	  ContainerFE figs = new ContainerFE();
	  figs.Add(figMin, null);
	  return new ksCloserFigure(figMin, figs, pointMin);
	}

    // Puis les intersections
    double minDistInter = 1.e7;
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next()){
	fe figel3 = cfei.Current();

	boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );

	// isBasedFarOn excludes intersections that depend on figel, directly or not.
	if(figel3.isIntersection() &&  !figel3.isHideGray() && !figel3.isHideWhite() && (figel3!=figel) && !figel3.isBasedFarOn(figel) )
	    if ( !figel3.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) {

	figel2 = (fePoint)figel3;
	
	double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));
	if(pointInter == null || dist < minDistInter)
	  {
	    pointInter = figel2;
	    figMin = figel3;
	    minDistInter = dist;
	  }
      }
    }	
    // An intersection hit returns it with its parent elements.
    if( pointInter != null && minDistInter < radiusClose() && figMin!=null )
	return new ksCloserFigure(figMin, ((feIntersection)figMin).GetAFE(), pointInter);

    // Enfin les autres figels
    double minDistFig = 1.e7;
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
	fe figel3 = cfei.Current();

	boolean pointMode = ! Pack.removeFix("fix0446") && ( currentTool instanceof TlPointLabel );
	
        // Candidates: fixed elements, fly-over points other than figel, or visible non-point,
        // non-intersection elements not depending on figel; all but fixed ones must also lie
        // within radiusClose().
        if ( ( figel3.isFixed() || figel3.isPoint() && figel3 != figel && ((fePointDrawn)figel3).flyOver()
	       || !figel3.isPoint() && !figel3.isIntersection() && !figel3.isHideGray() && !figel3.isHideWhite() && (figel3!=figel) && !figel3.isBasedFarOn(figel)
		  && ( !figel3.isNoCloserPoint() || currentTool.isToolEraser() || Pack.removeFix("feature0049") || pointMode ) )
	     && (figel3.GetDistanceTo(x, y) < radiusClose() || figel3.isFixed()) ) {
	  figel2 = figel3.GetCloserPointOld(x, y);     
	  if(figel2 != null){
	    double dist = ((figel2.GetX()-x)*(figel2.GetX()-x) + (figel2.GetY()-y)*(figel2.GetY()-y));
	    if(pointMin == null || dist < minDistFig)
	      {
		pointMin = figel2;
		figMin = figel3;
		minDistFig = dist;
	      }
	  }
	}
    }
    
    if( pointMin != null )
	{
	  // A fixed winner is accepted at any distance, any other only within radiusClose().
	  if ( minDistFig < radiusClose() || figMin.isFixed() )
	    {
	      ContainerFE figs = new ContainerFE();
	      figs.Add(figMin, null);
	      return new ksCloserFigure(figMin, figs, pointMin);
	    }
	}                   
  return null;
}


/**
 * Thin wrapper, so subclasses have one place to redirect redraws.
 */
protected void RedrawFigure ( )   {

  repaintFigure();

}
public    final double	getZoomXX		()			{ return ZoomXX; } 
  public    final double	getZoomYY		()			{ return ZoomYY; } 

  public	  void		setZoomXX		(double z)		{ ZoomXX = z; }
  public	  void		setZoomYY		(double z)		{ ZoomYY = z; }  

  // Attention, cette fonction ne garantit pas que ZoomXX = ZoomYY
  public    double		getZoom			()			{ return Math.sqrt( ZoomXX*ZoomYY ); }
    
  // zoom in, retainig Center of window
 protected void ZoomIn(){
  // Recenters on the grid point under the window middle before doubling; this overload has no zoom
  // limit.
  ZoomX = mouseX( mySize().width/2 );
  ZoomY = mouseY( mySize().height/2 );
  ZoomXX *= 2;
  ZoomYY *= 2;
  SetLocusBounds();
  FigureElements.ZoomIn();
  RedrawFigure ();
}


 // zoom out, retainig Center of window
protected void ZoomOut(){
  ZoomX = mouseX( mySize().width/2 );
  ZoomY = mouseY( mySize().height/2 );
  ZoomXX /= 2;
  ZoomYY /= 2;
  SetLocusBounds();
  FigureElements.ZoomOut();
  RedrawFigure ();
}

 /**
  * Shifts the view: with ZoomX 0 and cx 5, ZoomX becomes -5 and every element is drawn 5*ZoomXX
  * pixels further right.
  */
 protected void Center ( double cx, double cy ){

  ZoomX -= cx;
  ZoomY -= cy;
  SetLocusBounds();
  FigureElements.Center();
  RedrawFigure ();
}

/**
 * Sets ZoomX to the value of MidScreenX, so drawX(MidScreenX) == MidScreenX; at zoom 1 grid
 * coordinates then equal pixel coordinates.
 */
public void	reCenter		()			{

  ZoomX = MidScreenX;
  ZoomY = MidScreenY;
  SetLocusBounds();
  FigureElements.Center();
  RedrawFigure ();

}

  // zoom in, specifying new center of window
 protected void ZoomIn( double ZoomXc, double ZoomYc ){


  // Doubling stops once either factor reaches 256: from 128 it goes to 256 and then no further.
  if ( ZoomXX < 256 && ZoomYY < 256 ) {
    ZoomXX *= 2;
    ZoomYY *= 2;
    ZoomX = ZoomXc;
    ZoomY = ZoomYc;
    SetLocusBounds();
    FigureElements.ZoomIn();
    RedrawFigure ();
  }
}


// zoom out, specifying new center of window
protected void ZoomOut( double ZoomXc, double ZoomYc ){

  // Halving stops at 0.125: from 0.25 it goes to 0.125 and then no further.
  if ( ZoomXX > .125 && ZoomYY > .125 ) {

    ZoomXX /= 2;
    ZoomYY /= 2;
    ZoomX = ZoomXc;
    ZoomY = ZoomYc;
    SetLocusBounds();
    FigureElements.ZoomOut();
    RedrawFigure ();
  }
}

  // change range
  public void changeRange (double xMin, double xMax, double yMin, double yMax) {

    // The zoom is the ratio of the current range width to the requested one, e.g. range -200..200
    // and request -10..10 give 400/20 = 20, and the new range is then -200..200 again (half of
    // 20*20 each side).
    ZoomXX = (FigureElements.GetXRangeMin()-FigureElements.GetXRangeMax())/(xMin-xMax);

    FigureElements.SetXRangeMin((xMin-xMax)*ZoomXX/2);
    FigureElements.SetXRangeMax((xMax-xMin)*ZoomXX/2);
    ZoomX = FigureElements.ToCoordScreenX(xMin*ZoomXX) / ZoomXX + mySize().width/2;


    ZoomYY = (FigureElements.GetYRangeMin()-FigureElements.GetYRangeMax())/(yMin-yMax);
    
    FigureElements.SetYRangeMin((yMin-yMax)*ZoomYY/2);
    FigureElements.SetYRangeMax((yMax-yMin)*ZoomYY/2);
    ZoomY = FigureElements.ToCoordScreenY(yMax*ZoomYY) / ZoomYY + mySize().height/2;
    

    // Loci and zones are rebuilt for the new range; with FigEd.noRecalc only their points are
    // recomputed. No redraw or locus-bound refresh happens here.
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast(); cfei.Next()){
      if((cfei.Current()).isLocus() || (cfei.Current()).isZone()) {
        if ( FigEd.noRecalc )
            ((cfei.Current())).RecalcPoints() ;
        else 
            ((cfei.Current())).Recalc() ;
      }
    }

  }


  // We need to set in figure element a default values for all locus
  // in order to prevent them to send drawn curve that would fade outside window
public void SetLocusBounds(){

  // Bounds are the grid coordinates of the window corners, e.g. width 400, MidScreenX 200, ZoomXX
  // 2, ZoomX 0 give x from -100 to 100.
  fe.SetBounds ( mouseX ( 0 ), mouseX ( mySize().width ), mouseY ( 0 ), mouseY ( mySize().height ) );
  
  double ab = Math.sqrt(ZoomXX*ZoomYY);

  // The locus step limit scales inversely with zoom: at zoom 4 it is DMAX/4.
  feLocus.dmax = feLocus.DMAX/ab;

}
/**
 * Prints only at DEBUG level.
 */
public static void PrintlnDebug(String s) {
  if ( Console == CONSOLE_DEBUG )
    System.out.println("FIGED: " + s);
}
/**
 * Prints at NORMAL or DEBUG level.
 */
public static void PrintlnNormal(String s) {
  if ( (Console == CONSOLE_NORMAL) || (Console == CONSOLE_DEBUG) )
    System.out.println("FIGED: " + s);
}
/**
 * Prints at DEBUG or FUNCTION level.
 */
public static void PD(String s) {
  if ( (Console == CONSOLE_DEBUG) || (Console == CONSOLE_FUNCTION) )
    System.out.println("FIGED: " + s);
}

/**
 * Same levels and output as PrintlnNormal.
 */
public static void PN(String s) {
  if ( (Console == CONSOLE_NORMAL) || (Console == CONSOLE_DEBUG) )
    System.out.println("FIGED: " + s);
}

 /**
  * Does nothing at this level.
  */
 public void MoveEnd ( fe figel, double x, double y ) {
  return;
}

/**
 * Equal signatures match; otherwise, unless Pack.removeFix returns true, positions are compared
 * one by one: 'S' in both at the same position matches at once, and each other pair must be equal
 * or one of A/P, B/Q, P/Q, e.g. "APx" and "PAx" match.
 */
public boolean isSameZone(String sig1, String sig2) {
  if ( sig1.equals(sig2) )
    return true;

  if ( Pack.removeFix("feature0032") )
    return false;

  for(int i=0; i<sig1.length(); i++) {
    if ( sig1.charAt(i)=='S' && sig2.charAt(i)=='S' )
      return true;
    if ( !isSameZoneChar(sig1.charAt(i), sig2.charAt(i)) )
      return false;
  }
  return true;
}

/**
 * Order does not matter: each allowed pair is listed both ways.
 */
public boolean isSameZoneChar(char c1, char c2) {
  if ( c1==c2 )
    return true;

  String s = "" + c1 + c2;
  if ( !s.equals("AP") && !s.equals("PA") && !s.equals("BQ") && !s.equals("QB") && !s.equals("PQ") && !s.equals("QP") )
    return false;
  return true;
}

/**
 * True when the zone signature at (x, y) contains 'S', or when a zone range is set (not all zero)
 * and the point's grid coordinates fall outside it.
 */
public boolean isNotForZoner(double x, double y) {
  if ( Pack.removeFix("feature0032") )
    return false;

  if ( FigureElements.GetZoneSignature(x, y).indexOf("S")!=-1 )
    return true;

  // hors du domaine des zones
  if ( FigureElements.GetXZoneRangeMin()==0 && FigureElements.GetXZoneRangeMax()==0
       && FigureElements.GetYZoneRangeMin()==0 && FigureElements.GetYZoneRangeMax()==0
       || !(FigureElements.ToCoordGridX(x) > FigureElements.GetXZoneRangeMax())
       && !(FigureElements.ToCoordGridX(x) < FigureElements.GetXZoneRangeMin())
       && !(FigureElements.ToCoordGridY(y) > FigureElements.GetYZoneRangeMax())
       && !(FigureElements.ToCoordGridY(y) < FigureElements.GetYZoneRangeMin()) )
    return false;
  return true;
}

/**
 * Nothing is pushed when the figure text equals the newest snapshot; otherwise the oldest is
 * dropped at the limit, a clone is pushed and the ObjectManager is told.
 */
public void SaveMultiUndo() {
  // rien a sauver si la figure n'a pas change
  if ( cfeUndoV.size()>0 && FigureElements.getFigedValue(true).equals( ((ContainerFE)cfeUndoV.elementAt(cfeUndoV.size()-1)).getFigedValue(true) ) )
    return;

  if ( cfeUndoV.size()>=multiUndoMaxStep )
    cfeUndoV.removeElementAt(0);

  cfeUndoV.addElement( FigureElements.getClone( newUndo ) );
  Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "multiUndo", this);
}

/**
 * Pops the newest snapshot into FigureElements; the current state is discarded, so there is no
 * redo. Derived elements and tools are then refreshed as in Undo.
 */
public void MultiUndo() {
  if ( cfeUndoV.size()>0 ) {
    FigureElements = (ContainerFE)cfeUndoV.elementAt(cfeUndoV.size()-1);
    cfeUndoV.removeElementAt(cfeUndoV.size()-1);

    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
      if ( cfei.Current().isZone() || cfei.Current().isFunction() || cfei.Current().isVector() || cfei.Current().isLine() )
	cfei.Current().Recalc();

    RedrawFigure();
  }

  if ( toolNameRecall != null ) {
    SetToolRecall( toolNameRecall );
    RedrawFigure();
  }

  if ( !Pack.removeFix("feature0056") && toolNameRecall2 != null ) {
    SetToolRecall2( toolNameRecall2 );
    RedrawFigure();
  }

  FigureElements.resetZoneXInterceptH();
}

/**
 * Discards the newest snapshot and tells the ObjectManager to drop its own last entry too, keeping
 * both in step.
 */
public void removeLastUndo() {
  if ( cfeUndoV.size()>0 ) {
    cfeUndoV.removeElementAt(cfeUndoV.size()-1);
    Pack.sendMessageNow(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "removeLast", this);
  }
}

// Retire le dernier undo si la figure n'a pas change
protected void compareFeB4(String before) {
  // Only multi-undo can drop a step; the single cfeUndo is left as it is.
  if ( !multiUndo )
    return;

  if ( before.equals(FigureElements.getFigedValue(true)) )
    removeLastUndo();
}

/**
 * The tag string stored last decides how DrawBackGroundImage casts and draws the image.
 */
protected void addBackImage(Object img, int x, int y) {
  Vector v = new Vector();
  v.addElement(img);
  v.addElement(Integer.valueOf(x));
  v.addElement(Integer.valueOf(y));
  if ( img instanceof MediaImage )
    v.addElement("MediaImage");
  else
    v.addElement("MyImage");
  backImageV.addElement(v);
}

/**
 * A failure stops drawing the remaining images, since the loop is inside the try; only a message
 * is printed.
 */
protected void DrawBackGroundImage(Graphics g) {
  if ( !Pack.removeFix("feature0160") ) {
    try {
      for(int i=0; i<backImageV.size(); i++) {
	Vector v = (Vector)backImageV.elementAt(i);
	if ( ((String)v.elementAt(3)).equals("MediaImage") )
	  ((MediaImage)v.elementAt(0)).drawAt(g, ((Integer)v.elementAt(1)).intValue(), ((Integer)v.elementAt(2)).intValue(), false);
	else {
	  MyImage img = (MyImage)v.elementAt(0);
	  int dx = ((Integer)v.elementAt(1)).intValue();
	  int dy = ((Integer)v.elementAt(2)).intValue();
	  // The offset is undone right after painting so later drawing keeps the original origin.
	  g.translate(dx, dy);
	  img.paint(g);
	  g.translate(-dx, -dy);
	}
      }
    }
    catch (Exception e) {
      System.out.println("An Error has occured in FigEd background image display!");
    }
  }
}

/**
 * Pads joinLineV with empty lists up to currentJoinLineNum (size 0 and index 2 adds three), then
 * appends the point with its position as order.
 */
protected void AddJoinLineElement(fePointDrawn pt) {
  while ( currentJoinLineNum>=joinLineV.size() )
    joinLineV.addElement(new Vector());

  Vector v = (Vector)joinLineV.elementAt(currentJoinLineNum);
  pt.setJoinLineOrder(v.size());
  v.addElement(pt);
}

/**
 * Removes the point from every join list, but renumbers only the current one.
 */
protected void removeJoinLineElement(fe figel) {
  if ( !Pack.removeFix("feature0160") && figel!=null && figel.isPointDrawn() ) {
    for(int i=0; i<joinLineV.size(); i++) {
      Vector v = (Vector)joinLineV.elementAt(i);
      if ( v.contains(figel) )
	v.removeElement(figel);
    }
    resetJoinOrder();
  }
}

/**
 * Orders become 0, 1, 2 ... in list order, closing any gaps left by removals.
 */
protected void resetJoinOrder() {
  if ( joinLineV!=null && currentJoinLineNum<joinLineV.size() ) {
    Vector v = (Vector)joinLineV.elementAt(currentJoinLineNum);
    if ( v!=null )
      for(int i=0; i<v.size(); i++)
	((fePointDrawn)v.elementAt(i)).setJoinLineOrder(i);
  }
}

/**
 * Rebuilds the join lists from the points' stored orders: selection by smallest order (the first
 * found wins ties; only orders below 99999 can be picked), so orders 5, 2, 9 are appended as 2, 5,
 * 9 and renumbered 0, 1, 2.
 */
protected void resetJoinLineElement() {
  if ( !Pack.removeFix("feature0160") ) {
    joinLineV = new Vector();

    // couples (ordre, point) des points joints
    Vector pairs = new Vector();
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
      if ( cfei.Current().isPointDrawn() ) {
	fePointDrawn pt = (fePointDrawn)cfei.Current();
	if ( pt.getJoinLineOrder()>=0 ) {
	  Vector pair = new Vector();
	  pair.addElement(Integer.valueOf(pt.getJoinLineOrder()));
	  pair.addElement(pt);
	  pairs.addElement(pair);
	}
      }

    // on les rajoute dans l'ordre
    int n = pairs.size();
    for(int i=0; i<n; i++) {
      int minOrder = 99999;
      int minIndex = -1;
      fePointDrawn minPt = null;
      for(int j=0; j<pairs.size(); j++) {
	int order = ((Integer)((Vector)pairs.elementAt(j)).elementAt(0)).intValue();
	if ( minOrder>order ) {
	  minOrder = order;
	  minIndex = j;
	  minPt = (fePointDrawn)((Vector)pairs.elementAt(j)).elementAt(1);
	}
      }
      if ( minPt!=null ) {
	AddJoinLineElement(minPt);
	pairs.removeElementAt(minIndex);
      }
    }
    resetJoinOrder();
  }
}

/**
 * Removes every hidden line, then adds two hidden lines per coordinate-showing point, from the
 * point to each axis.
 */
protected void resetNoDrawCoordLine() {
  if ( !Pack.removeFix("feature0160") ) {
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
      if ( cfei.Current()!=null && cfei.Current().isLine() && cfei.Current().isNoDraw() )
	RemoveFigureElement(cfei.Current());

    // lignes invisibles vers les axes pour les points qui montrent leurs coordonnees
    for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
      if ( cfei.Current()!=null && cfei.Current().isPointDrawn() && ((fePointDrawn)cfei.Current()).showCoordLine() ) {
	double xx = ((fePointDrawn)cfei.Current()).GetX();
	double yy = ((fePointDrawn)cfei.Current()).GetY();

	// Horizontal guide at the point's y, from GetAppletW() to the screen x of grid 0.
	feLine hLine = new feLine();
	hLine.SetX1(FigureElements.GetAppletW());
	hLine.SetY1(yy);
	hLine.SetX2(FigureElements.ToCoordScreenX(0));
	hLine.SetY2(yy);
	hLine.NoDraw();
	// saveU false: guide lines are not undo steps, and since they are lines AddFigureElement does
	// not call back into this method.
	AddFigureElement(hLine, false);

	// Vertical guide at the point's x, from 0 to the screen y of grid 0.
	feLine vLine = new feLine();
	vLine.SetX1(xx);
	vLine.SetY1(0);
	vLine.SetX2(xx);
	vLine.SetY2(FigureElements.ToCoordScreenY(0));
	vLine.NoDraw();
	AddFigureElement(vLine, false);
      }
  }
}

// Retire les zones dessinees en double
protected void combineDrawnZones() {
  // Skipped entirely when Pack.removeFix returns true for its key.
  if ( Pack.removeFix("fix0503") )
    return;

  // Among user-drawn zones the first with a given signature is kept and later ones are removed.
  Vector sigs = new Vector();
  for(ContainerFEIterator cfei = FigureElements.getIterator(); !cfei.isLast();cfei.Next())
    if ( cfei.Current()!=null && cfei.Current().GetIsUserDrawn() && cfei.Current().isZone() ) {
      String sig = ((feZone)cfei.Current()).getSig();
      boolean found = false;
      for(int i=0; i<sigs.size(); i++)
	if ( sig.equals(sigs.elementAt(i)) ) {
	  FigureElements.RemoveElement(cfei.Current());
	  found = true;
	  break;
	}
      if ( !found )
	sigs.addElement(sig);
    }
}

/**
 * Receives messages; each subclass supplies the handling.
 */
public abstract void rcptMessage(String p0, String p1, String p2, String p3, Object p4, Vector p5);

public abstract boolean isBusy();
}
