/*
 * Computes a sum, a mean and a percentile over a Vector whose elements are all cast to Double. The
 * percentile sorts the caller's vector in place with the bubble sort, then picks one element or
 * averages two. The sum and mean loops read the enumeration until it runs out, and they take
 * NoSuchElementException as the normal end.
 */
package fenveNex.stat;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class Stat {
    public static double sum(Vector x) {
        double sum=0;
        Enumeration e=x.elements();
        try {
            while (true) {
                sum+=(((Double)e.nextElement()).doubleValue());
            }
        }
        catch (Exception exc) {
            // A ClassCastException from an element that is not a Double, or any other failure,
            // gives NaN rather than a partial sum.
            if (exc instanceof NoSuchElementException) return sum;
            else return Double.NaN;
        }
    }
    public static double mean(Vector x){
        double i=0,sum=0;
        Enumeration e=x.elements();
        try {
            while (true) {
                sum+=(((Double)e.nextElement()).doubleValue());
                i++;
            }
        }
        catch (Exception exc) {
            // On an empty vector i stays 0, so the result is 0/0, which is NaN.
            if (exc instanceof NoSuchElementException) return sum/i;
            else return Double.NaN;
        }
    }
    /**
     * Sorts x itself, since bubbleSort reorders its argument. When size*p/100 is whole and below
     * size the two neighbours are averaged, e.g. size 10, p 50 averages elements 4 and 5.
     */
    public static double percentile(Vector x,int p) {
        Vector y=bubbleSort(x);
        // With r equal to size (p=100), the last element is taken alone.
        double r=(double)y.size()*p/100.0;
        double n;
        // When r is not whole it is rounded up to a 1-based position; for example, size 10 and p
        // 25 give r 2.5, so element 2 (the third) is returned.
        if (Math.ceil(r)==r && r<y.size())
            n=(((Double)y.elementAt((int)r-1)).doubleValue()+((Double)y.elementAt((int)r)).doubleValue())/2;
        else
            n=((Double)y.elementAt((int)Math.ceil(r)-1)).doubleValue();
        return n;
    }
    /**
     * Passes swap adjacent pairs that are out of order until a pass makes no swap, which sorts v
     * ascending in place; the same vector is returned. Equal values are never swapped, and a
     * vector of zero or one element passes through unchanged.
     */
    public static Vector bubbleSort(Vector v)  {
        boolean sorted=false;
        Double temp;
        while (!sorted) {
            sorted=true;
            for (int i=1;i<v.size();i++) {
                if (((Double)v.elementAt(i)).doubleValue() <
                                                ((Double)v.elementAt(i-1)).doubleValue()){
                    temp=((Double)v.elementAt(i-1));
                    v.setElementAt(v.elementAt(i),i-1);
                    v.setElementAt(temp,i);
                    sorted=false;
                }
            }
        }
        return (v);
    }

}
