/*
 * Paints a button from a set of up to five state images (normal, down, sleep, selected,
 * selected-down), looked up in the module's ImageCollector by button name plus state and language.
 * It tries the current language first, then ENGLISH, then the bare name. Missing state images fall
 * back to the normal image, and selected-down falls back to down. If no normal image exists it
 * reports "pictureButtonNull" to the "net" module. When fixedSize is set, each paint renders the
 * image into an off-screen buffer the size of the inner button and copies that buffer out. An
 * optional translated caption is drawn on top. The changeInside message swaps the image set and
 * changeName replaces the caption, form and action.
 */
package fenveNex.media.buttons;

import fenveNex.Pack;
import fenveNex.media.MediaButton;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.AleksEvent;
import fenveNex.tools.ImageCollector;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * bouton contenant une image en fond.
 * le nom de l'image est constitu&eacute; par le nom du bouton, suivi de l'etat et de la langue.
 */
public class MediaImageButton extends MediaButton {

	private Image myImage, myImageDown, myImageSleep, myImageSelected, myImageSelectedDown;
	private ImageCollector myIC;
	/**
	 * Passed to ImageCollector.getImage with every lookup.
	 */
	private String typeImage = "default";

	//images dimensions
	protected int widthImage, heightImage;
	protected int widthImageDown, heightImageDown;
	protected int widthImageSleep, heightImageSleep;
	protected int widthImageSelected, heightImageSelected; 
	protected int widthImageSelectedDown, heightImageSelectedDown;
	//decalage de l'image
	protected int dx, dy;

	//traduction du nom du bouton, affichee par-dessus l'image
	protected String translation;
	/**
	 * Caption offsets and measured size; textWidth and textHeight are filled by validate.
	 */
	protected int dxText, dyText, textWidth, textHeight;
	//vrai si le texte traduit est affiche
	protected boolean useText=false;

	/**
	 * Buffer and its Graphics, created by initImage only when fixedSize is set.
	 */
	protected Image offImage;
	protected Graphics offGraphics;

	// optimisation memoire : on ramene les images 
	// a la meme taille que le bouton
	protected boolean fixedSize = false; 

	public MediaImageButton() {}

	/*------------------------------------------------*/
	/**
	* initialisation of the media object.
	*
	* @param hashtable : contains all the values necessary to the initialisation (pseudo card)
	* @param applet_ : host applet.
	*/
	public void initData(Hashtable hashtable, PanelApplet applet_) {
		super.initData(hashtable, applet_);

		// The offsets are added on top of the centred image position.
		dx = Parameters.getParameter(this, "dx", dx);	// default position of the image
		dy = Parameters.getParameter(this, "dy", dy);

		typeImage = Parameters.getParameter(this, "typeImage", typeImage);
		fixedSize = Parameters.getParameter(this, "fixedSize", fixedSize);

		// Runs after fixedSize and typeImage are read, because the image lookup and the choice of
		// buffer depend on both.
		initImage();
		translation = Parameters.getParameter(this, "translation", translation);
		// The caption is shown only when a translation parameter exists and Pack.removeFix does
		// not report feature0026.
		if(!Pack.removeFix("feature0026") && translation != null) {
			useText = true;
			dxText = Parameters.getParameter(this, "dx", dx);	
			dyText = Parameters.getParameter(this, "dy", dy);
		}
	}

