package fenveNex.panel;

import fenveNex.tools.Parameters;
import java.util.StringTokenizer;

public class PanelPage2Tut {

  protected PanelPage2 myObserver;

  boolean checkLineAnswer = false;

  boolean lineWrong = false;

  double lastLineSlope;

  double lastPointX;

  double lastPointY;

  double protractorRadius;

  boolean ignoreExtraPoint = false;

  boolean noTutArcCheck = false;

  boolean answerOnceFeedback2 = false;

  String answerDelimiter = "|";

  String popupAnsCompare = "startsWith";

  /**
   * Returns true when any suggestion token split on the caretDeli parameter, or its
   * tutorial_value_ mapping, equals the answer exactly.
   */
  protected boolean testAllCaretValue(String sugaFigedVal, String ansFigedVal) {
    boolean ansCorrect = false;
    // This is a reference comparison, so only the interned "" literal is replaced by a single
    // space.
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    String deli = Parameters.getParameter(myObserver, "caretDeli", "r");
    String localTestValue;
    StringTokenizer st = new StringTokenizer(sugaFigedVal, deli);
    while (st.hasMoreTokens() && !ansCorrect) {
      String anEntry = st.nextToken();
      localTestValue = Parameters.getParameter(myObserver, "tutorial_value_" + anEntry, anEntry);
      debugTut("localTestValue=" + localTestValue);
      ansCorrect = localTestValue.equals(ansFigedVal);
    }
    return ansCorrect;
  }

  /**
   * Compares the backquoted data and label lists of each "|" entry to the answer. Lists must hold
   * the same number of ";" numbers, and "-" in the suggestion matches anything.
   */
  protected boolean testPlotedValue(String sugaFigedVal, String ansFigedVal) {
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    StringTokenizer st = new StringTokenizer(sugaFigedVal, "|");
    String anEntry;
    while (st.hasMoreTokens() && !ansCorrect) {
      anEntry = st.nextToken().trim();
      if (anEntry.indexOf("data=`") != -1 && ansFigedVal.indexOf("data=`") != -1) {
        String subStr1 = anEntry.substring(anEntry.indexOf("data=`") + 6, anEntry.length());
        String sugadata = subStr1.substring(0, subStr1.indexOf("`"));
        String subStr2 = ansFigedVal.substring(ansFigedVal.indexOf("data=`") + 6, ansFigedVal.length());
        String ansdata = subStr2.substring(0, subStr2.indexOf("`"));
        StringTokenizer stSuga = new StringTokenizer(sugadata, ";");
        StringTokenizer stAns = new StringTokenizer(ansdata, ";");
        if (stSuga.countTokens() == stAns.countTokens()) {
          ansCorrect = true;
          while (stSuga.hasMoreTokens() && stAns.hasMoreTokens() && ansCorrect) {
            String s = stSuga.nextToken().trim();
            // A "-" skips the comparison without consuming the answer's token, so the two lists
            // can fall out of step.
            if (s.equals("-")) {
              ansCorrect = true;
            } else {
              ansCorrect = new Double(s).doubleValue() == new Double(stAns.nextToken().trim())
                              .doubleValue();
            }
          }
        }
      }
      // Labels are checked only if the data check passed.
      if (ansCorrect && anEntry.indexOf("label=`") != -1 && ansFigedVal.indexOf("label=`") != -1) {
        ansCorrect = false;
        String subStr1 = anEntry.substring(anEntry.indexOf("label=`") + 7, anEntry.length());
        String sugalabel = subStr1.substring(0, subStr1.indexOf("`"));
        String subStr2 = ansFigedVal.substring(ansFigedVal.indexOf("label=`") + 7,
                ansFigedVal.length());
        String anslabel = subStr2.substring(0, subStr2.indexOf("`"));
        StringTokenizer stSugalb = new StringTokenizer(sugalabel, ";");
        StringTokenizer stAnslb = new StringTokenizer(anslabel, ";");
        if (stSugalb.countTokens() == stAnslb.countTokens()) {
          ansCorrect = true;
          while (stSugalb.hasMoreTokens() && stAnslb.hasMoreTokens() && ansCorrect) {
            String s = stSugalb.nextToken().trim();
            if (s.equals("-")) {
              ansCorrect = true;
            } else {
              ansCorrect = new Double(s).doubleValue() == new Double(stAnslb.nextToken().trim())
                              .doubleValue();
            }
          }
        }
      }
    }
    return ansCorrect;
  }

