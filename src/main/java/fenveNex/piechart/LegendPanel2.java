package fenveNex.piechart;

import fenveNex.Pack;
import fenveNex.jdk.Cursor;

import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

public class LegendPanel2
{
  static double ScaleLegend = 1.3;
  static int DefaultSpaceLegend = 40;
  static int ShadowLegendLow = 1;
  static int ShadowLegendHigh = 2;
  static int ShadowLegendPress = -1;

  private PieText myObserver;

  private int spaceLegend;
  private int maxLength;
  private int legendCol,legendLine,ELEMENTH;
  private int fntHeight;
  private String titles [];
  private int length [];
  private String pretitles [];
  private int prelength [];
  private int legendX [],legendY [];
  private int legendWidth;
  private Vector order; // default order
  private boolean mouseDown;
  private int elemMouseOn;
  private int width, height, tt;

  public LegendPanel2 (PieText po) {
    myObserver = po;
    mouseDown = false;
    elemMouseOn = -1;
  }

  /**
   * Returns the height needed
   */
  public int computeHeight (int nelem, int fntHeight,
			     int width, int height)
  {
    // The column gap starts at the default on every call and may shrink below.
    spaceLegend = DefaultSpaceLegend;
    titles = new String [nelem];
    length = new int [nelem];
    pretitles = new String [nelem];
    prelength = new int [nelem];
    order = new Vector (nelem);
    for (int i=0; i<nelem; i++) {
      myObserver.labelLegend [i].unsetToAbr ();
      myObserver.labelLegend [i].addAbr ();
      pretitles [i] = myObserver.labelLegend [i].getName ();
      prelength [i] = myObserver.labelLegend [i].getLegendWidth ();
      if (order.isEmpty ()) {
	order.addElement (new Integer (i));
      } else {
	int j = 0;
	// Insertion sort by measured width, ascending. Equal widths keep their input order.
	while (j<order.size ()
	       && prelength [i] > prelength [((Integer) order.elementAt (j)).intValue ()])
	  j++;
	order.insertElementAt (new Integer (i), j);
      }
      myObserver.labelLegend [i].setToAbr ();
    }
    Vector localOrder;
    String tmp;
    // order_legend lists labels by name, and unknown or repeated names are dropped. It is used
    // only when exactly nelem names match; otherwise the width-sorted order stays.
    if (!Pack.removeFix ("fix0141")
	&& (tmp=myObserver.getParameter ("order_legend"))!=null) {
      localOrder = new Vector (nelem);
      Vector labelsB = new Vector (nelem);
      for (int i=0; i<nelem; i++) labelsB.addElement (myObserver.labelLegend [i].getLabel ());
      StringTokenizer stok = new StringTokenizer (tmp, ",");
      while (stok.hasMoreTokens ()) {
	tmp = stok.nextToken ();
	int i = labelsB.indexOf (tmp);
	if (i!=-1) {
	  labelsB.setElementAt (null, i);
	  localOrder.addElement (new Integer (i));
	}
      }
      if (localOrder.size ()==nelem)
	order = localOrder;
    }
    for (int i=0; i<nelem; i++) {
      // From here on, titles and length are in display order, and order maps a display slot back
      // to its label index.
      titles [i] = pretitles [((Integer) order.elementAt (i)).intValue ()];
      length [i] = prelength [((Integer) order.elementAt (i)).intValue ()];
    }
    // Are we fixed to a given number of column?
    int nbColMax;
    nbColMax = 4;
    if ((tmp = myObserver.getParameter ("nb_col")) != null)
      nbColMax = Integer.parseInt (tmp);
    int[] length_col = new int [legendCol];
    // Not satisfied unless you prove it correct
    boolean c = true;
    while (c) {
      legendCol = 5;
      int iMax = 0;
      // Reset all length_col[]'s
      do {
	legendCol--;
	legendLine  = 1 + (nelem-1)/legendCol;
	length_col = new int [legendCol];
	for (int j=0; j<legendCol; j++)
	  length_col[j] = 0;
	// Compute the length of each column by including the gap
	// between names and legend area, and also save the biggest
	// length.
	maxLength = 0;
	for (int i=0; i<nelem; i++) {
	  length_col[i/legendLine] =
	    Math.max (length_col [i/legendLine],
		      length[i] + fntHeight + 3);
	  // The length with fntHeight because the text is not on
	  // column below.
	  if (length[i] > maxLength) {
	    maxLength = length[i];
	    iMax = i;
	  }
	}
	// The column gap is spaceLegend, which narrows as the layout gets tight.
	legendWidth = (legendCol-1)*spaceLegend;
	for (int j=0; j<legendCol; j++)
	  legendWidth = legendWidth + length_col[j];
	// First drop columns down to nb_col. After that the gap narrows by 10 px a step while the
	// legend is too wide, stopping once the gap falls below 10.
	if (legendCol > nbColMax && legendWidth > width)
	  c = true;
	else {
	  if (legendWidth > width)
	    spaceLegend = spaceLegend - 10;
	  c = !(spaceLegend < 10 || legendWidth <= width);
	  // Keep the same column count while only the gap narrows
	  if (c)
	    legendCol++;
	}
      } while (c);

      if (legendWidth > width) {
	// When even the narrowest gap fails, titles are truncated with a fixed 10 px gap, while the
	// longest title still changes.
	spaceLegend = 10;
	String shorter = titles[iMax].substring (0, Math.max (1, titles[iMax].length()-6)) + "...";
	c = !shorter.equals (titles[iMax]);
	titles[iMax] = shorter;
	length[iMax] = myObserver.width (titles[iMax]);
      } else
	c = false;
    }

    /*
     * OK, specification accomplished, let's do the layout!
     */
    ELEMENTH = (int) (fntHeight * ScaleLegend);
    this.height = legendLine*ELEMENTH;
    this.width = width;
    tt = height - this.height;
    // Center
    int x =(this.width-legendWidth)/2;
    legendX = new int [nelem];
    legendY = new int [nelem];
    // Position each entry, column by column
    for (int i=0; i<nelem; i++) {
      legendY[i] = (i%legendLine)*ELEMENTH;
      legendX[i] = x;
      if (i%legendLine == legendLine-1)
	// length_col take the gap into account
	x += length_col[i/legendLine]+spaceLegend;
    }
    return this.height;
  }
  
