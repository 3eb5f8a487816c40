/*
 * Provides the editing behaviour for a horizontal box-and-whisker chart of five values, data[0] to
 * data[4]. When style is anything other than "whisker", each overriding method hands off to PlotEd
 * instead. Hovering runs myMouseMoved, which hit-tests the five handles and records the result in
 * snapped. A press then sets valid_press, and dragging maps the cursor back to an axis value that
 * check snaps and resolves against neighbouring boxes. check2Left and check2Right push those
 * neighbours by writing into data. paint_data and paint_axis draw into paintBuf, and a copy in
 * paintBuf2 carries the hand or eraser icon on top.
 */
package fenveNex.ploted;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;

public class PlotEd3 extends PlotEd
{
  /**
   * Hit radius in pixels for handles. myMouseMoved copies it into a local variable, so shrinking
   * the radius during one hit-test leaves this field unchanged.
   */
  int snap = 10;
  /**
   * One flag per data index, set by the last hover hit-test. At most one is true, and the index of
   * the true flag picks the box that drag moves and that paint_data highlights.
   */
  boolean[] snapped = new boolean[5];
  /**
   * Pixel row of the whisker axis. paint_data sets it to the plot's vertical middle, and the hover
   * hit-test and drag hand drawing both rely on that value. The initial 200 applies only until the
   * first whisker paint.
   */
  int y1 = 200;
  int h = 50;
  double prev_xVal;

  /**
   * Fill colour for the handle of the currently snapped box.
   */
  Color onBoxColor = Color.orange;
  boolean showDataValue = true;

  public void init()
  {
    // super.init runs first, so the parameter read below overrides the default of true only once
    // the base setup is done.
    super.init();
    showDataValue = Parameters.getParameter(this, "showDataValue", true);
  }

  /**
   * Draws the whole chart from scratch on g. It clears the plot area, draws the axis, then draws
   * the whisker, box and median lines, each with its square handle, and finally any configured
   * vertical reference lines.
   */
  public void paint_data(Graphics g, int xx, int yy, boolean user)
  {
    if (!style.equals("whisker"))
    {
      super.paint_data(g, xx, yy, user);
      return;
    }

    int x1, x2, x3, x4, x5;

    // Pixels per axis unit, used for every value-to-pixel mapping. Example: plot_x_min 40,
    // plot_x_max 440 and an axis of 0 to 100 give lg 4, so a value of 25 lands at pixel 40 + 100 =
    // 140.
    double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);
    x1 = plot_x_min + (int) Math.round(lg * (data[0] - label_y_min_int));
    x2 = plot_x_min + (int) Math.round(lg * (data[1] - label_y_min_int));
    x3 = plot_x_min + (int) Math.round(lg * (data[2] - label_y_min_int));
    x4 = plot_x_min + (int) Math.round(lg * (data[3] - label_y_min_int));
    x5 = plot_x_min + (int) Math.round(lg * (data[4] - label_y_min_int));
    // Example: plot_y_min 20 and plot_y_max 220 give y1 = 120 and h = 50, so the box runs from row
    // 95 to row 145.
    y1 = (plot_y_max + plot_y_min) / 2;
    h = (plot_y_max - plot_y_min) / 4;

    int n = 0;
    g.setColor(Color.white);
    // Clears the plot area to white. The else branch widens the cleared strip by onBoxBiggerPixel
    // on both sides, so enlarged handles at the axis ends are wiped too.
    if (Pack.removeFix("fix0121"))
      g.fillRect(plot_x_min - 3, plot_y_min, plot_x_max - plot_x_min + 7, plot_y_max - plot_y_min + 6);
    else
      g.fillRect(plot_x_min - 3 - onBoxBiggerPixel, plot_y_min, plot_x_max - plot_x_min + 7 + 2 * onBoxBiggerPixel, plot_y_max - plot_y_min + 6);

