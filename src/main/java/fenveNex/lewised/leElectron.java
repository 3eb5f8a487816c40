package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Abstract class with common part of all electron lewised object.
 *
 */
public abstract class leElectron implements le {
  
  /** Position */
  protected int xPos, yPos; 
  
  /** Width and heigth of object.  */
  protected int myWidth, myHeight;
  
  /** Fix width and heigth of object wihout having pending electron.  */
  protected int myFixWidth, myFixHeight;
  
  /** Fix width and height of object with pending electron moving.  */
  protected int myWidthMoving, myHeightMoving;
  
  /** Max distance from object to active the snap of mouse.  */
  protected int activeMoreLength;
  
  /** Dist between 2 electron.  */
  protected int distBetweenElectron;
  
  /** Color used to draw object. Full color */
  protected Color bgColor, fgColor, fgColorActive, fgColorMoving, 
  fgColorMovingActive, fgColorSleep;
  
  /** orientation of the object */
  protected int myOrientation = 0;
  
  /** true -> object is active */
  protected boolean isActive = false;
  
  /** Number of electron in the lewised object */
  protected int nbElectron;
  
  /** Number of pending electron in the lewised object */
  protected int tmpElectron;
  
  /** Maximum number of electron */
  protected int maxNumberElectron;
  
  /** true -> electron is moving */
  protected boolean isFlying = false;
  
  /** true -> set = getData ... */
  protected boolean modified = false;
  
  /** true -> object is sleeping */
  protected boolean sleep = false;
  
  /** true -> object is highlighted */
  protected boolean isHighlight = false;
  
  /** if !full != two electron between neigbhor */
  protected boolean isHalfHighlight = false;
  
  /** number of bond highlighted in a row */
  protected int nbHighlight = -1;
  
  /** media observer */
  protected MediaLewised myObserver;
  
  /** Neighbor of the object */
  protected le[] myNeighbor;
  
  /** added lewised already done -> !addlewised only in atom symbol mode or bond mode */
  protected java.util.Vector addedLe = new java.util.Vector();
  
  /** delta for position for animation */
  protected int deltaX, deltaY;
  
  /** User defined name of the object. */
  protected String userDefinedName = "";

  public leElectron(MediaLewised o, int ax, int ay, int anb) {
    myObserver = o;
    setX(ax);
    setY(ay);
    nbElectron = anb;
    Color[] tmpCol = myObserver.getDefaultColor(getType());
    bgColor = tmpCol[0];
    fgColor = tmpCol[1];
    fgColorActive = tmpCol[2];
    fgColorMoving = tmpCol[3];
    fgColorMovingActive = tmpCol[4];
    fgColorSleep = tmpCol[5];
    updateSize();
    myNeighbor = new le[2];
  }

  /**
   * return X pos of object
   */
  public int getX() {
    return xPos;
  }

  /**
   * return Y pos of object
   */
  public int getY() {
    return yPos;
  }

  /**
   * Set x pos of object
   */
  public void setX(int x){
    xPos = x;
  }

  /**
   * Set y pos of object
   */
  public void setY(int y){
    yPos = y;
  }

  /**
   * Set translation of the object (for animation).
   */
  public void setTranslateX(int x) {
    deltaX = x;
  }

  /**
   * Set translation of the object (for animation).
   */
  public void setTranslateY(int y) {
    deltaY = y;
  }

  /**
   * return myWidth
   */
  public int getWidth() {
    return myWidth;
  }

  /**
   * return myHeight
   */
  public int getHeight() {
    return myHeight;
  }

  /**
   * return myWidth in full color
   */
  public int getFixWidth() {
    // Uses the larger of the resting and moving sizes so the reserved area fits either state.
    return Math.max(myWidthMoving, myFixWidth);
  }

  /**
   * return myHeight in full color
   */
  public int getFixHeight() {
    return Math.max(myFixHeight, myHeightMoving);
  }

  /**
   * return type of the object
   */
  public abstract int getType();

  public void validate(Graphics g) {
  }

  /**
   * Draw the object at pos (x,y)
   */
  public void drawAt(Graphics g, int x, int y){
    if (!isFlying && myOrientation != 4){
      //only erase if elec is not moving
      g.setColor(bgColor);
      g.fillRect(x, y,  myWidth, myHeight);
    }
  }

  /**
   * Draw the object at pos (x,y) with the given translation
   * @param moving If the lewised object is in moving mode color
   */
  public abstract void drawAt(Graphics g, int x, int y, boolean moving);

