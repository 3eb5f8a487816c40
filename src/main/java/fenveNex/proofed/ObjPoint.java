/*
 * A named figure point; points compare only by identity, and print as their bare label.
 */
package fenveNex.proofed;

public class ObjPoint extends Obj
{
    public ObjPoint(String label, Figure figure)
    {
        super(label,figure);
    }

    public boolean equals(Obj o)
    {
        if (this != o) return false;
        return true;
    }
    
    // String representation of object
    public String toString()
    {
        return this.label;
    }
}
