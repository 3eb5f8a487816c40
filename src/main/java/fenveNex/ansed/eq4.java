/*
 * An abstract expression node with four children: a lower bound, an upper bound, a body and a
 * differential term. It is shown as an operator with its bounds stacked below and above it, then
 * the body, a literal "d" and the differential term. Most checks walk the children in the order
 * Left, Right, Term, dTerm and combine the answers with OR, AND or a sum. Caret moves use
 * PosCaret, where 0 means the caret sits before the whole node. CalcDrawEq must run before DrawEq,
 * and CalcDrawEqTree before DrawEqTree, because the draw methods read the sizes those calls store.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Adds the child dTerm to the Left, Right and Term children it inherits, and mirrors each
 * inherited walk so that the fourth child is included.
 */
abstract class eq4 extends eq3 {
      /**
       * Only the five-argument constructor sets this field. After the one-argument constructor it
       * stays null unless it is assigned later, which is why some walks below test it for null.
       */
      protected eqBase dTerm;

      /**
       * Builds the node with no children of its own; dTerm is left null.
       */
      public eq4(AnsEd applet) {
          super(applet);
      }

      /**
       * LL, UL and L are passed on to the eq3 constructor, and DL becomes the differential term.
       */
      public eq4(AnsEd applet, eqBase LL, eqBase UL, eqBase L, eqBase DL) {
          super(applet, LL, UL, L);

          // A null DL is replaced by a fresh eq0Variable, so dTerm is never null after this
          // constructor returns.
          if(DL != null) dTerm = DL; // Differential term
          else dTerm = new eq0Variable(theApplet);
          // Applies to either branch, so a node passed in by the caller is changed in place as
          // well.
          dTerm.needsBrackets = true;
      }

      /**
       * The differential term is the last thing drawn, so the period test goes to it alone.
       */
      public int endsWithPeriod() {return dTerm.endsWithPeriod();}

      // Module for adding an element to detect read only
      protected boolean hasRO(){
        // Short-circuit OR. The first child that reports a read-only part ends the walk, and the
        // node counts as read-only-bearing if any of its four children does.
        if(Left.hasRO() || Right.hasRO() || Term.hasRO() || dTerm.hasRO()) return true;
        else return false;
      }

      /**
       * All four children must be evaluable. A single false answer makes the whole node
       * unevaluable.
       */
      public boolean canEval(){
        if (Left.canEval() && Right.canEval() && Term.canEval() && dTerm.canEval()) return true;
        else return false;
      }

      /**
       * Adds the differential term to the inherited comma check. The first true answer wins.
       */
      public boolean HasInvalidComma() {
          if (super.HasInvalidComma() || dTerm.HasInvalidComma()) return true;
          else return false;
      }

      public String HasMissingPar() {
          // Returns the first non-null report in the order Left, Right, Term, dTerm. The result is
          // null only when all four children report null.
          String answer;
          answer = Left.HasMissingPar();
          if (answer != null) return answer;

          answer = Right.HasMissingPar();
          if (answer != null) return answer;

          answer = Term.HasMissingPar();
          if (answer != null) return answer;

          return dTerm.HasMissingPar();
      }

/*************************** CHANGE TREE ***************************/


      public eqBase ChangeTree() {
          // A child in the don't-know state replaces the whole node. That child is returned as is,
          // before any child is rebuilt and without rotating anything.
          eq2 child;

          if(Left.isDontKnow()) return Left;
          if(Right.isDontKnow()) return Right;
          if(Term.isDontKnow()) return Term;
          if(dTerm.isDontKnow()) return dTerm;

          // Each child is rebuilt first and the new node is stored, because a child's ChangeTree
          // may return a different node. The priority test below therefore sees dTerm after its
          // own rewrite.
          dTerm = dTerm.ChangeTree();
          Term = Term.ChangeTree();
          Left = Left.ChangeTree();
          Right = Right.ChangeTree();

          // Roll up to the top the level 2 whose priority is > one of the current level 3
          if (dTerm.is2() && (PriorityNb() < ((eq2) dTerm).PriorityNb())) {
              // Rotation. The eq2's Left becomes this node's dTerm, and this node becomes the
              // eq2's Left, so the eq2 is the new root returned to the caller. For example, if
              // dTerm is an eq2 whose Left is x, the result is that eq2 with this node (now having
              // dTerm = x) as its Left.
              child = (eq2) dTerm;
              dTerm = child.Left;
              child.Left = this;
              return child;
          }

          return this;
      }

/************************** HTML, LATEX TRANSFORMATION **************************/

      public String EqToLatex() {
          // LaTeX form: operator, subscript Left, superscript Right, then Term, "d" and dTerm. If
          // the children render as 0, 1, x and x, the text after the operator is _{0}^{1}xdx.
          return EqToLatexOperator() + "_{" + Left.EqToLatex() +
                  "}^{" + Right.EqToLatex() + "}" + Term.EqToLatex() +
                  "d" + dTerm.EqToLatex();
      }

      public String EqToHtml3() {
          // The HTML3 form marks the subscript with a pair of underscores and the superscript with
          // a pair of carets around each bound.
          return EqToHtml3Operator() + "_" + Left.EqToHtml3() + "_" +
                  "^" + Right.EqToHtml3() + "^" + Term.EqToHtml3() +
                  "d" + dTerm.EqToLatex();
      }


      public String EqToString(boolean flatten) {
          // Serialises as operator[Left;Right;Term;dTerm], with the flatten flag passed to every
          // child.
          return EqToStringOperator() + "[" + Left.EquationToString(flatten) + ";" +
                  Right.EquationToString(flatten) + ";" + Term.EquationToString(flatten) +
                  ";" + dTerm.EquationToString(flatten) + "]";
      }

