/*
 * Declares what a panel page exposes: parameter lookups, its name and parent container, size
 * hints, and the applet-style services for images, audio, the applet context and the status line,
 * so callers can use any implementing page the same way.
 */
package fenveNex.panel;

import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/**
 * Methods shared by panel pages.
 */
public interface PanelPageInterface {
	public String getParameter(String parameter, String def);
	public String getParameter(String parameter);
	public String getParameterLocal(String parameter, String def);
	public String getName();
	public Graphics getGraphics();
	public void setPanel(PanelPageInterface panelPageInterface);
	public Container getParent();
	public Dimension minimumSize();
	public Dimension preferredSize();
	public AppletContext getAppletContext();
	public String getAppletInfo();
	public AudioClip getAudioClip(URL url);
	public AudioClip getAudioClip(URL url, String name);
	public URL getCodeBase();
	public URL getDocumentBase();
	public Image getImage(URL url);
	public Image getImage(URL url, String name);
	public String[][] getParameterInfo();
	public void play(URL u);
	public void play(URL u, String name);
	public void showStatus(String msg);
	/**
	 * Integer coordinates read and written under a string key, with a getter and setter pair for
	 * each axis.
	 */
	public int getX(String s);
	public int getY(String s);
	public void setX(String s, int v);
	public void setY(String s, int v);
}
