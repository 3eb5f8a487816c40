/*
 * Models an elliptical arc inside its envelope rectangle, with a start angle, a signed extent in
 * radians and a closure type of open, chord or pie. init reads the angles as degrees and
 * getMovEdCode writes them back in the same order, so an arc can be rebuilt from its own code.
 * Drawing goes through ArcPathIterator, which walks the ellipse in PI/12 steps and then closes the
 * path according to type. getEnvelope bounds the endpoints plus the axis extremes the arc crosses.
 */
package fenveNex.moved.geom;

import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.geom.AffineTransform;
import fenveNex.moved.javaTools.java.awt.geom.PathIterator;
import fenveNex.moved.parameters.InstructionParams;

public class Arc extends RectangularShape{

   /**
    * Closure types held in type; init and getSType map them to and from the strings open, chord
    * and pie.
    */
   public static final int OPEN=0;
   public static final int CHORD=1;
   public static final int PIE=2;

   /**
    * The point for angle a is (x + width/2*(1+cos a), y + height/2*(1+sin a)), used by pointAt,
    * getEnvelope and the iterator alike.
    */
   public double start;
   /**
    * A negative sweep walks the angles downwards, and both getEnvelope and the iterator branch on
    * its sign.
    */
   public double extent;
   
   /**
    * A step the same angle for all the class instances, though only absolute 
    * value but can be none null and < PI/2
    */
   private static final double absAngleIncr=Math.PI/12;

   protected int type=OPEN;
   
   public Arc() {}

   public Arc(
      double x, double y, double width, double height, double start,double extent,int type
   ) {
      super(x, y, width, height);
      this.start=start;
      this.extent=extent;
      this.type=type;
   }

   public Arc(MyPoint center,
      double width, double height, double start,double extent,int type
   ) {
      // Converts the centre to the top-left corner, e.g. centre (100,50) with width 40 and height
      // 20 gives x=80, y=40.
      this(center.x-width/2,center.y-height/2,width,height,start,extent,type);
   }
    

   /**
    * Indexes 4 and 5 hold start and extent in degrees and the optional index 6 holds the type
    * name; the superclass init runs first on the same parameters.
    */
   public void init(InstructionParams ci){
      super.init(ci);
      double start=((MyDouble)ci.get(4)).doubleValue();
      double extent=((MyDouble)ci.get(5)).doubleValue();
      this.start=Mathemakit.toRadians(start);
      this.extent=Mathemakit.toRadians(extent);
      String typeS=null;
      // A missing or non-string seventh value means open without any message; only an unrecognised
      // string prints a warning before it falls back to open.
      if(ci.size()>6){
         if(ci.get(6) instanceof String){
            typeS=((String)ci.get(6));
         }
      }
      if(typeS==null){
         typeS="open";
      }
      if(typeS.equals("open")){
         this.type=OPEN;
      }else if(typeS.equals("chord")){
         this.type=CHORD;
      }else if(typeS.equals("pie")){
         this.type=PIE;
      }else{
         System.out.println(
            "Warning: "+typeS+" unkown type for an arc, replaced by open."+
            " Possible arc types: 'open' or 'chord or 'pie'"
         );
         this.type=OPEN;
      }
   }

   public void validate(){
      super.validate();
      // Only start is brought into (-PI, PI]; extent stays as it is, so a sweep of a full turn or
      // more reaches getEnvelope and the iterator unchanged.
      if(start>Math.PI || start<=-Math.PI){
         start=Mathemakit.getAngleMainMesure(start);
      }
   }
  
   public PathIterator getPathIterator(AffineTransform at){
      return new ArcPathIterator(at);
   }

   /**
    * Returns the same iterator as the one-argument form, which steps by PI/12 whatever the
    * flatness argument is.
    */
   public PathIterator getPathIterator(AffineTransform at,double flatness){
      return new ArcPathIterator(at);
   }
   
