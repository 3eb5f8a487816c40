/*
 * Adaptive assessment that picks the next item to ask over a knowledge domain split into numbered
 * subdomains, and re-weights candidate knowledge states from the answers given so far. select is
 * the entry point and runs one of two modes. When the request string starts with "hybrid=true", it
 * parses parameters, builds an item filter with createFilter, sets item weights with
 * init_distrib_hybrid and chooses an item with select_next_item_hybrid. Otherwise it keeps
 * probability vectors p and p_tmp over a subdomain's knowledge structure through init_distrib,
 * recover_and_update_distrib and select_next_item, saving them per subdomain with load_params and
 * save_params. In both modes a "stop" result moves the search to another subdomain. Tuning values
 * are static fields refreshed by loadConstants and loadConstantsDynamic, so all instances share
 * them.
 */
package fenveNex.assess;

import fenveNex.Pack;
import fenveNex.general.Array;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.general.KnowledgeStructure;
import fenveNex.general.RelationMatrix;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Domain;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The hybrid arrays below are instance fields: init_distrib_hybrid fills them and
 * select_next_item_hybrid reads them, so the two must run in that order for the same subdomain.
 */
public class AssessAlgoContinuous extends AssessAlgo {
  /* DOMAIN */
  protected Hashtable     domainTable;

  /**
   * Defaults used by loadConstants when no page parameter matches; the un-prefixed fields further
   * down are the working values actually read by the algorithms.
   */
  public static double def_p_item_threshold=0.1;
  public static double def_mult_initialize=1.02;
  public static double def_mult_assessed_initialize=35;  
  public static double def_stop_threshold=0.2;  
  /**
   * Weights applied per answer: a correct answer multiplies a state's or item's weight by
   * mult_correct, while an incorrect or "don't know" answer divides (hybrid mode) or multiplies
   * non-matching states (structure mode).
   */
  public static double def_mult_correct=50;
  public static double def_mult_luckyguess_correct=10;
  public static double def_mult_incorrect=30;
  public static double def_mult_careless_incorrect=8;
  public static double def_mult_dontknow=50;
  public static double def_min_max_threshold = 0.35;
  /**
   * Working copies are static, so every instance reads and overwrites the same values; each select
   * call reloads them through loadConstants and then loadConstantsDynamic.
   */
  public static double p_item_threshold=def_p_item_threshold;
  public static double mult_initialize=def_mult_initialize;
  public static double mult_assessed_initialize=def_mult_assessed_initialize;  
  public static double stop_threshold=def_stop_threshold;  
  public static double mult_correct=def_mult_correct;   
  public static double mult_luckyguess_correct=def_mult_luckyguess_correct;
  public static double mult_incorrect=def_mult_incorrect; 
  public static double mult_careless_incorrect=def_mult_careless_incorrect;
  public static double mult_dontknow=def_mult_dontknow;
  public static double min_max_threshold=def_min_max_threshold;
  /**
   * Reset to 0 on each select and set only from the "reduce_incorrect" request token;
   * init_distrib_hybrid reads it only as a condition.
   */
  public static double reduce_incorrect=0;
  /**
   * Reset to null on each select, set from the "proba_answer_top_items" token and passed on to
   * countAverageQuestion.
   */
  public static String proba_answer_top_items=null;

  /**
   * A value of -1 turns the ramp off; otherwise the target probability in select_next_item_hybrid
   * rises from this value to 0.5 over p_item_threshold_steps tasks, e.g. first=0.3 and steps=5 at
   * task 2 gives 0.3+0.2*2/5=0.38.
   */
  public static double def_p_item_threshold_first=-1;
  public static int    def_p_item_threshold_steps=5;
  public static double p_item_threshold_first=-1;
  public static int    p_item_threshold_steps=5;  
  /**
   * max_cpt_done bounds the filter-search attempts in createFilter, and max_size_structure is the
   * cap handed to countStructure; a count equal to the cap is treated as too large.
   */
  public int    def_max_cpt_done=10;
  public int    def_max_size_structure=65536;
  /**
   * Both stay at the Java defaults (null and 0), so by default the no-repeat search is off and the
   * cluster-size ratio check in createFilter is skipped.
   */
  public String def_no_repeat;
  public int def_limit_ratio_sub0;

  public int    max_cpt_done=def_max_cpt_done;
  public int    max_size_structure=def_max_size_structure;
  public String no_repeat=def_no_repeat;
  public int limit_ratio_sub0=def_limit_ratio_sub0;

  /**
   * Holds the domain name concatenated with the string form of the assessable-item set;
   * item_ordered and item_linearity are rebuilt only when this key changes.
   */
  public String item_ordered_for;   // recompute item order if changed
  /**
   * Per domain item: number of assessable items minus those in its left side and its right side,
   * plus one; createFilter uses it as the sort key through Compar_item_lin.
   */
  int []         item_linearity; 
  /**
   * Scan order of domain items from prepareStructureIndex, used when createFilter thins the
   * candidate set block by block.
   */
  int []         item_ordered; 
  /**
   * apow_hybrid[k] is mult_initialize to the power (ncheck-k) and apow_bridge_hybrid[k] is
   * mult_assessed_initialize to the same power, so index 0 carries the largest factor.
   */
  double []      apow_hybrid;
  double []      apow_bridge_hybrid;
  /**
   * Per subdomain item: item_init is -1 when the item is known and 1 otherwise; item_init_bridge
   * is 0 for unassessed items and otherwise uses the same -1/1 coding. The extra last slot stays
   * 0.
   */
  int []         item_init;
  int []         item_init_bridge;
  /**
   * Per subdomain item multiplicative weight built from the answers; it starts at 1.0.
   */
  double []      v_item;
  
  /* SUBDOMAINS */
  protected AssessParam     assessParam;
  /**
   * Drives every random tie-break; reseeded by the "seed" request token or setRandomSeed for
   * reproducible runs.
   */
  protected Random  rand=new Random();

  /**
   * Weights over the states of the current subdomain's structure after confirmed answers; p_tmp
   * also includes answers coded 0 or -10. Removed states are set to 0.
   */
  public double[] p;
  private double[] p_tmp;
  /**
   * Items examined in the first pass of select_next_item; after each selection it becomes the set
   * of items still undecided.
   */
  private BitState sub_check_first;
  /**
   * Index just past the last answer counted into p; answers before it are not reapplied by
   * recover_and_update_distrib.
   */
  private int pk_length;
  private String myPage, myMagic, myName;
  /**
   * Subdomains that already have answers, in order of discovery; the last element is the one
   * currently being assessed.
   */
  public Vector subDomainsAssessed;
  public PanelApplet panelApplet;
  
  /**
   * Last per-item probability vector, kept only when isSimu is set; shared across instances.
   */
  public static double[] p_item_simu=null;
  /**
   * Cleared while a follow-on subdomain is chosen in select, so p_item_simu keeps the
   * probabilities of the subdomain where the stop occurred.
   */
  public boolean update_p_item_simu=true;

  /**
   * Milliseconds summed over select calls, used only for the average in the end-of-call trace.
   */
  protected int total_time;

  /**
   * -1 means delta has not run yet; both fields are static, so the timings interleave across
   * instances.
   */
  static long prev_millis=-1;
  static long delta_count;
  
  /**
   * Registers the instance with Pack under myName+"Simu" so other code can reach it by page, magic
   * and name.
   */
  public AssessAlgoContinuous(String myPage, String myMagic,  String myName, PanelApplet panelApplet) {
    super();
    this.myPage=myPage;
    this.myMagic=myMagic;
    this.myName=myName;
    domainTable=new Hashtable();
    assessParamTable=new Hashtable();
    this.panelApplet=panelApplet;
    Pack.setMemory(myPage, myMagic, myName + "Simu", this);
  }

  /**
   * Returns a value in 0..max-1: the remainder lies in -max..max, its absolute value in 0..max,
   * and the result of 0-1 is rejected and redrawn. For max=3 the remainders -3..3 map to -1..2 and
   * only -1 is redrawn. max must be at least 1, since with 0 every draw gives -1 and the loop
   * never ends.
   */
  protected int random(int max) {
    int i;
    while ((i=Math.abs(rand.nextInt() % (max+1))-1) <0);
    return i;
  }

// prepare the weights used by the hybrid assessment of the current subdomain
  protected synchronized void init_distrib_hybrid(Domain domain, String subDomainName, BitState known, BitState assessed,
                                                  String [] txaAnswer, int [] answer, int algoAnswerIncorrect) {
    // Resizes all hybrid arrays to the current subdomain's item count, discarding values from any
    // earlier subdomain.
    Vector items=domain.getItems(subDomainName);
    int ncheck=items.size();
    apow_hybrid=new double[ncheck+1];
    apow_bridge_hybrid=new double[ncheck+1];
    // With ncheck=2 and mult_initialize=1.02 this yields apow_hybrid = {1.0404, 1.02, 1}.
    for (int i=0;i<=ncheck;i++) {
      apow_hybrid[ncheck-i]=Math.pow(mult_initialize, i);
      apow_bridge_hybrid[ncheck-i]=Math.pow(mult_assessed_initialize, i);
    }
    item_init=new int[ncheck+1];
    item_init_bridge=new int[ncheck+1];
    for (int i=0;i<ncheck;i++) {
      item_init[i]=known.test(i)?-1:1;
      item_init_bridge[i]=assessed.test(i)?(known.test(i)?-1:1):0;
    }  
    v_item=new double[ncheck];
    for (int nitem=0;nitem<ncheck;nitem++)
      v_item[nitem]=1.0;

// Compute v for the current answers
    RelationMatrix closure=domain.getClosure();
    // Answers are "<subdomain>_<suffix>"; the suffix is re-prefixed with this subdomain's name, so
    // an answer given in another subdomain counts for the item of the same suffix here, and
    // suffixes absent here are ignored.
    for (int i=0; i<txaAnswer.length; i++) {
      int nitem=items.indexOf(subDomainName + txaAnswer[i].substring(txaAnswer[i].indexOf("_")));
      if (nitem >= 0) {
        domain.getBias(domain.getIndexDomain(subDomainName,nitem));
        int index_domain=domain.getIndexDomain(subDomainName,nitem);
        if (reduce_incorrect!=0)
          Math.min(1.0, (0.0+closure.rightSide(index_domain).minus(domain.getSkipAssess()).card())*reduce_incorrect/AssessAlgoContinuous.mult_careless_incorrect);
        // Per-item multipliers from the domain override the globals; -1 means no override. The
        // incorrect default is mult_careless_incorrect, not mult_incorrect.
        double mult_correct1=mult_correct;
        double mult_incorrect1=mult_careless_incorrect;
        if (domain.getMultCorrect(index_domain)!=-1)
          mult_correct1=domain.getMultCorrect(index_domain);
        if (domain.getMultIncorrect(index_domain)!=-1)
          mult_incorrect1=domain.getMultIncorrect(index_domain);
        // Codes 0 and -10 take the caller's answer code instead; for -10 a resulting "don't know"
        // (-1) is turned into an incorrect (1).
        int algoAnswer=answer[i];
        if (algoAnswer==0)
          algoAnswer=algoAnswerIncorrect;
        if (algoAnswer==-10) {
          algoAnswer=algoAnswerIncorrect;
          if (algoAnswer==-1) algoAnswer=1;
        }
        // -2 (correct) multiplies the weight and -1 divides by mult_dontknow, e.g. 1.0 becomes 50
        // or 0.02 with the defaults; 0 leaves it unchanged, and any other code divides by the
        // incorrect multiplier, e.g. 1.0/8=0.125.
        switch (algoAnswer) {
          case -2 : v_item[nitem] *= mult_correct1; break;
          case -1 : v_item[nitem] /= mult_dontknow; break;
          case 0 : break;
          default : v_item[nitem] /= mult_incorrect1; break;
        }
      }
    }
  }

