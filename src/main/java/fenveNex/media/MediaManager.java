/*
 * Tracks which question slices are selected for an assessment and reports the average number of
 * questions they need. All of this happens only when the manager parameter is
 * "SlicesToNbQuestion", which is the default; with any other value rcptMessage ignores every
 * message. initData reads the parameters, registers the object and subscribes it, builds the slice
 * tables and sends the first count text. Each selection message then changes selected_slices or
 * useBestMatch, recomputes the average through Domain.countAverageQuestion and pushes text or
 * selection state to other page objects by name. A submit request is cancelled with a warning
 * cartoon when nothing is selected and best match is off; otherwise it is acknowledged with the
 * rounded average.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Domain;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class manages the slices selected for an assessment
 * and shows the average number of questions they need
 */

public class MediaManager extends MediaCube implements Messages {

    /**
     * Default mode; initData replaces it with the manager parameter when that parameter is given.
     */
    String manager = "SlicesToNbQuestion";

    /** to build submitURL input message */
    String myForm;

    public void initData( Hashtable data, PanelApplet myApplet){
        super.initData(data,myApplet);

        bgColor = Color.white;
        empty = true;
        width=1;
        height=1;

        /*
        **	Enregistrer ma presence dans le cache
        */
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        myCache = getParameter("cache");
        myForm = getParameter("form");

        manager = Parameters.getParameter(this,"manager",manager);

        // Registration and subscription each happen only when every parameter they need is
        // present.
        if (myPage != null && myMagic != null && myName != null && myCache != null) {
            Pack.setObject(myPage,myMagic,myName,myCache,this);
        }
                /*
        **	Recuperer les formulaires associe a cet object
        */
        if (myPage != null && myMagic != null && myName != null && myForm != null)
            Pack.subscribe(myPage,myMagic,myName, "submitURL"+myForm);
        // fonction  initSlices, updateCountItems
        if (manager.equals("SlicesToNbQuestion")) {
            // initSlices must run before UpdateCountItems, which reads the slice tables it builds.
            initSlices();
            UpdateCountItems();
        }
    }


    public boolean isBusy() {
        return false;
    }

    public synchronized void rcptMessage( String fromPage,
				     String fromMagic,
				     String fromName,
				     String messageID,
				     Object content,
				     Vector args){
        if (messageID == null) return;
        if (manager.equals("SlicesToNbQuestion")) {
        if (messageID.equals("updateCountItems"))
        {
            UpdateCountItems();
        }
        else if (messageID.equals("updateMediaStatus"))
        {
            UpdateMediaStatus();
        }
        else if (messageID.equals("updateMediaChoiceStatus"))
        {
            UpdateMediaChoiceStatus();
        }
        else if (messageID.equals("oneSlice"))
        {
            // content must be a Vector whose first element is the list; names that are not keys of
            // slices are dropped, so the new selection can be empty.
            String sliceList=(String)((Vector)content).elementAt(0);
            // select only the given slices (parameter is like slice1-slice2-slice3)
            selected_slices.clear();
            for (StringTokenizer st=new StringTokenizer(sliceList , "-"); st.hasMoreTokens();)
            {
                String slice = st.nextToken();
                if (slices.get(slice) != null) {
                    selected_slices.put(slice, slices.get(slice));
                }
            }
            // Best match is switched on only when the whole list is exactly "slices:best_match";
            // any other list switches it off.
            useBestMatch = sliceList.equals("slices:best_match");
            UpdateCountItems();
            UpdateMediaStatus();
        }
        else if (messageID.equals("setBestMatch"))
        {
            String bestMatch = null;
            // Accepts either a Vector holding the value or a bare String; any other content, or
            // null, turns best match off.
            if (content != null && content instanceof Vector)
                bestMatch = (String) ((Vector) content).elementAt(0);
            else if (content != null && content instanceof String)
                bestMatch = (String) content;
            useBestMatch = bestMatch != null && bestMatch.equals("true");
            UpdateCountItems();
            UpdateMediaChoiceStatus();
        }
        else if (messageID.equals("addSlice"))
        {
            // slice must be a key of slices, because Hashtable.put throws NullPointerException
            // when the looked-up mask is null.
            String slice=(String)((Vector)content).elementAt(0);
            if (!selected_slices.containsKey(slice)) {
                selected_slices.put(slice, slices.get(slice));
            }
            UpdateCountItems();
            UpdateMediaChoiceStatus();
        }
        else if (messageID.equals("removeSlice"))
        {
            String slice=(String)((Vector)content).elementAt(0);
            if (selected_slices.containsKey(slice)) {
                selected_slices.remove(slice);
            }
            UpdateCountItems();
            UpdateMediaChoiceStatus();
        }
        else if (messageID.equals("submitURL"+myForm+"_rqst"))
        {
            //Check if at least one media item is select otherwise exclude this media from further processing
            if (!useBestMatch && selected_slices.size() == 0)
            {
                // create Pop-up Mecanisme
                setPopupCartoon(getParameter("warningText"));
                Pack.sendMessage(myPage,myMagic,myName,fromPage,fromMagic,fromName,"submitURL"+myForm+"_cancel",null);
                return;
            }
            String[] parameters = new String[2];
            parameters[0]= "avgNbAssessQuest";
            // The value is the one from the last recount, already rounded up to a multiple of
            // five.
            parameters[1]= String.valueOf(avgNbAssessQuest);
            Pack.sendMessage(myPage,myMagic,myName,fromPage,fromMagic,fromName,"submitURL"+myForm+"_ack",parameters);
        }
        }
    }

