package fenveNex.jdk;

/**
 * In pure Jdk, ItemEvent has more constructors and also properties.
 * In this class they only use what we need.
 */
public class ItemEvent {
  Object mySource;
  public ItemEvent(Object obj) {
    this.mySource=obj;
  }

  public Object getSource() {
    return this.mySource;
  }

  public String toString() {
    return "ItemEvent(source="+mySource+")";
  }
}
