/*
 * A molecule is a Cartesian3D whose points are atoms, together with a list of links. Each draw
 * rebuilds the frame, optionally draws the walls, and then sorts the points. It then passes the
 * Graphics to every atom and link and re-registers the link listeners. Last, it projects and draws
 * each atom in sorted order. The links are not painted by that loop; they paint themselves through
 * the geoPointDrawn callbacks fired as their ends are drawn.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.functions.transformations.basic.Rotatable;
import fenveNex.geometry.functions.transformations.basic.Rotation;
import fenveNex.geometry.planes.Cartesian3D;

import java.awt.Graphics;
import java.util.Vector;

public class GraphicalMolecule3D extends Cartesian3D  implements DrawableChemistryElement {

  private Vector atomicLinks=new Vector();


  public GraphicalMolecule3D() {
   super();
  }

  public GraphicalMolecule3D(GeoPoint g) {
   super(g);
  }

  public void setGraphics(Graphics g) {
   graphics=g;
   for (int i=0;i<points.size();i++)
     ((DrawableChemistryElement)points.elementAt(i)).setGraphics(g);
   for(int i=0;i<atomicLinks.size();i++)
     ((GraphicalLink3D)atomicLinks.elementAt(i)).setGraphics(g);
  }

  /**
   * Only points that are DrawableChemistryElement are added; others are silently ignored. The
   * reference lets each atom project through this frame.
   */
  public void addAtom(GeoPoint point){
   if(point instanceof DrawableChemistryElement){
    super.addPoint(point);
    point.setReference(this);
   }
  }

  public void removeAtom(GraphicalAtom3D atom){
   if(atom instanceof GraphicalAtom3D)
    super.removePoint(atom);
  }

  /**
   * The link is constructed at once, so both of its ends must already be set. The Graphics it gets
   * is whatever this molecule holds at that moment, which may still be null.
   */
  public void addAtomicLink(GraphicalLink3D link){
   link.constructElement();
   link.setCartesian(this);
   link.setGraphics(graphics);
   atomicLinks.addElement(link);
  }

  public GraphicalAtom3D createAtom(double x,double y, double size,String symbol,String deco,Graphics g){
   GraphicalAtom3D atom=new GraphicalAtom3D(x,y,size,symbol,deco,g);
   super.addPoint(atom);
   return atom;
  }

  /**
   * Only rotatable points are rotated, and r is aimed at each point before that point's rotate
   * runs.
   */
  public void rotate(Rotation r){
   Rotatable rot;
   for(int i=0;i<points.size();i++){
    rot=((Rotatable)points.elementAt(i));
    if(rot.isRotatable()){
     r.setPoint((GeoPoint)rot);
     rot.rotate(r);
    }
   }

  }

  /**
   * Every point's listeners are flushed first and each link then registers again, so registrations
   * start over on every draw.
   */
  private void __resetListeners__() {
   for(int i=0;i<points.size();i++)
    ((GeoPoint)points.elementAt(i)).fluchListenersVector();
   for(int i=0;i<atomicLinks.size();i++)
    ((GraphicalLink3D)atomicLinks.elementAt(i)).registerListener();
  }
  
  


  private void __drawChemistryElement__(Graphics g) {
  GeoPoint point;
  // The points are sorted before drawing, so the drawing order follows this sort.
  super.sortPoints(3,2,1,1);
  setGraphics(g);
  __resetListeners__();
  for (int i=0;i<points.size();i++) {
    point=(GeoPoint)points.elementAt(i);
     translateCoordinates(point.getPosition());
     ((DrawableChemistryElement)point).drawChemistryElement(g);
    }
  }

  public void drawChemistryElement(Graphics g) {
   buildCartesian3D();
   __drawChemistryElement__(g);
  }

  /**
   * Uses the Graphics stored earlier through setGraphics or a previous draw.
   */
  public void drawChemistryElement() {
   buildCartesian3D();
   __drawChemistryElement__(getGraphics());
  }

  public void drawChemistryElement(Graphics g,boolean wall1,boolean wall2,boolean wall3,boolean wall4,boolean wall5,boolean wall6) {
   buildCartesian3D();
   super.drawPlane(wall1,wall2,wall3,wall4,wall5,wall6);
   __drawChemistryElement__(g);
  }

  public void drawChemistryElement(boolean wall1,boolean wall2,boolean wall3,boolean wall4,boolean wall5,boolean wall6) {
   buildCartesian3D();
   super.drawPlane(wall1,wall2,wall3,wall4,wall5,wall6);
   __drawChemistryElement__(getGraphics());
  }

  public void drawElement(){
  }

  public void constructElement(){
  }
}
