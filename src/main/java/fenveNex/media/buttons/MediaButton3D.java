/*
 * Draws a flat button with an icon and a translated caption, and gives it a 3D bevel while the
 * mouse is over it. initData must run before painting: it picks the caption, font and the black
 * and gray icon pair. drawButton centres the icon and caption together and uses the gray pair
 * while disabled or asleep. The enable, disable and disableBottomBar messages set isDisabled and
 * the stored depth. mousePressed and mouseReleased read that state to decide whether to pass the
 * press to MediaButton or to open the popup named by popupWhenDisabled.
 */
package fenveNex.media.buttons;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.DefineImageBut;
import fenveNex.media.MediaButton;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class MediaButton3D extends MediaButton implements MediaObjectInterface, Messages {

	protected Color lightColor = Color.white;
	protected Color darkColor = Color.gray;

	protected static int DefaultFontSize = 12;
	protected static int DeltaImage = 5;

	protected boolean isDisabled = true;
	protected String nameDisplay;
	protected int fntHeight;
	protected int fntWidth;
	protected Font fnt;

	protected String depth;

	protected Image image_black;
	protected Image image_gray;

	protected String popupWhenDisabled;

	public MediaButton3D() {
	}

	// ----------------------------------------------
	/**
	 * initialisation of the media object.
	 * 
	 * @param hashtable_
	 *            : contains all the values necessary to the initialisation
	 *            (pseudo card)
	 * @param panelApplet_
	 *            : host applet
	 */
	public void initData(Hashtable hashtable_, PanelApplet panelApplet_) {
		super.initData(hashtable_, panelApplet_);

		// An explicit medianame wins; the RECALL name is used only when no instance name was given
		// either.
		if (hashtable_.get("medianame") != null)
			setName((String) hashtable_.get("medianame"));
		else if (hashtable_.get("nameinstance") == null)
			setName((String) hashtable_.get("RECALL")); // restore past name

		fntHeight = Parameters.getParameter(this, "fontSize", DefaultFontSize);

		// The caption drops everything up to the first underscore before translation, so
		// "menubottom_PT" is looked up as "PT".
		nameDisplay = myName;
		if (myName.indexOf("_") >= 0)
			nameDisplay = myName.substring(myName.indexOf("_") + 1);
		nameDisplay = Text.getText().readHashtable(nameDisplay);

		fnt = new Font(Pack.defaultFont, Font.PLAIN, fntHeight);

		popupWhenDisabled = Parameters.getParameter(this, "popupWhenDisabled", "");
		
		new DefineImageBut(myApplet);
		// Every button uses the calculator icon pair except "menubottom_PT", which uses its own
		// pair.
		image_black = DefineImageBut.image[DefineImageBut.button_calculator];
		image_gray = DefineImageBut.image[DefineImageBut.button_calculator_gray];
		if (myName.equals("menubottom_PT")) {
			image_black = DefineImageBut.image[DefineImageBut.button_PT];
			image_gray = DefineImageBut.image[DefineImageBut.button_PT_gray];
		}
	}

	// ----------------------------------------------------------------------------
	/**
	 * taille du label
	 */
	public Dimension size() {
		return new Dimension(myWidth, myHeight);
	}

	// ---------------------------------------------------------
	/**
	 * paint area with text
	 * 
	 * @param g
	 *            : graphics pen to draw
	 */
	protected void drawInside(Graphics g, int x_, int y_) {
		g.translate(x_, y_);
		drawButton(g);
		g.translate(-x_, -y_);
	}

	// ---------------------------------------------------------
	/**
	 * paint area with text
	 * 
	 * @param g
	 *            : graphics pen to draw
	 */
	protected void drawButton(Graphics g) {
		// text width, computed once
		g.setFont(fnt);
		// The caption width is measured on the first paint and cached, because a Graphics is
		// needed for the font metrics.
		if (fntWidth == 0)
			fntWidth = g.getFontMetrics().stringWidth(nameDisplay);

		int width = size().width;
		int height = size().height;

		// background
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);

		g.setColor(!isDisabled && !sleep ? fgColor : Color.gray);

		Image im = !isDisabled && !sleep ? image_black : image_gray;
		int iw = im.getWidth(this), ih = im.getHeight(this);
		// The icon, a DeltaImage gap and the text are centred as one block, for example (100 - 40
		// - 5 - 16) / 2 = 19 for width 100, text 40 and icon 16, and the caption then starts at 19
		// + 5 + 16 = 40; a press shifts everything by one pixel.
		int xs = (width - fntWidth - DeltaImage - iw) / 2 + (mousePressed ? 1 : 0); // start of image
		// The baseline sits about half the font height below the centre, one pixel higher for any
		// font size other than 12.
		int ys = (height + fntHeight) / 2 - 1 - (fntHeight == 12 ? 0 : 1) + (mousePressed ? 1 : 0);
		g.drawImage(im, xs, (height - ih) / 2 + (mousePressed ? 1 : 0), null);

		g.drawString(nameDisplay, xs + DeltaImage + iw, ys);

		if (mouseOver) {
			g.drawRect(0, 0, width - 1, height - 1);
			// Pressed draws light on the bottom and right with dark on the top and left, which
			// makes it look sunken; not pressed swaps the colours so it looks raised.
			if (mousePressed) {
				// down
				g.setColor(lightColor);
				g.drawLine(1, height - 2, width - 2, height - 2);
				g.drawLine(width - 2, 1, width - 2, height - 2);

				g.setColor(darkColor);
				g.drawLine(1, 1, width - 2, 1);
				g.drawLine(1, 1, 1, height - 2);
			} else {
				// up
				g.setColor(lightColor);

				g.drawLine(1, 1, width - 2, 1);
				g.drawLine(1, 1, 1, height - 2);

				g.setColor(darkColor);
				g.drawLine(1, height - 2, width - 2, height - 2);
				g.drawLine(width - 2, 1, width - 2, height - 2);
			}
		}
	}

	public void mousePressed(MouseEvent evt) {
		// A press reaches MediaButton only when the button is initialised, enabled, awake and
		// hovered. A disabled press opens the popup only if the last disable message set depth to
		// "item".
		if (init && !isDisabled && !sleep && mouseOver) {
			super.mousePressed(evt);
		} else if (init && isDisabled && popupWhenDisabled != null && popupWhenDisabled.length() > 0)
		{
			if ("item".equals(depth)) {
				Hashtable h = new Hashtable();
				Pack.sendMessage(myPage, myMagic, popupWhenDisabled, myPage, myMagic, myApplet.myName, "putFront", "on");
			}
		}
	}

	public void mouseReleased(MouseEvent evt) {
		// The release is dropped while disabled, so no action fires.
		if (!isDisabled) super.mouseReleased(evt);
	}

	public void enable(boolean value) {
		// The state changes, and a repaint is requested, only when the requested value differs
		// from the current one.
		if (isDisabled == value) {
			isDisabled = !value;
			notifyRepaintListener();
		}
	}

	/**
	 * handles the "enable", "disable" and "disableBottomBar" messages, then
	 * passes the message on to the parent class.
	 * 
	 * @param page
	 *            : page
	 * @param magic
	 *            : magic
	 * @param name
	 *            : name of the receiver
	 * @param message
	 *            : message
	 * @param md
	 *            : Object containing the message.
	 * @param paramv
	 *            : complementary information
	 */
	public void rcptMessage(String page, String magic, String name, String message, Object md, Vector paramv) {
		Vector v;

		if (message.equals("enable")) {
			enable(true);
			// The first element of an enable payload replaces the action.
			if (md != null && md instanceof Vector && ((Vector) md).size() > 0) {
				v = (Vector) md;
				action = (String) v.elementAt(0);
			}
		}

		if (message.equals("disable") || message.equals("disableBottomBar")) {
			if (md != null && md instanceof Vector && ((Vector) md).size() > 0) {
				v = (Vector) md;
				// The first element of a disable payload is kept as depth, which mousePressed
				// checks before opening the popup.
				depth = (String) v.elementAt(0);
			}
			enable(false);
			notifyRepaintListener();
		}

		// Every message, handled here or not, still reaches MediaButton.
		super.rcptMessage(page, magic, name, message, md, paramv);
	}

}