  /**
   * Proximity of items i and j inside top_item: items lying between them in either direction plus
   * the size of the symmetric difference of their comparable sets, minus one. The no-repeat search
   * and the clustering in createFilter treat smaller values as closer.
   */
  protected  int distance_items(int i,int j, ClosureMatrix closure, BitState top_item) {
    return (closure.rightSide(i).inter(closure.leftSide(j)).inter(top_item).card() + 
            closure.rightSide(j).inter(closure.leftSide(i)).inter(top_item).card() + 
            closure.rightSide(i).union(closure.leftSide(i)).inter(top_item).symDiffCard(closure.rightSide(j).union(closure.leftSide(j)).inter(top_item))-
            1);
  }

// choose the next item of the subdomain whose probability is nearest to the target
  protected synchronized String [] select_next_item_hybrid(Domain domain, String subDomainName, String restrict, BitState known, BitState assessed, int ctask, BitState unassessed_real,
                                                           int placement_min, int placement_max_min, String no_repeat, String [] answer, int[] intans, int ncheck, String mask_assessed,
                                                           BitState skip_offline, int max_skip_offline) {
    // Set once the no-repeat search swaps an item into the filter, so the original filter is
    // restored before returning.
    boolean changed_filter=false;
    Vector items=domain.getItems(subDomainName);

// Compute distribution
    ClosureMatrix closure=domain.getClosure();
    // Per-item probabilities for the subdomain, combining the answer weights v_item with the
    // distance powers and the known and assessed codes set up by init_distrib_hybrid.
    double [] p_item=closure.assessStructure(domain, subDomainName, v_item, apow_hybrid, apow_bridge_hybrid, item_init, item_init_bridge, known.card(), known.inter(assessed).card());
// compute result
    if (isSimu) p_item_simu=p_item;
    // Slots: 0 item or "stop", 1 estimated state, 2 restrict with filter and assessed info, then
    // min and max states when minMaxStates is set; select fills the last slot with the average
    // question count.
    String[] result=new String[minMaxStates ? 6 : 4];
    double best_item_near=(p_item_threshold_first != -1 && ctask < p_item_threshold_steps ? p_item_threshold_first + (0.5-p_item_threshold_first)*ctask/p_item_threshold_steps : 0.5);
    double min_dist=1;
    BitState skip=domain.newBitState();
    // Offline-skipped items are avoided only during the first max_skip_offline tasks.
    if (!Pack.removeFix("feature0087") && skip_offline!=null && ctask < max_skip_offline) skip=skip_offline;
// remove previously proposed items
    for (int item=0;item<items.size();item++) {
      double dist=Math.abs(best_item_near-p_item[item]);
      int item_index=domain.getIndexDomain(subDomainName,item);
      if (!skip.test(item_index))
        if (dist<=min_dist) 
          min_dist=dist;
    }
// if remaining items are skipped;
    if (!Pack.removeFix("feature0087") && best_item_near - min_dist<stop_threshold && skip.card()!=0) {
      for (int item=0;item<items.size();item++) {
        double dist=Math.abs(best_item_near-p_item[item]);
        if (dist<=min_dist)
          min_dist=dist;
      }
    }
    
    // Captured before any no-repeat swap, so the filter can be restored at the end.
    BitState filter=domain.getFilter(subDomainName);

// select neighbours
    if (best_item_near-min_dist<stop_threshold){
      result[0]="stop";
    } else {
      int p_max=0;
      int [] p_max_item=new int[items.size()];
      // Candidates are every item within min_dist+p_item_threshold of the target, e.g. min_dist
      // 0.05 and threshold 0.1 accept items within 0.15.
      for (int item=0;item<items.size();item++) {
        double dist=Math.abs(best_item_near-p_item[item]);
        int item_index=domain.getIndexDomain(subDomainName,item);
        if (!skip.test(item_index) && dist<=min_dist+p_item_threshold) {
          p_max_item[p_max]=item;
          p_max++;		
        }
      }
      if (!Pack.removeFix("feature0087") && p_max==0 && skip.card()!=0) {
        for (int item=0;item<items.size();item++) {
          double dist=Math.abs(best_item_near-p_item[item]);
          if (dist<=min_dist+p_item_threshold) 
            p_max_item[p_max++]=item;
        }
      }
      if (p_max==0)
        result[0]="stop";
      else {
        int randnum=random(p_max);
        result[0]=(String) items.elementAt(p_max_item[randnum]);
      
        // No-repeat search: forbid_new holds the assessable items outside the current filter. The
        // loop ends only by emptying it, either once the chosen item has not been answered yet or
        // when no alternative remains.
        if (!Pack.removeFix("feature0084") && no_repeat!=null) {
          BitState forbid_new=filter.complement().minus(domain.getSkipAssess());
          int ctry=p_max;
          String previous_item=new String(result[0]);
          // Domain-wide index of the first chosen item; later searches measure distance from it
          // even after result[0] changes.
          int srcitem=domain.getIndex(domain.getName()+"_"+previous_item.substring(previous_item.indexOf("_")+1));
          while (forbid_new.card()!=0) {
            boolean done=false;            
            // Checks whether the chosen item was already answered; if not, the choice stands and
            // the loop ends.
            for (int i=0;i<answer.length && !done;i++)
              done=answer[i].equals(result[0]);
            if (!done) {
              forbid_new.reset();
              continue;
            }
            // With answer count at or above placement_max_min, a repeated item ends the subdomain
            // with a stop instead of a replacement.
            if (!Pack.removeFix("feature0111") && answer.length>=placement_max_min) {
              forbid_new.reset();
              result[0]="stop";
              continue;
            }
            // Marks the repeated candidate as used and redraws, at most p_max times, among the
            // remaining candidates.
            p_max_item[randnum]=-1;
            while (p_max_item[randnum]==-1 && ctry>0) {
              ctry--;
              randnum=random(p_max);
            }
            if (p_max_item[randnum]!=-1) {
              result[0]=(String) items.elementAt(p_max_item[randnum]);
              forbid_new.clear(domain.getIndex(domain.getName()+"_"+result[0].substring(result[0].indexOf("_")+1)));
            } else {
              // No unused candidate remains, so the search looks outside the filter for items
              // within a growing distance of srcitem.
              BitState new_item=domain.newBitState();
              BitState skipAssessCplt_no_ancestor_state=domain.getSkipAssessCplt();
              int length=2;
              // "harder" keeps only items whose left side contains srcitem, "easier" only items
              // whose right side contains it, and any other value drops the side test.
              int no_repeat_int = (no_repeat.equals("harder") ? -2 : no_repeat.equals("easier") ? -1 : 0);
              while (new_item.card()==0 && length <= new_item.width()) {
                new_item=domain.newBitState();
                for (int item=0;item<new_item.width();item++) {
                  if (forbid_new.test(item) &&
                      (no_repeat_int != -1 || closure.rightSide(item).test(srcitem)) &&
                      (no_repeat_int != -2 || closure.leftSide(item).test(srcitem)) &&
                      distance_items(srcitem,item,closure,skipAssessCplt_no_ancestor_state)<=length) {
                    new_item.set(item);
                  }
                }
                length++;
                // When the side-restricted search has grown to the full width without a match, the
                // restriction is dropped and the search restarts at distance 2.
                if (no_repeat_int != 0 && length == new_item.width()) {
                  no_repeat_int=0;
                  length=2;
                }
              }
              // No replacement found anywhere: keep the repeated item and end the loop.
              if (new_item.card()==0) {
                forbid_new.reset();
                result[0]=previous_item;
              } else {
                // Swaps a random nearby item into the filter in place of srcitem, rebuilds the
                // weights for the new filter, and recurses with no_repeat null so the recursion
                // cannot start another swap.
                Vector items_rand=domain.getItems(new_item);
                int ratio1=random(items_rand.size());
                int new_index=domain.getIndex((String) items_rand.elementAt(ratio1));
                forbid_new.clear(new_index);
                BitState new_filter=domain.getBitState(filter);
                new_filter.set(new_index);
                new_filter.clear(srcitem);
                changed_filter=true;
                resetFilter(domain, subDomainName, new_filter);
                BitState current_items_given=domain.getBitStateClose(restrict);
                BitState current_items=domain.extract(current_items_given, subDomainName).inter(domain.extract(domain.getSkipAssessCplt(),subDomainName));
                BitState current_items_bridge=sub_mask_assessed_hybrid(domain, subDomainName, unassessed_real, current_items_given, mask_assessed);
                init_distrib_hybrid(domain, subDomainName, current_items, current_items_bridge, answer, intans, ncheck);

                String [] result20 = select_next_item_hybrid(domain, subDomainName, restrict, current_items, current_items_bridge, answer.length, unassessed_real,
                                                             placement_min, placement_max_min, null, answer, intans, ncheck, mask_assessed,
                                                             skip_offline, max_skip_offline);
                result=result20;
                // A non-stop result loops back to check whether the new item was answered before.
                if (result[0].equals("stop")) forbid_new.reset();
                continue;
              }
            }
          } 
        }
      }
    }

    // Estimated state: the restrict closure merged with the closure's
    // most_probable_state_bitstate, read after the assessStructure call above.
    result[1]=domain.merge(domain.getBitStateClose(restrict),subDomainName,new BitState(subDomainName,closure.most_probable_state_bitstate),"assess").toStringX();
    // When the subdomain stops under no-repeat, the state is cut to the left sides of items whose
    // effective answer is correct, meaning code -2, or 0 and -10 when the fallback code is -2.
    if (!Pack.removeFix("feature0114") && result[0].equals("stop") && no_repeat!=null) {
      BitState down_fringe=domain.newBitState();
      BitState up_fringe=domain.newBitState();
      for (int i=0;i<intans.length;i++) {
        if ((intans[i]!=-2) &&
            (intans[i]!=0 || ncheck!=-2) &&
            (intans[i]!=-10 || ncheck!=-2)) {
            up_fringe=up_fringe.union(closure.rightSide(domain.getIndex(domain.getName()+"_"+answer[i].substring(answer[i].indexOf("_")+1))));
          } else {
            down_fringe=down_fringe.union(closure.leftSide(domain.getIndex(domain.getName()+"_"+answer[i].substring(answer[i].indexOf("_")+1))));
          }
      
      }
      result[1]=domain.getBitStateClose(result[1]).inter(down_fringe).toStringX();
    }

// result[2] restrict + assessed
    result[2]=restrict+";filter="+domain.getFilter(subDomainName).toStringX()+";assessed="+unassessed_real.toStringX();
    BitState toclose=domain.newBitState();
    if (!Pack.removeFix("feature0084") && no_repeat!=null) {
// successors of the items not answered correctly that are outside the filter and the closure
      BitState closure_mask=domain.getBitState(result[1]);
      BitState filter1 = domain.getFilter(subDomainName);
      // Collects the right sides of items answered other than correctly in this subdomain that are
      // neither in the filter nor in the estimated state; the answer codes are mapped as in
      // init_distrib_hybrid.
      for (int i=0;i<answer.length;i++) {
        int item=domain.getIndex(domain.getName()+"_"+answer[i].substring(answer[i].indexOf("_")+1));
        int algoAnswer = intans[i];
        if (algoAnswer==0)
          algoAnswer=ncheck;
        if (algoAnswer==-10) {
          algoAnswer=ncheck;
          if (algoAnswer==-1) algoAnswer=1;
        }
        if (algoAnswer==-2 ||
          !subDomainName.equals(answer[i].substring(0,answer[i].indexOf("_"))) ||  
            filter1.test(item)  ||
            closure_mask.test(item)) continue;
        toclose=toclose.union(closure.rightSide(item));
      }
    }
	  // measured covers items assessed or in the filter; measured_learn adds the right sides of
	  // measured items outside the estimated state to the toclose set.
	  if (placement_min!=-1 || minMaxStates){
      BitState measured=unassessed_real.union(domain.getFilter(subDomainName));
      BitState closureSpec=domain.getBitState(result[1]);
      BitState measured_learn=domain.getBitState(toclose);
      for (int i=0;i<measured_learn.width();i++)
        if (measured.test(i) && !closureSpec.test(i))
          measured_learn=measured_learn.union(closure.rightSide(i));
      if (placement_min!=-1) result[2]+=";measured="+measured.toStringX() + ";measured_learn="+closureSpec.union(measured_learn).toStringX();
      if (minMaxStates) {
        result[3]=domain.getBitStateClose(closureSpec).toStringX();
        result[4]=domain.getBitStateClose(measured_learn.complement()).toStringX();
      }
    }
// RESTORE ASSESSED BITS
    if (!Pack.removeFix("feature0084") && changed_filter) 
      resetFilter(domain, subDomainName, filter);
    
    return result;
  }

