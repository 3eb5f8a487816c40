/*
 * Builds an exponential curve y = A·b^(B·x) + C in three placements, where b is the editor's
 * ExpToolBase. The first placement sets the asymptote height C, the second a point (x0,y0) on the
 * curve, and the third a second point (x1,y1). Move recomputes A, B and C at every stage, and
 * DrawTool previews the curve through zfe with them. Up advances the stage and can move the mouse
 * to a suggested next spot. The final Up adds both points and an feExp, then drops the tool.
 */
package fenveNex.figed;

import fenveNex.Pack;

public class TlExp extends Tl{

    public TlExp(FigEd ed,int w,int h){
        super(ed);
        W=w;
        H=h;
        zfe=new feExp();

        // When this flag is removed, the defaults A=1, B=1 are kept.
        if(Pack.removeFix("feature0194b")) return;
        // The preview B makes the curve double over 2 units. With base 0.5, bb becomes 2 and
        // B=-ln(0.5)/ln(2)/2=0.5, so 2^(2·0.5)=2.
        double bb=ed.ExpToolBase;
        if(ed.ExpToolBase<1 &&  ed.ExpToolBase>-1 && ed.ExpToolBase!=0) bb=1/bb;
        A=2;
        B=-Math.log(0.5)/Math.log(bb)/2;
    }

    public boolean isToolExp(){
        return true;
    }

    public void ReplaceReferences(fe afe,fe bfe){
        if(fe1==afe) fe1=bfe;
    }

    public fe GetFE1(){
        return fe1;
    }



    protected void DrawFunc(java.awt.Graphics g,double p,double q,double s){
        zfe.SetA(p);
        zfe.SetB(q);
        zfe.SetC(s);

        zfe.SetStage(stage);
        g.setColor(theApplet.colorTool);

        zfe.Draw(theApplet,g,1);
    }

    /**
     * Draws stage-specific guides and tooltips, then the preview curve. At stage 2 and stage 3,
     * the guides are full-width and full-height lines through the pointer.
     */
    protected void DrawTool(java.awt.Graphics g,double p,double q,double s){

        g.setColor(java.awt.Color.gray);

        if(pt1Free){
            g.setColor(theApplet.colorTool);

            zfe.SetFirstAsmyptote(-2.0);

            if(!Pack.removeFix("feature0046")) DrawToolTips(g,x2,y2,"place_h_asymptote","bc");

        }else if(pt2Free){
            theApplet.drawLine(g,0,(int)y2,W,(int)y2,true);
            theApplet.drawLine(g,(int)x2,0,(int)x2,H,true);            

            g.setColor(theApplet.colorTool);

            fePoint TmpFP=new fePoint(x2,y2);
            g.setColor(theApplet.colorTool);
            TmpFP.Draw(theApplet,g,2);

            zfe.SetFirstAsmyptote(-1.0);
            if(!Pack.removeFix("feature0046")) DrawToolTips(g,x2,y2,"place_point","br");

        }else{
            theApplet.drawLine(g,0,(int)y2,W,(int)y2,true);
            theApplet.drawLine(g,(int)x2,0,(int)x2,H,true);


            // x0,y0 are grid coordinates, so they are converted back to screen coordinates for the
            // first point's marker.
            fePoint TmpFP=new fePoint(theApplet.FigureElements.ToCoordScreenX(x0),theApplet.FigureElements.ToCoordScreenY(y0));
            g.setColor(theApplet.colorTool);
            TmpFP.Draw(theApplet,g,2);
            new fePoint(x2,y2).Draw(theApplet,g,2);

            zfe.SetFirstAsmyptote(-1.0);
            if(!Pack.removeFix("feature0046")) DrawToolTips(g,x2,y2,"place_another_point","tr");
        }
        DrawFunc(g,p,q,s);
    }

    public void DrawToolOnly(java.awt.Graphics g){
        DrawTool(g,A,B,C);
    }

