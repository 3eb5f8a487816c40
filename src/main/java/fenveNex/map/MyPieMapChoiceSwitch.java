/*
 * Draws either one shadowed label (PIE, MAP) or, for PIE_MAP and MAP_PIE, two small-font labels
 * stacked, where hovering the lower one shows a full-size label of the alternative. setText picks
 * the label order from type and has to run again on each type change, which setType does.
 * drawSmall computes the geometry of the small labels and of the large hover label, and mouseMoved
 * hit-tests against those stored values, so it needs a prior paint. update draws the large hover
 * label while mouseOn is set and the large first label otherwise, and a release while hovering
 * reports MAP to the listener. desable and enable switch both backgrounds to grey and back.
 */
package fenveNex.map;

import fenveNex.jdk.MouseEvent;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class MyPieMapChoiceSwitch {
public static final int PIE=0;
public static final int MAP=1;
public static final int PIE_MAP=2;
public static final int MAP_PIE=3;

 int MyShadow=2;
 int MyBorderX=4;
 int MyBorderY=5;
 Color myColor=Color.white;
 Color bgColor=Color.red;
 Color shadowColor=Color.gray;
 Color mySColor=Color.black;
 Color bgSColor=Color.white;
 Color shadowSColor=Color.lightGray;
 /**
  * Colours replaced by desable, kept so enable can restore them; null until desable first runs.
  */
 Color saveBG,saveSBG;

 int type=PIE;

 //Coord relative dans la grille (Le parent dessinant)
 int MyX,MyY,MyW,MyH;
 /**
  * My2* is the large hover label of text2, Mys* the small text1 label, My2s* the small text2
  * label.
  */
 int My2X,My2Y,My2W,My2H;
 int MysX,MysY,MysW,MysH;
 int My2sX,My2sY,My2sW,My2sH;

 boolean mouseOn=false;

 Font fnt,smallFnt;
 MyPieMapChoiceListener listener;

 String text1,text2;

 public MyPieMapChoiceSwitch (MyPieMapChoiceListener aListener,int aType,Font aFont,Font aSmallFont,Color backgroundColor) {
  listener=aListener;
  type=aType;
  fnt=aFont;
  smallFnt=aSmallFont;
  bgColor=backgroundColor;
  // The small labels' text starts in the large label's background colour.
  mySColor=bgColor;
  setText();
 }

 public void setType(int aType) {
  type=aType;
  setText();
 }

 /**
  * PIE and PIE_MAP put the mypie label first; any other type value keeps the previous texts.
  */
 private void setText() {
  switch (type){
   case PIE:
   case PIE_MAP:
    text1=Text.getText().readHashtable("mypie");
    text2=Text.getText().readHashtable("mymap");
    break;

   case MAP:
   case MAP_PIE:
    text1=Text.getText().readHashtable("mymap");
    text2=Text.getText().readHashtable("mypie");
   break;
  }
 }
 
 public void setFont(Font aFont) {
  fnt=aFont;
 }

 public void setSmallFont(Font aSmallFont) {
  smallFnt=aSmallFont;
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

 public void setShadowSmallColor(Color c) {
  shadowSColor=c;
 }

 public void setMySmallColor(Color c) {
  mySColor=c;
 }
 
 public void setSmallBgColor(Color c) {
  bgSColor=c;
 }

 /**
  * Acts only for the two-choice types, filling from MyX,MyY with c, wide enough for the wider
  * large label and its shadow.
  */
 public void cleanRect(Graphics g,Color c) {
   switch (type){
    case PIE_MAP:
    case MAP_PIE:
      g.setColor(c);
      g.fillRect(MyX,MyY,Math.max(MyW,My2W)+MyShadow,My2Y+My2H+MyShadow);
   }
 }

 public void paint(Graphics g) {
  paint(g,MyX,MyY);
 }

 public void paint(Graphics g,int xBase,int yBase) {
  switch (type){

   case PIE:
   case MAP:
    drawDefault(g,xBase,yBase,text1);
    break;

   case PIE_MAP:
   case MAP_PIE:
     drawSmall(g,xBase,yBase,text1,text2);
   break;
  }
 }

 /**
  * Shared box drawing: outline, shadow strips MyShadow below and to the right, filled interior,
  * then text whose baseline lies one ascent below the top border.
  */
 private void drawString(Graphics g,int xBase,int yBase,int w,int h,Font f,String text,Color shaColor,Color b_color, Color m_color) {
  int ascent;
  g.setFont(f);
  ascent=g.getFontMetrics().getAscent();
  g.setColor(shaColor);
  g.drawRect(xBase,yBase,w-1,h-1);
  g.fillRect(xBase+MyShadow,yBase+h,w,MyShadow);
  g.fillRect(xBase+w,yBase+MyShadow,MyShadow,h);
  g.setColor(b_color);
  g.fillRect(xBase+1,yBase+1,w-2,h-2);
  g.setColor(m_color);
  g.drawString(text,xBase+MyBorderX,yBase+MyBorderY+ascent);
 }

 private void drawDefault(Graphics g,int xBase,int yBase,String text) {
  int fontHeight,ascent;
  g.setFont(fnt);
  fontHeight=g.getFontMetrics().getHeight();
  ascent=g.getFontMetrics().getAscent();
  MyW=g.getFontMetrics().stringWidth(text)+MyBorderX*2;
  MyH=fontHeight+MyBorderY*2;
  MyX=xBase;
  MyY=yBase;
  drawString(g,MyX,MyY,MyW,MyH,fnt,text,shadowColor,bgColor,myColor);
 }

 private void drawSmall(Graphics g,int xBase,int yBase,String text1,String text2) {
  int fontHeight;
  // All four boxes share one left edge.
  MyX=MysX=My2X=My2sX=xBase;
  MyY=MysY=yBase;
  g.setFont(fnt);
  fontHeight=g.getFontMetrics().getHeight();
  MyW=g.getFontMetrics().stringWidth(text1)+MyBorderX*2;
  My2W=g.getFontMetrics().stringWidth(text2)+MyBorderX*2;
  MyH=My2H=fontHeight+MyBorderY*2;
  
  // Worked example at yBase=0 with large height 15 and small height 10: MyH=25 so the small second
  // label spans 27 to 47, and MysH=20 so the hover box spans 22 to 47, covering it.
  My2sY=MyY+MyH+MyShadow;

  g.setFont(smallFnt);
  fontHeight=g.getFontMetrics().getHeight();
  MysW=g.getFontMetrics().stringWidth(text1)+MyBorderX*2;
  My2sW=g.getFontMetrics().stringWidth(text2)+MyBorderX*2;
  MysH=My2sH=fontHeight+MyBorderY*2;

  My2Y=MysY+MysH+MyShadow;

  drawString(g,MysX,MysY,MysW,MysH,smallFnt,text1,shadowSColor,bgSColor,mySColor);
  drawString(g,My2sX,My2sY,My2sW,My2sH,smallFnt,text2,shadowSColor,bgSColor,mySColor);
 }

 /**
  * Depends on the geometry stored by drawSmall; the other types draw nothing here.
  */
 public void update(Graphics g) {
   if (mouseOn) {
      switch (type){
          case PIE_MAP:
          case MAP_PIE:
            drawString(g,My2X,My2Y,My2W,My2H,fnt,text2,shadowColor,bgColor,myColor);
            break;
      }
   } else {
      switch (type){
          case PIE_MAP:
          case MAP_PIE:
            drawString(g,MyX,MyY,MyW,MyH,fnt,text1,shadowColor,bgColor,myColor);
              break;
      }
   }
 }
 
 public boolean mousePressed(MouseEvent e) {
  return false;
 }

 /**
  * A release while hovering reports MAP whatever the label order.
  */
 public boolean mouseReleased(MouseEvent e) {
   if(type==PIE_MAP || type==MAP_PIE)  {
     if (mouseOn) {
      listener.buttonChoose(MAP);
      listener.resetMyCursor();
      listener.doRepaint();
      return true;
     }
   }
   return false;
 }
 
public boolean mouseDragged(MouseEvent e) {
  return mouseMoved(e);
}

 public boolean mouseMoved(MouseEvent e) {
  int x,y;
  if(type==PIE_MAP || type==MAP_PIE)  {
   x=e.getX();
   y=e.getY();
   // Hover starts only over the small second label, but lasts as long as the pointer stays within
   // the larger My2 rectangle.
   if(!mouseOn&&x>=My2sX&&x<=My2sX+My2sW&&y>=My2sY&&y<=My2sY+My2sH){
    mouseOn=true;
    listener.setMyHandCursor();
    listener.doRepaint();
    return true;
   } else {
    if(mouseOn && !(x>=My2X&&x<=My2X+My2W&&y>=My2Y&&y<=My2Y+My2H)){
     mouseOn=false;
     listener.resetMyCursor();
     listener.doRepaint();
     return true;
    } else
    if(mouseOn && x>=My2X&&x<=My2X+My2W&&y>=My2Y&&y<=My2Y+My2H){
     return true;
    } else
    return false;
   }
  }else {
   return false;
  }
 }

 /**
  * Leaving the component clears the hover so the large label is not left showing.
  */
 public boolean mouseExited(MouseEvent e) {
  if(type==PIE_MAP || type==MAP_PIE)  {
   if (mouseOn) {
    mouseOn=false;
    listener.resetMyCursor();
    listener.doRepaint();
    return true;
   }
  }
  return false;
 }

 /**
  * Only the stored colours change; the grey shows on the next paint.
  */
 public void desable() {
  saveBG=bgColor;
  saveSBG=bgSColor;
  bgColor=Color.gray;
  bgSColor=Color.gray;
 }

 public void enable() {
  // The null checks keep the current colours if desable never ran.
  if (saveBG!=null) bgColor=saveBG;
  if (saveSBG!=null) bgSColor=saveSBG;
 }

 public void enable(boolean b) {
  if (b) enable(); else desable();
 }
}
