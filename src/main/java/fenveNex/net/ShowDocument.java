/*
 * Acts as an invisible page applet that links other applets, the browser's JavaScript and the net
 * module through Pack messages. init reads applet parameters into Pack memory, registers this
 * applet under its own name and under one name per form, and asks the timer to send doEval.
 * rcptMessage picks a branch by message name. Several branches reach the browser through the
 * javascript methods, which use JSObject by reflection, then javascript: URLs, then a server round
 * trip via net. Form answers are collected on submitURL requests by running script that fills
 * jsform_latest_value, then ending with an ack or a cancel; setJSResult finishes the server path.
 */
package fenveNex.net;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.ansed.AnsEd;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Uses myPage, myMagic, myName and myCache from PanelApplet as its Pack address; every message it
 * sends carries these as sender ids.
 */
public class ShowDocument extends PanelApplet implements Messages {
    /**
     * True until doEval has run once; doEval then sets it false so the eval parameters are never
     * run twice.
     */
    protected boolean init_stage = true;
    /**
     * Page number from the pageNumber parameter, compared with the highest number stored in Pack
     * memory for this page and magic.
     */
    protected int pageNumber;
    /**
     * Set when this applet also stands in for menutop, which makes rcptMessage turn startAnim and
     * stopAnim into broadcasts.
     */
    protected boolean fakeMenuTop = false;
    /**
     * Parallel vectors: index i holds the form name, the field name and a placeholder value for
     * the same jsform_list entry.
     */
    protected Vector jsform_form, jsform_name, jsform_value;
    /**
     * Parallel vectors for jsform_help_list, used in place of the main lists when a
     * submitURLhelp_rqst arrives.
     */
    protected Vector jsform_help_form, jsform_help_name;
    protected String jsform_js;  // failover
    /**
     * 1 when the list came from jsform_list, 2 when from jsform_list2; this picks how page script
     * sends a field value back.
     */
    protected int jsform_version = 1;
    /**
     * Calculator state, "hidden" or "visible"; JScalculator toggles it and sends the new word to
     * the page script.
     */
    String calculator_visible = "hidden";
    /**
     * Last field value reported by page script; each submit step clears it and then requires it to
     * be non-null.
     */
    String jsform_latest_value;

