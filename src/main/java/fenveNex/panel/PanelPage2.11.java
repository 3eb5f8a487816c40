package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

//*******************************************
//   class PanelPage2
//*******************************************

/**
 * Appartenance : Panel.
 * <P>
 * Description :
 * PanelPage2 intègre une hashTable des media.
 * <P>
 */
public class PanelPage2 extends PanelApplet implements PanelPageInterface
                    , MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages
                    , MouseWheelListener
                    {

  public String TIMER_NAME = "timer";
       /* The name for the timer object of this module.
          It receives 'stopTimer' for the operation 'showPopupText'.
        */

  public String TIMER_PAGE = "module";
       /* The name for the module.
        */


  protected boolean firstPaint = true;

  public Color bgColor;

  public Hashtable mediaHash = new Hashtable();

  protected Vector keyVect = new Vector();
  protected int keyCursor;

  protected Graphics offGraphics;

  protected Image offImage3;
  protected Graphics offGraphics3;

  protected Vector linkPP2;
  public Vector externMediaDrag; // media vector dragged in from another panel
                                 // if null: no media is dragged in from another panel

  public Window frame;

  public int heightTop;

  public boolean frameOpen = false;

  protected boolean sleep = false;
  protected boolean isModified = true;

  protected boolean isDragged = false;

  protected boolean mediaOnFront = false;
  protected boolean waitMediaOnFront = false;
  protected boolean temporaryDisabledMouse = false;
  protected boolean clickOnFront = false;

  protected boolean readOnly = false;

  protected int xDrag;
  protected int yDrag;

  public String rootName = "root";
          // Name of the root media object (contains each media) in the HashTable

  protected String switchElemDrag;

  protected int yDragOnMedia = -1;

  protected Vector grabVect;
  public int DISTANCE_MIN_DRAG = 5;

          // Tutorial
  protected PanelPage2Tut PP2Tut;
  public boolean usePP2Tut = false;
  protected boolean submitAlreadyCancel = false;

  protected int tooltipType = 0;

  public boolean mouseDraggedTutTest = false;

  protected boolean enableRightDrag = false;

  boolean isJavaAntiAliasing = false;

  protected int mouseX;
  protected int mouseY;

  protected String NO_RESULT = new String("no_result");

  protected String oldEvent = NO_RESULT;
  protected String mediaDragged = NO_RESULT;
  public PanelPage2 oldPP2Under;

  private boolean mouseWasDragged = false;
  private MouseEvent mousePressedEventClonedForSetDrop;

  boolean MessageSend = false;

  public boolean hasDragCursor = false;
  public boolean ppLinkHasCursor = false;




//===================================================================================
//
// internal methods: mouseDragged
//
//===================================================================================




  public void mouseDragged(MouseEvent evt, boolean up) {

    // A tooltip of type 1 is removed on any drag, even an ignored one.
    if (tooltipType==1) removeTooltip();

    // the drag is ignored while the page sleeps, is not painted yet, waits for or shows
    // a media on front, has the mouse disabled, is right-dragged or is read-only
    if (!(sleep || firstPaint
        || waitMediaOnFront
        || ( mediaOnFront && !clickOnFront )
        || temporaryDisabledMouse
        || !up
        || evt.isMetaDown() && !enableRightDrag
        || readOnly
       )) {

      // stopTimer is sent once, then MessageSend is cleared until set again.
      if (MessageSend) {
        MessageSend = false;
        String sExtension = new String("showPopupText");
        Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", sExtension);
      }

      int devXDrag;
      int devYDrag;
      int widthDrag, heightDrag;
      Vector vect;
      Integer X;
      Integer Y;
      int mediaX;
      int mediaY;
      String key;
      MediaObjectInterface moi;

      int x = evt.getX();
      int y = evt.getY();

      // Reordering applies only when the dragged media is listed in grabVect.
      if (switchElemDrag!=null && !switchElemDrag.equals(NO_RESULT) && grabVect!=null && grabVect.contains(mediaDragged)) {
          // the dragged element switches place with its previous or next sibling
        Vector elem = (Vector) mediaHash.get(switchElemDrag);
        // Element 7 holds the parent key; element 0 of the parent holds the ordered list of child
        // keys that is reordered here.
        Vector parent = (Vector) mediaHash.get(elem.elementAt(7));
        Vector children = (Vector) parent.elementAt(0);
        int index = children.indexOf(switchElemDrag);
        // At most one swap per event: the downward test is skipped once the upward swap has
        // happened.
        boolean switched = false;
        int elemX = ((Integer)elem.elementAt(3)).intValue();
        int elemY = ((Integer)elem.elementAt(4)).intValue();
        // -1 marks the offset as unset. It is fixed at the first switch event as the mouse
        // distance from the element top, so later tests use the element edges, not the mouse.
        if (yDragOnMedia == -1) yDragOnMedia = y - elemY;
        int elemHeight = ((Integer)elem.elementAt(5)).intValue();

        if (yDrag > y && index > 0) {
          Vector prev = (Vector) mediaHash.get((String) children.elementAt(index-1));
          int prevX = ((Integer)prev.elementAt(3)).intValue();
          int prevY = ((Integer)prev.elementAt(4)).intValue();
          int prevHeight = ((Integer)prev.elementAt(5)).intValue();
          // Moving up, the swap happens once the top of the dragged element rises more than 2
          // pixels above the bottom of the previous one. Example: prev at y=100 with height 30 and
          // elem at y=130 with height 20 gives elem y=100 and prev y=120.
          if (y - yDragOnMedia < prevY + prevHeight - 2) {
            switched = true;
            children.removeElementAt(index);
            children.insertElementAt(switchElemDrag, index-1);
            elem.setElementAt(new Integer(prevY), 4);
            // The new y is already stored in the vector when changeXY gets the old position.
            changeXY(elem, elemX, elemY);
            prev.setElementAt(new Integer(prevY + elemHeight), 4);
            changeXY(prev, prevX, prevY);
          }
        }
        if (yDrag < y && !switched && index < children.size()-1) {
          Vector next = (Vector) mediaHash.get((String) children.elementAt(index+1));
          int nextX = ((Integer)next.elementAt(3)).intValue();
          int nextY = ((Integer)next.elementAt(4)).intValue();
          int nextHeight = ((Integer)next.elementAt(5)).intValue();
          // Moving down, the swap happens once the bottom of the dragged element goes more than 2
          // pixels below the top of the next one. Example: elem at y=100 with height 20 and next
          // at y=120 with height 30 gives elem y=130 and next y=100.
          if (y - yDragOnMedia + elemHeight > nextY + 2) {
            children.removeElementAt(index);
            children.insertElementAt(switchElemDrag, index+1);
            elem.setElementAt(new Integer(elemY + nextHeight), 4);
            changeXY(elem, elemX, elemY);
            next.setElementAt(new Integer(elemY), 4);
            changeXY(next, nextX, nextY);
          }
        }
        xDrag = x;
        yDrag = y;
        // Element 9 of the parent is set to true after any reorder attempt, swapped or not.
        parent.setElementAt(new Boolean(true), 9);
        isModified = true;
        repaint();
        return;
      }

          // panels which may receive a media dragged out of this one
      if (linkPP2==null) {
        // The list is assigned before it is filled, so it is built only once per page, even if the
        // loop throws. Only other PanelPage2 objects whose levelOnScreen is not -1 are linked.
        linkPP2 = new Vector();
        Vector allObjects = Pack.getAllObjects();
        int j = allObjects.size();
        for (int i1=0; i1 < j; i1++) {
          Object o = allObjects.elementAt(i1);
          if (o instanceof PanelPage2 && o!=this) {
            try {
              ((PanelPage2)o).getLocationOnScreenSpecial();
              if (Parameters.getParameter((PanelPage2)o,"levelOnScreen",0)!= -1) linkPP2.addElement(o);
            }
            catch (RuntimeException e1) {
              throw e1;
            }
          }
        }
      }

        // *********************
        // GUI <==> GUI
        //
        //   drag in progress towards the linked panels
        //
      if (isDragged && externMediaDrag==null && linkPP2!=null && linkPP2.size()!=0) {
          // is this Page running as an applet or as a window
        Point positionPP2;
        Insets insets;
        if (frameOpen) {
          positionPP2 = getLocationOnScreenFrameNotNull();
          insets = insetsFrameNotNull();
        }
        else {
          positionPP2 = getLocationOnScreenSpecial();
          insets = insets();
        }

        Vector ppUnderXY;
        PanelPage2 newPP2Under;
        ppUnderXY = PP2underXY(evt);

        if (ppUnderXY.isEmpty()) newPP2Under = null;
        else newPP2Under = (PanelPage2) ppUnderXY.firstElement();

        int heightPP2 = frameOpen? heightTop : 0;

            // the mouse has left the panel it was over
        if (oldPP2Under!=null
            && oldPP2Under!=newPP2Under
            && oldPP2Under!=this) {
          PanelPage2 ph = oldPP2Under;
          if (ph.frameOpen) {
            Window frame2 = oldPP2Under.frame;
            Point p = getLocationOnScreenSpecial(frame2);
            Insets insets2 = frame2.insets();
            // Each translatePoint into another panel's coordinates is undone right after, because
            // the same event is reused for the other panels and for this page. Keep both calls
            // paired.
            evt.translatePoint(positionPP2.x-p.x-insets2.left, positionPP2.y-p.y-heightPP2-insets2.top);
            if (frame2 instanceof PanelPage2AsWindow)
                 ((PanelPage2AsWindow)frame2).getIFA().mouseExited(evt,true);
            evt.translatePoint(-(positionPP2.x-p.x-insets2.left), -(positionPP2.y-p.y-heightPP2-insets2.top));
          }
          else {
            Point p = getLocationOnScreenSpecial(oldPP2Under);
            evt.translatePoint(positionPP2.x-p.x+insets.left, positionPP2.y-p.y-heightPP2+insets.top);
            oldPP2Under.mouseExited(evt, up,true);
            evt.translatePoint(-(positionPP2.x-p.x+insets.left), -(positionPP2.y-p.y-heightPP2+insets.top));
          }
        } //  if (oldPP2Under!=newPP2Under

        // When the mouse is over no linked panel, the last one it was over keeps receiving the
        // drag.
        if (newPP2Under!=null) oldPP2Under = newPP2Under;
        else newPP2Under = oldPP2Under;
        // Reset on every event, then set from the panel under the mouse; the drop code below reads
        // it.
        ppLinkHasCursor = false; // set when the panel under the mouse has the drag cursor
        for (int j=0; j<linkPP2.size(); j++) {
          PanelPage2 ph = (PanelPage2) linkPP2.elementAt(j);

          if (ph.frameOpen) {
            Window frame2 = ph.frame;
            Point p = getLocationOnScreenSpecial(frame2);
            Insets insets2 = frame2.insets();
            // A panel in its own window is reached by subtracting its window insets; a panel
            // inside the page adds this page's insets. heightPP2 only counts when this page itself
            // is in a frame.
            evt.translatePoint(positionPP2.x-p.x-insets2.left, positionPP2.y-p.y-heightPP2+insets.top-insets2.top);
            if (!mediaDragged.equals(NO_RESULT)) {
              ph.setExternMedia((Vector) mediaHash.get(mediaDragged),evt);
              if (newPP2Under==ph) {
                if (frame2 instanceof PanelPage2AsWindow)
                     ((PanelPage2AsWindow)frame2).getIFA().mouseDragged(evt);
                ppLinkHasCursor = ph.hasDragCursor;
              }
              else ph.repaint();
            }
            evt.translatePoint(-(positionPP2.x-p.x-insets2.left), -(positionPP2.y-p.y-heightPP2+insets.top-insets2.top));
          }
          else {
            Point p = getLocationOnScreenSpecial(ph);
            evt.translatePoint(positionPP2.x-p.x+insets.left, positionPP2.y-p.y-heightPP2+insets.top);
            if (!mediaDragged.equals(NO_RESULT)) {
              ph.setExternMedia((Vector) mediaHash.get(mediaDragged),evt);
              if (newPP2Under==ph) {
                ph.mouseDragged(evt, up);
                ppLinkHasCursor = ph.hasDragCursor;
              }
              else ph.repaint();
            }
            evt.translatePoint(-(positionPP2.x-p.x+insets.left), -(positionPP2.y-p.y-heightPP2+insets.top));
          }
          ph.repaint();
        }
      } // if (isDragged && externMediaDrag==null ...



      // A media dragged in from another panel takes priority over a media of this page.
      if (!mediaDragged.equals(NO_RESULT) || externMediaDrag!=null) {

        if (externMediaDrag!=null) {
          vect = externMediaDrag;
          isModified = true;
        }
        else {
          vect = (Vector) mediaHash.get(mediaDragged);
        }
        moi = (MediaObjectInterface) vect.elementAt(0);

          // *********************
          // GUI <==> DND
          //
          // the drop test is done with the mouse pressed event as long as
          // the mouse has not moved far enough
        MouseEvent evt2 = (MouseEvent) evt.clone();

        // mouseWasDragged latches to true once the mouse is more than DISTANCE_MIN_DRAG from the
        // press, or when no press event was kept. Until then, a drop media is not dragged, so
        // small jitter after a click starts no drag.
        if (!mouseWasDragged && mousePressedEventClonedForSetDrop!=null && mousePressedEventClonedForSetDrop.distanceWith(evt)>DISTANCE_MIN_DRAG) {
          mouseWasDragged = true;
        }
        if (!mouseWasDragged && mousePressedEventClonedForSetDrop==null) {
          mouseWasDragged = true;
        }
        // While the press event is kept, isDrop is tested at the press position, not the current
        // one.
        if (mousePressedEventClonedForSetDrop!=null) evt2 = (MouseEvent) mousePressedEventClonedForSetDrop.clone();

        // Media-relative coordinates: elements 3 and 4 of a media vector hold its x and y.
        evt2.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());

        if (!(moi instanceof MediaDnD) || !((MediaDnD)moi).isDrop(evt2) || mouseWasDragged) {
          if (moi instanceof MediaDnD && ((MediaDnD) moi).isDrop(evt2)) {
            // Once the drag starts, the press event is dropped, so later events test the current
            // position.
            mousePressedEventClonedForSetDrop = null;
            if (!isDragged) {
              isDragged = true;
              isModified = true;
            }
            if (!(getParameter("dragRectangle")!=null && getParameter("dragRectangle").equals("true"))) {
              key = underXY(evt.getX(),evt.getY(),rootName);
            }
            else {
              devXDrag = Parameters.getParameter(this, "devXDragRectangle", 0);
              devYDrag = Parameters.getParameter(this, "devYDragRectangle", 0);
              widthDrag = Parameters.getParameter(this, "widthDragRectangle", 0);
              heightDrag = Parameters.getParameter(this, "heightDragRectangle", 0);
              // Example: mouse at (50,40), dev offsets 10 and 5, size 20x10 gives the rectangle
              // (40,35,20,10).
              key = underRectangle(new Rectangle(evt.getX()-devXDrag,evt.getY()-devYDrag,widthDrag,heightDrag),rootName);
            }
            xDrag = x;
            yDrag = y;

                              // the mouse is over another drop target than the one having the cursor
            if (!key.equals(NO_RESULT) && keyVect.contains(key) && !key.equals((String)keyVect.elementAt(keyCursor))) {
              // Some target already holds the cursor: it is released first and must accept losing
              // it only if the new target gains it.
              if (keyCursor!=keyVect.size()-1) {
                try {
                  vect = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
                  MediaObjectInterface moi1 = (MediaObjectInterface) vect.elementAt(0);
                  if (moi1 instanceof MediaDnD) {
                    ((MediaDnD) moi1).setDrag(null, null, false);
                  }
                  vect = (Vector) mediaHash.get(key);
                  MediaObjectInterface moiTarget = (MediaObjectInterface) vect.elementAt(0);
                  if (moiTarget instanceof MediaDnD && ((MediaDnD) moiTarget).isDragTarget()
                      && moiTarget.gainedCursor()) {

                    moi1.lostCursor();

                    keyCursor = keyVect.indexOf(key);
                    ((MediaDnD) moiTarget).setDrag(((PanelApplet) moi).myName, ((PanelApplet) moi).myPage,true);
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    hasDragCursor = true;
                    ((MediaDnD) moiTarget).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                    ((MediaDnD) moi).setDrop(((PanelApplet) moiTarget).myName, ((PanelApplet) moiTarget).myPage,true);
                  }
                  else if (moi1 instanceof MediaDnD && ((MediaDnD) moi1).isDragTarget()) {
                        // the media having the cursor keeps following the drag
                    String key1 = (String) keyVect.elementAt(keyCursor);
                    Vector vect1 = (Vector) mediaHash.get(key1);
                    evt.translatePoint(-((Integer)vect1.elementAt(3)).intValue(),-((Integer)vect1.elementAt(4)).intValue());
                    hasDragCursor = true;
                    ((MediaDnD) moi1).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect1.elementAt(3),(Integer)vect1.elementAt(4));
                  }
                }
                catch (RuntimeException e1) {
                  error( "Exception occured during mouseDragged event1");
                  e1.printStackTrace();
                  throw e1;
                }
              }
              else {
                // No target held the cursor: the new one takes it without a release.
                try {
                  vect = (Vector) mediaHash.get(key);
                  MediaObjectInterface moiTarget = (MediaObjectInterface) vect.elementAt(0);
                  if (moiTarget instanceof MediaDnD && ((MediaDnD) moiTarget).isDragTarget()
                    && keyVect.contains(key) && moiTarget.gainedCursor()) {

                    keyCursor = keyVect.indexOf(key);

                    ((MediaDnD) moiTarget).setDrag(((PanelApplet) moi).myName, ((PanelApplet) moi).myPage,true);
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    hasDragCursor = false;
                    ((MediaDnD) moiTarget).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                    ((MediaDnD) moi).setDrop(((PanelApplet) moiTarget).myName, ((PanelApplet) moiTarget).myPage,true);
                  }
                }
                catch (RuntimeException e1) {
                  error( "Exception occured during mouseDragged event2");
                  e1.printStackTrace();

                  throw e1;
                }
              }
            }
                              // still over the media having the cursor
            else if (key.equals((String)keyVect.elementAt(keyCursor)) && !key.equals(NO_RESULT)) {

              String key1 = (String) keyVect.elementAt(keyCursor);
              Vector vect1 = (Vector) mediaHash.get(key1);

              try {
                moi = (MediaObjectInterface) vect1.elementAt(0);

                if (moi instanceof MediaDnD && ((MediaDnD) moi).isDragTarget()) {
                  evt.translatePoint(-((Integer)vect1.elementAt(3)).intValue(),-((Integer)vect1.elementAt(4)).intValue());
                  hasDragCursor = true;
                  ((MediaDnD) moi).mouseDragMove(evt);
                  evt.translatePoint((Integer)vect1.elementAt(3),(Integer)vect1.elementAt(4));
                }
              }
              catch (RuntimeException e1) {
                error( "Exception occured during mouseDragged event3");
                e1.printStackTrace();
                throw e1;
              }
            }
                              // over no drop target
            else  {
              isModified = true;

              if (keyCursor!=keyVect.size()-1) {
                vect = (Vector) mediaHash.get((String) keyVect.elementAt(keyCursor));
                try {
                  MediaObjectInterface moi1 = (MediaObjectInterface) vect.elementAt(0);
                  if (moi1 instanceof MediaDnD) {
                    ((MediaDnD) moi1).setDrag(null, null, false);
                  }
                  // When a linked panel holds the cursor, the former target of this page loses it.
                  // Otherwise it gets the cursor back and keeps following the drag.
                  if (ppLinkHasCursor) {
                    moi1.lostCursor();
                    // keyCursor set to the last index of keyVect means no media of this page holds
                    // the cursor; lines 386 and 475 test for that value.
                    keyCursor = keyVect.size()-1;
                  }
                  else {
                    hasDragCursor = false;
                    moi1.gainedCursor();
                    evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());
                    ((MediaDnD) moi1).mouseDragMove(evt);
                    evt.translatePoint((Integer)vect.elementAt(3),(Integer)vect.elementAt(4));
                  }
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event4",e1);

                  throw e1;
                }
              }
            }
          }
            // normal movement of a media of this page
          else if (externMediaDrag==null) {
            vect = (Vector) mediaHash.get(mediaDragged);
            evt.translatePoint(-((Integer)vect.elementAt(3)).intValue(),-((Integer)vect.elementAt(4)).intValue());

            // Element 13 selects moving the media itself. Otherwise the event is only passed to
            // the media, with enter and exit tracking.
            if ((Boolean) vect.elementAt(13)) {

              // Element 12 false means first move: the media gets its own image of width (element
              // 6) by height (element 5). Its old place is filled with bgColor and the media under
              // it is redrawn.
              if (! (Boolean) vect.elementAt(12)) {
                  // first move: the media is drawn apart in its own image
                offImage3 = createImage(((Integer)vect.elementAt(6)).intValue(),((Integer)vect.elementAt(5)).intValue());
                offGraphics3 = offImage3.getGraphics();
                if (isJavaAntiAliasing) antiAliasingGraphics(offGraphics3);

                // Set here so the setup runs only on the first move.
                vect.setElementAt(new Boolean(true), 12);
                vect.setElementAt(new Boolean(true), 9);
                mediaX = ((Integer)vect.elementAt(3)).intValue();
                mediaY = ((Integer)vect.elementAt(4)).intValue();

                int mediaWidth = ((Integer)vect.elementAt(6)).intValue();
                int mediaHeight = ((Integer)vect.elementAt(5)).intValue();
                offGraphics.setColor(bgColor);
                offGraphics.fillRect(mediaX, mediaY, mediaWidth, mediaHeight);
                repaintMediaUnder(mediaDragged,rootName);

              }


              // Moves the media by the mouse delta since the last event, kept in mouseX/mouseY.
              // Example: media at (100,50), mouse from (20,30) to (25,28) gives (105,48).
              vect.setElementAt(new Integer(((Integer)vect.elementAt(3)).intValue()+x-mouseX),3);
              vect.setElementAt(new Integer(((Integer)vect.elementAt(4)).intValue()+y-mouseY),4);

              mouseX = x;
              mouseY = y;

              X = (Integer)vect.elementAt(3);
              Y = (Integer)vect.elementAt(4);

              xDrag = X;
              yDrag = Y;

              try {
                // Drawn at 0,0 because offImage3 has exactly the media's size.
                moi.drawAt(offGraphics3,0,0,this,false,false);
              } catch (RuntimeException e1) {
                exception("Exception occured during mouseDragged event5",e1);

                throw e1;
              }

              isModified = true;

            }
            else {

              // oldEvent holds the key of the media the mouse was last reported as entering, or
              // NO_RESULT.
              key = underXY(x,y,new String(rootName));

              if (!oldEvent.equals(NO_RESULT) && !key.equals(oldEvent)) {
                try {
                  ((MediaObjectInterface)((Vector) mediaHash.get(oldEvent)).elementAt(0)).mouseExited(evt);
                  oldEvent = NO_RESULT;
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event6",e1);

                  throw e1;
                }
              } else if (oldEvent.equals(NO_RESULT) && key.equals(mediaDragged)) {
                try {
                  ((MediaObjectInterface)((Vector) mediaHash.get(mediaDragged)).elementAt(0)).mouseEntered(evt);
                  oldEvent = mediaDragged;
                } catch (RuntimeException e1) {
                  exception("Exception occured during mouseDragged event7",e1);

                  throw e1;
                }
              }
            }
            try {
              // The event is still translated to the media's own coordinates from line 504.
              moi.mouseDragged(evt);
            } catch (RuntimeException e1) {
              exception("Exception occured during mouseDragged event8",e1);
              throw e1;
            }
          }
        }
        repaint();
      } // if (!mediaDragged.equals(NO_RESULT) || externMediaDrag!=null)
    }
    // The tutorial test runs even when the drag was ignored above.
    if (usePP2Tut  && mouseDraggedTutTest && !submitAlreadyCancel) PP2Tut.tutorialTest("PanelPage2: mouseDragged end");
  } //	public void mouseDragged(MouseEvent evt, boolean up) {





} //****************************************************  end of class
