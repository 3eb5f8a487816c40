package fenveNex.anstut;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.ansed.eqBase;

import java.util.Vector;

/**
 * Tutorial editor: it tracks which atoms of the expected equation are still missing and judges
 * each key against the equations reachable by removing atoms.
 */
public class AnsTut extends AnsEd
{
	// Reset = equation we must enter
	
	private boolean isAnsed=false;
	private ksMakeEquationAnsTut EqToEnter;
	// Vector of integer
	private Vector ListOfAtoms=new Vector(10,5); // we contruct this one with the atoms of reset
	private Vector ListOfAtomsReset=new Vector(10,5); // we contruct this one with atomes TO BE ENTERED for Reset
	public String attrEqToEnter;
	
	private Vector ListOfEquations =new Vector(5,5);// all equation we can make by cuting the last item of equation entered
	public boolean isGood;
	private int nbBad; // nb of bad anwser, 3 for tooMuch
	
	public boolean hideTutorialMessage=false;
	public boolean silentAnstut=false;
	public String textToSend;
	
	public void init()
	{
		super.init();
		ParamISANSED(getParameter("ISANSED"));
		ParamSILENTANSTUT(getParameter("SILENTANSTUT"));
		
		ParamEQTOENTER(getParameter("EQTOENTER"));
		
		hideTutorialMessage=getParameter("hideTutorialMessage")!=null && getParameter("hideTutorialMessage").equals("true");
	}
	
	public void ParamISANSED(String s)
	{
		if(s!=null) isAnsed=s.equals("true");
	}
	
	public void ParamSILENTANSTUT(String s)
	{
		if (s!=null) silentAnstut=s.equals("true");
	}
	
	public void ParamEQTOENTER(String s)
	{
		attrEqToEnter=s;
		// With no parameter the target equation is built from "|".
		if(attrEqToEnter==null) attrEqToEnter="|";
	}

	// Main methods
	public void myStart()
	{
		super.myStart();
		NewEquationToEnter(new ksMakeEquationAnsTut(this,attrEqToEnter));		
		DisplayText("MsgEnter",true,hideTutorialMessage);
	}

	public void myMediaStart()
	{
		NewEquationToEnter(new ksMakeEquationAnsTut(this,attrEqToEnter));
        DisplayText("MsgEnter",true,hideTutorialMessage);
	}

	public void NewEquationToEnter(ksMakeEquationAnsTut myNewEquationToEnter)
	{
		EqToEnter=myNewEquationToEnter;
		ListOfAtoms.removeAllElements();
		EqToEnter.CreateAtoms(ListOfAtoms);
		// we construct the list for the Reset part of equation as reference
		ListOfAtomsReset.removeAllElements();
		PD("=====attrReset="+attrReset);
		(new ksMakeEquationAnsTut(this,attrReset)).CreateAtoms(ListOfAtomsReset);
		// we remove atoms of the recall part
		Vector tmpListOfAtomsReset=new Vector(10,5); 
		this.theMakeEquation.CreateAtoms(tmpListOfAtomsReset); // we compare with the correct answer
		// that contains recall
		PrintlnDebug("===== begin list of atoms RECALL: =======");
		Integer n;
		for(int i=0;i<tmpListOfAtomsReset.size();i++)
		{
			PrintlnDebug("element nb "+i+" : "+tmpListOfAtomsReset.elementAt(i)+"  "+(char)((Integer)tmpListOfAtomsReset.elementAt(i)).intValue());
		}
		PrintlnDebug("=====  end list of atoms RECALL  =======");
		// Atoms already present in the edit box's own equation are removed once each from the
		// atoms still to be entered.
		for(int i=0;i<tmpListOfAtomsReset.size();i++)
		{
			n=(Integer)tmpListOfAtomsReset.elementAt(i);
			ListOfAtoms.removeElement(n);
			PD("ListOfAtoms is: "+ListOfAtoms.toString());
			Vector previous=(Vector)ListOfAtoms.clone();
		}
		// we will remove each atom and list equation obtained.
		// If one equation we entered is in the list, and no atoms are missing, then it's answer OK
		PrintlnDebug("===== begin list of atoms: =======");
		for(int i=0;i<ListOfAtoms.size();i++)
		{
			PrintlnDebug("element nb "+i+" : "+ListOfAtoms.elementAt(i)+"  "+(char)((Integer)ListOfAtoms.elementAt(i)).intValue());
		}
		PrintlnDebug("=====  end list of atoms   =======");
		PrintlnDebug("===== begin list of atoms RESET: =======");
		for(int i=0;i<ListOfAtomsReset.size();i++)
		{
			PrintlnDebug("element nb "+i+" : "+ListOfAtomsReset.elementAt(i)+"  "+(char)((Integer)ListOfAtomsReset.elementAt(i)).intValue());
		}
		PrintlnDebug("=====  end list of atoms  RESET =======");
	}

