package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.ClosureMatrix;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButton;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Colors;
import fenveNex.tools.Domain;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Hashtable;
import java.util.Vector;

public class MyMap extends PanelApplet 
 implements KeyListener, Messages, MouseListener, MouseMotionListener,
	    MyPieMapChoiceListener, LightSimpleButtonListener {
	
    private Domain domain;
    private ClosureMatrix closure;
    private int nbOfItems, nbOfTopics;
    private int[] nb_array;
    private int[] color_array;
    private Vector index_color;
    private int[] translate_color;

    private Color[] colors;
    private Hashtable colorsTopic;
    private int pos_flag_goal;
    private int max_top_goal;
    private boolean showGradesLines = false;
    private int[] topic_states;

    private boolean tutor = false;
    private int display = 100;

    private boolean useGrayColor = false;
    private boolean useMWGColor = false;
    private int maxGrayColor = 64;

    private boolean seeMyPie = false;
    private boolean drawMapLegend = false;
    private boolean seeExtra = true;
    private boolean seeTopic = true;

    private LightSimpleButton BT_SendMessage, BT_Progress;
    
    public int WE, HE;
    private int X_MAP, Y_MAP, W_MAP = 500, H_MAP = 180;

    private Graphics offBgGraphics;
    private Image offBgImage;

    private Color bgColor = Color.white;
    private Color graphColor = Color.black;
    private Color borderStateColor = Color.black;
    private Color flagColorGoal = goalColor;

    private String domainName = "arith";

    private int BT_SM_X = -90, BT_SM_Y = 110;
    private int BT_P_X = -90, BT_P_Y = 160;
    private boolean myInitDone = false;
    private int CURRENT = NONE;
    private boolean modeCreateStates = false;
    private boolean modeClass = false;

    private Hashtable memoryPosition;

	private boolean getParameter(String paramName, boolean valDef) {
		return Parameters.getParameter(this, paramName, valDef);
	}
	
    private void runMyInit() {
	 Pack.sendMessage
	  (myPage, myMagic, myName,
	   myPage, myMagic, myName, 
	   "my_init", null);
    }

    private void myInit() {
	domain = new Domain(domainName, myMagic, this);

    	if (display == 25) {
			Vector tmp2 = new Vector();
			Vector v = new Vector();
			v.addElement(Text.getText().readHashtable(getParameter("myTopic")));
			tmp2.addElement(Text.getText().readHashtable("tutormonit25"));
			tmp2.addElement(v);
			Pack.sendMessage
				(
					myPage, myMagic, myName,
					myPage, myMagic,getParameter("nameCartoon"),
					"resetDisplay", tmp2);
		}

	nbOfItems = domain.getSkipSystemCplt().card();
	nbOfTopics = domain.topic().size();
	
	// Calculate nb_array
	 color_array = domain.getColorArray();
	// One slot per item count 0..nbOfItems inclusive, so the array holds nbOfItems+1 entries.
	nb_array = new int[nbOfItems+1];
	for(int i=0;i<=nbOfItems;i++) {
	    nb_array[i]=0;
	    for ( int j = 0; j < nbOfTopics; j++) {
    		// color_array is laid out row by row: nbOfTopics entries per item count, so row i
    		// starts at nbOfTopics*i.
    		nb_array[i] += color_array[nbOfTopics*i+j];
	    }
	    // A count of zero would make the later H_MAP / nb_array[i] divide by zero; forcing 1 keeps
	    // that row at height zero instead.
	    if (nb_array[i] == 0) {
	    	System.err.println("Filling map, no state with "+i+" items");
	    	nb_array[i] = 1;
	    }
	}
	
	// Initialize the colors, closure and topic index
	colors = new Color[nbOfTopics];
	closure = domain.getClosure();
	memoryPosition = new Hashtable();
	index_color = domain.getIndexColorArray();
	// nbOfTopics is replaced here by the size of the color index, and every later loop uses this
	// value, while colors was already sized with the earlier topic count.
	nbOfTopics = index_color.size();
	
	// Init the colors for the topics
	colorsTopic = new Hashtable();
	Vector topic = domain.topic();
	// Maps each topic's position in domain.topic() to its column in index_color, matched on the
	// topic's first element; a topic with no match keeps column 0.
	translate_color = new int[topic.size()]; 
	for ( int i = 0; i < topic.size(); i++ ) {
		for ( int j = 0; j < nbOfTopics; j++ ) {
			if ( ((String)((Vector)topic.elementAt(i)).
				elementAt(0)).equals((index_color.elementAt(j))) ) {
				translate_color[i] = j;
			}
		}
	}
	
	// initialise les positions
	if (modeCreateStates) {
	  initFakeStatesStudent();
	} else if (modeClass) {
	  initStatesClass();
	} else {
	  initStatesStudent();
	}
	// Grades are set up between the state lists and their positions, so the position step can rely
	// on both.
	initGrades();
	if (modeCreateStates) {
	  initPosFakeStatesStudent();
	} else if (modeClass) {
	  initPosStatesClass();
	} else {
	  initPosStatesStudent();
	}

	for (int i = 0; i < nbOfTopics; i++) {
	  if (!useGrayColor && 
	      (!useMWGColor || (i == topic_states[CURRENT]))) {
	    colors[i] = Colors.get((String)index_color.elementAt(i));
	  } else {
	    // Gray shade grows with the topic index, e.g. maxGrayColor 64 and 4 topics give 16, 32,
	    // 48, 64, i.e. RGB 239 down to 191.
	    int value = maxGrayColor * (i + 1) / nbOfTopics;
	    colors[i] = new Color(255 - value, 255 - value, 255 - value);
	  }
	  colorsTopic.put( (String)index_color.elementAt(i), colors[i]);
	}
	
        if (BT_SendMessage != null) BT_SendMessage.setPosition(X_MAP + BT_SM_X, Y_MAP + BT_SM_Y);
        if (BT_Progress != null) BT_Progress.setPosition(X_MAP + BT_P_X, Y_MAP + BT_P_Y);

	// The background is drawn once here, after colors and positions exist, since it reads both.
	initBgImage();
	if (tutor) initTutorPageBis();  
	
	Pack.sendMessage
		(myPage, myMagic, myName,
		 myPage, myMagic, "menutop", 
		 "button_mymap", null );
	myInitDone = true;
	repaint();
    }

    private void reStart() {
	myInit();
    }

    public void initBgImage() {
		offBgImage = createImage(WE, HE);
		offBgGraphics = offBgImage.getGraphics(); 
		offBgGraphics.setColor(bgColor);
		offBgGraphics.fillRect(0, 0, WE, HE);
		drawMap(offBgGraphics);
		if (seeMyPie) drawMyMap(offBgGraphics);
		if (seeExtra) drawAxis(offBgGraphics);
		if (seeTopic) drawTopic(offBgGraphics);
	    if (seeExtra) drawAxisLecture(offBgGraphics);
	    if (modeClass) drawStatesClass(offBgGraphics);
	    else drawStatesStudent(offBgGraphics);
	    	    
	    if ((seeExtra)&&(showGradesLines))
	      drawFlag(offBgGraphics, X_MAP + state_x(max_top_goal), Y_MAP + pos_flag_goal, borderStateColor, flagColorGoal);
		if ( drawMapLegend ) 
			drawLegend(offBgGraphics);
   }

    /**
     * Stacks one band per topic, each column scaled to H_MAP by the item count's total; needs at
     * least two topics or the arrays below have no usable entries.
     */
    private void drawMap(Graphics g) {
	double coef;
	int r;
	Polygon[] p = new Polygon[nbOfTopics - 1];
	Polygon[] pCurve = new Polygon[nbOfTopics - 1];
	Polygon[] poly = new Polygon[nbOfTopics];

	for (int i = 0; i < nbOfTopics - 1; i++) p[i] = new Polygon();
	for (int i = 0; i < nbOfTopics; i++) poly[i] = new Polygon();
	
	for(int i=0;i<=nbOfItems;i++) {
	    // Scales counts to pixels, e.g. H_MAP 180 and 60 states in column i give 3 pixels per
	    // state.
	    coef  = (double) H_MAP / (double) nb_array[i];
	    r = X_MAP + state_x(i);
	    int s = 0;
	    // Only the first nbOfTopics-1 boundaries are tracked; the last one is always the map's
	    // bottom edge.
	    for ( int j = 0; j < nbOfTopics - 1; j++ ) {
		s += color_array[nbOfTopics*i+j];
		int q = Y_MAP + (int)(s * coef);
		p[j].addPoint( r, q);
		// The last column is extended by its own width so the bands reach the right edge.
		if (i == nbOfItems) p[j].addPoint( r + (int)(state_width(i)), q);
	    }
	}

	for ( int i = 0; i < nbOfTopics - 1; i++ ) {
	  pCurve[i] = calcPolyCurve(p[i]);
	  copyPolyIn(pCurve[i], poly[i]);
	}

	// The last band is closed along the bottom and right edges, the first band along the top and
	// left, so together the bands fill the whole rectangle.
	poly[nbOfTopics - 1].addPoint(X_MAP, Y_MAP + H_MAP);
	poly[nbOfTopics - 1].addPoint(X_MAP + W_MAP, Y_MAP + H_MAP);
	poly[nbOfTopics - 1].addPoint(X_MAP + W_MAP, Y_MAP);
	poly[0].addPoint(X_MAP + W_MAP, Y_MAP);
	poly[0].addPoint(X_MAP, Y_MAP);
	poly[0].addPoint(X_MAP, Y_MAP + H_MAP);

	for ( int i = 0; i < nbOfTopics - 1; i++ ) {
	  // Each boundary curve is added reversed to the next band, so neighboring bands share that
	  // edge.
	  copyInvPolyIn(pCurve[i], poly[i + 1]);
	}

	for ( int i = 0; i < nbOfTopics; i++ ) {
	  g.setColor( colors[i] );
	  g.fillPolygon(poly[i]);
	}

    	// traits d'axes
	if (useGrayColor) g.setColor(new Color(255 - maxGrayColor,
					       255 - maxGrayColor,
					       255 - maxGrayColor));
	else g.setColor( graphColor );
	g.drawRect(X_MAP, Y_MAP, W_MAP, H_MAP);
    }
}
