package fenveNex.map;

import fenveNex.Messages;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.piechart.PieTextMap;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.toolkit.MyWindow;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

public class MyMap   extends PanelApplet
                     implements  KeyListener, Messages, MouseListener, MouseMotionListener,
		                 MyPieMapChoiceListener, LightSimpleButtonListener {

    private boolean debug = false;
    private boolean tutor = false;
    private int display = 100;
    private boolean useDebugKey = false;
    private boolean blockLearning = false;
    private boolean useGrayColor = false;
    private boolean useMWGColor = false;
    private int fntHeight = 12;
    
    private int X_MAP, Y_MAP;
    private int W_MAP = 500;  // map width  - 'full' map
    private int H_MAP = 180;  // map height - 'full' map

    private Graphics offGraphics;

    private boolean verticalLine = false;
    private boolean horizontalLine = false;

    private int HLPosition = 1;  // horizontal line position, cycles through 0..2
   
    /** knowledge intensity numbers visible */
    private boolean numbersVisible = false;
    private boolean seeMyPie = false;

    private String[] topicName;
    private String domainName = "arith";
    private Domain domain;

    private int nbOfTopics;
    private int  nbOfItems;
   
    /** topic colors */
    private Hashtable colorsTopic;
    
    /** items for current outer fringe      */
    private Vector currentOuterFringe;


    /** learning goal      */
    private String goal;
    
    /** goal prerequisite      */
    private String goal_prereq;

    private boolean lectureMode   = true;
    private boolean displayLineLecture   = true;
    
    /** determines which grade is to be displayed */
    private int gradeDisplay;
    
    /** set of learning goals */
    private Vector goals;

    
   /**
    * show grades of the learning goal   */
   private boolean showGrades = true;
   
   /**
    * shows vertical lines        */
   private boolean showGradesLines = false;
   
   /**
    * use a pie chart instead of vertical line       
    */
   private boolean usePieForGrade = false;
   private boolean useLogForGrade = false;
   private boolean showLegentGrade = false;
   
   /**
    * position onto the map for grade          */
   private int stopLineGrade = H_MAP/2;
   
   private  int  showGoalArrow;
   
   private int zoom_mode = ZM_NICO;
   private static int ZM_GLOBAL = 0;
   private static int ZM_NICO = 1;
   
   /** MDA buttons size           */
   private int MDA_size = 10;
   private double sMDA_length = 4;
   
   /** Net and Net edit buttons sizes */
   private  int  NMDA_size = 40;
   private  int  NCA_size  = 40;

   
   
 /**
  * states variables
  */
        
  /** number of next states   */
   private int nbOfStates;      
 
  private int[] X_states, Y_states;// states positions
  private ReportPanel[] report_states; // states report panels (created lazily)
  private int[] Index_Array_States; // state index of each entry
  private int selected_state = -1;
  private int visible_state = -1;

  private int NONE        = -1; // no state
  private int CURRENT     = NONE; // current state

  private boolean opt_seePath = true;
  private boolean opt_seeNewPath = false; 
  private boolean opt_seeHistory = true;
   
  private boolean opt_seeNewStates = false;
  private boolean opt_seeTargetLine = false;
  private boolean opt_seeOuterFringe = true;
  private boolean opt_snapOnPopup = false;
  private boolean opt_allowCycle = true;
  private int distAttraction = 8; // attraction distance for report panels

private PieTextMap[] myPie;
private boolean popup_visible = false;
private boolean seePopup = true;
private boolean my_pie_visible = false;  
private int nb_mouse_click;
private int tutor_page;

  MyWindow window = null;

/**
 * displays map information for debugging.
 */
  private void viewInfo() {

        PD("Map.viewInfo:");
	PD("  domain name    = " + domainName);
	PD("  nbOfItems      = " + nbOfItems);
	PD("  nbOfTopics     = " + nbOfTopics);
	PD("  X_MAP          = " + X_MAP);
	PD("  Y_MAP          = " + Y_MAP);
	PD("  W_MAP          = " + W_MAP);
	PD("  H_MAP          = " + H_MAP);
        
 }
   
/**
 * Keyboard control.
 */
public void keyPressed(KeyEvent e) {
    // All keyboard controls are for debugging and are ignored unless useDebugKey is set.
    if (!useDebugKey) return;

    int code = e.getKeyCode();
    char c = e.getKeyChar();

    // Key codes 112 to 123 are the function keys F1 to F12.
    if ( code==112 ) { // F1
      debug = !debug;
      seeDebugOption();
      return;
      }

    switch (code) {

    case 113: // F2, map information
            PD("MAP> Map.keyTyped: VIEW MAP INFORMATION");
	    viewInfo();
	    return;

    case 115: // F4, opt_allowCycle
    opt_allowCycle = !opt_allowCycle;
    PD("MAP> Map.keyTyped: opt_allowCycle " + opt_allowCycle);
    reStart();
    return;

    case 116: // F5, opt_snapOnPopup
    opt_snapOnPopup = !opt_snapOnPopup;
    PD("MAP> Map.keyTyped: opt_snapOnPopup " + opt_snapOnPopup);
    reStart();
    return;

    case 117: // F6, opt_seeHistory
    opt_seeHistory = !opt_seeHistory;
    PD("MAP> Map.keyTyped: opt_seeHistory " + opt_seeHistory);
    reStart();
    return;

    case 118: // F7, opt_seeNewStates
    opt_seeNewStates = !opt_seeNewStates;
    PD("MAP> Map.keyTyped: opt_seeNewStates " + opt_seeNewStates);
    reStart();
    return;

    case 119: // F8, seePath
    opt_seePath = !opt_seePath;
    PD("MAP> Map.keyTyped: opt_seePath " + opt_seePath);
    reStart();
    return;

    case 120: // F9, opt_seeNewPath
    opt_seeNewPath = !opt_seeNewPath;
    PD("MAP> Map.keyTyped: opt_seeNewPath " + opt_seeNewPath);
    reStart();
    return;

    case 121: // F10, opt_seeTargetLine
    opt_seeTargetLine = !opt_seeTargetLine;
    PD("MAP> Map.keyTyped: opt_seeTargetLine " + opt_seeTargetLine);
    reStart();
    return;

    case 122: // F11, opt_seeOuterFringe
    opt_seeOuterFringe = !opt_seeOuterFringe;
    PD("MAP> Map.keyTyped: opt_seeOuterFringe " + opt_seeOuterFringe);
    reStart();
    return;

    case 123: // F12, reinitialisation
	    PD("MAP> Map.keyTyped: REINIT ASKED");
            reStart();
	    return;

    }

    if (c=='t') {
       PD("MAP> Map.keyTyped: nextTutorPage");
     // Entering tutor mode starts at page -1 so the first nextTutorPage call moves to the first
     // page.
     if (!tutor) { tutor = true; tutor_page = -1; }
      nextTutorPage();
      return;
      }

    if (c=='r') {
       PD("MAP> Map.keyTyped: backTutorPage");
       if (tutor) backTutorPage();
      return;
      }

 if ( c=='d' ) {

	displayLineLecture = !displayLineLecture;
	PD("MAP> Map.keyTyped: displayLineLecture " + displayLineLecture);
	reStart();
	return;

    }

   if ( c=='l' ) {

	lectureMode = !lectureMode;
	PD("MAP> Map.keyTyped: lectureMode " + lectureMode);
	reStart();
	return;

    }

    if ( c=='h' ) {

	horizontalLine = !horizontalLine;
	PD("MAP> Map.keyTyped: horizontalLine " + horizontalLine);
	reStart();
	return;

    }

    if ( c=='s' ) {

	// Cycles through the values 0 to 3.
	showGoalArrow = ++showGoalArrow % 4;
	PD("MAP> Map.keyTyped: showGoalArrow " + showGoalArrow);
	reStart();
	return;

    }

  if ( c=='y' ) {

	useGrayColor = !useGrayColor;
	PD("MAP> Map.keyTyped: useGrayColor " + useGrayColor);
	reStart();
	return;

    }    
  if ( c=='u' ) {

	useMWGColor = !useMWGColor;
	PD("MAP> Map.keyTyped: useMWGColor " + useMWGColor);
	reStart();
	return;

    }
    
  if ( c=='n' ) {
	numbersVisible = !numbersVisible;
	PD("MAP> Map.keyTyped: numbersVisible " + numbersVisible);
	reStart();
	return;
    }

    if ( c=='v' ) {
	verticalLine = !verticalLine;
	PD("MAP> Map.keyTyped: verticaLline " + verticalLine);
	reStart();
	return;
    }

    if ( c=='p' ) {
	HLPosition++;

	// Wraps HLPosition so it only takes 0, 1 or 2.
	if (HLPosition == 3) HLPosition = 0;

	PD("MAP> Map.keyTyped: HLPosition " + HLPosition);
	reStart();
	return;

    }

    switch (c) {

    case '+':
	// gradeDisplay stays within 0 .. goals.size()-1; the previous goal becomes the prerequisite.
	if (gradeDisplay < goals.size()-1) {
	    gradeDisplay++;
	    goal_prereq = goal;
	    goal = (String)goals.elementAt(gradeDisplay);
	    initGrades();
	    PD("MAP> Map.keyTyped: ++gradeDisplay " + gradeDisplay);
	    reStart();
	}
	return;

    case '-':
	if (gradeDisplay > 0) {
	    gradeDisplay--;
	    goal = goal_prereq;
	    // Going back restores the earlier goal and takes the entry before it as prerequisite, or
	    // entry 0 at the start.
	    goal_prereq = (String)goals.elementAt(gradeDisplay > 0 ? gradeDisplay-1 : 0);
	    initGrades();
	    PD("MAP> Map.keyTyped: --gradeDisplay " + gradeDisplay);
	    reStart();
	}
	return;

    case '0':
	sMDA_length++;
	initGrades();
	PD("MAP> Map.keyTyped: sMDA_length++ " + sMDA_length);
	reStart();
	// no return: continues with '1'

    case '1':
	stopLineGrade = stopLineGrade-10;
	PD("MAP> Map.keyTyped: stopLineGrade-- "+stopLineGrade);
	reStart();
	return;

    case '2':
	stopLineGrade = stopLineGrade+10;
	PD("MAP> Map.keyTyped: stopLineGrade++ "+stopLineGrade);
	reStart();
	return;
        
        
	case '&':

	showGradesLines = !showGradesLines;
	PD("MAP> Map.keyTyped: showGradesLines " + showGradesLines);
	reStart();
	return;

	case '^':

	usePieForGrade = !usePieForGrade;
	PD("MAP> Map.keyTyped: usePieForGrade " + usePieForGrade);
	reStart();
	return;

	case '%':

	useLogForGrade = !useLogForGrade;
	PD("MAP> Map.keyTyped: useLogForGrade " + useLogForGrade);
	reStart();
	return;

	case '!':

	showLegentGrade = !showLegentGrade;
	PD("MAP> Map.keyTyped: showLegentGrade " + showLegentGrade);
	reStart();
	return;

	case '*':

	showGrades = !showGrades;
	PD("MAP> Map.keyTyped: showGrades " + showGrades);
	reStart();
	return;

	case '3':
	// NMDA_size and NCA_size have no lower bound and can become zero or negative.
	NMDA_size -= 5;
	PD("MAP> Map.keyTyped: NMDA_size-- " + NMDA_size);
	initGrades();
	reStart();
	return;

        case '4':
	NMDA_size += 5;
	PD("MAP> Map.keyTyped: NMDA_size++ " + NMDA_size);
	initGrades();
	reStart();
	return;

	case '5':
	NCA_size -= 5;
	PD("MAP> Map.keyTyped: NCA_size-- " + NCA_size);
	initGrades();
	reStart();
	return;

        case '6':
	NCA_size += 5;
	PD("MAP> Map.keyTyped: NCA_size++ " + NCA_size);
	initGrades();
	reStart();
	return;
        
	case '7': // MDA size
	// MDA_size never goes below zero from this key.
	if (MDA_size > 0) {
	    MDA_size--;
	    initGrades();
	    PD("MAP> Map.keyTyped: MDA_size-- " + MDA_size);
	    reStart();
	}
	return;

        case '8':
	MDA_size++;
	initGrades();
	PD("MAP> Map.keyTyped: MDA_size++ " + MDA_size);
	reStart();
	return;

	case '9': // MDA dist
	// Checked before decrementing, so a positive fraction can still end below zero.
	if (sMDA_length > 0.0) {
	    sMDA_length--;
	    initGrades();
	    PD("MAP> Map.keyTyped: sMDA_length-- " + sMDA_length);
	    reStart();
	}
	return;

    case '@':
        // Toggles between the two zoom modes; initGrades runs again since grade layout depends on
        // it.
        zoom_mode = (zoom_mode==ZM_NICO)?ZM_GLOBAL:ZM_NICO;
	PD("MAP> Map.keyTyped: zoom_mode " + ((zoom_mode==ZM_NICO)?"nico":"global"));
        initGrades();
	reStart();
	return;

    }

    }

    public void keyReleased(KeyEvent e) {
       
    }

    public void keyTyped(KeyEvent e) {
        
    }

public void removeReport()
{
if(window != null) {
         // A scroll window is closed by dropping it and repainting; fringe reports and pies are
         // left untouched in that case.
         window = null;
     	repaint();
} else  if (opt_seeOuterFringe) {
     // Keeps visible_state across removeFringeReport, which resets it to NONE, so removeMyPie
     // below can still find the pie to remove.
     int old_state = visible_state;
     removeFringeReport();
     visible_state = old_state;
     removeMyPie();
 } else removeMyPie();
}

   private void removeFringeReport() 
	{
			for (int i = 0; i < nbOfStates; i++) {
			// report_states may still be null before any report has been opened.
			if(report_states != null && report_states[i] != null){
			report_states[i].setVisible(false);
			}
			}
visible_state = NONE;
seePopup = true;
   }

   private void removeMyPie() 
	{

 // visible_state is used as an index into myPie, so it must be NONE or a valid state index.
 if(visible_state != NONE && myPie != null && myPie[visible_state] != null) {
	removeFlyingApplet(myPie[visible_state]);
}
visible_state = NONE;
my_pie_visible = false;
seePopup = true;
	}

     public void seeMyPie() {
// Hides any fringe report first so only the pie is shown.
removeFringeReport();
        showMyPie(nb_mouse_click);
             }

     public void showNextReport() {
         nb_mouse_click++;
         showReport(nb_mouse_click);
         
               repaint();
     }

     public void showPrevReport() {
         nb_mouse_click--;
         // The click counter never goes below zero, so the first report is the lowest reachable
         // one.
         if(nb_mouse_click < 0) nb_mouse_click = 0;
         showReport(nb_mouse_click);
         
               repaint();
     }
private void showReport(int nb_click) {
    // With display 25 or blocked learning, a scroll window is shown in place of fringe reports or
    // pies.
    if(display == 25 || blockLearning) {
        window = new MyWindow(this, this, offGraphics, "", 
    Text.getText().readHashtable(blockLearning?"scroll_window_exit":"scroll_window"), fntHeight, size().height, myCache);
        // selected_state must already be a valid index into Index_Array_States; with -1 this
        // throws before the window is shown.
        window.display(X_states[Index_Array_States[selected_state]], Y_states[Index_Array_States[selected_state]], false);
    seePopup = false;
    // Hides popups while the window is shown.
    popup_visible = false;
     } else if (opt_seeOuterFringe) showFringeReport(nb_click);
else 
	{
     showMyPie(nb_click);
	}
}

/**
 * Shows state message.
 */
private void showNewStatesReport()
	{

	int new_selected_state = Index_Array_States[selected_state];

	// Hides the report open for another state before switching; a report for the same state is
	// left as is so the early return below keeps it on screen.
	if (report_states != null && visible_state != new_selected_state && visible_state != NONE && report_states[visible_state] != null)
	    report_states[visible_state].setVisible(false);

	if (visible_state == new_selected_state) return;

	// The current state gets no report of its own.
	if (new_selected_state==CURRENT) return;

	// a new active report is opened

	visible_state = new_selected_state;

	// Reports are created lazily, one slot per state, and cached so a second visit only makes the
	// panel visible again.
	if (report_states == null) report_states = new ReportPanel[nbOfStates];

	if (report_states[visible_state] == null)
	{
	// create report

	Vector item_current_state = new Vector();
		
	int k, j;
        
	// Entries before CURRENT+1 are not fringe items, so the fringe index is shifted by CURRENT+1.
	// With CURRENT at -1 the shift is zero and entry k maps to fringe element k.
	for (k=CURRENT+1; k < nbOfStates; k++)
	    if (Index_Array_States[k] == new_selected_state)
		item_current_state.addElement(currentOuterFringe.elementAt(k - (CURRENT+1)));

	int nb_of_items = item_current_state.size();
	int [] indexTopic = new int[nb_of_items];
	String [] itemTopics = new String[nb_of_items];
	String [] data = new String[nb_of_items];
	String [] items = new String[nb_of_items];
        for (k=0; k < nb_of_items; k++) {
		boolean not_yet = true;
		items[k] = (String) item_current_state.elementAt(k);
		data[k] = Text.getText().readHashtable(items[k]);
		// Takes the first category at level 2 as the item's topic; the item must be known to
		// domain and have at least one such category.
		itemTopics[k] = (String)domain.getCategory(domain.getIndex(items[k]), 2).elementAt(0);
		// An item whose topic is not in topicName keeps indexTopic 0 and sorts with the first
		// topic.
		for (int i = 0; i < nbOfTopics && not_yet; i++) {
		    if (itemTopics[k].equals(topicName[i])) {
			indexTopic[k] = i;
			not_yet = false;
		    }
		}
        }
        // Bubble sort by topic position in topicName, then by topic name. The indexTopic,
        // itemTopics and items arrays are swapped together so each item keeps its own topic, but
        // data is not swapped and stays in the order before sorting.
        for (k=0; k < nb_of_items-1; k++) {
		for (j=0; j < nb_of_items-1; j++) {
		    if (indexTopic[j] > indexTopic[j+1] ||
			(indexTopic[j] == indexTopic[j+1] && itemTopics[j].compareTo(itemTopics[j+1])>0)) {
				int z = indexTopic[j];
				indexTopic[j] = indexTopic[j+1];
				indexTopic[j+1] = z;
				String h = itemTopics[j];
				itemTopics[j] = itemTopics[j+1];
				itemTopics[j+1] = h;
				h = items[j];
				items[j] = items[j+1];
				items[j+1] = h;
		    }
		}
        }

	Vector messages = new Vector(nb_of_items);
	Vector colors = new Vector(nb_of_items);
	for (int l = 0; l < nb_of_items; l++) {
	    String topicNamel =  (String)domain.getCategory(domain.getIndex(items[l]), 2).elementAt(0);
	    // Color is looked up by topic name; a topic missing from colorsTopic gives a null color
	    // entry.
	    Color colorTl = (Color)colorsTopic.get(topicNamel);
	    messages.addElement(data[l]);
	    colors.addElement(colorTl);
	}
	// The panel receives the unsorted item list together with messages and colors that follow the
	// sorted loop order.
	report_states[visible_state] = new ReportPanel(this, "", item_current_state, messages, colors);

	report_states[visible_state].setAttraction(distAttraction);

	report_states[visible_state].setUseLink(true);

	report_states[visible_state].setTitle(false);

	}
	else report_states[visible_state].setVisible(true);

 seePopup = false;
	
	repaint();


	
	}



} // end of class MyMap
