/*
 * Takes actions from the page through rcptMessage and sends each to one m* handler, which updates
 * the current Question and the item and word tables and then calls a Wit check. The tables and
 * this object are handed to Wit.setWit in init, so Wit reads the same state. Text goes out through
 * setMessage to the "cartoon" target as a display or resetDisplay request. init must run first, as
 * the "init" action does, because every handler that calls wit needs it set.
 */
package fenveNex.monitor;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.SymbolValue;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.Vector;

public class Monitor extends PanelApplet implements Messages {
    static boolean isChecksumOK = true;
    Wit wit;

    boolean isAssess = false;
    /**
     * Numbers the questions asked since the last startAssess and is passed to checkAskAssess.
     */
    int assess_count;
    String menu = "other";
    /**
     * Bumped once per accepted answer and stored in lastAsked, giving a running order of answered
     * items.
     */
    int count;

    Question question;
    Hashtable itemHash = new Hashtable();
    Hashtable wordHash = new Hashtable();
    /**
     * When set, the next setMessage asks the display to reset, and then the flag is cleared.
     */
    boolean resetNow = false;

    public void init() {
        Wit.setWit("Basic", this, question, wordHash, itemHash);
        wit = Wit.getWit();
        if (!isChecksumOK) say("Sorry\nThis plug-in has exprired."
                + "\nPlease download the latest plug-in, then return to this page.");
    }

    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void mThesaurus(String data) {
        // Without a current question, learning mode is set and a placeholder item is asked, so
        // that the thesaurus has an ItemInfo to land on.
        if (question == null) {
            mStartLearning();
            mAskItem("tmp(tmp)", "tmp");
        }
        if (question.itemInfo == null) return;
        question.itemInfo.setThesaurus(data);
    }

    public void mOuterFringe(String data) {
        if (question == null || question.itemInfo == null) return;
        question.itemInfo.setOuterFringe(data);
    }

    public void mInnerFringe(String data) {
        if (question == null || question.itemInfo == null) return;
        question.itemInfo.setInnerFringe(data);
    }

    public void mOpenDictionary(String word) {
        resetNow();
        wit.checkDictionary(null, word);
    }

    public void mSkip() {
        if (question == null) return;
        resetNow();
        wit.checkSkip();

    }

    public void mDictionary(String symb, String word) {
        if (question == null) {
            mStartLearning();
            mAskItem("tmp(tmp)", "tmp");
        }
        resetNow();
        SymbolValue sv = new SymbolValue(symb);
        question.useDictionary(sv, wordHash);
        wit.checkDictionary(sv, word);
    }

    public void mFeedback(String text) {
        if (question == null) return;
        say(text);
    }

    public void mTutorial(String text) {
        say(text);
    }

    public void mExplain(String symb, String level) {
        if (question == null) return;
        SymbolValue item = new SymbolValue(symb);
        Question q = new Question(item, level, itemHash);
        // If the explain names a different item or level, that item is asked first, so the explain
        // count goes to the right question.
        if (!question.id.equals(q.id)) mAskItem(symb, level);
        question.useExplain();
        wit.checkExplain();
    }

    public void mAnstut(String text) {
        if (text != null && text.equals("MsgEnter")) return;
        resetNow();
        saySymb("tAnstut" + text);
    }

    public void mRephrase() {
        if (question == null) return;
        question.useRephrase();
        wit.checkRephrase();
    }

    public void mStopLearning() {
        if (!isAssess) return;
        isAssess = false;
    }

    public void mStartLearning() {
        // Only clears assess mode; the current question is kept.
        if (!isAssess) return;
        isAssess = false;
    }

    public void mStartAssess() {
        if (isAssess) return;
        isAssess = true;
        assess_count = 0;
        // The tables are cleared in place rather than replaced, so the objects handed to
        // Wit.setWit stay the ones in use.
        itemHash.clear();
        wordHash.clear();
        question = new Question();
        wit.newQuestion(question);
    }

    public void mStopAssess() {
        if (!isAssess) return;
        isAssess = false;
        question = new Question();
        wit.newQuestion(question);
    }

    public void mAskItem(String symb, String level) {
        SymbolValue item = new SymbolValue(symb);
        Question q = new Question(item, level, itemHash);
        // The id is symbol plus "_" plus level. Asking the same item at the same level again
        // changes nothing and does not advance assess_count.
        if (question != null && question.id.equals(q.id)) return;
        question = q;
        wit.newQuestion(question);
        if (isAssess) {
            assess_count++;
            wit.checkAskAssess(assess_count);
        }
        else {
            wit.checkAskLearn();
        }
    }

    public void mFirstTimer(String type) {
        if (type.equals("explain")) saySymb("tFirstTimer000");
        else if (type.equals("question")) saySymb("tFirstTimer100");
    }

    public void mPresentItem(String symb, String level) {
        SymbolValue item = new SymbolValue(symb);
        Question q = new Question(item, level, itemHash);
        if (question != null && question.id.equals(q.id)) return;
        question = q;
        wit.newQuestion(question);
        wit.checkPresentItem();
    }

    public void mReadyToLearn(String data) {
        Vector items = SymbolValue.decodeVector(data);
        wit.checkReadyToLearn(items);
    }

