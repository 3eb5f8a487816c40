/*
 * Draws a label on two lines, splitting Name at the space nearest its middle, then sizes the font
 * to fit. Without a Name it shows the default two words.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtDoesNotExist extends BtBaseAnsed{
	public BtDoesNotExist(ksMenubar Menu, String Name, int id){
		super(Menu,Name,id,6f/3f);
	}
	public void endPaint(Graphics g){
		String s1="does not";
		String s2="exist";
		// For "does not exist", actPos is 7 and neither neighbour is a space. sPos1 is 4 and sPos2
		// is 1, so the right space is nearer and the lines become "does not" and "exist".
		if (Name != null && !Name.equals("")){
			int actPos=Name.length()/2;
			int sPos1=Name.substring(0,actPos).lastIndexOf(' ');
			int sPos2=Name.substring(actPos).indexOf(' ');
			// A single-character Name gives actPos 0, so there is no character before it to check.
			if (actPos > 0 && Name.charAt(actPos-1)==' '){
				s1=Name.substring(0,actPos-1);
				s2=Name.substring(actPos);
			} else if (Name.charAt(actPos)==' '){
				s1=Name.substring(0,actPos);
				s2=Name.substring(actPos+1);
			} else if (sPos1 != -1 && sPos2 != -1){
				// actPos-sPos1 is the distance to the left space and sPos2 the distance to the
				// right one; a tie picks the right.
				if (actPos-sPos1<sPos2){
					s1=Name.substring(0,sPos1);
					s2=Name.substring(sPos1+1);
				} else {
					s1=Name.substring(0,actPos+sPos2);
					s2=Name.substring(actPos+sPos2+1);
				}
			} else if (sPos1 == -1 && sPos2==-1){
				s1=Name;
				s2="";
			} else if (sPos1 != -1){
				s1=Name.substring(0,sPos1);
				s2=Name.substring(sPos1+1);
			} else {
				s1=Name.substring(0,actPos+sPos2);
				s2=Name.substring(actPos+sPos2+1);
			}	
		}
		SetColor(g,blackPen);
		Font fn=g.getFont();
		Font fn2=g.getFont();
		FontMetrics fm=g.getFontMetrics();
		int w1,w2;
		int textW,textH;
		

		w1=fm.stringWidth(s1);
		w2=fm.stringWidth(s2);
		if (w1<w2){
			textW=w2;
		} else {
			textW=w1;
		}
		int fontSize=fn.getSize();
		textH=2*fm.getHeight();
		// Grows one point at a time, up to 36, while both lines fit. The last step may overshoot,
		// which the next loop takes back.
		while (textW<=(W-2*DX) && textH<(H-2*DY)  && fontSize<36 ){
			fontSize++;
			fn2=new Font(fn2.getName(),fn2.getStyle(),fontSize);
			g.setFont(fn2);
			fm=g.getFontMetrics();
			w1=fm.stringWidth(s1);
			w2=fm.stringWidth(s2);
			if (w1<w2){
				textW=w2;
			} else {
				textW=w1;
			}
			textH=2*fm.getHeight();
		}
		// It shrinks while the width or the height overflows, and never goes below 2 points.
		while ((textW>(W-2*DX) || textH>(H-2*DY))  && fontSize>2){
			fontSize--;
			fn2=new Font(fn2.getName(),fn2.getStyle(),fontSize);
			g.setFont(fn2);
			fm=g.getFontMetrics();
			w1=fm.stringWidth(s1);
			w2=fm.stringWidth(s2);
			if (w1<w2){
				textW=w2;
			} else {
				textW=w1;
			}
			textH=2*fm.getHeight();
		}
		// An empty s2 gives one line at 2*HR. Otherwise the baselines put the pair's top at h/2
		// minus one line height and its bottom one line height below h/2.
		if (s2.equals("")){
			g.drawString(s1,X+DX+w/2-w1/2,Y+DY+2*HR);
		} else {
			g.drawString(s1,X+DX+w/2-w1/2,Y+DY+h/2+fm.getAscent()-fm.getHeight());
			g.drawString(s2,X+DX+w/2-w2/2,Y+DY+h/2+fm.getAscent());
		}
		g.setFont(fn);
		
	}
}
