package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Graphics;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the main class of the Equation Editor.
 */
public class AnsEd extends EqAns implements Runnable, Messages, MediaPopupContainer, MediaDnD, MemoryInterface, UndoObjectInterface{



    protected boolean simuOn=false; // For checkking

    public boolean Drag = false;



    public eqBase theCaret;

    public boolean newCarDrag = false;

    protected boolean needsClearMessage2 = false;

     //To keep our file, formatted as a vector of stuff
    private File chkFile;
    private Vector chkKeyCode;
    private Vector chkRecall;
    private Vector chkAnsedCode;
    private Vector chkTreeCode;

    private String expBeforeRecall;
    private String expBeforeInsert;
    public boolean shouldHaveFocus = false;

    /**
     * shouldHaveFocus, set by a click, is cleared once focus actually arrives.
     */
    @Override
    public void focusGained(FocusEvent e) {
        shouldHaveFocus = false;
        // A pending message is cleared only on the first focus after it was flagged.
        if(needsClearMessage2)
            setCartoon("");
        needsClearMessage2=false;
        PD(myName + " ---------->  focusGained");
        ignoreNextFocusOut = true;
        this.enable(true);
        focusHere = true;

    }

    @Override
    public void focusLost(FocusEvent e) {
        PD(myName + " ---------->  focusLost");
        // ignoreNextFocusLost keeps the editor enabled across a focus loss it should not react to.
        if(!ignoreNextFocusLost) {
            this.enable(false);
        }
        ignoreNextFocusOut = false;
        focusHere = false;
	}




    @Override
    public void myMousePressed(int mouseX, int mouseY) {
		// A click without focus requests it both from the canvas and through the media hook.
		if (focusHere == false) {
			shouldHaveFocus = true;
			if(this.equaCanvas != null) {
				this.equaCanvas.requestFocus();
			}
			mediaRequestFocus();
		}

       // A click ends any recall or insert in progress, so their saved expressions no longer
       // apply.
       expBeforeRecall = null;
       expBeforeInsert = null;

       String menuPage = getParameter("menubar_page");
       String menuName = getParameter("menubar_name");
       // Each configured menubar is told to close its popup. Both page and name must be set.
       if(menuPage!=null&&menuName!=null) {
           Pack.sendMessage(myPage, myMagic, myName, menuPage, myMagic, menuName, "cleanPopup",null);
       }
       String menuName2 = getParameter("menubar_name2");
       if(menuPage!=null&&menuName2!=null) {
           Pack.sendMessage(myPage, myMagic, myName, menuPage, myMagic, menuName2, "cleanPopup",null);
       }

    }


    @Override
    public void DisplayText(String s, boolean includeAutomatic) {
    }

    @Override
    public void GoodSolution(boolean orbar) {
    }




    /**
     * Rounds num to afterDecimal places and drops trailing zeros and a bare point. For example,
     * 2.5000 with 3 places gives "2.5". Any Throwable yields "0".
     */
    public static String roundDoubleToString(double num, int afterDecimal) {
    	try {
	         double p10 = Math.pow(10,afterDecimal);
	         String str = Double.toString(num);
             if (Pack.removeFix("fix0068")){
            	 str = Double.toString((Math.rint(num*p10))/p10);
             }
             else{
            	 // With an exponent, only the first afterDecimal characters before the 'E' are
            	 // kept. The cut counts sign and point as characters, so "1.23456E10" with 3 gives
            	 // "1.2E10".
            	 int ePos = str.indexOf('E');
            	 if(str.indexOf('E') == -1)
            		 str = Double.toString((Math.rint(num*p10))/p10);
            	 else{
		            if(ePos > afterDecimal){
		                str = str.substring(0,afterDecimal) + str.substring(ePos);
		            }
            	 }

             }
             if(str.endsWith(".0")) {
                 str = str.substring(0, str.length()-2);
             }
	         // Zeros are stripped only from plain decimals. In exponent form they belong to the
	         // exponent, as in "1E10".
	         while(str.endsWith("0") && str.indexOf('.')!=-1 && str.indexOf('E') == -1 && str.indexOf('e') == -1 )
	         {
	             str = str.substring(0,str.length()-1);
	         }
	         if(str.endsWith(".")) {
	             str = str.substring(0, str.length()-1);
	         }
	         return str;
	     }
	     catch(Throwable tt) {return "0";}
	}

