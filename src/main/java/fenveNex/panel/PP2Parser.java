package fenveNex.panel;

import fenveNex.media.MediaCardTitle;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Parameters;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds all parse and layout state for one PanelPage2; the constructor does all the work, and the
 * public fields are what it leaves behind.
 */
public class PP2Parser {

	/**
	 * Name to entry. Entries are Hashtables during parsing and _init; after _lastInit leaf, pile
	 * and other container entries are Vectors, group entries are gone, and plain boxes merged into
	 * a parent are removed. Group names share this table with panel names.
	 */
	public Hashtable mediaHash = new Hashtable();

	/**
	 * Source of rootName, NO_TABS, parameters, component size, the graphics used to validate media
	 * objects, and the timing output.
	 */
	protected PanelPage2 myObserver;

	/**
	 * Name of the top container: a grow term in its own expressions is not a dependency, and a -1
	 * height or width for it is replaced by the observer's size in row, pile and box.
	 */
	protected String rootName;
	/**
	 * Time of the previous showTimePP2Global call, 0 before the first one.
	 */
	protected long lastTimeGlobal;
	protected String oldS = "start";

	/**
	 * Horizontal and vertical codes share the values 1 to 3 (left and top 1, center 2, right and
	 * bottom 3), so swapping halign and valign in invertHWAlign maps left to top and right to
	 * bottom.
	 */
	static final int ALIGN_LEFT = 1;
	static final int ALIGN_RIGHT = 3;
	static final int ALIGN_CENTER = 2;
	static final int ALIGN_TOP = 1;
	static final int ALIGN_BOTTOM = 3;

	/**
	 * Token types that StreamTokenizer returns for the ordinary characters . , ; = ( ) { } | + - *
	 * / in that order.
	 */
	static final int POINT = 46;
	static final int COMMA = 44;
	static final int SEMICOLON = 59;
	static final int EQUAL = 61;
	static final int PARENTHESIS_OPEN = 40;
	static final int PARENTHESIS_CLOSED = 41;
	static final int BRACKET_OPEN = 123;
	static final int BRACKET_CLOSED = 125;
	static final int PIPE = 124;
	static final int PLUS = 43;
	static final int MINUS = 45;
	static final int MULTIPLIED = 42;
	static final int DIVISED = 47;
	/**
	 * Value of a grow term; a w or h equal to it marks a size the parent assigns. An absent h or w
	 * becomes GROWABLE - 1 in initXYHW, so it is never mistaken for this.
	 */
	static final int GROWABLE = (-1);

	/**
	 * Parallel to keyVect: element i is the keyevent number of keyVect element i, kept in
	 * ascending order.
	 */
	protected Vector keyCounter = new Vector();

	/**
	 * Names given the nomouse parameter; noMouseInit later adds every leaf under them.
	 */
	public Vector noMouseVect = new Vector();
	/**
	 * Names whose visible parameter is false.
	 */
	public Vector noneVisibleVect = new Vector();
	/**
	 * Names given grab; created on the first grab, so it stays null when no entry uses it.
	 */
	public Vector grabVect;
	/**
	 * Names with a keyevent parameter, ordered by their keyevent number.
	 */
	public Vector keyVect = new Vector();
	/**
	 * Names given noeffectonkeyevent.
	 */
	public Vector noEffectOnKeyEvent = new Vector();

	/**
	 * Parsing and layout run entirely inside the constructor; rootName has to be taken from the
	 * observer first because calculString and the layout methods compare names against it.
	 */
	public PP2Parser(PanelPage2 observer, String s) {
		myObserver = observer;
		rootName = myObserver.rootName;
		startParse(s);
	}

	/**
	 * Reads statements until end of input, then sets slave owners, runs _init, shifts for
	 * heightTop, expands nomouse and converts entries with _lastInit. Errors are only printed, and
	 * reading goes on with the next token.
	 */
	protected void startParse(String s) {
		showTimePP2Global("START");
		myObserver.showTimePP2("BEGIN parse");
		// Structural mode: = ; { } , . ( ) are single-character tokens, words and numbers are
		// grouped, and comments are skipped.
		StreamTokenizer tokenizer = stringToToken(s, false);

		try {
			// Each statement starts with the panel name; its second token chooses between a
			// definition (=) and a select (.).
			while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {

				String name = new String(tokenizer.sval);
				tokenizer.nextToken();
				if (tokenizer.ttype == EQUAL) {

					// A duplicate name is only reported; the new entry replaces the old one when
					// it is stored.
					if (mediaHash.get(name) != null) {
						error("ERROR : " + name + " already exists line ",
								tokenizer.lineno());
					}
					// Defaults shared by all kinds. x and y are expression strings ending in a
					// comma because calcul stops only at ',' or ')'. father starts as the entry
					// itself until a container claims it.
					Hashtable tabMedia = new Hashtable();
					tabMedia.put("x", new String("0,"));
					tabMedia.put("y", new String("0,"));
					tabMedia.put("widthMin", new Integer(0));
					tabMedia.put("heightMin", new Integer(0));
					tabMedia.put("resizeable", new Boolean(true));
					tabMedia.put("tabs", myObserver.NO_TABS);
					tabMedia.put("father", name);
					tabMedia.put("name", name);
					tabMedia.put("init", new Boolean(false));
					// The kind word: a container kind, or the first part of a leaf's dotted class
					// name.
					tokenizer.nextToken();

					if (tokenizer.sval.equals("row")
							|| tokenizer.sval.equals("pile")
							|| tokenizer.sval.equals("stack")
							|| tokenizer.sval.equals("box")) {
						// Containers list their children in media, get zero-size default
						// expressions and start as modified.
						tabMedia.put("media", new Vector());
						tabMedia.put("h", new String("0,"));
						tabMedia.put("w", new String("0,"));
						tabMedia.put("modified", new Boolean(true));

						if (tokenizer.sval.equals("row")) {
							tabMedia.put("type", new String("row"));
							// panelReader consumes '(' and the child list. The defaults below are
							// set after it but before parseParameter, so parameters given in the
							// statement override them.
							panelReader(tokenizer, tabMedia, name);

							tabMedia.put("valign", new Integer(ALIGN_TOP));
							tabMedia.put("halign", new Integer(ALIGN_LEFT));
							tabMedia.put("xspace", new Integer(0));
							tabMedia.put("yspace", new Integer(0));
							// The entry waits in _init until every child has been initialized;
							// calculString adds the names used in its own expressions to the same
							// list.
							tabMedia.put("wait",
									((Vector) tabMedia.get("media")).clone());

						} else if (tokenizer.sval.equals("stack")) {
							tabMedia.put("type", new String("stack"));
							panelReader(tokenizer, tabMedia, name);

							tabMedia.put("valign", new Integer(ALIGN_TOP));
							tabMedia.put("halign", new Integer(ALIGN_LEFT));
							tabMedia.put("xspace", new Integer(0));
							tabMedia.put("yspace", new Integer(0));
							tabMedia.put("wait",
									((Vector) tabMedia.get("media")).clone());

						} else if (tokenizer.sval.equals("pile")) {
							tabMedia.put("type", new String("pile"));
							// A pile keeps every child in allMedia and only the shown one in
							// media; tabsStream collects the children's tab labels.
							tabMedia.put("allMedia", new Vector());
							tabMedia.put("tabsStream", myObserver.NO_TABS);
							panelReader(tokenizer, tabMedia, name);

							tabMedia.put("valign", new Integer(ALIGN_TOP));
							tabMedia.put("halign", new Integer(ALIGN_LEFT));
							// A pile waits on all its children, not only the shown one.
							tabMedia.put("wait",
									((Vector) tabMedia.get("allMedia"))
											.clone());
							// no_frame removes the one-pixel frame that pile() and _lastInit
							// otherwise subtract. It is chosen when either the global
							// no_framework_tabs parameter or this pile's own one is set.
							if (Parameters.getParameter(myObserver,
									"no_framework_tabs", false)
									|| Parameters.getParameter(myObserver,
											"no_framework_tabs_" + name, false)) {
								tabMedia.put("style", new String("no_frame"));
							} else {
								tabMedia.put("style", new String("default"));
							}
						} else if (tokenizer.sval.equals("box")) {
							tabMedia.put("type", new String("box"));
							panelReader(tokenizer, tabMedia, name);

							// A box is fixed-size, takes its size from its children's bounds
							// (adaptable), keeps children where they are (translatable false), and
							// gives growable children the free span between their neighbours
							// (multiplan false).
							tabMedia.put("resizeable", new Boolean(false));
							tabMedia.put("adaptable", new Boolean(true));
							tabMedia.put("translatable", new Boolean(false));
							tabMedia.put("multiplan", new Boolean(false));
							tabMedia.put("wait",
									((Vector) tabMedia.get("media")).clone());
						}

					} else {
						// Leaf: a media object that leaf() builds later. It has no h or w entry
						// unless one is given, so initXYHW gives it GROWABLE - 1, and leaf() then
						// leaves that size out of the object's parameters.
						tabMedia.put("type", new String("leaf"));
						tabMedia.put("wait", new Vector());
						tabMedia.put("paramString", new Hashtable());
						tabMedia.put("_tabs", myObserver.NO_TABS);
						tabMedia.put("draggable", new Boolean(false));
						// Rebuilds the dotted class name from word and '.' tokens up to '(' or
						// ';'; for example media.Foo arrives as media, '.', Foo.
						String media = new String().concat(tokenizer.sval);

						tokenizer.nextToken();
						while (tokenizer.ttype != SEMICOLON
								&& tokenizer.ttype != PARENTHESIS_OPEN) {
							if (tokenizer.ttype == POINT) {
								media = media.concat(".");
								tokenizer.nextToken();
							} else {
								media = media.concat(tokenizer.sval);
								tokenizer.nextToken();
							}
						}

						tabMedia.put("media", media);
						// The '(' is still the current token, which is why parseParameter does not
						// advance first for a leaf.
						if (tokenizer.ttype == PARENTHESIS_OPEN) {
							parseParameter(tokenizer, tabMedia);

							// parseParameter ends on ')', so the next token must close the
							// statement.
							if (tokenizer.nextToken() != SEMICOLON) {
								error("error in parsing : ';' expected line of '" + tabMedia.get("name") + "'");
							}
						} else {
							error("error in parsing : '(' expected line of '" + tabMedia.get("name") + "'");
						}
						// Stored directly; continue skips the container path below.
						mediaHash.put(tabMedia.get("name"), tabMedia);
						continue;

					}
					// For a container the current token is the last one of the child list, so
					// parseParameter advances once before reading parameters.
					parseParameter(tokenizer, tabMedia);
					mediaHash.put(name, tabMedia);

					if (tokenizer.nextToken() != SEMICOLON) {
						error("error in parsing : ';' expected line of '" + name + "'");
					}

				} else if (tokenizer.ttype == POINT) { // panel.select

					// The form name.select(panel=child); replaces the pile's media with just the
					// chosen child, so a select must come after that pile's definition.
					tokenizer.nextToken();
					if (tokenizer.sval.equals("select")) {

						if (tokenizer.nextToken() != PARENTHESIS_OPEN) {
							error(
									"error in parsing : '(' expected line ",
									tokenizer.lineno());
						}

						tokenizer.nextToken();
						if (!tokenizer.sval.equals("panel")) {
							error(
									"error in parsing : word 'panel' expected after '(' line ",
									tokenizer.lineno());
						}

						if (tokenizer.nextToken() != EQUAL) {
							error(
									"error in parsing : '=' expected after 'panel' line ",
									tokenizer.lineno());
						}

						tokenizer.nextToken();

						// The target must be a pile and the child one of its allMedia names.
						// Either failure is only reported, and the select still takes effect.
						if (!((String) ((Hashtable) mediaHash.get(name))
								.get("type")).equals("pile")) {
							error("error in 'select' : " + name + " is not a pile");
						}
						if (!((Vector) ((Hashtable) mediaHash.get(name))
								.get("allMedia")).contains(tokenizer.sval)) {
							error("error in 'select' : " + tokenizer.sval + " is not an element of " + name);
						}
						// A one-element media list; pile() later appends the tab card when tabs
						// are present.
						Vector media = new Vector(1);
						media.addElement(tokenizer.sval);
						((Hashtable) mediaHash.get(name)).put("media", media);

						if (tokenizer.nextToken() != PARENTHESIS_CLOSED) {
							error("error in parsing : ')' expected line of '" + name + "'");
						}
						if (tokenizer.nextToken() != SEMICOLON) {
							error("error in parsing : ';' expected line of '" + name + "'");
						}

					} else {
						// Anything else after the name is reported, and the next token is taken as
						// the next statement's name.
						error("error in parsing expected near " + name);
						continue;
					}

				} else {
					error("error in parsing expected near " + name);
					continue;
				}
			}
		}

		catch (IOException e) {
			error("parsing error");
		}

		String name2;
		// For each slave name, the pile and leaf entries under it get panelFather, the owner that
		// leaf() and pile() use instead of the observer. This has to happen before _init creates
		// the media objects.
		if ((myObserver.slaveInfo != null) && !myObserver.slaveInfo.isEmpty()) {
			for (int i = 0; i < myObserver.slaveVect.size(); i++) {
				name2 = (String) myObserver.slaveVect.elementAt(i);
				initPanelFather(name2, name2);
			}
		}
		myObserver.showTimePP2("BEFORE _init");
		_init();

		// Shifts every descendant of the root by the root's x and by its y plus heightTop; the
		// root's own x and y stay as they are. With the root at 0,0 the layout moves down by
		// heightTop.
		if (myObserver.heightTop != 0) {
			changeXY((Hashtable) mediaHash.get(rootName), 0,
					-myObserver.heightTop);
		}

		myObserver.showTimePP2("BEFORE noMouseInit");
		// Must run before _lastInit, because it reads type and media from the Hashtable entries.
		noMouseInit();
		myObserver.showTimePP2("BEFORE _lastInit");
		_lastInit();
		showTimePP2Global("FINISH");
	}

