package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.awt.Graphics;

public class PieText extends PanelApplet 
implements Runnable, Messages, MouseListener, MouseMotionListener,
           KeyListener, MyPieMapChoiceListener {
  static int SpaceLegend=15;    
  static int ShadowPieHigh=5;   
  static int ShadowPiePress=0;  
  double ShadowPieX;
  double ShadowPieY;
  boolean error = false;
  boolean drag = false;         
  boolean mouseDragged = false;  
  int[] frame;
  
  String delay = "50";
  int display = 100;
  int[] nTopic;
  int[] count;
  boolean[] pieVisible;
  int[][] zoom_val;
  int[] asum;
  int[][] angle;
  int[][] animAngle;
  int[][] startAngle;
  int[][] animStartAngle;
  int[][] radian;
  int[][] currentRadian;
  int[][] group;
  int[] r;
  int[] animR;
  int tinyFntHeight;
  int pieHeight;
  int gradeHeight;
  int legendHeight;
  int[] cx;
  int[] cy;
  int[] animCx;
  int[] animCy;
  int[][] translateX;
  int[][] translateY;
  int ap_height;
  int ap_width;
  protected TopicName[][] label;
  int pieOut;
  int partOut;
  static int stepOut = 10;
  static int stepMerge = 20;
  int currentAnim = 0;
  
  // Animation Merge
  int animCpt; // compteur
  LegendPanel2 displayLegend;
  
  Graphics ggg;
  public Color bgColor = Color.white;
 
  public int mouseX, mouseY;
  private int mouseOn=-1;
  private int mouseSelect=-1;
  private int mouseWasOn=-1;
  private int mousePie=-1;
  private int mouseWasPie=-1;
  private boolean mouseWasDown=false;
  private int mouseAssessOn=-1;

  public TextPanel displayTopic;
  protected boolean endInit = false;

  protected TextWarning windowWarning;
  
  protected boolean newTitleMode = false; 
  
  protected int totalTitleBrSpaceReduce;
  
   protected boolean isSliceSelector = false; 
   
  protected java.util.Hashtable blankSlicesH = new java.util.Hashtable();

  protected int gradeSpace;
  private boolean sendExitToLegend=false; 

  boolean drawLabel; 
  boolean mouseMoveAllow; 
  boolean modeReady;
  public boolean modeStudent;
  boolean mouseTranslate;
  boolean displayShortTitle;  

  /**
   * Animation merge: one step of merging the pies into the merged pie.
   */
   
  private void mergeAnim() {
    // stepAjout stretches the second merge phase, and stepModel speeds up its timing so pie 2
    // alone still finishes in time. With pie 2 present, phase two runs while animCpt < 30, and
    // (animCpt-20)*2 reaches 20 at animCpt 30.
    double stepAjout=1;
    int stepModel=1;
    // déterminer le facteur
    if (pieIsHere(2)) stepAjout=1.5;
    if ((pieIsHere(2))) stepModel=2;
    if (pieIsHere(3)) stepAjout=2;
    if (pieIsHere(3)) stepModel=1;
    boolean comparePie=comparePie(3,2);
    // When comparePie(3,2) holds, pie 2 moves onto pie 3 in phase one, so no second phase is
    // counted.
    if (comparePie) stepAjout=1; // cas particulier on ne compte pas
    // partie anim
    if (animCpt<=stepMerge) {
      for (int k=0 ; k<=1 ; k++) {
        // Parametre de manipulation
        r[k]=anim(animR[k],animR[4],animCpt);
        cy[k]=anim(animCy[k],animCy[4],animCpt);
        if ((pieIsHere(0))&&(pieIsHere(1))) {
          // case particuliere sauf si c et pas d
          if ((pieIsHere(2))&&(!pieIsHere(3)))
               cx[k]=anim(animCx[k],(animCx[0]+animCx[1])/2,animCpt);
           else
               cx[k]=anim(animCx[k],animCx[4],animCpt);
          // Gestion angles
          for (int t=0 ; t<nTopic[k] ; t++) {
            // start angle
            int topicIndex = group[k][t];
            int diff = startAngle[4][topicIndex]-animStartAngle[k][t];
            // Handles wrap-around: a slice starting below 90 that must reach a merged start above
            // 90 turns the short way. Start 30 and target 300 give diff 270-360 = -90 instead of
            // +270.
            if (animStartAngle[k][t]<90 && startAngle[4][topicIndex]>90)
              diff-=360;
            startAngle[k][t]=animStartAngle[k][t]+(int)(diff*animCpt/stepMerge);
            // Slices of later pies with the same group index are shifted back by the merged-pie
            // share that earlier pies already hold for that topic, so matching slices end up side
            // by side in the merged pie instead of overlapping.
            if (k!=0) {
              for (int j=0; j<k; j++)
                for (int kk=0; kk<nTopic[j]; kk++)
                  if (group[j][kk]==topicIndex)
                    startAngle[k][t] -= (int)((double)zoom_val[j][kk]/(double)asum[4]*360)*animCpt/stepMerge;
            }
            // Every computed angle goes through angle() before it is stored, so later comparisons
            // in whereMouse see values in one normalized range.
            startAngle[k][t] = angle(startAngle[k][t]);
            //part angle
            angle[k][t] = angle(anim(animAngle[k][t], (int)((double)zoom_val[k][t]/(double)asum[4]*360), animCpt));
          }
        } else {
          cx[k]=anim(animCx[k],animCx[4],animCpt);
        }
      }
      if (pieIsHere(2)) {
        if (!comparePie) {
          for (int k=0 ; k<nTopic[2] ; k++)
            angle[2][k]=angle(anim(animAngle[2][k],0,animCpt));
        } else {
          r[2]=anim(animR[2],animR[3],animCpt);
          cx[2]=anim(animCx[2],animCx[3],animCpt);
          cy[2]=anim(animCy[2],animCy[3],animCpt);
        }
      }
      valideR(true);
    } else if(animCpt<stepMerge*stepAjout) {
      // 2eme anim 1 à 1
      for (int k=0 ; k<=2 ; k++) pieVisible[k]=false;
      pieVisible[4]=true;
      pieVisible[3]=true;
      // A merged pie with a single topic is forced to a full circle starting at 90, so rounding
      // cannot leave a gap.
      if(nTopic[4]==1) {
        startAngle[4][0]=90;
        angle[4][0]=360;
      }
      for (int k=0 ; k<nTopic[3] ; k++) {
        angle[3][k]=animAngle[3][k];
        if(nTopic[3]==1) angle[3][k]=360;
        startAngle[3][k]=animStartAngle[3][k];
      }
      if ((pieIsHere(2))&&(!pieIsHere(3))) {
        int k=(animCx[0]+animCx[1])/2;
        if (!pieIsHere(0)) k=animCx[1];
        if (!pieIsHere(1)) k=animCx[0];
        cx[4]=anim(k,animCx[4],(animCpt-stepMerge)*stepModel);
      }
      if (pieIsHere(3)) {
        for (int k=0 ; k<nTopic[3] ; k++) {
          angle[3][k]=angle(anim(0,animAngle[3][k],(animCpt-stepMerge)*stepModel));
        }
      }
    } else if (animCpt<stepMerge*stepAjout+6) {
      // quelques cycles avant de repositionner les valeurs et recalculer le graphe
      for (int k=0 ; k<=2 ; k++) pieVisible[k]=false;
      pieVisible[4]=true;
      pieVisible[3]=true;
      if(nTopic[4]==1) {
        startAngle[4][0]=90;
        angle[4][0]=360;
      }
      for (int k=0 ; k<nTopic[3] ; k++) {
        angle[3][k]=animAngle[3][k];
        if(nTopic[3]==1) angle[3][k]=360;
        startAngle[3][k]=animStartAngle[3][k];
      }
      makeCenters(); // screen should have changed
      valideR(true);
    } else {
      // fin animation
	  modeReadyOn(true);
      stopAnim();
    }
    redrawAll(ggg,false);
  }
  
  /**
   * Animation unmerge: one step of splitting the merged pie back into
   * the separate pies.
   */   
  
  private void unmergeAnim() {
    double stepModel=0;
    // déterminer le facteur
    if (pieIsHere(2)) stepModel=0.5;
    if (pieIsHere(3)) stepModel=1;
    boolean comparePie=comparePie(3,2);
    if (comparePie) stepModel=0; // cas particulier on ne compte pas

    // stepModel is 0 when neither pie 2 nor pie 3 is shown, or when comparePie holds. The first
    // phase is then empty, which keeps the division by stepModel in it from ever running with 0.
    if (animCpt<stepMerge*stepModel) {
      // 1st animation
      if ((pieIsHere(2))&&(!pieIsHere(3))) { 
        int k=(animCx[0]+animCx[1])/2;
        if (!pieIsHere(0)) k=animCx[1];
        if (!pieIsHere(1)) k=animCx[0];
        cx[4]=anim(animCx[4],k,(int)(animCpt/stepModel)); 
      }
      if (pieIsHere(3)) 
        for (int k=0 ; k<nTopic[3] ; k++)
          angle[3][k]=angle(anim(animAngle[3][k],0,animCpt));
    } else if (animCpt<stepMerge*(1+stepModel)) {
      // 2nd animation
      int tt=(int)(animCpt-stepMerge*stepModel);

      for (int k=0 ; k<=2 ; k++) {
        pieVisible[k]=true;
        if(nTopic[k]==1) {
          startAngle[k][0]=90;
          angle[k][0]=360;
        }
      }
      pieVisible[4]=false;
      pieVisible[3]=false;
      for (int k=0 ; k<=1 ; k++) {
        r[k]=anim(animR[4],animR[k],tt);
        cy[k]=anim(animCy[4],animCy[k],tt);
        // The start is the current cx[4], not animCx[4], because phase one may already have moved
        // the merged centre.
        cx[k]=anim(cx[4],animCx[k],tt);
       
         if ((pieIsHere(0))&&(pieIsHere(1))) {
          for (int t=0 ; t<nTopic[k] ; t++) {
            // start angle
            int topicIndex = group[k][t];
            int diff = animStartAngle[k][t]-startAngle[4][topicIndex];
            // This mirrors the wrap-around in mergeAnim with the opposite sign, so the slice
            // returns along the same arc.
            if (animStartAngle[k][t]<90 && startAngle[4][topicIndex]>90)
              diff+=360;
            startAngle[k][t]=angle(startAngle[4][topicIndex]+(int)(diff*tt/stepMerge));
            angle[k][t] = angle(anim(angle[4][topicIndex],animAngle[k][t],tt));
            // a single slice always covers the full circle
            if(nTopic[k]==1) {
              angle[k][t]=360; 
            }
         }
         }
    }
      if (pieIsHere(2)) {
        if (!comparePie) {
          for (int k=0 ; k<nTopic[2] ; k++)
            angle[2][k]=angle(anim(0,animAngle[2][k],tt));
        } else {
          r[2]=anim(animR[3],animR[2],tt);
          cx[2]=anim(animCx[3],animCx[2],tt);
          cy[2]=anim(animCy[3],animCy[2],tt);
        }
      }
      valideR(true);
    } else {
      for (int k=0 ; k<=2 ; k++) {
        cx[k]=animCx[k]; cy[k]=animCy[k]; r[k]=animR[k];
        for (int t=0 ; t<nTopic[k] ; t++) {
          angle[k][t]=animAngle[k][t];
          // a single slice always covers the full circle
         if(nTopic[k]==1) {
             angle[k][t]=360;
          }
          startAngle[k][t]=animStartAngle[k][t];
        }
        valideR(true);
      }
      // fin animation
      if (animCpt>stepMerge*(1+stepModel)+3) {
	     modeReadyOff();
	     stopAnim();      
      }

    }
    redrawAll(ggg,false);
  }
  
  private int anim(int debut, int fin, int temps) {
    dbPrint(1, "DEV: PieText, anim()\n");
    // Linear interpolation over stepMerge steps: temps 0 gives debut, temps stepMerge gives fin.
    // With debut 100, fin 40 and temps 5 of 20 the result is 100-60*5/20 = 85. Integer division
    // truncates toward zero, so intermediate values step unevenly.
    return debut+(fin-debut)*temps/stepMerge;
  }
  
  private void outPartAnim() {
    dbPrint(1, "DEV: PieText, outPartAnim()\n");
      if(pieOut==-1) {
        stopAnim();
        return;
      }
      boolean stop = false;
      // Clamping animCpt keeps the translate and radian scaling from going past the full offset on
      // the last tick.
      if (animCpt>=stepOut ) {animCpt=stepOut; stop = true;}
      translateXY(pieOut,partOut);
      // translateXY first sets the full offset, which is then scaled by animCpt/stepOut. The slice
      // therefore slides out in stepOut equal steps.
      translateX[pieOut][partOut]=translateX[pieOut][partOut]*animCpt/stepOut;
      translateY[pieOut][partOut]=translateY[pieOut][partOut]*animCpt/stepOut;
      currentRadian[pieOut][partOut]=radian[pieOut][partOut]*animCpt/stepOut;
      redrawAll(ggg,false);
      if(stop) stopAnim();
  }

  private void fillPieAnim() {
    dbPrint(1, "DEV: PieText, fillPieAnim()\n");
    // Animation de completion de la part
    boolean stop = true;
    for (int k=0 ; k<=4 ; k++) {
      // Slices grow one at a time per pie. count[k] is the slice being drawn and frame[k] its
      // tick, at 5 units of radian per tick. A slice is finished only when currentRadian equals
      // radian exactly, which the clamp guarantees.
      if ((pieVisible[k])&&(count[k]<nTopic[k])&&(!modeReady)) {
        int t=count[k];
        if(currentRadian[k][t]!=radian[k][t]) {
          currentRadian[k][t]=frame[k]*5;
          if (currentRadian[k][t]>=radian[k][t]) currentRadian[k][t]=radian[k][t];
          draw_pie(ggg, k, t, false);
        } else {
          count[k]++;
          frame[k]=1;
        }
        stop = false;
      }
    }
    if (pieOut!=-1) {
      // on rentre la pièce
      if (animCpt>stepOut ) animCpt=stepOut;
      translateXY(pieOut,partOut);
      translateX[pieOut][partOut]=translateX[pieOut][partOut]*(stepOut-animCpt)/stepOut;
      translateY[pieOut][partOut]=translateY[pieOut][partOut]*(stepOut-animCpt)/stepOut;
      if (animCpt==stepOut) untranslateXY(pieOut,partOut);
      redrawAll(ggg,false);
    }
    if (stop&&(animCpt>=stepOut)) {pieOut=-1; stopAnim();}
  }

 /* Pie Animation Engine */
 
 public void merge() {
   // In display mode 201 the merge is postponed by asking the timer module for a "waitMerge" event
   // after 1500.
   if (display==201) {
     java.util.Vector mess = new java.util.Vector(2);
     mess.addElement("waitMerge");
     mess.addElement("1500");
     Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
        "timer","setTimer",mess);
       return;
   }
   mergeGlobal(0);
 }
 /**
  * Launch unmerge
  */      
 
 public void unmerge() {
   mergeGlobal(1);
 }
 
  /**
  * Launch, step by step, the animation on the pie chart
  */  
 
 protected void startAnim(int which) {
	     currentAnim=which;
	     animCpt=0;
	     // frame and count are reset for all five pies so a fill animation starts again from the
	     // first slice.
	     for (int k=0 ; k<=4 ; k++) {frame[k]=0; count[k]=0;}
	     java.util.Vector mess = new java.util.Vector(2);
	     mess.addElement("animBeep");
	     mess.addElement(delay);
	     // Animation ticks arrive as repeated "animBeep" timer messages every delay, and stopAnim
	     // must cancel that same name.
	     Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
	        "timer","setRepeatedTimer",mess);
	 }
  /**
  * Stop Animation
  */  
	 
 protected void stopAnim() {
		 currentAnim=0;
		 Pack.sendMessage(myPage,myMagic,myName,"module",myMagic,
	        "timer","stopTimer","animBeep");
		 }

  /**
  * Animation Set Up  
  */  
  
  private void mergeGlobal(int which) {
    mouseMoveAllow=false;
    // The mouse state is reset and any hovered slice is released before the layout changes under
    // it.
    pieMove(0,0,false,true);
    unsetLabelToDisplay();
    drawLabel=false;
    ggg.setColor(bgColor);
    // The title band is cleared at its old height before gradeHeight is recomputed. Clearing after
    // the recompute would leave part of the old title on screen when the new band is smaller.
    ggg.fillRect(0, 0, ap_width, gradeHeight);
    drawMyPie();
    Pack.addDebug(myPage, myMagic, myName,"Cleaning top panel, from 0 to "+gradeHeight);
    if (which==0) {
      if(newTitleMode)
        gradeHeight=(int)(tinyFntHeight*(displayShortTitle?2:3.5)-totalTitleBrSpaceReduce) ;
      else
        gradeHeight = (int)(tinyFntHeight*(displayShortTitle?2:3.5));  
      gradeHeight +=gradeSpace;
      // pieHeight is whatever remains of the applet height after the title band, the legend and
      // SpaceLegend.
      pieHeight=ap_height-gradeHeight-legendHeight-SpaceLegend;
      startAnim(3);
    }
    if(which==1) {
      if(newTitleMode)
        gradeHeight=tinyFntHeight*(displayShortTitle?3:5)-totalTitleBrSpaceReduce;
      else
        gradeHeight=tinyFntHeight*(displayShortTitle?3:5);
      gradeHeight +=gradeSpace;
      pieHeight=ap_height-gradeHeight-legendHeight-SpaceLegend;
      // Labels of the merged pies are erased now, because those pies disappear during the unmerge.
      for (int k=0 ; k<nTopic[4] ; k++) label[4][k].cleanNow(ggg);
      if (pieIsHere(3))
        for (int k=0 ; k<nTopic[3] ; k++) label[3][k].cleanNow(ggg);
      startAnim(4);
    }
  }
  /**
  * Animation part out
  */  
    
  public void outPart() {
    if (error) return;
    mouseMoveAllow=false;
    pieMove(0,0,false,true);
    pieOut=calcTutorFirstPie();
    calcTutorPartOut();
    startAnim(1);
  }
  /**
  * Animation fill pie
  */     
  
  public void fillPieBegin() {
    startAnim(2);
  }
  
  /**
  * Mouse Move trap
  */  
   
  public void whereMouse(int x, int y) {
    // While a pressed slice is being dragged, the hovered slice stays fixed.
    if (mouseSelect!=-1 && drag) return; 
    if (y>gradeHeight && y<gradeHeight+pieHeight) {
      for (int k=0 ; k<=4 ; k++) {
        if ((pieVisible[k])&&pieIsHere(k)) {
          double r2 = Math.sqrt((x-cx[k])*(x-cx[k])+(y-cy[k])*(y-cy[k]));
          double aa;
          if  (x<cx[k])
            aa=angle(180+(int)Math.round(Math.asin((double)(y-cy[k])/(double)r2)/Math.PI*180));
          else
            aa=angle((int)Math.round(Math.asin((double)(cy[k]-y)/(double)r2)/Math.PI*180));
          for (int t=0 ; t<nTopic[k] ; t++) {
            int startA=startAngle[k][t];
            // A slice spans from the next slice's start (exclusive) to its own start (inclusive),
            // so start angles decrease around the pie. The second test covers the slice that wraps
            // past 0.
            int startB=startAngle[k][(t+1)%nTopic[k]];
            // inside the slice's angular range and within its (translated) radius
            if ((
              ((startA>startB) && (startA>=aa) && (aa>startB))||
              ((startA<=startB) && ( (startA>=aa) || (aa>startB) ))
              )&&(r2<r[k]+Math.sqrt(translateX[k][t]*translateX[k][t]+
                                    translateY[k][t]*translateY[k][t]))) {
              mouseOn=t;mousePie=k; return;
            }
          }
        }
      }
    }
    mouseOn=-1;mousePie=-1;
  }
  
  public void pieMove(int x, int y, boolean down, boolean inside) {
    pieMove(x,y,down,inside,mouseDragged);
  }
  public void pieMove(int x, int y, boolean down, boolean inside, boolean drag) {
    if (!endInit || error) return;
    mouseX=x;
    mouseY=y;

    if (displayTopic.setMouse(x,y,down, drag)) return;

    // The legend strip gets coordinates relative to its own top. Leaving it sends one (-1,-1) so
    // the legend can clear its hover state.
    if (legendHeight>2 && y>ap_height-legendHeight && displayLegend!=null) {
      if (inside) { displayLegend.setMouse(-1,-1,false); return; }
      displayLegend.setMouse(x,y-(ap_height-legendHeight),down);
      sendExitToLegend=true;
      return;
    } else if (sendExitToLegend) {
      if (displayLegend!=null) displayLegend.setMouse(-1,-1,false);
      sendExitToLegend=false;
    }
   
    if (windowWarning!=null && windowWarning.setMouse(x,y,down)) return;
      
    if ((modeStudent) && (getParameter("student_target") != null) && (!getParameter("student_target").equals("popup"))) {
        // look if pie here
        for (int k=0 ; k<=4 ; k++) {
          if ((pieVisible[k])&&pieIsHere(k)) {
            for (int t=0 ; t<nTopic[k] ; t++) {
              if (label[k][t].isOn(mouseX,mouseY,true) && isAssess(k,label[k][t].getLabel())) {
                mouseAssessOn=t;
                setMyCursor(Cursor.getPredefinedCursor(12)); // hand cursor
                return;
              }
            }
          }
        }
      }
      mouseAssessOn=-1;
    if (inside) {
	    mousePie=-1;mouseOn=-1;
	  } else {
	      whereMouse(x,y);
	 }
    
    if (isSliceSelector && mouseOn==-1) {
      for (int k=0 ; k<=4 ; k++) {
        if ((pieVisible[k])&&pieIsHere(k)) {
          int n = nTopic[k];
          for (int t=0 ; t<n ; t++) {
            if (!blankSlicesH.containsKey(label[k][t].getLabel())&&(label[k][t]
                                   .isOn(mouseX,mouseY,true))) {
              mouseOn=t;
              mousePie=k;
              // Forces both loops to end after the first label hit.
              t=n; k=5;
            }
          }
        }
      }
    }
    
    boolean blank=false;
    
    if (mouseOn!=-1)
    	blank=blankSlicesH.containsKey(label[mousePie][mouseOn].getLabel());
    
    Cursor myCursor = Cursor.getPredefinedCursor(0); // default cursor
    
    if (mouseOn!=-1 && blank==false) {
    	myCursor =Cursor.getPredefinedCursor(12); // hand cursor
    } 
    setMyCursor(myCursor);
    
    if (modeReady) {
      if (mousePie!=-1 && mouseOn!=-1) {
        if (down && !isSliceSelector)
          { displayTopic.setTopic(-1,-1); displayTopic.setTopic(mousePie,group[mousePie][mouseOn]); }
        else displayTopic.askTopic(mousePie,group[mousePie][mouseOn]);
      } else 
        displayTopic.askTopic(-1,-1);
    }

    if (windowWarning!=null) windowWarning.askTopic(mousePie,mouseOn);
    // Repainting happens only when the hovered slice, the pie or the button state changes, so
    // plain motion inside one slice draws nothing.
    if (mouseTranslate && (mouseOn!=mouseWasOn || mouseWasDown!=down ||
                            mouseWasPie!=mousePie)) {
      if (mouseWasOn!=-1 && (mouseWasOn!=mouseOn || mouseWasPie!=mousePie)) {
        mouseSelect=-1;
        untranslateXY(mouseWasPie,mouseWasOn);
        if (mouseOn==-1 || mouseWasPie!=mousePie) {
          /* repaint the pie */
          cleanAllLabel(ggg);
          drawAllPie(ggg,mouseWasPie);
        }
      }
      
      //Do we move the object? if so repaint The full pie
      
      if (mouseTranslate && mouseOn!=-1) {
        if (blank==false)             	  translateXY(mousePie,mouseOn);
        mouseSelect=-1;
        if (down) {
          mouseSelect=mouseOn;
          if (blank==false) {
            // A pressed slice is pushed further along its shadow direction by
            // ShadowPieHigh-ShadowPiePress pixels.
            translateX[mousePie][mouseOn]+=(int)((ShadowPieHigh-ShadowPiePress)*
                                   ShadowPieX);
            translateY[mousePie][mouseOn]+=(int)((ShadowPieHigh-ShadowPiePress)*
                                   ShadowPieY);
          }
        }
        cleanAllLabel(ggg);
        drawAllPie(ggg,mousePie);
      }
      if ((mouseWasOn!=-1)&&
          ((mouseWasOn!=mouseOn)||(mouseWasPie!=mousePie))||(mouseOn!=-1)) {
        drawAllLabel(ggg);
        if (displayTopic!=null) displayTopic.paint();
        if (windowWarning!=null) windowWarning.paint();
      	repaint();
      } //if we change pie/ onpie or notOnPie
    } //If translate or not
    // The previous state is stored last, because every comparison above needs the values from the
    // previous call.
    mouseWasDown=down;
    mouseWasOn=mouseOn;
    mouseWasPie=mousePie;
  }
 
}