    public String evalToString(double val) {
        return evalToString(val, true);
    }


    public String evalToStringNoRnd(double val) {
    	return evalToString(val, false);
    }




    /**
     * Converts a value to its editor string; with round set, both rounded forms may be kept.
     */
    public String evalToString(double val, boolean round) {
        // When rounding is -1, a value within 1e-8 of seven decimals is snapped to them. For
        // example, 0.30000000000000004 becomes 0.3, which hides binary noise from sums.
        if(this.rounding==-1&&Math.abs(val)>0.00000001&&Math.abs(Math.rint(val*10000000)/10000000 - val)< 0.00000001)
            val = Math.rint(val*10000000)/10000000;
    	// Keeps the value before ignoreDecimal rounding, so the longer "\rnd" form below reflects
    	// the unrounded value.
    	double oVal = val;
        if(!Pack.removeFix("fix0198")&&ignoreDecimal!=-1) {
            int dec = ignoreDecimal;
            // A negative getIgnoreFurtherDecimal adds digits: -2 with ignoreDecimal 3 rounds to 5
            // places.
            if(this.theMakeEquation.GetEquation().getIgnoreFurtherDecimal()<0) {
                dec-=theMakeEquation.GetEquation().getIgnoreFurtherDecimal();

            }
            if(!Pack.removeFix("fix0506")) {
                // Capped at 50 so that Math.pow(10,dec) stays finite in the multiply below.
                dec = Math.min(dec,50);
            }
            // Rounds half up: 1.2345 at 3 places gives floor(1234.5+0.5)/1000 = 1.235.
            val = Math.floor(val*Math.pow(10,dec)+0.5)/Math.pow(10,dec);
        }
        String res = Double.toString(val);
        if(res.equals("Infinity")||res.equals("-Infinity")) {
            res = "\\readonly;["+"\\text;["+Text.getText().readHashtable("infinity")+"]]";
        }
        else if(res.equals("NaN")) {
            // Each word of the message becomes its own text node, with "\sp;" between words, all
            // inside one read-only node.
            StringTokenizer stk = new StringTokenizer(Text.getText().readHashtable("not_a_number")," ");
            StringBuffer sb = new StringBuffer("\\readonly;[");

            while(stk.hasMoreTokens()) {
                sb.append("\\text;[");
                sb.append(stk.nextToken());
                sb.append("]");
                if(stk.hasMoreTokens())
                    sb.append("\\sp;");
            }
            sb.append("]");
            res = sb.toString();
        }
        else if (rounding>=0) {
            // Both precisions are emitted as "\rnd;[fine;coarse]" only when the finer string is
            // longer and the coarse one is not "0". Otherwise the coarse string alone is kept.
            if (eq0Rounding>rounding && round){
                String r1 = roundDoubleToString(oVal, eq0Rounding);
                String r2 = roundDoubleToString(val, rounding);
                if (r1.length()>r2.length()&&!r2.equals("0")) {
                    res =  "\\rnd;["+r1+";"+r2 + "]";
                }
                else {
                	res =  r2;
                }
            }else{

            	res =  roundDoubleToString(val, rounding);

            }
        }
        if(res.endsWith(".0")) {
            res = res.substring(0, res.length()-2);
        }
        while(res.endsWith("0") && res.indexOf('.')!=-1 && res.indexOf('E') == -1 && res.indexOf('e') == -1)
        {
            res = res.substring(0,res.length()-1);
        }
        if(res.endsWith(".")) {
            res = res.substring(0, res.length()-1);
        }
        return res;
    }

