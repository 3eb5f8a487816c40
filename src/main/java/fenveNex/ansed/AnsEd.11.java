package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnsEd extends EqAns implements  
    Runnable, Messages, MediaPopupContainer, 
    MediaDnD, MemoryInterface, UndoObjectInterface {
    public boolean receiveEvents=true;
    public boolean isSleeping=false;
    protected boolean simuOn=false;
    public boolean specialLogMode=false;

    public int modeLogKeys;
    public int nbKeysCalc,nbMemCalc,nbFctCalc,nbOpCalc,nbInsertCalc,nbResetCalc;

    protected boolean needsClearMessage=false;
    protected boolean needsClearMessage2=false;
    protected String attrRecall="|";
    public boolean insertExpVector=false;
    protected boolean inAnsedPaint=false;
    protected Vector saveInsertExpressionVector;
    public boolean isSimpleFormat=false;
    private String expBeforeRecall;
    private String expBeforeInsert;
    public boolean shouldHaveFocus=false;
    public boolean forwardFocusGained=false;
    public eqCanvas equaCanvas;
    public double radian=1.0;
    public boolean ignoreNextFocusOut=false;
    public boolean ignoreNextFocusLost=false;
    protected String oldInsertExpressionVector;
    public boolean useCutPaste=true;
    public boolean selectOnly=false;
    protected String myForm;
    protected String myFormDK;
    protected String answerHelp="";
    public boolean multiUndo=false;
    public String multiUndoName="undoObjectManager";
    public String multiUndoPage="net";
    public int maxListElementInsert=-1;
    public boolean toScientificNotation=false;
    protected boolean hasIFShown=false;
    protected boolean ModeProofChecker=false;

    public void rcptMessage(String sourcePage, String sourceMagic, String sourceName, 
			    String name, Object values, Vector vector){
	// A message shown with needsClearMessage2 is cleared by the next message of any kind, before
	// the name is checked.
	if(needsClearMessage2) setCartoon("");
	needsClearMessage2=false;
	
	if(name==null) return;
	boolean flag;
	if(name.equals("sendEvent")){
	    if(PanelApplet.doLogKeys){
		PanelApplet.panelLogKeys.append(((Integer)values).intValue());
		PanelApplet.panelLogKeys.append(';');
	    }
	    // Event 3003 is handed to the shared undo manager instead of being handled here when
	    // multi-undo is on.
	    if(multiUndo && ((Integer)values).intValue()==3003){
		Pack.sendMessage(myPage,myMagic,myName,multiUndoPage,
				 myMagic,multiUndoName,"sendEvent",values);
		return;
	    }
	    SendEvent((Integer)values);
	    this.notifyRepaintListener();
	}
	if(name.equals("sendEventNow"))
	    OnEvent(((Integer)values).intValue());
	if(name.equals("submitURLhelp_rqst")){
	    if(answerHelp!=""){
		String[] res=new String[2];
		res[0]=answerHelp;
		res[1]=getAnsedAnswer();
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				 sourceMagic,sourceName,"submitURLhelp_ack",res);
	    }
	}
	if(!Pack.removeFix("feature0186") &&
	   !Pack.removeFix("feature0186a") &&
	   myFormDK!=null && name.equals(new StringBuffer().append("submitURL").append(myFormDK).append("_rqst").toString())){
	    if(display_dontknow_IF(hasContentChangedReset(),
				   !specialLogMode && !needsClearMessage,
				   sourcePage,sourceMagic,sourceName,myFormDK)){
		needsClearMessage=true;
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}

	// The request name is built from the form name, e.g. form "ans" expects "submitURLans_rqst"
	// and replies with "submitURLans_ack" or "submitURLans_cancel".
	if(name.equals(new StringBuffer().append("submitURL").append(myForm).append("_rqst").toString())){
	    String correctionMsg=getAnswerFeedback(); 
	    flag=false;
	    // Feedback is shown only once: needsClearMessage stays set after the first display, so a
	    // second submit of the same answer goes through instead of being cancelled again.
	    if(correctionMsg!=null && !specialLogMode && !needsClearMessage){ 
		Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				 sourceMagic,sourceName,new StringBuffer().append("submitURL").append(myForm).append("_cancel").toString(),null);
		setCartoon(correctionMsg);
		needsClearMessage=true;
		flag=true;
		hasIFShown=true;
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	    if(!flag){ 
		if(!ModeProofChecker){ 
		    // The reply is flat name/value pairs: the equation pair is always present and each
		    // optional block adds two slots. The size must be counted before filling, or the array
		    // overflows or ends with null slots.
		    int n=2;
		    int i=0;
		    String html3param=this.getParameter("name_html3");
		    String[] res;
		    if(isSimpleFormat) n+=2;
		    if(PanelApplet.doLogKeys) n+=2;
		    if(html3param!=null) n+=2;
		    if(modeLogKeys>=1) n+=2;
		    res=new String[n];
		    res[i++]=this.getParameter("name_eq");
		    res[i++]=getAnsedAnswer();
		    if(isSimpleFormat){
			res[i++]="shortAnswer";
			res[i++]="true";
		    }
		    if(html3param!=null){
			res[i++]=html3param;
			res[i++]=getHtml3Answer();
		    }
		    if(modeLogKeys>=1){
			res[i++]=this.getParameter("name_logkeys");
			res[i]=LogKeys.toString();
			String m2=hasMissingPar();
			// The key log is sent only when it holds "ERROR" or "WARNING" or a missing parenthesis
			// is reported; otherwise an empty value is sent under the same name.
			if(res[i].indexOf("ERROR")!=-1 || m2!=null || res[i].indexOf("WARNING")!=-1){
			} else{
			    res[i]="";
			}
			// In mode 3 the counters replace the key log even when it held an error, in the order
			// keys;mem;fct;op;insert;reset, e.g. "12;0;3;5;1;0".
			if(modeLogKeys==3){
			    res[i]=new StringBuffer().append(nbKeysCalc).append(";").append(nbMemCalc).append(";").append(nbFctCalc).append(";").append(nbOpCalc).append(";").append(nbInsertCalc).append(";").append(nbResetCalc).toString();
			}
			// i moves past the value only here, so the mode-3 override above writes into the same
			// slot.
			i++;
		    }
		    if(PanelApplet.doLogKeys){
			res[i++]="debug_logfile";
			res[i]=PanelApplet.panelLogKeys.toString();
			if(res[i].indexOf("ERROR")!=-1){
			} else{
			    res[i]="";
			}
			// The buffer is reset after every submission, so each acknowledgement carries only the
			// key events logged since the previous one.
			PanelApplet.panelLogKeys=new StringBuffer();
			PanelApplet.timeLogKeys=System.currentTimeMillis();
		    }
		    if(!specialLogMode)
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
				     sourceName,new StringBuffer().append("submitURL").append(myForm).append("_ack").toString(),res);
		} else{ 
		    // The proof-checker reply has a fixed layout of four slots, or six with key logging,
		    // and always includes name_html3 even when that parameter is null.
		    String res[];
		    if(modeLogKeys>=1) res=new String[6];
		    else res=new String[4];
		    res[0]=this.getParameter("name_eq");
		    res[1]=getAnsedAnswer();
		    res[2]=this.getParameter("name_html3");
		    res[3]="<math>[student]</math>";
		    if(modeLogKeys>=1){
			res[4]=this.getParameter("name_logkeys");
			res[5]=LogKeys.toString();
			String m2=hasMissingPar();
			int i=res[5].indexOf("ERROR");
			if(i!=-1 || (getParameter("always_logkeys")!=null && getParameter("always_logkeys").equals("true"))){
			    // Keeps the log up to and including the first "ERROR" plus its next two
			    // characters, then "...". When the error is absent and only always_logkeys is set,
			    // i is -1, so i+7 is 6 and the first six characters are kept.
			    res[5]=new StringBuffer().append(res[5].substring(0,i+7)).append("...").toString();
			} else{
			    if(m2!=null){
			    } else{
				res[5]="";
			    }
			}
		    }
		    if(!specialLogMode)
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,sourceMagic,
					 sourceName,new StringBuffer().append("submitURL").append(myForm).append("_ack").toString(),res);
		}
	    }
	}
	if(name.equals("askXAxis") || name.equals("askYAxis") || name.equals("askPoint")){
	    String stmp=getParameter("msg_incompleteXY");
	    eqBase eq;
	    String fname;
	    if(stmp!=null && stmp.trim().length()>0  && !isAnswerComplete()){
		setCartoon(stmp);
		needsClearMessage=true;
	    } else{
		double[] res;
		eq=theMakeEquation.GetEquation();
		if(name.equals("askPoint")){ 
		    // A bracketed pair such as (2,3) is unwrapped before the two coordinates are
		    // evaluated; both sides are evaluated at 0.0 with the current radian factor.
		    if(eq.isPar() && ((eq1)eq).Term.isLI2()){ 
			res=new double[2];
			res[0]=((eq2)((eq1)eq).Term).Left.Eval(0.0,radian,true);
			res[1]=((eq2)((eq1)eq).Term).Right.Eval(0.0,radian,true);
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,
					 sourceMagic,sourceName,"setPoint",res);
		    } else if(eq.isLI2()){
			res=new double[2];
			res[0]=((eq2)eq).Left.Eval(0.0,radian,true);
			res[1]=((eq2)eq).Right.Eval(0.0,radian,true);
			Pack.sendMessage(myPage,myMagic,myName,sourcePage,
					 sourceMagic,sourceName,"setPoint",res);
		    } else{
			setCartoon(Text.getText().readHashtable("use_help_point"));
			needsClearMessage2=true;
		    }
		} else{
		    fname="setXAxis";
		    if(name.equals("askYAxis")) fname="setYAxis";
		    Pack.sendMessage(myPage,myMagic,myName,sourcePage,
				     sourceMagic,sourceName,fname,
				     new Double(GetEquationEval(true)));
		}
		// Runs after either axis or point reply, but not when the incomplete-answer message was
		// shown.
		OnEvent(3002);
	    }
	}
	// Sleep and wake-up return at once, so none of the later handlers see these messages.
	if(name.equals("sleep")){
	    enable(false);
	    isSleeping=true;
	    return;
	}
	if(name.equals("wakeUp") || name.equals("wakeUpFocus")){
	    isSleeping=false;
	    if(enableEventWakeUp) enable(true);
	    if(name.equals("wakeUpFocus") && equaCanvas!=null && !focusHere){
		shouldHaveFocus=true;
		equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	    return;
	}

	checkSetTab(name,values);

	if(name.equals("focusGained") && equaCanvas!=null){
	    shouldHaveFocus=true;
	    equaCanvas.requestFocus();
	    mediaRequestFocus();
	}

	if(name.equals("focusIn")){ 
	    ignoreNextFocusLost=true;
	    enable(true);
	    
	    if(forwardFocusGained){
		Pack.sendMessage(myPage,myMagic,myName,getParameter("editor_page"),
				 myMagic,getParameter("editor_name"),
				 "focusIn",null);
	    }
	}
	if(name.equals("focusOut")){
	    if(!ignoreNextFocusOut) enable(false);
	    ignoreNextFocusLost=false;
	}
	if(name.equals("focusGone")) focusLost(null);
	if(name.equals("focusActivated")){  
	    enable(true);
	    if(equaCanvas!=null){
		shouldHaveFocus=true;
		equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}

	/* DISABLE EVENTS */
	if(name.equals("disableEvents")){
	    if(getParameter("disableDisableEvents")!=null &&
	       getParameter("disableDisableEvents").equals("true") ){
		enableEventWakeUp=true;
	    } else{
		enableEvents=false;
		equaCanvas.enableEvents=false;
		enableEventWakeUp=false;
	    }
	    return;
	}
	/* ENABLE EVENTS */
	if(name.equals("enableEvents")){
	    if(getParameter("disableDisableEvents")!=null &&
	       getParameter("disableDisableEvents").equals("true") ){
		enableEventWakeUp=false;
	    } else{
		enableEvents();
	    }
	    return;
	}
	if(name.equals("insertExpression") || name.equals("insertExpressionFocus")){
	    nbInsertCalc++;
	    Vector vTmp2=(Vector)values;
	    theMakeEquation.Reset((String)vTmp2.elementAt(0));
	    InitProofChecker();
	    redraw_eq();
	}
	if(name.equals("insertExpressionVector")){
	    // During painting the vector is only stored, to avoid changing the equation mid-paint.
	    if(inAnsedPaint){
		saveInsertExpressionVector=(Vector)values;
		return;
	    } else{
		saveInsertExpressionVector=null;
		insertExpressionVector((Vector)values);
		return;
	    }
	}
	if(name.equals("insertExpressionString")){
	    theMakeEquation.Reset((String)values);
	    InitProofChecker();
	    redraw_eq();
	    enable(true);
	}
	if(name.equals("insertAnswer")){
	    Vector vTmp2=(Vector)values;
	    theMakeEquation.Reset((String)vTmp2.elementAt(0));
	    InitProofChecker();
	    redraw_eq();
	    if(!focusHere){
		shouldHaveFocus=true;
		if(equaCanvas!=null) equaCanvas.requestFocus();
		mediaRequestFocus();
	    }
	}
	if(name.equals("insertExpressionNoResetString")){
	    LogKeys.append(new StringBuffer().append("insertExpressionNoResetString[").append((String)values).append("];").toString());
	    theMakeEquation.MkEq(PurgeBlanks((String)values));
	    redraw_eq();
	}
	if(name.equals("sendExpressionToCalculator")){
	    String toSend=(String)values;
	    LogKeys.append(new StringBuffer().append("sendExpressionToCalculator[").append(toSend).append("];").toString());
	    // A leading "$" is dropped and the rest is wrapped in brackets before being built into the
	    // equation.
	    if(toSend!=null && toSend.startsWith("$")) toSend=toSend.substring(1).trim();
	    if(!Pack.removeFix("fix0396")) theMakeEquation.MkEq(new StringBuffer().append("[").append(toSend).append("]").toString());
	    else theMakeEquation.MkEq(new StringBuffer().append("[").append(toSend).append("]|").toString());
	    if(Pack.removeFix("fix0315")) theMakeEquation.MkEq("");
	    redraw_eq();
	}
	if(name.equals("askResult")){
	    Pack.sendMessage(myPage,myMagic,myName,sourcePage,
			     sourceMagic,sourceName,
			     "insertExpressionNoResetString",getAnsedAnswer());
	}

	if(name.equals("insertExpressionRecall")){
	    LogKeys.append(new StringBuffer().append("insertExpressionRecall[").append((String)values).append("];").toString());
	    // Repeated recalls replace the previous recall instead of stacking: the equation is first
	    // restored to its state before the last recall.
	    if(expBeforeRecall!=null) theMakeEquation.Reset(expBeforeRecall);
	    expBeforeRecall=theMakeEquation.GetEquation().EquationToStringInsert("|");
	    String sTmp=(String)values;
	    // With scientific notation a value like "1.5E3" is built as 1.5 times 10 to the power 3.
	    if(toScientificNotation && sTmp.indexOf('E')>=0){
		String rdigit=sTmp.substring(0,sTmp.indexOf('E'));
		String rpow=sTmp.substring(sTmp.indexOf('E')+1);
		theMakeEquation.MkEq(new StringBuffer().append("[[").append(rdigit).append("]\\times;[10^[").append(rpow).append("]]]").toString());
	    } else theMakeEquation.MkEq((String)values);
	    redraw_eq();
	}
	if(name.equals("displayAsReadOnly")) displayAsReadOnly();
	if(name.equals("displayAsReadWrite")){ 
	    useCutPaste=true; 
	    selectOnly=false; 
	}
	if(name.equals("initRepaint")) initRepaint();
    }

    /**
     * Inserting the same vector twice in a row does nothing; the previous insertion is undone
     * before a new one, so only one inserted list is in place at a time.
     */
    protected void insertExpressionVector(Vector values){
	insertExpVector=!Pack.removeFix("fix0225");
	enable(true);
	debug("insertExpressionVector");
	if(oldInsertExpressionVector!=null && oldInsertExpressionVector.equals(String.valueOf(values))){
	    insertExpVector=false;
	    return;
	}
	if(Pack.removeFix("fix0219")){
	    StringTokenizer stTmp=new StringTokenizer(theMakeEquation.GetEquation().toString(),";");
	    int token=0;
	    if(expBeforeInsert!=null) token=new StringTokenizer(expBeforeInsert,";").countTokens();
	    if(maxListElementInsert>0){
		// With a limit of 3, an equation already holding more than 4 items rejects the insert;
		// otherwise the vector is cut so the total stays at the limit, e.g. 2 existing items leave
		// room for 2 new ones.
		if(stTmp.countTokens()>maxListElementInsert+1){
		    insertExpVector=false;
		    return;
		}
		int future=stTmp.countTokens();
		if(token!=0) future=token+values.size()-1;
		if(future>maxListElementInsert)
		    values.setSize(maxListElementInsert+1-token);
	    }
	}
	oldInsertExpressionVector=String.valueOf(values);
	// Restoring the state before the previous insertion makes each insertion replace the last one
	// instead of appending to it.
	if(expBeforeInsert!=null) theMakeEquation.Reset(expBeforeInsert);
	expBeforeInsert=theMakeEquation.GetEquation().EquationToStringInsert("|");
	theMakeEquation.MkEqAlleqInsert(values);
	insertExpVector=false;
	InitProofChecker();
	redraw_eq();
    }

    public void displayAsReadOnly(){
	useCutPaste=false;
	selectOnly=true;
    }

    public boolean isBusy(){
	return(false);
    }


    public void enableEvents(){
	enableEvents=true;
	equaCanvas.enableEvents=true;
	enableEventWakeUp=true;
    }


    /**
     * Ignored while sleeping, so a focus change cannot re-enable a sleeping editor.
     */
    public void enable(boolean state){
	if(isSleeping) return;
	completionToClassicFn();
	receiveEvents=state;
	if(equaCanvas!=null) equaCanvas.enable(state,false);
	repaint();
    }

    /**
     * Requires equaCanvas to be non-null, unlike enable().
     */
    public void die(){
	receiveEvents=false;
	equaCanvas.enable(false);
	remove(equaCanvas);
	validate(); 
    }

    private File chkFile;
    private Vector chkKeyCode;
    private Vector chkRecall;
    private Vector chkAnsedCode;
    private Vector chkTreeCode;

    /* PRIVATE METHODS */
    private void CheckInit(){
	chkFile=new File("chkansed.txt");

	chkKeyCode=new Vector(50,50);
	chkRecall=new Vector(50,50);
	chkAnsedCode=new Vector(50,50);
	chkTreeCode=new Vector(50,50);
	try{
	    RandomAccessFile rafTmp=new RandomAccessFile(chkFile,"r");
	    int nb=rafTmp.readInt();
	    PD(new StringBuffer().append("here3   nb=").append(nb).toString());
	    String sTmp;
	    // each record holds four prefixed entries, each followed by a skipped line
	    for(int i=0; i<nb; i++){
		sTmp=(rafTmp.readUTF()).substring(11);
		chkKeyCode.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkRecall.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkAnsedCode.addElement(sTmp);
		rafTmp.readUTF();
		sTmp=(rafTmp.readUTF()).substring(11);
		chkTreeCode.addElement(sTmp);
		rafTmp.readUTF();
	    }
	    rafTmp.close();
	} catch(Exception e){
	    System.out.println("An Error has occured in CheckInit!");
	}
    }

    private void CheckAdd(){
	chkKeyCode.addElement(LogKeys.toString());
	chkRecall.addElement(attrRecall);
	chkAnsedCode.addElement(theMakeEquation.GetEquation().EquationToString());
	chkTreeCode.addElement(theMakeEquation.GetEquation().EqToTreeString());
	System.out.println(new StringBuffer().append("Added ").append(chkAnsedCode.size()).append(".").toString());
    }

    private void CheckRemove(){
	// The evaluated equation is used as a 1-based entry number, e.g. 3 selects index 2; an
	// out-of-range value throws.
	int i=((int)GetEquationEval(true))-1;
	chkKeyCode.removeElementAt(i);
	chkRecall.removeElementAt(i);
	chkAnsedCode.removeElementAt(i);
	chkTreeCode.removeElementAt(i);
    }

    // replays the recorded keys of one entry and compares the result with the stored codes
    private void CheckReplace(){
	int i=((int)GetEquationEval(true))-1;
	theMakeEquation.Reset((String)chkRecall.elementAt(i));
	redraw_eq();
	String keys=(String)chkKeyCode.elementAt(i);
	String ans=(String)chkAnsedCode.elementAt(i);
	String tree=(String)chkTreeCode.elementAt(i);
	String sTmp;
	System.out.print(new StringBuffer().append("  testing [").append(i+1).append("/").append(chkKeyCode.size()).append("]... ").toString());
	int pos=keys.indexOf(";");
	simuOn=true;
	// Keys are separated by ';'; text after the last ';' is not replayed, and a failing key is
	// reported but does not stop the replay.
	while(pos!=-1){
	    sTmp=keys.substring(0,pos);
	    try{
		simuLog(this,sTmp);
	    } catch(Exception e){
		System.out.println(new StringBuffer().append("Exception for i=").append(i).toString());
	    }
	    keys=keys.substring(pos+1);
	    pos=keys.indexOf(";");
	}
	simuOn=false;
	String resultAnsEd=theMakeEquation.GetEquation().EquationToString();
	String resultTree=theMakeEquation.GetEquation().EqToTreeString();
	if(!resultAnsEd.equals(ans)){
	    System.out.println("");
	    System.out.println(new StringBuffer().append("\t\t\tresultAnsEd[").append(i).append("]=").append(resultAnsEd).toString());
	    System.out.println(new StringBuffer().append("\t\t\tchkAnsedCode[").append(i).append("]=").append(ans).toString());
	    System.out.println(new StringBuffer().append("\t\t\tchkKeyCode[").append(i).append("]=").append((String)chkKeyCode.elementAt(i)).toString());
	    System.out.print("       AnsEd Codes don't match!!!");
	}
	if(!resultTree.equals(tree)){
	    System.out.println("");
	    System.out.println(new StringBuffer().append("\t\t\tresultTree[").append(i).append("]=").append(resultTree).toString());
	    System.out.println(new StringBuffer().append("\t\t\tchkTreeCode[").append(i).append("]=").append(tree).toString());
	    System.out.print("       Tree Codes don't match!!!");
	}
	chkAnsedCode.setElementAt(resultAnsEd,i);
	chkTreeCode.setElementAt(resultTree,i);
	System.out.println(new StringBuffer().append("Replaced ").append(i+1).append(".").toString());
    }

}
