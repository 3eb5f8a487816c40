/*
 * Represents one line of a multi-line proof as a node in an equation tree: an optional left term,
 * a sign (equals by default), a right term, a justification rule and a Next link, which MkEqProof
 * fills with another eq5Identity so that lines form a chain. Layout is two-pass: the four-argument
 * CalcDrawEq measures every child and caches its width, height and baseline in fields; the
 * six-argument CalcDrawEq reads those caches to choose one of eight arrangements and stores child
 * positions; DrawEq then paints the children at those stored positions. The calls must therefore
 * run in that order. Most queries and edits look only at TermRhs and then Next, so the last line
 * is the one that is edited and navigated. MkEqProof walks the chain to that last line to add,
 * delete or clear lines and to set rules.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.awt.Graphics;

/**
 * A proof step laid out as left term, sign, right term and rule on one or more rows, followed by
 * the next step.
 */
class eq5Identity extends eqBase
{
	/**
	 * A proof line has no numeric value of its own, so numeric evaluation is turned off.
	 */
	public boolean canEval()
	{
		return false;
	}

	protected boolean isIdentity()
	{
		return true;
	}

	/**
	 * LaTeX and HTML export produce an empty string, so a proof contributes nothing to those
	 * outputs.
	 */
	public String EqToLatex()
	{
		return "";
	}

	public String EqToHtml3()
	{
		return "";
	}

	public eqBase ChangeTree()
	{
		return this;
	}

	/**
	 * Caret movement up and down is turned off: CanGoUp and CanGoDown answer false, and GoUp and
	 * GoDown return null.
	 */
	protected boolean CanGoUp(eqBase e)
	{
		return false;
	};
	
	protected eqBase GoUp(eqBase e)
	{
		return null;
	};

	protected boolean CanGoDown(eqBase e)
	{
		return false;
	};
	
	protected eqBase GoDown(eqBase e)
	{
		return null;
	};
	
	/**
	 * Horizontal gap left between the right term and the rule; the one-row fit tests in the
	 * positioning pass include it.
	 */
	protected static int DELTA_SPACE = 20;
	/**
	 * Vertical gap added between stacked rows in every layout.
	 */
	protected static int DELTA_LINE = 5;

	/**
	 * Null when the left side is empty, because the constructor drops an empty left term that has
	 * no caret and no brackets.
	 */
	protected eqBase TermLhs;
	protected eqBase Sign;
	protected eqBase TermRhs;
	protected eqBase Rule;
	protected eqBase Next;
	/**
	 * Null until set; serialised as "1", "0" or an empty field.
	 */
	protected Boolean GoodProof;


	/**
	 * Size caches filled by the measuring pass, using the prefixes l (TermLhs), s (Sign), r
	 * (TermRhs), u (Rule) and n (Next), with the suffixes h (height), w (width) and b (baseline);
	 * an absent child keeps 0.
	 */
	protected int lh;
	protected int lw;
	protected int lb;
	protected int sh;
	protected int sw;
	protected int sb;
	protected int rh;
	protected int rw;
	protected int rb;
	protected int uh;
	protected int uw;
	protected int ub;
	protected int nh;
	protected int nw;
	protected int nb;
	/**
	 * Child origins written by the positioning pass and read by DrawEq, with the same prefixes as
	 * the size caches.
	 */
	protected int lx;
	protected int ly;
	protected int sx;
	protected int sy;
	protected int rx;
	protected int ry;
	protected int ux;
	protected int uy;
	protected int nx;
	protected int ny;

	/**
	 * SizeOp and MARGINX are copied from the editor while measuring; B2 to B4 hold the baselines
	 * of the second to fourth rows in the layouts that stack rows.
	 */
	protected int SizeOp;
	protected int MARGINX;
	protected int B2;
	protected int B3;
	protected int B4;

	/**
	 * Reads only the last line: it follows Next when present and otherwise asks TermRhs, so
	 * TermLhs, Sign and Rule are never consulted.
	 */
	protected boolean hasRO()
	{
		if (Next != null) return Next.hasRO();
		return TermRhs.hasRO();
	};


	/**
	 * Rewrites TermRhs and Next in place by storing each returned tree; TermLhs, Sign and Rule are
	 * left as they are.
	 */
	public eqBase MkEqDiv()
	{
			TermRhs = TermRhs.MkEqDiv();
			if( Next != null )
			{

				Next = Next.MkEqDiv();
			}
			return this;

	}

	/**
	 * Builds a blank line. The chained constructor supplies an equals sign, a placeholder right
	 * term that takes the caret, and a default rule.
	 */
	public eq5Identity(
		AnsEd anEd)	
	{
		this(anEd, null, null, null, null, null, null);
	}
	


	public eq5Identity(
		AnsEd anEd , 
		eqBase theTermLhs, 
		eqBase theSign, 
		eqBase theTermRhs, 
		eqBase theRule, 
		eqBase theNext)	
	{
		this(anEd, theTermLhs,theSign,theTermRhs, theRule, theNext	, null);
	}
	
	/**
	 * The goodProof argument only sets the GoodProof flag and is not kept as a child.
	 */
	public eq5Identity(
		AnsEd anEd , 
		eqBase theTermLhs, 
		eqBase theSign, 
		eqBase theTermRhs, 
		eqBase theRule, 
		eqBase theNext,
		eqBase goodProof)	
	{
		super(anEd);	
		TermLhs = theTermLhs;
		Sign = theSign;
		TermRhs = theTermRhs;
		Rule = theRule;
		Next  = theNext;
		// An empty left term is dropped unless the caret sits on it or it needs brackets; this
		// test runs before the brackets flag is forced on below, so it sees the caller's value.
		if( TermLhs != null && TermLhs.is0() && TermLhs.isEmpty() && ! TermLhs.needsBrackets &&
			theApplet.theCaret != TermLhs )
			TermLhs = null;
		// The default sign is an equals node between two void operands.
		if( Sign == null )
			Sign = new eq2( theApplet, EQ2EQUALS, new eq0SbVoid(theApplet) , new eq0SbVoid(theApplet) );
		// A missing right term becomes a placeholder variable, and the editor's caret moves into
		// it; constructing a blank line therefore changes the global caret.
		if( TermRhs == null )
		{
			TermRhs = new eq0Variable( theApplet);
			theApplet.theCaret = TermRhs;
		}
		// The rule widget depends on the identity processor: a choice list built from
		// identityChoice when useChoiceButton is set, otherwise a free rule.
		if( Rule == null )
		{
			if( theApplet.myIdProcessor.useChoiceButton )
				Rule = new eq0Choice( theApplet , theApplet.myIdProcessor.identityChoice );
			else
				Rule = new eq0Rule( theApplet );
		}
		// The same pruning is applied to Next, so a trailing empty line that has no caret
		// disappears.
		if( Next != null && Next.is0() && Next.isEmpty() && ! Next.needsBrackets &&
			theApplet.theCaret != Next )
			Next = null;

		// Every child that survives is marked as needing brackets, after pruning.
		if( TermLhs != null )
			TermLhs.needsBrackets = true;
		Sign.needsBrackets = true;
		TermRhs.needsBrackets = true;
		Rule.needsBrackets = true;
		if ( Next != null )
			Next.needsBrackets = true;
		// GoodProof becomes true only for an integer argument that evaluates to exactly 1.0; any
		// other value, including 0, leaves it null rather than false.
		if (goodProof != null && goodProof.isInteger() && goodProof.Eval(0.0,0.0,true) == 1.0)
		{
			GoodProof = new Boolean(true);
		}
	

	}

