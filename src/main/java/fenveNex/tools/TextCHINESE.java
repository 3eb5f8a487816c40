/*
 * Supplies one locale's set of user-interface strings by filling tables inherited from Text, keyed
 * by plain string names. The static two-dimensional array textMonitorArray pairs message keys with
 * one or more wordings and is passed to initText. The constructor then fills buttonText with
 * button captions and nameItems with labels, tutorial prompts, help tips and feedback phrases.
 * Everything happens in the constructor in a fixed order: charset first, then initText, then the
 * direct puts. The class has no other logic, so what a user sees depends on how these keys are
 * looked up and how their tokens are filled.
 */
package fenveNex.tools;

/**
 * Many texts in this class contain brace tokens such as {Q1}, {Q2}, {G1}, {G2}, {Y1} and {$1}, and
 * list templates written as "{Q2'", "'$'" or "'}". This class stores them verbatim and substitutes
 * nothing itself. When editing wording, keep every token exactly as written, including the single
 * quotes and the dollar sign inside the list templates.
 */
public final class TextCHINESE extends Text {

	/**
	 * Each row holds its key first, and each element after it is one wording for that key. Most
	 * rows give one wording. tAskItem520, tDictionary000, tDictionary002, tRephrase010,
	 * tLearnReturnItem010 and tLearnReturnItem040 give two. tAnstutMsgEnter is a one-element row,
	 * a key with no text at all. Code walking a row must therefore handle row lengths of one, two
	 * and three. Line breaks in this table are real newlines written as \n. The field is static
	 * and not final, so every instance shares this one array.
	 */
	static String [][] textMonitorArray = {
									    { "tFirstTimer000",
												"At the top of your screen you can see different tools.\n"+
												"Use them to help you solve this question.\n"+
												"\"Dictionary\" proposes related words in the dictionary,\n"+
												"\"Practice\" gives you another example of this question,\n"+
												"\"New Topic\" proposes to switch to other questions,\n"+
												"and \"Check Report\" brings you back to the report." },
	                                    { "tFirstTimer100",
												"At the top of your screen you can see diffent tools.\n"+
												"Use them to help you solve this question.\n"+
												"\"Explain\" gives you a detailed solution,\n"+
												"\"Dictionary\" proposes related words in the dictionary,\n"+
												"\"New Topic\" proposes to switch to other questions,\n"+
												" and \"Check Report\" brings you back to the report." },

                                       {  "tPresentItem000",
                                           "Here is a new question for you.\n"+
                                           "If you think you need help to solve it, click on \"Explain\".\n"+
                                           "Otherwise click on \"Practice\" and go for it!" },

                                       {  "tPresentItem500",
		       						   "You have already solved this question in the past.\n"+
                                           "If you want to practice it again, click on \"Practice\".\n"+
                                           "Otherwise click on \"New Topic\" and I will propose you another one."},

                                       {  "tPresentItem750",
                                               "Last time you had trouble solving this question.\n"+
                                               "If you want to practice it again, click on \"Practice\".\n"+
                                               "Otherwise click on \"New Topic\" and I will propose you another one." },

			      	          	{ "tAskItem000",
	                       			 "Enough practice with this item.\n"+
								     "Try \"{Q2'\", \"'$'\" or \"'}\"." },


                                       {  "tAskItem002",
			      							 "You have practiced this item serveral times.\n"+
                                             "Try something else." },


		                            { "tAskItem020",                         
			      	            	"You have practiced this item serveral times.\n"+
		                            "Let us come back to \"{Q2}\"." },
                                  

	                               { "tAskItem200",
	                       			 "We will go back to this item later.\n"+
	                       			 "You should practice \"{Q2'\", \"'$'\" or \"'}\"." },
			      	            { "tAskItem202",
				                   "Do something else.\n"+
		                           "We will practice \"{Q1}\" later." },


	                               { "tAskItem220",
	                       			 "We will practice \"{Q1}\" later.\n"+
	                       			 "Let us come back to \"{Q2}\"." },


                                       {  "tAskItem400",
			      							 "Please practice this item one more time."
                                                   },


	                         	{ "tAskItem500",
                            		"I need to ask you this question again.\n"+
									"Please answer carefully." },


	         			{ "tAskItem510",
								"Please read this question\n"+
								"and enter your answer in the box.\n"+
								"When you are done, click on \"Next\".\n"+
                                "If you don't know the answer, click on \"I don't know\". (Do not guess)" },


                                       {  "tAskItem520",
			      							 "Thank you.\n"+
                                              "I will ask you a few more questions.\n"+
                                              "I won't tell you whether your responses are correct or not.\n"+
                                              "At the end you will get a report about your performance.",
                                               "Thank you.\n"+
                                               "We will keep going until I know more about you.\n"+
                                               "I won't tell you whether your responses are correct or not.\n"+
                                               "When the assessment is over I will draft a report about your performance."
                                                   },
                                       
					{ "tReadyToLearn000",
			      	            "Here is the report from your last assessment.\n"+
			      	          	"Please practice \"{Q2'\", \"'$'\" or \"'}\"." },
                                   

		      		{ "tReadyToLearn002",                        
	                   			"I don't have anything more challenging to ask you.\n" +
  	                   			"If you want you may exit the system now." },
           
                                       

			      	          	{ "tSkip000",
	                    			"You can try \"{Q2'\", \"'$'\" or \"'}\"." },
	         			{ "tSkip002",
                   				"I don't have anything more challenging to ask you.\n" +
  	                   			"If you want you may exit the system now." },
					{ "tSkip020",
	    	            			"Let us come back to \"{Q2}\"." },
			      	        	{ "tSkip200",
		    				"You should practice \"{Q2'\", \"'$'\" or \"'}\"." },  
				        { "tSkip202", 
	    	            			"You should keep practicing \"{Q1}\".\n"+
		    				"I don't have anything easier to ask you." },  
				        { "tSkip220", 
	    	            			"Let us return to \"{Q2}\"." }, 
				        { "tDictionary000", 
	    	            			"You have already consulted \"{G1}\" several times.\n"+
		    				"Try \"{G2'\", \"'$'\" or \"'}\" for once.",
						"You have already consulted \"{G1}\" several times.\n"+
		    				"Try \"{G2'\", \"'$'\" or \"'}\" for a change." }, 
				        { "tDictionary002", 
	    	            			"You have already consulted \"{G1}\" several times.\n"+
		    				"Do something else.",
						"You have already consulted \"{G1}\" several times.\n"+
		    				"Try something else."}, 
				        { "tDictionary500", 
	    	            			"You can click on one of the following words to open the dictionary:\n"+
		    				"\"{G1'\", \"'$'\" or \"'}\"" }, 
				        { "tDictionary502", 
		    				 "Click below to open the dictionary index:\n"+
						 "\"{Y1}\""  },
				        { "tStartAssess000", 
		    				 "Please read this first question\n"+
						 "and enter your answer in the answer editor." },
				        { "tStopAssess000", 
		    				 "Assessment is over.\n"+
						 "Thank you." },

				        { "tPractice000()", 
	    	            			"You practiced \"{Q1}\" several times now.\n"+
		    				"Move on to some other item and try this one again later." }, 


				        { "tExplain000()", 
	    	            			"You have checked the explanation several times now.\n"+
		    				"Try something else." }, 
				        { "tExplain020", 
	    	            			"Consult the dictionary.\n"+
		    				 "Check \"{G2'\", \"'$'\" or \"'}\"." }, 
				        { "tExplain100", 
	    	            			"You have checked the explanation for this type of problem several times now.\n"+
		    				"Try something else." }, 
			                  
				        { "tRephrase000", 
	    	            			"You have rephrased the problem several times now.\n"+
		    				"Try something else." }, 
				        { "tRephrase010", 
		    				"Please, check the explanation..",
						"You can get an explanation for \"{Q1}\".\n"+
		                    			"Just click on \"explain\"." },
				        { "tRephrase020", 
		    				"You can also consult the dictionary.\n"+
		    				 "Check \"{G2'\", \"'$'\" or \"'}\"." },
				        { "tRephrase050", 
		    				"Consult \"{G2'\", \"'$'\" or \"'}\" in the dictionary," +
                                        " or try \"explain\"." },
				        { "tRephrase100", 
	    	            			"You have rephrased this kind of problem several times now.\n"+
		    				"Try something else." },

				        { "tLearnReturnItem010", 
		"Good.\n"+
	              		"Practice \"{Q1}\" once again without using \"explain\"." ,
		"Good.\n"+
	              		"Try the same problem without using \"explain\"." }, 


				        { "tLearnReturnItem020", 
		"Good.\n"+
	              		"Please, practice \"{Q1}\" once more." }, 

				        { "tLearnReturnItem040", 
						"Very good." , "Great." },
				        { "tLearnReturnItem041", 
						"Perfect!" },
          			{ "tLearnReturnItem110", 
					"This is better.\n" +
							"However, you need more practice with this problem.\n"+
							"This time don't use \"explain\"." }, 

			      	{ "tLearnReturnItem120", 
			              		"Much better.\n"+
			                        "Try \"{Q1}\" again without the help of the dictionary." }, 		
			      	{ "tLearnReturnItem140", 
			              		"Much better.\n"+
			                        "You might want to practice this problem once more." }, 

				{ "tLearnReturnItem200",
			              		"Good.\n"+
			              		"We will come back to this item later.\n"+
			              		"You can practice another item." },
				{ "tLearnReturnItem240",
		            			 "Good.\n"+
			              	"You can practice another item." }, 

          			{ "tLearnReturnItem510", 
				  		"Please try \"rephrase\"." }, 
			      	{ "tLearnReturnItem520", 
			              	"Consult \"{G2'\", \"'$'\" or \"'}\" in the dictionary." }, 
			      	{ "tLearnReturnItem530", 
			              		"Try to click \"explain\"." }, 
			      	{ "tLearnReturnItem540", 
		    			  	"Try again." }, 
	
          			{ "tLearnReturnItem610", 
				  		"You really should try \"rephrase\"." }, 
			      	{ "tLearnReturnItem620", 
			              		"You should consult"  +
			                        " \"{G2'\", \"'$'\" or \"'}\" in the dictionary." }, 
			      	{ "tLearnReturnItem640", 
		    			 	"Skip this item.\n"+
		    			  	"We will come back to it later." }, 
					     

	       				 { "tAnstutMsgEnter" },
	       				 { "tAnstutMsgResetGood",
								"That was good!" },
	       				 { "tAnstutMsgResetBad",
								"Good idea, start over again..." },
	       				 { "tAnstutMsgApplyGood",
								"YOU WIN!" },
	       				 { "tAnstutMsgApplyBad",
								"Not so fast, this is not correct!" },
	       				 { "tAnstutMsgBackGoodGood",
								"You didn't need to remove that, it was correct!" },
	       				 { "tAnstutMsgBackGoodBad",
								"It was correct, now it's not!" },
	       				 { "tAnstutMsgBackBadGood",
								"Good correction!" },
	       				 { "tAnstutMsgBackBadBad",
								"It's still wrong, but you're getting closer..." },
	       				 { "tAnstutMsgGood",
								"Good..." },
	       				 { "tAnstutMsgGoodDone",
								"Correct! Now click on \"Next\" to go to the next exercise." },
	       				 { "tAnstutMsgWrongPlace",
								"Wrong place" },
	       				 { "tAnstutMsgWrongToomany",
								"Too many mistakes. Click \"Clear\" and start again." },
	       				 { "tAnstutMsgWrong",
								"This is not part of the expression..." },
	       				 { "tAnstutMsgCaps",
								"You may have confused lower- and upper-case letters." },
	       				 { "tFormtutMsgWrong",
								" is not " }


		};

