/*
 * Draws a floating report box on the map: an optional title bar with a close cross and optional
 * Prev/Next widgets, a list of coloured squares each followed by a text line, and a small pie with
 * a "view MyPie" link. After construction, init(Graphics) must run before paint draws anything;
 * setTitle and setSelectedFont clear initDone, so the owner has to call init again after them.
 * mouseMove keeps the hover flags and linkSelected up to date, and mouseReleased acts on whichever
 * of them is set by calling back into MyMap. Every position is kept as an offset from X,Y, so
 * setPosition moves the box without a new init.
 */
package fenveNex.map;

import fenveNex.jdk.MouseEvent;
import fenveNex.tools.Colors;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/** Objet banane...une boite réutilisable....
  */
public class ReportPanel {

  // Init
  private MyMap myMap;
  /**
   * Compared by equality against W_PREV, W_NEXT and BOTH; setMode only takes effect at the next
   * init, because it does not clear initDone.
   */
  private int mode = MONO;

    // Que le mode mono....
   static public final int MONO = 0;

    // Avec un widget en plus pour aller au visualiseur précédent
   static public final int W_PREV = 1;

    // Avec un widget en plus pour aller au visualiseur suivant
   static public final int W_NEXT = 2;

    // Les deux...
   static public final int BOTH = 3;

  // Appearance/position/size
  private int X, Y, W, H;

    // Texte titre
  private int title_DX, title_DY;
  /**
   * title_H is MARGIN_Y plus the font height; init sets it to 0 when the title is hidden, so the
   * list starts at the top of the box.
   */
  private int title_W, title_H;
  private boolean titleVisible = true;

  /**
   * The DY values are text baselines, so the hit tests in mouseMove use the range DY-H to DY for
   * the vertical extent.
   */
  private int next_DX, next_DY;
  private int next_W, next_H;
  private int prev_DX, prev_DY;
  private int prev_W, prev_H;

  private int pie_DX, pie_DY;
  private int viewPie_DX, viewPie_DY, viewPie_W, viewPie_H;

  /**
   * Parallel arrays sized like report, but init fills them only for the nb lines that are shown.
   */
  private String report_string[];
  private int report_W[], report_H[];
  private int report_DX[], report_DY[];

  private boolean isVisible = false, initDone = false;
  private boolean handOnTitle = false;
  private boolean handOnCross = false;
  private boolean handOnNext = false;
  private boolean handOnPrev = false;
  private boolean handOnPie = false;
     private boolean useLink = false;
     /**
      * -1 means no line is selected; otherwise it is an index into report and report_name.
      */
     private int linkSelected=-1; // index de la ligne sélectionné
     private boolean firstSelected = false;

  /**
   * While true, mouseIn(x,y) accepts any pointer position as long as the box is visible; mouseIn
   * clears it once the pointer comes within the attraction rectangle.
   */
  private boolean hasToGoIn = true; // utilisé pour autoriser au reportPanel de se monter, mais un jamais se fermer si la souris ne rentre pas dedans
                                    // on verra ensuite seulement quand on sort....

  private boolean noMoreTopic = false;
     private String noMore_string;
     private int noMore_DX, noMore_DY;

  /**
   * Set when report_name holds more than maxNbLine entries; the list is then cut to maxNbLine
   * lines and the last one shows DOT.
   */
  private boolean hasTooMuchLine = false;

    // Params
     private String NEXT = "Next >>";
     private String PREV = "<< Prev";
     private String DOT = "...";
     private String MY_PIE = "view MyPie";
     private int MARGIN_X = 4;
     private int MARGIN_Y = 4;
     private int INTERLINE = 2;
     private int DELTA_W = 20;
     private int PIE_R = 10;
     private double close_cross_size = 0.3;
     private int shadow = 3;

     private Color bgColor=Color.white;
     private Color borderColor=Color.black;
     private Color titleColor=Color.black;
     private Color bgTitleColor=Color.lightGray;
     private Color shadowColor=Color.gray;
     private Color shadowText=Color.white;
     private Color textColor=Color.black;
     private Color linkColor=Color.blue;
     private Color linkOnColor=Color.red;
     private Color linkOffColor=Color.gray;

