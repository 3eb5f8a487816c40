/*
 * Turns page requests into browser navigations toward a server executable: rcptMessage decodes
 * actions sent by other components, submitURL builds an argument string and a location URL, and
 * sendPacket delivers them. Arguments longer than sizePacket are sent in chunks through the
 * "server" frame, and each "packetAck" message sends the next chunk, unless a BootServer posts
 * them in one request. The state of the request in flight lives in isBusy and the underscore
 * fields, so only one request runs at a time. For a client-side "doc" target, submitURL first
 * sends "askArg" and waits for "answerArg" before anything is sent.
 */
package fenveNex.net;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.boot.BootServer;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;

import java.applet.Applet;
import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Vector;

public class Network extends PanelApplet implements Messages {

	/**
	 * Largest number of argument characters put in one URL when the "url_max" parameter is not
	 * given; submitURL reloads sizePacket from that parameter on each request.
	 */
	static int defaultSizePacket=300;

	int sizePacket=defaultSizePacket;
	
	/**
	 * Read from page parameters in init; islRemote and islexe can later be replaced through
	 * "setRemote". islRemote is joined straight after the executable name, so it carries its own
	 * leading slash.
	 */
	String islPath, islFlag, islRemote;
	
	String islexe;
	
	String URLPrefix;

	String URLSuffix;

	/**
	 * Supplies the random high digits of generated request numbers.
	 */
	Random rand = new Random(System.currentTimeMillis());

	/**
	 * Set by submitURL while a request is in flight and cleared by "stopBusy" or after maxNoBusy
	 * refused calls; both send methods do nothing while it is false.
	 */
	protected boolean isBusy = false;

	Applet applet;

	boolean need_crypt = false;  // true when "islPath" ends with "/x":
						  // the URL and its arguments are encrypted

	BootServer post_maker;

	/**
	 * Cleared once a post through post_maker fails, so sendPacket stops looking the module up and
	 * uses GET from then on.
	 */
	boolean post_maker_enable=true;

	/**
	 * When true, requests to a target that is not a client-side "doc" keep their target instead of
	 * opening in "_blank".
	 */
	boolean use_target_always=false;

