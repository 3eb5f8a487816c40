/*
 * Runs an interactive proof table in which the student builds a proof line by line, each line
 * being a pair of editable rows at the bottom that hold a statement, a reason and references to
 * earlier lines. Each line is parsed and checked by a ProofProcessor built from a Figure and the
 * final statement to reach. Commands reach rcptMessage from other page objects or are translated
 * from key, mouse and escape events; most branches lock painting, change rows, then release the
 * lock and repaint. testProofLine reads the editable rows, updates the score, the error counter
 * and the proofProved, hasEmptyCell and correctLine flags, which later shape getAnsproResult and
 * getSubmitAnswerValue. myInit must run first, since it reads the parameters and builds the
 * processor that the checks use.
 */
package fenveNex.proofed;

import fenveNex.Pack;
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

//*****************************************************************************************************************
//
// MediaProofedFR
//
// Media object holding the table for a french proof
//
//*****************************************************************************************************************

public class MediaProofedFR extends MediaTabed implements MediaProofedInterface {
    
    // if true, display debugging information to stdout
    public boolean debugMode = false;  
    /**
     * When true, getSubmitAnswerValue reserves two extra slots and sends the whole log under the
     * name_logproof parameter, headed "Answer: Next".
     */
    public boolean logproof_next = false;
    /**
     * Set only when the logproof parameter is on and a form_explain parameter exists; it lets
     * rcptMessage, getEditorName and getStudentAnswer answer submitURL requests for that form.
     */
    public boolean logproof_explain = false;
    /**
     * Set only when the logproof parameter is on and a form_dontknow parameter exists; it plays
     * the same role as logproof_explain for the "Don't know" form.
     */
    public boolean logproof_dontknow = false;
    /**
     * Filled by log() one line at a time and sent whole by the logproof paths; myInit creates a
     * new buffer, so resetAll empties it.
     */
    public StringBuffer log;
    /**
     * Key of the first reported syntax error; testProofLine uses it to look up a
     * msg_syntax_error_<key> parameter before falling back to the generic message.
     */
    public String syntaxError;
    
    // true while an answer is being inserted
    public boolean solve_mode = false;
    
    // changes the row indexes used for the editable line
    public boolean useAddRow = false;
    
    /**
     * All three flags come from parameters in myInit; autoTestGiven makes a statement inserted
     * with the "given" marker be tested at once, without waiting for Enter.
     */
    public boolean advSubstit = false;
    public boolean autoTestGiven = true;
    public boolean isDegreeFree = true;
    
    // If true, allow duplicated statement
    public boolean allowDupLine = false;
    // If true, enable use of clear all button
    public boolean useClearAll = true;
    /**
     * rcptMessage decodes escape (event 3002) from these three flags. With none set, the first
     * escape clears the editable line and sets last_event_is_clear. The second removes that line
     * and sets last_event_is_clearline. The third clears the whole proof when useClearAll is on
     * and clearLineByLine is off, and sets last_event_is_clearall, after which escapes are
     * ignored. Every other command except putFront, and every key press, mouse press or onEvent
     * call, resets all three flags.
     */
    public boolean last_event_is_clear = false;
    public boolean last_event_is_clearline = false;
    public boolean last_event_is_clearall = false;
    // String to save table for undo
    public String save_table_data;
    // length of proof before modification
    public int save_table_nb_row;
    // set to true during setROData() of an undo
    public boolean inUndoMode = false; 
    
    // true in assessment mode (penalties apply)
    public boolean assessment_mode = false;
    // used to avoid multiple penalties
    public boolean last_warning_displayed = false;
    
    // Corrected Signals
    // Index (in table) of first wrong line (0 if none).
    public int first_wrong_row;
    // if true: the student is allowed to finish proof without correctly proving it
    // (the rest lines will all be wrong)
    public boolean checkAlwaysCorrect = false;
    
    // Real time: number of errors (wrong line or bad syntax)
    public int nb_check_error;
    // for the teacher: give feedback for error number = multiple of nb_EFDW.
    public int last_nce_display;
    // nb_EFDW: number of Errors for Right Feedback: Show feedback for nb_EFDWth error
    public int nb_EFDW = 5;
    
    // real time score of the student
    public double score = 5;
    // init value 
    public double score_init = 5;
    // delta mark when getting a feedback
    public double ds_feedback;
    // delta mark when sysntax error.
    public double ds_syntax = -1;
    // delta mark when check() returns false
    public double ds_error = -1;
    // delta mark when check() succeeds
    public double ds_success;
   
    // Figure of this table
    public Figure myFigure;
    // object to check syntactical and logical stuff
    public ProofProcessor processor;
    
    /**
     * Built lazily by initListKeywords, with keywords as keys and their translations as values; it
     * stays an empty table rather than null when keyword_trans is missing, so parsing is never
     * retried.
     */
    public Hashtable listKeywords;
    
    // default heights of the two inserted rows
    public int insertedRowH0;
    /**
     * Height of the second inserted row; addProofLine and allowAddLine set the default height back
     * to insertedRowH0 after inserting it.
     */
    public int insertedRowH1;
    
    // Text shown when the hypothesis is set or not
    public String txtForHypothesis;
    /**
     * Written by the setHypoTxt command into the hypothesis cell when the command's first argument
     * is anything but "true"; it may be null, since it is read with a plain getParameter.
     */
    public String txtForNoHypothesis;
    
    // If true, the proof is completed.
    public boolean proofProved = false;
    // If true, the last line could not be fully read
    public boolean hasEmptyCell = false;
    // If true, the last line is correct (also when the proof is completed)
    public boolean correctLine = false;
    
    // new text in row ROW-1 when a proof is completed
    public String finalTxt;
    /**
     * Written into column 0 of the last table row when a proved proof becomes unproved again, and
     * also before clearing the line or undoing while proofProved is true.
     */
    public String notFinalTxt;
    
    /* parameter for getting feedback on possible lines sets
     * For instance, the hypothesis is A^(B^C) and the conclusion B^C
     * The ideal line if to extract B^C (associativity)
     * If the student first inserts A and B in left part, the system will say it is ok
     * while the ideal line was ((A^B)^C).
     * But parameter testPossibleLineSets is set to true, the system will check all the set of premises
     * and could check that the line is correct for a possible set of premises.
     */
    public int proofCorrectLines = 999;
    /**
     * proofCorrectLines keeps its default of 999 to turn the line-count rule off; any other value
     * marks the proof finished once ROW-2 reaches it. testPossibleLineSets only matters when
     * check() returns 0, and also only while the feature0130 switch stays active.
     */
    public boolean testPossibleLineSets = true;
    
    // If true, escape does not clear all after clearing a line
    public boolean clearLineByLine = false;
    
    

//-------------------------------------------------------------------------------------------------------------------
    