    /**
     * Selected_slices : store the informations about the slices available
     *
     */

    Hashtable slices;
    /**
     * Maps each selected slice name to the same mask stored in slices; its size decides the submit
     * check and the choice display.
     */
    Hashtable selected_slices;

    /**
     * slices to nb question  used variables
     *
     */

    long avgNbAssessQuest;
    boolean useBestMatch = false;

    /**
     * create slices Hashtable
     *
     */
    private void initSlices()
    {
        // hashtable slices contain keys,mask foreach loop_nb (for all questions)
        slices = new Hashtable();
        // list_slices must be present, because StringTokenizer throws NullPointerException on a
        // null string; each comma-separated name gets its mask from the mask_<name> parameter.
        String list_slices = getParameter("list_slices");
        for (StringTokenizer st=new StringTokenizer(list_slices, ","); st.hasMoreTokens();)
        {
            String slice = st.nextToken();
            String mask = getParameter("mask_" + slice);
            slices.put(slice, mask);
        }

         // hashtable selected_slices contain keys,mask foreach loop_nb (for all selected questions
        selected_slices = new Hashtable();
        String init_slices = getParameter("selected_slices");
        // init_slices is like slice1,slice2,slice3
        if (init_slices != null) {
            for (StringTokenizer st = new StringTokenizer(init_slices, ","); st.hasMoreTokens();) {
                String slice = st.nextToken();
            // Every name in selected_slices must also appear in list_slices, or the null mask
            // makes Hashtable.put throw NullPointerException.
            selected_slices.put(slice, slices.get(slice));
            }
        }
    }

