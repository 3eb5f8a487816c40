/*
 * Placeholder media that MediaObjectFactory falls back to when no class can be loaded for a
 * requested name. It keeps the size and ascent/descent given in the parameters, with defaults of
 * 150 wide by 200 high. On every draw it shows a light-grey box labelled with the media family
 * followed by "not found". Its input handlers do nothing, it reports itself as not editable and it
 * declines TAB.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;

public class MediaObjectDummy extends PanelApplet implements MediaObjectInterface {
    protected int DEFAULT_HEIGHT=200;
    protected int DEFAULT_WIDTH=150;

    protected int myWidth, myHeight, myAscent, myDescent;
    protected boolean init=false;
    public boolean modified=true, backgrounded=false, had_cursor=false;
    protected boolean mHasCursor=false;

    protected PanelApplet myApplet;

    public void initData(Hashtable params, PanelApplet applet) {
        myApplet=applet;
        // myPage and myMagic both take the "page" parameter, read through getParameter rather than
        // from the params table.
        myPage= getParameter("page");
        myMagic= getParameter("page");
        setName(getParameter("name"));
        // Unlike MediaMessed, a missing width or height falls back to the DEFAULT_ constants
        // instead of a -1 marker.
        if (params.get("height") != null)
            myHeight=Integer.parseInt((String)params.get("height"));
        else
            myHeight=DEFAULT_HEIGHT;
        if (params.get("width") != null)
            myWidth=Integer.parseInt((String)params.get("width"));
        else
            myWidth=DEFAULT_WIDTH;
        if (params.get("ascent") != null)
            myAscent=Integer.parseInt((String)params.get("ascent"));
        // For example, height 200 with no ascent gives ascent 100 and descent 100, while ascent
        // 150 with no descent gives descent 50.
        if ( (myAscent>0) && (params.get("descent") != null) )
            myDescent=Integer.parseInt((String)params.get("descent"));
        else if (myAscent>0) myDescent=myHeight-myAscent;
        else {myAscent = myHeight/2; myDescent = myHeight/2;}
    }

    public int getHeight() {return myHeight;}
  	public int getWidth() {return myWidth;}
  	public int getAscent() {return myAscent;}
  	public int getDescent() {return myDescent;}

    private synchronized void _init(Graphics g) {

    }

    /**
     * _init is empty, so validate only records that the first call has happened.
     */
    public void validate(Graphics g) {
        if (!init) {
            _init(g);
            init=true;
        }
    }
    public void paint(Graphics g, boolean blinkCursor,boolean doDrawFrame) {
        // drawAt paints the same box whatever onScreen is, so passing true here changes nothing.
        drawAt(g,0,0,true);
    }

    public void drawAt(Graphics g,int xInit,int yInit, Component applet,boolean blinkCursor,boolean doDrawFrame) {
        drawAt(g,xInit,yInit, true);
    }
    public void draw(Graphics g,boolean onScreen) {
        drawAt(g,0,0,onScreen);
    }
    /** draws a grey placeholder box telling that the media was not found */
    public void drawAt(Graphics g,int xInit,int yInit, boolean onScreen) {
        g.setColor(Color.lightGray);
        // The box covers exactly the stored size from the given corner, and the label baseline
        // sits 12 pixels below its top edge.
        g.fillRect(xInit,yInit,myWidth,myHeight);
        g.setColor(Color.black);
        g.drawString(getMediaFamily()+" not found",xInit+1,yInit+12);
    }

    public void onEvent(int eventType) {
    }

    public boolean lostCursor() {
        return true;
    }
    public boolean gainedCursor() {
        return true;
    }

    public boolean isResizable() {return true;}
    public void resize(int w,int h) {
        myWidth=w; myHeight=h;
        // The ascent is set to half the height; the descent takes the rest.
        myAscent = myHeight/2;
        // For example, height 7 gives ascent 3 and descent 4.
        myDescent = myHeight-myAscent;
        notifyRepaintListener();
    }

    public void repaintAsked(RepaintEvent re) {
        // The flag is stored, but drawAt never reads it and repaints the full box on each call.
        modified=true;
    }

    public void repaintMe(MediaObjectInterface moi){}

    public String getText() {
        String adjust=new String();
        // Uses the same object-tag attributes as MediaMessed but has no inner content between the
        // tags.
        String s = new String("<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+myWidth+" height="+myHeight+">");
        s+="</object>";
        return s;
    }
    public void setModified(boolean _is_modified) {
        modified=_is_modified;
    }
    public boolean isModified() {return modified;}

    /**
     * All keyboard and mouse callbacks ignore their events.
     */
    public void keyTyped(KeyEvent e){}
    public void keyPressed(KeyEvent e){}
    public void keyReleased(KeyEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    public void mouseDragged(MouseEvent e){}
    public void mouseMoved(MouseEvent e){}

    public boolean isEditable(){return false;}
    public String getAnswerFeedback(){return null;}
    public String getAnswer(){return "";}
    public void setAnswer(String a){}
    public boolean isContentModified(){return false;}
    public void sleep(){}
    public void wakeUp(){}
    public void mouseMovedNoFocus(MouseEvent e){}
    /**
     * Returns false, so TAB is not requested for the placeholder.
     */
    public boolean requestTAB() {return false;}
    public void destroy(){}
    public Point getAnchor(){return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);}
    public boolean hasContentChanged() { return false; }

}
