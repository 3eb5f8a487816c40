/*
 * Draws a shadowed label box that shows one localized label, or for the PIE_MAP and MAP_PIE types
 * a label with an arrow box that opens a two-row list of both labels. The paint methods resolve
 * and store the button's position and size in MyX, MyY, MyW and MyH, and every mouse handler
 * hit-tests against those stored values, so paint must run before mouse events mean anything.
 * mouseMoved sets mouseOn over the arrow box, mousePressed opens or closes the list, mouseDragged
 * moves the row highlight, and mouseReleased inside the list commits the row and reports PIE or
 * MAP to the listener. update draws the open list, or erases it once through needClean, and
 * redraws the button with its labels swapped after the lower row is committed.
 */
package fenveNex.map;

import fenveNex.jdk.MouseEvent;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class MyPieMapChoice {
public static final int PIE=0;
public static final int MAP=1;
public static final int PIE_MAP=2;
public static final int MAP_PIE=3;

 int MyShadow=2;
 int MyBorderX=4;
 int MyBorderY=5;
 /**
  * Arrow box at the right end of a two-choice button; only a press inside this box opens or closes
  * the list, because mouseOn is set only there.
  */
 int MyBoxW=14,MyBoxH=20;
 int MyTrigH=5;
 Color myColor=Color.white;
 Color bgColor=Color.red;
 Color shadowColor=Color.gray;

 int type=PIE;

 //Coord relative dans la grille (Le parent dessinant)
 int MyX,MyY,MyW,MyH;

 //Coord pour le choix PIE/MAP si taille du nom < taille du plus grand. Taille automatique par rapport au plus grand
 int MyCX,MyCY,MyCW,MyCH,MyCH2;

 //pour connaitre la taille du parent
 int WE=2000,HE=2000;
 
 /**
  * mouseOn is true while the pointer is over the arrow box; seeButtonChoise is true while the list
  * is open.
  */
 boolean mouseOn=false,seeButtonChoise=false;
 /**
  * firstChoice is the row highlighted while the list is open; valueFirstChoice is the last
  * committed row and makes update swap the labels.
  */
 boolean firstChoice=true,valueFirstChoice=true;
 /**
  * Set whenever the list closes, so that the next update erases the list once and then clears this
  * flag.
  */
 boolean needClean=false;
 
 Font fnt;
 MyPieMapChoiceListener listener;

 public MyPieMapChoice () {
 }

 public MyPieMapChoice (MyPieMapChoiceListener aListener,int aType,Font aFont,Color backgroundColor) {
  listener=aListener;
  type=aType;
  fnt=aFont;
  bgColor=backgroundColor;
 }

 /**
  * Same as the shorter constructor, but it also sets the parent size used to anchor negative
  * coordinates.
  */
 public MyPieMapChoice (MyPieMapChoiceListener aListener,int aType,Font aFont,Color backgroundColor,int WE2,int HE2) {
  listener=aListener;
  type=aType;
  fnt=aFont;
  bgColor=backgroundColor;
  WE=WE2;
  HE=HE2;
 }


 public void setType(int aType) {
  type=aType;
 }

 public void setFont(Font aFont) {
  fnt=aFont;
 }

 public void setShadowColor(Color c) {
  shadowColor=c;
 }

 public void setMyColor(Color c) {
  myColor=c;
 }
 
 public void setBgColor(Color c) {
  bgColor=c;
 }

 public void setParentSize(int WE2,int HE2) {
  WE=WE2;
  HE=HE2;
 }

 public void paint(Graphics g) {
  paint(g,MyX,MyY);
 }

 /**
  * Only the four type constants draw anything; any other type value leaves the area untouched.
  */
 public void paint(Graphics g,int xBase,int yBase) {
  switch (type){

   case PIE:
    drawMyDefault(g,xBase,yBase,Text.getText().readHashtable("mypie"));
    break;

   case MAP:
    drawMyDefault(g,xBase,yBase,Text.getText().readHashtable("mymap"));
    break;

   case PIE_MAP:
    drawMyButton(g,xBase,yBase,Text.getText().readHashtable("mypie"),Text.getText().readHashtable("mymap"));
   break;

   case MAP_PIE:
     drawMyButton(g,xBase,yBase,Text.getText().readHashtable("mymap"),Text.getText().readHashtable("mypie"));
   break;
  }
 }

 private void drawMyDefault(Graphics g,int xBase,int yBase,String text) {
  int fontHeight,ascent;
  g.setFont(fnt);
  fontHeight=g.getFontMetrics().getHeight();
  ascent=g.getFontMetrics().getAscent();
  MyW=g.getFontMetrics().stringWidth(text)+MyBorderX*2;
  MyH=fontHeight+MyBorderY*2;
  // A negative coordinate anchors the box to the parent's right or bottom edge: with WE=800,
  // xBase=-10 and MyW=60, MyX=730, so the right edge sits 10 pixels in from the edge.
  MyX=xBase>=0?xBase:WE+xBase-MyW;
  MyY=yBase>=0?yBase:HE+yBase-MyH;
  g.setColor(shadowColor);
  // Outline first, then two strips offset by MyShadow below and to the right, so the box covers
  // MyW+MyShadow by MyH+MyShadow pixels.
  g.drawRect(MyX,MyY,MyW-1,MyH-1);
  g.fillRect(MyX+MyShadow,MyY+MyH,MyW,MyShadow);
  g.fillRect(MyX+MyW,MyY+MyShadow,MyShadow,MyH);
  g.setColor(bgColor);
  g.fillRect(MyX+1,MyY+1,MyW-2,MyH-2);
  g.setColor(myColor);
  g.drawString(text,MyX+MyBorderX,MyY+MyBorderY+ascent);
 }

 private void drawMyButton(Graphics g,int xBase,int yBase,String text1,String text2) {
  int fontHeight,ascent;
  g.setFont(fnt);
  fontHeight=g.getFontMetrics().getHeight();
  ascent=g.getFontMetrics().getAscent();
  // The width fits the wider of the two labels, so the button keeps its width when update swaps
  // them: label widths of 30 and 40 give 40+3*4+14=66.
  MyW=Math.max(g.getFontMetrics().stringWidth(text1)+MyBorderX*3+MyBoxW,g.getFontMetrics().stringWidth(text2)+MyBorderX*3+MyBoxW);
  MyH=fontHeight+MyBorderY*2;
  MyX=xBase>=0?xBase:WE+xBase-MyW;
  MyY=yBase>=0?yBase:HE+yBase-MyH;
  g.setColor(shadowColor);
  g.drawRect(MyX,MyY,MyW-1,MyH-1);
  g.fillRect(MyX+MyShadow,MyY+MyH,MyW,MyShadow);
  g.fillRect(MyX+MyW,MyY+MyShadow,MyShadow,MyH);
  g.setColor(bgColor);
  g.fillRect(MyX+1,MyY+1,MyW-2,MyH-2);
  g.setColor(myColor);
  g.drawString(text1,MyX+MyBorderX,MyY+MyBorderY+ascent);
  
  g.setColor(shadowColor);
  // The grey box is shifted by +MyShadow/2 and the face box by -MyShadow/2, giving a one-pixel
  // diagonal shadow; a font height of 15 makes MyH=25, so the box top is MyY+2.
  g.fillRect(MyX+MyW-MyBorderX-MyBoxW+MyShadow/2,MyY+(MyH-MyBoxH)/2+MyShadow/2,MyBoxW,MyBoxH);
  g.setColor(myColor);
  g.fillRect(MyX+MyW-MyBorderX-MyBoxW-MyShadow/2,MyY+(MyH-MyBoxH)/2-MyShadow/2,MyBoxW,MyBoxH);
  g.setColor(bgColor);
  drawTrig(g,MyX+MyW-MyBorderX-MyBoxW/2-MyShadow/2,MyY+MyH/2-MyShadow/2,MyTrigH);
 }
 
 /**
  * Draws l-1 horizontal lines that narrow by 2 pixels per step downwards, forming a downward
  * arrow: with l=5 the line at y-1 spans x-4 to x+4 and the line at y+2 spans x-1 to x+1.
  */
 private void drawTrig(Graphics g,int xBase,int yBase,int l) {
  int i;
  for (i=1;i<l;i++) {
   g.drawLine(xBase-(l-i), yBase-l/2+i, xBase+(l-i), yBase-l/2+i);
  }
 }

 /**
  * Reuses the MyX and MyY stored by the last paint, and never computes them from parent offsets.
  */
 public void update(Graphics g) {
  if (seeButtonChoise) {
   switch (type){
    case PIE_MAP:
      drawChoice(g,Text.getText().readHashtable("mypie"),Text.getText().readHashtable("mymap"));
      break;
    case MAP_PIE:
      drawChoice(g,Text.getText().readHashtable("mymap"),Text.getText().readHashtable("mypie"));
    break;
   }
  } else {
   if (needClean) {
    switch (type){
     case PIE_MAP:
       cleanChoice(g,Text.getText().readHashtable("mypie"),Text.getText().readHashtable("mymap"));
       break;
     case MAP_PIE:
       cleanChoice(g,Text.getText().readHashtable("mymap"),Text.getText().readHashtable("mypie"));
     break;
    }
    needClean=false;
   }
  }
  // After the lower row is committed, the button is drawn again on top of what paint drew, with
  // the other label first.
  if (!seeButtonChoise&&!valueFirstChoice) {
   switch (type){
    case PIE_MAP:
      drawMyButton(g,MyX,MyY,Text.getText().readHashtable("mymap"),Text.getText().readHashtable("mypie"));
      break;
    case MAP_PIE:
      drawMyButton(g,MyX,MyY,Text.getText().readHashtable("mypie"),Text.getText().readHashtable("mymap"));
    break;
   }
  }
 }

 private void drawChoice(Graphics g,String text1,String text2) {
   drawChoice(g,text1,text2,false);
 }

 private void cleanChoice(Graphics g,String text1,String text2) {
   drawChoice(g,text1,text2,true);
 }
 /**
  * The list is sized for two text lines, and MyCH2 splits it into an upper and a lower row; with
  * MyX=100 the list starts at MyCX=100+2+4-2=104.
  */
 private void drawChoice(Graphics g,String text1,String text2,boolean clean) {
   int fontHeight,ascent;
   g.setFont(fnt);
   fontHeight=g.getFontMetrics().getHeight();
   ascent=g.getFontMetrics().getAscent();
   MyCW=Math.max(g.getFontMetrics().stringWidth(text1)+MyBorderX,g.getFontMetrics().stringWidth(text2)+MyBorderX);
   MyCH=2*fontHeight+2*MyBorderY;
   MyCH2=MyCH/2;
   MyCX=MyX+MyShadow+MyBorderX-MyBorderX/2;
   MyCY=MyY+MyShadow+MyBorderY-MyBorderY/2;
   // Erasing fills the list area with white and then redraws the button at its stored position.
   if (clean) {
    g.setColor(Color.white);
    g.fillRect(MyCX+1,MyCY+1,MyCW,MyCH);
    paint(g);
    return;
   }
   g.setColor(bgColor);
   g.fillRect(MyCX+1,MyCY+1,MyCW,MyCH);
   g.setColor(myColor);
   g.drawString(text1,MyCX+MyBorderX/2,MyCY+MyBorderY/2+ascent);
   g.drawString(text2,MyCX+MyBorderX/2,MyCY+3*MyBorderY/2+fontHeight+ascent);
   g.drawRect(MyCX+1,MyCY+1,MyCW,MyCH);
   g.drawRect(MyCX+1,MyCY+1,MyCW,MyCH2);
   // An inner rectangle one pixel inside marks the highlighted row.
   if (firstChoice) {
    g.drawRect(MyCX+2,MyCY+2,MyCW-2,MyCH2-2);
   } else {
    g.drawRect(MyCX+2,MyCY+MyCH2+2,MyCW-2,MyCH-MyCH2-2);
   }
 }
 
/**
 * True while the list is open.
 */
public boolean needRepaint() {
  return seeButtonChoise;
}

 /**
  * A press on the arrow box toggles the list; presses elsewhere return false and leave the list as
  * it is.
  */
 public boolean mousePressed(MouseEvent e) {
  if(type==PIE_MAP || type==MAP_PIE)  {
   if (mouseOn && !seeButtonChoise) {
    seeButtonChoise=true;
    listener.doRepaint();
    return true;
   } else {
    if (mouseOn && seeButtonChoise) {
     seeButtonChoise=false;
     needClean=true;
     listener.resetMyCursor();
     listener.doRepaint();
     return true;
    }
   }
  }
  return false;
 }
 
 public boolean mouseReleased(MouseEvent e) {
  int x,y;
  if(type==PIE_MAP || type==MAP_PIE)  {
   x=e.getX();
   y=e.getY();
   // A release inside the list commits a row; a y exactly on the dividing line counts as the upper
   // row, which is reported as PIE, and the lower row as MAP.
   if (seeButtonChoise&&x >= MyCX && x <= MyCX+MyCW && y >= MyCY && y <= MyCY+MyCH) {
    if (y > MyCY+MyCH2) {
     firstChoice=false;
    } else {
     firstChoice=true;
    }
    valueFirstChoice=firstChoice;
    listener.buttonChoose(firstChoice?PIE:MAP);
    seeButtonChoise=false;
    needClean=true;
    listener.resetMyCursor();
    listener.doRepaint();
    return true;
   } else {
    // A release outside the list, with the pointer off the arrow box, closes the list without a
    // choice.
    if (seeButtonChoise&&!mouseOn) {
     seeButtonChoise=false;
     needClean=true;
     listener.resetMyCursor();
     listener.doRepaint();
     return true;
    }
   }
  }
  return false;
 }

 public boolean mouseDragged(MouseEvent e) {
  int x,y;
  if(type==PIE_MAP || type==MAP_PIE)  {
   x=e.getX();
   y=e.getY();
   // When a drag leaves both the arrow box and the list, mouseOn is cleared and the method returns
   // at once, so the highlight is not updated for that event.
   if (mouseOn&&(x<MyX+MyW-MyBorderX-MyBoxW||y<MyY+(MyH-MyBoxH)/2||x>MyX+MyW-MyBorderX||y>MyY+(MyH+MyBoxH)/2)&&
       (x<MyCX||x>MyCX+MyCW||y<MyCY||y>MyCY+MyCH)) {
    mouseOn=false;
    listener.resetMyCursor();
    return true;
   }
   // A drag inside the list moves the highlight and asks for a repaint only when the row actually
   // changes.
   if (seeButtonChoise&&x >= MyCX && x <= MyCX+MyCW && y >= MyCY && y <= MyCY+MyCH) {
    if (y > MyCY+MyCH2) {
     if (firstChoice) {
      firstChoice=false;
      listener.doRepaint();
     }
    } else {
     if (!firstChoice) {
      firstChoice=true;
      listener.doRepaint();
     }
    }
   }
   // While the list is open, every drag is consumed.
   if (seeButtonChoise) return true;
  }
  return false;
 }

 public boolean mouseMoved(MouseEvent e) {
  int x,y;
  if(type==PIE_MAP || type==MAP_PIE)  {
   x=e.getX();
   y=e.getY();
   // Uses the same rectangle as the drawn arrow box; the cursor is set only on entry, not on every
   // move.
   if (x >= MyX+MyW-MyBorderX-MyBoxW && y >= MyY+(MyH-MyBoxH)/2 && x <= MyX+MyW-MyBorderX && y <= MyY+(MyH+MyBoxH)/2) {
    if (!mouseOn) {
     mouseOn=true;
     listener.setMyHandCursor();
    }
    return true;
   } else {
    if (mouseOn){
      mouseOn=false;
      // Leaving the box while the list is open keeps the current cursor.
      if (!seeButtonChoise) listener.resetMyCursor();
      return true;
    } else {
     // While the list is open, moves are consumed even away from the box.
     if (seeButtonChoise) return true;
     return false;
    }
   }
  }else {
   return false;
  }
 }
}
