/*
 * Builds a solid object whose collision shape is a polygon traced around an image's colored area.
 * The ImageObject loads the image, and a Polygonizer walks its contour and then thins the points.
 * The result is wrapped in a MobilePolygon as theShape, while clicks are still tested against the
 * image pixels.
 */
package fenveNex.moved.objects.image;

import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.MobilePolygon;
import fenveNex.moved.objects.SolidPolygon;
import fenveNex.moved.objects.simpleObjects.ImageObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/** Permet d'afficher une image
 * dont l'enveloppe est un polygone tire du contour de l'image
 * parametres:
 * 
 *  simplificationFactor: nombre approximatif de sommets du polygone
 *  
 */

public class SolidImage extends SolidPolygon {
    
    public Polygonizer p;
    
    /**
     * This default is replaced by the simplificationFactor parameter in initStep1.
     */
    private int simplificationFactor = 20;
	
    /*********************************** constructor functions ***********************************/
	public void initStep1(ElementParameters parameters, SceneParameters sceneParameters, Scene theScene) {
		        
        // With string mode off, the reads below return typed values and can be cast to double[]
        // and MyDouble.
        parameters.stringMode = false;
       
        // Any given points are only warned about, because the shape always comes from the image.
        if (((double[]) parameters.get("points")).length != 0) {
        	System.out.println("Warning: points must not be specify for an image");
        }
        
        realObject = new ImageObject();
        ((ImageObject) realObject).initStep1(parameters, sceneParameters, theScene);
        
        // intValue truncates, and simplify keeps every (points / factor)-th vertex; for example,
        // 400 contour points with a factor of 20 keep indices 0, 20, 40 and so on, giving 20
        // vertices.
        simplificationFactor = ((MyDouble) parameters.get("simplificationFactor")).intValue();
        
        p = new Polygonizer(  
        		(((ImageObject) realObject).image) );
        // Traces the contour from the first colored pixel until the walk returns to it.
        p.run();
        
        simplifyPolygonalEnveloppe(simplificationFactor);

        theShape = new MobilePolygon(p);
	}
    
    protected void createRealObject() {

    }

    
    ////////////////////////// other functions ////////////////////////////////
    
    public void polygonize() {
    	p.run();
    }
    
    public void simplifyPolygonalEnveloppe(int simpl) {
    	p.simplify(simpl);
    }
    
    
    /**
     * Hits follow the image pixels, not the simplified polygon, so a white pixel inside the
     * polygon does not count.
     */
    public boolean isInside(int x, int y) {
    	pointInRelativeCoordinates(x, y);
    	if ((inverseTrans.x >= ((ImageObject) realObject).image.getWidth()) || (inverseTrans.y >= ((ImageObject) realObject).image.getHeight())
    		|| (inverseTrans.x < 0) || (inverseTrans.y < 0)) {
    		return false;
    	}
    	if ((((ImageObject) realObject).image.getRGB((int) inverseTrans.x, (int) inverseTrans.y) & 0xffffff) == Pxl.NON_COLORED) {
    		return false;
    	}
    	return true;
    }
    
}
