/*
 * Builds a fixed catalogue of trigonometric rewrite rules, then bundles them into named groups.
 * Each single rule is an Identity made from a name, a left pattern and a right pattern in the
 * string notation used throughout, sometimes followed by a boolean or an integer. Each group is an
 * Identity made from a name, with an integer for some, and filled by add calls that cite single
 * rules by their name strings. Every name passed to add must therefore match a rule's name
 * exactly, and each group is built after all the rules it cites.
 */
package fenveNex.ansed;

public class TrigoIdentities
{
	public static void init()
	{
		// i holds only the group being filled at the moment and is reassigned for each group; the
		// single rules are not kept in any local variable.
		Identity i;
		
// trigonometric
		
	// trigonometric (tangents, cotangents)
		new Identity("tan0", "\\tan;[X]", "\\sin;[X]/\\cos;[X]");
		new Identity("tan1", "\\tann;[2;X]", "\\sinn;[2;X]/\\cosn;[2;X]");
		// tan2 and tan3 are tan0 solved for sin and for cos, so the same fact can be applied to
		// whichever function appears in an expression.
		new Identity("tan2", "\\sin;[X]", "\\tan;[X]\\cos;[X]");
		new Identity("tan3", "\\cos;[X]", "\\sin;[X]/\\tan;[X]");
		
		new Identity("cot0", "\\cot;[X]", "\\cos;[X]/\\sin;[X]");
		new Identity("cot1", "\\cotn;[2;X]", "\\cosn;[2;X]/\\sinn;[2;X]");
		new Identity("cot2", "\\sin;[X]", "\\cos;[X]/\\cot;[X]");
		new Identity("cot3", "\\cos;[X]", "\\cot;[X]\\sin;[X]");
		// cot4 to cot7 relate cot and tan as reciprocals, with one rule for each direction and for
		// each of the plain form and the n-suffixed form that takes a 2 before X.
		new Identity("cot4", "\\cot;[X]", "1/\\tan;[X]");
		new Identity("cot5", "\\cotn;[2;X]", "1/\\tann;[2;X]");
		new Identity("cot6", "\\tan;[X]", "1/\\cot;[X]");
		new Identity("cot7", "\\tann;[2;X]", "1/\\cotn;[2;X]");
		
	// reciprocal trigonometric (secant, cosecant)
		new Identity("sec0", "\\sec;[X]", "1/\\cos;[X]");
		new Identity("sec1", "\\secn;[2;X]", "1/\\cosn;[2;X]");
		new Identity("sec2", "\\cos;[X]", "1/\\sec;[X]");
		new Identity("sec3", "\\cosn;[2;X]", "1/\\secn;[2;X]");
		
		new Identity("csc0", "\\csc;[X]", "1/\\sin;[X]");
		new Identity("csc1", "\\cscn;[2;X]", "1/\\sinn;[2;X]");
		new Identity("csc2", "\\sin;[X]", "1/\\csc;[X]");
		new Identity("csc3", "\\sinn;[2;X]", "1/\\cscn;[2;X]");
		
	// evenness and oddness
		new Identity("o_e0", "\\sin;[(1-X1)]", "-\\sin;[X]", 1);
		new Identity("o_e1", "\\cos;[(1-X1)]", "\\cos;[X]", 1);
		new Identity("o_e2", "\\tan;[(1-X1)]", "-\\tan;[X]", 1);
		new Identity("o_e3", "\\csc;[(1-X1)]", "-\\csc;[X]", 1);
		new Identity("o_e4", "\\sec;[(1-X1)]", "\\sec;[X]", 1);
		new Identity("o_e5", "\\cot;[(1-X1)]", "-\\cot;[X]", 1);
		
		// o_e6 to o_e9 go the other way, moving a sign into the argument, and exist only for the
		// odd functions sin, tan, csc and cot.
		new Identity("o_e6", "\\sin;[X]", "-[\\sin;[(1-X1)]]", 1);
		new Identity("o_e7", "\\tan;[X]", "-[\\tan;[(1-X1)]]", 1);
		new Identity("o_e8", "\\csc;[X]", "-[\\csc;[(1-X1)]]", 1);
		new Identity("o_e9", "\\cot;[X]", "-[\\cot;[(1-X1)]]", 1);
		
	// sum and difference formulas
		new Identity("sum_sin0", "\\sin;[(1X+Y1)]", "\\sin;[X]\\cos;[Y]+\\cos;[X]\\sin;[Y]", 2);
		new Identity("sum_sin1", "\\sin;[(1X-Y1)]", "\\sin;[X]\\cos;[Y]-\\cos;[X]\\sin;[Y]", 2);
		// sum_sin2 is sum_sin0 with Y equal to X and left unexpanded; sum_sin3 collects its two
		// equal terms into 2 sin X cos X.
		new Identity("sum_sin2", "\\sin;[(12X1)]", "\\sin;[X]\\cos;[X]+\\cos;[X]\\sin;[X]", 2);
		new Identity("sum_sin3", "\\sin;[(12X1)]", "2\\sin;[X]\\cos;[X]", 2);
		// sum_sin4 has half of sin 2X on the left, so a product sin X cos X can be traced back to
		// it.
		new Identity("sum_sin4", "[1/2]\\sin;[(12X1)]", "\\sin;[X]\\cos;[X]", 2);
		// sum_sin5 is the expansion of sum_sin2 with the factors of the second term reordered; it
		// is placed in sum_diff, not in sum_sin.
		new Identity("sum_sin5", "\\sin;[(12X1)]", "\\sin;[X]\\cos;[X]+\\sin;[X]\\cos;[X]", 2);
		
		new Identity("sum_cos0", "\\cos;[(1X+Y1)]", "\\cos;[X]\\cos;[Y]-\\sin;[X]\\sin;[Y]", 2);
		new Identity("sum_cos1", "\\cos;[(1X-Y1)]", "\\cos;[X]\\cos;[Y]+\\sin;[X]\\sin;[Y]", 2);
		new Identity("sum_cos2", "\\cos;[(12X1)]", "\\cos;[X]\\cos;[X]-\\sin;[X]\\sin;[X]", 2);
		new Identity("sum_cos3", "\\cos;[(12X1)]", "\\cosn;[2;X]-\\sinn;[2;X]", 2);
		// sum_cos4 and sum_cos5 follow from sum_cos3 by replacing the squared cos with 1 minus
		// squared sin, or the squared sin with 1 minus squared cos, as pytha1 and pytha2 state
		// below.
		new Identity("sum_cos4", "\\cos;[(12X1)]", "1-2\\sinn;[2;X]", 2);
		new Identity("sum_cos5", "\\cos;[(12X1)]", "2\\cosn;[2;X]-1", 2);
		// sum_cos6 has the same left and right patterns as sum_cos2 under another name; sum_cos2
		// is placed in double_angle and sum_cos6 in sum_diff.
		new Identity("sum_cos6", "\\cos;[(12X1)]", "\\cos;[X]\\cos;[X]-\\sin;[X]\\sin;[X]", 2);
		
		new Identity("sum_tan0", "\\tan;[(1X+Y1)]", "[\\tan;[X]+\\tan;[Y]]/[1-\\tan;[X]\\tan;[Y]]");
		new Identity("sum_tan1", "\\tan;[(1X-Y1)]", "[\\tan;[X]-\\tan;[Y]]/[1+\\tan;[X]\\tan;[Y]]");
		new Identity("sum_tan2", "\\tan;[(12X1)]", "[\\tan;[X]+\\tan;[X]]/[1-\\tan;[X]\\tan;[X]]");
		new Identity("sum_tan3", "\\tan;[(12X1)]", "[2\\tan;[X]]/[1-\\tann;[2;X]]");
		
	// the Pythagorean identities
		new Identity("pytha0", "\\cosn;[2;X]+\\sinn;[2;X]", "1", false, 2);
		new Identity("pytha1", "\\sinn;[2;X]", "1-\\cosn;[2;X]", 2);
		new Identity("pytha2", "\\cosn;[2;X]", "1-\\sinn;[2;X]", 2);
		
		new Identity("pytha3", "\\tann;[2;X]+1", "\\secn;[2;X]", 2);
		new Identity("pytha4", "\\secn;[2;X]-\\tann;[2;X]", "1", false, 2);
		new Identity("pytha5", "\\tann;[2;X]", "\\secn;[2;X]-1", 2);
		
		new Identity("pytha6", "\\cotn;[2;X]+1", "\\cscn;[2;X]", 2);
		new Identity("pytha7", "\\cscn;[2;X]-\\cotn;[2;X]", "1", false, 2);
		new Identity("pytha8", "\\cotn;[2;X]", "\\cscn;[2;X]-1", 2);
		
		// pytha02, pytha42 and pytha72 are pytha0, pytha4 and pytha7 with both sides multiplied by
		// -1, so sign-flipped sums reduce to -1.
		new Identity("pytha02", "-\\cosn;[2;X]-\\sinn;[2;X]", "-1", false, 2);
		new Identity("pytha42", "-\\secn;[2;X]+\\tann;[2;X]", "-1", false, 2);
		new Identity("pytha72", "-\\cscn;[2;X]+\\cotn;[2;X]", "-1", false, 2);
		
	// cofunction identities
		new Identity("co_f0", "\\sin;[(1[%pi;/2]-X1)]", "\\cos;[X]", 2);
		new Identity("co_f1", "\\cos;[(1[%pi;/2]-X1)]", "\\sin;[X]", 2);
		new Identity("co_f2", "\\tan;[(1[%pi;/2]-X1)]", "\\cot;[X]", 2);
		new Identity("co_f3", "\\csc;[(1[%pi;/2]-X1)]", "\\sec;[X]", 2);
		new Identity("co_f4", "\\sec;[(1[%pi;/2]-X1)]", "\\csc;[X]", 2);
		new Identity("co_f5", "\\cot;[(1[%pi;/2]-X1)]", "\\tan;[X]", 2);
		
		
		// def_of_tan
		i = new Identity("def_of_tan");
		i.add("tan0");
		i.add("tan1");
		i.add("tan2");
		i.add("tan3");
		// createClone is called only for the four definition groups, each time with a shorter name
		// such as def_tan beside def_of_tan.
		i.createClone("def_tan");
		
		// def_of_cot
		i = new Identity("def_of_cot");
		i.add("cot0");
		i.add("cot1");
		i.add("cot2");
		i.add("cot3");
		i.add("cot4");
		i.add("cot5");
		i.add("cot6");
		i.add("cot7");
		i.createClone("def_cot");
		
		// def_of_sec
		i = new Identity("def_of_sec");
		i.add("sec0");
		i.add("sec1");
		i.add("sec2");
		i.add("sec3");
		i.createClone("def_sec");
		
		// def_of_csc
		i = new Identity("def_of_csc");
		i.add("csc0");
		i.add("csc1");
		i.add("csc2");
		i.add("csc3");
		i.createClone("def_csc");
		
		i = new Identity("odd_even", 4);
		i.add("o_e0");
		i.add("o_e1");
		i.add("o_e2");
		i.add("o_e3");
		i.add("o_e4");
		i.add("o_e5");
		i.add("o_e6");
		i.add("o_e7");
		i.add("o_e8");
		i.add("o_e9");
		
		// sum_sin cites sum_sin0 to sum_sin4 but not sum_sin5, and sum_cos below likewise leaves
		// out sum_cos6; sum_diff cites both of those.
		i = new Identity("sum_sin");
		i.add("sum_sin0");
		i.add("sum_sin1");
		i.add("sum_sin2");
		i.add("sum_sin3");
		i.add("sum_sin4");
		
		i = new Identity("sum_cos");
		i.add("sum_cos0");
		i.add("sum_cos1");
		i.add("sum_cos2");
		i.add("sum_cos3");
		i.add("sum_cos4");
		i.add("sum_cos5");
		
		i = new Identity("sum_tan");
		i.add("sum_tan0");
		i.add("sum_tan1");
		i.add("sum_tan2");
		i.add("sum_tan3");
		
		// pythagor cites all twelve Pythagorean rules, the negated forms included.
		i = new Identity("pythagor", 2);
		i.add("pytha0");
		i.add("pytha1");
		i.add("pytha2");
		i.add("pytha3");
		i.add("pytha4");
		i.add("pytha5");
		i.add("pytha6");
		i.add("pytha7");
		i.add("pytha8");
		i.add("pytha02");
		i.add("pytha42");
		i.add("pytha72");
		
		// conv_sc takes the first two rules for each of tan, cot, sec and csc, which rewrite all
		// four functions in terms of sin and cos; for example, tan X becomes sin X / cos X through
		// tan0.
		i = new Identity("conv_sc", 4);
		i.add("tan0");
		i.add("tan1");
		i.add("cot0");
		i.add("cot1");
		i.add("sec0");
		i.add("sec1");
		i.add("csc0");
		i.add("csc1");
		
		// reciprocal cites only rules whose right side is 1 over a function: cot4 to cot7, sec0 to
		// sec3 and csc0 to csc3.
		i = new Identity("reciprocal", 2);
		i.add("cot4");
		i.add("cot5");
		i.add("cot6");
		i.add("cot7");
		i.add("sec0");
		i.add("sec1");
		i.add("sec2");
		i.add("sec3");
		i.add("csc0");
		i.add("csc1");
		i.add("csc2");
		i.add("csc3");
		
		i = new Identity("quotient", 2);
		i.add("tan0");
		i.add("tan1");
		i.add("cot0");
		i.add("cot1");
		
		i = new Identity("inv_quotient", 2);
		i.add("tan0");
		i.add("tan1");
		i.add("cot0");
		i.add("cot1");
		
		i = new Identity("sum_diff", 2);
		i.add("sum_sin0");
		i.add("sum_sin1");
		i.add("sum_cos0");
		i.add("sum_cos1");
		i.add("sum_tan0");
		i.add("sum_tan1");
		i.add("sum_cos6");
		i.add("sum_sin5");
		
		// double_angle cites every rule with 2X on the left except sum_sin5 and sum_cos6.
		i = new Identity("double_angle", 2);
		i.add("sum_sin2");
		i.add("sum_sin3");
		i.add("sum_sin4");
		i.add("sum_cos2");
		i.add("sum_cos3");
		i.add("sum_cos4");
		i.add("sum_cos5");
		i.add("sum_tan2");
		i.add("sum_tan3");
		
		// co_function cites all six cofunction rules.
		i = new Identity("co_function", 2);
		i.add("co_f0");
		i.add("co_f1");
		i.add("co_f2");
		i.add("co_f3");
		i.add("co_f4");
		i.add("co_f5");
		
		/* done constructing trigonometrics */

	}
}
