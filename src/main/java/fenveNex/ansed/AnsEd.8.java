package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaGroup;
import fenveNex.media.MediaGroupFactory;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Graphics;

public class AnsEd extends EqAns implements Runnable,Messages,MediaPopupContainer,MediaDnD,MemoryInterface,UndoObjectInterface
{

    Thread bar_thread;
    public boolean isCaretOn;

    public boolean specialLogMode=false;
    // set when the answer editor is in a special log mode

    public boolean Drag   =false;
    public boolean newCarDrag=false;
    private boolean drag=false;
    public static int Console;
    public boolean isUnits=false;
    public boolean isNewSelection=false;
    public eqCanvas equaCanvas;
    public boolean selectOnly=false;
    protected boolean initDone=false;
    protected boolean myStartDone=false;
    boolean firstPaint=true;
    boolean snapNotTaken=true;
    protected boolean  ModeProofChecker = false;
    protected IdentityProcessor myIdProcessor;

    protected void RedrawMenu()
    {
        if( selectOnly )
            return;

        // drag holds the last state pushed to the menu or media group, so nothing is sent unless
        // the wanted state changed; with isNewSelection the wanted state comes from newCarDrag
        // instead of Drag.
        if (Drag!=drag || (isNewSelection && newCarDrag!=drag)) {
            if( isNewSelection )
                drag=newCarDrag;
            else
                drag=Drag;
            if( !specialLogMode ) {
                try {
                    // A media group is updated only when both group_name and group_page are set;
                    // otherwise the state goes to the menubar pages.
                    if (getParameter("group_name") != null && getParameter("group_page") != null) {
                        MediaGroup mediaGroup = MediaGroupFactory.getMediaGroup(getParameter("group_name"),
                            getParameter("group_page"),myMagic,myCache,  getPanelPage2Parent().myName);
                        if( drag )
                            mediaGroup.changeAll("selected");
                        else
                            mediaGroup.changeAll("not_selected");
                  }
                  else {
                      Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, getParameter("menubar_name"),
                        "drag", new Boolean(drag));
                      // The second menubar is optional, and returning here skips only the message
                      // meant for it.
                      if (getParameter("menubar_name2") == null)
                        return;
                      Pack.sendMessage(myPage, myMagic, myName, getParameter("menubar_page"), myMagic, getParameter("menubar_name2"),
                        "drag", new Boolean(drag));
                  }
                } catch (Exception e) {}
            }
        }
    }

    protected void RedrawMenu(boolean forceRepaint)
    {
        if( selectOnly )
            return;

        // Same as RedrawMenu(), but forceRepaint sends even when the drag state is unchanged, and
        // the menubar gets "repaintCanvas" rather than the new drag flag.
        if (Drag!=drag || forceRepaint || (isNewSelection && newCarDrag!=drag)) {
            if( isNewSelection )
                drag=newCarDrag;
            else
                drag=Drag;
            if( !specialLogMode ) {
                try {
                    if (getParameter("group_name") != null && getParameter("group_page") != null) {
                        MediaGroup mediaGroup = MediaGroupFactory.getMediaGroup(getParameter("group_name"),
                            getParameter("group_page"),myMagic,myCache,  getPanelPage2Parent().myName);
                        if( drag )
                            mediaGroup.changeAll("selected");
                        else
                            mediaGroup.changeAll("not_selected");
                  }
                  else {
                      Pack.sendMessage (myPage,myMagic,myName,getParameter("menubar_page"),myMagic,getParameter("menubar_name"),"repaintCanvas",null);
                      if (getParameter("menubar_name2")==null)
                        return;
                      Pack.sendMessage (myPage,myMagic,myName,getParameter("menubar_page"),myMagic,getParameter("menubar_name2"),"repaintCanvas",null);
                  }
                }
                catch (Exception e) { }
            }
        }
    }

    public void removeMediaCaret(){}

    protected synchronized void EraseCaret()
    {
        // In new selection mode the canvas caret is erased first and then redrawn below.
        if( isNewSelection && newCarDrag )
           equaCanvas.EraseCaret();

        if ((isNewSelection && newCarDrag) || Drag)
            equaCanvas.RedrawCaret();
        else {
            if (isCaretOn)
                equaCanvas.RedrawCaret();
        }
    }

    public synchronized void stopCaret()
    {
        EraseCaret();
        if (bar_thread!=null)
            bar_thread.stop();
    }

    public synchronized void startCaret()
    {
        // A CaretBlink of zero means no blink, so no thread is started; otherwise a fresh thread
        // is started with the caret flagged off.
        if (CaretBlink != 0)
            {bar_thread=null; isCaretOn=false; bar_thread=new Thread(this); bar_thread.start();}
    }

    private synchronized void RedrawCaret()
    {
        PD("======== RedrawCaret   isNewSelection="+isNewSelection+"   newCarDrag="+newCarDrag);
        if ((isNewSelection && newCarDrag) || Drag)
            equaCanvas.DrawCaret();
        else
        if (isCaretOn)
            equaCanvas.RedrawCaret();
        else {
            // Calling RedrawCaret twice when the caret is off leaves the canvas caret state as it
            // was before, apart from the repaint.
            equaCanvas.RedrawCaret();
            equaCanvas.RedrawCaret();
        }
    }

    public void CleanUp()
    {
    }

    public void stop()
    {
        bar_thread=null;
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public void paint(Graphics g)
    {
        // Unless the fix is removed, nothing is painted before init has finished.
        if( !Pack.removeFix("fix0455") )
            if( !initDone )
               return;
        PrintlnDebug("trying to paint AnsEd:equaCanvas");
        if( equaCanvas!=null )
            equaCanvas.repaint();
        PrintlnDebug("frame for ansed: w="+(mySize().width-1)+"  h="+(mySize().height-1));

        // set on the first paint so the camera is not notified then
        boolean paintAEOnly = false;

        // The first paint runs myStart if it has not run yet and only asks for a repaint, so the
        // camera and print notifications wait for the next paint, once the canvas is drawn.
        if( firstPaint ) {
            if( !myStartDone )
               myStart();
            firstPaint=false;
            paintAEOnly=true;
        }

        // The camera and print notifications run once only, guarded by snapNotTaken; errors from
        // printReadyNotify are ignored.
        if( !paintAEOnly && snapNotTaken ) {
            snapNotTaken=false;
            sleepForCamera=false;
            cameraReadyNotify();
            try {
                printReadyNotify(equaCanvas.im);
            } catch (Throwable t) {}
        }

        if( paintAEOnly )
            super.repaint();
    }

    public void endForceRepaint() {
        needForceRepaint=false;
    }

    public void MoveX(int dx) { equaCanvas.Move(dx,equaCanvas.DY); }
    public void MoveY(int dy) { equaCanvas.Move(equaCanvas.DX,dy); }

    public static void PrintlnDebug(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    public static void PD(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    public static void PD(String msg1,String msg2)
    {
        if( Console==2 )
            System.out.println("ANSED["+msg1+"]: "+msg2);
    }

    public static void PrintlnNormal(String s)
    {
        if( Console==2 )
            System.out.println("ANSED: "+s);
    }

    protected String PurgeBlanks(String temp)
    {
        // Removes spaces, tabs, CR and LF and keeps every other character in order; an empty
        // string gives an empty string.
        StringBuffer temp2=new StringBuffer(temp.length());
        for( int i=0; i<temp.length(); i++ ){
            if( temp.charAt(i)!=' ' &&
                temp.charAt(i)!='\n' &&
                temp.charAt(i)!='\t' &&
                temp.charAt(i)!='\n' &&
                temp.charAt(i)!='\r'
            )
                temp2.append(temp.charAt(i));
           }
           return temp2.toString();
    }

    public boolean isAnswerComplete()
    {
        // In proof checker mode the identity processor decides completeness; otherwise the answer
        // is complete unless the equation has missing terms.
        if( ModeProofChecker )
            // proofchecker completed
            return myIdProcessor.isAnswerComplete();
        else
        if( theMakeEquation.GetEquation().HasMissingTerms() )
            return false;
        return true;
    }
    public boolean isAnswerValid()
    {
        return true;
    }

    protected boolean isMixedNbAmbiguous()
    {
        return theMakeEquation.GetEquation().HasMixedNbAmbiguous();
    }

    protected String hasMissingPar()
    {
        return theMakeEquation.GetEquation().HasMissingPar();
    }


    public boolean isPairNoComma()
    {
        return theMakeEquation.GetEquation().HasPairNoComma();
    }


    public int endsWithPeriod()
    {
        return theMakeEquation.GetEquation().endsWithPeriod();
    }


   /**
    * Returns false when eq counts as a numeric value, such as a number, zero, a mixed number, or a
    * sign, root or fraction made of numbers; anything not matched returns true. Each branch named
    * after a fix only applies while that fix is in place.
    */
   public static boolean isNotNumber(eqBase eq) {

      if (!Pack.removeFix( "feature0065" ) && eq.HasEditBox())
         return eq.isNotNumberEditBox(); // EDITBOX         
      // An LI1 or LI2 node counts as not a number if either side is not a number.
      if( eq.isLI1() || eq.isLI2() )
          if( isNotNumber( ((eq2)eq).Left) || isNotNumber( ((eq2)eq).Right))
              return true;
          else
              return false;
      if (eq.isEditBox()){
          return  isNotNumber( ((eq1)eq).Term )  ;
      }
      // A space whose one side is RO is judged by its other side only.
      if (eq.isSpace() && ((eq2)eq).Left.isRO())
          return isNotNumber( ((eq2)eq).Right);
      if (eq.isSpace() && ((eq2)eq).Right.isRO())
          return isNotNumber( ((eq2)eq).Left);
      // An RO node holding an undefined term counts as a number.
      if (eq.isRO() && ((eq1)eq).Term.isUndefined())
          return false;
      if (eq.isRO() && ((eq1)eq).Term.isUndefined2())
          return false;
      if (!Pack.removeFix( "feature0029" ) && eq.isMul() && !isNotNumber( ((eq2)eq).Left) && ((eq2)eq).Right.isSb() )
          return false;
      if (!Pack.removeFix( "fix0548a" ) && eq.isMul() && !isNotNumber( ((eq2)eq).Right) && ((eq2)eq).Left.isSb() )
          return false;
      if (eq.isMixednb())
          return false;
      if( !Pack.removeFix( "fix0440" ) && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null
          && !isNotNumber(((eq2)eq).Left) && ((eq2)eq).Right.isDiv() )
          return false;
      if( eq.isSb()           ||
          eq.is0()            ||
          !Pack.removeFix( "fix0217" ) && eq.isSqrt()&& !isNotNumber( ((eq1)eq).Term) ||
          eq.isPos()&&  !isNotNumber( ((eq1)eq).Term) ||
          eq.isNeg()&&  !isNotNumber( ((eq1)eq).Term) ||
          eq.isDiv()&&  !isNotNumber( ((eq2)eq).Left) && !isNotNumber( ((eq2)eq).Right )
      ) {
          return false;
      }
      return true;

    }

    /**
     * With units on, this returns false when the expression is a unit, a number with a unit, or a
     * signed unit; with units off, it returns false only for a product whose right side is text or
     * text raised to a plain numeric power.
     */
    public boolean hasNoUnit(eqBase fullEq)
    {
        if (isUnits) {
            eqBase eq = fullEq;
            // A leading RO on the left of a binary node is skipped so the check looks at the value
            // after it.
            if (!Pack.removeFix("fix0417") && fullEq.is2() && ((eq2)eq).Left.isRO() )
                eq=((eq2)eq).Right;
            if (!eq.isRealSpace() && !eq.isUnit()) {
                if (!Pack.removeFix("fix0414") && eq.isNeg() &&  ((eq1)eq).Term.isRealSpace())
                    return false;
                if (!Pack.removeFix("fix0440") && eq.isPos() &&  ((eq1)eq).Term.isRealSpace())
                    return false;
                if (!Pack.removeFix("fix0523a") && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null && !isNotNumber(((eq2)eq).Left) &&  !hasNoUnit(((eq2)eq).Right) )
                    return false;
                return true;
            }
            else return false; // <=== if the entire equation is a unit, then return false
        }
        else { // !isUnits
            if (!Pack.removeFix("fix0440") &&  (fullEq.isPos() || fullEq.isNeg()) && ((eq1)fullEq).Term!=null )
                return hasNoUnit(((eq1)fullEq).Term);

            // For an LI1 node, one side without a unit is enough to return true.
            if( fullEq.isLI1() )
                if( hasNoUnit( ((eq2)fullEq).Left) || hasNoUnit( ((eq2)fullEq).Right))
                    return true;
                else
                    return false;

            // check for (2)( ) (3)/ /25 13 or.12( )
            if( fullEq.isSpace() && ((eq2)fullEq).Left.isRO() )
                fullEq=((eq2)fullEq).Right;

            if ( !fullEq.isMul() )
                return true;
            eq2 mul=(eq2)fullEq;
            if ( mul.Right.isText() )
                return false;
            if ( !mul.Right.isIndex5() )
                return true;
            eq5Index txt=(eq5Index)mul.Right;

            // Only a bare upper-right numeric index on text counts, so something like "m" with
            // exponent 2 is a unit; any other index slot being set makes it a non-unit.
            if ( txt.LeftUp==null && txt.LeftDown==null && txt.RightDown==null && txt.RightUp.isNb() && txt.Term.isText() )
                return false;
            return true;
            }
    }


    // check that the expression contains a numerical value followed by a unit
    public boolean numberUnit(eqBase fullEq)
    {
        if (isUnits) {
            eqBase eq = fullEq;
            if (!Pack.removeFix("fix0417") && fullEq.is2() && ((eq2)eq).Left.isRO() )
                eq=((eq2)eq).Right;
            if (!eq.isRealSpace() && !eq.isUnit()) {
                if (!Pack.removeFix("fix0414") && eq.isNeg() && (((eq1)eq).Term.isRealSpace() || ((eq1)eq).Term.isUnit()))
                    return true;
                if (!Pack.removeFix("fix0440") && eq.isPos() && (((eq1)eq).Term.isRealSpace() || ((eq1)eq).Term.isUnit()))
                    return true;
                if (!Pack.removeFix("fix0523a") && eq.is2() && ((eq2)eq).Left!=null && ((eq2)eq).Right!=null && !isNotNumber(((eq2)eq).Left) &&  numberUnit(((eq2)eq).Right) )
                    return true;
                return false;
            }
            else return true;
        }
        else { // !isUnits
            if (!Pack.removeFix("fix0440") && (fullEq.isPos() || fullEq.isNeg()) && ((eq1)fullEq).Term!=null )
                return numberUnit(((eq1)fullEq).Term);

            // Unlike hasNoUnit, both sides of an LI1 node must pass.
            if( fullEq.isLI1() )
                if( numberUnit( ((eq2)fullEq).Left) && numberUnit( ((eq2)fullEq).Right))
                    return true;
                else
                    return false;

            // check for (2)( ) (3)/ /25 13 or.12( )
            if( fullEq.isSpace() && ((eq2)fullEq).Left.isRO() )
                fullEq=((eq2)fullEq).Right;

            if ( !fullEq.isMul() )
                return false;
            eq2 mul=(eq2)fullEq;
            if (isNotNumber(mul.Left) )
              return false;

            if ( mul.Right.isText() )
                return true;
            if ( !mul.Right.isIndex5() )
                return false;
            eq5Index txt=(eq5Index)mul.Right;

            if ( txt.LeftUp==null && txt.LeftDown==null && txt.RightDown==null && txt.RightUp.isNb() && txt.Term.isText() )
                return true;
            return false;
            }
    }



    /**
     * Only a top-level product of a number and a degree symbol counts as having a degree;
     * hasNoDegree2 asks the equation to search itself instead.
     */
    public boolean hasNoDegree()
    {
        eqBase eq =theMakeEquation.GetEquation();
        if ( !eq.isMul() )
            return true;
        eq2 mul=(eq2)eq;
        if ( mul.Left.isNb() && mul.Right.isSbDegree() )
            return false;
        return true;
    }



    public boolean hasNoDegree2()
    {
        if (theMakeEquation.GetEquation().hasDegree())
            return false;
        return true;
    }

    public boolean hasDecimalPoint()
    {
        // return true if the equation contains a decimal point
        if( !Pack.removeFix( "fix0486" ) )
            return theMakeEquation.GetEquation().hasDecimal();
        else {
            // With the fix removed, any '.' in the string form counts as a decimal point.
            if( theMakeEquation.GetEquation().EquationToString().indexOf('.')==-1 )
                return false;
            return true;
        }
    }


    /**
     * Returns true only when the text after the first '.' still has more than maxLen digits once
     * trailing zeros are stripped; text with no period always gives false.
     */
    public boolean isRoundedMore(eqBase eq, int maxLen)
    {
      int indexPeriod=eq.EquationToString().indexOf('.');
      if( indexPeriod==-1 )
        return false;

      String decimalPart=eq.EquationToString().substring(indexPeriod+1);
      // Trailing zeros are dropped before the digits after the point are counted, so "2.500" with
      // maxLen 1 keeps "5" and returns false, while "2.56" with maxLen 1 keeps "56" and returns
      // true.
      while (decimalPart.length()>0 && decimalPart.charAt(decimalPart.length()-1)=='0')
        decimalPart=decimalPart.substring(0,decimalPart.length()-1);
      if (decimalPart.length()<=maxLen )
        return false;

      return true;
    }

    public String getAnswerFeedback()
    {
        return getAnswerFeedback(false);
    }

}
