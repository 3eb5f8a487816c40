/*
 * Checks a step-by-step identity proof that the student builds in the applet's equation editor,
 * one line at a time, by asking Identity.CheckProofWithRule whether each line's rule turns the
 * previous expression into the new one. Checks are driven through Pack messages. CheckProof and
 * initCheckProof post a message to this same object, and rcptMessage then runs the check while a
 * timer-driven "warnCheckProof" branch updates a waiting popup. Shared state records how many
 * leading lines are verified, how many wrong attempts were made, whether wrong lines may still be
 * followed by a new line, and whether the target expression has been reached. InitProofChecker
 * must run first, because it parses the target (finalLine) from the attrCheck attribute. A textual
 * trace of every check is kept in LogProof and sent back with form submissions.
 */
package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.tools.Text;
import fenveNex.tools.Timer;

import java.util.StringTokenizer;
import java.util.Vector;

public class IdentityProcessor implements Messages {
   /**
    * Wrong-attempt threshold. InitProofChecker overwrites it from "maxWrongFeedback" and falls
    * back to 3 when that parameter is missing or not numeric.
    */
   private int MAX_NB_WRONG_FEEDBACK = 3;
   /**
    * Counts failed checks. initCheckProofRun forces it above the threshold when a preloaded proof
    * holds a bad step.
    */
   private int nb_wrong_feedback;
   /**
    * Once true, CheckProofRun returns true even for a wrong step, so the student can keep adding
    * lines. Only InitProofChecker resets it to false.
    */
   private boolean allowNextLineIfFalse;
   /**
    * Set when the last verified line's normalised right side equals finalLine. getAnsproResult
    * reports it as "Correct" or "Wrong".
    */
   private boolean proofFinished;
   private boolean feedback_useMoreStep_OK = false;
   /**
    * When true, every CheckProof request is accepted without testing, and init skips
    * InitProofChecker.
    */
   private boolean modeNoTestOn = false;
   private eqBase finalLine;
   /**
    * Number of leading lines verified one after another. A check of line n only goes on to test
    * the rule when this is at least n-1.
    */
   private int nbLastGoodProof;
   /**
    * Zero leaves the log out of the main form answer. Bits 0x02 and 0x04 can only be set together
    * with 0x01, each after subscribing to its own form's submit message.
    */
   private int modeLogProof;// bit 0 = ansproresult, bit 1 = iDontKnow,
   // bit 2 = explain
   private StringBuffer LogProof;
   private String CR = "\n";
   private AnsEd theApplet;
   /**
    * Page, magic and name identify this object as sender and receiver on the Pack message bus.
    */
   private String myPage;
   private String myMagic;
   private String myName;
   private String myCache;
   
   protected boolean useChoiceButton = false;
   /**
    * When true, the main form's submission returns the list of chosen rule names instead of the
    * checking result.
    */
   protected boolean choiceOnly = false;
   protected String identityChoice;
   
   /**
    * True only while the CheckProof handler is running, so warnings that arrive after a check ends
    * are ignored.
    */
   protected boolean checkingOn = false;
   /**
    * Delay strings handed to the timer module: the first for the initial warning, the second for
    * each repeat.
    */
   protected String timeWarnCheckProof = "5000";
   protected String repeatWarnCheckProof = "1000";
   protected int nbWarning;
   /**
    * With the defaults, warnings 0 to 19 show "warnCheckProof", 20 to 54 show "warnCheckProof2",
    * and warning 55 shows "warnCheckProof3" and arms no further timer. The number of trailing dots
    * is nbWarning % roundWarning, so warning 7 gets 2 dots.
    */
   protected int roundWarning = 5;
   protected int maxWarning = 55;
   protected int stepWarning = 20;
   /**
    * The thread that ran the CheckProof handler, kept so the final warning can stop it.
    */
   protected Thread processingThread;

