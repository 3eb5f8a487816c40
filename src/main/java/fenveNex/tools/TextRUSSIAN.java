/*
 * Builds one localized set of texts for the tools package: a static table of tutor monitor
 * messages plus two key-to-string tables for button labels and general names. The constructor is
 * the only code path. It runs the superclass constructor, sets the inherited charset field, hands
 * textMonitorArray to initText, then fills the inherited buttonText and nameItems tables with
 * fixed key/value pairs in a set order. Nothing is read back or computed. A text is changed by
 * editing its literal here, and callers reach it only through its key string.
 */
package fenveNex.tools;

/**
 * Final subclass that only fills tables it inherits from Text. The static textMonitorArray is
 * package-private, not final, and shared by every instance, so any change to a row is seen by all
 * instances. It has 70 rows, 00 to 69, and the comma after row 69 adds no element. Index 0 of each
 * row is the key and the later indices are text variants. Row 54 has only its key and no variant.
 * Rows 14, 23, 24, 34, 38 and 40 have two variants each, and every other row has one.
 */
public final class TextRUSSIAN extends fenveNex.tools.Text {
	
    /** Таблица сообщений, при помощи которых обучающий контролирует ученика:
     * первым идет ключ, за ним варианты текста.
     */
	static String textMonitorArray[][] = {
    		/* 00 */ {
				"tFirstTimer000",	// используется когда обучающийся работает в первый раз
				"At the top of your screen you can see different tools.\n" +
				"Use them to help you solve this question.\n" +
				"\"Dictionary\" proposes related words in the dictionary,\n" +
				"\"Practice\" gives you another example of this question,\n" +
				"\"New Topic\" proposes to switch to other questions,\n" +
				"and \"Check Report\" brings you back to the report."
			},
    		/* 01 */ {
				"tFirstTimer100",
				"At the top of your screen you can see diffent tools.\n" +
				"Use them to help you solve this question.\n" +
				"\"Explain\" gives you a detailed solution,\n" +
				"\"Dictionary\" proposes related words in the dictionary,\n" +
				"\"New Topic\" proposes to switch to other questions,\n and " +
				"\"Check Report\" brings you back to the report."
			},
    		/* 02 */ {
				"tPresentItem000",	// когда задает новый вопрос
				"Here is a new question for you.\n" +
				"If you think you need help to solve it, click on \"Explain\".\n" +
				"Otherwise click on \"Practice\" and go for it!"
			},
    		/* 03 */ {
				"tPresentItem500",	// когда предлагает посмотреть старый вопрос, с которым что-то случилось.
				"You have already solved this question in the past.\n" +
				"If you want to practice it again, click on \"Practice\".\n" +
				"Otherwise click on \"New Topic\" and I will propose you another one."
			},
    		/* 04 */ {
				"tPresentItem750",	// когда предлагает потренироваться на проваленном вопросе.
				"Last time you had trouble solving this question.\n" +
				"If you want to practice it again, click on \"Practice\".\n" +
				"Otherwise click on \"New Topic\" and I will propose you " +
				"another one."
			},
    		/* 05 */ {
				"tAskItem000", 	// когда отказывается задавать вопрос для проверки
				"Enough practice with this item.\n" +
				"Try \"{Q2'\", \"'$'\" or \"'}\"."
			},
    		/* 06 */ {
				"tAskItem002",
				"You have practiced this item serveral times.\n" +
				"Try something else."
			},
    		/* 07 */ {
				"tAskItem020",
				"You have practiced this item serveral times.\n" +
				"Let us come back to \"{Q2}\"."
			},
    		/* 08 */ {
				"tAskItem200",
				"We will go back to this item later.\n" +
				"You should practice \"{Q2'\", \"'$'\" or \"'}\"."
			},
    		/* 09 */ {
				"tAskItem202",
				"Do something else.\n" +
				"We will practice \"{Q1}\" later."
			},
    		/* 10 */ {
				"tAskItem220",
				"We will practice \"{Q1}\" later.\n" +
				"Let us come back to \"{Q2}\"."
			},
    		/* 11 */ {
				"tAskItem400",
				"Please practice this item one more time."
			},
    		/* 12 */ {
				"tAskItem500",
				"I need to ask you this question again.\n" +
				"Please answer carefully."
			},
    		/* 13 */ {
				"tAskItem510",
				"Please read this question\n" +
				"and enter your answer in the box.\n" +
				"When you are done, click on \"Next\".\n" +
				"If you don't know the answer, click on \"I don't know\". " +
				"(Do not guess)"
			},
    		/* 14 */ {
				"tAskItem520",
				"Thank you.\nI will ask you a few more questions.\n" +
				"I won't tell you whether your responses are " +
				"correct or not.\n" +
				"At the end you will get a report about your performance.", 
				"Thank you.\nWe will keep going until I know more about you.\n" +
				"I won't tell you whether your responses are correct or not.\n" +
				"When the assessment is over I will draft a report about your performance."
			},
    		/* 15 */ {
				"tReadyToLearn000",
				"Here is the report from your last assessment.\n" +
				"Please practice \"{Q2'\", \"'$'\" or \"'}\"."
			},
    		/* 16 */ {
				"tReadyToLearn002",
				"I don't have anything more challenging to ask you.\n" +
				"If you want you may exit the system now."
			},
    		/* 17 */ {
				"tSkip000",	// когда говорит, что можно пропустить вопрос, и предлагает следующий
				"You can try \"{Q2'\", \"'$'\" or \"'}\"."
			},
    		/* 18 */ {
				"tSkip002",
				"I don't have anything more challenging to ask you.\n" +
				"If you want you may exit the system now."
			},
    		/* 19 */ {
				"tSkip020",
				"Let us come back to \"{Q2}\"."
			},
    		/* 20 */ {
				"tSkip200",
				"You should practice \"{Q2'\", \"'$'\" or \"'}\"."
			},
    		/* 21 */ {
				"tSkip202",
				"You should keep practicing \"{Q1}\".\n" +
				"I don't have anything easier to ask you."
			},
    		/* 22 */ {
				"tSkip220",
				"Let us return to \"{Q2}\"."
			},
    		/* 23 */ {
				"tDictionary000",	// когда говорит, что можно посмотреть в словаре, бывает в знаниях
				"You have already consulted \"{G1}\" several times.\n" +
				"Try \"{G2'\", \"'$'\" or \"'}\" for once.",
				"You have already consulted \"{G1}\" several times.\n" +
				"Try \"{G2'\", \"'$'\" or \"'}\" for a change."
			},
    		/* 24 */ {
				"tDictionary002",
				"You have already consulted \"{G1}\" several times.\n" +
				"Do something else.", 
				"You have already consulted \"{G1}\" several times.\n" +
				"Try something else."
			},
    		/* 25 */ {
				"tDictionary500",
				"You can click on one of the following words to open the " +
				"dictionary:\n" +
				"\"{G1'\", \"'$'\" or \"'}\""
			},
    		/* 26 */ {
				"tDictionary502",
				"Click below to open the dictionary index:\n" +
				"\"{Y1}\""
			},
    		/* 27 */ {
				"tStartAssess000",
				"Please read this first question\n" +
				"and enter your answer in the answer editor."
			},
    		/* 28 */ {
				"tStopAssess000",
				"Assessment is over.\n" +
				"Thank you."
			},
    		/* 29 */ {
				"tPractice000()",	// когда говорит, что можно задать другой вопрос, после многих практис
				"You practiced \"{Q1}\" several times now.\n" +
				"Move on to some other item and try this one again later."
			},
    		/* 30 */ {
				"tExplain000()",
				"You have checked the explanation several times now.\n" +
				"Try something else."
			},
    		/* 31 */ {
				"tExplain020",
				"Consult the dictionary.\n" +
				"Check \"{G2'\", \"'$'\" or \"'}\"."
			},
    		/* 32 */ {
				"tExplain100",
				"You have checked the explanation for this type of problem " +
				"several times now.\n" +
				"Try something else."
			},
    		/* 33 */ {
				"tRephrase000",	// когда говорит, что можно еше переформулировать, когда бывает много
				"You have rephrased the problem several times now.\n" +
				"Try something else."
			},
    		/* 34 */ {
				"tRephrase010",
				"Please, check the explanation..",
				"You can get an explanation for \"{Q1}\".\n" +
				"Just click on \"explain\"."
			},
    		/* 35 */ {
				"tRephrase020",
				"You can also consult the dictionary.\n" +
				"Check \"{G2'\", \"'$'\" or \"'}\"."
			},
    		/* 36 */ {
				"tRephrase050",
				"Consult \"{G2'\", \"'$'\" or \"'}\" in the dictionary, or " +
				"try \"explain\"."
			},
    		/* 37 */ {
				"tRephrase100",
				"You have rephrased this kind of problem several times now.\n" +
				"Try something else."
			},
    		/* 38 */ {
				"tLearnReturnItem010",	// когда говорит, что пусть снова перепрактисвает, но без хелпа
				"Good.\nPractice \"{Q1}\" once again without using " +
				"\"explain\".",
				"Good.\nTry the same problem without using \"explain\"."
			},
    		/* 39 */ {
				"tLearnReturnItem020",	// когда говорит, что пусть снова повтори, но можно и с хелпом
				"Good.\nPlease, practice \"{Q1}\" once more."
			},
    		/* 40 */ {
				"tLearnReturnItem040",
				"Very good.",
				"Great."
			},
    		/* 41 */ {
				"tLearnReturnItem041",
				"Perfect!"
			},
    		/* 42 */ {
				"tLearnReturnItem110",
				"This is better.\nHowever, you need more practice with " +
				"this problem.\nThis time don't use \"explain\"."
			},
    		/* 43 */ {
				"tLearnReturnItem120",
				"Much better.\nTry \"{Q1}\" again without the help of " +
				"the dictionary."
			},
    		/* 44 */ {
				"tLearnReturnItem140",
				"Much better.\nYou might want to practice this problem once " +
				"more."
			},
    		/* 45 */ {
				"tLearnReturnItem200",
				"Good.\nWe will come back to this item later.\n" +
				"You can practice another item."
			},
    		/* 46 */ {
				"tLearnReturnItem240",
				"Good.\nYou can practice another item."
			},
    		/* 47 */ {
				"tLearnReturnItem510",
				"Please try \"rephrase\"."
			},
    		/* 48 */ {
				"tLearnReturnItem520",
				"Consult \"{G2'\", \"'$'\" or \"'}\" in the dictionary."
			},
    		/* 49 */ {
				"tLearnReturnItem530",
				"Try to click \"explain\"."
			},
    		/* 50 */ {
				"tLearnReturnItem540",
				"Try again."
			},
    		/* 51 */ {
				"tLearnReturnItem610",
				"You really should try \"rephrase\"."
			},
    		/* 52 */ {
				"tLearnReturnItem620",
				"You should consult \"{G2'\", \"'$'\" or \"'}\" in the " +
				"dictionary."
			},
    		/* 53 */ {
				"tLearnReturnItem640",
				"Skip this item.\nWe will come back to it later."
			},
    		/* 54 */ {
				"tAnstutMsgEnter"
			},
    		/* 55 */ {
				"tAnstutMsgResetGood",
				"That was good!"
			},
    		/* 56 */ {
				"tAnstutMsgResetBad",
				"Good idea, start over again..."
			},
    		/* 57 */ {
				"tAnstutMsgApplyGood",
				"YOU WIN!"
			},
    		/* 58 */ {
				"tAnstutMsgApplyBad",
				"Not so fast, this is not correct!"
			},
    		/* 59 */ {
				"tAnstutMsgBackGoodGood",
				"You didn't need to remove that, it was correct!"
			},
    		/* 60 */ {
				"tAnstutMsgBackGoodBad",
				"It was correct, now it's not!"
			},
    		/* 61 */ {
				"tAnstutMsgBackBadGood",
				"Good correction!"
			},
    		/* 62 */ {
				"tAnstutMsgBackBadBad",
				"It's still wrong, but you're getting closer..."
			},
    		/* 63 */ {
				"tAnstutMsgGood",
				"Good..."
			},
    		/* 64 */ {
				"tAnstutMsgGoodDone",
				"Correct! Now click on \"Next\" to go to the next exercise."
			},
    		/* 65 */ {
				"tAnstutMsgWrongPlace",
				"Wrong place"
			},
    		/* 66 */ {
				"tAnstutMsgWrongToomany",
				"Too many mistakes. Click \"Clear\" and start again."
			},
    		/* 67 */ {
				"tAnstutMsgWrong",
				"This is not part of the expression..."
			},
    		/* 68 */ {
				"tAnstutMsgCaps",
				"You may have confused lower- and upper-case letters."
			},
    		/* 69 */ {
				"tFormtutMsgWrong",
				" is not "
			},
            
    };
		

