/*
 * Panel applet whose painting only sets its background to blue.
 */
package fenveNex.form;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;

public class InputDumb extends PanelApplet {

	public InputDumb() {}

	public void paint(Graphics g) {
		setBackground(Color.blue);
	}

}
