/*
 * A lightweight button that is not an AWT component: its owner paints it and forwards mouse events
 * to it. init() splits the label into lines at each newline, and paint does nothing until init()
 * has run. The first paint lays the lines out with real font metrics, either inside a size given
 * by setSize or in a box grown to fit the text plus margins. Mouse methods track hover and press,
 * ask the listener to repaint when these change, and call actionButton on a release after a press
 * inside. Each returns whether the pointer is over the button.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class LightSimpleButton
{
  private String name;
  private String label;
  private LightSimpleButtonListener observer;
  private Font font;
  private int fontSize = 10;
  private Color fgColor      = Color.white,
                bgColor      = new Color (0, 153, 153),
                lineColor    = Color.lightGray,
                selecLineColor = Color.black,
                selecBgColor   = Color.lightGray; 
  /**
   * Margins used only when no size was given, to grow the box around the text.
   */
  private int _DX = 10, _DY = 8;
  private String[] labels;
  /**
   * Baseline position of each label line; in the auto-size branch labelsX briefly holds line
   * widths.
   */
  private int[] labelsX, labelsY;
  private int _X, _Y, _W, _H;
  private boolean sizeSet = false;

  private boolean inside = false, selected = false;

  /**
   * initDone is set by init(); initGrDone is set by the first paint, after which the layout is not
   * recomputed.
   */
  protected boolean initDone   = false, 
                    initGrDone = false;

  public LightSimpleButton (LightSimpleButtonListener o, String n, String l)
  {
    observer = o;
    name = n;
    label = l;
  }

  public void init ()
  { int cpt;
    String l;

    // Reads fontSize, so setFontSize must come before init(); 12 and above are drawn bold.
    font = new Font (Pack.defaultFont, fontSize >= 12 ? Font.BOLD : Font.PLAIN, fontSize);

    cpt = 1;
    l = label;
    // Counts lines as newlines plus one: "Open\nFile" gives 2.
    while (l.indexOf ("\n") != -1)
    { cpt++;
      l = l.substring (l.indexOf ("\n")+1);
    }
    labels = new String[cpt];
    labelsX = new int[cpt];
    labelsY = new int[cpt];
    l = label;
    for (int i=0; i < cpt; i++)
    { if (l.indexOf ("\n") != -1)
      { labels[i] = l.substring (0, l.indexOf ("\n"));
        l = l.substring (l.indexOf ("\n")+1);
      }
      else
        labels[i] = l;
    }

    initDone = true;
  }

  /**
   * Measures with the button font, then restores the caller's font. Position and size are read
   * here, so setPosition and setSize must come before the first paint.
   */
  public void init (Graphics g)
  { int maxLX, h, lineH;
    Font f;

    f = g.getFont ();
    g.setFont (font);
    FontMetrics fontMetrics = g.getFontMetrics ();
    lineH = fontMetrics.getMaxDescent () + fontSize;
    g.setFont (f);

    if (sizeSet)
    { h = _H - lineH * labels.length;
      h /= 2;
      h += fontMetrics.getAscent ();

      for (int i=0; i < labels.length; i++)
      { labelsX[i] = _X + (_W - fontMetrics.stringWidth (labels[i])) / 2;
        labelsY[i] = _Y + h + (lineH * i);
      }
    }
    else
    { h = _DY;
      maxLX = 0;
      for (int i=0; i < labels.length; i++)
      { labelsX[i] = fontMetrics.stringWidth (labels[i]);
        labelsY[i] = _Y + h + fontSize;
        if (maxLX < labelsX[i])
          maxLX = labelsX[i];
        h += lineH;
      }
      _H = h + _DY;
      _W = maxLX + (2 * _DX);
      for (int i=0; i < labels.length; i++)
      { labelsX[i] = _X + _DX + (maxLX - labelsX[i]) / 2;
      }
    }
    initGrDone = true;
  }

  public String name ()
  {
    return name;
  }

  public int getW ()
  {
    return _W;
  }

  public int getH ()
  {
    return _H;
  }

  public void setForeground (Color c)
  {
    fgColor = c;
  }

  public void setBackground (Color c)
  {
    bgColor = c;
  }

  public void setLineColor (Color c)
  {
    lineColor = c;
  }

  public void setSelectedLineColor (Color c)
  {
    selecLineColor = c;
  }

  public void setSelectedBgColor (Color c)
  {
    selecBgColor = c;
  }

  public void setFontSize (int i)
  {
    fontSize = i;
  }

  public void setPosition (int x, int y)
  {
    _X = x;
    _Y = y;
  }

  public void setSize (int w, int h)
  {
    _W = w;
    _H = h;
    sizeSet = true;
  }

  public void setMargin (int dx, int dy)
  {
    _DX = dx;
    _DY = dy;
  }

  public void paint (Graphics g)
  {
    if (! initDone)
      return;

    if (! initGrDone)
      init (g);

    if (selected)
      g.setColor (selecBgColor);
    else
      g.setColor (bgColor);
    g.fillRect (_X, _Y, _W, _H);

    // The inner frame is inset 3 pixels at the left and 2 at the top, and turns to the selected
    // line color on hover.
    if (inside)
    { g.setColor (selecLineColor);
      g.drawRect (_X +3, _Y +2, _W -7, _H -5);
    }
    else
    { g.setColor (lineColor);
      g.drawRect (_X +3, _Y +2, _W -7, _H -5);
    }

    g.setColor (fgColor);
    Font f = g.getFont ();
    g.setFont (font);
    for (int i=0; i < labels.length; i++)
    {
      g.drawString (labels[i], labelsX[i], labelsY[i]);
    }
    g.setFont (f);
  }

  private boolean mouseIn (int x, int y)
  {
    // Edges count as inside, so the hit area is _W + 1 pixels wide and _H + 1 pixels high.
    if ((x >= _X) && (x <= _X + _W) && (y >= _Y) && (y <= _Y + _H))
      return true;
    else
      return false;
  }

  public boolean mouseMoved (MouseEvent evt)
  { boolean newVal;

    newVal =  mouseIn (evt.getX (), evt.getY ());
    // Returns true when the hover state changes. Leaving the button also drops the pressed state,
    // so a release outside never fires actionButton.
    if (newVal != inside)
    { inside = newVal;
      if (! inside)
        selected = false;
      observer.repaint ();
      return true;
    }

    return inside;
  }

  public boolean mouseDragged (MouseEvent evt)
  { return mouseMoved (evt);
  }

  public boolean mousePressed (MouseEvent evt)
  { if (inside && ! selected)
    { selected = true;
      observer.repaint ();
      return true;
    }

    return inside;
  }

  public boolean mouseReleased (MouseEvent evt)
  { if (inside && selected)
    { observer.actionButton (this);
    }

    return inside;
  }

  public String toString ()
  {
    return "LightSimpleButton[name="+name+"]";
  }
}