   /**
    * Reads the applet parameters, sets the Identity debug flags and registers with Pack, unless
    * the applet is in specialLogMode.
    */
   public IdentityProcessor(AnsEd theApplet) {
      String str;
      
      this.theApplet = theApplet;
      
      myPage = getParameter("page");
      myMagic = getParameter("magic");
      myName = getParameter("name") + "_idprocessor";
      myCache = getParameter("cache");
      
      Timer.WakeUp(myMagic);

      //Identity rule debug parameters -----------------
      str = getParameter("debugIdentity");
      // Each flag is set only when its parameter is exactly "true". Note the offset:
      // "debugIdentity" sets debug0 and "debugIdentity0" sets debug1.
      if (str != null && str.equals("true"))
         Identity.debug0 = true;
      str = getParameter("debugIdentity0");
      if (str != null && str.equals("true"))
         Identity.debug1 = true;
      str = getParameter("debugIdentity1");
      if (str != null && str.equals("true"))
         Identity.debug2 = true;
      str = getParameter("debugIdentity2");
      if (str != null && str.equals("true"))
         Identity.seeResult = true;
      //-----------------------------------------------
      
      //===Parameters related to the boolean test ======
      //  mode
      str = getParameter("modeNoTestOn");
      if (str != null && str.equals("true")) {
         modeNoTestOn = true;
      }

      //=== Choice from a list or EZ
      str = getParameter("useChoiceButton");
      if (str != null && str.equals("true")) {
         this.useChoiceButton = true;
      }
      str = getParameter("choiceOnly");
      if (str != null && str.equals("true")) {
         this.choiceOnly = true;
      }
      identityChoice = getParameter("identityChoice");
      
      // warn check proof parameters
      str = getParameter("timeWCP");
      if (str != null) this.timeWarnCheckProof = str;
      str = getParameter("repeatWCP");
      if (str != null) this.repeatWarnCheckProof = str;
      // Integer.parseInt throws on a null or non-numeric parameter, so a missing value falls back
      // to the same default as the field initialiser.
      try {
         this.roundWarning = Integer.parseInt(getParameter("roundWarning"));
      } catch (Exception ex) {
         this.roundWarning = 5;
      }
      try {
         this.maxWarning = Integer.parseInt(getParameter("maxWarning"));
      } catch (Exception ex) {
         this.maxWarning = 55;
      }
      try {
         this.stepWarning = Integer.parseInt(getParameter("stepWarning"));
      } catch (Exception ex) {
         this.stepWarning = 20;
      }
      
      //=== subscribe and run ==============================================
      if (!theApplet.specialLogMode) {
         // Registering and subscribing to "submitURL" plus the form name lets that form's request
         // messages reach rcptMessage.
         Pack.setObject(myPage, myMagic, myName, myCache, this);
         Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form"));
      }
      
      LogProof = new StringBuffer();

      // specific events to be catched
      str = getParameter("logproof");
      // The "don't know" and "explain" logs are only enabled when logproof is "true" and the
      // matching form parameter exists.
      if (str != null && str.equals("true")) {
         this.modeLogProof = 0x01;

         str = getParameter("logproof_dontknow");
         if (str != null && str.equals("true"))
            if (getParameter("form_dontknow") != null) {
               this.modeLogProof |= 0x02;
               Pack.subscribe(myPage, myMagic, myName,
                     "submitURL" + getParameter("form_dontknow"));
            }
         str = getParameter("logproof_explain");
         if (str != null && str.equals("true"))
            if (getParameter("form_explain") != null) {
               this.modeLogProof |= 0x04;
               Pack.subscribe(myPage, myMagic, myName,
                     "submitURL" + getParameter("form_explain"));
            }
      }

   }

   /**
    * In no-test mode the checker is never initialised, so finalLine stays null.
    */
   public void init() {
      if (!modeNoTestOn)
         InitProofChecker();
   }

   public void start() {
   }

   public String getParameter(String name) {
      return theApplet.getParameter(name);
   }

   public eqBase GetEquation() {
      return theApplet.theMakeEquation.GetEquation();
   }

   public static void PD(String mess) {
      AnsEd.PD(mess);
   }
   private void cleanCartoon() {
      this.setCartoon("", false);
   }
   private void cleanCartoon(boolean popup) {
      this.setCartoon("", popup);
   }
   private void setCartoon(String feed) {
      this.setCartoon(feed, false);
   }
   /**
    * A non-empty text marks the message as needing clearing, and an empty or null text clears
    * those marks. The popup variant also sets the flag for clearing after a mouse action.
    */
   private void setCartoon(String feed, boolean popup) {
      if (popup) {
         theApplet.setPopupCartoon(feed);
         if (feed != null && !feed.equals("")) {
            theApplet.needsClearMessage = true;
            theApplet.needsClearMessageAfterMouse = true;
         } else {
            theApplet.needsClearMessage = false;
            theApplet.needsClearMessageAfterMouse = false;
         }
      } else { // popup == false
         theApplet.setCartoon(feed);
         if (feed != null && !feed.equals("")) {
            theApplet.needsClearMessage = true;
         } else {
            theApplet.needsClearMessage = false;
         }
      }
   }
   
