/*
 * Draws an erasor icon as a fixed element: the snapping, wiring, data, highlight and input methods
 * of le do nothing or return fixed values. The constructor reads the inactive and active colors
 * and the width from the MediaLewised observer, keyed by getType(). drawAt calls validate on first
 * use, which runs initImage once per state and caches both images. Later calls only pick image or
 * imageActive by the isActive flag and draw it shifted up by yTranslation. Because the images are
 * cached, colors or width changed afterwards show only once image and imageActive are set back to
 * null.
 */
package fenveNex.lewised;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class leErasor implements le {

  protected  int         xPos;
  protected  int         yPos;
  protected  int         myWidth;
  protected  int         myHeight;
  protected  int         erasorWidth;
  protected  int         yTranslation;
  protected  boolean     isActive = false;
  protected  Color       erasorColor;
  protected  Color       erasorColorActive;
  protected  MediaLewised myObserver;
  protected  Image       image;
  protected  Image       imageActive;
  protected  int         deltaX;
  protected  int         deltaY;
  protected String userDefinedName = "";

  /**
   * Index 0 of the default colors is the inactive color and index 1 the active one; only the first
   * default size is used. getType() is an instance method, so a subclass overriding it gets its
   * own defaults here.
   */
  public leErasor(MediaLewised myObserver) {
    this.myObserver = myObserver;
    Color [] defaultColor = this.myObserver.getDefaultColor(getType());
    erasorColor = defaultColor[0];
    erasorColorActive = defaultColor[1];
    erasorWidth = this.myObserver.getDefaultSize(getType())[0];
  }

  public int getX() {
    return xPos;
  }

  public int getY() {
    return yPos;
  }

  public void setTranslateX (int dx) {
    deltaX = dx;
  }

  public void setTranslateY (int dy) {
    deltaY = dy;
  }

  public void setX (int x) {
    xPos = x;
  }

  public void setY (int y) {
    yPos = y;
  }

  public int getWidth() {
    return myWidth;
  }

  public int getHeight() {
    return myHeight;
  }

  public int getFixWidth() {
    return myWidth;
  }

  public int getFixHeight() {
    return myHeight;
  }

  public int getType() {
    return 4;
  }

  /**
   * Builds only the missing images, inactive first, so later calls do nothing. Each initImage call
   * sets colors on the g passed in, so after a full build g holds the active color, darkened when
   * antialiasing is on.
   */
  public void validate(Graphics g) {
    if ( image == null ) {
      initImage(g, false);
    }
    if ( imageActive == null ) {
      initImage(g, true);
    }
  }

  /**
   * Draws the erasor outline in the inactive or active color, then stores the result from
   * emptyAAline, or without antialiasing the clear image it was drawn on. Example with erasorWidth
   * 30: sh1 = 15, w1 = 10, sh2 = 15, width2 = 40, h2 = 15*10/30 + 10 = 15, y = yTranslation = 30,
   * and the image size is 85 x 50. An erasorWidth of 0 throws ArithmeticException when h2 divides
   * by width.
   */
  protected void initImage(Graphics g, boolean isActive) {
    int width, sh1, w1;
    int width2, h2, sh2;

    if (isActive) {
      g.setColor(erasorColorActive);
    } else {
      g.setColor(erasorColor);
    }

    width = erasorWidth;
    sh1 = erasorWidth / 2;
    w1 = erasorWidth / 3;
    sh2 = erasorWidth / 2;
    width2 = width * 4 / 3;
    h2 = sh2 * (width2 - width) / width + w1;
    int x = 0;
    // The outline starts at its lower-left point (0, y), which drawAt places on the caller's y by
    // subtracting yTranslation.
    int y = h2 + sh2;
    yTranslation = h2 + sh2;

    // With antialiasing the lines go to the observer's buffer, read back by emptyAAline once the
    // outline is drawn; without it drawLine paints on g, so g becomes a clear image.
    Image img = null;
    if (!myObserver.antiAliasing) {
      // Sized to hold every endpoint below: with erasorWidth 30 the lowest point is y + w1 = 40
      // and the rightmost is x = width2 + sh1 = 55.
      img = new BufferedImage(width + width2 + sh1, h2 + sh2 + w1 + w1, BufferedImage.TYPE_INT_ARGB);
      // A Graphics from a new image does not carry the color just set on the caller's g, so it is
      // copied across before the swap.
      Color lineColor = g.getColor();
      g = img.getGraphics();
      g.setColor(lineColor);
    }

    // With erasorWidth 30 these six lines run (0,30), (10,15), (40,0), (55,10), (55,20), (15,40)
    // and back to (0,30), closing the outer hexagon.
    myObserver.drawLine(g, x, y, x + width2 - width, y - h2);
    myObserver.drawLine(g, x + width2 - width, y - h2, x + width2, y - h2 - sh2);
    myObserver.drawLine(g, x + width2, y - h2 - sh2, x + width2 + sh1, y - h2 - sh2 + w1);
    myObserver.drawLine(g, x + width2 + sh1, y - h2 - sh2 + w1, x + width2 + sh1, y - h2 - sh2 + w1
        + w1);
    myObserver.drawLine(g, x + width2 + sh1, y - h2 - sh2 + w1 + w1, x + sh1, y + w1);
    myObserver.drawLine(g, x + sh1, y + w1, x, y);
    // These three join the inner corner (25,25) to (15,40), (10,15) and (55,10).
    myObserver.drawLine(g, x + sh1, y + w1, x + width2 - width + sh1, y - h2 + w1);
    myObserver.drawLine(g, x + width2 - width + sh1, y - h2 + w1, x + width2 - width, y - h2);
    myObserver.drawLine(g, x + width2 - width + sh1, y - h2 + w1, x + width2 + sh1, y - h2 - sh2
        + w1);
    // The darker shade does not build up across the two calls from validate, because each call
    // first resets the color from erasorColor or erasorColorActive. With width 30 the two short
    // strokes end at (3,25) and start at (5,33).
    g.setColor(g.getColor().darker());
    myObserver.drawLine(g, x, y, x + (width2 - width) / 3, y - h2 / 3);
    myObserver.drawLine(g, x + sh1/3, y + w1/3, x, y);
    if (img == null) img = myObserver.emptyAAline(width + width2 + sh1, h2 + sh2 + w1 + w1);
    if (isActive) {
      // Both images share the size computed above.
      imageActive = img;
    } else {
      image = img;
    }

  }

  /**
   * The stored xPos and yPos are not used here, only the x and y passed in.
   */
  public void drawAt(Graphics g, int x, int y, boolean canvasHasFocus) {
    if ( image == null || imageActive == null ) {
      validate(g);
    }
    if ( isActive ) {
      // The active image is drawn one pixel further left and up than the inactive one.
      g.drawImage(imageActive, x - 1, y - yTranslation - 1, null);
    } else {
      g.drawImage(image, x, y - yTranslation , null);
    }
  }

  /**
   * Returns false for any position, so the mouse is never reported over this element.
   */
  public boolean inActiveZone(int xMouse, int yMouse, int translateX, int translateY, le
      comeFrom) {
    return false;
  }

  public boolean isSnappable(int xDraggedObject, int yDraggedObject, le draggedObject) {
    return false;
  }

  public void addLe(int x, int y, le lastInsert, boolean autoCreateWire) {
    return;
  }

  public void removeLe(int xDraggedComponent, int yDraggedComponent, le draggedComponent,
      boolean isParasitic) {
    return;
  }

  public int getWeight() {
    return 0;
  }

  public boolean isActive() {
    return isActive;
  }

  public void setActive(boolean isActive) {
    this.isActive = isActive;
  }

  /**
   * Both getSnapPos overloads return a new {0, 0} array on each call, whatever the arguments.
   */
  public int[] getSnapPos(int x, int y, le draggedItem) {
    int[] whereToDraw = new int[2];
    whereToDraw[0] = 0;
    whereToDraw[1] = 0;
    return whereToDraw;
  }

  public int[] getSnapPos(int rank, le lastInsert) {
    int[] whereToDraw = new int[2];
    whereToDraw[0] = 0;
    whereToDraw[1] = 0;
    return whereToDraw;
  }

  public boolean isModified() {
    return false;
  }

  public void reInit() {
    return;
  }

  public Object getData() {
    return null;
  }

  public boolean isRemovable() {
    return false;
  }

  public void setData(Object newData) {
    return;
  }

  /**
   * A new two-slot array with both slots null on each call; setNeighbor and changeNeighbor keep
   * nothing.
   */
  public le[] getNeighbor() {
    return new le[2];
  }

  public void setNeighbor(le[] neighbor) {
    return;
  }

  public void changeNeighbor(le neighbor, int newPort, int oldPort) {
    return;
  }

  public void setOrientation(int newOrientation) {
    return;
  }

  public int getOrientation() {
    return 0;
  }

  public void setHighlight(boolean doHighlight, boolean isActive, int newPort) {
    return;
  }

  public boolean isHighlight() {
    return false;
  }

  public int zoneUnder(int xMouse, int yMouse) {
    return 0;
  }

  public void sleep() {
    return;
  }

  public void wakeUp() {
    return;
  }

  public boolean lostCursor() {
    return false;
  }

  public boolean gainedCursor() {
    return false;
  }

  public void mousePressed(MouseEvent e) {
    return;
  }

  public void mouseReleased(MouseEvent e) {
    return;
  }

  public void mouseClicked(MouseEvent e) {
    return;
  }

  public void mouseMoved(MouseEvent e) {
    return;
  }

  public void mouseDragged(MouseEvent e) {
    return;
  }

  public void mouseEntered(MouseEvent e) {
    return;
  }

  public void mouseExited(MouseEvent e) {
    return;
  }

  public void keyPressed(KeyEvent e) {
    return;
  }

  public void keyTyped(KeyEvent e) {
    return;
  }

  public void keyReleased(KeyEvent e) {
    return;
  }

  /**
   * Stored as given, null included, and returned by getUserDefinedName.
   */
  public void setUserDefinedName ( String uDN) {
    userDefinedName = uDN;
 }

 public String getUserDefinedName() {
   return userDefinedName;
 }
}
