package fenveNex.proofed;

import fenveNex.Pack;
import fenveNex.ansed.Identity;
import fenveNex.ansed.eq1ReadOnly;
import fenveNex.ansed.eq2;
import fenveNex.ansed.eqBase;
import fenveNex.ansed.ksMakeEquation;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaChoice;
import fenveNex.media.MediaObjectInterface;
import fenveNex.media.MediaTabed;
import fenveNex.media.MediaTools;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Dimension;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
*	MediaProofed is similar to a MediaTabed component, but it allows the edition of mathematical proofs, using some rules. 
*/

public class MediaProofed extends MediaTabed implements MediaProofedInterface
{
	///////////////////////////////////////////////////
	// attributes
	///////////////////////////////////////////////////

	public boolean debugMode;
	public boolean logproof_next;
	public boolean logproof_explain;
	public boolean logproof_dontknow;
	public StringBuffer log;
	public String syntaxError;
	public String lastStatementInserted;

	public boolean solve_mode;
	public boolean useAddRow;
	public boolean advSubstit;
	public boolean autoTestGiven = true; 
	public boolean isDegreeFree = true;
	public boolean allowDupLine;
	public boolean useClearAll = true;
	public boolean last_event_is_clear;
	public boolean last_event_is_clearline; 	// set to true when the last operation done was a clear of a line
	public boolean last_event_is_clearall; 		// set to true when the last operation done was a clearAll
	public String save_table_data; 	// table saved to an internal state, used by undo
	public int save_table_nb_row; 		// number of rows in save_table_data
	public boolean inUndoMode; 		// true while the saved table data is being restored
	public boolean assessment_mode;
	public boolean last_warning_displayed; // A warning was displayed with the last event
	public int nb_check_error;			// number of errors detected by any error test
	public int last_nce_display;		// value of nb_check_error when the last too-many-errors popup was displayed
	public int nb_EFDW = 5;
	public double score = 5.0;
	public double score_init = 5.0;
	public double ds_feedback;
	public double ds_syntax = -1.0;
	public double ds_error = -1.0;
	public double ds_success;
	
	public Figure myFigure; 			// eventually modify the figure
	public ProofProcessor processor;

	///////////////////////////////////////////////////
	// attributes used to manage English feedbacks
	///////////////////////////////////////////////////

	public Hashtable listKeywords;

	///////////////////////////////////////////////////
	// Identity flags
	///////////////////////////////////////////////////

	public boolean modeIdentity;
	public boolean newModeIdentity;
	public eqBase finalLine;
	public String finalTxt, notFinalTxt;

	///////////////////////////////////////////////////
	// control of some popup cartoon functionality
	///////////////////////////////////////////////////

	public boolean proofProved; // true only if student has completed the proof correctly.
	public boolean hasEmptyCell; // test if there's a cell with incomplete answer in last row.
	public boolean rowAllEmpty;
	public boolean correctLine;

	///////////////////////////////////////////////////
	// proofCorrectLines is used when part of a proof is given
	///////////////////////////////////////////////////

	public int proofCorrectLines = 999;
	public boolean testPossibleLineSets = true;
	
	///////////////////////////////////////////////////
	// when clearLineByLine, we are clearing the proof one step by one step
	///////////////////////////////////////////////////

	public boolean clearLineByLine;

	///////////////////////////////////////////////////
	// MEDIA interface methods
	///////////////////////////////////////////////////

	/** Initialization of the component from HTML tag Parameters */
	public void myInit()
	{	
		// Raising the paint mutex and waitForPaint holds off repaints while parameters are read
		// and the table is rebuilt; both are lowered again at the end of myInit before the single
		// repaint.
		mutexWaitforPaint=7777;
        waitForPaint=true;
        repaintInInit=false;
        
		this.debugMode = Parameters.getParameter(this, "debugMode", this.debugMode);
		this.useAddRow = Parameters.getParameter(this, "useAddRow", this.useAddRow);
		this.modeIdentity = Parameters.getParameter(this, "modeIdentity", this.modeIdentity);
		this.newModeIdentity = Parameters.getParameter(this, "newModeIdentity", this.newModeIdentity);
		this.finalTxt = Parameters.getParameter(this, "finalTxt", finalTxt);
		this.notFinalTxt = Parameters.getParameter(this, "notFinalTxt", notFinalTxt);

		// The flags read above are set before super.myInit so they are already in place for the
		// inherited initialisation; the log buffer is created afterwards, so a resetAll starts a
		// fresh log.
		super.myInit();
		log = new StringBuffer();
		
		// add a first row when roRecall is "null"
		if( frozenBut.equals("null") && roRecall.equals("null") )
			Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, myName, "addFirstLine", null);

		// keep the table where it was left when roRecall is not "null" anymore
		if( frozenBut.equals("null") && !roRecall.equals("null") ){
			// When a recalled table is shown, only the last row stays editable and the cursor goes
			// to its first editable column: column 1 in identity mode, column 2 otherwise.
			vScroll.doEnd();
			this.setAllReadOnly();
			this.setReadWriteLastRow();
			// colCurrent and rowCurrent are 1-based, while the cells array is 0-based, hence the
			// -1 when indexing cells.
			colCurrent = (modeIdentity?1:2);
			rowCurrent = ROW-1;
			cells[colCurrent-1][rowCurrent-1].setActive(true);
		}

		// if personal response -> set all cells read-only
		if (frozenBut.equals("any"))
			this.setAllReadOnly();
		// init modeIdentity
		else if (modeIdentity) 
		{
			if( newModeIdentity ) {
				ProofIdentity.initIdentities(this);
				ProofIdentity.displayProofTable();
			}
			else {
				if(Parameters.getParameter(this, "debugIdentity", false)) 	Identity.debug0 = true;
				if(Parameters.getParameter(this, "debugIdentity0", false)) Identity.debug1 = true;
				if(Parameters.getParameter(this, "debugIdentity1", false)) Identity.debug2 = true;
				if(Parameters.getParameter(this, "debugIdentity2", false)) Identity.seeResult = true;
				if(Parameters.getParameter(this, "noInitIdentity", false)) Identity.doInit = false;
				Identity.initIdentities(this);
			}
			// The final line is stored already normed, so that at each check it can be compared
			// with a normed copy of the student's last equation.
			finalLine = ksMakeEquation.stringToEq(getParameter("final")).NormeEq(true);
		}
		// init processor
		else 
		{
			this.myFigure = new Figure(this, getParameter("figure"));
			// In rule mode the goal statement is normed once here. Unless it is English text or
			// the sheet is a tutorial, it is also normed as an equation before the processor
			// receives it.
			St st= (St.parseStatement(this, ksMakeEquation.stringToProofSt(getParameter("final")))).normeObj().norme();
 
			if (!st.isEnglish() && !isTutorialSheet){
				st = st.norme_eq();
			}
			this.processor= new ProofProcessor(this, myFigure, st);
		}
		
		// logproof configuration: set requests
		if (Parameters.getParameter(this, "logproof", false))
		{
			if (Parameters.getParameter(this, "logproof_next", false)){
				this.logproof_next = true;
			}
			if (Parameters.getParameter(this, "logproof_dontknow", false) && getParameter("form_dontknow")!=null){
				this.logproof_dontknow = true;
				Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form_dontknow"));
			}
			if (Parameters.getParameter(this, "logproof_explain", false) && getParameter("form_explain")!=null){
				this.logproof_explain = true;
				Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form_explain"));
			}
		}
		
		// score constants and error counting: every nb_EFDW errors a popup cartoon is displayed
		
		this.assessment_mode = Parameters.getParameter(this, "modeAL", "L").equalsIgnoreCase("A");
		// A tutorial sheet never runs in assessment mode, whatever modeAL says.
		if (isTutorialSheet)
			this.assessment_mode = false;
		// When init_score is absent, the score starts at score_init, which is 5.0.
		this.score = Parameters.getParameter(this, "init_score", this.score_init);
		this.ds_feedback = Parameters.getParameter(this, "ds_feedback", this.ds_feedback);
		this.ds_syntax  = Parameters.getParameter(this, "ds_syntax", this.ds_syntax);
		this.ds_error = Parameters.getParameter(this, "ds_error", this.ds_error);
		this.ds_success = Parameters.getParameter(this, "ds_success", this.ds_success);
		this.nb_EFDW = Parameters.getParameter(this, "nb_EFDW", this.nb_EFDW);
		