     /**
      * selFntHeight actually defaults to the configured fntHeight (see getParameter), not to its
      * own initial 12.
      */
     private int fntHeight = 12, selFntHeight = 12, size_square = 10;
     /**
      * dist_attrac is how many pixels around the box still count as inside for mouseIn.
      */
     private int dist_attrac = 5, maxNbLine = 10, roundRect = 5;

     private Font fnt, selFnt;

     private String title;
     /**
      * report holds the displayed texts, colors holds one Color per line, and report_name holds
      * the link names; "_no_link" and names starting with "_link_" are treated specially when
      * painting and clicking.
      */
     private Vector report_name, report, colors;

  /**
   * The vectors are kept by reference, not copied, so later changes made by the caller show up at
   * the next init or paint.
   */
  public ReportPanel(MyMap myMap, String title, Vector report_name, Vector report, Vector colors) {
    this.myMap = myMap;
    this.title = title;
    this.report_name = report_name;
    this.report = report;
    this.colors = colors;
    // Parameters are read first because maxNbLine and the font heights used just below can be
    // configured.
    getParameter();
    if(report_name.size()==0) noMoreTopic = true;
    if(report_name.size() > maxNbLine) {
      hasTooMuchLine = true;
      report.setElementAt(DOT, maxNbLine-1);
    }
    fnt = new Font("Dialog", Font.PLAIN, fntHeight);
    selFnt = new Font("Dialog", Font.PLAIN, selFntHeight);
  }

  /**
   * Each call looks up a named parameter through Parameters and passes the field's current value
   * as the default.
   */
  private void getParameter() {
     NEXT   =           getParameter("report_tab_next", NEXT);
     PREV   =           getParameter("report_tab_prev", PREV);
     DOT    =           getParameter("report_tab_dot", DOT);
     MY_PIE    =        getParameter("report_tab_myPie", MY_PIE);
     PIE_R  =           getParameter("report_tab_pieSize", PIE_R);
     shadow =           getParameter("report_shadow", shadow);
     bgColor =          getParameter("report_bgColor",bgColor);
     borderColor =      getParameter("report_borderColor",borderColor);
     titleColor =       getParameter("report_titleColor",titleColor);
     bgTitleColor =     getParameter("report_bgtitleColor",bgTitleColor);
     shadowColor =      getParameter("report_shadowColor",shadowColor);
     shadowText =       getParameter("report_shadowText",shadowText);
     textColor=         getParameter("report_textColor",textColor);
     linkColor =        getParameter("report_linkColor",linkColor);
     linkOnColor =      getParameter("report_linkOnColor",linkOnColor);
     linkOffColor =     getParameter("report_linkOffColor",linkOffColor);

     MARGIN_X=          getParameter("report_marginX", MARGIN_X);
     MARGIN_Y=          getParameter("report_marginY", MARGIN_Y);
     INTERLINE=         getParameter("report_interline", INTERLINE);
     DELTA_W=           getParameter("report_deltaW", DELTA_W);
     fntHeight=         getParameter("report_fntHeight", fntHeight);
     selFntHeight=      getParameter("report_selFntHeight", fntHeight);
     size_square=       getParameter("report_sizeSquare", size_square);
     maxNbLine=         getParameter("report_maxNbLine", maxNbLine);
     roundRect=         getParameter("report_roundRect", roundRect);
  }

  public void setMode(int mode) {
      this.mode=mode;
   }

   /** Affiche le titre (pour fermer...enfin presque).
     */
   public void setTitle(boolean titleVisible) {
       // initDone is cleared only when the value really changes, so repeated calls do not force a
       // new layout.
       if(this.titleVisible!=titleVisible) {
           this.titleVisible=titleVisible;
           initDone = false; // car contenu peut changer...
       }
    }

  public boolean isInitialised() {
    return initDone;
  }

