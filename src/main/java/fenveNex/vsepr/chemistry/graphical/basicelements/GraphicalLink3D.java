/*
 * Draws a bond between two electron ends of a 3D molecule. The ends are kept in electronVector at
 * index 0 and 1. In dotted mode, constructElement samples points along the segment into
 * resolution, and drawing projects each sample through the Cartesian3D and fills a small circle
 * there. In anti-aliased mode, one line is rasterised into an AALine pixel matrix and drawn as an
 * image. Drawing is driven by geoPointDrawn callbacks: once registerListener has run, each end
 * reports when it is drawn, and the second report rebuilds and paints the link with the stored
 * Graphics.
 */
package fenveNex.vsepr.chemistry.graphical.basicelements;

import fenveNex.geometry.drawingelements.GeoPoint;
import fenveNex.geometry.drawingelements.Line;
import fenveNex.geometry.planes.Cartesian3D;
import fenveNex.ploted.AALine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

public class GraphicalLink3D implements DrawableChemistryElement, GraphicalAtom3DActionListener {

  public static final int LINK_2D_LINE=1;
  public static final int LINK_3D_CYLINDER=2;

  /**
   * Initial capacity of electronVector; addAtom separately caps the ends at two.
   */
  private static final int ELECTRON_NBR=2;
  private int vectorIndex;
  private Vector electronVector=new Vector(ELECTRON_NBR);
  private int linkSize;
  private int linkStyle;
  private   Vector    linkColors;
  private boolean hidden=false;
  private Graphics graphics;
  /**
   * Sample points along the link, cleared and refilled by constructElement; each one becomes one
   * dot when drawn.
   */
  private Vector resolution=new Vector();
  private Cartesian3D cartesian;
  private double scale=1;
  private Color color=Color.gray;
  /**
   * Counts geoPointDrawn calls since the last paint; it returns to 0 after the second call.
   */
  private int alert;
  /**
   * Dot diameter in pixels; the anti-aliased path also uses it to offset the ends and sets the
   * line width to one less.
   */
  private int cercleDiameter=2;
  private int segment=20;
  private boolean antiAliasing = false;
  private int globalHeight,globalWidth;
  private AALine aaline;

  public GraphicalLink3D() {
  }


  /**
   * g1 becomes end 0 and g2 end 1; geoPointDrawn and constructElement depend on this order.
   */
  public GraphicalLink3D(GraphicalElectron3D g1, GraphicalElectron3D g2, int size,boolean b,Color c) {
   electronVector.addElement(g1);
   electronVector.addElement(g2);
   hidden=b;
   linkSize=size;
   linkColors = new Vector(linkSize);
   color=c;
  }

  public GraphicalLink3D(GraphicalElectron3D g1, GraphicalElectron3D g2, int size,boolean b) {
   electronVector.addElement(g1);
   electronVector.addElement(g2);
   hidden=b;
   linkSize=size;
   linkColors = new Vector(linkSize);
  }

  /**
   * Leaves the link with no ends and linkColors null; two ends must be added with addAtom before
   * constructElement is called.
   */
  public GraphicalLink3D(int size) {
   linkSize=size;
  }

  public void setLinkSize(int size) {
   linkSize=size;
   // The ends are left as they are; only the colour vector's initial capacity follows the size.
   linkColors = new Vector(linkSize);
  }

  public void setCartesian(Cartesian3D c) {
   cartesian=c;
  }

  public void setHidden(boolean b) {
   hidden=b;
  }

  public boolean isHidden() {
   return hidden;
  }

  public void setDiameter(int diameter) {
   cercleDiameter=diameter;
  }

  public boolean getHidden() {
   return hidden;
  }

  /**
   * Any end beyond the second is ignored.
   */
  public void addAtom(GraphicalElectron3D g) {
   if (electronVector.size()<2) {
    electronVector.addElement(g);
   }
  }

  public int getVectorSize() {
   return electronVector.size();
  }

  public void setColor(Color c) {
   color=c;
  }

  public Color getColor() {
   return color;
  }

  public void setScale(double factor) {
   scale=factor;
  }

  public double getScale() {
   return scale;
  }

  /**
   * Makes this link a listener of each end so that their drawing calls geoPointDrawn.
   */
  public void registerListener() {
   int size=electronVector.size();
   for (int i=0;i<size;i++) {
    ((GraphicalElectron3D)electronVector.elementAt(i)).addListener(this);
   }
  }
  
  /**
   * The width and height size the AALine matrix and the MemoryImageSource; they must be set before
   * the first constructElement, because the AALine is created only once.
   */
  public void setAntiAliasing(boolean isit, int width, int height){
    antiAliasing = isit;
    globalWidth = width;
    globalHeight = height;
  }

  



  /**
   * Shifts the given point in place by (x, y, z) and returns that same object.
   */
  private GeoPoint __newPoint__(GeoPoint point,double x,double y,double z) {
   point.cartesian.setX(point.cartesian.getX()+x);
   point.cartesian.setY(point.cartesian.getY()+y);
   point.cartesian.setZ(point.cartesian.getZ()+z);
   return point;
  }  
  
  


