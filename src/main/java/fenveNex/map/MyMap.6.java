package fenveNex.map;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.LightSimpleButtonListener;
import fenveNex.tools.Domain;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MyMap
        extends PanelApplet
        implements KeyListener, Messages, MouseListener, MouseMotionListener, MyPieMapChoiceListener,
        LightSimpleButtonListener {

    //Parameters
    private boolean teacherMode = false;
    private boolean useGrayColor = false;
    private boolean useMWGColor = false;
    private String currentText = "Current state";
    private int X_MAP;
    private int Y_MAP;
    private int H_MAP = 180;
    private boolean initTopicDone = false;
    private String domainName = "arith";
    private Domain domain;
    private ClosureMatrix closure;
    private int nbOfTopics;
    private int nbOfItems;

    private int[] nb_array;
    private int[] color_array;
    private int[] translate_color;

    private Vector currentOuterFringe;
    private BitState goalOnlyGrade;
    private BitState lectureGrade;
    private String lecture;

    //states;
    private int nbOfStates;
    private int currentCard;
    private BitState[] array_states;
    private int[] X_states;
    private int[] Y_states;
    private boolean[] lecture_states;
    private int[] color_states;
    private int[] topic_states;
    private String[] data_states;

    private int[] Index_Array_States;
    private int[] nb_state_at;

    private Hashtable memoryPosition;

    private int selected_state = -1;
    private int visible_state = -1;
    private int NONE = -1;
    private int CURRENT = NONE;
    private int CURRENT_REPORT = NONE;
    private boolean modeCreateStates = false;
    private boolean opt_seePath = true;
    private boolean opt_seeHistory = true;
    private int minStateDist = 8;

    //Pie map
    private boolean seePopup = true;

    //Tutor
    private String[] studentID;
    private int tutor_page;
    private boolean seeCurrentState = true;
    private boolean seeExtra = true;
    private boolean seeTopic = true;
    private boolean interactiveMode = true;
    private boolean reportHasToStay = false;
    private String first_question;
    private String tutor_prefix = "tutormap_";
    private boolean showReportInst = false;

    private void initStatesStudent() {
        // Number of states:
        //1. Current state (if no report)
        //2. Previous states (history) (including report)
        //3. Children states (one per item in the outer fringe)

        nbOfStates = 1;
        int n = getParameter("assess_history_" + domainName + "_nb", 0);
        nbOfStates += n;

        // The current state is closed and then kept only to items outside the skip-system set, the
        // same as every other state here, so positions and memory keys match.
        BitState current = (domain.getBitStateClose(getParameter("state_" + domainName + "_0", ""))).inter(domain.getSkipSystemCplt());

        BitState fringe = closure.outerFringeLearn(closure.close(current));
        fringe = fringe.inter(domain.getSkipLearnCplt());
        if (lecture != null) {
            fringe = fringe.inter(domain.getBitStateClose(lecture));
        }

        currentOuterFringe = domain.getItems(fringe);
        int m = fringe.card();

        nbOfStates += m;

        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];
        data_states = new String[nbOfStates];

        nb_state_at = null;

        for (int i = 0; i < n; i++) {
            String s = getParameter("assess_history_" + domainName + "_" + (i + 1), "");
            // Each history entry has the form "state||label"; the label is the text after the
            // first "||", the state is the text before it.
            data_states[i] = s.substring(s.indexOf("||") + 2);
            String stateString = s.substring(0, s.indexOf("||"));
            array_states[i] = domain.getBitStateClose(stateString).inter(domain.getSkipSystemCplt());
            Index_Array_States[i] = i;
            if (s.indexOf("_CURRENT_REPPORT_") != -1) {
                seeCurrentState = false;
                // The marker "_CURRENT_REPPORT_" is 17 characters long, so the label starts right
                // after it; the last history entry holding the marker becomes CURRENT_REPORT.
                data_states[i] = s.substring(s.indexOf("_CURRENT_REPPORT_") + 17);
                CURRENT_REPORT = i;
            }
        }

        if (CURRENT_REPORT == NONE) {
            CURRENT = n;
            data_states[CURRENT] = currentText;
            array_states[CURRENT] = current;
            Index_Array_States[CURRENT] = CURRENT;
        } else {
            CURRENT = CURRENT_REPORT;
            // With a report in the history, states after the report index are dropped: the
            // children follow the report directly and no separate current state is kept, so the
            // count shrinks to report index + m + 1.
            nbOfStates = CURRENT + m + 1;
        }

        int k = 0;
        int index = CURRENT + 1;
        for (int i = 0; i < m; i++) {
            // Skip fringe positions not set; k ends on the next fringe item, and k++ below moves
            // past it so each of the m targets adds a different item.
            while (fringe.test(k) == false && k < nbOfItems) {
                k++;
            }
            BitState target = new BitState(domainName, current);
            target.set(k);
            target = target.inter(domain.getSkipSystemCplt());
            array_states[index + i] = domain.getBitStateClose(target);
            Index_Array_States[index + i] = index + i;
            k++;
        }
    }

    private void initPosStatesStudent() {
        for (int i = 0; i < nbOfStates; i++) {
            int[] p = statePosition(array_states[i], (i == CURRENT));
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;
            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }

        //check collision of a state on any current or history state
        int tod = minStateDist * minStateDist;
        // Index_Array_States[i] points to the state that is drawn in place of state i. If a
        // history state falls within minStateDist pixels of a later history state or of the
        // current one, it is merged into the later one.
        for (int i = 0; i < CURRENT; i++) {
            for (int j = i + 1; j <= CURRENT; j++) {
                int delta_x = X_states[Index_Array_States[i]] - X_states[j];
                int delta_y = Y_states[Index_Array_States[i]] - Y_states[j];
                if (delta_x * delta_x + delta_y * delta_y - tod < 0) {
                    Index_Array_States[i] = j;
                }
            }
        }

        //check collision of a future state on any other future state
        for (int i = CURRENT + 1; i < nbOfStates - 1; i++) {
            for (int j = i + 1; j < nbOfStates; j++) {
                int delta_y = Math.abs(Y_states[Index_Array_States[i]] - Y_states[j]) - minStateDist;
                if (array_states[i].card() == array_states[j].card()) {
                    if (delta_y < 0) {
                        Index_Array_States[i] = j;
                    }
                }
            }
        }

        // Every state merged into the same target as CURRENT is redirected to CURRENT itself, so
        // the current state is the one shown for that spot.
        int target = Index_Array_States[CURRENT];
        for (int j = 0; j < nbOfStates; j++) {
            if (Index_Array_States[j] == target) {
                Index_Array_States[j] = CURRENT;
            }
        }
    }

    /**
     * Builds a short made-up path of at most 4 states: state 0 is the real current state, and each
     * later state adds up to 4 fringe items to the one before it.
     */
    private void initFakeStatesStudent() {
        nbOfStates = 4;
        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];
        data_states = new String[nbOfStates];

        nb_state_at = null;

        BitState temp = (domain.getBitStateClose(getParameter("state_" + domainName + "_0", ""))).inter(domain.getSkipSystemCplt());

        CURRENT_REPORT = NONE;
        CURRENT = 0;
        data_states[0] = "";
        array_states[0] = temp;
        Index_Array_States[0] = 0;

        nbOfStates = 1;
        while (true) {
            // m falls to 0 once every item is in temp, so the loop stops when the full state is
            // reached.
            int m = Math.min(4, nbOfItems - temp.card());
            if (m == 0) {
                break; //All the items have been used.
            }
            for (int i = 0; i < m; i++) {
                BitState fringe = closure.outerFringeLearn(closure.close(temp));
                fringe = fringe.inter(domain.getSkipLearnCplt());
                if (fringe.card() == 0) {
                    // An empty fringe means nothing more can be learned; setting i to m ends this
                    // inner loop at once.
                    i = m; //leave the loop i.e. all the items have been used.
                } else {
                    int nb = 0;
                    // The loop stops after the first set bit because nb becomes 1, so one item is
                    // added per pass.
                    for (int j = 0; j < nbOfItems && nb == 0; j++) //choose the first one
                    {
                        if (fringe.test(j)) {
                            nb++;
                            temp.set(j);
                        }
                    }
                }
            }
            temp = domain.getBitStateClose(temp).inter(domain.getSkipSystemCplt());

            CURRENT = nbOfStates;
            data_states[CURRENT] = "";
            array_states[CURRENT] = temp;
            Index_Array_States[CURRENT] = CURRENT;
            nbOfStates++;

            // The arrays hold 4 entries, so the loop stops before nbOfStates reaches the array
            // length.
            if (nbOfStates >= 4) {
                break;
            }
        }
    }

    private void initPosFakeStatesStudent() {
        for (int i = 0; i < nbOfStates; i++) {
            int[] p = statePosition(array_states[i]);
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;

            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }
    }

    private void initStatesClass() {
        nbOfStates = 0;
        // Counts the states given as consecutive parameters state_<domain>_0, _1, ... and stops at
        // the first missing one.
        while (getParameter("state_" + domainName + "_" + nbOfStates) != null) {
            nbOfStates++;
        }

        String param5 = getParameter("id_and_more", "");
        // id_and_more is read as alternating tokens, a label and then a student id, split on '(',
        // ')' and ';'. Any missing token is replaced by the state index.
        StringTokenizer st = new StringTokenizer(param5, "();");

        array_states = new BitState[nbOfStates];
        X_states = new int[nbOfStates];
        Y_states = new int[nbOfStates];
        lecture_states = new boolean[nbOfStates];
        color_states = new int[nbOfStates];
        topic_states = new int[nbOfStates];
        Index_Array_States = new int[nbOfStates];

        nb_state_at = new int[nbOfStates];


        data_states = new String[nbOfStates];
        studentID = new String[nbOfStates];
        for (int i = 0; i < nbOfStates; i++) {
            array_states[i] = (domain.getBitStateClose(getParameter("state_" + domainName + "_" + i))).inter(domain.getSkipSystemCplt());

            data_states[i] = st.hasMoreTokens() ? st.nextToken() : String.valueOf(i);

            studentID[i] = st.hasMoreTokens() ? st.nextToken() : String.valueOf(i);
            Index_Array_States[i] = i;
        }
        CURRENT = NONE;
    }

    private void initPosStatesClass() {
        for (int i = 0; i < nbOfStates; i++) {
            int[] p = statePosition(array_states[i]);
            X_states[i] = p[0] + X_MAP;
            Y_states[i] = p[1] + Y_MAP;
            color_states[i] = p[2];
            lecture_states[i] = ((p[3] == 1));
            topic_states[i] = p[4];
        }

        //check collision of a state on any other state
        int tod = minStateDist * minStateDist;
        for (int i = 0; i < nbOfStates; i++) {
            for (int j = i + 1; j < nbOfStates; j++) {
                int delta_x = X_states[Index_Array_States[i]] - X_states[j];
                int delta_y = Y_states[Index_Array_States[i]] - Y_states[j];
                if (delta_x * delta_x + delta_y * delta_y - tod < 0) {
                    Index_Array_States[i] = j;
                }
            }
        }
        // nb_state_at[j] counts how many states are drawn at state j after merging; a state that
        // is not a merge target keeps 0.
        for (int i = 0; i < nbOfStates; i++) {
            nb_state_at[i] = 0;
        }
        for (int i = 0; i < nbOfStates; i++) {
            nb_state_at[Index_Array_States[i]]++;
        }
    }

    private int[] statePosition(BitState temp) {
        return statePosition(temp, false);
    }

    /**
     * Returns {x, y, grade percent, lecture flag 0/1, topic}. The y and topic values are cached in
     * memoryPosition per domain and state, while x, grade and lecture are recomputed on each call,
     * so a state keeps its vertical spot from one redraw to the next.
     */
    private int[] statePosition(BitState temp, boolean isCurrent) {
        // topic position

        temp = temp.inter(domain.getSkipSystemCplt());

        int card = temp.card();

        if (isCurrent) {
            currentCard = card;
        }

        String key = String.valueOf(domainName) + "_" + temp.toStringX();
        if (memoryPosition.containsKey(key)) {
            int[] p = (int[]) memoryPosition.get(key);
            p[0] = state_x(card);
            // Percent of the goal items held, for example 3 of 12 gives 25. Integer division
            // truncates, and an empty goalOnlyGrade would divide by zero.
            p[2] = 100 * temp.inter(goalOnlyGrade).card() / (goalOnlyGrade.card());
            p[3] = (lectureGrade == null) ? 0 : (lectureGrade.in(temp) ? 1 : 0);
            return p;
        }

        int p[] = new int[5];

        p[0] = state_x(card);
        p[1] = (int) ((p[1] + 0.5) * H_MAP / nb_array[card]);
        p[2] = 100 * temp.inter(goalOnlyGrade).card() / (goalOnlyGrade.card());
        p[3] = (lectureGrade == null) ? 0 : (lectureGrade.in(temp) ? 1 : 0);

        Vector t = domain.topic();
        BitState op = closure.outerFringeMask(temp, domain.getSkipSystemCplt());
        int max = 0;
        int xtopic = 0;
        // The topic is the one with the most items in this state's outer fringe. Ties keep the
        // earlier topic, and if every count is 0 the topic is 0.
        for (int x = 0; x < t.size(); x++) {
            int c = op.inter((BitState) ((Vector) t.elementAt(x)).elementAt(1)).card();
            if (c > max) {
                max = c;
                xtopic = translate_color[x];
            }
        }
        p[4] = xtopic;

        int y = 0;
        // y is the number of slots in column card that belong to topics before xtopic, so each
        // topic gets its own vertical band.
        for (int i = 0; i < xtopic; i++) {
            y = y + color_array[nbOfTopics * card + i];
        }

        p[1] = 0;

        // Builds a pseudo-random offset from the item bits, with weights that halve from 65536
        // down to 1 and then start again, so different states with the same card and topic spread
        // out inside the band.
        int k = 65536; //reverse mask

        for (int i = 0; i < temp.card(); i++) {
            if (temp.test(i)) {
                p[1] += k;
            }
            k /= 2;
            if (k == 0) {
                k = 65536; //reset mask k
            }
        }

        // A band that rounds to 0 pixels would make the modulo divide by zero, so the state is put
        // at the top of its band.
        if (color_array[nbOfTopics * card + xtopic] * H_MAP / nb_array[card] == 0) {
            p[1] = 0;
        } else {
            p[1] %= color_array[nbOfTopics * card + xtopic] * H_MAP / nb_array[card];
        }

        p[1] += y * H_MAP / nb_array[card];

        // The empty state and the full state sit alone in their columns, so they are centred
        // vertically.
        if ((card == 0) || (card == nbOfItems)) {
            p[1] = H_MAP / 2;
        }

        memoryPosition.put(key, p);

        return p;
    }

    /**
     * Sets the display options for the current tutorial page. Every flag is first reset to its
     * default, and each case then changes only what its page needs. A forward move, when not in
     * teacher mode, reloads the saved page number; a value that does not parse leaves tutor_page
     * as it is.
     */
    private void initTutorPage(boolean forward, boolean from_next_button) {
        if (forward && (!teacherMode)) {
            Object o = Pack.getMemory(myPage, myMagic, String.valueOf(myName) + "_tutorPage");
            try {
                this.tutor_page = Integer.parseInt((String) o);
            } catch (Exception e) {
            }
        }

        useGrayColor = false;
        useMWGColor = false;
        opt_seePath = true;
        opt_seeHistory = true;
        seePopup = true;
        interactiveMode = true;
        seeExtra = true;
        seeTopic = true;
        selected_state = NONE;
        visible_state = NONE;
        reportHasToStay = false;
        modeCreateStates = false;
        showReportInst = false;

        switch (tutor_page) {
            case 0:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "0");

                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
                return;

            case 1:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "1");

                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "enable", null);
                return;

            case 2:
                memorizeTutorPage(tutor_page);

                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "2");
                return;

            case 3:
                useGrayColor = true;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                seeTopic = false;
                setCartoonText(this.tutor_prefix + "3");
                return;

            case 4:
                // Page 4 has nothing to show when the current state holds every item, so the page
                // is skipped in the direction the user was moving.
                if (currentCard == nbOfItems) {
                    if (from_next_button) {
                        nextTutorPage();
                    } else {
                        backTutorPage();
                    }
                    return;
                }

                memorizeTutorPage(tutor_page);

                useMWGColor = true;
                initTopicDone = false;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                return;

            case 5:
                memorizeTutorPage(tutor_page);

                initTopicDone = false;
                opt_seePath = false;
                opt_seeHistory = false;
                seePopup = false;
                interactiveMode = false;
                seeExtra = false;
                setCartoonText(this.tutor_prefix + "5");
                return;

            case 6:
                if (getParameter("assess_history_" + this.domainName + "_nb", 0) == 0) {
                    modeCreateStates = true;
                    seePopup = false;
                }
                // With exactly one history entry equal to the current state, there is no past
                // progress yet, so the page shows future states instead, as it does with no
                // history.
                if (getParameter("assess_history_" + this.domainName + "_nb", 0) == 1) {
                    String s = getParameter("assess_history_" + this.domainName + "_1", "");
                    // Only the state part before the first '|' is compared.
                    s = s.substring(0, s.indexOf('|'));
                    BitState a = domain.getBitStateClose(s).inter(domain.getSkipSystemCplt());
                    BitState b = domain.getBitStateClose(getParameter("state_" + this.domainName + "_0", "")).inter(domain.getSkipSystemCplt());
                    if (a.equal(b)) {
                        modeCreateStates = true;
                        seePopup = false;
                    }
                }

                memorizeTutorPage(tutor_page);
                interactiveMode = false;
                seeExtra = false;
                setCartoonText(this.tutor_prefix + "6" + (modeCreateStates ? "_futur" : ""));
                return;

            case 7:
                memorizeTutorPage(tutor_page);
                seeExtra = false;
                reportHasToStay = false;

                String s = getParameter("blockLearning");
                if ((s != null) && (s.equals("true")))
                    setCartoonText(this.tutor_prefix + "7_block");
                else {
                    setCartoonText(this.tutor_prefix + "7");
                }
                selected_state = NONE;
                showReportInst = true;
                return;

            case 8:
                // Blocked learning sends the student on to the next domain page, game over goes to
                // the drRegularFull page, and otherwise the report stays on screen.
                boolean blockedLearning = "true".equals(getParameter("blockLearning"));
                boolean isGameOver = "1".equals(getParameter("isGameOver"));
                Vector v;
                if (blockedLearning) {
                    String pageBack = getParameter("student_nextPage");
                    v = new Vector(4);
                    v.addElement(pageBack);
                    v.addElement(myPage);
                    v.addElement("domain");
                    v.addElement(getParameter("student_nextDomain"));
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);

                    seeExtra = false;
                    reportHasToStay = false;
                    selected_state = NONE;
                } else if (isGameOver) {
                    String pageDrRegularFull = getParameter("drRegularFull");
                    v = new Vector(2);
                    v.addElement(pageDrRegularFull);
                    v.addElement(getParameter("student_target"));
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);

                    seeExtra = false;
                    reportHasToStay = false;
                    selected_state = NONE;
                } else {
                    seePopup = false;
                    seeExtra = false;
                    reportHasToStay = true;
                    setCartoonText(this.tutor_prefix + "8");
                }
                return;

            case 9:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "9", v);
                return;

            case 10:
                if (teacherMode) {
                    v = new Vector(4);
                    v.addElement(getParameter("teacher_nextPage"));
                    v.addElement(myPage);
                    Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURL", v);
                }
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "10", v);
                return;

            case 11:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "11", v);
                return;

            case 12:
                seePopup = false;
                seeExtra = false;
                reportHasToStay = true;

                v = new Vector(1);
                v.addElement(this.first_question);
                setCartoonText(this.tutor_prefix + "12", v);

                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
                Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next", "disable", null);
                return;
        }

        // Any page number without a case clears the cartoon and disables both navigation buttons.
        setCartoon("");

        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "back", "disable", null);
        Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "next", "disable", null);
    }

    /**
     * Stores the page in shared Pack memory under <name>_tutorPage; initTutorPage reads this key
     * back on a forward move.
     */
    private void memorizeTutorPage(int page) {
        Pack.setMemory(myPage, myMagic, String.valueOf(this.myName) + "_tutorPage", String.valueOf(page));
    }
}