  /**
   * Builds the assessed set as the assessed items plus mask_assessed, which must be non-null,
   * limited to assessable items. Items inside restrict spread to their left side, the others to
   * their right side, and the result is cut to the subdomain.
   */
  protected synchronized BitState sub_mask_assessed_hybrid(Domain domain, String subDomainName, BitState assessed, BitState restrict, String mask_assessed) {
    BitState result=domain.getBitState(assessed);
    if (mask_assessed.length()!=0)
      result=result.union(domain.getBitState(mask_assessed));
    RelationMatrix closure=domain.getClosure();

    BitState result_close=result.inter(domain.getSkipAssessCplt());
    BitState result_up=new BitState(domain.getName(),result_close);
    for (int i=0;i<result_close.width();i++)
      if (result_close.test(i)) {
        if (restrict.test(i)) 
          result_up=result_up.union(closure.leftSide(i));
        else
          result_up=result_up.union(closure.rightSide(i));
      }

    return domain.extract(result_up.inter(domain.getSkipAssessCplt()),subDomainName);
  }


  /**
   * Re-registers the subdomain so that its items are exactly the set bits of new_filter, in bit
   * order; the cached bit data and width are replaced first so later BitStates use the new width.
   */
  protected synchronized void resetFilter(Domain domain, String subDomainName, BitState new_filter) {
// Clean Bitstate class
    BitState.cleanDataTable(subDomainName);
    BitState.widthTable.put(subDomainName, new Integer(new_filter.card()));
    String[] table=(String[]) Domain.table.get(domain.getName());
    String[] rootsdomains=new String[new_filter.card()];
    String prefix=subDomainName + "_";
    int c=0;
    for (int i=0; i<new_filter.width(); i++)
      if (new_filter.test(i))
        rootsdomains[c++]=prefix + table[i].substring(table[i].indexOf("_")+1);
    domain.subdomains.put(subDomainName, rootsdomains);

    domain.getFilter(subDomainName);
    domain.filters.put(subDomainName, new_filter);            
    // Copies the domain's version so the subdomain's BitStates are treated as current.
    BitState.versionTable.put(subDomainName, BitState.versionTable.get(domain.getName()));
  }
/* Decide on filter */
  protected synchronized int createFilter(Domain domain, String subDomainName, BitState known_real, BitState known_assess, BitState take_structure0, BitState remove_structure,
 int placement_min, int placement_max_min, int placement_percent1, int placement_min1, int placement_max_min1, int placement_percent2, int placement_min2, int placement_max_min2, int placement_current, int percent_max_prereq, int answer_standard_length, int max_size_structure_first, int limit_ratio_sub0) {
    // Decides the item filter of a subdomain. It returns 1 after removing the filter when nothing
    // is left, otherwise -1 outside placement mode or the remaining question budget in placement
    // mode.
    BitState known=domain.getBitState(known_real).inter(domain.getSkipAssessCplt());

// filter => decide whether or not to address item
    BitState tmp=new BitState(domain.getName(),known);
    ClosureMatrix closure=domain.getClosure();
    // Items in known_assess spread to their left side, the other known items to their right side;
    // tmp ends as everything already decided.
    for (int i=0;i<known.width();i++)
      if (known.test(i)) {
        if (known_assess.test(i))
          tmp=tmp.union(closure.leftSide(i));
        else
          tmp=tmp.union(closure.rightSide(i));
      }
// Must exclude already assessed knowledge
    BitState tmp_assessed=tmp.complement().minus(domain.getSkipLearn());
    if (placement_current< -1) tmp_assessed=tmp.complement().minus(domain.getSkipAssess());

    // Candidates are the assessable items not yet decided.
    BitState tmp2=tmp.inter(domain.getSkipAssessCplt()).complement().inter(domain.getSkipAssessCplt());
    // True when no assessable item is known yet, i.e. the structure is being built for the first
    // time.
    boolean initialize_internal_structure=(known_real.inter(domain.getSkipAssessCplt()).card() == 0); 
    boolean no_items_left=(tmp2.card() == 0);
    int current_ratio = -1;
    if (placement_min!= -1) {
      int placement=placement_min;
      int placement_max=placement_max_min;
      // Thresholds use integer division: with 40 learnable items and placement_percent1 50, more
      // than 20 known items switches to placement_min1 and placement_max_min1.
      if (placement_percent1!=-1 && known_assess.inter(domain.getSkipLearnCplt()).card() > domain.getSkipLearnCplt().card()*placement_percent1/100) {
        placement=placement_min1;
        placement_max=placement_max_min1;
      }
      if (placement_percent2!=-1 && known_assess.inter(domain.getSkipLearnCplt()).card() > domain.getSkipLearnCplt().card()*placement_percent2/100) {
        placement=placement_min2;
        placement_max=placement_max_min2;
      }

      // The subdomain number is the name's suffix after the domain name, e.g. "alg3" under "alg"
      // gives 3; a non-numeric suffix makes parseInt throw.
      int ctask1=Integer.parseInt(subDomainName.substring(domain.getName().length()));
      if (!initialize_internal_structure && (ctask1>placement
                                     ||
                                     answer_standard_length>=placement_max
                                        )) no_items_left=true;
      // Remaining budget, e.g. placement_max 20, 6 answers, placement 10 and subdomain 3 give
      // min(20, 6+10-3-1) = 12.
      current_ratio = placement_max;
      if (!initialize_internal_structure)
        current_ratio = Math.min(placement_max,answer_standard_length+placement-ctask1-1);
    }
    
    if (no_items_left) {
      // Without a filter entry, select treats the subdomain as absent and stops advancing.
      domain.filters.remove(subDomainName);
      return 1;
    }

    BitState use_filter = null;
    int max_size_structure = this.max_size_structure;
    if (max_size_structure_first >2)
      max_size_structure = max_size_structure_first;
    if (placement_min== -1) {
      // Halving search on the kept fraction num/den: starting at 1/1, a count at the cap moves to
      // 1/2, then 1/4; a count under the cap records the filter and moves up, e.g. 1/2 to 3/4. A
      // full set under the cap gives 3/2 and ends the search at once.
      int count_structure=max_size_structure, step_take_it_num=1, step_take_it_den=1, cpt_done=0;
      BitState entire_filter=domain.getBitState(tmp2);
      if (initialize_internal_structure) {
        if (take_structure0.card()!=0)
          tmp2=domain.getBitState(take_structure0);
        tmp2=tmp2.minus(remove_structure);
      }
      boolean use_take_structure0=false;
      // Runs for max_cpt_done attempts, and beyond that only while the last count hit the cap and
      // no filter has fitted yet.
      while (cpt_done<max_cpt_done || (count_structure==max_size_structure && use_filter==null)) {
        if (step_take_it_num> step_take_it_den) {
          break;
        }
        resetFilter(domain, subDomainName, tmp2);
        count_structure=closure.countStructure(domain, subDomainName,max_size_structure);
        cpt_done++;
        println2("AssessAlgoContinuous: trying filter="+tmp2.toStringX()+" for subDomainName="+subDomainName+
                                 " max_size_structure_now="+max_size_structure+
                                 " count_structure="+count_structure+
                                 " step_take_it_num="+step_take_it_num+
                                 " step_take_it_den="+step_take_it_den+
                                 " cpt_done="+cpt_done+" card filter="+tmp2.card()); 
        if (max_size_structure==count_structure) {
          step_take_it_num=2*step_take_it_num-1;
          step_take_it_den=2*step_take_it_den;
        } else {
          use_filter=domain.getBitState(tmp2);
          step_take_it_num=2*step_take_it_num+1;
          step_take_it_den=2*step_take_it_den;
        }
        if (initialize_internal_structure) {
          // On the first attempt with take_structure0, a set that already exceeds the cap becomes
          // the pool to thin. Otherwise that set is kept whole, the search restarts at 1/1, and
          // its items are never thinned.
          if (cpt_done==1 && take_structure0.card()!=0) {
            if (max_size_structure==count_structure) {
              entire_filter=domain.getBitState(take_structure0);
            } else {
              use_take_structure0=true;
              use_filter=null;
              step_take_it_num=1;
              step_take_it_den=1;
            }
          }
          tmp2=domain.getBitState(entire_filter).minus(remove_structure);
          // Walks item_ordered in blocks of den items, sorts each block by item_linearity and
          // clears every entry from position num onward. Padding entries have index -1, and only
          // entries with a positive index are cleared.
          int m=Math.min(step_take_it_den,tmp2.width());
          Compar_item_lin [] compar_item_lin=new Compar_item_lin [m];
          for (int i=0;i<m;i++)
            compar_item_lin[i]=new Compar_item_lin(-1,domain.width()+2);
          int item_pos=0;
          while (item_pos<tmp2.width()) {
            int compar_item_pos=0;
            while (compar_item_pos<step_take_it_den && item_pos<tmp2.width()) {
              int item=item_ordered[item_pos];
              item_pos++;
              if (tmp2.test(item) && (!use_take_structure0 || !take_structure0.test(item))) 
                compar_item_lin[compar_item_pos++]=new Compar_item_lin(item, item_linearity[item]);
            }
            Array.quickSort(compar_item_lin);
            for (int i=step_take_it_num;i<m;i++)
              if (compar_item_lin[i].index>0)
                tmp2.clear(compar_item_lin[i].index);
          }
          continue;
        }
        // General case: sort all candidates by item_linearity and keep the first num/den of them,
        // e.g. 12 items at 3/4 keep 9 and clear 3.
        tmp2=domain.getBitState(entire_filter);
        int max_structure_first = tmp2.card();
        Compar_item_lin[] compar_item_lin_0=new Compar_item_lin[max_structure_first];
        int k=0;
        for (int i=0;i<tmp2.width();i++)
          if (tmp2.test(i))
            compar_item_lin_0[k++]=new Compar_item_lin(i, item_linearity[i]);
        Array.quickSort(compar_item_lin_0);
        int max_structure_first_max=max_structure_first * step_take_it_num / step_take_it_den;
        for (int i=max_structure_first_max;i<max_structure_first;i++)
          tmp2.clear(compar_item_lin_0[i].index);
        println2("AssessAlgoContinuous: clear "+(max_structure_first-max_structure_first_max)+" items");
      }
    } else {
      if (!initialize_internal_structure) {
        // Placement mode after the first subdomain: the filter holds one item with the best score,
        // drawn at random among ties.
        use_filter=domain.newBitState();
    // Try to optimize distance
        double distance = -1;
        int cor_final=0;
        int[] avmin = new int[tmp2.card()];
        // Scale from |placement_current| and the unknown fraction, e.g. 4 with 10 of 40 items
        // known gives 4*sqrt(0.75)=3.46; with 0, the score becomes min(left, right).
        double orig_filter = Math.abs(placement_current)*Math.sqrt(1-(double) known_assess.inter(domain.getSkipLearnCplt()).card()/domain.getSkipLearnCplt().card());
        for (int i=0;i<tmp2.width();i++){
          if (tmp2.test(i)) {
            double inc=(orig_filter!=0 ? 
                        Math.min( closure.leftSide(i).inter(tmp_assessed).card(),(double) closure.leftSide(i).inter(tmp_assessed).card()*closure.rightSide(i).inter(tmp_assessed).card()/orig_filter) :
                        Math.min( closure.leftSide(i).inter(tmp_assessed).card(),closure.rightSide(i).inter(tmp_assessed).card()));
          
            // distance starts at -1, so the first candidate is always kept; a strictly better
            // score restarts the tie list.
            if (inc>=distance) {
              if (inc>distance) {
                cor_final=0; distance=inc;
              }
              avmin[cor_final++]=i;
            }
          }
        }
        
        use_filter.set(avmin[random(cor_final)]);
      } else {
        // First placement subdomain: greedy clustering with radius count_structure, quartered when
        // above 4, e.g. 18 candidates give radius 4.
        BitState use_filter0=tmp2.minus(remove_structure);
        int count_structure=use_filter0.card();
        if (initialize_internal_structure) {
          if (count_structure>4) count_structure/=4;
        }
        int cpt=0;
        BitState avail0=domain.getBitState(use_filter0);
        // Each round lowers the radius, giving more clusters and so a larger filter. It stops at
        // the first filter whose count hits the cap, keeping the previous fitting one, or when the
        // radius reaches 0.
        while (cpt!=max_size_structure && count_structure>0) {
          BitState avail=domain.getBitState(use_filter0);
          BitState itemSet=domain.newBitState();
          int itemSetCard=1;
          while (avail.card()!=0) {
            int i=-1;
            // Picks the k-th set bit of avail, with k drawn in 0..card-1.
            int k=random(avail.card());
            while (k>=0) {
              i++;
              if (avail.test(i)) k--;
            } /* take the k-th available item */
            int i_final=i;
            int count=1;
            avail.clear(i);
            // Absorbs every available item within the radius into this cluster; the representative
            // is the member whose left side covers the most candidates.
            for (int j=0;j<avail.width();j++) {
              if (avail.test(j) && distance_items(i,j,closure,avail0)<= count_structure) {
                avail.clear(j);
                count++;
                if (closure.leftSide(j).inter(avail0).card() > closure.leftSide(i_final).inter(avail0).card())
                  i_final=j;
              }
            }
            itemSetCard=Math.max(count,itemSetCard);
            // Keeps a representative only if its cluster is larger than the largest cluster so far
            // divided by limit_ratio_sub0, e.g. ratio 2 and largest 6 require more than 3.
            if (Pack.removeFix("feature0085") || limit_ratio_sub0<=0 || count > itemSetCard/limit_ratio_sub0)
                itemSet.set(i_final);
          }
          BitState new_filter1=itemSet;
          if (!Pack.removeFix("feature0119"))
            new_filter1=itemSet.union(take_structure0).minus(domain.getSkipAssess());
          count_structure--;
          resetFilter(domain, subDomainName, new_filter1);
          cpt=closure.countStructure(domain, subDomainName, max_size_structure);
          if (cpt==max_size_structure) continue;
          use_filter=domain.getBitState(new_filter1);
        }
      }
    }
    // Installs the chosen filter; the trial filters set during the search are overwritten.
    resetFilter(domain, subDomainName, use_filter);
    
    return current_ratio;
  }
  