  /**
   * return true if the object under point (myX, myY) of a rectangle of width
   * "width" and height "height"
   */
  public boolean inActiveZone(int myX, int myY, int width, int height, le otherObject){
    int objx1 = xPos - activeMoreLength;
    int objx2 = xPos + myWidth  + activeMoreLength;
    int objy1 = yPos - activeMoreLength;
    int objy2 = yPos + myHeight + activeMoreLength;
    int myx1 = myX - width/2;
    int myx2 = myX + width/2;
    int myy1 = myY - height/2;
    int myy2 = myY + height/2;

    //take more room to snap the electron.
    myx1 -= myObserver.extendSnapToCrossX;
    myy1 -= myObserver.extendSnapToCrossY;

    // The diagonal orientations 5 to 8 stretch the zone on the side where the electrons extend;
    // every other case uses the plain rectangle overlap test.
    if (myObserver.moreBondingAngle && getType() == 1 && 
            (myOrientation == 5 || myOrientation == 7 ||
                    myOrientation == 6 || myOrientation == 8)) {

      // The extra reach grows with the electron pair count, nbElectron + tmpElectron rounded up to
      // pairs, times the dot radius; e.g. 3 electrons with radius 4 give (3+1)/2*4 = 8 pixels. The
      // cast assumes only type 1 objects reach this branch and that they are leDot.
      int extraOfset = ((nbElectron + tmpElectron + 1)/2)*((leDot)this).myRadius;
      int extraOfset2 = ((nbElectron + tmpElectron + 1)/2)*((leDot)this).myRadius;
      if (myOrientation == 5) {      
        if (myx2 >= objx1 &&
                myy2 >= objy1 - myHeight - extraOfset &&
                objx2 + extraOfset2 >= myx1 &&
                yPos + activeMoreLength >= myy1)
          return true;
        else
          return false;
      }
      else if (myOrientation == 7) {

        if (myx2 >= objx1 &&
                myy2 >= objy1 &&
                objx2 + extraOfset2 >= myx1 &&
                objy2 + extraOfset >= myy1)
          return true;
        else
          return false;
      }

      else if (myOrientation == 6) {

        if (myx2 >= objx1 - extraOfset2 &&
                myy2 >= objy1 - extraOfset &&
                objx2 >= myx1 &&
                objy2 >= myy1)
          return true;
        else
          return false;
      }
      else{

        if (myx2 >= objx1 - extraOfset2 &&
                myy2 >= objy1 &&
                objx2 >= myx1 &&
                objy2 + extraOfset >= myy1)
          return true;
        else
          return false;
      }
    }
    else if (myx2 >= objx1 &&
            myy2 >= objy1 &&
            objx2 >= myx1 &&
            objy2 >= myy1)
      return true;
    else
      return false;
  }

  /** return true if point (x,y) is under myZone */
  public boolean inActiveZone2(int x, int y) {
    int objx1 = xPos - activeMoreLength;
    int objx2 = xPos + myWidth  + activeMoreLength;
    int objy1 = yPos - activeMoreLength;
    int objy2 = yPos + myHeight + activeMoreLength;

    if (x >= objx1 && y >= objy1 && x <= objx2 && y <= objy2)
      return true;
    else
      return false;
  }

  /**
   * Return true if the object can snap with the other object
   */
  public boolean isSnappable(int x, int y, le otherObject) {

    // An object with no real or pending electrons never accepts a snap.
    if (nbElectron+tmpElectron == 0)
      return false;

    // A type 3 or 6 object only snaps into a free neighbor slot, or may replace a type 6 neighbor
    // when it is not type 6 itself.
    if (otherObject.getType() == 3 || otherObject.getType() == 6) {
      int zone = zoneUnder(x, y);
      if (myNeighbor[zone] == null ||
              (myNeighbor[zone].getType() == 6 &&
              otherObject.getType() != 6)){
        return true;
      }
      else{
        return false;
      }
    }
    //if other is a dot
    else if (otherObject.getType() == getType() &&
            ((nbElectron + ((leElectron) otherObject).nbElectron <= maxNumberElectron ||
            maxNumberElectron == -1))){
      return true;
    }
    else if (otherObject.getType() == 4)
      return true;
    else
      return false;
  }

  /**
   * Return true if the object can remove himself
   */
  public boolean isRemovable() {
    if (nbElectron != 0)
      return false;
    return true;
  }  