	// <EVENT>
	public void OnEvent(int id,boolean typed,boolean noConfirm,boolean resetEdit)
	{
		// Ids 0 and -1 and keys that are not allowed are ignored before the editor sees them.
		if(id==0){return;}
		PD("OnEvent for anstut: id="+id);
		if(id==-1)return;
		if(!(KeyAllowed(id)))return;
		// The editor handles the key first; the branches below then tell the tutorial which key it
		// was.
		super.OnEvent(id,typed,noConfirm,resetEdit);

		// translate the key into the events the tutorial checks
		if(id==47)
		{
			Event(2200);
			return;
		}
		else if(id==44 && !separator.equals(","))
		{
			Event(44);
			return;
		}
		else if(separator.length()==1 && id==(int)(separator.charAt(0)))
		{
			if(separator.equals(",") && !KeyAllowed(2013) && !KeyAllowed(2385)) Event(44);
			else Event(2013);
			return;
		}
		else if(id==59)
		{
			Event(2013);
			return;
		}
		else if(id==94 || id==2204)
		{
			Event(2204);
			return;
		}
		else if(id==95 || id==2205)
		{
			Event(2205);
			return;
		}
		else if(id==2020) // activate the tutorial on the equation entered
		{
			EnterInTutorial();
            redraw_eq();
			return;
		}
		else if(id==2210){Event(42);return;}
		else if(id==2201){Event(2011,false);Event(2021);return;}
		else if(id==2211){Event(37);return;}
		else if(id==2212){Event(60);return;}
		else if(id==2213){Event(62);return;}
		else if(id==2216){Event(61);return;}
		else if(id==2387){Event(124);return;}
		else if(id==2332){Event(123,false);Event(125);return;}
		else if(id==2385){Event(2385,false);Event(2013);return;}
		
		else if(id==2470){Event(2459,false);Event(2204,false);Event(50);return;}
		else if(id==2471){Event(2460,false);Event(2204,false);Event(50);return;}
		else if(id==2472){Event(2461,false);Event(2204,false);Event(50);return;}
		else if(id==2473){Event(2462,false);Event(2204,false);Event(50);return;}
		else if(id==2474){Event(2463,false);Event(2204,false);Event(50);return;}
		else if(id==2475){Event(2459,false);Event(2204,false);Event(51);return;}
		else if(id==2476){Event(2460,false);Event(2204,false);Event(51);return;}
		else if(id==2477){Event(2461,false);Event(2204,false);Event(51);return;}
		else if(id==2478){Event(2462,false);Event(2204,false);Event(51);return;}
		else if(id==2479){Event(2463,false);Event(2204,false);Event(51);return;}

		else if(id==2374)
		{// replay the reset equation, only the last atom is displayed
			Event(2701,false);
			Event(2336,false);
			Event(2012,false);
			// Every atom but the last is sent with display off, so only one tutorial message is
			// shown.
			for(int i1=0;i1<ListOfAtomsReset.size();i1++)
			{
				if(i1!=ListOfAtomsReset.size()-1) Event(((Integer)ListOfAtomsReset.elementAt(i1)).intValue(),false);
				else Event(((Integer)ListOfAtomsReset.elementAt(i1)).intValue());
			}
			return;
		}
		else if(id==2567){Event(67);return;}
		else if(id==2568){Event(72);return;}
		else if(id==2569){Event(79);return;}
		else if(id==2453){Event(956);return;}
		else if(id==42 && isUnits){Event(2353);return;}
		else if(id==2570){Event(42);Event(49);Event(48);Event(2204);return;}
		else if(id==2530)
		{
			Event(107,false);Event(2347,false);Event(2013,false);
			Event(107,false);Event(2338,false);Event(2368);
			return;
		}
		else
		{
			Event(id);
		}
	}
	//End OnEvent =====================================================================================
    
