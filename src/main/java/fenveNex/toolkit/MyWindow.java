package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

  /** Window is a class for an inner window, it allows to display a message with an optional
      title, links and buttons. */
public class MyWindow
{
  /** depth of the shadow of the window */
  protected static int Shadow      =  2;
  /** size of the button use to quit the window */
  protected static int SIZE_BUTTON = 11;

  /** left border of the window */
  static public   int BorderLeft   = 20;
  /** top border of the window */
  static public   int BorderTop    = 10;
  /** space between the title of the window and the border */
  static public   int BorderTopTitle = 3;
  /** minimum distance of the window from the top */
  protected static int minYPos     =  2;
  /** space between the line (1 means continus writing without space) */
  static public double SpaceLine   = 1.2;

  /** horizontal space between the beginning of the text of the button and its border */
  protected static int SpaceButton = 8;

  /** yellow color used to paint the background of the window */
  protected Color YellowColor= new Color(255, 255, 204);
  /** light color used for the top and left border of the title bar */
  protected Color bgColor    = Color.white;
  /** black color use for text */
  protected Color writeColor = Color.black;
  /** blue color use for link keyWord */
  protected Color linkColor  = Color.blue;
  /** red color use when moving the mouse on links*/
  protected Color linkSelectColor = Color.red;

  /** position on x-axis of the mouse */
  protected int    xMouse;
  /** position on y-axis of the mouse */
  protected int    yMouse;
  /** indicate the previous state of the mouse */
  protected boolean mouseWasDown;
  /** indicate if the mouse is moving on the button i.e. if the button is gray */
  protected boolean mouseOnButton;

  /** indicate wether to dsplay the window */
  protected boolean isVisible = false;

  /** horizontal position of the window */
  protected int xPos;
  /** vertical position of the window */
  protected int yPos;
  /** height of the window */
  protected int heightBox;
  /** width of the window */
  protected int widthBox;

  /** elementH is the space between two Lines */
  protected int ELEMENTH;
  /** the height of the title */
  protected int titleHeight;
  /** where to send the events from this class */
  protected Applet myObserver;
  /** the panel where the window will be */
  protected Panel myPanel;
  /** offscreen graphics buffer */
  protected Graphics offGraphics;
  /** height of the font */
  protected int  fntHeight;
  /** maximum height of the window */
  protected int maxHeight;

  /** window's title */
  protected String    title;
  /** text to display in the window */
  protected Vector    text;
  /** link in the window */
  protected Vector links;
  /** buttons in the window if any */
  protected Vector    buttonsString;     // in order to build the real button
  /** buttons Panel in the window if any */
  protected Vector    buttonsPanel;     // in order to build the real button
  /** Properties of the buttons */
  protected Vector    buttonsProp;      // specific properties of the buttons
  /** buttons in the window if any */
  public Vector    buttons;     // in order to access the button by button()

  /** width of the button of the window */
  protected int wButton;
  /** number of lines with buttons */
  protected int nbLinesWithButton;
  /** cache given when the buttons are registered */
  protected String cache;

  /** indicate wether the mouse is in the window */
  protected boolean mouseIn = true;
  /** indicate that it's the fisrt paint since a new text arrived <I>(or the fisrt time at all)</I> */
  protected boolean firstPaint = true;

  /** current active link or null */
  protected Link activeLink;
  /**  Normal cursor : what's used when cursor is not over a link */
  protected Cursor normalCursor;
  /** used when cursor is over a link */
  protected Cursor handCursor;

  /** do we need to remove the window if the user click outside of it */
  protected boolean killOnClick = false;


  /** constructs the window and set the title, <B><I>text</I></B> and <B><I>cache</I></B> */
  public MyWindow(Applet _myObserver, Panel _myPanel,
                  Graphics _offGraphics,
                  String _title, String stringText,
                  int _fntHeight, int _maxHeight, String _cache)
  {

    // Events from this window, button registrations and link messages go to myObserver, which is
    // also cast to SimpleButtonListener and PanelApplet further on, so it has to implement both.
    myObserver = _myObserver;
    myPanel = _myPanel;
    offGraphics = _offGraphics;

    if (_title == null) _title = "";
    title = _title;
    fntHeight = _fntHeight;
    maxHeight = _maxHeight;

    mouseOnButton = false;
    mouseWasDown = false;
    text = new Vector();
    links = new Vector();
    buttons = new Vector();;
    buttonsPanel = new Vector();;
    buttonsString = new Vector();;
    buttonsProp = new Vector();;

    // Text is split on '\n' into one entry per line; the tokenizer drops empty tokens, so blank
    // lines vanish and an empty string gives no lines at all.
    StringTokenizer str = new StringTokenizer(stringText,"\n");
    while (str.hasMoreTokens())
      text.addElement( str.nextToken() );

    cache = _cache;
    activeLink = null;
    mouseIn = true;
  }

