/*
 * Keeps the ordered list of figure elements of one figure together with the coordinate frame they
 * are drawn in: grid ranges, graduations, axis offsets, extra user axes and rotation. The Set
 * methods fill that frame, and the screen/grid conversions, pointer snapping, drawing and the
 * recall text from getFigedValue all read the same fields, so AppletW, AppletH and the ranges must
 * be set before any conversion gives usable numbers. Elements enter through Add, which either
 * merges them into existing elements or appends them, and leave through RemoveElement,
 * EraseElement or ReplaceElement, which walk the list again to update or drop the elements based
 * on the removed one. DrawGrid draws grid lines and then calls DrawAxes, and the zone methods join
 * per-element signature characters into one string per point.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.general.Array;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;


public class ContainerFE {

    /**
     * Display modes stored in ShowGrid: DrawGrid draws nothing for NONE, grid lines plus axes for
     * GRID, a single number line for LINE and only the axes for AXES, and getFigedValue writes
     * showgrid, showline or showaxes for the last three.
     */
    static public byte NONE = 0 ;
    static public byte GRID = 1 ;
    static public byte LINE = 2 ;
    static public byte AXES = 3 ;

    /**
     * The list always ends in an empty node: addElement fills Tail.Element and then hangs a fresh
     * empty node after it, so an empty container is one node with Head == Tail. StartLearn points
     * at whatever node was Tail when SetStart last ran.
     */
    private ksListFigureElements Head, Tail ;
    private ksListFigureElements StartLearn ;
    /**
     * idxadd counts the IDs handed out by GetNextID since the last RemoveAll and is what GetSize
     * reports; maxid is the highest ID seen through GetNextID or addID and is not reset by
     * RemoveAll.
     */
    private int idxadd, maxid;

    /**
     * XRangeMin..XRangeMax and YRangeMin..YRangeMax are the grid window mapped onto the AppletW by
     * AppletH pixel area; the Tool ranges bound the values the RoundCoordGrid methods may snap to;
     * the 3D fields are the box captured by SetZRangeMin and SetZRangeMax.
     */
    private double XRangeMin, XRangeMax,XRangeToolMin,XRangeToolMax,YRangeToolMin,
		   YRangeToolMax,YRangeMin, YRangeMax, XRangeMin3D, XRangeMax3D, YRangeMin3D, YRangeMax3D, ZRangeMin3D, ZRangeMax3D ;

    /**
     * Eye position and the Geo3DLike flag with its angle are only stored and read back through the
     * getters; SetZRangeMax passes this container to Matrix.Calc3Dto2D for its projection.
     */
    private double EyeX, EyeY, EyeZ ;
    private int	   Geo3DLike ;
    private double alpha ;

    /**
     * Starts as NONE, so DrawGrid draws nothing but the trigonometric graduations until
     * SetShowGrid changes it.
     */
    private byte ShowGrid = NONE ;
    private boolean ShowNumber = true;
    /**
     * XGraduation sets the snapping resolution (values are rounded to multiples of 1/XGraduation),
     * XGraduationUnit the small ticks every 1/XGraduationUnit, XGraduationStep the spacing of the
     * numbered ticks; the Y fields do the same vertically. Each defaults to 1 and getFigedValue
     * writes it only when it differs from 1.
     */
    private double XGraduation = 1, YGraduation = 1, XGraduationUnit=1, YGraduationUnit =1 , XGraduationStep =1, YGraduationStep = 1 ;
    /**
     * Spacing of the grid lines and of the second, major grid pass; the major pass is drawn only
     * when a major value is not 1.
     */
    private double XGraduationGrid = 1, YGraduationGrid = 1, XMajorGraduationGrid = 1, YMajorGraduationGrid = 1;
    /**
     * Number of decimals handed to Parent.doubleToString for tick labels; -1 is passed through
     * unchanged when no value was set.
     */
    private int XGridDeci = -1, YGridDeci = -1;

    /**
     * Grid coordinates where the axes cross: the horizontal axis is drawn at y = YOffset and the
     * vertical axis at x = XOffset.
     */
    protected double XOffset, YOffset ;

    private String NameX = "x", NameY = "y";

    /**
     * Rotation is in degrees; SetRotation caches its sine and cosine, and cosR starts at 1 so the
     * rotate conversions are the identity until a rotation is set.
     */
    private double Rotation ;
    private double sinR, cosR = 1 ;

    private double AppletW, AppletH ;

    /**
     * Extra user axes as Double grid values; they serve as snap targets in the RoundCoordGrid
     * methods and GetCloseAxis and are drawn as dashed lines by DrawAxes.
     */
    private Vector XAxis = new Vector(5,5) ;
    private Vector YAxis = new Vector(5,5) ;

    /**
     * Running mean of drawn point positions (and line midpoints in RecalcBary), weighted by
     * weightbary, the number of items averaged so far; -100 is only the value before anything is
     * counted.
     */
    protected double xbary = -100, ybary = -100 ;
    protected int weightbary ;
    protected boolean isNoSolution = false;
    /**
     * Set by SetXAxisTrigo and SetXGradTrig; with hasXAxisTrigo the axes are multiples of
     * pi/XAxisTrigoValue, which changes snapping, axis drawing and what getFigedValue writes.
     */
    protected boolean hasXAxisTrigo = false;
    protected double XAxisTrigoValue;
    protected boolean hasXGradTrigo = false;
    protected double XGradTrigoValue;
    /**
     * Pairs of tick line and label object built by SetXGradTrig, drawn at the end of DrawGrid.
     */
    private Vector XGradTrig;

    /**
     * OffsetCut flags draw a break mark on an axis; NoNegNb hides numbers at or below the offset;
     * NoNegAxes also cuts the negative half of an axis. NoGridX and NoGridY are set only for the
     * duration of one two-argument RoundCoordGrid call.
     */
    protected boolean OffsetCutX = false, OffsetCutY = false,
    		   NoNegNbX   = false, NoNegNbY   = false,
		   NoNegAxesX = false, NoNegAxesY = false,
		   NoGridX = false, NoGridY = false ;

    /**
     * Distance in pixels within which a snapped position is pulled onto the nearest user axis.
     */
    protected int dSnap = 1 ;

    /**
     * Zone range; getFigedValue writes it only when at least one of the four values is non-zero.
     */
    private double XZoneRangeMin=0, XZoneRangeMax=0, YZoneRangeMin=0, YZoneRangeMax=0;

    /**
     * Which quadrants keep their grid and axis halves; SetGridInQuadrants can only clear them.
     */
    private boolean showGridQ1 = true, showGridQ2 = true, showGridQ3 = true, showGridQ4 = true ;

    /**
     * Extra length, 0 or 1, added to both ends of every tick mark; it is 0 when Pack.removeFix
     * returns true for its key.
     */
    private int addGridPixel = (Pack.removeFix("fix0145")?0:1);

    /**
     * Cache of GetZoneXIntercept results keyed by the screen x rounded to a whole number and
     * turned into a string; setting recalcZoneXInterceptH forces recomputation and overwrites the
     * cached entry.
     */
    private Hashtable ZoneXInterceptH = new Hashtable();
    public boolean recalcZoneXInterceptH = false;

    /**
     * Pixel shifts applied to the positions of the axis names in DrawAxes.
     */
    private int XShiftX, XShiftY, YShiftX, YShiftY;

    /**
     * Last FigEd passed to a drawing call through setApplet; the RoundCoordGrid methods only read
     * its secondTool field.
     */
    private FigEd theApplet;



  /**
   * A new container holds just the empty end node, so Head, Tail and StartLearn all start on the
   * same node.
   */
  public ContainerFE() {
    Head = new ksListFigureElements()  ;
    Tail = Head ;
    StartLearn = Tail ;
  }


  /**
   * Shorthand for getClone(false); the flag is passed on to each element's own getClone.
   */
  public ContainerFE getClone() {
      return getClone(false);
  }
  /**
   * Builds a new container with the same frame settings and a clone of every element in list
   * order, then rewires references among the clones. Fields not copied here, such as the 3D
   * ranges, eye position, Geo3DLike, ShowNumber, the quadrant flags, the decimals, the zone cache
   * and theApplet, keep their constructor values in the result.
   */
  public ContainerFE getClone(boolean fullcopy) {
    fe elem, elem1, elem2, elem3;
    ContainerFE ret_fe;

    ret_fe = new ContainerFE();
    ret_fe.ShowGrid = ShowGrid;
    ret_fe.XGraduation = XGraduation;
    ret_fe.YGraduation = YGraduation;
    ret_fe.XGraduationUnit = XGraduationUnit;
    ret_fe.YGraduationUnit = YGraduationUnit;
    ret_fe.XGraduationStep = XGraduationStep;
    ret_fe.YGraduationStep = YGraduationStep;
    ret_fe.XGraduationGrid = XGraduationGrid;
    ret_fe.YGraduationGrid = YGraduationGrid;
    ret_fe.XMajorGraduationGrid = XMajorGraduationGrid;
    ret_fe.YMajorGraduationGrid = YMajorGraduationGrid;
    ret_fe.XOffset = XOffset;
    ret_fe.YOffset = YOffset;
    ret_fe.NameX = NameX;
    ret_fe.NameY = NameY;

    ret_fe.AppletW = AppletW;
    ret_fe.AppletH = AppletH;

    ret_fe.Rotation = Rotation;
    ret_fe.sinR = sinR;
    ret_fe.cosR = cosR;

    ret_fe.XRangeMin = XRangeMin;
    ret_fe.XRangeMax = XRangeMax;
    ret_fe.XRangeToolMin=XRangeToolMin;
    ret_fe.XRangeToolMax=XRangeToolMax;
    ret_fe.YRangeToolMin=YRangeToolMin;
    ret_fe.YRangeToolMax=YRangeToolMax;
    ret_fe.YRangeMin = YRangeMin;
    ret_fe.YRangeMax = YRangeMax;

    ret_fe.maxid = maxid;
    ret_fe.idxadd = idxadd;
    ret_fe.isNoSolution = isNoSolution;
    ret_fe.hasXAxisTrigo = hasXAxisTrigo;
    ret_fe.hasXGradTrigo = hasXGradTrigo;
    ret_fe.XAxisTrigoValue = XAxisTrigoValue;
    ret_fe.XGradTrigoValue = XGradTrigoValue;
    ret_fe.XZoneRangeMin = XZoneRangeMin;
    ret_fe.XZoneRangeMax = XZoneRangeMax;
    ret_fe.YZoneRangeMin = YZoneRangeMin;
    ret_fe.YZoneRangeMax = YZoneRangeMax;

    // The new vector holds the same tick and label objects as this one; only the vector itself is
    // new.
    if (XGradTrig != null) {
        ret_fe.XGradTrig = new Vector(5,5);
        for (int i=0; i<XGradTrig.size(); i++)
            ret_fe.XGradTrig.addElement(XGradTrig.elementAt(i));
    }

    // Each clone is appended with addElement, which also moves the clone's barycenter; those
    // values are replaced below by this container's own xbary, ybary and weightbary.
    ContainerFEIterator iter = getIterator();
    while (!iter.isLast()) {
        elem = iter.Current() ;
        elem1 = elem.getClone(fullcopy);
        ret_fe.addElement(elem1);
        iter.Next() ;
    }
    // redirect references of the cloned elements onto their clones
    ContainerFEIterator iter1 = getIterator();
    // iter1 and iter2 advance in step, pairing each original with its clone because both lists
    // were filled in the same order; for each pair every clone gets a ReplaceReferences call, so n
    // elements cost n times n calls, for example 9 calls for 3 elements.
    ContainerFEIterator iter2 = ret_fe.getIterator();
    while (!iter1.isLast()) {
        elem1 = iter1.Current();
        elem2 = iter2.Current();
        ContainerFEIterator iter3 = ret_fe.getIterator();
        while (!iter3.isLast()) {
            elem3 = iter3.Current();
            elem3.ReplaceReferences(elem1, elem2);
            iter3.Next();
        }
        iter1.Next();
        iter2.Next();
    }

    int idx;
    // The axis values are immutable Double objects, so filling new vectors with the same objects
    // gives the clone its own lists without copying the numbers.
    ret_fe.XAxis = new Vector(5,5);
    ret_fe.YAxis = new Vector(5,5);
    idx = 0;
    while (idx < XAxis.size()) {
        ret_fe.XAxis.addElement(XAxis.elementAt(idx));
        idx++;
    }
    idx = 0;
    while (idx < YAxis.size()) {
        ret_fe.YAxis.addElement(YAxis.elementAt(idx));
        idx++;
    }
    ret_fe.xbary = xbary;
    ret_fe.ybary = ybary;
    ret_fe.weightbary = weightbary;

    ret_fe.OffsetCutX = OffsetCutX;
    ret_fe.OffsetCutY = OffsetCutY;
    ret_fe.NoNegNbX = NoNegNbX;
    ret_fe.NoNegNbY = NoNegNbY;
    ret_fe.NoNegAxesX = NoNegAxesX;
    ret_fe.NoNegAxesY = NoNegAxesY;
    ret_fe.addGridPixel = addGridPixel;

    ret_fe.dSnap = dSnap;

    ret_fe.XShiftX = XShiftX;
    ret_fe.XShiftY = XShiftY;
    ret_fe.YShiftX = YShiftX;
    ret_fe.YShiftY = YShiftY;

    return ret_fe;
  }

  public void SetOffsetCutX () {
	  OffsetCutX = true ;
  }

  public void SetOffsetCutY () {
	  OffsetCutY = true;
  }

  /**
   * Only hides negative numbers on the X axis; the axis line and its negative ticks are still
   * drawn.
   */
  public void SetNoNegNbX () {
  	  NoNegNbX = true ;
    }

  public void SetNoNegNbY () {
  	  NoNegNbY = true ;
  }


  /**
   * Hiding the negative X half-axis also hides its negative numbers, so SetNoNegAxesX implies
   * SetNoNegNbX.
   */
  public void SetNoNegAxesX () {
  	  NoNegNbX   = true ;
	  NoNegAxesX = true ;
  }

  public void SetNoNegAxesY () {
  	  NoNegNbY   = true ;
	  NoNegAxesY = true ;
  }

  public void SetAppletW(double Ap) {
	  AppletW = Ap ;
  }

  public void SetAppletH(double Ap) {
	  AppletH = Ap ;
  }

  public void SetXRangeMin(double Min) {
	  XRangeMin = Min ;
  }

  public void SetXRangeMax(double Max) {
	  XRangeMax = Max ;
  }

  public void SetXRangeToolMin(double Min) {
	  XRangeToolMin = Min ;
  }

  public void SetXRangeToolMax(double Max) {
	  XRangeToolMax = Max ;
  }

  public void SetYRangeToolMin(double Min) {
	  YRangeToolMin = Min ;
  }

  public void SetYRangeToolMax(double Max) {
	  YRangeToolMax = Max ;
  }

  public void SetYRangeMin(double Min) {
	  YRangeMin = Min ;
  }

  public void SetYRangeMax(double Min) {
	  YRangeMax = Min ;
  }

  /**
   * Copies the current X and Y minima into the 3D box, so SetXRangeMin and SetYRangeMin must run
   * before this, and only the Z minimum comes from the argument.
   */
  public void SetZRangeMin(double Min) {
	  XRangeMin3D = XRangeMin ;
	  YRangeMin3D = YRangeMin ;
	  ZRangeMin3D = Min ;
  }

  /**
   * Completes the 3D box with the current X and Y maxima, projects its eight corners through
   * Matrix.Calc3Dto2D and replaces both 2D ranges and the tool ranges by their bounding box.
   * Calling it a second time takes the already projected 2D range as the new 3D X and Y bounds.
   */
  public void SetZRangeMax(double Max) {
	  XRangeMax3D = XRangeMax ;
	  YRangeMax3D = YRangeMax ;
	  ZRangeMax3D = Max ;
	  // project the eight corners of the 3D box and fit the 2D range around them
	  Matrix mat = new Matrix(1,1) ;
	  double [] Pt2D = mat.Calc3Dto2D(this, XRangeMin3D,YRangeMin3D,ZRangeMin3D) ;
	  double x1 = Pt2D[0] ;
	  double y1 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMin3D,YRangeMin3D,ZRangeMax3D) ;
	  double x2 = Pt2D[0] ;
	  double y2 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMin3D,YRangeMax3D,ZRangeMin3D) ;
	  double x3 = Pt2D[0] ;
	  double y3 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMin3D,YRangeMax3D,ZRangeMax3D) ;
	  double x4 = Pt2D[0] ;
	  double y4 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMax3D,YRangeMin3D,ZRangeMin3D) ;
	  double x5 = Pt2D[0] ;
	  double y5 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMax3D,YRangeMin3D,ZRangeMax3D) ;
	  double x6 = Pt2D[0] ;
	  double y6 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMax3D,YRangeMax3D,ZRangeMin3D) ;
	  double x7 = Pt2D[0] ;
	  double y7 = Pt2D[1] ;
	  Pt2D = mat.Calc3Dto2D(this, XRangeMax3D,YRangeMax3D,ZRangeMax3D) ;
	  double x8 = Pt2D[0] ;
	  double y8 = Pt2D[1] ;
	  // Corner coordinates are gathered so FindMin and FindMax can take their bounding box.
	  double [] PBX = new double[] {x1,x2,x3,x4,x5,x6,x7,x8} ;
	  double [] PBY = new double[] {y1,y2,y3,y4,y5,y6,y7,y8} ;
	  // A margin of 0.05 grid units is added on every side; projected x values spanning -2.3 to
	  // 1.7 give an X range of -2.35 to 1.75.
	  XRangeMin = FindMin(PBX)-0.05 ;
	  XRangeMax = FindMax(PBX)+0.05 ;
	  YRangeMin = FindMin(PBY)-0.05 ;
	  YRangeMax = FindMax(PBY)+0.05 ;
	  XRangeToolMin = XRangeMin;
      XRangeToolMax = XRangeMax;
      YRangeToolMin = YRangeMin;
      YRangeToolMax = YRangeMax;
  }

  public void SetXZoneRangeMin(double Min) {
	  XZoneRangeMin = Min ;
  }

  public void SetXZoneRangeMax(double Max) {
	  XZoneRangeMax = Max ;
  }

  public void SetYZoneRangeMin(double Min) {
	  YZoneRangeMin = Min ;
  }

  public void SetYZoneRangeMax(double Min) {
	  YZoneRangeMax = Min ;
  }

  public void SetEyeX(double EyeX1) {
	  EyeX = EyeX1 ;
  }

  public void SetEyeY(double EyeY1) {
	  EyeY = EyeY1 ;
  }

  public void SetEyeZ(double EyeZ1) {
	  EyeZ = EyeZ1 ;
  }

  public void SetGeo3DLike(double alpha1) {
	  Geo3DLike = 1 ;
	  alpha = alpha1 ;
  }

  public double GetXRangeMin() {
	  return XRangeMin ;
  }

  public double GetXRangeMax() {
	  return XRangeMax ;
  }

  public double GetYRangeMin() {
	  return YRangeMin ;
  }

  public double GetYRangeMax() {
	  return YRangeMax ;
  }

  public double GetXZoneRangeMin() {
	  return XZoneRangeMin ;
  }

  public double GetXZoneRangeMax() {
	  return XZoneRangeMax ;
  }

  public double GetYZoneRangeMin() {
	  return YZoneRangeMin ;
  }

  public double GetYZoneRangeMax() {
	  return YZoneRangeMax ;
  }

  public double GetXRangeMin3D() {
	  return XRangeMin3D ;
  }

  public double GetXRangeMax3D() {
	  return XRangeMax3D ;
  }

  public double GetYRangeMin3D() {
	  return YRangeMin3D ;
  }

  public double GetYRangeMax3D() {
	  return YRangeMax3D ;
  }

  public double GetZRangeMin3D() {
	  return ZRangeMin3D ;
  }

  public double GetZRangeMax3D() {
	  return ZRangeMax3D ;
  }

  public double GetEyeX() {
	  return EyeX ;
  }

  public double GetEyeY() {
	  return EyeY ;
  }

  public double GetEyeZ() {
	  return EyeZ ;
  }

  public int GetGeo3DLike() {
	  return Geo3DLike ;
  }

  public double GetGeo3DLikeAngle() {
	  return alpha ;
  }

  /**
   * Linear scan starting from the first entry, so the array must have at least one element; an
   * empty array throws ArrayIndexOutOfBoundsException. For {3, -1, 2} it returns -1.
   */
  public static double FindMin(double [] Pt) {
  	  int Nb = Pt.length ;
	  double min = Pt[0] ;
	  for(int i=1 ; i<Nb ; i++) {
  		  if(Pt[i]<min) min = Pt[i] ;
	  }
	  return min ;
  }

  /**
   * Same scan as FindMin keeping the largest value; {3, -1, 2} gives 3.
   */
  public static double FindMax(double [] Pt) {
  	  int Nb = Pt.length ;
	  double max = Pt[0] ;
	  for(int i=1 ; i<Nb ; i++) {
  		  if(Pt[i]>max) max = Pt[i] ;
	  }
	  return max ;
  }

  /**
   * Gives Y the same pixels per unit as X and centres it on 0. With AppletW 400 and X from -5 to 5
   * the ratio is 40, so AppletH 300 yields Y from -3.75 to 3.75; the tool range is set to match.
   */
  public void SetYAuto() {
      double Ratio = AppletW / (XRangeMax-XRangeMin) ;
      YRangeMin = -AppletH / Ratio / 2.;
      YRangeMax = AppletH / Ratio / 2.;
      YRangeToolMin = -AppletH / Ratio / 2.;
      YRangeToolMax = AppletH / Ratio / 2.;
  }

  /**
   * Mirror of SetYAuto: X takes the pixels per unit of Y and is centred on 0. With AppletH 300 and
   * Y from -3 to 3 the ratio is 50, so AppletW 400 yields X from -4 to 4.
   */
  public void SetXAuto() {
      double Ratio = AppletH / (YRangeMax-YRangeMin) ;
      XRangeMin = -AppletW / Ratio / 2.;
      XRangeMax = AppletW / Ratio / 2.;;
      XRangeToolMin = -AppletW / Ratio / 2.;
      XRangeToolMax = AppletW / Ratio / 2.;;
  }

  /**
   * Moves YRangeMax so both axes get exactly the same pixels per unit, but only when they already
   * differ by less than 1% and more than one part in a million.
   */
  public void RoundRange() {
      FigBase.PD("ROUND RANGE:  XRangeMin="+XRangeMin+"  XRangeMax="+XRangeMax+"   YRangeMin="+YRangeMin+"   YRangeMax="+YRangeMax+
      		"  AppletW="+AppletW+"   AppletH="+AppletH);
      // snap the Y range so both axes use the same scale when they almost do already
      if (Math.abs((AppletW/(XRangeMax-XRangeMin)) - (AppletH/(YRangeMax-YRangeMin)))/Math.abs(AppletH/(YRangeMax-YRangeMin)) < 0.01
          && Math.abs((AppletW/(XRangeMax-XRangeMin)) - (AppletH/(YRangeMax-YRangeMin)))/Math.abs(AppletH/(YRangeMax-YRangeMin)) > 0.000001) {
          // When Pack.removeFix is false for its key, the Y tool maximum moves with YRangeMax
          // whenever it equalled it, so the snapping bound keeps following the visible top edge.
          if (!Pack.removeFix("fix0533")) {
              if (YRangeMax == YRangeToolMax)
                  YRangeToolMax = YRangeMin + (AppletH/AppletW) * (XRangeMax-XRangeMin);
          }
                  // Worked case: AppletW 400 and X from -5 to 5 give 40 px per unit; AppletH 300
                  // and Y from -3.74 to 3.74 give about 40.107, a 0.27% gap, so YRangeMax becomes
                  // -3.74 + 0.75 * 10 = 3.76.
                  YRangeMax = YRangeMin + (AppletH/AppletW) * (XRangeMax-XRangeMin);
          FigBase.PD("NEW ROUND RANGE:  YRangeMax="+ YRangeMax);
      }
  }

  public void SetNameX(String Name	) {
	  NameX = Name ;
  }

  public void SetNameY(String Name	) {
	  NameY = Name ;
  }

  /**
   * Sets snapping resolution and small-tick density for both axes at once; steps and grid spacing
   * stay as they were.
   */
  public void SetGraduation(double Grad) {
	  XGraduation = Grad ;
	  YGraduation = Grad ;
	  XGraduationUnit = Grad ;
	  YGraduationUnit = Grad ;
  }

  public void SetGraduationStep(double Grad) {
	  XGraduationStep = Grad ;
	  YGraduationStep = Grad ;
  }

  public void SetGraduationGrid(double Grad) {
	  XGraduationGrid = Grad ;
	  YGraduationGrid = Grad ;
  }

  public void SetXGraduation(double Grad) {
	  XGraduation = Grad ;
  }

  public void SetYGraduation(double Grad) {
	  YGraduation = Grad ;
  }

  public void SetXGraduationUnit(double Grad) {
	  XGraduationUnit = Grad ;
  }

  public void SetYGraduationUnit(double Grad) {
	  YGraduationUnit = Grad ;
  }

    public void SetXGraduationStep(double Grad) {
	  XGraduationStep = Grad ;
  }

  public void SetYGraduationStep(double Grad) {
	  YGraduationStep = Grad ;
  }

   public void SetXGraduationGrid(double Grad) {
	  XGraduationGrid = Grad ;
  }

  public void SetYGraduationGrid(double Grad) {
	  YGraduationGrid = Grad ;
  }

   public void SetMajorGraduationGrid(double MajorGrad) {
	  XMajorGraduationGrid = MajorGrad ;
	  YMajorGraduationGrid = MajorGrad ;
  }

   public void SetXMajorGraduationGrid(double MajorGrad) {
	  XMajorGraduationGrid = MajorGrad ;
  }

  public void SetYMajorGraduationGrid(double MajorGrad) {
	  YMajorGraduationGrid = MajorGrad ;
  }

  /**
   * The value is truncated to an int, so 2.7 becomes 2 decimals.
   */
  public void SetXGridDeci(double deci) {
	   XGridDeci=(int) deci;
  }

  public void SetYGridDeci(double deci) {
	   YGridDeci=(int) deci;
  }

  public void SetXOffset(double Offset) {
  	  XOffset = Offset ;
  }

  public void SetYOffset(double Offset) {
  	  YOffset = Offset ;
  }

  public double GetXGraduation() {
  	  return XGraduation ;
  }

  public double GetYGraduation() {
  	  return YGraduation ;
  }

    public double GetXGraduationStep() {
  	  return XGraduationStep ;
  }
   public double GetYGraduationStep() {
  	  return YGraduationStep ;
  }
  public double GetAppletW() {
  	  return AppletW ;
  }

  public double GetAppletH() {
  	  return AppletH ;
  }

  /**
   * Clears the flag of each quadrant whose digit is absent from the string; "12" keeps quadrants 1
   * and 2 and clears 3 and 4. Flags are never set back to true, and nothing changes when
   * Pack.removeFix returns true for its key.
   */
  public void SetGridInQuadrants(String quadrants){

      if (Pack.removeFix("feature0036"))
    	      return;
      if (quadrants.indexOf("1")==-1) {
	  	showGridQ1=false;
      }
       if (quadrants.indexOf("2")==-1) {
	  	 showGridQ2=false;
      }
       if (quadrants.indexOf("3")==-1) {
	  	 showGridQ3=false;
      }
       if (quadrants.indexOf("4")==-1) {
	  	 showGridQ4=false;
      }
  }
  /**
   * The angle is in degrees; it is converted to radians once here so the rotate conversions only
   * multiply by the cached sine and cosine.
   */
  public void SetRotation (double Angle) {
  	  Rotation = Angle ;
      sinR = Math.sin(Rotation*Math.PI/180.) ;
      cosR = Math.cos(Rotation*Math.PI/180.) ;
  }

  public void SetShowGrid(byte Type) {
  	  ShowGrid = Type ;
  }

  public void SetShowNumber(boolean b) {
  	  ShowNumber = b ;
  }

    public byte GetShowGrid() {
  	  return ShowGrid ;
  }

  /**
   * Truncates the stored width, so 400.9 gives 400.
   */
  public int GetWidth() {
  	  return (int)AppletW ;
  }

  public int GetHeight() {
  	  return (int)AppletH ;
  }

  /**
   * Marks the current empty end node; the next element added is written into that node, so
   * getStartLearn returns it, and returns null until something is added after SetStart.
   */
  public void SetStart() {
  	  StartLearn = Tail ;
  }

  public fe getStartLearn() {
  	  return StartLearn.Element ;
  }

  /**
   * Linear map sending XRangeMin to pixel 0 and XRangeMax to AppletW. With X from -5 to 5 and
   * AppletW 400, x = 2 gives 400 * 7 / 10 = 280.
   */
  public final double ToCoordScreenX(double CoordGridX) {
  	return  AppletW * (CoordGridX-this.XRangeMin)/
	 (this.XRangeMax-this.XRangeMin);
  }

  /**
   * Scales a length without the range offset, so it suits widths and distances rather than
   * positions; with the same range 2 units become 80 pixels.
   */
  public final double ToCoordScreenLength(double CoordGridX) {
	  return  AppletW * CoordGridX/
	 (this.XRangeMax-this.XRangeMin);
  }

  /**
   * Screen y grows downward, so YRangeMax maps to 0 and YRangeMin to AppletH. With Y from -3 to 3
   * and AppletH 300, y = 1 gives 300 * (1 - 4/6) = 100.
   */
  public double ToCoordScreenY(double CoordGridY) {
  	return  AppletH * (1-(CoordGridY-this.YRangeMin)/
	 (this.YRangeMax-this.YRangeMin));
  }

  /**
   * Rotates the grid point by Rotation about the origin before mapping; the rotated y goes through
   * ToCoordScreenYRotate, so both must be used together for one point.
   */
  public double ToCoordScreenXRotate(double CoordGridX, double CoordGridY) {
	   return ToCoordScreenX((CoordGridX*cosR) - (CoordGridY*sinR));
  }
  public double ToCoordScreenYRotate(double CoordGridX, double CoordGridY) {
 	   return ToCoordScreenY((CoordGridX*sinR) + (CoordGridY*cosR));
  }

  /**
   * Inverse of ToCoordScreenX rounded to nine decimals; with X from -5 to 5 and AppletW 400, pixel
   * 280 gives 280 * 10 / 400 - 5 = 2.
   */
  public final double ToCoordGridX(double CoordScreenX) {
  	return  round9(CoordScreenX*(this.XRangeMax-this.XRangeMin)/
	 AppletW+this.XRangeMin);
  }

  /**
   * Inverse of ToCoordScreenY, rounded like ToCoordGridX; with Y from -3 to 3 and AppletH 300,
   * pixel 100 gives -6 * 100 / 300 + 3 = 1.
   */
  public final double ToCoordGridY(double CoordScreenY) {
  	return  round9((this.YRangeMin-this.YRangeMax)*CoordScreenY/
	 AppletH + this.YRangeMax);
  }

  /**
   * Rounds to nine decimals to drop floating-point noise from the conversions, so 1.99999999999
   * becomes 2.0. When Pack.removeFix is false for its key, a result of -0.0 compares equal to 0.0
   * and is returned as positive zero, so -1e-12 comes back as 0.0.
   */
  public final double round9(double d) {
      if (Pack.removeFix("fix0511"))
	  return Math.rint(d * (double)1000000000) / (double)1000000000;

      d = Math.rint(d * (double)1000000000) / (double)1000000000;
      return d == 0.? 0.: d;
  }

  /**
   * Scales a radius by the ratio of the screen diagonal to the grid diagonal, a single factor that
   * stays meaningful even when X and Y have different pixel scales.
   */
  public final double ToCoordScreenR(double r) {
  	double DiagR = (this.XRangeMax-this.XRangeMin)*(this.XRangeMax-this.XRangeMin)
			+(this.YRangeMax-this.YRangeMin)*(this.YRangeMax-this.YRangeMin) ;
  	return  Math.sqrt(AppletW*AppletW+AppletH*AppletH)*r
    			  		/Math.sqrt(DiagR) ;
  }

  /**
   * Exact inverse of ToCoordScreenR, using the grid diagonal over the screen diagonal.
   */
  public final double ToCoordGridR(double r) {
    return  Math.sqrt((this.XRangeMax-this.XRangeMin)*(this.XRangeMax-this.XRangeMin)
			+(this.YRangeMax-this.YRangeMin)*(this.YRangeMax-this.YRangeMin))*r
    			  		/Math.sqrt(AppletW*AppletW+AppletH*AppletH) ;
  }

  /**
   * Works out the snapped grid point for both coordinates only to see whether it lands on a hidden
   * negative half-axis; if so the NoGrid flags make the one-argument call return the raw pointer
   * instead of a snapped position. The flags are cleared right after, so they affect this call
   * only.
   */
  public final double RoundCoordGridX(double CoordScreenX, double CoordScreenY) {
  	 double XCoord = Math.rint((CoordScreenX*(XRangeMax-XRangeMin)/AppletW+XRangeMin)*XGraduation)/XGraduation ;
  	 double YCoord = Math.rint(((1-CoordScreenY/AppletH)*(YRangeMax-YRangeMin)+YRangeMin)*YGraduation)/YGraduation ;
  	 if(NoNegAxesX && XCoord < 0) NoGridX = true ;
  	 if(NoNegAxesY && YCoord < 0) NoGridY = true ;
 	 double XX = RoundCoordGridX(CoordScreenX) ;
 	 NoGridX = false ;
 	 NoGridY = false ;
 	 return XX ;
  }

  /**
   * Same test as the X variant, applied before snapping the Y coordinate; both variants must be
   * used for a point so each axis sees the same NoGrid decision.
   */
  public final double RoundCoordGridY(double CoordScreenX, double CoordScreenY) {
  	 double XCoord = Math.rint((CoordScreenX*(XRangeMax-XRangeMin)/AppletW+XRangeMin)*XGraduation)/XGraduation ;
  	 double YCoord = Math.rint(((1-CoordScreenY/AppletH)*(YRangeMax-YRangeMin)+YRangeMin)*YGraduation)/YGraduation ;
  	 if(NoNegAxesX && XCoord < 0) NoGridX = true ;
  	 if(NoNegAxesY && YCoord < 0) NoGridY = true ;
 	 double YY = RoundCoordGridY(CoordScreenY) ;
 	 NoGridX = false ;
 	 NoGridY = false ;
	 return YY ;
  }

  /**
   * Returns a screen x: the pointer snapped to the graduation and kept inside the tool range, or
   * the nearest user axis when that is at least as close or within dSnap pixels. minimum starts at
   * 100000 so that, with no user axes, the snapped value wins for any pointer on screen.
   */
  public final double RoundCoordGridX(double CoordScreenX) {
  	double minimum = 100000 ;
	int RoundCorrection = 0;

	// closest user axis, ignoring axes lying on the range borders
	for(int i=0 ;i<XAxis.size() ; i++) {
  		// The <= test lets a later axis at the same distance replace an earlier one.
  		if(Math.abs(ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue())-CoordScreenX)<=Math.abs(minimum-CoordScreenX)) {
		  if (!Pack.removeFix("fix0519a")) {
		      // When Pack.removeFix is false for its key, an axis whose rounded pixel lies on or
		      // beyond the range edges is skipped, so the pointer is never pulled onto the border.
		      if (Math.rint(ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue()))<=ToCoordScreenX(XRangeMin)
                || Math.rint(ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue()))>=ToCoordScreenX(XRangeMax))
                continue;
		  }
		  minimum    = ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue()) ;
		}
  	}
	// RoundCorrection is 1 only when Pack.removeFix is false, a FigEd has been stored by setApplet
	// and its secondTool is set; it selects plain clamping below.
	if (!Pack.removeFix("fix0546") && theApplet!=null && theApplet.secondTool != null)
        RoundCorrection = 1;

	// Rounds the grid x to a multiple of 1/XGraduation. With X from -5 to 5, AppletW 400 and
	// XGraduation 2, pixel 283 gives 2.075, times 2 is 4.15, rint gives 4, so Xcoord = 2.0.
	double Xcoord = Math.rint((CoordScreenX*(XRangeMax-XRangeMin)/AppletW+XRangeMin)*XGraduation)/XGraduation ;
	// Clamping keeps the value inside the tool range with the bounds allowed; the other branch
	// steps inward by one graduation while the value is on or past a bound, so with a tool maximum
	// of 5 and XGraduation 1 a value of 5 becomes 4. The XGraduation != 0 test keeps those loops
	// from running forever.
	if (Pack.removeFix("fix0519") || RoundCorrection == 1) {
	  if(Xcoord > XRangeToolMax) Xcoord = XRangeToolMax ;
	  if(Xcoord < XRangeToolMin) Xcoord = XRangeToolMin ;
	} else {
	while(XGraduation!=0 && Xcoord >= XRangeToolMax) {
  		Xcoord -= 1./XGraduation ;
	}
	while(XGraduation!=0 && Xcoord <= XRangeToolMin) {
  		Xcoord += 1./XGraduation ;
	}
	}
	double XX = ToCoordScreenX(Xcoord) ;
	// A hidden negative half-axis set by the two-argument call means no snapping: the pointer x is
	// used as is.
	if(NoGridX || NoGridY) XX = CoordScreenX ;
	// A snapped position within dSnap pixels of the nearest axis is pulled onto it; with dSnap 1
	// only an exact pixel match moves it.
	if(Math.abs(minimum-XX) < dSnap) XX = minimum ;
  	// With trigonometric axes the nearest axis is always returned, so the pointer only lands on
  	// multiples of the pi fraction.
  	if(Math.abs(minimum-CoordScreenX)<=Math.abs(XX-CoordScreenX) || hasXAxisTrigo)
	  return minimum ;
    else
   	  return XX ;
  }

   /**
    * Y counterpart of RoundCoordGridX(double): nearest Y user axis, graduation snapping,
    * tool-range bounds, then the closer of the two. Unlike the X version it skips no border axes,
    * and when Pack.removeFix returns true for its key no bound is applied at all.
    */
   public final double RoundCoordGridY(double CoordScreenY) {
  double minimum = 100000 ;
	for(int i=0 ;i<YAxis.size() ; i++) {
  		if(Math.abs(ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue())-CoordScreenY)<=Math.abs(minimum-CoordScreenY)) {
		  minimum    = ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue()) ;
		}
  	}
	int RoundCorrection = 0;
	if (!Pack.removeFix("fix0546") && theApplet!=null && theApplet.secondTool != null)
        	RoundCorrection = 1;

  	// Screen y is flipped before rounding; with Y from -3 to 3, AppletH 300 and YGraduation 1,
  	// pixel 95 gives (1 - 95/300) * 6 - 3 = 1.1, which rounds to 1.
  	double Ycoord = Math.rint(((1-CoordScreenY/AppletH)*(YRangeMax-YRangeMin)+YRangeMin)*YGraduation)/YGraduation ;
	if (!Pack.removeFix("fix0519") && RoundCorrection != 1) {
  	  while(YGraduation!=0 && Ycoord >= YRangeToolMax) {
  		Ycoord -= 1./YGraduation ;
	    }
        while(YGraduation!=0 && Ycoord <= YRangeToolMin) {
  		 Ycoord += 1./YGraduation ;
	    }
	} else if (!Pack.removeFix("fix0519")) {
	  if(Ycoord > YRangeToolMax) Ycoord = YRangeToolMax ;
	  if(Ycoord < YRangeToolMin) Ycoord = YRangeToolMin ;
	}
	double YY = ToCoordScreenY(Ycoord) ;
	if(NoGridX || NoGridY) YY = CoordScreenY ;
	if(Math.abs(minimum-YY) < dSnap) YY = minimum ;
  	if(Math.abs(minimum-CoordScreenY)<=Math.abs(YY-CoordScreenY))
	  return minimum ;
    else
	  return YY ;
  }

  /**
   * Values are appended without a duplicate check, so the same axis can appear more than once and
   * is then drawn and written twice.
   */
  public void SetXAxis(Double XX) {
  	XAxis.addElement(XX) ;
  }

  public void SetYAxis(Double YY) {
  	YAxis.addElement(YY) ;
  }

  public void SetXAxis(double XX) {
  	XAxis.addElement(new Double(XX)) ;
  }

  public void SetYAxis(double YY) {
  	YAxis.addElement(new Double(YY)) ;
  }


  /**
   * Returns the live vector; callers that change it change this container's axes.
   */
  public Vector GetXAxis() {
  	return XAxis ;
  }

  public Vector GetYAxis() {
  	return YAxis ;
  }


  /**
   * Adds an X axis at every multiple of pi/XX strictly inside the current X range, so XRangeMin
   * and XRangeMax must be set first. With XX 2 and a range of -4 to 4 it adds 0, 1.571, 3.142,
   * then -1.571 and -3.142, five axes in all.
   */
  public void SetXAxisTrigo(double XX) {
  	hasXAxisTrigo = true;
  	XAxisTrigoValue = XX;
  	int i=0;
  	while (i*Math.PI/XX < XRangeMax) {
           XAxis.addElement(new Double(i*Math.PI/XX));
           i++;
       }
       i=-1;
       while (i*Math.PI/XX > XRangeMin) {
           XAxis.addElement(new Double(i*Math.PI/XX));
           i--;
       }
  }

  /**
   * Builds, for each multiple of pi/XX strictly inside the X range, a short tick line and a label
   * object by parsing recall text through ParseRecall, and stores them as line, label pairs in
   * XGradTrig for DrawGrid. Any earlier XGradTrig vector is replaced, and the FigEd is stored
   * through setApplet first.
   */
  public void SetXGradTrig(FigEd fed, double XX) {
  	setApplet(fed);
  	hasXGradTrigo = true;
  	XGradTrigoValue = XX;
  	XGradTrig = new Vector(5,5);
  	int i=0;
  	fe fe1;
  	feObject feO;
  	String formula;
        while (i*Math.PI/XX < XRangeMax) {
            fe1 = new feLine(fed);
  	    // The tick spans y = 0.05 to y = -0.05 in grid units, centred on the horizontal axis at x
  	    // = i * pi / XX.
  	    formula = "(x1="+i*Math.PI/XX+",y1=0.05,x2="+i*Math.PI/XX+",y2=-0.05)";
  	    char [] formulaToChar = new char [formula.length()];
            formula.getChars(0,formula.length(),formulaToChar, 0);
            ParseRecall parseRecall = new ParseRecall(fed,
                                                    	formula,
                                                    	new ksStringInputStream(formulaToChar) ,this,this);

  	    parseRecall.ParseAt(fe1);
  	    // The tick line is set gray right after parsing, before it is stored.
  	    fe1.HideGray();
            XGradTrig.addElement(fe1);

            feO = new feObject();
            formula = "(module=`ANSED`,align=`TOP`,x="+i*Math.PI/XX+",y=0.0,param_RECALL=`";
            // For values below 1 the multiplier is i / XGradTrigoValue cut to an int, so a value
            // of 0.5 labels i = 3 as 6 with the %pi; marker and no denominator.
            if (XGradTrigoValue<1) {
            	if (i==0)
            		formula += 0;
            	else
            		formula += ""+(int)(i/XGradTrigoValue)+"%pi;";
            } else {
            	// reduce the fraction i/XGradTrigoValue by their gcd
            	int a = Math.abs(i);
            	// Worked case with XGradTrigoValue 4: i = 2 gives a gcd of 2, numerator 1 and
            	// denominator 2, so the text is %pi; followed by /2; i = 3 gives gcd 1 and the
            	// text 3%pi;/4.
            	int b = Math.abs((int)XGradTrigoValue);
            	while (b != 0) {
                                int dum = b;
                                b = a % b;
                                a = dum;
                        }
            	// For i = 0 the gcd of 0 and b is b, and the label is just 0 with no pi marker.
            	if (i==0)
            		formula += 0;
            	else if (i/a==1)
            		formula += "%pi;";
            	else
            		formula += (i/a)+"%pi;";

            	// No denominator is written for i = 0 or when the reduced denominator is 1, so i =
            	// 4 with value 4 reads %pi; alone.
            	if (i==0 || ((int)XGradTrigoValue)/a==1)
            		;
            	else
            		formula += "/"+((int)XGradTrigoValue)/a;
            }
            formula += "`,param_BORDERVISIBLE=`false`,param_SIZEEQUA=`10`)";
  	    formulaToChar = new char [formula.length()];
            formula.getChars(0,formula.length(),formulaToChar, 0);
            parseRecall = new ParseRecall(fed,
                                                    	formula,
                                                    	new ksStringInputStream(formulaToChar) ,this,this);
            parseRecall.ParseAt(feO);
            // Each label object is built with the FigEd's current Graphics, so the FigEd must
            // already be able to supply one when this runs.
            feO.CreateObject(fed,fed.getGraphics());
            XGradTrig.addElement(feO);

            i++;
        }
        i=-1;
        // Negative multiples start at -1 and walk down while still above XRangeMin, mirroring the
        // loop above.
        while (i*Math.PI/XX > XRangeMin) {
            fe1 = new feLine(fed);
  	    formula = "(x1="+i*Math.PI/XX+",y1=0.05,x2="+i*Math.PI/XX+",y2=-0.05)";
  	    char [] formulaToChar = new char [formula.length()];
            formula.getChars(0,formula.length(),formulaToChar, 0);
            ParseRecall parseRecall = new ParseRecall(fed,
                                                    	formula,
                                                    	new ksStringInputStream(formulaToChar) ,this,this);

  	    parseRecall.ParseAt(fe1);
  	    fe1.HideGray();
            XGradTrig.addElement(fe1);

            feO = new feObject();
            formula = "(module=`ANSED`,align=`TOP`,x="+i*Math.PI/XX+",y=0.0,param_RECALL=`";
            if (XGradTrigoValue<1) {
            	if (i==0)
            		formula += 0;
            	else
            		formula += ""+(int)(i/XGradTrigoValue)+"%pi;";
            } else {
            	int a = Math.abs(i);
            	int b = Math.abs((int)XGradTrigoValue);
            	while (b != 0) {
                                int dum = b;
                                b = a % b;
                                a = dum;
                        }
            	if (i==0)
            		formula += 0;
            	else if (i/a==-1)
            		formula += "-%pi;";
            	else
            		formula += (i/a)+"%pi;";

            	// i is never 0 in this loop, so only the reduced denominator decides whether /d is
            	// appended.
            	if (((int)XGradTrigoValue)/a==1)
            		;
            	else
            		formula += "/"+((int)XGradTrigoValue)/a;
            }
            formula += "`,param_BORDERVISIBLE=`false`,param_SIZEEQUA=`10`)";
  	    formulaToChar = new char [formula.length()];
            formula.getChars(0,formula.length(),formulaToChar, 0);
            parseRecall = new ParseRecall(fed,
                                                    	formula,
                                                    	new ksStringInputStream(formulaToChar) ,this,this);
            parseRecall.ParseAt(feO);
            feO.CreateObject(fed,fed.getGraphics());
            XGradTrig.addElement(feO);

            i--;
        }
  }

  /**
   * Finds the nearest X and Y user axes in screen pixels and returns the one within 10 pixels of
   * the pointer, the Y axis winning ties (type 2 for Y axes, type 1 for X axes). Pointer (100, 50)
   * with an X axis at pixel 104 and a Y axis at pixel 47 returns the Y axis at 47. Returns null
   * with trigonometric axes or when both are farther than 10 pixels.
   */
  public feAxis GetCloseAxis(double CoordScreenX, double CoordScreenY) {
    if (hasXAxisTrigo)
        return null;
  	double minimumX = 100000, minimumY = 100000 ;
	for(int i=0 ;i<XAxis.size() ; i++) {
  		if(Math.abs(ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue())-CoordScreenX)<=Math.abs(minimumX-CoordScreenX)) {
		  minimumX    = ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue()) ;
		}
  	}
	for(int i=0 ;i<YAxis.size() ; i++) {
  		if(Math.abs(ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue())-CoordScreenY)<=Math.abs(minimumY-CoordScreenY)) {
		  minimumY = ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue()) ;
		}
  	}
    if (Math.abs(minimumX-CoordScreenX)<=10.0) {
	    if (Math.abs(minimumY-CoordScreenY)<=Math.abs(minimumX-CoordScreenX)) {
    	  return new feAxis(minimumY,2) ;
        }
        else
     	  return new feAxis(minimumX,1) ;
    } else if (Math.abs(minimumY-CoordScreenY)<=10.0)
  	  return new feAxis(minimumY,2) ;
    else
  	  return null ;
  }

  /**
   * A new iterator is started from the current Head, which removals at the front move, so an
   * iterator taken before a removal may still begin at a dropped node.
   */
  public final ContainerFEIterator getIterator() {
      return new ContainerFEIterator(Head);
  }

  /**
   * Recomputes the barycenter from scratch: weightbary goes back to 0, which makes the first
   * update discard the old xbary and ybary. Drawn points count at their position and lines at
   * their midpoint; a point at (0,0) and a line from (2,0) to (4,2) give (1.5, 0.5).
   */
  public void RecalcBary() {
  	weightbary = 0;
  	fe Elem ;
    ContainerFEIterator iter = getIterator();
 	while(iter.isLast()==false) {
  		Elem = iter.Current() ;
  		if(Elem.isPointDrawn()) {
  		  xbary = (weightbary*xbary + ((fePoint)Elem).GetX())/(weightbary+1) ;
  		  ybary = (weightbary*ybary + ((fePoint)Elem).GetY())/(weightbary+1) ;
  		  weightbary++ ;
  		}
		else if(Elem.isLine()) {
		  double x, y ;
		  x = (((feLine)Elem).GetX1()+((feLine)Elem).GetX2())/2. ;
		  y = (((feLine)Elem).GetY1()+((feLine)Elem).GetY2())/2. ;
		  xbary = (weightbary*xbary + x)/(weightbary+1) ;
		  ybary = (weightbary*ybary + y)/(weightbary+1) ;
		  weightbary++ ;
		}
	  iter.Next() ;
	}
}

  /**
   * Appends at the end without any merging or duplicate check and updates the barycenter for drawn
   * points only; lines are counted only by RecalcBary.
   */
  public void addElement(fe elem) {
  	Tail.Element = elem ;
   	Tail.Next = new ksListFigureElements()	;
  	Tail.Next.Prev = Tail ;
  	Tail = Tail.Next ;
	if(elem.isPointDrawn()) {
	  xbary = (weightbary*xbary+((fePoint)elem).GetX())/(weightbary+1) ;
	  ybary = (weightbary*ybary+((fePoint)elem).GetY())/(weightbary+1) ;
	  weightbary++ ;
    }
  }

  /**
   * Inserts a new element and returns the object that represents it afterwards. An intersection at
   * the same position as an existing one is merged into it; any other element is repeatedly merged
   * with existing elements it can extend, and is appended only when no merge happened.
   */
  public fe Add(fe ret_fe, FigBase fb) {
      fe retElem;
      // The first existing intersection at the same position absorbs the new one and is returned;
      // the new object is then never added.
      if (ret_fe.isIntersection() ) {
          boolean trouve = false;
          ContainerFEIterator iter = getIterator();
          while (!iter.isLast() && !trouve) {
              retElem = iter.Current();
              if (retElem.isIntersection()) {
                 if (((feIntersection)retElem).HasSamePos((feIntersection) ret_fe) ) {
                     ((feIntersection)retElem).AddIntersection((feIntersection) ret_fe);
                     trouve = true;
                     ret_fe = retElem;
                 }
              }
              iter.Next();
          }
          if (!trouve) {
	     addElement(ret_fe);
	  }
	  return ret_fe;
      } else {
        boolean reduce, trouve, retrouvu;
        int cpt;
        fe fe1;
        reduce = false;
        retrouvu = false;
        cpt = 0;
        retElem = ret_fe;
        // merge the new element with existing ones it can extend, at most 30 passes
        do {
            trouve = false;
            reduce = false;
            ContainerFEIterator iter = getIterator();
		    while ( !iter.isLast() && !trouve ) {
		  	fe1 = iter.Current() ;
		  	// A merge needs two distinct, writable elements and the current candidate able to
		  	// extend the other; after the first merge the candidate is the surviving list element,
		  	// so chains of extensions collapse over the passes.
		  	if( (retElem != fe1) && !fe1.isReadonly && !retElem.isReadonly && retElem.canExtend(fe1)  ) {
                  FigBase.PD("can extend: fe not added   ret_fe=" + retElem);
             	  FigBase.PD("can extend: fe not added   iter.Current()=" + fe1);
               	  // A user-drawn candidate is folded into the existing element, otherwise the
               	  // existing element is folded into the candidate. Once the candidate is itself a
               	  // list member, the absorbed one is unlinked and every reference to it is
               	  // redirected to the survivor; on the first pass the candidate is not in the
               	  // list, so nothing is removed.
               	  if (retElem.isUserDrawn) {
				  	fe1.Extend(retElem);
				  	if (retElem != ret_fe) {
				  		RemoveElementCheck(retElem);
				  		ContainerFEIterator iter1 = getIterator();
				  		fe fe2;
					  	while (!iter1.isLast()) {
					  		fe2 = iter1.Current();
					  		fe2.ReplaceReferences(retElem,fe1);
					  		iter1.Next();
					  	}
				  	}
                  	retElem = fe1;
                  } else {
				  	retElem.Extend(fe1);
				  	if (retElem != ret_fe) {
					  RemoveElementCheck(fe1);
					  ContainerFEIterator iter1 = getIterator();
					  fe fe2;
					  while (!iter1.isLast()) {
					  	fe2 = iter1.Current();
					  	fe2.ReplaceReferences(fe1,retElem);
					  	iter1.Next();
					  }
                    }
                 }
                 reduce = true;
                 trouve = true;
                 retrouvu = true;
                 // After 30 merges the loop is told not to run another pass, which bounds the work
                 // even if extensions keep succeeding.
                 if (++cpt>30)
                     reduce = false;
                 // an arc extended beyond a full turn becomes a circle
                 if ( (fe1 != null) && fe1.isArc()) {
                     if ( ((feArc)fe1).GetArcAngle()>360.0) {
                         feArc arctmp = (feArc) fe1;
                         // The circle takes over the arc's fields and ID and is appended;
                         // references to the arc are redirected in the tools (when fb is given)
                         // and in the elements, and the arc is unlinked without the dependent
                         // cascade.
                         ret_fe = new feCircle(arctmp.fer1, arctmp.fer2, arctmp.fec, arctmp.xc, arctmp.yc, arctmp.r, arctmp.x4, arctmp.y4, arctmp.x5, arctmp.y5);
                         ret_fe.SetID(fe1.GetID());
			 addElement(ret_fe);
			 if (fb!=null)
			     ((FigEd)fb).ReplaceReferencesTools(arctmp, ret_fe);
                         ContainerFEIterator iter1 = getIterator();
                         fe fe2;
                         while (!iter1.isLast()) {
                             fe2 = iter1.Current();
                             fe2.ReplaceReferences(arctmp, ret_fe);
                             iter1.Next();
                         }
                         RemoveElementCheck(arctmp);
                     }
                 }
	  	    }
		    iter.Next() ;
	 	}
	  } while (reduce);
	  // Only an element that merged with nothing is appended; a merged one already lives inside an
	  // existing list element.
	  if (!retrouvu) {
	     addElement(retElem);
      }
	  return retElem;
      }
  }


  /**
   * Each call bumps both counters, so IDs keep rising past any value registered with addID.
   */
  public int GetNextID() {
        idxadd++;
      	maxid++;
	    return maxid;
  }

    /**
     * Counts IDs issued since the last RemoveAll, not nodes in the list; removals do not lower it.
     */
    public int GetSize() {
        return idxadd;
  }

  /**
   * Raises maxid to an ID assigned elsewhere, so later GetNextID calls return values above it.
   */
  public void addID(int subID)
  {
      if (subID > maxid)
          maxid = subID;
  }

  /**
   * Unlinks Elem, then removes every element based on it, recursing through their own dependents.
   * An intersection based on more than two elements only drops Elem from its own element set and
   * stays. The scan stops before the empty end node, so every real node is checked.
   */
  public void RemoveElement(fe Elem) {
      boolean done ;
      done = false ;
      if (Head.Element!=Elem) {
          ksListFigureElements ListProv = Head.Next ;
          ksListFigureElements ListPrev = Head ;
          while((ListProv!=null || Pack.removeFix("fix0167")) && ListProv.Next!=null && (!done)) {
              if (ListProv.Element==Elem) {
                  ListProv.Element = null;
                  ListPrev.Next = ListProv.Next ;
                  done = true ;
              }
              ListProv = ListProv.Next ;
              ListPrev = ListPrev.Next ;
          }
      } else {
          Head.Element = null;
          Head = Head.Next;
          done = true;
      }
      if (done) {
	 	  ContainerFEIterator iter = getIterator();
		  while (!iter.isLast()) {
			  fe OtherElem = iter.Current() ;
			  if (OtherElem.isBasedOn(Elem)) {
			      if (OtherElem.isIntersection() && ((feIntersection)OtherElem).getNbBasedOn()>2) {
			          ((feIntersection) OtherElem).GetAFE().RemoveElement(Elem);
			      }
			      else
				      RemoveElement(OtherElem) ;
		      }
			  iter.Next() ;
		  }
      }
  }

  /**
   * Erases an element with a softer cascade than RemoveElement. An axis object removes the
   * matching X or Y user axis, its stored value being a screen coordinate turned back to grid and
   * matched within 1e-6. For other elements, dependents of open or closed lines and two-base
   * intersections are erased too, other dependents only lose the reference through
   * ReplaceElement(Elem, null), and every zone is recalculated at the end.
   */
  public void EraseElement(fe Elem) {
      boolean done ;
      double xyNew;

      if (Elem.isAxis()) {
        feAxis xyOld = (feAxis) Elem;
        xyNew = ToCoordGridX(xyOld.GetV());
        if (xyOld.GetT()==1) {
        	for (int i=0; i<XAxis.size(); i++)
        		if (Math.abs(((Double)XAxis.elementAt(i)).doubleValue()-ToCoordGridX(xyOld.GetV()))<1.E-6)
        			XAxis.removeElementAt(i);
        } else if (xyOld.GetT()==2) {
        	for (int i=0; i<YAxis.size(); i++)
        		if (Math.abs(((Double)YAxis.elementAt(i)).doubleValue()-ToCoordGridY(xyOld.GetV()))<1.E-6)
        			YAxis.removeElementAt(i);
        }
        return;
      }

      done = false ;
      if (Head.Element==Elem) {
          Head.Element = null;
          Head = Head.Next;
          done = true;
      } else {
          ksListFigureElements ListProv = Head.Next ;
          ksListFigureElements ListPrev = Head ;
          while(ListProv.Next!=null && (!done)) {
              if (ListProv.Element==Elem) {
                  ListProv.Element = null;
                  ListPrev.Next = ListProv.Next ;
                  done = true ;
              }
              ListProv = ListProv.Next ;
              ListPrev = ListPrev.Next ;
          }
      }
      if (done) {
	 	  fe OtherElem ;
	 	  ContainerFEIterator iter = getIterator();
		  while (!iter.isLast()) {
			  OtherElem = iter.Current() ;
			  if (OtherElem.isBasedOn(Elem)) {
			      if ( Elem.isLineOpen() || Elem.isLineClose() ) {
			          EraseElement(OtherElem);
			      } else if (OtherElem.isIntersection()) {
			          if ( ((feIntersection) OtherElem).getNbBasedOn()>2 ) {
			              ((feIntersection) OtherElem).GetAFE().RemoveElement(Elem);
			          } else {
			              EraseElement(OtherElem);
			          }
		          } else {
  	        	      OtherElem.ReplaceElement(Elem, null) ;
   	              }
              }
		      iter.Next() ;
		  }
	 	  iter = getIterator();
		  while (!iter.isLast()) {
			  OtherElem = iter.Current() ;
			  // Zones are recalculated after the whole cascade so they see the final set of
			  // elements.
			  if (OtherElem.isZone()) OtherElem.Recalc() ;
			  iter.Next() ;
		  }
      }
  }


  /**
   * Unlinks elem0 and points its dependents at elem instead; an intersection with only two bases
   * is itself replaced by elem recursively. elem is not added to the list here, so the caller must
   * add it if it should be drawn.
   */
  public void ReplaceElement(fe elem0, fe elem) {
      boolean done;
      FigBase.PD("_______________________ReplaceElement_________________");
      done = false ;
      if (Head.Element==elem0) {
          Head.Element = null;
          Head = Head.Next;
          done = true;
      } else {
          ksListFigureElements ListProv = Head.Next ;
          ksListFigureElements ListPrev = Head ;
          while(ListProv.Next!=null && (!done)) {
              if (ListProv.Element==elem0) {
                  ListProv.Element = null;
                  ListPrev.Next = ListProv.Next ;
                  done = true ;
              }
              ListProv = ListProv.Next ;
              ListPrev = ListPrev.Next ;
          }
      }
      if (done) {
	 	  fe OtherElem ;
	 	  ContainerFEIterator iter = getIterator();
		  while (!iter.isLast()) {
			  OtherElem = iter.Current() ;
			  if (OtherElem.isBasedOn(elem0)) {
			      if (OtherElem.isIntersection()) {
			          if (((feIntersection) OtherElem).getNbBasedOn()>2) {
			              ((feIntersection) OtherElem).GetAFE().ReplaceElement(elem0, elem);
			          }
			          else
  	        	          ReplaceElement(OtherElem, elem) ;
                  } else {
  	        	      OtherElem.ReplaceElement(elem0, elem) ;
                  }
              }
		      iter.Next() ;
		  }
      }
  }

  /**
   * Unlinks Elem without touching elements based on it; Add uses it after it has already
   * redirected their references.
   */
  public void RemoveElementCheck(fe Elem) {
      boolean done ;
      done = false ;
      if (Head.Element==Elem) {
          Head.Element = null;
          Head = Head.Next;
          return;
      } else {
          ksListFigureElements ListProv = Head.Next ;
          ksListFigureElements ListPrev = Head ;
          while(ListProv.Next!=null && (!done)) {
              if (ListProv.Element==Elem) {
                  ListProv.Element = null;
                  ListPrev.Next = ListProv.Next ;
                  done = true ;
              }
              ListProv = ListProv.Next ;
              ListPrev = ListPrev.Next ;
          }
      }
  }

  /**
   * Identity search over real nodes only; the loop stops before the empty end node.
   */
  public boolean Contains(fe Elem) {
  	  ksListFigureElements Head1 = Head;
      boolean Found = false ;
      while (Head1.Next!=null && !Found) {
          if (Head1.Element==Elem)
          	Found = true ;
		  Head1 = Head1.Next ;
      }
      return Found ;
  }

  /**
   * True when Head is the empty end node, which is the state after construction and RemoveAll.
   */
  public final boolean IsEmpty() {
    return Head.isLast() ;
  }

  public final fe FirstElement() {
    return Head.Element ;
  }

  /**
   * Needs at least one element; on an empty container Head.Next is null and this throws
   * NullPointerException.
   */
  public final fe SecondElement() {
    return Head.Next.Element ;
  }
  /**
   * Starts a fresh empty list and clears idxadd, the user axes, the no-solution flag and the
   * intercept cache. maxid, the frame settings and XGradTrig are kept, and StartLearn still refers
   * to a node of the old list.
   */
  public void RemoveAll() {
       Head = new ksListFigureElements()  ;
       Tail = Head ;
       idxadd = 0 ;
       XAxis.removeAllElements();
       YAxis.removeAllElements();
       isNoSolution = false;
       resetZoneXInterceptH();
  }

  /**
   * Finds the last element that is not an intersection and removes it with the full RemoveElement
   * cascade; does nothing if there is none.
   */
  public void RemoveLast() {
      fe feInit = null;
      ContainerFEIterator iter = getIterator();
      while (!iter.isLast()) {
          if (!iter.Current().isIntersection())
	     feInit = iter.Current();
          iter.Next();
      }
      if (feInit!= null) {
          RemoveElement(feInit);
      }
  }

  /**
   * Stops at the first other element based on elem; elem itself is skipped so an element never
   * counts as based on itself.
   */
  public boolean hasNothingBasedOn(fe elem) {
  	boolean nothing = true;
    ContainerFEIterator iter = getIterator();
 	while(!iter.isLast() && nothing) {
 	        if (elem!=iter.Current() && iter.Current().isBasedOn(elem))
 	        	nothing = false;
 	        iter.Next();
 	}
 	return nothing;
  }

  /**
   * Returns the first point other than elem that is either based on the intersection or at the
   * same position; null when there is none.
   */
  public fePoint ptBasedOnIntersection(feIntersection elem) {
  	fePoint feBest = null;
  	fe feProv;
    ContainerFEIterator iter = getIterator();
    while (!iter.isLast()) {
    	feProv = iter.Current();
        if (elem!=feProv && feProv.isPoint()) {
        	if (((fePoint)feProv).isBasedOn(elem)) {
        	    return (fePoint)feProv;
        	} else {
        	    if (((fePoint)feProv).HasSamePos(elem))
        	      	return (fePoint)feProv;
        	}
        }
        iter.Next();
    }
    return feBest;
  }

  /**
   * Returns the first simple or slanted asymptote based on elem, or null.
   */
  public fe asymptoteBasedOnPoint(fe elem) {
  	fe feProv;
    ContainerFEIterator iter = getIterator();
    while (!iter.isLast()) {
    	feProv = iter.Current();
        if ((feProv.isSlantedAsymptote() || feProv.isSimpleAsymptote()) && feProv.isBasedOn(elem))
	    return feProv;
        iter.Next();
    }
    return null;
  }

  /**
   * Returns the first element whose check label equals label; calling equals on label lets
   * GetLabelCheck return null, but label itself must not be null.
   */
  public final fe GetElementByLabelCheck(String label) {
      fe ret = null, Elem = null;
      boolean done = false;
      ContainerFEIterator iter = getIterator();
      while (!iter.isLast() && !done) {
	  	Elem = iter.Current() ;
	  	if (label.equals(Elem.GetLabelCheck())) {
	  	    done = true;
	  	    ret = Elem;
	  	}
    	iter.Next() ;
	 }
     return ret;
  }

  public final fe GetLineElement() {
      return GetLineElement("first");
  }
  /**
   * "first" stops at the first line; any other string lets the scan run on and returns the last
   * line. Null when there is no line.
   */
  public final fe GetLineElement(String choix) {
      fe ret = null, Elem = null;
      boolean done = false;
      ContainerFEIterator iter = getIterator();
      while (!iter.isLast() && !done) {
	  	Elem = iter.Current() ;
	  	if (Elem.isLine()) {
	  	    if (choix.equals("first"))
	  	        done = true;

	  	    ret = Elem;
	  	}
	  	iter.Next() ;
      }
      return ret;
  }

  /**
   * Calls equals on each element's label, so every element in the list must have a non-null label.
   */
  public final boolean ContainsByLabel(String label) {
  	  ksListFigureElements Head1 = Head;
      boolean Found = false;
      while (Head1.Next!=null && !Found) {
           if (Head1.Element.GetLabel().equals(label))
          	    Found = true;
		   Head1 = Head1.Next ;
      }
      return Found;
  }


  public void DrawAxes(FigEd Parent, Graphics g, Color C) {
      setApplet(Parent);
      DrawAxes(Parent, g, C, 0, 0, 1.0);
  }

  /**
   * Draws the two axes with arrowheads and names, then numbered ticks, small unit ticks, plain
   * step ticks and finally the user axes as dashed lines. Quadrant flags and NoNegAxes cut the
   * axes; ZZOffX and ZZOffY shift everything drawn through Parent.drawLine.
   */
  public void DrawAxes(FigEd Parent, Graphics g, Color C, int ZZOffX, int ZZOffY, double ZZoom) {
    setApplet(Parent);
    double x1 = 0, y1 = 0, x2, y2;
    g.setFont(FigBase.fontAxesXY) ;
    FontMetrics fm = g.getFontMetrics();
    g.setColor(C);
    if(NoNegAxesX)
    	x1 = Parent.drawX(ToCoordScreenX(XOffset)) ;
    // y1 becomes the offset line minus AppletH so that y2 = y1 + AppletH lands on the horizontal
    // axis; the vertical axis then stops there and has no negative half.
    if(NoNegAxesY)
       y1 = Parent.drawY(ToCoordScreenY(YOffset)) - (int) AppletH ;
    x2 = AppletW ;
    y2 = y1 + AppletH ;
    y1 = 0 ;

    // With only right-hand quadrants the horizontal axis starts at the crossing point; with only
    // left-hand ones it ends there.
    if ((showGridQ1 || showGridQ4) && !(showGridQ2 || showGridQ3) )
    	x1 = Parent.drawX(ToCoordScreenX(XOffset)) ;
    else if (!(showGridQ1 || showGridQ4) && (showGridQ2 || showGridQ3 ))
    	x2 = Parent.drawX(ToCoordScreenX(XOffset)) ;

    // The break mark leaves a gap from 10 to 15 pixels right of the crossing point and adds two
    // parallel slanted strokes across it.
    if ((OffsetCutX) && (showGridQ1 || showGridQ4)) {
        Parent.drawLine(g, ZZOffX+x1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+10, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)));
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+15, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)), ZZOffX+(int) AppletW, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)));
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+7,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))+6,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+13, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-6);
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+12,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))+6,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+18, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-6);

    } else
            Parent.drawLine(g, ZZOffX+x1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+x2,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)));
    // Same clipping for the vertical axis: upper quadrants only end it at the crossing point,
    // lower quadrants only start it there.
    if ((showGridQ1 || showGridQ2) && !(showGridQ3 || showGridQ4) )
    	y2 = Parent.drawY(ToCoordScreenY(YOffset)) ;
    else if (!(showGridQ1 || showGridQ2) && (showGridQ3 || showGridQ4))
    	y1 = Parent.drawY(ToCoordScreenY(YOffset)) ;

    // The vertical break leaves a gap from 15 to 10 pixels above the crossing point with two
    // slanted strokes, mirroring the horizontal one.
    if ((OffsetCutY) && (showGridQ1 || showGridQ2)) {
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+0,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)), ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-15);
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-10,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)), ZZOffY+y2);
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))-6,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-7,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+6, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-13);
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))-6,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-12,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+6, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-18);

    } else
            Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+y1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+y2);


    // The left arrowhead is drawn only when the negative X half is shown.
    if(!NoNegAxesX && (showGridQ2 || showGridQ3))
        Parent.drawLine(g, ZZOffX+x1+1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+x1+6, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-3);
    if(!NoNegAxesX && (showGridQ2 || showGridQ3))
        Parent.drawLine(g, ZZOffX+x1+1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+x1+6, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))+3);
    if (showGridQ1 || showGridQ4) {
        Parent.drawLine(g, ZZOffX+(int)x2-2,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+(int)x2-7, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))-3);
        Parent.drawLine(g, ZZOffX+(int)x2-2,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)),ZZOffX+(int)x2-7, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset))+3);
    }
    // Width of the X name plus 3 pixels; positive X numbers stop before this margin so they do not
    // collide with the name.
    int addPx = fm.stringWidth(NameX) + 3;
    // When Pack.removeFix is false for its key the names sit above the axis and move by the shift
    // fields; otherwise they sit below the axis with no shift.
    if (!Pack.removeFix("fix0336")) {
    	g.drawString(NameX,((!showGridQ1 && !showGridQ4) ? 3 + XShiftX : (int) AppletW -addPx+XShiftX), (Parent.drawY(ToCoordScreenY(YOffset)) - 6) + XShiftY);
    } else
        g.drawString(NameX,((!showGridQ1 && !showGridQ4) ? 3 : (int) AppletW -addPx), (Parent.drawY(ToCoordScreenY(YOffset)) + 4 + fm.getAscent()));
    if(!NoNegAxesY && (showGridQ3 || showGridQ4))
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+y2-2+  (NoNegAxesY ? 1 : 0),ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+3, ZZOffY+y2-7+ (NoNegAxesY ? 1 : 0));
    if(!NoNegAxesY && (showGridQ3 || showGridQ4))
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+y2-2+  (NoNegAxesY ? 1 : 0),ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))-3, ZZOffY+y2-7+ (NoNegAxesY ? 1 : 0));
    if (showGridQ1 || showGridQ2) {
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+1+y1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))+3,ZZOffY+6+y1);
        Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)),ZZOffY+1+y1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset))-3, ZZOffY+6+y1);
    }
    if (!Pack.removeFix("fix0336")) {
	    g.drawString(NameY,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)) + 7 + YShiftX,ZZOffY+((!showGridQ1 && !showGridQ2 ) ? (int) AppletH - fm.getDescent()-1 : fm.getAscent() + 1)+ YShiftY) ;
    } else
        g.drawString(NameY,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)) + 7,ZZOffY+((!showGridQ1 && !showGridQ2 ) ? (int) AppletH - fm.getDescent()-1 : fm.getAscent() + 1)) ;

    g.setFont(FigBase.fontAxes);
    fm = g.getFontMetrics();
	// With gridNotAffectByZoom the constants are added inside drawX or drawY and subtracted
	// outside it: with d0 = 3 the tick end becomes drawY(y - addGridPixel) - 3 instead of drawY(y
	// - 3 - addGridPixel), taking that part of the tick length out of drawY.
	int d0 = 0, d1 = 0, d2 = 0;
    if (Parent.gridNotAffectByZoom) {
        d0 = 3;
    	d1 = 1;
    	d2 = 4;
    }

	if(ShowNumber) {
	  if (!hasXAxisTrigo) {
	    // Numbering starts at XGraduationStep, or at 0 when XOffset is non-zero so the crossing
	    // value gets a label too.
	    double iter = XGraduationStep;
	    if (XOffset!=0) iter = 0;
	    int px1 = Parent.drawX(ToCoordScreenX(iter)), px2;
	    while (px1<(AppletW-addPx-5) && (showGridQ1 || showGridQ4 ) ) {
	    	// With NoNegNbX only values above XOffset get a tick and number.
	    	if(!NoNegNbX || iter>XOffset) {
    	      Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel+d0)-d0,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel-d0)+d0, true);
    	      String Num;
              if (!Pack.removeFix("feature0168")) {
                 Num = Parent.doubleToString(iter,XGridDeci);
              } else {
                 Num = Parent.doubleToString(iter);
              }
    	      g.drawString(Num, ZZOffX+px1-fm.stringWidth(Num)/2, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+4-d2)+d2+fm.getAscent());
        	}
        	// Steps on until the pixel changes, so a step smaller than a pixel never places two
        	// labels on the same pixel.
        	do {
    		  iter += XGraduationStep;
  	  	 	  px2 = Parent.drawX(ToCoordScreenX(iter));
	    	} while(px2==px1) ;
	    	px1 = px2 ;
	    }

	    iter = -XGraduationStep;
	    px1 = Parent.drawX(ToCoordScreenX(iter));
	    // Negative labels continue while more than 10 pixels from the left edge.
	    while (px1>10 && (showGridQ2 || showGridQ3 ) ) {
	    	if(!NoNegNbX || iter>XOffset) {
    	      Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel+d0)-d0,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel-d0)+d0, true);
    	      String Num;
              if (!Pack.removeFix("feature0168")) {
                 Num = Parent.doubleToString(iter,XGridDeci);
              } else {
                 Num = Parent.doubleToString(iter);
              }
    	      g.drawString(Num, ZZOffX+px1-fm.stringWidth(Num)/2, ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+4-d2)+d2+fm.getAscent());
        	}
        	do{
  		  iter -= XGraduationStep ;
  		  px2   = Parent.drawX(ToCoordScreenX(iter)) ;
	    	} while(px2==px1) ;
	    	px1=px2 ;
	    }

	    // label the origin when the axes do not cross in the middle of the figure
	    if(YOffset==0&&XOffset==0 && (NoNegAxesX || NoNegAxesY || !(showGridQ3 || showGridQ4)  || !(showGridQ1 || showGridQ4) || !(showGridQ3 || showGridQ2) || !(showGridQ1 || showGridQ2 ))) {
        int pd1 = 0, pd2 = 0;
        if((!NoNegAxesX && (showGridQ3 || showGridQ2 ))) {
               if ( (NoNegAxesY && !showGridQ1) || !(showGridQ1 || showGridQ4))
                pd1 = -Parent.drawX(-5+d2)+d2+fm.stringWidth("0")/2 ;
        }
        else
               pd1 = Parent.drawX(-5+d2)-d2-fm.stringWidth("0")/2 ;
        if(!(showGridQ1 || showGridQ2 )) {
           pd2 = Parent.drawY(-4+d2)-d2-fm.getAscent()-(fm.getHeight()-fm.getDescent())/2 ;
        }else if ((!NoNegAxesY || !(showGridQ1 || showGridQ2)) && (showGridQ3 || showGridQ4)) {
               pd2 = Parent.drawY(-4+d2)-d2-fm.getAscent()+(fm.getHeight()-fm.getDescent())/2 ;
        }
	      	if(showGridQ1 && ((NoNegAxesX || !(showGridQ2  || showGridQ3 )) && (NoNegAxesY || !(showGridQ4 || showGridQ3)))) {
	          pd1+=fm.stringWidth("0")/2;
                  pd2-=fm.getHeight()/3;
                } else if(showGridQ2 && !showGridQ1 && (NoNegAxesY || !(showGridQ3 || showGridQ4)))  {
	          pd1-=fm.stringWidth("0")/2;
                  pd2-=fm.getHeight()/3;
	    	} else if(showGridQ3 && (!(showGridQ1 || showGridQ2 || showGridQ4))) {
                  pd1-=fm.stringWidth("0")/2;
                  pd2+=fm.getHeight()/3;
	    	} else if(showGridQ4 && (!showGridQ1) && (NoNegAxesX || !(showGridQ3 || showGridQ2))) {
	          pd1+=fm.stringWidth("0")/2;
                  pd2+=fm.getHeight()/3;
                }
            	g.drawString("0", ZZOffX+Parent.drawX(ToCoordScreenX(0))-fm.stringWidth("0")/2 + pd1, ZZOffY+Parent.drawY(ToCoordScreenY(0)+4-d2)+d2+fm.getAscent() + pd2);
	    }
	  }
	  // Y numbers are placed left of the vertical axis, right-aligned by their width; upward
	  // labels stop 10 pixels from the top.
	  double iter = YGraduationStep;
	  if (YOffset!=0) iter = 0;
	  int py1 = Parent.drawY(ToCoordScreenY(iter)), py2;
	  while (py1>10 && (showGridQ1 || showGridQ2 ) ) {
	  	if(!NoNegNbY || iter>YOffset) {
    	  Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-3-addGridPixel+d0)-d0,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+3+addGridPixel-d0)+d0,ZZOffY+py1, true);
    	  String Num;
          if (!Pack.removeFix("feature0168")) {
             Num = Parent.doubleToString(iter,YGridDeci);
          } else {
             Num = Parent.doubleToString(iter);
          }
    	  g.drawString(Num,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-4+d2)-d2-fm.stringWidth(Num),ZZOffY+py1+fm.getAscent()/2);
    	}
    	do {
	  	  iter += YGraduationStep ;
	  	  py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	   	} while(py2==py1) ;
	   	py1=py2 ;
	  }

	   iter = -YGraduationStep;
	   py1 = Parent.drawY(ToCoordScreenY(iter));
	   // Downward labels stop 10 pixels from the bottom edge.
	   while (py1<AppletH-10 && (showGridQ3 || showGridQ4 ) ) {
	    	if(!NoNegNbY || iter>YOffset) {
    	  	   Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-3-addGridPixel+d0)-d0,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+3+addGridPixel-d0)+d0,ZZOffY+py1, true);
    	  	   String Num;
               if (!Pack.removeFix("feature0168")) {
                  Num = Parent.doubleToString(iter,YGridDeci);
               } else {
                  Num = Parent.doubleToString(iter);
               }
    	  	 g.drawString(Num,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-4+d2)-d2-fm.stringWidth(Num),ZZOffY+py1+fm.getAscent()/2);
            }
	        	do{
  		       iter -= YGraduationStep ;
  		       py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	   	} while(py2==py1) ;
	   	py1=py2 ;
	   }
      }

    // Small ticks every 1/XGraduationUnit, drawn only for units of at least 1; a unit of 4 gives
    // ticks every 0.25.
    if (XGraduationUnit>=1 && !hasXAxisTrigo) {
	   g.setColor(C);
       double iter = 1./XGraduationUnit ;
	   int px1 = Parent.drawX(ToCoordScreenX(iter)), px2 ;
	   while (px1<AppletW && (showGridQ1 || showGridQ4 ) ) {
    	 Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-1-addGridPixel+d1)-d1,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+1+addGridPixel-d1)+d1, true);
         do {
		  iter = iter + 1./XGraduationUnit ;
		  px2   = Parent.drawX(ToCoordScreenX(iter)) ;
	    } while(px2==px1) ;
	    px1 = px2 ;
	  }

	  iter = -1./XGraduationUnit ;
	  px1 = Parent.drawX(ToCoordScreenX(iter)) ;
	  while (px1>0 && !NoNegAxesX && (showGridQ2 || showGridQ3) ) {
    	Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-1-addGridPixel+d1)-d1,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+1+addGridPixel-d1)+d1, true);
    	do{
  	  iter -= 1./XGraduationUnit ;
  	  px2   = Parent.drawX(ToCoordScreenX(iter)) ;
	   } while(px2==px1) ;
	   px1=px2 ;
	  }
     }
	  // Vertical counterpart of the unit ticks; it is drawn even with trigonometric X axes.
	  if (YGraduationUnit>=1) {
       double iter = 1./YGraduationUnit ;
	   int py1 = Parent.drawY(ToCoordScreenY(iter)), py2;
	   while (py1>0 && (showGridQ1 || showGridQ2 ) ) {
    	 Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-1-addGridPixel+d1)-d1,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+1+addGridPixel-d1)+d1,ZZOffY+py1, true);
         	  do {
	  	iter = iter + 1./YGraduationUnit ;
	  	py2   = Parent.drawY(ToCoordScreenY(iter)) ;
        } while(py2==py1) ;
	    py1 = py2 ;
	  }
      iter = -1./YGraduationUnit ;
	  py1 = Parent.drawY(ToCoordScreenY(iter)) ;
	  while (py1<AppletH && !NoNegAxesY && (showGridQ3 || showGridQ4) ) {
    	Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-1-addGridPixel+d1)-d1,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+1+addGridPixel-d1)+d1,ZZOffY+py1, true);
        do{
  		  iter -= 1./YGraduationUnit ;
  		  py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	   } while(py2==py1) ;
	   py1=py2 ;
	  }
     }

    // For steps above 1 the step ticks are drawn again without numbers, so they also appear when
    // ShowNumber is off.
    if (XGraduationStep>1&& !hasXAxisTrigo) {
	   g.setColor(C);
       double iter = XGraduationStep ;
	   int px1 = Parent.drawX(ToCoordScreenX(iter)), px2 ;
	   while (px1<AppletW && (showGridQ1 || showGridQ4 ) ) {
	   	 if(!NoNegNbX || iter>XOffset)
    	   Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel+d0)-d0,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel-d0)+d0, true);
         do {
		  iter = iter+XGraduationStep;
		  px2   = Parent.drawX(ToCoordScreenX(iter)) ;
	    } while(px2==px1) ;
	    px1 = px2 ;
	  }

	  iter = -XGraduationStep ;
	  px1 = Parent.drawX(ToCoordScreenX(iter)) ;
	  while (px1>0 && (showGridQ2 || showGridQ3 ) ) {
	   	 if(!NoNegNbX || iter>XOffset)
    	   Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel+d0)-d0,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel-d0)+d0, true);
    	do{
  	  iter -= XGraduationStep ;
  	  px2   = Parent.drawX(ToCoordScreenX(iter)) ;
	   } while(px2==px1) ;
	   px1=px2 ;
	  }
     }
	  if (YGraduationStep>1) {
       double iter = YGraduationStep ;
	   int py1 = Parent.drawY(ToCoordScreenY(iter)), py2;
	   while (py1>0 && (showGridQ1 || showGridQ2 ) ) {
	   	 if(!NoNegNbY || iter>YOffset)
    	   Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-3-addGridPixel+d0)-d0,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+3+addGridPixel-d0)+d0,ZZOffY+py1, true);
         	  do {
	  	iter = iter+YGraduationStep ;
	  	py2   = Parent.drawY(ToCoordScreenY(iter)) ;
        } while(py2==py1) ;
	    py1 = py2 ;
	  }
      iter = -YGraduationStep ;
	  py1 = Parent.drawY(ToCoordScreenY(iter)) ;
	  while (py1<AppletH && (showGridQ3 || showGridQ4) ) {
	   	 if(!NoNegNbY || iter>YOffset)
    	   Parent.drawLine(g, ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)-3-addGridPixel+d0)-d0,ZZOffY+py1,ZZOffX+Parent.drawX(ToCoordScreenX(XOffset)+3+addGridPixel-d0)+d0,ZZOffY+py1, true);
        do{
  		  iter -= YGraduationStep ;
  		  py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	   } while(py2==py1) ;
	   py1=py2 ;
	  }
     }

    // A user axis at x close to 0 (within 1e-4) is drawn as a white line with black dashes 5
    // pixels on, 5 off; others are dashed in colorAxes2. With trigonometric axes, non-zero ones
    // are solid in colorAxes and the one at 0 is not drawn.
    for(int i=0; i<XAxis.size(); i++) {
    	double ix = ((Double)XAxis.elementAt(i)).doubleValue() ;
    	int xint1 ;
  		xint1 = Parent.drawX(ToCoordScreenX(((Double)XAxis.elementAt(i)).doubleValue())) ;
  		if(Math.abs(ix)<1.E-4) {
		  if (!hasXAxisTrigo) {
			g.setColor(C.white) ;
			Parent.drawLine(g, ZZOffX+xint1, ZZOffY+0, ZZOffX+xint1, ZZOffY+(int)AppletH, true) ;
			g.setColor(Parent.colorBlack) ;
			for(int t = 0 ; t<(int)AppletH ; t+=10) {
		  		Parent.drawLine(g, ZZOffX+xint1, ZZOffY+t, ZZOffX+xint1, ZZOffY+t+5, true) ;
			}
     	  }
		} else {
		  if (!hasXAxisTrigo) {
			g.setColor(Parent.colorAxes2) ;
			for(int t = 0 ; t<(int)AppletH ; t+=10) {
		  		Parent.drawLine(g, ZZOffX+xint1, ZZOffY+t, ZZOffX+xint1, ZZOffY+t+5, true);
			}
	      } else {
	        g.setColor(Parent.colorAxes) ;
		    Parent.drawLine(g, ZZOffX+xint1, ZZOffY+0, ZZOffX+xint1, ZZOffY+(int)AppletH, true) ;
	      }
		}
  	}
        // Horizontal user axes use the same dash pattern: solid white plus black dashes at y close
        // to 0, colorAxes2 dashes elsewhere.
        for(int i=0; i<YAxis.size(); i++) {
    	double iy = ((Double)YAxis.elementAt(i)).doubleValue() ;
    	int yint1 ;
  		if(!(Math.abs(iy)<1.E-4)) {
			g.setColor(Parent.colorAxes2) ;
    		yint1 = Parent.drawY(ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue())) ;
			for(int t = 0 ; t<(int)AppletW ; t+=10) {
		  		Parent.drawLine(g, ZZOffX+t, ZZOffY+yint1, ZZOffX+t+5, ZZOffY+yint1, true) ;
			}
		}
		else {
    		yint1 = Parent.drawY(ToCoordScreenY(((Double)YAxis.elementAt(i)).doubleValue())) ;
			g.setColor(C.white) ;
			Parent.drawLine(g, ZZOffX+0, ZZOffY+yint1, ZZOffX+(int)AppletW, ZZOffY+yint1, true) ;
			g.setColor(Parent.colorBlack) ;
			for(int t = 0 ; t<(int)AppletW ; t+=10) {
		  		Parent.drawLine(g, ZZOffX+t, ZZOffY+yint1, ZZOffX+t+5, ZZOffY+yint1, true) ;
			}
		}
  	}
  }

  /**
   * Tolerance of 1e-9 grid units when matching an existing X axis.
   */
  private boolean hasXAxis(double valeur){
  	 boolean res = false;
     
       for(int i=0; ((i<XAxis.size())&&!res); i++) {
    	  if (Math.abs(((Double)XAxis.elementAt(i)).doubleValue()-valeur) <1.e-9)
        	 res = true;
       }
     
     return res;
  }

  private boolean hasYAxis(double valeur){
  	 boolean res = false;
     
       for(int i=0; ((i<YAxis.size())&&!res); i++) {
    	  if (Math.abs(((Double)YAxis.elementAt(i)).doubleValue()-valeur) <1.e-9)
        	 res = true;
       }
     
     return res;
  }

  public void DrawGrid(FigEd Parent, Graphics g, Color C) {
    setApplet(Parent);
    DrawGrid(Parent, g, C, 0, 0, 1.0);
  }

  public void DrawGrid(FigEd Parent, Graphics g, Color C, int ZZOffX, int ZZOffY, double ZZoom) {
    setApplet(Parent);
    DrawGrid(Parent, g, C, ZZOffX, ZZOffY, ZZoom, false);
  }
  /**
   * Dispatches on ShowGrid and then draws the trigonometric graduations. In GRID mode it draws
   * vertical then horizontal lines, calls itself once with doAllGrids true for the major spacing,
   * and draws the axes last so they lie on top.
   */
  public void DrawGrid(FigEd Parent, Graphics g, Color C, int ZZOffX, int ZZOffY, double ZZoom, boolean doAllGrids) {
    setApplet(Parent);
    int px1, px2 ;
    double x1, y1, x2, y2, t ;
    fe k;
    if (this.ShowGrid==AXES) {
        DrawAxes(Parent, g,C, ZZOffX, ZZOffY, ZZoom) ;
    }  else if (this.ShowGrid == GRID) {
        double xInt = XGraduationGrid;
        double yInt = YGraduationGrid;
        // The major pass uses the major spacing and colour; the normal pass uses colorAxes.
        if (doAllGrids) {
            g.setColor(Parent.colorMajorGradGrid) ;
            xInt = XMajorGraduationGrid;
            yInt = YMajorGraduationGrid;
        } else {
            g.setColor(Parent.colorAxes) ;
        }
        // With NoNegAxes the grid stops at the pixel of 0, so no lines are drawn on the hidden
        // half.
        double xLimit = 0, yLimit = 0 ;
        if(NoNegAxesX)
           xLimit = Parent.drawX(ToCoordScreenX(0)) ;
        if(NoNegAxesY)
           yLimit = (int) AppletH - Parent.drawY(ToCoordScreenY(0)) ;
        if (!hasXAxisTrigo) {
  	    double iter = xInt;
          // When Pack.removeFix is false for its key, lines start one spacing past XOffset; a
          // negative start under NoNegAxesX restarts at xInt, so XOffset -3 with spacing 1 starts
          // at 1 instead of -2.
          if (XOffset!=0 || NoNegAxesX) {
              if (!Pack.removeFix("fix0281")) {
                  iter = iter + XOffset;
                  if(iter <0 && NoNegAxesX)
                    iter = xInt ;
              } else {
                  iter = 0;
              }
          }
  	    px1 = Parent.drawX(ToCoordScreenX(iter));
        y1 = 0;
        y2 = AppletH - yLimit;
        if (!Pack.removeFix("fix0281")) {
            // Vertical lines on the right are cut at the offset line when only one of quadrants 1
            // and 4 is shown.
            if (showGridQ1 && !showGridQ4)
                y2 = Parent.drawY(ToCoordScreenY(YOffset));
            if (!showGridQ1 && showGridQ4)
                y1 = Parent.drawY(ToCoordScreenY(YOffset));
        } else {
            if (showGridQ1 && !showGridQ4)
                y2 = Parent.drawY(ToCoordScreenY(0));
            if (!showGridQ1 && showGridQ4)
                y1 = Parent.drawY(ToCoordScreenY(0));
        }
        while (px1 < AppletW  && (showGridQ1 || showGridQ4 )){
    		Parent.drawLine(g, ZZOffX+px1,ZZOffY+y1,ZZOffX+px1,ZZOffY+y2, true);
    		do{
  	  		iter = iter+xInt;
  	  		px2   = Parent.drawX(ToCoordScreenX(iter));
	    	} while(px2==px1) ;
	    	px1 = px2 ;
	    }
	    iter = -xInt;
        if (!Pack.removeFix("fix0281") && (XOffset!=0||NoNegAxesX)) {
            iter = iter + XOffset;
        }
        px1 = Parent.drawX(ToCoordScreenX(iter));
        y1 = 0;
        y2 = AppletH - yLimit;
        // On the left side the lines are cut at y = 0 rather than at YOffset.
        if (showGridQ2 && !showGridQ3)
            y2 = Parent.drawY(ToCoordScreenY(0));
        if (!showGridQ2 && showGridQ3)
            y1 = Parent.drawY(ToCoordScreenY(0));
        // Lines on the left stop at xLimit, which is 0 unless NoNegAxesX moved it to the pixel of
        // x = 0.
        while (px1 > xLimit  && (showGridQ2 || showGridQ3 )){
    		Parent.drawLine(g, ZZOffX+px1,ZZOffY+y1,ZZOffX+px1,ZZOffY+y2, true);
    		do{
  	  		iter -= xInt;
  	  		px2   = Parent.drawX(ToCoordScreenX(iter));
	    	} while(px2==px1) ;
	    	px1=px2 ;
	    }
       }
       double iter = yInt ;
          if (YOffset!=0 || NoNegAxesY) {
              if (!Pack.removeFix("fix0281")) {
                  iter = iter + YOffset;
                  if(iter < 0 && NoNegAxesY)
                    iter = yInt ;
              } else {
                  iter = 0;
              }
          }

       int py1 = Parent.drawY(ToCoordScreenY(iter)), py2 ;
       x1 = xLimit;
       x2 = AppletW;
    if (!Pack.removeFix("fix0281")) {
        if (showGridQ2 && !showGridQ1)
	        x2 = Parent.drawX(ToCoordScreenX(XOffset)) ;
        if (!showGridQ2 && showGridQ1)
            x1 = Parent.drawX(ToCoordScreenX(XOffset)) ;
    } else {
        if (showGridQ2 && !showGridQ1)
	        x2 = Parent.drawX(ToCoordScreenX(0)) ;
        if (!showGridQ2 && showGridQ1)
            x1 = Parent.drawX(ToCoordScreenX(0)) ;
    }
       while(py1>0 && (showGridQ1 || showGridQ2 )){
    	 Parent.drawLine(g, ZZOffX+x1,ZZOffY+py1,ZZOffX+x2,ZZOffY+py1, true);
    	 do {
	  	iter = iter+yInt ;
	  	py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	   } while(py2==py1) ;
	  py1=py2 ;
	 }
	 iter = -yInt ;
       if (!Pack.removeFix("fix0281")) {
           iter = iter + YOffset;
       }
	 py1 = Parent.drawY(ToCoordScreenY(iter)) ;
       x1 = xLimit;
       x2 = AppletW;
       if (showGridQ3 && !showGridQ4)
	x2 = Parent.drawX(ToCoordScreenX(0)) ;
       if (!showGridQ3 && showGridQ4)
	x1 = Parent.drawX(ToCoordScreenX(0)) ;
	 // Downward lines stop at AppletH minus yLimit, the part hidden by NoNegAxesY.
	 while(py1<AppletH-yLimit && (showGridQ3 || showGridQ4 )) {
    	Parent.drawLine(g, ZZOffX+x1,ZZOffY+py1,ZZOffX+x2,ZZOffY+py1, true);
    	do{
  	  iter -= yInt ;
  	  py2   = Parent.drawY(ToCoordScreenY(iter)) ;
	  } while(py2==py1) ;
	  py1=py2 ;
	 }
	 
	 // The major pass runs only from the normal pass and only when a major spacing differs from 1;
	 // inside it doAllGrids is true, so no further recursion happens.
	 if (!Pack.removeFix("feature0108") && !doAllGrids && (XMajorGraduationGrid!=1 || YMajorGraduationGrid != 1)) {
        DrawGrid(Parent,g,C,ZZOffX,ZZOffY,ZZoom,true);
     }
    
	 if (Pack.removeFix("feature0108") || !doAllGrids) {
        DrawAxes(Parent, g,C, ZZOffX, ZZOffY, ZZoom);
     }
    }
    else if (this.ShowGrid==LINE) {
	// LINE mode: a single horizontal number line at YOffset with arrowheads at both ends and
	// integer labels every XGraduationStep. Labels use the int part of t, so a step of 0.5 labels
	// 1.5 as 1.
	g.setFont(FigBase.fontAxes) ;
	g.setColor(C) ;
	Parent.drawLine(g, 0,Parent.drawY(ToCoordScreenY(YOffset)),(int)AppletW,Parent.drawY(ToCoordScreenY(YOffset)));

	// Arrowheads use ToCoordScreenY directly, without drawY.
	Parent.drawLine(g, 1,(int) ToCoordScreenY(YOffset), 6, (int) ToCoordScreenY(YOffset)-3);
	Parent.drawLine(g, 1,(int) ToCoordScreenY(YOffset), 6, (int) ToCoordScreenY(YOffset)+3);
	Parent.drawLine(g, (int)AppletW-2,(int) ToCoordScreenY(YOffset), (int)AppletW-7, (int) ToCoordScreenY(YOffset)-3);
	Parent.drawLine(g, (int)AppletW-2,(int) ToCoordScreenY(YOffset), (int)AppletW-7, (int) ToCoordScreenY(YOffset)+3);
	// When Pack.removeFix is false for its key, the numbers use Parent.gridLINENumSize and
	// Parent.gridLINENumColor.
	if (!Pack.removeFix("fix0373")) {
            g.setFont( new Font(FigBase.fontAxes.getName(),FigBase.fontAxes.getStyle(),Parent.gridLINENumSize));
    }
	FontMetrics fm = g.getFontMetrics();
	int d1 = 0;
    if (Parent.gridNotAffectByZoom) {
        d1 = 1;
    }
	t = 0.;
	px1 = Parent.drawX(ToCoordScreenX(t)) ;
	while(px1<AppletW-10) {
    	 // The tick at t = 0 is 5 units long each way, the others 3.
    	 if(t==0) Parent.drawLine(g, px1,Parent.drawY(ToCoordScreenY(YOffset)-5-addGridPixel),px1,Parent.drawY(ToCoordScreenY(YOffset)+5+addGridPixel), true);
	     else Parent.drawLine(g, px1,Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel),px1,Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel), true);
         String Num = Integer.toString((int)t);
	     if (!Pack.removeFix("fix0373")) {
                g.setColor(Parent.gridLINENumColor);
         }
	     g.drawString(Num,px1-fm.stringWidth(Num)/2,Parent.drawY(ToCoordScreenY(YOffset)+6)+fm.getAscent());
	     if (!Pack.removeFix("fix0373")) {
                g.setColor(C) ;
         }
         t += XGraduationStep ;
         px1= Parent.drawX(ToCoordScreenX(t)) ;
	}
	t = -XGraduationStep ;
	px1= Parent.drawX(ToCoordScreenX(t)) ;
	while(px1>10) {
    	 Parent.drawLine(g, px1,Parent.drawY(ToCoordScreenY(YOffset)-3-addGridPixel),px1,Parent.drawY(ToCoordScreenY(YOffset)+3+addGridPixel), true);
         String Num = Integer.toString((int)t);
	     if (!Pack.removeFix("fix0373")) {
                g.setColor(Parent.gridLINENumColor);
         }
    	 g.drawString(Num,px1-fm.stringWidth(Num)/2,Parent.drawY(ToCoordScreenY(YOffset)+6)+fm.getAscent());
    	 if (!Pack.removeFix("fix0373")) {
                g.setColor(C);
         }
         t -= XGraduationStep ;
	 px1 = Parent.drawX(ToCoordScreenX(t)) ;
	}
	// Small unit ticks along the number line, as in DrawAxes, using d1 for the zoom adjustment.
	if (XGraduationUnit>=1 && !hasXAxisTrigo) {
	 g.setColor(C) ;
	 t = 1./XGraduationUnit ;
	 px1 = Parent.drawX(ToCoordScreenX(t)) ;
     while(px1<AppletW) {
    	 Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-1-addGridPixel+d1)-d1,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+1+addGridPixel-d1)+d1, true);
	     do {
		t += 1./XGraduationUnit ;
		px2 = Parent.drawX(ToCoordScreenX(t)) ;
	    } while(px2==px1) ;
	    px1 = px2 ;
	 }
     t = 1./XGraduationUnit ;
	 px1 = Parent.drawX(ToCoordScreenX(t)) ;
     while(px1>0) {
    	 Parent.drawLine(g, ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)-1-addGridPixel+d1)-d1,ZZOffX+px1,ZZOffY+Parent.drawY(ToCoordScreenY(YOffset)+1+addGridPixel-d1)+d1, true);
	     do {
		t -= 1./XGraduationUnit ;
		px2 = Parent.drawX(ToCoordScreenX(t)) ;
	    } while(px2==px1) ;
	    px1 = px2 ;
	 }
	}
    }
      // Trigonometric graduations are skipped in the major pass and when none were built.
      if ((!Pack.removeFix("feature0108") && doAllGrids) || !hasXGradTrigo || (XGradTrig==null))
        return;

      for (int i=0; i<XGradTrig.size(); i++) {
          k = (fe) XGradTrig.elementAt(i);
          k.Draw(Parent, g, C, 1);
      }
  }


  /**
   * Halves every spacing and doubles the snapping and unit resolutions, so a step of 2 becomes 1;
   * the ranges are not touched here. Loci and zones are recomputed, with RecalcPoints instead of
   * Recalc when FigEd.noRecalc is set.
   */
  protected void ZoomIn() {
	XGraduationUnit *= 2. ;
	XGraduation *= 2. ;
	XGraduationStep /= 2.;
	XGraduationGrid /= 2.;
	YGraduation *= 2. ;
	YGraduationUnit *= 2. ;
	YGraduationGrid /= 2.;
	YGraduationStep /= 2.;
	XMajorGraduationGrid /= 2.;
	YMajorGraduationGrid /= 2.;

 	ContainerFEIterator iter = getIterator();
	fe Elem ;
 	while(iter.isLast()==false) {
  		Elem = iter.Current() ;
  		if(Elem.isLocus()||Elem.isZone()) {
  			if (FigEd.noRecalc) Elem.RecalcPoints() ;
	        else Elem.Recalc() ;
  		}
		iter.Next() ;
	}
  }

  /**
   * Exact inverse of ZoomIn: factors of 2 are exact in floating point, so ZoomIn followed by
   * ZoomOut restores the values.
   */
  protected void ZoomOut() {
	XGraduationUnit /= 2. ;
	XGraduation /= 2. ;
	XGraduationStep *= 2.;
	XGraduationGrid *= 2.;
	YGraduation /= 2. ;
	YGraduationUnit /= 2. ;
	YGraduationGrid *= 2.;
	YGraduationStep *= 2.;
	XMajorGraduationGrid *= 2.;
	YMajorGraduationGrid *= 2.;

 	ContainerFEIterator iter = getIterator();
	fe Elem ;
 	while(iter.isLast()==false) {
  		Elem = iter.Current() ;
  		if(Elem.isLocus()||Elem.isZone()) {
  			if (FigEd.noRecalc) Elem.RecalcPoints() ;
	         else Elem.Recalc() ;
  		}
		iter.Next() ;
	}
  }


  /**
   * Only recomputes loci and zones; any move of the ranges is left to the caller.
   */
  protected void Center() {
 	ContainerFEIterator iter = getIterator();
	fe Elem ;
 	while(iter.isLast()==false) {
  		Elem = iter.Current() ;
  		if(Elem.isLocus()||Elem.isZone()) {
  			if (FigEd.noRecalc) Elem.RecalcPoints() ;
	         else Elem.Recalc() ;
  		}
		iter.Next() ;
	}
  }

  /**
   * One character per element that returns a non-space signature, in list order, so signatures
   * taken at two points compare position by position only while the list is unchanged.
   */
  public String GetZoneSignature(double x, double y) {
    StringBuffer zone = new StringBuffer(200);
    fe Elem = null;
    char s;
    ContainerFEIterator iter = getIterator();
    while(iter.isLast()==false) {
  	Elem = iter.Current() ;
  	s    = Elem.GetZoneSignature(x,y);
  	if(s!=' ') {
    	    zone.append(s);
    	}
	iter.Next() ;
    }
    return new String(zone);
  }

  /**
   * Each element appends its own labels; GetZoneSides reads them by the same index as the
   * signature characters.
   */
  public Vector GetZoneLabels() {
      Vector zlabels = new Vector(10,10);
      fe Elem = null ;
      ContainerFEIterator iter = getIterator();
      while (iter.isLast()==false) {
        Elem = iter.Current() ;
        Elem.addZoneLabel(zlabels);
  	iter.Next();
      }
      return zlabels;
  }

  /**
   * Signatures of every point and intersection joined by commas, in list order.
   */
  public String GetAllVertices() {
  	String zoneslist = "";
  	fe Elem = null ;
  	fePoint elem;
  	ContainerFEIterator iter = getIterator();
    while (!iter.isLast()) {
	  	Elem = iter.Current() ;
	  	if (Elem.isPoint()||Elem.isIntersection()) {
			elem = (fePoint) Elem;
			zoneslist += GetZoneSignature(elem.GetX(),elem.GetY())+",";
	  	}
	  	iter.Next();
    }
    // With no point or intersection the string is empty and there is no trailing comma to cut.
    if (zoneslist.length() == 0)
        return "";
    return zoneslist.substring(0,zoneslist.length()-1);
  }

  /**
   * Labels of the points and intersections whose signature matches the zone at (x, y).
   */
  public Vector GetZoneVertices(double x, double y) {
    String zoneSign = GetZoneSignature(x, y);
  	fe Elem = null ;
  	fePoint elem;
    Vector zoneVertices = new Vector(10,10);
    ContainerFEIterator iter = getIterator();
    while (!iter.isLast()) {
	  	Elem = iter.Current();
	  	if (Elem.isPoint()||Elem.isIntersection()) {
			elem = (fePoint) Elem;
	  	    if ( matchVertex(GetZoneSignature(elem.GetX(), elem.GetY()), zoneSign) && (!zoneVertices.contains(elem)) ) {
	  	       zoneVertices.addElement(elem.GetLabel());
	  	    }
		}
		iter.Next();
    }
    return zoneVertices;
  }

  /**
   * Comma-separated form of the vertex labels, built by the same matching.
   */
  public String GetZoneVerticesString(double x, double y) {
	String zoneVertices = "";
	String zsign = GetZoneSignature(x, y);
	fe Elem = null ;
	fePoint elem;
	ContainerFEIterator iter = getIterator();
	while(!iter.isLast()) {
	  	Elem = iter.Current() ;
	  	if (Elem.isPoint()||Elem.isIntersection()) {
			elem = (fePoint) Elem;
			if (matchVertex(GetZoneSignature(elem.GetX(),elem.GetY()),zsign)) {
		 		zoneVertices = zoneVertices + elem.GetLabel()+",";
			}
	  	}
	  	iter.Next() ;
	}
	// With no vertex in the zone there is no trailing comma to cut.
	if (zoneVertices.length() == 0)
	    return "";
	return zoneVertices.substring(0,zoneVertices.length()-1) ;
  }

  /**
   * For every vertex of the zone at (x, y), each position where its signature holds X names a
   * side, taken from the zone labels at the same index; a label is added only once.
   */
  public Vector GetZoneSides(double x, double y) {
  	Vector zoneSides = new Vector(10,10);
  	String zsign = GetZoneSignature(x, y);
  	Vector zlabels = GetZoneLabels();
  	fe f = null;
  	fePoint p;
  	String pzsign;
    ContainerFEIterator iter = getIterator();
    while (!iter.isLast()){
        f = iter.Current();
  	if (f.isPoint()||f.isIntersection()) {
  	    p = (fePoint) f;
  	    pzsign = GetZoneSignature(p.GetX(),p.GetY());
  	    if (matchVertex(pzsign,zsign)) {
  	        for (int i=0; i<pzsign.length(); i++) {

  		   if (pzsign.charAt(i)=='X') {
  		       if (zoneSides.size()==0 || !zoneSides.contains(zlabels.elementAt(i)))
  		       zoneSides.addElement(zlabels.elementAt(i));
  		   }

  	        }
  	    }
  	}
        iter.Next();
    }
    return zoneSides;
  }

  /**
   * Joins the sides with commas; an empty result is returned before the trailing comma is cut.
   */
  public String GetZoneSidesString(double x, double y) {
  	Vector zoneSides = GetZoneSides(x,y);
  	String zoneS = "";
  	if (zoneSides.size() == 0)
  		return "";
  	for(int i=0; i< zoneSides.size(); i++) {
		zoneS += zoneSides.elementAt(i)+",";
	}
     return zoneS.substring(0,zoneS.length()-1);
  }

  // 'X' in the vertex signature matches any zone character
  private boolean matchVertex(String vertexSign, String zoneSign) {
     // Signatures of different lengths never match. Vertex "aXc" matches zone "abc", while "aXd"
     // does not.
     if (vertexSign.length()!=zoneSign.length())
       return false;
     for (int i=0; i<vertexSign.length(); i++)
       if (!(vertexSign.charAt(i)=='X' || (vertexSign.charAt(i)==zoneSign.charAt(i))))
         return false;
     return true;
  }

  /**
   * Gathers the intercept strings of every element at this screen x, parses them as doubles,
   * orders them with Array.quickSort and caches the result under the rounded x, so 9.6 and 10.4
   * share the key "10". The cache answers unless recalcZoneXInterceptH is set; each recomputation
   * overwrites the entry.
   */
  public Vector GetZoneXIntercept(double xscreen) {
	if (!recalcZoneXInterceptH && ZoneXInterceptH.containsKey(String.valueOf(Math.round(xscreen)))) {
		return (Vector) ZoneXInterceptH.get(String.valueOf(Math.round(xscreen)));
	}
      Vector xyintercept = new Vector();
      fe feP = null;
      Vector vec;
      ContainerFEIterator iter = getIterator();
      while (iter.isLast() == false) {
        feP = iter.Current();
        vec = feP.GetZoneXIntercept(xscreen);
        if (vec != null) {
            for (int i = 0; i < vec.size(); i++) {
                xyintercept.addElement(vec.elementAt(i));
            }
        }
        iter.Next();
      }
     double dtmp;
     int nelems = xyintercept.size();
     DoubleCmp [] gds = new DoubleCmp[nelems];
     for (int p=0; p<nelems; p++) {
        // Each intercept must be a String holding a number, or the cast or the parse throws.
        dtmp = (new Double((String)xyintercept.elementAt(p))).doubleValue();
        gds[p] = new DoubleCmp(new Double(dtmp));
     }
     Array.quickSort(gds);
     Vector xyintercept_order = new Vector();
     for (int i=0; i<nelems; i++) {
    	 xyintercept_order.addElement(String.valueOf(gds[i].getVal()));
     }
     ZoneXInterceptH.put(String.valueOf(Math.round(xscreen)), xyintercept_order);
     return xyintercept_order;
  }

  /**
   * Drops every cached intercept list; RemoveAll calls it.
   */
  public void resetZoneXInterceptH() {
	ZoneXInterceptH = new Hashtable();
  }

  /**
   * Builds the recall text. A no-solution figure writes only nosolution. Otherwise settings are
   * written only when they differ from their defaults, then the user axes, flags and grid mode,
   * then the elements; with onlyfe the settings are left out and only elements from the first
   * user-drawn one on are written.
   */
  protected String getFigedValue(boolean onlyfe) {
      String Res="";
      if (isNoSolution)
      	Res+="nosolution;";
      else {
        if (!onlyfe) {
            Res += "xrange=("+XRangeMin+","+XRangeMax+");\n";
            Res += "yrange=("+YRangeMin+","+YRangeMax+");\n";
            if (XRangeToolMin != XRangeMin || XRangeToolMax != XRangeMax)
                Res += "xrangetool=(" + XRangeToolMin + "," + XRangeToolMax + ");\n";
            // The Y tool range is written only when Pack.removeFix is false for its key and it
            // differs from the visible range.
            if (!Pack.removeFix("fix0519") && (YRangeToolMin != YRangeMin || YRangeToolMax != YRangeMax))
                Res += "yrangetool=(" + YRangeToolMin + "," + YRangeToolMax + ");\n";
            if (XZoneRangeMin!=0 || XZoneRangeMax!=0 || YZoneRangeMin!=0 || YZoneRangeMax!=0) {
                Res += "zonerange=(" + XZoneRangeMin + "," + YZoneRangeMin + "," + XZoneRangeMax + "," + YZoneRangeMax + ");\n";
            }
            if (XGraduation!=1)
                Res+="xgrad="+XGraduation+";\n";
            if (YGraduation!=1)
                Res+="ygrad="+YGraduation+";\n";
            if (XGraduationUnit!=1)
                Res+="xgradunit="+XGraduationUnit+";\n";
            if (YGraduationUnit!=1)
                Res+="ygradunit="+YGraduationUnit+";\n";
            if (XGraduationStep!=1)
                Res+="xgradstep="+XGraduationStep+";\n";
            if (YGraduationStep!=1)
                Res+="ygradstep="+YGraduationStep+";\n";
            if (XGraduationGrid!=1)
                Res+="xgradgrid="+XGraduationGrid+";\n";
            if (YGraduationGrid!=1)
                Res+="ygradgrid="+YGraduationGrid+";\n";
            if (XMajorGraduationGrid!=1)
                Res+="xmajorgradgrid="+XMajorGraduationGrid+";\n";
            if (YMajorGraduationGrid!=1)
                Res+="ymajorgradgrid="+YMajorGraduationGrid+";\n";
            if (XOffset!=0)
                Res+="xoffset="+XOffset+";\n";
            if (YOffset!=0)
            	Res+="yoffset="+YOffset+";\n";
            if (!NameX.equals("x"))
            	Res += "namex=`"+NameX+"`;\n";
            if (!NameY.equals("y"))
            	Res += "namey=`"+NameY+"`;\n";
            if (Rotation!=0)
            	Res += "rotation="+Rotation+";\n";
            if (hasXGradTrigo)
            	Res+="xgradtrig=`pi/"+XGradTrigoValue+"`;\n";
            if (hasXAxisTrigo)
            	Res+="xaxis=`pi/"+XAxisTrigoValue+"`;\n";
      	}
        // axes generated by the trigonometric setting are not written again
        for(int i=0; i<XAxis.size(); i++) {
            // d measures the axis in units of pi/XAxisTrigoValue; axes within 1e-7 of a whole
            // number of units are skipped. With a value of 2, an axis at 1.5708 gives d about 1.0
            // and is skipped, while an axis at 1 gives d about 0.637 and is written.
            double d = ((Double)XAxis.elementAt(i)).doubleValue() / (Math.PI/XAxisTrigoValue);
            if (!hasXAxisTrigo || java.lang.Math.abs(Math.floor(d + 0.5) - d) > 1.0e-7) {
                Res += "xaxis="+((Double)XAxis.elementAt(i)).toString()+";\n" ;
            }
        }
  	for(int i=0; i<YAxis.size(); i++) {
  		Res += "yaxis="+((Double)YAxis.elementAt(i)).toString()+";\n" ;
  	}
  	if (!onlyfe) {
            if (OffsetCutX) Res += "offsetcutx;\n";
	    if (OffsetCutY) Res += "offsetcuty;\n";
  	    if (NoNegNbX) Res += "nonegnbx;\n";
  	    if (NoNegNbY) Res += "nonegnby;\n";
	    if (NoNegAxesX) Res += "nonegaxesx;\n";
	    if (NoNegAxesY) Res += "nonegaxesy;\n";
	    if (ShowGrid==AXES)	Res += "showaxes;\n"; 
	    else if (ShowGrid==LINE) Res += "showline;\n"; 
	    else if (ShowGrid==GRID) Res += "showgrid;\n";
 	}

  	// The constructed marker goes in once, just before the first user-drawn element.
  	boolean isconstructed=false;
      	fe Elem;
      	ContainerFEIterator iter = getIterator();
    	while(!iter.isLast()) {
     		Elem = iter.Current() ;
     		if (!isconstructed && Elem.GetIsUserDrawn()) {
	  		isconstructed = true;
	  		if (!onlyfe)
	      		  Res += "constructed;\n" ;
	      	}
	      	if (!onlyfe || isconstructed)
     	  	  Res += Elem.PrintForRecall(this) ;
	 	  iter.Next() ;
      	}
      }
      return Res;

  }



  /**
   * Doubled left arrowhead on the line y = 0, drawn straight on g with two nested strokes.
   */
  public void BoldArrowInf(Graphics g) {
    g.drawLine(2,(int)ToCoordScreenY(0),7,(int)ToCoordScreenY(0)-3);
    g.drawLine(2,(int)ToCoordScreenY(0),7,(int)ToCoordScreenY(0)+3);
    g.drawLine(1,(int)ToCoordScreenY(0),6,(int)ToCoordScreenY(0)-4);
    g.drawLine(1,(int)ToCoordScreenY(0),6,(int)ToCoordScreenY(0)+4);
  }
  /**
   * Doubled right arrowhead at AppletW on the line y = 0.
   */
  public void BoldArrowSup(Graphics g) {
    g.drawLine((int)AppletW-3,(int)ToCoordScreenY(0),(int)AppletW-8,(int)ToCoordScreenY(0)-3);
    g.drawLine((int)AppletW-3,(int)ToCoordScreenY(0),(int)AppletW-8,(int)ToCoordScreenY(0)+3);
    g.drawLine((int)AppletW-2,(int)ToCoordScreenY(0),(int)AppletW-7,(int)ToCoordScreenY(0)-4);
    g.drawLine((int)AppletW-2,(int)ToCoordScreenY(0),(int)AppletW-7,(int)ToCoordScreenY(0)+4);
	}

  /**
   * Same strokes as the Graphics-only version, routed through Parent.drawLine.
   */
  public void BoldArrowInf(FigEd Parent, Graphics g) {
  	setApplet(Parent);
    Parent.drawLine(g, 2,(int)ToCoordScreenY(0),7,(int)ToCoordScreenY(0)-3);
    Parent.drawLine(g, 2,(int)ToCoordScreenY(0),7,(int)ToCoordScreenY(0)+3);
    Parent.drawLine(g, 1,(int)ToCoordScreenY(0),6,(int)ToCoordScreenY(0)-4);
    Parent.drawLine(g, 1,(int)ToCoordScreenY(0),6,(int)ToCoordScreenY(0)+4);
  }
  public void BoldArrowSup(FigEd Parent, Graphics g) {
  	setApplet(Parent);
    Parent.drawLine(g, (int)AppletW-3,(int)ToCoordScreenY(0),(int)AppletW-8,(int)ToCoordScreenY(0)-3);
    Parent.drawLine(g, (int)AppletW-3,(int)ToCoordScreenY(0),(int)AppletW-8,(int)ToCoordScreenY(0)+3);
    Parent.drawLine(g, (int)AppletW-2,(int)ToCoordScreenY(0),(int)AppletW-7,(int)ToCoordScreenY(0)-4);
    Parent.drawLine(g, (int)AppletW-2,(int)ToCoordScreenY(0),(int)AppletW-7,(int)ToCoordScreenY(0)+4);
	}


	/**
	 * Returns the screen pixel of XOffset, not the stored grid value that SetXOffset takes; with X
	 * from -5 to 5 and AppletW 400 an offset of 0 returns 200.
	 */
	public double GetXOffset() {
		return ToCoordScreenX(XOffset)  ;
	}

	/**
	 * Screen pixel of YOffset; with Y from -3 to 3 and AppletH 300 an offset of 0 returns 150.
	 */
	public double GetYOffset() {
		return ToCoordScreenY(YOffset)  ;
	}
    /**
     * Shifts read by DrawAxes only when Pack.removeFix is false for its key.
     */
    public void SetXShiftX(int shift) {
          XShiftX = shift;
    }
    public void SetXShiftY(int shift) {
          XShiftY = shift;
    }
    public void SetYShiftX(int shift) {
          YShiftX = shift;
    }
    public void SetYShiftY(int shift) {
          YShiftY = shift;
    }

    /**
     * Stores Parent only when Pack.removeFix is false for its key; otherwise theApplet stays null
     * and the RoundCoordGrid methods never use plain clamping.
     */
    private void setApplet(FigEd Parent) {
        if (!Pack.removeFix("fix0546"))
            theApplet = Parent;
    }
}
