/*
 * Rebuilds a one-argument student_dist1 node as a two-argument eq2StudentDist node; until then it
 * renders through eq1Index under the \student_dist1; name.
 */
package fenveNex.ansed;

class eq1StudentDist extends eq1Index
{
public eq1StudentDist(AnsEd Applet) { super(Applet); }
public eq1StudentDist(AnsEd Applet, eqBase Tr) { super(Applet,Tr); }

public eqBase getClone()
{ return(new eq1StudentDist(theApplet,Term.GetClone()));
}

public String EqToTreeString()
{ return("student_dist1("+Term.EqToTreeString()+")");
}
public String EqToTree2String(int nbSpaces)
{ return(Spaces(nbSpaces)+"student_dist1(\n"+Term.EqToTree2String(nbSpaces+4)+"\n"+Spaces(nbSpaces)+")");
}

protected String FnName()
{ return("\\student_dist1;");
}

public eqBase ChangeTree()
{
  // A two-part list splits into Left and Right; any other term is paired with a new eq0Variable.
  if (Term.isLI2())
  { eqBase Tg1=((eq2)Term).Left; eqBase Tg2=((eq2)Term).Right;
    eqBase T2=new eq2StudentDist(theApplet,Tg1,Tg2).ChangeTree();
    // If the caret pointed at this node, it moves to the replacement's left end.
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
  else
  { eqBase T2=new eq2StudentDist(theApplet,Term,new eq0Variable(theApplet)).ChangeTree();
    if (theApplet.theCaret==this) theApplet.theCaret=T2.GetLeftEndPar();
    return(T2);
  }
}
}
