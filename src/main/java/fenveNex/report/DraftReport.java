/*
 * Turns a learner's knowledge states and four goal programs, all sent in one message payload, into
 * pie-chart slice descriptions and a ready-to-learn list, and answers requests that arrive through
 * rcptMessage. An "initialize" message parses the payload in initialize. That builds one Domain
 * and one Topic per domain name and stores goals, masks and states in shared fields. The ask
 * messages then call under, current, above, learn, all or readyList and send the result back to
 * the sender. pieParam and readyList cache their results, and allFalse clears those caches, so
 * each answer is computed once per initialization.
 */
package fenveNex.report;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.Array;
import fenveNex.general.BitState;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Domain;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DraftReport extends PanelApplet implements Messages{

    /**
     * One Domain per domain name in the payload; every per-domain array below uses this same
     * index.
     */
    protected Domain[] domain;
    /**
     * Unrestricted topic partition for each domain; pieParam and readyList build restricted Topic
     * copies from it, and readyList reads its slices by the same topic index.
     */
    protected Topic[] topic;
    
    /**
     * Learner states indexed [domain][state]; pieParam averages over all states of a domain, while
     * readyList uses only state 0.
     */
    protected BitState[][] stateVector;
    /**
     * Optional assessment data, filled only when the payload has more than 11 elements; readyList
     * compares the assessed items with the items the assessment state holds.
     */
    protected BitState[][] assessStateVector;
    protected BitState[][] assessedVector;
    /**
     * One Vector per program at index UNDER..LEARN: element 0 is the goal name and element d+1 is
     * the goal BitState of domain d, as read by nameGoal and bitfieldGoal.
     */
    protected Vector  standard;   
    
    /**
     * Holds the complement of the removed items per domain, so intersecting with it keeps only
     * items that were not removed.
     */
    protected BitState[] removedItems;
    /**
     * Per-domain set of lecture items; an empty mask sends readyList down its no-lecture branch.
     */
    protected BitState[] lectureMask;
    
    /**
     * Cache flags and cached results for pieParam, indexed by program; allFalse resets the flags.
     */
    protected boolean[] computeDone = new boolean[4];        
    protected boolean computeReadyList;
    protected boolean computeTeacherList;
    protected Vector[] param = new Vector[4];
    protected Vector paramReadyList;
    protected Vector paramTeacherList;
    
    /**
     * Set false at the start of initialize and true only at its end, so a payload that throws part
     * way leaves every request answering as uninitialized.
     */
    protected boolean allParamReceived = false;    
    
    /**
     * Panel that sent "initialize"; it is handed to each Domain and queried for the order_slices
     * and display_lecture parameters, so it must be set before initialize runs.
     */
    protected PanelApplet myObserver; 
    
    /**
     * Smallest slice share, in percent, below which pieParam enlarges a slice's zoom length.
     */
    protected double min_percent = 3.0;
    protected boolean noZoomSlice = false;
    
    // parameters to calculate ready list
    protected int max_unknown = -1;
    /**
     * A max_unknown of -1 turns off assessment-based slice hiding in sliceNotOpen and readyList;
     * both values come from payload elements 11 and 12.
     */
    protected int max_unknown_percent = -1;
    /**
     * Table-of-contents depth passed to every getItemsTocOrder call.
     */
    protected int depth_toc = 1;    
    
    /**
     * Program indices; they index standard, computeDone and param, and payload element index+3
     * holds each program's goals.
     */
    protected static int UNDER = 0;
    protected static int CURRENT = 1;
    protected static int ABOVE = 2;
    protected static int LEARN = 3;
    
    /**
     * Resets the caches so results are recomputed after a new init message.
     */
    public void init(){
        setBackground(Color.blue);
        allFalse();
        }
    
    /**
     * Registers this instance through Pack.setObject under key so other panels can reach it; only
     * the exact string "true" for noZoom turns zoom enlargement off.
     */
    public void initFromPie(String myPage, String myMagic, String name, String key, String noZoom, double min_percent){
        this.myPage = myPage; this.myMagic = myMagic; setName(name);        
        noZoomSlice = noZoom != null  && noZoom.equals("true");
        this.min_percent = min_percent;
        Pack.setObject(myPage, myMagic, myName, key, this);
        }        
        
    /**
     * Payload layout: 0 counter count (zero or less becomes 2), 1 domain names, 2 course domain
     * per name, 3..6 goal rows for UNDER..LEARN, 7 removed items, 8 Vector of learner-state rows,
     * 9 lecture items, 10 TOC depth, then optionally 11 max_unknown, 12 max_unknown_percent, 13
     * assessment states and 14 assessed items. Goal rows hold the goal name at 0 and one string
     * per domain after it, while state rows are indexed by domain from 0.
     */
    protected void initialize(Vector data){
    	allParamReceived = false; allFalse();
        String[] sl = (String[])data.elementAt(1);
        String[] coursesDomain = (String[])data.elementAt(2);
        int nbofdomains = sl.length;
        int nbOfCounters = (int)((Integer)data.elementAt(0));
        if (nbOfCounters <= 0) nbOfCounters = 2;
        
        domain = new Domain[nbofdomains];
        topic = new Topic[nbofdomains];
        for (int i=0;i<nbofdomains;i++) {
            domain[i] = new Domain(sl[i], nbOfCounters, myMagic, myObserver, coursesDomain[i]);
            topic[i] = new Topic(sl[i], domain[i].topic());
            }
        
        standard = new Vector(4);
        
        String[] under = (String[])data.elementAt(UNDER+3);
        String[] current = (String[])data.elementAt(CURRENT+3);
        
        // The goals are compared as strings before parsing; when under equals current, current()
        // would subtract a goal equal to itself, so under is replaced by "0" and a note is
        // printed.
        for (int i=0;i<nbofdomains;i++) {
            if (under[i+1].equals(current[i+1])) {
                under[i+1] = "0";
                System.out.println("DraftReport: under and current programs equals in domain "+ domain[i].getName() + ". Set under to 0.");
                }
            }
        
        
        // Builds standard in program order, so each vector index equals its program constant.
        for (int i=UNDER;i<=LEARN;i++) {
            String[] ste = (String[])data.elementAt(i+3);
            Vector obs = new Vector(nbofdomains+1);
            obs.addElement(ste[0]);
            for (int j=0;j<nbofdomains;j++){
                obs.addElement(domain[j].getBitStateClose(ste[j+1]));
                }
            standard.addElement(obs);
            }        
        
        String[] remove = (String[])data.elementAt(7);
        removedItems = new BitState[nbofdomains];
        for (int i=0;i<nbofdomains;i++) {            
            // A null entry yields new BitState(domain name); listed removals are parsed with
            // getBitState rather than getBitStateClose.
            BitState b = remove[i]==null?new BitState(domain[i].getName()):domain[i].getBitState(remove[i]);
            removedItems[i] = b.complement();  
            }
        
        Vector v = (Vector)data.elementAt(8);
        int dim = v.size();
        // Stored [domain][state] while the payload holds one row per state, so the nested loop
        // transposes it.
        stateVector = new BitState[nbofdomains][dim];
        for (int i=0;i<dim;i++) {
            String[] ste = (String[])v.elementAt(i);
            for (int j=0;j<nbofdomains;j++){
                stateVector[j][i] = domain[j].getBitStateClose(ste[j]);
                }   
            }
        
        String[] lecture = (String[])data.elementAt(9);
        lectureMask = new BitState[nbofdomains];
        for (int i=0;i<nbofdomains;i++) {
            lectureMask[i] = lecture[i]==null?new BitState(domain[i].getName()):domain[i].getBitStateClose(lecture[i]);
            }
        
        depth_toc = ((Integer)data.elementAt(10)).intValue();
        
        // The assessment block is optional; without it max_unknown stays -1 and the assessment
        // arrays keep whatever they held before, which is null on first use.
        if (data.size()>11) {
            max_unknown = ((Integer)data.elementAt(11)).intValue();
            max_unknown_percent = ((Integer)data.elementAt(12)).intValue();
            
            Vector w = (Vector)data.elementAt(13);
            int nb = w.size();
            assessStateVector = new BitState[nbofdomains][nb];
            for (int i=0;i<nb;i++) {
                String[] ste = (String[])w.elementAt(i);
                for (int j=0;j<nbofdomains;j++){
                    assessStateVector[j][i] = domain[j].getBitStateClose(ste[j]);
                    }   
                }
            
            Vector x = (Vector)data.elementAt(14);
            nb = x.size();
            assessedVector = new BitState[nbofdomains][nb];
            for (int i=0;i<nb;i++) {
                String[] ste = (String[])x.elementAt(i);
                for (int j=0;j<nbofdomains;j++){
                    assessedVector[j][i] = domain[j].getBitState(ste[j]);
                    }   
                }  
            }            
        
        allParamReceived = true;
        }
    
    
       
    /**
     * Builds slice strings for program, with the goal of lessProgram subtracted, or uses the full
     * goal when lessProgram is -1. The cache is keyed by program alone, which holds because each
     * wrapper always pairs a program with the same lessProgram. Returns null before initialization
     * and an empty, uncached Vector when domain 0 has no goal for program.
     */
    protected Vector pieParam(int program, int lessProgram){
        if (!allParamReceived) return null;
            
        if (bitfieldGoal(0, program)==null) return new Vector();
        if ( computeDone[program]) return param[program];
        
        BitState[] b = new BitState[domain.length];
        if ( lessProgram==-1) for (int i=0;i<domain.length;i++) b[i] = bitfieldGoal(i, program);
        else for (int i=0;i<domain.length;i++) b[i] = (bitfieldGoal(i, program)).minus(bitfieldGoal(i, lessProgram));
        
        // Restricts the goal to the domain's getSkipLearnCplt set before splitting it into topics.
        for (int i=0;i<domain.length;i++) b[i] = b[i].inter(domain[i].getSkipLearnCplt());
        
        Topic[] t = new Topic[domain.length];
        for (int i=0;i<domain.length;i++) {
            // initLength runs on each restricted Topic before proportion and topicLength are used
            // on it.
            t[i] = new Topic(domain[i].getName(), topic[i], b[i]); 
            t[i].initLength();
            }
        
        int[][] tLength = new int[domain.length][];
        int[][] tLecture = new int[domain.length][];
        
        Hashtable noTopic = new Hashtable();
        int total = 0;
        
        for (int j=0;j<domain.length;j++) {
            tLength[j] = new int[t[j].length()];             
            tLecture[j] = new int[t[j].length()];
            for (int p=0;p<t[j].length();p++) { tLength[j][p] = 0; tLecture[j][p] = 0;}
            
			// Sums, per topic, the proportion contributed by each learner state.
			for (int i=0;i<stateVector[j].length;i++) {
				int[] ip = t[j].proportion(stateVector[j][i]);
            
				for (int q=0;q<ip.length;q++){
					tLength[j][q] += ip[q];
					} 
                      
				// With a single state, the lecture share is that state joined with the lecture
				// mask; with several states, the lecture mask alone is counted once after the
				// loop.
				if (stateVector[j].length==1) {
					ip = t[j].proportion(stateVector[j][i].union(lectureMask[j]));          
					for (int q=0;q<ip.length;q++){
						tLecture[j][q] += ip[q];
					} 
				}
			}
			
			if (stateVector[j].length!=1) {
                int[] ip = t[j].proportion(lectureMask[j]);          
                for (int q=0;q<ip.length;q++) tLecture[j][q] += ip[q];                 
                }
            
			for (int p=0;p<t[j].length();p++) {
                // total counts every topic length, including topics that are later skipped because
                // their length is zero.
                total += t[j].topicLength(p);
                // Averages over states with rounding; for example proportions 4, 5 and 6 over
                // three states give 15/3 = 5. tLecture is divided the same way only when a Pack
                // switch for its key is set, otherwise it stays summed.
                tLength[j][p] = Math.round(tLength[j][p]/(float)stateVector[j].length);
                if (Pack.removeFix("fix0350")) tLecture[j][p] = Math.round(tLecture[j][p]/(float)stateVector[j].length);
                
                // Topics with the same name in several domains merge into one TopicLength whose
                // length, proportion, lecture and zoom length are summed.
                String top = t[j].topic(p);
                TopicLength x;
                if ( (x = (TopicLength)noTopic.get(top)) != null) {
                    x.prop += tLength[j][p];
                    x.length += t[j].topicLength(p);
                    x.lecture += tLecture[j][p];
                    x.zoomLength += t[j].topicLength(p);
                    }
                else noTopic.put(top, new TopicLength(top, t[j].topicLength(p), tLength[j][p], tLecture[j][p], t[j].topicLength(p)));                
                }
            }
       
        TopicLength[] topics = new TopicLength[noTopic.size()];
        Enumeration e = noTopic.elements();
        for (int i=0;i<noTopic.size();i++) topics[i] = (TopicLength)e.nextElement();
        // Array.quickSort orders the merged topics by TopicLength's own ordering.
        Array.quickSort(topics);

		// This local shadows the field param, which is why the cached result is stored through
		// this.param.
		String param;
        
        // A comma-separated order_slices parameter from the observer can replace the sorted order;
        // it is read only while a Pack switch for its key is off.
        if (!Pack.removeFix("fix0141") && (param = myObserver.getParameter("order_slices")) != null) {
			TopicLength[] newTopics = new TopicLength[noTopic.size()];
			Vector vTopics = new Vector(noTopic.size());
			for (int i=0;i<noTopic.size();i++) vTopics.addElement(topics[i].name);
			StringTokenizer st = new StringTokenizer( param, ",");
			int pos = 0;
			while (st.hasMoreTokens()) { 
				String s = st.nextToken();
				int ii;
				if ( (ii = vTopics.indexOf(s)) != -1) {
					newTopics[pos++] = topics[ii];
					// Nulling a matched name stops a repeated token from placing the same topic
					// twice; names with no match are skipped.
					vTopics.setElementAt(null, ii);
				} 				
			}
			
			// The custom order is used only when it placed every topic; for example, with topics
			// A, B and C, order_slices "C,A" places two, so the sorted order stays.
			if (pos == noTopic.size()) topics = newTopics;
		}
      
        // Element 0 is the goal name; each further element is "name length prop lecture
        // zoomLength" for a topic with nonzero length.
        Vector v = new Vector();
        v.addElement(nameGoal(program));
        for (int i=0;i<topics.length;i++) {
            if (topics[i].length!=0) {
                // A small slice gets a zoom length of min_percent of total, and total is adjusted
                // so later topics are measured against the enlarged pie. For example, total 1000,
                // min_percent 3 and length 20 give a share of 0.02 < 0.03, so zoomLength becomes
                // 30 and total becomes 1010.
                if (total != 0 && ! noZoomSlice && topics[i].length/(double)total < min_percent/100.0 ) {
                    topics[i].zoomLength = (int)(total*min_percent/100.0);
                    total = total - topics[i].length + topics[i].zoomLength;                                                                                                                                
                }
                v.addElement(new String(topics[i].name + " " + topics[i].length + " " + topics[i].prop + " " + topics[i].lecture + " " + topics[i].zoomLength));                
            }
        }
        
        computeDone[program] = true;
        this.param[program] = v;
                         
        return v;        
        }
    
    protected void println(String s){
        }
    
    /**
     * Both return null before initialization; program indexes standard, and domain d is read at
     * element d+1 because element 0 holds the name.
     */
    protected String nameGoal(int program){if (standard == null || standard.elementAt(program) ==null) return null;return (String)((Vector)standard.elementAt(program)).elementAt(0);}
    protected BitState bitfieldGoal(int domain, int program){if (standard == null || standard.elementAt(program) ==null) return null;return (BitState)((Vector)standard.elementAt(program)).elementAt(domain+1);}
    
    /**
     * Each program subtracts the one below it: under uses its full goal, current removes under,
     * and above and learn both remove current.
     */
    protected Vector under(){return pieParam(UNDER, -1);}
    public Vector current(){return pieParam(CURRENT, UNDER);}
    protected Vector above(){return pieParam(ABOVE, CURRENT);}
    protected Vector learn(){return pieParam(LEARN, CURRENT);}
    /**
     * Results come in program order UNDER, CURRENT, ABOVE, LEARN; before initialization each entry
     * is null.
     */
    protected Vector all(){
        Vector v = new Vector(4);
        v.addElement(under());
        v.addElement(current());
        v.addElement(above());
        v.addElement(learn());       
        return v;
        }
    
    /**
     * Returns true when a slice should be shown as the "_assess_slice_" marker instead of its
     * items. testable is the part of the slice not yet assessed, limited to lecture items when
     * lecture is given. The result is false when testable is empty, is smaller than the lower of
     * max_unknown and max_unknown_percent of the slice size, or lies in getSkipAssess. For
     * example, max_unknown 5, percent 20 and a 10-item slice give a limit of min(5, 2.0) = 2, so 3
     * testable items show the marker.
     */
    protected boolean sliceNotOpen(Domain domain, BitState slice, BitState notAssessed, BitState lecture){
    	if ( max_unknown != -1 && notAssessed != null) {
    		BitState testable;
            if (lecture == null) testable = slice.inter(notAssessed); else testable = (slice.inter(notAssessed)).inter(lecture);  
            if ( testable.card() == 0 || testable.card() < Math.min(max_unknown, (0.0+slice.card())*max_unknown_percent/100.0) || testable.in(domain.getSkipAssess()) ) return false;      
            return true;       
    	} else return false;
    }
        
    // readyList Vector of topic.  Topic[Vector[_assess_slice_] ]  :  all UNDER, CURRENT ,ABOVE, LEARN, CURRENT+UNDER
    // readyList Vector of topic.  Topic[Vector[rtd0030, 3, .....], Vector[rtd0030,1,rtd0030,5,...]  :   non lectures items
    //                                              Vector[rtd0200] Vector[rtd0220]]              :   lectures
    protected Vector readyList(){
        // Unlike pieParam, this returns an empty Vector rather than null before initialization.
        if (!allParamReceived) return new Vector();
        if (computeReadyList) return paramReadyList;
        
        paramReadyList = new Vector();
        
        for (int i=0;i<domain.length;i++) {    
            // Only the first learner state of each domain drives the ready list.
            BitState b = stateVector[i][0];
            BitState next = domain[i].getClosure().outerFringeLearn(b); 
            BitState t = next.inter(removedItems[i]);
            // The removal mask is applied only if something survives it; otherwise the full fringe
            // is kept.
            if (t.card() != 0) next = t;
            
            // A domain with an empty fringe adds nothing to the list.
            if (next.card()==0) continue;
        
            BitState notOpenTopic = null;
            BitState notAssessed = null;
            // notOpenTopic gathers the items the assessment state holds, plus the closure's
            // rightSide of each item that was assessed but is not held; its complement,
            // notAssessed, feeds sliceNotOpen.
            if ( max_unknown != -1 && assessStateVector != null && assessedVector != null) {
                Vector notCorrected = null;
                Vector notCorrectedLecture = null;

                BitState know = assessStateVector[i][0];
                
                BitState notknow = domain[i].newBitState();
                for (int j=0;j<notknow.width();j++) {
                    if (assessedVector[i][0].test(j) && ! assessStateVector[i][0].test(j)) notknow = notknow.union(domain[i].getClosure().rightSide(j));
                } 
                
                notOpenTopic = know.union(notknow);
                
                notAssessed = (notOpenTopic).complement();
            }
            
            Topic fringeTopics = new Topic(domain[i].getName(), topic[i], next); 
            // Topics with no fringe items are skipped, so list entries always come in pairs of a
            // topic name and a Vector[5][2].
            for (int j=0;j<fringeTopics.length();j++) {
                if (fringeTopics.topicState(j).card() != 0) { // normal                                
                	paramReadyList.addElement(fringeTopics.topic(j));
                	// Row k is 0 under goal, 1 current minus under, 2 above minus current, 3 learn
                	// minus current, 4 under plus current; column 0 holds the items shown and
                	// column 1 holds non-lecture items.
                	Vector[][] vObs = new Vector[5][2];
                    
                    BitState fringe = fringeTopics.topicState(j);
                    // The slice is read from the unrestricted topic[i] at index j, so it relies on
                    // fringeTopics keeping the topic order of topic[i].
                    BitState slice = this.topic[i].topicState(j).inter(domain[i].getSkipLearnCplt());

                    
                    
                    // With no lecture items, column 0 holds each row's fringe items and column 1
                    // stays empty, unless the slice is replaced by the marker.
                    if (lectureMask[i].card()==0) {
                        if (sliceNotOpen(domain[i], slice, notAssessed, null)) {
                            // Every row gets the marker in column 0 and an empty column 1.
                            for (int k=0;k<=4;k++) {
                                vObs[k][0] = new Vector();
                                vObs[k][1] = new Vector();
                                vObs[k][0].addElement("_assess_slice_");  
                                }
                            } 
                        else {
                            vObs[0][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)), depth_toc); 
                            vObs[0][1]= new Vector();

                            vObs[1][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))), depth_toc); 
                            vObs[1][1]= new Vector();
                            
                            vObs[2][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT)) ), depth_toc); 
                            vObs[2][1]= new Vector();
                            
                            vObs[3][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))), depth_toc); 
                            vObs[3][1]= new Vector();
                            
                            vObs[4][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER).union(bitfieldGoal(i, CURRENT))), depth_toc); 
                            vObs[4][1]= new Vector();
                            } 
                        } 
                    else if ( max_unknown != -1) {
                    	if (sliceNotOpen(domain[i], slice, notAssessed, lectureMask[i])) {
                    		for (int k=0;k<=4;k++) {
                                      vObs[k][0] = new Vector();
                                      vObs[k][1] = new Vector();
                                      vObs[k][0].addElement("_assess_slice_");  
                                      }
                               } else if (myObserver.getParameter("display_lecture") != null && myObserver.getParameter("display_lecture").equals("true")) {
                            BitState tmp;
                                  tmp = fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i].complement()).inter(notOpenTopic);
                            vObs[0][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i]).union(tmp), depth_toc); 
                            vObs[0][1]= domain[i].getItemsTocOrder(tmp, depth_toc);

                                  tmp = fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()).inter(notOpenTopic);
                            vObs[1][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i]).union(tmp), depth_toc); 
                            vObs[1][1]= domain[i].getItemsTocOrder(tmp, depth_toc);
                            
                                  tmp = fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()).inter(notOpenTopic);
                            vObs[2][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]).union(tmp), depth_toc); 
                            vObs[2][1]= domain[i].getItemsTocOrder(tmp, depth_toc);
                            
                                  tmp = fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()).inter(notOpenTopic);
                            vObs[3][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]).union(tmp), depth_toc); 
                            vObs[3][1]= domain[i].getItemsTocOrder(tmp, depth_toc);
                            
                                  tmp = fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()).inter(notOpenTopic);
                            vObs[4][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))).inter(lectureMask[i]).union(tmp), depth_toc); 
                            vObs[4][1]= domain[i].getItemsTocOrder(tmp, depth_toc);
                    } else {
                        // Otherwise column 0 shows only lecture items, and column 1 stays empty
                        // unless the Pack switch below is off.
                        vObs[0][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i]), depth_toc); 
                            vObs[0][1]= new Vector();
                            
                            vObs[1][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i]), depth_toc); 
                            vObs[1][1]= new Vector();
                            
                            vObs[2][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                            vObs[2][1]= new Vector();
                            
                            vObs[3][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                            vObs[3][1]= new Vector();
                            
                            vObs[4][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER).union(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                            vObs[4][1]= new Vector();       
                        
                         
                            if ( ! Pack.removeFix("fix0095") ) {
                            // Column 1 then holds the non-lecture fringe items within notOpenTopic
                            // for each row.
                            vObs[0][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i].complement()).inter(notOpenTopic), depth_toc); 
                                vObs[1][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()).inter(notOpenTopic), depth_toc);
                                vObs[2][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()).inter(notOpenTopic), depth_toc);
                                vObs[3][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()).inter(notOpenTopic), depth_toc);
                                vObs[4][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()).inter(notOpenTopic), depth_toc);
                            }
                            }
                        }
                    else if (myObserver.getParameter("display_lecture") != null && myObserver.getParameter("display_lecture").equals("true")) {
                        
                        // Without assessment and with display_lecture "true", column 0 has all of
                        // the row's fringe items and column 1 has their non-lecture part.
                        vObs[0][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)), depth_toc); 
                        vObs[0][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i].complement()), depth_toc);
                        
                        vObs[1][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))), depth_toc); 
                        vObs[1][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()), depth_toc);
                        
                        vObs[2][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))), depth_toc); 
                        vObs[2][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()), depth_toc);
                        
                        vObs[3][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))), depth_toc); 
                        vObs[3][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()), depth_toc);
                        
                        vObs[4][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))), depth_toc); 
                        vObs[4][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()), depth_toc);

                        
                        } 
                    else {
                        // Otherwise column 0 has only lecture items; column 1 gets the non-lecture
                        // items only while the Pack switch below is off.
                        vObs[0][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i]), depth_toc); 
                        vObs[0][1]= new Vector();
                        
                        vObs[1][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i]), depth_toc); 
                        vObs[1][1]= new Vector();
                        
                        vObs[2][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                        vObs[2][1]= new Vector();
                        
                        vObs[3][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                        vObs[3][1]= new Vector();
                        
                        vObs[4][0]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER).union(bitfieldGoal(i, CURRENT))).inter(lectureMask[i]), depth_toc); 
                        vObs[4][1]= new Vector();       
                        
                        
                        if ( ! Pack.removeFix("fix0095") ) {
                            vObs[0][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, UNDER)).inter(lectureMask[i].complement()), depth_toc);
                            vObs[1][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).minus(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()), depth_toc);
                            vObs[2][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, ABOVE).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()), depth_toc);
                            vObs[3][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, LEARN).minus(bitfieldGoal(i, CURRENT))).inter(lectureMask[i].complement()), depth_toc);
                            vObs[4][1]= domain[i].getItemsTocOrder(fringe.inter(bitfieldGoal(i, CURRENT).union(bitfieldGoal(i, UNDER))).inter(lectureMask[i].complement()), depth_toc);
                        }
                        }
                    paramReadyList.addElement(vObs);
                    }                        
                }
            }
        // Stays cached until allFalse runs again from init or initialize.
        computeReadyList = true;
        return paramReadyList;
        }

    public String getAppletInfo(){
        return "DraftReport by Jordan Pell";
        }
    
    /**
     * Clears the pieParam and ready-list flags; the old vectors stay in place but are rebuilt on
     * the next request.
     */
    protected void allFalse(){
        for (int i=UNDER;i<=LEARN;i++) computeDone[i] = false;    
        computeReadyList = false;
        computeTeacherList = false;
        }
    
    /**
     * Synchronized so that initialize and the cached computations run one message at a time on
     * this instance. "init" takes the page from the first element of data and the name from the
     * last. "initialize" looks up the sender as myObserver before parsing, because each Domain
     * needs it. Each ask message answers the sender with the matching answer message, and a
     * message that matches none does nothing.
     */
    public synchronized void rcptMessage(String tPage, String tMagic, String tApplet, String message, Object data, Vector details){
        if (message == null) return;
        
        if (message.equals("init")) {                                              
            
            myPage = (String)((Vector)data).firstElement();
            myMagic = tMagic;
            setName((String)((Vector)data).lastElement());            
            
            init();
            // start() runs here only when a Pack switch for its key is set.
            if (Pack.removeFix("fix0220")) start();
            }       
        
        if (message.equals("initialize")) {
            myObserver = (PanelApplet)(Pack.getObject(tPage, tMagic, tApplet));
            initialize((Vector)data);
            }   
                
        if (message.equals("askUnder")) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerUnder", under()); 
        if (message.equals("askCurrent")) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerCurrent", current());
        if (message.equals("askAbove")) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerAbove", above());
        if (message.equals("askLearn")) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerLearn", learn()); 
        if (message.equals("askAll")) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerAll", all());
        if (message.equals("askReadyList" )) Pack.sendMessage(myPage, myMagic, myName, tPage, tMagic, tApplet, "answerReadyList", readyList());    
        }
        
    /**
     * Always reports not busy.
     */
    public boolean isBusy(){
        return false;
    }
    }
