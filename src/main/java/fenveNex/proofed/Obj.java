package fenveNex.proofed;

/**
 *  To jest objekt na wykresie
 */
public class Obj {
  /**
   * Shared counter for automatic labels, so unnamed objects get "_0_", "_1_" and so on.
   */
  private static int idx;

  /**
   *  Nazwa obiektu... puszkt lub k±t
   */
  public String label;
  /**
   *  Rysunek, do którego nale¿y obiekt
   */
  public Figure myFigure;

  /**
   *  Tworzymy obiekt
   *@param  label  Nazwa obiektu; dla null tworzona jest nazwa automatyczna
   */
  public Obj(String label, Figure myFigure) {
     if (label==null) this.label="_" + (idx++) + "_";
     else this.label = label;
     this.myFigure=myFigure;
  }
  
  /**
   * This overloads equals(Obj), not Object.equals, so Hashtable keys and lookups are not affected.
   * The base class never reports two objects as equal.
   */
  public boolean equals(Obj obj) {
    return false;
  }

  public String toString() {
    return "Object(label='" + label + "')";
  }
}