    /**
     * Returns the tool to the asymptote stage and clears any point from an earlier curve.
     */
    public void Take(){
        pt1Free=true;
        pt2Free=true;
        fe1=null;
        theApplet.fept1=null;
        zfe.SetFirstAsmyptote(-2.0);
        zfe.SetDraw(false);
    }

    public boolean isDown(){
        if(pt1Free==false && pt2Free==false) return true;
        return false;
    }

    public void Move(double x,double y){

        zfe.SetDraw(true);

        if(pt1Free)  stage=1;
        else if(pt2Free) stage=2;
        else stage=3;

         // Snapping to a nearby figure takes priority over rounding to the grid in every stage.
         ksCloserFigure cl=theApplet.GetCloseFigure(zcloser,x,y);

        if(pt1Free){
            // The asymptote marker is pinned to the screen x of grid 0, so only its height follows
            // the pointer.
            x2=theApplet.FigureElements.RoundCoordGridX(theApplet.FigureElements.ToCoordScreenX(0.),y);
            if(cl==null){
                closerFigure=null;
                y2=theApplet.FigureElements.RoundCoordGridY(x,y);
            }else{
                closerFigure=cl;
                y2=closerFigure.GetY();
            }
            C=theApplet.FigureElements.ToCoordGridY(y2);

        }else if(pt2Free){
            if(cl==null){
                closerFigure=null;
                x2=theApplet.FigureElements.RoundCoordGridX(x,y);
                y2=theApplet.FigureElements.RoundCoordGridY(x,y);
            }else{
                closerFigure=cl;
                x2=closerFigure.GetX(); y2=closerFigure.GetY();
            }
            x0=theApplet.FigureElements.ToCoordGridX(x2);
            y0=theApplet.FigureElements.ToCoordGridY(y2);

            
            double bb=theApplet.ExpToolBase;
            if(stage==2 && theApplet.ExpToolBase<1 && theApplet.ExpToolBase>-1 && theApplet.ExpToolBase!=0) bb=1/bb;

            // When this flag is removed, B is left unchanged and only A is solved, so the curve
            // passes through (x0,y0).
            if(Pack.removeFix("feature0194b")){ 
                A=(y0-C)*Math.pow(bb,-x0);
                return;
            }


            // Chooses B so the curve also passes through (x0+2, y0±2), moving away from the
            // asymptote. Example: C=0, y0=2, bb=2 gives B=ln(4/2)/(2·ln2)=0.5. With x0=0, A=2, and
            // at x=2 the curve reaches 2·2^1=4.
            if(y0>C) B=Math.log((y0-C)/(y0+2-C))/(-2)/Math.log(bb);
            else B=Math.log((y0-C)/(y0-2-C))/(-2)/Math.log(bb);

            A=(y0-C)*Math.pow(bb,-x0*B);

        }else{
            if(cl==null){
                closerFigure=null;
                x2=theApplet.FigureElements.RoundCoordGridX(x,y);
                y2=theApplet.FigureElements.RoundCoordGridY(x,y);
            }else{
                closerFigure=cl;
                x2=closerFigure.GetX(); y2=closerFigure.GetY();
            }
            x1=theApplet.FigureElements.ToCoordGridX(x2);
            y1=theApplet.FigureElements.ToCoordGridY(y2);

            // Solves B from both points, using the raw base. Example: C=0, points (0,2) and (2,4),
            // base 2 give B=ln(0.5)/(-2)/ln2=0.5 and A=2. Points on opposite sides of C give NaN,
            // and then A is left unchanged.
            B=Math.log((y0-C)/(y1-C))/(x0-x1)/Math.log(theApplet.ExpToolBase);
            if(!Double.isNaN(B)) 
            A=(y0-C)*Math.pow(theApplet.ExpToolBase,-B*x0);
        }
    }