	/**
	 * Reads '(' followed by panel=child or panels={child, ...} into the father's media list (and
	 * allMedia for a pile), leaving the current token on the last child or on '}'. A child is
	 * either the name of an entry defined earlier in the text or an inline row, stack, pile, box
	 * or space, which becomes an entry named __father_i, with i counting inline children only; the
	 * second inline child of main is __main_1. Inline containers recurse and then read their own
	 * parameter list.
	 */
	protected void panelReader(StreamTokenizer tokenizer,
			Hashtable mediaFatherHash, String mediaFatherName) {

		try {
			// The father's kind decides the pile handling below, so its type must be set before
			// this call.
			String mediaFatherForm = new String((String) mediaFatherHash
					.get("type"));
			tokenizer.nextToken();

			if (tokenizer.ttype != PARENTHESIS_OPEN) {
				error("error in parsing : '(' expected for '" + mediaFatherName + "' line ",
						tokenizer.lineno());
			}
			tokenizer.nextToken(); // panels or panel

			if (tokenizer.sval.equals("panels") || tokenizer.sval.equals("panel")) {

				String nbName = new String(tokenizer.sval);

				if (tokenizer.nextToken() != EQUAL) {
					error("error in parsing : '=' expected for '" + mediaFatherName + "' line ",
							tokenizer.lineno());
				}
				// Only panels takes a braced list; panel takes exactly one child and stops after
				// it.
				if (nbName.equals("panels") &&
						(tokenizer.nextToken() != BRACKET_OPEN)) {
					error(
							"error in parsing : '{' expected for '" + mediaFatherName + "' line ", tokenizer.lineno());
				}
				int i = 0;

				do {

					// Reads the next child; a '}' right away ends an empty list.
					tokenizer.nextToken();

					if (tokenizer.ttype == BRACKET_CLOSED) {
						return;
					} else if (!tokenizer.sval.equals("row")
							&& !tokenizer.sval.equals("pile")
							&& !tokenizer.sval.equals("stack")
							&& !tokenizer.sval.equals("box")
							&& !tokenizer.sval.equals("space")) {

						// A child must already be defined, and an unknown name is reported and
						// left out of the list. Otherwise its father is set to this container; if
						// a name is listed in two containers, the later one wins.
						if (mediaHash.get(tokenizer.sval) == null) {
							error("ERROR : " + tokenizer.sval + " (in " + mediaFatherName + ") doesn't exist line ",
									tokenizer.lineno());

						} else {

							((Hashtable) mediaHash.get(tokenizer.sval)).put(
									"father", mediaFatherName);

							// In a pile the first child goes into both media and allMedia and
							// later ones only into allMedia, so pile(panels={a,b,c}) shows a.
							if (mediaFatherForm.equals("pile")
									&& ((Vector) mediaFatherHash.get("media")).size() != 0) {
								((Vector) mediaFatherHash.get("allMedia"))
										.addElement(tokenizer.sval);

							} else {
								((Vector) mediaFatherHash.get("media"))
										.addElement(tokenizer.sval);

								if (mediaFatherForm.equals("pile")) {
									((Vector) mediaFatherHash.get("allMedia"))
											.addElement(tokenizer.sval);
								}
							}

							// Appends the child's tab label to the pile's tabsStream unless the
							// label is NO_TABS or the child carries notabs. Starting from NO_TABS,
							// a label One gives One, and a further label Three gives One,Three.
							if (mediaFatherForm.equals("pile")) {
								String ts = (String) mediaFatherHash
										.get("tabsStream");
								if (((String) ((Hashtable) mediaHash
										.get(tokenizer.sval)).get("tabs"))
										.equals(myObserver.NO_TABS)
										|| (((Hashtable) mediaHash
												.get(tokenizer.sval))
												.get("notabs") != null)) {

								} else if (ts.equals(myObserver.NO_TABS)) {
									mediaFatherHash.put("tabsStream",
											(String) ((Hashtable) mediaHash
													.get(tokenizer.sval))
													.get("tabs"));
								} else {
									mediaFatherHash.put("tabsStream", ts
											.concat("," + (String) ((Hashtable) mediaHash.get(tokenizer.sval)).get("tabs")));
								}
							}
						}
					} else {

						// Defaults for an inline child. Unlike a top-level entry, its father is
						// set here and it starts with keyEvent false.
						Hashtable newTab = new Hashtable();
						newTab.put("media", new Vector());
						newTab.put("x", new String("0,"));
						newTab.put("y", new String("0,"));
						newTab.put("h", new String("0,"));
						newTab.put("w", new String("0,"));
						newTab.put("widthMin", new Integer(0));
						newTab.put("heightMin", new Integer(0));
						newTab.put("tabs", myObserver.NO_TABS);
						newTab.put("father", mediaFatherName);
						newTab.put("init", new Boolean(false));
						newTab.put("modified", new Boolean(true));
						newTab.put("keyEvent", new Boolean(false));

						String newName = new String("__" + mediaFatherName + "_" + i);
						newTab.put("name", newName);
						if (mediaFatherForm.equals("pile")
								&& ((Vector) mediaFatherHash.get("media"))
										.size() != 0) {
							((Vector) mediaFatherHash.get("allMedia"))
									.addElement(newName);
						} else {
							((Vector) mediaFatherHash.get("media"))
									.addElement(newName);
							if (mediaFatherForm.equals("pile")) {
								((Vector) mediaFatherHash.get("allMedia"))
										.addElement(newName);
							}
						}
						// Counts inline children only, so named children do not shift the
						// generated names.
						i += 1;

						if (tokenizer.sval.equals("row")
								|| tokenizer.sval.equals("stack")) {

							if (tokenizer.sval.equals("row")) {
								newTab.put("type", new String("row"));
							} else {
								newTab.put("type", new String("stack"));
							}
							// The recursion reads the nested child list. The inline container's
							// own parameter list follows that list, as in row(panels={a,b}, x=5),
							// and parseParameter reads it after the defaults are set.
							panelReader(tokenizer, newTab, newName);

							newTab.put("valign", new Integer(ALIGN_TOP));
							newTab.put("halign", new Integer(ALIGN_LEFT));
							newTab.put("xspace", new Integer(0));
							newTab.put("yspace", new Integer(0));
							newTab.put("resizeable", new Boolean(true));
							// The inline container waits for its children, like a named one.
							newTab.put("wait", ((Vector) newTab.get("media"))
									.clone());
							parseParameter(tokenizer, newTab);
							mediaHash.put(newName, newTab);

							// Its tab label joins the father pile's tabsStream after its
							// parameters are read, so a tabs value given inline counts.
							if (mediaFatherForm.equals("pile")) {
								String ts = (String) mediaFatherHash
										.get("tabsStream");
								if (((String) newTab.get("tabs"))
										.equals(myObserver.NO_TABS)
										|| (newTab.get("notabs") != null)) {

								} else if (ts.equals(myObserver.NO_TABS)) {
									mediaFatherHash.put("tabsStream",
											(String) newTab.get("tabs"));
								} else {
									mediaFatherHash.put("tabsStream", ts
											.concat("," + (String) newTab.get("tabs")));
								}
							}

						} else {
							if (tokenizer.sval.equals("pile")) {

								newTab.put("type", new String("pile"));
								newTab.put("allMedia", new Vector());
								panelReader(tokenizer, newTab, newName);

								newTab.put("valign", new Integer(ALIGN_TOP));
								newTab.put("halign", new Integer(ALIGN_LEFT));
								newTab.put("resizeable", new Boolean(true));
								newTab.put("tabsStream", myObserver.NO_TABS);
								newTab.put("wait", ((Vector) newTab
										.get("allMedia")).clone());
								if (!Parameters.getParameter(myObserver,
										"no_framework_tabs", false)
										&& !Parameters.getParameter(myObserver,
												"no_framework_tabs_" + newName,
												false)) {
									newTab.put("style", new String("default"));
								} else {
									newTab.put("style", new String("no_frame"));
								}
								parseParameter(tokenizer, newTab);
								mediaHash.put(newName, newTab);

								if (mediaFatherForm.equals("pile")) {
									String ts = (String) mediaFatherHash
											.get("tabsStream");
									if (((String) newTab.get("tabs"))
											.equals(myObserver.NO_TABS)
											|| (newTab.get("notabs") != null)) {

									} else if (ts.equals(myObserver.NO_TABS)) {
										mediaFatherHash.put("tabsStream",
												(String) newTab.get("tabs"));
									} else {
										mediaFatherHash.put("tabsStream",
												ts
														.concat("," + (String) newTab.get("tabs")));
									}
								}

							} else {

								if (tokenizer.sval.equals("box")) {
									newTab.put("type", new String("box"));
									panelReader(tokenizer, newTab, newName);

									newTab.put("resizeable", new Boolean(false));
									newTab.put("adaptable", new Boolean(true));
									newTab.put("translatable", new Boolean(
											false));
									newTab.put("multiplan", new Boolean(false));
									newTab.put("wait", ((Vector) newTab
											.get("media")).clone());
									parseParameter(tokenizer, newTab);
									mediaHash.put(newName, newTab);

									if (mediaFatherForm.equals("pile")) {
										String ts = (String) mediaFatherHash
												.get("tabsStream");
										if (((String) newTab.get("tabs"))
												.equals(myObserver.NO_TABS)
												|| (newTab.get("notabs") != null)) {

										} else if (ts
												.equals(myObserver.NO_TABS)) {
											mediaFatherHash.put("tabsStream",
													(String) newTab.get("tabs"));
										} else {
											mediaFatherHash.put("tabsStream",
													ts.concat("," + (String) newTab.get("tabs")));
										}
									}

								} else if (tokenizer.sval.equals("space")) {
									// space() or space(dim=expr), with the one expression stored
									// under the key as written, such as h or w. It has no child
									// list and no other parameters: calculString leaves the
									// closing ')' current, and that ')' ends the child.
									newTab.put("type", new String("space"));
									newTab.put("wait", ((Vector) newTab
											.get("media")).clone());

									if (tokenizer.nextToken() != PARENTHESIS_OPEN) {
										error(
												"error in parsing : '(' expected in '" + mediaFatherHash.get("name") + "' line ",
												tokenizer.lineno());
									}
									tokenizer.nextToken();
									// An empty space() gets zero height and width.
									if (tokenizer.ttype == PARENTHESIS_CLOSED) {
										newTab.put("h", "0,");
										newTab.put("w", "0,");
									} else {
										String mediaForm = new String(
												tokenizer.sval);
										if (tokenizer.nextToken() != EQUAL) {
											error(
													"error in parsing : '=' expected in '" + mediaFatherHash.get("name") + "' line ",
													tokenizer.lineno());
										}
										tokenizer.nextToken();

										newTab.put(mediaForm, calculString(
												tokenizer, newTab));
									}
									newTab.put("resizeable", new Boolean(true));
									newTab.put("widthMin", new Integer(0));
									newTab.put("heightMin", new Integer(0));
									mediaHash.put(newName, newTab);

								}
							}
						}
					}

					// panel=child stops after one child without looking for '}'; panels= reads a
					// ',' or '}' at the loop test.
					if (nbName.equals("panel")) {
						break;
					}

				} while (tokenizer.nextToken() != BRACKET_CLOSED);

			} else {
				error(
						"error in parsing : 'panel' or 'panels' expected after '(' line ",
						tokenizer.lineno());
				return;
			}

		} catch (Exception e) {
			// Any exception, such as a missing word where one is expected, is only reported; the
			// child list stays as far as it was read.
			error("parsing error");
		}
		return;
	}

