package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener,MouseListener,KeyListener, UndoObjectInterface
{

Hand hand;

protected boolean initDone=false;
public int margin_left;
public boolean frozen;

String undo_value;

boolean 
  auto_drag,
  first_paint=true,
  need_repaint_dash=false,
  nice_poly=false,
  double_slash=false,
  snap_line=false
;

int double_slash_width=40;

boolean noHand=false;

boolean valid_press=false;

int width, height;

Image paintBuf;
Image paintBuf2;

  public int nb_bars;
  
 double [] data;
  
 int label_width;
 
 TextFieldPlotEd txtf_bottom;
 TextFieldPlotEd txtf_left;

boolean isAwake=true;
 


public FontMetrics fnt_label_m;
 
 int arrow_y_w=10;
 
 
int plot_x_min;
 
public String label_y_max="1";

 double label_y_max_int;
 double label_y_min_int;
 

 int plot_y_min;
 int plot_x_max;

 int arrow_x_w=10;
 int true_arrow_y_w, true_arrow_x_w;


 int plot_y_max;

 int prev_col, prev_i, i_pressed;                  
 String [] label;
 public double data_step=0.25;
 
public int av_nb_axis_y_step=10;
public int nb_axis_y_step=10;
 int current_label_i=-1;
 
 int fnt_label_h; 
 
 int w_bar;
 public int max_fraction_digits=2;
 


public boolean paint_buf1=false;
public boolean paint_buf2=false;

int min_nb_bars;


public boolean X_in_bar;


public int currentMouseX; 
public int currentMouseY;
   
 boolean isJavaAntiAliasing;


public void adaptScale()
{

 double 
   local_label_y_min_int=this.label_y_min_int,
   local_label_y_max_int=this.label_y_max_int,
   local_data_step=data_step
 ;
 int local_nb_axis_y_step;
 int mult;
     if(local_label_y_max_int-local_label_y_min_int<av_nb_axis_y_step*local_data_step)
     {
        local_nb_axis_y_step=(int)Math.ceil((local_label_y_max_int-local_label_y_min_int)/local_data_step);
        // When the span holds fewer than av_nb_axis_y_step steps, there is one tick per data_step
        // and the top is rounded up: min 0, max 1.1, step 0.25 gives 5 ticks and a top of 1.25.
        local_label_y_max_int=local_label_y_min_int+local_nb_axis_y_step*local_data_step;
     }
     else
     {
      // In this branch the span is at least av_nb_axis_y_step steps, so mult is always at least 1.
      // For min 0, max 7, step 0.25 and av 10, mult is round(2.8)=3, ticks are ceil(9.33)=10 and
      // the top is 7.5.
      mult=(int)Math.round((local_label_y_max_int-local_label_y_min_int)/local_data_step/av_nb_axis_y_step);
      // The 1e-6 keeps an exact multiple from being pushed up to one extra tick by floating-point
      // noise.
      local_nb_axis_y_step=(int)Math.ceil((local_label_y_max_int-local_label_y_min_int)/local_data_step/mult-1e-6);
      local_label_y_max_int=local_label_y_min_int+local_nb_axis_y_step*local_data_step*mult;
     }
     label_y_max_int=local_label_y_max_int;
     label_y_min_int=local_label_y_min_int;
     nb_axis_y_step=local_nb_axis_y_step;
     data_step=local_data_step;
     if((int)data_step==data_step)label_y_max=String.valueOf((int)local_label_y_max_int);
     else
     {
      NumberFormat nf=NumberFormat.getInstance();
      nf.setMaximumFractionDigits(max_fraction_digits);
      label_y_max=nf.format(local_label_y_max_int);
     label_y_max=evalToString(local_label_y_max_int);
     }
     
}


 public String evalToString(double v)
 {
  // Values within 1e-8 of their 7-decimal rounding are snapped to it, so 0.30000000000000004
  // prints as 0.3.
  if(Math.abs(Math.round(v*1e7)/1e7-v)<1e-8)v=Math.round(v*1e7)/1e7;
  String tmp=Double.toString(v);
  // A whole number prints without a fraction, so 2.0 becomes "2".
  if(tmp.endsWith(".0"))tmp=tmp.substring(0,tmp.length()-2);
  return tmp;
 }




public void addBar()
{
 setBar(nb_bars+1);
}

public void subBar()
{

    label_width--;
    // The bar count never drops below min_nb_bars.
    if(nb_bars>min_nb_bars)setBar(nb_bars-1);
}

public void setBar(int nbB)
{
 if(nice_poly)
 {
  arrow_y_w=true_arrow_y_w;
  arrow_x_w=true_arrow_x_w;
 }                         

                  // The undo state is saved before nb_bars changes, so undo restores the previous
                  // bar count.
                  undo_value=getValue(true);
                  SaveMultiUndo();
                  cleanFeedbackCartoon();
                  
    
     
      nb_bars=nbB;
      if(
       !Pack.removeFix("fix0118")
       )
      {
       // After a shrink, the pressed index may equal the new count and point past the last bar, so
       // it falls back to bar 0.
       if(i_pressed==nb_bars)
       {
        i_pressed=0;
       }
      }
     first_paint=true;
     prev_i=0;
     current_label_i=-1;
     // Re-applies the current value under the new bar count.
     setValue(getValue(true));
     w_bar=-1;
     paint_buf1=false;
     paint_buf2=false;
     repaint();
}


     // escapes ';' and '|' with a leading '|', or removes that escaping
     public String filter(String str, boolean replace_internal_colon)
     {
      if(replace_internal_colon)
      {  
       if(str.indexOf(';')==-1 && str.indexOf('|')==-1)return str;
       // The worst case doubles every character; the extra slot holds the terminator, which the
       // returned string leaves out.
       char tmp[]=new char[str.length()*2+1];
       int j=0;
       for(int i=0;i<str.length();i++)
       {
        if(str.charAt(i)==';' || str.charAt(i)=='|')
        {
          tmp[j]='|';
          j++;
        }
        tmp[j]=str.charAt(i);
        j++;
       }
       tmp[j]='\0';
       return new String(tmp,0,j);
      }
      else
      {
       if(str.indexOf('|')==-1)return str;
       char tmp[]=new char[str.length()+1];
       int j=0;
       boolean prev_slash=false;
       for(int i=0;i<str.length();i++)
       {
        // A '|' escapes the next character, so "||" yields "|" and a trailing lone '|' is dropped.
        if(str.charAt(i)=='|' && !prev_slash)
        {
         prev_slash=true;
        }
        else
        {
         tmp[j]=str.charAt(i);
         j++;
         prev_slash=false; 
        }
       }
       tmp[j]='\0';
       return new String(tmp,0,j);
      }
     }





  public void mouseDragged(MouseEvent e)
  {
   if(!isAwake)return;
   if(frozen)return;
   if(!initDone)return;
    if(X_in_bar)return;
      
    int x,y;
   x=e.getX();
   y=e.getY();
   
   currentMouseX=x;
   currentMouseY=y;

   // Later mouseMoved events are forwarded here while this is set.
   auto_drag=true;
   
   myMouseDragged(x,y); 
  }




 public void myMouseDragged(int x, int y)
 {
   Pack.setTimeOut(myPage,myMagic, myName,myCache);

  if(valid_press)
  {  
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();
    if(isJavaAntiAliasing)antiAliasingGraphics(graphics);
    
    // Clamping keeps the dragged value and the hand inside the plot area.
    if(y < plot_y_min)y=plot_y_min;
    if(y > plot_y_max)y=plot_y_max;
    if(x < plot_x_min)x=plot_x_min;
    if(x > plot_x_max)x=plot_x_max;
   
   paint_data(graphics,i_pressed,y,true);

   
   // paintBuf keeps the plot, and paintBuf2 gets a copy plus the hand overlay, so the overlay
   // never stays in paintBuf.
   if(paintBuf2==null)
   {
    width=size().width;
    height=size().height;
    paintBuf2=createImage(width, height);
   }
                                                              
   Graphics graphics2;
   if(paintBuf2!=null)
   {                                                          
    graphics2=paintBuf2.getGraphics();
    graphics2.drawImage(paintBuf,0,0,null);
   }
   else
   {
    // In this fallback the overlay is drawn on paintBuf itself and no repaint is requested.
    graphics2=graphics;
    pd("Problem with TripleBuffering");
   }      

   if(isJavaAntiAliasing)antiAliasingGraphics(graphics2);
   
   if(!noHand)
   {
   // The hand is centred on the pressed bar: plot_x_min + w_bar*i + w_bar/2.
   hand.DrawHand2(graphics2,plot_x_min + w_bar*(i_pressed)+(w_bar)/2,y+20);
   
   if(snap_line)
   {
    graphics2.setColor(Color.gray);
    // Maps the bar value to a pixel row. With rows 20..220, scale 0..10 and value 2.5, this gives
    // 220-50=170.
    int line_y=(int)(plot_y_max-(int)Math.round((double)(plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(data[(int)i_pressed]-label_y_min_int)));
    graphics2.drawLine(plot_x_min-(double_slash?double_slash_width:0),line_y,plot_x_max,line_y);
   }
   }
   
   if(graphics!=graphics2)
   {
    paint_buf2=true;
    paint_buf1=false;
    repaint();
   }
   }
   else pd("Problem with DoubleBuffering");
 }
 else
 {
  prev_col=1;
  
  if(txtf_bottom!=null)
  {
                  
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();
    // Converts the mouse position to field coordinates, with the label centred under its bar.
    int offsetX=(plot_x_min+w_bar*current_label_i-(fnt_label_m.stringWidth(label[current_label_i])/2-w_bar/2)-3);
    int offsetY=(plot_y_max+fnt_label_m.getMaxDescent());
    txtf_bottom.myMouseDragged(x-offsetX,y-offsetY);

                

  paint_label(graphics,current_label_i);     
      paint_buf1=true;
      paint_buf2=false;
      repaint();
    }                
    else pd("Problem with DoubleBuffering");         
  }
  
  else if(txtf_left!=null)
  {
    if(paintBuf!=null)
    {
    Graphics graphics=paintBuf.getGraphics();

    txtf_left.myMouseDragged(
                              x-(

                                 margin_left + arrow_y_w/2
                                 
                                 
                                 
                                )
                                + 4
                                ,
                                      y-(plot_y_min+fnt_label_m.getMaxDescent()-fnt_label_h+3)
                                );
                                
    // need_repaint_dash is cleared only while the axis repaints, then set again.
    need_repaint_dash=false;
    paint_axis(graphics);
    need_repaint_dash=true;

      paint_buf1=true;
      paint_buf2=false;
      repaint();
    }                
    else pd("Problem with DoubleBuffering");         
  }
  else myMouseMoved(x,y);
 }
 }




  public void mouseMoved(MouseEvent e)
  {
   if(!isAwake)return;
   if(frozen)return;
   if(!initDone)return;
      int x,y; 
      x=e.getX();
      y=e.getY();
   
 
    currentMouseX=x;
    currentMouseY=y;

   if(auto_drag)
   {
     mouseDragged(e);
     return;
   }       
  myMouseMoved(x,y);
  }

  
  

    

}
