package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaEmbeddable;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;

/**
 * Page editor that routes keys either to its own cursor, selection and text editing or to the
 * object under the cursor. Each object i owns _NB_ARGS consecutive ints in _args, starting at
 * _NB_ARGS * i.
 */
public class MessEdPage extends PanelApplet implements Messages, KeyListener, MouseListener, MouseMotionListener, FocusListener, AdjustmentListener, RepaintListener, TabListener, MediaPopupContainer, MediaDnD, MouseWheelListener {

    public MediaDebug _d;
    public static int F_DECO_UNDERLINE;

    private static int _NB_ARGS;
    private static int _FONT_STYLE;
    private static int _FONT_DECORATION;
    private static int _MODIFIED;

    private Object[] _objects;
    private int[] _args;
    private int _cursor_current;
    private int _cursor_pos;

    private boolean _selection_mode = false;
    private int _selection_start_word;
    private int _selection_start_pos;
    private int _selection_stop_word;
    private int _selection_stop_pos;

    private boolean editable = true;
    private boolean sleep = false;
    private int tabLength = 8;

    public int displayHeight;
    private NewScrollbar vscroll;
    private int YOffset;
    private boolean hasCursor = false;
    private boolean onScrollbar = false;
    private String needsClearMessageWho;
    private int[] listObjectReturn;
    private int nbObjectReturn;

    private boolean pageFormat = false;
    private boolean lastActionWasClear = false;
    private boolean lastActionWasClearAll = false;

