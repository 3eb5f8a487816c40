package fenveNex.boot;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/**
 * Test helper: opens a page of pages/ in the launcher, as the host does, and records what the
 * program prints (showDocument lines among it).
 */
public class Page {
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static {
		final PrintStream sys = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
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
		synchronized (out) { return out.toString(); }
	}

	/** Waits up to ms milliseconds for the condition; returns whether it came true. */
	public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(20);
		}
		return true;
	}
}
