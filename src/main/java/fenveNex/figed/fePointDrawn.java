package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A point that may be attached to another element (fep) by a parameter pos along it; with no fep
 * it is a free point placed by x and y.
 */
public class fePointDrawn extends fePoint
{
   /** Attributes */
   protected fe fep;                // element the point lies on, null if drawn by user
   protected double pos;            // position on fep
   protected boolean flyOver = false; // if point can be bigger for better clicking, and no other point can be clicked behind
   protected boolean virtualGraphPoint = false;  // points don't draw, just to define graph that can be joined
   protected int joinLineOrder = -1;  // Solution Tips: joining of lines
   protected boolean showCoordLine = false;  // Solution Tips: show coordinate lines

   /**
    * Constructor.
    */
   public fePointDrawn()
      { fep = null;
        flyOver = false; }

   /**
    * Constructor.
    */
   public fePointDrawn(FigEd theApplet)
      { this.theApplet = theApplet;
        fep = null;
        flyOver = false; }

   /**
    * Constructor.
    * @param fep the fe point
    * @param px the px coordinate
    * @param py the py coordinate
    */
   public fePointDrawn(fe fep, double px, double py)
      { super(px, py);
        this.fep = fep;
        type = "cross";
        if (fep != null)
          pos = fep.GetPosition(px, py);
        flyOver = false; }

   /**
    * Constructor.
    * @param theApplet the applet
    * @param fep the fe point
    * @param px the px coordinate
    * @param py the py coordinate
    */
   public fePointDrawn(FigEd theApplet, fe fep, double px, double py)
      { super(theApplet, px, py);
        this.fep = fep;
        type = "cross";
        if (fep != null)
          pos = fep.GetPosition(px, py);
        flyOver = false; }

   /**
    * Constructor.
    * @param fep the fe point
    * @param px the px coordinate
    * @param py the py coordinate
    * @param type the point drawn type
    */
   public fePointDrawn(fe fep, double px, double py, String type)
      { super(px, py);
        this.fep = fep;
        this.type = type;
        if (fep != null)
          pos = fep.GetPosition(px, py);
        flyOver = false; }

   /**
    * Constructor.
    * @param theApplet the applet
    * @param fep the fe point
    * @param px the px coordinate
    * @param py the py coordinate
    * @param type the point drawn type
    */
   public fePointDrawn(FigEd theApplet, fe fep, double px, double py, String type)
      { super(theApplet, px, py);
        this.fep = fep;
        this.type = type;
        if (fep != null)
          pos = fep.GetPosition(px, py);
        flyOver = false; }

   // ************************************ methods ***********************************
   /**
    * Returns a fe copy.
    * @param mainClone     decides if a real copy should be done or not
    * @return a fe copy
    */
   public fe getClone(boolean mainClone)
      {
      // hope that the always the right "fep" will be cloned first, to be really object oriented
      fePointDrawn fepd;
      if (mainClone&&(twinBrother!=null))
        fepd = (fePointDrawn)twinBrother;
      else
        fepd = new fePointDrawn();
      super.clone(fepd,mainClone);
      fepd.x = x;
      fepd.y = y;
      fepd.fep = fep;
      fepd.pos = pos;
      fepd.type = type;
      fepd.radius = radius;
      fepd.flyOver = flyOver;
      fepd.displayText = displayText;
      fepd.virtualGraphPoint = virtualGraphPoint;
      fepd.joinLineOrder = joinLineOrder;
      fepd.showCoordLine = showCoordLine;
      fepd.fontName = fontName;
      fepd.fontSize = fontSize;
      return fepd;
      }

   /**
    * Replaces references.
    * @param thisOld the this old
    * @param thisNew the this new
    */
   public void ReplaceReferences(fe thisOld, fe thisNew)
      { if (fep==thisOld)
          fep = thisNew; }

  /** Returns the pos.
    * @return the pos
    */
  public double GetPos()
    { return pos; }

  /** Sets the pos.
    * @param pos the pos to set
    */
  public void SetPos(double pos)
    { this.pos = pos; }

