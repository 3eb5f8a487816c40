package fenveNex.ploted;

import fenveNex.toolkit.NewTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

/**
 *  TextField która rysuje siê ³adnie.
 *@see PlotEd
 */
public class TextFieldPlotEd extends NewTextField {
  /**
   *For inside use
   */
  protected static int OFFSETX = 3;
  /**
   *For inside use
   */
  protected int OFFSETY;

  /**
   *  Szerokoœæ pola
   */
  public int width;
  /**
   *  Wysokoœæ pola
   */
  public int height;
  /**
   *  Szerokoœæ zapisywanej czêœci
   */
  public int curWidth;

  /**
   *  Tworzy pole rysowane na w³asnym obrazku
   *@param  content  Tre¶æ pola
   *@param  maxLen   Maksymalna d³ugo¶æ pola
   *@param  width1   Szerokoœæ okienka
   *@param  height1  Wysokoœæ okienka
   *@param  applet   Gdzie przechowane s± ró¿ne sprawy
   */
  public TextFieldPlotEd(String content, int maxLen, int width1, int height1, String szukaj1, PlotEd applet) {
    // The font size and name come from the applet, so the base field measures text in the same
    // font that is set on the drawing surface below.
    super(content, width1, 0, applet.getFont().getSize(), applet.getFont().getName(), false, szukaj1);
    maxLength = maxLen;
    width = width1;
    curWidth = width;
    height = height1;
    
    mouseHere=true;
    // All drawing goes to this off-screen image. PlotEd takes it through getImage() and paints it
    // itself.
    offImage = applet.createImage(width, height);
    offGraphics = offImage.getGraphics();
    // Text baseline in pixels from the top. For example, with height 20 the text is drawn at y =
    // 8.
    OFFSETY = height - 12;

    fnt = applet.getFont();
    offGraphics.setFont(fnt);
    fm = offGraphics.getFontMetrics(fnt);
    // The width of 'a' is used as the character width for the whole field.
    WIDTH_CHAR = fm.charWidth( 'a' );

    size_width = width;
    size_height = 2 + fm.getHeight();
    setFont(fnt);
    bgColor = applet.txtfBackColor;
    fgColor = applet.txtfWriteColor;
    // The field is drawn once before the cursor and selection fields are set, and again after
    // them, so the image shows the final state.
    redraw();
    putCursorAtEnd();
    endU=0;
    startU=this.content.length();
    redraw();
  }

  public Image getImage() {
    return offImage;
  }

  public Dimension size() {
    return new Dimension(width, height);
  }
  
  protected int offsetX() {
     return OFFSETX;
  }
  
  protected int offsetY() {
     return OFFSETY;
  }

  protected void drawBorder() {
    offGraphics.setColor(Color.black);
    // The border follows the text width plus padding on both sides, but never goes past the image.
    // For example, text 40 px wide with x = 0 gives 46, which is capped at width - 1.
    curWidth = Math.min(width - 1, fm.stringWidth(content.toString()) + OFFSETX * 2 + x);
    offGraphics.drawRect(0, 0, curWidth, height - 1);
  }

  /**
   * Left empty on purpose: the field is drawn only into offImage, never straight to the screen.
   */
  public void repaint() {}
}
