/*
 * Builds the English texts for the tutor interface. It defines a static table of monitor messages
 * keyed by name, plus button labels and named item texts that the constructor stores into the
 * buttonText and nameItems tables inherited from Text. Every instance runs the same straight-line
 * steps in order: set charset, pass the shared textMonitorArray to initText, then make a long run
 * of put calls. Two static strings, fix0076b1 and fix0076b2, are read when the array is built at
 * class load and again in the constructor. They wrap the words Next and Done in bold tags unless
 * Pack.removeFix("fix0076") returns true. The strings mix real newlines with literal backslash-n
 * pairs and keep their brace placeholders unfilled, because the class itself formats nothing.
 */
package fenveNex.tools;

import fenveNex.Pack;

/**
 *
 * <p>Title: TextENGLISH</p> Text tutor messages.
 * Class TextENGLISH contains all TML strings (with associated names) that may be displayed in the
 * tutor application in English.
 * These strings may contain placeholders, indicated by sequences like {$x},
 * which are replaced with the corresponding values when the text is displayed.
 * 
 */

public final class TextENGLISH extends Text {
	
    /**
     * Evaluated once, when the class is initialized. It holds "<b>" when Pack.removeFix("fix0076")
     * returns false and the empty string otherwise. It must stay declared above textMonitorArray,
     * because static initializers run in source order. Moved below it, the simple-name uses inside
     * the array become illegal forward references and the class no longer compiles.
     */
    static String fix0076b1 = (!Pack.removeFix("fix0076") ? "<b>" : ""); // opening tag to bold "Next"/"Done"
    /**
     * Closing partner of fix0076b1, chosen by a second, separate call to
     * Pack.removeFix("fix0076"). The two make a matching tag pair only when both calls give the
     * same answer. With tags, "\"" + fix0076b1 + "Done" + fix0076b2 + "\"" gives "<b>Done</b>"
     * inside quotes; with both empty it gives plain "Done". Both fields are non-final and
     * package-visible, so a later reassignment reaches only strings built afterwards, such as the
     * constructor's nameItems texts. It never reaches those already stored in textMonitorArray.
     */
    static String fix0076b2 = (!Pack.removeFix("fix0076") ? "</b>" : ""); // closing tag to bold "Next"/"Done"
    
    /**
     * Rows of the message table handed to initText: element 0 of each row is the message name, and
     * any later elements are texts for that name. Most rows hold one text, rows such as
     * tAskItem520, tDictionary000, tRephrase010 and tLearnReturnItem040 hold two, and
     * tAnstutMsgEnter holds only its name, so code walking a row cannot assume a fixed length.
     * Keys like tPractice000() include the parentheses as part of the name. Brace sequences such
     * as {Q1} and {G2...} are stored literally here.
     */
    static String [][] textMonitorArray = {
	{"tFirstTimer000", "At the top of your screen you can see different tools.\n"+
                       "Use them to help you solve this question.\n"+
                       "\"Dictionary\" proposes related words in the dictionary,\n" +
                       "\"Practice\" gives you another example of this question,\n"+
                       "\"New Topic\" proposes to switch to other questions,\n" +                       
                       "and \"Check Report\" brings you back to the report."},
    {"tFirstTimer100", "At the top of your screen you can see diffent tools.\n"+
                       "Use them to help you solve this question.\n"+
                       "\"Explain\" gives you a detailed solution,\n"+
                       "\"Dictionary\" proposes related words in the dictionary,\n"+
                       "\"New Topic\" proposes to switch to other questions,\n"+                       
                       " and \"Check Report\" brings you back to the report."},

	{"tPresentItem000",  "Here is a new question for you.\nIf you think you need help to solve it, click on \"Explain.\"\nOtherwise click on \"Practice\" and go for it!"},
	{"tPresentItem500",  "You have already solved this question in the past.\nIf you want to practice it again, click on \"Practice.\"\nOtherwise click on \"New Topic\" and I will propose you another one." },
	{"tPresentItem750",  "Last time you had trouble solving this question.\nIf you want to practice it again, click on \"Practice.\"\nOtherwise click on \"New Topic\" and I will propose you another one."},
	
	{"tAskItem000",      "Enough practice with this item.\nTry \"{Q2',\" \"'$'\" or \"'}.\""},
	{"tAskItem002",      "You have practiced this item serveral times.\nTry something else."},
	{"tAskItem020",      "You have practiced this item serveral times.\nLet us come back to \"{Q2}.\""},
	{"tAskItem200",      "We will go back to this item later.\nYou should practice \"{Q2',\" \"'$'\" or \"'}.\""},
	{"tAskItem202",      "Do something else.\nWe will practice \"{Q1}\" later."},
	{"tAskItem220",      "We will practice \"{Q1}\" later.\nLet us come back to \"{Q2}.\""},
	{"tAskItem400",      "Please practice this item one more time."},
	{"tAskItem500",      "I need to ask you this question again.\nPlease answer carefully."},
	{"tAskItem510",      "Please read this question\nand enter your answer in the box.\nWhen you are done, click on \"Next.\"\nIf you don't know the answer, click on \"I don't know.\" (Do not guess)"},
	{"tAskItem520",      "Thank you.\nI will ask you a few more questions.\nI won't tell you whether your responses are correct or not.\nAt the end you will get a report about your performance.",
	               "Thank you.\nWe will keep going until I know more about you.\nI won't tell you whether your responses are correct or not.\nWhen the assessment is over I will draft a report about your performance."},

	{"tReadyToLearn000", "Here is the report from your last assessment.\nPlease practice \"{Q2',\" \"'$'\" or \"'}.\""},
	{"tReadyToLearn002", "I don't have anything more challenging to ask you.\nIf you want you may exit the system now."},
	{"tSkip000",         "You can try \"{Q2',\" \"'$'\" or \"'}.\""},
	{"tSkip002",         "I don't have anything more challenging to ask you.\nIf you want you may exit the system now."},
	{"tSkip020",         "Let us come back to \"{Q2}.\""},
	{"tSkip200",         "You should practice \"{Q2',\" \"'$'\" or \"'}.\""},
	{"tSkip202",         "You should keep practicing \"{Q1}.\"\nI don't have anything easier to ask you."},
	{"tSkip220",         "Let us return to \"{Q2}.\""},
	{"tDictionary000",   "You have already consulted \"{G1}\" several times.\nTry \"{G2',\" \"'$',\" or \"'}\" for once.",
                         "You have already consulted \"{G1}\" several times.\nTry \"{G2',\" \"'$',\" or \"'}\" for a change."},
	{"tDictionary002",   "You have already consulted \"{G1}\" several times.\nDo something else.",
                         "You have already consulted \"{G1}\" several times.\nTry something else."},
	{"tDictionary500",   "Click on the following for more information:\n\"{G1',\" \"'$'\" and \"'}\""},
	{"tDictionary502",   "Click below to open the dictionary index:\n\"{Y1}\""},
	{"tStartAssess000",  "Please read this first question\nand enter your answer in the answer editor."},
	{"tStopAssess000",   "Assessment is over.\nThank you."},
	{"tPractice000()",   "You practiced \"{Q1}\" several times now.\nMove on to some other item and try this one again later."},
	{"tExplain000()",    "You have checked the explanation several times now.\nTry something else."},
	{"tExplain020",      "Consult the dictionary.\nCheck \"{G2',\" \"'$'\" or \"'}.\""},
	{"tExplain100",      "You have checked the explanation for this type of problem several times now.\nTry something else."},
	{"tRephrase000",     "You have rephrased the problem several times now.\nTry something else."},
	{"tRephrase010",     "Please, check the explanation..",
	                     "You can get an explanation for \"{Q1}.\"\nJust click on \"explain.\""},
	{"tRephrase020",     "You can also consult the dictionary.\nCheck \"{G2',\" \"'$'\" or \"'}.\""},
	{"tRephrase050",     "Consult \"{G2',\" \"'$'\" or \"'}\" in the dictionary, or try \"explain.\""},
	{"tRephrase100",     "You have rephrased this kind of problem several times now.\nTry something else."},
	{"tLearnReturnItem010", "Good.\nPractice \"{Q1}\" once again without using \"explain.\"",  "Good.\nTry the same problem without using \"explain.\""},
	{"tLearnReturnItem020", "Good.\nPlease, practice \"{Q1}\" once more."},
	{"tLearnReturnItem040", "Very good.",  "Great."},
	{"tLearnReturnItem041", "Perfect!"},
	{"tLearnReturnItem110", "This is better.\nHowever, you need more practice with this problem.\nThis time don't use \"explain.\""},
	{"tLearnReturnItem120", "Much better.\nTry \"{Q1}\" again without the help of the dictionary."},
	{"tLearnReturnItem140", "Much better.\nYou might want to practice this problem once more."},
	{"tLearnReturnItem200", "Good.\nWe will come back to this item later.\nYou can practice another item."},
	{"tLearnReturnItem240", "Good.\nYou can practice another item."},
	{"tLearnReturnItem510", "Please try \"rephrase.\""},
	{"tLearnReturnItem520", "Consult \"{G2',\" \"'$'\" or \"'}\" in the dictionary."},
	{"tLearnReturnItem530", "Try to click \"explain.\""},
	{"tLearnReturnItem540", "Try again."},
	{"tLearnReturnItem610", "You really should try \"rephrase.\""},
	{"tLearnReturnItem620", "You should consult \"{G2',\" \"'$'\" or \"'}\" in the dictionary."},
	{"tLearnReturnItem640", "Skip this item.\nWe will come back to it later."},

	{"tAnstutMsgEnter"},
	{"tAnstutMsgResetGood", "That was good!"},
	{"tAnstutMsgResetBad", "Good idea, start over again..."},
	{"tAnstutMsgApplyGood", "YOU WIN!"},
	{"tAnstutMsgApplyBad", "Not so fast, this is not correct!"},
	{"tAnstutMsgBackGoodGood", "You didn't need to remove that, it was correct!"},
	{"tAnstutMsgBackGoodBad", "It was correct, now it's not!"},
	{"tAnstutMsgBackBadGood", "Good correction!"},
	{"tAnstutMsgBackBadBad", "It's still wrong, but you're getting closer..."},
	{"tAnstutMsgGood", "Good..."},
	
	{"tAnstutMsgGoodDone", "Correct! Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the next exercise.\\nScroll down if necessary."},
	{"tAnstutMsgGoodDone_noscroll", "Correct! Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the next exercise."},
	{"tAnstutMsgGoodDoneTabed", "Correct! Now go to the next cell."},
	{"tAnstutMsgWrongPlace", "Wrong place"},
	{"tAnstutMsgWrongToomany", "Too many mistakes. Click \"Clear\" and start again."},
	{"tAnstutMsgWrongToomanyStartOver", "Too many mistakes. Click \"Start Over\" and start again."},
	{"tAnstutMsgWrongChoice", "Wrong choice"},
	{"tAnstutMsgWrong", "This is not part of the expression..."},
	{"tAnstutMsgCaps", "You may have confused lower- and upper-case letters."},
	{"tFormtutMsgWrong", " is not "},
	
	//Assessment Done messages
	{"tAnstutMsgGoodDoneAssess", "Correct! Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.\\nScroll down if necessary."},
	{"tAnstutMsgGoodDoneIndex",  "Correct! Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.\\nScroll down if necessary."},
	{"tAnstutMsgGoodDoneQuestion", "Correct! Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.\\nScroll down if necessary."},
	{"tAnstutMsgGoodDoneAssess_noscroll", "Correct! Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment."},
	{"tAnstutMsgGoodDoneIndex_noscroll",  "Correct! Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page."},
	{"tAnstutMsgGoodDoneQuestion_noscroll", "Correct! Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question."},
	
	{"tAnstutMsgBadDone", "Your answer is incorrect.\\n" +
            " \\n" +
            "If you need help the instructions can help you."},

	{"tAnstutMsgWrongCalculator","This is not part of the expression...\\nClick on the red \"C\" button to start over."}                            
    };
    
