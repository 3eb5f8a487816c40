/*
 * Draws a calculator's title bar with a bevelled close button and relays user input to other
 * objects on the page. Painting is double-buffered: the off-screen image is created on the first
 * paint and reused after that. Mouse handlers track whether the pointer is over the button. A
 * release over the button runs the kill_action script, while presses, drags and releases elsewhere
 * go to page JavaScript functions named by parameters. Focus changes and key presses are sent as
 * messages to the object named by editor_name.
 */
package fenveNex.scicalculator;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage;
import fenveNex.parser.Parser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * This object displays the title bar of a calculator with a close button.
*/
public class TopWindow extends PanelApplet implements Messages,
                        MouseListener, MouseMotionListener, KeyListener, FocusListener {
    
    /**
     * SIZE_BUTTON is the side of the square button and deltaX its gap from the right edge; for a
     * width of 200 the button starts at x = 200 - 13 - 5 = 182.
     */
    static int SIZE_BUTTON = 13, deltaX = 5;
    
    /**
     * paint draws through offG, so offG stays null until the first paint has run.
     */
    boolean firstPaint = true;
    Image offImage;
    Graphics offG;
    Color fgColor = Color.black;
    Color bgColor = Color.blue;
    Color buttonColor = Color.lightGray;
    Color lightLightGray = new Color(204,204,204);
    /**
     * mousePressedOn records that the press began on the button, so drags then update the button's
     * state instead of being forwarded to JavaScript.
     */
    boolean mouseOn = false, buttonDown = false, mousePressedOn = false;
    /**
     * Selects bgColor or buttonColor for the bar's fill; an "enable" message sets it, and closing
     * through the button sets it back to true.
     */
    boolean enable = true;
    
    protected String editor_name;
    protected String kill_action;
    
    // javascript access through the browser window
    Object jsObject;
    /**
     * Cached on the first JavaScript call, so the browser window is looked up only once;
     * evalParameterTypes is the eval(String) signature used for the reflective call.
     */
    Class  jsObjectClass;
    Class  [] evalParameterTypes = {String.class};
 
    public void init () {
        bgColor     = getColorParameter("bgColor",     bgColor);
        fgColor     = getColorParameter("fgColor",     fgColor);
        buttonColor = getColorParameter("buttonColor", buttonColor);

        myPage   = getParameter ("page");
        myMagic  = getParameter ("magic");
        myCache  = getParameter ("cache");
        editor_name = getParameter ("editor_name");
        kill_action = getParameter ("kill_action");
        
        // Registers this object with Pack under the page identifiers before the listeners are
        // attached.
        Pack.setObject (myPage, myMagic, myName, myCache, this);
        addMouseListener (this);
        addMouseMotionListener (this);
        addFocusListener (this);
        addKeyListener (this);
        
        // javascript commands during init
        if (getParameter ("init_javascript") != null)
          Parser.eval (myPage, myMagic, myName, getParameter ("init_javascript"));
    }
    
    /**
     * Calls paint without clearing first; the buffer covers the whole area, so clearing would only
     * cause flicker.
     */
    public void update (Graphics g) {
        paint (g);
    }
     
    public void paint (Graphics g) {
              
        // double buffering
        if (firstPaint) {
            firstPaint = false;
            // The buffer takes its size from the first paint, so a later resize does not change
            // it.
            offImage = createImage (size ().width, size ().height);
            offG = offImage.getGraphics ();
            // Fires the init handlers once, at (0, 0); each call does nothing if its parameter is
            // absent.
            javascript ("mousePressed_init", 0, 0);
            javascript ("mouseReleased_init", 0, 0);
        }

       offG.setColor (fgColor);
       offG.drawRect (0, 0, size ().width - 1, size ().height);
       offG.setColor (enable ? bgColor : buttonColor);
       offG.fillRect (1, 1, size ().width - 2, size ().height - 1);  
       
       // display button
       int x =  size ().width - SIZE_BUTTON - deltaX;
       // Centres the button vertically; for a height of 20, y = (20 - 13) / 2 = 3.
       int y = (size ().height - SIZE_BUTTON)/2;
       offG.setColor (buttonColor);
       offG.fillRect (x, y, SIZE_BUTTON + 1, SIZE_BUTTON);
       
       // The outer bevel is white at top-left and black at bottom-right when raised, and the
       // colours swap when pressed so the button looks sunken.
       offG.setColor (buttonDown?Color.black:Color.white);
       offG.drawLine (x, y, x + SIZE_BUTTON + 1, y);
       offG.drawLine (x, y, x, y + SIZE_BUTTON);
       
       offG.setColor  (buttonDown?Color.white:Color.black);
       offG.drawLine (x + SIZE_BUTTON + 1, y + SIZE_BUTTON, x, y + SIZE_BUTTON);
       offG.drawLine (x + SIZE_BUTTON + 1, y + SIZE_BUTTON, x + SIZE_BUTTON + 1, y);
       
       offG.setColor (buttonDown?Color.darkGray:lightLightGray);
       offG.drawLine (x + 1, y + 1, x + SIZE_BUTTON, y + 1);
       offG.drawLine (x + 1, y + 1, x + 1, y + SIZE_BUTTON - 1);
 
       offG.setColor (buttonDown?lightLightGray:Color.darkGray);
       offG.drawLine (x + SIZE_BUTTON, y + SIZE_BUTTON - 1, x + 1, y + SIZE_BUTTON - 1);
       offG.drawLine (x + SIZE_BUTTON, y + SIZE_BUTTON - 1, x + SIZE_BUTTON, y + 1);
       
       // Shifts the cross one pixel right and down while pressed.
       int down = buttonDown?1:0;
       offG.setColor  (fgColor);       
       // Each diagonal is drawn twice, one pixel apart horizontally, so the X is two pixels thick.
       offG.drawLine (x + 3 + down, y + 3 + down, x + SIZE_BUTTON - 4 + down, y + SIZE_BUTTON - 4 + down);
       offG.drawLine (x + 3 + 1 + down, y + 3 + down, x + SIZE_BUTTON -4 + 1 + down, y + SIZE_BUTTON - 4 + down);
       
       offG.drawLine (x + SIZE_BUTTON - 4 + down, y + 3 + down, x + 3 + down, y + SIZE_BUTTON - 4 + down);
       offG.drawLine (x + SIZE_BUTTON - 4 + 1 + down, y + 3 + down, x + 3 + 1 + down, y + SIZE_BUTTON - 4 + down);

      g.drawImage (offImage, 0, 0, this);
    }
    
    /* 
     * mouse events
    */    
    public void myMouseMoved (MouseEvent e, boolean mousePressed) {       
       int x =  size ().width - SIZE_BUTTON -deltaX, y=(size ().height - SIZE_BUTTON)/2;
       // The hit box reaches 3 pixels right of x and 2 below y past SIZE_BUTTON, slightly beyond
       // the square.
       mouseOn = (e.getX () >= x && e.getX () <= x + SIZE_BUTTON + 3 &&  
                 e.getY () >= y && e.getY () <= y + SIZE_BUTTON + 2);
       boolean old = buttonDown;
       // The button counts as down only while pressed over it, and it repaints only when that
       // state changes.
       buttonDown = mousePressed && mouseOn;
       if (buttonDown != old) repaint ();
    }

    public void mouseMoved (MouseEvent e) {
        myMouseMoved (e, false);
    }
    
    public void javascript (String javascript_name, MouseEvent e) {
        javascript (javascript_name, e.getX (), e.getY ());
    }
    
    public void javascript (String javascript_name, int x, int y) {
        // Builds a call such as name(javascript_nb,x,y) and evaluates it through the JSObject
        // window of the applet registered as "doc"; exceptions are printed, not rethrown.
        if (getParameter (javascript_name) == null) return;
        try {
            if (jsObject == null || jsObjectClass == null) {
                Class  jsObjectType = java.lang.Class.forName("netscape.javascript.JSObject");
                Class  [] paramTypes = {java.applet.Applet.class};
                Object [] args = {Pack.getObject (myPage, myMagic, "doc")};

                jsObject = jsObjectType.getMethod("getWindow", paramTypes).invoke(jsObjectType, args);
                jsObjectClass = jsObject.getClass ();
            }
            String open = getParameter (javascript_name) + "(" + getParameter ("javascript_nb")+ "," +
                          x + "," + y + ")";
            Object [] evalArgs = {open};
            jsObjectClass.getMethod("eval", evalParameterTypes).invoke(jsObject, evalArgs);
        } catch (Exception e) {
            System.out.println ("TopWindow: javascript error: " + e);
        }      
    }
    
    public void mouseReleased (MouseEvent e) {
      mousePressedOn = false;
      // A release over the button resets it, re-enables the bar and runs kill_action; any other
      // release goes to JavaScript.
      if (mouseOn) {
         buttonDown = false;
         enable = true;
         Parser.eval (myPage, myMagic, myName, kill_action);
      }
      else
          javascript ("mouseReleased", e);
    }
    
    public void mouseDragged (MouseEvent e) {
      // A drag that began on the button only updates its pressed look; otherwise the drag is
      // forwarded and the parent page is repainted.
      if (mousePressedOn)
         myMouseMoved (e, true);
      else {
          javascript ("mouseDragged", e);
          // repaint the page after the drag
          ((PanelPage) getPanelPageParent ()).repaint (); 
      }
    }
    
    public void mouseClicked (MouseEvent e) {}
    
    public void mousePressed (MouseEvent e) {
        // A press off the button tells the editor to show its buttons and notifies JavaScript; a
        // press on it starts tracking and draws it pressed.
        if (! mouseOn) {
            Pack.sendMessage (myPage, myMagic, myName, myPage, myMagic, editor_name, "buttons", "visible");
            javascript ("mousePressed", e);
            return;
        }
        mousePressedOn = true;
        myMouseMoved (e, true);
    }
    
    public void mouseEntered (MouseEvent e) {}
    
    public void mouseExited (MouseEvent e) {
        // Clears hover and pressed state on leaving, but mousePressedOn stays set, so dragging
        // back in presses the button again.
        if (mouseOn) {
            mouseOn = buttonDown = false;
            repaint ();
        }
    }

    public void focusGained (FocusEvent ev) {
        Pack.sendMessage (myPage, myMagic, myName, myPage, myMagic, editor_name, "focusIn", null);
    }
    
    public void focusLost (FocusEvent ev) {
        Pack.sendMessage (myPage, myMagic, myName, myPage, myMagic, editor_name, "focusOut", null);
    }
    
    public void keyReleased (KeyEvent ev) {}
    
    public void keyTyped (KeyEvent ev) {}
    
    public void keyPressed (KeyEvent ev) {
        // A key with no character is sent as keyCode + 10000 (a keyCode of 37 becomes 10037);
        // otherwise the character code is sent.
        Pack.sendMessage (myPage, myMagic, myName, myPage, myMagic,
                          editor_name, "sendEvent",
                          new Integer ((ev.getKeyChar () == '\0') ? ev.getKeyCode () + 10000 : ev.getKeyChar ()));
    }    
    
    public void rcptMessage (String page, String magic,  String name, 
                             String command, Object value, Vector nextCmd) {
  
        // Only "enable" is handled, and its value must be a Boolean.
        if (command.equals ("enable")) {
           enable = ((Boolean) value).booleanValue ();
           repaint ();
        }
    }
    
    public boolean isBusy () {
        // Always reports idle.
        return false;
    }
}
