package fenveNex.ansed;

import fenveNex.Pack;
import fenveNex.panel.PanelApplet;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Classe des unites.
 */
class eq1Unit extends eq1Text 
{
    /**
     * Display text, where each "__mu__" in theText becomes the single char 956, so its length is
     * the caret range.
     */
    private String theText2;
    /**
     * Shared by every unit node: the first CalcDrawEq runs A.testUnicode once when
     * PanelApplet.unicodeAvailable is set. If it is never set, the glyph stays hand-drawn.
     */
    private static boolean useUnicodeOk = false;
    private static boolean useUnicodeTested = false;
    public eq1Unit(AnsEd anApplet)
    {
        super(anApplet);
    }
    
    /**
     * The caret starts at 0, and theText2 is derived at once so length-based methods work.
     */
    public eq1Unit(AnsEd anApplet, String s)
    {
        super(anApplet,s);
        PosCaret=0;
        setText2();
    }
    
    public eqBase getClone()
    {
        return new eq1Unit(theApplet,theText);
    }

    /**
     * Counts display characters, so a mu counts as one rather than six.
     */
    protected int getUnitLength()
    {
        return theText2.length();
    }
    
    /**
     * Example: "__mu__m" becomes a two-character string, mu followed by m. The loop searches again
     * after each replacement until none is left.
     */
    public void setText2()
    {
        theText2=theText;
        int pos=theText2.indexOf("__mu__");
        while (pos!=-1)
        {
            theText2=theText2.substring(0,pos)+(char)956/*'\u03BC'*/+theText2.substring(pos+6);
            pos=theText2.indexOf("__mu__");
        }
    }
    
    /**
     * theText2 must be refreshed here, or the caret and drawing would use the old name.
     */
    public void setName(String name)
    {
    	theText=name;
    	setText2();
    }
    
    protected boolean IsCarFirst()
    {
        if (PosCaret!=0)
            return false;
        return true;
    }
    
    protected boolean IsCarLast()
    {
        if (PosCaret!=theText2.length())
            return false;
        return true;
    }
    
    protected boolean isTextEdit()
    {
        return false;
    }

    protected boolean isUnit()
    {
        return true;
    }

    protected String TextName()
    {
        return "unit";
    }
    
    /**
     * The caret goes after character i when the click offset x-X passes the midpoint between the
     * widths of the first i-1 and first i characters. Example: with widths 0, 8 and 16, a click at
     * 5 gives 1 and a click at 13 gives 2. An empty unit puts the caret at 0.
     */
    public eqBase FindCaretClick(int x,int y)
    {
        if (!isEmpty())
        {
            FontMetrics fm;
            if (currentFont!=null)
                fm=theApplet.getGraphics().getFontMetrics(currentFont);
            else
                fm=theApplet.getGraphics().getFontMetrics(CurrentFont());
            int width1=0;
            PosCaret=0;
            for (int i=1;i<=theText2.length();i++)
            {
                int width2=fm.stringWidth(replace_(theText2).substring(0,i));
                if (x-X>width1+(width2-width1)/2)
                    PosCaret=i;
                width1 = width2;
            }
            return this;
        }
        PosCaret=0;
        return this;
    }

    /**
     * While dragging, the span from wCaret1 to wCaret2 is either XOR-filled or outlined, with the
     * outline colour swapping on each call, and XC/YC are set to the bottom of the selection end.
     * Otherwise the caret is drawn after the measured width of the text before PosCaret.
     */
    public void DrawCaret(AnsEd A, Graphics g)
    {
        if (A.Drag)
        {
            if (A.useBlueSelection)
            {
                g.setXORMode(bg);
                g.setColor(bgblue);
                g.fillRect(X+2+wCaret1,Y,wCaret2-wCaret1,H+1);
                g.setPaintMode();
            }
            else
            {
                if (dragState)
                    g.setColor(penSelection);
                else
                    g.setColor(bg);
                dragState=!dragState;
                g.drawRect(X+2+wCaret1,Y,wCaret2-wCaret1,H);
            }
            g.setColor(blackPen);
            XC=X+wCaret2;
            YC=Y+H;
            return;
        }
        FontMetrics fm;
        if (currentFont!=null)
            fm=A.getGraphics().getFontMetrics(currentFont);
        else
            fm=A.getGraphics().getFontMetrics(CurrentFont());
        String s=replace_(theText2).substring(0,PosCaret);
        int wd=fm.stringWidth(s);
        DrawCaretAt(A, g, X+wd, Y);
    }
        
