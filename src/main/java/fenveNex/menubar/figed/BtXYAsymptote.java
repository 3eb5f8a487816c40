/*
 * Abstract popup base that draws a blue dashed asymptote icon; BtXAsymptote, BtYAsymptote and
 * BtSAsymptote each call endPaint(g, k) with a fixed k.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * base of the asymptote buttons, drawing a dashed asymptote icon
 */
abstract class  BtXYAsymptote extends  BtBaseImagePopup {  
    public BtXYAsymptote(ksMenubar parent, String labelName,int number){
        super(parent,labelName, number,1);
    }  

    // k: 0 vertical, 1 horizontal, otherwise diagonal
    public void endPaint(Graphics g, int k) {  
     calcSizePopup(g);
      // The inner box is inset 2 px on the left and right and 3 px at the top, and its height is
      // trimmed by 7 px, which leaves 4 px free at the bottom.
      int xx=X+DX+2,yy=Y+DY+2+1,xmax=w-2*2,ymax=h-2*2-3;
        SetColor(g,BtBase.blueColor); 
        // A dash starts every 12 px and is up to 8 px long, clipped to end at yy+ymax-1; with
        // h=40, ymax is 33, so dashes start at yy+1, yy+13 and yy+25, and the last one is 7 px
        // long.
        if (k==0) {for (int j=yy+1;j<=yy+ymax-1;j+=12) g.drawRect(xx+xmax/2,j,1,Math.min(8,yy+ymax-1-j));} 
        else if (k==1) {for (int i=xx+1;i<=xx+xmax-1;i+=12) g.drawRect(i,yy+ymax/2,Math.min(8,xx+xmax-1-i),1);} 
        else {
            for (int i=0;i<=xmax-2;i+=12) {
                g.drawLine(xx+1+i,yy+1+i,xx+1+i+ Math.min(8,-i+xmax-2), yy+1+i + Math.min(8,-i+ymax-2));
                // This copy and the next one are shifted one pixel right and one pixel down, which
                // thickens each diagonal dash.
                g.drawLine(xx+1+i+1,yy+1+i,xx+1+i+ Math.min(8,-i+xmax-2)+1, yy+1+i + Math.min(8,-i+ymax-2)); // thicker
                g.drawLine(xx+1+i,yy+1+i+1,xx+1+i+ Math.min(8,-i+xmax-2), yy+1+i + Math.min(8,-i+ymax-2)+1);            
            }
        }  
     } 

 }
