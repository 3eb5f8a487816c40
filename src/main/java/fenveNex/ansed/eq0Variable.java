/*
 * A variable node holding a single character. It measures and draws that character and places the
 * caret before or after it. ChangeTree may replace the node with a unit or chemistry node,
 * depending on applet modes, and carries the caret across. Eval returns x, except that the
 * one-argument Eval returns e for 'e'. With the "lind" flavor, a 'p' is drawn as a bar with two
 * legs instead of a letter.
 */
package fenveNex.ansed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

class eq0Variable extends eq0 {

	/**
	 * This is set only when the applet flavor equals "lind" and the character is 'p'.
	 */
	boolean lind_flavor =false;
	
    public eq0Variable(AnsEd theApplet)
      {
        this(theApplet, ' ');
      }


    public eq0Variable(AnsEd theApplet, char aChar)
      {
        super(theApplet);
        theAtom = new StringBuffer(2);
        theAtom.append(aChar);
        // PosCaret 1 means the caret is after the single character. Empty nodes drop it to 0.
        PosCaret = 1;
        needsBrackets = false;
        
		if (isEmpty()) PosCaret=0;
		lind_flavor = theApplet!=null && theApplet.flavor!=null && theApplet.flavor.equals("lind") && aChar=='p';

      }

        public String getStringChemistry()
       {                                                      
       return "\\chem;[" + theAtom.toString() + "]";
       }
	
	   protected boolean isVar()
	    { return true;
	    }

	   protected boolean isE()
	    { if (theAtom.charAt(0)=='E' || theAtom.charAt(0)=='e') return true;
	      return false;
	    }
      
      
    public eqBase getClone()
      {
        return new eq0Variable(theApplet, theAtom.charAt(0));
      }

	public eqError toComplex()
	 {  
	   if (isE()) return new eqComplex(theApplet, Math.E, 0);
	   return super.toComplex();
	 }

      
    public double Eval(double x, double pi, boolean rad)
      { return x;  
      }
      
    /**
     * Only 'e' gives Math.E. Every other character, including 'E', gives x.
     */
    public double Eval(double x)
     { if ( theAtom.charAt(0)== 'e') return Math.E;
       return x;
     }

       
      
    public eqBase ChangeTree()
     {
		// Because && binds tighter than ||, the node stays non-chemical when it is empty, or when
		// global chemistry is off and no index or paragraph chemistry mode matches this node's own
		// flag.
		if (isEmpty() || !(theApplet.isChemistry
		    || theApplet.isChemistryIndex && isInChemistryIndex
		    || theApplet.isChemistryPar && isInChemistryPar
		    || theApplet.parMakeChemFont && isInChemistryPar))
         {
		   // In units mode, a non-empty variable becomes an eq1Unit with the same text. The caret
		   // follows with the same position, and the unit then runs its own ChangeTree.
		   if (theApplet.isUnits && !isEmpty())
		    { eq1Unit atom = new eq1Unit(theApplet, theAtom.toString());
		      if (theApplet.theCaret == this)
		        { theApplet.theCaret =  atom;
		          atom.PosCaret = PosCaret;
		        }
		      return atom.ChangeTree();
		    }
           return super.ChangeTree();
         }

		eq1Chem atom = new eq1Chem(theApplet, theAtom.toString());

        if (theApplet.theCaret == this)
          { theApplet.theCaret =  atom;
            atom.PosCaret = PosCaret;
          }

		// The chemistry-paragraph flag is carried over under either paragraph mode, so the new
		// node keeps its context.
		if (theApplet.isChemistryPar && isInChemistryPar) atom.isInChemistryPar=true;
		if (theApplet.parMakeChemFont && isInChemistryPar) atom.isInChemistryPar=true;

		return atom.ChangeTree();
     }

    
    public void DrawCaret(AnsEd v, Graphics g)
      {
       // While dragging, the inherited caret drawing is used.
       if (v.Drag) { super.DrawCaret(v, g); return; }

       int w = W;
       if (!isEmpty())
        { FontMetrics fmet;   
          if (currentFont!=null) fmet = v.getGraphics().getFontMetrics(currentFont);
          else fmet = v.getGraphics().getFontMetrics(CurrentFont());
          // The caret offset is the width of the text before PosCaret, so PosCaret 1 gives the
          // width of the letter. In the "lind" case, position 1 uses the width of "H".
          w  = fmet.stringWidth(theAtom.toString().substring(0,PosCaret));
		  if (lind_flavor) w = (PosCaret==0) ? 0 :fmet.stringWidth("H");

	      // The extra 1 pixel matches the 1-pixel text shift in DrawEq. Position 0 draws at X.
	      if (w!=0) DrawCaretAt(v, g, X+1+w, Y);
	      else DrawCaretAt(v, g, X, Y);
        }
       else DrawCaretAt(v, g, X+w/2, Y);
      }



    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        int italic = 1; 

        if (v.noItalic)  italic = 0;      
        SetMode(g, italic);
        
	    ksFontDimension fdim  = CalcDrawText(v, g, theAtom.toString());
	    // An empty node is 1 pixel wide when blanks are off. Otherwise it is twice the text width,
	    // with a minimum of 6. A filled node is the text width plus 1.
	    if (!AnsEd.isBlanks && isEmpty()) W = 1;
	    else if (isEmpty()) { W = 2*fdim.width; if (W<6) W=6; }
	    else W  = fdim.width+1;
	    
