package fenveNex.figed;

import fenveNex.Pack;

/**
 * Four-step tool: the first asymptote x3, the second asymptote x4, then the y of the first and the
 * second point. x1 is always the midpoint of x3 and x4, and x2 is halfway from x1 to x4.
 */
public class TlTan extends Tl {

  protected double x1, y1, x2, y2, // the coordinates of the selected points
                   x3, x4; // coords
  protected boolean pt1Free = true, // is the first asymptote free?
                    pt2Free = true, // is the second asymptote free?
                    pt3Free = true, // is the first point free?
                    pt4Free = true; // is the second point free?
  protected fe fe1, // the point type that defines the first point,
               fe2, // the point type that defines the second point,
               fe3, // the element that defines the first asymptote,
               fe4; // the element that defines the second asymptote,
  protected int W, H; // Applet dimmensions
  protected feTan zfe;
  protected static final java.awt.Font fnt=new java.awt.Font("Serif",java.awt.Font.BOLD,12);
  /**
   * These are screen offsets. defaultDX is overwritten in Move from the snapped asymptote spacing.
   */
  protected int defaultDX=61, defaultDY = 36;
  // ------***---------- Constructor ---------***--------------
  public TlTan(FigEd appl_,int w,int h) {
    super(appl_);
    W=w;
    H=h;
    zfe=new feTan();
    if (appl_.TanToolDefaultX != -1) defaultDX = appl_.TanToolDefaultX;
  }

  public boolean isToolTan(){
    return true;
  }

  //////////////////// replace references ///////////////
  // (to be used in FigureElements.ReplaceReferences)
      public void ReplaceReferences(fe old_fe, fe new_fe){
        if (fe1==old_fe) fe1=new_fe;
        if (fe2==old_fe) fe2=new_fe;
        if (fe3==old_fe) fe3=new_fe;
        if (fe4==old_fe) fe4=new_fe;
  }

  // ------***---------- GetX1 ---------***--------------
  public double GetX1() {

    return x1;
  }


  // ------***---------- GetY1 ---------***--------------
  public double GetY1() {
    return y1;
  }

  // ------***---------- GetX2 ---------***--------------
  public double GetX2() {
    return x2;
  }


  // ------***---------- GetY2 ---------***--------------
  public double GetY2() {
    return y2;
  }

  // ------***---------- GetX3 ---------***--------------
  public double GetX3() {
    return x3;
  }



  // ------***---------- GetX4 ---------***--------------
  public double GetX4() {
    return x4;
  }


  // ------***---------- GetFE1 ---------***--------------
  // get the point on the fig. that selected first
  public fe GetFE1() {
    return fe1;
  }


  // ------***---------- GetFE2 ---------***--------------
  // get the point on the fig. that selected second
  public fe GetFE2() {
    return fe2;
  }

  // ------***---------- GetFE3 ---------***--------------
  // get the element that defines the first asymptote
  public fe GetFE3() {
    return fe3;
  }


  // ------***---------- GetFE4 ---------***--------------
  // get the element that defines the second asymptote
  public fe GetFE4() {
    return fe4;
  }

  // ------***---------- DrawTrig ---------***--------------
  protected void DrawTrig(java.awt.Graphics g, double x1_, double y1_, double x2_,
                        double y2_,int direction) {
    zfe.SetX1(x1_);
    zfe.SetY1(y1_);
    zfe.SetX2(x2_);
    zfe.SetY2(y2_);
    g.setColor(theApplet.colorTool);
    if (!(x1_==x2_ && y1_==y2_)) zfe.Draw(theApplet,g,1);
  }

