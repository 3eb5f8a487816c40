package fenveNex.tabed;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.media.MediaPrintable;
import fenveNex.media.MediaTabedMac;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;
import java.util.StringTokenizer;

/**
 * Editor applet with tutorial support: the user's work is checked against
 * the tests listed in the testToPerform parameters.
 */
public class TabEdMac
        extends PanelApplet
        implements Messages,
        MouseMotionListener, MouseListener, KeyListener,
        AdjustmentListener, FocusListener, RepaintListener, MediaPopupContainer, MediaDnD, MediaPrintable,MouseWheelListener {


    /**
     * true until the first paint; no tutorial check runs before that
     */
    public boolean firstPaint = true;

    /**
     * if an action is done that requires me to do a next tutorial it will be true
     */
    public boolean tutorialActionDone = false;

    /**
     * which testToPerform parameter to use (0 means the one without index)
     */
    public int indexTestToPerform;


    /**
     * is set to true when the tutorial is done
     * (control over reset)
     */
    public boolean isTutorialSheetDone = false;

    /**
     * i started with reset3
     * this is used whe i have force the good when i am reset3
     * and i want after that the reset3 to be false
     */
    protected boolean noReset3 = false;

    public void setNoReset3 (boolean b){
        noReset3= b;
    }

    public void setActionDone (boolean b) {
        tutorialActionDone = b;
    }

    /**
     * the myMedia sheet return this value in test_tut
     */
    boolean good = false;
    /**
     * last tutorial event id (3002 and 3003 are not stored)
     */
    protected int onEventTut;
    

    /**
     * whether a cartoon popup is showing
     */
    public boolean popupCartoonIsVisible = false;

    /**
     * Setting good while noReset3 is on also clears noReset3 here and in every object listed in
     * linkTabedTestTut.
     */
    public void setGood(boolean what){
        good = what;
        if(good && noReset3){
            if (noReset3){
                noReset3 = false;
            }
            if (getParameter("linkTabedTestTut")!= null && !getParameter("linkTabedTestTut").equals("")){
                String what1 = getParameter("linkTabedTestTut");
                if (what1.indexOf("|")!= -1){
                    StringTokenizer st = new StringTokenizer(what1,"|");
                    while (st.hasMoreTokens()){
                        MediaTabedMac media =(MediaTabedMac) Pack.getObject(myPage,myMagic,st.nextToken());
                        if (media!= null)media.setNoReset3(false);
                    } // end while
                } // end if
                else {
                    MediaTabedMac media =(MediaTabedMac) Pack.getObject(myPage,myMagic,what1);
                    if (media!= null)media.setNoReset3(false);
                } // end else
            } // end if
        } // end if
    }


        /**
     * runs the tests of the testToPerform parameter, here or in a linked object
     * @return false if a test fails, true otherwise
     * @param test if true the final message is not shown
     * @param forceGood passed on to test_tut
     */
    protected boolean tutorialSheetReal(boolean test,boolean forceGood) {

        // No check runs before the first paint, and the caller sees that as a failure.
        if (firstPaint) return false;

        // When fatherTut is set, the whole check is handed to that object. The result is always
        // true here, even if the object is not found.
        if (getParameter("fatherTut")!= null && !getParameter("fatherTut").equals("")){
            String linkTo = getParameter("fatherTut");
            MediaTabedMac father = null;
            Object obj = Pack.getObject(myPage,myMagic,linkTo);
            if (obj!= null && obj instanceof MediaTabedMac){
                father =((MediaTabedMac)obj);
                father.tutorialSheet();
            }
           return true;
        }

        boolean ok =false;
        // This is cleared up front, so it is true only after a full pass that also showed the
        // final message.
        this.isTutorialSheetDone = false;
        int m_minX = -1;
        int m_maxX = -1;
        String linkTo = null;
        boolean sync = false;
        // Each run starts with good false. Only test_tut, here or in a linked object, can set it.
        good = false;



        boolean forced = false;
        if (forceGood) forced = true;
        // process parameter
        String testToPerform = getParameter("testToPerform" + (indexTestToPerform == 0 ? "" : String.valueOf(indexTestToPerform)));
        String bearingOne="";
        String bearingTwo="";
        // Each test takes seven ';' tokens: X range, Y range, bearingOne, bearingTwo (optionally
        // "link|bearing"), answer, extra1, extra2.
        StringTokenizer st_all = new StringTokenizer(testToPerform,";");

        // A parse error or a missing token throws into the catch below. The loop then resumes at
        // whatever token comes next. Tests run in order and stop at the first failure.
        for ( ;st_all.hasMoreTokens(); ) {
            try {
                String st1 = st_all.nextToken();
                int minX,maxX;
                int minY,maxY;
                int maxXOne = -1;
                int maxYOne = -1;
                // The X token is "min", "min|max" or "min|max|one". "2|5|3" gives minX 2, maxX 5,
                // maxXOne 3; "4" gives 4, 4 and maxXOne -1.
                if (st1.indexOf("|") != -1){
                    String operation1 = st1.substring(0, st1.indexOf("|"));
                    String operation2 = st1.substring(st1.indexOf("|") + 1);
                    minX = Integer.parseInt(operation1);
                    if (operation2.indexOf("|") != -1){
                        String operation3 = operation2.substring(operation2.indexOf("|") + 1);
                        maxX = Integer.parseInt(operation2.substring(0, operation2.indexOf("|")));
                        maxXOne = Integer.parseInt(operation3);
                    } // end if
                    else maxX = Integer.parseInt(operation2);

                } // end if
                else {minX = Integer.parseInt(st1);maxX = minX;}
                st1 = st_all.nextToken();

                // The Y token follows the same format as the X token.
                if (st1.indexOf("|") != -1){
                    String operation1 = st1.substring(0, st1.indexOf("|"));
                    String operation2 = st1.substring(st1.indexOf("|") + 1);
                    minY = Integer.parseInt(operation1);
                    if (operation2.indexOf("|") != -1){
                        String operation3 = operation2.substring(operation2.indexOf("|") + 1);
                        maxY = Integer.parseInt(operation2.substring(0, operation2.indexOf("|")));
                        maxYOne = Integer.parseInt(operation3);
                    } // end if
                    else maxY = Integer.parseInt(operation2);

                } // end if
                else {minY = Integer.parseInt(st1);maxY = minY;}

                // bearing
                bearingOne = st_all.nextToken();

                st1 = st_all.nextToken();
                sync = false;
                // "link|bearing" sends this test to the object named link. sync reflects only the
                // most recent test.
                if (st1.indexOf("|") != -1){
                    sync = true;
                    linkTo = st1.substring(0, st1.indexOf("|"));
                    bearingTwo = st1.substring(st1.indexOf("|") + 1);
                } // end if
                else {bearingTwo = st1;}
                // The raw token is passed on, including any link prefix.
                String linkToken = st1;


                st1 = st_all.nextToken(); //answer

                // The answer token is looked up as a tutorial_answer_ parameter.
                String answer = Parameters.getParameter(this,"tutorial_answer_"+st1,st1);

                String extra1 = st_all.nextToken();
                String extra2 = st_all.nextToken();

                // test if ok
                if (sync){
                    // If the linked object is not found, ok stays false and the run fails.
                    ok=false;
                    MediaTabedMac media = (MediaTabedMac) Pack.getObject(myPage, myMagic, linkTo);
                    if (media!= null){
                        // The linked object gets this object's state first. Its good value is then
                        // read back so the checks below see its result.
                        media.setGood(good);
                        media.setActionDone (tutorialActionDone);
                        ok = media.test_tut(minX,minY, maxX,maxY,maxXOne,maxYOne,m_minX,m_maxX, bearingOne, bearingTwo, answer, extra1, extra2, linkToken, forced, test, forceGood);
                        good = media.getGood();
                    }
                } // end if
                else {
                    ok = test_tut(minX,minY, maxX,maxY,maxXOne,maxYOne,m_minX,m_maxX, bearingOne, bearingTwo, answer, extra1, extra2, linkToken, forced, test, forceGood);
                }


                // Once good is reached while noReset3 is set, the flag is cleared here and in
                // every object listed in linkTabedTestTut.
                if (good && noReset3){
                    try{
                        if (noReset3){
                            noReset3 = false;
                        }
                        if (getParameter("linkTabedTestTut")!= null && !getParameter("linkTabedTestTut").equals("")){
                            String what = getParameter("linkTabedTestTut");
                            if (what.indexOf("|")!= -1){
                                StringTokenizer st = new StringTokenizer(what,"|");
                                while (st.hasMoreTokens()){
                                    MediaTabedMac media =(MediaTabedMac) Pack.getObject(myPage,myMagic,st.nextToken());
                                    if (media!= null)media.setNoReset3(false);
                                } // end while
                            } // end if
                            else {
                                MediaTabedMac media =(MediaTabedMac) Pack.getObject(myPage,myMagic,what);
                                if (media!= null)media.setNoReset3(false);
                            } // end else
                        } // end if
                    }catch(Exception e){e.printStackTrace(System.out);}
                }


                // A test passes only when test_tut returns true and good is set. Either failure
                // hides the cartoon and ends the run with false.
                if (ok){
                    if (good){
                    }
                    else{
                        // not right value
                        popupCartoonIsVisible = false;
                        return ok;
                    }
                }
                else{
                    // test no perform not right
                    popupCartoonIsVisible = false;
                    return ok;
                }
            } // end try
            catch(Exception e){
            }
        } // end for

        String msg;
        // The final message depends on lastPage: "true", "index", "question" or anything else.
        if (getParameter("lastPage") != null && getParameter("lastPage").equals("true")) msg = Text.getText().readHashtable(
				"correctfigedassess");
        else if (getParameter("lastPage") != null && getParameter("lastPage").equals("index")) msg = Text.getText().readHashtable(
				"correctfigedindex");
        else if (getParameter("lastPage") != null && getParameter("lastPage").equals("question")) msg = Text.getText().readHashtable(
				"correctfigedquestion");
	else msg = Text.getText().readHashtable(
				"correctfiged");

        // When test is true this only reports success. The message is not shown and no flags
        // change.
        if (!test){

            // If the last test was synced, the linked object also shows the message.
            if(sync){
                MediaTabedMac media = (MediaTabedMac) Pack.getObject(myPage, myMagic, linkTo);
                if (media!= null)media.setMessageForTutorialSheet(msg, -1,-1,-1,-1,-1,-1,"",false,(MediaTabedMac)this);
            }

            setMessageForTutorialSheet(msg, -1,-1,-1,-1,-1,-1,"",false);
            this.isTutorialSheetDone = true;
            // Cleared so a new action is needed before the next tutorial step.
            tutorialActionDone = false;
        }

        return true;
        } // end tutorial popup




    /**
     * it set the event to the object
     * @param event the event id
     */
    public void setEventTutorial(int event){
        // Events 3002 and 3003 leave the stored event unchanged.
        if (event !=3002 && event != 3003 )this.onEventTut = event;
    }

}
