package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaAnsed;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Registers itself as its own key, mouse, motion and focus listener in the constructor, and as the
 * adjustment listener of each scrollbar when that bar is created.
 */
public class eqCanvas extends PanelApplet implements KeyListener, FocusListener, MouseListener, MouseMotionListener, AdjustmentListener
{
	/**
	 * When false, key presses and caret placement by mouse are ignored, and in caret mode the
	 * border and pen turn gray; enable sets it.
	 */
	protected boolean receiveEvents = true;
	private AnsEd theApplet;
	private ksMakeEquationAnsEd theEquationApplet;
	private int PosCaret1;
	private int PosCaret2;

	/**
	 * Set by synchronizeCars: true when the end in car2 came before the end in car1, in which case
	 * the strings, end nodes and xc1/xc2 were swapped.
	 */
	boolean switchcar = false;

	/**
	 * Graphics of im, im2 and im3. offscreen stays null in display-only mode, for a flying applet
	 * or when image creation fails, which makes the paint methods draw straight to the screen.
	 */
	protected  Graphics offscreen;
	protected  Graphics offscreen2;
	protected  Graphics offscreen3;
	protected  Image im;
	protected  Image im2;
	protected  Image im3;

	/**
	 * Horizontal and vertical scroll offsets in pixels; the equation is drawn at MARGINX-MX,
	 * MARGINY-MY, and both are clamped at 0 when scrolling follows the caret.
	 */
	public int MX,MY;
	/**
	 * Room taken by the scrollbars: MDX is the width of scrollBarY and MDY the height of
	 * scrollBarX, both 0 while the bar is hidden, and they shrink the drawing area to WI-MDX by
	 * HI-MDY.
	 */
	public int MDX,MDY;

	/**
	 * Taken from the caret node after each draw, or from the selection end farther from X while a
	 * selection is being dragged.
	 */
	public int caretX;
	public int caretY;
	/**
	 * caretX before the latest draw, so updateScrollBarX can scroll only in the direction the
	 * dragged selection end moves.
	 */
	public int oldCaretX;
	
	private NewScrollbar  scrollBarX;
	private NewScrollbar  scrollBarY;

	public int MARGINX=10,MARGINY=10;

	protected static Font debugFont=new Font("Courier",Font.PLAIN,14);
	/**
	 * Point of the last press that set the anchor; drags measure from it and mouseReleased
	 * compares the release point with it.
	 */
	protected int X,Y;
	/**
	 * Size of the laid-out equation, refreshed by calc_eq and caretMakeMoveScrollbar and used for
	 * scrollbar ranges and the content extent.
	 */
	public int WE,HE;
	/**
	 * W and H are the size seen by the last init and start at -1, so the first redraw_eq always
	 * runs init; WI and HI are the image size; WEC and HEC are the content extent set by draw_eq.
	 */
	public int W=-1,H=-1,WI,HI,WEC,HEC;
	// Scroll translation
	public int DX=1,DY=1;
	// Selection bounds
	public int xc1,yc11,xc2,yc12;
	/**
	 * Copy of the previous selection rectangle, kept so EraseDrawCaret can clear the area it
	 * covered before drawing the new one.
	 */
	public int bxc1,byc11,bxc2,byc12;
	/**
	 * dtime of the previous press; a press within doubleClickTiming of it counts as a double
	 * click. mouseReleased resets it to 0 so its synthetic press is never taken as one.
	 */
	public long timeOfLastClick;
	/**
	 * Offset from the dragged term's corner to the press point, so drawDragSelection keeps the
	 * term at the same place relative to the pointer.
	 */
	protected int deltaXDrag;
	protected int deltaYDrag;
	/**
	 * Laid-out copy of the term being dragged, built in myMousePressed and drawn by
	 * drawDragSelection.
	 */
	protected eqBase caretDrag;

	/**
	 * Equation text with '|' at one end of the selection; car2 has it at the other end, and
	 * carselect is the text between them after synchronizeCars.
	 */
	private String car1;
	private String car2;
	private String carselect;
	/**
	 * Positions of '|' in car1 and car2, recomputed by synchronizeCars.
	 */
	private int idx1;
	private int idx2;
	/**
	 * Caret nodes at the two ends of the selection being dragged; swapped together with car1 and
	 * car2.
	 */
	private eqBase eqcar1;
	private eqBase eqcar2;
	/**
	 * True while drawCaretNewSelection runs; RedrawCaret draws nothing then in the new-selection
	 * mode.
	 */
	public boolean isDragging=false;
	/**
	 * True when bxc1..byc12 hold a drawn selection that EraseDrawCaret must clear first; every
	 * press and release resets it.
	 */
	private boolean shouldErase=false;

	/**
	 * Set when the stickPopupToBox parameter is non-empty; enables the drawAnsedDone message to
	 * stickPopupToBoxPanel.
	 */
	public  boolean usePP2Tut=false;
	/**
	 * Makes real_paint send drawAnsedDone only on the first paint; it is never set back to true
	 * here.
	 */
	public  boolean sendDrawAnsedDone=true;
	/**
	 * Target of the drawAnsedDone message: keeps "panel" when the parameter reads true in any
	 * case, otherwise takes the parameter's value.
	 */
	public  String stickPopupToBoxPanel="panel";
	
	public boolean callTutFocusLost=false;

	/**
	 * Turned on by the constructor when tutAppName is non-empty; sendTutMessage then forwards
	 * messages to that name.
	 */
	protected boolean sendTutMessage = false;
	protected String tutAppName = "";



	protected static int MAX(int a, int b)
	{
		if (a > b)
			return a;
		else
			return b;
	}


	/**
	 * Copies page, magic, cache and name from the applet's parameters, which the later Pack
	 * messages and scrollbar names use, then reads the tutoring options. No image is made here;
	 * init does that once the canvas has a size.
	 */
	public eqCanvas(AnsEd theApplet,ksMakeEquationAnsEd theEquationApplet)
	{
		this.theApplet=theApplet;
		this.theEquationApplet=theEquationApplet;

		setBackground(Color.white);

		setPanel(theApplet.getPanel());
		myPage=theApplet.getParameter("page");
		myMagic=theApplet.getParameter("magic");
		myCache=theApplet.getParameter("cache");
		setName(theApplet.getParameter("name"));

		// Example: stickPopupToBox=TRUE keeps "panel" as the target, stickPopupToBox=tutor makes
		// tutor the target, and in both cases usePP2Tut becomes true.
		stickPopupToBoxPanel=Parameters.getParameter(this,"stickPopupToBox","").toLowerCase().equals("true") ?stickPopupToBoxPanel
			: Parameters.getParameter(this,"stickPopupToBox","");
		usePP2Tut=!Parameters.getParameter(this,"stickPopupToBox","").equals("");
		callTutFocusLost=Parameters.getParameter(this,"callTutFocusLost",callTutFocusLost);
		tutAppName=Parameters.getParameter(this,"tutAppName",tutAppName);

		if (!tutAppName.equals(""))
			sendTutMessage = true;

		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
	}



	/**
	 * Sizes the canvas from mySize and builds the offscreen images, then sets the drawing mode on
	 * offscreen; redraw_eq and paint call it again when the size has changed or no offscreen
	 * exists.
	 */
	public void init()
	{
		// A flying applet draws through the top graphics instead, so only the sizes are recorded
		// and no offscreen is kept.
		if (isFlyingApplet)
		{
			W=mySize().width;
			H=mySize().height;
			WI=W;
			HI=H;
			offscreen=null;

			return;
		}

		try
		{
			W=mySize().width;
			H=mySize().height;

			// A zero-by-zero size skips image creation and keeps the previous images.
			if (W!=0 || H!=0)
	  		{
				{
					{
						WI=W;
						HI=H;
					}

						if (!theApplet.isDisplayOnly)
						{
							im=createImage(WI, HI);
							offscreen = im.getGraphics();
							if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(offscreen);
							offscreen.setColor(Color.white);
							offscreen.fillRect(0,0,WI-1,HI-1);
						}
						else offscreen=null;

						// im2 and im3 exist only for the blue-selection mode: im2 is filled with
						// the selection background, im3 is the buffer where DrawCaret combines im
						// with a clipped part of im2.
						if (!theApplet.isDisplayOnly && theApplet.isNewSelection && theApplet.useBlueSelection)
						{
							im2=createImage(WI, HI);
							offscreen2 = im2.getGraphics();
							if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(offscreen2);
							offscreen2.setColor(theApplet.selectionBgColor);
							offscreen2.fillRect(0,0,WI-1,HI-1);
							im3=createImage(WI, HI);
							offscreen3 = im3.getGraphics();
							if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(offscreen3);
							offscreen3.setColor(theApplet.selectionBgColor);
							offscreen3.fillRect(0,0,WI-1,HI-1);
						}
				}
				theApplet.SetMode(offscreen,0);
			}
		}
		catch (Exception e) {
			// Any failure leaves offscreen null so painting falls back to drawing on the screen
			// graphics.
			offscreen=null;
			AnsEd.PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING FOR EQUATION IN INIT!!!!");
		}

		// When focus should come only from a mouse press, the applet is disabled here instead of
		// taking focus.
		if (!theApplet.requestFocusMousePressed)
		{
			requestFocus();

			theApplet.mediaRequestFocus();
		}
		else
			theApplet.enable(false);

		theApplet.repaint();
	}


	protected void redraw_eq() {
		redraw_eq(theApplet.followCaret);
	}
	
	/**
	 * Renders the equation at once instead of waiting for paint; followCaret lets draw_eq scroll
	 * to the caret. Scrollbar adjustments pass false so the scroll they set is kept.
	 */
	protected synchronized void redraw_eq(boolean followCaret)
	{
		AnsEd.PrintlnDebug("canvas:redraw_eq: w=" + mySize().width + "  h=" + mySize().height + "  W=" + W + "  H=" + H);

		// A size change since the last init rebuilds the images before drawing.
		if (mySize().width != W || mySize().height != H)
			init();

		if (isFlyingApplet)
		{
			selfRepaintFlyingApplet();
			return;
		}

		// Debug mode leaves drawing to paint, which stacks the tree view under the equation.
		if (theApplet.isDebug)
		{
			repaint();
			return;
		}

		if (offscreen!=null)
		{
			offscreen.setColor(Color.white);
			// Clears everything but the one-pixel frame, so the border drawn later by paintImage
			// is not wiped first.
			offscreen.fillRect(1,1,WI-2,HI-2);
			draw_eq(offscreen,followCaret);
			// The selection copy in im2 is rendered with the same layout, so the selection
			// rectangle can later be cut out of it over im.
			if (theApplet.isNewSelection && theApplet.useBlueSelection)
			{
				offscreen2.setColor(theApplet.selectionBgColor);
				offscreen2.fillRect(1,1,WI-2,HI-2);
				draw_eq(offscreen2,followCaret,true);
			}
			paintImage(getGraphics());
		}
		else
		{
			if (theApplet.isDisplayOnly)
			{
				Graphics g=getGraphics();
				if (g!=null)
				{
					g.setColor(Color.white);
					g.fillRect(1,1,WI-2,HI-2);
					draw_eq(g,followCaret);
				}
			}
			else
			{
				Graphics g=getGraphics();
				if (g!=null)
				{
					AnsEd.PrintlnDebug("DOUBLE BUFFERING is not available for equation");
					g.setColor(Color.white);
					// Without double buffering only the area around the equation is cleared, its
					// size plus margins limited to the inside of the canvas; e.g. WE=200,
					// MARGINX=10 and WI=150 give a width of min(220,148)=148.
					g.fillRect(1,MARGINY-5,Math.min(WE+2*MARGINX,WI-2),Math.min(HE+10,(HI-1)-(MARGINY-5)));
					draw_eq(g,followCaret);
					if (offscreen!=null)paintImage(g);
				}
			}
		}
	}

