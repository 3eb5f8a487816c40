/*
 * Text field drawn into its own offscreen image instead of shown as a component, so a selector can
 * paint it at xPos, yPos. The constructor sizes it from the arguments and takes font, background
 * and foreground from the observer. It then puts the cursor at the end and sets endU to 0 and
 * startU to the text length. Its own repaint does nothing; repaintSelection repaints the observer
 * instead.
 */
package fenveNex.tree;

import fenveNex.toolkit.NewTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

/**
 * Champ de saisie dessine dans un selecteur
 */
public class TextFieldSelector extends NewTextField
{
  protected static int OFFSETX=3;
  protected int OFFSETY;
  protected int view;
  public int xPos,yPos,width,height,curWidth;
  protected SelectorInterface myObserver;

  public TextFieldSelector(String text,int codeEvent,int x,int y,int w,int h,
                           String mode,SelectorInterface obs)
  {
    this(text,codeEvent,x,y,w,h,mode,obs,false,"");
  }

  public TextFieldSelector(String text,int codeEvent,int x,int y,int w,int h,
                           String mode,SelectorInterface obs,boolean isPwd,String pass)
  {

    super(text,w,0,obs.getFont().getSize(),
          obs.getFont().getName(),
          false,mode,isPwd,pass);

    myObserver = obs;
    view = codeEvent;width = w;curWidth=width;height = h;xPos = x;yPos = y;
    mouseHere=true;

    offImage = myObserver.createImage(w,h);
    offGraphics = offImage.getGraphics();
    // OFFSETY sits 12 pixels above the bottom edge; offsetY hands it to the base class.
    OFFSETY = h - 12;

    fnt = myObserver.getFont();
    offGraphics.setFont(fnt);
    fm = offGraphics.getFontMetrics(myObserver.getFont());
    WIDTH_CHAR = fm.charWidth('a');
    size_width = width;
    size_height = h;

    this.setFont(fnt);

    bgColor = myObserver.colorBack;
    fgColor = myObserver.colorWrite;
    redraw();
    putCursorAtEnd();
    endU=0;startU=content.length();
    redraw();
  }
  public Image getImage()
  { return offImage; }

  public Dimension size()
  { return new Dimension(width,height); }
  protected void drawBorder()
  {
    offGraphics.setColor(Color.black);
    // The border shrinks to the text width plus OFFSETX on each side plus x, capped at width-1.
    // Example: width 100, text 40 pixels, x 0 gives 46.
    curWidth = Math.min(width-1,fm.stringWidth(content.toString())+OFFSETX*2+x);
    offGraphics.drawRect(0,0,curWidth,height-1);
  }

  /**
   * Does nothing; the observer repaints through repaintSelection instead.
   */
  public void repaint()
  {
  }

 public void repaintSelection()
 {
  if (myObserver!=null)  myObserver.repaint();
 }

  protected int offsetX()
  { return OFFSETX; }

  protected int offsetY()
  { return OFFSETY; }
}
