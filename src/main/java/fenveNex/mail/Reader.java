package fenveNex.mail;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewCheckbox;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Scrollbar;
import java.util.StringTokenizer;
import java.util.Vector;


public class Reader extends PanelApplet implements Messages, MouseListener, MouseMotionListener, KeyListener, AdjustmentListener {
	
	// interface
	public static final int HeightUsed = 1 + 13;
	public static final int lengthBox = 14;
	public static final int spaceX = 10;
	public static final int DefaultLengthDate = 150;
	public static final int DefaultLengthSender = 100;
	public static final int MinLengthSubject = 100;

	public static final int SUBJECT_ORDER = 1;
	public static final int SENDER_ORDER = 2;
	public static final int STATUS_ORDER = 3;
	public static final int DATE_ORDER = 4;

	int heightLine = 18;
	int lengthStar = 16;
	/**
	 * Status width: two boxes plus 16, which is 44 with the defaults. init adds 2*lengthArrow (16)
	 * to this when the list is sorted by status.
	 */
	int lengthStatus = 2 * lengthBox + 16;
	
	int heightHeader = 22;
	int lengthImage = 20;	// width of the message icon plus space
	int fntSize = 10;
	int deltaBold = 4;	// x offset of unread (bold) lines
	int lengthArrow = 8;
	
	boolean firstPaint = true;
	Image offImage;
	Graphics offG;

	// static data
	boolean[] read;
	boolean[] replied;
	String[] id;
	String[] sender;
	String[] date;
	String[] subjectNormal;
	String[] subjectBold;
	int[] lengthSubjectNormal;
	int[] lengthSubjectBold;
	int lengthStarNormal;
	int lengthStarBold;
	
	NewCheckbox[] chkbox;
	NewScrollbar scrollbar;


	// current state
	int selected=-1;

	int nbMsg;
	int lengthSubject;
	int lengthSender;
	int lengthDate;
	int colStar;
	int colStatus;
	int colBox;
	int colSubject;
	int colSender;
	int colDate;
	int colArrow;
	int orderBy;
	int orderCol;

	
	// for clicks which continue as drags to so many lines
	int dragInBoxY = -1;
	int lastCheckbox = -1;
	
	// -------------
	// parameters
	public Color bgColor = Color.white;
	public Color fgColor = Color.black;
	public Color linkColor = Color.blue;
	public Color readStarColor = Color.gray;
	public Color unreadStarColor = Color.green;
	public Color selectedColor = Color.yellow;
	public DefineImage images;
	
	Font normalFont;
	Font boldFont;
	Font starFont;
	FontMetrics normalFm;
	FontMetrics boldFm;
	String fontStr = Pack.defaultFont;
	String fontStar = "Dialog";
	String sender_recipient = "sender_email";


	// Applet --------------

	public void init() {
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		setName(getParameter("name"));
		myCache = getParameter("cache");
		
		// set this as default object for this page/magic word pair
		Pack.setObject(myPage, myMagic, myName, myCache, this);

		// subscriptions
		Pack.subscribe(myPage, myMagic, myName, "submitURL" + "delete_msgs");
		Pack.subscribe(myPage, myMagic, myName, "submitURL" + "move_msgs");


			
		// parameters

		bgColor = getColorParameter("bgColor", bgColor);
		fgColor = getColorParameter("fgColor", fgColor);
		linkColor = getColorParameter("linkColor", linkColor);
		readStarColor = getColorParameter("readStarColor", readStarColor);
		unreadStarColor = getColorParameter("unreadStarColor", unreadStarColor);
		selectedColor = getColorParameter("selectedColor", selectedColor);


		if (getParameter("heightLine") != null) heightLine = Integer.parseInt(getParameter("heightLine"));
		if (getParameter("fntSize") != null) fntSize = Integer.parseInt(getParameter("fntSize"));
		if (getParameter("lengthStar") != null) lengthStar = Integer.parseInt(getParameter("lengthStar"));
		if (getParameter("font") != null) fontStr = getParameter("font");
		if (getParameter("fontStar") != null) fontStar = getParameter("fontStar");
		if (getParameter("sentFolder") != null && getParameter("sentFolder").equals("true"))
			sender_recipient = "recipient_email";
		orderBy = Integer.parseInt(getParameter("orderby"));
		// The sign of orderBy gives the sort direction and its absolute value gives the column (1
		// to 4). For example, -4 means the date column in the reverse direction.
		orderCol = Math.abs(orderBy);

		// add lengthArrow if orderby in status column
		if (orderCol == STATUS_ORDER) lengthStatus = lengthStatus + 2 * lengthArrow;

		images = new DefineImage(this);		
			
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}

