package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaEleced extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener {

	protected String[] feedback, immediateFeedback;
	public int myFullWidth, myFullHeight;
	protected boolean sleep=false;
	protected boolean parseRecall=false;
	protected String form;
	protected String formDK;
	protected boolean needsClearMessage=false;

	protected int numRow=5;
	protected MediaAnsed[] oLabels;
	protected Vector[] orbitalV;
	protected String answerElec;
	protected el elMoving;
	protected String valueName;
	protected String ansproName;
	protected Vector feedbackArg;
	protected boolean frameCartoon = false;
	protected boolean callTutorial=false;
	protected boolean isMOMode=false;
	protected int enteringLabel=-1;

	protected int MOatomNum=4;
	protected MediaAnsed[] MOatomLabels = new MediaAnsed[6];
	protected MediaAnsed[] MObottomLabels; 
	protected MediaAnsed MOyLabel;
	protected Vector[] atomOV = new Vector[6];
	protected int MOBottomLabelNum=3;
	protected String answerHelp = "";

	/**
	 * Parsing comes first so the undo entry and the redraw reflect the new answer.
	 */
	public void setAnswer(String answer) {
		parseRecall(answer);
		modifyUndoVector();
		redrawAllElements();
	}

	public boolean isContentModified() {	return false;	}

	public void sleep() {
		sleep=true;
		for(int i=0; i<numRow; i++) {
			if(oLabels[i]!=null) oLabels[i].sleep();
			if(orbitalV[i].size()==0) continue;
			for(int j=0; j<orbitalV[i].size(); j++)
				((elOrbital) orbitalV[i].elementAt(j)).sleep();
		}

		// MO atom orbitals and labels exist only in MO mode, so they are visited only then.
		if(isMOMode) {
			for(int i=0; i<MOatomNum; i++) {
				if(atomOV[i].size()!=0)
					for(int j=0; j<atomOV[i].size(); j++)
						((elOrbital) atomOV[i].elementAt(j)).sleep();
				if(MOatomLabels[i]!=null) MOatomLabels[i].sleep();
			}
			for(int i=0; i<MOBottomLabelNum; i++) {
				if(MObottomLabels[i]!=null) MObottomLabels[i].sleep();
			}
			if(MOyLabel!=null) MOyLabel.sleep();
		}
		redrawAllElements();
	}

	public void wakeUp() {
		sleep=false;
		for(int i=0; i<numRow; i++) {
			if(oLabels[i]!=null) oLabels[i].wakeUp();
			if(orbitalV[i].size()==0) continue;
			for(int j=0; j<orbitalV[i].size(); j++)
				((elOrbital) orbitalV[i].elementAt(j)).wakeUp();
		}
		if(isMOMode) {
			for(int i=0; i<MOatomNum; i++) {
				if(atomOV[i].size()!=0)
					for(int j=0; j<atomOV[i].size(); j++)
						((elOrbital) atomOV[i].elementAt(j)).wakeUp();
				if(MOatomLabels[i]!=null) MOatomLabels[i].wakeUp();
			}
			for(int i=0; i<MOBottomLabelNum; i++) {
				if(MObottomLabels[i]!=null) MObottomLabels[i].wakeUp();
			}
			if(MOyLabel!=null) MOyLabel.wakeUp();
		}
		redrawAllElements();
	}

	public void mouseMovedNoFocus(MouseEvent e) {}
	
	public boolean requestTAB() { return false; }

	public void destroy() {}

	public Point getAnchor() {
		return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
	}

	/** Returns whether or not this object is busy.
	 */
	public boolean isBusy() {
		return false;
	}

	/**
	 * Receive the named message.
	 */
	public void rcptMessage(String msgPageName,String msgMagicName,String msgName,String msg,Object om,Vector arg) {
		if(msg.equals("sendEvent")) {
			lostCursor();
			onEvent(((Integer) om).intValue());
			notifyRepaintListener();
			return;
		}

		if(msg.equals("sleep") || msg.equals("dispose")) {
			sleep();
			return;
		}

		if(msg.equals("wakeUp")) {
			wakeUp();
			return;
		}

		if(msg.equals("insertAnswer")) {
			Vector v = (Vector)om;
			String answer = (String) v.elementAt(0);
			parseRecall(answer);
			modifyUndoVector();
			redrawAllElements();
			return;
		}
		if(msg.equals("removeTool")) {
			if(elMoving != null) {
				removeelMoving();	
				if(callTutorial) 
					callTutorial();
			}
			return;
		}
		// The reset request runs event 3002 and then acknowledges to the sender under the same
		// form name.
		if( msg.equals("resetZ" +form+ "_rqst") ) {
			onEvent(3002);
			Pack.sendMessage(myPage, myMagic, myName,
					msgPageName, msgMagicName, msgName,
					"resetZ" + form + "_ack", null);
			return;
		}
		
		if(msg.equals("enterLabel")) {
			String parameter = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
			MediaAnsed object = (MediaAnsed) Pack.getObject(myPage, myMagic, parameter);
			// The popup's answer goes to the label of row enteringLabel, and the parent page is
			// then told to take the popup off the front.
			if(enteringLabel!=-1 && object!=null) {
				oLabels[enteringLabel].setAnswer(object.getAnswer());
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
						getPanelPage2Parent().myName, "putFront", "off");
				modifyUndoVector();
				redrawAllElements();
			}
		}
		if(msg.equals("resetLabel")) {
			String parameter = Parameters.getParameter(this, "enterLabelPopup", "input_enterlabel");
			MediaAnsed object = (MediaAnsed) Pack.getObject(myPage, myMagic, parameter);
			if(enteringLabel!=-1 && object!=null) object.setAnswer("");
		}
		
		// warning for an "I don't know" submission
		if(!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186h") && formDK != null) {
			if(msg.equals("submitURL"+formDK+"_rqst")) 
				if(display_dontknow_IF(hasContentChanged(),!needsClearMessage,msgPageName,msgMagicName,msgName,formDK))
					needsClearMessage = true;
		}
		
		// help request: send the help answer together with the current answer
		if(!Pack.removeFix("fix0537b")){
			if(msg.equals("submitURLhelp_rqst")) {
				if(answerHelp != ""){
					String [] args = new String[2];
					args[0] = answerHelp;
					args[1] = getAnswer();
					Pack.sendMessage(myPage, myMagic, myName,	msgPageName, msgMagicName, msgName,
						"submitURLhelp_ack", args);
				}
			}
		}	
		if(msg.equals("submitURL" +form+ "_rqst") ) {
			String parameter = getParameter("msg_empty");
			boolean needsEmptyCheck = false;
			if(parameter != null && parameter.trim().length() > 0)
				needsEmptyCheck = true;
			String answer = getAnswer();
			boolean isEmpty = isAnswerEmpty(answer);
			// an empty answer is refused with the empty message unless a message was already shown
			boolean cancel = !needsClearMessage && needsEmptyCheck && isEmpty;

			String[] feedback = new String[3];
			if(!cancel) {
				feedback = getFeedback();
				// an immediate feedback with a text is shown once; otherwise it counts as wrong
				if(feedback[0].equals("Immediate")) {
					parameter = getLangText(feedback[1]);
					boolean hasText = parameter != null && parameter.trim().length() > 0;
					cancel = !needsClearMessage && hasText;
					if(!cancel)
						feedback[0] = "Wrong";
				}
			}

			if(cancel)
			{
				Pack.sendMessage(this.myPage,this.myMagic,this.myName, msgPageName,msgMagicName,msgName, "submitURL" +form+ "_cancel", null);
				if( frameCartoon ){
					setCartoon(parameter);
				}
				else{
					getPanelPage2Parent().putFrontTooltipCentered(parameter, myName);
				}
				needsClearMessage=true;
				return;
			}

			// The reported size starts as the full width and height from (0,0) and only grows to
			// take in orbitals placed outside it. An orbital at x=-10 with width 40 in a 300-wide
			// area gives minx=-10, maxx=300, width 310.
			int minx=0, miny=0, maxx, maxy;
			maxx=myFullWidth;
			maxy=myFullHeight;
			for(int i=0; i<numRow; i++) 
			{
				if(orbitalV[i].size()==0) 
					continue;
				for(int j=0; j<orbitalV[i].size(); j++)
				{
					elOrbital el = (elOrbital) orbitalV[i].elementAt(j);
					minx = Math.min(minx, el.getX());
					maxx = Math.max(maxx, el.getX()+el.getWidth());
					miny = Math.min(miny, el.getY());
					maxy = Math.max(maxy, el.getY()+el.getHeight());
				}
			}

			int myWidth = maxx-minx;
			int myHeight = maxy-miny;

			// put answer in URL
			String[] args;
			// Six slots always hold the value and the width and height pairs, and six more hold
			// the type, value and value_arg or convention pairs. Each feedbackArg entry then adds
			// a name/value pair from index 12. For example, two entries give 6+6+4 = 16 slots.
			int numArgs = 6;
			if(feedbackArg!=null) numArgs += 6 + 2*feedbackArg.size();
			args = new String[numArgs]; 
			args[0] = valueName;
			args[1] = answer;
			args[2] = ansproName + "width_elec";
			args[3] = String.valueOf(myWidth);
			args[4] = ansproName + "height_elec";
			args[5] = String.valueOf(myHeight);
			// A convention-only result is still sent as "Correct", with the collected texts under
			// the convention key.
			if(feedback[0].equals("Convention"))
			{
				args[6] = ansproName + "type";
				args[7] = feedback[2];//feedback[2] is the first feedback
				args[8] = ansproName + "value";
				args[9] = "Correct";
				args[10] = ansproName + "convention";
				args[11] = feedback[1];//feedback[1] is the collection of all feedbacks
			}
			else
			{
				args[6] = ansproName + "type";
				args[7] = feedback[2];
				args[8] = ansproName + "value";
				args[9] = feedback[0];
				args[10] = ansproName + "value_arg";
				args[11] = feedback[1];
			}
			for(int i=0; i<feedbackArg.size(); i++) {
				String[] header = (String[]) feedbackArg.elementAt(i);
				args[12+2*i] = ansproName + "arg_" + header[0];	// argument identifier
				args[12+2*i+1] = header[1];		// argument value
			}

			Pack.sendMessage(myPage,myMagic,myName,
					msgPageName,msgMagicName,msgName,
					"submitURL"+form+"_ack",args);
			return;
		}
		return;
		

	}
	//--------------------

	protected String[] getFeedback() {
		// Slot 0 holds the verdict, slot 1 all flagged texts joined by spaces, and slot 2 the
		// first flagged text.
		String[] returnFeedback = new String[3];
		returnFeedback[0] = "Correct";
		boolean[][] result = checkAnswer();
		StringBuffer sb = new StringBuffer();
		String lastSg = "";
		boolean[] immediateResult = result[0];
		boolean[] result2 = result[1];
		// The first immediate flag set wins and ends the check.
		for(int i=0; i<immediateResult.length; i++) {
			if(immediateResult[i]) {
				returnFeedback[ 0] = "Immediate";
				returnFeedback[ 1] = immediateFeedback[ i];
				returnFeedback[ 2] = immediateFeedback[ i];
				return returnFeedback;
			}
		}
		
		boolean wrong = false;
		StringBuffer sb2 = new StringBuffer();
		String lastSg2 = "";
		for(int i=0; i<result2.length; i++) {
			if(result2[ i]) {
				// Outside MO mode, flag 11 alone gives "Convention". Any other flag makes the
				// result "Wrong", and a flag before 11 clears it so its text is not appended.
				if(!isMOMode&&i==11) returnFeedback[0] = "Convention";
				else {
					if(!isMOMode) result2[11]=false;
					returnFeedback[0] = "Wrong";
				}
				// In MO mode the flag 10 text is kept apart and appended last. If it is the only
				// text, the result becomes "Convention" with that text as the first message.
				if(isMOMode && i==10) {
					wrong = true;
					sb2.append(feedback[ i]);
					sb2.append(" ");
					if(lastSg2.equals("")) lastSg2 = feedback[ i];
				} else {
					sb.append(feedback[ i]);
					sb.append(" ");
					if(lastSg.equals("")) lastSg = feedback[i];
				}
			}
		}
		returnFeedback[1] = sb.toString();
		returnFeedback[2] = lastSg;
		if(isMOMode && wrong) {
			returnFeedback[1] += sb2.toString();
			if(returnFeedback[2].equals("")) {
				returnFeedback[2] = lastSg2;
				returnFeedback[0] = "Convention";
			}
		}
			
		return returnFeedback;
	}

	protected boolean isInAnswerLabel(String label) {
		StringTokenizer st = new StringTokenizer(answerElec, "|");
		// Tokens are read in label/count pairs, and only labels from pair MOatomNum onward are
		// matched.
		for (int i=0; st.hasMoreTokens() && i<numRow+MOatomNum; i++) {
			String str = st.nextToken();
			Vector v = null;
			if(st.hasMoreTokens()) {
				String str2 = st.nextToken();
			}
			
			if(i>=MOatomNum && isSameLabel(str, label)) return true;
		}
		return false;
	}
	
	protected boolean isSameLabel(String s1, String s2) {
		s1 = replaceWith(s1, "[", "");
		s1 = replaceWith(s1, "]", "");
		s2 = replaceWith(s2, "[", "");
		s2 = replaceWith(s2, "]", "");
		return s1.equals(s2);
	}	

	/**
	 * Every occurrence is replaced, rescanning from the start after each replacement.
	 */
	public String replaceWith(String str, String oldStr, String newStr) {
		while(str.indexOf(oldStr) != -1)
			str = str.substring(0, str.indexOf(oldStr)) + newStr +
					str.substring(str.indexOf(oldStr) + oldStr.length(),
							str.length());
		return str;
	}	

	protected boolean[] checkMOOrbitalStructure() {
		String answerStr="";
		String arrayStr="";
		// Rows without orbitals are skipped, so student rows line up with expected rows by
		// position among non-empty rows only.
		for (int i=0; i<numRow; i++) {
			if(orbitalV[i].size()==0) continue;
			String tmpStr = "";
			for (int j=0; j < orbitalV[i].size(); j++) {
				// Active orbitals are left out of the student's counts. Each row becomes a
				// comma-terminated list, such as "2,1,".
				if(((elOrbital) orbitalV[i].elementAt(j)).isActive()) continue;
				int num = getElectronNum((elOrbital)orbitalV[i].elementAt(j));
				tmpStr += (String.valueOf(num)+",");
			}
			String str = oLabels[i].getAnswer();
			str = AnsEd.PurgeBreaks(str);
			answerStr +=tmpStr; 
			answerStr+="|";
			arrayStr += str;
			arrayStr+="|";
		}
		
		String answerStr2 = "";
		String answerStr3 = "";
		
		// answerElec alternates label and count list, separated by "|". Brackets in labels are
		// ignored when comparing.
		StringTokenizer st = new StringTokenizer(answerElec, "|");
		for (int i=0; st.hasMoreTokens() && i<numRow; i++) {
			String str = st.nextToken();
			str = replaceWith(str, "[", "");
			str = replaceWith(str, "]", "");
			String str2 = "";
			String str3= "";
			if(st.hasMoreTokens()) {
				String str4 = st.nextToken();

				// An expected count list that fails to parse drops both the label and the counts,
				// keeping answerStr2 and answerStr3 aligned.
				try {
					StringTokenizer st2 = new StringTokenizer(str4, ",");
					while (st2.hasMoreTokens())
					{
						int num = Integer.parseInt(st2.nextToken());
						str2+=(String.valueOf(num)+",");
					}
					answerStr2+=str2;
					answerStr2+="|";
					answerStr3+=str;
					answerStr3+="|";
				} catch (Exception e) {}
			}
		}

		arrayStr = replaceWith(arrayStr, "[", "");
		arrayStr = replaceWith(arrayStr, "]", "");
		answerStr3 = replaceWith(answerStr3, "[", "");
		answerStr3 = replaceWith(answerStr3, "]", "");
		//to check whether different
		
		boolean[] result = new boolean[7];//true means different
		boolean isEleDifferent = false;//0
		boolean isOrbitDifferent = false;//1
		boolean isNameDiffer = false;//2
		boolean isNameDiffer1 = false;//3
		boolean isNameDiffer2 = false;//4
		boolean hadListOmitcore = false;//5
		boolean hadIndexCore = false;//6

		StringTokenizer stA = new StringTokenizer(answerStr, "|");
		StringTokenizer stB = new StringTokenizer(answerStr2, "|");
			
		StringTokenizer st3 = new StringTokenizer(arrayStr, "|");
		StringTokenizer st4 = new StringTokenizer(answerStr3, "|");
		
		while(stB.hasMoreTokens()) {
			String str = "";
			String str5 = "";
			String str6 = "";
			String str7 = "";
			String str2 = stB.nextToken();
			
			if(stA.hasMoreTokens()) str = stA.nextToken();
			if(st3.hasMoreTokens()) str5 = st3.nextToken();
			if(st4.hasMoreTokens()) str6 = st4.nextToken();
			// Expected rows with no positive count are checked only when the student's row also
			// contains a zero count. They affect the orbital and isNameDiffer1 flags, not the
			// electron flag.
			if(isEmptyMOs(str2)) {
				if(str.startsWith("0,")||str.indexOf(",0,")!=-1) {
					if(!str.equals(str2)) isOrbitDifferent = true;
					int tempInt = checkLabel(str5, str6);
					if(tempInt == 2) isNameDiffer2 = true;
					if(tempInt == 0) isNameDiffer1 = true;
				}
				continue;
			}
			if(!str.equals(str2)) isEleDifferent = true;
			int tempInt = checkLabel(str5, str6);
			if(tempInt == 2) isNameDiffer2 = true;
			if(tempInt == 0) isNameDiffer = true;

		}
		
		if(getMOOmitCoreElectronNum(answerElec)>0) {
			stA = new StringTokenizer(answerStr, "|");
			stB = new StringTokenizer(answerStr2, "|");
			
			st3 = new StringTokenizer(arrayStr, "|");
			st4 = new StringTokenizer(answerStr3, "|");
			// The second pass drops the first two expected rows and their labels, then compares
			// the student's rows in order against the rest. hadListOmitcore is set only if every
			// compared row and label matches.
			stB.nextToken();
			stB.nextToken();
			st4.nextToken();
			st4.nextToken();
			
			boolean flag = false;
			while(!flag && stB.hasMoreTokens()) {
				String str = "";
				String str5 = "";
				String str6 = "";
				String str7 = "";
				String str2 = stB.nextToken();
				
				if(stA.hasMoreTokens()) str = stA.nextToken();
				if(st3.hasMoreTokens()) str5 = st3.nextToken();
				if(st4.hasMoreTokens()) str6 = st4.nextToken();
				if(isEmptyMOs(str2)) {
					if(str.startsWith("0,")||str.indexOf(",0,")!=-1) {
						if(!str.equals(str2)) flag = true;
						int tempInt = checkLabel(str5, str6);
						if(tempInt == 2) hadIndexCore = true;
						if(tempInt == 0) flag = true;
					} 
					continue;
				}
				if(!str.equals(str2)) flag = true;
				int tempInt = checkLabel(str5, str6);
				if(tempInt == 2) hadIndexCore = true;
				if(tempInt == 0) flag = true;
			}
			
			if(!flag) hadListOmitcore = true;
		}
		
		result[0] = isEleDifferent;
		result[1] = isOrbitDifferent;
		result[2] = isNameDiffer;
		result[3] = isNameDiffer1;
		result[4] = isNameDiffer2;
		result[5] = hadListOmitcore;
		result[6] = hadIndexCore;
		
		return result;
	}

	/**
	 * Returns 1 for the same label, 2 for a label that differs only in its index form, 0 otherwise.
	 */
	protected int checkLabel(String tB, String tA) {
		if(tB.equals(tA)) return 1;
		// A label that equals the expected one with underscores removed counts as an index-form
		// match.
		if(tB.equals(replaceWith(tA, "_", ""))) {
			return 2;
		} else {
			// "\\chemwrong;" is ignored. A label splitting on ";" and "^" into exactly three parts
			// also matches the \index form, with the last two parts in either order.
			String tC = replaceWith(tB, "\\chemwrong;", "");
			String tD = replaceWith(tA, "\\chemwrong;", "");
			StringTokenizer st = new StringTokenizer(tC, ";^");
			if(st.countTokens()==3) {
				String one = st.nextToken();
				String two = st.nextToken();
				String three = st.nextToken();
				
				if(tD.equals("\\index;;;" + one + ";;" + two + ";;" + three)) return 2;
				else if(tD.equals("\\index;;;" + one + ";;" + three + ";;" + two)) return 2;
				else return 0;
			} else return 0;
		}
	}

	protected boolean isEmptyMOs(String str) {
	    StringTokenizer st2 = new StringTokenizer(str, ",");
		int num = 0;
    	boolean isEmpty = true;
		// Unparseable tokens are ignored, and the scan stops at the first positive count. An empty
		// string counts as empty.
		while (st2.hasMoreTokens() && isEmpty) {
			try {
				num = Integer.parseInt(st2.nextToken());
				if (num > 0) isEmpty = false;
			} catch (Exception e) {}
		}
		return isEmpty;
	}

}
