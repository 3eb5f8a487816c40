/*
 * Places an embedded object at an anchor point in a figure: an equation editor (module ANSED), an
 * image (IMAGE) or a line of text (TEXT). ParseInstanciation reads one name=value parameter per
 * call from recall text into position, module, align, image size and generic PARAM_ pairs, and
 * PrintFigureElementForRecall writes them back in the same syntax. CreateObject builds the object,
 * measures it into w and h, and has calcAlign turn align into the offset dx, dy of the top-left
 * corner from the anchor. Draw and GetNewPoint then read those measured fields. Draw paints only
 * TEXT, because the other modules are handed to the FigEd as separate components when they are
 * created.
 */
package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;
import fenveNex.jdk.MyImage;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaFiged;
import fenveNex.media.MediaImage;
import fenveNex.media.MediaObjectFactory;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

class feObject extends fePointDrawn 
{
   /**
    * Chooses which object CreateObject builds; it is stored upper-cased, and a value that matches
    * no module builds nothing.
    */
   protected String module="";
   /**
    * Stored upper-cased; a value calcAlign does not recognise leaves dx and dy as they were.
    */
   protected String align="";
   /**
    * Parallel lists in which entry i of param_name pairs with entry i of param_value. Names lose
    * the "PARAM_" prefix and are upper-case, values keep their case, and duplicates are all kept
    * and applied in order, so the last one wins.
    */
   protected Vector param_name=new Vector(5,5);
   protected Vector param_value=new Vector(5,5);
   /**
    * Offset of the object's top-left corner from the anchor (x,y), set by calcAlign.
    */
   private int dx,dy;
   /**
    * Measured pixel size of the created object, used by Draw and GetNewPoint.
    */
   private int w,h;
   private String theText;
   private Font fontText;
   private Color colorText=Color.black;
   private int textAscent;
   private boolean borderVisible=false;
   private boolean fillback=false;
   private boolean isBold=false;
   private int marginY;   
   /**
    * Shared by all instances and incremented for each generated component name, so the names
    * differ between objects.
    */
   private static int objectIdx=0;
   /**
    * -1 means no size was given, and the size is then not passed on to the image.
    */
   private int imageH=-1,imageW=-1;
   private boolean isBackImage=false;
   private boolean isItalic=false;   

   public feObject() { super(); };
   public feObject(fe _fep,double _x,double _y)
   {
      super(_fep,_x,_y);
   }

   public int GetType() {return 31;}

   /**
    * With link set and a twin present, the twin is refilled instead of a new object being made.
    * Only module and align are copied here; the parameter lists and image settings are not.
    */
   public fe getClone(boolean link)
   {
      feObject ret = link && twinBrother!=null ? (feObject)twinBrother : new feObject();

      super.clone(ret,link);

      ret.module=module;
      ret.align=align;

      return (fe)ret;
   }


   /**
    * Reads one parameter as name, '=' and value. -1000.0 marks a coordinate not yet read: the
    * first of X and Y is stored raw, and once the other arrives both are converted to screen
    * coordinates. Each conversion reads the freshly parsed temporary rather than a field it has
    * just overwritten. Parsing X=2 and then Y=3 therefore converts (2,3) to screen coordinates
    * both times.
    */
   protected void ParseInstanciation(ParseRecall theParse,ContainerFE container)
   {
      NextToken(theParse);
      String paramName=new String(theParse.sval.toUpperCase());
      NextNumber(theParse);
      if(theParse.ttype != '=') ParseError(theParse,"'=' expected");
      if(paramName.equals("X")) 
      { 
         double xTmp=theParse.ParseAtValue();
         if(y!=-1000.0) 
         { 
            x=container.ToCoordScreenXRotate(xTmp,y);     // change it to screen coords 
            y=container.ToCoordScreenYRotate(xTmp,y);
         } 
         else
            x=xTmp; 
      }
      else if(paramName.equals("Y")) 
      { 
         double yTmp=theParse.ParseAtValue();
         if(x!=-1000.0) 
         { 
            y=container.ToCoordScreenYRotate(x,yTmp); 
            x=container.ToCoordScreenXRotate(x,yTmp); 
         } 
         else    
            y=yTmp;
      }
      else                                  // next token is a number
      {
         NextToken(theParse);
         // The number is parsed for every remaining name, but only POS and the image sizes use it;
         // the string-valued names read theParse.sval instead.
         double value=parseValue(theParse);
         if(paramName.equals("POS")) 
            pos=value;
         else if(paramName.equals("MODULE")) 
            module=theParse.sval.toUpperCase();
         else if(paramName.equals("ALIGN")) 
            align=theParse.sval.toUpperCase();
         else if(paramName.startsWith("PARAM_")) 
         {
            param_name.addElement(paramName.substring(6));
            param_value.addElement(theParse.sval);   
         }  
         else if(paramName.equals("IMAGE_W_PIXEL") && !Pack.removeFix("feature0122")) 
            imageW=(int)value;
         else if(paramName.equals("IMAGE_H_PIXEL") && !Pack.removeFix("feature0122")) 
            imageH=(int)value;
         else if(paramName.equals("IMAGE_W") && !Pack.removeFix("feature0122"))    // take values relative to internal coordinates   
            imageW=(int)(value * container.GetWidth()/(container.GetXRangeMax()-container.GetXRangeMin()));
         else if(paramName.equals("IMAGE_H") && !Pack.removeFix("feature0122"))
            imageH=(int)(value * container.GetHeight()/(container.GetYRangeMax()-container.GetYRangeMin()));
         else if(paramName.equals("IMAGE_ORDER") && !Pack.removeFix("feature0160")) 
            isBackImage=theParse.sval.toLowerCase().equals("back");         
         else 
            ParseError(theParse,"unexpected variable name for feObject: "+paramName); 
      }
   }

