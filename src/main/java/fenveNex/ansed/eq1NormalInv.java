/*
 * Node for the inverse standard normal function of one argument: it serializes as normal_inv or as
 * a z with the argument as subscript, evaluates the upper-tail quantile, and lays out and draws a
 * z with the argument set lower and smaller. Layout must run before drawing, since DrawEq uses the
 * BL, w_z and d_bl set in CalcDrawEq.
 */
package fenveNex.ansed;

import fenveNex.stat.Probability;

import java.awt.Graphics;
import java.util.Vector;

class eq1NormalInv extends eq1Fndraw
{
	//calc param for the text width
	int w_z=-1,a_z=-1,h_z=-1;
	/**
	 * Distance of the argument's baseline below the z baseline, set in CalcDrawEq to the z ascent
	 * minus 2 and reused by DrawEq.
	 */
	int d_bl;
	public eq1NormalInv(AnsEd a)
	{
		super(a);
	}
	public eq1NormalInv(AnsEd a,eqBase e)
	{
		super(a,e);
		needsBrackets=true;
	}
	public eqBase getClone()
	{
		return new eq1NormalInv(theApplet,Term.GetClone());
	}

	public String EqToLatex()
	{
		return "\\normal_inv{" + Term.EqToLatex() + "}";
	}
	public String EqToHtml3()
	{
		return "z<sub>" + Term.EqToHtml3() + "</sub>";
	}

       	public String EqToTreeString()
        {
               return "normal_inv(" + Term.EqToTreeString() + ")";
        }
        public String EqToTree2String(int n)
        {
                return Spaces(n) + "normal_inv(\n" +
                        Term.EqToTree2String(n+4) + "\n" +
                        Spaces(n) + ")";
        }
	protected String FndrawName()
	{
		return "\\normal_inv;";
	}
        public double Eval(double x,double y,boolean rad)
        {
        	double r=Term.Eval(x,y,rad);
        	if ((r<0)||(r>1))return Double.NaN;
        	// The endpoints are answered here as the limits of the upper-tail quantile: r=0 gives
        	// +infinity and r=1 gives -infinity.
        	if (r==0) return Double.POSITIVE_INFINITY;
        	if (r==1) return Double.NEGATIVE_INFINITY;
        	// Upper-tail quantile, the z with probability r above it; for example r=0.05 calls
        	// normalQuantile(0.95), about 1.645.
        	return Probability.normalQuantile(1-r);
	}
	protected void CalcDrawEqOld(AnsEd a,  Graphics g,  int pos_h, int pos_v)
	{
		SubScript(g);
		Term.CalcDrawEquation(a,g,pos_h,pos_v);
		SupScript(g);
		SetMode(g,1);
		ksFontDimension fd_z=CalcDrawText(a,g,"z");
		//Width
		W=Term.W+fd_z.width+2;
		//Baseline ?
		BL=fd_z.ascent;
		//Height
		H=BL+fd_z.height-fd_z.ascent+Term.H/2;
		//find the font-size of the "a"
		if (FD==null)
			FD=CalcDrawText(a,g,"a");
		Wop=W;
		Hop=H;
	}
	protected void CalcDrawEq(AnsEd a,  Graphics g,  int pos_h, int pos_v)
	{
		SetMode(g,0);
		// The width, ascent and height of z are measured on the first layout and cached; -1 marks
		// them as not yet measured.
		if (w_z==-1)
		{
			ksFontDimension fd_z=CalcDrawText(a,g,"z");
			w_z=fd_z.width;
			a_z=fd_z.ascent;
			h_z=fd_z.height;
		}
		SubScript(g);
		// Term is laid out between SubScript and SupScript on g, so its W, H and BL are measured
		// in that state.
		Term.CalcDrawEquation(a,g,pos_h,pos_v);
		SupScript(g);
		//Width
		W=3+w_z+Term.W;
		//Baseline ?
		d_bl=a_z-2;
		// The top must clear both the z ascent and any part of the argument rising above the z
		// baseline; for example a_z=10 gives d_bl=8, Term.BL=6 gives BL=max(10,-2)=10, and with
		// Term.H=9 and h_z=13 the height below is max(3,3+8)=11, so H=21.
		BL=Math.max(a_z,Term.BL-d_bl);
		//Height
		H=BL+Math.max(h_z-a_z,Term.H-Term.BL+d_bl);
		//find the font-size of the "a"
		if (FD==null)
			FD=CalcDrawText(a,g,"a");
		Wop=W;
		Hop=H;
	}
	protected void DrawEqOld( AnsEd a,  Graphics g,  int pos_h, int pos_v,  int ww, int hh)
	{
		Xop=pos_h;
		Yop=pos_v;
		SetMode(g,1);
		ksFontDimension fd_z=CalcDrawText(a,g,"z");
		g.drawString("z",pos_h,pos_v+BL);
		SubScript(g);
		Term.DrawEquation(a,g,X+W-Term.W,Y+BL-fd_z.ascent+fd_z.height-Term.H/2
		,ww,hh);
		SupScript(g);
	}
	protected void DrawEq( AnsEd a,  Graphics g,  int pos_h, int pos_v,  int ww, int hh)
	{
		Xop=pos_h;
		Yop=pos_v;
		// Two pixels to the right
		pos_h+=2;
		SetMode(g,0);
		g.drawString("z",pos_h,pos_v+BL);
		SubScript(g);
		// z sits 2 px in on the box baseline, and the argument starts 1 px after it with its
		// baseline d_bl lower; these offsets match the 3+w_z added to Term.W in CalcDrawEq.
		Term.DrawEquation(a,g,pos_h+w_z+1,pos_v+BL+d_bl-Term.BL,ww,hh);
		SupScript(g);
	}
	public void CreateAtoms(Vector r)
	{
		// The atom code goes before the argument's atoms, so the list is in prefix order, which is
		// the order RemoveAtom counts in.
		r.addElement(new Integer(2447)); //normal_inv
		Term.CreateAtoms(r);
	}
	public int NbOccurencesAtom(int at)
	{
		int c=0;
		if (at==2447) ++c;
		return c+Term.NbOccurencesAtom(at);
	}
	public eqBase RemoveAtom(int at,int num)
	{
		// num is a 1-based count of this code in prefix order: num 1 drops this node and returns
		// its argument in its place, and a higher num is passed down one less, so num=2 on a
		// nested normal_inv removes the inner one.
		if (at==2447)
			if (num==1) return Term;
			else
			{
				Term=Term.RemoveAtom(at,num-1);
				return this;
			}
		Term=Term.RemoveAtom(at,num);
		return this;
	}
	public boolean isSame(eqBase r)
	{
		// Matches only another normal_inv whose argument matches.
		if (r instanceof eq1NormalInv)
		{
			eq1NormalInv rr=(eq1NormalInv)r;
			return Term.isSame(rr.Term);
		}
		return false;
	}
	public int PriorityNumber() {return 10;}
}
