/*
 * Turns parameter tables back into text in the scene language. reverseParse writes one line per
 * entry from that entry's getCode. putIntoString formats a single value by its runtime type,
 * quoting strings and nested scenes. Quoting uses two static settings, escapeLevel and
 * insertionPerEscape, which are shared by every caller in the JVM. Any caller that changes them
 * therefore changes all later output until they are set back.
 */
package fenveNex.moved.parser;

import fenveNex.moved.Angle;
import fenveNex.moved.Mathemakit;
import fenveNex.moved.MyDouble;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.Parameters;
import fenveNex.moved.parameters.SceneParameters;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;

//----------------------
//---- ReverseParser ---
//----------------------

/**
 * Static methods for generating the .ed text from the parameters.
 */
public final class ReverseParser {

	// field
	private static int escapeLevel = 0;
	/**
	 * The defaults, level 0 with one char per level, put no backslashes at all around quotes until
	 * a level is set.
	 */
	private static int insertionPerEscape = 1;
    
    //-------------------------------
    //----- Getters and setters -----
    //-------------------------------
    
    /**
     * Level of escaping recursion
     */
    public static void setEscapeLevel(int i) {
        escapeLevel = i;
    }
    
    /**
     * Level of escaping recursion
     */
    public static int getExcapeLevel() {
        return escapeLevel;
    }
    
    /**
     * number of char inserted per escaping level 
     * (for example, '\' '\\\'' '\\\\\\\'')
     */
    public static void setInsertionPerEscape(int i) {
        insertionPerEscape = i;
    }
    
    /**
     * number of char inserted per escaping level 
     * (for example, '\' '\\\'' '\\\\\\\'')
     */
    public static int getInsertionPerEscape() {
        return insertionPerEscape;
    }
    
    //-----------------------------------------
    //----- Internal methods for creating -----
    //-----------------------------------------
    
    /**
     * Appends backslashes for the current escape level.
     */
    protected static void escapeInput(StringBuffer sb) {
        escapeInput(sb, '\\', escapeLevel, insertionPerEscape);
    }
    
    /**
     * Appends escapeCode numberOfEscape * insertionPerEscapes times.
     */
    protected static void escapeInput(StringBuffer sb, 
                                char escapeCode, int numberOfEscape, int insertionPerEscapes) {
        int currentLength = 0;
        int cpt = 0;
        // Appends numberOfEscape times insertionPerEscapes copies of escapeCode. For example,
        // level 2 with 3 per level gives 6 backslashes, and a count of zero or less appends
        // nothing.
        for (int numberOfInsertion = 0; numberOfInsertion < numberOfEscape; numberOfInsertion++) {
            for (int cpt2 = 0; cpt2 < insertionPerEscapes; cpt2++)
                sb.append(escapeCode);
        }
    }
    
    /**
     * Formats by runtime type: a String[] as (a, b), a double[] as [1.0, 2.5], and the cases
     * below. Anything unmatched falls back to toString.
     */
    public static String putIntoString(Object o) {
        StringBuffer sb = new StringBuffer();
        if (o instanceof String[]) {
            sb.append("(");
            String[] names = (String[]) o;
            for (int i = 0; i < names.length; i++) {
                sb.append(names[i]);
                if (i < names.length - 1)
                    sb.append(", ");
            }
            sb.append(")");
        } else if (o instanceof double[]) {
            sb.append("[");
            double[] nums = (double[]) o;
            for (int i = 0; i < nums.length; i++) {
                sb.append(nums[i]);
                if (i < nums.length - 1)
                    sb.append(", ");
            }
            sb.append("]");
        } else if (o instanceof String) {
            // Puts the current escape run before each quote. At level 1 with one char per level,
            // abc becomes \'abc\'.
            escapeInput(sb);
            sb.append('\'' + (String) o);           
            escapeInput(sb);
            sb.append('\'');
        } else if (o instanceof InstructionParams) {
            sb.append(((InstructionParams) o).getCodeInstructionStyle());
        } else if (o instanceof SceneParameters) {
            // Nested scene code goes inside quotes after filter has escaped its own quotes and
            // backslashes, so it can be read back as one quoted string.
            String code = ((SceneParameters) o).getCode();
            try {
				sb.append('\'' + filter(code));
			} catch (IOException e) {}
            sb.append('\'');
        } else if (o instanceof Angle) {
            // Angles are written in degrees, and both angles and MyDouble values are rounded with
            // Mathemakit.round to 5.
            sb.append(String.valueOf(Mathemakit.round(((Angle) o).doubleValueInDegrees(), 5)));
        } else if (o instanceof MyDouble) {
            sb.append(String.valueOf(Mathemakit.round(((MyDouble) o).doubleValue(), 5)));
        } else {
		    sb.append(o.toString());
        }
        return sb.toString();
    }

    public static String reverseParse(SceneParameters list) {
        StringBuffer sb = new StringBuffer();
        // Entries appear in the order list.elements() yields them, each followed by a newline. An
        // empty table gives an empty string.
        for (Enumeration e = list.elements(); e.hasMoreElements();) {
            Parameters p = (Parameters) e.nextElement();
            sb.append(p.getCode());
            sb.append('\n');
        }
        return sb.toString();
    }   
    
    /**
     * Échappe le code pour l'insérer entre apostrophes :
     *              les '  -> \'
     *              les \  -> \\
     */
    private static String filter(String code) throws IOException {
        StringBuffer sb = new StringBuffer();
        StringReader sr = new StringReader(code);
        StreamTokenizer sto = new StreamTokenizer(sr);
        // resetSyntax makes every char ordinary. wordChars then groups runs of chars from '!' up
        // to 0xff into word tokens. The four chars made ordinary again each come back as their own
        // single token.
        sto.resetSyntax();
        sto.wordChars('!', 0xff);
        sto.ordinaryChar('\\');
        sto.ordinaryChar('\'');
        sto.ordinaryChar('\n');
        sto.ordinaryChar('\r');
        System.out.println("[filter] - Original Code " + code);
        while ((sto.nextToken() != StreamTokenizer.TT_EOF) && (sto.ttype != StreamTokenizer.TT_EOF)) {
            // A quote or backslash gets a backslash in front of it, and line breaks are kept.
            // Words are copied as they are. Any other char, such as a space or tab, has no sval
            // and becomes one space. For example, it's becomes it\'s and a\b becomes a\\b.
            if (sto.ttype == '\'')  {           sb.append('\\');  sb.append('\''); }
            else if (sto.ttype == '\\') {       sb.append('\\');  sb.append('\\'); }
            else if (sto.ttype == '\n')         sb.append('\n');
            else if (sto.ttype == '\r')         sb.append('\r');
            else if (sto.sval != null)          sb.append(sto.sval);
            else sb.append(" ");
        }
        return sb.toString();
    }
    
    	
}