      public String EqToStringInsert(String target, String buffer, boolean flatten) {
          // When the caret sits on this node, the text is built here instead of in the children.
          if (theApplet.theCaret == this) {
              StringBuffer theStore = new StringBuffer();
              // The && binds tighter than ||, so this reads (isNewSelection && newCarDrag) ||
              // Drag. When neither a new-selection drag nor a drag is in progress, the buffer is
              // put in front of the bracketed node only if PosCaret is 0; any other caret position
              // yields an empty string.
              if (!(theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag)) {
                  if (PosCaret == 0)
                      theStore = theStore.append(buffer).append("[").append(EqToString(flatten)).append("]");
              } else
                  theStore.append(buffer);
              return theStore.toString();
          }
          // The caret is elsewhere, so the same bracketed, semicolon-separated form is rebuilt
          // with each child's insert-aware string.
          return (new StringBuffer())
                  .append(EqToStringOperator()).append("[").
                  append(Left.EquationToStringInsert(target, buffer, flatten)).append(";").
                  append(Right.EquationToStringInsert(target, buffer, flatten)).append(";").
                  append(Term.EquationToStringInsert(target, buffer, flatten)).append(";").
                  append(dTerm.EquationToStringInsert(target, buffer, flatten)).append("]").toString();
      }

/************************************** CARET *****************************************/

      public eqBase FindCaretClick(int x, int y) {
          // The first child whose rectangle holds the point takes the click. A click on the
          // operator or on the "d" glyph lands in no child, and the caret then goes to the right
          // end of dTerm.
          if (Left.isPointInRect(x, y)) return Left.FindCaretClick(x, y);
          if (Right.isPointInRect(x, y)) return Right.FindCaretClick(x, y);
          if (Term.isPointInRect(x, y)) return Term.FindCaretClick(x, y);
          if (dTerm.isPointInRect(x, y)) return dTerm.FindCaretClick(x, y);

          return dTerm.GetRightEndPar();
      }

      public eqBase FindCaretDoubleClick(int x, int y) {
          // A double click selects the whole node only when nothing inside is read-only, no edit
          // box is present and the point lies within the node. Otherwise the click is passed down.
          if ((!hasRO() && (!HasEditBox()) && isPointInRect(x, y)))
              return this;
          if (Left.isPointInRect(x, y)) return Left.FindCaretDoubleClick(x, y);
          if (Right.isPointInRect(x, y)) return Right.FindCaretDoubleClick(x, y);
          if (dTerm.isPointInRect(x, y)) return dTerm.FindCaretDoubleClick(x, y);

          // dTerm is tested before Term, and Term is the fallback even when the point lies in no
          // child.
          return Term.FindCaretDoubleClick(x, y);
      }

      public eqBase FindCaretDrag(int x, int y, int x0, int y0) {
          // Both drag ends must lie in the same child for the selection to descend into it. Ends
          // in different children, or outside every child, select this whole node.
          if (Left.isPointInRect(x, y) && Left.isPointInRect(x0, y0))
              return Left.FindCaretDrag(x, y, x0, y0);
          if (Right.isPointInRect(x, y) && Right.isPointInRect(x0, y0))
              return Right.FindCaretDrag(x, y, x0, y0);
          if (Term.isPointInRect(x, y) && Term.isPointInRect(x0, y0))
              return Term.FindCaretDrag(x, y, x0, y0);
          if (dTerm.isPointInRect(x, y) && dTerm.isPointInRect(x0, y0))
              return dTerm.FindCaretDrag(x, y, x0, y0);

          return this;
      }

      protected boolean HasSubEquation(eqBase foo) {
          // Extends the inherited containment test to the differential term.
          if (super.HasSubEquation(foo)) return true;
          return dTerm.HasSubEquation(foo);
      }

      protected eqBase getCommonEq(eqBase foo0, eqBase foo1){
          // Finds the deepest node holding both foo0 and foo1. Each child is tried first, then
          // this node, and the result is null when this subtree does not hold both.
          if (Left.HasSubEquation(foo0) && Left.HasSubEquation(foo1))
            return Left.getCommonEq(foo0, foo1);
          if (Right.HasSubEquation(foo0) && Right.HasSubEquation(foo1))
            return Right.getCommonEq(foo0, foo1);
          if (Term.HasSubEquation(foo0) && Term.HasSubEquation(foo1))
            return Term.getCommonEq(foo0, foo1);
          if (dTerm.HasSubEquation(foo0) && dTerm.HasSubEquation(foo1))
            return dTerm.getCommonEq(foo0, foo1);
          if (HasSubEquation(foo0) && HasSubEquation(foo1))
            return this;

          return null;

        }

      /**
       * The caret can move left unless it already sits before the node (PosCaret 0).
       */
      protected boolean CanGoLeft(eqBase foo) {if(PosCaret==0) return false; return true; }
      protected eqBase GoLeft (eqBase foo)
      {

          // The visual order is: before the node, Left, Right, Term, dTerm. Leaving the left edge
          // of one child lands at the right end of the child before it. Leaving the left edge of
          // Left sets PosCaret to 0, which puts the caret before the whole node.
          if (Left.HasSubEquation(foo))
          {
              if (Left.CanGoLeftPar(foo)) return Left.GoLeftPar(foo);
              else { PosCaret = 0; return this; }
          }
          else if (Right.HasSubEquation(foo))
              if (Right.CanGoLeftPar(foo)) return Right.GoLeftPar(foo); else return Left.GetRightEndPar();
          else if (Term.HasSubEquation(foo))
              if (Term.CanGoLeftPar(foo)) return Term.GoLeftPar(foo); else return Right.GetRightEndPar();


          // Reached when foo is in none of Left, Right or Term, which for a contained foo means it
          // is in dTerm.
          if(dTerm.CanGoLeftPar(foo)) return dTerm.GoLeftPar(foo);
          else return Term.GetRightEndPar();

      }

      /**
       * The leftmost caret place is before the node itself, shown by PosCaret 0.
       */
      protected eqBase GetLeftEnd() {PosCaret = 0; return this;}