	protected void initImage() {
		//noms des images dans la langue courante
		String name, nameDown, nameSleep, nameSelected, nameSelectedDown;
		// For a button "help" with a language value L, this gives "help-L", "helpDown-L" and so
		// on.
		name = buttonName+"-"+Text.language;
		nameDown = buttonName+"Down-"+Text.language;
		nameSleep = buttonName+"Sleep-"+Text.language;
		nameSelected = buttonName+"Selected-"+Text.language;
		nameSelectedDown = buttonName+"SelectedDown-"+Text.language;

		//load images
		if(myIC == null) {
			// The collector is fetched once and kept, so later changeImage calls reuse it.
			myIC = (ImageCollector)Pack.getMemory("module", myMagic, "image_collector");
		}

		if(myIC != null) {
			myImage = myIC.getImage(name, myApplet, typeImage);
			// Only the normal image decides the fallback, and all five names switch together, so
			// state images are never mixed across languages.
			if(myImage == null) {
				name = buttonName+"-ENGLISH";
				nameDown = buttonName+"Down-ENGLISH";
				nameSleep = buttonName+"Sleep-ENGLISH";
				nameSelected = buttonName+"Selected-ENGLISH";
				nameSelectedDown = buttonName+"SelectedDown-ENGLISH";
				myImage = myIC.getImage(name, myApplet, typeImage);
				if(myImage == null) {
					name = buttonName;
					nameDown = buttonName+"Down";
					nameSleep = buttonName+"Sleep";
					nameSelected = buttonName+"Selected";
					nameSelectedDown = buttonName+"SelectedDown";
					myImage = myIC.getImage(name, myApplet, typeImage);
				}
			}
			myImageDown = myIC.getImage(nameDown, myApplet, typeImage);
			if(myImageDown == null) myImageDown = myImage;
			myImageSleep = myIC.getImage(nameSleep, myApplet, typeImage);
			if(myImageSleep == null) myImageSleep = myImage;
			myImageSelected = myIC.getImage(nameSelected, myApplet, typeImage);
			if(myImageSelected == null) myImageSelected = myImage;
			myImageSelectedDown= myIC.getImage(nameSelectedDown, myApplet, typeImage);
			// Selected-down falls back to the down image, which may itself already be the normal
			// image.
			if(myImageSelectedDown == null) myImageSelectedDown = myImageDown;
		}

		// The server is notified and nothing is painted later, since drawInside skips drawing when
		// myImage is null.
		if(myImage == null) {
			Vector v = new Vector(2);
			v.addElement("pictureButtonNull");
			v.addElement(buttonName);
			Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitServer", v);
		}

		if(myImage != null) {
			if(!fixedSize) {
				widthImage = myImage.getWidth(myApplet);
				heightImage = myImage.getHeight(myApplet);

				widthImageDown = myImageDown.getWidth(myApplet);
				heightImageDown = myImageDown.getHeight(myApplet);

				widthImageSleep = myImageSleep.getWidth(myApplet);
				heightImageSleep = myImageSleep.getHeight(myApplet);

				widthImageSelected = myImageSelected.getWidth(myApplet);
				heightImageSelected = myImageSelected.getHeight(myApplet);

				widthImageSelectedDown = myImageSelectedDown.getWidth(myApplet);
				heightImageSelectedDown = myImageSelectedDown.getHeight(myApplet);

			} else { // on dessine l'image dans un buffer de la taille exacte du bouton

				// The buffer matches the area inside the frame. FRAME_RIGHT_BOTTOM removes 1 px of
				// width and 2 px of height, and FRAME_2COLOR removes 4 px of each, so an 80x30
				// button gets 76x26. An image is drawn at its own size into the buffer, so
				// anything larger than the buffer is clipped.
				int w = myWidth;
				int h = myHeight;
				if(typeFrame == FRAME_RIGHT_BOTTOM) {
					w = myWidth-1;
					h = myHeight-2;
				}
				else if(typeFrame == FRAME_2COLOR) {
					w = myWidth-4;
					h = myHeight-4;
				}

				offImage = createImage(w, h);
				offGraphics = offImage.getGraphics();
				if(isJavaAntiAliasing) antiAliasingGraphics(offGraphics);

				widthImage = w;
				heightImage = h;

				widthImageDown = w;
				heightImageDown = h;

				widthImageSleep = w;
				heightImageSleep = h;

				widthImageSelected = w;
				heightImageSelected = h;

				widthImageSelectedDown = w;
				heightImageSelectedDown = h;
			}
		}
	}

	public void validate(Graphics g)  {
		super.validate(g);
		if(useText) {
			textWidth = fntM.stringWidth(translation);
			myAscent = fntM.getAscent();
			myDescent = fntM.getDescent();
			// Capping the width at the button width keeps the centring offset from going negative.
			if(textWidth > myWidth) textWidth=myWidth;
			textHeight = fntM.getAscent()+fntM.getDescent();
		}
	}

