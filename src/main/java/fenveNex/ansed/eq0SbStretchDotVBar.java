/*
 * Draws a dashed vertical line that stretches to whatever height the caller gives. It reserves a
 * 3x3 box by default. Dashes are half a step long and repeat every 15 pixels. calcDeltaPos has to
 * run before DrawSymbol, because the DY it stores decides where the first full dash starts.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq0SbStretchDotVBar extends eq0Sb {

	private int size = 15;
	private int DY;
	
	
    public eq0SbStretchDotVBar(AnsEd theApplet)
      {
        super(theApplet);
      }


    public eq0SbStretchDotVBar(AnsEd theApplet, String atom ,String laTeX, String html3, int code)
      {
        super(theApplet, atom, laTeX, html3, code);
      }
      
    public eqBase getClone()
      {
        return new eq0SbStretchDotVBar(theApplet, theAtom.toString(), LatexString, Html3String, code);
      }

      
    public boolean isVStretch()
      { return true;

      }


    protected void CalcDrawEq(AnsEd v, Graphics g, int X, int Y)
      {
        this.W  = 3;
        this.H  = 3;    
        this.BL = 2;   
      }


	// offset of the first dash so that dashes line up on a fixed grid
	public void calcDeltaPos(int X, int Y)
	{
	  // This is the distance to the next multiple of size. For example, Y=37 gives 15-7=8, and
	  // Y=45 gives 15 rather than 0.
	  DY = size - (Y % size);	
	}


    public void DrawSymbol(AnsEd v, Graphics g, int X, int Y, int W, int H)
      {
       
        // When the gap before the first grid dash is wider than half a step, a partial leading
        // dash is drawn. With DY=8, it runs from Y to Y+1.
        if (DY > size/2) g.drawLine(X+W/2, Y, X+W/2, Y+DY-size/2);

		int y=Y + DY;
		
        while (y < Y + H)
         { g.drawLine(X+W/2, y, X+W/2, Math.min(y+size/2, Y + H));
           y+= size;
         }
         
      }

  }
