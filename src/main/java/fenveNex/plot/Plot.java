/*
 * Draws a stacked bar chart from the "data", "data2", … applet parameters. It also draws vertical
 * dividers ("tabs") that split the x range into labelled zones, and the user can drag, add, remove
 * and rename them. init reads the layout parameters and subscribes to the form's submit and reset
 * messages. The first paint calls init_paint, which parses the series and tabs and computes the
 * geometry; after that, paint redraws only the layers flagged by need_repaint_data and
 * need_repaint_tab into an off-screen image. The mouse and key handlers use move_tab for hit
 * testing and paint_tab for XOR drag marks; the release commits the new positions into tab[].
 * rcptMessage answers submit requests with getValue's string and reset requests by restoring the
 * reset_tab snapshot.
 */
package fenveNex.plot;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class Plot extends PanelApplet implements Messages, MouseMotionListener, MouseListener, KeyListener {
   // Paramètres d'affichage
   static final int Fnt_Height = 17;
   /**
    * The layout sizes below are pixel distances read in init with the defaults listed in the
    * parameter block; init_paint and paint add them up to place the plot, axes, arrows, labels and
    * tab strip.
    */
   int margin_left, margin_right, margin_top, margin_bottom;
   int tic_height, tic_width;
   int sep_left, sep_right;
   int axis_left, axis_right, axis_bottom;
   int label_x_sep, label_y_sep, title_sep;
   int legend_sep, legend_width, legend_space;
   int tab_label_height, arrow_left, arrow_right, arrow_top, arrow_bottom;
   int tab_width, tab_height;
   /**
    * Characters passed to each TextFieldPlot as its discarded keys.
    */
   String discardedKeys;
   /**
    * txtf_max_length is the length limit handed to the label text field; txtf_new_text is the
    * label given to a zone created by dragging an end tab inward.
    */
   int txtf_max_length;
   String txtf_new_text;

   /**
    * The value "plot" turns off every mouse and key action and the thick tab drawing; the grid
    * values are compared only against "plain" and "dashed", so any other text draws no grid.
    */
   String plot_style, grid_lines_x, grid_lines_y;

   /**
    * first_paint makes paint call init_paint exactly once; each need_repaint flag selects a layer
    * that paint redraws, and paint clears the flag when it draws that layer.
    */
   boolean first_paint = true, need_repaint_data = true, need_repaint_tab = true;

   /**
    * Component size, taken from size() when paintBuf is first created and not refreshed
    * afterwards.
    */
   int width, height;
   /**
    * plot_x and plot_y are the top-left corner of the bar area; unit_width is the widest y-axis
    * number and unit_height is one text line reserved for the x-axis numbers.
    */
   int plot_x, plot_y, plot_width, plot_height, unit_width, unit_height;
   /**
    * Off-screen image that paint draws into and then copies to the screen; it stays null if
    * createImage fails, and paint then draws straight to the screen.
    */
   Image paintBuf;
   Color tabColor, gridColor, tabTextColor, activeTabColor,
        borderColor, backColor, sleepBackColor, tabBackColor,
        penColor[], lightpenColor[], darkpenColor[];
   public Color txtfWriteColor, txtfBackColor;

   // Paramètres d'entrée
   int reset_tab[], tab[];
   /**
    * Tab k sits at column tab[k], and tab_label[k] names the zone between tab[k] and tab[k+1];
    * after parsing, tab[0] is 0 and tab[tab_length-1] is data_width. The reset_ arrays hold the
    * snapshot that resetValue restores.
    */
   String reset_tab_label[], tab_label[];
   /**
    * These stay -1 when no "tab" parameter is given; tab_max_length is the array capacity, and
    * move_tab uses it to stop end tabs from creating zones once the arrays are full.
    */
   int reset_tab_length = -1, tab_length = -1, tab_max_length = -1;
   /**
    * Column totals over all series; paint scales bar heights and axis labels from these.
    */
   int data[];
   /**
    * One int[] of width data_width per series, in parameter order.
    */
   Vector data_plot;
   /**
    * data_min is at most 0 and data_max at least 1, so their difference, which paint divides by,
    * is never zero once a series exists; data_unit_x is the spacing between y-axis labels.
    */
   int nb_plots, data_width, data_min, data_max, data_unit_x;
   /**
    * Columns 0..data_width map linearly onto range_x1..range_x2 for the x labels, tab positions
    * and submitted values; range_x_tic prints an x label every range_x_tic columns, and 0 prints
    * one at every boundary.
    */
   int range_x_tic, range_x1, range_x2;
   /**
    * Font set up in init_paint; fntm measures all text for layout and hit testing.
    */
   Font fnt;
   FontMetrics fntm;
   /**
    * Non-null only while a zone label is being edited; paint_tab draws its image in place of the
    * label text.
    */
   TextFieldPlot txtf;
   String label_x, label_y, legend, title;
   /**
    * tab_i is the tab being dragged, over_tab_i the highlighted tab, tab_label_i the label being
    * edited, and prev_move_x the screen x of the XOR drag mark; -1 means none.
    */
   int tab_i = -1, over_tab_i = -1, tab_label_i = -1, prev_move_x = -1;
   /**
    * isAwake gates every handler; isDisabled comes from state="disabled" and keeps wakeUp from
    * reviving the plot; tab_auto_jump snaps drag marks to column boundaries; show_tab_val prints
    * the x value above the mark.
    */
   boolean isDisabled = false, isAwake = true, tab_auto_jump = true, show_tab_val = true;
   /**
    * Form name appended to the submit and reset message names, so only that form's requests are
    * handled.
    */
   String myForm;

   /* Liste des paramètres
      name flag
      value_name optionnel : nom utilisé pour envoi formulaire
              la valeur est la valeur globale du plot
      form optionnel : correspond au submit et reset
      data  valeur1,valeur2,valeur3...   obligatoire
      title optionnel
      plot_style optionnel plot / grading (défaut)
      label_x optionnel
      label_y optionnel
      legend optionnel
      range_x1 optionnel utilisé pour les tabs
      range_x2 optionnel utilisé pour les tabs
      range_x_tic optionnel nombre de valeurs de x entre deux graduations
      tab optionnel, label1<valeur_x1<label2<valeur_x2<...<labelN
      grid_lines_x optionnel : none (default) / plain / dashed
      grid_lines_y, si manquant prend la valeur de grid_lines
      data2,data3 ... sb optionnel
      color_pen, color_lightpen, color_darkpen sb optionnel
      margin_left, margin_right, margin_top, margin_bottom  sb 10
      tic_height, tic_width sb 1
      sep_left, sep_right sb 0, 1
      axis_left, axis_right, axis_bottom sb 7, 6, 4
      label_x_sep, label_y_sep, title_sep sb 5, 5, 4
      legend_sep, legend_width, legend_space sb 20, 40, 8
      tab_label_height, arrow_left, arrow_right, arrow_top, arrow_bottom sb 25, 5, 6, 10, 10
      tab_width, tab_height sb 3, 6
      discardedKeys sb <>;
      txtf_maxLength sb 10
      txtf_newText sb new
      color_txtfWrite sb 0,0,255
      color_txtfBack sb 255,255,255
    */

   public void init() {
     // init local
     margin_left = Parameters.getParameter(this, "margin_left", 10);
     margin_right = Parameters.getParameter(this, "margin_right", 10);
     margin_top = Parameters.getParameter(this, "margin_top", 10);
     margin_bottom = Parameters.getParameter(this, "margin_bottom", 10);
     tic_height = Parameters.getParameter(this, "tic_height", 1);
     tic_width = Parameters.getParameter(this, "tic_width", 1);
     sep_left = Parameters.getParameter(this, "sep_left", 0);
     sep_right = Parameters.getParameter(this, "sep_right", 1);
     axis_left = Parameters.getParameter(this, "axis_left", 7);
     axis_right = Parameters.getParameter(this, "axis_right", 6);
     axis_bottom = Parameters.getParameter(this, "axis_bottom", 4);
     label_x_sep = Parameters.getParameter(this, "label_x_sep", 5);
     label_y_sep = Parameters.getParameter(this, "label_y_sep", 5);
     title_sep = Parameters.getParameter(this, "title_sep", 4);
     legend_sep = Parameters.getParameter(this, "legend_sep", 20);
     legend_width = Parameters.getParameter(this, "legend_width", 40);
     legend_space = Parameters.getParameter(this, "legend_space", 8);
     tab_label_height = Parameters.getParameter(this, "tab_label_height", 25);
     arrow_left = Parameters.getParameter(this, "arrow_left", 5);
     arrow_right = Parameters.getParameter(this, "arrow_right", 6);
     arrow_top = Parameters.getParameter(this, "arrow_top", 10);
     arrow_bottom = Parameters.getParameter(this, "arrow_bottom", 10);
     tab_width = Parameters.getParameter(this, "tab_width", 3);
     tab_height = Parameters.getParameter(this, "tab_height", 6);
     // Each lookup returns the given default when the parameter is missing.
     discardedKeys = Parameters.getParameter(this, "discardedKeys", "<>;");
     txtf_max_length = Parameters.getParameter(this, "txtf_maxLength", 10);
     txtf_new_text = Parameters.getParameter(this, "txtf_newText", "new");
     plot_style = Parameters.getParameter(this, "plot_style", "grading");
     grid_lines_x = Parameters.getParameter(this, "grid_lines_x", "none");
     // grid_lines_y falls back to the grid_lines parameter and then to "none"; grid_lines_x has no
     // such fallback.
     grid_lines_y = Parameters.getParameter(this, "grid_lines_y", Parameters.getParameter(this, "grid_lines", "none"));
     tab_auto_jump = Parameters.getParameter(this, "tab_auto_jump", true);
     show_tab_val = Parameters.getParameter(this, "show_tab_val", true);
     setBackground( Parameters.getColorParameter(this, "background", Color.white));
     setForeground( Parameters.getColorParameter(this, "foreground", Color.black));
     // Page and magic, with the name, identify this plot in Pack for registration and message
     // routing.
     myPage = getParameter("page");
     myMagic = getParameter("magic");
     setName(getParameter("name"));
     myForm = getParameter("form");
     // init sets needForceRepaint, and init_paint clears it on the first paint.
     needForceRepaint = true;
     myCache = getParameter("cache");
     // Registers this applet with Pack so messages addressed to its page, magic and name reach
     // rcptMessage.
     Pack.setObject(myPage, myMagic, myName, myCache, this);
     // metre en place les traffics globaux (once, in init: init_paint may run more than once)
     Pack.subscribe(myPage, myMagic, myName, "submitURL" + myForm);
     Pack.subscribe(myPage, myMagic, myName, "resetZ" + myForm);
   } // init()

   /**
    * Runs once from the first paint with the buffer's graphics, so width and height must already
    * be set; it parses the series and tabs, measures the text and fixes plot_x, plot_y, plot_width
    * and plot_height for all later drawing.
    */
   public void init_paint(Graphics g) {
     needForceRepaint = false;
     // A disabled plot starts asleep and ignores input until further notice.
     String disabled_state = getParameter("state");
     if (disabled_state != null && disabled_state.equals("disabled")) {
       isDisabled = true;
       isAwake = false;
       if (txtf != null) {
         txtf.enable(false);
       }
     }
     // tracé du schéma
     // data
     nb_plots = 0;
     data_plot = new Vector();
     String dataString;
     // Reads "data", then "data2", "data3", … and stops at the first missing name, so a gap ends
     // the list.
     while ( (dataString = getParameter("data" + (nb_plots == 0 ? "" : String.valueOf(nb_plots + 1)))) != null) {
       Vector vec = new Vector();
       // Values are split on commas and whitespace; empty tokens between separators are skipped.
       StringTokenizer strTok = new StringTokenizer(dataString, ",\n\t\r ");
       for (; strTok.hasMoreTokens(); ) {
         vec.addElement(new String(strTok.nextToken()));
       }
       // Only the first series sets the width; for a shorter later series, elementAt throws past
       // its end, the catch stores 0, and values past the width are ignored.
       if (nb_plots == 0) {
         data_width = vec.size();
       }
       // These are reset for each series, but only the values after the last series are used, by
       // the scan below.
       data_min = 0;
       data_max = 1;
       if (nb_plots == 0) {
         data = new int[data_width]; // initialisation générale
       }
       int d[] = new int[data_width];
       for (int i = 0; i < data_width; i++) {
         try {
           // Any unparsable value counts as 0.
           d[i] = Integer.parseInt( (String) vec.elementAt(i));
         }
         catch (Exception e) {
           d[i] = 0;
         }
         if (nb_plots == 0) {
           data[i] = d[i];
         }
         else {
           // Series are stacked: data holds the column totals of all series read so far. Every
           // series is read with the width of the first.
           data[i] += d[i]; // les plots s'additionnent
         }
       }
       data_plot.addElement(d);
       nb_plots++;
     }
     // With no series, data stays null and paint skips the bars and axes.
     if (nb_plots > 0) {
       for (int i = 0; i < data_width; i++) {
         if (data[i] > data_max) {
           data_max = data[i];
         }
         else if (data[i] < data_min) {
           data_min = data[i];
         }
       }
       // The label step grows 1, 5, 10, 50, 100, … (m alternates 5 and 2) until the range divided
       // by the step is 12 or less; for a range 0..130: 130 > 12, then 26 > 12, then 13 > 12, then
       // 2, giving a step of 50.
       data_unit_x = 1;
       int m = 5;
       while ( (data_max - data_min) / data_unit_x > 12) {
         data_unit_x = data_unit_x * m;
         m = 7 - m;
       }
     }
     // range_x_tic
     String tmpStr = getParameter("range_x_tic");
     range_x_tic = 0;
     if (tmpStr != null) {
       try {
         range_x_tic = Integer.parseInt(tmpStr);
       }
       catch (Exception e) {
         range_x_tic = 0;
       }
     }
     // range_x
     tmpStr = getParameter("range_x1");
     // With no range given, x values equal column indices: range_x1 is 0 and range_x2 is
     // data_width.
     range_x1 = 0;
     if (tmpStr != null) {
       try {
         range_x1 = Integer.parseInt(tmpStr);
       }
       catch (Exception e) {
         range_x1 = 0;
       }
     }
     tmpStr = getParameter("range_x2");
     range_x2 = data_width;
     if (tmpStr != null) {
       try {
         range_x2 = Integer.parseInt(tmpStr);
       }
       catch (Exception e) {
         range_x2 = 0;
       }
     }
     // Swapped so that range_x1 is never above range_x2 for the mappings below.
     if (range_x1 > range_x2) {
       int tmp = range_x2;
       range_x2 = range_x1;
       range_x1 = tmp;
     }
     // lecture des tabulations
     tmpStr = getParameter("tab");
     if (tmpStr != null) {
       // lecture des paramètres
       Vector vec = new Vector();
       // The string alternates labels and x values separated by '<' (label1<x1<…<labelN); spaces
       // are not delimiters here, so labels may contain them.
       StringTokenizer strTok = new StringTokenizer(tmpStr, "<\n\t\r");
       for (; strTok.hasMoreTokens(); ) {
         vec.addElement(new String(strTok.nextToken()));
       }
       // Room for twice the tokens plus two, so tabs added later by dragging fit in the same
       // arrays.
       tab_max_length = (vec.size() + 2) * 2;
       tab = new int[tab_max_length];
       tab_label = new String[tab_max_length];
       reset_tab = new int[tab_max_length];
       reset_tab_label = new String[tab_max_length];
       // tab[0] is the fixed left edge at column 0.
       tab[0] = 0;
       tab_length = 0;
       // N labels and N-1 values give 2N-1 tokens, so this loop reads the N-1 label/value pairs
       // and the last label is handled after it.
       for (int i = 0; i < vec.size() / 2; i++) {
         double val;
         try {
           val = Double.valueOf( (String) vec.elementAt(2 * i + 1)).doubleValue();
         }
         catch (Exception e) {
           val = 0;
         }
         // Converts the x value to a column: with data_width 10, range 0..100 and val 35,
         // 10*35/100 = 3.5, which rounds to 4. A result of exactly 0 or data_width is moved one
         // column inward, so an inner tab does not start on top of an edge tab.
         int newTab = (int) Math.round( (
             double) data_width * (val - range_x1) / (range_x2 - range_x1));
         // verification tab != graduations
         if (newTab == 0) {
           newTab++;
         }
         if (newTab == data_width) {
           newTab--;
         }
         // fin de la vérification
         tab_length++;
         // Inner tab k goes into tab[k] and the label before it into tab_label[k-1]; each is
         // copied into the reset snapshot as well.
         tab[tab_length] = newTab;
         tab_label[tab_length - 1] = (String) vec.elementAt(2 * i);
         reset_tab[tab_length] = tab[tab_length];
         reset_tab_label[tab_length - 1] = tab_label[tab_length - 1];
       }
       // The right edge tab is fixed at data_width and receives the last label; with N labels,
       // tab_length ends at N+1.
       tab_length++;
       tab[tab_length] = data_width;
       tab_label[tab_length - 1] = (String) vec.elementAt(vec.size() - 1);
       reset_tab[tab_length] = tab[tab_length];
       reset_tab_label[tab_length - 1] = tab_label[tab_length - 1];
       tab_length++;
       reset_tab_length = tab_length;
       // tri des ordonnées de tab (ordre croissant)
       boolean out = false;
       while (!out) {
         out = true;
         for (int i = 1; i < tab_length; i++) {
           if (tab[i] < tab[i - 1]) {
             int t = tab[i - 1];
             tab[i - 1] = tab[i];
             tab[i] = t;
             out = false;
           }
         }
       }
     }
     // definition de la police
     fnt = new Font(Pack.defaultFont, Font.PLAIN, 12);
     setFont(fnt);
     g.setFont(fnt);
     fntm = g.getFontMetrics();
     // Calcul de la dimension du plot
     plot_x = margin_left + axis_right + arrow_left;
     label_y = getParameter("label_y");
     if (label_y != null) {
       plot_x += fntm.stringWidth(label_y) + label_y_sep;
     }
     // Evaluation de la largeur des unités
     unit_width = 0;
     if (data != null) {
       unit_width += Math.max(fntm.stringWidth(String.valueOf(data_min)), fntm.stringWidth(String.valueOf(data_max)));
       plot_x += unit_width + axis_left;
     }
     // The width left between plot_x and the right margin and arrow.
     plot_width = width - margin_right - plot_x - arrow_right;
     // The tab label strip and top arrow sit above the bars; with defaults and no title, plot_y =
     // 10 + 25 + 10 = 45.
     plot_y = margin_top + tab_label_height + arrow_top;
     title = getParameter("title");
     if (title != null) {
       plot_y += fntm.getMaxAscent() + fntm.getMaxDescent() + title_sep;
     }
     // The height is reduced by each line below the bars that is present: the x caption, the
     // x-axis numbers and the legend.
     plot_height = height - margin_bottom - plot_y - arrow_bottom;
     label_x = getParameter("label_x");
     if (label_x != null) {
       plot_height -= fntm.getMaxAscent() + fntm.getMaxDescent() + label_x_sep;
     }
     unit_height = 0;
     if (data != null) {
       unit_height += fntm.getMaxDescent() + fntm.getMaxAscent(); // une ligne
       plot_height -= unit_height + axis_bottom;
     }
     legend = getParameter("legend");
     if (legend != null) {
       plot_height -= fntm.getMaxAscent() + fntm.getMaxDescent() + legend_sep;
     }
     // Définition des couleurs
     txtfWriteColor = Parameters.getColorParameter(this, "color_txtfWrite", Color.blue);
     txtfBackColor = Parameters.getColorParameter(this, "color_txtfBack", Color.white);
     tabColor = Parameters.getColorParameter(this, "color_tab", new Color(192, 64, 64));
     gridColor = Parameters.getColorParameter(this, "color_grid", tabColor);
     tabTextColor = Parameters.getColorParameter(this, "color_tabtext", new Color(192, 64, 64));
     activeTabColor = Parameters.getColorParameter(this, "color_activeTab", new Color(255, 64, 64));
     borderColor = Parameters.getColorParameter(this, "color_border", Color.gray.darker());
     backColor = Parameters.getColorParameter(this, "color_back", new Color(0xea, 0xea, 0xd2));
     sleepBackColor = Parameters.getColorParameter(this, "colorsleep_back", new Color(0xe0, 0xe0, 0xc8));
     tabBackColor = Parameters.getColorParameter(this, "color_tabBack", Color.white);
     penColor = new Color[nb_plots];
     lightpenColor = new Color[nb_plots];
     darkpenColor = new Color[nb_plots];
     for (int i = 0; i < nb_plots; i++) {
       penColor[i] = Parameters.getColorParameter(this, "color_pen" + (i == 0 ? "" : String.valueOf(i + 1)),
                                       new Color(64, 64, 255));
       lightpenColor[i] = Parameters.getColorParameter(this, "color_lightpen" + (i == 0 ? "" : String.valueOf(i + 1)),
                                            new Color(128, 128, 255));
       darkpenColor[i] = Parameters.getColorParameter(this, "color_darkpen" + (i == 0 ? "" : String.valueOf(i + 1)),
                                           Color.blue.darker().darker());
       // A series whose color lookup yields null reuses the first series' color.
       if (penColor[i] == null) {
         penColor[i] = penColor[0];
       }
       if (lightpenColor[i] == null) {
         lightpenColor[i] = lightpenColor[0];
       }
       if (darkpenColor[i] == null) {
         darkpenColor[i] = darkpenColor[0];
       }
     }
     // Listeners are attached only here, so no input is handled before the first paint.
     addMouseMotionListener(this);
     addMouseListener(this);
     addKeyListener(this);
     validate();
   } // init_paint(g)


   public void start() {
     super.start();
   }

   public void stop() {}

   /**
    * Calls paint directly without the default background clear; the buffer already holds the
    * complete picture.
    */
   public void update(Graphics g) {
     paint(g);
   }

   public void paint(Graphics gs) {
     // The buffer and the width and height used by all layout are captured once, on the first
     // paint.
     if (paintBuf == null) {
       width = size().width;
       height = size().height;
       paintBuf = createImage(width, height);
     }
     Graphics g;
     if (paintBuf != null) {
       g = paintBuf.getGraphics();
     }
     else {
       g = gs;
     }
     // init_paint needs width and height, so it runs only after they are read above.
     if (first_paint) {
       init_paint(g);
       first_paint = false;
     }
     g.setFont(fnt);
     // Data layer: background, captions, legend, bars, axes and grid, redrawn only when flagged.
     if (need_repaint_data) {
       need_repaint_data = false;
       // Figure de fond = valeur de la couleur du background
       g.setColor(getBackground());
       g.fillRect(0, 0, width, height);
       // zone de dessin (backColor)
       g.setColor( isAwake ? backColor : sleepBackColor);
       g.fillRect(plot_x - arrow_left, plot_y - arrow_top, plot_width + arrow_right + arrow_left, plot_height + arrow_top + arrow_bottom);
       // Axe
       g.setColor(borderColor);
       // Affichage du titre
       if (title != null) {
         // The title sits above the tab label strip, centred over the bars.
         g.drawString(title, plot_x + (plot_width - fntm.stringWidth(title)) / 2,
                      plot_y - arrow_top - tab_label_height - title_sep - fntm.getMaxDescent());
       }
       // Affichage de l'axe y
       if (label_y != null) {
         g.drawString(label_y,
                      plot_x - axis_right - axis_left - label_y_sep - fntm.stringWidth(label_y) - unit_width,
                      plot_y + (plot_height - fntm.getMaxDescent() - fntm.getMaxAscent()) / 2 + fntm.getMaxAscent());
       }
       // The y axis runs axis_right pixels left of the bars, across the full arrow height.
       g.drawLine(plot_x - axis_right, plot_y - arrow_top, plot_x - axis_right, plot_y + plot_height + arrow_bottom);

       // Affichage de l'axe x
       if (label_x != null) {
         int tmp = fntm.stringWidth(label_x);
         g.drawString(label_x,
                      plot_x + (plot_width - fntm.stringWidth(label_x)) / 2,
                      plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                      fntm.getMaxAscent());
       }
       // The legend shows only the first series: a swatch in its pen color with light top and left
       // edges and dark bottom and right edges, followed by the text, the pair centred under the
       // plot.
       if (legend != null) {
         g.drawString(legend,
                      plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 +
                      legend_width + legend_space,
                      plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                      (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent());
         g.setColor(penColor[0]);
         g.fillRect(plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
                    legend_width, fntm.getMaxAscent() + fntm.getMaxDescent());
         g.setColor(lightpenColor[0]);
         g.drawLine(plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
                    plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep);
         g.drawLine(plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
                    plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent());
         g.setColor(darkpenColor[0]);
         g.drawLine(plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent(),
                    plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent());
         g.drawLine(plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep,
                    plot_x + (plot_width - fntm.stringWidth(legend) - legend_width - legend_space) / 2 + legend_width,
                    plot_y + plot_height + arrow_bottom + unit_height + axis_bottom + label_x_sep +
                    (fntm.getMaxAscent() + fntm.getMaxDescent()) + legend_sep + fntm.getMaxAscent() + fntm.getMaxDescent());

       }

       if (data != null) {
         int x1 = 0, x2, y2;
         // y0 is the pixel height of value 0 above the plot bottom: with plot_height 200, min -50
         // and max 150, it is 200*50/200 = 50.
         int y0 = (int) Math.round( (
             double) plot_height * -data_min / (data_max - data_min)); // position de l'axe des x
         for (int i = 0; i < data_width; i++) {
           // Each column's right edge is rounded from the cumulative fraction, so the column
           // widths add up exactly to plot_width.
           x2 = (int) Math.round( (double) plot_width * (i + 1) / data_width);
           // Bars are drawn from the full total down: series 0 gets a bar to the total of all
           // series, then each next series is drawn over the lower part with the running total
           // reduced. With values 3 and 2, a bar of height 5 is drawn, then a bar of 2 over its
           // bottom.
           int total = data[i];
           for (int u = 0; u < nb_plots; u++) {
             int n[] = (int[]) data_plot.elementAt(u);
             y2 = (int) Math.round( (
                 double) plot_height * (total - data_min) / (data_max - data_min));
             // Positive bars rise from the axis line and negative ones hang below it; either way
             // the rectangle spans between y0 and y2.
             if (y2 > y0) {
               // bar
               g.setColor(penColor[u]);
               g.fillRect(plot_x + x1 + sep_left, plot_y + plot_height - y2, x2 - x1 - sep_right - sep_left,
                          y2 - y0);
             }
             else {
               // bar négative
               g.setColor( (penColor[u]));
               g.fillRect(plot_x + x1 + sep_left, plot_y + plot_height - y0, x2 - x1 - sep_right - sep_left,
                          y0 - y2);
             }
             // effet de lumière
             g.setColor(lightpenColor[u]);
             // A light left and top edge and a dark right edge give the same bevel as the legend
             // swatch.
             g.drawLine(plot_x + x1 + sep_left, plot_y + plot_height - y2, plot_x + x1 + sep_left,
                        plot_y + plot_height - y0);
             g.drawLine(plot_x + x1 + sep_left, plot_y + plot_height - y2, plot_x + x2 - sep_right,
                        plot_y + plot_height - y2);
             g.setColor(darkpenColor[u]);
             g.drawLine(plot_x + x2 - sep_right, plot_y + plot_height - y2, plot_x + x2 - sep_right,
                        plot_y + plot_height - y0);
             total -= n[i];
           }
           g.setColor(borderColor);
           // Tick at each column's left edge; the loop leaves x1 at the right edge for the final
           // tick after it.
           g.drawLine(plot_x + x1, plot_y + plot_height - y0 - tic_height, plot_x + x1, plot_y + plot_height - y0 + tic_height);
           x1 = x2;
         }
         g.setColor(borderColor);
         g.drawLine(plot_x + x1, plot_y + plot_height - y0 - tic_height, plot_x + x1, plot_y + plot_height - y0 + tic_height);
         g.drawLine(plot_x - arrow_left, plot_y + plot_height - y0, plot_x + plot_width + arrow_right, plot_y + plot_height - y0);
         // Y labels go from 0 up to data_max in steps of data_unit_x, scaled in integer pixels so
         // that data_max lands at the top of the bars.
         for (int i = 0; i <= data_max; i += data_unit_x) {
           g.drawLine(plot_x - axis_right - tic_width, plot_y + plot_height - y0 - (plot_height - y0) * i / data_max,
                      plot_x - axis_right + tic_width, plot_y + plot_height - y0 - (plot_height - y0) * i / data_max);
           // Each label row can get a full-width grid line, plain or dashed with 5-pixel dashes
           // and gaps, drawn in gridColor before the color is switched back.
           if (grid_lines_y.equals("plain")) {
             g.setColor(gridColor);
             g.drawLine(plot_x, plot_y + plot_height - y0 - (plot_height - y0) * i / data_max,
                        plot_x + plot_width, plot_y + plot_height - y0 - (plot_height - y0) * i / data_max);
             g.setColor(borderColor);
           }
           else if (grid_lines_y.equals("dashed")) {
             g.setColor(gridColor);
             int x = plot_x, dx = 5;
             int max = plot_x + plot_width, y1 = plot_y + plot_height - y0 - (plot_height - y0) * i / data_max;
             while (x < max) {
               g.drawLine(x, y1, Math.min(x + dx, max), y1);
               x += 2 * dx;
             }
             g.setColor(borderColor);
           }
           g.drawString(String.valueOf(i),
                        plot_x - axis_right - axis_left - fntm.stringWidth(String.valueOf(i)),
                        plot_y + plot_height - y0 - (plot_height - y0) * i / data_max + (fntm.getMaxDescent() + fntm.getMaxAscent()) /
                        2 - fntm.getMaxDescent());
         }
         // Negative labels go below the axis, scaled so that data_min reaches the bottom; when
         // data_min is 0 the loop never runs, which avoids dividing by it.
         for (int i = 0; i > data_min; i -= data_unit_x) {
           g.drawString(String.valueOf(i),
                        plot_x - axis_right - axis_left - fntm.stringWidth(String.valueOf(i)),
                        plot_y + plot_height - y0 + y0 * i / data_min + (fntm.getMaxDescent() + fntm.getMaxAscent()) /
                        2 - fntm.getMaxDescent());
         }
         for (int i = 0; i <= data_width; i++) {
           x1 = (int) Math.round( (double) plot_width * i / data_width);
           // Each column boundary maps back to the x range: with range 0..100 and 10 columns,
           // boundary 3 is labelled 30.
           int val = range_x1 + (int) Math.round( (double) (range_x2 - range_x1) * i / data_width);
           if (range_x_tic == 0 || (i % range_x_tic == 0)) {
             g.drawString(String.valueOf(val),
                          plot_x + x1 - fntm.stringWidth(String.valueOf(val)) / 2,
                          plot_y + plot_height + arrow_bottom + axis_bottom + fntm.getMaxAscent());
             // Vertical grid lines are drawn only where an x label is printed.
             drawGridX(g, plot_x + x1, plot_y - arrow_top + tab_height, plot_y + plot_height + arrow_bottom - tab_height);
           }
         }
       }
     }
     // zone des tabs
     if (need_repaint_tab) {
       // Tab layer: clear the label strip, draw every tab with its zone label, then a thin guide
       // line along the top and bottom tab markers.
       need_repaint_tab = false;
       // repaint des tabs
       g.setColor(tabBackColor);
       g.fillRect(0, plot_y - arrow_top - tab_label_height, width, tab_label_height);
       if (tab != null) {
         for (int i = 0; i < tab_length; i++) {
           paint_tab(g, i, false, -1);
         }
         // lignes de rappel
         g.setColor(tabColor);
         g.drawLine(plot_x, plot_y - arrow_top + tab_height / 2, plot_x + plot_width, plot_y - arrow_top + tab_height / 2);
         g.drawLine(plot_x, plot_y + plot_height + arrow_bottom - tab_height / 2, plot_x + plot_width,
                    plot_y + plot_height + arrow_bottom - tab_height / 2);
       }
     }
     // affichage utilisant paintBuf
     if (g != gs) {
       // Copies the finished buffer to the screen when the drawing went to the buffer.
       gs.drawImage(paintBuf, 0, 0, this);
     }
   } // paint(g)

   /**
    * Draws one vertical grid line at x in gridColor: "plain" draws it across the tab area,
    * "dashed" draws 5-pixel dashes with 5-pixel gaps from y1 to y2, then the color returns to
    * borderColor.
    */
   void drawGridX(Graphics g, int x, int y1, int y2) {
     g.setColor(gridColor);
     if (grid_lines_x.equals("plain")) {
       g.drawLine(x, plot_y + plot_height + arrow_bottom - tab_height, x, plot_y - arrow_top + tab_height);
     }
     else if (grid_lines_x.equals("dashed")) {
       int dy = 5;
       while (y1 < y2) {
         g.drawLine(x, y1, x, Math.min(y1 + dy, y2));
         y1 += 2 * dy;
       }
     }
     g.setColor(borderColor);
   }

   /**
    * Draws tab tab_ii and the label of the zone to its left, then handles the XOR drag mark: the
    * old mark at prev_move_x is erased by drawing the same shape again, the mark at new_pos is
    * drawn (snapped when tab_auto_jump is on), and prev_move_x is updated. Passing -1 only erases
    * the old mark.
    */
   private void paint_tab(Graphics g, int tab_ii, boolean active, int new_pos) {
     g.setFont(fnt);
     g.setColor(active ? activeTabColor : tabColor);
     // The tab's pixel offset from plot_x, from its column.
     int tab_i_x = (int) Math.round( (double) plot_width * tab[tab_ii] / data_width);
     // In grading style a tab is three pixels wide with square markers at top and bottom; in
     // "plot" style it is a single line.
     if (!plot_style.equals("plot")) {
       g.drawLine(plot_x + tab_i_x - 1, plot_y + plot_height + arrow_bottom - tab_height, plot_x + tab_i_x - 1,
                  plot_y - arrow_top + tab_height);
     }
     g.drawLine(plot_x + tab_i_x, plot_y + plot_height + arrow_bottom - tab_height, plot_x + tab_i_x, plot_y - arrow_top + tab_height);
     if (!plot_style.equals("plot")) {
       g.drawLine(plot_x + tab_i_x + 1, plot_y + plot_height + arrow_bottom - tab_height, plot_x + tab_i_x + 1,
                  plot_y - arrow_top + tab_height);
     }
     // Marque des tabs
     if (!plot_style.equals("plot")) {
       g.fillRect(plot_x + tab_i_x - tab_width, plot_y - arrow_top, 2 * tab_width + 1, tab_height);
       g.fillRect(plot_x + tab_i_x - tab_width, plot_y + plot_height + arrow_bottom - tab_height, 2 * tab_width + 1, tab_height);
     }
     // Tab 0 has no zone on its left, so it draws no label.
     if (tab_ii > 0 && tab_label[tab_ii - 1] != null) {
       int tab_i_m1_x = (int) Math.round( (double) plot_width * tab[tab_ii - 1] / data_width);
       // The edited label shows the text field's image; the same 3-pixel left shift is subtracted
       // when mouse coordinates are passed to the field.
       if (tab_label_i == tab_ii - 1 && txtf != null) {
         g.drawImage(txtf.getImage(),
                     plot_x + (tab_i_x + tab_i_m1_x) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3,
                     plot_y - arrow_top - tab_label_height / 2 - (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2,
                     this);
       }
       else {
         g.setColor(active ? activeTabColor : tabTextColor);
         g.drawString(tab_label[tab_ii - 1], plot_x + (tab_i_x + tab_i_m1_x) / 2 -
                      fntm.stringWidth(tab_label[tab_ii - 1]) / 2,
                      plot_y - arrow_top - tab_label_height / 2 -
                      (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2 + fntm.getMaxAscent());
       }
     }
     // suppression de l'ancien mark
     if (prev_move_x >= 0) {
       // XOR drawing of the same shape twice restores the pixels, which is how the moving mark is
       // erased without redrawing the layers.
       g.setXORMode(Color.black);

       g.drawLine(prev_move_x - 2, plot_y + plot_height + arrow_bottom - tab_height, prev_move_x - 2,
                  plot_y - arrow_top + tab_height);
       g.drawLine(prev_move_x, plot_y + plot_height + arrow_bottom - tab_height, prev_move_x, plot_y - arrow_top + tab_height);
       g.drawLine(prev_move_x + 2, plot_y + plot_height + arrow_bottom - tab_height, prev_move_x + 2,
                  plot_y - arrow_top + tab_height);
       // Marque des tabs
       g.fillRect(prev_move_x - tab_width, plot_y - arrow_top, 2 * tab_width + 1, tab_height);
       g.fillRect(prev_move_x - tab_width, plot_y + plot_height + arrow_bottom - tab_height, 2 * tab_width + 1,
                  tab_height);
       if (show_tab_val) {
         // Turns a screen x back into the x range: with plot_width 200, range 0..100 and offset
         // 70, 70*100/200 = 35.
         String s = String.valueOf(range_x1 +
                                   (int) Math.round( (double) (prev_move_x - plot_x) *
             (range_x2 - range_x1) / plot_width));
         g.drawString(s, prev_move_x - fntm.stringWidth(s) / 2, plot_y - arrow_top - 2);
       }

       g.setPaintMode();
     }
     // tracé du nouveau mark
     if (new_pos >= 0) {
       // Snaps to the nearest column boundary: with 10 columns over 200 pixels, offset 47 gives
       // 2.35, so column 2, drawn at offset 40.
       if (tab_auto_jump) {
         int tab_i = (int) Math.round( (double) data_width * (new_pos - plot_x) / plot_width);
         new_pos = plot_x + (int) Math.round( (double) plot_width * tab_i / data_width);
       }
       g.setXORMode(Color.black);
       g.drawLine(new_pos - 2, plot_y + plot_height + arrow_bottom - tab_height, new_pos - 2, plot_y - arrow_top + tab_height);
       g.drawLine(new_pos, plot_y + plot_height + arrow_bottom - tab_height, new_pos, plot_y - arrow_top + tab_height);
       g.drawLine(new_pos + 2, plot_y + plot_height + arrow_bottom - tab_height, new_pos + 2, plot_y - arrow_top + tab_height);
       // Marque des tabs
       g.fillRect(new_pos - tab_width, plot_y - arrow_top, 2 * tab_width + 1, tab_height);
       g.fillRect(new_pos - tab_width, plot_y + plot_height + arrow_bottom - tab_height, 2 * tab_width + 1,
                  tab_height);
       if (show_tab_val) {
         String s = String.valueOf(range_x1 +
                                   (int) Math.round( (double) (new_pos - plot_x) *
             (range_x2 - range_x1) / plot_width));
         g.drawString(s, new_pos - fntm.stringWidth(s) / 2, plot_y - arrow_top - 2);
       }

       g.setPaintMode();
     }
     // Stores -1 after an erase-only call, so the next call has no mark to erase.
     prev_move_x = new_pos;
   }

   // écouteurs d'évenements
   public void mouseDragged(MouseEvent ms) {
     // A dragged tab is kept inside the plot and at least one column away from its neighbours,
     // except that tab 1 may reach the left edge and the second-to-last tab the right edge, which
     // mouseReleased treats as deletion; the edge tabs are not limited by neighbours, so they can
     // be pulled inward.
     if (isAwake && !plot_style.equals("plot")) {
       int x = ms.getX();
       int y = ms.getY();
       if (tab_i >= 0) {
         Graphics g = getGraphics();
         if (x < plot_x) {
           x = plot_x;
         }
         if (x > plot_x + plot_width) {
           x = plot_x + plot_width;
         }
         if (tab_i > 1 && x < plot_x + (int) Math.round( (double) plot_width * (tab[tab_i - 1] + 1) / data_width)) {
           x = plot_x + (int) Math.round( (double) plot_width * (tab[tab_i - 1] + 1) / data_width);
         }
         if (tab_i < tab_length - 2 &&
             x > plot_x + (int) Math.round( (double) plot_width * (tab[tab_i + 1] - 1) / data_width)) {
           x = plot_x + (int) Math.round( (double) plot_width * (tab[tab_i + 1] - 1) / data_width);
         }
         paint_tab(g, tab_i, true, x);
       }
       // While a label is being edited, the drag goes to the text field in coordinates relative to
       // the field image, and the tab to its right is repainted to redraw the field.
       if (tab_label_i >= 0) {
         int x2 = (int) Math.round( (double) plot_width * tab[tab_label_i + 1] / data_width);
         int x1 = (int) Math.round( (double) plot_width * tab[tab_label_i] / data_width);
         txtf.myMouseDragged(ms.getX() -
                             (plot_x + (x2 + x1) / 2 -
                              fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3),
                             ms.getY() - (plot_y - arrow_top - tab_label_height / 2 -
                                          (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2));
         paint_tab(getGraphics(), tab_label_i + 1, false, -1);
       }
     }
   } // mouseDragged(MouseEvent)

   public void mouseMoved(MouseEvent mm) {
     // Hover only highlights the tab under the cursor; move_label is false, so the drag and edit
     // indices stay unchanged.
     if (isAwake && !plot_style.equals("plot")) {
       move_tab(mm.getX(), mm.getY(), false);
     }
   } // mouseMoved(MouseEvent)

   public void mouseClicked(MouseEvent m) {
     if (isAwake && !plot_style.equals("plot")) {
     }
   } // mouseClicked(MouseEvent)

   public void mousePressed(MouseEvent m) {
     if (isAwake && !plot_style.equals("plot")) {
       // Takes keyboard focus so that keyPressed receives the keys for label editing.
       requestFocus();
       boolean need_repaint = false;
       Graphics g = getGraphics();
       // si un tab est utilisé tracé en fonction de la position du click
       int x = m.getX();
       int y = m.getY();
       int prev_tab_label_i = tab_label_i;
       // With move_label true, move_tab sets tab_i and tab_label_i from what lies under the click.
       move_tab(x, y, true);
       if (tab_i >= 0) {
         // Starts the XOR drag mark at the click.
         paint_tab(g, tab_i, true, x);
       }

       // si une label de tab est utilisée tracé d'un TexteField
       if (prev_tab_label_i >= 0 && prev_tab_label_i != tab_label_i) {
         // Clicking away from the label being edited stores the field's text into that label and
         // drops the field.
         if (txtf != null) {
           tab_label[prev_tab_label_i] = txtf.getText();
           tab_label_i = -1;
         }
         txtf = null;
         need_repaint = true;
       }

       if (tab_label_i >= 0) {
         int x2 = (int) Math.round( (double) plot_width * tab[tab_label_i + 1] / data_width);
         int x1 = (int) Math.round( (double) plot_width * tab[tab_label_i] / data_width);
         // A repeated click on the same label goes to the existing field; a click on another label
         // creates a new field whose width is the larger of the room from the label's left edge to
         // the zone's right tab and a width measured from the label text.
         if (tab_label_i == prev_tab_label_i) {
           txtf.myMousePressed(m.getX() -
                               (plot_x + (x2 + x1) / 2 -
                                fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3),
                               m.getY() - (plot_y - arrow_top - tab_label_height / 2 -
                                           (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2));
           paint_tab(g, tab_label_i + 1, false, -1);
         }
         else {
           txtf = new TextFieldPlot(tab_label[tab_label_i], txtf_max_length,
                                    Math.max(x2 -
                                             ( (x1 + x2) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2),
                                             fntm.stringWidth(tab_label[tab_label_i] + 6)),
                                    Fnt_Height, discardedKeys, this);
           need_repaint = true;
         }
       }
       // A new or dropped field changes the tab layer, so it is redrawn in full.
       if (need_repaint) {
         need_repaint_tab = true;
         paint(g);
       }
     }
   } // mousePressed(MouseEvent)

   public void mouseReleased(MouseEvent m) {
     // On release, the drop column is committed according to which tab was dragged and where; the
     // five branches below add, remove or move a tab.
     if (isAwake && !plot_style.equals("plot")) {
       boolean need_repaint = false;
       int x = m.getX();
       int y = m.getY();
       if (tab_i >= 0 && prev_move_x >= 0) {
         // The column nearest the last mark, from the same rounding that tab_auto_jump uses.
         int tab_pos = (int) Math.round( (double) data_width * (prev_move_x - plot_x) / plot_width);
         // si le premier tab est déplacé à l'intérieur, créer une tabulation
         if (tab_i == 0 && tab_pos > tab[0] && tab_pos < tab[tab_length - 1]) {
           //créer une tab entre 0 et tab_pos
           for (int i = tab_length; i > 1; i--) {
             tab[i] = tab[i - 1];
             tab_label[i - 1] = tab_label[i - 2];
           }
           // Dragging tab 0 inward adds a zone on the left. Tabs [0,4,10] with labels [A,B],
           // dropped at column 2, become tabs [0,2,4,10] with labels [new,A,B]. move_tab allows
           // this only while the arrays have spare room.
           tab_label[tab_i] = txtf_new_text;
           tab_i++;
           tab_length++;
           tab[tab_i] = tab_pos;
         }
         else if (tab_i == tab_length - 1 && tab_pos < tab[tab_length - 1] && tab_pos > tab[0]) {
           // créer une tab entre tab_pos et tab[tab_length-1]
           tab[tab_length] = tab[tab_length - 1];
           tab_label[tab_length] = tab_label[tab_length - 1];
           tab_label[tab_i] = txtf_new_text;
           tab_length++;
           tab[tab_i] = tab_pos;
         }
         // si le curseur rejoint la première zone, supprimer la première tabulation
         else if (tab_i == 1 && tab[0] == tab_pos && tab_length > 2) {
           // Tab 1 dropped on column 0 removes it together with the first zone's label: [0,2,4,10]
           // with labels [new,A,B] become [0,4,10] with labels [A,B].
           for (int i = 2; i < tab_length; i++) {
             tab[i - 1] = tab[i];
             tab_label[i - 2] = tab_label[i - 1];
           }
           tab_i--;
           tab_length--;
           tab[tab_i] = tab_pos;
         }
         else if (tab_i == tab_length - 2 && tab[tab_length - 1] == tab_pos && tab_length > 2) {
           // The second-to-last tab dropped on the right edge merges into it; the count drops by
           // one, so the last zone's label is no longer used.
           tab_length--;
           tab[tab_i] = tab_pos;
         }
         else if (tab_i > 0 && tab_i < tab_length - 1) {
           // An inner tab moves to the drop column; an edge tab dropped anywhere else stays where
           // it was.
           tab[tab_i] = tab_pos;
         }
         // Clearing prev_move_x before the full repaint means no XOR mark is erased twice.
         tab_i = -1;
         prev_move_x = -1;
         need_repaint = true;
       }
       if (need_repaint) {
         need_repaint_data = true;
         need_repaint_tab = true;
         paint(getGraphics());
       }
     }
   } // mouseReleased(MouseEvent)

   public void mouseEntered(MouseEvent m) {
     if (isAwake && !plot_style.equals("plot")) {}
   }

   public void mouseExited(MouseEvent m) {
     if (isAwake && !plot_style.equals("plot")) {}
   }

   // Détermine le tab et la label sous le curseur (x, y) et met en évidence le tab survolé
   private void move_tab(int x, int y, boolean move_label) {
     // Without a "tab" parameter there is nothing to hit.
     if (tab == null) {
       return;
     }
     Graphics g = getGraphics();
     // calcul du nouveau mark
     int new_tab = -1, new_tab_label_i = -1;
     int x2, x1 = -1;
     // For each tab, the cursor is tested against the tab's band and then against the label of the
     // zone to its left; x1 holds the previous tab's pixel offset, so the label is centred between
     // the two tabs.
     for (int i = 0; i < tab_length; i++) {
       x2 = (int) Math.round( (double) plot_width * tab[i] / data_width);
       // The tab band is tab_width+3 pixels either side and the full height of the plot with its
       // arrows; when several tabs match, the last one wins.
       if (x >= plot_x + x2 - tab_width - 3 && x <= plot_x + x2 + tab_width + 3 && y >= plot_y - arrow_top &&
           y <= plot_y + plot_height + arrow_bottom) {
         // Edge tabs can be picked only while the arrays can take one more tab.
         if ( (i > 0 && i < tab_length - 1) || (tab_length < tab_max_length)) {
           new_tab = i;
         }
       }
       else if (move_label && i > 0 &&
                y >= plot_y - arrow_top - tab_label_height / 2 -
                (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2 &&
                y <= plot_y - arrow_top - tab_label_height / 2 -
                (fntm.getMaxAscent() + fntm.getMaxDescent()) / 2 +
                fntm.getMaxAscent() + fntm.getMaxDescent() &&
                x >= plot_x + (x2 + x1) / 2 - fntm.stringWidth(tab_label[i - 1]) / 2) {
         // While a label is being edited, the hit area extends to the right edge of the field
         // rather than the end of the text.
         if (tab_label_i >= 0) {
           if (x <= plot_x + (x2 + x1) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2 - 3 +
               Math.max(x2 -
                        ( (x1 + x2) / 2 - fntm.stringWidth(tab_label[tab_label_i]) / 2),
                        fntm.stringWidth(tab_label[tab_label_i] + 6))) {
             new_tab_label_i = i - 1;
           }
         }
         else if (x <= plot_x + (x2 + x1) / 2 - fntm.stringWidth(tab_label[i - 1]) / 2 +
                  fntm.stringWidth(tab_label[i - 1])) {
           if (new_tab_label_i < 0) {
             new_tab_label_i = i - 1;
           }
         }
       }
       x1 = x2;
     }
     // The previously highlighted tab is drawn plain again when the cursor leaves it.
     if (new_tab != over_tab_i && over_tab_i >= 0) {
       paint_tab(g, over_tab_i, false, -1);
       over_tab_i = -1;
     }
     // The tab being dragged is not re-highlighted, since its drag mark is already shown.
     if (tab_i != new_tab) {
       if (new_tab >= 0) {
         paint_tab(g, new_tab, true, -1);
         over_tab_i = new_tab;
       }
       else {
         over_tab_i = -1;
       }
     }
     // Only a press changes the drag and edit targets; hover leaves them as they are.
     if (move_label) {
       tab_i = new_tab;
     }
     if (move_label) {
       tab_label_i = new_tab_label_i;
     }
   }

   public void keyPressed(KeyEvent kev) {
     if (isAwake && !plot_style.equals("plot")) {
       int keyCode = kev.getKeyCode();
       if (txtf != null) {
         // Enter stores the field's text into the edited label and Escape discards it; both drop
         // the field and redraw the tab layer. Other keys go to the field, and the label is
         // redrawn through the tab to its right.
         if (keyCode == KeyEvent.VK_ENTER) {
           // retour chariot
           tab_label[tab_label_i] = txtf.getText();
           txtf = null;
           tab_label_i = -1;
           need_repaint_tab = true;
           paint(getGraphics());
           return;
         }
         else if (keyCode == KeyEvent.VK_ESCAPE) {
           txtf = null;
           tab_label_i = -1;
           need_repaint_tab = true;
           paint(getGraphics());
           return;
         }
         else {
           txtf.keyPressed(kev);
           paint_tab(getGraphics(), tab_label_i + 1, false, -1);
         }
       }
     }
   } // keyPressed(KeyEvent)

   public void keyReleased(KeyEvent k) {
     if (isAwake && !plot_style.equals("plot")) {}
   }

   public void keyTyped(KeyEvent k) {
     if (isAwake && !plot_style.equals("plot")) {}
   }

   // valeur envoyée : label1<x1<label2<x2<...<labelN
   public String getValue() {
     // Builds the submitted string from the inner tabs, tab[1] to tab[tab_length-2], each
     // converted back to the x range as a double; with range 0..100 and 10 columns, column 4 gives
     // 40.0. The result is "" when there are no tabs.
     String back = "";
     double val;
     if (tab == null) {
       return back;
     }
     for (int i = 0; i < tab_length - 2; i++) {
       val = range_x1 + (double) tab[i + 1] * (range_x2 - range_x1) / data_width;
       back += tab_label[i] + "<" + val + "<";
     }
     // The last zone's label closes the string without a trailing value.
     back += tab_label[tab_length - 2];
     return back;
   }

   public void resetValue() {
     // Restores the tabs and labels saved at parse time or at the last submit, then redraws both
     // layers.
     if (tab == null) {
       return;
     }
     for (int i = 0; i < reset_tab_length - 1; i++) {
       tab[i] = reset_tab[i];
       tab_label[i] = reset_tab_label[i];
     }
     tab[reset_tab_length - 1] = reset_tab[reset_tab_length - 1];
     tab_length = reset_tab_length;
     need_repaint_data = true;
     need_repaint_tab = true;
     paint(getGraphics());
   }

   public void rcptMessage(String sender_page, String sender_magic,
                           String sender_name, String action, Object src, Vector allAction) {
     // Handles Pack messages; the form-specific requests are acknowledged to the sender by page,
     // magic and name.
     if (action == null) {
       return;
     }
     else if (action.equals("submitURL" + myForm + "_rqst")) {
       Object rcpt_list = null;
       String[] send_args = new String[2];
       // Replies with a pair: the field name (value_name, or the applet name) and the encoded tab
       // string.
       send_args[0] = getParameter("value_name") == null ? myName : getParameter("value_name");
       send_args[1] = getValue();
       Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name,
                        "submitURL" + myForm + "_ack", send_args);
       // After a submit, the current tabs become the new reset state, so a later reset returns to
       // what was last sent. Without tabs, tab_length is -1 and nothing is copied.
       for (int i = 0; i < tab_length - 1; i++) {
         reset_tab[i] = tab[i];
         reset_tab_label[i] = tab_label[i];
       }
       if (tab != null) {
         reset_tab[tab_length - 1] = tab[tab_length - 1];
       }
       reset_tab_length = tab_length;
     }
     else if (action.equals("resetZ" + myForm + "_rqst")) {
       // Restores the snapshot and then acknowledges with no arguments.
       resetValue();
       Pack.sendMessage(myPage, myMagic, myName, sender_page, sender_magic, sender_name,
                        "resetZ" + myForm + "_ack", null);
     }
     else if (action.equals("sleep")) {
       // Asleep, the plot ignores input and repaints with the sleep background.
       isAwake = false;
       need_repaint_data = true;
       need_repaint_tab = true;
       paint(getGraphics());
     }
     else if (action.equals("wakeUp")) {
       // A plot given state "disabled" stays asleep.
       if (isDisabled) {
         return;
       }
       isAwake = true;
       need_repaint_data = true;
       need_repaint_tab = true;
       paint(getGraphics());
     }
     else if (action.equals("initRepaint")) {
       // Delegated to the PanelApplet base class.
       initRepaint();
     }
   } // rcptMessage(...)

   public boolean isBusy() {
     // Always reports not busy.
     return false;
   }

} // class Plot

//EOF