   public boolean isBusy() {
      return false;
   }
   /**
    * Dispatches on the message string, and only the first matching branch runs. Submit requests
    * are answered with a "_ack" message back to the sender.
    */
   public void rcptMessage(
            String senderPage, String senderMagic,
            String senderName, String msg, Object obj,
            Vector objects) {
      
      // In choice-only mode the answer is a single name/value pair holding the rule list from
      // getChoiceAnswer.
      if (msg.equals("submitURL" + getParameter("form") + "_rqst")
            && this.choiceOnly) {
         String[] result = new String[2];
         result[0] = "proof_choice";
         result[1] = getChoiceAnswer();
         if (!theApplet.specialLogMode) {
            Pack.sendMessage(myPage, myMagic, myName,
                  senderPage, senderMagic, senderName,
                  "submitURL" + getParameter("form") + "_ack", result);
         }
      } else if (msg.equals("submitURL" + getParameter("form") + "_rqst")
            && !this.choiceOnly) {
            // getAnsproResult runs a full check in this thread and returns 21 strings as 7
            // key/value/arg triples. Each triple becomes 4 entries, so the answer holds 28
            // strings, or 30 with the leading log pair.
            String[] tmp = getAnsproResult();
            String[] result;

            int k = 0;
            // Any bit set in modeLogProof puts the log name and text before the equation entries.
            if (this.modeLogProof >= 1) {
               result = new String[2 + 4 * (tmp.length / 3)];
               result[k++] = getParameter("name_logproof");
               result[k++] = LogProof.toString();
            } else {
               result = new String[4 * (tmp.length / 3)];
            }
            for (int i = 0; i < tmp.length; i += 3) {
               result[k++] = getParameter("name_eq") + "_" + tmp[i];
               result[k++] = tmp[i + 1];
               result[k++] = getParameter("name_eq") + "_" + tmp[i] + "_arg";
               result[k++] = tmp[i + 2];
            }
         if (!theApplet.specialLogMode) {
            Pack.sendMessage(myPage, myMagic, myName,
                  senderPage, senderMagic, senderName,
                  "submitURL" + getParameter("form") + "_ack", result);
         }
      } else if (!theApplet.specialLogMode && msg.equals("submitURL"
            + getParameter("form_dontknow") + "_rqst")
            && (this.modeLogProof & 0x02) >= 1) {
         // Sends the log with a marker line, only when the "don't know" bit was enabled at
         // construction.
         String[] result = new String[2];
         result[0] = getParameter("name_logproof");
         result[1] = LogProof.toString() + CR + "Answer Don't know";
         Pack.sendMessage(myPage, myMagic, myName,
               senderPage, senderMagic, senderName,
               "submitURL" + getParameter("form_dontknow") + "_ack",
               result);
      } else if (!theApplet.specialLogMode && msg.equals("submitURL"
            + getParameter("form_explain") + "_rqst")
            && (this.modeLogProof & 0x04) >= 1) {
         String[] result = new String[2];
         result[0] = getParameter("name_logproof");
         result[1] = LogProof.toString() + CR + "Explain";
         Pack.sendMessage(myPage, myMagic, myName,
               senderPage, senderMagic, senderName,
               "submitURL" + getParameter("form_explain") + "_ack",
               result);
      } else if (msg.equals("initCheckProof")) {
         if (!modeNoTestOn) {
            initCheckProofRun();
         }
         cleanCartoon(true);
         Pack.broadcastMessage(myPage, myMagic, myName, "wakeUp", null);
      } else if (msg.equals("CheckProof")) {
         // Arms a timer named "warnCheckProof_now" with the initial delay, runs the check, then
         // stops the timer before resetting checkingOn.
         boolean result;
         
         checkingOn = true;
         nbWarning = 0;
         // Recorded so the warnCheckProof branch can stop this thread after maxWarning warnings.
         processingThread = Thread.currentThread();

         Vector args = new Vector(2);
         args.addElement("warnCheckProof_now");
         args.addElement(this.timeWarnCheckProof);
         Pack.sendMessageNow(myPage, myMagic, myName,
               "module", myMagic, "timer",
               "setTimer", args);

         if (modeNoTestOn) {
            result = true;
         } else if (obj != null && obj instanceof Boolean) {
            result = this.CheckProofRun(
                  ((Boolean)obj).booleanValue(),
                  this.feedback_useMoreStep_OK);
         } else {
            result = this.CheckProofRun(false, this.feedback_useMoreStep_OK);
         }
         
         Pack.sendMessageNow(myPage, myMagic, myName,
               "module", myMagic, "timer",
               "stopTimer", "warnCheckProof_now");

         checkingOn = false;
         
         cleanCartoon(true);
         Pack.broadcastMessage(myPage, myMagic, myName, "wakeUp", null);
         
         // A true result means the step was accepted or wrong lines are allowed. A fresh line is
         // then appended to the proof, and in tutorial mode a hint follows.
         if (result)  {
            theApplet.theMakeEquation.MkEqProof("__new_line");
            theApplet.redraw_eq();
            
            if (theApplet.anstutProofMode)
               this.CheckAnstutEndProof();
         }
      } else if (msg.equals("runSpecialCheck") && obj != null
            && obj instanceof String) {
         // Runs a batch of proofs posted by specialCheckProofMode.
         runSpecialCheckProofMode((String) obj);
      } else if (msg.equals("focusLost")) {
      } else if (msg.equals("warnCheckProof")) {
         String feedbackName;
         String msgw = "";
         
         // Warnings arriving after the check has finished are dropped.
         if (!checkingOn) return;
         
         // nbWarning is incremented after use, so the first warning counts as 0 and shows no dots.
         if (nbWarning >= maxWarning) {
            feedbackName = "warnCheckProof3";
         } else if (nbWarning >= stepWarning) {
            feedbackName = "warnCheckProof2";
         } else {
            feedbackName = "warnCheckProof";
         }
         for (int i = 0; i < (nbWarning % roundWarning); i++) {
            msgw += ".";
         }

         setCartoon(getParameter(feedbackName) + msgw, true);
         theApplet.redraw_eq();
         
         // Re-arms the timer with the repeat delay until maxWarning is reached. After that, the
         // checking thread is stopped and other modules are woken.
         if (nbWarning < maxWarning) {
            Vector args = new Vector(2);
            args.addElement("warnCheckProof_now");
            args.addElement(this.repeatWarnCheckProof);
            Pack.sendMessageNow(myPage, myMagic, myName,
                  "module", myMagic, "timer",
                  "setTimer", args);
         } else {
            try {
               if (processingThread != null && processingThread.isAlive() && checkingOn) {
                  processingThread.stop();
                  processingThread = null;

                  Pack.broadcastMessage(myPage, myMagic, myName, "wakeUp", null);
               }
            } catch (Exception e) {
            }
         }
         nbWarning++;
      }
   }
   
