package fenveNex.ansed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class AnsEd extends EqAns implements Runnable, Messages, MediaPopupContainer, MediaDnD, MemoryInterface, UndoObjectInterface {

    //***********************************************************************
    //************************  Parameters
    //***********************************************************************

    //************ PTRMENUBAR
    private String attrPtrMenubar;

    
    public static int theLanguage;
	  
	/*
	 * Console mode set by the parameter CONSOLE:
	 * 0 -> NONE
	 * 1 -> NORMAL
	 * 2 -> BORDERLESS (any other value)
	 */
	public static int Console;
	
    public boolean isBold = false;
    public boolean isChemistry = false;
    public boolean isUnits = false;

    public String [] seg_name;
    public String [] ang_name;
    public String [] tri_name;
    
	public Color penColor = Color.black;
	public void changePenColor(Color newColor){
		penColor = newColor;
	}

    
    
    private static synchronized Font[][] CalcFontStatic(String fontFamily, String fontFamilyItalic, String fontFamilyUnit, String fontFamilySymbol, int pixels, double den, double denItalic, double denUnit, double denSymbol) {
    	// This overload reuses the italic family in the physical-state slot.
    	return AnsEd.CalcFontStatic(fontFamily,fontFamilyItalic,fontFamilyUnit,fontFamilySymbol,fontFamilyItalic,pixels,den,denItalic,denUnit,denSymbol);
    }
    
    private static Hashtable myStaticFont = null;
    private static synchronized Font[][] CalcFontStatic(String fontFamily, String fontFamilyItalic, String fontFamilyUnit, String fontFamilySymbol, String fontFamilyPhysicalState, int pixels, double den, double denItalic, double denUnit, double denSymbol) {
    	//We only create the fonts if necessary and we cache the created fonts
    	if(myStaticFont==null){
    		myStaticFont = new Hashtable();
    	}
    	
    	// The cache is static and shared by every instance. Its key is built only from the normal
    	// and italic families, the pixel size and their two divisors.
    	String hashKey = fontFamily +"_"+fontFamilyItalic+"_"+pixels+"_"+den+"_"+denItalic;
    	
    	if(myStaticFont.containsKey(hashKey)){
    		//This font is already computed, we return it!
    		return (Font[][])myStaticFont.get(hashKey);
    	}
    	
        // On calcule les 3 differentes tailles
        Font f[][];
        
        // A seventh row for the physical-state font exists only while fix0316 is active. Without
        // it, the array keeps the six rows that all other code indexes.
        if(!Pack.removeFix("fix0316")){
            f = new Font[7][3];
        }else{
            f = new Font[6][3];
        }
        double denCur = den, denItaliCur = denItalic, denUnitCur = denUnit, denSymbolCur = denSymbol;
        // Column i is the i-th of three sizes, and each divisor grows by 1.2 per step. For
        // example, pixels 20 and den 1.0 give 20, 16 and 13 (20/1.44 = 13.89, truncated by the int
        // cast). Column 0 is the largest size.
        for (int i = 0; i < 3; i++) {
            f[0][i] = new Font(fontFamily, Font.PLAIN, (int) (pixels / denCur));
            f[1][i] = new Font(fontFamilyItalic, Font.ITALIC, (int) (pixels / denItaliCur));
            f[2][i] = new Font(fontFamily, Font.BOLD, (int) (pixels / denCur));
            f[3][i] = new Font(fontFamilyItalic, Font.BOLD + Font.ITALIC, (int) (pixels / denItaliCur));
            f[4][i] = new Font(fontFamilyUnit, Font.PLAIN, (int) (pixels / denUnitCur));
            // The symbolic font
            f[5][i] = new Font(fontFamilySymbol, Font.PLAIN, (int) (pixels / denSymbolCur));
            
            //Additional italic font for physical states
            if(!Pack.removeFix("fix0316")){
                // Row 6 is filled only under the same condition that sized the array, so f[6] is
                // never touched when it does not exist.
                f[6][i] = new Font(fontFamilyPhysicalState, Font.ITALIC , (int) (pixels / denItaliCur));
            }
            
            denCur *= 1.2;
            denItaliCur *= 1.2;
            denUnitCur *= 1.2;
            denSymbolCur *= 1.2;
        }
        
        myStaticFont.put(hashKey, f);
        
        return f;
    }

    public void CalcFonts(Graphics g, int fontsize) {
    	//Additional font for physical states
    	if(!Pack.removeFix("fix0316")){
    		if (fontNameUnit == null) {
       			// With no unit family, the normal family and den stand in for the unit font.
       			eqFont = CalcFontStatic(fontName, fontNameItalic, fontName,fontNameSymbol,fontNamePhysicalState, fontsize, den, denItalic, den,denSymbol);
       		}
       		else {
       			eqFont = CalcFontStatic(fontName, fontNameItalic, fontNameUnit,fontNameSymbol,fontNamePhysicalState, fontsize, den, denItalic, denUnit,denSymbol);
       		}
    	}else{
    		if (fontNameUnit == null) {
    			eqFont = CalcFontStatic(fontName, fontNameItalic, fontName,fontNameSymbol, fontsize, den, denItalic, den,denSymbol);
    		}
    		else {
    			eqFont = CalcFontStatic(fontName, fontNameItalic, fontNameUnit,fontNameSymbol, fontsize, den, denItalic, denUnit,denSymbol);
    		}
    	}
        // With no Graphics, SIZEOP keeps its previous value.
        if (g != null)
        	SIZEOP = g.getFontMetrics(eqFont[0][0]).getMaxAscent() / 2;
    }

    public Font CurrentFont() {
        return CurrentFont(false);
    }

    // Bold variants are stored two rows after the plain ones
    public Font CurrentFont(boolean bold) {
        // FontNb is clamped to 0..2 because each row holds exactly three sizes.
        if (FontNb < 0) FontNb = 0;
        if (FontNb >= 3) FontNb = 2;
        // Bold applies only to styles 0 and 1, through rows 2 and 3. Styles 2 and above always use
        // their own row.
        if ((!isBold && !bold) || Style >= 2) {
            // In chemistry mode a style of 1 or more shifts down one row, so style 1 draws with
            // the plain row 0.
            if (isChemistry && Style >= 1)
                return eqFont[Style - 1][FontNb];
            if (isUnits)
                return eqFont[4][FontNb];
            return eqFont[Style][FontNb];
        }
        return eqFont[Style + 2][FontNb];
    }

    public void ChangeSize(Graphics g, int size) {
        ChangeSize(g, size, false);
    }

    public void ChangeSize(Graphics g, int size, boolean bold) {
        if (size < 0) size = 0;
        if (size >= 3) size = 2;
        FontNb = size;
        if ((!isBold && !bold) || Style >= 2) {
            if (isChemistry && Style >= 1)
                g.setFont(eqFont[Style - 1][size]);
            else if (isUnits)
                g.setFont(eqFont[4][size]);
            else
                g.setFont(eqFont[Style][size]);
        }
        else {
            g.setFont(eqFont[Style + 2][size]);
        }
        // The operator size always comes from the plain row, whatever style or bold is in use.
        SIZEOP = g.getFontMetrics(eqFont[0][size]).getMaxAscent() / 2;
    }

    public void SubScript(Graphics g) {
        SubScript(g, false);
    }

    public void SubScript(Graphics g, boolean bold) {
        // A larger index means a smaller font. Nesting past the smallest size stays at index 2
        // because ChangeSize clamps it.
        ChangeSize(g, FontNb + 1, bold);
    }

    public void SupScript(Graphics g) {
        SupScript(g, false);
    }

    public void SupScript(Graphics g, boolean bold) {
        // Going above the largest size clamps back to index 0.
        ChangeSize(g, FontNb - 1, bold);
    }

    public void SetMode(Graphics g, int mode) {
        SetMode(g, mode, false);
    }

    public void SetMode(Graphics g, int mode, boolean bold) {
        int size = FontNb;
        if (size < 0) size = 0;
        if (size >= 3) size = 2;
        Style = mode;
        if ((!isBold && !bold) || Style >= 2) {
            // Unlike ChangeSize, this path ignores the chemistry and units rows.
            g.setFont(eqFont[Style][size]);
            return;
        }
        g.setFont(eqFont[Style + 2][size]);
    }

    //  *********************      FONT         **********************

    protected int FontNb;
    protected int Style;

    // La police normale
    private String fontName = Pack.defaultFont;
    private double den = 1.0;
    // la police unite
    private String fontNameUnit = "TimesRoman";
    /**
     * A divisor below 1 enlarges the unit font. With 20 pixels it comes out at 24 (20 / 0.833).
     */
    private double denUnit = 1.0 / 1.2;
    // les deux polices italiques
    private String fontNameItalic = Pack.defaultFont;
    private double denItalic = 1.0;
    //Symbol font
    private String fontNameSymbol = Pack.NoMouseCursor ? "SansSerif" : "Serif";
    private double denSymbol = 1.0;

    //Font for physical states
    private String fontNamePhysicalState = "";
    
    /**
     * These entries stay null until CalcFonts runs, so the font getters must not be called before
     * it.
     */
    private Font eqFont[][] = new Font[6][3]; // 6 puis 3 tailles differentes

    //***********************************************************************
    //************************  Init
    //***********************************************************************

    protected int SIZEOP = 10; // Taille operations

    public void ParamPTRMENUBAR(String ptrMenuBar) {
        if (ptrMenuBar == null) {
            // With no parameter given, the menubar pointer defaults to "document.menubar".
            this.attrPtrMenubar = "document.menubar";
        }
        else {
            this.attrPtrMenubar = ptrMenuBar;
        }
    }

    // 0 = English, 1 = French
    public void ParamLANGUAGE(String language) {
    	// A missing or unrecognised language falls back to English (0). Matching ignores case.
    	if (language == null) {
			theLanguage = 0;
			return;
		}

		String lang = language.toUpperCase();
		if (lang.equals("ENGLISH"))
			theLanguage = 0;
		else if (lang.equals("FRENCH"))
			theLanguage = 1;

		else {
			theLanguage = 0;
		}
	}
    
    //Parser for the parameter "CONSOLE"
    public void ParamCONSOLE(String param) {
		// A missing parameter leaves the previous console mode untouched. Any value other than
		// NONE or NORMAL selects borderless mode.
		if (param == null) {
			return;
		}
		else{
			if(param.equalsIgnoreCase("NONE")){
				Console = 0;
			}
			else if(param.equalsIgnoreCase("NORMAL")){
				Console = 1;
			}
			else {
				Console = 2;
			}
		}
	}
    
    public void ParamSEG_NAME(String name) {
    	// Exactly 10 names are always produced. Extra tokens are dropped and the gaps are filled
    	// as "seg_0".."seg_9" by position. StringTokenizer skips empty fields, so ",," produces no
    	// empty name.
    	seg_name = new String[10];
    		int i=0;
    		if (name != null) {
    		    StringTokenizer tokens = new StringTokenizer(name ,",");
    		    while(tokens.hasMoreTokens() && i<10)
    		    	seg_name[i++] = tokens.nextToken();
    		}
    		for (int j=i; j<10; j++) seg_name[j] = "seg_"+j;
    		
	}

    public void ParamANG_NAME(String name) {
    	// Same rule as the segment names, with "ang_" defaults.
    	ang_name = new String[10];
		int i=0;
		if (name != null) {
		    StringTokenizer tokens = new StringTokenizer(name ,",");
		    while(tokens.hasMoreTokens() && i<10)
		    	ang_name[i++] = tokens.nextToken();
		}
		for (int j=i; j<10; j++) ang_name[j] = "ang_"+j;
    }
    
    public void ParamTRI_NAME(String name) {
    	// Same rule as the segment names, with "tri_" defaults.
    	tri_name = new String[10];
		int i=0;
		if (name != null) {
		    StringTokenizer tokens = new StringTokenizer(name ,",");
		    while(tokens.hasMoreTokens() && i<10)
		    	tri_name[i++] = tokens.nextToken();
		}
		for (int j=i; j<10; j++) tri_name[j] = "tri_"+j;
    }
    
    public Vector completionFuctions;
    
    public void ParamCompletionFuctions(String funcs){
   		// A null parameter leaves completionFuctions null. Names are stored in lower case.
   		if (funcs != null) {
		    StringTokenizer tokens = new StringTokenizer(funcs,",");
		    completionFuctions = new Vector();
		    while(tokens.hasMoreTokens()){
		    	completionFuctions.addElement(tokens.nextToken().toLowerCase());
		    }
		}
    }
    
}
