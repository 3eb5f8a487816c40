/*
 * Keeps the objects with the best (min, max) score pair, with min compared first and max breaking
 * ties; equal pairs pile up in one list. Starting from (0,0), calls scoring below that are never
 * recorded. Example: A(2,5) then B(2,7) leaves [B], C(2,7) gives [B,C], and D(3,1) gives [D].
 */
package fenveNex.general;

import java.util.Vector;

public class Minimax {
    private Vector bestObject;
    private int bestMin;   // has top-priority
    private int bestMax;

    {
        bestObject = new Vector();
        bestMin = 0;
        bestMax = 0;
    }

    public void update(Object so, int soMin, int soMax) {
        if (soMin > bestMin) {
            bestMin = soMin;
            bestMax = soMax;
            bestObject.removeAllElements();
            bestObject.addElement(so);
        } else if (bestMin == soMin) {
            if (soMax > bestMax) {
                bestMax = soMax;
                bestObject.removeAllElements();
                bestObject.addElement(so);
            } else if (bestMax == soMax)
                bestObject.addElement(so);
        }
    }

    /**
     * Returns the live list, which later update calls go on changing.
     */
    public Vector best() {
        return bestObject;
    }

    public int min() {
        return bestMin;
    }

    public int max() {
        return bestMax;
    }

}