   //    ------      Proof checking         -------------------------------
   public void InitProofChecker() {
      // Resets the per-proof counters and parses the target. It is normalised in standard mode and
      // parsed with the applet context in tutorial mode. Without a caret it stops after reading
      // maxWrongFeedback, so identities, the log header and the pre-check are skipped.
      PD("InitProofChecker");
      nb_wrong_feedback = 0;
      allowNextLineIfFalse = false;
      proofFinished = false;
      nbLastGoodProof = 0;

      if (!theApplet.anstutProofMode) {
         finalLine = (ksMakeEquation.stringToEq(theApplet.attrCheck)).NormeEq(true);
      } else {
         finalLine = ksMakeEquation.stringToEq(
            theApplet, theApplet.attrCheck);
      }
      try {
         this.MAX_NB_WRONG_FEEDBACK = Integer.parseInt(getParameter("maxWrongFeedback"));
      } catch (Exception ex) {
         this.MAX_NB_WRONG_FEEDBACK = 3;
      }
      
      if (!theApplet.isCaret) return;

      Identity.initIdentities(theApplet);
      String str = getParameter("UseMoreSteps");
      if (str != null && str.equals("true")) {
         feedback_useMoreStep_OK = true;
      }
      LogProof.append(theApplet.attrRecall + "=" + theApplet.attrCheck
            + ":" + CR);

      str = getParameter("SpecialProofMode");
      // In special mode, "SpecialProofModeParam" is read first, then "SpecialProofModeParam0", "1"
      // and so on, until an index is missing. Each value names another parameter that holds the
      // proofs.
      if (str != null && str.equals("true")) {
         String param = null;
         if ((param = getParameter("SpecialProofModeParam")) != null) {
            this.specialCheckProofMode(param);
         }
         int i = 0;
         while ((param = getParameter("SpecialProofModeParam" + (i++)))
               != null) {
            this.specialCheckProofMode(param);
         }
      } else {
         this.initCheckProof();
      }
   }

   /**
    * Resets only the finished flag, the target and the verified-line count. The wrong-attempt
    * counter, allowNextLineIfFalse and the log are kept.
    */
   public void ReInitProofChecker() {
      PD("ReInitProofChecker");

      proofFinished = false;
      if (!theApplet.anstutProofMode)
         finalLine = (ksMakeEquation.stringToEq(theApplet.attrCheck))
                                 .NormeEq(true);
      else
         finalLine = ksMakeEquation.stringToEq(
               theApplet, theApplet.attrCheck);
      nbLastGoodProof = 0;
   }

   /**
    * Every slot is a "-" placeholder except index 16, the "value" triple's value, which receives
    * "Correct" or "Wrong".
    */
   public String[] getAnsproResult() {
      String[] result = new String[21];

      result[0] = "system";
      result[1] = "-";
      result[2] = null;
      result[3] = "syntax";
      result[4] = "-";
      result[5] = null;
      result[6] = "convention";
      result[7] = "-";
      result[8] = null;
      result[9] = "reduce";
      result[10] = "-";
      result[11] = null;
      result[12] = "type";
      result[13] = "-";
      result[14] = null;
      result[15] = "value";
      result[16] = "-";
      result[17] = null;
      result[18] = "hint";
      result[19] = "-";
      result[20] = null;

      // Feedback : Wait
      setCartoon(getParameter("feedback0"), true);
      // The check below runs directly in the calling thread with userWantsEndProof false, so it
      // shows no feedback text.
      theApplet.enable(false);
      Pack.broadcastMessage(myPage, myMagic, myName, "sleep", null);
   
      CheckProofRun(false, false);

      if (proofFinished)
         result[16] = "Correct";
      else
         result[16] = "Wrong";
      LogProof.append("Result:" + result[16]);

      return result;
   }

  /**
   * Joins the rule of every proof line, each as \text;["rule"], separated by \sp;. Two lines with
   * rules r1 and r2 give \text;["r1"]\sp;\text;["r2"]. It returns an empty string when the
   * equation is not an identity.
   */
  public String getChoiceAnswer () {
     eqBase eq = GetEquation();
     if (!eq.isIdentity()) return "";
     eq5Identity cur = (eq5Identity)eq;
     String res = "\\text;[\""+cur.Rule.toString()+"\"]";
     if (cur.Next != null) {
        while (cur.Next != null) {
           cur = (eq5Identity)cur.Next;
           res += "\\sp;\\text;[\""+cur.Rule.toString()+"\"]";
        }
        return res;
     } else {
        return res;
     }
  }

