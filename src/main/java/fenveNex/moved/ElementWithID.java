package fenveNex.moved;

/** What defines an active element (being registered in scene registry ?
  * --is it a Drawable one ?
  * --does it provide EgtParametersing methods ? (which can mean autoinitializing one)
  * --does it own specific interface conventions significant in the current EE/EC?
  * --obviously has it
  * -- a unique id X and -- an internal unique name to be searched or displayed
  */
public interface ElementWithID {

    /**
     * The name is meant to be unique within a scene for lookup and display; the ID is unique per
     * instance.
     */
    public String getName();
    public void setName(String n);
    public int getID();
}
