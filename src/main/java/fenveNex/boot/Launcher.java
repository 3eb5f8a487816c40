package fenveNex.boot;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host launcher: does the browser plug-in's part and no more. Reads a page file, creates each
 * applet of its {@code <applet>} tags with a stub and a context, puts them in the window of the
 * page's showDocument target (one window per target), shows it, then calls init() and start() on
 * each. Usage: {@code Launcher page.html}.
 */
public class Launcher implements AppletContext {
	/**
	 * A '>' inside a quoted value does not end the tag. Group 1 holds the attributes.
	 */
	static final String TAG = "((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>";
	/**
	 * The body runs to the first "</applet>" after the tag, across lines and in any case.
	 */
	static final Pattern APPLET = Pattern.compile("<applet\\b" + TAG + "(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	static final Pattern PARAM = Pattern.compile("<param\\b" + TAG, Pattern.CASE_INSENSITIVE);
	static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");
	/**
	 * Target name to the Launcher of its window, shared by every page.
	 */
	static final HashMap windows = new HashMap();

	URL page;
	Frame frame;
	Vector applets = new Vector();
	Hashtable streams = new Hashtable();

	public static void main(String[] args) throws Exception {
		open(new File(args[0]).toURI().toURL(), "_self");
	}

	/** Opens a page file in the window of the given target, replacing the page shown there. */
	public static synchronized Launcher open(URL url, final String target) throws Exception {
		// A target already shown keeps its window: the old page is closed without disposing the
		// frame. Only a new frame gets the listener, which finds the current page of the target
		// when the window closes.
		Launcher old = (Launcher) windows.get(target);
		Frame frame = old == null ? new Frame() : old.frame;
		if (old != null) old.close(false);
		else frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { ((Launcher) windows.get(target)).close(true); }
		});
		Launcher l = new Launcher();
		l.page = url;
		l.frame = frame;
		windows.put(target, l);
		// The URL must name a local file. It is read as UTF-8.
		l.load(new String(Files.readAllBytes(new File(url.toURI()).toPath()), "UTF-8"));
		return l;
	}

	static TreeMap attributes(String s) {
		// Case-insensitive keys, so "WIDTH" and "width" are the same parameter. A later attribute
		// of the same name replaces an earlier one.
		TreeMap m = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		Matcher a = ATTR.matcher(s);
		while (a.find()) m.put(a.group(1), unescape(a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4)));
		return m;
	}

	/** The value of an attribute as a browser reads it: character references decoded. */
	static String unescape(String s) {
		// Only decimal "&#n;" and these five names are decoded, so "&#65;" gives 'A'. Other
		// references stay as written.
		Matcher e = Pattern.compile("&(#\\d+|lt|gt|amp|quot|apos);").matcher(s);
		StringBuffer b = new StringBuffer();
		while (e.find()) {
			String r = e.group(1);
			char c = r.charAt(0) == '#' ? (char) Integer.parseInt(r.substring(1)) : r.equals("lt") ? '<' : r.equals("gt") ? '>' : r.equals("amp") ? '&' : r.equals("quot") ? '"' : '\'';
			// Quoted so that a '$' or '\' in the value is not read as a group reference.
			e.appendReplacement(b, Matcher.quoteReplacement(String.valueOf(c)));
		}
		e.appendTail(b);
		return b.toString();
	}

	void load(String html) throws Exception {
		frame.removeAll();
		frame.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		frame.setTitle(page.toString());
		Matcher m = APPLET.matcher(html);
		while (m.find()) {
			final TreeMap params = attributes(m.group(1));
			String name = (String) params.get("name");
			Matcher p = PARAM.matcher(m.group(2));
			while (p.find()) {
				TreeMap a = attributes(p.group(1));
				// A <param> overrides an attribute of the same name. One with no value gives "".
				if (a.get("name") != null) params.put(a.get("name"), a.get("value") == null ? "" : a.get("value"));
			}
			// "a/b/C.class" gives the class name "a.b.C".
			String code = ((String) params.get("code")).replaceAll("\\.class$", "").replace('/', '.');
			Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return page; }
				public URL getCodeBase() { return page; }
				public String getParameter(String name) { return (String) params.get(name); }
				public AppletContext getAppletContext() { return Launcher.this; }
				public void appletResize(int w, int h) { }
			});
			if (name != null) applet.setName(name);
			// width and height must be present and decimal integers.
			Dimension d = new Dimension(Integer.parseInt((String) params.get("width")), Integer.parseInt((String) params.get("height")));
			applet.setPreferredSize(d);
			applets.addElement(applet);
			// As the plug-in's applet panel: a BorderLayout host sizes the applet with setBounds, so no
			// applet's own setSize(int, int) runs before its init().
			Panel host = new Panel(new BorderLayout());
			host.setPreferredSize(d);
			host.add(applet);
			frame.add(host);
		}
		// Packed before init(), so the layout uses the sizes given in the page.
		frame.pack();
		// As the plug-in does, an applet is shown once its init() has run.
		for (int i = 0; i < applets.size(); i++) ((Applet) applets.elementAt(i)).setVisible(false);
		frame.setVisible(true);
		for (int i = 0; i < applets.size(); i++) ((Applet) applets.elementAt(i)).init();
		for (int i = 0; i < applets.size(); i++) ((Applet) applets.elementAt(i)).setVisible(true);
		frame.validate();
		for (int i = 0; i < applets.size(); i++) ((Applet) applets.elementAt(i)).start();
	}

	synchronized void close(boolean dispose) {
		// Every applet is stopped and destroyed before the window's entry is removed.
		for (int i = 0; i < applets.size(); i++) {
			((Applet) applets.elementAt(i)).stop();
			((Applet) applets.elementAt(i)).destroy();
		}
		for (Iterator i = windows.values().iterator(); i.hasNext();) if (i.next() == this) i.remove();
		if (dispose) {
			frame.dispose();
			// The program ends when the last window closes.
			if (windows.isEmpty()) System.exit(0);
		}
	}

	public Applet getApplet(String name) {
		for (int i = 0; i < applets.size(); i++) if (name.equals(((Applet) applets.elementAt(i)).getName())) return (Applet) applets.elementAt(i);
		return null;
	}

	public Enumeration getApplets() {
		return applets.elements();
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	/** Prints the URL and target; a local page file is opened in the window of that target. */
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
		// An empty, null or "_self" target means this page's own window.
		if (target == null || target.equals("_self") || target.equals("")) {
			for (Iterator i = windows.keySet().iterator(); i.hasNext();) {
				Object k = i.next();
				if (windows.get(k) == this) target = (String) k;
			}
		}
		// Only existing local ".html" files are opened. Anything else is only printed.
		if (!"file".equals(url.getProtocol()) || !url.getPath().endsWith(".html")) return;
		try { if (!new File(url.toURI()).isFile()) return; } catch (Exception e) { return; }
		final URL u = url;
		final String t = target;
		// The page is replaced after the calling applet's code returns, since open stops and
		// destroys that applet.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try { open(u, t); } catch (Exception e) { e.printStackTrace(); }
			}
		});
	}

	public void showStatus(String status) {
		System.out.println("status " + status);
	}

	public void setStream(String key, InputStream stream) {
		// A null stream removes the key, because Hashtable holds no null values.
		if (stream == null) streams.remove(key);
		else streams.put(key, stream);
	}

	public InputStream getStream(String key) {
		return (InputStream) streams.get(key);
	}

	public Iterator getStreamKeys() {
		return streams.keySet().iterator();
	}
}
