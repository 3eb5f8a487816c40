/*
 * Measures offscreen image creation: each paint makes 10×10 images, each with a font and clipped
 * Graphics, until 1000 exist, then prints the elapsed milliseconds. The error flag then stays
 * true, so later paints skip the loop.
 */
package fenveNex.panel;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class PanelAppletTest extends fenveNex.panel.PanelApplet {

	boolean error=false;
	/**
	 * Starts at 0, so the first time() call prints milliseconds since the epoch.
	 */
	long lastTime;

	public void paint(Graphics g) {
		System.out.println("PAINT");
		int i=0;
		time("begin");
		Font f= new Font("serif",Font.PLAIN,12);
		while (!error) {
			Image img=this.createImage(10,10);
			Graphics g2=img.getGraphics();
			g2.setFont(f);
			g2.clipRect(2,2,4,4);
			i++;
			if (img==null) {
				System.out.println("BUG img null");
				error = true;
			}
			if (g2==null) {
				System.out.println("BUG g null");
				error = true;
			}
			if (i>=1000) {
				System.out.println("10000 10x10 img");
				error = true;
			}
		}
		time("end");
	}

	public void time(Object msg) {
		long x=System.currentTimeMillis();
		System.out.println("[TIME] "+this.myName+": "+msg+" << "+(x-lastTime));
		lastTime= x;
	}

}
