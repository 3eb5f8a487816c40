/*
 * Writes a unit label centred in the button, in theMenu.unitFontFace one point larger than the
 * current font. An optional exponent goes to its upper right in a font three quarters that size.
 * The caller's font is restored at the end.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtUnit extends BtBaseAnsed {
	protected String str;
	protected String pow;
	protected String strW;
	public BtUnit(ksMenubar theMenu,String Name,int NRA,String str) {
		this(theMenu,Name,NRA,str,null, null);
	}
	
	public BtUnit(ksMenubar theMenu,String Name,int NRA,String str,String pow) {
		this(theMenu,Name,NRA,str,pow, null);
	}
	
	public BtUnit(ksMenubar theMenu,String Name,int NRA,String str,String pow,String strW) {
		super(theMenu,Name,NRA,1.5);
		this.str=str;
		this.pow=pow;
		this.strW=strW;
	}

    @Override
    public void endPaint(Graphics g) {
		SetColor(g,blackPen);
		// Null fields are filled on the first paint and keep those values, so str falls back to
		// Name and strW falls back to str.
		if (str==null) str=Name;
		if (strW==null) strW=str;
		Font oldF=g.getFont();
		Font F=new Font(theMenu.unitFontFace,Font.PLAIN,oldF.getSize()+1);
		g.setFont(F);
	    FontMetrics FM=g.getFontMetrics();
	   
	    int size=F.getSize();
	    int SH=FM.getHeight();
	    int SA=FM.getAscent();
	    int SW=FM.stringWidth(str);
	    g.drawString(str,X+DX+w/2-SW/2,Y+DY+h/2-SH/2+SA+2);
	        
	    if (pow!=null) {
	    	// With a 12 pt current font, F is 13 pt and F0 is (int)(13*0.75)=9 pt; pow starts 2 px
	    	// right of str.
	    	Font F0=new Font(F.getName(),F.getStyle(), (int)(size*0.75));
	    	g.setFont(F0);
	    	int SH0=g.getFontMetrics().getHeight();
	    	int SA0=g.getFontMetrics().getAscent();
	    	g.drawString(pow,X+DX+w/2+SW/2+2,Y+DY+h/2-SH/2-SH0/2+SA0+6);
	    }
    	g.setFont(oldF);
    }   
}
