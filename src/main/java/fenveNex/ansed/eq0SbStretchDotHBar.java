/*
 * Draws a dashed horizontal line that stretches to whatever width the caller gives. It reserves a
 * 3x3 box by default. Dashes are half a step long and repeat every 15 pixels. calcDeltaPos has to
 * run before DrawSymbol, because the DX it stores decides where the first full dash starts.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbStretchDotHBar extends eq0Sb {

	private int size = 15;
	private int DX;
	
	
    public eq0SbStretchDotHBar(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbStretchDotHBar(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbStretchDotHBar(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }

      
    public boolean isHStretch()
      { return true;

      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        this.W  = 3;
        this.H  = 3;    
        this.BL = 3;   
      }


	// offset of the first dash so that dashes line up on a fixed grid
	public void calcDeltaPos(int X, int Y)
	{
	  // This is the distance to the next multiple of size. For example, X=37 gives 15-7=8, and
	  // X=30 gives 15 rather than 0.
	  DX = size - (X % size);	
	}


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
       
        // When the gap before the first grid dash is wider than half a step, a partial leading
        // dash is drawn. With DX=8 and size/2=7, it runs from X to X+1.
        if (DX > size/2) g.drawLine(X, Y+H/2, X+DX-size/2, Y+H/2);

		int x=X + DX;
		
        while (x < X + W)
         { g.drawLine(x, Y+H/2, Math.min(x+size/2, X + W), Y+H/2);
           x+= size;
         }
         
      }

  }
