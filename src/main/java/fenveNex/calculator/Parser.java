/*
 * Runs calculator input as a recursive-descent parse over a token stream. run loops forever,
 * resetting LexAn and CodeGen and calling parse, which drives expr, term, preFactor and factor and
 * emits operations to cg in postfix order as operands finish. Numbers are built token by token in
 * number, preDecimal, postDecimal and numberExponent; these share numStr (index 0 holds the sign),
 * lenNum, sign and the display, and cap entry at ten counted positions. Every token advance goes
 * through match, which pulls the next token and its tokenval from la. A clearException from factor
 * on 2805 or 3002, or from expr, term, preFactor and number after 1000 passes, unwinds to run,
 * which starts over.
 */
package fenveNex.calculator;

import fenveNex.Pack;

public class Parser extends BaseCalculator implements Runnable, BaseParser {
    public Calculator calculator;

    /**
     * tokenval is the value la reports for the current lookahead. lenNum counts the positions
     * entered into the current number; preDecimal and postDecimal stop taking 2800 tokens once it
     * reaches 10.
     */
    public int tokenval = -1, lenNum;
    public int lookahead;
    /**
     * Index 0 is the sign slot (' ' or '-') followed by the entered text, e.g. "-12.5" or " 0.";
     * number() resets it to " ", while its 2804 path resets it to empty.
     */
    public StringBuffer numStr;
    /**
     * These flags are set while the right operand of + or - (endMoreTerm) or of * or /
     * (endMoreFactor) is parsed. term and preFactor then stop at the next operator of that level,
     * so the outer loop applies it and left-to-right order holds.
     */
    public boolean endMoreTerm, endMoreFactor;
    /**
     * Shared between number entry and numToDisplay, which also overwrites it.
     */
    public char sign;

    public CodeGen cg;
    public LexAn la;
    public boolean modeExp;

    /**
     * Copy of lookahead taken at the top of each pass of expr's loop.
     */
    public int lastLookAhead = -1;

    public Parser(Calculator calculator, boolean modeExp) {
        this.calculator = calculator;
        this.la = new LexAn(this);
        this.cg = new CodeGen(this);
        this.modeExp = modeExp;
    }

    /**
     * Never returns. Each pass resets the lexer, the code generator, the error flag and both level
     * flags, shows "0.", and parses until a clearException ends the pass.
     */
    public void run() {
        while (true) {
            la.reset();
            cg.reset();
            setError(false);
            endMoreTerm = false;
            endMoreFactor = false;
            updateDisplay("0.");

            try {
                parse();
            } catch (clearException e) {
                println("Parser.run() "+e.getMessage());
            }
        }

    } //run

    public void parse() throws clearException {
        // The first token is read here; from then on only match() advances lookahead.
        lookahead = la.lexan();
        tokenval = la.getTokenval();
        println("Parser.parse() lookahead = " + lookahead + ", tokenval = " + tokenval);

        // When 2805 becomes lookahead, match() has already emitted it to cg.
        while (lookahead != 2805) {

            expr();
            switch (lookahead) {
                case '=':
                    // '=' is emitted before it is matched, so it follows the postfix code of the
                    // finished expression.
                    cg.emit(lookahead, -1);
                    match('=');
                    break;
            }
        } // end while
    } // parse

    // facility to truncate the rightmost digit of the number being entered
    public void depend() {
        // Length 1 means only the sign slot is left, so index 0 is never removed; e.g. " 12"
        // becomes " 1" and lenNum drops by one.
        if (numStr.length() > 1) {
            println("Parser.depend() " + numStr.length() + numStr.charAt(numStr.length()-1));
            numStr.setLength(numStr.length()-1);
            lenNum--;
        } else {
            println("Parser.depend(), buffer empty, cannot depend");
        }
    } // depend