      protected boolean CanGoRight(eqBase foo) {
          // Only the right edge of dTerm stops rightward motion, because there is no caret place
          // after this node. Any other position can move right.
          if (dTerm.HasSubEquation(foo)) return dTerm.CanGoRightPar(foo);
          return true;
      }

      protected eqBase GoRight(eqBase foo)
      {
          // From the place before the node, the caret enters Left's left end. PosCaret is set to
          // -1 to mark that the caret is no longer before the node.
          if (PosCaret == 0) { PosCaret = -1; return Left.GetLeftEndPar(); }

          if (dTerm.HasSubEquation(foo)) return dTerm.GoRightPar(foo);
          else if (Term.HasSubEquation(foo))
          {
              if (Term.CanGoRightPar(foo)) return Term.GoRightPar(foo);
              else return dTerm.GetLeftEndPar();
          }
          else if (Right.HasSubEquation(foo))
          {
              if (Right.CanGoRightPar(foo)) return Right.GoRightPar(foo);
              else return Term.GetLeftEndPar();
          }
          else if (Left.CanGoRightPar(foo)) return Left.GoRightPar(foo); else return Right.GetLeftEndPar();
      }


      /**
       * The node's right end is dTerm's right end, matching CanGoRight, which offers no place
       * after the node.
       */
      protected eqBase GetRightEnd() {return dTerm.GetRightEndPar();}
      protected eqBase GetRightEndPtr() {return dTerm.GetRightEndPtr();}

    protected boolean CanGoUp(eqBase foo)
    {
        // Vertical motion is decided only by the child holding foo. The answer is false when no
        // child holds it.
        if (Left.HasSubEquation(foo)) return Left.CanGoUp(foo);
        if (Right.HasSubEquation(foo)) return Right.CanGoUp(foo);
        if (Term.HasSubEquation(foo)) return Term.CanGoUp(foo);
        if (dTerm.HasSubEquation(foo)) return dTerm.CanGoUp(foo);
        return false;
    }

    protected boolean CanGoDown(eqBase foo)
    {
        if (Left.HasSubEquation(foo)) return Left.CanGoDown(foo);
        if (Right.HasSubEquation(foo)) return Right.CanGoDown(foo);
        if (Term.HasSubEquation(foo)) return Term.CanGoDown(foo);
        if (dTerm.HasSubEquation(foo)) return dTerm.CanGoDown(foo);
        return false;
    }

    protected eqBase GoUp(eqBase foo)
    {
        // If the child's move returns the child itself, the caret lands on this whole node
        // instead. GoUp is called again for the returned value.
        if (Left.HasSubEquation(foo) && Left.CanGoUp(foo))
            if (Left.GoUp(foo) != Left) return Left.GoUp(foo); else return this;
        if (Right.HasSubEquation(foo) && Right.CanGoUp(foo))
            if (Right.GoUp(foo) != Right) return Right.GoUp(foo); else return this;
        if (Term.HasSubEquation(foo) && Term.CanGoUp(foo))
            if (Term.GoUp(foo) != Term) return Term.GoUp(foo); else return this;
        // Reached whenever no earlier branch applies, so dTerm handles the move without a
        // containment test.
        if (dTerm.GoUp(foo) != dTerm) return dTerm.GoUp(foo); else return this;
    }

    protected eqBase GoDown(eqBase foo)
    {
        // Mirrors GoUp: a child returning itself makes this node the caret target.
        if (Left.HasSubEquation(foo) && Left.CanGoDown(foo))
            if (Left.GoDown(foo) != Left) return Left.GoDown(foo); else return this;
        if (Right.HasSubEquation(foo) && Right.CanGoDown(foo))
            if (Right.GoDown(foo) != Right) return Right.GoDown(foo); else return this;
        if (Term.HasSubEquation(foo) && Term.CanGoDown(foo))
            if (Term.GoDown(foo) != Term) return Term.GoDown(foo); else return this;
        if (dTerm.GoDown(foo) != dTerm) return dTerm.GoDown(foo); else return this;
    }

      public eqBase replaceI() {
          // Each child is replaced by the node its replaceI returns. This node itself is always
          // kept and returned.
          Left = Left.replaceI();
          Right = Right.replaceI();
          Term = Term.replaceI();
          dTerm = dTerm.replaceI();
          return this;
      }

      public void setIsBold(boolean bold) {
          // Sets the flag on this node and then on every one of the four children.
          IsBold = bold;
          Left.setIsBold(bold);
          Right.setIsBold(bold);
          Term.setIsBold(bold);
          dTerm.setIsBold(bold);
      }