	/* dessine l'image et le texte dans l'image this */
	protected void drawInside(Graphics g, int x_, int y_) {
		int fdx = x_, fdy = y_;

		// Moves the drawing origin past the frame: 1 px down for FRAME_RIGHT_BOTTOM, 2 px right
		// and down for FRAME_2COLOR.
		if(typeFrame == FRAME_RIGHT_BOTTOM) {
			fdy ++;
		}
		else if(typeFrame == FRAME_2COLOR) {
			fdx += 2;
			fdy += 2;
		}

		if(myImage != null) {

			if(fixedSize && offImage != null) {
				// The buffer is redrawn on every paint, so state changes show even though the
				// buffer object is reused.
				drawInsideImage(offGraphics, 0, 0);
				g.drawImage (offImage, fdx, fdy, this);
			} else {
				drawInsideImage(g, fdx, fdy);
			}
		}
		if(useText) {
			//positionnement du texte
			if(sleep) g.setColor(fgColorSleep);
			else g.setColor(fgColor);
			g.setFont(fnt);

			// decalage du texte quand le bouton est enfonce
			int dxt = 0, dyt=-2;
			// By default the caption sits 2 px higher. PRESSED_NO_FRAME_MOVE_TEXT moves it 1 px
			// right and 1 px down while pressed.
			if (mousePressed && typePressedFrame == PRESSED_NO_FRAME_MOVE_TEXT) {
				dxt = 1;
				dyt =-1;
			}

			// The baseline (myHeight + ascent - descent) / 2 centres the glyphs vertically: with
			// height 30, ascent 12 and descent 3 it is 19, minus 2 gives 17.
			g.drawString(translation, fdx+dxt+dxText+(myWidth-textWidth)/2, fdy+dyt+dyText+(myHeight+myAscent-myDescent)/2);
			// A dotted frame, one pixel every 2 px, surrounds the caption with a 3 px side margin.
			// The BIG variant frames the whole button instead, inset by 1 px.
			if (mousePressed && (typePressedFrame == PRESSED_FRAME_DOTTED_IN || typePressedFrame == PRESSED_FRAME_DOTTED_IN_BIG)) {
				int x = fdx+dxText+(myWidth-textWidth)/2 - 3;
				int y = fdy+dyText - fntM.getAscent()+(myHeight+myAscent-myDescent)/2 - 1;
				int w = textWidth+6;
				int h = textHeight+1;

				if(typePressedFrame == PRESSED_FRAME_DOTTED_IN_BIG) {
					x = fdx+1;	
					y = fdy+1;
					w = fdx+myWidth-3;
					h = fdy+myHeight-3;
				}
				for (int i=0; i<=w; i+=2) {
					g.drawLine(x+i, y, x+i, y);
					g.drawLine(x+i, y+h, x+i, y+h);
				}
				for (int i=0; i<=h; i+=2) {
					g.drawLine(x, y+i, x, y+i);
					g.drawLine(x+w, y+i, x+w, y+i);
				}
			}	
		}
	}

	protected void drawInsideImage(Graphics g, int x_, int y_) {
		int hei = myHeight;
		// Width comes from Wt while height comes from myHeight; both are reduced by the frame as
		// in initImage.
		int wei = Wt;
		if(typeFrame == FRAME_RIGHT_BOTTOM) {
			hei -= 2;
		}
		else if(typeFrame == FRAME_2COLOR) {
			hei -= 4;
			wei -= 4;
		}

		// Sleep takes priority over pressed, and pressed over normal. Within each case, selected
		// picks the selected variant. Each image is centred in the inner area and then shifted by
		// dx and dy.
		if (sleep) {
			g.drawImage(myImageSleep, x_+dx+(wei-widthImageSleep)/2,  y_+dy+(hei-heightImageSleep)/2, this);
		} else if (mousePressed) {
			if(selected) g.drawImage(myImageSelectedDown, x_+dx+(wei-widthImageDown)/2, y_+dy+(hei-heightImageDown)/2, this);
			else  g.drawImage(myImageDown, x_+dx+(wei-widthImageDown)/2,  y_+dy+(hei-heightImageDown)/2, this);
		} else {
			if(selected) g.drawImage(myImageSelected, x_+dx+(wei-widthImage)/2, y_+dy+(hei-heightImage)/2, this);
			else g.drawImage(myImage, x_+dx+(wei-widthImage)/2,  y_+dy+(hei-heightImage)/2, this);
		}
	}

	/** change l'image du bouton. **/
	protected void changeImage(String newName) {
		buttonName = newName;
		// Tooltip and event id are re-derived from the new name before initImage reloads the
		// images and rebuilds any fixed-size buffer.
		textTooltip = Text.getText().readHashtable("popuptext_" + buttonName.toLowerCase());
		id = AleksEvent.getEvent(buttonName);	//mise a jour de l'identifiant de mémorisation
		initImage();
		notifyRepaintListener();
	}


	public void rcptMessage(String page, String magic, String name, String message, Object md, Vector paramv) {

		// changeInside expects a String name. changeName expects a String array of text, form and
		// action, and is handled here only when a caption is shown; otherwise it goes to
		// MediaButton.
		if (message.equals("changeInside")) {
			changeImage((String)md);

		} else if(useText && message.equals("changeName")) {
			String res[] = (String[])md;
			translation = res[0];
			form = res[1];
			action = res[2];
			notifyRepaintListener();
		} 
		else super.rcptMessage(page, magic, name, message, md, paramv);
	}

}
