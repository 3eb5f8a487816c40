/*
 * A panel applet module that takes the shared boot server from ModuleServerPointer, registers
 * itself with Pack, passes draft report messages to their recipient only once a learn mask has
 * arrived, loads images and posts form data to a server. A call to post queues a code base, path
 * and argument triple in elements. It then wakes or restarts a worker thread running run and
 * blocks until postReal clears moreWait. The worker takes triples through readElement and
 * handleNewElement. elements, moreWait and errorOccured are shared between the caller and the
 * worker under this object's monitor.
 */
package fenveNex.net;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.boot.BootServer2;
import fenveNex.boot.Module;
import fenveNex.panel.PanelApplet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/** La classe ModuleServerNet definit un module capable
 *  d'etablir avec un serveur des liaisons
 *  d'acces CGI :
 *  <ul>
 *	<li> Argument POST
 *	<li> Lire des items
 *	<li> Lire des icones
 *  </ul>
 *
 */
public class ModuleServerNet extends PanelApplet implements BootServer, Messages, Runnable {

	
    /**
     * Set from the "debug" applet parameter; it only switches on console tracing.
     */
    private boolean debug = false;
    protected boolean initDone = false;
    Thread post;

    /**
     * When the "synchro" parameter is "false", init announces module_server_init_ok right away
     * instead of waiting to be asked.
     */
    private boolean synchro = true;

    /**
     * Parallel queues of deferred messages and their arguments, where index k in one matches index
     * k in the other; they are replayed when a learn mask arrives.
     */
    protected Vector messagesForPie = new Vector();
    protected Vector argsForPie = new Vector();
    protected String pagePie, namePie;
    /**
     * Handshake flags: a received mask lets one initialize through, and each initialize lets one
     * askAll and one askReadyList through.
     */
    protected boolean maskReceived = false;
    protected boolean canSendAskAll = false;
    protected boolean canSendAskReady = false;

    private String imageRoot = "aleksServer10/images/";

  	private String url_base;

	/**
	 * A flat queue of triples (URL, path, argument) that is always appended and consumed three
	 * elements at a time.
	 */
	Vector elements = new Vector();

    /**
     * Results of the latest postReal, read by the blocked post caller.
     */
    public boolean errorOccured = false;
    public boolean moreWait = true;

	protected Module myModule;

	/**
	 * True while the worker is blocked in waitNewElement.
	 */
	protected boolean isWaiting = false;

    // **************** ROUTINES DE CLASSE  ***************

    /** constructeur
     */
    public ModuleServerNet(Module boot) {
	super();
	this.myModule = boot;
	init();
    }
    public void init() {
	setBackground(Color.white);
	// The constructor already calls init, so later calls only reset the background.
	if (initDone) return;
	try {
	    // Claims the server only while it is marked ready, then moves it out of myModuleServer and
	    // clears the flag so another module cannot take it too.
	    if (ModuleServerPointer.moduleServerReady && ModuleServerPointer.myModuleServer != null) {
		ModuleServerPointer.theModuleServer = ModuleServerPointer.myModuleServer;
		ModuleServerPointer.myModuleServer = null;
		ModuleServerPointer.moduleServerReady = false;
	    } else {
		return;
	    }
	    myPage = ((Applet)ModuleServerPointer.theModuleServer).getParameter("page");
	    myMagic = ((Applet) ModuleServerPointer.theModuleServer).getParameter("magic");
	    myName = ((Applet) ModuleServerPointer.theModuleServer).getParameter("name");
	    myCache = ((Applet) ModuleServerPointer.theModuleServer).getParameter("cache");
	    url_base = ((Applet) ModuleServerPointer.theModuleServer).getParameter("url_base");
	    String s = ((Applet) ModuleServerPointer.theModuleServer).getParameter("debug");
	    if (s != null && s.equals("true")) debug = true;

	    if (debug) System.out.println("fenveNex.net.ModuleServerNet init ("+myPage+"."+myName+"."+myMagic+")");

	    imageRoot = ModuleServerPointer.theModuleServer.getImageRoot();
	    // Earlier registrations are removed first, so this object replaces any previous holder
	    // under both keys.
	    Pack.removeObject(myPage, myMagic, myName, myCache);
	    Pack.removeMemory(myPage, "x", myName);
	    Pack.setMemory(myPage, "x", myName, this);
	    Pack.setObject(myPage, myMagic, myName, myCache, this);


	    s = ((Applet) ModuleServerPointer.theModuleServer).getParameter("synchro");
	    if (s != null && s.equals("false")) synchro = false;

	    if (!synchro) Pack.sendMessage(myPage,  myMagic,  myName,  myPage, myMagic, "server", "module_server_init_ok", null);

	    // The worker is started before submitURL so that posts triggered by it find a consumer.
	    post=new Thread(this);
	    post.start();
	    myModule.submitURL();
	    initDone = true;
	} catch (Exception ee) {
	    // On any failure the server is handed back for another claim, and initDone stays false so
	    // that a later init can retry.
	    ModuleServerPointer.myModuleServer = ModuleServerPointer.theModuleServer;
	    ModuleServerPointer.moduleServerReady = true;
	    return;
	}
    }