    // this method is triggered by pasting text to the edit field
    synchronized public void paste(String s) {
        try {
            // Token 2804 is queued ahead of the pasted content; the exception path below queues it
            // again and shows "0.".
            addInput(2804);
            if (!Pack.removeFix("fix0138")) {
                // Each character of s is queued as its own token for the lexer.
                for (int i=0; i<s.length(); i++) addInput(s.charAt(i));
            } else {
                // Here the text skips the lexer: it is parsed as a double, with unparsable text
                // giving 0, and emitted straight to cg as a 2800 operand, while numStr and the
                // display take the raw text.
                double dd = 0;
                try { dd = Double.valueOf(s).doubleValue(); } catch (Exception e) {}
                println("Parser.paste("+s+") -> dd="+dd);

                cg.emit(2800, dd);

                numStr = new StringBuffer(s);
                updateDisplay(s);
                calculator.setNotationMode();
            }
        } catch (Exception e) {
            addInput(2804);
            updateDisplay("0.");
        }
    } // paste


    /**
     * Synchronized, like paste and putBack, so these calls into la do not interleave with each
     * other.
     */
    synchronized public void addInput(int token) {
        println("Parser.addInput("+token+")");
        la.addInput(token);
    } // addInput


    synchronized public void putBack(int token) {
        println("Parser.putBack("+token+")");
        la.putBack(token);
    } // putBack


    /**
     * Parses terms joined by + and -, emitting each operator after its right term; e.g. 2+3-4
     * emits 2, 3, '+', 4, '-'.
     */
    public void expr() throws clearException {
        int i = 0;
        term();

        while (true) {
            int thisOpToken;
            lastLookAhead = lookahead;
            // When a tutorial name is set, a runWaitTutorial message is sent on every pass of this
            // loop.
            if (!calculator.runTutorialName.equals("")) {
                Pack.sendMessageNow(calculator.myPage,calculator.myMagic,calculator.myName,
                                    calculator.myPage,calculator.myMagic,calculator.runTutorialName,
                                    "runWaitTutorial", null);
            }

            // After 1000 passes the parse is abandoned through clearException.
            if (i++ > 1000) throw new clearException();
            // A run of operators collapses to its last one, except while a right term is being
            // parsed; in that case term and preFactor deal with the run.
            if (isOp() && !endMoreTerm) anyOp();

            switch (lookahead) {
                case '+':
                case '-':
                    thisOpToken = lookahead;
                    match(lookahead);
                    endMoreTerm = true;
                    term();
                    endMoreTerm = false;
                    cg.emit(thisOpToken, -1);
                    break;

                // 2540 between terms is consumed and ignored.
                case 2540:
                    match(lookahead);
                    break;

                // Both tokens go through opEqual, which matches the token itself and then any
                // '=' that follow it.
                case 2820:
                case 2821:
                    opEqual();
                    return;

                default:
                    return;
            } //switch
        } // while
    } // expr


    public void opEqual() throws clearException {
        // Each trailing '=' emits the same token again; e.g. 2820 followed by two '=' emits 2820
        // three times.
        int thisEqualToken = lookahead;
        match(thisEqualToken);
        cg.emit(thisEqualToken, -1);
        while (lookahead == '=') {
            match('=');
            cg.emit(thisEqualToken, -1);
        }
    } // opEqual


    /**
     * Parses preFactor operands joined by * and /, emitting each operator after its right operand.
     */
    public void term() throws clearException {
        int thisOpToken, i= 0;
        preFactor();

        while (true) {
            if (i++ > 1000) throw new clearException();
            boolean keepGoing = false;
            int lastOp = lookahead;
            // Consumes consecutive operator tokens and keeps the last one in lastOp. It stops
            // before an operator that belongs to an enclosing level; e.g. '+' then '*' then a
            // number leaves lookahead '*' and hands the number token to putBack.
            while (!keepGoing) {
                if (isOp()) {
                    if (endMoreFactor && (lookahead == '*' || lookahead == '/')) {
                        keepGoing = true;
                    }
                    else if (endMoreTerm && (lookahead == '+' || lookahead == '-')) {
                        keepGoing = true;
                    }
                    else {
                        lastOp = lookahead;
                        match(lookahead);
                    }
                }
                else {
                    keepGoing = true;
                    // Only when operators were consumed does the non-operator go back to the
                    // lexer, with lastOp becoming lookahead again.
                    if (lastOp != lookahead) {
                        putBack(lookahead);
                        lookahead = lastOp;
                    }
                } // else
            } // while keepGoing

            switch (lookahead) {

                case '*':
                case '/':
                    thisOpToken = lookahead;
                    match(lookahead);
                    endMoreFactor = true;
                    preFactor();
                    endMoreFactor = false;
                    cg.emit(thisOpToken, -1);
                    break;

                default:
                    return;
            } //switch
        } // while
    } // term


