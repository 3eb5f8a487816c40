/*
 * Ordering contract: strict and non-strict less-than against another Comparable.
 */
package fenveNex.general;

public
interface Comparable 
{
public boolean lessOrEqual(Comparable other);
public boolean less(Comparable other);
}