   /**
    * Parses one attribute assignment.
    */
   protected void ParseInstanciation(ParseRecall parseRecall, ContainerFE cont)
      {
      // number - always?
      NextToken(parseRecall);
      String attributeName = new String(parseRecall.sval.toUpperCase());

      // equals
      NextToken(parseRecall);
      if (parseRecall.ttype != '=')
        ParseError(parseRecall, "'=' expected");

      // value
      NextNumber(parseRecall);
      // The value is always read as a number here, even for string attributes, which then take
      // parseRecall.sval instead.
      double value = parseValue(parseRecall);
      if (attributeName.equals("TYPE"))
        type = parseRecall.sval.toUpperCase();
      else if (attributeName.equals("TEXT"))
        displayText = parseRecall.sval;
      else if (attributeName.equals("FLYOVER"))
        flyOver = parseRecall.sval.toUpperCase().equals("TRUE");
      else if (attributeName.equals("VIRTUALGRAPHPOINT"))
        virtualGraphPoint = parseRecall.sval.toUpperCase().equals("TRUE");
      else if (attributeName.equals("JOINORDER") && !Pack.removeFix("feature0160")) // Solution Tips: joining of lines
        joinLineOrder = (int)value;
      else if (attributeName.equals("SHOWCOORDLINE") && !Pack.removeFix("feature0160")) // Solution Tips: joining of lines
        showCoordLine = parseRecall.sval.toUpperCase().equals("TRUE");
      else if (attributeName.equals("SHOWCOORD"))
        localShowPointCoord = parseRecall.sval.toUpperCase().equals("TRUE");
      else if (attributeName.equals("SHOWFRACTION"))
        localShowFraction = parseRecall.sval.toUpperCase().equals("TRUE");
      else if (attributeName.equals("RADIUS"))
        radius = (int)value;
      else if (attributeName.equals("X"))
        { if (y != -1000.0)
            { x = cont.ToCoordScreenXRotate(value,y);
              // Both results are computed from the original pair, so x must not be overwritten
              // before y is derived from the same grid value.
              y = cont.ToCoordScreenYRotate(value,y); }
              else
                x = value; }
      else if (attributeName.equals("Y"))
        { if (x != -1000.0)
            { y = cont.ToCoordScreenYRotate(x,value);
              x = cont.ToCoordScreenXRotate(x,value); }
              else
                y = value; }
      else if (attributeName.equals("Z"))
        { double GridX = cont.ToCoordGridX(x);
          double GridY = cont.ToCoordGridY(y);
          Matrix m = new Matrix(1,1);
          double[] vec = m.Calc3Dto2D(cont,GridX,GridY,value);
          x = cont.ToCoordScreenXRotate(vec[0],vec[1]);
          // Both results come from the projected pair, like the X and Y branches, which keep the
          // pair from one moment.
          y = cont.ToCoordScreenYRotate(vec[0],vec[1]); }
      else if (attributeName.equals("POS"))
        pos = value;
      else if (attributeName.equals("FONTNAME"))
        fontName = parseRecall.sval;
      else if (attributeName.equals("FONTSIZE"))
        fontSize = (int)value;
      else
        ParseError(parseRecall, "unexpected variable name");
   }


   /**
    * Only the first id in ListIds is used; the list is cleared afterwards, so this must run only
    * once per parse.
    */
   public void ParseAddListIds(ContainerFE container)
      { // the first id names the element the point lies on, "-" for none
        if (ListIds.elementAt(0).equals("-"))
          fep = null;
        else
          fep = container.GetElementByLabelCheck((String)ListIds.elementAt(0));
        ListIds = null;
      }

