/*
 * Evaluates a stored arithmetic expression whose function calls such as SUM(label) are filled with
 * values gathered under a label by a shared data listener, then shows the formatted result as a
 * small text box. initData reads the settings, registers this object as the reader of one listener
 * and as a writer to an optional list of others. When new data arrives, computeResult rewrites
 * each function call into a number, evaluates the whole expression and formats it; the result is
 * then pushed to the writer listeners. When there are no writer listeners, the work is deferred
 * through doComputation until validate or getAnswer runs. The same result string drives painting,
 * the drag-and-drop clipboard, the popup menu and the assessment answer.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Display object whose text is always the last formatted result; the expression itself is kept in
 * recall and only the result is drawn.
 */
public class MediaDataCalculator extends PanelApplet implements MediaObjectInterface, MediaDataListenerReader, Messages, MediaActionable, MediaPopupContainer, MediaDnD {


	/**
	 * Each name is searched in the expression as NAME(label); computeFunction maps every name
	 * listed here to a method, with AVERAGE sharing MEAN.
	 */
	protected static String[] FUNCTION_NAME = {"SUM_SQ", "SUM", "MULT", "MIN", "MAX", "COUNT", "MEAN", "AVERAGE", "VAR", "DEV", "ABS"};
	protected PanelApplet myApplet;
	/**
	 * Expression evaluated by computeResult; commas are removed after reading, and setAnswer can
	 * replace it.
	 */
	protected String recall = "";
	protected Color fgColor = Color.black, bgColor = Color.white, whiteColor = Color.white, fgSleepColor = Color.gray, bgSleepColor = Color.white;
	protected String fontFace = Pack.defaultFont;
	protected int fontSize = 12;
	protected int marginx = 2, marginy = 2;
	protected boolean commaThousand = false;
	protected boolean decimalNotation = false;
	protected boolean displayZero = false;
	protected int NB_DIGITS = 2;
	protected boolean displayDollar = false;
	/**
	 * Any result starting with this prefix is treated as an error: drawn in ERROR_COLOR, never
	 * sent to listeners and never given a dollar sign. The default error texts all start with it.
	 */
	protected String ERROR_BEGIN = "#";
	protected String ERROR_SYNTAX = "#SYNTAX!";
	protected String ERROR_DIV_0 = "#DIV/0!";
	protected String ERROR_OVERFLOW = "#BIG!";
	protected Color ERROR_COLOR = Color.gray;
	protected boolean noSetAnswer = true;
	protected boolean returnResult = true;
	protected int myWidth = 2, myHeight = 2, myAscent = 2, myDescent = 2;
	/**
	 * modified marks the buffered image as stale; doComputation marks a computation deferred until
	 * validate or getAnswer; dollarOn is the dollar state set by the addDollar and delDollar
	 * actions.
	 */
	protected boolean initDone = false, modified = false, sleep = false, dollarOn = false, doComputation = false;
	protected MediaDataListener listening;
	protected double d_result;
	protected String result = "";
	protected Font font;
	protected FontMetrics fmt;
	/**
	 * Start at -1 so the first buffered draw always creates the off-screen image.
	 */
	protected int old_W = -1, old_H = -1;
	protected Graphics offG;
	protected Image offI;
	/**
	 * Parallel vectors: the label at index i in myLabels is the one sent to the listener at index
	 * i in dataListener.
	 */
	protected Vector dataListener;
	protected Vector myLabels;
	protected boolean usePopupMenu = false;
	protected String page_calc = "main", name_calc = "calculator", msg_calc = "sendExpressionToCalculator";
	protected boolean useDragNDrop = false, hasInitModeDrop = false;
	protected int deltaXDrag, deltaYDrag;	
	protected boolean autoParenthesis = false;
	boolean ANTIALIASING = true, isJavaAntiAliasing = false;
	
	
	
