/*
 * A lightweight cursor value that holds one int type, normally one of the fourteen constants 0 to
 * 13. Callers compare cursors with getType, because each one is a separate object.
 * typeCursorToString turns a type code into the name of its constant, and toString combines the
 * code and that name.
 */
package fenveNex.jdk;

public class Cursor {
  public static final int DEFAULT_CURSOR =      0;
  public static final int CROSSHAIR_CURSOR =    1;
  public static final int TEXT_CURSOR =         2;
  public static final int WAIT_CURSOR =         3;
  public static final int SW_RESIZE_CURSOR =    4;
  public static final int SE_RESIZE_CURSOR =    5;
  public static final int NW_RESIZE_CURSOR =    6;
  public static final int NE_RESIZE_CURSOR =    7;
  public static final int N_RESIZE_CURSOR =     8;
  public static final int S_RESIZE_CURSOR =     9;
  public static final int W_RESIZE_CURSOR =     10;
  public static final int E_RESIZE_CURSOR =     11;
  public static final int HAND_CURSOR =         12;
  public static final int MOVE_CURSOR =         13;

  /**
   * The default value 0 matches DEFAULT_CURSOR, but every constructor call overwrites it.
   */
  private int myType=0;

  /**
   * Creates a new Cursor on every call, so two calls with the same type give objects that are not
   * == to each other.
   */
  public static Cursor getPredefinedCursor(int type) {
    return new Cursor(type);

  }

  /**
   * The type is not range-checked; a value outside 0 to 13 is stored as given.
   */
  public Cursor(int type) {
    this.myType=type;
  }

  public int getType() {
    return myType;
  }

  /**
   * For example, 12 gives "HAND_CURSOR", and any value without a matching case, such as 20 or -1,
   * gives "UNDEFINED".
   */
  public static String typeCursorToString(int type) {
    switch(type) {
    case DEFAULT_CURSOR: return "DEFAULT_CURSOR";
    case CROSSHAIR_CURSOR: return "CROSSHAIR_CURSOR";
    case TEXT_CURSOR: return "TEXT_CURSOR";
    case WAIT_CURSOR: return "WAIT_CURSOR";
    case SW_RESIZE_CURSOR: return "SW_RESIZE_CURSOR";
    case SE_RESIZE_CURSOR: return "SE_RESIZE_CURSOR";
    case NW_RESIZE_CURSOR: return "NW_RESIZE_CURSOR";
    case NE_RESIZE_CURSOR: return "NE_RESIZE_CURSOR";
    case N_RESIZE_CURSOR: return "N_RESIZE_CURSOR";
    case S_RESIZE_CURSOR: return "S_RESIZE_CURSOR";
    case W_RESIZE_CURSOR: return "W_RESIZE_CURSOR";
    case E_RESIZE_CURSOR: return "E_RESIZE_CURSOR";
    case HAND_CURSOR: return "HAND_CURSOR";
    case MOVE_CURSOR: return "MOVE_CURSOR";
    default: return "UNDEFINED";
    }
  }

  public String toString() {
    return "Cursor(type="+myType+": "+typeCursorToString(myType)+")";
  }


}