  /** set to text the content of the message */
  public void newText(String stringText)
  {
    int i;
    // Links are rebuilt from the text on the next paint, because firstPaint is set again below.
    links = new Vector();
    i=0;
    // The text is first given as many entries as the new text has lines (split as in the
    // constructor), then filled by index, so no old line stays and a longer text fits.
    StringTokenizer str = new StringTokenizer(stringText,"\n");
    text.setSize(str.countTokens());
    while (str.hasMoreTokens())
      text.setElementAt( str.nextToken(), i++ );

    firstPaint = true;
  }

  /** call display(int x, int y, boolean centered, Vector menuStringh) without menu strings */
  public void display(int x, int y, boolean centered)
  { display(x, y, centered, null); }

  /** set isVisible to <I>true</I>
      recompute all the size menu, set the value of xPos and yPos
      x and y is the requested position of the window
      if <I>centered</I> is true then recalculate x and y to display the window in the middle of the screen */
  public void display(int x, int y, boolean centered, Vector menuStringh)
  {
    int i;

    mouseIn = true;
    activeLink = null;
    // Button and link lists are rebuilt, since width(..., true) below appends to buttonsString and
    // buttonsProp while measuring.
    links = new Vector();
    buttons = new Vector();;
    buttonsString = new Vector();;
    buttonsProp = new Vector();;
    buttonsPanel = new Vector();
    nbLinesWithButton = 0;

    // The requested position is shifted up-left by a quarter of the border, so with BorderLeft 20
    // and BorderTop 10, x=100, y=50 gives xPos 95, yPos 48.
    xPos = Math.max(0,x-BorderLeft/4);
    yPos = Math.max(0,y-BorderTop/4);

    // Measuring with addToLength true also records buttons and counts nbLinesWithButton, which the
    // height formula below uses.
    widthBox  = width(title, true);
    if (menuStringh != null)
      for (i=0; i<menuStringh.size();i++)
        widthBox = Math.max(widthBox, width( (String)menuStringh.elementAt(i), true) );

    for (i=0; i<text.size();i++)
      widthBox = Math.max(widthBox, width( (String)text.elementAt(i), true) );

    widthBox  += BorderLeft*2;
    // Caps the width at the panel width plus twice BorderTop.
    widthBox  = Math.min(widthBox,  myPanel.size().width+BorderTop*2);

    // With fntHeight 12 and SpaceLine 1.2, each line takes 14 pixels.
    ELEMENTH = (int)(fntHeight*SpaceLine);
    titleHeight =  (title.equals("") ? 0 : fntHeight+BorderTopTitle*2);

    // For 3 lines, one of them with buttons, and a title at fntHeight 12: 14*4 + 20 + 18 = 94,
    // then 98 after the shadow is added.
    heightBox = ELEMENTH*(text.size()+nbLinesWithButton)+BorderTop*2+titleHeight;
    widthBox  += Shadow+2;
    heightBox += Shadow+2;

    if (centered)     // center the message
    {
      xPos = (myPanel.size().width-widthBox)/2;
      yPos = (myPanel.size().height-heightBox)/2;
    }

    // Clamping order matters: the box is first pushed left to fit, and if it is still wider than
    // the panel it is pinned at 0 and shrunk to the panel width.
    if (xPos+widthBox > myPanel.size().width)
      xPos = myPanel.size().width-widthBox;
    if (xPos < 0)
    {
      xPos = 0;
      widthBox = myPanel.size().width;
    }
    if (yPos+heightBox > maxHeight)
      yPos = maxHeight-heightBox;
    // The window never goes above minYPos; if it is also taller than the space allowed, its height
    // is cut and the lower part is clipped.
    if (yPos < minYPos)
    {
      if (heightBox+minYPos >  maxHeight)
        heightBox = maxHeight-minYPos;
      yPos = minYPos;
    }

    firstPaint = true;
    isVisible = true;
  }

