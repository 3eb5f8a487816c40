package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopup;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPopupMenu;
import java.util.Hashtable;
import java.util.Vector;

public class PanelPage2 extends PanelApplet implements PanelPageInterface, MouseMotionListener, MouseListener, KeyListener, RepaintListener, FocusListener, Messages, MouseWheelListener {

	public String TIMER_NAME = "timer";

	public String TIMER_PAGE = "module";

	protected boolean firstPaint = true;

	public Hashtable mediaHash = new Hashtable();

	protected Vector keyVect = new Vector();

	protected int keyCursor;

	public boolean frameOpen = false;

	static final String NO_ACTION = MediaPopupMenu.NO_ACTION;

	protected boolean sleep = false;

	protected boolean mediaOnFront = false;

	protected boolean waitMediaOnFront = false;

	protected boolean changeCursor = false;

	protected boolean readOnly = false;

	public String rootName = "root";

	public MediaPopup mediaPopupMenu;

	protected int tooltipType = 0;

	protected String NO_RESULT = new String("no_result");

	protected String oldEvent = NO_RESULT;

	protected String mediaDragged = NO_RESULT;

	protected String tabPressed = "";

	boolean MessageSend = false;

	public void mouseEntered(MouseEvent e) {
		// With a frame open, the event is passed as not coming from the panel container, so the
		// handler below does nothing.
		mouseEntered(e, !frameOpen);
	}

	public void mouseEntered(MouseEvent e, boolean isPanelContainer) {


		if(tooltipType == 1)
		 	removeTooltip();
		tabPressed = "";

		Pack.setTimeOut(myPage, myMagic, myName, myCache);

		// Events are ignored while asleep, before the first paint, while waiting for media to come
		// to the front, and in read-only mode.
		if (!sleep && !firstPaint && !waitMediaOnFront && isPanelContainer && !readOnly) {

			String key = underXY(e.getX(), e.getY(), rootName);
			if (key.equals(NO_RESULT)) {
				return;
			} else {
				try {
					// element 0 is the media object; a 17-element entry holds its master key at index 16
					Vector vecti = (Vector) mediaHash.get(key);
					MediaObjectInterface mediaObj = (MediaObjectInterface) vecti.elementAt(0);
					mediaObj.mouseEntered(e);
					if (vecti.size() != 17)
						return;
					String masterKey = (String) vecti.elementAt(16);
					// A key that is its own master was already notified above, so it is not
					// notified twice.
					if (key.equals(masterKey))
						return;
					else {
						Vector vectm = (Vector) mediaHash.get(masterKey);
						mediaObj = (MediaObjectInterface) vectm.elementAt(0);
						mediaObj.mouseEntered(e);
						return;
					}
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseEntered event", rexcz);
					// The failure is logged and then rethrown, so the caller still sees it.
					throw rexcz;
				}
			}
		}
	}

	public void mouseExited(MouseEvent e) {
		mouseExited(e, !frameOpen, false);
	}

	public void mouseExited(MouseEvent e, boolean activeNow, boolean resetCursor) {

		if(tooltipType == 1)
		 	removeTooltip();
		tabPressed = "";

		if (!sleep && !firstPaint && !waitMediaOnFront && activeNow && !readOnly) {

			// Clearing the flag first means the popup-text timer gets at most one stop message per
			// send.
			if (MessageSend) {
				MessageSend = false;
				String showtxtMsg = new String("showPopupText");
				Pack.sendMessage(myPage, myMagic, myName, TIMER_PAGE, myMagic, TIMER_NAME, "stopTimer", showtxtMsg);
			}

			Vector rootVect = (Vector) mediaHash.get(rootName);
			// Element 0 of the root entry is the list of child names, and the popup is closed only
			// when it is registered there.
			rootVect = (Vector) rootVect.elementAt(0);
			if (mediaOnFront && mediaPopupMenu != null && rootVect.contains(mediaPopupMenu.myName)) {
				String oldKey = (String) keyVect.elementAt(keyCursor);
				if (!oldKey.equals(NO_RESULT)) {
					MediaObjectInterface mediaPopupC = (MediaObjectInterface) ((Vector) mediaHash.get(oldKey)).elementAt(0);
					// An open popup container is given NO_ACTION, cancelling its menu before the
					// popup is turned off.
					if (mediaPopupC instanceof MediaPopupContainer) {
						((MediaPopupContainer) mediaPopupC).doMenuAction(NO_ACTION);
					}
				}
				popupOff();
				repaint();
			}
			if (resetCursor) {
				setMyJdkCursor(Cursor.getPredefinedCursor(0));
				changeCursor = false;

				// The last keyVect slot means no object holds the cursor.
				if (keyCursor != keyVect.size() - 1) {
					String oldKey = (String) keyVect.elementAt(keyCursor);

					MediaObjectInterface cursorObj = (MediaObjectInterface) ((Vector) mediaHash.get(oldKey)).elementAt(0);
					if (cursorObj instanceof MediaDnD && ((MediaDnD) cursorObj).isDragTarget())
						((MediaDnD) cursorObj).setDrag(null, null, false);
					// The cursor returns to the last slot only when the object agrees to give it
					// up.
					if (cursorObj.lostCursor())
						keyCursor = keyVect.size() - 1;
				}
			}
			if (mediaOnFront && mediaDragged != null && !mediaDragged.equals(NO_RESULT)) {
				try {
					Vector vecti = (Vector) mediaHash.get(mediaDragged);
					MediaObjectInterface draggedObj = (MediaObjectInterface) vecti.elementAt(0);
					draggedObj.mouseExited(e);
					if (vecti.size() == 17) {
						String masterKey = (String) vecti.elementAt(16);
						// The master is skipped when it is oldEvent, since that exit is sent
						// below.
						if (!oldEvent.equals(masterKey)) {
							Vector vectm = (Vector) mediaHash.get(masterKey);
							draggedObj = (MediaObjectInterface) vectm.elementAt(0);
							draggedObj.mouseExited(e);
						}
					}
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseExited 1 event", rexcz);
					throw rexcz;
				}
			}
			if (oldEvent != null && !oldEvent.equals(NO_RESULT)) {
				try {
					Vector vecti = (Vector) mediaHash.get(oldEvent);
					MediaObjectInterface oldObj = (MediaObjectInterface) vecti.elementAt(0);
					oldObj.mouseExited(e);
					if (vecti.size() != 17) {
						// oldEvent is reset on every path, so a later exit does not reach the same
						// objects again.
						oldEvent = NO_RESULT;
						return;
					}
					String masterKey = (String) vecti.elementAt(16);
					if (oldEvent.equals(masterKey)) {
						oldEvent = NO_RESULT;
						return;
					} else {
						Vector vectm = (Vector) mediaHash.get(masterKey);
						oldObj = (MediaObjectInterface) vectm.elementAt(0);
						oldObj.mouseExited(e);
					}
					oldEvent = NO_RESULT;
					return;
				} catch (RuntimeException rexcz) {
					exception("Exception occured during mouseExited 2 event", rexcz);
					throw rexcz;
				}
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		mouseDragged(e, !frameOpen);
	}

}
