/*
 * Bundles a figure element, its container and a point; GetX and GetY return the point's
 * coordinates, and the other getters return the stored references.
 */
package fenveNex.figed;

public class ksCloserFigure
{
   private fe closerFigure;
   private ContainerFE afe;
   private fePoint closerPoint;

   public ksCloserFigure(fe cf,ContainerFE tafe,fePoint tcp)
   {
      closerFigure=cf;
      afe=tafe;
      closerPoint=tcp;
   }

   public double GetX(){return closerPoint.GetX();}
   public double GetY(){return closerPoint.GetY();}

   public fe GetFE(){return closerFigure;}
   public ContainerFE GetAFE(){return afe;}
}
