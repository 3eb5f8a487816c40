/*
 * Models a function name typed with autocompletion. The lowercased letters typed so far are kept
 * in theText. The applet's nextCompletionFuction supplies a full candidate, and only the part
 * beyond theText is kept in theCompletionTxt, drawn highlighted after the typed letters. Each
 * keystroke, deletion or Tab press recomputes that remainder, and nb_tab returns to zero whenever
 * the typed text changes. While the node is live its names carry the completion prefix and it is
 * registered as theApplet.currentCompletedEq; completionToClassicFn merges the suggestion into
 * theText, drops the prefix and unregisters it.
 */
package fenveNex.ansed;

import java.awt.Graphics;

class eq1Completion extends eq1ClassicFnName {

  /**
   * Suggested suffix shown after the typed text; the empty string means no suggestion is left,
   * which is what completionFinished tests.
   */
  String theCompletionTxt;
  /**
   * Layout sizes set by CalcDrawEq and reused by DrawEq: typed-text width, suggestion width, text
   * height and ascent.
   */
  int WT1,WT2,HT,AT;
  /**
   * Count of nextCompletion calls since the typed text last changed, passed to the applet to pick
   * a candidate.
   */
  int nb_tab;

  /**
   * Prefix put before theText in tree strings and draw names; cleared once the node becomes a
   * plain function.
   */
  String completion;

  //============================================================================
  // Initialization
  //============================================================================
  public eq1Completion(AnsEd TheApplet) {super(TheApplet); completion="completion_";}

  public eq1Completion(AnsEd TheApplet,String completionFn,eqBase FnParameter) {
    super(TheApplet,completionFn.toLowerCase(),FnParameter); completion="completion_";
    // The candidate must be at least as long as theText, since only its part after theText is
    // kept; a shorter one makes substring throw.
    theCompletionTxt=theApplet.nextCompletionFuction(theText).substring(theText.length());
    theApplet.currentCompletedEq=this;
  } 

  //============================================================================
  // Enter keys
  //============================================================================
  public void addLetter(int keycode) {
    // Keys the applet refuses leave both the text and the suggestion unchanged.
    if (!theApplet.completionKeyAllowed(keycode,theText)) return;
    
    nb_tab=0;
    theText=(theText+(char)keycode).toLowerCase();
    theCompletionTxt=theApplet.nextCompletionFuction(theText).substring(theText.length());
  }

  public void removeLetter() {
    nb_tab=0;
    // Requires at least one typed letter; on an empty theText, substring(0,-1) throws.
    theText=theText.substring(0,theText.length()-1);
    theCompletionTxt=theApplet.nextCompletionFuction(theText).substring(theText.length());
  }

  public void nextCompletion() {
    nb_tab++;
    // Unlike addLetter, passes the tab count so each call can return a different candidate for the
    // same typed text.
    theCompletionTxt=theApplet.nextCompletionFuction(theText,nb_tab).substring(theText.length());
  }

  public boolean completionFinished() {
    return theCompletionTxt.equals("");
  }

  public void finishCompletion() {
    nb_tab=0;
    // Accepting the suggestion appends it to theText, so a later addLetter continues from the
    // completed name.
    theText=theText+theCompletionTxt;
    theCompletionTxt="";
  }

  protected void completionToClassicFn() {
    completion="";
    theText=theText+theCompletionTxt;
    theCompletionTxt="";
    // Unregisters the node; with the prefix cleared, its names read as an ordinary function.
    theApplet.currentCompletedEq=null;
  }

  //============================================================================
  // Technical
  //============================================================================
  public eqBase getClone() {
    // The clone's constructor recomputes the suggestion from theText and registers the clone as
    // currentCompletedEq in place of this node.
    return new eq1Completion(theApplet,theText,Term.GetClone());
  }

  //============================================================================
  // Equation to string
  //============================================================================
  public String EqToTreeString() {
    return completion+theText+"("+Term.EqToTreeString()+")";
  }
  public String EqToTree2String(int sp) {
    return Spaces(sp)+completion+theText+"(\n"+Term.EqToTree2String(sp+4)+"\n"+Spaces(sp)+")";
  }

  public String EqToLatex() { return "\\"+theText.toString()+" "+Term.EqToLatex(); }

  protected String TextName() {return completion+theText;}
  protected String FndrawName() {return "\\"+completion+theText+";";}

