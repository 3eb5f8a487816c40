package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.parser.Parser;
import fenveNex.toolkit.LightSimpleButton;
import fenveNex.toolkit.LightSimpleButtonListener;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

public class MyMap
extends PanelApplet
implements KeyListener, Messages, MouseListener, MouseMotionListener, MyPieMapChoiceListener, LightSimpleButtonListener
{
    private boolean teacherMode = false;
    private boolean myInitDone = false;
    private int tinyFntHeight = 11;
    private String currentText = "Current state";
    private int X_MAP, Y_MAP;
    private int W_MAP = 500, H_MAP = 180;
    private int MARGIN_X=10, MARGIN_Y=10;

    private MyPieMapChoiceSwitch myPieMap;

    private String goal;
    private String goal_prereq;
    private int gradeDisplay;
    private Vector goals;

    private boolean allowZoom=false, zoomIn=true;
    private boolean allowNavigation=false;
    private int zoomX=-30, zoomY=80;
    private int navX1=-85, navY1=80;
    private int navX2=-35, navY2=80;
    private boolean mouseOverZoom=false;
    private boolean mouseOverNav1=false;
    private boolean mouseOverNav2=false;

    private int nbOfStates;
    private int[] X_states, Y_states;
    private String[] data_states;
    private ReportPanel[] report_states;
    private int[] Index_Array_States;
    private int selected_state = -1;
    private int visible_state = -1;
    private int NONE = -1;
    private int CURRENT = NONE;
    private int CURRENT_REPORT = NONE;

    private boolean opt_seeHistory = true;
    private boolean opt_seeNewStates = false;
    private boolean opt_seeOuterFringe = true;
    private boolean opt_seeHPopopOnly = true;
    private boolean opt_snapOnPopup = false;
    private int distAttraction = 8;

    private String selected_data;
    private boolean popup_visible = false;
    private boolean seePopup = true;
    private boolean my_pie_visible = false;
    private int popup_X1, popup_Y1;
    private int popup_X2, popup_Y2;

    private int nb_mouse_click;
    private boolean modeClass = false;
    private boolean multiSelection=false;
    private boolean[] selected_states;
    private int F_X_drag, F_Y_drag, C_X_drag, C_Y_drag;
    private int dragX1, dragY1;
    private int dragX2, dragY2;
    private boolean theMousePressed=false;

    private LightSimpleButton BT_SendMessage;
    private String sendMessageAction="module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
    private LightSimpleButton BT_Progress;
    private String progressAction="module.net.submitURL('LP/schoolBrowser', 'main','#file','true')";
    private String new_page_type;
    private boolean seeCurrentState=true;
    private boolean interactiveMode=true;
    private boolean reportHasToStay=false;
    private boolean showReportInst=false;


    
    public void mouseReleased (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        boolean stopActionPerformed=false;
        int idx;

        if (myInitDone == false)
            return;
        // The pressed flag is cleared before the interactiveMode check, so drag state still resets
        // when the map is not interactive.
        theMousePressed = false;    
        // The pie control gets the event first, and its return value stops the buttons, the report
        // and the map from handling it too.
        if (myPieMap != null)
            stopActionPerformed = myPieMap.mouseReleased(evt);

        if (interactiveMode == false)
            return;

        if (stopActionPerformed == false && BT_SendMessage != null)
            stopActionPerformed = BT_SendMessage.mouseReleased(evt);
        if (stopActionPerformed == false && BT_Progress != null)    
            stopActionPerformed = BT_Progress.mouseReleased(evt);
        
        // for report (quiz) stuf
        if (opt_seeOuterFringe && stopActionPerformed == false && visible_state != NONE && report_states != null && report_states[visible_state] != null && report_states[visible_state].mouseReleased(evt))
            stopActionPerformed = true;
    
        // for zoom
        if (stopActionPerformed == false && mouseOverZoom) {
            zoomIn=!zoomIn;
            reStart();
        }
        // for navigation
        if (stopActionPerformed == false && mouseOverNav1 && gradeDisplay>0) {
            gradeDisplay--;
            goal = goal_prereq;
            goal_prereq = (String)goals.elementAt((gradeDisplay>0)?(gradeDisplay-1):0);
            initGrades();
            PD("MAP> mouseReleased: --gradeDisplay " + gradeDisplay);
            reStart();
        }
        // The upper limit keeps elementAt inside goals, so goals must not be null whenever
        // navigation is active.
        if (stopActionPerformed == false && mouseOverNav2 && gradeDisplay<(goals.size()-1)) {
            gradeDisplay++;
            goal_prereq = goal;
            goal = (String)goals.elementAt(gradeDisplay);
            initGrades();
            PD("MAP> mouseReleased: ++gradeDisplay " + gradeDisplay);
            reStart();
        }
        
        // for popup
        if (stopActionPerformed == false && !evt.isControlDown() && selected_state != NONE && (!opt_seeHPopopOnly || selected_state >= CURRENT)) {
            nb_mouse_click++;
            stop_timer();
            showReport(nb_mouse_click);
        }
        // for multi selection
        if (stopActionPerformed == false && multiSelection == true && selected_states != null && F_X_drag == C_X_drag && F_Y_drag == C_Y_drag)
        {
            int distar;
            // Squared distances are compared to avoid sqrt: a state counts as hit when dx²+dy²
            // minus distAttraction² is at most 0. With distAttraction 8, a point 5 px right and 6
            // px down gives 61-64 = -3, which is a hit.
            int dist = distAttraction * distAttraction;
            // mini starts at 1, so only a distance of 0 or below can pass the check after the
            // loop, and midx stays 0 when nothing is hit.
            int mini = 1;
            int midx = 0;
            for (int i=0; i<nbOfStates; i++)
            {
                idx = Index_Array_States[i];
                distar = (X_states[idx] - x) * (X_states[idx] - x) + (Y_states[idx] - y) * (Y_states[idx] - y) - dist;
                if (distar < mini)
                    { mini = distar; midx = idx; }
            }
            if (mini <= 0)
            {
                // midx already holds an entry of Index_Array_States, and it is mapped through the
                // array again here, whereas mouseMoved uses it directly.
                idx = Index_Array_States[midx];
                for (int i=0; i<nbOfStates; i++)
                {
                    if (idx == Index_Array_States[i])
                    {
                        selected_states[i] = true;
                        if (evt.isControlDown())
                            selected_state = NONE;
                    }
                    else
                        selected_states[i] = false;
                }
            }
        }
        repaint();
    }
    public void mouseEntered (MouseEvent evt)
    {
    }
    public void mouseExited (MouseEvent evt)
    {
    }
    //////
    public void mouseDragged (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        boolean stopActionPerformed=false;
        int idx;
        //
        if (myInitDone == false)
            return;
        if (myPieMap != null)
            stopActionPerformed = myPieMap.mouseDragged(evt);
        if (interactiveMode == false)
            return;
        if (stopActionPerformed == false && BT_SendMessage != null)
            stopActionPerformed = BT_SendMessage.mouseDragged(evt);
        if (stopActionPerformed == false && BT_Progress != null)    
            stopActionPerformed = BT_Progress.mouseDragged(evt);

        if (stopActionPerformed == false && multiSelection == true && selected_states != null)
        {
            // ne pas sortir du cadre ...
            C_X_drag = (x <= X_MAP - MARGIN_X) ? X_MAP - MARGIN_X : ((x >= X_MAP + W_MAP + MARGIN_X) ? X_MAP + W_MAP + MARGIN_X : x);
            C_Y_drag = (y <= Y_MAP - MARGIN_Y) ? Y_MAP - MARGIN_Y : ((y >= Y_MAP + H_MAP + MARGIN_Y) ? Y_MAP + H_MAP + MARGIN_Y : y);
            //
            if (F_X_drag > C_X_drag)
            {
                dragX1 = C_X_drag;
                dragX2 = F_X_drag;
            }
            else
            {
                dragX1 = F_X_drag;
                dragX2 = C_X_drag;
            }
            if (F_Y_drag > C_Y_drag)
            {
                dragY1 = C_Y_drag;
                dragY2 = F_Y_drag;
            }
            else
            {
                dragY1 = F_Y_drag;
                dragY2 = C_Y_drag;
            }
            //
            for (int i=0; i<nbOfStates; i++)
            {
                idx = Index_Array_States[i];
                if (X_states[idx] >= dragX1 && X_states[idx] <= dragX2 && Y_states[idx] >= dragY1 && Y_states[idx] <= dragY2)
                    selected_states[i] = true;
                else
                    selected_states[i] = false;
            }
            repaint();
        }
    }

    ///////
    public void mouseMoved (MouseEvent evt)
    {
        int x = evt.getX(), y = evt.getY();
        int mini = 1;
        int midx = 0;
        int idx;
        int start, stop;
        int distar;
        int dist = distAttraction * distAttraction;
        boolean stopActionPerformed=false;
        //
        if (myInitDone == false)
            return;
        if (stopActionPerformed == false && myPieMap != null)
            stopActionPerformed = myPieMap.mouseMoved(evt);

        if (interactiveMode)
        {
            if (stopActionPerformed == false && BT_SendMessage != null)
                stopActionPerformed = BT_SendMessage.mouseMoved(evt);
            if (stopActionPerformed == false && BT_Progress != null)    
                BT_Progress.mouseMoved(evt);

            // la popup a été sélectionnée => on sort
            stopActionPerformed = (opt_snapOnPopup == true && seePopup &&
                popup_visible == true && x > popup_X1 - distAttraction && y > popup_Y1 - distAttraction &&
                x < popup_X2 + distAttraction && y < popup_Y2 + distAttraction);
            
            // for report (question) stuf
            if (opt_seeOuterFringe && visible_state != NONE && report_states != null && report_states[visible_state] != null && report_states[visible_state].mouseMove(evt))
                stopActionPerformed = true;
            
            // on sort du reporting => fermeture
            if (stopActionPerformed == false && reportHasToStay==false)
            {
                removeReport();
                selected_state = NONE;
                repaint();
            }

            // mouse pin over zoom/dezoom icon
            if (stopActionPerformed == false && allowZoom == true && mouseOverZoom == false && (x-X_MAP-zoomX)*(x-X_MAP-zoomX) + (y-Y_MAP-zoomY)*(y-Y_MAP-zoomY) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverZoom = true;
                return;
            }
            if (stopActionPerformed == false && allowZoom == true && mouseOverZoom == true && (x-X_MAP-zoomX)*(x-X_MAP-zoomX) + (y-Y_MAP-zoomY)*(y-Y_MAP-zoomY) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverZoom = false;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav1 == false && (x-X_MAP-navX1)*(x-X_MAP-navX1) + (y-Y_MAP-navY1)*(y-Y_MAP-navY1) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverNav1 = true;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav1 == true && (x-X_MAP-navX1)*(x-X_MAP-navX1) + (y-Y_MAP-navY1)*(y-Y_MAP-navY1) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverNav1 = false;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav2 == false && (x-X_MAP-navX2)*(x-X_MAP-navX2) + (y-Y_MAP-navY2)*(y-Y_MAP-navY2) <= tinyFntHeight * tinyFntHeight) {
                setMyHandCursor();
                mouseOverNav2 = true;
                return;
            }
            if (stopActionPerformed == false && allowNavigation == true && mouseOverNav2 == true && (x-X_MAP-navX2)*(x-X_MAP-navX2) + (y-Y_MAP-navY2)*(y-Y_MAP-navY2) > tinyFntHeight * tinyFntHeight) {
                resetMyCursor();
                mouseOverNav2 = false;
                return;
            }
        }

        // mouse pin is over a state
        if (stopActionPerformed == false && seePopup)
        {
            // The range of states tested: the history from 0 or only from CURRENT; it ends at
            // CURRENT, includes it when the current state is shown or a report is open, or covers
            // all states in class mode or when new states are shown.
            start = (!opt_seeHistory && !modeClass) ? CURRENT : 0;
            stop = (opt_seeNewStates || modeClass) ? nbOfStates : (seeCurrentState || CURRENT_REPORT != NONE) ? CURRENT+1 : CURRENT;
        
            for (int i=start; i<stop; i++)
            {
                idx = Index_Array_States[i];
                distar = (X_states[idx] - x) * (X_states[idx] - x) + (Y_states[idx] - y) * (Y_states[idx] - y) - dist;
                if (distar < mini)
                    { mini = distar; midx = idx; }
            }
            //
            if (mini <= 0)
            {
                idx=Index_Array_States[midx];
                selected_data=null;
                if (opt_seeHistory)
                {
                    // A state that occurs several times in the history gets the data of every
                    // visit, one per line.
                    for (int i=start; i<stop; i++)
                        if (Index_Array_States[i]==idx)
                            selected_data = ((selected_data == null) ? "" : selected_data + "\n") + data_states[i];
                }
                else
                    selected_data = currentText;
                //
                if (selected_state != idx) {
                    nb_mouse_click=0;
                    popup_visible=false;
                }
                selected_state = idx;
            }
            //
            if(mini <= 0 && !popup_visible) //  on rentre dans un état
            {
                // States past CURRENT are future states; they get the new-states report straight
                // away instead of the timed popup.
                if (selected_state > CURRENT && !modeClass==true) // futur état
                {
                    popup_visible = true;
                    showNewStatesReport();
                    setMyHandCursor();
                    repaint();
                }
                else if (showReportInst==true) { // option report on the fly
                    stop_timer();
                    popup_visible = false;
                    nb_mouse_click++;
                    showReport(nb_mouse_click);
                    repaint();
                }
                else
                {
                    stop_timer();
                    // The popup timer is not started in non-interactive mode or while Ctrl is
                    // held.
                    if (interactiveMode==true && !evt.isControlDown())
                        start_timer(); 
                    //
                    popup_visible = true;
                    setMyHandCursor();
                    repaint();
                }
            }
            // quitte un état => fermeture
            if (mini > 0 && (my_pie_visible || popup_visible))
            {
                selected_data = null;
                selected_state = -1;
                stop_timer();
                nb_mouse_click = 0;
                popup_visible = false;
                resetMyCursor();
                repaint();
            }
        }
    }

    //////
    private void setMyCursor(int type)
    {
        // Replacing the cursor only when its type changes keeps repeated mouse moves from setting
        // it again and again.
        if (getMyJdkCursor().getType() != type)
            setMyJdkCursor(Cursor.getPredefinedCursor(type));
    }
    public void setMyHandCursor()
    {
        // 12 is Cursor.HAND_CURSOR.
        setMyCursor(12);    // hand cursor
    }
    public void setMyWaitCursor()
    {
        // 3 is Cursor.WAIT_CURSOR.
        setMyCursor(3);     // wait cursor
    }
    public void resetMyCursor()
    {
        // 0 is the default cursor
        if (getMyJdkCursor().getType() != 0)
            setMyJdkCursor(Cursor.getPredefinedCursor(0));
    }

    // MyPie interface
    public void doRepaint()
    {
        repaint();
    }
    /**
     * Only choice 1 is handled: it sends the pie page to the net page as a submitURL message, and
     * in teacher mode it adds the "#file","true" pair.
     */
    public void buttonChoose(int i)
    {
        if (i == 1)
        {
            Vector newParam = new Vector(6);    // Data parameters

            newParam.addElement(getParameter("myPagePie"));
            newParam.addElement(getParameter("myPagePieName"));
            newParam.addElement("myPie");
            newParam.addElement("true");

            if (teacherMode == true) {
                newParam.addElement("#file");
                newParam.addElement("true");
            }
            // submit the URL through the net page
            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", newParam);
        }
    }
    
    /////////////////// LightSimpleButton listener //////////
    public void actionButton(LightSimpleButton bt)
    {
        // Both checks run independently; a button named neither way does nothing.
        if (bt != null && bt.name().equals("sendmessage")) {
            new_page_type = "sendmessage";
            Parser.eval(myPage, myMagic, myName, sendMessageAction);
        }
        if (bt != null && bt.name().equals("classprogress")) {
            new_page_type = "classprogress";
            Parser.eval(myPage, myMagic, myName, progressAction);
        }
    }        

    // clic on report item
    public void selectLink(String prefix)
    {
        String action=null, target;
        
        if (teacherMode) {
        
            action = getParameter("teacher_prefix");
            target = getParameter("teacher_target");

        } else {
        
            action = getParameter("student_prefix");
            target = getParameter("student_target");

        }

        try
        {
            if (action==null || action.length()==0)
                return;
            
            if (target!=null && !target.equals("popup"))
                setMyWaitCursor();

            Vector newParam = new Vector(2);    // Data parameters
            
            newParam.addElement(action + prefix + "_" + getParameter("instance"));
            newParam.addElement(target);

            Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", newParam);
        }
        catch (Exception ex) {}
    }
    
    ////////// used for B spline
    private float _m = (float)(1./6);
    private float[][] bsplineMatrix;
    private int _p;                      // nbr of pts ds plll interval
    private float _s;
    private float[][] eMatrix;

    /**
     * Rebuilds the forward-difference matrix for p steps per segment; eMatrix must already be
     * allocated (the constructor does that). For p = 4, _s = 0.25, so row 1 becomes {1/64, 1/16,
     * 1/4, 0}. p must not be zero, because _s = 1/p.
     */
    private void eMatrixInit(int p)
    {
        _p = p;
        _s = (float)(1./_p);
        //
        eMatrix[0][0] =   0;
        eMatrix[0][1] =   0;
        eMatrix[0][2] =   0;
        eMatrix[0][3] =   1;
        //
        eMatrix[1][0] =   _s*_s*_s;
        eMatrix[1][1] =   _s*_s;
        eMatrix[1][2] =   _s;
        eMatrix[1][3] =   0;
        //
        eMatrix[2][0] =   6*_s*_s*_s;
        eMatrix[2][1] =   2*_s*_s;
        eMatrix[2][2] =   0;
        eMatrix[2][3] =   0;
        //
        eMatrix[3][0] =   6*_s*_s*_s;
        eMatrix[3][1] =   0;
        eMatrix[3][2] =   0;
        eMatrix[3][3] =   0;
    }
    // c=a*b //
    private void multMatrix(float[][] a, float[][] b, float[][] c)
    {
        for (int i=0; i<4; i++)
            for (int x=0; x<2; x++)
            {
                c[i][x] = 0;
                for (int k=0; k<4; k++)
                    c[i][x] += a[i][k] * b[k][x];
            }
    }
    //
    private void paintCurve(Graphics g, Polygon poly)
    {
        float x1, y1, x2, y2;
        int i, j;

        float[][] point={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] tmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] rmatrix={{0,0}, {0,0}, {0,0}, {0,0}};

        // Each pass draws the B-spline segment shaped by the four control points i..i+3, so a
        // polygon with fewer than 4 points draws nothing; n points give n-3 segments.
        for (i=0; i<poly.npoints-3; i++)
        {
            // calcul des 4 points
            for (j=3; j>=0; j--)
            {
                point[3-j][0] = (float)poly.xpoints[i+j];
                point[3-j][1] = (float)poly.ypoints[i+j];
            }
            // calcul spline
            multMatrix(bsplineMatrix, point, rmatrix);
            multMatrix(eMatrix, rmatrix, tmatrix);
            // locals
            x2=tmatrix[0][0]; x1=x2;
            y2=tmatrix[0][1]; y1=y2;
            // on affiche entre les 2 pts
            for (j=0; j<_p; j++)
            {
                x1+=tmatrix[1][0];
                tmatrix[1][0]+=tmatrix[2][0];
                tmatrix[2][0]+=tmatrix[3][0];
                //
                y1+=tmatrix[1][1];
                tmatrix[1][1]+=tmatrix[2][1];
                tmatrix[2][1]+=tmatrix[3][1];
                g.drawLine((int)x2,(int)y2,(int)x1,(int)y1);
                x2=x1;
                y2=y1;
            }
        }
    }
    //
    private Polygon calcPolyCurve(Polygon polyIn)
    {
        float x1=0, y1=0, x2, y2;
        int i, j;
        float[][] point={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] tmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        float[][] rmatrix={{0,0}, {0,0}, {0,0}, {0,0}};
        // tab holds one segment's points so they can be added back to front; its size depends on
        // _p, so a later eMatrixInit with a larger p needs no resize here, because tab is made on
        // each call.
        int[][] tab=new int[_p][2];
        Polygon poly=new Polygon();

        poly.addPoint(polyIn.xpoints[0],polyIn.ypoints[0]);
        //
        for (i=0; i<polyIn.npoints-3; i++)
        {
            // calcul des 4 points
            for (j=3; j>=0; j--)
            {
                point[3-j][0] = (float)polyIn.xpoints[i+j];
                point[3-j][1] = (float)polyIn.ypoints[i+j];
            }
            // calcul spline
            multMatrix(bsplineMatrix, point, rmatrix);
            multMatrix(eMatrix, rmatrix, tmatrix);
            ///
            x1=tmatrix[0][0];
            y1=tmatrix[0][1];
            for (j=0; j<_p; j++)
            {
                x1+=tmatrix[1][0];
                tmatrix[1][0]+=tmatrix[2][0];
                tmatrix[2][0]+=tmatrix[3][0];
                //
                y1+=tmatrix[1][1];
                tmatrix[1][1]+=tmatrix[2][1];
                tmatrix[2][1]+=tmatrix[3][1];
                // ceil is used here, whereas paintCurve truncates, so the polygon and the drawn
                // curve can differ by one pixel.
                tab[j][0]=(int)Math.ceil((float)x1);
                tab[j][1]=(int)Math.ceil((float)y1);
                x2=x1;
                y2=y1;
            }
            ///// createPoly
            for (j=0; j<_p; j++)
            {
                poly.addPoint(tab[_p-1-j][0],tab[_p-1-j][1]);
            }
        }
        poly.addPoint((int)x1,(int)y1);
        poly.addPoint(polyIn.xpoints[polyIn.npoints-1],polyIn.ypoints[polyIn.npoints-1]);
        return poly;
    }
   
    // copy a poly in an other poly
    private void copyPolyIn(Polygon polyIn, Polygon polyOut)
    {
        for (int i=0; i<polyIn.npoints; i++)
            polyOut.addPoint(polyIn.xpoints[i],polyIn.ypoints[i]);
    }
// just copy in the inverse order!!
    private void copyInvPolyIn(Polygon polyIn, Polygon polyOut)
    {
        for (int i=polyIn.npoints-1; i>=0; i--)
            polyOut.addPoint(polyIn.xpoints[i],polyIn.ypoints[i]);
    }

    
    /** Construction d'une instance de MyMap */
    public MyMap()
    {
        bsplineMatrix = new float[][] { {-_m,  3 * _m, -3 * _m,  _m},
                                        { 3 * _m, -6 * _m,  3 * _m,  0},
                                        {-3 * _m,  0,      3 * _m,  0},
                                        { _m,  4 * _m,     _m,      0}};
        _p = 4;                      // nbr of pts ds plll interval
        _s = (float)(1./_p);
        eMatrix = new float[][] 
                {{0, 0, 0, 1},
                {_s*_s*_s, _s*_s, _s, 0},
                {6*_s*_s*_s, 2*_s*_s, 0, 0},
                {6*_s*_s*_s, 0, 0, 0}};
    }
}
