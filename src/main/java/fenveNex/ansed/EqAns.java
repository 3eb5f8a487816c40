/*
 * Abstract editor panel holding public flags for focus, caret, output modes and debugging, caret
 * blink timing and the equation builder; subclasses supply redraw_eq and OnEvent, while Interpret
 * and both RedrawMenu forms do nothing by default.
 */
package fenveNex.ansed;

import fenveNex.panel.PanelApplet;

public abstract class EqAns extends PanelApplet
{
  public boolean hasFocus=true;
  public boolean focusHere=true;
  public boolean hasFocus2=true;
  public boolean readyHasFocus2=false;
  public boolean hasFocus2LastPaint=true;
  public boolean isCaret=true;
  public boolean isAll=false;
  public boolean isDebug=false;
  public boolean isLatex=false;
  public boolean isTest=false;
  public boolean isHtml3=false;
  public boolean equaHasFocus=true;
  public boolean menuHasFocus=true;
  public boolean buttonsHasFocus=true;
  
  
  /**
   * Static, so one key log is shared by every instance; it starts null.
   */
  public static StringBuffer LogKeys;
  
  public long dtime,dtime2;
  public int CaretBlink;
  public int CaretBlinkC;
  
  public ksMakeEquationAnsEd theMakeEquation;
  
  
  public abstract void redraw_eq();
  public abstract void OnEvent(int evt);
  public void Interpret() { }

  protected void RedrawMenu() { }
  
  protected void RedrawMenu(boolean doCommit) { }
}
