/*
 * Keeps the record for one item symbol: running averages of how its questions ended, split into an
 * assess group and a learn group, plus thesaurus and inner and outer fringe lists decoded from
 * strings. Question looks a record up by symbol in a shared table, or creates one there. Monitor
 * calls addQuestion once it accepts a returned answer.
 */
package fenveNex.monitor;

import fenveNex.tools.SymbolValue;

import java.util.Vector;

class ItemInfo {
    public SymbolValue item;
    public Vector outerfringe = new Vector(8, 8);
    public Vector innerfringe = new Vector(8, 8);
    public Vector thesaurus = new Vector(8, 8);
    /**
     * Each count is how many questions have been folded into the averages of its group, and it
     * weights the old average in frequence.
     */
    public int a_count; //assess factors
    public double a_valid;
    public double a_fail;
    public double a_skip;
    public int l_count; //learn factors
    public double l_rephrase;
    public double l_explain;
    public double l_dictionary;
    public double l_valid;
    public double l_feedback;
    public double l_skip;
    public int lastAsked = -1; //Monitor.count when this item was last answered

    public ItemInfo(SymbolValue item) { this.item = item; }

    public void addQuestion(Question q, boolean isAssess) {
        // A question with a null id is not counted. In the assess group each validity outcome
        // becomes a 0-or-1 indicator. The learn group also averages the question's raw feedback,
        // rephrase, explain and dictionary counters, which can be larger than 1.
        if (q.id == null) return;
        if (isAssess) {
            a_valid = frequence(a_valid, a_count, (q.validity == 1 ? 1 : 0));
            a_fail = frequence(a_fail, a_count, (q.validity == 0 ? 1 : 0));
            a_skip = frequence(a_skip, a_count, (q.validity == -1 ? 1 : 0));
            a_count++;
        }
        else { //learn
            l_valid = frequence(l_valid, l_count, (q.validity == 1 ? 1 : 0));
            l_feedback = frequence(l_feedback, l_count, (q.feedback));
            l_skip = frequence(l_skip, l_count, (q.validity == -1 ? 1 : 0));
            l_rephrase = frequence(l_rephrase, l_count, (q.rephrase));
            l_explain = frequence(l_explain, l_count, (q.explain));
            l_dictionary = frequence(l_dictionary, l_count, (q.dictionary));
            l_count++;
        }
    }

    // running average updated with one more observation
    private double frequence(double freq, int count, int fact) {
        // Example: an average of 0.5 over 2 questions plus a new 1 gives (0.5*2 + 1)/3 = 0.667.
        // With count 0 the result is simply fact.
        return (freq*count + fact)/(count + 1);
    }

    public void setThesaurus(String s) {
        thesaurus = SymbolValue.decodeVector(s);
    }
    public String outputThesaurus() {
        if (thesaurus == null) return "";
        // Joins the value of each entry with ", " between entries; an empty list gives an empty
        // string.
        String result = "";
        SymbolValue sv;
        for (int i = 0; i < thesaurus.size(); ++ i) {
            sv = (SymbolValue) thesaurus.elementAt(i);
            result += sv.value;
            if (i < thesaurus.size() - 1) result += ", ";
        }
        return result;
    }

    public void setOuterFringe(String s) {
        outerfringe = SymbolValue.decodeVector(s);
    }

    public void setInnerFringe(String s) {
        innerfringe = SymbolValue.decodeVector(s);
    }
}
