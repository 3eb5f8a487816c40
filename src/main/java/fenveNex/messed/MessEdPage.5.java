package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.jdk.TabListener;
import fenveNex.media.MediaDebug;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.toolbar.Menubar;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class MessEdPage extends PanelApplet implements Messages, KeyListener, MouseListener, MouseMotionListener,
		FocusListener, AdjustmentListener, RepaintListener, TabListener,
		MediaPopupContainer, MediaDnD, MouseWheelListener

{

	////////////
	//////////// constantes, public fields
	////////////

	//-- DEBUGGING --
	static public boolean debugPrint = false;
	public MediaDebug _d;
	/**
	 * Number of element slots; chain indices must stay below it.
	 */
	private int _MAX = 256; // default max allocated size


	//-- layout of the element and line arrays
	private static int _NB_ARGS;    // arguments number per element
	private static int _Y;          //             posY
	private static int _NEXT;       //             index of the next element
	private static int _BR_NB_ARGS; // arguments number per line
	private static int _BR_Y;
	private static int _BR_H;

	private Object[] _objects; // the objects to display, coupled with ...
	private int[] _args;        // the arguments with a linked chain
	private int _first;         // the head of the chain

	//-- when breaking lines -> these are the lines
	private int[] _breaklines;
	private int _nb_lines;
	private int _cursor_current;

	//-- mouse-input sensitive
	private boolean _selection_mode = false;
	private boolean sleep = false;

	private Vector objectsNoScrollMouse = null;

	private int top_margin = 5;
	private int height = -1;
	private int width = -1;

	///-///////////
	///- actual offsets value used when scrolling
	private int YOffset;

	private int XOffset; // the offset from the X origin used too

	//-- single file-object selection mode
	private boolean one_o_selected = false;

	private Menubar menubar;

	///--


	//----------------------
	//-- print mode boolean
	//----------------------
	private boolean printingMode = false;

	//------------------------------------------------------
	//-- the data to restore before re-switching onto the edit mode
	//------------------------------------------------------
	private String dataBeforePrinting;
	private Image imageWhilePrinting;
	private Graphics graphicWhilePrinting;

	private String extraPrintingData;

	//--=======================================--
	//--  - printingIdxTime for the actual page index
	//--  - printingMaxTime for the total
	//--=======================================--
	private int printingIdxTime; // working member
	private int printingMaxTime;
	/**
	 * Set during validate in print mode; 0 means not computed yet.
	 */
	private int nbPagesToPrint; // 0 = not computed yet

	//--=======================================--
	//-- for each page the first line displayed
	//--=======================================--
	private int[] printingPageLineIdx; // working member

	//-- the first and last line of the page being printed
	private int printingFirstLine;
	private int printingLastLine;



	private boolean requestScroll()
	{
		// Scrolling is refused only when one object is selected and its media family is listed in
		// objectsNoScrollMouse.
		if ((objectsNoScrollMouse == null) || !one_o_selected) return (true);
		Object object = _objects[_cursor_current];
		if (object == null) return (true);
		if (!(object instanceof PanelApplet)) return (true);

		String familly = ((PanelApplet) (object)).getMediaFamily();
		if (familly == null) return (true);
		for (int idx = 0; idx < objectsNoScrollMouse.size(); idx++)
		{
			Object familly_ = objectsNoScrollMouse.elementAt(idx);
			if (familly_.equals(familly))
			{
				return (false);
			}
		}
		return (true);
	}


	///////////
	/////////// PRINTING
	///////////

	public void initPrint()
	{
		// A second call while printing would overwrite the saved text and image.
		if (printingMode) return;


		//-- store the initial data
		dataBeforePrinting = getText();
		printingMaxTime = 0;
		printingIdxTime = 0;


		// The current view is drawn into an off-screen image before printingMode is set, so it can
		// stand in for the page while printing.
		imageWhilePrinting = createImage(width,height);
		graphicWhilePrinting = imageWhilePrinting.getGraphics();

		// sleep and the disabled menubar keep edits out until endPrint restores them.
		sleep = true;
		if (menubar!=null) menubar.enable(false);
		drawMessEd (graphicWhilePrinting);
		//--

		printingMode = true;
		cleanPopupCartoon();
		_selection_mode = false;
		resetSelection();
		//--

		repaint();
		waitForRepaint();
		//--


		initDefaultFontAndColor();
		//--

		setTextAt(extraPrintingData,_first,0);


		XOffset = 0;
		YOffset = 0;
	}

	//-------------------
	public int nbPageToPrint (Graphics graphics, int wgraphic, int hgraphic)
	{
		// The count is cached until endPrint resets it to 0, so later calls ignore the new
		// graphics size.
		if (nbPagesToPrint!=0) return (nbPagesToPrint);


		//--------
		if (debugPrint) _d.setLevel(5);
		//--------

		validate(graphics,wgraphic,hgraphic); // obtain the parameters


		printingMaxTime = nbPagesToPrint;



		//-- debug
		_d.debug("nbPageToPrint() : wxh = "+wgraphic+"x"+hgraphic+" -> "+nbPagesToPrint);
		if (debugPrint) displaySimpleDataStructureConsole();
		//--

		return (nbPagesToPrint);
	}
	//-------------------

	public void printPage (Graphics graphics, int wgraphic, int hgraphic, int pageindex)
	{
		// Pages are counted on first use, so printPage works even if nbPageToPrint was not called.
		if (nbPagesToPrint==0) nbPageToPrint(graphics,wgraphic,hgraphic);
		printingIdxTime = pageindex+1;


		repaint(); //--
		waitForRepaint();


		// The repaint above runs even for an index outside the page table; only the page shift and
		// paint are skipped.
		if ((pageindex<0) || (pageindex >= printingPageLineIdx.length)) return;

		//-- debug
		 _d.debug("printPage() : wxh = "+wgraphic+"x"+hgraphic+", pageNb = "+pageindex);
		//--

		//-- set the offsets for the working page
		YOffset = _breaklines[_BR_NB_ARGS*printingPageLineIdx[pageindex]+_BR_Y]-_breaklines[_BR_NB_ARGS*printingPageLineIdx[pageindex]+_BR_H]-top_margin;
		printingFirstLine = printingPageLineIdx[pageindex];
		if (pageindex < printingPageLineIdx.length-1)
		{
			// A page ends on the line just before the first line of the next page.
			printingLastLine = printingPageLineIdx[pageindex+1]-1;
		}
		else
		{
			// -1 marks the last page, which runs to the end of the text.
			printingLastLine = -1;

		}

		//-- shift elements and lines up to the working page
		int idx;
		// Shift every element up by YOffset so that the first line of this page lands at the top
		// margin; the loop walks the chain from _first until the next index falls outside
		// 0.._MAX-1.
		for (idx=_first;((idx>=0)&&(idx<_MAX));idx=_args[idx*_NB_ARGS+_NEXT])
		{
			_args[idx*_NB_ARGS+_Y] -= YOffset;
		}
		for (idx=0;idx<_nb_lines;idx++)
		{
			_breaklines[_BR_NB_ARGS*idx+_BR_Y] -= YOffset;
		}


		//-- debug
		_d.debug("printPage() : wxh = "+wgraphic+"x"+hgraphic+
				  ", from line "+printingFirstLine+
				   ", to line "+printingLastLine + " (Yoff = "+YOffset+")");
		//----

		paint (graphics,wgraphic,hgraphic);
		//-- <--


		//---- reset the updated coordinate
		for (idx=_first;((idx>=0)&&(idx<_MAX));idx=_args[idx*_NB_ARGS+_NEXT])
		{
			// Undo the shift with the same YOffset, so the stored coordinates match the edit
			// layout again; painting in between must not change YOffset or the chain.
			_args[idx*_NB_ARGS+_Y] += YOffset;
		}
		for (idx=0;idx<_nb_lines;idx++)
		{
			_breaklines[_BR_NB_ARGS*idx+_BR_Y] += YOffset;
		}

	}


	//-------------------
	public void endPrint ()
	{

		if (debugPrint) _d.setLevel(0);

		// -1 signals the end of printing to the repaint that follows.
		printingIdxTime = -1;
		repaint(); //--
		waitForRepaint();

		// Arrays are cleared before being rebuilt, then the text saved in initPrint is restored.
		resetAll(); // -- clear all before *initArrays* -- //
		initArrays();

		initDefaultFontAndColor();
		setTextAndValidate(dataBeforePrinting);
		updateCurrentFont();

		XOffset = 0;
		YOffset = 0;
		// Dropping the saved data here lets a later initPrint start from the current text.
		dataBeforePrinting = null;
		imageWhilePrinting = null;
		graphicWhilePrinting = null;
		printingMode = false;
		printingIdxTime = 0;
		nbPagesToPrint = 0;

		sleep = false;
		if (menubar!=null) menubar.enable(true);
		repaint();

	}

}