    /**
     * Only the node holding the caret is written as "\<TextName>;[...]", with dcar2 at the caret
     * and each mu written back as "__mu__" so the text parses again. With a drag selection, the
     * characters from PosCaret to PosCaret2 are replaced by a single dcar2; when the selection
     * spans the whole text, only dcar2 is emitted.
     */
    public String EqToStringInsert(String dcar1,String dcar2, boolean trig)
    {
        StringBuffer s=new StringBuffer();
        if (theApplet.theCaret==this)
        {
            if ((!theApplet.isNewSelection || !theApplet.newCarDrag) && !theApplet.Drag )
            {
                s.append("\\"+TextName()+";[");
                for (int i=0;i<theText2.length();i++)
                {
                    if (PosCaret==i)
                        s.append(dcar2);
                    if (theText2.charAt(i)==956/*'\u03BC'*/)
                        s.append("__mu__");
                    else
                        s.append(theText2.charAt(i));
                }
                if (PosCaret==theText2.length())
                    s.append(dcar2);
                s.append("]");
            }
            else if (PosCaret!=0 || PosCaret2!=theText2.length()-1)
            {
                s.append("\\"+TextName()+";[");
                for (int i=0;i<theText2.length();i++)
                {
                    if (i==PosCaret)
                        s.append(dcar2);
                    else if (!(i>=PosCaret && i<=PosCaret2))
                    {
                        if (theText2.charAt(i)==956/*'\u03BC'*/)
                            s.append("__mu__");
                        else
                            s.append(theText2.charAt(i));
                    }
                }
                s.append("]");
            }
            else            
                s.append(dcar2);
        }
        else
            s.append(EqToString(trig));
        return s.toString();
    }
    

