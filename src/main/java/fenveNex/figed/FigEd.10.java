package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Graphics;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Figure editor with submission logic: it turns the drawn figure into an encoded answer string or
 * a cancel-with-feedback reply, and draws dashed and rubber-band lines.
 */
public class FigEd extends FigBase implements MouseListener,MouseMotionListener,KeyListener,MediaPrintable,UndoObjectInterface
{
protected boolean tutorMode;
protected boolean tutorDebug   = false;
public  boolean isUseRulerCompass = false;
protected String myForm;
protected String myFormDK;
/**
 * Read at submission to rewrite the "value" result. Besides any other setter, an unchanged
 * companion answer editor also sets both flags to true.
 */
public boolean didRulerMeasureCall = false;
public boolean didProtractorCall = false;
public boolean isGraphDrawn = false;

// Animations for Tutors
protected boolean enableMouseAnimation = false;
/**
 * Separators written by decimalCommaConvert. While both keep these defaults, that method returns
 * its input unchanged.
 */
public String commaAs = ",";
public String decimalAs = ".";

/**
 * draw a dashed line from the start point to the end point
 * @param len length of each dash
 * @param gap length of each gap between the dashes
 */
public void drawBrokenLine(Graphics debugHdl, double x_start,double y_start, double x_end,double y_end, int len, int gap)
{
    int incG;
    int xi,yi,xe,ye;

    // A vertical line needs its own branch, because the general loop below measures progress on x
    // only, and x would never advance here.
    if(x_start==x_end)
    {
        xi=(int)(x_start);
        if(y_start<y_end)
        {
            yi=(int)(y_start);
            ye=(int)(y_end);
        }
        else
        {
            ye=(int)(y_start);
            yi=(int)(y_end);
        }
        while(yi<ye)
        {
            incG=len;
            xe=xi;
            // Clips the last dash so it ends exactly on the far endpoint.
            if(yi+len>ye)
            {
                incG=ye-yi;
            }
            drawLine(debugHdl, xi,yi,xe,yi+incG);
            yi=len+gap+yi;
        }
    return;
    }

    if(y_start==y_end)
    {
        // Worked example: x from 0 to 25 with len 10 and gap 5 gives dashes 0-10 and 15-25, then
        // stops at 30.
        yi=(int)(y_start);
        if(x_start<x_end)
        {
            xi=(int)(x_start);
            xe=(int)(x_end);
        }
        else
        {
            xe=(int)(x_start);
            xi=(int)(x_end);
        }
        while(xi<xe)
        {
            incG=len;
            ye=yi;
            if(xi+len>xe)
            {
                incG=xe-xi;
            }
            drawLine(debugHdl, xi,yi,xi+incG,ye);
            xi=len+gap+xi;
        }
        return;
    }

    // x_start differs from x_end at this point, so pyt is positive. For (0,0) to (30,40), pyt is
    // 50; len 10 gives steps 6,8 and gap 5 gives 3,4.
    double pyt=Math.sqrt((x_end-x_start)*(x_end-x_start)+(y_end-y_start)*(y_end-y_start));
    double inc=((x_end-x_start)/pyt)*len;
    double incY=((y_end-y_start)/pyt)*len;
    double incX=((x_end-x_start)/pyt)*gap;
    double incYG=((y_end-y_start)/pyt)*gap;

    double xS=x_start;
    double yS=y_start;

    boolean a1 = (x_start<x_end);
    boolean a2 = true;
    if (a1) {
        a2=(xS<=x_end);
    } else {
        a2=(xS>=x_end);
    }
    
    // The loop continues while xS has not passed x_end in the direction of travel.
    while((a1 && a2) || (!a1 && a2))
    {
        double xE=xS+inc;
        double yE=yS+incY;
        // An overshooting dash is cut to the exact end point, including y.
        if((a1   &&  (xE>x_end)) || (!a1   &&  (xE<x_end)) )
        {
            xE=x_end;
            yE=y_end;
        }
        drawLine(debugHdl, xS,yS,xE,yE);
       
        //calculate the gap to the next edge 
        xS+=inc+incX;
        yS+=incY+incYG;
        
        a1 = (x_start<x_end);
        a2 = true;
        if (a1) {
            a2=(xS<=x_end);
        } else {
            a2=(xS>=x_end);
        }
    }

}

/**
 * draw a moving join line
 * draw the current join line
 * @param mx the current x mouse value
 * @param my the current y mouse value
 */
public void drawMovingJoinLine(Graphics debugHdl, double mx, double my)
{
    // The negated comparisons also reject NaN coordinates. currentJoinLineNum must index an
    // existing join line.
    if (joinLineV.size() <= 0 || !(mx >= 0) || !(my >= 0))
        return;

    double x_begin,x_end,y_begin,y_end;
    Vector buf = (Vector)joinLineV.elementAt(currentJoinLineNum);
    if (buf.size() <= 0)
        return;
    
    x_begin =mx;
    y_begin =my;
    x_end = ((fePointDrawn)buf.elementAt(buf.size()-1)).GetX();
    y_end = ((fePointDrawn)buf.elementAt(buf.size()-1)).GetY();

    // Draw the line from the last point of the join line to the mouse position
    drawLine(debugHdl, x_begin,y_begin, x_end, y_end);
}



/**
     * each time when an internal point was made as intersection point, then make this intersection point readonly to not get a request for manual input on the dialog
     * attention: only for joins
*/
public void setIntersectionPtsRO ()
{
    // When removeFix reports feature0160, no points are changed.
    if (Pack.removeFix("feature0160"))
    {
        return;
    }
    
    if (joinLineV.size() > 0) { //if any joined line exist

        ContainerFEIterator cfe = FigureElements.getIterator();

        //search for all intersection points
        while (!cfe.isLast())
        {
            if( cfe.Current().isIntersection ()){
                cfe.Current().Readonly();
            }
            cfe.Next();
        }
    }
}


public void robotMouseMove (int px, int py) {
    if (Pack.removeFix("feature0194")) return;
    // With animation on, the target is only stored and a timer started; no move happens here.
    if (enableMouseAnimation) {
        robotMouseMoveAnimationStart = true;
        robotMouseMoveToX = px;
        robotMouseMoveToY = py;
        robotMouseMoveAnimationStartTime = System.currentTimeMillis();
        System.out.println("Robot animation start ");
        setTimer("robotMouseMove",String.valueOf(robotMouseMoveAnimationDelay));
        return;
    }
    try {
        // Clamped to 1..size-1 so the pointer lands inside the component.
        px = Math.min(Math.max(1,px),mySize().width-1);
        py = Math.min(Math.max(1,py),mySize().height-1);
        // java.awt.Robot is loaded reflectively; any failure, including when it is unavailable, is
        // printed and swallowed.
        Class clazz = Class.forName("java.awt.Robot");
        Object obj = clazz.newInstance();
        Class args[] = new Class[]{(int.class),(int.class)};
        double xx = px;
        double yy = py;
                
        // These offsets convert component coordinates to screen coordinates for Robot.mouseMove.
        if (getLocationInPanelPage()!=null) {
            xx += getLocationInPanelPage().x;
            yy += getLocationInPanelPage().y;
        }        
        if (((PanelApplet)(getPanelPageParent())).getLocationOnScreen()!=null) {
            xx += ((PanelApplet)(getPanelPageParent())).getLocationOnScreen().x;
            yy += ((PanelApplet)(getPanelPageParent())).getLocationOnScreen().y;
            }        
        if (getLocationInPP2()!=null) {
            xx += getLocationInPP2().x;
            yy += getLocationInPP2().y;
            }        

        Object params[] = { (new Integer((int)xx)) , (new Integer((int)yy)) };
        Method method = clazz.getMethod("mouseMove",args);
        method.invoke(obj,params);
    } catch (Exception e) { System.out.println("Robot Mouse Move Failed: "+e); }
}