    public void EnterInTutorial()
    {
        // The current edit box becomes the new target, and the atom list is rebuilt from it.
        NewEquationToEnter(new ksMakeEquationAnsTut(this,theMakeEquation.GetEquation()));
		DisplayText("MsgEnter",true,hideTutorialMessage);
    }

	public void CleanUp()
	{
		// The editor's CleanUp runs only when ISANSED is "true".
		if(isAnsed) super.CleanUp();
	}

	public static void PrintlnDebug(String st){if(AnsEd.Console==2) System.out.println("ANSTUT: "+st);}
	public static void PD(String st){if(AnsEd.Console==2) System.out.println("ANSTUT: "+st);}
	public static void PrintlnNormal(String st){if(AnsEd.Console==2)   System.out.println("ANSTUT: "+st);}

	private eqBase EquationEntered()
	{// returns the equation entered = the equation of our edition box
		return theMakeEquation.GetEquation();
	}
	
	private boolean oneGoodEquation()
	{
		for(int i=0;i<ListOfEquations.size();i++)
		{
			eqBase t=(eqBase)ListOfEquations.elementAt(i);
			if(EquationEntered().isSame(t)) return true;
		}
		return false;
	}
	// we construct a list of possible solution
	private void MakeListOfEquations() // called when a key is pressed
	{
		if(silentAnstut)
		{
			ListOfEquations.removeAllElements();
			ListOfEquations.addElement(EqToEnter.GetEquation().GetClone());
			return;
		}
		int i,j,k;
		Vector tmpLoE;
		ListOfEquations.removeAllElements();
		ListOfEquations.addElement(EqToEnter.GetEquation().GetClone()); //add the reset one
		Vector previous=new Vector(50,50);
		for(i=0;i<ListOfEquations.size();i++) previous.addElement(((eqBase)ListOfEquations.elementAt(i)).GetClone());
		eqBase theEq, tmpEq;
		int theAtom;
		boolean test;
		// for each atoms to be check, get each equation and add equation
		// resulting in the same equation but each atoms removed 1 times
		for(i=0;i<ListOfAtoms.size();i++)
		{
			tmpLoE=(Vector)ListOfEquations.clone();
			for(j=0;j<ListOfEquations.size();j++)
			{
				theEq=(eqBase)ListOfEquations.elementAt(j);
				// The current equation is dropped from the copy, so each pass keeps only versions
				// with the atom removed.
				tmpLoE.removeElement(theEq); // remove the current equation
				theAtom=((Integer)ListOfAtoms.elementAt(i)).intValue();
				int nbOcc=theEq.NbOccurencesAtom(theAtom);
				tmpEq=theEq.RemoveAtom(theAtom,1); // remove the atom 1 times
				tmpEq=tmpEq.ChangeTree(); // dont remove this line
				test=false;
				for(k=0;k<tmpLoE.size() && !test;k++)
				{
					// test if it's not the equation with no modification
					if(((eqBase)tmpLoE.elementAt(k)).isSame(tmpEq))
					{
						test=true;
					}
				}
				if(!test) tmpLoE.addElement(tmpEq); // not already in the list, add it
			} // end for all equation we have atoms removed
			ListOfEquations=tmpLoE; // rebuild the list
		} // end for each atoms
		if(oneGoodEquation()) return;

		// Second pass restarts from the target and also tries removing an atom 2..nbOcc times for
		// repeated atoms.
		ListOfEquations=previous; // rebuild the list
		for(i=0;i<ListOfAtoms.size();i++)
		{
			tmpLoE=(Vector)ListOfEquations.clone();
			for(j=0;j<ListOfEquations.size();j++)
			{
				theEq=(eqBase)ListOfEquations.elementAt(j);
				tmpLoE.removeElement(theEq); // remove the current equation
				theAtom=((Integer)ListOfAtoms.elementAt(i)).intValue();
				int nbOcc=theEq.NbOccurencesAtom(theAtom);
				
				if(nbOcc>=2)
				{
					for(k=2;k<=nbOcc;k++)
					{
						eqBase ttt=theEq.GetClone();
						tmpEq=ttt.RemoveAtom(theAtom,k); // remove the atom more than 1 times
						tmpEq=tmpEq.ChangeTree(); // dont remove this line
						test=false;
						for(int l=0;l<tmpLoE.size() && !test;l++)
						{
							// test if it's not the same equation
							if(((eqBase)tmpLoE.elementAt(l)).isSame(tmpEq)) test=true;
						}
						if(!test) tmpLoE.addElement(tmpEq); // not already in the list, add it
					}
				}
				tmpEq=theEq.RemoveAtom(theAtom,1); // remove the atom 1 times
				tmpEq=tmpEq.ChangeTree(); // dont remove this line
				test=false;
				for(k=0;k<tmpLoE.size() && !test;k++)
				{
					// test if it's not the same equation
					if(((eqBase)tmpLoE.elementAt(k)).isSame(tmpEq)) test=true;
				}
				if(!test) tmpLoE.addElement(tmpEq); // not already in the list, add it
			}

			ListOfEquations=tmpLoE; // rebuild the list
		}
		// remove the malformed equations from the list
		for(j=0;j<ListOfEquations.size();j++)
		{
			eqBase test2=(eqBase)ListOfEquations.elementAt(j);
			if(test2.isMalformedAnstut()) {
				ListOfEquations.removeElementAt(j);
				// Steps back after removal so the element moved into slot j is still checked.
				j--;
			}
			else
				ListOfEquations.setElementAt(test2,j);
		}
	}
	
