/*
 * Holds a sum over one packed term and rebuilds it into a three-argument eq3Sum. It also handles
 * tree text, atom tracking and comparison.
 */
package fenveNex.ansed;

import java.util.Vector;

class eq1Sum extends eq1Temp
{
public eq1Sum(AnsEd Applet) { super(Applet); }
public eq1Sum(AnsEd Applet, eqBase Tr) { super(Applet,Tr); }

public eqBase getClone()
{ return(new eq1Sum(theApplet,Term.GetClone()));
}

public String EqToTreeString()
{ return("sum1("+Term.EqToTreeString()+")");
}
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"sum1(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

protected String FnName()
{ return("\\sum;");
}

protected boolean isSum1() { return true; }

public eqBase ChangeTree()
{ eqBase Tg1=((eq2)Term).Left; eqBase Tg2=((eq2)Term).Right;
  eqBase Tg3=((eq2)Tg2).Left; eqBase Tg4=((eq2)Tg2).Right;
  return(new eq3Sum(theApplet,Tg1,Tg3,Tg4).ChangeTree());
}

public void CreateAtoms(Vector Vat)
{ Vat.addElement(new Integer(2051)); Term.CreateAtoms(Vat);
}
public int NbOccurencesAtom(int Num)
{ int Temp=0; if (Num==2051) Temp=1; return(Temp+Term.NbOccurencesAtom(Num));
}
public eqBase RemoveAtom(int Num,int Ord)
{ if (Num==2051)
  { if (Ord==1) return(Term); else { Term=Term.RemoveAtom(Num,Ord-1); return(this); }
  }
  Term=Term.RemoveAtom(Num,Ord); return(this);
}

public boolean isSame(eqBase eq2)
{ if (eq2.isSum1()) return(Term.isSame(((eq1)eq2).Term));
  return(false);
}
}
