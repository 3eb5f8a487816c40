/*
 * Callbacks for GeoPoint events; in this code, GeoPoint.hasBeenDrawn calls only geoPointDrawn.
 */
package fenveNex.geometry.drawingelements;

public interface GeoPointActionListener extends DrawableElementListener
{
	public abstract void geoPointTranslated(GeoPoint geoPoint);
	public abstract void geoPointRotated(GeoPoint geoPoint);
	public abstract void geoPointDrawn(GeoPoint geoPoint);
}
