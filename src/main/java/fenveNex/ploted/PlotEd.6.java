package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

public class PlotEd extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener,UndoObjectInterface {

	public boolean label_y_on_top=true;
	public boolean axis_in_the_middle=false;	
	public int margin_left;
	public int margin_top;
	public String style;
	public boolean frozen;

	public String param_label_y_list;
	String label_y_list[];
	boolean need_repaint_dash=false;

	public boolean draw_long_tics=false;
	public boolean draw_long_light_tics=false;
	public Color long_tics_color=Color.lightGray ;
	public Color long_light_tics_color=new Color(238,238,238) ;
	boolean nice_poly = false;
	boolean double_slash=false;
	int double_slash_width=40;
	public boolean paint_dash=true;
	public boolean draw_y_axis=true;

	int width;
	double label_value_min;
	double label_value_max;
	boolean label_value_on=false;
	int data_width;	
	TextFieldPlotEd txtf_left;
	public String label_y;

	public boolean isDisabled=false;
	boolean isAwake=true;

	Font fnt_label;
	public FontMetrics fnt_label_m;
	int fnt_title_h;

	int arrow_y_w = 10;		
	int plot_x_min;
	public String label_y_max = "1";
	double label_y_max_int;
	double label_y_min_int;
	int plot_y_min;
	int arrow_y_h = 20;
	int plot_x_max;	
	int arrow_x_w = 10;		
	int arrow_x_h = 10;
	int true_arrow_y_w;
	int true_arrow_x_w;
	int plot_y_max;	
  
	public int reaction_number=2;

  public double data_step=0.25;

	public int nb_axis_y_step = 10;
	public int nb_line_y_step = 2;
	int fnt_label_h;
	public int sep = 10;

	int w_bar;

	Vector grab_value=new Vector();
	Vector answer_lines=new Vector();
	Vector answer_lines_option = new Vector();
	Vector answer_lines_label = new Vector();

 	Color colorLabel=Color.black;
	Color colorLabelDisable=Color.gray;
	Color colorAxis=Color.black;
	Color colorAxisDisable=Color.gray;

	public boolean draw_y_arrow=true;
	public boolean draw_x_arrow=true;
	boolean x_axis_repaint_only;
	public boolean x_axis_on_top;
	public boolean no_y_axes;
	public boolean draw_x_arrow_left;

/**
 * Paints the axes, their arrows, tick marks, guide lines and labels.
 * @param g
 */

