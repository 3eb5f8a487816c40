package fenveNex.moved.objects;

/**
 * Solides : formes géométriques déplaçables représentées et manipulées en mémoire.
 */

public interface SolidObject
{
  /**
   * Collision test between two solids.
   */
  boolean intersects(SolidObject so);
}