      public int getNbDecPlaces() {
          // Combines the children's decimal-place counts. When newFeedbackRoundingRule is off and
          // Pack.removeFix("fix0517") returns true, the result is the plain maximum of the four
          // counts, for example 2, 0, 3 and 1 give 3.
          int leftPlaces = Left.getNbDecPlaces();
          int rightPlaces = Right.getNbDecPlaces();
          int termPlaces = Term.getNbDecPlaces();
          int dTermPlaces = dTerm.getNbDecPlaces();
          int maxPlaces = leftPlaces;
          if ((theApplet != null && theApplet.newFeedbackRoundingRule) || !Pack.removeFix("fix0517")) {
              // The first count that is not -999 wins, in the order Left, Right, Term, dTerm. For
              // example, -999, 2, 2 and -999 give 2. Under the new rounding rule, a later count
              // that differs returns -99, so 2 and 3 give -99; without the rule, 2 and 3 give 2.
              if (!Pack.removeFix("fix0498")) {
                  // -999 means no count for that part, -99 means the parts disagree
                  int common = -999;
                  if (theApplet != null && theApplet.newFeedbackRoundingRule
                          && (leftPlaces == -99 || rightPlaces == -99 || termPlaces == -99 || dTermPlaces == -99))
                      return -99;
                  if (leftPlaces != -999) common = leftPlaces;
                  if (rightPlaces != -999) {
                      if (common == -999) common = rightPlaces;
                      else if (theApplet != null && theApplet.newFeedbackRoundingRule && rightPlaces != common) return -99;
                  }
                  if (termPlaces != -999) {
                      if (common == -999) common = termPlaces;
                      else if (theApplet != null && theApplet.newFeedbackRoundingRule && termPlaces != common) return -99;
                  }
                  if (dTermPlaces != -999) {
                      if (common == -999) common = dTermPlaces;
                      else if (theApplet != null && theApplet.newFeedbackRoundingRule && dTermPlaces != common) return -99;
                  }
                  return common;
              }
              // In this branch a count of 0 matches anything. Two non-zero counts that differ
              // return -99, and maxPlaces keeps the running maximum for the next comparison.
              if (theApplet != null && theApplet.newFeedbackRoundingRule) {
                  if (leftPlaces != rightPlaces && leftPlaces != 0 && rightPlaces != 0) return -99;
                  if (rightPlaces > leftPlaces) maxPlaces = rightPlaces;
                  if (maxPlaces != termPlaces && maxPlaces != 0 && termPlaces != 0) return -99;
                  if (termPlaces > maxPlaces) maxPlaces = termPlaces;
                  if (maxPlaces != dTermPlaces && maxPlaces != 0 && dTermPlaces != 0) return -99;
              }
              // Resets maxPlaces to Left's count, because the checks above may have changed it.
              // The maximum below assumes it starts at leftPlaces.
              maxPlaces = leftPlaces;
          }
          if (rightPlaces > leftPlaces) maxPlaces = rightPlaces;
          if (termPlaces > maxPlaces) maxPlaces = termPlaces;
          if (dTermPlaces > maxPlaces) return dTermPlaces;
          return maxPlaces;
      }

/************************************** CALCDRAWEQUATION *****************************************/

      protected void CalcDrawEq(AnsEd applet, Graphics graphics, int SizeDef, int StyleDef) {
          // The width is the widest of the bound/operator column, plus a 6-pixel gap, Term, the
          // "d" glyph and dTerm. For example, Left.W 10, Right.W 14 and Wop 12 give a column of
          // 14; with Term.W 30, a "d" width of 7 and dTerm.W 8, W is 14 + 6 + 30 + 7 + 8 = 65.
          ksFontDimension tempFont;

          Wop = SizeOp(applet).width;
          Hop = SizeOp(applet).height;
          Left.CalcDrawEquation(applet, graphics, SizeDef, StyleDef);
          Right.CalcDrawEquation(applet, graphics, SizeDef, StyleDef);
          Term.CalcDrawEquation(applet, graphics, SizeDef, StyleDef);


          // The "d" is measured in mode 0, the same mode DrawEq sets before drawing it, so the
          // stored width matches the drawn glyph.
          SetMode(graphics, 0);
          tempFont = CalcDrawText(applet, graphics, "d");

          dTerm.CalcDrawEquation(applet, graphics, SizeDef, StyleDef);

          W = MAX(MAX(Left.W, Right.W), Wop) + 6 + Term.W + tempFont.width + dTerm.W;

          // The stacked column is Left.H + Hop + Right.H plus two 6-pixel gaps. If Term is taller,
          // the node takes Term's baseline. Otherwise the baseline sits 6 pixels below the upper
          // bound and two-thirds down the operator: Right.H 10 and Hop 18 give BL = 10 + 6 + 12 =
          // 28. dTerm's height is not counted.
          if (Term.H > Left.H + Hop + Right.H + 12) {
              BL = Term.BL;
              H = Term.H;
          } else {
              BL = Right.H + 6 + 2 * Hop / 3;
              H = Left.H + Hop + Right.H + 12;
          }
      }

      protected void DrawEq(AnsEd applet, Graphics graphics, int x, int y, int SizeDef, int StyleDef) {
          // Uses W, BL, Wop and Hop stored by CalcDrawEq. When a bound is wider than the operator,
          // the operator is centred in the column: Left.W 20 and Wop 12 shift Xop by 4.
          Xop = x;
          if (Left.W > Wop || Right.W > Wop)
              Xop += (MAX(Left.W, Right.W) - Wop) / 2;
          // Puts the operator top so that the baseline falls two-thirds of the way down it, which
          // inverts the BL formula.
          Yop = y + BL - 2 * Hop / 3;

          // The lower bound is drawn 6 pixels under the operator and the upper bound 6 pixels
          // above it, each centred on the operator's width.
          Left.DrawEquation(applet, graphics, Xop + (Wop - Left.W) / 2, Yop + Hop + 6, SizeDef, StyleDef);
          DrawOperator(applet, graphics, Xop, Yop);
          Right.DrawEquation(applet, graphics, Xop + (Wop - Right.W) / 2, Yop - 6 - Right.H, SizeDef, StyleDef);
          // Term starts after the column and its 6-pixel gap, and is aligned so that its baseline
          // meets the node's baseline.
          Term.DrawEquation(applet, graphics, X + MAX(MAX(Left.W, Right.W), Wop) + 6, y + BL - Term.BL, SizeDef, StyleDef);

          SetMode(graphics, 0);
          DrawText(graphics, "d", X + MAX(MAX(Left.W, Right.W), Wop) + 6 + Term.W, y + BL);
          // dTerm is right-aligned to the node's full width, just after the "d".
          dTerm.DrawEquation(applet, graphics, X + W - dTerm.W, y + BL - dTerm.BL, SizeDef, StyleDef);
      }

/********************************************* CALCDRAWEQUATIONTREE *****************************************/

      protected void CalcDrawEqTree(AnsEd applet, Graphics graphics) {
          // Tree layout: WT is the four child widths plus 4 * SIZEOP of spacing, and HT is the
          // operator band of 2 * SIZEOP, a 20-pixel link and the tallest child. XR puts this
          // node's anchor in the gap after Left: with SIZEOP 10 and child widths 20, 30, 40 and
          // 10, WT is 140 and XR is 30.
          Left.CalcDrawEquationTree(applet, graphics);
          Right.CalcDrawEquationTree(applet, graphics);
          Term.CalcDrawEquationTree(applet, graphics);
          dTerm.CalcDrawEquationTree(applet, graphics);

          WT = Left.WT + Right.WT + Term.WT + dTerm.WT + 4 * applet.SIZEOP;
          HT = 2 * applet.SIZEOP + 20 + MAX(MAX(MAX(Left.HT, Right.HT), Term.HT), dTerm.HT);

          XR = Left.WT + applet.SIZEOP;
      }