	/********************************* MEDIA OBJECT INTERFACE  *********************************/
	
	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#initData(java.util.Hashtable, fenveNex.panel.PanelApplet)
	 */
	public void initData(Hashtable paramTable, PanelApplet applet) {
		myApplet = applet;
		addRepaintListener(this);
		myMagic = getParameter("magic");
		myPage = getParameter("page");
		myCache = getParameter("cache");
		Pack.setObject(myPage, myMagic, myName, myCache, this);



		recall = Parameters.getParameter(this, "RECALL", recall).trim();
		result = Parameters.getParameter(this, "result", result).trim();
		fgColor = Parameters.getParameter(this, "fgColor", fgColor);
		bgColor = Parameters.getParameter(this, "bgColor", bgColor);
		fgSleepColor = Parameters.getParameter(this, "fgSleepColor", fgSleepColor);
		bgSleepColor = Parameters.getParameter(this, "bgSleepColor", bgSleepColor);
		whiteColor = Parameters.getParameter(this, "whiteColor", whiteColor);

		fontFace = Parameters.getParameter(this, "fontFace", fontFace);
		fontSize = Parameters.getParameter(this, "fontSize", fontSize);
		marginx = Parameters.getParameter(this, "marginx", marginx);
		marginy = Parameters.getParameter(this, "marginy", marginy);

		commaThousand = Parameters.getParameter(this, "commaThousand", commaThousand);
		// The short alias is read second and gets the long key's value as its default;
		// displayZero, displayDollar and useDragNDrop use the same pattern.
		commaThousand = Parameters.getParameter(this, "comma", commaThousand);
		decimalNotation = Parameters.getParameter(this, "decimalNotation", decimalNotation);
		displayZero = Parameters.getParameter(this, "displayZero", displayZero);
		displayZero = Parameters.getParameter(this, "zero", displayZero);
		displayDollar = Parameters.getParameter(this, "displayDollar", displayDollar);
		displayDollar = Parameters.getParameter(this, "dollar", displayDollar);
		NB_DIGITS = Parameters.getParameter(this, "NB_DIGITS", NB_DIGITS);

		ERROR_SYNTAX = Parameters.getParameter(this, "ERROR_SYNTAX", ERROR_SYNTAX);
		ERROR_DIV_0 = Parameters.getParameter(this, "ERROR_DIV_0", ERROR_DIV_0);
		ERROR_COLOR = Parameters.getParameter(this, "ERROR_COLOR", ERROR_COLOR);
		ERROR_OVERFLOW = Parameters.getParameter(this, "ERROR_OVERFLOW", ERROR_OVERFLOW);
		ERROR_OVERFLOW = Parameters.getParameter(this, "ERROR_OVERFLOW", ERROR_OVERFLOW);
		noSetAnswer = Parameters.getParameter(this, "noSetAnswer", noSetAnswer);
		returnResult = Parameters.getParameter(this, "returnResult", returnResult);

		useDragNDrop = Parameters.getParameter(this, "useDragNDrop", useDragNDrop);
		useDragNDrop = Parameters.getParameter(this, "dnd", useDragNDrop);
		usePopupMenu = Parameters.getParameter(this, "usePopupMenu", usePopupMenu);

		page_calc = Parameters.getParameter(this, "page_calc", page_calc);
		name_calc = Parameters.getParameter(this, "name_calc", name_calc);
		msg_calc = Parameters.getParameter(this, "msg_calc", msg_calc);
		autoParenthesis = Parameters.getParameter(this, "autoParenthesis", false);
		
		// Thousands separators are removed from the expression before any parsing, so
		// "1,000+SUM(a)" is evaluated as "1000+SUM(a)".
		recall = MediaTools.removeCommas(recall);
		
		// LISTENING
		String tmpListen = getParameter("listen");
		// With no listen parameter, the object reads the data published under its own name.
		if (tmpListen == null)
			tmpListen = myName;
		listening = MediaDataListenerFactory.getMediaDataListener(tmpListen, myPage, myMagic, myCache, myApplet.myName);
		listening.addDataListenerReader(this);
		listening.requestNotifyNewData(this);

		// DATALISTENER
		String datalistener = (String) paramTable.get("datalistener");
		if (datalistener == null)
			datalistener = (String) paramTable.get("listener");

		String moreLabels = (String) paramTable.get("label");
		if (moreLabels == null)
			moreLabels = "";

		// Uses the same lock as updateDataListener, so a result is never sent while the two
		// vectors are still being filled.
		synchronized(this) {
			if (datalistener != null && !datalistener.equals("")) {
				StringTokenizer st = new StringTokenizer(datalistener, ",");

				dataListener = new Vector();
				myLabels = new Vector();

				String s, moreLabels2;
				MediaDataListener tmp;
				int idot;
				while (st.hasMoreTokens()) {
					s = st.nextToken();
					idot = s.indexOf(":");
					// A bare name uses the shared label parameter (or an empty string). In the
					// colon form, an empty label after the colon also falls back to it.
					if (idot == -1) {
						tmp = MediaDataListenerFactory.getMediaDataListener(s, myPage, myMagic, myCache, myApplet.myName);
						dataListener.addElement(tmp);
						tmp.addDataListenerWriter(this);
						myLabels.addElement(moreLabels);
					}
					else {
						// "name:label" entry: the label after the colon overrides the default one
						moreLabels2 = (idot+1 >= s.length())? moreLabels : s.substring(idot+1);
						s = s.substring(0, s.indexOf(":"));
						tmp = MediaDataListenerFactory.getMediaDataListener(s, myPage, myMagic, myCache, myApplet.myName);
						dataListener.addElement(tmp);
						tmp.addDataListenerWriter(this);
						myLabels.addElement(moreLabels2);
					}
				}
			}
		}
		// Publishes the initial result only when it is neither an error text nor zero-valued;
		// otherwise null is sent to each writer listener.
		updateDataListener((result.startsWith(ERROR_BEGIN) || (d_result == 0))? null : result);
		
		ANTIALIASING = Parameters.getParameter(this, "antialiasing", ANTIALIASING) || (getParameter("antialiasing")!=null && getParameter("antialiasing").equals("true"));
		// Java-style antialiasing is only switched on when antialiasing itself is on, the Pack
		// check returns false, and antialiasingStyle is "java".
		if (!Pack.removeFix("feature0145") && ANTIALIASING) isJavaAntiAliasing = Parameters.getParameter(this, "antialiasingStyle", "").equals("java") || (getParameter("antialiasingStyle")!=null && getParameter("antialiasingStyle").equals("java"));
	}


