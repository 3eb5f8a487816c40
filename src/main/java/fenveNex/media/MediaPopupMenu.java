/*
 * Renders a popup menu of labelled rows and separators, tracks which row the pointer hovers over,
 * and reports the chosen row's action to its owning container. initData reads size, font, colours
 * and tutor settings from parameters. setText supplies the rows, with the owning
 * MediaPopupContainer appended as the last element. validate must then run with a Graphics to
 * measure the rows before drawAt paints anything. Mouse motion stores a y offset that drawAt turns
 * into the selected index, and mouseReleased acts on that index, so a selection exists only after
 * a repaint.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaPopupMenu extends MediaPopup
    implements MediaObjectInterface, Messages {
    // codes for internal popup menu actions

    public static final String NO_ACTION = new String("_*_NO_ACTION_");

    // data members

    protected int myHeight;
    protected int myWidth;
    protected int myAscent;
    protected int myDescent;

    protected PanelApplet myApplet;
    protected MediaPopupContainer mediaLink;

    /**
     * Each element is a Vector whose element 0 is the action name, with "separator" and "nop"
     * treated specially, and whose element 1 is the label that is drawn.
     */
    protected Vector textMenu;
    /**
     * Indices of separator rows, appended while validate measures the menu.
     */
    protected Vector separatorPos = new Vector();

    protected Font fnt;
    protected FontMetrics fntM;
    protected String fontFace = Pack.defaultFont;
    protected int fontSize = 12;
    /**
     * Height of one text row, taken from the font metrics on the first validate.
     */
    protected int basicH;

    // field to store the y position of the mouse
    protected int yMouse = -1;

    // current selected item
    protected int select = -1;

    // default dimensions for the container
    protected int DEFAULT_HEIGHT;
    /**
     * These are the fallbacks for the height and width parameters in initData, and the width one
     * also sets the minimum menu width in validate.
     */
    protected int DEFAULT_WIDTH;

    // constants
    protected int SEPARATOR_HEIGHT = 6;
    protected boolean modified = false;
    /**
     * init stays false until validate has measured the current rows, and drawAt and the mouse
     * handlers do nothing until then. firstInit makes the font metrics load only once.
     */
    protected boolean init = false;
    protected boolean firstInit = true;

    // colors
    protected Color white;
    protected Color backColor;
    protected Color darkGray;
    protected Color black;
    protected Color darkBlue;
    public Color penColor;

    /**
     * Reads this object's parameters and registers it with Pack under its page, magic, name and
     * cache, so that messages can reach it.
     */
    public void initData(Hashtable initData, PanelApplet applet) {    
        myApplet=applet;
            myMagic= this.getParameter("magic");
            myPage= this.getParameter("page");
            myCache= this.getParameter("cache");
            Pack.setObject(myPage, myMagic, myName, myCache, this);
        // Make dimensions dynamic
        // ---------------------------------
        this.addRepaintListener(this);
        myHeight=Parameters.getParameter(this,"height",DEFAULT_HEIGHT);
        myWidth=Parameters.getParameter(this,"width",DEFAULT_WIDTH);
        // Ascent and descent fall back in steps: with height 20 and no ascent, both become 10;
        // with ascent 14 and no descent, descent becomes 6. validate later replaces both with real
        // font metrics.
        if (this.getParameter("ascent")!=null) myAscent=Integer.parseInt( this.getParameter("ascent") );
        if (myAscent>0&&this.getParameter("descent") !=null) myDescent=Integer.parseInt(this.getParameter("descent"));
        else {
            if (myAscent>0) myDescent=myHeight-myAscent;
            else  { myAscent=myHeight/2; myDescent=myHeight/2; }
        }
        
        // An empty fontFace keeps the default font.
        if (this.getParameter("fontFace")!=null&&!this.getParameter("fontFace").equals("")) fontFace= this.getParameter("fontFace");    
        if (this.getParameter("fontSize")!=null)  fontSize = Integer.parseInt(this.getParameter("fontSize"));
        fnt = new Font(fontFace, Font.PLAIN, fontSize);

        white=Parameters.getParameter(this,"white",Color.white);
        backColor=Parameters.getParameter(this,"bgColor", new Color(204,204,204) );
        darkGray=Parameters.getParameter(this,"darkGray",Color.gray);
        black=Parameters.getParameter(this,"black",Color.black);
        darkBlue=Parameters.getParameter(this,"selectedColor",new Color(0,0,170));
        
        // Tutor mouse on popup menu
        // -----------------------
        mouseOnPopupMenuCallTut=Parameters.getParameter(this, "mouseOnPopupMenuCallTut", "");
        // Tutor feedback is enabled only when a target name is configured; an empty value keeps
        // tutSendFeedbackMessage silent.
        isMouseOnPopupMenuCallTut= !mouseOnPopupMenuCallTut.equals("");
    	

            
    } // ---initData

    // NORMAL CLASS METHODS
    // ---------------------

    public void setText(Vector text) {
        // The caller's vector carries the owning container as its last element, and it is removed
        // here, so the caller's vector is left holding only rows.
        mediaLink = (MediaPopupContainer) text.lastElement();
        text.removeElementAt(text.size() - 1);
        // Only a different vector instance forces re-measurement; changing the contents of the
        // same vector keeps the old size.
        if (textMenu == null || this.textMenu != text) {
            init = false;
            textMenu = text;
        }
    }

    /**
     * Computes the menu dimensions and keeps the menu inside the applet.
     */
    public void validate(Graphics g) {
        if (textMenu != null) {
            if (!init) {
                int i;
                Vector lev2;
                // Font metrics need a Graphics, which is why measuring happens here rather than in
                // initData; they are read once and then reused.
                if (firstInit) {
                    g.setFont(fnt);
                    fntM = g.getFontMetrics();
                    basicH = fntM.getHeight();
                    firstInit = false;
                    myAscent = fntM.getAscent();
                    myDescent = fntM.getDescent();
                }
                // Size restarts from the width parameter and zero height. Each row adds basicH,
                // each separator adds SEPARATOR_HEIGHT, and the widest label wins. With basicH 15
                // and rows item, separator, item, the height is 15+6+15+4 = 40.
                myHeight = 0;
                myWidth=Parameters.getParameter(this,"width",DEFAULT_WIDTH);
                for (i = 0; i < textMenu.size(); i++) {
                    lev2 = (Vector) textMenu.elementAt(i);
                    myWidth = Math.max(myWidth, fntM.stringWidth( (String) lev2.elementAt(1)));
                    if ( ( (String) lev2.elementAt(0)).equals("separator")) {
                        separatorPos.addElement(new Integer(i));
                        myHeight += SEPARATOR_HEIGHT;
                    }
                    else {
                        myHeight += basicH;
                    }
                }
                // Six pixels of width and four of height leave room for the two-pixel bevel frame
                // and the text indent.
                myWidth += 6;
                myHeight += 4;
                init = true;
            }
            int posX = myApplet.getX(this.myName);
            int posY = myApplet.getY(this.myName);
            int appletWidth = myApplet.getSize().width;
            int appletHeight = myApplet.getSize().height;

            // Position is clamped on every call so that the menu plus a 10 pixel margin fits
            // inside the applet. With applet width 400, x 350 and width 80, the sum 440 exceeds
            // 400, so x moves to 310. A menu larger than the applet gets a negative coordinate.
            if (posX + myWidth + 10 > appletWidth) {
                int newSx = appletWidth - myWidth - 10;
                myApplet.setX(this.myName, newSx);
            }
            if (posY + myHeight + 10 > appletHeight) {
                int newSy = appletHeight - myHeight - 10;
                myApplet.setY(this.myName, newSy);
            }
        }
    }

    /**
     * This is the main method to draw the container
     * @param g Graphics
     * @param x int
     * @param y int
     */
    public void drawAt(Graphics g, int x, int y, boolean modif) {
        // Nothing is drawn before validate has measured the rows.
        if (!init) {
            return;
        }
        // The frame is a raised bevel, with a white inner rectangle and black and dark gray lines
        // along the right and bottom edges.
        g.setColor(backColor);
        g.fillRect(x, y, myWidth, myHeight);
        g.setColor(white);
        g.drawRect(x + 1, y + 1, myWidth - 1, myHeight - 1);
        g.setColor(black);
        g.drawLine(x + myWidth, y, x + myWidth, y + myHeight);
        g.drawLine(x + myWidth, y + myHeight, x, y + myHeight);
        g.setColor(darkGray);
        g.drawLine(x + myWidth - 1, y + 1, x + myWidth - 1, y + myHeight - 1);
        g.drawLine(x + myWidth - 1, y + myHeight - 1, x + 1, y + myHeight - 1);
        Vector lev2;
        int i;
        int separatorCount = 0;
        // select is rebuilt on each paint from yMouse, so it reflects the row that was under the
        // pointer at the last paint.
        select = -1;
        int yn;
        for (i = 0; i < textMenu.size(); i++) {
            lev2 = (Vector) textMenu.elementAt(i);
            if ( ( (String) lev2.elementAt(0)).equals("separator")) {
                // A separator line sits at the row offset plus 4, two pixels below where a text
                // row at the same offset would begin.
                yn = (y + 4) + ( (i - separatorCount) * basicH) +
                    (separatorCount * SEPARATOR_HEIGHT);
                g.setColor(white);
                g.drawLine(x + 4, yn, x + myWidth - 4, yn);
                g.setColor(darkGray);
                g.drawLine(x + 4, yn + 1, x + myWidth - 4, yn + 1);
                separatorCount++;
            }
            else {
                // yn is the row's offset from the menu's inner top, where earlier rows count
                // basicH each and earlier separators count SEPARATOR_HEIGHT. With basicH 15, the
                // third row after one separator starts at 15+6 = 21 and is hovered while yMouse is
                // 21 to 35.
                yn = (i - separatorCount) * basicH + (separatorCount * SEPARATOR_HEIGHT);
                g.setFont(fnt);
                if (yMouse >= yn && yMouse < (yn + basicH)) {
                    select = i;
                    // A nop row is drawn embossed: first in white one pixel down and right, then
                    // in dark gray on top. It is never highlighted, although it still becomes
                    // select.
                    if ( ( (String) lev2.elementAt(0)).equals("nop")) {
                        g.setColor(white);
                        g.drawString( (String) lev2.elementAt(1), x + 4,
                                     y + 2 + yn + basicH - myDescent);
                        g.setColor(darkGray);
                    }
                    else {
                        g.setColor(darkBlue);
                        g.fillRect(x + 2, y + 2 + yn, myWidth - 3, basicH);
                        g.setColor(white);
                    }
                }
                else {
                    if ( ( (String) lev2.elementAt(0)).equals("nop")) {
                        g.setColor(white);
                        g.drawString( (String) lev2.elementAt(1), x + 4,
                                     y + 2 + yn + basicH - myDescent);
                        g.setColor(darkGray);
                    }
                    else {
                        g.setColor(black);
                    }
                }
                // Every text row ends with this draw in the colour chosen above, with its baseline
                // at the row bottom minus the descent.
                g.drawString( (String) lev2.elementAt(1), x + 3,
                             y + 1 + yn + basicH - myDescent);
            }
        }
    }

    /* Interface properties and methods */
    public boolean isEditable() {
        return editable;
    }

    public boolean isResizable() {
        return true;
    }

    // implementation of interface methods
    public boolean isModified() {
        return modified;
    }

    /**
     * Only setting the flag to true triggers a repaint notification.
     */
    public void setModified(boolean value) {
        modified = value;
        if (value) {
            notifyRepaintListener();
        }
    }

    public int getHeight() {
        return myHeight;
    }

    public int getWidth() {
        return myWidth;
    }

    public int getAscent() {
        return myAscent;
    }

    public int getDescent() {
        return myDescent;
    }

    public void resize(int width, int height) {
        myWidth = width;
        myHeight = height;
    }

    public Point getAnchor() {
        return new Point(0, 0);
    };

    // empty for now
    public void onEvent(int toolFunct) {
    }

    // other function to favor interaction

    public boolean lostCursor() {
        return true;
    }

    public boolean gainedCursor() {
        return true;
    }

    // get content of the container
    String content = "";
    boolean editable = true;

    /**
     * The answer and content getters all return content, which this class never changes from its
     * initial empty string.
     */
    public String getText() {
        return content;
    }

    // clipboard copy doesn't apply
    public void copyClipboard() {
    }

    // clipboard cut, doesn't apply
    public void cutClipboard() {
    }

    // clipboard paste, doesn't apply
    public void pasteClipboard(String a, double b, String c, Object d) {
    }

    // methods needed for answer evaluation
    public String getAnswerFeedback() {
        return content;
    }

    public String getAnswer() {
        return content;
    }

    public void setAnswer(String text) {
    }

    double contentDouble;

    public double getContentDouble(boolean toexecute) {
        return contentDouble;
    }

    public String getContentText(boolean toexecute) {
        return content;
    }

    public String getContentType(boolean toexecute) {
        return content;
    }

    public Object getContentObject(boolean toexecute) {
        return (Object) content;
    }

    /**
     * this method has been defined to allow external request for repainting
     * the event generated is ignored
     */
    public void repaintAsked(RepaintEvent pe) {
        // External repaint requests only mark the menu modified; no listener is notified here.
        modified = true;
    }

    /**
     * This is a container methods that can be called to ask for repaint containers that depends on this status
     */
    public void repaintMe(MediaObjectInterface mo) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    public void keyPressed(KeyEvent ke) {
        // Escape closes the popup through the applet, which must be a PanelPage2 for the cast to
        // succeed.
        if (ke.isActionKey()) {
            switch (ke.getKeyCode()) {
            case KeyEvent.VK_ESCAPE: // escape
                 (  (PanelPage2)myApplet ).popupOff();
                this.notifyRepaintListener();
                return;
            }
        }
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        // Acts on the row chosen at the last paint. Releasing over a nop row, or outside any row,
        // does nothing and keeps the popup open.
        if (init && select != -1) {
           Vector textMenuItem = (Vector) textMenu.elementAt(select);
           if (!((String) textMenuItem.elementAt(0)).equals("nop")) {
               // Hover is cleared before the action so that the next paint draws no highlighted
               // row.
               yMouse = -1;
               mediaLink.doMenuAction((String) textMenuItem.elementAt(0));
               ( (PanelPage2) myApplet).popupOff();
               this.notifyRepaintListener();
           }
        }
    }

    public void mouseEntered(MouseEvent e) {
    	tutSendFeedbackMessage(false);
    }

    public void mouseExited(MouseEvent e) {
    	// Leaving the menu clears the hover and tells the tutor target that the pointer is out of
    	// bounds.
    	if (init) {
            yMouse = -1;
            this.notifyRepaintListener();
        }
    	tutSendFeedbackMessage(true);
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseMoved(MouseEvent e) {
        if (init) {
            e.getX();
            int y = e.getY();
            // The 2-pixel frame is excluded: y from 3 to height minus 3 maps to yMouse = y - 2,
            // which matches the row offsets drawAt uses. Anything else clears the hover.
            if (y > 2 && y < myHeight - 2) {
               yMouse = y - 2;
            }
            else {
               yMouse = -1;
            }
            this.notifyRepaintListener();
        }
        // Feedback uses select from the previous paint, so it may trail the pointer by one
        // repaint.
        tutSendFeedbackMessage(false);
    }

    public boolean isContentModified() {
        return false;
    }

    public void sleep() {
    }

    public void wakeUp() {
    }

    public void mouseMovedNoFocus(MouseEvent e) {
    }

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {
    }

    public void rcptMessage(String sourcePage, String sourceMagic,
                            String sourceName, String command, Object info,
                            Vector param) {
    	
    	// When endPutFront arrives, the container is told that no action was chosen, and then the
    	// message is passed on to the superclass.
    	if (command.equals("endPutFront")) {
            mediaLink.doMenuAction(NO_ACTION);
        }
        super.rcptMessage(sourcePage, sourceMagic, sourceName, command, info,
                          param);
    }
    
    public boolean isBusy() {
    	return false;
    }
    
    // Tutor feedback
    // ---------------------------
    protected String mouseOnPopupMenuCallTut="";
    protected boolean isMouseOnPopupMenuCallTut=false;
    
    /**
     * Sends the hovered row's action name to the tutor target only when the hovered row changes,
     * and an empty name when hover is lost. Leaving the menu always sends the empty name.
     * lastSendOnSelect remembers the last row reported so that repeats are suppressed.
     */
    protected void tutSendFeedbackMessage(boolean outOfBounds) {
    	if (!isMouseOnPopupMenuCallTut) return;
    	if (select!=-1&&!outOfBounds) {
    		Vector itemVector= (Vector) textMenu.elementAt(select);
    		String itemName=(String) itemVector.elementAt(0);
    		if (lastSendOnSelect!=select) { 
    			Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mouseOnPopupMenuCallTut,"mouseOnPopupMenu",itemName );
    		}
    	}
    	else {
    		if (lastSendOnSelect!=select || outOfBounds) {
    			Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, mouseOnPopupMenuCallTut,"mouseOnPopupMenu","" );
    		}
    	}
    	lastSendOnSelect=select;
    }
    protected int lastSendOnSelect=-1;



	public boolean hasContentChanged() {
		return false;
	}

}
