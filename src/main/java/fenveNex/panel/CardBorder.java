/*
 * Draws a one-pixel black outline around its bounds when enabled by a useBorder parameter of
 * exactly "true" or by setBorder; otherwise paint draws nothing.
 */
package fenveNex.panel;

import java.awt.Color;
import java.awt.Graphics;

 public class CardBorder extends PanelApplet {
	protected boolean border = false;

	public void init() {
		if (getParameter("useBorder") != null && getParameter("useBorder").equals("true"))
			border = true;
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (border) {
			g.setColor(Color.black);
			g.drawRect(0, 0, size().width - 1, size().height - 1);
		}
	}
	public void setBorder(boolean v) {
		border = v;
	}
}
