/*
 * Boot panel that reads its applet parameters into shared Pack state and starts the other objects
 * of a page. init parses the objects list, then creates and configures each object and sends it
 * "init". It then copies mask, platform, language, encoding and colour settings into Pack memory
 * or flags, and begins initialising a ModuleServerNet, retrying through a timer message if needed.
 * paint shows a starting message and calls goForIt, which asks the module server (and, when
 * fix0107 is removed, the height object) to report back. rcptMessage receives those answers and
 * the retry ticks, and submitURL builds the start URL from the collected height and time zone and
 * opens it.
 */
package fenveNex.boot;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.Special;
import fenveNex.net.ModuleServerNet;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Module extends PanelApplet implements Messages {
	protected String objects;
	/**
	 * Names of the objects that Pack.createObject accepted during init, in parameter order; the
	 * list is cleared at the start of each init.
	 */
	protected Vector objList = new Vector();  // Vecteur resultant
	protected String pack_version = "";
	/**
	 * True until the first paint, which creates the font used by drawString.
	 */
	public boolean initStage = true;
	/**
	 * Set by the first goForIt call, so its messages go out only once however often paint runs.
	 */
	public boolean goneForIt = false;
	protected Font fnt;
	protected String starting_msg = "";
	
	Random rand = new Random (System.currentTimeMillis());

	protected ModuleServerNet myModuleServer;

	private String timeZone = new String();
	/**
	 * Starts false only when fix0107 is removed, because the height then comes from an
	 * answerHeight message; init sets it true when not waiting for the boot server.
	 */
	private boolean  height_ready = Pack.removeFix("fix0107") ? false : true ;
	/**
	 * Screen height put in the start URL; it stays 0 unless an answerHeight message replaces it.
	 */
	private Integer  height	= new Integer(0);
	private boolean module_server_ready = false;


	public void init()
	{

		setBackground(Color.white);
		myPage = getParameter( "name" );
		myMagic = getParameter( "magic" );
		setName( getParameter("name") );
		myCache = getParameter( "cache" );

		Pack.setObject( myPage, myMagic, myName, myCache, this ) ;

		needForceRepaint = true;

		objects = getParameter( "objects" );
		pack_version = getParameter( "latest_version" );
		starting_msg = getParameter( "starting_msg" );
		objList.removeAllElements();
		// Each ;-separated entry has the form name=Class(key=value,key2,...). For example,
		// grid=Grid(rows=3,cols) creates grid of class Grid, with rows set to 3 and cols to the
		// empty string.
		StringTokenizer to = new StringTokenizer(objects,";");

		while (to.hasMoreTokens()) {
			try {
				String t = to.nextToken();

				StringTokenizer tt = new StringTokenizer(t,"\n\t\r ()");
				String oName = null;
				String oClass = null;;

				if (!tt.hasMoreTokens()) continue;
				// Passing a delimiter set to nextToken keeps it for later calls; here the name
				// ends at the first = or whitespace.
				oName = tt.nextToken("\n\t\r =");

				if (!tt.hasMoreTokens()) continue;
				// Skips the = left over from the name and stops at the (, which gives the class
				// name.
				oClass = tt.nextToken("\n\t\r (=");

				// Objects that Pack refuses to create get neither parameters nor an init message.
				if (Pack.createObject(myMagic,oName,oClass) == false) continue;
				objList.addElement(oName);

				while (tt.hasMoreTokens()) {
					String key = null;
					String value = null;
					String buf = null;
					try {
						// Each call reads up to the next comma or parenthesis. A piece of only
						// whitespace, such as one after the closing ), makes tt2.nextToken throw
						// while key is still null, and the piece is dropped.
						buf = tt.nextToken(",()");
						StringTokenizer tt2 = new StringTokenizer(buf,"\n\r\t =");
						key = tt2.nextToken();
						if (tt2.hasMoreTokens()) 	value = tt2.nextToken();
						else 						value = "";
					}
					catch (Exception e) {
						if (key == null) continue;
						value = "";
					}
					Pack.setParameter(myPage,myMagic,oName, key, value);	
				}
				// copie des images collectees par image_collector
				String imgParameter = getParameter("imageName");
				// This copy runs inside the object loop, so it is repeated for every created
				// object. The imageName list is |-separated, and each key K has its data in
				// parameter KImageData.
				if (imgParameter != null) {
					Pack.setMemory("x",myMagic,"image_collector:imageName",imgParameter);
					StringTokenizer imgTok = new StringTokenizer(imgParameter,"|");
					while (imgTok.hasMoreElements()) {
						String imgKey = imgTok.nextToken();
						String imgValue = getParameter(imgKey + "ImageData");
						if (imgValue != null) {
							Pack.setMemory("x",myMagic,"image_collector:" + imgKey + "ImageData",imgValue);
						}
					}
				}
				// fin de la copie des images collectees par image_collector

				// Initialisation de l'objet
				Vector arg = new Vector();
				arg.addElement(myPage);
				arg.addElement(oName);

				// The init message carries the page and the object name, and is sent only after
				// all of the object's parameters are set.
				Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,oName,"init",arg);
			}
			catch (Exception e) {System.out.println(e.getMessage()); e.printStackTrace();  continue;}
		}

		// timeOut must parse as a decimal int; otherwise parseInt throws and the rest of init does
		// not run.
		Pack.setTimeOutValue( Integer.parseInt( getParameter( "timeOut" ) ) );
		Pack.setMemory("",myMagic,"web_style",getParameter("web_style"));
		Pack.setMemory("","x","translate_enter",getParameter("translate_enter"));
		Pack.setMemory("","x","translate_shift_tab",getParameter("translate_shift_tab"));
		Pack.setMemory("","x","crypt_version",getParameter("crypt_version"));
		Pack.setMemory("","x","nb_simu",getParameter("nb_simu"));
		
		String learnMasks = getParameter("learnMasks");
		if (learnMasks != null) {
			// Values come in key,value pairs, so a,1,b,2 stores maskLearn_a=1 and maskLearn_b=2.
			// An odd count makes the last nextToken throw; the error is reported, and the loop
			// ends because no tokens remain.
			StringTokenizer lmToken = new StringTokenizer(learnMasks,",");
			while (lmToken.hasMoreTokens()) {
				try {
					Pack.setMemory("",myMagic,"maskLearn_" + lmToken.nextToken(),lmToken.nextToken());
				}
				catch(Exception e) {System.err.println("Module: error while reading parameter learnMasks"); }
			}
		}


		String assessMasks = getParameter("assessMasks");
		if (assessMasks != null) {
			StringTokenizer amToken = new StringTokenizer(assessMasks,",");
			while (amToken.hasMoreTokens()) {
				try {
					Pack.setMemory("",myMagic,"maskAssess_" + amToken.nextToken(),amToken.nextToken());
				}
				catch(Exception e) {System.err.println("Module: error while reading parameter assessMasks"); }
			}
		}
		
		String hardwareMasks = getParameter("hardwareMasks");
		if (hardwareMasks != null) {
			// With delimiters returned, each comma flips turn, so tokens alternate between key and
			// value. An empty value shows as two commas, which flip turn twice: a,1,b,,c,3 stores
			// maskHardware_a=1 and maskHardware_c=3, and b gets nothing.
			StringTokenizer hToken = new StringTokenizer(hardwareMasks,",",true);
			String value = "";
			String key = "";
			boolean turn = true;
			try {
				while (hToken.hasMoreTokens()) {
					String currentToken = hToken.nextToken();
					if (currentToken.equals(",")) {
						turn = !turn;
					}
					else {
						if (turn) {
							key = currentToken;
						}
						else {
							value = currentToken;
							if (value.length() != 0) {
								Pack.setMemory("",myMagic,"maskHardware_" + key,value);
							}
						}
					}
				}
			}
			catch(Exception e) {System.err.println("Module: error while reading parameter hardwareMasks"); }
		}
		

		String s = getParameter( "system" );
		if (s != null) {
			if ( s.equals("1") ) Pack.NoMouseCursor = true;
		}

		s = getParameter("isMacOS9");
		if ((s != null) && s.equalsIgnoreCase("true")) Pack.isMacOS9 = true;

		s = getParameter("isMacOS");
		if ((s != null) && s.equalsIgnoreCase("true")) Pack.isMacOS = true;

		s = getParameter("isFirefox");
		if ((s != null) && s.equalsIgnoreCase("true")) Pack.isFirefox = true;

		s = getParameter("isSafari");
		if ((s != null) && s.equalsIgnoreCase("true")) Pack.isSafari = true;
		
		s = getParameter("JSObjectSupport");
		// false maps to -2, fail to -1 and any other value to 1; an absent parameter leaves the
		// current value.
		if (s != null) {
			if (s.equals("false")) 
				Pack.JSObjectSupport = -2;
			else if (s.equals("fail")) 
				Pack.JSObjectSupport = -1;
			else 
				Pack.JSObjectSupport = 1;
		}

		s = getParameter("RFOMP");
		if ((s != null) && s.equals("true")) Pack.RequestFocus = true;

		s = getParameter("useWinClipboard");
		if ((s != null) && s.equals("true")) Pack.useWinClipboard = true;
		
		s = getParameter("useJavaWinClipboard");
		if ((s != null) && s.equals("true")) Pack.useJavaWinClipboard = true;


		s = getParameter("zip_ack");
		if ((s != null) && s.equals("false")) Pack.zip_ack = false;
		
		s = getParameter("fromLan");
		if ((s != null) && s.equals("true")) Pack.fromLan = true;	

		s = getParameter("bugFocusLostPP2");
		if ((s != null) && !s.equals("")) 
		{
			// A non-numeric value sets 0 instead of stopping init.
			try 	{ Pack.bugFocusLostPP2 = Integer.parseInt(s); }
			catch (Exception e) { Pack.bugFocusLostPP2 = 0 ; }
		}

		s = getParameter("languagesModified");
		if (s != null) {
			// For each comma-separated language code, lower-cased, readText loads its
			// <code>_button and <code>_name text lists.
			StringTokenizer st2 = new StringTokenizer(s,",");
			String l;
			while (st2.hasMoreTokens()) {
				l = st2.nextToken().toLowerCase();
				readText(l + "_button");
				readText(l + "_name");
			}
		}

		String lang = "ENGLISH";
		// The language parameter is consulted unless fix0264 is removed; ENGLISH is the fallback.
		if (!Pack.removeFix("fix0264"))
		{
			lang = Parameters.getParameter(this,"language",lang);
		}
		Text.setLanguage(myMagic,lang,true);
		s = getParameter("fileEncoding");
		if (s != null && !s.equals("")) Text.fileEncoding = s;
		else {
			try{
				// System.getProperty may throw SecurityException under an applet security manager,
				// hence the 8859_1 fallback.
				Text.fileEncoding = System.getProperty("file.encoding","8859_1");
			}
			catch (Exception e){
				Text.fileEncoding = "8859_1";
			}
		}

		s = getParameter("colorPie");
		if (s != null) {
			Hashtable h = new Hashtable();
			Vector hv = new Vector();
			// Entries are triples key,#RRGGBB,label. The three two-character slices after the
			// first character become the red, green and blue arguments, and key maps to a Vector
			// of the Color and the label. A malformed triple stops parsing, but the entries
			// already read are still stored.
			StringTokenizer st2 = new StringTokenizer(s, ",");
			String f2, c2, h2;
			try {
				while (st2.hasMoreTokens()) {
					f2 = st2.nextToken(); // "freeze"
					h2 = st2.nextToken(); // "#"
					c2 = st2.nextToken(); // "Libelle"
					hv = new Vector(2);   // new + size
					hv.addElement(new Color(Parameters.hexToInt(h2.substring(1,3)),
							Parameters.hexToInt(h2.substring(3,5)),
							Parameters.hexToInt(h2.substring(5,7))));
					hv.addElement(c2);
					h.put(f2,hv);
				}
			} catch (Exception e) {
				System.err.println("Module: error while parsing colorPie.");
			}
			Pack.setMemory("",myMagic,"ColorPie",h);
		}

		Pack.setMemory("x",myMagic,"backDisable",getParameter("backDisable"));

		String wait_boot_server = getParameter("wait_boot_server");
		// Any value other than exactly true sets both readiness flags at once instead of waiting
		// for the boot server.
		if (wait_boot_server == null ||  wait_boot_server.compareTo("true") != 0  )
		{
			module_server_ready = true;
			height_ready = true;
			rcptMessage("","","","no_wait_for_boot",null,null);
		}

		String removeFix =	getParameter( "removeFix" ) ;
		if (removeFix != null)
			Pack.initRemoveFix(removeFix);

		// While fix0107 is in effect, the time zone is computed here; otherwise it arrives with
		// answerHeight.
		if (!Pack.removeFix("fix0107"))
			timeZone = time_zone();

		myModuleServer = new ModuleServerNet(this);
		// When the first attempt leaves the server uninitialised, the timer object is asked to set
		// a timer named initModuleServerNet with 250. rcptMessage handles that name by retrying
		// and re-arming the same request until initDone reports true.
		if (!Pack.removeFix("fix0108"))
		{
			myModuleServer.init();
			if (!myModuleServer.initDone())
			{
				Vector arg = new Vector(2);
				arg.addElement("initModuleServerNet");
				arg.addElement("250");
				Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",arg);
			}
		}


	}
	protected String time_zone(){
		// Returns the local zone ID, a colon and the seconds between the local offset (standard
		// plus daylight) and the aleksTimeZone reference (default -28800000 ms, or -8 h), plus one
		// hour when aleksDayLight is on. Example: a zone at +1 h without daylight saving, with the
		// defaults, gives (3600000 + 28800000)/1000 = 32400.
		int time_zone = Integer.parseInt(Parameters.getParameter(this,"aleksTimeZone", String.valueOf(-28800000)));
		int daylight = 3600000 * (Parameters.getParameter(this,"aleksDayLight", "off").equals("on") ? 1:0);
		Calendar C = Calendar.getInstance();
		StringBuffer res = new StringBuffer(C.getTimeZone().getID());
		res.append(":");
		res.append((C.get(Calendar.ZONE_OFFSET)+ C.get(Calendar.DST_OFFSET) - time_zone - daylight)/1000);
		C = null;
		return res.toString();
	}
	private void readText(String s) {
		int i = 0;
		String v;
		// Appends to any list already stored under Text_<s>, so repeated calls accumulate.
		Vector v2 = (Vector) Pack.getMemory("","x","Text_" + s);
		if (v2 == null) v2 = new Vector();

		String getParam = s + i;
		// Reads parameters s0, s1, ... until the first missing index. Each value must contain a
		// comma and is split at the first one into two elements, so x0=a,b,c adds a and then b,c.
		while ((v = getParameter(getParam)) != null) {
			v2.addElement(v.substring(0,v.indexOf(",")));
			v2.addElement(v.substring(v.indexOf(",") + 1));
			i++;
			getParam = s + i;
		}

		// Nothing is stored when no parameter was found and no list existed before.
		if (v2.size() != 0) Pack.setMemory("","x","Text_" + s,v2);
	}

	synchronized void goForIt()
	{

		// paint calls this on every repaint; being synchronized together with the goneForIt flag
		// makes the requests go out once.
		if (goneForIt) return;


		goneForIt = true;

		//
		// send message to height
		//
		if ( Pack.removeFix("fix0107") )
		{
			// When fix0107 is removed, the height object is asked instead, and its answerHeight
			// reply fills height and timeZone.
			Pack.sendMessage(myPage, myMagic, myName,myPage, myMagic, "height", "askHeight", null);
		}


		//
		// send message to module_Server
		//
		Pack.sendMessage(myPage,myMagic,myName,"module", myMagic, "module_server", "ask_module_server_init_ok", null);
	}
	// tenter d'envoyer la requete
	public void submitURL(){
		String path =  		getParameter("path") ;
		String flag = 		getParameter("flag") ;
		String islexe =		getParameter("islexe");
		String remote =		getParameter("remote");
		String magic =  	getParameter("magic") ;
		String target= 		Parameters.getParameter(this,"target","_self");
		String s_url =  	"<null>";
		try {
			String start = getParameter("start");
			String add_param = "";
			// A missing or empty start falls back to EE/startError and records the raw value from
			// superGetParameter as start_param, using the text null when that value is null too.
			if (start == null || start.length() == 0) {
				start = "EE/startError";
				add_param = superGetParameter("start");
				add_param = "&start_param="+ (add_param == null ? "null" : add_param);
				System.err.println("Module: warning: null start param");
			}
			// When path ends with /x, the path segment after the executable name and the whole
			// query go through Special.crypt, and the query includes time_zone. Otherwise both are
			// sent plain and without time_zone. Isl.exe is used when islexe is absent or empty,
			// and the random ~number makes each URL differ.
			if( path.endsWith("/x") )
			{
				s_url = path + "/" + (islexe == null || islexe.equals("") ? "Isl.exe" : islexe) + "/" + Special.crypt(remote + "/" + start + "/" + magic + "/~" + Math.abs(rand.nextInt()), false) + "?" + Special.crypt("screen_height=" + height + "&time_zone=" + timeZone + add_param,false);


			}
			else s_url = path + "/" + (islexe == null || islexe.equals("") ? "Isl.exe" : islexe) + remote + "/" + start + "/" + magic + "/~" + Math.abs(rand.nextInt()) + "?screen_height=" + height + add_param;

			// A relative URL resolves against the document base. The page opens in the target
			// frame, _self by default, and any failure here is only logged.
			getAppletContext().showDocument( new URL( getDocumentBase(), s_url ) , target );
		} catch(Throwable t) {
			System.out.println( myName + ": malformed URL ('" + s_url + "')" );
		}
	}


	public synchronized void rcptMessage(String pageSender, String magicSender, String sender,
	String message, Object arg, Vector list)
	{

	    // answerHeight is read only when fix0107 is removed. arg is the Vector built by
	    // Height.sendHeightNow: an Integer height, then a time-zone String.
	    if ( Pack.removeFix("fix0107")  && message.equals("answerHeight"))
	    {
		height_ready = true;
		height	= (Integer)((Vector)arg).elementAt(0);
		timeZone= (String)((Vector)arg).elementAt(1);
	    }

	    if (message.equals("initRepaint")){
			initRepaint();
			return;
	    }

	    // Timer tick from the retry set up in init. It retries only while init is not done, and
	    // asks for another tick after each further failure.
	    if (message.equals("initModuleServerNet"))
	    {

		if (!(myModuleServer.initDone()))
		{
			myModuleServer.init();
			if (!myModuleServer.initDone())
			{
				Vector arg2 = new Vector(2);
				arg2.addElement("initModuleServerNet");
				arg2.addElement("250");
				Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,"timer","setTimer",arg2);
			}
		}
		return;
	    }

	    if (message.equals("module_server_init_ok"))
	    {
			module_server_ready = true;
	    }

	}

	public void paint(Graphics g){
		needForceRepaint = false;

		// The font is made on the first paint and reused by drawString afterwards.
		if (initStage){
			fnt = new Font(Pack.defaultFont,Font.PLAIN,14);
			initStage = false;
		}

		// An empty or absent starting_msg falls back to the built-in text.
		String l = starting_msg != null && starting_msg.length() != 0 ? starting_msg : "Starting ALEKS release";

		drawString(g,l + " " + pack_version + "...",Color.black,1,1);
		goForIt();
	}
	protected void drawString(Graphics g,String r,Color c,int n,int s){
		g.setColor(c);
		g.setFont(fnt);
		FontMetrics fntM = g.getFontMetrics();
		int l = fntM.stringWidth(r);
		int h = fntM.getMaxAscent() + fntM.getMaxDescent();
		// Centres the text horizontally. Vertically, n=1 and s=1 sit at (height + h)/2, each
		// further n moves the text down 1.5 h, and s moves it up by (s-1)h. Example: with a panel
		// height of 100 and h of 20, n=1,s=1 gives 60, n=2 gives 90, and s=2 with n=1 gives 40.
		g.drawString(r,(size().width - l)/2,(size().height + h)/2 - 2*((s - 1)*h)/2 +(n-1)*h + (n-1)*h/2);
	}
	public boolean isBusy() {return false;}

}