    protected eqBase outOfBounds() {
        return new eqError(this, "out_of_bounds").toExpr().ChangeTree();
    }

    /**
     * Same snapping and rounding as evalToString, but returns a tree node. Either infinity becomes
     * an out_of_bounds error, and NaN skips rounding.
     */
    public eqBase evalToStringExpr(double val) {
        if(this.rounding==-1&&Math.abs(val)>0.00000001&&Math.abs(Math.rint(val*10000000)/10000000 - val)< 0.00000001) {
            val = Math.rint(val*10000000)/10000000;
        }
        String res = Double.toString(val);
        if(res.equals("Infinity")) {
            return outOfBounds();
        }
        else if(res.equals("-Infinity")) {
            return outOfBounds();
        }
        else if(!res.equals("NaN") && rounding >= 0) {
            // When a finer precision is set, both roundings are kept in one node instead of a
            // string.
            if(eq0Rounding > rounding) {
                return new eq0RoundedNumber(this,roundDoubleToString(val, rounding), roundDoubleToString(val, eq0Rounding));
            }
            else {
                res = roundDoubleToString(val, rounding);
            }
        }
        if(res.endsWith(".0")) {
            res = res.substring(0, res.length()-2);
        }
        while(res.endsWith("0") && res.indexOf('.')!=-1 && res.indexOf('E') == -1 && res.indexOf('e') == -1)
        {
            res = res.substring(0,res.length()-1);
        }
        if(res.endsWith(".")) {
            res = res.substring(0, res.length()-1);
        }

        return new eq0Number(this,res);
    }
    public int ignoreDecimal = -1;
    public int eq0Rounding = -1;
    public int rounding = -1;
    public boolean toScientificNotation = false;

    @Override
    public void drawLast(Graphics gg) {
    }
    public Vector memCalc = new Vector();
    @Override
    public Vector getMem() {
        if(this.toScientificNotation) {
            return toScientificNotation(memCalc);
        }
        return memCalc;
    }
    public Vector toScientificNotation(Vector eq) {
        if(eq==null) {
            return eq;
        }
        Vector ret = new Vector();
        for(int i = 0; i<eq.size(); i++) {
            ret.addElement(toScientificNotationSt((String)eq.elementAt(i)));
        }
        return ret;
    }
    /**
     * Writes a number as a rounded mantissa followed by "E" and its exponent.
     */
    public String toScientificNotationSt(String st) {
        // A string already in exponent form is returned unchanged, and zero gives "0" because
        // log10 of 0 is undefined.
        if(st.indexOf('E')>=0)
            return st;
        double val=Double.valueOf(st).doubleValue();
        if(val==0)
            return "0";
        // e is floor(log10|val|), so 12345 gives e=4 and mantissa 1.2345, which is then rounded to
        // "rounding" places.
        int e=(int)Math.floor(Math.log(Math.abs(val))/Math.log(10));
        String mantisse=roundDoubleToString(val/Math.pow(10,e),this.rounding);
        String ret=mantisse+"E"+e;
        return ret;
    }
    public void mediaRequestFocus() {
    }
    public boolean isNewSelection = false;
	public eqCanvas equaCanvas;
    public boolean ignoreNextFocusOut = false;
    public boolean ignoreNextFocusLost = false;
    //give a code given for the menubar with cut copy paste
    public boolean usePopupMenu = false;
    public boolean useCutPaste = true;
    public boolean useSendToCalc = false;
    public String page_calc = "main";
    public String name_calc = "calculator";
    public String msg_calc = "sendExpressionToCalculator";