    /**
     * Parses a factor followed by any number of trailing tokens, using the same
     * operator-collapsing loop as term.
     */
    public void preFactor() throws clearException {
        int i = 0;
        factor();

        while (true) {
        	if (i++>1000) throw new clearException();
            boolean keepGoing = false;
            int lastOp = lookahead;
            while (!keepGoing) {
                if (isOp()) {
                    if (endMoreFactor && (lookahead == '*' || lookahead == '/')) {
                        keepGoing = true;
                    }
                    else if (endMoreTerm && (lookahead == '+' || lookahead == '-')) {
                        keepGoing = true;
                    }
                    else {
                        lastOp = lookahead;
                        match(lookahead);
                    }
                }
                else {
                    keepGoing = true;
                    if (lastOp != lookahead) {
                        putBack(lookahead);
                        lookahead = lastOp;
                    }
                } // else
            } // while keepGoing

            switch (lookahead) {

                // These are emitted as soon as they are seen, after the code of the factor before
                // them, and take no operand of their own.
                case 2202:
                case 2221:
                case 2260:
                case 2261:
                case 2398:
                case 2438:
                case 2439:
                case 2465:
                case 2572:
                case 2810:
                case 3010:
                case 3011:
                case 3016:
                case 4002:
                    cg.emit(lookahead, -1);
                    match(lookahead);
                    break;

                // 2804 is emitted first, and a new factor is parsed after it.
                case 2804:
                    cg.emit(2804, -1);
                    match(2804);
                    factor();
                    break;

                // 2204 is emitted after its factor, so the factor's code comes first.
                case 2204:
                    int absToken = 2204;
                    match(2204);
                    factor();
                    cg.emit(2204, -1);
                    break;

                default:
                	return;
            } //switch
        } // while
    } //preFactor


    /**
     * Parses a single operand; tokens it does not recognise are left in place for the caller.
     */
    public void factor() throws clearException {
        switch (lookahead) {

            case '(':
                updateDisplay("0.");
                match('(');
                // The nested expr is parsed recursively; if the closing token is absent,
                // match(')') only logs.
                expr();
                match(')');
                break;

            case ')':
                match(')');
                break;

            case '.':
            // All three start a number, whose value is emitted as a 2800 operand.
            case 3012:
            case 2800:
                cg.emit(2800, number());
                break;

            case 2465:
                println("Parser.factor(), ERROR: PM in factor ");
                cg.emit(2465, -1);
                match(2465);
                factor();
                break;

            case '+':
            case '-':
            case '*':
            case '/':
            case 2204:
                println("Parser.factor(), Operator in factor");
                // An operator where an operand is expected is collapsed by anyOp and left as
                // lookahead for the caller.
                anyOp();
                break;

            case 'E':
                match('E');
                println("Parser.factor(), ERROR: default factor " + lookahead);
                break;


            case 2805:
            // These end the current parse by unwinding to run().
            case 3002:
                throw new clearException();

            default:
                // Unknown tokens are logged but not consumed.
                println("Parser.factor(), ERROR: default factor " + lookahead);
                break;

        } //switch
    } // factor


    public boolean isOp() {
        // 2204 counts as an operator here and is also handled in preFactor.
        if (lookahead == '+' || lookahead == '-' || lookahead == '*'
            || lookahead == '/' || lookahead == 2204) return true;
        else return false;
    }


    public void anyOp() throws clearException {
        // Consumes a run of operator tokens, hands the first non-operator to putBack and makes the
        // last operator the lookahead again; e.g. '+', '-', 5 leaves lookahead '-'.
        int lastOp = lookahead;
        do {
            lastOp = lookahead;
            match(lookahead);
        } while (isOp());
        putBack(lookahead);
        lookahead = lastOp;
    }


