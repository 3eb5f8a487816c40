package fenveNex.media;

import java.util.Hashtable;

/**
 * A MediaDataListenerFactory maintains the {@link MediaDataListener}s  
 * available for a given key.
 */
public class MediaDataListenerFactory {

  protected static Hashtable listeners = new Hashtable();

  /**
   * Returns the MediaDataListener whose key corresponds to the parameters passed.
   * The key is the concatenation of the five parameters passed to the method.<br>
   * If no MediaDataListener exists for the key, creates one.
   */
  public static synchronized MediaDataListener getMediaDataListener(String name, String page, String widID, String event, String refImg) {
    // Keys join the parts with no separator, so different parts can give the same key; a null part
    // becomes "null" and the key is never null.
    String key = name + page + widID + event + refImg;
    if (key != null) {
      if (listeners.get(key) == null)
        listeners.put(key, new MediaDataListener(name, key));
      return (MediaDataListener) listeners.get(key);
    }
    return null;
  }

  /**
   * Removes the entry associated with the key String passed as a parameter
   * from the Hashtable listeners.
   */
  public static synchronized void removeMediaDataListener(String key) {
    if (key != null)
      listeners.remove(key);
  }

}
