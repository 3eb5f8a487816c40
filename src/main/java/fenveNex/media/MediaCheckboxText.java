/*
 * Adds an optional HTML text label beside a checkbox. initData splits the "recall" parameter at
 * its first comma: the part before the comma stays as the checkbox's own recall value, and the
 * part after it becomes the label. The label is shown by a child HTML media whose width is the
 * declared width minus the box width, and which inherits colour and font parameters. validate sets
 * the total width once from the box, margin and text widths. Drawing and mouse handling place the
 * box on the left or right and shift events into the child's coordinates before forwarding them.
 */
package fenveNex.media;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.Vector;

public class  MediaCheckboxText extends MediaCheckbox {
	
// largeur de la checkbox
/**
 * largeur de la checkbox
 */
	int boxWidth;
// place entre le texte et la box
/**
 * place entre le texte et la box
 */
	int margin = 5;
	
// media recevant le texte
/**
 * media recevant le texte
 */
	MediaHTMLText mhtml;
	
	int myDescent;
	int myAscent;
	
	boolean left = true;
	boolean initDone = false;
	
	/**
	* true si la frappe de la case à cocher change le texte en barré
	* @exclude
	*/
	boolean strikeIfSelected = false;
	
	/**
	* true si on est sur le texte, pour voir la sortie
	*/
	boolean onHTML = false;
	
	public void initData (Hashtable param, PanelApplet myApplet) {
		
		String recallText = Parameters.getParameter (this, "recall", "false");
		
		// The box is on the left by default. A layout parameter of "right" overrides
		// checkboxPosition.
		left = Parameters.getParameter (this, "checkboxPosition", "left").equals ("left");
		
		String _rapport = getParameter("layout");
		if (_rapport != null && _rapport.equals("right"))
			left = false;
		
		// The declared size is read before super.initData, because after that call myWidth holds
		// only the box width.
		int oldWidth = Parameters.getParameter(this, "width", 2);
		int oldHeight = Parameters.getParameter(this, "height", 2);
		
		String text = "";
		String checkboxValue;
		
		if (recallText != null) {
			
			// Example: recall "true,Buy milk" sets recall to "true" and the label text to "Buy
			// milk". Without a comma, text stays empty and no child is created.
			int pos = recallText.indexOf(",");
			
			if(pos != -1) {
				setParameter("recall",recallText.substring(0,pos));
				text = recallText.substring(pos+1); // après la première virgule
			}
		}
		
		super.initData(param, myApplet);
	
		// The box width is saved here because validate later overwrites myWidth with the full
		// width.
		boxWidth = myWidth;
		
		strikeIfSelected = Parameters.getParameter (this, "strikeIfSelected", false);
		
		margin = Parameters.getParameter (this, "margin", margin);
		
		checkboxValue = text;
		
		if(checkboxValue.length() > 0) {
			
			Hashtable htParam = new Hashtable();
			// Example: a declared width of 200 and a box width of 15 give the text a width of 185.
			htParam.put("width", String.valueOf(oldWidth - boxWidth));
			
			// When removeFix("fix0125") is true, the child's height is taken from the declared
			// width; otherwise it is taken from the declared height.
			if(Pack.removeFix("fix0125"))
				htParam.put("height", String.valueOf(oldWidth));
			else
				htParam.put("height", String.valueOf(oldHeight));

			htParam.put("fixed_size", Parameters.getParameter (this, "fixed_size", "false"));

			String bg = getParameter("bgColor");
			String fg = getParameter("fgColor");
			String stroke = getParameter("strikeColor");
			
			if (stroke != null)
				htParam.put("strikeColor", stroke);

			if (bg != null)	htParam.put("bgColor", bg);
			if (fg != null) htParam.put("fgColor", fg);

			if (!Pack.removeFix("fix0499")) {
				String ff = getParameter("fontFace");
				String fs = getParameter("fontStyle");
				String fz = getParameter("fontSize");

				if (ff != null) htParam.put("fontFace", ff);
				if (fs != null) htParam.put("fontStyle", fs);
				if (fz != null) htParam.put("fontSize", fz);
			}
			
			htParam.put("RECALL", checkboxValue);
			
			if (Parameters.getParameter(this, "htmlNoListParam", false))
				htParam.put("listParam", "none");
			
			// The child's class name comes from mediaHTML_name, and the object is cast to
			// MediaHTMLText. Registering this object as its listener lets the child's repaints
			// reach this checkbox.
			mhtml = (MediaHTMLText) MediaObjectFactory.getMediaObject(Parameters.getParameter(this, "mediaHTML_name", "media.MediaHTMLText"), htParam, this.myApplet);
			mhtml.addRepaintListener(this);
		}
	}