    /**
     *	key processing method.
     */
    public void keyPressed(KeyEvent e) {

        _d.debug("keyPressed(" + e + ")");

        hasCursor = true;
        lastActionWasClear = false;
        lastActionWasClearAll = false;
        // A pending clear request is sent only once, on the first key after it was set.
        if (needsClearMessageWho != null) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, needsClearMessageWho, "clearMessage", null);
            needsClearMessageWho = null;
        }

        try {
            Pack.setTimeOut(myPage, myMagic, myName, myCache);
            // debug keys
            if (e.isActionKey() && getParameter("useDebugKey", false)) {
                switch (e.getKeyCode()) {
                    case 112:
                        _d.setLevel(5);
                        return;
                    case 113:
                        _d.setLevel(0);
                        return;
                }
                switch (e.getKeyCode()) {
                    case 114:
                        displayDataStructureConsoleSimple();
                        return;
                    case 115:
                        displayDataStructureConsoleFull();
                        return;
                    case 116:
                        displayDataStructureConsoleAllFull();
                        return;
                    case 117:
                        displaySimpleDataStructureConsole();
                        return;
                }
            }

            _d.debug("keyPressed " + e);
            // Keys 122 and 123 copy the selection to the clipboard or request a paste, and nothing
            // else is done with them. A paste only asks for the clipboard here; the text arrives
            // later.
            if (!sleep && editable && !pageFormat && e.isActionKey() && getParameter("useCopyPaste", true)) {

                if (e.getKeyCode() == 122) {
                    String toClip = getSelection(true);
                    Pack.sendToWindowsClipboard(myMagic, toClip);
                    return;
                } else if (e.getKeyCode() == 123) {
                    Pack.askForWindowsClipboard(myPage, myMagic, myName);
                    return;
                }
            }

            // Keyboard actions reset onScrollbar. Only page up and page down set it back to true,
            // after scrolling.
            onScrollbar = false;

            // Every editing action key records an undo point first, so the change it makes can be
            // undone.
            if (!sleep && editable && e.isActionKey()) {
                setUndo();
            }

            // control shortcuts on the selection: bold, italic, underline
            if (!sleep && editable && !pageFormat && e.isControlDown() && _selection_mode) {
                if (e.getKeyCode() == 2) {
                    changeSelectionParameter(_FONT_STYLE, 1, 1);
                    repaint();
                    return;
                } else if (e.getKeyCode() == 9) {
                    changeSelectionParameter(_FONT_STYLE, 2, 1);
                    repaint();
                    return;
                } else if (e.getKeyCode() == 21) {
                    changeSelectionParameter(_FONT_DECORATION, F_DECO_UNDERLINE);
                    repaint();
                    return;
                }
            }

            if (!sleep && editable && !pageFormat && e.isActionKey()) {
                boolean was_selected = _selection_mode;
                int old_selection_start_word = 0;
                int old_selection_start_pos = 0;
                // Shift plus a non-tab action key starts a selection anchored at the cursor
                // position before the move. Codes 9 and 14 are excluded because they never extend
                // a selection.
                if (!was_selected && e.isShiftDown() && e.isActionKey() && e.getKeyCode() != 9 && e.getKeyCode() != 14) {
                    _selection_mode = true;
                    was_selected = true;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                }

                if (was_selected) {
                    old_selection_start_word = _selection_start_word;
                    old_selection_start_pos = _selection_start_pos;
                }

                switch (e.getKeyCode()) {
                    case 37:
                        // Arrow keys go to the object only when it is not embeddable. Embeddable
                        // objects leave arrows to the page's own cursor movement.
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            // Any key forwarded to an object marks that object's slot as modified
                            // before the object sees the event. The same pattern appears for every
                            // forwarded key below.
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorLeft(e.isControlDown());
                        }
                        break;
                    case 39:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorRight(e.isControlDown());
                        }
                        break;
                    case 38:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorUp(e.isControlDown());
                        }
                        break;
                    case 40:
                        if (needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            moveCursorDown(e.isControlDown());
                        }
                        break;
                    case 36:
                        moveHome(e.isControlDown());
                        break;
                    case 35:
                        moveEnd(e.isControlDown());
                        break;
                    case 33:
                        // Page up and page down scroll by one displayHeight and do nothing while
                        // the scrollbar is hidden.
                        if (vscroll.isVisible()) {
                            onScrollbar = true;
                            setYOffset(YOffset - displayHeight);
                        }
                        break;
                    case 34:
                        if (vscroll.isVisible()) {
                            onScrollbar = true;
                            setYOffset(YOffset + displayHeight);
                        }
                        break;
                    case 9:
                    case 14:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            // When nothing takes the event, a tab is inserted as tabLength spaces,
                            // which is 8 by default.
                            for (int i = 0; i < tabLength; i++) {
                                addLetter(' ');
                            }
                        }
                        break;
                    case 10:
                    case 13:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            newLine();
                        }
                        break;
                    case 8:
                    case 65288:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            backspace();
                        }
                        break;
                    case 127:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        } else {
                            delete();
                        }
                        break;
                    default:
                        if (needForwardEvent()) {
                            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                            ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                        }
                        break;
                }

                // Unless this was a shift-extended move, the selection is cleared after the key.
                // _selection_mode is set true around resetSelection() so the reset applies, then
                // dropped to false.
                if (!(was_selected && e.isShiftDown() && e.isActionKey() && e.getKeyCode() != 9 && e.getKeyCode() != 14)) {
                    _selection_mode = true;
                    resetSelection();
                    _selection_mode = false;
                    was_selected = false;
                } else {
                    // Shift-extended move: the anchor saved before the switch is restored, and the
                    // stop point follows the cursor to where the key moved it.
                    _selection_start_word = old_selection_start_word;
                    _selection_start_pos = old_selection_start_pos;
                    _selection_stop_word = _cursor_current;
                    _selection_stop_pos = _cursor_pos;
                    _selection_mode = true;
                }
            } else if (!sleep && editable && pageFormat) {
                if (e.isActionKey()) {
                    switch (e.getKeyCode()) {
                        case 33:
                            if (vscroll.isVisible()) {
                                onScrollbar = true;
                                setYOffset(YOffset - displayHeight);
                            }
                            cursorCurrentLostCursor();
                            // Page up, page down and escape drop the cursor from the current
                            // object. _cursor_pos 1 marks that no object holds it.
                            _cursor_pos = 1;
                            break;
                        case 34:
                            if (vscroll.isVisible()) {
                                onScrollbar = true;
                                setYOffset(YOffset + displayHeight);
                            }
                            cursorCurrentLostCursor();
                            _cursor_pos = 1;
                            break;
                        case 27:
                            cursorCurrentLostCursor();
                            _cursor_pos = 1;
                            break;
                        case 9:
                        case 14:
                            // move the cursor to the previous/next object that accepts it
                            int i = -1;
                            for (int j = 0; j < nbObjectReturn; j++) {
                                if (listObjectReturn[j] == _cursor_current) {
                                    i = j;
                                    break;
                                }
                            }

                            // The old object must be told it lost the cursor before
                            // _cursor_current changes, otherwise the notice would reach the new
                            // object.
                            cursorCurrentLostCursor();
                            _cursor_pos = 0;
                            if (i == -1) {
                                _cursor_current = listObjectReturn[0];
                            } else if (i == 0 && e.isShiftDown()) {
                                if (sendFocusBackTab()) {
                                    _cursor_pos = 1;
                                } else {
                                    _cursor_current = listObjectReturn[nbObjectReturn - 1];
                                }
                            } else if (e.isShiftDown()) {
                                _cursor_current = listObjectReturn[i - 1];
                            } else if (i == nbObjectReturn - 1) {
                                if (sendFocusNextTab()) {
                                    _cursor_pos = 1;
                                } else {
                                    _cursor_current = listObjectReturn[0];
                                }
                            } else {
                                // i is below nbObjectReturn - 1 here, so the modulo never actually
                                // wraps. For example, with 3 entries and i = 1 the result is entry
                                // 2.
                                _cursor_current = listObjectReturn[(i + 1) % nbObjectReturn];
                            }
                            cursorCurrentGainedCursor();
                            break;
                    }
                }
                if (needForwardEvent()) {
                    _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                    ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
                }
            } else if (needForwardEvent()) {
                _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                ((MediaObjectInterface) _objects[_cursor_current]).keyPressed(e);
            } else {
                // Any other key is inserted as a letter when no object takes the event.
                addLetter(e.getKeyChar());
            }

            repaint();
        } catch (Exception ex) {
            _d.exception("keyPressed(" + e + ") : ", ex);
        }
    }

    /** Forwards key releases to the current object when needed.
     */
    public void keyReleased(KeyEvent e) {
        _d.debug("keyReleased(" + e + ")");

        try {
            if (sleep || !editable) {
                return;	// if sleep
            }
            switch (e.getKeyCode()) {
                case 37:
                case 39:
                case 38:
                case 40:
                    // An arrow release is forwarded only to a non-embeddable object, matching
                    // keyPressed. Otherwise it falls through and is dropped as a navigation key.
                    if (e.isActionKey() && needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        ((MediaObjectInterface) _objects[_cursor_current]).keyReleased(e);
                        if (((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                            repaint();
                        }
                        return;
                    }
                    // falls through
                case 33:
                case 34:
                case 36:
                case 35:
                    // Navigation action keys are consumed by the page in keyPressed, so their
                    // release is not forwarded.
                    if (e.isActionKey()) {
                        return;
                    }
                    break;
            }
            if (!needForwardEvent()) {
                return;
            }
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface) _objects[_cursor_current]).keyReleased(e);
            // Repaint only if the object reports a change, to avoid redrawing on every release.
            if (!((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                return;
            }
            repaint();
        } catch (Exception ex) {
            _d.exception("keyReleased(" + e + ") : ", ex);
        }
    }

    /** Forwards typed keys to the current object when needed.
     */
    public void keyTyped(KeyEvent e) {

        _d.debug("keyTyped(" + e + ")");

        try {
            if (sleep || !editable) {
                return;	// if sleep
            }
            switch (e.getKeyCode()) {
                case 37:
                case 39:
                case 38:
                case 40:
                    // Same routing as keyReleased: arrows go to a non-embeddable object, and other
                    // navigation keys are ignored.
                    if (e.isActionKey() && needForwardEvent() && !(_objects[_cursor_current] instanceof MediaEmbeddable)) {
                        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
                        ((MediaObjectInterface) _objects[_cursor_current]).keyTyped(e);
                        if (((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                            repaint();
                        }
                        return;
                    }
                    // falls through
                case 33:
                case 34:
                case 36:
                case 35:
                    // Navigation action keys are handled in keyPressed, so typed events for them
                    // stop here.
                    if (e.isActionKey()) {
                        return;
                    }
                    break;
            }
            if (!needForwardEvent()) {
                return;
            }
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface) _objects[_cursor_current]).keyTyped(e);
            if (!((MediaObjectInterface) _objects[_cursor_current]).isModified()) {
                return;
            }
            repaint();
        } catch (Exception ex) {
            _d.exception("keyTyped(" + e + ") : ", ex);
        }
    }
}