  /**
   * Add an object to it's data
   */
  public void addLe(int x, int y, le otherLe, boolean valid) {
    if (otherLe.getType() == 3 || otherLe.getType() == 6) {
      int neighborToAdd = zoneUnder(x, y);

      // If there's no room for a charge behind the dot, put it in front.
      if (myNeighbor[neighborToAdd] != null && myNeighbor[neighborToAdd].getType() == 3) {
        neighborToAdd = (neighborToAdd+1) % 2;
        if (myNeighbor[neighborToAdd] != null && myNeighbor[neighborToAdd].getType() == 3)
          return;
      }

      // The orientation comes from realZoneUnder, whose values (0 to 3 or the diagonal
      // orientation) differ from the 0/1 slot index used for myNeighbor.
      otherLe.setOrientation(realZoneUnder(x, y));
      int[] newPos = getSnapPos(neighborToAdd, otherLe);
      otherLe.setX(newPos[0]);
      otherLe.setY(newPos[1]);
      // Without valid only a preview position is set; neighbor links change only on a real drop.
      if (valid) {
        myNeighbor[neighborToAdd] = otherLe;
        otherLe.changeNeighbor(this, xPos, yPos);
      }
    }
    else if (otherLe.getType() == getType()) {

      int nbAdded = ((Integer) ((java.util.Vector) otherLe.getData()).
             elementAt(0)).intValue();

      // A preview adds a given object only once; addedLe guards against counting the same drag
      // repeatedly while the mouse moves.
      if (!valid && nbAdded > 0 && addedLe.indexOf(otherLe) == -1) {
        //update size of all added Le
        for (int k=0; k<addedLe.size(); k++) {
          leElectron tmpEl = (leElectron) addedLe.elementAt(k);
          tmpEl.tmpElectron += nbAdded;
          tmpEl.updateSizeAndCenter();
        }
        ((leElectron) otherLe).tmpElectron +=
          nbElectron + tmpElectron;
        ((leElectron) otherLe).updateSizeAndCenter();
        tmpElectron += nbAdded;
        addedLe.addElement(otherLe);
      }
      if (valid) {
        // Committing folds the dragged count into nbElectron and clears the pending count.
        // tmpElectron is zeroed even though it may hold several previewed objects.
        nbElectron += nbAdded;
        tmpElectron = 0;

        //put back bond if it was not wasAdded
        le[] neigh = otherLe.getNeighbor();
        // A bond held by the merged object is taken over, rewiring both sides so the bond points
        // at this object instead.
        if (neigh[0] != null && neigh[0].getType() != getType()) {
          neigh[0].getNeighbor() [1] = this;
          myNeighbor[0] = neigh[0];
        }
        else if (neigh[1] != null && neigh[1].getType() != getType()) {
          neigh[1].getNeighbor() [0] = this;
          myNeighbor[1] = neigh[1];
        }
      }
      updateSizeAndCenter();

      // During a preview this object jumps to the first added object's position so the merged
      // group is drawn there.
      if (!valid && addedLe.size() != 0) {
        setX(((le) addedLe.elementAt(0)).getX());
        setY(((le) addedLe.elementAt(0)).getY());
      }
    }

    else if (otherLe.getType() == 4 || otherLe.getType() == 7) {
      // The first eraser preview removes one electron immediately and marks it pending with
      // tmpElectron = 1; removeLe gives it back if the eraser leaves without a drop.
      if (!valid && tmpElectron == 0) //if eraser was not added!!
        nbElectron--;
      tmpElectron = !valid ? 1 : 0;
      updateSizeAndCenter();
      addLeErasor(otherLe);
    }
  }

  protected void addLeErasor(le otherLe) {
   // Type 7 objects are placed at mid-height of the right edge unless the feature flag is removed;
   // all others go to the lower right corner.
   if(!Pack.removeFix("feature0118") && otherLe.getType() == 7 ){
      otherLe.setX(xPos + myWidth);
      otherLe.setY(yPos + myHeight/2);
    }
    else{
      otherLe.setX(xPos + myWidth);
      otherLe.setY(yPos + myHeight);
    }
  }