	public void validate (java.awt.Graphics g) {
		// The layout is computed only on the first validate. Later calls keep the width set then.
		if (!initDone) {
			if (mhtml != null) {
				mhtml.validate (g);
				myWidth = boxWidth + margin + mhtml.getWidth();
			}
			else
				myWidth = boxWidth;

			initDone = true;
		}
	}
	
	public void drawAt(java.awt.Graphics g, int x, int y, boolean isFocus) {
		if (left) {
			super.drawAt(g,x, y, isFocus);
		} else {
			// In right layout the box is drawn at the far right. Example: with myWidth 200 and a
			// box width of 15, the box is at x+185 and the text is at x.
			super.drawAt(g,x+myWidth-boxWidth, y, isFocus);
		}
		
		if (mhtml != null) {
			// The text is struck or unstruck only when its isStriked state differs from selected,
			// so repeated draws do not call strikeAll again.
			if (strikeIfSelected)
				if (selected && !mhtml.isStriked) mhtml.strikeAll(1);
				else
				if (!selected && mhtml.isStriked) mhtml.strikeAll(0);
			
			if (left) {
				mhtml.drawAt (g,x+boxWidth+margin, y, isFocus);
			}
			else {
				mhtml.drawAt (g,x, y, isFocus);
			}
		}
		modified = false;
	}
	
	public void mouseExited (MouseEvent me) {
		onHTML = false;
		super.mouseExited(me);
		if (mhtml != null) {
			// The event is shifted into the child's frame and shifted back afterwards, so callers
			// see the event unchanged.
			me.translatePoint (-textX(), 0);
			mhtml.mouseExited(me);
			me.translatePoint (textX(), 0);
		}
	}
	
	public void mousePressed (MouseEvent me) {
		if (!onText(me) || mhtml == null)
			super.mousePressed (me);
		else {
			// A press on text that has no active link (link_active == -1) also toggles the box.
			// The child always receives the event as well.
			if (mhtml.link_active==-1) super.mousePressed (me);
			me.translatePoint (-textX(), 0);
			mhtml.mousePressed(me);
			me.translatePoint (textX(), 0);
		}
	}
	
	private int textX() {
		return left ? boxWidth+margin : 0;
	}
	
	private boolean onText(MouseEvent me) {
		// Example: box 15, margin 5, myWidth 200. In left layout the text zone is x >= 20; in
		// right layout it is x < 180.
		return left ? me.getX() >= boxWidth+margin : me.getX() < myWidth-boxWidth-margin;
	}
	
	public void mouseReleased (MouseEvent me) {
		if (!onText(me) || mhtml == null)
			super.mouseReleased (me);
		else {
			if (mhtml.link_active==-1) super.mouseReleased (me);
			me.translatePoint (-textX(), 0);
			mhtml.mouseReleased(me);
			me.translatePoint (textX(), 0);
		}
	}
	
	public void mouseMoved (MouseEvent me) {
		// onHTML records that the pointer was over the text, so exactly one mouseExited is sent to
		// the child when the pointer leaves the text zone.
		if (!onText(me) || mhtml == null) {
			super.mouseMoved(me);
			if (onHTML) {
				onHTML = false;
				me.translatePoint (-textX(), 0);
				mhtml.mouseExited(me);
				me.translatePoint (textX(), 0);
			}
		}
		else {
			onHTML = true;
			super.mouseMoved(me);
			me.translatePoint (-textX(), 0);
			mhtml.mouseMoved(me);
			me.translatePoint (textX(), 0);
		}
	}
	
	public String getText() {
		// Serialises as an object tag that carries the current width, height and parameters, with
		// the selected state as its body.
		return "<object  name=" + getMediaFamily() + " "
			+ getParameterTableToMediaString()
			+ " width=" + myWidth
			+ " height=" + myHeight + ">"
			+ selected
			+ "</object>";
	}
	
	public String toString() {
		return "fenveNex.tabed.MediaCheckboxText[]";
	}
	
	public String getLabel() {
		// A checkbox without text has a null mhtml and an empty label.
		return mhtml == null ? "" : mhtml.getText().toLowerCase();
	}

	public void sleep() {
		if (mhtml != null)
			mhtml.sleep();
		super.sleep();
	}
	public void wakeUp() {
		if (mhtml != null)
			mhtml.wakeUp();
		super.wakeUp();
	}

	public void rcptMessage(String par1, String par2, String par3, String par4, Object par5, Vector par6) {
		// A null message name is dropped before the superclass sees it. Sleep and wake messages
		// reach the child first and are then passed on to the superclass.
		if (par4 == null) return;
		if (par4.equals ("sleep")) { if (mhtml!=null) mhtml.sleep(); }
		if (par4.equals ("wakeUp"))  { if (mhtml!=null) mhtml.wakeUp(); }
		super.rcptMessage (par1,par2,par3,par4,par5,par6);
	}
}
