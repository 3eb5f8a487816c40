package fenveNex.proofed;

/**
 * Traitement des etapes de preuves
 *
 */
public class ProofProcessor {

	/**
	 * L'applette
	 */
	public MediaProofedInterface myApplet;
	/**
	 * La figure
	 */
	public Figure myFigure;


	/**
	 * Returns true only when the terms describe two triangles with three pairwise matching sides,
	 * each pair holding the same slot number in its triangle and all three slots distinct. Any
	 * missing term, unknown object or mismatch yields false.
	 */
	private boolean checkSSSCongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des sous-termes
		if(dt1.type==64)
			dt1 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt1).left), new St1(myApplet, 31, ((St2)dt1).right));
		// Terms of type 64 are rebuilt as type 65, with each side wrapped as a type 31 term. dt4
		// is never rebuilt, so it must already be of type 65.
		if(dt2.type==64)
			dt2 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt2).left), new St1(myApplet, 31, ((St2)dt2).right));
		if(dt3.type==64)
			dt3 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt3).left), new St1(myApplet, 31, ((St2)dt3).right));
		if(dt4.type!=65 || dt1.type!=65 || dt2.type!=65 || dt3.type!=65) return false;

		// recuperation des sous-termes
		St lAB=null;
		St lAC=null;
		St lBC=null;
		St lDE=null;
		St lDF=null;
		St lEF=null;
		St t1=null;
		St t2=null;

		// A side whose type is not 31 leaves its variable null, and the null check below then
		// rejects the step.
		if(((St2)dt1).left.type==31)
			lAB = ((St2)dt1).left;
		if(((St2)dt1).right.type==31)
			lDE = ((St2)dt1).right;
		if(((St2)dt2).left.type==31)
			lBC = ((St2)dt2).left;
		if(((St2)dt2).right.type==31)
			lEF = ((St2)dt2).right;
		if(((St2)dt3).left.type==31)
			lAC = ((St2)dt3).left;
		if(((St2)dt3).right.type==31)
			lDF = ((St2)dt3).right;
		if(((St2)dt4).left.type==33)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==33)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line11="+lAB+", line12="+lDE+", line21="+lBC
		+", line22="+lEF+", line31="+lAC+", line32="+lDF);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null ||
				lAB==null || lDE==null || lBC==null ||
				lEF==null || lAC==null || lDF==null )
			return false;

		// recuperation des segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sBC = ((St0)((St1)lBC).term).str;
		String sCA = ((St0)((St1)lAC).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		String sEF = ((St0)((St1)lEF).term).str;
		String sFD = ((St0)((St1)lDF).term).str;

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2);
		// les objets doivent exister
		if( tr1==null || tr2==null ||
				sAB==null || sAB.length()!=2 || sBC==null || sBC.length()!=2 ||
				sCA==null || sCA.length()!=2 || sDE==null || sDE.length()!=2 ||
				sEF==null || sEF.length()!=2 || sFD==null || sFD.length()!=2 )
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			// A pair may list the second triangle's side first. If either lookup misses, the pair
			// is swapped once and not looked up again, so a pair that misses both ways is rejected
			// by the zero test below.
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		if(tr1.getSegmentNbr(sBC)==0 || tr2.getSegmentNbr(sEF)==0) {
			String tmp = sBC;
			sBC = sEF;
			sEF = tmp;
		}
		if(tr1.getSegmentNbr(sCA)==0 || tr2.getSegmentNbr(sFD)==0) {
			String tmp = sCA;
			sCA = sFD;
			sFD = tmp;
		}
		// recuperation des numeros denregistrement
		int iAB = tr1.getSegmentNbr(sAB);
		// getSegmentNbr gives 0 for a side not found in the triangle, and the final test treats 0
		// as a failure.
		int iBC = tr1.getSegmentNbr(sBC);
		int iCA = tr1.getSegmentNbr(sCA);
		int iDE = tr2.getSegmentNbr(sDE);
		int iEF = tr2.getSegmentNbr(sEF);
		int iFD = tr2.getSegmentNbr(sFD);

		//debug
		printDebug("sAB="+sAB+" ("+iAB+"), sBC="+sBC+" ("+iBC+"), sCA="+sCA+" ("+iCA+")"+
				", sDE="+sDE+" ("+iDE+"), sEF="+sEF+" ("+iEF+"), sFD="+sFD+" ("+iFD+")");
		// les segments doivent se correspondre et etre distincts
		if(iAB==0 || iBC==0 || iCA==0 || iAB!=iDE || iBC!=iEF || iCA!=iFD ||
				iAB==iBC || iAB==iCA || iBC==iCA)
			return false;
		//ok
		return true;
	}

	/**
	 * Needs two side equalities and one angle equality, with the angle term in any of the first
	 * three positions. The sides must sit in distinct, matching slots, and the angle slot must
	 * match in both triangles and differ from both side slots.
	 */
	private boolean checkSASCongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des segments
		if(dt1.type==64 && ((St2)dt1).left.type==10)
			dt1 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt1).left), new St1(myApplet, 31, ((St2)dt1).right));
		// Only a type 64 term whose left operand has type 10 is rebuilt as sides. Other type 64
		// terms are kept as angle terms.
		if(dt2.type==64 && ((St2)dt2).left.type==10)
			dt2 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt2).left), new St1(myApplet, 31, ((St2)dt2).right));
		if(dt3.type==64 && ((St2)dt3).left.type==10)
			dt3 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt3).left), new St1(myApplet, 31, ((St2)dt3).right));

		// decomposition des angles
		if(dt1.type==65 && ((St2)dt1).left.type==30)
			dt1 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt1).left), new St1(myApplet, 32, ((St2)dt1).right));
		// This is the reverse rewrite: a type 65 term over type 30 operands becomes a type 64 term
		// over type 32 wrappers. It must run after the side rewrite so that a term rebuilt from
		// type 64 is not turned back.
		if(dt2.type==65 && ((St2)dt2).left.type==30)
			dt2 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt2).left), new St1(myApplet, 32, ((St2)dt2).right));
		if(dt3.type==65 && ((St2)dt3).left.type==30)
			dt3 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt3).left), new St1(myApplet, 32, ((St2)dt3).right));

		// choix de linstance correspondant a lespace et au segment
		if(dt1.type==64)
			{St tmp = dt2; dt2 = dt1; dt1 = tmp;}
		if(dt3.type==64)
			{St tmp = dt2; dt2 = dt3; dt3 = tmp;}

		// normalisation du terme qui doit definir lespace
		St term2 = normeToAEqualBForm(dt2);
		// Only dt2 is normalized. dt1, dt3 and dt4 must already be of type 65.
		if(dt4.type!=65 || dt1.type!=65 || term2.type!=64 || dt3.type!=65) return false;

		// recuperation des sous-termes
		St lAB=null, lDE=null;
		St lAC=null, lDF=null;
		St aA=null, aD=null;
		St t1=null, t2=null;

		if(((St2)dt1).left.type==31)
			lAB = ((St2)dt1).left;
		if(((St2)dt1).right.type==31)
			lDE = ((St2)dt1).right;
		if(((St2)dt3).left.type==31)
			lAC = ((St2)dt3).left;
		if(((St2)dt3).right.type==31)
			lDF = ((St2)dt3).right;
		if(((St2)term2).left.type==32)
			aA = ((St1)((St2)term2).left).term;
		if(((St2)term2).right.type==32)
			aD = ((St1)((St2)term2).right).term;

		if(((St2)dt4).left.type==33)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==33)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line11="+lAB+", line12="+lDE+", line21="+lAC
		+", line22="+lDF+", angle1="+aA+", angle2="+aD);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null ||
				lAB==null || lAC==null || lDE==null ||
				lDF==null || aA==null || aD==null ||
				aA.type!=30 || aD.type!=30)
			return false;

		// recuperation des angles et segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sAC = ((St0)((St1)lAC).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		String sDF = ((St0)((St1)lDF).term).str;
		ObjAngle ang1 = myFigure.getAngle(((St0)((St1)aA).term).str);
		ObjAngle ang2 = myFigure.getAngle(((St0)((St1)aD).term).str);

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2+", ang1="+ang1+", ang2="+ang2);

		// les objets doivent exister
		if( tr1==null || tr2==null || ang1==null || ang2==null  ||
				sAB==null || sAB.length()!=2 || sAC==null || sAC.length()!=2 ||
				sDE==null || sDE.length()!=2 || sDF==null || sDF.length()!=2)
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		if(tr1.getSegmentNbr(sAC)==0 || tr2.getSegmentNbr(sDF)==0) {
			String tmp = sAC;
			sAC = sDF;
			sDF = tmp;
		}

		// recuperation des numero denregistrement
		int iAB = tr1.getSegmentNbr(sAB);
		int iAC = tr1.getSegmentNbr(sAC);
		int iDE = tr2.getSegmentNbr(sDE);
		int iDF = tr2.getSegmentNbr(sDF);

		// recuperation des angles
		if(tr1.getAngleNbr(ang1)==0 || tr2.getAngleNbr(ang2)==0)  {
			// The angle pair is reoriented like the sides: one swap if either lookup misses, with
			// no second try.
			ObjAngle tmp = ang1;
			ang1 = ang2;
			ang2 = tmp;
		}

		// recuperation des numero denregistrement
		int iA = tr1.getAngleNbr(ang1);
		int iD = tr2.getAngleNbr(ang2);

		//debug
		printDebug("ang1="+ang1+" ("+iA+"), ang2="+ang2+" ("+iD+"), sAB="+sAB+" ("+iAB+
				"), sAC="+sAC+" ("+iAC+"), sDE="+sDE+" ("+iDE+"), sDF="+sDF+" ("+iDF+")");

		// les segments et angles doivent se correspondre et etre distincts
		if(iAC==0 || iAB==0 || iA==0 || iAB!=iDE || iAC!=iDF || iA!=iD || iAC==iAB ||
				iA==iAC || iA==iAB)
			return false;
		//ok
		return true;
	}

	/**
	 * Needs one side equality and two angle equalities, with the side term in any position. Both
	 * angle slots must match across the triangles, differ from each other, and differ from the
	 * side slot.
	 */
	private boolean checkASACongruence(St dt1, St dt2, St dt3, St dt4) {
		// decomposition des segments
		if(dt1.type==64 && ((St2)dt1).left.type==10)
			dt1 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt1).left), new St1(myApplet, 31, ((St2)dt1).right));
		if(dt2.type==64 && ((St2)dt2).left.type==10)
			dt2 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt2).left), new St1(myApplet, 31, ((St2)dt2).right));
		if(dt3.type==64 && ((St2)dt3).left.type==10)
			dt3 = new St2(myApplet, 65, new St1(myApplet, 31, ((St2)dt3).left), new St1(myApplet, 31, ((St2)dt3).right));

		// decomposition des angles
		if(dt1.type==65 && ((St2)dt1).left.type==30)
			dt1 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt1).left), new St1(myApplet, 32, ((St2)dt1).right));
		if(dt2.type==65 && ((St2)dt2).left.type==30)
			dt2 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt2).left), new St1(myApplet, 32, ((St2)dt2).right));
		if(dt3.type==65 && ((St2)dt3).left.type==30)
			dt3 = new St2(myApplet, 64, new St1(myApplet, 32, ((St2)dt3).left), new St1(myApplet, 32, ((St2)dt3).right));

		// choix de linstance correspondant a lespace
		if(dt1.type==65)
			{St tmp = dt2; dt2 = dt1; dt1 = tmp;}
		if(dt3.type==65)
			{St tmp = dt2; dt2 = dt3; dt3 = tmp;}

		// normalisation du terme qui doit definir les 2 angles
		St term1 =  normeToAEqualBForm(dt1);
		// Both angle terms are normalized, and each must end up as type 64.
		St term3 =  normeToAEqualBForm(dt3);
		if(dt4.type!=65 || term1.type!=64 || dt2.type!=65 || term3.type!=64) return false;

		// recuperation des sous-termes
		St lAB=null, lDE=null;
		St aA=null, aA2=null, aD=null, aD2=null;
		St t1=null, t2=null;

		if(((St2)term1).left.type==32)
			aA = ((St1)((St2)term1).left).term;
		if(((St2)term1).right.type==32)
			aA2 = ((St1)((St2)term1).right).term;
		if(((St2)term3).left.type==32)
			aD = ((St1)((St2)term3).left).term;
		if(((St2)term3).right.type==32)
			aD2 = ((St1)((St2)term3).right).term;
		if(((St2)dt2).left.type==31)
			lAB = ((St2)dt2).left;
		if(((St2)dt2).right.type==31)
			lDE = ((St2)dt2).right;
		if(((St2)dt4).left.type==33)
			t1 = ((St2)dt4).left;
		if(((St2)dt4).right.type==33)
			t2 = ((St2)dt4).right;

		//debug
		printDebug("triangle1="+t1+", triangle2="+t2);
		printDebug("line1="+lAB+", line2="+lDE+", angle11="+aA+", angle12="+aA2
		+", angle21="+aD+", angle22="+aD2);

		// tous les termes doivent etre initialise
		if(t1==null || t2==null || lAB==null || lDE==null ||
				aA==null || aA2==null || aD==null || aD2==null ||
				aA.type!=30 || aA2.type!=30 || aD.type!=30 || aD2.type!=30)
			return false;

		// recuperation des angles et segments
		String sAB = ((St0)((St1)lAB).term).str;
		String sDE = ((St0)((St1)lDE).term).str;
		ObjAngle ang1 = myFigure.getAngle(((St0)((St1)aA).term).str);
		ObjAngle ang2 = myFigure.getAngle(((St0)((St1)aA2).term).str);
		ObjAngle ang3 = myFigure.getAngle(((St0)((St1)aD).term).str);
		ObjAngle ang4 = myFigure.getAngle(((St0)((St1)aD2).term).str);

		// recuperation des triangles
		ObjTriangle tr1 = myFigure.getTriangle(((St0)((St1)t1).term).str);
		ObjTriangle tr2 = myFigure.getTriangle(((St0)((St1)t2).term).str);

		//debug
		printDebug("tr1 = "+tr1+", tr2 = "+tr2+", ang11="+ang1+", ang12="+ang2+", ang21="+ang3+", ang22="+ang4);

		// les objets doivent exister
		if( tr1==null || tr2==null || ang1==null || ang2==null  || ang3==null || ang4==null ||
				sAB==null || sAB.length()!=2 || sDE==null || sDE.length()!=2)
			return false;

		// reorientation eventuelle des segments
		if(tr1.getSegmentNbr(sAB)==0 || tr2.getSegmentNbr(sDE)==0) {
			String tmp = sAB;
			sAB = sDE;
			sDE = tmp;
		}
		// recuperation du numero darete de preuve
		int iAB = tr1.getSegmentNbr(sAB);
		int iDE = tr2.getSegmentNbr(sDE);

		// recuperation des angles
		if(tr1.getAngleNbr(ang1)==0 || tr2.getAngleNbr(ang2)==0)  {
			ObjAngle tmp = ang1;
			ang1 = ang2;
			ang2 = tmp;
		}
		// Each angle pair is reoriented on its own: ang1/ang2 come from term1 and ang3/ang4 from
		// term3.
		if(tr1.getAngleNbr(ang3)==0 || tr2.getAngleNbr(ang4)==0)  {
			ObjAngle tmp = ang3;
			ang3 = ang4;
			ang4 = tmp;
		}
		// recuperation des numero denregistrement
		int iA1 = tr1.getAngleNbr(ang1);
		// The first angle of each pair is looked up in tr1 and the second in tr2, so iA1/iD1 and
		// iA2/iD2 compare the same equality across the triangles.
		int iA2 = tr1.getAngleNbr(ang3);
		int iD1 = tr2.getAngleNbr(ang2);
		int iD2 = tr2.getAngleNbr(ang4);

		//debug
		printDebug("ang11="+ang1+" ("+iA1+"), ang21="+ang3+" ("+iA2+"), ang12="+ang2+" ("+iD1+"), ang22="+ang4+" (" +iD2+")"+
				", sBC="+sAB+" ("+iAB+"), sEF="+sDE+" ("+iDE+")");

		// les segments et angles doivent se correspondre et etre distincts
		if(iAB==0 || iA1==0 || iA2==0 || iAB!=iDE ||
				iA1!=iD1 || iA2!=iD2 || iA1==iA2 ||
				iA1==iAB || iA2==iAB)
			return false;
		//ok
		return true;
	}


}
