/*
 * Turns a calculator button type string into the matching button object, adds it to the given menu
 * and reports the button's size. Each known type creates one class-specific button from the
 * menubar, the par string and an int code; unknown types add nothing and yield 0 by 0. Matching
 * uses String.equals in a fixed else-if order, so it is case-sensitive, each type yields at most
 * one button, and a null type throws NullPointerException.
 */
package fenveNex.menubar;

import fenveNex.menubar.calculator.BtCalcAdd;
import fenveNex.menubar.calculator.BtCalcClear;
import fenveNex.menubar.calculator.BtCalcClearEntry;
import fenveNex.menubar.calculator.BtCalcDiv;
import fenveNex.menubar.calculator.BtCalcEE;
import fenveNex.menubar.calculator.BtCalcEight;
import fenveNex.menubar.calculator.BtCalcEqual;
import fenveNex.menubar.calculator.BtCalcExp;
import fenveNex.menubar.calculator.BtCalcFive;
import fenveNex.menubar.calculator.BtCalcFour;
import fenveNex.menubar.calculator.BtCalcLn;
import fenveNex.menubar.calculator.BtCalcLog10;
import fenveNex.menubar.calculator.BtCalcLogLn;
import fenveNex.menubar.calculator.BtCalcLogLog10;
import fenveNex.menubar.calculator.BtCalcMem;
import fenveNex.menubar.calculator.BtCalcMemAdd;
import fenveNex.menubar.calculator.BtCalcMemMC;
import fenveNex.menubar.calculator.BtCalcMemRC;
import fenveNex.menubar.calculator.BtCalcMemSub;
import fenveNex.menubar.calculator.BtCalcMinus;
import fenveNex.menubar.calculator.BtCalcNine;
import fenveNex.menubar.calculator.BtCalcOne;
import fenveNex.menubar.calculator.BtCalcOneOverX;
import fenveNex.menubar.calculator.BtCalcPar;
import fenveNex.menubar.calculator.BtCalcPercent;
import fenveNex.menubar.calculator.BtCalcPeriod;
import fenveNex.menubar.calculator.BtCalcPlusMinus;
import fenveNex.menubar.calculator.BtCalcPow;
import fenveNex.menubar.calculator.BtCalcRecallMem;
import fenveNex.menubar.calculator.BtCalcSeven;
import fenveNex.menubar.calculator.BtCalcSix;
import fenveNex.menubar.calculator.BtCalcSqrt;
import fenveNex.menubar.calculator.BtCalcTenPowerX;
import fenveNex.menubar.calculator.BtCalcThree;
import fenveNex.menubar.calculator.BtCalcTimes;
import fenveNex.menubar.calculator.BtCalcTwo;
import fenveNex.menubar.calculator.BtCalcXPowerY;
import fenveNex.menubar.calculator.BtCalcYPowerX;
import fenveNex.menubar.calculator.BtCalcZero;
import fenveNex.menubar.ansed.BtNoButton;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Holds only a static factory method and no fields, so it is used without an instance.
 */