  /** remove the window. Set isVisible to false.
      return false if the window was not visible at the beginning */
  public boolean undisplay()
  {
    boolean ret = false;
    if (isVisible)
      ret = true;
    isVisible = false;
    int i;
    // Button panels are AWT components added to myPanel, so they must be removed explicitly;
    // drawing nothing is not enough to hide them.
    for (i=0; i<buttonsPanel.size();i++)
      myPanel.remove((Panel)buttonsPanel.elementAt(i));
    return ret;
  }

  /** return the string which is between the first <I>pat</I> and its associated
      <I>'{'</I> and <I>'}'</I> in <I>str</I> */
  protected String nextBracket(String str, String pat)
  {
    int i,nb;

    // The scan starts at the opening '{' of pat, so pat is expected to end with '{'. The result
    // runs from that '{' up to but not including the matching '}'. An unmatched bracket or a
    // missing pat makes charAt go past the end of the string.
    i = str.indexOf(pat)+pat.length();
    nb = 1;
    int in = i;

    while (nb != 0 && i < str.length())
    {
      i++;
      char c = str.charAt(i);
      if (c == '{') nb++;
      if (c == '}') nb--;
    }
    return str.substring(in,i);
  }

  /** display the MyWindow */
  public void paint()
  {
    if (!isVisible)
      return;

    PanelApplet aPanel = null;

    // The outline goes first, then the two gray strips form the shadow along the bottom and right
    // edges, offset by Shadow.
    offGraphics.setColor(Color.gray);
    offGraphics.drawRect(xPos, yPos, widthBox-1-Shadow, heightBox-1-Shadow);
    offGraphics.fillRect(Shadow+xPos, heightBox-Shadow+yPos, widthBox-Shadow, Shadow);
    offGraphics.fillRect(widthBox-Shadow+xPos, Shadow+yPos, Shadow, heightBox-Shadow);

    offGraphics.setColor(YellowColor);
    offGraphics.fillRect(xPos+1, yPos+1, widthBox - Shadow-2, heightBox - Shadow-2);

    // window title
    if (!title.equals(""))  // if there's a title, write it and paint the x button
    {
      offGraphics.setColor(bgColor);
      offGraphics.drawLine(xPos+1, yPos+1, widthBox - Shadow-4+xPos+1, yPos+1);
      offGraphics.drawLine(xPos+1, yPos+1, xPos+1, titleHeight-1+yPos+1);

      offGraphics.setColor(Color.lightGray);
      offGraphics.fillRect(1+xPos+1, yPos+1+1, widthBox - Shadow-4, titleHeight-2);
      offGraphics.setColor(Color.black);
      offGraphics.drawLine(widthBox - Shadow-3+xPos+1, yPos+1, widthBox - Shadow-3+xPos+1, titleHeight-2+yPos+1);
      offGraphics.drawLine(xPos+1, titleHeight-1+yPos+1, widthBox - Shadow-3+xPos+1, titleHeight-1+yPos+1);

      offGraphics.setColor(writeColor);

      offGraphics.drawString(title,(widthBox-width(title, false) -Shadow-4)/2+xPos+1, fntHeight+BorderTopTitle/2+yPos+1);

      // These two diagonals draw the close "x" in the top-right corner of the title bar; setMouse
      // tests the same area for hits.
      offGraphics.drawLine(widthBox - Shadow-2-SIZE_BUTTON-2+xPos+1+2, (titleHeight-SIZE_BUTTON)/2+yPos+1+2,
                           widthBox - Shadow-2-SIZE_BUTTON-2+xPos+1+SIZE_BUTTON-3, (titleHeight-SIZE_BUTTON)/2+yPos+1+SIZE_BUTTON-3);
      offGraphics.drawLine(widthBox - Shadow-2-SIZE_BUTTON-2+xPos+1+SIZE_BUTTON-3, (titleHeight-SIZE_BUTTON)/2+yPos+1+2,
                           widthBox - Shadow-2-SIZE_BUTTON-2+xPos+1+2, (titleHeight-SIZE_BUTTON)/2+yPos+1+SIZE_BUTTON-3);
      if (mouseOnButton)
        offGraphics.drawRect(widthBox - Shadow-2-SIZE_BUTTON-2+xPos+1, (titleHeight-SIZE_BUTTON)/2+yPos+1,
                             SIZE_BUTTON-1, SIZE_BUTTON-1);
    }

    //  writing message in the window
    offGraphics.setColor(writeColor);

    // Starts a fraction of a line above the top border; the first increment of ELEMENTH brings the
    // first baseline down.
    int start = (int)(fntHeight*(1-SpaceLine))+BorderTop+titleHeight+yPos+1;

    int x, y;
    // 0: text, 1: after '\', 2: after \button, 3: inside \button{}, 4: after \link, 5: inside \link{}
    int mode = 0;

    y = start;
    int cBut = 0;
    boolean hasButton = false;

    for (int i=0; i<text.size(); i++)
    {
      // Delimiters are returned as tokens so that '\', '{' and '}' drive the same state machine as
      // in width().
      StringTokenizer str = new StringTokenizer((String)text.elementAt(i),"\\{}",true);

      x = xPos+BorderLeft+1;
      y += ELEMENTH;
      // A line with buttons sets hasButton, and the next line moves down an extra ELEMENTH,
      // matching the extra line height counted in display().
      if (hasButton)
      {
        y += ELEMENTH;
        hasButton = false;
      }

      while (str.hasMoreTokens())
      {
        String ws = str.nextToken();

        if (ws.equals("{"))
        {
               if (mode == 1) mode = 0;
          else if (mode == 2) mode = 3;
          else if (mode == 4) mode = 5;
        }
        else if (ws.equals("}"))
          mode = 0;
        else if (ws.equals("\\"))
          mode = 1;
        else if (mode == 3)
        {
          hasButton = true;
          Panel p;
          // Button components are created only on the first paint after display() resets the
          // lists; later paints just move the existing panels.
          if (buttonsPanel.size() != buttonsString.size()) // if this a new builk (if the text has just changed)
          {
            SimpleButton b;
            b = new SimpleButton((String)buttonsString.elementAt(cBut), -1, null, (SimpleButtonListener)myObserver,
                12, wButton);
            // The observer is registered under the button's name unless it is already registered,
            // presumably so clicks reach it.
            if (Pack.getObject(((SimpleButtonListener)myObserver).getPage(),
                ((SimpleButtonListener)myObserver).getMagic(),
                 (String)buttonsString.elementAt(cBut))
                != myObserver)
              Pack.setObject(((SimpleButtonListener)myObserver).getPage(),
                  ((SimpleButtonListener)myObserver).getMagic(),
                   (String)buttonsString.elementAt(cBut), cache, myObserver);

            p = new Panel();
            p.resize(wButton, (int)(ELEMENTH*1.5));
            p.setLayout(null);
            p.setBackground(YellowColor);
            p.add(b);
            b.resize(wButton, (int)(ELEMENTH*1.5));
            myPanel.add(p);
            buttonsPanel.addElement(p);
            buttons.addElement(b);
            if (((String)buttonsProp.elementAt(cBut)).equals("focus"))
              aPanel = b;
            if (((String)buttonsProp.elementAt(cBut)).equals("disable"))
              b.enable(false);
          }
          else
             p = (Panel)buttonsPanel.elementAt(cBut);

          // Buttons are 1.5 lines tall, so they are raised a quarter line to sit around the text
          // baseline.
          p.move(x, y-ELEMENTH/4);
          cBut++;
          x += p.size().width;
        } // if is a starting button
        else if (mode == 5)
        {
          String lName = ws.substring(ws.indexOf(",")+1);
          // Links are recorded only on the first paint so that repaints do not add duplicates; a
          // link with no ',' is drawn but cannot be clicked.
          if (firstPaint)
            if (ws.indexOf(",") != -1)
              links.addElement( new Link(x, y, width(lName, false),
                                         fntHeight, ws.substring(0, ws.indexOf(","))) );

          if (normalCursor == null)
          {
            // Cursors are created lazily here, and setMouse only changes the cursor once this has
            // happened.
            normalCursor = new Cursor(0);
            handCursor = new Cursor(12);
          }

          if (activeLink != null)
          {
            // The active link is identified by its drawn position, not by reference.
            if (x == activeLink.x && y == activeLink.y)
              offGraphics.setColor(linkSelectColor);
            else
              offGraphics.setColor(linkColor);
          }
          else
            offGraphics.setColor(linkColor);

          offGraphics.drawString(lName, x, y);

          offGraphics.setColor(writeColor);
          x += width(lName, false);
        }
        else if (mode == 1)     // keyword following a '\'
        {
               // Center and right alignment measure the first \center{ or \right{ of the line, so
               // only one of each per line is aligned correctly.
               if (ws.equals("center")) x = xPos+(widthBox-Shadow-width(nextBracket((String)text.elementAt(i), "\\center{"), false))/2;
          else if (ws.equals("right")) x = xPos+widthBox-Shadow-BorderLeft-width(nextBracket((String)text.elementAt(i), "\\right{"), false);
          else if (ws.equals("button")) mode = 2;
          else if (ws.equals("link")) mode = 4;
        }
        else                     // write the text
        {
          offGraphics.drawString(ws, x, y);
          x += width(ws, false);
        }
      } // while (str.hasMoreTokens())
    } // for (int i=0; i<text.size(); i++)

    // Validation is needed so that newly added button panels get laid out and shown.
    myPanel.validate();
    if (aPanel != null)
      aPanel.requestFocus();

    firstPaint = false;


  }

