package fenveNex.media;

///////////////////////////////////
//
// an interface for classes that can perform actions
//
///////////////////////////////////

public interface MediaActionable
{
  /**
   * Performs the named action with optional data and reports whether it succeeded.
   */
  public boolean doAction(String action,Object data);

}
