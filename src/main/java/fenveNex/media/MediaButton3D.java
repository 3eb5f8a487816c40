package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/** The MediaButton3D class creates an image button. The pressing of a button
(mousePressed & mouseReleased) causes evaluation of the function <i>action=</i>.
With the optional parameter <i>popupWhenDisabled=</i>, 
pressing the disabled button sends a <i>putFront</i> message to that object.
*/

public class MediaButton3D extends PanelApplet
implements MediaObjectInterface, Messages {

  /**
   * These defaults are shared by every button. The image is placed DeltaImage pixels to the left
   * of the label text.
   */
  protected static Color DefaultFgColor = Color.black;
  protected static Color DefaultBgColor = Color.white;
  protected static int DefaultFontSize = 12;
  protected static int DeltaImage = 5;
  
  protected PanelApplet myApplet;
  protected int width = 200, height = 20;
  protected Image offImage;
  protected Graphics offGraphics;
  protected boolean modified = false;
  protected boolean initDone = false;
  protected String form;
  /**
   * The button starts disabled and only responds after an "enable" message.
   */
  protected boolean isDisabled = true;  //parte disabilitato
  protected boolean sleep = false;
  protected Color fgColor;
  protected Color bgColor;
  protected Color bgColorSelected;
  protected Color borderColor;
  protected Color borderColorSelected;
  protected Color borderColorSleep;
  protected Color bgColorSleep;
  
  protected Color lightColor = Color.white;
  protected Color darkColor = Color.gray;
  protected boolean mouseIn = false;
  protected boolean mousePressed = false;
  protected boolean mouseWasPressed = false;

  protected String nameDisplay;   // per le traduzioni
  protected int fntHeight;
  protected int fntWidth;
  protected Font fnt;
  protected String action;
  protected String depth;
  protected Image image_black;
  protected Image image_black_over;
  protected Image image_gray;
  protected String popupWhenDisabled;

  
  /**
   * In drawButton, style 2 draws only the centered image, and style 3 draws a filled and bordered
   * box behind it. Any other value draws the bevelled label layout.
   */
  protected int style = 2;   // 2=immagine applet, 3= immagine stile calculator
  
  

/** 
  <i><pre>
  medianame=name,representative of the object
  nameinstance=name, alternative to medianame
  form=page,representative of the page
  magic=type,magic word that identifies documents from a same source
  page=type,unique identifier inside a source
  cache=type,session identifier
  width=number,width in pixels
  height=number,height in pixels
  action=data, function evaluated when the button is released
  popupWhenDisabled=destination, object brought to front when the disabled button is pressed
  style=2-3, 3 draws a button 2D style like the calculator
  fontSize=number,height of the characters, optional
  fgcolor=#9999cc,foreground color of the text
  bgcolor=#9999cc,background color
  bgColorSelected=#9999cc, background color when the mouse is over
  borderColor=#9999cc, color of the border
  borderColorSelected=#9999cc, border colour when the mouse is over
  borderColorSleep=#9999cc, border colour when in the sleep state
  bgColorSleep=#9999cc, background colour in the sleep state
  </pre>
  </i>
*/
  public void initData(Hashtable params, PanelApplet myapplet) {
    this.myApplet = myapplet;
    form = getParameter("form");
    myMagic = getParameter("magic");
    myPage = getParameter("page");
    myCache = getParameter("cache");

    addRepaintListener(this);

    // A missing medianame falls back to RECALL, but only when nameinstance is also missing.
    if(params.get("medianame") != null) {
      setName((String)params.get("medianame"));
    } else
      if(params.get("nameinstance") == null)
        setName((String)params.get("RECALL"));
    
    setParameter("name",myName);

    // A value that does not parse falls back to the default size of 200x20.
    if(params.get("width") != null) {
      try {
        width = Integer.parseInt((String)params.get("width"));
      } catch(Exception e) {
        width = 200;
      }
    }
    
    if(params.get("height") != null) {
      try {
        height = Integer.parseInt((String)params.get("height"));
      } catch(Exception e) {
        height = 20;
      }
    }
    
    fntHeight = Parameters.getParameter(this,"fontSize",DefaultFontSize);
    bgColor = Parameters.getParameter(this,"bgcolor",DefaultBgColor);
    // The selected and sleep colors default to their current values, which are null unless set.
    // They are only used by style 3.
    bgColorSelected = Parameters.getParameter(this,"bgColorSelected",bgColorSelected);
    fgColor = Parameters.getParameter(this,"fgcolor",DefaultFgColor);
    borderColor = Parameters.getParameter(this,"borderColor",borderColor);
    borderColorSelected = Parameters.getParameter(this,"borderColorSelected",borderColorSelected);
    borderColorSleep = Parameters.getParameter(this,"borderColorSleep",borderColorSleep);
    bgColorSleep = Parameters.getParameter(this,"bgColorSleep",bgColorSleep);
    style = Parameters.getParameter(this,"style",style);

    nameDisplay = myName;
    // Only the text after the first "_" is looked up for display, e.g. "menubottom_PT" is looked
    // up as "PT".
    if(myName.indexOf("_") >= 0) {
      nameDisplay =  myName.substring(myName.indexOf("_")+1);
    }
    nameDisplay = Text.getText().readHashtable(nameDisplay);

    fnt = new Font(Pack.defaultFont,Font.PLAIN,fntHeight);

    action = Parameters.getParameter(this,"action","");
    popupWhenDisabled = Parameters.getParameter(this,"popupWhenDisabled","");
    
    DefineImageBut def1;
    def1 = new DefineImageBut(myApplet);
    image_black = DefineImageBut.image[def1.button_calculator];
    image_gray = DefineImageBut.image[def1.button_calculator_gray];
    image_black_over = DefineImageBut.image[def1.button_calculator_over];
    // These two names swap the default calculator images for their own set.
    if(myName.equals("menubottom_PT")) {
      image_black = DefineImageBut.image[def1.button_PT];
      image_gray = DefineImageBut.image[def1.button_PT_gray];
      image_black_over = DefineImageBut.image[def1.button_PT_over];      
    } else if(myName.equals("menubottom_formula")) {
      image_black = DefineImageBut.image[def1.button_formula];
      image_gray = DefineImageBut.image[def1.button_formula_gray];
      image_black_over = DefineImageBut.image[def1.button_formula_over];      
    }
    
    // Registers the button so messages such as enable, disable, sleep and wakeUp can reach it.
    Pack.setObject(myPage,myMagic,myName,myCache,this);
  }
  
/** Object managed by panel */
  public Dimension size() {
    return new Dimension(width,height);
  }

/** Object managed by panel */
  public int getHeight() {
    return height;
  }
  
/** Object managed by panel */
  public int getWidth() {
    return width;
  }

/** Object managed by panel */
  public int getAscent() {
    // Ascent and descent each return half the height, so the button sits centered on the text
    // baseline. With an odd height such as 21, the two halves add up to 20.
    return height/2;
  }
  
/** Object managed by panel */
  public int getDescent() {
    return height/2;
  }
  
/*
* Initialization operations
*/
  private synchronized void _init(Graphics g) {
    init();
  }

/** Object managed by panel */

  public void validate(Graphics g) {
    if(!initDone) { 
      _init(g); 
      initDone = true;
    }
  }
/** Object managed by panel */

  public void paint(Graphics g,boolean isThread,boolean isFront) {
    drawAt(g,0,0,true);
  }

/** Object managed by panel */
  public void drawAt(Graphics g,int x,int y,Component c,boolean isThread,boolean isFront) {
    drawAt(g, x, y,true);
  }
  
/** Object managed by panel */
  public void draw(Graphics g,boolean backstore) {
    drawAt(g,0,0,backstore);
  }
  
/** Object managed by panel */
  public void drawAt(Graphics g,int x,int y,boolean edit) {
    // The off-screen copy is rebuilt only when something has changed or none exists yet. The
    // edit=false path draws straight onto g, shifting it by x,y and shifting it back afterwards.
    if(edit) {
      if(modified || offImage == null) {
        offImage = myApplet.createImage(width,height);
        offGraphics = offImage.getGraphics();
        drawButton(offGraphics);
      }
      g.drawImage(offImage,x,y,myApplet);
    }
    else {
      g.translate(x,y);
      drawButton(g);
      g.translate(-x,-y);
    }
    modified = false;
  }

  protected void drawButton(Graphics g) {
    Image bi;
    // The gray image is used whenever the button is disabled or asleep.
    bi = (!isDisabled && !sleep) ?image_black :image_gray ;
    int bi_width = bi.getWidth(this);
    int bi_height = bi.getHeight(this);
    int sw = size().width;
    int sh = size().height;
    Color brd;
    Color bck;
  
    if (style == 2) {
      // A pressed button draws its image shifted by 1 pixel, which gives a pushed-in look.
      g.drawImage(bi, (sw-bi_width)/2 + (mousePressed?1:0),
                    (sh-bi_height)/2 + (mousePressed?1:0)-1, null);
      
      return;
    }
    
    if (style == 3) {
      if(!isDisabled && !sleep) {
        if(mouseIn) {
          bi = image_black_over;
          brd = borderColorSelected;
          bck = bgColorSelected;
        }
        else {
          brd = borderColor;
          bck = bgColor;
        }
      }
      else {
        brd = borderColorSleep;
        bck = bgColorSleep;
      }
      g.setColor(bck);
      // The box starts 7 pixels from the left and 1 from the top, and leaves 5 pixels on the right
      // and 4 at the bottom. For a 200x20 button the box is 188x15.
      g.fillRect(7,1,sw-7-5,sh-1-4);
      g.setColor(brd);
      g.drawRect(7,1,sw-7-5,sh-1-4);

      g.drawImage(bi, (sw-bi_width)/2 + (mousePressed?2:1),
                    (sh-bi_height)/2 + (mousePressed?1:0),null);
      
      return;
    }
   
    g.setFont(fnt);

// If only icon..
    nameDisplay = "";  //commento questa riga per far vedere la scritta

    if(fntWidth == 0) {
      fntWidth = g.getFontMetrics().stringWidth(nameDisplay);
    }
  
    g.setColor(bgColor);
    g.fillRect(0,0,sw,sh);
    g.setColor(isDisabled || sleep ?Color.gray :fgColor);

    // Centers the image and the text as one block. For example, with sw=200, an empty label,
    // DeltaImage=5 and a 16-pixel image, tx=(200-0-5-16)/2=89.
    int tx = (sw-fntWidth-DeltaImage-bi_width)/2 + (mousePressed?1:0);
    int ty = (sh+fntHeight)/2 -1 - (fntHeight==12 ?0 :1) + (mousePressed?1:0);

    g.drawImage(bi,tx,(sh-bi_height)/2 + (mousePressed?1:0),null);
    g.drawString(nameDisplay,tx+DeltaImage+bi_width,ty);
  
    // The bevel is drawn only on hover. Pressing swaps the light and dark edges so the button
    // looks sunk.
    if(mouseIn) {
      g.drawRect(0,0,sw-1,sh-1);
      if(mousePressed) {
        g.setColor(lightColor);
        g.drawLine(1,sh-2,sw-2,sh-2);
        g.drawLine(sw-2,1,sw-2,sh-2);
        g.setColor(darkColor);
        g.drawLine(1,1,sw-2,1);
        g.drawLine(1,1,1,sh-2);
      }
      else {
        g.setColor(lightColor);
        g.drawLine(1,1,sw-2,1);
        g.drawLine(1,1,1,sh-2);
        g.setColor(darkColor);
        g.drawLine(1,sh-2,sw-2,sh-2);
        g.drawLine(sw-2,1,sw-2,sh-2);
      }
    }
  }
  
  
/** Object managed by panel */
  public void keyTyped(KeyEvent ke) {
    if(!initDone) return;
    notifyRepaintListener();
  }
  
/** Object managed by panel */
  public void keyPressed(KeyEvent ke) {
    if(!initDone) return;
    // Key codes 9 and 14 return without asking for a repaint.
    if(ke.getKeyCode() == KeyEvent.VK_TAB || 
       ke.getKeyCode() == 14) return;
  
    notifyRepaintListener();
  }
  
/** Object managed by panel */
  public void keyReleased(KeyEvent ke) {
    if(!initDone) return;
    notifyRepaintListener();
  }
/** Object managed by panel */
  public void mouseEntered(MouseEvent me) {
    if(!initDone) return;
    if ( !isDisabled && !sleep ) {
      // Coming back in while the mouse button is still held down restores the pressed look.
      mousePressed = mouseWasPressed;
      mouseIn = true;
      setModified(true);
      notifyRepaintListener();
    }

  }

/** Object managed by panel */
  public void mouseExited(MouseEvent me) {
    if(!initDone) return;
    if ( !isDisabled && !sleep ) {
      mouseIn = false;
      mousePressed = false;
      setModified(true);
      notifyRepaintListener();
    }
  }
  
/** Object managed by panel: when the button is disabled, the object named by
popupWhenDisabled is brought to front */
  public void mousePressed(MouseEvent me) {
    if(!initDone) return;
    if (!isDisabled && !sleep && mouseIn) {
      mousePressed = true;
      mouseWasPressed = true;
      setModified(true);
      notifyRepaintListener();
    } else if (initDone && isDisabled && popupWhenDisabled!=null && 
               popupWhenDisabled.length()>0 && "item".equals(depth)) {
      new Hashtable<String,String>();
      Pack.sendMessage(myPage,myMagic,popupWhenDisabled,myPage,myMagic,myApplet.myName,"putFront","on");
    }
  }
/** Object managed by panel */
  public void mouseClicked(MouseEvent me) {
    if(!initDone) return;
    if (!isDisabled && !sleep && mouseIn) {
      notifyRepaintListener();
    }
  }
/** Object managed by panel: the action is evaluated */
  public void mouseReleased(MouseEvent me) {
    // The action runs only when the mouse is released over the button, so dragging off the button
    // cancels it. The pressed state is cleared even if the mouse is outside.
    if(!initDone) return;
    if(!isDisabled && !sleep) {
      mousePressed = false;
      mouseWasPressed = false;
      if (mouseIn) {
        setModified(true);
        if (action != null && action.length() > 0) {
          Parser.eval(myPage,myMagic,myName,action);
        }
        notifyRepaintListener();
      }
    }
  }
  
/** Object managed by panel */
  public void mouseMoved(MouseEvent me) {
    if(!initDone) return;  
    if (!isDisabled && !sleep && mouseIn) {
      notifyRepaintListener();
    }
  }
/** Object managed by panel */
  public void mouseDragged(MouseEvent me) {
if(!initDone) return;
    notifyRepaintListener();
  }
  
/** Object managed by panel */
  public void copyClipboard() {
  }
/** Object managed by panel */
  public void cutClipboard() {
  }
/** Object managed by panel */
  public void pasteClipboard(String row,double page,String type,Object obj) {
  }
/** Object managed by panel */
  public void onEvent(int event) {
  }
/** Object managed by panel */
  public boolean lostCursor() {
    // focus lost
    repaint();
    return true;
  }
/** Object managed by panel */
  public boolean gainedCursor() {
    // focus gained
    repaint();
    if(isDisabled) return false;
    return true;
  }
/** Object managed by panel */
  public boolean isResizable() {
    return false;
  }
/** Object managed by panel */
  public void resize(int width, int height) {
  }
/** Object managed by panel */
  public void repaintAsked(RepaintEvent evt) {
    modified = true;
  }
/** Object managed by panel */
  public void repaintMe(MediaObjectInterface mo) {
  }

/** Object managed by panel */
  public String getText() {
    return "<object name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+width+" height="+height+" medianame="+myName+"></object>";
  }
/** Object managed by panel */
  public String toString() {
    return "MediaInputSubmit[name="+myName+",width="+width+",height="+height+"]";
  }
/** Object managed by panel */
  public void setModified(boolean m) {
    modified = true;
  }
/** Object managed by panel */
  public boolean isModified() {
    return modified;
  }
/** Object managed by panel */
  public boolean isEditable() {
    return true;
  }
/** Object managed by panel */
  public String getAnswerFeedback() {
    return null;
  }
/** Object managed by panel */
  public String getAnswer() {
    return "";
  }
/** Object managed by panel */
  public void setAnswer(String a) {
  }
/** Object managed by panel */
  public boolean isContentModified() {
    return false;
  }
/** Object managed by panel */
  public void sleep() {
  }
/** Object managed by panel */
  public void wakeUp() {
  }
/** Special method that manages the position of the mouse even with the focus in another component. */
  public void mouseMovedNoFocus(MouseEvent e) {
    mouseMoved(e);
  }

/** Enables or disables the button. */
  public void enable(boolean b) {
    // Changes the state and repaints only when the state actually flips. Here b means enabled and
    // isDisabled holds the opposite.
    if(isDisabled == b) {
      isDisabled = !b;
      notifyRepaintListener();
    }
  }

/** Object managed by panel */
  public boolean requestTAB() {
    return false;
  }


  public void destroy() {
  }

/** Receiver of messages: commands enable and disable */
  public void rcptMessage(String page,String magic,String name,String command,Object parameter,Vector par) {

    // Operations with button specific
  
    if(command.equals("enable")) {
       enable(true);
       // An optional first element of the parameter replaces the action that a release will
       // evaluate.
       if(parameter != null && parameter instanceof Vector && ((Vector)parameter).size() > 0)
         action = (String)((Vector)parameter).elementAt(0);
    }
    
    if(command.equals("disable") || command.equals("disableBottomBar")) {
       // depth must be set before enable(false) so the popupWhenDisabled check in mousePressed
       // sees it.
       if(parameter != null && parameter instanceof Vector && ((Vector)parameter).size() > 0)
         depth = (String)((Vector)parameter).elementAt(0);
       enable(false);
       notifyRepaintListener();      
    }

// PUT TO SLEEP
    if(command.equals("sleep")) {
      sleep = true;
      notifyRepaintListener();
    } 

// WAKE FROM SLEEP
    if(command.equals("wakeUp")) {
      sleep = false;
      notifyRepaintListener();
    } 
  }
  
/** Object managed by panel */
  public boolean hasContentChanged() {
    return false;
  }
/** Object managed by panel */ 
  public boolean isBusy() {
    return false;
  }
/** Object managed by panel */
  public Point getAnchor() {
    // A MAX_VALUE point means the button has no anchor.
    return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
  }

}
