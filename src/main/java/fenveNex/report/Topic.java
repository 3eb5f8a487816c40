package fenveNex.report;

import fenveNex.general.BitState;
import java.util.Vector;

/**
 * The topics of a domain: a name and a BitState of items for each, as Domain.topic() gives them
 * (a Vector of Vector(name, BitState)), possibly restricted to a set of items.
 */
public class Topic {
    protected String name;
    protected String[] names;
    protected BitState[] states;
    protected int[] lengths;

    public Topic(String name, Vector topics) {
        this.name = name;
        // A null topics Vector gives a Topic with no entries.
        int n = topics == null ? 0 : topics.size();
        names = new String[n];
        states = new BitState[n];
        for (int i = 0; i < n; i++) {
            Vector t = (Vector) topics.elementAt(i);
            names[i] = (String) t.elementAt(0);
            states[i] = (BitState) t.elementAt(1);
        }
    }

    /** The topics of t, each restricted to the items of b. */
    public Topic(String name, Topic t, BitState b) {
        this.name = name;
        // The names array is shared with t, not copied; only the states are new.
        names = t.names;
        states = new BitState[t.length()];
        for (int i = 0; i < states.length; i++) states[i] = t.states[i].inter(b);
    }

    /** Counts the items of each topic, for topicLength. */
    public void initLength() {
        // lengths stays null until this runs, so calling topicLength before it throws
        // NullPointerException.
        lengths = new int[states.length];
        for (int i = 0; i < states.length; i++) lengths[i] = states[i].card();
    }

    public int length() {
        return names.length;
    }

    public String topic(int i) {
        return names[i];
    }

    public BitState topicState(int i) {
        return states[i];
    }

    public int topicLength(int i) {
        return lengths[i];
    }

    /** The number of items of b in each topic. */
    public int[] proportion(BitState b) {
        // Counts are per topic, in the same order as names.
        int[] p = new int[states.length];
        for (int i = 0; i < states.length; i++) p[i] = states[i].inter(b).card();
        return p;
    }
}