    public void myInit() {
        
        // to wait some rcptMessage() to finish
        mutexWaitforPaint = 7777;
        // Painting stays blocked while the table is rebuilt below; the lock is released at the end
        // of this method, which also ends an addFirstLine handled during the call.
        waitForPaint = true;
        repaintInInit = false;
        
        debugMode = Parameters.getParameter(this, "debugMode", debugMode);
        
        useAddRow = Parameters.getParameter(this, "useAddRow", useAddRow);
        
        insertedRowH0 = Parameters.getParameter(this, "default_insertedrowHeight0", insertedRowH0);
        insertedRowH1 = Parameters.getParameter(this, "default_insertedrowHeight1", insertedRowH1);

	// Read with plain getParameter, so these texts are null when the page gives no value;
	// setHypoTxt then writes null into the cell.
	txtForHypothesis = getParameter("txtForHypothesis");
        txtForNoHypothesis = getParameter("txtForNoHypothesis");
        
        finalTxt = Parameters.getParameter(this, "finalTxt", finalTxt);
        notFinalTxt = Parameters.getParameter(this, "notFinalTxt", notFinalTxt);
        
        super.myInit();
        
        // A new buffer on every call, so a reset through resetAll discards the earlier log.
        log = new StringBuffer();
            
        // if owner, add a line for typing the proof
        if (frozenBut.equals("null") && roRecall.equals("null")) {
            // The owner of a fresh proof asks itself for the first line; rcptMessage handles
            // addFirstLine through addProofLine, stores no undo snapshot for it, and leaves
            // painting locked because waitForPaint is already true here.
            Pack.sendMessageNow(myPage, myMagic, myName, myPage, myMagic, myName, "addFirstLine", null);
        }
        
        // recalled proof: only the last line is editable
        if (frozenBut.equals("null") && !roRecall.equals("null")) {
            // A recalled proof is scrolled to its end and locked, except for the two rows of its
            // last line.
            vScroll.doEnd();
            setAllReadOnly();
            setReadWriteLastRow();
            
            // colCurrent and rowCurrent are 1-based, so this activates cells[1][ROW-3], the second
            // column of the first editable row.
            colCurrent = 2;
            rowCurrent = ROW-2;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
        }
        
        
        // FIGURE AND FINAL STATEMENT
        if (frozenBut.equals("any")) {
            // With frozenBut "any" no Figure or ProofProcessor is built and processor stays null,
            // which is why destroy checks it before use.
            setAllReadOnly();
        }
        else {
            // init the rule checker
            myFigure = new Figure(this, getParameter("figure"));
        	
            // The final statement is converted to proof syntax, parsed, and normalised by normeObj
            // then norme; ProofProcessor compares each line against this result.
            St finalSt = St.parseStatement(this, ksMakeEquation.stringToProofSt(
                    getParameter("final"))).normeObj().norme();
            // The extra norme_eq step applies only to a statement that isEnglish rejects and
            // outside the tutorial sheet.
            if (!finalSt.isEnglish() && !isTutorialSheet)
                finalSt = finalSt.norme_eq();
            processor = new ProofProcessor(this, myFigure, finalSt);
        }
        
        // LOGPROOF initialisation
        if (Parameters.getParameter(this, "logproof", false)) {
            // The three logproof options are only read when the logproof parameter is on; each
            // form option also requires the matching form parameter.
            if (Parameters.getParameter(this, "logproof_next", false)) {
                logproof_next = true;
            }
            if (Parameters.getParameter(this, "logproof_dontknow", false) && 
                    getParameter("form_dontknow")!=null) {
                logproof_dontknow = true;
                // Subscribing routes requests named submitURL<form>_rqst to rcptMessage, which
                // answers them with a matching _ack message at its end.
                Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form_dontknow"));
            }
            if (Parameters.getParameter(this, "logproof_explain", false) && 
                    getParameter("form_explain")!=null) {
                logproof_explain = true;
                Pack.subscribe(myPage, myMagic, myName, "submitURL"+getParameter("form_explain"));
            }            
        }
            
            // CORRECTED SIGNALS
        assessment_mode = Parameters.getParameter(this, "modeAL", "L").equalsIgnoreCase("A");
        // Assessment mode is off for the tutorial sheet
        if (isTutorialSheet)
            assessment_mode = false;
        // init_score falls back to score_init (5). In assessment mode with ds_error -1, five wrong
        // lines bring the score to 0 and the sixth to -1, which makes setPopupCartoon switch to
        // the too-many-errors rule.
        score = Parameters.getParameter(this, "init_score", score_init);
        ds_feedback = Parameters.getParameter(this, "ds_feedback", ds_feedback);
        ds_syntax = Parameters.getParameter(this, "ds_syntax", ds_syntax);
        ds_error = Parameters.getParameter(this, "ds_error", ds_error);
        ds_success = Parameters.getParameter(this, "ds_success", ds_success);
        // nb_EFDW is a divisor in setPopupCartoon's learning-mode modulo, so a zero value makes
        // that call throw ArithmeticException.
        nb_EFDW = Parameters.getParameter(this, "nb_EFDW", nb_EFDW);
        
        // PROOF FEATURES
        allowDupLine = Parameters.getParameter(this, "allowDL", allowDupLine);
        useClearAll = Parameters.getParameter(this, "useClearAll", useClearAll);
        advSubstit = Parameters.getParameter(this, "advSubstit", advSubstit);
        // If true, check lines with given
        autoTestGiven = Parameters.getParameter(this, "autoTestGiven", autoTestGiven);
        //  if false, no degree in polynomial
        isDegreeFree = Parameters.getParameter(this, "isDegreeFree", isDegreeFree);
        
        // number of lines after which the proof counts as finished
        proofCorrectLines = Parameters.getParameter(this, "proofCorrectLines",  proofCorrectLines);
        testPossibleLineSets = Parameters.getParameter(this, "testPossibleLineSets", testPossibleLineSets);
        clearLineByLine = Parameters.getParameter(this, "clearLineByLine", clearLineByLine);
        
        
        // Releases the paint lock taken at the start, then repaints the rebuilt table once.
        waitForPaint = false;
        mutexWaitforPaint = 0;
        flushBuf = false;
        repaint();
    }

//---------------------------------------------------------------------------------------------------------------
    
    /*
     * Set all cells in the TABLE to Read only.
     */
    public void setAllReadOnly() {
        
        // With useAddRow the loop also covers row ROW-1; otherwise it stops at ROW-2. Each cell is
        // also deactivated and deselected, so no stale focus survives.
        for (int col = 0; col < COL; col++) {
            for (int row = 0; row < (useAddRow?ROW:(ROW-1)); row++) {
                cellReadOnly[col][row] = true;
                cells[col][row].setReadOnly(true);
                cells[col][row].sendMessage(myPage, myMagic, myName, "displayAsReadOnly", null);
                cells[col][row].setActive(false);
                cells[col][row].setSelect(false);
            }
        }
    }
    
//---------------------------------------------------------------------------------------------------------------

    /*
     * Set the last two rows (proof statement and reason for) in the TABLE to read/write.  
     */    
    
    public void setReadWriteLastRow() {
       
        // Set all cells to Read/Write except text cells
        for (int col = 0; col < COL; col++) {
           // Only the two rows of the editable line are opened, for example rows 5 and 6 when ROW
           // is 8; Math.max keeps the start at 0 for a very short table.
           for (int row = Math.max(0, ROW-3); row <= (ROW-2); row++) {
		// Text cells stay read only, yet they still receive displayAsReadWrite below, so the whole
		// line is drawn in its editable style.
		if (!cells[col][row].getFamily().equals("text")) {	
			cellReadOnly[col][row] = false;
		        cells[col][row].setReadOnly(false);
		}
                cells[col][row].sendMessage(myPage, myMagic, myName, "displayAsReadWrite", null);
            }
        }
    }
    
//---------------------------------------------------------------------------------------------------------------

    public void resetAll() {
        // Clearing roRecall in both the parameter and the field makes myInit add a fresh first
        // line again when frozenBut is "null"; the error counters are reset here because myInit
        // does not touch them.
        setParameter("roRecall", "null");
        roRecall  = "null";
        colCurrent = 1;
        rowCurrent = 1;
        firstPaint = true;
        flushBuf = false;
        nb_check_error = 0;
        last_nce_display = 0;
        myInit();
    }
    
//---------------------------------------------------------------------------------------------------------------
    // return the value of the MAGIC parameter
    public String getMagic() {
        return myMagic;
    }
    
//---------------------------------------------------------------------------------------------------------------
    // return the value of the pageNameCache parameter
    public String getPageNameCache() {
        // Joins page, name and cache with underscores; for example page p1, name t and cache c
        // give "p1_t_c".
        return myPage+"_"+myName+"_"+myCache;
    }

//---------------------------------------------------------------------------------------------------------------
    // return the figure linked to this table
    public Figure getFigure() {
        return myFigure;
    }
    

//---------------------------------------------------------------------------------------------------------------
    public boolean isAdvSubstit() {
        return advSubstit;
    } 
//---------------------------------------------------------------------------------------------------------------
    public boolean isDegreeFree() {
        return isDegreeFree;
    } 
//---------------------------------------------------------------------------------------------------------------
    public void setSyntaxError(String syntaxError) {
        // Only the first message after a reset is kept, since later calls are ignored while the
        // field is non-null.
        if (this.syntaxError==null)
            this.syntaxError = syntaxError;
    }
    
//---------------------------------------------------------------------------------------------------------------

