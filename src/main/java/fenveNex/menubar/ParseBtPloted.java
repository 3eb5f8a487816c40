/*
 * Maps a plotting-tool keyword such as plus_bar or eraserX to one button in the same way.
 * CreateAttrMenu adds the button to mb and returns its size, or 0 by 0 when no keyword matches.
 */
package fenveNex.menubar;

import fenveNex.menubar.ploted.BtDrawY;
import fenveNex.menubar.ploted.BtDrawY2;
import fenveNex.menubar.ploted.BtDrawYWhisker;
import fenveNex.menubar.figed.BtEraser;
import fenveNex.menubar.ploted.BtEraserX;
import fenveNex.menubar.ploted.BtMinusBar;
import fenveNex.menubar.ansed.BtNoButton;
import fenveNex.menubar.ploted.BtPencilX;
import fenveNex.menubar.ploted.BtPlusBar;

import java.awt.Dimension;
import java.awt.Graphics;

public class ParseBtPloted {

	public static Dimension CreateAttrMenu(String attr, String label, BtMenu mb, ksMenubar menubar, Graphics graphics){
		Dimension dim = null;
		BtBase newBt = null;
		// attr must be non-null. The codes here run from 2001 to 2007, and draw_Y_W below reuses
		// 2003 from draw_Y while building BtDrawYWhisker.
		if(attr.equals("plus_bar")){
			
			if(label == null) label = "one more"; 
			mb.Add(newBt = new BtPlusBar(menubar, label, 2001));
			
		}else if(attr.equals("minus_bar")){
			
			if(label == null) label = "one less"; 
			mb.Add(newBt = new BtMinusBar(menubar, label, 2002));
			
		}else if(attr.equals("draw_Y")){
			
			if(label == null) label = "one less"; 
			mb.Add(newBt = new BtDrawY(menubar, label, 2003));
			
		}else if(attr.equals("eraser")){
			
			if(label == null) label = "one less"; 
			// eraser builds BtEraser from the figed package, whereas eraserX uses BtEraserX from
			// the ploted package.
			mb.Add(newBt = new BtEraser(menubar, label, 2004));
			
		}else if(attr.equals("draw_Y2")){
			
			if(label == null) label = "one less"; 
			mb.Add(newBt = new BtDrawY2(menubar, label, 2005));
			
		}else if(attr.equals("nobutton")){
			
			// As in the other parsers, nobutton skips the default label and uses an empty label
			// with code -1.
			mb.Add(newBt = new BtNoButton(menubar, "", -1));
			
		}else if(attr.equals("draw_Y_W")){
			
			if(label == null) label = "one less"; 
			mb.Add(newBt = new BtDrawYWhisker(menubar, label, 2003));
			
		}else if(attr.equals("pencilX")){
			
			if(label == null) label = "pencil"; 
			mb.Add(newBt = new BtPencilX(menubar, label, 2007));
			
		}else if(attr.equals("eraserX")){
			
			if(label == null) label = "eraser"; 
			mb.Add(newBt = new BtEraserX(menubar, label, 2006));
			
		}
		
		
		
		// An unmatched keyword leaves newBt null, and the method then returns a zero-size
		// Dimension.
		if(newBt != null) dim = new Dimension(newBt.GetW(), newBt.GetH());
		else dim = new Dimension(0,0);
		
		return dim;
	}

}
