package fenveNex.ansed;

import java.util.Vector;

/**
 * Set of rules; each rule is a Vector holding pairs of eqBase elements, or a single element
 * meaning "dont care".
 */
public class eqPaterns
{
    private Vector paterns; // we have a set of elements (here Vector)
	// to make a rule we take 2 times the same element (eqBase)
	// if a vector has only 1 element, it is a "dont care" rule
	
	public eqPaterns(){paterns=new Vector(10,5);}
	public eqPaterns(eqBase rule1,eqBase rule2){paterns=new Vector();addRule(rule1,rule2);}
	public int size(){return paterns.size();}
	public void addRule(Vector rule){paterns.addElement(rule);}
	public void addRule(eqBase r1,eqBase r2){Vector rule=new Vector(2);rule.addElement(r1);rule.addElement(r2);paterns.addElement(rule);}
	public void addRule(eqBase r1){Vector rule=new Vector(1);rule.addElement(r1);paterns.addElement(rule);}
	public Vector getRule(int i){return(Vector)paterns.elementAt(i);}

	/**
	 * Merges two pair lists. A null or one-element rule yields the other rule unchanged, so a dont
	 * care never constrains the result.
	 */
	public static Vector mixeRule(Vector rule1,Vector rule2)
	{
		// rule is a vector of pairs of elements
		// return the mix of 2 rule or null if impossible
		if(rule1==null) return rule2;
		if(rule2==null) return rule1;
		if(rule2.size()==1) return rule1;
		if(rule1.size()==1) return rule2;
		// now rule can be:
		// size 0 : [] . It means that nothing can be done
		// size 2 : [x,1] . It means that:  rule of x=1
		
		Vector rule=new Vector(10,5);
		int size1=rule1.size();
		int size2=rule2.size();
		
		// copy second rule in result
		for(int i=0;i<size2;i++)rule.addElement(rule2.elementAt(i));
		
		// we take all elements rule1 to see if they are OK with rule 2 or add rule of rule 2
		eqBase elt1,elt2,elt1_bis,elt2_bis;
		// Steps by 2 and reads i+1, so an odd-sized rule larger than 1 would throw
		// ArrayIndexOutOfBoundsException.
		for(int i=0;i<size1;i+=2)
		{
			elt1=(eqBase)rule1.elementAt(i);
			elt2=(eqBase)rule1.elementAt(i+1);
			// check in rule 2 if there is the 2 rule
			boolean add=true;
			for(int i1=0;i1<size2 && add;i1+=2)
			{
				elt1_bis=(eqBase)rule2.elementAt(i1);
				elt2_bis=(eqBase)rule2.elementAt(i1+1);
				// Keys are matched by isSame; the same key bound to a different value makes the
				// mix impossible. Example: [x,1] with [x,2] gives null, and [x,1] with [y,2] gives
				// [y,2,x,1].
				if(elt1.isSame(elt1_bis))
				{
					// we check the same rule but the arguments must be the same
					if(!elt2.isSame(elt2_bis))return null;// we return null if one of rule is not the same
					add=false;// the rule is found and same, do nothing
				}
			}
			if(add)
			{
				rule.addElement(elt1);
				rule.addElement(elt2);
			}
		}
		return rule;
	}

	/**
	 * Cross product of both rule sets. Either set being empty returns the other set itself, not a
	 * copy.
	 */
	public eqPaterns mixeWith(eqPaterns eqP)
	{
		if(paterns.size()==0)return eqP; // if we mix with empty return the other one
		if(eqP.paterns.size()==0)return this;
		
		eqPaterns result=new eqPaterns();
		Vector rule1,rule2,ruleResult;
		int size1=paterns.size();
		int size2=eqP.paterns.size();
		boolean addDontCare=false;
		boolean addCountOnly=false;
		// all possible mix of rules
		for(int i1=0;i1<size1;i1++)
		{
			rule1=(Vector)paterns.elementAt(i1);
			// if we have a dont care we will add everything
			if(rule1.size()==1) // dont care type
			{
				// A dont care in this set skips mixing for that rule; the whole other set is
				// appended later instead.
				addCountOnly=true;
			}
			else
			{
				for(int i2=0;i2<size2;i2++)
				{
					rule2=(Vector)eqP.paterns.elementAt(i2);
					// a dont care in the other set is not mixed
					if(rule2.size()==1)
					{
						addDontCare=true;
					}
					else
					{// mix the 2 rules
						ruleResult=mixeRule(rule1,rule2);
						// Incompatible pairs (null from mixeRule) are dropped, so the result can
						// be smaller than size1*size2.
						if(ruleResult!=null)result.paterns.addElement(ruleResult);
					}
				}
			}
		}
		
		// A dont care in the other set may be seen once per rule of this set, but the flag appends
		// this set only once.
		if(addDontCare)// a dont care in the other set: keep every rule of this set
		{
			for(int i1=0;i1<size1;i1++) result.paterns.addElement(paterns.elementAt(i1));
		}
		if(addCountOnly)// a dont care in this set: keep every rule of the other set
		{
			for(int i2=0;i2<size2;i2++) result.paterns.addElement(eqP.paterns.elementAt(i2));
			return result;// we add every rule and return
		}
		
		
		return result;
	}
	
	public String toString()
	{
		int size=paterns.size();
		if(size==0) return "empty";
		String st="{";
		for(int i=0;i<size;i++)
		{
			st+=getRule(i);
		}
		st+="}";
		return st;
	}
}