  /**
   * Also updates the mouse and hover state as a side effect.
   */
  public boolean isMouseIn(int px, int py, boolean mouseDown)
  {
    setMouse(px, py, mouseDown);
    int x = px-xPos, y = py-yPos;
    if (x > 0 && y > 0 && x < widthBox && y < heightBox)
      return true;
    else
      return false;
  }

  /** analyse the mouse gesture.
      return false if the window has to be closed */
  public boolean setMouse(int px, int py, boolean mouseDown)
  {
    if (!isVisible) return false;
    // After mouseExited, events are ignored until the mouse enters again.
    if (!mouseIn) return true;

    boolean oldMouse = mouseOnButton;

    int x = px-xPos, y = py-yPos;

    if (x > 0 && y > 0 && x < widthBox && y < heightBox)
    {
      // The close-button hit area is the drawn box widened by 2 pixels on each side, and it exists
      // only when there is a title.
      mouseOnButton =
        y > (titleHeight-SIZE_BUTTON)/2-2 && y < (titleHeight+SIZE_BUTTON)/2+2
          && x > widthBox - Shadow-2-SIZE_BUTTON-2-2
          && x < widthBox - Shadow-2+2
          && !title.equals("");

      if (mouseOnButton)
        if (mouseDown)
        {
          mouseWasDown = mouseDown;
          return false;
        }

      Link currentLink = activeLink;
      activeLink = null;
      Link ws;
      for (int l=0; l<links.size(); l++)
      {
        ws = (Link)links.elementAt(l);
        // Links are stored in panel coordinates, with y as the text baseline, so the hit box runs
        // from y-h to y.
        if (x+xPos >= ws.x && x+xPos <= ws.x+ws.w && y+yPos >= ws.y-ws.h && y+yPos <= ws.y)
          if (activeLink != ws)
            activeLink = ws;
      }

      // A link fires on release, meaning the previous event was down and this one is up, while the
      // pointer is over the link.
      if (activeLink != null && mouseWasDown == true && mouseDown == false)
      {
        Vector toSend = new Vector(2);
        String where = activeLink.link;
        String page = "";
        // A link written "page/where" is split at the first '/'; a leading '/' (index 0) does not
        // split, and the page stays empty.
        if (activeLink.link.indexOf("/") > 0)
        {
          page = activeLink.link.substring(0, activeLink.link.indexOf("/"));
          where = activeLink.link.substring(activeLink.link.indexOf("/")+1);
        }
        toSend.addElement(where);
        toSend.addElement(page);
        Pack.sendMessage(((SimpleButtonListener)myObserver).getPage(),
                         ((SimpleButtonListener)myObserver).getMagic(),
             "link", "module",
             ((SimpleButtonListener)myObserver).getMagic(),
             "net", "submitURLItem", toSend);

        activeLink = null;
      }

      // The cursor is updated and a repaint requested only when the hover or button state changed,
      // which avoids repainting on every move.
      if ((activeLink != currentLink) || (mouseDown != mouseWasDown)  // mouse has moved
          || (oldMouse != mouseOnButton))
      {
        if (normalCursor != null)
        {
          try
          {
            if (activeLink == null)
              ((PanelApplet)myObserver).setMyJdkCursor(normalCursor);
            else
              ((PanelApplet)myObserver).setMyJdkCursor(handCursor);
          }
          catch (Exception e)
          { System.out.println("MyWindow: cursor: "+e); }
        }

        myObserver.repaint();
      }

      mouseWasDown = mouseDown;
      return true; // the click is over the window
    }
    else
    {
      mouseWasDown = mouseDown;
      // A click outside closes the window only after setKillOnClick().
      if (killOnClick && mouseDown)
        return false;
      return true; // the click dosent concern this window
    }

  }

