/*
 * Draws a col-by-row grid of equal penEmpty squares centered in the button. det 0 frames the grid
 * with square brackets, det 1 with plain vertical bars and det 2 with round arcs. When
 * theMenu.Drag is set, the top-left cell is redrawn in penSelection.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtMatrix extends BtBaseAnsed {
  /**
   * det stays 0 when the first constructor is used.
   */
  int col,row,det;
  public BtMatrix(int cols, int rows, ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1.);
    col=cols; row=rows;
  }  
  public BtMatrix(int cols, int rows, int Det, ksMenubar TheMenu, String S, int Line) {
    super(TheMenu,S,Line,1.);
    col=cols; row=rows; det=Det;
  }  
  public void endPaint(Graphics g) {
    int dx,dy,dw,dh;
    // The cell side is the smallest of w/3, h/3 and the square that fits col and row times, with 4
    // px spacing, into w-4 and h-4; for example w=h=60 and col=row=3 give min(20, 14)=14.
    int minA=Math.min(w/3,h/3), minB=Math.min((w-4)/col-4,(h-4)/row-4), min=Math.min(minA,minB);

        
    // Odd counts subtract another half step so the middle cell is centered: col=3 with step 18
    // gives dx=30-18-9=3 and dw=57.
    dx=w/2-(col/2)*(4+min) - ((col/2==(col-1)/2)?(4+min)/2:0) ;
    dy=h/2-(row/2)*(4+min) - ((row/2==(row-1)/2)?(4+min)/2:0);
    dw=dx+col*(4+min); dh=dy+row*(4+min);

    SetColor(g,penEmpty);
    for (int i=0; i<col; i=i+1) 
      for (int j=0; j<row; j=j+1)
        g.drawRect(X + DX+dx+3+i*(4+min), Y + DY+dy+2+j*(4+min), min, min);
    if (theMenu.Drag) {
      SetColor(g,penSelection);
      g.drawRect(X + DX+dx+3, Y + DY+dy+2, min, min);
    }
    
    SetColor(g,blackPen);
    if (det<=1) { 
      g.drawLine(X + DX+dx-2, Y + DY+dy-1, X + DX+dx-2, Y + DY+dh+1);
      g.drawLine(X + DX+dw+3, Y + DY+dy-1, X + DX+dw+3, Y + DY+dh+1);
    }
    if (det==0) { 
      g.drawLine(X + DX+dx-2, Y + DY+dy-1, X + DX+dx+1, Y + DY+dy-1);
      g.drawLine(X + DX+dx-2, Y + DY+dh+1, X + DX+dx+1, Y + DY+dh+1);
      g.drawLine(X + DX+dw+3, Y + DY+dy-1, X + DX+dw  , Y + DY+dy-1);
      g.drawLine(X + DX+dw+3, Y + DY+dh+1, X + DX+dw  , Y + DY+dh+1);
    }
    if (det==2) { 
      g.drawArc(X + DX+dx-3, Y + DY+dy-1, 6, dh-dy+2, 90,180);
      g.drawArc(X + DX+dw+1, Y + DY+dy-1, 6, dh-dy+2, -90,180);
    }
  }  
}