	/**
	 * Must run after myPage, myMagic and the name are set, since every parameter lookup keys on
	 * them. For islPath "/cgi" and magic "m1", URLPrefix is "/cgi/" and URLSuffix "/m1/~".
	 */
	public void init() {
		setBackground(Color.blue);
		applet = (Applet) Pack.getMemory(myPage, myMagic, myName);
		
		islPath   = Pack.getParameter(myPage, myMagic, myName, "path");
		islFlag   = Pack.getParameter(myPage, myMagic, myName, "flag");
		islRemote = Pack.getParameter(myPage, myMagic, myName, "remote");
		islexe    = Pack.getParameter(myPage, myMagic, myName, "islexe");
		URLPrefix = islPath + "/";
		need_crypt = islPath.endsWith("/x");
		URLSuffix = "/" + myMagic + "/~";
		Text.setLevel(Pack.getParameter(myPage, myMagic, myName, "level"));
		// May be null here; sendPacket looks the module up again before each send.
		post_maker= (BootServer) Pack.getMemory("module","x","module_server");
		String tmp=Pack.getParameter(myPage, myMagic, myName, "useTargetAlways");
		use_target_always=(tmp!=null && tmp.equals("true"));

	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void rcptMessage(String pageSender, String magicSender,
				String nameSender, String action, Object data,
				Vector args) {
		if (action == null)
			return;
		// A message reaching a component with no magic yet initialises it first from data (page
		// first, name last), and the action is still dispatched below.
		if (action.equals("init") || myMagic == null) {
			myPage = (String) ((Vector) data).firstElement();
			myMagic = magicSender;
			setName((String) ((Vector) data).lastElement());
			init();
			if (Pack.removeFix("fix0220")) start();
		}

		// Only a remote starting with "/home" and an executable name starting with "Isl.exe" are
		// taken; anything else leaves the current values.
		if (action.equals("setRemote")) {
			String s=(String) ((Vector) data).firstElement();
			if (s!=null && s.startsWith("/home") && ( islRemote==null || !s.equals(islRemote)))
				islRemote = new String(s);
			s=(String) ((Vector) data).lastElement();
			if (s!=null && s.startsWith("Isl.exe") && ( islexe==null || !s.equals(islexe)))
				islexe = new String(s);
			return;
		}
		if (action.startsWith("submitURL") || action.equals("reload")) {
			if (PanelApplet.doLogKeys && focusListeners.size() >= 1) {
				PanelApplet.panelLogKeys.append(System.currentTimeMillis()
								- PanelApplet.timeLogKeys);
				PanelApplet.panelLogKeys.append(":su[");
				PanelApplet.panelLogKeys.append(myName);
				PanelApplet.panelLogKeys.append("];");
			}
			// v = Vector(url, target, args, [mode])
			Vector v = (Vector) data;
			int NBR=-1;
			// For "reload" the first element is a request number to reuse; an empty string keeps
			// -1 so submitURL makes a new one. It is removed so the rest has the url, target, args
			// layout.
			if (action.equals("reload")) {
				String s=(String) v.elementAt(0);
				if(s.length()!=0)
					NBR=Integer.parseInt(s);
				v.removeElementAt(0);
			}
			
			// Requests for the "server" frame carry the sender page and an onServer flag as extra
			// name/value pairs.
			if (((String) v.elementAt(1)).equals("server")) {
				v.addElement("return_page");
				v.addElement(pageSender);
				v.addElement("onServer");
				v.addElement("true");
			}
			if (v.size()> 2 && ((String) v.elementAt(2)).equals("POST")) {
				System.out.println("Network.java: trying to use post method, but this method is no longer supported (QZ, 01/12/99)");
			}
			// Elements from index 2 on become name/value pairs, and a trailing lone name gets
			// "true". For (url, target, "a", "1", "flag") the array is
			// {"a","1","flag","true",null,null}; the unused tail and any value neither String nor
			// Double leave null entries, which computeArgURL skips.
			if (v.size() > 2) {
				String[] url = new String[2 * (v.size() - 2)];
				for (int i = 0; i < v.size() - 2; i++) {
					//
					// url arguments can be given as Strings or as
					// Doubles
					//
					url[i] = (String) v.elementAt(2 + i);
					if (i < v.size() - 3) {
						Object o = v.elementAt(3 + i);
						if (o instanceof String) {
							url[i + 1] = (String) v.elementAt(3 + i);
						} else if (o instanceof Double) {
							url[i + 1] = ((Double) v.elementAt(3 + i))
								.toString();
						}
						// Skips the value just consumed so the next name comes from the following
						// element.
						i++;
					} else {
						url[i + 1] = "true";
					}
				}
				if (args == null) {
					args = new Vector();
				}
				args.addElement(url);
			}

			submitURL((String) v.elementAt(0), (String) v.elementAt(1),
					args, pageSender,NBR);
			return;
		}
		if (action.equals("stopBusy")) {
			isBusy = false;
			return;
		} else if (action.equals("submitLanguage")) {
			// Only a change of language is sent: the new language goes as a "language" pair to the
			// "language_target" page with an empty document URL.
			String l = (String) ((Vector) data).elementAt(0);
			if (!l.equals(Text.language)) {
				Text.setLanguage(myMagic, l);
				Vector arg = new Vector(2);
                                String[] var={"language",l};
                                arg.addElement(var);
				submitURL(null, Pack.getParameter(myPage, myMagic,
						myName, "language_target"),arg, pageSender, -1);
			}
			return;
		} else if (action.equals("submitWord")) {
			// The document URL joins the "word_url" parameter and the context, e.g. "EE/word" and
			// "menu" give "EE/word_menu".
			Vector v = (Vector) data;
			String word = (String) v.elementAt(0);
			String context = (String) v.elementAt(1);
			args = new Vector(2);
			String[] var={"word",word};
			args.addElement(var);
			submitURL(Pack.getParameter(myPage, myMagic,
							    myName, "word_url") + "_" + context,
				  Pack.getParameter(myPage, myMagic,
						    myName, "word_target"),
				  args, pageSender, -1);
			return;
		} else if (action.equals("timeOut")) {
			args = new Vector(1);
			String[] var={"timeOut","-1"};
			args.addElement(var);
			// data holds the target; the request is sent on behalf of this component's own page.
			submitURL("EE/timeOut", 
				  (String) ((Vector) data).elementAt(0),
				  args, myPage, -1);
		}else if(action.equals("answerArg")){
			
			// Reply from a client-side target to "askArg": its argument string is joined to _args
			// with "&" before the first packet goes out.
			String s=(String)data;
			if ((s!=null)&&(s.length()!=0)){
				if(_args.length()!=0)
					_args += "&"+s;
				else
					_args = s;
			}
			sendPacket();
		}else if(action.equals("packetAck")){
			// Each acknowledgement sends the next chunk of _cryptArgs.
			sendPacket();
		}else if (action.equals("submitServer")) {
			args = new Vector();
			// data holds one name and its value, sent to "EE/server" in the "server" frame.
			String[] pair={(String) ((Vector) data).elementAt(0),(String) ((Vector) data).elementAt(1)};
			args.addElement(pair);
			submitURL("EE/server", "server", args, myPage, -1);			
		}
	}

	/**
	 * Each element of args is a flat String[] of name/value pairs; pairs with a null name or value
	 * are skipped. A name starting with "#" is sent as "filePosition_" plus the rest and is kept
	 * in _aname, which the send methods append to the URL. The mode is always added as
	 * "mode=true", e.g. {"a","1"} with "GET" gives "a=1&GET=true".
	 */
	protected String computeArgURL(Vector args, String mode) {
		String param = "";
		boolean first = true;
		if (args != null) {
			for (int j = 0; j < args.size(); j++) {
				if ( args.elementAt(j)==null) continue;
				String[] arg = (String[]) args.elementAt(j);
				for (int i = 0; i < arg.length; i += 2) {
					if (arg[i] != null && arg[i + 1] != null) {
						if (arg[i].startsWith("#")) {
							_aname = arg[i];
							param += (first ? "" : "&") +
								"filePosition_" +
								URLEncoder.encode(arg[i].substring(1)) +
								"=" +
								URLEncoder.encode(arg[i + 1]);
							first = false;
						} else {
							param += (first ? "" : "&") +
								URLEncoder.encode(arg[i]) + "=" +
								URLEncoder.encode(arg[i + 1]);
							first = false;
						}
					}
				}
			}
		}
		param += (param.length() > 0 ? "&" : "") +
			URLEncoder.encode(mode) + "=" +
			URLEncoder.encode("true");
		return param;
	}

	/**
	 * Counter giving the low digits of generated request numbers.
	 */
	int NB_REQUET;

	/**
	 * Offset in _cryptArgs of the next character to send; 0 means no chunk of the current request
	 * has gone yet.
	 */
	int _posArgs;

	String _args;

	/**
	 * _args after optional encryption, computed once per request while _posArgs is 0, so every
	 * chunk is cut from the same string.
	 */
	String _cryptArgs;

	String _target;

	String _locationURL;

	String _pageSender;

	String _aname;
	/**
	 * Counts calls refused while busy; maxNoBusy bounds how many are refused before the busy flag
	 * is dropped.
	 */
	int askNoBusy;
	static int maxNoBusy=3;

	/**
	 * NBR2 is a request number to reuse, or -1 to generate one.
	 */
	void submitURL(String url, String target, Vector args,
		       String pageSender,
			   int NBR2) {
		sizePacket=Pack.getParameter(myPage, myMagic, myName, "url_max",defaultSizePacket);
		// With maxNoBusy 3, three calls made while busy are refused and the fourth clears the flag
		// and goes ahead.
		if (askNoBusy>=maxNoBusy){
			System.out.println("net: discarding busy");
			isBusy = false;
		}
		if (isBusy){
			askNoBusy++;
			System.out.println("net: busy askNoBusy:"+askNoBusy+" maxNoBusy:"+maxNoBusy);
			return;
		}
		isBusy=true;
		askNoBusy=0;

		if (!pageSender.equals("module"))
			Pack.sendMessage(myPage, myMagic, myName, pageSender,
					 myMagic, "menutop", "startAnim", null);

		if (url == null)
			url="";
		// Computing the timeOut
		long tmp = Pack.getTimeOut(pageSender, myMagic);
		// A non-zero page timeout travels as a "timeOut" argument.
		if (tmp != 0) {
			if (args == null) {
				args = new Vector(1);
			}
			String[] var={"timeOut",String.valueOf(tmp)};
			args.addElement(var);
		}
		_aname = "";
		String arg = computeArgURL(args, "GET");
		_locationURL = "<null>";
		// A null or "_self" target means the sender page.
		if ((target == null)||(target.trim().equals("_self")))
			target=pageSender;
		_target = target;
		int NBR;
		// The counter gives the low digits and the random part a multiple of 10000, e.g. counter 7
		// and random 123456789 give 123450007.
		if (NBR2==-1)
			NBR = ++NB_REQUET + (Math.abs(rand.nextInt()) / 10000) * 10000;
		else
			NBR=NBR2;

		if (Pack.existObject(target, myMagic, "doc")) {

			// Handshake: the target page is on the client side.
			// The target receives an "askArg"
			// to accept reception, and sends back "answerArg" with args.
			//
			// If there are too many args for 1 URL, the target will not have received
			// all the args (so it won't answer).
			//
			_args = "";
			if (arg.length() > 0)
				_args += arg;
			_posArgs = 0;
			// Location is prefix, executable (default "Isl.exe"), remote, url, suffix and number:
			// "/cgi/", "Isl.exe", "/home/a", "/", "doc/x", "/m1/~", 42 give
			// "/cgi/Isl.exe/home/a/doc/x/m1/~42". With encryption only the part after the
			// executable is encrypted, behind a slash.
			if (need_crypt) {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					"/" +
					Special.crypt(islRemote + "/" + url + URLSuffix + NBR, false);
			} else {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					islRemote + "/" + url + URLSuffix + NBR;
			}
			// Sending waits for the target's "answerArg".
			Pack.sendMessage(myPage, myMagic, myName, target,
				       myMagic, "doc", "askArg", null);
		} else if (use_target_always){
			_args = "";
			if (arg.length() > 0)
				_args += arg + "&";
		        _args+="documentURL="+URLEncoder.encode(url)+"&"+
				"documentTarget="+URLEncoder.encode(target);
			_posArgs = 0;
			if (need_crypt) {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					"/" +
					Special.crypt(islRemote + "/" + "EE/showDocument" + URLSuffix + NBR, false);
			} else {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					islRemote + 
					"/EE/showDocument" + 
					URLSuffix + NBR;
			}
			_pageSender=pageSender;
			sendPacket();
		} else {
			_args = "";
			if (arg.length() > 0)
				_args += arg + "&";
		        _args+="documentURL="+URLEncoder.encode(url)+"&"+"documentTarget="+URLEncoder.encode(target);
			_posArgs = 0;
			if (need_crypt) {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					"/" +
					Special.crypt(islRemote + "/" + "EE/showDocument" + URLSuffix + NBR, false);
			} else {
				_locationURL = URLPrefix +
					(islexe!=null && !islexe.equals("")?islexe:"Isl.exe") +
					islRemote + 
					"/EE/showDocument" + 
					URLSuffix + NBR;
			}
			// Without use_target_always the showDocument request itself opens in a new window.
			_target="_blank";
			_pageSender=pageSender;
			sendPacket();
		}
	}



	/* isBusy() always returns false: the busy handling is
	   done in submitURL().
	  */
	public boolean isBusy() {
		return false;
	}

	/* cryptParam() gzips the parameters before encoding them,
	 * if the "use_gzip_out" memory entry is "true".
	 */
	private String cryptParam(String param) {
	    try {
		// Is the "use_gzip_out" entry set?
		String module="use_gzip_out";
		String gzip_out = (String)Pack.getMemory("module", myMagic, module);
		if (gzip_out != null && gzip_out.equalsIgnoreCase("true")) {
		    return(Special.gcrypt(param));
		}
	    } catch (Exception e) {}//if no "use_gzip_out" entry: plain encryption
	    return(Special.crypt(param, false));
	}

	/**
	 * POST is chosen only when the "use_new_post" parameter is "true" and a BootServer module is
	 * found; otherwise GET.
	 */
	protected void sendPacket() {
		String post=Pack.getParameter(myPage,myMagic,myName,"use_new_post");

		// In case post_maker==null, try to get this
		// component from memory (in case it was loaded after we built the network)
		if (post_maker_enable)
		    post_maker= (BootServer) Pack.getMemory("module","x","module_server");
			
		if (post!=null && post.equals("true") && post_maker!=null) {
			sendPacket_post();
		} else {
			sendPacket_get();
		}
	}
		
	protected void sendPacket_get() {
		// Nothing is sent once the request was cleared by "stopBusy" or dropped by submitURL.
		if (!isBusy) return;
		if (_posArgs == 0) {
			if (need_crypt) {
				_cryptArgs = cryptParam(_args);
			} else {
				_cryptArgs = _args;
			}
		}
		try {
 			// Navigation needs an applet attached to a browser context; candidates are tried in
 			// order: menutop, the backup applet, the main doc and, in one further guarded step,
 			// the server doc.
 			Applet a = (Applet)Pack.getObject("main",myMagic,"menutop");

			// Trying to check that a is not null nor "orphan of navigator"
			if(null == a || null == a.getAppletContext()) {
				a = (Applet) Pack.getMemory ( "x", myMagic, "backupApplet");
			}
			if( null == a || null == a.getAppletContext())
			{
				// fall back on the main "doc" applet
				a = (Applet)Pack.getObject("main",myMagic,"doc");
			}
			if (!Pack.removeFix("fix0347") && ( null == a || null == a.getAppletContext()))
			{
				// fall back on the server "doc" applet
				a = (Applet)Pack.getObject("server",myMagic,"doc");
			}
			// Too long: send the next sizePacket characters to the "server" frame and wait for
			// "packetAck". The first chunk is marked "_b_", middle ones "___"; with sizePacket 300
			// and 700 characters, 0-300 and 300-600 go here and 600-700 goes below as "_e_".
			if (_cryptArgs.length() - _posArgs > sizePacket) {
				String prefix;
				if (_posArgs == 0) prefix = "?_b_"; else prefix = "?___";
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + prefix + _cryptArgs.substring(_posArgs, _posArgs + sizePacket)), "server");
				_posArgs += sizePacket;
				return;
			}
			String p = _cryptArgs.substring(_posArgs, _cryptArgs.length());
			if (_posArgs != 0) {
				p = "_e_" + p;
			}
			// For "_blank" the sender's animation is stopped here; for other targets this method
			// sends no stopAnim.
			if (_target.equals("_blank")) {
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + (p.length() == 0 ? "?" : ("?" + p)) + _aname), "_blank");
				
