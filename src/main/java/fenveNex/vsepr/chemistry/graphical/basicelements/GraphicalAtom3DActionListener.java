/*
 * Listener type for atoms; it adds no methods to GeoPointActionListener.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.GeoPointActionListener;

public interface GraphicalAtom3DActionListener extends GeoPointActionListener{
	
}