    protected long robotMouseMoveAnimationStartTime = 0;
    /**
     * Integer division drops the remainder, e.g. 1000/30 gives 33 ms.
     */
    protected int robotMouseMoveAnimationDelay = robotMouseMoveTime/robotMouseMoveStep;
    protected boolean robotMouseMoveAnimationStart = false;
    protected int robotMouseMoveToX = 0;
    protected int robotMouseMoveToY = 0;
  
    /**
     * 	 checks the figure for a occurrence of a graph
     *		set isGraphDrawn true, if a graph is found
     */
    public void checkGraphDrawn () {
        
        if ( Pack.removeFix("fix0492") )
            return;
        
        // The flag is recomputed from scratch, so it turns false again once the graphs are gone.
        // Hidden-white elements never count.
        boolean isGraphDrawn_new = false;
        ContainerFEIterator it = FigureElements.getIterator();
    
        while(!it.isLast())
        {
            if ((it.Current().GetIsUserDrawn()) && (!it.Current().isHideWhite()) &&
                    (it.Current().isFunction() || it.Current().isPolynomial() ||
                    it.Current().isTangent() || it.Current().isCurve() )) {
                isGraphDrawn_new=true;
        }
        it.Next();
    }
        isGraphDrawn = isGraphDrawn_new;
    }
       
