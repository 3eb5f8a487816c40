/*
 * Holds one queried pair, the boolean answer recorded for it, and three vectors of inferred pairs:
 * index 0 is filled by addInYes, 1 by addOutYes and 2 by addOutNo. The getters hand out these same
 * vector objects, so callers can change them. toString writes the pair, the answer, then each
 * vector as a count followed by its pairs, and the tokenizer constructor must read that exact
 * order back.
 */
package fenveNex.query;

import java.util.StringTokenizer;
import java.util.Vector;

class Buffer {
     private Pair pair;
     private boolean answer;
     public Vector[] inferences;

     public Buffer( Pair pair){
        this.pair = pair;
        inferences = new Vector[3];
        for(int i=0; i<3; i++){
            inferences[i] = new Vector();
        }
     }

     public void setAnswer(boolean answer){
        this.answer = answer;
     }

     public void addInYes(Pair p){
        inferences[0].addElement(p);
        }

     public void addOutYes(Pair p){
        inferences[1].addElement(p);
     }

     public void addOutNo(Pair p){
        inferences[2].addElement(p);
     }

     public int yesSize(){
        // Counts both yes vectors together, so 2 in-yes and 3 out-yes pairs give 5.
        return inferences[0].size() + inferences[1].size();
     }

     public int noSize(){
        return inferences[2].size();
     }

     public Pair getPair(){
        return pair;
     }

     public boolean getAnswer(){
        return answer;
     }

     public Vector getInYes(){
        return inferences[0];
     }

     public Vector getOutYes(){
        return inferences[1];
     }

     public Vector getOutNo(){
        return inferences[2];
     }

     public String toString(){
         StringBuffer sb = new StringBuffer();
         sb.append(pair);
         // Boolean.valueOf reads this back, and any token other than "true" (case ignored) becomes
         // false.
         sb.append(answer+",\n");
         for(int i=0; i<3; i++){
            int s = inferences[i].size();
            sb.append(s+",\n"); // write number of Pairs in the corresponding Vector
            for(int j=0; j<s; j++){
                sb.append((Pair) inferences[i].elementAt(j));
            }
         }
         return new String(sb);
     }

     private static int getInt(String x){
        return Integer.parseInt(x);
     }

     /**
      * A count token that is not an integer makes parseInt throw NumberFormatException.
      */
     public Buffer(StringTokenizer tokens){
        pair = new Pair(tokens);
        answer = Boolean.valueOf(tokens.nextToken()).booleanValue();
        inferences = new Vector[3];
        for(int i=0; i<3; i++){
            inferences[i] = new Vector();
            int s = getInt(tokens.nextToken());
            for(int j=0; j<s; j++){
                Pair p = new Pair(tokens);
                inferences[i].addElement(p);
            }
        }
    }

}
