package fenveNex.jdk;

/**
 * Implemented by the members of a MyCheckboxGroup. When one member becomes
 * the current one, the group calls setStateFalse on all the others.
 */
public interface MyCheckboxGroupUser {
  /**
   * Must clear the checked state without notifying the group again.
   */
  public void setStateFalse();
}
