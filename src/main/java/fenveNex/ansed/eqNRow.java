/*
 * Holds one matrix row, whose cells are laid out left to right with 12-pixel gaps on a shared
 * baseline. The enclosing matrix sets pos before layout, and pos decides how tall vertically
 * stretchable cells become. The matrix also assigns each cell's X. Clicks outside every cell snap
 * to the nearest cell edge.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eqNRow extends eqN 
{
	/**
	 * These are the values for pos: first row, middle row and last row.
	 */
	public static int FIRST_ROW = -1;
	public static int IN_ROW = 0;
	public static int LAST_ROW = 1;

	protected int pos;

	public eqNRow(AnsEd applet, Vector alist)
	{
		super(applet, alist);
	}

	String GetName() { return "row"; }

	protected boolean isNRow()
	{
		return true;
	}

	public eqBase getClone()
	{
		return new eqNRow(theApplet, CloneList() );
	}

	//////////////////////////////////////////////////////////////////////////
	//base methods
	//////////////////////////////////////////////////////////////////////////

	public boolean isSame(eqBase p)
	{
		return super.isSame( p );
	}

	public boolean isInDifferentMatrixCell(eqBase p1, eqBase p2)
	{
		// Returns false unless both nodes are in this row, and false again if one cell holds both.
		// Otherwise they are in different cells, so the answer is true.
		if(!HasSubEquation(p1) ||!HasSubEquation(p2))return false;

		for(int i=0; i<list.size(); i++)
		{
			if( ((eqBase)list.elementAt(i)).HasSubEquation(p1) ) 
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p2) )
				{
					return false;
				}
			}
		}
		return true;
	}

	public String EqToHtml3()
	{
		String s = "<arow>";
		for(int i=0; i<list.size(); i++)
		{
			s+="<item>"+((eqBase)list.elementAt(i)).EqToHtml3();
		}
		return s;
	}

	public eqBase FindCaretClick(int mx, int my)
	{
		eqBase ret = null;
		// A click inside a cell descends into that cell. Otherwise the nearest cell edge within
		// 1000 pixels wins, and ties keep the earlier cell. For example, with cells spanning 0–20
		// and 32–50, mx=25 is 5 from the first cell's right end and 7 from the second's left, so
		// the caret goes to the first cell's right end. The result is null if no edge is close
		// enough.
		int minDist = 1000;
		for(int i=0; i<list.size(); i++)
		{
			eqBase curEq=((eqBase)list.elementAt(i));
			if(curEq.isPointInRect(mx, my) )
			{
				return ((eqBase)list.elementAt(i)).FindCaretClick(mx, my);
			}
			if( (mx>curEq.X+curEq.W) && (mx-curEq.X-curEq.W < minDist) )
			{
				ret = curEq.GetRightEndPar();
				minDist = mx-curEq.X-curEq.W;
			}
			if( (mx<curEq.X) && (curEq.X-mx < minDist) )
			{
				ret = curEq.GetLeftEndPar();
				minDist = curEq.X - mx;
			}
		}
		return ret;
	}

	protected void CalcDrawEq(AnsEd applet, Graphics gc, int fontSize, int fontFormat)
	{
		W=0;
		BL=0;
		H=0;
		// W sums the cell widths plus their gaps, BL takes the deepest baseline, and H temporarily
		// holds the largest extent below the baseline.
		for(int i=0; i<list.size(); i++)
		{
			eqBase eq = (eqBase) list.elementAt(i);
			eq.CalcDrawEquation(applet, gc, fontSize, fontFormat);
			W += (eq.W+12);
			BL = MAX(BL, eq.BL);
			H = MAX(H, eq.H - eq.BL);
		}

		//set height of stretchable elements
		for(int i=0; i<list.size(); i++)
		{
			eqBase eq = (eqBase) list.elementAt(i);
			if(eq.isVStretch())
			{
				// Stretchable cells span the row height plus 6 pixels in the first and last rows,
				// and plus 12 in middle rows. Rows after the first move their baseline down 6. For
				// example, with BL=10 and H=8, a first-row cell becomes 24 tall with baseline 10.
				if(pos == FIRST_ROW) eq.resize(eq.W, H+BL+6, BL);
				else if(pos == LAST_ROW) eq.resize(eq.W, H+BL+6, BL+6);
				else eq.resize(eq.W, H+BL+12, BL+6);
			}
		}

		// The trailing gap is removed, and H becomes the depth plus the baseline plus 12.
		W-=12;
		H+=BL+12;

	}

	protected void DrawEq(AnsEd applet, Graphics gc, int fontSize, int fontFormat, int homotetieRatioNumerator, int homotetieRatioDenominator)
	{
		int posX=0;
		for(int i=0; i<list.size(); i++)
		{
			eqBase eq = (eqBase) list.elementAt(i);
			// Each cell is drawn at the X that the matrix assigned it and shifted vertically so
			// that all baselines line up.
			eq.DrawEquation(applet, gc, X+eq.X, Y+BL-eq.BL, homotetieRatioNumerator, homotetieRatioDenominator);
			posX += eq.W+12;
		}
	}



}