	/**
	 * Re-renders into the offscreen images when they exist and copies im to g; otherwise draws
	 * directly, calling init first so later paints can use an offscreen.
	 */
	public synchronized void paint(Graphics g)
	{
		theApplet.endForceRepaint();

		if (offscreen!=null)
		{
			Graphics gtmp=offscreen;
			
			real_paint(offscreen);
			if (theApplet.isNewSelection && theApplet.useBlueSelection)
				real_paint(offscreen2);
			
			paintImage(g);
		}
		else if (theApplet.isDisplayOnly) real_paint(g);
		else
		{
			init();
			real_paint(g);
			// With both bars shown, the corner square between them is filled white.
			if (scrollBarX != null || scrollBarY != null)
			{
				if (scrollBarX != null && scrollBarY != null)
				{
					g.setColor(Color.white);
					g.fillRect(WI - MDX, HI - MDY, MDX, MDY);
				}
				if (scrollBarX != null)scrollBarX.paint(g);
				if (scrollBarY != null)scrollBarY.paint(g);
			}
			drawBorder(g);
		}

		// Remembers the focus state this frame was drawn with.
		theApplet.hasFocus2LastPaint=theApplet.hasFocus2;
	}

	/**
	 * Clears the offscreen or the screen before painting, then draws the selection again when a
	 * new-style selection is active, since paint itself does not show the selection rectangle.
	 */
	public synchronized void update(Graphics g)
	{
	if (offscreen!=null)
	{
		offscreen.setColor(Color.white);
		offscreen.fillRect(0,0,mySize().width-1,mySize().height-1);
		offscreen.setColor(theApplet.penColor);

		paint( g);

	}
	else
	{
		g.setColor(Color.white);
		g.fillRect(0,0,mySize().width-1,mySize().height-1);
		g.setColor(theApplet.penColor);

		paint( g );
	}
	if (! theApplet.isDisplayOnly)
	{
		if (theApplet.isNewSelection && theApplet.newCarDrag)
			DrawCaret();
	}

	}


	public void real_paint(Graphics g)
	{
		// Follows the caret only when followCaret is on and a scrollbar move has not set
		// noFollowCaret.
		draw_eq(g,!(theApplet.noFollowCaret||!theApplet.followCaret));

		if (usePP2Tut && sendDrawAnsedDone)
		{
			Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,stickPopupToBoxPanel,"drawAnsedDone","");
			sendDrawAnsedDone=false;
		}
	}




	protected void drawBackGround(Graphics g)
	{
		drawBackGround(g,false);
	}
	
	/**
	 * Fills the whole canvas with backGroundColor, or white when that is null, only when
	 * backGroundFill is set or doIt forces it.
	 */
	protected void drawBackGround(Graphics g,boolean doIt)
	{
		if (theApplet.backGroundFill || doIt)
		{
			if (theApplet.backGroundColor!=null) g.setColor(theApplet.backGroundColor);
			else g.setColor(Color.white);
			g.fillRect(0,0,mySize().width,mySize().height);
		}
	}

	/**
	 * Later settings win: borderColor overrides borderBlack, which overrides the gray, light gray
	 * or black picked from event and focus state. Nothing is drawn unless borderVisible.
	 */
	protected void drawBorder(Graphics g)
	{
        if (!receiveEvents && theApplet.isCaret)
        	g.setColor(Color.gray);
        else
       	{
					if (!theApplet.hasFocus2 && theApplet.isCaret) g.setColor(Color.lightGray);
					else	g.setColor(Color.black);
				}

				if (theApplet.borderBlack)
        	g.setColor(Color.black);

				if (theApplet.borderColor!=null) g.setColor(theApplet.borderColor);

        if (theApplet.borderVisible)
        	g.drawRect(0,0,mySize().width-1,mySize().height-1);
	}



	/**
	 * Sets the pen color on g and picks theApplet.penEmpty, the color used for empty boxes: the
	 * pen color with black boxes, gray when events are off in caret mode, otherwise the selection
	 * box color, or its background variant when drawing the im2 copy.
	 */
	protected void setPenColor(Graphics g,boolean backselection)
	{
			if (theApplet.useBlackBox)
			{
				theApplet.penEmpty=theApplet.penColor;
				g.setColor(theApplet.penColor);
			}
			else if (!receiveEvents && theApplet.isCaret)
			{
				theApplet.penEmpty=Color.gray;
				g.setColor(Color.gray);
			}
			else
			{
			if (g==offscreen2 || backselection)theApplet.penEmpty=theApplet.selectionBoxBgColor;
			else theApplet.penEmpty=theApplet.selectionBoxColor;
			g.setColor(theApplet.penColor);
			}
	}

	/**
	 * Finishes im with drawLast, the scrollbars and the border, hands it to repaintFlyingApplet
	 * and copies it to g at 1-DX, 1-DY; with the default DX=DY=1 that is the origin.
	 */
	public  void paintImage(Graphics g)
	{
		if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(g);
		// Nothing is drawn to g when no image exists.
		if (im!=null)
		{

			theApplet.drawLast(offscreen);
			if (scrollBarX != null || scrollBarY != null)
			{
				if (scrollBarX != null && scrollBarY != null)
				{
					offscreen.setColor(Color.white);
					offscreen.fillRect(WI - MDX, HI - MDY, MDX, MDY);
				}
				if (scrollBarX != null)scrollBarX.paint(offscreen);
				if (scrollBarY != null)scrollBarY.paint(offscreen);
			}

			drawBorder(offscreen);

			theApplet.repaintFlyingApplet(this,im,1-DX,1-DY,WI,HI);
			g.drawImage(im,1-DX,1-DY,this);
		}
	}


	public void draw_eq(Graphics g,boolean doCaret)
	{
		draw_eq(g,doCaret,false);
	}
	/**
	 * Lays out and draws the equation, sets caretX and caretY, and when caretMakeMoveScrollbar
	 * reports a change clears and draws again at the new offset. backselection draws in
	 * selectionColor without background, for the im2 copy.
	 */
	public void draw_eq(Graphics g,boolean doCaret,boolean backselection)
	{
try
{
		if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(g);
		calc_eq(g);


		if (!backselection) drawBackGround(g);

		if (g==offscreen2 || backselection)
			g.setColor(theApplet.selectionColor);
		else setPenColor(g,backselection);
		// The origin MARGINX-MX, MARGINY-MY shifts the equation left and up by the scroll offsets;
		// the size limit leaves out the scrollbar areas.
		theEquationApplet.GetEquation().DrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);

		if (theApplet.followDragging && theApplet.isNewSelection && theApplet.newCarDrag)
		{
			oldCaretX = caretX;
			// While a selection is dragged the caret is the end farther from the press point X;
			// e.g. X=50, xc1=40 and xc2=120 give distances 10 and 70, so caretX becomes xc2.
			if (Math.abs(X-xc1)>Math.abs(X-xc2))
			{
				caretX=xc1;
				caretY=yc11;
			}
			else
			{
				caretX=xc2;
				caretY=yc12;
			}
		}
		else
			if (theApplet.theCaret!=null)
			{
				caretX=theApplet.theCaret.getXPosCaret();
				caretY=theApplet.theCaret.getYPosCaret();
			}

		// MX before scrolling, needed to shift the selection ends by the same amount as the
		// drawing.
		int tmpMX=MX;
		if (caretMakeMoveScrollbar(g, doCaret))
		{
			drawBackGround(g,true);
				
			setPenColor(g,backselection);
			{
				if (theApplet.followDragging && theApplet.isNewSelection && theApplet.newCarDrag)
				{
					int p1=Math.abs(X-xc1);
					int p2=Math.abs(X-xc2);
					// The selection bounds move with the scroll; e.g. MX going from 0 to 30 moves
					// xc1=100 to 70. X is then put on whichever end was nearer before the shift,
					// so the same end stays the anchor.
					xc2	=xc2+tmpMX-MX;
					xc1	=xc1+tmpMX-MX;
					if (p1>p2)X=xc2;
					else X=xc1;
				}
				theEquationApplet.GetEquation().DrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);

				if (theApplet.followDragging && theApplet.isNewSelection && theApplet.newCarDrag)
				{
					if (Math.abs(X-xc1)>Math.abs(X-xc2))
					{
						caretX=xc1;
						caretY=yc11;
					}
					else
					{
						caretX=xc2;
						caretY=yc12;
					}
				}
				else
					if (theApplet.theCaret!=null)
					{
						caretX=theApplet.theCaret.getXPosCaret();
						caretY=theApplet.theCaret.getYPosCaret();
					}
			}
		}

// Debug mode draws the node tree, the serialised equation, the same with '|' at the caret, the
// clipboard and the caret's own text, 4*MARGINY apart below the equation, and the content extent
// grows to cover them.
if (theApplet.isDebug)
{
	g.setFont(debugFont);
	theEquationApplet.GetEquation().CalcDrawEquationTree(theApplet,g);
	theEquationApplet.GetEquation().DrawEquationTree(theApplet,g,MARGINX,5*MARGINY+HE);
	g.drawRect(MARGINX-1,5*MARGINY+HE-1,theEquationApplet.GetEquation().WT+2,theEquationApplet.GetEquation().HT+2);
	g.setFont(debugFont);
	g.drawString(theEquationApplet.GetEquation().EquationToString(),MARGINX,9*MARGINY+HE+theEquationApplet.GetEquation().HT);
	g.drawString(theEquationApplet.GetEquation().EquationToStringInsert("|"),MARGINX,13*MARGINY+HE+theEquationApplet.GetEquation().HT);
	if (theApplet.theMakeEquation.GetClipboard()!=null)
    g.drawString(theApplet.theMakeEquation.GetClipboard().EquationToString(),MARGINX,17*MARGINY+HE+theEquationApplet.GetEquation().HT);
	g.drawString(theApplet.theCaret.EquationToString(),MARGINX,21*MARGINY+HE+theEquationApplet.GetEquation().HT);

	WEC=mySize().width;
	HEC=25*MARGINY+HE+theEquationApplet.GetEquation().HT;
}
else
{
	// Normal content extent: the equation plus a margin on each side.
	WEC=(2*MARGINX+WE);
	HEC=(2*MARGINY+HE);
}

if (theApplet.isAll)
	theEquationApplet.GetEquation().DrawAllRects(g);

	// In blank mode the first edit box position is reset to 0 before the missing terms are drawn.
	if (AnsEd.isBlanks)
	{
		setPenColor(g,backselection);
		theApplet.firstEditBoxBRX=0;
		theApplet.firstEditBoxBRY=0;
       	theEquationApplet.GetEquation().DrawMissingTerms(g);
	}