    public double number() throws clearException {
        // Builds the number text in numStr and returns its value when a token outside this switch
        // arrives. The loop can pass through several cases first, such as digits, then 'E' and an
        // exponent.
        int i = 0;
        boolean done = false;
        double num = 0;

        sign = ' ';
        numStr = new StringBuffer(" ");
        lenNum = 0;

        while (true) {

            if (i++>1000) throw new clearException();
            switch (lookahead) {

                case 2800:
                case '.':
                    sign = ' ';
                    numStr = new StringBuffer(" ");
                    lenNum = 0;
                    while (!done) {
                        boolean noResetOnBS = false;

                        // A leading '.' gives "0." and goes straight to postDecimal.
                        if (lookahead == '.') {
                            numStr.append("0.");
                            lenNum++;
                            noResetOnBS = false;
                            postDecimal(); // process digits and BS but not preDecimal
                            // postDecimal stops at 2540 when only the '.' is left; the number then
                            // restarts from empty and the loop runs again with 2540 still current.
                            if (lookahead == 2540) {
                                println("Parser.number(), get back to number, preDecimal 0.");
                                sign = ' ';
                                numStr = new StringBuffer(" ");
                                lenNum = 0;
                                updateDisplay("0.");
                                done = false;
                            } else {
                                println("Parser.number(), done with postDecimal");
                                done = true;
                            }
                        } else {
                            noResetOnBS = false;
                            // Otherwise the integer part comes first, and a '.' after it switches
                            // to the fraction.
                            preDecimal();
                            if (lookahead == '.') {
                                numStr.append('.');
                                postDecimal(); // process digits and BS but not preDecimal
                            }
                            // If 2540 is still current here, postDecimal stopped with only the '.'
                            // left; looping lets preDecimal handle the 2540.
                            if (lookahead == 2540) {
                                println("Parser.number(), get back to number, preDecimal ab.");
                                done = false;
                            } else {
                                println("Parser.number(), done with postDecimal");
                                done = true;
                            }
                        }
                    } // while not done

                    println("Parser.number(), end of the number numStr='" + numStr + "'");

                    // clean up excess characters in the input
                    while ((lookahead == 2800) || (lookahead == '.') || (lookahead == 2540)) {
                        match(lookahead);
                    }
                    break;

                case 3012:
                    // The stored memory value is formatted with numToString and becomes the number
                    // text.
                    numStr = new StringBuffer(numToString(cg.getMemory()));
                    updateDisplay(numStr.toString());
                    cg.emit(3012, -1);
                    match(lookahead);
                    break;

                case 2804:
                    done = false;
                    // Unlike the other resets, numStr becomes empty here with no sign slot; the
                    // 'E' case accepts this state too.
                    numStr = new StringBuffer();
                    lenNum = 0;
                    updateDisplay("0.");
                    cg.emit(2804, -1);
                    match(lookahead);
                    break;

                case 'E':
                    // With no digits entered, the mantissa becomes "0." before the exponent is
                    // appended.
                    if (numStr.toString().equals(" ") || numStr.toString().equals("")) {
                        numStr.append("0.");
                        lenNum++;
                    }
                    String expStr = numberExponent();
                    numStr.append(expStr);
                    println("Parser.number(), end of the number with exponent numStr='" + numStr + "'");
                    break;

                default:
                    // If only the sign slot is left, nothing was entered; appending '0' makes the
                    // text parse as 0, since Double.valueOf trims the leading space. Unparsable
                    // text also gives 0.
                    if (numStr.length() == 1) numStr.append('0');
                    println("Parser.number(), numStr='"+numStr.toString()+"'");
                    num = 0.0;
                    try { num = Double.valueOf(numStr.toString()).doubleValue(); } catch (Exception e) {}
                    return num;

            } // switch
        } // while
    } // number