  /** you can get back to the window if you enter it again */
  public void mouseEntered(MouseEvent evt)
  { mouseIn = true; }

  /** the mouse left the window: no link is active anymore */
  public void mouseExited(MouseEvent evt)
  {
    mouseIn = false;
    activeLink = null;
  }

  /** key pressed down. Escape make the menu disapear */
  public boolean keyPressed(KeyEvent evt)
  {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)   // escape
      return false;
    return true;
  }

  /** return the number of pexel use by the string <I>str</I>.
      If addToLength is true the buttons found are recorded and the lines with buttons are counted */
  protected int width(String str, boolean addToLength)
  {
    // A null string measures 0 and records nothing.
    if (str == null) return 0;
    StringTokenizer str2 = new StringTokenizer(str,"\\{}",true);
    int i = 0;

    // 0: text, 1: after '\', 2: after \button, 3: inside \button{}, 4: after \link, 5: inside \link{}
    int mode = 0;
    int cBut = 0;

    boolean hasButton = false;

    while (str2.hasMoreTokens())
    {
      String ws = str2.nextToken();

      if (ws.equals("{"))
      {
             if (mode == 1) mode = 0;
        else if (mode == 2) mode = 3;
        else if (mode == 4) mode = 5;
      }
      else if (ws.equals("}"))
        mode = 0;
      else if (ws.equals("\\"))
        mode = 1;
      else if (mode == 3)
      {
        String stringButton = ws;
        String propButton = "";
        if (ws.indexOf(",") != -1)
        {
          stringButton = ws.substring(0, ws.indexOf(","));
          propButton = ws.substring(ws.indexOf(",")+1);
        }
        // All buttons on a line share the widest button width: the total is recomputed as wButton
        // times the count, so widening for a later button also widens the earlier ones. With
        // widths 40 and 60, the line counts 120.
        i -= wButton*cBut;
        cBut++;
        // wButton is never reset, so it only grows over the life of the window.
        wButton=Math.max(wButton,
           offGraphics.getFontMetrics(offGraphics.getFont()).stringWidth(Text.getText().tButton(stringButton))+SpaceButton*2);
        i+=wButton*cBut;
        if (addToLength)
        {
          buttonsString.addElement(stringButton);
          buttonsProp.addElement(propButton);
        }
        hasButton = true;
      }
      else if (mode == 5) i += offGraphics.getFontMetrics(offGraphics.getFont()).stringWidth(ws.substring(ws.indexOf(",")+1));
      else if (mode == 1)
      {
             if (ws.equals("button")) mode = 2;
        else if (ws.equals("link")) mode = 4;
      }
      else i += offGraphics.getFontMetrics(offGraphics.getFont()).stringWidth(ws);
     }

     // Counting happens only while recording, so measuring during paint does not inflate the line
     // count.
     if (hasButton && addToLength)
       nbLinesWithButton ++;

    return i;
  }

  /** return isVisible */
  public boolean displayed()
  { return isVisible; }

  /** return the button that fit the name */
  public SimpleButton button(String name)
  {
    int i;
    for (i=0; i<buttons.size(); i++)
      if (((SimpleButton)buttons.elementAt(i)).name().equals(name))
        return (SimpleButton)buttons.elementAt(i);
    return null;
  }

  /** set to true a boolean so it will be out even if the user don't click a button  */
  public void setKillOnClick()
  {
    killOnClick = true;
  }
}