	// check if the equation is good
	public boolean isApplyGood()
	{
		// Correct when a reachable equation matches and no atoms remain, or when the entry equals
		// the target exactly.
		if( (oneGoodEquation() && ListOfAtoms.isEmpty()) || EqToEnter.GetEquation().isSame(EquationEntered()))
		{
			return(true);
		}
		else
		{
			return(false);
		}
	}
	
	public boolean isAnswerValid()
	{
		return isApplyGood();
	}
	
	// when a key is pressed of removed, we make list
	public void Event(int id){Event(id,true);}
	public void Event(int id,boolean display)
	{
		textToSend=null;
		Integer n=new Integer(id);
		PD("    0410    ID="+id);
		// keys that are not checked by the tutorial
		if(id==10039 || id==10037 || id==10010 || id==10009 || id==10014 || id==10038 || id==10040 || id==10036
				|| id==10035 || id==10 || id==9 || id==32) return;
		if(id==3008)
		{
			int i1=61;
			return;
		}
		if(id==2464 || id==2483 || id==2468) return;
		if(id==3002) // reset
		{
			nbBad=0;
			
			ListOfAtoms.removeAllElements();
			EqToEnter.CreateAtoms(ListOfAtoms);
			
			if(isGood)
				DisplayText("MsgResetGood",display,hideTutorialMessage);
			else
				DisplayText("MsgResetBad",display,hideTutorialMessage);
			// Reset clears the bad count and rebuilds the target; the message uses isGood from
			// before the reset.
			isGood=true;
			anstutGoodChoice=0;
			NewEquationToEnter(new ksMakeEquationAnsTut(this,attrEqToEnter));
		}
		else if(id==3000) // apply
		{
			if((oneGoodEquation() && ListOfAtoms.isEmpty() ))
			{
				DisplayText("MsgApplyGood",display,hideTutorialMessage);
			}
			else
			{
				DisplayText("MsgApplyBad",display,hideTutorialMessage);
			}
			return;
		}
		else if(id==8 || id==3003 || 
				id==10008 || id==10127)
		{// back space or undo ------------------------------------------------------------------
			// After backspace or undo the missing atoms are worked out again from the target minus
			// what is now entered.
			ListOfAtoms.removeAllElements();
			EqToEnter.CreateAtoms(ListOfAtoms);
			PrintlnDebug("BACKUNDO: ListOfAtoms is:        "+ListOfAtoms.toString());
			// remove atoms in equation entered
			Vector ListOfAtomsEntered=new Vector(10,5); // we contruct this one with the atoms of equation entered
			EquationEntered().CreateAtoms(ListOfAtomsEntered);
			PrintlnDebug("BACKUNDO: ListOfAtomsEntered is: "+ListOfAtomsEntered.toString());
			// remove atoms that are in the equation entered
			for(int i=0;i<ListOfAtomsEntered.size();i++)
			{
				ListOfAtoms.removeElement(ListOfAtomsEntered.elementAt(i));
			}
			PrintlnDebug("BACKUNDO: ListOfAtoms is:        "+ListOfAtoms.toString());
			MakeListOfEquations();
			if(oneGoodEquation())
			{
				if(isGood) DisplayText("MsgBackGoodGood",display,hideTutorialMessage);
				else {nbBad--;this.GoodSolution(display,"MsgBackBadGood");}
				isGood=true;
			}
			else    
			{
				if(silentAnstut){nbBad--;isGood=false;	DisplayText("",display,hideTutorialMessage);return;}

				if(isGood) DisplayText("MsgBackGoodBad",display,hideTutorialMessage);
				else {nbBad--;DisplayText("MsgBackBadBad",display,hideTutorialMessage);}
				isGood=false;
			}
			return;
		}
		// ---------------------------------------------------------------------------------------
		else if(ListOfAtoms.contains(n))
		{// add to string
			// A missing atom was typed: one occurrence is removed, then the entry is checked
			// against the rebuilt list.
			ListOfAtoms.removeElement(n);
			PD("ListOfAtoms is: "+ListOfAtoms.toString());
			Vector previous=(Vector)ListOfAtoms.clone();
			// erase current list of equations
			MakeListOfEquations();
			if(oneGoodEquation())
			{
				isGood=true;
				GoodSolution(display);
				return;
			}

			if(silentAnstut){isGood=false;	DisplayText("",display,hideTutorialMessage);return;}

			isGood=false;
			DisplayText("MsgWrongPlace",display,hideTutorialMessage);
			return;
		}
		else // wrong atom we enter
		{
			isGood=false;
			nbBad++;
			// After three wrong atoms the too-many message replaces the specific hints, until
			// reset or backspace lowers nbBad.
			if(nbBad>=3)
			{// WRONG TOMUCH
				if(getParameter("restartButton")!=null) DisplayText("MsgWrongToomanyStartOver",display,hideTutorialMessage);
				else DisplayText("MsgWrongToomany",display,hideTutorialMessage);
				return;
			}
			else if(id>=65 && id<=90 && ListOfAtoms.contains(new Integer(id+32)))
			{	// upper case entered where a lower case is expected
				DisplayText("MsgCaps",display,hideTutorialMessage);
				return;
			}
			else if(id>=97 && id<=122 && ListOfAtoms.contains(new Integer(id-32)))
			{	// lower case entered where an upper case is expected
				DisplayText("MsgCaps",display,hideTutorialMessage);
				return;
			}
			else
			{
				DisplayText("MsgWrong",display,hideTutorialMessage);
				return;
			}
		}
	} // end of Event procedure

