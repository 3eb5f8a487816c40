/*
 * Builds a fixed table of exact trigonometric values and arranges it into a three-level hierarchy
 * of Identity objects. Each leaf pairs an expression, such as the cosine of a standard angle, with
 * its closed form. Both are strings in the program's markup: a function name ends with a
 * semicolon, its argument sits in square brackets, and %pi; stands for pi. One group per function
 * collects its leaves by name, and a final group named "evaluation" collects the six function
 * groups. The code creates the leaves first, then the function groups, then "evaluation", so each
 * name exists before any add call refers to it.
 */
package fenveNex.ansed;

/**
 * Holds no state; all work happens in the static init method.
 */
public class TrigoIdentitiesPlus {
	
	/**
	 * Nothing in this class calls init, and calling it twice repeats every construction below.
	 */
	public static void init(){
		// values of cos
		new Identity("value_cos0","\\cos;[0]","1",false);
		// "\\cos;[[11%pi;]/6]" reads as cos(11π/6): the inner brackets group the numerator 11π
		// before the division by 6. The result √3/2 is written with \\sqrt; in the same markup.
		// Single-term numerators such as %pi;/3 drop the inner brackets.
		new Identity("value_cos1","\\cos;[[11%pi;]/6]","\\sqrt;[3]/2",false);
		new Identity("value_cos2","\\cos;[[2%pi;]/3]","-1/2",false);
		new Identity("value_cos3","\\cos;[[3%pi;]/2]","0",false);
		new Identity("value_cos4","\\cos;[[3%pi;]/4]","-\\sqrt;[2]/2",false);
		new Identity("value_cos5","\\cos;[[4%pi;]/3]","-1/2",false);
		new Identity("value_cos6","\\cos;[[5%pi;]/3]","1/2",false);
		new Identity("value_cos7","\\cos;[[5%pi;]/4]","-\\sqrt;[2]/2",false);
		new Identity("value_cos8","\\cos;[[5%pi;]/6]","-\\sqrt;[3]/2",false);
		new Identity("value_cos9","\\cos;[[7%pi;]/4]","\\sqrt;[2]/2",false);
		// Suffixes continue past 9 with A to F, giving sixteen one-character suffixes. The angle
		// order is not numeric: for example, cosB is π and cos3 is 3π/2.
		new Identity("value_cosA","\\cos;[[7%pi;]/6]","-\\sqrt;[3]/2",false);
		new Identity("value_cosB","\\cos;[%pi;]","-1",false);
		new Identity("value_cosC","\\cos;[%pi;/2]","0",false);
		new Identity("value_cosD","\\cos;[%pi;/3]","1/2",false);
		new Identity("value_cosE","\\cos;[%pi;/4]","\\sqrt;[2]/2",false);
		new Identity("value_cosF","\\cos;[%pi;/6]","\\sqrt;[3]/2",false);
		
		// values of sin
		new Identity("value_sin0","\\sin;[0]","0",false);
		new Identity("value_sin1","\\sin;[[11%pi;]/6]","-1/2",false);
		new Identity("value_sin2","\\sin;[[2%pi;]/3]","\\sqrt;[3]/2",false);
		new Identity("value_sin3","\\sin;[[3%pi;]/2]","-1",false);
		new Identity("value_sin4","\\sin;[[3%pi;]/4]","\\sqrt;[2]/2",false);
		new Identity("value_sin5","\\sin;[[4%pi;]/3]","-\\sqrt;[3]/2",false);
		new Identity("value_sin6","\\sin;[[5%pi;]/3]","-\\sqrt;[3]/2",false);
		new Identity("value_sin7","\\sin;[[5%pi;]/4]","-\\sqrt;[2]/2",false);
		new Identity("value_sin8","\\sin;[[5%pi;]/6]","1/2",false);
		new Identity("value_sin9","\\sin;[[7%pi;]/4]","-\\sqrt;[2]/2",false);
		new Identity("value_sinA","\\sin;[[7%pi;]/6]","-1/2",false);
		new Identity("value_sinB","\\sin;[%pi;]","0",false);
		new Identity("value_sinC","\\sin;[%pi;/2]","1",false);
		new Identity("value_sinD","\\sin;[%pi;/3]","\\sqrt;[3]/2",false);
		new Identity("value_sinE","\\sin;[%pi;/4]","\\sqrt;[2]/2",false);
		new Identity("value_sinF","\\sin;[%pi;/6]","1/2",false);
		
		// values of tan
		new Identity("value_tan0","\\tan;[0]","0",false);
		// Tangent has fourteen entries because π/2 and 3π/2 are left out, where tangent is
		// undefined. The suffixes shift accordingly: tan3 is 3π/4, not 3π/2.
		new Identity("value_tan1","\\tan;[[11%pi;]/6]","-\\sqrt;[3]/3",false);
		new Identity("value_tan2","\\tan;[[2%pi;]/3]","-\\sqrt;[3]",false);
		new Identity("value_tan3","\\tan;[[3%pi;]/4]","-1",false);
		new Identity("value_tan4","\\tan;[[4%pi;]/3]","\\sqrt;[3]",false);
		new Identity("value_tan5","\\tan;[[5%pi;]/3]","-\\sqrt;[3]",false);
		new Identity("value_tan6","\\tan;[[5%pi;]/4]","1",false);
		new Identity("value_tan7","\\tan;[[5%pi;]/6]","-\\sqrt;[3]/3",false);
		new Identity("value_tan8","\\tan;[[7%pi;]/4]","-1",false);
		new Identity("value_tan9","\\tan;[[7%pi;]/6]","\\sqrt;[3]/3",false);
		new Identity("value_tanA","\\tan;[%pi;]","0",false);
		new Identity("value_tanB","\\tan;[%pi;/3]","\\sqrt;[3]",false);
		new Identity("value_tanC","\\tan;[%pi;/4]","1",false);
		new Identity("value_tanD","\\tan;[%pi;/6]","\\sqrt;[3]/3",false);
	
		// values of cosecant
		new Identity("value_csc0","\\csc;[[11%pi;]/6]","-2",false);
		// Cosecant also has fourteen entries, leaving out 0 and π where sine is zero. This block
		// starts directly at 11π/6, and cscA to cscD cover π/2 down to π/6.
		new Identity("value_csc1","\\csc;[[2%pi;]/3]","2\\sqrt;[3]/3",false);
		new Identity("value_csc2","\\csc;[[3%pi;]/2]","-1",false);
		new Identity("value_csc3","\\csc;[[3%pi;]/4]","\\sqrt;[2]",false);
		new Identity("value_csc4","\\csc;[[4%pi;]/3]","-2\\sqrt;[3]/3",false);
		new Identity("value_csc5","\\csc;[[5%pi;]/3]","-2\\sqrt;[3]/3",false);
		new Identity("value_csc6","\\csc;[[5%pi;]/4]","-\\sqrt;[2]",false);
		new Identity("value_csc7","\\csc;[[5%pi;]/6]","2",false);
		new Identity("value_csc8","\\csc;[[7%pi;]/4]","-\\sqrt;[2]",false);
		new Identity("value_csc9","\\csc;[[7%pi;]/6]","-2",false);
 		new Identity("value_cscA","\\csc;[%pi;/2]","1",false);
		new Identity("value_cscB","\\csc;[%pi;/3]","2\\sqrt;[3]/3",false);
		new Identity("value_cscC","\\csc;[%pi;/4]","\\sqrt;[2]",false);
		new Identity("value_cscD","\\csc;[%pi;/6]","2",false);
		
		// values of secant
		new Identity("value_sec0","\\sec;[0]","1",false);
		// Secant leaves out π/2 and 3π/2 where cosine is zero, giving fourteen entries from sec0
		// at 0 to secD at π/6.
		new Identity("value_sec1","\\sec;[[11%pi;]/6]","2\\sqrt;[3]/3",false);
		new Identity("value_sec2","\\sec;[[2%pi;]/3]","-2",false);
		new Identity("value_sec3","\\sec;[[3%pi;]/4]","-\\sqrt;[2]",false);
		new Identity("value_sec4","\\sec;[[4%pi;]/3]","-2",false);
		new Identity("value_sec5","\\sec;[[5%pi;]/3]","2",false);
		new Identity("value_sec6","\\sec;[[5%pi;]/4]","-\\sqrt;[2]",false);
		new Identity("value_sec7","\\sec;[[5%pi;]/6]","-2\\sqrt;[3]/3",false);
		new Identity("value_sec8","\\sec;[[7%pi;]/4]","\\sqrt;[2]",false);
		new Identity("value_sec9","\\sec;[[7%pi;]/6]","-2\\sqrt;[3]/3",false);
		new Identity("value_secA","\\sec;[%pi;]","-1",false);
		new Identity("value_secB","\\sec;[%pi;/3]","2",false);
		new Identity("value_secC","\\sec;[%pi;/4]","\\sqrt;[2]",false);
		new Identity("value_secD","\\sec;[%pi;/6]","2\\sqrt;[3]/3",false);
	
		// values of cotangent
		new Identity("value_cot0","\\cot;[[11%pi;]/6]","-\\sqrt;[3]",false);
		// Cotangent leaves out 0 and π, where it is undefined, and includes π/2 and 3π/2 with
		// value 0.
		new Identity("value_cot1","\\cot;[[2%pi;]/3]","-\\sqrt;[3]/3",false);
		new Identity("value_cot2","\\cot;[[3%pi;]/2]","0",false);
		new Identity("value_cot3","\\cot;[[3%pi;]/4]","-1",false);
		new Identity("value_cot4","\\cot;[[4%pi;]/3]","\\sqrt;[3]/3",false);
		new Identity("value_cot5","\\cot;[[5%pi;]/3]","-\\sqrt;[3]/3",false);
		new Identity("value_cot6","\\cot;[[5%pi;]/4]","1",false);
		new Identity("value_cot7","\\cot;[[5%pi;]/6]","-\\sqrt;[3]",false);
		new Identity("value_cot8","\\cot;[[7%pi;]/4]","-1",false);
		new Identity("value_cot9","\\cot;[[7%pi;]/6]","\\sqrt;[3]",false);
		new Identity("value_cotA","\\cot;[%pi;/2]","0",false);
		new Identity("value_cotB","\\cot;[%pi;/3]","\\sqrt;[3]/3",false);
		new Identity("value_cotC","\\cot;[%pi;/4]","1",false);
		new Identity("value_cotD","\\cot;[%pi;/6]","\\sqrt;[3]",false);
		
		// This group is built from a name and the argument 4 instead of an expression pair. Each
		// add below passes a leaf's name string rather than the object, so these strings must
		// equal the names given to the constructors above.
		Identity cos = new Identity("value_cos",4);
		cos.add("value_cos0");
		cos.add("value_cos1");
		cos.add("value_cos2");
		cos.add("value_cos3");
		cos.add("value_cos4");
		cos.add("value_cos5");
		cos.add("value_cos6");
		cos.add("value_cos7");
		cos.add("value_cos8");
		cos.add("value_cos9");
		cos.add("value_cosA");
		cos.add("value_cosB");
		cos.add("value_cosC");
		cos.add("value_cosD");
		cos.add("value_cosE");
		cos.add("value_cosF");

		// Adds the same sixteen suffixes as the cosine group, in the same order.
		Identity sin = new Identity("value_sin",4);
		sin.add("value_sin0");
		sin.add("value_sin1");
		sin.add("value_sin2");
		sin.add("value_sin3");
		sin.add("value_sin4");
		sin.add("value_sin5");
		sin.add("value_sin6");
		sin.add("value_sin7");
		sin.add("value_sin8");
		sin.add("value_sin9");
		sin.add("value_sinA");
		sin.add("value_sinB");
		sin.add("value_sinC");
		sin.add("value_sinD");
		sin.add("value_sinE");
		sin.add("value_sinF");

		// Only fourteen names, matching tan0 to tanD; no tanE or tanF was created.
		Identity tan = new Identity("value_tan",4);
		tan.add("value_tan0");
		tan.add("value_tan1");
		tan.add("value_tan2");
		tan.add("value_tan3");
		tan.add("value_tan4");
		tan.add("value_tan5");
		tan.add("value_tan6");
		tan.add("value_tan7");
		tan.add("value_tan8");
		tan.add("value_tan9");
		tan.add("value_tanA");
		tan.add("value_tanB");
		tan.add("value_tanC");
		tan.add("value_tanD");

		Identity csc = new Identity("value_csc",4);
		csc.add("value_csc0");
		csc.add("value_csc1");
		csc.add("value_csc2");
		csc.add("value_csc3");
		csc.add("value_csc4");
		csc.add("value_csc5");
		csc.add("value_csc6");
		csc.add("value_csc7");
		csc.add("value_csc8");
		csc.add("value_csc9");
		csc.add("value_cscA");
		csc.add("value_cscB");
		csc.add("value_cscC");
		csc.add("value_cscD");

		// Secant's fourteen names run from sec0 to secD, the same count as tangent and cosecant.
		Identity sec = new Identity("value_sec",4);
		sec.add("value_sec0");
		sec.add("value_sec1");
		sec.add("value_sec2");
		sec.add("value_sec3");
		sec.add("value_sec4");
		sec.add("value_sec5");
		sec.add("value_sec6");
		sec.add("value_sec7");
		sec.add("value_sec8");
		sec.add("value_sec9");
		sec.add("value_secA");
		sec.add("value_secB");
		sec.add("value_secC");
		sec.add("value_secD");

		Identity cot = new Identity("value_cot",4);
		cot.add("value_cot0");
		cot.add("value_cot1");
		cot.add("value_cot2");
		cot.add("value_cot3");
		cot.add("value_cot4");
		cot.add("value_cot5");
		cot.add("value_cot6");
		cot.add("value_cot7");
		cot.add("value_cot8");
		cot.add("value_cot9");
		cot.add("value_cotA");
		cot.add("value_cotB");
		cot.add("value_cotC");
		cot.add("value_cotD");

		// The top level adds the six function group names, so "evaluation" reaches every leaf
		// through one level of grouping. It is built last, after all six groups exist.
		Identity evaluation = new Identity("evaluation",4);
		evaluation.add("value_cos");
		evaluation.add("value_sin");
		evaluation.add("value_tan");
		evaluation.add("value_csc");
		evaluation.add("value_sec");
		evaluation.add("value_cot");
	}

}