	/**
	 * Needs a Graphics to get font metrics, so it runs lazily on the first validate instead of in
	 * initData.
	 */
	private void _init(Graphics g) {

		font = new Font(fontFace, Font.PLAIN, fontSize);

		fmt = g.getFontMetrics(font);

		initDone = true;
		modified = true;
	}






	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#validate(java.awt.Graphics)
	 */
	public void validate(Graphics g) {

		// Must run before the size block below, which reads fmt.
		if (!initDone)
			_init(g);

		// Completes a computation that notifyNewData or setAnswer deferred because no writer
		// listeners were configured.
		if (doComputation) {
			computeResult();
			checkDollar();
			doComputation = false;
			updateDataListener(result.startsWith(ERROR_BEGIN)? null : result);
		}

		if (modified) {
			// The box fits the result text plus a margin on each side. Because it is recomputed
			// only while modified is set, a new result changes the size only after a repaint
			// request.
			myWidth = fmt.stringWidth(result) + 2*marginx;
			myHeight = fmt.getHeight() + 2*marginy;
			myAscent = fmt.getAscent() + marginy;
			myDescent = fmt.getDescent() + marginy;

			// Four extra pixels are added whenever autoParenthesis is on, whether or not the value
			// is negative.
			if (autoParenthesis) myWidth+=4;
		}

	}


	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#paint(java.awt.Graphics, boolean, boolean)
	 */
	public void paint(Graphics g, boolean preferOfflineDrawing, boolean forceToBuffer) {
		draw(g, true);
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#drawAt(java.awt.Graphics, int, int, java.awt.Component, boolean, boolean)
	 */
	public void drawAt(Graphics g, int deltaX, int deltaY, Component cptDestination, boolean preferOfflineDrawing, boolean forceToBuffer) {
		drawAt(g, deltaX, deltaY, true);
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#draw(java.awt.Graphics, boolean)
	 */
	public void draw(Graphics g, boolean useback) {
		drawAt(g, 0, 0, useback);
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#drawAt(java.awt.Graphics, int, int, boolean)
	 */
	public void drawAt(Graphics g, int dx, int dy, boolean useback) {
		if (useback) {
			// The buffer is rebuilt whenever validate has changed the size since the last draw.
			if (old_W != myWidth || old_H != myHeight) {
				offI = myApplet.createImage(myWidth, myHeight);
				offG = offI.getGraphics();
				if (isJavaAntiAliasing) antiAliasingGraphics(offG);
				old_W = myWidth;
				old_H = myHeight;
				// A freshly created image holds nothing yet, so it is forced to be redrawn below.
				modified = true;
			}

			if (modified) {
				offG.setColor(whiteColor);
				offG.fillRect(0, 0, myWidth, myHeight);
				drawMedia(offG);
			}
			// When nothing has changed, the buffered image from an earlier draw is reused without
			// calling drawMedia.
			g.drawImage(offI, dx, dy, myApplet);
		}

		else {
			// Without the buffer, the text is drawn straight onto g; the translate is undone after
			// drawing so callers get their origin back.
			if (dx==0 && dy==0)
				drawMedia(g);
			else {
				g.translate(dx, dy);
				drawMedia(g);
				g.translate(-dx, -dy);
			}
		}

		// Cleared in both branches, so the next buffered draw reuses the image until repaintAsked
		// or a resize sets it again.
		modified = false;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#drawMedia(java.awt.Graphics)
	 */
	public void drawMedia(Graphics g) {

		if ((!displayZero && !result.startsWith(ERROR_BEGIN) && d_result == 0) && !listening.hasData()) {	// THE SAME IN dnd PART
			g.setColor(whiteColor);
			g.fillRect(0, 0, myWidth, myHeight);
			return;
		}

		// The background and text colors depend on sleep and on whether the result is an error
		// text; a sleeping object uses its sleep colors even for an error.
		g.setColor(sleep? bgSleepColor : bgColor);
		g.fillRect(0, 0, myWidth, myHeight);

		// draw string
		if (sleep) g.setColor(fgSleepColor);
		else if (result.startsWith(ERROR_BEGIN)) g.setColor(ERROR_COLOR);
		else g.setColor(fgColor);

		g.setFont(font);
		g.drawString(result, marginx, myAscent);
	}


	/**
	 * Sends the result to each writer listener under its own label, after removing the dollar sign
	 * and parentheses. An empty result is sent as null, so "$ " and "" both reach listeners as
	 * null.
	 */
	public void updateDataListener(String newRes) {

		if (dataListener==null)
			return;

		synchronized(this) {
			newRes = removeFormat(newRes, true);
			for (int i=0; i<dataListener.size(); i++)
				((MediaDataListener)dataListener.elementAt(i)).setValue(myName, (String)myLabels.elementAt(i), newRes);
		}
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaDataListenerReader#notifyNewData(fenveNex.media.MediaDataListener)
	 */
	public void notifyNewData(MediaDataListener listener) {

		// With no writer listeners, the computation is postponed to validate and only a repaint is
		// requested.
		if (dataListener==null || dataListener.size()==0) {
			doComputation = true;
			notifyRepaintListener();
			return;
		}

		computeResult();
		checkDollar();
		notifyRepaintListener();
		// The applet is also asked to repaint this object directly when it can, besides the
		// repaint listeners notified above.
		if (myApplet instanceof RepaintListener)
			((RepaintListener)myApplet).repaintMe(this);
		updateDataListener(result.startsWith(ERROR_BEGIN)? null : result);
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaDataListenerReader#computeResult()
	 */
	public void computeResult() {
		// r is the working copy that function calls are rewritten into; recall itself is never
		// changed here.
		String r = recall;
		if (recall == null) recall = "";
		// An empty expression clears the result before the evaluation below runs on the empty
		// copy.
		if (recall.equals("")) {
			result = "";
			d_result = 0;
		}

		try {
			// function
			String func_name;
			// Order matters: "SUM_SQ" is tried before "SUM", so every "SUM_SQ(x)" call is already
			// replaced when "SUM" is searched, and "SUM" never matches the start of it.
			for (int i=0; i<FUNCTION_NAME.length; i++) {
				func_name = FUNCTION_NAME[i];
				int pos_func, openb, closeb;

				// Each pass rewrites the first occurrence. The inserted number contains only
				// digits, a sign, a point and possibly an exponent E, none of which is a function
				// name, so the loop ends.
				while ((pos_func = r.indexOf(func_name)) != -1) {	// first occurence
					openb = r.indexOf("(", pos_func);
					closeb = r.indexOf(")", pos_func);
					// The "(" must follow the name directly, and a ")" must come after it; for
					// example "SUM (a)" or "SUM(a" raises the syntax error.
					if (pos_func+func_name.length() != openb || openb > closeb)
						throw(new Exception(ERROR_SYNTAX));
					String argument = r.substring(openb+1, closeb);
					if (!isLabel(argument))
						throw(new Exception(ERROR_SYNTAX));

					double d_fc = computeFunction(func_name, argument);
					Double D_fc = new Double(d_fc);
					if (D_fc.isNaN() || D_fc.isInfinite())
						throw(new ArithmeticException(ERROR_DIV_0));

					// Example: "SUM(a)*2" with values 3 and 4 under label a becomes "(7.0)*2".
					// Eval then gives 14.0, shown as "14".
					r = r.substring(0,pos_func)+"("+d_fc+")"+(closeb+1>=r.length()? "" : r.substring(closeb+1));
				}
			}

			// Calculator
			d_result = MediaToolCalculator.Eval(r);
			Double D_result = new Double(d_result);
			if (D_result.isNaN() || D_result.isInfinite())
				throw(new ArithmeticException(ERROR_DIV_0));
			result = String.valueOf(d_result);
			// Whole values that fit in an int lose the ".0": 14.0 becomes "14". Values outside the
			// int range keep the double form, because the cast clamps them and the comparison
			// fails.
			if ((int)d_result == d_result) result = String.valueOf((int)d_result);

			// format output
			if (decimalNotation) result = MediaTools.checkDecimal(result, NB_DIGITS);
			else result = MediaTools.checkDecimal(result, NB_DIGITS, false);

			if (commaThousand) result = MediaTools.checkCommas(result);

			// Runs after comma grouping and replaces the leading character with parentheses, so
			// "-1,250.00" becomes "(1,250.00)". removeFormat reverses this before values leave the
			// object.
			if (autoParenthesis && d_result<0) result="("+result.substring(1)+")";

		}
		catch (ArithmeticException ae) {
			ae.printStackTrace();
			// d_result is not reset here; it keeps whatever was last assigned to it.
			if (ae.getMessage() != null && ae.getMessage().equals(ERROR_DIV_0)) result = ERROR_DIV_0;
			else result = ERROR_SYNTAX;
			// The error text is set and the exception is not rethrown, so callers such as
			// validate and notifyNewData continue with checkDollar and the listener update.
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			
			if (ex.getMessage() != null && ex.getMessage().equals("overflow")) result = ERROR_OVERFLOW;
			else result = ERROR_SYNTAX;
			
			// Log
			if (PanelApplet.doLogKeys && !PanelApplet.panelLogKeys.toString().endsWith("ERRORcr;")) {
				PanelApplet.panelLogKeys.append(System.currentTimeMillis()-PanelApplet.timeLogKeys);
				PanelApplet.panelLogKeys.append(":");
				PanelApplet.panelLogKeys.append(myName);
				PanelApplet.panelLogKeys.append(":ERRORcr;");
			}			
		}
	}



	/**
	 * Accepts letters, digits, underscore and hyphen. An empty string also passes, because the
	 * loop never runs.
	 */
	private boolean isLabel(String s) {
		int len = s.length();
		char c;
		for (int i=0; i<len; i++) {
			c = s.charAt(i);
			if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z') && (c < '0' || c > '9') && c!='_' && c!='-')
				return false;
		}
		return true;
	}


	private double doubleValue(Object x) {
		return doubleValue(x, 0);
	}
	/**
	 * Numbers are taken as they are; any other value is parsed as text after removing commas, so
	 * "1,250.5" gives 1250.5. A null value or text that fails to parse gives defaultVal, which is
	 * 0 through the one-argument form.
	 */
	private double doubleValue(Object x, double defaultVal) {
		if (x != null) {
			if (x instanceof Number)
				return ((Number)x).doubleValue();
			else
				try {return new Double(MediaTools.removeCommas(x.toString())).doubleValue();}
			catch (Exception ex) {}
		}

		return defaultVal;
	}


	/**
	 * The final return 0 is reached only for a name that has no branch here.
	 */
	private double computeFunction(String func_name, String argument) {
		if (func_name.equals("SUM")) return SUM(argument);
		if (func_name.equals("MULT")) return MULT(argument);
		if (func_name.equals("SUM_SQ")) return SUM_SQ(argument);
		if (func_name.equals("MIN")) return MIN(argument);
		if (func_name.equals("MAX")) return MAX(argument);
		if (func_name.equals("COUNT")) return COUNT(argument);
		if (func_name.equals("MEAN")) return MEAN(argument);
		if (func_name.equals("AVERAGE")) return MEAN(argument);
		if (func_name.equals("VAR")) return VAR(argument);
		if (func_name.equals("DEV")) return DEV(argument);
		if (func_name.equals("ABS")) return ABS(argument);
		return 0;
	}


	/**
	 * Uses the value of whichever key the table enumerates first. On an empty table, nextElement
	 * throws, and computeResult reports a syntax error.
	 */
	private double ABS(String argument) {
		double result = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			result = Math.abs(doubleValue(h.get(h.keys().nextElement())));
		}
		return result;
	}


	/**
	 * A null table gives 0. Values that do not parse count as 0.
	 */
	private double SUM(String argument) {
		double result = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			while (en.hasMoreElements()) {
				result += doubleValue(h.get(en.nextElement()));
			}
		}

		return result;
	}

	/**
	 * Starts from 1, so a missing table gives 1. One value that does not parse (read as 0) makes
	 * the whole product 0.
	 */
	private double MULT(String argument) {
		double result = 1;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			while (en.hasMoreElements()) {
				result *= doubleValue(h.get(en.nextElement()));
			}
		}

		return result;
	}


	private double SUM_SQ(String argument) {
		double result = 0, tmp;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			while (en.hasMoreElements()) {
				tmp = doubleValue(h.get(en.nextElement()));
				result += tmp*tmp;
			}
		}

		return result;
	}


	/**
	 * The first enumerated value is the starting point, so an empty or missing table gives 0
	 * rather than an extreme value; MAX works the same way.
	 */
	private double MIN(String argument) {
		double result = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			if (en.hasMoreElements())
				result = doubleValue(h.get(en.nextElement()));
			while (en.hasMoreElements()) {
				result = Math.min(result, doubleValue(h.get(en.nextElement())));
			}
		}

		return result;
	}


	private double MAX(String argument) {
		double result = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			if (en.hasMoreElements())
				result = doubleValue(h.get(en.nextElement()));
			while (en.hasMoreElements()) {
				result = Math.max(result, doubleValue(h.get(en.nextElement())));
			}
		}

		return result;
	}