 public synchronized String [] select(int answer, String knowledge_domain, String points_of_interest, String state, String mask_assessed, String restrict, String [] txaAnswer, int[] intans) {
    delta("BEGIN: select");
    String answer_name;
    switch (answer) {
      case -3: answer_name="'init'"; break;
      case -2: answer_name="'correct'"; break;
      case -1: answer_name="'dontknow'"; break;
      default: answer_name="'incorrect'"; break;
    }
    Runtime run=Runtime.getRuntime();
    // Asks the JVM to run pending finalizers before the work starts.
    run.runFinalization();
    // Domains are cached per name, so the structure is built once and later calls only switch the
    // module.
    Domain domain=(Domain) domainTable.get(knowledge_domain);

    if (domain==null) {
      domain=new Domain(knowledge_domain, myMagic, panelApplet, points_of_interest);
      domainTable.put(knowledge_domain, domain);
    } else
      domain.setModule(points_of_interest);
    domain.setAssessMask(state);
    ClosureMatrix closure=domain.getClosure();
    long time=System.currentTimeMillis();
    reduce_incorrect=0;
    proba_answer_top_items=null;

    // Hybrid mode, selected by the request string's prefix.
    if (restrict.startsWith("hybrid=true")) {
      String restrict_to = null;
      // The first call starts at subdomain "<domain>0"; later calls continue in the subdomain of
      // the last answer.
      if (txaAnswer.length==0)
        restrict_to=knowledge_domain+0;
      else
        {
          String txtans = txaAnswer[txaAnswer.length-1];
          restrict_to = txtans.substring(0,txtans.indexOf('_'));
        }
      String stokens=restrict;
      // Page parameters load first, so values in the request string override them.
      loadConstants(knowledge_domain,  restrict_to, points_of_interest);
      String popdyn=restrict;
      loadConstantsDynamic(popdyn,restrict_to);
        
// read the assessment parameters
      StringTokenizer st=new StringTokenizer(stokens, ";=");
      BitState known=domain.newBitState();
      BitState take_structure0 = domain.newBitState();
      BitState remove_structure = domain.newBitState();
      BitState skip_offline=null;
      int max_skip_offline=0;
      boolean new_structure = false;
      int placement_min=-1;
      int placement_max_min=-1;
      int placement_percent1=-1;
      int placement_min1=-1;
      int placement_max_min1=-1;
      int placement_percent2=-1;
      int placement_min2=-1;
      int placement_max_min2=-1;
      int placement_current=-1;
      int percent_max_prereq = -1;
      no_repeat=def_no_repeat;
      limit_ratio_sub0=def_limit_ratio_sub0;
      int max_size_structure_first = -1;
      while (st.hasMoreTokens()) {
        String var=st.nextToken();
        String val=st.nextToken();
        // "mask" replaces restrict, which is the known-state string used from here on.
        if (var.equals("mask"))
          restrict=val;
        else if (var.equals("filter")) {
          // An explicit filter is installed directly and createFilter is skipped for this
          // subdomain.
          resetFilter(domain, restrict_to, domain.getBitState(val));
          new_structure = true;
        }
        else if (var.equals("assessed"))
          known=domain.getBitState(val);
        else if (var.equals("take_structure0"))
          take_structure0=domain.getBitState(val).inter(domain.getSkipAssessCplt());
        else if (var.equals("remove_structure0"))
          remove_structure=domain.getBitState(val);
        else if (var.equals("reduce_incorrect"))
          reduce_incorrect=new Double(val).doubleValue();
        else if (var.equals("proba_answer_top_items"))
          proba_answer_top_items=val;
        else if (var.equals("max_size_structure"))
          max_size_structure_first=Integer.parseInt(val);
        else if (var.equals("percent_max_prereq"))
          percent_max_prereq=Integer.parseInt(val);
        else if (var.equals("no_repeat"))
          no_repeat=val;
        else if (!Pack.removeFix("feature0146") && var.equals("seed"))
          rand.setSeed(Long.parseLong(val));
        else if (var.equals("limit_ratio_sub0"))
          limit_ratio_sub0=Integer.parseInt(val);
        else if (var.equals("dontask_mask"))
          skip_offline=domain.getBitState(val);
        else if (var.equals("dontask_for"))
          max_skip_offline=Integer.parseInt(val);
        else if (var.equals("placement_like")) {
          // Format is current,min,max optionally followed by one or two percent,min,max triples,
          // with any of ",?:_" as separators, e.g. "4,10,20".
          StringTokenizer st2=new StringTokenizer(val,",?:_");
          placement_current=Integer.parseInt(st2.nextToken());
          placement_min=Integer.parseInt(st2.nextToken());
          placement_max_min=Integer.parseInt(st2.nextToken());
          if (st2.hasMoreTokens()) {
            placement_percent1=Integer.parseInt(st2.nextToken());
            placement_min1=Integer.parseInt(st2.nextToken());
            placement_max_min1=Integer.parseInt(st2.nextToken());
          }
          if (st2.hasMoreTokens()) {
            placement_percent2=Integer.parseInt(st2.nextToken());
            placement_min2=Integer.parseInt(st2.nextToken());
            placement_max_min2=Integer.parseInt(st2.nextToken());
          }
        }
      }

// Recompute item_ordered if needed
      if (item_ordered_for==null || !item_ordered_for.equals(knowledge_domain + domain.getSkipAssessCplt().toStringX())) {
        item_ordered_for=knowledge_domain + domain.getSkipAssessCplt().toStringX();
        item_ordered=closure.prepareStructureIndex(domain,knowledge_domain,true);
        item_linearity=new int[domain.width()];
        BitState skip=domain.getSkipAssessCplt();
        for (int i=0;i<domain.width();i++) {
          // E.g. 30 assessable items, of which 5 are in the left side and 8 in the right side,
          // give 30-5-8+1 = 18.
          item_linearity[i]=skip.card()-closure.leftSide(i).inter(skip).card()-closure.rightSide(i).inter(skip).card()+1;
        }
      }

      // With an explicit filter, the budget defaults to placement_max_min.
      int current_ratio=placement_max_min;
      if (!new_structure)
        current_ratio=createFilter(domain, restrict_to, known, domain.newBitState(), take_structure0, remove_structure, 
                                   placement_min, placement_max_min, placement_percent1, placement_min1, placement_max_min1,
                                   placement_percent2, placement_min2, placement_max_min2,
                                   placement_current, percent_max_prereq, txaAnswer.length, max_size_structure_first, limit_ratio_sub0);

// Compute question density
  		String result1[] = null;		
      // The known state limited to this subdomain's assessable items.
      BitState current_items_given=domain.getBitStateClose(restrict);
      BitState current_items=domain.extract(current_items_given,restrict_to).inter(domain.extract(domain.getSkipAssessCplt(),restrict_to));
      BitState current_items_bridge=sub_mask_assessed_hybrid(domain, restrict_to, known, current_items_given, mask_assessed);
      init_distrib_hybrid(domain, restrict_to, current_items, current_items_bridge, txaAnswer, intans, answer);

// get next task      
      String[] result20 = select_next_item_hybrid(domain, restrict_to, restrict, current_items, current_items_bridge, txaAnswer.length, known, placement_min, placement_max_min, no_repeat, txaAnswer, intans, answer, mask_assessed, skip_offline, max_skip_offline);

// whether next subdomain is chosen
      boolean add=true;
      result1=result20;
      // While a subdomain stops, its filter items join known and the next numbered subdomain is
      // tried, e.g. "alg3" becomes "alg4"; the estimated state seeds it, and a missing filter ends
      // the loop.
      while (result1[0].equals("stop") && add) {
        known=known.union(domain.getFilter(restrict_to));
      
        restrict_to=knowledge_domain + (Integer.parseInt(restrict_to.substring(knowledge_domain.length()))+1);
        current_ratio=createFilter(domain, restrict_to, known, domain.getBitStateClose(result1[1]), take_structure0, remove_structure, 
                                   placement_min, placement_max_min, placement_percent1, placement_min1, placement_max_min1,
                                   placement_percent2, placement_min2, placement_max_min2,
                                   placement_current, percent_max_prereq, txaAnswer.length, max_size_structure_first, limit_ratio_sub0);
        if (domain.getFilter(restrict_to)!=null) {
// Compute question density
          loadConstants(knowledge_domain,  restrict_to, points_of_interest);
          loadConstantsDynamic(popdyn,restrict_to);
	  		 		
          BitState current_items1=domain.extract(domain.getBitStateClose(result1[1]),restrict_to);
          BitState current_items_bridge1=sub_mask_assessed_hybrid(domain, restrict_to, known, domain.getBitStateClose(result1[1]), mask_assessed);
          init_distrib_hybrid(domain, restrict_to, current_items1, current_items_bridge1, txaAnswer, intans, answer);

// get next task
          String saved_points_of_interest=result1[1];
          result20 = select_next_item_hybrid(domain, restrict_to, result1[1], current_items1, current_items_bridge1, txaAnswer.length, known, placement_min, placement_max_min, no_repeat, txaAnswer, intans, answer, mask_assessed, skip_offline, max_skip_offline);
          result1=result20;
          // Keeps the estimated state of the previous subdomain as the reported state, not the one
          // from the follow-on selection.
          result1[1]=saved_points_of_interest;
          
        } else add=false;
      }

		// The average question count goes into the last slot, 5 with min/max states and 3 without.
		result1[minMaxStates ? 5 : 3] = String.valueOf(closure.countAverageQuestion(txaAnswer, intans, answer, domain.getBitState(mask_assessed), proba_answer_top_items, current_ratio));

      long delta=System.currentTimeMillis()-time;
      total_time+=delta;
      // The average is whole milliseconds per answer point, truncated by the integer division.
      println2("Assessalgocontinuous: end hybrid "+" time="+delta+" nb_pts="+(1+txaAnswer.length)+" avg="+(1+txaAnswer.length==0 ? 0 : total_time*100/(1+txaAnswer.length)/100));
      return result1;
    }

  	String[] result = null;		
      
		// load parameters for corresponding subdomain
		String subDomainName = null;
		// The first call picks the lexicographically smallest subdomain name, or the domain name
		// itself when there are no subdomains.
		if (txaAnswer.length == 0) {
			Enumeration eprobe=domain.getSubDomains();
			subDomainName = null;
			while (eprobe.hasMoreElements()) {
				String subDomainName0 = (String) eprobe.nextElement();
				if ((subDomainName == null) || (subDomainName.compareTo(subDomainName0) > 0)) {
					subDomainName = subDomainName0;
				}
			}
			if (subDomainName == null) {
			  subDomainName = knowledge_domain;
			}
		} else {
			String lastAnswer = txaAnswer[txaAnswer.length-1];
			subDomainName = lastAnswer.substring(0, lastAnswer.indexOf('_'));
		}
		
    // Restores this subdomain's p, p_tmp, pk_length and assessed list, and loads constants first.
    load_params(knowledge_domain, subDomainName, points_of_interest);
  
    //*****************************************************************
    //* ADD SUBDOMAINS ASSESSED                                       *
    //* The subdomains assessed are the subdomains for whose items    *
    //* an answer is given.                                           *
    //*****************************************************************
    for (int i=this.pk_length; i<txaAnswer.length; i++) {
      String l_subDomainName = txaAnswer[i].substring(0, txaAnswer[i].indexOf('_'));
      if (!subDomainsAssessed.contains(l_subDomainName)) {
        subDomainsAssessed.addElement(l_subDomainName);
      }
    }
    
    Vector items = domain.getItems(subDomainName);
    KnowledgeStructure structure = domain.getStructure(subDomainName);
    
    // Rebuilds the distribution on the first call or when no answers exist, and drops saved
    // parameters of all subdomains except the last.
    if (p == null || txaAnswer.length==0) {
      init_distrib(structure, restrict, domain, subDomainName, knowledge_domain, mask_assessed);

      //**********************************************************************
      //* The assessParam of the previous subdomain assessed must be erased! *
      //**********************************************************************
      for (int i=0; i<subDomainsAssessed.size()-1; i++) {
        assessParamTable.remove((String) subDomainsAssessed.elementAt(i));
      }
    }
    
    //****************************************************************************
    //* Recover and update
    //****************************************************************************
    recover_and_update_distrib(structure, txaAnswer, this.pk_length, items, answer, intans, domain, subDomainName);
    
    //****************************************************************************
    //* Select next item
    //****************************************************************************
    result = select_next_item(structure, restrict, domain, closure, items, subDomainName, txaAnswer.length);

    save_params(subDomainName);

    Vector vat = null;
    
    // While stopped, select_subdomains appends a not-yet-assessed subdomain, or null, which ends
    // the loop; the new subdomain is seeded from the estimated state.
    while (result[0].equals("stop") && ((vat = select_subdomains(domain, result[1])).lastElement()) != null) {
      String l_subDomainName = (String) vat.lastElement();
      load_params(knowledge_domain, l_subDomainName, points_of_interest);
      
      subDomainsAssessed = vat;
      Vector items1 = domain.getItems(l_subDomainName);
      KnowledgeStructure structure1 = domain.getStructure(l_subDomainName);
      
      //****************************************************************************
      //* Initialize the distribution
      //****************************************************************************
      init_distrib(structure1, result[1], domain, l_subDomainName, knowledge_domain, mask_assessed);
      
      //****************************************************************************
      //* Recover and update
      //****************************************************************************
      recover_and_update_distrib(structure1, txaAnswer, 0, items1, -3, intans, domain, l_subDomainName);

      //****************************************************************************
      //* Select next items
      //****************************************************************************
      String saved_points_of_interest_state=result[1];
      // Protects p_item_simu from being overwritten by the follow-on subdomain.
      update_p_item_simu=false;
      result = select_next_item(structure1, result[1], domain, closure, items1, l_subDomainName, txaAnswer.length);
      update_p_item_simu=true;
      result[1]=saved_points_of_interest_state;
    }
      
    // Unlike the hybrid mode, no question budget is known here, so -1 is passed.
    result[minMaxStates ? 5 : 3] = String.valueOf(closure.countAverageQuestion(txaAnswer, intans, answer, domain.getBitState(mask_assessed), proba_answer_top_items, -1));

      long delta=System.currentTimeMillis()-time;
      total_time+=delta;
      println2("Assessalgocontinuous: end normal "+" time="+delta+" nb_pts="+(1+txaAnswer.length)+" avg="+(1+txaAnswer.length==0 ? 0 : total_time*100/(1+txaAnswer.length)/100));
      return result;
  }
  
