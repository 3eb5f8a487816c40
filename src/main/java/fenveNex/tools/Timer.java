package fenveNex.tools;

import fenveNex.Messages;
import fenveNex.Pack;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The page timer (object "timer" on page "module"). An object asks it with the messages
 * <PRE>setTimer          name | [name, delay(ms)] | [name, delay(ms), arg]
 * setRepeatedTimer  [name, period(ms)] | [name, period(ms), arg]
 * stopTimer         name | [name]
 * removeTimer       [object names] (all the timers of these objects on the sender's page)</PRE>
 * and, when the time is up, the timer sends the message "name" (with arg) back to it. A repeated
 * timer goes on until it is stopped. Setting a timer again under the same name restarts it.
 */
public class Timer implements Messages, Runnable {

  /**
   * Every Timer ever built stays in this list, so WakeUp() reaches all of them.
   */
  protected static Vector allTimers = new Vector();

  protected Hashtable entries = new Hashtable();
  protected Thread thread;

  protected static class Entry {
    String page, magic, name, msg;
    Object arg;
    long when;
    long period;   // 0 for a one-shot timer
  }

  public Timer() {
    allTimers.addElement(this);
  }

  /** Wakes every timer. */
  public static void WakeUp() {
    for (int i = 0; i < allTimers.size(); i++)
      ((Timer) allTimers.elementAt(i)).wakeUp();
  }

  /** Wakes the timer of the application magic. */
  public static void WakeUp(String magic) {
    WakeUp("module", magic, "timer");
  }

  /** Wakes the timer registered as page:magic:name. */
  public static void WakeUp(String page, String magic, String name) {
    Object obj = Pack.getObject(page, magic, name);
    if (obj instanceof Timer)
      ((Timer) obj).wakeUp();
  }

  public synchronized void wakeUp() {
    // The thread is started on first use and started again if it has ended. As a daemon it never
    // keeps the JVM running.
    if (thread == null || !thread.isAlive()) {
      thread = new Thread(this, "Timer");
      thread.setDaemon(true);
      thread.start();
    }
    // Wakes run() from its wait, so the wait is worked out again for an entry added since.
    notifyAll();
  }

  public boolean isBusy() {
    return false;
  }

  /**
   * A timer is identified by the asking object and the message name. Setting it again under the
   * same key replaces the entry, which restarts it.
   */
  protected static String key(String page, String magic, String name, String msg) {
    return page + ":" + magic + ":" + name + ":" + msg;
  }

  /**
   * Null or text that is not a number gives 0, so such a timer fires at once.
   */
  protected static long toLong(Object o) {
    if (o == null)
      return 0;
    if (o instanceof Number)
      return ((Number) o).longValue();
    try {
      return Long.parseLong(o.toString().trim());
    } catch (NumberFormatException exc) {
      return 0;
    }
  }

  public void rcptMessage(String pageSender, String magicSender, String nameSender,
                          String msg, Object arg, Vector list) {
    if (msg.equals("setTimer") || msg.equals("setRepeatedTimer")) {
      Entry e = new Entry();
      e.page = pageSender;
      e.magic = magicSender;
      e.name = nameSender;
      long delay = 0;
      if (arg instanceof Vector) {
        Vector v = (Vector) arg;
        if (v.size() == 0)
          return;
        e.msg = v.elementAt(0).toString();
        if (v.size() > 1)
          delay = toLong(v.elementAt(1));
        if (v.size() > 2)
          e.arg = v.elementAt(2);
      } else if (arg != null) {
        e.msg = arg.toString();
      } else
        return;
      e.when = System.currentTimeMillis() + delay;
      // The period is at least 1 ms: with a delay of 0, a repeated timer fires every millisecond
      // rather than spinning.
      if (msg.equals("setRepeatedTimer"))
        e.period = Math.max(delay, 1);
      synchronized (this) {
        entries.put(key(e.page, e.magic, e.name, e.msg), e);
      }
      wakeUp();
    } else if (msg.equals("stopTimer")) {
      Object name = arg;
      if (arg instanceof Vector)
        name = ((Vector) arg).size() > 0 ? ((Vector) arg).elementAt(0) : null;
      if (name == null)
        return;
      synchronized (this) {
        entries.remove(key(pageSender, magicSender, nameSender, name.toString()));
      }
    } else if (msg.equals("removeTimer")) {
      if (!(arg instanceof Vector))
        return;
      Vector names = (Vector) arg;
      synchronized (this) {
        Enumeration en = entries.keys();
        while (en.hasMoreElements()) {
          Object k = en.nextElement();
          Entry e = (Entry) entries.get(k);
          // Entries of the sender's page and application are removed when their object's name is
          // in the list, whatever their message.
          if (e.page.equals(pageSender) && e.magic.equals(magicSender) && names.contains(e.name))
            entries.remove(k);
        }
      }
    }
  }

  public void run() {
    while (true) {
      Vector due = new Vector();
      synchronized (this) {
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        Enumeration en = entries.keys();
        while (en.hasMoreElements()) {
          Object k = en.nextElement();
          Entry e = (Entry) entries.get(k);
          if (e.when <= now) {
            due.addElement(e);
            // The next time counts from now, not from the missed time, so late ticks are not
            // caught up: period 100 fired 30 ms late next fires 100 ms after that.
            if (e.period > 0)
              e.when = now + e.period;
            else
              entries.remove(k);
          }
          // A one-shot entry that has just fired is no longer in the table and must not set the
          // wait.
          if (entries.get(k) == e)
            next = Math.min(next, e.when);
        }
        if (due.size() == 0) {
          try {
            // With no entry, waits until wakeUp; otherwise at least 1 ms, as wait(0) would mean
            // waiting forever.
            if (next == Long.MAX_VALUE)
              wait();
            else
              wait(Math.max(next - now, 1));
          } catch (InterruptedException exc) {
          }
          continue;
        }
      }
      // The messages are sent outside the lock, so a receiver may set or stop timers while they go
      // out.
      for (int i = 0; i < due.size(); i++) {
        Entry e = (Entry) due.elementAt(i);
        try {
          Pack.sendMessage("module", e.magic, "timer", e.page, e.magic, e.name, e.msg, e.arg);
        } catch (Exception exc) {
          // One failing receiver does not stop the loop or the other due timers.
          exc.printStackTrace();
        }
      }
    }
  }
}
