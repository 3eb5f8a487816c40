package fenveNex.figed;

import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.media.MediaPrintable;
import fenveNex.ploted.AALine;
import fenveNex.tools.Text;
import fenveNex.undo.UndoObjectInterface;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * FigEd - graphical editor
 */
public class FigEd extends FigBase implements MouseListener, MouseMotionListener, KeyListener, MediaPrintable, UndoObjectInterface{

    /////////////////////////////////////
    // INITIALIZATION
    //////////////////////////////////////

    //paint to offscreen image buffer
    //if not works properly buffer = null
    protected Image im;
    protected Graphics offscreen;

    //mode can be 1 - authoring, 2 - taking figlearning, 3 - just see figure
    protected int paramMode;

    /**
     * need to clear field after showing answer
     */
    protected boolean needsClearMessage = false;

    //////////////////////////////////////
    // MAGNIFIER SECTION
    ///////////////////////////////////////

    //color of magnifier background
    protected static final Color magColor = new Color(248, 248, 240);

    //size of magnifier square
    protected static int sizeMag = 150;

    //center of magnifier
    protected double xc1;
    protected double yc1;

    //show magnifier in figure
    protected boolean showMagnifier = false;

    //applet width width height
    protected int appW;
    protected int appH;

    //sleep non-active figure
    protected boolean sleep = false;

    protected String isAnswerParam;


public void addSimpleAsymptote(double pos){
    feSimpleAsymptote simple_asymptote = new feSimpleAsymptote(pos, false);
    simple_asymptote.SetType("plain");
    AddFigureElement(simple_asymptote);
}

    public void addFunction(String expr, int grtool, String c, boolean bold, boolean broken, int id){
        addFunction(expr, null, grtool, c, bold, broken, id, 0, 0);
    }




    
    public void addFunction(String expr, String expr2, int grtool, String c, boolean bold, boolean broken, int id, double tmin, double tmax){
        feFunction fu = new feFunction(this);
        modifyFunction(fu, expr, expr2, grtool, c, bold, broken, tmin, tmax);

        fu.SetZone("all");
        if(id != 0){
            fu.SetID(id);
        }
        // Until startEnd is set, the function is not added to the figure. It is serialized and
        // appended to the RECALL parameter, which is created if missing.
        if(!startEnd){
            String recall = this.getParameter("RECALL");
            if(recall != null){
                this.setParameter("RECALL", recall + fu.PrintForRecall(FigureElements));
            }
            else{
                this.setParameter("RECALL", fu.PrintForRecall(FigureElements));
            }
        }
        else{
            AddFigureElement(fu);
        }
    }


    public void modifyFunction(feFunction fu, String expr, String expr2, int grtool, String c, boolean bold, boolean broken, double tmin, double tmax){
        fu.setExpr(expr);

        if(expr2 != null){
            fu.setExpr2(expr2);
        }
        // tmin and tmax both zero means "keep the current bounds".
        if(tmin != 0 || tmax != 0){
            fu.setTmin(tmin);
            fu.setTmax(tmax);
        }
        fu.setGcType(grtool);
        fu.setColorElement(c);
        // Bold() and Broken() toggle, so each is called only when the current state differs from
        // the requested one.
        if(fu.isBold() && !bold || !fu.isBold() && bold){
            fu.Bold();
        }
        if(fu.isDash() && !broken || !fu.isDash() && broken){
            fu.Broken();
        }


        fu.Recalc(true);


    }

    public feFindIntersection addFeFindIntersection(fe f1, fe f2, double x0){


        // Both end ticks start at x0, halfway down the figure. They are stored and added before
        // the intersection element, which depends on them.
        fePointDrawn fePoint1 = new fePointDrawn(null, x0, this.mySize().height / 2, "uptick");
        fePointDrawn fePoint2 = new fePointDrawn(null, x0, this.mySize().height / 2, "downtick");
        fept1 = fePoint1;; fept2 = fePoint2;
        feFindIntersection fe_find_intersection = new feFindIntersection(this);
        fe_find_intersection.SetFE1(f1);
        fe_find_intersection.SetFE2(f2);
        fe_find_intersection.SetFEP1(fePoint1);
        fe_find_intersection.SetFEP2(fePoint2);
        fe_find_intersection.SetType("onfunction");
        fe_find_intersection.Reconstruct(FigureElements, mySize().width, mySize().height);
        fe_find_intersection.Recalc();


        AddFigureElement(fePoint1);
        AddFigureElement(fePoint2);
        AddFigureElement(fe_find_intersection);

        return fe_find_intersection;

    }