// isCaretOn is cleared after any draw that finds it set.
if (!theApplet.isCaretOn) return;
theApplet.isCaretOn=false;

}
catch (RuntimeException e)
{
	// log if not already logged
	if (!EqAns.LogKeys.toString().endsWith("ERRORd;"))
	{
		AnsEd.PD("=================================== ERRORd ======================================");
		EqAns.LogKeys.append("ERRORd;");
	}
	// ERRORd is appended only when LogKeys does not already end with it, so a run of failures logs
	// once; the exception is still passed on.
	throw e;
}
	}



	/**
	 * Lays the equation out twice, first with only the available size and then with the scrolled
	 * origin, and stores its size in WE and HE.
	 */
	protected void calc_eq(Graphics g)
	{
		theApplet.SetMode(g,0);
		{
			theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,WI-MDX,HI-MDY);
			theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);
		}
		
		WE=theEquationApplet.GetEquation().W;
		HE=theEquationApplet.GetEquation().H;
	}

	/**
	 * Only axes enabled by canScrollX and canScrollY are updated; isCursor also moves the offset
	 * so the caret stays visible.
	 */
	protected void updateScrollBar(boolean isCursor) {
		if (theApplet.canScrollX)
			updateScrollBarX(isCursor);
		if (theApplet.canScrollY)
			updateScrollBarY(isCursor);		
	}
	
	private void updateScrollBarX(boolean isCursor) {
		if (isCursor) {
			int D=MARGINX;
			boolean leftN=true;
			boolean rigthN=true;
			if (theApplet.followDragging && theApplet.isNewSelection && theApplet.newCarDrag)
			{
				// While a selection is dragged, the view scrolls only toward the side the end
				// moved: left when caretX decreased, right when it grew.
				leftN=caretX<oldCaretX;
				rigthN=caretX>oldCaretX;
			}
			// Scrolls when the caret is within 2*MARGINX of the left edge or MARGINX of the right
			// edge, bringing it 2*MARGINX inside the right edge; e.g. WI-MDX=300, MX=0 and
			// caretX=295 give MX=0+295+20-300=15. Near the left edge the result can go negative
			// and is clamped to 0.
			if ((caretX<2*D && leftN) || (caretX>WI-MDX-D && rigthN))
				MX=MX+caretX+2*MARGINX-(WI-MDX);
			if (MX<0) MX=0;
		}
		
		// Scrollbar value MX, visible amount WI-MDX, range from 0 to the equation width plus both
		// margins.
		if (scrollBarX!=null)scrollBarX.setValues(MX,WI-MDX,0,WE+2*MARGINX);		
	}
	
	private void updateScrollBarY(boolean isCursor) {
		if (isCursor) {
			// Same rule vertically: within 2*MARGINY of the top or MARGINY of the bottom, MY
			// becomes MY+caretY+2*MARGINY-(HI-MDY), clamped at 0.
			if (caretY<2*MARGINY || caretY>HI-MDY-MARGINY)MY=MY+caretY+2*MARGINY-(HI-MDY);
			if (MY<0)MY=0;
		}
		
		if (scrollBarY!=null)scrollBarY.setValues(MY,HI-MDY,0,HE+2*MARGINY);		
	}
	
	/**
	 * Scrolls toward the caret and redraws only if an offset or the equation size changed.
	 */
	protected void updateScrollBarAndGraphics() {
		int saveMY=MY;
		int saveMX=MX;
		int saveWE=WE;
		int saveHE=HE;
		updateScrollBar(true);
		if (saveMX!=MX || saveMY!=MY || saveWE!=WE || saveHE!=HE)
		redraw_eq();
	}
	
	/**
	 * Creates the horizontal bar named after this canvas, steps 5 pixels per line and half the
	 * width per page, and reserves its height in MDY.
	 */
	private void createScrollBarX() {
		scrollBarX=new  NewScrollbar(this,2,myPage,myMagic,myName+"_X_scroll", myCache);
		scrollBarX.enable(true); scrollBarX.show(true);
		scrollBarX.setLineIncrement(5); scrollBarX.setPageIncrement(WI/2);
		scrollBarX.addAdjustmentListener(this);
		scrollBarX.setValue(0);
		MDY=scrollBarX.size().height;		
	}
	
	/**
	 * Vertical counterpart: steps 5 pixels per line and half the height per page, and reserves its
	 * width in MDX.
	 */
	private void createScrollBarY() {
		scrollBarY=new  NewScrollbar(this,1,myPage,myMagic,myName+"_Y_scroll", myCache);
		scrollBarY.enable(true); scrollBarY.show(true);
		scrollBarY.setLineIncrement(5); scrollBarY.setPageIncrement(HI/2);
		scrollBarY.addAdjustmentListener(this);
		scrollBarY.setValue(0);
		MDX=scrollBarY.size().width;		
	}

	/**
	 * Checks each axis for overflow of the equation plus margins; on overflow it creates or
	 * re-shows the bar, scrolls toward the caret when followCaret is set and lays the equation out
	 * again at the new offset, otherwise it resets offset and bar size to 0 and hides the bar. The
	 * true result tells draw_eq to draw again.
	 */
	private boolean caretMakeMoveScrollbar(Graphics g,boolean followCaret)
	{
		boolean res=false;

				int oldMY=MY;
				int oldMX=MX;

				// Example: WE=400, MARGINX=10, WI=300 and MDX=0 give 420>300, so the horizontal
				// bar is needed.
				if (theApplet.canScrollX && WE+2*MARGINX>WI-MDX) {
					if (theApplet.scrollBarX && scrollBarX==null) {
						createScrollBarX();
						res |= true;
					}
					if (theApplet.scrollBarX && scrollBarX != null && scrollBarX.isVisible()==false) {
							MDY=scrollBarX.size().height;
							scrollBarX.show(true);
							res |=true;
					}
					updateScrollBarX(followCaret);
					theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);
					WE=theEquationApplet.GetEquation().W;
					HE=theEquationApplet.GetEquation().H;
				}
				else
					if (MX!=0 || MDY!=0) {
						MX=0; MDY=0;
						if (scrollBarX!=null)scrollBarX.show(false);
							theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);
					WE=theEquationApplet.GetEquation().W;
					HE=theEquationApplet.GetEquation().H;
					}

				// The vertical test runs after the horizontal one, so it already sees the MDY the
				// horizontal bar just reserved.
				if (theApplet.canScrollY && HE+2*MARGINY>HI-MDY) {
					if (theApplet.scrollBarY && scrollBarY==null) {
						createScrollBarY();
						res |=true;
					}
					if (theApplet.scrollBarY && scrollBarY != null && scrollBarY.isVisible()==false) {
							MDX=scrollBarY.size().width;
							scrollBarY.show(true);
							res |=true;

					}
					updateScrollBarY(followCaret);
					theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);
					WE=theEquationApplet.GetEquation().W;
					HE=theEquationApplet.GetEquation().H;

				}
				else if (MY!= 0 || MDX != 0) {
						MY=0; MDX=0;
						if (scrollBarY != null) scrollBarY.show(false);
							theEquationApplet.GetEquation().CalcDrawEquation(theApplet,g,MARGINX-MX,MARGINY-MY,WI-MDX,HI-MDY);
					WE=theEquationApplet.GetEquation().W;
					HE=theEquationApplet.GetEquation().H;
				}

				// Bars are resized on every call so each spans the side not taken by the other
				// bar.
				if (scrollBarX != null && scrollBarX.isVisible())
					 scrollBarX.resize(WI-MDX,MDY);
				if (scrollBarY != null && scrollBarY.isVisible())
					 scrollBarY.resize(MDX,HI-MDY);

				// Also true when a bar was just created or shown again, even without any scroll
				// change.
				return res |(oldMX!=MX || oldMY!=MY);


	}

	/**
	 * Draws the caret straight to the screen; skipped while a new-style selection is being
	 * dragged, as drawCaretNewSelection draws that itself.
	 */
	synchronized public void RedrawCaret()
	{
		if (!theApplet.caretVisible) return;

		if (theApplet.isNewSelection && isDragging) return;

    theApplet.theCaret.DrawCaret(theApplet,getGraphics());
	}

	/**
	 * Sets the copy offset and copies im again without re-rendering; with tdx=tdy=1 the image
	 * lands at the origin.
	 */
	public  void Move(int tdx,int tdy)
	{
		DX=tdx;DY=tdy;
		paintImage(getGraphics());
	}

	/**
	 * Logs fg(name) to LogKeys, marks the applet focused and redraws once when hasFocus2 turns on,
	 * so the border changes color. Under simuOn only noFollowCaret is reset.
	 */
	public void focusGained(FocusEvent evt)
	{
		AnsEd.PD("****     FOCUS GAINED   ******");
		theApplet.noFollowCaret=false;
		if (theApplet.simuOn)	return;

		// Depending on the Pack.removeFix check, dtime is stamped now and, in log mode 2, the time
		// since dtime2 is logged in brackets.
		if (!Pack.removeFix("feature0025"))theApplet.dtime=System.currentTimeMillis();
		EqAns.LogKeys.append("fg(").append(theApplet.myName).append(")");
		if (!Pack.removeFix("feature0025") && theApplet.dtime2!=0 && theApplet.modeLogKeys==2)
			EqAns.LogKeys.append('[').append(theApplet.dtime-theApplet.dtime2).append(']');
		EqAns.LogKeys.append(';');

		theApplet.equaHasFocus=true;
		theApplet.hasFocus=true;

		theApplet.focusGained(null);
		if (!theApplet.hasFocus2)
		{
			theApplet.hasFocus2=true;
			redraw_eq();
		}
		if (theApplet.forwardFocusGained) Pack.sendMessage(theApplet.myPage,theApplet.myMagic,theApplet.myName,theApplet.getParameter("editor_page"),theApplet.myMagic,theApplet.getParameter("editor_name"),"focusIn",null);

	}



	/**
	 * The blur redraw happens even under simuOn, and only when readyHasFocus2 was set. Afterwards
	 * it logs fl(name), informs the applet, sends drawAnsedDone again when callTutFocusLost is on
	 * and messages the tutor.
	 */
	public void focusLost(FocusEvent evt)
	{
		theApplet.completionToClassicFn();
		theApplet.noFollowCaret=false;
		if (theApplet.readyHasFocus2 && theApplet.hasFocus2)
		{
			theApplet.readyHasFocus2=false;
			// blur
			theApplet.hasFocus2=false;
			redraw_eq();
		}		
		if (theApplet.simuOn)	return;

	if (!Pack.removeFix("feature0025"))theApplet.dtime=System.currentTimeMillis();
	EqAns.LogKeys.append("fl(").append(theApplet.myName).append(")");
	if (!Pack.removeFix("feature0025") && theApplet.dtime2!=0 && theApplet.modeLogKeys==2)
		EqAns.LogKeys.append('[').append(theApplet.dtime-theApplet.dtime2).append(']');
	EqAns.LogKeys.append(';');

		theApplet.focusLost(null);
		if (usePP2Tut && callTutFocusLost)
		{
			Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,stickPopupToBoxPanel,"drawAnsedDone","");		
		}


		sendTutMessage("tutAnsedMouseDragMove");
	}





	public void mousePressed(MouseEvent evt)
	{
		if (theApplet.simuOn)	return;
		myMousePressed(evt.getX(),evt.getY());
	}
	
	/**
	 * Handles a press at x,y: scrollbars take it first, then a double click selects the term under
	 * the pointer, a press on the current selection prepares drag-and-drop, and otherwise the
	 * caret moves to the nearest allowed place. The applet's own myMousePressed runs last unless
	 * an earlier branch returned.
	 */
	public void myMousePressed(int x, int y)
	{
		if (theApplet.requestFocusMousePressed)
		{
			requestFocus();
			theApplet.mediaRequestFocus();
		}

		theApplet.completionToClassicFnNoRedraw();
		theApplet.isReadyToDrag = false;
		theApplet.hasInitModeDrop = false;
		shouldErase=false;

		if (!theApplet.specialLogMode) Pack.setTimeOut(myPage,myMagic,myName,myCache);

		// A press handled by a scrollbar, or in the corner square between both bars, goes no
		// further.
		if (scrollBarX != null && scrollBarX.mousePressed(x,y))return;
		if (scrollBarY != null && scrollBarY.mousePressed(x,y))return;
		if (scrollBarX != null && scrollBarY != null)
		{
			if (x >= WI - MDX && y >= HI - MDY) return;
		}

		theApplet.noFollowCaret=false;
		String equToolbarName = theApplet.getParameter("figed_name");
		if (theApplet.needsClearMessageAfterMouse)
		{
			theApplet.cleanCartoon();
			theApplet.cleanPopupCartoon();
			theApplet.needsClearMessageAfterMouse=false;
			theApplet.needsClearMessage=false;
		}
		// Asks the toolbar named by figed_name to reply if its current tool is the eraser.
		if (equToolbarName != null && !theApplet.specialLogMode) Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, equToolbarName, "replyIfToolIsEraser",null);

		// Caret handling needs focus, enabled events and caret mode; otherwise only the anchor in
		// new-selection mode and the applet's handler are updated.
		if (theApplet.hasFocus && receiveEvents && theApplet.isCaret)
		{
			// Depending on the Pack.removeFix check, the previous stamp may be moved to dtime2
			// first, giving the interval logged below.
			if (!Pack.removeFix("feature0025"))theApplet.dtime=System.currentTimeMillis();
			else {theApplet.dtime2=theApplet.dtime;theApplet.dtime=System.currentTimeMillis();}
			EqAns.LogKeys.append("mc(").append(x).append(",").append(y).append(")");
			if (theApplet.dtime2!=0 && theApplet.modeLogKeys==2)
				EqAns.LogKeys.append('[').append(theApplet.dtime-theApplet.dtime2).append(']');
			EqAns.LogKeys.append(';');

			// double click selects the surrounding term
			if (theApplet.dtime-timeOfLastClick<theApplet.doubleClickTiming && !theEquationApplet.GetEquation().isEmpty())
			{
				// Caret before the double click, put back when the term lies outside the edit
				// boxes.
				eqBase carC=theApplet.theCaret;
				eqBase dc=theEquationApplet.GetEquation().FindCaretDoubleClick(x,y);

				if (dc!=null && !dc.isEmpty())
				{
					if (!Pack.removeFix("feature0025"))theApplet.dtime=System.currentTimeMillis();
					EqAns.LogKeys.append("dc(").append(x).append(",").append(y).append(")");
					if (!Pack.removeFix("feature0025") && theApplet.dtime2!=0 && theApplet.modeLogKeys==2)
						EqAns.LogKeys.append('[').append(theApplet.dtime-theApplet.dtime2).append(']');
					EqAns.LogKeys.append(';');

					if (theApplet.isNewSelection)
					{
						// When edit boxes restrict editing and the term is outside them, the
						// double click clears the selection flag and does nothing else.
						if (theEquationApplet.GetEquation().HasEditBox() && !theEquationApplet.GetEquation().HasJumpBox() && !theEquationApplet.GetEquation().CaretInEditBox(dc))
						{
							theApplet.newCarDrag=false;
							theApplet.theCaret=carC;
							return;
						}

						theApplet.Drag=false;
						EraseCaret();

						theApplet.newCarDrag=true;
						theApplet.newCaretSelection=dc.EquationToString();
						eqBase savCar=theApplet.theCaret;
						theApplet.theCaret=dc;

						theApplet.isNewSelection=false;
						// The new-style selection spans the term's box from dc.X, dc.Y to dc.X+W,
						// dc.Y+H, also copied to bxc1..byc12 for the next erase.
						xc1=dc.X;
						yc11=dc.Y;
						xc2=dc.X+dc.W;
						yc12=dc.Y+dc.H;

						shouldErase=true;

						bxc1=xc1;byc11=yc11;bxc2=xc2;byc12=yc12;

						theApplet.Drag=true;
						// mystr holds the term's text between two '|' at dc's place; removing the
						// last '|' gives car1 with the marker before the term, removing the first
						// gives car2 with it after.
						String mystr=theEquationApplet.GetEquation().EquationToStringInsert("|"+theApplet.newCaretSelection+"|");
						int idx1=mystr.indexOf('|');
						int idx2=mystr.lastIndexOf('|');
						if (idx1!=-1 && idx2!=-1)
						{
						theApplet.car1=mystr.substring(0,idx2)+
						(mystr.substring(idx2+1));
						theApplet.car2=mystr.substring(0,idx1)+
						(mystr.substring(idx1+1));
						}

						theApplet.isNewSelection=true;
						theApplet.newCarDrag=true;
						theApplet.RedrawMenu();

						theApplet.Drag=false;
						DrawCaret();

						if (theApplet instanceof MediaAnsed)((MediaAnsed) theApplet).redraw_eq();
						// theCaret goes back to the saved caret; the selection is carried by
						// newCarDrag, car1, car2 and the xc/yc bounds.
						theApplet.theCaret=savCar;
						return;
					}

					// Old selection mode: the double-clicked term itself becomes the caret and
					// Drag marks it as selected.
					EraseCaret();

					theApplet.theCaret = dc;
					theApplet.Drag=true;
					theApplet.RedrawMenu();

					DrawCaret();

					if (theApplet instanceof MediaAnsed)((MediaAnsed) theApplet).redraw_eq();

					return;
				}
			}
			// A press that is not a double click becomes the reference for the next one.
			timeOfLastClick=theApplet.dtime;

			// Drag-and-drop starts when the press lands on the current selection: the caret node's
			// rectangle in old mode, or xc1..yc12 in new mode.
			if (theApplet.useDragNDrop && (
				(theApplet.Drag && theApplet.theCaret.isPointInRect(x,y)) || 
				(theApplet.isNewSelection && theApplet.newCarDrag && (new Rectangle(xc1,yc11,xc2-xc1,yc12-yc11)).inside(x,y)) ))
			{
				theApplet.isReadyToDrag=true;

				// Press offset from the selection's top-left; e.g. a press at x=130 with xc1=100
				// gives deltaXDrag=30.
				deltaXDrag=x-((theApplet.isNewSelection && theApplet.newCarDrag)?xc1:theApplet.theCaret.getDragX());
				deltaYDrag=y-((theApplet.isNewSelection && theApplet.newCarDrag)?yc11:theApplet.theCaret.getDragY());

				caretDrag=theApplet.theCaret.GetClone();

				boolean dragNew=(theApplet.isNewSelection && theApplet.newCarDrag);

				if (dragNew)
				{
					// In new mode the dragged term is rebuilt from the selected text instead of
					// being cloned from the caret.
					caretDrag=ksMakeEquation.stringToEq(
					theApplet,
					AnsEd.niceExpr(theApplet.newCaretSelection));
				}

				// Lays the copy out in a 1000 by 1000 area so drawDragSelection can read its size.
				caretDrag.CalcDrawEquation(theApplet,theApplet.getGraphics(),1000,1000);
				if (dragNew)
				{
					theApplet.newCarDrag=theApplet.isNewSelection=true;
				}

				return;
			}

			// Presses outside the equation's rectangle: left of the margin go to the left end,
			// right of the equation to the right end, and in between the search point is moved
			// inside vertically.
			if (!theEquationApplet.GetEquation().isPointInRect(x,y) && !theEquationApplet.GetEquation().isLI1())
			{
				if (x<=MARGINX)
				{
					EraseCaret();
					eqBase endCaret=theEquationApplet.GetEquation().GetLeftEndPar();
					if (endCaret!=null && endCaret.AllowCaretHere(endCaret) && theEquationApplet.GetEquation().AllowCaretHere(endCaret))
					{
						X=x;
						Y=y;
						theApplet.theCaret=endCaret;
						if (theApplet.Drag || (theApplet.isNewSelection && theApplet.newCarDrag))
						{
							theApplet.Drag=false;
							theApplet.newCarDrag=false;

							theApplet.RedrawMenu();
						}
					}
					DrawCaret();
				}
				else if (x>=(MARGINX+WE))
				{
					EraseCaret();
					eqBase endCaret=theEquationApplet.GetEquation().GetRightEndPar();
					if (endCaret!=null && endCaret.AllowCaretHere(endCaret) && theEquationApplet.GetEquation().AllowCaretHere(endCaret))
					{
						X=x;
						Y=y;
						theApplet.theCaret=endCaret;
						if (theApplet.Drag || (theApplet.isNewSelection && theApplet.newCarDrag))
						{
							theApplet.Drag=false;
							theApplet.newCarDrag=false;

							theApplet.RedrawMenu();
						}
					}
					DrawCaret();
				}
				else
				{
					EraseCaret();

					// Equation text with the current caret, kept so the equation can be rebuilt if
					// the found place is not allowed.
					String exp=theEquationApplet.GetEquation().EquationToStringInsert("|");

					eqBase tempTheCaret=null;
					// A click above or below is pulled 2 pixels inside the top or bottom edge,
					// otherwise the baseline is used; e.g. with Y=20 and H=40 a click at y=5
					// searches at 22 and one at y=70 at 58.
					if (y<=theEquationApplet.GetEquation().Y)
						tempTheCaret=theEquationApplet.GetEquation().FindCaretClick(x,theEquationApplet.GetEquation().Y+2);
					else
						if (y>=(theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().H))
							tempTheCaret=theEquationApplet.GetEquation().FindCaretClick(x,(theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().H)-2);
						else
							tempTheCaret=theEquationApplet.GetEquation().FindCaretClick(x,theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().BL);

					try{
						// A place that is not allowed rebuilds the equation from exp with
						// MkEqAlleq, redraws, and takes whatever caret the applet then has.
						if (!tempTheCaret.AllowCaretHere(tempTheCaret) || !theEquationApplet.GetEquation().AllowCaretHere(tempTheCaret))
						{
							theEquationApplet.MkEqAlleq(exp);
							theApplet.redraw_eq();
							tempTheCaret=theApplet.theCaret;
						}
						// A number node whose text equals OUTSIDE_AREA_PROOF shows feedback6 and
						// cancels the move; the message is cleared on the next press.
						if (tempTheCaret.isNb())
							if (tempTheCaret.toString().equals(AnsEd.OUTSIDE_AREA_PROOF))
							{
								theApplet.setCartoon(theApplet.getParameter("feedback6"));
								theApplet.needsClearMessage=true;
								theApplet.needsClearMessageAfterMouse=true;

								tempTheCaret=null;
							}
					}
					catch (Exception e)
					{
						// Any exception, including one from a null search result, cancels the
						// move.
						tempTheCaret=null;
					}
					// The caret moves only when there are no edit boxes, jump boxes exist, or the
					// place is inside an edit box; moving clears any selection and refreshes the
					// menu. DrawCaret runs either way to restore what EraseCaret removed.
					if (tempTheCaret!=null && (!theEquationApplet.GetEquation().HasEditBox() || theEquationApplet.GetEquation().HasJumpBox() || theEquationApplet.GetEquation().CaretInEditBox(tempTheCaret)))
					{
						theApplet.theCaret=tempTheCaret;
						X=x;
						Y=y;
						if (theApplet.Drag || (theApplet.isNewSelection && theApplet.newCarDrag))
						{
							theApplet.Drag=false;
							theApplet.newCarDrag=false;

							theApplet.RedrawMenu();
						}
					}
					DrawCaret();
				}
			}
			else
			{
				EraseCaret();

				String exp=theEquationApplet.GetEquation().EquationToStringInsert("|");
				eqBase tempTheCaret;

				// Inside the equation the press point is searched directly; the checks below match
				// the outside case.
				tempTheCaret=theEquationApplet.GetEquation().FindCaretClick(x,y);

				try{
					if (!tempTheCaret.AllowCaretHere(tempTheCaret) || !theEquationApplet.GetEquation().AllowCaretHere(tempTheCaret))
					{
						theEquationApplet.MkEqAlleq(exp);
						theApplet.redraw_eq();
						tempTheCaret=theApplet.theCaret;
					}

					if (tempTheCaret.isNb())
						if (tempTheCaret.toString().equals(AnsEd.OUTSIDE_AREA_PROOF))
						{
							theApplet.setCartoon(theApplet.getParameter("feedback6"));
							theApplet.needsClearMessage=true;
							theApplet.needsClearMessageAfterMouse=true;
							tempTheCaret=null;
						}
				}
				catch (Exception e)
				{
					tempTheCaret=null;
				}

				if (tempTheCaret!=null && (!theEquationApplet.GetEquation().HasEditBox() || theEquationApplet.GetEquation().HasJumpBox() || theEquationApplet.GetEquation().CaretInEditBox(tempTheCaret)))
				{
					theApplet.theCaret=tempTheCaret;
					X=x;
					Y=y;
					if (theApplet.Drag || (theApplet.isNewSelection && theApplet.newCarDrag))
					{
						theApplet.Drag=false;
						theApplet.newCarDrag=false;

						theApplet.RedrawMenu();
					}
				}
				DrawCaret();
			}
		}


	// In new-selection mode every press records the anchor for a following drag.
	if (theApplet.isNewSelection)
	{
		X=x;
		Y=y;
	}

    theApplet.myMousePressed(x,y);
	}



	public void mouseClicked(MouseEvent evt)
	{
	}

	public void mouseEntered(MouseEvent evt)
	{

	}
	public void mouseExited(MouseEvent evt)
	{

	}


	/**
	 * Ends a press: scrollbars get it first, a pending drag-and-drop that never reached drop mode
	 * becomes a plain press at the release point, the view scrolls to the caret, and a new-mode
	 * drag is logged as mnd(from,to).
	 */
	public void mouseReleased(MouseEvent evt)
	{

		if (theApplet.simuOn)	return;

		shouldErase=false;

		int x=evt.getX();
		int y=evt.getY();

		// Meta releases print the point and focus state to the debug output.
		if (evt.isMetaDown())
			AnsEd.PD("mouseReleased:       x=" + x + "   y=" + y + "  hasFocus=" + theApplet.hasFocus + "   receiveEvents=" + receiveEvents);

		if (scrollBarX != null && scrollBarX.mouseReleased()) return;
		if (scrollBarY != null && scrollBarY.mouseReleased()) return;
		if (scrollBarX != null && scrollBarY != null)
		{
			if (x >= WI - MDX && y >= HI - MDY) return;
		}

		theApplet.noFollowCaret=false;

		if (theApplet.isReadyToDrag && !theApplet.hasInitModeDrop)
		{
			theApplet.Drag=false;
			theApplet.newCarDrag=false;
			theApplet.RedrawMenu();
			timeOfLastClick=0;
			// timeOfLastClick was just zeroed, so this synthetic press is never taken as a double
			// click.
			mousePressed(evt);
		}
		updateScrollBar(true);

		if (theApplet.isNewSelection && (X!=x || Y!=y) )
		{
if (!Pack.removeFix("feature0025"))theApplet.dtime=System.currentTimeMillis();
EqAns.LogKeys.append("mnd(").append(X).append(",").append(Y).append(",").append(x).append(",").append(y).append(")");
if (!Pack.removeFix("feature0025") && theApplet.dtime2!=0 && theApplet.modeLogKeys==2)
	EqAns.LogKeys.append('[').append(theApplet.dtime-theApplet.dtime2).append(']');
EqAns.LogKeys.append(';');
		}


		// xc1==xc2 means the drag selected nothing, so the release is handled as a press to place
		// the caret.
		if (theApplet.isNewSelection && theApplet.newCarDrag && xc1==xc2)
			myMousePressed(evt.getX(),evt.getY());


if (theApplet.hasFocus && receiveEvents && theApplet.isCaret && (X==x &&  Y==y))
{
}

	}
	public void mouseMoved(MouseEvent evt)
	{

	}


	public void mouseDragged(MouseEvent evt)
	{
		mouseDragged(evt,null);
	}
	/**
	 * g1e lets a caller choose where the selection is drawn; the one-argument form passes null,
	 * which means the screen.
	 */
	public void mouseDragged(MouseEvent evt,Graphics g1e)
	{

		if (theApplet.simuOn)	return;

		myMouseDragged(evt.getX(),evt.getY(),g1e);

	}

	/**
	 * In old mode a drag inside the equation selects the node FindCaretDrag returns for anchor and
	 * pointer; in new mode drawCaretNewSelection recomputes the span and repaints.
	 */
	public void myMouseDragged(int x, int y, Graphics g1e)
	{
		if (!theApplet.specialLogMode) Pack.setTimeOut(myPage,myMagic,myName,myCache);

		if (scrollBarX != null && scrollBarX.mouseDragged(x,y))return;
		if (scrollBarY != null && scrollBarY.mouseDragged(x,y))return;
		if (scrollBarX != null && scrollBarY != null)
		{
			if (x >= WI - MDX && y >= HI - MDY) return;
		}

		theApplet.noFollowCaret=false;
		updateScrollBar(true);

	// Requires an anchor other than 0,0, the fields' initial value.
	if (theApplet.hasFocus && receiveEvents && theApplet.isCaret  && (X!=0 ||  Y!=0))
	{
		// Moves under 2 pixels on both axes are ignored.
		if ((Math.abs(x-X)<2) && (Math.abs(y-Y)<2) )
                return;

	if (!theApplet.isNewSelection)
	{
  if (theEquationApplet.GetEquation().isPointInRect(X,Y) && theEquationApplet.GetEquation().isPointInRect(x,y))
        {
			EqAns.LogKeys.append("md(").append(X).append(",").append(Y).append(",").append(x).append(",").append(y).append(");");
                eqBase a1;
                EraseCaret();

                a1=theEquationApplet.GetEquation().FindCaretDrag(X,Y,x,y);
                // The node is taken only if its text contains none of readonly, nocaret or
                // editbox; Drag then marks it selected, refreshing the menu on the first such
                // drag.
                if (a1!=null && a1.EquationToString().indexOf("readonly")==-1 && a1.EquationToString().indexOf("nocaret")==-1 && a1.EquationToString().indexOf("editbox")==-1)
                {
                                        theApplet.theCaret=a1;
   								        if (!theApplet.Drag)
                        	{
                                                theApplet. Drag=true;

								theApplet.RedrawMenu();
                        }
                }
            	DrawCaret();
        }

		return;
	}

  // Drawing goes to the caller's graphics when given, else to the screen.
  Graphics g=(g1e!=null)?g1e:getGraphics();
  try
  {
	drawCaretNewSelection(g,X,Y,x,y,false);
	// repaint lets update draw the selection again over the full repaint.
	repaint();
  }
  catch (RuntimeException e)
  {
	// Errors are logged once in a row as ERRORb and rethrown.
	AnsEd.PD("=================================== ERRORb ======================================");
	debug("ERRORb");
	if (!EqAns.LogKeys.toString().endsWith("ERRORc;") && !EqAns.LogKeys.toString().endsWith("ERRORb;"))
	{
		EqAns.LogKeys.append("errorbmd(").append(X).append(",").append(Y).append(",").append(x).append(",").append(y).append(");");
		EqAns.LogKeys.append("ERRORb;");
	}
	throw e;
  }

	shouldErase=true;
	}
	}


	/**
	 * Removes the caret or selection from the screen: the blue selection by copying im again, the
	 * outline by drawing it in white, and the plain caret by calling the node's DrawCaret, which
	 * in normal mode happens only when isCaretOn but always while Drag is set.
	 */
	protected synchronized void EraseCaret()
        {
        	if  (!theApplet.caretVisible)return;
		// A flying applet draws into top graphics translated to the caret position and
		// untranslates afterwards.
		if (isFlyingApplet)
		{
Graphics g=getTopGraphicsTranslated(theApplet.theCaret.X,theApplet.theCaret.Y);
if (g!=null)
{
		if (theApplet.isNewSelection)
		{
			if (theApplet.newCarDrag)
				{
					if (theApplet.useBlueSelection)
					{
					g.drawImage(im,1-DX,1-DY,this);
					}
					else
					{
					g.setColor(Color.white);
					g.drawRect(xc1,yc11,xc2-xc1,yc12-yc11);
					}
					return;
				}
			else if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,g);
		}
		else
		if (!theApplet.Drag)
		{
			if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,g);
		}
		else theApplet.theCaret.DrawCaret(theApplet,g);
}
else AnsEd.PD("ERROR getTopGraphics return null...");
			unTranslatTopGraphics();
		}
		else
                if (theApplet.isNewSelection && theApplet.newCarDrag)
		{
						if (theApplet.useBlueSelection)
						{
							Graphics g=getGraphics();
							g.drawImage(im,1-DX,1-DY,this);
						}
						else
						{
							Graphics g=getGraphics();
                        	g.setColor(Color.white);
                        	g.drawRect(xc1,yc11,xc2-xc1,yc12-yc11);
                        }
		}
		else
			if (!theApplet.Drag)
			{
				if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,getGraphics());
            		}
                else theApplet.theCaret.DrawCaret(theApplet,getGraphics());
	}




	/**
	 * Counterpart of EraseCaret: the blue selection is built in im3 and copied to the screen,
	 * otherwise a red outline or the node's DrawCaret is drawn. Outside a flying applet the
	 * selection shows only with black boxes, enabled events or caret mode off.
	 */
	protected synchronized void DrawCaret()
	{
        	if  (!theApplet.caretVisible)return;
		if (isFlyingApplet)
		{
Graphics g=getTopGraphicsTranslated(theApplet.theCaret.X,theApplet.theCaret.Y);
if (g!=null)
{
		if (theApplet.isNewSelection)
		{
			if (theApplet.newCarDrag)
			{
				if (theApplet.useBlueSelection)
				{
					offscreen3.drawImage(im,1-DX,1-DY,this);
					// im3 first gets the whole normal image; a created copy of its graphics is
					// then clipped to the selection so im2 shows only there, while offscreen3
					// itself keeps no clip for later calls.
					Graphics gimage=offscreen3.create();
					if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(gimage);
					gimage.clipRect(xc1,yc11,xc2-xc1,yc12-yc11);
					gimage.drawImage(im2,0,0,this);
					g.drawImage(im3,1-DX,1-DY,this);
				}
				else
				{
					g.setColor(Color.red);
					g.drawRect(xc1,yc11,xc2-xc1,yc12-yc11);
				}
				return;
			}
			else if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,g);
		}
		else
			if (!theApplet.Drag)
			{
				if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,g);
            		}
                else theApplet.theCaret.DrawCaret(theApplet,g);
}
else AnsEd.PD("ERROR getTopGraphics return null...");
		unTranslatTopGraphics();
		}
		else
		if (theApplet.isNewSelection && theApplet.newCarDrag)
		{
  	if (theApplet.useBlackBox || receiveEvents || !theApplet.isCaret)
  	{
  	Graphics g=getGraphics();
  	if (theApplet.useBlueSelection)
  	{
  	offscreen3.drawImage(im,1-DX,1-DY,this);
Graphics gimage=offscreen3.create();
if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(gimage);
gimage.clipRect(xc1,yc11,xc2-xc1,yc12-yc11);
gimage.drawImage(im2,0,0,this);
g.drawImage(im3,1-DX,1-DY,this);
  	}
  	else
  	{
  					{
  						g.setColor(Color.red);
  						g.drawRect(xc1,yc11,xc2-xc1,yc12-yc11);
  					}
  	}
  }
}
		else
			if (!theApplet.Drag)
			{
				if (theApplet.isCaretOn)theApplet.theCaret.DrawCaret(theApplet,getGraphics());
            		}
                else theApplet.theCaret.DrawCaret(theApplet,getGraphics());
	}


	// Erases the previous selection box and draws the current one
	protected synchronized void EraseDrawCaret()
{
if  (!theApplet.caretVisible)return;
  	Graphics g=getGraphics();

  	if (theApplet.useBlackBox || receiveEvents || !theApplet.isCaret)
  {
  	// In blue mode both steps rebuild im3 from im, so the last copy shows only the current
  	// rectangle; in outline mode the old box is drawn white and the new one red.
  	if (shouldErase)
	{
		if (theApplet.useBlueSelection)
		{
			offscreen3.drawImage(im,1-DX,1-DY,this);

			Graphics gimage=offscreen3.create();
			if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(gimage);
			gimage.clipRect(bxc1,byc11,bxc2-bxc1,byc12-byc11);
			gimage.drawImage(im2,0,0,this);
			g.drawImage(im3,1-DX,1-DY,this);
		}
		else
		{
			g.setColor(Color.white);
			g.drawRect(bxc1,byc11,bxc2-bxc1,byc12-byc11);
		}
	}

	if (theApplet.useBlueSelection)
	{
		offscreen3.drawImage(im,1-DX,1-DY,this);

		Graphics gimage=offscreen3.create();
		if(theApplet!=null&&theApplet.isJavaAntiAliasing) antiAliasingGraphics(gimage);
		gimage.clipRect(xc1,yc11,xc2-xc1,yc12-yc11);
		gimage.drawImage(im2,0,0,this);
		g.drawImage(im3,1-DX,1-DY,this);
  	}
  	else
  	{
  					{
  						g.setColor(Color.red);
  						g.drawRect(xc1,yc11,xc2-xc1,yc12-yc11);
  					}
  	}
	// A selection starting at x=0 appends ERRORc, unless LogKeys already ends with ERRORc or
	// ERRORb.
	if (xc1==0)
	{
		AnsEd.PD("=================================== ERRORc ======================================");
		if (!EqAns.LogKeys.toString().endsWith("ERRORc;") && !EqAns.LogKeys.toString().endsWith("ERRORb;"))
		{
			EqAns.LogKeys.append("ERRORc;");
		}
	}

  }
}


	public void keyTyped(KeyEvent evt) { }
	public void keyReleased(KeyEvent evt) { }

	/**
	 * Keys reach the applet only with focus, enabled events and caret mode. The else pairs with
	 * the innermost if, so non-action keys pass their character.
	 */
	public void keyPressed(KeyEvent evt)
	{
		if (theApplet.simuOn)	return;

		if (theApplet.hasFocus)
			if (receiveEvents && theApplet.isCaret)
                if (evt.isActionKey())
				{
                   // Action keys pass their key code plus 10000 with the meta, control and shift
                   // states.
                   theApplet.OnEvent(evt.getKeyCode() + 10000,evt.isMetaDown(),evt.isControlDown(),evt.isShiftDown());
                }
			else theApplet.OnEvent(evt.getKeyChar());
	}

	public void enable(boolean togl)
	{
		enable(togl, true);
	}

	/**
	 * Stores whether events are accepted and repaints unless draw is false, so the gray or black
	 * border shows the new state.
	 */
	public void enable(boolean togl, boolean draw)
	{
		receiveEvents=togl;
                if (draw)
            		repaint();
	}

	/**
	 * Copies the moved bar's value into MX or MY and, if it changed, redraws without following the
	 * caret and sets noFollowCaret so later paints keep this scroll until the next press or focus
	 * change clears it.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int valueX=MX;
		int valueY=MY;
		if (e.getAdjustable()==scrollBarY) MY=scrollBarY.getValue();
		if (e.getAdjustable()==scrollBarX) MX=scrollBarX.getValue();
		if (valueX!=MX || valueY!=MY) {
			redraw_eq(false);
			theApplet.noFollowCaret=true;
		}
	}

	public void copyClipboard() {theApplet.copyClipboard();}
	public void cutClipboard() {theApplet.cutClipboard();}
	public void pasteClipboard(String path,double latex,String clipBoardType,Object clipBoardData) {theApplet.pasteClipboard( path,  latex,  clipBoardType,  clipBoardData);}



	/**
	 * Draws the dragged term on another component's graphics at the pointer minus the press
	 * offset; e.g. x=100 with deltaXDrag=30 puts it at 70.
	 */
	public void  drawDragSelection(Graphics g,int x, int y,boolean mouseOverDest,Component toolComp)
	{
		Dimension newSize=toolComp.size();

		caretDrag.CalcDrawDragEquation(theApplet,g,x,y,newSize.width,newSize.height);
		int eqW=caretDrag.getW();
		int eqH=caretDrag.getH();

		int eqX=x-deltaXDrag;
		int eqY=y-deltaYDrag;
		// The term is drawn only when it fits wholly inside the target component.
		if (eqX>0 && eqX+eqW<newSize.width && eqY>0 && eqY+eqH<newSize.height)
		{
			g.setColor(Color.black);
			caretDrag.DrawDragEquation(theApplet,g,eqX,eqY,newSize.width,newSize.height);
		}


	}

	/**
	 * Previews a drop as the pointer moves. With dropReplaceNumber each move starts from a clone
	 * of saveEqbaseDnD; without it the caret only follows the pointer over empty boxes.
	 */
	public void  mouseDragMove(MouseEvent evt)
	{
		int x=evt.getX();
		int y=evt.getY();

		if (theApplet.dropReplaceNumber) {
			if (theApplet.saveEqbaseDnD!=null) {
				eqBase eq=theApplet.saveEqbaseDnD.GetClone();

				eqBase oc=eq.FindCaretClick(x,y);
				// The dragged term is pasted in bold over an empty box, or over the node under the
				// pointer when it is a number or dropReplaceVar is set.
				if ((oc.isEmpty() || (theApplet.dropReplaceVar || oc.isNb()) && oc.isPointInRect(x,y)) && eq.AllowCaretHere(oc)) {
					EraseCaret();
					theEquationApplet.theEquation=eq;
					theApplet.theCaret=oc;

					oc.dragAll();
					theApplet.pasteClipboardAsBold=true;
					pasteDnDClipboard();
					theApplet.pasteClipboardAsBold=false;

					DrawCaret();
					theApplet.notifyRepaintListener();
					theApplet.oldCarClick=oc;
				} else if (theApplet.oldCarClick!=null && theApplet.oldCarClick!=oc) {
					EraseCaret();
					theEquationApplet.theEquation=eq;
					DrawCaret();
					theApplet.notifyRepaintListener();
					theApplet.oldCarClick=null;
				}

				// Both branches install eq, so the tutor is messaged only when neither branch ran.
				if (!eq.equals(theEquationApplet.theEquation)) {
					sendTutMessage("tutAnsedMouseDragMove");
				}
			}
		} else {
			// Outside replace mode, an empty box under the pointer takes the caret and any
			// selection is cleared.
			eqBase oc=theEquationApplet.GetEquation().FindCaretClick(x,y);
			if (oc.isEmpty() && theEquationApplet.GetEquation().AllowCaretHere(oc)) {
				EraseCaret();
				theApplet.theCaret=oc;
				if (theApplet.isNewSelection && theApplet.newCarDrag || theApplet.Drag) {
					theApplet.Drag=false;
					theApplet.newCarDrag=false;
					theApplet.RedrawMenu();
				}
				DrawCaret();
				theApplet.notifyRepaintListener();
			}
		}
	}

	/**
	 * Does nothing unless a tutAppName was configured.
	 */
	protected void sendTutMessage(String message) {
		if (sendTutMessage)
			Pack.sendMessage(myPage,myMagic,myName,myPage,myMagic,tutAppName,message,"");

	}

	/**
	 * Removes redundant bracket pairs from a serialised equation: [|[..]] loses its outer pair,
	 * and each [[..]] whose inner ] is directly before the outer one, or before a '|' and then the
	 * outer one, loses its outer pair; e.g. "[[ab]]c" becomes "[ab]c". After each change the
	 * search restarts from the first [[.
	 */
	public String simpleExpr(String expressionString)
	{
                int test=expressionString.indexOf("[|[");

		// Example: "x[|[a]]" has inner ] at 5 and outer ] at 6, so it becomes "x|[a]".
		if (test!=-1)
		{
			// [|[..]] becomes |[..]
			if (ksMakeEquation.getMatchingPar(expressionString,test)==ksMakeEquation.getMatchingPar(expressionString,test+2)+1)
			expressionString=expressionString.substring(0,test)+"|"+expressionString.substring(test+2,ksMakeEquation.getMatchingPar(expressionString,test))+
			expressionString.substring(ksMakeEquation.getMatchingPar(expressionString,test)+1);
		}

		// collapse doubled brackets [[..]] into [..]
		{
			int i1=expressionString.indexOf("[[");
			boolean changed=false;
			// The loop ends when no [[ remains after the last match position.
			while (i1!=-1 && !changed)
			{
				int i2=ksMakeEquation.getMatchingPar(expressionString,i1+0);
				int i3=ksMakeEquation.getMatchingPar(expressionString,i1+1);

				if (i2==i3+1)
				{
					expressionString=expressionString.substring(0,i1)+expressionString.substring(i1+1,i2)+expressionString.substring(i2+1);
					i1=expressionString.indexOf("[[");
				    continue;
				}
				else if (i2==i3+2 && expressionString.charAt(i3+1)=='|')
				{
					expressionString=expressionString.substring(0,i1)+expressionString.substring(i1+1,i2)+expressionString.substring(i2+1);
					i1=expressionString.indexOf("[[");
				    continue;
				}

				i1=expressionString.indexOf("[[",i1+1);
			}
		}

		return expressionString;
	}

	// markers start with '#', are 5 characters long and are expected in pairs
	private int isSharpMatch(String s1,String s2)
	{
		// Returns 0 when every marker in s1 has a partner, 1 when an unpaired one does not occur
		// in s2 after its '|', 2 when it does, and 3 when more unpaired markers remain after
		// removing it. Each '#' must have four characters after it for the substrings to exist.
		int ret=0;
		if (s1.indexOf('#')!=-1)
		{
			int i;
			do
			{
				i=s1.indexOf('#');
				if (i!=-1)
				{
					// Paired markers are removed with their partner before searching on; e.g.
					// "a#abcdb#abcd" becomes "ab".
					int i2=s1.indexOf(s1.substring(i,i+5),i+4);
					if (i2==-1)
					{
						if (s2.indexOf(s1.substring(i,i+5),s2.indexOf('|'))!=-1)
							ret=2;
						else
							ret=1;

						if (isSharpMatch(s1.substring(0,i)+s1.substring(i+5),s2)!=0)
							ret=3;

					}
					else
						s1=s1.substring(0,i)+s1.substring(i+5,i2)+s1.substring(i2+5);
				}
			}
			while (ret==0 && i!=-1);
		}
		return ret;
	}


	/**
	 * Walks car1 and car2 in step, skipping '|', and where they differ at a bracket in one string,
	 * wraps the matching stretch of the other in brackets, widened by one for a '|' only in the
	 * wrapped stretch and narrowed by two for a '|' inside the source bracket. Returns car1's
	 * length afterwards plus one, which insertBracketIntoCar2 uses as the span to wrap.
	 */
	private int carLength1(String car1,String car2)
	{
		int i1=0,i2=0;
		int i;
		while (i1<car1.length()-1 && i2<car2.length()-1)
		{
			if (car1.charAt(i1)=='|')
			{
				i1++;
				continue;
			}
			if (car2.charAt(i2)=='|')
			{
				i2++;
				continue;
			}
			if (car1.charAt(i1)!=car2.charAt(i2))
			{
				if (car1.charAt(i1)=='[')
				{
					// A '[' in car1 wraps the same number of characters in car2 from i2, adjusted
					// for '|' as described above.
					i=ksMakeEquation.getMatchingPar(car1,i1);
					if (car1.substring(i1,i).indexOf('|')==-1)
					{
						if (car2.substring(i2,i2+i-i1).indexOf('|')!=-1)
							car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1)+"]"+car2.substring(i2+i-i1);
						else
							car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1-1)+"]"+car2.substring(i2+i-i1-1);
					}
					else
						car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1-2)+"]"+car2.substring(i2+i-i1-2);
				}
				else if (car1.charAt(i1)==']')
				{
					i=ksMakeEquation.getMatchingPar(car1,i1);
					if (car1.substring(i,i1).indexOf('|')==-1)
					{
						if (car2.substring(i2,i2+i1-i).indexOf('|')!=-1)
							car2=car2.substring(0,i2-i1+i)+"["+car2.substring(i2-i1+i,i2)+"]"+car2.substring(i2);
						else
							car2=car2.substring(0,i2-i1+i-1)+"["+car2.substring(i2-i1+i-1,i2)+"]"+car2.substring(i2);
					}
					else
						car2=car2.substring(0,i2-i1+i-2)+"["+car2.substring(i2-i1+i-2,i2)+"]"+car2.substring(i2);
				}
				else if (car2.charAt(i2)=='[')
				{
					i=ksMakeEquation.getMatchingPar(car2,i2);
					if (car2.substring(i2,i).indexOf('|')==-1)
					{
						if (car1.substring(i1,i1+i-i2).indexOf('|')!=-1)
							car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2)+"]"+car1.substring(i1+i-i2);
						else
							car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2-1)+"]"+car1.substring(i1+i-i2-1);
					}
					else
						car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2-2)+"]"+car1.substring(i1+i-i2-2);
				}
				else if (car2.charAt(i2)==']')
				{
					i=ksMakeEquation.getMatchingPar(car2,i2);
					if (car2.substring(i,i2).indexOf('|')==-1)
					{
						if (car1.substring(i1,i1+i2-i).indexOf('|')!=-1)
							car1=car1.substring(0,i1-i2+i)+"["+car1.substring(i1-i2+i,i1)+"]"+car1.substring(i1);
						else
							car1=car1.substring(0,i1-i2+i-1)+"["+car1.substring(i1-i2+i-1,i1)+"]"+car1.substring(i1);
					}
					else
						car1=car1.substring(0,i1-i2+i-2)+"["+car1.substring(i1-i2+i-2,i1)+"]"+car1.substring(i1);
				}
				else
				{
					AnsEd.PD("=================================== ERRORg ======================================");
					AnsEd.PD("======== ERRORg!!!    i1=" + i1 + "   i2=" + i2 + "   car1.charAt(i1)=" + car1.charAt(i1) + "   car2.charAt(i2)=" + car2.charAt(i2));
					AnsEd.PD("======== car1=" + car1);
					AnsEd.PD("======== car2=" + car2);
					
					{
						if (!EqAns.LogKeys.toString().endsWith("ERRORh;") && !EqAns.LogKeys.toString().endsWith("ERROR8;") && !EqAns.LogKeys.toString().endsWith("ERRORg;"))
							EqAns.LogKeys.append("ERRORg;");
					}
					i1++;
					i2++;
				}
			}
			else
			{
				i1++;
				i2++;
			}
		}
		// The walk stops one character before the end of the shorter string.
		return car1.length()+1;
	}

	/**
	 * Same walk as carLength1 but returns car2's length plus one, the span insertBracketIntoCar1
	 * wraps.
	 */
	private int carLength2(String car1,String car2)
	{
		int i1=0,i2=0;
		int i;
		while (i1<car1.length()-1 && i2<car2.length()-1)
		{
			if (car1.charAt(i1)=='|')
			{
				i1++;
				continue;
			}
			if (car2.charAt(i2)=='|')
			{
				i2++;
				continue;
			}
			if (car1.charAt(i1)!=car2.charAt(i2))
			{
				if (car1.charAt(i1)=='[')
				{
					i=ksMakeEquation.getMatchingPar(car1,i1);
					if (car1.substring(i1,i).indexOf('|')==-1)
					{
						if (car2.substring(i2,i2+i-i1).indexOf('|')!=-1)
							car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1)+"]"+car2.substring(i2+i-i1);
						else
							car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1-1)+"]"+car2.substring(i2+i-i1-1);
					}
					else
						car2=car2.substring(0,i2)+"["+car2.substring(i2,i2+i-i1-2)+"]"+car2.substring(i2+i-i1-2);
				}
				else if (car1.charAt(i1)==']')
				{
					i=ksMakeEquation.getMatchingPar(car1,i1);
					if (car1.substring(i,i1).indexOf('|')==-1)
					{
						if (car2.substring(i2,i2+i1-i).indexOf('|')!=-1)
							car2=car2.substring(0,i2-i1+i)+"["+car2.substring(i2-i1+i,i2)+"]"+car2.substring(i2);
						else
							car2=car2.substring(0,i2-i1+i-1)+"["+car2.substring(i2-i1+i-1,i2)+"]"+car2.substring(i2);
					}
					else
						car2=car2.substring(0,i2-i1+i-2)+"["+car2.substring(i2-i1+i-2,i2)+"]"+car2.substring(i2);
				}
				else if (car2.charAt(i2)=='[')
				{
					i=ksMakeEquation.getMatchingPar(car2,i2);
					if (car2.substring(i2,i).indexOf('|')==-1)
					{
						if (car1.substring(i1,i1+i-i2).indexOf('|')!=-1)
							car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2)+"]"+car1.substring(i1+i-i2);
						else
							car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2-1)+"]"+car1.substring(i1+i-i2-1);
					}
					else
						car1=car1.substring(0,i1)+"["+car1.substring(i1,i1+i-i2-2)+"]"+car1.substring(i1+i-i2-2);
				}
				else if (car2.charAt(i2)==']')
				{
					i=ksMakeEquation.getMatchingPar(car2,i2);
					if (car2.substring(i,i2).indexOf('|')==-1)
					{
						if (car1.substring(i1,i1+i2-i).indexOf('|')!=-1)
							car1=car1.substring(0,i1-i2+i)+"["+car1.substring(i1-i2+i,i1)+"]"+car1.substring(i1);
						else
							car1=car1.substring(0,i1-i2+i-1)+"["+car1.substring(i1-i2+i-1,i1)+"]"+car1.substring(i1);
					}
					else
						car1=car1.substring(0,i1-i2+i-2)+"["+car1.substring(i1-i2+i-2,i1)+"]"+car1.substring(i1);
				}
				else
				{
					AnsEd.PD("=================================== ERRORh ======================================");
					AnsEd.PD("======== ERRORh!!!    i1=" + i1 + "   i2=" + i2 + "   car1.charAt(i1)=" + car1.charAt(i1) + "   car2.charAt(i2)=" + car2.charAt(i2));
					AnsEd.PD("======== car1=" + car1);
					AnsEd.PD("======== car2=" + car2);
					
					{
						if (!EqAns.LogKeys.toString().endsWith("ERRORh;") && !EqAns.LogKeys.toString().endsWith("ERROR8;") && !EqAns.LogKeys.toString().endsWith("ERRORg;"))
							EqAns.LogKeys.append("ERRORh;");
					}
					i1++;
					i2++;
				}
			}
			else
			{
				i1++;
				i2++;
			}
		}
		return car2.length()+1;
	}

	/**
	 * Wraps part of car1 from i1 in brackets to mirror the bracket car2 has at i2; the length is
	 * carLength2 of the matching slices, less one when car1's slice has no '|', and less two when
	 * car2's bracket contains one.
	 */
	private String insertBracketIntoCar1(String car1,String car2,int i1,int i2)
	{
			String tmp;
			int i=ksMakeEquation.getMatchingPar(car2,i2);
			if (car2.substring(i2,i).indexOf('|')==-1)
			{
				if (car1.substring(i1,i1+i-i2).indexOf('|')!=-1)
					tmp=car1.substring(0,i1)+"["+car1.substring(i1,i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i)))+"]"+car1.substring(i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i)));
				else
					tmp=car1.substring(0,i1)+"["+car1.substring(i1,i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i))-1)+"]"+car1.substring(i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i))-1);
			}
			else
				tmp=car1.substring(0,i1)+"["+car1.substring(i1,i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i))-2)+"]"+car1.substring(i1+carLength2(car1.substring(i1,i1+i-i2),car2.substring(i2+1,i))-2);
		return tmp;
	}

	private String insertBracketIntoCar2(String car1,String car2,int i1,int i2)
	{
			String tmp;
			int i=ksMakeEquation.getMatchingPar(car1,i1);
			if (car1.substring(i1,i).indexOf('|')==-1)
			{
				if (car2.substring(i2,i2+i-i1).indexOf('|')!=-1)
					tmp=car2.substring(0,i2)+"["+car2.substring(i2,i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1)))+"]"+car2.substring(i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1)));
				else
					tmp=car2.substring(0,i2)+"["+car2.substring(i2,i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1))-1)+"]"+car2.substring(i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1))-1);
			}
			else
				tmp=car2.substring(0,i2)+"["+car2.substring(i2,i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1))-2)+"]"+car2.substring(i2+carLength1(car1.substring(i1+1,i),car2.substring(i2,i2+i-i1))-2);
		return tmp;
	}

	/**
	 * Makes car1 and car2 differ only in the place of '|': both are simplified, then walked
	 * together, and where one has a '[' the other lacks, a matching pair is added to the other.
	 * carselect is then the text between the two markers, with car1 holding the earlier end.
	 */
	private void synchronizeCars()
	{

		car1=simpleExpr(car1);
		car2=simpleExpr(car2);
		int i1=0,i2=0;
		// A mismatch at anything but '[' is logged as ERROR8 and both positions step on.
		while (i1<car1.length()-1 && i2<car2.length()-1)
		{
			if (car1.charAt(i1)=='|')
			{
				i1++;
				continue;
			}
			if (car2.charAt(i2)=='|')
			{
				i2++;
				continue;
			}
			if (car1.charAt(i1)!=car2.charAt(i2))
			{
				if (car1.charAt(i1)=='[')
					car2=insertBracketIntoCar2(car1,car2,i1,i2);
				else if (car2.charAt(i2)=='[')
					car1=insertBracketIntoCar1(car1,car2,i1,i2);
				else
				{
					AnsEd.PD("=================================== ERROR8 ======================================");
					AnsEd.PD("======== ERROR8!!!    i1=" + i1 + "   i2=" + i2 + "   car1.charAt(i1)=" + car1.charAt(i1) + "   car2.charAt(i2)=" + car2.charAt(i2));
					AnsEd.PD("======== car1=" + car1);
					AnsEd.PD("======== car2=" + car2);
					
					{
						if (!EqAns.LogKeys.toString().endsWith("ERROR8;") && !EqAns.LogKeys.toString().endsWith("ERRORh;") && !EqAns.LogKeys.toString().endsWith("ERRORg;"))
							EqAns.LogKeys.append("ERROR8;");
					}
					i1++;
					i2++;
				}
			}
			else
			{
				i1++;
				i2++;
			}
		}
		// Example: for "abcd", car1="a|bcd" and car2="abc|d" give idx1=1, idx2=3 and
		// carselect=car1.substring(2,4)="bc".
		idx1=car1.indexOf('|');
		idx2=car2.indexOf('|');
		// Equal positions take the swap branch and give an empty carselect.
		if (idx1<idx2)
		{
			switchcar=false;
			carselect=car1.substring(idx1+1,idx2+1);
		}
		else
		{
			switchcar=true;
			carselect=car2.substring(idx2+1,idx1+1);
			String car=car1;
			car1=car2;
			car2=car;
			eqBase eqcar=eqcar1;
			eqcar1=eqcar2;
			eqcar2=eqcar;
			int xci=xc1;
			xc1=xc2;
			xc2=xci;
		}
	}

	/**
	 * Counts non-overlapping matches, since each search resumes after the previous one:
	 * countWord("aaaa","aa") is 2, and an empty substr gives 0.
	 */
	private int countWord(String exp,String substr)
	{
		int pos=0;
		int count=0;
		int length=substr.length();
		if (length>0)
		{
			pos=exp.indexOf(substr);
			while (pos!=-1)
			{
				count++;
				pos=exp.indexOf(substr,pos+length);
			}
		}
		return count;
	}

	/**
	 * Maps a point to a caret node by the same rules as a press: inside the equation, or when
	 * isLI1, the clicked place; right of it the right end; left of the margin the left end;
	 * otherwise the baseline at that x.
	 */
	private eqBase findCar(int x,int y, boolean inc)
	{
		eqBase eqcar;
		if (theEquationApplet.GetEquation().isPointInRect(x,y) || theEquationApplet.GetEquation().isLI1())
		{
			eqcar=theEquationApplet.GetEquation().FindCaretClick(x,y);
		}
		else if (x>=(MARGINX+WE))
		{
			eqcar=theEquationApplet.GetEquation().GetRightEndPar();
		}
		else if (x<=MARGINX)
		{
			eqcar=theEquationApplet.GetEquation().GetLeftEndPar();
		}
		else
			eqcar=theEquationApplet.GetEquation().FindCaretClick(x,theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().BL);
		return eqcar;
	}

