/*
 * A menubar button that shows GIF images looked up by name in the inherited images store, picks
 * variants for its pressed, sleeping and selected states, and can open a popup below itself. The
 * three shorter constructors all end in the seven-argument one, which loads the images, reads the
 * display name from the text table, stores the offset and sets up the optional arrow popup.
 * DisplayPopupArrow sets popupOn and asks the applet to bring the popup forward; RemovePopupArrow
 * acts only while popupOn is set. changeImage repeats the constructor's image lookup so the
 * picture can be swapped later.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.Pack;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

public class BtImageGif extends BtBaseImagePopup {

   	
	/** "button" with gif image **/
	public BtImageGif(ksMenubar thePopupMenu, String name, int ID) {
		// Defaults to no arrow popup; the chain then sets offset 0,0 and cursorWait false.
		this(thePopupMenu,name,ID,false);
	}
	
	
    public BtImageGif(ksMenubar thePopupMenu, String name, int ID, boolean arrow) {
        this(thePopupMenu,name,ID,0,0,arrow,false);
    }

    public BtImageGif(ksMenubar thePopupMenu, String name, int ID, int X1, int Y1) {
        this(thePopupMenu,name,ID,X1,Y1,false,false);
    }

    public BtImageGif(ksMenubar thePopupMenu, String name, int ID, int X1, int Y1, boolean arrow, boolean cursorWait) {
   	 	super(thePopupMenu, name, ID);
   	 	
   	 	// With no images store, or no image under this name, every image field keeps what the
   	 	// superclass gave it.
   	 	if (images!=null){
   	 		Image temp = images.getImage(name);
   	 		if (temp!=null){
   	 			imageName = name;
   	 			btImage = temp;
   	 			// Each state variant is looked up as name plus a suffix: "Down", "Sleep" and
   	 			// "Selected" fall back to the base image when missing.
   	 			btImageDown = (images.getImage(imageName + "Down") != null ? images.getImage(imageName + "Down")
		        							 																	: temp);
		        btImageSleep = (images.getImage(imageName + "Sleep") != null ?
		            images.getImage(imageName + "Sleep") : temp);
		        btImageSelected = (images.getImage(imageName + "Selected") != null ?
		            images.getImage(imageName + "Selected") : temp);
		        // Unlike the other variants, a missing "DownSelected" falls back to the pressed
		        // image, so a button with only name and nameDown still shows a pressed look when
		        // selected.
		        btImageDownSelected = (images.getImage(imageName + "DownSelected") != null ?
		            images.getImage(imageName + "DownSelected") : btImageDown);
		        // With a null observer, AWT returns -1 here when the image size is not known yet.
		        imageWidth = temp.getWidth(null);
		        imageHeight = temp.getHeight(null);
   	 		}
   	 	}

        // The display name is read from the text table under the same key as the image.
        fullName = Text.getText().readHashtable(name);
        
        dx = X1;
        dy = Y1;
        
        // Only arrow buttons get a popup name, name plus "_popup", which DisplayPopupArrow uses
        // both to find an existing popup and to name a new one.
        if (arrow) {
        	namePopup = name + "_popup";
        	isArrow();
        }

        // The cursorWait argument is passed on as the repeated-action flag.
        setRepeatedAction(cursorWait);
   }

   protected MediaPopup mediaPopup;
   protected String namePopup;
   protected boolean popupOn = false;
   public void DisplayPopupArrow(Graphics g) {
       // An existing popup registered under namePopup on the menu's page is reused; a new one is
       // made only when none is found.
       mediaPopup = (MediaPopup) Pack.getObject(theMenu.myPage,theMenu.myMagic,namePopup);
       if (mediaPopup==null) {
           Hashtable params = new Hashtable(4);
           params.put("nameinstance",namePopup);
           params.put("noTitle","true");
           params.put("back_type","frame");
           params.put("bgColor","#ffffff");
           mediaPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup",params,theMenu.myApplet);
           mediaPopup.setParameter("noTitle","true");
       }
       Hashtable hashT = new Hashtable(5);
       hashT.put("name",namePopup);
       hashT.put("mediaPopup",mediaPopup);
       hashT.put("x",new Integer(X));
       // The popup is placed at the button's left edge, just under its bottom (Y+H).
       hashT.put("y",new Integer(Y+H));
       hashT.put("popupOnFront","false");
       // Clicking the popup calls removeArrowPopup on this menu by its page-qualified name.
       hashT.put("doActionOnClick",theMenu.getParameter("page")+"."+theMenu.myName+".removeArrowPopup()");
       // Set before the message is sent, so RemovePopupArrow will act on the next call.
       popupOn=true;
       Pack.sendMessage(
       		theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myName,
       		theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myApplet.myName,
       		"putFront",hashT);
   }
   public void RemovePopupArrow() {
       // Repeated removal calls do nothing until the popup has been displayed again.
       if (popupOn) {
           popupOn=false;
           // The close message is sent only while the popup has not ended by itself.
           if (!mediaPopup.popupEnd)
               Pack.sendMessageNow(
               		theMenu.getParameter("page"),theMenu.getParameter("magic"),namePopup,
               		theMenu.getParameter("page"),theMenu.getParameter("magic"),theMenu.myApplet.myName,
               		"putFront","off_" + theMenu.myName);
           super.RemovePopupArrow();
       }
   }
   
   Font fnt;
   int fnt_height;
   public void endPaint(Graphics g) {
        // Built once from the menu's button font and reused, so later changes to ButtonFont do not
        // reach this button.
        if (fnt==null)
           fnt = new Font(theMenu.ButtonFont.getName(),theMenu.ButtonFont.getStyle(),theMenu.ButtonFont.getSize());
        g.setFont(fnt);
       
        
    	super.endPaint(g);
   
   	}
   	
   	
	// change image dynamically
	public void changeImage(String name){
   	 	if (images!=null){
   	 		Image temp = images.getImage(name);
   	 		// An unknown name leaves the current images and size unchanged.
   	 		if (temp!=null){
   	 			imageName = name;
   	 			btImage = temp;
   	 			btImageDown = (images.getImage(imageName + "Down") != null ? images.getImage(imageName + "Down")
		        							 																	: temp);
		        btImageSleep = (images.getImage(imageName + "Sleep") != null ?
		            images.getImage(imageName + "Sleep") : temp);
		        btImageSelected = (images.getImage(imageName + "Selected") != null ?
		            images.getImage(imageName + "Selected") : temp);
		        btImageDownSelected = (images.getImage(imageName + "DownSelected") != null ?
		            images.getImage(imageName + "DownSelected") : btImageDown);
		        imageWidth = temp.getWidth(null);
		        imageHeight = temp.getHeight(null);
   	 		}
   	 	}

        // The display name is updated even when no image was found for the new name.
        fullName = Text.getText().readHashtable(name);
        
   }

	
}