    public feRange addFeRange(fe f, double x1, double x2){

        // Range ends start at x1 and x2, halfway down the figure, and are added before the range
        // that refers to them.
        fePointDrawn fePoint1 = new fePointDrawn(null, x1, this.mySize().height / 2, "lefttick");
        fePointDrawn fePoint2 = new fePointDrawn(null, x2, this.mySize().height / 2, "righttick");
        feRange fe_range = new feRange(this);
        fept1 = fePoint1; fept2 = fePoint2;
        fe_range.SetFE1(fePoint1);
        fe_range.SetFE2(fePoint2);
        fe_range.SetFEP(f);
        fe_range.SetType("onfunction");
        fe_range.Reconstruct(FigureElements, mySize().width, mySize().height);

        AddFigureElement(fePoint1);
        AddFigureElement(fePoint2);
        AddFigureElement(fe_range);
        
        return fe_range;

    }


/**
 * add range  */
public int addFeRange(int np){

    // Appends two tick points with ids 1 and 2, plus range id 3 on element np, to any existing
    // RECALL text. It returns 3, the range's id.
    String recall = this.getParameter("RECALL");
    StringBuffer fePoint1, fePoint2, fe_range;
    if(recall != null){
        fePoint1 = new StringBuffer(recall);
        fePoint1.append("1=point(-) at (type=`lefttick`,x=-1.0,y=0.0);");
    }
    else{
        fePoint1 = new StringBuffer("1=point(-) at (type=`lefttick`,x=-1.0,y=0.0);");
    }

    fePoint2 = new StringBuffer("2=point(-) at (type=`righttick`,x=1.0,y=0.0);");
    fe_range   = new StringBuffer("3=range(1,2,");
    fe_range.append(np).append(") at (type=`onfunction`);");

    fePoint1.append(fePoint2);
    fePoint1.append(fe_range);

    this.setParameter("RECALL", fePoint1.toString());

    return 3;
}

    public int addFeFindIntersection(int f1, int f2){

        // Appends tick points 1 and 2, plus findintersection id 3 of elements f1 and f2, to any
        // existing RECALL text. It returns 3.
        String recall = this.getParameter("RECALL");
        StringBuffer fePoint1, fePoint2, fe_find_intersection;
        if(recall != null){
            fePoint1 = new StringBuffer(recall);
            fePoint1.append("1=point(-) at (type=`uptick`,x=0.0,y=0.0);");
        }
        else{
            fePoint1 = new StringBuffer("1=point(-) at (type=`uptick`,x=0.0,y=0.0);");
        }

        fePoint2 = new StringBuffer("2=point(-) at (type=`downtick`,x=0.0,y=0.0);");
        fe_find_intersection   = new StringBuffer("3=findintersection(");
        fe_find_intersection.append(f1).append(",").append(f2).append(",1,2) at (type=`onfunction`);");

        fePoint1.append(fePoint2);
        fePoint1.append(fe_find_intersection);

        this.setParameter("RECALL", fePoint1.toString());

        return 3;

}


    public void addPoint(double x, double y){

        fePoint fe_point = new fePoint(x, y);
        fe_point.SetPointType("CIRCLE");
        fe_point.SetShowCoord(true);
        fe_point.SetShowFraction(false);
        AddFigureElement(fe_point);
    }

/**
* add text
*/
    public void addText(String s, double x, double y){

        fePoint fe_point = new fePoint(x, y);
        // A point of type NONE draws no marker, so only the text shows at (x, y).
        fe_point.SetPointType("NONE");
        fe_point.SetDisplayText(s);

        AddFigureElement(fe_point);
    }

    /**
     * If graphcalculator -> return it
     */
    public String getGraphCalculator(){
        return graphCalculator;
    }
    protected String graphCalculator = "";

