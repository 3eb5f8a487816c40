/*
 * Closes a prerequisite relation transitively and answers set questions on it: closure, inner and
 * outer fringes, optionally restricted to a mask. It also enumerates every state of a subdomain
 * that can be built by adding items whose prerequisites are already present, and simulates
 * question sessions. prepareStructureIndex must run before any enumeration, because it sets w,
 * array_size, maskAssess and the packed per-item tables that in() and the addElement methods read.
 * The enumerators share ksb and ksCpt as their work buffer: unfoldStructure keeps every state
 * there, while the count, sampled and weighted variants use it as a depth-first stack.
 * countAverageQuestion drives countAverageQuestionSimu and keeps median-smoothing state between
 * calls.
 */
package fenveNex.general;

import fenveNex.Pack;
import fenveNex.stat.Stat;
import fenveNex.tools.Domain;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClosureMatrix extends RelationMatrix 
{
	/**
	 * Sentinel meaning no question limit; countAverageQuestion substitutes it for any negative
	 * quit_on, and the simulation never decrements it.
	 */
	int ignore_stop_assess_after = -10000;
	/**
	 * ksb is the int-packed state buffer, array_size words per state; ksbMod only receives the
	 * states copied out by addElementMod.
	 */
	public int[] ksb, ksbMod;
	/**
	 * ksCpt and ksCptMod are offsets in ints, so dividing them by array_size gives a state count.
	 * For each item, outersArray holds a -1-terminated list of items that may be added after it,
	 * starting at outersIndex[item]. array_inner holds each item's complemented prerequisite mask,
	 * and base and offset give the item's word and bit.
	 */
	public int ksCptMod, modulo, ksCpt, outersIndex[],outersArray[],array_inner[][],base[],offset[],array_size;
	/**
	 * FULL has all 32 bits set; in() compares each OR-ed word against it.
	 */
	public int INT_SZ=32,FULL = -1;
	/**
	 * w is the number of items in the prepared subdomain; cptElts counts states in countStructure
	 * and assessStructure.
	 */
	public int cptElts, w;
	/**
	 * Subdomain items allowed to take part in enumeration, extracted from the domain's assess skip
	 * complement.
	 */
	public BitState maskAssess;

	/**
	 * Simulation state: cptIncorrectAnswer counts negative answers, errorMedian is the current
	 * allowed drop below previousMedian, and errorMedianSaved is its upper bound.
	 */
	public int cptIncorrectAnswer = 1, errorMedian = 3, errorMedianSaved;

	/**
	 * A negative simulated answer whose counter is a multiple of this value counts as careless and
	 * decides nothing.
	 */
	public int carelessParamModulo = 6;
	/**
	 * Static, so all instances share it; it is only set from the third accf_params token.
	 */
	public static double previousMedian = -1;

	public ClosureMatrix(Domain myDomain_) {
		super(myDomain_);
	}
	
	public ClosureMatrix(RelationMatrix rm_) {
		super(rm_);
	    // Make the relation reflexive first, so each row contains its own item.
	    for(int i=0; i<size; i++)
    		transposed_matrix[i].set(i);
	    // Transitively close the relation in place, on the transposed matrix
	    boolean active = false;
		// Repeat full passes until a pass makes no union: whenever row i holds j but not all of
		// row j, row j is merged into row i. Passes only add bits, so the loop stops once the rows
		// are transitive.
		while(active==false){
			active = true;
			for(int i=0; i<size; i++) {	   
			    BitState row_i = transposed_matrix[i];
			    for(int j=0; j<size; j++) {
					if(row_i.test(j) && !transposed_matrix[j].in(transposed_matrix[i]) ) {
					    transposed_matrix[i] = transposed_matrix[i].union(transposed_matrix[j]);
					    active = false;
					}
			    }
			}
		}

	    restoreRows();
	}
	
	public ClosureMatrix(Domain myDomain_, String rows) {
		super(myDomain_, rows);
	}

	public ClosureMatrix(Domain myDomain_, StringTokenizer st) {
		super(myDomain_, st);
	}
	
	public ClosureMatrix(Domain myDomain_, StringTokenizer st, boolean ignore) {
		super(myDomain_, st, ignore);
	}
	
	public ClosureMatrix(Domain myDomain_,String[] I) {
		super(myDomain_, I);		
	}
	
	/**
	 * Union of leftSide over every item of alpha; an empty alpha gives an empty set.
	 */
	public BitState close(BitState alpha) {
		BitState closed_alpha = myDomain.newBitState();
		for(int a=0; a<size; a++) {
			if(alpha.test(a))
   				closed_alpha = closed_alpha.union(leftSide(a));
		}		
		return closed_alpha;
	}
	
	public BitState close(int p) {
		return leftSide(p);
	}

	/**
	 * The result is always a subset of alpha; outerFringe below is the column-based counterpart
	 * for items outside alpha.
	 */
	public BitState innerFringe(BitState alpha) {
		BitState aInterior = myDomain.newBitState();	
		for(int a=0; a<size; a++) {
			BitState interior = myDomain.getBitState(row(a));
			interior.clear(a);
			// a is in alpha and none of the other elements of its row are
			if (alpha.test(a) && interior.in(alpha.complement()))
			    aInterior.set(a);
		}
		return aInterior;
	}
	
	public BitState outerFringe(BitState alpha) {
		BitState foo = myDomain.newBitState();
		for(int a=0; a<size; a++) {
			BitState exterior = myDomain.getBitState(column(a));
			exterior.clear(a);
			// a is outside alpha and all other elements of its column are in alpha
			if (!alpha.test(a) && exterior.in(alpha))
			    foo.set(a);
		}
		return foo;
	}
	
	/**
	 * Same test as innerFringe, but the row is first cut down to skip and only items in skip can
	 * be returned. The Learn, Assess and Mask variants differ only in the set they pass as skip.
	 */
	private BitState _innerFringe(BitState alpha,BitState skip) {	
		BitState aInterior = myDomain.newBitState();
		for(int a=0; a<size; a++) {
			BitState tmp = myDomain.newBitState();
			tmp.set(a);		    
			if (skip.test(a)&&alpha.test(a) && row(a).minus(tmp).inter(skip).in(alpha.complement()))
				aInterior.set(a);
		}
		
		return aInterior.inter(skip);

	}
	
	/**
	 * An item qualifies when it is in skip, outside alpha, and every other item of its column that
	 * is also in skip lies in alpha.
	 */
	private BitState _outerFringe(BitState alpha,BitState skip) {
		BitState foo = myDomain.newBitState();
		for(int a=0; a<size; a++) {
			BitState y = myDomain.newBitState();
			y.set(a);		    
			if (skip.test(a)&&!alpha.test(a) && column(a).minus(y).inter(skip).in(alpha))
				foo.set(a);
		}
		return foo.inter(skip);
	}
	
	public BitState outerFringeLearn(BitState alpha) {
		BitState skip = myDomain.getSkipLearnCplt();
		return _outerFringe(alpha,skip);
	}

	public BitState innerFringeLearn(BitState alpha) {
		BitState skip = myDomain.getSkipLearnCplt();
		return _innerFringe(alpha,skip);
	}

	public BitState outerFringeAssess(BitState alpha) {
		BitState skip = myDomain.getSkipAssessCplt();
		return _outerFringe(alpha,skip);
	}

	public BitState innerFringeAssess(BitState alpha) {
		BitState skip = myDomain.getSkipAssessCplt();
		return _innerFringe(alpha,skip);
	}

	public BitState outerFringeMask(BitState alpha, BitState mask) {
		return _outerFringe(alpha,mask);
	}
	
	public BitState innerFringeMask(BitState alpha, BitState mask) {
		return _innerFringe(alpha,mask);
	}
	
	/**
	 * Starts from getBitState(u), drops each item of u whose column meets alpha outside u, then
	 * keeps only what is also in alpha. Example: u={a}, alpha={a,b}, column(a) holds b, so a is
	 * dropped and the result is empty.
	 */
	public BitState closeAbove(BitState u, BitState alpha) {

		BitState rCU = myDomain.getBitState(u);
	
		for(int a=0; a<size; a++) {
			if(( u.test(a) ) && (! column(a).inter(alpha).in(u)) )
					rCU.clear(a);
		}
	
		return rCU.inter(alpha);
	}
	

	
	/**
	 * Builds a KnowledgeStructure whose b[1] holds every enumerated state, array_size ints each,
	 * and whose b[0] holds {state count, w, state count}. With modulo null, countStructure runs a
	 * full enumeration just to size the array. Otherwise modulo is parsed as that size and must
	 * cover the real count.
	 */
	public KnowledgeStructure unfoldStructure(Domain domaine_, String subdomain_, String modulo) {
		println("Unfold subDomain=" + subdomain_);
		KnowledgeStructure ks = new KnowledgeStructure();
		ks.b = new int[2][];
		ks.b[0] = new int[3];
		
		int cpt = 0;

		if(modulo == null)
			cpt = countStructure(domaine_, subdomain_, -1 /* max states */);
		else {
			cpt = Integer.parseInt(modulo);
			prepareStructure(domaine_, subdomain_);
		}		

		// ksb is aliased to the output array, so addElement writes states directly into the
		// result.
		ks.b[1] = new int[array_size * cpt];
		ksb = ks.b[1];

		long t0=System.currentTimeMillis();
		ksCpt=0;

		// Slot 0 is the empty state, the root that every other state grows from.
		for(int i=0; i<array_size; i++)
			ksb[ksCpt+i]=0;
		ksCpt += array_size;

		// Roots are the assessed items whose prerequisites all lie in the empty state, i.e. items
		// with none.
		for(int i=0; i<w; i++)
			if ( maskAssess.test(i) && in(i,0) ) 
				addElement(i, 0);

		// addElement never moves ksCpt back, so this is the number of stored states, the empty one
		// included.
		ks.b[0][0] = ksCpt / array_size;
		ks.b[0][1] = w;
		ks.b[0][2] = ks.b[0][0];
		ks.setDomain(subdomain_); 

		long t=System.currentTimeMillis()-t0;

		println("Done " + ks.b[0][0] + " elements in " + t + "ms");

		return ks;
	}

	/**
	 * Same enumeration as unfoldStructure, but ksb is a private depth-first stack with room for
	 * size+1 states. Only states whose item count is a multiple of modulo_ are copied into the
	 * result. Example: with modulo_ 2, the result holds the empty state plus states of 2, 4, …
	 * items.
	 */
	public KnowledgeStructure unfoldStructureMod(Domain domaine_, String subdomain_, String modulo, int modulo_) {
		println("Unfold subDomain=" + subdomain_);
		KnowledgeStructure ks = new KnowledgeStructure();
		ks.b = new int[2][];
		ks.b[0] = new int[3];
		
		int cpt = 0;

		if(modulo == null)
			cpt = countStructure(domaine_, subdomain_, -1 /* max states */);
		else {
			cpt = Integer.parseInt(modulo);
			prepareStructure(domaine_, subdomain_);
		}		

		ks.b[1] = new int[array_size * cpt];

		ksb = new int[array_size * (1 + this.size)];
		ksbMod = ks.b[1];
		this.modulo = modulo_;

		long t0=System.currentTimeMillis();
		ksCpt=0;
		ksCptMod=0;

		for(int i=0; i<array_size; i++)
			ksb[ksCpt+i]=0;
		ksCpt += array_size;

		for(int i=0; i<array_size; i++)
			ksbMod[ksCptMod+i]=0;
		ksCptMod += array_size;


		for(int i=0; i<w; i++)
	    	if ( maskAssess.test(i) && in(i,0) ) {
				addElementMod(i, 0, 1 /* depth */);
			}

		// Counts only the states sampled into ksbMod.
		ks.b[0][0] = ksCptMod / array_size;
		ks.b[0][1] = this.w;
		ks.b[0][2] = ks.b[0][0];
		ks.setDomain(subdomain_); 

		long t=System.currentTimeMillis()-t0;

		println("Done " + ks.b[0][0] + " elements in " + t + "ms");

		return ks;
	}
	
	int maxCpt;

	/**
	 * Counts states, the empty one included; the limit is checked before every expansion, so the
	 * count stops at maxCpt_ (-1 means no limit).
	 */
	public int countStructure(Domain myDomain, String subDomain, int maxCpt_) {

		prepareStructure(myDomain, subDomain);
		this.maxCpt = maxCpt_;

		// Used as a depth-first stack with one state slot per depth, size+1 slots in all.
		ksb = new int[array_size * (size + 1)];
		ksCpt=0;

		long t0=System.currentTimeMillis();
		cptElts = 0;

		for(int i=0; i<array_size; i++)
			ksb[ksCpt+i]=0;
		ksCpt += array_size;
		cptElts++;

		for(int i=0; i<w; i++)
	    	if ( (cptElts < maxCpt || maxCpt == -1) && maskAssess.test(i) && in(i,0) )
				addElementCount(i,0);

	return cptElts;
	}

	protected double p_item[], p_assess[], most_probable_state_proba;
	public int most_probable_state_bitstate[];
	protected double apow[], apow_bridge[];	
	protected int item_init[], item_init_bridge[];

	/**
	 * Weights every enumerated state, then returns, for each item, the summed weight of the states
	 * that contain it divided by the total weight. A state's weight is the product of p_assess
	 * over its items, times apow and apow_bridge read at line and bridge_row shifted by the sums
	 * of the items' item_init and item_init_bridge. The heaviest state is kept in
	 * most_probable_state_bitstate.
	 */
	public double[] assessStructure(
		Domain myDomain, String subDomain,
		double p_assess_[], 
   		double apow_[], 
		double apow_bridge_[], 
		int item_init_[], 
		int item_init_bridge_[], 
		int line, int bridge_row) {

		prepareStructure(myDomain, subDomain);

		apow = apow_;
		apow_bridge = apow_bridge_;
		item_init = item_init_;		
		item_init_bridge = item_init_bridge_;

		// Weight of the empty state, which also seeds the most probable state.
		double tot = 1 * apow[line] * apow_bridge[bridge_row];

		p_assess = p_assess_;
		p_item = new double[size];

		most_probable_state_proba = tot;
		most_probable_state_bitstate = new int[array_size];

		ksb = new int[array_size * (size + 1)];
		ksCpt=0;

		long t0=System.currentTimeMillis();
		cptElts = 0;

		for(int i=0; i<array_size; i++) {
			most_probable_state_bitstate[i] = 0;
			ksb[ksCpt+i]=0;
			}
		ksCpt += array_size;
		cptElts++;

		for(int i=0; i<w; i++)
	    	if ( maskAssess.test(i) && in(i,0) )
				tot += addElementAssess(i,0,1, line, bridge_row);

		// Normalise by the total weight of all states: for a single root a with no successors,
		// p_item[a] = w_a / (w_empty + w_a).
		for(int i=0; i<size; i++)
			p_item[i] /= tot;

		return p_item;

	}

	public void prepareStructure(Domain myDomain, String subDomain) {
		prepareStructureIndex(myDomain, subDomain, false);
	}

	protected String latestSubStructuresPrepared;
	
	/**
	 * Builds the per-item tables that the enumerators rely on and returns the sorted item order.
	 * It returns null, keeping every table as is, when the same subDomain and filter were prepared
	 * last and computeIndex is false.
	 */
	public int[] prepareStructureIndex(Domain myDomain, String subDomain, boolean computeIndex) {

		BitState activeMask = myDomain.getFilter(subDomain);	
	
		if(latestSubStructuresPrepared != null && 
			latestSubStructuresPrepared.equals(subDomain + activeMask.toStringX()) &&
			computeIndex == false
		)
			return null;

		// The cache key joins the subdomain name with the filter's text, so changing either one
		// triggers a rebuild.
		latestSubStructuresPrepared = subDomain + activeMask.toStringX();
			
		long t0=System.currentTimeMillis();
		BitState subDom = new BitState(subDomain);
		int nbItemsD = subDom.card();
		long t1=System.currentTimeMillis()-t0;

		int k;	
		w = myDomain.getNbItems(subDomain);
		int sorted[] = new int[w];		
		ClosureMatrix rm = this;
		// Words per state, rounded up: w=40 gives 2, and w=64 also gives 2.
		array_size = w / INT_SZ + (w % INT_SZ == 0 ? 0 : 1);
		outersIndex = new int[w];
		// Each item's list holds at most w-1 successors plus a -1 terminator, so w*(w+1) entries
		// always suffice.
		outersArray = new int[w * (w + 1)];
		array_inner = new int[w][array_size];
		base = new int[w];
		offset = new int[w];
	
		t0=System.currentTimeMillis();
		maskAssess = myDomain.extract(myDomain.getSkipAssessCplt(), subDomain);
	
		int idx = 0, currPosBase = 0, currPosOffset = 0, correctedMax = 0;
	
	
		// items bucketed by the number of their prerequisites
		Vector arrayOfVectors[] = new Vector[w+1];
		int cpt;
		
	
		// idx numbers only the filter's active items, so item indices in every table are positions
		// among those items.
		for(int p=0; p<activeMask.width(); p++)
		if(activeMask.test(p))
		// inner set 
		{
			// The item's leftSide within the subdomain and the assessed items, minus the item
			// itself, is taken as its prerequisite set.
			BitState yield = myDomain.extract(rm.leftSide(p), subDomain);
			yield = yield.inter(maskAssess);
			yield.clear(idx);
	
			cpt = yield.card();
			if(arrayOfVectors[cpt] == null)
				arrayOfVectors[cpt] = new Vector(10);
			arrayOfVectors[cpt].addElement(new Integer(idx));
	
			// Stored complemented so in() can test inclusion word by word: prerequisite bits are 0
			// and must be supplied by the state.
			for(k=0; k<array_size; k++)
				array_inner[idx][k] = ~yield.getIntArray(k);
	
			// Word and bit of the item; for example idx 33 gives base 1, offset 1.
			base[idx] = currPosBase;
			offset[idx] = currPosOffset;
	
			// next
			currPosOffset++;
			if(currPosOffset==INT_SZ) {
				currPosOffset=0;
				currPosBase++;
			}
	
			idx++;
		}
	
		// items sorted by increasing number of prerequisites
		int iVector = 0, iElt = 0, index = 0;
		// Reads the buckets in increasing order of prerequisite count, skipping null or exhausted
		// buckets; ties keep the filter's order.
		while(index<=w && iVector<w) {
			sorted[index++] = ((Integer) arrayOfVectors[iVector].elementAt(iElt++)).intValue();
			while(iVector<=w && (arrayOfVectors[iVector]==null || iElt>=arrayOfVectors[iVector].size())) {
				iElt=0;
				iVector++;
			}
		}
	
		long t2=System.currentTimeMillis()-t0;
		int idxOutersArray = 0;
		ksb = new int[array_size];
	
		// At sorted position i, ksb has accumulated the bits of sorted[0..i]. So in(x,0) lists a
		// later item x only if all of its prerequisites are among those first i+1 items.
		// Successors are always later in sorted order.
		for(int i=0; i<w; i++) {
			int item = sorted[i];
			ksb[base[item]] |=  (1 << offset[item]);
			outersIndex[item] = idxOutersArray;
			for(int j=i+1; j<w; j++) {
				int x = sorted[j];		
				if (maskAssess.test(x)&&in(x, 0) )
					outersArray[idxOutersArray++] = x;
			}
			outersArray[idxOutersArray++] = -1;
		}
	
		return sorted;
	}
		
	/**
	 * True when every prerequisite bit of item x is set in the state starting at ksb[p1]; an item
	 * with no prerequisites passes against any state.
	 */
	public boolean in( int x, int p1 ) {
		int i=0;
        for ( int[] prdx=array_inner[x]; i < array_size; i++ )
            if( FULL != (prdx[i]|ksb[p1+i]))  return false;
        return true;
    }


	// ksb Ajout d'element
	public void addElement(int p, int baseIdx) {
	
		// Appends a copy of the state at baseIdx with p added, then recurses for each item in p's
		// list whose prerequisites the new state covers. ksCpt is never moved back, so every
		// visited state stays in ksb in depth-first order.
		int i = 0;
		while(i < array_size)
        	ksb[ksCpt+i] = ksb[baseIdx+i++];
	
	   	ksb[ksCpt + base[p]] |=  (1 << offset[p]);
	
		int oldCpt = ksCpt;
	
	    ksCpt += array_size;
	
		int idx = outersIndex[p], q;
	    while((q = outersArray[idx++]) != -1) {
		      int j=0; int[] prqr=array_inner[q];
		    	// Inline form of in(q, oldCpt).
		    	for( ; j < array_size; j++ ) if( FULL != (prqr[j]|ksb[oldCpt+j]) ) break;
		    if(j == array_size) 
		     	addElement(q, oldCpt);
		}
	
	}


// method for two different outputs:
// ksb and ksbMod -- where latter is a "downsampled" version of ksb
	// ksb Ajout d'element
	public void addElementMod(int p, int baseIdx, int depth) {
	
		// Writes the new state on top of the ksb stack and copies it to ksbMod when its item count
		// (depth) is a multiple of modulo. It then recurses and pops by moving ksCpt back, so
		// sibling branches reuse the slot.
		int i = 0;
		while(i < array_size)
        	ksb[ksCpt+i] = ksb[baseIdx+i++];
	
	   	ksb[ksCpt + base[p]] |=  (1 << offset[p]);
	
		int oldCpt = ksCpt;

		// depth equals the number of items in the new state; modulo must be nonzero.
		if(depth%modulo==0) {
			i = 0;
			while(i < array_size)
	        	ksbMod[ksCptMod++] = ksb[ksCpt+i++];
		}
	
	    ksCpt += array_size;
	
		int idx = outersIndex[p], q;
	    while((q = outersArray[idx++]) != -1) {
		      int j=0; int[] prqr=array_inner[q];
		    	for( ; j < array_size; j++ ) if( FULL != (prqr[j]|ksb[oldCpt+j]) ) break;
		    if(j == array_size) 
		     	addElementMod(q, oldCpt, depth+1);
		}
		
		ksCpt -= array_size;
	
	}


	// ksb Ajout d'element
	public void addElementCount(int p, int baseIdx) {
	
		// Works as a stack like addElementMod and counts each visited state. The limit is tested
		// before each successor is read, so cptElts never passes maxCpt.
		int i = 0;
		while(i < array_size)
        	ksb[ksCpt+i] = ksb[baseIdx+i++];
	
	   	ksb[ksCpt + base[p]] |=  (1 << offset[p]);
	
		int oldCpt = ksCpt;
	
	    ksCpt += array_size;
		cptElts++;
	
		int idx = outersIndex[p], q;
	    while( (cptElts < maxCpt || maxCpt == -1)  && (q = outersArray[idx++]) != -1) {
		    if(in(q, oldCpt) )
		    	addElementCount(q, oldCpt);
		}
	
		ksCpt -= array_size;
	
	}



	// ksb Ajout d'element
	public double addElementAssess(int p, int baseIdx, double last_p_, int line, int bridge_row) {
	
		// Returns the weight of the new state plus the weights of everything added recursively
		// beneath it, and adds that sum to p_item[p].
		int i = 0;
		while(i < array_size)
        	ksb[ksCpt+i] = ksb[baseIdx+i++];
	
	   	ksb[ksCpt + base[p]] |=  (1 << offset[p]);
	
		int oldCpt = ksCpt;
	    ksCpt += array_size;
	
	    // Offsets accumulate along the path, so apow is indexed by line plus the state's summed
	    // item_init.
	    int cur_line = line + item_init[p];
	    int cur_bridge_row = bridge_row + item_init_bridge[p];
	
		double r_p, proba = last_p_ * p_assess[p], apow_assess = proba * apow[cur_line] * apow_bridge[cur_bridge_row];
	
		// Because of >=, a later state of equal weight replaces the earlier one.
		if(apow_assess >= most_probable_state_proba) {
			most_probable_state_proba = apow_assess;
			for(i=0; i<array_size; i++)
				most_probable_state_bitstate[i] = ksb[oldCpt+i];
		}
	
		r_p = apow_assess;
		int idx = outersIndex[p], q;
	    while((q = outersArray[idx]) != -1) {
		    idx++;
		      int j=0; int[] prqr=array_inner[q];
		    	for( ; j < array_size; j++ ) if( FULL != (prqr[j]|ksb[oldCpt+j]) ) break;
		    if(j == array_size) 
		     	r_p += addElementAssess(q, oldCpt, proba, cur_line, cur_bridge_row);
		}
	
		// Every state below this node contains p, so adding r_p credits p with their weights.
		p_item[p] +=r_p;
		ksCpt -= array_size;
	
	
		return r_p;
	
	}
    /**
     * The body is empty, so the unfold methods' progress messages produce no output.
     */
    public void println(String str) {
    }
    
    /**
     * No fringe data, and quit_on -1, which means no question limit.
     */
    public double countAverageQuestion(BitState omask, String accf_params) {
    	return countAverageQuestion(null, null, 0, omask, accf_params, -1);
    }

    
	/**
	 * Estimates how many questions remain by running nb_simu simulated sessions from the items
	 * already decided. It returns the median count, limited in how far it may drop below
	 * previousMedian.
	 */
	public double countAverageQuestion(String[] newDistFringe, int[] statsLeftFringeRightCorrectness, int avgQues, 
		BitState omask, String accf_params, int quit_on) {
			
			/* accf_params: carelessness modulo, error median (-1 keeps the current value),
			*  optionally the previous median
			*/			
    		double result = 0;
			
			int simulations = 2;
			// Format is modulo,median[,previous], where -1 keeps the current value;
			// errorMedianSaved is only refreshed here.
			if (accf_params!=null) {
		   		StringTokenizer st = new StringTokenizer(accf_params,",");
		   		int moduloParam = Integer.parseInt(st.nextToken());
				if (moduloParam==-1){
					;
				} else
					carelessParamModulo = moduloParam;
		   		int medianParam = Integer.parseInt(st.nextToken());
		   		if (medianParam==-1){
					;
				} else
					errorMedian = medianParam;
		   		errorMedianSaved = errorMedian;
		   		if (st.hasMoreTokens()) 
					previousMedian = Double.valueOf(st.nextToken());
		    }
	 
			try {
				// The run count comes from Pack memory; any failure to read or parse it gives 0,
				// and the method then returns 0.
				simulations = Integer.parseInt((String) Pack.getMemory("", "x", "nb_simu"));
			} catch(Exception e) {
				simulations = 0;
			}
			if(simulations<=0) return result;

			if(quit_on < 0)
				quit_on = ignore_stop_assess_after;
	
			// Decided items start as the domain's skip-assess set plus omask.
			BitState posix_processed = myDomain.getSkipAssess();
			if(omask != null)
				posix_processed = posix_processed.union(omask);
			
			Vector items = myDomain.getItems();
	
			if(newDistFringe != null) {
		
				// Replaces everything before the first underscore of each fringe name with this
				// domain's name.
				String[] newDistFringe_fullDomainName = new String[newDistFringe.length];
				for (int i=0;i<newDistFringe.length;i++) {
					newDistFringe_fullDomainName[i] = myDomain.getName() + newDistFringe[i].substring(newDistFringe[i].indexOf("_"));
				}
				cptIncorrectAnswer = 0;				
				for(int i=0; i< newDistFringe_fullDomainName.length; i++) {
					// A code of -10 or 0 becomes avgQues. A code of -2 decides the item's
					// leftSide; any other code counts as incorrect. Once more than a third of the
					// entries were counted as incorrect, later incorrect items also decide their
					// rightSide. Example: with 6 entries and none equal to -2, the first three add
					// nothing and the next three add their rightSide.
					int leftOrRightValue = statsLeftFringeRightCorrectness[i];
					if (leftOrRightValue ==-10 || leftOrRightValue == 0)
						leftOrRightValue = avgQues;
					if (leftOrRightValue== -2) 
						posix_processed = posix_processed.union(leftSide(items.indexOf(newDistFringe_fullDomainName[i])));
					else {
						if (cptIncorrectAnswer > newDistFringe_fullDomainName.length/3) {
  							posix_processed = posix_processed.union(rightSide(items.indexOf(newDistFringe_fullDomainName[i])));
						}
						cptIncorrectAnswer++;
					}				
				}
				// Fringe questions already asked use up part of the limit; the sentinel stays
				// unlimited.
				if (quit_on != ignore_stop_assess_after) {
					quit_on -= newDistFringe.length;
				}
			}
	

			Vector samples = new Vector();
			// Reset once, so the careless-answer counter keeps running across all simulations of
			// this call.
			cptIncorrectAnswer = 1;				
			for(int i=0; i<simulations; i++) {
				double answer = countAverageQuestionSimu( posix_processed, omask, 2, 0 , quit_on );
				samples.addElement(new Double(answer));
			}
	
			Stat.bubbleSort(samples);
			
			// Median at index size/2, the upper middle sample for an even count: 4 samples give
			// the third smallest.
			Double sampleMedian = (Double)samples.elementAt(samples.size() / 2);
			
			// Example: previousMedian 10, errorMedian 3, sample 5 returns 7, and errorMedian drops
			// to 2. A sample above the floor lets errorMedian climb back toward errorMedianSaved.
			if (previousMedian>0) {
				if (sampleMedian <= previousMedian-errorMedian) {
					sampleMedian = new Double(previousMedian-errorMedian);
					if (errorMedian>1) {
						errorMedian--;
					}	
				} else {
					if (errorMedian<errorMedianSaved) {
						errorMedian++;
					}
				}
			}
			
			return sampleMedian.doubleValue();
	}

	/**
	 * Simulates one session recursively: each step asks the undecided item that splits the rest
	 * most evenly and answers it at random. It returns 1 plus the questions still needed, and
	 * stops when nothing is undecided or quit_pnt runs out.
	 */
	public double countAverageQuestionSimu(BitState posix_fringe, BitState omask, double maxPointer, int cptpnt, int quit_pnt) {
	
		if( quit_pnt < 0 && quit_pnt != ignore_stop_assess_after)
			return 0;
	
		BitState possible = posix_fringe.complement();
	    int maxcard = 0, maxcardLine=-1;	
	    for(int p=0; p<possible.width(); p++) 
	      if(possible.test(p)) {
	    		// Split score is the smaller of the undecided parts of leftSide and rightSide;
	    		// ties go to the later item.
	    		int cp = Math.min( leftSide(p).inter(possible).card(), rightSide(p).inter(possible).card() );
				if (cp >= maxcard)
				{
				    maxcardLine = p;
				    maxcard=cp;
				}
	      }
	    if (maxcardLine != -1) {
	    	// A fair coin: yes decides the item's leftSide, and no decides its rightSide. On a
	    	// careless no, nothing is decided, so the same item is picked again next step.
	    	boolean yes = Math.random() < (1/2.0);
			if(yes)
			   posix_fringe = posix_fringe.union(leftSide(maxcardLine));
			else {
				if(cptIncorrectAnswer % carelessParamModulo !=0 ) {
					posix_fringe = posix_fringe.union(rightSide(maxcardLine));	
				}
				cptIncorrectAnswer++;					
			}
	
			return 1 + countAverageQuestionSimu(     posix_fringe, 
						  omask,
						  maxPointer, 
						  cptpnt, 
						  (quit_pnt != ignore_stop_assess_after) ? quit_pnt-1 : quit_pnt);				
		}
		return 0;
	}
	
}
