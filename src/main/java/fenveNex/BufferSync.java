package fenveNex;

import java.util.Vector;

/**
 * The queue of messages that Pack has accepted for delivery, and the thread that hands each
 * one, in order, to its receiver's rcptMessage. Delivery runs on this thread, outside Pack's
 * lock, so a receiver may send messages again while it handles one.
 */
public class BufferSync implements Runnable {

  protected Vector queue = new Vector();
  protected Thread thread;
  protected boolean stop = false;

  public BufferSync() {
    start();
  }

  protected synchronized void start() {
    // Once destroy2 has run, start does nothing, so the delivery thread cannot be started again.
    if (stop)
      return;
    if (thread != null && thread.isAlive())
      return;
    thread = new Thread(this, "Pack-BufferSync");
    // The thread is a daemon, so a queue left waiting for messages does not keep the JVM running.
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * Queues a message for the object dest, as sent by pageSender:magicSender:nameSender.
   */
  public synchronized void addElement(Object dest, String pageSender, String magicSender,
                                      String nameSender, String msg, Object arg, Vector list,
                                      String cache) {
    if (stop)
      return;
    queue.addElement(new MessageData(dest, pageSender, magicSender, nameSender, msg, arg, list, cache));
    notifyAll();
  }

  /**
   * Makes sure the delivery thread runs and looks at the queue again.
   */
  public synchronized void wakeUp() {
    start();
    notifyAll();
  }

  /**
   * Stops the delivery thread; messages still queued are dropped.
   */
  public synchronized void destroy2() {
    stop = true;
    queue.removeAllElements();
    notifyAll();
  }

  protected synchronized MessageData next() {
    // The condition is checked again after every wake, because notifyAll is called by addElement,
    // wakeUp and destroy2 alike. An interrupt only leads to another wait.
    while (!stop && queue.size() == 0) {
      try {
        wait();
      } catch (InterruptedException exc) {
      }
    }
    // After a stop this returns null even if messages are still queued, and that null ends run.
    if (stop)
      return null;
    MessageData md = (MessageData) queue.elementAt(0);
    queue.removeElementAt(0);
    return md;
  }

  public void run() {
    MessageData md;
    while ((md = next()) != null) {
      // A message whose destination does not implement Messages is dropped without a trace.
      if (!(md.desti instanceof Messages))
        continue;
      // A receiver that throws is logged and the loop goes on, so later messages are still
      // delivered.
      try {
        ((Messages) md.desti).rcptMessage(md.pageSender, md.magicSender, md.nameSender, md.msg, md.arg, md.list);
      } catch (Throwable exc) {
        System.err.println("Pack: exception while delivering " + md);
        exc.printStackTrace();
      }
    }
  }
}
