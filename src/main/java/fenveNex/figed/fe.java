/*
 * Abstract base for every figure element: subclasses supply the geometry (distance, closest point,
 * intersections, parsing, reconstruction and the thickness-only Draw), and this class wraps it
 * with shared state and behaviour. The color-aware Draw and DrawReadjust pick a color and a
 * thickness from the display flags before calling the subclass drawing. PrintForRecall turns an
 * element into one line of recall text, and the color setters read back the same hex form.
 * GetOrderedIntersections asks the subclass for an intersection pair, then decides which twin
 * comes first so repeated constructions pick the same point. clone copies the shared flags into a
 * new instance and can link the two as twins.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.StreamTokenizer;
import java.util.Random;
import java.util.Vector;

public abstract class fe {
  
  // Graphic element TYPE IDs :
  public static final int TYPE_POINT		= 1;
  public static final int TYPE_INTERSECTION	= 2;
  public static final int TYPE_LINE		= 3;
  public static final int TYPE_ARC	     	= 4;
  public static final int TYPE_CIRCLE	     	= 5;
  public static final int TYPE_COMMENT		= 7;
  public static final int TYPE_SHOW		= 8;
  public static final int TYPE_SHOWSEGMENT	= 9;
  public static final int TYPE_LABEL		= 10;
  public static final int TYPE_ZONE 		= 11;
  public static final int TYPE_LINEINTERVAL  	= 12;
  public static final int TYPE_LENGTH		= 13;
  public static final int TYPE_ANGLE	     	= 14;
  public static final int TYPE_LOCUS	     	= 15;
  public static final int TYPE_LINEOPEN	     	= 16;
  public static final int TYPE_LINECLOSE	= 17;
  public static final int TYPE_LOCUS2	    	= 18;
  public static final int TYPE_TANGENT	    	= 19;
  public static final int TYPE_CURVE	    	= 20;
  public static final int TYPE_ASYMPTOTE      	= 21;
  public static final int TYPE_LINEPOINT      	= 22;
  public static final int TYPE_PARABOLA	    	= 23;
  public static final int TYPE_AXIS	    	= 24;
  public static final int TYPE_ELLIPSE	    	= 25;
  public static final int TYPE_HYPERBOLA    	= 26;
  public static final int TYPE_FUNCTION     	= 27;
  public static final int TYPE_PARABOLACONIC  	= 28;
  public static final int TYPE_POLYNOMIAL     	= 29;
  public static final int TYPE_SIMPLEASYMPTOTE	= 30;
  public static final int TYPE_OBJECT     	= 31;
  public static final int TYPE_SLANTEDASYMPTOTE	= 32;
  public static final int TYPE_VSEGMENT		= 33;
  public static final int TYPE_VECTOR		= 34;
  public static final int TYPE_LINEOPENLEFT	= 35;
  public static final int TYPE_LINECLOSELEFT	= 36;
  public static final int TYPE_LINEOPENRIGHT	= 37;
  public static final int TYPE_LINECLOSERIGHT	= 38;
  public static final int TYPE_RANGE		= 39;
  public static final int TYPE_FINDINTERSECTION	= 40;
  public static final int TYPE_FULLRECT		= 41;
  public static final int TYPE_FULLPOLY		= 42;
  public static final int TYPE_FULLCIRCLE	= 43;
  public static final int TYPE_SQUARES		= 44;
  public static final int TYPE_SIN		= 45;
  public static final int TYPE_TAN		= 46;
  public static final int TYPE_RATIONAL		= 47;
  public static final int TYPE_RATIONAL2		= 48;
  public static final int TYPE_EXP		= 49;
  public static final int TYPE_LOG		= 50;

  /**
   * Length and gap, in drawing units, for dashed elements.
   */
  protected double BrokenLength = 6.0;
  protected double BrokenSpace = 7.0;
  
  /**
   * OpenRadius is what GetOpenRadius returns; OpenRadius2 is a second, smaller radius.
   */
  protected int OpenRadius = 5;
  protected int OpenRadius2 = 3;

  /**
   * Subclass drawing with the current Graphics color; the color-aware overload below sets the
   * color first, so callers needing flag-driven colors should use that one.
   */
  public abstract void Draw(FigEd flg, Graphics g, int thickness);
  
  /**
   * Color precedence: an explicit element color, unless the caller passes the highlight color
   * flg.colorCloser; then gray-hidden, then solution, then zone color (again not when
   * highlighting), else the caller's color. White-hidden elements are not drawn at all.
   */
  public void Draw(FigEd flg, Graphics g, Color color, int thickness) {
    if (isHideWhite()) 
      return;

    if (colorElement != null
	&& color != flg.colorCloser )
      g.setColor(colorElement);
    else if (isHideGray())
      g.setColor(flg.colorHideGray);
    else if (isSolution)
      g.setColor(flg.colorSolution);
    else if (isZone()
	     && color != flg.colorCloser)
      g.setColor(flg.colorZone);
    else 
      g.setColor(color);
    
    // While flg.sleep is on, a zone of type "FULL" is recolored with flg.colorFullZoneSleep,
    // unless Pack.removeFix returns true for its key; this runs after the precedence chain, so it
    // overrides an explicit element color.
    if ( flg.sleep 
	 && !Pack.removeFix("fix0175")
	 && isZone() 
	 && ((feZone)this).GetZoneType().equalsIgnoreCase("FULL"))
      g.setColor(flg.colorFullZoneSleep);

    // Highlighting is skipped for elements flagged nocloserpoint, except while the current tool is
    // the eraser, so they can still be picked for deletion.
    if (color == flg.colorCloser
	&& isNoCloserPoint
	&& (flg.currentTool != null
	    || Pack.removeFix("fix0208") ) 
	&& !flg.currentTool.isToolEraser()
	&& !Pack.removeFix("feature0049") )
      return;

    // Bold, ruler-bold, solution and highlighted drawn points get at least thickness 2 (1 becomes
    // 2, 3 stays 3); user-drawn elements use the caller's thickness, and other elements use their
    // own feThickness.
    if (isBold
	|| isBoldRuler
	|| isSolution
	|| (isPointDrawn() && color == flg.colorCloser ) )
      Draw(flg, g, (thickness > 2  ? thickness : 2));
    else if (isUserDrawn
	     || Pack.removeFix("fix0536") )
      Draw(flg, g, thickness);
    else
      Draw(flg, g, feThickness);
  }

  /**
   * Labels that begin with a digit are the default ones produced by SetID and are drawn only once
   * enterLabel has been called. The label sits on the ray from the zone barycenter through (xlbl,
   * ylbl), pushed out by half the diagonal of its padded text box.
   */
  public void DrawLabel(FigEd flg, Graphics g, Color color, ContainerFE zoneFE, int maxX, int maxY) {
    if (theLabel != null
	&& (!Character.isDigit(theLabel.charAt(0))
	    || enterLabel ) ) {
      FontMetrics fm;
      flg.SetFontLabel(g);
      fm = g.getFontMetrics();
      int dx = fm.stringWidth(theLabel) + 4, dy = fm.getHeight() + 4;

      // Shift the barycenter so the label direction is defined
      if (zoneFE.xbary == xlbl && zoneFE.ybary == ylbl)
	zoneFE.xbary -= 3;

      // Example: text box dx=24, dy=18 gives radius 15; barycenter (100,100) and anchor (100,120)
      // give d=20, so xl=100 and yl=120+15*20/20=135, before centering.
      double	radius = Math.sqrt(dx*dx + dy*dy)/2
	, d = Math.sqrt((xlbl - zoneFE.xbary) * (xlbl - zoneFE.xbary)
			+ (ylbl - zoneFE.ybary) * (ylbl - zoneFE.ybary) );

      int xl = (int)(xlbl - radius * (zoneFE.xbary - xlbl)/d)
	, yl = (int)(ylbl - radius * (zoneFE.ybary - ylbl)/d);

      // Center the text horizontally on the computed point and move the baseline down by half the
      // ascent, so the point is near the middle of the glyphs.
      xl -= fm.stringWidth(theLabel) / 2;
      yl += fm.getAscent() / 2;

      // Clamp inside the drawing area; maxX or maxY of 0 means no right or bottom limit, while the
      // left and top limits always apply.
      if (xl < 3)
      	xl = 3;
      if (maxX != 0
	  && xl > (maxX - dx - 2) )
      	xl = maxX - dx - 2;
      if (yl < fm.getAscent() + 1)
        yl = fm.getAscent() + 1;
      if (maxY != 0
	  && yl > (maxY - fm.getDescent() -1) )
        yl = maxY - fm.getDescent() - 1;

      // Drawing the text in white at offsets around the position gives a halo that keeps the label
      // readable over lines beneath it.
      g.setColor(Color.white);
      g.drawString(theLabel, xl-1, yl-1);
      g.drawString(theLabel, xl-1, yl  );
      g.drawString(theLabel, xl-2, yl  );
      g.drawString(theLabel, xl-1, yl+1);
      g.drawString(theLabel, xl,   yl-1);
      g.drawString(theLabel, xl  , yl  );
      g.drawString(theLabel, xl,   yl+1);
      g.drawString(theLabel, xl+1, yl-1);
      g.drawString(theLabel, xl+1, yl  );
      g.drawString(theLabel, xl+2, yl  );
      g.drawString(theLabel, xl+1, yl+1);

      // Unlike Draw, white-hidden elements still get a label here, in flg.colorHideWhite, and no
      // highlight exception applies to the element color.
      if (colorElement != null )
	g.setColor(colorElement);
      else if (isHideGray())
	g.setColor(flg.colorHideGray);
      else if (isHideWhite())
	g.setColor(flg.colorHideWhite);
      else if (isSolution)
	g.setColor(flg.colorSolution);
      else
	g.setColor(color);
	
      // The final pass uses a darker shade of the chosen color so the label stands out against the
      // element itself.
      g.setColor(g.getColor().darker());
      g.drawString(theLabel, xl, yl);

    }
  }

  /**
   * This base version ignores ratio and draws normally; the color overload below relies on it for
   * thickness.
   */
  public void DrawReadjust(FigEd flg, Graphics g, double ratio, int thickness) {
    Draw(flg, g, thickness);
  }  

  /**
   * Same color chain as DrawLabel, then bold or solution elements get at least thickness 2 before
   * the ratio-aware draw.
   */
  public void DrawReadjust(FigEd flg, Graphics g, double ratio, Color color, int thickness) {

    if (colorElement != null )
      g.setColor(colorElement);
    else if (isHideGray())
      g.setColor(flg.colorHideGray);
    else if (isHideWhite())
      g.setColor(flg.colorHideWhite);
    else if (isSolution)
      g.setColor(flg.colorSolution);
    else
      g.setColor(color);

    if (isBold
	|| isSolution)
      DrawReadjust(flg, g, ratio, (thickness > 2 ? thickness : 2));
    else
      DrawReadjust(flg, g, ratio, thickness);
  }
    
  /**
   * Default for elements that do not split the plane into zones: a blank signature.
   */
  public char GetZoneSignature(double x, double y) {
    return ' ';
  }

  public void addZoneLabel(Vector zoneLabel) {
    return;
  }

  /**
   * Computes the intersection pair with el; the second point, if any, is reached through GetTwin.
   * GetOrderedIntersections wraps this to fix the order.
   */
  public abstract feIntersection GetIntersections(fe el, ContainerFE zoneFE, boolean tmp);

  /**
   * Exact on-curve test used to accept or reject candidate intersections, unlike GetDistanceTo,
   * which measures nearness.
   */
  protected abstract boolean PointIsReallyOn(double x, double y);
  
  public abstract double GetDistanceTo(double x, double y);

  public abstract fePoint GetCloserPointOld(double x, double y);

  public abstract void GetCloserPoint(fePoint pt, double x, double y);

  protected abstract void ParseInstanciation(ParseRecall parseRecall, ContainerFE zoneFE);
  
  public abstract void PrintFigureElement(ContainerFE zoneFE);

  public abstract String PrintFigureElementForRecall(ContainerFE zoneFE);

  public void ReplaceReferences(fe eOld, fe eNew) {
    return;
  }
  
  /**
   * Output form: "name=definition", then " is (flag,flag,...)" when any listed flag is set, then
   * ";\n". The name is the label unless enterLabel is set, then the numeric ID. Example: a bold
   * dashed element gives "A=... is (bold,dash);\n".
   */
  public String PrintForRecall(ContainerFE zoneFE) {
    String tmp = new String();
    
    if (theLabel != null
	&& !enterLabel) 
      tmp += theLabel +"=";
    else
      tmp += GetID() +"=";
    
    tmp += PrintFigureElementForRecall(zoneFE);

    // Each condition here has a matching token below, so when the block is entered at least one
    // token with a trailing comma is written; isBoldRuler and isLongLine are not saved.
    if (isHideGray
	|| isHideWhite
	|| isNotZone
	|| isBold
	|| isSolution
	|| isBroken
 	|| isFixed
 	|| isNonMovable
 	|| isReadonly
 	|| isZoneLimit
	|| colorElement != null
	|| bgColorElement != null
	|| isNoCloserPoint
	|| (!Pack.removeFix("fix0333")
	    && (isLeftAsymptote
		|| isRightAsymptote
		)
	    )
        || (!Pack.removeFix("feature0160")
            && isNoDraw) ) 
    {  
      tmp += " is (";
      if (isHideGray)
	tmp += "gray,";
      if (isHideWhite)
	tmp += "white,";
      if (isNotZone)
 	tmp += "notzone,";
      if (isBold)
 	tmp += "bold,";
      if (isSolution)
 	tmp += "solution,";
      if (isBroken)
 	tmp += "dash,";
      if (isFixed)
 	tmp += "fixed,";
      if (isNonMovable)
 	tmp += "nonmovable,";
      if (isReadonly)
 	tmp += "readonly,";
      if (isZoneLimit)
 	tmp += "zonelimit,";
      if (isNoCloserPoint)
	tmp += "nocloserpoint,";
      if (!Pack.removeFix("fix0333")) {
    	if (isLeftAsymptote)
	  tmp += "leftAsymptote,";
	if (isRightAsymptote)
	  tmp += "rightAsymptote,";
      }
      if (isNoDraw)
        tmp += "nodraw,";
      // Colors are written as `#rrggbb` so setColorElement and setBgColorElement can read them
      // back.
      if (colorElement != null)
	tmp += "color=`#"
	  + fillHex(colorElement.getRed()) 
	  + fillHex(colorElement.getGreen()) 
	  + fillHex(colorElement.getBlue()) 
	  + "`,";
      if (bgColorElement != null)
 	tmp += "bgcolor=`#"
 	  + fillHex(bgColorElement.getRed()) 
 	  + fillHex(bgColorElement.getGreen()) 
 	  + fillHex(bgColorElement.getBlue()) 
 	  + "`,";
      // Drops the comma after the last token before closing the parenthesis.
      tmp = tmp.substring(0,tmp.length()-1); 
      tmp += ")";
    }
    
    return tmp + ";\n";
  }

  /**
   * Two-digit lowercase hex for a 0-255 channel: 10 gives "0a", 255 gives "ff".
   */
  private String fillHex(int i) {
    String st = Integer.toHexString(i);
    if (st.length() == 1) 
      st = "0" + st;
    return st;
  }

  /**
   * Parses "rrggbb" with an optional leading '#': "#ff8000" gives (255,128,0). Null leaves the
   * color unchanged; a string shorter than four hex digits after the '#' makes substring throw,
   * and non-hex digits make parseInt throw NumberFormatException.
   */
  public void setColorElement(String c) {
    FigBase.PD("______________________setColorElement: color="+ c);
    if (c != null) {
      if (c.startsWith("#"))
 	c = c.substring(1);
      colorElement = new Color(Integer.parseInt(c.substring(0,2), 16),
			       Integer.parseInt(c.substring(2,4), 16),
			       Integer.parseInt(c.substring(4), 16));
    }
  }

  /**
   * Same parsing as setColorElement, for the background color.
   */
  public void setBgColorElement(String c) {
    FigBase.PD("______________________setBgColorElement: color="+ c);
    if (c != null) {
      if (c.startsWith("#"))
 	c = c.substring(1);
      bgColorElement = new Color(Integer.parseInt(c.substring(0,2), 16),
					Integer.parseInt(c.substring(2,4), 16),
					Integer.parseInt(c.substring(4), 16));
    }
  }


  /**
   * Replaces references to el1 with el2 in this element's definition; ReplaceReferences above is a
   * separate hook that does nothing by default.
   */
  public abstract void ReplaceElement(fe el1, fe el2);
  
  /**
   * isBasedOn is tested on direct definitions and isBasedFarOn on the whole dependency chain, as
   * GetOrderedIntersections uses both to link a line with an arc center.
   */
  public abstract boolean isBasedOn(fe el);

  public abstract boolean isBasedFarOn(fe el);

  public abstract boolean isBasedOnNothing();

  public abstract void Readjust(ContainerFE zoneFE);

  public abstract void ApplyReadjust();

  public abstract void Reconstruct(ContainerFE zoneFE, int xmin, int xmax);

  public abstract void Move(ContainerFE zoneFE, int xmax, int xmin);

  /**
   * A uniform ratio in [0,1) is passed to GetNewPoint, so the subclass decides how ratios map onto
   * its shape.
   */
  public fePoint GetRandomPoint() {
    return GetNewPoint(rnd.nextDouble());
  }

  /**
   * Returns a value in [0.25*xm, 0.75*xm): for xm=400 the range is [100,300), keeping random
   * positions away from the edges.
   */
  public static double GetRandomPos(int xm) {
    return (rndRatio * rnd.nextDouble() + .25) * xm;
  }

  /**
   * Shared by all elements, so random positions depend on the order of every call across the
   * figure.
   */
  protected static Random rnd = new Random();
  protected final static double rndRatio = 0.5;

  // Gets the point at the given ratio on this feElement 
  public abstract fePoint GetNewPoint(double ratio);

  // Gets the ratio of a point on this feElement 
  public abstract double GetPosition(double x, double y);

  public abstract double GetM(double x, double y);

  public abstract boolean canExtend(fe el);

  public abstract void Extend(fe el);

  /**
   * Type predicates all return false here; each subclass overrides the ones that describe it, so
   * callers can test kind without instanceof.
   */
  public boolean isComment()	{
    return false;
  }

  public boolean isLine() {
    return false;
  }

  public boolean isFullRect() {
    return false;
  }

  public boolean isFullPoly() {
    return false;
  }

  public boolean isSquares() {
    return false;
  }

  public boolean isLineRuler() {
    return false;
  }

  public boolean isLineTriangle() {
    return false;
  }

  public boolean isLocus() {
    return false;
  }

  public boolean isLocus2() {
    return false;
  }

  public boolean isArc()	{
    return false;
  }

  public boolean isCircle()	{
    return false;
  }

  public boolean isIntersection() {
    return false;
  }
  
  public boolean isPoint()	{
    return false;
  }
  
  public boolean isZone()	{
    return false;
  }

  public boolean isPointProtractor()	{
    return false;
  }

  public boolean isPointDrawn()	{
    return false;
  }

  public boolean isShow()	{
    return false;
  }

  public boolean isShowSegment() {
    return false;
  }

  public boolean isLabel()	{
    return false;
  }

  public boolean isLinePoint() {
    return false;
  }

  public boolean isLineOpen() {
    return false;
  }

  public boolean isLineClose() {
    return false;
  }

  public boolean isLineInterval()	{
    return false;
  }

  public boolean isTangent()	{
    return false;
  }

  public boolean isCurve() {
    return false;
  }

  public boolean isAsymptote()	{
    return false;
  }

  public boolean isParabola() {
    return false;
  }

  public boolean isAxis() {
    return false;
  }

  public boolean isEllipse()	{
    return false;
  }

  public boolean isHyperbola()	{
    return false;
  }

  public boolean isParabolaConic()	{
    return false;
  }

  public boolean isFunction() {
    return false;
  }

  public boolean isObject() {
    return false;
  }

  public boolean isAngle()	{
    return false;
  }

  public boolean isPolynomial() {
    return false;
  }

  public boolean isSimpleAsymptote() {
    return false;
  }

  public boolean isSlantedAsymptote()	{
    return false;
  }

  public boolean isVSegment()	{
    return false;
  }

  public boolean isLength()	{
    return false;
  }
  
  public boolean isVector()	{
    return false;
  }

  public boolean isNewLineInterval() {
    return false;
  }

  public boolean isLineOpenLeft()	{
    return false;
  }

  public boolean isLineCloseLeft() {
    return false;
  }

  public boolean isLineOpenRight()	{
    return false;
  }

  public boolean isLineCloseRight()	{
    return false;
  }

  public boolean isRange()	{
    return false;
  }

  public boolean isFindIntersection()	{
    return false;
  }

  public boolean isStrayClosedPoint () {
    return false;
  }

  public boolean isNotStrayOpenPoint() {
    return false;
  }

  public boolean isStrayPoint()	{
    return false;
  }

  public boolean isSin()	{
    return false;
  }

  public boolean isTan()	{
    return false;
  }

  public boolean isRational()	{
    return false;
  }

  public boolean isRational2()	{
    return false;
  }

  public boolean isExp()	{
    return false;
  }

  public boolean isLog()	{
    return false;
  }

  public boolean isOpenPoint() {
    return false;
  }

  public boolean isClosedPoint() {
    return false;
  }

  /**
   * Also clears isUserDrawn, so if the element is drawn anyway, Draw uses feThickness instead of
   * the caller's thickness.
   */
  public void NoDraw() {
    isNoDraw = true;
    isUserDrawn = false;
  }

  public boolean isNoDraw() {
    return isNoDraw;
  }

  /**
   * Builds an intersection only when tmp is set or the point passes the exact on-curve test of
   * both elements; otherwise returns null, so callers must check for null.
   */
  protected feIntersection GetCorrectIntersection( fe el, ContainerFE zoneFE, double newX, double newY, double nrj, boolean tmp) {
    if (tmp
	|| (PointIsReallyOn(newX, newY) 
	    && el.PointIsReallyOn(newX, newY) ) )
      return new feIntersection(newX, newY, nrj, this, el, null);
      
    return null;
  }

  /**
   * Makes the twin point back at inter and returns the twin, so the twin becomes the primary point
   * of the pair.
   */
  private feIntersection SwitchIntersections(feIntersection inter) {
    inter.GetTwin().SetTwin(inter);
    return inter.GetTwin();
  }

  private feIntersection SwitchIntersections(feIntersection inter, ContainerFE zoneFE) {
    inter.GetTwin().SetTwin(inter);
    return inter.GetTwin();
  }
  
  /**
   * Final ordering pass. If another visible, reconstructed point already sits at the chosen
   * position, the twin is chosen instead, so a new intersection does not duplicate an existing
   * point.
   */
  public feIntersection GetOrderedIntersections2(feIntersection resultingPoint,
                                                ContainerFE zoneFE) 
  {
    ContainerFEIterator i = zoneFE.getIterator();
    while (!i.isLast() )
    {
      if (i.Current().GetIsReconstructed()
  	  && !i.Current().isHideWhite()
  	  && (i.Current().isIntersection()
  	      || i.Current().isPoint() ) ) 
      {
        fePoint element = ((fePoint)i.Current());
        if (element != resultingPoint
  	    && element.HasSamePos(resultingPoint) ) 
        {
          return SwitchIntersections(resultingPoint, zoneFE);
        }
      } // if(isCurrentReconstructed)
      i.Next();
    } // while not last elem
    
    // If the chosen point misses either base element but its twin lies exactly on both, the twin
    // is preferred, unless another point already occupies the twin's position.
    if (  (  !resultingPoint.GetAFE().FirstElement()
  	   .PointIsReallyOn( resultingPoint.GetX(),
  	                     resultingPoint.GetY() )
  	   ||  !resultingPoint.GetAFE().SecondElement()
  	   .PointIsReallyOn( resultingPoint.GetX(),
  	                     resultingPoint.GetY() ) )
           && resultingPoint.GetAFE().FirstElement()
              .PointIsReallyOn( resultingPoint.GetTwin().GetX(),
                                resultingPoint.GetTwin().GetY() )
  	   && resultingPoint.GetAFE().SecondElement()
  	      .PointIsReallyOn( resultingPoint.GetTwin().GetX(),
  	                        resultingPoint.GetTwin().GetY() ) )
    {
      boolean TwinSamePos = false;
      // This scan does not skip white-hidden points, unlike the first one, so hidden points still
      // block the switch.
      i = zoneFE.getIterator();
      while (!i.isLast() )
      {
        if (i.Current().GetIsReconstructed() 
  	    && (i.Current().isIntersection() 
  	        || i.Current().isPoint() ) ) 
        {
          fePoint element = ((fePoint)i.Current());
          if (element != resultingPoint.GetTwin()
    	      &&  element.HasSamePos(resultingPoint.GetTwin() ) ) 
          {
            TwinSamePos = true;
          }
        }
        i.Next();
      }
      if (!TwinSamePos)
        return SwitchIntersections(resultingPoint, zoneFE);
      else
        return resultingPoint;
    }
    
    return resultingPoint;
  }

  /**
   * Orders the two intersections of this element with el. Three cases: a line and an arc whose
   * center depends on the line, two circles or arcs built from the same three points in permuted
   * roles, and everything else. Each result passes through GetOrderedIntersections2, and a result
   * without a twin is returned as is.
   */
  public feIntersection GetOrderedIntersections(fe el, ContainerFE zoneFE, boolean tmp) {
    fePoint middlePoint = null;
    feIntersection resF = GetIntersections(el, zoneFE, tmp);
    if (resF != null 
  	&& resF.GetTwin() != null) 
    {
      feLine lineF = null;
      feArc arcF = null;
      feCircle cirF = null, cirFP = null;
      fe eli = null;
  
      // Detects a line and an arc whose center fec depends on the line, or the line on the center,
      // in either argument order, so the switch below can use points of the line relative to the
      // center.
      if ((Pack.removeFix("fix0413")
  	 || el != null) )
      {
        eli = this;
        if (isLine()
    	    && el.isArc()
    	    && (Pack.removeFix("fix0413")
    		|| ((feArc)el).fec != null)
    	    && (((feArc)el).fec.isBasedFarOn(eli) 
    		|| eli.isBasedOn(((feArc)el).fec) ) )
        {
          lineF = (feLine)eli;
          arcF = (feArc)el;
        }
        else if (el.isLine()
  	         && isArc()
  	         && (Pack.removeFix("fix0413")
  		     || ((feArc)this).fec != null)
  	         && (((feArc)this).fec.isBasedFarOn(el) 
  		     || el.isBasedOn(((feArc)this).fec) ) )
        {
          lineF = (feLine)el;
          arcF = (feArc)this;
        }
      }
      
      // Circle/arc pair: if the center and both reference points of this one are the other's three
      // defining points in one of four permutations, the reference point left over becomes
      // middlePoint.
      if ((Pack.removeFix("fix0413")
  	 || el != null)
  	&& (eli.isCircle() || eli.isArc())
  	&& (el.isCircle() || el.isArc()))
      {
        // The do/while(false) runs its body once and acts as a scoped block.
        do {
          cirF = (feCircle)eli;
          cirFP = (feCircle)el;
          
    	  if ((Pack.removeFix("fix0413")
    	       || (cirF.fec != null
    		   && cirF.fer1 != null
    		   && cirF.fer2 != null) )
    	      && (cirF.fec.isPoint() 
    		  || cirF.fec.isIntersection() )
    	      && (cirF.fer1.isPoint() 
    		  || cirF.fer1.isIntersection() )
    	      && (cirF.fer2.isPoint() 
    		  || cirF.fer2.isIntersection() ) ) 
    	  {
    	    boolean isFound = false;
    	    if (cirF.fec == cirFP.fer1
    		&& cirF.fer1 == cirFP.fec
    		&& cirF.fer2 == cirFP.fer2) 
    	    {
    	      isFound = true;
    	      middlePoint = (fePoint)cirFP.fer2;
    	    }
    	    if (cirF.fec == cirFP.fer1
    		&& cirF.fer1 == cirFP.fer2
    		&& cirF.fer2 == cirFP.fec) 
    	    {
    	      isFound = true;
    	      middlePoint = (fePoint)cirFP.fer2;
    	    }
    	    if (cirF.fec == cirFP.fer2
    		&& cirF.fer1 == cirFP.fec
    		&& cirF.fer2 == cirFP.fer1) 
    	    {
    	      isFound = true;
    	      middlePoint = (fePoint)cirFP.fer1;
    	    }
    	    if (cirF.fec == cirFP.fer2
    		&& cirF.fer1 == cirFP.fer1
    		&& cirF.fer2 == cirFP.fec) 
    	    {
    	      isFound = true;
    	      middlePoint = (fePoint)cirFP.fer1;
    	    }
    	    // Any non-matching or incomplete definition clears all three so the general branch
    	    // below runs instead.
    	    if (!isFound) {
    	      cirF = cirFP = null;
    	      middlePoint = null;
    	    }
    	  }
    	  else {
    	    cirF = cirFP = null;
    	    middlePoint = null;
    	  }
    	} while (false); 
      }
      
      if (cirFP == null || middlePoint == null 
          || resF == null 
          || resF.GetTwin() == null) {
	// General case: for each point tied to the line (other than the arc center), if the arc center
	// lies between the primary intersection and that point, the twin becomes primary, unless the
	// point coincides with the twin.
	ContainerFEIterator i = zoneFE.getIterator();
        while (!i.isLast() ) {
      	  if (lineF != null)
      	    if (i.Current().isPoint()
      		&& i.Current() != arcF.fec 
      		&& ( i.Current().isBasedFarOn(lineF) 
      		    || lineF.isBasedOn(i.Current() ) )
      		&& resF.isBasedOn(lineF)
      		&& resF.isBasedOn(arcF) ) {
      	      fePoint tmpPoint = (fePoint)i.Current();
      	      FigBase.PrintlnDebug("line and arc: line=("+ lineF.GetID() +")  arc=("
      			 + arcF.GetID() +")  pt=("+ tmpPoint.GetID() +")");
              // When the point and center share an x, the between-test uses y instead; equal y
              // means the point is the center, and no switch happens.
              if (arcF.GetXC() == tmpPoint.GetX())
              {
      		// point vertically aligned with the arc center
                if (arcF.GetYC() != tmpPoint.GetY()
          	    && ( ( resF.GetY() >= arcF.GetYC()
          		   && arcF.GetYC() >= tmpPoint.GetY() )
          		 || ( resF.GetY() <= arcF.GetYC()
          		   && arcF.GetYC() <= tmpPoint.GetY() ) )
          	    && !tmpPoint.HasSamePos(resF.GetTwin()) )
          	  return GetOrderedIntersections2(SwitchIntersections(resF), zoneFE);
              }
              else if (  (   resF.GetX() >= arcF.GetXC()
          		  && arcF.GetXC() >= tmpPoint.GetX() )
            		  || (resF.GetX() <= arcF.GetXC()
          		  && arcF.GetXC() <= tmpPoint.GetX() ) )
          	if (!tmpPoint.HasSamePos(resF.GetTwin()))
          	  return GetOrderedIntersections2(SwitchIntersections(resF), zoneFE);
      	    } // if		
      	  i.Next();
      	}
      }
      else {
        // With a shared middle point, the intersection farther from it comes first: with the
        // three points in permuted roles that is the fourth vertex of their parallelogram.
        double	d1 = middlePoint.GetDistanceTo(resF.GetX(), resF.GetY());
    
        // Example: distances 5 to the primary and 9 to the twin make the twin primary.
        if (middlePoint.GetDistanceTo(resF.GetTwin().GetX(), resF.GetTwin().GetY() ) > d1) 
          return GetOrderedIntersections2(SwitchIntersections(resF), zoneFE);
      }
    
      return GetOrderedIntersections2(resF, zoneFE);
    }
    else
      return resF;
  }


  /**
   * Reconstructs first if needed and returns the square root of GetDistanceTo from the arc center;
   * 0.0 means reconstruction failed, which callers cannot tell apart from a true zero.
   */
  public double GetArcRadius(feArc arc,
                             ContainerFE zoneFE,
                             int xmin, int ymin)
  {
    if (!IsReconstructed)
      Reconstruct(zoneFE, xmin, ymin );
  
    if (IsReconstructed)
      return Math.sqrt(GetDistanceTo(arc.GetXC(), arc.GetYC() ) );
    else {
      FigBase.PrintlnDebug("fe::GetArcRadius: couldn't reconstruct!!");
      return 0.0;
    }
  }

  /**
   * Same as GetArcRadius but uses Move instead of Reconstruct, and adds 40.0 to the result for
   * lines.
   */
  public double GetArcRadiusMove(feArc arc,
  				ContainerFE zoneFE,
  				int xmin, int ymin)
  {
    if (!IsReconstructed)
      Move(zoneFE, xmin, ymin );
  
    if (IsReconstructed)
      if(isLine()) {
        return Math.sqrt(GetDistanceTo(arc.GetXC(), arc.GetYC() ) ) + 40.0;
      }
      else
        return Math.sqrt(GetDistanceTo(arc.GetXC(), arc.GetYC() ) );
    else {
      FigBase.PrintlnDebug("fe::GetArcRadius: couldn't reconstruct!!");
      return 0.0;
    }
  }

  /**
   * A missing label defaults to the decimal ID (12 gives "12"); since it starts with a digit,
   * DrawLabel hides it until enterLabel is called.
   */
  public void SetID(int id) {
    ID = id;
    if (theLabel == null)
      theLabel = Integer.toString(id);
  }

  public int GetOpenRadius() {
    return OpenRadius;
  }

  public int GetID() {
    return ID;
  }

  public void SetLabel(String label) {
    theLabel = label;
  }

  /**
   * Marks the label as user-entered: DrawLabel then shows even digit labels, and PrintForRecall
   * names the element by its ID instead of the label.
   */
  public void enterLabel() {
    enterLabel = true;
  }

  public String GetLabel() {
    return theLabel;
  }

  public void SetLabelCheck(String labelCheck) {
    theLabelCheck = labelCheck;
  }

  public String GetLabelCheck() {
    return theLabelCheck;
  }

  public boolean isHideGray() {
    return isHideGray;
  }

  public boolean isHideWhite() {
    return isHideWhite;
  }

  public void HideGray() {
    isHideGray = true;
  }

  public void ShowGray() {
    isHideGray = false;
  }

  public void HideWhite() {
    isHideWhite = true;
  }

  public void ShowWhite() {
    isHideWhite = false;
  }

  public void NotZone() {
    isNotZone = true;
  }

  /**
   * Bold and the setters below toggle their flag rather than setting it, so calling one twice
   * restores the previous state; HideGray, HideWhite and NotZone only set.
   */
  public void Bold() {
    isBold = !isBold;
  }

  public void Fixed() {
    isFixed = !isFixed;
  }

  public void NonMovable() {
    isNonMovable = !isNonMovable;
  }

  public void ZoneLimit() {
    isZoneLimit = !isZoneLimit;
  }

  public void LongLine() {
    isLongLine = !isLongLine;
  }

  public void Solution() {
    isSolution = !isSolution;
  }

  public void Broken() {
    isBroken = !isBroken;
  }

  public void Readonly() {
    isReadonly = !isReadonly;
  }

  public boolean isDash() {
    return isBroken;
  }

  public boolean isReadonly() {
    return isReadonly;
  }
  
  public boolean isBold() {
    return isBold;
  }

  public boolean isFixed() {
    return isFixed;
  }

  public boolean isNonMovable() {
    return isNonMovable;
  }

  public boolean isZoneLimit() {
    return isZoneLimit;
  }

  public boolean isSolution() {
    return isSolution;
  }

  public void SetIsReconstructed(boolean reconstructed) {
    IsReconstructed = reconstructed;
  }
  
  public boolean GetIsReconstructed() {
    return IsReconstructed;
  }

  public void SetToReadjust(boolean toReadjust) {
    ToReadjust = toReadjust;
  }

  public boolean GetToReadjust() {
    return ToReadjust;
  }
  
  /**
   * RecalcPoints only delegates to Recalc here, so subclasses can give it a different meaning.
   */
  public abstract void Recalc();

  public void RecalcPoints() {
    Recalc();
  } 

  public boolean GetIsUserDrawn() {
    return isUserDrawn;
  }

  public void SetIsUserDrawn(boolean isUserDrawn) {
    this.isUserDrawn = isUserDrawn;
  }

  protected boolean isHideGray = false;
  protected boolean isHideWhite = false;
  protected boolean isNotZone = false;
  protected boolean isBold = false;
  protected boolean isBoldRuler = false;
  protected boolean isSolution = false;
  protected boolean isBroken = false;
  protected boolean isReadonly = false;

  /**
   * Starts true, so a fresh element counts as placed until something clears it; GetArcRadius
   * reconstructs only when it is false.
   */
  protected boolean IsReconstructed = true;
  /**
   * When true, Draw honours the caller's thickness; NoDraw clears it.
   */
  protected boolean isUserDrawn = true;
  protected boolean ToReadjust = false;

  protected boolean isFixed = false;
  protected boolean isNonMovable = false;

  protected boolean isLongLine = false;

  // label position
  protected int xlbl, ylbl;

  /**
   * Static, so the bounds set by SetBounds are shared by every element of every figure.
   */
  protected static double Xmin, Xmax, Ymin, Ymax;

  protected Vector ListIds;

  public abstract int GetType();

  protected int ID;
  protected String theLabel;
  protected String theLabelCheck;

  public abstract fe getClone(boolean isTwin);

  public fe GetTwinBrother() {
    return twinBrother;
  }

  public Vector GetZoneXIntercept(double xint) {
    return null;
  }

  public void NoCloserPoint() {
    isNoCloserPoint = !isNoCloserPoint;
  }

  public boolean isNoCloserPoint() {
    return isNoCloserPoint;
  }

  public void LeftAsymptote() {
    isLeftAsymptote = !isLeftAsymptote;
  }

  public void RightAsymptote() {
    isRightAsymptote = !isRightAsymptote;
  }

  /**
   * Null means no explicit color; the color-aware drawing methods then fall back to flag colors or
   * the caller's color.
   */
  protected Color colorElement;
  protected Color bgColorElement;
  protected boolean isNoCloserPoint = false;

  /**
   * Set in both directions by clone when isTwin is true.
   */
  protected fe twinBrother;
  
  /**
   * Thickness used by Draw for elements that are not user-drawn and not bold, solution or
   * highlighted points.
   */
  protected int feThickness = 1;

  protected FigEd theApplet;
  protected boolean enterLabel = false;

  public static void SetBounds(double xmin, double xmax, double ymin, double ymax) {
    Xmin = xmin;
    Xmax = xmax;
    Ymin = ymin;
    Ymax = ymax;
  }

  public void SetListIds(Vector v) {
    this.ListIds = v;
  }

  protected boolean isZoneLimit = false;

  protected boolean isLeftAsymptote = false;
  protected boolean isRightAsymptote = false;

  protected boolean isNoDraw = false;

  /**
   * Copies identity, label and display flags into NewElement; isBoldRuler, isLongLine, the label
   * position, feThickness, ListIds and the applet are not copied. Color objects are shared by
   * reference.
   */
  protected void clone(fe NewElement, boolean isTwin) {
    NewElement.theLabel = theLabel;
    NewElement.theLabelCheck = theLabelCheck;
    NewElement.ID = ID;
    NewElement.isHideGray = isHideGray;
    NewElement.isHideWhite = isHideWhite;
    NewElement.isNotZone = isNotZone;
    NewElement.isBold = isBold;
    NewElement.isBroken = isBroken;
    NewElement.colorElement = colorElement;
    NewElement.bgColorElement = bgColorElement;
    NewElement.isNoCloserPoint = isNoCloserPoint;
    NewElement.isReadonly = isReadonly;
    NewElement.isSolution = isSolution;

    NewElement.IsReconstructed = IsReconstructed;
    NewElement.isUserDrawn = isUserDrawn;
    NewElement.ToReadjust = ToReadjust;
    NewElement.isFixed = isFixed;
    NewElement.isNonMovable = isNonMovable;
    NewElement.isZoneLimit = isZoneLimit;

    NewElement.isLeftAsymptote = isLeftAsymptote;
    NewElement.isRightAsymptote = isRightAsymptote;
    NewElement.isNoDraw = isNoDraw;

    // Links the two as twins in both directions, replacing any twin this element had before.
    if (isTwin) {
      NewElement.twinBrother = this;
      twinBrother = NewElement;
    }
  }

  /**
   * Both helpers cast to ParseRecall, so a plain StreamTokenizer throws ClassCastException.
   */
  protected void NextToken(StreamTokenizer parseRecall) {
    ((ParseRecall)parseRecall).NextToken();
  }

  protected void NextNumber(StreamTokenizer parseRecall) {
    ((ParseRecall)parseRecall).NextNumber();
  }

  public void ParseAddListIds(ContainerFE zoneFE) {
  }
  
  public abstract void ParseReconstruct(ContainerFE zoneFE, int xmin, int ymin);

  public double getAttrValue(String attr, ContainerFE zoneFE) {
    return 0;
  }

  /**
   * Only logs the tokenizer's current line number; parsing continues, so callers must handle bad
   * input themselves.
   */
  protected void ParseError(StreamTokenizer parseRecall, String t) {
    FigBase.PrintlnDebug("SYNTAX ERROR at line "+ parseRecall.lineno()+ ": "+ t);
  }

  /**
   * Draws with the highlight color, which makes Draw skip the element color and, for drawn points,
   * use thickness 2.
   */
  public void DrawHighlight(FigEd flg, Graphics g) {
    Draw(flg, g, flg.colorCloser, 1);
  }

  public void setApplet(FigEd applet) {
    theApplet = applet;
  }

  /**
   * Requires setApplet first; it serialises against the applet's FigureElements container.
   */
  public String getString() {
    return PrintForRecall(theApplet.FigureElements);
  }

  public String getStringDebug() {
    return getString();
  }

  /**
   * Doubles each backslash, then puts a backslash before each '%'. Each search restarts two
   * characters past the insertion so it never matches its own output: "a\b%" becomes "a\\b\%".
   */
  public String escape(String s) {
    int head = s.indexOf("\\");
    while(head!=-1) {
      s=s.substring(0,head)+"\\"+s.substring(head);
      head=s.indexOf("\\",head+2);
    }
    head=s.indexOf("%");
    while(head!=-1) {
      s=s.substring(0,head)+"\\"+s.substring(head);
      head=s.indexOf("%",head+2);
    }
    return s;
  }
  
  protected double parseValue(ParseRecall parseRecall) {
    return parseRecall.nval;
  }

  public void setThickness(int i) {
    feThickness = i;
  }

  /**
   * Returns ret unchanged when dComma is "," and oComma is ".". Otherwise a comma with a digit on
   * each side and at least two characters after it becomes dComma, and a dot next to a digit
   * becomes oComma. Example: dComma ";", oComma "," turns "1,5 and 2.5" into "1;5 and 2,5".
   */
  public String decimalCommaConvert(String ret, String dComma, String oComma) {
    if (dComma.equals(",")
	&& oComma.equals("."))
      return ret;

    for (int i=0; i < ret.length(); i++) {
      if (ret.charAt(i) == ','
	  && !dComma.equals(","))
	if (i > 0
	    && i < ret.length() - 2
	    && isNumber(ret.substring(i-1, i))
	    && isNumber(ret.substring(i+1, i+2)))
	  ret = ret.substring(0,i)
	    + dComma
	    + ret.substring(i+1);
	else i+=0;
      else if (ret.charAt(i) == '.'
	       && !oComma.equals("."))
	if (	(i > 0
		 && isNumber(ret.substring(i-1, i)))
		|| (i < ret.length() - 2
		    && isNumber(ret.substring(i+1, i+2) ) ) )
	  ret = (i == 0 ? "" : ret.substring(0,i))
	    + oComma
	    + (i+1 == ret.length() ? "" : ret.substring(i+1));
    }
    return ret;
  }

  /**
   * Used on one-character substrings; true when the text parses as an int.
   */
  protected boolean isNumber(String s) {
    try {
      Integer.parseInt(s);
      return true;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }
  
} //End class fe