   /**
    * Parse reconstruct.
    */
   public void ParseReconstruct(ContainerFE cont, int XRange, int YRange)
      {
      // Marked as reconstructed up front and cleared only if fep cannot be rebuilt, so callers can
      // retry later.
      IsReconstructed = true;
      if (fep != null)
        { // make ready the draw function
          // fep has to be placed before this point can be computed from pos along it.
          if (!fep.GetIsReconstructed())
            fep.ParseReconstruct(cont, XRange, YRange);
          if (fep.GetIsReconstructed())
            { FigBase.PD("++++++++  reconstructing point " + "  pos=" + pos);
              fePoint fep2 = fep.GetNewPoint(pos);
              x = fep2.GetX();
              y = fep2.GetY();
              // pos is recomputed from the snapped x and y, so it matches what fep reports for the
              // final position.
              pos = fep.GetPosition(x,y); }
              else
                { FigBase.PrintlnDebug("fePointDrawn::ParseReconstruct: couldn't reconstruct (fep)!!");
                  // -1.0 marks an unset coordinate; only those get a random position, so parsed x
                  // and y are kept.
                  if (x == -1.0)
                    x = fe.GetRandomPos(XRange);
                  if (y == -1.0)
                    y = fe.GetRandomPos(YRange);
                  IsReconstructed = false; }
        }
   else // obviously before the function was created
     { if (x == -1.0)
         x = fe.GetRandomPos(XRange);
       if (y == -1.0)
         y = fe.GetRandomPos(YRange); }
   }

   public fe GetFEP()
      { return fep; }

   /**
    * Set the fe point.
    * @param fep the fe point
    */
   public void SetFEP(fe fep)
     { this.fep = fep; }

   /** Returns the flyOver point.
    * @return the flyOver
    */
   public boolean flyOver()
     {return flyOver;}

   /** Recalculates the position according to x and y
      if the fep is set.
       */
   public void Recalc()
      { if (fep != null)
         pos = fep.GetPosition(x, y); }

   /**
    * Print(Ln) the figure element, shortened version.
    * @param cont          the container
    */
   public void PrintFigureElement(ContainerFE cont)
      { if (theLabel != null)
          System.out.print(theLabel + "[" + GetID() + "]=");
        else
          System.out.print(GetID() + "=");
        System.out.print("Point (");
        if (fep != null)
          { if (fep.theLabel != null)
              System.out.print(fep.theLabel);
              else
                System.out.print(fep.GetID()); }
          else
            System.out.print("-");
        System.out.print(")");
        // Coordinates are printed in grid units, not screen pixels.
        System.out.println(" at (" + "x=" + cont.ToCoordGridX(x) + ",y=" + cont.ToCoordGridY(y) + ");");
      }

   /**
    * Print(Ln) the figure element, for better readability.
    * @param cont          the container
    */
   public String PrintFigureElementForRecall(ContainerFE cont)
      { String str = "";

        str = str + "Point (";
        if (fep != null)
          { if (fep.theLabel != null)
              str = str + fep.theLabel;
              else
                str = str + fep.GetID(); }
          else
            str = str + "-";
        str = str + ") at (";
        // Attributes are written only when they differ from their defaults (flyover false,
        // joinorder -1, type cross), so the text stays short and parses back to the same state.
        if (flyOver)
          str = str + "flyover=`true`,";
        if (virtualGraphPoint)
          str = str + "virtualGraphPoint=`true`,";
        if (joinLineOrder >= 0)
          str = str + "joinorder=" + joinLineOrder + ",";
        if (showCoordLine)
          str = str + "showCoordLine=`true`,";
        if (!type.equalsIgnoreCase("cross"))
          str = str + "type=`" + type + "`,";
        if (displayText != null && !displayText.equals(""))
          str = str + "text=`" + displayText + "`,";

        if (!Pack.removeFix("fix0530"))
          { if (! fontName.equals(""))
              str = str + "fontname=`" + fontName + "`,";
            if (fontSize>0)
              str = str + "fontsize=" + fontSize + ",";
          }


        if (type.equalsIgnoreCase("bigdot"))
          str = str + "radius=" + radius + ",";
        // Free or user-drawn points save x and y; points fixed on an element save only pos, which
        // ParseReconstruct turns back into x and y.
        if (fep == null || GetIsUserDrawn())  // relative position or free position
          str = str + "x=" + cont.ToCoordGridX(x) + ",y=" + cont.ToCoordGridY(y);
          else                                // fixed position on a feElement
            str = str + "pos=" + pos;
        if (theLabel != null && !theLabel.equals("") && enterLabel)
          str = str + ", text=`" + theLabel + "`)";
          else
            str = str + ")";
        return str;
      }

