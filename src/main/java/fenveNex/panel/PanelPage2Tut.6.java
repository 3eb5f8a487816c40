package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.figed.fe;
import fenveNex.figed.fePointDrawn;
import fenveNex.figed.feSlantedAsymptote;
import fenveNex.lewised.MediaLewised;
import fenveNex.lewised.le;
import fenveNex.tools.Parameters;
import java.util.StringTokenizer;
import java.util.Vector;

public class PanelPage2Tut
{
	//------------------------------------------------------------
	//---------------- tutorial related functions ----------------
	//------------------------------------------------------------
	protected PanelPage2 myObserver;
	
	/** set when the action of the current tutorial step has occurred */
	protected boolean tutorialActionDone=false;
	protected boolean isTutorialDone=false;
	/** option to not test steps of the tutorial except those listed in the
		skipTutTestStepsExcept parameter */
	boolean skipTutTestStepsExcept=false;
	/** List of steps where the test for the tutorial mode is done */
	int [] skipTutTestStepsExceptList;

	public void setActionDone(boolean aVar)
	{
		tutorialActionDone=aVar;
		tutorialTest("PanelPage2Tut: setActionDone");
	}

	public boolean  isTutDone()
	{
		return isTutorialDone;
	}

	public double getPointDrawnX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof fePointDrawn)
		{
			return ((fePointDrawn)feTmp).GetX();	
		}
		// Anything that is not an fePointDrawn, null included, gives 0, so 0 also stands for no
		// point.
		return 0;	
	}

	public double getPointDrawnY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof fePointDrawn)
		{
			return ((fePointDrawn)feTmp).GetY();	
		}
		return 0;
	}

	public double getVectorCenterX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			// The midpoint of the two end points, for example (2,4) and (6,8) give 4 for x.
			return (((feSlantedAsymptote)feTmp).GetX1()+
					((feSlantedAsymptote)feTmp).GetX2())/2.;
		}
		return 0;
	}

	public double getVectorCenterY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return (((feSlantedAsymptote)feTmp).GetY1()+
					((feSlantedAsymptote)feTmp).GetY2())/2.;
		}
		return 0;	
	}

	public double getVectorArrowX(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return ((feSlantedAsymptote)feTmp).GetX2();	
		}
		return 0;	
	}

	public double getVectorArrowY(fe feTmp)
	{
		if (feTmp != null&&feTmp instanceof feSlantedAsymptote)
		{
			return ((feSlantedAsymptote)feTmp).GetY2();	
		}
		return 0;
	}

	public String getParabolaConicDirection(double x1,double y1,double x2,double y2)
	{
		// Only horizontal or vertical pairs give a direction; y growing means "down", as on
		// screen; equal or diagonal points give "invalid".
		if (x2>x1&&y1==y2)
			return "right";
		else if (x2<x1&&y1==y2)
			return "left";
		else if (y2>y1&&x1==x2)
			return "down";
		else if (y2<y1&&x1==x2)
			return "up";
		else
			return "invalid";
	}

	public boolean ptInCircle(double x,double y,String circle)
	{
		StringTokenizer stringToken=new StringTokenizer(circle,",");
		double X=new Double(stringToken.nextToken()).doubleValue();
		double Y=new Double(stringToken.nextToken()).doubleValue();
		double R=new Double(stringToken.nextToken()).doubleValue();
		// Points exactly on the edge count as inside; circle must be "x,y,r", and a missing or
		// non-numeric part throws.
		if (Math.sqrt((x-X)*(x-X)+(y-Y)*(y-Y))<=R)
			return true;
		else
			return false;
	}

	public int [] getLewisAtomSymbolPos(MediaLewised mediaLewis,int symbolNumber)
	{
		int count=1;
		int[] symbolPos;
		Vector leVector=mediaLewis.getObjectVector();
		for (int i=0;i<leVector.size();i++)
		{
			le leTmp = (le) leVector.elementAt(i);	
			// Only les of type 3 are counted; symbolNumber is 1-based, and null comes back when
			// there are fewer symbols than that.
			if (leTmp.getType()==3)
			{
				symbolPos=new int[2];
				symbolPos[0]=leTmp.getX();
				symbolPos[1]=leTmp.getY();
				if (count==symbolNumber)
					return symbolPos;
				else
					count++;
			}	
		}	
		return null;
	}

	public boolean isLeActive(MediaLewised mediaLewis,String fieldString,int leAtomType)
	{
		Vector leVector=mediaLewis.getObjectVector();
		for (int i=0;i<leVector.size();i++)
		{
			le leTmp = (le) leVector.elementAt(i);	
			if (leTmp.getType()==leAtomType)
			{
				if (leAtomType ==3)
				{
					// leData_<field> holds the accepted values split by '|'; a type 3 le matches
					// if its data equals any one of them and it is active.
					StringTokenizer stringT=new StringTokenizer(Parameters.getParameter(myObserver,"leData_"+fieldString,""),"|");
					String tmp;
					while (stringT.hasMoreTokens())
					{
						tmp=(String)stringT.nextToken();
						//check if the Le is active
						if (tmp.equals((String)leTmp.getData())==true&&leTmp.isActive())
							return true;
					}
				}
				else if (leAtomType ==2||leAtomType ==6)
				{
					Vector atomVector=(Vector)leTmp.getData();
					if (leAtomType ==2)
					{
						if(Pack.removeFix("feature0118")){}
						else
						{
							// This drops the last element of the Vector returned by getData before
							// comparing, so the le's own data is changed and every later call
							// drops one more.
							atomVector.removeElementAt(atomVector.size()-1);
						}
					}						
					// Type 2 and 6 les match only when the Vector's toString text equals the whole
					// parameter value exactly.
					if (leTmp.isActive()&&atomVector.toString().equals(Parameters.getParameter(myObserver,"leData_"+fieldString,"")))
						return true;
				}
			}	
		}
		return false;
	}

	public  String toSimpleLewised(String complexLewised)
	{
		if (complexLewised.indexOf("<position>")>-1)
			complexLewised=complexLewised.substring(0,complexLewised.indexOf("<position>"))+
							complexLewised.substring(complexLewised.indexOf("</position>")+11,complexLewised.length());
		//keep only letters and ',' in the values of the parameters name='x', from, to
		complexLewised=removeTagNameNumber(complexLewised,"name=");
		complexLewised=removeTagNameNumber(complexLewised,"from=");
		complexLewised=removeTagNameNumber(complexLewised,"to=");
		//remove wrong answer cue '\chemwrong;'
		complexLewised=replaceWith(complexLewised,"\\chemwrong;","");
		
		//remove cue '\chem;'
		complexLewised=replaceWith(complexLewised,"\\chem;","");
		
		//keep only letters and ',' inside the tags <bondlines>...</bondlines>
		complexLewised=removeTagNumber(complexLewised,"bondlines");
		return complexLewised;
	}

	public  String replaceWith(String cter,String subCter,String newSubCter)
	{
		// An empty subCter never leaves the loop, and a newSubCter that contains subCter loops
		// forever too.
		while (cter.indexOf(subCter)!=-1)
		{
			cter=cter.substring(0,cter.indexOf(subCter))
				+newSubCter+cter.substring(cter.indexOf(subCter)+subCter.length(),cter.length());
		}
		return cter;
	}

	public  String removeTagNumber(String complexLewised,String Tag)
	{
		String newComplexLewised="";
		String sub1, sub2, sub3;
		sub2=complexLewised;
		while (sub2.indexOf("<"+Tag+">")!=-1)
		{
			sub1=newComplexLewised
			+sub2.substring(0,sub2.indexOf("<"+Tag+">")+Tag.length()+2);
			sub2=sub2.substring(sub2.indexOf("<"+Tag+">")+Tag.length()+2,sub2.length());
			// Takes the text up to the first closing tag after this opening tag; a missing closing
			// tag makes indexOf return -1 and substring throw.
			sub3=characterOnly(sub2.substring(0,sub2.indexOf("</"+Tag+">")));
			newComplexLewised=sub1+sub3+"</"+Tag+">";
			// Tag.length()+3 skips the whole "</Tag>" closing tag, so the loop goes on with the
			// text after it.
			sub2=sub2.substring(sub2.indexOf("</"+Tag+">")+Tag.length()+3,sub2.length());
		}
		
		return newComplexLewised+sub2;
	}

	public  String removeTagNameNumber(String newComplexLewised,String Tag)
	{
		String sub1;
		String sub2;
		String sub3	;
		String complexLewised="";
		sub2=newComplexLewised;
		while ((sub2.indexOf(Tag+"'")!=-1))
		{
			sub1=complexLewised+sub2.substring(0,sub2.indexOf(Tag+"'")+Tag.length()+1);
			sub2=sub2.substring(sub2.indexOf(Tag+"'")+Tag.length()+1,sub2.length());
			// Only the text up to the next single quote is filtered, so name='C1,H2' becomes
			// name='C,H'.
			sub3=characterOnly(sub2.substring(0,sub2.indexOf("'")));
			complexLewised=sub1+sub3+"'";
			sub2=sub2.substring(sub2.indexOf("'")+1,sub2.length());
		}
		return complexLewised+sub2;
	}
	/** return the string without all symbols except letters and ','*/
	public  String characterOnly(String newComplexLewised)
	{
		String complexLewised="";
		for (int i=0; i< newComplexLewised.length();i++)
		{
			// 65-90 and 97-122 are the ASCII letters A-Z and a-z; digits, spaces and other marks
			// are dropped.
			if ((newComplexLewised.charAt(i)>64&&newComplexLewised.charAt(i)<91)
				||(newComplexLewised.charAt(i)>96&&newComplexLewised.charAt(i)<123)
				||(newComplexLewised.charAt(i)==','))
				complexLewised =complexLewised+newComplexLewised.charAt(i);
		}
		return complexLewised;
	}

	public void setSkipTutTestStepsExcept()
	{
		String stepsTmp=Parameters.getParameter(myObserver,"skipTutTestStepsExcept","");
		if (stepsTmp.equals(""))  return;
		try{
			int nb;
			StringTokenizer st = new StringTokenizer(stepsTmp, ",");
			// Any bad number is caught below and leaves skipTutTestStepsExcept false, even though
			// the array was already made.
			skipTutTestStepsExceptList = new int [st.countTokens()];
			for(int i=0;st.hasMoreTokens();i++)
			{
				nb= new Integer((String)st.nextToken()).intValue();
				skipTutTestStepsExceptList[i]=nb;
			}
			skipTutTestStepsExcept=true;
		}
		catch(Exception ex)
		{
		}
	}
}
