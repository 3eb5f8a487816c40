/*
 * Read-only wrapper that still reports itself as not read-only. It refuses the caret only on
 * itself, so the caret may still enter its subterm. The atom methods count and remove it by code
 * 2020.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1NoCaret extends eq1ReadOnly {

	public eq1NoCaret(AnsEd the_Applet)
		{
		super(the_Applet);
		}
		
	public eq1NoCaret(AnsEd the_Applet,eqBase new_Term)
		{
		super(the_Applet,new_Term);
		}
		
	public eqBase getClone()
		{
		// The term is cloned as well, so the clone has its own subtree, separate from
		// this node.
		return new eq1NoCaret(theApplet,Term.GetClone());
		}

	protected boolean isRO() 
		{ return false; }	
	protected String FnName()
		{ return "nocaret"; }

  	/*************************** Atoms *************************/

public void CreateAtoms(Vector Latoms)
	{
	Latoms.addElement(new Integer(2020));
	Term.CreateAtoms(Latoms);
	}
	
/**
 * Adds 1 when this node's code 2020 is asked for, then adds the count from the subterm.
 */
public int NbOccurencesAtom(int x)
	{
	int res=0;
	if (x==2020) res=1;
	return res+Term.NbOccurencesAtom(x);
	}
	
public eqBase RemoveAtom(int x, int k)
	{
	// At k==1 the wrapper is dropped and its term returned. Otherwise the count moves down into
	// Term.
	if (x==2020)
		{
		if (k==1)
			{
			return Term;
			}
		else
			{
			Term=Term.RemoveAtom(x,k-1);
			return this;
			}
		}
	else
		{
		Term=Term.RemoveAtom(x,k);	
		return this;
		}
	} 

  	/************** Comparaison and Factory ********************************/
public boolean isSame(eqBase p)
	{
	if (p instanceof eq1NoCaret) return Term.isSame(((eq1NoCaret)p).Term);
	else return false;
	}

public boolean AllowCaretHere(eqBase p)
	{
	// Only this node itself is refused; any other node, including those inside Term, is allowed.
	if (p==this) return false;
	else return true;
	}

}
