package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;


public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable, UndoObjectInterface
{
    //~ Fields and constants ---------------------------------------------------------------------------------------------------------------------------------

    protected boolean needsClearMessage = false;
    private String chk1 = ""; // Check messages for tutorial mode.
    private String chk2 = "";
    protected boolean sleep = false;
    protected boolean tutorMode;
    protected boolean tutorDebug = false;
    protected boolean graphDrawn = false;

    // 1 = function, 2 = parametric, 3 = polar
    protected int gcMode = 1;
    protected String gcColor;

    // this activates the rulerCompass(RC) components
    public boolean isUseRulerCompass = false;

    public double radian = 1.0;

    protected String myForm;

    protected String myFormDK;

    protected long animation_start_time;

    protected String animation_dalay = "";
    protected int animation_time;

    public boolean didRulerMeasureCall = false;
    public boolean didProtractorCall = false;

    public boolean graphMoved = false;

    protected long robotMouseMoveAnimationStartTime;
    protected int robotMouseMoveTime = 300;
    /**
     * This is integer division, so the per-tick delay is truncated. For example, a step count of 8
     * gives 37, not 37.5. It depends on robotMouseMoveTime being declared and initialised above.
     */
    protected int robotMouseMoveAnimationDelay = robotMouseMoveTime / robotMouseMoveStep;
    protected boolean robotMouseMoveAnimationStart = false;

    protected int robotMouseMoveToX;
    protected int robotMouseMoveToY;
    protected int robotMouseMoveCurrentX;
    protected int robotMouseMoveCurrentY;


    /**
     * Disabling turns every drawing colour grey except colorHideWhite, which stays white. Enabling
     * restores the colours through initColors.
     */
    public void enable(boolean istrue)
    {
        if (istrue)
        {
            sleep = false;
            initColors();
        }
        else
        {
            sleep = true;
            colorBlack = Color.lightGray;
            colorTool = Color.lightGray;
            colorToolInactive = Color.lightGray;
            colorArrow = Color.lightGray;
            colorCloser = Color.lightGray;
            colorPen = Color.lightGray;
            colorGrid = Color.lightGray;
            colorHideGray = Color.lightGray;
            colorHideWhite = Color.white;
            colorSolution = Color.lightGray;
            colorPoint = Color.lightGray;
            colorZone = Color.lightGray;
            colorDebug = Color.lightGray;
        }
        RedrawFigure();
    } // end enable

    public void SendEvent(int i)
    {
        OnEvent(i);
    } // end SendEvent

    /**
     * The delay is passed as a string to the module's timer, which later sends name back as a
     * message.
     */
    private void setTimer(String name, String time)
    {
        java.util.Vector v = new java.util.Vector(2);
        v.addElement(name);
        v.addElement(time);
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", v);
    }

    /**
     * This returns true at the first user-drawn element. An empty figure returns false.
     */
    public boolean hasContentChanged_()
    {
        boolean result = false;
        ContainerFEIterator iter;

        iter = FigureElements.getIterator();
        while (!iter.isLast())
        {
            if (iter.Current().GetIsUserDrawn())
            {
                result = true;
                break;
            }

            iter.Next();
        }

        return result;
    }

    /**
     * Branch order matters, because several branches return early and skip everything after them.
     */
    public void rcptMessage(String fromPage, String fromMagic, String fromName, String message, Object first, Vector rest)
    {
        boolean hasCall;

        // calNewC starts the compass animation; its progress is driven by animBeep timer ticks.
        if (message.equals("calNewC"))
        {
            if (currentTool instanceof TlCompassSimple4)
            {
                animation_start_time = System.currentTimeMillis();
                animation_time = ((TlCompassSimple4) currentTool).compassMovingTime;
                animation_dalay = ((TlCompassSimple4) currentTool).delayTime;

                setTimer("animBeep", animation_dalay);
            }
        }
        else if (!message.equals("animBeep") && (currentTool instanceof TlCompassSimple4))
        {
            ((TlCompassSimple4) currentTool).animationDone = true;
            Pack.sendMessageNow(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "animBeep");
        }

        if (message.equals("animBeep"))
        {
            long current_time = System.currentTimeMillis();
            long timeElapsed = (current_time - animation_start_time);

            if (timeElapsed <= animation_time)
            {
                // Each tick moves newXC/newYC a fraction of the remaining distance from their
                // current value, not from the start, so the motion slows near the end. For
                // example, with animation_time 1000 and 250 ms elapsed, the compass moves a
                // quarter of the way.
                float percentage = (float) timeElapsed / animation_time;

                double newXC = ((TlCompassSimple4) currentTool).newXC;
                double newYC = ((TlCompassSimple4) currentTool).newYC;

                double destinationX = ((TlCompass) currentTool).xc;
                double destinationY = ((TlCompass) currentTool).yc;

                ((TlCompassSimple4) currentTool).newXC = newXC + percentage * (destinationX - newXC);
                ((TlCompassSimple4) currentTool).newYC = newYC + percentage * (destinationY - newYC);
                RedrawFigure();
                setTimer("animBeep", animation_dalay);
                ((TlCompassSimple4) currentTool).animationDone = false;
            }
            else
            {
                ((TlCompassSimple4) currentTool).animationDone = true;
            }
        }

        if (message == null) return;

        if (message.equals("sendEvent"))
        {
            // keyboard buffer for debug
            if (PanelApplet.doLogKeys)
            {
                PanelApplet.panelLogKeys.append(((Integer) first).intValue());
                PanelApplet.panelLogKeys.append(';');
            }

            // With multi-undo, event 3003 is forwarded to the multi-undo target and not handled
            // here. The return skips every later branch.
            if (multiUndo && ((Integer) first).intValue() == 3003)
            {
                Pack.sendMessage(myPage, myMagic, myName, multiUndoPage, myMagic, multiUndoName, "sendEvent", first);
                return;
            }

            SendEvent(((Integer) first).intValue());
        }

        if (message.equals("submitURLhelp_rqst"))
        {
            // A reply is sent only when answerHelp is set and non-empty.
            if ((getParameter("answerHelp") != null) && !getParameter("answerHelp").equals(""))
            {
                String externalAnswerString[] = new String[2];
                externalAnswerString[0] = getParameter("answerHelp");
                externalAnswerString[1] = getFigedValue(true);

                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURLhelp_ack", externalAnswerString);
            }
        }

        if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b"))
        {
            // The don't-know submit is handled only while neither feature0186 nor feature0186b is
            // removed. A pending name is committed before the content is checked.
            if ((myFormDK != null) && (message.equals("submitURL" + myFormDK + "_rqst")))
            {
                if ((oldTool != null) && (oldTool.isToolNamer()))
                {
                    (( TlNamer ) oldTool ).NameNow();

                    oldTool = null;
                }

                if (display_dontknow_IF(hasContentChanged_(), !needsClearMessage, fromPage, fromMagic, fromName, myFormDK))
                    needsClearMessage = true;
            }
        }

        if (message.equals("submitURL" + myForm + "_rqst"))
        {
            String msgIncomplete;
            String inLine;
            String msgErr = "";
            boolean testInvalid = false;

            // for external global compare:answer
            String msgByJavaScriptIF = "";

            int hte = 0;

            if ((oldTool != null) && (oldTool.isToolNamer()))
            {
                (( TlNamer ) oldTool ).NameNow();

                oldTool = null;
            }

            msgIncomplete = getParameter("msg_incomplete");

            // A non-blank msg_incomplete turns on the completeness check.
            if ((msgIncomplete != null) && (msgIncomplete.trim().length() > 0))
                hasCall = true;
            else
                hasCall = false;

            if (getParameter("test_invalid") != null && getParameter("test_invalid").equals("true"))
            {
                testInvalid = true;
                msgErr = isAnswerValid();
            }

            if (!Pack.removeFix("feature0155"))
            {
                // The JavaScript check is consulted only when the built-in validity test passed. A
                // non-empty reply replaces msgErr. An exception is only logged, and msgErr keeps
                // its value.
                if (msgErr.equals("Correct") && (getParameter("enableJavaScriptIF") != null) && (getParameter("enableJavaScriptIF").equalsIgnoreCase("true")))
                {
                    try
                    {
                        String jsIFAnswerStr = getFigedValue(true);

                        if (!Pack.removeFix("fix0451"))
                        {
                            String tabedIfnum = (getParameter("tabedIFNum") == null) ? "" : getParameter("tabedIFNum");

                            // The answer is escaped with jsAddSlashes before being embedded in the
                            // script call. A missing tabedIFNum is passed as an empty string.
                            String requestJSO = "getJavaScriptIF(\"figed\",\"" +
                                                        jsAddSlashes(jsIFAnswerStr) + "\"" +
                                                ",\"" + tabedIfnum + "\"" +");";

                            msgByJavaScriptIF = (String) javascriptOne(requestJSO);
                        }
                        else
                            msgByJavaScriptIF = (String) javascriptOne("getJavaScriptIF(\"figed\",\"" + jsAddSlashes(jsIFAnswerStr) + "\");");

                        if (msgByJavaScriptIF != null && !msgByJavaScriptIF.equals(""))
                            msgErr = msgByJavaScriptIF;
                    }
                    catch (Exception e)
                    {
                        System.out.println("An Error has occured in JavaScript IF!");
                    }
                }
            }

            if (tutorMode) // call check to set messages for tutorial mode.
                translateCheck(isConstructionOK(true, false), true);

            // look for an arc or circle drawn by the user
            ContainerFEIterator iter = FigureElements.getIterator();
            while (!iter.isLast())
            {
                if (iter.Current().GetIsUserDrawn())
                {
                    if ((iter.Current().isArc()) || (iter.Current().isCircle()))
                        hte = 1;
                }

                iter.Next();
            }

            // hard code again hte to override
            if (!Pack.removeFix("fix0187"))
                hte = (arcCircleDrawn && lineDrawn) ? 1 : 0;

            // A submission is rejected only while no message is pending. It is rejected when a
            // required part is incomplete, when the validity test fails, when rulers and compasses
            // are required but no user arc/circle was found, or when the tutor check is not
            // Correct. Once needsClearMessage is set, the next submit goes straight through.
            if (!needsClearMessage && ((hasCall && !isAnswerComplete()) || (testInvalid && (!msgErr.equals("Correct") || (isUseRulerCompass && (hte == 0)))) || (!chk1.equals("Correct") && tutorMode)))
            {
                // 3. If check with check incomplete check type....
                if (tutorMode) // call check to set messages for tutorial mode.
                {
                    inLine = chk1;

                    boolean isFirstRun = true;

                    if (tutorDebug)
                        System.out.println("Figed: chk1=" + chk1 + " chk2=" + chk2);

                    msgIncomplete = null; // Must start with null so we check all matches.

                    // This loop runs at most twice. The first pass tries the parameter named by
                    // chk1, then chk1_token, chk1_token_token and so on for each token of chk2,
                    // and the last one found wins. A pass that finds nothing and is not the first
                    // falls back to the wrongfiged text, so msgIncomplete is non-null after the
                    // loop whenever chk1 is not Correct.
                    while (!chk1.equals("Correct") && (msgIncomplete == null))
                    {
                        if (chk1.startsWith("Ghost") && !isFirstRun) // Ghost testing.
                            inLine = "WrongPosition" + chk1.substring(5, chk1.length() - 1);

                        msgIncomplete = getParameter(inLine);

                        if (chk2 != null)
                        {
                            StringTokenizer st = new StringTokenizer(chk2, " ,", false);

                            while (st.hasMoreTokens())
                            {
                                String token = st.nextToken();
                                inLine += ("_" + token);

                                String translation = getParameter(inLine);

                                if (translation != null)
                                {
                                    if (tutorDebug)
                                        System.out.println("Figed: read " + inLine);

                                    msgIncomplete = translation;
                                }
                                else if (tutorDebug)
                                    System.out.println("Figed: dump " + inLine);
                            }
                        }

                        if (msgIncomplete == null)
                        {
                            if (!isFirstRun)
                            {
                                msgIncomplete = Text.getText().readHashtable("wrongfiged");
                            }
                        }

                        isFirstRun = false;
                    }

                    // msgIncomplete can only be null here when chk1 is Correct, and that case is
                    // tested first, so equals is never called on null. A tutor parameter whose
                    // value is "correct" is treated like a correct construction.
                    if (chk1.equals("Correct") || msgIncomplete.equals("correct"))
                    {
                        if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("true") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedassess");
                        else if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("index") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedindex");
                        else if ((getParameter("lastPage") != null) && (getParameter("lastPage").equals("question") == true))
                            msgIncomplete = Text.getText().readHashtable("correctfigedquestion");
                        else
                            msgIncomplete = Text.getText().readHashtable("correctfiged");
                    }
                }
                else if (!msgErr.equals("Correct"))
                {
                    msgIncomplete = getParameter("msg_invalid_" + msgErr);
                }
                else if (hte == 0)
                    msgIncomplete = Text.getText().readHashtable("figed_userulercompass");

                if (!Pack.removeFix("feature0155"))
                {
                    // this is for external check global compare:answer
                    if ((getParameter("enableJavaScriptIF") != null) && (getParameter("enableJavaScriptIF").equalsIgnoreCase("true")))
                    {
                        // The JavaScript reply is shown only if it became msgErr and is not
                        // Correct.
                        if ((msgByJavaScriptIF != null) && msgByJavaScriptIF.equals(msgErr) && !msgErr.equals("Correct"))
                            msgIncomplete = msgByJavaScriptIF;
                    }
                }

                // Send cancel first and then cartoon.
                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_cancel", null);

                if (!Pack.removeFix("feature0102") && (getParameter("js_cartoon") != null) && (getParameter("js_cartoon").startsWith("hideCartoon:")))
                    setCartoon(msgIncomplete);
                else
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", (Object) msgIncomplete);

                needsClearMessage = true;
            }
            else
            {
                // 4. do all the submits.
                String[] ansproResult = getAnsproResult(true);

                // index 16 holds the global check result
                boolean isCloseDistances = ansproResult[16].equals("CloseDistance");

                if (isCloseDistances)
                {
                    // make it the same answerproperty as WrongDistance
                    ansproResult[16] = "WrongDistance";
                    String msgIncompleteWrongDistance = Text.getText().readHashtable("closedistance");

                    Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_cancel", null);

                    if (!Pack.removeFix("feature0102") && (getParameter("js_cartoon") != null) && (getParameter("js_cartoon").startsWith("hideCartoon:")))
                        setCartoon(msgIncompleteWrongDistance);
                    else
                        Pack.sendMessage(myPage, myMagic, myName, getParameter("cartoon_page"), myMagic, "cartoon", "resetDisplay", (Object) msgIncompleteWrongDistance);

                    needsClearMessage = true;
                }
                else
                {
                    if (!Pack.removeFix("fix0489"))
                    {
                        if (getParameter("ansed_companion") != null)
                        {
                            Object ansedObj;

                            ansedObj = Pack.getObject(myPage, myMagic, getParameter("ansed_companion"));

                            // If the companion AnsEd reports no changed content, both tool-use
                            // checks are treated as done so they cannot fail.
                            if ((ansedObj != null) && ansedObj instanceof AnsEd && !(( AnsEd ) ansedObj).hasContentChangedRecall())
                            {
                                didProtractorCall = true;
                                didRulerMeasureCall = true;
                            }
                        }
                    }

                    int c = 0;

                    // The loop fills 4 slots for every 3 anspro entries starting at slot 2, so the
                    // array is sized as an upper bound. For example, 18 entries fill slots 2 to
                    // 25. ansproResult must have a length that is a multiple of 3, and at least 17
                    // entries, because index 16 is read.
                    String[] msgReturnedArray = new String[4 * ansproResult.length + 2 + (PanelApplet.doLogKeys ? 2 : 0) + (isSimpleFormat ? 2 : 0)];
                    msgReturnedArray[0] = getParameter("name_fig");

                    // A correct answer is sent as getFigedValue(false); any other answer as
                    // getFigedValue(true).
                    if (ansproResult[16].equals("Correct"))
                        msgReturnedArray[1] = getFigedValue(false);
                    else
                        msgReturnedArray[1] = getFigedValue(true);

                    int x;
                    int k = 0;

                    for (x = 0; x < ansproResult.length; x += 3)
                    {
                        msgReturnedArray[2 + k] = getParameter("name_anspro") + ansproResult[x];
                        msgReturnedArray[3 + k] = ansproResult[x + 1];
                        msgReturnedArray[4 + k] = getParameter("name_anspro") + ansproResult[x] + "_arg";
                        msgReturnedArray[5 + k] = ansproResult[x + 2];

                        // With checkNullRulerMeasureCall, the value result is replaced by whether
                        // the ruler measure was used.
                        if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")))
                        {
                            if (ansproResult[x].equals("value"))
                                msgReturnedArray[3 + k] = didRulerMeasureCall ? "Correct" : "Incorrect";
                        }

                        if (!Pack.removeFix("feature0068"))
                        {
                            // A missing protractor call overrides the value result, and it is
                            // applied after the ruler override, so it wins.
                            if ((getParameter("msg_invalid_NullProtractorCall") != null) && ansproResult[x].equals("value") && !didProtractorCall)
                                msgReturnedArray[3 + k] = "noProtractorUsed";
                        }
                        k += 4;
                    }

                    // c is the first free slot after the name/value/arg pairs. The optional
                    // shortAnswer and debug pairs go there.
                    c = 2 + k;

                    if (isSimpleFormat)
                    {
                        msgReturnedArray[c++] = "shortAnswer";
                        msgReturnedArray[c++] = "true";
                    }

                    if (PanelApplet.doLogKeys)
                    {
                        msgReturnedArray[c++] = "debug_logfile";
                        msgReturnedArray[c] = PanelApplet.panelLogKeys.toString();

                        // The key log is sent only if it contains ERROR; otherwise the slot is an
                        // empty string. The buffer and its start time are reset in both cases.
                        if (msgReturnedArray[c].indexOf("ERROR") == -1)
                            msgReturnedArray[c] = "";

                        PanelApplet.panelLogKeys = new StringBuffer();
                        PanelApplet.timeLogKeys = System.currentTimeMillis();
                    }

                    Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "submitURL" + myForm + "_ack", msgReturnedArray);
                }
            }
        }

        if (message.equals("askForRepaint"))
            this.repaintFigure();

        if (message.equals("sleep"))
        {
            UnboldLines();
            // The active tool is kept in secondTool so wakeUp can restore it. insertAnswer clears
            // it, so a wakeUp after an insert restores no tool.
            secondTool = currentTool;
            this.SetTool(null);
            enable(false);

            this.validate();
        }

        if (message.equals("wakeUp"))
        {
            if (!Parameters.getParameter(this, "noSetToolAsFigedWakeUp", false))
            {
                currentTool = secondTool;
                this.SetTool(currentTool);
            }

            enable(true);

            this.validate();
        }

        checkSetTab(message, first);

        if (message.equals("focusGained"))
        {
            this.requestFocus();
            hasFocus = true;
            repaintFigure();
        }

        if (message.equals("setXAxis"))
        {
            // NaN or infinite input is rejected before SaveUndo, so no undo step is recorded for
            // it.
            if ((((Double) first).isNaN()) || (((Double) first).isInfinite()))
                return;

            // The value before the change is captured before SaveUndo so compareFeB4 can compare
            // against it.
            String figedBefore = FigureElements.getFigedValue(true);

            SaveUndo();
            FigureElements.SetXAxis(((Double) first).doubleValue());
            repaintFigure();

            compareFeB4(figedBefore);
        }

        if (message.equals("setYAxis"))
        {
            if ((((Double) first).isNaN()) || (((Double) first).isInfinite()))
                return;

            String figedBefore = FigureElements.getFigedValue(true);

            SaveUndo();
            FigureElements.SetYAxis(((Double) first).doubleValue());
            repaintFigure();

            compareFeB4(figedBefore);
        }

        if (message.equals("setPoint"))
        {
            if ((Double.isNaN(((double[]) first)[0])) || (Double.isNaN(((double[]) first)[1])) || (Double.isInfinite(((double[]) first)[0])) || (Double.isInfinite(((double[]) first)[1])))
                return;

            setPoint(((double[]) first)[0], ((double[]) first)[1]);

            if (tutorMode)
                sendDynamicFeedBack(false);
        }

        if (message.equals("replyIfToolIsEraser"))
        {
            if ((currentTool != null) && (currentTool.isToolEraser()))
            {
                Pack.sendMessage(myPage, myMagic, myName, fromPage, fromMagic, fromName, "toolIsEraser", null);
            }
        }

        if (message.equals("resetNeedsClearMessage"))
            needsClearMessage = false;

        if (message.equals("disableEvents"))
        {
            // With disableDisableEvents set to "true", both disableEvents and enableEvents are
            // no-ops. Both return early.
            if ((getParameter("disableDisableEvents") == null) || !getParameter("disableDisableEvents").equals("true"))
            {
                enableEvents = false;
            }

            return;
        }

        if (message.equals("enableEvents"))
        {
            if ((getParameter("disableDisableEvents") == null) || !getParameter("disableDisableEvents").equals("true"))
            {
                enableEvents = true;
            }

            return;
        }

        if (message.equals("insertAnswer"))
        {
            // The flag is on only for the duration of ResetFigure below. If ResetFigure throws,
            // the flag stays on.
            FigureElements.recalcZoneXInterceptH = true;
            graphDrawn = true;

            secondTool = null;

            // Fig ed needs a wake up so an insert does it.
            this.SetTool(null);
            PD("insertAnswer...(2) ----  " + ((Vector) first).elementAt(0));

            ResetFigure("constructed; " + ((Vector) first).elementAt(0));

            // Only an answer inserted by solve counts as having used the ruler, the protractor and
            // a graph move.
            if (fromName.equals("solve"))
            {
                if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")))
                    didRulerMeasureCall = true;
            }
            if (fromName.equals("solve"))
            {
                if (getParameter("msg_invalid_NullProtractorCall") != null)
                    didProtractorCall = true;
            }

            if (fromName.equals("solve"))
            {
                if (getParameter("msg_invalid_NoMoveGraph") != null)
                    graphMoved = true;
            }
            FigureElements.recalcZoneXInterceptH = false;
        }

        if (message.equals("insertExpressionNoResetString"))
        {
            addFunction((String) first, gcMode, gcColor, false, false, 0);
            repaintFigure();
        }

        // The graph mode only affects later insertExpressionNoResetString messages.
        if (message.equals("gcFunction"))
        {
            gcMode = 1;
            return;
        }

        if (message.equals("gcParametric"))
        {
            gcMode = 2;
            return;
        }

        if (message.equals("gcPolar"))
        {
            gcMode = 3;
            return;
        }

        if (message.equals("initRepaint"))
        {
            this.initRepaint();
            return;
        }

        if (message.equals("robotMouseMove"))
        {
            if (robotMouseMoveAnimationStart)
            {
                long current_time = System.currentTimeMillis();
                long timeElapsed = (current_time - robotMouseMoveAnimationStartTime);

                if (timeElapsed <= robotMouseMoveTime)
                {
                    float step = (float) timeElapsed / robotMouseMoveTime;

                    // The step is interpolated from a fixed start point to the target. The
                    // panel-relative result is turned into screen coordinates by adding the
                    // component's offset in the panel page and the applet's screen location. For
                    // example, with 150 of 300 ms elapsed and x going from 10 to 50, the relative
                    // x is 30.
                    int x = (int) (robotMouseMoveCurrentX + step * (robotMouseMoveToX - robotMouseMoveCurrentX) + getLocationInPanelPage().x + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().x);
                    int y = (int) (robotMouseMoveCurrentY + step * (robotMouseMoveToY - robotMouseMoveCurrentY) + getLocationInPanelPage().y + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().y);

                    try
                    {
                        // Robot is loaded by reflection, so a runtime that lacks or refuses it
                        // only logs the failure and the timer keeps running.
                        Class robot = Class.forName("java.awt.Robot");
                        Object rob = robot.newInstance();
                        Class c[] = new Class[]
                                        { int.class, int.class };
                        Object p[] = new Object[]
                                        { new Integer(x), new Integer(y), };
                        robot.getMethod("mouseMove", c).invoke(rob, p);
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Robot Mouse Move Failed: " + ex);
                    }

                    setTimer("robotMouseMove", String.valueOf(robotMouseMoveAnimationDelay));
                }
                else
                {
                    robotMouseMoveAnimationStart = false;
                    Pack.sendMessageNow(myPage, myMagic, myName, "module", myMagic, "timer", "stopTimer", "robotMouseMove");

                    try
                    {
                        Class robot = Class.forName("java.awt.Robot");
                        Object rob = robot.newInstance();
                        Class c[] = new Class[]
                                        { int.class, int.class };
                        // After time runs out, the pointer is placed exactly on the target,
                        // because the last tick may stop short of it.
                        Object p[] = new Object[]
                                        { new Integer(robotMouseMoveToX + getLocationInPanelPage().x + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().x), new Integer(robotMouseMoveToY + getLocationInPanelPage().y + (( PanelApplet ) getPanelPageParent()).getLocationOnScreen().y), };

                        robot.getMethod("mouseMove", c).invoke(rob, p);
                        System.out.println("Robot animation end ");
                        this.repaintFigure();
                    }
                    catch (Exception ex)
                    {
                        System.out.println("Robot Mouse Move Failed: " + ex);
                    }
                }
            }
        }
    }

    protected void setPoint(double fx, double fy)
    {
        String figedBefore = FigureElements.getFigedValue(true);
        SaveUndo();
        // Grid coordinates are converted to screen coordinates, because the drawn point is stored
        // in screen coordinates.
        AddFigureElement(new fePointDrawn(null, FigureElements.ToCoordScreenX(fx), FigureElements.ToCoordScreenY(fy)));

        ContainerFEIterator iter = FigureElements.getIterator();
        // The graph is rechecked at most once, and only if some function is hidden white.
        while (!iter.isLast())
        {
            if (iter.Current().isFunction() && iter.Current().isHideWhite())
            {
                CheckGraph();
                break;
            }
            iter.Next();
        }

        repaintFigure();

        compareFeB4(figedBefore);
    }

    protected boolean pointIsVisible(double x, double y)
    {
        double left = FigureElements.ToCoordGridX(mouseX(0.0));
        double right = FigureElements.ToCoordGridX(mouseX(mySize().width));
        double bottom = FigureElements.ToCoordGridY(mouseY(mySize().height));
        double top = FigureElements.ToCoordGridY(mouseY(0.0));

        // Bounds are inclusive. Bottom comes from the lower screen edge because screen y grows
        // downward.
        if ((x >= left) && (x <= right) && (y >= bottom) && (y <= top))
            return true;
        else
            return false;
    }

    public void SetRadian(double d)
    {
        radian = d;
    }
}