   /**
    * Appends start and extent in degrees and then the type name, in the order init reads them
    * back.
    */
   public InstructionParams getMovEdCode(MyPoint mp){
      InstructionParams p=super.getMovEdCode(mp);
      p.add ( new MyDouble(Mathemakit.toDegrees(start)));
      p.add ( new MyDouble(Mathemakit.toDegrees(extent)));
      p.add(this.getSType());
      return p;
   }

   private String getSType(){
      if(type==OPEN){
         return "open";
      }else if(type==CHORD){
         return "chord";
      }else if(type==PIE){
         return "pie";
      }else{
         System.out.println("Warning: in Arc.getSType(), unkown type for an arc. Repalced by open");
         return "open";
      }
   }
   
   public String getShapeKind(){
      return "Arc";
   }
   
   /**
    *           Pi/2
    *             
    *      Pi        0   (the angles)
    *             
    *            -Pi/2
    *   X and Y are the coordinates at the top left corner of the rectangle-envelop
    */
   public RectangularShape getEnvelope(){
      // A positive sweep of a full turn or more covers the whole ellipse, so the plain envelope
      // rectangle is enough.
      if(extent>=2*Math.PI){
         return super.getEnvelope();
      }
      // The box is the envelope of both endpoints plus every axis extreme (right, bottom, left and
      // top of the ellipse, at angles 0, PI/2, PI and -PI/2) that lies inside the sweep.
      Polygon p=new Polygon();
      double halfWidth=width/2;
      double halfHeight=height/2;


      //ajoute tout d'abord les coordonnees du debut et de la fin de l'arc
      p.addPoint(
         new MyPoint(
            x+halfWidth*(1+Math.cos(start)),
            y+halfHeight*(1+Math.sin(start))
         )
      );
      p.addPoint(
         new MyPoint(
            x+halfWidth*(1+Math.cos(start+extent)),
            y+halfHeight*(1+Math.sin(start+extent))
         )
      );
      //met l'angle des bornes de l'arc en Pi et -Pi
      double startM=Mathemakit.getAngleMainMesure(start); 
      double endM=Mathemakit.getAngleMainMesure(start+extent);
      double Pi=Math.PI;
      // For a negative extent the normalised end and start are passed swapped, so the same range
      // test covers a sweep that runs backwards.
      if(extent>=0){
         if(Mathemakit.inAngleRange(     0,startM,endM))p.addPoint(new MyPoint(x+width  ,y+halfHeight));
         if(Mathemakit.inAngleRange( Pi/2 ,startM,endM))p.addPoint(new MyPoint(x+halfWidth,y+height  ));
         if(Mathemakit.inAngleRange(  Pi  ,startM,endM))p.addPoint(new MyPoint(x         ,y+halfHeight));
         if(Mathemakit.inAngleRange(-Pi/2 ,startM,endM))p.addPoint(new MyPoint(x+halfWidth,y           ));
      }
      else{
         if(Mathemakit.inAngleRange(     0,endM,startM))p.addPoint(new MyPoint(x+width  ,y+halfHeight));
         if(Mathemakit.inAngleRange( Pi/2 ,endM,startM))p.addPoint(new MyPoint(x+halfWidth,y+height  ));
         if(Mathemakit.inAngleRange(  Pi  ,endM,startM))p.addPoint(new MyPoint(x         ,y+halfHeight));
         if(Mathemakit.inAngleRange(-Pi/2 ,endM,startM))p.addPoint(new MyPoint(x+halfWidth,y));  //y Haut 
      }
      
     
      return p.getEnvelope();
   }
   
   /**
    * Fast
    */
   public MyPoint pointAt(double angle,MyPoint resultMyPoint){
      // Writes into the caller's point and returns it; e.g. angle 0 with x=100 and width=400 gives
      // x=500, the right-middle point.
      resultMyPoint.x= Math.cos(angle)*width/2+x+width/2;
      resultMyPoint.y= Math.sin(angle)*height/2+y+height/2;
      return resultMyPoint;
   }
   