	/**
	 * Counts entries in the table, including those whose values do not parse as numbers.
	 */
	private double COUNT(String argument) {
		double result = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null)
			result = h.size();

		return result;
	}


	/**
	 * Values that do not parse count as 0 but are still included in the divisor. An empty table
	 * gives 0 instead of dividing by zero.
	 */
	private double MEAN(String argument) {
		double result = 0, sum = 0, cpt = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			while (en.hasMoreElements()) {
				sum += doubleValue(h.get(en.nextElement()));
				cpt++;
			}
		}

		if (cpt > 0) result = sum/cpt;

		return result;
	}


	/**
	 * Sample variance (Σx² − (Σx)²/n)/(n−1). For 2, 4, 6: (56 − 144/3)/2 = 4. With fewer than two
	 * values it is 0.
	 */
	private double VAR(String argument) {
		double result = 0, sum = 0, tmp, cpt = 0;
		Hashtable h = listening.getLabel(argument);
		if (h != null) {
			Enumeration en = h.keys();
			while (en.hasMoreElements()) {
				tmp = doubleValue(h.get(en.nextElement()));
				result += tmp*tmp;
				sum += tmp;
				cpt++;
			}
		}

		if (cpt > 1)
			result = (result - sum*sum/cpt)/ (cpt-1);
		else
			result = 0;

		return result;
	}


	/**
	 * For the values 2, 4 and 6 this gives √4 = 2.
	 */
	private double DEV(String argument) {		// std deviation
		return Math.sqrt(VAR(argument));
	}





	/***************************** MEDIA PANEL INTERFACE  ******************************/

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#isBusy()
	 */
	public boolean isBusy() {
		return false;
	}

	/* (non-Javadoc)
	 * @see fenveNex.Messages#rcptMessage(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Object, java.util.Vector)
	 */
	public void rcptMessage(String pageFrom, String magicFrom, String nameFrom, String msg, Object data, Vector paramVector) {
		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#doAction(java.lang.String, java.lang.Object)
	 */
	public boolean doAction(String action, Object obj) {
		if (action == null)
			return false;
		else if (action.equals("addDollar")) {
			addDollar();
			return true;
		}
		else if (action.equals("delDollar")) {
			delDollar();
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#addDollar()
	 */
	public void addDollar() {
		// The dollar cannot be turned on while there is no result text to prefix.
		if (result == null || result.length()==0) return;
		if (!dollarOn) {
			dollarOn = true;
			checkDollar();
		}
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#delDollar()
	 */
	public void delDollar() {
		if (dollarOn) {
			dollarOn = false;
			checkDollar();
		}
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#checkDollar()
	 */
	public void checkDollar() {
		// The dollar is shown when either the displayDollar setting or the dollar action is on.
		removeDollar((displayDollar || dollarOn));
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#removeDollar()
	 */
	public void removeDollar() {
		removeDollar(false);
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaActionable#removeDollar(boolean)
	 */
	public void removeDollar(boolean addDollar) {
		// Error texts are never given a dollar sign. The "$ " prefix is added at most once, and
		// the change triggers a repaint only when the text actually changes.
		if (result == null || result.startsWith(ERROR_BEGIN))
			return;
		if (addDollar && !result.startsWith("$ ") && result.length()>0) {
			result = "$ "+result;
			notifyRepaintListener();
		}
		else if (!addDollar && result.startsWith("$ ")) {
			result = result.length()>2? result.substring(2) : "";
			notifyRepaintListener();
		}
	}

	/**
	 * Removes the output format: leading "$ ", parenthesis if negative
	 * @param r the formatted string
	 * @param nullIfEmpty return null instead of an empty string
	 * @return the unformatted string
	 */
	public String removeFormat(String r, boolean nullIfEmpty) {
		if (r != null) {
			if (r.startsWith("$ ")) r = r.length()>2? r.substring(2) : "";
			// Example with autoParenthesis on: "$ (12.50)" becomes "-12.50". Without
			// autoParenthesis, the parentheses are left as they are.
			if (autoParenthesis && r.startsWith("(") && r.endsWith(")")) r="-"+r.substring(1, r.length()-1);
		}
		if (nullIfEmpty && r!=null && r.equals("")) r = null;
		return r;
	}

	public void repaintMe(MediaObjectInterface page) {
	}

	/********************************* MEDIA OBJECT INTERFACE  ****************************************/

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getHeight()
	 */
	public int getHeight() {
		return myHeight;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getWidth()
	 */
	public int getWidth() {
		return myWidth;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getAscent()
	 */
	public int getAscent() {
		return myAscent;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getDescent()
	 */
	public int getDescent() {
		return myDescent;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseListener#mousePressed(fenveNex.jdk.MouseEvent)
	 */
	public void mousePressed(MouseEvent evt) {
		hasInitModeDrop = false;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseListener#mouseClicked(fenveNex.jdk.MouseEvent)
	 */
	public void mouseClicked(MouseEvent evt) {

		return;
	}


	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseListener#mouseReleased(fenveNex.jdk.MouseEvent)
	 */
	public void mouseReleased(MouseEvent evt) {

		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseListener#mouseEntered(fenveNex.jdk.MouseEvent)
	 */
	public void mouseEntered(MouseEvent evt) {

		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseListener#mouseExited(fenveNex.jdk.MouseEvent)
	 */
	public void mouseExited(MouseEvent evt) {

		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseMotionListener#mouseDragged(fenveNex.jdk.MouseEvent)
	 */
	public void mouseDragged(MouseEvent evt) {

		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.MouseMotionListener#mouseMoved(fenveNex.jdk.MouseEvent)
	 */
	public void mouseMoved(MouseEvent evt) {

		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.KeyListener#keyTyped(fenveNex.jdk.KeyEvent)
	 */
	public void keyTyped(KeyEvent evt) {
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.KeyListener#keyPressed(fenveNex.jdk.KeyEvent)
	 */
	public void keyPressed(KeyEvent evt) {
	}


	public void keyReleased(KeyEvent evt) {
	}




	/***********************************  Action  ******************************************************/


	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#setDnDClipboard()
	 */
	public void setDnDClipboard() {
		setDnDClipboard(
			getContentType(true), 
			getContentDouble(true), 
			getContentText(true), 
			getContentObject(true));
	}

	public void copyClipboard() {
		setClipboard(getContentType(true), getContentDouble(true), getContentText(true), getContentObject(true)); 	// for copy case
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getContentDouble(boolean)
	 */
	public double getContentDouble(boolean content) {
		return d_result;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getContentText(boolean)
	 */
	public String getContentText(boolean content) {
		// Error results are copied as "0"; getContentObject below does not make this substitution.
		return result.startsWith(ERROR_BEGIN)? "0" : removeFormat(result, false);
	}


	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getContentObject(boolean)
	 */
	public Object getContentObject(boolean content) {
		return removeFormat(result, false);	// problem if String or calcul is a big integer...
	}


	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#getContentType(boolean)
	 */
	public String getContentType(boolean content) {
		return "ansed";
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#onEvent(int)
	 */
	public void onEvent(int previous) {
		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#lostCursor()
	 */
	public boolean lostCursor() {
		return true;
	}

	/* (non-Javadoc)
	 * @see fenveNex.media.MediaObjectInterface#gainedCursor()
	 */
	public boolean gainedCursor() {
		return false;
	}


	/************************************************************************************************/

	public boolean isResizable() {return false;}

	public void resize(int width, int height) {
		return;
	}

	/* (non-Javadoc)
	 * @see fenveNex.jdk.RepaintListener#repaintAsked(fenveNex.jdk.RepaintEvent)
	 */
	public void repaintAsked(RepaintEvent repaintEvent) {
		// Only marks the buffer stale; the next validate resizes and the next buffered draw
		// redraws it.
		modified = true;
	}

	public String getText() {
		// Written as an object tag with the current parameters and size, with the expression, not
		// the result, as its body.
		String s = "<object  name="+getMediaFamily()+" "+getParameterTableToMediaString()+" width="+myWidth+" height="+myHeight+">";
		s += recall;
		s += "</object>";
		return s;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "fenveNex.media.MediaDataCalculator[width="+myWidth+", height="+myHeight+", text="+recall+"]";
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}


	/****************************************** Assessment *************************************/

	public boolean isEditable() {return true;}


	public String getAnswer() {
		// Finishes a deferred computation first, so the answer is up to date even if the object
		// has not been validated since the data changed.
		if (doComputation) {
			computeResult();
			checkDollar();
			doComputation = false;
			updateDataListener(result.startsWith(ERROR_BEGIN)? null : result);
		}
		if (returnResult) return removeFormat(result, false);
		else return recall;
	}


	public String getAnswerFeedback() {
		return null;
	}


	public void setAnswer(String answer) {
		// With noSetAnswer left at its default of true, answers are ignored. Otherwise the new
		// expression follows the same compute-or-defer path as notifyNewData.
		if (answer == null || noSetAnswer) return;
		recall = MediaTools.removeCommas(answer);
		if (dataListener==null || dataListener.size()==0) {
			doComputation = true;
			notifyRepaintListener();
			return;
		}
		computeResult();
		checkDollar();
		notifyRepaintListener();
		updateDataListener(result.startsWith(ERROR_BEGIN)? null : result);
	}


	public boolean hasContentChanged() {
		return false;
	}

	public boolean isContentModified() {
		return false;
	}


	/******************************* Drag N Drop: Content ***********************************************/

	public boolean isDrop(MouseEvent evt) {
		if (!useDragNDrop) return false;
		// Dragging starts only from a box that shows something; a blank box returns false.
		if ((!displayZero && !result.startsWith(ERROR_BEGIN) && d_result == 0) && !listening.hasData()) return false;	// THE SAME IN drawMedia() PART
		// The clipboard and grab offset are set once per drag; mousePressed and setDrop(false)
		// reset the flag for the next one.
		if (!hasInitModeDrop) {
			hasInitModeDrop = true;
			setDnDClipboard();
			if (evt != null) {
				deltaXDrag = evt.getX();
				deltaYDrag = evt.getY();
			}
		}
		return true;
	}

	public void setDrop(String content_type, String content, boolean drop) {
		if (!drop) hasInitModeDrop = false;
	}
	public void drawDragSelection(Graphics g, int dx, int dy, boolean returnAnswer, Component cpt) {
		Dimension d = cpt.size();
		FontMetrics fmt = g.getFontMetrics(font);
		String s = removeFormat(result, false);
		// The grab offset is subtracted, so the text moves with the pointer at the point where it
		// was picked up. It is drawn only when it fits fully inside the component.
		int w = fmt.stringWidth(s), x0 = dx+(-deltaXDrag+marginx), y0 = dy+(-deltaYDrag+myAscent);
		if (x0 > 0 && x0+w < d.width && y0-fmt.getAscent() > 0 && y0+fmt.getDescent() < d.height) {
			g.setColor(Color.black);
			g.setFont(font);
			g.drawString(s, x0, y0);
		}
	}

	/******************************* Drag N Drop: Target ****************************************************/

	public boolean isDragTarget() {return false;}
	public void setDrag(String content_type, String content, boolean drag) {}
	public void mouseDragMove(MouseEvent evt) {return;}
	public void mouseDragDrop(MouseEvent evt) {return;}

	/******************************* MediaObject Event ******************************************************/

	public void sleep() {
		// Only the colors change; results are still computed and sent while asleep.
		sleep = true;
		notifyRepaintListener();
	}

	public void wakeUp() {
		sleep = false;
		notifyRepaintListener();
	}

	public void mouseMovedNoFocus(MouseEvent evt) {
		return;
	}

	public boolean requestTAB() {
		return false;
	}

	public void destroy() {
		if (dataListener!=null)
			for (int i=0; i<dataListener.size(); i++) {
				((MediaDataListener)dataListener.elementAt(i)).removeDataListenerWriter(this);
			}
		listening.removeDataListenerReader(this);
		// Must run before dataListener is set to null, because updateDataListener does nothing
		// without it; it sends null to each writer listener.
		updateDataListener(null);

		if (offG != null) offG.dispose();
		offG = null;
		offI = null;

		dataListener = null;
		myLabels = null;
	}

	public Point getAnchor() {
		return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/********************************* PopUp Menu ******************************************************/

	public String getMenu(MouseEvent evt) {
		// Hidden under the same rule that blanks the box in drawMedia. The menu text alternates
		// action keys and their labels.
		if ((!displayZero && !result.startsWith(ERROR_BEGIN) && d_result == 0) && !listening.hasData()) return "";	// THE SAME IN dnd PART
		if (usePopupMenu) return "copy,Copy,separator,_,to_calc,Send To Calculator";
		else return "";
	}

	public void doMenuAction(String action) {
		if (action == null) return;
		else if (action.equals("copy")) copyClipboard();
		else if (action.equals("to_calc")) Pack.sendMessage(myPage, myMagic, myName, page_calc, myMagic, name_calc, msg_calc, getContentText(true));
	}


}