    public void log(String text) {
        // Appends a newline after every entry, so the log sent by the logproof paths has one entry
        // per line.
        log.append(text+"\n");
    }

//---------------------------------------------------------------------------------------------------------------
    public void debug(String message) {
        if (debugMode)
            System.out.println(message);
    }
//---------------------------------------------------------------------------------------------------------------
    public void debug(Throwable e) {
        if (debugMode)
            e.printStackTrace();
    }
    
//---------------------------------------------------------------------------------------------------------------
    public boolean isEnglish(String word) {
        // Hashtable.contains tests values, so this returns true for a translation text, not for a
        // keyword; null returns false.
        initListKeywords();
        if (word != null && listKeywords.contains(word))
            return true;
        else
            return false;
    }
    
//---------------------------------------------------------------------------------------------------------------
    public String translateText(String text) {
        // Looks up the text as a keyword key and returns its translation, or returns the text
        // unchanged when it has none.
        if (text == null)
            return null;
        initListKeywords();
        if (listKeywords.containsKey(text))
            return (String)listKeywords.get(text);
        else
            return text;
    }
    
//---------------------------------------------------------------------------------------------------------------
    private void initListKeywords() {
        if (listKeywords == null) {
            listKeywords = new Hashtable();
            // A missing keyword_trans leaves the empty table in place, so the null check above is
            // not passed again.
            String arg = getParameter("keyword_trans");
            if (arg == null)
                return;
            // Both '[' and ']' act as separators and empty tokens are skipped; "[x][y][u][v]"
            // yields x, y, u, v and maps y to x and v to u.
            StringTokenizer tokenizer = new StringTokenizer(arg, "[]");
            while (tokenizer.hasMoreTokens()) {
                // A trailing unpaired token makes the second nextToken throw
                // NoSuchElementException; it is caught, and the loop ends because no tokens
                // remain.
                try {
                    String trans = tokenizer.nextToken();
                    String keyword = tokenizer.nextToken();
                    listKeywords.put(keyword, trans);
                }
                catch (Throwable t) {}
            }
        }
    }
    
//##################################################################################################################
    // Test the last proof line; return true if the line is accepted.
    // ASSESSMENT: If not in assessment mode (Learning mode), a
    // popup window could be shown to alert the student
    // whenever a defect is detected.
    // In assessment mode, once the score is negative, only one warning is shown.
    public boolean testProofLine() {
        // Non-final test, used when a line is submitted; popups may be shown.
        return testProofLine(false);
    }

    public void finalTestProofLine() {
        // The return value is dropped; callers read proofProved, hasEmptyCell and correctLine
        // afterwards, as getAnswerFeedback does.
        testProofLine(true);
    }

    public boolean testProofLine(boolean isFinal) {
        
        // Once the possible-line-set popup has been shown, it takes the place of the msg_incorrect
        // popup for the same line.
        boolean popupPossibleLineShown = false;
        
        // FIRST CHECK
        // Check if all cells are empty
        // If it is the final test, the line is empty and the proof was proved before, the proof is good.
        boolean all_empty = true;
        // First pass only decides whether the editable line is empty; read-only cells are skipped.
        for (int col = 0; col < COL; col++) {
            for (int row = Math.max(ROW-3, 0); row <= (ROW-2); row++) {
                // The all_empty check stops reading answers after the first non-empty cell.
                if (all_empty && !cellReadOnly[col][row]) {
                    MediaObjectInterface med = cells[col][row].getMedia();
                    // Panel media are read with proof_answer set to "true" and set back to "false"
                    // straight after, so the answer is read in that mode only for this one call;
                    // every read below repeats the pattern.
                    if (med!=null && med instanceof PanelApplet)
                        ((PanelApplet)med).setParameter("proof_answer", "true");
                    String str = cells[col][row].getAnswer();
                    if (med!=null && med instanceof PanelApplet)
                        ((PanelApplet)med).setParameter("proof_answer", "false");
                    // A blank, a single space, "( )" and "nochoice" all count as no answer.
                    boolean empty = str==null || str.equals("") || str.equals(" ") ||
                                      str.equals("( )") || str.equals("nochoice");
                                      
                    if (!empty) {
                        all_empty = false;
                    }
                }
            }
        }
        // On the final test, an empty line after a proved proof is still a success: the empty
        // editable row is dropped and the success flags are kept.
        if (isFinal && all_empty && proofProved) {
            debug("finalTest but all_empty and proofProved so Good");
            
            // remove the empty last line
            delRow(ROW-2);
            
            proofProved = true;
            hasEmptyCell = false;
            correctLine = true;
            return true;
        }
            
        // The flags start pessimistic; every early return below keeps hasEmptyCell true, so
        // getAnsproResult then reports NullStudentProof, for example after a cell feedback.
        proofProved = false;
        hasEmptyCell = true;
        correctLine = false;
         
        // ASSESSMENT: If score < 0 nothing is checked below except feedbacks,
        // the result only depends on isFinal.
        boolean not_do_check = false;
        // first_wrong_row is set to ROW-2 by setPopupCartoon when the score first goes negative;
        // once a line has been added, ROW has grown by two, so this holds and checking stops.
        if (assessment_mode && score < 0 && first_wrong_row < ROW-2) {
            debug("first_wrong_row (=" + first_wrong_row + ") < (ROW-2) (=" + (ROW-2) + 
                  ") --> testProofLine() = true (except if feedback)");
            not_do_check = true;
        }
        // ASSESSMENT: Reset checking variables
        if (!not_do_check) {
            // Reset only when checking runs, so the assessment stop survives from one call to the
            // next.
            first_wrong_row = 0;
            checkAlwaysCorrect = false;
        }

        String statement = null;
        String reason = null;
        
        // The processor is cleared before the cells below feed it the statement, the reason and
        // the premises.
        processor.reset();
        

        for (int col = 0; col < COL; col++) {
            for (int row = ROW-3; row <= ROW-2 ; row++) {
            	if (!cellReadOnly[col][row]) {
                    // get the string representing a statement
					MediaObjectInterface med = cells[col][row].getMedia();
					if (med!=null && med instanceof PanelApplet)
						((PanelApplet)med).setParameter("proof_answer", "true");
					String str = cells[col][row].getAnswer();
					if (med!=null && med instanceof PanelApplet)
						((PanelApplet)med).setParameter("proof_answer", "false");
                    String feedback = cells[col][row].getAnswerFeedback();
                    if (med!=null && med instanceof MediaAnsed)
                        feedback = MediaTools.escapeSingleQuote(feedback);
                    // A non-empty feedback on any editable cell costs ds_feedback and ends the
                    // test at once; it is shown as a warning, so it is not subject to the
                    // assessment rule in setPopupCartoon.
                    if (feedback!=null && feedback.length()>0) {
                        debug("----------> feedback "+feedback);
                        score += ds_feedback;
			if (!isFinal && !isTutorialSheet)
                            setPopupWarning(feedback);
                        return false;
                    }
                    // The ansed cell holds the statement to prove; it is parsed and normalised
                    // before the processor gets it.
                    if (cells[col][row].getFamily().equals("ansed")) {
                            statement = str;
                            processor.setToProve(
                                St.parseStatement(this, statement).norme());
                            continue;
                    }
                    // The choice_re cell holds the chosen reason, passed to the processor as raw
                    // text.
                    if (cells[col][row].getFamily().equals("choice_re")) {
                            reason = str;
                            processor.setReason(reason);
                            continue;
                    }
                    
                    // A choice_st cell names an earlier line by number; text that is not a number
                    // becomes 0.
                    if (cells[col][row].getFamily().equals("choice_st")) {
                            int l = 0;
                            try {
                                l = Integer.parseInt(str);
                            }
                            catch (Exception e) {
                                l = 0;
                            }
                            // jumping to the statement table row
                            l *= 2;
                            // When that cell is null, str keeps the line-number text and that text
                            // is parsed as the premise.
                            if (cells[2][l] != null) {
                                MediaObjectInterface med1 = cells[2][l].getMedia();
                                if (med1!=null && med1 instanceof PanelApplet)
                                    ((PanelApplet)med1).setParameter("proof_answer", "true");
                                str = cells[2][l].getAnswer();
                                if (med1!=null && med1 instanceof PanelApplet)
                                    ((PanelApplet)med1).setParameter("proof_answer", "false");
                            }

                            processor.addStatement(
                                St.parseStatement(this, str).norme());
                    }
                }
	    }
        }

        // all cells were read
        hasEmptyCell = false;

        // In the assessment stop, reading is done but nothing is checked: a non-final test accepts
        // the line and a final test fails.
        if (not_do_check)  {
            if (isFinal)
                return false;
            return true;
        }
 
        // syntax check
        if (!processor.checkSyntax()) {
            debug("statement = "+processor.toProve);
            debug("----------> feedback SYNTAX ERROR" + 
                (syntaxError!=null?" ("+syntaxError+")":"") );
            String msg = null;
            // A specific message for the recorded syntax error key wins; the generic
            // msg_syntax_error is the fallback.
            if (syntaxError!=null)
                msg = getParameter("msg_syntax_error_"+syntaxError);
            if (msg==null)
                msg = getParameter("msg_syntax_error");
    	    score += ds_syntax;
            nb_check_error++;
            if (!isFinal && !isTutorialSheet)
                setPopupFeedback(msg);
            
            return checkAlwaysCorrect;
        }
	else {
            // Compares the statement cell cells[2][ROW-2] with column 2 of rows 1 to ROW-4; with
            // ROW 8 that is rows 1 to 4. A duplicate changes neither the score nor the error
            // count.
            if (!allowDupLine) {
		String smt = cells[2][ROW-2].getAnswer();
                for (int i=1; i<ROW-3; i++) {
                    if (smt.equals(cells[2][i].getAnswer())) {
			if (!isFinal && !isTutorialSheet)
                            setPopupFeedback(getParameter("msg_duplicate"));
  			return checkAlwaysCorrect;
                    }
                }
            }
            // CHECKING
            int check = processor.check();
            
            // When the direct check fails, testAllStatements tries other sets of earlier lines;
            // while the switch is active, finding one only changes the popup, not the result.
            if (!Pack.removeFix("feature0130") && testPossibleLineSets) {
                int check2 = check;
                if (check == 0)
                    // could be correct with another set of lines
                    check2 = testAllStatements();                    
                
                if (check==0 && check2==1 && !isFinal && !isTutorialSheet) {
                    
                    setPopupFeedback(getParameter("msg_possiblelinesetfound"));
                    popupPossibleLineShown = true;
                }
            }
            
            // checkEnd decides whether the proof is finished.
            boolean finished = processor.checkEnd();
            debug("check() -> "+check+" (finished="+finished+")");
            
            if (!Pack.removeFix("feature0130")) {
                // For example with proofCorrectLines 6 and ROW 8, 6 <= 6, so the proof counts as
                // finished whatever checkEnd said.
                boolean ok = (proofCorrectLines!=999 && proofCorrectLines<=(ROW-2));
                finished = finished || ok;
                debug("check() -> total number of statement="+(ROW-2)+" proofCorrectLines="+proofCorrectLines);
            }

	    // Only a result of 1 accepts the line; any other value takes the default branch.
	    switch(check) {
	    case 1 :
                score += ds_success;
		
                // The proof is proved only when the accepted line also finishes it.
                proofProved = finished;
                correctLine = true;
                
                // After a good line the too-many-errors message may be shown again when the score
                // next falls below zero.
                last_warning_displayed = false;
		return true;

	    default :
		// A rejected line costs ds_error and counts as an error.
		score += ds_error;

                proofProved = false;
                // correctLine is true here as well, so a failed but fully read line shows up as
                // NotFinished in getAnsproResult.
                correctLine = true;
                nb_check_error++;
                if (!isFinal && !isTutorialSheet && !popupPossibleLineShown)
                    setPopupFeedback(getParameter("msg_incorrect"));

		// A rejected line is normally refused; in assessment mode, once the score is negative the
		// popup call above has set checkAlwaysCorrect, so the line is accepted.
		return checkAlwaysCorrect;
	    }
	}
    }

//-------------------------------------------------------------------------------------------
    // show a feedback with <reason> replaced,
    // subject to the error counting rules
    public void setPopupFeedback(String msg) {
        // The <reason> keyword is filled in first; passing false makes the message subject to the
        // assessment and error-count rules below.
        setPopupCartoon(parseFeedback(msg), false);
    }
    
//-------------------------------------------------------------------------------------------
    // show a warning, not subject to the assessment rules
    public void setPopupWarning(String msg) {
        setPopupCartoon(msg, true);
    }
    
//-------------------------------------------------------------------------------------------
    public void setPopupCartoon(String msg) {
        // Callers using the one-argument form get warning treatment; the two-argument form calls
        // super's one-argument version directly, so it never re-enters this override.
        setPopupCartoon(msg, true);
    }
    
//-------------------------------------------------------------------------------------------

