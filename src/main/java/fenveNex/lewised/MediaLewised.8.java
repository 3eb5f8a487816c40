package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {
    public int myFullWidth, myFullHeight;
    
    protected boolean sleep = false, parseRecall = false;
    protected String form, formDK;
    protected boolean needsClearMessage = false;
    protected le leMoving;
    protected Vector objectVector = new Vector(); // <le>
    protected String[] feedback, immediateFeedback;
    protected String valueName, ansproName;
    protected Vector feedbackArg;
    protected boolean isSpecialFeedback = false;
    protected boolean frameCartoon = false; // Cartoon in frames should be shown
    protected String answerHelp = "";
    
    /**
     * Dispatches a message to this component by its text. The handlers for the earlier messages
     * return right away. The dontknow and help checks fall through to the submit check that
     * follows them.
     */
    public void rcptMessage(String source, String stype, String msgClassName, String msgText, Object msgObject, Vector msgVector) {
        if (msgText.equals("sendEvent")) {
            lostCursor();
            onEvent(((Integer)msgObject).intValue());
            notifyRepaintListener();
            return;
        } else if (msgText.equals("sleep")||msgText.equals("dispose")) {
            sleep();
            return;
        } else if (msgText.equals("wakeUp")) {
            wakeUp();
            return;
        } else if (msgText.equals("insertAnswer")) {
        //parse String
            String val = (String)((Vector)msgObject).elementAt(0);
            parseRecall(val);
            modifyUndoVector();
            redrawAllElements();
            return;
        } else if (msgText.equals("removeTool")) {
            if (leMoving != null)
                removeLeMoving();
            return;
        } else if (msgText.equals("resetZ"+form+"_rqst")) {
            onEvent(3002);
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "resetZ"+form+"_ack", null);
            return;
        } else if (Pack.removeFix("feature0186")||Pack.removeFix("feature0186j")) {
            ;}
        else if (formDK!=null && msgText.equals("submitURL"+formDK+"_rqst")) {
            if (display_dontknow_IF(hasContentChanged(), !needsClearMessage, source, stype, msgClassName, formDK))
                needsClearMessage = true;
        }
        if (Pack.removeFix("fix0537a")) ;
        else if (msgText.equals("submitURLhelp_rqst") && answerHelp != "") {
            String[] submitargs = new String[2];
            submitargs[0] = answerHelp;           // help message
            submitargs[1] =  getAnswer();    // current answer
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURLhelp_ack", submitargs);
        }
        // Submission path: cancel and show the alert when there is nothing to accept, otherwise
        // send an ack. An empty answer is blocked only once; needsClearMessage is set afterwards,
        // so the next submit goes through.
        if (msgText.equals("submitURL"+form+"_rqst")) {
            // Wenn keine Antwort vorhanden --> Alert-Msg
        String alert_msg = getParameter("msg_empty");
            boolean hasAlertMsg = ((alert_msg != null)&&(alert_msg.trim().length() > 0))? true:false;  //true falls Alertmsg-String exisitert
            String currentAnswer = getAnswer();      
            boolean noAnswerGiven = ((currentAnswer == null) || (currentAnswer.trim().length() == 0))?true:false; //true falls getAnswer-keine antwort liefert
            // Cancel is used only when no alert has been shown yet, a msg_empty alert is
            // configured, and the answer is blank.
            boolean sendEmptyAnswer = ((needsClearMessage == false)&&(hasAlertMsg == true)&&(noAnswerGiven==true))?true:false;
            String[] feedback = new String[3];
            if (!sendEmptyAnswer) {
                feedback = getFeedback();
                if (feedback[0].equals("Immediate")){
                    alert_msg = getLangText(feedback[1]);
                    boolean hasMsg = ((alert_msg != null)&&(alert_msg.trim().length() > 0))? true:false;
                    if (needsClearMessage == false && hasMsg == true)
                        sendEmptyAnswer = true;
                    // When the immediate message text is empty, or the alert was already shown,
                    // the submission is graded as Wrong instead of being cancelled again.
                    if (sendEmptyAnswer == false) feedback[0] = "Wrong";
                }
            }
            if (sendEmptyAnswer) {
                Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURL"+form+"_cancel", null);                
                if (frameCartoon) setCartoon(alert_msg);
                else getPanelPage2Parent().putFrontTooltipCentered(alert_msg,myName);
				needsClearMessage = true;   
                return;
            }
            
            // Layout is 12 fixed slots (6 name/value pairs) plus one name/value pair per
            // feedbackArg entry. With 3 args that gives 18 slots, and arg i fills ack[12+2i] and
            // ack[13+2i].
            String[] ack = new String[(feedbackArg != null ?
                            (12+2*feedbackArg.size()):12)];
            ack[0] = valueName;
            ack[1] = currentAnswer;
            
            // Berechnung der grafischen Ausdehnung aller Elemente
            int minX = myFullWidth, maxX = 0, minY = myFullHeight, maxY = 0;
            for (int i=0; i<objectVector.size(); i++) {
                le les = (le)objectVector.elementAt(i);
                minX = Math.min(minX, les.getX());
                maxX = Math.max(maxX, les.getX()+les.getWidth());
                minY = Math.min(minY, les.getY());
                maxY = Math.max(maxY, les.getY()+les.getHeight());
            }
            ack[2] = ansproName+"width_lewis";
            ack[3] = ""+(maxX-minX);
            ack[4] = ansproName+"height_lewis";
            ack[5] = ""+(maxY-minY);
            // A Convention result is still reported as value "Correct". Its text goes under the
            // "convention" key instead of "value_arg".
            if (feedback[0].equals("Convention")) {
                ack[6] = ansproName+"type";
                ack[7] = feedback[2];
                ack[8] = ansproName+"value";
                ack[9] = "Correct";
                ack[10] = ansproName+"convention";
                ack[11] = feedback[1];
            } else {
                ack[6] = ansproName+"type";
                ack[7] = feedback[2];
                ack[8] = ansproName+"value";
                ack[9] = feedback[0];
                ack[10] = ansproName+"value_arg";
                ack[11] = feedback[1];
            }
            if (feedbackArg != null) {
                for (int i=0; i<feedbackArg.size(); i++) {
                    String[] kv = (String[])feedbackArg.elementAt(i);
                    ack[12+2*i] = ansproName+"arg_"+kv[0];
                    ack[12+2*i+1] = kv[1];
                }
            }
            
            Pack.sendMessage(myPage, myMagic, myName, source, stype, msgClassName, "submitURL"+form+"_ack", ack);
            
        }
    }
    
    public boolean isBusy() {
        return false;
    }
    
    /**
     * Each rectangle is {left, top, right, bottom}, and the edges are inclusive. The test checks
     * whether any corner of one lies inside the other. Crossing shapes, such as a tall thin
     * rectangle over a wide flat one, have no corner inside the other, so they return false.
     */
    public static boolean isRectangleIntersection(int[] r1, int[] r2) {
    // r==rectangles, TL = [0], BR=[2]
        if (   (r2[0]>=r1[0] && r2[0]<=r1[2] && r2[1]>=r1[1] && r2[1]<=r1[3]) // TL2
                || (r2[0]>=r1[0] && r2[0]<=r1[2] && r2[3]>=r1[1] && r2[3]<=r1[3]) // BL
                || (r2[2]>=r1[0] && r2[2]<=r1[2] && r2[1]>=r1[1] && r2[1]<=r1[3]) // TR
                || (r2[2]>=r1[0] && r2[2]<=r1[2] && r2[3]>=r1[1] && r2[3]<=r1[3]) // BR
                || (r1[0]>=r2[0] && r1[0]<=r2[2] && r1[1]>=r2[1] && r1[1]<=r2[3]) // TL!
                || (r1[0]>=r2[0] && r1[0]<=r2[2] && r1[3]>=r2[1] && r1[3]<=r2[3]) // BL!
                || (r1[2]>=r2[0] && r1[2]<=r2[2] && r1[1]>=r2[1] && r1[1]<=r2[3]) // TR!
                || (r1[2]>=r2[0] && r1[2]<=r2[2] && r1[3]>=r2[1] && r1[3]<=r2[3]) ) // BR!
            return true; else return false;
    }
    
