/*
 * Embeds the calculator as a media object inside a panel page. initData reads the size and
 * drag-and-drop settings from attributes and parameters before the base calculator is initialised.
 * drawAt paints through an offscreen buffer that is rebuilt only when the size changes or the
 * content is marked modified. Dragging previews the dragged value in the display, a drop hands it
 * to the parser, and a Copy/Paste popup menu moves the displayed value through the clipboard. When
 * the host is a MediaTabed in tutorial mode, incoming event messages are forwarded to it.
 */
package fenveNex.calculator;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaTabed;
import fenveNex.media.MediaTools;
import fenveNex.panel.PanelApplet;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaCalculator extends Calculator 
    implements MediaObjectInterface, MediaDnD, MediaPopupContainer 
    {
    /**
     * Host panel, used to create the offscreen image and as its image observer; its type decides
     * whether tutorial and focus calls are forwarded.
     */
    protected PanelApplet myApplet; 
    /**
     * Size of the current offscreen image; -1 forces an image to be created on the first buffered
     * draw.
     */
    protected int old_W = -1, old_H = -1;
    protected int myWidth, myHeight;
    protected int myAscent,myDescent;
    protected Image OffI;
    protected Graphics OffG;
    /**
     * When true, the next buffered draw repaints the offscreen image. repaintAsked, rcptMessage
     * and a size change set it; every drawAt clears it.
     */
    protected boolean modified = true;
    protected String contentType = "text"; // generic calculator return a string
    /**
     * Display text saved while a dragged value is previewed; null when no preview is shown.
     */
    protected String oldDisplay;
    protected boolean useDragNDrop = true; 
    /**
     * True once a drag has started from this calculator, so it can't be its own drop target;
     * mousePressed and setDrop when leaving reset it.
     */
    protected boolean hasInitModeDrop = false;
    protected boolean showDragJump = true;
    /**
     * Pointer offset inside the object when the drag began, so the drag preview keeps the same
     * relative position.
     */
    protected int deltaXDrag, deltaYDrag;

    protected boolean usePopupMenu = true;

    public void initData(Hashtable attrs, PanelApplet myApplet)
      {
      this.myApplet = myApplet;
      addRepaintListener(this) ;
      // A non-numeric value makes Integer.parseInt throw NumberFormatException; a missing one
      // falls back to 2 pixels.
      if (attrs.get("height") != null)
        myHeight = Integer.parseInt((String)attrs.get("height"));
      else
        myHeight = 2;
      if (attrs.get("width") != null)
	myWidth = Integer.parseInt((String)attrs.get("width"));
      else
        myWidth = 2;
      // Integer division splits the height, so a height of 5 gives ascent 2 and descent 2.
      myAscent=myHeight/2;
      myDescent=myHeight/2;

      useDragNDrop = Parameters.getParameter(this,"useDragNDrop",useDragNDrop);
      usePopupMenu = Parameters.getParameter(this,"usePopupMenu",usePopupMenu);
      showDragJump = Parameters.getParameter(this,"showDragJump",showDragJump);
      // The dnd parameter overrides the flag read above. Any other non-empty value also enables
      // drag and drop and becomes the content type, which the contentType parameter below can
      // still override.
      String param = getParameter("dnd");
      if(param != null) {
        if (param.toLowerCase().equals("false"))
	  useDragNDrop = false; // No Drag&Drop
        else
	  if (param.toLowerCase().equals("true"))
	    useDragNDrop = true;
	  else {
	    if (param.length() > 0)
	      {
	      useDragNDrop = true;
	      contentType = param;
	      }
	    }
        }
      contentType = Parameters.getParameter(this,"contentType", contentType);
      // Base initialisation runs only after size and content settings are fixed, then myInit1
      // completes setup.
      super.init();
      myInit1();
      }

    public void myInit()
      {
      myInit2(); 
      }

    public boolean isShowing()
      {
      return true;
      }

    public void validate(Graphics g) // any object that wants its own graphic buffer
      {
      redraw();
      }

    public void paint(Graphics g, boolean buffered, boolean isSelected) // Standardisation of painting inside panel
      {
      draw(g, true); 
      }

    public void drawAt(Graphics g, int x, int y, Component observer, boolean buffered, boolean isSelected)
      {  
      drawAt(g, x, y, true);
      }

    public void draw(Graphics g, boolean buffered)
      {  
      drawAt(g, 0, 0, buffered);
      }

    public void drawAt(Graphics g, int x, int y, boolean buffered)
      {
      // Double buffer
      if (buffered)
        {
        if (old_W != myWidth || old_H != myHeight)
          {
          // Clamped to at least 1 pixel so the image is never requested with a zero or negative
          // size.
          myWidth = Math.max(1,myWidth);
          myHeight = Math.max(1,myHeight);
          OffI = myApplet.createImage(myWidth, myHeight);
          OffG = OffI.getGraphics();
          old_W = myWidth;
          old_H = myHeight;
          modified = true;
          }
        // Unmodified content reuses the last buffered image without repainting it.
        if (modified)
          {
	  OffG.setColor(bgColor);
	  OffG.fillRect(0, 0, myWidth, myHeight);
	  paint(OffG);  
	  }
	g.drawImage(OffI,x,y,myApplet);
	}
      else
        if (x == 0 && y == 0)
	  paint(g);  
        else
	  {
	  // Shifts the origin so paint can draw at 0,0, then shifts back so the caller's Graphics ends
	  // up unchanged.
	  g.translate(x,y);
          paint(g);  
	  g.translate(-x,-y);
	  }
      modified = false;
      }

    public void mousePressed(MouseEvent event) 
      {     
      // A sleeping calculator ignores presses, including the drag-state reset below.
      if (sleep)
        return;
        
      hasInitModeDrop = false;
      String menubarPage = getParameter("menubar_page");
      String menubarName = getParameter("menubar_name");
      // Only when both menubar parameters are set is that menubar object told to clean its popup.
      if (menubarPage != null && menubarName != null)
        Pack.sendMessage( myPage, myMagic, myName, 
                        menubarPage,  myMagic, menubarName, "cleanPopup", null);
      }

    public void mouseReleased(MouseEvent event) {};

    public void mouseClicked(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event) {}

    public void mouseDragged(MouseEvent event) {}

    public void mouseMoved(MouseEvent event) {}

    // Interface MediaObject
    public int getHeight()
      {
      return myHeight;
      }
 
    public int getWidth()
      {
      return myWidth;
      }

    public int getAscent()
      {
      return myAscent;
      }

    public int getDescent()
      {
      return myDescent;
      }

    // Interface MediaDnD
    public boolean isDrop(MouseEvent event)
      {
      if (!useDragNDrop)
        return false;
      // The first call of a drag copies the content to the drag clipboard and records the pointer
      // offset; later calls only return true.
      if (hasInitModeDrop == false)
        {
        hasInitModeDrop = true;
        setDnDClipboard();
        if(event != null)
	  {
	  deltaXDrag = event.getX();
	  deltaYDrag = event.getY();
	  }
        }
      return true;
      }
  
    public void setDrop(String page, String from, boolean entering)
      {
      if (!entering)
        hasInitModeDrop = false;
      }
  
    public void drawDragSelection(Graphics g, int x, int y, boolean entering, Component observer) 
      {
      Dimension d = observer.size();

      g.setFont(myFont);
      FontMetrics fm = g.getFontMetrics();

      String dis = display;
      // A trailing "." is dropped for the preview, so "12." shows as "12".
      if (dis.endsWith("."))
        dis = dis.substring(0, dis.length() - 1);

      int l = fm.stringWidth(dis);
      // Show in same situation than in drop 
      int x1 = x - deltaXDrag + (width-leftMargin-l);
      int y1 = y - deltaYDrag + ((height+fntHeight)/2);

      g.setColor(Color.black);
      if (x1 >= 0 && x1 + l < d.width &&
          y1 - fm.getAscent() >= 0 && y1 + fm.getDescent() < d.height)
        g.drawString(dis, x1, y1);
        
      }
  
    public boolean isDragTarget()
      {
      String type = Pack.getDnDClipboardType();
      // Accepts only the ansed, text and string clipboard types, and not while this calculator's
      // own drag is active.
      return(useDragNDrop && !hasInitModeDrop && type !=null && 
            (type.equals("ansed") || type.equals("text")
          || type.equals("string")));
      }
  
    public void setDrag(String page, String from, boolean entering)
      {
      if (entering)
        {
        isBold = true;
        oldDisplay = display;
        String type = Pack.getDnDClipboardType();
        // An ansed payload is formatted from its double; any other payload uses its trimmed text.
        if (type != null &&  type.equals("ansed"))
          display = doubleToString(Pack.getDnDClipboardDouble());
        else
          display = Pack.getDnDClipboardText().trim();
        // Commas are removed and a "." is appended if there is none, so "1,234" previews as
        // "1234.".
        display = MediaTools.removeAllCommas(display);
        if (display.indexOf(".") == -1)
          display += ".";
        }
      // Leaving restores the saved text, but only if a preview was shown.
      if (!entering && oldDisplay != null)
        {
        isBold = false;
        display = oldDisplay;
        oldDisplay = null;
        }
      repaint();
      }
  
    public void mouseDragMove(MouseEvent event)
      {
      }
  
    public void mouseDragDrop(MouseEvent event)
      {
      isBold = false;
      // The previewed text is the value pasted. Clearing oldDisplay means a later leave does not
      // undo the drop.
      parser.paste(display);
      oldDisplay = null;
      repaint();
      }

    public String doubleToString(double d)
      {
      // Integer-valued doubles lose their fraction: 3.0 gives "3", 2.5 gives "2.5". Values outside
      // int range fail the comparison, so they keep the double form.
      if ((int)d == d)
        return String.valueOf((int)d);
      return String.valueOf(d);
      }

    public void setDnDClipboard() 
      {
      setDnDClipboard(
        getContentType(true), 
	getContentDouble(true), 
	getContentText(true), 
	getContentObject(true));
      }

    public void copyClipboard() 
      {
      setClipboard(
        getContentType(true), 
	getContentDouble(true), 
	getContentText(true), 
	getContentObject(true));
      }

    public double getContentDouble(boolean content)
      {
      // Commas are removed first, and "12." parses to 12.0. A display that isn't numeric makes
      // this throw NumberFormatException.
      return (new Double(MediaTools.removeAllCommas(display))).doubleValue();
      }

    public String getContentText(boolean content)
      {
      String s;
      if (display.endsWith("."))
        s = display.substring(0, display.length() - 1);
      else
        s = display;
      return s;
      }

    public Object getContentObject(boolean content)
      {
      return getContentText(content);
      }

    public String getContentType(boolean content)
      {
      return contentType;
      }

    public void pasteClipboard(String type, double da, String ta, Object oa)
      {
      // Only content of this calculator's own type is pasted, and only its numeric value da is
      // used, so 3 arrives as "3.0".
      if ( type !=null && type.equals(contentType))
        {
        display = String.valueOf(da);
        parser.paste(display);
        }
      }

    public void onEvent(int number) 
      {
      }

    public boolean lostCursor()
      {
      // Gaining or losing the panel cursor is handled as a focus change with no event.
      focusLost(null);
      return true;
      }

    public boolean gainedCursor()
      {
      focusGained(null);
      return true;
      }

    public boolean isResizable()
      {
      return false;
      }

    public void repaintAsked(RepaintEvent event)
      {
      modified = true;
      }

    public void repaintMe(MediaObjectInterface reference) 
      {
      }

    public String getText() 
      {
      return "";
      }

    public void setModified(boolean modify)
      {
      modified = modify;
      }  
  
    public boolean isModified()
      {
      return modified;
      }  
  
    public boolean isEditable()
      {
      return true;
      }

    public String getAnswerFeedback()
      {
      return null;
      }

    public String getAnswer()
      {
      return display;
      }

    public void setAnswer(String answer)
      {
      }

    public boolean isContentModified()
      {
      return false;
      }

    public void sleep()
      {
      sleep = true;
      notifyRepaintListener();
      }
  
    public void wakeUp()
      {
      sleep = false;
      notifyRepaintListener();
      }
  
    public void mouseMovedNoFocus(MouseEvent event)
      {
      mouseMoved(event);
      }

    public boolean requestTAB()
      {
      return false;
      }

    public Point getAnchor()
      {
      return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
      }


  public void rcptMessage(String src_page, String src_magic, String src_obj, 
			  String action, Object value, Vector v)
      {
      // The base class handles every message first. The tutorial forwarding below runs only when
      // awake, in tutorial mode and hosted by a MediaTabed.
      super.rcptMessage(src_page, src_magic, src_obj, action, value, v);
      if (action.equals("sendEvent") || action.equals("sendExpressionToCalculator"))
        {
        if (sleep)
          return;
      
        if (inTutorial == false)
          return;

        if (! (myApplet instanceof MediaTabed))
          return;

        // Erase from previous figure
        redraw();
        // redraw comes before the event is forwarded and modified is set, so the next buffered
        // draw repaints.
        modified = true;

        if (action.equals("sendEvent"))
          {
          // For sendEvent the value must be an Integer or the cast throws ClassCastException.
          int event = ((Integer)value).intValue();
          ((MediaTabed)myApplet).setEventTutorial(event);
          }

        ((MediaTabed)myApplet).tutorialSheet();
        ((MediaTabed)myApplet).repaintMe(this);
        }  
      }
      
    public void requestFocus()
      {
      super.requestFocus();
      // A PanelPage2 host is also told which object now has focus.
      if (myApplet instanceof PanelPage2)
        ((PanelPage2)myApplet).requestFocus(this);
      }

    public String getMenu(MouseEvent e)
      {
      String menu = "";
      if(usePopupMenu)
	menu = "copy,Copy,paste,Paste";
      return menu;
      }

    public void doMenuAction(String action)
      {
      if(action != null)
	{
	// Actions other than copy and paste are ignored.
	if(action.equals("copy"))
	  copyClipboard();
       else 
	  if (action.equals("paste"))
	    pasteClipboard();
        }
      }

    public boolean hasContentChanged()
      {
      return false;
      }

    public String getDisplayExp()
	{
	return displayExp;
	}

    }