    /**
     * Update info: count average questions
     *
     */
    private void UpdateCountItems()
    {
        String domainName = getParameter("domain");
        String myTarget = getParameter("textLinked");
        // Counts at or above this threshold (default 30) are wrapped in a font tag of
        // colorWarningQuestion (default red).
        int nbWarningQuestion = Parameters.getParameter(this,"nbWarningQuestion",30);
        String colorWarningQuestion = Parameters.getParameter(this,"colorWarningQuestion","red");
        String text1 = getParameter("textPart1");
        String text2 = getParameter("textPart2");
        // compute number of productive questions
        String text = null;
        if (useBestMatch) {
            long avgTot = 0;
            int count = 0;
            // In best-match mode every slice is counted on its own, selected or not, and the
            // results are averaged.
            for(Enumeration e = slices.elements(); e.hasMoreElements();) {
                Vector v = new Vector();
                v.addElement(e.nextElement());
                avgTot += Domain.countAverageQuestion(
                        domainName,myMagic, getPanelPage2Parent(),v,
                        getParameter("proba_answer_top_items"));
                count++;
            }
            // Integer division gives the average; for example, counts of 12 and 21 give 33/2 = 16,
            // which the next line rounds up to 20.
            avgNbAssessQuest = avgTot/count;
            // Adding 4 before dividing rounds up: 17 gives 21/5 = 4, times 5 = 20, and 20 stays
            // 20.
            avgNbAssessQuest = (avgNbAssessQuest+4)/5*5; // round to fifth
        } else {
            Vector v = new Vector();
            for (Enumeration e = selected_slices.elements(); e.hasMoreElements();) {
                v.addElement(e.nextElement());
            }
            // Otherwise all selected masks are passed together in one call.
            avgNbAssessQuest = Domain.countAverageQuestion(domainName, myMagic, getPanelPage2Parent(), v,
                getParameter("proba_answer_top_items"));
            // round up to a multiple of five
            avgNbAssessQuest = (avgNbAssessQuest + 4) / 5 * 5;
        }
        // The count sits between textPart1 and textPart2; if either is missing, Java string
        // concatenation inserts "null".
        text = text1 + " " + avgNbAssessQuest + " " + text2;
        if (avgNbAssessQuest >= nbWarningQuestion) {
            text = "<font color=" + colorWarningQuestion + ">" + text + "</font>";
        }
        // Sent with sendMessageNow to the object named by textLinked.
        Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic,myTarget,"setText",text);
    }

    /**
     * Update info: enable slices used
     *
     */
    private void UpdateMediaStatus()
    {
        // Every known slice has a matching object named "slice_" plus the slice name, and each one
        // is told whether it is selected.
        for (Enumeration e=slices.keys(); e.hasMoreElements();) {
            String slice = (String) e.nextElement();
            if (selected_slices.containsKey(slice)) {
                Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, "slice_"+slice,"setOnlySelected",null);
            }
            else {
                Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, "slice_"+slice,"setOnlyNotSelected",null);
            }
        }
    }

    /**
     * Update info: abreviation used instead of the whole long list
     *
     */
    private void UpdateMediaChoiceStatus()
    {
        //mediaChoiceName defines the name of MediaCard that shows the slices
        //to be supported by this exercise
        String mediaChoiceName = getParameter("mediaChoiceName");
        // Without mediaChoiceName there is no object to update, so nothing is sent.
        if (mediaChoiceName == null) {
            return;
        }

        if (useBestMatch) {
            Vector v= new Vector();
            v.addElement("slices:best_match");
            Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, mediaChoiceName,"setValueNoAction",v);
        } else {
            if (selected_slices.size() == 0) {
            Vector v= new Vector();
            // "-1" is the value sent for an empty selection.
            v.addElement("-1");
                Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, mediaChoiceName,"setValueNoAction",v);
        }
            else {
                if (selected_slices.size() == 1) {
                    Vector v= new Vector();
                    Enumeration e = selected_slices.keys();
                    v.addElement(e.nextElement());
                    Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, mediaChoiceName,"setValueNoAction",v);
                }
                else {
                    // This local String hides the slices field inside this block.
                    String slices = "";
                    String text = getParameter("multiSlicesText") + " ";
                    for (Enumeration e = selected_slices.keys(); e.hasMoreElements();) {
                        String slice = (String) e.nextElement();
                        // With keys a and b, the list becomes "a-b" and the text gets ' "A", "B"'
                        // from the traduction_ parameters, with separators only between entries;
                        // the order follows the Hashtable's enumeration, which is not specified.
                        slices += slice + (e.hasMoreElements() ? "-" : "");
                        text += "\"" + getParameter("traduction_" + slice) + "\"" + (e.hasMoreElements() ? ", " : "");
                    }
                    Vector v= new Vector();
                    v.addElement(slices);
                    v.addElement(text);
                    Pack.sendMessageNow(myPage,myMagic,myName,myPage,myMagic, mediaChoiceName,"insertNewValueVector",v);
                }
            }
        }
    }
}
