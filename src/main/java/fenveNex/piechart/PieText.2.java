package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Ajout de methode pour pouvoir etre utilisee directement dans un panel
 * (PanelApplet, JApplet, JPanel)
 */
public class PieText extends PanelApplet implements Runnable, Messages,
		MouseListener, MouseMotionListener, KeyListener,
		MyPieMapChoiceListener {

	static int SpaceLegend = 15;
	double ShadowPieX, ShadowPieY;
	static int angleShadowPie = 330;
	static String PleaseWait = "Please wait...";
	static String InternalError = "Internal Error";

	boolean error = false;
	static String noTopicError = "Unexpected Error";
	boolean drag = false;
	int[] frame;
	String delay = "50"; // delay
	int display = 100; // various display options
	int nPie; // number of pies
	int[] nTopic; // number of topics per pie
	int nTopicMax; // max of the above
	int[] count;
	boolean[] pieVisible;
	String[] namePie; // names of the "pies"
	String[] aboveNamePie;

	boolean[] pre_state; // true if they have a preliminary stage
	int[][] zoom_val; // any multiple of max_val in the format
	// nPie, then nTopic
    int[][] max_val; // these proportions have to be accounted for
	// before any further treatment nPie, then nTopic
    int[][] cur_val; // current values (represents The pie chart)
	// nPie, then nTopic
    int[][] pre_val; // "preliminary" values (if any,
    // otherwise = 0)  nPie, then nTopic

	String[] nameOver_pie; // text of the highlighted part
	int[] asum; // total

	double[][] percent;
	int[][] angle;
	int[][] animAngle;
	int[][] startAngle;
	int[][] animStartAngle;
	int[][] radian;
	int[][] currentRadian;
	int[][] radian_pre;
	double[][] ratio;
	double[][] ratio_pre;
	int[][] group;
	int[] r;
	int[] animR;
	int fntHeight;
	int tinyFntHeight;
	int fntDescent;
	int pieHeight;
	double ratioHeight = 1;
	int gradeHeight;
	int legendHeight;
	int[] cx, cy;
	int[] animCx, animCy;
	int[][] translateX, translateY;
	int[][] pieIsTranslated;

	int ap_height, ap_width;

	protected TopicName[][] label;
	public TopicName[] labelLegendAll;
	protected int labelLegendAllLength;
	public TopicName[] labelLegend;
	protected int labelLegendLength;

	Color[][] col, brighterCol, grayCol, brighterGrayCol;
	int pieOut; // pie highlighted by the mouse
	int currentAnim = 0; // 1=outPartAnim, 2=fillPieAnim, 3=mergeAnim, 4=unmergeAnim

	LegendPanel2 displayLegend;
	Graphics ggg;
	Image img;
	Font fnt;

	public Color bgColor = Color.white;
	public Color yellowColor = Color.yellow;

	private int mouseOn = -1;
	private int mousePie = -1;
	public TextPanel displayTopic;

	protected boolean endInit = false;
	protected boolean intError = false;
	/** permet de l'afficher une seule fois */
	protected boolean firstEndInit;
	protected boolean pleaseWait = false;
	Thread initThread;

	protected Vector piesData; // Used for dynamic creation. name,
	// topic1, topic2,...,topicn
	boolean initDone = false;

	protected TextWarning windowWarning;

	protected boolean newTitleMode = false;
	
	protected int totalTitleBrSpaceReduce;
	protected boolean[][] calcValTopicNameLineBreak;

	protected boolean noTextPanel = false;

	protected int setRay = -1;

	boolean drawLegend, displayShortTitle;

	public void myInit() {
		yellowColor = getColorParameter("bulleColor", yellowColor);

		ShadowPieX = Math.cos(angleShadowPie * Math.PI / 180.);
		ShadowPieY = -Math.sin(angleShadowPie * Math.PI / 180.);

		nTopicMax = 0;
		nPie = 0;
		for (int i = 0; i <= 3; i++) {
			if (pieIsHere(i)) {
				// nTopicMax is the sum of topic counts over every present pie, not the largest
				// count, so each [5][nTopicMax] array has room for all topics of all pies.
				nTopicMax += ((Vector) piesData.elementAt(i)).size() - 1;
				// Only indices 0..2 count toward nPie here; index 3 still adds its topics to
				// nTopicMax.
				if (i < 3) // on n'a pas encore ajoute le goal a nPie
					nPie++;
			}
		}
		nTopic = new int[5];
		count = new int[5];
		pieVisible = new boolean[5];
		frame = new int[5];
		namePie = new String[5];
		aboveNamePie = new String[5];
		asum = new int[5];
		r = new int[5];
		animR = new int[5];
		cx = new int[5];
		cy = new int[5];
		animCx = new int[5];
		animCy = new int[5];
		pre_state = new boolean[5];
		nameOver_pie = new String[5];
		zoom_val = new int[5][nTopicMax];
		max_val = new int[5][nTopicMax];
		cur_val = new int[5][nTopicMax];
		pre_val = new int[5][nTopicMax];
		translateX = new int[5][nTopicMax];
		translateY = new int[5][nTopicMax];
		pieIsTranslated = new int[5][nTopicMax];
		startAngle = new int[5][nTopicMax];
		animStartAngle = new int[5][nTopicMax];
		angle = new int[5][nTopicMax];
		animAngle = new int[5][nTopicMax];
		radian = new int[5][nTopicMax];
		currentRadian = new int[5][nTopicMax];
		radian_pre = new int[5][nTopicMax];
		label = new TopicName[5][nTopicMax];
		labelLegendAll = new TopicName[nTopicMax];
		labelLegend= new TopicName[nTopicMax];
		ratio = new double[5][nTopicMax];
		ratio_pre = new double[5][nTopicMax];

		percent = new double[5][nTopicMax];
		col = new Color[5][nTopicMax];
		grayCol = new Color[5][nTopicMax];
		brighterCol = new Color[5][nTopicMax];
		brighterGrayCol = new Color[5][nTopicMax];
		group = new int[5][nTopicMax];
		calcValTopicNameLineBreak = new boolean[5][nTopicMax];

		// nTopic is still all zeros at this point, so this loop never runs; the Java default of
		// false already holds.
		for (int np = 0; np <= 4; np++) {
			for (int nt = 0; nt < nTopic[np]; nt++) {
				calcValTopicNameLineBreak[np][nt] = false;
			}
		}

		String s = getParameter("Delay");

		if (s != null)
			this.delay = s;

		// Indexes asum, namePie and nTopic by piesData position, so piesData must hold at most
		// five entries or these writes go out of bounds.
		for (int i = 0; i < piesData.size(); i++) {
			asum[i] = 0;
			if (pieIsHere(i)) {
				Vector vect = ((Vector) piesData.elementAt(i));
				namePie[i] = (String) vect.elementAt(0);

				for (int j = 1; j < vect.size(); j++) {
					// Topic j of piesData maps to slot j-1, since slot 0 of the row is the pie
					// name.
					getData((String) vect.elementAt(j), i, j - 1);
				}
				nTopic[i] = vect.size() - 1;
				get_colors(i);
			}
		}

		// Pie 4 combines pies 0 and 1, so its total must be taken after both have been read by
		// getData.
		asum[4] = asum[0] + asum[1]; // pour l'Extra et le Reached Topic

		pieOut = -1;

		aboveNamePie[0] = Text.getText().readHashtable("prerequisites_title");
		aboveNamePie[1] = Text.getText().readHashtable("goal_title");
		aboveNamePie[2] = Text.getText().readHashtable("extra_title");
		// Pie 4 reuses the name of pie 1.
		namePie[4] = namePie[1];

		// One non-empty title_line_1 replaces the heading of pies 1 to 4, but pie 0 keeps
		// prerequisites_title.
		if (!Parameters.getParameter(this, "title_line_1", "").equals("")) {
			aboveNamePie[1] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[2] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[4] = Parameters.getParameter(this, "title_line_1", "");
			aboveNamePie[3] = Parameters.getParameter(this, "title_line_1", "");
		}

		setLayout(null);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);

		// ggg and fnt must already be set before myInit runs, otherwise this throws.
		fntDescent = ggg.getFontMetrics(fnt).getMaxDescent();

		// calc_data runs for pies 0..3 only; pie 4 gets its data elsewhere.
		for (int n = 0; n <= 3; n++)
			this.calc_data(n);

		makeGroup();

		displayTopic = new TextPanel(this, display == 100 || display == 302, display == 301);

		putSomeFlags();
		putFlags();
		sayMonit();
		// Set last so paint keeps showing the wait message until every array and panel above
		// exists.
		this.endInit = true;
		this.initThread = null;
	}


	protected void makeLegend() {

		if (displayLegend != null)
			displayLegend.clean();
		else
			displayLegend = new LegendPanel2(this);

		// Collects each distinct label shown by a visible pie, then keeps labelLegendAll in its
		// own order but filters it to those labels.
		Vector alreadyPrinted = new Vector(5);

		for (int nPie = 0; nPie <= 4; nPie++) {
			if (pieIsHere(nPie) && pieVisible[nPie]) {
				for (int i = 0; i < nTopic[nPie]; i++) {
					if (!alreadyPrinted.contains(label[nPie][i].getLabel())) {
						alreadyPrinted.addElement(label[nPie][i].getLabel());
					}
				}
			}
		}

		labelLegendLength = 0;
		for (int i = 0; i < labelLegendAllLength; i++) {
			if (alreadyPrinted.contains(labelLegendAll[i].getLabel())) {
				labelLegend[labelLegendLength++] = labelLegendAll[i];
			}
		}

		int old_legendHeight = legendHeight;
		legendHeight = 1;
		if (drawLegend)
			legendHeight = displayLegend.computeHeight(labelLegendLength,
					fntHeight, ap_width, ap_height);
		// The pies are resized and redrawn only when the legend height changes; displays 300 to
		// 302 also scale pieHeight by ratioHeight.
		if (legendHeight != old_legendHeight) {
			pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
			if (display == 300 || display == 301
					|| display == 302) {
				pieHeight = (int) (pieHeight * ratioHeight);
			}
			ggg.setColor(bgColor);
			ggg.fillRect(0, 0, ap_width, ap_height);
			drawMyPie();
			this.validate();
		}
		if (drawLegend)
			displayLegend.display(labelLegendLength, fnt, fntHeight);
	}

	protected void makeCenters() {
		int nbPie = 0, nbPieInGoal = 0, nummm = -1;
		for (int n = 0; n <= 4; n++) {
			if (pieVisible[n] && pieIsHere(n)) {
				nbPie++;
				nummm = n;
			}
		}
		for (int n = 0; n <= 2; n++) {
			if (pieIsHere(n)) {
				nbPieInGoal++;
			}
		}
		// Single-pie case, except when the only pie is 4, which is placed by the block after this
		// if/else.
		if (nbPie == 1 && nummm != 4) { // CAS1: Si une seule pie est presente,
										// alors
			r[nummm] = Math.min(pieHeight / 2 - 2 * fntHeight, ap_width / 4);
			cy[nummm] = pieHeight / 2 + gradeHeight;
			if (display == 6) {
				if(setRay > 0) {
					r[nummm] = setRay;
				} else
				if (newTitleMode) {
					r[nummm] = Math.min(ap_width / 4, (pieHeight + gradeHeight
							- (int) (tinyFntHeight * (displayShortTitle ? 2
							: 3.5) - totalTitleBrSpaceReduce)) / 2 - 2
							* fntHeight);
					cy[nummm] = (pieHeight + gradeHeight - (int) (tinyFntHeight
							* (displayShortTitle ? 2 : 3.5) - totalTitleBrSpaceReduce)) / 2
							+ (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5) - totalTitleBrSpaceReduce);
				} else {
					r[nummm] = Math.min(
							ap_width / 4,
							(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5))) / 2 - 2 * fntHeight);
					cy[nummm] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2
							: 3.5))) / 2
							+ (int) (tinyFntHeight * (displayShortTitle ? 2
									: 3.5));
				}
			}
			// Centre shifted left by r/4. With ap_width 400 and r 80, cx = 200 - 20 = 180.
			cx[nummm] = ap_width / 2 - r[nummm] / 4;
		} else { // Sinon, si plus d'une pie est presente

			int sspace;
			if(setRay > 0) {
				sspace = setRay;
			} else
			if (newTitleMode) {
				sspace = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce)) / 2
						- 2 * fntHeight + 5;
			} else {
				sspace = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5))) / 2
						- 2 * fntHeight + 5;
			}
			// Shrinks the shared radius in steps of 5 until the present pies, each given four
			// radii of width, fit in ap_width. The first pass subtracts the 5 added above. A
			// missing pie gets radius 0.
			do {
				sspace -= 5;
				r[1] = sspace;
				r[0] = sspace;
				r[2] = sspace;
				r[1] *= (pieIsHere(1)) ? 1 : 0;
				r[0] *= (pieIsHere(0)) ? 1 : 0;
				r[2] *= (pieIsHere(2)) ? 1 : 0;

			} while (4 * (r[1] + r[0] + r[2]) > ap_width);
			// Moves pie 0 left by 2*sspace for every goal pie after the first so the row stays
			// centred.
			cx[0] = ap_width / 2 - 2 * (nbPieInGoal - 1) * sspace - sspace / 4;
			if (newTitleMode) {
				cy[0] = (pieHeight + gradeHeight - (tinyFntHeight
						* (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce)) / 2
						+ (tinyFntHeight * (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce);
			} else {
				cy[0] = (pieHeight + gradeHeight - (tinyFntHeight * (displayShortTitle ? 3 : 5))) / 2
						+ (tinyFntHeight * (displayShortTitle ? 3 : 5) );
			}
			cx[1] = cx[0] + 4 * r[0];
			cy[1] = cy[0];
			cx[2] = cx[1] + 4 * r[1];
			cy[2] = cy[0];
			// With exactly two of pies 0..2, the pair is spread by one sspace on each side when
			// the leftmost pie has enough margin.
			if (nbPieInGoal == 2
					&& ((pieIsHere(0) && cx[0] > 2.25 * sspace) || (!pieIsHere(0) && cx[1] > 2.25 * sspace))) {
				if (pieIsHere(0)) {
					cx[0] -= sspace;
					cx[1] += sspace;
				} else {
					cx[1] -= sspace;
					cx[2] += sspace;
				}
			}
		}
		int sspace2;
		if (setRay > 0) {
			sspace2 = setRay;
		} else // centre suivant condition
		if (newTitleMode) {
			sspace2 = 5 + Math.min(
				ap_width / 4,
				(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce))
						/ 2 - 2 * fntHeight);
		} else {
			sspace2 = 5 + Math.min(
				ap_width / 4,
				(pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5)))
						/ 2 - 2 * fntHeight);
		}
		// Same fitting for pies 3 and 4. r[4] is never zeroed, so pie 4 always gets a radius.
		do {
			sspace2 -= 5;
			r[3] = sspace2;
			r[3] *= (pieIsHere(3)) ? 1 : 0;
			r[4] = sspace2;
		} while (4 * (r[3] + r[4]) > ap_width);

		if (pieIsHere(3)) {
			cx[4] = ap_width / 2 - 3 * sspace2 - sspace2 / 4;
			cx[3] = ap_width / 2 + 3 * sspace2 - sspace2 / 4;
		} else {
			cx[4] = ap_width / 2 - r[4] / 4;
		}
		if (newTitleMode) {
			cy[4] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce)) / 2
					+ (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5) - totalTitleBrSpaceReduce);
		} else {
			cy[4] = (pieHeight + gradeHeight - (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5))) / 2
					+ (int) (tinyFntHeight * (displayShortTitle ? 2: 3.5));
		}
		cy[3] = cy[4];
		// A Xcenter_i parameter overrides the computed x only. The anim values are copied after
		// the override so animations start from the final layout.
		for (int i = 0; i <= 4; i++) { // reinscription manuelle
			if (getParameter("Xcenter_" + i) != null) {
				cx[i] = Integer.parseInt(getParameter("Xcenter_" + i));
			}
			animR[i] = r[i];
			animCx[i] = cx[i];
			animCy[i] = cy[i];
		}
	}

	protected void valideR(boolean redraw) {
		for (int np = 0; np <= 4; np++) {
			for (int nt = 0; nt < nTopic[np]; nt++) {
				currentRadian[np][nt] = 0;
				radian_pre[np][nt] = 0;
				// Slice radius grows as ratio^(2/3). A ratio of 0.125 gives a quarter of r, so
				// r=80 gives 20.
				radian[np][nt] = (int) Math.round(r[np]
						* Math.pow(ratio[np][nt], 2.0 / 3.0));
				// The preliminary radius is computed only when redraw is set and the pie has a
				// preliminary stage; otherwise it stays 0.
				if (pre_state[np] && redraw)
					radian_pre[np][nt] = (int) Math.round(r[np]
							* Math.pow(ratio_pre[np][nt], 2.0 / 3.0));

				if (redraw) {
					currentRadian[np][nt] = radian[np][nt];
				}
			}
		}
	}

	public void start() {
		super.start();
	}

	public void stop() {
	}

	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		// Only the thread stored in initThread runs myInit; any other thread just returns.
		if (Thread.currentThread() == initThread) {
			dbPrint(1, "SAM: PieText, run(): initThread\n");
			this.myInit();
			repaint();
		}
	}

	public void destroy() {
		this.initThread = null;
	}

	public void update(Graphics g) {
		dbPrint(1, "SAM: PieText, update(Graphics g)\n");
		paint(g);
	}

	public void print(Graphics g) {
	}

	public void paint(Graphics g) {
		panelAppletAction();
		// Before init ends, only the wait message is drawn. firstEndInit makes the background
		// clear happen on the first such paint only.
		if (!this.endInit) {
			if (firstEndInit) {
				g.setColor(bgColor);
				g.fillRect(0, 0, size().width, size().height);
				firstEndInit = false;
				if (Pack.isSafari && !Pack.removeFix("fix0199")) {
					requestFocus();
				}
			}
			g.setColor(Color.black);
			g.setFont(fnt);
			g.drawString(PleaseWait,
					(size().width - g.getFontMetrics(fnt).stringWidth(
							PleaseWait)) / 2, (size().height / 2));
			return;
		} else if (!initDone) {
			return;
		}

		needForceRepaint = false;
		if (pleaseWait) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
		}

		if (error) {
			g.setColor(Color.black);
			g.setFont(fnt);
			g.drawString(noTopicError,
					(size().width - width(noTopicError)) / 2, (ap_height / 2));
			return;
		}

		if (pleaseWait) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
			g.setColor(Color.black);
			g.drawString(PleaseWait, (size().width - width(PleaseWait)) / 2,
					(ap_height / 2));
			return;
		} else if (this.intError) {
			g.setColor(bgColor);
			g.fillRect(0, 0, ap_width, ap_height);
			g.setColor(Color.black);
			g.drawString(InternalError, (size().width - width(InternalError)) / 2,
					(ap_height / 2));
			return;
		}
		if (this.endInit) {
			// At most one animation step runs per paint, then noAnim; the frame is built in img
			// and copied to the screen at the end.
			switch (currentAnim) {
			case 1:
				outPartAnim();
				break;
			case 2:
				fillPieAnim();
				break;
			case 3:
				mergeAnim();
				break;
			case 4:
				unmergeAnim();
				break;
			}
			noAnim();
			// While dragging over a slice, labels are cleared, the pie and labels are redrawn, and
			// lookFor is called.
			if ((drag) && (mousePie != -1)) {
				label[mousePie][mouseOn].setToClean();
				cleanAllLabel(ggg);
				drawAllPie(ggg, mousePie);
				lookFor(mousePie, mouseOn, 0);
				drawAllLabel(ggg);
				if (!noTextPanel)
					displayTopic.paint();
				if (windowWarning != null)
					windowWarning.paint();
			}
			if (!noTextPanel)
				displayTopic.confirmAsk();
			if (windowWarning != null)
				windowWarning.confirmAsk();
			g.drawImage(img, 0, 0, this);
			// Display 201 calls merge after every finished paint.
			if (display == 201) {
				merge();
			}
		}
	}

	protected boolean isFull(int id) {
		// A pie that is not present counts as full.
		if (!pieIsHere(id))
			return true;
		for (int i = 0; i < nTopic[id]; i++) {
			if (cur_val[id][i] != max_val[id][i])
				return false;
		}
		return true;
	}

	protected boolean comparePie(int id1, int id2) {
		// Pies match only when topic count, total and every current, preliminary and max value are
		// equal topic by topic.
		if ((nTopic[id1] != nTopic[id2]) || (asum[id1] != asum[id2]))
			return false;
		for (int i = 0; i < nTopic[id1]; i++) {
			if ((cur_val[id1][i] != cur_val[id2][i])
					|| (pre_val[id1][i] != pre_val[id2][i])
					|| (max_val[id1][i] != max_val[id2][i]))
				return false;
		}
		return true;
	}
}
