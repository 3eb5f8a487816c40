/*
 * A constant complex number held in rectangular form, Nb+I·i, and in exponential form,
 * r·e^(theta·i). convertToExp and convertToRect copy one form into the other through these shared
 * fields. toExpr and toExprExp build a displayable expression tree from the current value, and
 * toPow raises it to a real power in place. When the inherited code is set, both tree builders
 * defer to ChangeTree.
 */
package fenveNex.ansed;

/* constant complex number Nb+I*i; r and theta hold its exponential form */

public class eqComplex extends eqError
  {
   public double Nb;
   public double I;
   public double r;
   public double theta;

public eqComplex(AnsEd ed,double aNb,double aI){super(ed,null);Nb=aNb;I=aI;}


protected boolean isError(){ return false;}


public eqBase toExpr()
{
 if(code!=null)return ChangeTree();
 // Zero parts are dropped and a unit imaginary part is shown as a bare i. So Nb=2, I=-3 gives
 // 2-3·i, Nb=0, I=1 gives i, and I=0 falls through to the plain real Nb.
 if(Nb==0.0)
   {
    if(I==-1.0) return new eq1Neg(theApplet,new eq0SbI(theApplet,"%i;","\\i ","i",0));
    if(I== 1.0) return new eq0SbI(theApplet,"%i;","\\i ","i",0);
    if(I<0.0) return new eq1Neg(theApplet,new eq2(theApplet,EQ2MUL,
                                   theApplet.evalToStringExpr(-I),
                                   new eq0SbI(theApplet,"%i;","\\i ","i",0)));
    if(I>0.0) return new eq2(theApplet,EQ2MUL,theApplet.evalToStringExpr(I),
                                   new eq0SbI(theApplet,"%i;","\\i ","i",0));
    return theApplet.evalToStringExpr(Nb);
   }
  if(I==-1.0) return new eq2(theApplet,EQ2SUB,theApplet.evalToStringExpr(Nb),new eq0SbI(theApplet,"%i;","\\i ","i",0));
  if(I== 1.0) return new eq2(theApplet,EQ2ADD,theApplet.evalToStringExpr(Nb),new eq0SbI(theApplet,"%i;","\\i ","i",0));
  if(I<0.0) return new eq2(theApplet,EQ2SUB,theApplet.evalToStringExpr(Nb),
                                   new eq2(theApplet,EQ2MUL,
                                           theApplet.evalToStringExpr(-I),
                                          new eq0SbI(theApplet,"%i;","\\i ","i",0)));
  if(I>0.0) return new eq2(theApplet,EQ2ADD,theApplet.evalToStringExpr(Nb),
                                   new eq2(theApplet,EQ2MUL,theApplet.evalToStringExpr(I),
                                          new eq0SbI(theApplet,"%i;","\\i ","i",0)));
  return theApplet.evalToStringExpr(Nb);
}

public eqBase toExprExp()
{
 convertToExp();
 if(code!=null)return ChangeTree();
 AnsEd.PD("****    r="+r+"   theta="+theta);
 // A zero angle gives just r, a zero modulus gives 0, and r=1 drops the factor; so Nb=-1, I=0
 // gives r=1, theta=π and e^(π·i). Nb=I=0 yields theta=π/2, so the r==0 test is what turns it into
 // 0.
 if(theta==0.0){return theApplet.evalToStringExpr(r);}
 if(r==0.0){return new eq0Number(theApplet,0);}
 if(r==1.0)
  {
   if(theta<0.0) return new eq5Index(theApplet,
                                new eq0Variable(theApplet,'e'),
                                null,
                                null,
                                new eq1Neg(theApplet,
                                           new eq2(theApplet,EQ2MUL,
                                                   theApplet.evalToStringExpr(-theta),
                                                   new eq0SbI(theApplet,"%i;","\\i ","i",0))
                                          ),null);
   return new eq5Index(theApplet,
                            new eq0Variable(theApplet,'e'),
                            null,
			    null,
                            new eq2(theApplet,EQ2MUL,
                                    theApplet.evalToStringExpr(theta),
                                    new eq0SbI(theApplet,"%i;","\\i ","i",0)),null);
  }
 if(theta<0.0) return new eq2(theApplet,EQ2MUL,
                              theApplet.evalToStringExpr(r),
                              new eq5Index(theApplet,
                                           new eq0Variable(theApplet,'e'),
                                           null,null,
                                           new eq1Neg(theApplet,
                                                      new eq2(theApplet,EQ2MUL,
                                                              theApplet.evalToStringExpr(-theta),
                                                              new eq0SbI(theApplet,"%i;","\\i ","i",0))
                                                     ),null
			 )
	);
 return new eq2(theApplet,EQ2MUL,
                theApplet.evalToStringExpr(r),
                new eq5Index(theApplet,
                             new eq0Variable(theApplet,'e'),
                             null,null,
                             new eq2(theApplet,EQ2MUL,
                                     theApplet.evalToStringExpr(theta),
                                     new eq0SbI(theApplet,"%i;","\\i ","i",0)
                                    ),null
			 )
               );
}

  public void convertToExp()
{
 r=Math.sqrt(Nb*Nb+I*I);
 // atan divides by Nb and cannot tell its sign, so Nb==0 is handled first with ±π/2 and a negative
 // Nb adds π. theta ends in [-π/2, 3π/2); for example, Nb=-1, I=-1 gives π/4+π=5π/4.
 if(Nb==0.0)
  {
   if(I>=0.0)theta=Math.PI/2.0;
   else      theta=-Math.PI/2.0;return;
  }
 theta=Math.atan(I/Nb);
 if(Nb<0.0)theta+=Math.PI;
}

  public void convertToRect()
  {
   Nb=r*Math.cos(theta);
   I=r*Math.sin(theta);
   // Rounding to nine decimals clears the residue of cos and sin at right angles, so r=1,
   // theta=π/2 gives Nb=0 instead of about 6e-17.
   Nb=Math.rint(Nb*1.0e9)/1.0e9;
   I=Math.rint(I*1.0e9)/1.0e9;
  }
  public eqComplex toPow(double n)
  {
   // Real values use Math.pow directly unless a negative base meets a fractional n.
   if(I==0.0 && (Nb>=0.0 || n==Math.rint(n)))
    {Nb=Math.pow(Nb,n);return this;}
   // Otherwise the modulus is raised to n and the angle multiplied by n. (-4)^0.5 goes through
   // r=4, theta=π to r=2, theta=π/2 and comes back as 2·i. This object itself is changed and
   // returned.
   convertToExp();
   r=Math.pow(r,n);
   theta*=n;
   convertToRect();return this;
  }


	};
