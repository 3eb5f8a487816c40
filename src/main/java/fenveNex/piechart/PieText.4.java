package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.map.MyPieMapChoiceSwitch;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.tools.Colors;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public
class PieText extends PanelApplet
	implements Runnable, Messages,
		MouseListener, MouseMotionListener, KeyListener, MyPieMapChoiceListener {

/** pie's shadow - low
 *  is the CURRENT value for drawing
*/
static int ShadowPieLow = 5;
/** pie's shadow - high
 *  is the CURRENT value for drawing
*/
static int ShadowPieHigh = 5;

boolean drag = false;
boolean mouseDragged = false;
int display = 100;

int[]    nTopic;      // number of slices in pies
int[]    count;       // number of slices in current pie
boolean[]   pieVisible;    // isPieVisible (for this panel)
	/** pre_state - true if switch lectureFeature is on  */
boolean[] pre_state;
boolean   lectureFeature = false;
String[] nameOver_pie;

int[][]  zoom_val;
int[][]  max_val;
int[][]  cur_val;
int[][]  pre_val;
int[]  asum;
double[][]  percent;
int[][]  angle;
int[][]  animAngle;
int[][]  startAngle;
int[][]  animStartAngle;
double[][]  ratio;
double[][]  ratio_pre;
int[]    r;
int[]    cx;
int[]    cy;
int[][]  translateX;
int[][]  translateY;
int[][]  pieIsTranslated;
int ap_width;
protected TopicName   [] []label;   // short names for slices
public  TopicName  [] labelLegendAll; // full names for slices of all the pies
protected boolean setToAbrLabel=false; // true if we want short names for slices (see TopicName.setToAbr)
Vector labelTab;                // Contain the label, max val and cur val of each
                                // element of the current pie (if it's display)
Vector    tmpLabelTab;            // Contain the current values of tab when the mouse is over a pie.
Color[][] col;                   // color of slices
Color[][] brighterCol;
Color[][] grayCol;
Color[][] brighterGrayCol;
Graphics  ggg;                      // Graphics of the current Canvas
Image     img;                      // Image
Font      fnt;                      // current font for displaying text
double    ColorSat    =2.75;        // Saturation of color for displaying the pie.    
private   int mouseOn=-1;           // The slice currently selected (-1 if none)
private   int mousePie=-1;          // The pie currently select (between -1 and 4)
private   int mouseAssessOn=-1;     // The assessment slice selected (-1 if none)
public TextPanel displayTopic;      // Text Panel which display topics of current pie
protected boolean endInit=false;    // true if ezPie initialization is over
protected boolean   sleep=false;        // put ezPie to sleep or not
protected Vector    readyData;          // if ezPie initialization data has been loaded, contain the data.

    boolean initDone=false;             // has ezPie variables been initialized 

  protected MyPieMapChoiceSwitch myPieMap=null; 
  
  protected boolean isSliceSelector=false;  // when true, then distinct selection of slices, not pie
  protected boolean showFullSliceTitle=false; // if true, then show full slice title instead of abreviated
  protected Hashtable       blankSlicesH=new Hashtable();   // labels of slices which must be blank
  protected Hashtable      slicesActionH=new Hashtable();   // actions to perform when the corresponding slice is selected
  protected String                 activeSlice="";      // key of the active slice
  protected String                 activeSlice_save=""; // key of the active slice, saved for maps
  
  protected boolean orderLabelToSlice=false;

    int oldx;
    int oldy;

    int []   movingTitle;

    boolean drawLabel;

  /** when false then do not react to mouse events */
  boolean mouseMoveAllow;

  /** true in student mode, false in teacher mode */
  public  boolean modeStudent;

public void
    mouseMoved(MouseEvent e)
{
  // Mouse events are ignored until initialization is done, while sleeping, or when movement is
  // disallowed; the map overlay gets the first chance to consume each event.
  if (initDone && mouseMoveAllow && !sleep)
  {
    mouseDragged=false;
    if (myPieMap!=null && myPieMap.mouseMoved(e))
      return;
    int x=e.getX();
    int y=e.getY();
    pieMove(x, y, false, false);
  }
}

/**
 * Drag Event.
 */
public void
    mouseDragged(MouseEvent e)
{
  if (initDone && mouseMoveAllow && !sleep)
  {
    mouseDragged=true;
    if (myPieMap!=null && myPieMap.mouseDragged(e))
      return;
    int x=e.getX();
    int y=e.getY();

    oldx=x;
    oldy=y;

    pieMove(x, y, true, false, true); 
  }
}

public void
    mouseClicked(MouseEvent e)
{
}

/**
 * The mouse down event.
 * (see mouseUp description)
 */
public void
    mousePressed(MouseEvent e)
{
  // Cleared before the guard so a press always ends any prior drag state.
  mouseDragged=false;
  if (initDone && mouseMoveAllow && !sleep)
  {
    if (myPieMap!=null && myPieMap.mousePressed(e))
      return;
    int x=e.getX();
    int y=e.getY();
    oldx=x;
    oldy=y;
    pieMove(x, y, true, false);
  }
}

/**
 * The mouse Up event is usually coupled with a drag event
 * Main clicking event.
 * When the user clicks on some slice, the selection is
 * submitted to the student or teacher target.
 */
public void
    mouseReleased(MouseEvent e)
{
  if (initDone && mouseMoveAllow && endInit && !sleep)
  {
    drag=false;
    mouseDragged=false;
    if (myPieMap!=null && myPieMap.mouseReleased(e))
      return;

    // An assessment slice under the mouse overrides whatever the topic panel has selected.
    String action=displayTopic.getElemSelected();
    String sliceS=displayTopic.getSliceSelected();
    if (mouseAssessOn!=-1) {
      action="_assess_slice_";
      sliceS=labelLegendAll[mouseAssessOn].getLabel();
    }

    if (action.compareTo("")!=0 && modeStudent) {
      try {
        String s = getParameter("student_prefix");
        if (s != null && s.length()!=0)
        {
          String s1 = getParameter("student_target");
          if (s1 != null && !s1.equals("popup"))
            setMyCursor(Cursor.getPredefinedCursor(3)); // wait cursor
          Vector args = new Vector(2);
          if (action.equals("_assess_slice_"))
          {
            args.addElement(getParameter("student_prefix_assess"));
            args.addElement(s1);
            args.addElement("reason");
            args.addElement(getParameter("student_reason_assess"));
            args.addElement("slice");
            args.addElement( sliceS );
            // The part of the slice label before the first underscore keys the assessment
            // parameters; a label with no underscore throws here and lands in the catch below,
            // which restores the cursor.
            String s5 = sliceS.substring(0, sliceS.indexOf("_"));
            args.addElement("nb_questions_average");
            args.addElement(String.valueOf(Domain.countAverageQuestion
              (s5,
               getParameter( "slice_mask_"+sliceS ),
               myMagic, this,
               getParameter( "assessed_" + s5 + "_" + 0),
               getParameter( "assess_state_" + s5 + "_" + 0),
               getParameter( "state_" + s5 + "_" + 0),
               getParameter( "proba_answer_top_items"))));
          } else
          {
            args.addElement( s + action
                            + "_" + getParameter("instance"));
            args.addElement(s1);
          }
          // The request is routed through the "net" object on the page named by net_page, not
          // opened directly.
          Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", args);
        }
      } catch(Exception exception) {
        resetMyJdkCursor();
        pieMove(e.getX(),e.getY(),false, false);
      }
    } else if (action.compareTo("")!=0 && !modeStudent){
      try {
        Vector args = new Vector(2);
        args.addElement(getParameter("teacher_prefix") + action
                        + "_" + getParameter("instance"));
        args.addElement(getParameter("teacher_target"));
        Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", args);
      } catch(Exception exception1) {
        pieMove(e.getX(),e.getY(),false, false);
      }
    } else {
      pieMove(e.getX(),e.getY(),false, false);
    }

  // choose slice on click
  if (isSliceSelector && mouseOn!=-1 && !blankSlicesH.containsKey(label[mousePie][mouseOn].getLabel())) {

    // No action runs while the slice saved for maps is a blank one.
    if (slicesActionH.containsKey(label[mousePie][mouseOn].getLabel()) && !blankSlicesH.containsKey(activeSlice_save)) {
        activeSlice=label[mousePie][mouseOn].getLabel();
        String sliceAction = (String)slicesActionH.get(activeSlice);
        Parser.eval(myPage, myMagic, myName, sliceAction);
      }
    redrawAll(ggg, false);
    repaint();
  }

  }

}

/**
 * Mouse Enter.
 */
public void
    mouseEntered(MouseEvent e)
{
  if (initDone && mouseMoveAllow)
  {
    int x=e.getX();
    int y=e.getY();
    pieMove(x, y, false, false);
  }
}

/**
 * Mouse Exit.
 */
public void
    mouseExited(MouseEvent event)
{
  if (!initDone) return;
  int i = event.getX();
  int j = event.getY();
  pieMove(i, j, false, true);
  setMyCursor(Cursor.getPredefinedCursor(0)); // default cursor
}

public void makePrint4(Graphics g){
g.drawImage(img, 0, 0,this);

    // The flag guards against re-entry while labels are drawn onto the buffered image.
    if (drawLabel==false){
        drawLabel=true;
        posLabel(true);
        setLabelToDisplay();
        drawAllLabel(g);
        unsetLabelToDisplay();
        drawLabel=false;
    }

}


protected boolean isAssess(int p, int i){
    return isAssess(p, label[p][i].getLabel());
}

protected boolean isAssess(int p, String sliceLabel){

if (readyData==null) return false;

// readyData holds pairs: slice label, then its Vector[][] contents
int num_ready_data=0;
// Linear search over pairs; the index stops at the pair count when the label is absent.
while (num_ready_data<readyData.size()/2
 && !sliceLabel
	.equals(
		(String)readyData.elementAt(2*num_ready_data) ) ) 

	{num_ready_data++;}

if (num_ready_data<readyData.size()/2) {
	Vector sliceContents[][]=(Vector[][])readyData.elementAt(2*num_ready_data+1);
	// A slice is an assessment slice for pie p only when its first recorded action for that pie is
	// "_assess_slice_".
	if ( (sliceContents[p][0]).size()>0
		&& ( ((String)(sliceContents[p][0]).elementAt(0))
				.equals("_assess_slice_") ) 
		&& (!blankSlicesH.containsKey(sliceLabel) || Pack.removeFix("fix0129")) 
	   )return true;
   }

return false;
}

/**
 * Define the current color set, the data, the labels, values of the pie.
 */
protected
void getData(String s, int p, int i)
{
  dbPrint(1,"SAM: PieText, getData(..)\n");
  if (s == null)
    System.out.println("Null Parameter");

  pre_state[p] = false;
  try
  {
    StringTokenizer t = new StringTokenizer(s, " ");

    String s3 = t.nextToken();
    label[p][i] = new TopicName(
    		s3, 
    		ggg.getFontMetrics(fnt),
    		isAssess(p, s3),
    		display==100 || display==302,
    		blankSlicesH.containsKey(s3)
    		);
    max_val[p][i] = Integer.parseInt(t.nextToken());
    cur_val[p][i] = Integer.parseInt(t.nextToken());

    // The current value is clamped to the maximum so the ratio later stays within 0 to 1 for the
    // filled part.
    if (cur_val[p][i] > max_val[p][i])
    {
      cur_val[p][i] = max_val[p][i];
      dbPrint(1,"Current value greater than maximum value.");
    }

    col[p][i] = Colors.get(label[p][i].getLabel());

    // pre_state stays false unless the line parses at least up to the color, so a short line turns
    // off the lecture feature for the whole pie.
    pre_state[p] = lectureFeature;
    pre_val[p][i] = Integer.parseInt(t.nextToken());
    if (pre_val[p][i] > max_val[p][i])
    {
      pre_val[p][i] = max_val[p][i];
      dbPrint(1,"Previous value greater than maximum value.");
    }
    zoom_val[p][i] = Integer.parseInt(t.nextToken());
  }
  catch(NoSuchElementException nosuchelementexception) { }
  catch(NumberFormatException numberformatexception) { }

// Runs even when parsing stopped early, so a slice with a missing or bad zoom token adds its
// previous zoom value (0 for a fresh array) to the total.
asum[p] += zoom_val[p][i]; 
}

/** Calculations of percents, angles and ratio
 *  for the slices of pie p.
*/
private void calc_data(int p)
{
  dbPrint(1,"SAM: PieText, calc_data(..)\n");
  double tempAngle=90;
  count[p] = 0;
  int acur=0;
  int amax=0;
  {
  for (int i = 0; i < nTopic[p]; i++) {
  amax+=max_val[p][i];
  acur+=cur_val[p][i];
  // If max_val is 0 the ratio becomes NaN or Infinity in floating point; no exception is thrown.
  ratio[p][i] = (double)cur_val[p][i]/(double)max_val[p][i];
  ratio_pre[p][i] = (double)pre_val[p][i]/(double)max_val[p][i];
  // Share of this slice in the pie, by zoom value over the sum gathered by getData; asum must
  // already hold the total of every slice of pie p, so all getData calls for p must run before
  // calc_data. With zoom values 1, 1 and 2 the shares are 0.25, 0.25 and 0.5.
  percent[p][i] = (double)zoom_val[p][i]/(double)asum[p];
  // Slices run clockwise from 12 o'clock: each start angle is 90 minus the shares already placed,
  // so with shares 0.25, 0.25 and 0.5 the starts are 90, 0 and -90 before angle() maps them.
  startAngle[p][i] = angle((int)Math.round(tempAngle));
  translateX[p][i]=0;
  translateY[p][i]=0;
  pieIsTranslated[p][i]=0;
  tempAngle-=percent[p][i]*360;
  animStartAngle[p][i] = startAngle[p][i];
  }
  nameOver_pie[p]=" ("+acur+" "+Text.getText().readHashtable("over")+" "+amax+")";
  }

  for (int i = 0; i < nTopic[p]; i++) {
  int startAng=startAngle[p][i];
  // The last slice ends where the first begins, hence the wrap to index 0.
  int startAngNext=startAngle[p][(i+1)%nTopic[p]];
  angle[p][i]=startAng-startAngNext;
  // The difference of start angles goes negative when the arc crosses the top, so 360 is added
  // back to keep every arc width in the range 0 to 360.
  if (startAng<=90 && startAngNext>90) angle[p][i]=angle[p][i]+360;
  if (angle[p][i]<0) angle[p][i]=angle[p][i]+360;
  // A single slice has no neighbour, so the difference would be 0; it is forced to a full circle
  // starting at the top.
  if (nTopic[p]==1) {startAngle[p][i]=90;animStartAngle[p][i]=90;angle[p][0]=360;}
  animAngle[p][i]=angle[p][i];
  }

}

private void get_colors(int p)
    // computes the gray and brighter variants of each slice color
{
  for (int i = 0; i < nTopic[p]; i++) {

    if (col[p][i] != null && (col[p][i] == Colors.green1 || col[p][i].equals(Colors.green1))) {
  grayCol[p][i] = Colors.lightGreen2;
  brighterCol[p][i] = Colors.lightGreen1;

  brighterGrayCol[p][i] = Colors.lightGreen3;
    } else if (col[p][i] != null)
    {
  grayCol[p][i] = gray(col[p][i]);
  brighterCol[p][i] = brighter(col[p][i], ColorSat);
  brighterGrayCol[p][i] = brighterGray(col[p][i], ColorSat);
    }
    else {
      System.err.println("PieText: null color for pie "+p+", slice="+i);
    }
  }
}

    protected void calcPosLabel(
	int p, int i
	)
    {

        // Label sits on the bisector of the slice arc, pushed round by movingTitle degrees when a
        // neighbour overlaps.
        int angl = angle(
            startAngle[p][i]
                - angle[p][i]/2 
                +movingTitle[i]
        );

        int sizeLabX=
	label[p][i].getWidth();

        int sizeLabY=
        label[p][i].getHeight();

        // Radius for the label: 8 pixels outside the pie plus the larger shadow, so labels clear
        // the shadow.
        int cosCal=r[p]+8
                +Math.max(ShadowPieLow, ShadowPieHigh);

        int x=cx[p]+translateX[p][i]+(int)(Math.cos(angl*Math.PI/180)*cosCal);
        int y=cy[p]+translateY[p][i]-(int)(Math.sin(angl*Math.PI/180)*cosCal);

        // Labels on the left half are right-aligned to the anchor point by shifting by their
        // width.
        if (angl>=90 && angl<=270) { x-=sizeLabX; }

        if (angl>=135 && angl<=225){y+=(int)(sizeLabY*Math.cos((225-angl)*Math.PI/180)); }
        else if (angl>225 && angl<315) y+=sizeLabY;
        else if (angl>315 && angl<45) {y+=(int)(sizeLabY*Math.cos((angl+45)*Math.PI/180)); }

        // move the previous label on while it overlaps this one
        if (i>0) 
        { 
// Each overlap bumps the previous label by one degree and repositions it recursively, so labels
// earlier in order fan out until clear of this one.
while ( 
		label[p][i-1].getY()
		+label[p][i-1].getHeight() + 2
		> y

		&&            label[p][i-1].getY() < y+sizeLabY+2

		&&            label[p][i-1].getX()+label[p][i-1].getWidth() > x

		&& label[p][i-1].getX()     < x+sizeLabX
	) {
                movingTitle[i-1]++;
                calcPosLabel(p, i-1);
}
        }

            label[p][i].setDefaultPos(x, y);
            label[p][i].setTranslatePos(x, y);
    }

    protected
void posLabel(boolean allLabel)
{
  dbPrint(2,"SAM: PieText, posLabel(..)\n");
  if (allLabel)
  {
for (int p = 0; p <= 4; p++)
  for (int i = 0; i < nTopic[p]; i++)
    if (label[p][i] != null)
      label[p][i].clean(ggg);
  }
  labelTab = new Vector();
  tmpLabelTab = new Vector();
  
  for (int p = 0; p <= 4; p++)
  for (int i = 0; i < nTopic[p]; i++) {
      if (label[p][i] != null)
      {
// Set the default position, then, we know if the position must be change or not.
label[p][i].setDefaultPos(-1, -1);

label[p][i]
.setJumpLabel(getParameter("labelJump")==null
||getParameter("labelJump").equals("true")
);

// Abbreviated labels are used for display codes 6 and above unless full slice titles are
// requested.
setToAbrLabel=display>=6 
    && !showFullSliceTitle;
if (setToAbrLabel)
  label[p][i].setToAbr();
else label[p][i].unsetToAbr();

      }
  }

  if (orderLabelToSlice){

for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {
    // movingTitle is indexed by slice only and is rebuilt for each visible pie, so offsets never
    // carry from one pie to another.
    movingTitle = new int[nTopic[p]];
      for (int i = 0; i < nTopic[p]; i++) {
        movingTitle[i]=0;
      }
      for (int i = 0; i < nTopic[p]; i++) {
        calcPosLabel(p, i);
      }

  }
}

return;}

  // Widths are tried from ap_width down to 1, so wider labels claim free positions before narrower
  // ones; a label whose position is set is skipped on later passes.
  for (int k = ap_width; k > 0*10; k--){
for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {

  for (int i = 0; i < nTopic[p]; i++)
    // place the longest labels first
    if (label[p][i].getWidth() > k
        && label[p][i].getX() == -1
	) {
      lookFor(p, i, 1);
      }

  }
}
  }

for (int p = 0; p <= 4; p++) {
  if (pieVisible[p] && pieIsHere(p)) {

// Second pass places the remaining labels against translated slice positions, restoring the
// translation after each.
for (int i = 0; i < nTopic[p]; i++) {
  translateXY(p, i);
  lookFor(p, i, 2);
  untranslateXY(p, i);
}

  }
}

} 

} // PieText
