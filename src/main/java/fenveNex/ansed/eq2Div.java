/*
 * Models a fraction in an equation tree, with Left as the numerator and Right as the denominator.
 * It evaluates and converts the fraction to a complex value, and steers the editing caret between
 * the two parts on clicks and arrow keys. PosCaret records when the caret sits on the fraction
 * itself rather than inside a child: movement methods set or clear it, and DrawCaret reads it. A
 * second group of checks uses findHCF, a Euclid gcd, on integer operands and factors to decide
 * whether an answer is fully reduced. Pattern search and identity application build clones with
 * one side or the whole replaced.
 */
package fenveNex.ansed;

import java.awt.Graphics;
import java.util.Vector;

class eq2Div
    extends eq2
{
    /**
     * Three caret states: -1 means the caret is inside a child, 0 means it stands just before the
     * fraction, and 1 means it stands just after it.
     */
    private int PosCaret = -1; // utilisé si l'expression est vide

    /**
     * True only while the fraction itself holds the caret on its left side.
     */
    protected boolean IsCarFirst()
    {
        if (PosCaret != 0)
      return false;
        else
      return true;
    } // IsCarFirst

    /**
     * True only while the fraction itself holds the caret on its right side.
     */
    protected boolean IsCarLast()
    {
        if (PosCaret != 1)
      return false;
        else
      return true;
    } // IsCarLast

    public eq2Div(AnsEd ed)
    {
        super(ed);
        EQTYPE = EQ2DIV;
    }

    public eq2Div(AnsEd ed,
                                eqBase l,
                                eqBase r)
    {
        super(ed,
        118,
        l,
        r);
    }

    public eqBase getClone()
    {
        // The new fraction gets PosCaret -1 from its field initializer, so the caret state of this
        // node is not carried over.
        return new eq2Div(theApplet,Left.GetClone(),Right.GetClone());
    }

    protected boolean isDiv()
    {
        return true;
    }

    public double Eval(double xc,
                                     double xs,
                                     boolean rad)
    {
        // Plain double division: a zero denominator yields infinity or NaN, not an exception.
        return Left.Eval(xc,xs,rad)/Right.Eval(xc,xs,rad);
    }

    protected String EqToTreeOperator()
    {
        return "div";
    }

    /**
     * Accepts only two shapes: a complex numerator over a complex denominator, or a complex
     * numerator over a term for which isE() holds that has only an upper-right index, and that
     * index is complex. For any other shape it returns null, which differs from returning an
     * eqError.
     */
    public eqError toComplex()   // essaie de convertir en complexe
    {                            // si l'opérateur est compatible
                                                        // sinon retourne null
        if ( Left.isComplex() && (Right.isComplex() ||
                  (Right.isIndex5() && ((eq5Index)Right).Term.isE() &&
                   ((eq5Index)Right).RightUp!= null && ((eq5Index)Right).RightDown== null &&
                   ((eq5Index)Right).LeftUp==null && ((eq5Index)Right).LeftDown== null &&
                   ((eq5Index)Right).RightUp.isComplex()                  ))
         )
        {
            // Each side is converted in turn, and the first error is returned as is, before the
            // casts below.
            eqError lftc = Left.toComplex();

            if (lftc.isError())
                return lftc;
               
            eqError rgtc = Right.toComplex();
            if (rgtc.isError())
                return rgtc;

            // These casts depend on every non-error result of toComplex being an eqComplex.
            eqComplex lcomplex = (eqComplex)lftc;
            eqComplex rcomplex = (eqComplex)rgtc;

            double lre = lcomplex.Nb;
            double lim = lcomplex.I;
            double rre = rcomplex.Nb;
            double rim = rcomplex.I;
            // A denominator of exactly 0+0i gives a named error instead of infinite or NaN parts.
            if (rre == 0 && rim == 0)
            {
               return new eqError(theApplet, "division_by_zero");
            }
            else
            {
                // (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c²+d²); for example (1+2i)/(1+i) gives re
                // (1+2)/2 = 1.5 and im (2-1)/2 = 0.5.
                return new eqComplex(theApplet,
                             (lre*rre +lim*rim)/(rre*rre+rim*rim),
                             (lim*rre -lre*rim)/(rre*rre+rim*rim));
            }
        }
        return null;
    } // toComplex

    public void DrawCaret(AnsEd theApplet,
                                  Graphics g)
    {
        // While dragging, caret drawing is left to the base class and PosCaret is ignored.
        if (theApplet.Drag)
        {
            super.DrawCaret(theApplet,g);
            return;
        }
        // Font data is measured once, from the sample "a", and kept in FD; only its ascent is used
        // to place the caret's top.
        if (FD == null)
            FD = CalcDrawText(theApplet,g, "a");
        // The caret after the fraction is drawn at its right edge (X+W) and the caret before it at
        // X, both starting one ascent above the baseline.
        if (PosCaret == 1)
            DrawCaretAt(theApplet,g,
                        X+W,
                        Y+BL-FD.ascent);
        else
            if (PosCaret == 0)
                DrawCaretAt(theApplet,g,
                            X,
                            Y+BL-FD.ascent);
            else
                if (theApplet.isNewSelection)
                {
                    // With the caret inside a child, only the child that contains theCaret draws
                    // it; if neither does, nothing is drawn.
                    if (Left.HasSubEquation(theApplet.theCaret))
                        Left.DrawCaret(theApplet,g);
                    else
                        if (Right.HasSubEquation(theApplet.theCaret))
                            Right.DrawCaret(theApplet,g);
                }
    } // DrawCaret

    public eqBase FindCaretClick(int mx,
                                              int my)
    {
        // A click always puts the caret in a child or a child's end, so the fraction's own caret
        // state is cleared first.
        PosCaret = -1;
        if (Left.isPointInRect(mx,my))
            return Left.FindCaretClick(mx,my);
        else
            if (Right.isPointInRect(mx,my))
                return Right.FindCaretClick(mx,my);
        else
        {
            // For a click outside both children, points higher than the baseline minus half SIZEOP
            // minus 2 (above the bar) go to the numerator and the rest go to the denominator. Left
            // of that child snaps to its left end, right of it to its right end, otherwise the
            // click is re-run on the child's baseline at the same x.
            if (my < Y+BL-theApplet.SIZEOP/2-2)
                {
                    if (mx < Left.X) return Left.GetLeftEndPar();
                    if (mx > Left.X+Left.W) return Left.GetRightEndPar();
                    return Left.FindCaretClick(mx,Left.Y+Left.BL);
                }
            else
                {
                    if (mx < Right.X) return Right.GetLeftEndPar();
                    if (mx > Right.X+Right.W) return Right.GetRightEndPar();
                    return Right.FindCaretClick(mx,Right.Y+Right.BL);
                }
           }
    } // FindCaretClick

    // caret à l'intérieur de l'opérateur

    protected boolean CanGoLeft(eqBase ed)
        {
            // After the fraction, left is always possible (into the denominator); before it, left
            // is never possible here, so the parent handles the move.
            if (PosCaret == 1) return true;
            if (PosCaret == 0) return false;
            // When the numerator holds the caret at its left edge and has no edit box, the
            // fraction can still take the caret before itself, which GoLeft does with PosCaret 0.
            if (Left.HasSubEquation(ed) && !Left.CanGoLeftPar(ed) &&
                !Left.HasEditBox())
                return true;
            else
                if (Left.HasSubEquation(ed))
                   return Left.CanGoLeftPar(ed);
                else
                {
                    // Outside the numerator, a denominator with an edit box allows left only if it
                    // can move the caret itself or the numerator has an edit box to receive it.
                    if (Right.HasEditBox())
                        if (Right.CanGoLeftPar(ed))
                            return true;
                        else
                            return Left.HasEditBox();
                    else
                        return true;
                }
        } // CanGoLeft

    protected eqBase GoLeft(eqBase ed)
    {
        // From after the fraction, left enters the denominator at its right end.
        if (PosCaret == 1)
            {
                PosCaret = -1;
                return Right.GetRightEndPar();
            }
        // Order when moving left: leaving the numerator's left edge places the caret before the
        // fraction; a caret inside the numerator moves within it; otherwise the denominator moves
        // it, and once the denominator's left edge is reached the caret jumps to the numerator's
        // right end.
        if (Left.HasSubEquation(ed) && !Left.CanGoLeftPar(ed))
        {
            PosCaret = 0;
            return this;
        }
        else
            if (Left.HasSubEquation(ed))
              return Left.GoLeftPar(ed);
           else
              if (Right.CanGoLeftPar(ed))
                 return Right.GoLeftPar(ed);
             else
                return Left.GetRightEndPar();
    } // GoLeft

    protected eqBase GetLeftEnd()
    {
        // With an edit box somewhere inside, the caret goes to the left end of the numerator if it
        // has one, else of the denominator; otherwise the fraction takes the caret before itself.
        if (HasEditBox())
        {
                if (Left.HasEditBox())
                    return Left.GetLeftEnd();
                else
                    return Right.GetLeftEnd();
        }
        else
        {
            PosCaret = 0;
            return this;
        }
    }

    protected boolean CanGoRight(eqBase ed)
        {
            // Mirror of CanGoLeft: before the fraction, right always enters the numerator; after
            // it, the parent must handle the move.
            if (PosCaret == 0) return true;
            if (PosCaret == 1) return false;
            // A caret at the denominator's right edge, with no edit box there, can still stop just
            // after the fraction.
            if (Right.HasSubEquation(ed) && !Right.CanGoRightPar(ed) &&
                !Right.HasEditBox())
                return true;
            else
                if (Right.HasSubEquation(ed))
                   return Right.CanGoRightPar(ed);
                else
                {
                    // Outside the denominator, a numerator with an edit box allows right only if
                    // it can move the caret itself or the denominator has an edit box.
                    if (Left.HasEditBox())
                        if (Left.CanGoRightPar(ed))
                            return true;
                        else
                            return Right.HasEditBox();
                    else
                        return true;
                }
        } // CanGoRight

    protected eqBase GoRight(eqBase ed)
    {
        // From before the fraction, right enters the numerator at its left end.
        if (PosCaret == 0)
        {
            PosCaret = -1;
            return Left.GetLeftEndPar();
        }
        // Mirror of GoLeft: leaving the denominator's right edge places the caret after the
        // fraction, and once the numerator's right edge is reached the caret jumps to the
        // denominator's left end.
        if (Right.HasSubEquation(ed) && !Right.CanGoRightPar(ed))
        {
            PosCaret = 1;
            return this;
        }
        else
            if (Right.HasSubEquation(ed))
               return Right.GoRightPar(ed);
           else
              if (Left.CanGoRightPar(ed))
                 return Left.GoRightPar(ed);
             else
                return Right.GetLeftEndPar();
    } // GoRight

    protected eqBase GetRightEnd()
    {
        // Denominator first here, because the right end of a fraction is taken from its lower part
        // when it has an edit box.
        if (HasEditBox())
        {
                if (Right.HasEditBox())
                    return Right.GetRightEnd();
                else
                    return Left.GetRightEnd();
        }
        else
        {
            PosCaret = 1;
            return this;
        }
    } // GetRightEnd

    // provenance du haut ou du bas

    protected boolean CanGoUp(eqBase ed)
    {
        // Up is possible only from inside the denominator. It is refused when only the denominator
        // has an edit box and the Pack query on the named switch returns false.
        if (Right.HasSubEquation(ed))
            if (Right.HasEditBox() && !Left.HasEditBox()&&
                !fenveNex.Pack.removeFix("fix0128"))
                return false;
            else
                return true;
        else
            return false;
    } // CanGoUp

    protected boolean CanGoDown(eqBase ed)
    {
        // Down is possible only from inside the numerator, with the same Pack-dependent refusal
        // when only the numerator has an edit box.
        if (Left.HasSubEquation(ed))
            if (Left.HasEditBox() && !Right.HasEditBox()&&
                !fenveNex.Pack.removeFix("fix0128"))
                return false;
            else
                return true;
        else
            return false;
    } // CanGoDown

    protected eqBase GoUp(eqBase ed)
            {if (Right.HasSubEquation(ed))
                {
                 // Up from the denominator lands at the numerator's right end; a caret not in the
                 // denominator stays on the fraction.
                 return Left.GetRightEndPar();
                }
             else
                 return this;
            } // GoUp

    protected eqBase GoDown(eqBase ed)
            {if (Left.HasSubEquation(ed))
                {
                 // Down from the numerator lands at the denominator's right end, not at its left
                 // end.
                 return Right.GetRightEndPar();
                }
             else
                 return this;
            }// GoDown


    public String toString()
    {
        // Always parenthesised, e.g. "(a/b)", so nested fractions read unambiguously.
        return "(" + Left.toString() +
            "/" + Right.toString() + ")";
    }

    public int PriorityNumber()
    {
        return 15;
    }

    public boolean hasPriorityOn(eqBase expr)
    {
        // A lower priority number on expr means this fraction does not win, and a higher one means
        // it does. On a tie, expr is cast to eq2Div: equal denominators let the numerators decide,
        // otherwise the denominators decide. In both cases this fraction wins unless expr's part
        // has priority.
        if (expr.PriorityNumber() < PriorityNumber())
            return false;
        else if (expr.PriorityNumber() > PriorityNumber())
            return true;
        else // égalité
        {
            if (((eq2Div)expr).Right.isSame(Right))
            {
                if (((eq2Div)expr).Left.hasPriorityOn(Left))
                                  return false;
                else
                            return true;
            }
            else // Right différent donc priorité
        {
            if (((eq2Div)expr).Right.hasPriorityOn(Right))
                                  return false;
            else
                            return true;
        }
        }
    } // hasPriorityOn

    public eqPaterns SearchForSamePatern(eqBase ex)
    {
       eq2Div exp;
       eqPaterns result = new eqPaterns();
       // Matches only another fraction, and only when both the numerator and the denominator
       // match; their rule sets are then merged with mixeWith. Otherwise the result is an empty
       // eqPaterns.
       if (ex.isDiv())
       {
          exp = (eq2Div)ex;
          eqPaterns ppl = Left.SearchForPatern (exp.Left);
          eqPaterns ppr = Right.SearchForPatern (exp.Right);
          if( ppl.size()!=0 && ppr.size()!=0)
              result = ppl.mixeWith(ppr);
       }

       return result;
    } // SearchForSamePatern

    public Vector ApplyIdentity(Identity id)
    { eqBase expl = id.expLeft;
      eqBase expr = id.expRight;

      // Collects rewrites: each rewrite of the numerator gives a clone with that numerator, each
      // rewrite of the denominator gives a clone with that denominator, and then whole-fraction
      // matches are added.
      Vector result = new Vector();
             {
             Vector idl;
             idl = Left.ApplyIdentity(id);

         for(int i=0;i<idl.size();i++)
                {
                        eq2Div eql = (eq2Div)GetClone();
                        eql.Left = (eqBase)idl.elementAt(i);
                    result.addElement(eql);
                }

             Vector idr;
             idr = Right.ApplyIdentity(id);

            for(int i=0;i<idr.size();i++)
                {
                        eq2Div eqr = (eq2Div)GetClone();
                        eqr.Right = (eqBase)idr.elementAt(i);
                    result.addElement(eqr);
                }
             boolean lonely = false;
             // Each rule found against the identity's left side turns into a copy of its right
             // side.
             eqPaterns p = SearchForPatern(expl);
             for(int i=0;i < p.size();i++)
             {
                 Vector v = p.getRule(i);

                 // A rule holds alternating pattern and replacement entries, applied in order. A
                 // rule of size 1 carries no bindings and only flags the match.
                 if(v.size() != 1)
                 {
                     eqBase neweq = expr.GetClone();
                     for (int k=0;k<v.size();k+=2)
                         neweq = neweq.Substitute((eqBase)v.elementAt(k),
                                                             (eqBase)v.elementAt(k+1));
                     result.addElement(neweq);
                 }
                 else
                     lonely = true;
             } // for

             // However many binding-free matches occur, the right side is added only once.
             if(lonely)
                  result.addElement(expr.GetClone());
            }

    return result;

    } // ApplyIdentity

    public boolean mixedNumberIsSimplest()
    {
        return mixedNumberIsSimplest(false);
    } //mixedNumberIsSimplest
    /**
     * Applies only when both parts satisfy is0(); otherwise it returns true. A numerator larger
     * than the denominator fails. When atLeastASpace is set, a common factor also fails, e.g. 4/6
     * gives findHCF(6,4) = 2, so false.
     */
    public boolean mixedNumberIsSimplest(boolean atLeastASpace)
    {       //Renvoie si la fraction dans nb mixte est bien simplifiée
        if(Left!=null && Right!=null)
            if ( Left.is0() && Right.is0())
            {
                if( Left.Eval(0,0,false) > Right.Eval(0,0,false))
                     return false;
                if (atLeastASpace)
                {
                if(findHCF((int)Right.Eval(0,0,false),(int)Left.Eval(0,0,false))>1)
                    return false;
                }
            }
        return true;
    } //mixedNumberIsSimplest

    /**
     * Euclid's algorithm with zero cases: findHCF(0,0) is 1, and findHCF(0,r) is r. Example
     * findHCF(6,4): 6%4 = 2, then 4%2 = 0, so 2. With negative inputs the result can be negative
     * (findHCF(-6,4) gives -2), so callers test both hcf>1 and hcf<-1.
     */
    protected int findHCF(int l, int r) //Euclide
    {
        if (l==0 && r==0) return 1;
        if(l==0) return r;
        if(r==0) return l;


        int big = 0;
        int little = 0;

        if(l>r)
        {
            big = l;
            little = r;
        }
        else
        {
            big = r;
            little = l;
        }
        int mod = 1;
        while(mod != 0)
        {
            mod = big%little;
            if(mod ==0)
                return little;

            big = little;
            little = mod;
        }
        return 1;
    }
    /* Cette fonction est utilisée au niveau de l'expression pour vérifier qu'elle ne se simplifie pas
    */
   public boolean fractionIsSimplest()
    {
        return fractionIsSimplest(false);
    }

   public boolean fractionIsSimplest(boolean withNeg)
    {
        if(Left!=null && Right!= null )
        {
            // With the Pack feature switch on, withNeg rejects any negative side, and -a/-b is
            // always rejected.
            if(fenveNex.Pack.removeFix("feature0156"))
            {
                if(withNeg)
                    if(Left.isNeg() || Right.isNeg())
                        return false; //on ne vérifie pas le cas -a/b et a/-b
                if(Left.isNeg() && Right.isNeg())
                    return false; //on vérifie le cas -a/-b
            } // if feature0156
            // A negated part counts only if it negates an is0 term; something like -x/2 is not
            // simplest.
            if(Left.isNeg() && !((eq1Neg)Left).Term.is0()) return false;
            if(Right.isNeg() && !((eq1Neg)Right).Term.is0())  return false;
            // Both parts must be is0 or negated, so a symbolic fraction such as x/2 is reported as
            // not simplest.
            if (!(Left.is0() || Left.isNeg()) ||
                !(Right.is0() || Right.isNeg()))
                return false;

            // A zero numerator or denominator counts as simplest here, e.g. 0/2.
            if (((Left.is0() && (Left.Eval(0,0,false)==0))
                 ||(Right.is0() && (Right.Eval(0,0,false)==0)))) //Cas $\frac{0}{2}=0$
                  return true;

            // Signed values go in: -4/6 calls findHCF(6,-4), and 6%-4 = 2 then -4%2 = 0 gives 2,
            // so the fraction is not simplest.
            int hcf = findHCF((int)Right.Eval(0,0,false),(int)Left.Eval(0,0,false));
            if (hcf>1 || hcf<-1)
                return false;
        }
        // Children are checked too, so a reducible fraction nested inside this one also fails.
        if (Left!= null)
            if(!Left.fractionIsSimplest()) return false;

        if (Right!= null)
            if(!Right.fractionIsSimplest()) return false;

        return true;
    } // fractionIsSimplest

    public boolean canSimplifyMore()
    {
        // une fraction de valeur entière peut encore se simplifier
        if(Left!=null && Right != null && Eval(0,0,false) == (int)Eval(0,0,false))
        {
            return true;
        }
        // A zero numerator such as 0/5 is also reported as simplifiable.
        if (Left!= null && Left.is0() && Left.Eval(0,0,false)==0)
            return true;
        if(fractionIsSimplest()) return false;
        return true;
		
    }// canSimplifyMore()

    public boolean fractionIsNegSimplest()
    {
        return fractionIsNegSimplest(false);
    }

    /**
     * Only sign rules apply: withNeg rejects any negative side, -a/-b is always rejected, and the
     * check recurses into both children.
     */
    public boolean fractionIsNegSimplest(boolean withNeg)
    {
        if(Left!=null && Right!= null )
        {
            if(withNeg)
                if(Left.isNeg() || Right.isNeg())
                    return false;
            if(Left.isNeg() && Right.isNeg())
             return false;
        }
        if (Left!= null)
            if(!Left.fractionIsNegSimplest()) return false;

        if (Right!= null)
            if(!Right.fractionIsNegSimplest()) return false;
        return true;
    } // fractionIsNegSimplest

    public boolean fractionIsInteger()
    {
        // True when the value equals its int truncation: 6/3 gives 2.0, so true; 7/2 gives 3.5
        // against 3, so false.
        if(Left!=null && Right != null && Eval(0,0,false) == (int)Eval(0,0,false))
            return true;

        return false;
    }
    public boolean canFractionReduce()
    {
         if(Left!=null && Right != null)
         {
            // -a/-b can always be reduced by cancelling the signs.
            if (Left.isNeg() && Right.isNeg())
                return true;
             int l = Left.getProductVal();
             int r = Right.getProductVal();
             // Reducible when the product values share a factor other than ±1. A zero denominator
             // is excluded unless the Pack query returns true; anything else is deferred to the
             // superclass.
             if(findHCF(l,r)!=1 && findHCF(l,r)!= -1 &&
                (fenveNex.Pack.removeFix("fix0479") || r != 0))
                 return true;
         }
         return super.canFractionReduce();
    }

    public boolean hasDenominatorOne()
    {
        if (Left != null && Left.hasDenominatorOne())
            return true;
        if (Right != null)
        {
            if (Right.hasDenominatorOne())
                return true;
            // A denominator that is the number 1 or the negation of 1 counts, as does any nested
            // part that reports one.
            if (Right.isNb() && Right.Eval(0,1,true)==1)
                return true;
            if (Right.isNeg() && ((eq1)Right).Term !=null  &&  ((eq1)Right).Term.isNb())
            if (((eq1)Right).Term.Eval(0,1,true)==1)
                return true;
        }
        return false;
    } // hasDenominatorOne
    public boolean hasRootDenominator()
    {
        if (Left != null && Left.hasRootDenominator())
            return true;
        if (Right != null)
        {
            if (Right.hasRootDenominator())
                return true;
            // Reports a square or n-th root directly in the denominator, a negated root there, or
            // a root denominator nested in either part.
            if (Right.isSqrt() || Right.isNroot())
                return true;
            if (Right.isNeg() && ((eq1)Right).Term !=null  &&
                (((eq1)Right).Term.isSqrt() || ((eq1)Right).Term.isNroot()))
                return true;
        }
        return false;
    } // hasRootDenominator

    public boolean hasExpressionNotSimplified()
    {
        if(Left==null || Right==null) return false;
        // Sign and outer parentheses are removed from both parts, so identical HTML renderings
        // such as (x+1)/(x+1) are reported at once.
        eqBase knumerator = Left.getPosEq().getParInside();
        eqBase kdenominator = Right.getPosEq().getParInside();
        if (knumerator.EqToHtml3().equals(kdenominator.EqToHtml3()))
            return true;
          //On vérifie si dans le numérateur et dénominateur il n'y a pas la racine(HCF)
          //Puis on vérifie s'il n'y a pas des autres expressions qui se simplifie
          // Trouver tous les Facteurs du numérateur
         Vector knum_factors = knumerator.getAllFactors(new Vector()); // Trouver tous les Facteurs du numérateur
          Vector knum_int = new Vector();  //les facteurs Entiers
          Vector knum_others = new Vector();  //les autres facteurs
          // Trouver tous les Facteurs du dénominateur
          Vector kdenom_factors = kdenominator.getAllFactors(new Vector()); // Trouver tous les Facteurs du dénominateur
          Vector kdenom_int = new Vector(); //les facteurs Entiers du dénominateur
          Vector kdenom_others = new Vector(); //les autres facteurs du dénominateur
          // trouver les desf facteurs entiers et les autres
          for(int i=0;i<knum_factors.size();i++)
          {
              // Integer or number factors go to the numeric list. For a power (isIndex5) only its
              // base counts: an integer number base is numeric, and any other base, even null,
              // goes to the other list.
              if(((eqBase)knum_factors.elementAt(i)).isInteger() || //Simplification possible pour cas comme (3^a*4^b)/(5^c*7^d) ou (3^a*4^b*2^c)/(5^d*7^e)
                    ((eqBase)knum_factors.elementAt(i)).isNb())//Test si nb avec a simplification après (6/1.2)
                  knum_int.addElement((eqBase)knum_factors.elementAt(i));
              else if(((eqBase)knum_factors.elementAt(i)).isIndex5())
              {
                  eqBase b = ((eq5Index)knum_factors.elementAt(i)).Term;
                  if (b!= null && b.isInteger() && b.isNb())
                          knum_int.addElement(b);
                  else
                       knum_others.addElement(b);

              }
              else
                  knum_others.addElement((eqBase)knum_factors.elementAt(i));
          }// for i
          //Faire la meme boucle avec le dénominateur
          for(int i=0;i<kdenom_factors.size();i++)
          {
              if(((eqBase)kdenom_factors.elementAt(i)).isInteger()||
                    ((eqBase)kdenom_factors.elementAt(i)).isNb())//Test si nb avec a simplification après (6/1.2)
                 kdenom_int.addElement((eqBase)kdenom_factors.elementAt(i));
              else if(((eqBase)kdenom_factors.elementAt(i)).isIndex5())
              {
                  eqBase b = ((eq5Index)kdenom_factors.elementAt(i)).Term;
                  if (b != null && b.isInteger()&& b.isNb())
                          kdenom_int.addElement(b);
                  else
                          kdenom_others.addElement(b);
              }
              else
                  kdenom_others.addElement((eqBase)kdenom_factors.elementAt(i));
          } // for i
          //Maintenant vérifier si les facteurs entiers sont simplest ou pas
          for(int i=0;i < knum_int.size();i++)
              for(int j=0;j < kdenom_int.size();j++)
              {
                  // Only pairs where both factors are integers are compared, so numbers like 1.2
                  // are gathered but never tested for a common factor here.
                  if(((eqBase)knum_int.elementAt(i)).isInteger() &&
                     ((eqBase)kdenom_int.elementAt(j)).isInteger())
                  {
                   int hcf= findHCF((int)((eqBase)knum_int.elementAt(i)).Eval(0,0,false),
                                     (int)((eqBase)kdenom_int.elementAt(j)).Eval(0,0,false));
                   if (hcf>1 || hcf<-1)
                        return true;
                  }
               }
             //Maintenant vérifier si les autres facteurs sont simplest ou pas
             for(int i=0;i < knum_others.size();i++)
              for(int j=0;j < kdenom_others.size();j++)
              {
                  // Other factors match on identical HTML. When either factor isClassics, they
                  // also match if they are equal after removeClassicn.
                  if(((eqBase)knum_others.elementAt(i)).EqToHtml3()
                     .equals(((eqBase)kdenom_others.elementAt(j)).EqToHtml3()))
                       return true;
                  else
                  //Si classicN et classicN1, les simplifier pareil
                  if((((eqBase)knum_others.elementAt(i)).isClassics() ||
                     ((eqBase)kdenom_others.elementAt(j)).isClassics())&&
                      removeClassicn(((eqBase)knum_others.elementAt(i)).EqToHtml3())
                            .equals(removeClassicn(((eqBase)kdenom_others.elementAt(j)).EqToHtml3())))
                             return true;
         } // for i et j

          return false;
    }
     public String removeClassicn(String s)
    {
        // Replaces only the first <sup>…</sup> block, through the six characters of "</sup>", with
        // "; ". For example "a<sup>2</sup>b" becomes "a; b". A string without both tags is
        // returned unchanged.
        if(s.indexOf("<sup>")!=-1 && s.indexOf("</sup>")!=-1)
        {
             int b = s.indexOf("<sup>");
             int e = s.indexOf("</sup>")+6;
             s = s.substring(0,b) +
                 "; " + s.substring(e,s.length());
        }
        return s;

    }




} // eq2Div
