/*
 * Turns one menu attribute keyword into one toolbar button. CreateAttrMenu compares the keyword
 * against a fixed set of strings and builds the matching BtBase subclass, using the caller's label
 * or a per-keyword default, then appends it to the supplied BtMenu. It returns the new button's
 * GetW and GetH as a Dimension, so the caller can place the next item. An unknown keyword adds
 * nothing and gives 0 by 0. Each keyword ending in 2 builds a sibling class that receives the same
 * numeric code as its plain keyword.
 */
package fenveNex.menubar;

import fenveNex.menubar.ansed.BtRecall;
import fenveNex.menubar.ansed.BtRecall2;
import fenveNex.menubar.ansed.BtChemArrow;
import fenveNex.menubar.media.BtChemMathMedia;
import fenveNex.menubar.ansed.BtDegreeBox;
import fenveNex.menubar.ansed.BtDegreeBox2;
import fenveNex.menubar.ansed.BtDot;
import fenveNex.menubar.ansed.BtDot2;
import fenveNex.menubar.media.BtFiged1;
import fenveNex.menubar.media.BtFiged12;
import fenveNex.menubar.media.BtFiged2;
import fenveNex.menubar.ansed.BtFraction;
import fenveNex.menubar.ansed.BtFraction2;
import fenveNex.menubar.ansed.BtSub;
import fenveNex.menubar.ansed.BtSub2;
import fenveNex.menubar.media.BtLewised;
import fenveNex.menubar.ansed.BtListItem2;
import fenveNex.menubar.ansed.BtListItem3;
import fenveNex.menubar.ansed.BtNoButton;
import fenveNex.menubar.ansed.BtPi;
import fenveNex.menubar.ansed.BtPi2;
import fenveNex.menubar.media.BtPloted1;
import fenveNex.menubar.ansed.BtSup;
import fenveNex.menubar.ansed.BtSup2;
import fenveNex.menubar.ansed.BtSciNot;
import fenveNex.menubar.ansed.BtSciNot2;
import fenveNex.menubar.ansed.BtSquareRoot;
import fenveNex.menubar.ansed.BtSquareRoot2;
import fenveNex.menubar.media.BtTabed;
import fenveNex.menubar.media.BtTabedFS;
import fenveNex.menubar.media.BtTabedJE;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Holds only a static factory with no fields, so calls share no state and may come in any order.
 */
public class ParseBtMedia {