	public void GoodSolution(boolean display){GoodSolution(display,"MsgGood");}
	
	public void GoodSolution(boolean display, String msg)
	{
		// The done messages need every atom entered; otherwise msg is shown. A tabbed tutorial
		// only sets textToSend.
		if(ListOfAtoms.isEmpty())
		{
			String parm="";
			if(getParameter("scrollDownMsg")!=null && getParameter("scrollDownMsg").equals("false"))
				parm="_noscroll";
			if(getParameter("isTabedTutorial")!=null && getParameter("isTabedTutorial").equals("true"))
			{
				textToSend="MsgGoodDoneTabed";
				return;
			}
			if (getParameter("lastPage")!=null && getParameter("lastPage").equals("true"))
			{
				DisplayText("MsgGoodDoneAssess"+parm,display,hideTutorialMessage);
			}
			else if (getParameter("lastPage")!=null && getParameter("lastPage").equals("index"))
			{
				DisplayText("MsgGoodDoneIndex"+parm,display,hideTutorialMessage);
			}
			else if (getParameter("lastPage")!=null && getParameter("lastPage").equals("question"))
			{
				DisplayText("MsgGoodDoneQuestion"+parm,display,hideTutorialMessage);
			}
			else
				DisplayText("MsgGoodDone"+parm,display,hideTutorialMessage);
		}
		else
		{
			DisplayText(msg,display,hideTutorialMessage);
		}
	}
	
	// ---------------------------------------------------------------------------------------
	public synchronized void DisplayText(String s,boolean display, boolean hideTutorialMessage)
	{
		if(display)
		{
			// send the message to the monitor page
			Pack.sendMessage(getParameter("page"), getParameter("magic"), getParameter("name"),
							getParameter("monitor_page"), getParameter("magic"), "monitor", "tutorial", (hideTutorialMessage?"":s));
			
			PD("\t\t\t\t\t___ DisplayText ___: txt="+s);
		}
	}
	
	public boolean isBusy()
	{
		return false;
	}
}
