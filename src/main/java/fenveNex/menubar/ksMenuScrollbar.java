/*
 * Vertical scrollbar that, while enabled, passes each new adjustment value to its ksMenubar's Move
 * to scroll the menu; enable(boolean) switches this forwarding on or off and repaints.
 */
package fenveNex.menubar;

import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;

import java.awt.Scrollbar;

class ksMenuScrollbar extends Scrollbar implements AdjustmentListener{
    protected boolean receiveEvents=true;

     private ksMenubar Daddy;
    public ksMenuScrollbar() {
        super();
    }
    public ksMenuScrollbar(ksMenubar menubar){
        super(Scrollbar.VERTICAL);
        Daddy = menubar;
    }
    public void adjustmentValueChanged(AdjustmentEvent e){

			if(receiveEvents) Daddy.Move(getValue());
 	}
	public void enable(boolean enable){
		receiveEvents=enable;
		repaint();
	}
}
