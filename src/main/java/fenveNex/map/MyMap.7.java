package fenveNex.map;

import fenveNex.Messages;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Colors;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

public class MyMap extends PanelApplet implements KeyListener, Messages, MouseListener, MouseMotionListener, MyPieMapChoiceListener,LightSimpleButtonListener {
    private  boolean debug = false;
    private  boolean teacherMode = false;

    private  Color writeColor = Color.black;
    private  boolean useGrayColor = false;
    private  boolean useMWGColor = false;

    private  int X_MAP;
    private  int Y_MAP;
    private  int W_MAP = 500;
    private  int H_MAP = 180;

    private  boolean verticalLine = false ;
    private  boolean horizontalLine = false ;

    private  int HLPosition=1;

    private  boolean numbersVisible = false ;
    private  int   nbOfItems;
    private  Vector index_color;
    private  Hashtable colorsTopic;

    private  boolean lectureMode = true ;
    private  boolean displayLineLecture = true ;

    private  int    gradeDisplay;
    private  boolean   showGrades = true ;
    private  boolean   showGradesLines = false ;
    private  boolean   usePieForGrade = false ;
    private  boolean   useLogForGrade = false ;
    private  boolean   showLegentGrade = false ;
    /**
     * Computed once from the initial H_MAP of 180, giving 90; later changes to H_MAP do not move
     * it.
     */
    private  int       stopLineGrade = H_MAP / 2 ;
    private  int       showGoalArrow;
    private  int       zoom_mode = ZM_NICO ;

    /**
     * ZM_NICO is static yet read by the instance initializer of zoom_mode above; both are plain
     * assignments, so zoom_mode picks up 1 when an instance is built.
     */
    private static int ZM_NICO = 1 ;
    private  int MDA_size = 10 ;
    private double sMDA_length = 4 ;
    private  int NMDA_size = 40 ;
    private  int NCA_size = 40 ;

    // variables useful for the knowledge states
    private  int currentCard;

    private  int[] X_states , Y_states ;
    private  int[] color_states ;
    private  int[] topic_states ;
    private  ReportPanel[] report_states;

    private  int[] Index_Array_States ;

    private  int selected_state = -1 ;
    private  int visible_state = -1 ;
    private  int NONE = -1 ;
    private  int CURRENT = NONE ;

    private  boolean modeCreateStates = false ;
    // settings option for state
    private  boolean opt_seePath = true ; 
    private  boolean opt_seeNewPath = false ;
    private  boolean opt_seeHistory = true ;
    private  boolean opt_seeNewStates = false ;
    private  boolean opt_seeTargetLine = false ;
    private  boolean opt_seeOuterFringe = true ;
    private  boolean opt_snapOnPopup = false ;

    private  boolean opt_allowCycle = true ;

    private int nb_mouse_click = 0 ;

  private int tutor_page = 0 ;
  private BubblePanel myBubble , myBubble2, myBubble3, myBubble4 ;
  private String tutor_prefix = "tutormap_" ;