   /**
    * Prints a readable line to standard output, showing the label and ID, the parent element and
    * the anchor in grid coordinates.
    */
   public void PrintFigureElement(ContainerFE container)
   {
      if(theLabel!=null) System.out.print(theLabel+"["+GetID()+"]=");
      else System.out.print(GetID()+"=");
      System.out.print("Object (");
      if(fep!=null)
      {
         if(fep.theLabel!=null) System.out.print(fep.theLabel);
         else                         System.out.print(fep.GetID());
      }
      else 
         System.out.print("-");
      System.out.print(")");
      System.out.print(" at (x="+container.ToCoordGridX(x)+",y="+container.ToCoordGridY(y));
      for(int i=0;i<param_name.size();i++)
         System.out.print(",param_"+((String)param_name.elementAt(i))+"="+"`"+((String)param_value.elementAt(i))+"`");
      System.out.println(");");
   }

   /**
    * Builds recall text that ParseInstanciation can read back. An element attached to a parent and
    * not drawn by the user is placed by pos along that parent; otherwise it is placed by x and y
    * in grid coordinates. Parameter values are escaped and quoted with backticks.
    */
   public String PrintFigureElementForRecall(ContainerFE container)
   {
      String st="";
      st+="Object (";
      if(fep!=null)
      {
         if(fep.theLabel!=null) st+=fep.theLabel;
         else                         st+=fep.GetID();
      }
      else 
         st+="-";
      st+=")";
      st+=" at ("; 
      st+="module=`"+module+"`,";
      st+="align=`"+align+"`,";
      if(fep!=null && !GetIsUserDrawn()) st+="pos="+pos+"";
      else                         st+="x="+container.ToCoordGridX(x)+",y="+container.ToCoordGridY(y)+"";
      if(isBackImage) st+=",image_order=`back`";

      for(int i=0;i<param_name.size();i++)
         st+=",param_"+((String)param_name.elementAt(i))+"="+"`"+escape((String)param_value.elementAt(i))+"`";
      st+=")";
      return st;
   }

   public boolean isObject() {return true;}
   public boolean isPoint() {return false;}
   public boolean canExtend(fe theElem) { return false;}


   /**
    * ANSED and IMAGE objects were inserted into the FigEd by CreateObject and draw themselves, so
    * only TEXT is painted here.
    */
   public void Draw(FigEd fe,Graphics g,int from)
   {
      if(module.equals("TEXT")) 
      {
         // The white fill is painted first, under the text and border.
         if(fillback)
         {
            g.setColor(Color.white);
            g.fillRect((int)(x+dx),(int)(y+dy),w,h);
         }
         g.setFont(fontText);
         g.setColor(colorText);
         // The text starts one pixel right of the box, and its baseline lies textAscent plus
         // marginY below the box top.
         g.drawString(theText,(int)(x+dx)       + 1,(int)(y+dy)+textAscent + marginY);
         if(borderVisible)
         {
            g.setColor(Color.black);
            // AWT drawRect covers w+1 by h+1 pixels, so the border sits just outside the filled
            // area.
            g.drawRect((int)(x+dx),(int)(y+dy),w,h);
         }
      }
   }