    /**
     * Reads parameters and registers with Pack; the timer then sends doEval, which runs the eval
     * parameters on first arrival.
     */
    public void init() {
        String v;
        setBackground(Color.white);
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        setName(getParameter("name"));
        myCache = getParameter("cache");
        Text.setLanguage(myMagic, getParameter("language"));
        // register this applet under its name
        Pack.setObject(myPage, myMagic, myName, myCache, this);
        // Tells menutop to stop animating, except on the print and server pages.
        if (!(myPage.equals("print") || myPage.equals("server"))) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "menutop", "stopAnim", null);
        }
        // Sends packetAck to net when the packetAck parameter is "true", otherwise stopBusy, so
        // net learns this page has loaded.
        v = getParameter("packetAck");
        if (v != null && v.equals("true")) {
            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "packetAck", null);
        }
        else {
            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "stopBusy", null);
        }
        // A non-numeric pageNumber makes parseInt throw and ends init here.
        String value = getParameter("pageNumber");
        if (value != null) {
            pageNumber = Integer.parseInt(value);
            Integer pgn = (Integer)Pack.getMemory(myPage, myMagic, "lastPageNumber");
            // Stores the number only when it beats the stored one: with 5 stored and this page 3,
            // neither lastPageNumber nor lastPageArg changes.
            if (pgn == null || (pgn != null && pgn.intValue()<pageNumber)) {
                Pack.setMemory(myPage, myMagic, "lastPageNumber", new Integer(pageNumber));
                // The reload vector is kept only when validArgs is "true"; disableBack later
                // resends this stored vector.
                String validArgs = getParameter("validArgs");
                if (validArgs != null && validArgs.equals("true")) {
                    Vector a = vectorReload();
                    Pack.setMemory(myPage, myMagic, "lastPageArg" , a);
                }
            }
        }
        // Registering under "menutop" as well makes messages sent to menutop reach this
        // rcptMessage.
        String fakeMenuTopParam = getParameter("fakeMenuTop");
        if (fakeMenuTopParam != null && fakeMenuTopParam.equals("true")) {
            fakeMenuTop = true;
            Pack.setObject(myPage, myMagic, "menutop", myCache, this);
        }
        // Stored under page "module" rather than this page, so the value is shared by every page
        // with the same magic.
        String useGzipOut = getParameter("useGzipOutParam");
        if (useGzipOut != null) Pack.setMemory("module", myMagic, "use_gzip_out", useGzipOut);
        // jsform_list takes priority; jsform_list2 is read only when it is missing or empty, and
        // then switches to version 2.
        String jsform_list = getParameter("jsform_list");
        if (jsform_list == null || jsform_list.equals("")) {
            jsform_list = getParameter("jsform_list2");
            if (jsform_list != null && !jsform_list.equals("")) jsform_version = 2;
        }
        if (jsform_list != null && !jsform_list.equals("")) {
            jsform_js=getParameter("jsform_js");
            // Tokens are split on commas and spaces, so "q1:a, q1:b" gives "q1:a" and "q1:b";
            // tokens with no colon, or with a colon last, are skipped.
            StringTokenizer sst = new StringTokenizer(jsform_list, ", ");
            jsform_form = new Vector();
            jsform_name = new Vector();
            jsform_value = new Vector();
            while (sst.hasMoreTokens()) {
                String s = sst.nextToken();
                int i = s.indexOf(":");
                if (i != -1 && i<s.length()-1) {
                    String f = s.substring(0,i);
                    String n = s.substring(i+1);
                    // On the first field of a form, registers this applet as f_all and subscribes
                    // it to that form's submit, reset and help messages; later fields of the same
                    // form only add entries.
                    if (!jsform_form.contains(f)) {
                        Pack.setObject(myPage, myMagic, f+"_all", myCache, this);
                        Pack.subscribe(myPage, myMagic, f+"_all", "submitURL"+f); 
                        Pack.subscribe(myPage, myMagic, f+"_all", "resetZ"+f); 
                        Pack.subscribe(myPage, myMagic, f+"_all", "submitURLhelp"); 
                    }
                    jsform_form.addElement(f);
                    jsform_name.addElement(n);
                    // Each form entry is added to all three vectors together, so index i still
                    // matches across them.
                    jsform_value.addElement("_NULL_");
                }
            }
            // The help list is read only inside this block, so without a main list it is ignored.
            jsform_list=getParameter("jsform_help_list");
            if (jsform_list != null && !jsform_list.equals("")) {
                jsform_help_form = new Vector();
                jsform_help_name = new Vector();
                sst = new StringTokenizer(jsform_list, ", ");
                while (sst.hasMoreTokens()) {
                    String s = sst.nextToken();
                    int i = s.indexOf(":");
                    if (i != -1 && i<s.length()-1) {
                        String f = s.substring(0,i);
                        String n = s.substring(i+1);
                        // Help forms already in the main list were registered above; others are
                        // registered and subscribed to submitURLhelp only.
                        if (!jsform_form.contains(f)) {
                            Pack.setObject(myPage, myMagic, f+"_all", myCache, this);
                            Pack.subscribe(myPage, myMagic, f+"_all", "submitURLhelp"); 
                        }
                        jsform_help_form.addElement(f);
                        jsform_help_name.addElement(n);
                    }
                }
            }
        }
        // fix0174
        if (!Pack.removeFix("fix0174")) {
            // languagesModified
            String lm = getParameter("languagesModified");
            // This block runs only when the Pack check for its key returns false; it loads button
            // and name texts for the lowercased language code, then refreshes Text.
            if (lm != null) {
                readText((lm.toLowerCase())+"_button");
                readText((lm.toLowerCase())+"_name");
                Text.updateFromMemory(lm.toLowerCase());
            }
        }
        // feature0086
        if (!Pack.removeFix("feature0086")) {
            // warningIFonNext
            String warningIFonNext = getParameter("warningIFonNext");
            // The key ends with myCache, so applets with different cache values keep separate
            // entries.
            if (warningIFonNext != null) {
                Pack.setMemory(myPage, myMagic, "warningIFonNext"+myCache, warningIFonNext);
            }
        }
        // Like the block above, this runs only when the Pack check for its key returns false.
        if (!Pack.removeFix("feature0131")) {
            String warningIFObjList = getParameter("warningIFObjList");
            if (warningIFObjList != null) {
                Pack.setMemory(myPage, myMagic, "warningIFObjList"+myCache, warningIFObjList);
            }
        }
        // timer
        Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "timer", "setTimer", "doEval");
    }

    /**
     * Appends key/value pairs from the parameters suffix0, suffix1, and so on, to the vector in
     * memory under "Text_"+suffix.
     */
    private void readText(String suffisso) {
        int i=0;
        Vector handled_array = (Vector)Pack.getMemory("", "x", "Text_"+suffisso);
        if (handled_array==null) handled_array=new Vector();
        String mediaId=suffisso;
        String tmpMediaId = mediaId+(i);
        String s;
        // Stops at the first missing index, so a gap such as suffix0 and suffix2 with no suffix1
        // drops suffix2.
        while ((s=getParameter(tmpMediaId))!=null) {
            // Splits at the first comma: "ok,OK, go" adds "ok" and then "OK, go".
            handled_array.addElement(s.substring(0,s.indexOf(",")));
            handled_array.addElement(s.substring(s.indexOf(",")+1));
            i=i+1;
            tmpMediaId = mediaId+(i);
        }
        // An empty result is not stored, so an existing entry is left untouched when no parameters
        // are found.
        if (handled_array.size()!=0) Pack.setMemory("", "x", "Text_"+suffisso, handled_array);
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * The branches are separate ifs rather than else-ifs, so a message keeps going through later
     * checks unless a branch returns.
     */
    public void rcptMessage(String sender_page, String sender_magic, String sender_name, String message, Object data, Vector vrb) {
        if (message==null) return;
        // Unlike JScalculator, this only records the state and sends nothing to the page.
        if (message.equals("calculator_visible")) {
            calculator_visible="visible";
            return;
        }
        // Replies to the sender with answerArg, holding the arg parameter re-encoded as a query
        // string, or "" when arg is missing or empty.
        if (message.equals("askArg")) {
            String x = getParameter("arg");
            String r="";
            if (x!=null && x.length()!=0) {
                StringTokenizer sst = new StringTokenizer(x,"&");
                String rr="";
                while (sst.hasMoreTokens()) {
                    String s = sst.nextToken();
                    // Each piece is encoded on both sides of its first "=": "a=1&b&c=x y" becomes
                    // "a=1&b=&c=x+y".
                    int i = s.indexOf("=");
                    if (i==-1) rr=rr+URLEncoder.encode(s)+"=&";
                    else {
                        String s1=URLEncoder.encode(s.substring(0,i))+"=";
                        if (i<s.length()-1) s1+=URLEncoder.encode(s.substring(i+1));
                        rr+=s1+"&";
                    }
                }
                // Drops the trailing "&" left by the loop.
                r=rr.substring(0,rr.length()-1);
            }
            Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "answerArg", r);
        }
        // data is a URL, resolved against the document base and opened in the same frame; a
        // malformed URL is only logged.
        if (message.equals("showDocument")) {
            try {
                getAppletContext().showDocument(new URL(getDocumentBase(), (String)data), "_self");
            }
            catch (MalformedURLException e) { System.err.println((String)data+": malformed URL"); }
        }
        // Asks net on net_page to reload with this page's reload vector; the original sender stays
        // the sender.
        if (message.equals("askReload")) {
            Pack.sendMessage(sender_page, sender_magic, sender_name, getParameter("net_page"), sender_magic, "net", "reload", vectorReload());
        }      
        // Resends the vector stored under lastPageArg, which belongs to the highest-numbered page
        // seen, so net reloads that page.
        if (message.equals("disableBack")) {
            Vector a = (Vector)Pack.getMemory(myPage, myMagic, "lastPageArg");
            Pack.sendMessage(sender_page, sender_magic, sender_name, getParameter("net_page"), sender_magic, "net", "reload", Pack.getMemory(myPage, myMagic, "lastPageArg"));
        }     
        // Evaluates the first element of data as parser code in this applet's context.
        if (message.equals("forward")) {
            Parser.eval(myPage, myMagic, myName, (String)((Vector)data).elementAt(0));
        }
        // data is [suffix, value]; the value goes to memory under page "" with the key
        // "maskAssess_"+suffix, and the two mask branches below work the same way.
        if (message.equals("setMaskAssess")) {
            String m = (String)((Vector)data).elementAt(0);
            Pack.setMemory("", myMagic, "maskAssess_"+m, (String)((Vector)data).elementAt(1));
        }
        if (message.equals("setMaskLearn")) {
            String m = (String)((Vector)data).elementAt(0);
            Pack.setMemory("", myMagic, "maskLearn_"+m, (String)((Vector)data).elementAt(1));
        }
        // data is [key, value], stored under page "" for this magic.
        if (message.equals("setMemory")) {
            Pack.setMemory("", myMagic, (String)((Vector)data).elementAt(0), (String)((Vector)data).elementAt(1));
        }
        if (message.equals("setMaskHardware")) {
            String m = (String)((Vector)data).elementAt(0);
            Pack.setMemory("", myMagic, "maskHardware_"+m, (String)((Vector)data).elementAt(1));
        }
        // Passes four elements of data to Pack.setParameter, with myMagic inserted as the second
        // argument.
        if (message.equals("setParameter")) {
            Pack.setParameter((String)((Vector)data).elementAt(0), myMagic, (String)((Vector)data).elementAt(1), (String)((Vector)data).elementAt(2), (String)((Vector)data).elementAt(3));
        }
        // data is [script name, sender page, magic, name]; each accepted message flips
        // calculator_visible and sends the new state to the page.
        if (message.equals("JScalculator")) {
            // The cartoon can only act while the calculator is visible, which hides it; the
            // calculator can only act while hidden, which shows it.
            if (sender_name.equals("cartoon") && calculator_visible.equals("hidden")) return;
            if (sender_name.equals("calculator") && calculator_visible.equals("visible")) return;
            String m2;
            // Showing it disables events on other applets and gives focus to the calculator
            // applet; hiding it enables them again.
            if (calculator_visible.equals("hidden")) {
                calculator_visible="visible";
                m2="disableEvents";
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "calculator", "wakeUpFocus", null);
            }
            else {
                calculator_visible="hidden";
                m2="enableEvents";
            }
            Pack.broadcastMessage(myPage, myMagic, myName, m2, null);
            // With JSObject or server mode the state is assigned, as name='visible';, while with
            // javascript: URLs it is passed as a call, name('visible').
            if (Pack.JSObjectSupport >= -1) javascript((String)((Vector)data).elementAt(0),"='"+calculator_visible+"';",(String)((Vector)data).elementAt(1),(String)((Vector)data).elementAt(2),"javascript");
            else javascript((String)((Vector)data).elementAt(0),"('"+calculator_visible+"')", (String)((Vector)data).elementAt(1), (String)((Vector)data).elementAt(2),"javascript");
        }
        if (message.equals("JSmessage")) {
            javascript((String)((Vector)data).elementAt(0),"",(String)((Vector)data).elementAt(1), (String)((Vector)data).elementAt(2),"javascript");
        }
        // data is [code, ...]; the eval result is inserted at index 1, so a caller that sent
        // [code, FALSE] through sendMessageNow finds the result there once the call returns.
        if (message.equals("JSmessageReturn")) {
            boolean b = javascript((String)((Vector)data).elementAt(0));
            ((Vector)data).insertElementAt(new Boolean(b), 1);
            return;
        }
        // The timer message set up in init; both this and paint go through doEval, which acts only
        // once.
        if (message.equals("doEval")) {
            doEval();
            return;
        }
        // While standing in for menutop, an animation start disables the bottom bar and puts the
        // other applets to sleep.
        if (fakeMenuTop && message.equals("startAnim")) {
            Pack.broadcastMessage(myPage, myMagic, myName, "disableBottomBar", null);
            Pack.broadcastMessage(myPage, myMagic, myName, "sleep", null);
        }
        if (fakeMenuTop && message.equals("stopAnim")) {
            Pack.broadcastMessage(myPage, myMagic, myName, "wakeUp", null);
        }
        // Forwards the print request to the applet named by the print_page and print_name
        // parameters.
        if (message.equals("askForPiePrint")) {
            Pack.sendMessage(myPage, myMagic, myName, getParameter("print_page"), myMagic, getParameter("print_name"), "printRequested", null);
        }
        // Builds the net argument list from print_arg split on ";" plus the first two elements of
        // data: print_arg "a;b" and data [x, y] give [a, b, x, y].
        if (message.equals("printAcknowledge")) {
            Vector v = (Vector)data;
            Vector randomArg = new Vector();
            StringTokenizer st = new StringTokenizer(getParameter("print_arg"), ";");
            while (st.hasMoreTokens()) {
                randomArg.addElement(st.nextToken());
            }
            randomArg.addElement(v.elementAt(0));
            randomArg.addElement(v.elementAt(1));
            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), sender_magic, "net", "submitURL", randomArg);
        }
        // Sends one resetZ<form>_ack per field of the requested form, with the field name as
        // sender name, so the requester hears from each field.
        if (message.startsWith("resetZ") && jsform_form!=null) {
            boolean reset_found = false;
            for (int i=0;i<jsform_form.size();i++) {
                String f=(String)jsform_form.elementAt(i);
                String n=(String)jsform_name.elementAt(i);
                if (message.equals("resetZ"+f+"_rqst")) {
                    Pack.sendMessage(myPage, myMagic, n, sender_page, sender_magic, sender_name, "resetZ"+f+"_ack", null);
                    reset_found = true;
                }
            }
            // Returns only when the form matched; an unknown form goes on through the later
            // checks.
            if (reset_found) return;
        }        
        // Stores data as the latest field value, as newJSFormResult does.
        if (message.startsWith("newJSFormResult")) {
            if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument newJSFormResult message="+message);
            newJSFormResult((String)data);
        }
        // Handles submitURL<form>_rqst and submitURLhelp_rqst. For each matching field it runs
        // script to fetch the value and then ends in one of three ways: it acks with encoded
        // pairs, it cancels with feedback, or it sends the combined script to the server to finish
        // there.
        if (message.startsWith("submitURL") && jsform_form!=null) {
            boolean doSubmit=false;
            String jsform_submitted=null;
            String jsform_raneke=null;
            String inputValue[]={null,null}; // 0 = mediaId (nome del campo nascosto), 1 = par0=val0&par1=val1&....parN=valN
            StringBuffer jsform_calculate_total_code = new StringBuffer();
            jsform_calculate_total_code.append("_RETURN_jsform_total_result_RETURN_");
            jsform_calculate_total_code.append("jsform_total_result = '';\n");
            boolean check_ok = true;
            Vector v0 = jsform_form;
            Vector v1 = jsform_name;
            // A help request uses the help lists when they exist, and the main lists otherwise.
            if (message.equals("submitURLhelp_rqst") && jsform_help_form!=null) {
                v0 = jsform_help_form;
                v1 = jsform_help_name;
            }
            // A form request processes only that form's fields; a help request processes every
            // entry.
            for (int i=0;i<v0.size();i++) {
                String f=(String)v0.elementAt(i);
                String n=(String)v1.elementAt(i);
                if (message.equals("submitURL"+f+"_rqst") || message.equals("submitURLhelp_rqst")) {
                    // inputValue[0] is still null in the loop, so jsform_submitted ends up as the
                    // form of the last matching entry.
                    if (inputValue[0]==null) jsform_submitted=f;
                    // Cleared before each field so a value left over from an earlier field cannot
                    // pass the check.
                    jsform_latest_value=null;
                    // In failover mode no script is run; the request is acked with the marker
                    // value in place of answers.
                    if (jsform_js!=null && jsform_js.equals("failover")) {
                        doSubmit=true;
                        inputValue[1]="__jsform_uncomplete__";
                    }
                    else {
                        // For i=0, form q1 and field a this builds: jsform_result_0 =
                        // jsformGetResult('page','magic','name','q1','a',true); with false for
                        // help requests.
                        StringBuffer jsform_fname = new StringBuffer();
                        StringBuffer jsform_fname_body = new StringBuffer();
                        jsform_fname.append("jsform_result_");
                        jsform_fname.append(i);
                        jsform_fname.append(" = jsformGetResult('");
                        jsform_fname.append(myPage);
                        jsform_fname.append("','");
                        jsform_fname.append(myMagic);
                        jsform_fname.append("','");
                        jsform_fname.append(myName);
                        jsform_fname.append("','");
                        jsform_fname.append(f);
                        jsform_fname.append("','");
                        jsform_fname.append(n);
                        if (message.equals("submitURLhelp_rqst")) jsform_fname.append("',false);");
                        else jsform_fname.append("',true);");
                        jsform_fname_body.append("if (!document.doc) parent.main.no_feedback = false;");
                        // Version 1 script returns the value through document.doc.jsformResult,
                        // which reaches the jsformResult method below.
                        if (jsform_version==1) {
                            jsform_fname_body.append("if (document.doc) document.doc.jsformResult('");
                            jsform_fname_body.append(myPage);
                            jsform_fname_body.append("','");
                            jsform_fname_body.append(myMagic);
                            jsform_fname_body.append("','");
                            jsform_fname_body.append(myName);
                            jsform_fname_body.append("','");
                            jsform_fname_body.append(f);
                            jsform_fname_body.append("','");
                            jsform_fname_body.append(n);
                            jsform_fname_body.append("',jsform_result_");
                            jsform_fname_body.append(i);
                            jsform_fname_body.append(");");
                        }
                        else {
                            // Version 2 script hands the value to sendJSAnswer instead.
                            jsform_fname_body.append("sendJSAnswer(");
                            jsform_fname_body.append("jsform_result_"+i);
                            jsform_fname_body.append(");");
                        }
                        if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) {  // questa parte e' il test di jsformGetResult!
                            System.out.println("showDocument success="+check_ok+" stanley_testing jsform_version="+jsform_version+" jsform_latest_value="+jsform_latest_value);
                            check_ok=false;
                            System.out.println("showDocument success is set to false");
                        }
                        // Once check_ok is false it stays false, so later fields are not run here
                        // and only add to the combined script.
                        if (check_ok) {
                            if (jsform_version==1) {
                                Vector v3 = new Vector(2);
                                v3.addElement(new String(jsform_fname.toString()+jsform_fname_body.toString()));
                                v3.addElement(new Boolean(false));
                                Pack.sendMessageNow(myPage, myMagic, myName, "server", myMagic, "doc", "JSmessageReturn", v3);
                                // Runs the script synchronously through the doc applet on the
                                // server page; success needs a true eval result in v3 and a value
                                // set during the eval.
                                check_ok = (v3!=null && v3.size()>=2 && v3.elementAt(1)!=null && v3.elementAt(1).equals(Boolean.TRUE) && jsform_latest_value!=null);
                            }
                            else {
                                // Version 2 runs the script here; success needs both a true result
                                // and a value from jsformResult or newJSFormResult.
                                check_ok=(javascript(jsform_fname.toString()+jsform_fname_body.toString()) && jsform_latest_value!=null);   
                            }
                        }
                        if (check_ok) {
                            // Unless the Pack check returns true, a "_FEEDBACK_" prefix cancels
                            // the submit: "_FEEDBACK_msg_q1" shows the msg_q1 parameter in the
                            // cartoon, or msg_incomplete when that is missing or empty.
                            if (!Pack.removeFix("fix0395") && jsform_latest_value.startsWith("_FEEDBACK_")) {
                                // feedback
                                String fb=getParameter(jsform_latest_value.substring(10,jsform_latest_value.length()));
                                if (fb==null||fb.equals("")) {
                                    fb=getParameter("msg_incomplete");
                                }
                                if (fb!=null) {
                                    setCartoon(fb);
                                }
                                Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "submitURL"+f+"_cancel", null);
                                return;
                            }
                            else {          
                                // On this path only the exact value "_FEEDBACK_" cancels; any
                                // other value is submitted as it is.
                                if (jsform_latest_value.equals("_FEEDBACK_")) {
                                    String fb=getParameter("msg_incomplete"); 
                                    if (fb!=null) setCartoon(fb);
                                    Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "submitURL"+f+"_cancel", null);
                                    return;
                                }
                                else {
                                    // Appends an encoded pair: fields a="1/2" then b="x y" give
                                    // "a=1%2F2&b=x+y".
                                    inputValue[1] = (inputValue[1]==null?"":inputValue[1]+"&")+URLEncoder.encode(n)+"="+URLEncoder.encode(jsform_latest_value);
                                    doSubmit=true;
                                }
                            }
                        }
                        else {
                            // A failed field clears doSubmit even if earlier fields succeeded, so
                            // the server path takes over.
                            doSubmit=false;
                        }
                        // Every processed field adds its fetch line plus code that appends
                        // "('form','field','<escaped result>')," to jsform_total_result.
                        jsform_calculate_total_code.append(jsform_fname);
                        jsform_calculate_total_code.append("\n");
                        jsform_calculate_total_code.append("jsform_total_result += \"('");
                        jsform_calculate_total_code.append(f);
                        jsform_calculate_total_code.append("','");
                        jsform_calculate_total_code.append(n);
                        jsform_calculate_total_code.append("','\"+escape(jsform_result_");
                        jsform_calculate_total_code.append(i);
                        jsform_calculate_total_code.append(")+\"'),\";\n");
                    }
                }
            }
            // The ack names the hidden field, answerHelp_ansed for help and jsform_values_<form>
            // otherwise, and is sent as submitURL<form>_ack, where help requests use "help".
            if (doSubmit) {
                if (message.equals("submitURLhelp_rqst")) {
                    jsform_submitted="help";
                    inputValue[0]="answerHelp_ansed";                      
                }
                else {
                    inputValue[0]="jsform_values_"+jsform_submitted;
                }
                Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "submitURL"+jsform_submitted+"_ack", inputValue);
            }
            else {
                // When no entry matched, check_ok is still true and nothing is sent.
                if (!check_ok) {
                    if (message.equals("submitURLhelp_rqst")) {
                        jsform_submitted="help";                  
                    }
                    // Adds the submitted form and sender page, magic and name, in the order
                    // setJSResult reads from the last four elements.
                    jsform_calculate_total_code.append("jsform_total_result += \"'");
                    jsform_calculate_total_code.append(jsform_submitted);
                    jsform_calculate_total_code.append("','");
                    jsform_calculate_total_code.append(sender_page);
                    jsform_calculate_total_code.append("','");
                    jsform_calculate_total_code.append(sender_magic);
                    jsform_calculate_total_code.append("','");
                    jsform_calculate_total_code.append(sender_name);
                    jsform_calculate_total_code.append("'\";\n");
                    // Asks net to run the combined script on the server page; the result comes
                    // back to this applet as setJSResult.
                    Vector v3 = new Vector(4);
                    v3.addElement("EE/dhtml");
                    v3.addElement("server");
                    v3.addElement("javascript");
                    v3.addElement(jsform_calculate_total_code.toString());
                    if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("showDocument v="+v3);
                    Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitURL", v3);
                }
            }  
        }
        // The version 1 reply from jsformResult lands here and sets the value that the submit
        // check waits for.
        if (message.startsWith("jsformResult")) {
            if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument MSG jsformResult arg="+data);
            jsform_latest_value = (String)data; 
            return;
        }
        // insertExpressionNoResetString
        if (message.equals("insertExpressionNoResetString")) {
            // Puts an expression into the page calculator; the expression is escaped so it stays
            // inside the quoted script argument.
            String jsform_expression = (String)data;
            StringBuffer jsform_fname = new StringBuffer();
            jsform_fname.append("jsformSetCalculatorValue('");
            jsform_fname.append(myPage);
            jsform_fname.append("','");
            jsform_fname.append(myMagic);
            jsform_fname.append("','");
            jsform_fname.append(myName);
            jsform_fname.append("','");
            // Escaping ";" matters because the javascript methods split code on ";", which would
            // otherwise cut the expression apart.
            jsform_fname.append(jsStringLiteral(jsform_expression));
            jsform_fname.append("');");
            boolean check_ok = true;
            Vector v3 = new Vector(2);
            // Success is judged as in the submit path, but no field value is required.
            if (jsform_version==1) {
                v3.addElement(jsform_fname.toString());
                v3.addElement(new Boolean(false));
                Pack.sendMessageNow(myPage, myMagic, myName, "server", myMagic, "doc", "JSmessageReturn", v3);
                check_ok = (v3!=null && v3.size()>=2 && v3.elementAt(1)!=null && v3.elementAt(1).equals(Boolean.TRUE));
            }
            else {
                check_ok=(javascript(jsform_fname.toString()));
            }
            // On failure, wakes the calculator applet (calculator_param_page and
            // calculator_param_name, by default main and calculator) with discardSleep and sends
            // the call to the server.
            if (!check_ok) {
                String recallResultName = getParameter("calculator_param_name");
                String recallResultPage = getParameter("calculator_param_page");
                Vector v4 = new Vector(4);
                v4.addElement("EE/dhtml");
                v4.addElement("server");
                v4.addElement("javascript");
                v4.addElement(jsform_fname.toString());
                Pack.sendMessage(myPage, myMagic, myName, (recallResultPage==null?"main":recallResultPage), myMagic, (recallResultName==null?"calculator":recallResultName), "discardSleep", null);
                Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitURL", v4);
            }
            return;
        }
        // Finishes the server path: v holds rows [form, field, value] followed by the submitted
        // form and sender page, magic and name.
        if (message.equals("setJSResult") && data instanceof Vector) {
            Vector v = (Vector)data;
            String inputValue[] = new String[2]; // 0 = mediaId (nome del campo nascosto), 1 = par0=val0&par1=val1&....parN=valN
            String jsform_form_submitted = null;
            // With four or fewer elements the message's own sender ids are kept and the form stays
            // null, giving jsform_values_null and submitURLnull_ack.
            if (v.size()>4) { // last four elements: submitted form, sender page, magic and name
                jsform_form_submitted=(v.elementAt(v.size()-4) instanceof String)?(String)v.elementAt(v.size()-4):"";
                sender_page=(v.elementAt(v.size()-3) instanceof String)?(String)v.elementAt(v.size()-3):"";
                sender_magic=(v.elementAt(v.size()-2) instanceof String)?(String)v.elementAt(v.size()-2):"";
                sender_name=(v.elementAt(v.size()-1) instanceof String)?(String)v.elementAt(v.size()-1):"";
            }
            // "help" maps to answerHelp_ansed, as in the direct submit path.
            if (jsform_form_submitted!=null && jsform_form_submitted.equals("help")) {            
                inputValue[0]="answerHelp_ansed";                        
            }
            else {
                inputValue[0] = "jsform_values_"+jsform_form_submitted;
            }
            if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument setJSResult jsform_form_submitted="+jsform_form_submitted+" inputValue0="+inputValue[0]+" argv="+v);            
            inputValue[1] = null; // init inputValue[1]
            // Only Vector elements are rows; the trailing strings are skipped.
            for (int i=0;i<v.size();i++) {
                if (v.elementAt(i) instanceof Vector) {
                    Vector row = (Vector)v.elementAt(i);
                    String f = row.elementAt(0).toString();
                    String n = row.elementAt(1).toString();
                    String c = row.elementAt(2).toString();
                    // Same feedback rules as the direct path; the first feedback row cancels the
                    // whole submit and returns without an ack.
                    if (!Pack.removeFix("fix0395") && c!=null && c.startsWith("_FEEDBACK_")) {
                        // feedback
                        String fb = getParameter(c.substring(10,c.length()));
                        if (fb==null||fb.equals("")) {
                            fb=getParameter("msg_incomplete");
                        }
                        if (fb!=null) {
                            setCartoon(fb);
                        }
                        Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name,  "submitURL"+f+"_cancel", null);
                        return;
                    }
                    else {
                        if (c!=null && c.equals("_FEEDBACK_")) {
                            String fb=getParameter("msg_incomplete");
                            if (fb!=null) setCartoon(fb);
                            Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "submitURL"+f+"_cancel", null);
                            return;
                        }
                        else {
                            // With no rows inputValue[1] stays null, and the ack is still sent.
                            inputValue[1] = (inputValue[1]==null?"":inputValue[1]+"&")+URLEncoder.encode(n)+"="+URLEncoder.encode(c);
                        }
                    }
                }
            }
            if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("showDocument setJSResult myPage="+myPage+" myName="+myName+" argv="+data+" inputValue0="+inputValue[0]+" inputValue1="+inputValue[1]);            
            Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "submitURL"+jsform_form_submitted+"_ack", inputValue);     
            return;
        }
        // Runs only when the killWindowOnKillFrames parameter exists and the Pack check returns
        // false; it unregisters this applet and runs the parameter as script.
        if (!Pack.removeFix("feature0113") && getParameter("killWindowOnKillFrames")!=null && message.equals("killFrames")) {
            if (!Pack.removeFix("fix0432")) Pack.removeObject(myPage, myMagic, myName, myCache);
            javascript(getParameter("killWindowOnKillFrames"));
        }
    }

    /**
     * Escapes s for a single-quoted JavaScript string: "it's;<b>" becomes it\'s\x3B\x3Cb\x3E. A
     * null input returns null, which StringBuffer.append writes as "null".
     */
    private static String jsStringLiteral(String s) {
        if (s == null) return null;
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '\\': b.append("\\\\"); break;
                case '\'': b.append("\\'"); break;
                case '"': b.append("\\\""); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                // Escaped as hex so no raw ";" reaches the splitting in the javascript methods.
                case ';': b.append("\\x3B"); break;
                case '<': b.append("\\x3C"); break;
                case '>': b.append("\\x3E"); break;
                case '&': b.append("\\x26"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        String h = Integer.toHexString(c);
                        b.append("\\u");
                        for (int p = h.length(); p < 4; p++) b.append('0');
                        b.append(h);
                    }
                    else {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    /**
     * Called from version 1 page script with the ids written into that script; it forwards the
     * value synchronously as jsformResult to the named applet, while version 2 stores it here.
     */
    public void jsformResult(String sender_page, String sender_magic, String sender_name, String page, String magic, String value) {
        if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument jsformResult value="+value);
        if (jsform_version==1) Pack.sendMessageNow(myPage, myMagic, myName, sender_page, sender_magic, sender_name, "jsformResult", value);
        else jsform_latest_value = value;
    }

    /**
     * Called by page script or by the newJSFormResult message to set the value the submit check
     * waits for.
     */
    public void newJSFormResult(String jfv) {
        if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument newJSFormResult value="+jfv);
        jsform_latest_value = jfv;
    }

    /**
     * Splits m on ";" and appends a to each piece: m "f1;f2" with a "('visible')" runs
     * f1('visible') and then f2('visible'). Any failure falls back to the server when sender ids
     * are given.
     */
    protected void javascript(String m, String a, String sender_page, String sender_magic, String sender_name) {
        Object window = null;
        try {
            if (Pack.JSObjectSupport >= -1) {
                // A value of -1 sends every call straight to the server path through the catch.
                if (Pack.JSObjectSupport == -1) {
                    throw new Throwable(); // force the server fallback
                }
                // Calls JSObject.getWindow(this) and then eval by reflection, once per piece.
                Class cJSObject = Class.forName("netscape.javascript.JSObject");
                Class    Parameters_type[] = { Class.forName("java.applet.Applet") };
                Object   Parameters_value[] = { this };
                String   Method[] = { "getWindow", "eval"};
                Method   m1 = cJSObject.getMethod(Method[0], Parameters_type);
                window = m1.invoke(cJSObject, Parameters_value);
                Class ParametersEval_type[] = { Class.forName("java.lang.String") };
                Class cMozilla = window.getClass();
                StringTokenizer st = new StringTokenizer(m, ";");
                while (st.hasMoreTokens()) {
                    Object ParametersEval_value[] = { st.nextToken()+a };
                    Method m2 = cMozilla.getMethod(Method[1], ParametersEval_type);
                    m2.invoke(window, ParametersEval_value);
                }
            }
            else {
                // Below -1, each piece is run by opening a javascript: URL.
                StringTokenizer st = new StringTokenizer(m, ";");
                while (st.hasMoreTokens()) { 
                    getAppletContext().showDocument(new URL("javascript:"+(st.nextToken()+a)));
                }
            }
        }
        catch (Throwable t) {
            // The server fallback needs all three sender ids non-empty; net gets [page, magic,
            // name, m], plus name+"_add" and a when a is non-empty. Otherwise the failure is
            // dropped.
            if (sender_page!=null && sender_magic!=null && sender_name!=null && !sender_page.equals("") && !sender_magic.equals("") && !sender_name.equals("")) {
                Vector v3 = new Vector(4);
                v3.addElement(sender_page);
                v3.addElement(sender_magic);
                v3.addElement(sender_name);
                v3.addElement(m);
                // a is sent on its own instead of joined to m.
                if (a!=null && a.length()!=0) {
                    v3.addElement(sender_name+"_add");
                    v3.addElement(a);
                }
                Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitURL", v3);
            }
        }
    }

    /**
     * Runs m only when JSObjectSupport is 1. It returns true when every ";"-separated piece was
     * evaluated, and false in any other mode or on any throwable, with no server fallback.
     */
    protected boolean javascript(String m) {
        if (getParameter("stanley_testing")!=null && getParameter("stanley_testing").equals("true")) System.out.println("ShowDocument javascript msg="+m);
        try {
            if (Pack.JSObjectSupport == 1) {
                Class cJSObject = Class.forName("netscape.javascript.JSObject");
                Class    Parameters_type[] = { Class.forName("java.applet.Applet") };
                Object   Parameters_value[] = { this };
                String   Method[] = { "getWindow", "eval"};
                Method   m1 = cJSObject.getMethod(Method[0], Parameters_type);
                Object window = m1.invoke(cJSObject, Parameters_value);
                Class ParametersEval_type[] = { Class.forName("java.lang.String") };
                Class cMozilla = window.getClass();
                StringTokenizer st = new StringTokenizer(m, ";");
                while (st.hasMoreTokens()) {
                    // The ";" removed by splitting is added back to each piece.
                    Object ParametersEval_value[] = { st.nextToken()+";" };
                    Method m2 = cMozilla.getMethod(Method[1], ParametersEval_type);
                    m2.invoke(window, ParametersEval_value);
                }
            }
            else {
                return false;
            }
        }
        catch (Throwable t) { 
            return false;
        }
        return true;
    }

    /**
     * Always reports not busy.
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Builds [reloadCache, reloadPage, myPage] followed by name/value pairs from param_1/value_1
     * onward, stopping at the first missing param_i.
     */
    public Vector vectorReload() {
        Vector a = new Vector(3, 2);
        a.addElement(getParameter("reloadCache"));
        a.addElement(getParameter("reloadPage"));
        a.addElement(myPage);
        int i=1;
        String p=getParameter("param_"+i);
        String v=getParameter("value_"+i);
        while (p != null) {
            // A "filePosition_" name becomes an anchor: filePosition_intro is added as "#intro".
            if (p.startsWith("filePosition_")) a.addElement("#"+p.substring(13)); // anchor
            else a.addElement(p);
            a.addElement(v);
            i++;
            p=getParameter("param_"+i);
            v=getParameter("value_"+i);
        }
        return a;
    }

    /**
     * Synchronized with the init_stage check so the timer message and paint cannot both run the
     * eval parameters.
     */
    private synchronized void doEval() {
        // Runs eval and then eval2, once, on whichever of paint or the timer message comes first.
        if (init_stage) {
            String v = getParameter("eval");
            if (v != null) {
                Parser.eval(myPage, myMagic, myName, v);
            }
            v = getParameter("eval2");
            if (v != null) {
                Parser.eval(myPage, myMagic, myName, v);
            }
            init_stage = false;
        }
    }

    /**
     * Paints nothing; painting only serves as an extra trigger for doEval.
     */
    public void paint(Graphics g) {
        doEval();
    }

    /**
     * Forwards the request to the named applet, with name as the message data.
     */
    public void pasteTextFromClipboard(String project, String molla, String tree, String name) {
        Pack.sendMessage(myPage, myMagic, myName, project, molla, tree, "pasteTextFromClipboard", name);
    }

    /**
     * Stores the text under the fixed x/x/clipboardAsked memory key.
     */
    public void pasteTextFromClipboardNow(String s) {
        Pack.setMemory("x", "x", "clipboardAsked", s);
    }

    /**
     * Tries the object as a MediaObjectInterface, then as an AnsEd; if neither cast works, or the
     * object is missing, the error is logged and "" is returned.
     */
    public String getMediaAnswer(String project, String molla, String tree) {
        String s="";
        Object o = Pack.getObject(project, molla, tree);
        try {
            s=((MediaObjectInterface)o).getAnswer();
        }
        catch (Exception e1) {
            try {
                s=((AnsEd)o).getAnsedAnswer();
            }
            catch (Exception e2) {
                System.err.println(project+":"+molla+":"+tree+": getMediaAnswer(): invalid media");
                e2.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Same fallback order as getMediaAnswer, returning feedback text or "".
     */
    public String getMediaAnswerFeedback(String project, String molla, String tree) {
        String s="";
        Object o = Pack.getObject(project, molla, tree);
        try {
            s=((MediaObjectInterface)o).getAnswerFeedback();
        }
        catch (Exception e1) {
            try {
                s=((AnsEd)o).getAnswerFeedback();
            }
            catch (Exception e2) {
                System.err.println(project+":"+molla+":"+tree+": getMediaAnswerFeedback(): invalid media");
                e2.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Works only for MediaObjectInterface objects; any exception is logged and swallowed.
     */
    public void setMediaAnswer(String project, String molla, String tree, String ans) {
        try {
            Object o = Pack.getObject(project, molla, tree);
            ((MediaObjectInterface)o).setAnswer(ans);
        }
        catch (Exception e) {
            System.err.println(project+":"+molla+":"+tree+": setMediaAnswer(): invalid media");
            e.printStackTrace();
        }
    }

    /**
     * Sends the answer as insertExpressionRecall to the named applet.
     */
    public void setAnsedAnswer(String project, String molla, String tree, String ans) {
        try {
            Pack.sendMessage(myPage, myMagic, myName, project, molla, tree, "insertExpressionRecall", ans);
        }
        catch (Exception e) {
            System.err.println(project+":"+molla+":"+tree+": setAnsedAnswer(): invalid object");
            e.printStackTrace();
        }
    }

    /**
     * Evaluates page-supplied parser code as this applet; null is ignored.
     */
    public void ParserEval(String s) {
        if (s!=null) Parser.eval(myPage, myMagic, myName, s);
    }

    /**
     * Passes the result of Special.uncrypt on s to the parser; null is ignored.
     */
    public void ParserCryptEval(String s) {
        if (s!=null) Parser.eval(myPage, myMagic, myName, Special.uncrypt(s));
    }

}