    public void preDecimal() throws clearException {
        // Reads integer-part tokens while fewer than 10 positions are counted; 2540 is accepted
        // even at the limit so that entry can be shortened.
        while ((lenNum < 10
                    && (lookahead == 2800 || lookahead == 2465))
                    || lookahead == 2540) {
            // This is checked before the token type. With nothing counted yet, a token whose
            // tokenval is 0 and any 2800/2465 tokens with tokenval 0 after it are consumed, and
            // '0' is appended only if no 2800 follows, so leading zeros never pile up.
            if ((tokenval == 0) && lenNum == 0) {
                updateDisplay("0.");
                match(lookahead);
                while ((lookahead == 2800 || lookahead == 2465) && tokenval == 0) {
                    match(lookahead);
                }
                if (lookahead != 2800) {
                    numStr.append('0');
                    lenNum++;
                }
            } else if (lookahead == 2465) {
                // 2465 toggles the sign slot and emits 2807; the trailing '.' is shown only when
                // modeExp is off.
                sign = (sign == ' ') ? '-' : ' ';
                numStr.setCharAt(0,sign);
                updateDisplay(numStr.toString() + ((modeExp) ? "" : "."));
                cg.emit(2807, -1);
                match(2465);
            } else if (lookahead == 2540) {
                depend();
                // Once only the sign slot is left, the sign is cleared as well.
                if (numStr.length() == 1) {
                    sign = ' ';
                    numStr.setCharAt(0,sign);
                    updateDisplay("0.");
                } else {
                    updateDisplay(numStr.toString() + ((modeExp) ? "" : "."));
                }
                println("Parser.preDecimal(), backspacing in preDecimal");
                match(2540);
            } else {
                // tokenval is appended as decimal text; e.g. " 1" plus 2 gives " 12".
                numStr.append(tokenval);
                updateDisplay(numStr.toString() + ((modeExp) ? "" : "."));
                lenNum++;
                match(2800);
            }
        } // while
    } // preDecimal


    public void postDecimal() throws clearException {
        // Reads the fraction after the '.', which must be lookahead on entry, and drops trailing
        // zero tokens. sawOneZero marks an open run of tokens with tokenval 0, and
        // lastZeroPreString holds numStr from before that run.
        String lastZeroPreString="";
        boolean sawOneZero=false, done=false;

        updateDisplay(numStr.toString());

        match('.');

        // The loop ends at a non-numeric token, on backspace over the '.', or when lenNum reaches
        // 10 with no backspace next.
        while ((lenNum < 10 || lookahead == 2540) && !done) {
             done = false;

            switch (lookahead) {
                case 2800:
                    // For example, " 1.2" followed by 0 and 0 sets lastZeroPreString to " 1.2" and
                    // leaves numStr " 1.200"; a later nonzero token closes the run.
                    if (tokenval == 0) {
                        if (!sawOneZero) {
                            lastZeroPreString = numStr.toString();
                            sawOneZero = true;
                        }
                    } else {
                        sawOneZero = false;
                    }
                    numStr.append(tokenval);
                    updateDisplay(numStr.toString());
                    match(2800);
                    lenNum++;
                    break;

                case 2465:
                    sign = (sign == ' ') ? '-' : ' '; // ' ' = positive, '-' = negative
                    numStr.setCharAt(0,sign);
                    updateDisplay(numStr.toString());
                    cg.emit(2807, -1);
                    match(2465);
                    break;

                case 2540:
                    // With only the '.' left, the loop ends without consuming 2540, so number()
                    // sees it and returns to integer entry.
                    if(numStr.charAt(numStr.length()-1) == '.') {
                        updateDisplay(numStr.toString());
                        println("Parser.postDecimal(), removing ., prepare to leave postDecimal");
                        done = true;
                    } else {
                        depend();
                        // If backspacing removes the zero run, the run no longer counts as
                        // trailing.
                        if (numStr.length() <= lastZeroPreString.length()) sawOneZero = false;
                        updateDisplay(numStr.toString());
                        println("Parser.postDecimal(), backspacing in postDecimal");
                        match(2540);
                    }
                    break;

                case '.':
                    match('.');
                    break;

                default:
                    done = true;
                    break;
            } // switch
        } // while

        // A zero run still open here is trailing. Surplus 2800 tokens are consumed, and numStr
        // becomes " 0." if its value is zero or falls back to lastZeroPreString otherwise, so "
        // 1.200" shows as " 1.2".
        if (sawOneZero) {
            // clean up excess characters in the input
            while (lookahead == 2800) {
                match(lookahead);
            }

            double num = 0;
            try { num = Double.valueOf(numStr.toString()).doubleValue(); } catch (Exception e) {}
            if (num == 0.0) {
                numStr = new StringBuffer(" 0.");
            } else {
                numStr = new StringBuffer(lastZeroPreString);
            }
            updateDisplay(numStr.toString());
        } // if sawOneZero
    } // postDecimal