   /**
    * Divides the vector by width and height so the ellipse becomes a unit circle, takes that
    * angle, then multiplies the caller's vector back in place. A zero width or height returns 0
    * before any division.
    */
   public double getRelativeAngle(Vector v){
      if(width==0){
         return 0;
      }
      if(height==0){
         return 0;
      }
      v.x/=width;
      v.y/=height;
      double result=v.angle();
      v.x*=width;
      v.y*=height;
      return result;
   }
   
   public double getRelativeAngle(MyPoint p){
      return getRelativeAngle( new Vector(getCenter(),p));
   }

   public static void main(String[] args){
      Arc a=new Arc();
      a.x=100;
      a.y=100;
      a.width=400;
      a.height=200;
      a.start=0;
      a.extent=-1.5*Math.PI;
      a.validate();
      showShapeInAFrame(a,false);
   }
   
   /**
    * Reverses direction over the same points, e.g. start 0.5 with extent 1 becomes start 1.5 with
    * extent -1.
    */
   public void invertWay(){
      start+=extent;
      extent=-extent;
   }

   
   ///////////////////////////////////////////////////////////////////////////
   // INNER CLASS ArcPathIterator
   //   This class implement a Iterator de chemin pour un arc (DRAW_ARC ou CHORD)
   ///////////////////////////////////////////////////////////////////////////

   public class ArcPathIterator implements PathIterator {
   
      /**
       * States follow in this order: the first moveTo, the line segments along the arc, then up to
       * two closing steps.
       */
      private static final int MOVE=0;
      private static final int DRAW_ARC=1;
      private static final int CHORD1=2;
      private static final int CHORD2=3;
     
      /** l'angle courant */
      private double angle;
   
      /** l'angle d'arrivee */
      private double endAngle;
   
      /** l'incrementation en angle du dessin */
      private double angleIncr;
   
      /** la transformation appliquee aux points */
      private AffineTransform at;
   
      /** Correspond à la moitie de la largeur de l'arc en entier */
      private double halfWidth=Arc.this.width/2;
   
      /** Correspond à la moitie de la hauteur de l'arc en entier */
      private double halfHeight=Arc.this.height/2;
   
      /** L'etat de l'Iterator : MOVE, DRAW_...*/
      private int state=MOVE;
   
   
      /****************************************************
       * Constructeur
       ****************************************************/
      public ArcPathIterator(AffineTransform at) {
         this.at=at;
         // Angles are not normalised here, so endAngle = start + extent stays correct for sweeps
         // past PI.
         angle=Arc.this.start;
         endAngle=angle+Arc.this.extent;
         // The step carries the sweep's sign, e.g. extent -PI gives -PI/12 per step.
         angleIncr=absAngleIncr*Mathemakit.sign(extent);
      }
   
   
      /****************************************************
       * Renvoi le winding-rule celui par defaut
       ****************************************************/
      public int getWindingRule() {
         return 0;
      }
   
   
      /****************************************************
       * avance a l'element suivant
       ****************************************************/
      public void next() {
         // The first call moves one step along the arc, so the moveTo at start is followed by the
         // point one increment on.
         if (state==MOVE) {
            state=DRAW_ARC;
            angle+=angleIncr;
            return;
         }
         else if (state==DRAW_ARC) {
            // Each step is clamped to endAngle so the last lineTo lands exactly on the arc's end.
            // E.g. start 0 and extent PI/6 emit points at 0, PI/12 and PI/6; the next call then
            // moves to CHORD1.
            if (angle<endAngle && Arc.this.extent>=0) {
               angle=Math.min(angle+angleIncr,endAngle);
               return;
            }
            else if (angle>endAngle && Arc.this.extent<0) {
               angle=Math.max(angle+angleIncr,endAngle);
               return;
            }
            else {
               state=CHORD1;
               return;
            }
         }
         else if (state==CHORD1) {
            state=CHORD2;
            return;
         } else {
            // Past CHORD2 the state keeps counting upward, and isDone reports every such value as
            // finished for all three types.
            state++;
         }
      }
   
   
      /************************************************
       * Test si l'Iterator de chemin a fini son parcours
       ************************************************/
      public boolean isDone() {
         // An open arc stops after the arc segments; chord adds CHORD1 as a close; pie adds CHORD1
         // as a line to the centre and CHORD2 as a close.
         if (type==OPEN) {
            if(state<=DRAW_ARC){
               return false;
            } else {
               return true;
            }
         }else if (type==CHORD) {
            if(state<=CHORD1){
               return false;
            } else {
               return true;
            }
         }else if(type==PIE){
            if(state<=CHORD2){
               return false;
            } else {
               return true;
            }
         }
         System.out.println("Error: incorrect Arc2D type");
         return true;
      }
   