  /** Initialisations + préparations diverses (pré-calul des
    * position, taille...
    */
  public void init(Graphics g) {
    int yy;
    prev_W = 0;
    next_W = 0;
    g.setFont(fnt);
    title_W = g.getFontMetrics(fnt).stringWidth(title);
    yy = g.getFontMetrics(fnt).getAscent();
    // Title baseline: half the margin plus the font ascent.
    title_DY = MARGIN_Y/2+yy;
    title_H = MARGIN_Y + fntHeight;

    if(mode == W_PREV || mode == BOTH) {
      prev_W = g.getFontMetrics(fnt).stringWidth(PREV);
      prev_H = fntHeight;
      prev_DX = MARGIN_X;
      prev_DY = MARGIN_Y/2 + fntHeight;
    }
    if(mode == W_NEXT || mode == BOTH) {
      next_W = g.getFontMetrics(fnt).stringWidth(NEXT);
      next_H = fntHeight;
      next_DY = MARGIN_Y/2 + fntHeight;
    }
    // Reserves the same width on both sides of the centred title, namely the wider of Prev or
    // (Next plus the cross square, which is title_H wide). For example, with MARGIN_X 4, title_H
    // 16, prev_W 40 and next_W 38: MAX(40,54)=54, so boxW = 4+108+20+title_W.
    int boxW = MARGIN_X + 2*MAX(prev_W,next_W+title_H) + DELTA_W + title_W;
    if(titleVisible == false) {
        boxW = 0;
        title_H = 0;
    }

    int boxWl=0, boxHl=0;
    // The arrays are allocated only in this branch, which is why paint returns before its list
    // loop when noMoreTopic is set.
    if(noMoreTopic == false) {
      report_string = new String[report.size()];
      report_W = new int[report.size()];
      report_H = new int[report.size()];
      report_DX = new int[report.size()];
      report_DY = new int[report.size()];
      int nb=report.size();
      if(hasTooMuchLine) nb = maxNbLine;

      for(int ii=0;ii<nb;ii++) {
        report_string[ii] = (String)report.elementAt(ii);
        int lineW = size_square + MARGIN_X + g.getFontMetrics(selFnt).stringWidth(report_string[ii]);
        report_W[ii] = lineW;
        // A width of -1 makes the test in mouseMove (x > DX and x < DX-1) impossible, so the DOT
        // line never gets selected.
        if(hasTooMuchLine && ii==nb-1) report_W[ii] = -1; // pour pas que ça soit cliquable
        report_H[ii] = fntHeight;
        report_DX[ii] = MARGIN_X;
        report_DY[ii] = title_H + MARGIN_Y + ii*(fntHeight+INTERLINE) + yy + 2; // position de la boite dans le tableau (d'où le +2 pour centrage, je préfère 1 pixel vers le haut....)
	if(lineW > boxWl) boxWl = lineW;
      }

      // Adds a margin on both sides of the widest line.
      boxWl += 2*MARGIN_X; // largeur du tableau etant la plus grande boite
      // The list is at least as tall as the pie diameter. It also gets the extra height of the
      // selected font, because paint pushes the selected line and the lines after it down by that
      // amount; for example 3 lines at 14 px each give 42 plus the difference.
      boxHl = MAX(nb*(fntHeight+INTERLINE),2*PIE_R) + (selFntHeight-fntHeight); // on ajoute la difference entre la selectionné et la non-selectionné pour eviter que ça soit too big lors de l'affichage apres le premier de la liste...
    }
    else {
	// The message is read from the Text table under a key made of "noMoreTopic_" and the raw
	// flagWatching parameter.
	noMore_string = Text.getText().readHashtable("noMoreTopic_"+getParameter("flagWatching"));
	noMore_DX = 2*MARGIN_X + size_square;
	noMore_DY = title_H + MARGIN_Y + (fntHeight+INTERLINE) - 3;
	boxWl = 3*MARGIN_X + size_square + g.getFontMetrics(fnt).stringWidth(noMore_string);
	boxHl = fntHeight + 2;
    }

    int boxWp = 0;
    if(titleVisible) {
        viewPie_H = fntHeight;
        viewPie_W = g.getFontMetrics(fnt).stringWidth(MY_PIE);
        // Width of the pie row: margin, pie diameter, margin, label, margin.
        boxWp = 3*MARGIN_X + 2*PIE_R + viewPie_W;
    }

    // The box takes the width of its widest row: title, list or pie row.
    W = MAX3(boxW,boxWl,boxWp);
    H = title_H + MARGIN_Y + boxHl + MARGIN_Y;
    if(titleVisible) {
      H += 2*PIE_R + MARGIN_Y;
      // (W-boxWp)/2 is the left edge of the centred pie row; adding PIE_R gives the pie centre.
      pie_DX    =   (W-boxWp)/2 + PIE_R;
      pie_DY    =   H - MARGIN_Y - PIE_R;
      viewPie_DX = (W-boxWp)/2 + 2*PIE_R + MARGIN_X;
      // The label baseline sits about a third of the font height below the pie centre, so the text
      // looks vertically centred on the pie.
      viewPie_DY = H - MARGIN_Y - PIE_R + fntHeight/3;
    }
    title_DX  = (W-title_W)/2;
    // Computed only after W is known: Next is right-aligned and leaves room for the cross square,
    // which is title_H wide, plus a margin.
    if(mode == W_NEXT || mode == BOTH) next_DX=W-title_H-MARGIN_X-next_W;

    initDone = true;
  }

