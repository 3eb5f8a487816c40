package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.tools.Parameters;
import fenveNex.undo.UndoObjectInterface;
import java.util.Vector;

public class FigEd extends FigBase implements MouseListener, MouseMotionListener,KeyListener, MediaPrintable, UndoObjectInterface  {
    // results of translateCheck: chk1 is the translated code, chk2 the associated object
    private String chk1 = "", chk2 = "";
    private String checkGraph;          // result of the graph check; null means no graph result is available
    protected String paramCheck;
	// flag indicating if the RulerMeasure tool has been called during construction
    public boolean didRulerMeasureCall    = false;
	// flag indicating if the Protractor tool has been called during construction
    public boolean didProtractorCall      = false;
	// flag indicating if the graph in question has been moved during construction
    public boolean graphMoved	          = false;
	
    /**
     * The checks run in order and the first failing one decides the result; most are switched on
     * by the presence of their msg_invalid_ parameter and skipped while Pack.removeFix returns
     * true for their key.
     */
    protected String isAnswerValid() {
        
        // if isNoSolution is true, the only legal interpretation is "no solution"
        if (FigureElements.isNoSolution) {
            // answer is always correct if noSolution is used and user clicks "No solution" button 
            return "Correct";
        }         

        // by default we require that student must do something before we check it
        // the only exception is a parameter "noNullStudentFiged" exists
        boolean userDrawn = false;
        ContainerFEIterator iFigureElements=FigureElements.getIterator(); 
        while( !iFigureElements.isLast() && !userDrawn ) {
            // a user-drawn element must be the student work
            if (iFigureElements.Current().GetIsUserDrawn()) userDrawn = true;  
            iFigureElements.Next();
        }
        if (!userDrawn && getParameter("noNullStudentFiged")==null) return "NullStudentFiged";
        
	 	// Only "NoGraph" stops the check here; any other graph result is left to translateCheck.
	 	if (checkGraph != null) {
			if (checkGraph.equals("NoGraph")) {
	        	// GraphFunction is called before "NoGraph" is returned.
	        	if( !Pack.removeFix( "fix0283" ) ) {
					GraphFunction();
					return "NoGraph";
				}
				else
					return checkGraph;
			}
        }
      
        boolean wantCheckCall = true;
		   
		// if the companion AnsEd has not changed its content yet, skip the tool call checks
        if (!Pack.removeFix("fix0489")) { 
            if (getParameter("ansed_companion")!=null) {
               Object f = Pack.getObject(myPage,myMagic,getParameter("ansed_companion"));
               // instanceof is already false for null, so the null test adds nothing.
               if ((f!=null) && (f instanceof AnsEd) && !((AnsEd)f).hasContentChangedRecall())
                   wantCheckCall = false;
            }
        }
		   
        // a ruler measure call is required when checkNullRulerMeasureCall is "true"
        if (wantCheckCall && !didRulerMeasureCall && (getParameter("checkNullRulerMeasureCall")!=null) &&
        		(getParameter("checkNullRulerMeasureCall")).equals("true"))
          	return "NullRulerMeasureCall";
		
		// The protractor requirement is enabled just by the message parameter being present, while
		// the ruler requirement needs the value "true".
		if (wantCheckCall && !Pack.removeFix("feature0068") && !didProtractorCall) {
              if ((getParameter("msg_invalid_NullProtractorCall")!=null)) return "NullProtractorCall";
        }
      
        if (!Pack.removeFix("feature0050")) { 
            if ( secondTool!=null && secondTool.isToolRuler() ) { 
			       boolean foundIt = false;  // set once a user-drawn line lies on the ruler
                
			// the first or second point of the ruler tool is fixed
			if ( !((TlRuler)secondTool).GetPt1Free() || !((TlRuler)secondTool).GetPt2Free() ) { 
                    ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
                    while( !iFigureElements1.isLast() && !foundIt ) {
                        if ( iFigureElements1.Current().GetIsUserDrawn() && iFigureElements1.Current().isLine() ) { 
				foundIt = ((TlRuler)secondTool).isOnRuler(iFigureElements1.Current());
                        }
                        iFigureElements1.Next();
                    }

                if (!foundIt) {
                    NoToolKeepPoint();
                    return "NoLineDrawn";
                }                 
			        }
            }
        }
	
		// point too close to a line
        if (!Pack.removeFix("feature0055")) 
        {
			if (getParameter("msg_invalid_PointLineTooClose")!=null) 
			{
                boolean foundIt = false;              	
				// The default distance is 3 when the parameter is absent.
				int pointLineTooClose_distance = Parameters.getParameter(this, "pointLineTooClose_dist", 3);
              	ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
				while( !iFigureElements1.isLast() && !foundIt ) {
					if ( iFigureElements1.Current().isLine()) 
						foundIt = ((feLine)iFigureElements1.Current()).closeToPoint(FigureElements, pointLineTooClose_distance);  // method in feline
					iFigureElements1.Next();
				}
				if(foundIt) return "PointLineTooClose";
            }
        }
        
		// line drawn beyond its end point
        if (!Pack.removeFix("feature0067")) 
        {
                if (getParameter("msg_invalid_LineBeyondEndPt")!=null) 
				{
                    boolean foundIt = false;              	
					// The default distance is 10 when the parameter is absent.
					int lineBeyondEndPt_distance = Parameters.getParameter(this, "lineBeyondEndPt_dist", 10);
                    ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
                    while( !iFigureElements1.isLast() && !foundIt ) {
                        if ( iFigureElements1.Current().isLine()) 
							foundIt = ((feLine)iFigureElements1.Current()).isBeyondEndPt(FigureElements, lineBeyondEndPt_distance);  // method in feline
                        iFigureElements1.Next();
                    }
                    if(foundIt) return "LineBeyondEndPt";
            }
        }
        
		// check number of points if checkPointNumNotMatch is defined
        if (!Pack.removeFix("feature0081")) {
           if ((getParameter("msg_invalid_PointNumNotMatch")!=null) && (getParameter("checkPointNumNotMatch")!=null)) {
				int pointnum = 0;
           		ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
              
		   		while ( !iFigureElements1.isLast() ) { 
					if (iFigureElements1.Current().isPoint() && iFigureElements1.Current().GetIsUserDrawn()) {
						pointnum++;
                    }
					iFigureElements1.Next();         
                }
                 	
				// The parameter is truncated, so "4.9" requires exactly 4 user-drawn points.
				if (pointnum != Double.valueOf(getParameter("checkPointNumNotMatch")).intValue()) return "PointNumNotMatch";
    		}
		}
	    // loose line ends that are too close to each other
	    if (!Pack.removeFix("feature0101")) 
        {
                if (getParameter("msg_invalid_halfLinesEnd")!=null) 
				{
					// The default radius is 5; a parameter value is truncated to an int.
					int lineStCheckRdius = 5;
                    boolean foundIt = false;
					boolean stPtfine = true;
					boolean endPtfine = true;
				   if (getParameter("halflinesEndRadius")!=null) 
					{
						lineStCheckRdius = Double.valueOf(getParameter("halfLinesEndRadius")).intValue();
					}
					// vEndPts holds flat coordinate pairs: x1, y1, x2, y2, and so on, for every
					// line end that no point covers.
					Vector vEndPts = new Vector();
               		ContainerFEIterator iFigureElements1=FigureElements.getIterator();
				   	while( !iFigureElements1.isLast() ) 
					{	
                    	if ( iFigureElements1.Current().isLine()) 
						{
								stPtfine = true;
								endPtfine = true;
								ContainerFEIterator iFigureElements2 = FigureElements.getIterator();
							// The scan stops early once both ends of the line coincide with a
							// point.
							while( !iFigureElements2.isLast() && (stPtfine || endPtfine)) 
							{
									if ( iFigureElements2.Current().isPoint() ) //only do check when it is point
									{
										// An end counts as covered only when a point has exactly
										// the same coordinates; if one point matches both ends of
										// a zero-length line, only the start is marked and the
										// scan goes on for the end.
										if((((feLine)iFigureElements1.Current()).GetX1() == ((fePoint)iFigureElements2.Current()).GetX() ) && (((feLine)iFigureElements1.Current()).GetY1() == ((fePoint)iFigureElements2.Current()).GetY()))
											stPtfine = false;
										else if((((feLine)iFigureElements1.Current()).GetX2() == ((fePoint)iFigureElements2.Current()).GetX()) && (((feLine)iFigureElements1.Current()).GetY2() == ((fePoint)iFigureElements2.Current()).GetY()))
											endPtfine = false;
									}
								iFigureElements2.Next();
						   	}
					
							if(stPtfine) //get start point of line store in vector of point
							{
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetX1() ) );
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetY1() ) );
							}
							if(endPtfine)//get end point of line store in vector of point
							{
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetX2() ) );
								vEndPts.addElement( new Double( ((feLine)iFigureElements1.Current()).GetY2() ) );
							}
						}
						iFigureElements1.Next();
					}
		
					foundIt = arePtsTooClose( vEndPts, lineStCheckRdius ); //check duplicate points
					if(foundIt) 
					{
						return "halfLinesEnd"; 
                    }
					
				}
		}
        if (!Pack.removeFix("feature0171")) 
        {
          int numPts1 = -1;   // this is parameter setting; -1 means not set
          int numPts2 = -1;   // this is parameter setting; -1 means not set
          // each bound is enabled by its message parameter together with its value parameter
		  try {
          if ((getParameter("msg_invalid_TooFewPoints")!=null)
            && (getParameter("checkTooFewPoints")!=null)) {
            // a non-numeric value is caught by the exception trap
            numPts1 = Double.valueOf(getParameter("checkTooFewPoints")).intValue();
          }
          if ((getParameter("msg_invalid_TooManyPoints")!=null)
            && (getParameter("checkTooManyPoints")!=null)) {
            // a non-numeric value is caught by the exception trap
            numPts2 = Double.valueOf(getParameter("checkTooManyPoints")).intValue();
          }
		}
		catch(Exception ex)
		{
			System.err.println("FigEd: Error in reading IF value of checkTooFewPoints or checkTooManyPoints");
		}
		// Counting happens when either bound is set.
		if (numPts1!=-1 || numPts2!=-1) 
        {	
          int countPoints = 0;
          // count # fepoints at current FigEd
          ContainerFEIterator iFigureElements1=FigureElements.getIterator(); 
          while( !iFigureElements1.isLast() ) {
            if ((iFigureElements1.Current().isPoint()) && (iFigureElements1.Current().GetIsUserDrawn()) ) 
              countPoints++;
            iFigureElements1.Next();          
          }

          // numPts1 is -1 when unset, and a count is never negative, so this test needs no
          // separate -1 guard.
          if (countPoints<numPts1) {            
            return "TooFewPoints"; 
            }
          else if (numPts2!=-1 && countPoints>numPts2) {
            return "TooManyPoints"; 
            }
         }
        }
		
		// the graph has to be moved
        if (!Pack.removeFix("feature0183")) 
        {
			if ((getParameter("msg_invalid_NoMoveGraph")!=null) && (graphMoved == false)) 
			{
                return "NoMoveGraph";
			}
		}
        return "Correct";
    }  
    
    // pick the 1st, 2nd or last comma-separated attribute
    private String extractAttr(String attr, int k) {
       // k=1: segment before the first comma, k=3: segment after the last comma, k=2: the middle segment
       int pos1 = attr.indexOf(",");
       int pos3 = attr.lastIndexOf(",");
       if (k==1) return attr.substring(0,pos1); 
       else if (k==2) return attr.substring(pos1+1,pos3); 
       else if (k==3) return attr.substring(pos3+1);
       else return attr; 
    }  

   // translate check constructor generated string to the real flag of chk1/chk2
    private void translateCheck(String chk, boolean graph) {
    	// chk has the form <number>_<message>
        // chk1: a code translated from chk (and possibly graph checker)
        // chk2: an associated object; currently a string from chk
        FigBase.PD("=====> before translateCheck: chk=" + chk );
        // A graph result other than "Correct" overrides the constructor string entirely; a
        // "Correct" graph falls through and line 280 resets chk1, so the regular checks decide.
        if ( (checkGraph!=null) && graph && (Pack.removeFix("feature0185") || !Parameters.getParameter(this, "noFunctionGraphingCheckAns", false) )) {
        	chk1 = checkGraph; chk2 = null;  // graph checking result comes first
            FigBase.PD("=====> after translateCheck: chk1=" + chk1 + "    chk2=" + chk2 );
            if (!chk1.equals("Correct")) return;
            // graph drawn correctly; continue with the regular checks to find error
        }

        chk1 = ""; chk2 = null; // this is the default from now on

        // chk1 stays "" here and also for a missing underscore, and getAnsproResult then reports
        // "" as the value.
        if (chk.equals("")) return;  // abnormal or no problem found
        if (chk.equals("NoCheck")) {
          // No inbetween check? Just set chk1 to this flag, chk2 to null
          chk1 = "NoCheck";
          return;
        }
        // okay, it has to have a format like 123_xxxxxx[a,b]
        int pos = chk.indexOf("_");
        if (pos==-1) return;              // unknown format
        // A non-numeric prefix throws NumberFormatException out of this method.
        Integer.parseInt(chk.substring(0,pos)); // the error number is not used, but must be numeric
        String errmsg = chk.substring(pos+1);

        // Now, analyze the basic fe comparison error.
        String s = errmsg;
        if (s.equals("Correct")) {
           chk1 = "Correct"; chk2 = null;
        } else if ( s.equals("Wrong") ) {
           chk1 = "Wrong"; chk2 = null;
        } else if ( s.startsWith("NoConstruct") ) {
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           chk1 = "NotConstructed" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("NotAllowed") ) {
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           chk1 = "NotAllowed" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Count") || s.startsWith("ZeroCount") ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           // name is the text after the first underscore in errmsg. For
           // "Count[Point,a,b]_Less[x,y,z]" this gives data "Point,a,b", dummy "x,y,z", chk1
           // "NotEnoughPoint" and chk2 "b z".
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);

           if ( name.startsWith("Less") ) chk1 = "NotEnough"+extractAttr(data,1);
           else if ( name.startsWith("More") ) chk1 = "TooMany"+extractAttr(data,1);
           else if ( name.startsWith("Sup") ) chk1 = "WrongSup"+extractAttr(data,1);
           else if ( name.startsWith("Inf") ) chk1 = "WrongInf"+extractAttr(data,1);
           chk2 = extractAttr(data,3)+" "+extractAttr(dummy,3);
           if (chk2.equals("solution")) { chk1="NumberSolution"; chk2 = null; } 
        } else if ( s.startsWith("Exact")) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);

           if ( name.startsWith("Less") ) chk1 = "NotEnough"+extractAttr(data,1);
           else if ( name.startsWith("More") ) chk1 = "ExactTooMany"+extractAttr(data,1);
           else if ( name.startsWith("Sup") ) chk1 = "WrongSup"+extractAttr(data,1);
           else if ( name.startsWith("Inf") ) chk1 = "ExactWrongInf"+extractAttr(data,1);
           chk2 = extractAttr(data,3)+" "+extractAttr(dummy,3);
           if (chk2.equals("solution")) { chk1="ExactNumberSolution"; chk2 = null; } 
        } else if ( s.startsWith("X") || s.startsWith("Y")) { // X/Y position
           int pos1 = s.indexOf("[");
           String dummy = s.substring(pos1+1, s.indexOf("]") );
           String feName = extractAttr(dummy,1);
           chk1 = "WrongPosition" + feName; // "WrongPositionPoint","WrongPositionEllipseVertex", "WrongPositionLine"
           // For an ellipse or hyperbola the coordinate prefix decides which part is wrong: "X1"
           // or "Y1" gives "Center", anything else (for example "X2") gives "Vertex".
           if ( feName.equals("Ellipse") || feName.equals("Hyperbola") ) {
           		// check to see which one should be corrected? vertex or center?
           		if ( s.substring(0, pos1).equals("X1") || s.substring(0, pos1).equals("Y1") )
           			chk1 += "Center";
           		else chk1 += "Vertex";
			   }
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Ghost")) { 
           String dummy = s.substring( s.indexOf("[")+1, s.indexOf("]") );
           // For "Ghost[Line,a,b]" chk1 becomes "GhostLineb" and chk2 "a".
           chk1 = "Ghost" + extractAttr(dummy,1) + extractAttr(dummy,3);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Sign") ) { // wrong direction
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongDirection";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Sig") ) { // wrong region
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongRegion";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Slope" ) ) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongSlope";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Mag" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongMag";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Factor" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongFactor";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Inf") || s.startsWith("Sup") ) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongBound";
           chk2 = extractAttr(dummy,2); 
        } else if ( s.startsWith("Distance" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("[", pos2+1);
           int pos4 = s.indexOf("]", pos2+1);
           chk1 = "WrongDistance";
           chk2 = extractAttr(s.substring(pos1+1,pos2), 2);
		   String chk3 = extractAttr(s.substring(pos1+1,pos2), 3);
		   PD("chk3="+chk3);
		   chk3 = extractAttr(s.substring(pos3+1,pos4), 3);
        } else if ( s.startsWith("Angle2" )) { 
           chk1 = "WrongTrigAngle";
           chk2 = null; 
        } else if ( s.startsWith("Angle" )) {
           chk1 = "WrongAngle";
           chk2 = null; 
        } else if ( s.startsWith("Dash" )) { 
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
            
           chk2 = extractAttr(dummy,2);
		   
           // A third attribute of "1" means the line should have been full rather than dashed.
           if (extractAttr(dummy,3).equals("1")) chk1 = "WrongDashNotFull";
           else chk1 = "WrongDashNotDash";
        } else if ( s.startsWith("FoundReject" ) ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "Reject" + extractAttr(dummy,1);
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("EndFirst")   // line ends
                 || s.startsWith("EndLast") ) {
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           int pos3 = s.indexOf("_");
           int pos11 = s.lastIndexOf("[");
           int pos22 = s.lastIndexOf("]");
           String data = s.substring(pos1+1,pos2);
           String dummy = s.substring(pos11+1,pos22);
           String name = s.substring(pos3+1);
           // The keyword before "[" is kept, so "EndFirst[...]" becomes "WrongEndFirst".
           chk1 = "Wrong" + s.substring(0,pos1);
           chk2 = extractAttr(data,3);
        } else if ( s.startsWith("Label") ) { // name label
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongLabel";
           chk2 = extractAttr(dummy,1);
        } else if ( s.startsWith("PointType") ) { // point type
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongPointType";
           chk2 = extractAttr(dummy,1);
        } else if ( s.startsWith("Vertex") ) { // vertex
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongVertex";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("RegionSides") ) { // region sides
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           chk1 = "WrongRegion";  // name is not used
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("RegionVertices") ) { // region vertices
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           chk1 = "WrongRegion";  // name is not used
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("R") ) { // circle radius
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           String name = extractAttr(dummy,1);
           chk1 = "WrongR";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("Squares" )) { // number of squares in a grid region
           int pos1 = s.indexOf("[");
           int pos2 = s.indexOf("]");
           String dummy = s.substring(pos1+1,pos2);
           chk1 = "WrongSquares";
           chk2 = extractAttr(dummy,2);
        } else if ( s.startsWith("JoinOrder" )) {  // wrong join order
           chk1 = "WrongJoinOrder";
           chk2 = null;
        } else if ( s.startsWith("POS") ) { 
           chk1 = "WrongPos"; 
           chk2 = null; 
        } else {
           // unhandled case will be returned unprocessed
           chk1 = errmsg; 
           chk2 = null;
        }
        FigBase.PD("=====> after translateCheck: chk1=" + chk1 + "    chk2=" + chk2 );
    }

    // builds the result report: triples of name, value and associated object
    protected String [] getAnsproResult(boolean graph) {
        // The result is seven triples: name at 3k, value at 3k+1, associated object at 3k+2; "-"
        // marks a value that was not set.
        String[] result=new String[21];
        result[0]="system";  result[1]="-"; result[2]=null;
        result[3]="syntax";  result[4]="-"; result[5]=null;
        result[6]="convention"; result[7]="-"; result[8]=null;
        result[9]="reduce";  result[10]="-"; result[11]=null;
        result[12]="type";   result[13]="-"; result[14]=null;
        result[15]="value";  result[16]="-"; result[17]=null;
        result[18]="hint";   result[19]="-"; result[20]=null;

        // paramCheck must be non-null here. A problem expecting "no solution" is judged only by
        // whether that button was used.
        if (paramCheck.toUpperCase().indexOf("NOSOLUTION")!=-1) {
            if (FigureElements.isNoSolution) {
                 result[16]="Correct"; return result; // this is correct
            }
            result[16] = "WrongExpectedNoSolution"; return result;
        }
		// "no solution" was chosen for a problem that has a solution
        if (FigureElements.isNoSolution) {
             result[16] = "WrongNoSolution"; return result;
        }

        boolean userDrawn = false;
        ContainerFEIterator iFigureElements=FigureElements.getIterator(); 
        while( !iFigureElements.isLast() && !userDrawn ) {
            if (iFigureElements.Current().GetIsUserDrawn()) userDrawn = true;  
            iFigureElements.Next();
        }
        // Unlike isAnswerValid, there is no parameter to allow an empty drawing, and the flag goes
        // into the "system" slot.
        if (!userDrawn) {
            result[1]="NullStudentFiged"; 
            return result;
        }

        String chk = isConstructionOK(graph, false);
        translateCheck(chk, graph); // chk string to chk1/chk2
        if ( chk1.equals("SyntaxError") || chk1.equals("ValueError") ) {
            result[4]=chk1;
        } else if (chk1.startsWith("TooMany") || chk1.startsWith("WrongInf")) {
            result[10]=chk1; result[11]=chk2;  // reported under "reduce"
            result[16]="Correct";              // while the value counts as correct
         } else if ( chk1.startsWith("Ghost") ) {
            result[16]=chk1;  result[17]=chk2;
        } else {
            // Correct: that's all right, let it go
            // Wrong:   chk1 is returned such that it can be used during running
            result[16]=chk1; result[17]=chk2;
        }
        return result;
    }
}