  /**
   * Initialize p-distribution
   */
  public void init_distrib(KnowledgeStructure structure, String state, Domain domain, 
                           String l_subDomainName, String domainName, String restrict) {
    // Arrays are allocated once and reused, so they keep the size of the first structure seen.
    if (p == null) {
      p = new double[structure.length()];
    }
    if (p_tmp == null) {
      p_tmp = new double[structure.length()];
    }
    
    ClosureMatrix closure=domain.getClosure();
	// Unless the "verticalMask" parameter is "false", states that interIsEmptyMatrix flags against
	// the closure rows of skipped items are marked -1 and leave the real state count.
	if (Pack.getParameter(myPage, myMagic, myName, "verticalMask")==null ||
	!Pack.getParameter(myPage, myMagic, myName, "verticalMask").equals("false")) {
   // vertical mask
   	  BitState sub_skipAssess=domain.extract(domain.getSkipAssess(), l_subDomainName);
		if (sub_skipAssess.card()!=0) {
			long time=System.currentTimeMillis();
			int ncheck=sub_skipAssess.width();
			int sub_ncheck=sub_skipAssess.card();
			int nstruct=structure.length();
			int index=0;
			int [] closure_index=new int[sub_ncheck];
			BitState [] big_closure=new BitState[sub_ncheck];
			for (int i=0;i<ncheck;i++)
				if (sub_skipAssess.test(i)) {
					closure_index[index]=i;
					big_closure[index]=domain.extract(closure.row(domain.getIndexDomain(l_subDomainName,i)),l_subDomainName);
					big_closure[index++].clear(i);
				}
			int count_removed=0;
			for (int i=0;i<nstruct;i++) {
				if (big_closure[0].interIsEmptyMatrix(structure.b, i, big_closure, closure_index)) {
					count_removed++;
					p[i]=-1;
					p_tmp[i]=-1;
				}
			}
			if (count_removed !=0) {
				structure.set_length_real(nstruct - count_removed);
			}
		}
	}

// make new distribution
  delta("BEGIN: create distrib");

	//apowing
	double eqdistrb=1./(structure.length_real());
	int nskip=domain.extract(domain.getSkipAssessCplt(),l_subDomainName).card();
	double [] apow=(new double[nskip+1]);
	double [] apow_bridge=(new double[nskip+1]);
	for (int i=0;i<=nskip;i++) {
			apow[nskip-i]=eqdistrb*Math.pow(mult_initialize,i);
			apow_bridge[nskip-i]=Math.pow(mult_assessed_initialize,i);
	}

  // sub_check_first = items on the inner and outer fringes of the known state, checked first
	BitState nothing=new BitState(domainName);
	// Several fringe layers around the known state are collected so select_next_item examines them
	// first.
	BitState known=domain.getBitStateClose(state);
	BitState inner_fringe=closure.innerFringe(known);
	BitState outer_fringe=closure.outerFringe(known);
	BitState outer_fringe_q=nothing.union(inner_fringe).union(outer_fringe);
	BitState wide_outer_fringe=closure.innerFringe(known.minus(inner_fringe));
	BitState wide_outer_fringe_inner_fringe=closure.outerFringe(known.union(outer_fringe));
	sub_check_first=domain.extract( 
          outer_fringe_q.union(wide_outer_fringe).union(wide_outer_fringe_inner_fringe)
          .union(closure.innerFringe(known.minus(inner_fringe).minus(wide_outer_fringe)))
          .union(closure.outerFringe(known.union(outer_fringe).union(wide_outer_fringe_inner_fringe))),l_subDomainName);

// deduce probably known items
		BitState sub_restrict_probable_assessed=new BitState(domainName);
		// Filters of earlier subdomains plus this method's restrict argument (the mask string from
		// select) count as assessed, then spread through the closure as in
		// sub_mask_assessed_hybrid.
		for (int subdomain_index=0;subdomain_index<subDomainsAssessed.size()-1;subdomain_index++)
			sub_restrict_probable_assessed=sub_restrict_probable_assessed.union(domain.getFilter((String) subDomainsAssessed.elementAt(subdomain_index)));
		if (restrict.length()!=0)
			sub_restrict_probable_assessed=sub_restrict_probable_assessed.union(domain.getBitState(restrict));
		BitState tmp_assessed=sub_restrict_probable_assessed.inter(domain.getSkipAssessCplt());
		BitState adjacent_assess_item=new BitState(domainName,tmp_assessed);
		for (int i=0;i<tmp_assessed.width();i++)
			if (tmp_assessed.test(i)) {
				if (known.test(i))
					adjacent_assess_item=adjacent_assess_item.union(closure.leftSide(i));
				else
					adjacent_assess_item=adjacent_assess_item.union(closure.rightSide(i));
        }
		adjacent_assess_item=domain.extract(adjacent_assess_item.inter(domain.getSkipAssessCplt()),l_subDomainName);
		BitState tmp_sub_restrict=domain.extract(known,l_subDomainName);
		BitState	tmp_sub_skip=domain.extract(domain.getSkipAssessCplt(),l_subDomainName);
	
		// Each state's weight is the product of the factor for its distance to the known state on
		// assessable items and the bridge factor for its distance on adjacent assessed items;
		// removed states get 0.
		for (int i=0;i<structure.length();i++) {
			int distance= structure.symDiffCard(i,tmp_sub_restrict,tmp_sub_skip);
			double inc=apow[distance];
			int distance_assessed=structure.symDiffCard(i,tmp_sub_restrict,adjacent_assess_item);
				double inc_assessed=apow_bridge[distance_assessed];
				inc*=inc_assessed;
			if (p[i]!=-1) p[i]=(p_tmp[i]=inc);
			else p[i]=(p_tmp[i]=0.);
		}
		// Zero here makes the next update reapply every answer to the fresh distribution.
		pk_length=0;
    delta("END: create distrib");
  }
  