    public void mReturnItem(String symb, String validString, String feedbackString) {
        if (question == null) return;
        int input;
        try { 
            input = Integer.parseInt(validString); 
        }
        catch (Exception e) {
            input = -1;
        }
        // Only a positive validString is taken. A value that does not parse counts as -1 and is
        // dropped, as is an empty feedbackString.
        if (input <= 0) return;
        if (feedbackString.length() == 0) return;
        SymbolValue item = new SymbolValue(symb);
        if (item == null) return;
        // The answer must be for the current item, and that question must not already be final at
        // 1 or -1. A result of 0 can therefore be recorded again until a final result arrives, and
        // each such call adds another observation to the averages.
        if (question == null ||
                question.itemInfo == null ||
                !item.equals(question.itemInfo.item) ||
                question.validity == 1 ||
                question.validity == -1) return;
        question.setValidity(Integer.parseInt(feedbackString));
        // A wrong answer counts as one use of feedback before the question is folded into the
        // item's averages.
        if (question.validity == 0) question.useFeedback();
        question.itemInfo.lastAsked = ++count;
        question.itemInfo.addQuestion(question, isAssess);
        if (isAssess) wit.checkAssessReturnItem();
        else wit.checkLearnReturnItem();
    }


    void say(String text, Vector dicText) {
        setMessage(text, dicText);
    }

    void say(String text) {
        say(text, null);
    }

    void saySymb(String text, Vector dicText, String page) {
        setMessage(Text.getText().select(text), dicText, page);
    }

    void saySymb(String text, Vector dicText) {
        saySymb(text, dicText, null);
    }

    void saySymb(String text) {
        saySymb(text, null);
    }


    public void resetNow() { resetNow = true; }

    /**
     * Each dictionary entry becomes a two-element vector of symbol and value. The payload is
     * [text, those pairs or null]. The target page is the given one, or else the "cartoon_page"
     * parameter.
     */
    public void setMessage(String text, Vector dicText, String page) {
        Vector newVec = null;
        if (dicText != null) {
            newVec = new Vector(dicText.size());
            for (int i = 0; i < dicText.size(); i++) {
                Vector vec2 = new Vector(2);
                SymbolValue sv = (SymbolValue) dicText.elementAt(i);
                vec2.addElement(sv.symbol);
                vec2.addElement(sv.value);
                newVec.addElement(vec2);
            }
        }
        Vector vec = new Vector();
        vec.addElement(text);
        vec.addElement(newVec);
        Pack.sendMessage(myPage, myMagic, myName, 
                page == null ? Pack.getParameter(myPage, myMagic, myName, "cartoon_page") : page,
                myMagic, "cartoon", resetNow ? "resetDisplay" : "display", vec);
        // Cleared after sending, so a reset affects only one message.
        resetNow = false;
    }

    public void setMessage(String text, Vector dicText) {
        setMessage(text, dicText, null);
    }

    public void setMessage(String text) {
        setMessage(text, null);
    }

    public void rcptMessage(String sender, String senderName, String senderTag,
            String action, Object data, Vector other) {
        // A null action is ignored.
        if (action == null) {
        }
        else if (action.equals("init")) {
            // The init data vector carries the page first and the name last, and the sender's name
            // becomes myMagic.
            myPage = (String) ((Vector) data).firstElement();
            myMagic = senderName;
            setName((String) ((Vector) data).lastElement());
            init();
            // When removeFix reports true, start is called and dispatch ends here.
            if (Pack.removeFix("fix0220")) {
                start();
                return;
            }
        }
        else if (action.equals("tutorial") && data instanceof String) mAnstut((String) data);

        else if (action.equals("thesaurus")) mThesaurus((String) (((Vector) data).elementAt(0)));
        else if (action.equals("outerFringe")) mOuterFringe((String) (((Vector) data).elementAt(0)));
        else if (action.equals("innerFringe")) mInnerFringe((String) (((Vector) data).elementAt(0)));
        else if (action.equals("openDictionary"))
            mOpenDictionary((String) (((Vector) data).elementAt(0)));
        else if (action.equals("skip")) mSkip();

        else if (action.equals("dictionary"))
            mDictionary((String) (((Vector) data).elementAt(0)),
                    (String) (((Vector) data).elementAt(1)));
        else if (action.equals("feedback"))
            mFeedback((String) (((Vector) data).elementAt(0)));
        else if (action.equals("tutorial"))
            mTutorial((String) (((Vector) data).elementAt(0)));
        else if (action.equals("explain"))
            mExplain((String) (((Vector) data).elementAt(0)),
                    (String) (((Vector) data).elementAt(1)));
        else if (action.equals("anstut"))
            mAnstut((String) (((Vector) data).elementAt(0)));
        else if (action.equals("rephrase")) mRephrase();

        else if (action.equals("stopLearning")) mStopLearning();
        else if (action.equals("startLearning")) mStartLearning();

        else if (action.equals("startAssess")) mStartAssess();
        else if (action.equals("stopAssess")) mStopAssess();
        else if (action.equals("askItem"))
            mAskItem((String) (((Vector) data).elementAt(0)),
                    (String) (((Vector) data).elementAt(1)));
        else if (action.equals("firstTimer"))
            mFirstTimer((String) (((Vector) data).elementAt(0)));

        else if (action.equals("presentItem"))
            mPresentItem((String) (((Vector) data).elementAt(0)),
                    (String) (((Vector) data).elementAt(1)));
        else if (action.equals("readyToLearn"))
            mReadyToLearn((String) (((Vector) data).elementAt(0)));

        else if (action.equals("returnItem"))
            mReturnItem((String) (((Vector) data).elementAt(0)),
                    (String) (((Vector) data).elementAt(1)),
                    (String) (((Vector) data).elementAt(2)));
    }

    /**
     * Always reports not busy.
     */
    public boolean isBusy() {
        return false;
    }
}