		// H and BL become the larger of the upright and italic metrics, so either style fits. W
		// keeps the style chosen above.
		int italic2 = 0; 
        SetMode(g, italic2);
                             
	    fdim  = CalcDrawText(v, g, theAtom.toString());
	    H  = fdim.height;    
	    BL = fdim.ascent;       
	    
	     italic2 = 1; 
         SetMode(g, italic2);
         
	    fdim  = CalcDrawText(v, g, theAtom.toString());
	    if (fdim.height>H) H=fdim.height;
	    if (fdim.ascent>BL) BL=fdim.ascent;
	    
	    
        // For the "lind" flavor, all three sizes are replaced by those of an italic "H", with the
        // width plus 2.
        if (lind_flavor) {
          italic2 = 1; 
          SetMode(g, italic2);
	 fdim  = CalcDrawText(v, g, "H");
	 W  = fdim.width+2;
	    H  = fdim.height;    
	    BL = fdim.ascent;       
          
        }
      }


    protected void DrawEq(AnsEd v, Graphics g, int X, int Y, int Right, int XL)
      {
        int italic = 1; 
        if (v.noItalic)  italic = 0;     
        SetMode(g, italic);

		// Inside a chemistry-font paragraph, the text is forced upright, overriding the italic
		// choice.
		if (v.parMakeChemFont && isInChemistryPar) SetMode(g, 0);

		
		if (v.alignDot && isEmpty()) 
			{  
			 // With alignDot, an empty node is placed at Right minus the width of "8888", W and 2.
			 // Both the field and the local X are updated, so drawing and the caret use that spot.
			 this.X = Right-   CalcDrawText(v, g, "8888").width-W-2;
			 X = this.X;
			}

        if (lind_flavor) 
         {
            // The bar sits at BL-H/2. The two legs hang from a quarter of the width in from each
            // side down to the baseline.
            g.drawLine(X+1,Y+BL-H/2,     X-1 + W ,Y+BL-H/2);
			g.drawLine(X+1+W/4,Y+BL-H/2, X+1+W/4,Y+BL);
			g.drawLine(X-1 + W-W/4,Y+BL-H/2, X-1 + W-W/4,Y+BL);
        }
            else
        if (theAtom.toString().equals("f"))
          DrawText(g, theAtom.toString(), X, Y+BL);         
        else
          DrawText(g, theAtom.toString(), X+1, Y+BL);         
      }


    /**
     * In the tree view, the size is the plain text size, and XR is set to half of that width.
     */
    protected void CalcDrawEqTree(AnsEd v, Graphics g)
      {
	  	                  
	    ksFontDimension fdim  = CalcDrawText(v, g, theAtom.toString());
	    WT  = fdim.width;
	    HT  = fdim.height;    
	    XR=WT/2;
      }


    protected void DrawEqTree(AnsEd v, Graphics g, int X, int Y)
      {
         DrawText(g, theAtom.toString(), X, Y+BL);
      }


      
      public int PriorityNumber()
    { return 2;
    }
      
      
      
    /**
     * A lower priority number loses and a higher one wins. On a tie, the texts are compared, and
     * this node wins unless the other text sorts earlier. For example, "a" against "b" gives true.
     */
    public boolean hasPriorityOn( eqBase atom)
     {  if (atom.PriorityNumber()<PriorityNumber()) return false;
        if (atom.PriorityNumber()>PriorityNumber()) return true;
        
        String s1 = theAtom.toString();
        String s2 = ((eq0Variable)atom).theAtom.toString();
        if (s2.compareTo(s1)<0) return false;
        return true;
     
     }
     
            
      /**
       * If this node matches AV, the result is a clone of P. Otherwise it is a clone of this node,
       * so the result is always built through GetClone.
       */
      public eqBase Substitute(eqBase AV, eqBase P)
	    {
	    	if (isSame(AV))
	    	 return P.GetClone();
	    	else
	    	 { eqBase ap = this.GetClone();
	    	   return ap; 
	    	 }
    	 }
    	 
      /**
       * The variable "i" becomes the imaginary-unit symbol, and the caret moves to it if it was on
       * this node.
       */
      public eqBase replaceI()
	   { if (theAtom.toString().equals("i"))
	      { eqBase eqi = new eq0SbI(theApplet, "%i;", "\\i ", "i", 2399);
	       
	        if (theApplet.theCaret ==  this)  theApplet.theCaret = eqi;
	        return eqi;
	      }
	     return this;
       }
       
      /**
       * The text is added even if it is already present, so the list can hold duplicates. The same
       * vector is returned.
       */
      public Vector getAllVariables( Vector V)
	     {
	        V.addElement(theAtom.toString());
	        return V;
	     }
	     

     public boolean hasVar() { return true; }
     
     
     public boolean hasVar(String varName)
      { if (theAtom==null) return false;
      
        // The test is a case-insensitive substring check, so atom "x" with name "xy" gives true.
        // hasOtherVar is its exact negation.
        if (varName.toLowerCase().indexOf(theAtom.toString().toLowerCase())==-1) return false;
        return true;
      }

     public boolean hasOtherVar(String varName)
      { if (theAtom==null) return false;
      
        if (varName.toLowerCase().indexOf(theAtom.toString().toLowerCase())!=-1) return false;
        return true;
      }

			
  }
