/*
 * Pencil that draws along a caught ruler, triangle or protractor. Down starts a zero-length
 * segment at the cursor's projection on the tool edge, and Up turns the traced span into a new
 * figure element.
 */
package fenveNex.figed;

class TlPencilLine extends TlPencil {
  public TlPencilLine(FigEd anApplet){
    super(anApplet);
  }
  public void Down(double x,double y){
    if (Tool!=null && caughtTool && (Tool.isToolRuler() || Tool.isToolTriangle())){
		zfe.GetCloserPoint(fept,x,y);
		x5 = fept.GetX();
		y5 = fept.GetY();
		x3 = x5;y3 = y5;
		x4 = x5;y4 = y5;
		if (pt1Free) pt1Free = false;
	}
  }
  /**
   * A release without a prior press first collapses the segment onto the last snapped point.
   * Either way pt1Free is false after that block, so the commit below always runs and resets
   * pt1Free.
   */
  public void Up(double x,double y){
	if (pt1Free){
		pt1Free = false;
		if (Tool!=null && caughtTool && (Tool.isToolRuler() || Tool.isToolTriangle())){
			x3 = x5;y3 = y5;
			x4 = x5;y4 = y5;
		}
	}
	if (!pt1Free){
		pt1Free = true;
        if (caughtTool && Tool!=null)
        {
            if (Tool.isToolRuler()){
                theApplet.fept1 = null;
                theApplet.fept2 = null;
                // A ruler line is added only when its endpoints differ, so a click without
                // dragging adds nothing.
                if (x3!=x4 || y3!=y4)theApplet.AddFigureElement(new feLineRuler(((TlRuler)Tool).GetFE1(),((TlRuler)Tool).GetFE2(),fes1,fes2,x3,y3,x4,y4,
    			  x1,y1,x2,y2,theApplet));
            }else if (Tool.isToolTriangle()){
                theApplet.AddFigureElement(new feLineTriangle(x3,y3,x4,y4,x6,y6,x7,y7,x1,y1,theApplet));
            }else if (Tool.isToolProtractor()){
                theApplet.AddFigureElement(new fePointProtractor(x5,y5,x1,y1,x2,y2));
            }
        }
    }
  }


}