	/**
	 * attr must not be null, because every branch calls attr.equals on it. Matching is exact and
	 * case-sensitive, and the first matching branch wins. label may be null, and then the branch's
	 * default is used. graphics is passed on only to the Bt constructors.
	 */
	public static Dimension CreateAttrMenu(String attr, String label, BtMenu mb, ksMenubar menubar, Graphics graphics){
		Dimension dim = null;
		// newBt stays null when no branch matches, and that null is what selects the zero-size
		// result at the end.
		BtBase newBt = null;
		
		// This builds a plain Bt with code 10001; the same class also serves bt0 to bt5, journal
		// and statement, each with its own code.
		if(attr.equals("plus_ansed")){
			
			if(label == null) label = "y = x+1"; 
			mb.Add(newBt = new Bt(menubar, label, 10001, graphics));
			
		}else if(attr.equals("plus_ploted") || attr.equals("plotedbar")){
			
			// Both plus_ploted and plotedbar reach this branch and give the same BtPloted1.
			if(label == null) label = "plotEd"; 
			mb.Add(newBt = new BtPloted1(menubar, label, 10002));
			
		}else if(attr.equals("plus_figed") || attr.equals("figedgraph")){
			
			// Both plus_figed and figedgraph reach this branch.
			if(label == null) label = "graph"; 
			mb.Add(newBt = new BtFiged1(menubar, label, 10003));
			
		}else if(attr.equals("figedgraph2")){
			
			if(label == null) label = "graph"; 
			// figedgraph2 shares code 10003 with the branch above but builds BtFiged12 instead.
			mb.Add(newBt = new BtFiged12(menubar, label, 10003));
			
		}else if(attr.equals("div")){
			
			if(label == null) label = "fraction"; 
			mb.Add(newBt = new BtFraction(menubar, label, 10004));
			
		}else if(attr.equals("div2")){
			
			if(label == null) label = "fraction"; 
			mb.Add(newBt = new BtFraction2(menubar, label, 10004));
			
		}else if(attr.equals("sqrt")){
			
			if(label == null) label = "square root"; 
			mb.Add(newBt = new BtSquareRoot(menubar, label, 10005));
			
		}else if(attr.equals("sqrt2")){
			
			if(label == null) label = "square root"; 
			mb.Add(newBt = new BtSquareRoot2(menubar, label, 10005));
			
		}else if(attr.equals("figedline")){
			
			if(label == null) label = "line"; 
			mb.Add(newBt = new BtFiged2(menubar, label, 10006));
			
		}else if(attr.equals("pow")){
			
			if(label == null) label = "pow"; 
			mb.Add(newBt = new BtSup(menubar, label, 10007));
			
		}else if(attr.equals("pow2")){
			
			if(label == null) label = "pow"; 
			mb.Add(newBt = new BtSup2(menubar, label, 10007));
			
		}else if(attr.equals("sub")){
			
			if(label == null) label = "index"; 
			mb.Add(newBt = new BtSub(menubar, label, 10008));
			
		}else if(attr.equals("sub2")){
			
			if(label == null) label = "index"; 
			mb.Add(newBt = new BtSub2(menubar, label, 10008));
			
		}else if(attr.equals("list")){
			
			if(label == null) label = "list"; 
			mb.Add(newBt = new BtListItem2(menubar, label, 10009));
			
		}else if(attr.equals("list2")){
			
			if(label == null) label = "list"; 
			mb.Add(newBt = new BtListItem3(menubar, label, 10009));
			
		}else if(attr.equals("scinot")){
			
			if(label == null) label = "sci not"; 
			mb.Add(newBt = new BtSciNot(menubar, label, 10030));
			
		}else if(attr.equals("scinot2")){
			
			if(label == null) label = "sci not"; 
			mb.Add(newBt = new BtSciNot2(menubar, label, 10030));
			
		}else if(attr.equals("chemarrow")){
			
			if(label == null) label = ""; 
			mb.Add(newBt = new BtChemArrow(menubar, label, 10031));
			
		}else if(attr.equals("mu")){
			
			if(label == null) label = "mu"; 
			// Besides label and code, BtRecall receives the fixed string "%mu;". It is built first
			// and added in a separate step, which has the same effect as the inline assignment
			// used in the other branches.
			newBt = new BtRecall(menubar, label, 10034, "%mu;");
			mb.Add(newBt);
			
		}else if(attr.equals("mu2")){
			
			if(label == null) label = "mu"; 
			newBt = new BtRecall2(menubar, label, 10034, "%mu;");
			mb.Add(newBt);
			
		}else if(attr.equals("degree")){
			
			if(label == null) label = "degree"; 
			mb.Add(newBt = new BtDegreeBox(menubar, label, 10035));
			
		}else if(attr.equals("degree2")){
			
			if(label == null) label = "degree"; 
			mb.Add(newBt = new BtDegreeBox2(menubar, label, 10035));
			
		}else if(attr.equals("dot")){
			
			if(label == null) label = "dot"; 
			mb.Add(newBt = new BtDot(menubar, label, 10036));
			
		}else if(attr.equals("dot2")){
			
			if(label == null) label = "dot"; 
			mb.Add(newBt = new BtDot2(menubar, label, 10036));
			
		}else if(attr.equals("pi")){
			
			if(label == null) label = "PI"; 
			mb.Add(newBt = new BtPi(menubar, label, 10037));
			
		}else if(attr.equals("pi2")){
			
			if(label == null) label = "PI"; 
			mb.Add(newBt = new BtPi2(menubar, label, 10037));
			
		}else if(attr.equals("lewisedbar")){
			
			if(label == null) label = "lewisEd"; 
			mb.Add(newBt = new BtLewised(menubar, label, 10032));
			
		}else if(attr.equals("chemmathbar")){
			
			if(label == null) label = "chem math"; 
			mb.Add(newBt = new BtChemMathMedia(menubar, label, 10033));
			
		}else if(attr.equals("nobutton")){
			
			// nobutton is the one branch with no default-label step: it ignores any caller label
			// and always passes an empty label with code -1.
			mb.Add(newBt = new BtNoButton(menubar, "", -1));
			
		}else if(attr.equals("bt0")){
			
			if(label == null) label = "Bt 0"; 
			// bt0 to bt5 map in order onto codes 10010 to 10015, so bt3, for example, gives 10013,
			// all as plain Bt.
			mb.Add(newBt = new Bt(menubar, label, 10010, graphics));
			
		}else if(attr.equals("bt1")){
			
			if(label == null) label = "Bt 1"; 
			mb.Add(newBt = new Bt(menubar, label, 10011, graphics));
			
		}else if(attr.equals("bt2")){
			
			if(label == null) label = "Bt 2"; 
			mb.Add(newBt = new Bt(menubar, label, 10012, graphics));
			
		}else if(attr.equals("bt3")){
			
			if(label == null) label = "Bt 3"; 
			mb.Add(newBt = new Bt(menubar, label, 10013, graphics));
			
		}else if(attr.equals("bt4")){
			
			if(label == null) label = "Bt 4"; 
			mb.Add(newBt = new Bt(menubar, label, 10014, graphics));
			
		}else if(attr.equals("bt5")){
			
			if(label == null) label = "Bt 5"; 
			mb.Add(newBt = new Bt(menubar, label, 10015, graphics));
			
		}else if(attr.equals("tabed")){
			
			if(label == null) label = "line"; 
			// tabed builds BtTabed under code 10020 with the same default label as figedline, but
			// a different class and code.
			mb.Add(newBt = new BtTabed(menubar, label, 10020));
		
		}else if(attr.equals("journal")){
			
			if(label == null) label = "Jou. Ent."; 
			mb.Add(newBt = new Bt(menubar, label, 10021, graphics));
		
		}else if(attr.equals("statement")){
			
			if(label == null) label = "Fin. St."; 
			mb.Add(newBt = new Bt(menubar, label, 10022, graphics));
		
		}else if(attr.equals("journal2")){
			
			if(label == null) label = "Journal Entry"; 
			// journal2 and statement2 reuse the codes 10021 and 10022 of journal and statement.
			// They build BtTabedJE and BtTabedFS, with longer default labels, instead of plain Bt.
			mb.Add(newBt = new BtTabedJE(menubar, label, 10021));
		
		}else if(attr.equals("statement2")){
			
			if(label == null) label = "Financial Statement"; 
			mb.Add(newBt = new BtTabedFS(menubar, label, 10022));
		
		}
		
		
		// The size is read from the button itself after mb.Add. An unmatched keyword yields 0 by 0
		// rather than null, so the caller can always read the result.
		if(newBt != null) dim = new Dimension(newBt.GetW(), newBt.GetH());
		else dim = new Dimension(0,0);
		
		return dim;
	}

}