  /** Remove an object to it's data */
  public void removeLe(int x, int y, le otherLe, boolean valid) {
    if (otherLe.getType() == 3 || otherLe.getType() == 6) {
      if (valid) {
        int neighborToRemove = zoneUnder(x, y);
        myNeighbor[neighborToRemove] = null;
      }
    }

    else if (otherLe.getType() == getType()) {
      // Undoing a preview reverses addLe: the removed count is taken off this object and every
      // remaining group member, and the removed object loses all pending electrons.
      addedLe.removeElement(otherLe);
      int nbRemove = ((Integer) ((java.util.Vector) otherLe.getData()).
          elementAt(0)).intValue();
      tmpElectron -= nbRemove;
      //update size of all added Le
      for (int k=0; k<addedLe.size(); k++) {
        leElectron tmpEl = (leElectron) addedLe.elementAt(k);
        tmpEl.tmpElectron -= nbRemove;
        tmpEl.updateSizeAndCenter();
      }
      ((leElectron) otherLe).tmpElectron = 0;
      ((leElectron) otherLe).updateSizeAndCenter();
      updateSizeAndCenter();
    }

    else if ((otherLe.getType() == 4 || otherLe.getType() == 7) && tmpElectron == 1){
      //addedLe
      tmpElectron = 0;
      nbElectron++;
      updateSizeAndCenter();
    }
  }

  /**Return weight of the lewised object.
   */
  public int getWeight() {
    return nbElectron * myObserver.getWeight(getType());
  }

  /**
   * Return true if the object is active
   */
  public boolean isActive() {
    return isActive;
  }

  /**
   * Put the object at position active or not
   */
  public void setActive(boolean val){
    // modified is set only on a real change, so redraws are triggered once per toggle.
    if (isActive != val)
      modified = true;
    isActive = val;
  }

  /**
   * return the position of worksheet to snap other object
   */
  public int[] getSnapPos(int x, int y, le otherObject) {
    int neighborToAdd = zoneUnder(x, y);
    return getSnapPos(neighborToAdd, otherObject);
  }

  /**
   * return the position of worksheet to snap other object
   */
  public int[] getSnapPos(int zone, le otherObject) {
    int[] newPos = new int[2];

    // Orientation 4 snaps horizontally like 0 and 1. Diagonal orientations and zones other than 0
    // and 1 leave the position at (0, 0).
    if (myOrientation == 0 || myOrientation == 1 ||
        myOrientation == 4) {     
      if (zone == 0) {
        newPos[0] = xPos + myWidth;
        newPos[1] = yPos + myHeight / 2 - otherObject.getHeight() / 2;
      }
      else if (zone == 1) {
        newPos[0] = xPos - otherObject.getWidth();
        newPos[1] = yPos + myHeight / 2 - otherObject.getHeight() / 2;
      }
    }
    else if (myOrientation == 2 || myOrientation == 3) {
      if (zone == 0) {
        newPos[0] = xPos + myWidth / 2 - otherObject.getWidth() / 2;
        newPos[1] = yPos - otherObject.getHeight();
      }
      else if (zone == 1) {
        newPos[0] = xPos + myWidth / 2 - otherObject.getWidth() / 2;
        newPos[1] = yPos + myHeight;
      }
    }

   // For an atom symbol the dot is shifted toward its first or last character when the symbol is
   // aligned, and pushed down when a chemical subscript is present.
   if(!Pack.removeFix("feature0118") && otherObject.getType() == 3){
      leAtomSymbol symb = (leAtomSymbol) otherObject;
      if (symb.getMyAnsed() == null) //empty string
        return newPos;
      //center the dot!!
      if (myOrientation == 2 || myOrientation == 3) {       
        if (symb.getAlign() == 1)
          newPos[0] = round(newPos[0] + otherObject.getWidth() / 2 - symb.getMyAnsed().getFirstEqW()/2 - 6);
        else if (symb.getAlign() == 2)
          newPos[0] = round(newPos[0] - otherObject.getWidth() / 2 + symb.getMyAnsed().getLastEqW()/2 + 6);

        if (myOrientation == 2 && symb.getMyAnsed().hasChemSub())
          newPos[1] += 8;
      }
      else if ((myOrientation == 0 || myOrientation == 1) && 
          symb.getMyAnsed().hasChemSub())
        newPos[1] += 2;
    }
    return newPos;
  }