	/**
	 * AWT's default update clears the background before painting. Overriding it to paint directly
	 * means the off-screen copy is blitted without a blank frame in between.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paint(Graphics g) {
		if (firstPaint) {
			// The off-screen image is created once, at the first paint, with the size the applet
			// has then. Every later paint only copies it, so drawing has to happen through
			// draw(offG).
			offImage = createImage(size().width, size().height);
			offG = offImage.getGraphics();
			myInit(offG);
			draw(offG);
			firstPaint = false;
		}		
		g.drawImage(offImage, 0, 0, this);
	}


	// main methods ---------------------------- 
	
	public void myInit(Graphics g) {
		// find certain font metrics
		normalFont = new Font(fontStr, Font.PLAIN, fntSize);
		g.setFont(normalFont);
		normalFm = g.getFontMetrics();
		
		boldFont = new Font(fontStr, Font.BOLD, fntSize);
		g.setFont(boldFont);
		boldFm = g.getFontMetrics();

		starFont = new Font(fontStar, Font.PLAIN, fntSize);
		g.setFont(starFont);


		// read data
		nbMsg = Integer.parseInt(getParameter("nbMsg"));
		read = new boolean[nbMsg];
		replied = new boolean[nbMsg];
		id = new String[nbMsg];
		sender = new String[nbMsg];
		date = new String[nbMsg];
		String[] subjects = new String[nbMsg];
		subjectNormal = new String[nbMsg];
		subjectBold = new String[nbMsg];
		lengthSubjectNormal = new int[nbMsg];
		lengthSubjectBold = new int[nbMsg];

		// The sender column is at least as wide as its localized header plus 30. Each sender can
		// widen it to its bold width plus 10.
		lengthSender = normalFm.stringWidth(Text.getText().readHashtable(sender_recipient)) + 30;
		
		chkbox = new NewCheckbox[nbMsg];
		for (int i = 0; i < nbMsg; i++) {
			String rawMessage = getParameter("msg_" + i);
			// A message parameter has the form id[flags[date[sender]subject. Both brackets are
			// delimiters and empty tokens are skipped. The flags token is a comma list, and later
			// flags override earlier ones, so "read,unread" ends up unread.
			StringTokenizer fields = new StringTokenizer(rawMessage, "[]", false);
			id[i] = fields.nextToken();
			StringTokenizer flags = new StringTokenizer(fields.nextToken(), ",");
			replied[i] = false;
			while (flags.hasMoreTokens()) {
				String flag = flags.nextToken();
				// If several messages carry "selected", the last one wins.
				if (flag.equals("selected")) selected = i;
				if (flag.equals("read")) read[i] = true;
				if (flag.equals("unread")) read[i] = false;
				if (flag.equals("replied")) replied[i] = true;

			}
			date[i] = fields.nextToken();
			sender[i] = fields.nextToken();
			// The subject is everything after the first ']' of the raw string, not a token. Any
			// brackets inside the subject are therefore kept.
			subjects[i] = rawMessage.substring(rawMessage.indexOf("]") + 1);
			
			subjectNormal[i] = subjects[i];
			subjectBold[i] = subjects[i];
			
			lengthSender = Math.max(lengthSender, boldFm.stringWidth(sender[i]) + 10);
						
			chkbox[i] = new NewCheckbox(null, null, false);
		}
		
		// find minimum date column size
		if (nbMsg > 0) {
			int i = 0;
			// look for first non empty message
			while (i < nbMsg && date[i].equals(" ")) i++;
			
			// if all messages are empty, take default date size
			if (i == nbMsg) {
				lengthDate = DefaultLengthDate;
			} else {
				lengthDate = boldFm.stringWidth(date[i]) + 30;
			}
		} else {
			// default sizes when folder is empty
			lengthDate = DefaultLengthDate;
			// When the folder is empty, both columns fall back to defaults, and this overrides the
			// header-based sender width.
			lengthSender = DefaultLengthSender;
		}
		
		// Set length of columns for current text and applet sizes.
		// There are 5 intercolumns lenghts to set:
		// subject must be very large; date^sender and status must have no shrinkage;
		// check/unchecked box^subject and star^box always must fit its object
		lengthSubject = size().width - lengthSender - lengthDate - lengthBox - lengthStar - lengthImage - lengthStatus;
		
		// if subject is not large enough (i.e. below minimum), take back some size from sender
		if (lengthSubject < MinLengthSubject) {
			// The sender column gives up exactly the deficit. With lengthSubject 60, sender
			// shrinks by 40 and subject becomes 100.
			lengthSender = lengthSender - (MinLengthSubject - lengthSubject);
			lengthSubject = MinLengthSubject;

			// shorten senders that no longer fit
			for (int i = 0; i < nbMsg; i++)	while (boldFm.stringWidth(sender[i]) > lengthSender && sender[i].length() > 5) sender[i] = sender[i].substring(0, sender[i].length() - 5) + "...";
		}
		
		// set column positions
		colStar = 0;
		// Columns run left to right in this order: star, box, subject (icon plus text), sender,
		// status, date. Each column starts where the previous one ends.
		colBox = colStar + lengthStar;
		colSubject = colBox + lengthBox;
		colSender = colSubject + lengthImage + lengthSubject;
		colStatus = colSender + lengthSender;
		colDate = colStatus + lengthStatus;



		
		// possibly shrink subjects
		for (int i = 0; i < nbMsg; i++) {
			// subjectNormal
			int cut = 0;
			// The loop repeats until the normal-font subject fits 5 pixels inside its column. The
			// final measured width is kept for hit testing in myMouseMoved.
			while ((lengthSubjectNormal[i] = normalFm.stringWidth(subjectNormal[i])) > lengthSubject - 5) {
				// cut out the middle of the subject and put '...' in its place
				cut = cut + 4;
				// Each pass cuts from the full subject, so cuts widen by 4 characters instead of
				// compounding. For example, with 40 characters and cut 8, the result keeps
				// characters 0-15, then "...", then 24 onward.
				subjectNormal[i] = subjects[i].substring(0, (subjects[i].length() - cut) / 2) + "..." + subjects[i].substring((subjects[i].length() + cut) / 2);				
			}
			
			// subjectBold
			int cutBold = 0;
			// Bold subjects are drawn deltaBold pixels further right, so they must fit in 4 fewer
			// pixels.
			while ((lengthSubjectBold[i] = boldFm.stringWidth(subjectBold[i])) > lengthSubject - 5 - deltaBold) {
				cutBold = cutBold + 4;
				subjectBold[i] = subjects[i].substring(0, (subjects[i].length() - cutBold) / 2) + "..." + subjects[i].substring((subjects[i].length() + cutBold) / 2);				
				
			}
		}

		// star lengths
		lengthStarNormal = normalFm.stringWidth("*");
		lengthStarBold = boldFm.stringWidth("*");




		
		// scrollbar
		if (nbMsg > (size().height - heightHeader) / heightLine) {
			// vertical scrollbar for the message list
			scrollbar = new NewScrollbar(this, Scrollbar.VERTICAL, myPage, myMagic, myName + "_h", myCache);
			// The initial position puts the selected message three rows from the top. With
			// heightLine 18 and selected 10, the value is 126. The maximum is
			// heightLine*(nbMsg-1)+heightHeader.
			scrollbar.setValues(selected < 3 ? 0 : (selected - 3) * heightLine, size().height - heightHeader, 0, heightLine * (nbMsg - 1) + heightHeader);
			// A page step is one row less than the visible height, so one row stays in view after
			// paging.
			scrollbar.setPageIncrement(size().height - heightHeader - heightLine);
			scrollbar.setLineIncrement(heightLine);
			scrollbar.setLocation(scrollbar.location().x, heightHeader);
			scrollbar.resize(scrollbar.size().width, size().height - heightHeader);
			scrollbar.addAdjustmentListener(this);
		}
	}
	

	public void drawHeader(Graphics g) {
		// print a gray rectangle around
		g.setColor(Color.gray);
		g.fillRect(0, 0, size().width, heightHeader);
		g.setColor(Color.white);
		g.fillRect(2, 2, size().width - 4, heightHeader - 4);
		

		// fill background in reduced enclosing rects
		g.setColor(bgColor);
		if (lengthStar != 0) g.fillRect(colStar + 1 + 2, 3, lengthStar - 2 - 2, heightHeader - 7);
		g.fillRect(colBox + 1, 3, lengthBox - 2, heightHeader - 7);
		g.fillRect(colSubject + 1, 3, lengthImage + lengthSubject - 2, heightHeader - 7);
		g.fillRect(colSender + 1, 3, lengthSender - 2, heightHeader - 7);
		g.fillRect(colStatus + 1, 3, lengthStatus - 2, heightHeader - 7);
		g.fillRect(colDate + 1, 3, lengthDate - 2 - 2, heightHeader - 7);

		
		// draw grey lines to split headers
		g.setColor(Color.gray);
		if (lengthStar != 0) {
			g.drawLine(colStar + 1 + 2, heightHeader - 4, colStar + lengthStar - 1, heightHeader - 4);
			g.drawLine(colStar + lengthStar - 1, heightHeader - 5, colStar + lengthStar - 1, 3);
		}
		g.drawLine(colBox + 1, heightHeader - 4, colBox + lengthBox - 1, heightHeader - 4);
		g.drawLine(colBox + lengthBox - 1, heightHeader - 5, colBox + lengthBox - 1, 3);
		
		g.drawLine(colSubject + 1, heightHeader - 4, colSubject + lengthImage + lengthSubject - 1, heightHeader - 4);
		g.drawLine(colSubject + lengthImage + lengthSubject - 1, heightHeader - 5, colSubject + lengthImage + lengthSubject - 1, 3);
		
		g.drawLine(colSender + 1, heightHeader - 4, colSender + lengthSender - 1, heightHeader - 4);
		g.drawLine(colSender + lengthSender - 1, heightHeader - 5, colSender + lengthSender - 1, 3);
		
		g.drawLine(colStatus + 1, heightHeader - 4, colStatus + lengthStatus - 1, heightHeader - 4);
		g.drawLine(colStatus + lengthStatus - 1, heightHeader - 5, colStatus + lengthStatus - 1, 3);

		g.drawLine(colDate + 1, heightHeader - 4, colDate + lengthDate - 1 - 2, heightHeader - 4);
		g.drawLine(colDate + lengthDate - 1 - 2, heightHeader - 5, colDate + lengthDate - 1 - 2, 3);
		
		// draw star in star column - bold has a larger size
		if (lengthStar != 0) {
			g.setColor(unreadStarColor);
			g.setFont(boldFont);
			g.drawString("*", colStar + (lengthStar - lengthStarBold) / 2, heightHeader - 8);
		}

		// font's properties
		g.setColor(fgColor);
		g.setFont(starFont);
		
		// print headers
		g.drawString(Text.getText().readHashtable("subject_email"), 5 + colSubject, heightHeader - 8);
		g.drawString(Text.getText().readHashtable(sender_recipient), 5 + colSender, heightHeader - 8);
		g.drawString(Text.getText().readHashtable("status_email"), 5 + colStatus, heightHeader - 8);
		g.drawString(Text.getText().readHashtable("date_email"), 5 + colDate, heightHeader - 8);
		
		// colArrow is only set for orderCol 1 to 4. Any other value leaves it at its previous
		// value.
		switch (orderCol) {
			case SUBJECT_ORDER:
				colArrow = colSubject + lengthImage + lengthSubject - (2*lengthArrow);
				break;
				
			case SENDER_ORDER:
				colArrow = colSender + lengthSender - (2*lengthArrow);
				break;

			case STATUS_ORDER:
				colArrow = colStatus + lengthStatus - (2*lengthArrow);
				break;

			case DATE_ORDER:
				colArrow = colDate + lengthDate - (2*lengthArrow);
				break;
		}
			
		
		// arrow in header
		g.setColor(Color.gray);
		// A positive orderBy draws one arrow shape and a negative one draws the mirrored shape. An
		// orderBy of 0 draws no arrow.
		if (orderBy > 0) {
			g.drawLine(colArrow, 1 + heightHeader - (2*lengthArrow), colArrow + lengthArrow, 1 + heightHeader - (2*lengthArrow));
			g.drawLine(colArrow, 1 + heightHeader - (2*lengthArrow) + 1, colArrow + lengthArrow, 1 + heightHeader - (2*lengthArrow) + 1);
			g.drawLine(colArrow, 1 + heightHeader - (2*lengthArrow), colArrow + (lengthArrow / 2) - 1, 1 + heightHeader - (lengthArrow) - 1);
			g.drawLine(colArrow + 1, 1 + heightHeader - (2*lengthArrow), colArrow + (lengthArrow / 2) - 1, 1 + heightHeader - (lengthArrow) - 3);

			g.setColor(Color.lightGray);
			g.drawLine(colArrow + lengthArrow, 1 + heightHeader - (2*lengthArrow) + 1, colArrow + lengthArrow - ( lengthArrow / 2), 1 + heightHeader - (lengthArrow));
			g.drawLine(colArrow + lengthArrow - 1, 1 + heightHeader - (2*lengthArrow) + 1, colArrow + lengthArrow - ( lengthArrow / 2), 1 + heightHeader - (lengthArrow) - 1);
		} else if (orderBy < 0) {
			g.drawLine(colArrow, 1 + heightHeader - (lengthArrow), colArrow + lengthArrow, 1 + heightHeader - (lengthArrow));
			g.drawLine(colArrow, 1 + heightHeader - (lengthArrow) - 1, colArrow + lengthArrow, 1 + heightHeader - (lengthArrow) - 1);
			g.drawLine(colArrow, 1 + heightHeader - (lengthArrow), colArrow + (lengthArrow / 2) - 1, 1 + heightHeader - (2* lengthArrow) + 1);
			g.drawLine(colArrow + 1, 1 + heightHeader - (lengthArrow), colArrow + (lengthArrow / 2) - 1, 1 + heightHeader - (2* lengthArrow) + 3);

			g.setColor(Color.lightGray);
			g.drawLine(colArrow + lengthArrow, 1 + heightHeader - (lengthArrow) - 1, colArrow + lengthArrow - ( lengthArrow / 2), 1 + heightHeader - (2 * lengthArrow));
			g.drawLine(colArrow + lengthArrow - 1, 1 + heightHeader - (lengthArrow) - 1, colArrow + lengthArrow - ( lengthArrow / 2), 1 + heightHeader - (2 * lengthArrow) + 1);
			g.drawLine(colArrow + lengthArrow - 1, 1 + heightHeader - (lengthArrow) - 1, colArrow + lengthArrow - ( lengthArrow / 2), 1 + heightHeader - (2 * lengthArrow) + 2);
		}
	}
	
	public void draw(Graphics g) {
		

		// draw nontransparent background
		offG.setColor(bgColor);
		offG.fillRect(0, heightHeader, size().width, size().height - heightHeader);
		
		// handle scrollbar
		int scrollY = scrollbar == null ? 0 : scrollbar.getValue();
		
		// These flags track the current font, so setFont is called only on the first drawn line
		// and when the read state changes between lines.
		boolean bold = true;	// only reset the font when it changes between lines
		boolean first = true;
		
		// draw each message line
		for (int i = 0; i < nbMsg; i++) {
			// only draw if that message is visible
			if (scrollbar == null || (((i + 1) * heightLine >= scrollY && (i + 1) * heightLine <= scrollY + size().height))) {
					// fill selected line with selectedColor
					if (i == selected) {
						g.setColor(selectedColor);
						g.fillRect(0, heightHeader + (i * heightLine) - scrollY, size().width, heightLine);
					}
					
					// Bold or Normal font
					if (first || (bold != read[i])) g.setFont(read[i] ? normalFont : boldFont);
					first = false;
					bold = read[i];

					// print star
					if (lengthStar != 0) {
						// color
						g.setColor(read[i] ? readStarColor : unreadStarColor);
						
						int caractereLength = read[i] ? lengthStarNormal : lengthStarBold;
						g.drawString("*", colStar + (lengthStar - caractereLength) / 2, heightHeader + i * heightLine + HeightUsed - 2 - scrollY);
						g.drawLine(colStar + (lengthStar - caractereLength) / 2 - 1, heightHeader + i * heightLine + HeightUsed - 1 - scrollY, colStar + (lengthStar - caractereLength) / 2 + caractereLength, heightHeader + i * heightLine + HeightUsed - 1 - scrollY);
					}
					
					// check box
					chkbox[i].paint(offG, colBox, heightHeader + (i * heightLine) + (heightLine - chkbox[i].mySize) / 2 - scrollY);

					// subjects
					g.setColor(linkColor);
					// draw both the file or letter and then the subject
					g.drawImage(DefineImage.image[i == selected ? DefineImage.readY : read[i] ? DefineImage.read : DefineImage.unread], colSubject + (read[i] ? 0 : deltaBold) + 2, heightHeader + i * heightLine + 1 + (read[i] ? 0 : 2) - scrollY, this);
					
					// draw subject string
					g.drawString(read[i] ? subjectNormal[i] : subjectBold[i], colSubject + (read[i] ? 0 : deltaBold) + lengthImage + 2, heightHeader + i * heightLine + HeightUsed - 2 + 1 - scrollY);
					

					// draw sender
					g.setColor(fgColor);
					g.drawString(sender[i], colSender + 2, heightHeader + i * heightLine + HeightUsed - 2 + 1 - scrollY);
					// draw status
					g.drawString(Text.getText().readHashtable(read[i] ? (replied[i] ? "status_replied" : "status_read") : "status_new"), colStatus + 2, heightHeader + i * heightLine + HeightUsed - 2 + 1 - scrollY);
					
					// draw date
					g.drawString(date[i], colDate + 2, heightHeader + i * heightLine + HeightUsed - 2 + 1 - scrollY);

			}
		}

		// draw headers
		drawHeader(g);

		// The scrollbar is painted last so it stays on top of the rows and the header.
		if (scrollbar != null) scrollbar.paint(offG);
	}

	// mouse moves without button pressed
	public void mouseMoved(MouseEvent evt) {
		myMouseMoved(evt.getX(), evt.getY(), false, false);
	}

	// mouse drag: chkbox being selected/deselected for many messages
	public void mouseDragged(MouseEvent evt) {

		// scrollbar dragged?
		if (scrollbar != null) {
			if (scrollbar.mouseDragged(evt.getX(), evt.getY())) {
				draw(offG);
				repaint();
				return;
			}
		}
		if (dragInBoxY != -1) {
			// While a checkbox press is being dragged, only the box from the press receives the
			// drag, positioned at its current scrolled y.
			chkbox[dragInBoxY].mouseDragged(evt.getX(), evt.getY(), colBox, heightHeader + (dragInBoxY * heightLine) + (heightLine - chkbox[dragInBoxY].mySize) / 2 - (scrollbar == null ? 0 : scrollbar.getValue()));
			draw(offG);
			repaint();
		}

	}
	
	
	// mouse press: header: orderby, select/deselect (shift for select many), star click, subject click
	public void mousePressed(MouseEvent evt) {
		// scrollbar pressed?
		if (scrollbar != null) {
			if (scrollbar.mousePressed(evt.getX(), evt.getY())) {
				draw(offG);
				repaint();
				return;
			}
		}
		myMouseMoved(evt.getX(), evt.getY(), true, false);
	}

	// mouse release: scollbar release, else same as pressed
	public void mouseReleased(MouseEvent evt) {
		if (scrollbar != null) {
			if (scrollbar.mouseReleased()) {
				draw(offG);
				repaint();
				return;
			}
		}
		if (dragInBoxY != -1) {
			// A shift-release after an earlier single click checks every box between the two rows,
			// inclusive, and never unchecks any. lastCheckbox is updated only by non-shift
			// releases.
			if (evt.isShiftDown() && (lastCheckbox != -1)) {
				for (int i = Math.min(dragInBoxY, lastCheckbox); i <= Math.max(dragInBoxY, lastCheckbox); i++) chkbox[i].setState(true);
			} else {
				chkbox[dragInBoxY].mouseReleased();
				lastCheckbox = dragInBoxY;
			}
			draw(offG);
			repaint();
			// This clears the drag anchor, so later moves and releases go back to normal hit
			// testing.
			dragInBoxY = -1;
			return;
		}
		myMouseMoved(evt.getX(), evt.getY(), false, true);
	}	


	// sets the cursor and handles press/release at the given position
	public void myMouseMoved(int x, int y, boolean press, boolean released) {
		if (y < heightHeader) {
			// assume header was clicked
			if (x >= lengthStar + lengthBox && y >= 2 && y <= heightHeader - 3) {
				setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // hand cursor
				if (released) {
					int orderCurrent = orderCol;
					if (x >= colSubject && x <= colSubject + lengthSubject + lengthImage) {
						orderCurrent = SUBJECT_ORDER;
					} else if (x >= colSender && x <= colSender + lengthSender) {
						orderCurrent = SENDER_ORDER;
					} else if (x >= colStatus && x <= colStatus + lengthStatus) {
						orderCurrent = STATUS_ORDER;
					} else if (x >= colDate && x <= colDate + lengthDate) {
						orderCurrent = DATE_ORDER;
					}

					// Clicking the current sort column sends the negated order (4 becomes -4) to
					// reverse the direction. Clicking another column sends its positive code. A
					// click between columns keeps orderCol and so reverses too.
					if (orderCurrent == orderCol) {
						// only change the order direction 
						sendNetMessage("orderby", String.valueOf(-orderBy));
					} else {
						sendNetMessage("orderby", String.valueOf(orderCurrent));
					}					
				}
				return;
			}
		} else {
			// find out which id was clicked
			int idNumber = (y + (scrollbar == null ? 0 : scrollbar.getValue()) - heightHeader) / heightLine;
			// did I click at a line with no message?
			if (idNumber >= nbMsg) {
				// not ending up at a message
				setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); // default cursor
				return;
			}
			
			// find cursor y relative to that line
			int lineY = (y + (scrollbar == null ? 0 : scrollbar.getValue()) - heightHeader) % heightLine;

			// did I click the star?
			int caractereLength = read[idNumber] ? lengthStarNormal : lengthStarBold;
			// The star hit box extends 2 pixels beyond the glyph on each side. The vertical range
			// depends on the font size.
			if (x >= colStar + (lengthStar - caractereLength) / 2 - 2 && x <= colStar + (lengthStar - caractereLength) / 2 + caractereLength + 2 && lineY > 12 - fntSize && lineY <= 16) {
				setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				if (released) {
					// send the mark/unmark request
					sendNetMessage(read[idNumber] ? "msgmark" : "msgunmark", id[idNumber]);
					// switch the *
					read[idNumber] = !read[idNumber];
					
					draw(offG);
					repaint();
				}
				return;
			}
			
			// did I click the checkbox?
			if (x >= colBox && x <= colBox + chkbox[idNumber].mySize && lineY > (heightLine - chkbox[idNumber].mySize) / 2 && lineY <= (heightLine + chkbox[idNumber].mySize) / 2) {
				if (press) {
					chkbox[idNumber].mousePressed();
					draw(offG);
					repaint();
					// store the box number for possible drag event
					dragInBoxY = idNumber;
				}
				if (released) {
					chkbox[idNumber].mouseReleased();
					draw(offG);
					repaint();
				}
			}


			// did I click the subject
			if (lineY >= 13 - fntSize && lineY <= 15 && x >= colSubject + 2 && (idNumber != selected || x <= colSubject + 2 + lengthImage + (read[idNumber] ? lengthSubjectNormal[idNumber] : lengthSubjectBold[idNumber]) + 1)) {
				if (x <= colSubject + 2 + lengthImage + (read[idNumber] ? lengthSubjectNormal[idNumber] : lengthSubjectBold[idNumber]) + 1) {
					setMyCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				} else {
					setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}					

				if (released) {
					// display the message
					sendNetMessage("id_message", id[idNumber], "#file", "true");

					// mark the message as selected
					selected = idNumber;

					draw(offG);
					repaint();

				}
				return;
			
			}				

		}

		// not ending up at anything
		setMyCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}
	
	
	public void rcptMessage(String IslPage, String IslApplet, String IslName, String request, Object obj, Vector extra) {
		// These answer submit requests with the checked ids under the matching _ack name.
		if (request.equals("submitURLmove_msgs" + "_rqst")) {
			String[] tmp = {"moveIds", getIds()};

			Pack.sendMessage(myPage, myMagic, myName, IslPage, IslApplet, IslName, "submitURL" + "move_msgs" + "_ack", tmp);		
		}

		if (request.equals("submitURLdelete_msgs" + "_rqst")) {
			String[] tmp = {"deleteIds", getIds()};

			Pack.sendMessage(myPage, myMagic, myName, IslPage, IslApplet, IslName, "submitURLdelete_msgs" + "_ack", tmp);		
		}

		
		if (request.equals("sleep")) setMyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); // wait cursor
		
		if (request.equals("wakeUp")) resetMyJdkCursor();
	}

	public boolean isBusy() {
		return false;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getAdjustable() == scrollbar) {
			draw(offG);
			repaint();
		}
	}

	// keeps the wait cursor until it is reset explicitly
	public void setMyCursor(Cursor newCursor) {
		// Cursor type 3 is the wait cursor. Once set by "sleep", it stays until resetMyJdkCursor,
		// because this method refuses to replace it.
		if (getMyJdkCursor().getType() != newCursor.getType() && getMyJdkCursor().getType() != 3) setMyJdkCursor(newCursor);
	}
	
	public void resetMyJdkCursor() {
		setMyJdkCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	

	// methods ---------------------------------------------
	protected void sendNetMessage(String name, String value) {
		sendNetMessage(name, value, null, null);
	}
		
	protected void sendNetMessage(String name, String value, String extraName, String extraValue) {

		// create vector of parameters to be sent
		Vector extra = new Vector(6);
		extra.addElement(getParameter("IslPage"));
		extra.addElement(myPage);
		extra.addElement(name);
		extra.addElement(value);

		if (extraName != null) {
			extra.addElement(extraName);
			extra.addElement(extraValue);
		}
		
		String submit_param = getParameter("extra_submit_param");
		
		if (submit_param != null) {
			// extra_submit_param such as "a=1&b=2" is split on '&' and '=' into alternating names
			// and values. Empty pieces are dropped, which shifts the pairing.
			StringTokenizer st = new StringTokenizer(submit_param, "&=");
			while (st.hasMoreTokens()) extra.addElement(st.nextToken());
		}
		
		
		// send message
		Pack.sendMessage(myPage, myMagic, myName, "module", myMagic, "net", "submitURL", extra);
	}

	/**
	 * This returns the ids of the checked boxes in row order, joined by commas. It returns an
	 * empty string when none are checked.
	 */
	protected String getIds() {
		StringBuffer ids = new StringBuffer();

		boolean first = true;
		for (int i = 0; i < chkbox.length; i++) {
			if (chkbox[i].getState()) {
				if (!first) ids.append(",");
				ids.append(id[i]);
				first = false;
			}
		}
		return ids.toString();
	}


	// KeyListener ---------------
	public void keyPressed(KeyEvent evt) {
	}

	public void keyReleased(KeyEvent evt) {
	}

	public void keyTyped(KeyEvent evt) {
	}
}
