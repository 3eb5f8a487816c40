package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnsEd extends EqAns implements Runnable,
                                            Messages,
                                            MediaPopupContainer,
                                            MediaDnD,
                                            MemoryInterface,
                                            UndoObjectInterface
{
 Thread bar_thread;
  public   boolean receiveEvents          =true;

  protected int               onEventID;
  public    boolean                        isCaretOn;
  public    boolean                     specialLogMode  = false;  // allows every key
  public    boolean                              Drag   = false;
  public    eqBase                           theCaret;
  public    boolean                        newCarDrag  = false;
  public    String                    newCaretSelection;
  public static boolean                       isBlanks = true;
  private   String                          attrMenu   = "nomenu";
  private   Vector                         menuKeys    = new Vector(5,5);
  private   String                       lettersKeys   = "";
  protected Hashtable                    langKeys;
  protected Hashtable                html3LangKeys;
  public    int                        sizeEqua        =24;
  public    boolean                      isChemistry   = false;
  public    boolean                      isUnits       = false;
  public    boolean                     realSpace      = false;
  public    boolean                  isSimpleFormat    = false;
  public    boolean                    isNewSelection  = false;
  public    int                        WA,HA;
  public    long                      timeInit, timeStart, timeStop;
  private   int                        nbBack, nbReset,
                                    nbLeftArrow, nbRightArrow,
                                     nbTab,nbEnter,nbUndo,nbDel
                                                 ,nbRedo;
  public    boolean                   noRestart = false;
  public    boolean              shouldHaveFocus = false;
  public    eqCanvas                  equaCanvas;
  public    double                        radian = 1;
  public    String                      commaAs = ",";
  public    String                    decimalAs = ".";
  public    Vector               completionFuctions;
  public    eq1Completion      currentCompletedEq;
  protected Vector          keyDisableWhenNotExponent;  // keys disabled while the caret is not in an exponent
  protected boolean              asterikKeyAllow = false; // To force the * key
  protected String                keysForceNotAllowed = ""; //keys that are never allowed
  public    boolean               showDotAsTimes = false;  // the * key is checked against the "dot" key

  protected boolean                      myStartDone = false;
  protected Vector                      list_of_rule;


  public String GetHtml3()
  {
    String res;
    if (isSimpleFormat) res = theMakeEquation.GetEquation().EqToHtml3Simple();
    else if (isUnits) res = "<math><font face=unit>"
                                  + theMakeEquation.GetEquation().EqToHtml3()
                                  + "</font></math>";
    else if (isChemistry) res = "<math><font face=chemsymb>"
                                    +theMakeEquation.GetEquation().EqToHtml3()
                                    +"</font></math>";
    else res = "<math>"
                 +theMakeEquation.GetEquation().EqToHtml3()
                                                +"</math>";
    int index = res.indexOf("&nbsp;</MATH>");
    while( index!=-1 ) {
      // Each pass moves one trailing "&nbsp;" (13 chars with the closing tag) outside "</MATH>",
      // so "x&nbsp;&nbsp;</MATH>" becomes "x</MATH>&nbsp;&nbsp;" after two passes. The search is
      // case-sensitive, so it only matches an upper-case closing tag.
      res = res.substring(0,index)+"</MATH>&nbsp;"+res.substring(index+13);
      index = res.indexOf("&nbsp;</MATH>");
    }
    return res;
  }

  public static void main(String param1[])
  {
    String stra = param1[0];
    if(stra!=null)
      {
        ksMakeEquation theMakeEquation = new ksMakeEquationAnsEd(null,
                                                                 "|",
                                                                 stra,
                                                                 false);
         System.out.println(theMakeEquation.GetEquation().EqToHtml3());
       }
  }


   public void myStart()
  {
    startAgain();
    myStartDone = true;
  }

   public void startAgain()
  {
    PrintlnDebug("");
    PrintlnDebug("");
    PrintlnDebug(" ++++++++++++++++++++++++++++++++++++");
    PrintlnDebug(" +    Aug 26, 1999 - 18:28          +");
    PrintlnDebug(" ++++++++++++++++++++++++++++++++++++");
    PrintlnDebug("");
    PrintlnDebug("");
    PrintlnDebug("APPLET AnsEd:  I am in begin (startAgain())");
    if (attrMenu.toUpperCase().indexOf("NOMENU") == -1 ) {
      //Only if "nomenu" is not explicitly given do create menu
      ParseAttrMenu(attrMenu);
    }
    nbBack = 0; nbDel=0; nbReset = 0; nbLeftArrow = 0; nbRightArrow = 0; nbTab=0;nbEnter=0;nbUndo=0;
    nbRedo=0;
    LogKeys = new StringBuffer();
    if(!Pack.removeFix("feature0025")) dtime2 = System.currentTimeMillis();
    WA = mySize().width;
    HA = mySize().height;
    PrintlnDebug("APPLET SIZE: WA="+WA+"   HA="+ HA +"   this="+this);


    setBackground(Color.white);
    setLayout(new BorderLayout(2,2));

    //Do not destroy the canvas to keep multiple ansed boxes separated
    if (!noRestart || (equaCanvas == null)) {
      equaCanvas = new eqCanvas(this,theMakeEquation);
    }

    String stra = getParameter("marginX");
    if(stra!=null) equaCanvas.MARGINX=Integer.parseInt(stra);
    stra = getParameter("marginY");
    if(stra!=null) equaCanvas.MARGINY=Integer.parseInt(stra);

    InitProofChecker();

    add("Center",equaCanvas);
    equaCanvas.resize(mySize().width,mySize().height);


    // Stop any previous caret-blinking thread.
    if(bar_thread!=null) bar_thread.stop();
    bar_thread = null;

    if(CaretBlink!=0)
    {
      isCaretOn = false;
      PrintlnDebug("STARTING THREAD");
      bar_thread = new Thread(this);
      bar_thread.start();
    }

    timeStart = System.currentTimeMillis();
    PrintlnDebug("TIME TAKEN AT STARTAGAIN:  " + (timeStart-timeInit));
    PrintlnDebug("APPLET AnsEd:  I am in end (startAgain())");

  }

  public void ParseAttrMenu(String st)
  {
    int i1, i2, i3;
    String stra = st;
    boolean bool1 = false;
    while( !bool1 )
    {
      i1 = stra.indexOf(',');
      i2 = stra.indexOf('(');
      i3 = stra.indexOf(')');
      // The last item carries an argument list when its ')' is the final character and no comma
      // comes before it, e.g. "a,b(x)" ends with CreateAttrMenu("b","x").
      if( (i3<i1 || i1==-1) && i3==stra.length()-1)
      {
        // If no '(' exists here, i2 is -1 and substring throws, so a final ')' must be paired with
        // '('.
        CreateAttrMenu(stra.substring(0,i2),stra.substring(i2+1,i3));
        bool1 = true;
      }
      else if (i1 == -1)
      {
        CreateAttrMenu(stra,null);
        bool1 = true;
      }
      else if(i2!=-1 && i3!=-1 && i3<i1)
      {
        CreateAttrMenu(stra.substring(0,i2),stra.substring(i2+1,i3));
        // Skips the ')' and the comma that must follow it, so "a(x),b" continues with "b"; a space
        // after ')' would be lost into the next key.
        stra = stra.substring(i3+2);
      }
      else {
        CreateAttrMenu(stra.substring(0,i1),null);
        stra = stra.substring(i1+1);
      }
    }
  }


  public void CreateAttrMenu(String key, String langValue)
  {
    // Every key is recorded, whatever its kind; KeyAllowed(String) looks keys up here.
    menuKeys.addElement(key);
    if
    (
      key.equals("nosol")
      ||
      key.equals("undefined")
      ||
      key.equals("undefined2")
      ||
      (
      !Pack.removeFix("feature0117")
        &&
      key.equals("infimany")
      )
      ||
      (
      !Pack.removeFix("feature0123")
        &&
      key.equals("doesnotexist")
      )
      ||
      (
      !Pack.removeFix("feature0157")
        &&
       (
        key.equals("nomode")
        ||
        key.equals("cantfactor")
        )
      )
      ||
      key.equals("and")
      ||
      key.equals("or")
      ||
      key.startsWith("rule_")
    )
    {
      if(langKeys==null) langKeys = new Hashtable();
      // A value like "text;html" keeps "text" as the plain label and stores "html" separately for
      // HTML3 output; tokens after the second are dropped.
      if (!Pack.removeFix("fix0349") && langValue != null && langValue.indexOf(";") != -1) { // Split HTML3 in ";"
        if(html3LangKeys==null) html3LangKeys = new Hashtable();
        StringTokenizer st = new StringTokenizer(langValue, ";");
        if (st.hasMoreTokens()) {
          langValue = st.nextToken();
          if (st.hasMoreTokens()) {
            String html3Text = st.nextToken();
            html3LangKeys.put(key, html3Text);
          }
        }
      }

      if (langValue != null) langKeys.put(key,langValue);

      // put all rules in the list of rules
      if (key.startsWith("rule_")) {
        if (list_of_rule == null) list_of_rule = new Vector();
        // Strips the 5-character "rule_" prefix, so "rule_abc" adds "abc".
        list_of_rule.addElement(key.substring(5));
      }
    }

    if(key.startsWith("letters_"))
    {
      // Strips "letters_" (8 characters); the rest is appended to the set of single letters
      // allowed without the "letters" key, e.g. "letters_xy" allows x and y.
      lettersKeys += key.substring(8);
    }
  }

  /**
   * This Fct replace the completion by the classic function.
   **/
  public void completionToClassicFn()
  {
    completionToClassicFn(true);
  }

  public void completionToClassicFnNoRedraw()
  {
    completionToClassicFn(false);
  }

  public void completionToClassicFn(boolean redraw)
  {
    // The redraw flag is not consulted; a redraw always follows when there is a completion.
    if (currentCompletedEq!=null)
    {
      currentCompletedEq.completionToClassicFn(); //the completion fn in the equationnal field
      redraw_eq();  //redraw
    }
  }

  /***
   *  return true if the char is allowed to continue the completion
   ***/
  protected boolean completionKeyAllowed(int c)
  {
    if (currentCompletedEq==null)
      return completionKeyAllowed(c, "");
    else
      return completionKeyAllowed(c,currentCompletedEq.theText);
  }


  protected boolean completionKeyAllowed(int c, String completionText)
  {
    if ((!menuKeys.contains("completion"))||
        (completionFuctions == null)||
        (completionFuctions.size()==0)
       )
     return false;

    for(int i=0;i<completionFuctions.size();i++)
    {
      // The candidate is the text typed so far plus the new char, lower-cased, and a key is
      // allowed while some function name still starts with it.
      String s=new String(completionText+(char)c).toLowerCase();  //in the inputed text
      if(((String)completionFuctions.elementAt(i)).startsWith(s))
      return true;
    }
    return false;
  }

  /***
   *  param passed is the begining of the fn
   *  return the next fn in the completionFuctions that starts like
   ***/
  protected String nextCompletionFuction(String startedFn)
  {
    return nextCompletionFuction(startedFn, 0);
  }

  /***
   *  param passed is the begining of the fn
   *  return the next fn in the completionFuctions that starts like
   ***/
  protected String nextCompletionFuction(String startedFn, int count)
  {
    if (
        (!menuKeys.contains("completion"))||
        (completionFuctions == null)||
        (completionFuctions.size()==0)
       )
     return "";
    Vector completionList = new Vector();

    for(int i=0;i<completionFuctions.size();i++)
    {
      String fnCompletion = (String)completionFuctions.elementAt(i);
      if(fnCompletion.startsWith(startedFn))
      {
        // Returns the count-th match directly when reached; otherwise wraps around with a modulo,
        // so count larger than the number of matches cycles, e.g. 3 matches and count 4 gives the
        // second.
        if (count==completionList.size()) return fnCompletion;
        completionList.addElement(fnCompletion);
      }
    }
    if (completionList.size()!=0)
      return (String)completionList.elementAt(count%completionList.size());
    else
      return "";

  }


  protected boolean KeyAllowed(String s) {
    // In special log mode every key string is accepted, including keys never put in the menu.
    if (specialLogMode) return true;
    return menuKeys.contains(s);
  }

  protected boolean KeyAllowed(int i)
  {
    // Keys listed as disabled outside exponents are refused only when a caret exists and it is not
    // inside an exponent.
    if (!Pack.removeFix("feature0116") && keyDisableWhenNotExponent != null && keyDisableWhenNotExponent.contains(String.valueOf(i))
        && theCaret!=null && !theMakeEquation.GetEquation().isInExponent(theCaret)) {
      return false;
    }

    if (!Pack.removeFix("fix0459") && keysForceNotAllowed!=null && keysForceNotAllowed.indexOf(i) != -1) return false;

    // A digit-like char counts as a number unless it is a non-pure-digit character while the comma
    // is shown as a space and the decimal as a comma; then it falls through to the switch below.
    if (charIsNumber(i)&&(charIsNumberOnly(i) || (!commaAs.equals(" ")||!decimalAs.equals(","))))
    {
      return KeyAllowed("numbers");
    }
    else if(charIsLetter(i))
    {
      if (KeyAllowed("letters")) return true;
      else
      {
        if(i=='m' && KeyAllowed("measure")) return true;
        else
          if
          (lettersKeys.indexOf(i) == -1) return false;
          else return true;
      }
    }
      // Any character not listed below is accepted by default.
      switch(i)
      {
      default:  return true;

      case '+':
      case '-':  return KeyAllowed("plusminus");

      case '*':
      {
        if (asterikKeyAllow) return true; // always allow the * key even if no times key allowed
        if (showDotAsTimes) return KeyAllowed("dot");  //force return
        else
        {
          // With real spaces in unit mode the * key maps to the "dot" key, not "times".
          if (realSpace && isUnits) return KeyAllowed("dot");
          return KeyAllowed("times");
        }
      }

      case '/':  return KeyAllowed("div");
      case ':':
        {
          if (Pack.removeFix("feature0033")) return false;
          return KeyAllowed("ratio");
        }
      case '>':  return KeyAllowed("greater");
      case '<':
        if (KeyAllowed("less") || KeyAllowed("angle")) return true;
        return false;

      case '=':  return KeyAllowed("equals");
      case '$':  return KeyAllowed("dollar");
      case '\'': return KeyAllowed("quote");
      case '{':
      case '}':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par3"))) return true;
        else return false;

      case '[':
      case ']':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par2"))) return true;
        else return false;

      case '(':
      case ')':
        if (KeyAllowed("par")||
            (!Pack.removeFix("fix0341") && KeyAllowed("par1"))) return true;
        else return false;

      case '|': return KeyAllowed("suchthat");
      case '^': return KeyAllowed("pow");
      case '_': return KeyAllowed("sub");
      case '!': return KeyAllowed("excl");
      case '%': return KeyAllowed("percent");

      // These numeric codes are internal symbol codes, not ASCII; each is gated by its own menu
      // key.
      case 2013: return KeyAllowed("list");
      case 2385: return KeyAllowed("vector2");
      case 2209: return KeyAllowed("bar");

      // These characters are always refused, regardless of the menu.
      case 35 : // pound key:  need to filter out
      case 63 : // 63,64: question mark & at key:  need to filter out
      case 64 :
      case 92 : // back slash:  need to filter out
      case 38 : // ampersand:  need to filter out
      case 126 : //'~'
      case 96 : //'`' grave accent:  need to filter out
      case 10033:
      case 10034:
      case 10112:
      case 10113:
      case 10114:
      case 10115:
      case 10116:
      case 10117:
      case 10118:
      case 10119:
      case 10120:
      case 10121:
        return false;
      }
  }

  public void run()
  {
    PD("RUN!!0");
    //If not in the "Right" thread do nothing
    if( Thread.currentThread() != bar_thread ) return;

    CalcFonts(getGraphics(),sizeEqua);

    //while we should continue
    while( bar_thread != null && isCaret )
    {
      // The blink period is split into 20 ticks; pending events are handled every tick, the caret
      // toggles on the 20th.
      try{ Thread.sleep( CaretBlink/20 );  }
      catch( InterruptedException e ) {}

      CaretBlinkC++;

      if ( CaretBlinkC == 20 ) {
        CaretBlinkC = 0;

        //The test for requestFocus is here,
        //because we don't want to go into an infinity changing focus loop
        if( shouldHaveFocus && equaCanvas != null ) {
          // Focus is requested once per blink period until it arrives, then the request is
          // cleared.
          if( !focusHere ) {
            equaCanvas.requestFocus();
            mediaRequestFocus();
          } else shouldHaveFocus = false;
        }

        //no blinking while a new selection is being dragged
        if( !(isNewSelection && newCarDrag) ) {
          if (!Drag && receiveEvents) {
            isCaretOn=!isCaretOn;
            equaCanvas.RedrawCaret();
          }
        }
      } //if

      // The event id is read and cleared before handling so an id posted during OnEvent is kept
      // for the next tick.
      int e = onEventID;
      if( e != 0 ) {
        onEventID = 0;
        OnEvent(e);
      }
    } //while
  }

  public String GetLogFile()
  {
    StringBuffer sb = new StringBuffer();
    // Pads the elapsed milliseconds to seven digits, e.g. 42 ms gives "0000042"; values of a
    // million or more are printed as they are.
    if      (timeStop-timeStart < 10) sb.append("ANSED_        time: 000000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 100) sb.append("ANSED_        time: 00000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 1000) sb.append("ANSED_        time: 0000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 10000) sb.append("ANSED_        time: 000"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 100000) sb.append("ANSED_        time: 00"+(timeStop-timeStart)+"\n");
    else if (timeStop-timeStart < 1000000) sb.append("ANSED_        time: 0"+(timeStop-timeStart)+"\n");
    else sb.append("ANSED_        time: "+(timeStop-timeStart)+"\n");
    sb.append("ANSED_        keys: "+LogKeys.toString()+"\n");
    return sb.toString();
  }
    
  public void SwitchDebugMode()
  {
    isDebug = !isDebug;
  }

  public void SwitchAnsedMode()
  {
    isBlanks = true;
  }

  public void SetRadian(double radian) {
    this.radian = radian;
  }

  public String GetEquationEvalAverage()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      int elemCount = 0;
      // The list is walked from the right: each LI2 node contributes its Right value, then the
      // leftmost element is added after the loop, so elemCount is always at least 1.
      while(thetheEqLI2.isLI2()) {
        elemCount++;
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        sumTmp += thetheEq2.Right.Eval(0,radian,true);
        thetheEqLI2 = thetheEq2.Left;
      }
      elemCount++;

      sumTmp += thetheEqLI2.Eval(0,radian,true);
      if (elemCount != 0) {
        double ANDtheResultData = sumTmp/elemCount;
        // Example: elements 2, 4, 9 give 15/3 = 5.
        return evalToStringNoRnd(ANDtheResultData);
      } else return "0.0";
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalStdDeviation()
  {
    try {
      String theAverage = GetEquationEvalAverage();
      // The mean is reparsed from its string form, so any rounding in that string carries into the
      // deviation.
      double average = Double.valueOf(theAverage).doubleValue();

      eqBase theEq = theMakeEquation.GetEquation();
      eqBase theEqLI2 = theMakeEquation.ChangeBackTreeLI2(theEq);
      double sumTmp = 0;
      int elemCount = 0;
      while(theEqLI2.isLI2()) {
        elemCount++;
        eq2 theEq2 = (eq2) theEqLI2;
        double value = theEq2.Right.Eval(0,radian,true);
        sumTmp += ((value-average)*(value-average));
        theEqLI2 = theEq2.Left;
      }
      elemCount++;
      double value = theEqLI2.Eval(0,radian,true);
      sumTmp += ((value-average)*(value-average));

      if (elemCount >= 2) {
        // Sample deviation with n-1; for 2, 4, 9 with mean 5: (9+1+16)/2 = 13, sqrt gives about
        // 3.606. A single element gives "0.0".
        double result = Math.sqrt(sumTmp/(elemCount-1));
        return evalToStringNoRnd(result);
      } else return "0.0";
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalSum()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      while(thetheEqLI2.isLI2()) {
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        sumTmp += thetheEq2.Right.Eval(0,radian,true);
        thetheEqLI2 = thetheEq2.Left;
      }
      sumTmp += thetheEqLI2.Eval(0,radian,true);
      return evalToStringNoRnd(sumTmp);
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public String GetEquationEvalSum2()
  {
    try {
      eqBase thetheEq = theMakeEquation.GetEquation();
      eqBase thetheEqLI2 = theMakeEquation.ChangeBackTreeLI2(thetheEq);
      double sumTmp = 0;
      while(thetheEqLI2.isLI2()) {
        eq2 thetheEq2 = (eq2) thetheEqLI2;
        // Sums the squares of the elements, e.g. 2, 4, 9 gives 101.
        sumTmp += Math.pow(thetheEq2.Right.Eval(0,radian,true),2);
        thetheEqLI2 = thetheEq2.Left;
      }
      sumTmp += Math.pow(thetheEqLI2.Eval(0,radian,true),2);
      return evalToStringNoRnd(sumTmp);
    }
    catch (Exception e) {
      return evalToString(Double.NaN);
    }
  }

  public boolean canEval() {
    eqBase equation = theMakeEquation.GetEquation();
    return equation.canEval();
  }

  public double GetEquationEval(boolean eval)
  {
    return theMakeEquation.GetEquation().Eval(0,radian,eval);
  }

  public String GetEquationEvalString(boolean eval)
  {
    eqBase equation = theMakeEquation.GetEquation();
    double result = equation.Eval(0,radian,eval);
    return evalToString(result);
  }

  public String GetEquationEvalStringNoRnd(boolean eval)
  {
    eqBase equation = theMakeEquation.GetEquation();
    double result = equation.Eval(0,radian,eval);
    return evalToStringNoRnd(result);
  }


  public eqBase GetEquationEvalExpr()
  {
    // When "i" is a menu key the equation is rewritten to treat i before evaluation.
    if(menuKeys.contains("i")) theMakeEquation.replaceI();
    return theMakeEquation.GetEquation().EvalExpr(0,radian);
  }

  public double getContentDouble(boolean isWhole) {
    double drawValue;

    // While a new selection is being dragged, the selected text is parsed and evaluated instead of
    // the caret or whole equation.
    if (isNewSelection && newCarDrag) {
      String selection = niceExpr(newCaretSelection);
      eqBase theNewCaret = ksMakeEquation.stringToEq(this, selection);
      drawValue = theNewCaret.Eval(0, radian, true);
      newCarDrag = true;
    }
    else if (!isWhole) drawValue = theCaret.Eval(0,radian,true);
    else drawValue = GetEquationEval(true);
    return drawValue;
  }

  public String getContentText(boolean isWhole) {
    return getRecall(isWhole);
  }

  public Object getContentObject(boolean isWhole) {
    if (isNewSelection && newCarDrag) {
      String stringToParseByCaret = niceExpr(newCaretSelection);
      eqBase theNewCaret = ksMakeEquation.stringToEq(this, stringToParseByCaret);
      newCarDrag = true;
      return theNewCaret;
    }
    else if (!isWhole) return theCaret.getClone();
    else return theMakeEquation.GetEquation();
  }

  public String getContentType(boolean isWhole) {
    return "ansed";
  }

}
