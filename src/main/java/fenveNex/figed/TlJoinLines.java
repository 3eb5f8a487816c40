/*
 * Pencil tool that draws dashed guide lines from the cursor to both axes, labelled with its grid
 * coordinates. On release it adds a point with coordinate lines, which is also registered as a
 * join-line element. Move and Down set the position x5,y5, snapping to a nearby figure when
 * GetCloseFigure finds one, and Up uses that position.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlJoinLines extends TlPencil
{
  /**
   * Canvas size, kept for subclasses; it is not read in this class.
   */
  protected int W, H;
  public TlJoinLines(FigEd applet, int W, int H)
	{
    super(applet);
		this.W = W;
		this.H = H;
		// Point style passed to each created point; the constructor without an item sets it to
		// "cross".
		type = "cross";
	}
  public TlJoinLines(FigEd applet, int W, int H, String item)
	{
    super(applet);
		this.W = W;
		this.H = H;
		type = item;
	}
  protected void DrawTool(Graphics fg, double justUp, double y)
  {
		fg.setColor(theApplet.colorTool);
		double zxg = theApplet.FigureElements.ToCoordGridX(justUp),
           	 zyg = theApplet.FigureElements.ToCoordGridY(y);
    // Guides and labels appear only when both grid coordinates are non-negative; the cross below
    // is always drawn.
    if(zxg >= 0 && zyg >= 0)
    {
    	theApplet.drawBrokenLine(fg, justUp, y, theApplet.drawX(theApplet.FigureElements.GetXOffset()), y, 5, 5);
    	theApplet.drawBrokenLine(fg, justUp, y, justUp, theApplet.drawY(theApplet.FigureElements.GetYOffset()), 5, 5);
    	// Each label is the grid coordinate scaled by the graduation, rounded, and scaled back.
    	double zx = Math.round(zxg * theApplet.FigureElements.GetXGraduation()) / theApplet.FigureElements.GetXGraduation(),
    	       zy = Math.round(zyg * theApplet.FigureElements.GetYGraduation()) / theApplet.FigureElements.GetYGraduation();

			fg.drawString(String.valueOf(zx), (int)justUp + 2, theApplet.drawY(theApplet.FigureElements.GetYOffset()) - 2);
			fg.drawString(String.valueOf(zy), theApplet.drawX(theApplet.FigureElements.GetXOffset()) + 2, (int)y - 2);
			theApplet.drawMovingJoinLine(fg, justUp, y);
    }
		theApplet.drawLine(fg, justUp - 3, y - 3, justUp + 3, y + 3);
		theApplet.drawLine(fg, justUp - 3, y + 3, justUp + 3, y - 3);
  }
  public void Move(double mx, double my)
	{
		ksCloserFigure tf = theApplet.GetCloseFigure(zcloser, mx, my);
		if(tf == null)
		{
			x5 = mx;
			y5 = my;
		}
		else
		{
			x5 = tf.GetX();
			y5 = tf.GetY();
		}
		if((closerFigure = tf) != null)
		{
			x5 = tf.GetX();
			y5 = tf.GetY();
		}
	}
  public void Down(double mx, double my)
	{
		// Records that a press happened, which Up needs before it adds anything.
		pt1Free = false;
		ksCloserFigure tf = theApplet.GetCloseFigure(zcloser, mx, my);
		x5 = theApplet.FigureElements.RoundCoordGridX(mx, my);
		y5 = theApplet.FigureElements.RoundCoordGridY(mx, my);
		closerFigure = tf;
		if(tf != null)
		{
			x5 = tf.GetX();
			y5 = tf.GetY();
		}
	}
  public void Up(double mx, double my)
	{
		if(!pt1Free)
		{
  		double zxg = theApplet.FigureElements.ToCoordGridX(x5),
         	   zyg = theApplet.FigureElements.ToCoordGridY(y5);
			// A release outside the non-negative quadrant adds nothing.
			if(zxg >= 0 && zyg >= 0)
			{
				fePointDrawn tpt = new fePointDrawn(theApplet, null, x5, y5, type);
				tpt.setShowCoordLine(true);
	      theApplet.AddFigureElement(tpt);
	      theApplet.AddJoinLineElement(tpt);
			}
		}
	}
}