    // dessiner les axes
    paint_axis(g);

    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);

    // Left whisker, drawn from data[0] to data[1] along the centre row.
    g.drawLine(x1, y1, x2, y1);
    if (snapped[0])
    {
      g.setColor(Color.lightGray);
      g.drawLine(x1, plot_x_min, x1, plot_y_max + 5);

      if (showDataValue)
      {
        // Etiquette valeur de fleche
        n = x1 - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[0])) / 2 + 0.5);
        if (n < plot_x_min)
          n = plot_x_min;
        if (n + (int) (g.getFontMetrics().stringWidth(String.valueOf(data[0])) + 0.5) > plot_x_max)
          n = plot_x_max - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[0])) + 0.5);

        g.setColor(Color.black);
        g.drawString(decimalCommaConvert(String.valueOf(data[0])), n, plot_y_max - 30);
      }

      g.setColor(onBoxColor);
      // n is reused. Having held the label position, it now becomes the handle's growth on each
      // side.
      n = onBoxBiggerPixel;
    }
    // The handle is a 5 by 5 square centred on the value. When snapped it grows by n on every
    // side, so onBoxBiggerPixel 2 gives 9 by 9. Resetting n to 0 afterwards keeps the next handle
    // unenlarged.
    g.fillRect(x1 - 2 - n, y1 - 2 - n, 5 + 2 * n, 5 + 2 * n);
    n = 0;

    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);
    // The box spans data[1] to data[3] and is h tall, centred on y1. It also draws the edge for
    // data[3], so that section below adds only a handle.
    g.drawRect(x2, y1 - h / 2, x4 - x2, h);
    if (snapped[1])
    {
      g.setColor(Color.lightGray);
      g.drawLine(x2, plot_x_min, x2, plot_y_max + 5);

      if (showDataValue)
      {
        // Etiquette valeur de fleche
        n = x2 - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[1])) / 2 + 0.5);
        if (n < plot_x_min)
          n = plot_x_min;
        if (n + (int) (g.getFontMetrics().stringWidth(String.valueOf(data[1])) + 0.5) > plot_x_max)
          n = plot_x_max - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[1])) + 0.5);

        g.setColor(Color.black);
        g.drawString(decimalCommaConvert(String.valueOf(data[1])), n, plot_y_max - 30);
      }

      g.setColor(onBoxColor);
      n = onBoxBiggerPixel;
    }
    g.fillRect(x2 - 2 - n, y1 - 2 - n, 5 + 2 * n, 5 + 2 * n);
    n = 0;


    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);
    if (snapped[3])
    {
      g.setColor(Color.lightGray);
      g.drawLine(x4, plot_x_min, x4, plot_y_max + 5);

      if (showDataValue)
      {
        // Etiquette valeur de fleche
        n = x4 - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[3])) / 2 + 0.5);
        if (n < plot_x_min)
          n = plot_x_min;
        if (n + (int) (g.getFontMetrics().stringWidth(String.valueOf(data[3])) + 0.5) > plot_x_max)
          n = plot_x_max - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[3])) + 0.5);

        g.setColor(Color.black);
        g.drawString(decimalCommaConvert(String.valueOf(data[3])), n, plot_y_max - 30);
      }

      g.setColor(onBoxColor);
      n = onBoxBiggerPixel;
    }
    g.fillRect(x4 - 2 - n, y1 - 2 - n, 5 + 2 * n, 5 + 2 * n);
    n = 0;

    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);
    // Median bar at data[2], drawn across the full height of the box. Its handle is painted after
    // the data[3] handle.
    g.drawLine(x3, y1 - h / 2, x3, y1 + h / 2);
    if (snapped[2])
    {
      g.setColor(Color.lightGray);
      g.drawLine(x3, plot_x_min, x3, plot_y_max + 5);

      if (showDataValue)
      {
        // Etiquette valeur de fleche
        n = x3 - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[2])) / 2 + 0.5);
        if (n < plot_x_min)
          n = plot_x_min;
        if (n + (int) (g.getFontMetrics().stringWidth(String.valueOf(data[2])) + 0.5) > plot_x_max)
          n = plot_x_max - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[2])) + 0.5);

        g.setColor(Color.black);
        g.drawString(decimalCommaConvert(String.valueOf(data[2])), n, plot_y_max - 30);
      }

      g.setColor(onBoxColor);
      n = onBoxBiggerPixel;
    }
    g.fillRect(x3 - 2 - n, y1 - 2 - n, 5 + 2 * n, 5 + 2 * n);
    n = 0;

    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);
    // Right whisker, drawn from data[3] to data[4].
    g.drawLine(x4, y1, x5, y1);
    if (snapped[4])
    {
      g.setColor(Color.lightGray);
      g.drawLine(x5, plot_x_min, x5, plot_y_max + 5);

      if (showDataValue)
      {
        // Etiquette valeur de fleche
        n = x5 - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[4])) / 2 + 0.5);
        if (n < plot_x_min)
          n = plot_x_min;
        if (n + (int) (g.getFontMetrics().stringWidth(String.valueOf(data[4])) + 0.5) > plot_x_max)
          n = plot_x_max - (int) (g.getFontMetrics().stringWidth(String.valueOf(data[4])) + 0.5);

        g.setColor(Color.black);
        g.drawString(decimalCommaConvert(String.valueOf(data[4])), n, plot_y_max - 30);
      }

      g.setColor(onBoxColor);
      n = onBoxBiggerPixel;
    }
    g.fillRect(x5 - 2 - n, y1 - 2 - n, 5 + 2 * n, 5 + 2 * n);
    n = 0;

    if (!Pack.removeFix("feature0083"))
      for (int i = 0; i < vert_lines_list_width; i++)
      {
        // Each reference value is stored as a string, parsed to a double, and mapped to a pixel
        // the same way as the data values.
        int x12 = plot_x_min + (int) Math.round(lg * (new Double(vert_lines_list[i]).doubleValue() - label_y_min_int));
        // tracer la ligne
        g.setColor(Color.lightGray);
        g.drawLine(x12, plot_x_min, x12, plot_y_max + 5);
        // Position "no" draws the line without a label. "right" puts the label just right of the
        // line, and any other value places it so it ends at the line.
        if (!vert_lines_list_pos[i].equalsIgnoreCase("no"))
        {
          g.setColor(Color.black);
          if (vert_lines_list_pos[i].equalsIgnoreCase("right"))
            g.drawString(decimalCommaConvert(vert_lines_list[i]), x12 + 1, plot_y_max - 30);
          else
            g.drawString(decimalCommaConvert(vert_lines_list[i]), x12 - g.getFontMetrics().stringWidth(vert_lines_list[i]), plot_y_max - 30);
        }
      }
  }

  /**
   * In whisker style this does nothing, because paint_axis draws the axis labels itself.
   */
  public void paint_label(Graphics g, int i)
  {
    if (!style.equals("whisker"))
    {
      super.paint_label(g, i);
      return;
    }
  }

  // dessiner les axes
  public void paint_axis(Graphics g)
  {
    if (!style.equals("whisker"))
    {
      super.paint_axis(g);
      return;
    }

    // x2 and y2 are the left end of the axis line at the bottom of the plot. Every tick and label
    // is offset from this point.
    int x2 = plot_x_min;
    int y2 = plot_y_max;
    if (isAwake)
      g.setColor(Color.black);
    else
      g.setColor(Color.gray);

    // axe x
    g.drawLine(plot_x_max + arrow_x_w + sep / 2, plot_y_max - 1, plot_x_max + sep / 2, plot_y_max - arrow_x_h / 2 - 1);
    g.drawLine(plot_x_max + arrow_x_w + sep / 2, plot_y_max, plot_x_max + sep / 2, plot_y_max + arrow_x_h / 2);
    g.drawLine(x2, y2, plot_x_max + arrow_x_w + sep / 2, y2);

    //On trace des petits axes
    int nb_pas = nb_axis_y_step;
    // Pixel distance between major ticks. Example: a 400 px plot with nb_axis_y_step 4 gives ticks
    // at i = 0, 100, 200 and 300. The loop stops before 400, and the final tick and label are
    // drawn after the loop.
    double pas = (double) (plot_x_max - plot_x_min) / nb_pas;
    double i;
    int cpt = 0;
    g.setFont(fnt_label);

    for (i = 0; Math.ceil(i) < (plot_x_max - plot_x_min); i += pas)
    {
      // tracer la ligne
      String label;

      if (!isDisabled && isAwake)
        g.setColor(colorAxis);
      else
        g.setColor(colorAxisDisable);

      // Converts the tick's pixel offset back to an axis value. If data_step is a whole number the
      // label is rounded to an integer; otherwise it is rounded to two decimals. Example: i = 100
      // on a 400 px axis running 0 to 10 gives 2.5.
      if ((int) data_step == data_step)
        label = String.valueOf((int) (Math.round(i * (label_y_max_int - label_y_min_int) / (plot_x_max - plot_x_min) + label_y_min_int)));
      else
        label = String.valueOf(Math.round(100 * (i * (label_y_max_int - label_y_min_int) / (plot_x_max - plot_x_min) + label_y_min_int)) / 100.);
      if (!isDisabled && isAwake)
        g.setColor(colorLabel);
      else
        g.setColor(colorLabelDisable);
      // If a label list was supplied, its entries replace the computed text in order. cpt is the
      // shared index into label_y_list.
      if (param_label_y_list != null)
      {
        label = label_y_list[cpt];
        cpt++;
      }
      g.drawString(decimalCommaConvert(label),
          x2 - fnt_label_m.stringWidth(label) / 2 + (int) Math.round(i), // string puts to middle
          y2 + fnt_label_m.getAscent() + 5);

      g.drawLine(x2 + (int) Math.round(i), y2 - 5, x2 + (int) Math.round(i), y2 + 5);

      // Draw little line between axis legends

      if (need_repaint_dash)
        if (paint_dash)
        {
          if (isAwake)
            g.setColor(Color.black);
          else
            g.setColor(Color.gray);

          // Draws nb_line_y_step - 1 short ticks evenly between two major ticks. In sublistmode
          // each of these also takes the next label_y_list entry through the same cpt, so the list
          // must hold major and minor labels interleaved in drawing order.
          for (int cc = 1; cc < nb_line_y_step; cc++)
          {
            g.drawLine(x2 + (int) Math.round(i + pas / nb_line_y_step * cc), y2 - 3, x2 + (int) Math.round(i + pas / nb_line_y_step * cc), y2 + 3);
            if (sublistmode)
            {
              label = label_y_list[cpt];
              cpt++;
              g.drawString(decimalCommaConvert(label),
                  x2 - fnt_label_m.stringWidth(label) / 2 + (int) Math.round(i + pas / nb_line_y_step * cc), // string puts to middle
                  y2 + fnt_label_m.getAscent() + 5);
            }
          }
        }
    }

    // Dashed vertical lines at the grabbed values
    if (need_repaint_dash)
    {
      // Draws a dashed line at each grab value, mapped to a pixel with the same scale as the data.
      for (int v = 0; v < grab_value.size(); v++)
      {
        double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);
        double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
        dashLineVert(g, x2 + (int) Math.round(lg * (temp - label_y_min_int)), x2, y2 - x2 + 5, true);
      }
    }

    // Axis and last axis legend
    if (!isDisabled && isAwake)
      g.setColor(colorAxis);
    else
      g.setColor(colorAxisDisable);
    // The closing label and tick at plot_x_max come after the loop, because the loop condition
    // stops before the full width.
    String labelY = decimalCommaConvert(label_y_max);
    g.drawString(labelY, plot_x_max - fnt_label_m.stringWidth(label_y_max) / 2, plot_y_max + fnt_label_m.getAscent() + 5);
    g.drawLine(x2 + (plot_x_max - plot_x_min), y2 - 5, x2 + (plot_x_max - plot_x_min), y2 + 5);
  }

  /**
   * Despite its name, y2 here is a length, not an end row. With d true it draws 5 px dashes every
   * 10 px. Example: y1 20 and length 30 give dashes at 20–25, 30–35 and 40–45. With d false it
   * draws one solid line.
   */
  public void dashLineVert(Graphics g, int x1, int y1, int y2, boolean d)
  {
    g.setColor(Color.lightGray);
    if (d)
      for (int yy = y1; yy < y1 + y2; yy += 10)
        g.drawLine(x1, yy, x1, yy + 5);
    else
      g.drawLine(x1, y1, x1, y1 + y2);
  }

  public void myMousePressed(int xx, int yy)
  {
    if (!style.equals("whisker"))
    {
      super.myMousePressed(xx, yy);
      return;
    }

    // In eraser mode a click always leaves eraser mode. It removes the grab value that
    // myMouseMoved chose as erase_grab, or removes nothing if the cursor was near none.
    if (eraser_mode)
    {
      eraser_mode = false;
      if (erase_grab == null)
        return;
      // cancel the bar grab
      grab_value.removeElement(erase_grab);
      return;
    }

    // valid_press becomes true only when the last hover hit a handle. This method never sets it
    // back to false.
    if (snapped[0] || snapped[1] || snapped[2] || snapped[3] || snapped[4])
      valid_press = true;

  }

  /**
   * Turns a raw axis value for box b into the value the box may take. It snaps to the nearest step
   * multiple or grab value, then pushes neighbours that would be crossed. Example: data_step 0.5,
   * d 1.3 gives below 1.0 and above 1.5; 1.5 is nearer, so nearest is 1.5.
   */
  public double check(int b, double d)
  {
    // Besides returning a value, this can rewrite neighbouring entries of data through check2Left
    // and check2Right. Example: data_step 1, data [0,2,4,6,8], box 1 dragged to 4.2. Here nearest
    // is 4, which is at least data[2], so check2Right moves data[2] to 5 and returns 5. Since 5 >
    // 4, box 1 gets 4.
    double below, above, nearest;
    below = (int) Math.floor(d / data_step) * data_step;
    above = (int) Math.ceil(d / data_step) * data_step;
    // Grab values strictly inside (below, d) or [d, above) tighten the candidates, so a grab value
    // closer than a step multiple wins.
    for (int v = 0; v < grab_value.size(); v++)
    {
      double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
      if (temp > below && temp < d)
        below = temp;
      else if (temp < above && temp >= d)
        above = temp;

    }
    nearest = -1;

    // On a tie the upper candidate, above, is kept.
    if (d - below < above - d)
      nearest = below;
    else
      nearest = above;

    // Reaching or passing the right neighbour makes check2Right shift the neighbours first. If
    // they cannot move past nearest, this box stops one step or grab value below where they ended.
    if ( (b != 4) && nearest >= data[b + 1])
    {
      double e1, e2;
      e1 = check2Right(b + 1, nearest);
      // e1 <= nearest means the neighbour chain stayed at or left of nearest, so this box must back off
      // below e1 instead of taking nearest.
      if (e1 <= nearest)
      {
        e2 = (int) Math.ceil((e1 - data_step) / data_step) * data_step;
        for (int v = 0; v < grab_value.size(); v++)
        {
          double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
          if (temp > e2 && temp < e1)
            e2 = temp;
        }
        return e2;
      }
    }
    else if ( (b != 0) && nearest <= data[b - 1])
    {
      double e1, e2;
      e1 = check2Left(b - 1, nearest);
      if (e1 >= nearest)
      {
        e2 = (int) Math.floor((e1 + data_step) / data_step) * data_step;
        for (int v = 0; v < grab_value.size(); v++)
        {
          double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
          if (temp < e2 && temp > e1)
            e2 = temp;
        }
        return e2;
      }
    }
    else if ( (b == 4) && nearest >= label_y_max_int)
    {
      return label_y_max_int;
    }
    else if ( (b == 0) && nearest <= label_y_min_int)
    {
      return label_y_min_int;
    }

    return nearest;

  }

  /**
   * Moves box b to the largest allowed position strictly below d and stores it in data[b]. That
   * position is the next lower data_step multiple, or a grab value lying between it and d.
   * Example: step 0.5, d 1.3 gives 1.0. d 1.5 sits on a multiple, so it steps down to 1.0.
   */
  public double check2Left(int b, double d)
  {
    double d1, d2;
    d1 = d;
    d2 = (int) Math.floor(d1 / data_step) * data_step;

    if (d1 == d2)
      d2 = (int) Math.ceil((d2 - data_step) / data_step) * data_step;
    for (int v = 0; v < grab_value.size(); v++)
    {
      double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
      if (temp > d2 && temp < d1)
        d2 = temp;

    }

    // If box b now reaches its left neighbour, the neighbour is pushed first, recursively down to
    // box 0. If the neighbour chain ends at or above d2, box b sits one step or grab value above
    // where the chain ended.
    if (b > 0 && d2 <= data[b - 1])
    {
      double e1, e2;
      e1 = check2Left(b - 1, d2);
      if (e1 >= d2)
      {
        e2 = (int) Math.floor((e1 + data_step) / data_step) * data_step;
        for (int v = 0; v < grab_value.size(); v++)
        {
          double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
          if (temp < e2 && temp > e1)
            e2 = temp;
        }
        d2 = e2;
      }
      data[b] = d2;
      return data[b];
    }
    else if (d2 < label_y_min_int)
    {
      data[b] = label_y_min_int;
      return data[b];
    }
    else
    {
      data[b] = d2;
      return data[b];
    }
  }

  /**
   * Mirror of check2Left. It moves box b to the smallest allowed position strictly above d, pushes
   * right neighbours up to box 4, and bounds the result by label_y_max_int. Example: step 1, d 4
   * gives 5.
   */
  public double check2Right(int b, double d)
  {
    double d1, d2;
    d1 = d;
    d2 = (int) Math.ceil(d1 / data_step) * data_step;
    if (d1 == d2)
      d2 = (int) Math.floor((d2 + data_step) / data_step) * data_step;
    for (int v = 0; v < grab_value.size(); v++)
    {
      double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
      if (temp < d2 && temp > d1)
        d2 = temp;

    }

    if (b < 4 && d2 >= data[b + 1])
    {
      double e1, e2;
      e1 = check2Right(b + 1, d2);
      if (e1 <= d2)
      {
        e2 = (int) Math.ceil((e1 - data_step) / data_step) * data_step;
        for (int v = 0; v < grab_value.size(); v++)
        {
          double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
          if (temp > e2 && temp < e1)
            e2 = temp;
        }
        d2 = e2;
      }
      data[b] = d2;
      return data[b];
    }
    else if (d2 > label_y_max_int)
    {
      data[b] = label_y_max_int;
      return data[b];
    }
    else
    {
      data[b] = d2;
      return data[b];
    }
  }

  public void myMouseDragged(int x, int y)
  {
    if (!style.equals("whisker"))
    {
      super.myMouseDragged(x, y);
      return;
    }

    //Retrieve the box where the user have clicked
    double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);
    // Inverse of the value-to-pixel mapping. Example: lg 4, plot_x_min 40 and an axis starting at
    // 0 map x 140 to 25.
    double xVal = (x - plot_x_min) / lg + label_y_min_int;

    int selectedBox;
    try
    {
      // Finds the first snapped box. If none is snapped, the index runs past the array and throws,
      // and the catch turns that into 5, meaning no box.
      for (selectedBox = 0; !snapped[selectedBox]; selectedBox++)
      {
      }
    }
    catch (Exception e)
    {selectedBox = 5;}

    // Si une boite est selectionnee, déplacer les boites vers la position du curseur
    if (selectedBox < 5)
    {
      // keep the box between its neighbours and the axis bounds
      double val = check(selectedBox, xVal);

      // check() never returns NaN itself; the test only guards against that sentinel.
      if (!Double.isNaN(val))
      {
        // move box
        data[selectedBox] = val;
      }

      if (paintBuf != null)
      {
        Graphics g = paintBuf.getGraphics();
        // The cursor is clamped only for drawing the hand. xVal was already computed from the
        // unclamped x.
        if (y < plot_y_min)
          y = plot_y_min;
        if (y > plot_y_max)
          y = plot_y_max;
        if (x < plot_x_min)
          x = plot_x_min;
        if (x > plot_x_max)
          x = plot_x_max;

        // Redraws the chart into paintBuf and copies it into paintBuf2 before the hand is drawn.
        // paintBuf therefore keeps a hand-free image for later hover frames.
        paint_data(g, 0, 0, true);
        Graphics g2;
        if (paintBuf2 == null)
        {
          width = size().width;
          height = size().height;
          paintBuf2 = createImage(width, height);
        }
        if (paintBuf2 != null)
        {
          g2 = paintBuf2.getGraphics();
          g2.drawImage(paintBuf, 0, 0, null);
        }
        else
        {
          // If the second buffer cannot be created, the hand is drawn straight onto paintBuf.
          // Because g equals g2, no repaint is requested below.
          g2 = g;
          pd("Problem with TripleBuffering");
        }
        if (!noHand)
          hand.DrawHand2(g2, (x - 10.0 * hand_zoom), y1);

        if (g != g2)
        {
          paint_buf2 = true;
          paint_buf1 = false;
          repaint();
        }
      }
      else
      {
        pd("Problem with DoubleBuffering");
      }
    }
    else
    {
      // A drag that starts away from every handle behaves like a hover, so a handle can be picked
      // up during the drag.
      myMouseMoved(x, y);
    }
  }

  public void myMouseMoved(int x, int y)
  {
    if (!style.equals("whisker"))
    {
      super.myMouseMoved(x, y);
      return;
    }

    double xx, yy;
    xx = x;
    yy = y;
    // noHand becomes true whenever the cursor is outside the plot on any side. In that case no
    // hand or eraser icon is drawn.
    noHand = false;

    if (eraser_mode)
    {
      noHand = false;
      erase_grab = null;
      if (y < plot_y_min)
      {
        y = plot_y_min;
        noHand = true;
      }
      if (y > plot_y_max)
      {
        y = plot_y_max;
        noHand = true;
      }
      if (x < plot_x_min)
      {
        x = plot_x_min;
        noHand = true;
      }
      if (x > plot_x_max)
      {
        x = plot_x_max;
        noHand = true;
      }

      double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);
      double f_x_val = (x - plot_x_min) / lg + label_y_min_int;
      // Sentinels 100 units beyond the axis ends let any grab value beat them. temp1 ends as the
      // nearest grab value below the cursor value, and temp2 as the nearest at or above it.
      double temp1 = label_y_min_int - 100;
      double temp2 = label_y_max_int + 100;
      for (int v = 0; v < grab_value.size(); v++)
      {
        double temp = ( (Double) grab_value.elementAt(v)).doubleValue();
        if (temp > temp1 && temp < f_x_val)
          temp1 = temp;
        else if (temp < temp2 && temp >= f_x_val)
          temp2 = temp;

      }

      // A grab value is picked only if it is the closer of the two and within 10 pixels, which is
      // 10 / lg axis units (2.5 when lg is 4). At an exact tie neither test passes, so erase_grab
      // stays null.
      if ( (f_x_val - temp1 < temp2 - f_x_val) && (f_x_val - temp1 < 10 / lg))
      {
        xx = (temp1 - label_y_min_int) * lg + plot_x_min;
        erase_grab = new Double(temp1);
      }
      if ( (f_x_val - temp1 > temp2 - f_x_val) && (temp2 - f_x_val < 10 / lg))
      {
        xx = (temp2 - label_y_min_int) * lg + plot_x_min;
        erase_grab = new Double(temp2);
      }

      Graphics g2;
      if (paintBuf2 == null)
      {
        width = size().width;
        height = size().height;
        paintBuf2 = createImage(width, height);
      }
      if (paintBuf2 != null)
      {
        g2 = paintBuf2.getGraphics();
        g2.drawImage(paintBuf, 0, 0, null);
      }
      else
      {
        g2 = paintBuf.getGraphics();
      }
      if (!noHand)
        hand.DrawEraser(g2, xx, yy);

      if (paintBuf2 != null)
      {
        paint_buf2 = true;
        paint_buf1 = false;
        repaint();
      }
      return;
    }

    if (y < plot_y_min)
    {
      y = plot_y_min;
      noHand = true;
    }
    if (y > plot_y_max)
    {
      y = plot_y_max;
      noHand = true;
    }
    if (x < plot_x_min)
    {
      x = plot_x_min;
      noHand = true;
    }
    if (x > plot_x_max)
    {
      x = plot_x_max;
      noHand = true;
    }

    double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);

    int x1, x2, x3, x4, x5;

    x1 = plot_x_min + (int) (lg * (data[0] - label_y_min_int));
    x2 = plot_x_min + (int) (lg * (data[1] - label_y_min_int));
    x3 = plot_x_min + (int) (lg * (data[2] - label_y_min_int));
    x4 = plot_x_min + (int) (lg * (data[3] - label_y_min_int));
    x5 = plot_x_min + (int) (lg * (data[4] - label_y_min_int));

    // All flags are cleared before the hit-test, so moving away from every handle releases the
    // previous selection.
    snapped[0] = false;
    snapped[1] = false;
    snapped[2] = false;
    snapped[3] = false;
    snapped[4] = false;

    int snap = this.snap;
    setBarEnlight(0, 999);

    // The hit-test needs the cursor within snap pixels of the axis row. Each match shrinks the
    // local snap to its own distance, so the closest handle wins, and on equal distance the later
    // index wins. Example: x1 100, x2 106, cursor 104 gives box 1.
    if (Math.abs(y - y1) <= snap)
    {
      if (Math.abs(x - x1) <= snap)
      {
        xx = x1;
        yy = y1;
        snapped[0] = true;
        snapped[1] = false;
        snapped[2] = false;
        snapped[3] = false;
        snapped[4] = false;
        snap = Math.abs(x - x1);
        setBarEnlight(1, 0);
      }
      if (Math.abs(x - x2) <= snap)
      {
        xx = x2;
        yy = y1;
        snapped[1] = true;
        snapped[0] = false;
        snapped[2] = false;
        snapped[3] = false;
        snapped[4] = false;
        snap = Math.abs(x - x2);
        setBarEnlight(1, 1);
      }
      if (Math.abs(x - x3) <= snap)
      {
        xx = x3;
        yy = y1;
        snapped[2] = true;
        snapped[1] = false;
        snapped[0] = false;
        snapped[3] = false;
        snapped[4] = false;
        snap = Math.abs(x - x3);
        setBarEnlight(1, 2);
      }
      if (Math.abs(x - x4) <= snap)
      {
        xx = x4;
        yy = y1;
        snapped[3] = true;
        snapped[1] = false;
        snapped[2] = false;
        snapped[0] = false;
        snapped[4] = false;
        snap = Math.abs(x - x4);
        setBarEnlight(1, 3);
      }
      if (Math.abs(x - x5) <= snap)
      {
        xx = x5;
        yy = y1;
        snapped[4] = true;
        snapped[1] = false;
        snapped[2] = false;
        snapped[3] = false;
        snapped[0] = false;
        snap = Math.abs(x - x5);
        setBarEnlight(1, 4);
      }
    }

    // Redraws the chart into paintBuf so that the changed snapped flags show as enlarged or normal
    // handles before the hand is overlaid.
    paint_data(paintBuf.getGraphics(), 0, 0, false);

    if (!noHand)
    {

      // Paint image
      Graphics g = paintBuf.getGraphics();

      // Buffer
      Graphics g2;
      if (paintBuf2 == null)
      {
        width = size().width;
        height = size().height;
        paintBuf2 = createImage(width, height);
      }
      if (paintBuf2 != null)
      {
        g2 = paintBuf2.getGraphics();
        g2.drawImage(paintBuf, 0, 0, null);
      }
      else
      {
        g2 = g;
      }
      hand.DrawHand1(g2, xx, yy);
      setMyJdkCursor(Cursor.getPredefinedCursor(1));

      if (paintBuf != null)
      {
        paint_buf1 = false;
        paint_buf2 = true;
        repaint();
      }

    }
    else
    {
      // Outside the plot, neither buffer flag is set and the cursor is changed back.
      setMyJdkCursor(Cursor.getPredefinedCursor(0));
      paint_buf1 = false;
      paint_buf2 = false;
      repaint();
    }
  }

  /**
   * return the x and y value of a given box number
   */
  public int[] getBoxPosition(int boxNumber)
  {
    // Uses the same rounded mapping as paint_data, so the returned x matches the drawn handle. The
    // y value is the plot's vertical middle, the same row paint_data stores in y1.
    double lg = (plot_x_max - plot_x_min) / (label_y_max_int - label_y_min_int);

    int[] res = new int[2];
    res[0] = plot_x_min + (int) Math.round(lg * (data[boxNumber] - label_y_min_int));
    res[1] = (plot_y_max + plot_y_min) / 2;

    return res;
  }

  /**
   * return whether the given box is currently snapped under the cursor
   */
  public boolean isPressed(int boxNumber)
  {
    // Reflects the last hover hit-test, not whether a mouse button is down.
    return snapped[boxNumber];
  }

}
