package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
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
import fenveNex.toolbar.Menubar;
import fenveNex.toolkit.NewScrollbar;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Text editor page: words and embedded media objects are stored as parallel rows in _args, one row
 * of _NB_ARGS ints per entry of _objects, read as _args[_NB_ARGS * i + field].
 */
public class MessEdPage extends PanelApplet implements
                                                             Messages,
                                                             KeyListener,
                                                             MouseListener,
                                                             MouseMotionListener,
                                                             FocusListener,
                                                             AdjustmentListener,
                                                             RepaintListener,
                                                             TabListener,
                                                             MediaPopupContainer,
                                                             MediaDnD,
                                                             MouseWheelListener
{
  public MediaDebug _d;

  /**
   * Row width of _args; each field constant below is an offset inside one row, so every index must
   * stay below _NB_ARGS.
   */
  private static int _NB_ARGS;

  private static int _X;
  private static int _Y;
  private static int _W;
  private static int _H;
  private static int _LENGTH;
  private static int _SPACE;
  private static int _X_SPACE;
  private static int _FONT;
  private static int _MODIFIED;
  private static int _BREAKLINE;
  private static int _HYPERLINK;

  /**
   * Row width of _breaklines; a word's _BREAKLINE value selects a row whose _BR_FIRST and _BR_LAST
   * give the first and last word of that line.
   */
  private static int _BR_NB_ARGS;

  private static int _BR_FIRST;
  private static int _BR_LAST;

  private Object[] _objects;
  private int[] _args;
  private int[] _breaklines;

  private int _current_line;
  private Font[] _usedFonts;

  /**
   * Caret: _cursor_current is the index into _objects, _cursor_pos the character offset inside
   * that entry, counting the trailing spaces after its text.
   */
  private int _cursor_current;
  private int _cursor_pos;
  /**
   * Caret before the last press; comparing it with the new caret detects a repeated click on the
   * same spot.
   */
  private int _former_cursor_current;
  private int _former_cursor_pos;

  private static int WAY_FORWARD;

  private boolean _selection_mode = false;
  private int _selection_way = WAY_FORWARD;
  private int _selection_start_word;
  private int _selection_start_pos;
  private int _selection_stop_word;
  private int _selection_stop_pos;

  private String resizeMode = "box";
  private boolean _resize_mode = false;
  private boolean over_resizing_area = false;

  private int _resize_area_id;
  private int _resize_fixed_x;
  private int _resize_fixed_y;
  private int _resize_current_x;
  private int _resize_current_y;
  private int _resize_h;
  private int _resize_w;

  private boolean editable = true;
  private boolean sleep = false;
  private boolean objectWordStyle = false;

  private int deltaConfort = 3;

  private int object_margin = 3;

  private NewScrollbar hscroll;
  private NewScrollbar vscroll;

  private boolean hasFocus = false;
  private boolean onScrollbar = false;

  private boolean one_o_selected = false;
  private boolean one_o_was_selected = false;

  private boolean doHyperLink = false;
  private boolean wasHyperLink = false;
  private int current_object_over;

  private int dblClickTime = 500;
  private long timeLastClick;

  private Menubar menubar;

  private boolean needInitUndo = true;

  private boolean needsClearMessage = false;
  private boolean pageFormat = false;

  private boolean objectMainFocus = false;

  private boolean lastActionWasClear = false;
  private boolean lastActionWasClearAll = false;

  //EVENT

  public void mousePressed(MouseEvent mouseEvent)
  {
    _d.debug("mousePressed("+mouseEvent+")");
    try
    {
      if (!sleep)
      {
        if (!hasFocus)
        {
          requestFocus();
          focusGained(null);
        }
      }

      if (menubar != null && (menubar.mousePressed(mouseEvent) == true))
        return;

      int mouseX = mouseEvent.getX();
      int mouseY = mouseEvent.getY();

      lastActionWasClear = false;
      lastActionWasClearAll = false;

      onScrollbar = false;
      if (vscroll.mousePressed(mouseX, mouseY))
      {
        onScrollbar = true;
        return;
      }
      if (hscroll.mousePressed(mouseX, mouseY))
      {
        onScrollbar = true;
        return;
      }

      if (!sleep && editable && mouseEvent.isShiftDown())
      {
        setUndo();

        if (!_selection_mode)
        {
          _selection_mode = true;
          _selection_start_word = _cursor_current;
          _selection_start_pos = _cursor_pos;
        }
        myMousePressed(mouseEvent);
        _selection_stop_word = _cursor_current;
        _selection_stop_pos = _cursor_pos;

        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;
      }
      else if (!sleep && editable && !pageFormat)
      {
        setUndo();

        myMousePressed(mouseEvent);
        // a second click at the same place within dblClickTime selects the word (or the line)
        if (!one_o_selected && _former_cursor_current == _cursor_current && _former_cursor_pos == _cursor_pos && System.currentTimeMillis()-timeLastClick < dblClickTime)
        {
          if (!_selection_mode)
          {
            _selection_start_word = _cursor_current;
            _selection_stop_word = _cursor_current;
          }
          else
          {
            // A repeated click while a selection already exists widens it to the whole line
            // holding the caret.
            _selection_start_word = _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_FIRST];
            _selection_stop_word = _breaklines[_BR_NB_ARGS * _args[_NB_ARGS * _cursor_current + _BREAKLINE] + _BR_LAST];
          }
          _selection_start_pos = 0;
          // Stop offset is past the last character plus its trailing spaces, so the selection
          // covers the whole word, e.g. length 5 and 1 space gives 6.
          _selection_stop_pos = _args[_NB_ARGS * _selection_stop_word + _LENGTH] + _args[_NB_ARGS * _selection_stop_word + _SPACE];
          _selection_way = WAY_FORWARD;
          _selection_mode = true;
        }
        else
        {
          resetSelection();

          _selection_mode = false;
          _selection_start_word = _cursor_current;
          _selection_start_pos = _cursor_pos;
        }

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;

        // A press at offset 0 inside an editable media object's box selects that object rather
        // than placing a text caret.
        if (!_resize_mode && _objects[_cursor_current] instanceof MediaObjectInterface)
        {
          if (_cursor_pos == 0
            && mouseX >= _args[_NB_ARGS * _cursor_current + _X]
            && mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]
            && mouseY >= _args[_NB_ARGS * _cursor_current + _Y]
            && mouseY <= _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H])
          {
            if (((MediaObjectInterface)_objects[_cursor_current]).isEditable())
            {
              if (allowEdit(_objects[_cursor_current]))
              {
                if (objectWordStyle)
                {
                  // In word style the object becomes selected only on the second press on it; the
                  // first press just leaves the caret before it.
                  if (_former_cursor_current == _cursor_current && _former_cursor_pos == 0)
                  {
                    resetSelection();
                    _selection_mode = false;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                    one_o_selected = true;
                  }
                  else
                  {
                    one_o_selected = false;
                    one_o_was_selected = false;
                  }
                }
                else
                  one_o_selected = true;
              }
              else
              {
                one_o_selected = false;
                one_o_was_selected = false;
              }
            }
            else
            {
              one_o_selected = false;
              one_o_was_selected = false;
            }
          }
          else
          {
            one_o_selected = false;
            one_o_was_selected = false;
          }
        }
        else
        {
          one_o_selected = false;
          one_o_was_selected = false;
        }

        // Saved only after the double-click test above, which needs the caret from the previous
        // press.
        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;

        // The press goes to the embedded object when it asks for events or when it is an editable
        // MediaEmbeddable under the caret with no selection.
        if (needForwardEvent()
          ||
          (
            _cursor_pos == 0
            && _objects[_cursor_current] instanceof MediaObjectInterface
            && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
            && allowEdit(_objects[_cursor_current])
            && _objects[_cursor_current] instanceof MediaEmbeddable
            && !objectWordStyle
            && !_selection_mode))
        {
          // Turns the event into the object's own coordinates: its top-left corner plus
          // object_margin becomes the origin.
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
          // Flags the row as modified before forwarding, because the object may change on this
          // event.
          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
        }

        if (!one_o_selected && menubar != null)
          menubar.enable(true);
      }
      else if (!sleep && editable && pageFormat)
      {
        setUndo();
        // In page format, while an object holds the main focus, every press goes straight to it
        // and no caret moves.
        if (objectMainFocus)
        {
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);

          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
          return;
        }

        myMousePressed(mouseEvent);

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;

        if (!_resize_mode && _objects[_cursor_current] instanceof MediaObjectInterface)
        {
          if (_cursor_pos == 0
            && mouseX >= _args[_NB_ARGS * _cursor_current + _X]
            && mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W]
            && mouseY >= _args[_NB_ARGS * _cursor_current + _Y]
            && mouseY <= _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H])
          {
            if (((MediaObjectInterface)_objects[_cursor_current]).isEditable())
            {
              if (allowEdit(_objects[_cursor_current]))
              {
                if (objectWordStyle)
                {
                  if (_former_cursor_current == _cursor_current && _former_cursor_pos == 0)
                  {
                    resetSelection();
                    _selection_mode = false;
                    _selection_start_word = _cursor_current;
                    _selection_start_pos = _cursor_pos;
                    one_o_selected = true;
                  }
                  else
                  {
                    one_o_selected = false;
                    one_o_was_selected = false;
                  }
                }
                else
                  one_o_selected = true;
              }
              else
              {
                one_o_selected = false;
                one_o_was_selected = false;
              }
            }
            else
            {
              one_o_selected = false;
              one_o_was_selected = false;
            }
          }
          else
          {
            one_o_selected = false;
            one_o_was_selected = false;
          }
        }
        else
        {
          one_o_selected = false;
          one_o_was_selected = false;
        }

        _former_cursor_current = _cursor_current;
        _former_cursor_pos = _cursor_pos;

        if (needForwardEvent()
          ||
          (
            _cursor_pos == 0
            && _objects[_cursor_current] instanceof MediaObjectInterface
            && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
            && allowEdit(_objects[_cursor_current])
            && _objects[_cursor_current] instanceof MediaEmbeddable
            && !objectWordStyle
            && !_selection_mode))
        {
          mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
          _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
          ((MediaObjectInterface)_objects[_cursor_current]).mousePressed(mouseEvent);

          if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
          {
            repaint();
          }
        }

        if (!one_o_selected && menubar != null)
          menubar.enable(true);
      }
      else if (!sleep)
      {
        myMousePressed(mouseEvent);

        if (_args[_NB_ARGS * _cursor_current + _HYPERLINK] != -1)
          doHyperLink = true;
      }

      // The click time is recorded last, so the next press measures its interval from this one.
      repaint();

      timeLastClick = System.currentTimeMillis();
    }
    catch (Exception e)
    {
      _d.exception("mousePressed(" + mouseEvent + ") : ", e);
    }
  }

  /**
   * Places the caret from a mouse position and, over a resize handle, starts a resize. Callers
   * read _cursor_current and _cursor_pos afterwards.
   */
  public void myMousePressed(MouseEvent mouseEvent)
  {
    int mouseX = mouseEvent.getX();
    int mouseY = mouseEvent.getY();

    _resize_mode = false;

    int former_cursor_current = _cursor_current;
    int former_cursor_pos = _cursor_pos;

    _cursor_current = coordToItem(mouseX, mouseY, true);

    // Points left of the word's right edge minus deltaConfort fall in the text; points beyond it
    // fall in the trailing space.
    if (mouseX <= _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W] - deltaConfort)
      if (_objects[_cursor_current] instanceof StringBuffer && _args[_NB_ARGS * _cursor_current + _W] != 0)
      {
        one_o_selected = false;
        one_o_was_selected = false;

        // first estimate, then refined with the real string widths
        _cursor_pos = ((mouseX - _args[_NB_ARGS * _cursor_current + _X] + deltaConfort)
          * _args[_NB_ARGS * _cursor_current + _LENGTH] / _args[_NB_ARGS * _cursor_current + _W]);

        int start_x = _args[_NB_ARGS * _cursor_current + _X];
        String string = ((StringBuffer) _objects[_cursor_current]).toString();
        int string_length = string.length();

        FontMetrics fontMetrics = getGraphics().getFontMetrics(_usedFonts[_args[_NB_ARGS * _cursor_current + _FONT]]);

        // Steps back while the prefix already reaches past the mouse, then forward while it falls
        // short. The forward loop stops one before the end of the string, so it never reaches the
        // last character.
        while (start_x + fontMetrics.stringWidth(string.substring(0, _cursor_pos)) + deltaConfort > mouseX && _cursor_pos > 0)
          _cursor_pos -= 1;

        while (start_x + fontMetrics.stringWidth(string.substring(0, _cursor_pos)) + deltaConfort < mouseX && _cursor_pos < string_length - 1)
          _cursor_pos += 1;
      }
      else
        _cursor_pos = 0;
    else
      if (_args[_NB_ARGS * _cursor_current + _X_SPACE] != 0)
      {
        one_o_selected = false;
        one_o_was_selected = false;

        // Inside the trailing space, the offset runs in proportion across _X_SPACE pixels holding
        // _SPACE spaces, and is capped at the last space so it never moves into the next word.
        _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH]
          + ((mouseX - _args[_NB_ARGS * _cursor_current + _X] - _args[_NB_ARGS * _cursor_current + _W] + deltaConfort)
          * _args[_NB_ARGS * _cursor_current + _SPACE] / _args[_NB_ARGS * _cursor_current + _X_SPACE]);

        if (_cursor_pos >= _args[_NB_ARGS * _cursor_current + _LENGTH] + _args[_NB_ARGS * _cursor_current + _SPACE])
          _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH] + _args[_NB_ARGS * _cursor_current + _SPACE] - 1;
      }
      else
        _cursor_pos = _args[_NB_ARGS * _cursor_current + _LENGTH];

    // A click left of the word's X gives a negative estimate, so it is clamped to 0.
    if (_cursor_pos < 0)
      _cursor_pos = 0;

    // A resize handle overrides the caret found above: the caret moves to the hovered object at
    // offset 0.
    if (over_resizing_area)
    {
      _resize_mode = true;
      _cursor_current = current_object_over;
      _cursor_pos = 0;

      needInitUndo = true;

      // In box mode the fixed anchor corner depends on which handle was grabbed; other modes
      // anchor at the top-left.
      if (resizeMode != null && resizeMode.equals("box"))
      {
        switch (_resize_area_id)
        {
          case    1:
          case    3:
          case    7:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
            break;

          case    0:
          case    6:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H];
            break;

          case    2:
          case    5:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
            break;

          case    4:
            _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X] + _args[_NB_ARGS * _cursor_current + _W];
            _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y] + _args[_NB_ARGS * _cursor_current + _H];
            break;
        }
      }
      else
      {
        _resize_fixed_x = _args[_NB_ARGS * _cursor_current + _X];
        _resize_fixed_y = _args[_NB_ARGS * _cursor_current + _Y];
      }

      _resize_current_x = mouseX;
      _resize_current_y = mouseY;

      // Handles 0 and 1 keep the width, handles 2 and 3 keep the height; the others set each size
      // from the distance between the mouse and the fixed corner, with the sign chosen so dragging
      // away from the anchor grows the object.
      switch (_resize_area_id)
      {
        case    0:
        case    1:
          _resize_w = _args[_NB_ARGS * _cursor_current + _W];
          break;
        case    2:
        case    4:
        case    5:
          _resize_w = _resize_fixed_x - _resize_current_x;
          break;
        case    3:
        case    6:
        case    7:
          _resize_w = _resize_current_x - _resize_fixed_x;
          break;
      }

      switch (_resize_area_id)
      {
        case    0:
        case    4:
        case    6:
          _resize_h = _resize_fixed_y - _resize_current_y;
          break;
        case    1:
        case    5:
        case    7:
          _resize_h = _resize_current_y - _resize_fixed_y;
          break;
        case    2:
        case    3:
          _resize_h = _args[_NB_ARGS * _cursor_current + _H];
          break;
      }
    }

    // Without editing, a move to another word at the same offset fires no lost or gained
    // callbacks.
    if ((editable && former_cursor_current != _cursor_current) || former_cursor_pos != _cursor_pos)
    {
      cursorCurrentLostCursor(former_cursor_current, former_cursor_pos);
      cursorCurrentGainedCursor();
    }

    // The current line and font follow the new caret, so the toolbar shows the style at the click.
    _current_line = _args[_NB_ARGS * _cursor_current + _BREAKLINE];
    updateCurrentFont();
  }

  public void mouseReleased(MouseEvent mouseEvent)
  {
    _d.debug("mouseReleased("+mouseEvent+")");
    try
    {
      if (menubar != null && (menubar.mouseReleased(mouseEvent) == true))
        return;

      // The resize is applied only on release, and the object gets the dragged box minus its
      // margin on both sides.
      if (_resize_mode && resizeMode != null && resizeMode.equals("box"))
        if (_objects[_cursor_current] != null)
          if (_objects[_cursor_current] instanceof MediaObjectInterface)
          {
            _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
            ((MediaObjectInterface)_objects[_cursor_current]).resize(_resize_w - 2*object_margin, _resize_h - 2*object_margin);
          }

      if (_resize_mode)
        _resize_mode = false;

      onScrollbar = false;
      // The scrollbars are checked after the resize is ended, so a release over a scrollbar still
      // leaves resize mode.
      if (vscroll.mouseReleased())
      {
        onScrollbar = true;
        return;
      }
      if (hscroll.mouseReleased())
      {
        onScrollbar = true;
        return;
      }

      // Because && binds tighter than ||, the second group forwards the release even when sleep is
      // set or editing is off.
      if (!sleep && editable
        &&
        (needForwardEvent() || (_objects[_cursor_current] instanceof MediaObjectInterface && _resize_mode))
        ||
        (
          _cursor_pos == 0
          && _objects[_cursor_current] instanceof MediaObjectInterface
          && ((MediaObjectInterface)_objects[_cursor_current]).isEditable()
          && allowEdit(_objects[_cursor_current])
          && _objects[_cursor_current] instanceof MediaEmbeddable
          && !objectWordStyle
          && !_selection_mode
      ))
      {
        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;
        mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
        ((MediaObjectInterface)_objects[_cursor_current]).mouseReleased(mouseEvent);

        if (((MediaObjectInterface)_objects[_cursor_current]).isModified())
        {
          repaint();
        }
      }

      if (doHyperLink)
        handleHyperlink(_args[_NB_ARGS * _cursor_current + _HYPERLINK]);

      // Restores the pointer after hovering a link when this release followed no link press.
      if (!doHyperLink && wasHyperLink)
        resetMyCursor();

      doHyperLink = false;

      repaint();
    }
    catch (Exception e)
    {
      _d.exception("mouseReleased(" + mouseEvent + ") : ", e);
    }
  }

  public void mouseEntered(MouseEvent mouseEvent)
  {
    _d.debug("mouseEntered("+mouseEvent+")");
    // Unless that fix is removed, a non-empty js_cartoon parameter keeps the cartoon popup open on
    // mouse entry.
    if (!Pack.removeFix("feature0105")
      && getParameter("js_cartoon") != null
      && !getParameter("js_cartoon").equals(""))
      return;
    try
    {
      cleanPopupCartoon();
      needsClearMessage = false;
    }
    catch (Exception e)
    {
      _d.exception("mouseEntered(" + mouseEvent + ") : ", e);
    }
  }

  public void mouseExited(MouseEvent mouseEvent)
  {
    _d.debug("mouseExited("+mouseEvent+")");
    try
    {
      boolean needsRepaint = false;

      resetMyCursor();

      // Leaving the component ends hovering over a resize handle, so the handle highlight is
      // cleared.
      if (over_resizing_area)
      {
        handleNotOverResizingArea();
        needsRepaint = true;
      }

      if (menubar != null)
        menubar.mouseExited();

      if (!sleep && editable && needForwardEvent())
      {
        _args[_NB_ARGS * _cursor_current + _MODIFIED] = 1;

        mouseEvent.translatePoint(-_args[_NB_ARGS * _cursor_current + _X] - object_margin, -_args[_NB_ARGS * _cursor_current + _Y] - object_margin);
        ((MediaObjectInterface)_objects[_cursor_current]).mouseExited(mouseEvent);

        needsRepaint = true;
      }

      if (needsRepaint == false)
        return;

      repaint();
    }
    catch (Exception e)
    {
      _d.exception("mouseExited(" + mouseEvent + ") : ", e);
    }
  }

}
