package fenveNex.piechart;

import fenveNex.jdk.Cursor;

import java.awt.Font;

public class LegendPanel
{
  static double ScaleLegend = 1.3;
  static int SpaceLegend = 40;
  static int ShadowLegendLow = 1;
  static int ShadowLegendHigh = 2;
  static int ShadowLegendPress = -1;

  private PieText myObserver;

  private int maxLength;
  private int legendCol,legendLine,ELEMENTH;
  private int fntHeight;
  private String titles[];
  private int length[];
  private int legendX[],legendY[];
  private int legendWidth;
  private boolean mouseDown;
  private int elemMouseOn;
  private int width, height, tt;

  public LegendPanel (PieText po) {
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
    // Each label is measured in full form (unsetToAbr, addAbr) and then switched back to
    // abbreviated form.
    titles = new String [nelem];
    length = new int [nelem];
    for (int i=0; i<nelem; i++) {
      myObserver.labelLegend [i].unsetToAbr ();
      myObserver.labelLegend [i].addAbr ();
      titles [i] = myObserver.labelLegend [i].getName ();
      length [i] = myObserver.labelLegend [i].getLegendWidth ();
      myObserver.labelLegend [i].setToAbr ();
    }
    // Are we fixed to a given number of column?
    int nbColMax;
    nbColMax = 4;
    String tmp;
    if ((tmp = myObserver.getParameter ("nb_col")) != null)
      nbColMax = Integer.parseInt (tmp);
    // legendCol is still 0 on the first call, so this is an empty placeholder. The loop below
    // reallocates it.
    int[] length_col = new int [legendCol];
    // Not satisfied unless you prove it correct
    boolean c = true;
    while (c) {
      // Tries 4 columns first, then fewer. It keeps shrinking only while there are more columns
      // than nb_col allows and the legend is wider than the panel.
      legendCol = 5;
      int iMax = 0;
      // Reset all length_col[]'s
      do {
	legendCol--;
	// Rows per column, rounded up. For example, 7 entries in 4 columns give 2 rows.
	legendLine  = 1 + (nelem-1)/legendCol;
	length_col = new int [legendCol];
	for (int j=0; j<legendCol; j++)
	  length_col[j] = 0;
	// Compute the length of each column by including the gap
	// between names and legend area, and also save the biggest
	// length.
	maxLength = 0;
	for (int i=0; i<nelem; i++) {
	  // Entries fill column by column, so entry i goes to column i/legendLine. Each width includes
	  // the colour box (fntHeight) plus a 3 px gap.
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
	// One SpaceLegend gap goes between each pair of adjacent columns.
	legendWidth = (legendCol-1)*SpaceLegend;
	for (int j=0; j<legendCol; j++)
	  legendWidth = legendWidth + length_col[j];
      } while (legendCol > nbColMax && legendWidth > width);

      // If the legend is still too wide, the longest title loses 6 characters and gets "...", then
      // the whole layout is redone while that title still changes. The title always keeps at least
      // one character.
      if (legendWidth > width) {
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
    // tt is the top of the legend strip, which sits at the bottom of the given height.
    tt = height - this.height;
    // Center
    int x =(this.width-legendWidth)/2;
    legendX = new int [nelem];
    legendY = new int [nelem];
    // Position each entry, column by column
    for (int i=0; i<nelem; i++) {
      legendY [i] = (i%legendLine)*ELEMENTH;
      legendX [i] = x;
      // After the last row of a column, move x to the start of the next column.
      if (i%legendLine == legendLine-1)
	// length_col take the gap into account
	x += length_col [i/legendLine]+SpaceLegend;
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
    // Boxes are redrawn only when the hovered entry or the press state changes.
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
    myObserver.imgGraphics.setColor (myObserver.bgColor);
    // The clear square covers the box in every offset, from raised by 2 to pressed by -1.
    int l = fntHeight + ShadowLegendHigh - ShadowLegendPress;
    myObserver.imgGraphics.fillRect (x - ShadowLegendHigh, y - ShadowLegendHigh + 2, 
			    l, l);
    myObserver.imgGraphics.setColor (myObserver.shadowColor);
    myObserver.imgGraphics.fillRect (x, y+2, fntHeight, fntHeight);
    myObserver.imgGraphics.setColor (myObserver.labelLegend [index].getColor());
    myObserver.imgGraphics.fillRect (x - raised, y - raised + 2, fntHeight, fntHeight);
    // A raised or pressed box reports its entry to the observer. Returning to the low state
    // reports -1.
    if (raised!=ShadowLegendLow && legendOut) {
      myObserver.legendOut (index, raised==ShadowLegendPress);
    } else if (legendOut) {
      myObserver.legendOut (-1, false);
    }
  }
}
