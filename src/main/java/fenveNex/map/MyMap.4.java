package fenveNex.map;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

public class MyMap extends PanelApplet implements KeyListener,Messages,MouseListener,
       MouseMotionListener,MyPieMapChoiceListener,LightSimpleButtonListener {
  
  private Color writeColor=Color.black,lineColor=Color.white,borderStateColor=Color.black,prereqColor=Color.yellow,
                goalColor=Color.blue,goalColorCurrent=Color.green,flagColor=Color.green;
  private Font fnt,tinyFnt ;
  private int fntHeight=12;
  private String currentText="Current state";
  public int WE;
  private int Y_MAP ,W_MAP=500,H_MAP=180;
  private boolean lineInVisible=false;
 
private boolean initTopicDone=false;
private String [] topicName,topicData;
private int [] topicX,topicY;
private Color [] topicC;
private int nbCol=3,shadowBox=1,legendMarginX=40,legendMarginY=2;
public int Topic_Y;
private int Topic_H;
private boolean displayTopicAbr=false;

/**
 * Computes the layout of the topic legend once: labels, colours, and each entry's position. Must
 * run before drawTopic reads topicX/topicY, and after WE, fnt and the map geometry are set, since
 * Topic_Y/Topic_H feed the state legend below.
 */
protected void initdrawTopic(Graphics g){
  
  domain.topic();
  topicName=new String[nbOfTopics];topicData=new String[nbOfTopics];
  topicX=new int[nbOfTopics];topicY=new int[nbOfTopics];topicC=new Color[nbOfTopics];
  domain.getBitStateClose(getParameter("mask_"+domainName,""));
  String s;
  for (int i=0;i<nbOfTopics;i++){
    s=(String)index_color.elementAt(i);
    topicName[i]=s;
    topicData[i]=(displayTopicAbr?(Text.getText().readHashtable(s+"abr"))+": ":"")+Text.getText().readHashtable(s);
    topicC[i]=(Color)colorsTopic.get(s);
  }
  
  int topicWidth=10000,nbLine=0;
  int[] wForCol=new int[nbCol];int max=0;
  int nbColOk=nbCol,iMax=0;
  
  g.setFont(fnt);
  
  // try fewer columns until the topics fit, otherwise shorten the longest label and retry
  while (topicWidth>WE) 
  {
    // Starts at 5 so the first decrement tries 4 columns; this overwrites nbCol, and the value
    // left after the loop is the column count used for layout.
    nbCol=5;
    do {
      nbCol--;
      // Ceiling division: 10 topics in 4 columns gives (9)/4+1 = 3 lines per column, filled column
      // by column.
      nbLine=(nbOfTopics-1)/nbCol+1;
      wForCol=new int[nbCol];
      for (int i=0;i<nbCol;i++) wForCol[i]=0;
      max=0;
      for(int i=0;i<nbOfTopics;i++){
        // Entry width is the text plus the colour box (fntHeight), its shadow offset and a 3-pixel
        // gap.
        int w=g.getFontMetrics().stringWidth(topicData[i])+shadowBox+fntHeight+3;
        if (w>wForCol[i/nbLine]) wForCol[i/nbLine]=w;
        if (w>max) { max=w;iMax=i;}
      }
      // Column gaps only between columns: 3 columns add 2*legendMarginX = 80 pixels.
      topicWidth=legendMarginX*(nbCol-1);
      for (int i=0;i<nbCol;i++) topicWidth+=wForCol[i];
    } while (nbCol>nbColOk && topicWidth>WE);

    if (topicWidth>WE)
      topicData[iMax]=topicData[iMax].substring(0,Math.max(1,topicData[iMax].length()-6))+"...";
    
  }
  
  // Centres the legend horizontally and places it 35 pixels below the map area.
  int x=(WE-topicWidth)/2,y=Y_MAP+H_MAP+20+15;
  Topic_Y=y;Topic_H=nbLine*(fntHeight+legendMarginY);
  for(int i=0;i<nbOfTopics;i++) {
    // Row within the column is i%nbLine; x moves right only after the last row of a column is
    // placed.
    topicX[i]=x;topicY[i]=y+(i%nbLine)*(fntHeight+legendMarginY);
    if (i%nbLine==nbLine-1) x+=legendMarginX+wForCol[i/nbLine];
  }
}

/**
 * Layout is computed lazily on first paint and cached; changing WE or the topics later has no
 * effect unless initTopicDone is reset.
 */
protected void drawTopic(Graphics g){
  
  if (!initTopicDone) {
    initdrawTopic(g);
    initTopicDone=true;
  }
  
  String s;int x,y;Color c;
  g.setFont(fnt);
  for(int i=0;i<nbOfTopics;i++) {
    s=topicData[i];
    x=topicX[i];y=topicY[i];c=topicC[i];
    g.setColor(writeColor);
    g.fillRect(x+shadowBox,y+shadowBox,fntHeight,fntHeight);
    g.setColor(c);
    g.fillRect(x,y,fntHeight,fntHeight);
    g.setColor(writeColor);
    g.drawString(s,x+shadowBox+fntHeight+2,y+fntHeight);
  }
}

/**
 * Spreads the goal, current-state and lecture legend items evenly across WE. nbBlanks counts gaps:
 * two outer ones plus one between each pair of items present, so x is the equal gap width.
 */
protected void initdrawLegend(Graphics g){
  int wCur=0,wGoa=0,wLec=0,nbBlanks=2;
  g.setFont(fnt);
  
  String s=": "+Text.getText().readHashtable("maplegend");
  // Goal item width: leg_nb_states sample circles spaced 1.5*state_size apart (4 * 18 = 72 pixels
  // with state_size 12) plus its label.
  wGoa=leg_nb_states*3*state_size/2+g.getFontMetrics().stringWidth(s);
  
  if (!modeClass) {
    s=" : "+currentText;
    wCur=state_size+g.getFontMetrics().stringWidth(s);
    nbBlanks++;
  }
  if (lectureMode==true && lecture!=null) {
    s=": "+Text.getText().readHashtable("textlecture_"+(modeClass?"class":"student"));
    wLec=20+g.getFontMetrics().stringWidth(s);
    nbBlanks++;
  }
  
  int x=(WE-(wGoa+wCur+wLec))/nbBlanks,y=Topic_Y+Topic_H+15+fntHeight;
  
  leg_Y=y;leg_Goa_X=x;
  // Each item starts one gap after the previous one; the lecture item skips the extra gap when
  // there is no current-state item.
  leg_Cur_X=x+wGoa+x;leg_Lec_X=x+wGoa+x+wCur+(wCur!=0?x:0);
}    

private boolean initMapLegend=true;
private int leg_Cur_X,leg_Goa_X,leg_Lec_X,leg_Y,leg_nb_states=4;

protected void drawLegend(Graphics g){

  if (initMapLegend) {
    initdrawLegend(g);
    initMapLegend=false;
  }

  g.setFont(fnt);
  
  String s;
  
  for (int i=0;i<leg_nb_states;i++) {
    // Samples show mastery 0, 33, 66 and 100 percent; leg_nb_states must be at least 2 or this
    // divides by zero.
    drawState(g,leg_Goa_X+(state_size/2)+i*3*state_size/2,leg_Y-(fntHeight/2),prereqColor,i*100/(leg_nb_states-1),borderStateColor,false,false,0,false);
  }
    
  s=": "+Text.getText().readHashtable("maplegend");
  g.setColor(writeColor);
  g.drawString(s,leg_Goa_X+leg_nb_states*3*state_size/2,leg_Y);
  
  if (!modeClass) {
    if (CURRENT_REPORT != NONE) 
      drawState(g,leg_Cur_X+(state_size/2),leg_Y-(fntHeight/2),prereqColor,color_states[Index_Array_States[CURRENT_REPORT]],borderStateColor,false,
                lecture_states[CURRENT_REPORT],0,true);
    else if (seeCurrentState) 
      drawState(g,leg_Cur_X+(state_size/2),leg_Y-(fntHeight/2),prereqColor,color_states[Index_Array_States[CURRENT]],borderStateColor,false,lecture_states[CURRENT],0,true);
    s=" : "+currentText;
    g.setColor(writeColor);
    g.drawString(s,leg_Cur_X+state_size,leg_Y);
  }
  
  if (lectureMode==true && lecture!=null) {
    drawFlag(g,leg_Lec_X+5,leg_Y,borderStateColor,flagColor);
    s=": "+Text.getText().readHashtable("textlecture_"+(modeClass?"class":"student"));
    g.setColor(writeColor);
    g.drawString(s,leg_Lec_X+20,leg_Y);
  }
}  

private String domainName="arith";    
private Domain domain;
private int nbOfTopics;
private Vector index_color;
private Hashtable colorsTopic;
private boolean  lectureMode=true;
private String lecture;
private int min_bot_goal,max_top_goal;
private double c11_width,c12_width,c21_width,c22_width,z_width;
private boolean usePieForGrade=false,useLogForGrade=false;
private int MDA_size=10;
private boolean zoomIn=true;

/**
 * Width given to a state on the horizontal axis. When zoomed, states inside [min_bot_goal,
 * max_top_goal] get z_width, those within MDA_size of that range get the c2x widths, and the rest
 * get the c1x widths.
 */
private double state_width(int state_index) {
  if (!zoomIn) return (double) W_MAP/nbOfItems; 
  if (state_index<min_bot_goal-MDA_size) return c11_width; 
  if (state_index>max_top_goal+MDA_size) return c12_width; 
  if (state_index<min_bot_goal) return c21_width; 
  if (state_index>max_top_goal) return c22_width; 
  return z_width;   
}
  
/**
 * Sums the widths of all preceding states, so the cost is linear in state_index.
 */
private int state_x(int state_index) {
  double x=0;
  for (int i=0;i<state_index;i++) x+=state_width(i);
  return (int) x;  
}

/**
 * Draws a thick line as a filled polygon line_width pixels either side of the centre line, ending
 * in an arrow head when there is room for it.
 */
private void drawBigLine(Graphics g,int start_x, int start_y, int end_x, int end_y, Color color,boolean off) {
  double a=Math.atan2((end_y-start_y),(end_x-start_x));
  int rayon=(int) Math.round(line_width*Math.sin(a));
  int rayonx=(int) Math.round(line_width*Math.cos(a));
  int [] x=new int[4];
  int [] y=new int[4];
  int long_f=(end_x-start_x)*(end_x-start_x)+(end_y-start_y)*(end_y-start_y);
  
  // draw with an arrow head only when the segment is long enough
  if ((arrow_length_o*arrow_length_o<1.5*long_f) && (arrow_length_i*arrow_length_i<1.5*long_f)) {
      
   int a_l_b=(int) Math.round(arrow_length_b*Math.cos(a));
   int b_l_b=(int) Math.round(arrow_length_b*Math.sin(a));
   int a_l_i=(int) Math.round(arrow_length_i*Math.cos(a));
   int b_l_i=(int) Math.round(arrow_length_i*Math.sin(a));
   int a_l_o_p=(int) Math.round(arrow_length_o*Math.cos(arrow_angle-a));
   int b_l_o_p=(int) Math.round(arrow_length_o*Math.sin(arrow_angle-a));
   int a_l_o_m=(int) Math.round(arrow_length_o*Math.cos(arrow_angle+a));
   int b_l_o_m=(int) Math.round(arrow_length_o*Math.sin(arrow_angle+a));
   int [] x2=new int[7];
   int [] y2=new int[7];
   
   x2[0]=start_x-rayon;
   x2[1]=start_x+rayon;
   x2[2]=end_x+rayon-a_l_i;
   x2[3]=end_x+rayon-a_l_o_m;
   x2[4]=end_x-a_l_b;
   x2[5]=end_x-rayon-a_l_o_p;
   x2[6]=end_x-rayon-a_l_i;
   y2[0]=start_y+rayonx;
   y2[1]=start_y-rayonx;
   y2[2]=end_y-rayonx-b_l_i;
   y2[3]=end_y-rayonx-b_l_o_m;
   y2[4]=end_y-b_l_b;
   y2[5]=end_y+rayonx+b_l_o_p;
   y2[6]=end_y+rayonx-b_l_i;
    
    // With lineInVisible set, only the outline is drawn unless off forces the fill.
    if (off || !lineInVisible) {
      g.setColor(color);
      g.fillPolygon(x2,y2,7);
    }
    g.setColor(borderStateColor);
    g.drawPolygon(x2,y2,7);
  }
  else {
    x[0]=start_x-rayon;
    x[1]=start_x+rayon;
    x[2]=end_x+rayon;
    x[3]=end_x-rayon;
    y[0]=start_y+rayonx;
    y[1]=start_y-rayonx;
    y[2]=end_y-rayonx;
    y[3]=end_y+rayonx;
    g.setColor(color);
    g.fillPolygon(x,y,4);
    g.setColor(borderStateColor);
    g.drawPolygon(x,y,4);
  }
}

/**
 * A negative prereq_mastery encodes a current state: -100-p maps back to mastery p and draws it
 * with the current-state colours.
 */
protected void drawState(Graphics g,int x,int y,int prereq_mastery){
  if (prereq_mastery>=0)
    drawState(g,x,y,prereqColor,prereq_mastery,borderStateColor,false,false);
  else
    drawState(g,x,y,prereqColor,-prereq_mastery-100,borderStateColor,false,lecture_states[CURRENT],0,true);
}
    
private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,0,false);
}

