package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Color;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/**
 *   Class <b>AnsEd</b> is a subclass of class EqAns and, consequently, of all their
 *  parent classes.
 */
public class AnsEd extends EqAns implements Runnable, Messages, MediaPopupContainer, MediaDnD,
 MemoryInterface, UndoObjectInterface {
    Thread bar_thread;
    protected int onEventID;

    public boolean Drag = false;
    public eqBase theCaret;
    public boolean newCarDrag = false;
    public String newCaretSelection;
    protected String attrAction = "http://www.post.example/cgi/misc/post-query";
    protected String attrResult = "EQUATION";
    private String attrMainHtml = "_self";

    public boolean isNewSelection = false;
    public boolean selectAllWhenEval = true;

    public boolean setCommaIfThousand = false;
    public boolean setDecimalNotation = false;
    public boolean commaIfThousand = false;
    public boolean decimalNotation = false;
    public long timeInit;
    public long timeStart;
    public long timeStop;

    public eqCanvas equaCanvas;
    public double radian = 1;
    protected boolean allowCopyPaste = true;
    protected boolean allowCPOnlyDrag = false;
    public boolean useCutPaste = true;
    protected boolean justEval = false;
    public String ansedRedrawCallTut = "";
    public boolean pasteClipboardAsBold = false;

    public String getRecall(boolean recall) {
        if (isNewSelection && newCarDrag) {
            String s = niceExpr(newCaretSelection);
            newCarDrag = true;
            return s;
        }
        if (!recall) {
            return PurgeBreaks(PurgeRnd(theCaret.EquationToString()));
        }
        return getAnsedAnswer();
    }

    public void copyClipboard() {
        if (!allowCopyPaste)
            return;
        // recall is true when a drag is active or a new caret selection is being dragged; the
        // getContent* calls receive its negation, so they are told whether to take the whole
        // equation rather than the selection.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        setClipboard(getContentType(!recall), getContentDouble(!recall), getContentText(!recall), getContentObject(!recall));
    }

    public void setDnDClipboard() {
        String s = getParameter("dndType");
        // Same recall rule as copyClipboard, so a drag-and-drop carries exactly what a copy would.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        // An empty or absent "dndType" parameter falls back to the type derived from the content
        // itself.
        if (s == null || s.length() == 0) {
            s = getContentType(!recall);
        }
        setDnDClipboard(s, getContentDouble(!recall), getContentText(!recall), getContentObject(!recall));
    }

    public void cutClipboard() {
        if (!allowCopyPaste || !useCutPaste)
            return;
        // Cut copies first and then rebuilds the equation only when a selection exists; with no
        // drag or new selection the cut leaves the equation unchanged.
        boolean recall = !(!Drag && (!isNewSelection || !newCarDrag));
        copyClipboard();
        if (Drag || (isNewSelection && newCarDrag)) {
            theMakeEquation.ReMkEq();
            redraw_eq();
        }

    }

    /**
     * @param s String   content type
     * @param d double   content value
     * @param s1 String   content text
     * @param obj
     */
    public void pasteClipboard(String s, double d, String s1, Object obj) {
        if (!allowCopyPaste || !useCutPaste)
            return;

        // Foreign content types are mapped through the pasteAllowed and pasteTxtAllowed lists
        // before the branch below picks equation or text handling; an unlisted type matches
        // neither branch and the paste does nothing.
        String s0 = typeToPasteType(s);
        if (s0 != null && s0.equals("ansed") && s1 != null) {
            // When allowCPOnlyDrag is set, a paste is accepted only while a drag is active.
            if ((Drag || !allowCPOnlyDrag)) {
                // With "noroundingpaste" true, a pasted "\rnd;[a;b]" keeps only the text between
                // the first ';' after the marker and the next ']', so "\rnd;[2;3.14159]" pastes as
                // "3.14159". Anything around the rounding marker is dropped.
                if (!Pack.removeFix("fix0361") &&
                        getParameter("noroundingpaste")!=null && getParameter("noroundingpaste").equalsIgnoreCase("true")
                        &&  s1.indexOf("\\rnd;[") > -1) {
                    String s4 = s1.substring(s1.indexOf("\\rnd;[") + "\\rnd;[".length());
                    s1 = s4.substring(s4.indexOf(";") + 1, s4.indexOf("]"));
                }
                PD("++++++++++++++  paste:  text=" + s1);
                if (pasteClipboardAsBold) {
                    s1 = "[\\bold;[" + s1 + "]]";
                }
                theMakeEquation.MkEq(s1);
                redraw_eq();
            }
        } else if (s0 != null && (s0.equals("text") || s0.equals("string"))) {
            if ((Drag || !allowCPOnlyDrag)) {
                // s3 stays true only if the text is nothing but digits, '.' and ','; a null text
                // counts as numeric here, and an empty string after trimming also passes.
                boolean s3 = true;
                if (s1 != null) {
                    // A single leading dollar sign is stripped so a pasted currency amount such as
                    // "$1,250.5" is still taken literally.
                    if (s1.startsWith("$")) {
                        s1 = s1.substring(1);
                    }
                    s1 = s1.trim();
                    for (int i1 = 0; s3 && i1 < s1.length(); i1++) {
                        if (s1.charAt(i1) >= '0' && s1.charAt(i1) <= '9' || s1.charAt(i1) == '.' || s1.charAt(i1) == ',') {
                            s3 = true;
                        } else {
                            s3 = false;
                        }
                    }
                }
                // Non-numeric text is discarded and the numeric value d is pasted instead,
                // formatted without rounding.
                if (!s3) {
                    s1 = evalToStringNoRnd(d);
                }
                if (pasteClipboardAsBold) {
                    s1 = "[\\bold;[" + s1 + "]]";
                }
                theMakeEquation.MkEq(s1);
                redraw_eq();
            }
        }
    }

    public String typeToPasteType(String s) {
        String s0 = s;
        // Native types and null are returned unchanged; the pasteAllowed list is checked before
        // pasteTxtAllowed, so a type named in both pastes as an equation.
        if (s0 == null || s0.equals("ansed") || s0.equals("text") || s0.equals("string")) {
            return s0;
        }
        String s1 = getParameter("pasteAllowed");
        if (s1 != null) {
            // Both lists are split on semicolons and spaces, e.g. "graph; table" yields "graph"
            // and "table".
            for (StringTokenizer st = new StringTokenizer(s1, "; "); st.hasMoreTokens();) {
                String s2 = st.nextToken();
                if (s0.equals(s2)) {
                    return "ansed";
                }
            }
        }
        s1 = getParameter("pasteTxtAllowed");
        if (s1 != null) {
            for (StringTokenizer st = new StringTokenizer(s1, "; "); st.hasMoreTokens();) {
                String s2 = st.nextToken();
                if (s0.equals(s2)) {
                    return "text";
                }
            }
        }
        return s0;
    }

    public void AbortApply() {
        validate();
        hasFocus = true;
        if (theMakeEquation.GetEquation().isDontKnow()) {
            theMakeEquation.RemoveDontKnow();
        }
        redraw_eq();
    }

    public boolean Apply() {
        // Returns true without submitting, so the caller treats the answer as still pending while
        // a term is missing.
        if (theMakeEquation.GetEquation().HasMissingTerms()) {
            // do not allow answer when
            // a variable is empty or when
            // there is not input

            validate();
            redraw_eq();
            return true; // wait
        } else {
            return ApplyAnyway();
        }
    }

    public boolean ApplyAnyway() {
        // Shows a progress message, starts the bar thread, then builds the submit URL and opens it
        // in the attrMainHtml frame; the growing dots mark how far the steps got.
        hasFocus = true;
        removeAll();
        timeStop = System.currentTimeMillis();
        Graphics g = getGraphics();
        g.setColor(Color.black);
        ChangeSize(g, 0);
        int ws = g.getFontMetrics().stringWidth("Please wait...");
        PrintlnDebug("ws=" + ws + "   mySize().width/2=" + mySize().width / 2);
        g.drawString("Please wait.", mySize().width / 2 - ws / 2, mySize().height / 2);
        bar_thread = new Thread(this);
        bar_thread.start();
        repaint();

        URL url = null;
        try {
            // The equation, HTML form and key log are URL-encoded with the platform default
            // charset because this single-argument form of encode is used.
            url = new URL(getDocumentBase(), attrAction + "?" + attrResult + "=" + URLEncoder.encode(theMakeEquation.GetEquation().EquationToString())
                    + "&html3=" + URLEncoder.encode(GetHtml3()) + "&logfile=" + URLEncoder.encode(GetLogFile()));
            PrintlnDebug(GetLogFile());
            g.drawString("Please wait..", mySize().width / 2 - ws / 2, mySize().height / 2);
            PrintlnDebug("TIME TAKEN AT APPLY:  " + (timeStop - timeInit) + "   " + (timeStop - timeStart));
            CleanUp();
            getAppletContext().showDocument(url, attrMainHtml);
            g.drawString("Please wait...", mySize().width / 2 - ws / 2, mySize().height / 2);
            return true;
        } catch (MalformedURLException s) {
            PrintlnDebug("Problem in Apply: java.net.MalformedURLException");
            return false;
        }
    }

    public boolean NextQuestion() {
        hasFocus = true;
        removeAll();
        Graphics g = getGraphics();

        g.setColor(Color.black);
        ChangeSize(g, 0);
        int ws = g.getFontMetrics().stringWidth("Please wait...");
        PrintlnDebug("ws=" + ws + "   mySize().width/2=" + mySize().width / 2);
        g.drawString("Please wait.", mySize().width / 2 - ws / 2, mySize().height / 2);
        URL url = null;
        try {
            // Skipping a question submits only "fail=true" to the same action, with no equation
            // attached.
            url = new URL(getDocumentBase(), attrAction + "?fail=true");
        } catch (MalformedURLException s) {
            PrintlnDebug("Problem in NextQuestion: java.net.MalformedURLException");
            return false;
        }
        g.drawString("Please wait..", mySize().width / 2 - ws / 2, mySize().height / 2);
        timeStop = System.currentTimeMillis();
        PrintlnDebug("TIME TAKEN AT APPLY:  " + (timeStop - timeInit) + "   " + (timeStop - timeStart));
        CleanUp();
        getAppletContext().showDocument(url, attrMainHtml);
        g.drawString("Please wait...", mySize().width / 2 - ws / 2, mySize().height / 2);
        return true;
    }

    public void redraw_eq() {
        if (equaCanvas != null) {
            equaCanvas.redraw_eq();
            RedrawMenu();
            // In chemistry-symbol mode the tree is rebuilt as symbols after each redraw, and
            // eq1Chem trees may be replaced by ChangeTree unless fix0308 is removed.
            if (Parameters.getParameter(this, "isChemSymbol", "false").toLowerCase().equals("true")) {
                if (theMakeEquation.theEquation instanceof eq1Chem || theMakeEquation.theEquation instanceof eq2) {
                    theMakeEquation.theEquation.MakeSymbol();
                    if (!Pack.removeFix("fix0308") && theMakeEquation.theEquation instanceof eq1Chem) {
                        theMakeEquation.theEquation = theMakeEquation.theEquation.ChangeTree();
                    }
                }
            }
            if (!ansedRedrawCallTut.equals("")) {
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, ansedRedrawCallTut, "callTutorial", "");
            }
        }
    }

    protected void eval()
    {
        try {
            // The equation, caret and drag flags are saved before evaluation so an undo restores
            // the state before the result replaced it.
            theMakeEquation.eqUndo = theMakeEquation.theEquation;
            theMakeEquation.eqUndoString = null;
            theMakeEquation.caretUndo = theCaret;
            theMakeEquation.dragUndo = Drag;
            theMakeEquation.newDragUndo = newCarDrag;
            if (isNewSelection) {
                newCarDrag = false;
            }
            justEval = true;

            PD("isMixedNbAmbiguous=" + isMixedNbAmbiguous());
            PD("isAnswerComplete=" + isAnswerComplete());
            PD("getAnswerFeedback=" + getAnswerFeedback());
            PD("HTML=" + GetHtml3());

            eqBase eB = theMakeEquation.GetEquation();
            String s;
            // The thousands-comma and decimal-notation flags are turned on only for the length of
            // this evaluation and reset at the end; on an exception they are left set.
            if (setCommaIfThousand) {
                commaIfThousand = true;
            }
            if (setDecimalNotation) {
                decimalNotation = true;
            }
            // An interval is rebuilt from its evaluated endpoints with its own bracket type kept,
            // e.g. a type-'(' interval over [1/2, 3/4] becomes "((0.5;0.75()|" with unrounded
            // values.
            if (eB.isPar() && ((eq1) eB).Term.isLI2()) { // simplify interval notation
                char pType = ((eq1Par) eB).Type();
                double dL = ((eq2) ((eq1) eB).Term).Left.Eval(0, radian, true);
                double dR = ((eq2) ((eq1) eB).Term).Right.Eval(0, radian, true);
                String sL = evalToStringNoRnd(dL);
                String sR = evalToStringNoRnd(dR);
                theMakeEquation.MkEqEval("(" + pType + sL + ";" + sR + pType + ")|", selectAllWhenEval);
                redraw_eq();
                RedrawCaret();
            } else if (canEval()) {
                double dL = this.GetEquationEval(true);
                double dR = this.GetEquationEval(false);
                String sL = evalToString(dL);
                String sR = evalToString(dR);
                removeMediaCaret();
                // Equal formatted results collapse to one value; otherwise the smaller value
                // always comes first, so the pair reads as an ascending range.
                if (sL.equals(sR)) {
                    theMakeEquation.MkEqEval(sL + "|", selectAllWhenEval);
                } else if (dL < dR) {
                    if (eB.isPar() && ((eq1Par) eB).Type() == '2') {
                        theMakeEquation.MkEqEval("(2" + sL + ";" + sR + "|2)", selectAllWhenEval);
                    } else {
                        theMakeEquation.MkEqEval(sL + ";" + sR + "|", selectAllWhenEval);
                    }
                } else {
                    if (eB.isPar() && ((eq1Par) eB).Type() == '2') {
                        theMakeEquation.MkEqEval("(2" + sR + ";" + sL + "|2)", selectAllWhenEval);
                    } else {
                        theMakeEquation.MkEqEval(sR + ";" + sL + "|", selectAllWhenEval);
                    }
                }
                redraw_eq();
                RedrawCaret();
            } else {
                // An expression that cannot be evaluated shows the NaN text rather than failing.
                s = evalToString(Double.NaN);
                theMakeEquation.MkEqEval(s + "|", selectAllWhenEval);
                redraw_eq();
                RedrawCaret();
            }

            if (setCommaIfThousand) {
                commaIfThousand = false;
            }
            if (setDecimalNotation) {
                decimalNotation = false;
            }

        } catch (RuntimeException exc) {
            PD("=================================== ERRORf ======================================");
            LogKeys.append("ERRORf;");
            String s = evalToString(Double.NaN);

            theMakeEquation.MkEqEval(s + "|", selectAllWhenEval);
            redraw_eq();
            RedrawCaret();

            throw exc;
        }
    }

    protected void evalExpr()
    {
        try {
            theMakeEquation.eqUndo = theMakeEquation.theEquation;
            theMakeEquation.eqUndoString = null;
            theMakeEquation.caretUndo = theCaret;
            theMakeEquation.dragUndo = Drag;
            theMakeEquation.newDragUndo = newCarDrag;
            if (isNewSelection) {
                newCarDrag = false;
            }
            justEval = true;

            theMakeEquation.GetEquation();
            if (setCommaIfThousand) {
                commaIfThousand = true;
            }
            if (setDecimalNotation) {
                decimalNotation = true;
            }

            removeMediaCaret();
            // Unlike eval, the whole tree is replaced by its evaluated form and then fully
            // selected with dragAll.
            theMakeEquation.theEquation = GetEquationEvalExpr();
            theMakeEquation.theEquation.dragAll();
            redraw_eq();
            RedrawCaret();
            if (setCommaIfThousand) {
                commaIfThousand = false;
            }
            if (setDecimalNotation) {
                decimalNotation = false;
            }

        } catch (RuntimeException exc) {
            PD("=================================== ERRORi ======================================");
            LogKeys.append("ERRORi;");
            // On failure the field shows "undefined" as text before the exception is rethrown.
            theMakeEquation.MkEqEval("\\text;[undefined]", selectAllWhenEval);
            redraw_eq();
            RedrawCaret();
            throw exc;
        }
    }

    /**
     * Sends event number EV. If the animator is running, then
     * the event is sent to our thread, which will pass it to OnEvent
     * as soon as it can. If the animator is not running, the event is
     * passed immediately to OnEvent.
     */
    public void SendEvent(int EV) {
        // Without caret blinking or a running bar thread the event is handled at once; otherwise
        // only the latest event ID is kept, and an earlier one not yet picked up is overwritten.
        if (CaretBlink == 0 || bar_thread == null) {
            OnEvent(EV);
        } else {
            onEventID = EV;
        }
    }

    /**
     * Called when internal events occur, perhaps
     * generated by our separate thread.
     */
    public void OnEvent(int id) {
        OnEvent(id, false, false, false);
    }

} /* end ansed */
