package fenveNex.slider;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.util.Hashtable;

/** Used for creating Slider
 * @see Slide
 * @see SlideGif
 */
public class SlideObjectFactory {

    /** Initialisation de l'objet
     * @param info la table de parametre
     */
    public static Slide getSlideObject(String type,Hashtable info,MediaSlider myContener){
	Slide slide=null;

	// Only "gif" is recognised. Any other type returns null, and MediaSlider then draws the "not
	// found" message.
	if (type.equals("gif")) slide=new SlideGif();

	if (slide!=null) {
	    ((PanelApplet)slide).setPanel(((PanelApplet)myContener).getPanelPageParent());
	    ((PanelApplet)slide).setPanelParent(myContener);
	    ((PanelApplet)slide).setName((String)info.get("nameinstance"));
	    // The slide's name is put into the table before initData runs, so the slide can read it
	    // there.
	    info.put("name",((PanelApplet)slide).getName());
	    slide.initData(info,myContener); // For eventual properties initialisation

	    // On fait l'init images
	    Pack.sendMessage(myContener.myPage,myContener.myMagic,myContener.myName,
		     myContener.myPage,myContener.myMagic,((PanelApplet)slide).myName,
		     "initImages",null);
	}
	return slide;
    }
}
