/*
 * Builds the French-locale string tables for the tutoring interface. The constructor first hands a
 * static two-dimensional array of tutor-monitor messages to the inherited initText. It then fills
 * the inherited buttonText and nameItems tables with one put call per key. Every value is a fixed
 * literal: nothing is computed, read or formatted here, and tokens such as {Q1}, {G2',...'}, {Y1}
 * and {$1} to {$3} stay in the text unfilled. Keys come in families marked by suffixes like
 * _college, _grades, _multi, _block and _s, and values mix real newlines written \n with the
 * two-character sequence written \\n.
 */
package fenveNex.tools;

/**
 * The french texts.
 */
public final class TextFRENCH extends Text {

  /**
   * Element 0 of each row is the lookup key and the elements after it are its texts. Most rows
   * hold one text; tAskItem520, tDictionary000, tDictionary002, tRephrase010, tLearnReturnItem010
   * and tLearnReturnItem040 hold two, and tAnstutMsgEnter holds only its key. The keys
   * tPractice000() and tExplain000() include the parentheses as characters, so only that exact
   * spelling matches them. The field is static and not final, so every instance passes the same
   * array object, and any class in the package can reach it. The GoodDoneAssess, GoodDoneIndex,
   * GoodDoneQuestion, BadDone and WrongCalculator texts hold a backslash followed by n rather than
   * a real newline.
   */
  static String[][] textMonitorArray = {

    { "tFirstTimer000",
      "At the top of your screen you can see different tools.\n" +
      "Use them to help you solve this question.\n" +
      "\"Dictionary\" proposes related words in the dictionary,\n" +
      "\"Practice\" gives you another example of this question,\n" +
      "\"New Topic\" proposes to switch to other questions,\n" +
      "and \"Check Report\" brings you back to the report." },
    
    { "tFirstTimer100",
      "At the top of your screen you can see diffent tools.\n" +
      "Use them to help you solve this question.\n" +
      "\"Explain\" gives you a detailed solution,\n" +    
      "\"Dictionary\" proposes related words in the dictionary,\n"+ 
      "\"New Topic\" proposes to switch to other questions,\n"+
      " and \"Check Report\" brings you back to the report." },    

    { "tPresentItem000", 
      "Here is a new question for you.\n"+
      "If you think you need help to solve it, click on \"Explain.\"\n"+
      "Otherwise click on \"Practice\" and go for it!" },

    { "tPresentItem500",
      "You have already solved this question in the past.\n"+
      "If you want to practice it again, click on \"Practice.\"\n"+
      "Otherwise click on \"New Topic\" and I will propose you another one." },

    { "tPresentItem750",
      "Last time you had trouble solving this question.\n"+
      "If you want to practice it again, click on \"Practice.\"\n"+
      "Otherwise click on \"New Topic\" and I will propose you another one." },    

    { "tAskItem000",
      "Enough practice with this item.\n"+
      "Try \"{Q2',\"" +
      " \"'$'\" or \"'}.\"" },

    { "tAskItem002",
      "You have practiced this item serveral times.\n" +
      "Try something else." },

    { "tAskItem020",
      "You have practiced this item serveral times.\n"+
      "Let us come back to \"{Q2}.\"" },

    { "tAskItem200",
      "We will go back to this item later.\n"+
      "You should practice \"{Q2',\"" +
      " \"'$'\" or \"'}.\"" },

    { "tAskItem202",
      "Do something else.\n"+
      "We will practice \"{Q1}\" later." },

    { "tAskItem220",
      "We will practice \"{Q1}\" later.\n"+
      "Let us come back to \"{Q2}.\"" },

    { "tAskItem400",
      "Please practice this item one more time." },

    { "tAskItem500",
      "I need to ask you this question again.\n"+ 
      "Please answer carefully." },

    { "tAskItem510",
      "Please read this question\n" +
      "and enter your answer in the box.\n" +
      "When you are done, click on \"Next.\"\n" +
      "If you don't know the answer, click on \"I don't know.\" (Do not guess)" },

    { "tAskItem520",
      "Thank you.\n" +
      "I will ask you a few more questions.\n" +
      "I won't tell you whether your responses are correct or not.\n" +
      "At the end you will get a report about your performance.",
      "Thank you.\n" +
      "We will keep going until I know more about you.\n" +
      "I won't tell you whether your responses are correct or not.\n" +
      "When the assessment is over I will draft a report about your performance." },
    
    { "tReadyToLearn000",
      "Here is the report from your last assessment.\n"+
      "Please practice \"{Q2',\"" +
      " \"'$'\" or \"'}.\"" },

    { "tReadyToLearn002",
      "I don't have anything more challenging to ask you.\n" +
      "If you want you may exit the system now." },

    { "tSkip000",
      "You can try \"{Q2',\"" +
      " \"'$'\" or \"'}.\"" },
    
    { "tSkip002",
      "I don't have anything more challenging to ask you.\n"+
      "If you want you may exit the system now." },

    { "tSkip020",
      "Let us come back to \"{Q2}.\"" },

    { "tSkip200",
      "You should practice \"{Q2',\""+
      " \"'$'\" or \"'}.\"" },

    { "tSkip202",
      "You should keep practicing \"{Q1}.\"\n" +
      "I don't have anything easier to ask you." },

    { "tSkip220",
      "Revenons à \"{Q2}.\"" },

    { "tDictionary000",
      "You have already consulted \"{G1}\" several times.\n" +
      "Try \"{G2',\"" +
      " \"'$',\"" +
      " or \"'}\" for once.",
          
      "You have already consulted \"{G1}\" several times.\n" +
      "Try \"{G2',\"" +
      " \"'$',\"" +
      " or \"'}\" for a change." },
        
    { "tDictionary002",
      "You have already consulted \"{G1}\" several times.\n" +
      "Do something else.",
      
      "You have already consulted \"{G1}\" several times.\n" +
      "Try something else." },

    { "tDictionary500",
      "Pour plus d'information à ce sujet, voir dans le dictionnaire :\n" +
      "\"{G1',\" \"'$'\" et \"'}\"" },

    { "tDictionary502",
      "Clique ci-dessous pour ouvrir l'index du dictionnaire :\n" +
      "\"{Y1}\"" },
    
    // Qi = i-th question in pie
    // Gi = i-th glossary entry in pie
    // Yi = i-th index entry in pie

    // ------------ Assessment ------------
    { "tStartAssess000",
      "Lis cette première question\n"+
      "et entre ta réponse dans l'éditeur de réponses." },

    { "tStopAssess000",
      "Le contrôle est terminé.\n" +
      "Merci." },

    // ------------ Control ------------

    { "tPractice000()",
      "Tu as pratiqué \"{Q1}\" plusieurs fois.\n" +
      "Passe à un autre problème et reviens à celui-ci plus tard." },

    { "tExplain000()",
      "Tu as lu l'explication plusieurs fois.\n" +
      "Essaie autre chose." },

    { "tExplain020",
      "Consulte le dictionnaire.\n" +
      "Regarde \"{G2',\" \"'$'\" ou \"'}.\"" },

    { "tExplain100",
      "You have checked the explanation for this type of problem several times now.\n" +
      "Try something else." },

    { "tRephrase000",
      "You have rephrased the problem several times now.\n" +
      "Try something else." },

    { "tRephrase010",
      "Please, check the explanation..",
      
      "You can get an explanation for \"{Q1}.\"\n" +
      "Just click on \"explain.\"" },

    { "tRephrase020",
      "You can also consult the dictionary.\n" +
      "Check \"{G2',\" \"'$'\" or \"'}.\"" },

    { "tRephrase050",
      "Consult \"{G2',\"" +
      " \"'$'\" or \"'}\" in the dictionary, or try \"explain.\"" },

    { "tRephrase100",
      "You have rephrased this kind of problem several times now.\n" +
      "Try something else." },

    // ------------ Learn ------------

    { "tLearnReturnItem010",
      "Good.\n" +
      "Practice \"{Q1}\" once again without using \"explain.\"",

      "Good.\n" +
      "Try the same problem without using \"explain.\"" },

    { "tLearnReturnItem020",
      "Good.\n" +
      "Please, practice \"{Q1}\" once more." },

    { "tLearnReturnItem040",
      "Very good.",
      "Great." },

    { "tLearnReturnItem041",
      "Perfect!" },

    { "tLearnReturnItem110",
      "This is better.\n" +
      "However, you need more practice with this problem.\n" +
      "This time don't use \"explain.\"" },

    { "tLearnReturnItem120",
      "Much better.\n" +
      "Try \"{Q1}\" again without the help of the dictionary." },

    { "tLearnReturnItem140",
      "Much better.\n" +
      "You might want to practice this problem once more." },

    { "tLearnReturnItem200",
      "Good.\n" +
      "We will come back to this item later.\n" +
      "You can practice another item." },

    { "tLearnReturnItem240",
      "Good.\n" +
      "You can practice another item." },

    { "tLearnReturnItem510",
      "Please try \"rephrase.\"" },

    { "tLearnReturnItem520",
      "Consult \"{G2',\" \"'$'\" or \"'}\" in the dictionary." },

    { "tLearnReturnItem530",
      "Try to click \"explain.\"" },

    { "tLearnReturnItem540",
      "Try again." },

    { "tLearnReturnItem610",
      "You really should try \"rephrase.\"" },
    
    { "tLearnReturnItem620",
      "You should consult \"{G2',\" \"'$'\" or \"'}\" in the dictionary." },

    { "tLearnReturnItem640",
      "Skip this item.\n" +
      "We will come back to it later." },

    { "tAnstutMsgEnter" },

    { "tAnstutMsgResetGood",
      "C'était bon !" },

    { "tAnstutMsgResetBad",
      "Bonne idée, recommence au début..." },

    { "tAnstutMsgApplyGood",
      "GAGNÉ !" },

    { "tAnstutMsgApplyBad",
      "Pas si vite, ce n'est pas correct !" },

    { "tAnstutMsgBackGoodGood",
      "Ce n'était pas la peine d'enlever ça, c'était correct !" },

    { "tAnstutMsgBackGoodBad",
      "C'était correct, maintenant ce ne l'est plus !" },

    { "tAnstutMsgBackBadGood",
      "Bonne correction !" },

    { "tAnstutMsgBackBadBad",
      "C'est toujours mauvais, mais tu te rapproches..." },

    { "tAnstutMsgGood",
      "Bien..." },

    { "tAnstutMsgGoodDone",
      "Correct ! Maintenant clique sur \"Suite\" pour passer à l'exercice suivant." },

    { "tAnstutMsgGoodDoneTabed",
      "Correct ! Maintenant passe à la cellule suivante." },

    { "tAnstutMsgWrongPlace",
      "Mauvaise place" },
        
    { "tAnstutMsgWrongToomany",
      "Trop d'erreurs. Clique \"Effacer\" et recommence." },
        
    { "tAnstutMsgWrongToomanyStartOver",
      "Trop d'erreurs. Clique \"Recommencer\" et recommence." },
        
    { "tAnstutMsgWrongChoice",
      "Mauvais choix" },

    { "tAnstutMsgWrong",
      "Cela ne fait pas partie de l'expression..." },

    { "tAnstutMsgCaps",
      "Tu as peut-être confondu les minuscules et les majuscules." },

    { "tFormtutMsgWrong",
      " n'est pas " },

    { "tAnstutMsgGoodDoneAssess",
      "Correct ! Maintenant clique sur \"Suite\" pour commencer le contrôle.\\n" +
      "Si besoin est fais défiler vers le bas." },

    { "tAnstutMsgGoodDoneIndex",
      "Correct ! Maintenant clique sur \"Fini\" pour retourner à la page d'aide.\\n" +
      "Si besoin est fais défiler vers le bas." },

    { "tAnstutMsgGoodDoneQuestion",
      "Correct ! Maintenant clique sur \"Fini\" pour retourner à la question.\\n" +
      "Si besoin est fais défiler vers le bas." },

    { "tAnstutMsgBadDone",
      "Ta réponse est mauvaise.\\n " +
      "\\nSi tu as besoin d'aide les instructions peuvent t'aider." },

    { "tAnstutMsgWrongCalculator",
      "Cela ne fait pas partie de l'expression...\\n"+
      "Clique sur le bouton \"C\" rouge pour recommencer."}
  };