   public void ReplaceElement(fe fe1, fe fe2)
      { if (fep == fe1)
          fep = fe2; }

   public boolean isBasedOn(fe element)
      { if (element != fep)
          return false;
        return true; }

   public boolean isBasedOnNothing()
      { if (fep != null)
          return false;
        return true; }

   /**
    * Besides a direct dependency, this looks one level through an intersection, since a point on
    * an intersection moves with the elements that form it.
    */
   public boolean isBasedFarOn(fe element)
      { if (isBasedOn(element))
          return true;
      if (fep == null)
        return false;
      if (fep.isIntersection())
        return fep.isBasedOn(element);
        else
        return false; }

   public void Readjust()
      {}

   /**
    * Reconstruct the position according to pos if the fep is set.
    */
   public void Reconstruct(ContainerFE cont, int XRange, int YRange)
      { IsReconstructed = true;
        if (fep != null)
          { // make ready the draw function
            if (!fep.GetIsReconstructed())
              fep.Reconstruct(cont, XRange, YRange);
            if (fep.GetIsReconstructed())
              { fePoint fep2 = fep.GetNewPoint(pos);
                x = fep2.GetX();
                y = fep2.GetY();
                pos = fep.GetPosition(x,y); }
                else
                  { FigBase.PrintlnDebug("fePointDrawn::Reconstruct: couldn't reconstruct (fep)!!");
                    x = fe.GetRandomPos(XRange);
                    y = fe.GetRandomPos(YRange);
                    IsReconstructed = false; }
          }
   else // free points get a random position
     { x = fe.GetRandomPos(XRange);
       y = fe.GetRandomPos(YRange); }
   }

   /**
    * Move the position according to pos if the fep is set.
    */
   public void Move(ContainerFE cont, int XRange, int YRange)
      { IsReconstructed = true;
        if (fep != null)
          { // make ready the draw function
            if (!fep.GetIsReconstructed())
              fep.Move(cont, XRange, YRange);
            if (fep.GetIsReconstructed())
              { fePoint fep2 = fep.GetNewPoint(pos);
                // GetNewPoint may return null here; the old x and y are kept then, and pos is
                // recomputed from them.
                if (fep2 != null)
                  { x = fep2.GetX();
                    y = fep2.GetY(); }
                pos = fep.GetPosition(x,y); }
          }
   }

   /**
    * Two points can merge only if both sit at exactly the same screen position (exact double
    * equality) and are not both tick marks; a point still at the unset (-1.0, -1.0) position never
    * merges.
    */
   public boolean canExtend(fe element)
      { if (!element.isPoint() || element.isLength())
          return false;
        if (element.isHideWhite())
          return false;
        fePoint ePoint = (fePoint)element;
        if ((type.equalsIgnoreCase("UPTICK") || type.equalsIgnoreCase("DOWNTICK")) &&
            (ePoint.type.equalsIgnoreCase("UPTICK") || ePoint.type.equalsIgnoreCase("DOWNTICK")))
          return false;
        if (x == -1.0 && y == -1.0)
          return false;
        if (x != ePoint.GetX() || y != ePoint.GetY())
          return false;
        return true; }

   /**
    * Extend function.
    * @param other      the other element
    */
   public void Extend(fe other)
      { type       = ((fePoint)other).type;
        radius     = ((fePoint)other).radius;
        showBigCoord = ((fePoint)other).showBigCoord;
        // Taking the open style means lines built on this point are recalculated, presumably so
        // they stop at the open point; the loop runs until isLast.
        if (type != null && type.equalsIgnoreCase("open"))
          { ContainerFEIterator it = other.theApplet.FigureElements.getIterator();
            while (!it.isLast())
              { if (it.Current().isLine())
                  { if (it.Current().isBasedOn((this)))
                     it.Current().Recalc(); }
                it.Next(); }
             return; }
      }

