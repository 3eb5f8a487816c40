/*
 * Carries the applet asking for a repaint to RepaintListener.repaintAsked; toString shows the
 * applet's name, or null when none was given.
 */
package fenveNex.jdk;

import fenveNex.panel.PanelApplet;

public class RepaintEvent {
    public PanelApplet myApplet;

    public RepaintEvent( PanelApplet PA ) {
	myApplet = PA;
    }

    public PanelApplet getApplet() {
	return myApplet;
    }

    public String toString() {
	return "RepaintEvent(source="+(myApplet==null ? "null" : myApplet.myName)+")";
    }
}
