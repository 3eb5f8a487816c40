/*
 * Contract for objects that receive undo events and report their own name.
 */
package fenveNex.undo;

public interface UndoObjectInterface {

    public void onUndoEvent(int keyMessage, boolean validate, boolean isGrouped);
    public String getMyName();
}