	public void setGood(boolean b)
	{
		GoodProof = new Boolean(b);
	}
	public Boolean getGood()
	{
		return GoodProof;
	}
	public eqBase getCommonMatrix(eqBase x1, eqBase x2)
	{
		return null;
	};
	
	/**
	 * Deep-copies the children through the six-argument constructor, so the clone's GoodProof is
	 * null. The copies pass the pruning and bracket rules again, and because the cloned right term
	 * is non-null the caret is not moved.
	 */
	public eqBase getClone() 
	{
		return new eq5Identity(
				theApplet,
				TermLhs == null ? null : TermLhs.GetClone(), 
				Sign.GetClone(),
				TermRhs.GetClone(),
				Rule.GetClone(),
				Next == null ? null : Next.GetClone());
	};

	/**
	 * The order of the tests decides which part of a proof can be clicked. Only the last line's
	 * right term and the rules accept the caret. A left term, or the right term of an earlier
	 * line, returns an eq0Number carrying OUTSIDE_AREA_PROOF, which serves as a marker instead of
	 * a caret target.
	 */
	public eqBase FindCaretClick(int i, int j)
	{
		// The right term is editable only on the last line, and only when the processor is not
		// restricted to choices.
		if( Next == null && TermRhs.isPointInRect(i, j) && ! theApplet.myIdProcessor.choiceOnly )
		{
			return TermRhs.FindCaretClick(i, j);
		}


		if( TermLhs != null && TermLhs.isPointInRect(i, j) )
		{
				return new eq0Number( theApplet, AnsEd.OUTSIDE_AREA_PROOF );
		}

		// Si la preuve est multiligne alors on refuse de cliquer l?
		if( Next  != null && TermRhs.isPointInRect(i, j) )
		{
				return new eq0Number( theApplet, AnsEd.OUTSIDE_AREA_PROOF );
		}


		// Rules are tested before Next, so each line's rule stays clickable even on earlier lines.
		if( Rule.isPointInRect(i, j))
		{
			return Rule.FindCaretClick(i, j);
		}

		// Any click that is not handled on this line goes down the chain; the sign and end-caret
		// fallbacks below are therefore reached only on the last line.
		if( Next != null )
			return Next.FindCaretClick(i, j);

		// Ne rien toucher dans le cas du choice
		if( theApplet.myIdProcessor.choiceOnly )
			return new eq0Number( theApplet, AnsEd.OUTSIDE_AREA_PROOF );


		// A click on the sign puts the caret at the left end of the editable area; any other miss
		// puts it at the right end.
		if( Sign.isPointInRect(i, j))
		{
			return GetLeftEndPar();
		}

		return GetRightEndPar();
		
	};
	/**
	 * Coordinates are not tested here: a double click always goes to the last line's right term
	 * through the Next chain.
	 */
	public eqBase FindCaretDoubleClick(int i, int j) 
	{
		if( Next != null )
			return Next.FindCaretDoubleClick(i, j);
		return  TermRhs.FindCaretDoubleClick(i, j);
	}
	/**
	 * Both drag endpoints must fall inside the same editable part, either the last right term or
	 * the Next subtree; a drag across lines, or within the left term, sign or rule, returns null.
	 */
	public eqBase FindCaretDrag(int x1, int y1, int x2, int y2) 
	{
		if( Next == null
				&& TermRhs.isPointInRect(x1, y1)
				&& TermRhs.isPointInRect(x2, y2))
		{
			return TermRhs.FindCaretDrag(x1, y1, x2, y2);
		}
		if( Next != null
				&& Next.isPointInRect(x1, y1)
				&& Next.isPointInRect(x2, y2))
		{
			return Next.FindCaretDrag(x1, y1, x2, y2);
		}
		return null;
	}

	/**
	 * Measuring pass. It zeroes every cache first so that an absent left term or Next contributes
	 * 0, then measures each child after SetMode(gr, 0) so every measurement starts from the same
	 * mode.
	 */
	protected void CalcDrawEq(AnsEd ed, Graphics gr, int i, int j)
	{
		lh = 0;
		lw = 0;
		lb = 0;
		sh = 0;
		sw = 0;
		sb = 0;
		rh = 0;
		rw = 0;
		rb = 0;
		uh = 0;
		uw = 0;
		ub = 0;
		nh = 0;
		nw = 0;
		nb = 0;
        SetMode(gr, 0);
		SizeOp = ed.SIZEOP;
		MARGINX = ed.equaCanvas.MARGINX;

		if( TermLhs != null )
		{
			TermLhs.CalcDrawEquation(ed,gr,i,j);
			lw = TermLhs.W;
			lh = TermLhs.H;
			lb = TermLhs.BL;
		}
        SetMode(gr, 0);
		Sign.CalcDrawEquation(ed,gr,i,j);
		sw = Sign.W;
		sh = Sign.H;
		sb = Sign.BL;
        SetMode(gr, 0);
		TermRhs.CalcDrawEquation(ed,gr,i,j);
		rw = TermRhs.W;
		rh = TermRhs.H;
		rb = TermRhs.BL;
        SetMode(gr, 0);
		Rule.CalcDrawEquation(ed,gr,i,j);
		uw = Rule.W;
		uh = Rule.H;
		ub = Rule.BL;
		if( Next != null )
		{
            SetMode(gr, 0);
			Next.CalcDrawEquation(ed,gr,i,j);
			nw = Next.W;
			nh = Next.H;
			nb = Next.BL;
		}
        SetMode(gr, 0);
		// Provisional single-row size, later overwritten by the positioning pass. Example:
		// (lh,lb)=(20,10), (sh,sb)=(14,8), (rh,rb)=(18,12), (uh,ub)=(15,9) give BL=12 and a
		// largest descent of 10, so H=12+10+5+nh=27 when Next is absent; lw=30, sw=10, SizeOp=8,
		// rw=40, uw=50 give W=30+max(108,nw)=138 when nw is 0.
		BL = MAX4(lb,sb,rb,ub);
		H = BL + MAX4(lh-lb,sh-sb,rh-rb,uh-ub) + DELTA_LINE + nh;
		W = lw + MAX(sw + SizeOp + rw + uw,nw);
	}	