    public void setPopupCartoon(String msg, boolean isWarning) {
        
        // The tutorial sheet shows every message in its own area and skips scoring rules;
        // popupCartoonIsVisible is still set, which makes insertAnswer skip its test.
        if( isTutorialSheet ) {
            setMessageForTutorialSheet(msg, -1, -1, -1, -1, -1, -1, "", false);
            popupCartoonIsVisible = true;
            return;
        }
        
        debug("setPopupCartoon() score = "+score+", nb_check_error = "+nb_check_error);
        
        // ASSESSMENT: avoid multiple penalties
        if (assessment_mode && score < 0 && !isWarning) {
            // The first time, the current line becomes the first wrong row and checkAlwaysCorrect
            // makes later lines pass without being checked.
            if (first_wrong_row == 0) {
                first_wrong_row = ROW-2;
                checkAlwaysCorrect = true;
            }
            if (!last_warning_displayed) {
                last_warning_displayed = true;
                super.setPopupCartoon(getParameter("msg_too_many_errors"));
            }
            return;
        }
        
        // In learning mode every nb_EFDW-th error shows msg_too_many_errors2 instead; with nb_EFDW
        // 5 that happens at errors 5, 10 and so on. At 0 errors, last_nce_display is also 0, so
        // nothing is replaced; this applies to warnings too.
        if (!assessment_mode && nb_check_error % nb_EFDW == 0 && last_nce_display != nb_check_error) {
            
            // avoid multiple message.
            last_nce_display = nb_check_error;
            msg = getParameter("msg_too_many_errors2");
        }
        
        super.setPopupCartoon(msg);   
    }
    
//-------------------------------------------------------------------------------------------
    