				if (_pageSender!=null &&!_pageSender.equals("module")){
					Pack.sendMessage(myPage, myMagic, myName, _pageSender,
							 myMagic, "menutop", "stopAnim", null);
				}
			} else {
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + (p.length() == 0 ? "?" : ("?" + p)) + _aname), _target);
			}
		} catch (MalformedURLException e) {
			System.err.println(_locationURL + ": malformed URL");
		}
	}
	/**
	 * Uses the same request state and applet lookup as sendPacket_get, but long arguments are
	 * posted whole through post_maker.
	 */
	protected void sendPacket_post() {
		if (!isBusy) return;
		if (_posArgs == 0) {
			if (need_crypt) {
				_cryptArgs = cryptParam(_args);
			} else {
				_cryptArgs = _args;
			}
		}
		try {
			Applet a = (Applet)Pack.getObject("main",myMagic,"menutop");

			// Trying to check that a is not null nor "orphan of navigator"
			if(null == a || null == a.getAppletContext()) {
				a = (Applet) Pack.getMemory ( "x", myMagic, "backupApplet");
			}
			if( null == a || null == a.getAppletContext())
				{
					// fall back on the main "doc" applet
					a = (Applet)Pack.getObject("main",myMagic,"doc");
				}
			// With "double_get", arguments between one and two packets long go as two GETs: the
			// first chunk here, the rest after "packetAck" through the final branch below.
			if (Pack.getParameter(myPage,myMagic,myName,"double_get")!=null && Pack.getParameter(myPage,myMagic,myName,"double_get").equals("true") && _cryptArgs.length() - _posArgs > sizePacket && _cryptArgs.length() - _posArgs<2*sizePacket ) {
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + "?_b_"+_cryptArgs.substring(_posArgs, _posArgs + sizePacket)), "server");
				_posArgs += sizePacket;
				return;
			}
			if (_cryptArgs.length() - _posArgs > sizePacket) {
				// The whole encrypted string is posted, then the location is opened with only
				// "_e_"; _posArgs moves past the end so nothing is left to send.
				if (post_maker.post(a.getDocumentBase(),_locationURL,_cryptArgs)){
					_posArgs += _cryptArgs.length();
					a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + "?_e_" + _aname), _target);
					if (_target.equals("_blank") &&  _pageSender!=null && !_pageSender.equals("module")){
						Pack.sendMessage(myPage, myMagic, myName, _pageSender,	myMagic, "menutop", "stopAnim", null);
					}
						
				}else{
					// A failed post disables the module for good and resends the same request by
					// GET, since sendPacket no longer looks it up.
					System.out.println("net.Network post_maker.post() has failed, remove post_maker.");
					post_maker=null;
					post_maker_enable=false;
					sendPacket();
				}
				return;
			}
			String p = _cryptArgs.substring(_posArgs, _cryptArgs.length());
			if (_posArgs != 0) {
				p = "_e_" + p;
			}
			if (_target.equals("_blank")) {
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + (p.length() == 0 ? "?" : ("?" + p)) + _aname), "_blank");
				if (_pageSender!=null &&!_pageSender.equals("module")){
					Pack.sendMessage(myPage, myMagic, myName, _pageSender,	myMagic, "menutop", "stopAnim", null);
				}
			} else {
				a.getAppletContext().showDocument(new URL(a.getDocumentBase(), _locationURL + (p.length() == 0 ? "?" : ("?" + p)) + _aname), _target);
			}
		} catch (MalformedURLException e) {
			System.err.println(_locationURL + ": malformed URL");
		} catch (IOException e){
			System.err.println(_locationURL + ": URL IO Exception");
		}catch (Throwable t){
			// Any other error also switches to GET and resends.
			System.out.println("net.Network Error, remove post_maker.");
			post_maker=null;
			post_maker_enable=false;
			sendPacket();
		}
	}
}