private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag,boolean current) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,0,current);
}

private void drawState(Graphics g,int x,int y,Color fill,Color border,boolean off,boolean drawFlag,int nb_state_at) {  
  drawState(g,x,y,fill,0,border,off,drawFlag,nb_state_at,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,false,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,off,drawFlag,0,false);
}

private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag,boolean current) {  
  drawState(g,x,y,fill,pourcentOfGameMaster,border,off,drawFlag,0,current);
}

/**
 * The border is drawn as a full oval first, then the fill oval goes on top; when off, the border
 * oval is 2 pixels larger on each side so it shows as a ring.
 */
private void drawState(Graphics g,int x,int y,Color fill,int pourcentOfGameMaster,Color border,boolean off,boolean drawFlag,int nb_state_at,boolean g_std){
  g.setColor(border);
  if (off) g.fillOval(x-2-state_size/2,y-2-state_size/2,state_size+4,state_size+4);
  else g.fillOval(x-state_size/2,y-state_size/2,state_size,state_size);
  g.setColor(g_std?Color.white:fill);
  g.fillOval(x-state_size/2,y-state_size/2,state_size,state_size);
   if (pourcentOfGameMaster!=0){
     g.setColor(g_std?goalColorCurrent:goalColor);    
     if (usePieForGrade) {
        // A pie slice starting at 12 o'clock and sweeping clockwise: 50 percent gives -180
        // degrees.
        g.fillArc(x-state_size/2,y-state_size/2,state_size,state_size,90,(int)(-pourcentOfGameMaster*3.6));
     }
     else {
    	 int scaleFactor = 200;
    	 int log = 100;
    	 double logFactor = 2.0*Math.exp(1.0); 
    	 // Linear radius: 100 percent gives state_size/2, filling the circle.
    	 int ps = (int) Math.round(state_size*pourcentOfGameMaster/(double)scaleFactor);
    	 // Log mode: 100 percent gives state_size*e/(2e) = state_size/2, and 0 percent gives about
    	 // 0.18*state_size.
    	 if (useLogForGrade) ps = (int) Math.round(state_size*Math.exp(pourcentOfGameMaster/(double)log)/logFactor);
       g.fillOval(x-ps,y-ps,2*ps,2*ps);
     }
   }  
  g.setColor(border);
  g.drawOval(x-state_size/2,y-state_size/2,state_size,state_size);
  // The count is shown only when more than one student shares the state.
  if (nb_state_at>1) {
    g.setFont(tinyFnt);
    g.setColor(Color.black);
    g.drawString(""+nb_state_at,x-state_size/2-7,y+state_size/2-3);
  }
  if (drawFlag && modeClass) drawFlag(g,x,y-2,border,flagColor);
}