	/**
	 * Reads name[=value] pairs separated by commas up to ')'. At the top of each pass the current
	 * token is the separator before the next parameter, and each branch ends by reading the
	 * separator after its value. Size and position expressions are kept as strings for _init, and
	 * unknown names go into paramString for the media object.
	 */
	protected void parseParameter(StreamTokenizer tokenizer, Hashtable tabTemp) {
		try {
			// A leaf arrives on '(' and a container on the last token of its child list, which
			// needs one step to reach ',' or ')'.
			if (!((String) tabTemp.get("type")).equals("leaf")) {
				tokenizer.nextToken();
			}

			while (tokenizer.ttype != PARENTHESIS_CLOSED) {

				tokenizer.nextToken();
				// Covers an empty list () and a trailing comma before ')'.
				if (tokenizer.ttype == PARENTHESIS_CLOSED) {
					break;
				}

				// A number or symbol where a name should be is reported, and the loop reads on
				// from the next token.
				if (tokenizer.sval == null) {
					error("error in parsing : a parameter is not valide in '" + tabTemp.get("name") + "'");
					continue;
				}

				// Lower-casing lets wMin or XSPACE match; the stored keys are the fixed spellings
				// used below.
				String s = tokenizer.sval.toLowerCase();

				if (s.equals("x")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'x' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// Kept as text: x=a.w+10 stores a.w+10.0 followed by the ',' or ')' that ended
					// it, and adds a to the wait list, so evaluation waits until a is sized.
					tabTemp.put("x", calculString(tokenizer, tabTemp));
				}

				else if (s.equals("y")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'y' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("y", calculString(tokenizer, tabTemp));
				}

				else if (s.equals("h")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'h' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("h", calculString(tokenizer, tabTemp));
				}

				else if (s.equals("w")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'w' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("w", calculString(tokenizer, tabTemp));
				}

				else if (s.equals("wmin")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'wmin' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// Unlike x, y, h and w, these are evaluated at once and truncated to int, so
					// they do not wait for other entries.
					tabTemp.put("widthMin", new Integer((int) calcul(tokenizer)));
				}

				else if (s.equals("hmin")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'hmin' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("heightMin", new Integer((int) calcul(tokenizer)));
				}

				else if (s.equals("xspace")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'xspace' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("xspace", new Integer((int) calcul(tokenizer)));
				}

				else if (s.equals("yspace")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'yspace' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("yspace", new Integer((int) calcul(tokenizer)));
				}

				else if (s.equals("valign")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'valign' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// convertAlign gives 0 for an unknown word, which align reports later.
					tabTemp.put("valign", convertAlign(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if (s.equals("halign")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'halign' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("halign", convertAlign(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if (tokenizer.sval.equals("resizeable")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'resizeable' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// new Boolean(String) is true only for the text true, ignoring case; anything
					// else gives false.
					tabTemp.put("resizeable", new Boolean(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if ((s.equals("wgroup")) || (s.equals("hgroup"))) {
					// Joins the entry to a shared-size group kept in mediaHash under the group
					// name, creating the group with value 0 if needed. The group's wait list holds
					// its members, and _init gives each member the largest w (or h) among them.
					String attribut = tokenizer.sval;
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'wgroup' or 'hgroup' in '" + tabTemp.get("name") + "'");
					}

					tokenizer.nextToken();

					String sGroup = new String(tokenizer.sval);

					if ((Hashtable) mediaHash.get(sGroup) == null) {
						Hashtable hTemp = new Hashtable(4);
						hTemp.put("init", new Boolean(false));
						hTemp.put("wait", new Vector());
						((Vector) hTemp.get("wait"))
								.addElement(tabTemp.get("name"));
						hTemp.put("type", "group");
						hTemp.put("value", new Integer(0));
						mediaHash.put(sGroup, hTemp);
						tabTemp.put(attribut, sGroup);

					} else {

						((Vector) ((Hashtable) mediaHash.get(sGroup)).get("wait"))
								.addElement(tabTemp.get("name"));
						tabTemp.put(attribut, sGroup);
					}

					tokenizer.nextToken();

				}

				else if (s.equals("adaptable")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'adaptable' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("adaptable", new Boolean(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if (s.equals("translatable")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'translatable' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("translatable", new Boolean(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if (s.equals("tabs")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'tabs' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// Tab label of this child, shown on its pile's tab card.
					tabTemp.put("tabs", tokenizer.sval);
					tokenizer.nextToken();
				}

				else if (s.equals("notabs")) {
					// notabs takes no value; it keeps the label out of the pile's tabsStream.
					tabTemp.put("notabs", new Boolean(true));
					tokenizer.nextToken();
				}

				else if (s.equals("_tabs")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter '_tabs' in '" + tabTemp.get("name") + "'");
					}

					// tab names separated by '|'
					tokenizer.nextToken();
					// For example _tabs=a|b|c stores a|b|c; the loop ends on the separator after
					// the last label.
					StringBuffer tabSB = new StringBuffer(tokenizer.sval);
					while (tokenizer.nextToken() == PIPE) {
						tabSB.append("|");
						tokenizer.nextToken();
						tabSB.append(tokenizer.sval);
					}
					tabTemp.put("_tabs", tabSB.toString());
				}

				else if (s.equals("visible")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter '_tabs' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					// Only the exact word false hides the entry; other values are read and
					// ignored.
					if (tokenizer.sval.equals("false")) {
						noneVisibleVect.addElement(tabTemp.get("name"));
					}
					tokenizer.nextToken();
				}

				else if (s.equals("recall")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'RECALL' in '" + tabTemp.get("name") + "'");
					}
					// readRecall reads the quoted text itself and leaves the separator after it as
					// the current token, as this loop expects.
					String paramString = readRecall(tokenizer);

					// Stored as RECALL in the same paramString that leaf() hands to the media
					// object.
					if (!tabTemp.containsKey("paramString")) {
						tabTemp.put("paramString", new Hashtable());
					}
					((Hashtable) tabTemp.get("paramString")).put("RECALL",
							paramString);

				}

				else if (s.equals("multiplan")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'multiplan' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("multiplan", new Boolean(tokenizer.sval));
					tokenizer.nextToken();
				}

				else if (s.equals("depthsensitive")) {
					// A flag without '='; it ends up in the box Vector built by _lastInit.
					tabTemp.put("depthSensitive", new Boolean(true));
					tokenizer.nextToken();
				}

				else if (s.equals("draggable")) {
					tabTemp.put("draggable", new Boolean(true));
					tokenizer.nextToken();
				}

				else if (s.equals("style")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'style' in '" + tabTemp.get("name") + "'");
					}
					tokenizer.nextToken();
					tabTemp.put("style", tokenizer.sval);
					tokenizer.nextToken();
				}

				else if (s.equals("keyevent")) {
					// keyevent alone appends the entry with the last key number (0 for the first),
					// so it sorts with the latest entries. The failed '=' test has already read
					// the separator.
					if (tokenizer.nextToken() != EQUAL) {
						keyVect.addElement(tabTemp.get("name"));
						tabTemp.put("keyEvent", new Boolean(false));
						Double number = keyCounter.isEmpty() ? new Double(0.0)
								: (Double) keyCounter.lastElement();
						keyCounter.addElement(number);

					} else {
						tokenizer.nextToken();
						// keyevent=N inserts before the first entry with a larger number, so equal
						// numbers keep definition order: with 1 and 3 listed, 2 goes between them
						// and a second 3 goes after the first 3.
						Double number = new Double(tokenizer.nval);
						int i = 0;
						while ((i < keyCounter.size())
								&& (number >= (Double) keyCounter
										.elementAt(i))) {
							i++;
						}
						if (i >= keyCounter.size()) {
							keyVect.addElement(tabTemp.get("name"));
							keyCounter.addElement(number);
						} else {
							keyVect.insertElementAt(tabTemp.get("name"), i);
							keyCounter.insertElementAt(number, i);
						}
						tabTemp.put("keyEvent", new Boolean(false));
						tokenizer.nextToken();
					}
				}

				else if (s.equals("noeffectonkeyevent")) {
					noEffectOnKeyEvent.addElement(tabTemp.get("name"));
					tokenizer.nextToken();
				}

				else if (s.equals("requestfocus")) {
					// Only one entry can request focus; the last one parsed wins.
					myObserver.mediaRequestFocus = (String) tabTemp.get("name");
					tokenizer.nextToken();
				}

				else if (s.equals("noinitvalidate")) {
					tokenizer.nextToken(); // =
					tokenizer.nextToken(); // true | false
					// Any value, false included, sets the flag; leaf() then keeps the declared
					// size instead of validating the object.
					tabTemp.put("noInitValidate", "true");
					tokenizer.nextToken();
				}

				else if (s.equals("focusgroup")) {
					if (tokenizer.nextToken() != EQUAL) {
						error("error in parsing : '=' expected after parameter 'focusGroup' in '" + tabTemp.get("name") + "'");

					}
					tokenizer.nextToken();
					tabTemp.put("focusGroup", tokenizer.sval);
					tokenizer.nextToken();
				}

				else if (s.equals("nomouse")) {
					// Collected here and expanded to leaves by noMouseInit.
					noMouseVect.addElement(tabTemp.get("name"));
					tokenizer.nextToken();
				}

				else if (s.equals("frame")) {
					tabTemp.put("frame", new Boolean(true));
					tokenizer.nextToken();
				}

				else if (s.equals("switchelem")) {
					tabTemp.put("switchElem", new Boolean(true));
					tokenizer.nextToken();
				}

				else if (s.equals("grab")) {
					if (grabVect == null) {
						grabVect = new Vector();
					}
					grabVect.addElement(tabTemp.get("name"));
					tokenizer.nextToken();
				}

				else {
					// An unknown parameter is passed through to the media object in paramString. A
					// number is stored as its int text, so speed=2.5 becomes 2; a word is stored
					// as written. The warning prints only when the observer's getError is set.
					String parameterName = new String(tokenizer.sval);
					warning("warning in parsing : '" + parameterName + "' is a new parameter line ",
							tokenizer.lineno());
					// Skips '=' without checking it, then reads the value.
					tokenizer.nextToken();
					tokenizer.nextToken();

					if (!tabTemp.containsKey("paramString")) {
						tabTemp.put("paramString", new Hashtable());
					}

					if (tokenizer.ttype == StreamTokenizer.TT_NUMBER) {
						((Hashtable) tabTemp.get("paramString")).put(
								parameterName,
								String.valueOf((int) tokenizer.nval));
					} else {
						((Hashtable) tabTemp.get("paramString")).put(
								parameterName, tokenizer.sval);
					}
					tokenizer.nextToken();
				}
			}

		} catch (IOException e) {
			error("parsing error");
		}
	}

	/**
	 * Resolves entries in dependency order by repeated passes over the pending names. An entry is
	 * ready when isIn has trimmed its wait list (its children plus the names its expressions
	 * mention) down to nothing still pending; it is then evaluated by initXYHW and laid out by
	 * initPosition. Group members stay pending until their group is complete.
	 */
	protected void _init() {
		myObserver.showTimePP2("START _init");
		// Pending names taken from mediaHash; an entry leaves once it is initialized and, for a
		// group member, once its group size has been applied.
		Vector mediaVect = PanelPage2.keyHashToVect(mediaHash);
		Vector _vect = new Vector();
		int i = 0;
		int nb = 0;
		while (!mediaVect.isEmpty()) {

			// copy used to detect whether this pass changed anything
			_vect = (Vector) mediaVect.clone();

			for (i = 0; i < mediaVect.size(); i++) {

				String name = (String) mediaVect.elementAt(i);
				Hashtable HashTemp = ((Hashtable) mediaHash.get(name));
				String wgroup = (String) HashTemp.get("wgroup");
				String hgroup = (String) HashTemp.get("hgroup");

				// Already initialized, either earlier or by a parent's layout; only group sizes
				// remain to apply.
				if (((Boolean) HashTemp.get("init"))) {

					if ((wgroup == null) && (hgroup == null)) {
						mediaVect.removeElementAt(i);
						i -= 1;
					}

					// WGROUP
					else if (wgroup != null) {

						Hashtable hGroup = ((Hashtable) mediaHash.get(wgroup));

						// Group complete: the member takes the group's width and becomes
						// non-resizeable, and a container lays out its children again to match.
						if (((Boolean) hGroup.get("init"))) {
							HashTemp.put("w", hGroup.get("value"));
							HashTemp.put("resizeable", new Boolean(false));
							if (!((String) HashTemp.get("type")).equals("leaf")) {
								initPosition(HashTemp);
							}
							HashTemp.remove("wgroup");
							wgroup = null;

							if (hgroup == null) {
								mediaVect.removeElementAt(i);
								i -= 1;
							}

						} else {

							// Group not complete: the member reports its evaluated width once,
							// raising the group value to the larger of the two. Members of width
							// 40 and 60 leave the value at 60, which both then take.
							if (((Vector) hGroup.get("wait")).contains(name)) {
								((Vector) hGroup.get("wait"))
										.removeElement(name);
								hGroup.put("value", new Integer(Math.max(
										((Integer) HashTemp.get("w")).intValue(),
										((Integer) hGroup.get("value"))
												.intValue())));
							}
						}
					} else { // HGROUP

						Hashtable hGroup = ((Hashtable) mediaHash.get(hgroup));

						if (((Boolean) hGroup.get("init"))) {
							HashTemp.put("h", hGroup.get("value"));
							HashTemp.put("resizeable", new Boolean(false));
							if (!((String) HashTemp.get("type")).equals("leaf")) {
								initPosition(HashTemp);
							}
							HashTemp.remove("hgroup");
							hgroup = null;

							if (wgroup == null) {
								mediaVect.removeElementAt(i);
								i -= 1;
							}

						} else {

							if (((Vector) hGroup.get("wait")).contains(name)) {
								((Vector) hGroup.get("wait"))
										.removeElement(name);
								hGroup
										.put(
												"value",
												new Integer(
														Math
																.max(
																		((Integer) HashTemp
																				.get("h"))
																				.intValue(),
																		((Integer) hGroup
																				.get("value"))
																				.intValue())));
							}
						}
					}
				}

				else {

					// isIn works on the stored wait vector itself, so names already initialized
					// are dropped from it for good; grow markers are kept.
					HashTemp.put("wait", isIn(mediaVect, (Vector) HashTemp
							.get("wait")));

					if (((Vector) HashTemp.get("wait")).isEmpty()) {

						// Groups become initialized here too but have no expressions or layout;
						// they leave the pending list on the next pass, through the branch above.
						HashTemp.put("init", new Boolean(true));
						if (!((String) HashTemp.get("type")).equals("group")) {
							initXYHW(HashTemp);
							initPosition(HashTemp);
							// Members of a wgroup or hgroup stay pending so the branch above can
							// apply the group size.
							if ((wgroup == null) && (hgroup == null)) {
								mediaVect.removeElementAt(i);
								i -= 1;
							}
						}
					}

					else if (((Vector) HashTemp.get("wait")).contains("grow")) {

						// Removes every grow entry, not just one.
						while (((Vector) HashTemp.get("wait"))
								.removeElement("grow"))
							;
						if (((Vector) HashTemp.get("wait")).isEmpty()) {
							((Vector) ((Hashtable) mediaHash.get(HashTemp
									.get("father"))).get("wait"))
									.removeElement(name);
							((Vector) HashTemp.get("wait")).addElement(HashTemp
									.get("father"));
							initXYHW(HashTemp);

						} else {
							((Vector) HashTemp.get("wait"))
									.addElement("grow");
						}
					}
				}
			}

			// equal consumes its arguments, hence the clones. nb counts consecutive passes that
			// left the pending list unchanged.
			if (equal((Vector) mediaVect.clone(), (Vector) _vect.clone())) {
				nb++;
			} else {
				nb = 0;
			}

			// Three idle passes are reported and the loop keeps going; thirty-three end it,
			// leaving the remaining entries without evaluated sizes.
			if (nb == 3) {
				error("ERROR : THERE IS A LOOP BETWEEN :" + mediaVect);
			}
			if (nb == 33) {
				error("ERROR : END LOOP BETWEEN :" + mediaVect);
				return;
			}
		}
		myObserver.showTimePP2("FINISH _init");
	}

	/**
	 * Passes noMouseVect and the observer's noMouse parameter, when set and not empty, to
	 * PanelPage2.initList, then expands each listed container to its leaves. The size is taken
	 * before the loop, so leaves appended during expansion are not expanded again; container names
	 * stay in the list.
	 */
	public void noMouseInit() {
		if ((myObserver.getParameter("noMouse") != null)
				&& !myObserver.getParameter("noMouse").equals("")) {
			PanelPage2
					.initList(noMouseVect, myObserver.getParameter("noMouse"));
		}
		int size = noMouseVect.size();
		for (int i = 0; i < size; i++) {
			noMouseVectInit((String) noMouseVect.elementAt(i));
		}
	}

	/**
	 * Recurses through media, which for a pile holds only the shown child and, after pile(), its
	 * tab card, so hidden pile children are not reached. A leaf already listed is not added twice.
	 */
	protected void noMouseVectInit(String name) {

		Hashtable tabTemp = (Hashtable) mediaHash.get(name);
		if (!((String) tabTemp.get("type")).equals("leaf")) {
			Vector vectTemp = (Vector) tabTemp.get("media");
			for (int i = 0; i < vectTemp.size(); i++) {
				noMouseVectInit((String) vectTemp.elementAt(i));
			}
		} else if (!noMouseVect.contains(name)) {
			noMouseVect.addElement(name);
		}
	}

	/**
	 * Converts entries from Hashtables into positional Vectors, bottom-up: a leaf at once, a pile
	 * once all of allMedia and its last media name are converted, any other container once all its
	 * media are converted; group entries are dropped. Passes repeat until one changes nothing.
	 * Because a converted child is a Vector, the parent can read the child by index, as the pile
	 * height and box merge code do.
	 */
	public void _lastInit() {

		Vector mediaVect = PanelPage2.keyHashToVect(mediaHash);

		// stops when a whole pass leaves mediaVect unchanged
		boolean unchanged = false;
		while (!mediaVect.isEmpty() && !unchanged) {

			Vector mediaVectClone = (Vector) mediaVect.clone();

			for (int i = 0; i < mediaVect.size(); i++) {

				String name = (String) mediaVect.elementAt(i);
				Hashtable HashTemp = ((Hashtable) mediaHash.get(name));

				String form = (String) HashTemp.get("type");
				// After _init a leaf's media is its media object; for a container it is the Vector
				// of child names.
				Object mediaPlayer = HashTemp.get("media");

				if (form.equals("leaf")) {

					// 0 media, 1 name, 2 type, 3 x, 4 y, 5 h, 6 w, 7 father, 8 tabs
					Vector numbers = new Vector(15);
					numbers.addElement(mediaPlayer);
					numbers.addElement(HashTemp.get("name"));
					numbers.addElement(HashTemp.get("type"));
					numbers.addElement(HashTemp.get("x"));
					numbers.addElement(HashTemp.get("y"));
					numbers.addElement(HashTemp.get("h"));
					numbers.addElement(HashTemp.get("w"));
					numbers.addElement(HashTemp.get("father"));
					numbers.addElement(HashTemp.get("tabs"));
					// Index 9 is always true for a leaf; then 10 _tabs, 11 init, 12 always false,
					// 13 draggable and 14 whether frame was given.
					numbers.addElement(new Boolean(true));
					numbers.addElement(HashTemp.get("_tabs"));
					numbers.addElement(HashTemp.get("init"));
					numbers.addElement(new Boolean(false));
					numbers.addElement(HashTemp.get("draggable"));
					if (HashTemp.get("frame") != null) {
						numbers.addElement(new Boolean(true));
					} else {
						numbers.addElement(new Boolean(false));
					}

					// keyEvent is set only on leaves given keyevent, so index 15, and the
					// focusGroup at 16, exist only then.
					if (HashTemp.get("keyEvent") != null) {
						numbers.addElement(HashTemp.get("keyEvent"));
						if (HashTemp.get("focusGroup") != null) {
							numbers.addElement(HashTemp.get("focusGroup"));
						}
					}

					// Removing shifts the later names down, so i steps back to visit the name now
					// at this index.
					mediaVect.removeElement(name);
					i -= 1;
					mediaHash.put(name, numbers);

				}
				else if (form.equals("pile") && isIn(mediaVect, (Vector) ((Vector) HashTemp
								.get("allMedia")).clone()).isEmpty() &&
						!mediaVect
								.contains(((Vector) (((Vector) mediaPlayer)
										.clone())).lastElement())) {

					// Pile Vector: 0 media (shown child, plus the tab card when present), 1 name,
					// 2 type, 3 x, 4 y, 5 h, 6 w, 7 father, 8 tabs, 9 modified, 10 allMedia, 11
					// always false, 12 style. The condition above waits until all of allMedia and
					// the last media name, which is the tab card when present, are converted.
					Vector numbers = new Vector(13);
					numbers.addElement(mediaPlayer);
					numbers.addElement(HashTemp.get("name"));
					numbers.addElement(HashTemp.get("type"));
					numbers.addElement(HashTemp.get("x"));
					numbers.addElement(HashTemp.get("y"));
					numbers.addElement(HashTemp.get("h"));
					numbers.addElement(HashTemp.get("w"));
					numbers.addElement(HashTemp.get("father"));
					numbers.addElement(HashTemp.get("tabs"));
					numbers.addElement(HashTemp.get("modified"));
					numbers.addElement(HashTemp.get("allMedia"));
					numbers.addElement(new Boolean(false));
					numbers.addElement(HashTemp.get("style"));

					Vector vect;
					vect = (Vector) ((Vector) numbers.elementAt(10)).clone();
					// Two media names mean a tab card: every child of the pile gets the pile's
					// height less the card's and the pile's width, two less each way when framed,
					// and index 11 set to true. A framed pile with w 300, h 200 and a card 20 high
					// gives its children w 298, h 178.
					if (((Vector) (numbers.elementAt(0))).size() == 2) {
						while (!vect.isEmpty()) {
							String media = (String) vect.firstElement();
							// pile height minus the height of its tab card
							int h = ((Integer) (numbers.elementAt(5)))
									.intValue()
									- ((Integer) (((Vector) (mediaHash
											.get((((Vector) (numbers
													.elementAt(0))))
													.elementAt(1)))).elementAt(5)))
											.intValue();
							int w = ((Integer) (numbers.elementAt(6)))
									.intValue();

							if (!HashTemp.get("style").equals("no_frame")) {
								h -= 2;
								w -= 2;
							}

							((Vector) mediaHash.get(media)).setElementAt(
									new Integer(h), 5);
							((Vector) mediaHash.get(media)).setElementAt(
									new Integer(w), 6);
							((Vector) mediaHash.get(media)).setElementAt(
									new Boolean(true), 11);

							vect.removeElementAt(0);
						}
					}

					mediaVect.removeElement(name);
					i -= 1;
					mediaHash.put(name, numbers);

				} else if (form.equals("group")) {
					// Groups were only needed for sizing in _init and are dropped.
					mediaHash.remove(name);
					mediaVect.removeElement(name);
					i -= 1;

				} else if (!form.equals("pile") &&
						isIn(mediaVect, (Vector) (((Vector) mediaPlayer)
								.clone())).isEmpty()) {
					// Row, stack, box and space all become type box: 0 child names, 1 name, 2 box,
					// 3 x, 4 y, 5 h, 6 w, 7 father, 8 tabs, 9 modified, 10 multiplan (only a box
					// can set it), 11 always false, 12 depthSensitive, 13 switchElem.
					Vector numbers = new Vector(11);
					numbers.addElement(mediaPlayer);
					numbers.addElement(HashTemp.get("name"));
					numbers.addElement("box");
					numbers.addElement(HashTemp.get("x"));
					numbers.addElement(HashTemp.get("y"));
					numbers.addElement(HashTemp.get("h"));
					numbers.addElement(HashTemp.get("w"));
					numbers.addElement(HashTemp.get("father"));
					numbers.addElement(HashTemp.get("tabs"));
					numbers.addElement(HashTemp.get("modified"));
					if (form.equals("box")) { // multiplan
						numbers.addElement(HashTemp.get("multiplan"));
					} else {
						numbers.addElement(new Boolean(false));
					}
					numbers.addElement(new Boolean(false)); // numbers [11]
					Object depthSensitive = HashTemp.get("depthSensitive");
					if (depthSensitive != null) {
						numbers.addElement(depthSensitive);
					} else {
						numbers.addElement(new Boolean(false));
					}
					Object switchElem = HashTemp.get("switchElem");
					if (switchElem != null) {
						numbers.addElement(switchElem);
					} else {
						numbers.addElement(new Boolean(false));
					}

					// A box that is neither multiplan nor switchElem absorbs each child box of the
					// same plain sort: the child is replaced in place by its own children, who
					// take this box as father, and the child's entry is removed. Children a, B, c
					// with B holding d and e become a, d, e, c. A space has no children, so it
					// simply disappears.
					if (!((Boolean) numbers.elementAt(10)).booleanValue()
							&& !((Boolean) numbers.elementAt(13)).booleanValue()) {
						// not a multiplan: plain child boxes are merged into this one
						for (int k = 0; k < ((Vector) (numbers.elementAt(0)))
								.size(); k++) {
							String media = (String) ((Vector) (numbers.elementAt(0)))
									.elementAt(k);
							Vector mediaV = (Vector) mediaHash.get(media);

							if (((String) mediaV.elementAt(2)).equals("box")
									&& !((Boolean) mediaV.elementAt(10))
											.booleanValue()
									&& !((Boolean) mediaV.elementAt(13))
											.booleanValue()) {
								((Vector) numbers.elementAt(0))
										.removeElementAt(k);
								for (int j = 0; j < ((Vector) mediaV
										.elementAt(0)).size(); j++) {
									String child = (String) ((Vector) mediaV
											.elementAt(0)).elementAt(j);
									((Vector) (numbers.elementAt(0)))
											.insertElementAt(child, k);
									((Vector) mediaHash.get(child))
											.setElementAt(numbers.elementAt(1), 7);
									// k moves past each inserted name and then steps back one, so
									// the loop increment lands on the name that followed the
									// merged box. Inserted children are not examined again; they
									// were already flattened when that box was converted.
									k += 1;
								}
								k -= 1;
								mediaHash.remove(media);
							}
						}

					} else if (!((Boolean) numbers.elementAt(13))
							.booleanValue()) {
						// multiplan: children take the box size
						Vector vect = (Vector) ((Vector) numbers.elementAt(0))
								.clone();
						// Multiplan box: every child takes the box's height and width.
						while (!vect.isEmpty()) {
							String media = (String) vect.firstElement();
							((Vector) mediaHash.get(media)).setElementAt(
									numbers.elementAt(5), 5);
							((Vector) mediaHash.get(media)).setElementAt(
									numbers.elementAt(6), 6);
							vect.removeElementAt(0);
						}
					}

					mediaVect.removeElement(name);
					i -= 1;
					mediaHash.put(name, numbers);

				}
			}

			// Stops once a whole pass converts nothing; any entry still pending then stays a
			// Hashtable.
			unchanged = equal((Vector) mediaVect.clone(),
					(Vector) mediaVectClone.clone());
		}
	}

	/**
	 * Keeps in vectMedia only the names present in vect, plus any grow marker, and returns that
	 * same vector changed in place; callers that need the original pass a clone. vect [a, c] and
	 * vectMedia [a, b, grow] leave [a, grow].
	 */
	protected Vector isIn(Vector vect, Vector vectMedia) {
		int size;
		Object mediaName;
		size = vectMedia.size();
		for (int i = 0; i != size; i++) {
			mediaName = vectMedia.elementAt(i);
			if (!vect.contains(mediaName)
					&& !((String) mediaName).equals("grow")) {
				vectMedia.removeElementAt(i);
				i -= 1;
				size -= 1;
			}
		}
		return vectMedia;
	}

	/**
	 * True when both vectors hold equal strings in the same order and number. Both are emptied as
	 * they are compared, so callers pass copies, with the current pending list first; that list
	 * only shrinks, so it is never longer than the earlier copy.
	 */
	protected boolean equal(Vector source, Vector clone) {
		boolean bool = true;

		while (!source.isEmpty()) {
			if (!((String) source.firstElement()).equals((String) clone
					.firstElement())) {
				bool = false;
				break;
			}
			source.removeElementAt(0);
			clone.removeElementAt(0);
		}
		if (bool && clone.isEmpty()) {
			return true;
		}

		else {
			return false;
		}
	}

	/**
	 * Walks down from an entry, through allMedia for a pile and media otherwise, setting
	 * panelFather on every pile and leaf to the owner registered under slaveName. Called before
	 * _init, while media still holds child names.
	 */
	protected void initPanelFather(String name, String slaveName) {

		Hashtable htable = (Hashtable) mediaHash.get(name);
		String type = (String) (htable.get("type"));
		if (!type.equals("leaf")) {
			Vector mediaV = (Vector) htable.get(type.equals("pile") ? "allMedia" : "media");
			for (int i = 0; i < mediaV.size(); i++) {
				initPanelFather((String) mediaV.elementAt(i), slaveName);
			}
			if (type.equals("pile")) {
				htable.put("panelFather", myObserver.slaveInfo
						.get(slaveName));
			}
		} else {
			htable.put("panelFather", myObserver.slaveInfo
					.get(slaveName));
		}
	}

	/**
	 * Copies the tokens of one expression into text, stopping at the first ',' or ')' outside
	 * nested parentheses and including that terminator, which calcul later needs in order to stop.
	 * A '(' is copied, the recursion copies the inside through its ')', and that ')' is then
	 * stepped over. Every word except h, w and, for the root, grow is added to the entry's wait
	 * list; isIn in _init later keeps only names of pending entries, plus grow. Numbers are
	 * written as doubles, so (a.w+4)/2 becomes (a.w+4.0)/2.0 followed by the terminator.
	 */
	protected String calculString(StreamTokenizer graTok, Hashtable TabMedia) {
		StringBuffer stringOut = new StringBuffer();

		try {
			while ((graTok.ttype != PARENTHESIS_CLOSED) && (graTok.ttype != COMMA)) {

				if (graTok.ttype == PARENTHESIS_OPEN) {
					stringOut.append(tokenToString(graTok));
					graTok.nextToken();
					stringOut.append(calculString(graTok, TabMedia));
					if (graTok.ttype == PARENTHESIS_CLOSED) {
						graTok.nextToken();
					}
					continue;

				} else if ((graTok.ttype == StreamTokenizer.TT_WORD) &&
						!graTok.sval.equals("h")
						&& !graTok.sval.equals("w")

						&& !(graTok.sval.equals("grow") && TabMedia.get("name")
								.equals(rootName))) {
					((Vector) (TabMedia.get("wait"))).addElement(graTok.sval);
				}
				stringOut.append(tokenToString(graTok));
				graTok.nextToken();
			}

			stringOut.append(tokenToString(graTok));

		} catch (IOException e) {
			error("parsing error in a String number");
		}

		return stringOut.toString();
	}

	/**
	 * Evaluates expression tokens strictly left to right with no operator precedence, up to a ','
	 * or ')' that it leaves unconsumed. Each operator applies the next term or parenthesised group
	 * to the running value, and a term with no operator before it replaces the value. 2+3*4 gives
	 * 20, while 2+(3*4) gives 14. grow evaluates to -1, so w=grow yields GROWABLE, but grow+5
	 * yields 4.
	 */
	protected float calcul(StreamTokenizer graTok) {
		float valeur = 0;

		try {
			if (graTok.ttype == -4) {
				graTok.nextToken();
			}

			while ((graTok.ttype != PARENTHESIS_CLOSED) && (graTok.ttype != COMMA)) {

				if (graTok.ttype == PARENTHESIS_OPEN) {
					graTok.nextToken();

					valeur = calcul(graTok);
					graTok.nextToken();

				} else {

					switch (graTok.ttype) {

						case MULTIPLIED:
							if (graTok.nextToken() == PARENTHESIS_OPEN) {
								graTok.nextToken();
								valeur *= calcul(graTok);
								graTok.nextToken();
							} else {
								valeur *= evalTerm(graTok);
							}
							break;

						case PLUS:
							if (graTok.nextToken() == PARENTHESIS_OPEN) {
								graTok.nextToken();
								valeur += calcul(graTok);
								graTok.nextToken();
							} else {
								valeur += evalTerm(graTok);
							}
							break;

						case MINUS:
							if (graTok.nextToken() == PARENTHESIS_OPEN) {
								graTok.nextToken();
								valeur -= calcul(graTok);
								graTok.nextToken();
							} else {
								valeur -= evalTerm(graTok);
							}
							break;

						case DIVISED:
							if (graTok.nextToken() == PARENTHESIS_OPEN) {
								graTok.nextToken();
								valeur /= calcul(graTok);
								graTok.nextToken();
							} else {
								valeur /= evalTerm(graTok);
							}
							break;

						default:
							valeur = evalTerm(graTok);
							break;
					}
				}
			}
		} catch (IOException e) {
			error("parsing error");
		}

		return valeur;
	}

	/**
	 * Reads one term and the token after it: a number, grow (-1), or name.field, the Integer
	 * stored under field in that entry, such as a.w. The wait list filled by calculString ensures
	 * the named entry has already been through initXYHW, so its fields are Integers. An unknown
	 * name is reported and counts as 0, and its .field is still consumed.
	 */
	protected float evalTerm(StreamTokenizer graTok) {
		float valeur = 0;

		try {
			if (graTok.ttype == StreamTokenizer.TT_NUMBER) {
				valeur = (float) graTok.nval;
				graTok.nextToken();

			} else {
				String name = new String(graTok.sval);
				if (name.equals("grow")) {
					valeur = GROWABLE;
					graTok.nextToken();
				} else {
					// An unknown name is only reported; its term then evaluates to 0.
					if ((Hashtable) mediaHash.get(graTok.sval) == null) {
						error("ERROR : " + graTok.sval + " doesn't exist in an evaluation of Integer ");
						valeur = 0;
					}

					if (graTok.nextToken() != POINT) {
						error("error in parsing : '.' expected in an evaluation of Integer");
					}
					graTok.nextToken();
					if (mediaHash.get(name) != null) {
						valeur = ((Integer) ((Hashtable) mediaHash
								.get(name)).get(graTok.sval)).floatValue();
					}
					graTok.nextToken();
				}
			}

		} catch (IOException e) {
			error("parsing error");
		}
		return valeur;
	}

	/**
	 * Maps alignment words to codes, with middle and center the same. Anything else gives 0, which
	 * align reports.
	 */
	protected Integer convertAlign(String sAlign) {

		if (sAlign.equals("top")) {
			return new Integer(ALIGN_TOP);

		} else if (sAlign.equals("middle") || sAlign.equals("center")) {
			return new Integer(ALIGN_CENTER);

		} else if (sAlign.equals("bottom")) {
			return new Integer(ALIGN_BOTTOM);

		} else if (sAlign.equals("left")) {
			return new Integer(ALIGN_LEFT);

		} else if (sAlign.equals("right")) {
			return new Integer(ALIGN_RIGHT);

		} else {
			return new Integer(0);
		}
	}

	/**
	 * Turns the current token back into text for calculString: symbols as their character, numbers
	 * through String.valueOf(double), so 10 becomes 10.0, and words as written.
	 */
	protected String tokenToString(StreamTokenizer graTok) {
		String stringOut = new String();
		switch (graTok.ttype) {
			case PARENTHESIS_OPEN:
				stringOut = "(";
				break;
			case PARENTHESIS_CLOSED:
				stringOut = ")";
				break;
			case PLUS:
				stringOut = "+";
				break;
			case MINUS:
				stringOut = "-";
				break;
			case MULTIPLIED:
				stringOut = "*";
				break;
			case DIVISED:
				stringOut = "/";
				break;
			case POINT:
				stringOut = ".";
				break;
			case EQUAL:
				stringOut = "=";
				break;
			case BRACKET_OPEN:
				stringOut = "{";
				break;
			case BRACKET_CLOSED:
				stringOut = "}";
				break;
			case SEMICOLON:
				stringOut = ";";
				break;
			case COMMA:
				stringOut = ",";
				break;
			case StreamTokenizer.TT_NUMBER:
				stringOut = String.valueOf(graTok.nval);
				break;
			case ' ':
				stringOut = " ";
				break;
			default:
				try {
					stringOut = graTok.sval;
				} catch (NullPointerException e) {
					error("symbole is not recognized by methode tokenToString");
				}
				break;
		}
		return stringOut;
	}

	protected StreamTokenizer stringToToken(String tabString,
			boolean modeCalcul) {
		StreamTokenizer graTok;

		graTok = new StreamTokenizer(new StringReader(tabString));
		graTok.resetSyntax();
		graTok.parseNumbers();
		graTok.slashSlashComments(true);
		graTok.slashStarComments(true);
		graTok.whitespaceChars(32, 32);
		graTok.whitespaceChars(9, 9);
		graTok.whitespaceChars(10, 10);
		graTok.whitespaceChars(13, 13);
		graTok.wordChars(97, 122);
		graTok.wordChars(65, 90);
		graTok.wordChars(46, 46);
		graTok.wordChars(95, 95);
		graTok.wordChars(35, 35);
		graTok.wordChars(38, 38);
		graTok.wordChars(58, 58);
		graTok.eolIsSignificant(false);

		if (!modeCalcul) {
			graTok.ordinaryChar(61);
			graTok.ordinaryChar(59);
			graTok.ordinaryChar(123);
			graTok.ordinaryChar(125);
			graTok.ordinaryChar(92);
		}
		graTok.ordinaryChar(44);
		graTok.ordinaryChar(46);
		graTok.ordinaryChar(40);
		graTok.ordinaryChar(41);
		if (modeCalcul) {
			graTok.ordinaryChar(43);
			graTok.ordinaryChar(45);
			graTok.ordinaryChar(42);
			graTok.ordinaryChar(47);
		}
		return (graTok);
	}

	/* Escapes quotes and backslashes, as read back by readRecall */
	public static String escapeQuote(String toQuote) {
		// Puts a backslash before each ' and each backslash, and writes every whitespace or
		// control character as one space; no surrounding quotes are added. it's becomes it\'s,
		// which readRecall turns back into it's.
		StreamTokenizer st = new StreamTokenizer(new StringReader(toQuote));
		StringBuffer sb = new StringBuffer();
		try {
			st.resetSyntax();
			st.wordChars('!', 255);
			st.ordinaryChar('\'');
			st.ordinaryChar('\\');
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				if (st.ttype == '\'') {
					sb.append("\\'");
				} else if (st.ttype == '\\') {
					sb.append("\\\\");
				} else {
					if (st.sval == null) {
						sb.append(" ");
					} else {
						sb.append(st.sval);
					}
				}
			}
		} catch (IOException e) {
			// should not happen !
		}
		return sb.toString();
	}

	/**
	 * Reads a quoted value for recall in a raw mode where every visible character belongs to a
	 * word and only ' and backslash stand alone. The opening quote must follow '=' directly,
	 * because whitespace is not skipped in this mode. Inside, a backslash before a backslash or a
	 * quote yields that character, a backslash before anything else is kept with it, and each
	 * whitespace character becomes a space. Afterwards the structural syntax is restored, with + -
	 * * / also ordinary, and the next token is read so the caller sees the separator.
	 */
	protected String readRecall(StreamTokenizer graTok) {
		StringBuffer paramSB = new StringBuffer();

		try {
			graTok.resetSyntax();
			graTok.wordChars('!', 255);
			graTok.ordinaryChar('\'');
			graTok.ordinaryChar('\\');

			if (graTok.nextToken() != '\'') {
				error("error in RECALL: it must start with '");
			}

			// An end of input before the closing quote is reported and ends the value.
			while (graTok.nextToken() != '\'') {
				if (graTok.ttype == StreamTokenizer.TT_EOF) {
					error("error in RECALL: it doesn'nt finish by '");
					break;
				} else if (graTok.ttype == '\\') {
					if (graTok.nextToken() == '\\') {
						paramSB.append("\\");
					} else if (graTok.ttype == '\'') {
						paramSB.append("'");
					} else {
						paramSB.append("\\");
						if (graTok.sval == null) {
							paramSB.append(" ");
						} else {
							paramSB.append(graTok.sval);
						}
					}
				} else {
					if (graTok.sval == null) {
						paramSB.append(" ");
					} else {
						paramSB.append(graTok.sval);
					}
				}
			}
			//reset to current defaults ....
			graTok.resetSyntax();
			graTok.parseNumbers();
			graTok.slashSlashComments(true);
			graTok.slashStarComments(true);
			graTok.whitespaceChars(32, 32);
			graTok.whitespaceChars(9, 9);
			graTok.whitespaceChars(10, 10);
			graTok.whitespaceChars(13, 13);
			graTok.wordChars(97, 122);
			graTok.wordChars(65, 90);
			graTok.wordChars(46, 46);
			graTok.wordChars(95, 95);
			graTok.wordChars(35, 35);
			graTok.wordChars(38, 38);
			graTok.wordChars(58, 58);
			graTok.eolIsSignificant(false);
			graTok.ordinaryChar(61);
			graTok.ordinaryChar(59);
			graTok.ordinaryChar(44);
			graTok.ordinaryChar(46);
			graTok.ordinaryChar(40);
			graTok.ordinaryChar(41);
			graTok.ordinaryChar(123);
			graTok.ordinaryChar(125);
			graTok.ordinaryChar(43);
			graTok.ordinaryChar(45);
			graTok.ordinaryChar(42);
			graTok.ordinaryChar(47);
			graTok.ordinaryChar(92);
			graTok.nextToken();
		} catch (IOException e) {
			error("parsing error");
		}
		return paramSB.toString();
	}

	/**
	 * Evaluates the stored x, y, h and w expression strings with calcul into Integers, truncating
	 * toward zero; the fields must still be the strings that parsing left. A missing h or w, as on
	 * a leaf that gave none, becomes GROWABLE - 1. A non-resizeable entry's minimum size becomes
	 * its size.
	 */
	public void initXYHW(Hashtable panelInformation) {

		StreamTokenizer graTok;
		graTok = stringToToken((String) panelInformation.get("x"), true);
		panelInformation.put("x", new Integer((int) calcul(graTok)));

		graTok = stringToToken((String) panelInformation.get("y"), true);
		panelInformation.put("y", new Integer((int) calcul(graTok)));

		if (panelInformation.get("h") != null) {
			graTok = stringToToken((String) panelInformation.get("h"), true);
			panelInformation.put("h", new Integer((int) calcul(graTok)));
		} else {
			panelInformation.put("h", new Integer(GROWABLE - 1));
		} // -2 so that it is not taken for GROWABLE

		if (panelInformation.get("w") != null) {
			graTok = stringToToken((String) panelInformation.get("w"), true);
			panelInformation.put("w", new Integer((int) calcul(graTok)));
		} else {
			panelInformation.put("w", new Integer(GROWABLE - 1));
		} // -2 so that it is not taken for GROWABLE

		if (!((Boolean) panelInformation.get("resizeable")).booleanValue()) {
			panelInformation.put("widthMin", (Integer) panelInformation
					.get("w"));
			panelInformation.put("heightMin", (Integer) panelInformation
					.get("h"));
		}
	} // initXYHW

	/**
	 * Lays out one entry whose x, y, h and w are already Integers: leaf creates its media object,
	 * box places growable children, space needs nothing, and row, stack and pile first compute
	 * their minimum size from their children with initMin.
	 */
	public void initPosition(Hashtable panelInformation) {
		String form = (String) panelInformation.get("type");
		myObserver.showTimePP2("initPosition: START for "
				+ panelInformation.get("name") + " mediaForm=" + form);
		if (form.equals("leaf")) {
			leaf(panelInformation);
		} else if (form.equals("space")) {
			space(panelInformation);
		} else if (form.equals("box")) {
			box(panelInformation);

		} else {
			initMin(panelInformation, form);

			if (form.equals("row")) {
				row(panelInformation);
			} else if (form.equals("stack")) {
				stack(panelInformation);
			} else if (form.equals("pile")) {
				pile(panelInformation);
			}
		}
		myObserver.showTimePP2("initPosition: END for "
				+ panelInformation.get("name"));

	}

	/**
	 * A fixed-size entry's minimum is its size. A resizeable one takes the larger of its own
	 * minimum and its children's: a row sums the children's minimum widths and takes the tallest
	 * minimum height, a stack does the reverse, and a pile takes the largest of each over media,
	 * which at this point is only the shown child. A row whose children have minimums 30 wide by
	 * 10 high and 50 by 20 gets minimum width 80 and height 20; xspace is not counted.
	 */
	public void initMin(Hashtable panelInformation, String form) {

		if (!((Boolean) panelInformation.get("resizeable")).booleanValue()) {
			panelInformation.put("heightMin", panelInformation.get("h"));
			panelInformation.put("widthMin", panelInformation.get("w"));

		} else { // resizeable
			Vector allMedia = (Vector) panelInformation.get("media");
			String perfog;
			int a; // heightMin
			int b; // widthMin
			int sum = 0;
			Hashtable panelTab;
			a = ((Integer) panelInformation.get("heightMin")).intValue();
			b = ((Integer) panelInformation.get("widthMin")).intValue();

			if (form.equals("row")) {

				for (int i = 0; i < allMedia.size(); i++) {
					perfog = (String) allMedia.elementAt(i);
					panelTab = (Hashtable) mediaHash.get(perfog);
					a = Math.max(a, ((Integer) panelTab.get("heightMin"))
							.intValue());
					sum += ((Integer) panelTab.get("widthMin"))
							.intValue();
				}
				b = Math.max(b, sum);
			}

			else if (form.equals("stack")) {

				for (int i = 0; i < allMedia.size(); i++) {
					perfog = (String) allMedia.elementAt(i);
					panelTab = (Hashtable) mediaHash.get(perfog);
					b = Math.max(b, ((Integer) panelTab.get("widthMin"))
							.intValue());
					sum += ((Integer) panelTab.get("heightMin"))
							.intValue();
				}
				a = Math.max(a, sum);
			}

			else if (form.equals("pile")) {

				for (int i = 0; i < allMedia.size(); i++) {
					perfog = (String) allMedia.elementAt(i);
					panelTab = (Hashtable) mediaHash.get(perfog);
					a = Math.max(a, ((Integer) panelTab.get("heightMin"))
							.intValue());
					b = Math.max(b, ((Integer) panelTab.get("widthMin"))
							.intValue());
				}
			}

			panelInformation.put("heightMin", new Integer(a));
			panelInformation.put("widthMin", new Integer(b));

		}

	} // initMin

	public void space(Hashtable panelInformation) {
	}

	/**
	 * Builds the parameters for the media object: the declared height and width unless absent, the
	 * instance name, and the observer's magic, page and cache values. It then reuses a saved
	 * object of the same name when the observer allows resizing, or creates one through
	 * MediaObjectFactory from the class name in media, with panelFather or the observer as owner.
	 * The size then comes from validating the object, or from the declared values when
	 * noInitValidate was given. Any exception is only printed, with its stack trace.
	 */
	public void leaf(Hashtable panelInformation) {

		String name = (String) panelInformation.get("name");
		myObserver.showTimePP2("leaf: START for " + name);
		try {

			if (!panelInformation.containsKey("paramString")) {
				panelInformation.put("paramString", new Hashtable());
			}

			Hashtable paramString = (Hashtable) (panelInformation
					.get("paramString"));
			paramString.put("nameinstance", name);
			int height = ((Integer) (panelInformation.get("h"))).intValue();
			int width = ((Integer) (panelInformation.get("w"))).intValue();
			// GROWABLE - 1 marks a size that was never given, so none is passed.
			if (height != GROWABLE - 1) {
				paramString.put("height", String.valueOf(height));
			}
			if (width != GROWABLE - 1) {
				paramString.put("width", String.valueOf(width));
			}

			paramString.put(name + ":magic", myObserver.myMagic);
			paramString.put(name + ":page", myObserver.myPage);
			paramString.put(name + ":cache", myObserver.myCache);
			PanelPage2 father = ((PanelPage2) (panelInformation.get("panelFather")));
			if (father == null) {
				father = myObserver;
			}
			myObserver.showTimePP2("leaf " + name
					+ ": BEFORE MediaObjectFactory");
			MediaObjectInterface helloPlayer;

			if (myObserver.allowResize && (myObserver.saveMediaHash != null && myObserver.saveMediaHash.containsKey(name))) {
				helloPlayer = (MediaObjectInterface) myObserver.saveMediaHash.get(name);
				helloPlayer.resize(width, height);
			} else {
				helloPlayer = MediaObjectFactory.getMediaObject((String) (panelInformation
						.get("media")), paramString, father);
			}

			((PanelApplet) helloPlayer).addRepaintListener(father);
			myObserver.showTimePP2("leaf " + name + ": BEFORE validate");

			int nvHeight = 0;
			int nvWidth = 0;
			if (panelInformation.get("noInitValidate") != null) {
				nvHeight = height;
				nvWidth = width;
			} else {
				helloPlayer.validate(myObserver.offGraphics2);
				nvWidth = helloPlayer.getWidth();
				nvHeight = helloPlayer.getHeight();
			}
			myObserver.showTimePP2("leaf " + name + ": AFTER validate");
			// An object that cannot resize makes the entry fixed, with its measured size as
			// minimum.
			if (!helloPlayer.isResizable()) {
				panelInformation.put("resizeable", new Boolean(false));
			}
			if (!((Boolean) panelInformation.get("resizeable")).booleanValue()) {
				panelInformation.put("widthMin", new Integer(nvWidth));
				panelInformation.put("heightMin", new Integer(nvHeight));
			}

			panelInformation.put("w", new Integer(nvWidth));
			panelInformation.put("h", new Integer(nvHeight));

			// From here on media holds the object, which _lastInit puts at index 0.
			panelInformation.put("media", helloPlayer);
			(mediaHash).put(name, panelInformation);
		} catch (Exception e) {
			error("ERROR start leaf of " + name);
			e.printStackTrace();
		}

		myObserver.showTimePP2("leaf: END for " + name);

	}

	/**
	 * Places media children side by side from the row's x, xspace apart; stack runs it with the
	 * axes swapped. The first pass places children and totals widths, counting a growable child at
	 * its minimum width. If any child grows, the spare width is shared equally among
	 * width-growable children and everything is placed again. A resizeable row then grows to fit
	 * and aligns; a fixed one shrinks its resizeable children when they overflow, clips tall ones,
	 * and aligns.
	 */
	public void row(Hashtable panelInformation) {

		int xRf = ((Integer) panelInformation.get("x")).intValue();
		int yRf = ((Integer) panelInformation.get("y")).intValue();
		int hRf = ((Integer) panelInformation.get("h")).intValue();
		int wRf = ((Integer) panelInformation.get("w")).intValue();
		// For a stack the caller has already swapped the container's h, w and alignments. Each
		// child is swapped by invertXYHW on first visit and back in the final loop, and calls that
		// descend into a child (changeXY, initPosition) are wrapped in swaps so they see real
		// coordinates.
		boolean stack = ((String) panelInformation.get("type")).equals("stack");
		String name = (String) panelInformation.get("name");

		// A root sized grow (-1) fills the observer; for a stack the dimensions are swapped, so
		// its height takes the observer's width.
		if (name.equals(rootName) && hRf == -1) {
			hRf = (stack) ? myObserver.getSize().width
					: myObserver.getSize().height;
			panelInformation.put("h", new Integer(hRf));
		}
		if (name.equals(rootName) && wRf == -1) {
			wRf = (stack) ? myObserver.getSize().height
					: myObserver.getSize().width;
			panelInformation.put("w", new Integer(wRf));
		}

		int wRow = xRf;
		int hRow = yRf;

		// nbResize and nbNoResize below sum widths, not counts.
		int noGrowable = 0; // children growable in width
		int joly = 0; // children growable in height only
		int hMax = 0;
		int wSum = 0;
		int nbResize = 0;
		int nbNoResize = 0;
		int wTemp;
		int xT;
		int yT;
		int wTs;
		int hTs;
		int wRt;

		wRt = ((Integer) panelInformation.get("xspace"))
				.intValue();

		Hashtable hashTemp;

		Vector allMedia = (Vector) ((Vector) panelInformation.get("media"))
				.clone();
		Vector mediaResize = new Vector();

		while (allMedia.size() != 0) {

			String media = new String((String) allMedia.firstElement());
			allMedia.removeElementAt(0);
			hashTemp = (Hashtable) mediaHash.get(media);
			if (stack) {
				invertXYHW(hashTemp, panelInformation);
			}
			// Old position, used to move a fixed container's descendants by the same amount as the
			// container.
			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();
			hashTemp.put("x", new Integer(wRow));
			hashTemp.put("y", new Integer(hRow));

			wTs = ((Integer) hashTemp.get("w")).intValue();
			hTs = ((Integer) hashTemp.get("h")).intValue();

			// Width-growable children count at widthMin for now; height-only growable ones keep
			// their width.
			if (wTs == (GROWABLE)) {
				wTemp = ((Integer) hashTemp.get("widthMin")).intValue();
				noGrowable += 1;
			} else if (hTs == (GROWABLE)) {
				wTemp = wTs;
				joly += 1;
			} else {
				if (!((String) hashTemp.get("type")).equals("leaf")) {

					if (stack) {

						invertXYHW(hashTemp, panelInformation);
						// The old position converted to the real orientation, the same way
						// invertXYHW converts it.
						changeXY(hashTemp, yT + xRf - yRf, xT + yRf - xRf);
						invertXYHW(hashTemp, panelInformation);
					} else {
						changeXY(hashTemp, xT, yT);
					}

				}
				wTemp = wTs;
			}
			wRow += wTemp + wRt;
			wSum += wTemp + wRt;
			// Row height needed: the tallest child height or minimum height.
			hMax = Math.max(hMax, Math.max(hTs, ((Integer) hashTemp.get("heightMin")).intValue()));

			if (!((Boolean) hashTemp.get("resizeable")).booleanValue()) {
				nbNoResize += wTs;
			} else {
				nbResize += wTs;
				mediaResize.addElement(media);
			}
		}

		int wMedia = wSum - wRt;

		if ((noGrowable + joly) != 0) {
			// growable children exist: place them again with their final size

			mediaResize.removeAllElements();

			// Spare width shared equally by width-growable children, never negative. A row of
			// width 300 with xspace 0, a fixed child of 100 and a growable one with widthMin 20
			// has content 120 and a share of 180, so the growable child gets width 200.
			wTemp = (noGrowable != 0) ? (wRf - wMedia) / noGrowable : 0;

			if (wTemp < 0) {
				wTemp = 0;
			}

			int xNext = xRf;
			int yNext = yRf;
			wSum = 0;
			nbResize = 0;
			nbNoResize = 0;

			allMedia = (Vector) ((Vector) panelInformation.get("media"))
					.clone();

			while (allMedia.size() != 0) {

				String media = new String((String) allMedia.firstElement());
				allMedia.removeElementAt(0);

				hashTemp = (Hashtable) mediaHash.get(media);

				xT = ((Integer) hashTemp.get("x")).intValue();
				yT = ((Integer) hashTemp.get("y")).intValue();
				hashTemp.put("x", new Integer(xNext));
				hashTemp.put("y", new Integer(yNext));

				wTs = ((Integer) hashTemp.get("w")).intValue();
				hTs = ((Integer) hashTemp.get("h")).intValue();
				if (wTs != GROWABLE && hTs != GROWABLE) {
					if (!((String) hashTemp.get("type")).equals("leaf")) {
						if (stack) {
							invertXYHW(hashTemp, panelInformation);
							changeXY(hashTemp, yT + xRf - yRf, xT + yRf - xRf);
							invertXYHW(hashTemp, panelInformation);
						} else {
							changeXY(hashTemp, xT, yT);
						}
					}
				} else {
					if (wTs == GROWABLE) {
						hashTemp.put("w", new Integer(wTemp + ((Integer)
								hashTemp.get("widthMin")).intValue()));
						if (!((Boolean) panelInformation.get("resizeable"))
								.booleanValue()) {
							hashTemp.put("resizeable", new Boolean(false));
						} else {
							hashTemp.put("resizeable", new Boolean(true));
						}
					}

					// Height-growable children fill the row's height, or in a resizeable row at
					// least hMax.
					if (hTs == GROWABLE) {
						if (!((Boolean) panelInformation.get("resizeable"))
								.booleanValue()) {
							hashTemp.put("h", new Integer(hRf));
						} else {
							hashTemp.put("h", new Integer(Math.max(hRf,
									hMax)));
						}
					}

					// The child's final size is now known, so it is laid out here and marked
					// initialized; _init then only removes it from the pending list.
					if (stack) {
						invertXYHW(hashTemp, panelInformation);
						initPosition(hashTemp);
						hashTemp.put("wait", new Vector());
						hashTemp.put("init", new Boolean(true));
						invertXYHW(hashTemp, panelInformation);
					} else {
						initPosition(hashTemp);

						hashTemp.put("wait", new Vector());
						hashTemp.put("init", new Boolean(true));
					}

					wTs = ((Integer) hashTemp.get("w")).intValue();
				}

				xNext += wTs + wRt;

				if (!((Boolean) hashTemp.get("resizeable")).booleanValue()) {
					nbNoResize += ((Integer) hashTemp.get("w")).intValue();
				} else {
					nbResize += ((Integer) hashTemp.get("w")).intValue();
					mediaResize.addElement(media);
				}
				wSum += wTs + wRt;
			}
			wMedia = wSum - wRt;
		}

		allMedia = (Vector) ((Vector) panelInformation.get("media")).clone();

		// Resizeable row: grows to the content width and the tallest child, then aligns each
		// child. Alignment uses the total content width, so the children shift horizontally as a
		// block, but vertically each child uses its own height.
		if (((Boolean) panelInformation.get("resizeable")).booleanValue()) {

			int hMaxRow = Math.max(((Integer) panelInformation.get("h")).intValue(),
					hMax);
			int wMaxRow = Math.max(((Integer) panelInformation.get("w")).intValue(),
					wMedia);
			panelInformation.put("h", new Integer(hMaxRow));
			panelInformation.put("w", new Integer(wMaxRow));

			while (allMedia.size() != 0) {
				String media = new String((String) allMedia.firstElement());
				hashTemp = (Hashtable) mediaHash.get(media);

				xT = ((Integer) hashTemp.get("x")).intValue();
				yT = ((Integer) hashTemp.get("y")).intValue();
				align(panelInformation, hashTemp, wMaxRow, hMaxRow, wMedia,
						((Integer) hashTemp.get("h")).intValue());

				if (stack) {
					invertXYHW(hashTemp, panelInformation);

					if (!((String) hashTemp.get("type")).equals("leaf")) {
						changeXY(hashTemp, yT + xRf - yRf, xT + yRf - xRf);
					}
				} else if (!((String) hashTemp.get("type")).equals("leaf")) {
					changeXY(hashTemp, xT, yT);
				}
				allMedia.removeElementAt(0);
			}

			return;
		}

		int xSup = xRf;
		int ySup = yRf;
		boolean init = false;

		// Overflow in a fixed row: resizeable children are scaled by _initCoeff and the gaps
		// shrink by the same factor. Width 200, xspace 10 and three resizeable children of 100
		// give R 20 and coeff 200/320 = 0.625, so each child becomes 62 and the gaps 6.
		if (wMedia > wRf) { // the row overflows
			init = true;

			float R = wRt * (allMedia.size() - 1);
			float coeff = ((float) wRf - nbNoResize) / (nbResize + R);
			wMedia = wRf;
			wRt = (int) (_initCoeff(panelInformation, mediaResize, coeff, wRf, R,
					nbNoResize, nbResize) / (allMedia.size() - 1));
		}

		while (allMedia.size() != 0) {
			String media = new String((String) allMedia.firstElement());
			hashTemp = (Hashtable) mediaHash.get(media);

			// Children are placed again from the row's start only after an overflow. A child
			// taller than the row is clipped to it and becomes fixed, and a container child is
			// laid out again.
			if (init ||
					(((Integer) hashTemp.get("h")).intValue() > hRf)) {

				if (init) {
					hashTemp.put("x", new Integer(xSup));
					hashTemp.put("y", new Integer(ySup));
					xSup += ((Integer) hashTemp.get("w")).intValue() + wRt;
				}

				if (((Integer) hashTemp.get("h")).intValue() > hRf) {
					hashTemp.put("h", new Integer(hRf));
					// Clipping below heightMin is reported but still applied.
					if (((Integer) hashTemp.get("heightMin")).intValue() >
							hRf) {
						error("heightMin for the row = " + ((Integer) panelInformation.get("heightMin")).intValue());
						error("hRow = " + hRf + " and heightMin = " + ((Integer) hashTemp.get("heightMin")).intValue());
						error("error in " + media + ": height is too big for a non-resizeable element ");
					}
					hashTemp.put("resizeable", new Boolean(false));
				}
				if (!(((String) hashTemp.get("type")).equals("leaf"))) {

					if (stack) {
						invertXYHW(hashTemp, panelInformation);
						initPosition(hashTemp);
						invertXYHW(hashTemp, panelInformation);
					} else {
						initPosition(hashTemp);
					}
				}
			}
			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();

			align(panelInformation, hashTemp, wRf, hRf, wMedia,
					((Integer) hashTemp.get("h")).intValue());

			if (stack) {
				invertXYHW(hashTemp, panelInformation);
				if (!((String) hashTemp.get("type")).equals("leaf")) {
					changeXY(hashTemp, yT + xRf - yRf, xT + yRf - xRf);
				}

			} else if (!((String) hashTemp.get("type")).equals("leaf")) {
				changeXY(hashTemp, xT, yT);
			}
			allMedia.removeElementAt(0);
		}

	}

	/**
	 * Lays out top to bottom by swapping the container's height and width, minimums and
	 * alignments, copying yspace into xspace, running row and swapping back; xspace keeps the
	 * copied value afterwards. x and y need no swap because invertXYHW mirrors children about the
	 * container's own origin.
	 */
	public void stack(Hashtable panelInformation) {
		// swap horizontal and vertical, lay out as a row, then swap back

		invertHWAlign(panelInformation);

		panelInformation.put("xspace", (Integer) panelInformation
				.get("yspace"));

		row(panelInformation);

		invertHWAlign(panelInformation);
	}

	/**
	 * Places all children of a pile over the same inner area, with an optional tab card. When the
	 * children carry tab labels, a MediaCardTitle object spanning the pile's width is created and
	 * stored in mediaHash as the leaf medCard_ plus the pile name, at the top or, for style
	 * inverse, at the bottom, and the children's area shrinks by its height. A one-pixel frame is
	 * kept on each side unless the style is no_frame. Children that are growable or do not fit a
	 * fixed pile are stretched or clipped to the inner area, while a resizeable pile grows to fit
	 * its largest child.
	 */
	public void pile(Hashtable panelInformation) {
		int xRf = ((Integer) panelInformation.get("x")).intValue();
		int yRf = ((Integer) panelInformation.get("y")).intValue();
		int hRf = ((Integer) panelInformation.get("h")).intValue();
		int wRf = ((Integer) panelInformation.get("w")).intValue();
		// A root sized grow (-1) fills the observer.
		if (panelInformation.get("name").equals(rootName) && hRf == -1) {
			hRf = myObserver.getSize().height;
		}
		if (panelInformation.get("name").equals(rootName) && wRf == -1) {
			wRf = myObserver.getSize().width;
		}

		String tabsStream = (String) panelInformation.get("tabsStream");
		boolean tabs = !(tabsStream.equals(myObserver.NO_TABS));

		int hCard = 0; // height of the tab card
		boolean noFrame = panelInformation.get("style").equals("no_frame");

		if (tabs) {
			Hashtable tabParameters = new Hashtable(3);
			tabParameters.put("width", String.valueOf(wRf));
			tabParameters.put("tabs", tabsStream);
			tabParameters.put("name", new String("medCard_" +
					panelInformation.get("name")));
			tabParameters.put("nameinstance", new String("medCard_" +
					panelInformation.get("name")));
			if (panelInformation.get("style") != null &&
					((String) panelInformation.get("style"))
							.equals("inverse")) {
				tabParameters.put("inverse", "true");
			}

			PanelPage2 father = (PanelPage2) panelInformation.get("panelFather");
			if (father == null) {
				father = myObserver;
			}

			MediaObjectInterface mediaCard = MediaObjectFactory.getMediaObject(new String("media.MediaCardTitle"), tabParameters, father);
			((PanelApplet) mediaCard).addRepaintListener(father);
			mediaCard.validate(myObserver.offGraphics2);
			// The card shows the label of the shown child as selected.
			String sNext = (String) ((Vector) panelInformation.get("media")).firstElement();
			String selected = (String) ((Hashtable) mediaHash.get(sNext)).get("tabs");
			((MediaCardTitle) mediaCard).setTabVisible(selected);

			hCard = mediaCard.getHeight();

			Hashtable mediaCardHash = new Hashtable(14);
			mediaCardHash.put("type", new String("leaf"));
			mediaCardHash.put("media", mediaCard);

			mediaCardHash.put("resizeable", new Boolean(false));
			mediaCardHash.put("modified", new Boolean(true));
			mediaCardHash.put("init", new Boolean(true));
			mediaCardHash.put("x", new Integer(xRf));
			if (panelInformation.get("style") != null &&
					((String) panelInformation.get("style"))
							.equals("inverse")) {
				mediaCardHash.put("y", new Integer(yRf + hRf - hCard));
			} else {
				mediaCardHash.put("y", new Integer(yRf));
			}
			mediaCardHash.put("w", new Integer(mediaCard.getWidth()));
			mediaCardHash.put("h", new Integer(mediaCard.getHeight()));
			mediaCardHash.put("father", panelInformation.get("name"));
			mediaCardHash.put("name", new String("medCard_" +
					panelInformation.get("name")));
			mediaCardHash.put("tabs", myObserver.NO_TABS);
			mediaCardHash.put("_tabs", myObserver.NO_TABS);
			mediaCardHash.put("draggable", new Boolean(false));
			mediaHash.put(new String("medCard_" +
					panelInformation.get("name")), mediaCardHash);

			// The inverse card sits at the bottom, so only the normal one pushes the children's
			// area down.
			if (panelInformation.get("style") == null ||
					!((String) panelInformation.get("style"))
							.equals("inverse")) {
				yRf += hCard; // move down below the tab card
			}
			hRf -= hCard;

		}

		// inner area, one pixel of frame on each side unless no_frame
		int xIn = xRf + 1;
		int yIn = yRf + 1;
		int wIn = wRf - 2;
		int hIn = hRf - 2;
		if (noFrame) {
			xIn = xRf;
			yIn = yRf;
			wIn = wRf;
			hIn = hRf;
		}

		String media;
		Hashtable hashTemp;
		int xT;
		int yT;
		int wTs;
		int hTs;

		Vector allMedia = (Vector) ((Vector) panelInformation.get("allMedia"))
				.clone();
		while (allMedia.size() != 0) {
			media = new String((String) allMedia.firstElement());
			allMedia.removeElementAt(0);
			hashTemp = (Hashtable) mediaHash.get(media);

			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();
			hashTemp.put("x", new Integer(xIn));
			hashTemp.put("y", new Integer(yIn));

			wTs = ((Integer) hashTemp.get("w")).intValue();
			hTs = ((Integer) hashTemp.get("h")).intValue();

			// Fixed pile: a fitting fixed-size child is aligned in the inner area; otherwise it is
			// clipped or stretched to that area, made fixed, and laid out again if it is a
			// container or a leaf not yet created.
			if (!((Boolean) panelInformation.get("resizeable")).booleanValue()) {
				if (hTs <= hIn && wTs <= wIn &&
						hTs != GROWABLE && wTs != GROWABLE) {
					align(panelInformation, hashTemp, wIn, hIn, wTs, hTs);
					if (!(((String) hashTemp.get("type")).equals("leaf"))) {
						changeXY(hashTemp, xT, yT);
					}
				} else {
					if ((hTs > hIn) || (hTs == GROWABLE)) {
						hTs = hIn;
						hashTemp.put("h", new Integer(hTs));
					}
					if ((wTs > wIn) || (wTs == GROWABLE)) {
						wTs = wIn;
						hashTemp.put("w", new Integer(wTs));
					}
					hashTemp.put("resizeable", new Boolean(false));
					if (!((String) hashTemp.get("type")).equals("leaf") ||
							!((Boolean) hashTemp.get("init")).booleanValue()) {

						initPosition(hashTemp);
						hashTemp.put("wait", new Vector());
						hashTemp.put("init", new Boolean(true));
					}
					int x = ((Integer) hashTemp.get("x")).intValue();
					int y = ((Integer) hashTemp.get("y")).intValue();

					align(panelInformation, hashTemp, wIn, hIn, wTs, hTs);
					if (!(((String) hashTemp.get("type")).equals("leaf"))) {
						changeXY(hashTemp, x, y);
					}
				}

				// Compared with the pile height after the card was taken off; an oversized minimum
				// is only reported.
				if (((Integer) hashTemp.get("heightMin")).intValue() > hRf) {
					error("hPile = " + hRf + " and heightMin = " + ((Integer) hashTemp.get("heightMin")).intValue());
					error("error in " + media + ": height is too big for a non-resizeable element ");
				}

				if (((Integer) hashTemp.get("widthMin")).intValue() > wRf) {
					error("error in " + media + " : width is too big for a non-resizeable element ");
				}
				continue;
			}

			// resizeable pile: grows to fit its children
			if (hTs > hRf) {
				// Resizeable pile: a child larger than the area widens it to the child plus the
				// frame. A framed pile with a child 100 high becomes 102 high plus the card
				// height.
				hRf = noFrame ? hTs : hTs + 2;
				hIn = hTs;
				panelInformation.put("h", new Integer(hRf + hCard));
			}
			if (wTs > wRf) {
				wRf = noFrame ? wTs : wTs + 2;
				wIn = wTs;
				panelInformation.put("w", new Integer(wRf));
			}
			if (!(((String) hashTemp.get("type")).equals("leaf"))) {
				changeXY(hashTemp, xT, yT);
			}
		}

		// Second pass for a resizeable pile, now that its size is final: fixed children are
		// aligned, and growable ones are stretched to the inner area and laid out if not yet
		// initialized.
		if (((Boolean) panelInformation.get("resizeable")).booleanValue()) {

			allMedia = (Vector) ((Vector) panelInformation.get("allMedia"))
					.clone();

			while (allMedia.size() != 0) {
				String perfog = new String((String) allMedia.firstElement());
				allMedia.removeElementAt(0);
				hashTemp = (Hashtable) mediaHash.get(perfog);

				wTs = ((Integer) hashTemp.get("w")).intValue();
				hTs = ((Integer) hashTemp.get("h")).intValue();

				if ((hTs != GROWABLE) && (wTs != GROWABLE)) {
					xT = ((Integer) hashTemp.get("x")).intValue();
					yT = ((Integer) hashTemp.get("y")).intValue();
					align(panelInformation, hashTemp, wIn, hIn, wTs, hTs);
					if (!(((String) hashTemp.get("type")).equals("leaf"))) {
						changeXY(hashTemp, xT, yT);
					}
				} else {

					if (hTs == GROWABLE) {
						hTs = hIn;
						hashTemp.put("h", new Integer(hTs));
					}

					if (wTs == GROWABLE) {
						wTs = wIn;
						hashTemp.put("w", new Integer(wTs));
					}
					hashTemp.put("resizeable", new Boolean(false));
					if (!((Boolean) hashTemp.get("init")).booleanValue()) {
						initPosition(hashTemp);
						hashTemp.put("wait", new Vector());
						hashTemp.put("init", new Boolean(true));
					}
					int x = ((Integer) hashTemp.get("x")).intValue();
					int y = ((Integer) hashTemp.get("y")).intValue();

					align(panelInformation, hashTemp, wIn, hIn, wTs, hTs);
					if (!(((String) hashTemp.get("type")).equals("leaf"))) {
						changeXY(hashTemp, x, y);
					}
				}

			}
		}
		// The card joins media after the shown child, giving the two-element form that changeXY
		// and _lastInit look for, and it takes the pile's final width.
		if (tabs) {
			String name1 = new String("medCard_" + panelInformation.get("name"));
			if (!((Vector) panelInformation.get("media")).contains(name1)) {
				((Vector) panelInformation.get("media")).addElement(name1);
			}
			Hashtable hTemp = ((Hashtable) mediaHash.get(name1));
			hTemp.put("w", (Integer) panelInformation.get("w"));
		}

	} // pile

	/**
	 * Measures the children's bounding box, using minimum sizes for growable children, then may
	 * move the children so the top-left one sits at the box's x and y (translatable) and may take
	 * the box size from the bounds (adaptable). Growable children are then sized, to the whole box
	 * in a multiplan box and otherwise to the free span between overlapping neighbours, and each
	 * is laid out and marked initialized. A box at 0,0 with children 50 by 20 at 10,10 and 30 by
	 * 40 at 70,5 gets w 100 and h 45; when translatable, the children shift by -10,-5 and the box
	 * gets 90 by 40.
	 */
	public void box(Hashtable panelInformation) {

		int xMin = myObserver.getSize().width;
		int yMin = myObserver.getSize().height;
		int xMax = 0;
		int yMax = 0;

		int x;
		int y;
		int xT;
		int yT;

		Vector allBox = new Vector();

		Vector allMedia = (Vector) ((Vector) panelInformation.get("media"))
				.clone();

		x = ((Integer) panelInformation.get("x")).intValue();
		y = ((Integer) panelInformation.get("y")).intValue();

		while (allMedia.size() != 0) { // bounds of the children

			Hashtable hashTemp;
			String media;
			media = new String((String) allMedia.firstElement());
			allMedia.removeElementAt(0);
			hashTemp = (Hashtable) mediaHash.get(media);
			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();
			if ((((Integer) hashTemp.get("h")).intValue() == GROWABLE) ||
					(((Integer) hashTemp.get("w")).intValue()) == GROWABLE) {
				allBox.addElement(media);

				xMin = Math.min(xMin, xT);
				yMin = Math.min(yMin, yT);
				xMax = Math.max(xMax, (((Integer) hashTemp.get("widthMin")).intValue()) + xT);
				yMax = Math.max(yMax, (((Integer) hashTemp.get("heightMin")).intValue()) + yT);

			} else {

				xMin = Math.min(xMin, xT);
				yMin = Math.min(yMin, yT);
				xMax = Math.max(xMax, (((Integer) hashTemp.get("w")).intValue()) + xT);
				yMax = Math.max(yMax, (((Integer) hashTemp.get("h")).intValue()) + yT);

			}
		}

		if (((Boolean) panelInformation.get("translatable")).booleanValue()) {
			xMax -= (xMin - x);
			yMax -= (yMin - y);
			changeXY(panelInformation, xMin, yMin);
		}

		if (((Boolean) panelInformation.get("adaptable")).booleanValue()) {
			panelInformation.put("w", new Integer(xMax - x));
			panelInformation.put("h", new Integer(yMax - y));
		}

		if (allBox.size() != 0) {

			int wTs = ((Integer) panelInformation.get("w")).intValue();
			int hTs = ((Integer) panelInformation.get("h")).intValue();

			// A root sized grow (-1) gives growable children the observer's size to work with.
			if (panelInformation.get("name").equals(rootName) && hTs == -1) {
				hTs = myObserver.getSize().height;
			}
			if (panelInformation.get("name").equals(rootName) && wTs == -1) {
				wTs = myObserver.getSize().width;
			}

			while (allBox.size() != 0) {
				Hashtable hashTemp;
				String media;

				media = new String((String) allBox.firstElement());
				allBox.removeElementAt(0);
				hashTemp = (Hashtable) mediaHash.get(media);

				int wt = ((Integer) hashTemp.get("w")).intValue();
				int ht = ((Integer) hashTemp.get("h")).intValue();

				if (((Boolean) panelInformation.get("multiplan")).booleanValue()) {
					if (ht == GROWABLE) {
						hashTemp.put("h", new Integer(hTs));
					}
					if (wt == GROWABLE) {
						hashTemp.put("w", new Integer(wTs));
					}
				} else {
					// free space around the child, limited by its neighbours
					int x1 = x;
					int y1 = y;
					int x2 = x + wTs;
					int y2 = y + hTs;

					int xMed = ((Integer) hashTemp.get("x")).intValue();
					int yMed = ((Integer) hashTemp.get("y")).intValue();

					int _hMin = ((Integer) (hashTemp.get("heightMin"))).intValue();
					int _wMin = ((Integer) (hashTemp.get("widthMin"))).intValue();

					if (wt == GROWABLE) {
						Vector allMed = (Vector) ((Vector) panelInformation
								.get("media")).clone();

						while (allMed.size() != 0) {
							String mediT = new String(
									(String) allMed.firstElement());
							allMed.removeElementAt(0);

							Hashtable hash = (Hashtable) mediaHash.get(mediT);

							int _xT = ((Integer) hash.get("x")).intValue();
							int _yT = ((Integer) hash.get("y")).intValue();
							int _wT = ((Integer) hash.get("w")).intValue();
							int _hT = ((Integer) hash.get("h")).intValue();

							// A neighbour that overlaps the child's rows and lies fully to its
							// left raises the left limit to its right edge; one that lies to its
							// right lowers the right limit to its left edge. The child then spans
							// x1 to x2.
							if (xMed >= _xT && yMed <= (_yT + _hT) &&
									(yMed + _hMin) >= _yT) {
								if (xMed > (_xT + _wT)) {
									x1 = Math.max(x1, _xT + _wT);
								}

							} else if (((xMed + _wMin) <= _xT) && yMed <= (_yT + _hT) &&
									(yMed + _hMin) >= _yT) {

								x2 = Math.min(x2, _xT);
							}
						}

						wt = x2 - x1;
						xMed = x1;
					}

					if (ht == GROWABLE) {
						Vector allMed = (Vector) ((Vector) panelInformation
								.get("media")).clone();

						while (allMed.size() != 0) {
							String mediT = new String(
									(String) allMed.firstElement());
							allMed.removeElementAt(0);

							Hashtable hash = (Hashtable) mediaHash.get(mediT);

							int _xT = ((Integer) hash.get("x")).intValue();
							int _yT = ((Integer) hash.get("y")).intValue();
							int _wT = ((Integer) hash.get("w")).intValue();
							int _hT = ((Integer) hash.get("h")).intValue();

							// The same search vertically, using the width just found.
							if (yMed > _yT && xMed < (_xT + _wT) &&
									(xMed + wt) > _xT) {

								if (yMed > (_yT + _hT)) {
									y1 = Math.max(y1, (_yT + _hT));
								}

							} else if (((yMed + _hMin) < _yT) && xMed < (_xT + _wT) &&
									(xMed + wt) > _xT) {
								y2 = Math.min(y2, _yT);
							}
						}

						ht = y2 - y1;
						yMed = y1;
					}

					hashTemp.put("x", new Integer(xMed));
					hashTemp.put("y", new Integer(yMed));
					hashTemp.put("w", new Integer(wt));
					hashTemp.put("h", new Integer(ht));
					hashTemp.put("resizeable", new Boolean(false));
				}

				initPosition(hashTemp);
				// The grow markers only mattered in _init; once sized, the child waits for
				// nothing.
				while (((Vector) hashTemp.get("wait")).removeElement("grow"))
					;
				hashTemp.put("init", new Boolean(true));

			} // while
		} // if
	}

	/**
	 * Shifts the child inside a wRf by hRf area from its current x and y. Center adds half the
	 * free space, with each half rounded down separately; right or bottom adds all of it; left and
	 * top add nothing. Centering 200 of content in 300 adds 150 - 100 = 50. A code other than 1 to
	 * 3 is reported and leaves that axis unchanged.
	 */
	public void align(Hashtable panelInformation, Hashtable hTemp, int wRf,
			int hRf, int wMedia, int hMedia) {

		switch (((Integer) panelInformation.get("halign")).intValue()) {
			case ALIGN_LEFT:
				break;
			case ALIGN_CENTER:
				hTemp.put("x", new Integer(
						((Integer) hTemp.get("x")).intValue()
						+ (wRf / 2) - (wMedia / 2)));
				break;
			case ALIGN_RIGHT:
				hTemp.put("x", new Integer(
						((Integer) hTemp.get("x")).intValue()
						+ wRf - wMedia));
				break;
			default:
				error("error in align value");

		}
		switch (((Integer) panelInformation.get("valign")).intValue()) {
			case ALIGN_BOTTOM:
				hTemp.put("y", new Integer(
						((Integer) hTemp.get("y")).intValue()
						+ hRf - hMedia));
				break;
			case ALIGN_CENTER:
				hTemp.put("y", new Integer(
						((Integer) hTemp.get("y")).intValue()
						+ (hRf / 2) -
						(hMedia / 2)));
				break;
			case ALIGN_TOP:
				break;
			default:
				error("error in align value");

		}
	}

	/**
	 * Scales each width in mediaResize by coeff and fixes it, emptying the list. A child that
	 * would fall below widthMin is pinned there and its width moves from the resizeable total to
	 * the fixed total; the children that did scale are then scaled again by a factor computed from
	 * the rest. Returns the gap total R scaled by every factor used. With 200 to fill, no gaps,
	 * and A and B both 200 wide where B has widthMin 150: coeff 0.5 makes A 100 and pins B at 150,
	 * then A is scaled by (200-150)/100 to 50.
	 */
	public float _initCoeff(Hashtable panelInformation, Vector mediaResize,
			float coeff, int wRf, float R, int wMediaNoresize, int nbResize) {

		Vector mediaVector = new Vector();
		Hashtable hashTemp;
		boolean terminer = true;

		int nb = 0;

		while (!mediaResize.isEmpty()) {

			String media = new String((String) mediaResize.firstElement());
			hashTemp = (Hashtable) mediaHash.get(media);

			// a child that would shrink below its widthMin becomes
			// non-resizeable and the distribution is computed again

			int wMediaTemp = ((Integer) hashTemp.get("w")).intValue();
			int wScaled = (int) (wMediaTemp * coeff);

			if (((Integer) hashTemp.get("widthMin")).intValue() > wScaled) {
				terminer = false;
				int wMediaMinTemp = ((Integer) hashTemp.get("widthMin")).intValue();
				wMediaNoresize += wMediaMinTemp;
				nbResize -= ((Integer) hashTemp.get("w")).intValue();

				hashTemp.put("w", new Integer(wMediaMinTemp));
				hashTemp.put("resizeable", new Boolean("false"));
			}

			else {
				nbResize = nbResize - wMediaTemp + wScaled;
				hashTemp.put("w", new Integer(wScaled));
				hashTemp.put("resizeable", new Boolean("false"));
				mediaVector.addElement(media);
			}

			mediaResize.removeElementAt(0);
		}

		R = coeff * R;
		if (!terminer) {
			R = _initCoeff(panelInformation, mediaVector,
					((float) wRf - wMediaNoresize) / (nbResize + R), wRf, R,
					wMediaNoresize, nbResize);
		}

		// Fixed widths that alone exceed the row are reported.
		if (wMediaNoresize > wRf) {
			error("wMediaNoresize =" + wMediaNoresize + " and wRow = " + wRf);
			error("error : " + panelInformation.get("name") + " too big for a non-resizeable element");
		}

		return R;
	}

	/**
	 * Moves every descendant of a container by the container's current position minus (xSub,
	 * ySub), so callers pass its previous position after setting the new one. Each child is moved,
	 * and then its own children by the same amount through the recursion; for a pile this covers
	 * allMedia and the tab card. A container moved from 0,0 to 10,5 and called with 0,0 moves all
	 * its descendants by 10,5.
	 */
	public void changeXY(Hashtable tabInform, int xSub, int ySub) {
		String form = (String) tabInform.get("type");
		Vector media = (Vector) tabInform.get("media");
		Vector allMedia;
		Hashtable hashTemp;
		int xT;
		int yT;
		int xRf = ((Integer) tabInform.get("x")).intValue();
		int yRf = ((Integer) tabInform.get("y")).intValue();

		if (form.equals("pile")) {
			allMedia = (Vector) tabInform.get("allMedia");
		} else {
			allMedia = media;
		}

		int size = allMedia.size();
		for (int i = 0; i < size; i++) {
			hashTemp = (Hashtable) mediaHash.get((String) allMedia.elementAt(i));
			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();

			hashTemp.put("x", new Integer(xRf - xSub + xT));
			hashTemp.put("y", new Integer(yRf - ySub + yT));
			if (!((String) hashTemp.get("type")).equals("leaf")) {
				changeXY(hashTemp, xT, yT);
			}
		}
		// a pile with tabs also moves its tab card
		if (form.equals("pile") && media.size() == 2) {
			hashTemp = (Hashtable) mediaHash.get(media.lastElement());
			xT = ((Integer) hashTemp.get("x")).intValue();
			yT = ((Integer) hashTemp.get("y")).intValue();

			hashTemp.put("x", new Integer(xRf - xSub + xT));
			hashTemp.put("y", new Integer(yRf - ySub + yT));
			if (!((String) hashTemp.get("type")).equals("leaf")) {
				changeXY(hashTemp, xT, yT);
			}
		}

	}

	/**
	 * Swaps height and width, their minimums and the two alignments of one entry; a second call
	 * restores it.
	 */
	public void invertHWAlign(Hashtable h) {
		Integer hInt = (Integer) h.get("h");
		Integer wInt = (Integer) h.get("w");
		Integer hMin = (Integer) h.get("heightMin");
		Integer wMin = (Integer) h.get("widthMin");
		Integer halign = (Integer) h.get("halign");
		Integer valign = (Integer) h.get("valign");

		h.put("h", wInt);
		h.put("w", hInt);
		h.put("heightMin", wMin);
		h.put("widthMin", hMin);
		h.put("valign", halign);
		h.put("halign", valign);
	}

	/**
	 * Mirrors a child across the diagonal through its parent's x and y, swapping its offsets, and
	 * swaps its size and minimum size; a second call restores it. With the parent at 10,20, a
	 * child at 15,40 (offsets 5,20) moves to 30,25 (offsets 20,5).
	 */
	public void invertXYHW(Hashtable p, Hashtable pa) {
		int xp = ((Integer) pa.get("x")).intValue();
		int yp = ((Integer) pa.get("y")).intValue();
		Integer x = new Integer( ((Integer) p.get("y")).intValue() + xp - yp);
		Integer y = new Integer( ((Integer) p.get("x")).intValue() - xp + yp);
		Integer h = (Integer) p.get("h");
		Integer w = (Integer) p.get("w");
		Integer hMin = (Integer) p.get("heightMin");
		Integer wMin = (Integer) p.get("widthMin");

		p.put("x", x);
		p.put("y", y);
		p.put("h", w);
		p.put("w", h);
		p.put("heightMin", wMin);
		p.put("widthMin", hMin);
	}

	/**
	 * Printed only when the observer's getError is set; the line number follows the message
	 * directly.
	 */
	public void warning(Object s, int ln) {
		if (myObserver.getError) {
			System.out.println("PanelPage2 :" + s.toString() + ln);
		}
	}

	/**
	 * Errors are only printed to standard output; no exception is thrown, so callers carry on.
	 */
	public void error(Object s) {
		System.out.println("PanelPage2 :" + s.toString());
	}

	public void error(Object s, int ln) {
		System.out.println("PanelPage2 :" + s.toString() + ln);
	}

	/**
	 * Reports the milliseconds since the previous call through the observer's debug output; the
	 * first call measures from 0.
	 */
	protected void showTimePP2Global(String s) {
		long now = System.currentTimeMillis();
		myObserver.debugAdrien(myObserver.myName + " GLOBAL " + s +
				" [TIME = " +
				(now - lastTimeGlobal) + "]");
		System.out.flush();
		lastTimeGlobal = now;
	}

}
