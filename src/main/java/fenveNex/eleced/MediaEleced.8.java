package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaEleced extends PanelApplet implements MediaObjectInterface,Messages,AdjustmentListener,RepaintListener{

	protected String[] feedback;
	protected int numRow=5;
	protected MediaAnsed[] oLabels;
	protected Vector[] orbitalV;
	protected String answerElec;
	protected Vector feedbackArg;

	protected boolean isMOMode=false;
	protected int MOatomNum=4;
	/**
	 * Sized from MOatomNum's starting value of 4, so six slots. Changing MOatomNum later does not
	 * resize this array.
	 */
	protected Vector[] atomOV=new Vector[MOatomNum+2];

	protected int getMOOrbitalNum(String answerElec)
	{
		int n=0;
		if(answerElec.equals(""))
		{
			for(int i=0;i<numRow;i++)
			{
				n+=orbitalV[i].size();
			}
			return n;
		}
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		// Each pass reads two tokens, a label and its orbital list. In MO mode the first MOatomNum
		// pairs are atoms and the next numRow pairs are molecular rows. StringTokenizer drops
		// empty tokens, so an empty field shifts every later pair; "null" is written as the
		// placeholder instead.
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !ao.equals("null"))
			{
				n+=getOrbitalNum(ao);
			}
		}
		return n;
	}

	protected int getOrbitalNum(String s)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(s,",");
		while(st1.hasMoreTokens())
		{
			String s1=st1.nextToken();
			// StringTokenizer never returns empty tokens, so every token is counted.
			if(!s1.equals(""))
			{
				n++;
			}
		}
		return n;
	}

	protected int getMOLabelNum(String answerElec)
	{
		int n=0;
		if(answerElec.equals(""))
		{
			for(int i=0;i<numRow;i++)
			{
				if(orbitalV[i].size()>0 && !oLabels[i].getAnswer().equals(""))
				{
					n++;
				}
			}
			return n;
		}
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !s.equals("") && !s.equals("null"))
			{
				n++;
			}
		}
		return n;
	}

	protected boolean isMOOrbitalLabelCorrect()
	{
		String tempans="";
		for(int i=0;i<numRow;i++)
		{
			String rowans=AnsEd.PurgeBreaks(oLabels[i].getAnswer());
			if(!rowans.equals(""))
			{
				tempans+=rowans+"|";
			}
		}
		String orilabel="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow+MOatomNum;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(i>=MOatomNum && !s.equals("") && !s.equals("null"))
			{
				orilabel+=s+"|";
			}
		}

		// Brackets are removed from both sides before comparing, and empty labels were skipped on
		// both sides.
		tempans=replaceWith(tempans,"[","");
		tempans=replaceWith(tempans,"]","");
		orilabel=replaceWith(orilabel,"[","");
		orilabel=replaceWith(orilabel,"]","");
		return(tempans.equals(orilabel));
	}

	protected boolean isMOAtomStructureValid()
	{
		for(int i1=0;i1<MOatomNum;i1++)
		{
			int c0=0;
			for(int i2=0;i2<atomOV[i1].size();i2++)
			{
				int c1=getElectronNum((elOrbital)atomOV[i1].elementAt(i2));
				if(i2>0)
				{
					// Atoms in the first half must have electron counts that never rise from
					// orbital to orbital. Atoms in the second half must have counts that never
					// fall. With MOatomNum 4 the split is at 2.
					if((i1<MOatomNum/2 && c1>c0)||(i1>=MOatomNum/2 && c1<c0))
					{
						return false;
					}
				}
				c0=c1;
			}
		}
		return true;
	}

	protected boolean isMOStructureValid()
	{
		int c0=0;
		for(int i=0;i<numRow;i++)
		{
			for(int i2=0;i2<orbitalV[i].size();i2++)
			{
				int c1=getElectronNum((elOrbital)orbitalV[i].elementAt(i2));
				// c0 carries over between rows, so counts must never rise across the whole
				// diagram, not just within one row.
				if((i>0 || i2>0) && c1>c0)
				{
					return false;
				}
				c0=c1;
			}
		}
		return true;
	}

	protected int getEachOElectronNum(String s)
	{
		int n=0;
		try
		{
			n=Integer.parseInt(s);
		}catch(Exception e)
		{
			// a token in the form -...- counts each 1 and each 0 between the dashes
			if(s.substring(0,1).equals("-") && s.substring(s.length()-1,s.length()).equals("-"))
			{
				// For example, "-101-" gives 3.
				n=countNum(s.substring(1,s.length()-1),"1")+countNum(s.substring(1,s.length()-1),"0");
			}
		}
		return n;
	}

	protected int getMOAtomElectronNum(String s)
	{
		StringTokenizer st1=new StringTokenizer(s,"|");
		int n0=0;
		int i1=0;
		while(st1.hasMoreTokens() && i1<MOatomNum)
		{
			int n1=0;
			String ao=st1.nextToken();
			String ao1=null;
			if(st1.hasMoreTokens())
			{
				ao1=st1.nextToken();
			}
			if(ao1!=null && !ao1.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao1,",");
				while(st2.hasMoreTokens())
				{
					n1+=getEachOElectronNum(st2.nextToken());
				}
			}
			n0+=n1;
			i1++;
		}
		return n0;
	}

	protected boolean isSameAtomElectronNum(String ans,String ori)
	{
		int[] all0=new int[6];
		int[] all1=new int[6];
		StringTokenizer st1=new StringTokenizer(ans,"|");
		int i1=0;
		while(st1.hasMoreTokens() && i1<MOatomNum)
		{
			int n1=0;
			String ao=st1.nextToken();
			String ao1=null;
			if(st1.hasMoreTokens())
			{
				ao1=st1.nextToken();
			}
			if(ao1!=null && !ao1.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao1,",");
				while(st2.hasMoreTokens())
				{
					n1+=getEachOElectronNum(st2.nextToken());
				}
			}
			all0[i1]=n1;
			i1++;
		}
		
		StringTokenizer st2=new StringTokenizer(ori,"|");
		int i2=0;
		while(st2.hasMoreTokens() && i2<MOatomNum)
		{
			int n2=0;
			String ao2=st2.nextToken();
			String ao3=null;
			if(st2.hasMoreTokens())
			{
				ao3=st2.nextToken();
			}
			if(ao3!=null && !ao3.equalsIgnoreCase("null"))
			{
				StringTokenizer st3=new StringTokenizer(ao3,",");
				while(st3.hasMoreTokens())
				{
					n2+=getEachOElectronNum(st3.nextToken());
				}
			}
			all1[i2]=n2;
			// Only the first MOatomNum atoms are compared. Atoms missing from ori are not checked.
			if(all0[i2]!=all1[i2])
			{
				return false;
			}
			i2++;
		}
		return true;
	}

	protected boolean[][] checkAnswer()
	{
		feedbackArg=new Vector();
		if(isMOMode)
		{
			boolean[][] fb=new boolean[2][feedback.length];
			getAnswer();

			boolean isOmit=false;
			boolean isNumSame=false;
			if(getElectronNum()!=getElectronNum(answerElec))
			{
				if(getMOOmitCoreElectronNum(answerElec)>0 && (getElectronNum()==getElectronNum(answerElec)-getMOOmitCoreElectronNum(answerElec)))
				{
					isOmit=true;
				}
				fb[1][0]=true;
			}
			if(isMOExceedOrbitalLimit())
			{
				fb[1][1]=true;
			}
			if(isMOWrongHighestOrder())
			{
				fb[1][3]=true;
			}
			boolean[] p1=checkMOOrbitalStructure();
			if(p1[0])
			{
				fb[1][4]=true;
			}
			if(p1[1])
			{
				fb[1][6]=true;
			}
			if(p1[2])
			{
				fb[1][5]=true;
			}
			if(p1[3])
			{
				fb[1][7]=true;
			}
			if(p1[5])
			{
				isNumSame=true;
			}

			for(int i=0;i<numRow;i++)
			{
				// A row is flagged when one orbital has only up electrons and another has only
				// down electrons.
				if(fb[1][10]==false && hasOnlyUp(orbitalV[i]) && hasOnlyDown(orbitalV[i]))
				{
					fb[1][10]=true;
				}
				for(int i1=0;i1<orbitalV[i].size();i1++)
				{
					if(((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum()>1 || ((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum()>1)
					{
						fb[1][2]=true;
					}
				}
				if(AnsEd.PurgeBreaks(oLabels[i].getAnswer()).equals("") && orbitalV[i].size()>0)
				{
					fb[0][0]=true;
				}
			}

			// When the only count difference is the omitted core electrons and the orbital shape
			// matches, the count and structure flags are cleared. Flag 9 is reported instead.
			if(isOmit && isNumSame)
			{
				fb[1][0]=false;
				fb[1][4]=false;
				fb[1][6]=false;
				fb[1][5]=false;
				fb[1][7]=false;
				fb[1][9]=true;

				if(p1[6])
				{
					p1[4]=true;
				}
			}

			if(p1[4])
			{
				boolean onlyAdd=true;
				// onlyAdd stays true only when no flag other than 9 or 10 is set. Flag 8 is still
				// false at this point, so it never blocks this.
				for(int i=0;i<feedback.length && (onlyAdd==true);i++)
				{
					if(i!=10 && i!=9 && fb[1][i]==true)
					{
						onlyAdd=false;
					}
				}
				if(onlyAdd)
				{
					fb[0][3]=true;
				}
				fb[1][8]=true;
			}
			return fb;
		}
		boolean[][] fb=new boolean[2][feedback.length];
		String answer=getAnswer();
		if(isAnswerEmpty(answer))
		{
			fb[1][0]=true;
		}

		for(int i=0;i<numRow;i++)
		{
			if(oLabels[i].getAnswer().equals("") && orbitalV[i].size()>0)
			{
				fb[0][0]=true;
				fb[1][1]=true;
				// Returns at the first row with orbitals but no label, so the checks after this
				// loop are never reached.
				return fb;
			}

			int upperN=0;
			// 99 is the start value for the minimum. A row with no orbitals leaves upperN-minN
			// negative, so that row never sets flag 4.
			int minN=99;
			int currRowN=0;
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int n1=getElectronNum((elOrbital)orbitalV[i].elementAt(i1));
				currRowN=currRowN+n1;
				if(n1>upperN)
				{
					upperN=n1;
				}
				if(n1<minN)
				{
					minN=n1;
				}
				if(n1>2)
				{
					fb[1][3]=true;
				}
				if(Math.abs(((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum()-((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum())>1)
				{
					fb[1][5]=true;
				}
			}
			if(fb[1][6]==false && hasOnlyUp(orbitalV[i]) && hasOnlyDown(orbitalV[i]))
			{
				fb[1][6]=true;
			}
			if(fb[1][4]==false && (upperN-minN)>1)
			{
				fb[1][4]=true;
			}
			if(fb[1][7]==false && currRowN!=0 && !isRowFilled(i-1))
			{
				fb[1][7]=true;
			}
			if(fb[1][8]==false && oLabels[i]!=null && (!oLabels[i].getAnswer().equals("")) && (!oLabels[i].isElecLabel()))
			{
				fb[1][8]=true;
			}
		}
		if(getElectronNum()!=getElectronNum(answerElec))
		{
			fb[1][2]=true;
		}
		boolean[] fbOStructure=checkOrbitalStructure();
		if(fb[1][9]==false && fbOStructure[0]==false)
		{
			fb[1][9]=true;
		}
		boolean[] fbOLabel=checkOrbitalLabel();
		if(fb[1][10]==false && fbOLabel[0]==false)
		{
			fb[1][10]=true;
		}
		// This handles rows that are right except for empty rows placed between them. Flag 11
		// replaces 9 and 10 only when both checks fail in place but pass once gaps are compacted.
		if(!fbOStructure[0] && !fbOLabel[0])
		{
			if(fbOStructure[1] && fbOLabel[1])
			{
				fb[1][9]=false;
				fb[1][10]=false;
				fb[1][11]=true;
			}
		}
		
		if(fbOStructure[1])
		{
			fb[1][9]=false;
		}
		if(fbOLabel[1])
		{
			fb[1][10]=false;
		}
		return fb;
	}

	protected boolean[] checkOrbitalLabel()
	{
		String orlabel="";
		for(int i=0;i<numRow;i++)
		{
			String temp=oLabels[i].getAnswer();
			if(temp.equals(""))
			{
				temp="null";
			}
			orlabel+=temp+"|";
		}
		String orlabel1="";
		int zeroNum=0;
		for(int i=0;i<numRow;i++)
		{
			String temp=oLabels[i].getAnswer();
			if(temp.equals(""))
			{
				zeroNum++;
			}
			else
			{
				orlabel1+=temp+"|";
			}
		}
		for(int i=0;i<zeroNum;i++)
		{
			orlabel1+="null"+"|";
		}

		String newanswer="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow;i++)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			String temp=s;
			newanswer+=temp+"|";
		}

		boolean[] fb=new boolean[2];
		fb[0]=newanswer.equals(orlabel);
		// Empty rows are moved to the end. For example, labels "", "1s", "2s" give "null|1s|2s|"
		// in place and "1s|2s|null|" compacted.
		fb[1]=newanswer.equals(orlabel1);

		return fb;
	}

	protected boolean[] checkOrbitalStructure()
	{
		String orlabel="";
		for(int i=0;i<numRow;i++)
		{
			String temp="";
			temp+=orbitalV[i].size();
			orlabel+=temp+"|";
		}

		String orlabel1="";
		int zeroNum=0;
		for(int i=0;i<numRow;i++)
		{
			String temp="";
			if(orbitalV[i].size()==0)
			{
				zeroNum++;
			}
			else
			{
				temp+=orbitalV[i].size();
				orlabel1+=temp+"|";
			}
		}
		for(int i=0;i<zeroNum;i++)
		{
			orlabel1+="0"+"|";
		}

		String newanswer="";
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		for(int i=0;st1.hasMoreTokens() && i<numRow;i++)
		{
			String temp="";
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				temp+=st2.countTokens();
			}
			if(temp.equals(""))
			{
				temp="0";
			}
			newanswer+=temp+"|";
		}

		boolean[] fb=new boolean[2];
		fb[0]=newanswer.equals(orlabel);
		// For example, row sizes 0,3,1,0,0 give "0|3|1|0|0|" in place and "3|1|0|0|0|" with empty
		// rows at the end.
		fb[1]=newanswer.equals(orlabel1);

		return fb;
	}

	protected int getMOOmitCoreElectronNum(String answerElec)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answerElec,"|");
		int i1=0;
		int max=0;
		// The first two pairs count as core electrons only when the expected total is above 4.
		// Otherwise max stays 0 and nothing is read.
		if(getElectronNum(answerElec)>4)
		{
			max=2;
		}
		while(st1.hasMoreTokens() && i1<numRow && i1<max)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				try
				{
					while(st2.hasMoreTokens())
					{
						n+=Integer.parseInt(st2.nextToken());
					}
				}catch(Exception e)
				{
					
				}
			}
			i1++;
		}
		return n;
	}

	protected int getElectronNum(String answer)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answer,"|");
		int i1=0;
		while(st1.hasMoreTokens() && (i1<numRow || (isMOMode && i1<numRow+MOatomNum)))
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			// In MO mode the atom pairs are read past but add nothing.
			if((!isMOMode || i1>=MOatomNum) && ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				try
				{
					while(st2.hasMoreTokens())
					{
						// A non-numeric token throws out of this loop. That ends the sum for this
						// row, but numbers added before it stay counted.
						n+=Integer.parseInt(st2.nextToken());
					}
				}catch(Exception e)
				{
					
				}
			}
			i1++;
		}
		return n;
	}

	public int countNum(String s1,String s2)
	{
		int n=0;
		for(int i1=0;i1<s1.length();i1++)
		{
			// s2 must be a single character to ever match.
			if(s1.substring(i1,i1+1).equals(s2))
			{
				n++;
			}
		}
		return n;
	}

	protected int getElectronNum(String answer,boolean up)
	{
		int n=0;
		StringTokenizer st1=new StringTokenizer(answer,"|");
		int i1=0;
		while(st1.hasMoreTokens() && i1<numRow)
		{
			String s=st1.nextToken();
			String ao=null;
			if(st1.hasMoreTokens())
			{
				ao=st1.nextToken();
			}
			if(ao!=null && !ao.equalsIgnoreCase("null"))
			{
				StringTokenizer st2=new StringTokenizer(ao,",");
				while(st2.hasMoreTokens())
				{
					String ao1=st2.nextToken();
					try
					{
						int n1=Integer.parseInt(ao1);
						int temp=0;
						if(up)
						{
							// Splits a count into up and down electrons. For 3 the up share is
							// (int)(1.5+0.501)=2 and the down share is 1. For 1 the split is 1 and
							// 0.
							temp=(int)(n1/2.0+0.501);
						}
						else
						{
							temp=(int)(n1/2.0);
						}
						n+=temp;
					}catch(Exception e)
					{
						if(ao1.substring(0,1).equals("-") && ao1.substring(ao1.length()-1,ao1.length()).equals("-"))
						{
							if(up)
							{
								// For "-1101-" the up count is the number of 1s, 3, and the down
								// count is the number of 0s, 1.
								n+=countNum(ao1.substring(1,ao1.length()-1),"1");
							}
							else
							{
								n+=countNum(ao1.substring(1,ao1.length()-1),"0");
							}
						}
					}
				}
			}
			i1++;
		}
		return n;
	}


	protected boolean isMOWrongHighestOrder()
	{
		// Scans from the top row down. Only the highest row holding electrons decides the result.
		for(int i=(numRow-1);i>=0;i--)
		{
			int currRowN=0;
			int upperN=0;
			int minN=99;
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int n1=getElectronNum((elOrbital)orbitalV[i].elementAt(i1));
				currRowN=currRowN+n1;
				if(n1>upperN)
				{
					upperN=n1;
				}
				if(n1<minN)
				{
					minN=n1;
				}
			}
			if(currRowN>0)
			{
				if(upperN-minN>1)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return false;
	}

	protected boolean isMOExceedOrbitalLimit()
	{
		for(int i=0;i<numRow;i++)
		{
			for(int i1=0;i1<orbitalV[i].size();i1++)
			{
				int upN=0;
				int downN=0;
				upN=((elOrbital)orbitalV[i].elementAt(i1)).getUpElectronNum();
				downN=((elOrbital)orbitalV[i].elementAt(i1)).getDownElectronNum();
				if(upN+downN>2)
				{
					return true;
				}
			}
		}
		return false;
	}

	protected boolean hasOnlyUp(Vector v)
	{
		for(int i=0;i<v.size();i++)
		{
			elOrbital o=(elOrbital)v.elementAt(i);
			if(o.getUpElectronNum()>=1 && o.getDownElectronNum()==0)
			{
				return true;
			}
		}
		return false;
	}

	protected boolean hasOnlyDown(Vector v)
	{
		for(int i=0;i<v.size();i++)
		{
			elOrbital o=(elOrbital)v.elementAt(i);
			if(o.getUpElectronNum()==0 && o.getDownElectronNum()>=1)
			{
				return true;
			}
		}
		return false;
	}

}