   /**
    * Posts "initCheckProof" to itself so the pre-check runs in the message handler. This happens
    * only for an identity whose first line has a rule, both sides and a following identity line.
    */
   public void initCheckProof() {
     if (GetEquation().isIdentity() && this.needInitCheckProofRun ()) {
       // Feedback : Wait
       setCartoon(getParameter("feedback0"), true);
       theApplet.enable(false);
       Pack.broadcastMessage(myPage, myMagic, myName, "sleep", null);
       
       Pack.sendMessage(myPage, myMagic, myName,
                        myPage, myMagic, myName,
                        "initCheckProof", null);
     }
   }

   /**
    * True when the first line has a rule and both sides and is followed by another identity line.
    */
   private boolean  needInitCheckProofRun () {
     eqBase eq = this.GetEquation();
     
     if (!eq.isIdentity ()) {
       return false;
     } else {
        eq5Identity step;
        step = (eq5Identity)eq;
        if (step.Next != null && step.Next.isIdentity() &&
            step.Rule != null && step.TermLhs != null && step.TermRhs != null) {
          return true;
        } else {
          return false;
        }
     }
   }
   
   /**
    * Walks the existing proof from the first line. A line's rule must turn the previous expression
    * into its right side. With lines a=b (r1) and =c (r2), the pairs are (a,b,r1) and then
    * (b,c,r2). Results cached by setGood are reused instead of retested. The loop stops at the
    * first bad step.
    */
   private void initCheckProofRun() {
      eqBase eq;
      eq5Identity step;
      eqBase lhs = null;
      eqBase rhs = null;
      eqBase sign = null;
      eqBase rule = null;
      boolean good = true;
      Boolean isGood;

      int nb_steps = 1;
      String str_rule;
      long date = 0;
      try {Thread.currentThread().sleep(250);}catch(Exception e){}
      
      //check from first line
      date = System.currentTimeMillis();

      eq = GetEquation();
      if (!eq.isIdentity())
         return;
      step = (eq5Identity) eq;
      lhs = step.TermLhs;
      rhs = step.TermRhs;
      sign = step.Sign;
      rule = step.Rule;
      while (good && step.Next != null && step.Next.isIdentity()
            && rule != null && lhs != null && rhs != null) {
         str_rule = rule.toString();

         isGood = step.getGood();
         if (isGood == null) { // not tested before
            good = Identity.CheckProofWithRule(str_rule, lhs, rhs);
         } else // would not check better
            good = isGood.booleanValue();
         // A step counts as verified only if every earlier step was, meaning nbLastGoodProof
         // equals nb_steps-1. Otherwise the wrong counter is pushed past the threshold and wrong
         // lines are allowed from then on.
         if (!good || nbLastGoodProof != (nb_steps - 1))
         {
            // Bad solution
            nb_wrong_feedback = MAX_NB_WRONG_FEEDBACK + 1;
            allowNextLineIfFalse = true;
         } else
            nbLastGoodProof = nb_steps;

         // The previous right side becomes the next left side. On the last line the variables are
         // left unchanged, and the loop then ends because step.Next is null.
         lhs = rhs;
         if (step.Next != null && step.Next.isIdentity()) {
            step = (eq5Identity) step.Next;
            rhs = step.TermRhs;
            sign = step.Sign;
            rule = step.Rule;
         }
         nb_steps++;
      }
      //check Time to test
      date = System.currentTimeMillis() - date;
      PD("time to check -> " + date + " ms");
      if (!good)
         PD("Bad solution");

      PD("initCheckProof result" 
            + " : nbLastGoodProof = " + nbLastGoodProof
            + ", allowNextLineIfFalse = " + allowNextLineIfFalse);
   }

   /**
    * Returns false only when the equation is not an identity. Otherwise it returns true at once,
    * and the real verdict is handled later by the "CheckProof" message.
    */
   public boolean CheckProof(boolean feedback_useMoreStep_OK) {
      if (!GetEquation().isIdentity()) {
         return false;
      }

      // Feedback : Wait
      setCartoon(getParameter("feedback0"), true);
      theApplet.enable(false);
      Pack.broadcastMessage(myPage, myMagic, myName, "sleep", null);
      
      Pack.sendMessage(myPage, myMagic, myName,
                       myPage, myMagic, myName,
                       "CheckProof", new Boolean(feedback_useMoreStep_OK));
      
      return true;
   }

