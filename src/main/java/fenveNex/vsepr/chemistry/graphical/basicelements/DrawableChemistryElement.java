/*
 * Drawable element that renders as a chemistry element, either onto a passed Graphics or, with no
 * argument, onto whatever Graphics the implementation has stored.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.DrawableElement;

import java.awt.Graphics;

public interface DrawableChemistryElement extends DrawableElement {

	//
	// Public methods
	//

	public void drawChemistryElement(Graphics offScreenGraphics);
    
    public void drawChemistryElement();
		
}
