package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaTools;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Answer editor that adds immediate-feedback checks on top of EqAns. getAnswerFeedback turns the
 * current equation into at most one message, or null.
 */
public class AnsEd extends EqAns
  implements Runnable, Messages, MediaPopupContainer, MediaDnD, MemoryInterface, UndoObjectInterface {

  /**
   * Only checked for the substring "mixednb". Without it, the ambiguous mixed-number message uses
   * its "_noicon" variant.
   */
  private String attrMenu = "nomenu";

  /**
   * The string "NONE" disables each of these checks. Any other value turns it on, and the
   * seconds/minutes/hours fields also hold the text that is returned.
   */
  public String feedbackUnit = "NONE";
  public String feedbackNotNumber = "NONE";
  public String feedbackMixedNbAmbiguous = "NONE";
  public String feedbackPercent = "NONE";
  public String feedbackInches = "NONE";
  public String feedbackSeconds = "NONE";
  public String feedbackMinutes = "NONE";
  public String feedbackHours = "NONE";
  public boolean feedbackDegree = false;
  public boolean isEditBox = false;
  public boolean isUnits = false;

  public String noDecimal;
  public String feedbackRounding;
  public boolean doneFeedbackRounding = false;

  /**
   * Passed to Eval in the inches, time and significant-digit checks. It is not used for the checks
   * that call Eval(0, 0, false).
   */
  public double radian = 1.0;

  protected String listMatchSt = "";
  /**
   * A delimiter of "" or an empty listMatchSt makes the list-match check compare against an empty
   * list.
   */
  protected String listMatchDeli = "|";
  protected boolean noIFAfterFirstTime = false;
  protected boolean hasIFShown = false;
  /**
   * Together with fix0517, this lets an answer whose getNbDecPlaces() is -999 be treated as an
   * integer and skip the rounding message.
   */
  public boolean newFeedbackRoundingRule = false;
  public String decimalNumIF = "";

  /**
   * Returns the first message whose check matches, so the order of the checks below is the
   * priority order. Moving a check changes which message wins when several apply. Returns null
   * when nothing matches or when the whole check is gated off.
   */
  public String getAnswerFeedback(boolean multi) {
    // When noIFAfterFirstTime and hasIFShown are both true, every check is skipped and null is
    // returned, unless removeFix("feature0124") is true.
    if (Pack.removeFix("feature0124") || !noIFAfterFirstTime ||
        !hasIFShown) {

      // With msg_no_pi configured, an answer that has no pi gets that message straight away (see
      // the final else) and no other check runs.
      if (Pack.removeFix("feature0094") || getIFParameterText("msg_no_pi") == null ||
          theMakeEquation.GetEquation().hasPI()) {
        // Suffix that picks the "_multi" variant of each language key, for example
        // "ansed_NoUnit_multi".
        String multiN =
            multi ? "_multi" : "";

        if (noDecimal != null && !noDecimal.equals("") && this.hasDecimalPoint()) {
          boolean processNoDec = true;
          // processNoDec ends up false only when noDecimal_checkInteger is "true" and the answer
          // evaluates to a nonzero integer. Then "4.0" passes through, while "4.5" or "0.0" still
          // get the no-decimal message.
          if (Pack.removeFix("fix0353") ||
              getParameter("noDecimal_checkInteger") == null ||
              !getParameter("noDecimal_checkInteger").equalsIgnoreCase("true") ||
              ((int)theMakeEquation.GetEquation().Eval(0, 0, false) !=
               theMakeEquation.GetEquation().Eval(0, 0, false)) ||
              (theMakeEquation.GetEquation().Eval(0, 0, false) == 0)) {
            processNoDec = true;
          }
          else {
            processNoDec = false;
          }
          if (processNoDec) {
            return getLangText("ansed_NoDecimal_" + noDecimal + multiN);
          }
        }

        // check if answer is complete
        if (!isAnswerComplete()) {
          // A blank or missing msg_incomplete does not stop the checks. Evaluation continues to
          // the next check.
          String temp = getIFParameterText("msg_incomplete");
          if ( (temp != null) && (temp.trim().length() > 0)) {
            return temp;
          }
        }

        // check is answer is valid
        if (!isAnswerValid()) {
          String temp = getIFParameterText("msg_invalid");
          if ( (temp != null) && (temp.trim().length() > 0)) {
            return temp;
          }
        }

        // An endsWithPeriod() result of 3 gets its own "_Bar" message only when key 2209 is
        // allowed. Other nonzero results fall to the generic message, and only when fix0206 is
        // removed.
        if (endsWithPeriod() == 3 && KeyAllowed(2209)) {
          return getLangText("ansed_EndsWithPeriod_Bar" + multiN);
        }
        else if (Pack.removeFix("fix0206") &&
                 (endsWithPeriod() != 0 && (Pack.removeFix("fix0099") || endsWithPeriod() != 3))) {
          return getLangText("ansed_EndsWithPeriod" + multiN);
        }
        else if (!feedbackMixedNbAmbiguous.equals("NONE") && isMixedNbAmbiguous()) {
          return getLangText("ansed_MixedNbAmbiguous" +
                             (attrMenu.indexOf("mixednb") == -1 ? "_noicon" : "") + multiN);
        }
        else {
          // hasMissingPar returns a key fragment, or null when the parentheses are balanced. A
          // non-null result becomes "ansed_" + fragment.
          String parStatus = hasMissingPar();
          if (parStatus != null) {
            return getLangText("ansed_" + parStatus + multiN);
          }
          else {
            if (!Pack.removeFix("feature0075") && getIFParameterText("msg_chem_invalid_comma") != null &&
                theMakeEquation.GetEquation().HasInvalidComma()) {
              return getIFParameterText("msg_chem_invalid_comma");
            }
            else if ((!Pack.removeFix("feature0133") && getParameter("noInvalidCommaIF") != null &&
                 getParameter("noInvalidCommaIF").equalsIgnoreCase("true")) ||
                !theMakeEquation.GetEquation().HasInvalidComma()) {
              if (isPairNoComma()) {
                if (!Pack.removeFix("feature0100") && getIFParameterText("msg_use_union") != null) {
                  return getIFParameterText("msg_use_union");
                }
                else {
                  return getLangText("ansed_PairNoComma" + multiN);
                }
              }
              else {
                if (!feedbackUnit.equals("NONE")) {

                  // check if not a number
                  boolean isPIRootAdd = false;
                  // Answers flagged by isPIRootAddSubException are excused from both the
                  // not-a-number and the no-unit messages.
                  if (!Pack.removeFix("fix0548") &&
                      isPIRootAddSubException(theMakeEquation.GetEquation())) {
                    isPIRootAdd = true;
                  }
                  if (!Pack.removeFix("feature0029") &&
                      !numberUnit(theMakeEquation.GetEquation()) &&
                      isNotNumber(theMakeEquation.GetEquation()) && !isPIRootAdd) {
                    return getLangText("ansed_NotNumberUnit" + multiN);
                  }

                  // check if no unit
                  if (hasNoUnit(theMakeEquation.GetEquation()) && !isPIRootAdd) {
                    return getLangText("ansed_NoUnit" + multiN);
                  }
                }

                if (!feedbackNotNumber.equals("NONE") &&
                    isNotNumber(theMakeEquation.GetEquation())) {
                  return getLangText("ansed_NotNumber" + multiN);
                }

                //check for inches
                if (!feedbackInches.equals("NONE")) {
                  // Expected tree: space(space(space-term, number), RO). The number is the inch
                  // part, so a value of 12 or more triggers the warning. For example, 5 ft 14 in
                  // fires because 14 >= 12.
                  eqBase leftTerm = theMakeEquation.GetEquation();
                  if (leftTerm.isSpace() && ( (eq2) leftTerm).Right.isRO()) {
                    eqBase middleTerm = ( (eq2) leftTerm).Left;
                    if (middleTerm.isSpace() && ( (eq2) middleTerm).Left.isSpace()) {
                      eqBase rightTerm = ( (eq2) middleTerm).Right;
                      if (rightTerm.isNb() && rightTerm.Eval(0, radian, true) >= 12) {
                        return getLangText("ansed_WarnInches" + multiN);
                      }
                    }
                  }
                }
                if (!Pack.removeFix("feature0170") &&
                    (!feedbackSeconds.equals("NONE") ||
                     !feedbackMinutes.equals("NONE") ||
                     !feedbackHours.equals("NONE"))) {
                  eqBase leftTerm = theMakeEquation.GetEquation();
                  if (leftTerm.isSpace() && ( (eq2) leftTerm).Right.isRO()) {
                    eqBase middleTerm = ( (eq2) leftTerm).Left;
                    if (middleTerm.isSpace() && ( (eq2) middleTerm).Left.isSpace()) {
                      eqBase rightTerm = ( (eq2) middleTerm).Right;
                      // Only one of seconds, minutes or hours is checked, in that priority. The
                      // limit is 60 for seconds and for minutes and 24 for hours, so an inner
                      // number of 75 fires under seconds and 30 fires under hours.
                      double currentSeconds = 0;
                      String ifMsg = "";
                      if (!feedbackSeconds.equals("NONE")) {
                        currentSeconds = 60;
                        ifMsg = feedbackSeconds;
                      }
                      else if (!feedbackMinutes.equals("NONE")) {
                        currentSeconds = 60;
                        ifMsg = feedbackMinutes;
                      }
                      else if (!feedbackHours.equals("NONE")) {
                        currentSeconds = 24;
                        ifMsg = feedbackHours;
                      }
                      if (rightTerm.isNb() && rightTerm.Eval(0, radian, true) >= currentSeconds) {
                        // Returns the configured field text itself, not a language key.
                        return ifMsg;
                      }
                    }
                  }
                }

                // Which degree test runs depends on fix0258: hasNoDegree when it is removed,
                // hasNoDegree2 otherwise.
                if (Pack.removeFix("fix0258")) {
                  if (feedbackDegree && hasNoDegree()) {
                    return getLangText("ansed_NoDegree" + multiN);
                  }
                }
                else if (feedbackDegree && hasNoDegree2()) {
                  return getLangText("ansed_NoDegree" + multiN);
                }

                if (!feedbackPercent.equals("NONE")) {
                  if (Pack.removeFix("feature0061")) {
                    String tempEq = theMakeEquation.GetEquation().toString();
                    // The string form of a correct percent answer ends with "%%;)". The length
                    // guard keeps substring from going out of range on strings shorter than 4
                    // characters.
                    if ( (tempEq.length() < 4) ||
                        !tempEq.substring(tempEq.length() - 4, tempEq.length()).equals("%%;)")) {
                      return getLangText("ansed_nopercent");
                    }
                    else if (tempEq.substring(0, tempEq.length() - 4).indexOf("%%;)") !=
                             -1) {
                      return getLangText("ansed_nopercent");
                    }
                  }
                  else {
                    String tempEq = theMakeEquation.GetEquation().toString();
                    if ( (tempEq.length() < 4) ||
                        !tempEq.substring(tempEq.length() - 4, tempEq.length()).equals("%%;)")) {
                      // Guarded to length 5 so the five-character suffix can be taken safely. A
                      // trailing "%%;))" means something follows the percent.
                      if (tempEq.length() >= 5 &&
                          tempEq.substring(tempEq.length() - 5, tempEq.length()).equals(
                              "%%;))")) {
                        return getLangText("ansed_numfollowpercent");
                      }
                      else if (tempEq.substring(0, tempEq.length()).indexOf("%%;") !=
                               -1 || tempEq.substring(0, tempEq.length()).indexOf(")") != -1) {
                        return getLangText("ansed_numfollowpercent");
                      }
                      else {
                        return getLangText("ansed_nopercent");
                      }
                    }
                    else {
                      // The answer ends correctly with a percent. A single percent still fires
                      // unless the top node is a multiplication, and a second percent earlier
                      // always fires.
                      if (tempEq.substring(0, tempEq.length() - 4).indexOf("%%;") == -1) {
                        if (!theMakeEquation.GetEquation() .isMul()) {
                          return getLangText("ansed_numfollowpercent");
                        }
                      }
                      else {
                        return getLangText("ansed_numfollowpercent");
                      }
                    }
                  }
                }

                boolean checkIFUnit = true;
                // noUnitIF set to "true" suppresses all of the unit messages below.
                if (!Pack.removeFix("fix0483") &&
                    getParameter("noUnitIF") != null &&
                    getParameter("noUnitIF").equalsIgnoreCase("true")) {
                  checkIFUnit = false;
                }

                if (isUnits && checkIFUnit) {
                  if (theMakeEquation.GetEquation().HasPeriodForDot()) {
                    return getLangText("ansed_PeriodForDot" + multiN);
                  }
                  else if (Pack.removeFix("fix0236") && theMakeEquation.GetEquation().HasDotForPeriod()) {
                    return getLangText("ansed_DotForPeriod" + multiN);
                  }
                  else {
                    String Unit = theMakeEquation.GetEquation().HasWrongUnit();
                    if (Unit != null) {
                      java.util.Vector v = new java.util.Vector();
                      v.addElement(Unit);
                      return getLangText("ansed_UnitWrong" + multiN, v);
                    }
                    else {
                      Unit = theMakeEquation.GetEquation().HasWrongCaseUnit();
                      if (Unit != null) {
                        java.util.Vector v = new java.util.Vector();
                        v.addElement(Unit);
                        return getLangText("ansed_UnitWrongCase" + multiN, v);
                      }
                    }
                  }
                }
                // Shown at most once: doneFeedbackRounding is set just before returning, and this
                // method never clears it.
                if (!doneFeedbackRounding && feedbackRounding != null && !feedbackRounding.equals("")) {
                  int nbDecPlace = theMakeEquation.GetEquation().getNbDecPlaces();
                  boolean isIntegerAnswerNum = false;
                  // -999 from getNbDecPlaces is read here as an integer answer, and such answers
                  // never get the rounding message.
                  if (!Pack.removeFix("fix0498") &&
                      ((newFeedbackRoundingRule || !Pack.removeFix("fix0517")) &&
                       nbDecPlace == -999)) {
                    isIntegerAnswerNum = true;
                  }

                  // For modes tied to N places (generic2, hundredth, 2dec, pi2dec and similar),
                  // too many places always fire. While feature0078 is active, any count other than
                  // N fires too, so hundredth with 1 place fires. The whole-unit modes (integer,
                  // dollar, meter and others) fire on any decimal place.
                  if (!isIntegerAnswerNum &&
                      (feedbackRounding.equalsIgnoreCase("generic0") && nbDecPlace > 0 ||
                       (feedbackRounding.equalsIgnoreCase("generic1") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("generic2") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("generic3") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("tenth") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("hundredth") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("thousandth") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("1dec") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("2dec") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("3dec") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("foot") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("dollar") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("cent") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("penny") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("percent") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("integer") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("whole_number") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("pi1dec") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pi2dec") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pitenth") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pihundredth") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pi1norounding") &&
                        (nbDecPlace > 1 || (!Pack.removeFix("feature0078") && nbDecPlace != 1))) ||
                       (feedbackRounding.equalsIgnoreCase("pi2norounding") &&
                        (nbDecPlace > 2 || (!Pack.removeFix("feature0078") && nbDecPlace != 2))) ||
                       (feedbackRounding.equalsIgnoreCase("pi3norounding") &&
                        (nbDecPlace > 3 || (!Pack.removeFix("feature0078") && nbDecPlace != 3))) ||
                       (feedbackRounding.equalsIgnoreCase("pi4norounding") &&
                        (nbDecPlace > 4 || (!Pack.removeFix("feature0078") && nbDecPlace != 4))) ||
                       (feedbackRounding.equalsIgnoreCase("pi0generic") && nbDecPlace > 0) ||
                       (feedbackRounding.equalsIgnoreCase("meter") && nbDecPlace > 0))) {
                    doneFeedbackRounding = true;
                    // A non-empty feedbackRoundingIFText overrides the per-mode language text.
                    if (!Pack.removeFix("fix0391") &&
                        !Parameters.getParameter(this, "feedbackRoundingIFText", "").equals("")) {
                      return Parameters.getParameter(this, "feedbackRoundingIFText", "");
                    }
                    else {
                      return getLangText("ansed_feedbackRounding_" + feedbackRounding + multiN);
                    }
                  }
                }
                // tag:answerException
                if (!Pack.removeFix("feature0043")) {
                  // When answerException is present, this returns unconditionally, even a null
                  // lookup, so none of the later checks run.
                  if (getParameter("answerException") != null) {
                    // could be editbox or the complex form editbox
                    java.util.Vector possibleEditBoxes = new java.util.Vector();
                    // The comma-separated names are handed to matchEditBox, and its result is
                    // appended to the message key, for example msg_answerException_<name>.
                    StringTokenizer st = new
                        StringTokenizer(getParameter("answerException"), ",");
                    while (st.hasMoreTokens()) {
                      possibleEditBoxes.addElement(st.nextToken());
                    }

                    String matchedEditBox = theMakeEquation.GetEquation().
                        matchEditBox(possibleEditBoxes);

                    return getIFParameterText("msg_answerException_" + matchedEditBox);
                  }
                }
                if (!Pack.removeFix("feature0076") &&
                    getIFParameterText("msg_chem_nb_for_compound") != null &&
                    theMakeEquation.GetEquation().isNb()) {
                  return getIFParameterText("msg_chem_nb_for_compound");
                }
                if (!Pack.removeFix("feature0058") &&
                    getIFParameterText("msg_invalid_decimal") != null &&
                    theMakeEquation.GetEquation().hasInvalidDecimal()) {
                  return getIFParameterText("msg_invalid_decimal");
                }
                if (!Pack.removeFix("feature0059") &&
                    getIFParameterText("msg_forget_brackets") != null &&
                    !getIFParameterText("msg_forget_brackets").equalsIgnoreCase("none") &&
                    !theMakeEquation.GetEquation().hasSetNotation()) {
                  return getIFParameterText("msg_forget_brackets");
                }
                if (!Pack.removeFix("feature0060") &&
                    getIFParameterText("msg_list_not_match") != null) {
                  java.util.Vector listNums = new java.util.Vector();
                  // Each token is built into an equation with the same editor settings (isEditBox)
                  // so it can be compared structurally with the answer.
                  if (listMatchDeli.equals("") || listMatchSt.equals("")) {
                    // do nothing
                  }
                  else {
                    java.util.StringTokenizer st = new java.util.StringTokenizer(listMatchSt,
                        listMatchDeli);
                    while (st.hasMoreTokens()) {
                      String listNumber = st.nextToken();
                      ksMakeEquation mq = new ksMakeEquationAnsEd(this, listNumber, listNumber,
                                                                  isEditBox);
                      listNums.addElement(mq.GetEquation());
                    }
                    theMakeEquation.MkEq("");
                    redraw_eq();
                  }
                  // With no tokens, listNums is empty and the outcome depends only on matchList
                  // with an empty vector.
                  if (!theMakeEquation.GetEquation().matchList(listNums)) {
                    return getIFParameterText("msg_list_not_match");
                  }
                }
                if (!Pack.removeFix("feature0062") &&
                    getIFParameterText("msg_neg_exponent") != null &&
                    theMakeEquation.GetEquation().hasNegExp()) {
                  return getIFParameterText("msg_neg_exponent");
                }
                if (!Pack.removeFix("feature0063") &&
                    getIFParameterText("msg_repeat_list_num") != null &&
                    theMakeEquation.GetEquation().hasRepeatListNum(null)) {
                  return getIFParameterText("msg_repeat_list_num");
                }
                if (!Pack.removeFix("fix0435") &&
                    (getParameter("physical_state_num") != null)) {
                  if (!Pack.removeFix("feature0071") &&
                      getIFParameterText("msg_forget_physical_state") != null) {
                    int num = Integer.parseInt(getParameter("physical_state_num"));
                    int actualState = theMakeEquation.GetEquation().getPhysicalStateNum();
                    int actualNum = theMakeEquation.GetEquation().getTermNum();
                    // With physical_state_term_num set, the message fires when fewer states than
                    // physical_state_num are present and the term count is one less than that
                    // parameter. Without it, the term count is compared with physical_state_num -
                    // 1.
                    if (getParameter("physical_state_term_num") != null) {
                      int matchNum = Integer.parseInt(getParameter(
                          "physical_state_term_num"));
                      if (actualState < num && actualNum == matchNum - 1) {
                        return getIFParameterText("msg_forget_physical_state");
                      }
                    }
                    else if (actualState < num && actualNum == num - 1) {
                      return getIFParameterText("msg_forget_physical_state");
                    }
                  }
                }
                else if (!Pack.removeFix("feature0071") &&
                         getIFParameterText("msg_forget_physical_state") != null &&
                         !theMakeEquation.GetEquation().hasPhysicalState()) {
                  return getIFParameterText("msg_forget_physical_state");
                }
                // valid_physical_state is passed as is to hasWrongPhysicalState.
                if (!Pack.removeFix("feature0071") &&
                    getIFParameterText("msg_wrong_physical_state") !=
                    null &&
                    getParameter("valid_physical_state") != null &&
                    theMakeEquation.GetEquation().hasWrongPhysicalState(
                        getParameter("valid_physical_state"))) {
                  return getIFParameterText("msg_wrong_physical_state");
                }
                // The combined simplification logic runs only when all three messages are
                // configured. Otherwise the separate checks in the else branch run.
                if (!Pack.removeFix("feature0090") &&
                    getIFParameterText("msg_mix_num_not_reduce") != null &&
                    getIFParameterText("msg_frac_not_reduce") != null &&
                    getIFParameterText("msg_ans_not_simplify") != null) {
                  // labeled as 1, 2, and 3 in this section
                  boolean condition3 = theMakeEquation.GetEquation().canSimplifyMore();
                  boolean condition2 = !theMakeEquation.GetEquation().fractionIsSimplest() &&
                      (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                       (int)theMakeEquation.GetEquation().Eval(0, 0, false));
                  // With fix0276 active, condition2 is recomputed: a non-simplest fraction counts
                  // when its value is non-integer. A zero value counts only when the top node is a
                  // multiplication whose right side is text or a unit.
                  if (!Pack.removeFix("fix0276")) {
                    condition2 = false;
                    if (!theMakeEquation.GetEquation().fractionIsSimplest()) {
                      if (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                          (int)theMakeEquation.GetEquation().Eval(0, 0, false)) {
                        condition2 = true;
                      }
                      else {
                        if (theMakeEquation.GetEquation().Eval(0, 0, false) == 0) {
                          if (theMakeEquation.GetEquation().is2()) {
                            eq2 tempEquation = (eq2)theMakeEquation.GetEquation();
                            if (tempEquation.isMul() && tempEquation.Right != null &&
                                (tempEquation.Right.isText() ||
                                 tempEquation.Right.isUnit())) {
                              condition2 = true;
                            }
                          } // end if is2
                        }
                      }
                    }
                  }
                  boolean condition1 = !(theMakeEquation.GetEquation().mixedNumberIsSimplest());
                  // When nothing is simplifiable, or only one of conditions 1 and 2 holds without
                  // condition 3, only the negative-fraction message can fire.
                  if (!condition3 && (!condition2 || !condition1)) {
                    boolean fractionNegIsSimplest = theMakeEquation.GetEquation().
                        fractionIsNegSimplest();
                    if (!Pack.removeFix("feature0156") &&
                        !fractionNegIsSimplest &&
                        getIFParameterText("msg_frac_neg_not_reduce") != null) {
                      return getIFParameterText("msg_frac_neg_not_reduce");
                    }
                  }
                  else {
                    // Combinations are tested from most to least specific. The later
                    // single-condition tests pick up the cases where condition3 is false but
                    // conditions 1 and 2 are both true.
                    if (!condition1 && condition3 && condition2) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    if (condition1 && condition3 && condition2) {
                      return getIFParameterText("msg_mix_num_not_reduce");
                    }
                    if (condition1 && condition3 && !condition2) {
                      return getIFParameterText("msg_ans_not_simplify");
                    }
                    if (condition1) {
                      return getIFParameterText("msg_mix_num_not_reduce");
                    }
                    if (condition2) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    if (condition3) {
                      return getIFParameterText("msg_ans_not_simplify");
                    }
                  }
                }
                else {
                  if (!Pack.removeFix("feature0066") &&
                      getIFParameterText("msg_mix_num_not_reduce") !=
                      null &&
                      !(theMakeEquation.GetEquation().mixedNumberIsSimplest())) {
                    return getIFParameterText("msg_mix_num_not_reduce");
                  }
                  if (!Pack.removeFix("feature0077") &&
                      getIFParameterText("msg_frac_not_reduce") !=
                      null &&
                      !(theMakeEquation.GetEquation().fractionIsSimplest())) {
                    // A non-simplest fraction with an integer value, such as 4/2, is not reported
                    // here. Under fix0276 the exception is a zero value times text or a unit.
                    if (theMakeEquation.GetEquation().Eval(0, 0, false) !=
                        (int)theMakeEquation.GetEquation().Eval(0, 0, false)) {
                      return getIFParameterText("msg_frac_not_reduce");
                    }
                    else {
                      if (!Pack.removeFix("fix0276")) {
                        if (theMakeEquation.GetEquation().Eval(0, 0, false) == 0) {
                          if (theMakeEquation.GetEquation().is2()) {
                            eq2 tempEquation = (eq2)theMakeEquation.GetEquation();
                            if (tempEquation.isMul() && tempEquation.Right != null &&
                                (tempEquation.Right.isText() ||
                                 tempEquation.Right.isUnit())) {
                              return getIFParameterText("msg_frac_not_reduce");
                            }
                          }
                        }
                      }
                    }
                  }
                  if (!Pack.removeFix("feature0077") &&
                      getIFParameterText("msg_ans_not_simplify") !=
                      null &&
                      theMakeEquation.GetEquation().canSimplifyMore()) {
                    return getIFParameterText("msg_ans_not_simplify");
                  }
                  boolean fractionNegIsSimplest = theMakeEquation.GetEquation().
                      fractionIsNegSimplest();
                  if (!Pack.removeFix("feature0156") &&
                      !fractionNegIsSimplest &&
                      getIFParameterText("msg_frac_neg_not_reduce") != null) {
                    return getIFParameterText("msg_frac_neg_not_reduce");
                  }
                }
                if (!Pack.removeFix("feature0159") && getIFParameterText("msg_frac_interger") != null && theMakeEquation.GetEquation().fractionIsInteger()) {
                  return getIFParameterText("msg_frac_interger");
                }
                if (!Pack.removeFix("feature0079") &&
                    getIFParameterText("msg_exact_answer") != null &&
                    getParameter("checkIFExactAnswer") != null) {
                  java.util.StringTokenizer st = new
                      java.util.StringTokenizer(getParameter("checkIFExactAnswer"), "|");
                  boolean found = false;
                  while (st.hasMoreTokens()) {
                    // Compares the exact string form of the equation with each "|"-separated
                    // entry. A match returns the exact-answer message.
                    if (st.nextToken().equals(theMakeEquation.GetEquation().toString())) {
                      found = true;
                      break;
                    }
                  }
                  if (found) {
                    return getIFParameterText("msg_exact_answer");
                  }
                }
                if (!Pack.removeFix("feature0080") &&
                    getIFParameterText("msg_answer_multi") != null &&
                    getParameter("checkAnswerMulti") != null) {
                  // Fires when the answer is not a whole multiple of checkAnswerMulti. For
                  // example, 7.5 / 2.5 = 3 stays silent, while 7 / 2.5 = 2.8 fires. The parameter
                  // must parse as a double or valueOf throws.
                  double currentAns = theMakeEquation.GetEquation().Eval(0, 0, false) /
                      Double.valueOf(getParameter("checkAnswerMulti")).
                      doubleValue();
                  if (currentAns != (int)currentAns) {
                    return getIFParameterText("msg_answer_multi");
                  }
                }
                if (!Pack.removeFix("feature0098") &&
                    getIFParameterText("msg_list_not_equal") != null &&
                    getParameter("ansCompareList") != null) {
                  // Get number in listCompare_m
                  String listString = getParameter("listCompare_" +
                      getParameter("ansCompareList"));
                  // Save ALL numbers in TempInList
                  java.util.Vector tempInList = theMakeEquation.GetEquation().
                      getAllInList();

                  // if List A (listString) = List B (tempInListString) then Operation
                  boolean sameCount = (tempInList.size()) ==
                      new StringTokenizer(listString, ",").countTokens();
                  StringTokenizer st = new StringTokenizer(listString, ",");
                  while (st.hasMoreTokens() && sameCount) {
                    ksMakeEquation em = new ksMakeEquationAnsEd(this, "",
                        st.nextToken(), isEditBox);
                    boolean thisEqFound = false;
                    // if every item in List A is in List B, thisEqFound=true
                    for (int i = 0; !thisEqFound && i < tempInList.size(); i++) {
                      thisEqFound = em.GetEquation().isSame(( (eqBase)tempInList.
                          elementAt(i)));
                      if (thisEqFound) {
                        // Safe to remove at i because thisEqFound ends the inner loop at once.
                        tempInList.removeElementAt(i);
                      }
                    }
                    sameCount = thisEqFound;
                  }
                  // if List A is NOT equal to List B then return IF
                  if (!sameCount) {
                    return getIFParameterText("msg_list_not_equal");
                  }
                }
                if (!Pack.removeFix("fix0478")) {
                  if ((getIFParameterText("msg_use_union") != null) &&
                           (theMakeEquation.GetEquation().hasCommaBwtPar())) {
                    return getIFParameterText("msg_use_union");
                  }
                }
                else {
	                if (!Pack.removeFix("feature0100") && (getIFParameterText("msg_use_union") != null) &&
	                    (theMakeEquation.GetEquation().hasComma())) {
	                  return getIFParameterText("msg_use_union");
	                }
                }

                // feature0121

                if(!Pack.removeFix("feature0121") && getParameter("answerMatchIF") != null) {
                  java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("answerMatchIF"), ",");
                  // msgNumber advances for every token, so msg_answerMatchIF_k belongs to the k-th
                  // entry of answerMatchIF. A missing message skips that entry.
                  int msgNumber = 0;
                  while (st.hasMoreTokens()) {
                    String matchAnswer = st.nextToken();
                    // we have a msg_answerMatchIF_x for each match
                    String ans = getIFParameterText("msg_answerMatchIF_" + msgNumber);
                    // Compared as the raw answer text after PurgeBreaks, not as equations.
                    if(matchAnswer.equals(PurgeBreaks(getAnsedAnswer())) && ans != null) {
                      return ans;
                    }
                    msgNumber++;
                  }
                }

                // evaluate the significant digits
                if (!Pack.removeFix("feature0124") &&
                    (getIFParameterText("msg_wrong_sig_digit") != null) &&
                    (getParameter("checkIFSigDigit") != null)) {
                  try {
                    String singleParaList =
                        getParameter("checkIFSigDigit");

                    // several sets of parameters may be separated by &
                    StringTokenizer stAnd = new
                        StringTokenizer(singleParaList, "&");
                    // count how many sets of parameters.
                    int checkTimes = stAnd.countTokens();
                    // With a single set, the whole parameter is used directly and stAnd is never
                    // advanced.
                    if ( (Pack.removeFix("fix0482"))) {
                      checkTimes = 1;
                    }
                    // stays true while every set checked so far calls for the IF
                    boolean sigFeedback = true;
                    // The message fires only when every "&"-separated set calls for it. One set
                    // that needs no message ends the loop.
                    for (int setIndex = 0; sigFeedback && setIndex < checkTimes; setIndex++) {
                      boolean needToReturnIF = false;
                      // Each set is a comma-separated list of "reference|tolerance|digits"
                      // entries. needToReturnIF becomes true if any entry in the set needs the
                      // message.
                      if (checkTimes != 1) {
                        singleParaList = stAnd.nextToken();
                      }
                      // each entry: reference|tolerance|significant digits
                      java.util.StringTokenizer st = new
                          java.util.StringTokenizer(singleParaList, ",");
                      while (st.hasMoreTokens()) {
                        // -9999 marks a missing field. An entry with fewer than three fields is
                        // skipped without effect.
                        double refer = -9999, sigTolerance = -9999,
                            acceptDigNum = -9999;
                        int stdDigNum = 0;
                        String refAns = "", ansEvalUserTol = "";
                        boolean isNegAns = false;
                        boolean isNegRefAns = false;
                        java.util.StringTokenizer setOfNumbers = new
                            java.util.StringTokenizer(st.nextToken(), "|");
                        if (setOfNumbers.hasMoreTokens()) {
                          refAns = fixNumber(setOfNumbers.nextToken());
                          refer = Double.valueOf(refAns);
                          // There may a negative in the IF, replace it by positive
                          if (refer < 0 && !Pack.removeFix("fix0366")) {
                            refer = Math.abs(refer);
                            refAns = refAns.substring(1, refAns.length());
                          }
                        }
                        if (setOfNumbers.hasMoreTokens()) {
                          ansEvalUserTol = fixNumber(setOfNumbers.nextToken());
                          sigTolerance = Double.valueOf(ansEvalUserTol);
                          // There may a negative in the IF, replace it by positive
                          if (sigTolerance < 0 && !Pack.removeFix("fix0366")) {
                            // The sign of the second field, not the reference, records that the
                            // expected answer is negative.
                            isNegRefAns = true;
                            sigTolerance = Math.abs(sigTolerance);
                            ansEvalUserTol = ansEvalUserTol.substring(1, ansEvalUserTol.length());
                          }
                        }
                        if (setOfNumbers.hasMoreTokens()) {
                          stdDigNum = Double.valueOf(fixNumber(setOfNumbers.
                              nextToken())).intValue();
                          // acceptDigNum is 10 raised to the exponent findBaseDeci derives from
                          // the reference and the digit count. isAccurate uses it as the accuracy
                          // step.
                          acceptDigNum = (Math.pow(10, findBaseDeci(refAns, stdDigNum)));
                        }
                        if (refer != -9999 && acceptDigNum != -9999 && sigTolerance != -9999) {
                          eqBase mqEquation = theMakeEquation.GetEquation();
                          // Peels away a leading negation, then takes getMostSigDigLeft, then
                          // drops a trailing RO or unit, leaving the bare number whose digits are
                          // counted.
                          if (!Pack.removeFix("fix0416") && mqEquation != null) {
                            isNegAns = mqEquation.isNeg();
                            if (isNegAns && !Pack.removeFix("fix0366")) {
                              mqEquation = ((eq1Neg)mqEquation).Term;
                            }
                            mqEquation = mqEquation.getMostSigDigLeft();
                            if (mqEquation.is2() && (((eq2)mqEquation).Left != null) &&
                                mqEquation.is2() && (((eq2)mqEquation).Right != null) &&
                                ( (((eq2)mqEquation).Right.isRO()) ||
                                 (((eq2)mqEquation).Right.isUnit()))) {
                              mqEquation = ((eq2)mqEquation).Left;
                            }
                          }
                          else {
                            if (theMakeEquation.GetEquation().is2() &&
                                (((eq2)theMakeEquation.GetEquation()).Left != null) &&
                                theMakeEquation.GetEquation().is2() &&
                                (((eq2)theMakeEquation.GetEquation()).Right != null) &&
                                ( (((eq2)theMakeEquation.GetEquation()).Right.isRO()) ||
                                 (((eq2)theMakeEquation.GetEquation()).Right.isUnit()))) {
                              mqEquation = ((eq2)theMakeEquation.GetEquation()).Left;
                            }
                          }
                          if (!Pack.removeFix("fix0392")) {
                            // Under fix0392, a leading RO on the left is dropped in favour of the
                            // right side.
                            if (mqEquation.is2() && ((eq2)mqEquation).Left != null &&
                                ((eq2)mqEquation).Right != null && isEqRO(((eq2)mqEquation).Left) ) {
                              mqEquation = ((eq2)mqEquation).Right;
                            }
                          }
                          // Only rechecks the sign when no negation was already peeled above, so
                          // the sign is not lost.
                          if (Pack.removeFix("fix0416") || !isNegAns) {
                            isNegAns = mqEquation.isNeg();
                            if (isNegAns && !Pack.removeFix("fix0366")) {
                              mqEquation = ((eq1Neg)mqEquation).Term;
                            }
                          }
                          // Strips a trailing degree-sign-plus-unit pair, leaving the number.
                          if (!Pack.removeFix("fix0366") && mqEquation.is2() && (((eq2)mqEquation).Left != null) &&
                              (((eq2)mqEquation).Right != null) &&
                              (((eq2)mqEquation).Right.is2()) &&
                              (((eq2) ((eq2)mqEquation).Right).Left != null) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Left.isSbDegree()) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Right != null) &&
                              (((eq2) ( ( (eq2)mqEquation).Right)).Right.isUnit())) {
                            mqEquation = ((eq2)mqEquation).Left;
                          }
                          String testFinalAns = "";
                          String sigDigitAns = "";
                          // A "times" form is first rounded to about 8 significant digits for the
                          // accuracy test, while its left part supplies the digits the student
                          // typed.
                          if (mqEquation.isTimes()) {
                            double correctToCompare =
                                mqEquation.Eval(0, radian, true);
                            // Rounded log10 of the value: 123.456 gives 8 - 2 = 6 places, and 0.05
                            // gives 8 - (-1) = 9 places.
                            int digNumAfterDefaultPoint = 8 -
                                (int) ( (Math.log(Math.abs(correctToCompare)) / Math.log(10)) +
                                       (Math.log(Math.abs(correctToCompare)) > 0 ? 0.5 : -0.5));
                            // The scaled value stays near 10^8, inside int range. The +0.5 then
                            // truncation rounds positive values half up, so 123.456 becomes
                            // 123.456.
                            testFinalAns = String.valueOf( (double) (int) (0.5 +
                                correctToCompare * Math.pow(10.0, digNumAfterDefaultPoint)) /
                                Math.pow(10.0, digNumAfterDefaultPoint));
                            // separate the ~= sign and the actual answer
                            if (mqEquation.is2() && ((eq2)mqEquation).Left != null) {
                              sigDigitAns = ((eq2)mqEquation).Left.toString();
                            }
                          }
                          else {
                            testFinalAns = fixNumber(mqEquation.toString());
                            sigDigitAns = testFinalAns;
                          }

                          int ansNum = findSigDig(sigDigitAns);

                          //600.0 should be interpreted as 600
                          if (!Pack.removeFix("fix0366") && (testFinalAns.length() > 1) && (testFinalAns.substring((testFinalAns.length() - 2), testFinalAns.length()).equals(".0")) &&
                              ((findSigDig(testFinalAns) - ansNum) == 1)) {
                            testFinalAns = testFinalAns.substring(0,(testFinalAns.length() - 2));
                          }

                          double finalAnsVal = (Double.valueOf(testFinalAns)).doubleValue();

                          boolean isExactSig = checkPrecision(stdDigNum, ansNum, sigDigitAns);

                          // With fix0364 active, only an exact match of the digit count counts as
                          // correct precision; checkPrecision's result is replaced.
                          if (!Pack.removeFix("fix0364")) {
                            isExactSig = stdDigNum == ansNum;
                          }

                          boolean isAccurateAns = false;
                          // Accuracy is checked only when the answer's sign matches the expected
                          // sign. Otherwise the entry never asks for the message.
                          if ((isNegAns && (isNegRefAns)) || (!isNegAns && (!isNegRefAns))) {
                            isAccurateAns = isAccurate(refAns, acceptDigNum, testFinalAns);
                          }
                          if (isAccurateAns && !isExactSig) {
                            if (!Pack.removeFix("fix0364") || !testFinalAns.equals(ansEvalUserTol)) {
                              needToReturnIF = true;
                              // With one set, the first offending entry returns at once instead of
                              // waiting for the loop to finish.
                              if (checkTimes == 1) {
                                return getIFParameterText("msg_wrong_sig_digit");
                              }
                            }
                          }
                          // Case where the digit number is sufficent but
                          // still deserve return a IF to say invalid sig digit
                          if (!Pack.removeFix("fix0534")) {
                            if (!needToReturnIF && isAccurateAns && isExactSig) {
                              // Right digit count, but a whole number with trailing zeros such as
                              // "600" is still ambiguous, so it is flagged.
                              if (sigDigitAns.indexOf(".") == -1 && sigDigitAns.endsWith("0")) {
                                needToReturnIF = true;
                              }
                            }
                          }
                        }
                      }
                      sigFeedback = needToReturnIF;
                    }

                    if (sigFeedback) {
                      return getIFParameterText("msg_wrong_sig_digit");
                    }
                  }
                  // sometimes, sig digit is not defined
                  catch (NumberFormatException e) {
                    System.out.println("AnsEd IF: catch exception " + e);
                  }
                }

               if (!Pack.removeFix("feature0137") && getParameter(
                   "exactListObjectNum") !=
                   null &&
                   getIFParameterText("msg_exact_list_object_num") != null) {
                 java.util.StringTokenizer temp = new
                     java.util.StringTokenizer(theMakeEquation.GetEquation().
                     toString(), ";");
                 // Fires when the count of ";"-separated pieces in the string form equals
                 // exactExactListObjectNum's text exactly.
                 if (getParameter("exactListObjectNum").equals(temp.
                     countTokens() + "")) {
                   return getIFParameterText("msg_exact_list_object_num");
                 }
               }

               if (!Pack.removeFix("feature0139") &&
                   getIFParameterText("msg_checkZeroO") !=
                   null &&
                   theMakeEquation.GetEquation().hasOZero()) {
                 return getIFParameterText("msg_checkZeroO");
               }

               if (!Pack.removeFix("feature0148") && getIFParameterText("msg_root_not_reduce") !=
                   null &&
                   !theMakeEquation.GetEquation().rootIsSimplest()) {
                 return getIFParameterText("msg_root_not_reduce");
               }
               if (!Pack.removeFix("fix0481")) {
                 if (getIFParameterText("msg_even_neg_root_not_reduce") != null &&
                     theMakeEquation.GetEquation().negInEvenRoot()) {
                   return getIFParameterText("msg_even_neg_root_not_reduce");
                 }
               }
               else {
                   if (!Pack.removeFix("feature0148") && !Pack.removeFix("fix00429") &&
                       getIFParameterText("msg_even_neg_root_not_reduce") != null &&
                       theMakeEquation.GetEquation().evenRootHasNeg(false)) {
                     return getIFParameterText("msg_even_neg_root_not_reduce");
                   }
               }
               if (!Pack.removeFix("feature0149") &&
                   getIFParameterText("msg_zero_exponent") != null &&
                   theMakeEquation.GetEquation().hasZeroExponent()) {
                 return getIFParameterText("msg_zero_exponent");
               }
               if (!Pack.removeFix("feature0150") &&
                   getIFParameterText("msg_pair_parentheses") != null) {
                 if (theMakeEquation.GetEquation().isLI2() &&
                     ( (eq2)theMakeEquation.GetEquation()).Left != null &&
                     !( (eq2)theMakeEquation.GetEquation()).Left.isLI2() &&
                     !( (eq2)theMakeEquation.GetEquation()).Left.isPar() &&
                     ( (eq2)theMakeEquation.GetEquation()).Right != null &&
                     !( (eq2)theMakeEquation.GetEquation()).Right.isLI2() &&
                     !( (eq2)theMakeEquation.GetEquation()).Right.isPar()) {
                   return getIFParameterText("msg_pair_parentheses");
                 }
                 else if (theMakeEquation.GetEquation().isPar() &&
                          (( (eq1Par)theMakeEquation.GetEquation()).Type() == '2' ||
                          ( (eq1Par)theMakeEquation.GetEquation()).Type() == '3') &&
                          ( (eq1Par)theMakeEquation.GetEquation()).Term.isLI2() &&
                          ( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Left != null &&
                          !( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Left.
                          isLI2() &&
                          ( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Right != null &&
                          !( (eq2) ( (eq1Par)theMakeEquation.GetEquation()).Term).Right.isLI2()) {
                   return getIFParameterText("msg_pair_parentheses");
                 }
               }
               if (!Pack.removeFix("feature0153") && getIFParameterText("msg_exponent_one") != null && theMakeEquation.GetEquation().hasExponentOne()) {
                  return getIFParameterText("msg_exponent_one");
               }
               // feature0154 begin
               if (!Pack.removeFix("feature0154") && getIFParameterText("msg_negative_ans") != null && (theMakeEquation.GetEquation().isNeg() || (theMakeEquation.GetEquation().is2() && ((eq2)theMakeEquation.GetEquation()).Left != null && ((eq2)theMakeEquation.GetEquation()).Left.isNeg()))) {
                  return getIFParameterText("msg_negative_ans");
               }
               // feature0154 end
               if (!Pack.removeFix("feature0161") && getIFParameterText("msg_var_repeat") != null) {
                 java.util.Vector allVars = theMakeEquation.GetEquation().getAllVariables(new Vector());
                 if (allVars != null) {
                   java.util.Vector allVarsInvidiaulX = new java.util.Vector();
                   java.util.Vector currentX = new java.util.Vector();
                   // "TermBreak" entries split the variables into groups. A repeat is looked for
                   // only inside a group, so x in two terms is allowed but x,y,x in one term
                   // fires.
                   for (int i=0; i < allVars.size();i++) {
                     String var=(String)allVars.elementAt(i);
                     if (var.equals("TermBreak")) {
                       allVarsInvidiaulX.addElement(currentX);
                       currentX=new java.util.Vector();
                     }
                     else {
                       currentX.addElement(var);
                     }
                   }
                   if (currentX.size()>0)
                     allVarsInvidiaulX.addElement(currentX);
                   for (int i=0;i<allVarsInvidiaulX.size();i++) {
                     java.util.Vector a1var=(java.util.Vector)allVarsInvidiaulX.elementAt(i);
                     int size=a1var.size();
                     for (int j=0;j<size;j++) {
                       // The loop count is fixed to the original size while elements are removed,
                       // so this guard stops it once the group is empty.
                       if (a1var.size()<=0){
                         break;
                       }
                       String key=(String)a1var.elementAt(0);
                       a1var.removeElementAt(0);
                       if (a1var.contains(key)) {
                         return getIFParameterText("msg_var_repeat");
                       }
                     }
                   }
                 }
               }
               if(!Pack.removeFix("feature0162") && getIFParameterText("msg_isolated_variable")!=null && theMakeEquation.GetEquation().hasIsolatedVariable()){
               	return getIFParameterText("msg_isolated_variable");
               }
               if(!Pack.removeFix("feature0163") && getIFParameterText("msg_single_fraction")!=null) {
               	// More than one fraction always fires. With exactly one, the answer (after an
               	// optional leading RO and negation) must itself be the division.
               	int fracNum = theMakeEquation.GetEquation().getFractionNum();
               	if(fracNum > 1) {
               		return getIFParameterText("msg_single_fraction");
               	}else if(fracNum==1) {
               		eqBase isDiv = theMakeEquation.GetEquation();

               		if(isDiv.isSpace() || isDiv.isRealSpace()){
               			if(((eq2)isDiv).Left != null && ((eq2)isDiv).Left.isRO() && ((eq2)isDiv).Right != null){
               				isDiv = ((eq2)isDiv).Right;
               			}else {
               				return getIFParameterText("msg_single_fraction");
               			}
               		}
               		if(isDiv.isNeg() && ((eq1Neg)isDiv).Term!=null) {
               			isDiv=((eq1Neg)isDiv).Term;
               		}
               		if(!isDiv.isDiv()){
	               		return getIFParameterText("msg_single_fraction");
               		}
               	}
               }
               if(!Pack.removeFix("feature0164") && getIFParameterText("msg_frac_not_reduce2")!=null && theMakeEquation.GetEquation().getFractionNum()>0) {
               	eqBase test = theMakeEquation.GetEquation();
               	// Strips RO, unit, equality and negation wrappers so canFractionReduce sees the
               	// bare fraction. Each step may return null, hence the null test.
               	test = removeROAround(test);
                test = removeUnitAround(test);
               	test = removeEquality(test);
               	test = removeNeg(test);
					if(test != null && test.canFractionReduce()){
               		return getIFParameterText("msg_frac_not_reduce2");
               	}
               }
               if (!Pack.removeFix("fix0430") && getIFParameterText("msg_frac_not_reduce_div_one") != null && theMakeEquation.GetEquation().hasDenominatorOne()){
                  return getIFParameterText("msg_frac_not_reduce_div_one");
               }
               // feature00165 begin
               if(!Pack.removeFix("feature00165") && getIFParameterText("msg_pow_integer") != null && theMakeEquation.GetEquation().hasPowInteger()){
                  return getIFParameterText("msg_pow_integer");
               }
               // feature00165 end
               // feature0166 begin
               if(!Pack.removeFix("feature0166")) {
                  if(getIFParameterText("msg_root_denominator") != null && theMakeEquation.GetEquation().hasRootDenominator()){
                     return getIFParameterText("msg_root_denominator");
                  }
                  if(getIFParameterText("msg_root_fraction") != null && theMakeEquation.GetEquation().hasRootFraction()){
                     return getIFParameterText("msg_root_fraction");
                  }
               }
               // feature0166 end
               // feature0167 begin
               if(!Pack.removeFix("feature0167") && getIFParameterText("msg_extra_interval") != null) {
                  java.util.Vector intervals = theMakeEquation.GetEquation().getUnionInterval();
                  if (intervals != null && intervals.size() > 1){
                     for (int i = 0; i < intervals.size(); i++){
                        // "union_deli" markers split the list into groups. Each interval is
                        // compared only with later ones up to the next marker, and setting j to
                        // size ends that scan.
                        if(intervals.elementAt(i) instanceof String && ((String)intervals.elementAt(i)).equals("union_deli")) {
                        }
                        else {
                           for (int j = (i + 1); j < intervals.size(); j++){
                              if(intervals.elementAt(j) instanceof String){
                                 if(((String)intervals.elementAt(j)).equals("union_deli")){
                                    j = intervals.size();
                                 } else if(((String)intervals.elementAt(j)).equals("empty_set")) {
                                    return getIFParameterText("msg_extra_interval");
                                 }
                              }
                              else{
                                 eq1Par currParen1 = (eq1Par)intervals.elementAt(i);
                                 eq1Par currParen2 = (eq1Par)intervals.elementAt(j);

                                 if(currParen1.isIntersect(currParen2)){
                                    return getIFParameterText("msg_extra_interval");
                                 }else if (currParen1.isContinue(currParen2)){
                                    return getIFParameterText("msg_extra_interval");
                                 }
                              }
                          } // end for each other interval
                        } // end if current is not deli
                     } // end for each interval
                  } // end if multiple intervals
               }
               // feature0167 end
               // feature0172 begin
               if (!Pack.removeFix("feature0172") && getIFParameterText("msg_var_not_exist") != null &&
                   getParameter("checkVariablesNotExist") != null) {
                 boolean foundVars = true;
                 boolean checkRepeatVariables = false;
                 // Normally the check needs an equation with "=".
                 // checkVariablesNotExistNoEqualCheck set to "true" lifts that requirement.
                 if (!Pack.removeFix("fix0518") && getParameter("checkVariablesNotExistNoEqualCheck") != null &&
                     getParameter("checkVariablesNotExistNoEqualCheck").equalsIgnoreCase("true")) {
                   checkRepeatVariables = true;
                 }
                 if (theMakeEquation.GetEquation().hasEqual() || checkRepeatVariables) {
                   String testVars = getParameter("checkVariablesNotExist");
                   int index = 0;
                   // Each single character of checkVariablesNotExist is one variable name. The
                   // message fires only if one is missing and hasOtherVar also finds another
                   // variable.
                   while(foundVars && index < testVars.length()) {
                     if(!theMakeEquation.GetEquation().hasVar(testVars.substring(index,(index+1)))){
                       foundVars = false;
                     }
                     index = index + 1;
                   }
                   if(!foundVars){
                     if(theMakeEquation.GetEquation().hasOtherVar(testVars)){
                       return getIFParameterText("msg_var_not_exist");
                     }
                   }
                 }
               }
               // feature0172 end
               // feature0173 begin
               if ( !Pack.removeFix("feature0173") && getIFParameterText("msg_missing_exponent") != null) {
                  if (!Pack.removeFix("fix0472")) {
                    if(theMakeEquation.GetEquation().hasMissingExponent()){
                       return getIFParameterText("msg_missing_exponent");
                    }
                  }
                  else {
                    if (theMakeEquation.GetEquation().is2()) {
                      eqBase current = ((eq2)theMakeEquation.GetEquation()).Left;
                      eqBase currentEx = ((eq2)theMakeEquation.GetEquation()).Right;
                      // An RO at the top is skipped so that pattern "variable followed by number"
                      // is tested one level down.
                      if (current.isRO() && currentEx.is2()) {
                        current = ((eq2)currentEx).Left;
                        currentEx = ((eq2)currentEx).Right;
                      }
                      if (current != null && currentEx != null
                          && current.isVar() && currentEx.isNb()) {
                        return getIFParameterText("msg_missing_exponent");
                      }
                    }
                  }
               }
               // feature0173 end
               // feature0174 begin
               if (!Pack.removeFix("feature0174") && getIFParameterText("msg_integer_exponent") != null &&
                   theMakeEquation.GetEquation().hasIntegerExponent()) {
                 return getIFParameterText("msg_integer_exponent");
               }
               // feature0174 end
               // feature0180 begin
               if (!Pack.removeFix("feature0180") && getIFParameterText("msg_list_missing_comma") != null &&
                   getParameter("missing_list_comma_check") != null) {
                 boolean needsIF = false;
                 String checkItems = getParameter("missing_list_comma_check");
                 // items are deliminated by ;
                 java.util.StringTokenizer st = new java.util.StringTokenizer(checkItems, ";");
                 while(st.hasMoreTokens() && !needsIF){
                   // chars are deliminated by :
                   java.util.StringTokenizer this_check = new java.util.StringTokenizer(st.nextToken(), ":");
                   String chkChar = "";
                   int chkNum  = -1;
                   if(this_check.hasMoreTokens()){
                     chkChar = this_check.nextToken();
                   }
                   if(this_check.hasMoreTokens()){
                     try {
                       chkNum = (Double.valueOf(this_check.nextToken())).intValue();
                     } catch(Exception e) {
                       // do nothing, use default
                     }
                   }
                   if(chkNum != -1){
                     if (chkChar.equals("plusminus")){
                       int temp = theMakeEquation.GetEquation().getMaxPlusMinusInList();
                       // Fires when more plus-minus signs appear in one list item than the limit
                       // allows.
                       if (temp > chkNum){
                         needsIF = true;
                       }
                     }
                   }
                 }
                 if(needsIF){
                   return getIFParameterText("msg_list_missing_comma");
                 }
               }
               // feature0180 end
               // feature0182 begin
               if ( !Pack.removeFix("feature0182") && getIFParameterText("msg_expression_not_simplified") != null){
                  if (theMakeEquation.GetEquation().hasExpressionNotSimplified()){
                     return getIFParameterText("msg_expression_not_simplified");
                  }
               }
               // feature0182 end
               // feature0184 begin
               if ( !Pack.removeFix("feature0184") && getIFParameterText("msg_not_wholenum") != null){
                  if (theMakeEquation.GetEquation().hasDecimalNotWholeNum()){
                     return getIFParameterText("msg_not_wholenum");
                  }
               }
               // feature0184 end
               // feature0191 begin
               if (!Pack.removeFix("feature0191")){
                  if (getParameter("hasInAnswerIF") != null){
                     java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("hasInAnswerIF"), ",");
                     int ifNum = 0;
                     while (st.hasMoreTokens()){
                        String ansToTest = st.nextToken();
                        // Blank tokens do not advance ifNum, so msg_hasInAnswerIF_k belongs to the
                        // k-th non-blank entry, unlike answerMatchIF, which counts every token.
                        if(!ansToTest.trim().equals("")){
                           String ans = getIFParameterText("msg_hasInAnswerIF_"+ ifNum);
                           if(theMakeEquation.GetEquation().hasExpression(ansToTest) && ans != null){
                              return ans;
                           }
                           ifNum++;
                        }
                     }
                  }
               }
               // feature0191 end
               // feature0192 begin
               if (!Pack.removeFix("feature0192")){
                  if (getParameter("hasNotInAnswerIF") != null){
                     java.util.StringTokenizer st = new java.util.StringTokenizer(getParameter("hasNotInAnswerIF"), ",");
                     int nifNum = 0;
                     while (st.hasMoreTokens()){
                        String ansToTest = st.nextToken();
                        if(!ansToTest.trim().equals("")){
                           String ans = getIFParameterText("msg_hasNotInAnswerIF_"+ nifNum);
                           if(!theMakeEquation.GetEquation().hasExpression(ansToTest) && ans != null){
                              return ans;
                           }
                           nifNum++;
                        }
                     }
                  }
               }
               // feature0192 end
               // feature0193 begin
               if(!Pack.removeFix("feature0193") && getIFParameterText("msg_no_degree_in_trig") !=null && theMakeEquation.GetEquation().trigNoDegree()){
               	return getIFParameterText("msg_no_degree_in_trig");
               }
               // feature0193 end
               // feature0199 begin

               if (!Pack.removeFix("feature0199") && !decimalNumIF.equals("")) {
                 eqBase baseEq = theMakeEquation.GetEquation();
                 java.util.StringTokenizer st = new java.util.StringTokenizer(decimalNumIF, ",");
                 java.util.Vector nums = baseEq.getAllEditBoxes(new java.util.Vector());
                 if (nums.size() > 0) {
                   // Edit boxes are checked first and paired by position with the comma-separated
                   // entries. Checking stops at whichever list ends first. Only when there are no
                   // edit boxes are the plain numbers checked instead.
                   for(int i = 0; i < nums.size() && st.hasMoreTokens(); i++){
                     int decNums = ((eqBase)nums.elementAt(i)).getNbDecPlaces();
	                   boolean isValid = false;
                     String temp = st.nextToken();
                     int tempInt = -1;
                     // An entry is either one count or "|"-separated alternatives, so "2|3"
                     // accepts 2 or 3 places. For alternatives tempInt stays -1, so the keys
                     // become decimalNumIF_-1 and ansed_decimalnum_-1.
                     if (temp.indexOf("|") == -1) {
                       // Entries must be integer text; parseInt throws on anything else and this
                       // method does not catch it.
                       tempInt = Integer.parseInt(temp);
                       isValid = (tempInt == decNums);
                     } else {
                       java.util.StringTokenizer stt = new java.util.StringTokenizer(temp, "|");
	                     while (stt.hasMoreTokens() && !isValid) {
                         int checkDecNums = Integer.parseInt(stt.nextToken());
                         if (checkDecNums == decNums) {
		                       isValid = true;
		                     }
                       }
                     }
                     if(!isValid) {
                       // The configured text wins, with the language text as fallback. When
                       // neither exists, the next number is checked.
                       String ans = getIFParameterText("decimalNumIF_"+tempInt);
                       if( ans == null || ans.equals("")) {
                         ans = getLangText("ansed_decimalnum_" + tempInt);
                       }
                       if(ans != null && !ans.equals("")) {
                         return ans;
                       }
                     }
                   }
                 } else {
                   nums = baseEq.getAllNumbers(new java.util.Vector());
                   for(int i = 0; i < nums.size() && st.hasMoreTokens(); i++) {
                     int decNums = ((eqBase)nums.elementAt(i)).getNbDecPlaces();
                     boolean isValid = false;
                     String temp = st.nextToken();
                     int tempInt = -1;
                     if (temp.indexOf("|") == -1) {
                       tempInt = Integer.parseInt(temp);
                       isValid = (tempInt == decNums);
                     } else {
                       java.util.StringTokenizer stt = new java.util.StringTokenizer(temp, "|");
                       while (stt.hasMoreTokens() && !isValid) {
                         int checkDecNums = Integer.parseInt(stt.nextToken());
                         if (checkDecNums == decNums) {
                           isValid = true;
                         }
                       }
                     }
                     if(!isValid) {
                       String ans = getIFParameterText("decimalNumIF_"+tempInt);
                       if( ans == null || ans.equals("")) {
                         ans = getLangText("ansed_decimalnum_" + tempInt);
                       }
                       if(ans != null && !ans.equals("")) {
                         return ans;
                       }
                     }
                   }
                 }

               }
               // feature0199 end

               // feature0202 begin
               if(!Pack.removeFix("feature0202") && getIFParameterText("msg_checkSimilarSymbols") != null){
                  String correctAnswer = getParameter("correctAnswer");
                  // A correctAnswer without "|" is taken as a suffix that names the
                  // correctAnswer_<suffix> parameter holding the list.
                  if(correctAnswer != null && correctAnswer.indexOf("|")==-1){
                     correctAnswer=getParameter("correctAnswer_"+correctAnswer);
                  }
                  if(correctAnswer != null){
                     String studentAns = PurgeBreaks(getAnsedAnswer());
                     correctAnswer=PurgeBreaks(correctAnswer);
                     // checking the answer
                     studentAns = MediaTools.replaceWith(studentAns, "\\chemwrong;", "");
                     studentAns = MediaTools.replaceWith(studentAns,"\\chem;","");
                     studentAns = MediaTools.removeAll('[',studentAns);
                     studentAns=MediaTools.removeAll(']',studentAns);
                     studentAns = MediaTools.removeAll(';',studentAns);
                     java.util.StringTokenizer st = new java.util.StringTokenizer(correctAnswer,"|");
                     while (st.hasMoreTokens()){
                        String ansToCompare = st.nextToken();
                        java.util.Hashtable tempHash = new java.util.Hashtable();
                        tempHash.put("isEditBox","false");
                        tempHash.put("isChemistry","true");
                        tempHash.put("isExpSubCombine","true");
                        // Each expected answer is loaded into a chemistry editor so its text is
                        // produced in the same form as the student's.
                        MediaAnsed tempAnsed = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", tempHash, this);
                        tempAnsed.setAnswer(ansToCompare);
                        ansToCompare=PurgeBreaks(tempAnsed.getAnsedAnswer());
                        ansToCompare = MediaTools.replaceWith(ansToCompare, "\\chemwrong;", "");
                        ansToCompare = MediaTools.replaceWith(ansToCompare,"\\chem;","");
                        ansToCompare = MediaTools.removeAll('[',ansToCompare);
                        ansToCompare=MediaTools.removeAll(']',ansToCompare);
                        ansToCompare=MediaTools.removeAll(';',ansToCompare);
                         // An exact match is not a look-alike error, so the next expected answer
                         // is tried.
                         if (studentAns.equals(ansToCompare)) {
                           continue;
                         }
                         else {
                           String tempStudent = MediaTools.replaceWith(studentAns, "0", "O");
                           String tempAnswer = MediaTools.replaceWith(ansToCompare, "0", "O");
                          if (tempStudent.equals(tempAnswer)) {
                             return getIFParameterText("msg_checkSimilarSymbols");
                          }
                          tempStudent = MediaTools.replaceWith(studentAns, "l", "I");
                          tempStudent = MediaTools.replaceWith(tempStudent, "1", "I");
                          tempAnswer = MediaTools.replaceWith(ansToCompare, "l", "I");
                          tempAnswer = MediaTools.replaceWith(tempAnswer, "1", "I");
                          if (tempStudent.equals(tempAnswer)) {
                        	   return getIFParameterText("msg_checkSimilarSymbols");
                           }
                           tempStudent = MediaTools.replaceWith(studentAns, "I", "l");
                           tempStudent = MediaTools.replaceWith(tempStudent, "1", "l");
                           tempAnswer = MediaTools.replaceWith(ansToCompare, "I", "l");
                           tempAnswer = MediaTools.replaceWith(tempAnswer, "1", "l");
                           if(tempStudent.equals(tempAnswer)) {
                              return getIFParameterText("msg_checkSimilarSymbols");
                        }
                     }
                  }
                }
               }
               // feature0202 end

               // feature0200 begin
               if(!Pack.removeFix("feature0200") && getIFParameterText("msg_checkElementCase") != null && theMakeEquation.GetEquation().
                  checkInvalidElementCase() == 0) {
                  return getIFParameterText("msg_checkElementCase");
               }
               // feature0200 end

               // BEGIN feature0201
               // check if they have put any parentheses in the answer
                if(!Pack.removeFix("feature0201") && getIFParameterText("msg_parentheses_found") != null && theMakeEquation.GetEquation().hasParentheses()){
                    return getIFParameterText("msg_parentheses_found");
                }
                // END feature0201

                // Begin feature0206
                if (!Pack.removeFix("feature0206") && getIFParameterText("msg_matrix_product") != null) {
                	eqBase mul2Test = theMakeEquation.GetEquation();
                    mul2Test = removeUnitAround(mul2Test);
                    mul2Test = removeROAround(mul2Test);

                    // Fires for a product where exactly one side is a matrix. Two matrices, or
                    // none, do not fire.
                    if (mul2Test != null && mul2Test.isMul2() && ( ((eq2)mul2Test).Right != null && ((eq2)mul2Test).Right.isNMatrix() || ((eq2)mul2Test).Left != null && ((eq2)mul2Test).Left.isNMatrix())
                         && !(((eq2)mul2Test).Right != null && ((eq2)mul2Test).Right.isNMatrix() && ((eq2)mul2Test).Left != null && ((eq2)mul2Test).Left.isNMatrix())) {
                       return getIFParameterText("msg_matrix_product");
                    }
                }
                // End feature0206
                if (!Pack.removeFix("feature0207") &&
                	getIFParameterText("msg_wrongElectronNum") != null &&
                	getParameter("checkElectronNum") != null &&
                	isWrongElectronNum(
                	Integer.parseInt(getParameter("checkElectronNum")))) {
                	return getIFParameterText("msg_wrongElectronNum");
                }
                // Any exception from the script call is caught and printed, and the method then
                // returns null.
                try {
                  if (!Pack.removeFix("feature0155") &&
                      getParameter("enableJavaScriptIF") != null &&
                      getParameter("enableJavaScriptIF").equalsIgnoreCase(
                          "true")) {
                    String ansString = getAnsedAnswer();
                    String showIFjavascript = "";
                    if(!Pack.removeFix("fix0451")){
                      String tabedNum = "";
                      if(getParameter("tabedIFNum") == null) {
                        tabedNum = "";
                      }
                      else {
                        tabedNum = getParameter("tabedIFNum");
                      }
                      // Adds a quoted tabedIFNum, or an empty string, as a second argument to
                      // getJavaScriptIF.
                      String varString = "," + "\"" + tabedNum + "\"";
                      showIFjavascript = (String)javascriptOne(
                          "getJavaScriptIF(\"ansed\",\"" + jsAddSlashes(ansString) + "\""
                                             + varString + ");");
                      } else {
                        showIFjavascript = (String)javascriptOne(
                            "getJavaScriptIF(\"ansed\",\"" + jsAddSlashes(ansString) + "\");");
                      }
                    // A null or empty result from the script means no message.
                    if (showIFjavascript != null &&
                        !showIFjavascript.equals("")) {
                      return showIFjavascript;
                    }
                  }
                }

                catch (Exception e) {
                  System.out.println(
                      "An Error has occured in JavaScript IF!");
                }
              }
            }
            else {
              // Reached when the answer has an invalid comma and noInvalidCommaIF does not
              // suppress it.
              return getLangText("ansed_InvalidComma" + multiN);
            }
          }
        }
      }
      else {
        // Reached only when msg_no_pi is configured and the answer contains no pi.
        return getIFParameterText("msg_no_pi");
      }

    }

    return null;

  }
}