  /**
   * Display put into a method easily overloadable.
   */
  public void display (int nelem, Font f, int fntHeight)
  {
    this.fntHeight = fntHeight;
    myObserver.imgGraphics.setFont (f);
    myObserver.imgGraphics.setColor (myObserver.bgColor);
    myObserver.imgGraphics.fillRect (0, tt, width, height);
    for (int i=0; i<nelem; i++) {
      // Write the legend
      drawBox (legendX [i], legendY [i]+tt, ShadowLegendLow, false, i);
      myObserver.imgGraphics.setColor (myObserver.writeColor);
      myObserver.imgGraphics.drawString (titles [i], legendX[i]+fntHeight+3,
				legendY [i]+fntHeight+tt);
    }
    myObserver.repaint ();
  }

  /**
   * Hide the panel.
   */
  public void clean () 
  {
    if (myObserver.imgGraphics!=null) {
      myObserver.imgGraphics.setColor (myObserver.bgColor);
      myObserver.imgGraphics.fillRect (0, tt, width, height);
    }
  }

  /**
   * Check if mouse's position is inside its part and
   * redraw with a raised contours if it is (without touching
   * the other if it is not modified).
   */
  protected void setMouse (int x, int y, boolean mouseDown) {
    if (!myObserver.mouseMoveAllow
	|| !myObserver.mouseTranslate
	|| myObserver.sleep) return;
    int elemSearch = -1;
    // 0: default cursor, 12: hand cursor
    Cursor myCursor = Cursor.getPredefinedCursor (0);
    for (int i=0; i<legendX.length; i++)
      if (x>=legendX[i] && x<=legendX[i]+length[i]+fntHeight+3
	  && y>=legendY[i] && y<=legendY[i]+ELEMENTH)
	{
	  elemSearch = i;
	  myCursor = Cursor.getPredefinedCursor (12);
	}
    myObserver.setMyCursor (myCursor);      
    if (elemMouseOn!=elemSearch || this.mouseDown!=mouseDown) {
      if (elemMouseOn!=-1)
	drawBox (legendX [elemMouseOn], legendY [elemMouseOn]+tt, ShadowLegendLow, true, elemMouseOn);
      if (elemSearch!=-1) {
	if (mouseDown)
	  drawBox (legendX [elemSearch], legendY [elemSearch]+tt, ShadowLegendPress, true, elemSearch);
	else
	  drawBox (legendX [elemSearch], legendY [elemSearch]+tt, ShadowLegendHigh, true, elemSearch);
      }
      if (elemSearch!=-1)
	myObserver.repaint ();
    }
    this.mouseDown = mouseDown;
    elemMouseOn = elemSearch;
  }

  protected void drawBox (int x, int y, int raised, boolean legendOut, int index)
  {
    // index is a display slot. The colour and the legendOut callback use the original label index.
    int j = ((Integer) order.elementAt (index)).intValue ();
    myObserver.imgGraphics.setColor (myObserver.bgColor);
    int l = fntHeight + ShadowLegendHigh - ShadowLegendPress;
    myObserver.imgGraphics.fillRect (x - ShadowLegendHigh, y - ShadowLegendHigh + 2, 
			    l, l);
    myObserver.imgGraphics.setColor (myObserver.shadowColor);
    myObserver.imgGraphics.fillRect (x, y+2, fntHeight, fntHeight);
    myObserver.imgGraphics.setColor (myObserver.labelLegend [j].getColor());
    myObserver.imgGraphics.fillRect (x - raised, y - raised + 2, fntHeight, fntHeight);
    if (raised!=ShadowLegendLow && legendOut) {
      myObserver.legendOut (j, raised==ShadowLegendPress);
    } else if (legendOut) {
      myObserver.legendOut (-1, false);
    }
  }
}