      protected void DrawEqTree(AnsEd applet, Graphics graphics, int x, int y) {
          // Needs the WT, HT and XR values from CalcDrawEqTree. The operator is centred on XR.
          DrawOperator(applet, graphics, x + XR - applet.SIZEOP / 2, y + applet.SIZEOP / 2);

          // Each link runs from the bottom of the operator band down 20 pixels to a child's XR.
          // The x offsets here must match the child placements below.
          graphics.drawLine(x + XR, y + 2 * applet.SIZEOP, x + Left.XR, y + 2 * applet.SIZEOP + 20);
          graphics.drawLine(x + XR, y + 2 * applet.SIZEOP, x + Left.WT + applet.SIZEOP + Right.XR, y + 2 * applet.SIZEOP + 20);
          graphics.drawLine(x + XR, y + 2 * applet.SIZEOP, x + Left.WT + Right.WT + 2 * applet.SIZEOP + Term.XR, y + 2 * applet.SIZEOP + 20);
          graphics.drawLine(x + XR, y + 2 * applet.SIZEOP, x + Left.WT + Right.WT + 3 * applet.SIZEOP + Term.WT + dTerm.XR, y + 2 * applet.SIZEOP + 20);

          // Children sit side by side, each after the previous child's WT plus one SIZEOP gap.
          // Left starts at x and dTerm starts after three gaps.
          Left.DrawEquationTree(applet, graphics, x, y + 2 * applet.SIZEOP + 20);
          Right.DrawEquationTree(applet, graphics, x + Left.WT + applet.SIZEOP, y + 2 * applet.SIZEOP + 20);
          Term.DrawEquationTree(applet, graphics, x + Left.WT + Right.WT + 2 * applet.SIZEOP, y + 2 * applet.SIZEOP + 20);
          dTerm.DrawEquationTree(applet, graphics, x + Left.WT + Right.WT + Term.WT + 3 * applet.SIZEOP, y + 2 * applet.SIZEOP + 20);
      }


      public void DrawAllRects(Graphics graphics) {
          // Adds the differential term to the inherited rectangle drawing.
          super.DrawAllRects(graphics);
          dTerm.DrawAllRects(graphics);
      }




      protected void DrawMissingTerms(Graphics graphics) {
          // Adds the differential term to the inherited missing-term marking.
          super.DrawMissingTerms(graphics);
          dTerm.DrawMissingTerms(graphics);
      }

      public boolean HasMissingTerms() {
          // The node has missing terms if the inherited check or dTerm reports any.
          if (super.HasMissingTerms() || dTerm.HasMissingTerms()) return true;
          else return false;
      }

    public void DrawCaret(AnsEd applet, Graphics graphics) {
        // During a drag the inherited caret drawing is used. At PosCaret 0 the caret is drawn at
        // the node's top-left corner. On a new selection, the child holding the caret draws it. In
        // any other state nothing is drawn here.
        if (applet.Drag) super.DrawCaret(applet, graphics);
        else if (PosCaret == 0) DrawCaretAt(applet, graphics, X, Y);
        else if (applet.isNewSelection)
        {
            if (Left.HasSubEquation(applet.theCaret)) Left.DrawCaret(applet, graphics);
            else if (Right.HasSubEquation(applet.theCaret)) Right.DrawCaret(applet, graphics);
            else if (Term.HasSubEquation(applet.theCaret)) Term.DrawCaret(applet, graphics);
            else if (dTerm.HasSubEquation(applet.theCaret)) dTerm.DrawCaret(applet, graphics);
        }

    }

      // This module allows to detect the string in a editbox
      public String matchEditBox(Vector v) {
          // The empty string means no match. The inherited search is tried first, then dTerm, and
          // the first non-empty result is returned.
          if (!super.matchEditBox(v).equals(""))
              return super.matchEditBox(v);
          if (!dTerm.matchEditBox(v).equals(""))
              return dTerm.matchEditBox(v);
          return "";
      }

      public int getIgnoreFurtherDecimalMin() {
          // Takes the smaller of the inherited value and dTerm's value. DR stays 0 when dTerm is
          // null, so the result is then min(LR, 0): for example, LR 3 gives 0.
          int LR = super.getIgnoreFurtherDecimal();
          int DR = 0;
          if (dTerm != null) {
              DR = dTerm.getIgnoreFurtherDecimal();
          }

          if (LR < DR) {
              return LR;
          } else {
              return DR;
          }
      } 

      public int getIgnoreFurtherDecimalMax() {
          // Takes the larger value. A null dTerm counts as 0, so LR -2 gives 0.
          int LR = super.getIgnoreFurtherDecimalMax();
          int DR = 0;
          if (dTerm != null) {
              DR = dTerm.getIgnoreFurtherDecimalMax();
          }

          if (LR > DR) {
              return LR;
          } else {
              return DR;
          }
      } 

      public int getIgnoreFurtherDecimal() {
          // The node's single value is the minimum over its parts.
          return getIgnoreFurtherDecimalMin();
      }

      // This module allows to detect a decimal value in the editbox
      public boolean hasInvalidDecimal() {
          // Null children are skipped. Any child reporting an invalid decimal is enough.
          if ((Left != null) && Left.hasInvalidDecimal()) return true;
          if ((Right != null) && Right.hasInvalidDecimal()) return true;
          if ((Term != null) && Term.hasInvalidDecimal()) return true;
          if ((dTerm != null) && dTerm.hasInvalidDecimal()) return true;
          return false;
      }

