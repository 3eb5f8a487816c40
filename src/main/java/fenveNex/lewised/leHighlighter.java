/*
 * Draws a highlighter icon as a fixed element: the snapping, wiring, data, highlight and input
 * methods of le do nothing or return fixed values. The constructor takes the two body colors and
 * the size from the MediaLewised observer keyed by getType(). drawAt runs validate on first use,
 * and initImage builds and caches one square image per state, read back from the observer through
 * emptyAAline. The tip takes the observer's highlighterCurrentColor as it stands at build time, so
 * a later change shows only after image and imageActive are set back to null.
 */
package fenveNex.lewised;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class leHighlighter implements le {

  protected  int           xPos;
  protected  int           yPos;
  protected  int           myWidth;
  protected  int           myHeight;
  protected  int           highlighterSize;
  protected  int           yTranslation;
  protected  boolean       isActive = false;
  protected  Color         highlighterColor;
  protected  Color         highlighterColorActive;
  protected  MediaLewised  myObserver;
  protected  Image         image;
  protected  Image         imageActive;
  protected  int           deltaX;
  protected  int           deltaY;
  protected String userDefinedName = "";

  /**
   * Index 0 of the default colors is the inactive body color and index 1 the active one; only the
   * first default size is used.
   */
  public leHighlighter(MediaLewised myObserver) {
    this.myObserver = myObserver;
    Color [] defaultColor = this.myObserver.getDefaultColor(getType());
    highlighterColor = defaultColor[0];
    highlighterColorActive = defaultColor[1];
    highlighterSize = this.myObserver.getDefaultSize(getType())[0];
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

  /**
   * The constructor looks up the observer's default colors and size by this value.
   */
  public int getType() {
    return 7;
  }

  /**
   * Builds only the missing images, inactive first. Since initImage sets colors on the g passed
   * in, a full build leaves g holding the active body color.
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
   * Every shape scales with highlighterSize through integer division by constants, so a size of 0
   * raises no ArithmeticException. With 30, dzeta = 3, ratio = 6 and ratio2 = 2; below 10, dzeta
   * is 0 and ratio2 is -1.
   */
  protected void initImage(Graphics g, boolean isActive) {
    int dzeta = highlighterSize / 10;
    int xPoly, yPoly;
    int width = highlighterSize;
    int ratio = width / 5;
    int ratio2 = dzeta - 1;

    // The tip uses the observer's current highlighter color in both states; only the body that
    // follows changes with isActive.
    g.setColor(myObserver.highlighterCurrentColor);

    // With size 30 the tip lines are (0,27)-(3,27), (0,27)-(3,24) and (8,27)-(3,27), near the
    // bottom-left corner.
    myObserver.drawLine(g, 0, highlighterSize-3, ratio / 2, highlighterSize-3);
    myObserver.drawLine(g, 0, highlighterSize-3, ratio / 2 + highlighterSize / 14 - 2, highlighterSize-2-highlighterSize/7);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 + 3, highlighterSize-3-highlighterSize/7+4, ratio / 2, highlighterSize-3);

    // Set after the tip, so every remaining line takes the body color for the requested state.
    if (isActive) {
      g.setColor(highlighterColorActive);
    } else {
      g.setColor(highlighterColor);
    }

    // -- the highlighter inner zone --
    xPoly = ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30;
    // With size 30 the inner zone starts at (2,23), and the next two lines run from there to
    // (9,28) and (5,20).
    yPoly = highlighterSize-2-highlighterSize/7 - highlighterSize/30;
    myObserver.drawLine(g, xPoly, yPoly, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30);
    myObserver.drawLine(g, xPoly, yPoly, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9 - highlighterSize/20, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9 + highlighterSize/20, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9);
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9  - highlighterSize/20 - 1, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9  + highlighterSize/20 + 1 , highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9);
    // Long upper body edge; with size 30 it runs from (5,19) to (22,3) near the top-right.
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 - 2 - highlighterSize/30 + highlighterSize/9, highlighterSize-2-highlighterSize/7 - highlighterSize/30 - highlighterSize/9  - highlighterSize/20 , width - width / 6 - ratio / 2, dzeta/2 + ratio2);


    // Long lower body edge; with size 30 it runs from (13,25) to (26,11).
    myObserver.drawLine(g, ratio / 2 + highlighterSize / 14 + 3 + highlighterSize/30 + highlighterSize/9 + highlighterSize/20, highlighterSize-3-highlighterSize/7+4 + highlighterSize/30 - highlighterSize/9, width - 1 - ratio / 2, width / 6 + 3 + ratio2 + 1);
    // These three close the top cap as a triangle between (22,3), (24,5) and (25,11) at size 30.
    myObserver.drawLine(g, width - 2 - width / 30 - ratio / 2, dzeta/2 + dzeta/2 + ratio2 + 1, width - width / 6 - ratio / 2, dzeta/2 + ratio2);
    myObserver.drawLine(g, width - 2 - width / 30 - ratio / 2, dzeta/2 + dzeta/2 + ratio2 + 1, width - 2 - ratio / 2, width / 6 + 3 + ratio2 + 1);
    myObserver.drawLine(g, width - width / 6 - ratio / 2, dzeta / 2 + ratio2, width - 2 - ratio / 2, width / 6 + 3 + ratio2 + 1);

    // The lines are read back as a width-by-width image, and drawAt relies on that height to put
    // the image's bottom on y.
    if (isActive) {
      imageActive = myObserver.emptyAAline(width, width);
    } else {
      image = myObserver.emptyAAline(width, width);
    }

  }

  /**
   * Both images are drawn at the same place, shifted up by highlighterSize so the square's bottom
   * edge sits on y. The x and y come from the caller, not from xPos and yPos.
   */
  public void drawAt(Graphics g, int x, int y, boolean canvasHasFocus){
    if ( image == null || imageActive == null ) {
      validate(g);
    }
    if ( isActive ) {
      g.drawImage(imageActive, x, y - highlighterSize , null);
    } else {
      g.drawImage(image, x, y - highlighterSize, null);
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