    public synchronized void rcptMessage
    (String cellID, String cellMagic, String cellProg, String cmd, Object arg, Vector vec) {
        
        // requestFocus and autoTest are set by insertStatement and read later in the setStatement_
        // and testProofLine branches of the same call.
        boolean requestFocus = false;
        boolean autoTest = false;
        
        // can be used to prevent too many paint
        boolean locWaitForPaint = waitForPaint;
		
        // track event (2400)
        if (cmd.equals("sendEvent") && ((Integer)arg).intValue()==2400) {
            // Event 2400 is handled exactly like a testProofLine command.
            cmd = "testProofLine";arg=null;
        }
        debug("Proofed -> rcptMessage(sender="+cellProg+", message="+cmd+", arg="+arg+")");
        
        if (cmd.equals("cleanPopupCartoon")) {
            cleanPopupCartoon();
            return;
        }
        // 3002: escape event
        if (cmd.equals("sendEvent") && ((Integer)arg).intValue()==3002)
            if (last_event_is_clearall)
                return;
        // Clear-all path. With clearLineByLine on, the third escape clears the line again instead,
        // so escapes alternate between clearing and removing a line; with useClearAll off, it
        // removes another line.
        if (cmd.equals("clearAllProof") || (useClearAll && cmd.equals("sendEvent") && 
                ((Integer)arg).intValue()==3002 && last_event_is_clearline &&
                (Pack.removeFix("feature0130") || !clearLineByLine))) {    
            cleanPopupCartoon();
            // resetAll reruns myInit, which rebuilds the proof with a single fresh line.
            resetAll();
            clearMenuBar();
            last_event_is_clearall = true;
            last_event_is_clear = false;
            last_event_is_clearline = false;
            if (isTutorialSheet) {
                tutorialSheet();
            }
            return;
        }
        
        // Removing a line drops the two rows of the editable line, so the previous line becomes
        // the editable one.
        if (cmd.equals("removeProofLine") || (cmd.equals("sendEvent") && 
                ((Integer)arg).intValue()==3002 && 
                (last_event_is_clear || (!useClearAll && last_event_is_clearline)))) {
        
            cleanPopupCartoon();
            
            // At four rows or fewer only one line is left, and removing it is refused.
            if (ROW<=4) // must have minimum 2 rows
                return;
            
            mutexWaitforPaint = 7777;
            waitForPaint = true;
            
            delRow(ROW-2);  // Ok: don't change order, ROW update
            delRow(ROW-2);
            // rowPrev is reset because its row has just been deleted.
            rowPrev = -1;
            
            // The previous line was locked when it was accepted; it is reopened here so it can be
            // edited again.
            setReadWriteLastRow();
            updateScrollbarsMax();
            vScroll.doEnd();
            
            colCurrent = 2;
            rowCurrent = ROW-2;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
            
            clearMenuBar();
            last_event_is_clear = false;
            last_event_is_clearline = true;
            if (isTutorialSheet) {
                tutorialSheet();
            }
            waitForPaint = false;
            mutexWaitforPaint = 0;
            flushBuf = false;
            repaint();
            return;
        }
        // Clearing replaces the two editable rows with the insertLine_new_row0 and
        // insertLine_new_row1 templates after saving the table for undo.
        if (cmd.equals("clearProofLine") || (cmd.equals("sendEvent") && 
                ((Integer)arg).intValue()==3002 && 
                !last_event_is_clear && !last_event_is_clearall)) {
        
            cleanPopupCartoon();
            
            mutexWaitforPaint = 7777;
            waitForPaint = true;

            colCurrent = 1;
            rowCurrent = ROW-2;
            // save table
            save_table_data = getData();
            // This snapshot is what an undo (event 3003) restores.
            save_table_nb_row = ROW;
            insertTable(getParameter("insertLine_new_row0"));
            colCurrent = 1;
            rowCurrent = ROW-1;
            insertTable(getParameter("insertLine_new_row1"));
            
            // A cleared line can no longer prove the proof, so the final-row text is switched
            // back.
            if (proofProved && notFinalTxt != null) {
                cells[0][ROW-1].setAnswer(notFinalTxt);
            }
            colCurrent = 2;
            rowCurrent = ROW-2;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
            last_event_is_clear = true;
            last_event_is_clearline = false;
            // clear equation in the menubar
            clearMenuBar();
            if (isTutorialSheet) {
                tutorialSheet();
            }
            waitForPaint = false;
            mutexWaitforPaint = 0;
            flushBuf = false;
            repaint();
            return;
        }

	// undo (3003)
	if (useClearAll && cmd.equals("sendEvent") && 
                ((Integer)arg).intValue()==3003 && save_table_data!=null) {
            // Undo needs a snapshot; any key or mouse press discards it, so undo only works
            // straight after the proof commands that store one.
            cleanPopupCartoon();
	    if (proofProved && notFinalTxt != null)
                cells[0][ROW-1].setAnswer(notFinalTxt);
	    mutexWaitforPaint = 7777;
            waitForPaint = true;
	    // The current table is saved first, so the next undo swaps the two states back.
	    String x = getData();
	    int nb_row = ROW;
	    // add row if necessary
	    if (save_table_nb_row > ROW) {
		    // Rows come in pairs: with a snapshot of 10 rows and ROW 8 one line is added; with ROW
		    // 12 and a snapshot of 8, two lines are removed.
		    for (int i=ROW; i<save_table_nb_row; i+=2)
                	addProofLine();
	    } 
	    // else remove row
	    else {
    		rowPrev = -1; 	// multiples lignes a supprimer
		for (int i=ROW; i>save_table_nb_row; i-=2) {
                	delRow(ROW-2);
                	delRow(ROW-2);
		}
	    }
	    // While inUndoMode is set, the setHypoTxt and setStatement_ commands replayed by setROData
	    // use localRowForSetROData instead of the last rows.
	    inUndoMode = true;
	    try {
	    	setROData(save_table_data, true);
	    }
	    catch (Exception ex) {}
	    inUndoMode = false;
            // The restored table is locked again except for its last line, as after a normal step.
            setAllReadOnly();
            setReadWriteLastRow();
            updateScrollbarsMax();
            vScroll.doEnd();
            colCurrent = 2;
            rowCurrent = ROW-2;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
	    clearMenuBar();
	    // The snapshot taken before restoring becomes the new undo state.
	    save_table_data = x;
	    save_table_nb_row = nb_row;
            last_event_is_clear = false;
            last_event_is_clearline = false;
            last_event_is_clearall = false;
            if (isTutorialSheet) {
                tutorialSheet();
            }
	    waitForPaint = false;
	    mutexWaitforPaint = 0;
	    flushBuf = false;
	    repaint();
	    return;
	}
        
        // putFront keeps the escape flags, so bringing the object to the front does not break an
        // escape sequence.
        if (!cmd.equals("putFront")) {
            last_event_is_clear = false;
            last_event_is_clearline = false;
            last_event_is_clearall = false;
        }

        // a new statement
        if (cmd.equals("insertAnswer")) {
            cleanPopupCartoon();
            mutexWaitforPaint = 7777;
            waitForPaint =true;
            // While solve_mode is on, allowAddLine tests the line before inserting rows; it is
            // switched off after the base class has handled the insertion.
            solve_mode = true;
        }
        
        
        // a new statement
        if (cmd.equals("insertStatement")) {
            
            // insertStatement locks painting and saves an undo snapshot before changing any cell.
            mutexWaitforPaint = 7777;
            waitForPaint = true;
            // hide cartoon
            cleanPopupCartoon();
            // save table for UNDO
            save_table_data = getData();
            save_table_nb_row = ROW;

            // Column 3 of row ROW-1 in 1-based terms is cells[2][ROW-2], the statement cell of the
            // editable line.
            colCurrent = 3;
            rowCurrent = ROW-1;
            
            // Set statement in the given cell
            String text = (String)((Vector)arg).elementAt(0);
            cells[colCurrent-1][rowCurrent-1].setAnswer(text);
            // A second element "given" also fills the reason cell cells[1][ROW-3].
            if ( ((Vector)arg).size()>1) {
                String given = (String)((Vector)arg).elementAt(1);
                if (given !=null && given.equals("given"))
                    cells[colCurrent-1-1][rowCurrent-1-1].setAnswer("given");
            }
            updateScrollbarsMax();
            vScroll.doEnd();
            colCurrent = 2;
            rowCurrent = ROW-2;
            // A plain statement ends here, with painting released and focus requested.
            if (!( ((Vector)arg).size()>1)) {
                flushBuf = false;
                waitForPaint = false;
                mutexWaitforPaint = 0;
                repaint();
                requestFocus();
                return;
            }
            
            // A given statement continues as setStatement_0, which reaches the base class and then
            // fills the statement_0 template below.
            cmd = "setStatement_0";
            requestFocus = true;
            
            // autoTest later turns the command into testProofLine, so a given is checked at once
            // when autoTestGiven is on.
            autoTest = autoTestGiven && ( ((Vector)arg).size()>1) && 
            	((String)((Vector)arg).elementAt(1)).equals("given");
        }
        
        // Hypothesis is modified
        if (cmd.equals("setHypoTxt")) {
            int colC = colCurrent;
            int rowC = rowCurrent;
            
            // Outside undo this targets cells[1][ROW-2] (or row ROW-1 with useAddRow); during undo
            // it targets the row being replayed.
            colCurrent = 2;
            if (inUndoMode)
            	rowCurrent = 2 + localRowForSetROData;
            else
                rowCurrent = useAddRow?ROW:(ROW-1);
            
            // An argument "true" selects txtForHypothesis; anything else selects
            // txtForNoHypothesis.
            String str = ((String)((Vector)arg).elementAt(0)).equals("true") ? txtForHypothesis:txtForNoHypothesis;
            cells[colCurrent-1][rowCurrent-1].setAnswer(str);
            
            colCurrent = colC;
            rowCurrent = rowC;
            
            flushBuf = false;
            repaint();
            
            return;
         }
         
         // forArrow
         if (cmd.equals("nextStepTutorial")) {
             // If a cell of the editable line has a feedback, that cell is activated before the
             // base class moves the tutorial on.
             checkNoFeedback();
         }
         
        // OPERATING BY SUPER
        super.rcptMessage(cellID, cellMagic, cellProg, cmd, arg, vec);
        
        // Insert the statement then test.
        if (cmd.equals("insertAnswer")) {
            // The line is tested after the base class inserted the answer, unless a popup is
            // already showing.
            if (!popupCartoonIsVisible)
                testProofLine();
            
            solve_mode = false;
        
            updateScrollbarsMax();
            vScroll.doEnd();
            colCurrent = 3;
            rowCurrent = ROW-1;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
            waitForPaint = false;
            mutexWaitforPaint = 0;
            flushBuf = false;
            repaint();
            
            return;
        }
        
        // The suffix after "setStatement_" (13 characters) picks a template: "setStatement_0"
        // inserts the statement_0 parameter.
        if (cmd.startsWith("setStatement_")) {
            int colC = colCurrent;
            int rowC = rowCurrent;
            
            // Column 4 of row ROW-2 in 1-based terms is cells[3][ROW-3], the first reference cell;
            // undo replays use localRowForSetROData instead.
            colCurrent = 4;
            if (inUndoMode)
                rowCurrent = 1 + localRowForSetROData;
            else
                rowCurrent = useAddRow ? (ROW-1) : (ROW-2);
                
            insertTable(getParameter("statement_"+cmd.substring(13)));
            // Runs with rowCurrent still pointing at the inserted row, since updateChoicesValues
            // reads it.
            updateChoicesValues();
            
            colCurrent = colC;
            rowCurrent = rowC;
            
            // Without autoTest the call ends here, and it repaints only when the caller did not
            // already hold the paint lock.
            if (!autoTest) {
                if (!locWaitForPaint) {
                    flushBuf = false;
                    repaint();
                }
                if (requestFocus)
                    requestFocus();
                return;
            }
            
            // Falls through to the testProofLine branch in this same call.
            cmd = "testProofLine";
        }
        
        if (cmd.equals("addProofLine") || cmd.equals("addFirstLine")) {
            mutexWaitforPaint = 7777;
            waitForPaint = true;
            addProofLine();
            // save table for UNDO
            if (!cmd.equals("addFirstLine")) {
                save_table_data = getData();
                save_table_nb_row = ROW;
            }
            
            // If the caller already held the paint lock, it stays set; the caller releases it.
            if (!locWaitForPaint) {
                waitForPaint = false;
                mutexWaitforPaint = 0;
                flushBuf = false;
                repaint();
            }
            return;
        }
        
        if (cmd.equals("testProofLine")) {
            // bloquer l'affichage le temps du traitement
            mutexWaitforPaint = 7777;
            waitForPaint = true;
            // The previous proofProved is kept to detect a change of proof state below.
            boolean proofed = proofProved;
            
            // Add a Proof line if the line is accepted.
            if (testProofLine()) {
                // An accepted line opens a new line and saves an undo snapshot; in the tutorial
                // sheet a finished proof goes to tutorialSheet instead.
                if (isTutorialSheet && proofProved)
                    tutorialSheet();
                else {
                    addProofLine();
                    // save table for UNDO
                    save_table_data = getData();
                    save_table_nb_row = ROW;
                }
            }
            
	    // The final-row text changes only when the proof state changed during this test.
	    if (!isTutorialSheet && proofed!=proofProved) {
    		if (proofProved && finalTxt != null)
		    cells[0][ROW-1].setAnswer(finalTxt);
    		if (!proofProved && notFinalTxt != null)
		    cells[0][ROW-1].setAnswer(notFinalTxt);
	    }
            
            waitForPaint = false;
            mutexWaitforPaint = 0;
            flushBuf = false;
            repaint();
            
            if (requestFocus)
                requestFocus();
            
            return;
        }
                

        
        // LOG PROOF
        if (logproof_dontknow && cmd.equals("submitURL"+getParameter("form_dontknow")+"_rqst")) {
            // Replies with a two-element array: the name_logproof parameter and the log headed
            // "Answer: Don't know".
            String[] get = new String[2];
            get[0] = getParameter("name_logproof");
            get[1] = "Answer: Don't know\n"+log.toString();
            Pack.sendMessage(myPage, myMagic, myName,
                cellID, cellMagic, cellProg, 
                "submitURL"+getParameter("form_dontknow")+"_ack", get);
        }
        // Same reply for the explain form, with the "Answer: Explain" header.
        if (logproof_explain && cmd.equals("submitURL"+getParameter("form_explain")+"_rqst")) {
            String[] get = new String[2];
            get[0] = getParameter("name_logproof");
            get[1] = "Answer: Explain\n"+log.toString();
            Pack.sendMessage(myPage, myMagic, myName,
                cellID, cellMagic, cellProg, 
                "submitURL"+getParameter("form_explain")+"_ack", get);
        }
    }
    
//---------------------------------------------------------------------------------------------------------------
    
