package fenveNex.ploted;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class PlotEd extends PanelApplet implements Messages,
  MouseMotionListener,MouseListener,KeyListener,UndoObjectInterface
{
  static boolean DECODE;
  public String label_pos;
  public int label_sep;
  public boolean frozen;
  boolean nice_poly=false;
  int width;
  public FontMetrics fnt_label_m;
  public int nb_bars;
  int w_bar;
  double[] label_value;
  int label_value_width;
  double label_value_min;
  double label_value_step;
  boolean label_value_on=false;
  int bar_group_width;
  int label_color_width;
  TextFieldPlotEd txtf_bottom;
  public boolean isDisabled=false;
  boolean isAwake=true;
  public boolean bottomLabelIsEditable=true;
  Font fnt_label;
  int plot_x_min;
  int plot_x_max;
  int plot_y_max;
  String[] label;
  int bar_group_num=1;
  Font[] label_font;
  String[] label_color;
  int current_label_i=-1;
  int fnt_label_h;
  Color colorLabel=Color.black;
  Color colorLabelDisable=Color.gray;
  boolean big_labels;
  public int onBarValuei,onBarLastXi,onBarValueSizeInc;
  public Color onBarValueColor;

/**
 * Paints the bottom label of bar i. When i is the label being edited, the text field's image is
 * drawn in its place.
 */
public void paint_label(Graphics g,int i)
{ int plot_w,dy=0;
  // With nice_poly, indexes from nb_bars up get no label.
  if (i>=nb_bars && nice_poly) return;
  if (label_value_on)
  { boolean match=false;
    for (int j=0;j<label_value_width;j++)
      if ((int)((i+label_value_min)*label_value_step)==(int)label_value[j]) match=true;
    if (!match) return;
  }
  if (bar_group_width>0 && !isInBarGroup(i+1)) return;
  if (label_pos.equals("centered")) plot_w=w_bar/2; else plot_w=0;
  if (i!=current_label_i)
  {
  // Odd labels drop one line so neighbouring wide labels do not overlap.
  if (big_labels && i%2==1) dy=fnt_label_h;
  int left=0,right=0;
  // For the first label pushed left of the plot, this shifts the erase rectangle to start at x=1.
  if (i==0 && plot_x_min<plot_w) left=plot_x_min-plot_w-1;
  // Here width is still the field. From the local declared below on, width is the label's pixel
  // width.
  if (i==nb_bars && plot_x_max< -plot_w+ plot_x_min + w_bar * (i+1))
    right=width-(-plot_w+ plot_x_min + w_bar * (i+1))-2;

  g.setColor(getBackground());
  g.fillRect(-left - plot_w + plot_x_min + w_bar * i,
    plot_y_max+2+label_sep + dy,w_bar +right,fnt_label_h + 2);
  g.setFont(fnt_label);
  if (label_font[i]!=fnt_label) g.setFont(label_font[i]);

  if (!isDisabled && isAwake)
  { if (Pack.removeFix("feature0147") || !frozen || i>=label_color_width) g.setColor(colorLabel);
    else
    { Color color_label=stringToColor(label_color[i],Color.black);
      if (!colorLabel.equals(color_label)) g.setColor(color_label);
      else g.setColor(colorLabel);
    }
  }
  else g.setColor(colorLabelDisable);

  String s1=filter(label[i],DECODE);
  int width=fnt_label_m.stringWidth(s1);
  int dx_onbar_value=0;
  // Restored after drawing so the bold, enlarged highlight font does not carry over.
  Font prev_font=g.getFont();

  if ((onBarLastXi!=-1 && onBarLastXi==i || onBarValuei!=-1 && onBarValuei==i) && !frozen)
  { g.setColor(onBarValueColor);
    g.setFont(new Font(g.getFont().getName(),Font.BOLD,
      g.getFont().getSize()+onBarValueSizeInc));
    if (s1.equals("1")) dx_onbar_value=-1;
  }
  int bar_grouping_dx=0;
  if (bar_group_num>1)
  { bar_grouping_dx=((int)((double)(bar_group_num-1)*0.5*w_bar+0.5));
    draw_bar_group_top_label(g,i,
      (int)(plot_x_min + w_bar * i+bar_grouping_dx+0.5*w_bar)
      ,plot_y_max+fnt_label_h+label_sep+dy-fnt_label_m.getHeight()-9);
  }

  // Centres the string under bar i: its left edge is w_bar*i + w_bar/2 - width/2.
  g.drawString(decimalCommaConvert(s1),
    -plot_w+ plot_x_min + w_bar * i - (width / 2 - w_bar/2)+dx_onbar_value+bar_grouping_dx,
    plot_y_max+fnt_label_h+label_sep-3 + dy);
  g.setFont(prev_font);
  // dashed frame marking the label as editable
  if (bottomLabelIsEditable && !frozen)
  {
    g.setColor(Color.gray);
    int dl_dash=3;
    // Dots every 3 px along the top and bottom edges, from 3 px left of the text to width+7 right.
    for (int i_x=-plot_w+ plot_x_min + w_bar * i -
      (width / 2 - w_bar/2)-3;i_x<-plot_w+ plot_x_min+w_bar*i-
      (width / 2 - w_bar/2)+width+3+3+1;i_x+=dl_dash)
    { g.drawLine(i_x,plot_y_max+fnt_label_m.getMaxDescent()+label_sep,
        i_x+0,plot_y_max+fnt_label_m.getMaxDescent()+label_sep);
      g.drawLine(i_x,plot_y_max+fnt_label_m.getMaxDescent()+
        fnt_label_h-1+label_sep,i_x+0,plot_y_max+fnt_label_m.getMaxDescent()+
        fnt_label_h-1+label_sep);
    }
    for (int i_y=plot_y_max+fnt_label_m.getMaxDescent()+label_sep;
      i_y<plot_y_max+fnt_label_m.getMaxDescent()+fnt_label_h-1+label_sep+1;
      i_y+=dl_dash)
    { g.drawLine(-plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2)-3,i_y,
        -plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2) - 3,i_y+0);
      g.drawLine(-plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2)-3+width+3+6,i_y,
        -plot_w+ plot_x_min + w_bar * i -
        (width / 2 - w_bar/2) - 3+width+3+6,i_y+0);
    }
  }
}
else  if (txtf_bottom!=null)
{
    g.setColor(getBackground());
    int left=0,right=0;
    if (i==0 && plot_x_min<plot_w) left=plot_x_min-plot_w-1;
    if (i==nb_bars && plot_x_max< -plot_w+ plot_x_min + w_bar * (i+1))
      right=width-(-plot_w+ plot_x_min + w_bar * (i+1))-2;
    // The clip keeps the taller fill below inside the label cell.
    g.clipRect(-left - plot_w + plot_x_min + w_bar * i,
      plot_y_max+2+label_sep,w_bar +right,fnt_label_h + 2);
    g.fillRect(-plot_w + plot_x_min + w_bar * i,
      plot_y_max+2+label_sep,w_bar,fnt_label_h+8);
    g.drawImage(txtf_bottom.getImage(),-plot_w+ plot_x_min + w_bar * i - (fnt_label_m.stringWidth(
      txtf_bottom.getText()) / 2 - w_bar/2)-3,
      plot_y_max+fnt_label_m.getMaxDescent()+label_sep,null);
}
}
}