	/**
	 * Ignores i and j and draws each child at the origin cached by the positioning pass, so the
	 * six-argument CalcDrawEq must run first for current positions.
	 */
	protected void DrawEq(AnsEd anEd, Graphics gr, int i, int j, int width, int height)
	{
        SetMode(gr, 0);
		if( TermLhs != null )
		{
			TermLhs.DrawEquation(anEd,gr,lx,ly,width, height);
		}
        SetMode(gr, 0);
		Sign.DrawEquation(anEd,gr,sx,sy,width, height);
        SetMode(gr, 0);
		TermRhs.DrawEquation(anEd,gr,rx,ry,width, height);
        SetMode(gr, 0);
		Rule.DrawEquation(anEd,gr,ux,uy,width, height);
        SetMode(gr, 0);
		if( Next != null )
		{
			Next.DrawEquation(anEd,gr,nx,ny,width, height);
		}
	}

	/**
	 * Positioning pass. Modes 1 to 4 apply when there is a left term and modes 5 to 8 when there
	 * is none. Modes 1 and 5 put everything on one row with the rule right-aligned; 2 and 6 move
	 * the rule to its own row; 3 and 7 restart the line at the wrapped margin deltaX; 4 and 8 do
	 * both.
	 */
	protected void CalcDrawEq(AnsEd ed, Graphics gr, int i, int j, int width, int height)
	{
		lx = 0;
        ly = 0;
        sx = 0;
        sy = 0;
        rx = 0;
        ry = 0;
        ux = 0;
        uy = 0;
        nx = 0;
        ny = 0;
        
        SetMode(gr, 0);
        int mode = 0;
        // Example with X=0, lw=30, SizeOp=8, sw=10, rw=40, DELTA_SPACE=20, uw=50 and MARGINX=10:
        // the first test needs 168, so width 200 gives mode 1; at width 150 the second test needs
        // only 98, which gives mode 2.
        if( TermLhs != null )
        {
        	// une et une seule ligne
        	if( (X + lw+SizeOp+sw+rw+DELTA_SPACE+uw+MARGINX) <= width)
	    		mode = 1;
	    	else
	    	if( (X + lw+SizeOp+sw+rw+MARGINX) <= width)
	    		mode = 2;
	    	else
	    	if( (MARGINX + SizeOp+sw+rw+DELTA_SPACE+uw + MARGINX) <= width)
	    		mode = 3;
	    	else
	    		mode = 4;
	    }
	    else
        {
        	// une et une seule ligne
        	if( (X + SizeOp+sw+rw+DELTA_SPACE+uw+MARGINX) <= width)
	    		mode = 5;
	    	else
	    	if( (X + SizeOp+sw+rw+MARGINX) <= width)
	    		mode = 6;
	    	else
	    	if( (MARGINX + SizeOp+sw+rw+DELTA_SPACE+uw + MARGINX) <= width)
	    		mode = 7;
	    	else
	    		mode = 8;
        }
		
        // X at which wrapped rows start: MARGINX offset by the canvas's MX.
        int deltaX = MARGINX - ed.equaCanvas.MX;
        boolean in = false;
        // Modes 1, 2, 5 and 6 can fall back once, after laying out Next, when Next is too wide;
        // modes 3, 4, 7 and 8 always finish, so the loop runs at most twice.
        while( !in )
        {
        	switch( mode )
        	{
	        	case 1: 
	        		// en ligne avec identity sur la ligne du dessous
	        		BL = MAX4(lb, sb,rb,ub); 
	        		// B2 is the baseline of the Next row, placed below the deepest descent of the
	        		// first row.
	        		B2 = BL +  MAX4(lh-lb,  sh-sb, rh-rb, uh-ub) + DELTA_LINE + nb;

	        		lx = X;
	        		ly = Y + BL - lb;

	        		sx = X + lw + (SizeOp/2);
	        		sy = Y + BL - sb;

					rx = X + lw+SizeOp+sw;
					ry = Y + BL - rb;

					// The rule is right-aligned against the margin of the available width,
					// whatever the width of the terms.
					ux = width -MARGINX -uw;
					uy = Y + BL - ub;

					W = width - X - MARGINX;
	
					nx = X + lw;
					ny = Y + B2 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
						// Next is indented by lw; when that makes it overflow, the line is redone
						// in mode 3 and Next is laid out again at the wrapped position.
						if( Next != null && (X + lw+Next.W +MARGINX) > width)
						{
							mode = 3; 
						}
						else
							in = true;
					}
					else
						in = true;
					nx = X + lw;
					// Height is measured from the top of the Next row (B2 - nb) plus Next's own
					// height.
					H = B2 - nb + (Next != null ? Next.H : 0);
					break;
			
	        	case 2:
	        		// en ligne avec identity dans la meme zone	        	
	        		BL = MAX3(lb, sb,rb);
	        		// With the rule on its own row, B2 is the rule's baseline and B3 is the Next
	        		// row's baseline.
	        		B2 = BL +  MAX3(lh-lb,  sh-sb, rh-rb) + DELTA_LINE + ub;
	        		B3 = B2 + uh-ub  + DELTA_LINE + nb;

	        		lx = X;
	        		ly = Y + BL - lb;

	        		sx = X + lw + (SizeOp/2);
	        		sy = Y + BL - sb;

					rx = X + lw+SizeOp+sw;
					ry = Y + BL - rb;

					ux = width -MARGINX -uw;
					uy = Y + B2 - ub;

					W = width - X - MARGINX;
	
					nx = X + lw;
					ny = Y + B3 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
						if( Next != null && (X + lw+Next.W +MARGINX) > width)
						{
							// The fallback uses the same fit test as the initial mode-3 choice and
							// drops to mode 4 when even the wrapped row with the rule is too wide.
							if( (MARGINX + SizeOp+sw+rw+DELTA_SPACE+uw  + MARGINX) <= width)	
								mode = 3;
							else
								mode = 4;
						}
						else
							in = true;
					}
					else
						in = true;
					H = B3 - nb + (Next != null ? Next.H : 0);
					break;
			
	        	case 3:
	        		// les termes sont sur 2 lignes identity sur 3ieme ligne
	        		BL = lb;
	        		B2 = BL +  lh-lb + DELTA_LINE + MAX3(sb,rb,ub);
	        		B3 = B2 +  MAX3(sh-sb, rh-rb, uh-ub) + DELTA_LINE + nb;

	        		lx = X;
	        		ly = Y + BL - lb;

	        		sx = deltaX + SizeOp/2;
					sy = Y + B2 - sb;

					rx = deltaX + SizeOp+sw;
					ry = Y + B2 - rb;

					ux = width -MARGINX -uw;
					uy = Y + B2 - ub;

					W = width - MARGINX - MARGINX;
	
					nx = deltaX;
					ny = Y + B3 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
					}


					H = B3 - nb + (Next != null ? Next.H : 0);
					in = true;
					break;
					
	        	case 4:
	        		// les termes sont sur 2 lignes identity sur 4 ieme ligne
	        		BL = lb;
     				B2 = BL +  lh-lb + DELTA_LINE + MAX(sb,rb);
	        		B3 = B2 +  MAX(sh-sb, rh-rb) + DELTA_LINE + ub;
	        		B4 = B3 +  uh-ub + DELTA_LINE + nb;