private void drawFlag(Graphics g,int x,int y,Color border,Color fill) {
  
  g.setColor(fill);
  g.drawLine(x-3,y-15,x-1,y-15);
  g.fillRect(x-2,y-14,11,6);
  g.setColor(border);
  g.drawLine(x+0,y+0,x-4,y-16);
  if (!modeClass) {
    g.drawLine(x-1,y+0,x-5,y-16);
    g.drawLine(x+1,y+0,x-3,y-16);
  }
  g.drawLine(x-4,y-16,x-1,y-16);
  g.drawLine(x+0,y-15,x+0,y-15);
  g.drawLine(x+1,y-14,x+6,y-14);
  g.drawLine(x+6,y-15,x+8,y-15);
  g.drawLine(x+9,y-14,x+9,y-10);
  g.drawLine(x+8,y-9,x+7,y-9);
  g.drawLine(x+6,y-8,x+2,y-8);
  g.drawLine(x+1,y-9,x-2,y-9);
}

private int nbOfItems,nbOfStates;
private int [] X_states,Y_states;
private boolean[] lecture_states;
private int [] color_states,Index_Array_States,nb_state_at;
private int NONE=-1;
private int CURRENT=NONE,CURRENT_REPORT=NONE;
private boolean opt_seePath=true,opt_seeNewPath=false,opt_seeHistory=true,opt_seeNewStates=false;

