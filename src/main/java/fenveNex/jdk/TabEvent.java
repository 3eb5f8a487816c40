/*
 * Pairs an event source with a tab name for TabListener.tabChanged; toString prints both, showing
 * null for either that is unset.
 */
package fenveNex.jdk;

public class TabEvent {

    Object mySource;
    String myTab;

    public TabEvent(Object source, String tab) {
        mySource = source;
        myTab = tab;
    }

    public Object getSource() {
        return mySource;
    }

    public String getTab() {
        return myTab;
    }

    public String toString() {
        return "TabEvent(source=" + mySource + ", tab=" + myTab + ")";
    }

}