	public void paint_axis(Graphics g) {
			int axis_shift=0;
			if (axis_in_the_middle)
				axis_shift=(int)((double)data_width/2*w_bar)+sep/2+arrow_y_w/2;
			// This replaces any shift set above, placing the y-axis where value 0 falls. Example:
			// width 200, range -5..5 gives 200/10*5 = 100, then +arrow_y_w/2-w_bar/2.
			if (label_value_on)
				axis_shift =(int)((plot_x_max-plot_x_min)/(label_value_max-label_value_min)*-label_value_min)+arrow_y_w/2-w_bar/2;

			// The axis starts half an arrow left of plot_x_min, and a further double_slash_width
			// left when the break mark is drawn.
			int axis_x=plot_x_min-arrow_y_w/2-(double_slash?double_slash_width:0);
			int axis_y=plot_y_max;
			
			g.setFont(fnt_label);
			if (!isDisabled && isAwake)
				g.setColor(colorAxis);
			else
				g.setColor(colorAxisDisable);

			if(draw_y_axis) {
				if(!x_axis_repaint_only) {
					if(draw_x_arrow){
						// nice_poly draws the arrow with its true width for a moment
						int x_arrow_w_origin=arrow_x_w;
						int nice_poly_shift=0;
						if(nice_poly){
							arrow_x_w = true_arrow_x_w;
							// The start point stays at plot_x_max+arrow_x_w+sep/2, so only the
							// arrow's back end moves. arrow_x_w must be restored, because the axis
							// lines below end at plot_x_max+arrow_x_w+sep/2.
							nice_poly_shift=x_arrow_w_origin-true_arrow_x_w;
						}
						// Two strokes, at plot_y_max-1 and plot_y_max, matching the
						// two-pixel-thick x-axis.
						drawLine(g, plot_x_max+arrow_x_w+sep/2+nice_poly_shift,plot_y_max-1,  
								plot_x_max+sep/2+nice_poly_shift,plot_y_max-arrow_x_h/2-1);
						drawLine(g, plot_x_max+arrow_x_w+sep/2+nice_poly_shift,plot_y_max,  
								plot_x_max+sep/2+nice_poly_shift,plot_y_max+arrow_x_h/2);
						if(nice_poly)
							arrow_x_w = x_arrow_w_origin;
					}	
					if(draw_x_arrow_left){
						int x_arrow_w_origin=arrow_x_w;
						int nice_poly_shift=0;
						if(nice_poly){
							arrow_x_w = true_arrow_x_w;
							nice_poly_shift=x_arrow_w_origin-true_arrow_x_w;
						}
						drawLine(g, axis_x-double_slash_width/2+3,plot_y_max-1,  
								axis_x+arrow_x_w-double_slash_width/2+3,plot_y_max-arrow_x_h/2-1);
						drawLine(g, axis_x-double_slash_width/2+3,plot_y_max,  
								axis_x+arrow_x_w-double_slash_width/2+3,plot_y_max+arrow_x_h/2);
						if(nice_poly)
							arrow_x_w = x_arrow_w_origin;					
					}				
				}
				
				if(!style.equals("reaction")){
					if(double_slash) {
						// The upper pixel row of the axis is skipped when frozen with the x-axis
						// on top.
						if(!frozen || !x_axis_on_top) {
							g.drawLine(axis_x,axis_y-1, axis_x+double_slash_width/2-3,axis_y-1);
							if(draw_x_arrow_left)
								g.drawLine(axis_x,axis_y-1, axis_x-double_slash_width/2+3,axis_y-1);
						}
						
						g.drawLine(axis_x,axis_y, axis_x+double_slash_width/2-3,axis_y);   
						if(draw_x_arrow_left)
							g.drawLine(axis_x,axis_y, axis_x-double_slash_width/2+3,axis_y); 
						// The two diagonal strokes of the break mark, 5 px apart, across the gap
						// between the axis pieces.
						g.drawLine(axis_x+double_slash_width/2-5,axis_y+5, axis_x+double_slash_width/2,axis_y-5);
						g.drawLine(axis_x+double_slash_width/2,axis_y+5, axis_x+double_slash_width/2+5,axis_y-5);
						if(!frozen || !x_axis_on_top)
							g.drawLine(axis_x+double_slash_width/2+3,axis_y-1, plot_x_max+arrow_x_w+sep/2,axis_y-1);
						g.drawLine(axis_x+double_slash_width/2+3,axis_y, plot_x_max+arrow_x_w+sep/2,axis_y);
					}
					else {
						if(!frozen || !x_axis_on_top) {
							g.drawLine(axis_x,axis_y-1, plot_x_max+arrow_x_w+sep/2,axis_y-1);
							if(draw_x_arrow_left)
								g.drawLine(axis_x,axis_y-1, axis_x-double_slash_width/2+3,axis_y-1);
						}
						g.drawLine(axis_x,axis_y, plot_x_max+arrow_x_w+sep/2,axis_y);   
						if(draw_x_arrow_left)
							g.drawLine(axis_x,axis_y, axis_x-double_slash_width/2+3,axis_y); 
					} 
				}

				if(!x_axis_repaint_only && !no_y_axes) {
					if(draw_y_arrow) {
						int y_arrow_w_origin=arrow_y_w;
						if(nice_poly)
							arrow_y_w = true_arrow_y_w;
						drawLine(g, axis_x-1+axis_shift,margin_top+fnt_title_h+1, 
								axis_x-arrow_y_w/2+axis_shift,margin_top+fnt_title_h+arrow_y_h/2);
						drawLine(g, axis_x+1+axis_shift,margin_top+fnt_title_h+1, 
								axis_x+arrow_y_w/2+axis_shift,margin_top+fnt_title_h+arrow_y_h/2);
						if(nice_poly)
							arrow_y_w = y_arrow_w_origin;					
					}	
	
					g.drawLine(axis_x+axis_shift, axis_y,axis_x+axis_shift,margin_top+fnt_title_h);//vertical-border 
					if (label_y!=null) {
						g.setFont(fnt_label);
						if(!label_y_on_top)
							g.drawString(label_y , margin_left, margin_top+fnt_title_h+arrow_y_h/2);
						else if (axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2<10)
							g.drawString(label_y ,10, margin_top+fnt_title_h-fnt_label_m.getMaxDescent());
						else 
							g.drawString(label_y ,axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2, margin_top+fnt_title_h-fnt_label_m.getMaxDescent()); 
					}
				}			
			}
			
			if(style.equals("reaction")){
				int nice_poly_shift=0;													
				// A single reaction has no spacing to divide. This also keeps 11/0.0 out of the
				// int cast.
				if(reaction_number == 1)
					nice_poly_shift=0;
				else{
				// Example: 2 reactions give 11, 3 give 5.
				nice_poly_shift = (int)(11/(double)(reaction_number-1));
				}	
				
				if(reaction_number>1){
					
					for(int i=1;i<reaction_number;i++){
					drawLine(g, axis_x-1+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+1, 
							axis_x-arrow_y_w/2+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+arrow_y_h/2);
					drawLine(g, axis_x+1+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+1, 
							axis_x+arrow_y_w/2+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h+arrow_y_h/2);
					
					g.drawLine(axis_x+axis_shift+width*i/reaction_number+nice_poly_shift, axis_y,axis_x+axis_shift+width*i/reaction_number+nice_poly_shift,margin_top+fnt_title_h);//vertical-border 
					if (label_y!=null) {
					g.setFont(fnt_label);
					if(!label_y_on_top)
						g.drawString(label_y , margin_left+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h+arrow_y_h/2);
					else if (axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2<10)
						g.drawString(label_y ,10+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h-fnt_label_m.getMaxDescent());
					else 
						g.drawString(label_y ,axis_x+axis_shift- fnt_label_m.stringWidth(label_y)/2+width*i/reaction_number+nice_poly_shift, margin_top+fnt_title_h-fnt_label_m.getMaxDescent()); 
					}
					
					int arrow_shift = 0;
					if(i == reaction_number-1)
						arrow_shift = (int)(11/(double)(reaction_number-1));
					if(i>0 && i<reaction_number)
						arrow_shift = 5;
					drawLine(g, plot_x_max+arrow_x_w+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max-1,  
							plot_x_max+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max-arrow_x_h/2-1);
					drawLine(g, plot_x_max+arrow_x_w+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max,  
							plot_x_max+sep/2-width*i/reaction_number+nice_poly_shift-arrow_shift,plot_y_max+arrow_x_h/2);
					}
				}
				for(int i=0;i<reaction_number;i++){
					// One x-axis piece per reaction. The end leaves room for that reaction's
					// arrow, and the first piece gains 6 px when there are several.
					g.drawLine(axis_x+i*width/reaction_number + (i==0?0:nice_poly_shift), axis_y,width*(i+1)/reaction_number-arrow_x_w-sep/2+(i==0&&reaction_number>1?6:0), axis_y);
				}
			}
			
			if (!x_axis_repaint_only && !no_y_axes && !style.equals("reaction")){		//y_axis
				// Pixels per major step. Example: 200 px over 10 steps gives t = 20.
				double t = (double)(plot_y_max - plot_y_min)/(double)nb_axis_y_step;
				double i = 0;
				int label_k=0;    // for param_label_y_list
				// ceil keeps accumulated rounding in i from adding a tick at the top. The top tick
				// and its label are drawn after the loop.
				while (Math.ceil(i) < plot_y_max - plot_y_min) {
					if (!isDisabled && isAwake)
						g.setColor(colorAxis);
					else g.setColor(colorAxisDisable);

					if (draw_y_axis) g.drawLine(axis_x-5+axis_shift			 ,axis_y-(int)Math.round(i),
					                            axis_x+5+axis_shift			 ,axis_y-(int)Math.round(i)); //y in
					// i == 0 is the x-axis itself, so no guide line is drawn there.
					if(draw_long_tics&&i!=0){
						g.setColor(long_tics_color);
						g.drawLine(axis_x+5,axis_y-(int)Math.round(i),plot_x_max ,axis_y-(int)Math.round(i)); //y_out_gray							
					}
					String label_value_i;
					// A fractional data_step shows labels rounded to two decimals, otherwise whole
					// numbers. Example: i=20, 200 px, range 0..10 gives "1.0" or "1".
					if((int)data_step!= data_step)
						label_value_i = String.valueOf(Math.round(100*((i)*(label_y_max_int-label_y_min_int)/(plot_y_max - plot_y_min)+label_y_min_int)) / 100.0 );
					else
						label_value_i = String.valueOf((int)Math.round((i)*(label_y_max_int-label_y_min_int)/(plot_y_max - plot_y_min)+label_y_min_int));

					if (!isDisabled && isAwake)
						g.setColor(colorLabel);
					else
						g.setColor(colorLabelDisable);

					// Each tick takes the next list entry in order. The list needs one entry per
					// tick plus one for the top label.
					if (param_label_y_list!=null){
						label_value_i = label_y_list[label_k];
						label_k++;
					}

					// Right-aligned 2 px left of the tick and vertically centered by half the
					// ascent. The width is measured before the comma conversion.
					if (draw_y_axis) g.drawString(decimalCommaConvert(label_value_i),((axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_value_i))-2, axis_y-(int)Math.round(i)+fnt_label_m.getAscent()/2);

					if (need_repaint_dash&&paint_dash) {
						if (isAwake)
							g.setColor(Color.black);
						else
							g.setColor(Color.gray);
						// j == nb_line_y_step lands on the next major tick.
						for (int j=1;j<=nb_line_y_step;j++) {
							g.drawLine(axis_x-3+axis_shift,axis_y-(int)Math.round(i+t/nb_line_y_step*j)
									,axis_x+3+axis_shift,axis_y-(int)Math.round(i+t/nb_line_y_step*j));							

							if(draw_long_light_tics){
								g.setColor(long_light_tics_color);
								g.drawLine(axis_x+7,axis_y-(int)Math.round(i+t/nb_line_y_step*j),plot_x_max -2,axis_y-(int)Math.round(i+t/nb_line_y_step*j)); 
								
								if (isAwake)
									g.setColor(Color.black);
								else
									g.setColor(Color.gray);
							}							
						}
					}
					i+=t;
				}

			if (need_repaint_dash)  {
					for (int k=0;k<grab_value.size();k++) {
						double value = (Double)grab_value.elementAt(k);
						// Value to pixel offset above the x-axis. Example: 200 px, range 0..10,
						// value 2.5 gives 50.
						int tt = (int)Math.round(((plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(value-label_y_min_int)));
						dashLine(g,plot_x_min-arrow_y_w, axis_y-tt
								,plot_x_max-plot_x_min+arrow_x_w+arrow_y_w, true);
					}
					
					for (int k=0;k<answer_lines.size();k++) {
						double value = (Double)answer_lines.elementAt(k);
						int tt = (int)Math.round(((plot_y_max - plot_y_min)/(label_y_max_int-label_y_min_int)*(value-label_y_min_int)));
						
						if(isAwake)
							g.setColor(Color.blue);
						else
							g.setColor(Color.gray);	
						// Options are matched to answer_lines by index. Each must hold an Integer
						// "stop", plus "dotted" and "dottedLine_color" entries.
						Hashtable options = (Hashtable)answer_lines_option.elementAt(k);
						int stop = (Integer)options.get("stop");
						int plot_x_max2=this.plot_x_max;

					if (!options.get("dottedLine_color").equals(""))
						{	
						// color given as "#rrggbb"
						Color libre = new Color(hexToInt(options.get("dottedLine_color").toString().substring(1,3)),hexToInt(options.get("dottedLine_color").toString().substring(3,5)),hexToInt(options.get("dottedLine_color").toString().substring(5,7)));
						// A custom color is applied only while awake, so a sleeping plot keeps
						// gray.
						if(isAwake)
							g.setColor(libre);
						}
						
						// A positive stop ends the line at bar stop's center. Example: stop 3,
						// w_bar 40 gives plot_x_min+100, plus (w_bar-sep)/2 for bar styles.
						if(stop>0)
						{
							if(style.equals("polygone") || style.equals("reaction"))
								plot_x_max2 = plot_x_min + (int)((stop-0.5)*w_bar);
							else
								plot_x_max2 = plot_x_min + (int)((stop-0.5)*w_bar) + (w_bar-sep)/2;	
						}
					  // Three adjacent rows give a 3 px thick line.
					  if(options.get("dotted").equals("dotted")){
						  dashLine2(g,plot_x_min,(axis_y-tt-1),plot_x_max2-plot_x_min);
						  dashLine2(g,plot_x_min,axis_y-tt,plot_x_max2-plot_x_min);
						  dashLine2(g,plot_x_min,axis_y-tt+1,plot_x_max2-plot_x_min);
					  }
					  else{
							g.drawLine(plot_x_min,axis_y-tt-1,plot_x_max2,axis_y-tt-1);
							g.drawLine(plot_x_min,axis_y-tt,plot_x_max2,axis_y-tt);
							g.drawLine(plot_x_min,axis_y-tt+1,plot_x_max2,axis_y-tt+1);
					  } 

						// Labels are optional, and index k is drawn only if a label exists for it.
						if(answer_lines_label.size()>k)
						   g.drawString(decimalCommaConvert((String)answer_lines_label.elementAt(k)),this.plot_x_max+5,axis_y-tt);
					}
			}			
			
			if (!isDisabled && isAwake)
				g.setColor(colorAxis);
			else
				g.setColor(colorAxisDisable);

			if (draw_y_axis) {
				if (param_label_y_list==null){
					if(txtf_left==null)
						g.drawString(decimalCommaConvert(label_y_max), axis_x+axis_shift-5- fnt_label_m.stringWidth(label_y_max)-2,axis_y-(plot_y_max - plot_y_min-fnt_label_m.getAscent()/2));
					else
						g.drawImage(txtf_left.getImage(),(axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_y_max)-3-2,axis_y-(plot_y_max - plot_y_min)+fnt_label_m.getMaxDescent()-fnt_label_h+3+fnt_label_m.getAscent()/2,null);   
				}
				else{
					// label_k now points one past the last tick's entry, which is the top label.
					g.drawString(decimalCommaConvert(label_y_list[label_k]), (axis_x-5) +axis_shift- fnt_label_m.stringWidth(label_y_list[label_k])-2,axis_y-(plot_y_max - plot_y_min-fnt_label_m.getAscent()/2));  
				}	
				g.drawLine(axis_x-5+axis_shift,axis_y-(plot_y_max - plot_y_min), axis_x+5+axis_shift,axis_y-(plot_y_max - plot_y_min)); // y_max_tic
			}

				if(draw_long_tics){
					g.setColor(long_tics_color);
					g.drawLine(axis_x+5,axis_y-(plot_y_max - plot_y_min),plot_x_max ,axis_y-(plot_y_max - plot_y_min)); //y_out_gray							
				}
			}
			
			// This flag lasts one paint only, so the next full paint draws everything.
			x_axis_repaint_only=false;
		}

	}
