/*
 * Reads named applet parameters from a PanelApplet and converts them to int, long, double, String,
 * boolean, Color or Vector values, falling back to a default the caller supplies. Each reading
 * getter follows the same path: it lowercases the name, returns the default when the page's
 * vectParam list exists and lacks that lowercase name, and otherwise asks getParameterLocal with
 * both spellings before converting the text. The Color and Vector overloads forward to
 * getColorParameter and getVectorParameter, and hexToInt and intToHex convert between hex text and
 * int.
 */
package fenveNex.tools;

import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parameters {

    /**
     * Lowercase digits indexed by their value, so intToHex emits lowercase hex such as "ff".
     */
    private final static String HEX_DIGITS = "0123456789abcdef";

    /**
     * Uses a null default, so a missing or empty value comes back as "", while a name rejected by
     * vectParam comes back as null.
     */
    public static String getParameter (PanelApplet page, String param) {
	return Parameters.getParameter (page, param, (String) null);
    }

    public static int getParameter (PanelApplet page, String param, int def) {
        String val;
        String l_param = param.toLowerCase();

        // When the page carries a vectParam list, it acts as the set of allowed lowercase names:
        // any name not in it skips the lookup and yields def.
        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        // getParameterLocal receives both the name as given and its lowercase form.
        val = page.getParameterLocal(param, l_param);

        // An empty value is treated like an absent one.
        if (val == null || val.equals("")) 
            return def;

        try { return Integer.parseInt (val); }
        catch (Exception e) { return 0; }
    }

    public static long getParameter (PanelApplet page, String param, long def) {
        String val;
        String l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        val = page.getParameterLocal(param, l_param);

        if (val == null || val.equals("")) 
            return def;

        try { return Long.parseLong (val); }
        catch (Exception e) { return 0; }
    }

    public static double getParameter (PanelApplet page, String param, double def) {
        String val;
        String l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        val = page.getParameterLocal(param, l_param);

        if (val == null || val.equals("")) 
            return def;

        try { return new Double(val).doubleValue(); }
        catch (Exception e) { return 0; }
    }

    /**
     * With a null def, a missing or empty value becomes "", but a name rejected by vectParam still
     * returns the null def unchanged.
     */
    public static String getParameter (PanelApplet page, String param, String def) {
        String val;
        String l_param;

        // null param
        if (param == null) {
            if (def != null) return def;
            return "";
        }

        l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        val = page.getParameterLocal(param, l_param);

        if (val == null || val.length() == 0)
	       if (def != null) return def;
	       else return "";
        else return val;
    }

    /**
     * Same lookup as the String getter, but null stands for every kind of absence: null name, name
     * not allowed by vectParam, and missing or empty value.
     */
    public static String getParameterNull (PanelApplet page, String param) {
        String val;
        String l_param;

        // null param
        if (param == null) return null;

        l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return null;

        val = page.getParameterLocal(param, l_param);

        if (val == null || val.length() == 0)
            return null;

        else return val;
    }

    public static boolean getParameter (PanelApplet page, String param, boolean def) {
        String val;
        String l_param;

        // null param
        if (param == null) return def;

        l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        val = page.getParameterLocal(param, l_param);

        if (val == null || val.length() == 0)
            return def;

        else return (val.equalsIgnoreCase ("true"));
    }

    public static Color getParameter (PanelApplet page, String param, Color def) {
        return getColorParameter (page,param,def); 
    }

    /**
     * Only seven-character values are read: the first character is skipped and the next six are
     * taken as red, green and blue hex pairs, so "#ff8000" gives (255, 128, 0); any other length
     * returns def.
     */
    public static Color getColorParameter (PanelApplet page, String param, Color def) {
        String val;
        String l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

        try {
	    val = page.getParameterLocal(param, l_param);

	    if (val != null && val.length() == 7) {
     		return new Color (hexToInt (val.substring(1,3)),
                                  hexToInt (val.substring(3,5)),
                                  hexToInt (val.substring(5,7)));
	    }
        } catch (Exception e) {return Color.black;}
        return def;
    }

    public static Vector getParameter (PanelApplet page, String param, String delim, Vector def) {
	return getVectorParameter (page,param,delim,def);
    }

    /**
     * Splits the raw value on any of the characters in delim, and StringTokenizer drops empty
     * tokens, so "a,,b" with "," gives [a, b]. Only a null value returns def, so an empty value
     * yields an empty Vector.
     */
    public static Vector getVectorParameter (PanelApplet page, String param, String delim, Vector def) {
        String val;
        String l_param = param.toLowerCase();

        if (page.vectParam != null && !page.vectParam.contains(l_param))
            return def;

	val = page.getParameterLocal(param, l_param);

	if (val == null) return def;

	Vector result = new Vector();
	StringTokenizer tk = 
	    new StringTokenizer (val,delim);

  	while (tk.hasMoreTokens())
    	    result.addElement (tk.nextToken());

        return result;
    }

    /**
     * Accumulates base-16 digits from left to right: "1f" gives 0*16+1 = 1, then 1*16+15 = 31;
     * digits in either letter case are accepted.
     */
    public static int hexToInt (String colorValue) {
        int intValue = 0 ;

        for (int i=0; i<colorValue.length(); i++)
            intValue = intValue*16 + Character.digit(colorValue.charAt(i), 16);

        return intValue;
    }

    public static String intToHex (int value) {
        String str = "";

        // Zero is handled up front because the loop below would otherwise leave the string empty.
        if (value == 0) return "00";

        // Each round takes the low four bits and prepends their digit: 171 gives 'b' then 'a',
        // hence "ab", and 10 gives "a", which is padded below to "0a". Values above 255 produce
        // more than two digits.
        while (value > 0) {
            str = HEX_DIGITS.charAt(value & 0xf) + str;
            value >>>= 4;
        }

        if (str.length() == 1) str = "0" + str;

        return str;
    }
}