		this.allowDupLine = Parameters.getParameter(this, "allowDL", this.allowDupLine);
		
		this.useClearAll = Parameters.getParameter(this,"useClearAll",this.useClearAll);
		this.advSubstit = Parameters.getParameter(this,"advSubstit",this.advSubstit);

		this.autoTestGiven = Parameters.getParameter(this,"autoTestGiven",this.autoTestGiven);
		this.isDegreeFree = Parameters.getParameter(this,"isDegreeFree",this.isDegreeFree);

		// individual grades if the proof is partially given
		this.proofCorrectLines = Parameters.getParameter(this,"proofCorrectLines",this.proofCorrectLines);
		this.testPossibleLineSets = Parameters.getParameter(this,"testPossibleLineSets",this.testPossibleLineSets);

		// enable students to clear their proof line by line
		this.clearLineByLine = Parameters.getParameter(this,"clearLineByLine",this.clearLineByLine);

		waitForPaint=false;
		mutexWaitforPaint=0;
		flushBuf=false;
		repaint();
	}

	/** Sets all cells in table to read-only. */
	public void setAllReadOnly()
	{
		// The last row, at index ROW-1, is left out unless useAddRow is set.
		for (int j = 0; j < COL; j++)
			for (int i = 0; i < (useAddRow?ROW:ROW-1); i++)
			{
				this.cellReadOnly[j][i] = true;
				this.cells[j][i].setReadOnly(true);
				this.cells[j][i].sendMessage(myPage, myMagic, myName, "displayAsReadOnly", null);
				this.cells[j][i].setActive(false);
				this.cells[j][i].setSelect(false);
				// In identity mode, equation cells stay writable even in rows already checked.
				if (modeIdentity && cells[j][i].getFamily().equals("ansed"))
				{
					cellReadOnly[j][i] = false;
					cells[j][i].setReadOnly(false);
				}
			}
	}
	
	/** Sets cells in last row read-write. */
	public void setReadWriteLastRow()
	{
		for (int j = 0; j < COL; j++)
		{
			// Text cells of the last row stay read-only; they are only redrawn as read-write.
			if (!cells[j][ROW-2].getFamily().equals("text")){
				this.cellReadOnly[j][ROW-2] = false;
				this.cells[j][ROW-2].setReadOnly(false);
			}
			this.cells[j][ROW-2].sendMessage(myPage, myMagic, myName, "displayAsReadWrite", null);
		}
	}

	/** Sets table to initial state. */
	public void resetAll()
	{
		// The cleared roRecall makes myInit take the "add a first row" path, so the table starts
		// over with one empty line and the error counters are reset.
		super.setParameter("roRecall","null");
		super.roRecall = "null";
		super.colCurrent = 1;
		super.rowCurrent = 1;
		super.firstPaint = true;
		super.flushBuf = false;
		this.nb_check_error = 0;
		this.last_nce_display = 0;
		this.lastStatementInserted = null;
		myInit();
		// This is set after myInit so that rebuilding the table does not leave the content marked
		// as changed.
		this.hasContentChangedHigher = false;
	}

	/** Requests current Magic number. */
	public String getMagic()
	{
		return myMagic;
	}

	/** Returns "page_name_cache". */
	public String getPageNameCache()
	{
		return myPage+"_"+myName+"_"+myCache;
    }

	/** Requests current figure. */
	public Figure getFigure()
	{
		return myFigure;
	}

	/** Requests advSubstit. */
	public boolean isAdvSubstit()
	{
		return advSubstit;
	}
	
	/** Returns true if the exercise is Degree Free,
	 *  else false.
	 */
	public boolean isDegreeFree()
	{
		return isDegreeFree;
	}
	
	/** Resets syntaxError. */
	public void resetSyntaxError()
	{
		this.syntaxError = null;
	}

	/** Sets syntaxError. */
	public void setSyntaxError(String err)
	{
		if( err == null )
		{
			this.syntaxError = null;
			this.debug("Syntax Error Reseted");
		}
		else if( this.syntaxError == null )
		{
			this.syntaxError = err;
			this.debug("Syntax Error Catched "+ this.syntaxError);
		}
		else
		{
			this.debug("Syntax Error Not Catched "+err);
		}
	}
	
	/** Output for logproof service. */
	public void log(String s)
	{
		log.append(s+"\n");
	}

	/** Standard output for debuging mode. */
	public void debug(String s)
	{
		if (this.debugMode)
		{
			System.out.println(s);
		}
	}
  	
	/** Standard exception handler, prints stack. */
	public void debug(Throwable t)
	{
		if (this.debugMode)
		{
			t.printStackTrace();
		}
	}

	/////////////////////////////////////////////////////////
	// Translation methods
	/////////////////////////////////////////////////////////

	/** Test if a String s is contained in a hashtable. */
	public boolean isEnglish(String s)
	{
		this.initListKeywords();
		
		// Hashtable.contains tests the stored values, which are the translations, not the English
		// keys. So this is true for a word that is a translation.
		if ((s!=null) && (listKeywords.contains(s)))
			return true;
		else
			return false;
	}
	
	/** Returns a String translated with values in a hashtable. */
	public String translateText(String s)
	{
		if (s==null)
			return null;

		this.initListKeywords();
		if (listKeywords.containsKey(s))
			return (String)listKeywords.get(s);
		else
			return s;
	}

	/** Initialize the keyword hastable. */
	private void initListKeywords()
	{
		// The table is built lazily on first use and never rebuilt, so later changes to
		// keyword_trans are ignored.
		if (this.listKeywords==null)
		{
			this.listKeywords= new Hashtable();
			String s= getParameter("keyword_trans");
			if (s!=null)
			{
				// keyword_trans is read as alternating tokens split on '[' and ']': translation
				// first, then the English word. For example "[tr1][w1][tr2][w2]" maps w1 to tr1
				// and w2 to tr2. An odd trailing token makes the second nextToken throw; the
				// exception is swallowed, so that token is dropped.
				StringTokenizer st= new StringTokenizer(s, "[]"); // into two part or more....
	
				while (st.hasMoreTokens())
				{ 
					try{
						String transl=st.nextToken(); // read the translation
						String word = st.nextToken(); // read English word
						this.listKeywords.put(word, transl);
					}
					catch(Throwable t){
					}
				}
			}
		}
	}

	/////////////////////////////////////////////////////////
	// new methods for testProofLines
	/////////////////////////////////////////////////////////

	/** Test if a row is empty or not (false only if there's an answer not empty). */
	public boolean rowAllEmpty(int rowNumber)
	{
		for (int j = 0; j < COL; j++)
			{
				if ((!cellReadOnly[j][rowNumber]))
				{
					// proof_answer is switched on only around getAnswer, so a panel applet returns
					// its answer in proof form and then goes back to its normal mode. The same
					// pattern is used wherever an answer is read below.
					MediaObjectInterface mi= cells[j][rowNumber].getMedia();
					if ((mi!=null) && (mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","true");
 	
					String ans = cells[j][rowNumber].getAnswer();
	
					if ((mi!=null)&& (mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","false");
					
					// These strings count as empty: null, "nochoice", "", " ", "( )" and the
					// void-equation string of an untouched equation editor. Read-only cells are
					// never looked at.
					if ((ans != null && !ans.equals("nochoice") && !ans.equals("") && !ans.equals(" ") && !ans.equals("( )") && !ans.equals("(((((void))equals((void))))space(( )))"))){
						return false;
					}
				}
			}

		return true;
	}

	/** Test if a row is Partially empty or not. */
	public boolean rowPartialyEmpty(int rowNumber) 
	{
		for (int j = 0; j < COL; j++)
			{
				if ((!cellReadOnly[j][rowNumber]))
				{
					MediaObjectInterface mi= cells[j][rowNumber].getMedia();
					if ((mi!=null) && (mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","true");
 	
					String ans = cells[j][rowNumber].getAnswer();
	
					if ((mi!=null)&& (mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","false");
					
					if ((ans != null && !ans.equals("nochoice") && !ans.equals("") && !ans.equals(" ") && !ans.equals("( )") && !ans.equals("(((((void))equals((void))))space(( )))"))){
						return true;
					}
				}
			}

		return false;
	}

	////////////////////////////////////////////////////////////////////
	// test and check proof methods, with SyntaxError and popupCartoon
	////////////////////////////////////////////////////////////////////
		
	/** Check if last proof line is correct, with popup cartoon. */
	public boolean testProofLine()
	{
		return testProofLine(false);
	}
	
	/** Throws only errors concerning the final, no popup. */	
	public void finalTestProofLine()
	{
		testProofLine(true);
	}

	/** General test proof line method. */
	public boolean testProofLine(boolean finalTest){

		int check;
		boolean checkEnd = false;
		boolean correctPossibleLineSets=false;

		// ROW-2 is the 0-based index of the row being edited, which is the same row as rowCurrent
		// == ROW-1 in 1-based terms.
		this.rowAllEmpty = this.rowAllEmpty(ROW-2);
		
		// In a final test after the proof is already proved, an empty trailing row is deleted
		// rather than graded, so a finished proof is not marked wrong for its blank row.
		if(finalTest && rowAllEmpty && proofProved){
			debug("finalTest but rowAllEmpty and proofProved so Good");
			delRow(ROW-2);
			proofProved = true;
			hasEmptyCell = false;
			correctLine = true;
			return true; 
		}
		// The status flags are reset before any early return, so that a failure at any point
		// leaves proofProved and correctLine false and hasEmptyCell true.
		proofProved = false;
		hasEmptyCell = true; // true by default
		correctLine = false;

		if(!modeIdentity)
		{
			processor.reset();

			for (int j = 0; j < COL; j++)
				if (!cellReadOnly[j][ROW-2]) // test editable cells
				{
					// get answer
					MediaObjectInterface mi= cells[j][ROW-2].getMedia();
					if ((mi!=null)&&(mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","true");

					String ans = cells[j][ROW-2].getAnswer();

					if ((mi!=null)&&(mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","false");


					// is there any specific feedback

					String feedback=cells[j][ROW-2].getAnswerFeedback();
					if ((mi!=null)&&(mi instanceof MediaAnsed))
						feedback = MediaTools.escapeSingleQuote(feedback);

					// Cell feedback ends the test before any statement is parsed. It changes the
					// score by ds_feedback but does not count toward nb_check_error.
					if (feedback!= null && feedback.length() >0 ){
						this.debug("----------> feedback "+feedback);

						this.score = this.score + this.ds_feedback;

						if (!finalTest)
							if (!isTutorialSheet)	
								setPopupWarning(feedback);
						return false;
					}

					// process answer according to cell type: ansed (statement) or choice_re (reason)

					if (cells[j][ROW-2].getFamily().equals("ansed"))
					{
						processor.setToProve(St.parseStatement(this, ans).norme());

						if( !processor.checkSyntax() )
						{
							this.debug("statement = "+processor.toProve);

							String feedbackSyntaxError = null;
							this.debug("----------> feedback SYNTAX ERROR"+(syntaxError!=null?" ("+syntaxError+")":""));

							// A syntax-specific message msg_syntax_error_<code> is preferred. The
							// generic message is used only when no code was caught or no message
							// is defined for it.
							if( this.syntaxError != null )
								feedbackSyntaxError = getParameter("msg_syntax_error_"+syntaxError);
							// if the specific message was not defined, use default generic message
							if(feedbackSyntaxError == null)
								feedbackSyntaxError = getParameter("msg_syntax_error");
							
							this.score = this.score + this.ds_syntax;
							this.nb_check_error ++;
							
							if (!finalTest)
								if (!isTutorialSheet)	
									setPopupFeedback(feedbackSyntaxError);
							return false; 
						}
					}
					if (cells[j][ROW-2].getFamily().equals("choice_re"))
						processor.setReason(ans);
 
					// fetch justified statement from the referenced line
					if (cells[j][ROW-2].getFamily().equals("choice_st")) 
					{


						// A reference that does not parse leaves ansInt at 0, so the statement is
						// read from row 0 of the statement column.
						int ansInt = 0;
						try{
							ansInt = Integer.parseInt(ans);
						}
						catch(Exception e){
						}
						// get answer from the referenced line (read from the statement column)

						if (cells[1][ansInt]!=null)
						{
							MediaObjectInterface sti=cells[1][ansInt].getMedia();
			
							if ((sti!=null)&&(sti instanceof PanelApplet))
								((PanelApplet)sti).setParameter("proof_answer","true");
		
							ans= cells[1][ansInt].getAnswer();
			
							if ((sti!=null)&&(sti instanceof PanelApplet))
								((PanelApplet)sti).setParameter("proof_answer","false");
						}
						processor.addStatement(St.parseStatement(this, ans).norme());
					}
			
				}

			// hasEmptyCell is cleared only when every editable cell was read without an early
			// return.
			hasEmptyCell = false; // all editable cells were processed

			if(!allowDupLine){ // should we check for duplicate statement
				int ANS = 1; // column of the statements

				// The last statement is compared with rows 1 to ROW-3. When fix0365 is active,
				// both sides are parsed with normeObj, so statements that differ only in form
				// still count as duplicates.
				String base = cells[ANS][ROW-2].getAnswer(); // test the last line with all the previous ones
				if (!Pack.removeFix("fix0365"))
				{
					MediaObjectInterface sti = cells[ANS][ROW-2].getMedia();
					if ((sti!=null)&&(sti instanceof PanelApplet))
								((PanelApplet)sti).setParameter("proof_answer","true");
					base = St.parseStatementNoNorme(this,cells[ANS][ROW-2].getAnswer()).normeObj().toString();
					
					if ((sti!=null)&&(sti instanceof PanelApplet))
						((PanelApplet)sti).setParameter("proof_answer","false");
				}

				for(int i=1; i <ROW-2 ; i++){
					String s = cells[ANS][i].getAnswer(); 
					if (!Pack.removeFix("fix0365"))
					{
						MediaObjectInterface sti = cells[ANS][i].getMedia();
						if ((sti!=null)&&(sti instanceof PanelApplet))
										((PanelApplet)sti).setParameter("proof_answer","true");
						s = St.parseStatementNoNorme(this,cells[ANS][i].getAnswer()).normeObj().toString();
						if ((sti!=null)&&(sti instanceof PanelApplet))
									((PanelApplet)sti).setParameter("proof_answer","false");
					}
				
					// A duplicate is rejected before processor.check runs, so it neither changes
					// the score nor counts as an error.
					if (base.equals(s)) // if duplicate then return. i.e. do not insert row.
					{
						if (!finalTest)
							if (!isTutorialSheet)	
								setPopupFeedback(getParameter("msg_duplicate"));
						return false;
					}
				}
			}
			check = processor.check();
			
			// possible lines sets: when the line is incorrect, test if some other lines would justify it
			if(!Pack.removeFix("feature0130")){
				if(testPossibleLineSets){
					int correctPossibleLineSets0 = 0;
				
					// The search for other premise lines runs only when check returned 0. When it
					// succeeds, the generic "incorrect" popup below is suppressed in favour of
					// msg_possiblelinesetfound, but the line is still graded as wrong.
					if(check == 0)
						correctPossibleLineSets0 = testAllStatements();
					if(check == 0 && correctPossibleLineSets0 == 1 ){ 
						if(! finalTest)
							if (!isTutorialSheet){	
								setPopupFeedback(getParameter("msg_possiblelinesetfound"));
								correctPossibleLineSets = true;
							}
					}	
				}
			}
			checkEnd = processor.checkEnd();
		}
			
		else //modeIdentity
		{
			eqBase A= null;St stA = null;
			eqBase B= null;St stB = null;
			String rule= null;			

			if (cells[0][ROW-3].getFamily().equals("ansed"))
			{
				A= ((MediaAnsed)(cells[0][ROW-3].getMedia())).getEqBaseEquation();
				// An equation of EQTYPE 104 whose left side is read-only is reduced to its right
				// side before comparison. The same is done for B.
				if ((A instanceof eq2)&&(((eq2)A).EQTYPE==104)&&(((eq2)A).Left instanceof eq1ReadOnly))
					A=((eq2)A).Right;
				stA = St.parseStatement(this,A.toProofString());
				this.debug("EXP1.toProofString() -> "+stA);
			}
			if (cells[0][ROW-2].getFamily().equals("ansed"))
			{
				MediaAnsed m = (MediaAnsed)(cells[0][ROW-2].getMedia());
				
				String feedback = m.getAnswerFeedback();
				feedback = MediaTools.escapeSingleQuote(feedback);

				if (feedback!= null && feedback.length() >0 ){
					this.debug("----------> feedback "+feedback);

					this.score = this.score + this.ds_feedback;

					if (!finalTest)
						if (!isTutorialSheet)	
							setPopupWarning(feedback);
					return false;
				}
				
				B= m.getEqBaseEquation();
				if ((B instanceof eq2)&&(((eq2)B).EQTYPE==104)&&(((eq2)B).Left instanceof eq1ReadOnly))
					B=((eq2)B).Right;
				stB = St.parseStatement(this,B.toProofString());
				this.debug("EXP2.toProofString() -> "+stB);

			}
			if (cells[1][ROW-2].getFamily().equals("choice_rule"))
			{
				String feedback = cells[1][ROW-2].getAnswerFeedback();

				if (feedback!= null && feedback.length() >0 ){
					this.debug("----------> feedback "+feedback);

					this.score = this.score + this.ds_feedback;

					if (!finalTest)
						if (!isTutorialSheet)	
							setPopupWarning(feedback);
					return false;
				}

				rule= cells[1][ROW-2].getAnswer();
			}
			hasEmptyCell = false;
			
			// The rule check runs only when both equations already have the same value. The final
			// line is compared only when the rule check succeeds, so checkEnd stays false
			// otherwise.
			boolean same = A.isSameValue(B);
					
			debug("modeIdentity, test: ("+A+") == ("+B+") using rule '"+rule+"'"+(same?" same value":""));
			log("test: ("+A+") == ("+B+"), rule='"+rule+"'"+(same?" same":""));
			
			if(same)
			{
				long beginCheckTime = System.currentTimeMillis();
				if( newModeIdentity )
					same = ProofIdentity.CheckProofWithRule(rule, stA, stB);
				else
					same = Identity.CheckProofWithRule(rule, A, B);
				long endCheckTime = System.currentTimeMillis();
				debug("CheckProofWithRule ("+(endCheckTime - beginCheckTime)+" ms) -> "+same);
			}
			
			if(same)
			{
				checkEnd = finalLine.isSame(B.NormeEq(true));
				debug("CheckFinalLine -> "+checkEnd);
			}

			// In identity mode, check is only 1 or -1. In rule mode it is whatever processor.check
			// returns.
			check = same ? 1 : -1;
		}
			
		debug("check() -> "+check+" (finished="+checkEnd+")");	
	
		if(!Pack.removeFix("feature0130")){
			// the proof is finished once the number of correct lines is reached
			boolean enoughCorrectLines = proofCorrectLines != 999 && proofCorrectLines <= ROW-2;
			checkEnd = checkEnd || enoughCorrectLines;
			debug("check() -> total number of statement="+ ( ROW-2 ) + " proofCorrectLines=" +proofCorrectLines+"");
		}

		switch (check) 
		{
			// Only check == 1 is a success; 0 and every other value take the error branch, which
			// adds ds_error to the score and counts one error.
			case 1:// good inference
			{
					score = score + this.ds_success;
					proofProved = checkEnd;
					correctLine = true;
					last_warning_displayed = false; // reset the warning.
				return true;
			}

			default: // bad inference
			{
				score = score + this.ds_error;
				proofProved = false;
				correctLine = false;
				this.nb_check_error++;
				
				if (!finalTest)
					if (!isTutorialSheet)	
						if(!correctPossibleLineSets)
							setPopupFeedback(getParameter("msg_incorrect"));

				return false;
			}
		}
	}

	/** Tests whether a set of previous lines, as many as the statements used, makes the last line correct; returns 1 if so. */
	public int testAllStatements() {
		StVector targets;
		// Premise combinations are searched only when there are more earlier lines than premises
		// used. Rows start at 1 and stop before ROW-2, the line under test.
		int statementsSize = processor.statements.size() ;
		String ans;
		if(ROW-2 > 1 && ROW-2 > statementsSize){
			debug("**** MediaProofed test possible lines size="+statementsSize+" statement="+processor.statements	);	
			// Only 1, 2 or 3 premises are tried; for any other count the method returns 0. The
			// first combination that makes processor.check return 1 ends the search.
			if		(statementsSize == 1){
				for(int i=1; i<ROW-2; i++){
					targets = new StVector();
					MediaObjectInterface mi;
					mi = cells[1][i].getMedia();
					if ((mi!=null)&&(mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","true");
 					ans = cells[1][i].getAnswer();
 					if ((mi!=null)&&(mi instanceof PanelApplet))
						((PanelApplet)mi).setParameter("proof_answer","false");
					targets.addElement(St.parseStatement(this, ans).norme().normeObj());
					debug("test 1 line: ("+i+")");
					if(processor.check(targets) == 1) {
						//Potential feedback could be set up here.
						return 1;
					}
	        	}
			}
			else if (statementsSize == 2){
				for(int i=1; i<ROW-3; i++){
						for(int j=2; j<ROW-2; j++){
							if(i != j){
								targets = new StVector();
								MediaObjectInterface mi;
								mi = cells[1][i].getMedia();
								if ((mi!=null)&&(mi instanceof PanelApplet))
									((PanelApplet)mi).setParameter("proof_answer","true");
	 							ans = cells[1][i].getAnswer();
								if ((mi!=null)&&(mi instanceof PanelApplet))
									((PanelApplet)mi).setParameter("proof_answer","false");

 								mi = cells[1][j].getMedia();
 								if ((mi!=null)&&(mi instanceof PanelApplet))
									((PanelApplet)mi).setParameter("proof_answer","true");
 								String ans2 = cells[1][j].getAnswer();
								if ((mi!=null)&&(mi instanceof PanelApplet))
									((PanelApplet)mi).setParameter("proof_answer","false");

								targets.addElement(St.parseStatement(this, ans).norme().normeObj());
								targets.addElement(St.parseStatement(this, ans2).norme().normeObj());
								debug("test 2 lines: ("+i+","+j+")");
								if(processor.check(targets) == 1) {
									//Potential feedback could be set up here.
									return 1;
								}
							}
						}
				}
			}
			
			else if (statementsSize == 3){
				for(int i=1; i<ROW-4; i++){
						for(int j=2; j<ROW-3; j++){
							for(int k=3; k<ROW-2; k++){
							// The loops do not impose i < j < k, so the same set of rows can be
							// tried in different orders; only repeated rows are skipped.
							if(i != j && i != k && j != k ){
									targets = new StVector();
									MediaObjectInterface mi;
									mi = cells[1][i].getMedia();
									if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","true");
		 							ans = cells[1][i].getAnswer();
									if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","false");
	
	 								mi = cells[1][j].getMedia();
	 								if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","true");
	 								String ans2 = cells[1][j].getAnswer();
									if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","false");
	
									mi = cells[1][k].getMedia();
	 								if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","true");
	 								String ans3 = cells[1][k].getAnswer();
									if ((mi!=null)&&(mi instanceof PanelApplet))
										((PanelApplet)mi).setParameter("proof_answer","false");
	
									targets.addElement(St.parseStatement(this, ans).norme().normeObj());
									targets.addElement(St.parseStatement(this, ans2).norme().normeObj());
									targets.addElement(St.parseStatement(this, ans3).norme().normeObj());
									debug("test 3 lines: ("+i+","+j+","+k+")");
									if(processor.check(targets) == 1) {
										//Potential feedback could be set up here.
										return 1;
									}
								}
							}	
						}
				}
			}

			debug("**** MediaProofed test possible lines END");
		}
		return 0;
	}
	
	/** Global replace. */
	public String replaceWith(String text, String from, String to)
	{
		//replace any (from) from the text with (to).
		while(text.indexOf(from) != -1) 
			text = text.substring(0,text.indexOf(from)) + to + text.substring(text.indexOf(from)+from.length(),text.length());
		return text;
	}

	/** Replace <reason> to its value in a String, return the result. */
	public String parseFeedback(String s) {
		if(Pack.removeFix("feature0130"))
			return s;
		String C="";
		// The reason column is 2, or the last column when the table has fewer than 3 columns. Its
		// displayed option text replaces "<reason>" in the message.
		int ANS = 2; // this is the COL for the reason.
		if (COL <= 2) ANS =COL-1;
		if (cells[ANS][ROW-2].getMedia() instanceof MediaChoice)
			C= ((MediaChoice)cells[ANS][ROW-2].getMedia()).getOption();
		s=replaceWith(s,"<reason>",C);
		return s;
	}


	/** setPopupFeedback, depending on tutorial status. */
	public void setPopupFeedback(String s)
	{		
		s = parseFeedback(s);

		setPopupCartoon(s, false);
	}

	/** setPopupWarning, depending on tutorial status. */
	public void setPopupWarning(String s)
	{
		setPopupCartoon(s, true);
	}

	/** setPopupCartoon, this version assumes that the popupCartoon is a warning. */
	public void setPopupCartoon(String txt)
	{
		setPopupCartoon(txt, true);
	}

	/** setPopupCartoon. */
	public void setPopupCartoon(String txt, boolean warning)
	{
		// deal with tutorial stuff

		if (isTutorialSheet)
		{
			// On a tutorial sheet the message goes to the cartoon frame only when js_cartoon names
			// frame_cartoon and frame_cartoon is set; otherwise it is shown as a tutorial message
			// and the method returns.
			if( ! Pack.removeFix("feature0141") &&
				(getParameter("js_cartoon") != null
					&& getParameter("js_cartoon").indexOf("frame_cartoon") > -1
					&& getParameter("frame_cartoon") != null
					&& !getParameter("frame_cartoon").equals("")))
			{
				popupCartoonIsVisible = true;
			}
			else
			{
				setMessageForTutorialSheet(txt, -1, -1, -1, -1,-1, -1, "", false);
				popupCartoonIsVisible = true;
				return;
			}
		}

		this.debug("setPopupCartoon() score = "+this.score+", nb_check_error = "+this.nb_check_error);

		// In assessment mode a negative score swaps any non-warning message for
		// msg_too_many_errors.
		if (assessment_mode && this.score < 0 && !warning) // a warning is never translated into the too many errors message
		{
			super.setPopupCartoon(getParameter("msg_too_many_errors"));
		}
		else
		{
			// Outside assessment mode, the message is swapped once for each multiple of nb_EFDW
			// errors. With nb_EFDW=5, this happens at 5, 10, and so on. last_nce_display stops a
			// second popup at the same count, and also stops one at count 0.
			if (!assessment_mode && ((this.nb_check_error%this.nb_EFDW) == 0) && (this.last_nce_display != this.nb_check_error))
			{
				this.last_nce_display = this.nb_check_error;
				txt = getParameter("msg_too_many_errors2");
			}

			super.setPopupCartoon(txt);
		}
	}
		
	/////////////////////////////////////////////////////////
	// message handling
	/////////////////////////////////////////////////////////

	/** receive-message. */
	public synchronized void rcptMessage(String FromPage, String FromMagic, String FromName, String Label, Object Arg, java.util.Vector Attach)
	{
		boolean doSubmit= false;
		boolean autoTest= false; // test the given statement automatically after inserting it
		// The incoming waitForPaint is kept, so a nested call such as addFirstLine from myInit
		// does not lower the mutex that its caller still holds.
		boolean localSave = waitForPaint;
		
		if(Label.equals("sendEvent") && (tutorial_freeze || tutorial_no_event))
			return;
		
		// Event 2400 is handled as a testProofLine request.
		if (Label.equals("sendEvent") && (((Integer)Arg).intValue()==2400)) // event 2400 tests the line
		{
			Label="testProofLine";
			Arg=null;
		}
		
		// Event 3002 is the clear key. Any clear drops the proved and correct status first.
		if (Label.equals("sendEvent") && (((Integer)Arg).intValue() == 3002))
		{
			this.correctLine = false;
			this.proofProved = false;
		}
		
		debug("Proofed -> rcptMessage(sender="+FromName+", message="+Label+", arg="+Arg+")");
		if(Label.equals("cleanPopupCartoon"))
		{
			cleanPopupCartoon();
			return;
		}

		if (Label.equals("sendEvent") && (((Integer)Arg).intValue()== 3002) && this.last_event_is_clearall)
			return;// clearAll was already done

		// This condition sends the message to the clear-all branch at the end in two cases: the
		// message is clearAllProof, or clear-all is enabled, the event is 3002 after a line was
		// just removed, and line-by-line clearing is off. So repeated presses of 3002 first clear
		// the line, then remove it, then clear all.
		if (!Label.equals("clearAllProof") && 
			(!useClearAll || !Label.equals("sendEvent")
			|| (((Integer)Arg).intValue()!=3002) || !last_event_is_clearline ||
			(!Pack.removeFix("feature0130") && clearLineByLine)))	// clearing line by line
	    {
			if (Label.equals("removeProofLine") || (Label.equals("sendEvent") && 
				((Integer)Arg).intValue()== 3002 && (last_event_is_clear || (!useClearAll && last_event_is_clearline))))
			{
				
				if (!isTutorialSheet)	
					cleanPopupCartoon();
				
				// if only one line exists, do not delete line
				if (ROW<=3) return;

				mutexWaitforPaint=7777;
	        	waitForPaint=true;

				// delete line prior to last
				delRow(ROW-2);

				rowPrev=-1;

				this.setReadWriteLastRow();

				// jump to after to modified point.
			    updateScrollbarsMax();
			    vScroll.doEnd();

			    colCurrent = (modeIdentity?1:2);
			    rowCurrent = ROW-1;
				cells[colCurrent-1][rowCurrent-1].setActive(true);
			    
				lastStatementInserted= null;
				clearMenuBar();
				last_event_is_clear = false;
				last_event_is_clearline = true;

				if (isTutorialSheet)
					tutorialSheet();
				
				waitForPaint=false;
				mutexWaitforPaint=0;
				flushBuf=false;
				this.proofProved = false;
				this.correctLine =false;
				repaint();
				return;   
			}
		      // action to clear
			else if (Label.equals("clearProofLine") || (Label.equals("sendEvent") && ((Integer)Arg).intValue()== 3002 && !last_event_is_clear && !last_event_is_clearall))
			{
				
				if (!isTutorialSheet)
					cleanPopupCartoon();
				
				mutexWaitforPaint=7777;
			    waitForPaint=true;
				    
				// clear current line
				colCurrent=1;
			    rowCurrent=ROW-1;
			    // The table and row count are saved before the line is cleared, so undo (event
			    // 3003) can restore them.
			    save_table_data= getData();
			    save_table_nb_row= ROW;
			    insertTable(getParameter("insertLine_new_row"));   
				// The content counts as changed only when the table has more rows than the header
				// lines, which default to 2.
				hasContentChangedHigher= (ROW>1+Parameters.getParameter(this,"nb_lines_header", 2));

				if (modeIdentity) // recompute the locations of points.
					resetCellSize(0,ROW-2);
				if (proofProved && notFinalTxt != null)
					cells[0][ROW-1].setAnswer(notFinalTxt);
			    // jump to after to modified point.
				colCurrent=(modeIdentity?1:2);
				rowCurrent=ROW-1;
				cells[colCurrent-1][rowCurrent-1].setActive(true);
				last_event_is_clear = true;
			    last_event_is_clearline = false;
				lastStatementInserted= null;
				clearMenuBar();

				if (isTutorialSheet)
				tutorialSheet();
				
				waitForPaint=false;
				mutexWaitforPaint=0;
				flushBuf=false;

				repaint();
				return;
			}
			else if (useClearAll && Label.equals("sendEvent") && ((Integer)Arg).intValue()== 3003 && save_table_data != null)
			{ // undo action
				if (!isTutorialSheet)	
					cleanPopupCartoon();

				if (this.proofProved && notFinalTxt != null)
					cells[0][ROW-1].setAnswer(notFinalTxt);
				mutexWaitforPaint=7777;
				waitForPaint=true;

				String data= getData();
				int row = ROW;

				// Undo first brings the row count back to the saved one, then restores the saved
				// data. The current state is kept, so a second undo swaps back.
				if (save_table_nb_row>ROW) {
					for (int i = ROW ; i < save_table_nb_row ; i++) addProofLine();
				}
				else {rowPrev=-1; for (int i = ROW ; i > save_table_nb_row ; i--) delRow(ROW-2);}
	    
				// While inUndoMode is set, setStatement_ inserts go to the row given by
				// localRowForSetROData rather than the last row.
				this.inUndoMode = true;
				try {setROData(save_table_data, true);}
				catch (Exception ex){; }
				this.inUndoMode = false;
					
				this.setAllReadOnly();
				this.setReadWriteLastRow();
					
			    updateScrollbarsMax();
			    vScroll.doEnd();
					
			    colCurrent = (modeIdentity?1:2);
			    rowCurrent = ROW-1;
				cells[colCurrent-1][rowCurrent-1].setActive(true);

				clearMenuBar();			
				save_table_data = data;
				save_table_nb_row = row;

				last_event_is_clear = false;
				last_event_is_clearline = false;
				last_event_is_clearall = false;
					
				if(isTutorialSheet)
					tutorialSheet();
				
				flushBuf=false;
				waitForPaint=false;
				mutexWaitforPaint=0;
				repaint();
				return;
			}

			else if(!Label.equals("putFront"))
			{
				last_event_is_clear = false;
				last_event_is_clearline = false;
				last_event_is_clearall = false;
			}

			if (Label.equals("insertAnswer"))
			{			
				if (!isTutorialSheet)	
					cleanPopupCartoon();

				mutexWaitforPaint=7777;
				waitForPaint=true;
 				// solve_mode allows a repeated setStatement_ while an answer is being inserted.
 				// allowAddLine also tests the line first while it is set.
 				solve_mode=true; // this flag will be changed when receiving the notification event.
			}

			if (Label.equals("insertStatement") )
			{
				mutexWaitforPaint=7777;
				waitForPaint=true;
				if (!isTutorialSheet)
					cleanPopupCartoon();

				this.save_table_data = getData();
				this.save_table_nb_row = ROW;
	
				// jump to after to modified point.
				colCurrent=1;
			    rowCurrent=ROW-1;

				insertTable(((String)((Vector)Arg).elementAt(0)));
				hasContentChangedHigher= true;

				colCurrent=(modeIdentity?1:2);
			    rowCurrent=ROW-1;
				// A single-element Arg means only the table was inserted, with no statement to
				// set, so nothing is submitted or tested.
				if(((Vector)Arg).size()<=1) // statement inserted without 
				{// solution starts, so simply set the cursor at the right position.
					waitForPaint=false;
					mutexWaitforPaint=0;
					flushBuf=false;
					repaint();
					requestFocus();
					return;
				}

				lastStatementInserted= null; // no setStatement_ inserted since inserting a table

		        // The message is turned into setStatement_0 and handled by the super class and the
		        // branch below, in that order.
		        Label="setStatement_0";
				doSubmit=true;

				// test the line automatically when the statement is given
				if(autoTestGiven && ((Vector)Arg).size()>1 && ((String)((Vector)Arg).elementAt(1)).equals("given"))
					autoTest=true;
			}
			if(Label.equals("nextStepTutorial"))
			{ // in case of tutorial, we check if all feedbacks are cleaned before going to next exercise
				 checkNoFeedback();
			}
			super.rcptMessage(FromPage,FromMagic,FromName,Label,Arg,Attach);
			if (Label.equals("insertAnswer"))
			{ // reaching here, the table will be resynchronized.
				mutexWaitforPaint=7777;
				waitForPaint=true;
				// An answer whose insertion raised a popup is not tested, so that popup is not
				// replaced by a grading message.
				if (!popupCartoonIsVisible) // test proof only if the answer created no popupCartoon.
					testProofLine();								   
				solve_mode=false;

				// jump to after to modified point.

			    updateScrollbarsMax();

			    vScroll.doEnd();
			    colCurrent=(modeIdentity?1:2);
			    rowCurrent=ROW-1;
				cells[colCurrent-1][rowCurrent-1].setActive(true);
				
				waitForPaint=false;
				mutexWaitforPaint=0;
				flushBuf=false;
				repaint();
				return;
			}
			else if (Label.startsWith("setStatement_"))
			{
				// if the same statement is clicked twice without anything between the 2 events,
				// do not insert a line again
				if (lastStatementInserted != null && lastStatementInserted.equals(Label) && !Pack.removeFix("fix0312")){
					if(!modeIdentity && !isTutorialSheet && !solve_mode){
						return;
					}
				}
				lastStatementInserted= Label;
				int saveColCurrent=colCurrent;
				int saveRowCurrent=rowCurrent;
				mutexWaitforPaint=7777;
				waitForPaint=true;
				// jump to after to modified point.
				colCurrent=4;

				if (inUndoMode) rowCurrent = localRowForSetROData +1;
				else rowCurrent=useAddRow?ROW:ROW-1;
				hasContentChangedHigher = true;

				// The text after "setStatement_", which is 13 characters, picks the statement_<n>
				// parameter.
				insertTable(getParameter("statement_"+Label.substring(13)));
				
				updateChoicesValues(); // get proper ansed choice_st
				colCurrent=saveColCurrent;
				rowCurrent=saveRowCurrent;

				if(!autoTest){
					// Repaint is left to the caller when the mutex was already held on entry.
					if(!localSave){
						waitForPaint=false;
						mutexWaitforPaint=0;
						flushBuf=false;
						repaint();
					}
					if(doSubmit)
						requestFocus();
					return;
				}

				Label="testProofLine";// must launch auto proof test
			}
		}
		else
		{	
			if (!isTutorialSheet)	
				cleanPopupCartoon();

			this.resetAll();
			clearMenuBar();

			last_event_is_clearall = true;
			last_event_is_clear = false;
			last_event_is_clearline = false;

			if (isTutorialSheet)
				tutorialSheet();
			return;
		} 	  	
  	
		if(Label.equals("addProofLine") || Label.equals("addFirstLine"))
		{
			mutexWaitforPaint=7777;
			waitForPaint=true;

			addProofLine();
			// addFirstLine does not set an undo point, so undo cannot go back past the first line.
			if (! Label.equals("addFirstLine")) 
			{
				this.save_table_data = getData();
				this.save_table_nb_row = ROW;
			}
		
			if (!localSave)
			{
				waitForPaint=false;
				mutexWaitforPaint=0;
				flushBuf=false;
				repaint();
			}
		}
		else if (Label.equals("testProofLine"))
		{
			mutexWaitforPaint=7777;
		    waitForPaint=true;

			// The old proofProved value is kept so finalTxt or notFinalTxt is written only when
			// the status changes.
			boolean b = this.proofProved;   		// detect transition to proofProved
			boolean check = testProofLine();
			if(check)
			{
				if (isTutorialSheet && proofProved)
					tutorialSheet();
				else {
					// A correct line adds a new empty row, except when it completes a tutorial
					// proof, and becomes the new undo point.
					addProofLine();

					save_table_data= getData();
					save_table_nb_row= ROW;
					}
			}
			else
			{
				if(isTutorialSheet)
				{
					// The -1 cursor tells the tutorial that no cell is selected.
					colCurrent=-1; // no feedback shall be set.
				    rowCurrent=-1;
					tutorialSheet();
				}
			}

			// mark proof solved on transition of proofProved
			if (!isTutorialSheet && (b != proofProved))
			{
				if (proofProved && finalTxt != null)
					cells[0][ROW-1].setAnswer(finalTxt);
				if (!proofProved && notFinalTxt != null)
					cells[0][ROW-1].setAnswer(notFinalTxt);
			}			

			waitForPaint=false;
			mutexWaitforPaint=0;
			flushBuf=false;
			repaint();

			if(doSubmit)
				requestFocus();
			return;
		}
		else if (this.logproof_dontknow && Label.equals("submitURL"+getParameter("form_dontknow")+"_rqst"))
	    {
			String[] vect =new String[2];
			vect[0]= getParameter("name_logproof");
			vect[1]= "Answer: Don't know\n"+log.toString();
			Pack.sendMessage(this.myPage,this.myMagic,this.myName, FromPage, FromMagic, FromName, "submitURL"+getParameter("form_dontknow")+"_ack",vect);
		}
		if (this.logproof_explain && Label.equals("submitURL"+getParameter("form_explain")+"_rqst"))
		{
			String[] vect =new String[2];
			vect[0]= getParameter("name_logproof");
			vect[1]= "Answer: Explain\n"+log.toString();
			Pack.sendMessage(this.myPage,this.myMagic,this.myName, FromPage, FromMagic, FromName, "submitURL"+getParameter("form_explain")+"_ack",vect);
		}
	}
	
	/** Releases the drag state of the menu bar. */
	public void clearMenuBar(){
		if( ! Pack.removeFix("fix0087")){
			if (this.getParameter("menubar_page")!= null && this.getParameter("menubar_name")!= null)
				Pack.sendMessage(myPage,myMagic,myName,this.getParameter("menubar_page"),myMagic,this.getParameter("menubar_name"),"drag", new Boolean(false));
			}
	}

	public void addProofLine()
	{
		this.setAllReadOnly();
		
		if (modeIdentity) 	// recompute the locations of points.
			resetCellSize(0,ROW-2);
		
	    insertRow(ROW-1,"new_row");

	    updateScrollbarsMax();

	    vScroll.doEnd();

	    colCurrent = (modeIdentity?1:2);
	    rowCurrent = ROW-1;
		
		cells[colCurrent-1][rowCurrent-1].setActive(true);

	    lastStatementInserted= null;
		if (isTutorialSheet)
			tutorialSheet();
	}

	public void setScrollbars()
	{		
		if (isTutorialSheet)
			return;
			
		super.setScrollbars();
	}

	private void updateChoicesValues()
	{
		if (modeIdentity)
			return;

		// The reference choices are "?" followed by the earlier row numbers. For example,
		// rowCurrent=4 gives "'1';'2';". When there are none, "'1'" is used. Columns 3 to 5 of the
		// new row receive the list.
		Vector vec = new Vector(3);	
		vec.addElement("?");
		String temp1 = "";
		for (int i =  1;i<rowCurrent-1;i++)
		{
			temp1 += "'"+i+"';";
		}
		if (temp1.equals("")) temp1= "'1'";
		vec.addElement(temp1);
		vec.addElement(temp1);
	
		cells[3][rowCurrent-1].sendMessage(myPage,myMagic,myName,"updateValuesNow",vec);
		cells[4][rowCurrent-1].sendMessage(myPage,myMagic,myName,"updateValuesNow",vec);    		    		
		cells[5][rowCurrent-1].sendMessage(myPage,myMagic,myName,"updateValuesNow",vec);    		    		
	}

	public boolean checkNoFeedback() {
		for (int j =  0;j<COL;j++)
			if (!cellReadOnly[j][ROW-2])
			{
				String feedback=cells[j][ROW-2].getAnswerFeedback();
				// The first editable cell of the last row that has feedback is activated and the
				// method returns false. Callers then skip the line test.
				if((feedback == null || feedback.length() <= 0) == false){
					colCurrent = (j+1);
					rowCurrent = ROW-1;
					cells[colCurrent-1][rowCurrent-1].setActive(true);

					if (isTutorialSheet) {
						tutorialSheet();
					}
					flushBuf= false;
					repaint();

					return false;
				}
			}
		return true;
	}

	/////////////////////////////////////////////////////////
	// keys controllers
	/////////////////////////////////////////////////////////

	/** Called on Carriage Return. */
	public void onEvent(int flags)
	{
		if (tutorial_freeze || tutorial_no_event) return;
		
		if (!isTutorialSheet)	
			cleanPopupCartoon();
	 	
		last_event_is_clear = false;
		last_event_is_clearline = false;
		last_event_is_clearall = false;
		
		// Flag 10 tests the line directly, but only when no cell feedback is pending.
		if(flags==10 && checkNoFeedback()){ // test this row on event 10
			rcptMessage(myPage,myMagic,myName,"testProofLine",null,null);
			return;

		}
		
		// special treatment, the system will determine the line to edit.

		if (colCurrent!=(modeIdentity?1:2)&&rowCurrent!=ROW-1)
		{
			if (colCurrent>0&&rowCurrent>0)
			{
				cells[colCurrent-1][rowCurrent-1].setActive(false);
				if (cells[colCurrent-1][rowCurrent-1].isModified())
				    drawCell(colCurrent,rowCurrent,true);
			}
		    colCurrent=(modeIdentity?1:2);
		    rowCurrent=ROW-1;
			cells[colCurrent-1][rowCurrent-1].setActive(true);
		}
		super.onEvent(flags);
	}

	
	/** Called on key Pressed. */
	public void keyPressed(KeyEvent event)
	{
		if (!isTutorialSheet)
			cleanPopupCartoon();
	    	
		last_event_is_clear = false;		// cancel clear, clearline and clearall
		last_event_is_clearline = false;
		last_event_is_clearall = false;
		// Typing or clicking drops the undo point, so event 3003 only undoes a clear or an insert
		// made right before it.
		save_table_data = null;

		if(tutorial_freeze || tutorial_no_keyboard) {
			String text = getParameter("tutorial_action_freeze_"+tutorial_action_nb+"_popup_no_keyboard");
			if(text != null)
				setPopupText(text);
		}
		
		super.keyPressed(event);

		// in identity mode, when the statement becomes void (key code 8), reset the statement cell to its default size
		if(modeIdentity && colCurrent==1 && rowCurrent==ROW-1 && event.isActionKey() && 
		   	event.getKeyCode()==KeyEvent.VK_BACK_SPACE && cells[0][ROW-2].getMedia() instanceof MediaAnsed && 
		   	((MediaAnsed)cells[0][ROW-2].getMedia()).getEqBaseEquation().toProofString().equals("(((((void))equals((void))))space(( )))"))
				resetCellSize(0,ROW-2);
	}

	public void mousePressed(MouseEvent e) {
		if (!isTutorialSheet)
			cleanPopupCartoon();

		last_event_is_clear = false;		// cancel clear, clearline and clearall
		last_event_is_clearline = false;
		last_event_is_clearall = false;
		save_table_data = null;

		super.mousePressed(e);
	}

	public void doTutorialSheetOnKeyReleased(KeyEvent event) {
		// Action key 10 is left to keyReleased, which runs the line test.
		if (event.isActionKey() && event.getKeyCode() == KeyEvent.VK_ENTER) return;
		if (isTutorialSheet)
			tutorialSheet();
	}
	
	/** Called on key Released. */
	public void keyReleased(KeyEvent event)
	{
		if (!isTutorialSheet)
			cleanPopupCartoon();
			
		super.keyReleased(event);
		
		if(event.isActionKey() && event.getKeyCode()==KeyEvent.VK_ENTER && checkNoFeedback()){ // test this row on the Enter action key
			rcptMessage(myPage,myMagic,myName,"testProofLine",null,null);
			return;
		}
	}
	
	/////////////////////////////////////////////////////////
	// redefined methods
	/////////////////////////////////////////////////////////

	/** Row index after allowAddLine. */
	public int localRowAfterAllowAddLine(int r){
		if (useAddRow) return r;
		else return r-1;
	}
	
	/** allowAddLine. */
	public boolean allowAddLine(){
		// In solve mode a wrong line blocks adding a new row.
		if (solve_mode && !testProofLine())
		    return false;

		this.setAllReadOnly();

		this.insertRow((useAddRow?ROW:ROW-1),"new_row");
		
		return true;
    }  
 
	/** Get errors, in AnsPro format (Answer checking). */
	public String getAnswerFeedback()
	{
		// The final test never shows popups. It sets proofProved, which decides whether the "click
		// OK" message is returned.
		this.finalTestProofLine();
		if (!proofProved) 
		{
			return getParameter("msg_click_ok");
		}
		else
			return null;
	}

	/** Generate object AnsPro to grade proof (Answer checking). */
	public String[] getAnsproResult()
	{
		// The result is 7 triples of name, value and argument. Only the value of "value" (index
		// 16) and the value of "system" (index 1) are ever changed.
		String s[]=new String[21];

		s[0]="system";
		s[1]="-";
		s[2]=null;
		s[3]="syntax";
		s[4]="-";
		s[5]=null;
		s[6]="convention";
		s[7]="-";
		s[8]=null;
		s[9]="reduce";
		s[10]="-";
		s[11]=null;
		s[12]="type";
		s[13]="-";
		s[14]=null;
		s[15]="value";
		s[16]="-";
		s[17]=null;
		s[18]="hint";
		s[19]="-";
		s[20]=null;
		
		// Grading also disables the controller and stops the timers, so getAnsproResult is meant
		// to be the last step.
		this.enable(false); // disable controller
		Pack.broadcastMessage(myPage,myMagic,myName,"sleep",null); // stop timer

		if (proofProved)
			s[16]="Correct";
		else if (rowAllEmpty && ROW <=3)
		{ // do not allow empty proof!
			s[16]="Wrong";
			s[1]="NullStudentProof";
		}
		else if (hasEmptyCell){
			s[16]="Wrong";
			s[1]="NullStudentProof2";
		}
		else if (correctLine)
			s[16]="NotFinished";
		else
			s[16]="Wrong";
		 
		return s;
	}

	/** Generate output to be submitted (Answer checking). */
	public String[] getSubmitAnswerValue()
	{
		int i=0;
		
		String[] ss= getAnsproResult();
		String[] s;
		
		// Size is 6 fixed entries plus 4 for each triple: 6 + 4*7 = 34, plus 2 when the log is
		// sent.
		if (logproof_next)
			s= new String[6+4*(ss.length/3)+2];
		else
			s= new String[6+4*(ss.length/3)];

		s[i++]= Parameters.getParameter(this,"value_name", this.myName);
		s[i++]= this.getData();
		s[i++]= "nb_row";
		s[i++]= (String.valueOf(ROW-1));
		s[i++]= "errors";
		// The score and error count are sent together as "score;errors", for example "3.0;2".
		s[i++]= score+";"+nb_check_error;

		if (logproof_next){
			s[i++]= getParameter("name_logproof");
			s[i++]= "Answer: Next\n"+this.log.toString();

		}
		
		for(int j=0;j<ss.length;j+=3)
		{
			s[i++]= getParameter("name_eq")+"_"+ss[j];
			s[i++]= ss[j+1];
			s[i++]= getParameter("name_eq")+"_"+ss[j]+"_arg";
			s[i++]= ss[j+2];
		}

		return s;
	}


	/** handles drag move over the table. */
	public void mouseDragMove(MouseEvent event)
	{	
		boolean dirty=false;

		Dimension dim=coord2media(event.getX(),event.getY());

		Pack.getDnDClipboardType();

		if (newIsDrop || colCurrent != dim.width || rowCurrent != dim.height)
		{
			if (!newIsDrop && colCurrent>0&&rowCurrent>0)
			if (colCurrent != dim.width || rowCurrent != dim.height) 
			{   // do not talk about mouse-up after drop, since same cell
				cells[colCurrent-1][rowCurrent-1].setDrag(null,null,false);
				cells[colCurrent-1][rowCurrent-1].setActive(false);
				if (cells[colCurrent-1][rowCurrent-1].isModified())
			    	{dirty=true;drawCell(colCurrent,rowCurrent,true);}
		    	}
			newIsDrop = false;
		    colCurrent=dim.width;rowCurrent=dim.height;

			// only accept a drop in the editable cell of the last line
			if (colCurrent!=(modeIdentity?1:2)||rowCurrent!=ROW-1)
				{colCurrent=-1;rowCurrent=-1;}
		    else
			{
				if (cells[colCurrent-1][rowCurrent-1].isDragTarget())
				{
					cells[colCurrent-1][rowCurrent-1].setActive(true);

					cells[colCurrent-1][rowCurrent-1].setDrag(source_n,source_p,true);
		
					if (cells[colCurrent-1][rowCurrent-1].isModified())
			    		{dirty=true;drawCell(colCurrent,rowCurrent,true);}
				}
				else {colCurrent=-1;rowCurrent=-1;}
			}
	    	}
	    
		if (colCurrent==(modeIdentity?1:2)&&rowCurrent==ROW-1 && cells[colCurrent-1][rowCurrent-1].getActive())
		{
			// The event is moved into the cell's own coordinates before it is passed on.
			int[] rs = media2rect(colCurrent,rowCurrent,false);
					
			// call plugin with offset coords

			event.translatePoint(-rs[0],-rs[1]);
			cells[colCurrent-1][rowCurrent-1].mouseDragMove(event);


			if (cells[colCurrent-1][rowCurrent-1].isModified())
			{
			    dirty=true;
			    drawCell(colCurrent,rowCurrent,true);
			}
		}

		if (dirty)
		{
			// Only the data undo is cancelled; flushBuf tells repaint to leave the data untouched.
			undoRow=null;undoData=null;		// cancel undo of data arrays only
			flushBuf=true;					// leave data untouched
			repaint();
		}
	}

	/** handle mouse-up clic at (x,y) after drop-target. */
	public void mouseDragDrop(MouseEvent event)
	{
		if (colCurrent==(modeIdentity?1:2) && rowCurrent==ROW-1 && cells[colCurrent-1][rowCurrent-1].getActive())
		{
			int[] rs = media2rect(colCurrent,rowCurrent,false);

			// call plugin with offset coords

			event.translatePoint(-rs[0],-rs[1]);

			cells[colCurrent-1][rowCurrent-1].mouseDragDrop(event);
			String source = Pack.getDnDClipboardType();
			// Dropping a "given" item also fills the next column, the reason, with "given".
			if(source!=null && source.equals("given"))  // add the given
				cells[colCurrent][rowCurrent-1].setAnswer("given");

			drawCell(colCurrent,rowCurrent,true);
			drawCell(colCurrent+1,rowCurrent,true);
			undoRow=null;undoData=null;	// cancel undo of data arrays only
			flushBuf=true;				// leave data untouched
			repaint();
		}
	}	
	
	/** Destroy mediaProofed. */
	public void destroy()
    {
		if (this.processor!=null)
			this.processor.destroy();

		super.destroy();
    }

	/** Returns false when the given row number is not before the last line, for example to stop recalling a table element. */
	public boolean checkROWNum(int theNumberfromTableRecall) {

	// Row numbers at or past ROW-2, the line being edited, are refused.
	if(ROW-2 <= theNumberfromTableRecall){
		return false;
	}
	return true;
	}

	/** return Reason. */
	public String getReason()
	{
		if (cells[2][ROW-2] != null && cells[2][ROW-2].getMedia() instanceof MediaChoice)
				return ((MediaChoice)cells[2][ROW-2].getMedia()).getValue();
		return null;
	}

	/** return EditorName. */
	public String getEditorName(String request)
	{
		if ((logproof_explain && request.equals("submitURL"+getParameter("form_explain")))
			||(logproof_dontknow && request.equals("submitURL"+getParameter("form_dontknow"))))
			return myName;
		return null;
	}
	
	/** return StudentAnswer. */
	public String getStudentAnswer(String request)
	{
		String s;
		
		if (logproof_explain && request.equals("submitURL"+getParameter("form_explain"))){
			// The field name and log are URL-encoded and joined as name=value&, ready to append to
			// a form body.
			s=URLEncoder.encode(getParameter("name_logproof"));
			s+="="+URLEncoder.encode("Answer: Explain\n"+log.toString());
			return s+"&";
		}
		else if (logproof_dontknow && request.equals("submitURL"+getParameter("form_dontknow"))){
			s=URLEncoder.encode(getParameter("name_logproof"));
			s+="="+URLEncoder.encode("Answer: Don't know\n"+log.toString());
			return s+"&";
		}
		return null;
	}

}