   /**
    * Builds the component for the module, sets w, h, dx and dy, and places ANSED and IMAGE
    * components at the anchor plus the offset. The time taken is logged through FigBase.PD.
    */
   public void CreateObject(FigEd fe,Graphics g)
   {
      long re,st=System.currentTimeMillis();

      if(module.equals("ANSED")) 
      {
         if(fe instanceof fenveNex.media.MediaFiged)
         {
            // Defaults are put first and user parameters after them, so a user value replaces a
            // default only under an identical key. Hashtable keys are case-sensitive and user
            // names are upper-case, so PARAM_SIZEEQUA=24 replaces "16", while "marginX" and a user
            // "MARGINX" both stay. "den" is put twice, and "1.0" wins.
            Hashtable parameter=new Hashtable();
            String theName="feObject_ansed_"+(objectIdx++);
            parameter.put("name",theName);
            parameter.put("RECALL","");   // default
            parameter.put("NORESTART","true");
            parameter.put("BORDERVISIBLE","false");     // default
            parameter.put("FILLBACK","false");          // default
            parameter.put("SIZEEQUA","16");
            parameter.put("marginX","0");
            parameter.put("marginY","0");

            parameter.put("name","feObject_ansed_"+(objectIdx++));
            parameter.put("form","Void");         // default
            parameter.put("fontname",Pack.defaultFont);      // default
            parameter.put("den","1.2");                // default
            parameter.put("fontnameitalic","Serif");         // default
            parameter.put("processlog","true");             // default
            parameter.put("den","1.0");                 // default
            parameter.put("noSetObjectInInit","true");

            parameter.put("disableDoubleBuffer","true");   
    
            for(int i=0;i<param_name.size();i++)
               parameter.put((String)param_name.elementAt(i),(String)param_value.elementAt(i));  

            MediaAnsed theAnsed=(MediaAnsed)MediaObjectFactory.getMediaObject("media.MediaAnsed",parameter,fe);   

            // The media object must be validated before its size is read, and calcAlign must run
            // before insertion because the position uses dx and dy.
            theAnsed.validate(g);
            calcAlign(theAnsed.getWidth(),theAnsed.getHeight());
            w=theAnsed.getWidth();
            h=theAnsed.getHeight();

            fe.insertMediaAt(theAnsed,theName,fe.drawX(x) + dx,fe.drawY(y) + dy,theAnsed.getWidth(),theAnsed.getHeight());         
         }
         else
         {  
            AnsEd theAnsed=new AnsEd();

            theAnsed.setFlying(fe);

            theAnsed.setParameter("RECALL","");   // default
            theAnsed.setParameter("NORESTART","true");
            theAnsed.setParameter("BORDERVISIBLE","false");     // default
            theAnsed.setParameter("FILLBACK","false");          // default

            theAnsed.setParameter("SIZEEQUA","16");
            theAnsed.setParameter("marginX","0");
            theAnsed.setParameter("marginY","0");

            theAnsed.setParameter("name","feObject_ansed_"+(objectIdx++));
            theAnsed.setParameter("form","Void");         // default
            theAnsed.setParameter("fontname",Pack.defaultFont);      // default
            theAnsed.setParameter("den","1.2");                // default
            theAnsed.setParameter("fontnameitalic","Serif");         // default
            theAnsed.setParameter("processlog","true");             // default
            theAnsed.setParameter("den","1.0");                 // default
            theAnsed.setParameter("noSetObjectInInit","true");




            for(int i=0;i<param_name.size();i++)
               theAnsed.setParameter((String)param_name.elementAt(i),(String)param_value.elementAt(i));  
            // init must come before the equation is fetched, and CalcDrawEquation lays it out so
            // that getW and getH return the measured size.
            theAnsed.init();         
            eqBase theEquation=theAnsed.theMakeEquation.GetEquation();

            theAnsed.CalcFonts(g,theAnsed.sizeEqua);
            theAnsed.ChangeSize(g,0);
            theAnsed.SetMode(g,0);
            theEquation.CalcDrawEquation(theAnsed,g,1000,1000);
         
            calcAlign(theEquation.getW(),theEquation.getH());
            w=theEquation.getW();
            h=theEquation.getH();
         
            fe.insertFlyingApplet(theAnsed,fe.drawX(x) + dx,fe.drawY(y) + dy,theEquation.getW(),theEquation.getH());
         
            // Only an equation without background fill is marked as non-static before it is
            // started.
            if(theAnsed.backGroundFill==false) theAnsed.isStaticFlyingApplet=false;
            theAnsed.myStart();
         }
      }
      else if(module.equals("IMAGE")) 
      {
         if(fe instanceof fenveNex.media.MediaFiged)
         {
            Hashtable parameter=new Hashtable();
            String theName="feObject_image_"+(objectIdx++);
            parameter.put("name",theName);
            parameter.put("disableDoubleBuffer","true");   
            // Copied only when present, because Hashtable rejects null values.
            if(fe.getParameter("localImagePath")!=null) parameter.put("localImagePath",fe.getParameter("localImagePath"));

            for(int i=0;i<param_name.size();i++)    
               parameter.put((String)param_name.elementAt(i),(String)param_value.elementAt(i));     
            // The pixel sizes are added after the user parameters, under the keys "imageH" and
            // "imageW".
            if(!Pack.removeFix("feature0122"))   
            {
               if(imageH!=-1) parameter.put("imageH",String.valueOf(imageH));   
               if(imageW!=-1) parameter.put("imageW",String.valueOf(imageW));   
            }
            MediaImage theImage=(MediaImage)MediaObjectFactory.getMediaObject("media.MediaImage",parameter,fe);   
            theImage.validate(g);

            calcAlign(theImage.getWidth(),theImage.getHeight());
            w=theImage.getWidth();
            h=theImage.getHeight();

            if(!Pack.removeFix("fix0362"))   
               theImage.setFigedImageSize(w,h,align);       // set size info

            // A background image is added without a size, and any other image is inserted with its
            // measured size.
            if(isBackImage) fe.addBackImage(theImage,fe.drawX(x) + dx,fe.drawY(y) + dy);
            else            fe.insertMediaAt(theImage,theName,fe.drawX(x) + dx,fe.drawY(y) + dy,theImage.getWidth(),theImage.getHeight());
         }
         else
         {
            MyImage theImage=new MyImage();
            theImage.setFlying(fe);
            theImage.setParameter("name","feObject_image_"+(objectIdx++));
            theImage.setParameter("localImagePath",fe.getParameter("localImagePath"));   
            if(!Pack.removeFix("feature0122"))   
            {
               if(imageH!=-1) theImage.setParameter("imageH",String.valueOf(imageH));   
               if(imageW!=-1) theImage.setParameter("imageW",String.valueOf(imageW));   
            }
            for(int i=0;i<param_name.size();i++)    
               theImage.setParameter((String)param_name.elementAt(i),(String)param_value.elementAt(i));     
            theImage.init();
            calcAlign(theImage.getW(),theImage.getH());
            w=theImage.getW();
            h=theImage.getH();
            if(isBackImage) fe.addBackImage(theImage,fe.drawX(x) + dx,fe.drawY(y) + dy);
            else            fe.insertFlyingApplet(theImage,fe.drawX(x) + dx,fe.drawY(y) + dy,theImage.getW(),theImage.getH());
            theImage.isStaticFlyingApplet=false;
            // start is called here only when Pack.removeFix returns true for this key.
            if(Pack.removeFix("fix0220")) theImage.start();   
         }
      }
      // end of image
      else if(module.equals("TEXT")) 
      {
         // Text settings come from the parameters by case-insensitive name, with defaults of size
         // 16 and Pack.defaultFont. SIZEEQUA and MARGINY go through Integer.parseInt, which throws
         // NumberFormatException on non-numeric text.
         String colorString=null;
         String fontName=Pack.defaultFont;
         int sizeEqua=16;

         // evaluate parameters
         for(int i=0;i<param_name.size();i++)
         {
            if(((String)param_name.elementAt(i)).equalsIgnoreCase("recall")) 
               theText=(String)param_value.elementAt(i);
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("sizeequa")) 
               sizeEqua=Integer.parseInt((String)param_value.elementAt(i));
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("marginY")) 
               marginY=Integer.parseInt((String)param_value.elementAt(i));
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("color")) 
               colorString=(String)param_value.elementAt(i);
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("bordervisible"))
               borderVisible=((String)param_value.elementAt(i)).equalsIgnoreCase("true");
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("fillback")) 
               fillback=((String)param_value.elementAt(i)).equalsIgnoreCase("true");
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("isBold")) 
               isBold=((String)param_value.elementAt(i)).equalsIgnoreCase("true");
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("fontName")) 
               fontName=(String)param_value.elementAt(i);   
            else if(((String)param_name.elementAt(i)).equalsIgnoreCase("isItalic")) 
               isItalic=((String)param_value.elementAt(i)).equalsIgnoreCase("true");
         }
         if(!Pack.removeFix("fix0530a"))   
         {
            // Style bits are OR-ed together, so bold plus italic gives Font.BOLD|Font.ITALIC.
            int fontStyle=Font.PLAIN;   
            if(isBold) fontStyle=fontStyle | Font.BOLD;   
            if(isItalic) fontStyle=fontStyle | Font.ITALIC;   
            fontText=new Font(fontName,fontStyle,sizeEqua);
         }
         else
         {
            if(isBold) 
               fontText=new Font(fontName,Font.BOLD,sizeEqua);
            else
               fontText=new Font(fontName,Font.PLAIN,sizeEqua);
         }
         
         // Black is passed as the fallback colour, covering the case where no COLOR parameter was
         // given.
         colorText=PanelApplet.decodeColor(colorString,Color.black);

         FontMetrics fontmetrics = g.getFontMetrics(fontText);                 
         // The maximum ascent is used so that the baseline position does not depend on which
         // glyphs the text contains.
         textAscent=fontmetrics.getMaxAscent();                         // text ascent is constant!
         calcAlign(fontmetrics.stringWidth(theText),fontmetrics.getHeight());
         w=fontmetrics.stringWidth(theText);
         h=fontmetrics.getHeight();
      }
      re=System.currentTimeMillis();
      FigBase.PD("time to create object "+module+" -> "+(re-st)+" ms");
   }

   // offset of the object's top-left corner relative to its anchor point
   private void calcAlign(int _w,int _h)
   {
      // Maps the nine alignment names and their aliases to an offset, using integer division.
      // CENTER with a size of 81x20 gives dx = -40 and dy = -10.
      if(align.equals("TOPLEFT"))       { dx=0;    dy=0;}
      else if(align.equals("TOPMIDDLE") || align.equals("TOP")) { dx=-_w/2;dy=0;}
      else if(align.equals("TOPRIGHT"))      { dx=-_w;     dy=0;}

      else if(align.equals("LEFTCENTER") || align.equals("LEFT") || align.equals("LEFTMIDDLE")) { dx=0;   	  dy=-_h/2;}
      else if(align.equals("CENTER") || align.equals("MIDDLE"))     { dx=-_w/2;    dy=-_h/2;}
      else if(align.equals("RIGHTCENTER") || align.equals("RIGHT") || align.equals("RIGHTMIDDLE")) { dx=-_w;  	  dy=-_h/2;}

      else if(align.equals("BOTTOMLEFT"))      { dx=0;    	  dy=-_h;}
      else if(align.equals("BOTTOMMIDDLE") || align.equals("BOTTOM")) { dx=-_w/2;dy=-_h;}
      else if(align.equals("BOTTOMRIGHT"))     { dx=-_w;  	  dy=-_h;}
   }
   /**
    * Positions 1 to 9 address a 3x3 grid over the object's box, row by row from the top-left
    * corner; other values go to the superclass. For example, pos 6 with x=100, y=50, dx=-40,
    * dy=-10, w=80 and h=20 gives (140,50), the middle of the right edge.
    */
   public fePoint GetNewPoint(double pos)
   {
      if(pos==1.0)       return new fePoint(x+dx, y+dy);
      else if(pos==2.0)  return new fePoint(x+w/2+dx, y+dy);
      else if(pos==3.0)  return new fePoint(x+w+dx, y+dy);
      else if(pos==4.0)  return new fePoint(x+dx, y+h/2+dy);
      else if(pos==5.0)  return new fePoint(x+w/2+dx, y+h/2+dy);
      else if(pos==6.0)  return new fePoint(x+w+dx, y+h/2+dy);
      else if(pos==7.0)  return new fePoint(x+dx, y+h+dy);
      else if(pos==8.0)  return new fePoint(x+w/2+dx, y+h+dy);
      else if(pos==9.0)  return new fePoint(x+w+dx, y+h+dy);
      else
        return super.GetNewPoint(pos);
   }
}
