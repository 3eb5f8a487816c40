package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.piechart.PieTextMap;
import fenveNex.toolkit.LightSimpleButton;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *    Map
 */

public class MyMap extends PanelApplet 
    implements KeyListener, Messages, 
                MouseListener, MouseMotionListener,
                MyPieMapChoiceListener,LightSimpleButtonListener {

    // display
    private int display = 100;
    private String mode = "";
    private String modetype = "";
    private boolean teacherMode = false; 
    private boolean blockLearning = false;

    private boolean myInitDone = false;
   
    // size of the applet
    public int WE, HE;

    // Map definition
    private int X_MAP, Y_MAP;   // top left corner of the map
    private int W_MAP = 500;    // width of the map
    private int H_MAP = 180;    // height of the map
    private int MARGIN_X = 10; 
    private int MARGIN_Y = 10; 

    // Drawing with double buffering
    private Graphics offGraphics;


    // Pie choice Map
    private MyPieMapChoiceSwitch myPieMap;

    // Domain: states and operations
    private String[] topicName;
    private String domainName = "arith";
    private Domain domain;


    // Closure Matrix define by the list of skill to learn
    private ClosureMatrix closure;

    // Topic and color
    private int nbOfTopics;
    private Hashtable colorsTopic;
    
    // Bit mask
    private BitState union_mask;

    // Lecture (mask of the lecture)
    private String lecture;

    // zoomIn or zoom out
    private boolean zoomIn = true;
    
    // Number of states
    private int nbOfStates; 

    private BitState[] array_states;
    private int X_states[], Y_states[];
    private String data_states[];  //data of PieTextMap reports
    private ReportPanel report_states[];
    private int[] Index_Array_States;

    // Selected state
    private int selected_state = -1; // state selected (-1 if none selected)
    private int visible_state = -1; // state visible (-1 if none selected)

    private int NONE = -1; 
    private int CURRENT = NONE;
    
    // Report options:
    private boolean opt_seeHistory = true; // Yes or no see the history of each state
    private boolean opt_seeHPopopOnly = true; // option yes=popup only, no -> fixed picture
    private boolean opt_allowCycle = true; // allow the report to cycle through the different entry of a state
    private boolean opt_usePieReport = true; // Use or not the pie report
    private int distAttraction = 8;

    // Timer
    private boolean useTimer = true; // use or not a timer
    private boolean timer_launch = false;
    private String timer_delay = "2000"; // timer
    private String timer_name = "timer";
    private String timer_page = "module";

    // Simple Message
    private String TIMER_MESSAGE = "viewSelection"; // arg of the timer

    // Pie application
    private PieTextMap myPie[];
    private boolean popup_visible = false;
    private int PIE_WIDTH = 200;
    private int PIE_HEIGHT = 150;
    private boolean seePopup = true;
    private boolean my_pie_visible = false;
    private int D_POP_X = 8;
    private int D_POP_Y = 8;
    
    // Click
    private int nb_mouse_click;
    
    // Teacher mode or student mode
     private boolean modeClass = false;

    // Multi-selection
    private boolean multiSelection = false;  // If true multi-selection

    // Selection (result)
    private boolean[] selected_states; 
    
    // Selection (operations):
    private Vector selection;
    private Vector selectionXY; 

    // ID associated to each state
    private String[] studentID;

    // Mouse dragging
    private int F_X_drag, F_Y_drag;
    private int C_X_drag, C_Y_drag;
    private int dragX1, dragY1, dragX2, dragY2;
    private boolean theMousePressed = false;

    // Message and progress buttons
    private LightSimpleButton BT_SendMessage; 
    private String sendMessageAction = "module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
    private LightSimpleButton BT_Progress; 
    private String progressAction = "module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
    private String new_page_type;

    // Interactive mode and first question
    private boolean interactiveMode = true;
    private String first_question;

    /**
     * Shows the fringe report of the selected dot, either its only entry or, with history cycling
     * on, the entry picked by the click count. Reports are built once per entry, cached in
     * report_states and shown again on later clicks.
     */
    private void showFringeReport(int nb_click) {

        if (selected_state == NONE) return;

        // Index_Array_States maps each entry to the dot that shows it, so several entries (one per
        // history step) can share one dot; the default is the entry the dot itself points to.
        int state = Index_Array_States[selected_state];
        int mode_back = 1, mode_forward = 2;
        int nb_click_mod = 1;

        int number_of_states = 0;
        int position = 1;

        // Counts the entries drawn at the selected dot. It is at least one only if some entry maps
        // to selected_state; with zero, the modulo below would throw.
        for (int i = 0 ; i < nbOfStates ; i++) {
            if (Index_Array_States[i] == selected_state)
                number_of_states += 1;
        }
        // Click counts are 1-based; a zero or negative count is treated as the first click.
        if (nb_click <= 0) nb_click = 1;
        
        if ((opt_seeHistory || modeClass) && opt_allowCycle) {
            // Wraps the click count over the entries of the dot: with 3 entries, clicks 1,2,3,4
            // give positions 1,2,3,1.
            position = (nb_click-1) % number_of_states + 1;
            int d = position;
            // Scans from the last entry backwards, so position 1 is the highest index sharing the
            // dot, position 2 the next lower, and so on.
            for (int i = nbOfStates-1 ; i >= 0 && d != 0 ; i --) {
                if (Index_Array_States[i] == selected_state) d -= 1;
                if (d == 0) state = i;
            }
        }


        // Hides the previously shown report only when another entry is about to be shown; the same
        // entry stays as it is.
        if (report_states != null 
            && visible_state != state 
            && visible_state != NONE) {
            if (report_states[visible_state] != null)
                 report_states[visible_state].setVisible(false);
        }

        // Clicking the entry already visible does nothing, so the report is not rebuilt or
        // repainted twice.
        if (visible_state == state) return;

        visible_state = state;
        if (report_states == null) 
            report_states = new ReportPanel[nbOfStates];
        
        if (report_states[visible_state] == null) {

            // Compute "fringe space" = space to learn and not yet learned
            BitState stateToLearn = closure.outerFringeLearn(domain.getBitStateClose(array_states[visible_state]));
            BitState fringeItems = stateToLearn.inter(domain.getSkipLearnCplt()).inter(union_mask);


            BitState lectMask = null,notLectMask = null, fringeItems2 = null;
            
            // Checking lectMask
            if (lecture != null) {
                lectMask = domain.getBitStateClose(lecture);
                fringeItems2 = fringeItems.inter(lectMask);
                // For students, an empty lecture fringe falls back to the whole fringe, so the
                // report is never emptied by the lecture alone; notLectMask then stays null so
                // nothing is listed twice.
                if (fringeItems2.isEmpty() && !teacherMode) {
                    fringeItems2 = fringeItems;
                } else {
                    notLectMask = fringeItems.inter(lectMask.complement());
                }

                fringeItems = fringeItems2;
            }
           
	    // Builds parallel arrays per item: internal name, display text, topic name and topic order
	    // index. An item whose topic is not in topicName keeps index 0.
	    Vector items = domain.getItems(fringeItems);
	    int nb = items.size();
            int[] indexTopic = new int[nb];
            String[] fringeTopic = new String[nb], fringeItems3 = new String[nb], fringeItems4 = new String[nb];

	    for (int i=0; i<nb; i++) {
                boolean topicFound = false;
                fringeItems3[i] = (String) items.elementAt(i);
                fringeItems4[i] = Text.getText().readHashtable(fringeItems3[i]);

                // find the topic of the item
                Vector skill_categories = domain.getCategory(domain.getIndex(fringeItems3[i]),2);
                // Only the first category at level 2 is taken as the item's topic.
                fringeTopic[i] = (String) skill_categories.elementAt(0);
                for (int j=0; j<nbOfTopics && !topicFound; j++) {
                    if (fringeTopic[i].equals(topicName[j])) {
                        indexTopic[i] = j;
                        topicFound = true;
                    }
                }
            }

            // Sort topics and question, bubble sorting
            for (int j = 0 ; j < nb - 1 ; j++) {
                for (int k = 0 ; k < nb - 1 ; k++) {
                    if (indexTopic[k] > indexTopic[k+1]
                        || (indexTopic[k] == indexTopic[k+1]
                            && fringeItems4[k].compareTo(fringeItems4[k+1])>0)) {
                        int i_tmp =  indexTopic[k];
                        indexTopic[k] = indexTopic[k+1];
                        indexTopic[k+1] = i_tmp;

                        String s_tmp = fringeTopic[k];
                        fringeTopic[k] = fringeTopic[k+1];
                        fringeTopic[k+1] = s_tmp;

                        s_tmp = fringeItems3[k];
                        fringeItems3[k] = fringeItems3[k+1];
                        fringeItems3[k+1] = s_tmp;

                        s_tmp = fringeItems4[k];
                        fringeItems4[k] = fringeItems4[k+1];
                        fringeItems4[k+1] = s_tmp;
                    }
                }
            }

            // saving first question
            if (nb>0) first_question  = fringeItems4[0];

            // Second list: fringe items outside the lecture, built and sorted the same way as the
            // first.
            Vector items2 = (notLectMask == null ?  new Vector() : domain.getItems(notLectMask));
            int nb2 = items2.size();
            int[] indexTopic2 = new int[nb2];
            String[] fringeTopic2 = new String[nb2];
            String[] fringeItems5 = new String[nb2];
            String[] fringeItems6 = new String[nb2];

	    for (int i=0; i<nb2; i++) {
                boolean topicFound = false;
                fringeItems5[i] = (String) items2.elementAt(i);
                fringeItems6[i] = Text.getText().readHashtable(fringeItems5[i]);

                // find the topic of the item
                Vector skill_categories = domain.getCategory(domain.getIndex(fringeItems5[i]),2);
                fringeTopic2[i] = (String) skill_categories.elementAt(0);
                for (int j=0 ; j < nbOfTopics && !topicFound ; j++) {
                    if (fringeTopic2[i].equals(topicName[j])) {
                        indexTopic2[i] = j;
                        topicFound = true;
                    }
                }
            }

            // Sort topics and question, bubble sorting
            for (int j = 0 ; j < nb2 - 1 ; j++) {
                for (int k = 0 ; k < nb2 - 1 ; k++) {
                    if (indexTopic2[k] > indexTopic2[k+1]
                        || (indexTopic2[k] == indexTopic2[k+1]
                            && fringeItems6[k].compareTo(fringeItems6[k+1])>0)) {
                        int i_tmp = indexTopic2[k];
                        indexTopic2[k] = indexTopic2[k+1];
                        indexTopic2[k+1] = i_tmp;
                        
                        String s_tmp = fringeTopic2[k];
                        fringeTopic2[k]  = fringeTopic2[k+1];
                        fringeTopic2[k+1] = s_tmp;
                        
                        s_tmp = fringeItems5[k];
                        fringeItems5[k] = fringeItems5[k+1];
                        fringeItems5[k+1] = s_tmp;

                        s_tmp = fringeItems6[k];
                        fringeItems6[k] = fringeItems6[k+1];
                        fringeItems6[k+1] = s_tmp;
                    }
                }
            }

            // report_states[ state ] is null then compute it
            Vector labels = new Vector();
            Vector colors = new Vector();
            Vector links = new Vector();
            

	    // Lecture/fringe items come first and link by their plain name. The color is looked up by
	    // topic name and may be null when colorsTopic has no entry.
	    for (int i=0; i<nb; i++) {
		String item = fringeItems3[i];
                links.addElement(item);
		String topic_name = (String) domain.getCategory(domain.getIndex(item),2).elementAt(0);
		Color topic_color = (Color) colorsTopic.get(topic_name); 
		labels.addElement(fringeItems4[i]);
		colors.addElement(topic_color);
            }
            for (int i = 0 ; i < nb2 ; i++) {
		String item = fringeItems5[i];
 
                // Out-of-lecture items get a "_link_" prefix only for teachers or in report mode;
                // otherwise "_no_link" marks them as not clickable.
                if (teacherMode || (mode != null && mode.equals("report"))) {
                    links.addElement("_link_" + item);
                } else {
                    links.addElement("_no_link");
                }

                String topic_name = (String) domain.getCategory(domain.getIndex(item),2).elementAt(0);
		Color topic_color = (Color) colorsTopic.get(topic_name); 
		labels.addElement(fringeItems6[i]);
 		colors.addElement(topic_color);
            }
            report_states[visible_state] = new ReportPanel(this, data_states[visible_state], links, labels, colors);
            report_states[visible_state].setAttraction(distAttraction);

            // single entry or no history: simple mode
            if (number_of_states==1 
                || !(opt_seeHistory || modeClass)
                || (opt_seeHPopopOnly && !modeClass)) {
                report_states[visible_state].setMode(0);
            } else if (position == 1) {
                report_states[visible_state].setMode(mode_forward);
            } else if (position == number_of_states) {
                report_states[visible_state].setMode(mode_back);
            } else {
                report_states[visible_state].setMode(3);
            }

            // Link mode for the current state, class, report or blocked learning
            if (visible_state == CURRENT || modeClass || (mode != null && mode.equals("report")) || blockLearning) {
                report_states[visible_state].setUseLink(true);  
            }

        } else {
            // already computed: show it again
            report_states[visible_state].setVisible(true);
        }

        // Hide parent's popup and repaint
        seePopup = false;
        popup_visible = false;
        repaint();
        return;
    }

    /**
     * Pie-chart counterpart of showFringeReport, with the same entry cycling. It assumes
     * selected_state is not NONE and that nb_click is at least 1; otherwise the index or the
     * modulo fails.
     */
    private void showMyPie(int nb_click) {

        int state = Index_Array_States[selected_state];

        if ((opt_seeHistory || modeClass) && opt_allowCycle) {
            // Determine the number of the title
            int number_of_states = 0;
            for (int i = 0 ; i < nbOfStates ; i++) {
                if (Index_Array_States[i] == selected_state)
                    number_of_states += 1;
            }
            
            // Compute the right index
            int d = (nb_click-1) % number_of_states + 1;
            for (int i = nbOfStates-1 ; i >= 0 && d != 0 ; i --) {
                if (Index_Array_States[i] == selected_state) d -= 1;
                if (d == 0) state = i;
            }
        }
        // Removes the previous pie before switching entries; the same entry returns early without
        // re-inserting it.
        if (visible_state != state) removeMyPie(); // erase the last popup
        
        if (visible_state == state) return;

        visible_state = state;
        my_pie_visible = true;

        int x = X_states[visible_state];
        int y = Y_states[visible_state];

        int width = PIE_WIDTH;
        int height = PIE_HEIGHT;

        // Pies are created lazily and cached per entry, so init runs only once per entry.
        if (myPie == null) myPie = new PieTextMap[nbOfStates]; 
        if (myPie[visible_state] == null) {
            myPie[visible_state] = new PieTextMap(
                this, data_states[visible_state], offGraphics, 
                x, y, 
                width, height,
                WE, HE,
                D_POP_X, D_POP_Y);

            // Other initialization
            myPie[visible_state].setModeReport(opt_usePieReport);
            myPie[visible_state].setFlying(this);

            // Parameters are set before init() so the pie reads them while initializing. Keys are
            // per domain, and per-entry applet parameters are suffixed with the entry index.
            myPie[visible_state].setParameter("name", "mypie_" + visible_state); 
            myPie[visible_state].setParameter("debug","none");
            myPie[visible_state].setParameter("classReport","false");
            // state
            myPie[visible_state].setParameter("state_" + domainName + "_0", 
                                              array_states[visible_state].toStringX());
            myPie[visible_state].setParameter("state_" + domainName + "_1",
                                              "null");
            
            // mask_learn_arith
            myPie[visible_state].setParameter("mask_learn_" + domainName, 
                                              getParameter("mask_learn_"+domainName+"_"+
                                                           visible_state));
            // standard_learn_name
            myPie[visible_state].setParameter("standard_learn_name", 
                                              getParameter("standard_learn_name_"+visible_state));
            myPie[visible_state].setParameter("goal_learn_name", 
                                              getParameter("goal_learn_name_"+visible_state));
            myPie[visible_state].setAttraction(distAttraction);
            myPie[visible_state].reshape(0,0,WE,HE);

            // Display 302 is used for class/report/blocked or display 100; otherwise 300 for the
            // current state and 301 for the others.
            if (modeClass || (mode != null && mode.equals("report")) || display == 100 || blockLearning) {
                myPie[visible_state].setParameter("Display","302");
            } else {
                if (visible_state == CURRENT)
                    myPie[visible_state].setParameter("Display","300");
                else 
                    myPie[visible_state].setParameter("Display","301");
            }
 
            myPie[visible_state].init();
            if (Pack.removeFix("fix0220"))
                 myPie[visible_state].start();
         }
        
        // Re-inserted as a flying applet on every show, covering the whole applet and taking
        // mouse, motion and key events.
        myPie[visible_state].setHasToGoIn(true);

        insertFlyingApplet(myPie[visible_state], 0, 0, WE, HE, "mouse_mousemotion_key");

        // Hide parent's popup and repaint
        seePopup = false;
        popup_visible = false;
        repaint();
        return;
    }

    public boolean isBusy(){
        return false;
    }
    // messages from the parser
    public synchronized void rcptMessage(String from_page, 
                                         String from_magic, 
                                         String from_name, 
                                         String message, 
                                         Object arg, 
                                         Vector params){

        if (message == null) return;
        
        if (message.equals("my_init")) {

            myInit();

        } else if (message.equals("pieReady")) {
            // refresh
            repaint();

        } else if (message.equals("back")) {
            backTutorPage();

        } else if (message.equals("next")) {
            nextTutorPage();

        } else if (message.equals(TIMER_MESSAGE)) {
            // Each timer tick counts as one more click, so the report cycles on to the next
            // history entry.
            nb_mouse_click += 1;
            showReport(nb_mouse_click);
            repaint();

        } else if (message.equals("submitURL_rqst")) {
            String[] strArrayText = null;

            // Special parameters
            if (modeClass && multiSelection) {
                strArrayText = new String[6];
                strArrayText[0] = "map_" + new_page_type;
                strArrayText[1] = "true";  // Submit: YES
                strArrayText[2] = "id_multistudents"; // other parameters
                strArrayText[3] = ""; // List of students
                strArrayText[4] = "perfstyle";// Style
                strArrayText[5] = "learning";

                int nbSelection = 0;
              
                if (selected_states != null) {
                    boolean[] students = new boolean[nbOfStates];
                    boolean[] selectionTMP;
                    // Works on a copy, so selected_states is left untouched.
                    for(int i = 0; i < nbOfStates; i++) students[i] = selected_states[i];

                    // Deal with the old selection
                    if (selection != null) {
                        int nbX = selection.size();
                        // Ctrl-added selections are combined by XOR: a student selected an odd
                        // number of times across all rectangles is included.
                        for(int i = 0; i < nbX; i++) {
                            selectionTMP = (boolean[]) selection.elementAt(i);
                            for(int j = 0; j < nbOfStates; j++)
                                if (selectionTMP[j]) students[j] = !students[j];
                        }
                    }

                    for(int i = 0; i < nbOfStates; i++) {
                        if (students[i]) {
                            strArrayText[3] += (strArrayText[3].equals("")?"":",")+studentID[i];
                            nbSelection += 1;
                        }
                    }
                }

                // No selection: we take everything
                if (nbSelection == 0) { 
                    strArrayText[3] = "";
                    for(int i = 0; i < nbOfStates; i++) {
                        strArrayText[3] += (strArrayText[3].equals("")?"":",")+studentID[i];
                    }
                }

                strArrayText[4] = "perfstyle";// Style
                if (modetype != null && modetype.equals("assess")) {
                    strArrayText[5] = "extremes";
                }
            }


            // Way to use the same page for different use
            String param = getParameter("extra_mymap_param"); 
            if (param != null) {
                // parameters from extra_mymap_param parameter
                StringTokenizer st2 = new StringTokenizer(param, "&=");
                // Extra parameters are appended after the six fixed slots as alternating key and
                // value tokens split on '&' and '='. The code reads slots 0 to 5 here, so
                // strArrayText must not be null at this point; it is null unless class mode with
                // multi-selection is on.
                int nb2 = 6+st2.countTokens();
                String[] strArrayText2 = new String[nb2];

                int j;
                // save parameters computed above
                for(j = 0; j < 6; j++) strArrayText2[j]  = strArrayText[j];
                // add new parameters from extra_mymap_param
                while(st2.hasMoreTokens() && j < nb2) {
                    strArrayText2[j++]  = st2.nextToken();
                }

                strArrayText = strArrayText2;
            }

            Pack.sendMessage(myPage, myMagic, myName, from_page, from_magic, from_name, "submitURL_ack", strArrayText);
 
        } else if (message.equals("myPieMapButtonSwitch")) {
            buttonChoose(1);

        } else if (message.equals("sendmessage")) {

            new_page_type = "sendmessage";
            Parser.eval(myPage, myMagic, myName, sendMessageAction);

        } else if (message.equals("classprogress")) {
            
            new_page_type = "classprogress";
            Parser.eval(myPage, myMagic, myName, progressAction);

        } else if (message.equals("classreport")) {
            
            new_page_type = "classreport";
            Parser.eval(myPage, myMagic, myName, progressAction);

        } else if (message.equals("zoomin") && !zoomIn) {
            zoomIn = true;
            setZoomButtonZoomOut();
            reStart();

        } else if (message.equals("zoomout") && zoomIn) {
            zoomIn = false;
            setZoomButtonZoomIn();
            reStart();
        }
    }


    // ======================================================
    // Internal timer command
    // ======================================================
    private void start_timer() {
        // Only one timer request is pending at a time; timer_launch is reset by stop_timer.
        if (!useTimer || timer_launch) return;
        
        // In popup-only mode, the timer does not start when the selected index is below CURRENT.
        if (opt_seeHPopopOnly && selected_state < CURRENT) return;
        
        timer_launch = true;
        // create message
        Vector vectArg = new Vector(2);
        vectArg.addElement(TIMER_MESSAGE); // private message
        vectArg.addElement(timer_delay); // 2s
        
        // send message 
        Pack.sendMessage(myPage, myMagic, myName, 
                         timer_page, myMagic, timer_name, 
                         "setTimer", vectArg);
        
    }

    private void stop_timer() {
        if (!timer_launch) return;
        
        // send message      
        Pack.sendMessage(myPage, myMagic, myName, 
                         timer_page, myMagic, timer_name, 
                         "stopTimer", TIMER_MESSAGE);
        
        timer_launch = false;
       
    }
    
    // =============================================================
    // Zoom button
    // =============================================================
    private void setZoomButtonZoomIn() {
        String[] strArrayText = new String[3];
        strArrayText[0] = "zoomin";
    	  strArrayText[1] = null;    	  
		  strArrayText[2] = myPage + ".map.zoomin()";
		
		   // Both zoom helpers address the same button, named "zoomout", and rename it and its
		   // action in place.
		   Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "zoomout", "changeName",strArrayText);						
    }
      
   private void setZoomButtonZoomOut() {
            String[] strArrayText = new String[3];
            strArrayText[0] = "zoomout";
    	  strArrayText[1] = null;    	  
		  strArrayText[2] = myPage + ".map.zoomout()";
		
		   Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "zoomout", "changeName",strArrayText);		  
    }
    
     // ============================================
    // MouseListener Interface
    // ============================================
    public void mouseClicked(MouseEvent e){/*do nothing*/}
    public void mousePressed(MouseEvent e) {

        if (!myInitDone) return;

        boolean propagation;

        // The pie switch gets the event first, even when interaction is off; the buttons get it
        // only if nothing before them consumed it.
        propagation = myPieMap != null ? myPieMap.mousePressed(e) : false; 

        // if the interactive mode is off then you cannot interaction with the user
        if (!interactiveMode) return;
        
        // Deal with the Message button: try to send a submitURL
        if (!propagation) 
                propagation = BT_SendMessage != null ? BT_SendMessage.mousePressed(e) : false;
        if (!propagation) 
                propagation = BT_Progress != null ? BT_Progress.mousePressed(e) : false;

        // A drag counts as started only when no control consumed the press.
        theMousePressed = !propagation;
        // moving the mouse
        if (!propagation && multiSelection) {	
            
            // if a control is pressed then make an union with the current selection
            if (e.isControlDown() && selected_states != null) {
                if (selection == null) {
                    selection = new Vector();
                    selectionXY = new Vector();
                }
                
                // add the current selection to add selection 
                selection.addElement(selected_states);
                int tmp[] = new int[4];
                tmp[0] = dragX1;
                tmp[1] = dragY1;
                tmp[2] = dragX2;
                tmp[3] = dragY2;
                selectionXY.addElement(tmp);
            } else {
                selection = null;
                selectionXY = null;
            }
            
            // The selection stays null when the press is outside the map plus its margin, so a
            // drag started outside selects nothing.
            selected_states = null;       
            
            // First mouse position           
            C_X_drag = F_X_drag = e.getX();
            C_Y_drag = F_Y_drag = e.getY();

            // Displacement
            dragX1 = dragX2 = X_MAP; dragY1 = dragY2 = Y_MAP;

            // If you click inside the map then it is a selection. 
            int MAP_X1, MAP_Y1, MAP_X2, MAP_Y2;
            MAP_X1 = X_MAP - MARGIN_X; 
            MAP_X2 = X_MAP + W_MAP + MARGIN_X; 
            MAP_Y1 = Y_MAP - MARGIN_Y;
            MAP_Y2 = Y_MAP + H_MAP + MARGIN_Y;

            if (F_X_drag >= MAP_X1 && F_X_drag <= MAP_X2 
                && F_Y_drag >= MAP_Y1 && F_Y_drag <= MAP_Y2) {

                // Create a void selection 
                selected_states = new boolean[nbOfStates];
                for(int i = 0; i < nbOfStates; i++) 
                    selected_states[i] = false;
            } 
        } 
    }
    
}
