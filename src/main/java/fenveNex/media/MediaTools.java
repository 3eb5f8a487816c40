/*
 * Parses a small inline markup for styled text and draws or measures it with AWT. Marker
 * characters toggle styles (`/` italic, `*` bold, `_` underline, `^` superscript, `!` subscript,
 * `#` symbol), and splitFormatedString turns a string into alternating text and style-bit pairs
 * that the width and drawing methods walk in order. Fonts and split results are kept in static
 * hashtables shared by all callers. The rest are string helpers for decimal padding and rounding,
 * thousands separators, character stripping, quote escaping and substring replacement.
 */
package fenveNex.media;

import fenveNex.panel.PanelApplet;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaTools {
    /**
     * Bit flags OR-ed into one int per segment, so italic plus underline is 1+4=5 and each flag is
     * tested with a bitwise AND.
     */
    private static int ITALIC=1;
    private static int BOLD=2;
    private static int UNDERLINE=4;
    private static int SUPERSCRIPT=8;
    private static int SUBSCRIPT=16;
    private static int SPECIALCHAR=32;
    /**
     * Cache of Font objects keyed by "name_type_size"; entries are only added, in getFont, and
     * never removed.
     */
    private static Hashtable saved_fonts=new Hashtable();
    /**
     * Cache of split results keyed by the markup string followed by "true" or "false" for the
     * blank-splitting flag, so one string can hold two entries.
     */
    private static Hashtable hashSplitFormula=new Hashtable();

    /**
     * Returns the cached Font for this name, style and size, creating and storing it on first
     * request so repeated draws reuse the same instance.
     */
    public static Font getFont(String name,int type,int size) {
    String nm=name+"_"+type+"_"+size;
        if (saved_fonts.containsKey(nm))
            return (Font)saved_fonts.get(nm);
        else {
            Font tmp=new Font(name,type,size);
            saved_fonts.put(nm,tmp);
            return(tmp);
        }
    }

    // A doubled marker character stands for the literal character; a single one toggles its style.
    private static Vector splitFormatedString(String str,boolean splitOnBlanks) {
        int italicState,boldState,underlineState,superscriptState,subscriptState,specialCharState;
        char car,carnext;
        int len,i;
        Vector v;
        StringBuffer sb;
        int state;

        // The cached Vector is handed back as is to every later caller with the same key, so
        // callers must only read it, as every caller in this class does.
        if (hashSplitFormula.containsKey(str+splitOnBlanks))
            return((Vector)hashSplitFormula.get(str+splitOnBlanks));

        len=str.length();
        v=new Vector();
        sb=new StringBuffer();
        italicState=boldState=underlineState=superscriptState=subscriptState=specialCharState=0;
        for (i=0;i<len;i++) {
            car=str.charAt(i);
            // Past the last character a blank stands in, so a marker in the final position is
            // never read as doubled and simply toggles its style.
            carnext=(i+1==len)?' ':str.charAt(i+1);
            if ((car=='/' || car=='*' || car=='_' || car=='^' || car=='!' || car=='#') && car==carnext) {
                sb.append(car);
                i++;
            } else {
                // Any single marker, or a blank when splitting on blanks, ends the current
                // segment: the pending text is stored with the style bits in force before the
                // toggle. For example, "a*b*c" yields "a",0, "b",2, "c",0.
                if ((car=='/' || car=='*' || car=='_' || car=='^' || car=='!' || car=='#') || (splitOnBlanks && (car==' '))) {
                    if (sb.length()!=0) {
                        state=0;
                        if (italicState!=0)
                            state=state+ITALIC;
                        if (boldState!=0)
                            state=state+BOLD;
                        if (underlineState!=0)
                            state=state+UNDERLINE;
                        if (superscriptState!=0)
                            state=state+SUPERSCRIPT;
                        if (subscriptState!=0)
                            state=state+SUBSCRIPT;
                        if (specialCharState!=0)
                            state=state+SPECIALCHAR;
                        v.addElement(sb.toString());
                        v.addElement(new Integer(state));
                        sb.setLength(0);
                    }
                    if (car=='/')
                        italicState=(italicState!=0)?0:1;
                    if (car=='*')
                        boldState=(boldState!=0)?0:1;
                    if (car=='_')
                        underlineState=(underlineState!=0)?0:1;
                    if (car=='^')
                        superscriptState=(superscriptState!=0)?0:1;
                    if (car=='!')
                        subscriptState=(subscriptState!=0)?0:1;
                    if (car=='#')
                        specialCharState=(specialCharState!=0)?0:1;
                    // The blank is kept as the first character of the next segment, so "ab cd"
                    // split on blanks gives "ab" and " cd" and word widths still include their
                    // spaces.
                    if (car==' ')
                        sb.append(car);
                } else {
                    sb.append(car);
                }
            }
        }
        // Flushes the trailing text with the styles still open; an unclosed marker simply stays in
        // effect to the end.
        if (sb.length()!=0) {
            state=0;
            if (italicState!=0)
                state=state+ITALIC;
            if (boldState!=0)
                state=state+BOLD;
            if (underlineState!=0)
                state=state+UNDERLINE;
            if (superscriptState!=0)
                state=state+SUPERSCRIPT;
            if (subscriptState!=0)
                state=state+SUBSCRIPT;
            if (specialCharState!=0)
                state=state+SPECIALCHAR;
            v.addElement(sb.toString());
            v.addElement(new Integer(state));
        }

        // The Vector always holds an even number of elements, a String followed by its Integer
        // state, which callers read as pairs at i*2 and i*2+1.
        hashSplitFormula.put(str+splitOnBlanks,v);
        return(v);
    }

    /**
     * Strips the markup to plain text: doubled markers become one literal character and single
     * markers are dropped, so "a**b*c" becomes "a*bc"; the result is trimmed.
     */
    public static String formatedStringToString(String str) {
        if (str==null) return(null);        
        int len,i;
        char car,carnext;
        StringBuffer sb;

        len=str.length();
        sb=new StringBuffer();
        for (i=0;i<len;i++) {
            car=str.charAt(i);
            carnext=(i+1==len)?' ':str.charAt(i+1);
            if ((car=='/' || car=='*' || car=='_' || car=='^' || car=='!' || car=='#') && car==carnext) {
                sb.append(car);
                i++;
            } else if (!(car=='/' || car=='*' || car=='_' || car=='^' || car=='!' || car=='#')) {
                sb.append(car);
            }            
        }
        return(sb.toString().trim());
    }

    public static int formatedStringWidth(String str,Graphics g) {
        return(formatedStringWidth(str,g,-1));
    }

    /**
     * Measures the markup in the Graphics' current font, switching to a bold or italic variant per
     * segment and shrinking superscript and subscript by 1.5 (size 12 becomes 8). A positive
     * maxWidth splits on blanks so truncation drops whole words. For example, with segments 30,
     * 40, 50, maxWidth 100 and "..." at 10, the sum 120 becomes 130, dropping 50 leaves 80, and 80
     * is returned, "..." included.
     */
    public static int formatedStringWidth(String str,Graphics g,int maxWidth) {
        if (str==null) return(0);        

        int lentot;
        int i,len;
        Vector v;
        String str2;
        int state;
        String fontname;
        int fontsize;
        Font f;
        FontMetrics fm;
        int italicState,boldState,underlineState,superscriptState,subscriptState,specialCharState;
        int[] tIntegers;

        lentot=0;
        // Only a positive maxWidth turns on blank splitting, matching the split used by the
        // five-argument drawFormatedString so the widths line up.
        v=splitFormatedString(str,(maxWidth>0));
        len=v.size()/2;
        f=g.getFont();
        fontname=f.getName();
        fontsize=f.getSize();
        tIntegers=new int[len];

        for (i=0;i<len;i++) {
            str2=(String)v.elementAt(i*2);
            state=((Integer)v.elementAt(i*2+1)).intValue();
            italicState=((state & ITALIC)!=0)?1:0;
            boldState=((state & BOLD)!=0)?1:0;
            underlineState=((state & UNDERLINE)!=0)?1:0;
            superscriptState=((state & SUPERSCRIPT)!=0)?1:0;
            subscriptState=((state & SUBSCRIPT)!=0)?1:0;
            specialCharState=((state & SPECIALCHAR)!=0)?1:0;
            // Font.ITALIC and Font.BOLD are distinct bits, so adding them yields the combined
            // style; the size cast truncates, for example 13/1.5 gives 8.
            f=getFont(fontname,(italicState!=0?Font.ITALIC:0)+(boldState!=0?Font.BOLD:0),(int)(fontsize/((subscriptState!=0 || superscriptState!=0)?1.5:1.0)));
            if (specialCharState!=0) {
                    lentot+=tIntegers[i]=PanelApplet.symbolWidth(str2,g.getFontMetrics(f));
            }
            else {
                fm=g.getFontMetrics(f);
                lentot+=tIntegers[i]=fm.stringWidth(str2);

            }
        }
        // The ellipsis is measured in the caller's base font, the same font drawFormatedString
        // restores before drawing "...".
        if ((maxWidth>0) && (lentot>maxWidth)) {
            fm=g.getFontMetrics();
            lentot+=fm.stringWidth("...");
            i=len-1;
            while (i>=0 && lentot>maxWidth) {
                lentot-=tIntegers[i];
                i--;
            }
        }
        return(lentot);
    }

    /**
     * Draws segment after segment from x along baseline y, advancing x by each width and restoring
     * the caller's font at the end.
     */
    public static void drawFormatedString(String str,Graphics g,int x,int y) {
        if (str==null) return;        

        int lentot;
        int i,len;
        Vector v;
        String str2;
        int state;
        String fontname;
        int fontsize;
        int strwidth;
        Font f,f_save;
        FontMetrics fm,fmo;
        int italicState,boldState,underlineState,superscriptState,subscriptState,specialCharState;

        lentot=0;
        v=splitFormatedString(str,false);
        len=v.size()/2;
        f_save=g.getFont();
        fontname=f_save.getName();
        fontsize=f_save.getSize();
        // Metrics of the base font, taken before any font change, are used to place small
        // superscript and subscript text.
        fmo=g.getFontMetrics();

        for (i=0;i<len;i++) {
            str2=(String)v.elementAt(i*2);
            state=((Integer)v.elementAt(i*2+1)).intValue();
            italicState=((state & ITALIC)!=0)?1:0;
            boldState=((state & BOLD)!=0)?1:0;
            underlineState=((state & UNDERLINE)!=0)?1:0;
            superscriptState=((state & SUPERSCRIPT)!=0)?1:0;
            subscriptState=((state & SUBSCRIPT)!=0)?1:0;
            specialCharState=((state & SPECIALCHAR)!=0)?1:0;
            f=getFont(fontname,(italicState!=0?Font.ITALIC:0)+(boldState!=0?Font.BOLD:0),(int)(fontsize/((subscriptState!=0 || superscriptState!=0)?1.5:1.0)));
            g.setFont(f);
            fm=g.getFontMetrics();
            if (specialCharState!=0) {
                strwidth=PanelApplet.symbolWidth(str2,fm);
                // A superscript's top lines up with the base text's top (y minus base ascent plus
                // small ascent); a subscript's bottom lines up with the base descent line.
                if (superscriptState!=0)
                    PanelApplet.drawSymbol(str2,g,x,y-fmo.getAscent()+fm.getAscent());
                else if (subscriptState!=0)
                    PanelApplet.drawSymbol(str2,g,x,y+fmo.getDescent()-fm.getDescent());
                else
                    PanelApplet.drawSymbol(str2,g,x,y);
            }
            else {
                strwidth=fm.stringWidth(str2);
                if (superscriptState!=0)
                    g.drawString(str2,x,y-fmo.getAscent()+fm.getAscent());
                else if (subscriptState!=0)
                    g.drawString(str2,x,y+fmo.getDescent()-fm.getDescent());
                else
                    g.drawString(str2,x,y);
            }
            // The underline is a line two pixels under the baseline, spanning the segment's
            // measured width.
            if (underlineState!=0)
                g.drawLine(x,y+2,x+strwidth,y+2);
            x+=strwidth;
            lentot+=strwidth;
        }
        g.setFont(f_save);
    }

    /**
     * Works in two passes: first it measures every segment and stores its font, width and vertical
     * offset, then it drops trailing segments that overflow maxWidth and draws the rest, with
     * "..." when anything was cut.
     */
    public static void drawFormatedString(String str,Graphics g,int x,int y,int maxWidth) {
        if (str==null) return;

        int lentot;
        int i,len,last;
        Vector v;
        String str2;
        int state;
        String fontname;
        int fontsize;
        Font f,f_save;
        FontMetrics fm,fmo;
        int italicState,boldState,underlineState,superscriptState,subscriptState,specialCharState;
        String[] tStrings;
        int[] tIntegers;
        Font[] tFonts;

        lentot=0;
        v=splitFormatedString(str,(maxWidth>0));
        len=v.size()/2;
        tIntegers=new int[len];
        tFonts=new Font[len];
        tStrings=new String[len];
        f_save=g.getFont();
        fontname=f_save.getName();
        fontsize=f_save.getSize();
        fmo=g.getFontMetrics();

        for (i=0;i<len;i++) {
            str2=(String)v.elementAt(i*2);
            state=((Integer)v.elementAt(i*2+1)).intValue();
            italicState=((state & ITALIC)!=0)?1:0;
            boldState=((state & BOLD)!=0)?1:0;
            underlineState=((state & UNDERLINE)!=0)?1:0;
            superscriptState=((state & SUPERSCRIPT)!=0)?1:0;
            subscriptState=((state & SUBSCRIPT)!=0)?1:0;
            specialCharState=((state & SPECIALCHAR)!=0)?1:0;
            f=getFont(fontname,(italicState!=0?Font.ITALIC:0)+(boldState!=0?Font.BOLD:0),(int)(fontsize/((subscriptState!=0 || superscriptState!=0)?1.5:1.0)));
            fm=g.getFontMetrics(f);
            if (specialCharState!=0) {
                tIntegers[i]=PanelApplet.symbolWidth(str2,fm);
            }
            else {
                tIntegers[i]=fm.stringWidth(str2);
            }
            lentot+=tIntegers[i];
            tFonts[i]=f;
            // The vertical offset is stored as a decimal string and parsed back with
            // Integer.parseInt in the drawing pass.
            if (superscriptState!=0)
                tStrings[i]=""+(-fmo.getAscent()+fm.getAscent());
            else if (subscriptState!=0)
                tStrings[i]=""+(fmo.getDescent()-fm.getDescent());
            else
                tStrings[i]="0";
        }

        // last is the index of the final segment to draw; it is lowered by the same subtraction
        // formatedStringWidth uses, with the ellipsis width counted first.
        last=len-1;
        if ((maxWidth>0) && (lentot>maxWidth)) {
            fm=g.getFontMetrics();
            lentot+=fm.stringWidth("...");
            while (last>=0 && lentot>maxWidth) {
                lentot-=tIntegers[last];
                last--;
            }
        }

        for (i=0;i<=last;i++) {
            g.setFont(tFonts[i]);
            str2=(String)v.elementAt(i*2);
            state=((Integer)v.elementAt(i*2+1)).intValue();
            specialCharState=((state & SPECIALCHAR)!=0)?1:0;
            if (specialCharState!=0) {
                PanelApplet.drawSymbol(str2,g,x,y+Integer.parseInt(tStrings[i]));
            } else {
                g.drawString(str2,x,y+Integer.parseInt(tStrings[i]));
            }
            x+=tIntegers[i];
        }
        g.setFont(f_save);
        // "..." is drawn right after the last kept segment, in the restored base font, only when
        // at least one segment was dropped.
        if ((maxWidth>0) && (last!=len-1))
            g.drawString("...",x,y);
    }

    public static String checkDecimal(String content,int decimal_length) {
        return(checkDecimal(content,decimal_length,true));
    }

    public static String checkDecimal(String content) {
        return(checkDecimal(content,2,true));
    }

    /**
     * Normalizes a decimal string to decimal_length fraction digits. Zero or less cuts at the
     * point without rounding. With changelenit, short fractions are zero-padded, so "5" becomes
     * "5.00" and "3.1" becomes "3.10". Longer fractions are rounded half-up through a double, for
     * example "3.14159" becomes "3.14". Input that fails to parse is returned unchanged.
     */
    public static String checkDecimal(String doubleStr,int decimal_length,boolean changelenit) {
        String STR0="00000000000000000000000000000";
        long scaled,wholePart;
        boolean negatif;
        String fraction;
        int indexpoint;
        int length1;

        if (doubleStr==null || doubleStr.length()==0) {
            return(doubleStr);
        }
        indexpoint=doubleStr.indexOf('.');
        length1=doubleStr.length();
        // The request is capped at the length of the zero string, since padding takes substrings
        // of it.
        if (decimal_length>STR0.length()) decimal_length=STR0.length();
        if (decimal_length<=0) {
            if (indexpoint==-1) {
                return(doubleStr);
            }
            return doubleStr.substring(0,indexpoint);
        } else if (changelenit) {
            if (indexpoint==-1) {
                return doubleStr+"."+STR0.substring(0,decimal_length);
            } else if (decimal_length>(length1-indexpoint-1)) {
                return(doubleStr+STR0.substring(0,indexpoint+1+decimal_length-length1));
            }
        }

        // Reached when no padding was done; a value that already has no more digits than asked is
        // returned unchanged.
        if ((indexpoint == -1) || (decimal_length >= (length1-indexpoint-1))) return(doubleStr);

        try {
            negatif=false;
            scaled=Math.round(Math.pow(10.0,decimal_length)*new Double(doubleStr).doubleValue());
            // Rounding happens before the sign is removed, so "-1.236" scales to -123.6, rounds to
            // -124, and is rebuilt as "-1.24".
            if (scaled<0) { scaled=-scaled; negatif=true; }
            wholePart=scaled/((long)Math.pow(10,decimal_length));
            fraction=new String(""+(scaled%((long)Math.pow(10,decimal_length))));
            // The remainder is left-padded with zeros to the full width: "2.001" scales to 200,
            // leaving remainder "0", which becomes "2.00".
            return(""+((negatif)?"-":"")+wholePart+"."+STR0.substring(0,decimal_length-fraction.length())+fraction);
        } catch (Exception e) {
        }

        return(doubleStr);
    }

    public static boolean isNumber(char c) {
        if ((c>='0') && (c<='9')) return(true);
        return(false);    
    }

    public static String checkCommas(String content) {
        return(checkCommas(content, false));
    }
    
    public static String removeCommas(String content) {
        return(checkCommas(content, true));
    }

    public static String removeAllCommas(String content) {
        return(removeAll(',',content));
    }

    /**
     * Removes every occurrence of each character in toremove, one character at a time.
     */
    public static String removeAll(String toremove,String content) {
        if (toremove==null || content==null || toremove.length()==0 || content.length()==0)
            return(content);
        int len,count;
        char toremovec;

        len=toremove.length();
        for (count=0;count<len;count++) {
            toremovec=toremove.charAt(count);
            content=removeAll(toremovec,content);
        }
        return(content);
    }

    /**
     * Each pass removes the first remaining occurrence and searches again from the start until
     * none is left.
     */
    public static String removeAll(char toremove,String content) {
        if (content==null || content.length()==0)
            return content;
        int indexpoint;
        while ((indexpoint=content.indexOf(toremove))!=-1) {
            content=content.substring(0,indexpoint)+content.substring(indexpoint+1);
        }
        return content;
    }

    /**
     * Keeps only the characters listed in tokeep, in their original order.
     */
    public static String removeAllBut(String tokeep,String content) {
        if (content==null || content.length()==0)
            return content;
        if (tokeep==null || tokeep.length()==0)
            return content;
        int len, count;
        char car;
        StringBuffer newcontent=new StringBuffer();

        len=content.length();
        for (count=0;count<len;count++) {
            car=content.charAt(count);
            if (tokeep.indexOf(car)!=-1)
                newcontent.append(car);            
        }
        return(newcontent.toString());
    }

    public static String trimAll(String content) {
        if (content==null || content.length()==0)
            return content;
        String newcontent="";
        // Drops control characters below a blank, then trims.

        for (int i=0;i<content.length();i++) {
            if (content.charAt(i)>=' ')
                newcontent=newcontent+content.charAt(i);
        }
        return (newcontent.trim());
    }

    /**
     * Like trimAll, but control characters listed in allowed, such as "\n", are kept. The final
     * trim still removes any of them at either end.
     */
    public static String trimAll(String content,String allowed) {
        if (allowed==null || allowed.equals(""))
            return(trimAll(content));
        if (content==null || content.length()==0)
            return content;
        String newcontent="";
        for (int i=0;i<content.length();i++) {
            if (content.charAt(i)>=' ') newcontent=newcontent+content.charAt(i);
            else if (allowed.indexOf(content.charAt(i))!=-1) newcontent=newcontent+content.charAt(i);
        }
        return (newcontent.trim());
    }

    /**
     * Validates and regroups thousands separators in the integer part. Existing commas must each
     * be followed by a multiple of three digits: in "1,234,567" the checks give 9-5=4 and 8-1=7,
     * both leaving 1 mod 3. If the grouping is wrong, as in "12,34", the trimmed text comes back
     * with its commas kept. Otherwise the commas are removed, and unless onlyRemove is set, the
     * digits are regrouped.
     */
    public static String checkCommas(String content, boolean onlyRemove) {
        String beforepoint,afterpoint;
        char car;
        int count,indexpoint;
        boolean ok;
        String nmb;

        if (content==null || content.length()==0)
            return content;

        content = content.trim();
        
        ok=true;
        if ((count=content.indexOf(','))!=-1) {
            indexpoint=content.indexOf('.');
            // Only digits and commas before the decimal point count for the check, so a sign,
            // currency mark or fraction does not disturb it.
            nmb=removeAllBut("0123456789,",content.substring(0,indexpoint!=-1 ? indexpoint : content.length()));
            while ((ok) && ((count=nmb.lastIndexOf(','))!=-1)) {
                if ((nmb.length()-count)%3!=1)
                    ok=false;
                else
                    nmb=nmb.substring(0,count)+nmb.substring(count+1);
            }
        }

        if (ok) {
            content=removeAllCommas(content);
            if (onlyRemove) return content;
            indexpoint=content.indexOf('.');
            beforepoint=(indexpoint==-1) ? content : content.substring(0,indexpoint);
            afterpoint=(indexpoint==-1) ? null : content.substring(indexpoint+1);
            // Leading non-digits such as "-" or "$" are set aside and put back in front, so
            // "-1234.5" becomes "-1,234.5". Without any digit the comma-free text is returned.
            for (count=0;count<beforepoint.length();count++) {
              car=beforepoint.charAt(count);
              if (car>='0' && car<='9') break;
            }
            if (count==beforepoint.length()) return content;
            String variableBefore=(count==0) ? null : beforepoint.substring(0,count);
            beforepoint=(count==0) ? beforepoint : beforepoint.substring(count);
            count=0;
            StringBuffer grouped=new StringBuffer();
            // Walks from the rightmost digit leftward and puts a comma before every third digit
            // counted. The loop stops before index 0, so "1234567" becomes "1,234,567" and
            // "123456" becomes "123,456", with no leading comma.
            for (int i=beforepoint.length()-1;i>0;i--) {
                if (isNumber(beforepoint.charAt(i))) count++;
                if (count==3) {
                    grouped.insert(0,","+beforepoint.charAt(i));
                    count=0;
                } else {
                    grouped.insert(0,beforepoint.charAt(i));
                }
            }
            grouped.insert(0,beforepoint.charAt(0));
            return (variableBefore==null ? "" : variableBefore)+grouped.toString()+(afterpoint==null ? "" : "."+afterpoint);
        }
        return content;
    }

    /**
     * Puts a backslash before each single quote, so "it's" becomes "it\'s". The tokenizer returns
     * the quotes as tokens of their own.
     */
    public static String escapeSingleQuote(String s) {
        if (s==null || s.length()==0)
            return s;
        // Each quote becomes backslash-quote.
        StringTokenizer st = new StringTokenizer(s,"'",true);
        StringBuffer sb = new StringBuffer();
        int count=st.countTokens();
        while (count!=0) {
            count--;
            String token=st.nextToken();
            sb.append(token.equals("'") ? "\\'" : token);
        }
        return sb.toString();
    }
    
    /**
     * Searches again from the start of the new text after each replacement until replaceMe no
     * longer occurs. Text produced by one replacement can therefore be matched again.
     */
    public static String replaceWith(String text, String replaceMe, String replaceWith) {
        String s=text;
        while (s.indexOf(replaceMe)!=-1) {
            s = s.substring(0, s.indexOf(replaceMe))+replaceWith+s.substring(s.indexOf(replaceMe)+replaceMe.length(), s.length());
        }
        return s;
    }
}
