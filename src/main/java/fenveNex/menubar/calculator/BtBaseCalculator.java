/*
 * Abstract base for calculator buttons. It derives glyph metrics from the button size that BtBase
 * computes, and keeps three shared pen colours.
 */
package fenveNex.menubar.calculator;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;

abstract class BtBaseCalculator extends BtBase
  {
    protected int  WR, HR;
    protected int DS;
    protected int LEN;
    /**
     * Shared by every subclass; they stay null until initColors runs.
     */
    protected static Color redPen = null;
    protected static Color blackPen = null;
    protected static Color bluePen = null;
    public static void initColors()
      {
        redPen = Color.red;
        blackPen = Color.black;
        bluePen = Color.blue;
      }

    /**
     * Runs once when the class loads, so the pens are set before any instance paints.
     */
    static
      {
        initColors();
      }



    public BtBaseCalculator(
        ksMenubar target, 
        String label, 
        int commandID,
        double scale)
      {
        super(target, label, commandID, 60,scale);
        // Derived after super() has set h, W and DX. Example: h=40, W=60, DX=5 gives HR=WR=15,
        // LEN=50 and DS=16.
        HR = 3*h/8;
        WR = HR;
        LEN = W-2*DX;
        DS = LEN/3;

      }
   
  }