    public void clearMenuBar() {
	
	// Skipped entirely when Pack.removeFix reports fix0087.
	if (Pack.removeFix("fix0087")) return;
	
	// Without both menubar parameters there is no target to message.
	if (getParameter("menubar_page")==null ||
		getParameter("menubar_name")==null)
		return;
	
        // Sends drag false to the menubar object on the same magic.
        Pack.sendMessage(myPage, myMagic, myName,
                getParameter("menubar_page"), myMagic, getParameter("menubar_name"),
                "drag", new Boolean(false));
    }

//---------------------------------------------------------------------------------------------------------------
    public void addProofLine() {
         
        // Every existing row is locked first; only the two new rows, which sit at the table end,
        // are left as set up by insertRow.
        setAllReadOnly();
                            
        // insertion (vertical & horizontal)
        default_insertedrowHeight = insertedRowH0;
        // new_row0 is inserted before new_row1, each with its own default height set just before
        // the call.
        insertRow(ROW-1, "new_row0");    
        default_insertedrowHeight = insertedRowH1;
        insertRow(ROW-1, "new_row1");
        default_insertedrowHeight = insertedRowH0;
        
        updateScrollbarsMax();
        vScroll.doEnd();
        // Focus goes to cells[1][ROW-3], the first editable row of the new line.
        colCurrent = 2;
        rowCurrent = ROW-2;
        cells[colCurrent-1][rowCurrent-1].setActive(true);
    }
    
    //-------------------------------------------------------------------------------------------        
    private void updateChoicesValues() {
        // The vector holds a placeholder then the same option list twice, the form updateValuesNow
        // receives.
        Vector choicesValues = new Vector(3);
        choicesValues.addElement("?");
        String values = "";
        // Offers every earlier line: with rowCurrent 6 the loop gives i = 1 and 2, so the list is
        // "'1';'2';".
        for (int i=1; i<rowCurrent/2; i++)
        	values += "\'"+i+"\';";
        // With no earlier line the list still offers '1'.
        if (values.equals(""))
        	values = "\'1\'";
        choicesValues.addElement(values);
        choicesValues.addElement(values);
        
        // The three reference cells in columns 3 to 5 of the current row all get the same list.
        cells[3][rowCurrent-1].sendMessage(myPage, myMagic, myName, "updateValuesNow", choicesValues);
        cells[4][rowCurrent-1].sendMessage(myPage, myMagic, myName, "updateValuesNow", choicesValues);
        cells[5][rowCurrent-1].sendMessage(myPage, myMagic, myName, "updateValuesNow", choicesValues);
    }

//-------------------------------------------------------------------------------------------
    // return false and activate the cell if a cell of the last line has a feedback
    public boolean checkNoFeedback() {
        // Scans only the two editable rows and stops at the first cell with a feedback.
        for (int col = 0; col < COL; col++) {
            for (int row = ROW-3; row <= ROW-2 ; row++) {
                if (!cellReadOnly[col][row]) {
                    String feedback = cells[col][row].getAnswerFeedback();
                    if (feedback!=null && feedback.length()>0) {
                        // Converts the 0-based cell position to the 1-based current position
                        // before activating it.
                        colCurrent = col+1;
                        rowCurrent = row+1;
                        cells[colCurrent-1][rowCurrent-1].setActive(true);
                        if (isTutorialSheet){
                            tutorialSheet();
                        }
                        
                        flushBuf = false;
                        repaint();
                        return false;
                    }
                }
            }
        }
        
        return true;
    }

	//-------------------------------------------------------------------------------------------
	public void onEvent(int event) {

        // Every event closes the popup and breaks any escape sequence.
        cleanPopupCartoon();
        last_event_is_clear = false;
        last_event_is_clearline = false;
        last_event_is_clearall = false;
    	// enter pressed and no ":-(" in the row: test line
    	if (event == 10 && checkNoFeedback()) {
            // Enter (event 10) tests the line only when no cell shows a feedback.
            rcptMessage(myPage, myMagic, myName, "testProofLine", null, null);
            return;
    	}
		
    	// Focus moves to the statement cell only when both the column and the row differ from it.
    	if (colCurrent!=3 && rowCurrent!=ROW-1) {
            if (colCurrent>0 && rowCurrent>0) {
            	cells[colCurrent-1][rowCurrent-1].setActive(false);
            	// A modified cell is redrawn after losing focus.
            	if (cells[colCurrent-1][rowCurrent-1].isModified())
            		drawCell(colCurrent, rowCurrent, true);
            }
            colCurrent = 3;
            rowCurrent = ROW-1;
            cells[colCurrent-1][rowCurrent-1].setActive(true);
        }
        super.onEvent(event);
    }

	//-------------------------------------------------------------------------------------------
	public void keyPressed(KeyEvent e) {

        cleanPopupCartoon();
        last_event_is_clear = false;
        last_event_is_clearline = false;
        last_event_is_clearall = false;
        // Any key press discards the undo snapshot.
        save_table_data = null;
		super.keyPressed(e);
	}

	//-------------------------------------------------------------------------------------------
	public void mousePressed(MouseEvent e) {

        cleanPopupCartoon();
        last_event_is_clear = false;
        last_event_is_clearline = false;
        last_event_is_clearall = false;
        // Any mouse press discards the undo snapshot as well.
        save_table_data = null;
    	super.mousePressed(e);
    }

    //-------------------------------------------------------------------------------------
    // Keywords: Tutorial Sheet
    public void doTutorialSheetOnKeyReleased(KeyEvent e) {
        // 10: enter
        if( !(e.isActionKey() && (e.getKeyCode()==KeyEvent.VK_ENTER) ) && isTutorialSheet) {
            // Any key except an Enter action key refreshes the tutorial sheet.
            tutorialSheet();
        }
    }

    //-------------------------------------------------------------------------------------------
    public void keyReleased(KeyEvent e) {
    
        cleanPopupCartoon();
        
        // The base class handles the key first; only then is Enter turned into a line test.
        super.keyReleased(e);
        
        // enter pressed
        if( e.isActionKey() && (e.getKeyCode()==KeyEvent.VK_ENTER) )
            if (checkNoFeedback())
                // if no ":-("  in the row: 
                // test line
                rcptMessage(myPage, myMagic, myName, "testProofLine", null, null);
    }
    
    //-------------------------------------------------------------------------------------------
    // convert a row index to the row after allowAddLine()
    public int localRowAfterAllowAddLine(int row) {
        // With useAddRow the index is unchanged; otherwise it drops by one, so 7 becomes 6.
        if (useAddRow)
            return row;
        
        return row-1;
    }

