/*
 * Interactive tool that builds a rational function y = (A·x² + B·x + C)/(D·x + E) from successive
 * clicks. The clicks fix the vertical asymptote x = k1, then two points of the slanted asymptote,
 * then a point the curve must pass through; in style 2 a fifth point gives the other branch its
 * own constant C2. Move recomputes the coefficients for the current stage from the snapped cursor,
 * DrawTool and DrawFunc render the crosshair and push those coefficients into the preview element
 * zfe, and Up fixes the stage by clearing the next free flag and, where enabled, repositions the
 * mouse. Take resets the flags, and the last Up adds a finished feRational2 and releases the tool.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

// Tool rational function v E

public class TlRational2 extends Tl {
  /**
   * Current tool point in screen coordinates; Move sets it, and the grid values below are
   * converted from it.
   */
  protected double x1, y1;
  /**
   * The first of these flags that is still true gives the stage: stage 1 while pt1Free is true, up
   * to stage 5 once all four are false.
   */
  protected boolean pt1Free = true;	// [*]
  protected boolean pt2Free = true;	// [*]
  protected boolean pt3Free = true;	// [*]
  protected boolean pt4Free = true;	// [*]

  protected fe fe1; // ссылка на фик., "примаг",
		    // к кот-му примагнитился пользователь
  protected int W, H;
  /**
   * Preview element whose coefficients are overwritten on each DrawFunc; Up adds separate
   * feRational2 objects to the figure list.
   */
  protected feRational2 zfe;

  protected final static Font fnt = new Font("Serif", Font.BOLD, 12);

  /**
   * With these defaults (A = C = D = 1, B = E = 0) the starting function is (x² + 1)/x.
   */
  protected double defaultA, defaultB, defaultC, defaultD, defaultE;
  /**
   * Coefficients in grid coordinates; C2 replaces C on the second branch in style 2 and starts as
   * NaN.
   */
  protected double A, B, C, C2, D, E;
  /**
   * Grid coordinates of the clicked points: (a0,b0) and (a1,b1) on the slanted asymptote, (a2,b2)
   * on the first branch, (a3,b3) on the second.
   */
  protected double a0, b0, a1, b1, a2, b2, a3, b3;
  /**
   * k1 is the grid x of the vertical asymptote; k2 is the weight c of the term c/(x−k1) that makes
   * the curve pass through (a2,b2).
   */
  protected double k1, k2;

  protected int stage; // 1, 2, 3, 4, 5 - первый, второй, третий, четвертый
		       // и пятый чертеж соотв.

  protected boolean firstLeft = false;
  /**
   * These flags record which side of x = k1 the first and second branch points lie on; they are
   * set in Move and DrawFunc and copied to the final element.
   */
  protected boolean secondLeft = false;
  protected boolean firstTop = false;
  /**
   * Grid distance from k1 of the stage-four starting cursor, reused in Up to start stage five at
   * the same distance on the other side.
   */
  protected double saveX1;

  public TlRational2(FigEd theApplet, int w, int h) {
    super(theApplet);
    defaultA = defaultC = defaultD = 1;
    defaultB = defaultE = 0;
    A = defaultA;
    B = defaultB;
    C = defaultC;
    C2 = Double.NaN;
    D = defaultD;
    E = defaultE;
    W = w;
    H = h;
    zfe = new feRational2();
  } // TlRational2()

  // [*] -- это х-ра и методы селекторов. Может быть, разместить все
  // селекторы в конце файла?

  public boolean isToolRational2() {
    return true;
  }

  public void ReplaceReferences(fe fe, fe feNew)
  // в случае удаления фигурного элемента "заменить" ссылки на него.
  {
    // fe1 is the only figure reference this tool holds, so it is the only one redirected.
    if (fe1 == fe) fe1 = feNew;
  }

  public double GetX1() {
    return x1;
  } // GetX1()

  public double GetY1() {
    return y1;
  } // GetY1()

  public fe GetFE1() {
    return fe1;
  } // GetFE1()

  protected boolean isC2Valid()
  {
	// Returns true here, so in style 2 stage five DrawFunc always passes C2 to the preview.
	return true;
  }

  protected void DrawFunc(Graphics g, double A, double B,
    double C, double D, double E)
  // рисуем графическое представление, причем, необходимо обращ. внимание
  // на правила пасования, а также границы области, где можно точки
  // ставить и перемещать.
  {
    zfe.SetA(A);
    zfe.SetB(B);
    zfe.SetC(C);
    zfe.SetD(D);
    zfe.SetE(E);
    zfe.SetStage(stage);
    // Each stage passes only the values fixed so far: stage 1 gets k1, stage 2 nothing extra,
    // stage 3 the first asymptote point, and stage 4 all three points and k1.
    if (pt1Free) {
      zfe.SetK1(k1);
    } else if (pt2Free) {
      ;
    } else if (pt3Free) {
      zfe.SetA0(a0);
      zfe.SetB0(b0);
    } else if (pt4Free) {
      zfe.SetA0(a0);
      zfe.SetB0(b0);
      zfe.SetA1(a1);
      zfe.SetB1(b1);
      zfe.SetA2(a2);
      zfe.SetB2(b2);
      zfe.SetK1(k1);
    } else
      if (theApplet.Rational2ToolStyle == 2)
        if (stage == 5)
        {
          if (isC2Valid())
          {
            zfe.SetC2(C2);
	    // The second branch is drawn left of the asymptote when the cursor is left of k1's screen
	    // x.
	    if(x1 < theApplet.FigureElements.ToCoordScreenX(k1)) {
	      secondLeft = true;
	      zfe.drawLeft2();
	    } else {
	      secondLeft = false;
	      zfe.drawRight2();
	    }
          }
          else
          {
            zfe.SetC2(Double.NaN);
          }
        }
    g.setColor(theApplet.colorTool);
    zfe.Draw(theApplet, g, 1);
  } // DrawFunc()

  protected void DrawTool(Graphics g, double A, double B,
    double C, double D, double E)
  // изображение третьего уровня представления.
  {
    fePoint point1;

    g.setColor(Color.gray);

    // Stage one shows only a tooltip; later stages draw a crosshair through the cursor plus a
    // point marker. Tooltips appear only while Pack.removeFix returns false for "feature0046".
    if (pt1Free) {

      g.setColor(theApplet.colorTool);
      if(!Pack.removeFix("feature0046"))
      {
        DrawToolTips(g, x1, y1, "place_v_asymptote", "tr");
      }

    } else if (pt2Free) {

      theApplet.drawLine(g, 0, (int)y1, W, (int)y1, true);
      theApplet.drawLine(g, (int)x1, 0, (int)x1, H, true);

      point1 = new fePoint(x1, y1);
      g.setColor(theApplet.colorTool);
      point1.Draw(theApplet, g, 2);

      zfe.SetFirstAsmyptote(- 3);  // -3 - скользящая прямая (=) матем.

      if(!Pack.removeFix("feature0046"))
      {
        DrawToolTips(g, x1, y1, "place_s_asymptote_1", "br");
      }

    } else if (pt3Free) {

      theApplet.drawLine(g, 0, (int)y1, W, (int)y1, true);
      theApplet.drawLine(g, (int)x1, 0, (int)x1, H, true);

      point1 = new fePoint(x1, y1);
      g.setColor(theApplet.colorTool);
      point1.Draw(theApplet, g, 2);

      zfe.SetFirstAsmyptote(- 4);  // -4 - скользящая наклон. (=) (дробно-лин.)

      if (!Pack.removeFix("feature0046")) {
        DrawToolTips(g, x1, y1, "place_s_asymptote_2", "br");
      }
    } else {
      theApplet.drawLine(g, 0, (int) y1, W, (int) y1, true);
      theApplet.drawLine(g, (int) x1, 0, (int) x1, H, true);

      point1 = new fePoint(x1, y1);
      g.setColor(theApplet.colorTool);
      point1.Draw(theApplet, g, 2);

      // Marker -1 is used for stages four and five.
      zfe.SetFirstAsmyptote( -1);

      if (!Pack.removeFix("feature0046")) {
        DrawToolTips(g, x1, y1, pt4Free ? "place_point" :
                             "place_another_point",
                     "tr");
      }
    }

    DrawFunc(g, A, B, C, D, E);
  } // DrawTool()

  public void DrawToolOnly(Graphics g) {
    DrawTool(g, A, B, C, D, E);
  }

  public void Take() {
    // All four point flags are reset so a new figure starts from stage one.
    pt1Free = pt2Free = pt3Free = pt4Free = true;
    // Drops the magnet reference and the applet's shared point, resets the preview marker and
    // hides the preview until the next Move turns drawing back on.
    fe1 = null;
    theApplet.fept1 = null;
    zfe.SetFirstAsmyptote( -2.0);
    zfe.SetDraw(false);
  } // Take()

  public boolean isDown() {
    // True from stage four on, once the vertical asymptote and both asymptote points are fixed.
    if (!pt1Free && !pt2Free && !pt3Free) {
      return true;
    }
    return false;
  }

  public void Move(double x, double y) {
    zfe.SetDraw(true);
    ksCloserFigure cf;

    if (pt1Free) stage = 1; else if(pt2Free) stage = 2;
    else if(pt3Free) stage = 3; else if(pt4Free) stage = 4;
    else stage = 5;

    cf = theApplet.GetCloseFigure(zcloser, x, y);

    if (pt1Free) {
      // Stage one keeps the point on the screen row of grid y = 0, so only x follows the cursor or
      // the snapped figure.
      y1 = theApplet.FigureElements.RoundCoordGridY(x,
        theApplet.FigureElements.ToCoordScreenY(0));

      if (cf == null) {
        closerFigure = null;
        x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
      } else {
        closerFigure = cf;
        x1 = cf.GetX();
      }

      // When A = D = 1 this gives ((x−k1)² + 1)/(x−k1) = (x−k1) + 1/(x−k1); for example, k1 = 2
      // yields B = −4, C = 5, E = −2.
      k1 = theApplet.FigureElements.ToCoordGridX(x1);
      B = -2 * k1;
      C = 1 + k1 * k1;
      E = -k1;
    } else if (pt2Free) {
      if (cf == null) {
        closerFigure = null;
        x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
        y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
      } else {
        closerFigure = cf;
        x1 = cf.GetX();
        y1 = cf.GetY();
      }

      a0 = theApplet.FigureElements.ToCoordGridX(x1);
      b0 = theApplet.FigureElements.ToCoordGridY(y1);

      // так как хранится значение А реального (для рисования) гр.
      B = -k1 + b0 - a0;
      // The numerator becomes (x−k1)(x + b0 − a0) + 1, so the curve is x + b0 − a0 + 1/(x−k1),
      // with a slope-one asymptote through (a0,b0).
      C = 1 - k1 * (b0 - a0);
    } else if (pt3Free) {

      if (cf == null) {
        closerFigure = null;
        x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
        y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
      } else {
        closerFigure = cf;
        x1 = cf.GetX();
        y1 = cf.GetY();
      }

      a1 = theApplet.FigureElements.ToCoordGridX(x1);
      b1 = theApplet.FigureElements.ToCoordGridY(y1);

      // The asymptote now runs through (a0,b0) and (a1,b1) with slope A/D. E = −k1·D keeps the
      // pole at k1, and the hyperbolic weight stays 1 because C carries D·1.
      A = b1 - b0;
      B = k1 * b0 - k1 * b1 + b0 * a1 - a0 * b1;
      C = a1 - a0 - k1 * (b0 * a1 - a0 * b1);
      D = a1 - a0;
      E = k1 * (a0 - a1);
    } else if (pt4Free) {
      if (cf == null) {

        closerFigure = null;

        x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
        y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
      } else {

	closerFigure = cf;

        x1 = cf.GetX();
        y1 = cf.GetY();
      }

      // явно c незм.б.<0 иначе не прямая
      a2 = theApplet.FigureElements.ToCoordGridX(x1);
      b2 = theApplet.FigureElements.ToCoordGridY(y1);

      // k2 = (a2−k1)·(b2 − asymptote(a2)) is the weight that puts (a2,b2) on the curve; for
      // example, k1 = 0, asymptote y = x and point (1,3) give k2 = 2.
      k2 = (a2 - k1) * (b2 - (a2 - a0) * (b1 - b0) / (a1 - a0) - b0);

      // Only C changes: it is the stage-three C with weight k2 in place of 1, that is, k2·D −
      // k1·(b0·a1 − a0·b1).
      C = k2 * a1 - k2 * a0 - k1 * b0 * a1 + k1 * a0 * b1;

      // In style 2 this weight applies to one branch only, chosen by the cursor's side of x = k1.
      if (theApplet.Rational2ToolStyle == 2) {
	// второй "мостик"
	if(x1 < theApplet.FigureElements.ToCoordScreenX(k1)) {
	  zfe.drawLeft();
	  firstLeft = true;
	} else {
	  zfe.drawRight();
	  firstLeft = false;
	}
      }
    } else { // переместить за точку k1
      // Stage five exists only in style 2; the same construction applied to (a3,b3) yields C2, the
      // constant for the other branch.
      if (theApplet.Rational2ToolStyle == 2) {
        if (cf == null) {

          closerFigure = null;

          x1 = theApplet.FigureElements.RoundCoordGridX(x, y);
          y1 = theApplet.FigureElements.RoundCoordGridY(x, y);
        } else {

	  closerFigure = cf;

          x1 = cf.GetX();
          y1 = cf.GetY();
        }
	// явно c незм.б.<0 иначе не прямая
	a3 = theApplet.FigureElements.ToCoordGridX(x1);
	b3 = theApplet.FigureElements.ToCoordGridY(y1);

      	double k3 = (a3 - k1) * (b3 - (a3 - a0) * (b1 - b0) / (a1 - a0) - b0);

      	C2 = k3 * a1 - k3 * a0 - k1 * b0 * a1 + k1 * a0 * b1;
      }
    }
  } // Move()

  public void Up(double x, double y) {
    double fx, fx1;
    double scrX, scrY;
    int tmpX, tmpY;
    int x2, y2;

    // Stage one pins the point to grid y = 0, either by moving the cursor with the robot or by
    // calling Move directly; which one depends on Pack.removeFix for "feature0194e".
    if(pt1Free) {
      pt1Free = false;

      if(!Pack.removeFix("feature0194e")) {
        tmpX = (int)x;
        tmpY = (int) (theApplet.FigureElements.ToCoordScreenY(0));
        theApplet.robotMouseMove(tmpX, tmpY);
      } else {
        Move(x, (int) (theApplet.FigureElements.ToCoordScreenY(0)));
      }

    } else if(pt2Free) {
      pt2Free = false;

      if(!Pack.removeFix("feature0194")) {
        // The stage-three cursor starts two grid units right and up from (a0,b0), a position on
        // the slope-one asymptote shown in stage two.
        scrX = theApplet.FigureElements.ToCoordScreenX(
        theApplet.FigureElements.ToCoordGridX(x1) + 2);
        scrY = theApplet.FigureElements.ToCoordScreenY(
        theApplet.FigureElements.ToCoordGridY(y1) + 2);

        x2 = (int) scrX;
        y2 = (int) scrY;
        theApplet.robotMouseMove(x2, y2);
      }

    } else if(pt3Free) {
      // D = a1 − a0, so zero means both asymptote points share an x and the denominator vanishes;
      // in that case the stage is not advanced.
      if(D != 0) {
        pt3Free = false;

        if(!Pack.removeFix("feature0194")) {
          // The stage-four cursor goes halfway between the clicked x and k1, onto the current
          // curve; for example, k1 = 0 and x = 4 give fx = 2 and saveX1 = 2.
          fx = (theApplet.FigureElements.ToCoordGridX(x1) + k1)/2;
          fx1 = (A*fx*fx + B*fx + C)/(D*fx + E);

	  saveX1 = Math.abs(fx - k1);

          scrX = theApplet.FigureElements.ToCoordScreenX(fx);
          scrY = theApplet.FigureElements.ToCoordScreenY(fx1);

          x2 = (int) scrX;
          y2 = (int) scrY;

          theApplet.robotMouseMove(x2, y2);
        }
      }

    } else if(pt4Free) {
      boolean vertical  = false;
      // Rejects a point on the vertical asymptote or on the slanted asymptote, where k2 would be
      // zero; D ≠ 0 from stage three keeps a0 − a1 nonzero here.
      if(a2 == k1) vertical = true;
      else if(b2 == ((a2-a1)/(a0 - a1))*(b0 - b1) + b1)
        vertical = true;

      if(!vertical) { // не прямая x == k1 или y == const.
        pt4Free = false;

        // Without a snapped figure, a drawn point is created at the click and recorded as fe1 and
        // as the applet's fept1.
        if(closerFigure == null)
        {
          fe1 = new fePointDrawn(null, x1, y1);
          theApplet.fept1 = fe1;
          theApplet.AddFigureElement(fe1, false);
        }

        if(theApplet.Rational2ToolStyle == 2) {

          if(!Pack.removeFix("feature0194")) {

            // Mirrors saveX1 to the other side of k1, so the stage-five cursor starts on the other
            // branch.
            if(theApplet.FigureElements.ToCoordGridX(x1) > k1) {
              fx = k1 - saveX1;
            } else {
              fx = k1 + saveX1;
            }
            fx1 = (A*fx*fx + B*fx + C)/(D*fx + E);

            scrX = theApplet.FigureElements.ToCoordScreenX(fx);
            scrY = theApplet.FigureElements.ToCoordScreenY(fx1);

            x2 = (int) scrX;
            y2 = (int) scrY;
            theApplet.robotMouseMove(x2, y2);
          }
        } else {
          // Styles other than 2 finish at stage four: the curve is stored and the tool released.
          feRational2 zfe2 = new feRational2(theApplet, A, B, C, D, E);
          // изменяемый, точнее, хранимый гр.элемент
          theApplet.AddFigureElement(zfe2, true);
          theApplet.NoTool();
        }
      }
    } else {
      if(theApplet.Rational2ToolStyle == 2) {
        theApplet.FigureElements.ToCoordGridX(x1);
        theApplet.FigureElements.ToCoordGridY(y1);

        boolean vertical  = false;
        // Same degeneracy test as stage four, on the fifth point, before the
        // two-branch figure is committed.
        if(a3 == k1) vertical = true;
        else if(b3 == ((a3-a1)/(a0 - a1))*(b0 - b1) + b1)
          vertical = true;

        if(!vertical) { // не прямая x == k1 или y == const.
          if(closerFigure == null) { // тогда тек. ф.п. не станет выделяемым
            fe1 = new fePointDrawn(null, x1, y1);
            theApplet.fept1 = fe1;
            theApplet.AddFigureElement(fe1, false);
          }

          // The final element gets both branch choices and C2, so its two sides of x = k1 can use
          // different constants.
          feRational2 zfe2 = new feRational2(theApplet, A, B, C, D, E);

          if(firstLeft) zfe2.drawLeft();
	  else zfe2.drawRight();
          zfe2.SetC2(C2);
          if(secondLeft) zfe2.drawLeft2();
	  else zfe2.drawRight2();

          // изменяемый, точнее, хранимый гр.элемент
          theApplet.AddFigureElement(zfe2, true);
          theApplet.NoTool();
        }
      }
    }
  } // Up()

  public void removeToolDisplay() {
    // Moves the tool point to negative screen coordinates, so the crosshair and marker fall
    // outside the visible area.
    x1 = y1 = -500;
  } // removeToolDisplay()

  public boolean GetPt1Free() {
    return pt1Free;
  }

  public boolean GetPt2Free() {
    return pt2Free;
  }

  public boolean GetPt3Free() {
    return pt3Free;
  }


} // class TlRational2