/**
 * Recomputes the new-style selection between anchor X,Y and pointer x,y: finds both end nodes,
 * serialises the equation with '|' at each, measures their screen bounds, widens the span for
 * wrapped lists, combined exponent and index, or different matrix cells, aligns the strings, then
 * grows the span until its '#' markers pair before storing and drawing it. recur marks the nested
 * call after such growth, which skips the first erase and further growth.
 */
private void drawCaretNewSelection(Graphics g1e,int X,int Y,int x,int y,boolean recur)
{
	if (!recur)
	{
		// Outside a flying applet an existing selection stays on screen as bxc1..byc12 for
		// EraseDrawCaret to clear; otherwise it is erased now.
		if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
		{
			bxc1=xc1;
			byc11=yc11;
			bxc2=xc2;
			byc12=yc12;
		}
		else
			EraseCaret();
	}

	isDragging=true;

// Measuring an end by drawing the caret changes caretX and caretY, so they are saved here and
// restored after each measurement.
int caretX0 = caretX;
int caretY0 = caretY;
	// reset the current selection
		boolean newcardrag=theApplet.newCarDrag;
		theApplet.newCarDrag=false;
		// Bounds start off-canvas at -10 until the ends are measured.
		xc1=-10;yc11=-10;xc2=-10;yc12=-10;
		eqBase savCar=theApplet.theCaret;

		eqcar1=findCar(X,Y,true);
		// With restricting edit boxes the start must lie in one; the end is checked against the
		// start further down.
		if (theEquationApplet.GetEquation().HasEditBox() && !theEquationApplet.GetEquation().HasJumpBox() && !theEquationApplet.GetEquation().CaretInEditBox(eqcar1)) eqcar1=null;
		// A missing end cancels the drag and redraws the previous selection or caret.
		if (eqcar1==null)
		{
			if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
			EraseDrawCaret();
			else
			DrawCaret();
			isDragging=false;
			return;
		}
		theApplet.theCaret=eqcar1;

		// AnsEd.rnd gets the same seed before every serialisation here, so any use of it inside
		// EquationToStringInsert repeats identically for each end.
		AnsEd.rnd.setSeed(123);
                car1=theEquationApplet.GetEquation().EquationToStringInsert("|");
	theApplet.newCarDrag=true;
	// The equation's DrawCaret runs with newCarDrag on, and the node's XCd, YCd1 and YCd2 are then
	// read as the left edge and vertical extent of the selection.
	theEquationApplet.GetEquation().DrawCaret(theApplet,g1e);
	theApplet.newCarDrag=false;
	xc1=eqcar1.XCd;
	yc11=eqcar1.YCd1;
	yc12=eqcar1.YCd2;

	//retrieve saved position
	caretX=caretX0;
	caretY=caretY0;

		eqcar2=findCar(x,y,false);
		// The end must share an edit box with the start.
		if (theEquationApplet.GetEquation().HasEditBox() && !theEquationApplet.GetEquation().HasJumpBox() && !theEquationApplet.GetEquation().CaretInEditBox(eqcar2,eqcar1)) eqcar2=null;
		if (eqcar2==null)
		{
			if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
			EraseDrawCaret();
			else
			DrawCaret();
			isDragging=false;
			return;
		}
		theApplet.theCaret=eqcar2;

		AnsEd.rnd.setSeed(123);
                car2=theEquationApplet.GetEquation().EquationToStringInsert("|");
	theApplet.newCarDrag=true;
	theEquationApplet.GetEquation().DrawCaret(theApplet,g1e);
	xc2=eqcar2.XCd;

	//retrieve saved position
	caretX=caretX0;
	caretY=caretY0;

	// When the Pack.removeFix check allows it, a drag between different nodes of a wrapped list
	// selects the whole equation from its left end to its right end.
	if (!Pack.removeFix("fix0094") && theApplet.wrapList && theEquationApplet.GetEquation().isLI2() && eqcar1!=eqcar2)
	{
		theApplet.newCarDrag=false;
		eqcar1=theEquationApplet.GetEquation().GetLeftEndPar();
		theApplet.theCaret=eqcar1;

		AnsEd.rnd.setSeed(123);
                car1=theEquationApplet.GetEquation().EquationToStringInsert("|");

		eqcar2=theEquationApplet.GetEquation().GetRightEndPar();
		theApplet.theCaret=eqcar2;

		AnsEd.rnd.setSeed(123);
                car2=theEquationApplet.GetEquation().EquationToStringInsert("|");

		xc1=theEquationApplet.GetEquation().X;
		yc11=theEquationApplet.GetEquation().Y;
		yc12=theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().H;
		xc2=theEquationApplet.GetEquation().X+theEquationApplet.GetEquation().W;
	}

	// exponent and index combined
	if (theApplet.isExpSubCombine && eqcar1!=null && eqcar2!=null && eqcar1!=eqcar2 && theEquationApplet!=null && theEquationApplet.GetEquation()!=null)
	{
		// With exponent and index combined, a drag over a node whose text contains index; selects
		// that whole node: car1 and car2 get '|' just before and just after its text inside the
		// full equation text.
		eqBase a1=theEquationApplet.GetEquation().FindCaretDrag(X,Y,x,y);
		if (a1!=null)
		{
			String expA1=a1.EquationToString();
			if (expA1.indexOf("index;")!=-1)
			{
				theApplet.newCarDrag=false;
				eqcar1=a1.GetLeftEndPar();
				theApplet.theCaret=eqcar1;

				AnsEd.rnd.setSeed(123);
				car1=a1.EquationToStringInsert("|");

				String s=theEquationApplet.GetEquation().EquationToString();
				// If the node's text is not found in the full text, car1 may fall back to the
				// equation with '|' at the current caret, depending on Pack.removeFix.
				if (s.indexOf(expA1)!=-1)car1=s.substring(0,s.indexOf(expA1))+"|"+s.substring(s.indexOf(expA1));
				else if (!Pack.removeFix("fix0467")) car1=theEquationApplet.GetEquation().EquationToStringInsert("|");

				eqcar2=a1.GetRightEndPar();
				theApplet.theCaret=eqcar2;

				AnsEd.rnd.setSeed(123);
				car2=a1.EquationToStringInsert("|");

				if (s.indexOf(expA1)!=-1 && (Pack.removeFix("fix0467") || car2.indexOf("readonly")==-1))
					car2=s.substring(0,s.indexOf(expA1)+expA1.length())+"|"+s.substring(s.indexOf(expA1)+expA1.length());
				else if (!Pack.removeFix("fix0467") && car2.indexOf("readonly")==-1)
					car2=theEquationApplet.GetEquation().EquationToStringInsert("|");

				xc1=a1.X;
				yc11=a1.Y;
				yc12=a1.Y+a1.H;
				xc2=a1.X+a1.W;
				if (!Pack.removeFix("fix0467"))
				{
					xc2=eqcar2.XCd;
				}
			}
		}
	}

	// In chemistry mode the selection is abandoned when the two ends sit in a different number of
	// chem blocks. The previous caret is restored and redrawn.
	if (!Pack.removeFix("fix0300") && theApplet.isChemistry && countWord(car1,"\\chem;")!=countWord(car2,"\\chem;"))
	{
		theApplet.theCaret=savCar;
		if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
		EraseDrawCaret();
		else
		DrawCaret();
		isDragging=false;
		theApplet.newCarDrag=false;
		return;
	}
	else
	{

	// The caret is restored before aligning; from here the selection is carried by car1, car2 and
	// the xc/yc bounds, not by theCaret.
	theApplet.theCaret=savCar;

	synchronizeCars();



	// A selection containing readonly text is refused and the previous one is drawn again.
	if (!Pack.removeFix("fix0081") && carselect.indexOf("readonly")!=-1)
	{
		if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
		EraseDrawCaret();
		else
		DrawCaret();
		isDragging=false;
		theApplet.newCarDrag=false;
		return;
	}

	// selection between matrixes
	if (!Pack.removeFix("fix0122") && theEquationApplet.GetEquation().isInDifferentMatrixCell(eqcar1,eqcar2))
	{
		// Ends in different matrix cells select the matrix getCommonMatrix returns, from its left
		// end to its right end, with the whole equation's box as bounds; without a common matrix
		// the drag is refused.
		eqBase e=theEquationApplet.GetEquation().getCommonMatrix(eqcar1,eqcar2);
		if (e==null)
		{
			if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
				EraseDrawCaret();
			else
				DrawCaret();
			isDragging=false;
			theApplet.newCarDrag=false;
			return;
		}
		else
		{
			theApplet.newCarDrag=false;
			eqcar1=e.GetLeftEndPar();
			theApplet.theCaret=eqcar1;

			AnsEd.rnd.setSeed(123);
			car1=theEquationApplet.GetEquation().EquationToStringInsert("|");
			eqcar2=e.GetRightEndPar();
			theApplet.theCaret=eqcar2;

			AnsEd.rnd.setSeed(123);
			car2=theEquationApplet.GetEquation().EquationToStringInsert("|");
			xc1=theEquationApplet.GetEquation().X;
			yc11=theEquationApplet.GetEquation().Y;
			yc12=theEquationApplet.GetEquation().Y+theEquationApplet.GetEquation().H;
			xc2=theEquationApplet.GetEquation().X+theEquationApplet.GetEquation().W;
		}
	}

		// 0 means every '#' marker in the selection has its partner, so the span is taken as it
		// is.
		int compNum=isSharpMatch(carselect,car2);

                if (compNum==0)
            	{
            		theApplet.newCaretSelection=carselect;
					theApplet.car1=car1;
					theApplet.car2=car2;
            	}
            	else if (!recur)
            	{
                		// Case 1: the start moves left with GoLeftPar one node at a time,
                		// re-aligning each time, until the markers pair or 20 steps pass; the
                		// start is then measured again and the method recurses once with the new
                		// bounds.
                		if (compNum==1)
                		{
                			int cc=0;
                			if (switchcar)
                			{
                  				// switchcar picks whichever press point ended up as the start.
                  				theApplet.theCaret=findCar(x,y,true);
                			}
                			else
                			{
                  				theApplet.theCaret=findCar(X,Y,true);
                			}
							theApplet.newCarDrag=false;
                			do
                			{
                    			cc++;
                    			theApplet.theCaret=theEquationApplet.GetEquation().GoLeftPar(theApplet.theCaret);

								eqcar1=theApplet.theCaret;
								AnsEd.rnd.setSeed(123);
								car1=theEquationApplet.GetEquation().EquationToStringInsert("|");
								synchronizeCars();
								idx1=car1.indexOf('|');
								idx2=car2.indexOf('|');
								if (idx1<idx2)
								{
									switchcar=false;
									carselect=car1.substring(idx1+1,idx2+1);
								}
								else
								{
									switchcar=true;
									carselect=car2.substring(idx2+1,idx1+1);
									String car=car1;
									car1=car2;
									car2=car;
									eqBase eqcar=eqcar1;
									eqcar1=eqcar2;
									eqcar2=eqcar;
									int xci=xc1;
									xc1=xc2;
									xc2=xci;
								}
								compNum=isSharpMatch(carselect,car2);
                			}
							while (compNum!=0 && cc<20);

						theApplet.newCarDrag=true;
	theEquationApplet.GetEquation().DrawCaret(theApplet,g1e);
	xc1=eqcar1.XCd;
	yc11=eqcar1.YCd1;
	yc12=eqcar1.YCd2;

	//retrieve saved position
	caretX=caretX0;
	caretY=caretY0;


                			// The measured bounds become the anchor and pointer of the nested
                			// call.
                			drawCaretNewSelection(g1e,xc1,yc11,xc2,yc12,true);
                			isDragging=false;
                			return;
			        }
                		else if (compNum==2)
                		{
                			// Case 2: the end moves right with GoRightPar instead, under the same
                			// 20-step limit, and is measured again before the nested call.
                			int cc=0;
                			if (switchcar)
                			{
                  				theApplet.theCaret=findCar(X,Y,false);
                			}
                			else
                			{
                  				theApplet.theCaret=findCar(x,y,false);
                			}
							theApplet.newCarDrag=false;
                			do
                			{
                    			cc++;
								theApplet.theCaret=theEquationApplet.GetEquation().GoRightPar(theApplet.theCaret);

								eqcar2=theApplet.theCaret;
								AnsEd.rnd.setSeed(123);
								car2=theEquationApplet.GetEquation().EquationToStringInsert("|");

								synchronizeCars();
								idx1=car1.indexOf('|');
								idx2=car2.indexOf('|');
								if (idx1<idx2)
								{
									switchcar=false;
									carselect=car1.substring(idx1+1,idx2+1);
								}
								else
								{
									switchcar=true;
									carselect=car2.substring(idx2+1,idx1+1);
									String car=car1;
									car1=car2;
									car2=car;
									eqBase eqcar=eqcar1;
									eqcar1=eqcar2;
									eqcar2=eqcar;
									int xci=xc1;
									xc1=xc2;
									xc2=xci;
								}
								compNum=isSharpMatch(carselect,car2);
                			}
							while (compNum!=0 && cc<20);

						theApplet.newCarDrag=true;

	theEquationApplet.GetEquation().DrawCaret(theApplet,g1e);
	xc2=eqcar2.XCd;

	//retrieve saved position
	caretX=caretX0;
	caretY=caretY0;


                			drawCaretNewSelection(g1e,xc1,yc11,xc2,yc12,true);
                			isDragging=false;
							return;
                		}
                		else
                		{
                			// Case 3: the selection restarts from the node FindCaretDrag returns,
                			// spanning its full width along its baseline.
                			eqBase commonEqBase=theEquationApplet.GetEquation().FindCaretDrag(X,Y,x,y);
							drawCaretNewSelection(g1e,commonEqBase.X,commonEqBase.Y+commonEqBase.BL,commonEqBase.X+commonEqBase.W,commonEqBase.Y+commonEqBase.BL,true);
                			isDragging=false;
							return;
                		}
                }

                	// Reached when the markers pair, or in the nested call even if they still do
                	// not; the span is stored on the applet and its height taken from the node
                	// getCommonEq returns for both ends.
                	theApplet.newCaretSelection=carselect;
					theApplet.car1=car1;
					theApplet.car2=car2;
                	eqBase commonEq=theEquationApplet.GetEquation().getCommonEq(eqcar1,eqcar2);
                	yc11=commonEq.Y;
                	yc12=commonEq.Y+commonEq.H;
                	theApplet.newCarDrag=true;
                	// The menu is refreshed only when no selection existed before this drag began.
                	if (!newcardrag) theApplet.RedrawMenu();
	}

		// Draws the result, clearing the old box first when one was kept on screen.
		if (!isFlyingApplet && theApplet.isNewSelection && theApplet.newCarDrag)
		EraseDrawCaret();
		else
		DrawCaret();
		isDragging=false;
}

}