	/**
	 * Builds the complete string set for this instance from scratch. Each new instance passes the
	 * same shared static array to initText and repeats every put below, so two instances start
	 * from identical text.
	 */
	public TextCHINESE() {
		// Assigned before initText and before any put, so this field already holds Big5 for
		// everything that runs later in this constructor. Big5 is a character encoding for
		// traditional Chinese text.
		charset = "Big5";
		// The table goes in as the shared static array itself, not a copy made here. Two of its
		// keys, tPractice000() and tExplain000(), end in parentheses unlike their neighbours such
		// as tExplain020 and tRephrase000. Refer to those rows by the exact string, parentheses
		// included.
		initText(textMonitorArray);


		// Button captions follow, keyed by command name. A \n inside a caption is a real newline
		// that splits it over two lines, as in "Class\nProgress". Some keys have a single-line
		// twin that uses a space instead: classgoal is "Class\nProgram", while classgoal2 is
		// "Class Program".
		buttonText.put("chooseOne", "(Choose one)");

		buttonText.put("back", "Back");
		buttonText.put("next", "Next >>");
		// The three skip captions share the same arrow and differ only in an optional leading
		// letter. The plain one is just ">>", and the other two prefix S or F.
		buttonText.put("skippart", ">>");
		buttonText.put("skippartSucceed", "S >>");
		buttonText.put("skippartFail", "F >>");

		// Many captions come in pairs: a base key, and the same key with _college appended. The
		// college form swaps school wording for college wording, such as Class for Course, Teacher
		// for Instructor and Grade for Level. When adding or renaming one member of a pair, update
		// its partner too so both variants keep an entry.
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
		// The _only keys carry exactly the same captions as unbinds and unbind. Both forms
		// therefore look identical on screen, and keeping them in step means editing all four
		// puts.
		buttonText.put("unbinds", "Unenroll Students");
		buttonText.put("unbind", "Unenroll Student");
		buttonText.put("unbinds_only", "Unenroll Students");
		buttonText.put("unbind_only", "Unenroll Student");
		buttonText.put("assigngrades", "Assign Grades");
		buttonText.put("lecture", "Edit Lectures");
		buttonText.put("update_grade", "Update Grades");
		buttonText.put("update_grade_college", "Update Levels");
		// Deleting classes, teachers, goals and standards all share the captions "Delete File" and
		// "Undelete File". Only the lecture captions name their object. The caption alone
		// therefore does not tell which kind of record a delete button acts on; the key does.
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
		buttonText.put("rqstassess", "Request Assessment");
		buttonText.put("msgreply", "Reply");
		buttonText.put("msgdelete", "Delete");
		buttonText.put("msgcheck", "Get Msg");
		buttonText.put("msgteacher", "Send Msg");
		buttonText.put("msgnext", "Next");
		buttonText.put("addclass", "New\nClass");
		buttonText.put("addclass_college", "New\nCourse");
		buttonText.put("queryfilter", "Filter Data");
		buttonText.put("queryclass", "Query Grade");
		buttonText.put("queryclass_college", "Query Level");
		buttonText.put("queryadd", "Add Students");
		buttonText.put("queryremove", "Remove Students");
		buttonText.put("enrollclass", "Enroll\nin Class");
		buttonText.put("enrollclass_college", "Enroll\nin Course");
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

		// initItem, nextItem and their S-suffixed forms all repeat the "Next >>" caption used for
		// next. They are separate keys, so a wording change must be applied to each one
		// individually.
		buttonText.put("initItem", "Next >>");
		buttonText.put("nextItem", "Next >>");
		buttonText.put("dontknow", "I Don't Know");
		buttonText.put("initItemS", "Next >>");
		buttonText.put("nextItemS", "Next >>");
		buttonText.put("dontknowS", "I Don't Know");
		// graph and graph2 carry the same caption, so the two buttons are indistinguishable by
		// text.
		buttonText.put("graph", "Graph");
		buttonText.put("graph2", "Graph");

		buttonText.put("open_all", "Open All");
		buttonText.put("compute", "Compute");
		buttonText.put("plotreport", "Show Report");

		buttonText.put("quit", "Quit");
		buttonText.put("save", "Save");

		buttonText.put("reset", "Reset");
		// saveAlt reads "Saving..." while save reads "Save". That gives the save button a second,
		// in-progress wording under its own key.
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
		buttonText.put("review", "Worktext");
		// The two review captions add "(Review)" to the ordinary Next and Back wording. This keeps
		// them distinct from the next and back keys near the top of the constructor.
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
		// done and doneIndex both read "Done"; they differ only by key.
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

		// The topic_ captions are repeated with identical text in nameItems further down. The two
		// tables are filled independently, so renaming a field means changing both places.
		// topic_main has no college form, and neither do topic_geometry and topic_precalculus.
		buttonText.put("topic_main", "Select Field...");
		buttonText.put("topic_arithmetic_grades", "Arithmetic");
		buttonText.put("topic_arithmetic_college", "Basic Math");
		buttonText.put("topic_algebra1_grades", "Algebra 1");
		buttonText.put("topic_algebra1_college", "Beg. Algebra");
		buttonText.put("topic_algebra2_grades", "Algebra 2");
		buttonText.put("topic_algebra2_college", "Int. Algebra");
		buttonText.put("topic_geometry", "Geometry");
		buttonText.put("topic_precalculus", "PreCalculus");


		// domain_alge_college is present even though its text equals domain_alge. Pairs are kept
		// complete even where the wording does not change.
		buttonText.put("domain_arith", "Arithmetic");
		buttonText.put("domain_arith_college", "Basic Math");
		buttonText.put("domain_alge", "Algebra");
		buttonText.put("domain_alge_college", "Algebra");
		buttonText.put("domain_geom", "Geometry");
		buttonText.put("domain_pcalc", "PreCalculus");

		buttonText.put("taskRegisterStudents", "Student Registration");
		buttonText.put("taskResultsProgress", "Results & Progress");
		buttonText.put("taskStandardsGoals", "Standards & Programs");
		buttonText.put("taskStandardsGoals_college", "Standards & Syllabi");

		buttonText.put("ENGLISH","English");
		buttonText.put("SPANISH","Espa\u00f1ol");
		buttonText.put("FRENCH","Fran\u00e7ais");
		buttonText.put("CHINESE","Chinese");
		buttonText.put("GERMAN","Deutsch");
		buttonText.put("RUSSIAN","Russian");


		//nameItems
		nameItems.put("full__full", "Mathematics");


		// The curriculum-chooser labels follow the same _college pairing only in part.
		// rootchoosecurri has a college form, while choosecurri and yourchoosecurri do not.
		nameItems.put("choosecurri", "Choose your standard");
		nameItems.put("yourchoosecurri", "Your standards");
		nameItems.put("rootchoosecurri", "School standards");
		nameItems.put("rootchoosecurri_college", "College standards");

		nameItems.put("delete", "Delete");
		nameItems.put("undo", "Undo");
		nameItems.put("reset", "Reset");

		// grades, grades_college and to are lower-case fragments. By contrast, grade and
		// grade_college further down are capitalised.
		nameItems.put("grades", "grades");
		nameItems.put("grades_college", "levels");
		nameItems.put("to", "to");

		// Three of these entries are complete sentences. topicshere begins with a space and
		// carries no count, so it reads correctly only after a number: putting 3 in front gives "3
		// topics here.". onetopichere covers the singular case in full, and notopicyet covers
		// zero.
		nameItems.put("nomoretopic", "No more topics here.");
		nameItems.put("notopicyet", "No topic here yet.");
		nameItems.put("onetopichere", "1 topic here.");
		nameItems.put("topicshere", " topics here.");


		// Colour names are keyed by their own lower-case English name. Compound keys such as
		// lightgray and darkgray map to a spaced form, for example "light gray".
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

		// TUTORIAL TEXT //
	
				nameItems.put("tutormonit1",
								"The pie chart above represents your {$1}: \"{$2}\".\\n"+
								"Each slice corresponds to a particular topic.\\n" +
								"The larger a slice is, the more there is in that topic.\\n"+
								"To see how well you did in '{$3}', click on \"Next\"");
	
				// The tutorial prompts write line breaks as \\n. In a Java literal that is two
				// characters, a backslash and the letter n, not a newline, unlike the real \n in
				// textMonitorArray and in help_view. Keep each entry's form when editing, because
				// the two are different characters. The tokens {$1}, {$2} and {$3} are numbered
				// slots that this class leaves unfilled.
				nameItems.put("tutormonit2",
								"I now display in {$1} \\n" +
								"the part of '{$2}' that you know.\\n"+
								"Click on \"Next\".");
								
				// tutormonit3 has the same text as tutormonit6_1pie below, but each has its own
				// key.
				nameItems.put("tutormonit3",
								"Here is the full pie.\\n"+
								"Click on \"Next\".");
				
				nameItems.put("tutormonit4",
								"Here is the full pie for this year: \"{$1}\".\\n" +
								"Examine it carefully. By the end of the year all the slices should be in bright colors.\\n"+
								"Click on \"Next\".");
				
				// The school and college versions differ only in the last word, grade versus
				// level.
				nameItems.put("tutormonit5",
								"Here you can see the topics which\\nare above and beyond your grade.");
				
				nameItems.put("tutormonit5_college",
								"Here you can see the topics which\\nare above and beyond your level.");							
				
				// Each _block prompt below repeats its base prompt and adds an instruction to
				// click Next for a more detailed report. This holds for tutormonit6_block,
				// tutormonit6_1pie_block and tutormonit6tab_block alike.
				nameItems.put("tutormonit6",
								"From now on, I will display all the pies at once. \\n"+
								"One glance will be enough to know where you are.");
					
				nameItems.put("tutormonit6_1pie",
								"Here is the full pie.\\n"+
								"Click on \"Next\".");
								
				// Unlike its neighbours, tutormonit6tab joins its sentences with trailing spaces
				// and contains no line-break sequence at all. The same is true of
				// tutormonit6tab_block.
				nameItems.put("tutormonit6tab", 
								"Here is your report for {$1}. "+
								"I added a tab for this view. "+
								"You can check your previous reports by using these tabs."); 
				
				nameItems.put("tutormonit6_block",
								"From now on, I will display all the pies at once. \\n"+
								"One glance will be enough to know where you are.\\n"+
								"Click on \"Next\" to see a more detailed report.");
					
				nameItems.put("tutormonit6_1pie_block",
								"Here is the full pie.\\n"+
								"Click on \"Next\" to see a more detailed report.");
								
				nameItems.put("tutormonit6tab_block",
								"Here is your report for {$1}. "+
								"I added a tab for this view. "+
								"You can check your previous reports by using these tabs, or click on \"Next\" to see a more detailed report."); 
				
				// tutormonit7 and tutormonit7s differ only in singular versus plural pie wording.
				// tutormonit200 and tutormonit200s are the same two prompts without their first
				// sentence.
				nameItems.put("tutormonit7",
								"This pie is used to navigate in the system. "+
								"Move the mouse slowly on the pie to see what you are ready to learn.\\n"+
								"Select a question to learn by clicking on it."); 
				
				nameItems.put("tutormonit7s",
								"These pies are used to navigate in the system. "+
								"Move the mouse slowly on the pies to see what you are ready to learn.\\n"+
								"Select a question to learn by clicking on it."); 												
								
				// This key contains a hyphen, unlike the other tutorial keys, and must be written
				// exactly so.
				nameItems.put("tutormonit7-200full",
								"There is nothing left to learn in this domain (for the moment).\\n"+
								"You can go to the {$1} pie."); 
								
				nameItems.put("tutormonit8",
								"I chose the slice {$1} for you. "+
								"To make your own choice, click on \"Back\", then on the slice you want. "+
								"To learn an item, click on it."); 
								
				nameItems.put("tutormonit9",
								"Move the mouse slowly on a question. Then click on it."+
								"\\nI chose \"{$1}\" for you.");
								
				nameItems.put("tutormonit10",
								"Click on \"{$1}\".");				
								
				nameItems.put("tutormonit25",
								"Here is your new report for {$1}.");
								
				nameItems.put("tutormonit200", 
								"Move the mouse slowly on the pie to see what you are ready to learn.\\n"+
								"Select a question to learn by clicking on it."); 												

				nameItems.put("tutormonit200s",
								"Move the mouse slowly on the pies to see what you are ready to learn.\\n"+
								"Select a question to learn by clicking on it."); 												
								
	
				nameItems.put("pleasewait", "Please wait...");
				nameItems.put("InternalError", "Internal Error...");
				
				nameItems.put("readytolearn", "Ready to learn");
				
				nameItems.put("apply", "Apply");
				
				// The single slot {$1} fills the noun in "this {$1}". The literal backslash-n
				// sequence is followed by a space before "Press".
				nameItems.put("deleteconfirm", "WARNING: This action will remove permanently all the data associated with this {$1}.\\n Press delete to confirm this action.");
				
				nameItems.put("name", "Name");
				nameItems.put("class", "Class");
				nameItems.put("class_college", "Course");
				nameItems.put("update", "Update");
				nameItems.put("add", "Add");
				// addtwice also uses {$1} as the noun for the kind of thing chosen twice.
				nameItems.put("addtwice", "You have already chosen this {$1}.");
				
				nameItems.put("default", "Default");
				
				nameItems.put("teacherlist", "Teachers List");
				nameItems.put("teacherlist_college", "Instructors List");
				nameItems.put("otherchoosecurri", "Other teachers standards");
				nameItems.put("otherchoosecurri_college", "Other instructors standards");
				
				// listallstudents, like listallteachers, listalladmins, listallschools and
				// allnotions, holds a single space rather than an empty string. Any check for
				// empty text therefore sees these values as non-empty.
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
				
				// The labels read opposite to the key names: helpon is "Help off" and helpoff is
				// "Help on". Keep this pairing as written when editing either entry.
				nameItems.put("helpon", "Help off");
				nameItems.put("helpoff", "Help on");
				
				// The help_ tips pair with _college forms where the text names class or course.
				// help_view, help_edit, help_delete, help_copy and help_add have no such form.
				nameItems.put("help_default", "This standard will be the default one for this class.");
				nameItems.put("help_default_college", "This standard will be the default one for this course.");
				
				nameItems.put("help_remove", "Remove this stantard from the class.");
				nameItems.put("help_remove_college", "Remove this standard from the course.");
				
				// This tip uses a real \n newline, unlike the \\n sequence in the tutorial prompts
				// above.
				nameItems.put("help_view", "View this standard.\nYou can not modify it.");
				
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
				
				// The parentheses are part of the stored text, so no caller needs to add them.
				nameItems.put("californianstandard", "(California standard)");
				
				nameItems.put("over", "of");
				
				nameItems.put("under", "Under");
				nameItems.put("above", "Above");
				nameItems.put("grade", "Grade");
				nameItems.put("grade_college", "Level");
				
				// The keys run from grade1 to grade13, with no grade0. grade13 is labelled
				// "College" rather than "Grade 13", so a label built from the number alone would
				// not match this entry.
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
								
				nameItems.put("prerequisites", "Readiness");
				nameItems.put("goal", "Goal");
				
				// prerequisites_title and goal_title end in "of" with no trailing space, while
				// extra_title ends in a colon. Any text placed after them has to supply its own
				// spacing.
				nameItems.put("prerequisites_title", "Readiness: mastery of");
				nameItems.put("goal_title", "Mastery of");
				nameItems.put("extra_title", "Above and beyond:");
				
				nameItems.put("alldomains", "all the domains");
				
				nameItems.put("mypie", "MyPie");
				nameItems.put("mymap", "MyMap");
				// The angle brackets are part of this key's exact string.
				nameItems.put("<new>", "Unlabeled Items");
				nameItems.put("cartoon", "Messages");
				nameItems.put("calculator", "Calculator");
				
				// These class_ entries are short headings, one word each, sharing a common prefix.
				nameItems.put("class_name", "General");
				nameItems.put("class_status", "Status");
				nameItems.put("class_assessment", "Assessment");
				nameItems.put("class_learning", "Learning");
				nameItems.put("class_advanced", "Advanced");
				
				nameItems.put("topic_arithmetic_grades", "Arithmetic");
				nameItems.put("topic_arithmetic_college", "Basic Math");
				nameItems.put("topic_algebra1_grades", "Algebra 1");
				nameItems.put("topic_algebra1_college", "Beg. Algebra");
				nameItems.put("topic_algebra2_grades", "Algebra 2");
				nameItems.put("topic_algebra2_college", "Int. Algebra");
				nameItems.put("topic_geometry", "Geometry");
				nameItems.put("topic_precalculus", "PreCalculus");
				
				// The slot {$1} sits inside single quotes in the stored text, and the break before
				// "Please" is a real newline.
				nameItems.put("not_in_lecture", "This question is not part of your next lecture '{$1}'.\nPlease choose a highlighted question.");
				
				// Several of these feedback phrases repeat rows of textMonitorArray. correctfiged
				// matches tAnstutMsgGoodDone, startoveragainfiged matches tAnstutMsgResetBad,
				// toomanymistakesfiged matches tAnstutMsgWrongToomany, and goodstepfiged matches
				// tAnstutMsgGood. wascorrectfiged extends tAnstutMsgResetGood with "Redo it." The
				// texts live in separate tables, so editing one copy leaves the other unchanged.
				nameItems.put("wrongfiged", "Your answer is wrong.");
				nameItems.put("correctfiged", "Correct! Now click on \"Next\" to go to the next exercise.");
				nameItems.put("startoveragainfiged", "Good idea, start over again...");
				nameItems.put("toomanymistakesfiged", "Too many mistakes. Click \"Clear\" and start again.");
				nameItems.put("wascorrectfiged", "That was good ! Redo it.");
				nameItems.put("goodstepfiged", "Good...");
				nameItems.put("goaheadfiged", "Go ahead...");


	}

	
}