  // ------***---------- DrawTool ---------***--------------
  protected void DrawTool(java.awt.Graphics g, double x1_, double y1_, double x2_,
                          double y2_) {
    g.setColor(java.awt.Color.gray);
    fePoint fep;
    if (pt1Free) {
      g.setColor(theApplet.colorTool);
      // Tooltip calls are skipped when the feature0046 fix is removed.
      if (!Pack.removeFix("feature0046")) DrawToolTips(g,x3,y1_,"place_asymptote","tr");
    }
      else if (pt2Free){
        g.setColor(theApplet.colorTool);
        zfe.SetFirstAsmyptote(x3);
        if (!Pack.removeFix("feature0046")) DrawToolTips(g,x4,y1_,"place_another_asymptote","tr");
      } else
      if (pt3Free){
        theApplet.drawLine(g,0,(int)y1_,W,(int)y1_,true); // horizontal
        theApplet.drawLine(g,(int)x1_,0,(int)x1_,H,true); // vertical
        fep=new fePoint(x1_,y1_);
        g.setColor(theApplet.colorTool);
        fep.Draw(theApplet,g,2);
        // Each step passes a different value to SetFirstAsmyptote: -2 in Take, x3 once the first
        // asymptote is fixed, -1 during point placement.
        zfe.SetFirstAsmyptote(-1.);
        if (!Pack.removeFix("feature0046")) DrawToolTips(g,x1_,y1_,"place_point","br");
        }
      else if (pt4Free){
        theApplet.drawLine(g,0,(int)y2_,W,(int)y2_,true); // horizontal
        theApplet.drawLine(g,(int)x2_,0,(int)x2_,H,true); // vertical
        fep=new fePoint(x2_,y2_);
        g.setColor(theApplet.colorTool);
        fep.Draw(theApplet,g,2);
        if (!Pack.removeFix("feature0046")) DrawToolTips(g,x2_,y2_,"place_another_point","br");
      }
     DrawTrig(g,x1_,y1_,x2_,y2_,0);
   }

  // ------***---------- DrawToolOnly ---------***--------------
  public void DrawToolOnly(java.awt.Graphics g) {
    DrawTool(g,x1,y1,x2,y2);
  }

  // ------***---------- Take ---------***--------------
  // Use the tan tool
  public void Take() {
    pt1Free = true;
    pt2Free = true;
    pt3Free = true;
    pt4Free = true;
    // Also clears the applet's fept1/fept2, which Up sets to the points this tool creates.
    fe4 = fe3 = fe2 = fe1 = null;
    theApplet.fept1=theApplet.fept2=null;
    zfe.SetFirstAsmyptote(-2.);
    zfe.SetDraw(false);
  }

  // ------***---------- isDown ---------***--------------
  // the active tool
  public boolean isDown() {
    if (!pt1Free && !pt2Free && !pt3Free && !pt4Free) {
      return true;
    }
    else {
      return false;
    }
  }

