/*
 * Shows a row of tabs kept in step with a cards panel. Tab keys and their translated labels live
 * in two index-aligned vectors, and a Tabs helper lays out, paints and hit-tests them. Setup comes
 * from the five-argument constructor or, for an empty instance, from init() reading the
 * ';'-separated symbol parameter. A press records the tab under the pointer, and a release over
 * that same tab lets Tabs decide on a switch, which goes to the cards panel; tab changes reported
 * back are applied unless this strip sent them. rcptMessage adds or removes tabs at run time.
 */
package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.TabEvent;
import fenveNex.jdk.TabListener;
import fenveNex.toolkit.Tabs;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

 public class CardTitle extends PanelApplet implements
												MouseListener,
												MouseMotionListener,
												TabListener,
												Messages {
    public PanelApplet obs;
	protected int defaultHeightMin = 12;
	/**
	 * Sum of defaultHeightMin and the vertical spacing and line height reported by Tabs; e.g. 12 +
	 * 4 + 2 gives 18.
	 */
	public int defaultHeight;
	/**
	 * Tab keys, index-aligned with names, which holds each key's translated label; every insert or
	 * removal updates both.
	 */
	protected Vector symbols;
	protected Vector names;
	protected PanelApplet cards;
	protected int width;
	protected Tabs tabs;
	protected boolean allowDesable = false;
	protected Font font;
	protected boolean isInverse = false;
	/**
	 * Tab index recorded at the last press; reset to -1 when the pointer enters or leaves.
	 */
	protected int tabPressed = -1;

	public CardTitle(PanelApplet obs,
								Vector symbols,
								Vector names,
								PanelApplet cards,
								int width) {
		init(obs, symbols,names,cards,width);
	}

	public CardTitle() {
	}

/* initialisation depuis les parametres de l'applet */
	public void initTitle() {
		symbols = new Vector();
		names = new Vector();
    	StringTokenizer st2 = new StringTokenizer(getParameter("symbol"), ";");											//lit la liste rangée dans les paramètres
    	while (st2.hasMoreTokens()) {
    		String symb = st2.nextToken();
    		symbols.addElement(symb);
    		names.addElement(Text.getText().readHashtable(symb));															//stockage du symbole et de sa traduction
    	}
		// The page panel serves as both parameter source and cards panel; width is the current
		// component width.
		init((PanelApplet)getPanel(), symbols,names,(PanelApplet)getPanel(),size().width);
		}

	public void init(PanelApplet obs,
						Vector symbols,
						Vector names,
						PanelApplet cards,
						int width) {
		this.symbols = symbols;
		this.names = names;
		this.cards = cards;
		this.width = width;
		this.obs = obs;
		/* init tabs */
		tabs = new Tabs(obs);
		defaultHeight = defaultHeightMin + tabs.getSpaceTabV() + tabs.getLineTab();
		isInverse = Parameters.getParameter(obs,"inverse",false);
		tabs.init(names, 0, width, defaultHeight, isInverse);
		/* mouse */
		addMouseListener(this);
		addMouseMotionListener(this);
		/* Desable tab enabled */
		allowDesable = Parameters.getParameter(obs,"tabAllowDesable",allowDesable);
	}

	public void init() {
		// Only the no-argument constructor leaves tabs null, so only that path reads its setup
		// from parameters.
		if (tabs == null)
			initTitle();
		Pack.setObject(getParameter("page"), getParameter("magic"), myName, getParameter("cache"), this);
		tabs.setBgColor(Parameters.getParameter(obs,"tabBgColor",Color.white));
		setBackground(Parameters.getParameter(obs,"tabBgColor",Color.white));
	}

	public Dimension preferredSize() {
		return new Dimension(width, defaultHeight);
	}
	public java.awt.Dimension getMinimumSize() {
		return preferredSize();
	}

	public int getHeight() {
		if (tabs==null)
			return 0;
		return defaultHeightMin + tabs.getSpaceTabV() + tabs.getLineTab();
	}

	//*****************************************Tab : Mouse Management********************************************
	protected void whereMouse(int x, int y, boolean click) {
		// Continues only if the tab under the pointer matches tabPressed, so pressing one tab and
		// releasing over another changes nothing.
		int i = tabs.getTabUnder(x, y);
		if (tabPressed != i)
			return;
		int a = tabs.whereMouse(x, y, click, i);
		// 12 = hand cursor, 0 = default cursor
		if ((a&2)==2)
			setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else
			setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Bit 4 of the Tabs result signals a switch; the cards panel is told to show the new
		// current key, with this as sender.
		if ((a&4)==4) {
			cards.setTabVisible((String)symbols.elementAt(tabs.getCurrentTab()),this);
			repaint();

		}
	}

    public String getCardSelect() {
        return (String) symbols.elementAt(tabs.getCurrentTab());
    }

    public void mouseDragged(MouseEvent e) {
    }
  
    public void mouseMoved(MouseEvent e) {
	whereMouse(e.getX(), e.getY(), false);
    }
  
    public void mouseEntered(MouseEvent e) {
	tabPressed = -1;
    }
  
    public void mouseExited(MouseEvent e) {
	tabPressed = -1;
	resetMyJdkCursor();
    }
 
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    tabPressed = tabs.getTabUnder(e.getX(), e.getY());
    }
 
    public void mouseReleased(MouseEvent e) {
	whereMouse(e.getX(), e.getY(), true);
    }

    // a wait cursor (type 3) is never replaced
    public void setMyCursor(Cursor c) {
	// Also skipped when the current cursor already has the requested type.
	if ((getMyJdkCursor().getType()!=c.getType())&&(getMyJdkCursor().getType()!=3))
	    setMyJdkCursor(c);
    }
    public void resetMyJdkCursor() {
	setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

	//*******************************************paint******************************************************

	public void update(Graphics g) {
		paint(g);
	}
	public void paint(Graphics g) {
		/* init fonts */
		if (font == null) {
			int fontSize=12;
			int fontBold = 0;
			String fontBS = getParameter("font_size");
			if (fontBS != null) {
				fontSize = Integer.parseInt(fontBS);
			}
			fontBS = getParameter("font_style");
			if (fontBS != null && fontBS.toLowerCase().equals("bold")) {
				fontBold = 1;
			}
        font = new Font(Pack.defaultFont, fontBold, fontSize);
		}
        g.setFont(font);
		tabs.paint(g);
	}

	//***************************************rappels/tabtitle************************************************
	public void addTabListener(TabListener t) {
		cards.addTabListener(t);
	}

	public boolean setTabVisible(String tab) {
		return cards.setTabVisible(tab);
	}

	public boolean setTabVisible(String tab, Object me) {
		return cards.setTabVisible(tab,me);
	}

	public boolean setTabVisibleAnyWay(String tab) {
			tabs.setCurrentVisibleTab(symbols.indexOf(tab));
			return true;
	}

	public void tabChanged(TabEvent evt) {
		// Skips changes that this strip reported itself from a click.
		if ((evt != null)&&(evt.getSource() == this)) return;
		int i = symbols.indexOf(evt.getTab());

		tabs.setCurrentTab(i);
		// With tabAllowDesable on, a key missing from symbols (index -1) disables the strip; a
		// known key enables it again.
		if (allowDesable)
			tabs.setDesable((i == -1));
		repaint();
	}

	public boolean isBusy() {
		return false;
	}

	/**
	 * addTab and removeTab accept the key as a String or as a Vector's first element; addTabAt
	 * needs a Vector of key and Number position; other names are ignored.
	 */
	public void rcptMessage(String expeMagic, String message, String privilege, String fonction, Object param, Vector vparam) {
		if (fonction == null)
			return;
		if (fonction.equals("addTab")) {
			if (param instanceof String)
				addTabAt((String)param, -1);
			if (param instanceof Vector)
				addTabAt((String)((Vector)param).elementAt(0),-1);
			repaint();
		}
		if (fonction.equals("removeTab")) {
			if (param instanceof String)
				removeTab((String)param);
			if (param instanceof Vector)
				removeTab((String)((Vector)param).elementAt(0));
			repaint();
		}
		if (fonction.equals("addTabAt")) {
			Vector v = (Vector)param;
			addTabAt((String)v.elementAt(0),((Number)v.elementAt(1)).intValue());
			repaint();
		}
	}
	public void addTabAt(String symb, int at) {
		// The selected key is saved before the vectors change, because insertion shifts indices,
		// and is reselected afterwards.
		String celui= symbols.isEmpty() ? null : getCardSelect();
		// Positions 0 to size insert there, anything else appends; e.g. with [a,b], at 0 gives
		// [c,a,b] and at -1 or 5 gives [a,b,c].
		if ((at>=0)&&(at<=symbols.size())) {
			symbols.insertElementAt(symb,at);
			names.insertElementAt(Text.getText().readHashtable(symb),at);
		} else {
			symbols.addElement(symb);
			names.addElement(Text.getText().readHashtable(symb));
		}
		tabs.init(names, 0, width, defaultHeight);
		if (celui != null)
			setTabVisible(celui);
	}
	public void removeTab(String symb) {
			int at= symbols.indexOf(symb);
			if (at!=-1) {
				String celui= getCardSelect();
				symbols.removeElementAt(at);
				names.removeElementAt(at);
				tabs.init(names, 0, width, defaultHeight);
				setTabVisible(celui);
			}
	}
}