private void drawStatesStudent(Graphics g) {
  if (opt_seePath) {
    // Without a highlighted current state, the path stops one segment short so it does not lead to
    // CURRENT.
    for (int i=0;i<CURRENT+(seeCurrentState||CURRENT_REPORT!=NONE?0:-1);i++)  
    if (Index_Array_States[i]!=Index_Array_States[i+1]) {
     drawBigLine(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],X_states[Index_Array_States[i+1]],Y_states[Index_Array_States[i+1]],lineColor,false);
    } 
  }
  if (opt_seeNewPath) {
   for (int i=CURRENT+1;i<nbOfStates;i++) {
    drawBigLine(g,X_states[CURRENT],Y_states[CURRENT],X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],lineColor,false);  
   } 
  }
  if (opt_seeHistory)
   for (int i=0;i<CURRENT;i++) {
    drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
              ,false,lecture_states[Index_Array_States[i]],i==CURRENT_REPORT);
 }
  if (opt_seeNewStates)
   for (int i=CURRENT+1;i<nbOfStates;i++) {
    drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
              ,false,lecture_states[Index_Array_States[i]]);  
 }
 if (CURRENT_REPORT!=NONE)
    drawState(g,X_states[CURRENT_REPORT],Y_states[CURRENT_REPORT],prereqColor,color_states[Index_Array_States[CURRENT_REPORT]],borderStateColor
              ,false,lecture_states[CURRENT_REPORT],0,true);
  if (seeCurrentState)
  drawState(g,X_states[CURRENT],Y_states[CURRENT],prereqColor,color_states[Index_Array_States[CURRENT]],borderStateColor
            ,false,lecture_states[CURRENT],0,true);
}

private void drawStatesClass(Graphics g) {
  for (int i=0;i<nbOfStates;i++) 
    {
      drawState(g,X_states[Index_Array_States[i]],Y_states[Index_Array_States[i]],prereqColor,color_states[Index_Array_States[i]],borderStateColor
                ,false,lecture_states[Index_Array_States[i]],nb_state_at[Index_Array_States[i]],false);  
    }
}

private double line_width=2.1;
private int state_size=12,arrow_length_b=5,arrow_length_i=12,arrow_length_o=14;
private double arrow_angle=0.3926875;

private boolean modeClass=false;
private boolean seeCurrentState=true;

}
