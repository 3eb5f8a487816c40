package fenveNex.geometry.drawingelements;

/** File: DrawableElementListener
 *
 * This is the basic interface for all listeners for graphic elements.
 */
 
public interface DrawableElementListener 
{
}