  public int MAX(int a, int b) {
    if(a > b) return a;
    return b;
  }

  public int MAX3(int a, int b, int c) {
    return MAX(MAX(a,b),c);
  }

    // Endroit sur screen ou afficher
  public void setPosition(int XX, int YY) {
    this.X = XX;
    this.Y = YY;
  }

  /**
   * Includes the shadow offset, which is drawn outside the W×H box.
   */
  public Dimension getPrefferedSize() {
      return new Dimension(W + shadow, H + shadow);
  }

  public void repaint() {
    myMap.repaint();
  }

  /** Dessine si visible/initialisé pour de vrai...
    */
  public void paint(Graphics g) {
    // Draws nothing until the box has been both made visible and laid out by init.
    if(isVisible && initDone) {
      int radius,angle1,angle2,angle3,angle4,pieX,pieY;
      g.setFont(fnt);

      if(titleVisible) {

          // The shadow is drawn first, moved by shadow pixels, so the body painted next covers all
          // of it but the lower-right edge.
          g.setColor(shadowColor);
          g.fillRoundRect(X+shadow, Y+shadow+title_H, W,H-title_H,roundRect,roundRect); // table
          g.fillRoundRect(X+shadow, Y+shadow, W,title_H,roundRect,roundRect); // titre
          g.setColor(bgColor);
          g.fillRoundRect(X, Y+title_H, W,H-title_H,roundRect,roundRect); // table
          g.setColor(borderColor);
          g.drawRoundRect(X, Y+title_H, W,H-title_H,roundRect,roundRect); // contour
      }
      else { // rectangle simple, sans ombre
          g.setColor(bgColor);
          g.fillRect(X,Y,W,H);
          g.setColor(borderColor);
          // W-1 and H-1 keep the 1-pixel border inside the W×H area.
          g.drawRect(X,Y,W-1,H-1);

      }
      if(titleVisible) {

	  g.setColor(bgTitleColor);
	  g.fillRoundRect(X, Y, W,title_H,roundRect,roundRect); // fond du titre
	  g.setColor(Color.white);
	  // A white outline 1 pixel inside the dark one gives the title bar a raised look.
	  g.drawRoundRect(X+1, Y+1, W-1,title_H-1,roundRect,roundRect); // contour
	  g.setColor(borderColor);
	  g.drawRoundRect(X, Y, W,title_H,roundRect,roundRect); // contour
	  g.setColor(titleColor);
	  // When hovered, a copy of the text offset by 1 pixel in shadowText is drawn under the title
	  // as a highlight.
	  if(handOnTitle) {
	      g.setColor(shadowText);
	      g.drawString(title, X+title_DX+1, Y+title_DY+1); // ombre du titre
	  }

	  g.setColor(titleColor);
	  g.drawString(title, X+title_DX, Y+title_DY); // title (le foncé)
	  g.setColor(borderColor);
	  // Le croix de fermeture...
	  if(handOnCross)
	      g.drawRoundRect(X+W-title_H+2, Y+2, title_H-4, title_H-4, roundRect, roundRect);
	  // The cross takes up close_cross_size of the title_H square and is centred in it. With
	  // title_H 16, delta=(int)(16*0.7/2)=5, so the strokes go from 5 to 11 inside the square.
	  int delta=(int)(title_H*(1-close_cross_size)/2);
	  g.drawLine(X+W-title_H+delta,Y+delta,X+W-delta,Y+title_H-delta);
	  g.drawLine(X+W-delta,Y+delta,X+W-title_H+delta,Y+title_H-delta);
	  if(mode == W_PREV || mode == BOTH) {
	      if(handOnPrev) {
		  g.setColor(shadowText);
		  g.drawString(PREV, X+prev_DX+1, Y+prev_DY+1); // ombre du title
	      }
	      g.setColor( textColor );
	      g.drawString(PREV, X+prev_DX, Y+prev_DY);
	  }
	  if(mode == W_NEXT || mode == BOTH) {
	      if(handOnNext) {
		  g.setColor(shadowText);
		  g.drawString(NEXT, X+next_DX+1, Y+next_DY+1); // ombre du title
	      }
	      g.setColor( textColor );
	      g.drawString(NEXT, X+next_DX, Y+next_DY);
	  }

	  // Le camembert...
	  angle1 = 0;angle2 = 60;angle3 = 80;angle4 = 120;
	  // The slices are fixed at 60, 80 and 120 degrees, and the last one fills the remaining 100.
	  // fillArc counts its angles counter-clockwise from three o'clock.
	  radius = PIE_R;
	  pieX = X+pie_DX;
	  pieY = Y+pie_DY;
	  // le camembert
	  g.setColor(Colors.red4);
	  g.fillArc(pieX-radius,pieY-radius,2*radius,2*radius,angle1,angle2);//60
	  g.setColor(Colors.yellow6);
	  g.fillArc(pieX-radius,pieY-radius,2*radius,2*radius,angle1+angle2,angle3);//80
	  g.setColor(Colors.orange5);
	  g.fillArc(pieX-radius,pieY-radius,2*radius,2*radius,angle1+angle2+angle3,angle4);//120
	  g.setColor(Colors.blue2);
	  g.fillArc(pieX-radius,pieY-radius,2*radius,2*radius,angle1+angle2+angle3+angle4,360-angle2-angle3-angle4);//100
	  if(handOnPie)
	      g.setColor(Color.black);
	  else
	      g.setColor(Color.gray);
	  // les cotes de lignes du camembert
	  g.drawLine(pieX,pieY,(int)(pieX+radius*Math.cos(angle1*Math.PI/180)), (int)(pieY-radius*Math.sin(angle1*Math.PI/180)));
	  // The sine is subtracted because screen y grows downward, which keeps the radius lines on
	  // the slice edges drawn by fillArc.
	  g.drawLine(pieX,pieY,(int)(pieX+radius*Math.cos((angle1+angle2)*Math.PI/180)), (int)(pieY-radius*Math.sin((angle1+angle2)*Math.PI/180)));
	  g.drawLine(pieX,pieY,(int)(pieX+radius*Math.cos((angle1+angle2+angle3)*Math.PI/180)),(int)(pieY-radius*Math.sin((angle1+angle2+angle3)*Math.PI/180)));
	  g.drawLine(pieX,pieY,(int)(pieX+radius*Math.cos((angle1+angle2+angle3+angle4)*Math.PI/180)),(int)(pieY-radius*Math.sin((angle1+angle2+angle3+angle4)*Math.PI/180)));
	  // le contour du camembert
	  g.drawArc(pieX-radius,pieY-radius,2*radius,2*radius,0,360);
	  if(handOnPie)
	      g.setColor( linkOnColor );
	  else
	      g.setColor( linkColor );
	  g.drawString(MY_PIE, X+viewPie_DX, Y+viewPie_DY);
      }

      // With no topics only the message is drawn; the list arrays were never built in that case.
      if(noMoreTopic) {
	  g.setColor( textColor );
	  g.drawString(noMore_string, X+noMore_DX, Y+noMore_DY);
	  return;
      }


      int nb=report.size();
      if(hasTooMuchLine) nb = maxNbLine;

      for(int ii=0;ii<nb;ii++) {
        // The truncated last line is drawn as plain text, with no coloured square.
        if(hasTooMuchLine && ii==nb-1) {
          g.setColor( textColor );
          g.drawString((String)report.elementAt(ii),X+report_DX[ii]+size_square+MARGIN_X, Y+report_DY[ii]);
        }
        else {

            int deltaSelY=0;
            // The selected line and every line after it move down by the extra height of the
            // selected font, so the bigger text does not overlap the next line.
            if(useLink && linkSelected!=-1 && ii>=linkSelected) deltaSelY=selFntHeight-fntHeight;
            g.setColor( borderColor );
            g.drawRect(X+report_DX[ii]+1, Y+report_DY[ii]+1+deltaSelY-size_square,
                       size_square-1, size_square-1);
            // colors must hold a Color at each shown index, or the cast fails.
            g.setColor((Color)colors.elementAt(ii));
            g.fillRect(X+report_DX[ii],  Y+report_DY[ii]+deltaSelY-size_square,
                       size_square, size_square);

            if(useLink) {
                // si le lien est non-valide, on l'affiche en gris
                if( "_no_link".equals(report_name.elementAt(ii)) || ((String)report_name.elementAt(ii)).startsWith("_link_") ) { // le lien n'est pas valide
                    g.setFont(fnt);
                    g.setColor( linkOffColor );
                }
                else if( ii!=linkSelected ) { // lien non sélectionné
                    g.setColor( linkColor );
                    g.setFont(fnt);
                }
                else { // lien sélectionné
                    g.setColor( linkOnColor );
                    g.setFont(selFnt);
                }
            }
            else {
                g.setColor( textColor );
            }
            g.drawString((String)report.elementAt(ii),X+report_DX[ii]+size_square+MARGIN_X, Y+report_DY[ii]+deltaSelY);
        }
      }
    }
  }

