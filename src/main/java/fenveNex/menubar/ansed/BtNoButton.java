/*
 * Extends BtBase directly rather than BtBaseAnsed, passes 1.0 to its constructor, and paints
 * nothing of its own.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtNoButton extends BtBase
{

    public BtNoButton(ksMenubar mb, String nm, int bn)
    {
        super(mb, nm, bn, 1.0);
    }
    
    
    public void endPaint(Graphics g) {}
};
