package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabEvent;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.CardTitle;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Printer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class MessEdPage extends PanelApplet
		implements Messages,
		KeyListener, MouseListener, MouseMotionListener,
		FocusListener, AdjustmentListener,
		RepaintListener, TabListener,
		MediaPopupContainer, MediaDnD,
		MouseWheelListener {
	public static boolean debugPrint;
	public MediaDebug _d;
	public static int SCROLL_SIZE;
	public static String DEFAULT_fontFace;
	public static int DEFAULT_fontface;
	public static int DEFAULT_fontSize;
	public static String DEFAULT_fontStyle;
	public static String DEFAULT_fontDecoration;
	public static Color DEFAULT_fontColor;
	public static Color DEFAULT_fontBackgroundColor;
	private int _MAX = 256;
	private static int _NB_ARGS;
	private static int _MODIFIED,
			_NEXT;
	private Object[] _objects;
	private int[] _args;
	private int _first;
	private Font[] _usedFonts;
	private int _cursor_current, _cursor_pos;
	private Hashtable fontStyles;
	private Hashtable fontDecorations;
	private static String[] _fonts = {
			"courier",
			Pack.removeFix("fix0367") ?
					Pack.defaultFont : Pack.defaultFont.toLowerCase(),
			"times",
			"serif"
	};
	protected int currentfontface;
	protected int currentfontsize;
	protected int currentfontstyle;
	protected int currentfontdecoration;
	protected int currentfontcolor;
	protected int currentfontbackgroundcolor;
	protected int d_fontface;
	protected String d_fontFace;
	protected int d_fontsize;
	protected int d_fontstyle;
	protected int d_fontdecoration;
	protected int d_fontcolor;
	protected int d_fontbackgroundcolor;
	private String resizeMode = "box";
	private boolean _resize_mode = false;
	private int _resize_area_id;
	private int _resize_fixed_x, _resize_fixed_y;
	private int _resize_current_x, _resize_current_y;
	private int _resize_h, _resize_w;
	private boolean doubleBuffering = true;
	private boolean drawBorder = true;
	private boolean editable = true;
	private int object_margin = 3;
	private Color bgColor = Color.white;
	private Color borderColor = Color.black;
	public int contentHeight;
	public int displayHeight;
	public int contentWidth;
	public int displayWidth;
	private Image offImage;
	private Graphics offGraphics;
	private int height = -1,
			width = -1;
	private NewScrollbar hscroll;
	private NewScrollbar vscroll;
	private boolean mNeedVScrollbar = false, mNeedHScrollbar = false;
	private boolean vscroll_cropped = false, hscroll_cropped = false;
	private int YOffset, XOffset;
	private String messedTab = "messed";
	private String current_tab;
	private CardTitle titleObject;
	private boolean hasCursor = false;
	private boolean hasFocus = false;
	private boolean waitForPaint = true;
	private boolean one_o_selected = false, one_o_was_selected = false;
	private Menubar menubar;
	private boolean needInitUndo = true;
	private boolean ignoreNextFocusLost = false;
	private boolean objectMainFocus = false;
	public boolean askForInitDone = false;
	// printing mode
	private boolean isFormatting = true; // true at the beginning
	private boolean printingMode = false;
	private Image imageWhilePrinting;
	private String pleaseWait = "Please Wait...";
	private String pleaseWaitWhilePrinting = "Please wait while printing";
	private String formatting = "Formatting...";
	private String textPage = "Page";
	private int printingIdxTime, printingMaxTime;

	public void initDefaultFontAndColor() {
		d_fontFace = getParameter("fontFace", DEFAULT_fontFace);
		d_fontsize = getParameter("fontSize", DEFAULT_fontSize);
		String fontstyle = getParameter("fontStyle", DEFAULT_fontStyle);
		// The style parameter must be a key of fontStyles; any other value fails here when the
		// lookup result is unboxed. Decoration, by contrast, falls back to the default below.
		d_fontstyle = ((Integer) fontStyles.get(fontstyle)).intValue();
		String fontdecoration = getParameter("fontDecoration", DEFAULT_fontDecoration);
		Color fontcolor = getParameter("fontColor", DEFAULT_fontColor);
		Color fontbackgroundcolor = getParameter("fontBackgroundColor", DEFAULT_fontBackgroundColor);
		int tmpfont = 0;
		// Looks up the face name in _fonts by exact, case-sensitive match. An unknown name falls
		// back to DEFAULT_fontface.
		while (tmpfont < _fonts.length && !d_fontFace.equals(_fonts[tmpfont]))
			tmpfont++;
		if (tmpfont < _fonts.length && d_fontFace.equals(_fonts[tmpfont])) {
			d_fontface = tmpfont;
		} else {
			d_fontface = DEFAULT_fontface;
		}
		if (fontDecorations.get(fontdecoration) != null) {
			d_fontdecoration = ((Integer) fontDecorations.get(fontdecoration)).intValue();
		} else {
			d_fontdecoration = ((Integer) fontDecorations.get(DEFAULT_fontDecoration)).intValue();
		}
		allocateFont(d_fontface, d_fontstyle, d_fontsize);
		d_fontcolor = allocateColor(fontcolor);
		d_fontbackgroundcolor = allocateColor(fontbackgroundcolor);
		// The current font state starts out as a copy of the defaults.
		currentfontface = d_fontface;
		currentfontsize = d_fontsize;
		currentfontstyle = d_fontstyle;
		currentfontdecoration = d_fontdecoration;
		currentfontcolor = d_fontcolor;
		currentfontbackgroundcolor = d_fontbackgroundcolor;
	}

	public void initDebug() {
		String debug = getParameter("debugLevel", "none");
		debugPrint = getParameter("debugPrint", debugPrint);
		int dbgLevel = 0;
		if (debug.equals("none"))
			dbgLevel = 0;
		else if (debug.equals("exception") || debug.equals("console"))
			dbgLevel = 1;
		else if (debug.equals("alert"))
			dbgLevel = 2;
		else if (debug.equals("warm"))
			dbgLevel = 3;
		else if (debug.equals("info"))
			dbgLevel = 4;
		else if (debug.equals("debug"))
			dbgLevel = 5;
		_d = new MediaDebug("MessEdPage", dbgLevel);
	}

	private Object repaintLock = new Object();

	/**
	 * Blocks for at most 50 ms, or until paint calls notifyEndOfRepaint. Every return path of
	 * paint notifies, so a waiter is never held longer than the timeout.
	 */
	public void waitForRepaint() {
		synchronized (repaintLock) {
			try {
				repaintLock.wait(50);
			} catch (Exception ex) {
			}
		}
	}

	public void notifyEndOfRepaint() {
		synchronized (repaintLock) {
			repaintLock.notify();
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics grap) {
		try {
			Graphics g;
			// Cleared on entry so that any repaint requested while this paint runs is seen as new.
			needForceRepaint = false;
			if (doubleBuffering) {
				// The off-screen buffer is rebuilt only when there is none yet or the component
				// size has changed, so every other paint reuses the same image and graphics.
				if (offImage == null ||
						size().height != height || size().width != width) {
					// update offImage when resizing only
					width = size().width;
					height = size().height;
					offImage = createImage(width, height);
					offGraphics = offImage.getGraphics();
					if (menubar != null)
						menubar.resize(width, height);
				}
				g = offGraphics;
			} else {
				width = size().width;
				height = size().height;
				g = grap;
			}
			// The content is requested once, on the first paint. The flag is set before the call,
			// so a repaint triggered by that request does not ask again.
			if (!askForInitDone) {
				askForInitDone = true;
				askForInitContentMessEd();
				if (!Pack.removeFix("fix0470") &&
						getParameter("moveEndEnd") != null &&
						getParameter("moveEndEnd").equalsIgnoreCase("true"))
					askForMoveEndEnd();
			}
			// Until formatting is done, only a centred notice and the border are drawn. The
			// menubar is painted disabled and then re-enabled, so it looks inactive without
			// staying disabled.
			if (isFormatting) {
				g.setFont(_usedFonts[allocateFont(1, 0, 12)]);
				String text = pleaseWait;
				int textWidth = g.getFontMetrics().stringWidth(text);
				g.setColor(Color.white);
				g.fillRect((width - textWidth) / 2 - 30,
						height / 2 - 15, textWidth + 60, 30);
				g.setColor(Color.black);
				g.drawString(text, (width - textWidth) / 2, height / 2 + 3);
				drawBorder(g, width, height);
				if (menubar != null) {
					menubar.enable(false);
					menubar.paint(g);
					menubar.enable(true);
				}
				if (doubleBuffering)
					grap.drawImage(offImage, 0, 0, this); // paint the image
				notifyEndOfRepaint();
				return;
			}
			// During printing the captured image is shown under a status box. When printingIdxTime
			// is -1 the generic wait text is shown. When it is 0 or below, the second line reads
			// "Formatting..."; otherwise it shows the page count, for example "Page 2 / 5".
			if (printingMode && imageWhilePrinting != null) {
				g.drawImage(imageWhilePrinting, 0, 0, this);
				g.setFont(_usedFonts[allocateFont(1, 0, 12)]);
				String text = printingIdxTime == -1 ?
						pleaseWait : pleaseWaitWhilePrinting;
				int textWidth = g.getFontMetrics().stringWidth(text);
				g.setColor(Color.white);
				g.fillRect((width - textWidth) / 2 - 30,
						height / 2 - 20, textWidth + 60, 20);
				g.setColor(Color.lightGray);
				g.drawRect((width - textWidth) / 2 - 30,
						height / 2 - 20, textWidth + 60, 20);
				g.setColor(Color.black);
				g.drawString(text, (width - textWidth) / 2, height / 2 - 5);
				if (printingMaxTime != 0) {
					String t = printingIdxTime <= 0 ?
							formatting :
							textPage + " " + printingIdxTime + " / " + printingMaxTime;
					textWidth = g.getFontMetrics().stringWidth(t);
					g.drawString(t, (width - textWidth) / 2, height / 2 + 10);
				}
				if (doubleBuffering)
					grap.drawImage(offImage, 0, 0, this); // paint the image
				notifyEndOfRepaint();
				return;
			}
			// Nothing is drawn until the content is ready. The waiter is still notified so it does
			// not sit out the full timeout.
			if (waitForPaint) {
				notifyEndOfRepaint();
				return;
			}
			drawMessEd(g);
			if (getParameter("imgToPsFile") != null) {
				Printer.printToPostScript(this, getParameter("imgToPsFile"));
				cameraReadyNotify();
			}
			// Paint the image onto the screen.
			if (doubleBuffering)
				grap.drawImage(offImage, 0, 0, this); // paint the image
			notifyEndOfRepaint();
		} catch (Exception ex) {
			_d.exception("paint(g) : ", ex);
		}
	}

	public void drawMessEd(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
		drawContent(g, width, height);
		drawBorder(g, width, height);
		if (menubar != null)
			menubar.paint(g);
		drawScrollbars(g);
		repaintFlyingApplet(this, g, 0, 0, width, height);
	}

	public void repaintAsked(RepaintEvent e) {
	}

	public void repaintMe(MediaObjectInterface f) {
		try {
			boolean found = false;
			// Walks the object list as a linked chain: _first is the head, and each slot's _NEXT
			// argument gives the following index. The walk stops on a negative or out-of-range
			// index, or once the object is found, so a bad link ends the search instead of
			// throwing.
			for (int i = _first; i >= 0 && i < _MAX && !found;
					i = _args[_NB_ARGS * i + _NEXT]) {
				Object o = _objects[i];
				if (o != null && o == f) {
					// Flags only the slot that holds this exact instance, compared by reference,
					// so only that object is redrawn on the next validate. The whole applet is
					// repainted either way.
					_args[_NB_ARGS * i + _MODIFIED] = 1;
					found = true;
				}
			}
			repaint();
		} catch (Exception ex) {
			// we ignore the exception...
		}
	}

	public void drawContent(Graphics g, int width, int height) {
		// Space taken by visible scrollbars is removed before layout, and the menubar height is
		// removed from the content height.
		if (vscroll.isVisible())
			width -= SCROLL_SIZE;
		if (hscroll.isVisible())
			height -= SCROLL_SIZE;
		validate(g, width, height - (menubar != null ? menubar.getHeight() : 0));
		paint(g, width, height - (menubar != null ? menubar.getHeight() : 0));
		if (_resize_mode && resizeMode != null && resizeMode.equals("box")) {
			int a = 0, b = 0;
			g.setColor(Color.green);
			// Area ids 0 to 7 pick the box corner. Horizontally, ids 2, 4 and 5 start at the
			// pointer and the rest start at the fixed edge. Vertically, ids 0, 4 and 6 start at
			// the pointer and the rest at the fixed edge.
			switch (_resize_area_id) {
				case 0:
				case 1:
				case 3:
				case 6:
				case 7:
					a = _resize_fixed_x;
					break;
				case 2:
				case 4:
				case 5:
					a = _resize_current_x;
					break;
			}
			switch (_resize_area_id) {
				case 0:
				case 4:
				case 6:
					b = _resize_current_y;
					break;
				case 1:
				case 2:
				case 3:
				case 5:
				case 7:
					b = _resize_fixed_y;
					break;
			}
			// Draws object_margin nested rectangles, each one pixel further in, to make a border
			// of that thickness.
			for (int i = 0; i < object_margin; i++)
				g.drawRect(a + i, b + i,
						_resize_w - 2 * i - 1, _resize_h - 2 * i - 1);
		}
		vscroll.show(mNeedVScrollbar);
		hscroll.show(mNeedHScrollbar);
	}

	public void drawBorder(Graphics g, int width, int height) {
		if (drawBorder) {
			g.setColor(borderColor);
			g.drawRect(0, menubar != null ? menubar.getHeight() - 1 : 0,
					width - 1, height - 1 - (menubar != null ? menubar.getHeight() - 1 : 0));
		}
	}

	public void drawScrollbars(Graphics g) {
		updateScrollbars();
		if (vscroll.isVisible())
			vscroll.paint(g);
		if (hscroll.isVisible())
			hscroll.paint(g);
	}

	public void updateScrollbars() {
		if (vscroll.isVisible()) {
			vscroll.setMinimum(0);
			vscroll.setMaximum(contentHeight);
			vscroll.showAmount(displayHeight);
			vscroll.setLineIncrement(18);
			vscroll.setPageIncrement(2 * height / 3);
			// The value is capped at contentHeight - displayHeight so the thumb never moves past
			// the end of the content.
			vscroll.setValue(Math.min(YOffset, contentHeight - displayHeight));
			if (menubar != null) {
				vscroll.setLocation(width - SCROLL_SIZE, menubar.getHeight());
				vscroll.resize(vscroll.size().width, size().height - menubar.getHeight());
			}
			// The vertical bar is shortened once when the horizontal bar appears and lengthened
			// once when it goes away. The cropped flag keeps repeated calls from resizing it
			// again.
			if (hscroll.isVisible() && !vscroll_cropped) {
				vscroll.resize(vscroll.size().width,
						vscroll.size().height - 1 - SCROLL_SIZE - (menubar != null ? menubar.getHeight() : 0));
				vscroll_cropped = true;
			} else if (!hscroll.isVisible() && vscroll_cropped) {
				vscroll.resize(vscroll.size().width,
						vscroll.size().height - 1 + SCROLL_SIZE - (menubar != null ? menubar.getHeight() : 0));
				vscroll_cropped = false;
			}
		}
		if (hscroll.isVisible()) {
			hscroll.setMinimum(0);
			hscroll.setMaximum(contentWidth);
			hscroll.showAmount(displayWidth);
			hscroll.setLineIncrement(20);
			hscroll.setPageIncrement(3 * width / 2);
			hscroll.setValue(Math.min(XOffset, contentWidth - displayWidth));
			if (vscroll.isVisible() && !hscroll_cropped) {
				hscroll.resize(hscroll.size().width - SCROLL_SIZE, hscroll.size().height);
				hscroll_cropped = true;
			} else if (!vscroll.isVisible() && hscroll_cropped) {
				hscroll.resize(hscroll.size().width + SCROLL_SIZE, hscroll.size().height);
				hscroll_cropped = false;
			}
		}
	}

	// FocusListener
	public void focusGained(FocusEvent e) {
		_d.debug("focusGained(" + e + ")");
		try {
			hasFocus = true;
			// Cancels a pending delayed focus loss, so a quick loss followed by a regain does not
			// disable editing.
			Pack.sendMessageNow(myPage, myMagic, myName,
					"module", myMagic, "timer",
					"stopTimer", "doFocusLost");
			enable(true);
		} catch (Exception ex) {
			_d.exception("focusGained(): ", ex);
		}
	}

	public void focusLost(FocusEvent e) {
		_d.debug("focusLost(" + e + ")");
		try {
			hasFocus = false;
			ignoreNextFocusLost = false;
			// The focus loss takes effect through a 250 ms timer that calls doFocusLost, rather
			// than at once.
			Vector vect = new Vector(2);
			vect.addElement("doFocusLost");
			vect.addElement("250");
			Pack.sendMessageNow(myPage, myMagic, myName,
					"module", myMagic, "timer",
					"setTimer", vect);
		} catch (Exception ex) {
			_d.exception("focusLost(): ", ex);
		}
	}

	public void doFocusLost() {
		_d.debug("doFocusLost() ignoreNextFocusLost = " + ignoreNextFocusLost);
		try {
			// Set when a focus loss should leave the editor enabled. focusLost resets it before
			// starting the timer.
			if (ignoreNextFocusLost)
				return;
			enable(false);
		} catch (Exception ex) {
			_d.exception("doFocusLost(): ", ex);
		}
	}

	public void cursorCurrentGainedCursor() {
		try {
			if (!_resize_mode &&
					_cursor_current >= 0 && _cursor_current < _MAX &&
					_cursor_pos == 0 && _objects[_cursor_current] != null &&
					_objects[_cursor_current] instanceof MediaObjectInterface) {
				// The per-object arguments sit in one flat array, _NB_ARGS ints per slot, so slot
				// i's field k is at _NB_ARGS * i + k. Marking the slot modified makes the object
				// redraw with its cursor state.
				_args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
				((MediaObjectInterface) _objects[_cursor_current]).gainedCursor();
			}
			one_o_selected = true;
		} catch (Exception ex) {
			_d.exception("cursorCurrentGainedCursor() : ", ex);
		}
	}

	public void cursorCurrentLostCursor() {
		cursorCurrentLostCursor(_cursor_current, _cursor_pos);
	}

	public void cursorCurrentLostCursor(int cur, int pos) {
		try {
			// Only an object at cursor position 0, inside 0.._MAX, is told it lost the cursor. The
			// selection, focus and undo flags are reset in every case.
			if (cur >= 0 && cur < _MAX &&
					pos == 0 && _objects[cur] != null &&
					_objects[cur] instanceof MediaObjectInterface) {
				_args[_NB_ARGS * cur + _MODIFIED] = 1;
				((MediaObjectInterface) _objects[cur]).lostCursor();
			}
			one_o_selected = false;
			one_o_was_selected = false;
			objectMainFocus = false;
			needInitUndo = true;
		} catch (Exception ex) {
			_d.exception("cursorCurrentLostCursor() : ", ex);
		}
	}

	public void enable(boolean b) {
		_d.debug("enable(" + b + ") hasCursor = " + hasCursor);
		// Acts only when the state actually changes, so repeated calls do not send the cursor
		// notifications to the current object again.
		if (b && !hasCursor) {
			hasCursor = true;
			if (editable)
				cursorCurrentGainedCursor();
			repaint();
		} else if (!b && hasCursor) {
			resetMyCursor();
			hasCursor = false;
			objectMainFocus = false;
			if (editable)
				cursorCurrentLostCursor();
			repaint();
		}
	}

	// AdjustmentListener
	public void adjustmentValueChanged(AdjustmentEvent e) {
		_d.debug("adjustmentValueChanged(" + e + ")");
		try {
			// The offset is moved only when the scrollbar value differs from it, which avoids a
			// repaint loop through setValue.
			if (e.getAdjustable() == vscroll && YOffset != vscroll.getValue()) {
				setYOffset(vscroll.getValue());
				repaint();
			}
			if (e.getAdjustable() == hscroll && XOffset != hscroll.getValue()) {
				setXOffset(hscroll.getValue());
				repaint();
			}
		} catch (Exception ex) {
			_d.exception("adjustmentValueChanged(" + e + ") : ", ex);
		}
	}

	public void tabChanged(TabEvent te) {
		_d.debug("tabChanged(" + te + ")");
		try {
			if (te.getSource() != titleObject)
				return;
			messedTab = te.getTab();
			current_tab = messedTab;
			// When the math tab is chosen while an answer-editor object is selected, the tab is
			// switched to "ansed" instead and the cursor stays put.
			if (messedTab.equals("math") &&
					one_o_selected && _objects[_cursor_current] instanceof MediaAnsed) {
				setTab("ansed");
				return;
			}
			if (!one_o_selected)
				return;
			// Otherwise the selection is dropped and the cursor moves to the right of the object.
			one_o_was_selected = one_o_selected = false;
			moveCursorRightTab();
			repaint();
		} catch (Exception ex) {
			_d.exception("tabChanged(" + te + ") : ", ex);
		}
	}

	public boolean isBusy() {
		return false;
	}

}