    public eqBase ChangeTree()
    {
        // Outside units mode, the plain eq1Text behaviour applies.
        if (!theApplet.isUnits)
            return super.ChangeTree();
        // Unité vide : remplacée par une variable
        if (theText==null || theText.equals(""))
        {
            eq0Variable dx=new eq0Variable(theApplet);
            if (theApplet.theCaret==this)
                theApplet.theCaret=dx;
            return dx;
        }

        // Remplace les %mu; en __mu__
        int pos=theText.indexOf("%mu;");
        if (pos!=-1)
        {
            theText=theText.substring(0,pos)+"__mu__"+theText.substring(pos+4);
            PosCaret-=3;
        }
        // Supprime un __mu__ doublé
        pos=theText.indexOf("__mu___mu__");
        // Example: "__mu___mu__" loses 5 characters starting at pos, which leaves one "__mu__".
        if (pos!=-1)
        {
            if (pos==0)
                theText=theText.substring(5);
            else
                theText=theText.substring(0,pos)+theText.substring(pos+5);
        }

        // Nettoie les _mu_ mal formés
        pos=theText.indexOf("_mu_");
        // A well-formed "__mu__" contains "_mu_" with an underscore on each side, so it is left
        // alone. A fragment at the start loses 5 characters; one at the end is cut from the
        // character before it; one not followed by '_' loses that character before it and its 4
        // characters; one not preceded by '_' loses 5 characters from pos. The search resumes at
        // pos+2.
        while (pos!=-1)
        {
            if (pos==0)
                theText=theText.substring(pos+5);
            else
            if (theText.length()<=pos+4)
            {
                theText=theText.substring(0,pos-1);
                PosCaret-=5;
            }
            else
            if (theText.charAt(pos+4)!='_')
            {
                theText=theText.substring(0,pos-1)+theText.substring(pos+4);
                PosCaret-=5;
            }
            else
            if (pos>=1 && theText.charAt(pos-1)!='_')
                theText=theText.substring(0,pos)+theText.substring(pos+5);
            pos=theText.indexOf("_mu_",pos+2);
        }

        // theText2 is rebuilt here so it matches the cleaned text before any splitting.
        setText2();
        
        // Coupe les \realspace
        pos=theText.indexOf("\\realspace");
        // The right piece starts 11 characters past pos, which skips the 10-character keyword plus
        // one more character. If the caret was in this node it moves to the new right node, and
        // the new binary node is parsed again so each piece is handled recursively.
        if (pos!=-1)
        {
            String s2=theText.substring(pos+11);
            theText=theText.substring(0,pos);
            PosCaret=pos;
            eq1Unit dx=new eq1Unit(theApplet,s2);
            if (theApplet.theCaret==this)
                theApplet.theCaret=dx;
            eq2 dt=new eq2(theApplet,EQ2REALSPACE,this,dx);
            return dt.ChangeTree();
        }

        // Coupe les dot[]
        pos=theText.indexOf("\\dot");
        // As with \realspace, but the keyword is 4 characters plus one, and the join is EQ2DOT.
        if (pos!=-1)
        {
            String s2=theText.substring(pos+5);
            theText=theText.substring(0,pos);
            PosCaret=pos;
            eq1Unit dx=new eq1Unit(theApplet,s2);
            if (theApplet.theCaret==this)
                theApplet.theCaret=dx;
            eq2 dt=new eq2(theApplet,EQ2DOT,this,dx);
            return dt.ChangeTree();
        }
        
        // Sépare les puissances
        pos=theText.indexOf("^");
        // The text before '^' stays as the base and the rest becomes the exponent unit in an
        // EQ2POW node.
        if (pos!=-1)
        {
            String s2=theText.substring(pos+1);
            theText=theText.substring(0,pos);
            PosCaret=pos;
            eq1Unit dx=new eq1Unit(theApplet,s2);
            if (theApplet.theCaret==this)
                theApplet.theCaret=dx;
            eq2 dt=new eq2(theApplet,EQ2POW,this,dx);
            return dt.ChangeTree();
        }
        
        // Remplace unit[] par des mul
        pos=theText.indexOf("\\unit");
        if (pos!=-1)                                   
        {
            int pos2=theText.indexOf("]",pos);
            int pos3=theText.indexOf("[",pos);
            theText=theText.substring(0,pos)+theText.substring(pos3+1,pos2)+theText.substring(pos2+1);
            PosCaret=pos+1;;
        }    
        
        // Coupe les x en nombre*unité
        int i=0;
        // Leading digits and dots become an eq0Number on the left: "5kg" becomes 5 realspace "kg".
        // The caret shifts left by the digit count but never below 0.
        while (i<theText.length() && 
               ((theText.charAt(i)>='0' && theText.charAt(i)<='9') || theText.charAt(i)=='.'))
            i++;
        if (i!=0)
        {
            eqBase ds=new eq0Number(theApplet,theText.substring(0,i));
            theText=theText.substring(i);
            PosCaret=Math.max(0,PosCaret-i);
            eq2 dv=new eq2(theApplet,EQ2REALSPACE,ds,this);
            return dv.ChangeTree();
        }
        // i is still 0 here. It now scans to the first digit, and everything from that digit on
        // becomes a number node on the right: "kg5" becomes "kg" realspace 5. The caret moves into
        // the number if it was past the split.
        while (i<theText.length() && !((theText.charAt(i)>='0' && theText.charAt(i)<='9') || theText.charAt(i)=='.'))
            i++;
        if (i!=theText.length())
        {
            eq0 t=new eq0Number(theApplet,theText.substring(i));
            theText=theText.substring(0,i);
            if (PosCaret>i)
            {
                theApplet.theCaret=t;
                t.PosCaret=PosCaret-i;
            }
            eq2 dv=new eq2(theApplet,EQ2REALSPACE,this,t);
            return dv.ChangeTree();
        }

        // Recherche l'unité dans la table (préfixe + unité)
        int fd=0;
        // An exact match sets fd to 1 and ends both loops. A case-insensitive match only sets fd
        // to 2, so the scan goes on in case a later pair matches exactly. Example: "KG" matches
        // "k"+"g" only ignoring case, so it becomes eq1UnitWrongCase.
        for (i=0;i<units.length && fd!=1;i++)
            for (int j=0;j<prefixes.length && fd!=1;j++)
            if (theText.equals(prefixes[j]+units[i]))
                fd=1;
            else
            if (theText.equalsIgnoreCase(prefixes[j]+units[i]))
                fd=2;
        // A new node is always returned, even for an exact match, and it keeps the caret and its
        // position.
        eq1Text t;
        if (fd==1)
            t=new eq1Unit(theApplet,theText);
        else
        if (fd==2)
            t=new eq1UnitWrongCase(theApplet,theText);
        else
            t=new eq1UnitWrong(theApplet,theText);
        if (theApplet.theCaret==this)
            theApplet.theCaret=t;
        t.PosCaret=PosCaret;
        return t;
    }