	        		lx = X;
	        		ly = Y + BL - lb;

	        		sx = deltaX + SizeOp/2;
					sy = Y + B2 - sb;

					rx = deltaX + SizeOp+sw;
					ry = Y + B2 - rb;

					ux = width -MARGINX -uw;
					uy = Y + B3 - ub;

					// Width is at least the wrapped sign and right-term row, so it can exceed the
					// available width when that row does not fit.
					W = Math.max( MARGINX + SizeOp + sw + rw,
						width - MARGINX - MARGINX);

					nx = deltaX;
					ny = Y + B4 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
					}


					H = B4 - nb + (Next != null ? Next.H : 0);
					in = true;
					break;
	        			
	        	case 5: 
	        		// en ligne avec identity sur la ligne du dessous
	        		BL = MAX3(sb,rb,ub);
    				B2 = BL +  MAX4(lh-lb,  sh-sb, rh-rb, uh-ub) + DELTA_LINE + nb;

					sx = X + (SizeOp/2);
					sy = Y + BL - sb;

					rx = X + SizeOp+sw;
					ry = Y + BL - rb;

					ux = width -MARGINX -uw;
					uy = Y + BL - ub;

					// Unlike mode 1, the width reported is the width of the content, including the
					// gap before the rule, not the whole available width.
					W = SizeOp + sw+rw+DELTA_SPACE+uw;
	
					nx = X;
					ny = Y + B2 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
						// A Next row that is too wide falls back to the wrapped layout of mode 7.
						if( Next != null && (X +Next.W +MARGINX) > width)
						{
							mode = 7; 
						}
						else
							in = true;
					}
					else
						in = true;
					H = B2 - nb + (Next != null ? Next.H : 0);
					break;
			
	        	case 6:
	        		// en ligne avec identity dans la meme zone	        	
	        		BL = MAX(sb,rb);
	        		B2 = BL +  MAX(sh-sb, rh-rb) + DELTA_LINE + ub;
	        		B3 = B2 + uh-ub  + DELTA_LINE + nb;

	        		sx = X + SizeOp/2;
					sy = Y + BL - sb;

					rx = X + SizeOp+sw;
					ry = Y + BL - rb;

					ux = width -MARGINX -uw;
					uy = Y + B2 - ub;

					W = SizeOp + sw+rw;
	
					nx = X;
					ny = Y + B3 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
						if( Next != null && (X + Next.W +MARGINX) > width)
						{
							if( (MARGINX+ SizeOp+sw+rw+DELTA_SPACE+uw + MARGINX) <= width)
								mode = 7;
							else
								mode = 8;
						}
						else
							in = true;
					}
					else
						in = true;
					H = B3 - nb + (Next != null ? Next.H : 0);
					break;
			
	        	case 7:
	        		BL = MAX3(sb,rb,ub);
		    		B2 = BL +  MAX4(lh-lb,  sh-sb, rh-rb, uh-ub) + DELTA_LINE + nb;

					// The node's own X is moved to the wrapped margin, so DrawAllRects and later
					// passes start from that moved origin.
					X = deltaX ;
            		sx = X + SizeOp/2;
					sy = Y + BL - sb;

					rx = X + SizeOp+sw;
					ry = Y + BL - rb;

					ux = width -MARGINX - uw;
					uy = Y + BL - ub;

					W = width - MARGINX - MARGINX;
	
					nx = X;
					ny = Y + B2 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
					}


					H = B2 - nb + (Next != null ? Next.H : 0);
					in = true;
					break;
					
	        	case 8:
	        		BL = MAX(sb,rb);
     				B2 = BL +  MAX(sh-sb, rh-rb) + DELTA_LINE + ub;
	        		B3 = B2 +  uh-ub + DELTA_LINE + nb;

					X = deltaX ;
            		sx = X + SizeOp/2;
					sy = Y + BL - sb;

					rx = X + SizeOp+sw;
					ry = Y + BL - rb;

					ux = width -MARGINX -uw;
					uy = Y + B2 - ub;

					// Width covers only the wrapped sign and right-term row measured from the
					// margin; the rule row is not counted.
					W = MARGINX + SizeOp + sw + rw;

					nx = X;
					ny = Y + B3 - nb;
					if(Next != null )
					{
						Next.CalcDrawEquation(ed,gr,nx,ny,width, height);
					}


					H = B3 - nb + (Next != null ? Next.H : 0);
					in = true;
					break;
	        }
        }
        // Whatever the mode, the final width grows to cover the widest Next line.
        if( Next != null)
        	W = MAX(W, Next.W);
	}

    /**
     * The caret of the proof node itself is drawn only while the editor is dragging.
     */
    public void DrawCaret(AnsEd ed, Graphics gr) {
        if (ed.Drag)
            super.DrawCaret(ed, gr);
    }
    
    /**
     * Outlines this line's box and then, recursively, each child's box.
     */
    public void DrawAllRects(Graphics g)
	{
		g.drawRect(X,Y,W,H);
		if( TermLhs != null )
			TermLhs.DrawAllRects(g);
		Sign.DrawAllRects(g);
		TermRhs.DrawAllRects(g);
		Rule.DrawAllRects(g);
		if( Next != null )
			Next.DrawAllRects(g);
	}    


	/**
	 * Only the right term and later lines are checked for missing terms, matching which parts are
	 * editable.
	 */
	protected void DrawMissingTerms(Graphics g) 
	{
		TermRhs.DrawMissingTerms(g);
		if( Next != null )
			Next.DrawMissingTerms(g);
	}

	// Existe t'il une zone de saisie
	public boolean HasEditBox() 
	{
		if( TermRhs.HasEditBox() )
			return true;

		if( Next != null && Next.HasEditBox() )
			return true;
		return false;
	}

	public boolean isNotNumberEditBox() 
	{
		if( TermRhs.isNotNumberEditBox() )
			return true;

		if( Next != null && Next.isNotNumberEditBox() )
			return true;
		return false;
	}

	public boolean HasJumpBox() 
	{
		if( TermRhs.HasJumpBox() )
			return true;

		if( Next != null && Next.HasJumpBox() )
			return true;
		return false;
	}
	public boolean HasPeriodForDot() 
	{
		if( TermRhs.HasPeriodForDot() )
			return true;

		if( Next != null && Next.HasPeriodForDot() )
			return true;
		return false;
	}
	public boolean HasInvalidComma() 
	{
		if( TermRhs.HasInvalidComma() )
			return true;

		if( Next != null && Next.HasInvalidComma() )
			return true;
		return false;
	}
	public boolean HasDotForPeriod() 
	{
		if( TermRhs.HasDotForPeriod() )
			return true;

		if( Next != null && Next.HasDotForPeriod() )
			return true;
		return false;
	}
	/**
	 * The first non-null message wins, with TermRhs before Next; each child that reports is
	 * queried twice, once to test and once to return the message.
	 */
	public String HasWrongUnit()
	{
		if( TermRhs.HasWrongUnit() != null )
			return TermRhs.HasWrongUnit();
		if( Next != null && Next.HasWrongUnit() != null)
			return Next.HasWrongUnit();
		return null;
	}
	
	public String HasWrongCaseUnit()
	{
		if( TermRhs.HasWrongCaseUnit() != null )
			return TermRhs.HasWrongCaseUnit();
		if( Next != null && Next.HasWrongCaseUnit() != null)
			return Next.HasWrongCaseUnit();
		return null;
	}

	/**
	 * Each child is replaced by the tree it returns, and this node is returned so the parent keeps
	 * it.
	 */
	public eqBase RemoveEditBoxes()
	{
		TermRhs = TermRhs.RemoveEditBoxes();
		if( Next != null )
			Next = Next.RemoveEditBoxes();
		return this;
	}	

	public eqBase BoxToEditBox()
	{
		TermRhs = TermRhs.BoxToEditBox();
		if( Next != null )
			Next = Next.BoxToEditBox();
		return this;
	}	

	
	public boolean CaretInEditBox(eqBase eq) 
	{
		if( TermRhs.CaretInEditBox(eq) )
			return true;

		if( Next != null && Next.CaretInEditBox(eq) )
			return true;
		return false;
	}
	public boolean CaretInEditBox(eqBase eq1,eqBase eq2) 
	{
		if( TermRhs.CaretInEditBox(eq1,eq2) )
			return true;

		if( Next != null && Next.CaretInEditBox(eq1,eq2) )
			return true;
		return false;
	}
		
	public boolean HasMissingTerms() 
	{
		if( TermRhs.HasMissingTerms() )
			return true;

		if( Next != null && Next.HasMissingTerms() )
			return true;
		return false;
	}
	public boolean HasMixedNbAmbiguous() 
	{
		if( TermRhs.HasMixedNbAmbiguous() )
			return true;

		if( Next != null && Next.HasMixedNbAmbiguous() )
			return true;
		return false;
	}
	/**
	 * Each child is asked once, and the first error text found is returned.
	 */
	public String HasMissingPar()
	{
		String error = TermRhs.HasMissingPar();
		if(  error != null) return error;
		if(  Next != null )
		{
			error = Next.HasMissingPar();
			if(  error  != null) return error;
		}
		return null;
	}
	public boolean HasPairNoComma()
	{
		if( TermRhs.HasPairNoComma() )
			return true;

		if( Next != null && Next.HasPairNoComma() )
			return true;
		return false;
	}

	public int endsWithPeriod() 
	{
		return 0;
	}

	/**
	 * Produces identity(lhs,sign,rhs,rule,next,flag), using "null" for absent parts;
	 * StringBuffer.append(Object) prints GoodProof as true, false or null.
	 */
	public String EqToTreeString()
	{
		StringBuffer big = new StringBuffer("identity(");
		big.append ( TermLhs == null ? "null" : TermLhs.EqToTreeString() );
		big.append (",");
		big.append ( Sign.EqToTreeString());
		big.append (",");
		big.append ( TermRhs.EqToTreeString());
		big.append (",");
		big.append ( Rule.EqToTreeString());
		big.append (",");
		big.append ( Next == null ? "null" : Next.EqToTreeString());
		big.append (",");
		big.append ( GoodProof);
		big.append (")");
		return big.toString();
	}


	/**
	 * Same content as EqToTreeString, one part per line, with children indented four spaces deeper
	 * than this node.
	 */
	public String EqToTree2String( int nb)
	{
	    StringBuffer big = new StringBuffer( String.valueOf(Spaces(nb)));
		big.append ("identity(\n");
		big.append ( TermLhs == null ? Spaces(nb+4)+"null" : TermLhs.EqToTree2String(nb+4) );
		big.append ( "\n" );
		big.append ( Sign.EqToTree2String(nb+4));
		big.append ( "\n" );
		big.append ( TermRhs.EqToTree2String(nb+4));
		big.append ( "\n" );
		big.append ( Rule.EqToTree2String(nb+4));
		big.append ( "\n" );
		big.append ( Next == null ? Spaces(nb+4)+"null" : Next.EqToTree2String(nb+4));
		big.append ( "\n" );
		big.append ( Spaces(nb+4));
		big.append ( GoodProof);
		big.append ( "\n");
		big.append ( Spaces(nb));
		big.append (")");
		return big.toString();
	}
	
    public String getStringChemistry()
    {
        return "";
    }


	/**
	 * Serialises as \identity;[[lhs];[sign];[rhs];[rule];[next];[flag]]: an absent left term or
	 * Next leaves its field empty, and the flag is 1 for true, 0 for false and empty for null.
	 */
	public String EqToString(boolean paren)
	{
		return ( "\\identity;[[" +
			(TermLhs == null ? "" : TermLhs.EquationToString(paren)) 
			+ "];[" + Sign.EquationToString(paren) 
			+ "];[" + TermRhs.EquationToString(paren) 
			+ "];[" + Rule.EquationToString(paren)
			+ "];[" + (Next == null ? "" : Next.EquationToString(paren))
			+ "];[" + (GoodProof == null ? "" : (GoodProof.booleanValue() ? "1" : "0"))
			+ "]]"
			);
	}
	/**
	 * Same bracketed layout as EqToString, with s and o handed on to every child.
	 */
	public String EqToStringInsert(String s, String o, boolean paren)
	{
		return ( "\\identity;[[" +
			(TermLhs == null ? "" : TermLhs.EquationToStringInsert(s, o, paren)) 
			+ "];[" + Sign.EquationToStringInsert(s, o, paren)
			+ "];[" + TermRhs.EquationToStringInsert(s, o, paren)
			+ "];[" + Rule.EquationToStringInsert(s, o, paren)
			+ "];[" + (Next == null ? ""  : Next.EquationToStringInsert(s, o, paren))
			+ "];[" + (GoodProof == null ? "" : (GoodProof.booleanValue() ? "1" : "0"))
			+ "]]"		
			);
	}


	/**
	 * String concatenation prints absent parts and an unset flag as null.
	 */
	public String toString()
	{
		return ( "identity(" 
			+ TermLhs 
			+ "," + Sign  
			+ "," + TermRhs  
			+ "," + Rule 
			+","+Next
			+","+GoodProof
			+ ")"
			);
	}


	/**
	 * Only this node, the right term and Next are searched, so a node inside the left term, sign
	 * or rule is not found; the navigation and common-ancestor methods below rely on this.
	 */
	protected boolean HasSubEquation(eqBase sub)
	{
		if( sub == this ) return true;
		if( TermRhs.HasSubEquation(sub) ) return true;
		if( Next != null && Next.HasSubEquation(sub) ) return true;
		return false;
	};
				


	/**
	 * Returns the deepest common container: the right term or Next when both nodes lie inside it,
	 * this line when they lie in different parts, and null when either is outside what
	 * HasSubEquation searches, for example inside Rule.
	 */
	protected eqBase getCommonEq(eqBase sub1, eqBase sub2)
	{
		if( TermRhs.HasSubEquation(sub1) && TermRhs.HasSubEquation(sub2))
			return TermRhs.getCommonEq(sub1,sub2);
		if( Next != null && Next.HasSubEquation(sub1) && Next.HasSubEquation(sub2) )
			return Next.getCommonEq(sub1,sub2);
		if( HasSubEquation(sub1) && HasSubEquation(sub2) )
			return this;
		return null;
	};

		/**
		 * When Next exists, only Next is consulted, so the right term of an earlier line never
		 * steers the caret; a caret found in neither place is allowed to move.
		 */
		protected boolean CanGoLeft(eqBase sub)
	{
		if( Next == null && TermRhs.HasSubEquation(sub) )
			return TermRhs.CanGoLeftPar(sub);
		if( Next != null && Next.HasSubEquation(sub) )
			return Next.CanGoLeftPar(sub);
		return true;
	};
	
	/**
	 * If the caret is outside the navigable parts, the current caret is returned unchanged.
	 */
	protected eqBase GoLeft(eqBase sub)
	{
		if( Next == null && TermRhs.HasSubEquation(sub) )
			return TermRhs.GoLeftPar(sub);
		if( Next != null && Next.HasSubEquation(sub) )
			return Next.GoLeftPar(sub);
		return theApplet.theCaret;
	};

	/**
	 * Resolves recursively through Next to the left end of the last line's right term.
	 */
	protected eqBase GetLeftEnd()
	{
		if( Next == null )
			return TermRhs.GetLeftEndPar();
		return Next.GetLeftEndPar();
	}

	protected eqBase GetLeftEndPtr()
	{
		if( Next == null )
			return TermRhs.GetLeftEndPtr();
		return Next.GetLeftEndPtr();
	}


	/**
	 * Mirrors CanGoLeft for rightward movement.
	 */
	protected boolean CanGoRight(eqBase sub)
	{

		if( Next == null && TermRhs.HasSubEquation(sub) )
			return TermRhs.CanGoRightPar(sub);
		if( Next != null && Next.HasSubEquation(sub) )
			return Next.CanGoRightPar(sub);
		return true;
	};
	/**
	 * Mirrors GoLeft: outside the navigable parts the caret stays where it is.
	 */
	protected eqBase GoRight(eqBase sub)
	{
		if( Next == null && TermRhs.HasSubEquation(sub) )
			return TermRhs.GoRightPar(sub);
		if( Next != null && Next.HasSubEquation(sub) )
			return Next.GoRightPar(sub);
		return theApplet.theCaret;
	};
	/**
	 * Resolves to the right end of the last line's right term; this is where the caret is put when
	 * a line is added or deleted.
	 */
	protected eqBase GetRightEnd()
	{
		if( Next == null )
			return TermRhs.GetRightEndPar();
		return Next.GetRightEndPar();
	}
	protected eqBase GetRightEndPtr()
	{
		if( Next == null )
			return TermRhs.GetRightEndPtr();
		return Next.GetRightEndPtr();
	}
	public void CreateAtoms(java.util.Vector v)
	{
		// Ne fait rien pour l'instant
		return;
	}
    /**
     * A proof has no atoms, so the count is 0 and removal returns the node unchanged.
     */
    public int NbOccurencesAtom(int  nbAtom)
    {
        return 0;
    }
    public eqBase RemoveAtom(int atomId, int nbAtom)
    {
        return this;
    }


	public boolean isMalformedAnstut() 
	{
		return false;
	}

	/**
	 * The operation string selects an action: __new_line, __del_line and __clear_line manage
	 * lines, and any other string names a rule. Each action recurses down Next so that it acts on
	 * the last line.
	 */
	public eqBase MkEqProof (String op)
	{
		if( op.equals("__new_line"))
		{
			if( Next == null )
			{
				// The current line's choice list is hidden before a new line is appended below it.
				if( theApplet.myIdProcessor.useChoiceButton &&  Rule instanceof eq0Choice)
				{
					// On peut toujours cacher la regle
					((eq0Choice)Rule).hide();
				}
				// With autoCopyNewLine set, the new line has no left term, copies of this line's
				// sign and right term, and a default rule.
				if( theApplet.autoCopyNewLine )
				{
					// Recopier le milieu et la droite si auto_copy
					Next = new  eq5Identity( theApplet, null,  Sign.GetClone(),TermRhs.GetClone(),null, null);   
					theApplet.theCaret = Next.GetRightEndPar();
				}
				else
				{	
					Next = new  eq5Identity( theApplet);   
					// The constructor has already put the caret into the placeholder; it is then
					// moved to the right end of the new line.
					theApplet.theCaret = Next.GetRightEndPar();
				}	
				return this;
			}
			Next.MkEqProof(op);
			return this;
		}
		if( op.equals("__del_line"))
		{
			// Supression de la derniere ligne
			if( Next != null && Next.isIdentity() && ((eq5Identity) Next).Next == null)
			{
				Next = null;
				theApplet.theCaret = TermRhs.GetRightEndPar();
				if( theApplet.myIdProcessor.useChoiceButton &&  Rule instanceof eq0Choice)
				{
					((eq0Choice)Rule).show();
				}
				return this;
			}
			if( Next != null && Next.isIdentity() )
			{
				Next.MkEqProof( op);
				return this;
			}
			return this;
		}
		if( op.equals("__clear_line"))
		{
			// Mettre des ?
			if( Next == null )
			{
				// Clearing a line that is already blank (the rule prints as no_rule and the right
				// term equals a fresh placeholder) turns into a line deletion started from
				// theMakeEquation rather than from this node.
				if( Rule.toString().equals("no_rule") && TermRhs.isSame(new eq0Variable(theApplet)))
				{
					theApplet.theMakeEquation.MkEqProof("__del_line");
					return this;
				}

				// Otherwise the rule and right term are reset to fresh defaults and the caret
				// moves into the new placeholder.
				if( theApplet.myIdProcessor.useChoiceButton )
					Rule = new eq0Choice( theApplet , theApplet.myIdProcessor.identityChoice );
				else
					Rule = new eq0Rule( theApplet );
				TermRhs =  new eq0Variable( theApplet);
				theApplet.theCaret = TermRhs;
				return this;
			}
			Next.MkEqProof(op);
			return this;
		}

		if( Next == null )
		{
			// Any other operation becomes the rule text of the last line.
			Rule = new eq0Rule( theApplet, op );
			return this;
		}
		// on ne touche par à left et sign
		Next.MkEqProof(op);
		return this;
	}

	/**
	 * Builds a new node from normalised children through the six-argument constructor, so
	 * GoodProof is not carried over.
	 */
	public eqBase NormeEq( boolean fractionOrNot)
	{
		return new eq5Identity(
			theApplet,
			TermLhs == null ? null : TermLhs.NormeEq(fractionOrNot),
			Sign.NormeEq(fractionOrNot),
			TermRhs.NormeEq(fractionOrNot),
			Rule.NormeEq(fractionOrNot),
			Next == null ? null : Next.NormeEq(fractionOrNot));
	}

	/**
	 * Structural comparison of left term, sign, right term, rule and Next, where two absent parts
	 * count as equal; GoodProof is not compared, and isIdentity gates the cast.
	 */
	public boolean isSame(eqBase eq)
	{
		if( ! eq.isIdentity() )
			return false;
		eq5Identity i = (eq5Identity)eq;
		if( TermLhs == null && i.TermLhs != null )
			return false;
		if( TermLhs != null && i.TermLhs == null )
			return false;
		if( TermLhs != null && i.TermLhs != null && ! TermLhs.isSame(i.TermLhs) )
			return false;
		if( ! Sign.isSame(i.Sign) )
			return false;
		if( ! TermRhs.isSame(i.TermRhs) )
			return false;
		if( ! Rule.isSame(i.Rule) )
			return false;
		if( Next == null && i.Next != null )
			return false;
		if( Next != null && i.Next == null )
			return false;
		if( Next != null && i.Next != null && ! Next.isSame(i.Next) )
			return false;
		return true;
	}

	/**
	 * Delegates to the next line when Next is an identity. Otherwise it returns true once the
	 * caret can no longer move left in Next or in the right term, and DoBackspace then removes a
	 * line.
	 */
	public boolean CanDoBackspace() {
		if( Next != null && Next.isIdentity())
			return Next.CanDoBackspace();
		else if( Next != null && !Next.CanGoLeftPar( theApplet.theCaret) )
			return true;
		else if( !TermRhs.CanGoLeftPar( theApplet.theCaret))
			return true;
		return false;
	}

	public eqBase DoBackspace()
	{
		return MkEqProof("__del_line");
	}

	/**
	 * Unlike most members here, this also rewrites the left term.
	 */
	public eqBase replaceI()
	{	
		if (TermLhs != null )
			TermLhs = TermLhs.replaceI();
		TermRhs = TermRhs.replaceI();
		if (Next != null )
			Next = Next.replaceI(); 
		return this;
	}

	/**
     * Rend l'equation en gras ou normal
     * Doit propager a travers ses enfants
     */
     public void setIsBold(boolean isBold)
     {
        IsBold = isBold;
        if( TermLhs != null )
            TermLhs.setIsBold(isBold);
        TermRhs.setIsBold(isBold);
        if( Next != null )
         	Next.setIsBold(isBold);
     }

	public int getNbDecPlaces()
	{
		// Returns -999 when Pack.removeFix reports false for its key and the applet enables
		// newFeedbackRoundingRule; otherwise 0.
		if (!Pack.removeFix("fix0498") && theApplet != null && theApplet.newFeedbackRoundingRule)
			return -999;
		return 0;
	}

	/**
	 * The first non-empty match wins, with TermRhs before Next; each child that matches is
	 * evaluated twice.
	 */
	public String matchEditBox(java.util.Vector theEditBox)
	{
		if( ! TermRhs.matchEditBox(theEditBox).equals("") )
		{
			return TermRhs.matchEditBox(theEditBox);
		}
		if( Next != null && ! Next.matchEditBox(theEditBox).equals( ""))
		{	
			return Next.matchEditBox(theEditBox);
		}
		return "";
	}

	/**
	 * Both values start at 0, so an absent Next counts as 0. Example: a right term giving 3 with
	 * no Next returns min(3,0)=0.
	 */
	public int getIgnoreFurtherDecimalMin()
	{
		int min = 0, min2 = 0;

		if(TermRhs != null)
			min = TermRhs.getIgnoreFurtherDecimal();
		if (Next != null)
			min2 = Next.getIgnoreFurtherDecimal();

		if(min < min2)
			return min;
		else
			return min2;
	}

	/**
	 * Also starts from 0: a right term giving -2 with no Next returns max(-2,0)=0.
	 */
	public int getIgnoreFurtherDecimalMax()
	{
		int max = 0, max2 = 0;

		if(TermRhs != null)
			max = TermRhs.getIgnoreFurtherDecimalMax();
		if (Next != null)
			max2 = Next.getIgnoreFurtherDecimalMax();

		if(max > max2)
			return max;
		else
			return max2;
	}

	/**
	 * The plain getter reports the minimum over the right term and Next.
	 */
	public int getIgnoreFurtherDecimal()
	{
		return getIgnoreFurtherDecimalMin();
	}

	public boolean roundedHasDecimal(double epsilon)
	{
		boolean b = false;

		if(TermRhs != null)
			b = b || TermRhs.roundedHasDecimal(epsilon);
		if(Next != null)
			b = b || Next.roundedHasDecimal(epsilon);

		return b;
	}

	public boolean hasInvalidDecimal()
	{
		if( TermRhs != null && TermRhs.hasInvalidDecimal())
			return true;
			if( Next != null && Next.hasInvalidDecimal())
			return true;
		return false;
	};

	public boolean hasSetNotation()
	{
		if( TermRhs != null && TermRhs.hasSetNotation())
			return true;
			if( Next != null && Next.hasSetNotation())
			return true;
		return false;
	};


	/**
	 * When neither the line nor its parts contain read-only or void pieces, the whole line must
	 * equal one of the choices via isSame, and an empty list gives false. Otherwise the right term
	 * and Next must each match on their own.
	 */
	public boolean matchList(java.util.Vector choiceValues)
	{
		// Similarité syntaxique des choix et de la zone
		if( ! isRO() && ! hasRO() && ! hasSb0Void() )
		{
			for( int  i=0;i<choiceValues.size();i++)
			{			
				if( ((eqBase)choiceValues.elementAt(i)).isSame(this) )
				{
					return true;
				}
			}
			return false;
		}
		if( TermRhs != null && ! TermRhs.matchList(choiceValues) )
		{
			return false;
		}
		if( Next != null && ! Next.matchList(choiceValues) )
		{
			return false;
		}	
		return true;
	}	
	public boolean hasNegExp()
	{
		if( TermRhs != null && TermRhs.hasNegExp())
			return true;
			if( Next != null && Next.hasNegExp())
			return true;
		return false;
	};
	
	public boolean hasSb0Void()
	{
		if( TermRhs != null && TermRhs.hasSb0Void())
			return true;
			if( Next != null && Next.hasSb0Void())
			return true;
		return false;
	};
    
	public boolean hasRepeatListNum(java.util.Vector choiceValues)
	{
		if( TermRhs != null && TermRhs.hasRepeatListNum(choiceValues))
			return true;
			if( Next != null && Next.hasRepeatListNum(choiceValues))
			return true;
		return false;
	}
	public boolean mixedNumberIsSimplest()
	{
		return false;
	}

	public boolean fractionIsSimplest()
	{
		return false;
	};

	public boolean canSimplifyMore()
	{
		if( TermRhs != null && TermRhs.canSimplifyMore())
			return true;
			if( Next != null && Next.canSimplifyMore())
			return true;
		return false;
	};	
			

	/** Indique si ce sous ROExpression est dans l'exposant d'une puissance
	*/
	public boolean isInExponent( eqBase subRO)
	{
		if( TermRhs != null && TermRhs.isInExponent(subRO) )
			return true;
		if( Next != null && Next.isInExponent(subRO) )
			return true;
		return false;				
	}
	
	/**
	 * All parts must be simplest: the first failing child gives false, and absent parts count as
	 * passing.
	 */
	public boolean rootIsSimplest()
	{
		if( TermRhs != null && ! TermRhs.rootIsSimplest() )
			return false;
		if( Next != null && ! Next.rootIsSimplest() )
			return false;
		return true;
	}
	/** Recherche des exposants nuls
     */
     public boolean hasZeroExponent()
     {
     if(TermRhs != null && TermRhs.hasZeroExponent())
         return true;
        if( Next != null && Next.hasZeroExponent())
            return true;
        return false;
    }

	/** Recherche des exposants égaux a un
     */
     public boolean hasExponentOne()
     {
     if(TermRhs != null && TermRhs.hasExponentOne())
         return true;
        if( Next != null && Next.hasExponentOne())
            return true;
        return false;
    }
	

    /**
     * Same all-must-pass rule as rootIsSimplest.
     */
    public boolean fractionIsNegSimplest()
    {
    if(TermRhs != null && !TermRhs.fractionIsNegSimplest())
         return false;
    if( Next != null && !Next.fractionIsNegSimplest())
            return false;
    return true;
    };
    public boolean fractionIsInteger()
    {
	    if(TermRhs != null &&  TermRhs.fractionIsInteger())
	         return true;
	    if( Next != null &&  Next.fractionIsInteger())
	            return true;
	    return false;

   };


	/**
	 * The vector is threaded through the right term and then Next, and each call's return value
	 * replaces it.
	 */
	public java.util.Vector getAllVariables(java.util.Vector v)
	{
		if( TermRhs != null )
			v = TermRhs.getAllVariables(v);
		if( Next != null )
			v = Next.getAllVariables(v);
		return v;
	}


	public boolean hasIsolatedVariable()
	{	
		if( TermRhs != null && TermRhs.hasIsolatedVariable() )
			return true;
		if( Next != null && Next.hasIsolatedVariable() )
			return true;
		return false;	
	}

   /**
    * Sums the counts from the right term and the following lines.
    */
   public int getFractionNum()
    {
    int nb = 0;
    if(TermRhs != null)
        nb += TermRhs.getFractionNum();
    if( Next != null)
        nb += Next.getFractionNum();
    return nb;
    }

	public boolean canFractionReduce()
	{
	if(TermRhs != null && TermRhs.canFractionReduce())
		return true;
	if( Next != null && Next.canFractionReduce())
		return true;
	return false;
	};	
	public boolean hasDenominatorOne()
	{
		if( TermRhs != null && TermRhs.hasDenominatorOne())
			return true;
			if( Next != null && Next.hasDenominatorOne())
			return true;
		return false;
	};
	public boolean hasRootDenominator()
	{
		if( TermRhs != null && TermRhs.hasRootDenominator())
			return true;
			if( Next != null && Next.hasRootDenominator())
			return true;
		return false;
	};
	public boolean hasRootFraction()
	{
		if( TermRhs != null && TermRhs.hasRootFraction())
			return true;
			if( Next != null && Next.hasRootFraction())
			return true;
		return false;
	};

