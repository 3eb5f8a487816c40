package fenveNex.ploted;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.util.StringTokenizer;
import java.util.Vector;

/** This class is used to gives feedback to users. It is used for tutorials and similar page. */
public class PlotTut extends PlotEd3
{
  /**
   * Message shown in a popup while the pointer is over the figure; when the parameter is missing
   * no popup is used.
   */
  protected String goToRight;
  /**
   * Set after the cartoon has been sent a message, so that the next reinitCartoon clears it.
   */
  protected boolean needsClearMessage=false;
  /**
   * Result of the last checkAnswer call; SendEvent compares it with "correct".
   */
  protected String previousDynamicState="";
  
  /**
   * Read the goToRight parameter
   */
  public void init()
  {
    super.init();
    goToRight=Parameters.getParameter(this, "goToRight");
  }
  
  /**
    *Displays the goToRight information
    */ 
  public void mouseEntered(MouseEvent XevtMouse)
  {
    if (goToRight!=null)
      setPopupCartoon(goToRight,-1,-1,size().width-20,-1);
    super.mouseEntered(XevtMouse);
  }

  /**
    *Cleanup the goToRight information
    */ 
  public void mouseExited(MouseEvent XevtMouse)
  {
    if (goToRight!=null)
      cleanPopupCartoon();
    super.mouseExited(XevtMouse);
  }
  
  /**
    *Calls super.myMouseDragged and reinitCartoon
    */ 
  public void myMouseDragged(int Xx, int Xy)
  {
    // The cartoon is cleared before each user action so a message from the previous state does not
    // stay on screen.
    reinitCartoon();
    super.myMouseDragged(Xx,Xy);
  }
  
  /**
    *Calls super.myMousePressed and dynamicFeedback
    */
  public void myMousePressed(int Xx, int Xy)
  {
    reinitCartoon();
    super.myMousePressed(Xx,Xy);
    dynamicFeedBack();
  }
  
  /**
    *Calls super.myMouseReleased and dynamicFeedback
    */
  public void myMouseReleased(int Xx, int Xy)
  {
    reinitCartoon();
    super.myMouseReleased(Xx,Xy);
    dynamicFeedBack();
  }

  /**
    *Calls super.keyPressed and dynamicFeedback
    */
  public void keyPressed(KeyEvent XevtKey)
  {
    reinitCartoon();
    super.keyPressed(XevtKey);
    dynamicFeedBack();
  }
  
  /**
    *Calls dynamicFeedback.
    *<p> If the state is correct and the event is 3002 or 3003, requests a new animation (resetDisplay)
    */
  public void SendEvent(int Xk)
  {
    reinitCartoon();
    // This test must run before super.SendEvent and dynamicFeedBack, since checkAnswer overwrites
    // previousDynamicState.
    if ((previousDynamicState.equals("correct"))&&
        ((Xk==3002)||(Xk==3003)))
    {
      Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", Text.getText().readHashtable("wascorrectfiged"));
      needsClearMessage=true;
      previousDynamicState="wasGood";
    }
    super.SendEvent(Xk);
    dynamicFeedBack();
  }

  
  /**
    *Calls superclass behavior if the message is not a submitURL or the question has no answer.
    *<p>If not, validates the answer (the user has done the required work in the figure), and sends a cancel message if the answer is not correct.
    * The message to display is the parameter named after the kind of error done.
    * @param Xpage the page where the message comes from
    * @param Xmagic the magic of the sender
    * @param Xname the name of the figure that has sent the message
    * @param Xmessage the message content.
    * @param Xobject the object transmitted
    * @param Xvector the vector transmitted
    */
  public void rcptMessage(String Xpage, String Xmagic, String Xname,String Xmessage,Object Xobject,
          Vector Xvector)
	{
    if (Xmessage==null) return;

    // Submission is only validated when no feedback message is on screen and an answer is
    // configured; otherwise the message goes straight to the superclass.
    if (!needsClearMessage && Xmessage.equals("submitURL" + getParameter("form") + "_rqst") &&
        (getParameter("answer")!=null))
    {
      // A label still being edited is committed first so that checkAnswer sees its text and does
      // not return "editing".
      if (txtf_bottom!=null)
      {
        //Commit the label being edited
        label[current_label_i]=filter(txtf_bottom.getText(),PlotEd.ENCODE);
        txtf_bottom=null;
        dynamicFeedBack();
      }
      String coderes=checkAnswer();
      if (!coderes.equals("correct"))
      {
        // A wrong answer cancels the submission and shows the message found in the parameter whose
        // name is the error code, such as wrong_value_2.
        Pack.sendMessage(myPage, myMagic, myName, Xpage, Xmagic, Xname, "submitURL" + getParameter("form") + "_cancel",null);
        Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", getParameter(coderes));
        needsClearMessage=true;
      }
    }
    else if (Xmessage.equals("setYAxis"))
    {
      // setYAxis returns early so the message is passed to the superclass once and feedback is
      // refreshed after it.
      super.rcptMessage(Xpage,Xmagic,Xname,Xmessage,Xobject,Xvector);
      dynamicFeedBack();
      return;
    }
    super.rcptMessage(Xpage,Xmagic,Xname,Xmessage,Xobject,Xvector);
	}

