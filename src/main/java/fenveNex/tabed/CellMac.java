package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelEvent;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaElementChem;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.Hashtable;

/**
 * A table cell holding either a line of text or a media object.
 * <P>
 * A text cell draws its value with the given font and colors. Any other family
 * creates a media object through <code>MediaObjectFactory</code>; painting and
 * input events are then delegated to that media object.
 * <P>
 * Example of display :
 * <P>
 * <CODE> <B>
 * gr.drawImage(cell.getImage(),x*width ,y*height, null);
 * </B> </CODE>
 */
public class CellMac extends Cell implements MouseMotionListener, MouseListener,
		KeyListener {

	public static final int TEXT = 11001; // text object
	public static final int MEDIA = 11002; // media object

	// ------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------
	/**
	 * Construct a generic <B>Cell</B>. This constructor should not be used.
	 * Rather use one of the other constructors.
	 * 
	 */
	public CellMac() {
	}

	/**
	 * Construct an empty text <B>Cell</B>.
	 * 
	 */
	public CellMac(Component father) {
		this(1, 1, father, "text", "");
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue) {
		this(width, height, father, family, recallValue, (Color) null, (Color) null);
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param fontSize
	 *            the font size of the cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, String fontSize) {
		this(width, height, father, family, recallValue, null, null, fontSize);
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param fontSize
	 *            the font size of the cell
	 * @param attributes
	 *            the extra properties of the cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, String fontSize, Hashtable attributes) {
		this(width, height, father, family, recallValue, null, null, fontSize, "",
				null, null, attributes);
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param txtfBackColor
	 *            the background color of the cell
	 * @param txtfWriteColor
	 *            the foreground color of the cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, Color txtfBackColor, Color txtfWriteColor) {
		this(width, height, father, family, recallValue, txtfBackColor, txtfWriteColor,
				"");
	}

	/**Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param txtfBackColor
	 *            the background color of the cell
	 * @param txtfWriteColor
	 *            the foreground color of the cell
	 * @param fontSize
	 *            the font size for this cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, Color txtfBackColor, Color txtfWriteColor,
			String fontSize) {
		this(width, height, father, family, recallValue, txtfBackColor, txtfWriteColor,
				fontSize, "");
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param txtfBackColor
	 *            the background color of the cell
	 * @param txtfWriteColor
	 *            the foreground color of the cell
	 * @param fontSize
	 *            the font size for this cell
	 * @param fontFace
	 *            the font family for this cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, Color txtfBackColor, Color txtfWriteColor,
			String fontSize, String fontFace) {
		this(width, height, father, family, recallValue, txtfBackColor, txtfWriteColor,
				fontSize, fontFace, null, null, null);
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param width
	 *            the width of the cell
	 * @param height
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param family
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param txtfBackColor
	 *            the background color of the cell
	 * @param txtfWriteColor
	 *            the foreground color of the cell
	 * @param fontSize
	 *            the font size for this cell
	 * @param fontFace
	 *            the font family for this cell
	 * @param answerFeedback
	 *            not used
	 * @param containsProperties
	 *            not used
	 * @param extraProperties2
	 *            the extra properties of the cell
	 */
	public CellMac(int width, int height, Component father, String family,
			String recallValue, Color txtfBackColor, Color txtfWriteColor,
			String fontSize, String fontFace, String answerFeedback,
			String containsProperties, Hashtable extraProperties2) {
		this(width, height, father, family, recallValue, txtfBackColor, txtfWriteColor,
				"", "", fontSize, fontFace, extraProperties2, true);
	}

	/**
	 * Construct a <B>Cell</B>.
	 * 
	 * @param myWidth
	 *            the width of the cell
	 * @param myHeight
	 *            the height of the cell
	 * @param father
	 *            the component owning the cell
	 * @param theFamily
	 *            the cell family (e.g. 'text','tcl','graph'...)
	 * @param recallValue
	 *            the default value of the cell
	 * @param txtfBackColor
	 *            the background color of the cell
	 * @param txtfWriteColor
	 *            the foreground color of the cell
	 * @param group
	 *            the group of the media object
	 * @param info
	 *            the info of the media object
	 * @param fontSizeI
	 *            the font size for this cell (12 if not a number)
	 * @param fontFace
	 *            the font family for this cell
	 * @param extraProperties
	 *            the extra properties for this cell
	 * @param edittext
	 *            whether a text cell is editable
	 */
	public CellMac(int myWidth, int myHeight, Component father, String theFamily, String recallValue,
			Color txtfBackColor, Color txtfWriteColor, String group, String info,
			String fontSizeI, String fontFace, Hashtable extraProperties, boolean edittext

	) {
		this.father = father;
		this.edittext = edittext;
		int size = 0;
		// A font size that does not parse falls back to 12, both for the text font and for the
		// fontSize attribute handed to the media object.
		try {
			size = Integer.parseInt(fontSizeI);
		} catch (Exception e) {
			fontSizeI = "12";
			size = Integer.parseInt(fontSizeI);
		}
		if (fontFace == null)
			fontFace = "";

	// The owner must be a TabEdMac. Every constructor path casts father to it, and the cast fails
	// for any other Component.
	highlightText = ((TabEdMac) father).highlightText;

		
		this.theFamily = theFamily;
		// Only the family "text" makes a TEXT cell. Any other non-null family makes a MEDIA cell,
		// and a null family makes a TEXT cell.
		if (theFamily != null)
			type = (theFamily.equals("text")) ? 11001 : 11002;
		else
			type = TEXT;
		// Negative sizes are raised to 2. A size of 0 is left as it is.
		if (myWidth < 0)
			myWidth = 2;
		if (myHeight < 0)
			myHeight = 2;

		needRepaint = true;

		// When a color is null, only the parameter is replaced and the field keeps its default.
		// The media branch below reads that parameter to build its color attributes.
		if (txtfBackColor != null)
			this.txtfBackColor = txtfBackColor;
		else
			txtfBackColor = Color.white;

		if (txtfWriteColor != null)
			this.txtfWriteColor = txtfWriteColor;
		else
			txtfWriteColor = Color.black;

		if (type == TEXT) {
			if (extraProperties != null) {

				String TRUE = "true";
				Object property = extraProperties.get("bold");
				if (TRUE.equals(property)) boldText=true;
				
				property = extraProperties.get("nodrag");
				if (TRUE.equals(property)) noDrag=true;

				property = extraProperties.get("nomenu");
				if (TRUE.equals(property)) noMenu=true;

				property = extraProperties.get("elem");
				if (TRUE.equals(property)) elementMode = true;

				property = extraProperties.get("backgrounded");
				if (TRUE.equals(property)) backgrounded = true;


				property = extraProperties.get("fgcolor");
				if (property!=null){
					TabEdMac t = (TabEdMac)this.father; 

					this.txtfWriteColor = t.decodeColor((String) property, Color.black);

				}



			}

			// A backgrounded cell always draws its text in light gray. This overrides both the
			// constructor color and fgcolor.
			if (backgrounded) {
				this.txtfWriteColor = new Color(224,224,224);
			}

			// In element mode the value is an atomic number, and the cell shows the matching entry
			// of list_element_symbol, where index 0 is atomic number 1. For example, "6" shows
			// entry 5. A value that does not parse, or is out of range, is reported to the owner,
			// and the raw text is kept.
			if (elementMode) {
				this.edittext = false;
				try {
					// the value is the atomic number of the element
					int a = Integer.parseInt(recallValue);
					recallValue = MediaElementChem.list_element_symbol[a - 1];
				} catch (Exception e) {
					((TabEdMac) this.father).exception(
							"bad value for elem=" + recallValue, e);
				}
			}

			if (boldText)
				ft = new Font(fontFace, Font.BOLD, size);
			else
				ft = new Font(fontFace, Font.PLAIN, size);

			// Text cells take their size from the font, not from the requested width and height:
			// the width is the pixel width of the value and the height is the font height plus 2.
			// For example, a 13-pixel font gives a cell 15 pixels high.
			g = father.getGraphics();
			g.setFont(ft);
			fntM = g.getFontMetrics();
			this.fntMH = fntM.getHeight();
			this.myWidth = fntM.stringWidth(recallValue);
			this.myHeight = fntMH + 2;

			// An empty value measures 0 pixels wide, and createImage cannot make an image of width
			// 0, so the width is raised to 1.
			if (this.myWidth == 0)
				this.myWidth = 1;

			img = null;
			// Only editable text cells get an offscreen image and a TextFieldTabEd. A non-editable
			// text cell keeps img null and is drawn only through drawImage(Graphics).
			if (this.edittext) {
				img = father.createImage(this.myWidth, this.myHeight);
				// If the image cannot be created, the constructor returns early. val and align are
				// then never set, so getImage and drawImage must not be relied on for this cell.
				if (img == null) {
					pd("PB WITH GRAPHICS 1");
					return;
				}
				txtf = new TextFieldTabEd(recallValue, 0, "", img, ft);

				g = img.getGraphics();
				g.setFont(ft);
				g.setColor(this.txtfBackColor);
				g.fillRect(0, 0, this.myWidth, this.myHeight);

			}

			val = recallValue;

			// 11 is the centered case in the align switch, so text is centered both horizontally
			// and vertically.
			align = 11;
			needRepaint = true;

			return;
		}

		else {

			// The media branch starts from the requested size, and negative values were already
			// raised to 2 above. The real size is only known after the media object has validated
			// itself.
			img = father.createImage(myWidth, myHeight);

			if (img == null) {
				pd("PB WITH GRAPHICS 2");
				return;
			}
			g = img.getGraphics();
			this.myWidth = myWidth;
			this.myHeight = myHeight;

			// When extraProperties is given, that same table is filled in and handed to the
			// factory, so the caller's Hashtable gains keys such as name, group, info, fontFace
			// and fontSize.
			Hashtable attributes =new Hashtable(1);
			if (extraProperties != null) {
				attributes = extraProperties;
			}

			attributes.put("name", theFamily);

			if (!attributes.containsKey("height"))
				attributes.put(			"height",
					String.valueOf(myHeight));

			if (!attributes.containsKey("width"))
				attributes.put(
						"width",
						String.valueOf(myWidth));

			attributes.put("group", group);
			attributes.put("info", info);
			// Colors are passed as "#" followed by red, green and blue in hex. When a color
			// parameter was null, the local variable was set to white or black above, so these
			// lines never see a null color.
			if (!attributes.containsKey("fgcolor"))
				attributes.put("fgcolor", "#" + Parameters.intToHex(txtfWriteColor.getRed())
					    												+ Parameters.intToHex(txtfWriteColor.getGreen())
					     												+ Parameters.intToHex(txtfWriteColor.getBlue()));
			if (!attributes.containsKey("bgcolor"))
				attributes.put("bgcolor", "#" + Parameters.intToHex(txtfBackColor.getRed())
															+ Parameters.intToHex(txtfBackColor.getGreen())
															+ Parameters.intToHex(txtfBackColor.getBlue()));
			attributes.put("fontFace", fontFace);
			attributes.put("fontSize", fontSizeI);

			// RECALL is added only for a non-empty recall value. A null recallValue here throws a
			// NullPointerException.
			if (!recallValue.equals(""))
				attributes.put(
						"RECALL",
						recallValue);

			media = MediaObjectFactory.getMediaObject(
					attributes,(PanelApplet) father);

			// The media object is flagged as modified so that the first getImage call paints it.
			media.setModified(true);
			media.resize(myWidth, myHeight);
			media.validate(g);
			
			// The media object may pick its own size during validate. If that size differs from
			// the requested one, the image is made again at the new size.
			this.myHeight = media.getHeight();
			this.myWidth = media.getWidth();

			if ((this.myWidth != myWidth) || ((this.myHeight != myHeight))) {
				if (img != null) {
					img.flush();
				}

				img = father.createImage(this.myWidth, this.myHeight);

				if (img == null) {
					pd("PB WITH GRAPHICS 3 w=" + this.myWidth + " h=" + this.myHeight
							+ " c=" + father);
					return;
				}

				g = img.getGraphics();

			}

		}
	}

	public void pd(Object s) {
		if (console.equals("debug")) {
			System.out.println("Cell\t:" + s.toString());
		}
	}

	public void pds(String field) {
		try {
			Class c = getClass();
			Field f;
			f = c.getField(field);

			System.out.println(field + "=" + f.get(this));
		} catch (Exception e) {
			return;
		}

	}

	public void _pd(Object s) {
		if (val == null) {
			return;
		} else if (val.equals("five"))
			System.out.println("Cell five\t:" + s.toString());
	}

	// ---------------------------------------------
	/**
	 * Gets the cell contents as an Image.
	 * 
	 * @return Image
	 */
	public Image getImage() {

		// Media cells are repainted whenever their media reports a change, even when needRepaint
		// is false.
		if ((this.needRepaint) || ((type != TEXT) && media.isModified())) {

			drawImage();
		}

		return img;
	}
	
	/**
	 * This paints into the cell's own image. In the text case, the background is filled before
	 * the text is drawn.
	 */
	private void drawImage()
	{
			if (type == TEXT) {
				if (sleep && selected && highlightText) {
					g.setColor(Color.gray);
				} else if (selected && highlightText) {
					g.setColor(Color.blue);
				} else {
					g.setColor(txtfBackColor);
				}
				g.fillRect(0, 0, myWidth, myHeight);

				if (selected && highlightText) {
					g.setColor(Color.white);
				} else {
					if (sleep) {
						g.setColor(Color.gray);
					} else {
						g.setColor(txtfWriteColor);
					}
				}

				int px = 0, py = 0;

				int stringW = fntM.stringWidth(val);

				// align picks the anchor. 3 to 5 are left-aligned, 6 to 8 right-aligned and 9 to
				// 11 centered. Within each group the text sits at the top (baseline at the font
				// height), the bottom (baseline at the cell height), or the middle. Any other
				// value draws at (0, -2).
				switch (this.align) {

				case 3:

					px = 0;
					py = fntMH;
					break;

				case 4:

					px = 0;
					py = myHeight;

					break;

				case 5:

					px = 0;
					// Middle baseline: with a 20-pixel-high cell and a 14-pixel font height, py =
					// 10 + 7 = 17, and the text is drawn at y = 15.
					py = (myHeight / 2) + (fntMH / 2);
					break;

				case 6:
					px = myWidth - stringW;
					py = fntMH;

					break;

				case 7:
					px = myWidth - stringW;
					py = myHeight;
					break;

				case 8:
					px = myWidth - stringW;
					py = (myHeight / 2) + (fntMH / 2);
					break;

				case 9:
					px = (myWidth / 2) - (stringW / 2);
					py = fntMH;
					break;

				case 10:
					px = (myWidth / 2) - (stringW / 2);
					py = myHeight;
					break;

				case 11:
					px = (myWidth / 2) - (stringW / 2);
					py = (myHeight / 2) + (fntMH / 2);
					break;

				default:
					break;
				}

				// The baseline is lifted by 2 pixels, matching the 2 extra pixels of height given
				// to text cells.
				g.drawString(val, px, py - 2);

			} else {

				media.paint(g, active, false);
			}

			needRepaint = false;
	}

	/**
	 * Draws the cell contents onto the given graphics.
	 */
	public void drawImage(Graphics gr) {
		if (type == TEXT) {
			if (sleep && selected && highlightText) {
				gr.setColor(Color.gray);
			} else if (selected && highlightText) {
				gr.setColor(Color.blue);
			} else {
				gr.setColor(txtfBackColor);
			}
			gr.fillRect(0, 0, myWidth, myHeight);

			if (selected && highlightText) {
				gr.setColor(Color.white);
			} else {
				if (sleep) {
					gr.setColor(Color.gray);
				} else {
					gr.setColor(txtfWriteColor);
				}
			}
			gr.setFont(ft);

			int px = 0, py = 0;

			int stringW = fntM.stringWidth(val);

			switch (this.align) {

			case 3:

				px = 0;
				py = fntMH;
				break;

			case 4:

				px = 0;
				py = myHeight;

				break;

			case 5:

				px = 0;
				py = (myHeight / 2) + (fntMH / 2);
				break;

			case 6:
				px = myWidth - stringW;
				py = fntMH;

				break;

			case 7:
				px = myWidth - stringW;
				py = myHeight;
				break;

			case 8:
				px = myWidth - stringW;
				py = (myHeight / 2) + (fntMH / 2);
				break;

			case 9:
				px = (myWidth / 2) - (stringW / 2);
				py = fntMH;
				break;

			case 10:
				px = (myWidth / 2) - (stringW / 2);
				py = myHeight;
				break;

			case 11:
				px = (myWidth / 2) - (stringW / 2);
				py = (myHeight / 2) + (fntMH / 2);
				break;

			default:
				break;
			}

			gr.drawString(val, px, py - 2);

		} else {
			// The media object is validated and the size is synced before painting, so the fill
			// and the paint cover the media object's current size.
			media.validate(gr);
			redim();
			gr.setColor(Color.white);
			gr.fillRect(0, 0, myWidth, myHeight);
			media.paint(gr, active, false);

		}
	}

	/**
	 * While alwaysActive is set, activation changes are ignored. The cursor is gained or lost only
	 * once per transition, tracked by hasCursor.
	 */
	public void setActive(boolean active) {

		if (alwaysActive)
			return;

		this.active = active;

		if (active) {
			if (type != TEXT) {
				if (!hasCursor) {
					media.gainedCursor();
					media.validate(g);
					redim();
					
					hasCursor = true;
				}
				
				if (media.isModified()) {
					needRepaint = true;
				}

			}

		} else {

			if (type == TEXT) {
				// Leaving an editable text cell copies the edited text back into val, which is
				// what drawing and getRecall use.
				if (edittext) {
					this.val = txtf.getText();

				}
			} else {

				if (hasCursor) {
					media.lostCursor();
					media.validate(g);
					// Here the size is synced without updateCellSize, because the owner then calls
					// resetCellSize itself.
					redim(false);
					((TabEdMac) father).resetCellSize(this);
					hasCursor = false;
				}

				
				
				if (media.isModified()) {
					needRepaint = true;
				}

			}

		}
	}

	public boolean gainedCursor() {
		boolean r = true;
		if (type == TEXT) {
			r=true;
		} else if (!hasCursor) {
			hasCursor = media.gainedCursor();
			r=hasCursor;
		} else r=true;
		
		return r;
	}

	/**
	 * The order makes the flag change take effect in both directions. When turning off, the flag
	 * is cleared before setActive so the call is not ignored. When turning on, setActive runs
	 * before the flag blocks later calls.
	 */
	public void setAlwaysActive(boolean activated) {

		if (alwaysActive) {
			// la Cell etait toujours active
			alwaysActive = activated;
			setActive(activated);
		} else {
			setActive(activated);
			alwaysActive = activated;
		}
	}

	public MediaObjectInterface getMedia() {
		if (type == TEXT)
			return null;
		return media;
	}

	/**
	 * Giving a text cell a media object turns it into a MEDIA cell for good. The media object is
	 * then sized to the current cell size and may change it.
	 */
	public void setMedia(MediaObjectInterface m) {
		if (type != TEXT) {
			media = m;

			m.validate(g);
			redim();
			needRepaint = true;
		} else {
			type = MEDIA;
			media = m;
			m.setModified(true);
			m.resize(myWidth, myHeight);
			m.validate(g);
			myHeight = media.getHeight();
			myWidth = media.getWidth();

			// recreate image
			img = father.createImage(myWidth, myHeight);

			if (img == null) {
				pd("PB WITH GRAPHICS 3 w=" + myWidth + " h=" + myHeight
						+ " father=" + father);
				return;
			}

			g = img.getGraphics();
			media.validate(g);
			redim();
			needRepaint = true;
		}

		return;
	}

	public boolean getAlwaysActive() {
		return alwaysActive;
	}

	public boolean getActive() {
		return active;
	}

	public boolean isActive() {
		return active;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public int getAlign() {
		return align;
	}

	public void setSelect(boolean select) {

		this.selected = select;
		if (type == TEXT)
			needRepaint = true;

	}

	/**
	 * An always-active cell never reports itself as selected.
	 */
	public boolean getSelect() {
		if (this.alwaysActive) return false;
		return this.selected;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Setfont. Does nothing.
	 * 
	 * @param font
	 *            the font
	 */
	public void setFont(String font) {

	}

	/**
	 * Ismodified.
	 * 
	 * @return true, if the cell needs repainting
	 */
	public boolean isModified() {
		return needRepaint;
	}

	/**
	 * Gets the type.
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gets the family.
	 * 
	 * @return String
	 */
	public String getFamily() {
		return theFamily;
	}

	public String getMediaName() {
		if (this.type == TEXT)
			return "text";
		// This assumes the media object is also a PanelApplet. Otherwise the cast throws.
		PanelApplet p = (PanelApplet) media;

		return p.getName();

	}

	/**
	 * set a new value to this cell
	 * 
	 * @param val
	 *            the cell new contents
	 */
	public void setVal(String val) {
		// Only one level of undo is kept: the previous value.
		undoText = this.val;
		this.val = val;
		needRepaint = true;
		return;
	}

	public int getAscent() {
		if (type == TEXT)
			return fntM.getAscent();
		else
			return media.getAscent();
	}

	public int getDescent() {
		if (type == TEXT)
			return fntM.getDescent();
		else
			return media.getDescent();
	}

	

	/**
	 * Gets the content as a double.
	 * 
	 * @param strict
	 *            the strict
	 * @return the content, NaN if a non editable text is not a number
	 */
	public double getContentDouble(boolean strict) {
		double d;
		if (type == TEXT) {
			if (edittext)
				return txtf.getContentDouble(strict);
			else {
				d = 0;
				try {
					d = Double.valueOf(val).doubleValue();
				} catch (Exception e) {
					d = Double.NaN;
				}
				return d;
			}
		} else
			return media.getContentDouble(strict);

	}

	/**
	 * Gets the content as a double (strictly).
	 * 
	 * @return the content
	 */
	public double getContentDouble() {
		return getContentDouble(true);
	}

	/**
	 * Gets the content as text.
	 * 
	 * @param strict
	 *            the strict
	 * @return the String
	 */
	public String getContentText(boolean strict) {
		if (type == TEXT) {
			if (edittext)		{ return txtf.getContentText(strict); } else return val;
		} else
			return media.getContentText(strict);
	}


	/**
	 * Gets the contentText (strictly).
	 * 
	 * @return the String
	 */
	public String getContentText() {
		return getContentText(true);
	}

	/**
	 * Gets the content type.
	 * 
	 * @param strict
	 *            the strict
	 * @return the content type
	 */
	public String getContentType(boolean strict) {
		if (type == TEXT)
			if (edittext)
				return txtf.getContentType(strict);
			else
				return "string";
		else
			return media.getContentType(strict);
	}

	/**
	 * Gets the contentObject.
	 * 
	 * @param strict
	 *            the strict
	 * @return the object
	 */
	public Object getContentObject(boolean strict) {
		if (type == TEXT)
			if (edittext)
				return txtf.getContentObject(strict);
			else
				return val;
		else
			return media.getContentObject(strict);
	}

	/**
	 * Resize.
	 * 
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void resize(int width, int height) {
		if (type == TEXT) {

			// For text cells, redim returns at once, so the size stays the font-based size. Only
			// the text field is rebuilt.
			redim(width, height);
			if ((edittext)&&(ft != null)) {
				txtf = new TextFieldTabEd(val, 0, "", img, ft);
			}

			needRepaint = true;

		}

		else if (media.isResizable()) {

			if (followCellSize) {
				media.resize(width, height);
				redim();
			}
		}

	}

	/**
	 * Copy clipboard.
	 */
	public void copyClipboard() {
		if (type == TEXT) {
			if (edittext)
				txtf.copyClipboard();
			else {

				((TabEdMac) father).setClipboard(
						getContentType(false), getContentDouble(false), getContentText(false),
						getContentObject(false));

			}
		} else {
			media.copyClipboard();
		}
	}

	/**
	 * Cut clipboard.
	 */
	public void cutClipboard() {
		if (type == TEXT) {
			if (edittext)
				txtf.cutClipboard();
		} else {
			media.cutClipboard();
		}
	}

	/**
	 * Paste clipboard.
	 * 
	 * @param type
	 *            the type of the contents to paste
	 * @param numVal
	 *            the contents as a number
	 * @param txtVal
	 *            the contents as text
	 * @param objVal
	 *            the contents as an object
	 */
	public void pasteClipboard(String type, double numVal, String txtVal,
			Object objVal) {
		// Paste only reaches an active cell.
		if (active)
			if (this.type == TEXT) {
				if (edittext)
					txtf.pasteClipboard(type, numVal, txtVal, objVal);
			} else {
				media.pasteClipboard(type, numVal, txtVal, objVal);
			}
	}

	/**
	 * Gets the width.
	 * 
	 * @return the width of the cell
	 */
	public int getWidth() {
		return myWidth;
	}

	/**
	 * Gets the height.
	 * 
	 * @return the height of the cell
	 */
	public int getHeight() {
		return myHeight;
	}

	/**
	 * get the value displayed in the cell
	 * 
	 * @return the value to display in the cell
	 */
	public String getRecall() {

		if (type == TEXT) {
			return val;
		} else {
			return media.getText();
		}
	}

	/**
	 * Gets the answerFeedback for the dimension of a panel or cell.
	 * 
	 * @return String
	 */
	public String getAnswerFeedback() {
		if (media == null)
			return null;
		return media.getAnswerFeedback();
	}

	/**
	 * Returns the actual value of the widget
	 * 
	 * @return String
	 */
	public String getAnswer() {
		if (media == null)
			return "";
		return media.getAnswer();

	}

	/**
	 * Gets solution for the dimension of a panel or cell.
	 * 
	 * @return String
	 */
	public String getText() {
		if (media == null)
			return "";
		return media.getText();
	}

	/**
	 * Gets the anchor point of the cell
	 */
	public Point getAnchor() {
		if (type == TEXT) {
			textAnchor.x = getAscent();
			return textAnchor;
		}

		else {
			return media.getAnchor();
		}
	}

	/**
	 * <p>
	 * Redims this <code>Cell</code>.
	 * </p>
	 */
	protected void redim() {
		boolean updateCell = true;

		redim(updateCell);

	}

	/**
	 * Syncs the cell size to the media object's current size.
	 */
	protected void redim(boolean updateCell) {

		redim(media.getWidth(), media.getHeight(), updateCell);

	}

	protected void redim(int width, int height) {
		boolean updateCell = true;
		redim(width, height, updateCell);

	}

	/**
	 * This does nothing for text cells or when the size has not changed. Otherwise the image is
	 * rebuilt. If the second createImage returns null, the first image created is kept and a
	 * warning is sent to the owner.
	 */
	protected void redim(int width, int height, boolean updateCell) {

		if ((type == TEXT) || ((myWidth == width) && (myHeight == height))) {

			return;
		}

		myWidth = width;
		myHeight = height;

		if (img != null) {
			img.flush();
			img = null;
		}
		img = father.createImage(myWidth, myHeight);

		Image i = father.createImage(myWidth, myHeight);

		if (i == null) {

			((TabEdMac) father).warn("BUG create Image returned null "
					+ " media=" + media + "  mediaRecall="
					+ media.getAnswer() + " father=" + father + " cell="
					+ this + " nbImages=" + TabEdMac.nbImages);

		} else {
			img = i;
		}
		g = img.getGraphics();
		needRepaint = true;

		// This lets the owner re-lay out after the cell changed size.
		if (updateCell)
			((TabEdMac) father).updateCellSize(this);

	}

	/**
	 * <p>
	 * Is called by the listener proxy when a key is pressed.
	 * </p>
	 */
	public void keyPressed(KeyEvent e) {
		// Keys are ignored until a text cell is active, or a media cell holds the cursor, which is
		// given through setActive(true) or gainedCursor.
		if ((type == TEXT) ? !active : !hasCursor)
			return;

		if (type == TEXT) {

			if (edittext) {
				undoText = txtf.getText();
				txtf.keyPressed(e);
			}

		} else {
			media.keyPressed(e);
			media.validate(g);
			redim();
			if (media.isModified()) {

				needRepaint = true;
			}
		}

	}

	/**
	 * <p>
	 * Is called by the listener proxy when a key is typed.
	 * </p>
	 */
	public void keyTyped(KeyEvent e) {
		if (!hasCursor)
			return;

		if (type != TEXT) {
			media.keyTyped(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy of a key is released.
	 * </p>
	 */
	public void keyReleased(KeyEvent e) {
		if (!hasCursor)
			return;

		if (type != TEXT) {
			media.keyReleased(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy of a mouse button is pressed.
	 * </p>
	 */
	public void mousePressed(MouseEvent e) {
		// A press on an inactive cell activates it first, so the same press already reaches the
		// text field or the media object.
		if (!active) {
			setActive(true);
		}

		if (type == TEXT) {

			if ((active)) {

				if (edittext)
					txtf.myMousePressed(e.getX(), e.getY());
			}

		} else {
			if (active) {
				media.mousePressed(e);
				media.validate(g);
				redim();
				if (media.isModified()) {
					needRepaint = true;
				}
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse has moved.
	 * </p>
	 */
	public void mouseMoved(MouseEvent e) {
		if (type != TEXT) {
			media.mouseMoved(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse button is clicked.
	 * </p>
	 */
	public void mouseClicked(MouseEvent e) {
		if (type != TEXT) {
			media.mouseClicked(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse button is released.
	 * </p>
	 */
	public void mouseReleased(MouseEvent e) {
		if (type == TEXT) {
			((TabEdMac) father).debugGwen("mouseReleased in text cell");

		} else {
			if (active) {

				media.mouseReleased(e);
				media.validate(g);
				redim();
				if (media.isModified()) {
					needRepaint = true;
				}
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse entered.
	 * </p>
	 */
	public void mouseEntered(MouseEvent e) {
		if (type != TEXT) {
			media.mouseEntered(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse has exited.
	 * </p>
	 */
	public void mouseExited(MouseEvent e) {
		if (type != TEXT) {
			media.mouseExited(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse is dragged.
	 * </p>
	 */
	public void mouseDragged(MouseEvent e) {
		if (type == TEXT) {

			if ((active)) {

				if (edittext)
					txtf.myMouseDragged(e.getX(), e.getY());
			}

		} else {

			// Only the drag call depends on being active. The validate and resize steps run on
			// every drag.
			if (active)
				media.mouseDragged(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse wheel is moved.
	 * </p>
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (type != TEXT) {
			if (media instanceof MouseWheelListener) {
				((MouseWheelListener) media).mouseWheelMoved(e);
				media.validate(g);
				redim();
				if (media.isModified()) {
					needRepaint = true;
				}
			}
		}
	}

	/**
	 * <p>
	 * Is called by the listener proxy when the mouse has moved within the Cell
	 * and the Panel is not focussed (i.e. active cell)
	 * </p>
	 */
	public void mouseMovedNoFocus(MouseEvent e) {

		if (type != TEXT) {
			media.mouseMovedNoFocus(e);
			media.validate(g);
			redim();
			if (media.isModified())
				{
				needRepaint = true;
				}
			

		}
	}

	public void onEvent(int actionCode) {
		if (type != TEXT) {
			media.setModified(true);
			media.onEvent(actionCode);
			media.validate(g);
			redim();
			if (media.isModified())
				{
				needRepaint = true;
				
				}
			

		}
	}

	/**
	 * Text undo swaps val with undoText. Since undoText is set to the value just restored, a
	 * second undo brings back the same text.
	 */
	public void undo() {
		if (type == TEXT) {
			val = undoText;
			undoText = val;
			needRepaint = true;
		} else {
			// undo event code
			onEvent(3003);
			media.validate(g);
			redim();

			if (media.isModified()) {
				needRepaint = true;
				
				}
			

		}
	}

	public void reset() {
		if (type == TEXT) {
			undoText = val;
			val = "";
			needRepaint = true;
		} else {
			// reset event code
			onEvent(3002);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			

		}
	}

	public void setAnswer(String val) {
		if (type == TEXT) {
			this.val = val;
			needRepaint = true;
		} else {
			media.setAnswer(val);
			media.validate(g);
			redim();

		}
	}

	public void validate() {
		if (type != TEXT) {
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			
		}
	}

	public boolean isContentModified() {
		boolean r;
		if (type == TEXT) {
			r = false;
		} else {
			r = media.isContentModified();

		}
		return r;

	}

	/**
	 * A text cell only repaints when the sleep state actually changes.
	 */
	public void sleep(boolean s) {
		if (type == TEXT) {

			if (s && !sleep) {
				sleep = true;
				needRepaint = true;

			} else if (!s & sleep) {
				sleep = false;
				needRepaint = true;
			}

		} else {

			if (s) {
				media.sleep();
				if (media.isModified()) {
					needRepaint = true;
					
					}
			} else {
				media.wakeUp();

				if (media.isModified()) {
					needRepaint = true;

					
					}
			}

		}
	}

	
	/**
	 * When DnD is on, a text cell is always a drop source unless it has nodrag. Its content is
	 * placed on the owner's DnD clipboard.
	 */
	public boolean isDrop(MouseEvent e) {
		
		if  ((type == TEXT) && useDnD ){
			
			if (this.noDrag) return false;
			
			((PanelApplet) father).setDnDClipboard(

					getContentType(true), getContentDouble(true), getContentText(true),
					getContentObject(true));

			
			return true;
			
		}
		
		boolean  r;

		if ((useDnD) && (media instanceof MediaDnD)) {
			r = ((MediaDnD) media).isDrop(e);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			
		}else r=false;
		
		return r;

	}

	
	public void setDrop(String s, String infoLoad, boolean b) {

		if (((type != TEXT) || (!useDnD)) && (useDnD)
				&& (media instanceof MediaDnD)) {
			((MediaDnD) media).setDrop( s,  infoLoad,  b);
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			
		}
	}


	public void drawDragSelection(Graphics gr, int x, int y, boolean transparent, Component source) {

		
		if  ((type == TEXT) && useDnD ){
		
		gr.drawString(val,x,y);
		
		return;
		}
		
		
		if (useDnD && type != TEXT && media instanceof MediaDnD) {
			((MediaDnD) media).drawDragSelection(gr, x, y, transparent, source);
		}

	}

	/**
	 * Text cells are never drag targets. A media cell is a target only if its media object
	 * supports DnD and reports itself as one.
	 */
	public boolean isDragTarget() {
		boolean  r;

		if  ((type == TEXT) && useDnD )
		return false;
		
		if (!useDnD) return false;
		
		if (useDnD && type != TEXT && media instanceof MediaDnD) {
			r = ((MediaDnD) media).isDragTarget();
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			
	
		}else r=false;
		
		return r;
	}


	public void setDrag(String s, String infoLoad, boolean b) {
		if (((type != TEXT) || (!useDnD)) && (useDnD)
				&& (type != TEXT) && (media instanceof MediaDnD)) {
			((MediaDnD) media).setDrag(s, infoLoad, b);
			media.validate(g);
			redim();
			if (media.isModified()){ needRepaint = true; 
				}
		}
	}

	
	public void mouseDragMove(MouseEvent e) {
		if (((type != TEXT) || (!useDnD)) && (useDnD)
				&& (type != TEXT) && (media instanceof MediaDnD)) {
			((MediaDnD) media).mouseDragMove(e);
			media.validate(g);
			redim();
			if (media.isModified()){ needRepaint = true; 
				}
		}
	}

	public void mouseDragDrop(MouseEvent e) {
		if (((type != TEXT) || (!useDnD)) && (useDnD)
				&& (type != TEXT) && (media instanceof MediaDnD)) {
			((MediaDnD) media).mouseDragDrop(e);
			media.validate(g);
			redim();
			if (media.isModified()){ needRepaint = true; 
				}
		}
	}

	
	/**
	 * The media object is destroyed along with the cell. Later calls that reach the media object
	 * are not guarded here.
	 */
	public void destroy() {
		img = null;
		g = null;

		if (type != TEXT) {
			media.destroy();

		}

	}

	
	public void sendMessage(String action, String mediaTypePrecised, 
			String mediaNamePrecised, String mediaNamePreciseType, Object args) {

		if ((media != null) && (media instanceof Messages)) {
			((Messages) media).rcptMessage(action, mediaTypePrecised, 
					 mediaNamePrecised,  mediaNamePreciseType, args, null);
	}
	}

	public String getMenu(MouseEvent e) {

		if ((type == TEXT) && (!this.noMenu)) {
			TabEdMac t = (TabEdMac) this.father;

			// The menu string is a comma-separated list of action and label pairs, with
			// "separator,_" marking a separator.
			if (t.usePopupMenu)	return 	"copy,Copy,separator,_,to_calc,Send To Calculator";
			else return "";

		}else if (media instanceof MediaPopupContainer) {
			return ((MediaPopupContainer) media).getMenu(e);
		}

		return "";

	}

	public void doMenuAction(String action) {
		if ((type == TEXT) && (!this.noMenu)) {
			TabEdMac t = (TabEdMac) this.father;
			if (t.usePopupMenu){
					
			if (action==null){return;}

			if (action.equals("copy")) copyClipboard();

			else if (action.equals("to_calc")){
							
				((TabEdMac) father).debugGwen( "myPage="+((TabEdMac) father).myPage
						+" magic="+((TabEdMac) father).myMagic
						+" myname="+((TabEdMac) father).myName
						+" calc_page="+((TabEdMac) father).getParameter("calculator_page")
						+"calc_name="+((TabEdMac) father).getParameter("calculator_name")
						+"sendExpressionToCalculator"
						+" content="+getContentText(true)
						);
						
				
				// The calculator's page and name come from the page_calc and name_calc parameters.
				// The debug line above prints calculator_page and calculator_name instead.
				Pack.sendMessage( 
					((TabEdMac) father).myPage,
					((TabEdMac) father).myMagic,
					((TabEdMac) father).myName,
					((TabEdMac) father).getParameter("page_calc"),
					((TabEdMac) father).myMagic,
					((TabEdMac) father).getParameter("name_calc"),
					
					"sendExpressionToCalculator",
					getContentText(true)
					);
			}
			}
		}else if (media instanceof MediaPopupContainer) {
			((MediaPopupContainer) media).doMenuAction(action);
		}
		
	}

	public void selectAll(){

		if ((type != TEXT) && (media instanceof PanelApplet)){
			((PanelApplet)media).selectAll();
			media.validate(g);
			redim();
			if (media.isModified()) {
				needRepaint = true;
				
				}
			
		}
		
	}

}
