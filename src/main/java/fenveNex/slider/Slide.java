package fenveNex.slider;

import java.awt.Image;
import java.util.Hashtable;

/** Interface used by MediaSlider to allow other object to be loaded
 * @see MediaSlider
 * @see SlideGif
 */
public interface Slide {

    /** Initialise the object
     * @param hash the parameter table, including at leat:<br/>
     * <ul>height= : the object's height</ul>
     * <ul>width= : the object's width</ul>
     * <ul>name  : the launcher object name in the page</ul>
     */
    public void initData(Hashtable hash,MediaSlider myContener);

    /** Gets the image to be displayed through the slide
     * @param index the index number of iamge  requested
     * @return the image to be drawn
     */
    public Image getImage(int index);
}