public class ParseBtCalculator
{
//=============================================
//	create & add button to menu
//=============================================
public static  Dimension		CreateAttrMenu 	(String type, String par, 
								BtMenu theMenu, ksMenubar menubar, Graphics gc)
			{
				// Stays null unless a branch matches, which is how the final return tells whether
				// a button was added.
				BtBase bt = null;
		   		// Digit, operator, period, parenthesis and EE buttons get their symbol's character
		   		// code, for example '+' gives 43 and '7' gives 55. Other buttons get fixed numeric
		   		// codes, and some pairs share one: yPowerX and xPowerY, ln and log_ln, log10 and
		   		// log_log10, while the six memory types each get their own. pow2 and pow3 reuse
		   		// one class with an exponent of 2 or 3, oPar and cPar one class with true or
		   		// false, and nobutton ignores par, using an empty name and -1.
		   		if 		(type.equals("add"))
		   			theMenu.Add(bt = new BtCalcAdd    (menubar, par, (int)'+'));
		   		
		   		else if (type.equals("minus"))	
		   			theMenu.Add(bt = new BtCalcMinus  (menubar, par, (int)'-'));

		   		else if (type.equals("times"))	
		   			theMenu.Add(bt = new BtCalcTimes  (menubar, par, (int)'*'));

		   		else if (type.equals("div"))	
		   			theMenu.Add(bt = new BtCalcDiv    (menubar, par, (int)'/'));

		   		else if (type.equals("yPowerX"))	
		   			theMenu.Add(bt = new BtCalcYPowerX(menubar, par, 2204));

		   		else if (type.equals("xPowerY"))	
		   			theMenu.Add(bt = new BtCalcXPowerY(menubar, par, 2204));

		   		else if (type.equals("oneOverX"))	
		   			theMenu.Add(bt = new BtCalcOneOverX(menubar, par, 2810));
		   		
		   		else if (type.equals("equal"))
		   			theMenu.Add(bt = new BtCalcEqual  (menubar, par, (int)'='));

		   		else if (type.equals("mem"))
		   			theMenu.Add(bt = new BtCalcMem(menubar, par, 3010));


		   		else if (type.equals("recallMem"))
		   			theMenu.Add(bt = new BtCalcRecallMem(menubar, par, 3012));
		   		
		   		else if (type.equals("memAdd"))
		   			theMenu.Add(bt = new BtCalcMemAdd(menubar, par, 3011));
		   		else if (type.equals("memSub"))
		   			theMenu.Add(bt = new BtCalcMemSub(menubar, par, 3014));
		   		else if (type.equals("memRC"))
		   			theMenu.Add(bt = new BtCalcMemRC(menubar, par, 3015));
		   		else if (type.equals("memClear"))
		   			theMenu.Add(bt = new BtCalcMemMC(menubar, par, 3013));
		   		
		   		else if (type.equals("clearEntry"))	
		   			theMenu.Add(bt = new BtCalcClearEntry(menubar, par, 2804));
		   		
		   		else if (type.equals("clear"))	
		   			theMenu.Add(bt = new BtCalcClear  (menubar, par, 2805));
		   		
		   		else if (type.equals("plusMinus"))	
		   			theMenu.Add(bt = new BtCalcPlusMinus (menubar, par, 2465));

		   		else if (type.equals("ln"))	
		   			theMenu.Add(bt = new BtCalcLn (menubar, par, 2438));

		   		else if (type.equals("log_ln"))	
		   			theMenu.Add(bt = new BtCalcLogLn (menubar, par, 2438));

		   		else if (type.equals("log_log10"))	
		   			theMenu.Add(bt = new BtCalcLogLog10 (menubar, par, 2439));

		   		else if (type.equals("log10"))	
		   			theMenu.Add(bt = new BtCalcLog10 (menubar, par, 2439));

		   		else if (type.equals("exp"))	
		   			theMenu.Add(bt = new BtCalcExp (menubar, par, 2398));

		   		else if (type.equals("10x"))	
		   			theMenu.Add(bt = new BtCalcTenPowerX (menubar, par, 2572));
		   		
		   		else if (type.equals("period"))	
		   			theMenu.Add(bt = new BtCalcPeriod (menubar, par, (int)'.'));
		   		
		   		else if (type.equals("sqrt"))	
		   			theMenu.Add(bt = new BtCalcSqrt (menubar, par, 2202));

		   		else if (type.equals("percent"))	
		   			theMenu.Add(bt = new BtCalcPercent (menubar, par, 2211));
		   							

		   		else if (type.equals("zero"))	
		   			theMenu.Add(bt = new BtCalcZero  (menubar, par, (int)'0'));

		   		else if (type.equals("one"))	
		   			theMenu.Add(bt = new BtCalcOne  (menubar, par, (int)'1'));
		   			
		   		else if (type.equals("two"))	
		   			theMenu.Add(bt = new BtCalcTwo  (menubar, par, (int)'2'));

		   		else if (type.equals("three"))	
		   			theMenu.Add(bt = new BtCalcThree(menubar, par, (int)'3'));

		   		else if (type.equals("four"))	
		   			theMenu.Add(bt = new BtCalcFour (menubar, par, (int)'4'));

		   		else if (type.equals("five"))	
		   			theMenu.Add(bt = new BtCalcFive (menubar, par, (int)'5'));

		   		else if (type.equals("six"))	
		   			theMenu.Add(bt = new BtCalcSix  (menubar, par, (int)'6'));

		   		else if (type.equals("seven"))	
		   			theMenu.Add(bt = new BtCalcSeven(menubar, par, (int)'7'));
		   				   					   			
		   		else if (type.equals("eight"))	
		   			theMenu.Add(bt = new BtCalcEight(menubar, par, (int)'8'));

		   		else if (type.equals("nine"))	
		   			theMenu.Add(bt = new BtCalcNine (menubar, par, (int)'9'));

		   		else if (type.equals("EE"))	
		   			theMenu.Add(bt = new BtCalcEE (menubar, par, (int)'E'));

		   		else if (type.equals("pow2"))	
		   			theMenu.Add(bt = new BtCalcPow  (menubar, par,2, 2260));

		   		else if (type.equals("pow3"))	
		   			theMenu.Add(bt = new BtCalcPow  (menubar, par,3, 2261));
		   		
		   		else if (type.equals("oPar"))	
		   			theMenu.Add(bt = new BtCalcPar  (menubar, par,true, (int)'('));

		   		else if (type.equals("cPar"))	
		   			theMenu.Add(bt = new BtCalcPar  (menubar, par,false, (int)')'));
		   			
		   		else if (type.equals("nobutton"))	
		   			theMenu.Add(bt = new BtNoButton  (menubar, "", -1));
		   			
				// Width and height come from the new button's GetW and GetH after construction; 0
				// by 0 means the type matched none of the names above, such as a differently cased
				// "Add".
				if (bt != null) return new Dimension(bt.GetW(),bt.GetH());
				else 			return new Dimension(0,0);
			}
};