    /**
     * 	 removes all graph-functions, which are drawn by the user
     */
    public void removeGraphFunction () {
        ContainerFEIterator it = FigureElements.getIterator();
    
        while(!it.isLast())
        {
            if ((it.Current().GetIsUserDrawn())
                    && (it.Current().isFunction() && ((feFunction)(it.Current())).isGraphFunction())) {
                FigureElements.RemoveElement(it.Current());
                }
            it.Next();
        }
    }

    public String decimalCommaConvert (String t) {
        String tt = t;
        // Worked example: with commaAs "." and decimalAs ",", "1,000.5" becomes "1.000,5". The
        // left-to-right scan never revisits a replaced character.
        if (!commaAs.equals(",") || !decimalAs.equals(".")) {
            for (int i=0; i<tt.length(); i++) {
                // A comma is replaced only between two digits; a period only next to a digit on
                // either side.
                if ((tt.charAt(i)==',') && !(commaAs.equals(","))) {
                    if ((i>0) && (i<tt.length()-2) && isNumber(tt.substring(i-1,i)) && isNumber(tt.substring(i+1,i+2))) {
                        tt = tt.substring(0,i)+commaAs+tt.substring(i+1);
                        }
                } else if ((tt.charAt(i)=='.') && !(decimalAs.equals(".")) && (((i>0) && isNumber(tt.substring(i-1,i))) || ((i<tt.length()-2) && isNumber(tt.substring(i+1,i+2))))) {
                    tt = ((i==0)?"":tt.substring(0,i))+decimalAs+(((i+1)==tt.length())?"":tt.substring(i+1));
                    }
                }
            }
        return tt;
    }

    /**
     * Called with single characters, so only a lone digit passes.
     */
    protected boolean isNumber (String t) {
        try { Integer.parseInt(t); }
        catch (NumberFormatException e) { return false; }
        return true;
    }