   /**
    * Checks only the newest step and returns true when a new line may be appended. That happens
    * when the step is good, when wrong lines are allowed, or when an earlier line is unverified.
    */
   private boolean CheckProofRun(boolean userWantsEndProof, boolean feedback_useMoreStep_OK) {
      eqBase eq;
      eq5Identity step;
      eqBase lhs = null;
      eqBase rhs = null;
      eqBase sign = null;
      eqBase rule = null;
      boolean good = false;
      boolean cartoon_toclean = true;
      boolean tested = false;
      Boolean isGood;
      int nb_steps = 1;

      String str_rule;
      long date = 0;

      try {Thread.currentThread().sleep(200);}catch(Exception e){}

      LogProof.append("chk:");
      eq = GetEquation();
      if (!eq.isIdentity()) {
         LogProof.append("not id" + CR);
         return false;
      }
      step = (eq5Identity) eq;
      if (step.Next == null) { // first line
         lhs = step.TermLhs;
         rhs = step.TermRhs;
         sign = step.Sign;
         rule = step.Rule;
      } else {
         nb_steps++;

         while (step.Next != null && step.Next.isIdentity() &&
               ((eq5Identity) step.Next).Next != null) {
            step = (eq5Identity) step.Next;
            nb_steps++;
         }
         lhs = step.TermRhs;
         rhs = ((eq5Identity) step.Next).TermRhs;
         sign = ((eq5Identity) step.Next).Sign;
         rule = ((eq5Identity) step.Next).Rule;
      }

      // The try record holds the line number, both sides with the sign, and the rule, followed by
      // the verdict details.
      StringBuffer nb_TryLog = new StringBuffer("");
      
      nb_TryLog.append(nb_steps + "," + AnsEd.PurgeBreaks(lhs.EqToString(false))
                 + sign + AnsEd.PurgeBreaks(rhs.EqToString(false)) + "," + rule + ":");

      // When an earlier line is unverified, nothing is tested; the first unverified line is logged
      // and true is returned.
      if ((nbLastGoodProof < (nb_steps - 1))) {
         LogProof.append(nb_TryLog);
         LogProof.append("error before line " + (nbLastGoodProof + 1) + CR);

         return true;
      }

      // Each early rejection below shows its feedback only when userWantsEndProof is set, and none
      // of them counts as a wrong attempt.
      if (rule == null || lhs == null || rhs == null || sign == null) {
         PD("Internal Erro.");
         if (userWantsEndProof)
            setCartoon(getParameter("feedback7"));
         LogProof.append("missing" + CR);
         return false;
      }

      //------------------------------
      str_rule = rule.toString();

      if (rhs.HasMissingTerms()) {
         PD("Fill all the empty box(s).");
         if (userWantsEndProof)
            setCartoon(getParameter("feedback2"));
         LogProof.append("not fill" + CR);

         return false;
      }
      if (str_rule.equals("no_rule")) {
         PD("You must select a rule (" + str_rule + ")");
         if (userWantsEndProof)
            setCartoon(getParameter("feedback3"));
         LogProof.append("no rule" + CR);

         return false;
      }
      //the test only if same value
      if (lhs.isSameValue(rhs)) {
         // The rule is tested only when both sides have the same value. Otherwise good stays false
         // and tested stays false, which later selects feedback7 rather than feedback1.
         tested = true;
         date = System.currentTimeMillis();
         good = Identity.CheckProofWithRule(str_rule, lhs, rhs);
         date = System.currentTimeMillis() - date;
         PD("time to test -> " + date + " ms");
         nb_TryLog.append("t=" + date + "ms;");
      }
      // Caches the verdict on the last line, or on the single line, so initCheckProofRun and the
      // batch check reuse it.
      isGood = new Boolean(good);
      (step.Next != null ? (eq5Identity) step.Next : step).setGood(isGood);
      nb_TryLog.append(good + ";");
      //----------------------------------
      if (feedback_useMoreStep_OK && !good && lhs.isSameValue(rhs) &&
            theApplet.list_of_rule != null) {
         // More-steps mode: if another rule in list_of_rule proves the step, good is reset to
         // false, so it still counts as a wrong rule choice. If none does, feedback4 is shown and
         // false is returned without counting a wrong attempt.
         PD(" !good but " + lhs + " is the same function as " + rhs);
         
         String str;

         Identity.ProofTable.keys();
         nb_TryLog.append("MS:");
         
         date = System.currentTimeMillis();
         // Stops at the first rule that proves the step and skips the rule already tried.
         for (int i = 0; i < theApplet.list_of_rule.size() && !good; i++) {
            str = (String) theApplet.list_of_rule.elementAt(i);
            if (!str.equals(str_rule)) {
               nb_TryLog.append(str + ",");
               good = Identity.CheckProofWithRule(str, lhs, rhs);
            }
         }
         //check Time to test
         date = System.currentTimeMillis() - date;
         PD("time to the whole list -> " + date + " ms");
         nb_TryLog.append("t=" + date + "ms;");

         if (!good) {
            PD("Use more steps.");
            if (userWantsEndProof)
               setCartoon(getParameter("feedback4"));

            nb_TryLog.append(":UMS" + CR);
            LogProof.append(nb_TryLog);

            return false;
         }
         good = false;
      }

      // The earlier early return guarantees nbLastGoodProof >= nb_steps-1 here, so a good step
      // always extends the verified run to this line.
      if (good && (nbLastGoodProof >= (nb_steps - 1)))
         nbLastGoodProof = nb_steps;
   
      //check the last line proof and test
      if (good && nbLastGoodProof == nb_steps) {
         // The proof is finished when this verified line's normalised right side equals the
         // target.
         if (!finalLine.isSame(rhs.NormeEq(true))) {
            proofFinished = false;
            PD("Not finished yet, " + rhs + " != " + finalLine);
         } else {
            proofFinished = true;
            PD("Good, proof finished.");
            nb_TryLog.append("Finished");
         }
      }

      if (!good) {
         nb_wrong_feedback++;
         nb_TryLog.append("nb_w_f=" + nb_wrong_feedback+",");
      }

      // Below the threshold, feedback1 is shown for a tested but rejected step and feedback7 for
      // an untested one. The message is left on screen.
      if (!good && nb_wrong_feedback < MAX_NB_WRONG_FEEDBACK) {
         PD("Sorry,I don't understand");
         if (!good && userWantsEndProof) {
            if (tested) {
               setCartoon(getParameter("feedback1"));
            } else { // not tested
               setCartoon(getParameter("feedback7")); 
            }
            cartoon_toclean = false;
         }
         nb_TryLog.append("Dont_Undstd");
      }

      // With a threshold of 3, the first and second failures reach the previous branch. The third
      // makes the count 3, shows feedback5 and unlocks further lines. Because the flag then stays
      // true, this branch runs at most once per InitProofChecker.
      if (!good && (nb_wrong_feedback >= MAX_NB_WRONG_FEEDBACK)
            && !allowNextLineIfFalse) {
         PD("Too much errors.");
         if (userWantsEndProof) {
            setCartoon(getParameter("feedback5"));
            cartoon_toclean = false;
         }
         allowNextLineIfFalse = true;
         nb_TryLog.append("Too_Mu_Err");
      }

      // The cartoon is cleared unless a feedback message was just set.
      if (cartoon_toclean)
         cleanCartoon();

      if (good)
         PD("Good proof");
      else
         PD("Bad proof");

      PD("nbLastGoodProof == " + nbLastGoodProof + " (" + nb_steps + ")");
      PD("allowNextLineIfFalse == " + allowNextLineIfFalse);

      LogProof.append(nb_TryLog + CR);

      return (good || allowNextLineIfFalse);
   }

