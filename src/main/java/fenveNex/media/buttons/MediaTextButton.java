package fenveNex.media.buttons;

import fenveNex.Pack;
import fenveNex.media.MediaButton;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/** un mediaButton avec contenu texte **/

public class MediaTextButton extends MediaButton {

	protected String traduction;
	protected int widthText;
	protected int dx, dy;

	public MediaTextButton() {}
	// ----------------------------------------------
	/** initialisation of the media object. 
	 *
	 * @param hashtable : contains all the values necessary to the initialisation (pseudo card)
	 * @param applet_ : host applet
	 */
	public void initData(Hashtable hashtable, PanelApplet applet_) {
		super.initData(hashtable, applet_);
		// A "traduction" parameter overrides the translated button name.
		traduction = Text.getText().tButton(buttonName);
		traduction = Parameters.getParameter(this, "traduction", traduction); ;
		dx = Parameters.getParameter(this, "dx", dx);
		dy = Parameters.getParameter(this, "dy", dy);
	}

	public void validate(Graphics g)  {
		super.validate(g);
		widthText = fntM.stringWidth(traduction);
		myAscent = fntM.getAscent();
		myDescent = fntM.getDescent();

		//taille du bouton calculee d'apres le texte
		if((widthButton == 0 && heightButton == 0) || 
				(!Pack.removeFix("fix0463") &&
						((widthButton == DEFAULT_WIDTH && heightButton == DEFAULT_HEIGHT) ||
								widthButton == 0 || heightButton == 0)))		{
			widthButton = widthText + 15;
			myWidth= widthButton;
			Wt= widthButton;
			heightButton = myAscent + myDescent+4;
			myHeight = heightButton;
		}
		// Clamped after auto-sizing, so only fixed-size buttons clip the centering.
		if(widthText > myWidth) widthText=myWidth;
	}

	/** dessine le texte dans l'image this **/
	protected void drawInside(Graphics g, int x_, int y_) {

		// active text color
		if(sleep) g.setColor(fgColorSleep);
		else g.setColor(fgColor);
		g.setFont(fnt);

		//si le module est en warning, on affiche le texte du warning
		if(!Pack.removeFix("feature0086") && isWarningDisable && (Pack.removeFix("feature0141") || !warningTxt.equals("--same--")) ) {
			int len = fntM.stringWidth(warningTxt);
			g.drawString(warningTxt, x_ + dx + (myWidth-len)/2 , y_ + dy + (myHeight+myAscent-myDescent)/2);
		} else {
			g.drawString(traduction, x_ + dx + (myWidth-widthText)/2 , y_ + dy + (myHeight+myAscent-myDescent)/2);
		}
	}

	// changement de valeur
	public void rcptMessage(String page, String magic, String name, String message, Object md, Vector paramv) 
	{
		if(message.equals("changeName")) {
			// The payload must be a String array of at least 3 items. widthText is not remeasured
			// until the next validate.
			String res[] = (String[])md;
			traduction = res[0];
			form = res[1];
			action = res[2];
			notifyRepaintListener();
		} else {
			super.rcptMessage(page, magic, name, message, md, paramv);
		}
	}

}