  //============================================================================
  // Mouse
  //============================================================================
  public eqBase FindCaretClick (int cX,int cY) {
    PosCaret=-1;
    if (Term.isPointInRect(cX,cY)) return Term.FindCaretClick(cX,cY);
    if  (cX<=Term.X) {
      // Clicks left of Term split the text area at its midpoint. With WT1=20 and WT2=10 the gap is
      // 30 wide, so cX up to X+15 goes to this node's left end and anything beyond it to Term's
      // left end.
      if (cX<=X+(W-Term.W-4)/2) {
	PosCaret=-1;
	return GetLeftEndPar();
      } else {
	PosCaret=-1;
	return Term.GetLeftEndPar();
      }
    }
    if (cX>=Term.X+Term.W) {
      PosCaret=-1;
      return GetRightEndPar();
    } else {
      PosCaret=0;
      return this;
    }
  }

  //============================================================================
  // String Functions
  //============================================================================
  public String EqToString(boolean MarkDeleted) { return FndrawName()+"["+
						  Term.EquationToString(MarkDeleted)+"]"; }

  public String EqToStringInsert(String l,String r,boolean MarkDeleted) {
    StringBuffer tbuf= new StringBuffer();
    if (theApplet.theCaret==this) {
      // While dragging, only the inserted text r is emitted and this node's own text is left out;
      // otherwise PosCaret 0 or 1 puts r before or after the node.
      if ((theApplet.isNewSelection && theApplet.newCarDrag) || theApplet.Drag) {
	tbuf.append(r);
      } else if (PosCaret==0) {
	tbuf.append(r);
	tbuf.append(EquationToString(MarkDeleted));
      } else if (PosCaret==1) {
	tbuf.append(EquationToString(MarkDeleted));
	tbuf.append(r);
      }
    } else {
      tbuf.append(FndrawName()); tbuf.append("[");
      tbuf.append(Term.EquationToStringInsert(l,r,MarkDeleted)); tbuf.append("]");
    }
    return tbuf.toString();
  }
  
  //============================================================================
  // Html
  //============================================================================
  public String EqToHtml3() {
    // No space is written before a parenthesised argument.
    if (Term.isPar())
      return "&"+theText+";"+Term.EqToHtml3();
    else
      return "&"+theText+"; "+Term.EqToHtml3();
  }

  //============================================================================
  // Methodes equiv string statistiques
  //============================================================================
  public String Name() {return theText; }

  //============================================================================
  // Main draw functions
  //============================================================================
  protected void CalcDrawEq(AnsEd theApplet,Graphics g,int x,int y)
    {
      Term.CalcDrawEquation(theApplet,g,x,y);
      SetMode(g,0);
      ksFontDimension cF=CalcDrawText(theApplet,g,theText.toString());
      AT=cF.ascent;
      HT=cF.height;
      WT1=cF.width;
      WT2=CalcDrawText(theApplet,g,theCompletionTxt.toString()).width;
      // Four extra pixels leave a margin beside the two text widths.
      W=Term.W+WT1+WT2+4;
      H=Term.H;
      BL=Term.BL;
      Wop=W;Hop=H;
    }

  protected void DrawEq(AnsEd theApplet,Graphics g,int X,int Y,int DeltaX,int DeltaY)
    {
      Xop=X; Yop=Y;
      SetMode(g,0);
      DrawText(g,theText.toString(),X,Y+BL);
      g.setColor(eqBase.bgblue);
      // Highlights the suggestion with a blue box; its text is then drawn in the background colour
      // on top.
      g.fillRect(X+WT1,Y+BL-AT,WT2,HT);
      g.setColor(eqBase.bg);
      DrawText(g,theCompletionTxt.toString(),X+WT1,Y+BL);
      g.setColor(eqBase.blackPen);
      // Term sits after both texts: X+2+W-Term.W-4 works out to X+WT1+WT2+2.
      Term.DrawEquation(theApplet,g,X+2+W-Term.W-4,Y,DeltaX,DeltaY);
    }

  //============================================================================
  // Tree draw functions
  //============================================================================
  protected void CalcDrawEqTree(AnsEd theApplet,Graphics g)
    {
      Term.CalcDrawEquationTree(theApplet,g);
      WT=Term.WT;HT=Term.HT;
      XR=Term.XR;
    }

  protected void DrawEqTree(AnsEd theApplet,Graphics g,int X,int Y)
    {
      DrawText(g,theCompletionTxt.toString(),X,Y+H); 

      // Draws a 20-pixel connector from below the operator area down to where Term's subtree
      // starts.
      g.drawLine(X+XR,Y+2*theApplet.SIZEOP,X+XR,Y+2*theApplet.SIZEOP+20);
      Term.DrawEquationTree(theApplet,g,X,Y+2*theApplet.SIZEOP+20);
    }
}