      // This module allows to detect an invalid element in a set notation
      public boolean hasSetNotation() {
          if ((Left != null) && Left.hasSetNotation()) return true;
          if ((Right != null) && Right.hasSetNotation()) return true;
          if ((Term != null) && Term.hasSetNotation()) return true;
          if ((dTerm != null) && dTerm.hasSetNotation()) return true;
          return false;
      }

      // This module allows to detect the string in a editbox
      public boolean matchList(Vector v) {
          // In read-only or void-list cases, every non-null child must match the list on its own.
          // Otherwise the whole node must be isSame to some entry in v. Setting i to v.size() ends
          // the loop at the first hit, and an empty v gives false.
          if (this.isRO() || this.hasRO() || this.hasSb0Void()) {
              if ((Left != null) && !Left.matchList(v)) return false;
              if ((Right != null) && !Right.matchList(v)) return false;
              if ((Term != null) && !Term.matchList(v)) return false;
              if ((dTerm != null) && !dTerm.matchList(v)) return false;
              return true;
          } else {
              boolean tempBool = false;
              int i = 0;
              while (i < v.size()) {
                  if (((eqBase) v.elementAt(i)).isSame(this)) {
                      tempBool = true;
                      i = v.size();
                  }
                  i++;
              }
              return tempBool;
          }
      }

      // This module allows to detect a negative exponent
      public boolean hasNegExp() {
          if ((Left != null) && Left.hasNegExp()) return true;
          if ((Right != null) && Right.hasNegExp()) return true;
          if ((Term != null) && Term.hasNegExp()) return true;
          if ((dTerm != null) && dTerm.hasNegExp()) return true;
          return false;
      }

      // This module allows to detect a void term in a listing of numbers separated by comma
      public boolean hasSb0Void() {
          if ((Left != null) && Left.hasSb0Void()) return true;
          if ((Right != null) && Right.hasSb0Void()) return true;
          if ((Term != null) && Term.hasSb0Void()) return true;
          if ((dTerm != null) && dTerm.hasSb0Void()) return true;
          return false;
      }

      public boolean hasRepeatListNum(Vector v) {
          // The same vector v is passed to every child, and any hit ends the walk.
          if ((Left != null) && Left.hasRepeatListNum(v)) return true;
          if ((Right != null) && Right.hasRepeatListNum(v)) return true;
          if ((Term != null) && Term.hasRepeatListNum(v)) return true;
          if ((dTerm != null) && dTerm.hasRepeatListNum(v)) return true;
          return false;
      }

      // This module allows to consider not simplified a mixednumber that works with a '+'
      public boolean mixedNumberIsSimplest() {
          // Always false, so this node never counts as a simplest mixed number.
          return false;
      }

      // This module allows to consider not simplified a fraction that works with a '/'
      public boolean fractionIsSimplest() {
          // Always false, so this node never counts as a simplest fraction.
          return false;
      }

      // This module allows to detect if there is a gcd that can simplify the expression
      public boolean canSimplifyMore() {
          if ((Left != null) && Left.canSimplifyMore()) return true;
          if ((Right != null) && Right.canSimplifyMore()) return true;
          if ((Term != null) && Term.canSimplifyMore()) return true;
          if ((dTerm != null) && dTerm.canSimplifyMore()) return true;
          return false;
      }

      // This module allows to detect a negative fraction simplifiable
      public boolean fractionIsNegSimplest() {
          // AND over the children: one child that is not simplest makes the whole node not
          // simplest. Null children count as simplest.
          if ((Left != null) && !Left.fractionIsNegSimplest()) return false;
          if ((Right != null) && !Right.fractionIsNegSimplest()) return false;
          if ((Term != null) && !Term.fractionIsNegSimplest()) return false;
          if ((dTerm != null) && !dTerm.fractionIsNegSimplest()) return false;
          return true;
      }

      // This module allows to consider not simplified an additive term that works with an exponent
      public boolean isInExponent(eqBase theBox) {
          if ((Left != null) && Left.isInExponent(theBox)) return true;
          if ((Right != null) && Right.isInExponent(theBox)) return true;
          if ((Term != null) && Term.isInExponent(theBox)) return true;
          if ((dTerm != null) && dTerm.isInExponent(theBox)) return true;
          return false;
      }

      // This module allows to consider not simplified zero within a addition/soustract
      public boolean hasOZero() {
          // Only the body is checked. Zero terms in the bounds or in dTerm do not make this node
          // report true.
          if ((Term != null) && Term.hasOZero()) return true;
          return false;
      }

      // This module allows to consider not simplified a root that can be simplified
      public boolean rootIsSimplest() {
          // True only when every non-null child reports its root as simplest.
          if ((Left != null) && !Left.rootIsSimplest()) return false;
          if ((Right != null) && !Right.rootIsSimplest()) return false;
          if ((Term != null) && !Term.rootIsSimplest()) return false;
          if ((dTerm != null) && !dTerm.rootIsSimplest()) return false;
          return true;
      }

      // This module allows to detect a zero exponent
      public boolean hasZeroExponent() {
          if ((Left != null) && Left.hasZeroExponent()) return true;
          if ((Right != null) && Right.hasZeroExponent()) return true;
          if ((Term != null) && Term.hasZeroExponent()) return true;
          if ((dTerm != null) && dTerm.hasZeroExponent()) return true;
          return false;
      }

      // This module allows to detect an exponent one
      public boolean hasExponentOne() {
          if ((Left != null) && Left.hasExponentOne()) return true;
          if ((Right != null) && Right.hasExponentOne()) return true;
          if ((Term != null) && Term.hasExponentOne()) return true;
          if ((dTerm != null) && dTerm.hasExponentOne()) return true;
          return false;
      }

      // This module allows to detect a fraction that is an integer
      public boolean fractionIsInteger() {
          if ((Left != null) && Left.fractionIsInteger()) return true;
          if ((Right != null) && Right.fractionIsInteger()) return true;
          if ((Term != null) && Term.fractionIsInteger()) return true;
          if ((dTerm != null) && dTerm.fractionIsInteger()) return true;
          return false;
      }

