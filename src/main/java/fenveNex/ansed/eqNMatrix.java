/*
 * Models an editable matrix as a list of row nodes, each holding the cell equations. Layout runs
 * in two passes: each row first measures itself and is told whether it is the first, a middle or
 * the last row, and then the matrix aligns every column, either centering each cell or stretching
 * it to the column width. Rows are drawn stacked between two square bracket outlines. PosCaret
 * records whether the caret is inside a cell or on the matrix's left or right edge. The navigation
 * and serialization methods read and update PosCaret.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eqNMatrix extends eqN 
{
	/**
	 * -1 means the caret is inside some cell, 0 means it is on the matrix's left edge and 1 means
	 * it is on the right edge.
	 */
	protected int PosCaret = -1;

	public eqNMatrix(AnsEd applet, Vector alist)
	{
		super(applet, alist);
	}

	String GetName() { return "matrix"; }

	protected boolean isNMatrix()
	{
		return true;
	}

	public eqBase getClone()
	{
		return new eqNMatrix(theApplet, CloneList() );
	}


	//////////////////////////////////////////////////////////////////////////
	//matrix specific methods
	//////////////////////////////////////////////////////////////////////////

	public boolean isInDifferentMatrixCell(eqBase p1, eqBase p2)
	{
		// Returns false unless both p1 and p2 lie inside this matrix. If one row holds both, that
		// row decides, and it answers false when they share a cell. If no single row holds both,
		// they sit in different rows, so the answer is true.
		if(!HasSubEquation(p1) ||!HasSubEquation(p2))return false;

		for(int i=0; i<list.size(); i++)
		{
			if( ((eqBase)list.elementAt(i)).HasSubEquation(p1) ) 
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p2) )
				{
					return ((eqBase)list.elementAt(i)).isInDifferentMatrixCell(p1, p2);
				}
			}
		}
	return true;
	}

	public eqBase getCommonMatrix(eqBase p1, eqBase p2)
	{
		// This matrix counts as the common one whenever both nodes lie anywhere inside it, and no
		// deeper nested matrix is searched for.
		if(HasSubEquation(p1) &&  HasSubEquation(p2)) return this;
		return null;
	}

	public eqBase EvalExpr(double xVal, double yVal)
	{
		// Builds a new matrix holding only numbers, with the same shape. A single cell that cannot
		// be evaluated aborts the whole result with an error node. getElement takes the column
		// first, so getElement(j, i) reads column j of row i.
		Vector nRows = new Vector(getNbRows());
		for(int i=0; i< getNbRows(); i++)
		{
			Vector row = new Vector(getNbColumns());
			for(int j=0; j< getNbColumns(); j++)
			{
				if(getElement(j, i).canEval())
					row.addElement( new eq0Number(theApplet, getElement(j, i).Eval(xVal, yVal, true)) );
				else
					return new eqError(theApplet, "cannot_eval_in_matrix").ChangeTree();
			}
			nRows.addElement( new eqNRow(theApplet, row) );
		}
		return new eqNMatrix(theApplet, nRows);
	}

	public int getNbRows()
	{
		return list.size();
	}

	public int getNbColumns()
	{
		// The column count is read from the first row alone, so it assumes at least one row and
		// rows of equal length.
		return ((eqN)list.elementAt(0)).list.size();
	}

	public eqBase getElement(int i, int j)
	{
		// i is the column index and j is the row index, which is the reverse of the usual matrix
		// order.
		return (eqBase)(((eqNRow) (list.elementAt(j)) ).list.elementAt(i));
	}

	public double doubleElement(int i, int j)
	{
		return ((Double) (((eqNRow) (list.elementAt(j)) ).list.elementAt(i))).doubleValue();
	}

	public void setDoubleElement(double elt, int i, int j)
	{
		((eqNRow) (list.elementAt(j)) ).list.setElementAt(new Double(elt), i);
	}

	//////////////////////////////////////////////////////////////////////////
	//base methods
	//////////////////////////////////////////////////////////////////////////

	public boolean isSame(eqBase p)
	{
		return super.isSame( p );
	}

	public String EqToHtml3()
	{
		// Wraps the rows' own array markup between a left and a right bracket.
		String s = "<box>[<left><array>";
		for(int i=0; i<list.size(); i++)
		{
			s+=((eqBase)list.elementAt(i)).EqToHtml3();
		}
		return s+"</array><right>]</box>";
	}

	public eqBase FindCaretClick(int mx, int my)
	{
		// A row takes the click if the point is inside its rectangle, or if my merely falls within
		// the row's vertical band. Clicks to the left or right of the matrix therefore still reach
		// that row, which picks the nearest cell. If no row matches, the caret goes to the
		// matrix's right edge.
		for(int i=0; i<list.size(); i++)
		{
			if(((eqBase)list.elementAt(i)).isPointInRect(mx, my) )
			{
				PosCaret=-1;
				return ((eqBase)list.elementAt(i)).FindCaretClick(mx, my);
			}
			else if( (my > ((eqBase)list.elementAt(i)).Y) && (my < ((eqBase)list.elementAt(i)).Y+((eqBase)list.elementAt(i)).H) )
			{
				PosCaret=-1;
				return ((eqBase)list.elementAt(i)).FindCaretClick(mx, my);
			}
		}
		PosCaret = 1;
		return this;
	}

	public eqBase FindCaretDrag(int mxl, int myt, int mxr, int myb)
	{
		// The drag descends into a row only when both corners lie inside that same row. Otherwise
		// the whole matrix becomes the target, with the caret on its right edge.
		for(int i=0; i<list.size(); i++)
		{
			if( ((eqBase)list.elementAt(i)).isPointInRect(mxl, myt) && ((eqBase)list.elementAt(i)).isPointInRect(mxr, myb)  )
			{
				PosCaret=-1;
				return ((eqBase)list.elementAt(i)).FindCaretDrag(mxl, myt, mxr, myb);
			}
		}
		PosCaret = 1;
		return this;
	}

	public void DrawCaret(AnsEd applet, Graphics gc)
	{
		// Font metrics for "a" are computed once and cached, and they place the caret at the top
		// of the text line.
		if( FD == null ) FD = CalcDrawText(applet, gc, "a");
		if(PosCaret==0)
		{
			DrawCaretAt(applet, gc, X, Y + BL - FD.ascent);
		}
		else if(PosCaret==1)
		{
			DrawCaretAt(applet, gc, X+W, Y + BL - FD.ascent);
		}
		else super.DrawCaret(applet, gc);
	}

	public String EqToString(boolean showCaret)
	{
		String s = "\\"+GetName()+";[";

		for(int i=0; i<list.size(); i++)
		{
			int r = AnsEd.rnd.nextInt();
			s += "#"+r+";["+((eqBase)list.elementAt(i)).EquationToString(showCaret)+"]#"+r+";";
			if(i!=list.size()-1) s+=";";
		}
		return s+"]";
	}

	public String EqToStringInsert(String toInsert, String caret, boolean showCaret)
	{
		if( (theApplet.theCaret==this) && (PosCaret!= -1) ) return (PosCaret==0 ? caret+EquationToString(showCaret) : EquationToString(showCaret) + caret);
		String s = "\\"+GetName()+";[";

		for(int i=0; i<list.size(); i++)
		{
			int r = AnsEd.rnd.nextInt();
			s += "#"+r+";["+((eqBase)list.elementAt(i)).EquationToStringInsert(toInsert, caret,showCaret)+"]#"+r+";";
			if(i!=list.size()-1) s+=";";
		}
		return s+"]";
	}



	protected void CalcDrawEq(AnsEd applet, Graphics gc, int fontSize, int fontFormat)
	{
		W=0;
		H=0;
		// Each row's pos must be set before its CalcDrawEquation runs, because eqNRow uses pos to
		// size stretchable cells. In a one-row matrix the LAST_ROW assignment comes last and wins.
		// H sums the row heights and W takes the widest row.
		for(int i=0; i<this.list.size(); i++)
		{
			eqBase eq = (eqBase) this.list.elementAt(i);
			if(eq.isNRow() )
			{
				eqNRow curRow = (eqNRow) eq;
				curRow.pos = eqNRow.IN_ROW;
				if(i == 0) curRow.pos = eqNRow.FIRST_ROW;
				if(i == this.list.size()-1) curRow.pos = eqNRow.LAST_ROW;
			}
			
			eq.CalcDrawEquation(applet, gc, fontSize, fontFormat);
			H += eq.H;
			W = MAX(W, eq.W);
		}
		// The 24 extra pixels hold the two brackets, and DrawEq starts the rows at X+12.
		W+=24;
		H-=12;

		//find BL
		if( FD == null ) FD = CalcDrawText(applet, gc, "a");
		// The baseline is half the height plus the font's descent. For example, with H=40,
		// FD.height=15 and ascent=11, BL=20+4=24.
		BL = H/2+FD.height-FD.ascent;

		//calc X and Y of all elements to make all elements stretchable in horiz and vertical dir
		eqBase firstRow = (eqBase) this.list.elementAt(0);
		// The second pass runs only when the first row really is a row node. For each column it
		// finds the widest cell, and then posX advances by that width plus a 12-pixel gap, so posX
		// ends just past the current column's gap.
		int posX = 0;
		int posY = 0;
		int colMaxWidth = 0;
		if( firstRow.isNRow() )
		{
			//resize all X's of each column
			Vector row = ((eqNRow) firstRow).getList();
			for(int col=0; col < row.size(); col++)
			{
				colMaxWidth = 0;
				for(int r=0; r< this.list.size(); r++)
				{
					colMaxWidth = MAX(((eqBase)((eqNRow)this.list.elementAt(r)).getList().elementAt(col)).W, colMaxWidth);
				}
				posX += (colMaxWidth+12);

				//resize all Y's of each row of this column
				posY = 0;
				eqBase curCell;
				eqNRow theRow;
				for(int r=0; r<this.list.size(); r++)
				{
					theRow = (eqNRow) this.list.elementAt(r);
					curCell = (eqBase)(theRow.getList().elementAt(col));

					//horiz stretch curCell
					if(curCell.isHStretch())
					{
						// A horizontally stretchable cell is widened to the column width plus 12
						// and starts 6 pixels before the column. Other cells are centered in the
						// column. For example, with the column starting at 0, colMaxWidth=30 and
						// W=10, X=0+15-5=10.
						curCell.X = posX-(colMaxWidth+12)-6;
						curCell.resize(colMaxWidth+12, curCell.H, curCell.BL);
						curCell.calcDeltaPos(posX-(colMaxWidth+12), posY);
					}
					else curCell.X = posX-(colMaxWidth+12)+colMaxWidth/2-curCell.W/2;
					
					//vert stretch curCell
					if(curCell.isVStretch())
					{
						// Vertically stretchable cells get a delta position at the column start
						// and running row offset, and in rows after the first that offset is 6
						// pixels higher.
						if(r==0)
						{
							curCell.calcDeltaPos(posX-(colMaxWidth+12), posY);
						}
						else curCell.calcDeltaPos(posX-(colMaxWidth+12), posY -6);
					}

					// posY accumulates row heights, so each row's cells receive their own vertical
					// offset.
					posY += theRow.H;
				}
			}

			//now, resize all W's of each row
			for(int r=0; r<this.list.size(); r++)
			{
				((eqNRow)this.list.elementAt(r)).W = posX;
			}

			// Every row is given the same width posX. The matrix width removes the trailing
			// 12-pixel gap and adds 24 for the brackets. For example, columns of width 20 and 30
			// give posX=32+42=74 and W=86.
			W=posX-12+24;
		}
	}

	protected void DrawEq(AnsEd applet, Graphics gc, int fontSize, int fontFormat, int homotetieRatioNumerator, int homotetieRatioDenominator)
	{
		int posY=0;
		// The left bracket is a vertical line at X+3 with 6-pixel serifs, drawn two pixels thick
		// at the top and at the bottom. The rows are drawn at X+12, each one placed below the
		// previous one by its height.
		for(int i=0; i<2; i++) gc.drawLine(X+3, Y+i, X+9, Y+i);
		gc.drawLine(X+3, Y, X+3, Y+H);
		gc.drawLine(X+3, Y+H, X+9, Y+H);
		gc.drawLine(X+3, Y+H-1, X+9, Y+H-1);
		for(int i=0; i<list.size(); i++)
		{
			eqBase eq = (eqBase) list.elementAt(i);
			eq.DrawEquation(applet, gc, X+12, Y+posY, homotetieRatioNumerator, homotetieRatioDenominator);
			posY+=eq.H;
		}
		// The right bracket mirrors the left one, measured inward from X+W.
		for(int i=0; i<2; i++) gc.drawLine(X+W-3, Y+i, X+W-9, Y+i);
		gc.drawLine(X+W-3, Y, X+W-3, Y+H);
		gc.drawLine(X+W-3, Y+H, X+W-9, Y+H);
		gc.drawLine(X+W-3, Y+H-1, X+W-9, Y+H-1);

	}

	protected boolean CanGoLeft(eqBase p)
	{
		// When the caret is in some row, moving left is possible if that row can still move left
		// internally or if an earlier row has an edit box. Otherwise left is possible unless the
		// caret already sits on the left edge.
		if(HasEditBox())
		{
			for(int i=0; i<list.size(); i++)
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p) )
				{
					if(  ((eqBase)list.elementAt(i)).CanGoLeftPar(p) )
					{
						return true;
					}
					for(int j=i-1; j>=0; j--) if( ((eqBase)list.elementAt(j)).HasEditBox())
					{
						return true;
					}
					return false;
				}
			}
		}
		if(PosCaret==0) return false;
		return true;
	}

	protected eqBase GoLeft(eqBase p)
	{
		// Moving left first tries within the row holding p. Otherwise the caret jumps to the right
		// end of the nearest earlier row that has an edit box, or of the previous row if this row
		// has none. From the first row it ends on the matrix's left edge.
		if(PosCaret==-1)
		{
			for(int i=0; i<list.size(); i++)
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p) )
				{
					if(  ((eqBase)list.elementAt(i)).CanGoLeftPar(p) )
						return ((eqBase)list.elementAt(i)).GoLeftPar(p);
					if(  ((eqBase)list.elementAt(i)).HasEditBox() )
					{
						for(int j=i-1; j>=0; j--) if( ((eqBase)list.elementAt(j)).HasEditBox())
							return ((eqBase)list.elementAt(j)).GetRightEndPar();
						continue;
					}
					else if(i>0) return ((eqBase)list.elementAt(i-1)).GetRightEndPar();
					PosCaret=0;
					return this;
				}
			}
		}
		else if(PosCaret==1)
		{
			// From the right edge, moving left enters the last row at its right end.
			if(p==this)
			{
				PosCaret=-1;
				return ((eqBase)list.elementAt(list.size()-1)).GetRightEndPar();
			}
		}
		PosCaret=0;
		return this;
	}

	protected eqBase GetLeftEnd()
	{
		// The caret enters the first row that has an edit box at its left end. If there is no such
		// row, the caret stays on the matrix's left edge.
		if(HasEditBox())
		{
			for(int i=0; i<list.size(); i++)
			{
				if( ((eqBase)list.elementAt(i)).HasEditBox()  )
				{
					return ((eqBase)list.elementAt(i)).GetLeftEndPar();
				}
			}
		}
		PosCaret=0;
		return this;
	}

	protected boolean CanGoRight(eqBase p)
	{
		// This is the mirror image of CanGoLeft, checking later rows and the right edge instead.
		if(HasEditBox())
		{
			for(int i=0; i<list.size(); i++)
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p) )
				{
					if(  ((eqBase)list.elementAt(i)).CanGoRightPar(p) ) return true;
					for(int j=i+1; j<list.size(); j++) if( ((eqBase)list.elementAt(j)).HasEditBox())
					{
						return true;
					}
					return false;
				}
			}
		}
		if(PosCaret==1) return false;
		return true;
	}

	protected eqBase GoRight(eqBase p)
	{
		// This is the mirror image of GoLeft. The caret tries to move within the row, then moves
		// to the left end of the next row that has an edit box or of the following row, and
		// otherwise lands on the right edge.
		if(PosCaret==-1)
		{
			for(int i=0; i<list.size(); i++)
			{
				if( ((eqBase)list.elementAt(i)).HasSubEquation(p) )
				{
					if(  ((eqBase)list.elementAt(i)).CanGoRightPar(p) )
						return ((eqBase)list.elementAt(i)).GoRightPar(p);
					if(  ((eqBase)list.elementAt(i)).HasEditBox() )
					{
						for(int j=i+1; j<list.size(); j++) if( ((eqBase)list.elementAt(j)).HasEditBox())
							return ((eqBase)list.elementAt(j)).GetLeftEndPar();
						continue;
					}
					else if(i<list.size()-1) return ((eqBase)list.elementAt(i+1)).GetLeftEndPar();
					PosCaret=1;
					return this;
				}
			}
		}
		else if(PosCaret==0)
		{
			// From the left edge, moving right enters the first row at its left end.
			if(p==this)
			{
				PosCaret=-1;
				return ((eqBase)list.elementAt(0)).GetLeftEndPar();
			}
		}
		PosCaret=1;
		return this;
	}

	protected eqBase GetRightEnd()
	{
		// The caret enters the last row that has an edit box, searching from the bottom. If there
		// is none, the caret lands on the right edge.
		if(HasEditBox())
		{
			for(int i=list.size()-1; i>=0; i--)
			{
				if( ((eqBase)list.elementAt(i)).HasEditBox()  )
				{
					return ((eqBase)list.elementAt(i)).GetRightEnd();
				}
			}
		}
		PosCaret=1;
		return this;
	}

	protected boolean CanGoUp(eqBase p)
	{
		// Moving up is possible only when p lies in a row other than the first.
		for(int i=1; i<list.size(); i++)
		{
			if( ((eqBase)list.elementAt(i)).HasSubEquation(p) )
			{
				return true;
			}
		}
		return false;
	}

	protected eqBase GoUp(eqBase p)
	{
		{
			// The method finds the row i and column j that hold p, then moves to the left end of
			// the cell in the same column of row i-1. That row must have at least j+1 cells. If p
			// is not found, the matrix itself is returned.
			for(int i=1; i<this.list.size(); i++)
			{
				if( ((eqNRow)this.list.elementAt(i)).HasSubEquation(p) )
				{
					Vector row = ((eqNRow)list.elementAt(i)).list;
					for(int j=0; j<row.size(); j++)
					{
						AnsEd.PD("******   go up 1:   i="+i+"  j="+j);
						if(  ((eqBase)row.elementAt(j)).HasSubEquation(p) )
						{
							Vector upRow = ((eqNRow)list.elementAt(i-1)).list;
							AnsEd.PD("******   go up 2:   i="+i+"  j="+j);
							return ((eqBase)upRow.elementAt(j)).GetLeftEndPar();
						}
					}
				}
			}
		}
		return this;
	}

	protected boolean CanGoDown(eqBase p)
	{
		// Moving down is possible only when p lies in a row other than the last.
		for(int i=0; i<list.size()-1; i++)
		{
			if(  ((eqBase)list.elementAt(i)).HasSubEquation(p) )
			{
				return true;
			}
		}
		return false;
	}

	protected eqBase GoDown(eqBase p)
	{
		{
			// This mirrors GoUp, moving to the same column of row i+1.
			for(int i=0; i<this.list.size()-1; i++)
			{
				if( ((eqNRow)this.list.elementAt(i)).HasSubEquation(p) )
				{
					Vector row = ((eqNRow)this.list.elementAt(i)).list;
					for(int j=0; j<row.size(); j++)
					{
						if(  ((eqBase)row.elementAt(j)).HasSubEquation(p) )
						{
							Vector downRow = ((eqNRow)this.list.elementAt(i+1)).list;
							AnsEd.PD("******   go down:   i="+i+"  j="+j);
							return ((eqBase)downRow.elementAt(j)).GetLeftEndPar();
						}
					}
				}
			}
		}
		return this;
	}

	public void CreateAtoms(Vector theVect)
	{
		// The matrix's own id is recorded before the atoms of its children.
		theVect.addElement( new Integer(getID()) );
		super.CreateAtoms(theVect);
	}

	public int NbOccurencesAtom(int id) 
	{
		// The count adds one for this matrix itself when its id matches.
		int ret = super.NbOccurencesAtom(id);
		if(id == getID()) ret++;
		return ret;
	}
	
	public eqBase RemoveAtom(int id, int nb)
	{
		// When nb is 1, this matrix is the occurrence to remove, and it is replaced by a plain
		// list of its cloned rows. Otherwise the search passes to every row with nb-1, and the
		// matrix itself is kept.
		if(id == getID())
		{
			if(nb-1 == 0)
			{
				return new eqN(theApplet, CloneList() );
			}
			else 
			{
				for(int i=0; i<list.size(); i++) list.setElementAt(((eqBase)list.elementAt(i)).RemoveAtom(id, nb-1), i);
				return this;
			}
		}
		else return super.RemoveAtom(id, nb);
	}

	protected int getID()
	{
		// The id depends only on the matrix shape. Any shape not listed, such as 1x1, gets the
		// same id as 2x2.
		int nbRows = list.size();
		int nbCols = ((eqN)list.elementAt(0)).getList().size();
		if((nbRows==2) && (nbCols==2) ) return 2375;
		if((nbRows==2) && (nbCols==1) ) return 2377;
		if((nbRows==1) && (nbCols==2) ) return 2376;
		if((nbRows==3) && (nbCols==3) ) return 2379;
		if((nbRows==1) && (nbCols==3) )	return 2380;
		if((nbRows==3) && (nbCols==1) ) return 2381;
		if((nbRows==2) && (nbCols==3) ) return 2382;
		if((nbRows==3) && (nbCols==2) ) return 2383;
		return 2375;
	}

}