  /**
   * Returns false for clicks outside, so other handlers can take them. A click inside is consumed
   * even when nothing is hovered. The checks run in a fixed order, and the first flag that is set
   * wins.
   */
  public boolean mouseReleased(MouseEvent e) {
    // Si on n'est pas dedans, on ne répond pas
    if(mouseIn(e.getX(), e.getY()) == false) return false;

    if(handOnTitle)
       seeMyPie();
    else if(handOnCross)
       setVisible(false);
    else if(handOnPrev)
       prevReport();
    else if(handOnNext)
       nextReport();
    else if(handOnPie)
	seeMyPie();
    else if(linkSelected!=-1) {
      String st = (String)report_name.elementAt(linkSelected);
      // Removes the six-character "_link_" prefix, so "_link_abc" is passed on as "abc".
      if( st.startsWith("_link_") ) selectLink(st.substring(6, st.length()));
      else selectLink(st);
      resetMyCursor();
      // After a link is chosen, the cursor is reset and the map is asked to remove this report.
      hide();
    }

    return true; // on a fini
  }

  /**
   * Works in coordinates relative to the box. Each hover area sets its flag, the hand cursor and a
   * repaint on entry, and clears them on exit. Only the first change is handled per event, so
   * moving straight from the cross to Next clears the cross now and lights Next on a later move.
   */
  public boolean mouseMove(MouseEvent e) {
    int XX = e.getX();
    int YY = e.getY();
    int x=XX-X;
    int y=YY-Y;

    if(mouseIn(XX, YY) == false) return false;

    // The cross area is the rightmost title_H pixels of the title bar.
    if(titleVisible && x > W-title_H && x < W && y > 0 && y < title_H ) {
        if(handOnCross == false) {
          handOnCross = true;
          setMyHandCursor();
          repaint();
          return true;
        }
    }
    else {
        if(handOnCross) {
          handOnCross = false;
          resetMyCursor();
          repaint();
          return true;
        }
    }

    if(titleVisible && (mode == W_NEXT || mode==BOTH) && x > next_DX && x < next_DX+next_W && y > next_DY-next_H && y < next_DY) {
      if(handOnNext == false) {
        handOnNext = true;
        setMyHandCursor();
        repaint();
        return true;
      }
    }
    else {
      if(handOnNext) {
        handOnNext = false;
        resetMyCursor();
        repaint();
        return true;
      }
    }

    if(titleVisible && (mode == W_PREV || mode==BOTH) && x > prev_DX && x < prev_DX+prev_W && y > prev_DY-prev_H && y < prev_DY) {
      if(handOnPrev == false) {
        handOnPrev = true;
        setMyHandCursor();
        repaint();
        return true;
      }
    }
    else {
      if(handOnPrev) {
	  handOnPrev = false;
 	  resetMyCursor();
	  repaint();
	  return true;
      }
    }

    // The pie hover area is the square around the pie together with the label box; both lead to
    // the same action.
    if((titleVisible &&
	 ((x > pie_DX-PIE_R && x < pie_DX+PIE_R && y > pie_DY-PIE_R && y < pie_DY+PIE_R) ||
	  (x > viewPie_DX && x < viewPie_DX+viewPie_W && y > viewPie_DY-viewPie_H && y < viewPie_DY)))
       ) {
	if(handOnPie == false) {
	    handOnPie = true;
	    setMyHandCursor();
	    repaint();
	    return true;
	}
    }
    else {
	if(handOnPie) {
	    handOnPie = false;
	    resetMyCursor();
	    repaint();
	    return true;
	}
    }

    // Passing false means only the real attraction rectangle counts here, not the hasToGoIn rule.
    if(useLink && mouseIn(XX, YY, false )) { // ne sert de regarder les liens que si la souris est dans le reportpanel, et on ne prend pas en compte le hasToGoIn
	int oldSelected=linkSelected;
	linkSelected=-1;
	// Stops at the first matching line. Array entries past nb keep width 0, so they can never
	// match.
	for(int ii=0;ii<report.size() && linkSelected==-1;ii++) {
	    if(x>report_DX[ii] && x < report_DX[ii]+report_W[ii] &&
	       y>report_DY[ii]-report_H[ii] && y < report_DY[ii] && !"_no_link".equals(report_name.elementAt(ii))) {
		linkSelected=ii;
	    }
	}

        if(linkSelected != -1) {
	    // The cursor and repaint change only when moving from no link to a link.
	    if(oldSelected==-1) {
	      setMyHandCursor();
	      repaint();
	    }
	    return true;
	}
	else {
	    if(oldSelected!=-1) {
		resetMyCursor();
		repaint();
		return true; // la souris a quitté un lien
	    }
	}
    }
     // Si on n'a rien trouve...temps pas passé la souris est sur le rapport, on retient l'évennement
     return true;
  }