  /**
   * Computes a slope only once, while lastLineSlope is 0. The last "Line" entry wins, and a
   * vertical line gives 9999.
   */
  protected void prepareLastLineSlope(String sugaFigedVal) {
    double returnValue = 0.0D;
    if (lastLineSlope != 0.0D) {
      return;
    }
    if (sugaFigedVal == "") {
      sugaFigedVal = " ";
    }
    StringTokenizer stSuga = new StringTokenizer(sugaFigedVal, ";");
    while (stSuga.hasMoreTokens()) {
      String sugaValue = stSuga.nextToken().trim();
      if (sugaValue.indexOf("Line") != -1) {
        double x1 = 0.0D;
        double y1 = 0.0D;
        double x2 = 0.0D;
        double y2 = 0.0D;
        String subStr1 = sugaValue.substring(sugaValue.indexOf("x1") + 3, sugaValue.length());
        String sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        x1 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("y1") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        y1 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("x2") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(","));
        x2 = new Double(sugaPoint);
        subStr1 = sugaValue.substring(sugaValue.indexOf("y2") + 3, sugaValue.length());
        sugaPoint = subStr1.substring(0, subStr1.indexOf(")"));
        y2 = new Double(sugaPoint);
        double slope = 9999.0D;
        if (x2 != x1) {
          slope = (y2 - y1) / (x2 - x1);
        }
        returnValue = slope;
        this.lastLineSlope = returnValue;
      }
    }
  }

  /**
   * Counts non-overlapping occurrences. For example, "aaaa" with "aa" gives 2. An empty substring
   * never ends the loop.
   */
  protected int countString(String fullString, String substring) {
    String remesgs = fullString;
    int counter = 0;
    while (remesgs.indexOf(substring) != -1) {
      counter++;
      remesgs = remesgs.substring(remesgs.indexOf(substring) + substring.length(),
              remesgs.length());
    }
    return counter;
  }

  /**
   * Only suggestions containing "|" are tested. Each entry is matched by prefix or by exact text,
   * as set by popupAnsCompare.
   */
  protected boolean testAllPopupValue(String sugaFigedVal, String ansFigedVal) {
    String localTestValue;
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    if (sugaFigedVal.indexOf("|") != -1) {
      StringTokenizer st = new StringTokenizer(sugaFigedVal, "|");
      while (st.hasMoreTokens() && !ansCorrect) {
        String anEntry = st.nextToken();
        localTestValue = Parameters.getParameter(myObserver, "tutorial_value_" + anEntry, anEntry);
        if (this.popupAnsCompare.equals("startsWith")) {
          ansCorrect = ansFigedVal.startsWith(localTestValue);
          continue;
        }
        if (this.popupAnsCompare.equals("equals")) {
          ansCorrect = ansFigedVal.equals(localTestValue);
        }
      }
    }
    return ansCorrect;
  }

  protected boolean testAllFigedValue(String sugaFigedVal, String ansFigedVal) {
    debugTut("figedPro");
    boolean ansCorrect = false;
    if (ansFigedVal == "") {
      ansFigedVal = " ";
    }
    if (sugaFigedVal.indexOf("|") == -1) {
      return ansCorrect;
    }
    // Entries split on answerDelimiter, although the check just above looks for a literal "|". A
    // suggestion containing no "|" returns false before any comparison.
    StringTokenizer st = new StringTokenizer(sugaFigedVal, this.answerDelimiter);
    while (st.hasMoreTokens() && !ansCorrect) {
      String anEntry = st.nextToken();
      StringTokenizer stSugavalue = new StringTokenizer(anEntry, ";");
      StringTokenizer stAnsvalue = new StringTokenizer(ansFigedVal, ";");
      boolean multiSameFiged = true;
      boolean repeatCountOnce = false;
      boolean dotPlotFlag = false;
      String tempStrSuga = "";
      String tempStrAns = "";
      // Without ignoreExtraPoint, the answer must hold exactly one more ";" token than the
      // suggestion, or this entry is skipped. For example, "A;B" (2 tokens) only matches an answer
      // of 3 tokens.
      if (stSugavalue.countTokens() != stAnsvalue.countTokens() - 1 && !this.ignoreExtraPoint) {
        continue;
      }
      String lastSugaEntry = "";
      // When repeatCountOnce is set, the loop runs again even if the suggestion is used up. The
      // last suggested entry is then reused against the next answered entry.
      while (((stSugavalue.hasMoreTokens() || repeatCountOnce)) && multiSameFiged
              && stAnsvalue.hasMoreTokens()) {
        String sugaEntry = "";
        String ansEntry = "";
        if (repeatCountOnce) {
          sugaEntry = lastSugaEntry;
        } else {
          sugaEntry = stSugavalue.nextToken().trim();
          lastSugaEntry = sugaEntry;
        }
        repeatCountOnce = false;
        ansEntry = stAnsvalue.nextToken().trim();
        // With ignoreExtraPoint, entries that differ ignoring case fail at once. Line against Line
        // is the exception, which is left to the checks below unless checkLineAnswer is set.
        if (this.ignoreExtraPoint && !sugaEntry.toLowerCase().trim().equals(ansEntry.toLowerCase().trim())) {
          if (sugaEntry.indexOf("Line") == -1 || ansEntry.indexOf("Line") == -1
                  || this.checkLineAnswer) {
            multiSameFiged = false;
          }
        }
        if (sugaEntry.indexOf("Point") != -1) {
          boolean checkPointHere = false;
          if (sugaEntry.indexOf("Ignore") != -1) {
            multiSameFiged = true;
          } else if (ansEntry.indexOf("Point") != -1) {
            StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
            StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
            // The text before the first "=" is dropped and the rest is joined with "=" removed.
            // For example, "Point a=(1,2)" becomes "(1,2)" before the exact comparison.
            stp1.nextToken();
            stp2.nextToken();
            String value1 = stp1.nextToken().trim();
            String value2 = stp2.nextToken().trim();
            while (stp1.hasMoreTokens())
              value1 = value1 + stp1.nextToken().trim();
            while (stp2.hasMoreTokens())
              value2 = value2 + stp2.nextToken().trim();
            sugaEntry = value1;
            ansEntry = value2;
            multiSameFiged = sugaEntry.equals(ansEntry);
            // The delimiters "xy,)" strip the labels, so the third and fourth tokens of the
            // answered point are taken as its x and y.
            StringTokenizer stp3 = new StringTokenizer(value2, "xy,)");
            double x = 0.0D;
            double y = 0.0D;
            if (sugaEntry.indexOf("LinePoint") == -1 && ansEntry.indexOf("LinePoint") == -1
                    && sugaEntry.indexOf("pos") == -1 && ansEntry.indexOf("pos") == -1) {
              try {
                stp3.nextToken();
                stp3.nextToken();
                x = new Double(stp3.nextToken().trim());
                y = new Double(stp3.nextToken().trim());
              } catch (Exception e) {
              }
              // Zero marks "not yet set". Only the first point with a nonzero coordinate is kept,
              // and a real origin point never sticks.
              if (this.lastPointX == 0.0D)
                this.lastPointX = x;
              if (this.lastPointY == 0.0D)
                this.lastPointY = y;
            }
            if (!multiSameFiged && sugaEntry.indexOf("LinePoint") == -1
                    && ansEntry.indexOf("LinePoint") == -1 && sugaEntry.indexOf("pos") == -1
                    && ansEntry.indexOf("pos") == -1) {
              String sugaType = "";
              String ansType = "";
              if (sugaEntry.indexOf("type") != -1) {
                String subStr1 = sugaEntry.substring(sugaEntry.indexOf("type") + 5,
                        sugaEntry.length());
                // The type text ends one character before the next comma. The entry is then
                // rebuilt as "Point (-) at (" plus everything after its first comma, so the
                // coordinate tokens line up for both sides.
                sugaType = subStr1.substring(0, subStr1.indexOf(",") - 1);
                sugaEntry = "Point (-) at ("
                        + sugaEntry.substring(sugaEntry.indexOf(",") + 1, sugaEntry.length());
              }
              if (ansEntry.indexOf("type") != -1) {
                String subStr2 = ansEntry.substring(ansEntry.indexOf("type") + 5,
                        ansEntry.length());
                ansType = subStr2.substring(0, subStr2.indexOf(",") - 1);
                ansEntry = "Point (-) at ("
                        + ansEntry.substring(ansEntry.indexOf(",") + 1, ansEntry.length());
              }
              boolean sameType = sugaType.equals(ansType);
              stp3 = new StringTokenizer(sugaEntry, "xy,)");
              stp3.nextToken();
              stp3.nextToken();
              // x1/y1 come from the suggestion, while x and y are the answered coordinates parsed
              // earlier.
              double x1 = new Double(stp3.nextToken().trim());
              double y1 = new Double(stp3.nextToken().trim());
              double checkPointRange = 0.0D;
              checkPointRange = Parameters.getParameter(myObserver, "checkPointRange", 0.0D);
              // a point within the allowed range around the suggested one counts as equal
              if (checkPointRange != 0.0D) {
                // The bounds are strict and both types must match. For example, with range 0.5 and
                // suggested x1=2, only an x with 1.5 < x < 2.5 passes.
                multiSameFiged = sameType
                                && (x > x1 - checkPointRange && x < x1 + checkPointRange);
                multiSameFiged = multiSameFiged
                                && (y > y1 - checkPointRange && y < y1 + checkPointRange);
              }
            } else if (!multiSameFiged && sugaEntry.indexOf("pos") != -1
                    && ansEntry.indexOf("pos") != -1) {
              // Both entries carry "pos", so any difference in the joined text is accepted.
              multiSameFiged = true;
            }
          } else {
            multiSameFiged = false;
          }
        } else if (sugaEntry.indexOf("LineInterval") != -1) {
          if (ansEntry.indexOf("LineInterval") != -1) {
            // Two intervals match when both contain "(-" or both contain "-)". Their numbers are
            // not compared.
            if ((sugaEntry.indexOf("(-") != -1 && ansEntry.indexOf("(-") != -1)
                    || (sugaEntry.indexOf("-)") != -1 && ansEntry.indexOf("-)") != -1)) {
              multiSameFiged = true;
            } else {
              multiSameFiged = false;
            }
          } else {
            multiSameFiged = false;
          }
        } else if (sugaEntry.indexOf("LineOpen") != -1 || sugaEntry.indexOf("LineClose") != -1) {
          if ((sugaEntry.indexOf("LineOpen") != -1 && ansEntry.indexOf("LineOpen") != -1)
                  || (sugaEntry.indexOf("LineClose") != -1 && ansEntry.indexOf("LineClose") != -1)) {
            StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
            StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
            stp1.nextToken();
            stp2.nextToken();
            String value1 = stp1.nextToken().trim();
            String value2 = stp2.nextToken().trim();
            // Both tokenizers advance together. An unequal count of "=" parts makes nextToken
            // throw NoSuchElementException.
            while (stp1.hasMoreTokens() || stp2.hasMoreTokens()) {
              value1 = value1 + stp1.nextToken().trim();
              value2 = value2 + stp2.nextToken().trim();
            }
            sugaEntry = value1;
            ansEntry = value2;
            multiSameFiged = sugaEntry.equals(ansEntry);
          } else {
            multiSameFiged = false;
          }
        } else {
          if (sugaEntry.indexOf("ProtractorPt") != -1 && ansEntry.indexOf("Point") != -1) {
            // The offset +3 after "x" but +2 after "y" follows the answered Point text layout. The
            // first "x" or "y" found anywhere in the entry is used.
            String value1 = ansEntry.substring(ansEntry.indexOf("x") + 3, ansEntry.length());
            double px = new Double(value1.substring(0, value1.indexOf(",")));
            value1 = ansEntry.substring(ansEntry.indexOf("y") + 2, ansEntry.length());
            double py = new Double(value1.substring(0, value1.indexOf(")")));
            value1 = sugaEntry.substring(sugaEntry.indexOf("angle") + 6, sugaEntry.length());
            double angle = new Double(value1.substring(0, value1.indexOf(",")));
            value1 = sugaEntry.substring(sugaEntry.indexOf("diff") + 5, sugaEntry.length());
            double diff = new Double(value1.substring(0, value1.indexOf(")")));
            // The allowed x range is the arc from (angle - diff) to (angle + diff) degrees around
            // lastPointX, on a circle of protractorRadius. It is turned by the last line's angle,
            // atan(lastLineSlope). For example, angle=90, diff=5, slope=0 and radius=10 give x
            // between about -0.87 and +0.87 of lastPointX.
            double xlow = this.lastPointX + this.protractorRadius * Math.cos(
                    (angle - diff) / 180.0D * 3.141592653589793D + Math.atan(this.lastLineSlope));
            double xhigh = this.lastPointX + this.protractorRadius * Math.cos(
                    (angle + diff) / 180.0D * 3.141592653589793D + Math.atan(this.lastLineSlope));
            // Cosine reverses the order of its results on some angle ranges, so the bounds are
            // swapped to keep xlow <= xhigh.
            if (xlow > xhigh) {
              double dt = xlow;
              xlow = xhigh;
              xhigh = dt;
            }
            // The point must lie within the x range and within 0.1 of the protractor circle.
            multiSameFiged = (px >= xlow && px <= xhigh && Math.sqrt((px - this.lastPointX)
                    * (px - this.lastPointX) + (py - this.lastPointY)
                                    * (py - this.lastPointY)) <= this.protractorRadius + 0.1D
                    && Math.sqrt((px - this.lastPointX) * (px - this.lastPointX)
                            + (py - this.lastPointY) * (py - this.lastPointY)) >= this.protractorRadius
                                    - 0.1D);
          } else if (sugaEntry.indexOf("Line") != -1 && this.checkLineAnswer) {
            if (ansEntry.indexOf("Line") != -1) {
              String startStr = sugaEntry.substring(sugaEntry.indexOf("(") + 1,
                      sugaEntry.indexOf(")"));
              multiSameFiged = true;
              boolean setToCheckLine = false;
              // "x2greaterthan" requires the answered x2 to be at least the value before ":". Each
              // rule that runs sets setToCheckLine, which skips the exact text comparison below.
              if (multiSameFiged && startStr.indexOf("x2greaterthan") != -1) {
                String value1 = startStr.substring(startStr.indexOf("x2greaterthan") + 14,
                        startStr.length());
                double x2 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
                double value2;
                if (value1.indexOf(",") != -1) {
                  value2 = new Double(value1.substring(0, value1.indexOf(",")));
                } else {
                  value2 = new Double(value1.substring(0, value1.indexOf(")")));
                }
                multiSameFiged = value2 >= x2;
                setToCheckLine = true;
              }
              if (multiSameFiged && startStr.indexOf("x1equals") != -1) {
                String value1 = startStr.substring(startStr.indexOf("x1equals") + 9,
                        startStr.length());
                double x1 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
                double value2;
                if (value1.indexOf(",") != -1) {
                  value2 = new Double(value1.substring(0, value1.indexOf(",")));
                } else {
                  value2 = new Double(value1.substring(0, value1.indexOf(")")));
                }
                multiSameFiged = value2 == x1;
                setToCheckLine = true;
              }
              // "xbetween" needs exact x1 and x2 values. A failure here also sets
              // answerOnceFeedback2.
              if (multiSameFiged && startStr.indexOf("xbetween") != -1) {
                String value1 = startStr.substring(startStr.indexOf("xbetween") + 9,
                        startStr.length());
                double x1 = new Double(value1.substring(0, value1.indexOf(",")));
                value1 = value1.substring(value1.indexOf(",") + 1, value1.length());
                double x2 = new Double(value1.substring(0, value1.indexOf(":")));
                value1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
                double value2 = new Double(value1.substring(0, value1.indexOf(",")));
                String value3 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
                double value4 = new Double(value3.substring(0, value3.indexOf(",")));
                multiSameFiged = (x1 == value2 && x2 == value4);
                this.answerOnceFeedback2 = (!multiSameFiged);
                setToCheckLine = true;
              }
              if (multiSameFiged && !setToCheckLine) {
                // Only the text from "at" onward is compared, so line names and labels do not
                // matter.
                sugaEntry = sugaEntry.substring(sugaEntry.indexOf("at"), sugaEntry.length());
                ansEntry = ansEntry.substring(ansEntry.indexOf("at"), ansEntry.length());
                StringTokenizer stp1 = new StringTokenizer(sugaEntry, "=");
                StringTokenizer stp2 = new StringTokenizer(ansEntry, "=");
                stp1.nextToken();
                stp2.nextToken();
                String value1 = stp1.nextToken().trim();
                String value2 = stp2.nextToken().trim();
                while (stp1.hasMoreTokens())
                  value1 = value1 + stp1.nextToken().trim();
                while (stp2.hasMoreTokens())
                  value2 = value2 + stp2.nextToken().trim();
                sugaEntry = value1;
                ansEntry = value2;
                multiSameFiged = sugaEntry.equals(ansEntry);
              }
              // The answered line's slope is found whether or not it matched. It is stored only
              // when lastLineSlope is still 0, and a vertical line stores 9999.
              String subStr1 = ansEntry.substring(ansEntry.indexOf("x1") + 3, ansEntry.length());
              double x1 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("y1") + 3, ansEntry.length());
              double y1 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("x2") + 3, ansEntry.length());
              double x2 = new Double(subStr1.substring(0, subStr1.indexOf(",")));
              subStr1 = ansEntry.substring(ansEntry.indexOf("y2") + 3, ansEntry.length());
              double y2 = new Double(subStr1.substring(0, subStr1.indexOf(")")));
              double slope = 9999.0D;
              if (x2 != x1)
                slope = (y2 - y1) / (x2 - x1);
              if (this.lastLineSlope == 0.0D)
                this.lastLineSlope = slope;
              if (multiSameFiged) {
                // A dashed line must be answered as dashed and a solid line as solid.
                if ((sugaEntry.indexOf("dash") != -1 && ansEntry.indexOf("dash") == -1)
                        || (sugaEntry.indexOf("dash") == -1 && ansEntry.indexOf("dash") != -1)) {
                  multiSameFiged = false;
                }
              }
            } else {
              multiSameFiged = false;
            }
            // lineWrong always reflects the most recent Line comparison, so a later line
            // overwrites an earlier result.
            this.lineWrong = (!multiSameFiged);
          } else if (sugaEntry.indexOf("Zone") != -1 && ansEntry.indexOf("Zone") != -1) {
            multiSameFiged = testEachFigedValue("Zone", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("VSegment") != -1) {
            multiSameFiged = testEachFigedValue("VSegment", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Arc") != -1 && ansEntry.indexOf("Arc") != -1
                  && !this.noTutArcCheck) {
            multiSameFiged = testEachFigedValue("Arc", sugaEntry, ansEntry);
          } else if (ansEntry.indexOf("Point") != -1 || sugaEntry.indexOf("Zone") != -1) {
            multiSameFiged = false;
          } else if (sugaEntry.indexOf("Circle") != -1) {
            multiSameFiged = testEachFigedValue("Circle", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Ellipse") != -1) {
            multiSameFiged = testEachFigedValue("Ellipse", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Hyperbola") != -1) {
            multiSameFiged = testEachFigedValue("Hyperbola", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("ParabolaConic") != -1) {
            multiSameFiged = testEachFigedValue("ParabolaConic", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Parabola") != -1) {
            multiSameFiged = testEachFigedValue("Parabola", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("SimpleAsymptote") != -1) {
            multiSameFiged = testEachFigedValue("SimpleAsymptote", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("SlantedAsymptote") != -1) {
            multiSameFiged = testEachFigedValue("SlantedAsymptote", sugaEntry, ansEntry);
          } else if (sugaEntry.indexOf("Vector") != -1) {
            if (sugaEntry.indexOf("x1") != -1) {
              String s1 = sugaEntry.substring(sugaEntry.indexOf("x1") + 3, sugaEntry.length());
              // The answer is cut at the suggestion's "x1" offset, so both sides are assumed to
              // share the same prefix length.
              String s2 = ansEntry.substring(sugaEntry.indexOf("x1") + 3, ansEntry.length());
              multiSameFiged = s1.equalsIgnoreCase(s2);
            }
          } else if (dotPlotFlag || sugaEntry.indexOf("Squares") != -1) {
            // collect the squares entries until the closing one, then compare them together
            if ((sugaEntry.indexOf("Squares") != -1) && (ansEntry.indexOf("SQUARES") != -1)) {
              // The suggestion uses "Squares" and the answer "SQUARES". dotPlotFlag is reset on
              // each entry of the outer token loop, so collection ends at the first suggested
              // entry ending in ")".
              dotPlotFlag = true;
            }
            if (dotPlotFlag) {
              tempStrSuga = tempStrSuga + sugaEntry;
              tempStrAns = tempStrAns + ansEntry;
              String sugaEntryLast = sugaEntry.substring(sugaEntry.length() - 1);
              if (sugaEntryLast.equals(")")) {
                dotPlotFlag = false;
                multiSameFiged = testEachFigedValue("Squares", tempStrSuga, tempStrAns);
              }
            }
          }
        }
        // an extra answered point is skipped and the same suggested entry is compared again
        if (!multiSameFiged && this.ignoreExtraPoint && ansEntry.indexOf("Point") != -1) {
          multiSameFiged = true;
          repeatCountOnce = true;
        }
      }
      // remaining answered entries are only accepted when they are points
      if (multiSameFiged && stAnsvalue.hasMoreTokens() && !stSugavalue.hasMoreTokens()
              && this.ignoreExtraPoint) {
        // Only the first leftover token is checked for being blank, while each later one must
        // contain "Point" unless it is blank.
        String extraEntry = stAnsvalue.nextToken();
        if (!extraEntry.trim().equals("")) {
          if (extraEntry.indexOf("Point") != -1) {
            while (stAnsvalue.hasMoreTokens() && multiSameFiged) {
              String nextEntry = stAnsvalue.nextToken();
              if (!nextEntry.trim().equals("") && nextEntry.indexOf("Point") == -1) {
                multiSameFiged = false;
              }
            }
          } else {
            multiSameFiged = false;
          }
        }
      }
      ansCorrect = multiSameFiged;
    }
    return ansCorrect;
  }
}
