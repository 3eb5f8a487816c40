package fenveNex.monitor;

import fenveNex.tools.SymbolValue;

import java.util.Hashtable;

/**
 * One asked item at one level, with counters of help used while answering it.
 */
class Question {
    public String id = ""; //item.symbol + "_" + level
    public ItemInfo itemInfo;
    public SymbolValue word; //current word looked up in dictionary

    /**
     * -99 marks a question with no answer yet; setValidity keeps it within -1..1.
     */
    public int validity = -99; //-1=user has clicked for new problem, 0=user answered wrong and has not clicked for new problem, 1=answered right
    public int feedback; //validity==0=>user needed to 'feedback' problem description
    public int rephrase; //user needed to have problem rephrased
    public int explain; //user needed to have problem explained
    public int dictionary; //number of dictionary lookups for words in problem

    public Question() {}

    public Question(SymbolValue item, String level, Hashtable itemHash) {
        id = item.symbol + "_" + level;
        // Item info is shared by every level of the same symbol, so statistics gather per item,
        // not per level; the newest SymbolValue replaces the stored one.
        if ((itemInfo = (ItemInfo) (itemHash.get(item.symbol))) == null) {
            itemInfo = new ItemInfo(item);
            itemHash.put(item.symbol, itemInfo);
        }
        else itemInfo.item = item;
    }

    public void useDictionary(SymbolValue word, Hashtable wordHash) {
        this.word = word;
        Integer I;
        // wordHash counts lookups per word symbol across questions, starting from 1 on first use.
        if ((I = (Integer) (wordHash.get(word.symbol))) == null) I = new Integer(0);
        I = new Integer(I.intValue() + 1);
        wordHash.put(word.symbol, I);
        dictionary++;
    }
    public void useExplain() { explain++; }
    public void useRephrase() { rephrase++; }
    public void useFeedback() { feedback++; }
    public void setValidity(int v) {
        if (v <= 1 && v >= -1) validity = v;
    }
}