      /**
       * Return coordinates of current segment
       * (segment types: 0 = move to, 1 = line to, 4 = close)
       */
      public int currentSegment(double[] coords) { 
         // Arc points use the same formula as pointAt and pass through float precision before
         // being stored; return codes 0, 1 and 4 are moveTo, lineTo and close.
         if (state==MOVE) {
            coords[0] = (float)(Arc.this.x+halfWidth*(Math.cos(angle)+1));
            coords[1] = (float)(Arc.this.y+halfHeight*(Math.sin(angle)+1));
            if (at!=null){
               at.transform(coords,0,coords,0,1);
            }
            return 0;
         }else if(state==DRAW_ARC){
            coords[0] = (float)(Arc.this.x+halfWidth*(Math.cos(angle)+1));
            coords[1] = (float)(Arc.this.y+halfHeight*(Math.sin(angle)+1));
            if (at!=null){
               at.transform(coords,0,coords,0,1);
            }
            return 1;
         }else if(state==CHORD1){
            if(type==CHORD){
               // A chord closes straight back to the arc's first point, so no coordinates are
               // written.
               return 4;
            } else if(type==PIE){
               // The centre is passed through the transform, like the arc points.
               coords[0] = (float)(Arc.this.getX()+halfWidth);
               coords[1] = (float)(Arc.this.getY()+halfHeight);
               if (at!=null){
                  at.transform(coords,0,coords,0,1);
               }
               // For a pie this line to the centre is followed by the close at CHORD2, which gives
               // the wedge shape.
               return 1;
            } else {
               System.out.println(
                  "Error: incorrect call to Arc.currentSegment: type is not PIE nor CHORD");
               return 0;
            }
         }else if(state==CHORD2){
            if(type==PIE){
               return 4;
            } else {
               System.out.println(
                  "Error: incorrect call to Arc.currentSegment: type is not PIE");
               return 0;
            }
         }else{
            System.out.println("Error: unknown state: "+state);
            return 0;
         }
      }
   
      /**
       * Mirrors the double[] version branch for branch, so a change to either must be copied to
       * the other.
       */
      public int currentSegment(float[] coords) { 
         if (state==MOVE) {
            coords[0] = (float)(Arc.this.x+halfWidth*(Math.cos(angle)+1));
            coords[1] = (float)(Arc.this.y+halfHeight*(Math.sin(angle)+1));
            if (at!=null){
               at.transform(coords,0,coords,0,1);
            }
            return 0;
         }else if(state==DRAW_ARC){
            coords[0] = (float)(Arc.this.x+halfWidth*(Math.cos(angle)+1));
            coords[1] = (float)(Arc.this.y+halfHeight*(Math.sin(angle)+1));
            if (at!=null){
               at.transform(coords,0,coords,0,1);
            }
            return 1;
         }else if(state==CHORD1){
            if(type==CHORD){
               return 4;
            } else if(type==PIE){
               coords[0] = (float)(Arc.this.getX()+halfWidth);
               coords[1] = (float)(Arc.this.getY()+halfHeight);
               if (at!=null){
                  at.transform(coords,0,coords,0,1);
               }
               return 1;
            } else {
               System.out.println(
                  "Error: incorrect call to Arc.currentSegment: type is not PIE nor CHORD");
               return 0;
            }
         }else if(state==CHORD2){
            if(type==PIE){
               return 4;
            } else {
               System.out.println(
                  "Error: incorrect call to Arc.currentSegment: type is not PIE");
               return 0;
            }
         }else{
            System.out.println("Error: unknown state: "+state);
            return 0;
         }
      }
   }
}