    //-------------------------------------------------------------------------------------------

    public boolean allowAddLine() {
        
        // During an answer insertion a row pair is added only when the current line passes the
        // test.
        if (solve_mode) {
            if ( !testProofLine() )
                return false;
        }
        
        // first, set all row to readonly
        setAllReadOnly();
        
        // insertion (vertical & horizontal)
        default_insertedrowHeight = insertedRowH0;
        // Rows go at ROW with useAddRow, otherwise at ROW-1, with the same height handling as
        // addProofLine.
        insertRow(useAddRow?ROW:(ROW-1), "new_row0");    
        default_insertedrowHeight = insertedRowH1;
        insertRow(useAddRow?ROW:(ROW-1), "new_row1");
        default_insertedrowHeight = insertedRowH0;
            
        return true;
    }

// CORRECTED SIGNALS: the final feedback
    public String getAnswerFeedback() {
        // The final test may drop an empty line after a proved proof; any unproved result returns
        // msg_click_ok, and a proved one returns null.
        finalTestProofLine();
        if (!proofProved)
            return getParameter("msg_click_ok");
        return null;
    }

//-------------------------------------------------------------------------------------------

    public String [] getAnsproResult() {

        // Seven triples of name, value and argument, with "-" as the default value and null as the
        // default argument.
        String [] answ = new String[21];
        answ[0] = "system";
        answ[1] = "-";
        answ[2] = null;
        answ[3] = "syntax";
        answ[4] = "-";
        answ[5] = null;
        answ[6] = "convention";
        answ[7] = "-";
        answ[8] = null;
        answ[9] = "reduce";
        answ[10] = "-";
        answ[11] = null;
        answ[12] = "type";
        answ[13] = "-";
        answ[14] = null;
        answ[15] = "value";
        answ[16] = "-";
        answ[17] = null;
        answ[18] = "hint";
        answ[19] = "-";
        answ[20] = null;
        
        // disable the editor and put the page to sleep
        enable(false);
        // Disables this object and sends sleep to the whole page, so it cannot be edited after
        // results are read.
        Pack.broadcastMessage(myPage, myMagic, myName, "sleep", null);

        // Update answ values to reflect the result.
        if (proofProved) {
            // The value slot of the value triple carries the verdict.
            answ[16] = "Correct";
        } 
        else {
        	answ[16] = "Wrong";
        	// An unread line is reported in the system triple; a fully read but unfinished proof
        	// sets the argument of the value triple instead.
        	if (hasEmptyCell)
                answ[1] = "NullStudentProof";
            else if (correctLine)
                answ[17] = "NotFinished";
        }
        return answ;
    }

//-------------------------------------------------------------------------------------------

    public String [] getSubmitAnswerValue() {
        
        // Calls getAnsproResult, which also disables the object and puts the page to sleep.
        String [] val = null;
        String [] answ = getAnsproResult();
        // p starts after the six fixed slots and advances through the optional log pair and the
        // result entries.
        int p = 6;
        // 21 result entries make 7 triples and 28 slots, so the array has 34 slots, or 36 with the
        // log pair.
        if (logproof_next)
            val = new String[6 + 4*(answ.length/3) + 2];
        else
            val = new String[6 + 4*(answ.length/3)];
        
        val[0] = Parameters.getParameter(this, "value_name", myName);
        val[1] = getData();
        val[2] = "nb_row";
        // ROW - 1 is reported as the row count.
        val[3] = String.valueOf(ROW - 1);
        val[4] = "errors";
        // Score and error count go in one value separated by a semicolon, for example "3.0;2".
        val[5] = score+";"+nb_check_error;
        
        if (logproof_next) {
            val[p++] = getParameter("name_logproof");
            val[p++] = "Answer: Next\n"+log.toString();
        }

        // two name/value pairs per result entry
        for (int i = 0; i < answ.length; i += 3) {
            // With name_eq set to q, the value triple yields q_value with "Correct" or "Wrong" and
            // q_value_arg with its argument.
            val[p++]  = getParameter("name_eq") + "_"+ answ[i];
            val[p++]  = answ[i+1];
            val[p++]  = getParameter("name_eq") + "_"+ answ[i] + "_arg";
            val[p++]  = answ[i+2];
        }
        return val;
    }

//-------------------------------------------------------------------------------------------

	// Gerer la position de la souris pendant le deplacement
    public void mouseDragMove(MouseEvent e)  {
            
		// flush records whether any cell was redrawn, so the buffer is cleared and repainted only
		// once at the end.
		boolean flush = false;
		// The returned Dimension holds the target column in width and the row in height, 1-based
		// like colCurrent and rowCurrent.
		Dimension where = coord2media(e.getX(), e.getY());
        Pack.getDnDClipboardType();
                
        // 2 cas possibles:
        // soit newIsDrop est vrai, on peut dropper sur la case active actuelle (celle qui avait tte drop)
        // soit le drop est possible dans une autre case active, alors on doit initialiser le drop dans cette case si c'est possible
        if (newIsDrop || colCurrent != where.width || rowCurrent != where.height)
        {
        	// effacer le drop sur la cellule d'origine si on pointe une autre cellule (sauf pour une dropcible)
        	if (!newIsDrop && colCurrent>0 && rowCurrent>0 && (colCurrent != where.width || rowCurrent != where.height))
        	{
            	// Leaving a cell cancels its drag highlight and focus.
            	cells[colCurrent-1][rowCurrent-1].setDrag(null, null, false);
            	cells[colCurrent-1][rowCurrent-1].setActive(false);
            	if (cells[colCurrent-1][rowCurrent-1].isModified()) {
            		flush = true;
            		drawCell(colCurrent, rowCurrent, true);
            	}
        	}
        	// fin du precedent drop
                newIsDrop = false;
                
                colCurrent = where.width;
                rowCurrent = where.height;
            	// Only the statement cell of the editable line can accept a drop, and only when it
            	// reports being a drag target.
            	if (colCurrent == 3 && rowCurrent == ROW-1
        		&& cells[colCurrent-1][rowCurrent-1].isDragTarget())// initier le nouveau drop
        	{
            		cells[colCurrent-1][rowCurrent-1].setActive(true); 
            		cells[colCurrent-1][rowCurrent-1].setDrag(source_n, source_p, true);
            		if (cells[colCurrent-1][rowCurrent-1].isModified()) {
        				flush = true;
                		drawCell(colCurrent, rowCurrent, true);
            		}
        	}
            	else // pas de droppable
            	{
                	// -1 marks that no cell currently accepts the drop.
                	colCurrent = -1;
                	rowCurrent = -1;  
             	}	
            
        }
        // While the statement cell is active, the drag is passed on to it.
        if (colCurrent == 3 && rowCurrent == ROW-1
        	&& cells[colCurrent-1][rowCurrent-1].getActive()) {// drop actif : envoyer l'evenement
        	       	 
            // translater de la position hors table a la position dans la cellule
            int [] r = media2rect(colCurrent,rowCurrent, false);
            
            // Moves the event from table coordinates into the cell's own coordinates, as
            // media2rect gives the cell's origin in r[0] and r[1].
            e.translatePoint( - r[0], - r[1]);
            cells[colCurrent-1][rowCurrent-1].mouseDragMove(e);
            if (cells[colCurrent-1][rowCurrent-1].isModified()) {
            	flush = true;
                drawCell(colCurrent, rowCurrent, true);
            }
        } 
	
	// Nettoyer le buffer
        if (flush) {
	    // Clearing the undo row and data drops any row-level undo after a drag change.
	    undoRow = null;
	    undoData = null;
            flushBuf = true;
            repaint();
        }
   	
    }

//---------------------------------------------------------------------------------------    
        