    /**
     * Fills the inherited tables in a fixed order: charset first, then initText with the static
     * message rows, then the buttonText puts, then the nameItems puts. Nothing in this body
     * branches or reads arguments, so the puts are identical for every instance. The one exception
     * is the nameItems strings built from fix0076b1 and fix0076b2, which use those fields' values
     * at the moment this constructor runs. The whole sequence reruns for each new instance.
     */
    public TextENGLISH() {
	// Assigned before initText runs, so anything initText reads from charset already holds
	// "unicode".
	charset = "unicode";
	// Hands over the static rows built at class load; the bold tags inside them were fixed at that
	// time, whatever fix0076b1 and fix0076b2 hold now.
	initText(textMonitorArray);
	// Button labels keyed by action name. The continue, continue1 and continue2 keys all show
	// "Ok", while the capcontinue keys below show upper-case "OK". Which label appears depends
	// only on the key a caller asks for.
	buttonText.put("continue","Ok");
	buttonText.put("continue1","Ok");
	buttonText.put("continue2","Ok");
	buttonText.put("capcontinue","OK");
	buttonText.put("capcontinue1","OK");
	buttonText.put("capcontinue2","OK");
	buttonText.put("solve","Solve");
	buttonText.put("solve_test","Test");
	buttonText.put("chooseOne","(Choose one)");
	buttonText.put("back","Back");
	// back2 and next carry arrow marks inside the label text ("<< Back", "Next >>"), while back
	// shows the plain word.
	buttonText.put("back2","<< Back");
	buttonText.put("next","Next >>");
	buttonText.put("nextFailed", "Next Failed >>");
	// skippart shows only ">>", and the Succeed and Fail variants put S or F in front of the same
	// arrows.
	buttonText.put("skippart",">>");
	buttonText.put("skiptoreport","Report");
	buttonText.put("skippartSucceed","S >>");
	buttonText.put("skippartFail","F >>");
	// Labels such as "Class\nProgress" hold a real newline character (single backslash in the
	// source), which splits the label over two lines wherever the text is drawn as multi-line.
	// Many nameItems texts instead use a doubled backslash, which stores a backslash followed by
	// the letter n.
	buttonText.put("studentlist","Class\nProgress");
	// A _college key sits beside many plain keys and holds the course, instructor, syllabus or
	// level wording for the same button. For example, studentlist gives "Class\nProgress" and
	// studentlist_college gives "Course\nProgress". Adding a plain key without its _college
	// partner leaves the partner key absent from this table.
	buttonText.put("studentlist_college","Course\nProgress");
	buttonText.put("classreport","Class\nReport");
	buttonText.put("classreport_college","Course\nReport");
	buttonText.put("editstudent","Edit\nStudent");
	buttonText.put("billing","Billing");
	buttonText.put("editschool","Edit School");
	buttonText.put("editschool_college","Edit College");
	buttonText.put("editstandard","Edit\nStandard");
	buttonText.put("changeview","Change\nView");
	buttonText.put("openall","Open\nAll");
	buttonText.put("copygoal","Copy Goal");
	// The unbind family maps several keys to the same few labels. unbinds and unbinds_only both
	// give "Unenroll Students", unbinds2 and unbinds_delete both give "Delete Students", and the
	// singular keys mirror them. Changing one label does not change its twins, so related keys
	// have to be edited together to stay matching.
	buttonText.put("unbinds","Unenroll Students");
	buttonText.put("unbind","Unenroll Student");
	buttonText.put("unbinds2","Delete Students");
	buttonText.put("unbind2","Delete Student");
	buttonText.put("unbinds3","Clear Stats");
	buttonText.put("unbind3","Clear Stats");
	buttonText.put("unbindsany","Cleanup Tools");
	buttonText.put("unbindany","Cleanup Tools");
	buttonText.put("unbind_justclearrecords","Clear Records");
	buttonText.put("unbinds_justclearrecords","Clear Records");
	buttonText.put("unbind_justclearstats","Clear Stats");
	buttonText.put("unbinds_justclearstats","Clear Stats");	
	buttonText.put("unbinds_clearstats","Clear Stats");
	buttonText.put("unbinds_clearrecords","Clear Records");
	buttonText.put("unbind_clearstats","Clear Stats");
	buttonText.put("unbind_clearrecords","Clear Records");
	buttonText.put("update_grade_clearrecords","Update Grades +");
	buttonText.put("delete_db","Delete DB");
	buttonText.put("delete_db_ok","Delete DB!");
	buttonText.put("unbinds_only","Unenroll Students");
	buttonText.put("unbind_only","Unenroll Student");
	buttonText.put("unbinds_delete","Delete Students");
	buttonText.put("unbind_delete","Delete Student");
	buttonText.put("remove_license","Terminate License");
	buttonText.put("remove_licenses","Terminate Licenses");
	// Keys containing lecture use the abbreviation "Int. Objective(s)". The same abbreviation
	// recurs in nameItems under tablecture, textlecture_class and lecture_legend, so rewording it
	// here alone leaves the two tables using different words.
	buttonText.put("assigngrades","Assign Learning Rates");
	buttonText.put("lecture","Edit Int. Objectives");
	buttonText.put("update_grade","Update Grades");
	buttonText.put("update_grade_college", "Update Levels");
	buttonText.put("deleteclass","Delete File");
	buttonText.put("undeleteclass","Undelete File");
	buttonText.put("duplicateclass","Duplicate File");
	buttonText.put("deleteteacher","Delete File");
	buttonText.put("undeleteteacher","Undelete File");
	buttonText.put("undeletelecture","Undelete Int. Objective");
	buttonText.put("deletegoal","Delete File");
	buttonText.put("deletelecture","Delete Int. Objective");
	buttonText.put("addlecture","Add Int. Objective");
	buttonText.put("duplicatelecture","Copy Int. Objectives");
	// dbsearch and dbsearchnow share "Search", while dbsearchnowCSR shows "Lookup", the same word
	// the search key below uses with a trailing colon.
	buttonText.put("dbsearch", "Search");
	buttonText.put("dbsearchnow", "Search");
	buttonText.put("dbsearchnowCSR", "Lookup");
	buttonText.put("undeletegoal","Undelete File");
	buttonText.put("deletestandard","Delete File");
	buttonText.put("undeletestandard","Undelete File");
	buttonText.put("editgoal","Edit\nProgram");
	buttonText.put("editgoal_college","Edit\nSyllabus");
	buttonText.put("creategoal","Copy/new\nProgram");
	buttonText.put("creategoal_college","Copy/new\nSyllabus");
	buttonText.put("createstandard","Copy/new\nStandard");
	// classgoal holds a two-line label and classgoal2 the same words on one line. Both have
	// _college partners, which gives four keys for one pair of words.
	buttonText.put("classgoal","Class\nProgram");
	buttonText.put("classgoal_college","Course\nSyllabus");
	buttonText.put("classgoal2","Class Program");
	buttonText.put("classgoal2_college","Course Syllabus");
	buttonText.put("studentprogress","Student\nProgress");
	buttonText.put("showreport","Student\nReport");
	buttonText.put("showstats","Server\nStats");
	buttonText.put("addteacher","New\nTeacher");
	buttonText.put("addteacher_college","New\nInstructor");
	buttonText.put("adddistrict","New\nAdmin");
	// rqstassess and rqstassessnow differ only by the trailing "Now"; the scheduling and upgrade
	// labels that follow each stand alone.
	buttonText.put("rqstassess","Request Assessment");
	buttonText.put("rqstassessnow","Request Assessment Now");
	buttonText.put("schedassess","Schedule Assessment");
	buttonText.put("upgrade_school","Scheduled Upgrades");
	buttonText.put("upgrade_school_now","Upgrade All Classes Now");
	buttonText.put("newassess","Create New Assessment");
	// deleteassess, confirmdeleteassess and cancelassess all read "Cancel Assessment", and
	// undeleteassess reads "Restore Assessment". The quiz keys further down follow the same
	// delete, confirm and undelete key pattern with "Delete" wording.
	buttonText.put("deleteassess","Cancel Assessment");    
	buttonText.put("confirmdeleteassess","Cancel Assessment");    
	buttonText.put("undeleteassess","Restore Assessment");
	buttonText.put("cancelassess","Cancel Assessment");
	buttonText.put("forceassess","Force Assessment");
	buttonText.put("msgreply","Reply");
    buttonText.put("msgreplyall","Reply All");
	buttonText.put("msgforward","Forward");
    buttonText.put("msgdelete","Delete");
    buttonText.put("msgcheck","Get Msg");
	buttonText.put("msgsend","Compose");
	buttonText.put("msgteacher","Send Msg");
	buttonText.put("msgnext","Next");
	buttonText.put("addclass","New\nClass");
	buttonText.put("addclass_college","New\nCourse");
	buttonText.put("queryfilter","Filter Data");
	buttonText.put("queryclass","Query Grade");
	buttonText.put("queryclass_college","Query Level");
	buttonText.put("queryadd","Add Students");
	buttonText.put("queryremove","Remove Students");
	buttonText.put("enrollclass","Enroll\nin Class");
	buttonText.put("enrollclass_college","Enroll\nin Course");
	buttonText.put("registergrade","Student\nRegistr.");
	buttonText.put("querygrade","View DB");
	buttonText.put("updategrade","Edit DB");
	buttonText.put("sendmessage","Compose\nMessage");
	buttonText.put("sendmsg","Send Message");
	buttonText.put("confirmmsg","Click to confirm");
	buttonText.put("sendreply","Send Reply");  
	buttonText.put("editteacher","Edit\nTeacher");    
	buttonText.put("editteacher_college","Edit\nInstructor");
	buttonText.put("editdistrict","Edit\nAdmin");
	buttonText.put("editclass","Edit\nClass");
	buttonText.put("editclass_college","Edit\nCourse");
	buttonText.put("initItem","Next >>");
	buttonText.put("nextItem","Next >>");
	buttonText.put("dontknow","I don't know");

	buttonText.put("initItemS","Next >>");
	buttonText.put("nextItemS","Next >>");
	buttonText.put("dontknowS","I don't know");
	// graph and graph2 both show "OK", which is the upper-case form also used by the ok key
	// further down.
	buttonText.put("graph","OK");
	buttonText.put("graph2","OK");
	buttonText.put("open_all","Open All");
	buttonText.put("compute","Compute");
	buttonText.put("plotreport","Show Report");
	buttonText.put("quit","Quit");
	buttonText.put("save","Save");
	buttonText.put("update","Update");
	buttonText.put("reset","Reset");
	// saveAlt holds the in-progress wording "Saving...", separate from the plain save label just
	// above it.
	buttonText.put("saveAlt","Saving...");
	buttonText.put("start","Start");
	buttonText.put("explain","Explain");
	buttonText.put("explainAlternate","Another explanation");
	buttonText.put("pieIcon","MyPie");
	buttonText.put("mapIcon","MyMap");
	buttonText.put("explainDetail","More Details");
	buttonText.put("morePractice","More Practice");
	buttonText.put("getHelp","Ask a Friend");
	buttonText.put("rephrase","Rephrase");
	buttonText.put("dictionary","Dictionary");
	buttonText.put("dictionary_full","Dictionary");
	buttonText.put("options","Options");
	buttonText.put("msgcenter","Message");
	// quiz, studentquiz and classquiz all read "Quiz"; the edit, create, delete, undelete and copy
	// quiz labels follow under their own keys.
	buttonText.put("quiz","Quiz");
	buttonText.put("studentquiz","Quiz");
	buttonText.put("classquiz","Quiz");
	buttonText.put("editquiz","Edit Quiz");
	buttonText.put("newquiz","Create New Quiz");
	buttonText.put("deletequiz","Delete Quiz");
	buttonText.put("confirmdeletequiz","Delete Quiz");
	buttonText.put("undeletequiz","Undelete Quiz");
	buttonText.put("duplicatequiz","Copy Quizzes");
	// The result-deleting keys come in singular and plural triples: cancel, confirm and uncancel.
	// The plural adds an s to the key and to the wording, so cancelquiz gives "Delete Result" and
	// cancelquizs gives "Delete Results".
	buttonText.put("cancelquiz","Delete Result");
	buttonText.put("confirmcancelquiz","Delete Result");
	buttonText.put("uncancelquiz","Undelete Result");
	buttonText.put("cancelquizs","Delete Results");
	buttonText.put("confirmcancelquizs","Delete Results");
	buttonText.put("uncancelquizs","Undelete Results");
	buttonText.put("editquizweight","Edit Quiz Weighting");		
	buttonText.put("startQuiz","Start Quiz >>");
	buttonText.put("quizNextQ","Next Question >>");
	buttonText.put("quizPrevQ","<< Prev. Question");
	buttonText.put("submitQuiz","Submit Quiz");
	// quiz_button_N maps to the decimal digits of N for N from 1 to 50; for example, quiz_button_7
	// gives "7" and quiz_button_42 gives "42". This table has no entry for 0 or for 51 and above,
	// so numbering past 50 finds nothing here.
	buttonText.put("quiz_button_1","1");
	buttonText.put("quiz_button_2","2");
	buttonText.put("quiz_button_3","3");
	buttonText.put("quiz_button_4","4");
	buttonText.put("quiz_button_5","5");
	buttonText.put("quiz_button_6","6");
	buttonText.put("quiz_button_7","7");
	buttonText.put("quiz_button_8","8");
	buttonText.put("quiz_button_9","9");
	buttonText.put("quiz_button_10","10");
	buttonText.put("quiz_button_11","11");
	buttonText.put("quiz_button_12","12");
	buttonText.put("quiz_button_13","13");
	buttonText.put("quiz_button_14","14");
	buttonText.put("quiz_button_15","15");
	buttonText.put("quiz_button_16","16");
	buttonText.put("quiz_button_17","17");
	buttonText.put("quiz_button_18","18");
	buttonText.put("quiz_button_19","19");
	buttonText.put("quiz_button_20","20");
	buttonText.put("quiz_button_21","21");
	buttonText.put("quiz_button_22","22");
	buttonText.put("quiz_button_23","23");
	buttonText.put("quiz_button_24","24");
	buttonText.put("quiz_button_25","25");
	buttonText.put("quiz_button_26","26");
	buttonText.put("quiz_button_27","27");
	buttonText.put("quiz_button_28","28");
	buttonText.put("quiz_button_29","29");
	buttonText.put("quiz_button_30","30");
	buttonText.put("quiz_button_31","31");
	buttonText.put("quiz_button_32","32");
	buttonText.put("quiz_button_33","33");
	buttonText.put("quiz_button_34","34");
	buttonText.put("quiz_button_35","35");
	buttonText.put("quiz_button_36","36");
	buttonText.put("quiz_button_37","37");
	buttonText.put("quiz_button_38","38");
	buttonText.put("quiz_button_39","39");
	buttonText.put("quiz_button_40","40");
	buttonText.put("quiz_button_41","41");
	buttonText.put("quiz_button_42","42");
	buttonText.put("quiz_button_43","43");
	buttonText.put("quiz_button_44","44");
	buttonText.put("quiz_button_45","45");
	buttonText.put("quiz_button_46","46");
	buttonText.put("quiz_button_47","47");
	buttonText.put("quiz_button_48","48");
	buttonText.put("quiz_button_49","49");
	buttonText.put("quiz_button_50","50");
	buttonText.put("history","History");
	buttonText.put("review","Review");
	buttonText.put("worksheet","Worksheet");
	buttonText.put("mttable","QuickTables");
	buttonText.put("editmttable","Edit QuickTables");
	buttonText.put("wsmttable","QuickTables Worksheet");
	buttonText.put("wsmttable2","Advanced QuickTables Worksheet");
	buttonText.put("msgboard","Forum");
	// The review navigation labels add "(Review)" after Next and Back to set them apart from the
	// plain next and back labels.
	buttonText.put("reviewFastItem","Next (Review)");
	buttonText.put("reviewBack","Back (Review)");
	buttonText.put("calculator","Calculator");
	buttonText.put("calculator_full","Calculator");
	buttonText.put("skip","Skip");
	buttonText.put("skip_step","Go to next step");
	buttonText.put("help_step","Help me solve this");
	buttonText.put("exit","Exit");
	buttonText.put("close","Close");
	// help is put here and again further down with the same text "Help", so the stored label is
	// "Help" whichever of the two puts takes effect.
	buttonText.put("help","Help");
	buttonText.put("practice","Practice");
	buttonText.put("moveon","New Topic");
	buttonText.put("report","Report");
	buttonText.put("edit","Edit");
	buttonText.put("modify","Modify");
	buttonText.put("progress","Progress");
	buttonText.put("print","Print");
	buttonText.put("printquiz","Print Quiz");
	buttonText.put("learning","Learning");
	// search is the only label in this run that ends in a colon, "Lookup:".
	buttonText.put("search","Lookup:");
	buttonText.put("ok","OK");
	buttonText.put("index","Index");
	buttonText.put("language","Language");
	buttonText.put("register","Register");
	buttonText.put("editStudentFile","Edit Student");
	buttonText.put("studentList","Students List");
	buttonText.put("mainMenu","Main Menu");
	buttonText.put("cancel","Cancel");
	buttonText.put("confirm","Confirm");
	buttonText.put("tutorial","Tutorial");
	buttonText.put("assess","Assess");
	buttonText.put("assessment","Assessment");
	// done, to_done, cc_done and doneIndex all read "Done". They are separate keys, so each must
	// be changed on its own.
	buttonText.put("done","Done");
	buttonText.put("to_done","Done");
	buttonText.put("cc_done","Done");
	buttonText.put("quote","Quote");
	buttonText.put("returnpie","Return To Pie");
	buttonText.put("doneIndex","Done");
	buttonText.put("delete_msgs","Delete Checked Msgs");
	buttonText.put("move_msgs","Move");
	buttonText.put("registerTeacher","Register Teacher");
	buttonText.put("registerTeacher_college","Register Instructor");
	buttonText.put("classReport","Class Report");
	buttonText.put("classReport_college","Course Report");
	buttonText.put("registerClass","Create Class");
	buttonText.put("registerClass_college","Create Course");
	buttonText.put("registerStudent","Register Student");
	// yes and no give the literal words, while yesitem and noitem give "OK" and "Cancel", and
	// previousitem and nextitem give bare double arrows.
	buttonText.put("yes","Yes");	
	buttonText.put("no","No");	
	buttonText.put("yesitem","OK");
	buttonText.put("noitem","Cancel");
	buttonText.put("previousitem","<<");
	buttonText.put("nextitem",">>");
	buttonText.put("undo","Undo");
	buttonText.put("clear","Clear");	
	buttonText.put("help","Help");
	buttonText.put("btStartOver","Start Over");
	// topic_ keys give short subject labels. Where a subject has school and college wording it
	// gets two keys: for example, topic_arithmetic_grades is "Arithmetic" and
	// topic_arithmetic_college is "Basic Math". Subjects without that split, such as
	// topic_geometry, have a single key.
	buttonText.put("topic_main","Select Field...");
	buttonText.put("topic_biostatistic_grades","Bio Statistics");
	buttonText.put("topic_biostatistic_college","Bio Statistics");
	buttonText.put("topic_cocostatistic_grades","Intro Stat");
	buttonText.put("topic_cocostatistic_college","Intro Stat");
	buttonText.put("topic_ecostatistic_grades","Bus Statistics");
	buttonText.put("topic_ecostatistic_college","Bus Statistics");
	buttonText.put("topic_socstatistic_grades","Soc Sci Stat");
	buttonText.put("topic_socstatistic_college","Soc Sci Stat");
	buttonText.put("topic_psystatistic_grades","Beh Sci Stat");
	buttonText.put("topic_psystatistic_college","Beh Sci Stat");
	buttonText.put("topic_arithmetic_grades","Arithmetic");
	buttonText.put("topic_arithmetic_college","Basic Math");
	// The key contains a colon, as in topic_arithmetic:a_grades, so callers must build it with
	// that exact character; its texts match the plain arithmetic keys above.
	buttonText.put("topic_arithmetic:a_grades","Arithmetic");
	buttonText.put("topic_arithmetic:a_college","Basic Math");
	buttonText.put("topic_aralgebra_grades","Algebra 1");
	buttonText.put("topic_aralgebra_college","Beg. Algebra");
	buttonText.put("topic_prealgebra_grades","PreAlgebra");
	buttonText.put("topic_prealgebra_college","PreAlgebra");
	buttonText.put("topic_finaccounting","Prep. Accounting");
	buttonText.put("topic_fbusiness","Fnd. Bus. Math");
	buttonText.put("topic_algebra1_grades","Algebra 1");
	buttonText.put("topic_algebra1_college","Beg. Algebra");
	buttonText.put("topic_algebra2_grades","Algebra 2");
	buttonText.put("topic_algebra2_college","Int. Algebra");
	buttonText.put("topic_geometry","MS Geometry");
	buttonText.put("topic_midschool","Mid. School Math");
	buttonText.put("topic_pcalculus","PreCalculus");
	buttonText.put("topic_colalgetrig","Col. Algebra Trig");
	buttonText.put("topic_colalgebra","Col. Algebra");
	buttonText.put("topic_trigonometry","Trigonometry");
	buttonText.put("topic_prepcalculus","Prep for Calc");
	buttonText.put("topic_uophoenixa", "UOP Math 101");
	buttonText.put("topic_uophoenixb", "UOP Math 208");
	buttonText.put("topic_uophoenixc", "UOP Math 209");
	buttonText.put("topic_uophoenixd", "UOP Placement Exam");
	// domain_ keys hold longer titles than the topic_ labels; for example, domain_prepcalc reads
	// "Preparation for Calculus" where topic_prepcalculus reads "Prep for Calc".
	buttonText.put("domain_bstat","Introduction to Biostatistics");
	buttonText.put("domain_cstat","Introduction to Statistics");
	buttonText.put("domain_estat","Business Statistics");
	buttonText.put("domain_sstat","Statistics for the Social Sciences");
	buttonText.put("domain_pstat","Statistics for the Behavioral Sciences");
	buttonText.put("domain_arith","Arithmetic");
	buttonText.put("domain_arith_college","Basic Math");
	buttonText.put("domain_arith:a","Arithmetic");
	buttonText.put("domain_arith:a_college","Basic Math");
	buttonText.put("domain_alge","Algebra");
	buttonText.put("domain_alge_college","Algebra");
	buttonText.put("domain_preal","PreAlgebra");
	buttonText.put("domain_pcalc","PreCalculus");
	buttonText.put("domain_coalt","College Algebra with Trigonometry");
	buttonText.put("domain_colal","College Algebra");
	buttonText.put("domain_trig","Trigonometry");    
	buttonText.put("domain_geom","Middle School Geometry");
	buttonText.put("domain_midsc","Middle School Math");
	buttonText.put("domain_prepcalc","Preparation for Calculus");
	buttonText.put("domain_uopa", "UOP Math 101");
	buttonText.put("domain_uopb", "UOP Math 208");
	buttonText.put("domain_uopc", "UOP Math 209");
	buttonText.put("domain_uopd", "UOP Placement Exam");
	// Task headings; taskStandardsGoals has a _college form that says "Syllabi" in place of
	// "Programs".
	buttonText.put("taskRegisterStudents","Student Registration");
	buttonText.put("taskResultsProgress","Results & Progress");
	buttonText.put("taskStandardsGoals","Standards & Programs");
	buttonText.put("taskStandardsGoals_college","Standards & Syllabi");
	// Language names keyed by upper-case constants. Spanish, French and German appear in their own
	// language, while Chinese and Russian appear in English.
	buttonText.put("ENGLISH","English");
	buttonText.put("SPANISH","Espa\u00f1ol");
	buttonText.put("FRENCH","Fran\u00e7ais");
	buttonText.put("CHINESE","Chinese");
	buttonText.put("GERMAN","Deutsch");
	buttonText.put("RUSSIAN","Russian");
    
    // The key repeats its part, formStat_formStat, and must be matched in that doubled form to get
    // "Form".
    buttonText.put("formStat_formStat","Form");
    buttonText.put("restart","Restart");
    buttonText.put("resume","Resume");
    buttonText.put("authorization","Authorization");
    buttonText.put("explainFlash","Movie");
    buttonText.put("zoomin","Zoom in");
    buttonText.put("zoomout","Zoom out");
    // addRight, addRight2 and addRight3 all show "Add >>" and pair with removeLeft's "<< Remove";
    // the arrow direction is part of each label's text.
    buttonText.put("addRight","Add >>");
    buttonText.put("addRight2","Add >>");
    buttonText.put("addRight3","Add >>");
    buttonText.put("removeLeft","<< Remove");
	buttonText.put("scheduling","Scheduling");
	buttonText.put("addcorrelation","Add Integration");
	buttonText.put("removecorrelation","Remove Integration");
	buttonText.put("nocorrelation","No Integration");
	buttonText.put("suspend","Suspend");
	buttonText.put("noinitialassessment","Skip Initial Assessment");
	buttonText.put("periodic_table","Periodic Table");
	buttonText.put("email_password","Email Password Now");
	buttonText.put("new_group","New\nGroup");
	buttonText.put("edit_group","Edit\nGroup");
	buttonText.put("savegroup","Save Group");
	buttonText.put("addgroup","Add Group");
	buttonText.put("deletegroup","Delete Group");
	buttonText.put("notlearned","I haven't learned this yet");
	// From here on the puts go into nameItems, which holds named texts for pies, reports, editors,
	// calculators and alerts. Unlike buttonText, many of these contain {$n} placeholders and
	// backslash-n pairs, so edits must keep those sequences exactly as written.
	nameItems.put("full__full","Mathematics");
	nameItems.put("choosecurri","Choose your standard");
	nameItems.put("yourchoosecurri","Your standards");
	nameItems.put("rootchoosecurri","School standards");
	nameItems.put("rootchoosecurri_college","College standards");
	nameItems.put("delete","Delete");
	nameItems.put("undo","Undo");	
	nameItems.put("reset","Reset");	
	nameItems.put("grades","grades");
	nameItems.put("grades_college","levels");
	nameItems.put("to","to");
	// Pie messages come in a student wording and a _teacher wording. In notopicyet the "\n \n"
	// sequence is newline, space, newline, which leaves a line holding a single space between the
	// two paragraphs.
	nameItems.put("nomoretopic_student","You have completed this slice.");
	nameItems.put("nomoretopic_teacher","No more topics here.");
	nameItems.put("notopicyet","You aren't ready to study any topics in this slice yet.\n \nYou need to master one or more topics in other slice(s)\nbefore you can select a topic here.");
	nameItems.put("notopicyet_teacher","Student isn't ready to study any topics in this slice yet.\n \nStudent needs to master one or more topics in other slice(s)\nbefore being able to select a topic here.");
	nameItems.put("nomoreinlecture","Student has mastered all the topics\nin the current intermediate objective.");
	// onetopichere carries its own count word, while topicshere starts with a space and has no
	// number. With a count of 5 placed in front it reads "5 topics here.", so the leading space is
	// part of the value and must be kept.
	nameItems.put("onetopichere","1 topic here.");
	nameItems.put("topicshere"," topics here.");
	nameItems.put("_assess_slice_","Before you can work on material in this slice of the pie,\nyou need to take an assessment on this material.");
	nameItems.put("_assess_slice_teacher","Before student can work on material in this slice of the pie,\nhe or she needs to take an assessment on this material.");
	// Colour names map mostly to themselves; lightgreen and mediumgreen both read "light green",
	// so those two keys show the same words.
	nameItems.put("blue","blue");
	nameItems.put("green","green"); 
	nameItems.put("red","red");  
	nameItems.put("white","white");  
	nameItems.put("black","black");  
	nameItems.put("cyan","cyan");
	nameItems.put("magenta","magenta"); 
	nameItems.put("orange","orange");  
	nameItems.put("yellow","yellow");  
	nameItems.put("pink","pink");  
	nameItems.put("purple","purple");
	nameItems.put("gray","gray");  
	nameItems.put("lightgray","light gray");  
	nameItems.put("darkgray","dark gray");  
	nameItems.put("lightgreen","light green");
	nameItems.put("lightpurple","light purple"); 
	nameItems.put("lightblue","light blue");  
	nameItems.put("mediumgreen","light green");  
	nameItems.put("brown","brown");  
	nameItems.put("with","with");
	// Each abbreviation (df, dfn, dfd) is spelled out as a complete phrase that begins with the
	// abbreviation itself.
	nameItems.put("df_definition","df is degrees of freedom"); 
	nameItems.put("dfn_definition","dfn is numerator degrees of freedom"); 
	nameItems.put("dfd_definition","dfd is denominator degrees of freedom"); 

	// The old_tutormonit keys hold a second set of pie-tour wordings beside the tutormonit keys
	// below. Their "\\n" is a two-character backslash-n in the stored string, not a newline,
	// unlike the single-backslash "\n" in buttonText. The {$1}, {$2} and {$3} slots are left
	// unfilled here.
	nameItems.put("old_tutormonit1_grades","The pie chart above represents your {$1}: \"{$2}.\"\\nEach slice corresponds to a particular topic.\\nThe larger a slice is, the more there is in that topic.\\nTo see how well you did in '{$3}', click on \"Next.\"");
	nameItems.put("old_tutormonit1_college","The pie chart above represents your {$1}.\\nEach slice corresponds to a particular topic.\\nThe larger a slice is, the more there is in that topic.\\nTo see how well you did in '{$3}', click on \"Next.\"");
	nameItems.put("old_tutormonit2","I now display in {$1} \\nthe part of '{$2}' that you know.\\nClick on \"Next.\"");
	nameItems.put("old_tutormonit3","Here is the full pie.\\nClick on \"Next.\"");

	nameItems.put("old_tutormonit4","Here is the full pie for this year: \"{$1}.\"\\nExamine it carefully. By the end of the year all the slices should be in bright colors.\\nClick on \"Next.\"");

	nameItems.put("old_tutormonit5","Here you can see the topics which\\nare above and beyond your grade.");
	nameItems.put("old_tutormonit5_college","Here you can see the topics which\\nare above and beyond your level.");

	nameItems.put("old_tutormonit6","From now on, I will display all the pies at once. \\nOne glance will be enough to know where you are.");
	nameItems.put("old_tutormonit6_1pie","Here is the full pie.\\nClick on \"Next.\"");
	nameItems.put("old_tutormonit6tab","Here is your report for {$1}. I added a tab for this view. You can check your previous reports by using these tabs.");
	nameItems.put("old_tutormonit6_block","From now on, I will display all the pies at once. \\nOne glance will be enough to know where you are.\\nClick on \"Next\" to see a more detailed report.");
	nameItems.put("old_tutormonit6_1pie_block","Here is the full pie.\\nClick on \"Next\" to see a more detailed report.");
	nameItems.put("old_tutormonit6tab_block","Here is your report for {$1}. I added a tab for this view. You can check your previous reports by using these tabs, or click on \"Next\" to see a more detailed report.");
	nameItems.put("old_tutormonit7","This pie is used to navigate in the system. Move the mouse slowly on the pie to see what you are ready to learn.\\nSelect a question to learn by clicking on it.");
	nameItems.put("old_tutormonit7s","These pies are used to navigate in the system. Move the mouse slowly on the pies to see what you are ready to learn.\\nSelect a question to learn by clicking on it.");

	// The key contains a hyphen, old_tutormonit7-200full, so it has to be matched character for
	// character; tutormonit7-200full below uses the same pattern.
	nameItems.put("old_tutormonit7-200full","There is nothing left to learn in this domain (for the moment).\\nYou can go to the {$1} pie.");
	nameItems.put("old_tutormonit8","I chose the slice {$1} for you. To make your own choice, click on \"Back,\" then on the slice you want. To learn an item, click on it.");
	nameItems.put("old_tutormonit9","Move the mouse slowly on a question. Then click on it.\\nI chose \"{$1}\" for you.");
	nameItems.put("old_tutormonit10","Click on \"{$1}.\"");
	nameItems.put("old_tutormonit25","Here is your new report for {$1}.");
	nameItems.put("old_tutormonit200","Move the mouse slowly on the pie to see what you are ready to learn.\\nSelect a question to learn by clicking on it.");
	nameItems.put("old_tutormonit200s_grades","Move the mouse slowly on the pies to see what you are ready to learn.\\nSelect a question to learn by clicking on it. Questions in the \"Advanced topics\" pie are not required for your class. They provide enrichment material to further expand your study and prepare you for your next class.");
	nameItems.put("old_tutormonit200s_college","Move the mouse slowly on the pies to see what you are ready to learn.\\nSelect a question to learn by clicking on it. Questions in the \"Advanced topics\" pie are not required for your course. They provide enrichment material to further expand your study and prepare you for your next course.");
	nameItems.put("old_prerequisites_new","Readiness");
	nameItems.put("old_goal_new","Goal");

	nameItems.put("prerequisites_new_college","Readiness");
	nameItems.put("goal_new_college","Goal");
	// prerequisites_new_grades begins with a space and goal_new_grades is just a period, so both
	// are sentence fragments. The leading space and the final period belong to the values.
	nameItems.put("prerequisites_new_grades"," and below.");
	nameItems.put("goal_new_grades",".");

	// Here {$1} follows the closing quote of "{$2}" with no space or period between them, so
	// whatever fills {$1} decides the spacing and end punctuation of that sentence. The _college
	// form instead writes "your {$1}." itself.
	nameItems.put("tutormonit1_grades","This pie chart is a picture of \"{$2}\"{$1}\\nEach slice corresponds to a particular topic.\\nThe bigger the slice, the bigger the topic.\\nTo see how much you know in \"{$3},\"\\nclick on \"Next.\"");
	nameItems.put("tutormonit1_college","The pie chart is a picture of your {$1}.\\nEach slice corresponds to a particular topic.\\nThe bigger the slice, the bigger the topic.\\nTo see how much you know in \"{$3},\"\\nclick on \"Next.\"");
	nameItems.put("tutormonit2","The dark part of the {$1} slice shows\\nhow much you know in \"{$2}.\"\\nClick on \"Next.\"");
	
	nameItems.put("tutormonit3_grades","Here is your own full pie for \"{$1},\"\\nthe darker colors showing how much you know in every topic.\\nThis pie shows your readiness for your grade.\\nClick on \"Next.\"");
	nameItems.put("tutormonit3_college","Here is your own full pie,\\nthe darker colors showing how much you know in every topic.\\nThis pie shows your readiness for your level.\\nClick on \"Next.\"");
	nameItems.put("tutormonit4","Here is the pie for this year.\\nIt is a picture of \"{$1}\"\\nwith the dark colors showing how much you already know.\\nClick on \"Next.\"");
	nameItems.put("tutormonit5","This is a pie showing the topics above \"{$1}\" and your mastery of them.\\nClick on \"Next.\"");

	// tutormonit6 and its _1pie, tab and _block variants differ in what comes next. Every _block
	// text ends by pointing the user to Next for a more detailed report.
	nameItems.put("tutormonit6","From now on, I will display all the pies at once. \\nOne look will be enough to know where you are.\\nClick on \"Next.\"");
	nameItems.put("tutormonit6_1pie","Here is the full pie.\\nClick on \"Next.\"");
	nameItems.put("tutormonit6tab","Here is your report for \"{$1}\". I added a tab for this view. You can check your previous reports by using these tabs.");
	nameItems.put("tutormonit6_block","From now on, I will display all the pies at once. \\nOne glance will be enough to know where you are.\\nClick on \"Next\" to see a more detailed report.");
	nameItems.put("tutormonit6_1pie_block","Here is the full pie.\\nClick on \"Next\" to see a more detailed report.");
	nameItems.put("tutormonit6tab_block","Here is your report for \"{$1}\". I added a tab for this view. You can check your previous reports by using these tabs, or click on \"Next\" to see a more detailed report.");
	nameItems.put("tutormonit7","This pie is used to navigate in the system. Move the mouse slowly on the pie to see what you are ready to learn.\\nA window will open up, showing what you are ready to learn.");
	nameItems.put("tutormonit7s","These pies are used to navigate in the system. Move the mouse slowly on the pies to see what you are ready to learn.\\nA window will open up, showing what you are ready to learn.");

	// The completion message has a _college wording. The key just after it marks a further variant
	// with a prefix instead of a suffix and names specific courses.
	nameItems.put("tutormonit7-200full","Congratulations! You have completed your class.\\nClick on \"Review\" if you would like to review material in your class.");
	nameItems.put("tutormonit7-200full_college","Congratulations! You have completed your course.\\nClick on \"Review\" if you would like to review material in your course.");
	nameItems.put("uopu_tutormonit7-200full","Congratulations! You have completed RES 341.\\nClick on \"Review\" if you would like to review material in RES 341.\\nOr click on \"Move to RES 342\" (below) to start working on RES 342.");

	nameItems.put("tutormonit8","I chose the slice \"{$1}\" for you.\\nTo start learning a question, click on it in the window.");
	nameItems.put("tutormonit9","Move the mouse slowly on a question. Then click on it.\\nI chose \"{$1}\" for you.");
	nameItems.put("tutormonit10","Click on \"{$1}.\"");
	nameItems.put("tutormonit25","Here is your new report for \"{$1}\".");
	nameItems.put("tutormonit200","Move the mouse slowly on the pie to see what you are ready to learn.\\nSelect a question to learn by clicking on it.");
	nameItems.put("tutormonit200s_grades","Move the mouse slowly on the pies to see what you are ready to learn.\\nSelect a question to learn by clicking on it. Questions in the \"Advanced topics\" pie are not required for your class. They provide enrichment material to further expand your study and prepare you for your next class.");
	nameItems.put("tutormonit200s_college","Move the mouse slowly on the pies to see what you are ready to learn.\\nSelect a question to learn by clicking on it. Questions in the \"Advanced topics\" pie are not required for your course. They provide enrichment material to further expand your study and prepare you for your next course.");
	nameItems.put("pleasewait","Please wait...");
	nameItems.put("InternalError","Internal Error...");
	nameItems.put("readytolearn","Ready to learn");
	nameItems.put("apply","Apply");
	// {$1} stands where the sentence names the thing being deleted. The text opens with "WARNING:"
	// in capitals and uses "\\n" like the other nameItems texts.
	nameItems.put("deleteconfirm","WARNING: This action will remove permanently all the data associated with this {$1}.\\n Press delete to confirm this action.");
	nameItems.put("name","Name");
	nameItems.put("class","Class");
        nameItems.put("saveclass","Saving class...");
	nameItems.put("class_college","Course");

	nameItems.put("update","Update");
	nameItems.put("add","Add");
	nameItems.put("addtwice","You have already chosen this {$1}.");
	nameItems.put("tabstds","State Standard");
	nameItems.put("tabbook","Textbook");
	nameItems.put("tablecture","Int. Objectives");
	nameItems.put("tabdefault","Default View");
	nameItems.put("default","Default");
	nameItems.put("teacherlist","Teachers List"); 
	nameItems.put("teacherlist_college","Instructors List"); 
	nameItems.put("otherchoosecurri","Other teachers standards"); 
	nameItems.put("otherchoosecurri_college","Other instructors standards"); 
	// listallstudents and the other listall keys hold a single space, not an empty string, so a
	// caller testing for empty text finds them non-empty.
	nameItems.put("listallstudents"," ");
	nameItems.put("zedistrict","School District"); 
	nameItems.put("zedistrict_college","Administration"); 
	nameItems.put("allschools","All schools"); 
	nameItems.put("allschools_college","All colleges"); 
	nameItems.put("nostudent","(no student)"); 
    nameItems.put("nogroup","(no group)"); 
	nameItems.put("allteachers","All teachers"); 
	nameItems.put("allteachers_college","All instructors"); 
	nameItems.put("alladmins","All administrators"); 
	nameItems.put("listallteachers"," ");
	nameItems.put("listalladmins"," ");
	nameItems.put("listallschools"," ");
	nameItems.put("noteacher","(no teacher)"); 
	nameItems.put("noteacher_college","(no instructor)"); 
	nameItems.put("noadmin","(no administrator)"); 
	nameItems.put("newgoal","- New Goal...");
	nameItems.put("allstandards","All standards");
	nameItems.put("copy","Copy");
	nameItems.put("proportionstudentknow","What is known");
	nameItems.put("remove","Remove");
	nameItems.put("view","View");
	nameItems.put("new","New");
	nameItems.put("helpon","Help off");
	nameItems.put("helpoff","Help on");
	// The help_ texts explain each standard action. help_view alone contains a real newline, which
	// puts its two sentences on separate lines.
	nameItems.put("help_default","This standard will be the default one for this class.");
	nameItems.put("help_default_college","This standard will be the default one for this course.");
	nameItems.put("help_remove","Remove this stantard from the class.");
	nameItems.put("help_remove_college","Remove this standard from the course.");
	nameItems.put("help_view","View this standard.\nYou can not modify it.");
	nameItems.put("help_edit","You can modify this standard.");
	nameItems.put("help_delete","Delete this standard forever.");
	nameItems.put("help_copy","Make a copy of this standard, so that you can modify it.");
	nameItems.put("help_add","This standard will be added to the list displayed below.");
	nameItems.put("empty", "Empty");
	nameItems.put("edit", "Modify");
	nameItems.put("help_selectorclass1", "List of teachers");
	nameItems.put("help_selectorclass1_college", "List of instructors");
	nameItems.put("help_selectorclass2", "List of classes");
	nameItems.put("help_selectorclass2_college", "List of courses");
	nameItems.put("help_selectorcurriculum1", "List of standard providers");
	nameItems.put("help_selectorcurriculum2", "List of standards");
	nameItems.put("californianstandard", "(California standard)");
	nameItems.put("assess_me_student", "Assessment");
	nameItems.put("assess_me_teacher", "Assessment");
	nameItems.put("not_assess", "not assessed");
	nameItems.put("over", "of");
	nameItems.put("under", "Under");
	nameItems.put("above", "Above");

	nameItems.put("grade", "Grade");
	nameItems.put("grade_college", "Level");

	// grade1 to grade12 read "Grade N" for the same N; for example, grade9 gives "Grade 9".
	// grade13 breaks the pattern and gives "College".
	nameItems.put("grade1", "Grade 1");
	nameItems.put("grade2", "Grade 2");
	nameItems.put("grade3", "Grade 3");
	nameItems.put("grade4", "Grade 4");
	nameItems.put("grade5", "Grade 5");
	nameItems.put("grade6", "Grade 6");
	nameItems.put("grade7", "Grade 7");
	nameItems.put("grade8", "Grade 8");
	nameItems.put("grade9", "Grade 9");
	nameItems.put("grade10", "Grade 10");
	nameItems.put("grade11", "Grade 11");
	nameItems.put("grade12", "Grade 12");
	nameItems.put("grade13", "College");
	nameItems.put("allnotions", " ");
	nameItems.put("defaultchoosecurri","ALEKS standards");
    nameItems.put("prerequisites", "Readiness");
    nameItems.put("goal", "Goal");
	// prerequisites_title has three forms: the plain one ends in a colon, _grades ends in "mastery
	// of" with no colon, and _college has no colon at all. Text placed after each form therefore
	// follows different punctuation.
	nameItems.put("prerequisites_title", "Readiness:");
	nameItems.put("prerequisites_title_grades", "Readiness: mastery of");
	nameItems.put("prerequisites_title_college", "Readiness");
	nameItems.put("goal_title", "Mastery of");
	nameItems.put("extra_title", "Above and beyond:");
	nameItems.put("extra", "Above and beyond");
	// goal_teacher_prefix and goal_teacher_suffix hold one space each. Wrapping a goal name with
	// them adds one space on either side, so "Algebra" would become " Algebra ".
	nameItems.put("goal_teacher_prefix", " ");
	nameItems.put("goal_teacher_suffix", " ");
	nameItems.put("readiness_map", "Previous grades");

    nameItems.put("alldomains", "all the domains");
	nameItems.put("mypie","MyPie");
	nameItems.put("mymap","MyMap");
	// The key "<new>" includes the angle brackets, so it is looked up with them; its text is
	// "Unlabeled Items".
	nameItems.put("<new>", "Unlabeled Items");
	nameItems.put("cartoon", "Messages");
	nameItems.put("calculator", "Calculator");
	nameItems.put("calculator_gc", "Calculator");
	nameItems.put("equation_gc", "Y=");
	nameItems.put("table_gc", "Table");
	nameItems.put("graph_gc", "Graph");
	nameItems.put("pt", "Periodic Table");
	nameItems.put("aleks_calculator", "ALEKS Calculator");
    // Tab titles for the assessment, quiz, class, group, teacher, school and student editors.
    // Words such as "General" and "Advanced" repeat across editors under distinct keys.
    nameItems.put("assess_general", "General");
	nameItems.put("assess_advanced", "Advanced");
	nameItems.put("assess_message", "Message");
	nameItems.put("assess_grades", "Grades");
	nameItems.put("assess_students", "Assign To");
	nameItems.put("assess_slices", "Slices");
    nameItems.put("quiz_general", "General");
	nameItems.put("quiz_message", "Message");
	nameItems.put("quiz_grades", "Grades");
        nameItems.put("quiz_schedule", "Schedule");
	nameItems.put("quiz_students", "Assign To");
    nameItems.put("class_name", "General");
	nameItems.put("class_status", "Status");
	nameItems.put("class_assessment", "Assessment");
	nameItems.put("class_learning", "Learning");
	nameItems.put("class_advanced", "Advanced");
        nameItems.put("class_droplist", "Content");
        nameItems.put("class_module", "Module");
 	nameItems.put("class_group", "Groups");
	nameItems.put("group_general", "General");
 	nameItems.put("group_ta", "T.A.");
 	nameItems.put("group_students", "Students");
    nameItems.put("teacher_general", "General");
	nameItems.put("teacher_mail", "Mail");
	nameItems.put("teacher_advanced", "Advanced");
	nameItems.put("teacher_csr", "CSR Only");
	nameItems.put("special_csr", "Special (CSR)");
	nameItems.put("comments_csr", "Notes (CSR)");
	nameItems.put("comments_scsr", "Notes* (CSR)");
	nameItems.put("school_general", "General");
	nameItems.put("school_advanced", "Advanced");
    nameItems.put("student_general", "General");
	nameItems.put("student_advanced", "Advanced");
    // explain_drops holds the plural wording and explain_drop the singular. For one item the
    // singular "the following item:" fits; for two or more the plural fits.
    nameItems.put("explain_drops", "This section contains the following items:");
    nameItems.put("explain_drop", "This section contains the following item:");
    // These topic_ entries repeat keys from buttonText but live in a separate table, and some
    // texts differ. topic_socstatistic_grades is "Soc. Statistics" here but "Soc Sci Stat" in
    // buttonText. This table also uses topic_precalculus where buttonText uses topic_pcalculus, so
    // edits to one table never reach the other.
    nameItems.put("topic_biostatistic_grades","Bio Statistics");
    nameItems.put("topic_biostatistic_college","Bio Statistics");
    nameItems.put("topic_cocostatistic_grades","Intro Stat");
    nameItems.put("topic_cocostatistic_college","Intro Stat");
    nameItems.put("topic_ecostatistic_grades","Bus Statistics");
    nameItems.put("topic_ecostatistic_college","Bus Statistics");
    nameItems.put("topic_socstatistic_grades","Soc. Statistics");
    nameItems.put("topic_socstatistic_college","Soc. Statistics");
    nameItems.put("topic_psystatistic_grades","Beh Sci Stat");
    nameItems.put("topic_psystatistic_college","Beh Sci Stat");
    nameItems.put("topic_arithmetic_grades","Arithmetic");
    nameItems.put("topic_arithmetic_college","Basic Math");
    nameItems.put("topic_arithmetic:a_grades","Arithmetic");
    nameItems.put("topic_arithmetic:a_college","Basic Math");
    nameItems.put("topic_algebra1_grades","Algebra 1");
    nameItems.put("topic_algebra1_college","Beg. Algebra");
    nameItems.put("topic_algebra2_grades","Algebra 2");
    nameItems.put("topic_algebra2_college","Int. Algebra");
    nameItems.put("topic_geometry","MS Geometry");
    nameItems.put("topic_midschool","Mid. School Math");
    nameItems.put("topic_precalculus","PreCalculus");
    nameItems.put("topic_colalgetrig","Col. Algebra Trig");
    nameItems.put("topic_colalgebra","Col. Algebra");
    nameItems.put("topic_trigonometry","Trigonometry");
    nameItems.put("topic_prepcalculus","Prep for Calc");
    nameItems.put("topic_uophoenixa", "UOP Math 101");
    nameItems.put("topic_uophoenixb", "UOP Math 208");
    nameItems.put("topic_uophoenixc", "UOP Math 209");
    nameItems.put("topic_uophoenixd", "UOP Placement");

// Alert message strings

    nameItems.put("not_in_lecture", "This question is not part of your next intermediate objective '{$1}'.\nPlease choose a highlighted question.");
    
    nameItems.put("wrongfiged", "Your answer is wrong.");
    // Built during each constructor run from the current values of fix0076b1 and fix0076b2. With
    // both tags present, the quoted word is stored as "<b>Next</b>"; with both empty, it is plain
    // "Next". Each "\\n" here is a literal backslash-n of two characters.
    nameItems.put("correctfiged", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the \\nnext exercise.\\nScroll down if necessary.");
    // This one is for "start assessment" navigation 
    nameItems.put("correctfigedassess", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.\\nScroll down if necessary.");
    //This one is for Index navigation
    nameItems.put("correctfigedindex", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.\\nScroll down if necessary.");
    //This one is for Assessment and Index navigation
    nameItems.put("correctfigedquestion", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.\\nScroll down if necessary.");
    // Each _noscroll variant is the same message without the final "Scroll down if necessary."
    // sentence. All four correctfiged messages have one, and the set stays in pairs only if both
    // forms are added together.
    nameItems.put("correctfiged_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the \\nnext exercise.");
    // This one is for "start assessment" navigation 
    nameItems.put("correctfigedassess_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.");
    //This one is for Index navigation
    nameItems.put("correctfigedindex_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.");
    //This one is for Assessment and Index navigation
    nameItems.put("correctfigedquestion_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.");
    // The correctgct set repeats the correctfiged set word for word, except that correctgct keeps
    // "next exercise" on one line where correctfiged puts a \\n before "next".
    nameItems.put("correctgct", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the next exercise.\\nScroll down if necessary.");
    // This one is for "start assessment" navigation 
    nameItems.put("correctgctassess", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.\\nScroll down if necessary.");
    //This one is for Index navigation
    nameItems.put("correctgctindex", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.\\nScroll down if necessary.");
    //This one is for Assessment and Index navigation
    nameItems.put("correctgctquestion", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.\\nScroll down if necessary.");
    nameItems.put("correctgct_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the next exercise.");
    // This one is for "start assessment" navigation 
    nameItems.put("correctgctassess_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.");
    //This one is for Index navigation
    nameItems.put("correctgctindex_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.");
    //This one is for Assessment and Index navigation
    nameItems.put("correctgctquestion_noscroll", "Correct!\\nNow click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.");
    // The accounting texts open with "Correct." ending in a period. correct_accountingtut and its
    // _assess form are identical and both say "continue", while _index and _question name a Done
    // button and a destination.
    nameItems.put("correct_accountingtut", "Correct.\\nClick \"" + fix0076b1 + "Next" + fix0076b2 + "\" to continue.");
    nameItems.put("correct_accountingtut_assess", "Correct.\\nClick \"" + fix0076b1 + "Next" + fix0076b2 + "\" to continue.");
    nameItems.put("correct_accountingtut_index", "Correct.\\nClick \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.");
    nameItems.put("correct_accountingtut_question", "Correct.\\nClick \"" + fix0076b1 + "Done" + fix0076b2 + "\"  to go back to the question.");
    // The four tutfinancialstatement texts share a long middle sentence. They differ only in the
    // button word and the destination at the end, following the same base, _assess, _index and
    // _question scheme as the keys above.
    nameItems.put("correct_tutfinancialstatement", "Correct!\\nThis box contains the sum of all the numbers in the previous column. Often, ALEKS will do this calculation for you. Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to go to the next exercise.");
    nameItems.put("correct_tutfinancialstatement_assess", "Correct!\\nThis box contains the sum of all the numbers in the previous column. Often, ALEKS will do this calculation for you. Now click on \"" + fix0076b1 + "Next" + fix0076b2 + "\" to start the assessment.");
    nameItems.put("correct_tutfinancialstatement_index", "Correct!\\nThis box contains the sum of all the numbers in the previous column. Often, ALEKS will do this calculation for you. Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the Help page.");
    nameItems.put("correct_tutfinancialstatement_question", "Correct!\\nThis box contains the sum of all the numbers in the previous column. Often, ALEKS will do this calculation for you. Now click on \"" + fix0076b1 + "Done" + fix0076b2 + "\" to go back to the question.");
    // Short replies for the figure editor. startoveragainfiged and toomanymistakesfiged match
    // tAnstutMsgResetBad and tAnstutMsgWrongToomany in textMonitorArray word for word, but they
    // are separate entries in separate tables.
    nameItems.put("startoveragainfiged", "Good idea, start over again...");
    nameItems.put("toomanymistakesfiged", "Too many mistakes. Click \"Clear\" and start again.");
    nameItems.put("wascorrectfiged", "That was good! Redo it.");
    nameItems.put("goodstepfiged", "Good...");
    nameItems.put("goaheadfiged", "Go ahead...");
    nameItems.put("closedistance", "Are you sure the points are correct?");
                

	// Tooltips for the structure editor tools. The warning texts after them use <br> for line
	// breaks, and the atom-symbol warning also has a _nohtml form that uses a real newline
	// instead.
	nameItems.put("atom_symbol_tooltip","Place atom symbol");
	nameItems.put("bond_tooltip","Place bond");
	nameItems.put("electron_tooltip","Place electron");
        nameItems.put("electron_pair_tooltip","Place electron pair");
        nameItems.put("arrow_tooltip","Place resonance arrow");
        nameItems.put("lewised_warning_text","You need to place <br> an atom symbol first.");
        nameItems.put("lewised_warning_text_nohtml","You need to place\nan atom symbol first.");
        nameItems.put("lewised_warning_text_charge","To remove the charge, <br> use the eraser.");
        // empty_atom and empty_charge hold the same text, and <br><br> gives a blank line between
        // its two sentences wherever the text is rendered as HTML.
        nameItems.put("empty_atom","Please answer all the questions before clicking on \"Next.\"<br><br>If you need help to solve this problem, click on \"Explain.\"");
        nameItems.put("empty_charge","Please answer all the questions before clicking on \"Next.\"<br><br>If you need help to solve this problem, click on \"Explain.\"");
        nameItems.put("empty_arrow","You've got a resonance arrow that doesn't point to a resonance stucture.<br>  You can get rid of resonance arrows you don't want by using the eraser.");
	nameItems.put("empty_bond","You've got at least one bond that doesn't point to any atom.<br>  You can get rid of the bond you don't want by using the eraser.");
	nameItems.put("missing_atom","You've missed at least one atom in your structure.");
        nameItems.put("orbital_tooltip","Place orbital");
	nameItems.put("orbital_label_tooltip","Enter orbital label");
        nameItems.put("orbital_label_click_tooltip","Click to change label");
        nameItems.put("el_up_electron_tooltip","Place up electron");
        nameItems.put("el_down_electron_tooltip","Place down electron");
        nameItems.put("empty_label","Please fill in all labels before clicking \"Next.\"");
        // Validation messages for the orbital editor; each is a plain sentence with no
        // placeholders and no line breaks.
        nameItems.put("too_many_electrons","You've got too many electrons in one orbital.");
        nameItems.put("check_hunds_rule","The structure you build does not follow Hund's Rule.");
        nameItems.put("empty_atom_orbital","Please fill in all atom orbitals before clicking \"Next.\"");
        nameItems.put("electron_num_not_equal","The number of electrons in the molecule isn't equal to the total number of electrons in the two atoms.");
        nameItems.put("orbital_label_subscript","Check your MO labels. Did you forget to use the subscript button?");

    // additems and removeitems introduce a list that follows, while addmoreitems and
    // removemoreitems give a count in {$1} instead. With a limit of 20, addmoreitems reads "Adding
    // this item will add more than 20 items."
    nameItems.put("additems", "Adding this item will also add the following:");
    nameItems.put("addmoreitems", "Adding this item will add more than {$1} items.");
    nameItems.put("removeitems", "Removing this item will also remove the following:");
    nameItems.put("removemoreitems", "Removing this item will remove more than {$1} items.");
    nameItems.put("titleitems", "Notice");
    nameItems.put("explainadditems", "Click on 'enter' to actually add this item. Click on 'escape' to cancel this action.");
    nameItems.put("explainremoveitems", "Click on 'enter' to actually remove this item. Click on 'escape' to cancel this action.");
    
    nameItems.put("titlelecturegoal", "Notice");
    // Contains \\center{...}, stored as a backslash, the word center and braces. It also has a
    // line holding one space between real newlines. The scroll_window texts below use the same
    // \\center form on both of their lines.
    nameItems.put("explainlecturegoal", "This item is not part of the goal\nfor this class.\n \n\\center{Continue?}\n");
    nameItems.put("explainlecturegoal2", "This item is not part of the goal for this class.");
	nameItems.put("continue", "Continue?");
	nameItems.put("scroll_window", "\\center{Please scroll down and}\n\\center{click on next.}");
	nameItems.put("scroll_window_exit", "\\center{Please scroll down and}\n\\center{click on exit.}");

        // Short mode labels for the calculator: rad and deg in lower case, DEC and SCI in
        // capitals. The longer popups popuptext_rad to popuptext_sci further down explain each
        // one.
        nameItems.put("rad_calc","rad");
        nameItems.put("deg_calc","deg");
	nameItems.put("dec_calc","DEC");
	nameItems.put("sci_calc","SCI");
        // Both hints end by pointing to the Help button. The first rejects input that is not point
        // coordinates, and the second rejects input that is not a number.
        nameItems.put("use_help_point","These are not the coordinates of a point.\nIf you need help to use this tool, click on \"Help.\"");
	nameItems.put("use_help_axis","This is not a number.\nIf you need help to use this tool, click on \"Help.\"");

        // Column headers and status words for the message list, followed by short category names
        // such as Math, Graphs and Accounting with an abbreviated "Accnt." form.
        nameItems.put("subject_email","Subject");
        nameItems.put("sender_email","Sender");
        nameItems.put("recipient_email","Recipient");
        nameItems.put("date_email","Date");
        nameItems.put("status_email","Status");
        nameItems.put("status_read","Read");
        nameItems.put("status_new","New");
        nameItems.put("status_replied","Replied");
        nameItems.put("math","Math");
        nameItems.put("object","Graphs");
        nameItems.put("accnt","Accounting");
        nameItems.put("abr_accnt","Accnt.");
        nameItems.put("tools","Tools");
        nameItems.put("basic_messed","Basic");
        nameItems.put("advanced_messed","Advanced"); 
        // The ansed_ texts are answer-editor feedback. The missing-open and missing-close
        // parenthesis keys share one wording that does not name a side.
        nameItems.put("ansed_missingclosepar", "Please make sure you didn't forget a parenthesis.");
	nameItems.put("ansed_missingopenpar", "Please make sure you didn't forget a parenthesis.");
	nameItems.put("ansed_pairnocomma", "Please make sure you didn't forget a comma.");
	// The mixed-number hint has two forms: one refers to the mixed number icon, and the _noicon
	// form asks for an improper fraction instead.
	nameItems.put("ansed_mixednbambiguous", "If your answer is a mixed number, please use the mixed number icon to enter it.");
	nameItems.put("ansed_mixednbambiguous_noicon", "If your answer is a mixed number, please enter it as an improper fraction.");
	nameItems.put("ansed_notnumberunit", "Your answer should be a number followed by a unit.");
	nameItems.put("ansed_nounit", "Please make sure to use the correct unit symbol.");
	nameItems.put("ansed_notnumber", "Please complete your computations.");
	nameItems.put("ansed_nopercent", "You did not write your answer as a percentage.");
	nameItems.put("ansed_numfollowpercent", "Your answer should be a number followed by a percent sign.");
	nameItems.put("ansed_nodegree", "Make sure to write your answer with the degree sign.");
	// periodfordot and dotforperiod are mirror keys with different texts. The first explains the
	// centered dot; the second only says the input is not understood.
	nameItems.put("ansed_periodfordot", "Use a centered dot for multiplication, not a period.");
	nameItems.put("ansed_dotforperiod", "I don't know what you mean by this.");
	nameItems.put("ansed_unitwrong", "Please make sure to use the correct unit symbol.");
	nameItems.put("ansed_unitwrongcase", "Please make sure to use the correct unit symbol.");
	// The inches hint relies on 12 inches making a foot, so an entry of 5 ft 14 in would be
	// written as 6 ft 2 in.
	nameItems.put("ansed_warninches", "Write your answer with a number less than 12 for inches.");
	// The nodecimal_ texts name the required form, and each _simple variant adds "in simplest
	// form". The generic form names no form and only forbids the decimal point.
	nameItems.put("ansed_nodecimal_fraction", "Write your answer as a fraction. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_fraction_simple", "Write your answer as a fraction in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_mixednumber", "Write your answer as a mixed number. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_mixednumber_simple", "Write your answer as a mixed number in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_radical_simple", "Write your answer in simplified radical form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_wholeormixed_simple", "Write your answer as a whole number or a mixed number in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_generic", "Write your answer without a decimal point.");
	// The _multi keys restate the single-answer texts in the plural.
	// ansed_nodecimal_fraction_multi says "Write your answers as fractions." where the base says
	// "Write your answer as a fraction."
	nameItems.put("ansed_nodecimal_fraction_multi", "Write your answers as fractions. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_fraction_simple_multi", "Write your answers as fractions in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_mixednumber_multi", "Write your answers as mixed numbers. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_mixednumber_simple_multi", "Write your answers as mixed numbers in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_radical_simple_multi", "Write your answers in simplified radical form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_wholeormixed_simple_multi", "Write your answers as whole numbers or mixed numbers in simplest form. Do not use the decimal point.");
	nameItems.put("ansed_nodecimal_generic_multi", "Write your answers without a decimal point.");

	// generic0 to generic3 all read "Please round your answer."; the digit in the key changes
	// nothing in this text.
	nameItems.put("ansed_feedbackrounding_generic0", "Please round your answer.");
	nameItems.put("ansed_feedbackrounding_generic1", "Please round your answer.");
	nameItems.put("ansed_feedbackrounding_generic2", "Please round your answer.");
	nameItems.put("ansed_feedbackrounding_generic3", "Please round your answer.");
	// Rounding targets by place value. tenth, hundredth and thousandth match 1dec, 2dec and 3dec
	// in effect but use separate wording. For example, 3.14159 becomes 3.1 under tenth or 1dec and
	// 3.14 under hundredth or 2dec.
	nameItems.put("ansed_feedbackrounding_tenth", "Round your answer to the nearest tenth.");
	nameItems.put("ansed_feedbackrounding_hundredth", "Round your answer to the nearest hundredth.");
	nameItems.put("ansed_feedbackrounding_thousandth", "Round your answer to the nearest thousandth.");
	nameItems.put("ansed_feedbackrounding_1dec", "Round your answer to 1 decimal place.");
	nameItems.put("ansed_feedbackrounding_2dec", "Round your answer to 2 decimal places.");
	nameItems.put("ansed_feedbackrounding_3dec", "Round your answer to 3 decimal places.");
	// Money targets: dollar means whole dollars, and cent and penny both mean hundredths. For
	// example, 12.347 becomes 12 to the nearest dollar and 12.35 to the nearest cent.
	nameItems.put("ansed_feedbackrounding_dollar", "Round your answer to the nearest dollar.");
	nameItems.put("ansed_feedbackrounding_cent", "Round your answer to the nearest cent.");
	nameItems.put("ansed_feedbackrounding_penny", "Round your answer to the nearest penny.");
	nameItems.put("ansed_feedbackrounding_percent", "Round your answer to the nearest percent.");
	nameItems.put("ansed_feedbackrounding_integer", "Round your answer to the nearest integer.");
	nameItems.put("ansed_feedbackrounding_whole_number", "Round your answer to the nearest whole number.");
	nameItems.put("ansed_feedbackrounding_foot", "Round your answer to the nearest foot.");
	nameItems.put("ansed_feedbackrounding_meter", "Round your answer to the nearest meter.");
	nameItems.put("ansed_feedbackrounding_pi1dec", "Use 3.14 for " + '\u03C0' + " and round your answer to 1 decimal place.");
	nameItems.put("ansed_feedbackrounding_pi2dec", "Use 3.14 for " + '\u03C0' + " and round your answer to 2 decimal places.");
	nameItems.put("ansed_feedbackrounding_pitenth", "Use 3.14 for " + '\u03C0' + " and round your answer to the nearest tenth.");
	nameItems.put("ansed_feedbackrounding_pihundredth", "Use 3.14 for " + '\u03C0' + " and round your answer to the nearest hundredth.");
	// pi1norounding to pi4norounding share one text; only the digit in the key differs. Using 3.14
	// without rounding, a circle of radius 2 has area 3.14 × 4 = 12.56.
	nameItems.put("ansed_feedbackrounding_pi1norounding", "Use 3.14 for " + '\u03C0' + " and do not round your answer.");
	nameItems.put("ansed_feedbackrounding_pi2norounding", "Use 3.14 for " + '\u03C0' + " and do not round your answer.");
	nameItems.put("ansed_feedbackrounding_pi3norounding", "Use 3.14 for " + '\u03C0' + " and do not round your answer.");
	nameItems.put("ansed_feedbackrounding_pi4norounding", "Use 3.14 for " + '\u03C0' + " and do not round your answer.");
	nameItems.put("ansed_feedbackrounding_pi0generic", "Use 3.14 for " + '\u03C0' + " and please round your answer.");

	// Plural twins of the rounding texts above, with "answers" in place of "answer". The same
	// grouping and the same duplicate texts repeat here.
	nameItems.put("ansed_feedbackrounding_generic0_multi", "Please round your answers.");
	nameItems.put("ansed_feedbackrounding_generic1_multi", "Please round your answers.");
	nameItems.put("ansed_feedbackrounding_generic2_multi", "Please round your answers.");
	nameItems.put("ansed_feedbackrounding_generic3_multi", "Please round your answers.");
	nameItems.put("ansed_feedbackrounding_tenth_multi", "Round your answers to the nearest tenth.");
	nameItems.put("ansed_feedbackrounding_hundredth_multi", "Round your answers to the nearest hundredth.");
	nameItems.put("ansed_feedbackrounding_thousandth_multi", "Round your answers to the nearest thousandth.");
	nameItems.put("ansed_feedbackrounding_1dec_multi", "Round your answers to 1 decimal place.");
	nameItems.put("ansed_feedbackrounding_2dec_multi", "Round your answers to 2 decimal places.");
	nameItems.put("ansed_feedbackrounding_3dec_multi", "Round your answers to 3 decimal places.");
	nameItems.put("ansed_feedbackrounding_dollar_multi", "Round your answers to the nearest dollar.");
	nameItems.put("ansed_feedbackrounding_cent_multi", "Round your answers to the nearest cent.");
	nameItems.put("ansed_feedbackrounding_penny_multi", "Round your answers to the nearest penny.");
	nameItems.put("ansed_feedbackrounding_percent_multi", "Round your answers to the nearest percent.");
	nameItems.put("ansed_feedbackrounding_integer_multi", "Round your answers to the nearest integer.");
	nameItems.put("ansed_feedbackrounding_whole_number_multi", "Round your answers to the nearest whole number.");
	nameItems.put("ansed_feedbackrounding_foot_multi", "Round your answers to the nearest foot.");
	nameItems.put("ansed_feedbackrounding_meter_multi", "Round your answers to the nearest meter.");
	// The same String-plus-char concatenation as the single-answer pi texts, which puts π inside
	// each plural sentence.
	nameItems.put("ansed_feedbackrounding_pi1dec_multi", "Use 3.14 for " + '\u03C0' + " and round your answers to 1 decimal place.");
	nameItems.put("ansed_feedbackrounding_pi2dec_multi", "Use 3.14 for " + '\u03C0' + " and round your answers to 2 decimal places.");
	nameItems.put("ansed_feedbackrounding_pitenth_multi", "Use 3.14 for " + '\u03C0' + " and round your answers to the nearest tenth.");
	nameItems.put("ansed_feedbackrounding_pihundredth_multi", "Use 3.14 for " + '\u03C0' + " and round your answers to the nearest hundredth.");
	nameItems.put("ansed_feedbackrounding_pi1norounding_multi", "Use 3.14 for " + '\u03C0' + " and do not round your answers.");
	nameItems.put("ansed_feedbackrounding_pi2norounding_multi", "Use 3.14 for " + '\u03C0' + " and do not round your answers.");
	nameItems.put("ansed_feedbackrounding_pi3norounding_multi", "Use 3.14 for " + '\u03C0' + " and do not round your answers.");
	nameItems.put("ansed_feedbackrounding_pi4norounding_multi", "Use 3.14 for " + '\u03C0' + " and do not round your answers.");
	nameItems.put("ansed_feedbackrounding_pi0generic_multi", "Use 3.14 for " + '\u03C0' + " and please round your answers.");

	nameItems.put("ansed_invalidcomma", "Please check your commas.");
	nameItems.put("ansed_endswithperiod", "Please do not put a period at the end of your answer.");
	nameItems.put("ansed_endswithperiod_bar", "Please write your answer using bar notation.");
	nameItems.put("ansed_missingclosepar_multi", "Please make sure you didn't forget a parenthesis in your answers.");
	nameItems.put("ansed_missingopenpar_multi", "Please make sure you didn't forget a parenthesis in your answers.");
	nameItems.put("ansed_pairnocomma_multi", "Please make sure you didn't forget a comma in your answers.");
	nameItems.put("ansed_mixednbambiguous_multi", "If one of your answers is a mixed number, please use the mixed number icon to enter it.");
	nameItems.put("ansed_mixednbambiguous_noicon_multi", "If one of your answers is a mixed number, please enter it as an improper fraction. ");
	nameItems.put("ansed_notnumberunit_multi", "You should enter a number followed by a unit in your answers.");
	nameItems.put("ansed_nounit_multi", "Please make sure to use the correct unit symbol in your answers.");
	nameItems.put("ansed_notnumber_multi", "Please complete your computations for each answer.");
	// nodegree_multi, periodfordot_multi and dotforperiod_multi keep the singular wording of their
	// base keys. invalidcomma_multi, endswithperiod_multi and endswithperiod_bar_multi match their
	// bases exactly.
	nameItems.put("ansed_nodegree_multi", "Make sure to write your answer with the degree sign.");
	nameItems.put("ansed_periodfordot_multi", "Use a centered dot for multiplication, not a period.");
	nameItems.put("ansed_dotforperiod_multi", "I don't know what you mean by this.");
	nameItems.put("ansed_unitwrong_multi", "Please make sure to use the correct unit symbol in your answers.");
	nameItems.put("ansed_unitwrongcase_multi", "Please make sure to use the correct unit symbol in your answers.");
	nameItems.put("ansed_warninches_multi", "Write your answers with a number less than 12 for inches.");
	nameItems.put("ansed_invalidcomma_multi", "Please check your commas.");
	nameItems.put("ansed_endswithperiod_multi", "Please do not put a period at the end of your answer.");
	nameItems.put("ansed_endswithperiod_bar_multi", "Please write your answer using bar notation.");
	// The decimalnum keys carry the number of places in the key itself; -1 gets a generic text
	// without a count.
	nameItems.put("ansed_decimalnum_-1", "Round your answer to the correct decimal place.");
	// For 1 the text uses the singular "place", and for 2 to 4 the plural. For example, 2.71828
	// under decimalnum_3 becomes 2.718. No key exists here for more than 4 places.
	nameItems.put("ansed_decimalnum_1", "Round your answer to 1 decimal place.");
	nameItems.put("ansed_decimalnum_2", "Round your answer to 2 decimal places.");
	nameItems.put("ansed_decimalnum_3", "Round your answer to 3 decimal places.");
	nameItems.put("ansed_decimalnum_4", "Round your answer to 4 decimal places.");

	nameItems.put("previous_tab","<<");
	nameItems.put("next_tab",">>");
	nameItems.put("zoom_in","Zoom in");
	nameItems.put("zoom_out","Zoom out");
	nameItems.put("zoom_on_map","Zoom on");
	nameItems.put("textlecture_class","Int. Objective reached");
	nameItems.put("textlecture_student","Int. Objective limit");
	// The map legend runs from nothing to everything, and the two ends are labelled by the nothing
	// and everything keys that follow.
	nameItems.put("maplegend","Ratio of the goal learned from nothing to everything");
	nameItems.put("nothing", "Nothing");
	nameItems.put("everything", "Everything");
        nameItems.put("start_dragging","Start dragging here");
        nameItems.put("stop_dragging","Stop dragging here");
	// Accounting popup texts
      nameItems.put("popup_del_empty_row","Many textbooks include explanations of each journal entry on the line below it.<br>Some also skip a line between entries.<br>In ALEKS, do not skip lines between journal entries.");
      nameItems.put("popup_switch_row","By convention, in a journal entry, credits always follow debits. <br>I moved some lines for you.");
      nameItems.put("popup_same_month","If the month is the same as in the previous entry, do not enter the month again. <br>I removed it for you.");
           
      nameItems.put("popup_remove_dollar","No dollar sign (\"$\") is necessary.<br>I removed the sign for you.");
       nameItems.put("popup_nocheck","You do not need to use this box in this checkbook register.<br>(This field is only used when reconciling the bank account.)");
       nameItems.put("popup_nofee","You do not need to enter any fee in this checkbook register.");

	// Student map tour texts. The tutormap_N keys number the steps, and suffixes such as _every,
	// _no, _sorry, _congrat, _same, _less and _more hold alternative texts within a step.
	// Single-space values such as tutormap_2 and tutormap_3 keep those steps present but show no
	// words.
	nameItems.put("tutormap_you_are_here", "You are here");
	nameItems.put("tutormap_you_could_be_here","You could be here");
	// tutormap_0 uses "\\n" pairs, while tutormap_0_every just below uses real "\n" newlines, so
	// neighbouring map texts store line breaks in two different ways.
	nameItems.put("tutormap_0","You can also use MyMap to guide your progress in ALEKS.\\nEach point of the map is a possible \"knowledge state,\"\\nthat is, what somebody might know.");
	nameItems.put("tutormap_0_every", "If you were here,\nyou would know everything\nin {$1}.");
	nameItems.put("tutormap_0_no", "If you were here,\nyou wouldn't know anything\nin {$1}.");
	// _sorry and _congrat address the two extreme positions directly: knowing nothing and knowing
	// everything in {$1}.
	nameItems.put("tutormap_0_sorry", "Sorry but\nyou don't know\nanything\nin {$1}.");
	nameItems.put("tutormap_0_congrat","Congratulations,\nyou know everything\nin {$1}.");
	nameItems.put("tutormap_1","The more advanced knowledge states are on the right,\\nthe less advanced states on the left.");
	nameItems.put("tutormap_2"," ");
	nameItems.put("tutormap_2_same","If you were here, you would know\njust as much,\nbut different things.");
	nameItems.put("tutormap_3"," ");
	nameItems.put("tutormap_3_less","Somebody else is here, who\nknows less in {$1}\nthan you do.");
	nameItems.put("tutormap_3_more","Somebody else is here, who\nknows more in {$1}\nthan you do.");
	// Two slots: {$1} names an area of the map and {$2} what is being studied, and both must be
	// supplied for a full sentence.
	nameItems.put("tutormap_4","Your position in the {$1} area indicates you are currently studying {$2}.");
	nameItems.put("tutormap_5","The color of each point of the map represents\\nwhat you are currently studying.");
	nameItems.put("tutormap_6","This shows your learning path in ALEKS.");
	nameItems.put("tutormap_6_futur","This shows your possible futur learning path in ALEKS.");
	// tutormap_7 speaks of the green point and a window of questions. tutormap_7_block covers any
	// point and ends with the Next step to a detailed report.
	nameItems.put("tutormap_7","Moving the mouse on the green point opens a window,\\nshowing all the questions you are ready to learn.\\nYou can click on one of those questions to start learning.");
	nameItems.put("tutormap_7_block","Moving the mouse on a point shows all concepts ready to learn.\\nClick on \"Next\" to see a more detailed report.");
	nameItems.put("tutormap_8","To start learning a question, click on it in the window.");
	nameItems.put("tutormap_9","Move the mouse slowly on a question. Then click on it.\\n I chose \"{$1}\" for you.");
	// Steps 10 to 12 all read Click on "{$1}.", each under its own key.
	nameItems.put("tutormap_10","Click on \"{$1}.\"");
	nameItems.put("tutormap_11","Click on \"{$1}.\"");
	nameItems.put("tutormap_12","Click on \"{$1}.\"");
	// The teacher_tutormap_ keys mirror the student map steps in third-person wording. Steps 1, 2
	// and 3 are single spaces, and steps 9 to 12 share one sentence.
	nameItems.put("teacher_tutormap_you_are_here", "This shows the position\nof a student.");
	nameItems.put("teacher_tutormap_0","You can also use MyMap to see the position of a student in ALEKS.\\nEach point of the map is a possible knowledge state,\\nthat is all the concepts that someone might have mastered.");
    nameItems.put("teacher_tutormap_0_every","A student located here\nwould know everything\nin {$1}.");
	nameItems.put("teacher_tutormap_0_no", "A student located here\nwouldn't know anything\nin {$1}.");
	nameItems.put("teacher_tutormap_1"," ");
	nameItems.put("teacher_tutormap_2"," ");
	nameItems.put("teacher_tutormap_2_same","Here is another student,\nknowing as much as the one above,\nbut different things.");
	nameItems.put("teacher_tutormap_3"," ");
	nameItems.put("teacher_tutormap_3_less","This other student\nhas mastered\nless concepts.");
	nameItems.put("teacher_tutormap_3_more","This other student\nhas mastered\nmore concepts.");
	nameItems.put("teacher_tutormap_4","The student position in the {$1} area indicates he is currently studying {$2}.");
	nameItems.put("teacher_tutormap_5","The color of each point of the map represents\\nthe type of concepts currently being studied.");
	nameItems.put("teacher_tutormap_6","This shows our student's learning path in ALEKS.");
	nameItems.put("teacher_tutormap_7","Moving the mouse on a point opens a window displaying all the concepts\\nthat a student in that state is ready to learn.\\nClicking on one of those concepts displays an instance of the problem.");
	nameItems.put("teacher_tutormap_8","For instance here are the concepts this student is ready to learn.");
		
	nameItems.put("teacher_tutormap_9","Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_10","Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_11","Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_12","Click on \"next\" to go back to the page you just left.");
	nameItems.put("line_out_of_range","This value doesn't fit in the graph");
	nameItems.put("figed_userulercompass","Please use both the compass and the ruler to construct your answer.");

	// Day and month names keyed by three-letter codes. jun and june, and jul and july, are both
	// present and map to the same full name.
	nameItems.put("sun", "Sunday");
	nameItems.put("mon", "Monday");
	nameItems.put("tue", "Tuesday");
	nameItems.put("wed", "Wednesday");
	nameItems.put("thu", "Thursday");
	nameItems.put("fri", "Friday");
	nameItems.put("sat", "Saturday");
	nameItems.put("jan", "January");
	nameItems.put("feb", "February");
	nameItems.put("mar", "March");
	nameItems.put("apr", "April");
	nameItems.put("may", "May");
	nameItems.put("jun", "June");
	nameItems.put("june", "June");
	nameItems.put("jul", "July");
	nameItems.put("july", "July");
	nameItems.put("aug", "August");
	nameItems.put("sep", "September");
	nameItems.put("oct", "October");
	nameItems.put("nov", "November");
	nameItems.put("dec", "December");
	// The short month forms add a period only where letters are cut. May, June and July stay whole
	// without a period, and sep_s uses four letters, "Sept.".
	nameItems.put("jan_s", "Jan.");
	nameItems.put("feb_s", "Feb.");
	nameItems.put("mar_s", "Mar.");
	nameItems.put("apr_s", "Apr.");
	nameItems.put("may_s", "May");
	nameItems.put("jun_s", "June");
	nameItems.put("june_s", "June");
	nameItems.put("jul_s", "July");
	nameItems.put("july_s", "July");
	nameItems.put("aug_s", "Aug.");
	nameItems.put("sep_s", "Sept.");
	nameItems.put("oct_s", "Oct.");
	nameItems.put("nov_s", "Nov.");
	nameItems.put("dec_s", "Dec.");
	// Calendar legend captions; duequiz_legend and schedulequiz_legend end in the word "for", with
	// nothing after it in the text.
	nameItems.put("assess_legend", "Scheduled assessment");
	nameItems.put("active_legend", "Request active");
	nameItems.put("lecture_legend", "Last day for Int. Objective");
	nameItems.put("cancel_legend", "No automatic assessments");
	nameItems.put("today_legend", "Today");
	nameItems.put("select_legend", "Selection");
        nameItems.put("duequiz_legend", "Quiz due for");
	nameItems.put("schedulequiz_legend", "Quiz scheduled for");
	// Statistics popups for the calculator. popuptext_sum and popuptext_sumx both read "Sum", and
	// popuptext_button_sum is the upper-case "SUM".
	nameItems.put("popuptext_average", "Sample mean");
	nameItems.put("popuptext_sum", "Sum");
	nameItems.put("popuptext_sumx", "Sum");
	nameItems.put("popuptext_sumx2", "Sum of squares");
	nameItems.put("popuptext_sort", "Sort");
	nameItems.put("popuptext_button_sum", "SUM");
	// popuptext_unbiased reads just "Sample" and popuptext_standarddeviation is the lower-case
	// "standard deviation". Joined with a space in that order they would read "Sample standard
	// deviation".
	nameItems.put("popuptext_unbiased", "Sample");
	nameItems.put("popuptext_standarddeviation", "standard deviation");
	nameItems.put("popuptext_sendtoansed", "Send current result to answer editor");
	nameItems.put("popuptext_stackmem", "Click on \"Store\" to save elements here");
	// Calculator key popups give the key name, a colon and a real newline before the explanation.
	// For example, "Rad:\nSwitch to radian mode" shows Rad: on one line and the explanation below
	// it.
	nameItems.put("popuptext_rad", "Rad:\nSwitch to radian mode");
	nameItems.put("popuptext_deg", "Deg:\nSwitch to degree mode");
	nameItems.put("popuptext_dec", "DEC:\nConvert number to\na decimal");
	nameItems.put("popuptext_sci", "SCI:\nConvert number to\nscientific notation");
	// Memory Add and Memory Subtract describe opposite updates. With 5 in memory and 2 in the
	// display, add leaves 7 and subtract leaves 3.
	nameItems.put("popuptext_memadd", "Memory Add:\nAdd value in display\nto value in memory");
	nameItems.put("popuptext_memsub", "Memory Subtract:\nSubtract value in display\nfrom value in memory");
	nameItems.put("popuptext_memrecall", "Memory Recall:\nDisplay value stored\nin memory");
	nameItems.put("popuptext_memclear", "Memory Clear:\nRemove value stored\nin memory");
	nameItems.put("popuptext_clear", "Clear:\nClear all operations");
	nameItems.put("popuptext_clearentry", "Clear Entry:\nClear last entry");
	nameItems.put("popuptext_send", "Send To:\nSend current result\nto answer box");
	nameItems.put("popuptext_undo", "Undo:\nUndo latest operation");
	// These keys use numbers where the others use words. Their texts describe Store, Store Plus
	// and Recall, and the _arrow form of Recall adds a sentence about using the arrow for other
	// values.
	nameItems.put("popuptext_3010", "Store:\nSave value in display\nin memory");
	nameItems.put("popuptext_3011", "Store Plus:\nAdd value in display\nto value in memory");
	nameItems.put("popuptext_3012_arrow", "Recall:\nDisplay latest value\nstored in memory.\nUse the arrow on the right\nto recall other values");
	nameItems.put("popuptext_3012", "Recall:\nDisplay latest value\nstored in memory");
	nameItems.put("popuptext_equal", "Evaluate:\nPerform the calculation");
	// popuptext_reset and popuptext_help begin with a space before the key name, unlike the other
	// key popups in this run.
	nameItems.put("popuptext_reset", " Reset:\nremove all changes");
	nameItems.put("popuptext_help", " Help:\nsee help pages");
	nameItems.put("popuptext_pt", "Open Periodic Table");
	nameItems.put("popuptext_molar_masses", "Molar masses");
	nameItems.put("popuptext_periodic_table", "Periodic table");
	nameItems.put("popuptext_physical_constants", "Physical constants");
	// Graphing calculator buttons: mode, window, zoom and trace, then the drawing and analysis
	// tools. bttrace alone spreads over three lines.
	nameItems.put("popuptext_btmode", "Mode");
	nameItems.put("popuptext_btwindow", "Window");
	nameItems.put("popuptext_btzoom", "Zoom");
	nameItems.put("popuptext_bttrace", "Trace the function\nby moving the mouse left or right\nor use the arrows below.");
	nameItems.put("popuptext_btleftarrow", "Trace Left");
	nameItems.put("popuptext_btrightarrow", "Trace Right");
	nameItems.put("popuptext_btdraw", "Draw");
	nameItems.put("popuptext_btdrawline", "Draw Line");
	nameItems.put("popuptext_btdrawtext", "Draw Text");
	nameItems.put("popuptext_btregion", "Region");
	nameItems.put("popuptext_bteraser", "Eraser");
	nameItems.put("popuptext_btvalue", "Value");
	nameItems.put("popuptext_btzerofct", "Zero");
	nameItems.put("popuptext_btextrema", "Extrema");
	nameItems.put("popuptext_btintersec", "Intersection");
	nameItems.put("popuptext_btx", "X");
	nameItems.put("popuptext_btt", "T");
	nameItems.put("popuptext_bttheta", "Theta");
	nameItems.put("popuptext_btn", "n");
	nameItems.put("popuptext_btsum", "Sum");
	// Conversion and matrix popups. btmatrix and btmatrix2 share "Matrix", and btcomplex and
	// btcomplexminus, a few lines down, share "Complex Rectangular".
	nameItems.put("popuptext_btconvfrac", "Conversion to Fraction");
	nameItems.put("popuptext_btconvsci", "Conversion to Scientific notation");
	nameItems.put("popuptext_btconvpolar", "Conversion to Polar");
	nameItems.put("popuptext_btconvrect", "Conversion to Rectangular");
	nameItems.put("popuptext_btmatrix", "Matrix");
	nameItems.put("popuptext_btmatrix2", "Matrix");	
	nameItems.put("popuptext_btmatrixinverse", "Inverse of Matrix");
	nameItems.put("popuptext_btdet", "Determinant");
	nameItems.put("popuptext_btreduce", "Reduction of Matrix");
	nameItems.put("popuptext_btfactorial", "Factorial");
	nameItems.put("popuptext_btcombination", "Combinations");
	nameItems.put("popuptext_btpermutation", "Permutations");
	nameItems.put("popuptext_btcomplex", "Complex Rectangular");
	nameItems.put("popuptext_btcomplexminus", "Complex Rectangular");
	nameItems.put("popuptext_btcomplexpolar", "Complex Polar");
	nameItems.put("popuptext_btcos", "Cosine");
	nameItems.put("popuptext_btsin", "Sine");
	nameItems.put("popuptext_bttan", "Tangent");
	nameItems.put("popuptext_btarccos", "Arccosine");
	nameItems.put("popuptext_btarcsin", "Arcsine");
	nameItems.put("popuptext_btarctan", "Arctangent");
	nameItems.put("popuptext_btzoomin", "Zoom in");
	nameItems.put("popuptext_btzoomout", "Zoom out");
	nameItems.put("popuptext_btsquarex", "Zoom Square X");
	nameItems.put("popuptext_btsquarey", "Zoom Square Y");
	nameItems.put("popuptext_btsquare", "Square");
	nameItems.put("popuptext_btsquareroot", "Square Root");
	nameItems.put("popuptext_btinverse", "Inverse");
	nameItems.put("popuptext_btpower", "Power");
	// btln is the logarithm in base e and btlog the logarithm in base 10; for 100 those functions
	// give about 4.605 and exactly 2.
	nameItems.put("popuptext_btln", "Logarithm in base e");
	nameItems.put("popuptext_btexponential", "Exponential");
	nameItems.put("popuptext_btlog", "Logarithm in base 10");
	nameItems.put("popuptext_bttenpower", "Powers of 10");
	nameItems.put("popuptext_btadd", "Plus");
	nameItems.put("popuptext_btminus", "Minus");
	nameItems.put("popuptext_bttimes", "Times");
	nameItems.put("popuptext_btdivide", "Divide");
	nameItems.put("popuptext_btabsolutevalue", "Absolute Value");
	nameItems.put("popuptext_btinteger", "Integer Part");
	nameItems.put("popuptext_bticomplex", "i Complex");
	nameItems.put("popuptext_btpi", "Pi");
	// The digit popups spell each digit as a word, from One to Nine and then Zero, followed by
	// Point for the decimal point.
	nameItems.put("popuptext_btone", "One");
	nameItems.put("popuptext_bttwo", "Two");
	nameItems.put("popuptext_btthree", "Three");
	nameItems.put("popuptext_btfour", "Four");
	nameItems.put("popuptext_btfive", "Five");
	nameItems.put("popuptext_btsix", "Six");
	nameItems.put("popuptext_btseven", "Seven");
	nameItems.put("popuptext_bteight", "Eight");
	nameItems.put("popuptext_btnine", "Nine");
	nameItems.put("popuptext_btzero", "Zero");
	nameItems.put("popuptext_btpoint", "Point");
	nameItems.put("popuptext_btrec", "Recall previous entry");
	nameItems.put("popuptext_btparenthesis", "Parentheses");
	nameItems.put("popuptext_arrowup","Move table up");
	nameItems.put("popuptext_arrowdown","Move table down");
    nameItems.put("popuptext_edit_table","Modify table set");

        // Popups for the structure and orbital editors. popuptext_bterasor, popuptext_bteerasor
        // and popuptext_eraser are distinct keys with the same text "Eraser".
        nameItems.put("popuptext_btdot","Add electron");
        nameItems.put("popuptext_btdotpair","Add electron pair");
	nameItems.put("popuptext_btbond","Add bond");
	nameItems.put("popuptext_btatomsymbol","Add atom symbol");
	nameItems.put("popuptext_bterasor","Eraser");
	nameItems.put("popuptext_btstartover","Start over");
	nameItems.put("popuptext_btarrow","Add resonance arrow");
	nameItems.put("popuptext_btcharge","Place charge");
	nameItems.put("popuptext_btchargeremove","Remove charge");

        nameItems.put("popuptext_btorbital","Add orbital");
        nameItems.put("popuptext_btupelectron","Add up electron");
        nameItems.put("popuptext_btdownelectron","Add down electron");
        nameItems.put("popuptext_bteerasor","Eraser");
        nameItems.put("popuptext_btdeselected","Change label");
        
	nameItems.put("popuptext_draw_vector", "Draw vector");
	nameItems.put("popuptext_scale_vector", "Scale vector");
	nameItems.put("popuptext_move_vector", "Move vector");
    	nameItems.put("popuptext_eraser", "Eraser");
	// popuptext_point, popuptext_pencil and popuptext_pencil_graph all read "Pencil".
	nameItems.put("popuptext_point", "Pencil");
	nameItems.put("popuptext_pencil", "Pencil");
    	nameItems.put("popuptext_pencil_graph", "Pencil");
	nameItems.put("popuptext_ruler", "Ruler");
	nameItems.put("popuptext_aleks_ruler", "ALEKS Ruler");
	// Five region keys all read "Shade a region": the part of the key before _region varies while
	// the text does not.
	nameItems.put("popuptext_region", "Shade a region");
	nameItems.put("popuptext_line_region", "Shade a region");
	nameItems.put("popuptext_bigdot_region", "Shade a region");
	nameItems.put("popuptext_full_region", "Shade a region");
	nameItems.put("popuptext_hline_region", "Shade a region");
	nameItems.put("popuptext_broken", "Dashed");
	nameItems.put("popuptext_plot_point", "Plot a point anywhere");
	nameItems.put("popuptext_graph", "Graph");
	// Asymptote popups for the slanted, horizontal and vertical kinds, each capitalised as a
	// title.
	nameItems.put("popuptext_s_asymptote", "Slanted Asymptote");
	nameItems.put("popuptext_h_asymptote", "Horizontal Asymptote");
	nameItems.put("popuptext_v_asymptote", "Vertical Asymptote");
	nameItems.put("popuptext_circle","Circle");
	nameItems.put("popuptext_ellipse","Ellipse");
	nameItems.put("popuptext_parabola","Parabola");
	nameItems.put("popuptext_hyperbola","Hyperbola");
    nameItems.put("popuptext_open_point","Open Point");
    nameItems.put("popuptext_closed_point","Closed Point");
    nameItems.put("popuptext_empty","Empty Point");
    nameItems.put("popuptext_filled","Filled Point");
    nameItems.put("popuptext_line_interval","Region");
    // Special-answer button popups in title case, such as "No Solution". The bare keys from
    // nosolution to lim further down give the same words mostly in sentence case, such as "No
    // solution".
    nameItems.put("popuptext_nosolution","No Solution");
    nameItems.put("popuptext_infinitelymany","Infinitely Many");
    nameItems.put("popuptext_doesnotexist","Does Not Exist");
    nameItems.put("popuptext_nomode","No Mode");
    nameItems.put("popuptext_cantfactor","Can't Factor");
    nameItems.put("popuptext_lim","Limit");
		
	nameItems.put("popuptext_compass", "Compass");
	nameItems.put("popuptext_protractor", "Protractor");	
	nameItems.put("popuptext_draw_square","Draw square");
	nameItems.put("popuptext_join_point","Join point");
	nameItems.put("popuptext_sin", "Sin");
	nameItems.put("popuptext_tan", "Tan");
	// The two rational-function popups differ only in the kind of asymptote named in parentheses:
	// horizontal for popuptext_rational and slant for popuptext_rational2.
	nameItems.put("popuptext_rational", "Rational function (with horizontal asymptote)");
	nameItems.put("popuptext_rational2", "Rational function (with slant asymptote)");
	nameItems.put("popuptext_e", "Exponential function");
	nameItems.put("popuptext_log", "Logarithmic function");
	nameItems.put("popuptext_line","Line");
	nameItems.put("popuptext_lewis", "Lewis structure");


        nameItems.put("popuptext_chem_eq","Chemical equation");

	// Answer editor symbol popups, each a short name such as "Subscript" or "Fraction";
	// popuptext_pi reads "Pi" and popuptext_mu reads "Mu symbol".
	nameItems.put("popuptext_sci_not", "Scientific notation");
	nameItems.put("popuptext_sub", "Subscript");
	nameItems.put("popuptext_fraction", "Fraction");
	nameItems.put("popuptext_list", "List");
	nameItems.put("popuptext_pow", "Power");
	nameItems.put("popuptext_square_root", "Square root");
	nameItems.put("popuptext_degree", "Degree");
	nameItems.put("popuptext_dot", "Centered dot");
	nameItems.put("popuptext_pi", "Pi");
	nameItems.put("popuptext_mu", "Mu symbol");
	nameItems.put("popuptext_electron", "Electron");
	nameItems.put("popuptext_chemarrow", "Arrow");


	// ansed_copy1 and ansed_copy2 are two halves of one phrase, "Copy current result" and "from
	// the calculator", stored under separate keys.
	nameItems.put("ansed_copy1", "Copy current result");
	nameItems.put("ansed_copy2", "from the calculator");
	
	// syntax_error keeps its own wording, "Syntax Error", separate from the shared texts that
	// follow.
	nameItems.put("syntax_error", "Syntax Error");
	// Twelve error keys, from undefined through division_by_zero to neginfinity, all read
	// "Undefined". out_of_bounds and value_too_large both read "Value Too Large".
	nameItems.put("undefined","Undefined");
	nameItems.put("not_a_number","Undefined");
	nameItems.put("out_of_bounds","Value Too Large");
	nameItems.put("value_too_large","Value Too Large");
	nameItems.put("not_integer","Undefined");
	nameItems.put("cannot_inverse_matrix","Undefined");
	nameItems.put("matrix_not_square","Undefined");
	nameItems.put("determinant_not_square","Undefined");
	nameItems.put("division_by_zero","Undefined");
	nameItems.put("not_matrices_same_size","Undefined");
	nameItems.put("cannot_eval_in_matrix","Undefined");
	nameItems.put("wrong_matrix_size","Undefined");
	nameItems.put("infinity","Undefined");
	nameItems.put("neginfinity","Undefined");

	// Special answer words in sentence case. doesnotexist keeps title case, "Does Not Exist", and
	// realline is all lower case.
	nameItems.put("nosolution","No solution");
	nameItems.put("infinitelymany","Infinitely many");
	nameItems.put("doesnotexist","Does Not Exist");
	nameItems.put("nomode","No mode");
	nameItems.put("cantfactor","Can't factor");
	nameItems.put("lim","Limit");
	nameItems.put("realline","real line");

    nameItems.put("close_window","close window");
    // Status captions for the compass construction, one per stage: placing the point, setting the
    // width and drawing the arc. change_radius is the hint for setting the width again.
    nameItems.put("place_compass_pt","Placing compass point");
	nameItems.put("place_center","Placing center");
    nameItems.put("choose_radius","Setting compass width");
    nameItems.put("draw_arc","Drawing arc");
    
    nameItems.put("change_radius","Click here to set compass width");
    // Status captions for placing rectangles, conics and other graph objects, each in the -ing
    // form. The center, vertex and orientation captions repeat across shapes under separate keys.
    nameItems.put("place_vertex","Placing vertex");
    nameItems.put("place_rectangle","Placing rectangle");
    nameItems.put("choose_orientation","Choosing orientation");
    nameItems.put("place_circle_center","Placing center");
    nameItems.put("place_circle","Placing circle");
	nameItems.put("place_ellipse_center","Placing center");
    nameItems.put("place_ellipse_vertex","Placing vertex");
    nameItems.put("place_ellipse_covertex","Placing covertex");
	nameItems.put("place_parabola_vertex","Placing vertex");
    nameItems.put("choose_parabola_orientation","Choosing orientation");
    nameItems.put("place_parabola_another_point","Placing another point");
	nameItems.put("place_hyperbola_center","Placing center");
    nameItems.put("place_hyperbola_vertex","Placing vertex");
    nameItems.put("place_hyperbola_rectangle","Placing rectangle");
	nameItems.put("place_intercept","Placing intercept");
	nameItems.put("place_maximum","Placing maximum");
	nameItems.put("place_asymptote","Placing asymptote");
	nameItems.put("place_another_asymptote","Placing another asymptote");
	// place_point and place_another_point read "first point" and "second point". The
	// slanted-asymptote captions number their two points the same way.
	nameItems.put("place_point","Placing first point");
	nameItems.put("place_another_point","Placing second point");
	nameItems.put("place_v_asymptote","Placing vertical asymptote");
	nameItems.put("place_h_asymptote","Placing horizontal asymptote");
    nameItems.put("place_s_asymptote_1","Placing slanted asymptote first point");
    nameItems.put("place_s_asymptote_2","Placing slanted asymptote second point");

	// Hint for the molecule view, telling the user that a click changes the view.
	nameItems.put("vsepr_click_move", "Click to change view");	
	
	
	// The final put into nameItems, which ends the constructor; its text names both the refresh
	// and reload buttons of a browser.
	nameItems.put("please_refresh", "Please click on the \"refresh\" or \"reload\" button of your browser.");	
    }
}