    // Builds the tutorial bubbles (or opens the report) for the current tutor page.
    private void initTutorPageBis() {
	  myBubble = null ;
	  myBubble2 = null ;
	  myBubble3 = null ;
	  myBubble4 = null ;

	// Cleared on every page change so the report checks in pages 9 to 12 only see reports rebuilt
	// by showReport during this call.
	report_states = null ;
	switch( tutor_page ) {
	case 0:
	    {
          myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		break ;
	    }
	case 1:
	    {
		Vector v = new Vector(1) ;
		v.addElement( Text.getText().readHashtable( getParameter("myTopic") ));
		if( currentCard == 0 ) {
		    myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
            X_states[ CURRENT ],
            Y_states[ CURRENT ],
			-100 ) ;
		    myBubble3 = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "0_every" ),
                    v,
                    X_MAP + W_MAP,
                    Y_MAP + H_MAP/2,
			100 ) ;
		}
		else {
		    // currentCard equal to nbOfItems selects the congratulation layout; any other nonzero
		    // value falls to the middle layout.
		    if( currentCard == nbOfItems ) {
			myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
            X_states[ CURRENT ],
            Y_states[ CURRENT ],
			-200 ) ;

			myBubble2 = new BubblePanel(this,
           Text.getText().readHashtable(tutor_prefix + "0_no" ),
                     v, X_MAP, Y_MAP + H_MAP/2,0 );

			myBubble3 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "0_congrat" ),
                     v, X_states[CURRENT], Y_states[CURRENT]);

		    }
		    else {
			myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );

			myBubble2 = new BubblePanel( this,
           Text.getText().readHashtable(tutor_prefix + "0_no" ),
                    v, X_MAP, Y_MAP + H_MAP/2,0 );

			myBubble3 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "0_every" ),
                    v, X_MAP + W_MAP, Y_MAP + H_MAP/2 ,100);
            }
		}
		// Reached only after one of the three branches above, each of which assigns myBubble, so
		// the call cannot meet null.
		myBubble.setBgColor( Color.white ) ;
		break ;
	    }
	case 2:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		myBubble4 = new BubblePanel(this,
         Text.getText().readHashtable(tutor_prefix + "2_same" ),
						       X_states[CURRENT],
						       Y_MAP +( Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
						       color_states[Index_Array_States[CURRENT]]
					);
		break ;
	    }
	case 3:
	    {
		myBubble = new BubblePanel( this,
                   Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
                X_states[ CURRENT ],
                Y_states[ CURRENT ],
		-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		Vector vect = new Vector(1) ;
		vect.addElement( Text.getText().readHashtable( getParameter("myTopic") ));

		if( X_states[ CURRENT ] > X_MAP + W_MAP/4  ) { //to the right

		    // Halving moves the level toward 0; for a state level of 60 the bubble gets 30.
		    int val = color_states[Index_Array_States[CURRENT]]/2;

		    myBubble4 =
			new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "3_less" ),
                    vect,
                    ( X_MAP + X_states[ CURRENT ]  ) / 2 ,
                    Y_MAP + (Y_states[CURRENT] > Y_MAP + H_MAP/2 ?
			3*H_MAP/7 : 4*H_MAP/7),
			val);
		}
		else {
		    // Halving the distance to 100; for a state level of 60 the bubble gets 80.
		    int val = (color_states[Index_Array_States[CURRENT]]+100)/2;
		    myBubble4 = new BubblePanel(this,
          Text.getText().readHashtable(tutor_prefix + "3_more" ),
                    vect,
                (X_states[ CURRENT ] + X_MAP + W_MAP)/2,
                Y_MAP +  (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
			val);
		}
		break ;
	    }
	case 4:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		Vector vect = new Vector(2) ;
		// topic_states[CURRENT] indexes index_color, whose string is then the key into colorsTopic
		// and the text table.
		vect.addElement( Colors.getLabel( (Color)colorsTopic.get((String) index_color.elementAt( topic_states[CURRENT])))) ;
		vect.addElement( Text.getText().readHashtable( (String)index_color.elementAt(topic_states[CURRENT]))) ;

		setCartoonText( tutor_prefix + "4", vect ) ;
		break ;
	    }
	case 5:
	    {
		myBubble = new BubblePanel( this,
          Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
          X_states[ CURRENT ],
          Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;
		break ;
	    }
	case 6:
	    {

		myBubble = new BubblePanel( this,
                   Text.getText().readHashtable(tutor_prefix +
                           (modeCreateStates ? "you_could_be_here" :  "you_are_here" )),
                  X_states[ CURRENT ],
                  Y_states[ CURRENT ],
			    -100 - color_states[Index_Array_States[CURRENT]] );
		myBubble.setBgColor( Color.white ) ;

		break ;
	    }
	case 7:
	    {
		myBubble = new BubblePanel( this,
           Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
               X_states[ CURRENT ],
               Y_states[ CURRENT ],
			-100 - color_states[Index_Array_States[CURRENT]]);
		break ;
	    }
	case 8:
	    {
		// Only the exact values "true" and "1" skip the report; a missing parameter opens it.
		String myStr = getParameter("blockLearning");
		String myStr2 = getParameter("isGameOver");
		if((myStr != null && myStr.equals("true")) ||
		   (myStr2 != null && myStr2.equals("1"))) {
          myBubble = new BubblePanel( this,
                 Text.getText().readHashtable(tutor_prefix + "you_are_here" ),
                 X_states[ CURRENT ],
                 Y_states[ CURRENT ],
			    -100 - color_states[Index_Array_States[CURRENT]]);
		}
		else {
		    // Clearing visible_state and setting one click makes showReport treat CURRENT as
		    // freshly selected.
		    visible_state = NONE ;
		    selected_state = CURRENT ;
		    nb_mouse_click = 1 ;
		    showReport(1) ;
		}
		break ;
	    }
	case 9:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		// showReport may leave visible_state at NONE or the array null, so every guard is needed
		// before indexing by visible_state.
		if (!teacherMode && report_states != null && visible_state != NONE && report_states[visible_state] != null)
		    report_states[visible_state].setFirstSelected();

		break ;
	    }
	case 10:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		if (!teacherMode && report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		    report_states[visible_state].setFirstSelected();
		    report_states[visible_state].setSelectedFont(2);
		}

		break ;
	    }
	case 11:
	    {
		visible_state = NONE ;
		selected_state = CURRENT ;
		nb_mouse_click = 1 ;
		showReport(1) ;

		// Unlike pages 9 and 10, pages 11 and 12 select the first report entry in teacher mode
		// too.
		if (report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		    report_states[visible_state].setFirstSelected();
		    report_states[visible_state].setSelectedFont(4);
		}

		break ;
	    }

	case 12: {
	    visible_state = NONE ;
	    selected_state = CURRENT ;
	    nb_mouse_click = 1 ;
	    showReport(1) ;

	    if (report_states != null && visible_state != NONE && report_states[visible_state] != null) {
		report_states[visible_state].setFirstSelected();
		report_states[visible_state].setSelectedFont(6);
	    }

	    break ;
	}

	default:
	    break ;
	}

	// Every main bubble shares the same font; pages 8 to 12 that open a report leave myBubble
	// null.
	if (myBubble != null) {
    myBubble.setFntHeight(14);
    myBubble.setFntBold() ;
  }
    }

    /**
     * myInit runs after the page is built so the fresh bubbles and report take part in the next
     * layout and paint.
     */
    private void nextTutorPage() {
	tutor_page++ ;
	// The flags differ from backTutorPage only in the second argument, which tells initTutorPage
	// the direction of travel.
	initTutorPage( false , true) ;
	myInit() ;
    }

    /**
     * Stops at page 0; the switch has no negative case.
     */
    private void backTutorPage() {
	if( tutor_page > 0) {
	    tutor_page-- ;
	    initTutorPage(false, false) ;
	    myInit() ;
	}
    }

    /**
     * Draws guides for pages 2 and 3 under the states; paintTutor2 draws on top of them.
     */
    private void paintTutor1( Graphics g ) {
	switch( tutor_page ) {
	case 2:
	    {
		g.setColor( writeColor ) ;
		drawDottedVLine( g, X_states[CURRENT], Y_MAP, Y_MAP + H_MAP ) ;
		break ;
	    }
	case 3:
	    {
		g.setColor( writeColor ) ;
		drawDottedVLine( g, X_states[CURRENT], Y_MAP, Y_MAP + H_MAP ) ;
		drawDottedHLine( g, X_MAP, X_MAP + W_MAP,
		   Y_MAP +  (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7) ) ;
		break ;
	    }
	default:
	    break ;
	}
    }

    private void paintTutor2( Graphics g ) {
	switch( tutor_page ) {
	case 3:
	    {
		drawState( g,
			   X_states[CURRENT],
			   Y_MAP + (Y_states[CURRENT] > Y_MAP + H_MAP/2 ? 3*H_MAP/7 : 4*H_MAP/7),
			   color_states[Index_Array_States[CURRENT]] )  ;
		break ;
	    }
	default:
	    break ;
	}
	// Layout runs only on the first paint after a page change, because isInitialised stays true
	// until the bubbles are rebuilt.
	if( myBubble != null && ! myBubble.isInitialised() ) {
	    myBubble.init(g) ;
	    Rectangle size = myBubble.getPosSize() ;
	    // Position mode picks the side of the anchor: past the right edge by more than 10 pixels
	    // and above the top gives 1, right edge only gives 3, top only gives 0, else 2.
	    if( size.x + size.width > X_MAP + W_MAP + 10 &&
		size.y - size.height < Y_MAP - 10 )
		myBubble.setPositionMode( 1 ) ;
	    else if( size.x + size.width > X_MAP + W_MAP + 10 )
		myBubble.setPositionMode( 3 ) ;
	    else if( size.y - size.height < Y_MAP - 10 )
		myBubble.setPositionMode( 0 ) ;
	    else
		myBubble.setPositionMode( 2 ) ;
	    // The real rectangle after the mode is set is what the overlap tests below compare
	    // against.
	    size = myBubble.getRealPosSize() ;

	    if( myBubble2 != null ) {
		myBubble2.init(g) ;
		myBubble2.setPositionMode( 0 ) ;
		Rectangle size2 = myBubble2.getRealPosSize() ;
		// Bubble 2 starts in mode 0 at the left; on overlap it moves to mode 2, and if the main
		// bubble was higher the main one is also flipped to mode 0, so size must be reread.
		if( size.x <= size2.x + size2.width &&
		    size.y + size.height >= size2.y &&
		    size.y <= size2.y + size2.height ) { // INTERSECTION
		    if( size.y > size2.y ) {
			myBubble2.setPositionMode( 2 ) ;
		    }
		    else {
			myBubble2.setPositionMode( 2 ) ;
			myBubble.setPositionMode( 0 ) ;
			size = myBubble.getRealPosSize() ;
		    }
		}
	    }
	    if( myBubble3 != null ) {
		myBubble3.init(g) ;
		myBubble3.setPositionMode( 1 ) ;
		Rectangle size3 = myBubble3.getRealPosSize() ;
		// Bubble 3 starts in mode 1 at the right edge; on overlap it flips to mode 3, and the main
		// bubble keeps its horizontal bit (mode & 1) while moving to the other vertical side.
		if( size.x + size.width >= size3.x &&
		    size.y + size.height >= size3.y &&
		    size.y <= size3.y + size3.height ) { // INTERSECTION
		    if( size.y > size3.y ) {
			myBubble3.setPositionMode( 3 ) ;
		    }
		    else {
			myBubble3.setPositionMode( 3 ) ;
			if( ( myBubble.getPositionMode() & 1 ) == 1 )
			    myBubble.setPositionMode( 1 ) ;
			else
			    myBubble.setPositionMode( 0 ) ;
			size = myBubble.getRealPosSize() ;
		    }
		}
	    }
	    if( myBubble4 != null ) {
		myBubble4.init(g) ;

		Rectangle posSize = myBubble4.getPosSize() ;
		if( posSize.x + posSize.width > X_MAP + W_MAP + 10 &&
		    posSize.y - posSize.height < Y_MAP - 10 )
		    myBubble4.setPositionMode( 1 ) ;
		else if( posSize.x + posSize.width > X_MAP + W_MAP + 10 )
		    myBubble4.setPositionMode( 3 ) ;
		else if( posSize.y + posSize.height < Y_MAP-10  )
		    myBubble4.setPositionMode( 0 ) ;
		else
		    myBubble4.setPositionMode( 2 ) ;
		Rectangle position = myBubble4.getRealPosSize() ;
		// When the main bubble sits in the lower three quarters of the map it is moved instead of
		// bubble 4; twice the width is a margin so the flipped side still fits within 10 pixels of
		// the right edge.
		if( size.y > Y_MAP + H_MAP/4 &&
		    size.y - size.height < Y_MAP + H_MAP ) {
		    if( size.x +  2*size.width > X_MAP + W_MAP + 10 )
			myBubble.setPositionMode( 1 ) ;
		    else
			myBubble.setPositionMode( 0 ) ;
		}
		else if( position.x +  2*position.width > X_MAP + W_MAP + 10 )
		    myBubble4.setPositionMode( 1 ) ;
		else
		    myBubble4.setPositionMode( 0 ) ;
	    }
	}
	// The main bubble is painted last so it stays on top of the others.
	if( myBubble2 != null )
	    myBubble2.paint( g );
	if( myBubble3 != null )
	    myBubble3.paint( g );
	if( myBubble4 != null )
	    myBubble4.paint( g );
	if( myBubble != null )
	    myBubble.paint( g );
    }

    private void setCartoonText( String s ) {
	setCartoonText( s, null ) ;
    }

    private void setCartoonText( String s, Vector v ) {
	String mss = Text.getText().readHashtable(s) ;
	// An empty or single-space text clears the cartoon instead of showing a blank one.
	if( mss != null && !mss.equals("") && !mss.equals(" ") ) {
	    setCartoon(mss, v );
	} else {
	    cleanCartoon();
	}
    }


    /**
     * Lists the debug keys with current values; the help text pairs "+" with a decrement and "-"
     * with an increment of gradeDisplay, and shows F5 twice.
     */
    private void seeDebugOption() {
	PD( "Map.keyTyped: DEBUG     " + debug);
	PD( " v   verticalLine       " + verticalLine ) ;
	PD( " h   horizontalLine     " + horizontalLine ) ;
	PD( " n   numbersVisible     " + numbersVisible ) ;
	PD( " p   HLPosition         " + HLPosition ) ;
	PD( " l   lectureMode        " + lectureMode ) ;
	PD( " d   displayLineLecture " + displayLineLecture ) ;
	PD( " y   useGrayColor       " + useGrayColor ) ;
	PD( " u   useMWGColor        " + useMWGColor ) ;
	PD( " r   backTutorPage" );
	PD( " t   nextTutorPage" );
	PD( " +   --gradeDisplay     " + gradeDisplay) ;
	PD( " -   ++gradeDisplay     " + gradeDisplay) ;
	PD( " *   showGrades         " + showGrades ) ;
	PD( " &   showGradesLines    " + showGradesLines ) ;
	PD( " !   showLegentGrade    " + showLegentGrade ) ;
	PD( " ^   usePieForGrade     " + usePieForGrade ) ;
	PD( " %   useLogForGrade     " + useLogForGrade ) ;
	PD( " s   showGoalArrow      " + showGoalArrow ) ;
	PD( " 7   MDA_size--         " + MDA_size ) ;
	PD( " 8   MDA_size++         " + MDA_size ) ;
	PD( " 9   sMDA_length--      " + sMDA_length ) ;
	PD( " 0   sMDA_length++      " + sMDA_length ) ;
	PD( " 1   stopLineGrade-10    " + stopLineGrade ) ;
	PD( " 2   stopLineGrade+1-    " + stopLineGrade ) ;
	PD( " 3   NMDA_size-5 (nico zomm middle) " + NMDA_size ) ;
	PD( " 4   NMDA_size+5 (nico zomm middle) " + NMDA_size ) ;
	PD( " 5   NCA_size-5  (nico zomm) " + NCA_size ) ;
	PD( " 6   NCA_size+5  (nico zomm) " + NCA_size ) ;
	PD( " @   zoom_mode          " + (zoom_mode == ZM_NICO ? "nico" : "global")) ;
	PD( " F1  debug              " + debug ) ;
	PD( " F2  View Map Information" ) ;
	PD( " F5  opt_allowCycle     " + opt_allowCycle ) ;
	PD( " F5  opt_snapOnPopup    " + opt_snapOnPopup ) ;
	PD( " F6  opt_seeHistory     " + opt_seeHistory ) ;
	PD( " F7  opt_seeNewStates   " + opt_seeNewStates ) ;
	PD( " F8  opt_seePath        " + opt_seePath ) ;
	PD( " F9  opt_seeNewPath     " + opt_seeNewPath ) ;
	PD( " F10 opt_seeTargetLine  " + opt_seeTargetLine ) ;
	PD( " F11 opt_seeOuterFringe " + opt_seeOuterFringe ) ;
	PD( " F12 Reinit asked" ) ;
    }
}
