/*
 * Takes over the frame of another PanelPage2, located through Pack by its page, magic and name
 * parameters, and shows it as its own. All setup waits for the first paint; init only requests a
 * repaint. Destroy hands the frame back to the linked page.
 */
package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.tools.Parameters;

import java.awt.Graphics;

  public class PP2Clone extends PanelPage2 {
	protected boolean firstPaint = true;
	protected String panelPage;
	protected String panelName;
	protected String panelMagic;
	protected PanelPage2 panelLink;
	/**
	 * True when the linked page's frame was on screen at takeover; only then is a position copied
	 * back on destroy.
	 */
	protected boolean useOldFramePos = false;

	public void init() {
		repaint();
	}

	protected void myInitClone() {
		panelPage = Parameters.getParameter(this,"panelPage","");
		panelMagic = Parameters.getParameter(this,"panelMagic","");
		panelName = Parameters.getParameter(this,"panelName","");
		panelLink = (PanelPage2)Pack.getObject(panelPage,panelMagic,panelName);
		clone_delta_x = Parameters.getParameter(this,"clone_delta_x",0);
		clone_delta_y = Parameters.getParameter(this,"clone_delta_y",0);
		myPage = panelLink.myPage;
		myMagic = panelLink.myMagic;
		myCache = panelLink.myCache;
		// The linked frame's screen position is saved into positionFrame before that frame is
		// closed.
		if ((panelLink.frame!=null)&&(panelLink.frame.isShowing())) {
					positionFrame = getLocationOnScreenSpecial(panelLink.frame);
					useOldFramePos = true;
					panelLink.closeFrame();
		}
		if (frame == null)
			createFrame(panelLink);
		setMyFrameNotNull();
		showFrameNotNull();
		buttonFrameDown = false;
		repaintTopFrame = true;
		firstPaintWithFrame=true;
		frameOpen = true;
		panelLink.setFrame(frame);
		requestFocusFrameNotNull();
	}

	public void paint(Graphics g) {
		if (firstPaint) {
			firstPaint = false;
			myInitClone();
		}
	}

	public void destroy() {
		/* rend la frame à son parent */
		boolean closed = false;
		// The clone frame's position is written to the linked page, which after frameClosing
		// rebuilds its frame with initFrame.
		if ((frame!=null)&&(frame.isShowing())&&(useOldFramePos)) {
			useOldFramePos = false;
			closed = true;
			panelLink.positionFrame = getLocationOnScreenSpecial(frame);
		}
		panelLink.frameClosing();
		if (closed)
			panelLink.initFrame();
		positionFrame = null;
	}
}
