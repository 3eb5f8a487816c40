/*
 * Follows a function element with a crosshair marker and a boxed coordinate label. Take or ReTake
 * picks the function (the first one in the figure list, or the one under the pointer) and sets the
 * start parameter and step. Key and Move then either shift the screen x position (type 0,
 * evaluated as y = GetValue(x)) or step the parameter t (other types, via GetValueX/GetValueY).
 * Recalc turns that state into the screen point x1,y1, which DrawTool paints. Up adds a point at
 * that spot when released over the same function.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 *  Instrument syslezhivanie
 *  se maintene o ispol'zunaemaiq function
 *  idet natempere na x, i(ili) sledit za functiej
 */

class TlTrace extends Tl {

  /**
   * x1,y1 are the marker position in screen space; t is the current parameter and tstep the amount
   * each key press or move changes it.
   */
  protected double x1, y1, t, tstep;
  protected fe fe;
  protected int W, H;
  protected feFunction fun;

  /**
   * Used for the label text; its metrics drive every box size and offset below.
   */
  protected Font theFont = new Font("Times", Font.PLAIN, 12);

  /**
   * Set by Take when startEnd is false, so the next draw retries Take with the applet's current
   * size.
   */
  protected boolean doTake=false;
  /**
   * Pointer x from the previous Move, used to tell the direction of horizontal motion.
   */
  protected double oldX;
  /**
   * Label separator: "=" with no spaces when Pack.removeFix returns true for either key, otherwise
   * " = ".
   */
  protected String equalSign=
   Pack.removeFix("fix0502")||Pack.removeFix("fix0502c")?"=":" = ";

  public TlTrace(FigEd _toapplet,int _W,int _H) {
    super(_toapplet);
    W=_W; H=_H;
    }

  public  boolean isToolTrace() {return true;}

  /**
   * Non-fixed parts of the highlighted figure are all drawn first and their labels in a second
   * pass, so no shape covers a label; the tool goes on top last.
   */
  public void Draw(Graphics g, ContainerFE fc,int W,int H) {
    if (closerFigure!=null&&closerFigure.GetAFE()!=null) {
      ContainerFEIterator iter=closerFigure.GetAFE().getIterator();
      while (!iter.isLast()){
        if (!iter.Current().isFixed()) iter.Current().Draw(theApplet,g,theApplet.colorCloser,thickness);
        iter.Next();
      }
      iter=closerFigure.GetAFE().getIterator();
      while (!iter.isLast()){
        if (!iter.Current().isFixed()) iter.Current().DrawLabel(theApplet,g,theApplet.colorCloser,fc,W,H);
        iter.Next();
      }
    }
    DrawToolOnly(g);
  }

