/*
 * Image button whose popup shows either plain text lines or HTML blocks looked up for the button.
 * The constructor picks the popup text from the text tables or parameters. Plain text is split
 * into lines and popupH is set to minus the line count, a marker that calcSizePopup, run from each
 * endPaint, turns into pixel sizes once; HTML content is measured at once. DisplayPopup wraps this
 * button in a PanelImage, attaches it to a MediaPopup and asks the applet to show it as a tooltip
 * at the button's bounds, where drawName paints the content.
 */
package fenveNex.menubar;

import fenveNex.Pack;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BtBaseImagePopup extends BtBase {

	/**
	 * image is the image of the button when it is in UP state
	 * imageDown is the image of the button when it is in DOWN state
	 * imageSleep is the image of the button when it is not usable
	 */
	protected int image = -1;
	/**
	 * Like image, these are indices into the shared DefineImage.image array; -1 means the state
	 * has no image of its own, and endPaint then uses image instead.
	 */
	protected int imageDown = -1;
	protected int imageSleep = -1;
	protected int imageSelected = -1;
	protected int imageDownSelected = -1;
	protected int imageWidth;
	protected int imageHeight;
	protected String imageName;
	protected Image btImage;
	protected Image btImageDown;
	protected Image btImageSleep;
	protected Image btImageSelected;
	protected Image btImageDownSelected;

	/**
	 * Index of the image shown in the popup panel; -1 gives a panel without image.
	 */
	protected int imageNumber = -1;
	/**
	 * Default popup size in pixels; while popupH is negative it holds the number of plain text
	 * lines still to be measured.
	 */
	protected int popupW = 121;
	protected int popupH = 77;
	/**
	 * Shared by every instance and created by the first constructor call.
	 */
	public static DefineImage images;

	protected int length_alpha = 8;
	public int deltaY;
	public int dx;
	public int dy;
	protected Font defaultFont;
	protected String fullName;
	protected String namePopup;
	protected PanelApplet myAppletParent;

	protected int length_fullName, length_misc;

	protected MediaPopup mediaPopup;
	protected PanelImage panelPopup;
	
	public int posA_x = -1;
	public int posA_y = -1;
	public int posL_x1 = -1;
	public int posL_y1 = -1;
	public int posL_x2 = -1;
	public int posL_y2 = -1;
	
	// lines of the popup text
	protected String[] popupText;
	protected int fnt_height; //height of font

	/**
	 * Point size for plain text popups, read from imagePopupFontSize; -1 keeps the font of the
	 * Graphics.
	 */
	protected int popupFontSize = -1;

	/** html support for popups */
	protected MediaHTMLText htmlPopup;
	protected MediaHTMLText htmlPopupLeft;
	protected MediaHTMLText htmlPopupRight;
	protected int htmlMarginSpaceX = 10;
	protected int htmlMarginSpaceY = 5;
	protected int htmlTableSpaceBtwH = 7;
	protected int htmlTableSpaceBtwW = 5;

	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index,
			double widthRatio, String sID1) {
		this(theMenu, Name, index, widthRatio, false, sID1);
	}

	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index,
			double widthRatio) {
		this(theMenu, Name, index, widthRatio, false, null);
	}

	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index,
			double widthRatio, boolean isInternal) {
		this(theMenu, Name, index, widthRatio, isInternal, null);
	}

	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index,
			double widthRatio, boolean isInternal, String sID1) {
		this(theMenu, Name, index, widthRatio, isInternal, sID1, false, "");

	}

	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index,
			double widthRatio, boolean isInternal, String sID1, boolean htmlPopupSupport, String popupParam) {	
			// The base class receives the name with a fixed tag appended, while the id and text
			// lookups below use the bare Name.
			super(theMenu, Name
					+ "ANSED_TAG(1q20)", index, widthRatio);

		if (images == null)
			images = new DefineImage(theMenu);

		// Popups belong to the outermost applet: the page-2 parent when there is one, otherwise
		// the menu's own applet. namePopup is the same for all buttons of that applet, so they
		// find and reuse one MediaPopup.
		if (theMenu != null && theMenu.myApplet != null){
			if (theMenu.myApplet.getPanelPage2Parent() != null) {
				this.myAppletParent = theMenu.myApplet.getPanelPage2Parent();
			} else {
				this.myAppletParent = theMenu.myApplet;
			}
			namePopup = "popup_"+myAppletParent.myName;
			
			popupFontSize = Parameters.getParameter(myAppletParent,
					"imagePopupFontSize", popupFontSize);
		}

		// without an explicit id, the id is the name with blanks replaced by '_'
		String sID = "";
		if (sID1 == null) {
			java.util.StringTokenizer stk_tmp = new java.util.StringTokenizer(Name, " ");
			while (stk_tmp.hasMoreTokens()) {
				sID = sID + (stk_tmp.nextToken()) + (stk_tmp.hasMoreTokens() ? "_" : "");
			}
		}
		else{
			sID = sID1;
		}
		// Plain text path, taken when Pack.removeFix reports feature0204c or HTML support is off.
		if (Pack.removeFix("feature0204c") || !htmlPopupSupport ) {

			String properties_text = null;
			properties_text = Text.getText().readHashtable("popuptext_"+sID.toLowerCase());
			// A result starting with '<popuptext_' counts as not found, so the lookup falls back
			// to the key built from index, with '_arrow' added for internal buttons.
			if (properties_text == null || properties_text.startsWith("<popuptext_")) {
				properties_text = Text.getText().readHashtable("popuptext_"+(index+(isInternal?"_arrow":"")));
			}
			
			
			if (properties_text != null && !properties_text.startsWith("<popuptext_")) {
				java.util.StringTokenizer stk_tmp = null;
				stk_tmp = new StringTokenizer(properties_text, "\n");
				// The negative line count marks the popup as unmeasured: three lines make popupH
				// -3 until calcSizePopup runs. Finding no text leaves popupH at 77 and popupText
				// null.
				popupH = -stk_tmp.countTokens();
				popupText = new String[-popupH];
				int i = 0;
				while (stk_tmp != null && stk_tmp.hasMoreTokens()) {
					popupText[i++] = stk_tmp.nextToken();
				}


				return;

				
			}
		
		}
		else{

			//html session enabled 
			Hashtable<String,String> htmlProperties = new Hashtable<String,String>();
			htmlProperties.put("fixed_size", "false");
			htmlProperties.put("bgColor", "#ffffcc");
			htmlProperties.put("fgColor", "#000000");
			htmlProperties.put("RECALL", "");	
			htmlProperties.put("listParam", "none");
			htmlProperties.put("setAnswer", "true");
			
			// With popupParam set, the popup is a centered title from menuBtPopup_<param>_title
			// above a two-column table.
			if (popupParam != null && !popupParam.equals("")) {
				htmlProperties.put("align", "center");
				htmlPopup = (MediaHTMLText) MediaObjectFactory.getMediaObject("media.MediaHTMLText", htmlProperties, myAppletParent);

				String popupTitle = Parameters.getParameter(theMenu,
						"menuBtPopup_"+popupParam+"_title", "");
				
				htmlPopup.setAnswer(popupTitle);

				htmlPopup.validate(myAppletParent.getGraphics());
				
				//now shows the popup items
				
				String left_text = "";
				String right_text = "";
				
				String popups = Parameters.getParameter(theMenu,
						popupParam, "");
				
				java.util.StringTokenizer
				stkPopup = new java.util.StringTokenizer(popups, "|");
				// Entries are '|'-separated 'left:right' pairs; 'Save:Ctrl+S|Open:Ctrl+O' gives
				// left 'Save<br>Open' and right '(Ctrl+S)<br>(Ctrl+O)'. An entry without ':' adds
				// only to the left column, so the columns can hold different numbers of rows.
				while (stkPopup.hasMoreTokens()) {

					String s_tmp = stkPopup.nextToken();
					
					java.util.StringTokenizer stkPopup2 = new java.util.StringTokenizer(s_tmp,":");
					if(stkPopup2.hasMoreTokens()){
						left_text = left_text  + (left_text.equals("")?"" :"<br>")+stkPopup2.nextToken();
					} 
					if(stkPopup2.hasMoreTokens()){
						right_text = right_text + (right_text.equals("")?"":"<br>")+"("+stkPopup2.nextToken()+")";
					}
					
				}
				
				// The same property table is reused with only align changed, so both columns get
				// the same colors and settings as the title.
				htmlProperties.put("align", "left");
				htmlPopupLeft = (MediaHTMLText) MediaObjectFactory.getMediaObject("media.MediaHTMLText", htmlProperties, myAppletParent);

				htmlPopupLeft.setAnswer(left_text);

				htmlPopupLeft.validate(myAppletParent.getGraphics());
				
				htmlPopupRight = (MediaHTMLText) MediaObjectFactory.getMediaObject("media.MediaHTMLText", htmlProperties, myAppletParent);

				htmlPopupRight.setAnswer(right_text);

				htmlPopupRight.validate(myAppletParent.getGraphics());

				//popup title and popup items both laid out
				popupH = htmlPopup.getHeight() + Math.max(htmlPopupLeft.getHeight(), htmlPopupRight.getHeight()) + htmlMarginSpaceY*2 + htmlTableSpaceBtwH;
				// Example: a title of 100x20 with columns of 60x40 and 30x40 gives popupH
				// 20+40+10+7 = 77 and popupW max(100, 95)+20 = 120. drawName uses the same margins
				// and gaps.
				popupW = Math.max(htmlPopup.getWidth(), htmlPopupLeft.getWidth()+htmlPopupRight.getWidth() + htmlTableSpaceBtwW) + htmlMarginSpaceX*2;
						
			
			} else {
				
				htmlProperties.put("align", "left");
				htmlPopup = (MediaHTMLText) MediaObjectFactory.getMediaObject("media.MediaHTMLText", htmlProperties, myAppletParent);

				String html_text = Text.getText()
						.readHashtable("popuptext_"+sID.toLowerCase());
				// The lookup goes by id, then by the index key, then by the menuBtPopup_<id>
				// parameter, which defaults to empty text.
				if (html_text == null || html_text.startsWith("<popuptext_")) {
					html_text = Text.getText().readHashtable("popuptext_"+(index+(isInternal?"_arrow":"")));
				}
				if(html_text == null || html_text.startsWith("<popuptext_")){
					
					html_text = Parameters
							.getParameter(theMenu,
									"menuBtPopup_"+sID, "");
				}

				htmlPopup.setAnswer(html_text);
	
				htmlPopup.validate(myAppletParent.getGraphics());
				// HTML sizes are already positive, so calcSizePopup leaves them alone.
				popupH = htmlPopup.getHeight() + htmlMarginSpaceY*2;
				popupW = htmlPopup.getWidth() + htmlMarginSpaceX*2;
			}
		}	

		
	}


	public BtBaseImagePopup(ksMenubar theMenu, String Name, int index) {
		this(theMenu, Name, index, 1.0);
	}

	public void DisplayPopup() {
		// A negative popupH means the text popup has not been measured by a paint yet, so nothing
		// is shown.
		if (popupH < 0)
			return;

		// failures while showing the popup are ignored
		try{

		// The panel and media are built once and reused on later calls. The media is first looked
		// up by namePopup on the menu's page, so the buttons of one applet share it.
		if (panelPopup == null) {

			panelPopup = new PanelImage(
					(imageNumber == -1 ? null : DefineImage.image[imageNumber]) , this,
					popupW, popupH);

			mediaPopup = (MediaPopup) Pack.getObject(theMenu.myPage, theMenu.myMagic, namePopup);
			if(mediaPopup == null){
				Hashtable<String,String> ht = new Hashtable<String,String>(1);
				ht.put("nameinstance", namePopup);
				mediaPopup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", ht, myAppletParent);
				mediaPopup.setParameter("noTitle", "true");
			}

		}
		
		mediaPopup.setPanel(panelPopup);
		
		// Each call rebinds the panel and sends putFrontTooltip from the menu to its applet,
		// carrying the button's bounds for placing the tooltip.
		Hashtable hashTable = new Hashtable(6);
		hashTable.put("media", mediaPopup);
		hashTable.put("xTooltipOn", new Integer(this.X));
		hashTable.put("yTooltipOn", new Integer(this.Y));
		hashTable.put("hTooltipOn", new Integer(this.H));
		hashTable.put("wTooltipOn", new Integer(this.W));
		Pack.sendMessageNow(
				theMenu.getParameter("page"), 
				theMenu.getParameter("magic"), 
				theMenu.myName, 
				theMenu.getParameter("page"), 
				theMenu.getParameter("magic"), 
				theMenu.myApplet.myName, 
				"putFrontTooltip", 
				 ((hashTable))
				); 
		
		}
		catch(Exception e){
			return;
		}

	}

	public void RemovePopup() {
	}

	/**
	 * Draws the popup content, where w is the panel width and iy the baseline of the last text
	 * line. HTML takes precedence when the feature flag allows it and htmlPopup exists.
	 */
	public void drawName(Graphics g, int w, int iy) {


        g.setFont(defaultFont);
        
        //html session enabled
        if(!Pack.removeFix("feature0204c") && htmlPopup != null){
        	
			// The title is centered in popupW. The columns sit below it after htmlTableSpaceBtwH,
			// the left one at the left margin and the right one flush with the right margin.
			htmlPopup.drawAt(g, ((popupW - htmlPopup.getWidth())/2), htmlMarginSpaceY, false);
			if(htmlPopupLeft!= null ){
				htmlPopupLeft.drawAt(g, htmlMarginSpaceX, htmlMarginSpaceY+htmlPopup.getHeight()+htmlTableSpaceBtwH, false);
			}
			if(htmlPopupRight!= null ){
				htmlPopupRight.drawAt(g, popupW - htmlMarginSpaceX - htmlPopupRight.getWidth(), htmlMarginSpaceY+htmlPopup.getHeight()+htmlTableSpaceBtwH, false);
			}
        	
		}else if (popupText != null) {
        	
			// All lines share the x of the widest one, so the block is centered and each line is
			// left aligned. The last line sits at iy and each earlier one fnt_height+2 higher: 3
			// lines at height 15 with iy 50 give baselines 16, 33 and 50.
			for (int i_text = 0; i_text < popupText.length; i_text++) {
				g.drawString(popupText[i_text], ((w - length_fullName)/2), iy - (fnt_height + 2)*(popupText.length - 1 - i_text) );
			}
		} else if (fullName != null) {
			g.drawString(fullName, (w - length_fullName)/2, iy);
		}
	}


	/**
	 * Draws a small glyph of lines inside columns i+1 to i+7 and rows iy-5 to iy-1, which matches
	 * length_alpha of 8.
	 */
	public void drawAlpha( Graphics g, int i, int iy) {
        g.drawLine(i + 1, iy - 2, i + 1, iy - 4);
        g.drawLine(i + 2, iy - 1, i + 4, iy - 1);
        g.drawLine(i + 2, iy - 5, i + 4, iy - 5);
        g.drawLine(i + 5, iy - 2, i + 5, iy - 4);
        g.drawLine(i + 6, iy - 1, i + 6, iy - 5);
        g.drawLine(i + 7, iy - 1, i + 7, iy - 1);
        g.drawLine(i + 7, iy - 5, i + 7, iy - 5);
	}
	
	/**
	 * Draws an X cross in a 5 by 5 pixel square whose top left corner is (i, iy).
	 */
	public void drawIndex( Graphics g, int i, int iy) {
		int h = 4;
        g.drawLine(i , iy , i + h, iy + h);
        g.drawLine(i + h, iy , i, iy + h);
	}

	/**
	 * Runs only while popupH is negative and turns the line count into pixels, so the measuring
	 * happens once. It also sets defaultFont, which drawName relies on.
	 */
	public void calcSizePopup(Graphics g) {
		
		if (popupH < 0) {

	        defaultFont = g.getFont();
	    	Font fontOriginal = g.getFont();
	    	if(popupFontSize > 0){
				defaultFont = new Font(fontOriginal.getName(), fontOriginal.getStyle(), popupFontSize);
	 	    }
	        g.setFont(defaultFont);
			FontMetrics fontMetrics = g.getFontMetrics();
		
			if(popupText != null){
				
				length_fullName = 0;
				for (int i = 0; i < popupText.length; i++) {
					length_fullName = Math.max(length_fullName, fontMetrics.stringWidth(popupText[i]));
				}
	
			}
			else{
				length_fullName = fontMetrics.stringWidth(fullName);
			}
			// The height is 4 pixels of margin at top and bottom, plus 2 and one font height per
			// line: 3 lines at height 15 give 8+6+45 = 59. The width adds 10 on each side of the
			// widest line.
			popupH = 2*4 + 2*(-popupH) + (-popupH)*fontMetrics.getHeight();
			popupW = 10+10+length_fullName;
	 	    this.fnt_height = fontMetrics.getHeight();

	 	   // Restores the caller's font so that the rest of the button paint is unaffected.
	 	   g.setFont(fontOriginal);


		}
	}

	/**
	 * Measures the popup, then draws the button image for the current state, offset by dx and dy.
	 * A disabled menu uses the sleep image, isUpLeft the raised one, and otherwise the pushed one.
	 */
	public void endPaint(Graphics g) {
		calcSizePopup(g);
		{
				if (image != -1) {
					if( (theMenu != null &&
							!theMenu.isEnable)) {
						// With index images, the disabled image is centered on Wt and the others
						// on W; for example X 10, W 40 and imageWidth 24 give x 18+dx.
						g.drawImage(DefineImage.image[imageSleep != -1 ? imageSleep : image],
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					} else if (isUpLeft) {
						// display body raised
						g.drawImage(DefineImage.image[image],
								(X + (W - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					}
				else {
					// display body pushed down
					g.drawImage(DefineImage.image[imageDown != -1 ? imageDown : image],
							(X + (W - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
							theMenu);
				}
				}
				else if (imageName != null) {

					// Loaded Image objects are used when no image index is set but imageName is;
					// all three of them center on Wt.
					if ( (theMenu != null &&
							!theMenu.isEnable)) {
						g.drawImage(btImageSleep,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);
					} else if (isUpLeft) {
						// display body raised
						g.drawImage(btImage,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy ,
								theMenu);
					} else {
						// display body pushed down
						g.drawImage(btImageDown,
								(X + (Wt - imageWidth) / 2)+dx, (Y + (H - imageHeight) / 2)+dy,
								theMenu);

					}
				}
		}

	}

}
