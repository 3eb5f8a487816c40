package fenveNex.media;

/**
 * A media object that reads the values of MediaDataListeners: it is told when one of them has
 * new data, and computes its result from them.
 */
public interface MediaDataListenerReader {
    /**
     * Receives the listener that has new data; the result is computed separately in computeResult.
     */
    public void notifyNewData(MediaDataListener listener);
    public void computeResult();
}
