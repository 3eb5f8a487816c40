/*
 * Draws a square icon button that shows a still picture, raised or pressed, until it is started,
 * and then cycles through shared animation frames on its own thread. Frames are loaded once into
 * the static imgFrame array. They come from DefineImage's image table, or from GIF files fetched
 * through the BootServer kept in Pack memory when the "namePicture" parameter is set. The thread
 * in run blocks in waitForAnimation until startAnim notifies it, then repaints and advances frame
 * until stopAnim sets mode back to 0. Mouse handlers track hover and press state and report
 * "down", "up", "reload" or "semi-up" to the AnimIconListener.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class AnimIcon extends PanelApplet
                      implements Runnable, MouseListener
{
  /**
   * count wraps modulo this value in run, so it cycles 0 to 9.
   */
  static int nbCounts = 10;
  /**
   * Static, so it is shared by every icon; the GIF branch of myInit overwrites it, and run wraps
   * frame modulo it.
   */
  static int nbFrames = 7;        // Total number of images
  boolean initStage = true;
  Image offscreen;               // Our private offscreen image
  /**
   * Static: the first icon to run myInit loads the frames, and every later icon reuses them.
   */
  static Image imgFrame [] = null;               // Our images
  int width, height;             // The dimensions of the applet
  int sleepTime = 180;          // The speed of the animation - lower values
                                 //   make it go faster
  Thread animate;                // Current thread
  int frame;                     // Current picture frame
  int count;                     // Our counter
  /**
   * 0 draws the still picture and 1 draws imgFrame[frame]; waitForAnimation sets it to 1 and
   * stopAnim sets it to 0.
   */
  int mode;                      // Animation in progress?
  /**
   * Set by stopAnim while the pointer is over the icon, so the next release inside does not report
   * "reload"; mouseExited clears it.
   */
  boolean justStop = false;      // Just stop it, and wait..
  boolean inside = false;
  boolean down = false;
  String label = "Message";
  String name = "anim";
  String gifName = "";
  /**
   * Set only by the GIF branch of myInit; if either is null, paint falls back to DefineImage.image
   * at pro0 (up) or pro1 (down).
   */
  Image saticImage, saticImageDown;
  AnimIconListener observer;
  DefineImage defImg;

  protected static BootServer myLoader = null;

  public AnimIcon (AnimIconListener observer, String label, String name, boolean foo)
  {
    this.observer = observer;
    this.label = label;
    this.name = name;

    // myInit runs only when Pack.removeFix returns true for this key; otherwise no mouse listener
    // is added and no animation thread exists.
    if (Pack.removeFix ("fix0221"))
    {
      myInit ();
    }
  }

  public void myInit ()
  {
    // Because imgFrame is static, this test lets only the first call in the process load frames.
    if (AnimIcon.imgFrame == null)
    { gifName = Parameters.getParameter (this, "namePicture", gifName);
      if (gifName.equals (""))
      { AnimIcon.imgFrame = new Image [nbFrames];
        defImg = new DefineImage (this);
        for (frame = 0; frame < nbFrames; frame++)
        {
          // Frame i is taken from slot pro0 + i + 2, so 7 frames use slots pro0+2 through pro0+8.
          AnimIcon.imgFrame [frame] = DefineImage.image [DefineImage.pro0 + frame + 2];
        }
      }
      else
      { nbFrames = Parameters.getParameter (this, "nbFrames", nbFrames);
        nbFrames = 2;
        AnimIcon.imgFrame = new Image [nbFrames];
        // If no loader is stored under this key, the frame slots and both still pictures stay
        // null.
        AnimIcon.myLoader = (BootServer) Pack.getMemory ("module", "x", "module_server");
        if (AnimIcon.myLoader != null)
        { for (frame = 0; frame < nbFrames; frame++)
          { AnimIcon.imgFrame [frame] = AnimIcon.myLoader.getImage (gifName + frame+".gif");
          }                 
          saticImage = AnimIcon.myLoader.getImage (gifName+".gif");
          saticImageDown = AnimIcon.myLoader.getImage (gifName+"Down.gif");
        }
      }
    }

    // Every instance registers itself and starts its own thread, even when the frames were already
    // loaded by another icon.
    addMouseListener (this);            
    animate = new Thread (this);
    animate.start ();
  }

  /**
   * Clearing animate also ends the while (me == animate) loop in run.
   */
  public void destroy ()
  {
    if (animate != null)
    { animate.stop ();
      animate = null;
    }
  }

  /**
   * Wakes the thread blocked in waitForAnimation; notify needs the monitor, hence synchronized,
   * and it has effect only if that thread is already waiting.
   */
  public synchronized void startAnim ()
  {
    notify ();
  }

  /**
   * Setting mode to 0 ends the inner loop in run after its current sleep; the thread then repaints
   * the still picture and waits again.
   */
  public synchronized void stopAnim ()
  {
    mode = 0;
    frame = 0;
    count = 0;
    if (inside)
    { justStop = true;
    }
  }

  public String label ()
  {
    return label;
  }

  public String name ()
  {
    return name;
  }

  /**
   * Both sizes return the current size, so layout keeps whatever bounds the icon was given.
   */
  public Dimension preferredSize ()
  {
    return (size ());
  }

  public Dimension getMinimumSize ()
  {
    return (size ());
  }

  /**
   * Draws everything into an offscreen image made at the component's size on first paint, then
   * copies that image to the screen in one step.
   */
  public void paint (Graphics g)
  { Graphics goff;

    if (offscreen == null)
    {
      offscreen = createImage (size ().width, size ().height);
    }
    goff = offscreen.getGraphics ();
    if (initStage)
    { initStage = false;
    }
    goff.setColor (getBackground ());
    goff.fillRect (0, 0, size ().width, size ().height);

    int offsetX, offsetY;
    Image img = null;
    if (mode == 0)
    { if ((saticImage == null) || (saticImageDown == null))
      { img = down ? DefineImage.image [DefineImage.pro1] : DefineImage.image [DefineImage.pro0];
      } else
      { img = down ? saticImageDown : saticImage;
      }
    }
    else if (mode == 1)
    { img = AnimIcon.imgFrame [frame];
    }
    // The image is placed by the width difference on both axes: a 40-pixel-wide icon with a
    // 32-pixel-wide image draws it at (4, 4).
    offsetX = img.getWidth (this);
    offsetY = img.getHeight (this);
    goff.drawImage (img, (size ().width - offsetX) / 2, (size ().width - offsetX) / 2, this);

    // The bevel is raised when up and sunken while pressed.
    boolean upLeft = true;
    if (down)
      upLeft = false;
    goff.setColor (Color.lightGray);
    goff.draw3DRect (1, 1, size().width -3, size().width -3, upLeft);
    // The outer border darkens to gray while the pointer is over the icon.
    if (inside)
      goff.setColor (Color.gray);
    else
      goff.setColor (Color.lightGray);
    goff.drawRect (0, 0, size().width -1, size().width -1);

    if (offscreen != null)
      g.drawImage (offscreen, 0, 0, this);
  }

  /**
   * Skipping the default clear is safe because paint fills the whole area in the offscreen image
   * first.
   */
  public void update (Graphics g)
  {
    paint (g);
  }

  /**
   * Blocks until startAnim notifies; any exception from wait is swallowed and the animation starts
   * anyway. Frame 1 is shown first, not frame 0.
   */
  public synchronized void waitForAnimation ()
  {
    try 
    { wait ();
    }
    catch (Exception e) 
    { }
    frame = 1;
    count = 0;
    mode = 1;
  }
  
  /**
   * Only the thread held in animate runs the loop, at minimum priority.
   */
  public void run ()
  { long diff;
    Thread me = Thread.currentThread ();
    if (me == animate)
    { me.setPriority (Thread.MIN_PRIORITY);
      while (me == animate)
      { waitForAnimation ();
        while (mode != 0)
        {
          diff = System.currentTimeMillis ();
          repaint ();
          try
          {
            // Sleeps only what remains of sleepTime since diff was taken: if 30 ms passed, it
            // sleeps 150; a negative wait is clamped to 0.
            Thread.sleep (Math.max (0L, diff + sleepTime - System.currentTimeMillis ()));
          }
          catch (InterruptedException e)
          {
            // An interrupt leaves the inner loop without resetting mode; the thread repaints and
            // waits for the next startAnim.
            break;  
          }
          // With 7 frames the sequence runs 1, 2, ..., 6, 0, 1, and so on.
          frame = (frame + 1) % nbFrames;
          count = (count + 1) % nbCounts;
        }
        // After stopAnim this repaint shows the still picture.
        repaint ();
      }
    }
  }

  public void mouseEntered (MouseEvent evt)
  {
    inside = true;
    repaint ();
  }

  public void mouseExited (MouseEvent evt)
  {
    inside = false;
    repaint ();
    // Clearing justStop here lets the next release inside report "reload" again.
    justStop = false;
  }

  public void mouseClicked (MouseEvent evt)
  {
    ;
  }

  public void mousePressed (MouseEvent evt)
  {
    down = true;
    repaint ();
    // Every press reports "down", wherever the animation stands.
    observer.actionAnimIcon (this, "down");
  }
  
  public void mouseReleased (MouseEvent evt)
  {
    down = false;
    // Released inside while animating reports "up", or "reload" when stopped and justStop is
    // false. Released outside reports "semi-up" unless mode is 1.
    if (inside)
    { if (mode != 0)
        observer.actionAnimIcon (this, "up");
      else if (! justStop)
        observer.actionAnimIcon (this, "reload");
    }
    else if (mode != 1)
      observer.actionAnimIcon (this, "semi-up");

    repaint ();
  }
}
