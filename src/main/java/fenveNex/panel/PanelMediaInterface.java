/*
 * Declares what a media component offers to the page that hosts it: applet-style parameters,
 * repaint listeners, clipboard and drag-and-drop transfer, naming and family, links to parent
 * panels, event handling, cartoon and popup display, printing and positioning. Several methods
 * share their signatures with java.awt.Component, such as size, getSize, repaint, createImage,
 * setName, getName, preferredSize, the mouseDown-style handlers and the two focus methods, so a
 * Component subclass inherits them; the listener methods take fenveNex.jdk types instead, and the
 * rest must be written by each implementer.
 */
package fenveNex.panel;

import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

public abstract interface PanelMediaInterface {
	/* interface Applet */
	public String getParameter(String paramName);
	public void setParameter(String paramName, String value);
	public void addRepaintListener(RepaintListener rl);
	public void notifyRepaintListener();
	public Dimension size();

	/* for clipboard */
	public void copyClipboard();
	public void cutClipboard();
	public void pasteClipboard();
	/**
	 * The four-argument paste receives content as type, number, text and object, matching the four
	 * getContent accessors; each accessor takes a text flag.
	 */
	public void pasteClipboard(String paramType, double paramPD, String paramPF, Object MediaContent);
	public String getContentType(boolean text);
	public double getContentDouble(boolean text);
	public String getContentText(boolean text);
	public Object getContentObject(boolean text);


	public void setName(String name);
	public String getName();
	public void setFamily(String family);
	public String getFamily();
	public String getMediaFamily();
	public void setPanel(PanelPageInterface panel);
	public PanelPageInterface getPanel();
	public void setPanelParent(PanelApplet panel);
	public PanelApplet getPanelParent();
	public java.awt.Dimension getMinimumSize();
	public java.awt.Dimension preferredSize();


	/* listeners et évènements */
	public void addMouseListener(MouseListener m);
	public void addMouseMotionListener(MouseMotionListener m);
	public void addKeyListener(KeyListener k);
	public void removeKeyListener(KeyListener k);
	public void addFocusListener(FocusListener f);
	public void addTabListener(TabListener t);
	/**
	 * As in AWT 1.0 event handling, each boolean return reports whether the event was handled.
	 */
	public boolean mouseMove(Event evt, int x, int y);
	public boolean mouseDrag(Event evt, int x, int y);
	public boolean mouseDown(Event evt, int x, int y);
	public boolean mouseUp(Event evt, int x, int y);
	public boolean mouseEnter(Event evt, int x, int y);
	public boolean mouseExit(Event evt, int x, int y);
	public boolean keyDown(Event evt, int key);
	public boolean keyUp(Event evt, int key);
	public boolean gotFocus(Event evt, Object whatFocus);
	public boolean lostFocus(Event evt, Object whatFocus);

	public void cleanCartoon();
	public void setCartoon(String name);
	public void setCartoon(String name, Vector v);
	public void setCartoonAnsEd(String name);
	public void cleanPopupCartoon();
	public void setPopupCartoon(String name);
	public void setPopupCartoon(String name, int y, int deltaY);
	public void setPopupCartoon(String name, int x, int y, int width, int incrementation);
	public void cleanPopupAnsEd();
	public void setPopupAnsEd(String symb);
	public void setPopupAnsEd(String symb, boolean statut);
	public PanelPageInterface getPanelPageParent();
	public Point getLocationInPanelPage();
	public Dimension getSize();
	public void repaint();
	public void bigRepaint();
	public Image createImage(int width, int height);

	public void setDnDClipboard();
	public void pasteDnDClipboard();
	public String getRecall(boolean plus);
	public void selectionGained();
	public void lostSelection();
	public void selectAll();

	/* print */
	public void initPrint();
	/**
	 * Printing is split into a start call, a page count for a page size, a per-page draw by page
	 * number, and an end call.
	 */
	public int nbPageToPrint(Graphics g, int pageWidth, int pageHeight);
	public void printPage(Graphics g, int pageNum, int pageWidth, int pageHeight);
	public void endPrint();
	public void cameraReadyNotify();

	public Dimension getSizePP2();
	public Point getLocationInPP2();
	/**
	 * Coordinates are read and set for a panel named by the caller.
	 */
	public int getX(String panelName);
	public int getY(String panelName);
	public void setX(String panelName, int x);
	public void setY(String panelName, int y);

	public void panelAppletAction();

	public boolean isFocusTraversable();
	public boolean getFocusTraversalKeysEnabled();

}
