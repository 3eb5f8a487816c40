/*
 * Animator menubar that tracks a play/pause `mode` and installs its own canvas. Incoming messages
 * go first to the base class, and then the "pause" and "restart" tasks update `mode` and repaint
 * so the buttons redraw.
 */
package fenveNex.menubar.animator;

import fenveNex.menubar.ksMenubar;

import java.util.Vector;

public class ksMenubarAnimator extends ksMenubar {
    /**
     * Read by BtPause and BtFF while painting; the tasks below only ever set it to 1 or 0.
     */
    public int mode=1;

public ksMenubarAnimator() {
        menuCanvas=new ksMenuAnimatorCanvas(this);
        add("Center",menuCanvas);
        }
public synchronized void rcptMessage(String from, String to, String mess, String task, Object data, Vector param) {
        // The base class handles the message before the mode changes, so any repaint it triggers
        // still sees the old mode.
        super.rcptMessage(from,to,mess,task, data, param);
        // A null task throws NullPointerException here, after the base class has already run.
        if (task.equals("pause")) {
            // Flips 1 to 0 and 0 to 1; starting from 1, two "pause" messages bring it back.
            mode=1-mode;
            repaintCanvas();
            }
        else if (task.equals("restart")) {
            mode=1;
            repaintCanvas();
            }
        }
    }