   /**
    * Tutorial hint: in this mode finalLine holds the whole expected proof as a chain of lines.
    * Both chains are walked in parallel up to the shorter one's last line, and the student's line
    * there is compared with the expected line at the same position.
    */
   public void CheckAnstutEndProof() {
      eqBase myeq;
      
      myeq = GetEquation().NormeEq(false);

      if (!(myeq.isIdentity() && finalLine.isIdentity()))
         return;

      eq5Identity step = (eq5Identity) myeq;
      eq5Identity check_step = (eq5Identity) finalLine;
      while (step.Next != null && step.Next.isIdentity() &&
            check_step.Next != null && check_step.Next.isIdentity()) {
         step = (eq5Identity) step.Next;
         check_step = (eq5Identity) check_step.Next;
      }
      //    step is the last line
      
      eqBase lhs = step.TermRhs;
      // Here lhs and sign hold the student's expression and rule, while rhs and rule hold the
      // expected ones.
      eqBase rhs = check_step.TermRhs;
      eqBase sign = step.Rule;
      eqBase rule = check_step.Rule;
      String str;
      
      // A full match shows a completion text chosen by "lastPage": "true", "index", "question" or
      // anything else.
      if (finalLine.NormeEq(true).isSame(myeq)) {
         PD("CheckAnstutEndProof -> finished");
         if (getParameter("lastPage") != null
               && getParameter("lastPage").equals("true")) {
            str = Text.getText().readHashtable("correctfigedassess");
         } else if (getParameter("lastPage") != null
               && getParameter("lastPage").equals("index")) {
            str = Text.getText().readHashtable("correctfigedindex");
         } else if (getParameter("lastPage") != null
               && getParameter("lastPage").equals("question")) {
            str = Text.getText().readHashtable("correctfigedquestion");
         } else {
            str = Text.getText().readHashtable("correctfiged");
         }
         setCartoon(str);
         return;
      }
      
      // The right expression and rule get textProoftut2. The right expression alone gets
      // textProoftut1 plus the expected rule's text. Anything else gets textProoftut0 plus the
      // expected expression.
      if (lhs.isSame(rhs.NormeEq(true)) && sign.isSame(rule.NormeEq(true))) {
         PD("CheckAnstutEndProof -> good expression and good rule"
               + " -> click newline");

         setCartoon(getParameter("textProoftut2"));
         return;
      }
      
      if (lhs.isSame(rhs.NormeEq(true))) {
         PD("CheckAnstutEndProof -> good expression -> " + rule
               + " (" + ((eq0Rule) rule).ruleToText() + ")"
               + " != " + sign
               + " (" + ((eq0Rule) sign).ruleToText() + ")");
         
         PD("CheckAnstutEndProof -> good expression -> select "
               + (((eq0Rule) rule).ruleToText()));
         
         theApplet.setCartoon(getParameter("textProoftut1") + "\n"
               + (((eq0Rule) rule).ruleToText()));
         
         return;
      }
      
      theApplet.setCartoonAnsEd(
         ksMakeEquation.stringToTextSpInString(
            getParameter("textProoftut0"))
            + "\\li1;" + AnsEd.PurgeBreaks(rhs.EqToString(true)));
   }