      // This module allows to detect the variable in the expression
      public Vector getAllVariables(Vector v) {
          // The same vector is threaded through the children in order, and each child's returned
          // vector feeds the next one.
          Vector r = v;
          if (Left != null) r = Left.getAllVariables(r);
          if (Right != null) r = Right.getAllVariables(r);
          if (Term != null) r = Term.getAllVariables(r);
          if (dTerm != null) r = dTerm.getAllVariables(r);
          return r;
      }

      // This module allows to detect a variable isolated
      public boolean hasIsolatedVariable() {
          if ((Left != null) && Left.hasIsolatedVariable()) return true;
          if ((Right != null) && Right.hasIsolatedVariable()) return true;
          if ((Term != null) && Term.hasIsolatedVariable()) return true;
          if ((dTerm != null) && dTerm.hasIsolatedVariable()) return true;
          return false;
      }

      // This module allows to count the nb fractions on an expression
      public int getFractionNum() {
          // Sums the children's fraction counts. Null children add 0.
          int theNum = 0;
          if (Left != null) theNum += Left.getFractionNum();
          if (Right != null) theNum += Right.getFractionNum();
          if (Term != null) theNum += Term.getFractionNum();
          if (dTerm != null) theNum += dTerm.getFractionNum();
          return theNum;

      }

      // This module allows to detect a reducable fraction
      public boolean canFractionReduce() {
          if ((Left != null) && Left.canFractionReduce()) return true;
          if ((Right != null) && Right.canFractionReduce()) return true;
          if ((Term != null) && Term.canFractionReduce()) return true;
          if ((dTerm != null) && dTerm.canFractionReduce()) return true;
          return false;
      }

      // This module allows to consider not simplified a root that can be simplified
      public boolean canCancelRoot(int theExp) {
          // The exponent theExp is passed unchanged to each child.
          if ((Left != null) && Left.canCancelRoot(theExp)) return true;
          if ((Right != null) && Right.canCancelRoot(theExp)) return true;
          if ((Term != null) && Term.canCancelRoot(theExp)) return true;
          if ((dTerm != null) && dTerm.canCancelRoot(theExp)) return true;
          return false;
      }

      // This module allows to detect a Even Root Neg
      public boolean evenRootHasNeg(boolean hasNeg) {
          // The hasNeg flag is passed unchanged to each child.
          if ((Left != null) && Left.evenRootHasNeg(hasNeg)) return true;
          if ((Right != null) && Right.evenRootHasNeg(hasNeg)) return true;
          if ((Term != null) && Term.evenRootHasNeg(hasNeg)) return true;
          if ((dTerm != null) && dTerm.evenRootHasNeg(hasNeg)) return true;
          return false;
      }

      // This module consider us no having to cancel the exponent against the fractional exponent
      public boolean hasPowInteger() {
          if ((Left != null) && Left.hasPowInteger()) return true;
          if ((Right != null) && Right.hasPowInteger()) return true;
          if ((Term != null) && Term.hasPowInteger()) return true;
          if ((dTerm != null) && dTerm.hasPowInteger()) return true;
          return false;
      }

      // This module allows to detect a fraction with a denominator of 1
      public boolean hasDenominatorOne() {
          if ((Left != null) && Left.hasDenominatorOne()) return true;
          if ((Right != null) && Right.hasDenominatorOne()) return true;
          if ((Term != null) && Term.hasDenominatorOne()) return true;
          if ((dTerm != null) && dTerm.hasDenominatorOne()) return true;
          return false;
      }

      // This module allows to detect a root with an argument that is a fraction
      public boolean hasRootDenominator() {
          if ((Left != null) && Left.hasRootDenominator()) return true;
          if ((Right != null) && Right.hasRootDenominator()) return true;
          if ((Term != null) && Term.hasRootDenominator()) return true;
          if ((dTerm != null) && dTerm.hasRootDenominator()) return true;
          return false;
      }

      // This module allows to detect a root with an argument that is a fraction
      public boolean hasRootFraction() {
          if ((Left != null) && Left.hasRootFraction()) return true;
          if ((Right != null) && Right.hasRootFraction()) return true;
          if ((Term != null) && Term.hasRootFraction()) return true;
          if ((dTerm != null) && dTerm.hasRootFraction()) return true;
          return false;
      }

      // This module allows to count the number of Electronic state
      public int getPhysicalStateNum() {
          // Sums the children's counts, the same way as getFractionNum.
          int theNum = 0;
          if (Left != null) theNum += Left.getPhysicalStateNum();
          if (Right != null) theNum += Right.getPhysicalStateNum();
          if (Term != null) theNum += Term.getPhysicalStateNum();
          if (dTerm != null) theNum += dTerm.getPhysicalStateNum();
          return theNum;
      }

      // This module allows to detect the presence of a variable in the expression
      public boolean hasVar() {
          if ((Left != null) && Left.hasVar()) return true;
          if ((Right != null) && Right.hasVar()) return true;
          if ((Term != null) && Term.hasVar()) return true;
          if ((dTerm != null) && dTerm.hasVar()) return true;
          return false;
      }

    // This module allows to detect the presence of a sign "=" in the expression
      public boolean hasEqual() {
          if ((Left != null) && Left.hasEqual()) return true;
          if ((Right != null) && Right.hasEqual()) return true;
          if ((Term != null) && Term.hasEqual()) return true;
          if ((dTerm != null) && dTerm.hasEqual()) return true;
          return false;
      }  

      // This module allows to detect a specific variable in the expression
      public boolean hasVar(String theSt) {
          // The same name is searched in every child, and the first hit returns true.
          if ((Left != null) && Left.hasVar(theSt)) return true;
          if ((Right != null) && Right.hasVar(theSt)) return true;
          if ((Term != null) && Term.hasVar(theSt)) return true;
          if ((dTerm != null) && dTerm.hasVar(theSt)) return true;
          return false;
      }

