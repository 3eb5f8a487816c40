package fenveNex.boot;

import fenveNex.Messages;
import fenveNex.Pack;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Test helper: opens a page of pages/ in the launcher, as the host does, and records what the
 * program prints (showDocument lines among it).
 */
public class Page {
	/**
	 * Shared by every page in the run. printed() returns all output since the start, so callers
	 * cut it at an earlier length.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static {
		final PrintStream sys = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			// Each byte goes to the buffer under its lock and still to the real output. The stream
			// flushes on println.
			public void write(int b) { synchronized (out) { out.write(b); } sys.write(b); }
		}, true));
	}

	public final Launcher launcher;

	public Page(String file) throws Exception {
		launcher = Launcher.open(new File("pages/" + file).toURI().toURL(), file);
	}

	public Applet applet(String name) {
		return launcher.getApplet(name);
	}

	/** What the program has printed so far. */
	public static String printed() {
		// Same lock as the writer, so the snapshot never overlaps a write.
		synchronized (out) { return out.toString(); }
	}

	/** Waits up to ms milliseconds for the condition; returns whether it came true. */
	public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		// The condition is checked at least once even when ms is 0. The wait may overrun by one 20
		// ms poll.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
		return true;
	}

	/** The receiver of a form on page main: keeps the answers that reach it and the replies sent to it. */
	public static class Probe implements Messages {
		public Vector answers;
		public Object reply;
		public synchronized void rcptMessage(String p, String m, String n, String msg, Object arg, Vector list) {
			// A null list becomes an empty vector, so a reply with no answers still ends the wait
			// in submit.
			if (msg.startsWith("submitURL")) answers = list == null ? new Vector() : list;
			else reply = arg;
		}
		public boolean isBusy() { return false; }

		/**
		 * Submits the form from this probe, set as "probe" under the magic; returns "name=value;" of
		 * every answer, or null when the submit is cancelled.
		 */
		public String submit(String magic, String form) throws Exception {
			// Cleared before sending, so an earlier reply is never taken for this one.
			synchronized (this) { answers = null; }
			Pack.sendMessage("main", magic, "probe", "main", magic, "probe", "submitURL" + form, null);
			// No reply within 2 s counts as a cancelled submit.
			if (!waitFor(() -> answers != null, 2000)) return null;
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < answers.size(); i++) {
				String[] a = (String[]) answers.elementAt(i);
				// Null entries are skipped. Each array is flat name and value pairs:
				// {"x","1","y","2"} gives "x=1;y=2;".
				if (a == null) continue;
				for (int j = 0; j < a.length; j += 2) b.append(a[j]).append('=').append(a[j + 1]).append(';');
			}
			return b.toString();
		}
	}
}