  /**
   * Compute probabilities (posteriori distribution) from previous distribution (apriori distribution)
   */
  public void recover_and_update_distrib(KnowledgeStructure structure, String [] txaAnswer, 
                                         int ic, Vector items, int answer, int[]  intans, Domain domain, String l_subDomainName) {
    delta("BEGIN: recover and update");
    
    // Nothing to do when the start index lies beyond the answers.
    if (txaAnswer.length - ic < 0) return;
    int [] flatten=new int[txaAnswer.length - ic]; int [] valplace=new int[txaAnswer.length - ic]; 
    boolean [] correct=new boolean[txaAnswer.length - ic]; boolean [] bridge_incorrect=new boolean[txaAnswer.length - ic] ;
    int x=ic;
    this.pk_length=ic;
    BitState skipped=domain.extract(domain.getSkipAssess(), l_subDomainName);
	  double [] mult_correct1=new double[txaAnswer.length - ic];
	  double [] mult_incorrect1=new double[txaAnswer.length - ic];
    
    //************************************************
    //* Analyze items                                *
    //************************************************
    for (int i=ic; i< txaAnswer.length; i++) {
      int current_item = i-ic;
      // Only exact item names of this subdomain match, unlike the suffix mapping in
      // init_distrib_hybrid.
      int itemIndex = items.indexOf(txaAnswer[i]);

      //************************************************
      //* Item not skipped                             *
      //************************************************
      if (itemIndex >= 0 && !skipped.test(itemIndex)) {
        flatten[current_item]=BitState.getBase(itemIndex);
        valplace[current_item]=BitState.getOffset(itemIndex);
        int bridge=domain.getBias(domain.getIndexDomain(l_subDomainName,itemIndex)); 
        mult_correct1[current_item]=mult_correct;
        mult_incorrect1[current_item]=mult_careless_incorrect;
        if (domain.getMultCorrect(domain.getIndexDomain(l_subDomainName,itemIndex))!=-1)
          mult_correct1[current_item]=domain.getMultCorrect(domain.getIndexDomain(l_subDomainName,itemIndex));
        if (domain.getMultIncorrect(domain.getIndexDomain(l_subDomainName,itemIndex))!=-1)
          mult_incorrect1[current_item]=domain.getMultIncorrect(domain.getIndexDomain(l_subDomainName,itemIndex));
        correct[current_item]=(bridge & 1)==1;
        bridge_incorrect[current_item]=(bridge & 2)==2;
      } else {
        flatten[current_item]=-1;
        // Updating starts after the last answer that is foreign or skipped.
        x=i+1;
      }

      //--------------------------------------------------------------------
      // flatten[] contains the word base of the item bit
      // valplace[] contains the offset of the bit set 
      //--------------------------------------------------------------------

      if (intans[i]!=0 && intans[i]!=-10) this.pk_length++;
    }

    //------------------------------------------------------------------
    // Update probabilities
    //------------------------------------------------------------------
    double tot=0, tot_tmp=0;
 
	  for (int i=0;i<structure.length();i++) {
	    double p1=p[i];
	    for (int current_answer=x;current_answer< txaAnswer.length;current_answer++) {
        int current_item = current_answer-ic;
        if (flatten[current_item]<0) continue;		
        int algoAnswer=intans[current_answer];
        if (algoAnswer==0)
          algoAnswer=answer;
        if (algoAnswer==-10) {
          algoAnswer=answer;
          if (algoAnswer==-1) algoAnswer=1;
        }
        // States containing the item gain on a correct answer; states lacking it gain on "don't
        // know" or incorrect, so contradicting states lose weight relative to the others.
        if (structure.test(i,flatten[current_item],valplace[current_item])) {
          if (algoAnswer==-2)
            p1*=mult_correct1[current_item];
        } else if (algoAnswer==-1) {
          p1*=mult_dontknow;
        } else if (algoAnswer>=1) {
          p1*=mult_incorrect1[current_item];
        }
        // Snapshots p after the last counted answer, e.g. codes -2, -1, 0 give pk_length 2, so p
        // includes the first two answers and p_tmp all three.
        if (current_answer==this.pk_length-1) {
          p[i]=p1;
        }
      }
      p_tmp[i]=p1;
      tot_tmp+=p_tmp[i];
      tot+=p[i];
    }
    
// renormalization
    for (int i=0;i<structure.length();i++) {
      p_tmp[i]/=tot_tmp;
      p[i]/=tot;
    }
    delta("END: recover and update");
  }

