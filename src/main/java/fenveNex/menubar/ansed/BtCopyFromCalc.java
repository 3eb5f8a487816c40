/*
 * A popup image button that shows the copy images and a two-line caption, with both strings read
 * from Text by key.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBaseImagePopup2;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtCopyFromCalc extends BtBaseImagePopup2{
	/**
	 * Built by endPaint on first use, three points smaller than theMenu.ButtonFont, then reused on
	 * every later paint.
	 */
	Font fnt;
	String fullName2;
	int length_fullName2;
	int fnt_height;
	public BtCopyFromCalc(ksMenubar Menu, String Name,int id){
		super(Menu,Name,id);
		image=DefineImage.buttonCopy;
		imageDown=DefineImage.buttonCopyDown;
		imageSleep=DefineImage.buttonCopySleep;
		imageWidth=47;
		imageHeight=30;
		popupH=-2;
		fullName=Text.getText().readHashtable("ansed_copy2");
	}
	public void endPaint(Graphics g){
		if (fnt==null){
			fnt=new Font(theMenu.ButtonFont.getName(),theMenu.ButtonFont.getStyle(),theMenu.ButtonFont.getSize()-3);
		}
		g.setFont(fnt);
		super.endPaint(g);
	}
	public void drawName(Graphics g,int wi,int xPos){
		g.setFont(defaultFont);
		
		// The first line's text and its metrics are read once, with defaultFont set, then cached.
		if (fullName2==null){
			fullName2=Text.getText().readHashtable("ansed_copy1");
			FontMetrics fm=g.getFontMetrics();
			length_fullName2=fm.stringWidth(fullName2);
			fnt_height=fm.getHeight();
		}
		// Both lines are centred in wi. The first sits fnt_height plus 2 pixels above the second,
		// whose baseline is xPos.
		g.drawString(fullName2,(wi-length_fullName2)/2,xPos-fnt_height-2);
		g.drawString(fullName,(wi-length_fullName)/2,xPos);
		
	}
}