    public String doubleToString(double d){
        return doubleToString(d, -1) ;
    }
    public String doubleToString(double d, int accuracy){
        if(!Pack.removeFix("feature0168")){
            if(accuracy > -1){
                // Rounds to the requested number of decimals before formatting; accuracy -1 leaves
                // the value unrounded and unpadded.
                d = (Math.round(d * Math.pow(10, accuracy)))/Math.pow(10, accuracy);
                }
        }

        String s;
        double base = Math.pow(10, 9);
        // Rounds to 9 decimals to drop binary noise before formatting: 0.1+0.2 gives
        // 0.30000000000000004, which prints as "0.3".
        s = Double.toString(Math.rint(d * base) / base);

        // Double.toString switches to exponent form for very large or small values, so zeros are
        // stripped only from plain decimals; otherwise "1.0E10" would lose the zero of its
        // exponent.
        while(s.endsWith("0") && s.indexOf('.') != -1 && s.indexOf('E') == -1 && s.indexOf('e') == -1){
            s = s.substring(0, s.length() - 1);
        }
        if(s.endsWith(".")){
            s = s.substring(0, s.length() - 1);
        }
        if(!Pack.removeFix("feature0168")){
            if(accuracy > -1){
                int dot = s.indexOf('.');
                // A whole number has already lost ".0" above, so the dot comes back here: 2.0 with
                // accuracy 2 becomes "2" and then "2.00".
                if(dot == -1){
                    s = s + ".";
                    for(int i = 0; i < accuracy; i++){
                        s = s + "0";
                    }
                }
                else { //already have dot
                    //need zero to add:
                    int numToZero = accuracy + dot - s.length() + 1;
                    for(int i = 0; i < numToZero; i++){
                        s = s + "0";
                    }
                }
            }
        }
        if(!Pack.removeFix("feature0198") && !Pack.removeFix("feature0198e")){
            s = decimalCommaConvert(s);
        }
        return s;

    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g){
        paint(g, true);
    }

    /**
     * paint (use buffering or not) */
    public void paint(Graphics g, boolean useBuffer) {
        if(g == null){
            return;
        }
        if(robotMouseMoveAnimationStart && noPaintWhenAnimation){
            return;
        }
        // Both screen centers at zero means the figure is not initialized yet, so setup runs
        // before anything is drawn.
        if(MidScreenX == 0 && MidScreenY == 0){
            myStart();
        }
        // The buffer is made once, on first use. If it cannot be made, offscreen stays null and
        // every later paint draws straight onto g.
        if(im == null && useBuffer){
            PrintlnDebug("CREATING IM");
            PrintlnDebug("\tResetFigure:  mySize().width="+mySize().width+
                           "  mySize().height="+mySize().height);
            try{
                im = createImage(mySize().width, mySize().height);
                offscreen = im.getGraphics();
            }
            catch(Exception e){
                offscreen = null;
                PrintlnDebug("COULD NOT CREATE DOUBLE BUFFERING!!!");
            }
        }
        if(offscreen != null && useBuffer){
            offscreen.setPaintMode();
            Color oldColor = offscreen.getColor();
            offscreen.setColor(Color.white);
            offscreen.fillRect(0, 0, mySize().width, mySize().height);
            offscreen.setColor(oldColor);
            DrawFigure(offscreen);
            if(Tool != null) Tool.Draw(offscreen, FigureElements, appW, appH);
            if(! Pack.removeFix("feature0056")) {
                if(Tool2 != null) Tool2.Draw(offscreen, FigureElements, appW, appH);
                }
            if(showMagnifier)
                 showMagnifier(offscreen);
            if (ANTIALIASING && (aaline != null)) {
                img = createImage(new MemoryImageSource(mySize().width, mySize().height, aaline.getMatrix(), 0, mySize().width));
                // The antialiased line matrix is drawn one pixel up and left, then cleared so the
                // next paint starts from an empty matrix.
                offscreen.drawImage(img, -1, -1, null);
                aaline.clearMatrix();
            }

            repaintFlyingApplet(this, im, 0, 0, mySize().width, mySize().height);

            drawBorder(offscreen);
            drawJoinLine(offscreen);
            g.drawImage(im, 0, 0, this);
        }
        else{
            Color oldColor = g.getColor();
            g.setColor(Color.white);
            g.fillRect(0, 0, mySize().width, mySize().height);
            g.setColor(oldColor);
            DrawFigure(g);
            if(Tool != null) Tool.Draw(g, FigureElements, appW, appH);
            if(showMagnifier)
                showMagnifier(g);
            if (ANTIALIASING && (aaline != null)) {
                img = createImage(new MemoryImageSource(mySize().width, mySize().height, aaline.getMatrix(), 0, mySize().width));
                g.drawImage(img, -1, -1, null);
                aaline.clearMatrix();
            }

            repaintFlyingApplet(this, g, 0, 0, mySize().width, mySize().height);
            drawBorder(g);
            drawJoinLine(g);
        }

        int wasFirst = 0;
        if(firstPaint){
            firstPaint = false;
            wasFirst = 1;
        }

        // The ready notifications fire only on a paint after the first one, and only once;
        // anything thrown by printReadyNotify is swallowed so painting still completes.
        if(wasFirst==0 && snapNotTaken){
            snapNotTaken = false;
            sleepForCamera = false;
            cameraReadyNotify();
            try{
                printReadyNotify(im);
            }
            catch (Throwable th){}
        }
        // The first paint always asks for one more repaint, and the notifications above wait for
        // that second pass.
        if(wasFirst != 0){
            super.repaint();
        } else needForceRepaint = false;
    }

