package fenveNex.piechart;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.Array;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.map.MyPieMapChoiceListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PieText extends PanelApplet
        implements Runnable, Messages, MouseListener, MouseMotionListener, KeyListener, MyPieMapChoiceListener {

    static double MinPercentSlice = 3.;
    static int SpaceLegend = 15;
    static int ShadowPieLow = 5;
    static int ShadowPieHigh = 5;
    static int ShadowPiePress = 0;
    static int angleShadowPie = 330;
    double ShadowPieX;
    double ShadowPieY;
    boolean noSendMessageCartoon = false;

    int display = 100;

    int nTopic[];
    int nTopicMax;
    boolean pieVisible[];
    String namePie[];

    String aboveNamePie[];
    boolean pre_state[];
    int zoom_val[][];
    int max_val[][];
    int cur_val[][];
    int pre_val[][];

    String nameOver_pie[];
    int angle[][], startAngle[][];
    int group[][];
    int r[];

    int fntHeight;
    int tinyFntHeight;

    int pieHeight;

    double ratioHeight = 1.;

    int gradeHeight;
    int legendHeight;

    int cx[], cy[];

    int translateX[][], translateY[][];
    int pieIsTranslated[][];

    int ap_height, ap_width;
    protected TopicName label[][];
    public TopicName labelLegendAll[];
    protected int labelLegendAllLength;
    protected boolean displayOverTotal = false;

    Vector tmpLabelTab;
    Color col[][], brighterCol[][];
    Graphics ggg;
    Image img;
    Font fnt, tinyFnt;
    public Color bgColor = Color.white;
    public Color writeColor = Color.black;
    public Color shadowColor = Color.darkGray;
    private int mouseOn = -1;
    private int mouseSelect = -1;
    private int mousePie = -1;
    public TextPanel displayTopic;
    protected Vector readyData;
    protected boolean newTitleMode = false;
    protected int totalTitleBrSpaceReduce;
    protected int titleBrSpaceReduce;
    protected boolean isSliceSelector = false;
    protected Hashtable blankSlicesH = new Hashtable();
    protected boolean orderLabelToSlice = false;

    protected int gradeSpace;
    protected int setTranslate = -1;
    boolean drawLabel;
    boolean mouseMoveAllow, modeReady;
    public boolean modeStudent;
    boolean displayAboveName, displayShortTitle;

    private void drawShadowArc(Graphics g, int c, int j) {
        dbPrint(2, "SAM: PieText, drawShadowArc()\n");
        // Angles are rotated so the shadow direction lands on 90; rotation is the slice's leading
        // edge and inRot its trailing edge in that rotated frame.
        int rotation = angle(startAngle[c][j] - (angleShadowPie - 90));
        int inRot = angle(startAngle[c][j] - angle[c][j] - (angleShadowPie - 90));

        // Both edges in the 180..359 half and a span of at most 180 degrees means the slice sits
        // wholly on the side away from the shadow, so no shadow arc is drawn.
        if ((rotation >= 180) && (inRot >= 180)
                && ((double) Math.abs(angle[c][j]) <= 180.0)) {
            return;
        }
        boolean blankSlice = blankSlicesH.containsKey(label[c][j].getLabel());
        int d;
        // A hovered slice casts the tall shadow, and a pressed slice overrides that with
        // ShadowPiePress, so press wins over hover. Blank slices always keep the low shadow.
        if (!blankSlice && (mouseOn == j) && (mousePie == c)) {
            d = ShadowPieHigh;
        } else {
            d = ShadowPieLow;
        }
        if (!blankSlice && (mouseSelect == j) && (mousePie == c)) {
            d = ShadowPiePress;
        }
        g.setColor(shadowColor);
        // A slice wider than 180 degrees with both edges in 0..179 wraps across the far side, so
        // its visible shadow is split into two separate arcs.
        if ((rotation < 180) && (inRot < 180)
                && ((double) Math.abs(angle[c][j]) > 180.0)) {
            // The loop runs four sub-steps per shadow pixel, offsetting along (ShadowPieX,
            // ShadowPieY) by quarter steps so the stacked arcs leave no gaps. With d = 0 nothing
            // is drawn.
            for (int k = 1; k <= 4 * d; k++) {
                g.drawArc(
                        cx[c] + translateX[c][j] - r[c] + (int) (k * ShadowPieX / 4),
                        cy[c] + translateY[c][j] - r[c] + (int) (k * ShadowPieY / 4),
                        2 * r[c], 2 * r[c],
                        angle(rotation + angleShadowPie - 90), -rotation);
                g.drawArc(
                        cx[c] + translateX[c][j] - r[c] + (int) (k * ShadowPieX / 4),
                        cy[c] + translateY[c][j] - r[c] + (int) (k * ShadowPieY / 4),
                        2 * r[c], 2 * r[c],
                        angle(inRot + angleShadowPie - 90), 180 - inRot);
            }
        } else {
            // Edges on the hidden half are clamped to the 0 and 180 bounds so only the part on the
            // shadow side is stroked.
            if (angle(rotation) > 180) {
                rotation = 180;
            }
            if (angle(inRot) >= 180) {
                inRot = 0;
            }
            int t = inRot - rotation;
            // drawArc sweeps clockwise for negative extents, so a positive difference is moved
            // into the -360..0 range.
            if (t > 0) {
                t -= 360;
            }
            for (int k = 1; k <= 4 * d; k++) {
                g.drawArc(
                    cx[c] + translateX[c][j] - r[c]
                    + (int) (k * ShadowPieX / 4),
                    cy[c] + translateY[c][j] - r[c]
                    + (int) (k * ShadowPieY / 4),
                    2 * r[c], 2 * r[c],
                    angle(rotation + angleShadowPie - 90), t);
            }
        }
    }

    protected void drawTitle(Graphics g) {
        g.setColor(writeColor);
        g.setFont(tinyFnt);
        FontMetrics fnt = g.getFontMetrics(tinyFnt);
        // Pie indices 0..4 are fixed; slot 4 holds the merged pie built by makeGroup.
        for (int c = 0; c <= 4; c++) {
            if (pieVisible[c] && (pieIsHere(c)))
            {
                try {
                    int spaceLine2 = 0;
                    if (displayAboveName || newTitleMode) {
                        g.drawString(aboveNamePie[c],
                                cx[c] - fnt.stringWidth(aboveNamePie[c]) / 2,
                                tinyFntHeight);
                        spaceLine2 = (int) (tinyFntHeight * 1.5);
                    }
                    // nextToken throws if namePie[c] is empty or only newlines; the catch below
                    // then draws a fallback text in place of the title.
                    StringTokenizer st = new StringTokenizer(namePie[c], "\n");

                    String line1 = st.nextToken();
                    if ((display > 2) && (displayOverTotal || newTitleMode)) {
                        line1 = line1 + nameOver_pie[c];
                    }
                    if (newTitleMode) {
                        String s;
                        // In new title mode the second and third lines come from the title_line_2
                        // and title_line_3 parameters rather than from namePie, and an empty
                        // parameter draws nothing.
                        if (!(s = Parameters.getParameter(this, "title_line_2", "")).equals("")) {
                            g.drawString(s, cx[c] - fnt.stringWidth(s) / 2,
                                    tinyFntHeight + spaceLine2 - titleBrSpaceReduce);
                        }
                    } else {
                        g.drawString(line1, cx[c] - fnt.stringWidth(line1) / 2,
                            tinyFntHeight + spaceLine2);
                    }
                    if (st.hasMoreTokens() && !displayShortTitle) {
                        String line2 = st.nextToken();
                        if (newTitleMode) {

                            String s;
                            if (!(s = Parameters.getParameter(this, "title_line_3", "")).equals("")) {
                                g.drawString(s,
                                        cx[c] - fnt.stringWidth(s) / 2,
                                        (int) (tinyFntHeight * 2.5) + spaceLine2 - 2 * titleBrSpaceReduce);
                            }
                        } else {
                            g.drawString(line2, cx[c] - fnt.stringWidth(line2) / 2,
                                (int) (tinyFntHeight * 2.5) + spaceLine2 - 2 * titleBrSpaceReduce);
                        }
                    }

                } catch (Exception e) {
                    if (Pack.removeFix("fix0147")) {
                        g.drawString("Grade ???", cx[c] - fnt.stringWidth("Grade ???") / 2, tinyFntHeight);
                    } else {
                        System.err.println(
                                "Pie not displayed: " + e);
                        e.printStackTrace();
                        noSendMessageCartoon = true;
                        String s = Text.getText().readHashtable("please_refresh");
                        g.drawString(s, cx[c] - fnt.stringWidth(s) / 2, tinyFntHeight);
                    }
                }
            }
        }
        // The title is drawn in the tiny font, so the regular font is restored for whatever is
        // drawn next.
        g.setFont(this.fnt);
    }

    /**
     * Every slice whose group equals numberLeg is moved out, and all others are moved back in.
     * Slices are walked from the last pie and topic to the first, so mousePie and mouseOn end up
     * at the first matching slice. If nothing matches, mousePie and mouseOn keep their earlier
     * values.
     */
    public void legendOut(int numberLeg, boolean push) {
        tmpLabelTab = new Vector();
        for (int c = 4; c >= 0; c--) {
            if (pieVisible[c] && pieIsHere(c))
            {
                for (int j = nTopic[c] - 1; j >= 0; j--) {
                    if (group[c][j] == numberLeg) {
                        translateXY(c, j);
                        lookFor(c, j, 3);
                        mousePie = c;
                        mouseOn = j;
                        mouseSelect = -1;
                    } else {
                        untranslateXY(c, j);
                    }
                }
            }
        }
        tmpLabelTab = new Vector();
        // A push offsets the selected slice further by the difference between the hover and press
        // shadow depths, so it appears to sink onto its shadow.
        if (push) {
            mouseSelect = mouseOn;
            translateX[mousePie][mouseSelect] += (int) ((ShadowPieHigh - ShadowPiePress) * ShadowPieX);
            translateY[mousePie][mouseSelect] += (int) ((ShadowPieHigh - ShadowPiePress) * ShadowPieY);
        }
        redrawAll(ggg, false);
        getGraphics().drawImage(img, 0, 0, this);
    }

    public void setMyCursor(Cursor cu) {
        // The cursor is left untouched when it is already of the requested type, or while the
        // current cursor has type 3.
        if (getMyJdkCursor().getType() != cu.getType()
                && getMyJdkCursor().getType() != 3) {
            setMyJdkCursor(cu);
        }
    }

    public void resetMyJdkCursor() {
        setMyJdkCursor(
                Cursor.getPredefinedCursor(0));
    }

    /**
     * Only saturation is divided by b, so b greater than 1 washes the colour out while keeping hue
     * and brightness.
     */
    private Color brighter(Color c, double b) {
        dbPrint(1, "SAM: PieText, brither(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[1] /= b;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    private Color brighterGray(Color c, double b) {
        dbPrint(1, "SAM: PieText, brighterGray(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[1] /= b;
        // Brightness is reduced by a third, for example 0.9 becomes 0.6.
        hsb[2] -= hsb[2] / 3;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    private Color gray(Color c) {
        dbPrint(1, "SAM: PieText, gray(..)\n");
        float[] hsb = new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsb);
        hsb[2] -= hsb[2] / 3;
        return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
    }

    private int angle(int a) {
        // Adding 720 before the modulo keeps the result in 0..359 for inputs down to -720; Java's
        // % keeps the sign of the dividend, so a plain a % 360 would return negatives. Example:
        // angle(-30) gives 690 % 360 = 330.
        return (a + 720) % 360;
    }

    protected void translateXY(int c, int j) {
        dbPrint(1, "SAM: PieText, translateXY()\n");
        // The slice's angular midpoint in radians gives the direction it is pushed out along.
        double angl = ((startAngle[c][j] - angle[c][j] / 2) * Math.PI)
                / 180.;
        double tr = 0.;
        // A pie with a single topic fills the whole circle and is never moved off centre.
        if (nTopic[c] != 1) {
            if (setTranslate > -1) {
                tr = setTranslate;
            } else {
                // The push distance is the smaller of a value that grows as the slice gets
                // narrower and the room left between the radius, the larger shadow and a 4-pixel
                // margin inside the pie area, so a moved slice stays inside its band. A
                // non-negative setTranslate replaces this with a fixed distance.
                tr = Math.min((ShadowPieLow + r[c] / 6 - (r[c] / 6) / (Math.sin((-angle[c][j] / 2 * Math.PI) / 180.))) / 2.0,
                        ((pieHeight + gradeSpace) / 2) - r[c] - Math.max(ShadowPieLow, ShadowPieHigh) - 4);
            }
            translateX[c][j] = (int) Math.round(tr * Math.cos(angl));
            // Screen y grows downward, so the sine term is negated.
            translateY[c][j] = -(int) Math.round(tr * Math.sin(angl));
        } else {
            translateX[c][j] = 0;
            translateY[c][j] = 0;
        }
        pieIsTranslated[c][j] = 1;
        label[c][j].setToClean();
    }

    protected void untranslateXY(int c, int j) {
        dbPrint(1, "SAM: PieText, untranslateXY()\n");
        translateX[c][j] = 0;
        translateY[c][j] = 0;
        pieIsTranslated[c][j] = 0;
        label[c][j].setToClean();
    }

    protected void setLabelToDisplay() {
        if (!drawLabel) {
            return;
        }
        for (int c = 0; c <= 4; c++)
        {
            if (pieVisible[c] && pieIsHere(c)) {
                for (int j = 0; j < nTopic[c]; j++) {
                    label[c][j].setToDisplay();
                }
            }
        }
    }

    private void unsetLabelToDisplay() {
        dbPrint(1, "SAM: PieText unsetLabelToDisplay()\n");
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].unsetToDisplay();
            }
        }
    }

    private void unsetLabelToClean() {
        for (int c = 0; c <= 4; c++) {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].unsetToClean();
            }
        }

    }

    private void resetLabel() {
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                label[c][j].reset();
            }
        }
    }

    /**
     * Slices from pies 0..3 are merged by label into group numbers, and each slice's group index
     * is stored in group. Only labels first met in pies 0 and 1 become slices of pie 4, with their
     * max, current and previous values summed across those two pies. Labels first met in pies 2 or
     * 3 get a group number and a legend entry but no slice in pie 4.
     */
    private void makeGroup() {
        Hashtable<String, Integer> h = new Hashtable<>();
        int grpNum = 0;
        // nTopic[4] counts only the groups that get a slice in pie 4.
        nTopic[4] = 0;
        MergePieSort[] sumRows = new MergePieSort[nTopicMax];
        int[] tmp_cur_val = new int[nTopicMax];
        int[] tmp_pre_val = new int[nTopicMax];
        int[] tmpgroup = new int[nTopicMax];
        Color[] tmpcol = new Color[nTopicMax];
        Color[] tmpbrighterCol = new Color[nTopicMax];
        TopicName[] group_namePie = new TopicName[nTopicMax];
        TopicName[] label = new TopicName[nTopicMax];
        for (int c = 0; c <= 3; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                String gn = this.label[c][j].getLabel();
                Integer ii = h.get(gn);
                if (ii == null) {
                    label[grpNum] = new TopicName(
                            this.label[c][j].getLabel(),
                            ggg.getFontMetrics(fnt), isAssess(c,
                                    this.label[c][j].getLabel()),
                            (display == 100) || (display == 302),
                            blankSlicesH.containsKey(
                                    this.label[c][j].getLabel()));
                    label[grpNum].setValues(0, 0, true, true, col[c][j], bgColor);
                    if (c < 2) {
                        group_namePie[grpNum] = new TopicName(
                                this.label[c][j].getLabel(),
                                ggg.getFontMetrics(fnt), isAssess(c,
                                        this.label[c][j].getLabel()),
                                (display == 100) || (display == 302),
                                blankSlicesH.containsKey(
                                        this.label[c][j].getLabel()));
                        sumRows[grpNum] = new MergePieSort(max_val[c][j], grpNum);
                        // pie 4 takes its pre_state from the last pie 0 or 1 that contributed a
                        // new label.
                        pre_state[4] = pre_state[c];
                        tmp_cur_val[grpNum] = cur_val[c][j];
                        tmp_pre_val[grpNum] = pre_val[c][j];
                        tmpcol[grpNum] = col[c][j];
                        tmpbrighterCol[grpNum] = brighterCol[c][j];
                        tmpgroup[grpNum] = grpNum;
                        nTopic[4]++;
                    }
                    h.put(gn, Integer.valueOf(grpNum));
                    group[c][j] = grpNum;
                    grpNum++;
                } else {
                    int iii = ii.intValue();
                    if (c < 2) {
                        sumRows[iii].max_val += max_val[c][j];
                        tmp_cur_val[iii] += cur_val[c][j];
                        tmp_pre_val[iii] += pre_val[c][j];
                    }
                    group[c][j] = iii;
                }
            }
        }
        MergePieSort[] ptmp = new MergePieSort[nTopic[4]];
        int total_max_val = 0;
        for (int j = 0; j < nTopic[4]; j++) {
            total_max_val += sumRows[j].max_val;
            ptmp[j] = sumRows[j];
        }
        // Pie 4 slices are sorted by summed max value. An order_slices parameter that names every
        // pie-4 label replaces that order; if any label is missing, the sorted order is kept.
        Array.quickSort(ptmp);
        String order_slices;
        if ((!Pack.removeFix("fix0141"))
                && (order_slices = getParameter("order_slices")) != null) {
            MergePieSort[] ptmp2 = new MergePieSort[nTopic[4]];
            Vector<String> labs = new Vector<>(nTopic[4]);
            for (int j = 0; j < nTopic[4]; j++) {
                labs.addElement(group_namePie[j].getLabel());
            }
            int ptmp2Cnt = 0;
            StringTokenizer tkl = new StringTokenizer(order_slices, ",");
            while (tkl.hasMoreTokens()) {
                // Labels not found among the merged labels are ignored, so a list with unknown or
                // duplicate names may fail the count check below.
                int iii = labs.indexOf(tkl.nextToken());
                if (iii != -1) {
                    ptmp2[ptmp2Cnt++] = sumRows[iii];
                }
            }
            if (ptmp2Cnt == nTopic[4]) {
                ptmp = ptmp2;
            } else {
                System.err.println(
                        "PieText: some slices missing in parameter order_slices");
            }
        }
        int[] g = new int[grpNum];
        for (int j = 0; j < grpNum; j++) {
            int j2;
            if (j < nTopic[4]) {
                j2 = ptmp[j].index;
                max_val[4][j] = ptmp[j].max_val;
                cur_val[4][j] = tmp_cur_val[j2];
                pre_val[4][j] = tmp_pre_val[j2];
                group[4][j] = tmpgroup[j2];
                col[4][j] = tmpcol[j2];
                brighterCol[4][j] = tmpbrighterCol[j2];
                this.label[4][j] = group_namePie[j2];
                zoom_val[4][j] = max_val[4][j];
                // Unless noZoomSlice is true, any non-zero slice under MinPercentSlice of the
                // total is widened to that share. Example: a total of 1000 at 3% gives a 30
                // minimum. The running total grows as slices are widened, so later slices are
                // measured against the widened total.
                if (((getParameter("noZoomSlice") == null)
                        || (!getParameter("noZoomSlice").equals("true")))
                        && ((max_val[4][j] != 0)
                        && (((double) max_val[4][j]) / total_max_val
                        < MinPercentSlice / 100.))) {
                    zoom_val[4][j] = (int) (total_max_val * MinPercentSlice
                            / 100.);
                    total_max_val = total_max_val - max_val[4][j] + zoom_val[4][j];
                }
            } else {
                // Groups without a pie-4 slice keep their own numbers after the sorted ones, so g
                // stays a full permutation.
                j2 = j;
            }
            g[j2] = j;
            labelLegendAll[j] = label[j2];
        }
        for (int c = 0; c <= 4; c++)
        {
            for (int j = 0; j < nTopic[c]; j++) {
                // Group numbers are rewritten from creation order to final slice order, so legend
                // index and pie-4 slice index match.
                group[c][j] = g[group[c][j]];
            }
        }
        labelLegendAllLength = grpNum;
        calc_data(4);
        get_colors(4);
    }

    private void modeReadyOn(boolean redraw) {
        modeReady = true;
        mouseMoveAllow = true;
        displayTopic.display(readyData,
                labelLegendAllLength, fntHeight, gradeHeight + pieHeight, ggg);
        if (isSliceSelector) {
            displayTopic.setSliceSelectorTextModeOn();
            displayTopic.setSliceSelectorNoText(Parameters.getParameter(this, "text_NoText", ""));
            for (int c = 0; c <= 4; c++) {
                for (int j = 0; j < nTopic[c]; j++) {
                    displayTopic.setSliceSelectorText(c, j, Parameters.getParameter(this, "text_" + label[c][j].getLabel(), ""));
                }
            }
        }
        if (modeStudent && (display != 200)
                && (displayTopic.getOneItemTopic() == -1)) {
            Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic,
                    "next", "disable", null);
        }
        if (redraw) {
            ggg.setColor(bgColor);
            ggg.fillRect(0, 0, ap_width, gradeHeight);
            if (newTitleMode) {
                // Ready mode reserves 2 or 3.5 tiny-font lines for the title, compared with 3 or 5
                // lines when ready mode is off.
                gradeHeight = (int) ((displayShortTitle ? 2. : 3.5) * tinyFntHeight - totalTitleBrSpaceReduce);
            } else {
                gradeHeight = (int) ((displayShortTitle ? 2. : 3.5) * tinyFntHeight);
            }
            gradeHeight += gradeSpace;
            pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
            // Display modes 300 to 302 scale the pie area by ratioHeight.
            if ((display == 300) || (display == 301) || (display == 302)) {
                pieHeight *= ratioHeight;
            }
            displayAboveName = false;
            drawLabel = true;
            makeLegend();
            makeCenters();
            valideR(true);
            drawTitle(ggg);
            posLabel(false);
            drawMyPie();
        }
    }

    private void modeReadyOff() {
        dbPrint(1, "SAM: PieText modeReadyOff()\n");
        modeReady = false;
        mouseMoveAllow = true;
        displayAboveName = true;
        if (orderLabelToSlice) {
            displayAboveName = false;
        }
        displayTopic.setTopic(-1, -1);
        if (!modeStudent) {
            return;
        }
        // Only pies 0..2 are made visible here. A single topic is forced to a full circle starting
        // at the top, at 90 degrees.
        for (int c = 0; c <= 2; c++)
        {
            pieVisible[c] = true;
            if (nTopic[c] == 1) {
                startAngle[c][0] = 90;
                angle[c][0] = 360;
            }
        }
        pieVisible[4] = false;
        drawLabel = false;
        ggg.setColor(bgColor);
        ggg.fillRect(0, 0, ap_width, gradeHeight);
        if (newTitleMode) {
            gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5) - totalTitleBrSpaceReduce;
        } else {
            gradeHeight = tinyFntHeight * (displayShortTitle ? 3 : 5);
        }
        gradeHeight += gradeSpace;
        pieHeight = ap_height - gradeHeight - legendHeight - SpaceLegend;
        makeLegend();
        makeCenters();
        valideR(true);
        drawTitle(ggg);
        posLabel(false);
        drawMyPie();
    }

    public int width(String label) {
        // A multi-line label is as wide as its widest line.
        if (label.indexOf("\n") == -1) {
            return ggg.getFontMetrics(fnt).stringWidth(label);
        }
        StringTokenizer st = new StringTokenizer(label, "\n");
        int ww = 0;
        FontMetrics fntL = ggg.getFontMetrics(fnt);
        while (st.hasMoreTokens()) {
            ww = Math.max(ww, fntL.stringWidth(st.nextToken()));
        }
        return ww;
    }
}