public int getPhysicalStateNum()
    {
    int nb = 0;
    if(TermRhs != null)
        nb += TermRhs.getPhysicalStateNum();
    if( Next != null)
        nb += Next.getPhysicalStateNum();
    return nb;
    }	
public boolean hasVar()
{
if(TermRhs != null && TermRhs.hasVar())
	return true;
if( Next != null && Next.hasVar())
	return true;
return false;
};

		public boolean hasIntegerExponent()
		{
		if(TermRhs != null && TermRhs.hasIntegerExponent())
			return true;
		if( Next != null && Next.hasIntegerExponent())
			return true;
		return false;
		};

		public boolean hasMissingExponent()
		{
		if(TermRhs != null && TermRhs.hasMissingExponent())
			return true;
		if( Next != null && Next.hasMissingExponent())
			return true;
		return false;
		};

		public boolean hasExpressionNotSimplified()
		{
		if(TermRhs != null && TermRhs.hasExpressionNotSimplified())
			return true;
		if( Next != null && Next.hasExpressionNotSimplified())
			return true;
		return false;
		};
	public boolean hasDecimalNotWholeNum()
	{
		if(TermRhs != null && TermRhs.hasDecimalNotWholeNum())
			return true;
		if( Next != null && Next.hasDecimalNotWholeNum())
			return true;

		return false;
	}
	public boolean hasCommaBwtPar()
	{
	if(TermRhs != null && TermRhs.hasCommaBwtPar())
		return true;
	if( Next != null && Next.hasCommaBwtPar())
		return true;
	return false;
	};

	public boolean hasDegree() {
		// Pack.removeFix selects the behaviour: while it returns false the right term and Next are
		// searched, and otherwise the base class answers.
		if (!Pack.removeFix("fix0480")) {
			if(TermRhs != null && TermRhs.hasDegree())
				return true;
			if( Next != null && Next.hasDegree())
				return true;

			return false;
		} else
			return super.hasDegree();
	}

	public boolean hasExpression(String expression)
	{
		if(TermRhs != null && TermRhs.hasExpression(expression))
			return true;
		if( Next != null && Next.hasExpression(expression))
			return true;

		return false;
	}

	public boolean negInEvenRoot()
	{
		if(TermRhs != null && TermRhs.negInEvenRoot())
			return true;
		if( Next != null && Next.negInEvenRoot())
			return true;
		return false;
	}

	public boolean trigNoDegree()
	{
		if( TermRhs != null && TermRhs.trigNoDegree())
			return true;
			if( Next != null && Next.trigNoDegree())
			return true;
		return false;
	};

	public boolean hasDecimal() 
	{
		if(TermRhs != null)
		{
			if(TermRhs.hasDecimal())
			{
				return true;
			}
		}
		if( Next != null)
		{
			if(Next.hasDecimal())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Boxes are collected from the right term before Next, so earlier lines come first in the
	 * vector.
	 */
	public java.util.Vector getAllEditBoxes(java.util.Vector v)
	{
		if( TermRhs != null )
			v = TermRhs.getAllEditBoxes(v);
		if( Next != null )
			v = Next.getAllEditBoxes(v);
		return v;
	}
	public java.util.Vector getAllNumbers(java.util.Vector v)
	{
		if( TermRhs != null )
			v = TermRhs.getAllNumbers(v);
		if( Next != null )
			v = Next.getAllNumbers(v);
		return v;
	}
	
	/**
	 * Like the other queries, only the right term and later lines are searched for parentheses.
	 */
	public boolean hasParentheses()
	{
		if(TermRhs != null && TermRhs.hasParentheses())
			return true;
		if( Next != null && Next.hasParentheses())
			return true;

		return false;
	}
}


/*
 *
 * Une équation sous la forme :
 * E0,E1,E2, regle, E3
 */