      // This module allows to detect a specific variable in the expression
      public boolean hasOtherVar(String theSt) {
          if ((Left != null) && Left.hasOtherVar(theSt)) return true;
          if ((Right != null) && Right.hasOtherVar(theSt)) return true;
          if ((Term != null) && Term.hasOtherVar(theSt)) return true;
          if ((dTerm != null) && dTerm.hasOtherVar(theSt)) return true;
          return false;
      }


      public boolean hasIntegerExponent() {
          if ((Left != null) && Left.hasIntegerExponent()) return true;
          if ((Right != null) && Right.hasIntegerExponent()) return true;
          if ((Term != null) && Term.hasIntegerExponent()) return true;
          if ((dTerm != null) && dTerm.hasIntegerExponent()) return true;
          return false;
      }

      public boolean hasMissingExponent() {
          if ((Left != null) && Left.hasMissingExponent()) return true;
          if ((Right != null) && Right.hasMissingExponent()) return true;
          if ((Term != null) && Term.hasMissingExponent()) return true;
          if ((dTerm != null) && dTerm.hasMissingExponent()) return true;
          return false;
      }

      public boolean hasExpressionNotSimplified() {
          if ((Left != null) && Left.hasExpressionNotSimplified()) return true;
          if ((Right != null) && Right.hasExpressionNotSimplified()) return true;
          if ((Term != null) && Term.hasExpressionNotSimplified()) return true;
          if ((dTerm != null) && dTerm.hasExpressionNotSimplified()) return true;
          return false;
      }

      // Module helping to avoid having a decimal number that is not a whole number
      public boolean hasDecimalNotWholeNum() {
          if ((Left != null) && Left.hasDecimalNotWholeNum()) return true;
          if ((Right != null) && Right.hasDecimalNotWholeNum()) return true;
          if ((Term != null) && Term.hasDecimalNotWholeNum()) return true;
          if ((dTerm != null) && dTerm.hasDecimalNotWholeNum()) return true;
          return false;
      }

      public boolean hasCommaBwtPar() {
          if ((Left != null) && Left.hasCommaBwtPar()) return true;
          if ((Right != null) && Right.hasCommaBwtPar()) return true;
          if ((Term != null) && Term.hasCommaBwtPar()) return true;
          if ((dTerm != null) && dTerm.hasCommaBwtPar()) return true;
          return false;
      }

      // This module allows to consider not simplified if the system hasDegree when Radians
      public boolean hasDegree() {
          // When Pack.removeFix("fix0480") returns true, the inherited answer is used. Otherwise
          // any child reporting a degree makes this node report one.
          if (Pack.removeFix("fix0480")) return super.hasDegree();
          if ((Left != null) && Left.hasDegree()) return true;
          if ((Right != null) && Right.hasDegree()) return true;
          if ((Term != null) && Term.hasDegree()) return true;
          if ((dTerm != null) && dTerm.hasDegree()) return true;
          return false;
      }

      public boolean hasExpression(String theExp) {
          // The same expression text is checked in every child.
          if ((Left != null) && Left.hasExpression(theExp)) return true;
          if ((Right != null) && Right.hasExpression(theExp)) return true;
          if ((Term != null) && Term.hasExpression(theExp)) return true;
          if ((dTerm != null) && dTerm.hasExpression(theExp)) return true;
          return false;
      }

      // This module allows to consider like simplified an even root with a negative sign at the argument
      public boolean negInEvenRoot() {
          if ((Left != null) && Left.negInEvenRoot()) return true;
          if ((Right != null) && Right.negInEvenRoot()) return true;
          if ((Term != null) && Term.negInEvenRoot()) return true;
          if ((dTerm != null) && dTerm.negInEvenRoot()) return true;
          return false;
      }

      // This module allows to consider not simplified positionnal notation with trigo sign !!!!
      public boolean trigNoDegree() {
          if ((Left != null) && Left.trigNoDegree()) return true;
          if ((Right != null) && Right.trigNoDegree()) return true;
          if ((Term != null) && Term.trigNoDegree()) return true;
          if ((dTerm != null) && dTerm.trigNoDegree()) return true;
          return false;
      }

      public boolean hasDecimal() {
          if ((Left != null) && Left.hasDecimal()) return true;
          if ((Right != null) && Right.hasDecimal()) return true;
          if ((Term != null) && Term.hasDecimal()) return true;
          if ((dTerm != null) && dTerm.hasDecimal()) return true;
          return false;
      }

      public Vector getAllEditBoxes (Vector v)
      {
          Vector r = v;
          // Walks the body and the differential term before the bounds, so their edit boxes come
          // first in the returned vector, unlike the Left-first order of the other walks.
          if(Term!=null) r = Term.getAllEditBoxes(r);
          if(dTerm!=null) r = dTerm.getAllEditBoxes(r);
          if(Left!=null) r = Left.getAllEditBoxes(r);
          if(Right!=null) r = Right.getAllEditBoxes(r);
          return r;
      }

      public Vector getAllNumbers (Vector v)
      {
          Vector r = v;
          // Same Term, dTerm, Left, Right order as getAllEditBoxes, so the numbers follow that
          // order.
          if(Term!=null) r = Term.getAllNumbers(r);
          if(dTerm!=null) r = dTerm.getAllNumbers(r);
          if(Left!=null) r = Left.getAllNumbers(r);
          if(Right!=null) r = Right.getAllNumbers(r);
          return r;
      }

      public int checkInvalidElementCase()
      {
          // Only the body decides. The result is 1 when there is no Term.
          if(Term!=null) return Term.checkInvalidElementCase();
          return 1;
      }

      public boolean hasParentheses(){
            // Any child containing parentheses makes the node report true.
            if ((Left!=null)&&Left.hasParentheses()) return true;
            if ((Right!=null)&&Right.hasParentheses()) return true;
            if ((Term!=null)&&Term.hasParentheses()) return true;
            if ((dTerm!=null)&&dTerm.hasParentheses()) return true;
            return false;
      }
 }