  /**
   * Return the neighbor zone of electron under point x,y
   */
  public int zoneUnder(int x, int y) {
    int zone = 0;
    // The center includes the animation delta, so hit testing follows the drawn position during
    // animation.
    int centerX = xPos + deltaX + myWidth/2;
    int centerY = yPos + deltaY + myHeight/2;

    // Zone 0 is right or top; for orientations 6 and 8 the mapping is mirrored, and any other
    // orientation always yields zone 0.
    if (myOrientation == 0 || myOrientation == 1){ 
      zone = x > centerX ? 0 : 1;
    }
    else if (myOrientation == 2 || myOrientation == 3) { 
      zone = y <= centerY ? 0 : 1;
    }
    else if (myObserver.moreBondingAngle &&
        (myOrientation == 5 || myOrientation == 7))
      zone = x > centerX ? 0 : 1;
    else if (myObserver.moreBondingAngle &&
        (myOrientation == 6 || myOrientation == 8))
      zone = x > centerX ? 1 : 0;

    return zone;
  }

  /** return the real neighbor zone of electron under point x,y */
  public int realZoneUnder(int x, int y) {
    int zone;
    int centerX = xPos + deltaX + myWidth/2;
    int centerY = yPos + deltaY + myHeight/2;

    if (myOrientation == 0 || myOrientation == 1) {
      zone = x > centerX ? 0 : 1;
    }

    else if (myOrientation == 2 || myOrientation == 3) {
      // Vertical zones are reported as 3 for the upper half and 2 for the lower half, matching the
      // vertical orientations used by setOrientation.
      zone = y <= centerY ? 3 : 2;
    }
    else if (myObserver.moreBondingAngle)
      zone = myOrientation;
    else
      zone = 0;

    return zone;
  }

  /**
   * return true if the object has been modified.
   */
  public boolean isModified() {
    return modified;
  }

  /**
   * Put the object to intial state
   */
  public void reInit(){
    tmpElectron = 0;
    // Only the back links held by neighbors are cleared; this object's own myNeighbor entries stay
    // set.
    if (myNeighbor[0] != null)
      myNeighbor[0].getNeighbor() [1] = null;
    if (myNeighbor[1] != null)
      myNeighbor[1].getNeighbor() [0] = null;

    addedLe.removeAllElements();
    updateSize();
  }

  /**
   * Return data representation of object (a java.util.Vector)
   */
  public Object getData(){
    java.util.Vector data = new java.util.Vector();
    // The layout is fixed: index 0 real count, 1 pending count, 2 orientation. addLe and removeLe
    // read index 0 of another object's data.
    data.addElement(new Integer(nbElectron));
    data.addElement(new Integer(tmpElectron));
    data.addElement(new Integer(myOrientation));

    return data;
  }

  /**
   * Put data info into object
   */
  public void setData(Object data){
    nbElectron = ((Integer) ((java.util.Vector) data).elementAt(0)).intValue();
    tmpElectron = ((Integer) ((java.util.Vector) data).elementAt(1)).intValue();
    myOrientation = ((Integer) ((java.util.Vector) data).elementAt(2)).intValue();

    updateSize();
  }

  /**
   * Update the size of the lewised object and center it.
   */
  protected void updateSizeAndCenter() {
    int oldX, oldY;

    // Resizing keeps the object centered across its thickness: e.g. height growing from 10 to 20
    // moves yPos up by 10/2 = 5... more exactly 20/2 - 10/2 = 5.
    if (myOrientation == 0 || myOrientation == 1) {
      oldY = myHeight;
      updateSize();
      if (myHeight != oldY) {
        yPos -= (myHeight/2 - oldY/2);
      }
    }
    else if (myOrientation == 2 || myOrientation == 3) {
      oldX = myWidth;
      updateSize();
      if (myWidth != oldX) {
        setX(xPos - (myWidth/2 - oldX/2));
      }
    }
    modified = true;
  }

  /** Update the size of the lewised object */
  protected abstract void updateSize();

  /**
   * Get the neighborhood objects
   */
  public le[] getNeighbor() {
    return myNeighbor;
  }

  /**
   * Set the neighborhood objects
   */
  public void setNeighbor(le[] neigh) {
    myNeighbor = neigh;
  }

  /**
   * change doing de neihgbor
   */
  public void changeNeighbor(le otherObject, int x, int y) {
    int neighborToChange;
    // Orientation 4 ignores the point and fills slot 1 first, then overwrites slot 0.
    if (myOrientation == 4) {
      if (myNeighbor[1] == null)
        myNeighbor[1] = otherObject;
      else
        myNeighbor[0] = otherObject;
      return;
    }
    neighborToChange = zoneUnder(x, y);
    myNeighbor[neighborToChange] = otherObject;
  }