    public void Up(double x,double y){
        if(pt1Free){
            pt1Free=false;

            if(Pack.removeFix("feature0194")) return;

            // Sends the pointer to x=0 on the preview, where b^0=1 makes y equal to A+C.
            double xd=0.;
            double yd=A+C;
            double x2d=theApplet.FigureElements.ToCoordScreenX(xd);
            double y2d=theApplet.FigureElements.ToCoordScreenY(yd);
            theApplet.robotMouseMove((int)x2d,(int)y2d);

        }else if(pt2Free){
            // A point on the asymptote would make the log in Move undefined, so the stage does not
            // advance.
            if(y0==C){
                return;
            }

            pt2Free=false;

            if(Pack.removeFix("feature0194")) return;

            double bb=theApplet.ExpToolBase;
            if(theApplet.ExpToolBase<1 &&  theApplet.ExpToolBase>-1 && theApplet.ExpToolBase!=0) bb=1/bb;

            // The default target is x0+1 on the curve. When feature0194b is not removed, it is
            // replaced by (x0+2, y0±2), the point that the stage-2 B was built to hit.
            double x1d=theApplet.FigureElements.ToCoordScreenX(x0+1);
            double y1d=theApplet.FigureElements.ToCoordScreenY(   A*Math.pow(bb,B*theApplet.FigureElements.ToCoordGridX(x1d))+C   );
            if(!Pack.removeFix("feature0194b")){
                x1d=theApplet.FigureElements.ToCoordScreenX(x0+2);
                if(y0>C) y1d=theApplet.FigureElements.ToCoordScreenY(y0+2);
                else y1d=theApplet.FigureElements.ToCoordScreenY(y0-2);
            }
            theApplet.robotMouseMove((int)x1d,(int)y1d);
        }else{

            theApplet.FigureElements.ToCoordGridX(x2);
            theApplet.FigureElements.ToCoordGridY(y2);

            // Nothing is committed for a zero, NaN or infinite parameter, so the tool stays at
            // stage 3 until the second point gives a usable curve.
            if(!(B==0 || A==0 || Double.isNaN(A) || Double.isNaN(B) || Double.isInfinite(A) || Double.isInfinite(B))){
                fe1=new fePointDrawn(null,theApplet.FigureElements.ToCoordScreenX(x0),theApplet.FigureElements.ToCoordScreenY(y0));
                theApplet.fept1=fe1;
                theApplet.AddFigureElement(fe1,false);

                fe1=new fePointDrawn(null,x2,y2);
                theApplet.fept1=fe1;
                theApplet.AddFigureElement(fe1,false);

                feExp fee=new feExp(theApplet,A,B,C);
                theApplet.AddFigureElement(fee, false);
                theApplet.NoTool();
            }
        }
    }

    /**
     * Moves the drawn tool outside the canvas.
     */
    public void removeToolDisplay(){
        x2=-500;
        y2=-500;
    }


    public boolean GetPt1Free(){return pt1Free;};
    public boolean GetPt2Free(){return pt2Free;};
    public double GetA(){return A;};
    public double GetB(){return B;};
    public double GetC(){return C;};
    public double GetX(){return x0;};
    public double GetY(){return y0;};
    public double GetX1(){return x1;};
    public double GetY1(){return y1;};

    /**
     * Screen position of the pointer after snapping.
     */
    protected double x2,y2;
    /**
     * Grid coordinates of the first point on the curve; NaN until stage 2 sets them.
     */
    protected double x0=Double.NaN, y0=Double.NaN;
    /**
     * Grid coordinates of the second point, set at stage 3.
     */
    protected double x1=Double.NaN, y1=Double.NaN;

    protected static final java.awt.Font fnt=new java.awt.Font("Serif",java.awt.Font.BOLD,12);

    protected feExp zfe;
    protected int W,H;
    protected boolean pt1Free=true;
    protected boolean pt2Free=true;
    protected fe fe1;

    /**
     * Parameters of y = A·b^(B·x) + C, shared by the preview and the committed feExp.
     */
    protected double A=1;
    protected double B=1;
    protected double C=0;

    /**
     * 1 while placing the asymptote, 2 for the first point, 3 for the second point.
     */
    protected int stage;
}