    /**
     * Only the node holding the caret is turned into a quotient: an empty variable becomes the
     * denominator and takes the caret. A Pack flag chooses between eq2Div and a generic EQ2DIV
     * node.
     */
    public eqBase MkEqDiv()
    {
        if (theApplet.theCaret==this)
        {
            eq0Variable dx=new eq0Variable(theApplet);
            if (theApplet.theCaret==this)
                theApplet.theCaret=dx;
            if (!Pack.removeFix("fix0104"))
                return new eq2Div(theApplet,this,dx);
            return new eq2(theApplet,EQ2DIV,this,dx);
        }
        return this;
    }

    protected void CalcDrawEq(AnsEd A, Graphics g, int x, int y)
    {
        SetMode(g,4);
            if (PanelApplet.unicodeAvailable && !useUnicodeTested)
            {
                useUnicodeTested = true;    
                useUnicodeOk = A.testUnicode(g.getFont());
            }

            // Without Unicode, each mu is given the width of 'n'. Example: mu followed by m gives
            // W = width('n') + width("m"). Height and baseline come from the last segment.
            if (!useUnicodeOk)
            {
                int totalWidth = 0;
                int pos = theText2.indexOf((char)956);
                String s = theText2;
                while (pos != -1)
                {
                    String s1 = s.substring(0, pos);
                    s = s.substring(pos + 1);
                    totalWidth += CalcDrawText(A, g, s1).width + g.getFontMetrics(CurrentFont()).charWidth('n');
                    pos = s.indexOf((char)956);
                }
                ksFontDimension fd = CalcDrawText(A, g, s);
                W = totalWidth + fd.width;
                H = fd.height;
                BL = fd.ascent;
            }
            else
            {
                ksFontDimension fd = CalcDrawText(A, g, theText2);
                W = fd.width;
                H = fd.height;
                BL = fd.ascent;
            }
    }

    /**
     * Uses the same layout as CalcDrawEq: each text segment is drawn, then a mu glyph in a box as
     * wide as 'n'. delta holds the x offset of the text after the last mu.
     */
    protected void DrawEq(AnsEd A, Graphics g, int x, int y, int mode,int upDown)
    {
        SetMode(g,4);
            

            int delta = 0;
            if (!useUnicodeOk)
            {
                String s = theText2;
                int pos = s.indexOf((char)956);
                int w1 = 0;
                while (pos != -1)
                {
                    String s2=s.substring(0, pos);
                    DrawText(g,s2, x + w1, y + BL);
                    s = s.substring(pos + 1);
                    w1 += CalcDrawText(A, g, s2).width;
                    FontMetrics fm=g.getFontMetrics(CurrentFont());
                    drawMu(g,x + w1, y, fm.charWidth('n'), fm.getHeight());
                    w1 += fm.charWidth('n');
                    pos = s.indexOf((char)956);
                    delta = w1;
                }
                DrawText(g,s, x + delta, y + BL);
            }
            else
                DrawText(g,theText2, x, y + BL);
    }
        