    public String numberExponent() throws clearException {
        // Keeps a two-character exponent that each 2800 token shifts left; e.g. "00" then 5 gives
        // "05", then 3 gives "53", then 7 gives "37". Returns "E", an optional '-', and those two
        // characters.
        StringBuffer expStr;
        boolean done = false;
        String exponent = "00";
        int expsign = ' ';

        updateDisplay(numStr.toString() + "E" + ((expsign == ' ') ? "" : "-") + exponent);
        match('E');
        while (!done) {
            done = false;
            switch (lookahead) {

                // These are consumed and ignored inside the exponent.
                case '.':
                case 'E':
                case 2540:
                    match(lookahead);
                    break;

                case 2465:
                    expsign = (expsign == ' ') ? '-' : ' '; // ' ' = positive, '-' = negative
                    updateDisplay(numStr.toString() + "E" + ((expsign == ' ') ? "" : "-") + exponent);
                    cg.emit(2807, -1);
                    match(2465);
                    break;

                case 2800:
                    exponent = exponent.substring(1) + tokenval;
                    updateDisplay(numStr.toString() + "E" + ((expsign == ' ') ? "" : "-") + exponent);
                    match(2800);
                    lenNum++;
                    break;

                default:
                    done = true;
                    break;
            } // switch
        } // while

        expStr = new StringBuffer("E" + ((expsign == ' ') ? "" : "-") + exponent);
        return expStr.toString();
    } // numberExponent


    public void match(int id) throws clearException {
        // Advances only when lookahead equals id, loading the next token and its tokenval from la;
        // on a mismatch it only logs and lookahead stays unchanged.
        if(lookahead == id) {
            lookahead = la.lexan();
            tokenval = la.getTokenval();

            // 2805 and 3002 are sent to cg as soon as they become lookahead.
            if (lookahead == 2805 || lookahead == 3002) cg.emit(lookahead, -1);
            println("Parser.match() lookahead = " + lookahead + ", tokenval = " + tokenval);
        } else {
            println("Parser.match(), SYNTAX ERROR: match lookahead " + lookahead +
                            " with id " + id);
        }
    } // match


   synchronized public void updateDisplay(String s) {
    	 println("Parser.updateDisplay("+s+")");
    	 calculator.setDisplay(s);
    } // updateDisplay


    synchronized public void updateDisplay(double x) {
    	// Formats x with numToString and then updates the calculator's notation mode.
    	String displayValue = numToString(x);
    	println("Parser.updateDisplay("+x+") -> "+displayValue);
    	calculator.setDisplay(displayValue);
    	calculator.setNotationMode();
    } // updateDisplay

    // scientific notation when the calculator's notation mode is set, decimal otherwise
    synchronized public void updateDisplayDecSci(double x) {
        String displayValue = (calculator.getNotationMode()) ? numToDisplaySciNotation(x) : numToDisplayDecNotation(x);
        println("Parser.updateDisplayDecSci("+x+") -> "+displayValue);
        calculator.setDisplay(displayValue);
        calculator.setNotationMode();
    }


    public String numToString(double x) {
        // Uses scientific form (mode 2) when requested, otherwise mode 0.
        if (calculator.getModeSciRequested()) return numToDisplay(x,2);
        else return numToDisplay(x,0);
    } // numToString


    public String numToDisplayDecNotation(double x) {
        return numToDisplay(x, 1);
    } // numToDisplayDecNotation

    public String numToDisplaySciNotation(double x) {
        return numToDisplay(x, 2);
    } // numToDisplaySciNotation

