/*
 * Provides an abstract base for binary nodes drawn as an operator glyph followed by the left and
 * then the right operand. It keeps its own caret flag, where 0 means the caret is before the node
 * and -1 means it is elsewhere. Layout fixes the space that DrawEq then fills, and the caret
 * methods move through before node, Left and Right with no position after the node.
 */
package fenveNex.ansed;

import java.awt.Graphics;

abstract class eq2PreFix extends eq2 
	{
	private int PosCaret=-1;
	protected boolean IsCarFirst() {
	  if(PosCaret!=0) return false;
	  return true; 	
	  }
	public eq2PreFix(AnsEd apl)
	    {
	    super(apl);
	    }

	public eq2PreFix(AnsEd apl,eqBase left, eqBase right)
	    {
	    super(apl, 132,left, right);
	    }

	/**
	 * The glyph is 3/2 SIZEOP wide and there is another 3/2 SIZEOP gap between the operands,
	 * giving 3·SIZEOP of width. BL is at least 5/2 SIZEOP so the glyph fits above the baseline;
	 * with SIZEOP 4 the glyph is 6 wide and 10 high.
	 */
	protected void CalcDrawEq(AnsEd Apl, Graphics g, int X, int Y)
	    {
	    Left.CalcDrawEquation(Apl, g,X,Y);
	    Right.CalcDrawEquation(Apl, g,X,Y);
	    W=Left.W + 3*Apl.SIZEOP+ Right.W;
	    BL=MAX(5*Apl.SIZEOP/2,MAX(Left.BL,Right.BL));
	    H=BL+MAX(Left.H-Left.BL,Right.H-Right.BL);
	    }

	protected void DrawEq(AnsEd Apl, Graphics g, int X, int Y,int mX,int mY)
	    {
	    DrawOp(g,this.X,this.Y+BL-5*Apl.SIZEOP/2,3*Apl.SIZEOP/2,5*Apl.SIZEOP/2);
	    Left.DrawEquation(Apl, g,this.X+3*Apl.SIZEOP/2,this.Y+BL-Left.BL,mX,mY);
	    Right.DrawEquation(Apl, g,this.X+3*Apl.SIZEOP/2 + Left.W+3*Apl.SIZEOP/2,this.Y+BL-Right.BL,mX,mY);
	    }
	/**
	 * A click outside both operands puts the caret at the left end of Left rather than before the
	 * node.
	 */
	public eqBase FindCaretClick(int x, int y)
		{
		if(Left.isPointInRect(x,y)) return Left.FindCaretClick(x,y);
		if(Right.isPointInRect(x,y)) return Right.FindCaretClick(x,y);
		PosCaret=-1;
		return Left.GetLeftEndPar();
		}
	/**
	 * During a drag it uses the inherited caret drawing. Otherwise it draws the caret at the
	 * node's corner when the caret is before it, and when isNewSelection holds it hands drawing to
	 * whichever operand holds the caret.
	 */
	public void DrawCaret(AnsEd Apl, Graphics g)
		{
		if(Apl.Drag)
			{
			super.DrawCaret(Apl,g);
			return;
			}
		if(PosCaret==0)
			{
			DrawCaretAt(Apl,g,X,Y);
			return;
			}
		if(!Apl.isNewSelection) return;
		if(Left.HasSubEquation(Apl.theCaret))
			{
			Left.DrawCaret(Apl,g);
			return;
			}
		if(Right.HasSubEquation(Apl.theCaret))
			{
			Right.DrawCaret(Apl,g);
			}
		}
	protected boolean CanGoLeft(eqBase eqb)	
		{
		if(PosCaret==0) return false;
		return true;
		}
	/**
	 * Leaving Left's start puts the caret before the node, and leaving Right's start moves into
	 * Left's right end.
	 */
	protected eqBase GoLeft(eqBase eqb)
		{
		if(Left.HasSubEquation(eqb))
			{
			if(Left.CanGoLeftPar(eqb)) 
				{
				return Left.GoLeftPar(eqb);
				}
			else
				{
				PosCaret=0;
				return this;
				}
			}
		if(Right.HasSubEquation(eqb))
			{
			if(Right.CanGoLeftPar(eqb)) 
				{
				return Right.GoLeftPar(eqb);
				}
			}
		return Left.GetRightEndPar();
		}
	protected eqBase GetLeftEnd()
		{
		PosCaret=0;
		return this;
		}
	protected boolean CanGoRight(eqBase eqb)	
		{
		if(Right.HasSubEquation(eqb))
			{
			return Right.CanGoRightPar(eqb);
			}
		return true;
		}
	/**
	 * From before the node the caret enters Left. Leaving Left's end moves to Right's start, and
	 * movement inside Right stays with Right.
	 */
	protected eqBase GoRight(eqBase eqb)
		{
		if(PosCaret==0)
			{
			PosCaret=-1;
			return Left.GetLeftEndPar();
			}
		if(Right.HasSubEquation(eqb))
			{
			return Right.GoRightPar(eqb);
			}
		if(Left.HasSubEquation(eqb))
			{
			if(Left.CanGoRightPar(eqb)) return Left.GoRightPar(eqb);
			}
		return Right.GetLeftEndPar();
		}
	/**
	 * The right end is delegated to Right, so the caret never rests after this node.
	 */
	protected eqBase GetRightEnd()
		{
		return Right.GetRightEndPar();
		}
	protected eqBase GetRightEndPtr()
	    {
	    return Right.GetRightEndPtr();
	    }
	}