  /** 
   * Compute probabilities (posteriori distribution) from apriori distribution
   */
  private String[] select_next_item(KnowledgeStructure structure, String restrict, Domain domain, ClosureMatrix closure, Vector items, String l_subDomainName, int ime) {
    delta("BEGIN: select next item");

		double[] p_item= new double[structure.width()];
// do not accept one already tested
		BitState skipAssess=domain.extract(domain.getSkipAssess(),l_subDomainName);
		BitState check=new BitState(l_subDomainName);
		BitState items_left=new BitState(l_subDomainName);
		
      BitState known_class=new BitState(domain.getName());
      BitState removed_class=new BitState(domain.getName()).complement();
      int num_nonskip=0;
// structures below this probability are ignored
		double threshold=1./structure.length_real()/Math.max(mult_correct,mult_dontknow);  
      // Pass 0 handles fringe items first, so their deductions can mark later items as decided
      // before they are evaluated.
      for (int pass=0;pass<2;pass++) {
        for (int i=0;i<structure.width();i++) if (((pass==0) ? sub_check_first.test(i) : !sub_check_first.test(i)) && !skipAssess.test(i)) {
          {
            double twop=0.;
            int add1=0;
            int flatten=BitState.getBase(i), valplace=BitState.getOffset(i);
            for (int k=0;k<structure.length();k++) {
              double p_k=p_tmp[k];
              if (p_k<threshold) continue;
              add1++;
              if (structure.test(k,flatten,valplace))
                twop+=p_k;
            }
            // An item's probability is the weight of the states containing it plus a quarter of
            // the threshold for each ignored state.
            p_item[i]+=twop+threshold*(structure.length_real()-add1)/4;
            if (Double.isNaN(p_item[i]))
              System.out.println("AssessAlgoContinuous: ####### p_item is not a number #########");
            num_nonskip+=add1;
            check.set(i);
// deduce skip structures
            if (p_item[i]<.5) {
              skipAssess=skipAssess.union(domain.extract(closure.rightSide(domain.getIndexDomain(l_subDomainName,i)),l_subDomainName));
              if (p_item[i]>=stop_threshold) 
                items_left.set(i);
              if (minMaxStates && p_item[i]<min_max_threshold)
                removed_class.clear(domain.getIndexDomain(l_subDomainName,i));
            } else if (p_item[i]>.5) {
              skipAssess=skipAssess.union(domain.extract(closure.leftSide(domain.getIndexDomain(l_subDomainName,i)) ,l_subDomainName));
              if (p_item[i]<=1-stop_threshold) 
                items_left.set(i);
              if (minMaxStates && p_item[i]>1-min_max_threshold)
                known_class.set(domain.getIndexDomain(l_subDomainName,i));
            }
            // In simulation, deductions are undone after each item so every item gets evaluated.
            if (isSimu) {
              skipAssess=domain.extract(domain.getSkipAssess(),l_subDomainName); items_left=new BitState(l_subDomainName);
            }
          }
        }
      }
	
// select remaining items
      sub_check_first=items_left;
      if (isSimu && update_p_item_simu) p_item_simu=p_item;
      double p_item_max_test=0.5;
		  // Finds the smallest distance to 0.5 among evaluated items.
		  for (int i=0;i<structure.width();i++) if (check.test(i)) {
        double dist=Math.abs(0.5-p_item[i]);
        if (dist<=p_item_max_test) 
          p_item_max_test=dist;
		  }

      int p_max_item_num=0;
      int [] p_max_item=new int[structure.width()];
		  for (int i=0;i<structure.width();i++) if (check.test(i)) {
        double p_item_max_test1=p_item_max_test+p_item_threshold;				
        double dist=Math.abs(0.5-p_item[i]);
        if (dist<=p_item_max_test1) {
          p_max_item[p_max_item_num]=i;
          p_max_item_num++;						
		    }
      }
      String item;
      BitState best_state;
  		// With no evaluated item the result is a stop whose state is the restrict closure.
  		if (p_max_item_num!=0) {
        item=(String) items.elementAt(p_max_item[random(p_max_item_num)]);
// find which structure has highest p
        int entier=-1; double max_p=0.;
        // The best state is the highest p_tmp weight; with the <= test, the last state among equal
        // maxima wins.
        for (int k=0;k<structure.length();k++) {
          if (max_p <= p_tmp[k]) {
            max_p=p_tmp[k];
            entier=k;
          }
        }
        best_state=structure.getState(entier);
        // Stops when the closest item lies further than 0.5-stop_threshold from 0.5.
        if (0.5-p_item_max_test< stop_threshold)
          item="stop";
      } else {
        item="stop";
        best_state=domain.getBitStateClose(restrict);
      }

      delta("END: select");
      String []result=new String[minMaxStates ? 6 : 4];
      result[0]=item;
      result[1]=domain.merge(domain.getBitStateClose(restrict),l_subDomainName,best_state,"assess").toStringX();
      result[2]=restrict;
      delta("END: result="+result[0]+"\n  -> "+result[1]+"\n  -> "+restrict);
      // Min state: closure of items above 1-min_max_threshold; max state: closure above of every
      // item not below min_max_threshold.
      if (minMaxStates){
        result[3]=domain.getBitStateClose(known_class).toStringX();
        result[4]=domain.getBitStateCloseAbove(removed_class,"learn").toStringX();
      }
      return result;
  }
  
