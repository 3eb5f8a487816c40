/*
 * A dialog that hosts a calculator page panel for a SciCalculatorParam and reports focus changes
 * back to it. init shows the dialog and picks the panel class. It then enlarges the window by its
 * border insets, less the "reduceX" and "reduceY" parameters, so the panel area comes close to w
 * by h. Window events and the overridden show and hide send "focusActivated" or "focusGone"
 * through Pack.sendMessage, using the observer's page, magic and name fields. init must run before
 * any of these, since they read myObserver.
 */
package fenveNex.toolkit;

import fenveNex.Pack;
import fenveNex.panel.PP2ManagerInFrame;
import fenveNex.panel.PanelPage2;
import fenveNex.panel.PanelPage2InFrame;
import fenveNex.scicalculator.SciCalculatorParam;
import fenveNex.tools.Parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class MyFrame extends Dialog
                     implements WindowListener
{
  boolean iconified = false;
  SciCalculatorParam myObserver;

  public MyFrame (Frame f)
  {
    this (f, null);
  }

  public MyFrame (Frame f, String title)
  {
    super (f);
    addWindowListener (this);
    if (title != null)
      setTitle (title);
  }

  public void init (SciCalculatorParam o, String nm, int x, int y, int w, int h, String pageClass)
  { PanelPage2 pg;

    // Must be set before show(), because show calls windowActivated, which reads myObserver.
    myObserver = o;
    removeAll ();
    setBackground (Color.white);
    resize (w, h);
    setLocation (x, y);
    // Showing first gives the dialog a native peer, so the later insets() call reports real border
    // sizes.
    show ();
    setLayout (new BorderLayout ());
    // Only this exact class name selects PP2ManagerInFrame; any other value, including null, uses
    // PanelPage2InFrame.
    if ((pageClass != null) && pageClass.equals ("graphcalculator.PP2Manager"))
    { pg = new PP2ManagerInFrame (myObserver);
    }
    else
    { pg = new PanelPage2InFrame (myObserver);
    }      
    pg.setName (nm + "_panel");
    add (pg);
    pg.setSize (w, h);
    Insets ins = insets ();
    int reduceX = Parameters.getParameter (o, "reduceX", 0),
        reduceY = Parameters.getParameter (o, "reduceY", 0);
    // With w 300, h 200, borders of 4 at the left, right and bottom and 24 at the top, and no
    // reduction, the dialog becomes 308 by 228.
    resize (w + ins.left + ins.right - reduceX, h + ins.bottom + ins.top - reduceY);
    validate ();
    pg.setLocation (ins.left, ins.top);
    pg.resize (size().width, size().height);
    setResizable (false);
    validate ();
    pg.requestFocus ();
  }

  /**
   * Also called directly from show with a null event.
   */
  public void windowActivated (WindowEvent evt)
  {
    iconified = false;
    Pack.sendMessage (myObserver.myPage, myObserver.myMagic, myObserver.myName,
                      myObserver.calculator_panel_page, myObserver.myMagic, myObserver.myName, "focusActivated", null);
  }

  public void windowClosed (WindowEvent evt)
  {
    ;
  }

  public void windowClosing (WindowEvent evt)
  {
    // hide() then sends "focusGone" again through windowDeactivated, so a close sends it twice.
    Pack.sendMessage (myObserver.myPage, myObserver.myMagic, myObserver.myName,
                      myObserver.calculator_panel_page, myObserver.myMagic, myObserver.myName, "focusGone", null);
    hide ();
  }

  public void windowDeactivated (WindowEvent evt)
  {
    Pack.sendMessage (myObserver.myPage, myObserver.myMagic, myObserver.myName,
                      myObserver.calculator_panel_page, myObserver.myMagic, myObserver.myName, "focusGone", null);
  }

  public void windowDeiconified (WindowEvent evt)
  {
    iconified = false;
  }

  public void windowIconified (WindowEvent evt)
  {
    iconified = true;
  }

  public void windowOpened (WindowEvent evt)
  {
    Pack.sendMessage (myObserver.myPage, myObserver.myMagic, myObserver.myName,
                      myObserver.calculator_panel_page, myObserver.myMagic, myObserver.myName, "focusActivated", null);
  }

  public boolean isIconified ()
  {
    return iconified;
  }

  /**
   * Routing through the listener methods makes showing and hiding in code report focus the same
   * way that window events do.
   */
  public void show ()
  { super.show ();
    windowActivated (null);
  }

  public void hide ()
  { super.hide ();
    windowDeactivated (null);
  }
}
