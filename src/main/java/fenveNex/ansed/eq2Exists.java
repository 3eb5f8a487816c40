/*
 * Existential-quantifier node written "∃ x P(x)": a prefix binary node whose Left holds the
 * variable and Right the statement. Both children are marked as needing brackets when built from
 * operands. It supplies the text, tree and LaTeX forms.
 */
package fenveNex.ansed;

import java.awt.Graphics;

public class eq2Exists
    extends eq2PreFix
{
    /**
     *
     *    $\exists \; x  \quad P(x)$
     *
     */

    public eq2Exists(AnsEd theApplet)
    {
        super(theApplet);

    }

    public eq2Exists(AnsEd theApplet,
                                 eqBase l,
                                 eqBase r)
    {
        super(theApplet,
              l,
              r);
              Left.needsBrackets = true;
              Right.needsBrackets = true;
    }

    public eqBase getClone()
    {
        return new eq2Exists(theApplet,Left.GetClone(),Right.GetClone());
    }

    protected String EqToStringOperator()
    {
        return "\\exists;";
    }

    protected int PriorityNb()
    {
        return 15;
    }

    protected String EqToTreeOperator()
    {
        return "exists";
    }



    public void DrawOp(Graphics g,
                                 int x,
                                 int y,
                                 int w,
                                 int h)
    {
        // The symbol is three horizontal strokes at the top, middle and bottom, closed on the
        // right.
        g.drawLine(x,y,x+w-2,y);
        g.drawLine(x,y+h/2,x+w-2,y+h/2);
        g.drawLine(x,y+h,x+w-2,y+h);
        // The vertical stroke on the right edge gives the mirrored-E shape.
        g.drawLine(x+w-2,y,x+w-2,y+h);
    }

    public String EqToLatex(){
        return "\\exists " + Left.EqToLatex() +
          " \\quad " + Right.EqToLatex() ;
    }

}
