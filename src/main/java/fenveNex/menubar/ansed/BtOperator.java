/*
 * A button built from a width instead of a name, holding an eq2 reference in Eq, with H set to 20
 * and no painting of its own.
 */
package fenveNex.menubar.ansed;

import fenveNex.ansed.eq2;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtOperator extends BtBase
{
    eq2 Eq;

    public BtOperator(ksMenubar mb, int bn, eq2 eq)
    {
        // Without a width, 30 is used.
        this(mb,bn,eq,30);
    }

    public BtOperator(ksMenubar mb, int bn, eq2 eq, int w)
    {
        super(mb, bn, w);
        // H is assigned after the superclass constructor runs, so it replaces whatever value that
        // constructor set.
        H = 20;
        Eq = eq;
    }
    
    public void endPaint(Graphics g) {}
};
