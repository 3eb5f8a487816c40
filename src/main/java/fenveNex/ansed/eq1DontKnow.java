/*
 * Read-only marker for a "don't know" answer. It draws like its parent, then crosses itself out
 * with a thick blue X. For atom counting it contributes one atom of its own, placed ahead of the
 * atoms of its inner term.
 */
package fenveNex.ansed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

class eq1DontKnow extends eq1ReadOnly {
  public eq1DontKnow(AnsEd TheApplet){super(TheApplet); }
  public eq1DontKnow(AnsEd TheApplet,eqBase FnParameter) {super(TheApplet,FnParameter);}

  public eqBase getClone() {return new eq1DontKnow(theApplet,Term.GetClone());}

  protected boolean isDontKnow(){return true;}
  protected String FnName(){return "dontknow";}

  protected void DrawEq(AnsEd theApplet,Graphics g,int X,int Y,int DeltaX,int DeltaY)
    {
      super.DrawEq(theApplet,g,X,Y,DeltaX,DeltaY);
      g.setColor(Color.blue);
      // Five lines offset by one pixel per diagonal make each stroke of the X about three pixels
      // thick, inset two to four pixels from the edges.
      g.drawLine(X+3,Y+3,X+W-3,Y+H-3);
      g.drawLine(X+3,Y+2,X+W-2,Y+H-3);
      g.drawLine(X+4,Y+2,X+W-2,Y+H-4);
      g.drawLine(X+2,Y+3,X+W-3,Y+H-2);
      g.drawLine(X+2,Y+4,X+W-4,Y+H-2);
      g.drawLine(X+3,Y+H-3,X+W-3,Y+3);
      g.drawLine(X+3,Y+H-2,X+W-2,Y+3);
      g.drawLine(X+4,Y+H-2,X+W-2,Y+4);
      g.drawLine(X+2,Y+H-3,X+W-3,Y+2);
      g.drawLine(X+2,Y+H-4,X+W-4,Y+2);
    }

  // 3001 is the atom id of the "don't know" mark
  public void CreateAtoms(Vector V) {
    V.addElement(new Integer(3001));
    Term.CreateAtoms(V);
  }
  public int NbOccurencesAtom(int a) { 
    int nb=0;
    if (a==3001) nb=1;
    return nb+Term.NbOccurencesAtom(a);
  }
  public eqBase RemoveAtom(int a,int occ) { 
    if (a==3001) {
      // The first occurrence is this node, so removing it returns the bare inner term; for occ 3
      // the search continues with occ 2 inside Term.
      if (occ==1) return Term;
      else {
	Term=Term.RemoveAtom(a,occ-1);
	return this;
      }
    }
    else {Term=Term.RemoveAtom(a,occ); return this;}
  }
  public boolean isSame(eqBase T) {
    if (T.isDontKnow())
      return Term.isSame(((eq1) T).Term);
    else return false;
  }

}