  /**
   * Set the orientation of the lewised object
   */
  public void setOrientation(int ori) {
    myOrientation = ori;
    updateSize();
  }

  /**
   * Get the orientation of the lewised object
   */
  public int getOrientation() {
    return myOrientation;
  }

  /**
   * Set the highlight status of the object
   */
  public void  setHighlight(boolean value, boolean full, int nb) {

   // Names registered as no-highlight keep their current highlight state untouched.
   if(myObserver.isNoHighlight(userDefinedName))
    return;

    isHighlight = value;
    isHalfHighlight = !full;
    nbHighlight = nb;
  }

  /**
   * Get highlight status
   */
  public boolean isHighlight(){
    return isHighlight;
  }

  /**
   * Sleep the object
   */
  public void sleep() {
    sleep = true;
    modified = true;
  }

  /**
   * Wake up the object
   */
  public void wakeUp() {
    sleep = false;
    modified = true;
  }

  /**
   * The cursor is not anymore over object
   */
  public boolean lostCursor() {
    return false;
  }

  /**
   * The cursor  is active on the object
   */
  public boolean gainedCursor() {
    return false;
  }

  public void mousePressed(MouseEvent ev) {
  }

  public void mouseReleased(MouseEvent ev) {
  }

  public void mouseClicked(MouseEvent ev) {
  }

  public void mouseMoved(MouseEvent ev) {
  }

  public void mouseDragged(MouseEvent ev) {
  }

  public void mouseEntered(MouseEvent ev) {
  }

  public void mouseExited(MouseEvent ev) {
  }

  public void keyPressed(KeyEvent ev) {
  }

  public void keyTyped(KeyEvent ev) {
  }

  public void keyReleased(KeyEvent ev) {
  }

  /**
   * Round a double to the nearest integer, halves away from zero.
   */
  protected int round(double a) {
    // Halves go away from zero: 2.5 becomes 3 and -2.5 becomes -3.
    if (a >= 0) {
      return (int) (a + 0.5);
    }
    return (int) (a - 0.5);
  }

  /**
   * set the used defined name of the lewised object
   */
  public void setUserDefinedName(String st) {
    userDefinedName = st;
  }

  /**
   * Get the used defined name of the lewised object
   */
  public String getUserDefinedName() {
    return userDefinedName;
  }

  public boolean isFlying() {
    return isFlying;
  }

 
  /** Return the first neighbor which is not the given one. */
  public le getOtherNeighbor(le neigh) {
    // Returns slot 0 when it differs from neigh, even if slot 0 is null.
    for (int k = 0; k < 2; k++) {
      if (myNeighbor[k] != neigh){
        return myNeighbor[k];
      }
    }
    return null;
  }

  protected void swapNeighbor() {
    le tmpNeigh = myNeighbor[0];
    myNeighbor[0] = myNeighbor[1];
    myNeighbor[1] = tmpNeigh;
  }


  /** Let the neighbor atom fix its extra bond, then move this object away from it. */
  protected void fixingExtraBond(){
    // After the atom adjusts, this object is moved away from it along its own orientation, and the
    // neighbors are swapped so the remaining link sits in the slot matching the new side.
    if (myNeighbor[0] != null && myNeighbor[0].getType() == 3)
      ((leAtomSymbol)myNeighbor[0]).fixingExtraBond(this);
    else if (myNeighbor[1] != null && myNeighbor[1].getType() == 3)
      ((leAtomSymbol)myNeighbor[1]).fixingExtraBond(this);


      if (myOrientation == 2){
        myObserver.moveAtom(this, 0, myObserver.flyAwayY, null);
        if (myNeighbor[1] == null)
        	swapNeighbor();
      }
      else if (myOrientation == 1){
        myObserver.moveAtom(this, myObserver.flyAwayX, 0, null);
        if (myNeighbor[0] == null)
        	swapNeighbor();
      }
      else if (myOrientation == 0){
        myObserver.moveAtom(this, -myObserver.flyAwayX, 0, null);
        if (myNeighbor[1] == null)
        	swapNeighbor();
      }
      else if (myOrientation == 3){
        myObserver.moveAtom(this, 0, -myObserver.flyAwayY, null);
        if (myNeighbor[0] == null)
        	swapNeighbor();
      }
    }
    
    
   protected int getNbElectron(){
     return nbElectron;
   }

}
