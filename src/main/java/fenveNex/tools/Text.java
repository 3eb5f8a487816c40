/*
 * Holds the translated texts of one language and serves lookups on them. The static setLanguage
 * loads a language-specific subclass by name into the shared text instance, then merges button and
 * name pairs saved in Pack memory into its tables. Lookups try the key with the current level
 * suffix appended first, then the plain key, and pass results through toUnicode to re-decode them
 * in the instance charset. readHashtable translates word by word and can fill numbered
 * placeholders, select picks a random monitor-text variant, and tButton yields a button label or a
 * readable form of its key. getText and toUnicode load English on first use.
 */
package fenveNex.tools;

import fenveNex.Messages;
import fenveNex.Pack;

import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Text implements Messages {
	/** The character set specific to this instance */
	String charset = "unicode";

	/** The fallback grade */
	public static String Default_level = "_grades";
	/**
	 * Encoding that paramToUnicode converts from; while null, parameters pass through unchanged.
	 */
	public static String fileEncoding = null;
	/**
	 * Maps a key to its whole entry array; index 0 is the key itself and the remaining elements
	 * are alternative texts for select.
	 */
	Hashtable monitorText;

	/**
	 * Button labels keyed exactly as given, while nameItems keys are lower case because every
	 * lookup lowercases the word.
	 */
	Hashtable buttonText;
	public Hashtable nameItems;
	Random rand = new Random();
	/** The current concrete translation in use */
	public static Text text;
	/** The currently used language */
	public static String language;

	/**
	 * Magic string recorded by the last successful setLanguage call.
	 */
	public static String myMagic;

	boolean init_done = false;

	/**
	 * The current level suffix (for example "_grades"), appended to lookup
	 * keys before falling back to the plain key. Set via setLevel.
	 */
	static String zeLevel;

	/**
	 * Creates an instance
	 */
	public Text() {
		// Creates the three tables and registers this instance with Pack under "text".
		if (buttonText == null)
			buttonText = new Hashtable();
		if (nameItems == null)
			nameItems = new Hashtable();
		if (monitorText == null)
			monitorText = new Hashtable();
		if (!init_done) {
			Pack.setObject("", "", "text", "x", this);
			init_done = true;
		}
	}

	/**
	 * Stores the monitor texts, each keyed by its first entry.
	 */
	public void initText(String[][] entries) {
		// A null array leaves the tables untouched; a repeated first entry replaces the earlier
		// array.
		if (entries == null)
			return;
		for (int i = 0; i < entries.length; i++)
			monitorText.put(entries[i][0], entries[i]);
	}

	/**
	 * Translates key, then replaces each braced placeholder by a parameter, counting from one:
	 * "{p2}" yields the token "p2", whose digits after the first character give index 2, so params
	 * element 1 is inserted. An unparsable or out-of-range index drops the placeholder and logs
	 * the key.
	 */
	public String readHashtable(String key, Vector params) {
		StringTokenizer tokenizer = new StringTokenizer(readHashtable(key),
				"{}", true);
		String result = "";
		boolean inParam = false;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals("{")) {
				inParam = true;
				continue;
			}
			if (token.equals("}")) {
				inParam = false;
			} else if (inParam == true) {
				int index = 0;
				try {
					index = Integer.parseInt(token.substring(1));
				} catch (Exception exception) {
					System.err.println("Text: error parsing " + key + " ("
							+ exception + ")");
				}
				if (index <= 0 || index > params.size()) {
					System.err.println("Text: missing parameter for " + key + " ("
							+ index + ")");
				} else
					result += (String) params.elementAt(index - 1);
			} else {
				result += token;
			}
		}
		return result;
	}

	/**
	 * Translates each space-separated word separately and keeps the spaces. For "Sword__2" with
	 * level "_grades" the keys tried are "sword__2_grades", "sword__2", then "sword_grades",
	 * "sword" and "sword" plus Default_level. An unknown word appears as "<Sword>", without the
	 * suffix.
	 */
	public String readHashtable(String names) {
		StringTokenizer tokenizer = new StringTokenizer(names, " ", true);
		String result = "";
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals(" "))
				result += token;
			else {
				String translation = (String) nameItems.get(token.toLowerCase() + zeLevel);
				if (translation == null || translation.equals("") == true)
					translation = (String) nameItems.get(token.toLowerCase());
				if (token.indexOf("__") != -1 && (translation == null || translation.equals(""))) {
					token = token.substring(0, token.indexOf("__"));
					translation = (String) nameItems.get(token.toLowerCase() + zeLevel);
					if (translation == null || translation.equals("") == true)
						translation = (String) nameItems.get(token.toLowerCase());
					if (translation == null || translation.equals("") == true)
						translation = (String) nameItems.get(token.toLowerCase() + Default_level);
				}
				String unicode = toUnicode(translation);
				if (unicode == null || unicode.equals("") == true)
					unicode = new String("<" + token + ">");
				result += unicode;
			}
		}
		return result;
	}

	/**
	 * Unlike readHashtable, an empty translation counts as found, no "__" fallback is tried, and
	 * an empty input returns true.
	 */
	public boolean exist(String names) {
		StringTokenizer tokenizer = new StringTokenizer(names, " ", true);
		boolean found = true;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			String translation = (String) nameItems.get(token.toLowerCase() + zeLevel);
			if (translation == null)
				translation = (String) nameItems.get(token.toLowerCase());
			if (!token.equals(" ") && translation == null)
				found = false;
		}
		return found;
	}

	/**
	 * Loads English on first use so callers never receive an uninitialised instance.
	 */
	public static Text getText() {
		if (text == null)
			setLanguage("", "ENGLISH");
		return text;
	}

	/**
	 * Reads the string's ISO-8859-1 bytes as the instance charset; with charset "unicode" or on a
	 * decoding error the value comes back unchanged.
	 */
	public static String toUnicode(String value) {
		if (text == null)
			setLanguage("", "ENGLISH");
		if (value != null && text.charset != null
				&& !text.charset.equals("unicode"))
			try {
				return new String(value.getBytes("8859_1"), text.charset);
			} catch (Exception exception) {
			}
		return value;
	}

	/**
	 * Works the other way from toUnicode: encodes in fileEncoding and reads the bytes back as
	 * ISO-8859-1.
	 */
	public static String paramToUnicode(String value) {
		if (value != null && fileEncoding != null && !fileEncoding.equals("8859_1"))
			try {
				return new String(value.getBytes(fileEncoding), "8859_1");
			} catch (Exception exception) {
			}
		return value;
	}

	/**
	 * Keeps only the first underscore-separated part, so "grades_high" and "_grades" both become
	 * "_grades"; null or empty clears the suffix.
	 */
	public static void setLevel(String level) {
		if (level == null || level.equals("") == true) {
			zeLevel = "";
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(level, "_");
		zeLevel = "_" + tokenizer.nextToken();
	}

	public static void setLanguage(String magic, String languageName) {
		setLanguage(magic, languageName, false);
	}

	/**
	 * Loads the specified language dependency and/or updates it with
	 * translations stored in the past.
	 */
	public static void setLanguage(String magic, String languageName, boolean force) {
		// Reloading the current language needs force, which also re-applies stored translations.
		if (language != null && language.equals(languageName) && !force)
			return;
		// load the appropriate translation
		try {
			Class languageClass = null;
			languageClass = Class.forName("fenveNex.tools.Text" + languageName);
			if (languageClass != null)
				text = (Text) languageClass.newInstance();
			language = languageName;
			myMagic = magic;
		} catch (ClassNotFoundException classNotFoundException) {
			// An unknown language leaves the current instance and language in place and skips the
			// memory merge.
			System.out.println(languageName + ": language not available");
			return;
		} catch (Exception exception) {
			System.out.println(languageName + ": language error: "
					+ exception.getMessage() + " (stack trace follows)");
			exception.printStackTrace();
		}
		// anything stored earlier?
		updateFromMemory(languageName);
	}

	/**
	 * Appends the pair to the stored list for the current language and merges it immediately, so
	 * the label is usable at once and can be re-applied after a later reload.
	 */
	public static void addButtonTranslation(String button, String translation) {
		getText();
		String currentLanguage = language;
		Vector memory = (Vector) Pack.getMemory("", "x", "Text_"
				+ currentLanguage.toLowerCase() + "_button");
		if (memory == null)
			memory = new Vector();
		memory.addElement(button);
		memory.addElement(translation);
		Pack.setMemory("", "x", "Text_" + currentLanguage.toLowerCase() + "_button", memory);
		updateFromMemory(currentLanguage);
	}

	public static void updateFromMemory(String languageName) {
		Vector buttons = (Vector) Pack.getMemory("", "x", "Text_"
				+ languageName.toLowerCase() + "_button");
		if (buttons != null) {
			// The stored vector alternates key and translation, so it is read in steps of two.
			for (int i = 0; i < buttons.size(); i += 2)
				text.buttonText.put(buttons.elementAt(i), buttons.elementAt(i + 1));
			// The stored pairs are removed after merging unless Pack.removeFix("fix0105") returns
			// true.
			if (!Pack.removeFix("fix0105"))
				Pack.removeMemory("", "x", "Text_" + languageName.toLowerCase()
						+ "_button");
		}
		Vector names = (Vector) Pack.getMemory("", "x", "Text_"
				+ languageName.toLowerCase() + "_name");
		if (names != null) {
			for (int j = 0; j < names.size(); j += 2)
				text.nameItems.put(((String) names.elementAt(j))
						.toLowerCase(), names.elementAt(j + 1));
			if (!Pack.removeFix("fix0105"))
				Pack.removeMemory("", "x", "Text_" + languageName.toLowerCase()
						+ "_name");
		}
	}

	public String select(String key) {
		if (key == null)
			return "";
		if (monitorText == null)
			return "";
		String texts[] = (String[]) monitorText.get(key + zeLevel);
		if (texts == null)
			texts = (String[]) monitorText.get(key);
		if (texts == null)
			return "";
		if (texts.length > 1)
		{
			int random;
			while ((random = rand.nextInt()) == 0);	// zero would give a negative index below
			// The index lies in 1 to length minus 1, skipping the key: with four entries and
			// random -7, (7 - 1) % 3 + 1 selects element 1.
			return toUnicode(texts[(Math.abs(random) - 1) % (texts.length - 1) + 1]);
		}
		// An entry holding only its key gives no text.
		return "";
	}

	/**
	 * Uses the same suffix-then-plain lookup as tButton.
	 */
	public boolean isButton(String key) {
		if (key == null)
			return false;
		String translation = (String) buttonText.get(key + zeLevel);
		if (translation == null)
			translation = (String) buttonText.get(key);
		if (translation == null)
			return false;
		return true;
	}

	public String tButton(String key) {
		if (key == null)
			return "";
		String translation = (String) buttonText.get(key + zeLevel);
		if (translation == null)
			translation = (String) buttonText.get(key);
		if (translation == null) {
			// An untranslated key becomes words, so "new_game" gives "new game"; repeated
			// underscores collapse because the tokenizer skips empty parts, and this label skips
			// toUnicode.
			if (key.indexOf("_") == -1)
				return key;
			StringTokenizer tokenizer = new StringTokenizer(key, "_");
			String label = "";
			while (tokenizer.hasMoreTokens()) {
				label += tokenizer.nextToken();
				if (tokenizer.hasMoreTokens())
					label += " ";
			}

			return label;
		} else {
			return toUnicode(translation);
		}
	}

	/**
	 * Incoming messages are ignored and isBusy reports the instance as idle.
	 */
	public void rcptMessage(String page, String magic, String name, String msg,
			Object arg, Vector list) {
	}

	public boolean isBusy() {
		return false;
	}

}
