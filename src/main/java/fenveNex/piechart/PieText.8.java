package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Colors;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <P>
 * Draw pies related to a student topic.
 **/
public class PieText extends PanelApplet implements Runnable, Messages,
      MouseListener, MouseMotionListener, KeyListener,
      MyPieMapChoiceListener {
   static int minSize = 500;
   static int SpaceLegend = 15;
   boolean drawTrame = false;
   boolean error = false;
   boolean noSendMessageCartoon = false;
   int display = 100;
   int nPie;
   int[] nTopic;
   int nTopicMax;
   boolean[] pieVisible;
   String[] namePie;
   int[][] max_val;
   int[][] cur_val;
   double[][] percent;
   int[][] startAngle;
   int[][] radian;
   int[][] currentRadian;
   double[][] ratio;
   int[][] group;
   int[] r;
   int tinyFntHeight;
   int pieHeight;
   double ratioHeight = 1.0;
   int gradeHeight;
   int legendHeight;
   int[] cx;
   int[] cy;
   int[][] translateX;
   int[][] translateY;
   int ap_height;
   int ap_width;
   protected TopicName[][] label;
   Color[][] col;
   int pieOut;
   int partOut;
   int partOutMem;
   int tutorSize;
   int currentAnim = 0;
   Graphics ggg;
   public Color bgColor = Color.white;
   public Color writeColor = Color.black;
   public Color nolinkColor = Color.darkGray;
   public int mouseX;
   public int mouseY;
   public TextPanel displayTopic;
   protected boolean endInit = false;
   protected boolean intError = false;
   protected boolean pleaseWait = false;
   public boolean multiDomains = false;
   protected String nameCartoon;
   protected boolean classReport = false;
   protected static int MypieY = 1;
   protected static int MypieBorderX = 7;
   protected static int MypieShadow = 2;
   protected int mypieW;
   protected int mypieH;
   protected boolean newTitleMode = false;
   protected int totalTitleBrSpaceReduce;
   protected boolean isSliceSelector = false;
   protected boolean light_mode = false;
   protected boolean orderLabelToSlice = false;
   protected int gradeSpace;
   boolean drawLegend;
   boolean drawLabel;
   boolean fillPie;
   boolean mouseMoveAllow;
   boolean modeReady;
   public boolean modeStudent;
   boolean mouseTranslate;
   boolean displayAboveName;
   boolean displayShortTitle;
   protected boolean printOn = false;

   /**
    * Builds the tutor message for the current display step and sends it to the cartoon panel. A
    * Vector holding the message key followed by the cartoon arguments goes out as "resetDisplay".
    */
   protected void sayMonit() {
      if (intError)
         stop();
      if (intError)
         return;
      if (label == null) {
         System.err.println("PIETEXT:  label exit");
         return;
      }
      Vector vCartoon = new Vector();
      String prefix = "";
      if (getParameter("tutorial_prefix") != null)
         prefix = getParameter("tutorial_prefix");
      switch (display) {
      case 1:
         int ii;
         if (pieIsHere(0)) {
            vCartoon.addElement(Text.getText().readHashtable(
                  prefix + "prerequisites_new"));
            ii = 0;
         }
         else {
            vCartoon.addElement(Text.getText().readHashtable(
                  prefix + "goal_new"));
            ii = 1;
         }
         vCartoon.addElement(new StringTokenizer(namePie[ii],
               "\n").nextToken());
         vCartoon.addElement(label[ii][partOut].getName());
         break;
      case 2:
         vCartoon.addElement(Text.getText().readHashtable(
               Colors.getLabel(label[pieOut][partOut].getColor())));
         vCartoon.addElement(label[pieOut][partOut].getName());
         break;
      case 3:
         vCartoon.addElement(new StringTokenizer(namePie[0],
               "\n").nextToken());
         break;
      case 4:
         vCartoon.addElement(new StringTokenizer(namePie[1],
               "\n").nextToken());
         break;
      case 5:
         vCartoon.addElement(new StringTokenizer(namePie[1],
               "\n").nextToken());
         break;
      case 6:
      case 25:
         if (multiDomains) {
            vCartoon.addElement(Text.getText().readHashtable("alldomains"));
            break;
         }
         String appletName = getParameter("myTopic");
         vCartoon.addElement(Text.getText().readHashtable(appletName));
         break;
      case 7:
      case 200:
      case 250:
         String name = getParameter("otherDomain");
         if (name == null || name.length() == 0)
            vCartoon.addElement("");
         else
            vCartoon.addElement(Text.getText().readHashtable(
                  name + "__" + name));
         break;
      case 8:
         int z;
         // Finds the slice whose group matches the selected topic; if none matches, z ends at
         // nTopicMax and the label lookup below goes past the last slice.
         for (z = 0; z < nTopicMax
               && group[displayTopic.getOneItemPie()][z] != displayTopic
                     .getOneItemTopic(); z++)
            ;
         vCartoon.addElement(Text.getText().readHashtable(
               label[displayTopic.getOneItemPie()][z].getLabel()));
         break;
      case 9:
      case 10:
         vCartoon.addElement(displayTopic.getOneItemName());
         break;
      // These steps send no tutor message.
      case 50:
         return;
      case 100:
         return;
      case 201:
         return;
      case 300:
         return;
      case 301:
         return;
      case 302:
         return;
      }
      Vector vNb = new Vector(2);
      // Steps 7 and 200 with both pies 3 and 4 full use the "tutormonit7-200full" text instead of
      // the per-step key.
      if ((display != 7 && display != 200)
            || (!isFull(3) || !isFull(4))) {
         String m = "";
         if (display == 6) {
            // Suffix order matters: "tab" replaces "_1pie", and "_block" is appended after either.
            if (nPie == 1)
               m += "_1pie";
            String explainTabPlayed = getParameter("explainTab");
            if (explainTabPlayed != null
                  && explainTabPlayed.equals("true"))
               m = "tab";
            explainTabPlayed = getParameter("blockLearning");
            if (explainTabPlayed != null
                  && explainTabPlayed.equals("true"))
               m += "_block";
         }
         // For steps 7 and 200, when pie 3 is present, the suffix is replaced by "s".
         if (pieIsHere(3) && (display == 7 || display == 200))
            m = "s";
         // A page parameter with the built key takes precedence over the text table entry.
         String monitNumber = getParameter(prefix + "tutormonit" + display
               + m);
         if (monitNumber != null && monitNumber.length() != 0)
            vNb.addElement(monitNumber);
         else
            vNb.addElement(Text.getText().readHashtable(
                  prefix + "tutormonit" + display + m));
      }
      else
         vNb.addElement(Text.getText().readHashtable(
               prefix + "tutormonit7-200full"));
      vNb.addElement(vCartoon);
      if (!noSendMessageCartoon)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               nameCartoon, "resetDisplay", vNb);
   }

   /**
    * Only pies 0 and 1 are checked; sets the error flag when neither is present.
    */
   protected int calcTutorFirstPie() {
      if (pieIsHere(0))
         return 0;
      if (pieIsHere(1))
         return 1;
      System.err
            .println("PieText: ### error: no pies found for the tutorial (only UNDER and CURRENT checked)");
      error = true;
      return -1;
   }

   protected void calcTutorPartOut() {
      // Returns -1 when neither pie 0 nor pie 1 is present, and the array lookups below then
      // throw.
      int ipie = calcTutorFirstPie();
      double lsm = 100D;
      double lsme = 100D;
      partOut = -1;
      if (getParameter("firstPartOutTutorial") != null) {
         StringTokenizer st = new StringTokenizer(
               getParameter("firstPartOutTutorial"), ",");
         // Each listed index is tried in turn, skipping parts whose current value is 0 or that are
         // assessed; the last token is kept even if it fails, and a non-numeric token throws
         // NumberFormatException.
         for (partOut = Integer.parseInt(st.nextToken()); (cur_val[ipie][partOut] == 0 || isAssess(
               ipie, partOut))
               && st.hasMoreTokens(); partOut = Integer.parseInt(st
               .nextToken()))
            ;
      }
      if (partOut == -1) {
         // First pass looks for the ratio nearest 80%, below 0.9, with a slice wider than 30
         // degrees; e.g. ratio 0.75 scores 5, and percent 0.1 gives 36 degrees, so it qualifies.
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < lsme
                  && ratio[ipie][i] < 0.90000000000000002D
                  && percent[ipie][i] * 360D > 30D && !isAssess(ipie, i)) {
               lsme = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      // Second pass drops the 30-degree width rule, and the third drops the 0.9 cap as well, so
      // each pass accepts more parts than the one before.
      if (partOut == -1) {
         lsme = 100D;
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < lsme
                  && ratio[ipie][i] < 0.90000000000000002D
                  && !isAssess(ipie, i)) {
               lsme = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      if (partOut == -1) {
         lsme = 100D;
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < lsme
                  && !isAssess(ipie, i)) {
               lsme = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      // prefer a part that has a current value
      if (partOut != -1 && cur_val[ipie][partOut] == 0) {
         for (int i = 0; i < nTopic[ipie]; i++)
            if (Math.abs(80D - 100D * ratio[ipie][i]) < lsme
                  && cur_val[ipie][i] != 0 && !isAssess(ipie, i)) {
               lsme = Math.abs(80D - 100D * ratio[ipie][i]);
               partOut = i;
            }

      }
      // Fallback when every part is assessed or no pass matched: the middle part, e.g. 7 topics
      // gives index 3.
      if (partOut == -1)
         partOut = nTopic[ipie] / 2;
   }

   protected void putFlags() {
      int f7 = 0;
      drawLegend = false;
      // Read before modeStudent is forced to true on the next lines, so it uses the value left by
      // the previous step.
      drawLabel = modeStudent || size().width > minSize;
      fillPie = true;
      mouseMoveAllow = false;
      modeReady = false;
      modeStudent = true;
      mouseTranslate = false;
      displayAboveName = true;
      if (orderLabelToSlice)
         displayAboveName = false;
      displayShortTitle = false;
      if (getParameter("displayShortTitle") != null
            && getParameter("displayShortTitle").equals("true"))
         displayShortTitle = true;
      pieOut = -1;
      boolean drawTop = !classReport;
      if (display < 3)
         drawTop = false;
      if (getParameter("overrideDrawOver") != null)
         drawTop = getParameter("overrideDrawOver").equals("true");
      // Resets all five pies and their labels; each display case below then turns on only the pies
      // it needs.
      for (int i = 0; i <= 4; i++) {
         pieVisible[i] = false;
         for (int j = 0; j < nTopic[i]; j++)
            label[i][j].setValues(cur_val[i][j], max_val[i][j], drawLabel,
                  drawTop, col[i][j], bgColor);

      }

      unsetLabelToDisplay();
      switch (display) {
      case 1:
         pieVisible[calcTutorFirstPie()] = true;
         calcTutorPartOut();
         fillPie = false;
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back",
               "disable", null);
         break;
      case 2:
         pieOut = calcTutorFirstPie();
         pieVisible[pieOut] = true;
         calcTutorPartOut();
         fillPie = false;
         break;
      case 3:
         pieVisible[0] = true;
         break;
      case 4:
         pieVisible[1] = true;
         break;
      case 5:
         pieVisible[2] = true;
         break;
      // Falls through into case 6, which also uses ready mode.
      case 50:
         modeReady = true;
      case 6:
      case 25:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         drawLabel = nPie == 1;
         mouseMoveAllow = true;
         mouseTranslate = true;
         break;
      case 7:
         displayAboveName = false;
         pieVisible[4] = true;
         pieVisible[3] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         break;
      // Steps 8 and 9 reset tutorSize and then fall through into step 10's layout; only step 10
      // keeps growing the text panel.
      case 8:
      case 9:
         tutorSize = 0;
      case 10:
         displayAboveName = false;
         // f7 marks the steps where the slice selected in displayTopic is made the outlying slice
         // and the mouse is placed on it.
         f7 = 1;
         pieVisible[4] = true;
         pieVisible[3] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         break;
      case 100:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = !classReport;
         modeStudent = false;
         mouseTranslate = true;
         break;
      case 200:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         break;
      case 201:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLegend = true;
         drawLabel = false;
         mouseMoveAllow = false;
         mouseTranslate = true;
         break;
      case 250:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLegend = true;
         mouseMoveAllow = true;
         modeReady = false;
         mouseTranslate = true;
         break;
      case 300:
         displayAboveName = false;
         pieVisible[3] = true;
         pieVisible[4] = true;
         drawLabel = false;
         drawLegend = false;
         mouseMoveAllow = true;
         modeReady = true;
         modeStudent = true;
         mouseTranslate = true;
         displayShortTitle = true;
         break;
      // Step 301 also draws unlinked text in the normal write color, then shares step 302's
      // layout.
      case 301:
         nolinkColor = writeColor;
      case 302:
         for (int i = 0; i <= 2; i++)
            pieVisible[i] = true;

         drawLabel = false;
         drawLegend = false;
         mouseMoveAllow = true;
         modeReady = true;
         mouseTranslate = true;
         displayShortTitle = true;
         // Throws NullPointerException if the teacherMode parameter is missing.
         modeStudent = !getParameter("teacherMode").equals("true");
         break;
      }
      if (isSliceSelector)
         drawLegend = false;
      if (light_mode)
         drawLegend = false;
      // A printed applet is drawn static: labels are on and all mouse interaction and ready mode
      // are off.
      if (Parameters.getParameter(this, "print", "").equals("applet")) {
         drawTrame = true;
         drawLabel = true;
         mouseMoveAllow = false;
         mouseTranslate = false;
         modeReady = false;
      }
      if (newTitleMode)
         gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5)
               - totalTitleBrSpaceReduce;
      else if (displayAboveName)
         gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5);
      else
         gradeHeight = (int) (tinyFntHeight
               * (displayShortTitle ? 2D : 3.5D));
      gradeHeight += gradeSpace;
      // The pie area is whatever height is left below the title block and above the legend, so
      // gradeHeight must be final here.
      pieHeight = (ap_height - gradeHeight) - legendHeight - SpaceLegend;
      if (display == 300 || display == 301 || display == 302)
         pieHeight = (int) (pieHeight * ratioHeight);
      // This order is required: the legend and centers come before the radius check, which comes
      // before label placement.
      makeLegend();
      makeCenters();
      valideR(fillPie);
      posLabel(false);
      if (modeReady)
         modeReadyOn(false);
      if (f7 != 0) {
         partOutMem = displayTopic.getOneItemTopic();
         pieOut = displayTopic.getOneItemPie();
         // Maps the topic id back to its slice index through group.
         for (partOut = 0; partOut < nTopicMax
               && group[pieOut][partOut] != partOutMem; partOut++)
            ;
      }
      drawTitle(ggg);
      if (pieOut != -1) {
         // Moves the outlying slice out and draws it at its full angle straight away, with no
         // animation.
         translateXY(pieOut, partOut);
         currentRadian[pieOut][partOut] = radian[pieOut][partOut];
      }
      redrawAll(ggg, false);
      if (display == 7 && displayTopic.getOneItemTopic() == -1)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next",
               "disable", null);
      if (display == 10) {
         // Each press of "next" on step 10 grows the panel by 2; when it cannot grow, both
         // navigation buttons are disabled.
         tutorSize += 2;
         if (!displayTopic.resize(tutorSize)) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                  "next", "disable", null);
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                  "back", "disable", null);
         }
      }
      else {
         displayTopic.initSize();
      }
      if (f7 != 0) {
         // place the mouse in the middle of the selected slice
         mouseX = cx[pieOut]
               + translateX[pieOut][partOut]
               + (int) ((r[pieOut] / 2)
                     * Math.cos((startAngle[pieOut][partOut] * Math.PI)
                           / 180D));
         mouseY = cy[pieOut]
               + translateY[pieOut][partOut]
               - (int) ((r[pieOut] / 2)
                     * Math.sin((startAngle[pieOut][partOut] * Math.PI)
                           / 180D));
         // Clearing first makes the following setTopic take effect even when the same topic is set
         // again.
         displayTopic.setTopic(-1, -1);
         displayTopic.setTopic(pieOut, partOutMem);
         displayTopic.setMouse(displayTopic.xPos + TextPanel.BorderLeft
               + 2, displayTopic.yPos + TextPanel.BorderTop
               + displayTopic.titleHeight + 2 + displayTopic.incSize
               + displayTopic.getOneItemNb()
               * displayTopic.ELEMENTH, display >= 9);
      }
      pleaseWait = false;
   }

   protected void putSomeFlags() {
      // Step 201 needs pie 1 and at least one of pies 0 or 2; otherwise it falls back to 200.
      if (display == 201
            && (!pieIsHere(1) || !pieIsHere(0) && !pieIsHere(2)))
         display = 200;
      String lqq = "";
      // The print menu entry is shown only on step 6; it is removed on the first step change after
      // that.
      if (display == 6 && !printOn) {
         lqq = "add";
         printOn = true;
      }
      else if (printOn) {
         lqq = "remove";
         printOn = false;
      }
      if (lqq.length() != 0) {
         Vector nb = new Vector(1);
         nb.addElement("print");
         Pack.addDebug(myPage, myMagic, myName, "Sending " + lqq
               + " print to MenuTop");
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "menutop", lqq, nb);
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "menutop", "addDone", null);
      }
      // The stored step is capped at 7, e.g. step 10 is stored as "7"; steps above 20 are not
      // stored.
      if (display <= 20)
         Pack.setMemory(myPage, myMagic, myName + "_stepPie", String
               .valueOf(Math.min(display, 7)));
      resetLabel();
   }

   /**
    * True only after init has finished and no animation is running; navigation is ignored until
    * then.
    */
   protected boolean noAnim() {
      if (currentAnim == 0 && endInit)
         return true;
      return false;
   }

   public boolean onBack() {
      dbPrint(1, "SAM: PieText onBack()\n");
      // Step 100 and running animations consume "back" without changing the step.
      if (display == 100 || !noAnim())
         return true;
      if (display == 1)
         return false;
      int olddisplay = display;
      display--;
      // Step skips mirror those in onNext, so that going back never lands on a step whose pie is
      // missing.
      if (display == 5 && nPie == 1)
         display = 2;
      if (display == 5 && !pieIsHere(2))
         display = 4;
      if (display == 3 && !pieIsHere(0))
         display = 2;
      if (olddisplay == 7 && displayTopic.getOneItemTopic() == -1)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next",
               "enable", null);
      putSomeFlags();
      switch (display) {
      case 6:
         ggg.setColor(bgColor);
         ggg.fillRect(MypieBorderX, MypieY, mypieW + MypieShadow, mypieH
               + MypieShadow);
         // With several pies, going back from 7 to 6 runs the unmerge animation instead of a full
         // redraw.
         if (nPie > 1) {
            unmerge();
            sayMonit();
            return true;
         }
         break;
      }
      ggg.setColor(bgColor);
      ggg.fillRect(0, 0, ap_width, gradeHeight + pieHeight
            + (orderLabelToSlice ? 100 : 0));
      drawMyPie();
      putFlags();
      sayMonit();
      repaint();
      return true;
   }

   public boolean onNext() {
      if (display == 100 || !noAnim())
         return true;
      int olddisplay = display;
      // Step 10 repeats on "next", growing the panel each time instead of advancing.
      if (display != 10)
         display++;
      if (display == 2)
         Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
               "back", "enable", null);
      if (display == 3 && nPie == 1)
         display = 6;
      if (display == 3 && !pieIsHere(0))
         display = 4;
      if (display == 5 && !pieIsHere(2))
         display = 6;
      String stopTutor = getParameter("stopTutor");
      // Returning false hands "next" back to the caller, ending the tutorial here.
      if (stopTutor != null && stopTutor.equals("true") && display > 6)
         return false;
      String isGameOver = getParameter("isGameOver");
      if (display == 7 && isGameOver != null && isGameOver.equals("1"))
         return false;
      putSomeFlags();
      switch (olddisplay) {
      // Leaving step 1 animates the slice outward instead of redrawing.
      case 1:
         outPart();
         sayMonit();
         return true;

      case 2:
         // From step 2 to a single-pie step, labels are shown and the pie fills by animation; the
         // path to step 6 falls through to a full redraw.
         if (display != 6) {
            for (int j = 0; j <= 4; j++) {
               for (int i = 0; i < nTopic[j]; i++)
                  label[j][i].setOver(true);

            }

            sayMonit();
            posLabel(true);
            redrawAll(ggg, false);
            fillPieBegin();
            return true;
         }
         break;
      case 6:
         Pack.setMemory(myPage, myMagic, myName + "-display7", "true");
         // Merge animation runs only when there are several pies or pie 3 exists.
         if (nPie <= 1 && !pieIsHere(3)) {
            break;
         }
         merge();
         sayMonit();
         return true;
      }
      ggg.setColor(bgColor);
      ggg.fillRect(0, 0, ap_width, gradeHeight + pieHeight);
      drawMyPie();
      putFlags();
      sayMonit();
      repaint();
      return true;
   }
}
