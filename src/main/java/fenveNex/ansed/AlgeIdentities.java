/*
 * Builds the algebra rewrite rules as named Identity objects, each pairing a pattern with the form
 * it rewrites to, then gathers them into named groups. The constructors' results are discarded,
 * and groups refer to their members only by name through add. Composite groups such as alge7_8 are
 * created before the broad alge group adds them by name, and inv_alge is a smaller separate set.
 */
package fenveNex.ansed;

public class AlgeIdentities
{

	public static void init () 
	{

	    // The equal rule maps A to A and is the first member of the alge group.
	    new EqualIdentity("equal");


	    // Division rules split a sum or difference over one denominator into separate fractions,
	    // e.g. [A+B]/[C] becomes [A/C]+[B/C]; div92 joins A/C and (1-A)/C into 1/C.
	    new Identity("div9","[A+B]/[C]","[A/C]+[B/C]",true,false);
	    new Identity("div92","[A/C]+[[1-A]/C]","[1]/[C]",false,false);
	    new Identity("div10","[A-B]/[C]","[A/C]-[B/C]",true,false);
	    new Identity("div12","[-A-B]/[-C]","[A+B]/[C]",false,false);
	    new Identity("div13","[A+B+C]/[D]","[A/D]+[B/D]+[C/D]",true,false);
	    


	    // Power rules expand squares of a quotient, sum, difference or product, and turn the
	    // product of a sum and a difference into a difference of squares.
	    new Identity("pow1","[[(1A/B1)]^2]","[A^2]/[B^2]",true,false);
	    new Identity("pow2","(1A+B1)^2","[A^2]+[2AB]+[B^2]",true,false);
	    new Identity("pow2.2","(1A-B1)^2","[A^2]+[-2AB]+[B^2]",true,false);
	    new Identity("pow3","(1A-B1)(1A+B1)","[A^2]-[B^2]",true,false);
	    new Identity("pow4","(1AB1)^2","[A^2][B^2]",true,false);
	    
	    // Factoring rules pull a common A out of two terms, e.g. [AB]+[AC] becomes A times (B+C).
	    new Identity("fact0","[AB]+[AC]","A[(1B+C1)]",true,2);
	    new Identity("fact1","[AB]-[AC]","A[(1B-C1)]",true,2);

	    new Identity("fact2","A+[A^2]","A[(11+A1)]",true,2);
	    new Identity("fact3","A-[A^2]","A[(11-A1)]",true,2);
	    new Identity("fact4","[A^2]-A","A[(1A-11)]",true,2);

	    new Identity("fact5","-[AB]-[AC]","-A[(1B+C1)]",true,false);
	    new Identity("fact6","[[AB]/D]+[[AC]/D]","[A/D][(1B+C1)]",true,false);
	    new Identity("fact7","[[AB]/D]-[[AC]/D]","[A/D][(1B-C1)]",true,false);
	    new Identity("fact8","-[[AB]/D]-[[AC]/D]","-[A/D][(1B+C1)]",true,false);


	    // minus cancels A-A to 0, and minus2 turns A+A+B-B into 2A.
	    new Identity("minus","A-A","0",false,2);
	    new Identity("minus2","A+A+B-B","2A",false,2);
	    // These put two fractions over the product of their denominators, e.g. A/B+C/D becomes
	    // (AD+CB)/(BD).
	    new Identity("alge0","[A/B]+[C/D]","[[A][D]+[C][B]]/[BD]",false,false);
	    new Identity("alge1","[A/B]-[C/D]","[[A][D]-[C][B]]/[BD]",false,false);

	    // These use the shorter constructor, with no trailing flags, to fold B into a fraction
	    // over B.
	    new Identity("alge3","[A/B]+B","[A+B^2]/B");
	    new Identity("alge4","[A/B]-B","[A-B^2]/B");
	    new Identity("alge5","B-[A/B]","[B^2-A]/B");

	    new Identity("alge6","[[A/B]A]+B","[[A^2]+[B^2]]/B",false);
	    new Identity("alge7","[A/B]+[B/A]","[[A^2]+[B^2]]/[AB]",false,false);
	    new Identity("alge8","[A/B]-[B/A]","[[A^2]-[B^2]]/[AB]",false,false);

	    new Identity("alge14","A[(1[B/A]+D1)]","B+[AD]",false,false);
	    new Identity("alge15","[A/B]A+[C/B]","[[A^2]+C]/B",false,false);
	    new Identity("alge16","[A/B]A-[C/B]","[[A^2]-C]/B",false,false);
	    new Identity("alge17","[C/B]-[A/B]A","[C-[A^2]]/B",false,false);
		


	    // Product rules multiply sums out term by term; alge25 gives all nine cross products of
	    // two three-term sums.
	    new Identity("alge22","[(1A+B1)][(1A+C1)]","[A^2]+A[(1B+C1)]+BC",false,false);
	    new Identity("alge23","[(1A+B1)][(1C+D1)]","[AC]+[AD]+[BC]+[BD]",false,1);
	    new Identity("alge24","[[(1A-B1)]C]/[[(1B-A1)]D]","[[-C]/D]",false,false);
	    new Identity("alge25","[(1A+B+C1)][(1D+E+F1)]","[AD]+[AE]+[AF]+[BD]+[BE]+[BF]+[CD]+[CE]+[CF]",false,false);

	    // alge26 to alge28 move a sign by swapping the order inside a difference, e.g. [-A]/[B-C]
	    // becomes A/[C-B].
	    new Identity("alge26","[-A]/[B-C]","A/[C-B]",false,false);
	    new Identity("alge27","C[(1A-B1)]","C[(1-11)][(1B-A1)]",false,2);
	    new Identity("alge28","[A-B]/[C[B-A]]","[-1/C]",false,2);
	    new Identity("alge29","[[A+B]/C]+[[D-B]/C]","[A+D]/C",false,false);



	    // Composite groups take a name and a number and collect existing rules by name; this one
	    // bundles the split and common-denominator rules.
	    Identity n42=new Identity ("div9_10_alge0_1",2);
	    n42.add("div9");n42.add("div10");n42.add("alge0");n42.add("alge1");

	    Identity n43=new Identity ("alge7_8",2);
	    n43.add("alge7");n43.add("alge8");

	    Identity n44=new Identity ("alge9_10",2);
	    n44.add("alge9");n44.add("alge10");

	    Identity n45=new Identity ("alge15_16_17",2);
	    n45.add("alge15");n45.add("alge16");n45.add("alge17");

	    Identity n46=new Identity ("pow0_1_2_3_4_alge23",2);
	    n46.add("pow0");n46.add("pow1");n46.add("pow2");n46.add("pow2.2");n46.add("pow3");
	    n46.add("pow4");n46.add("alge23");
	    
	    // alge is the broad group: plain rules plus the composite groups above.
	    Identity n47=new Identity ("alge");
	    n47.add("equal");
	    n47.add("div0");n47.add("div1");n47.add("div2");n47.add("div3");
	    n47.add("div4");n47.add("div5");n47.add("div6");n47.add("div7");n47.add("div8");
	    n47.add("div11");
	    
	

	    n47.add("div92");n47.add("div12");n47.add("div13");n47.add("pow0_1_2_3_4_alge23");

	    n47.add("fact0");n47.add("fact1");n47.add("fact2");n47.add("fact3");n47.add("fact4");
	    n47.add("fact5");n47.add("fact6");n47.add("fact7");n47.add("fact8");
	    n47.add("minus");n47.add("minus2");


	    n47.add("div9_10_alge0_1");
	    n47.add("alge7_8");
	    n47.add("alge9_10");
	    n47.add("alge15_16_17");
	    n47.add("alge2");n47.add("alge3");n47.add("alge4");n47.add("alge5");
	    n47.add("alge6");n47.add("alge11");n47.add("alge12");n47.add("alge13");n47.add("alge14");
	    n47.add("alge18");n47.add("alge19");n47.add("alge20");n47.add("alge21");
	    n47.add("alge22");n47.add("alge23");n47.add("alge24");n47.add("alge25");
	    n47.add("alge26");n47.add("alge27");n47.add("alge28");n47.add("alge29");

	    Identity n70=new Identity ("inv_alge");
	    n70.add("div0");n70.add("div1");n70.add("div2");
	    n70.add("alge22");n70.add("alge23");n70.add("alge24");n70.add("alge25");
	    
    }
}
