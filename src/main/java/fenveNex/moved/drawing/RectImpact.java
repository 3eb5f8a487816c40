/*
 * Grows a bounding rectangle for what a drawing touches, padding every added rectangle by the
 * current stroke size on each side, and tracks the current and largest stroke and font sizes. The
 * stroke size must be applied before the dimensions it should pad. becomes copies another impact
 * and takes its maxima as the current sizes.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.geom.Rectangle;

/**
 * Can increase its size only
 *
 */

public class RectImpact extends Rectangle{

   private static final float DEFAULT_FONT_SIZE=12;
   
   /**
    * get more with method applyStrokeSize()
    */
   private float strokeSize=1;

   /**
    * Largest value passed to applyStrokeSize; reset() leaves it as it is.
    */
   private float maxStrokeSize=1;
   
   /*
    * Last font size given to applyFont()
    */
   private float fontSize=DEFAULT_FONT_SIZE;
   
   private float maxFontSize=DEFAULT_FONT_SIZE;
      
   public RectImpact(){
      super();
   }
   
   public RectImpact(float strokeSize){
      super();
      this.strokeSize=strokeSize;
   }

   public RectImpact(double x,double y,double w,double h){
      super(x,y,w,h);
   }

   public RectImpact(double x,double y,double w,double h,float strokeSize){
      super(x,y,w,h);
      this.strokeSize=strokeSize;
   }
   
   public void reset(){
      x=0;
      y=0;
      height=0;
      width=0;
      strokeSize=1;
      fontSize=DEFAULT_FONT_SIZE;
   }
   
   public void becomes(RectImpact ri){
      super.becomes(ri);
      // The other impact's maxima become this one's current sizes, while this impact's own maxima
      // stay unchanged.
      strokeSize=ri.getMaxStrokeSize();
      fontSize=ri.getMaxFontSize();
   }
   
   public void applyStrokeSize(float size){
      strokeSize=size;
      if(strokeSize>maxStrokeSize){
         maxStrokeSize=strokeSize;
      }
   }

   public void applyDimensions(Rectangle dim){
      applyDimensions(dim.x,dim.y,dim.width,dim.height);
   }
   
   public void applyDimensions(double x, double y, double width,double height){

      // An empty rectangle takes the padded input directly, e.g. stroke 2 and (10,10,5,5) give
      // (8,8,9,9).
      if(isEmpty()){
         this.x=x-strokeSize;
         this.y=y-strokeSize;
         this.width=width+2*strokeSize;
         this.height=height+2*strokeSize;
         return;
      }
      
      // The old corner is saved because x and y may move left or up before the far edges are
      // compared.
      double prevX=this.x;
      double prevY=this.y;
      
      if(x-strokeSize<this.x){
         this.x=x-strokeSize;
      }
      if(y-strokeSize<this.y){
         this.y=y-strokeSize;
      }
      // Width runs from the new left edge to whichever is farther, the old right edge or the
      // padded new one.
      this.width=Math.max(prevX+this.width,x+width+strokeSize)-this.x;
      this.height=Math.max(prevY+this.height,y+height+strokeSize)-this.y;
     
   }
   
   /**
    * Just a simple way to get the size of the font
    */
   public void applyFont(float fontSize){
      this.fontSize=fontSize;
      if(this.fontSize>maxFontSize){
         maxFontSize=this.fontSize;
      }
   }
   
   public float getFontSize(){
      return fontSize;
   } 
   
   /**
    * set by method applyStrokeSize()
    */
   public float getStrokeSize(){
      return strokeSize;
   }  

   public float getMaxStrokeSize(){
      return maxStrokeSize;
   }

   public float getMaxFontSize(){
      return maxFontSize;
   } 
}