    public boolean initDone() {
	return initDone;
    }
    public boolean isBusy() {
	return false;
    }

    /** receptionne un message.
     *
     * @code messages supportes:<br>
     *  ask_module_server_init_ok
     *  translate_items &lt;vector&gt;
     *  setLearnMask &lt;vector&gt;
     *  initialize
     *  askAll
     *  askReadyList
     */
    public void rcptMessage(String pageSender, String magicSender, String sender, String message, Object pointer, Vector list) {
	if (debug) {
	    System.out.println(myPage+"."+myName+".rcptMessage(pageSender="+pageSender+
			       ", magicSender="+magicSender+", sender="+sender+
			       ", message="+message+", arg="+pointer+", list="+list+")");
	    System.out.println(myPage+"."+myName+"."+myMagic+".rcptMsg()");
	}
	if (message.equals("ask_module_server_init_ok")) {
	    Pack.sendMessage(myPage, "x", myName, pageSender, magicSender, sender, "module_server_init_ok", null);
	}

	if (message.equals("translate_items")) {
	    Vector v = (Vector) pointer;
	    // The first element is the tag name; it is lowercased and removed so that only the items
	    // remain to be stored.
	    String tagName = ((String)v.elementAt(0)).toLowerCase();
	    v.removeElementAt(0);
	    if (v.size() != 0) {
		// creer les elements attendus
		Pack.setMemory("", myMagic, "Text_"+tagName, v);
	    }
	    try {
		Class clazz = Class.forName("fenveNex.tools.Text");
		Class[] o = {String.class};
		// Uses the tag up to its first underscore, e.g. "help_items" gives "help"; a tag without
		// an underscore makes substring throw, which the catch below prints.
		Object[] p = {tagName.substring(0, tagName.indexOf("_"))};
		Method method = clazz.getMethod("updateFromMemory", o);
		method.invoke(clazz, p);
	    } catch (Exception ee) {
		System.err.println("Module_Server: translate_items: "+ee);
	    }
	}

	if (message.equals("setLearnMask")) {
	    // The vector holds the mask key suffix at index 0 and the mask string at index 1.
	    Pack.setMemory("", myMagic, "maskLearn_"+(String)((Vector)pointer).elementAt(0), (String)((Vector)pointer).elementAt(1));
	    maskReceived = true;
	    // messagesForPie exists from construction, so a mask arriving before any deferred
	    // message finds it empty.
	    if (!messagesForPie.isEmpty()) {
		// Replays every deferred message in order whatever the flags are; a replayed initialize
		// reopens both ask flags, and a later askAll or askReadyList in the same replay closes its
		// flag again.
		for (int k = 0; k < messagesForPie.size(); k++) {
		    String mess = (String) messagesForPie.elementAt(k);
		    Pack.sendMessage(pagePie, magicSender, namePie, myPage, magicSender, "draftReport", mess, argsForPie.elementAt(k));
		    if (mess.equals("initialize")) {
			maskReceived = false;
			canSendAskAll = true;
			canSendAskReady = true;
		    }
		    if (mess.equals("askAll")) {
			canSendAskAll = false;
		    }
		    if (mess.equals("askReadyList")) {
			canSendAskReady = false;
		    }
		}
		messagesForPie.removeAllElements();
		argsForPie.removeAllElements();

	    }
	}

	if (message.equals("initialize")) {

	    // Without a mask, the request is queued and its sender is remembered as the target for the
	    // replay.
	    if (maskReceived) {
		maskReceived = false;
		Pack.sendMessage(pageSender, magicSender, sender, myPage, magicSender, "draftReport", message, pointer);
		canSendAskAll = true;
		canSendAskReady = true;
	    } else {
		pagePie = pageSender;
		namePie = sender;
		if (messagesForPie == null) {
		    messagesForPie = new Vector();
		    argsForPie = new Vector();
		}
		messagesForPie.addElement(message);
		argsForPie.addElement(pointer);
	    }
	}

	if (message.equals("askAll")) {
	    // Only one askAll passes per initialize; any others wait in the queue for the next mask.
	    if (canSendAskAll) {
		canSendAskAll = false;
		if (debug) System.out.println("Module_Server_Net: send askall");
		Pack.sendMessage(pageSender, magicSender, sender, myPage, magicSender, "draftReport", message, pointer);
	    } else {
		// Deferred askAll or askReadyList requests wait in these queues until the next mask
		// arrives.
		messagesForPie.addElement(message);
		argsForPie.addElement(pointer);
	    }
	}
	if (message.equals("askReadyList")) {
	    if (canSendAskReady) {
		canSendAskReady = false;
		if (debug) System.out.println("Module_Server_Net: send askready");
		Pack.sendMessage(pageSender, magicSender, sender, myPage, magicSender, "draftReport", message, pointer);
	    } else {
		messagesForPie.addElement(message);
		argsForPie.addElement(pointer);
	    }
	}
    }
    /** cree une image et attend son chargement complet.<br>
     *
     */
    public Image getImage (String name) {
	Image image = null;
	try {
	    try {
		// Any failure here is swallowed and leaves the image null.
		image = ModuleServerPointer.theModuleServer.getImage(name, url_base+imageRoot);
	    } catch (Throwable th) {
	    }
	    if (image == null) {
		Vector v = new Vector(2);
		v.addElement("pictureButtonNull");
		v.addElement("from ModuleServer: "+url_base+imageRoot+name);
		Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitServer", v);
	    }
	    // Attendre le chargement complet de l'image
	    if (image != null) {
		// Blocks this thread until the image has loaded or failed.
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(image, 0);
		mt.waitForID(0);
	    }
	} catch (Throwable th) {
	    if (debug) System.out.println("fenveNex.net.ModuleServerNet getImage(name="+name+") Error "+th.getMessage());
	    if (debug) th.printStackTrace();
	}
	return image;
    }
    public Object createMovedGraphics() {
	return ModuleServerPointer.theModuleServer.createMovedGraphics();
    }
  protected synchronized void waitNewElement() {
		// The loop rechecks after each wake-up; wait releases the monitor so that post can add
		// elements.
		while (elements.size() == 0) {
			try {
				isWaiting = true;
				wait();
				isWaiting = false;
			} catch (Exception e) {}
		}
	}
	public synchronized boolean post(URL code_base, String url_path, String arg, Runnable readProc) {
		return false;
	}

