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
import java.util.Hashtable;
import java.util.Vector;

public class PanelPage2 extends PanelApplet implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages, MouseWheelListener {
  /**
   * True until the first paint has happened; mouse drags are ignored meanwhile.
   */
  protected boolean firstPaint = true;

	/**
   * Hashtable for fast (by key) search of the media on the page.
   * Each entry is a Vector holding the media object and its offsets.
   */
  public Hashtable mediaHash = new Hashtable();

  /**
   * Whether a frame is open; passed on to the mouse release handling.
   */
  public boolean frameOpen = false;

  /**
   * Variable indicating that mouse drag events are not to be processed.
   */
  protected boolean sleep = false;

  /**
   * Flag that indicates that some Container or popup Menu is on top of page.
   */
  protected boolean mediaOnFront = false;

  /**
   * Flag that indicates that a media is about to be put on top of page.
   * While true mouse drags are ignored.
   */
  protected boolean waitMediaOnFront = false;

  /**
   * Flag that lets mouse drags through while a media is on top of page.
   */
  protected boolean clickOnFront = false;

  /**
   * Name of the root instance.
   */
  public String rootName = "root";

  /**
   * Tutorial calss for PanelPage2.
   */
  protected PanelPage2Tut PP2Tut;

  /**
   * Whether Panel uses tutorial or not. 
   * If value is not true tuorial is disabled.
   */
  public boolean usePP2Tut = false;

  /**
   * Keeps names of object under mouse pozition during mouseRelease() event.
   */
  public String releasedMediaUnder = "";

  /**
   * Keeps X position of current mouse pozition. It is compared
   * with the tutorial click position on mouse release.
   */
  protected int currentMouseX;

  /**
   * Keeps Y position of current mouse pozition. It is compared
   * with the tutorial click position on mouse release.
   */
  protected int currentMouseY;

  /**
   * Flag indicating whether the last MouseReleased was right click.
   */
  protected boolean tutIsJustRightReleased = false;

  /**
   * Set when a mouse release came while mouse clicks were disabled by the tutorial.
   */
  public boolean tutMouseClickWhenDisable = false;

  /**
   * Whether the tutorial disables mouse clicks.
   */
  public boolean tutDisableMouseClick = false;

  /**
   * Last positions of mouse release.
   */
  protected int mouseReleasedX;
  /**
   * Last position of mouse release.
   */
  protected int mouseReleasedY;

  // * * * * XY location of media object, listener, tutorial section * * * *

  /**
   * Universal result with no result results.
   */
  protected String NO_RESULT = new String("no_result");

  /**
   * Name of selected object.
   */
  protected String mediaDragged = NO_RESULT;

  // * * * * MouseMotionListener objects * * * *

  /**
   * Gets called when mouse moved while any of its buttons is pressed.
   * Finds the object under the mouse and, if it supports drag and drop,
   * passes the event on to its mouseDragDrop() method in its own coordinates.
   * @param mouseEvent the event concerning mouse event.   
   */
  public void mouseDragDrop(MouseEvent mouseEvent) {
    // Drags are dropped while sleeping, before the first paint, while a media is about to go on
    // top, or while one is on top unless clickOnFront lets them through.
    if (!(sleep || firstPaint || waitMediaOnFront || (mediaOnFront && !clickOnFront))) {

      mediaDragged = specialUnderXY(mouseEvent);

      // Even when clickOnFront lets the drag through, it is forwarded only if nothing is on top;
      // otherwise only mediaDragged is updated.
      if (!mediaOnFront && !(mediaDragged.equals(NO_RESULT))) {
        // Entry layout: element 0 is the media, elements 3 and 4 are its X and Y offsets on the
        // page.
        Vector mediaNest = (Vector) mediaHash.get(mediaDragged);
        MediaObjectInterface media = (MediaObjectInterface) mediaNest.elementAt(0);

        if (media instanceof MediaDnD) {
          // we need this event to be "translated" into the media's coordinates
          mouseEvent.translatePoint(-((Integer) mediaNest.elementAt(3)).intValue(), -((Integer) mediaNest.elementAt(4)).intValue());
          ((MediaDnD) media).mouseDragDrop(mouseEvent);
          // translatePoint changes the event itself, so the offsets are added back to return it to
          // page coordinates for any later use.
          mouseEvent.translatePoint(((Integer) mediaNest.elementAt(3)).intValue(), ((Integer) mediaNest.elementAt(4)).intValue());
        }
      }
    }
  }

  // * * * * MouseListener objects * * * *

  /**
   * Handles a mouse release. Releases outside the tutorial click range are ignored;
   * while the tutorial disables clicks the tutorial is notified instead.
   * Otherwise the release is processed and the tutorial is tested.
   * @param mouseEvent the event concerning mouse event.
   */
  public void mouseReleased(MouseEvent mouseEvent) {
    // The position check applies only when the tutorial is on with a positive range, position
    // checking is enabled, and the object under the pointer is the named one. PP2Tut must be set
    // whenever usePP2Tut is true.
    if (usePP2Tut && PP2Tut.tutMouseClickPosRange > 0 && PP2Tut.mouseOnPosEnable && PP2Tut.tutMouseClickPosName.equals(underXY(mouseEvent.getX(), mouseEvent.getY(), new String(rootName)))) {
      // Bounds are strict; with X 100 and range 5, only X 96 to 104 passes.
      if ((currentMouseX > (PP2Tut.tutMouseClickPosX - PP2Tut.tutMouseClickPosRange))
        && (currentMouseX < (PP2Tut.tutMouseClickPosX + PP2Tut.tutMouseClickPosRange))
        && (currentMouseY > (PP2Tut.tutMouseClickPosY - PP2Tut.tutMouseClickPosRange))
        && (currentMouseY < (PP2Tut.tutMouseClickPosY + PP2Tut.tutMouseClickPosRange))) {
      } else {
        // A release outside the range is dropped entirely; it is neither processed nor reported to
        // the tutorial.
        return;
      }
    }

    if (tutDisableMouseClick) {
      tutMouseClickWhenDisable = true;

      // The tutorial is called only when imagePopupNotifyTut is set, but the release is swallowed
      // either way.
      if (!Parameters.getParameter(this, "imagePopupNotifyTut", "").equals("")) {
        Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, Parameters.getParameter(this, "imagePopupNotifyTut", ""), "callTutorial", "");
      }
      return;
    }

    tutMouseClickWhenDisable = false;

    // this method actually does something
    mouseReleased(mouseEvent, !frameOpen, false);

    if (usePP2Tut) {
      mouseReleasedX = mouseEvent.getX();
      mouseReleasedY = mouseEvent.getY();

      initMousePressed();

      // AWT sets the meta modifier for a right-button release.
      tutIsJustRightReleased = mouseEvent.isMetaDown();
      if (mediaTutTest(releasedMediaUnder)) {
        PP2Tut.tutorialTest("PanelPage2: mouseReleased end");
      }
    }
  }

}