    /**
     * Two vertical strokes at w/4 and 3w/4 are joined by the lower half of an ellipse, from 180
     * through 360 degrees. The left stroke goes h/4 below the baseline to form the tail.
     */
    protected void drawMu(Graphics g,int X,int Y,int w,int h)
    {
        g.drawLine(X+3*w/4,Y+BL-5*h/12,X+3*w/4,Y+BL);
        g.drawLine(X+w/4,Y+BL-5*h/12,X+w/4,Y+BL+h/4);
        g.drawArc(X+w/4,Y+BL-h/2,w/2,h/2,180,180);
    }

    /**
     * The caret can move right only while it is before the end of the display text.
     */
    protected boolean CanGoRight(eqBase eqSauf)
    {
        if (isEmpty())
            return false;
        if (PosCaret>=theText2.length())
            return false;
        return true;
    }

    protected eqBase GetRightEnd()
    {
        if (isEmpty())
            PosCaret=0;
        else
            PosCaret=theText2.length();
        return this;
    }

    /**
     * Each mu character is written as the HTML entity "&mu;".
     */
    public String EqToHtml3()
    {
    String s="";
    String s2=theText2;
    int p=s2.indexOf((char)956);
    while (p!=-1)
        {
        s=s+s2.substring(0,p);
        s2=s2.substring(p+1);
        s=s+"&mu;";
        p=s2.indexOf((char)956);
        }
    return s+s2;
    }
    
    /**
     * Converts a caret index into theText into an index into theText2 by subtracting 5 for each
     * "__mu__" before it. Example: "__mu__m" with the caret at 7 gives 2. theText itself is left
     * as it is.
     */
    public void CalcPos()
    {
        String s=theText;
        int pos=s.indexOf("__mu__");
        while (pos!=-1)
        {
            s=s.substring(0,pos)+(char)956/*'\u03BC'*/+s.substring(pos+6);
            if (PosCaret>pos)
                PosCaret-=5;
            pos=s.indexOf("__mu__");
        }
    }
    
    /**
     * Each display character becomes one atom, so a mu adds the code 956 once.
     */
    public void CreateAtoms(Vector v)
    {
        for (int i=0;i<theText2.length();i++)
            v.addElement(new Integer((int)theText2.charAt(i)));
    }
    
    public int NbOccurencesAtom(int a)
    {
        int count=0;
        for (int i=0;i<theText2.length();i++)
            if (theText2.charAt(i)==a)
                count++;
        return count;
    }
    
    /**
     * pos is a 1-based occurrence index. Because theText stores mu as "__mu__", a mu atom (956) is
     * found by counting underscores; copying a whole block skips its last five characters, so only
     * the first underscore of each block is counted.
     */
    public eqBase RemoveAtom(int a,int pos)
    {
        int count=0;
        StringBuffer s=new StringBuffer();
        boolean ok=true;
        for (int i=0;i<theText.length();i++)
        {
            if (theText.charAt(i)==a)
                count++;
            if (a==956 && theText.charAt(i)=='_')
                count++;
            if (count!=pos && ok)
                if (!theText.startsWith("__mu__",i))
                    s.append(theText.charAt(i));
                else
                {
                    // Copies a whole 6-char "__mu__" block at once; other underscores are copied
                    // one by one.
                    s.append(theText.substring(i,i+6));
                    i+=5;
                }
            if (count==pos && ok)
                ok=false;
        }
        theText=s.toString();
        return this;
    }
 
    // Préfixes et unités reconnus
    private static String [] prefixes={"","Y","Z","E","P","T","G","M","k","h","da","d","c","m","__mu__","n","p","f","a","z","y"};
    private static String [] units={"m","g","s","A","K","mol","cd","rad","sr","N","Pa","J","W","C","V","F","_ohm","S","Wb","T","H","lm","lx","Hz","Bq","Gy","Sv","kat","Ci","L","Da","t","B","Np","au","amu","eV","min","h","d","a","ft","in","in.","yd","mi","oz","gal","lb","pt","qt","c","atm","M","torr","n","k"};


}