	/** Lecture d'un serveur
	 */
	public synchronized boolean post(URL code_base, String url_path, String arg) {
		// The worker is replaced when it is missing, dead, or idle while items are pending;
		// assigning a new thread to post makes the old run loop exit.
		if (post == null || !post.isAlive() || (isWaiting && elements.size() > 0)) {
			post = null;
			post=new Thread(this);
			post.start();
		}
		elements.addElement(code_base);
		elements.addElement(url_path);
		elements.addElement(arg);
		notify();
		moreWait = true;
		// Waits in 5 second slices; each wait releases the monitor so that the worker's
		// synchronized postReal can run and clear moreWait.
		while (moreWait) {
			try {
			wait(5000);
			} catch (Exception ee) {}
		}
		if (errorOccured) {
			return false;
		}
		return true;
	}
	protected synchronized Object readElement() {
		// Returning null on an empty queue ends the drain loop in handleNewElement.
		if (elements.size() == 0) {
			return null;
		}
		Object o = elements.elementAt(0);
		elements.removeElementAt(0);
		return o;
	}

	public void handleNewElement(Runnable readProc) {
	}
	public void handleNewElement() {
		Object o = null;
		while ((o = readElement()) != null) {
			try {
				// Reads the next two elements as path and argument; a failed cast or post is
				// printed and draining goes on with the next element.
				postReal((URL) o, (String) readElement(), (String) readElement());
			} catch (Exception ee) {
				System.err.println("Error posting: "+ee);
			}
		}
	}
    /** Lecture d'un serveur
     */
	public synchronized void postReal(URL code_base, String url_path, String arg) {

    if (debug) System.out.println("fenveNex.net.ModuleServerNet post(code_base="+code_base+", url_path="+url_path+", arg="+arg+")");
	// The failure defaults stay in place unless the full response is read.
	errorOccured = true;
	moreWait = true;
	// Modification de /x/ en /z/
	int k;
	// Only the first "/x/" is rewritten, e.g. "cgi/x/run" becomes "cgi/z/run".
	k = url_path.indexOf("/x/");
	if (k != -1) {
	    url_path = url_path.substring(0, k) + "/z/" + url_path.substring(k+3);
	    if (debug) System.out.println("ModuleServer4: url_path is now "+url_path);
	}

	java.net.URLConnection con;
	try {
	    con = ModuleServerPointer.theModuleServer.getUrlConnection(code_base, url_path);
	    con.setDoInput(true);
	    con.setDoOutput(true);
	    con.setUseCaches (false);
	    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

	    // The buffer is sized for the argument plus the three-character "_b_" prefix and some
	    // slack.
	    Writer writer = new BufferedWriter(new OutputStreamWriter(con.getOutputStream()), arg.length() + 5);

	    writer.write("_b_" + arg);
	    writer.flush();

	    moreWait = false;
	    writer.close();

	    moreWait = true;
	    DataInputStream datastream = new DataInputStream(con.getInputStream());
		// Reading is made from a DataInputStream object (datastream)
		// until a line starting with "##_END_OF_FILE_##"
		StringBuffer buffer = new StringBuffer();
		boolean finished = false;
		String line;
		try {
			// Stops at the end-of-file marker line, which is appended too, or at the end of the
			// stream.
			while (!finished && (line = datastream.readLine()) != null) {
				if (line.startsWith("##_END_OF_FILE_##")) {
					finished = true;
				}
				buffer.append(line);
			}
		} catch (Exception e) {
			try {
				datastream.close();
			} catch (Exception eee) {}
			if (debug) System.out.println("fenveNex.net.ModuleServerNet post(code_base="+code_base+", url_path="+url_path+", arg=...) failed,");

			if (debug) System.out.println("string \"##_END_OF_FILE_##\" not found in buffer "+buffer);
			throw e;
		}
		datastream.close();
		if (debug) System.out.println("fenveNex.net.ModuleServerNet post(code_base="+code_base+", url_path="+url_path+", arg=...) succeeded");
		// A stream that ended without the marker counts as an error.
		errorOccured = !finished;
		moreWait = false;
		// Wakes the post caller that is waiting for moreWait to clear.
		notify();
	    return;
	} catch (Exception e) {
	    if (debug) System.out.println("fenveNex.net.ModuleServerNet post(code_base="+code_base+", url_path="+url_path+", arg=...) failed: "+e);
	}
	// Reached only when opening, writing or reading throws.
	errorOccured = true;
	moreWait = false;
	notify();
	return;
    }
	public String getFullUrl() {
		return "";
	}
	public void run() {
		// Runs only while this thread is still the current post worker, so replacing post stops it
		// after its next pass.
		while (Thread.currentThread() == post) {
			waitNewElement();
			handleNewElement();
		}
	}
	public boolean serverReady() {
		return false;
	}

};