  // ------***---------- Move ---------***--------------
  public void Move(double xo, double yo) {
    zfe.SetDraw(true);
    ksCloserFigure fg = theApplet.GetCloseFigure(zcloser,xo,yo);
    if (pt1Free) { // first asymptote
      // Asymptotes are placed on the line where y equals 0 in figure coordinates. The mouse y is
      // ignored.
      y1=theApplet.FigureElements.ToCoordScreenY(0.);
      if (fg == null) { // moving on grid
        closerFigure=null;
        x3=theApplet.FigureElements.RoundCoordGridX(xo,y1);
        fe3 = null;
      }
      else {
        closerFigure=fg;
        x3=fg.GetX();
        fe3=fg.GetFE();
      }
      // Probes two spacings to each side of x3 for a snapped x. The wider result becomes the
      // preview period. For example, with x3=100 and snaps at 222 and -22, the period is 122, so
      // x4=222, x1=161, x2=191.5 and defaultDX=61.
      ksCloserFigure fg1 = theApplet.GetCloseFigure(zcloser,x3+defaultDX*2,y1);
      ksCloserFigure fg2 = theApplet.GetCloseFigure(zcloser,x3-defaultDX*2,y1);
      double xx1 = -1, xx2 = -1;
      if (fg1 == null) { // mouse is on the grid, no point
        closerFigure=null;
        xx1=theApplet.FigureElements.RoundCoordGridX(x3+defaultDX*2,y1);
      }
      else {
        // This stores fg rather than fg1. The same happens with fg2 below.
        closerFigure=fg;
        xx1=fg1.GetX();
      }
      if (fg2 == null) { // mouse is on the grid, no point
        closerFigure=null;
        xx2=theApplet.FigureElements.RoundCoordGridX(x3-defaultDX*2,y1);
      }
      else {
        closerFigure=fg;
        xx2=fg2.GetX();
      }
      defaultDX=(int)(Math.max(Math.abs((xx1)-x3),Math.abs((xx2)-x3))/2);
      x4 = x3 + Math.max(Math.abs((xx1)-x3),Math.abs((xx2)-x3));
      x1 =(x3+x4)/2;
      x2 = x1+Math.abs((x4)-x1)/2;
      y2=y1-defaultDY;

      return;
    }
    else if (pt2Free) { // second asymptote
      if (fg == null) { // mouse is on the grid, no fg!
        closerFigure=null;
        x4=theApplet.FigureElements.RoundCoordGridX(xo,yo);
        fe4=null;
      }
      else {
        closerFigure=fg;
        x4=fg.GetX();
        fe4=fg.GetFE();
      }
      x1=(x3+x4)/2;
      x2=x1+Math.abs((x4)-x1)/2;
      zfe.SetCurrentAsmyptote(x4);
      return;
    }
    else if (pt3Free){ // first point
      if (fg == null) { // mouse is on the grid, no fg!
        closerFigure=null;
        y1=theApplet.FigureElements.RoundCoordGridY(xo,yo);
        fe1=null;
      }
      else { // there is a fg, its the first point
        closerFigure=fg;
        y1=fg.GetY();
        fe1=fg.GetFE();
      }
      y2=y1-defaultDY;
      return;
    }
    else if (pt4Free) { // second point
      if (fg == null) { // mouse is on the grid, no fg!
        closerFigure=null;
        y2=theApplet.FigureElements.RoundCoordGridY(xo,yo);
        fe2=null;
      }
      else { // there is a fg, its the second point
        closerFigure=fg;
        y2=fg.GetY();
        fe2=fg.GetFE();
      }
      return;
    }
      closerFigure=null;
      return;
   }

   // ------***---------- Up ---------***--------------
     public void Up(double xo, double yo) {
       if (pt1Free) { // first asymptote
         pt1Free = false;

         // Moves the real cursor to the preview second asymptote so the next move starts there.
         theApplet.robotMouseMove((int)x4,(int)yo);
         return;
       }
       else if (pt2Free) { // second asymptote
         // A second asymptote at the same x as the first is rejected, and the step stays open.
         if (x3 != x4) {
           pt2Free = false;
         }
       }
       else if (pt3Free) { // first point
         pt3Free = false;
         // No snapped element, so a new drawn point is created at the midpoint and remembered as
         // fept1.
         if (closerFigure==null) {
           fe1=new fePointDrawn(null,x1,y1);
           theApplet.fept1=fe1;
           theApplet.AddFigureElement(fe1,false);
         }
         theApplet.robotMouseMove((int)xo,(int)(y1-defaultDY));
         return;
       }
       else if (pt4Free) { // second point
         // The second point must differ in y from the first. Otherwise the click is ignored.
         if (y1!=y2) {
           pt4Free = false;
           if (closerFigure==null) {
             fe2=new fePointDrawn(null,x2,y2);
             theApplet.fept2=fe2;
             theApplet.AddFigureElement(fe2,false);
           }
           // The tool is dropped only after the curve has been added.
           theApplet.AddFigureElement(new feTan(theApplet,fe1,fe2,x1,y1,x2,y2),false);
           theApplet.NoTool();
         }
       }
   }

    // ------***---------- removeToolDisplay ---------***--------------
   public void removeToolDisplay() {
     x1 = -500;
     y1 = -500;

   }

   public boolean GetPt1Free(){
     return pt1Free;
   }

   public boolean GetPt2Free(){
     return pt2Free;
   }

   public boolean GetPt3Free(){
     return pt3Free;
   }

   public boolean GetPt4Free(){
     return pt4Free;
   }
}
