package fenveNex.query;

import fenveNex.general.BitState;
import fenveNex.general.FixedCapacityStack;
import fenveNex.general.Minimax;
import fenveNex.general.MoreMath;
import fenveNex.general.RelationMatrix;
import fenveNex.tools.Domain;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Surmise 
{
	protected String myDomain;
	
	/** width of the matrices **/
	private int size;
	
	/** matrix of pairs known to be in the surmise relation **/
	private RelationMatrix in;
	
	/** matrix of pairs known to be not in the surmise relation **/
	private RelationMatrix out;
	
	/** matrix of pairs open to new queries **/
	private RelationMatrix open;
	
	/**
	 * Number of set cells in "open"; it is kept by hand in update() and undo(), so every set or
	 * clear of "open" must adjust it too.
	 */
	private int openCount;

	private Buffer selected;
	private static final int sampleSize = 1000; // this is the max number of pairs to consider when choosing a query
	private Random rnd;
	
	private FixedCapacityStack stack; // a limited memory for undo
	private static final int memorySize = 5; // max number of queries that can be undone
	
	/** a current count of the queries the application received AND the undos it made **/
	private int answeredCount; 
	private Vector log; // history of queries

	/** constructor */
	public Surmise(Domain d)
	{
		myDomain = d.getName();
		size = d.width();
		in = new RelationMatrix(d);
		out = new RelationMatrix(d);
		open = new RelationMatrix(d);
		for(int i=0; i<size; i++) 
		{
			in.set(i,i); //make 'in' reflexive
			for(int j=0; j<size; j++) if(i!=j)
			{
				open.set(i,j); //all pairs except diagonal are open at the beginning
			}
		}
		rnd = new Random();
		// Every ordered pair off the diagonal starts open, for example 4 items give 4*3 = 12.
		openCount = size*(size-1);
		stack = new FixedCapacityStack(memorySize);
		answeredCount = 0;
		log = new Vector();
	}

	/** constructor reading the state written by toString() */
	public Surmise(Domain d, String s)
	{
		myDomain = d.getName();
		// Commas, newlines, tabs, carriage returns and spaces all separate tokens, so the spacing
		// toString() writes does not matter.
		StringTokenizer st = new StringTokenizer(s, ",\n\t\r ");
		size = Integer.parseInt(st.nextToken());
		if(size != d.width()) System.err.println("In class Surmise, method Surmise, BitStates and domain do not have the same width.");
		openCount = Integer.parseInt(st.nextToken());

	 	in = new RelationMatrix(d, st, true);
		out = new RelationMatrix(d, st, true);
		// Any cell in neither "in" nor "out" is open, which also rebuilds the diagonal cells as
		// not open because "in" is reflexive.
		open = (in.union(out)).complement(); // open is derived from in and out rather than read in
		System.err.println(openCount+" = "+open.numberOfPairs()+"?" );
		
		rnd = new Random();
		stack = new FixedCapacityStack(memorySize);
		
		// Buffers are pushed in the order they were written, oldest first, so the last one read is
		// popped first, as before saving.
		int undoSize = Integer.parseInt(st.nextToken());
		for(int i=0; i<undoSize; i++)
		{
			Buffer buff = new Buffer(st);
			stack.push(buff);
		}
		
		// The log is not read back, so history starts empty after restore.
		answeredCount = 0;
		log = new Vector();
	}
	
	public int size()
	{
	  return size;
	}  
	
	public RelationMatrix in()
	{
	  return in;
	}
	
	public RelationMatrix out()
	{
	  return out;
	}
	
	public RelationMatrix open()
	{
	  return open;
	}
  
	public int openCount()
	{
		return openCount;
	}

	public int maxOpenCount()
	{
		return size*(size-1);
	}

	/** display matrix for testing */
	public String display()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<size; i++)
		{
			sb.append(in.row(i) + "\t" + out.row(i) + "\t" + open.row(i) + "\n");
		}
		return new String(sb);
	}

	/** serialized form of the state, including undo stack and log */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(size+",\n");
		sb.append(openCount+",\n");
		sb.append(in.toStringX() + ",\n");
		sb.append(out.toStringX() + ",\n");
		
		// write the undo stack
		sb.append(stack.size() + ",\n");
		
		// Pops everything to reach the oldest entry, then pushes back oldest first, which restores
		// the stack and writes oldest first for the reading constructor.
		int stackSize = stack.size();
		Buffer tempS[] = new Buffer[stackSize];
		for(int i=0; i<stackSize; i++) tempS[i] = (Buffer) stack.pop();
		for(int i=stackSize-1; i>=0; i--)
		{
			stack.push(tempS[i]);
			sb.append(tempS[i]);
		}
		
		// write the log
		sb.append("\n"+answeredCount+",\n");
		for(int i=0; i<answeredCount; i++) sb.append((Log) log.elementAt(i));
		
		return new String(sb + "\n");
	}


   /** consistency check */
  public boolean checkConsistency()
  {

	if(!(in.isReflexive() && in.isTransitive())) 
  	{
  		System.out.println("\"in\" is not closed");
  		return false;
  	}

  	BitState t = (new BitState(myDomain)).complement(); //t has all 1's and is of the right length

  	for(int i=0; i<size; i++)
  	{
  		if(!in.row(i).inter(out.row(i)).isEmpty())
  		{
  			System.out.println("\"in\" and \"out\" are not disjoint");
  			return false;
  		}
  		if(!open.row(i).equal(t.minus(in.row(i).union(out.row(i)))))
  		{
  			System.out.println("\"in\", \"out\" and \"open\" are not a partition");
  			return false;
  		}
  	}
  	return true;
  }

  /** check if the knowledge structure has been resolved	 */
  public boolean isFinished()
  {
	  if(openCount != 0) return false;
	  return true;
  }

  /** do selection and return pair */
  public int[] select()
  {

  	if(openCount == 0) // nothing left to select
  	{
  		return (new int[]{-1,-1});
  	}
  	else 
	{
		// At most sampleSize open pairs are scored, for example 50 items leave 2450 open pairs but
		// only 1000 are sampled.
		int m = Math.min(openCount, sampleSize); // number of pairs in sample
		int[] sample = MoreMath.randomSample(openCount, m);
		Minimax mm = new Minimax();
	
		for(int k=0; k<m; k++)
		{
			int[] temp = open.pair(sample[k]);
			Buffer buf = getInferences(new Pair(temp[0], temp[1]));
  			int yes = buf.yesSize(); int no = buf.noSize();
			// Scores each pair by the smaller and larger counts of pairs either answer would
			// settle; Minimax keeps the pairs tied for best.
			mm.update(buf, Math.min(yes, no), Math.max(yes, no));
		}
		// Picks uniformly among the tied best pairs; nextFloat() is below 1, so choice stays below
		// the list size.
		int choice = (int) Math.floor( mm.best().size()*rnd.nextFloat());
	    selected = (Buffer) mm.best().elementAt(choice);
		Pair p = selected.getPair();
	    int[] pair = new int[]{p.left(), p.right()};
	    System.err.println("Selected pair: "+selected.getPair()+" Yes: "+selected.yesSize()+" No: "+selected.noSize());
	    return pair;
        }
  }


  /** do an update */
  public void update(boolean yes)
  {
  	System.out.println("update " + selected.getPair());
  	selected.setAnswer(yes);
  	stack.push(selected); // push updated Buffer to stack, for undos

  	// write to the log and increase the log counter
  	int ans = yes ? 1 : 0;
  	log.addElement(new Log(selected.getPair(), ans));
  	answeredCount++;

		Vector v; // will contain inferred pairs to be transferred
		if(yes)
		{
			Vector in2yes = selected.getInYes();
			for(int i=0; i<in2yes.size(); i++)
			{
				Pair p = (Pair) in2yes.elementAt(i);
				in.set(p.left(), p.right());
				open.clear(p.left(), p.right());
				// Relies on getInferences() having listed only pairs that were not yet in the
				// target matrix, so each decrement matches one cell leaving "open".
				openCount--;
			}

			v = selected.getOutYes();
		}
		else v = selected.getOutNo();

		for(int i=0; i<v.size(); i++)
		{
			Pair p = (Pair) v.elementAt(i);
			out.set(p.left(), p.right());
			open.clear(p.left(), p.right());
			openCount--;
		}
  }
  
  /**
   * Reverses the most recent stored answer, up to memorySize of them. The undo itself counts as a
   * logged step and returns the pair undone, or {-1,-1} when nothing is left.
   */
  public int[] undo()
  {
  			
  		if(stack.isEmpty()) return (new int[]{-1,-1});
  		selected = (Buffer) stack.pop();
  		System.out.println("undo " + selected.getPair());
  		
  		// write to the log and increase the log counter
  		log.addElement(new Log(selected.getPair(), -1));
  		answeredCount++;
  		
  		Vector v; // will contain inferred pairs to be transferred
		// Follows the answer stored at update time, so exactly the pairs moved then are moved
		// back.
		if(selected.getAnswer())
		{
			Vector in2yes = selected.getInYes();
			for(int i=0; i<in2yes.size(); i++)
			{
				Pair p = (Pair) in2yes.elementAt(i);
				in.clear(p.left(), p.right());
				open.set(p.left(), p.right());
				openCount++;
			}

			v = selected.getOutYes();
		}
		else v = selected.getOutNo();

		for(int i=0; i<v.size(); i++)
		{
			Pair p = (Pair) v.elementAt(i);
			out.clear(p.left(), p.right());
			open.set(p.left(), p.right());
			openCount++;
		}
		
		Pair pair = selected.getPair();
		return new int[]{pair.left(), pair.right()};
  }
  
  public int leftUndos()
  {
  	return stack.size();
  }

  /** use this to check each instantiation of the queried pair */

  private Buffer getInferences(Pair newly) {

  // the Buffer holds three Vectors of inferred Pairs:
	// 1. in+, 2. out+, 3. out-

	Buffer buff = new Buffer(newly);
	
	int p = newly.left();
	int q = newly.right();

	// indices of set A+p, B+q, C-p, D-q, respectively
  	int[] AP = in.leftSide(p).index();
	int[] BQ = in.rightSide(q).index();
	int[] CP = out.rightSide(p).index();
	int[] DQ = out.leftSide(q).index();

	// do the new Pairs associated with "yes" (could be also both)
	for(int a=0; a<AP.length; a++) for(int b=0; b<BQ.length; b++)
	{
		// Skips pairs already in "in", so update() never counts a cell twice.
		if(!in.test(AP[a], BQ[b])) buff.addInYes(new Pair(AP[a], BQ[b]));
	}

	// further sets needed for the out+ inferences
	int[] CPQ = in.rightSide(q).inter(out.leftSide(q)).index();
	int[] AQP = in.leftSide(p).minus(out.rightSide(p)).index();
	int[] DQP = out.leftSide(q).minus(in.rightSide(q)).index();

	// Pairs already in "out" are skipped in every out case, for the same reason.
	for(int b=0; b<BQ.length; b++) for(int c=0; c<CP.length; c++) if(!out.test(BQ[b],CP[c])) buff.addOutYes(new Pair(BQ[b],CP[c]));

	for(int c=0; c<CPQ.length; c++) for(int a=0; a<AQP.length; a++) if(!out.test(CPQ[c],AQP[a])) buff.addOutYes(new Pair(CPQ[c],AQP[a]));

	for(int d=0; d<DQP.length; d++) for(int a=0; a<AP.length; a++) if(!out.test(DQP[d], AP[a])) buff.addOutYes(new Pair(DQP[d],AP[a]));

	// new out- pair in the case of "no"
	int[] APC = in.rightSide(p).index();
	int[] DPQ = in.leftSide(q).index();

	for(int x=0; x<APC.length; x++) for (int y=0; y<DPQ.length; y++) if(!out.test(APC[x],DPQ[y])) buff.addOutNo(new Pair(APC[x],DPQ[y]));

	return buff;
  }

}
