/*
 * Base for the formula-editor buttons. It fixes the fourth super argument at 40 and leaves only
 * the width factor to each subclass.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

abstract class BtBaseAnsed extends BtBase {
    public BtBaseAnsed(ksMenubar menubar, String name, int id, double wid) {
        super(menubar, name, id, 40, wid);
        }
    }