  public void setVisible(boolean vis) {
    isVisible = vis;
    handOnTitle = false;
    handOnCross = false;
    handOnNext = false;
    handOnPrev = false;
    handOnPie = false;
    hasToGoIn = true;
    linkSelected = firstSelected?0:-1;
    resetMyCursor();
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setUseLink(boolean ll) {
    // Links stay off when there are no topics to show.
    useLink  = ll && (noMoreTopic == false);
  }

  public boolean mouseIn(int xx, int yy) {
      return mouseIn(xx, yy, hasToGoIn);
  }

  /**
   * The rectangle is widened by dist_attrac on each side: with X=100, W=80 and dist_attrac 5, xx
   * from 95 to 184 is inside. A hit also clears hasToGoIn. An invisible box never reports a hit,
   * while a visible one with force true accepts any point.
   */
  public boolean mouseIn(int xx, int yy, boolean force) {
    boolean in = (xx >= X-dist_attrac && xx < X+W+dist_attrac &&
                  yy >= Y-dist_attrac && yy < Y+H+dist_attrac);
    if(in) hasToGoIn=false;
    if((isVisible == true) && (force || in) )
      return true;

    return false;
  }

  public void setAttraction(int dist) {
    dist_attrac = dist;
  }

  private void seeMyPie() {
      myMap.seeMyPie();
  }

  private void nextReport() {
      myMap.showNextReport();
  }

  private void prevReport() {
      myMap.showPrevReport();
  }

  private void hide() {
      myMap.removeReport();
  }

  /**
   * Returns the raw parameter from the map with no default; init uses it for the flagWatching key.
   */
  private String getParameter(String name) {
      return myMap.getParameter(name);
  }

  private String getParameter(String name, String defaultValue) {
    return Parameters.getParameter(myMap, name, defaultValue);
  }

  private Color getParameter(String name, Color defaultValue) {
    return Parameters.getParameter(myMap, name, defaultValue);
  }

  private int getParameter(String name, int defaultValue) {
    return Parameters.getParameter(myMap, name, defaultValue);
  }

  public void PD(String _mess) {
    myMap.PD(_mess);
  }

  private void setMyHandCursor() {
      myMap.setMyHandCursor();
  }

  private void setMyWaitCursor() {
      myMap.setMyWaitCursor();
  }

  private void resetMyCursor() {
      myMap.resetMyCursor();
  }

  private void selectLink(String _str) {
    myMap.selectLink(_str);
  }

  public void setFirstSelected() { firstSelected=true; linkSelected=0;}

  /**
   * ii is the number of points added to the normal font height. Line heights and widths depend on
   * it, so initDone is cleared.
   */
  public void setSelectedFont(int ii) {
      selFntHeight=fntHeight+ii;
      selFnt = new Font("Dialog", Font.PLAIN, selFntHeight);
      initDone = false;
  }
}
