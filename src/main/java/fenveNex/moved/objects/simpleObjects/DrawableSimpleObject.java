/*
 * Renders a mobile element through a Drawing, placed by the inherited affine transform, and keeps
 * a redraw flag and the previous envelope for the scene. setDrawing lets the drawing fill a static
 * impact rectangle, which becomes the original envelope. For dynamic drawings each envelope update
 * restarts from that static impact, applies the dynamic impact and resets the dimensions before
 * the inherited corner transform. Setters that move, rotate, stretch or relevel the element raise
 * the flag, and draw clears it. Step 1 reads the display flag; step 2 reads level, position, angle
 * and stretches.
 */
package fenveNex.moved.objects.simpleObjects;

import fenveNex.moved.Drawable;
import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.drawing.Drawing;
import fenveNex.moved.drawing.RectImpact;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.objects.InitiableObject;
import fenveNex.moved.objects.MobileObject;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.image.ImageObserver;

public class DrawableSimpleObject
    extends SimpleMobileObject
    implements Drawable, InitiableObject {

  /**
   * Null until setDrawing or createDefaultDrawing runs; draw, applyImpact and isDynamic
   * dereference it.
   */
  protected Drawing theDrawing;

  private boolean isHiddenObject = false;

  /**
   * The static impact is filled once per setDrawing; the dynamic one is reset from it on each
   * update, so dynamic growth does not accumulate.
   */
  private RectImpact staticRectImpact = new RectImpact();
  private RectImpact dynamicRectImpact = new RectImpact();

  private int level;
  /**
   * Starts true so a new element is drawn on its first pass.
   */
  private boolean hasToBeDrawn = true;

  private Rectangle oldRectangularEnvelope = new Rectangle();

  public void setDrawing(Drawing theDrawing) {
    this.theDrawing = theDrawing;
    // The impact is applied before initDimensions so the original envelope covers what the drawing
    // reports.
    applyImpact(staticRectImpact);
    initDimensions(staticRectImpact);
  }

  public Drawing getDrawing() {
    return theDrawing;
  }

  public DrawableSimpleObject() {
  }

  public DrawableSimpleObject(double w, double h) {
    super(w, h);
  }

  public void createDefaultDrawing(Scene s) {
    final Drawing drawing = new Drawing();
    // An empty drawing; subclasses override this to add content.
    setDrawing(drawing);
  }

  public synchronized void draw(Graphics2D g, ImageObserver io) {
    // Rebuilds the transform from the current center, angle and stretch before drawing with it.
    updateTransformer();
    hasToBeDrawn = false;
    // Saving and restoring the graphics transform keeps the element's transform from affecting
    // later draws.
    AffineTransform trans = g.getTransform();
    drawOnceTransformerDone(g,io);
    g.setTransform(trans);
  }

  protected void drawOnceTransformerDone(Graphics2D g, ImageObserver io) {
    // Composes the element transform onto the current one, so the drawing's commands work in
    // element-relative coordinates.
    g.transform(getTransformer());
    theDrawing.execute(g);
  }

  public synchronized void drawAt(Graphics2D g, double x, double y,ImageObserver io) {
    // Uses (x, y) in place of the real center while keeping angle and stretch; the transformer
    // keeps this position until the next updateTransformer.
    alterTransformer(x, y);
    AffineTransform trans = g.getTransform();
    drawOnceTransformerDone(g,io);
    g.setTransform(trans);
  }

  public void initStep1(
      ElementParameters ep, SceneParameters sp, Scene scene) {
    id.initStep1(ep, sp, scene);
    Object o = ep.get("display");
    isHiddenObject = o.equals("no");
  }

  public void initStep2(ElementParameters ep,  SceneParameters sp,Scene scene) {
    setInitialPosition(this, ep);
  }

  public void setInitialPosition(MobileObject mo, ElementParameters ep) {
    // All six parameters must be MyDouble values; the angle is given in degrees, so 90 becomes
    // about 1.5708 radians.
    int level = ((MyDouble) ep.get("level")).intValue();
    setLevel(level);

    double x = ((MyDouble) ep.get("x")).doubleValue();
    double y = ((MyDouble) ep.get("y")).doubleValue();

    double angle =
        Mathemakit.toRadians(((MyDouble) ep.get("angle")).doubleValue());

    double hs = ((MyDouble) ep.get("horizontalStretch")).doubleValue();

    double vs = ((MyDouble) ep.get("verticalStretch")).doubleValue();

    // Applied to mo; initStep2 passes this, so the overriding setters below raise the redraw flag.
    mo.setPosition(x, y);
    mo.setAngle(angle);
    mo.setHorizontalStretch(hs);
    mo.setVerticalStretch(vs);
  }

  public String toString() {
    return id.toString();
  }

  // -----------------Displayable--------------------------------------

  public void setLevel(int level) {
    this.level = level;
    setHasToBeDrawn();
  }

  public int getLevel() {
    return level;
  }

  public Rectangle getRectangularEnvelope() {
    // The element itself, being a Rectangle through SimpleMobileObject, is its current envelope
    // and is updated in place.
    return this;
  }

  public Rectangle getOldRectangularEnvelope() {
    return oldRectangularEnvelope;
  }

  public void oldEnveloppeGetsNewValues() {
    oldRectangularEnvelope.becomes(this);
  }

  public boolean hasToBeDrawn() {
    return hasToBeDrawn;
  }

  public void setHasToBeDrawn() {
    hasToBeDrawn = true;
  }

  /**
   * Each mutator delegates to the parent and then marks the element for redraw.
   */
  public void translate(double dx, double dy) {
    super.translate(dx, dy);
    setHasToBeDrawn();
  }

  public void setAngle(double angle) {
    super.setAngle(angle);
    setHasToBeDrawn();
  }

  public void setHorizontalStretch(double hs) {
    super.setHorizontalStretch(hs);
    setHasToBeDrawn();
  }

  public void setVerticalStretch(double vs) {
    super.setVerticalStretch(vs);
    setHasToBeDrawn();
  }

  public void becomesLikeMobileObject(SimpleMobileObject mob) {
    super.becomesLikeMobileObject(mob);
    setHasToBeDrawn();
  }

  protected void applyImpact(RectImpact impact) {
    theDrawing.applyImpact(impact);
  }

  protected void applyDynamicImpact(RectImpact impact) {
    theDrawing.applyDynamicImpact(impact);
  }

  public boolean isDynamic(){
    return theDrawing.isDynamic();
  }
  
  /**
   * Updates the rectangular envelope (but not the original rectangular
   * envelope).
   */
  public void updateRectangularEnvelope() {
    // Skipped when no drawing is set or the drawing is static, leaving the original envelope from
    // setDrawing.
    if (theDrawing != null && isDynamic()) {
      dynamicRectImpact.becomes(staticRectImpact);
      applyDynamicImpact(dynamicRectImpact);
      initDimensions(dynamicRectImpact);
    }
    // Then transforms the original rectangle's corners into scene coordinates.
    super.updateRectangularEnvelope();
  }

  public boolean isHiddenObject() {
    return isHiddenObject;
  }
}
