/*
 * Draws a lone pair as two small dots. The constructor adds the two end points of a Line built
 * from a copy of the pair's own position with a length argument of 5.0, and sets the radius to 2.
 * Drawing first notifies the links queued in readyGraphicalLinks and empties that queue, then
 * projects both dots and fills a circle at each.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.drawingelements.Line;
import fenveNex.geometry.functions.transformations.basic.Rotation;

import java.awt.Graphics;

public class GraphicalLonePair3D extends GraphicalAtom3D{ 

 public GraphicalLonePair3D(GeoPoint point){
  super(point);
  Line line =new Line(getClone(),5.0,true);
  super.addPoint(line.getPointA());
  super.addPoint(line.getPointB());
  super.setRadius(2);
 }

 /**
  * The first rotate acts on whatever point the caller set on r; GraphicalMolecule3D sets it to
  * this pair. The next two rotate the dot points, each set before its call.
  */
 public void rotate(Rotation r){
  r.rotate();
  r.setPoint(getPoint(0));
  r.rotate();
  r.setPoint(getPoint(1));
  r.rotate();
 }

 private void drawAtomShape(Graphics g){
  g.setColor(sphereColor);
  // With radius 2 from the constructor, each dot is 4 pixels wide, centred on the projected point.
  g.fillOval(getPoint(0).cartesian.getPlotX()-cercleRadius,getPoint(0).cartesian.getPlotY()-cercleRadius,2*cercleRadius,2*cercleRadius);
  g.fillOval(getPoint(1).cartesian.getPlotX()-cercleRadius,getPoint(1).cartesian.getPlotY()-cercleRadius,2*cercleRadius,2*cercleRadius);
 
 }


 public void drawChemistryElement(Graphics g) {
  int size=readyGraphicalLinks.size();
  graphics=g;
  if(size!=0){
   for(int i=0;i<size;i++)
     ((GraphicalLink3D)readyGraphicalLinks.elementAt(i)).geoPointDrawn(this);
   readyGraphicalLinks.removeAllElements();
  }
  if(hidden==false){
   reference.translateCoordinates(getPoint(0));
   reference.translateCoordinates(getPoint(1));
   drawAtomShape(g);
  }
  hasBeenDrawn();
 }
}