    public String getEditorName ( String command ) {
        // myName answers the main submit, the don't-know submit (unless disabled), and the help
        // submit when answerHelp is set.
        if (command.equals("submitURL"+myForm) ||
            ((!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b")) &&
             ((myFormDK!=null) && command.equals("submitURL"+myFormDK))) ||
            ((getParameter("answerHelp")!=null) && (getParameter("answerHelp")!="") && command.equals("submitURLhelp"))) return myName;
        else return null;
    }

    protected boolean needsClearMessage = false;
    private String chk1="";
    private String chk2="";
    public String getStudentAnswer( String command ) {
    if (!Pack.removeFix("feature0186") && !Pack.removeFix("feature0186b") && (myFormDK!=null) && command.equals("submitURL"+myFormDK)) {
            // A pending name entry is committed first so the name appears in the answer.
            if ((oldTool!=null) && (oldTool.isToolNamer())) { ((TlNamer)oldTool).NameNow(); oldTool=null; }
            String result = display_dontknow_IF_JavaJS(hasContentChanged_(), !needsClearMessage);
            if (result!="doneDK=true")
                needsClearMessage=true;
            return result;
    } else if ((getParameter("answerHelp")!=null) && (getParameter("answerHelp")!="") && command.equals("submitURLhelp")) {
        return URLEncoder.encode(getParameter("answerHelp")) + "=" + URLEncoder.encode(getFigedValue(true)) + "&";
    } else if ( command.equals("submitURL"+myForm) ) {
            if((oldTool!=null) && (oldTool.isToolNamer())) { ((TlNamer)oldTool).NameNow(); oldTool=null; }
            String feedback = getParameter("msg_incomplete");
            boolean doFeedback = (feedback!=null) && (feedback.trim().length()>0);
            String testInvalid = getParameter("test_invalid");
            boolean doTestInvalid = (testInvalid!=null) && (testInvalid.equals("true"));
            String tmpCheck = "";
            // tmpCheck stays empty without test_invalid, so the JavaScript check below also runs
            // only in that case and only after a local Correct.
            if (doTestInvalid) tmpCheck = isAnswerValid();
            String jsIResult="";
            if (!Pack.removeFix("feature0155") && tmpCheck.equals("Correct") && (getParameter("enableJavaScriptIF")!=null) && getParameter("enableJavaScriptIF").equalsIgnoreCase("true")) {
            try {
                String jsValue = getFigedValue(true);
		String iNum = "";
                if (!Pack.removeFix("fix0451")) {
                iNum = (getParameter("tabedIFNum")==null?"":getParameter("tabedIFNum"));
                String jsINum = ",\""+iNum+"\"";
                // A non-empty JavaScript result replaces tmpCheck.
                jsIResult = (String)(javascriptOne("getJavaScriptIF(\"figed\",\""+jsAddSlashes(jsValue)+"\""+jsINum+");"));
                }
                else
                jsIResult = (String)(javascriptOne("getJavaScriptIF(\"figed\",\""+jsAddSlashes(jsValue)+"\");"));
                if ((jsIResult!=null) && !jsIResult.equals(""))
                tmpCheck = jsIResult; 
            } catch (Exception e) { System.out.println("An Error has occured in JavaScript IF!"); }
            }
            if(tutorMode)
                translateCheck(isConstructionOK(true,false),true);
              boolean ccircle = false;
              new ContainerFE();
              ContainerFEIterator it = FigureElements.getIterator();

              while(!it.isLast())
                    {
                        if ((it.Current().GetIsUserDrawn()) &&
                                 (it.Current().isArc() || it.Current().isCircle())) {
                                ccircle = true;
                         }
                         it.Next();
                    }

            // Unless fix0187 is removed, the scan result above is replaced by arcCircleDrawn &&
            // lineDrawn.
            ccircle = Pack.removeFix("fix0187") ? ccircle : (arcCircleDrawn && lineDrawn);
            // After one cancel, needsClearMessage is true, and nothing in this method resets it.
            // The next submit therefore skips this check and is graded.
            if (!(needsClearMessage) &&
                 (((doFeedback) && !isAnswerComplete()) ||
                 ((doTestInvalid) && (!tmpCheck.equals("Correct") ||
                    (isUseRulerCompass && !ccircle)))||
                    (!chk1.equals("Correct")&&tutorMode)))
                    {


                    if(tutorMode)
                        {
                        boolean start=true;
                        String buf = chk1;
                        String r=null;
                        if (tutorDebug)
                            System.out.println("Figed: chk1="+chk1+" chk2="+chk2);
                        // Parameter names are tried from most general to most specific. With chk1
                        // "WrongLength" and chk2 "AB,C", the order is WrongLength, WrongLength_AB,
                        // WrongLength_AB_C, and the last one found wins.
                        while(!chk1.equals("Correct") && r==null)
                            {
                            if(chk1.startsWith("Ghost") && !start)
                                {
                                // From the second pass on, a Ghost code is looked up as
                                // WrongPosition plus the code without its first five and last
                                // character.
                                buf = "WrongPosition"+chk1.substring(5,chk1.length()-1);
                                }

                            r = getParameter(buf);
                            if (chk2!=null)
                                {
                                StringTokenizer st = new StringTokenizer(chk2," ,",false);
                                while (st.hasMoreTokens())
                                    {
                                    buf=buf+"_"+st.nextToken();
                                    String xxx = getParameter(buf);
                                    if (xxx!=null)
                                        {
                                        if (tutorDebug)
                                            System.out.println("Figed: read "+buf);
                                        r=xxx;
                                        }
                                    else if (tutorDebug)
                                        System.out.println("Figed: dump "+buf);
                                }
                            }
                            // From the second pass, a missing text falls back to the generic
                            // wrongfiged text.
                            if( r==null && !start)
                                r  = Text.getText().readHashtable("wrongfiged");
                            start=false;
                            }
                        // The success text depends on lastPage.
                        if(chk1.equals("Correct") || r.equals("correct"))
                            {
                            if(getParameter("lastPage")!=null && getParameter("lastPage").equals("true"))
                                r  = Text.getText().readHashtable("correctfigedassess");
                            else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("index"))
                                r  = Text.getText().readHashtable("correctfigedindex");
                            else if(getParameter("lastPage")!=null && getParameter("lastPage").equals("question"))
                                r  = Text.getText().readHashtable("correctfigedquestion");
                            else
                                r = Text.getText().readHashtable("correctfiged");
                            }

                            feedback = (r==null)?"":r;
                        }

            else if(!tmpCheck.equals("Correct")){

                    feedback = getParameter("msg_invalid_"+tmpCheck);
            }
        
           else if(!ccircle){
	               feedback = Text.getText().readHashtable("figed_userulercompass");
            }
            // When the JavaScript result was the reason for rejection, it becomes the feedback
            // itself.
            if (!Pack.removeFix("feature0155") && ((getParameter("enableJavaScriptIF"))!=null) && getParameter("enableJavaScriptIF").equalsIgnoreCase("true") && (jsIResult!=null) && jsIResult.equals(tmpCheck) && !tmpCheck.equals("Correct")) {
                feedback = jsIResult;
            }
                    // Button - Cancel
                    needsClearMessage=true;
                    return
                    "cancel feedback=" + ((feedback==null)?"":feedback);
                }
            else
            {
                    String[] res = getAnsproResult(true);
                    // res[16] is the result slot of the sixth name/result/argument triple. A close
                    // distance cancels with a hint instead of being graded.
                    if(res[16].equals("CloseDistance"))
                        {
                        res[16] = "WrongDistance";
                        String r = 
                        Text.getText().readHashtable("closedistance");
                        needsClearMessage=true;
                        return
                        "cancel feedback=" + r;
                        }
                // An unchanged companion answer editor counts as ruler and protractor use
                if (!Pack.removeFix("fix0489") && (getParameter("ansed_companion")!=null)) {
                   Object p = Pack.getObject(myPage,myMagic,getParameter("ansed_companion"));
                   if ((p!=null) && (p instanceof AnsEd) && !((AnsEd)p).hasContentChangedRecall()) {
                       didProtractorCall = true;
                       didRulerMeasureCall = true;
                }
                }

                    StringBuffer ret = new StringBuffer();
                    // Each triple fills four entries, so the array is larger than needed; unused
                    // slots stay null and are skipped below. res.length must be a multiple of
                    // three.
                    String[] resVals = new String[4*res.length+2+((PanelApplet.doLogKeys)?2:0)+((isSimpleFormat)?2:0)];
                        resVals [0] = getParameter("name_fig") ;
                    if(res[16].equals("Correct"))
                      resVals [1] = getFigedValue(false);
                    else
                     resVals [1] = getFigedValue(true);
                    int offset = 0;
                    for(int i = 0 ; i < res.length;i+=3,offset+=4)
                     {
                        // With name_anspro "ap_" and triple ("value","Correct","3"), this writes
                        // ap_value=Correct and ap_value_arg=3.
                        resVals[2+offset] = getParameter("name_anspro")+res[i];
                        resVals[3+offset] = res[i+1];
                        resVals[4+offset] = getParameter("name_anspro")+res[i]+"_arg";
                        resVals[5+offset] = res[i+2];                        
                        if ((getParameter("checkNullRulerMeasureCall") != null) && (getParameter("checkNullRulerMeasureCall").equals("true")) && res[i].equals("value")) {
                            resVals[3+offset] = (didRulerMeasureCall?"Correct":"Incorrect");
                        }

                        // Checked after the ruler override, so noProtractorUsed wins when both
                        // apply.
                        if (!Pack.removeFix("feature0068") && (getParameter("msg_invalid_NullProtractorCall")!=null) && res[i].equals("value")) {
                            if (!didProtractorCall) resVals[3+offset] = "noProtractorUsed";
                        }
                      }
                    int off = 2+offset;
                    if (isSimpleFormat) {
                        resVals[off++] = "shortAnswer";
                        resVals[off++] = "true";
                        }
                    if (PanelApplet.doLogKeys) {
                        resVals[off++] = "debug_logfile";
                        resVals[off] = PanelApplet.panelLogKeys.toString();
                        // The key log is sent only if it contains ERROR, but it is reset after
                        // every graded submit.
                        if (resVals[off].indexOf("ERROR")==-1) resVals[off]="";
                        PanelApplet.panelLogKeys = new StringBuffer();
                        PanelApplet.timeLogKeys = System.currentTimeMillis();
                    }
                    // Entries are name/value pairs; pairs with an empty name are dropped. The
                    // result keeps a trailing '&'.
                    for( int a = 0 ; a < resVals.length-1;a+=2)
                    {
                        if (resVals[a]==null || resVals[a].equals("")) {
                            continue;
                        }
                        ret.append(URLEncoder.encode(resVals[a]==null?"":resVals[a])+"="+URLEncoder.encode(resVals[a+1]==null?"":resVals[a+1])+"&");
                    }            
                    return ret.toString();

            }
                
    } else return null;   
 
}  
}