// vector [0] -->  typ:    Convention | Immediate | Correct | Wrong
// vector [1]      Arg:     arg
// vector [2]      immediate feedback or first error feedback
     protected String[] getFeedback() {
        String[] result = new String[3];
        result[0] = "Correct";
        
        boolean[][] tmp;
		if (isSpecialFeedback) tmp = checkSpecialAnswer();
		else tmp = checkAnswer();	
        
		StringBuffer fb = new StringBuffer();
		String toolTipErrorId="";
		boolean[] fe = tmp[0];
        boolean[] ioErros = tmp[1];
        boolean containsIO = false;
        // Immediate
        for (int i=0; i<fe.length; i++) {
            if (fe[i]) {
                result[0] = "Immediate";
                result[1] = immediateFeedback[i];
                result[2] = immediateFeedback[i];
                return result;
            }
        }
        // An io error counts as Convention only while nothing before it has made the result Wrong.
        // A later real error turns the result into Wrong but keeps any convention text already
        // appended. Convention text gets no trailing space, but Wrong text does.
        for (int i=0; i<ioErros.length; i++) {
			containsIO = false;
            if (isSpecialFeedback && (Pack.removeFix("fix0375")==false)) {
				// Sonderanpassung: die letzten beiden Fehler gelten als Konvention, solange kein Wrong-Fehler vorliegt
				if (ioErros[i]&&(i>=(ioErros.length-2))&&(result[0].equals("Wrong")==false)) containsIO=true;	
            } else {
                // Without special feedback, only error indices 18 and 19 are treated as
                // conventions.
                if (ioErros[i]&&(i==18||i==19)&&(result[0].equals("Wrong")==false)) containsIO=true;	
            }
            if (containsIO) {
                result[0] = "Convention";
                fb.append(feedback[i]);
            } else {
                if (ioErros[i]) {
                    result[0] = "Wrong";
                    fb.append(feedback[i]);
                    fb.append(" ");
                    // The tooltip keeps the first Wrong message only.
                    if (toolTipErrorId.equals("")) toolTipErrorId = feedback[i];
                }
            }
        }
        result[1] = fb.toString();
        result[2] = toolTipErrorId;
        return result;
    }
    
}
