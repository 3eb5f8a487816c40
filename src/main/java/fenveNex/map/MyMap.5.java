package fenveNex.map;

import fenveNex.Messages;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButton;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.toolkit.MyWindow;
import fenveNex.tools.Domain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class MyMap extends PanelApplet
   implements KeyListener, Messages, MouseListener, MouseMotionListener, 
	      MyPieMapChoiceListener, LightSimpleButtonListener {


//--------------------------some constants---------------------------------

private boolean debug=false;
private boolean tutor=false;
private boolean teacherMode=false;
  
  private boolean initDone=false;
  private boolean myInitDone=false;
  private boolean runMyInitDone=false;
  
  // to draw on the background
  private Color bgColor=Color.white;
  private Color lineTargetColor=Color.green;
  private Color bgPopColor=Color.white;
  private Color borderPopColor=Color.black;
  private Color selectionBorderColor=Color.black;
  private Color borderStateColor=Color.black;
  private Color prereqColor=Color.yellow;
  private Font fnt;
  // waiting windows related objects
  private String pleaseWait="Please wait...";
  
  // applet size, with tutor version
  public int WE, HE;
  // applet size without tutor
  private int W_MAP=500;
  private int MARGIN_X=10;
  private int MARGIN_Y=10;
  // for double buffering
  private Graphics offGraphics;
  private Image offImage;
  private Image offBgImage;
  
  // the pie map
  private MyPieMapChoiceSwitch myPieMap;

  // the names of the domain and subject
  private String domainName="arith";
  private Domain domain;
  private ClosureMatrix closure;
  private int nbOfItems;   

  // the goal state
  private String goal;
  private String goal_prereq;
  private String goal_extra;
  private String goal_learn;
  
  private BitState goalGrade;
  private int pos_flag_goal;
  private BitState goalOnlyGrade;
  private BitState prereqGrade;
  private BitState lectureGrade;
  private BitState union_mask;
 
  // if false then don't take into account the current lecture section
  private boolean lectureMode=true;
  private String lecture;
  
  private int min_bot_goal;
  private int max_top_goal;
  // each state is in of  4 categories C11, C12, C21, C22
  private double c11_width;
  private double c12_width;
  private double c21_width;
  private double c22_width;
  // width of the item of the target vertical column 
  private double z_width;
  
  // zoom_modes
  private int zoom_mode=ZM_NICO;
  private static int ZM_NICO=1;
  private int MDA_size=10;
  private double sMDA_length=4;
  private int NMDA_size=40;
  private int NCA_size=40;
  //zoom_in //zoom_out 
  private boolean zoomIn=true;
  private boolean needZoom=true;
   
  // some infos of the states of the lectures
  private int nbOfStates;
  private BitState[] array_states;
  private int[] X_states;
  private int[] Y_states;
  private boolean[] lecture_states;
  private int[] color_states;
  private ReportPanel[] report_states;
  

  // Array for position of the states in the MAP
  private int[] Index_Array_States;

  // the position of the selected state
  // 0 <= selected_state <= nbOfStates
  // -1 means no selected state
  private int selected_state=-1;
  // the position of the visible state
  // 0 <= visible_state <= nbOfStates
  // -1 means no visible state
  private int visible_state=-1;

  // can be -1 or CURRENT
  private int NONE=-1;
  // the position of the current state
  // 0 <= CURRENT_STATE <= nbOfStates
  // -1 means no current state
  private int CURRENT=NONE;
  
  // shall the states in the outter fringe have a target line
  private boolean opt_seeNewStates=false;
  private boolean opt_seeTargetLine=false;
  // shall the report-panel of the outter fringe states be displayed
  private boolean opt_seeOuterFringe=true;
 

  // for the state status option
  private String selected_data;

  // --------------------------------------------
  // --------- for "popup" 
  //---------------------------------------------
  private boolean seePopup=true;
  // the x- and y- positions of the selected state
  private int D_POP_X=8;
  private int D_POP_Y=8;
  // margin x- and y- of text in frame
  private int MARGIN_POP_X=5;
  private int MARGIN_POP_Y=5;
  
  private int popup_X1, popup_Y1, popup_X2, popup_Y2;


  // --------------------------------------------
  // --------- for "multiple selection" 
  //---------------------------------------------
  private boolean modeClass=false;
  private boolean multiSelection=false;
  private boolean[] selected_states;
  


  
  // for dragging mouse
  private Vector selection;

  private int dragX1, dragY1, dragX2, dragY2;
  private boolean theMousePressed=false;

 // the buttons
  private LightSimpleButton BT_SendMessage;
  private LightSimpleButton BT_Progress;

  boolean firstInitGrade=true;
  MyWindow window;
  
  //------------------------ popup data ----------------------------------
  private void displayPopupData(Graphics g, int x_pos, int y_pos) {
    int k, nb_reps, width, max_width, pop_width, pop_height, H, D;
    
    String[] tab_popup_data;
    String buf;
    
    if (selected_data==null) return;

    // count the lines
    for (k=1, buf=selected_data;(buf.indexOf("\n")!=-1);k++, buf=buf.substring(buf.indexOf("\n")+1));
    nb_reps=k;

    // init tab of lines in report
    tab_popup_data=new String[nb_reps];
    buf=selected_data;
    for (k=0;k<nb_reps-1;k++) {
      tab_popup_data[k]=buf.substring(0, buf.indexOf("\n"));
      buf=buf.substring(buf.indexOf("\n")+1);
    }
    // The split loop stops one short, so the text after the last newline always fills the final
    // slot, even when that text is empty.
    tab_popup_data[nb_reps-1]=buf;
    
     g.setFont(fnt);   
     H =(int)(g.getFontMetrics(fnt).getHeight());
     D=(int)(g.getFontMetrics(fnt).getAscent());
     
    // find max_width ;
    max_width =0;
    for (k=0;k<nb_reps;k++) {
      width = g.getFontMetrics().stringWidth(tab_popup_data[k]);
      if (width > max_width)
	max_width = width ;
    }
   
    // draw rectangle
    pop_width=max_width + 2*MARGIN_POP_X;
    pop_height=nb_reps*H+2*MARGIN_POP_Y;

    // check if the box is within the window
    // x_pos, y_pos : position of current state
    if (x_pos+D_POP_X+pop_width+MARGIN_X>=WE) {
      x_pos=x_pos-D_POP_X-pop_width;
      if (x_pos<=0) x_pos=0;
    } 
    // Unlike the horizontal case, the box does not flip above the state; it is pinned so its
    // bottom sits MARGIN_Y above HE. It is clamped at 0 when the box is taller than the applet.
    if (y_pos+D_POP_Y+pop_height+MARGIN_Y>=HE) {
      y_pos=HE-pop_height-MARGIN_Y-D_POP_Y;
      if (y_pos<=0) y_pos=0;
    } 
    
    // store the coord. of the box
    popup_X1=x_pos+D_POP_X;
    popup_Y1=y_pos+D_POP_Y;
    popup_X2=x_pos+D_POP_X+pop_width;
    popup_Y2=y_pos+D_POP_Y+pop_height;

    g.setColor(bgPopColor);
    g.fillRect(x_pos+D_POP_X, y_pos+D_POP_Y, pop_width, pop_height);

    g.setColor(borderPopColor);
    g.drawRect(x_pos+D_POP_X, y_pos+D_POP_Y, pop_width, pop_height);

    for (k=0;k<nb_reps;k++) {
      int positionX, positionY;
      positionX=x_pos+D_POP_X+MARGIN_POP_X;
      // D (the ascent) is added because drawString places the baseline, so the first line's top
      // lands on the inner margin.
      positionY=y_pos+D_POP_Y+MARGIN_POP_Y+D+ k*H;
      g.drawString(tab_popup_data[k], positionX, positionY);

    }
   
  }
  
   // --------------------------------------------
   // --------- for "multiple selection"
   //---------------------------------------------
    
   // display all the states which position is in
   // interval [CURRENT, nbOfStates [
   private void drawSelectedStatesStudent(Graphics g) {
     int i;


     if (opt_seeNewStates) {
       // Positions are ordered, so only a selection after CURRENT gets a line from the current
       // state. This reads X_states[CURRENT] and so assumes CURRENT is not NONE.
       if (opt_seeTargetLine && (selected_state>CURRENT)) {
	 // draw target line
	 drawBigLine(g, X_states[CURRENT], Y_states[CURRENT], X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], lineTargetColor, true);
       }

       for (i=CURRENT+1;i<nbOfStates;i++) {
	 drawState(g, X_states[Index_Array_States[i]], Y_states[Index_Array_States[i]], prereqColor, color_states[Index_Array_States[i]], borderStateColor, false, lecture_states[Index_Array_States[i]]);
       }
       // draw the current state
     
       drawState(g, X_states[CURRENT], Y_states[CURRENT], prereqColor, color_states[Index_Array_States[CURRENT]], borderStateColor, false, lecture_states[CURRENT]);
     }
     
     
     if (selected_state!=NONE) {
       drawState(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], prereqColor, color_states[Index_Array_States[selected_state]], borderStateColor, true, lecture_states[Index_Array_States[selected_state]], 0, selected_state==CURRENT);
       
     }
     
     if (seePopup && (selected_state!=NONE)) {
       displayPopupData(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]]);
     }
   }
   
   // called by teacher
   // selected_states and selection are used to compute
   // the set of all selected states(given by user)
   private void drawSelectedStatesClass(Graphics g) {
     if (selected_state!=NONE) {
       drawState(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], prereqColor, color_states[Index_Array_States[selected_state]], borderStateColor, true, lecture_states[Index_Array_States[selected_state]]);
     }
     
     
     if (multiSelection && (selected_states!=null)) {
       g.setColor(selectionBorderColor);
       if (theMousePressed) {
	 g.drawRect(dragX1, dragY1, dragX2-dragX1, dragY2-dragY1);
       }
      
	 // A working copy is used so that the toggling of drag selections below leaves selected_states
	 // unchanged.
	 boolean[] b_to_draw=new boolean[nbOfStates];
	 // all the selected states
	   for (int u=0;u<nbOfStates;u++) {
	     b_to_draw[u]=selected_states[u];
	   }
	   
	   // toggle the states of each inner selection
	   if (selection!=null) {
	     // Each pending drag selection XORs with the stored selection, so a state covered by an
	     // even number of selections is not drawn as selected.
	     for (int u=0;u<selection.size();u++) {
	       boolean[] b_inner_selected_states=(boolean[]) selection.elementAt(u);       
	       for (int j=0;j<nbOfStates;j++)
		 if (b_inner_selected_states[j])
		   b_to_draw[j]=!b_to_draw[j];
	       
	     }
	   }
	   
	   for (int y=0;y<nbOfStates;y++)
	     if (b_to_draw[y])
	       drawState(g, X_states[Index_Array_States[y]], Y_states[Index_Array_States[y]], prereqColor, color_states[Index_Array_States[y]], borderStateColor, true, lecture_states[Index_Array_States[y]]);
	   

       
     }
     
     
     if (seePopup && (selected_state!=NONE))  {
       displayPopupData(g, X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]]);      
     }
   }
   
  
    
