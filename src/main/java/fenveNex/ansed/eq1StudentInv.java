/*
 * Rebuilds a one-argument studentinv1 node into a two-argument eq2StudentInv node; before that it
 * renders through eq1Index as \studentinv1;.
 */
package fenveNex.ansed;

class eq1StudentInv extends eq1Index
{
public eq1StudentInv(AnsEd Applet) { super(Applet); }
public eq1StudentInv(AnsEd Applet, eqBase Tr) { super(Applet,Tr); }

public eqBase getClone()
{ return(new eq1StudentInv(theApplet,Term.GetClone()));
}

public String EqToTreeString()
{ return("studentinv1("+Term.EqToTreeString()+")");
}
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"studentinv1(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

protected String FnName()
{ return("\\studentinv1;");
}

public eqBase ChangeTree()
{
  // When Term is a two-part list its halves become the arguments; otherwise Term is paired with a
  // new eq0Variable.
  if (Term.isLI2())
  { eqBase Tg1=((eq2)Term).Left; eqBase Tg2=((eq2)Term).Right;
    eqBase T2=new eq2StudentInv(theApplet,Tg1,Tg2).ChangeTree();
    // A caret sitting on this node is moved to the new node's left end.
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
  else
  { eqBase T2=new eq2StudentInv(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
}
}
