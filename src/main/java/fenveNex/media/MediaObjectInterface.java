package fenveNex.media;

import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

/**
 * Contract between a host page and an embedded media object: life cycle, layout metrics, drawing,
 * cursor focus, clipboard and answer content.
 */
public interface MediaObjectInterface extends KeyListener,MouseListener,MouseMotionListener, RepaintListener {


  	/**
  	 * Called once by the factory, after the panel, name, family and parameter table are set.
  	 */
  	public void initData(Hashtable params, PanelApplet applet) ;

    /**
     * Called before drawing; the first call does one-time setup and the size may still change
     * here.
     */
    public void validate(Graphics g) ;
    public void drawAt(Graphics g,int xInit,int yInit, Component applet,boolean blinkCursor,boolean doDrawFrame);
    public void paint(Graphics g, boolean blinkCursor,boolean doDrawFrame);
    public void draw(Graphics g, boolean onScreen);
  	public void drawAt(Graphics g,int xInit,int yInit, boolean onScreen);

    public boolean isEditable();


    /** return whether the element is a resizable one */
    public boolean isResizable();

    /** return whether the object has been modified and requires to be redrawn */
    public boolean isModified();
    /** force the object to be modified or not */
    public void setModified(boolean modif);

    public  int getHeight();
    public  int getWidth();
  	/**
  	 * Ascent plus descent give the vertical split used when the object is laid out in a text line.
  	 */
  	public  int getAscent();
  	public  int getDescent();

    /**
     * Sets a new size; the implementations shown then notify their repaint listeners.
     */
    public void resize(int w, int h);

    //you should overwrite this method if you want to act when gainedCursor or
    //lostCursor is performed
    public void onEvent(int eventType);

  	public boolean gainedCursor() ;
  	public boolean lostCursor() ;
    public String getText();

    public void  copyClipboard();
    public void cutClipboard();
    public void pasteClipboard();
    public void pasteClipboard(String contentInsert,double contentDouble, String contentType, Object object);
    public String getAnswerFeedback();
    public String getAnswer();
    public void setAnswer(String ans);

    public boolean isContentModified();

    public double  getContentDouble(boolean modification);
    public String  getContentText(boolean modification);
    public String  getContentType(boolean modification);
    public Object  getContentObject(boolean modification);

    public void sleep();
    public void wakeUp();

    public void mouseMovedNoFocus(MouseEvent e);

    /** return whether we want TAB to be allowed for this component */
    public boolean requestTAB();
    public void destroy();
    /**
     * The implementations shown return Integer.MAX_VALUE for both coordinates.
     */
    public Point getAnchor();
    /** whether or not has the content of the object been modified */
    public boolean hasContentChanged();
}