  private void __fillResolutionVector__(GeoPoint A, GeoPoint B) {
   int diffx=0;
   // Anti-aliased mode creates the AALine lazily and returns without sampling, so resolution stays
   // empty.
   if(antiAliasing){
            if(aaline==null)
                aaline = new AALine(new Color(255,255,255),globalWidth,globalHeight);
            return;
        }
   Line link=new Line(A,B);
   // Distances are truncated to int, and the number of samples equals the truncated extent along
   // the dominant axis. For example, extents of 5.7, 2 and 1 give xd=5 and five samples, at A.x
   // and at A.x+1 through A.x+4 toward B.
   int xd=(int)link.getXDistance();
   int yd=(int)link.getYDistance();
   int zd=(int)link.getZDistance();
   // step along the axis with the greatest extent
   if (xd>=yd && xd>=zd) {
    for (int i=0;i<xd;i++) {
     // The comparison picks the direction, so diffx always steps from A toward B; the axis code
     // passed to getBelongingGeoPoint matches the branch (1 for x, 2 for y, 3 for z).
     if (A.cartesian.getX()<B.cartesian.getX()) {
       resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getX()+diffx,1));
     }
     else {
       resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getX()-diffx,1));
     }
     diffx++;
    }
   }
   else if (yd>=xd && yd>=zd) {
    for (int i=0;i<yd;i++) {
     if (A.cartesian.getY()<B.cartesian.getY()) {
      resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getY()+diffx,2));
     }
     else {
      resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getY()-diffx,2));
     }
     diffx++;
    }
   }
   else  {
      for (int i=0;i<zd;i++) {
       if (A.cartesian.getZ()<B.cartesian.getZ()) {
        resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getZ()+diffx,3));
       }
       else {
        resolution.addElement(link.getBelongingGeoPoint(A.cartesian.getZ()-diffx,3));
       }
       diffx++;
      }
   }
  }

  /**
   * Both ends must be present, since it reads index 0 and index 1.
   */
  public void constructElement() {
   resolution.removeAllElements();
   __fillResolutionVector__(((GraphicalElectron3D)electronVector.elementAt(0)).getClone(),((GraphicalElectron3D)electronVector.elementAt(1)).getClone());
  }

  public Vector getTranslatableGeoPoints() {
   return resolution;
  }

  public void setGraphics(Graphics g) {
   graphics=g;
  }

  public Graphics getGraphics() {
   return graphics;
  }

  public void geoPointTranslated(GeoPoint g) {
  }

  public void geoPointRotated(GeoPoint g) {
  }

  /**
   * g must be one of the two ends; otherwise indexOf returns -1 and elementAt throws.
   */
  public void geoPointDrawn(GeoPoint g) {
   alert++;
   // both ends have been drawn: rebuild and draw the link
   if(alert==2) {
    // The second report means both ends have been drawn, so the samples are rebuilt from their
    // current positions before painting.
    constructElement();
    drawChemistryElement(graphics);
    alert=0;
   }
   else {
    GraphicalElectron3D y=null,x;
    x=(GraphicalElectron3D)electronVector.elementAt(electronVector.indexOf(g));
    if(electronVector.indexOf(g)==1) y=(GraphicalElectron3D)electronVector.elementAt(0);
    else if(electronVector.indexOf(g)==0) { y=(GraphicalElectron3D)electronVector.elementAt(1); }
     // After the first report, the other end is told that this end was drawn, along with this
     // link.
     y.otherElectronDrawn(x,this);
   }
  }  

  private void __drawChemistryElement__(Graphics graphics) {
  if (isHidden()==false) {
  if(antiAliasing){
      // The ends are projected directly. Their plot positions are shifted by half the diameter and
      // by the frame's overhead into matrix coordinates, and the image is drawn back at the
      // overhead minus one.
      GeoPoint a = (GraphicalElectron3D)electronVector.elementAt(0);
      cartesian.translateCoordinates(a);
      GeoPoint b = (GraphicalElectron3D)electronVector.elementAt(1);
      cartesian.translateCoordinates(b);
      aaline.drawLine(a.cartesian.getPlotX()+(cercleDiameter/2)-(int)cartesian.getXOverhead(),
                      a.cartesian.getPlotY()+(cercleDiameter/2)-(int)cartesian.getYOverhead(),
                      b.cartesian.getPlotX()+(cercleDiameter/2)-(int)cartesian.getXOverhead(),
                      b.cartesian.getPlotY()+(cercleDiameter/2)-(int)cartesian.getYOverhead(), color,cercleDiameter-1);
      // The helper Component only serves to turn the pixel matrix into an Image.
      graphics.drawImage(new NothingNothing().createImage(new MemoryImageSource(globalWidth,globalHeight,aaline.getMatrix(),0,globalWidth)),(int)cartesian.getXOverhead()-1,(int)cartesian.getYOverhead()-1,null);
      // Clears the matrix so the next paint starts from a blank buffer.
      aaline.clearMatrix();
      return;
    }
  graphics.setColor(color);
  GeoPoint r;
  for (int i=0;i<resolution.size();i++) {
    r=(GeoPoint)resolution.elementAt(i);
     cartesian.translateCoordinates(r);
     // Each dot is centred on its projected sample.
     graphics.fillOval(r.cartesian.getPlotX()-(cercleDiameter/2),r.cartesian.getPlotY()-(cercleDiameter/2),cercleDiameter,cercleDiameter);
  }
  }
  }

  public void drawChemistryElement(Graphics graphics) {
   this.graphics=graphics;
   __drawChemistryElement__(graphics);
  }

  /**
   * These no-argument variants of the shared interface do nothing here.
   */
  public void drawChemistryElement() { }
  public void addListener(Object o) { }
  public void drawElement() { }
  public void hasBeenDrawn() { }
  public void fluchListenersVector() { }
}
