/*
 * Represents a fixed point of the figure, held in the container's screen space with -1000 marking
 * an axis not yet set, and draws it as one of several marker shapes, optionally followed by a text
 * or coordinate labels. ParseInstanciation fills position and style from NAME = value attributes,
 * converting grid input once both axes are known, and the recall string converts back to grid
 * units. Draw must run before DrawCoordinates, because it stores the pixel position in xlbl and
 * ylbl, which the label layout reads. Coordinate labels are built once, as multiples of pi, plain
 * fractions or multiples of e found through the continued-fraction helper getFraction, and then
 * reused.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// Base element
public class fePoint extends fe
{
  /**
   * Exclusive upper bound on the absolute numerator and on the denominator for a value to be shown
   * as a fraction; larger results fall through to the next labelling form.
   */
  private static final int MAXNUM = 500;

  /**
   * Stored in screen space (ParseInstanciation converts grid input with
   * ToCoordScreenXRotate/YRotate); -1000 on either axis means that axis has not been set yet.
   */
  protected double x;                // Position
  protected double y;                // Position

  /**
   * Marker shape, compared case-insensitively in Draw; any unrecognised value, including this
   * default, is drawn as a cross.
   */
  protected String type = "cross";
  /**
   * Pixel radius of the round shapes, also used as the horizontal text offset for them.
   */
  protected int radius = 5;
  private static Font bigFont = new Font("Times", Font.BOLD | Font.ITALIC, 16);
  /**
   * Label font used when showBigCoord is false; its style and size depend on flags read from Pack
   * when the class is loaded.
   */
  private static Font smallFont = ((Pack.removeFix("fix0502") || Pack.removeFix("fix0502a"))) ? new Font("Times", Font.BOLD | Font.ITALIC, 10) : new Font("Times", Font.BOLD, 12);
  public boolean showBigCoord = false;
  /**
   * Cached coordinate label lines; DrawCoordinates rebuilds them only while both xLabel and yLabel
   * are null, so once set they are reused as they are.
   */
  String tLabel;
  String xLabel;
  String yLabel;
  protected boolean localShowPointCoord = false;  // if true, then coordinates are shown near this point
  protected String displayText;                   // if not null, this will be shown near this point
  protected boolean localShowFraction = true;     // if true and this.localShowPointCoord, then fraction values will be shown
  /**
   * Separator placed between a name and its value in labels; its spacing depends on flags read
   * from Pack.
   */
  protected String equalSign = ((Pack.removeFix("fix0502") || Pack.removeFix("fix0502b")))? "=" : " = ";
  /**
   * Passed to SetFontLabel for displayText on one Draw path; fontSize stays 0 when FONTSIZE is
   * never parsed.
   */
  String fontName = "";
  int fontSize;
  
  public fePoint ()
  {
    x=-1000;     // Marks the position as not yet set
    y=-1000;
  }
  
  /**
   * Copies position, shape, radius, cached labels, display text and font into either the existing
   * twin (only for an intersection clone that has one) or a new point, after super.clone has
   * copied the base state. The local show flags are not copied, so the target keeps its own values
   * for them.
   */
  public fe getClone(boolean pIntersectionClone)
  {
    fePoint p = (pIntersectionClone && twinBrother != null) ? (fePoint)twinBrother : new fePoint();
    super.clone(p, pIntersectionClone);
    p.x = x;
    p.y = y;
    p.type = type;
    p.radius = radius;
    p.showBigCoord = showBigCoord;
    p.tLabel = tLabel;
    p.xLabel = xLabel;
    p.yLabel = yLabel;
    p.displayText = displayText;
    p.fontName = fontName;
    p.fontSize = fontSize;
    return p;
  }
  
  public int GetType() { return (1); }

  public fePoint(FigEd pTheApplet, double pX, double pY)
  {
    theApplet = pTheApplet;
    x=pX;
    y=pY;
  }

  public fePoint(double pX, double pY)
  {
    x=pX;
    y=pY;
  }

  public void Recalc()
  {
  // NOP !!
  }

  /**
   * True only for a CLOSED point that no line passes through; a line counts when its GetDistanceTo
   * result is below 1e-6 and PointIsReallyOn confirms it.
   */
  public boolean isStrayClosedPoint()
  {
    if (!type.equalsIgnoreCase("CLOSED")) return false;
    ContainerFEIterator it = theApplet.FigureElements.getIterator();
    while (!it.isLast())
    {
      fe pFE2 = it.Current();
      if (pFE2.isLine())
      {
        feLine pLine2=(feLine)pFE2;
        double d2 = pLine2.GetDistanceTo(x, y);
        if (d2 < 1e-6 && pLine2.PointIsReallyOn(x, y)) return false;  // We have found a line
      }
      it.Next();
    }
    return true;  // Stray point
  }

  /**
   * Counterpart of isStrayClosedPoint for OPEN points: true only when the point is OPEN and some
   * line passes through it, false for every other type.
   */
  public boolean isNotStrayOpenPoint()
  {
    if (!type.equalsIgnoreCase("OPEN")) return false;
    ContainerFEIterator it = theApplet.FigureElements.getIterator();
    while (!it.isLast())
    {
      fe pFE2 = it.Current();
      if (pFE2.isLine())
      {
        feLine pLine2=(feLine)pFE2;
        double d2 = pLine2.GetDistanceTo(x, y);
        if (d2 < 1e-6 && pLine2.PointIsReallyOn(x, y)) return true;  // We have found a line
      }
      it.Next();
    }
    return false;  // Stray point
  }

  /**
   * Like isStrayClosedPoint but also accepts CROSS, the default type, so a new point with no line
   * through it counts as stray.
   */
  public boolean isStrayPoint()
  {
    if (!type.equalsIgnoreCase("CLOSED") && !type.equalsIgnoreCase("CROSS")) return false;
    ContainerFEIterator it = theApplet.FigureElements.getIterator();
    while (!it.isLast())
    {
      fe pFE2 = it.Current();
      if (pFE2.isLine())
      {
        feLine pLine2=(feLine)pFE2;
        double d2 = pLine2.GetDistanceTo(x, y);
        if (d2 < 1e-6 && pLine2.PointIsReallyOn(x, y)) return false;  // We have found a line
      }
      it.Next();
    }
    return true;  // Stray point
  }

  /**
   * Reads one attribute of the form NAME = value. NextNumber and parseValue run for every
   * attribute, so TYPE, TEXT and FONTNAME take the tokenizer's string value instead of fv.
   */
  protected void ParseInstanciation(ParseRecall pPR, ContainerFE pContainer)
  {
    NextToken(pPR);
    String attributeName = new String(pPR.sval.toUpperCase());
    NextToken(pPR);
    if (pPR.ttype != '=')  ParseError(pPR, "'=' expected");
    NextNumber(pPR);
    double fv = parseValue(pPR);
    if (attributeName.equals("TYPE"))
    {
      type = pPR.sval.toUpperCase();
    }
    else if (attributeName.equals("TEXT"))
    {
      displayText = pPR.sval;
    }
    else if (attributeName.equals("RADIUS"))
    {
      radius = (int)fv;
    }
    else if (attributeName.equals("X"))
    {
      // X and Y arrive in grid units: the first is stored raw and, when the second arrives, both
      // are converted together because the rotation needs both. A real first coordinate of -1000
      // is taken as unset. E.g. X=2 then Y=3: x holds 2, then y and x are computed from (2,3).
      if (y != -1000)
      {
        // x is replaced first here, but the y conversion uses fv and the still-raw y, so the
        // result does not depend on the new x.
        x = pContainer.ToCoordScreenXRotate(fv, y);
        y = pContainer.ToCoordScreenYRotate(fv, y);
      }
      else
      {
        x=fv;
      }
    }
    else if (attributeName.equals("Y"))
    {
      if (x != -1000)
      {
        // y must be computed before x is overwritten, so both conversions still see the raw grid
        // x.
        y = pContainer.ToCoordScreenYRotate(x, fv);
        x = pContainer.ToCoordScreenXRotate(x, fv);
      }
      else
      {
        y=fv;
      }
    }
    else if (attributeName.equals("Z"))
    {
      // Z projects the current position: it is turned back into grid units, mapped with fv as
      // depth by Calc3Dto2D, then converted to screen space again, so Z must follow X and Y in the
      // input.
      double xG = pContainer.ToCoordGridX(x);
      double yG = pContainer.ToCoordGridY(y);
      Matrix m = new Matrix(1, 1);
      double[] xy = m.Calc3Dto2D(pContainer, xG, yG, fv);
      // Both conversions receive the projected grid coordinates.
      x = pContainer.ToCoordScreenXRotate(xy[0], xy[1]);
      y = pContainer.ToCoordScreenYRotate(xy[0], xy[1]);
    }
    else if (attributeName.equals("FONTNAME"))
    {
      fontName = pPR.sval;
    }
    else if (attributeName.equals("FONTSIZE"))
    {
      // The cast truncates toward zero, so 11.9 gives 11.
      fontSize = (int)(fv);
    }
    else
    {
      // Any other name stops parsing with an error rather than being ignored.
      ParseError(pPR, "unexpected variable name");
    }
  }
  public void PrintFigureElement(ContainerFE pContainer)
  {
    // DO NOT PRINT THE 2D COORDINATES of this point
  }

  public String  PrintFigureElementForRecall(ContainerFE pContainer)
  // POST :  Return a string which can be used to re-create this element
  {
    // Position is written back in grid units, the same units ParseInstanciation accepts.
    return("PointBase () at (x="+pContainer.ToCoordGridX(x)+",y="+pContainer.ToCoordGridY(y)+")");
  }

  public double GetX() { return x; }
  public double GetY() { return y; }

  public double GetRadius() { return radius; }
  public void SetRadius(int r) { radius = r; }
  /**
   * CROSS is reported as CLOSED, so callers see the default marker as a filled point.
   */
  public String GetPointType() { return type.equalsIgnoreCase("CROSS") ? "CLOSED" : type; }
  public void SetPointType(String s) { type = s; }

  public boolean isPoint() { return true; }

  public void SetX(double pX) { x=pX; }
  public void SetY(double pY) { y=pY; }

  public void SetShowCoord(boolean showPointCoord) { localShowPointCoord = showPointCoord; }
  public void SetDisplayText(String text) { displayText = text; }
  public void SetShowFraction(boolean showFraction) { localShowFraction = showFraction; }

  /**
   * Slope of the line from this point to (pX2, pY2); equal x values give Double.MAX_VALUE instead
   * of a division by zero. From (0,0) to (2,4) the result is 2.
   */
  public double GetM(double pX2, double pY2)
  {
    if (x!=pX2)
      return((pY2-y)/(pX2-x));
    return(Double.MAX_VALUE);
  }
 
  public void ReplaceElement(fe pOld, fe pNew)
  // Replace references to pOld to pNew
  {
  // NOT A FIGURE, no need to do anything
  }
  
  /**
   * A point depends on no other element, so both dependency tests are false and isBasedOnNothing
   * is true.
   */
  public boolean isBasedOn(fe pElement)
  {
    return(false);
  }
  
  public boolean isBasedFarOn(fe pElement)
  {
    return(false);
  }
  
  public boolean isBasedOnNothing()
  {
    return(true);
  }
  
  public void Readjust(ContainerFE pContainer)
  {
    // POINT IS FIXED!
  }
  
  public void ApplyReadjust()
  {
    // POINT IS FIXED!
  }

  /**
   * A fixed point has nothing to compute; all three passes only mark it reconstructed.
   */
  public void ParseReconstruct(ContainerFE pContainer, int level, int cpt)
  // Re-compute the figure (once for all) at full precision
  {
    IsReconstructed=true;
  }
    
  public void Reconstruct(ContainerFE pContainer, int level, int cpt)
  // Re-compute the figure (once for all) at full precision
  {
    IsReconstructed=true;
  }
    
  public void Move(ContainerFE pContainer, int level, int cpt)
  // Move the image (once for all) at full precision
  {
    IsReconstructed=true;
  }
    
  /**
   * Every position on a point is the point itself.
   */
  public fePoint GetNewPoint(double pPosition)
  {
    return(this);
  }

  /**
   * Squared Euclidean distance, not the distance itself: from (0,0) to (3,4) it returns 25.
   */
  public double GetDistanceTo(double pX, double pY)
  {
    return((x-pX)*(x-pX)+(y-pY)*(y-pY));
  }
  
  public fePoint GetCloserPointOld(double pX, double pY)
  // Return the point that is closer to (pX,pY)
  {
    return(this);
  }  

  public void GetCloserPoint(fePoint pPoint, double pX, double pY)
  // If this point is closer, change pPoint to this point
  {
  }  

  /**
   * A point has a single position, so this is 0 for any query.
   */
  public double GetPosition(double pX, double pY)
  {
    return(0);
  }
  
  public boolean canExtend(fe pElement) 
  {
    return(false);
  }
  
  public void Extend(fe pElement)
  // Extend a free line using an intersection point or another line
  {
    // NOP
  }
  
  public void Draw(FigEd pTheApplet, Graphics g, int level) { Draw(pTheApplet, g, level, null); }
  /**
   * Draws the marker in the current colour, darkened while coordinates are hidden both globally
   * and locally, then records the pixel position for DrawCoordinates and writes displayText; the
   * caller's colour is restored at the end.
   */
  public void Draw(FigEd pTheApplet, Graphics g, int level, feFunction pFeFunction) 
  {
    Color oldColor = g.getColor();
    
    if (!pTheApplet.isShowPointCoord && !localShowPointCoord) g.setColor(oldColor.darker());
    
    if (type.equalsIgnoreCase("DOT"))
    {
      // The DOT offsets are added before drawX/drawY, so they are in the point's own units, while
      // the tick shapes below offset the already converted pixel position.
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y-2), pTheApplet.drawX(x), pTheApplet.drawY(y+2));
      pTheApplet.drawLine(g, pTheApplet.drawX(x+1), pTheApplet.drawY(y-1), pTheApplet.drawX(x+1), pTheApplet.drawY(y+1));
      pTheApplet.drawLine(g, pTheApplet.drawX(x-1), pTheApplet.drawY(y-1), pTheApplet.drawX(x-1), pTheApplet.drawY(y+1));
      pTheApplet.drawLine(g, pTheApplet.drawX(x-2), pTheApplet.drawY(y), pTheApplet.drawX(x+2), pTheApplet.drawY(y));
      pTheApplet.drawLine(g, pTheApplet.drawX(x-1), pTheApplet.drawY(y+1), pTheApplet.drawX(x+1), pTheApplet.drawY(y+1));
      pTheApplet.drawLine(g, pTheApplet.drawX(x-1), pTheApplet.drawY(y-1), pTheApplet.drawX(x+1), pTheApplet.drawY(y-1));
    }
    else if (type.equalsIgnoreCase("BIGDOT"))
    {
      g.fillOval(pTheApplet.drawX(x)-radius, pTheApplet.drawY(y)-radius,2*radius,2*radius);
    }
    else if (type.equalsIgnoreCase("LEFTTICK"))
    {
      // Each tick is a closed triangle with its tip on the point and a 12-pixel base 10 pixels
      // away; the other tick types turn the same shape.
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)-10, pTheApplet.drawY(y)-6);
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)-10, pTheApplet.drawY(y)+6);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)-10, pTheApplet.drawY(y)+6, pTheApplet.drawX(x)-10, pTheApplet.drawY(y)-6);
    }
    else if (type.equalsIgnoreCase("RIGHTTICK"))
    {
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)+10, pTheApplet.drawY(y)-6);
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)+10, pTheApplet.drawY(y)+6);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)+10, pTheApplet.drawY(y)+6, pTheApplet.drawX(x)+10, pTheApplet.drawY(y)-6);
    }
    else if (type.equalsIgnoreCase("UPTICK"))
    {
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)-6, pTheApplet.drawY(y)-10);
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)+6, pTheApplet.drawY(y)-10);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)-6, pTheApplet.drawY(y)-10, pTheApplet.drawX(x)+6, pTheApplet.drawY(y)-10);
    }
    else if (type.equalsIgnoreCase("DOWNTICK"))
    {
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)-6, pTheApplet.drawY(y)+10);
      pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y), pTheApplet.drawX(x)+6, pTheApplet.drawY(y)+10);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)-6, pTheApplet.drawY(y)+10, pTheApplet.drawX(x)+6, pTheApplet.drawY(y)+10);
    }
    else if (type.equalsIgnoreCase("CIRCLE"))
    {
      g.drawOval(pTheApplet.drawX(x)-radius, pTheApplet.drawY(y)-radius,2*radius,2*radius);
    }
    else if (type.equalsIgnoreCase("OPEN"))
    {
      g.drawOval(pTheApplet.drawX(x)-radius, pTheApplet.drawY(y)-radius,2*radius,2*radius);
    }
    else if (type.equalsIgnoreCase("CLOSED"))
    {
      g.fillOval(pTheApplet.drawX(x)-radius, pTheApplet.drawY(y)-radius,2*radius,2*radius);
    }
    else if (type.equalsIgnoreCase("NONE"))
    {
      // Do nothing
    }
    else
    {
      // Draw a cross
      int taille = (int)(2*Math.sqrt(pTheApplet.getZoom()));
      // The cross size grows with the square root of the zoom; at zoom 4 the three sizes are 4, 3
      // and 2, and below zoom 1 taille3 truncates to 0.
      int taille2 = (int)(1.5*Math.sqrt(pTheApplet.getZoom()));
      int taille3 = (int)(Math.sqrt(pTheApplet.getZoom()));

pTheApplet.drawLine(g, pTheApplet.drawX(x)-taille, pTheApplet.drawY(y)-taille, pTheApplet.drawX(x)+taille, pTheApplet.drawY(y)+taille);
pTheApplet.drawLine(g, pTheApplet.drawX(x)+taille, pTheApplet.drawY(y)-taille, pTheApplet.drawX(x)-taille, pTheApplet.drawY(y)+taille);
pTheApplet.drawLine(g, pTheApplet.drawX(x)-taille3,pTheApplet.drawY(y), pTheApplet.drawX(x)+taille3,pTheApplet.drawY(y));
pTheApplet.drawLine(g, pTheApplet.drawX(x), pTheApplet.drawY(y)+taille3, pTheApplet.drawX(x),pTheApplet.drawY(y)-taille3);
  // Double the lines
  if (level > 1)
  {
    // For level above 1 the diagonals are thickened by extra lines whose inner end steps from
    // taille down to taille2; at zoom 4 that is k = 4 then 3, two passes.
    int k=taille;
    while (k >= taille2)
    {
      pTheApplet.drawLine(g, pTheApplet.drawX(x)-taille, pTheApplet.drawY(y)-k, pTheApplet.drawX(x)+k, pTheApplet.drawY(y)+taille);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)-k, pTheApplet.drawY(y)-taille, pTheApplet.drawX(x)+taille, pTheApplet.drawY(y)+k);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)+k, pTheApplet.drawY(y)-taille, pTheApplet.drawX(x)-taille, pTheApplet.drawY(y)+k);
      pTheApplet.drawLine(g, pTheApplet.drawX(x)+taille, pTheApplet.drawY(y)-k, pTheApplet.drawX(x)-k, pTheApplet.drawY(y)+taille);
      k--;
    }
  }
    }
    // DrawCoordinates places its labels relative to these pixel values, so it must run after this
    // assignment.
    xlbl=pTheApplet.drawX(x);
    ylbl=pTheApplet.drawY(y);
    if (pTheApplet.isShowPointCoord || localShowPointCoord) DrawCoordinates(pTheApplet, g, pFeFunction);
    
    if (displayText != null)
    {
      // Write the display text next to the point
      if (!Pack.removeFix("fix0530")) pTheApplet.SetFontLabel(g, fontName, fontSize);
      else pTheApplet.SetFontLabel(g);
      // The text baseline sits level with the point; round shapes shift it right by radius, NONE
      // by 0, every other type by 10 pixels.
      int dx = 10;
      int dy = 0;
      if (type.equalsIgnoreCase("BIGDOT") || type.equalsIgnoreCase("CIRCLE")|| type.equalsIgnoreCase("OPEN")|| type.equalsIgnoreCase("CLOSED")) dx = radius;
      else if (type.equalsIgnoreCase("NONE")) dx = 0;
      g.drawString(displayText, pTheApplet.drawX(x)+dx,pTheApplet.drawY(y)+dy);
    }
    
    
    g.setColor(oldColor);
  }

  /**
   * Builds the labels if none are cached, picks a position beside xlbl/ylbl that stays inside the
   * window, and draws them, adding a t line when a function with a nonzero getGcType is given.
   */
  public void DrawCoordinates(FigEd pTheApplet, Graphics g, feFunction pFeFunction)
  {
    Color oldColor = g.getColor();
    double t = 0;
    if ((pFeFunction != null) && (pFeFunction.getGcType() != 0)) t = pFeFunction.getT();
    double xToDraw, yToDraw;
    // With such a function the shown values are the function's x(t) and y(t) rather than the
    // point's own grid position.
    if ((pFeFunction != null) && (pFeFunction.getGcType() != 0))
    {
      xToDraw = pFeFunction.GetValueX(t);
      yToDraw = pFeFunction.GetValueY(t);
    }
    else
    {
      xToDraw = pTheApplet.FigureElements.ToCoordGridX(x);
      yToDraw = pTheApplet.FigureElements.ToCoordGridY(y);
    }
    if ((xLabel == null) && (yLabel == null))
    {
      // tLabel is only set for function types 1 and 2.
      if ((pFeFunction != null) && (pFeFunction.getGcType() == 1)) tLabel = "t"+equalSign+pTheApplet.doubleToString(t);
      if ((pFeFunction != null) && (pFeFunction.getGcType() == 2)) tLabel = "t"+equalSign+pTheApplet.doubleToString(t);
      
      
      xLabel = "x"+equalSign+pTheApplet.doubleToString(xToDraw);
      yLabel = "y"+equalSign+pTheApplet.doubleToString(yToDraw);
      // Is this using FRACTIONS?
      if (localShowFraction)
      {
      // Tries in order a multiple of pi, a plain fraction, then a multiple of e shifted by an
      // integer, each accepted only within MAXNUM. E.g. x = 3pi/4 gives 3/4 from getFraction and
      // the label x = 3pi/4; x = 0 gives 0/1 and the label x = 0.
      pair p = getFraction(xToDraw/Math.PI);
      if ((Math.abs(p.a) < MAXNUM) && (p.b < MAXNUM))
      {
        // Multiple of Pi
        if (p.a == 1) xLabel = "x"+equalSign+"pi";
        else if (p.a == -1) xLabel = "x"+equalSign+"-pi";
        else if (p.a == 0) xLabel = "x"+equalSign+"0";
        else xLabel = "x"+equalSign+p.a+"pi";
        if (p.b != 1) xLabel += "/" + p.b;
      }
      else
      {
        // Should be a ratio
        p = getFraction(xToDraw);
        if ((Math.abs(p.a) < MAXNUM) && (p.b < MAXNUM))
        {
          // ratio
          if (p.b == 1) xLabel = "x"+equalSign+p.a;
          else xLabel = "x"+equalSign+p.a+"/" + p.b;
        }
        else
        {
          // Should be a multiple of e
          boolean found = false;
          // Shifts run from -9 to 8 and the first match wins, with the shift undone in the text: x
          // = e+2 matches at i = -2, where (x-2)/e is 1, and reads x = e+2. For i above 0, -i is
          // appended as a negative number, as in e-3.
          for (int i=-9; (i < 9) && !found; i++)
          {
            pair p2 = getFraction((xToDraw+i)/Math.E);
            if ((Math.abs(p2.a) < MAXNUM) && (p2.b < MAXNUM))
            {
              found = true;
              // Multiple of e
              if (p2.a == 1) xLabel = "x"+equalSign+"e";
              else if (p2.a == -1) xLabel = "x"+equalSign+"-e";
              else if (p2.a == 0) xLabel = "x"+equalSign+"0";
              else xLabel = "x"+equalSign+p2.a+"e";
              if (p2.b != 1) xLabel += "/" + p2.b;
              if (i < 0) xLabel += "+"+(-i);
              else if (i > 0) xLabel += (-i);
            }
          }
          // With no match the raw double value is shown.
          if (!found) xLabel = "x=" + xToDraw;
        }
      }
      // The y label follows the same three stages as the x label.
      p = getFraction(yToDraw/Math.PI);
      if ((Math.abs(p.a) < MAXNUM) && (p.b < MAXNUM))
      {
        // Multiple of Pi
        if (p.a == 1) yLabel = "y"+equalSign+"pi";
        else if (p.a == -1) yLabel = "y"+equalSign+"-pi";
        else if (p.a == 0) yLabel = "y"+equalSign+"0";
        else yLabel = "y"+equalSign+p.a+"pi";
        if (p.b != 1) yLabel += "/" + p.b;
      }
      else
      {
        // Should be a ratio
        p = getFraction(yToDraw);
        if ((Math.abs(p.a) < MAXNUM) && (p.b < MAXNUM))
        {
          // ratio
          if (p.b == 1) yLabel = "y"+equalSign+p.a;
          else yLabel = "y"+equalSign+p.a+"/" + p.b;
        }
        else
        {
          // Should be a multiple of e
          boolean found = false;
          for (int i=-9; (i < 9) && !found; i++)
          {
            pair p2 = getFraction((yToDraw+i)/Math.E);
            if ((Math.abs(p2.a) < MAXNUM) && (p2.b < MAXNUM))
            {
              found = true;
              // Multiple of e
              if (p2.a == 1) yLabel = "y"+equalSign+"e";
              else if (p2.a == -1) yLabel = "y"+equalSign+"-e";
              else if (p2.a == 0) yLabel = "y"+equalSign+"0";
              else yLabel = "y"+equalSign+p2.a+"e";
              if (p2.b != 1) yLabel += "/" + p2.b;
              if (i < 0) yLabel += "+"+(-i);
              else if (i > 0) yLabel += (-i);
            }
          }
          if (!found) yLabel = "y"+equalSign + yToDraw;
        }
      }
      } // end Is this using Fractions
    }
   
    if (showBigCoord) g.setFont(bigFont); else g.setFont(smallFont);
    FontMetrics fm = g.getFontMetrics();
    int tailleH = 0;
    if (xLabel != null) tailleH  = fm.stringWidth(xLabel);
    if ((yLabel != null) && (fm.stringWidth(yLabel) > tailleH)) tailleH = fm.stringWidth(yLabel);
    if ((tLabel != null) && (fm.stringWidth(tLabel) > tailleH)) tailleH = fm.stringWidth(tLabel);
    // tailleH is the widest label; tailleV is the height of two lines, or three with a t line.
    int tailleV = 2*fm.getHeight();
    if ((pFeFunction != null) && (pFeFunction.getGcType() != 0)) tailleV += fm.getHeight();  // t=....
    // Default placement is to the right of the point, with the first baseline 2 pixels above it.
    int dx = 4;
    int dy = -2;
    
    // If the first line would rise above the top edge the block moves below the point; otherwise,
    // if the last line would pass the bottom of mySize, it moves up by one line plus the descent.
    if(ylbl+dy-fm.getAscent() < 0)
    {
      dy=fm.getAscent();
    }
    else if (ylbl+dy+fm.getDescent()+fm.getHeight() > pTheApplet.mySize().height)
    {
      dy=-fm.getDescent()-fm.getHeight();
    }
    if (localShowPointCoord) dx = 8;
    // The right-edge test uses the default gap of 4 even when dx is 8; on overflow the block moves
    // to the left of the point and drops below it.
    if (xlbl+4+tailleH > pTheApplet.mySize().width)
    {
      dx=-tailleH-4;
      dy=fm.getAscent();
      if (localShowPointCoord) dx-=8; 
    }
    // Big labels get a white halo by drawing each line one pixel above and one below before the
    // real text.
    if (showBigCoord)
    {
      // With shadow
      g.setColor(Color.white);
      if (tLabel != null)
      {
        g.drawString(tLabel, xlbl+dx,ylbl+dy-1);
        g.drawString(xLabel, xlbl+dx,ylbl+dy-1+fm.getHeight());
        g.drawString(yLabel, xlbl+dx,ylbl+dy-1+2*fm.getHeight());
        g.drawString(tLabel, xlbl+dx,ylbl+dy+1);
        g.drawString(xLabel, xlbl+dx,ylbl+dy+1+fm.getHeight());
        g.drawString(yLabel, xlbl+dx,ylbl+dy+1+2*fm.getHeight());
      }
      else
      {
        g.drawString(xLabel, xlbl+dx,ylbl+dy-1);
        g.drawString(yLabel, xlbl+dx,ylbl+dy-1+fm.getHeight());
        g.drawString(xLabel, xlbl+dx,ylbl+dy+1);
        g.drawString(yLabel, xlbl+dx,ylbl+dy+1+fm.getHeight());
      }
      g.setColor(oldColor);
    }
    // The boxed background is painted before the text so the text ends up on top of it.
    if (localShowPointCoord)
    {
      g.setColor(Color.white);
      g.fillRect(xlbl+dx-2, ylbl+dy-fm.getHeight(),tailleH+4, tailleV+fm.getDescent()+2);
      g.setColor(Color.black);
      g.drawRect(xlbl+dx-2, ylbl+dy-fm.getHeight(),tailleH+3, tailleV+fm.getDescent()+1);
      g.setColor(oldColor);
    }
    if ((pFeFunction != null) && (pFeFunction.getGcType() == 1))
    {
      g.drawString(tLabel, xlbl+dx,ylbl+dy);
      g.drawString(xLabel, xlbl+dx,ylbl+dy+fm.getHeight());
      g.drawString(yLabel, xlbl+dx,ylbl+dy+2*fm.getHeight());
    }
    else if ((pFeFunction != null) && (pFeFunction.getGcType() == 2))
    {
      // Draw a "t" inside a circle.
      int w = fm.stringWidth("H");
      // Type 2 shows t as a circled letter as wide as H, with a line across its middle, followed
      // by tLabel without its leading t.
      g.drawOval(xlbl+dx,ylbl+dy-fm.getAscent(),w-1, fm.getAscent());
      pTheApplet.drawLine(g, xlbl+dx,ylbl+dy-fm.getAscent()/2,xlbl+dx+w-1,ylbl+dy-fm.getAscent()/2);
      g.drawString(tLabel.substring(1), xlbl+dx+w,ylbl+dy);
      g.drawString(xLabel, xlbl+dx,ylbl+dy+fm.getHeight());
      g.drawString(yLabel, xlbl+dx,ylbl+dy+2*fm.getHeight());
    }
    else
    {
      g.drawString(xLabel, xlbl+dx,ylbl+dy);
      g.drawString(yLabel, xlbl+dx,ylbl+dy+fm.getHeight());
    }
    

  }
  
  /**
   * Exact equality only, so any rounding difference fails; callers above pair it with a distance
   * test.
   */
  protected boolean PointIsReallyOn(double pX, double pY)
  {
    if ((x==pX) && (y==pY)) return(true);
    return(false);
  }
  
  public feIntersection GetIntersections(fe pFeAutre, ContainerFE pContainer, boolean showIE)
  // Find intersection with object pLine and put it in 'pContainer'
  {
  // No sense to check intersection between two points
  return(null);
  }
 
  /**
   * Angle in degrees at this point between the rays to pPoint1 and pPoint2, from the normalised
   * dot product through acos, so it lies in 0..180. With this at (0,0), (1,0) and (0,1) it is 90.
   * If either point coincides with this one the division is 0/0 and the result is NaN.
   */
  public double AngleWith(fePoint pPoint1, fePoint pPoint2)
  {
    double dx1 = pPoint1.GetX() - x;
    double dy1 = pPoint1.GetY() - y;
    double dx2 = pPoint2.GetX() - x;
    double dy2 = pPoint2.GetY() - y;
    return(Math.acos((dx1*dx2+dy1*dy2)
      /(Math.sqrt(dx1*dx1+dy1*dy1)*Math.sqrt((dx2*dx2+dy2*dy2))))*180/Math.PI);
  }
 
 
  /**
   * Same position means within 1e-8 on each axis separately.
   */
  public boolean HasSamePos(feIntersection pPoint)
  {
    if (Math.abs(pPoint.GetX()-GetX()) < 1e-8)
    {
      if (Math.abs(pPoint.GetY()-GetY()) < 1e-8)
      {
        return(true);
      }
    }
    return(false);
  }
  
  
  // Fractional class
  public static pair getFraction(double pValue)
  // Return the fraction corresponding to this double value (continued fraction expansion)
  {
    // Expands pValue into 13 continued-fraction terms, then evaluates convergents of growing
    // length until the relative error, in percent, falls below 1e-6 or 12 have been tried. For
    // 0.75 the terms start 0, 1, 3 and the third convergent, 3/4, is exact, returning (3,4).
    int max_terms = 12;
    int[] ens = new int[max_terms+1];

    int i=max_terms;
    double val = pValue;
    int indice=0;
    int num=0;
    int den=0;
    double val3 = 0;
    double err = 0;
    double err_max = 1e-6;
    double save = pValue;

    // determine the ensemble
    
    for(i=0;i<max_terms+1;i++)
    {
      // The cast truncates toward zero, so negative values give negative terms; a remainder of
      // exactly 0 makes the next val infinite, which the int cast clamps to Integer.MAX_VALUE.
      ens[i]=(int)(val);
      val3 = val - ens[i];
      val=1/val3;
    }

    i=0;
    err=1;
    while((i<max_terms) && (Math.abs(err) >= err_max))
    {
      indice=i;
      
      // determine frac value
      num=1;
      den=1;
      int numtemp=0;

      // Folds the terms from the last back to the first; after the loop num/den is the convergent,
      // with den holding the previous numerator.
      for(int j=indice;j>=0;j--)
      {
        den=num;
        num=(num*ens[j]+numtemp);
        numtemp=den;
      }
      i++;

      val3=((double)num/(double)den);
      // For pValue 0 this is 0/0, which is NaN and fails the loop test, so 0 returns 0/1 after the
      // first convergent.
      err = 100*Math.abs(val3-pValue)/pValue;
      FigBase.PD("===> decimal="+save+"   value=" + val3 + "   error=" + err);   
      FigBase.PD("===> decimal="+save+"   numerator=" + num + "   denominator=" + den);   
    }
    // The sign is moved to the numerator so callers can compare the denominator with MAXNUM
    // directly.
    if (den < 0)
    {
      den = -den;
      num = -num;
    }
    return(new pair(num,den)); 
  }
  /**
   * Unlike the stray checks, any non-point element counts, not only lines, and the type is
   * ignored; without an applet the point is reported as not alone.
   */
  public boolean isAlonePoint()
  // Return true if this point is "alone" - no lines on it
  {
    if (theApplet == null) return(false);
    ContainerFEIterator it = theApplet.FigureElements.getIterator();
    while (!it.isLast())
    {
      if (!it.Current().isPoint() &&
          (it.Current().GetDistanceTo(x,y) < 1e-6) &&
          it.Current().PointIsReallyOn(x,y)) return(false);
      it.Next();
    }
    return(true);
  }
  public boolean isClosedPoint()
  {
    return(type.equalsIgnoreCase("CLOSED"));
  }
  public boolean isOpenPoint()
  {
    return(type.equalsIgnoreCase("OPEN"));
  }
}
