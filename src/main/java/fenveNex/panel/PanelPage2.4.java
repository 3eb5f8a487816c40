package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Parameters;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class PanelPage2 extends PanelApplet
                        implements PanelPageInterface,
                                   MouseMotionListener, 
                                   MouseListener,
                                   KeyListener,
                                   RepaintListener, 
                                   FocusListener,
				   Messages,
				   MouseWheelListener {
  public boolean firstP = true;

  // shared between pages of the same cache: the master page name and the waiting slave pages
  public static Hashtable firstMaster = new Hashtable();

  protected boolean firstPaint = true;

  public Color bgColor;

  public Hashtable mediaHash = new Hashtable();

  protected Image offImage;
  protected Graphics offGraphics;

  public Image offImage2;
  public Graphics offGraphics2;

  protected Image offImage3;

  public String mediaRequestFocus;

  public Vector externMediaDrag;

  public int heightTop;

  public boolean repaintTopFrame = false;

  public boolean frameOpen = false;

  protected boolean useCloseWindowOnDock = false;

  protected int deltaCloseWindow = 20;

  protected PanelApplet globalPanelFather;

  protected boolean doubleBuffering = true;

  protected boolean isModified = true;

  protected boolean isDragged   = false;

  protected boolean initDone   = false;
	
  protected boolean eraseAll = true;
	
	protected boolean waitMaster = false;
	protected boolean waitMediaOnFront = false;
  protected boolean changeCursor = false;
	

  protected boolean bigRepaint = false;
  protected boolean offImage2InInit = false;
  protected int xDrag;
  protected int yDrag;
  protected String createFile="";
  public String rootName = "root";

  public Vector slaveVect;
  protected Vector slaveClone;
  public Hashtable slaveInfo;

protected int heightAsFrame = -1;

private boolean startInit = false;

protected boolean initBeforeOpen = false;
protected boolean returnAfterInit = false;

  boolean isJavaAntiAliasing = false;

  protected boolean firstTimeInit = true;

	public boolean everybodyIsReady = true;
	
	boolean snapNotTaken = true;

protected String NO_RESULT = new String("no_result");

 protected String mediaDragged = NO_RESULT;

public void paint(Graphics g,int step,boolean first) {


  // Set by the master on pages it has claimed; such a page paints nothing itself.
  if (waitMaster) return;

  if (firstTimeInit) {
if (!startInit) 
  init(getParameter("name"));
// when opened as a frame, wait for the open before initializing
if (first && !initBeforeOpen && heightAsFrame != -1) return;
    firstTimeInit = false;
		
		pleaseWait(g);

		if (slaveVect != null) {

		  synchronized (firstMaster) {

        // if I am the first to come
        if (firstMaster.get(myCache) == null) {
          
          // The first page of a cache becomes its master and drops itself from the slave lists.
          firstMaster.put(myCache,myName);

// clean up all slaves list
          slaveVect.removeElement(myName);
          slaveClone.removeElement(myName);

	   		 offGraphics2 = g;
					
        } // end of case I am the first to come

        if (((String)firstMaster.get(myCache)).equals(myName)) {

          if (!slaveClone.isEmpty()) {
            for (int u=0;u<slaveClone.size();u++) {
              String keyString = (String)(slaveClone.elementAt(u));
              // Slaves wait under the key "<slave name>_<cache>", e.g. "B_c1" for slave B in cache
              // c1.
              PanelPage2 slave = (PanelPage2)firstMaster.get(
								keyString+"_"+myCache);
              if (slave != null) {
                slave.setWaitMaster(true);

                if (slaveInfo == null) 
                  slaveInfo = new Hashtable();
                slaveInfo.put(keyString,slave);

                firstMaster.remove(keyString+"_"+myCache);
                // Removing the claimed slave shifts the rest down, so u is stepped back to avoid
                // skipping the next entry.
                slaveClone.removeElementAt(u);
                u--;
              }
            }
            // The master initializes only once every waiting slave has been claimed; until then
            // each paint retries the claim.
            if (slaveClone.isEmpty()) myInit();
          }
          else myInit();
        } // end of case if i am master

				}
      }

      else {
        offGraphics2 = g;
        if (!initDone) 
    			myInit();
      }

if (returnAfterInit) return;

  }

	if (waitMediaOnFront) return;

  if (!initDone || mediaHash==null || mediaHash.isEmpty()) {
    pleaseWait(g); 
    return;
  }

	// Keeps scheduling repaints until every page is ready, without drawing.
	if (!everybodyIsReady) {
		repaint();
		return;
	}


  needForceRepaint = false;


  if (firstPaint) {
	  if (Parameters.getParameter(this,"requestFocus",false) || mediaRequestFocus!=null) {if (mediaRequestFocus!=null) {requestFocus((MediaObjectInterface)((Vector)mediaHash.get(mediaRequestFocus)).elementAt(0));mediaRequestFocus = null;} else requestFocus();Vector vd = new Vector(2);vd.addElement("WakeUpFocus");vd.addElement("250");Pack.sendMessage(myPage, myMagic, myName, "module",myMagic, "timer", "setTimer", vd);}

	  offImage = createImage(getSize().width,getSize().height);
  		  offGraphics = offImage.getGraphics();

		if (isJavaAntiAliasing)
			antiAliasingGraphics(offGraphics);

	  offGraphics.setColor(bgColor);
	  offGraphics.fillRect(0,0,getSize().width,getSize().height);
	  if (heightTop != 0) {
		  initTopFrame(offGraphics);
	  }

	  firstPaint = false;
  }

  Vector activeElementsVector = new Vector();
  activeElementsVector.addElement(rootName);

  int step_virt = 0;
  // Shifts painting up over the close-window strip, e.g. by 20 with the default delta.
  if (useCloseWindowOnDock && heightTop!=0)
    step_virt = -deltaCloseWindow;


if (bigRepaint) {
  bigRepaint = false;
  ((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(true),9);
}


	boolean movePassed = false;
	// For a non-leaf root, the Boolean at index 9 forces a full redraw; a leaf root starts with
	// movePassed false.
	if (!((String)((Vector)mediaHash.get(rootName)).elementAt(2)).equals("leaf")) {
		movePassed = ((Boolean)((Vector)mediaHash.get(rootName)).elementAt(9)).booleanValue();
	}


if (doubleBuffering) {
  if (heightTop != 0 && repaintTopFrame) {
	  if (!useCloseWindowOnDock || !frameOpen) {
			  initTopFrame(offGraphics);
		  repaintTopFrame = false;
	  }
  }

  if (isModified) {
		isModified = false;
	if (eraseAll) {
		offGraphics.setColor(bgColor);
		if (useCloseWindowOnDock && frameOpen) {
			offGraphics.fillRect(0,0,getSize().width,getSize().height);
		}
		else {
			// Only the area below heightTop is erased, so the top frame drawn there survives.
			offGraphics.fillRect(0,heightTop,getSize().width,
										 getSize().height-heightTop);
		}

		// The background was just cleared, so everything must be redrawn over it.
		movePassed = true;
		eraseAll = false;
	}

	_paint(offGraphics,
       activeElementsVector,
			 movePassed,
       rootName,
       step_virt);
	((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(false),9);


  }

// The image is written and reported, and then the whole JVM exits with status 1.
if (!createFile.equals("")) {
  createFile(offImage);
System.err.println(" PP2 : createFile = "+createFile);
  cameraReadyNotify();
  try {
    printReadyNotify(offImage);
  }
  catch (Throwable t) {};
  System.exit(1);
}

		// With the frame open the image is drawn unshifted.
		if (useCloseWindowOnDock && frameOpen ) step = 0;
		
		PanelApplet pp = globalPanelFather==null ? this : globalPanelFather;
		
		// The drag overlay is drawn only when the frame is open or this is the top panel.
		if ((isDragged || externMediaDrag!=null) && (frameOpen || myName.equals(pp.myName))) {

		  // The cursor is switched once at the start of a drag, not on every paint.
		  if (!changeCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(12));
			changeCursor = true;
		  }

			if (offImage2 == null || offImage2InInit) {
			offImage2InInit = false;
			offImage2 = createImage(getSize().width,getSize().height); 
			offGraphics2 = offImage2.getGraphics();
			if (isJavaAntiAliasing)
    				antiAliasingGraphics(offGraphics2);
		}

			// The drag selection goes onto a copy, so offImage stays free of drag marks.
			offGraphics2.drawImage(offImage,0,0,this);

if (externMediaDrag!=null && externMediaDrag.elementAt(0) instanceof MediaDnD) {
        ((MediaDnD)externMediaDrag.elementAt(0)).drawDragSelection(offGraphics2,xDrag,yDrag,false,this);
}
  else
if (!mediaDragged.equals(NO_RESULT) && ((Vector)mediaHash.get(mediaDragged)).elementAt(0) instanceof MediaDnD) {
        ((MediaDnD)((Vector)mediaHash.get(mediaDragged)).elementAt(0)).drawDragSelection(offGraphics2,xDrag,yDrag,false,this);
}

		    g.drawImage(offImage2,0,-step,this);
		}
		else {
			// When the drag ends, the cursor is set back.
			if (changeCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(0));
				changeCursor = false;
			}
			if (g!=null)
				g.drawImage(offImage,0,-step,this);
		}
  }
  else {
	  isModified = false;
	  _paint(g,
					 activeElementsVector,
					 ((Boolean)((Vector)mediaHash.get(rootName)).elementAt(9)).booleanValue(),
					 rootName,
					 step_virt);
						((Vector)mediaHash.get(rootName)).setElementAt(new Boolean(false),9);
		
	  // If _paint set isModified again, offImage3 is drawn at the drag position.
	  if (isModified)
	  {
		  g.drawImage(offImage3,xDrag,yDrag,this);
		  isModified = false;
	  }
  }

// Runs once, from the second paint on, so the notification follows a complete frame.
if (!firstP && snapNotTaken) { 

	snapNotTaken = false;

  cameraReadyNotify();
  try {
		printReadyNotify(offImage);
  }
  catch (Throwable t) {};
}

// after the very first paint, ask for one more
if (firstP) {
	firstP = false;
	// The first paint always asks for a second one.
	repaint();
}

}

}
