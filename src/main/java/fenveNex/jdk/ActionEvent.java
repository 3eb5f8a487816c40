package fenveNex.jdk;

/**
 * In pure Jdk, ActionEvent has more constructors and also properties.
 * In this class they only use what we need.
 */
public class ActionEvent {
  Object mySource;
  public ActionEvent(Object obj) {
    this.mySource=obj;
  }

  /**
   * The extra id and command arguments are accepted for call compatibility but ignored.
   */
  public ActionEvent(Object obj, int whatever1,String whatever2) {
    this.mySource=obj;
  }

  public Object getSource() {
    return this.mySource;
  }

  public String toString() {
    return "ActionEvent(source="+mySource+")";
  }
}