  public void DrawToolOnly(Graphics g) {
    // Take runs here only while no function has been found, with W and H refreshed first so the
    // fallback centre matches the current drawing area.
    if (fun==null&&doTake) {
      W=theApplet.mySize().width; H=theApplet.mySize().height;
      Take();
      doTake=false;
    }
    DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));
  }

  /**
   * x,y are screen coordinates of the marker centre; the label box is placed just right of the
   * 4-pixel circle and flipped when it would leave the W×H area.
   */
  public void DrawTool(Graphics g, double x,double y) {
    double rd=4;
    g.setColor(theApplet.colorTool);
    g.drawArc((int)(x-rd),(int)(y-rd),(int)(2*rd),(int)(2*rd),0,360);
    theApplet.drawLine(g,(int)(x-rd),(int)y,(int)(x-3*rd/4),(int)y);
    theApplet.drawLine(g,(int)(x+rd),(int)y,(int)(x+3*rd/4),(int)y);
    theApplet.drawLine(g,(int)x,(int)(y-rd),(int)x,(int)(y-3*rd/4));
    theApplet.drawLine(g,(int)x,(int)(y+rd),(int)x,(int)(y+3*rd/4));
    theApplet.drawLine(g,(int)(x-2),(int)(y-2),(int)(x+2),(int)(y+2));
    theApplet.drawLine(g,(int)(x-2),(int)(y+2),(int)(x+2),(int)(y-2));

    g.setFont(theFont);
    FontMetrics fm=g.getFontMetrics();
    int fh=fm.getHeight();
    // For type 0 the position is clamped to the drawing area so the label stays visible even when
    // f(x) is far off screen.
    if (fun!=null &&  fun.getGcType()==0) {
      if (y<0) y=0; else if (y>H) y=H;
        if (x<0) x=0; else if (x>W) x=W;
    }

    if (fun!=null) {
      if (fun.getGcType()==0) {
        double x2=theApplet.FigureElements.ToCoordGridX(x1);
        double y2=theApplet.FigureElements.ToCoordGridY(y1);
        String stxt="x" + equalSign + theApplet.doubleToString(x2);
        String sty="y" + equalSign + theApplet.doubleToString(y2);
        int maxw=fm.stringWidth(stxt); if (fm.stringWidth(sty)>maxw) maxw=fm.stringWidth(sty);
        // Two-line box: text starts 2 pixels right of the circle edge, first baseline 2 pixels
        // above the marker.
        int stx=(int)(x+rd)+2,sty1=(int)y,delx=4,dely=-2;
        // Near the top, the text moves below the marker by one ascent; near the bottom, it moves
        // up so both lines plus descent fit above H.
        if (sty1+dely-fm.getAscent()<0) dely=fm.getAscent(); else if (sty1+dely+fm.getDescent()+2*fh>H) dely=-fm.getDescent()-fh-2;
        // Example: W=500, stx=490, maxw=60 gives 490+4+60>500, so delx=-72 puts the box left of
        // the marker, unless that would cross x=0, in which case it stays at the right.
        if (stx+4+maxw>W)  {delx=-maxw-12; if (stx-4+delx<0) delx=4;}
        g.setColor(Color.white); g.fillRect(stx+delx-2,sty1+dely-fm.getHeight(),maxw+4,2*fh+fm.getDescent()+2);
        g.setColor(Color.black); g.drawRect(stx+delx-2,sty1+dely-fm.getHeight(),maxw+3,2*fh+fm.getDescent()+1);
        g.setColor(theApplet.colorTool);
        g.drawString(stxt,stx+delx,sty1+dely); g.drawString(sty,stx+delx,sty1+fh+dely);
     }
      else {
        // Parametric label shows t, x and y, so the box is three lines tall.
        double ftx=fun.GetValueX(t);
        double fty=fun.GetValueY(t);
        double fx=theApplet.FigureElements.ToCoordScreenX(ftx);
        double fy=theApplet.FigureElements.ToCoordScreenY(fty);
        // No label is drawn when the curve point lies outside the range mouseX(0)..mouseX(W) by
        // mouseY(0)..mouseY(H).
        if (!(fx>=theApplet.mouseX(0)&&fx<=theApplet.mouseX(W)&&
            fy>=theApplet.mouseY(0)&&fy<=theApplet.mouseY(H))) return;
        String stxt="t" + equalSign + theApplet.doubleToString(t);
        String sty="x" + equalSign + theApplet.doubleToString(ftx);
        String styt="y" + equalSign + theApplet.doubleToString(fty);
        int maxw=fm.stringWidth(stxt); if (fm.stringWidth(sty)>maxw) maxw=fm.stringWidth(sty);
        if (fm.stringWidth(styt)>maxw) maxw=fm.stringWidth(styt);
        int stx=(int)(x+rd)+2,sty1=(int)(y-fh),delx=4,dely=-2;
        // The first adjustment lifts the text by about one ascent; if it still runs off the top it
        // moves down one more line, otherwise it is pushed up when three lines would pass H.
        if (sty1+dely-fm.getAscent()<0) dely=fm.getAscent()-2;
        if (sty1+dely-fm.getAscent()<0) dely+=fh;
        else if (sty1+dely+fm.getDescent()+3*fh>H) dely=-fm.getDescent()-fh;
        if (stx+4+maxw>W)  {delx=-maxw-12; if (stx-4+delx<0) delx=4;}
        g.setColor(Color.white); g.fillRect(stx+delx-2,sty1+dely-fm.getHeight(),maxw+4,3*fh+fm.getDescent()+2);
        g.setColor(Color.black); g.drawRect(stx+delx-2,sty1+dely-fm.getHeight(),maxw+3,3*fh+fm.getDescent()+1);
        g.setColor(theApplet.colorTool);
        // Type 2 shows a circle crossed by a horizontal line, one "H" width wide, in place of the
        // leading "t" of the first line.
        if (fun.getGcType()==2) {
          int fhd=fm.stringWidth("H");
          g.drawOval(stx+delx,sty1+dely-fm.getAscent(),fhd-1,fm.getAscent());
          theApplet.drawLine(g,stx+delx,sty1+dely-fm.getAscent()/2,stx+delx+fhd-1,sty1+dely-fm.getAscent()/2);
          g.drawString(stxt.substring(1),stx+delx+fhd,sty1+dely); //shto briat' pervuq bukvu t
          }
        else g.drawString(stxt,stx+delx,sty1+dely);
        g.drawString(sty,stx+delx,sty1+fh+dely); g.drawString(styt,stx+delx,sty1+2*fh+dely);
     }
    }
  }

  public void ReplaceReferences(fe feOld,fe feNew) {
    if (fe==feOld) fe=feNew;
  }

  /**
   * Centres the marker first (integer halves of W and H), so a type 0 function, or no function at
   * all, leaves it there.
   */
  public void Take() {
    x1=W/2; y1=H/2;
    if (theApplet.startEnd==false) doTake=true;
    ContainerFEIterator iter=theApplet.FigureElements.getIterator();
    while (!iter.isLast()) {
      if (!iter.Current().isFunction()) iter.Next();
      else {
        fun=(feFunction)iter.Current();
        // Type 0 keeps the centred x1 and does not call Recalc here; y1 is computed on the next
        // Key or Move.
        if (fun.getGcType()==0) return;
        t=fun.getTmin();
        // Fifty steps span the range; e.g. tmin 0 and tmax 10 give tstep 0.2.
        tstep=(fun.getTmax()-t)/50; //todo vygotovlqu sledit na 5 - zavis ot masshtaba
        // Type 3 steps are scaled by theApplet.radian.
        if (fun.getGcType()==3) tstep*=theApplet.radian;
        Recalc();
        return;
      }
    }
  }

  /**
   * Same setup as Take but for the function under the pointer; returns without change when the
   * pointer is not over a function, so the previous selection stays.
   */
  public void ReTake() {
    if (closerFigure==null||!closerFigure.GetFE().isFunction()) return;
    fun=(feFunction)closerFigure.GetFE();
    if (fun.getGcType()==0)
      return;
    t=fun.getTmin();
    tstep=(fun.getTmax()-t)/50; //todo vygotovlqu sledit na 5 - zavis ot masshtaba
    if (fun.getGcType()==3) tstep*=theApplet.radian;
    Recalc();
  }

   public void Key(int key) { //process key input
     // 37 and 39 are the AWT left and right arrow key codes.
     if (key==37) {
       if (fun!=null &&  fun.getGcType()==0) {
         // Type 0 moves one pixel's worth (1/zoom); a step past mouseX(0) is undone so x1 stays at
         // or inside the left edge.
         x1-=1/theApplet.getZoomXX();
         if (x1<theApplet.mouseX(0)) x1+=1/theApplet.getZoomXX();
       }
       else t-=tstep;
       Recalc();
     } else if (key==39) {
       if (fun!=null &&  fun.getGcType()==0) {
         x1+=1/theApplet.getZoomXX();
         if (x1>theApplet.mouseX(W)) x1-=1/theApplet.getZoomXX();
       }
       else t+=tstep;
       Recalc();
     }
   }

  public void Recalc() {
    if (fun==null) return;
    // Type 0 converts x1 to grid units, evaluates the function and maps only y back; other types
    // map both coordinates from t.
    if (fun.getGcType()==0) {
      double x=theApplet.FigureElements.ToCoordGridX(x1);
      double y=fun.GetValue(x);
      y1=theApplet.FigureElements.ToCoordScreenY(y);
    }
    else {
      x1=theApplet.FigureElements.ToCoordScreenX(fun.GetValueX(t));
      y1=theApplet.FigureElements.ToCoordScreenY(fun.GetValueY(t));
    }
  }

  public void Move(double x,double y) {
    ksCloserFigure cf=theApplet.GetCloseFigure(zcloser,x,y);
    if (cf==null){
      closerFigure=null;
      // Type 0 follows the pointer's x directly; other types step t forward when the pointer moves
      // right and back when it moves left.
      if ((Pack.removeFix("fix0163")||fun!=null)&&fun.getGcType()==0) x1=x; else
      if (x>=oldX) t+=tstep;
      else if (x<oldX) t-=tstep;
      Recalc();
    }
    else {
      closerFigure=cf;
      if ((Pack.removeFix("fix0163")||fun!=null)&&fun.getGcType()==0) x1=x;
      else
      if (x>oldX) t+=tstep;
      else if (x<oldX) t-=tstep;
      Recalc();
    }
    // Must be stored after the step so the next Move compares against this position.
    oldX=x;
  };

  /**
   * ReTake re-selects from the pointer; a point is added only if the function under the pointer is
   * the one already being traced.
   */
  public void Up(double x,double y) {
    feFunction oldFun=fun; ReTake();
    if (fun==null) return;
    if (fun.getGcType()==0) x1=x;
    Recalc(); // x1 y1 staqt
    if (oldFun!=null && oldFun.equals(fun)){
      fun.setT(t);
      fePoint pnt;
      // The new point is built from the screen position x1,y1 and the function, and shows its
      // coordinates without fractions.
      pnt=new fePointDrawn(theApplet,fun,x1,y1,"CIRCLE");
      pnt.SetShowCoord(true); pnt.SetShowFraction(false);
      theApplet.AddFigureElement(pnt);
    }
  }

}