    /**
     * Printing in black and white overrides the drawing colors, and initColors() puts them back
     * once the figure is drawn.
     */
    public void printMedia(Graphics g){
        g.setColor(Color.white);
        g.fillRect(0, 0, mySize().width, mySize().height);
        if(printInBW){
            bgColor = Color.white;
            colorBlack = Color.black;
            colorTool = Color.black;
            colorToolInactive = Color.black;
            colorArrow = Color.black;
            colorCloser = Color.black;
            colorPen = Color.black;
            colorGrid = Color.black;
            colorHideGray = Color.black;
            colorHideWhite = Color.black;
            colorSolution = Color.black;
            colorPoint = Color.black;
            colorZone = Color.black;
            colorDebug = Color.black;
            colorAxes = Color.lightGray;
            colorAxes2 = Color.lightGray;
            colorBorder = Color.black;
            colorLabel = Color.black;
            colorMajorGradGrid = new Color(204, 204, 204);
        }
        DrawFigure(g);
        if(paramBorder){
            g.setColor(colorBlack);
            g.drawRect(0,0,appW-1,appH-1);
        }

        if(printInBW){
            initColors();
        }
    }

    /**
     * Draws in layers, each pass over all elements painting over the ones before: zones,
     * gray-hidden elements, other non-point elements, drawn points, then all labels. The grid goes
     * first, or last when drawGridLast is set.
     */
    protected void DrawFigure(Graphics g) {
        // With no solution, only the centered message is drawn and the figure is skipped.
        if(FigureElements.isNoSolution) {
            g.setFont(FigBase.fontNoSol);
            FontMetrics fm = g.getFontMetrics();
			int choiceWidth = fm.stringWidth(Text.getText().readHashtable("nosolution"));
			g.drawString(Text.getText().readHashtable("nosolution"), mySize().width/2 - choiceWidth/2, mySize().height/2);
			return;
        }

        DrawBackGroundImage(g);

        if(! drawGridLast)
            FigureElements.DrawGrid(this, g, colorGrid);

        ContainerFEIterator it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(it.Current().isZone())
                ((feZone)it.Current()).Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && it.Current().isHideGray())
                it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(!it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw()) ;
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            it.Current().DrawLabel(this, g, colorPen, FigureElements, appW, appH);
            it.Next();
        }

        if(drawGridLast)
            FigureElements.DrawGrid(this, g, colorGrid);

    }


    /**
     * The loupe sits in the bottom-right corner. It moves to the bottom-left when its center falls
     * inside that corner, so it never covers the spot it magnifies.
     */
    protected void showMagnifier(Graphics g) {

        int sm = sizeMag;
        int xCorner = appW - sm;
        int yCorner = appH - sm;
        if(xc1 > xCorner && yc1 > yCorner){
            xCorner = 0;
        }
        // The clipped child is inset by one pixel, so the fill stays inside the black frame drawn
        // on g.
        Graphics g1 = g.create(xCorner + 1, yCorner + 1, sm - 2, sm - 2);
        g1.setColor(magColor);
        g1.fillRect(0, 0, sm, sm);
        g.setColor(Color.black);
        g.drawRect(xCorner, yCorner, sm, sm);
        // Shows a sizeMag-square area centered on (xc1, yc1) at three times the scale.
        DrawFigure(g1, (int)xc1 - sm/2, (int)yc1 - sm/2, sm/2, sm/2, 3);

    }

    //panning - change offset
    //zooming - xx, yy > 1
    protected void DrawFigure(Graphics g, int offsetX, int offsetY, int centerX, int centerY, double zoom) {
        if(FigureElements.isNoSolution) {
            g.setFont(FigBase.fontNoSol);
            FontMetrics fm = g.getFontMetrics();
            int choiceWidth = fm.stringWidth(Text.getText().readHashtable("nosolution"));
            g.drawString(Text.getText().readHashtable("nosolution"), mySize().width/2 - choiceWidth/2, mySize().height/2);
            return;
        }

        DrawBackGroundImage(g);

        // The view fields are saved here, overwritten for the magnified view, and restored at the
        // end, so the main figure keeps its own zoom and center.
        double ZoomX1 = ZoomX;
        double ZoomY1 = ZoomY;
        double ZoomXX1 = ZoomXX;
        double ZoomYY1 = ZoomYY;
        double MidScreenX1 = MidScreenX;
        double MidScreenY1 = MidScreenY;

        MidScreenX = centerX;
        MidScreenY = centerY;
        ZoomX = offsetX + centerX;
        ZoomY = offsetY + centerY;

        ZoomXX = zoom;
        ZoomYY = zoom;

        FigureElements.DrawGrid(this, g, colorGrid);

        ContainerFEIterator it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(it.Current().isZone())
                ((feZone)it.Current()).Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && it.Current().isHideGray())
                it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(!it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            if(!it.Current().isZone() && !it.Current().isHideGray())
                if(it.Current().isPointDrawn())
                    if(!Pack.removeFix("feature0160"))
                        if(it.Current().isNoDraw());
                        else it.Current().Draw(this, g, colorPen, 1);
                    else
                        it.Current().Draw(this, g, colorPen, 1);
            it.Next();
        }

        it = FigureElements.getIterator();
        while (! it.isLast()) {
            it.Current().DrawLabel(this, g, colorPen, FigureElements, appW, appH);
            it.Next();
        }

        // Magnifier mode is switched off while the tool draws inside the loupe, and is always left
        // on afterwards.
        if(Tool != null) {
            Tool.setMagnifier(false);
            Tool.Draw(g, FigureElements, centerX*2, centerY*2);
            Tool.setMagnifier(true);
        }

        ZoomX = ZoomX1;
        ZoomY = ZoomY1;
        ZoomXX = ZoomXX1;
        ZoomYY = ZoomYY1;
        MidScreenX = MidScreenX1;
        MidScreenY = MidScreenY1;

    }

    protected void drawBorder(Graphics g){
        if(!paramBorder){
            return;
        }
        // For an answer, the border is drawn twice, with a background-colored line between the two
        // frames.
        if(isAnswerParam != null && isAnswerParam.equals("true")){
            g.setColor(colorBorder);
            g.drawRect(0, 0, appW-1, appH-1);
            g.drawRect(2, 2, appW-5, appH-5);
            g.setColor(bgColor);
            g.drawRect(1, 1, appW-3, appH-3);
        }
        else{
            g.setColor(colorBlack);
            // Black when focused or asleep, light gray otherwise.
            if (!hasFocus && !sleep) {
                g.setColor(Color.lightGray);
            }
            g.drawRect(0,0,appW-1,appH-1);
        }
    }

public void StartFiglearnMode(){
    PrintlnDebug("\t\t\t\t\t\t\t" + "StartFiglearnMode");
    paramMode = 2;
    // From here on, drawing and editing use the learning copy of the elements.
    FigureElements = FigureElementsLearn;
    repaintFigure();
}

protected void reinitCartoon(){
    // The reset message goes out only after an answer was shown. The flag is cleared either way.
    if(needsClearMessage){
        Pack.sendMessage(this.myPage, this.myMagic, this.myName,
                   this.getParameter("cartoon_page"),
                   this.getParameter("magic"), "cartoon", "resetDisplay", "");
    }
    needsClearMessage = false;
}

    protected boolean paramBorder = true;
    protected boolean printInBW = true;

    public boolean startEnd = false;


private void UnboldLines(){
ContainerFEIterator it = FigureElements.getIterator();
while (!it.isLast()) {
    (it.Current()).isBoldRuler = false;
    it.Next();
}
}


    boolean ANTIALIASING = true;
    AALine aaline;

    public Image img;

    public boolean drawGridLast = false;
    boolean firstPaint = true;
    boolean snapNotTaken = true;

    protected boolean robotMouseMoveAnimationStart = false;
    protected boolean noPaintWhenAnimation = true;

}
