package fenveNex.figed;

import fenveNex.Pack;

/**
 * Tool for placing a slanted asymptote with two clicks. Each Move/Up pair fills the first point,
 * then the second, so pt1Free and pt2Free always clear in that order.
 */
public class TlSlantedAsymptote extends Tl {

  protected double x1, y1, x2, y2; // the coordinates of the selected points
  protected boolean pt1Free = true, // is the first point of the asymptote free?
         pt2Free = true; // is the second point of the asymptote free?
  protected fe fe1, // the point type that defines the first point,
      fe2; // the point type that defines the second point,
  protected int W, H; // Applet dimmensions
  protected feSlantedAsymptote zfe;

  // ------***---------- Constructor ---------***--------------
  public TlSlantedAsymptote(FigEd appl_,int W,int H) {
    super(appl_);
    this.W=W;
    this.H=H;
    zfe=new feSlantedAsymptote();
  }

  public boolean isToolSlantedAsymptote(){
    return true;
  }

 ////****************REPLACE REFERENCES****************************************************
 // replace old-fe by new-fe
  public void ReplaceReferences(fe old_fe,fe new_fe){
  // Both fields are checked on their own because fe1 and fe2 can hold the same element.
  if (fe1==old_fe) fe1=new_fe;
  if (fe2==old_fe) fe2=new_fe;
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

  // ------***---------- DrawAsymptote ---------***--------------
  protected void DrawAsymptote(java.awt.Graphics g, double x1, double y1, double x2, double y2) {
     g.setColor(theApplet.colorTool);
     zfe.SetX1(x1);
     zfe.SetY1(y1);
     zfe.SetX2(x2);
     zfe.SetY2(y2);
     zfe.Draw(theApplet,g,1);
  }
  // ------***---------- DrawTool ---------***--------------
  protected void DrawTool(java.awt.Graphics g, double x1, double y1, double x2,
                          double y2) {
    g.setColor(java.awt.Color.gray);
    fePoint fep;
    // Only the point still being placed gets crosshairs. Once both are fixed, only the line is
    // drawn.
    if (pt1Free) {
      theApplet.drawLine(g,0,(int)y1,W,(int)y1); // horizontal
      theApplet.drawLine(g,(int)x1,0,(int)x1,H); // vertical
      fep=new fePoint(x1,y1);
      g.setColor(theApplet.colorTool);
      fep.Draw(theApplet,g,2);
      }
      else if (pt2Free){
        theApplet.drawLine(g,0,(int)y2,W,(int)y2); // horizontal
        theApplet.drawLine(g,(int)x2,0,(int)x2,H); // vertical
        fep=new fePoint(x2,y2);
        g.setColor(theApplet.colorTool);
        fep.Draw(theApplet,g,2);
      }
     // Tool coordinates are figure coordinates, so they go through drawX/drawY before drawing,
     // unlike the crosshair lines above.
     DrawAsymptote(g,theApplet.drawX(x1),theApplet.drawY(y1),theApplet.drawX(x2),theApplet.drawY(y2));
   }

  // ------***---------- DrawToolOnly ---------***--------------
  public void DrawToolOnly(java.awt.Graphics g) {
    DrawTool(g,x1,y1,x2,y2);
  }

  // ------***---------- Take ---------***--------------
  // Use the asymptote tool
  public void Take() {
    pt1Free = true;
    pt2Free = true;
    // Resets the tool to expect the first point again, with no snapped elements.
    fe2 = fe1 = null;
  }

  // ------***---------- isDown ---------***--------------
  // the active tool
  public boolean isDown() {
    if (!pt1Free && !pt2Free) {
      return true;
    }
    else {
      return false;
    }
  }

  // ------***---------- Move ---------***--------------
  public void Move(double xo, double yo) {
    ksCloserFigure fg;
    if (pt1Free) {
      fg = theApplet.GetCloseFigure(zcloser,xo,yo); // check for a point
      // Only point elements snap. Any other nearby figure is treated as empty grid.
      if (fg != null && fg.GetFE().isPoint()) { // yes, there is one
        closerFigure=fg;
        x1=fg.GetX();
        y1=fg.GetY();
        fe1=fg.GetFE();
      }
      else { // move on the grid
        closerFigure = null;
        x1=theApplet.FigureElements.RoundCoordGridX(xo,yo);
        y1=theApplet.FigureElements.RoundCoordGridY(xo,yo);
        fe1 = null;
      }
      // Keeps a preview second point 30 right and 10 up from the first, so a slanted line shows
      // before the second point is chosen.
      y2=y1-10;
      x2=x1+30;
      return;
    }
    else if (pt2Free) {
      fg = theApplet.GetCloseFigure(zcloser,xo,yo); // check for a point
      if (fg != null && fg.GetFE().isPoint()) { // yes, there is one
        closerFigure=fg;
        x2=fg.GetX();
        y2=fg.GetY();
        fe2=fg.GetFE();
      }

        else { // move on the grid
          closerFigure = null;
          x2=theApplet.FigureElements.RoundCoordGridX(xo,yo);
          y2=theApplet.FigureElements.RoundCoordGridY(xo,yo);
          fe2=null;
        }
        return;
      }
      closerFigure = null;
      return;
   }

   // ------***---------- Up ---------***--------------
     public void Up(double xo, double yo) {
       if (pt1Free) { // first point of asymptote
         pt1Free = false;
         return;
       }
       else if (pt2Free) { // second point of asymptote
        pt2Free = false;
        // Removes visible points lying on the new line. The x1==x2 and y1==y2 cases are tested
        // first because isOnAsymptote divides by x2-x1.
        if (!Pack.removeFix("fix0360")) {//fix0360 bug fix - remove redundant point(s)
           boolean remfep;
           ContainerFEIterator cfei = theApplet.FigureElements.getIterator();
           fe figEl;
           while (!cfei.isLast()) {
             remfep=false;
             figEl = cfei.Current();
             if (figEl.isPoint() && !figEl.isHideGray() && !figEl.isHideWhite()) {
              if (x1==x2) {
                  if (Math.abs(x1-((fePoint)figEl).GetX())<0.0001) remfep=true;
              }
              else if (y1==y2) {
                  if (Math.abs(y1-((fePoint)figEl).GetY())<0.0001) remfep=true;
              }
              else if (isOnAsymptote(((fePoint)figEl).GetX(),((fePoint)figEl).GetY())) remfep=true;
             }
             // The element is removed while iterating, and Next() is still called afterwards on
             // the same iterator.
             if (remfep) theApplet.RemoveFigEl(figEl);
             cfei.Next();
           }
        }
        // A vertical or horizontal line becomes a simple asymptote. A slanted one needs two
        // distinct defining points: it is skipped when both clicks snapped to the same element.
        if (x1==x2) theApplet.AddFigureElement(new feSimpleAsymptote(x1,false));
        else if (y1==y2) theApplet.AddFigureElement(new feSimpleAsymptote(y1,true));
        else if (!(fe1==fe2 && (fe1!=null || fe2!=null)))
            theApplet.AddFigureElement(new feSlantedAsymptote(fe1,fe2,x1,y1,x2,y2));
        // NoTool runs after every second click, even when no element was added.
        theApplet.CheckGraph();
        theApplet.NoTool();
      }
   }

     /**
      * Tests whether (xx, yy) is on the line through the two points, within 1e-4. It divides by
      * x2-x1, so callers must rule out x1==x2 first.
      */
     public boolean isOnAsymptote(double xx, double yy) {
        if (Math.abs(yy-y1-((y2-y1)/(x2-x1))*(xx-x1))<1e-4) return true;
        else return false;
     }

    // ------***---------- removeToolDisplay ---------***--------------
   public void removeToolDisplay() {
     // Moves the preview far off screen instead of clearing state.
     x1 = -500;
     y1 = -500;
     x2 = -500;
     y2 = -500;
   }

   public boolean GetPt1Free(){
     return pt1Free;
   }

   public boolean GetPt2Free(){
     return pt2Free;
   }

}