    // si necesario, aplica notacion cientifica con signo menos solamente
    // al exponente --> el signo del numero no es alterado (si antes -> queda -)
    public String numToDisplay(double x, int modeNotation) {
    	// modeNotation 1 never uses E-notation, 2 forces it when modeExp is set, and 0 uses it in
    	// modeExp only when |x| >= 1E10 or <= 1E-9.
    	Double dd = new Double(x);
    	double absX = Math.abs(x);
    	int simulExp = 0;
    	String exponent = "";
    	boolean formatSci = false;

        if (x == 0) {
        } else if (modeNotation == 1) {
        } else if (modeExp && modeNotation == 2) {
            formatSci = true;
        } else if (modeExp && ((absX >= 1E10D) || (absX <= 1E-09D))){
            formatSci = true;
        }
        // The mantissa is normalised to [1,10). The log estimate truncates toward zero, so 0.05
        // first gives simulExp -1 and mantissa 0.5, which the first check turns into 5 with E-2.
        // Outside 1E-99..1E99 no exponent is produced.
        if (formatSci && (absX < 1E99D) && (absX > 1E-99D)) {
        	simulExp = (int) (Math.log(absX)/Math.log(10));
        	absX = absX/Math.pow(10,simulExp);

        	if (absX < 1D) {
        		absX = absX*10;
        		simulExp = simulExp-1;
        	}
        	if (absX >= 10D) {
        		absX = absX/10;
        		simulExp = simulExp+1;
        	}

        	exponent = "E" + simulExp;
        }

        // Zero returns "0." before the range checks below, which it would otherwise fail; NaN and
        // infinities set the error flag.
        if (x == 0d) {
            return "0.";

        } else if ((dd.isNaN()) || (dd.isInfinite())) {
            setError(true);
            return "Error";
        }

        long intPart = (long) absX;
        sign = (x < 0d) ? '-' : ' ';
        // The result has ten digits in total: the fraction gets 10 minus the integer digit count.
        // E.g. 1234.5 gives precision 6, fracPart 500000 and xx 1234.5.
        int precision = 10-(new Long(intPart)).toString().length();

        long fracPart = 0;
        // The fraction is rounded or truncated depending on the Pack check.
        if (!Pack.removeFix("fix0239")) {
			fracPart = Math.round(Math.pow(10,precision)*(absX-intPart));
		} else {
			fracPart = (long) (Math.pow(10,precision)*(absX-intPart));
		}

		double rest = fracPart/Math.pow(10,precision);
		double xx = intPart+rest;
		long xxLong = (long) xx;

        // xx is built from absX, so the sign does not affect these checks. Mode 1 reports Out of
        // Range without setting the error flag; the other modes set it.
        if ((modeNotation == 1) && (xx < 1E-09D)) {
            return "Out of Range";
        } else if ((modeNotation == 1) && (xx >= 1E10D)) {
            return "Out of Range";
        } else if ((xx >= 1E10D) || (xx < 1E-09D)) {
        	setError(true);
            return "Out of Range";
        } else if (xxLong == xx) {
        	// Whole results end in '.' or, in modeExp, in the exponent, which is empty when no
        	// E-notation was applied; e.g. 42 gives " 42.".
        	return (sign + (new Long((long) xx)).toString()) + ((modeExp) ? exponent : ".");
        } else {
        	// xF contiene la parte decimal del numero entero, pero hay que
        	// ver si las primeras posiciones decimales son '0'
        	String xF = (new Double(rest)).toString();
        	// Double.toString uses E-notation for small fractions; e.g. rest 0.0005 gives
        	// "5.0E-4". The digits become "5" because a bare "0" after the point is dropped, three
        	// zeros are prefixed for exponent 4, and xF becomes ".0005".
        	int posE = xF.indexOf("E");

        	if ( posE != -1) {
	        	int num_ceros = 0;
	        	try { num_ceros = (int) Integer.valueOf(xF.substring(posE+1)); } catch (Exception e) {}
	        	num_ceros = Math.abs(num_ceros);

	        	String y = xF.substring(0,1);
	        	String z = xF.substring(2, posE);
	        	if (!((posE == 3) && (z.equals("0")))) y += z;

	        	for (int i=1; i<=num_ceros-1; i++) {
	        		y = "0"+y;
	        	}
	        	xF = "."+y;
            } else xF = xF.substring(1);

            // The sign comes first; e.g. 1234.5 with no exponent returns " 1234.5".
            return ("" + sign + xxLong + xF + ((modeExp) ? exponent : ""));
        }
    } // numToDisplay



    public boolean memActive() {
        return cg.memActive();
    } // memActive
} //Parser
