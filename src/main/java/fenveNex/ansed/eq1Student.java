/*
 * Turns a one-argument student1 node into a two-argument eq2Student node when the tree is rebuilt;
 * otherwise it renders through eq1Index under the \student1; name.
 */
package fenveNex.ansed;

class eq1Student extends eq1Index
{
public eq1Student(AnsEd Applet) { super(Applet); }
public eq1Student(AnsEd Applet, eqBase Tr) { super(Applet,Tr); }

public eqBase getClone()
{ return(new eq1Student(theApplet,Term.GetClone()));
}

public String EqToTreeString()
{ return("student1("+Term.EqToTreeString()+")");
}
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"student1(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

protected String FnName()
{ return("\\student1;");
}

public eqBase ChangeTree()
{
  // A two-part list supplies both arguments; any other term becomes the first argument, with a new
  // eq0Variable as the second.
  if (Term.isLI2())
  { eqBase Tg1=((eq2)Term).Left; eqBase Tg2=((eq2)Term).Right;
    eqBase T2=new eq2Student(theApplet,Tg1,Tg2).ChangeTree();
    // A caret left on this replaced node moves to the new node's left end.
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
  else
  { eqBase T2=new eq2Student(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
}
}
