package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.map.MyPieMapChoiceSwitch;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

// Pie chart panel: places the pie slice labels, checks them against the pies and each other,
// and redraws the pie chart parts.
public class PieText extends PanelApplet
    implements Runnable, Messages, MouseListener,MouseMotionListener, KeyListener, MyPieMapChoiceListener {

  static int  ShadowPieLow=5;           // Shadow in low position	
  static int  ShadowPieHigh=5;          // Shadow in high position
  
  boolean drawTrame=false;              // Draw Trame

  int display=100;                      // Display mode

  int []  nTopic;                       // Number of topics per pie
  boolean [] pieVisible;                // Is pie visible?
  int [][] angle;                       // Tableau des angles associes aux topics (nAngle, nTopic)
  int [][] startAngle;                  // Angle de depart de la camembert (nAngle, nTopic)
  int [][] group;                       // Groupe d'appartenance (nAngle)
  int [] r;                             // Radius des camemberts.
  
  int fntDescent;                       // Descent de la police
  int pieHeight;                        // Height of the pie 
  int gradeHeight;                      // Graduation bar height 
  
  int [] cx;                            // Centre X de la camembert
  int [] cy;                            // Centre Y de la camembert
  int [][] translateX;                  // translate value of the label from x
  int [][] translateY;                  // translate value of the label from y
  int [][] pieIsTranslated;             // 1 when the slice is translated
  int ap_width;                         // view width
  protected TopicName [][] label;       // labels of the slices
  Vector labelTab;                      // placed labels
  Vector tmpLabelTab;                   // labels placed while looking for a position
  Color [][] col;                       // slice colors
  Color [][] grayCol;                   // gray slice colors
  Graphics ggg;
  Font fnt;
  Font smallFnt;
  Font bigFnt;
  public Color bgColor=Color.white;
  public Color mypieColor=Color.red;
  private int mouseOn=-1;
  public TextPanel displayTopic;
  protected MyPieMapChoiceSwitch myPieMap;
  protected boolean useMyMapButton=false;
  protected static int MypieX=1;
  protected static int MypieY=1;
  protected boolean isSliceSelector=false;
  protected boolean noMyPieIcon=false;
  protected Hashtable blankSlicesH=new Hashtable<>();
  protected Color nonActiveSlicesColor=new Color(222,222,222);
  protected String activeSlice_save="";
  protected boolean [][] calcValTopicNameLineBreak;
  protected boolean labelLineBreak=false;
  protected boolean newLabelPositionCalculation=false;
  protected int gradeSpace;
  protected int spaceAbove=-1;
  protected int distanceAddLabelLine=-1;
  protected boolean labelNotMove=false;
  
  boolean drawLabel; 			// put Label in the pie
  boolean modeReady;			// indicate the end of the initialisation
  
  protected void lookFor (int pie,int topic,int mode) { // finding the position of a label
    // The line breaks are worked out once per label, before its width and height are read.
    if (!calcValTopicNameLineBreak[pie][topic] && labelLineBreak) {
        label[pie][topic].calcLineBreak();
       calcValTopicNameLineBreak[pie][topic]=true;
    }
    dbPrint(1, "SAM: PieText, lookFor\n");
    int  x=0,y=0,xt,yt,wt,ht;
    int cpt,addSpace=4,dist;
    String result="";
    int jump=0;
    boolean lookInside;
       if (drawLabel)	lookInside=true;
	else	lookInside=false;
    if (newLabelPositionCalculation) {
        // A pie with a single topic keeps its stored label position in modes 2 and 3, since there
        // is no slice to aim at.
        if(nTopic[pie]!=1||mode<2) {
            int i=startAngle[pie][topic]-angle[pie][topic]/2;
            double angled=angle(i);
            
            xt=cx[pie]+translateX[pie][topic];
            yt=cy[pie]+translateY[pie][topic];
            wt=label[pie][topic].getWidth();
            ht=label[pie][topic].getHeight();
            // Labels on the right-hand side (angle above 290 or below 50) start 8 pixels from the
            // pie edge instead of 4; the shadow depth and the radius are then added to this
            // distance.
            if((angled>290.0&&angled<360.)||(angled>=0.0&&angled<50.0)) addSpace=8;
            addSpace+=Math.max(ShadowPieLow, ShadowPieHigh);
            addSpace+=r[pie];
            String lastResult="";
            cpt=0;
            
            // dist is the slice's translation length; checkInPie adds it to the clearance around
            // every pie, and when it is 0 a clearance of 10 is used instead.
            dist=(int)Math.sqrt(Math.pow(translateX[pie][topic],2)+Math.pow(translateY[pie][topic],2));
            x=xt+(int)(Math.cos(angled*Math.PI/180.)*addSpace);
            y=yt-(int)(Math.sin(angled*Math.PI/180.)*addSpace);
            // Between 90 and 270 degrees the label's right edge touches the anchor, so it grows
            // away from the pie.
            if(angled>90.0&&angled<=270.0)  // label on the left side
                x-=wt;
            // These vertical offsets are worked out from the baseline. Example with ht=12: at 20
            // degrees y-=4-12 moves it down 8; at 240 degrees y+=12.
            if(angled>= 0. && angled<=30.) 
                y-=ht/3-ht;
            if(angled>30&&angled<=50.) 
                y-=ht/2-ht;
            else if(angled>50 &&angled<=130.) 
                y-=ht-ht;
            else if(angled>130&&angled<=150.) 
                y-=ht/2-ht;
            else if(angled>150.&&angled<=180.) 
                y-=ht/3-ht;
            else if(angled>180&&angled<=210.) 
                y+=ht/3;
            else if(angled>210.&&angled<=230.) 
                y+=ht/2;
            else if(angled>230.&&angled<=310.) 
                y+=ht;
            else if(angled>310.&&angled<=330.)
                y+=ht/2;   
            else y+=ht/3;
                 
            // tests
            
            do {                 
                // Two results in a row that contradict each other (high then low, or low then
                // high) mean the label is caught between two neighbours; it is then pushed
                // sideways, and after more than 25 such reversals it moves 20 vertically.
                if((lastResult.indexOf("high")!=-1&& result.indexOf("low")!=-1) ||
                   (lastResult.indexOf("low")!=-1&& result.indexOf("high")!=-1) ) {
                    jump++;
                    result="away the pie";
                }
                
                if(jump>25) 
                    result="big vertical jump";
                if(result.equals("checkInView too high"))        // into the view too high 
                    y+=3;
                else if(result.equals("checkInView too low"))        // into the view too low 
                    y-=3;
                else if(result.equals("checkInView too right"))      // into the view too right 
                    x-=3;
                else if(result.equals("checkInView too left"))   // into the view too left 
                    x+=3;
                else if(result.equals("checkInPie not good"))   // in the pie 
                {
                    if(angled>=0.&&angled<=90.)
                        {x+=3;y-=3;}
                    else if(angled>90.&&angled<=180.)
                        {x-=3;y-=3;}
                    else if(angled>180.&&angled<=270.)
                        {x-=3;y+=3;}
                    else
                        {x+=3;y+=3;}
                }
                else if(result.equals("checkLabelTable too high"))  // in the Label Table too high
                    y+=3;
                else if(result.equals("checkLabelTable too low"))  // in the Label Table too low
                    y-=3;
                else if(result.equals("away the pie")||result.equals("checkLabelTable rect in rect"))  // in the Label Table rect in rect 
                {
                    if((angled>=0.&&angled<90.)||(angled>=270.&&angled<360.)) 
                        x+=3;
                    else
                        x-=3;
                }
                else if(result.equals("big vertical jump"))  // big vertical jump
                {
                    if(angled>=0.&&angled<180.) 
                        y+=20;
                    else
                        y-=20;
                }
                cpt++;
                
                lastResult=result;
                // The checks run in order view, pies, placed labels, and each runs only when the
                // one before it returned "good", so the result names the first failing check. They
                // take y-ht as the top because y is the label's baseline (its bottom edge).
                result=checkInView(x,y-ht,ht,wt);
                if(result.equals("good")) 
                    result=checkInPie(x, y-ht,ht,wt,dist,labelLineBreak&&(angled>=0. && angled<=180.)?true:false);
                if(result.equals("good")) 
                    result=checkLabelTable(
                            labelTab,x,y,ht,wt,label[pie][topic].getLabel());
            }
            while(!result.equals("good")&& cpt<=200);
            
            int d=r[pie];
            int x1=xt+(int)(Math.cos(angled*Math.PI/180.)*d);
            int y1=yt-(int)(Math.sin(angled*Math.PI/180.)*d);
            int x2,y2;
            
            x2=cx[pie]+(int)(Math.cos(angled*Math.PI/180.)*d);
            y2=cy[pie]-(int)(Math.sin(angled*Math.PI/180.)*d);
            if(distanceAddLabelLine!=-1) {
                if(angled>90.0&&angled<=270.0) {  // label on the left side
                    if(dist(x+wt,y-ht/2,x1,y1)>distanceAddLabelLine) {
                        label[pie][topic].needLine(mode,x1,y1);
                        if(labelNotMove) {
                            label[pie][topic].needLine(1,x2,y2);	
                        }
                    }
                } else {
                    if(dist(x,y-ht/2,x1,y1)>distanceAddLabelLine)
                    {
                        label[pie][topic].needLine(mode,x1,y1);
                        if(labelNotMove) {
                            label[pie][topic].needLine(1,x2,y2);
                        }
                    }
                }
            }
        } else {
            x=label[pie][topic].getX();
            y=label[pie][topic].getY();
        }
    } else {
        if(nTopic[pie]!=1||mode<2) {
            int operator=1; // direction of the angle shift
            int i=startAngle[pie][topic]-angle[pie][topic]/2;
            double angled=angle(i);
          
            xt=cx[pie]+translateX[pie][topic];
            yt=cy[pie]+translateY[pie][topic];
            wt=label[pie][topic].getWidth();
            ht=label[pie][topic].getHeight();
          
            int step=r[pie];
            step+=addSpace;
            step+=Math.max(ShadowPieLow, ShadowPieHigh);

            int countTry=0;
            cpt=0;
            
            do {
                x=xt+(int)(Math.cos(angled*Math.PI/180.)*step);
                y=yt-(int)(Math.sin(angled*Math.PI/180.)*step);
                if(angled>90.0&&angled<=270.0)
                    x-=wt;
                if(angled>45.0&&angled<=135.0) 
                    y-=ht/4;
                else if(angled>225.0&&angled<=315.) 
                    y+=ht;
                else 
                    y+=ht/4;
                // The angle sweeps out from the slice's middle in widening turns: +0, -5, +10, -15
                // and so on. Example starting at 100: 100, 95, 105, 90, 110.
                angled+=operator*cpt;
                cpt+=5;
                operator=-operator;
                // After a full sweep the radius grows by 10 and the sweep starts again from the
                // middle angle; after 3 sweeps without success the position becomes (-1,-1).
                if(cpt>360*2) 
                {
                    countTry++;
                    step+=10;
                    cpt=0;
                    operator=1;
                    angled=angle(startAngle[pie][topic]-angle[pie][topic]/2);
                }
            }
            while (!isEmpty(x, y-ht, x+wt, y+1,lookInside)&&countTry!=3);
            if(countTry==3) {
                x=-1;
                y=-1;
            }
 
        } else {
            x=label[pie][topic].getX();
            y=label[pie][topic].getY();
        }
    }
    // Mode 0 only moves the label. Mode 1 stores the default position and adds the label to
    // labelTab unless it could not be placed. Mode 2 stores the translated position. Mode 3 adds
    // the label to tmpLabelTab so that later placements in the same pass avoid it.
    switch(mode)
    {
      case 0 :
        label[pie][topic].setPos(x,y);                 // the position
        break;
      case 1 :
        label[pie][topic].setDefaultPos(x,y);          // default the position
                if(x!=-1&&!labelNotMove)
                {
                        labelTab.addElement(label[pie][topic]);
                }
        break;
      case 2 :
        label[pie][topic].setTranslatePos(x,y);        // the translate position
                if(newLabelPositionCalculation&&labelNotMove) {
                 labelTab.addElement(label[pie][topic]);
          label[pie][topic].setDefaultPos(x,y);
        }
        break;
      case 3 :
        label[pie][topic].setPos(x,y);                 // the position
                if(x!=-1)
                {
                  tmpLabelTab.addElement(label[pie][topic]);
                }
        break;
      default :
        break;
      }
  }
  
  public String checkInView(int x,int y,int ht,int wt) {
    // gradeHeight-gradeSpace : top of the view unless spaceAbove is set
    // ap_width : view width
    // gradeHeight+pieHeight-fntDescent-3+gradeSpace : view height
    int beginHeight = spaceAbove > -1?spaceAbove:gradeHeight-gradeSpace;
    if(x<0) return("checkInView too left");            // into the view too left 
    else if(x+wt>ap_width) return("checkInView too right");            // into the view too right 
    else if(y<beginHeight) return("checkInView too high");            // into the view too high 
    else if(y+ht>gradeHeight+pieHeight-fntDescent-3+gradeSpace) return("checkInView too low");           // into the view too low 
    else return("good");
  }
  
  public String checkInPie(int x,int y,int ht,int wt,int distance,boolean letof)
  {
    // When letof is true only the top half of the label's height is tested against the pies.
    if(letof)  ht=ht/2;
    for(int k=0;k<=4;k++) if(pieVisible[k]) 
    	if(pieIsHere(k)) {
	    // The clearance is the radius plus the shadow plus the requested distance; a label fails
	    // when a corner is inside that circle or when an edge crosses the pie's horizontal or
	    // vertical span.
	    int woffset=r[k]+Math.max(ShadowPieLow, ShadowPieHigh)+(distance==0?10:distance);
	    if(dist(x,y,cx[k],cy[k])<woffset||
	       dist(x,y+ht,cx[k],cy[k])<woffset||
	       dist(x+wt,y,cx[k],cy[k])<woffset||
	       dist(x+wt,y+ht,cx[k],cy[k])<woffset||
	       ((x+wt-cx[k])*(x-cx[k])<0&&(y<cy[k]+woffset&&y+ht>cy[k]-woffset))||
	       ((y+ht-cy[k])*(y-cy[k])<0&&(x>cx[k]-woffset&&x+wt<cx[k]+woffset))) return("checkInPie not good");
	}
    return("good");
  }
  
  private String checkLabelTable(Vector labelTable,int x,int y,int ht,int wt,String nameTopic)
  {
    if (labelTable==null||labelTable.size()==0) return("good");
    int x2=x+wt;
    // In these label rectangles y is the bottom and y-ht the top, because positions are baselines.
    int y2=y-ht;
    for(int k=0;k<labelTable.size();k++) 
    {
      TopicName rctn=(TopicName)labelTable.elementAt(k);     
      // A label never collides with a label of the same text, including itself.
      if (nameTopic.equals(rctn.getLabel())) continue;    // not the same label
      int x1=rctn.getX();
      int y1=rctn.getY();
      int x3=x1+rctn.getWidth();
      int y3=y1-rctn.getHeight();
      // A corner of either rectangle lying on the upper edge of the other counts as "too high"; a
      // corner on the lower edge counts as "too low". When neither holds, one rectangle
      // overlapping the other on both axes counts as "rect in rect".
      if (ptInRect(x, y2, x1,y3, x3,y1)
          || ptInRect(x2, y2, x1,y3, x3,y1)
          || ptInRect(x1, y1, x, y2, x2,y)
          || ptInRect(x3, y1, x, y2, x2,y))
      	return("checkLabelTable too high");
      if (ptInRect(x, y, x1,y3, x3,y1)
          || ptInRect(x2, y, x1,y3, x3,y1)
          || ptInRect(x1, y3, x, y2, x2,y)
          || ptInRect(x3, y3, x, y2, x2,y))
        return("checkLabelTable too low");
      if (lineOnLine(x, x2, x1, x3)&&lineOnLine(y2, y, y3, y1)) 
      	return("checkLabelTable rect in rect");
    }
    return("good");
  }	 
  
  public boolean ptInRect(int xpt,int ypt,int x1,int y1,int x2,int y2) { // the point (xpt,ypt) is in the rect
    if(xpt>=x1&&xpt<=x2&&ypt>=y1&&ypt<=y2) return(true);
    else return(false);	
  }        

  public boolean lineOnLine(int x1, int x2,int x3,int x4) { // one of the lines x1-x2 and x3-x4 is inside the other
     int res=0;
     int max1=Math.max(x1,x2);
     // Math.min(x1,max1) is always x1 and Math.min(x3,max2) is always x3.
     int min1=Math.min(x1,max1);
     int max2=Math.max(x3,x4);
     int min2=Math.min(x3,max2);
     if((min1>=min2&&min1<=max2)&&
        (max1>=min2&&max1<=max2)) res=1;
     else if((min2>=min1&&min2<=max1)&&
         (max2>=min1&&max2<=max1)) res=1;
     if(res==0) return(false);
     else return(true);
  }
  
  public int dist(int x1,int y1,int x2,int y2) { // distance between (x1,y1) and (x2,y2)
    int res=0;
    int x=x2-x1,y=y2-y1;
    res=(int)Math.round(Math.sqrt(x*x+y*y));
    return(res);
  }
  
  protected boolean isEmpty(int x1, int y1, int x2, int y2,boolean drawLabel)	 // true when the rectangle is free
  {
    boolean b=false;
    // This check uses gradeHeight as the top and -1 at the bottom, so its view is stricter than
    // the one in checkInView.
    if(x1<0||x2>ap_width||y1<gradeHeight||y2>gradeHeight+pieHeight-fntDescent-1) return(false);
    for(int k=0;k<=4;k++) if(pieVisible[k]) 
    	    if(pieIsHere(k)) {
	      int woffset=r[k]+Math.max(ShadowPieLow, ShadowPieHigh);
	      if(dist(x1,y1,cx[k],cy[k])<woffset||
	         dist(x1,y2,cx[k],cy[k])<woffset||
	         dist(x2,y1,cx[k],cy[k])<woffset||
	         dist(x2,y2,cx[k],cy[k])<woffset||
	         ((x2-cx[k])*(x1-cx[k])<0&&(y1<cy[k]+woffset&&y2>cy[k]-woffset))||
	         ((y2-cy[k])*(y1-cy[k])<0&&(x1>cx[k]-woffset&&x2<cx[k]+woffset))) return(b);
	   }
    // tmpLabelTab labels are compared at their current positions and labelTab labels at their
    // stored ones; labelTab is checked only when labels are drawn inside the pie.
    b=lookTable(tmpLabelTab,x1,y1,x2,y2,false);
    if (!b) {
        return(b);	// data in tmpLabelTab
    }
    if(!drawLabel) return(true);
    b=lookTable(labelTab,x1,y1,x2,y2,true);
    if (!b) {
        return(b);	// data in labelTab
    }
    return(true);
  }
  
  private boolean lookTable(Vector tn,int x1,int y1,int x2,int y2,boolean first) {
    dbPrint(1, "SAM: PieText, lookTable\n");
	if(tn==null||tn.size()==0) return(true);
    for(int k=0;k<tn.size();k++) 
    {
      TopicName rctn=(TopicName)tn.elementAt(k);     
      int l=first?rctn.getX():rctn.getCurrentX();
      int h=first?rctn.getY():rctn.getCurrentY();
      int r=l+rctn.getWidth();
      int b=h-rctn.getHeight();
      // Labels that only touch along an edge do not count as overlapping, because the comparisons
      // are strict.
      if(h>y1&&b<y2&&r>x1&&l<x2)  return(false);   // label found
    }
    return(true);
  }
  
  protected boolean sliceIsLink(int pie,int topic) {
      if (isSliceSelector) {
          if (blankSlicesH.containsKey(label[pie][topic].getLabel()))
              return false;
          return true;
      }
  	// Outside slice-selector mode a slice is a link only after initialisation and only when its
  	// group shows a non-empty topic.
  	if(modeReady&&group!=null&&displayTopic!=null&&!displayTopic.isEmpty(pie,group[pie][topic])) 
  	return(true);
  	return(false);
  }
  
  public void cleanAllLabel(Graphics g) {
    for(int pie=0;pie<=4;pie++) 
      for(int k=0;k<nTopic[pie];k++) 
      {
	if(label[pie][k]!=null&&label[pie][k].isToClean()) label[pie][k].clean(g);
      }
  }
  
  public void drawAllLabel(Graphics g) {
      Pack.addDebug(myPage, myMagic, myName,"Draw all labels");
      for(int pie=0;pie<=4;pie++) {
          if(pieVisible[pie])
              {if(pieIsHere(pie))
	      for(int k=0;k<nTopic[pie];k++) {  
	          if(label[pie][k].isToDisplay()) {
	              // Blank slices are drawn in the inactive colour; when a slice is selected, the
	              // others are drawn in gray.
	              if (blankSlicesH.containsKey(label[pie][k].getLabel())) {
	                  label[pie][k].print(g,sliceIsLink(pie,k),nonActiveSlicesColor,labelLineBreak);
	              } else {
		              if (isSliceSelector&&!activeSlice_save.equals("")&&!activeSlice_save.equals(label[pie][k].getLabel())) {
		                  label[pie][k].print(g,sliceIsLink(pie,k),grayCol[pie][k],labelLineBreak);
		              } else {
		                  label[pie][k].print(g,sliceIsLink(pie,k),col[pie][k],grayCol[pie][k],labelLineBreak);
		              }
	              }
	          }
	      }}
      }
  }
  
  public void redrawAll(Graphics g,boolean first) {
    g.setColor(bgColor);
    g.fillRect(0,gradeHeight,ap_width,pieHeight);
    setLabelToDisplay();
    for(int pie=0;pie<=4;pie++)
    	if(pieVisible[pie]) {
    	    if(pieIsHere(pie)) {
    		// The bright parts are drawn first, then the translated labels are marked, then the
    		// labels are drawn, then the dark parts, so that the dark parts come out on top.
    		drawBrightPart(g,pie,!first);
    		displayLabelTranslate(pie);
    	}
    }
    if(drawTrame)
      {g.setColor(bgColor);
       for(int i=-pieHeight/2;i<ap_width;i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);}
    drawAllLabel(g);
    for(int pie=0;pie<=4;pie++)
     if(pieVisible[pie])
     	if(pieIsHere(pie)) 
    	drawDarkPart(g,pie,first);
    drawMyPie();
  }  
  
  public void drawAllPie(Graphics g,int pie) 
  {
    dbPrint(1, "SAM: PieText, drawAllPie\n");
    g.setColor(bgColor);
    // The area cleared is twice the radius on each side of the centre, plus gradeSpace above and
    // below.
    g.fillRect(cx[pie]-2*r[pie],gradeHeight-gradeSpace,4*r[pie],pieHeight+2*gradeSpace); 
    setLabelToDisplay();
    drawBrightPart(g,pie,true);
    if(drawTrame)
    {g.setColor(bgColor);
     if(pieHeight/2<r[pie])
       for(int i=cx[pie]-r[pie]-pieHeight/2;i<cx[pie]+r[pie];i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);
     else
     {
       for(int j=gradeHeight;j<gradeHeight+pieHeight;j+=4)
        g.drawLine(cx[pie]-2*r[pie],j,cx[pie]-2*r[pie]+(gradeHeight+pieHeight-j)/2,gradeHeight+pieHeight);
       for(int i=cx[pie]-2*r[pie];i<=cx[pie]+2*r[pie]-pieHeight/2;i+=2)
         g.drawLine(i,gradeHeight,i+pieHeight/2,gradeHeight+pieHeight);
       for(int j=gradeHeight;j<gradeHeight+pieHeight;j+=4)
        g.drawLine(cx[pie]+2*r[pie]-(j-gradeHeight)/2,gradeHeight,cx[pie]+2*r[pie],j);
     }
     }
    displayLabelTranslate(pie);
    drawDarkPart(g,pie,false);
    drawMyPie();
  }  
  
  protected void displayLabelTranslate(int pie) {
    for(int i = 0;i<nTopic[pie];i++) {
	if(pieIsTranslated[pie][i]==1) {
            if (blankSlicesH.containsKey(label[pie][i].getLabel())) {
                // nothing
            } else {
                label[pie][i].setToDisplay();
	            label[pie][i].setPosToTranslate();
            }
	}
    }
  }
  
  protected void drawMyPie() {
      if (noMyPieIcon) return;
      if (myPieMap==null) {
          myPieMap=new MyPieMapChoiceSwitch(this,useMyMapButton?2:0,
      	    bigFnt,smallFnt,mypieColor);
      }
      // The pie-map icon is drawn only when display is 7 or more; the font of ggg is reset
      // afterwards because the icon changes it.
      if(display>=7) {
          myPieMap.cleanRect(ggg,bgColor);
          myPieMap.paint(ggg,MypieX,MypieY);
          myPieMap.update(ggg);
      }
      ggg.setFont(fnt);
  }	  
  
  protected void drawDarkPart(Graphics g,int pie,boolean first) {
    dbPrint(2, "SAM: PieText, drawDarkPart()\n");
    // The slices are drawn starting just after the one under the mouse, so the slice under the
    // mouse is drawn last; with mouseOn=-1 the order is 0 to nTopic-1.
    for(int j=0;j<nTopic[pie];j++) draw_pie(g,pie,(j+mouseOn+1)%nTopic[pie],first);
    }
    
}