    public void mouseDragDrop(MouseEvent e)  {
        // A drop is passed on only when the statement cell of the editable line is active;
        // otherwise it is dropped silently.
        if (colCurrent == 3 && rowCurrent == ROW-1
        && cells[colCurrent-1][rowCurrent-1].getActive())
        {// drop actif : envoyer l'evenement
            // translater de la position hors table a la position dans la cellule
            int [] r = media2rect(colCurrent,rowCurrent, false);
            // The event is moved to cell coordinates, as in mouseDragMove.
            e.translatePoint( - r[0], - r[1]);
            cells[colCurrent-1][rowCurrent-1].mouseDragDrop(e);
            
            String type = Pack.getDnDClipboardType();
            // A dragged given also marks the reason cell of the editable line.
            if (type != null && type.equals("given"))
            	cells[colCurrent-1-1][rowCurrent-1-1].setAnswer("given"); 
            	
            // Both the statement cell and the reason cell are redrawn, since the reason may have
            // been set to "given" above.
            drawCell(colCurrent, rowCurrent, true);
            drawCell(colCurrent-1, rowCurrent-1, true);
            // Nettoyer le buffer
		    undoRow = null;
		    undoData = null;
            flushBuf = true;
            repaint();
        } // le drop retombe s'il est hors formulaire
        
    }
	
//---------------------------------------------------------------------------------------------------------
    public void destroy() {
        // processor is null when myInit ran with frozenBut "any".
        if (processor!=null)
            processor.destroy();
        super.destroy();
    }

//---------------------------------------------------------------------------------------------------------
    // test possible lines, return 1 if the line is correct for some set of previous lines, else 0.
    // supports only 1, 2 or 3 statements.
    public int testAllStatements() {
        
        // nbLines is how many earlier lines the current line cites; only 1, 2 or 3 are tried.
        int nbLines = processor.statements.size();
        // the line under test; line l has its statement in column 2 of table row 2*l
        int line = (ROW-2)/2;
        
        // Needs more earlier lines than cited ones: on the first line, or when there are too few
        // earlier lines to pick a different set, it returns 0.
        if (line<=1 || line<=nbLines)
            return 0;

        debug("**** MediaProofedFR test possible lines size="+nbLines+" statement="+processor.statements);

        // Each earlier line is tried alone as the single premise.
        if (nbLines == 1) {
            // The earlier lines are rebuilt from column 2 of rows 2*i, with the same proof_answer
            // reading as testProofLine.
            for (int i=1; i<line; i++) {

                StVector statements = new StVector();				
                // get the string representing a statement
		MediaObjectInterface med1 = cells[2][2*i].getMedia();
		if (med1!=null && med1 instanceof PanelApplet)
		    ((PanelApplet)med1).setParameter("proof_answer", "true");
                String statement = cells[2][2*i].getAnswer();
		if (med1!=null && med1 instanceof PanelApplet)
                    ((PanelApplet)med1).setParameter("proof_answer", "false");
                statements.addElement(St.parseStatement(this, statement).norme().normeObj());

                debug("test 1 line: ("+i+")");
                // processor.check is given the candidate premises directly; the first set that
                // returns 1 ends the search.
                if (processor.check(statements)==1)
                    return 1;
            }
        }

        else if (nbLines == 2) {

            for (int i=1; i<line-1; i++) {
                for (int j=2; j<line; j++) {
                    if (i==j)
                        continue;

                    StVector statements = new StVector();				
                    // get the string representing a statement
		    MediaObjectInterface med1 = cells[2][2*i].getMedia();
		    if (med1!=null && med1 instanceof PanelApplet)
			((PanelApplet)med1).setParameter("proof_answer", "true");
                    String statement1 = cells[2][2*i].getAnswer();
		    if (med1!=null && med1 instanceof PanelApplet)
                        ((PanelApplet)med1).setParameter("proof_answer", "false");

                    MediaObjectInterface med2 = cells[2][2*j].getMedia();
		    if (med2!=null && med2 instanceof PanelApplet)
			((PanelApplet)med2).setParameter("proof_answer", "true");
                    String statement2 = cells[2][2*j].getAnswer();
		    if (med2!=null && med2 instanceof PanelApplet)
                        ((PanelApplet)med2).setParameter("proof_answer", "false");

                    statements.addElement(St.parseStatement(this, statement1).norme().normeObj());
                    statements.addElement(St.parseStatement(this, statement2).norme().normeObj());

                    debug("test 2 lines: ("+i+","+j+")");
                    if (processor.check(statements)==1)
                        return 1;
                }
            }
        }

        else if (nbLines == 3) {

            for (int i=1; i<line-2; i++) {
                for (int j=2; j<line-1; j++) {
                    for (int k=3; k<line; k++) {
                        if (i==j || i==k || j==k)
                            continue;

                        StVector statements = new StVector();				
                        // get the string representing a statement
		    			MediaObjectInterface med1 = cells[2][2*i].getMedia();
		    			if (med1!=null && med1 instanceof PanelApplet)
							((PanelApplet)med1).setParameter("proof_answer", "true");
                        String statement1 = cells[2][2*i].getAnswer();
		    			if (med1!=null && med1 instanceof PanelApplet)
                        	((PanelApplet)med1).setParameter("proof_answer", "false");

                        MediaObjectInterface med2 = cells[2][2*j].getMedia();
		    			if (med2!=null && med2 instanceof PanelApplet)
							((PanelApplet)med2).setParameter("proof_answer", "true");
                        String statement2 = cells[2][2*j].getAnswer();
		    			if (med2!=null && med2 instanceof PanelApplet)
                        	((PanelApplet)med2).setParameter("proof_answer", "false");

                        MediaObjectInterface med3 = cells[2][2*k].getMedia();
		    			if (med3!=null && med3 instanceof PanelApplet)
							((PanelApplet)med3).setParameter("proof_answer", "true");
                        String statement3 = cells[2][2*k].getAnswer();
		    			if (med3!=null && med3 instanceof PanelApplet)
                        	((PanelApplet)med3).setParameter("proof_answer", "false");

                        statements.addElement(St.parseStatement(this, statement1).norme().normeObj());
                        statements.addElement(St.parseStatement(this, statement2).norme().normeObj());
                        statements.addElement(St.parseStatement(this, statement3).norme().normeObj());

                        debug("test 3 lines: ("+i+","+j+","+k+")");
                        if (processor.check(statements)==1)
                            return 1;
                    }
                }
            }
        }
        
        debug("**** MediaProofedFR test possible lines END");
        
        return 0;
    }
    
    //---------------------------------------------------------------------------------------------------------
    // Replace all match with str in expr
    public String replaceWith(String expr, String match, String str) {
        // Each pass rebuilds the string around the first match, until no match is left; "a
        // <reason> b" with "x" becomes "a x b".
        while (expr.indexOf(match)!=-1) {
                expr = expr.substring(0, expr.indexOf(match)) 
                        + str
                        + expr.substring(expr.indexOf(match)+match.length(), expr.length());
        }
        return expr;
    }
    
    //---------------------------------------------------------------------------------------------------------
    // Replace all instance of keyword <reason> with the current reason of the student
    public String parseFeedback(String feedback) {
        // While Pack.removeFix reports feature0130, the text is returned unchanged.
        if ( Pack.removeFix("feature0130") )
            return feedback;
        String reason = "";
        // The displayed option of the column-2 cell in row ROW-2 replaces <reason>; when that cell
        // does not hold a MediaChoice, the keyword is removed.
        if (cells[2][ROW-2].getMedia() instanceof MediaChoice) {
            reason = ((MediaChoice)cells[2][ROW-2].getMedia()).getOption();
            }
        return replaceWith(feedback, "<reason>", reason);
    }
    //---------------------------------------------------------------------------------------------------------
    // a row is a proof line if ROW-2 > row
    public boolean checkROWNum(int row) {
        // With ROW 8, rows 0 to 5 are proof lines and rows 6 and 7 are not.
        if (ROW-2 <= row) 
            return false;
        else
            return true;
    }
    
    //---------------------------------------------------------------------------------------------------------
    // return a string contening the reason of a proof line
    public String getReason() {
        // Returns the value, not the displayed option, of the column-2 cell in row ROW-2, or null
        // when that cell is missing or not a MediaChoice.
        if (cells[2][ROW-2]!=null && cells[2][ROW-2].getMedia() instanceof MediaChoice)
            return ((MediaChoice)cells[2][ROW-2].getMedia()).getValue();
        return null;
    }
        
    //-------------------------------------------------------------------------------------------
    // return the name of the editor to manage submitURL of the logproof
    public String getEditorName(String str) {
        // This object owns a submitURL request only for a form whose logproof option is enabled.
        if (logproof_explain && str.equals("submitURL"+getParameter("form_explain")) ||
                logproof_dontknow && str.equals("submitURL"+getParameter("form_dontknow")))
            return myName;
        
        return null;
    }
    
    //-------------------------------------------------------------------------------------------

    public String getStudentAnswer(String str) {
        // Builds one form-encoded name=value& pair with the single-argument URLEncoder.encode,
        // which uses the platform default encoding; the log text goes under its form's header.
        if (logproof_explain && str.equals("submitURL"+getParameter("form_explain")))
            return URLEncoder.encode(getParameter("name_logproof"))+"="+
                URLEncoder.encode("Answer: Explain\n"+log.toString())+"&";
        if (logproof_dontknow && str.equals("submitURL"+getParameter("form_dontknow")))
            return URLEncoder.encode(getParameter("name_logproof"))+"="+
                URLEncoder.encode("Answer: Don't know\n"+log.toString())+"&";
        
        return null;
    }
}
