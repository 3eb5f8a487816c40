/*
 * Holds the source Adjustable, id, type and value given to the constructor. The getters return
 * them as stored, and toString prints all four.
 */
package fenveNex.jdk;

public class AdjustmentEvent {
  Adjustable mySource;
  int myId;
  int myType;
  int myValue;
  public AdjustmentEvent(Adjustable source, int id,int type, int value) {
    this.mySource=source;
    this.myId=id;
    this.myType=type;
    this.myValue=value;
  }

  public int getID() {
    return myId;
  }

  public int getType() {
    return myType;
  }

  public int getValue() {
    return myValue;
  }

  public Adjustable getAdjustable() {
    return mySource;
  }

  public String toString()
  { return 
            "AdjustmentEvent(ID="+myId+", type="+myType+", value="+myValue+", source="+mySource+")";
  }

}