  /**
   * Timing trace: logs the time since the previous call, counted across all instances.
   */
  private void delta(String s) {
      long millis=System.currentTimeMillis();
      delta_count++;
      if (prev_millis == -1) {
        errPrintln("\n------\nDELTA: start ("+s+")");
        prev_millis = millis;
      } else {
        long diff=millis-prev_millis;
        errPrintln("\n------\nDELTA: continue ("+s+") ("+delta_count+"): "+diff+"  ("+(diff/1000)+" secs)");
        prev_millis = millis;
      }
    }
  
  
  /**
   * Returns the assessed subdomains followed by the best new subdomain, or null when none scores
   * below 1.
   */
  Vector select_subdomains(Domain domain, String new_restrict) {
    
	int choice;
	// 1: filling proportion
	// 2: similar structures
    choice = 2;

  	Enumeration e=domain.getSubDomains();
    
    Vector vout=new Vector();    
    double optimum=1;
    String optimum_subdomain=null;
    while (e.hasMoreElements()) {
      String l_subDomainName = (String) e.nextElement();
      // Subdomains already assessed are passed through and never chosen again.
      if (subDomainsAssessed.contains(l_subDomainName)) {
        vout.addElement(l_subDomainName);
        continue;
      }
      BitState restrict_subdomain=domain.extract(domain.getBitState(new_restrict),l_subDomainName);
      double local_optimum=0;
      if (choice==1) {
        double prob=(double) restrict_subdomain.card()/restrict_subdomain.width();
        local_optimum=Math.abs(prob-0.5);
      } else if (choice==2) {
		BitState restrict_close=domain.getBitStateClose(new_restrict);
		RelationMatrix closure=domain.getClosure();
	    String name=domain.getName();

// deduce probably known items
		BitState tmp_assessed=new BitState(name);
		for (int i=0;i<subDomainsAssessed.size();i++)
			tmp_assessed=tmp_assessed.union(domain.getFilter((String) subDomainsAssessed.elementAt(i)));
		tmp_assessed=tmp_assessed.inter(domain.getSkipAssessCplt());
		BitState adjacent_assess_item=new BitState(name,tmp_assessed);
		for (int i=0;i<tmp_assessed.width();i++)
			if (tmp_assessed.test(i)) {
				if (restrict_close.test(i))
					adjacent_assess_item=adjacent_assess_item.union(closure.leftSide(i));
				else
					adjacent_assess_item=adjacent_assess_item.union(closure.rightSide(i));
        }
		
		adjacent_assess_item=domain.extract(adjacent_assess_item.inter(domain.getSkipAssessCplt()),l_subDomainName);
	  			
  	    KnowledgeStructure structure = domain.getStructure(l_subDomainName);
		int add=0;
        // Score is the fraction of the subdomain's states that do not match the estimated state on
        // the adjacent assessed items; lower is better.
        for (int i=0;i<structure.length();i++) {
        	if (structure.equal(i,restrict_subdomain,adjacent_assess_item)) add++;
	}
        local_optimum=(double) (structure.length()-add)/structure.length();
      }
		if (local_optimum<optimum) {
			optimum=local_optimum;
			optimum_subdomain=l_subDomainName;
		}
    }
    
    vout.addElement(optimum_subdomain);
    return vout;
  }
  
  
          
  /** 
   * Load parameters for a given subdomain
   */
  void load_params(String knowledge_domain, String l_subDomainName, String points_of_interest) {  
    // Must run before save_params, which writes into the assessParam fetched here.
    loadConstants(knowledge_domain,  l_subDomainName, points_of_interest);
    assessParam=(AssessParam) assessParamTable.get(l_subDomainName);
    
    // A subdomain seen for the first time gets a fresh parameter holder, so its p starts out null.
    if (assessParam == null) {
      assessParam=new AssessParam();
      assessParamTable.put(l_subDomainName, assessParam);
    }
    p=assessParam.getP();
    p_tmp=assessParam.getPTmp();
    sub_check_first=assessParam.getSubCheckFirst();
    pk_length=assessParam.getPkLength();
    subDomainsAssessed=assessParam.getSubDomainsAssessed();
    if (subDomainsAssessed==null) {
      subDomainsAssessed=new Vector();
    }
  }
  
  /** 
   * Save parameters corresponding to current subdomain
   */
    void save_params(String l_subDomainName) {
    // Stores the working arrays back under the subdomain loaded last.
    assessParam.setP(p);
    assessParam.setPTmp(p_tmp);
    assessParam.setSubCheckFirst(sub_check_first);
    assessParam.setPkLength(pk_length);
    assessParam.setSubDomainsAssessed(subDomainsAssessed);
  }
  
        /**
         * Reads "name=value" pairs; plain names apply to all subdomains, and names with the
         * "_<restrict>" suffix apply only to that subdomain, later pairs overriding earlier ones.
         */
        protected void loadConstantsDynamic(String state, String restrict) {
              	StringTokenizer st=new StringTokenizer(state, ";=");
                while (st.hasMoreTokens()) {
                  String var=st.nextToken();
                  String val=st.nextToken();
                  // The try covers only parsing and assignment; a bad number prints an error and
                  // skips that pair.
                  try {
                  if (var.equals("max_cpt_done")) 
                    max_cpt_done=Integer.parseInt(val);
                  else  if (var.equals("p_item_threshold")) 
                    p_item_threshold=Double.valueOf(val).doubleValue();
                  else  if (var.equals("p_item_threshold_first")) 
                    p_item_threshold_first=Double.valueOf(val).doubleValue();
                  else  if (var.equals("p_item_threshold_steps")) 
                    p_item_threshold_steps=Integer.parseInt(val);
                  else  if (var.equals("mult_initialize")) 
                    mult_initialize=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_assessed_initialize")) 
                    mult_assessed_initialize=Double.valueOf(val).doubleValue();
                  else if (var.equals("stop_threshold")) 
                    stop_threshold=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_correct"))	
	                  mult_correct=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_luckyguess_correct"))	
	                  mult_luckyguess_correct=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_incorrect"))	
                    mult_incorrect=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("mult_careless_incorrect"))	
                    mult_careless_incorrect=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("mult_dontknow"))	
                    mult_dontknow=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("min_max_threshold"))	
                    min_max_threshold=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("minMaxStates"))	
                    minMaxStates = val.equals("true");
                  else  if (var.equals("p_item_threshold_"+restrict)) 
                    p_item_threshold=Double.valueOf(val).doubleValue();
              else  if (var.equals("mult_assessed_initialize_"+restrict)) 
                    mult_assessed_initialize=Double.valueOf(val).doubleValue();
                  else if (var.equals("stop_threshold_"+restrict)) 
                    stop_threshold=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_correct_"+restrict))	
	                  mult_correct=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_luckyguess_correct_"+restrict))	
	                  mult_luckyguess_correct=Double.valueOf(val).doubleValue();
                  else  if (var.equals("mult_incorrect_"+restrict))	
	                  mult_incorrect=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("mult_careless_incorrect_"+restrict))	
	                  mult_careless_incorrect=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("mult_dontknow_"+restrict))	
	                  mult_dontknow=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("min_max_threshold_"+restrict))	
                      min_max_threshold=Double.valueOf(val).doubleValue(); 
                  else  if (var.equals("minMaxStates_"+restrict))	
                      minMaxStates = val.equals("true");
                } catch (Exception e) {System.err.println("AssessAlgoContinuous: error reading parameters: "+e);}
              }
        }


// the most specific parameter wins: subdomain+module, subdomain, domain+module, domain, plain name
    protected double getParamDefault(String domain_suffix, String domain_module_suffix, String subdomain_suffix, String subdomain_module_suffix,
                                              String name, double def) {
		// Each lookup's result is the default for the more specific one, ending with def.
		return Pack.getParameter(myPage, myMagic, myName,
      name+subdomain_module_suffix, Pack.getParameter(
    	myPage, myMagic, myName, name+subdomain_suffix,
    	Pack.getParameter(
    		myPage, myMagic, myName, name+domain_module_suffix,
    		Pack.getParameter(
    	myPage, myMagic, myName, name+domain_suffix,
    	Pack.getParameter(
    		myPage, myMagic, myName, name, def)))));
    }
    /**
     * Key of the last full constant load; a repeated key skips reloading, so request overrides
     * from loadConstantsDynamic stay in effect.
     */
    String constants_subdomainNameModule;
    void loadConstants(String domainName, String restrict_to, String points_of_interest) {
      // Despite the names, subdomainName carries the domain suffix and subdomainNameQuoted the
      // subdomain suffix, e.g. "alg", "alg2", "m1" give "_alg", "_alg2", "_alg2_m1", "_alg_m1".
      String subdomainName=(domainName==null||domainName.length()==0? "" : "_"+domainName);
      String subdomainNameQuoted=(restrict_to==null||restrict_to.length()==0? "" : "_"+restrict_to);      
      String subdomainNameModule=subdomainNameQuoted;
      String subdomainNameModuleQuoted=subdomainName;
      if (points_of_interest!=null && points_of_interest.length()!=0) {
          subdomainNameModule+="_"+points_of_interest;
          subdomainNameModuleQuoted+="_"+points_of_interest;
      }
      // mult_initialize is reloaded on every call, before the cache check.
      mult_initialize=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_initialize", def_mult_initialize);
      if (!(
            constants_subdomainNameModule==null ||
            !constants_subdomainNameModule.equals(subdomainNameModule)
            )
          ) return;
      constants_subdomainNameModule=subdomainNameModule;      
      p_item_threshold_first=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "p_item_threshold_first", def_p_item_threshold_first);
      p_item_threshold_steps=(int) getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "p_item_threshold_steps", def_p_item_threshold_steps);

      max_cpt_done=(int) getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "max_cpt_done", def_max_cpt_done);
      max_size_structure=(int) getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "max_size_structure", def_max_size_structure);
      p_item_threshold=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "p_item_threshold", def_p_item_threshold);
      mult_assessed_initialize=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_assessed_initialize", def_mult_assessed_initialize);
      stop_threshold=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "stop_threshold", def_stop_threshold);
      mult_correct=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_correct", def_mult_correct);
      mult_luckyguess_correct=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_luckyguess_correct", def_mult_luckyguess_correct);
      mult_incorrect=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_incorrect", def_mult_incorrect);
      mult_careless_incorrect=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_careless_incorrect", def_mult_careless_incorrect);
      mult_dontknow=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "mult_dontknow", def_mult_dontknow);            
      min_max_threshold=getParamDefault(subdomainName, subdomainNameModuleQuoted, subdomainNameQuoted, subdomainNameModule, "min_max_threshold", def_min_max_threshold);            
	  // Read only under the domain-plus-module key.
	  minMaxStates = (Pack.getParameter(myPage, myMagic, myName, "minMaxStates"+subdomainNameModuleQuoted)!=null &&
	  Pack.getParameter(myPage, myMagic, myName, "minMaxStates"+subdomainNameModuleQuoted).equals("true"));
    }

   /**
    * Reseeds the generator for reproducible tie-breaks.
    */
   public void setRandomSeed(long seed) {
              rand.setSeed(seed);
    }    

    /**
     * Discards its argument, so the trace lines built in createFilter and select produce no
     * output.
     */
    public void println2(String s) {
    }
}