  /**
   * Takes no arguments and fills only inherited state: the message rows first through initText,
   * then buttonText, then nameItems, all in source order. Java runs the Text constructor before
   * this body, so buttonText and nameItems must be non-null by then, because every put here
   * dereferences them.
   */
  public TextFRENCH() {
    
    // Assigned before initText and before any put, so any use of charset during those calls
    // already sees the value unicode.
    charset="unicode";

    /* takes in the tutorial messages */
    initText(textMonitorArray);

    /* text for list of buttons */
    buttonText.put("continue", "Ok");
    // continue, continue1 and continue2 are separate keys that all hold Ok. Changing one leaves
    // the other two as they are, so edit all three together to keep them identical.
    buttonText.put("continue1", "Ok");
    buttonText.put("continue2", "Ok");
    // solve and solve_test are distinct keys. The second is labelled Test, not a variant of
    // Résoudre.
    buttonText.put("solve", "Résoudre");
    buttonText.put("solve_test", "Test");
    buttonText.put("chooseOne", "(Choisir)");
    buttonText.put("back", "Précédent");
    // This is the same key as the put just above. If buttonText keeps one value per key, as a Map
    // does, this arrowed label is the one kept, and an edit to the plain Précédent alone would not
    // show.
    buttonText.put("back", "<< Précédent");
    // next and nextFailed differ only by the word Raté. Their trailing >> mirrors the leading <<
    // on back.
    buttonText.put("next", "Suite >>");
    buttonText.put("nextFailed", "Suite Raté >>");
    // skippart carries only the arrow. The single letters S and F in the next two labels match the
    // Succeed and Fail endings of their keys.
    buttonText.put("skippart", ">>");
    buttonText.put("skiptoreport", "Rapport");
    buttonText.put("skippartSucceed", "S >>");
    buttonText.put("skippartFail", "F >>");
    // The \n in these labels is a real newline character, so each label breaks into two lines
    // wherever the display honours line breaks. The base key says Class and the _college key says
    // Course, the same pairing used throughout both tables.
    buttonText.put("studentlist", "Class\nProgress");
    buttonText.put("studentlist_college", "Course\nProgress");
    buttonText.put("classreport", "Class\nReport");
    buttonText.put("classreport_college", "Course\nReport");
    buttonText.put("editstudent", "Edit\nStudent");
    buttonText.put("billing", "Billing");
    buttonText.put("editschool", "Edit School");
    buttonText.put("editschool_college", "Edit College");
    buttonText.put("editstandard", "Edit\nStandard");
    buttonText.put("changeview", "Change\nView");
    buttonText.put("openall", "Open\nAll");
    buttonText.put("copygoal", "Copy Goal");
    // The unbind keys pair a plural form ending in s with a singular form. The plain pair
    // unenrolls, the pair suffixed 2 deletes, and the pair suffixed 3 reads Clear Stats in both
    // number forms.
    buttonText.put("unbinds", "Unenroll Students");
    buttonText.put("unbind", "Unenroll Student");
    buttonText.put("unbinds2", "Delete Students");
    buttonText.put("unbind2", "Delete Student");
    buttonText.put("unbinds3", "Clear Stats");
    buttonText.put("unbind3", "Clear Stats");
    buttonText.put("unbindsany", "Cleanup Tools");
    buttonText.put("unbindany", "Cleanup Tools");
    // These eight keys with clearrecords or clearstats, with or without just and with or without
    // the s, share only two labels, Clear Records and Clear Stats. The caller's choice of key
    // decides nothing visible between them.
    buttonText.put("unbind_justclearrecords", "Clear Records");
    buttonText.put("unbinds_justclearrecords", "Clear Records");
    buttonText.put("unbind_justclearstats", "Clear Stats");
    buttonText.put("unbinds_justclearstats", "Clear Stats");
    buttonText.put("unbinds_clearstats", "Clear Stats");
    buttonText.put("unbinds_clearrecords", "Clear Records");
    buttonText.put("unbind_clearstats", "Clear Stats");
    buttonText.put("unbind_clearrecords", "Clear Records");
    buttonText.put("update_grade_clearrecords", "Update Grades +");
    // delete_db and delete_db_ok differ only by a trailing exclamation mark, giving a second label
    // for the confirming step of the same action.
    buttonText.put("delete_db", "Delete DB");
    buttonText.put("delete_db_ok", "Delete DB!");
    // The _only and _delete keys repeat the labels of unbinds/unbind and unbinds2/unbind2 under
    // other names. Keep each copy in step if the wording changes.
    buttonText.put("unbinds_only", "Unenroll Students");
    buttonText.put("unbind_only", "Unenroll Student");
    buttonText.put("unbinds_delete", "Delete Students");
    buttonText.put("unbind_delete", "Delete Student");
    buttonText.put("remove_license", "Terminate License");
    buttonText.put("remove_licenses", "Terminate Licenses");
    buttonText.put("assigngrades", "Assign Learning Rates");
    // Int. stays abbreviated in every lecture button label (lecture, addlecture, deletelecture,
    // undeletelecture, duplicatelecture). This matches the tablecture, textlecture and
    // lecture_legend values in nameItems.
    buttonText.put("lecture", "Edit Int. Objectives");
    buttonText.put("update_grade", "Update Grades");
    buttonText.put("update_grade_college", "Update Levels");
    // deleteclass, deleteteacher, deletegoal and deletestandard all read Delete File, and their
    // undelete keys all read Undelete File. The label alone does not tell which kind of record is
    // meant; only the key does.
    buttonText.put("deleteclass", "Delete File");
    buttonText.put("undeleteclass", "Undelete File");
    buttonText.put("duplicateclass", "Duplicate File");
    buttonText.put("deleteteacher", "Delete File");
    buttonText.put("undeleteteacher", "Undelete File");
    buttonText.put("undeletelecture", "Undelete Int. Objective");
    buttonText.put("deletegoal", "Delete File");
    buttonText.put("deletelecture", "Delete Int. Objective");
    buttonText.put("addlecture", "Add Int. Objective");
    buttonText.put("duplicatelecture", "Copy Int. Objectives");
    // dbsearch and dbsearchnow share Search. Only dbsearchnowCSR carries its own word, Lookup.
    buttonText.put("dbsearch", "Search");
    buttonText.put("dbsearchnow", "Search");
    buttonText.put("dbsearchnowCSR", "Lookup");
    buttonText.put("undeletegoal", "Undelete File");
    buttonText.put("deletestandard", "Delete File");
    buttonText.put("undeletestandard", "Undelete File");
    // For goals, the _college variant swaps Program for Syllabus rather than Class for Course.
    // creategoal follows the same swap, and classgoal and classgoal2 also change Class to Course.
    buttonText.put("editgoal", "Edit\nProgram");
    buttonText.put("editgoal_college", "Edit\nSyllabus");
    buttonText.put("creategoal", "Copy/new\nProgram");
    buttonText.put("creategoal_college", "Copy/new\nSyllabus");
    buttonText.put("createstandard", "Copy/new\nStandard");
    buttonText.put("classgoal", "Class\nProgram");
    buttonText.put("classgoal_college", "Course\nSyllabus");
    buttonText.put("classgoal2", "Class Program");
    buttonText.put("classgoal2_college", "Course Syllabus");
    buttonText.put("studentprogress", "Student\nProgress");
    buttonText.put("showreport", "Student\nReport");
    buttonText.put("showstats", "Server\nStats");
    buttonText.put("addteacher", "New\nTeacher");
    buttonText.put("addteacher_college", "New\nInstructor");
    buttonText.put("adddistrict", "New\nAdmin");
    // rqstassess and rqstassessnow, like upgrade_school and upgrade_school_now, differ only by a
    // trailing Now. deleteassess and confirmdeleteassess share one label.
    buttonText.put("rqstassess", "Request Assessment");
    buttonText.put("rqstassessnow", "Request Assessment Now");
    buttonText.put("schedassess", "Schedule Assessment");
    buttonText.put("upgrade_school", "Upgrade All Classes");
    buttonText.put("upgrade_school_now", "Upgrade All Classes Now");
    buttonText.put("newassess", "Create New Assessment");
    buttonText.put("deleteassess", "Delete Assessment");
    buttonText.put("confirmdeleteassess", "Delete Assessment");
    buttonText.put("undeleteassess", "Undelete Assessment");
    buttonText.put("cancelassess", "Cancel Assessment");
    buttonText.put("forceassess", "Force Assessment");
    // The messaging buttons are given French labels. msgdelete uses Effacer, the same word as the
    // reset button, so two different actions show the same text.
    buttonText.put("msgreply", "Répondre");
    buttonText.put("msgreplyall", "Répondre à Tous");
    buttonText.put("msgforward", "Faire Suivre");
    buttonText.put("msgdelete", "Effacer");
    buttonText.put("msgcheck", "Lire Msg");
    buttonText.put("msgsend", "Composer");
    buttonText.put("msgteacher", "Envoyer Msg");
    buttonText.put("msgnext", "Suite");
    // addclass and addclass_college place the real newline after New, so the noun sits alone on
    // the second line.
    buttonText.put("addclass", "New\nClass");
    buttonText.put("addclass_college", "New\nCourse");
    buttonText.put("queryfilter", "Filter Data");
    buttonText.put("queryclass", "Query Grade");
    buttonText.put("queryclass_college", "Query Level");
    buttonText.put("queryadd", "Add Students");
    buttonText.put("queryremove", "Remove Students");
    // enrollclass and its _college twin break after Enroll, and the second line changes from in
    // Class to in Course.
    buttonText.put("enrollclass", "Enroll\nin Class");
    buttonText.put("enrollclass_college", "Enroll\nin Course");
    buttonText.put("registergrade", "Student\nRegistr.");
    buttonText.put("querygrade", "View DB");
    buttonText.put("updategrade", "Edit DB");
    buttonText.put("sendmessage", "Compose\nMessage");
    buttonText.put("sendmsg", "Send Message");
    buttonText.put("confirmmsg", "Click to confirm");
    buttonText.put("sendreply", "Send Reply");
    buttonText.put("editteacher", "Edit\nTeacher");
    buttonText.put("editteacher_college", "Edit\nInstructor");
    buttonText.put("editdistrict", "Edit\nAdmin");
    buttonText.put("editclass", "Edit\nClass");
    buttonText.put("editclass_college", "Edit\nCourse");
    // initItem, nextItem and their S-suffixed twins share Suite >>, and dontknow and dontknowS
    // share Je ne sais pas. Each twin is its own key and must be edited separately to stay
    // identical.
    buttonText.put("initItem", "Suite >>");
    buttonText.put("nextItem", "Suite >>");
    buttonText.put("dontknow", "Je ne sais pas");
    buttonText.put("initItemS", "Suite >>");
    buttonText.put("nextItemS", "Suite >>");
    buttonText.put("dontknowS", "Je ne sais pas");
    // graph and graph2 both read OK. They are separate keys with no shared source.
    buttonText.put("graph", "OK");
    buttonText.put("graph2", "OK");
    buttonText.put("open_all", "Open All");
    buttonText.put("compute", "Compute");
    buttonText.put("plotreport", "Show Report");
    buttonText.put("quit", "Quit");
    buttonText.put("save", "Save");
    buttonText.put("update", "Update");
    // reset and undo are also put into nameItems with the same French words, Effacer and Annuler.
    // A put here does not write the nameItems entries, so change both places together.
    buttonText.put("reset", "Effacer");
    buttonText.put("saveAlt", "Saving...");
    buttonText.put("start", "Start");
    // explain, explainAlternate and explainDetail form the explanation group. morePractice is the
    // only one here built from Pratiquer rather than Expliquer.
    buttonText.put("explain", "Expliquer");
    buttonText.put("explainAlternate", "Autre Explication");
    // pieIcon and mapIcon carry the same words as the mypie and mymap entries in nameItems,
    // MonDiag and MaCarte, and the same words as the MonDiag/MaCarte button labels.
    buttonText.put("pieIcon", "MonDiag");
    buttonText.put("mapIcon", "MaCarte");
    buttonText.put("explainDetail", "Plus de Détails");
    buttonText.put("morePractice", "Pratiquer Encore");
	  buttonText.put("getHelp", "Ask a Friend");
    buttonText.put("rephrase", "Rephrase");
    // dictionary and dictionary_full hold the same label. calculator and calculator_full further
    // down follow the same pattern.
    buttonText.put("dictionary", "Dictionnaire");
    buttonText.put("dictionary_full", "Dictionnaire");
    buttonText.put("options", "Options");
    buttonText.put("msgcenter", "Messagerie");
    // quiz, studentquiz and classquiz all read Devoirs, while the quiz-management keys that follow
    // keep English wording.
    buttonText.put("quiz", "Devoirs");
    buttonText.put("studentquiz", "Devoirs");
    buttonText.put("classquiz", "Devoirs");
    buttonText.put("editquiz", "Edit Quiz");
    buttonText.put("newquiz", "Create New Quiz");
    buttonText.put("deletequiz", "Delete Quiz");
    buttonText.put("confirmdeletequiz", "Delete Quiz");
    buttonText.put("undeletequiz", "Undelete Quiz");
    buttonText.put("duplicatequiz", "Copy Quizzes");
    // Each cancel action has a confirm twin with the same label. The plural keys are spelled with
    // a bare s (cancelquizs, uncancelquizs), and only their values say Quizzes.
    buttonText.put("cancelquiz", "Cancel Quiz");
    buttonText.put("confirmcancelquiz", "Cancel Quiz");
    buttonText.put("uncancelquiz", "Uncancel Quiz");
    buttonText.put("cancelquizs", "Cancel Quizzes");
    buttonText.put("confirmcancelquizs", "Cancel Quizzes");
    buttonText.put("uncancelquizs", "Uncancel Quizzes");
    // startQuiz and quizNextQ end with >> and quizPrevQ begins with <<, giving the arrows a
    // direction that matches next and back.
    buttonText.put("startQuiz", "Start Quiz >>");
    buttonText.put("quizNextQ", "Question Suivante >>");
    buttonText.put("quizPrevQ", "<< Prev. Question");
    buttonText.put("submitQuiz", "Submit Quiz");
    // quiz_button_n holds the decimal text of n for every n from 1 to 50. For example,
    // quiz_button_37 gives 37. No key past 50 is put here, so a lookup of quiz_button_51 finds
    // nothing that this constructor supplied.
    buttonText.put("quiz_button_1", "1");
    buttonText.put("quiz_button_2", "2");
    buttonText.put("quiz_button_3", "3");
    buttonText.put("quiz_button_4", "4");
    buttonText.put("quiz_button_5", "5");
    buttonText.put("quiz_button_6", "6");
    buttonText.put("quiz_button_7", "7");
    buttonText.put("quiz_button_8", "8");
    buttonText.put("quiz_button_9", "9");
    buttonText.put("quiz_button_10", "10");
    buttonText.put("quiz_button_11", "11");
    buttonText.put("quiz_button_12", "12");
    buttonText.put("quiz_button_13", "13");
    buttonText.put("quiz_button_14", "14");
    buttonText.put("quiz_button_15", "15");
    buttonText.put("quiz_button_16", "16");
    buttonText.put("quiz_button_17", "17");
    buttonText.put("quiz_button_18", "18");
    buttonText.put("quiz_button_19", "19");
    buttonText.put("quiz_button_20", "20");
    buttonText.put("quiz_button_21", "21");
    buttonText.put("quiz_button_22", "22");
    buttonText.put("quiz_button_23", "23");
    buttonText.put("quiz_button_24", "24");
    buttonText.put("quiz_button_25", "25");
    buttonText.put("quiz_button_26", "26");
    buttonText.put("quiz_button_27", "27");
    buttonText.put("quiz_button_28", "28");
    buttonText.put("quiz_button_29", "29");
    buttonText.put("quiz_button_30", "30");
    buttonText.put("quiz_button_31", "31");
    buttonText.put("quiz_button_32", "32");
    buttonText.put("quiz_button_33", "33");
    buttonText.put("quiz_button_34", "34");
    buttonText.put("quiz_button_35", "35");
    buttonText.put("quiz_button_36", "36");
    buttonText.put("quiz_button_37", "37");
    buttonText.put("quiz_button_38", "38");
    buttonText.put("quiz_button_39", "39");
    buttonText.put("quiz_button_40", "40");
    buttonText.put("quiz_button_41", "41");
    buttonText.put("quiz_button_42", "42");
    buttonText.put("quiz_button_43", "43");
    buttonText.put("quiz_button_44", "44");
    buttonText.put("quiz_button_45", "45");
    buttonText.put("quiz_button_46", "46");
    buttonText.put("quiz_button_47", "47");
    buttonText.put("quiz_button_48", "48");
    buttonText.put("quiz_button_49", "49");
    buttonText.put("quiz_button_50", "50");
    buttonText.put("history", "History");
	  // review is French (Revue), while reviewFastItem and reviewBack below keep English with the
	  // word Review in parentheses.
	  buttonText.put("review", "Revue");
    buttonText.put("worksheet", "Cahier");
	  buttonText.put("reviewFastItem", "Next (Review)");
	  buttonText.put("reviewBack", "Back (Review)");
    buttonText.put("calculator", "Calculatrice");
    buttonText.put("calculator_full", "Calculatrice");
    buttonText.put("skip", "Skip");
    buttonText.put("exit", "Quitter");
    buttonText.put("close", "Fermer");
    // help is put a second time near the end of the button block with the same value, Aide. Under
    // one-value-per-key storage the second put leaves the label as it is.
    buttonText.put("help", "Aide");
    buttonText.put("practice", "Pratiquer");
    // moveon keeps the English New Topic, the button name that the tPresentItem500 and
    // tPresentItem750 messages tell the learner to click.
    buttonText.put("moveon", "New Topic");
    buttonText.put("report", "Rapport");
    buttonText.put("edit", "Editer");
    buttonText.put("modify", "Modifier");
    buttonText.put("progress", "Progrès");
    buttonText.put("print", "Imprimer");
    buttonText.put("printquiz", "Imprimer Devoirs");
    buttonText.put("learning", "Etude");
    // The value already ends with a space and a colon, in French style, so a caller that adds its
    // own colon would show two.
    buttonText.put("search", "Recherche :");
    buttonText.put("ok", "OK");
    buttonText.put("index", "Sommaire");
    buttonText.put("language", "Langue");
    buttonText.put("register", "Register");
    buttonText.put("editStudentFile", "Edit Student");
    buttonText.put("studentList", "Students List");
    buttonText.put("mainMenu", "Main Menu");
    buttonText.put("cancel", "Annuler");
    buttonText.put("confirm", "Confirmer");
    buttonText.put("tutorial", "Guide");
    // assess is the verb Contrôler and assessment the noun Contrôle. The same noun is used in
    // tStopAssess000 and in assess_me_student in nameItems.
    buttonText.put("assess", "Contrôler");
    buttonText.put("assessment", "Contrôle");
    // done, to_done, cc_done and doneIndex share Fini, the button name quoted by the
    // tAnstutMsgGoodDoneIndex and tAnstutMsgGoodDoneQuestion messages.
    buttonText.put("done", "Fini");
    buttonText.put("to_done", "Fini");
    buttonText.put("cc_done", "Fini");
    buttonText.put("quote", "Quote");
    buttonText.put("returnpie", "Return To Pie");
    buttonText.put("doneIndex", "Fini");
	// delete_msgs and move_msgs are the only French entries in this short run. The register keys
	// that follow return to English.
	buttonText.put("delete_msgs", "Effacer les msgs cochés");
	buttonText.put("move_msgs", "Déplacer");
	buttonText.put("registerTeacher", "Register Teacher");
	buttonText.put("registerTeacher_college", "Register Instructor");
    buttonText.put("classReport", "Class Report");
    buttonText.put("classReport_college", "Course Report");
	buttonText.put("registerClass", "Create Class");
	buttonText.put("registerClass_college", "Create Course");
	buttonText.put("registerStudent", "Register Student");
	// yes and no read Yes and No, while yesitem and noitem read OK and Cancel. The item forms are
	// not the same words.
	buttonText.put("yes", "Yes");
	buttonText.put("no", "No");
    buttonText.put("yesitem", "OK");
    buttonText.put("noitem", "Cancel");
	// previousitem and nextitem use bare arrows, the same values as previous_tab and next_tab in
	// nameItems.
	buttonText.put("previousitem", "<<");
	buttonText.put("nextitem", ">>");
    buttonText.put("undo", "Annuler");
    buttonText.put("help", "Aide");

    // topic_main holds the select prompt ahead of the topic names. The _grades and _college forms
    // of each topic differ only for arithmetic, arithmetic:a, aralgebra, algebra1 and algebra2.
    // Other topics have a single unsuffixed key.
    buttonText.put("topic_main", "Select Field...");
    buttonText.put("topic_biostatistic_grades", "Bio Statistics"); 
    buttonText.put("topic_biostatistic_college", "Bio Statistics"); 
    buttonText.put("topic_cocostatistic_grades", "Intro Stat"); 
    buttonText.put("topic_cocostatistic_college", "Intro Stat"); 
    buttonText.put("topic_ecostatistic_grades", "Bus Statistics"); 
    buttonText.put("topic_ecostatistic_college", "Bus Statistics"); 
    buttonText.put("topic_socstatistic_grades", "Soc Sci Stat"); 
    buttonText.put("topic_socstatistic_college", "Soc Sci Stat"); 
    buttonText.put("topic_psystatistic_grades", "Beh Sci Stat"); 
    buttonText.put("topic_psystatistic_college", "Beh Sci Stat"); 
    buttonText.put("topic_arithmetic_grades", "Arithmetic"); 
    buttonText.put("topic_arithmetic_college", "Basic Math"); 
    // The colon is part of the key text, arithmetic:a. The domain_arith:a keys below use the same
    // form, so lookups must include it.
    buttonText.put("topic_arithmetic:a_grades", "Arithmetic"); 
    buttonText.put("topic_arithmetic:a_college", "Basic Math"); 
    buttonText.put("topic_aralgebra_grades", "Algebra 1"); 
    buttonText.put("topic_aralgebra_college", "Beg. Algebra"); 
    buttonText.put("topic_prealgebra_grades", "PreAlgebra"); 
    buttonText.put("topic_prealgebra_college", "PreAlgebra"); 
    buttonText.put("topic_finaccounting", "Prep. Accounting"); 
    buttonText.put("topic_fbusiness", "Fnd. Bus. Math"); 
    buttonText.put("topic_algebra1_grades", "Algebra 1"); 
    buttonText.put("topic_algebra1_college", "Beg. Algebra"); 
    buttonText.put("topic_algebra2_grades", "Algebra 2"); 
    buttonText.put("topic_algebra2_college", "Int. Algebra"); 
    buttonText.put("topic_geometry", "MS Geometry"); 
    buttonText.put("topic_midschool", "Mid. School Math"); 
    buttonText.put("topic_pcalculus", "PreCalculus"); 
    buttonText.put("topic_colalgetrig", "Col. Algebra Trig"); 
    buttonText.put("topic_colalgebra", "Col. Algebra"); 
    buttonText.put("topic_trigonometry", "Trigonometry"); 
    buttonText.put("topic_prepcalculus", "Prep for Calc"); 
    buttonText.put("topic_uophoenixa", "UOP Math 101"); 
    buttonText.put("topic_uophoenixb", "UOP Math 208"); 
    buttonText.put("topic_uophoenixc", "UOP Math 209"); 
    buttonText.put("topic_uophoenixd", "UOP Placement Exam");
    
    // The domain_ keys give long course names for short codes, for example domain_bstat for
    // Introduction to Biostatistics. They form a separate set from the abbreviated topic_ names
    // above.
    buttonText.put("domain_bstat", "Introduction to Biostatistics");
    buttonText.put("domain_cstat", "Introduction to Statistics");
    buttonText.put("domain_estat", "Business Statistics");
    buttonText.put("domain_sstat", "Statistics for the Social Sciences");
    buttonText.put("domain_pstat", "Statistics for the Behavioral Sciences");
    buttonText.put("domain_arith", "Arithmetic");
    buttonText.put("domain_arith_college", "Basic Math");
    buttonText.put("domain_arith:a", "Arithmetic");
    buttonText.put("domain_arith:a_college", "Basic Math");
    // Unlike the arithmetic pair, domain_alge and domain_alge_college hold the same value,
    // Algebra.
    buttonText.put("domain_alge", "Algebra");
    buttonText.put("domain_alge_college", "Algebra"); 
    buttonText.put("domain_preal", "PreAlgebra");
    buttonText.put("domain_pcalc", "PreCalculus");
    buttonText.put("domain_coalt", "College Algebra with Trigonometry");
    buttonText.put("domain_colal", "College Algebra");
    buttonText.put("domain_trig", "Trigonometry");
    buttonText.put("domain_geom", "Middle School Geometry");
    buttonText.put("domain_midsc", "Middle School Math");
    buttonText.put("domain_prepcalc", "Preparation for Calculus");
    buttonText.put("domain_uopa", "UOP Math 101");
    buttonText.put("domain_uopb", "UOP Math 208");
    buttonText.put("domain_uopc", "UOP Math 209");
    buttonText.put("domain_uopd", "UOP Placement Exam");
    // The task keys name sections. Only taskStandardsGoals has a _college form, which swaps
    // Programs for Syllabi.
    buttonText.put("taskRegisterStudents", "Student Registration");
    buttonText.put("taskResultsProgress", "Results & Progress");
    buttonText.put("taskStandardsGoals", "Standards & Programs");
    buttonText.put("taskStandardsGoals_college", "Standards & Syllabi");

    // Language names are keyed by upper-case identifiers. Most values are written in their own
    // language, but CHINESE and RUSSIAN hold English words.
    buttonText.put("ENGLISH", "English");
    buttonText.put("SPANISH", "Español");
    buttonText.put("FRENCH", "Français");
    buttonText.put("CHINESE", "Chinese");
    buttonText.put("GERMAN", "Deutsch");
    buttonText.put("RUSSIAN", "Russian");

	buttonText.put("formStat_formStat", "Form");

    buttonText.put("restart", "Restart");
    buttonText.put("resume", "Resume");

    buttonText.put("authorization", "Authorization");
	 
    buttonText.put("explainFlash", "Movie");

    buttonText.put("zoomin", "Zoom in");
    buttonText.put("zoomout", "Zoom out");

    // addRight and addRight2 share one label. removeLeft carries the arrow on the left, pointing
    // the opposite way.
    buttonText.put("addRight", "Add >>");
    buttonText.put("addRight2", "Add >>");
    buttonText.put("removeLeft", "<< Remove");

    buttonText.put("scheduling", "Scheduling");
    // The three correlation keys are labelled with the word Integration, not Correlation, so the
    // visible text and the key disagree on purpose or by convention; keep the keys as they are.
    buttonText.put("addcorrelation", "Add Integration");
    buttonText.put("removecorrelation", "Remove Integration");
    buttonText.put("nocorrelation", "No Integration");
    buttonText.put("suspend", "Suspend");
    buttonText.put("noinitialassessment", "Skip Initial Assessment");

    buttonText.put("periodic_table", "Periodic Table");
    buttonText.put("email_password", "Email Password Now");
    // new_group and edit_group are French and break with a real newline before Groupe. class_group
    // and nogroup in nameItems use the same word.
    buttonText.put("new_group", "Nouveau\nGroupe");
    buttonText.put("edit_group", "Editer\nGroupe");

    /* text for a pie chart */
    nameItems.put("full__full", "Mathematics");
    // The choosecurri family (choose, your, root with a _college form, other and default) labels
    // the lists of standards. rootchoosecurri_college swaps School for College.
    nameItems.put("choosecurri", "Choose your standard");
    nameItems.put("yourchoosecurri", "Your standards");
    nameItems.put("rootchoosecurri", "School standards");
    nameItems.put("rootchoosecurri_college", "College standards");
    nameItems.put("delete", "Delete");
    nameItems.put("undo", "Annuler");
    nameItems.put("reset", "Effacer");
    // grades and grades_college are lower-case plurals, unlike grade and grade_college further
    // down, which are capitalised singulars.
    nameItems.put("grades", "grades");
    nameItems.put("grades_college", "levels");
    nameItems.put("to", "to");
    // The student and teacher forms of nomoretopic differ in address: the first speaks to the
    // learner, the second states a count-free fact.
    nameItems.put("nomoretopic_student", "Tu as accompli cette tranche.");
    nameItems.put("nomoretopic_teacher", "Plus de problèmes ici.");
    // The value contains a line holding a single space (newline, space, newline). The last literal
    // starts with its own newline, so the word tranches needs no trailing space.
    nameItems.put("notopicyet","Tu n'es pas encore prêt à étudier les problèmes de cette tranche.\n \n" +
		  "Tu dois d'abort maîtriser un ou plusieurs problèmes dans d'autres tranches" +
		  "\navant que tu puisses choisir un problème ici.");
    // onetopichere is a complete sentence for a count of one. topicshere starts with a space, so
    // text put before it stays separated; for example, 3 joined with it reads 3 problèmes ici.
    nameItems.put("onetopichere", "1 problème ici.");
    nameItems.put("topicshere", " problèmes ici.");
	
    // The sentence is split across two literals with a real newline at the end of the first.
    // Changing either part must keep the break to preserve the two-line layout.
    nameItems.put("_assess_slice_","Avant de pouvoir étudier les problèmes de cette tranche du diagramme,\n"+
	      "tu dois passer un contrôle sur cette matière.");
    // The teacher form speaks of l'élève in the third person. The first literal ends with a space
    // after cette so that the join with tranche stays correct.
    nameItems.put("_assess_slice_teacher","Avant que l'élève puisse étudier les problèmes de cette " +
		"tranche du diagramme,\n"+"il doit passer un contrôle sur cette matière.");

    // a few words for color
    nameItems.put("blue", "bleue");
    // The colour values are feminine forms (bleue, verte, noire, blanche), which agree with a
    // feminine noun such as partie in tutormonit2, where the text reads {$1} sombre.
    nameItems.put("green", "verte");
    nameItems.put("red", "rouge");
    nameItems.put("white","blanche");
    nameItems.put("black","noire");
    nameItems.put("cyan", "cyan");
    nameItems.put("magenta", "magenta");
    nameItems.put("orange", "orange");
    nameItems.put("yellow", "jaune");
    nameItems.put("pink", "rose");
    nameItems.put("purple", "violette");
    nameItems.put("gray", "grise");
    nameItems.put("lightgray", "gris claire");
    nameItems.put("darkgray", "gris fonc");
    nameItems.put("lightgreen", "vert clair");
    nameItems.put("lightpurple", "violet clair");

	nameItems.put("with", "with");

	// Each df entry is a full sentence defining its abbreviation. The keys differ only by the n or
	// d after df.
	nameItems.put("df_definition", "df is degrees of freedom");
	nameItems.put("dfn_definition", "dfn is numerator degrees of freedom");
	nameItems.put("dfd_definition", "dfd is denominator degrees of freedom");

    /* text for messages from the tutor monitor */

    //---------------- Tutorial ---------------------
	 
    nameItems.put("old_tutormonit1_grades", 
               "The pie chart above represents your {$1}: \"{$2}.\"\\n" +
               "Each slice corresponds to a particular topic.\\n" +
               "The larger a slice is, the more there is in that topic.\\n" +
               "To see how well you did in '{$3}', click on \"Next.\"");
    // The old_ keys keep an English tutorial beside the French one that follows, each under its
    // own key. The college form drops the quoted {$2} but keeps {$1} and {$3}.
    nameItems.put("old_tutormonit1_college",
               "The pie chart above represents your {$1}.\\n" +
               "Each slice corresponds to a particular topic.\\n" +
               "The larger a slice is, the more there is in that topic.\\n" +
               "To see how well you did in '{$3}', click on \"Next.\"");
    // These old_tutormonit texts use \\n, which in Java source yields a backslash and an n rather
    // than a newline. For example, "a\\nb" has length 4 while "a\nb" has length 3.
    nameItems.put("old_tutormonit2", 
               "I now display in {$1} \\n" +
               "the part of '{$2}' that you know.\\n" +
               "Click on \"Next.\"");
    nameItems.put("old_tutormonit3",
               "Here is the full pie.\\n" +
               "Click on \"Next.\"");
    nameItems.put("old_tutormonit4", 
               "Here is the full pie for this year: \"{$1}.\"\\n" +
               "Examine it carefully." +
               " By the end of the year all the slices should be in bright colors.\\n"+
               "Click on \"Next.\"");

    // The _college form differs from the base key only in the last word, level instead of grade.
    nameItems.put("old_tutormonit5", "Here you can see the topics which\\n" +
	      "are above and beyond your grade.");
    nameItems.put("old_tutormonit5_college", "Here you can see the topics which\\n" +
	      "are above and beyond your level.");
	 
    nameItems.put("old_tutormonit6", "From now on, I will display all the pies at once. \\n" +
	      "One glance will be enough to know where you are.");

    // old_tutormonit6_1pie holds the same text as old_tutormonit3 under another key.
    nameItems.put("old_tutormonit6_1pie", "Here is the full pie.\\n" +
	      "Click on \"Next.\"");

    // The tab message is one paragraph built from three literals. Each literal after the first
    // starts with a space to keep the words apart.
    nameItems.put("old_tutormonit6tab", "Here is your report for {$1}." +
		  " I added a tab for this view." +
		  " You can check your previous reports by using these tabs.");

    // Each _block form repeats its base text and adds a final sentence pointing to Next for a more
    // detailed report.
    nameItems.put("old_tutormonit6_block", "From now on, I will display all the pies at once. \\n" +
		  "One glance will be enough to know where you are.\\n" +
		  "Click on \"Next\" to see a more detailed report.");

    nameItems.put("old_tutormonit6_1pie_block", "Here is the full pie.\\n" +
              "Click on \"Next\" to see a more detailed report.");

    nameItems.put("old_tutormonit6tab_block", 
               "Here is your report for {$1}." +
               " I added a tab for this view." +
               " You can check your previous reports by using these tabs," +
               " or click on \"Next\" to see a more detailed report.");
	 
    nameItems.put("old_tutormonit7",
               "This pie is used to navigate in the system." +
               " Move the mouse slowly on the pie" +
               " to see what you are ready to learn.\\n"+
               "Select a question to learn by clicking on it.");

    nameItems.put("old_tutormonit7s",
               "These pies are used to navigate in the system." +
               " Move the mouse slowly on the pies" +
               " to see what you are ready to learn.\\n"+
               "Select a question to learn by clicking on it.");

    // The hyphen and digits are part of the key, old_tutormonit7-200full. The same shape appears
    // in tutormonit7-200full below.
    nameItems.put("old_tutormonit7-200full", 
               "There is nothing left to learn in this domain (for the moment).\\n" +
               "You can go to the {$1} pie.");
                 
    // The sentence is built from five literals, and each one after the first begins with a space,
    // so reordering them keeps the spacing only if that pattern is kept.
    nameItems.put("old_tutormonit8", 
               "I chose the slice {$1} for you." +
               " To make your own choice," +
               " click on \"Back,\" then" +
               " on the slice you want." +
               " To learn an item, click on it.");

    nameItems.put("old_tutormonit9", "Move the mouse slowly on a question. Then click on it.\\n" +
	      "I chose \"{$1}\" for you.");

    // The placeholder sits inside escaped quotes with the full stop inside the quotes, the same
    // layout used by tutormonit10 and tutormap_10.
    nameItems.put("old_tutormonit10", "Click on \"{$1}.\"");

    nameItems.put("old_tutormonit25", "Here is your new report for {$1}.");

    nameItems.put("old_tutormonit200",
	      "Move the mouse slowly on the pie to see what you are ready to learn.\\n"+
	      "Select a question to learn by clicking on it.");
    // The _grades and _college forms differ only in class versus course, twice each. The rest of
    // the long text is the same.
    nameItems.put("old_tutormonit200s_grades",
        "Move the mouse slowly on the pies to see what you are ready to learn.\\n"+
        "Select a question to learn by clicking on it. Questions in the" +
        " \"Advanced topics\" pie are not required for your class. They" +
        " provide enrichment material to further expand your study and prepare you for your next class.");
    nameItems.put("old_tutormonit200s_college",
        "Move the mouse slowly on the pies to see what you are ready to learn.\\n"+
        "Select a question to learn by clicking on it. Questions in the" +
        " \"Advanced topics\" pie are not required for your course. They" +
        " provide enrichment material to further expand your study and prepare you for your next course.");
    // These two old_ keys hold English words beside the French prerequisites_new_* and goal_new_*
    // values that follow.
    nameItems.put("old_prerequisites_new", "Readiness");
    nameItems.put("old_goal_new", "Goal");

	// The _college forms are whole words, Préparation and But, matching the plain prerequisites
	// and goal keys further down.
	nameItems.put("prerequisites_new_college", "Préparation");
	nameItems.put("goal_new_college", "But");
	// The _grades forms are fragments. One starts with a space and ends with a full stop, and the
	// other is a bare full stop, so either can be appended directly to preceding text.
	nameItems.put("prerequisites_new_grades", " et avant.");
	nameItems.put("goal_new_grades", ".");

    // {$1} follows the closing quote of "{$2}" with no space between them. If it receives the
    // fragment held by prerequisites_new_grades, the line reads "..." et avant., followed by the
    // backslash-n sequence.
    nameItems.put("tutormonit1_grades",
		  "Ce diagramme circulaire est une image de \"{$2}\"{$1}\\n" +
		  "Chaque tranche correspond à une matière.\\n" +
		  "Plus la tranche est grande, plus la matière est grande.\\n" +
		  "Pour voir ce que tu sais en '{$3},'\\n" +
		  "clique sur \"Suite.\"");
    // The college form has no {$2}. It reads la {$1} and keeps the same {$3} line as the grades
    // form.
    nameItems.put("tutormonit1_college",
		  "Ce diagramme circulaire est une image de la {$1}.\\n" +
		  "Chaque tranche correspond à une matière.\\n" +
		  "Plus la tranche est grande, plus la matière est grande.\\n" +
		  "Pour voir ce que tu sais en '{$3},'\\n" +
		  "clique sur \"Suite.\"");
    // {$1} sits between partie and sombre, the place where a feminine colour word from the colour
    // entries above agrees in gender.
    nameItems.put("tutormonit2",
		  "La partie {$1} sombre de la tranche montre\\n" +
		  "ce que tu sais en '{$2}.'\\n" +
		  "Clique sur \"Suite.\"");

    // The two forms share the first, second and fourth lines. The third line names ta classe for
    // grades and ton niveau for college.
    nameItems.put("tutormonit3_grades",
		  "Voici le diagramme complet pour \"{$1},\"\\n" +
		  "les couleurs plus sombres montrant ce que tu sais dans chaque matière.\\n" +
		  "Ce diagramme montre ta préparation pour ta classe.\\n" +
		  "Clique sur \"Suite.\"");
    nameItems.put("tutormonit3_college",
		  "Voici ton diagramme complet,\\n" +
		  "les couleurs plus sombres montrant ce que tu sais dans chaque matière.\\n" +
		  "Ce diagramme montre ta préparation pour ton niveau.\\n" +
		  "Clique sur \"Suite.\"");
    // The value has four \\n-separated lines, with {$1} quoted on the second.
    nameItems.put("tutormonit4",
		  "Voici le diagramme pour cette année.\\n" +
		  "C'est une image de \"{$1}\"\\n" +
		  "avec les couleurs plus sombre montrant ce que tu sais déjà.\\n" +
		  "Clique sur \"Suite.\"");

    // The sentence is split after the quoted {$1}. The second literal begins with a space so the
    // words do not run together.
    nameItems.put("tutormonit5",
		  "Ceci est un diagramme qui montre les matières au-delà de \"{$1}\"" +
		  " et ta maîtrise de ces matières.\\n" +
		  "Clique sur \"Suite.\"");
	 
    // The line break comes after a trailing space on the first line, so the displayed first line
    // ends with a space before the break.
    nameItems.put("tutormonit6",
		  "À partir de maintenant, je vais montrer tous les diagrammes " +
		  "en même temps. \\n" +
		  "Un coup d'oeil suffira pour savoir où tu te situes.\\n" +
		  "Clique sur \"Suite.\"");

    nameItems.put("tutormonit6_1pie", "Voici le diagramme complet.\\n" +
		  "Clique sur \"Suite.\"");

    // This value has no line break. Each following literal starts with a space, as in
    // old_tutormonit6tab.
    nameItems.put("tutormonit6tab", "Voici ton rapport pour {$1}." +
		  " J'ai ajouté un onglet pour cette vue." +
		  " Tu peux voir tes rapports précédents en utilisant ces onglets.");

    // Unlike tutormonit6, the \\n here begins the second literal, after a leading space. The text
    // differs from the non-block form only in the last sentence.
    nameItems.put("tutormonit6_block", "À partir de maintenant, je vais montrer tous les diagrammes en même temps." +
		  " \\nUn coup d'oeil suffira pour savoir où tu te situes.\\n" +
		  "Clique sur \"Suite\" pour voir un rapport plus détaillé.");

    // This is the block form of tutormonit6_1pie and ends with the same detailed-report sentence
    // as the other _block keys.
    nameItems.put("tutormonit6_1pie_block", "Voici le diagramme complet.\\n" +
        "Clique sur \"Suite\" pour voir un rapport plus détaillé.");

    // The sentence continues through five literals without a line break. The comma before ou comes
    // from the third literal.
    nameItems.put("tutormonit6tab_block",
        "Voici ton rapport pour {$1}." +
        " J'ai ajouté un onglet pour cette vue." +
        " Tu peux voir tes rapports précédents en utilisant ces onglets," +
        " ou clique sur \"Suite\"" +
        " pour voir un rapport plus détaillé.");

    // tutormonit7 and tutormonit7s differ only in singular against plural (ce diagramme against
    // ces diagrammes).
    nameItems.put("tutormonit7",
		  "Ce diagramme est utilisé pour naviguer dans le système." +
		  " Déplace la souris lentement sur le diagramme pour voir ce que tu es prêt à apprendre.\\n" +
		  "Une fenêtre s'ouvrira, montrant ce que tu es prêt à apprendre.");

    nameItems.put("tutormonit7s",
		  "Ces diagrammes sont utilisés pour naviguer dans le système." +
		  " Déplace la souris lentement sur les diagrammes pour voir ce que tu es prêt à apprendre.\\n" +
		  "Une fenêtre s'ouvrira, montrant ce que tu es prêt à apprendre.");

    // The base and _college forms hold identical text, so the college variant still says classe.
    nameItems.put("tutormonit7-200full",
		  "Félicitations ! Tu as achevé ta classe.\\n" +
		  "Clique sur \"Revue\" si tu veux réviser tes connaissances dans cette classe.");	
    nameItems.put("tutormonit7-200full_college",
		  "Félicitations ! Tu as achevé ta classe.\\n" +
		  "Clique sur \"Revue\" si tu veux réviser tes connaissances dans cette classe.");	
                 
	nameItems.put("uopu_tutormonit7-200full",
        "F\u00E9licitations ! You have completed RES 341.\\n" +
        "Click on \"Review\" if you would like to review material in RES 341.\\n" +
        "Or click on \"Move to RES 342\" (below) to start working on RES 342.");	

    // The slice name fills {$1} and is not quoted here, unlike the question name in tutormonit9.
    nameItems.put("tutormonit8", "J'ai choisi la tranche {$1} pour toi.\\n" +
		  "Pour commencer à apprendre une question, clique dessus dans la fenêtre.");

    nameItems.put("tutormonit9", 
               "Déplace lentement la souris sur une question. Puis clique dessus.\\n" +
               "J'ai choisi \"{$1}\" pour toi.");

    // This is the same layout as old_tutormonit10: the placeholder and the full stop both sit
    // inside escaped quotes.
    nameItems.put("tutormonit10", "Clique sur \"{$1}.\"");

    nameItems.put("tutormonit25", "Voici ton nouveau rapport pour {$1}.");

    nameItems.put("tutormonit200",
		  "Déplace lentement la souris sur le diagramme pour voir ce que tu es prêt à apprendre.\\n"+
		  "Choisis une question à apprendre en cliquant dessus.");

    // The _grades and _college values are identical text word for word. Both mention classe, so an
    // edit for one audience must be copied to the other by hand.
    nameItems.put("tutormonit200s_grades",
        "Déplace lentement la souris sur le diagramme pour voir ce " +
        "que tu es prêt à apprendre.\\n" + "Choisis une question à apprendre en cliquant dessus." +
        " Les questions dans le diagramme \"Matières Avancées\" ne sont" +
        " pas requises pour ta classe. Ils fournissent des " +
        "connaissances d'enrichissement pour augmenter ton étude et " +
        "pour te préparer à ta prochaine classe.");
    nameItems.put("tutormonit200s_college",
        "Déplace lentement la souris sur le diagramme pour voir ce " +
        "que tu es prêt à apprendre.\\n" + "Choisis une question à apprendre en cliquant dessus." +
        " Les questions dans le diagramme \"Matières Avancées\" ne sont" +
        " pas requises pour ta classe. Ils fournissent des " +
        "connaissances d'enrichissement pour augmenter ton étude et " +
        "pour te préparer à ta prochaine classe.");

    // pleasewait is French, while InternalError keeps English. Both end with three dots.
    nameItems.put("pleasewait","Patience...");
    nameItems.put("InternalError","Internal Error...");
    nameItems.put("readytolearn", "Ready to learn");

    // Window

    nameItems.put("apply", "Apply");
    // The first literal ends with \\n and the second starts with a space, so the break sequence is
    // followed by a space. {$1} stands where the noun goes in this {$1}.
    nameItems.put("deleteconfirm", "WARNING: This action will remove permanently all the data associated with this {$1}.\\n"+
                                    " Press delete to confirm this action.");
    nameItems.put("name", "Name");
    nameItems.put("class","Class");
	// saveclass gives a progress text ending in three dots, in the same style as saveAlt in
	// buttonText.
	nameItems.put("saveclass","Saving class...");
    nameItems.put("class_college","Course");

    nameItems.put("update","Update");
    nameItems.put("add","Add");
    // {$1} stands where a noun goes. For example, with the word standard the text reads You have
    // already chosen this standard.
    nameItems.put("addtwice","You have already chosen this {$1}.");
    nameItems.put("tablecture", "Int. Objectives");
    nameItems.put("tabdefault", "Default View");
    // default is French (Défaut), while the tab label just above keeps English Default View.
    nameItems.put("default", "Défaut");

    // Selector component

    nameItems.put("teacherlist","Teachers List");
    // The _college forms of these list entries swap Teachers for Instructors. The otherchoosecurri
    // pair follows the same swap.
    nameItems.put("teacherlist_college","Instructors List");
    nameItems.put("otherchoosecurri","Other teachers standards");
    nameItems.put("otherchoosecurri_college","Other instructors standards");
    // Each listall* key holds a single space rather than an empty string, so anything showing it
    // gets one blank character.
    nameItems.put("listallstudents", " ");
	nameItems.put("zedistrict","School District");
	nameItems.put("zedistrict_college","Administration");
	nameItems.put("allschools","All schools");
	nameItems.put("allschools_college","All colleges");
	nameItems.put("nostudent","(no student)");
	nameItems.put("nogroup","(no group)");
	nameItems.put("allteachers","All teachers");
	nameItems.put("allteachers_college","All instructors");
	nameItems.put("alladmins","All administrators");
	nameItems.put("listallteachers", " "); 
	nameItems.put("listalladmins", " "); 
	nameItems.put("listallschools", " "); 
	nameItems.put("noteacher", "(no teacher)");
	nameItems.put("noteacher_college", "(no instructor)");
	nameItems.put("noadmin", "(no administrator)");
	nameItems.put("newgoal", "- New Goal...");
	nameItems.put("allstandards","All standards");
	nameItems.put("copy","Copy");
	nameItems.put("proportionstudentknow","What is known");
	nameItems.put("remove","Remove");
	nameItems.put("view", "View");
	nameItems.put("new", "New");
	// The value of helpon reads Help off and the value of helpoff reads Help on. Keep the pair
	// together when editing so the displayed toggle text is not reversed.
	nameItems.put("helpon", "Help off");
	nameItems.put("helpoff", "Help on");
	// The help_* entries give tooltip-style sentences. help_default and help_remove have _college
	// forms that swap class for course.
	nameItems.put("help_default", "This standard will be the default one for this class.");
	nameItems.put("help_default_college", "This standard will be the default one for this course.");
	nameItems.put("help_remove", "Remove this stantard from the class.");
	nameItems.put("help_remove_college", "Remove this standard from the course.");
	// help_view uses a real \n, splitting the sentence onto two lines, unlike the other help_
	// entries.
	nameItems.put("help_view", "View this standard.\nYou can not modify it.");
	nameItems.put("help_edit", "You can modify this standard.");
	nameItems.put("help_delete", "Delete this standard forever.");
	nameItems.put("help_copy" ,"Make a copy of this standard, so that you can modify it.");
	nameItems.put("help_add" ,"This standard will be added to the list displayed below.");
	nameItems.put("empty", "Empty");
	nameItems.put("edit", "Modify");
	nameItems.put("help_selectorclass1", "List of teachers");
	nameItems.put("help_selectorclass1_college", "List of instructors");
	nameItems.put("help_selectorclass2", "List of classes");
	nameItems.put("help_selectorclass2_college", "List of courses");
	nameItems.put("help_selectorcurriculum1", "List of standard providers");
	nameItems.put("help_selectorcurriculum2", "List of standards");
	nameItems.put("californianstandard", "(California standard)");

    // The student and teacher forms both hold Contrôle. over is French while under and above keep
    // English.
    nameItems.put("assess_me_student","Contrôle");
    nameItems.put("assess_me_teacher","Contrôle");
    nameItems.put("over","sur");
	nameItems.put("under", "Under");
	nameItems.put("above", "Above");
    nameItems.put("grade", "Grade");
    nameItems.put("grade_college", "Level");
    // grade1 to grade13 map numbers to French school-year names rather than numbers. For example,
    // grade6 gives Sixième and grade12 gives Terminale.
    nameItems.put("grade1", "CP");
    nameItems.put("grade2", "CE1");
    nameItems.put("grade3", "CE2");
    nameItems.put("grade4", "CM1");
    nameItems.put("grade5", "CM2");
    nameItems.put("grade6", "Sixième");
    nameItems.put("grade7", "Cinquième");
    nameItems.put("grade8", "Quatrième");
    nameItems.put("grade9", "Troisième");
    nameItems.put("grade10", "Seconde");
    nameItems.put("grade11", "Première");
    nameItems.put("grade12", "Terminale");
    // grade13 is the one entry past the school years and holds Université.
    nameItems.put("grade13", "Université");
    nameItems.put("allnotions", " ");
    nameItems.put("defaultchoosecurri", "Standards ALEKS");

    // prerequisites and goal hold the same words as prerequisites_new_college and goal_new_college
    // above.
    nameItems.put("prerequisites","Préparation");
    nameItems.put("goal","But");

	// Overview messages

	nameItems.put("prerequisites_title","Préparation :");
	// The _grades title ends with de followed by a space, so a name appended to it stays
	// separated. goal_title ends without a trailing space.
	nameItems.put("prerequisites_title_grades","Préparation : maîtrise de ");
	nameItems.put("prerequisites_title_college","Préparation");
    nameItems.put("goal_title","Maîtrise de");
	nameItems.put("extra_title","Au delà :");
	nameItems.put("extra", "Au delà");
	// The teacher prefix and suffix are single spaces, so wrapping a goal name with them adds one
	// space on each side.
	nameItems.put("goal_teacher_prefix", " ");
	nameItems.put("goal_teacher_suffix", " ");
	nameItems.put("readiness_map", "Classes précédentes");
    nameItems.put("alldomains", "tous les domaines");
    nameItems.put("mypie", "MonDiag");
    nameItems.put("mymap", "MaCarte");
	
    // The key itself contains angle brackets, <new>, and must be looked up with them.
    nameItems.put("<new>", "Unlabeled Items");
    nameItems.put("cartoon", "Messagerie");
    // calculator and calculator_gc share one value. equation_gc, table_gc and graph_gc name the
    // other views of the same tool.
    nameItems.put("calculator", "Calculatrice");
    nameItems.put("calculator_gc", "Calculatrice");
    nameItems.put("equation_gc", "Y=");
    nameItems.put("table_gc", "Tableau");
    nameItems.put("graph_gc", "Graphique");
    nameItems.put("pt", "Table Périodique");
    nameItems.put("aleks_calculator", "Calculatrice ALEKS");

    // The assess_* keys name tabs. Only assess_slices is French (Tranches); the rest keep English.
    nameItems.put("assess_general", "General");
	nameItems.put("assess_advanced", "Advanced");
    nameItems.put("assess_message", "Message");
	nameItems.put("assess_grades", "Grades");
	nameItems.put("assess_students", "Assign To");
	nameItems.put("assess_slices", "Tranches");
	
    nameItems.put("quiz_general", "General");
    nameItems.put("quiz_message", "Message");
	nameItems.put("quiz_grades", "Grades");
	nameItems.put("quiz_schedule", "Schedule");
	nameItems.put("quiz_students", "Assign To");

    // The class_* tab names are English except class_group, which reads Groupes.
    nameItems.put("class_name", "General");
    nameItems.put("class_status", "Status");
    nameItems.put("class_assessment", "Assessment");
    nameItems.put("class_learning", "Learning");
    nameItems.put("class_advanced", "Advanced");
    nameItems.put("class_droplist", "Content");
    nameItems.put("class_module", "Module");
    nameItems.put("class_group", "Groupes");

	nameItems.put("teacher_general", "General");
	nameItems.put("teacher_mail", "Mail");
	nameItems.put("teacher_advanced", "Advanced");
    // These keys carry CSR in their values and sit beside the general teacher tab names.
    nameItems.put("teacher_csr", "CSR Only");
    nameItems.put("special_csr", "Special (CSR)");
    nameItems.put("comments_csr", "Notes (CSR)");

	nameItems.put("school_general", "General");
	nameItems.put("school_advanced", "Advanced");

	nameItems.put("student_general", "General");
	nameItems.put("student_advanced", "Advanced");

    // explain_drops is the plural introduction and explain_drop the singular. The choice between
    // them belongs to the caller.
    nameItems.put("explain_drops", "This section contains the following items:");
    nameItems.put("explain_drop", "This section contains the following item:");
    
    // These topic names repeat the buttonText topic_ entries in this second table. Edits to one
    // table do not change the other.
    nameItems.put("topic_biostatistic_grades", "Bio Statistics"); 
    nameItems.put("topic_biostatistic_college", "Bio Statistics"); 
    nameItems.put("topic_cocostatistic_grades", "Intro Stat"); 
    nameItems.put("topic_cocostatistic_college", "Intro Stat"); 
    nameItems.put("topic_ecostatistic_grades", "Bus Statistics"); 
    nameItems.put("topic_ecostatistic_college", "Bus Statistics"); 
    // Here socstatistic reads Soc. Statistics, while the buttonText entry of the same key reads
    // Soc Sci Stat. Each table returns its own value.
    nameItems.put("topic_socstatistic_grades", "Soc. Statistics"); 
    nameItems.put("topic_socstatistic_college", "Soc. Statistics"); 
    nameItems.put("topic_psystatistic_grades", "Beh Sci Stat"); 
    nameItems.put("topic_psystatistic_college", "Beh Sci Stat"); 
    nameItems.put("topic_arithmetic_grades", "Arithmetic"); 
    nameItems.put("topic_arithmetic_college", "Basic Math"); 
    nameItems.put("topic_arithmetic:a_grades", "Arithmetic"); 
    nameItems.put("topic_arithmetic:a_college", "Basic Math"); 
    nameItems.put("topic_algebra1_grades", "Algebra 1"); 
    nameItems.put("topic_algebra1_college", "Beg. Algebra"); 
    nameItems.put("topic_algebra2_grades", "Algebra 2"); 
    nameItems.put("topic_algebra2_college", "Int. Algebra"); 
    nameItems.put("topic_geometry", "MS Geometry"); 
    nameItems.put("topic_midschool", "Mid. School Math"); 
    // This table spells the precalculus key topic_precalculus, while buttonText uses
    // topic_pcalculus. A lookup must use the spelling of the table it queries.
    nameItems.put("topic_precalculus", "PreCalculus"); 
    nameItems.put("topic_colalgetrig", "Col. Algebra Trig"); 
    nameItems.put("topic_colalgebra", "Col. Algebra"); 
    nameItems.put("topic_trigonometry", "Trigonometry"); 
    nameItems.put("topic_prepcalculus", "Prep for Calc"); 
    nameItems.put("topic_uophoenixa", "UOP Math 101");
    nameItems.put("topic_uophoenixb", "UOP Math 208");
    nameItems.put("topic_uophoenixc", "UOP Math 209");
    nameItems.put("topic_uophoenixd", "UOP Placement");

    // This value uses a real \n, and {$1} sits inside single quotes as part of the sentence.
    nameItems.put("not_in_lecture", "This question is not part of your next intermediate objective '{$1}'.\nPlease choose a highlighted question.");

    nameItems.put("wrongfiged","Ta réponse est mauvaise.");
    // Each correctfiged variant ends with the scroll sentence after a \\n sequence.
    // correctfigedindex and correctfigedquestion hold the same text as the tAnstutMsgGoodDoneIndex
    // and tAnstutMsgGoodDoneQuestion rows in the message array.
    nameItems.put("correctfiged", "Correct ! Maintenant clique sur \"Suite\" pour passer à l'exercice suivant.\\nSi besoin est fais défiler vers le bas.");
    nameItems.put("correctfigedassess", "Correct ! Maintenant clique sur \"Suite\" pour commencer le contrôle.\\nSi besoin est scrolle vers le bas.");
    nameItems.put("correctfigedindex", "Correct ! Maintenant clique sur \"Fini\" pour retourner à la page d'aide.\\nSi besoin est fais défiler vers le bas.");
    nameItems.put("correctfigedquestion", "Correct ! Maintenant clique sur \"Fini\" pour retourner à la question.\\nSi besoin est fais défiler vers le bas.");
	// These values mix HTML-looking <b> tags, kept as literal characters, with the backslash-n
	// sequence. The _assess form equals the base, and the _index form equals the _question form.
	nameItems.put("correct_tutjournalentry","Correct! Click \"<b>Next</b>\" to continue.\\nScroll down if necessary.");
	nameItems.put("correct_tutjournalentry_assess","Correct! Click \"<b>Next</b>\" to continue.\\nScroll down if necessary.");
	nameItems.put("correct_tutjournalentry_index","Correct! Click \"<b>Done</b>\" to continue.\\nScroll down if necessary.");
	nameItems.put("correct_tutjournalentry_question","Correct! Click \"<b>Done</b>\" to continue.\\nScroll down if necessary.");
	// The financial-statement forms share one long text and differ only in Next against Done. Here
	// a literal <br> comes before the click instruction instead of a \\n.
	nameItems.put("correct_tutfinancialstatement","Correct! Notice that this box contains the sum of all the numbers in the previous column. ALEKS will sometimes do this computation for you.<br>Click \"<b>Next</b>\" to continue. Scroll down if necessary.");
	nameItems.put("correct_tutfinancialstatement_assess","Correct! Notice that this box contains the sum of all the numbers in the previous column. ALEKS will sometimes do this computation for you.<br>Click \"<b>Next</b>\" to continue. Scroll down if necessary.");
	nameItems.put("correct_tutfinancialstatement_index","Correct! Notice that this box contains the sum of all the numbers in the previous column. ALEKS will sometimes do this computation for you.<br>Click \"<b>Done</b>\" to continue. Scroll down if necessary.");
	nameItems.put("correct_tutfinancialstatement_question","Correct! Notice that this box contains the sum of all the numbers in the previous column. ALEKS will sometimes do this computation for you.<br>Click \"<b>Done</b>\" to continue. Scroll down if necessary.");
    // startoveragainfiged, toomanymistakesfiged and goodstepfiged hold the same French as the
    // tAnstutMsgResetBad, tAnstutMsgWrongToomany and tAnstutMsgGood rows, as independent copies.
    nameItems.put("startoveragainfiged","Bonne idée, recommence au début...");
    nameItems.put("toomanymistakesfiged","Trop d'erreurs. Clique \"Effacer\" et recommence.");
    nameItems.put("wascorrectfiged", "C'était correct ! Refais-le.");
    nameItems.put("goodstepfiged", "Bien...");
    nameItems.put("goaheadfiged", "Continue...");

    // This is a single French question with no placeholder or line break.
    nameItems.put("closedistance", "Es-tu sûr que les points sont corrects ?");

    // Lecture mode
    nameItems.put("additems", "Adding this item will also add the following:");
    // The more forms take a count in {$1}. If it is replaced by 20, the text reads Adding this
    // item will add more than 20 items.
    nameItems.put("addmoreitems", "Adding this item will add more than {$1} items.");
    nameItems.put("removeitems", "Removing this item will also remove the following:");
    nameItems.put("removemoreitems", "Removing this item will remove more than {$1} items.");
    nameItems.put("titleitems", "Notice");
    // Both texts name the keys 'enter' and 'escape' in single quotes as confirm and cancel.
    nameItems.put("explainadditems", "Click on 'enter' to actually add this item. Click on 'escape' to cancel this action.");
    nameItems.put("explainremoveitems", "Click on 'enter' to actually remove this item. Click on 'escape' to cancel this action.");
    nameItems.put("titlelecturegoal", "Notice");
    // The value holds real newlines around a line with one space, then a literal
    // \center{Continue?} written with an escaped backslash. explainlecturegoal2 holds only the
    // first sentence, on one line.
    nameItems.put("explainlecturegoal", "This item is not part of the goal\nfor this class.\n \n\\center{Continue?}\n");
    nameItems.put("explainlecturegoal2", "This item is not part of the goal for this class.");
    nameItems.put("continue", "Continue?");

    // Explain window
    nameItems.put("scroll_window", "\\center{Please scroll down and}\n\\center{click on next.}");
    // Each half of the sentence is wrapped in its own literal \center{...} and separated by a real
    // newline. The _exit form changes only the last word.
    nameItems.put("scroll_window_exit", "\\center{Please scroll down and}\n\\center{click on exit.}");

    // The angle-mode labels are lower-case and the number-format labels upper-case. The French
    // popuptext_rad and popuptext_deg entries further down explain the same modes.
    nameItems.put("rad_calc", "rad");
    nameItems.put("deg_calc", "deg");
    nameItems.put("dec_calc", "DEC");
    nameItems.put("sci_calc", "SCI");

    // Both texts use a real \n and quote the Help button name.
    nameItems.put("use_help_point","These are not the coordinates of a point.\nIf you need help to use this tool, click on \"Help.\"");
    nameItems.put("use_help_axis","This is not a number.\nIf you need help to use this tool, click on \"Help.\"");

    // email
    nameItems.put("subject_email", "Sujet");
    // The email column headers and status words are French. The status_ keys give the read, new
    // and replied states.
    nameItems.put("sender_email", "Envoyeur");
    nameItems.put("recipient_email", "Destinataire");
    nameItems.put("date_email", "Date");
    nameItems.put("status_email", "Statut");
    nameItems.put("status_read", "Lu");
    nameItems.put("status_new", "Nouveau");
    nameItems.put("status_replied", "Répondu");

    nameItems.put("math", "Math");
    nameItems.put("object", "Graphs");
    nameItems.put("accnt", "Accounting");
    // abr_accnt is the abbreviated form of accnt, ending with a full stop.
    nameItems.put("abr_accnt", "Accnt.");

    // answer editor error messages:
    nameItems.put("ansed_missingclosepar", "Please make sure you didn't forget a parenthesis.");
    // The missing open and close parenthesis keys share one text, so the learner sees the same
    // hint for either case.
    nameItems.put("ansed_missingopenpar", "Please make sure you didn't forget a parenthesis.");
    nameItems.put("ansed_pairnocomma", "Please make sure you didn't forget a comma.");
    // The two mixed-number hints differ by tool: the first points to the mixed-number icon, and
    // the _noicon form asks for an improper fraction instead.
    nameItems.put("ansed_mixednbambiguous", "If your answer is a mixed number, please use the mixed number icon to enter it.");
    nameItems.put("ansed_mixednbambiguous_noicon", "If your answer is a mixed number, please enter it as an improper fraction.");
    nameItems.put("ansed_nounit", "Please make sure you didn't forget the unit.");
    nameItems.put("ansed_nopercent", "You did not write your answer as a percentage.");
    nameItems.put("ansed_nodegree", "Please make sure to include a degree symbol in your answer.");
    // periodfordot and dotforperiod name opposite confusions but hold unrelated texts. Only the
    // first explains what to use.
    nameItems.put("ansed_periodfordot", "Use a centered dot for multiplication, not a period.");
    nameItems.put("ansed_dotforperiod", "I don't know what you mean by this.");
    // unitwrong and unitwrongcase share one text, so a case-only mistake reads the same as a wrong
    // unit.
    nameItems.put("ansed_unitwrong", "Please check your unit.");
    nameItems.put("ansed_unitwrongcase", "Please check your unit.");
    // The nodecimal keys combine a target form (fraction, mixednumber, radical, wholeormixed or
    // generic) with an optional _simple that adds in simplest form.
    nameItems.put("ansed_nodecimal_fraction", "Write your answer as a fraction. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_fraction_simple", "Write your answer as a fraction in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_mixednumber", "Write your answer as a mixed number. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_mixednumber_simple", "Write your answer as a mixed number in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_radical_simple", "Write your answer in simplified radical form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_wholeormixed_simple", "Write your answer as a whole number or a mixed number in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_generic", "Write your answer without the decimal point.");
    // The _multi forms of the nodecimal family turn each sentence into the plural, answers instead
    // of answer.
    nameItems.put("ansed_nodecimal_fraction_multi", "Write your answers as fractions. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_fraction_simple_multi", "Write your answers as fractions in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_mixednumber_multi", "Write your answers as mixed numbers. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_mixednumber_simple_multi", "Write your answers as mixed numbers in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_radical_simple_multi", "Write your answers in simplified radical form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_wholeormixed_simple_multi", "Write your answers as whole numbers or mixed numbers in simplest form. Do not use the decimal point.");
    nameItems.put("ansed_nodecimal_generic_multi", "Write your answers without the decimal point.");
    nameItems.put("ansed_invalidcomma", "Please check your commas.");
    // endswithperiod and its _bar form share a key stem but give different instructions: drop the
    // period, or use bar notation.
    nameItems.put("ansed_endswithperiod", "Please do not put a period at the end of your answer.");
    nameItems.put("ansed_endswithperiod_bar", "Please write your answer using bar notation.");

    // These _multi forms add in one of your answers. periodfordot, dotforperiod, unitwrong,
    // unitwrongcase, invalidcomma and both endswithperiod _multi keys repeat their single-answer
    // texts word for word.
    nameItems.put("ansed_missingclosepar_multi", "Please make sure you didn't forget a parenthesis in one of your answers.");
    nameItems.put("ansed_missingopenpar_multi", "Please make sure you didn't forget a parenthesis in one of your answers.");
    nameItems.put("ansed_pairnocomma_multi", "Please make sure you didn't forget a comma in one of your answers.");
    nameItems.put("ansed_mixednbambiguous_multi", "If one of your answers is a mixed number, please use the mixed number icon to enter it.");
    nameItems.put("ansed_mixednbambiguous_noicon_multi", "If one of your answers is a mixed number, please enter it as an improper fraction. ");
    nameItems.put("ansed_nounit_multi", "Please make sure you didn't forget the unit in one of your answers.");
    nameItems.put("ansed_nodegree_multi", "Please make sure you didn't forget the unit in one of your answers.");
    nameItems.put("ansed_periodfordot_multi", "Use a centered dot for multiplication, not a period.");
    nameItems.put("ansed_dotforperiod_multi", "I don't know what you mean by this.");
    nameItems.put("ansed_unitwrong_multi", "Please check your unit.");
    nameItems.put("ansed_unitwrongcase_multi", "Please check your unit.");
    nameItems.put("ansed_invalidcomma_multi", "Please check your commas.");
    nameItems.put("ansed_endswithperiod_multi", "Please do not put a period at the end of your answer.");
    nameItems.put("ansed_endswithperiod_bar_multi", "Please write your answer using bar notation.");

    // The tab arrows match the previousitem and nextitem values in buttonText.
    nameItems.put("previous_tab", "<<");
    nameItems.put("next_tab", ">>");
    // Left
    nameItems.put("zoom_in", "Zoom in");
    // zoom_in and zoom_out repeat the zoomin and zoomout button labels under underscore keys in
    // this table.
    nameItems.put("zoom_out", "Zoom out");
    nameItems.put("zoom_on_map", "Zoom on");

    // Right
    nameItems.put("textlecture_class", "Int. Objective reached");
    // The class and student forms of textlecture differ in their last word, reached against limit.
    nameItems.put("textlecture_student", "Int. Objective limit");

    // Scale
    nameItems.put("maplegend", "Ratio of the goal learn from nothing to everything");
    // nothing and everything are the two ends of the scale described by maplegend.
    nameItems.put("nothing", "Nothing");
    nameItems.put("everything", "Everything");
    
	// The start and stop drag texts are paired, with the same wording apart from the verb.
	nameItems.put("start_dragging","Start dragging here");
	nameItems.put("stop_dragging","Stop dragging here");
	// This value joins three sentences with literal <br> tags and no real newline. Concatenating
	// the three literals keeps the tags at the end of each sentence.
	nameItems.put("popup_del_empty_row","Many textbooks include explanations of each journal entry on the line below it.<br>" + 
		"Some also skip a line between entries.<br>" + "In ALEKS, do not skip lines between journal entries.");
	// The text states the debit-before-credit rule in its first sentence and reports a move in the
	// second, split by <br>.
	nameItems.put("popup_switch_row","By convention, in a journal entry, credits always follow debits. <br>I moved some lines for you.");
	nameItems.put("popup_same_month","If the month is the same as in the previous entry, do not enter the month again. <br>I removed it for you.");
	// The dollar sign here is an ordinary character inside escaped quotes.
	nameItems.put("popup_remove_dollar","No dollar sign (\"$\") is necessary.<br>I removed the sign for you.");
    

    // map tutorial
    nameItems.put("tutormap_you_are_here", "You are here");

	// you_are_here and you_could_be_here are the two marker labels of the map.
	nameItems.put("tutormap_you_could_be_here", "You could be here");

	// tutormap_0 uses \\n between its three lines and escaped quotes around knowledge state with
	// the comma inside.
	nameItems.put("tutormap_0",
		      "You can also use MyMap to guide your progress in ALEKS.\\n" +
		      "Each point of the map is a possible \"knowledge state,\"\\n"+
		      "that is, what somebody might know.");
    // The four tutormap_0 variants use real \n breaks and a {$1} for the subject. every and no
    // describe a hypothetical position, and sorry and congrat address the learner's own.
    nameItems.put("tutormap_0_every", "If you were here,\nyou would know everything\nin {$1}.");
    nameItems.put("tutormap_0_no", "If you were here,\nyou wouldn't know anything\nin {$1}.");
    nameItems.put("tutormap_0_sorry", "Sorry but\nyou don't know\nanything\nin {$1}.");
    nameItems.put("tutormap_0_congrat", "Congratulations,\nyou know everything\nin {$1}.");

    // The text uses \\n, the two-character form, unlike the real \n in the four variants just
    // above.
    nameItems.put("tutormap_1",
		      "The more advanced knowledge states are on the right,\\nthe less advanced states on the left.");

	// tutormap_2 and tutormap_3 hold a single space, while their _same, _less and _more variants
	// carry the text.
	nameItems.put("tutormap_2", " ");

    nameItems.put("tutormap_2_same", "If you were here, you would know\njust as much,\nbut different things.");

    nameItems.put("tutormap_3", " ");

	// The less and more variants differ only in that word and keep {$1} for the subject.
	nameItems.put("tutormap_3_less", "Somebody else is here, who\nknows less in {$1}\nthan you do.");
    nameItems.put("tutormap_3_more", "Somebody else is here, who\nknows more in {$1}\nthan you do.");

	// This is the only tutormap key here with two placeholders: {$1} names an area and {$2} what
	// is being studied.
	nameItems.put("tutormap_4", "Your position in the {$1} area indicates you are currently studying {$2}.");

    nameItems.put("tutormap_5", "The color of each point of the map represents\\n"+
	      "what you are currently studying."
	      );

    nameItems.put("tutormap_6", "This shows your learning path in ALEKS.");
    // The _futur form adds possible and futur to the tutormap_6 sentence.
    nameItems.put("tutormap_6_futur", "This shows your possible futur learning path in ALEKS.");

    nameItems.put("tutormap_7", "Moving the mouse on the green point opens a window,\\n"+
	      "showing all the questions you are ready to learn.\\n"+
	      "You can click on one of those questions to start learning.");
	   
    // The _block form swaps the two-line window text for one sentence plus the shared
    // detailed-report line.
    nameItems.put("tutormap_7_block", "Moving the mouse on a point shows of all concepts ready to learn.\\n"+
              "Click on \"Next\" to see a more detailed report.");

	   
    nameItems.put("tutormap_8", "To start learning a question, click on it in the window.");

    // The \\n is followed by a space from the same literal, so the second line starts with a space
    // after the break sequence.
    nameItems.put("tutormap_9", "Move the mouse slowly on a question. Then click on it.\\n I chose \"{$1}\" for you.");

    // tutormap_10, 11 and 12 hold identical text and are edited independently.
    nameItems.put("tutormap_10", "Click on \"{$1}.\"");
    nameItems.put("tutormap_11", "Click on \"{$1}.\"");
    nameItems.put("tutormap_12", "Click on \"{$1}.\"");

    //-----------------------------------------

    nameItems.put("teacher_tutormap_you_are_here", "This shows the position\nof a student.");

    // The teacher_tutormap keys mirror the learner tutormap keys with third-person wording.
    // Entries missing from this set have no teacher form here.
    nameItems.put("teacher_tutormap_0",
		  "You can also use MyMap to see the position of a student in ALEKS.\\n" +
		   "Each point of the map is a possible knowledge state,\\n" +
		   "that is all the concepts that someone might have mastered.");

    // The teacher forms of every and no use real \n breaks and {$1}, as the learner forms do.
    nameItems.put("teacher_tutormap_0_every", "A student located here\nwould know everything\nin {$1}.");

    nameItems.put("teacher_tutormap_0_no", "A student located here\nwouldn't know anything\nin {$1}.");
    
		  
    // teacher_tutormap_1, _2 and _3 hold a single space, like tutormap_2 and tutormap_3.
    nameItems.put("teacher_tutormap_1", " ");
    
    
    nameItems.put("teacher_tutormap_2", " ");

    nameItems.put("teacher_tutormap_2_same", "Here is another student,\n"+
	      "knowing as much as the one above,\n"+
	      "but different things.");

	nameItems.put("teacher_tutormap_3", " ");

    // The teacher less and more texts have no placeholder, unlike the learner forms, which name
    // {$1}.
    nameItems.put("teacher_tutormap_3_less", "This other student\nhas mastered\nless concepts.");
    nameItems.put("teacher_tutormap_3_more", "This other student\nhas mastered\nmore concepts.");

	// As in tutormap_4, {$1} names the area and {$2} what is being studied.
	nameItems.put("teacher_tutormap_4", "The student position in the {$1} area indicates he is currently studying {$2}.");

    // The value is built from two literals with a \\n between them. The closing parenthesis sits
    // on its own line in the source only.
    nameItems.put("teacher_tutormap_5", "The color of each point of the map represents\\n"+
	      "the type of concepts currently being studied."
	      );

    nameItems.put("teacher_tutormap_6", "This shows our student's learning path in ALEKS.");

    nameItems.put("teacher_tutormap_7", "Moving the mouse on a point opens a window displaying all the concepts\\n"+
	      "that a student in that state is ready to learn.\\n"+
	      "Clicking on one of those concepts displays an instance of the problem.");

    // teacher_tutormap_8 stands where the learner form tutormap_8 gives an instruction to click.
    nameItems.put("teacher_tutormap_8", "For instance here are the concepts this student is ready to learn.");

    // teacher_tutormap_9 to 12 share one sentence. A change to that wording means four edits.
    nameItems.put("teacher_tutormap_9", "Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_10", "Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_11", "Click on \"next\" to go back to the page you just left.");
    nameItems.put("teacher_tutormap_12", "Click on \"next\" to go back to the page you just left.");

    //-------------------------------------------------
    // line drawer tutorial
    nameItems.put("line_out_of_range", "This value doesn't fit in the graph");

    // word for compass and ruler
	nameItems.put("figed_userulercompass","Utilise la règle et le compas pour faire la construction.");


	//---------------- Words for dates -----------------
	
	nameItems.put("sun","Sunday");
	// The day names are English full words, keyed by three-letter lower-case abbreviations from
	// sun to sat.
	nameItems.put("mon","Monday");
	nameItems.put("tue","Tuesday");
	nameItems.put("wed","Wednesday");
	nameItems.put("thu","Thursday");
	nameItems.put("fri","Friday");
	nameItems.put("sat","Saturday");
	// The month names are English full words keyed by lower-case three-letter abbreviations.
	nameItems.put("jan","January");
	nameItems.put("feb","February");
	nameItems.put("mar","March");
	nameItems.put("apr","April");
	nameItems.put("may","May");
	nameItems.put("jun","June");
	// june and july are extra keys beside jun and jul with the same values, so either spelling
	// resolves.
	nameItems.put("june","June");
	nameItems.put("jul","July");
	nameItems.put("july","July");
	nameItems.put("aug","August");
	nameItems.put("sep","September");
	nameItems.put("oct","October");
	nameItems.put("nov","November");
	nameItems.put("dec","December");
	
	// The _s keys give short forms. may_s, jun_s, june_s, jul_s and july_s hold the full word with
	// no full stop, while the others end in a full stop.
	nameItems.put("jan_s","Jan.");
	nameItems.put("feb_s","Feb.");
	nameItems.put("mar_s","Mar.");
	nameItems.put("apr_s","Apr.");
	nameItems.put("may_s","May");
	nameItems.put("jun_s","June");
	nameItems.put("june_s","June");
	nameItems.put("jul_s","July");
	nameItems.put("july_s","July");
	nameItems.put("aug_s","Aug.");
	// sep_s is Sept., four letters, unlike the three-letter pattern of the other short forms.
	nameItems.put("sep_s","Sept.");
	nameItems.put("oct_s","Oct.");
	nameItems.put("nov_s","Nov.");
	nameItems.put("dec_s","Dec.");

	// The four legend texts label calendar markers. Each is a plain phrase without placeholders.
	nameItems.put("assess_legend", "Scheduled assessment");
	nameItems.put("active_legend", "Request active");
	nameItems.put("lecture_legend", "Last day for Int. Objective");
	nameItems.put("cancel_legend", "No automatic assessments");

	// today_legend and select_legend are single words, while the quiz legends end with for so that
	// a date or name can follow.
	nameItems.put("today_legend", "Today");
	nameItems.put("select_legend", "Selection");
	nameItems.put("duequiz_legend", "Quiz due for");
	nameItems.put("schedulequiz_legend", "Quiz scheduled for");

        // For calculator
        nameItems.put("popuptext_average", "Sample Mean");
        // popuptext_sum and popuptext_button_sum differ only in case, Sum against SUM.
        nameItems.put("popuptext_sum", "Sum");
        nameItems.put("popuptext_button_sum", "SUM");
        // unbiased is labelled only Sample, and the mean key before it reads Sample Mean.
        nameItems.put("popuptext_unbiased", "Sample");
        nameItems.put("popuptext_standarddeviation", "Standard Deviation");
        nameItems.put("popuptext_sendtoansed", "Send current result to answer editor");
        nameItems.put("popuptext_stackmem", "Click on \"Store\" to save elements here");
        // The rad and deg popups start with the button name and a colon, then a real \n, then the
        // French description. The following memory popups use the same layout.
        nameItems.put("popuptext_rad", "Rad:\nPasse en mode radians");
        nameItems.put("popuptext_deg", "Deg:\nPasse en mode degrés");
        nameItems.put("popuptext_dec", "DEC:\nConvertit le nombre\nen un décimal");
        nameItems.put("popuptext_sci", "SCI:\nConvertit le nombre\nen notation scientifique");
        // memadd and memsub are phrased as opposites: the displayed value is added to, or
        // subtracted from, the value in memory.
        nameItems.put("popuptext_memadd", "Ajouter Mémoire :\nAjoute la valeur affichée\nà la valeur en mémoire");
        nameItems.put("popuptext_memsub", "Retrancher Mémoire :\nSoustrait la valeur affichée\nà la valeur en mémoire");
        nameItems.put("popuptext_memrecall", "Rappel Mémoire :\nAffiche la valeur stockée\nen mémoire");
        nameItems.put("popuptext_memclear", "Effacer Mémoire :\nEfface la valeur stockée\nen mémoire");
        nameItems.put("popuptext_clear", "Effacer :\nEfface toutes les opérations");
        nameItems.put("popuptext_clearentry", "Effacer Entrée :\nEfface la dernière entrée");
        nameItems.put("popuptext_send", "Envoyer :\nEnvoie le résultat\ndans l'éditeur de réponses");
        nameItems.put("popuptext_annuler", "Annuler :\nAnnule la dernière opération");
        // The numbered keys follow the memory popups. popuptext_3011 holds exactly the same text
        // as popuptext_memadd.
        nameItems.put("popuptext_3010", "Stocker :\nStocke la valeur affichée\nen mémoire");
        nameItems.put("popuptext_3011", "Ajouter Mémoire :\nAjoute la valeur affichée\nà la valeur en mémoire");
        // The _arrow form extends popuptext_3012 with two more lines about the right arrow for
        // recalling other values.
        nameItems.put("popuptext_3012_arrow", "Rappel :\nAffiche la dernière valeur\nstockée en mémoire.\nEmploie la flèche à droite\npour rappeler d'autres valeurs");
        nameItems.put("popuptext_3012", "Rappel :\nAffiche la dernière valeur\nstockée en mémoire");
        nameItems.put("popuptext_equal", "Evaluer :\nExécution du calcul");
        // The graphing-calculator buttons from here on use short English labels, apart from the
        // digit keys further down.
        nameItems.put("popuptext_btmode", "Mode");
        nameItems.put("popuptext_btwindow", "Window");
        nameItems.put("popuptext_btzoom", "Zoom");
        // bttrace is the only long popup in this run. Its three lines are separated by real
        // newlines.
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
        // The variable buttons are labelled with the letter itself or its name: X, T, Theta and n.
        nameItems.put("popuptext_btx", "X");
        nameItems.put("popuptext_btt", "T");
        nameItems.put("popuptext_bttheta", "Theta");
        nameItems.put("popuptext_btn", "n");
        nameItems.put("popuptext_btsum", "Sum");
        nameItems.put("popuptext_btconvfrac", "Conversion to Fraction");
        nameItems.put("popuptext_btconvsci", "Conversion to Scientific notation");
        nameItems.put("popuptext_btconvpolar", "Conversion to Polar");
        nameItems.put("popuptext_btconvrect", "Conversion to Rectangular");
        // btmatrix and btmatrix2 share Matrix, and btcomplex and btcomplexminus share Complex
        // Rectangular.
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
        // The trigonometric function popups and their inverses use English full names.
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
        // ln and log are told apart only by the base named in the text, e against 10.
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
        // The digit buttons carry French number words from Un to Neuf, then Zéro.
        nameItems.put("popuptext_btone", "Un");
        nameItems.put("popuptext_bttwo", "Deux");
        nameItems.put("popuptext_btthree", "Trois");
        nameItems.put("popuptext_btfour", "Quatre");
        nameItems.put("popuptext_btfive", "Cinq");
        nameItems.put("popuptext_btsix", "Six");
        nameItems.put("popuptext_btseven", "Sept");
        nameItems.put("popuptext_bteight", "Huit");
        nameItems.put("popuptext_btnine", "Neuf");
        nameItems.put("popuptext_btzero", "Zéro");
        // The decimal-point button is named Virgule, the French word for the decimal separator.
        nameItems.put("popuptext_btpoint", "Virgule");
        nameItems.put("popuptext_btrec", "Recall previous entry");
        nameItems.put("popuptext_btparenthesis", "Parentheses");
        // The table arrows and the three vector popups complete the English calculator tooltips.
        nameItems.put("popuptext_arrowup", "Move table up");
        nameItems.put("popuptext_arrowdown", "Move table down");
        nameItems.put("popuptext_edit_table", "Modify table set");
        nameItems.put("popuptext_draw_vector", "Draw vector");
        nameItems.put("popuptext_scale_vector", "Scale vector");
        nameItems.put("popuptext_move_vector", "Move vector");

        // for graph :
        nameItems.put("popuptext_eraser", "Eraser");
        // popuptext_point, popuptext_pencil and popuptext_pencil_graph all read Pencil.
        nameItems.put("popuptext_point", "Pencil");
        nameItems.put("popuptext_pencil", "Pencil");
        nameItems.put("popuptext_pencil_graph", "Pencil");
        nameItems.put("popuptext_ruler", "Ruler");
        nameItems.put("popuptext_region", "Shade a region");
        nameItems.put("popuptext_broken", "Broken");
        // plot_point is the only graph popup written as a full phrase, Plot a point anywhere.
        nameItems.put("popuptext_plot_point", "Plot a point anywhere");
        nameItems.put("popuptext_graph", "Graph");

        // manual default items for gc:
        nameItems.put("popuptext_s_asymptote", "Slanted Asymptote");
        // The asymptote popups name the direction first: Slanted, Horizontal or Vertical.
        nameItems.put("popuptext_h_asymptote", "Horizontal Asymptote");
        nameItems.put("popuptext_v_asymptote", "Vertical Asymptote");
        nameItems.put("popuptext_circle", "Circle");
        nameItems.put("popuptext_ellipse", "Ellipse");
        nameItems.put("popuptext_parabola", "Parabola");
        nameItems.put("popuptext_hyperbola", "Hyperbola");
        // open_point and closed_point sit beside empty and filled, which name points in different
        // words.
        nameItems.put("popuptext_open_point", "Open Point");
        nameItems.put("popuptext_closed_point", "Closed Point");
        nameItems.put("popuptext_empty", "Empty Point");
        nameItems.put("popuptext_filled", "Filled Point");
        // line_interval reads Region, the same as popuptext_btregion and popuptext_region's first
        // word.
        nameItems.put("popuptext_line_interval", "Region");
        nameItems.put("popuptext_nosolution", "No Solution");
        nameItems.put("popuptext_nosolution", "Not Enough Information");
        // compass and protractor are French, Compas and Rapporteur, unlike the other graph-tool
        // popups.
        nameItems.put("popuptext_compass", "Compas");
        nameItems.put("popuptext_protractor", "Rapporteur");

        // Answer editor
        nameItems.put("ansed_copy1", "Copy current result");
        // ansed_copy1 and ansed_copy2 are two halves of one sentence. The second starts with from
        // the calculator and reads correctly only after the first.
        nameItems.put("ansed_copy2", "from the calculator");

        // for calculator errors translations
        nameItems.put("syntax_error", "Erreur de Syntaxe");
        // Many distinct calculator errors collapse onto Indéfini here: not_a_number, not_integer,
        // division_by_zero and the matrix errors all show the same word.
        nameItems.put("undefined", "Indéfini");
        nameItems.put("not_a_number", "Indéfini");
        nameItems.put("out_of_bounds", "Valeur Trop Grande");
        // out_of_bounds and value_too_large share Valeur Trop Grande, so the learner cannot tell
        // them apart from the text.
        nameItems.put("value_too_large", "Valeur Trop Grande");
        nameItems.put("not_integer", "Indéfini");
        nameItems.put("cannot_inverse_matrix", "Indéfini");
        nameItems.put("matrix_not_square", "Indéfini");
        nameItems.put("determinant_not_square", "Indéfini");
        nameItems.put("division_by_zero", "Indéfini");
        nameItems.put("not_matrices_same_size", "Indéfini");
        nameItems.put("cannot_eval_in_matrix", "Indéfini");
        nameItems.put("wrong_matrix_size", "Indéfini");
        // nosolution is the French error word, a separate key from the English
        // popuptext_nosolution tooltip.
        nameItems.put("nosolution", "Pas de Solution");

        //Compass
        nameItems.put("close_window","fermer fenêtre");
        // The compass prompts read in the order of a construction: centre first, then the opening,
        // then the arc. change_radius explains how to change the opening again.
        nameItems.put("place_center","Place le centre...");
        nameItems.put("choose_radius","Choisis l'écartement...");
        nameItems.put("draw_arc","Trace l'arc");
        nameItems.put("change_radius","Clique ici pour changer l'écartement du compas");

    } // end of TextFRENCH contructor
}