    protected boolean sendCalcWithoutReadonly = false;
    /**
     * Returns comma-separated "code,Label" pairs. The code "nop" matches no branch in
     * doMenuAction, so those entries do nothing. An empty string means no popup.
     */
    public String getMenu(MouseEvent evt){
        if(usePopupMenu){
            String ret = "";
            if(!useCutPaste){
                ret += "copy,Copy";
            }
            else{
                if((isNewSelection && newCarDrag) || Drag){
                    ret += "copy,Copy,cut,Cut";
                }
                else{
                    ret += "nop,Copy,nop,Cut";
                }
                ret +=",paste,Paste";
            }
            if(useSendToCalc){
                ret +=",separator,_,to_calc,Send To Calculator";
            }
            return ret;
        }
        return "";
    }
    public void doMenuAction(String code){
        if(code==null)
            return;
        if(code.equals("copy")){
            // When cut/paste is off and nothing is selected, the whole equation is selected only
            // for the copy. Afterwards the caret clone and Drag are restored, so the user's
            // position is unchanged.
            if((isNewSelection && newCarDrag) || Drag || useCutPaste)
                copyClipboard();
            else{
                Drag = true;
                eqBase caret = theCaret.getClone();
                theCaret = theMakeEquation.GetEquation();
                theCaret.dragAll();
                copyClipboard();
                theCaret = caret;
                Drag = false;
            }
            return;
        }
        if(code.equals("cut")){
            cutClipboard();
            return;
        }
        if(code.equals("paste")){
            pasteClipboard();
            return;
        }
        if(code.equals("to_calc")){
            System.out.println("SendMessage to "+page_calc+":"+myMagic+":"+name_calc+" msg_calc="+msg_calc);
            // The text sent covers the whole equation unless a selection is being dragged.
            Pack.sendMessage(myPage, myMagic, myName, page_calc, myMagic, name_calc, msg_calc,removeReadOnlyPart(this.getContentText(!this.Drag)));
            return;
        }
    }
    public String removeReadOnlyPart(String in){
        if(Pack.removeFix("fix0344")||!sendCalcWithoutReadonly)
            return in;
        in = removePart(in,"\\sp;[\\readonly;[",2,"\\sp;");
        in = removePart(in,"\\sp;\\readonly;[",1,"\\sp;");
        in = removePart(in,"[\\readonly;[",2,"\\sp;");
        in = removePart(in,"\\readonly;[",1,"\\sp;");
        return in;
    }
    /**
     * Deletes every occurrence of part together with the rest of the node it opens. nodeSize_ must
     * equal the number of '[' still unclosed at the end of part, and the scan stops once they are
     * balanced. For example, part "\readonly;[" with nodeSize_ 1 turns
     * "a\readonly;[\text;[x]]\sp;b" into "ab", because the "\sp;" right after the node is removed
     * too.
     */
    public String removePart(String str, String part, int nodeSize_,String replaceBy){
        String res2 = str;
        while(res2.indexOf(part)!=-1){
            int nodeSize=nodeSize_;
            String dbg1 = res2.substring(part.length()+res2.indexOf(part),res2.length());
            int i=0;
            String dbg2 = res2.substring(0,res2.indexOf(part));
            while(nodeSize!=0){
                if(dbg1.charAt(i)=='[')
                    nodeSize++;
                if(dbg1.charAt(i)==']')
                    nodeSize--;
                i++;
            }
            if(replaceBy!=null&&!replaceBy.equals("")&&i+replaceBy.length()<=dbg1.length()&&dbg1.substring(i,i+replaceBy.length()).equals(replaceBy))
                i+=replaceBy.length();
            res2 = dbg2+dbg1.substring(i,dbg1.length());
        }
        return res2;
    }
    /**
     * Does nothing when the equation has a read-only part or is empty.
     */
    public void selectAll() {
        if(!theMakeEquation.GetEquation().hasRO() && !theMakeEquation.GetEquation().isEmpty()) {
            equaCanvas.EraseCaret();
            theCaret = theMakeEquation.GetEquation();
            theCaret.dragAll();
            Drag = true;
            RedrawMenu();
            equaCanvas.DrawCaret();
        }
    }
    /**
     * The layout is the record count as an int, then per record four labelled writeUTF strings,
     * each separated by newline entries. Each string carries its own length prefix. All four
     * vectors must be at least as long as chkKeyCode.
     */
    private void CheckSave() {
        System.out.println("Trying to save chkansed.txt...");
        try {
            RandomAccessFile f=new RandomAccessFile(chkFile,"rw");
            f.writeInt(chkKeyCode.size());
            for (int i = 0; i < chkKeyCode.size(); i++) {
                f.writeUTF("KEYCODE:   " + (String) chkKeyCode.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("RECALL:    " + (String) chkRecall.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("ANSEDCODE: " + (String) chkAnsedCode.elementAt(i));
                f.writeUTF("\n");
                f.writeUTF("TREECODE:  " + (String) chkTreeCode.elementAt(i));
                f.writeUTF("\n\n");
            }
            f.close();
        }
        catch (Exception e) {
            System.out.println("An Error has occured in CheckSave!");
        }
        System.out.println("Saved!");
    }
    private void CheckCheckAll() {
        String res;
        String res2;
        String log1;
        boolean res1;
        boolean res0;
        int i;
        int prob1 = 0;
        int prob0 = 0;
        System.out.println("\n++++++         checking          ++++++");
        // Each case resets to its recall expression, replays the keystrokes, and compares both the
        // string and tree forms with the expected ones.
        for (int ui = 0; ui < chkKeyCode.size(); ui++) {
            res1 = true;
            res0 = true;
            theMakeEquation.Reset((String) chkRecall.elementAt(ui));
            redraw_eq();
            log1 = (String) chkKeyCode.elementAt(ui);
            String chkCode1=(String) chkAnsedCode.elementAt(ui);
            String chkCode01 = (String) chkTreeCode.elementAt(ui);
            // Keystrokes are separated by ';'. Empty segments are skipped, and text after the last
            // ';' is never replayed. A failing keystroke is logged and the replay continues.
            i = log1.indexOf(";");
            // simuOn marks that keystrokes come from replay, not from the user.
            simuOn=true;
            while (i != -1) {

                if (i != 0) {
                    String log2 = log1.substring(0, i);
                    try {
                        simuLog(this, log2);
                    }
                    catch (Exception e) {
                        System.out.println("Exception for i=" + ui + "   log1=$$" + log1 + "$$    e=" + e);
                    }

                }
                log1 = log1.substring(i + 1);
                i = log1.indexOf(";");
            }
            simuOn=false;
            res = theMakeEquation.GetEquation().EquationToString();
            res2 = theMakeEquation.GetEquation().EqToTreeString();
            if (!res.equals(chkCode1)) {
                res1 = false;
                System.out.println("");
                System.out.println("[" + (ui + 1) + "]");
                System.out.println("                resultAnsEd[" + (ui + 1) + "]=" + res);
                System.out.println("     expecting chkAnsedCode[" + (ui + 1) + "]=" + chkCode1);
                System.out.println("     chkKeyCode[" + (ui + 1) + "]=" + ((String) chkKeyCode.elementAt(ui)));
                System.out.println("                    AnsEd Codes don't match!!!");
                prob1++;
            }
            if (!res2.equals(chkCode01)) {
                res0 = false;
                System.out.println("");
                System.out.println("                resultTree[" + (ui + 1) + "]=" + res2);
                System.out.println("     expecting chkTreeCode[" + (ui + 1) + "]=" + chkCode01);
                System.out.println("              ***** Tree Codes don't match!!! *****");
                prob0++;

            }
            if (res1 && res0) {
                System.out.print("" + (ui + 1) + ".. ");
            }
        }
        System.out.println("\n\tAnsEd codes don't match: " + prob1);
        System.out.println("\t Tree codes don't match: " + prob0);
        System.out.println("+++++++   done checking         +++++++");
    }
    private void CheckFromParam() {
        String res;
        String log1;
        int i;
        long delay=0;
        System.out.println("\n++++++         checking          ++++++");
        theMakeEquation.Reset(attrReset);
        redraw_eq();
        log1 = checkKeys;
        if(log1==null) {
            System.out.println("No keys in param checkKeys");
            return;
        }
        System.out.print("  testing... ");
        i = log1.indexOf(";");
        simuOn=true;
        while (i != -1) {

           String log2 = log1.substring(0, i);
           try {
                delay=simuLog(this, log2);
           }

           catch (Exception e) {
                System.out.println("problem in CheckFromParam: keystroke=#"+log2+"#");
           }

           // A delay returned by the keystroke takes precedence over chkDelay.
           if(delay!=0) {
               try {Thread.sleep(delay);}catch (Exception e) {}
           }
           else if(chkDelay!=0) {
               try {Thread.sleep(chkDelay);}catch (Exception e) {}
           }
                   log1 = log1.substring(i + 1);
                   i = log1.indexOf(";");
        }
        simuOn=false;
        res = theMakeEquation.GetEquation().EquationToString();

        System.out.println("\t\t\tresultAnsEd="+res);

    }
    private void CheckList() {
        String res;
        System.out.println("\n++++++         check list          ++++++");
        for (int ui = 0; ui < chkKeyCode.size(); ui++) {
            res = (String) chkAnsedCode.elementAt(ui);
            System.out.println(res);
        }
    }


    private String checkKeys;

    protected String attrReset = "|";



    //for the delayBetween keystroke for checking
    private long chkDelay;
    /**
     * Unwraps "\rnd;[r1;r2]" or "[\rnd;[r1;r2]]" and keeps only r2, e.g. "\rnd;[1.2346;1.23]"
     * gives "1.23". 6 and 7 are the lengths of the two openings. Input in any other form, or with
     * more than one ';' inside, is returned unchanged.
     */
    public static String PurgeRnd(String s){
        String ret1 = null;
        if(s!=null&&s.startsWith("\\rnd;[")&&s.endsWith("]"))
            ret1 = s.substring(6,s.length()-1);
        if(s!=null&&s.startsWith("[\\rnd;[")&&s.endsWith("]]"))
            ret1 = s.substring(7,s.length()-2);
        String ret = null;
        if(ret1!=null)
            ret = ret1;
        if(ret!=null&&ret.indexOf(';')==ret.lastIndexOf(';'))
            s = ret.substring(ret.indexOf(';')+1);
        return s;
    }

    /**
     * Removes each '#' together with everything up to and including the next ';', so "a#x;b"
     * becomes "ab".
     */
    public static String PurgeBreaks(String s){
        for(int i = s.indexOf('#');i!=-1;i = s.indexOf('#')){
            int j = s.indexOf(';',i);
            // a break without its closing ';' is left in place
            if(j==-1)
                break;
            s = s.substring(0,i)+s.substring(j+1);
        }
        return s;
    }
    protected IdentityProcessor myIdProcessor;
    private void InitProofChecker(){
        // Without a built equation the proof mode is left as it was.
        if(!Pack.removeFix("fix0441")){
            if(theMakeEquation==null || theMakeEquation.GetEquation()==null)
                return;
        }
        // The proof checker is built only for identity equations. The other proof methods return
        // early, or false, when it is off, so myIdProcessor is used only once built.
        ModeProofChecker = theMakeEquation.GetEquation().isIdentity();
        if(!ModeProofChecker)
            return;
        myIdProcessor = new IdentityProcessor(this);
        myIdProcessor.init();
    }
    private void ReInitProofChecker(){
        if(!ModeProofChecker)
            return;
        myIdProcessor.ReInitProofChecker();
    }
    private boolean CheckProof(boolean left){
        if(!ModeProofChecker)
            return false;
        return myIdProcessor.CheckProof(left);
    }
    private void CheckAnstutEndProof(){
        if(!ModeProofChecker)
            return;
        myIdProcessor.CheckAnstutEndProof();
    }
    protected boolean ModeProofChecker = false;
}