   /**
    * Finds the newest step the same way CheckProofRun does. It reports only whether that step is
    * fully filled in with a real rule, not whether it is correct.
    */
   public boolean isAnswerComplete() {
      eqBase myeq;
      eqBase lhs = null;
      eqBase rhs = null;
      eqBase sign = null;
      eqBase rule = null;

      myeq = GetEquation().NormeEq(false);
      if (!myeq.isIdentity())
         return false;

      eq5Identity step = (eq5Identity) myeq;

      // find last line
      if (step.Next == null) { // first line
         lhs = step.TermLhs;
         rhs = step.TermRhs;
         sign = step.Sign;
         rule = step.Rule;
      } else {
         while (step.Next != null && step.Next.isIdentity()
               && ((eq5Identity) step.Next).Next != null) {
            step = (eq5Identity) step.Next;
         }

         lhs = step.TermRhs;
         rhs = ((eq5Identity) step.Next).TermRhs;
         sign = ((eq5Identity) step.Next).Sign;
         rule = ((eq5Identity) step.Next).Rule;
      }
      
      if ((rule == null || rule.toString().equals("no_rule") ||
            lhs == null || sign == null || rhs == null ||
            rhs.HasMissingTerms()))
         return false;
      else
         return true;
   }

   /**
    * Appends the text as given, with no separator.
    */
   public void printLog(String mess) {
      LogProof.append(mess);
   }
   
   //--------------------------------
   private void specialCheckProofMode(String name) {
      // The name refers to a parameter whose value holds the proofs. A missing parameter is
      // reported on standard output, and nothing is posted.
      if (name == null) return;
      String param = this.getParameter(name);
      if (param == null) {
         System.out.println("Parameter " + name + " doesn't exist");
         return;
      }
      Pack.sendMessage(myPage, myMagic, myName,
                       myPage, myMagic, myName,
                       "runSpecialCheck", param);
  }

   /**
    * Batch check: each newline-separated proof string is loaded into the editor, redrawn and
    * checked from its first line. It stops at the first bad step and prints the timing for each
    * proof, then the average, minimum and maximum.
    */
   private void runSpecialCheckProofMode(String param) {
      if (param == null) return;
      String proof;
      eqBase eq;
      eq5Identity step;
      eqBase lhs = null;
      eqBase rhs = null;
      eqBase sign = null;
      eqBase rule = null;
      boolean good;
      Boolean isGood;
      
      String str_rule;
      
      long date = 0;
      long totalTime = 0;
      long minTime = 0;
      long maxTime = 0;

      // Each token is a whole proof, as accepted by the equation maker's Reset.
      StringTokenizer lines = new StringTokenizer(param, "\n");
      int count = 0;
      
      
      try {Thread.currentThread().sleep(1000);}catch(Exception e){}
      
      while (lines.hasMoreTokens()) {
         good = true;
         count++;
         System.out.print(count + "> ");
         
         proof = lines.nextToken();
         
         theApplet.theMakeEquation.Reset(proof);
         theApplet.redraw_eq();
         
         // Prints by how much WE plus twice MARGINX exceeds WI, when it does.
         long wi = theApplet.equaCanvas.WI;
         long we = theApplet.equaCanvas.MARGINX + theApplet.equaCanvas.WE
                     + theApplet.equaCanvas.MARGINX;
         if (we - wi > 0) {
            System.out.print("<<too wide " + (we - wi) + ">> ");
         }

         // checking proof
         good = true;
         // Starts each proof from its first line, pairing sides and rules as initCheckProofRun
         // does.
         isGood = null;
         date = System.currentTimeMillis();

         eq = GetEquation();
         step = (eq5Identity) eq;
         lhs = step.TermLhs;
         rhs = step.TermRhs;
         sign = step.Sign;
         rule = step.Rule;
         //check from first line
         while (good && rule != null && lhs != null && rhs != null) {
            str_rule = rule.toString();
            System.out.print(str_rule + ",");

            isGood = step.getGood();
            if (isGood == null) { // not tested before
               good = Identity.CheckProofWithRule(str_rule, lhs, rhs);
            } else // would not check better
               good = isGood.booleanValue();

            lhs = rhs;
            if (step.Next != null && step.Next.isIdentity()) {
               step = (eq5Identity) step.Next;
               rhs = step.TermRhs;
               sign = step.Sign;
               rule = step.Rule;
            } else {
               // Setting rule to null ends the loop after the last line's step has been checked.
               rule = null;
            }
         }
         date = System.currentTimeMillis() - date;

         if (!good) {
            System.out.println(" --> Bad solution " + date + " ms");
            System.out.println(" >>> " + proof + " <<<");
         } else {
            System.out.println(" --> Good solution " + date + " ms");
         }

         // The first proof seeds both the minimum and the maximum.
         if (count == 1 || date > maxTime) {
            maxTime = date;
         }
         if (count == 1 || date < minTime) {
            minTime = date;
         }
         totalTime += date;

         // rest between 2 proofs
         try {
            Thread.currentThread().sleep(200);
         } catch (Exception e) {
         }
      }

      // The average uses integer division by the number of proofs.
      System.out.println("Average time " + (totalTime / count) + " ms"
            + " (min = " + minTime + " ms, max = " + maxTime + " ms)");
   }

}