  /**
    *	This function check the figure content and compares it with the answer.
    *	If the answer is wrong, this method returns the error type.
    *@return the type of error in order to display correct message to students
    */
  public String checkAnswer()
  {
    // When this check is skipped and the answer parameter is missing, the StringTokenizer
    // constructor throws NullPointerException.
    if (!Pack.removeFix("fix0192") && (getParameter("answer")==null))
      return "noanswer";
    String result="correct";
    StringTokenizer st=new StringTokenizer(getParameter("answer"),";");
    // Answer tokens are separated by ";", for example "3;5;2" expects exactly three bars with
    // those values in order.
    if (nb_bars<st.countTokens())
      result="not_enough_bars";
    else if (nb_bars>st.countTokens())
      result="too_many_bars";
    else
    {
      // A token that is not a number is only logged and leaves the result unchanged, so a bad
      // answer string can still count as correct.
      for (int j=0;(j<nb_bars)&&result.equals("correct");j++)
        try
        {
          // Values are compared with exact double equality, so 2.5 matches "2.5" but a bar value
          // computed as 2.4999 does not.
          if (data[j]!=Double.valueOf(st.nextToken()).doubleValue())
            result="wrong_value_"+(1+j);
        }
        catch (Exception exc)
    		{
          System.err.println("PlotTut: wrong format for answer");
        }
      if (result.equals("correct") && (getParameter("answer_label")!=null) &&
          (label!=null))
      {
        st=new StringTokenizer(getParameter("answer_label"),";");
        final int max=st.countTokens();
        // Only as many labels as the answer lists are checked, and case is ignored; an index
        // beyond the label array is caught and only logged.
        for (int j=0;(j<max)&&result.equals("correct");j++)
        try
        {
          if (!(label[j].equalsIgnoreCase(st.nextToken())))
            result="wrong_label_"+(1+j);
        }
        catch (Exception exc)
    		{
          System.err.println("PlotTut: wrong format for answer_label");
        }
        if (result.equals("correct"))
        {
          if (txtf_bottom!=null)
            result="editing";
        }
      }
      if (result.equals("correct") && (getParameter("answer_line")!=null))
      {
        st=new StringTokenizer(getParameter("answer_line"),";");
        final int max=st.countTokens();
        // answer_lines is treated as empty when null, so the line counts are still compared.
        final int max2=((answer_lines!=null)?answer_lines.size():0);
        if (max2>max)
          result="too_many_lines";
        else if (max2<max)
          result="not_enough_lines";
        else
        {
          for (int j=0;(j<max)&&result.equals("correct");j++)
          try
          {
            if (!answer_lines.contains(Double.valueOf(st.nextToken())))
              result="wrong_line_"+(1+j);
          }
          catch (Exception exc)
          {
            System.err.println("PlotTut: wrong format for answer_line");
          }
        }
        // Not reachable, since the unequal count cases were decided above.
        if (result.equals("correct") && (max2<max))
          result="wrong_line_"+(1+max2);//Implicitly not equals
      }
    }
    // Every call records its result here, including calls from dynamicFeedBack.
    previousDynamicState=result;
    return result;
  }

  /**
    *This method sends a message to the cartoon page to display the student that he has done the expected work (resetDisplay)
    *<p> Otherwise clears the cartoon if needed.
    */
  public void dynamicFeedBack()
  {
    // Sends the success message on every check that passes, with its wording chosen by the
    // lastPage parameter.
    if (checkAnswer().equals("correct"))
    {
      String message="correctfiged";
      if (getParameter("lastPage")!=null && getParameter("lastPage").equals("true"))
    	  message="correctfigedassess";
      if (getParameter("lastPage")!=null && getParameter("lastPage").equals("index"))
    	  message="correctfigedindex";
      if (getParameter("lastPage")!=null && getParameter("lastPage").equals("question"))
    	  message="correctfigedquestion";
      Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", Text.getText().readHashtable(message));
      needsClearMessage=true;
    }
    else if (needsClearMessage)
      reinitCartoon();
  }

  /**
    * If necessary, clears the cartoon.
    */
  protected void reinitCartoon()
  {
    // The cartoon is cleared by sending an empty resetDisplay message.
    if (needsClearMessage)
      Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), getParameter("magic"), "cartoon", "resetDisplay", "");
    needsClearMessage=false;
  }
}
