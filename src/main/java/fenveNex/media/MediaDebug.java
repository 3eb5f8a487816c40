package fenveNex.media;

/**
 * Debug messages of a media class on standard output, by level: 0 none, 1 exceptions,
 * 2 alerts, 3 warnings, 4 information, 5 debug.
 */
public class MediaDebug {

    /**
     * Levels 3 and 4 have no constant or method here.
     */
    public static final int EXCEPTION = 1;
    public static final int ALERT = 2;
    public static final int DEBUG = 5;

    protected String name;
    protected int level;

    public MediaDebug(String name, int level) {
        this.name = name;
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void debug(String msg) {
        // Printed only at level 5 or above.
        if (level >= DEBUG) System.out.println(name + ": " + msg);
    }

    public void alert(String msg) {
        if (level >= ALERT) System.out.println(name + " alert: " + msg);
    }

    public void exception(String msg, Throwable t) {
        if (level >= EXCEPTION) {
            // msg and t are joined with no separator. t must not be null when the level is 1 or
            // above, because its stack is printed.
            System.out.println(name + " exception: " + msg + t);
            t.printStackTrace(System.out);
        }
    }

    /**
     * Prints the calling stack at the debug level.
     */
    public void showStack(String msg) {
        if (level >= DEBUG) {
            System.out.println(name + ": " + msg);
            // The new Throwable records the current stack, including this method's own frame.
            new Throwable().printStackTrace(System.out);
        }
    }
}