//--------------------------display part of the applet---------------------
 //It is used to set a special color for background image
  public void update(Graphics g) {
    // Overriding update to call paint directly skips the default background clear. Together with
    // the offscreen image, this avoids flicker.
    paint(g);
  }

   
  // It is the paint method for the applet
  public void paint(Graphics g) {
    panelAppletAction();
    
    // Until the custom init has run, only a "please wait" screen is drawn. runMyInit runs once, on
    // the first paint after initDone is set, and runMyInitDone guards against rerunning it while
    // myInitDone stays false.
    if (!myInitDone) {
      // init the fonts...
      if (initDone && !runMyInitDone) {
	runMyInit();
	runMyInitDone=true;
      }
      
      g.setColor(bgColor);
      g.fillRect(0, 0, WE, HE);
      g.setColor(Color.black);
      g.setFont(fnt);

      g.drawString(pleaseWait, (WE-g.getFontMetrics(fnt).stringWidth(pleaseWait))/2, HE/2);
      
      return;
    }
    
    // Create new offscreen graphics context if necessary
    // the size of offImageWE and offImageHE corresponds to
    // the full size of the applet (either with or without tutor)
    if (offGraphics == null) {
      // The offscreen buffer is created once at WE x HE. It is not recreated when WE or HE change
      // afterwards.
      offImage = createImage(WE, HE);
      offGraphics = offImage.getGraphics();
    }
    
    // Perform the dialog on the offscreen surface (actually the real paint..)
    if (offGraphics != null) {
      realPaint(offGraphics);
      // Display the offscreen image
      g.drawImage(offImage, 0, 0, this);
    } else
      realPaint(g);
  }
  
  // where all basic elements are drawn(states, button,...)
  private void realPaint(Graphics g) {
    g.setColor(bgColor);
    g.fillRect(0, 0, WE, HE);

    // The cached background image is drawn over the plain fill, and everything else is layered on
    // top in this order.
    g.drawImage(offBgImage, 0, 0, this);
    
    if (tutor) {
      paintTutor1(g);
      // draw squares for tutor version
      if (!modeClass)
	drawStatesStudent(g);
    }
    
    // draw the selected state & the options
    if (modeClass)
      drawSelectedStatesClass(g);
    else 
      drawSelectedStatesStudent(g);


    if (myPieMap!=null) myPieMap.update(g);
    if (BT_SendMessage != null) BT_SendMessage.paint(g);
    if (BT_Progress != null) BT_Progress.paint(g);
    if(tutor)  paintTutor2(g);

  // paint the frame of the flying applet...
  repaintFlyingApplet(this, g, 0, 0, WE, HE);
    
  // draw report of outer fringe
  if (opt_seeOuterFringe && (visible_state!=NONE) && (report_states!=null)) {
    if (report_states[visible_state]!=null)  {
      // A report is positioned only on its first display. It flips left or up when it would leave
      // the applet and is clamped at 0, so later size changes do not move it.
      if (!report_states[visible_state].isInitialised()) {
	report_states[visible_state].init(g)	;
	Dimension pref=report_states[visible_state].getPrefferedSize();
	int R= X_states[Index_Array_States[visible_state]];
	int T=Y_states[Index_Array_States[visible_state]];
	int x_report, y_report;

	if ((R+D_POP_X+pref.width)>WE) {
	  x_report=R-(D_POP_X+pref.width);
	} else {
	  x_report=R+D_POP_X;
	}
	if (x_report<0) x_report=0;
	if ((T+D_POP_Y+pref.height)>HE) {
	  y_report=T-(D_POP_Y+pref.height);
	} else {
	  y_report=T+D_POP_Y;
	}
	if (y_report<0) y_report=0;
	
	report_states[visible_state].setPosition(x_report,  y_report);
	report_states[visible_state].setVisible(true);
      }
      
    report_states[visible_state].paint(g);
     }
  }

  if (window!=null)   window.paint();
  }

  // debug output
  public void PD(String s) {
    if (debug) System.out.println("MAP: "+s);
  }
  

  private void initGrades() {
    if (firstInitGrade) {
      if (lectureMode &&(lecture!=null)) {
	// Every grade is intersected with the complement of the skip system, so skipped items never
	// count toward cards or zoom limits.
	lectureGrade=domain.getBitStateClose(lecture).inter(domain.getSkipSystemCplt());
      }
      
      union_mask = domain.getBitStateClose(goal);
      union_mask=union_mask.union(domain.getBitStateClose(goal_prereq));
      union_mask=union_mask.union(domain.getBitStateClose(goal_extra));
      union_mask=union_mask.union(domain.getBitStateClose(goal_learn));
      
      prereqGrade=domain.getBitStateClose(goal_prereq).inter(domain.getSkipSystemCplt());
      
      goalGrade=domain.getBitStateClose(goal).inter(domain.getSkipSystemCplt());
      // get goal without prereq
      goalOnlyGrade=goalGrade.minus(prereqGrade);

      // set min
      // without prerequisites there is no need for min
      if (prereqGrade.isEmpty()) min_bot_goal=0;
      else min_bot_goal=minGoal(goalOnlyGrade, prereqGrade);

      //---------------
      
      // set max
      if (goalGrade.card()==nbOfItems) {
	max_top_goal=nbOfItems;
	pos_flag_goal=statePosition(goalGrade)[1];
      } else {
	max_top_goal=maxGoal(goalGrade);
      }


      firstInitGrade=false;
      
      needZoom=true;
      // With the goal spanning the whole range, from 0 to nbOfItems, there is nothing to zoom, so
      // zoom is disabled and the button shows "zoom in".
      if ((max_top_goal==nbOfItems) && (min_bot_goal==0)) {  
	needZoom=false;
	zoomIn=false;
	setZoomButtonZoomIn();
      }
    } // if firstInitGrade
    
    
    
    //-------------------------------------
    // examine new position if window size has been modified
    //-------------------------------------
    
    if (zoom_mode==ZM_NICO)  {
      // With no zoom, all zones share one width. For example, W_MAP=500 and 50 items gives 10
      // pixels per item.
      if ((min_bot_goal==0) && (max_top_goal==nbOfItems)) {
	z_width=W_MAP/(double) nbOfItems;
	c22_width=W_MAP/(double) nbOfItems;
	c21_width=W_MAP/(double) nbOfItems;
	c12_width=W_MAP/(double) nbOfItems;
	c11_width=W_MAP/(double) nbOfItems;
	return;
      }
      
      if (min_bot_goal==0) {
	// width for zone C12 (right column above target)
	if (max_top_goal<(nbOfItems-MDA_size)) {
	  // Outside the target, the MDA_size items next to it get NMDA_size pixels and the rest get
	  // NCA_size. If that would make far items wider than near ones, both share NCA_size+NMDA_size
	  // evenly. This divides by zero when nbOfItems-max_top_goal equals MDA_size+1.
	  c12_width=(double) NCA_size/(nbOfItems-max_top_goal-MDA_size-1);
	  c22_width=(double) NMDA_size/(MDA_size);
	  if (c12_width>c22_width) {
	    c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	  }
	} else {
	  c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	}
     	// width for zone Z
	z_width=(double) (W_MAP-NMDA_size-NCA_size)/(max_top_goal+1);
	c21_width=z_width;
	c11_width=z_width;
	return;
      }     
      
      // min_bot_goal must be >0
      if (max_top_goal==nbOfItems) {
	// width for zone C11 (left column below target)
	if (min_bot_goal>MDA_size) {
	  // This mirrors the C12 rule for the columns below the target, using min_bot_goal items.
	  c11_width=(double) NCA_size/(min_bot_goal-MDA_size);
	  c21_width=(double) NMDA_size/(MDA_size);
	  if (c11_width > c21_width) {
	    c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	  }
	} else {    
	   c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	}
	
	z_width=(double) (W_MAP-NMDA_size-NCA_size)/(max_top_goal-min_bot_goal+1);
	c22_width=z_width;
	c12_width=z_width;
        return;
      }

      // max_top_goal <nbOfItems
            // width for zone C11 (left column below target)
      if (min_bot_goal>MDA_size) {
	c11_width=(double) NCA_size/(min_bot_goal-MDA_size);
	c21_width=(double) NMDA_size/(MDA_size);
	if (c11_width > c21_width) {
	  c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
	}
      } else {    
	c11_width=c21_width=(double)(NCA_size+NMDA_size)/(min_bot_goal);
      }
      
      
    // width for zone C12 (right column above target)
      if (max_top_goal<(nbOfItems-MDA_size)) {
	c12_width=(double) NCA_size/(nbOfItems-max_top_goal-MDA_size-1);
	c22_width=(double) NMDA_size/(MDA_size);
	if (c12_width>c22_width) {
	  c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
	}
      } else {
	c12_width=c22_width=(double) (NCA_size+NMDA_size)/(nbOfItems-max_top_goal-1);
      }
         
     
      // width for zone Z
      z_width=(double)(W_MAP-2*NMDA_size-2*NCA_size)/(max_top_goal-min_bot_goal+1);
     
      return;
    }
    
    // This is reached only when zoom_mode is not ZM_NICO. Far items get 1 pixel and near items get
    // sMDA_length pixels.
    c12_width=c11_width=1; 
    c22_width=c21_width=sMDA_length;
     // margin interval ZM1
     int zm1x=(min_bot_goal-MDA_size > 0)?min_bot_goal-MDA_size:0;
     // margin interval ZM2
     int zm2x=(nbOfItems-(max_top_goal+MDA_size) > 0)?nbOfItems-(max_top_goal+MDA_size):0;
     // size ZM1
     int szm1=(int) ((min_bot_goal-MDA_size > 0)?sMDA_length*MDA_size: min_bot_goal*sMDA_length);
     // size ZM2
     double szm2=(nbOfItems-(max_top_goal+MDA_size) > 0)?sMDA_length*MDA_size: (nbOfItems-max_top_goal)*sMDA_length;
     z_width=(double) (W_MAP-zm1x- zm2x - szm1 - (int)szm2)/(max_top_goal - min_bot_goal + 1);
  }
  
  // computes some infos for the display
  private int maxGoal(BitState goal) {
    if (teacherMode) {

      // inner fringe of the goal, restricted to the non-skipped items
      BitState m_fr=closure.innerFringeMask(goal, domain.getSkipSystemCplt());
      // first compute max of contrib of each state
      int m1=0, m2;

      // In teacher mode, for each fringe item i this takes the largest non-skipped card of the
      // union of closures that do not contain i. The result is the upper zoom limit.
      for (int i=0;i<m_fr.width();i++) {
	if (m_fr.test(i)) {
	  BitState U_i=new BitState(domainName);
	// compute the bitstate U_i: of the states that do not reach i
	  for (int k=0;k<m_fr.width();k++) {
	    if (!closure.close(k).test(i)) U_i=U_i.union(closure.close(k));
	  }

	  // U_i without the skipped items
	  BitState not_U_i=U_i.inter(domain.getSkipSystemCplt());
	  
	  m2=not_U_i.card();
	  // compute max
	  if (m2>m1) m1=m2;
	}
      }

    return m1;
    }

    // pos is the highest position in [0,CURRENT] whose state is
    // not in goal and whose card does not exceed the card of state(CURRENT)
    int pos=CURRENT;
    int card=array_states[Index_Array_States[CURRENT]].card();
    while ((pos>=0) && (goal.in(array_states[Index_Array_States[pos]]) || (array_states[Index_Array_States[pos]].card()> card))) 
      pos--;
    
    if (pos==-1)  {//if no_pos_found
      pos_flag_goal=statePosition(goal)[1];
      return goal.card();
    }

    pos_flag_goal=statePosition(goal.union(array_states[Index_Array_States[pos]]))[1];
    
    return goal.union(array_states[Index_Array_States[pos]]).card();
        
  }
  
  private int minGoal(BitState goal, BitState prereq) {
    if (teacherMode) {
      int m=goal.width();
      for (int i=0;i<goal.width();i++) {
	if (goal.test(i)) {
	  // get the close of i and remove skipped items
	  int k=closure.close(i).inter(domain.getSkipSystemCplt()).card();
	  if (k<m) m=k;
	}
      }
      return m;
    }

    // pos is the position in [0,CURRENT] of the first
    // state having a non empty intersection with goal
    int pos=0;
    // This scans upward for the first state at or before CURRENT that touches the goal.
    while ((pos<=CURRENT) && goal.inter(array_states[Index_Array_States[pos]]).isEmpty()) 
      pos++;
    
    // if found returns 1+ the card of prereq inter array_states(pos)
    if (pos<=CURRENT) 
      return 1+prereq.inter(array_states[Index_Array_States[pos]]).card();
    
    // not found => returns the smallest card of the close of an item of goal
    // joined with the current state
    int m=goal.width();
    
    for (int i=0;i<goal.width();i++) {
      if (goal.test(i)) {
	// get the close of i and remove skipped items
	BitState close_goal=closure.close(i).union(array_states[Index_Array_States[CURRENT]]);
	int k=close_goal.inter(domain.getSkipSystemCplt()).card();
	if (k<m) m=k;
      }
    }
    return m;
  }

  
}
