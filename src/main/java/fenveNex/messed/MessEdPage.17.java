package fenveNex.messed;

import fenveNex.Messages;
import fenveNex.Pack;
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
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaPopupContainer;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Rich-text editor page that keeps its words in parallel storage: _objects holds one entry per
 * word slot and _args holds _NB_ARGS ints per slot, linked into a list by the _NEXT field.
 */
public class MessEdPage
	extends
		PanelApplet
	implements
		Messages,
		KeyListener,
		MouseListener,
		MouseMotionListener,
		FocusListener,
		AdjustmentListener,
		RepaintListener,
		TabListener,
		MediaPopupContainer,
		MediaDnD,
		MouseWheelListener
{

	public MediaDebug _d;

	private int _MAX = 256;

	private static String[] _fonts =
	{
		"courier",
		Pack.removeFix("fix0367")?Pack.defaultFont:Pack.defaultFont.toLowerCase(),
		"times",
		"serif"};

	private static String[] _fontStyles;

	private static String[] _fontdecorations;

	private static int _NB_ARGS;

	private static int _LENGTH;
	private static int _SPACE;
	private static int _FONT_FACE;
	private static int _FONT_SIZE;
	private static int _FONT_STYLE;
	private static int _FONT_COLOR;
	private static int _FONT_BG_COLOR;
	private static int _FONT_DECORATION;
	private static int _MODIFIED;
	private static int _QUOTE;
	private static int _HYPERLINK;
	private static int _NEXT; // next index in _args
	private Object[] _objects;
	private int[] _args;
	private int _first; // index of the first word in _args

	private String[] _hyperlinks;
	private String[] _hyperlinks_onclick;
	private String[] _targets;

	private Color[] _usedColors;

	private int _cursor_current;
	private int _cursor_pos;

	// default values
	protected int d_fontface;
	protected int d_fontsize;
	protected int d_fontstyle;
	protected int d_fontdecoration;
	protected int d_fontcolor;
	protected int d_fontbackgroundcolor;

	private static int WAY_FORWARD;
	private int _selection_way = WAY_FORWARD;
	private int _selection_start_word;
	private int _selection_start_pos;
	private int _selection_stop_word;
	private int _selection_stop_pos;

	public int contentHeight;
	public int contentWidth;

	private int[] listObjectReturn;
	private String[] listObjectReturnName;
	private int nbObjectReturn;
	private boolean returnByName = false;

	public void insertAnswer(String string)
	{
		if ((string == null) || string.equals("")) {
			return;
		}
		if (listObjectReturn == null) {
			return;
		}
		try {
			if (returnByName) {
				StringTokenizer tokenizer;

				tokenizer = new StringTokenizer(string, "[];=", true);

				// Name mode reads entries of the form [name]=[value] separated by ';'. Each fixed
				// nextToken call consumes one delimiter, so a malformed string throws and ends in
				// the catch below.
				while (tokenizer.hasMoreTokens()) {
					// [
					tokenizer.nextToken();
					String args = tokenizer.nextToken();

					// ]=[
					tokenizer.nextToken();
					tokenizer.nextToken();

					String answer;

					// on regarde si le prochain token est ]
					StringBuffer stringbuffer = new StringBuffer(100);
					String token = tokenizer.nextToken();

					if (!token.equals("]")) {
						int balanceOfSquareBrackets = 1;

						while (balanceOfSquareBrackets != 0) {
							String last_token;

							if (token != null) {
								last_token = token;
								token = null;
							} else {
								last_token = tokenizer.nextToken();
							}

							if (last_token.equals("[")) {
								balanceOfSquareBrackets++;
							}
							if (last_token.equals("]")) {
								balanceOfSquareBrackets--;
							}
							if (balanceOfSquareBrackets != 0) {
								stringbuffer.append(last_token);
							}
						}
					}
					answer = stringbuffer.toString();

					for (int k = 0; k < nbObjectReturn; k++) {
						// Names are compared against the lower-cased key, so every stored name
						// must already be lower case or it will never match.
						if ((listObjectReturnName[k] != null)
							&& listObjectReturnName[k].equals(args
								.toLowerCase())) {
							// The slot is flagged modified before the object receives its new
							// answer, so any later pass that checks _MODIFIED sees the change.
							_args[listObjectReturn[k] * _NB_ARGS + _MODIFIED] =
								1;
							((MediaObjectInterface)_objects[listObjectReturn[k]])
								.setAnswer(answer);
						}
					}

					if (tokenizer.hasMoreTokens()) {
						// ;
						tokenizer.nextToken();
					}
				}

				return;
			}

			StringTokenizer tokenizer = new StringTokenizer(string, "[];", true);

			String token;
			String answer;
			StringBuffer stringbuffer;
			int balanceOfSquareBrackets;
			boolean finish;
			int pos;

			// on parse jusqu'`a la premiere accolade
			tokenizer.nextToken();
			tokenizer.nextToken();
			tokenizer.nextToken();
			token = tokenizer.nextToken();

			pos = 0;

			while (tokenizer.hasMoreTokens()) {
				stringbuffer = new StringBuffer(100);

				finish = false;

				while (!finish) {
					if (token.equals("[")) {
						balanceOfSquareBrackets = 1;

						while (balanceOfSquareBrackets > 0) {
							token = tokenizer.nextToken();

							if (token.equals("]")) {
								balanceOfSquareBrackets--;
								if (balanceOfSquareBrackets != 0) {
									stringbuffer.append(token);
								}
							} else {
								if (token.equals("[")) {
									balanceOfSquareBrackets++;
									stringbuffer.append(token);
								} else {
									stringbuffer.append(token);
								}
							}
						}
					} else {
						// A token beginning with a backslash or '%' is copied together with the
						// token after it, so a ';' that follows it does not end the value.
						if (token.startsWith("\\")
							|| token.startsWith("%")) {
							stringbuffer.append(token);
							stringbuffer.append(tokenizer.nextToken());
						} else {
							if (token.equals(";")) {
								finish = true;
							} else {
								stringbuffer.append(token);
							}
						}
					}

					if (tokenizer.hasMoreTokens()) {
						token = tokenizer.nextToken();
					} else {
						finish = true;
					}

					// The loop also stops when the token just read was the last one, so a trailing
					// token that is not ';' is never appended to the value.
					if (!tokenizer.hasMoreTokens()) {
						finish = true;
					}
				}

				answer = stringbuffer.toString();

				// Extra values beyond nbObjectReturn, or values aimed at an empty slot, are parsed
				// and then discarded.
				if ((pos < nbObjectReturn) && (listObjectReturn[pos] < _MAX)
					&& (_objects[listObjectReturn[pos]] != null))
				{
					_args[listObjectReturn[pos] * _NB_ARGS + _MODIFIED] = 1;
					((MediaObjectInterface)_objects[listObjectReturn[pos]])
						.setAnswer(answer);
				}
				pos++;
			}
		} catch (Exception exception) {
			_d.exception("insertAnswer(\"" + string + "\") : ", exception);
		}
	}

	/**
	 * Serializes the returned answers in the same format insertAnswer reads. Name mode gives
	 * [n]=[a];[n]=[a]. Otherwise the result is "\set1;[[a];[a]]". When slot 0 is skipped, the next
	 * entry still starts with ';'.
	 */
	public String getData()
	{
		StringBuffer stringbuffer = new StringBuffer(100);

		if (returnByName) {
			for (int i = 0; i < nbObjectReturn; i++) {
				if ((listObjectReturn != null) && (i < nbObjectReturn)
					&& (listObjectReturn[i] < _MAX)
					&& (_objects[listObjectReturn[i]] != null))
				{
					String answer =
						((MediaObjectInterface)_objects[listObjectReturn[i]])
							.getAnswer();

					stringbuffer.append(((i == 0)?"[":";[")
						+ listObjectReturnName[i] + "]=[" + answer + "]");
				}
			}
		} else {
			stringbuffer.append("\\set1;[");
			for (int i = 0; i < nbObjectReturn; i++) {
				if ((listObjectReturn != null) && (i < nbObjectReturn)
					&& (listObjectReturn[i] < _MAX)
					&& (_objects[listObjectReturn[i]] != null))
				{
					String answer =
						((MediaObjectInterface)_objects[listObjectReturn[i]])
							.getAnswer();

					stringbuffer.append(((i == 0)?"[":";[") + answer + "]");
				}
			}
			stringbuffer.append("]");
		}

		return stringbuffer.toString();
	}

	/**
	 * Returns the first non-empty feedback and moves the cursor to the start of that object as a
	 * side effect. Returns null when no object has feedback.
	 */
	public String getAnswerFeedback()
	{
		for (int i = 0; i < nbObjectReturn; i++) {
			if ((listObjectReturn != null) && (i < nbObjectReturn)
				&& (listObjectReturn[i] < _MAX)
				&& (_objects[listObjectReturn[i]] != null))
			{
				String af =
					((MediaObjectInterface)_objects[listObjectReturn[i]])
						.getAnswerFeedback();

				if ((af != null) && !af.equals("")) {
					_cursor_current = listObjectReturn[i];
					_cursor_pos = 0;
					cursorCurrentGainedCursor();
					return af;
				}
			}
		}
		return null;
	}

	public String getTextCursor()
	{
		// A stop word of -2 never matches a slot, so the stop index stays -1 and the walk runs to
		// the end of the list from _first.
		return getSelection(_first, 0, -2, 0, true, false, true);
	}

	public String getMimeType()
	{
		int tmp;
		boolean pure_textfield = true;

		tmp = _first;

		// The walk stops at the first slot that breaks the plain-text rule, or at the list end
		// (-1). The "text/textfield" type is returned only when every slot is a plain word in the
		// default font with no link and no quote.
		for (; pure_textfield && (tmp != -1) && (tmp >= 0) && (tmp < _MAX); tmp = _args[tmp
			* _NB_ARGS
			+ _NEXT])
		{
			// Because && binds tighter than ||, a non-word object fails the test on its own, and
			// each font field is checked even for null slots.
			if ((_objects[tmp] != null)
				&& !(_objects[tmp] instanceof StringBuffer)
				|| (_args[tmp * _NB_ARGS + _FONT_FACE] != d_fontface)
				|| (_args[tmp * _NB_ARGS + _FONT_SIZE] != d_fontsize)
				|| (_args[tmp * _NB_ARGS + _FONT_STYLE] != d_fontstyle)
				|| (_args[tmp * _NB_ARGS + _FONT_DECORATION] != d_fontdecoration)
				|| (_args[tmp * _NB_ARGS + _FONT_COLOR] != d_fontcolor)
				|| (_args[tmp * _NB_ARGS + _FONT_BG_COLOR] != d_fontbackgroundcolor)
				|| (_args[tmp * _NB_ARGS + _HYPERLINK] != -1)
				|| (_args[tmp * _NB_ARGS + _QUOTE] != 0))
			{
				pure_textfield = false;
			}
		}

		if (pure_textfield) {
			return "text/textfield";
		}
		return "text/messed";
	}

	public String getText()
	{
		return getText(false);
	}

	public String getText(boolean textOnly)
	{
		return getSelection(_first, 0, -2, 0, true, textOnly, false);
	}

	public String getSelection()
	{
		return getSelection(false);
	}

	/**
	 * A backward selection runs from stop to start, so the two ends are swapped first, because
	 * getSelection always walks forward through _NEXT links.
	 */
	public String getSelection(boolean textOnly)
	{
		String selection = null;

		if (_selection_way == WAY_FORWARD) {
			selection =
				getSelection(_selection_start_word, _selection_start_pos,
					_selection_stop_word, _selection_stop_pos, false, textOnly,
					false);
		} else {
			selection =
				getSelection(_selection_stop_word, _selection_stop_pos,
					_selection_start_word, _selection_start_pos, false,
					textOnly, false);
		}
		return selection;
	}

	/**
	 * Walks the linked words from index_start_word through index_stop_word and emits markup for
	 * font, quote, link and cursor, unless textOnly is set. The text flag wraps the result in
	 * <body> and writes font attributes relative to the defaults. Positions may run past a word's
	 * _LENGTH into its trailing spaces.
	 */
	public String getSelection(
		int index_start_word,
		int start_pos,
		int index_stop_word,
		int stop_pos,
		boolean text,
		boolean textOnly,
		boolean onlyUntilCursor)
	{
		int stop;

		StringBuffer selection;
		int index;
		int selectionFontFace;
		int selectionFontSize;
		int selectionFontStyle;
		int selectionFontDecoration;
		int selectionFontColor;
		int selectionFontBGColor;
		boolean selectionFontMarkup;
		boolean selectionQuoteMarkup;
		int selectionHyperlink;
		boolean selectionHyperlinkMarkup;
		int i;
		String tmp;

		stop = -1;
		selection = new StringBuffer();
		index = index_start_word;
		selectionFontFace = -1;
		selectionFontSize = -1;
		selectionFontStyle = -1;
		selectionFontDecoration = -1;
		selectionFontColor = -1;
		selectionFontBGColor = -1;
		selectionFontMarkup = false;
		selectionQuoteMarkup = false;
		selectionHyperlink = -1;
		selectionHyperlinkMarkup = false;

		if (!textOnly && text) {
			_d.debug("getSelection with body");
			selection.append("<body ");
			selection.append(" face=");
			selection.append(_fonts[d_fontface]);
			selection.append(" size=");
			selection.append(d_fontsize);
			selection.append(" style=");
			selection.append(_fontStyles[d_fontstyle]);
			selection.append(" decoration=");
			selection.append(_fontdecorations[d_fontdecoration]);
			selection.append(" color=");
			selection.append(colorToString(_usedColors[d_fontcolor]));
			selection.append(" background=");
			selection
				.append(colorToString(_usedColors[d_fontbackgroundcolor]));
			selection.append(" message_width=");
			selection.append(contentWidth);
			selection.append(" message_height=");
			selection.append(contentHeight);
			selection.append(">");
		}

		// The stop marker is the slot after the stop word, so the stop word itself is included in
		// the output.
		if ((index_stop_word >= 0) && (index_stop_word < _MAX)) {
			stop = _args[index_stop_word * _NB_ARGS + _NEXT];
		}

		while ((index != -1) && (index != stop) && (index >= 0)
			&& (index < _MAX))
		{
			if (!textOnly) {
				if (!selectionQuoteMarkup
					&& (_args[index * _NB_ARGS + _QUOTE] == 1))
				{
					selectionQuoteMarkup = true;
					selection.append("<quote>");
				}
			}

			if (!textOnly) {
				// The selectionFont* values start at -1, so the first word always passes this
				// test, which sets up the font state for the rest of the walk.
				if ((selectionFontFace != _args[index * _NB_ARGS + _FONT_FACE])
					|| (selectionFontSize != _args[index * _NB_ARGS
						+ _FONT_SIZE])
					|| (selectionFontStyle != _args[index * _NB_ARGS
						+ _FONT_STYLE])
					|| (selectionFontDecoration != _args[index * _NB_ARGS
						+ _FONT_DECORATION])
					|| (selectionFontColor != _args[index * _NB_ARGS
						+ _FONT_COLOR])
					|| (selectionFontBGColor != _args[index * _NB_ARGS
						+ _FONT_BG_COLOR]))
				{
					if (selectionFontMarkup) {
						selectionFontMarkup = false;
						selection.append("</font>");
					}

					// In body mode, font attributes are written only when they differ from the
					// defaults, because <body> already carries those defaults.
					if (text) {
						selectionFontFace =
							_args[index * _NB_ARGS + _FONT_FACE];
						selectionFontSize =
							_args[index * _NB_ARGS + _FONT_SIZE];
						selectionFontStyle =
							_args[index * _NB_ARGS + _FONT_STYLE];
						selectionFontDecoration =
							_args[index * _NB_ARGS + _FONT_DECORATION];
						selectionFontColor =
							_args[index * _NB_ARGS + _FONT_COLOR];
						selectionFontBGColor =
							_args[index * _NB_ARGS + _FONT_BG_COLOR];

						if ((selectionFontFace != d_fontface)
							|| (selectionFontSize != d_fontsize)
							|| (selectionFontStyle != d_fontstyle)
							|| (selectionFontDecoration != d_fontdecoration)
							|| (selectionFontColor != d_fontcolor)
							|| (selectionFontBGColor != d_fontbackgroundcolor))
						{
							selectionFontMarkup = true;
							selection.append("<font ");
							if (selectionFontFace != d_fontface) {
								selection.append(" face=");
								selection.append(_fonts[selectionFontFace]);
							}
							if (selectionFontSize != d_fontsize) {
								selection.append(" size=");
								selection.append(selectionFontSize);
							}
							if (selectionFontStyle != d_fontstyle) {
								selection.append(" style=");
								selection
									.append(_fontStyles[selectionFontStyle]);
							}
							if (selectionFontDecoration != d_fontdecoration) {
								selection.append(" decoration=");
								selection
									.append(_fontdecorations[selectionFontDecoration]);
							}
							if (selectionFontColor != d_fontcolor) {
								selection.append(" color=");
								selection
									.append(colorToString(_usedColors[selectionFontColor]));
							}
							if (selectionFontBGColor != d_fontbackgroundcolor) {
								selection.append(" background=");
								selection
									.append(colorToString(_usedColors[selectionFontBGColor]));
							}
							selection.append(">");
						}
					} else {
						// Outside body mode, every attribute that changed from the previous run is
						// written, so the first <font> tag names every attribute.
						selectionFontMarkup = true;
						selection.append("<font ");
						if (selectionFontFace != _args[index * _NB_ARGS
							+ _FONT_FACE])
						{
							selection.append(" face=");
							selection
								.append(_fonts[_args[index * _NB_ARGS
									+ _FONT_FACE]]);
						}
						if (selectionFontSize != _args[index * _NB_ARGS
							+ _FONT_SIZE])
						{
							selection.append(" size=");
							selection.append(_args[index * _NB_ARGS
								+ _FONT_SIZE]);
						}
						if (selectionFontStyle != _args[index * _NB_ARGS
							+ _FONT_STYLE])
						{
							selection.append(" style=");
							selection
								.append(_fontStyles[_args[index * _NB_ARGS
									+ _FONT_STYLE]]);
						}
						if (selectionFontDecoration != _args[index * _NB_ARGS
							+ _FONT_DECORATION])
						{
							selection.append(" decoration=");
							selection
								.append(_fontdecorations[_args[index
									* _NB_ARGS + _FONT_DECORATION]]);
						}
						if (selectionFontColor != _args[index * _NB_ARGS
							+ _FONT_COLOR])
						{
							selection.append(" color=");
							selection
								.append(colorToString(_usedColors[_args[index
									* _NB_ARGS + _FONT_COLOR]]));
						}
						if (selectionFontBGColor != _args[index * _NB_ARGS
							+ _FONT_BG_COLOR])
						{
							selection.append(" background=");
							selection
								.append(colorToString(_usedColors[_args[index
									* _NB_ARGS + _FONT_BG_COLOR]]));
						}
						selection.append(">");

						selectionFontFace = _args[index * _NB_ARGS + _FONT_FACE];
						selectionFontSize = _args[index * _NB_ARGS + _FONT_SIZE];
						selectionFontStyle =
							_args[index * _NB_ARGS + _FONT_STYLE];
						selectionFontDecoration =
							_args[index * _NB_ARGS + _FONT_DECORATION];
						selectionFontColor =
							_args[index * _NB_ARGS + _FONT_COLOR];
						selectionFontBGColor =
							_args[index * _NB_ARGS + _FONT_BG_COLOR];
					}
				}
			}

			// The quote is closed after the font check, so a </quote> can land inside an open
			// <font> run.
			if (!textOnly) {
				if (selectionQuoteMarkup
					&& !(_args[index * _NB_ARGS + _QUOTE] == 1))
				{
					selectionQuoteMarkup = false;
					selection.append("</quote>");
				}
			}

			if (!textOnly) {
				// A link index of -1 means no link. When the index changes, the open <a> is closed
				// before the next one is opened.
				if (selectionHyperlink != _args[index * _NB_ARGS + _HYPERLINK]) {
					if (selectionHyperlinkMarkup) {
						selectionHyperlinkMarkup = false;
						selection.append("</a>");
					}

					selectionHyperlink = _args[index * _NB_ARGS + _HYPERLINK];

					if (selectionHyperlink != -1) {
						selectionHyperlinkMarkup = true;
						selection.append("<a");
						selection.append(" href=");
						selection.append(_hyperlinks[selectionHyperlink]);
						if (_hyperlinks_onclick[selectionHyperlink] != null
							&& _hyperlinks_onclick[selectionHyperlink]
								.length() != 0)
						{
							selection.append(" onclick=");
							selection
								.append(_hyperlinks_onclick[selectionHyperlink]);
						}
						selection.append(" target=");
						selection.append(_targets[selectionHyperlink]);
						selection.append(">");
					}
				}
			}

			if (!textOnly) {
				if (index == _cursor_current) {
					selection.append("<cursor pos=" + _cursor_pos + ">");
				}
			}

			if (_objects[index] instanceof StringBuffer) {
				if ((index == index_start_word)
					&& (index == index_stop_word))
				{
					// When start_pos is past the word's length, the whole range falls in the
					// trailing spaces. For example, with length 3 and positions 5 to 7, two spaces
					// are emitted.
					if (start_pos > _args[index * _NB_ARGS + _LENGTH]) {
						// all spaces
						for (i = start_pos; i < stop_pos; i++) {
							selection.append(" ");
						}
					} else {
						// When the range starts inside the word and ends in its spaces, the word's
						// tail is followed by stop_pos minus length spaces. For example, length 4,
						// start 1, stop 6 gives three letters and then two spaces.
						if (stop_pos > _args[index * _NB_ARGS + _LENGTH]) {
							// mix
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = _args[index * _NB_ARGS + _LENGTH]; i < stop_pos; i++) {
								selection.append(" ");
							}
						} else {
							// in the word
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos, stop_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}
						}
					}
				} else {
					if (index == index_start_word) {
						if (start_pos > _args[index * _NB_ARGS + _LENGTH]) {
							// all spaces
							for (i = start_pos; i < _args[index * _NB_ARGS
								+ _LENGTH]
								+ _args[index * _NB_ARGS + _SPACE]; i++)
							{
								selection.append(" ");
							}
						} else {
							// start word(BUF)
							tmp =
								((StringBuffer)_objects[index]).toString()
									.substring(start_pos);
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
								selection.append(" ");
							}
						}
					} else {
						if (index == index_stop_word) {
							// A stop position at or past the word's end copies the whole word and
							// then the spaces up to stop_pos. The stop word's remaining _SPACE
							// count is not added.
							if (stop_pos >= _args[index * _NB_ARGS + _LENGTH]) {
								// whole word
								tmp =
									((StringBuffer)_objects[index])
										.toString();
								if (!textOnly) {
									selection.append(HtmlTokenizer
										.toSpecialHtmlChars(tmp));
								} else {
									selection.append(tmp);
								}

								for (i = _args[index * _NB_ARGS + _LENGTH]; i < stop_pos; i++) {
									selection.append(" ");
								}
							} else {
								// beginning of the word
								tmp =
									((StringBuffer)_objects[index])
										.toString().substring(0, stop_pos);
								if (!textOnly) {
									selection.append(HtmlTokenizer
										.toSpecialHtmlChars(tmp));
								} else {
									selection.append(tmp);
								}
							}
						} else {
							tmp = ((StringBuffer)_objects[index]).toString();
							if (!textOnly) {
								selection.append(HtmlTokenizer
									.toSpecialHtmlChars(tmp));
							} else {
								selection.append(tmp);
							}

							for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
								selection.append(" ");
							}
						}
					}
				}
			} else {
				if (!textOnly && _objects[index] instanceof
					MediaObjectInterface)
				{
					String answer =
						((MediaObjectInterface)_objects[index]).getText();
					selection.append(answer);

					for (i = 0; i < _args[index * _NB_ARGS + _SPACE]; i++) {
						selection.append(" ");
					}
				} else {
					// A null slot that is not the last in the list stands for a line break. A null
					// final slot produces nothing.
					if ((_objects[index] == null)
						&& (_args[index * _NB_ARGS + _NEXT] != -1))
					{
						if (!textOnly) {
							selection.append("<br>\n");
						} else {
							selection.append("\n");
						}
					}
				}
			}

			index = _args[index * _NB_ARGS + _NEXT];
		}

		// Tags are closed in reverse order of opening: the link first, then the font, then the
		// body.
		if (!textOnly && selectionHyperlinkMarkup) {
			selection.append("</a>");
		}

		if (!textOnly && selectionFontMarkup) {
			selection.append("</font>");
		}

		if (!textOnly && text) {
			selection.append("</body>");
		}
		return selection.toString();
	}

	/**
	 * Two slots are mergeable only when all six font fields and the hyperlink index match. The
	 * quote flag is not compared.
	 */
	protected boolean font_mergeable(int index1, int index2)
	{
		boolean merge = true;

		merge &=
			(_args[index1 * _NB_ARGS + _FONT_FACE] == _args[index2 * _NB_ARGS
				+ _FONT_FACE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_SIZE] == _args[index2 * _NB_ARGS
				+ _FONT_SIZE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_STYLE] == _args[index2 * _NB_ARGS
				+ _FONT_STYLE]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_COLOR] == _args[index2 * _NB_ARGS
				+ _FONT_COLOR]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_BG_COLOR] == _args[index2
				* _NB_ARGS + _FONT_BG_COLOR]);
		merge &=
			(_args[index1 * _NB_ARGS + _FONT_DECORATION] == _args[index2
				* _NB_ARGS + _FONT_DECORATION]);
		merge &= (_args[index1 * _NB_ARGS + _HYPERLINK] == _args[index2
			* _NB_ARGS + _HYPERLINK]);

		return merge;
	}

	protected void glueAll()
	{
		// Passing -1 as the end sends glue to the end of the list, starting from the first word.
		glue(_first, -1);
	}

}