	/**
	 * Each instance goes through the same fixed sequence: superclass setup, charset, monitor
	 * messages, then the two tables. All entries are literals, so two instances end up with equal
	 * contents.
	 */
	public TextRUSSIAN() {
        // Same as the implicit call Java would insert. The superclass constructor finishes before
        // any assignment below, so anything it leaves in charset, buttonText or nameItems is
        // already there when this constructor adds to it or overwrites it.
        super();
        // KOI8_R is the name Java uses for the KOI8-R Cyrillic encoding. Because it is assigned
        // after super(), it replaces whatever the superclass constructor stored in the field.
        charset = "KOI8_R";
        // Passes the static array itself, not a copy made here, so every instance hands over the
        // same rows. Keys must match exactly. Rows 29 and 30 use the keys "tPractice000()" and
        // "tExplain000()" with the parentheses included, so a lookup of "tPractice000" is a
        // different string. Markers such as {Q1}, {G1}, {Y1} and the run "{Q2'", "'$'" or "'}"
        // stay in the strings unchanged, quote marks included. This class does no substitution.
        initText(textMonitorArray);

        /*********************************************************************
          Application button text
         *********************************************************************/
        // Register
        buttonText.put("chooseOne", "(Choose one)");
        // Register labels. "next" ends with the two characters >>, which also make up the whole
        // skippart label.
        buttonText.put("back", "Back");
        buttonText.put("next", "Next >>");
        buttonText.put("skippart", ">>");
        // skippartSucceed and skippartFail reuse the skippart label with a one-letter prefix and a
        // space. For example, skippartFail gives "F >>".
        buttonText.put("skippartSucceed", "S >>");
        buttonText.put("skippartFail", "F >>");
        // Report module
        buttonText.put("studentlist", "Class\nProgress");
        // Report module labels. A "\n" in a label is a real newline, so "Course\nProgress" is a
        // two-line string. Keys ending in _college hold the alternate wording for the key without
        // the suffix, here "Course" in place of "Class".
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
        // The four unenroll keys share only two texts. unbinds and unbinds_only both map to
        // "Unenroll Students", but each remains its own entry, so changing one label leaves the
        // other as it was.
        buttonText.put("unbinds", "Unenroll Students");
        buttonText.put("unbind", "Unenroll Student");
        buttonText.put("unbinds_only", "Unenroll Students");
        buttonText.put("unbind_only", "Unenroll Student");
        buttonText.put("assigngrades", "Assign Grades");
        buttonText.put("lecture", "Edit Lectures");
        buttonText.put("update_grade", "Update Grades");
        buttonText.put("update_grade_college", "Update Levels");
        // The class, teacher, goal and standard delete keys all show "Delete File" and their
        // undelete keys "Undelete File". Only the lecture pair uses the word "Lecture".
        buttonText.put("deleteclass", "Delete File");
        buttonText.put("undeleteclass", "Undelete File");
        buttonText.put("deleteteacher", "Delete File");
        buttonText.put("undeleteteacher", "Undelete File");
        buttonText.put("undeletelecture", "Undelete Lecture");
        buttonText.put("deletegoal", "Delete File");
        buttonText.put("deletelecture", "Delete Lecture");
        buttonText.put("undeletegoal", "Undelete File");
        buttonText.put("deletestandard", "Delete File");
        buttonText.put("undeletestandard", "Undelete File");
        // editgoal, creategoal and classgoal each have a _college sibling that says "Syllabus"
        // where the plain key says "Program". classgoal2 repeats classgoal on one line, without
        // the newline.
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
        // Single-line label even though most report module labels contain a newline.
        buttonText.put("rqstassess", "Request Assessment");
        // Send messages
        buttonText.put("msgreply", "Reply");
        // Message labels. msgcheck and msgteacher use the short form "Msg" rather than the full
        // word.
        buttonText.put("msgdelete", "Delete");
        buttonText.put("msgcheck", "Get Msg");
        buttonText.put("msgteacher", "Send Msg");
        buttonText.put("msgnext", "Next");
        // Query
        buttonText.put("addclass", "New\nClass");
        // Query labels. Class and grade wording switches to course and level in the _college keys,
        // for example queryclass "Query Grade" versus queryclass_college "Query Level".
        buttonText.put("addclass_college", "New\nCourse");
        buttonText.put("queryfilter", "Filter Data");
        buttonText.put("queryclass", "Query Grade");
        buttonText.put("queryclass_college", "Query Level");
        buttonText.put("queryadd", "Add Students");
        buttonText.put("queryremove", "Remove Students");
        buttonText.put("enrollclass", "Enroll\nin Class");
        buttonText.put("enrollclass_college", "Enroll\nin Course");
        // The label contains a newline and ends in the abbreviation "Registr." with its period.
        buttonText.put("registergrade", "Student\nRegistr.");
        buttonText.put("querygrade", "View DB");
        buttonText.put("updategrade", "Edit DB");
        buttonText.put("sendmessage", "Compose\nMessage");
        buttonText.put("sendmsg", "Send Message");
        buttonText.put("sendreply", "Send Reply");
        buttonText.put("editteacher", "Edit\nTeacher");
        buttonText.put("editteacher_college", "Edit\nInstructor");
        buttonText.put("editdistrict", "Edit\nAdmin");
        buttonText.put("editclass", "Edit\nClass");
        buttonText.put("editclass_college", "Edit\nCourse");
        // Monitor
        buttonText.put("initItem", "Next >>");
        // Monitor labels. initItem and nextItem share "Next >>", and their S-suffixed keys repeat
        // the same texts. dontknowS matches dontknow in the same way, so each label lives in two
        // entries.
        buttonText.put("nextItem", "Next >>");
        buttonText.put("dontknow", "I Don't Know");
        buttonText.put("initItemS", "Next >>");
        buttonText.put("nextItemS", "Next >>");
        buttonText.put("dontknowS", "I Don't Know");
        buttonText.put("graph", "Graph");
        buttonText.put("graph2", "Graph");
        buttonText.put("open_all", "Open All");
        buttonText.put("compute", "Compute");
        buttonText.put("plotreport", "Show Report");
        // Base
        buttonText.put("quit", "Quit");
        // Base labels used across screens. save and saveAlt are separate keys, with "Saving..."
        // stored under saveAlt.
        buttonText.put("save", "Save");
        buttonText.put("reset", "Reset");
        buttonText.put("saveAlt", "Saving...");
        buttonText.put("start", "Start");
        buttonText.put("explain", "Explain");
        buttonText.put("explainAlternate", "Alternative Explain");
        buttonText.put("pieIcon", "MyPie");
        buttonText.put("explainDetail", "More Details");
        buttonText.put("morePractice", "More Practice");
        buttonText.put("getHelp", "Ask a Friend");
        buttonText.put("rephrase", "Rephrase");
        buttonText.put("dictionary", "Dictionary");
        buttonText.put("options", "Options");
        buttonText.put("msgcenter", "Message");
        buttonText.put("history", "History");
		// The key "review" maps to the text "Worktext". Lookups must use the key, not the
		// displayed word.
		buttonText.put("review", "Worktext");
        buttonText.put("reviewFastItem", "Next (Review)");
        buttonText.put("reviewBack", "Back (Review)");
        buttonText.put("calculator", "Calculator");
        buttonText.put("skip", "Skip");
        buttonText.put("exit", "Exit");
        buttonText.put("help", "Help");
        buttonText.put("practice", "Practice");
        buttonText.put("moveon", "New Topic");
        buttonText.put("report", "Report");
        buttonText.put("edit", "Edit");
        buttonText.put("progress", "Progress");
        buttonText.put("print", "Print");
        buttonText.put("learning", "Learning");
        // The search label ends with a colon, unlike the other labels here.
        buttonText.put("search", "Lookup:");
        buttonText.put("ok", "OK");
        buttonText.put("index", "Index");
        buttonText.put("language", "Language");
        buttonText.put("register", "Register");
        buttonText.put("editStudentFile", "Edit Student");
        buttonText.put("studentList", "Students List");
        buttonText.put("mainMenu", "Main Menu");
        buttonText.put("cancel", "Cancel");
        buttonText.put("tutorial", "Tutorial");
        buttonText.put("assess", "Assess");
        buttonText.put("done", "Done");
        buttonText.put("returnpie", "Return To Pie");
        buttonText.put("doneIndex", "Done");
        buttonText.put("delete", "Delete");
        buttonText.put("registerTeacher", "Register Teacher");
        buttonText.put("registerTeacher_college", "Register Instructor");
        buttonText.put("classReport", "Class Report");
        buttonText.put("classReport_college", "Course Report");
        buttonText.put("registerClass", "Create Class");
        buttonText.put("registerClass_college", "Create Course");
        buttonText.put("registerStudent", "Register Student");
        buttonText.put("yes", "Yes");
        buttonText.put("no", "No");
        buttonText.put("undo", "Undo");

        // Menu items
        buttonText.put("topic_main", "Select Field...");
        // Topic menu labels. The arithmetic and algebra keys come in _grades and _college pairs,
        // while topic_geometry and topic_precalculus have a single key each.
        buttonText.put("topic_arithmetic_grades", "Arithmetic");
        buttonText.put("topic_arithmetic_college", "Basic Math");
        buttonText.put("topic_algebra1_grades", "Algebra 1");
        buttonText.put("topic_algebra1_college", "Beg. Algebra");
        buttonText.put("topic_algebra2_grades", "Algebra 2");
        buttonText.put("topic_algebra2_college", "Int. Algebra");
        buttonText.put("topic_geometry", "Geometry");
        buttonText.put("topic_precalculus", "PreCalculus");
        buttonText.put("domain_arith", "Arithmetic");
        buttonText.put("domain_arith_college", "Basic Math");
        // domain_alge and domain_alge_college hold the same text, "Algebra". Both keys are kept,
        // so either lookup finds a value.
        buttonText.put("domain_alge", "Algebra");
        buttonText.put("domain_alge_college", "Algebra");
        buttonText.put("domain_geom", "Geometry");
        buttonText.put("domain_pcalc", "PreCalculus");

        // Main menu textual description
        buttonText.put("taskRegisterStudents", "Student Registration");
        // The values contain a literal ampersand. Nothing here escapes it, so it is stored as the
        // single character &.
        buttonText.put("taskResultsProgress", "Results & Progress");
        buttonText.put("taskStandardsGoals", "Standards & Programs");
        buttonText.put("taskStandardsGoals_college", "Standards & Syllabi");

        // Languages
        buttonText.put("ENGLISH", "English");
        // These literals contain non-ASCII letters. The compiler must read this source file in the
        // encoding it was saved in, or the accented letters are garbled at compile time. Keys are
        // upper-case language names. Some values are native names and some are English.
        buttonText.put("SPANISH", "Español");
        buttonText.put("FRENCH", "Français");
        buttonText.put("CHINESE", "Chinese");
        buttonText.put("GERMAN", "Deutsch");
        buttonText.put("RUSSIAN", "Russian");

        // The second table starts here and is separate from buttonText. Keys such as delete, undo,
        // reset, edit and the topic_ keys occur in both tables. Each copy must be edited on its
        // own to keep them consistent. The key full__full has a double underscore.
        nameItems.put("full__full", "Mathematics");
        nameItems.put("choosecurri", "Choose your standard");
        nameItems.put("yourchoosecurri", "Your standards");
        nameItems.put("rootchoosecurri", "School standards");
        nameItems.put("rootchoosecurri_college", "College standards");
        nameItems.put("delete", "Delete");
        nameItems.put("undo", "Undo");
        nameItems.put("reset", "Reset");
        nameItems.put("grades", "grades");
        // Lower-case unit word. The _college key gives "levels" where the plain key gives
        // "grades".
        nameItems.put("grades_college", "levels");
        nameItems.put("to", "to");
        nameItems.put("nomoretopic", "No more topics here.");
        nameItems.put("notopicyet", "No topic here yet.");
        // onetopichere is the complete sentence for one topic. topicshere starts with a space and
        // has no number, so appending it to "3" gives "3 topics here.".
        nameItems.put("onetopichere", "1 topic here.");
        nameItems.put("topicshere", " topics here.");
        // Colour names keyed by single lower-case words. Two-word colours such as lightgray have
        // no space in the key but do have one in the value.
        nameItems.put("blue", "blue");
        nameItems.put("green", "green");
        nameItems.put("red", "red");
        nameItems.put("white", "white");
        nameItems.put("black", "black");
        nameItems.put("cyan", "cyan");
        nameItems.put("magenta", "magenta");
        nameItems.put("orange", "orange");
        nameItems.put("yellow", "yellow");
        nameItems.put("pink", "pink");
        nameItems.put("purple", "purple");
        nameItems.put("gray", "gray");
        nameItems.put("lightgray", "light gray");
        nameItems.put("darkgray", "dark gray");
        nameItems.put("lightgreen", "light green");
        nameItems.put("lightpurple", "light purple");
        // In Java source, "\\n" is a backslash followed by n, two characters rather than a
        // newline. For example, "...\"{$2}\"." + "\\nEach slice" joins into text that holds a
        // backslash-n pair between the two sentences. The markers {$1}, {$2} and {$3} stay as
        // written, and {$3} sits inside single quotes.
        nameItems.put("tutormonit1",
                      "The pie chart above represents your {$1}: \"{$2}\"." +
                      "\\nEach slice corresponds to a particular topic." +
                      "\\nThe larger a slice is, the more there is in that topic." +
                      "\\nTo see how well you did in '{$3}', click on \"Next\"");
        // The break marker sits in the middle of a literal, so the stored text runs "in {$1} ",
        // then the two characters backslash and n, then "the part of...".
        nameItems.put("tutormonit2",
                      "I now display in {$1} " +
                      "\\nthe part of '{$2}' that you know.\\nClick on \"Next\".");
        nameItems.put("tutormonit3", "Here is the full pie.\\nClick on \"Next\".");
        nameItems.put("tutormonit4",
                      "Here is the full pie for this year: \"{$1}\".\\nExamine it carefully. " +
                      "By the end of the year all the slices should be in bright colors.\\nClick on \"Next\".");
        // The _college variant at the next key differs only in using "level" for "grade". Both
        // keep the backslash-n marker after "which".
        nameItems.put("tutormonit5",
                      "Here you can see the topics which\\nare above and beyond your grade.");
        nameItems.put("tutormonit5_college",
                      "Here you can see the topics which\\nare above and beyond your level.");
        // The first piece ends with a space and then the backslash-n pair. The second piece begins
        // directly with "One", so nothing extra sits between them.
        nameItems.put("tutormonit6",
                      "From now on, I will display all the pies at once. \\n" +
        "One glance will be enough to know where you are.");
        nameItems.put("tutormonit6_1pie", "Here is the full pie.\\nClick on \"Next\".");
        // Unlike its neighbours, this text has no backslash-n marker. The whole message is one
        // unbroken line with a single {$1}.
        nameItems.put("tutormonit6tab",
                      "Here is your report for {$1}. I added a tab for this view. You can check your previous reports by using these tabs.");
        // The three _block keys at this line and the next two repeat tutormonit6, tutormonit6_1pie
        // and tutormonit6tab. Each adds an instruction to click "Next" for a more detailed report.
        nameItems.put("tutormonit6_block",
                "From now on, I will display all the pies at once. " +
                "\\nOne glance will be enough to know where you are." +
                "\\nClick on \"Next\" to see a more detailed report.");
        nameItems.put("tutormonit6_1pie_block",
                "Here is the full pie.\\nClick on \"Next\" to see a more detailed report.");
        nameItems.put("tutormonit6tab_block",
                "Here is your report for {$1}. I added a tab for this view." +
                " You can check your previous reports by using these tabs," +
                " or click on \"Next\" to see a more detailed report.");
        // tutormonit7 speaks of one pie and tutormonit7s of several. Apart from singular and
        // plural, the wording is the same.
        nameItems.put("tutormonit7",
                "This pie is used to navigate in the system. " +
                "Move the mouse slowly on the pie to see what you are ready to learn." +
                "\\nSelect a question to learn by clicking on it.");
        nameItems.put("tutormonit7s",
                "These pies are used to navigate in the system. " +
                "Move the mouse slowly on the pies to see what you are ready to learn.\\n" +
        "Select a question to learn by clicking on it.");
        // The key contains a hyphen, unlike the other tutormonit keys, and must be looked up with
        // it. The parenthesised "(for the moment)" is part of the text.
        nameItems.put("tutormonit7-200full",
                      "There is nothing left to learn in this domain (for the moment)." +
                      "\\nYou can go to the {$1} pie.");
        // No backslash-n markers. The four pieces join into one line because each piece before the
        // last ends with a space.
        nameItems.put("tutormonit8",
                      "I chose the slice {$1} for you. " +
                      "To make your own choice, click on \"Back\", then " +
                      "on the slice you want. To learn an item, " +
                      "click on it.");
        nameItems.put("tutormonit9",
                      "Move the mouse slowly on a question. Then click on it." +
                      "\\nI chose \"{$1}\" for you.");
        // The shortest tutormonit text. {$1} is inside escaped double quotes, so the quotes are
        // stored around the marker.
        nameItems.put("tutormonit10", "Click on \"{$1}\".");
        nameItems.put("tutormonit25", 
                      "Here is your new report for {$1}.");
        // The same wording as the last two sentences of tutormonit7. The s-suffixed key on the
        // next entry is the plural form, as with tutormonit7s.
        nameItems.put("tutormonit200",
                "Move the mouse slowly on the pie to see what you are ready to learn." +
                "\\nSelect a question to learn by clicking on it.");
        nameItems.put("tutormonit200s",
                "Move the mouse slowly on the pies to see what you are ready to learn." +
        "\\nSelect a question to learn by clicking on it.");
        nameItems.put("pleasewait", "Please wait...");
        nameItems.put("InternalError", "Internal Error...");
        nameItems.put("readytolearn", "Ready to learn");
        nameItems.put("apply", "Apply");
        // After the backslash-n marker comes a space before "Press", so that space is part of the
        // stored text.
        nameItems.put("deleteconfirm",
                "WARNING: This action will remove permanently all" +
                " the data associated with this {$1}." +
                "\\n Press delete to confirm this action.");
        nameItems.put("name", "Name");
        nameItems.put("class", "Class");	
        nameItems.put("class_college", "Course");	
        nameItems.put("update", "Update");
        nameItems.put("add", "Add");
        // One {$1} marker stands for the kind of thing already chosen. The sentence around it is
        // fixed.
        nameItems.put("addtwice", "You have already chosen this {$1}.");
        nameItems.put("default", "Default");
        nameItems.put("teacherlist", "Teachers List");
        nameItems.put("teacherlist_college", "Instructors List");
        nameItems.put("otherchoosecurri", "Other teachers standards");
        nameItems.put("otherchoosecurri_college", "Other instructors standards");
        // The value is a single space character, not an empty string. The same holds for
        // listallteachers, listalladmins, listallschools and allnotions below.
        nameItems.put("listallstudents", " ");
        nameItems.put("zedistrict", "School District");
        nameItems.put("zedistrict_college", "Administration");
        nameItems.put("allschools", "All schools");
        nameItems.put("allschools_college", "All colleges");
        nameItems.put("nostudent", "(no student)");
        nameItems.put("allteachers", "All teachers");
        nameItems.put("allteachers_college", "All instructors");
        nameItems.put("alladmins", "All administrators");
        nameItems.put("listallteachers", " ");
        nameItems.put("listalladmins", " ");
        nameItems.put("listallschools", " ");
        nameItems.put("noteacher", "(no teacher)");
        nameItems.put("noteacher_college", "(no instructor)");
        nameItems.put("noadmin", "(no administrator)");
        nameItems.put("newgoal", "- New Goal...");
        nameItems.put("allstandards", "All standards");
        nameItems.put("copy", "Copy");
        nameItems.put("proportionstudentknow", "What is known");
        nameItems.put("remove", "Remove");
        nameItems.put("view", "View");
        nameItems.put("new", "New");
        nameItems.put("helpon", "Help off");
        nameItems.put("helpoff", "Help on");
        // The help_ keys hold tooltip-style sentences. Most have a _college twin that swaps
        // "class" for "course". help_view, help_edit, help_delete, help_copy and help_add have no
        // twin.
        nameItems.put("help_default", "This standard will be the default one for this class.");
        nameItems.put("help_default_college", "This standard will be the default one for this course.");
        nameItems.put("help_remove", "Remove this stantard from the class.");
        nameItems.put("help_remove_college", "Remove this standard from the course.");
        // This value uses "\n", a real newline, unlike the backslash-n pairs in the tutormonit
        // texts. The two marker styles are different characters and are not interchangeable.
        nameItems.put("help_view",
                "View this standard.\n" +
                "You can not modify it.");
        nameItems.put("help_edit", "You can modify this standard.");
        nameItems.put("help_delete", "Delete this standard forever.");
        nameItems.put("help_copy", "Make a copy of this standard, so that you can modify it.");
        nameItems.put("help_add", "This standard will be added to the list displayed below.");
        nameItems.put("empty", "Empty");
        nameItems.put("edit", "Modify");
        nameItems.put("help_selectorclass1", "List of teachers");
        nameItems.put("help_selectorclass1_college", "List of instructors");
        nameItems.put("help_selectorclass2", "List of classes");
        nameItems.put("help_selectorclass2_college", "List of courses");
        nameItems.put("help_selectorcurriculum1", "List of standard providers");
        nameItems.put("help_selectorcurriculum2", "List of standards");
        nameItems.put("californianstandard", "(California standard)");
        // The key "over" maps to the word "of". The text has to be found by its key, not by the
        // displayed word.
        nameItems.put("over", "of");
        nameItems.put("under", "Under");
        nameItems.put("above", "Above");
        nameItems.put("grade", "Grade");
        nameItems.put("grade_college", "Level");
        // grade1 to grade12 follow the pattern "Grade N", so grade7 gives "Grade 7". grade13
        // breaks the pattern and maps to "College".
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
        nameItems.put("defaultchoosecurri", "ALEKS standards");
        // prerequisites and goal are short labels. The _title keys below hold longer headings for
        // the same ideas, and extra_title ends with a colon.
        nameItems.put("prerequisites", "Readiness");
        nameItems.put("goal", "Goal");
        nameItems.put("prerequisites_title", "Readiness: mastery of");
        nameItems.put("goal_title", "Mastery of");
        nameItems.put("extra_title", "Above and beyond:");
        nameItems.put("alldomains", "all the domains");
        nameItems.put("mypie", "MyPie");
        nameItems.put("mymap", "MyMap");
        // The key includes its angle brackets, so a lookup must pass the string "<new>" exactly.
        nameItems.put("<new>", "Unlabeled Items");
        nameItems.put("cartoon", "Messages");
        nameItems.put("calculator", "Calculator");
        // Menu items
        nameItems.put("class_name", "General");
        // Menu section names. All five keys share the class_ prefix with class_name, though
        // "class" is also a separate key above with a different meaning.
        nameItems.put("class_status", "Status");
        nameItems.put("class_assessment", "Assessment");
        nameItems.put("class_learning", "Learning");
        nameItems.put("class_advanced", "Advanced");
        // Main menu topics name
        nameItems.put("topic_arithmetic_grades", "Arithmetic");
        // The same keys and texts as the topic_ entries in buttonText, stored again in this
        // separate table. A change to one copy does not reach the other.
        nameItems.put("topic_arithmetic_college", "Basic Math");
        nameItems.put("topic_algebra1_grades", "Algebra 1");
        nameItems.put("topic_algebra1_college", "Beg. Algebra");
        nameItems.put("topic_algebra2_grades", "Algebra 2");
        nameItems.put("topic_algebra2_college", "Int. Algebra");
        nameItems.put("topic_geometry", "Geometry");
        nameItems.put("topic_precalculus", "PreCalculus");
        // Uses a real newline "\n" and one {$1} marker, which is in single quotes. The second line
        // is a separate sentence telling the user what to do.
        nameItems.put("not_in_lecture",
            "This question is not part of your next lecture '{$1}'.\n"+
            "Please choose a highlighted question.");
        nameItems.put("wrongfiged", "Your answer is wrong.");
        // Four of these texts match rows of textMonitorArray character for character: correctfiged
        // matches row 64, startoveragainfiged row 56, toomanymistakesfiged row 66 and
        // goodstepfiged row 63. They are separate literals, so editing one leaves its twin
        // unchanged.
        nameItems.put("correctfiged", "Correct! Now click on \"Next\" to go to the next exercise.");
        nameItems.put("startoveragainfiged","Good idea, start over again...");
        nameItems.put("toomanymistakesfiged","Too many mistakes. Click \"Clear\" and start again.");
        // Close to row 55 but not equal, since this one has a space before the exclamation mark
        // and adds "Redo it.".
        nameItems.put("wascorrectfiged","That was good ! Redo it.");
        nameItems.put("goodstepfiged","Good...");
        // Last entry. The constructor ends here, and all tables are filled before the new instance
        // reaches its caller.
        nameItems.put("goaheadfiged","Go ahead...");
	}
}