   /**
    * Checks if is point drawn.
    * @return true if is a point drawn
    */
   public boolean isPointDrawn()
     { return true; }
      
   /**
    * Draw the element.
    * @param drawArea the applet to draw on
    * @param g the graphics object
    */
    public void Draw(FigEd drawArea, Graphics g, int xDraw)
      { if (fep != null && fep.isFunction())
          super.Draw(drawArea, g, xDraw, (feFunction)fep);
        else
          { super.Draw(drawArea, g, xDraw);
            // Solution Tips: joining of lines

            if (!Pack.removeFix("feature0160")) {

              if (showCoordLine && drawArea != null && drawArea.FigureElements != null)
                { double gridX = drawArea.FigureElements.ToCoordGridX(x);
                  double gridY = drawArea.FigureElements.ToCoordGridY(y);
                  // round to the graduation

                  gridX = (double)Math.round(gridX * drawArea.FigureElements.GetXGraduation())/drawArea.FigureElements.GetXGraduation();
                  gridY = (double)Math.round(gridY * drawArea.FigureElements.GetYGraduation())/drawArea.FigureElements.GetYGraduation();

                  Color oldColor;
                  // The caller's color is restored after the light gray guide lines.
                  oldColor = g.getColor();
                  g.setColor(Color.lightGray);
                  g.drawString("" + gridX, (int)(x)+2, drawArea.drawY(drawArea.FigureElements.GetYOffset())-2);
                  g.drawString("" + gridY, drawArea.drawX(drawArea.FigureElements.GetXOffset())+2, (int)y-2);
                  drawArea.drawBrokenLine(g, x, y, drawArea.drawX(drawArea.FigureElements.GetXOffset()), y, 5, 5);
                  drawArea.drawBrokenLine(g, x, y, x, drawArea.drawY(drawArea.FigureElements.GetYOffset()), 5, 5);
                  g.setColor(oldColor);
                }

              // This compares by reference; drawing in the closer color while the eraser is active
              // records this point as the one under the cursor.
              if (drawArea.colorCloser == g.getColor())
                if (drawArea.currentTool != null && drawArea.currentTool.isToolEraser())
                  drawArea.currentCloserPoint = this;
            }
          }
      }

   /**
    * Draw the highlighted point.
    * @param drawArea the applet to draw on
    * @param g the graphics object
    */
   public void DrawHighlight(FigEd drawArea, Graphics g)
      { Draw(drawArea, g, drawArea.colorCloser, 1);
        // An intersection point also highlights the intersection it depends on.
        if (fep != null && fep.isIntersection())
          fep.DrawHighlight(drawArea, g); }

   /** virtualGraphPoint function.
   */
   public void virtualGraphPoint()
      { virtualGraphPoint = true; }

   /** isVirtualGraphPoint function, returns if fePointDrawn is a virtual graph point
    * @return isVirtualGraphPoint
   */
   public boolean isVirtualGraphPoint()
      { return virtualGraphPoint; }

   /**
   * Set the order in which the graph points are joined.
   * Solution Tips: joining of lines. 
   * @param joinLineOrder The position in the sequence of points to join together.
   */
   public void setJoinLineOrder(int joinLineOrder)
     { this.joinLineOrder = joinLineOrder; }
   
   /**
   * Get the order in which the graph points are joined.
   * Solution Tips: joining of lines. 
   * @return The position in the sequence of points to join together.
   */
   public int getJoinLineOrder()
     { return joinLineOrder; }

   /**
   * Set the show coord lines for these graph points.
   * Solution Tips: joining of lines. 
   * @param showCoordLine the show coord line
   */
   public void setShowCoordLine(boolean showCoordLine)
     { this.showCoordLine = showCoordLine; }
   
   /**
   * Determines if there should be coordinate lines displayed.
   * Solution Tips: joining of lines. 
   * @return the show Coord line
   */
   public boolean showCoordLine()
     { return showCoordLine; }
   
}
