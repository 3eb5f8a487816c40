package fenveNex.media;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A MediaDataListener holds information of data and 
 * maintains the sets of {@link MediaDataListenerReader}s and 
 * writers interested in them.
 */
public class MediaDataListener {

  private String name;
  private String key;
  private Vector readers;
  private Vector writers;
  private Hashtable data;

  /**
   * Constructs a MediaDataListener.
   * 
   * @param name the name of the listener.
   * @param key the key under which the factory stores the listener.
   */
  public MediaDataListener(String name, String key) {
    this.name = name;
    this.key = key;
    this.data = new Hashtable();
    this.readers = new Vector();
    this.writers = new Vector();
  }

  /**
   * Assigns a new value to an object associated with a key String in a Hashtable associated 
   * with a key String in the private Hashtable data.<br>
   * If the value is null, then the existing entry is removed from the Hashtable.<br>
   * If new data are actually assigned, then the method notifyNewDataAll() is invoked.
   * 
   * @param objectKey the key String of the object whose value is going to be set.
   * @param hashtableKey the key String of the Hashtable to which the object belongs.
   * 
   * @see fenveNex.media.MediaDataListener#notifyNewDataAll()
   */
  public synchronized void setValue(String objectKey, String hashtableKey, Object value) {
    // A null key is ignored without notifying readers.
    if (objectKey == null || hashtableKey == null)
      return;
    // The inner table is created even when the call then returns without a change.
    Hashtable h = (Hashtable) data.get(hashtableKey);
    if (h == null) {
      h = new Hashtable();
      data.put(hashtableKey, h);
    }
    // Removing a key that is absent changes nothing and sends no notification.
    if (value == null && !h.containsKey(objectKey))
      return;
    if (value == null)
      h.remove(objectKey);
    else
      h.put(objectKey, value);
    // Every change reaches all readers while still holding this listener's lock.
    notifyNewDataAll();
  }

  /**
   * Returns true if there is an entry in any of the stored Hashtable, false otherwise.
   */
  public boolean hasData() {
    Enumeration e = this.data.keys();
    while (e.hasMoreElements()) {
      // Tables emptied by removals remain stored, so their size is checked rather than their
      // presence.
      Hashtable h = (Hashtable) data.get(e.nextElement());
      if (h.size() != 0)
        return true;
    }
    return false;
  }

  /**
   * Returns the name of the MediaDataListener object.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Returns the Hashtable stored in private Hashtable data associated 
   * with the key String passed as a parameter.
   *
   * @param hashtableKey the key String of the Hashtable to which the object belongs.
   */
  public Hashtable getLabel(String hashtableKey) {
    return (Hashtable) data.get(hashtableKey);
  }

  /**
   * Adds the {@link MediaDataListenerReader} passed as a parameter to
   * the MediaDataListener's Vector of readers, unless it is already there.
   * 
   * @param reader the MediaDataListenerReader which is asking to be added.
   * 
   * @see fenveNex.media.MediaDataListenerReader
   */
  public synchronized void addDataListenerReader(MediaDataListenerReader reader) {
    if (this.readers.contains(reader))
      return;
    this.readers.addElement(reader);
  }

  /**
   * Removes the {@link MediaDataListenerReader} passed as a parameter from
   * the MediaDataListener's Vector of readers. When no reader or writer is left,
   * this listener is removed from the factory.
   * 
   * @param reader the MediaDataListenerReader which is asking to be removed.
   * 
   * @see fenveNex.media.MediaDataListenerReader
   */
  public synchronized void removeDataListenerReader(MediaDataListenerReader reader) {
    this.readers.removeElement(reader);
    // The last reader or writer to leave removes this listener from the factory; a later lookup
    // with the same key makes a fresh one with no data.
    if (this.readers.isEmpty() && this.writers.isEmpty())
      MediaDataListenerFactory.removeMediaDataListener(this.key);
  }

  /**
   * Invokes the notifyNewData() method of the passed reader with this listener.
   * 
   * @see fenveNex.media.MediaDataListenerReader#notifyNewData(MediaDataListener)
   */
  public void notifyNewData(MediaDataListenerReader reader) {
    reader.notifyNewData(this);
  }

  /**
   * Adds the writer passed as a parameter to
   * the MediaDataListener's Vector of writers, unless it is already there.
   * 
   * @param writer the writer which is asking to be added.
   */
  public synchronized void addDataListenerWriter(Object writer) {
    if (this.writers.contains(writer))
      return;
    this.writers.addElement(writer);
  }

  /**
   * Removes the writer passed as a parameter from
   * the MediaDataListener's Vector of writers. When no reader or writer is left,
   * this listener is removed from the factory.
   * 
   * @param writer the writer which is asking to be removed.
   */
  public synchronized void removeDataListenerWriter(Object writer) {
    this.writers.removeElement(writer);
    if (this.readers.isEmpty() && this.writers.isEmpty())
      MediaDataListenerFactory.removeMediaDataListener(this.key);
  }

  /**
   * Invokes the notifyNewData() method of each {@link MediaDataListenerReader} 
   * belonging to the readers Vector.
   * 
   * @see fenveNex.media.MediaDataListenerReader#notifyNewData(MediaDataListener)
   */
  public void notifyNewDataAll() {
    // Not synchronized; readers added or removed during the loop can be skipped or reached twice.
    for (int i = 0; i < this.readers.size(); ++i)
      ((MediaDataListenerReader) readers.elementAt(i)).notifyNewData(this);
  }

  /**
   * Behaves as notifyNewData().
   */
  public void requestNotifyNewData(MediaDataListenerReader reader) {
    this.notifyNewData(reader);
  }

}
