package fenveNex.panel;

import fenveNex.Pack;
import fenveNex.figed.FigEd;
import fenveNex.media.MediaFiged;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.Parameters;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Checks a student's answer against the tutorial's expected values, either as plain strings or as
 * figed elements compared by type, position and tolerance.
 */
public class PanelPage2Tut {
  
  protected PanelPage2 myObserver;
  
  boolean figedPro = false;
  boolean ansedPro = false;
  
  boolean checkLineAnswer = false;
  boolean lineWrong = false;
  Hashtable lastPopupHash = new Hashtable();
  boolean waitingForAnsed = false;
  boolean ansedDone = false;  
  
  
  MediaObjectInterface media;
  boolean answerOnceFeedback2 = false;
  String answerDelimiter = "|";

  
  // my_type is the kind of figed element, my_res1 the figed node, my_res2 the answer string
  // (ie "position(x=0,y=0,type=Point) at (x=-2.13,y=2.61)")
  protected boolean testEachFigedValue(String my_type,String my_res1,String my_res2)
  {
    boolean res=false;
    
    // Zone answers start as true. Each sub-case below then decides the result from where the
    // answer point lies.
    if (my_type.equals("Zone"))
    {
	    // The node's parameter text is everything between the first "(" and the first ")". It
	    // assumes the parameters contain no nested parentheses.
	    String pr=my_res1.substring(my_res1.indexOf("(")+1,my_res1.indexOf(")")); // parameters of the figed node
	    res=true;
	    
	    double x1=0.0;
	    double y1=0.0;
	    // slope and yintercept define the line y = slope*x + yintercept. For example, with slope=2
	    // and yintercept=1, the point (1,4) is greaterthan because 4 > 3.
	    if (pr.indexOf("slope") != -1)
	    {
	      String my_t1=pr.substring(pr.indexOf("slope")+6,pr.length());
	      double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      x1=1.0*d_temp;
	      
	      // The offsets 6 and 11 skip "slope=" and "yintercept=". Each value must be followed by a
	      // comma or parsing fails.
	      String my_t2=pr.substring(pr.indexOf("yintercept")+11,pr.length());
	      d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      y1=1.0*d_temp;
	      
	      // The answer point is read from the text after "at ". x runs up to the first comma, and
	      // y runs up to ",type" if present, otherwise up to ")".
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double x2=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue();
	      
	      int index=my_t3.indexOf(")");
	      if (my_t3.indexOf(",type") != -1)
	      	index=my_t3.indexOf(",type");
	      double y2=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue();
	      
	      
	      // If neither greaterthan nor lessthan is present, the result stays true, so any point is
	      // accepted.
	      if (pr.indexOf("greaterthan") != -1 )
	      { 
	         // The comparison is strict, so a point exactly on the line is rejected for both
	         // sides.
	         if (y2 > (x1*x2 + y1))
	         {
	           res=true;
	         }
	         else
	         {
	           res=false;
	         }
	      }
	      else if (pr.indexOf("lessthan") != -1 )
	      {
	         if (y2 < (x1*x2 + y1))
	         {
	           res=true;
	         }
	         else
	         {
	           res=false;
	         }
	      }
	    }
	    else if (pr.indexOf("incircle") != -1 )
	    {
	      // Incircle parameters are space-separated: one token is skipped, then a circle name is
	      // read, and this repeats once. The two names are looked up as "<name>_param".
	      StringTokenizer st=new StringTokenizer(pr," ");
	      boolean bmy_res3_circlein=true;
	      boolean bmy_res4_circlein=true;
	      st.nextToken();
	      String my_res3_circlein=st.nextToken().trim();
	      st.nextToken();
	      String my_res4_circlein=st.nextToken().trim();

	      // a leading "!" means the point must be outside that circle
	      if (my_res3_circlein.indexOf("!") != -1)
	      {
	        bmy_res3_circlein=false;
	        my_res3_circlein=my_res3_circlein.substring(1,my_res3_circlein.length());
	      }
	      if (my_res4_circlein.indexOf("!") != -1)
	      {
	        bmy_res4_circlein=false;
	        my_res4_circlein=my_res4_circlein.substring(1,my_res4_circlein.length());
	      }	      
	      
	      String ujqn_res1_param= Parameters.getParameter(myObserver,my_res3_circlein+"_param","");
	      String ujqn_res2_param= Parameters.getParameter(myObserver,my_res4_circlein+"_param","");
	      
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double ans_x1=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue(); 	          
	
		// The two branches differ only in where y ends. When Pack.removeFix returns true, y runs
		// to ")" only. Otherwise y runs to ",type" if present, as in the other zone cases.
		if (Pack.removeFix("fix0177"))
		{
	      	double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,my_t3.indexOf(")"))).doubleValue(); 
		      
		     boolean res1=ptInCircle(ans_x1,ans_y1,ujqn_res1_param);
		     boolean res2=ptInCircle(ans_x1,ans_y1,ujqn_res2_param);

	   		
		     // Both circle conditions must hold. For each circle, the point must be inside it
		     // unless the name had "!", in which case it must be outside.
		     if ((bmy_res3_circlein && res1) || (!bmy_res3_circlein && !res1))
		     {
		       if ((bmy_res4_circlein && res2) || (!bmy_res4_circlein && !res2))
		       {
		         res=true;
		       }
		       else
		         res=false;
		     }
		     else
		       res=false;
	      }
	      else
	      {
	      	int index=my_t3.indexOf(")");
	     	if (my_t3.indexOf(",type") != -1)
	      		index=my_t3.indexOf(",type");
	      	double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue(); 
		      
		     boolean res1=ptInCircle(ans_x1,ans_y1,ujqn_res1_param);
		     boolean res2=ptInCircle(ans_x1,ans_y1,ujqn_res2_param);
	

		     if ((bmy_res3_circlein && res1) || (!bmy_res3_circlein && !res1))
		     {
		       if ((bmy_res4_circlein && res2) || (!bmy_res4_circlein && !res2))
		       {
		         res=true;
		       }
		       else
		         res=false;
		     }
		     else
		       res=false;
		}
	      
	    }  else if (pr.indexOf("normal_dist") != -1 )
	    {
	      // vseg is the x of the dividing vertical segment, and k is the peak height of the curve
	      // k*exp(-x²/2).
	      String usr_res5_t=my_res1.substring(my_res1.indexOf("vseg=")+5,my_res1.length());
	      double usr_res5=new Double(usr_res5_t.substring(0,usr_res5_t.indexOf(","))).doubleValue(); 
	      
	      // k is searched after the first comma of the whole node string, so vseg must come before
	      // k.
	      String usr_res6_t=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());      
	      usr_res6_t=usr_res6_t.substring(usr_res6_t.indexOf("k=")+2,usr_res6_t.length());
	      double usr_res6=new Double(usr_res6_t.substring(0,usr_res6_t.indexOf(")"))).doubleValue(); 
	       
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length());             
	      double ans_x1=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue(); 

	      int index=my_t3.indexOf(")");
      	      if (my_t3.indexOf(",type") != -1)
	      		index=my_t3.indexOf(",type");
	      double ans_y1=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue(); 
	      	      
	      // "right" accepts x at or beyond vseg, and "left" accepts x at or below it. If both
	      // words appear, either side passes.
	      if ((ans_x1 >= usr_res5 && pr.indexOf("right") != -1) || (ans_x1 <= usr_res5 && pr.indexOf("left") != -1))
		  res=true;
		     else
		  res=false;


		// the point must lie under the bell curve
		if (res)
		{	        
		  // The point must be on or above the axis and on or below the curve. For example, with
		  // k=0.4 at x=0, any y from 0 to 0.4 passes.
		  if (ans_y1 >= 0 )
		  {
		    if ((usr_res6*Math.exp(-0.5 * ans_x1*ans_x1)) >= ans_y1 )
		     res=true;
		    else
		     res=false;
		   }
		   else
		    res=false;     
		}
		else
		{	        
		  res=false;
		}

	        
	    } 
	    else if (pr.indexOf("zoneElement") != -1 )
	    {
	      // For zoneElement, the node gives a reference point. The answer is accepted when it
	      // falls in the same figure zone as that point.
	      String my_t1=pr.substring(pr.indexOf("x=")+2,pr.length());
	      x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      
	      String my_t2=pr.substring(pr.indexOf("y=")+2,pr.length());
	      y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      
	      String my_t3=my_res2.substring(my_res2.indexOf("at")+3,my_res2.length()); 
	      double x2=new Double(my_t3.substring(my_t3.indexOf("x=")+2,my_t3.indexOf(","))).doubleValue();   
	      
	      int index=my_t3.indexOf(")");
	      if (my_t3.indexOf(",type") != -1)
	      	index=my_t3.indexOf(",type");
	      double y2=new Double(my_t3.substring(my_t3.indexOf("y=")+2,index)).doubleValue();   
			    
	    
	      // Zone membership is computed in screen coordinates, so both points are converted first.
	      // If media is not a figed, the result stays true.
	      if (media instanceof MediaFiged)
		{
		     if (((MediaFiged)media) instanceof FigEd)
		     {	
				double x1_screen=((MediaFiged)media).FigureElements.ToCoordScreenX(x1);
				double y1_screen=((MediaFiged)media).FigureElements.ToCoordScreenY(y1);
	
				double x2_screen=((MediaFiged)media).FigureElements.ToCoordScreenX(x2);
				double y2_screen=((MediaFiged)media).FigureElements.ToCoordScreenY(y2);
	
				String zone1String=((MediaFiged)media).FigureElements.GetZoneSignature(x1_screen,y1_screen);
				String zone2String=((MediaFiged)media).FigureElements.GetZoneSignature(x2_screen,y2_screen);
	
				res=((MediaFiged)media).isSameZone(zone1String,zone2String);
	        	 }
		}  
	    }	    
    } else if (my_type.equals("VSegment"))
    {
	res=false;
	// A VSegment answer is accepted when the node's x lies strictly within diff of the answer's x.
	// For example, with x=2 and diff=0.5, the answer x must be in (1.5, 2.5).
	if (my_res2.indexOf("VSegment") != -1)
	{
	      double x1=0.0;
	      double x2=0.0;
	      double diff=0.0;	    
	      if (true)
	      {
	      	// The offset of 2 skips "x=". indexOf("x") finds the first x in the string, so no
	      	// earlier part of the string may contain that letter.
	      	String my_t1=my_res1.substring(my_res1.indexOf("x")+2,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	  // diff is read after the first comma and runs up to ")", so it must be the last
	      	  // parameter.
	      	  String my_t3=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(")"))).doubleValue();
	      	diff=1.0*d_temp;

	      	my_t1=my_res2.substring(my_res2.indexOf("x")+2,my_res2.length());
	      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;
	      	           	         

	         if ((x1 > x2-diff ) && (x1 < x2+diff))
	         {
	           res=true;
	         }
	      }
	  }
  } else if (my_type.equals("Arc"))
  {
  	// The node lists, in order: xc, yc, startAngleFrom, startAngleTo, endAngleFrom, endAngleTo, r.
  	// Each field is found by skipping that many commas and then the field name.
  	String pr=my_res1.substring(my_res1.indexOf("(")+1,my_res1.indexOf(")")); // parameters are here; ie  startAngleFrom,startAngleTo,endAngleFrom,endAngleTo
	res=true;

      double ans2_xc=0.0;
      double ans2_yc=0.0;
      double ans2_startAngleFrom=0.0;
      double ans2_startAngleTo=0.0;
      double ans2_endAngleFrom=0.0;
      double ans2_endAngleTo=0.0;
      double ans2_r=0.0;
      // The radius tolerance is fixed at 0.5 rather than read from the node.
      double ans2_diff=0.5;
      
	      String my_t1=pr.substring(pr.indexOf("xc")+3,pr.length());
      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_xc=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_yc=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngleFrom")+15,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_startAngleFrom=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngleTo")+13,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_startAngleTo=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("endAngleFrom")+13,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_endAngleFrom=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("endAngleTo")+11,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_endAngleTo=1.0*d_temp;

	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      // r is found by searching for the letter "r" after five commas. No earlier text in that
	      // remainder may contain an "r".
	      my_t1 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
      	ans2_r=1.0*d_temp;
        
	      my_t1 =pr.substring(pr.indexOf(",")+1,pr.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	        my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());

      //  now for the answer
	  String my_res2_t=my_res2.substring(my_res2.indexOf("xc"),my_res2.length());
	      my_t1 =my_res2_t.substring(my_res2_t.indexOf("xc")+3,my_res2_t.length());
      double my_res2_xc=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
      	double my_res2_yc=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("startAngle")+11,my_t1.length());
      	double my_res2_startAngle=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("arcAngle")+9,my_t1.length());
      	double my_res2_deltaAngle=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue(); 

	      my_t1 =my_res2_t.substring(my_res2_t.indexOf(",")+1,my_res2_t.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      my_t1 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
      	double my_res2_r=new Double(my_t1.substring(0,my_t1.indexOf(")"))).doubleValue();
	 
			// The checks run in order: radius within 0.5, then start angle within its range, then
			// end angle within its range, then centre equal after rounding. For example, a centre
			// at 2.4 matches 2.0 but a centre at 2.6 does not.
			if ((my_res2_r < ans2_r - ans2_diff) || (my_res2_r > ans2_r + ans2_diff))
      			res=false;
			else if ((calAngle(my_res2_startAngle) < calAngle(ans2_startAngleFrom) ) || (calAngle(my_res2_startAngle) > calAngle(ans2_startAngleTo) ))
      			res=false;
			else if ((calAngle(my_res2_startAngle+my_res2_deltaAngle) < calAngle(ans2_endAngleFrom)) || (calAngle(my_res2_startAngle+my_res2_deltaAngle) > calAngle(ans2_endAngleTo)))
				      			res=false;
			else if (Math.round(my_res2_xc) != Math.round(ans2_xc) || Math.round(my_res2_yc) != Math.round(ans2_yc))
      			res=false;
  
    } else if (my_type.equals("Circle"))
    {
	// Now for CIRCLE
	res=false;
	
	// A circle matches only when the centre and radius are all strictly within diff of the
	// answer's values.
	if (my_res2.indexOf("Circle") != -1)
	{
	      double x1=0.0;
	      double y1=0.0;
	      double r1=0.0;
	      double x2=0.0;
	      double y2=0.0;
	      double r2=0.0;
	      double diff=0.0;	    
	      if (true)
	      {
	      	String my_t1=my_res1.substring(my_res1.indexOf("xc")+3,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	  String my_t3=my_t2.substring(my_t2.indexOf("yc")+3,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(","))).doubleValue();
	      	y1=1.0*d_temp;	      	           	         
	      	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 // After "yc", the next "r" found gives the radius. In the answer below, the "r" is
	      	 // searched after two commas.
	      	 my_t3 =my_t2.substring(my_t2.indexOf("r")+2,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(","))).doubleValue();
	      	r1=1.0*d_temp;	      	           	         
	      	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 my_t3 =my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	d_temp=new Double(my_t3.substring(0,my_t3.indexOf(")"))).doubleValue();
	      	diff=1.0*d_temp;


	      	 my_t1 =my_res2.substring(my_res2.indexOf("xc")+3,my_res2.length());
	      	d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;	      	           	         
	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	 my_t2 =my_t1.substring(my_t1.indexOf("yc")+3,my_t1.length());
	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	y2=1.0*d_temp;	      	           	         
	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	 my_t1 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      	 my_t2 =my_t1.substring(my_t1.indexOf("r")+2,my_t1.length());
	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	r2=1.0*d_temp;	      	           	         

	         if ((r1 > r2-diff ) && (r1 < r2+diff) && (x1 > x2-diff ) && (x1 < x2+diff) && (y1 > y2-diff ) && (y1 < y2+diff))
	         {
		   res=true;
	         }
	      } 
	  }
    } else if (my_type.equals("Ellipse"))
    {
	// Now for Ellipse	
	res=false;
	
	// Ellipse node fields are x1, y1, x2, y2, x3, y3, then diff. The answer has the same six
	// points and ends with ")" after y3.
	if (my_res2.indexOf("Ellipse") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 

	         	// All six coordinates must each be strictly within diff of the answer's. The
	         	// points are matched in order, not as a set.
	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) )
	         	{
			   res=true;
	         	}
		    }
	}
     } else if (my_type.equals("Hyperbola"))
     {
	// Now for Hyperbola	
	res=false;
	
	// Hyperbola adds sgn after y3. sgn must equal the answer's sgn exactly, while every point uses
	// the diff tolerance.
	if (my_res2.indexOf("Hyperbola") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double sgn=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//	
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      	      	d_temp=new Double( my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	sgn=1.0*d_temp;	      	           	         

	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 // In the answer, y3 ends at a comma here because sgn follows it.
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      		 double my_res2_sgn=new Double( my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		//
	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());

	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) &&  (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) && (sgn == my_res2_sgn) )
	         	{
			   res=true;
	         	}
		    }   
	}
     } else if (my_type.equals("ParabolaConic")) 
     {
	// Now for Parabola conic	
	res=false;
	
	if (my_res2.indexOf("ParabolaConic") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double x3=0.0;
	      	      double y3=0.0;
	      	      double sgn=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x3=1.0*d_temp;	      	           	         
	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y3=1.0*d_temp;	      	           	         
	//	
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      	      	d_temp=new Double( my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	sgn=1.0*d_temp;	      	           	         

	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		my_t2 =my_t2.substring(my_t2.indexOf("x3")+3,my_t2.length());
	      	 	double my_res2_x3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y3")+3,my_t2.length());
	      		 double my_res2_y3=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 

	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("sgn")+4,my_t2.length());
	      		 double my_res2_sgn=new Double( my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		//
	      	 	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	 	 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());

	      		// good2 requires the first point to match. good3 checks the third point in a way
	      		// that depends on sgn.
	      		boolean good2=false;
	      	    	boolean good3=false;
			if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff))
	      	    		good2=true;	      	    	

	      	    		// When sgn is -1, x3 must match and the vertical distance |y1-y3| must
	      	    		// match within diff. Otherwise y3 must match and the horizontal distance
	      	    		// |x1-x3| must match. This means the third point may sit on either side of
	      	    		// the first.
	      	    		if ((sgn == -1) && (x3 > my_res2_x3-diff ) && (x3 < my_res2_x3+diff) && (Math.abs(y1 - y3) > Math.abs(my_res2_y1 - my_res2_y3)-diff ) && (Math.abs(y1 - y3) < Math.abs(my_res2_y1 - my_res2_y3)+diff) )
	      	    			good3=true;
			else if ((sgn != -1) && (Math.abs(x1 - x3) > Math.abs(my_res2_x1 - my_res2_x3)-diff ) && (Math.abs(x1 - x3) < Math.abs(my_res2_x1 - my_res2_x3)+diff) && (y3 > my_res2_y3-diff ) && (y3 < my_res2_y3+diff) )
	      	    			good3=true;

	         	if (good2 && good3 )
	         	{
	      	    		// Even when the points match, sgn must be equal and the opening direction
	      	    		// from the first two points must be the same.
	      	    		if (sgn == my_res2_sgn)
	      	    		{
		      	    		String res2_direction=getParabolaConicDirection(x1,y1,x2,y2);
		      	    		String res3_direction=getParabolaConicDirection(my_res2_x1,my_res2_y1,my_res2_x2,my_res2_y2);
		      	    		if (res2_direction.equals(res3_direction))
		      			    res=true;
		      		}		      			    
			}
		    }		
	}
      } else if (my_type.equals("Parabola"))
      {
	//Now for the Parabola
		res=false;
		
		// Parabola reads only x1, y1, x2, y2 and diff. The first point must match, y2 must match,
		// and |x1-x2| must match within diff, so x2 may be mirrored across x1.
		if (my_res2.indexOf("Parabola") != -1)
		{
		      	      double x1=0.0;
		      	      double y1=0.0;
		      	      double x2=0.0;
		      	      double y2=0.0;
		      	      double x3=0.0;
		      	      double y3=0.0;
		      	      double sgn=0.0;
		      	      double diff=0.0;	    
		      	      if (true)
		      	      {
		      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
		      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
		      	      	x1=1.0*d_temp;
		
		      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	y1=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	x2=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
		      	      	y2=1.0*d_temp;	      	           	         
		      	      	//
		      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
		      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
		      	      	diff=1.0*d_temp;
		//
		      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
		      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         
	
		      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
		      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
		      		// 
		      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
		      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         
	
		      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
		      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
		      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
		      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 

		         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (Math.abs(x1 - x2) > Math.abs(my_res2_x1 - my_res2_x2)-diff ) && (Math.abs(x1 - x2) < Math.abs(my_res2_x1 - my_res2_x2)+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff) )
		         	{
				   res=true;
		         	}
			    }
		}
      } else if (my_type.equals("SimpleAsymptote"))
      {	
	// Now for singleAsymptote
	res=false;
	// A simple asymptote matches only on exact x equality and the same text after "horizontal=".
	// No tolerance is applied here.
	if (my_res2.indexOf("SimpleAsymptote") != -1)
	{
	      double x1=0.0;
	      double x2=0.0;
		    
	      String my_t1=my_res1.substring(my_res1.indexOf("x")+2,my_res1.length());
	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	x1=1.0*d_temp;

	      	String my_t2 =my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	my_t2 =my_t2.substring(my_t2.indexOf("horizontal")+11,my_t2.length());
	      	String my_t3=my_t2.substring(0,my_t2.indexOf(")"));

	      	String my_t4=my_res2.substring(my_res2.indexOf("x")+2,my_res2.length());
	      	d_temp=new Double(my_t4.substring(0,my_t4.indexOf(","))).doubleValue();
	      	x2=1.0*d_temp;
	      	        
	      	String my_t5 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	my_t5 =my_t5.substring(my_t5.indexOf("horizontal")+11,my_t5.length());
	      	String my_t6=my_t5.substring(0,my_t5.indexOf(")"));

	         if ((x1 == x2) && (my_t3.equals(my_t6)))
	         {
		   res=true;
	         }
	    }
      } else if (my_type.equals("SlantedAsymptote"))
      {
	// Now for slantedAsymptote	
	res=false;
	
	// A slanted asymptote is given by two points. Both must be strictly within diff of the
	// answer's points, in the same order.
	if (my_res2.indexOf("SlantedAsymptote") != -1)
	{
	      	      double x1=0.0;
	      	      double y1=0.0;
	      	      double x2=0.0;
	      	      double y2=0.0;
	      	      double diff=0.0;	    
	      	      if (true)
	      	      {
	      	      	String my_t1=my_res1.substring(my_res1.indexOf("x1")+3,my_res1.length());
	      	      	double d_temp=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();
	      	      	x1=1.0*d_temp;
	
	      	      	String my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y1")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y1=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	x2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();
	      	      	y2=1.0*d_temp;	      	           	         
	      	      	//
	      	      	my_t2=my_res1.substring(my_res1.indexOf(",")+1,my_res1.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      	      	my_t2=my_t2.substring(my_t2.indexOf("diff")+5,my_t2.length());
	      	      	d_temp=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue();
	      	      	diff=1.0*d_temp;
	//
	      	      	 my_t1 =my_res2.substring(my_res2.indexOf("x1")+3,my_res2.length());
	      	      	 double my_res2_x1=new Double(my_t1.substring(0,my_t1.indexOf(","))).doubleValue();	      	           	         

	      	      	 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      	      	 my_t2 =my_t1.substring(my_t1.indexOf("y1")+3,my_t1.length());
	      	      	 double my_res2_y1=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue(); 
	      		// 
	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("x2")+3,my_t2.length());
	      		double my_res2_x2=new Double(my_t2.substring(0,my_t2.indexOf(","))).doubleValue();	      	           	         

	      		 my_t1 =my_res2.substring(my_res2.indexOf(",")+1,my_res2.length());
	      		 my_t2 =my_t1.substring(my_t1.indexOf(",")+1,my_t1.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf(",")+1,my_t2.length());
	      		 my_t2 =my_t2.substring(my_t2.indexOf("y2")+3,my_t2.length());
	      		double my_res2_y2=new Double(my_t2.substring(0,my_t2.indexOf(")"))).doubleValue(); 
	      		// 
	         	if ((x1 > my_res2_x1-diff ) && (x1 < my_res2_x1+diff) && (y1 > my_res2_y1-diff ) && (y1 < my_res2_y1+diff) && (x2 > my_res2_x2-diff ) && (x2 < my_res2_x2+diff) && (y2 > my_res2_y2-diff ) && (y2 < my_res2_y2+diff))
	         	{
			   res=true;
	         	}
		    }     
	}
      } else if (my_type.equals("Squares"))
      {
	res=false;
	// The answer is searched for "SQUARES" in upper case, while its value is read after
	// "squares=". The comparison is on the exact text, up to ")" in the node and up to "," in the
	// answer.
	if (my_res2.indexOf("SQUARES") != -1)
	{
	      String my_t2 =my_res1.substring(my_res1.indexOf("squares")+8,my_res1.length());
	      	String usr_res1_squares=my_t2.substring(0,my_t2.indexOf(")"));

	      String my_t3 =my_res2.substring(my_res2.indexOf("squares")+8,my_res2.length());
	      	String ans_res1_squares=my_t3.substring(0,my_t3.indexOf(","));
	         
	     if (usr_res1_squares.equals(ans_res1_squares))
	     {
		   res=true;
	     }
	}  
      }    
      
      
    // Any type not listed here returns false. Any malformed field throws a parse or index
    // exception rather than returning false.
    return res;
  }
    
    
  protected boolean testAllValue(String str1_vals,String str2)
  {
    boolean b__=false;
    // The once-only feedback flag is reset on every test, so it reflects only the current answer.
    answerOnceFeedback2 = false;
    // The line-wrong flag is cleared only while line answers are being checked; otherwise it keeps
    // its old value.
    if (checkLineAnswer) lineWrong = false;

    if (ansedPro)
    {    
		debugTut("ansedPro");
		// An empty answer is replaced by a single space before comparing, so it is never matched
		// as an empty string.
		if (str2 == "") str2 = " ";
		// Expected values are tested one by one only when the list contains the delimiter. Each
		// token is looked up as a "tutorial_value_" parameter and falls back to the token itself.
		if (str1_vals.indexOf(answerDelimiter) != -1)
		{
			StringTokenizer st = new StringTokenizer(str1_vals,answerDelimiter);
			// The loop stops at the first match, so later tokens are not looked up once one equals
			// the answer.
			while (st.hasMoreTokens() && !b__)
			{
				String str1 = st.nextToken();
				String str1_ = Parameters.getParameter(myObserver,"tutorial_value_"+str1,str1);
		      	
				debugTut("localTestValue="+str1_);
				b__= str1_.equals(str2);
			}
		}
		return b__;
	}
    else
    {
	    if(figedPro)
	    {
			// Figed answers go through testAllFigedValue instead of the string comparison below.
			b__ = testAllFigedValue(str1_vals,str2);
	    }
	    else
	    {
			if (str1_vals.indexOf(answerDelimiter) != -1)
			{
			    StringTokenizer st = new StringTokenizer(str1_vals,answerDelimiter);
			    while (st.hasMoreTokens() && !b__)
			    {
			      String str1 = st.nextToken();
			      String str1_ = Parameters.getParameter(myObserver,"tutorial_value_"+str1,str1);
			      b__= str1_.equals(str2);
			      debugTut("localTestValue="+str1_);
			    }
			}
		    }
	 }	  
	return b__;
  }

	// brings the angle into the range [-90, 270]
	protected double calAngle(double angle)
	{
		// This moves the angle in whole turns until it falls in [-90, 270]. For example, -100
		// becomes 260 and 300 becomes -60. Arc angle bounds and answer angles are both normalised,
		// so they compare on the same range.
		while (angle < -90)
			angle += 360;
		while (angle > 270)
			angle -= 360;
		return angle;
	}


  
  /**
   * Like testAllValue, but an expected value only has to be a prefix of the answer. For example,
   * "3.1" matches "3.14".
   */
  protected boolean testAllValueStartsWith(String str1_vals,String str2)
  {
    boolean b__=false;
    if (str1_vals.indexOf(answerDelimiter) != -1)
    {
      StringTokenizer st = new StringTokenizer(str1_vals,answerDelimiter);
      while (st.hasMoreTokens() && !b__)
      {
        String str1 = st.nextToken();
        String str1_ = Parameters.getParameter(myObserver,"tutorial_value_"+str1,str1);
        
        // The answer must start with the expected value, not the reverse. An expected value that
        // resolves to an empty string matches any answer.
        b__= str2.startsWith(str1_);
      }
    }
    return b__;
  }
  
      public void displayPopup()  
      { 
      	// This only acts while a popup is waiting for the answer editor. ansedDone is raised for
      	// the duration of the display and then lowered again, so it is true only inside the nested
      	// displayPopup call.
      	if (waitingForAnsed)
	{
		ansedDone = true;
		displayPopup(lastPopupHash);
		// The waiting flag is cleared after the popup is shown, so a second call with nothing
		// pending does nothing.
		waitingForAnsed = false;
		ansedDone = false;
	}
      }
}
