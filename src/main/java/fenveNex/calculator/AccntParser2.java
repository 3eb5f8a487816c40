package fenveNex.calculator;

import fenveNex.media.MediaTools;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

/**
 * Stateful calculator engine: addInput and paste move the value shown through number, sign,
 * display and the exponent fields, and every exit path pushes those fields to calculatorDisplay.
 */
public class AccntParser2 extends BaseCalculator implements BaseParser {
  public DisplayCalculator calculatorDisplay; // Display object.
  // Display modes of numbers
  private static int MODE_DEC = 0; // Decimal notation
  private static int MODE_SCI = 1; // Scientific notation
  // Maximum number of digits allowed by the display
  public int MAX_NB_DIGITS = 8;
  // Maximum value allowed with decimal notation.
  public double MAXNBR = Math.pow( 10, MAX_NB_DIGITS );
  // Smallest value allowed with decimal notation.
  public double MINNBR = Math.pow( 10, 1 - MAX_NB_DIGITS );
  // Maximum value allowed to display number without exponential part.
  public double MAXNBR_NOEXP = Math.pow( 10, MAX_NB_DIGITS );
  // Smallest value allowed to display number without exponential part.
  public double MINNBR_NOEXP = Math.pow( 10, 1 - MAX_NB_DIGITS );
  public String ERROR = "Error"; // Error message
  public String OUT_OF_RANGE = "Error"; // Overflow error message
  // Are exponentials allowed?
  public boolean useExponent = false;
  /**
   * True while digits are being typed; the next digit appends instead of starting a new number.
   */
  public boolean modeNbr = false;
  /**
   * True once 'E' was pressed during entry; digits then go to the two-character exponent instead
   * of the mantissa.
   */
  public boolean modeNbrExp = false;
  /**
   * True when the current value came from paste, RM or a unary function, so it acts as a finished
   * operand.
   */
  public boolean modePaste = false;
  // Error detected in the calculations
  public boolean error = false;
  // Allow clearing the entry (CE)
  public boolean allowCE = false;
  // Does the calculator need to reinitialise display before a number input
  public boolean willReset = false;
  // Is the previous instruction a RM (a repeated RM is ignored)
  public boolean lastOpRM = false;
  // Is the previous button pushed a MRC
  public boolean lastOpMRC = false;
  // Display of the mantissa ...
  public double number;
  /**
   * Display keeps the magnitude only; the sign lives here and is prefixed when the text is sent to
   * the display.
   */
  public char sign = '+';
  public String display = "0";
  // ... and of the exponent (if exponents are displayed)
  public char signExp = '+';
  public String displayExp = "";
  // First result (in binary operations, yields first member of the operation)
  public double opMem1;
  // Operation to be performed
  public int operation = 63; // 63 ('?'): no pending operation
  // Result to be displayed (to be taken into account by "paste")
  public double opMem2;
  // Memory of the calculator
  public double memory;
  // Used only for DEC_SCI
  public double old_number;

  /**
   * The display is cast to PanelApplet to read parameters, so it must be both a DisplayCalculator
   * and a PanelApplet.
   */
  public AccntParser2( DisplayCalculator display, boolean useExp ) {
    calculatorDisplay = display;
    displayMemory( "Constructor()->" );
    // Get the maximum number of allowed digits from applet's "max_nb_digits" parameter
    MAX_NB_DIGITS = Parameters.getParameter( ( PanelApplet )display, "max_nb_digits", MAX_NB_DIGITS );
    // Max and min numbers allowed are functions of MAX_NB_DIGITS.
    // Are exponentials allowed?
    useExponent = useExp;
    // YES
    if( useExponent ) {
      // With exponents the range widens to 1E-99..1E+99, while the no-exponent limits still decide
      // when scientific form is forced.
      MAXNBR = Math.pow( 10, 99 ); // = 1E+99
      MINNBR = Math.pow( 10, -99 ); // = 1E-99;
      MAXNBR_NOEXP = Math.pow( 10, MAX_NB_DIGITS );
      MINNBR_NOEXP = Math.pow( 10, 1 - MAX_NB_DIGITS );
    }
    // NO
    else {
      // The field initialisers used the default of 8 digits, so the limits are recomputed here
      // from the parameter value.
      MAXNBR = Math.pow( 10, MAX_NB_DIGITS );
      MINNBR = Math.pow( 10, 1 - MAX_NB_DIGITS );
    }
  }

  public boolean memActive() {
    if( memory == 0.0 ) {
      return false;
    }
    else {
      return true;
    }
  }

  // Parses a double, returning 0.0 on any error
  public double StringToDouble( String s ) {
    double d;
    try {
      // A malformed or null string yields 0.0, so a bad paste or an empty display reads as zero
      // rather than throwing.
      d = ( new Double( s ) ).doubleValue();
    }
    catch( Throwable t ) {
      d = 0.0;
    }
    return d;
  }

  public void displayMemory( String s ) {
  }

  public void numToDisplay() {
    if( calculatorDisplay.getModeSciRequested() ) {
      numToDisplay( MODE_SCI );
    }
    else {
      numToDisplay( MODE_DEC );
    }
  }

  // This function "dispatches" the display on the mantissa and th exponent
  // when exponent are allowed by the calculator.
  public void numToDisplay( int mode_display_nb ) {
    double absection; // Absolute value of the number to be displayed
    Double d = new Double( number );
    // Base on this number, find the exponent of the number
    int exp; // exponent
    // Mantissa is dispatched into mantissa : its integer part and it decimal part
    long part_i; // Integer Part of the mantissa
    double part_d; // Decimal Part of the mantissa
    Long i;
    int ls; // Length of "String(part_i)
    String mantStr; //String representation of the mantissa (as a double)
    int ind; // Position of "E" in "mantStr" (-1 if no E)
    String sexp; // String representation of the exponent
    absection = Math.abs( number );
    sign = ( number < 0 ) ? '-' : '+';
    displayExp = "";
    signExp = '+';
    // Scientific form is used only when exponents are enabled, the mode is not forced decimal, and
    // either SCI is requested or the value falls outside the no-exponent range but inside
    // 1E-99..1E+99.
    if( number != 0 && mode_display_nb != MODE_DEC &&
        useExponent &&
        ( ( mode_display_nb == MODE_SCI ) ||
        ( absection >= MAXNBR_NOEXP ) ||
        ( absection <= MINNBR_NOEXP ) ) &&
        absection < MAXNBR &&
        absection > MINNBR ) {
      // The int cast truncates toward zero, so for values below 1 the exponent is one too high;
      // the checks below fix it. Example: 0.005 gives log -2.3, cast -2, mantissa 0.5, corrected
      // to 5 with exp -3.
      exp = ( int )( Math.log( absection ) / Math.log( 10 ) );
      absection /= Math.pow( 10, exp );
      if( absection < 1 ) {
        absection *= 10;
        exp--;
      }
      if( absection >= 10 ) {
        absection /= 10;
        exp++;
      }
      // An exponent of 0 takes '-'; it only arises for mantissas in SCI mode, e.g. 5 shows as 5
      // E-0.
      signExp = ( exp > 0 ) ? '+' : '-';
      displayExp = String.valueOf( Math.abs( exp ) );
    }
    // null number
    if( number == 0 ) {
      sign = '+';
      display = "0";
      return;
    }
    // Overflow
    if( d.isNaN() || d.isInfinite() ) {
      sign = '+';
      error = true;
      display = ERROR;
      return;
    }
    part_i = ( long )absection;
    // Find decimal part
    // Round it to (MAX_NB_DIGITS - l) digits
    i = new Long( part_i );
    ls = i.toString().length();
    part_d = absection - part_i;
    // Rounded with two extra digits, which the integer division then drops
    part_d = Math.round( part_d * Math.pow( 10, ( MAX_NB_DIGITS - ls ) + 2 ) ) / 100;
    part_d = part_d / Math.pow( 10, MAX_NB_DIGITS - ls );
    // Round the whole number
    absection = part_i + part_d;
    // Rounding may carry into the integer part, e.g. 0.99999999 becomes 1.0.
    part_i = ( long )absection;
    // decimal display mode (no exp)
    if( mode_display_nb == MODE_DEC && absection < MINNBR_NOEXP ) {
      display = OUT_OF_RANGE;
      return;
    }
    if( mode_display_nb == MODE_DEC && absection >= MAXNBR_NOEXP ) {
      display = OUT_OF_RANGE;
      return;
    }
    // Out of range
    if( absection >= MAXNBR || absection < MINNBR ) {
      sign = '+';
      error = true;
      display = OUT_OF_RANGE;
      return;
    }
    // Integer value: no decimal part
    if( part_i == absection ) {
      display = new Long( part_i ).toString();
      return;
    }
    else { // OK
      // Double.toString switches to E notation below 1e-3, e.g. 1.5E-4, which is expanded back to
      // .00015 below.
      mantStr = ( new Double( part_d ) ).toString();
      ind = mantStr.indexOf( "E" );
      if( ind != -1 ) {
        String frcLg;
        String frcSc;
        // mantStr:  x.xxxE-## -> .000xxxx
        sexp = mantStr.substring( ind + 1 );
        exp = Math.abs( ( new Integer( sexp ) ).intValue() );
        frcLg = mantStr.substring( 0, 1 );
        frcSc = mantStr.substring( 2, ind );
        // A mantissa of exactly one digit prints as "1.0E-4"; its ".0" is dropped so only the
        // digit 1 is kept.
        if( !( ind == 3 && frcSc.equals( "0" ) ) ) {
          frcLg += frcSc;
        }
        for( int j = 1; j <= exp - 1; j++ ) {
          frcLg = "0" + frcLg;
        }
        mantStr = "." + frcLg;
      }
      else {
        // mantStr: 0.xxxx -> .xxxx
        mantStr = mantStr.substring( 1 );
      }
      display = String.valueOf( part_i ) + mantStr;
    }
  }

  public synchronized void paste( String s ) {
    // A trailing dot is stripped before parsing; commas are removed so grouped text like "1,234"
    // parses.
    if( s.endsWith( "." ) ) {
      s = s.substring( 0, s.length() - 1 );
    }
    s = MediaTools.removeAllCommas( s );
    displayMemory( "paste(\"" + s + "\")" );
    // If diplay was recording an error
    if( error ) {
      modeNbr = false;
      error = false;
      allowCE = false;
      willReset = true;
      sign = '+';
      number = 0.;
      display = "0";
      signExp = '+';
      displayExp = "";
      opMem1 = 0.;
      operation = 63;
      opMem2 = 0.;
    }
    else {
      // Neither a number nor a pasted number is being entered
      if( !modeNbr && !modePaste ) {
        // A reset is pending: drop the pending operation
        if( willReset ) {
          opMem1 = 0;
          operation = 63;
        }
        // Keep the current number as first operand
        else {
          opMem1 = number;
        }
      }
    }
    willReset = true;
    modeNbr = false;
    modePaste = true;
    allowCE = true;
    number = StringToDouble( s );
    numToDisplay();
    opMem2 = number;
    if( useExponent ) {
      // A bare "0" gets a trailing dot in exponent mode; an error clears the exponent part.
      calculatorDisplay.setDisplay( ( sign == '-' ? "-" : "" ) + display +
          ( ( display.equals( "0" ) && ( !error ) ) ? "." : "" ),
          ( error ) ? "" : ( signExp == '-' ? "-" : "" ) + displayExp );
      calculatorDisplay.setNotationMode();
    }
    else {
      calculatorDisplay.setDisplay( ( sign == '-' ? "-" : "" ) + display +
          ( ( error || display.indexOf( '.' ) != -1 ) ? "" : "." ) );
    }
    displayMemory( "paste()->" );
  }

  // Processes one key or command code and updates the display.
  public synchronized void addInput( int i ) {
    // Printable codes 32..255 are logged as characters, others as numbers.
    displayMemory( "addInput(" + ( ( i >= 32 && i <= 255 ) ? ( "\'" + ( char )i + "\'" ) : ( "" + i ) ) + ")" );
    // Saved before any change so M+ and M- can restore memory on overflow.
    double previousNumber = memory;
    // If display was recording an error, ignore all buttons except "C" and "C2"
    if( error && i != C && i != C2 ) {
      return;
    }
    if( i == NONE ) {
      return;
    }
    // RM
    if( i == RM ) {
      // A second RM in a row is ignored so it does not overwrite opMem1 with the recalled value.
      if( lastOpRM ) { // previous op was RM
        return;
      }
      lastOpRM = true;
    }
    else {
      lastOpRM = false;
    }
    // MRC
    if( i == MRC ) {
      // The first MRC recalls memory as RM; a second MRC in a row clears memory as CM.
      if( !lastOpMRC ) { // previous op was not MRC
        lastOpMRC = true;
        i = RM;
      }
      else // previous op was  MRC
      {
        i = CM;
      }
    }
    else {
      lastOpMRC = false;
    }
    // Any key other than DEC_SCI forgets the value saved for toggling notation.
    if( i != DEC_SCI ) {
      old_number = 0.;
    }
    switch( i ) {
    case DEL:
      // Deleting is not supported while the exponent is being entered.
      if( modeNbr && modeNbrExp ) {
        break;
      }
      willReset = false;
      allowCE = false;
      modePaste = false;
      modeNbr = true;
      if( display.length() <= 1 ) {
        sign = '+';
        display = "0";
      }
      else {
        display = display.substring( 0, display.length() - 1 );
      }
      number = StringToDouble( ( sign == '-' ? "-" : "" ) + display );
      opMem2 = number;
      break;
    case '%':
    case PERCENT:
      // Percent applies only right after a number was entered or pasted; the pending operation is
      // then computed.
      if( !modeNbr && !modePaste ) {
        break;
      }
      willReset = true;
      modeNbr = false;
      modePaste = false;
      computeDisplay( true );
      break;
    case '*':
    case '+':
    case '-':
    case '/':
    case YPOWERX:
      willReset = false;
      allowCE = false;
      // Chained operators: a freshly entered operand first completes the pending operation, whose
      // result becomes opMem1. Without a new operand, only the operator is replaced.
      if( modeNbr || modePaste ) {
        modeNbr = false;
        modePaste = false;
        computeDisplay();
        opMem1 = opMem2;
        operation = i;
      }
      else {
        operation = i;
      }
      break;
    case '.':
      if( modeNbr && modeNbrExp ) {
        break;
      }
      allowCE = false;
      // Start a new number
      if( !modeNbr ) {
        // A new number after a finished result (willReset or paste) drops any pending operation.
        if( !willReset && !modePaste ) {
          opMem1 = number;
        }
        else {
          opMem1 = 0.;
          operation = 63;
        }
        modeNbr = true;
        modeNbrExp = false;
        number = 0.;
        display = "0";
        sign = '+';
        displayExp = "";
        signExp = '+';
      }
      modePaste = false;
      if( display.indexOf( '.' ) == -1 ) {
        display += ".";
        opMem2 = number;
        willReset = false;
      }
      break;
    case '0':
    case '1':
    case '2':
    case '3':
    case '4':
    case '5':
    case '6':
    case '7':
    case '8':
    case '9':
      allowCE = false;
      // Start a new number
      if( !modeNbr ) {
        if( !willReset && !modePaste ) {
          opMem1 = number;
        }
        else {
          opMem1 = 0.;
          operation = 63;
        }
        modeNbr = true;
        modeNbrExp = false;
        number = 0.;
        sign = '+';
        display = "";
        signExp = '+';
        displayExp = "";
      }
      modePaste = false;
      if( modeNbrExp ) {
        // The two-digit exponent shifts left
        displayExp = displayExp.substring( 1 ) + ( char )i;
        number = StringToDouble( ( sign == '-' ? "-" : "" ) + display + "E" + signExp + displayExp );
        opMem2 = number;
      }
      else {
        // If display is "0" (e.g. "0").
        if( display.equals( "0" ) ) {
          if( i == '0' ) { // If input is '0' (e.g. "00")
            break;
          }
          else { // If input is not '0' (e.g. "01"-> "1")
            display = "";
          }
        }
        // if diplay is full of digits, cannot accept a new one
        if( display.length() == MAX_NB_DIGITS + ( ( display.indexOf( '.' ) != -1 ) ? 1 : 0 ) ) {
          break;
        }
        display += "" + ( char )i;
        number = StringToDouble( ( sign == '-' ? "-" : "" ) + display );
        opMem2 = number;
      }
      willReset = false;
      break;
    case '=':
      if( operation != 63 ) {
        willReset = true;
        allowCE = false;
        // When no new operand was typed, the shown value is reused as first operand; opMem2 keeps
        // the last one, so '=' repeats the last operation.
        if( ( !modeNbr && !modePaste ) ) { // input is not a pasted number
          opMem1 = number;
        }
        modeNbr = false;
        modePaste = false;
        computeDisplay();
      }
      break;
    case 'E':
      // Start entering the exponent
      if( useExponent && modeNbr && !modeNbrExp ) {
        modeNbrExp = true;
        signExp = '+';
        displayExp = "00";
      }
      break;
    case SQRT:
    case CUBRT:
    case LN:
    case LOG10:
      // Single operation on positive numbers
      if( sign == '-' ) {
        error = true;
        number = 0.;
        display = ERROR;
        sign = '+';
        displayExp = "";
        signExp = '+';
        break;
      }
      willReset = true;
      modeNbr = false;
      modePaste = true;
      allowCE = true;
      switch( i ) {
      case SQRT:
        number = Math.sqrt( number );
        break;
      case CUBRT:
        number = Math.pow( number, 1.0 / 3.0 );
        break;
      case LN:
        number = Math.log( number );
        break;
      case LOG10:
        number = Math.log( number ) / Math.log( 10 );
        break;
      }
      numToDisplay();
      opMem2 = number;
      break;
    case SQUARE:
    case CUBE:
    case EXP:
    case TENX:
      willReset = true;
      modeNbr = false;
      modePaste = true;
      allowCE = true;
      switch( i ) {
      case SQUARE:
        number *= number;
        break;
      case CUBE:
        number = number * number * number;
        break;
      case EXP:
        number = Math.exp( number );
        break;
      case TENX:
        number = Math.pow( 10, number );
        break;
      }
      numToDisplay();
      opMem2 = number;
      break;
    case PM:
      // Change sign of number of exponent
      if( modeNbr && modeNbrExp ) {
        signExp = ( signExp == '-' ) ? '+' : '-';
        number = StringToDouble( ( sign == '-' ? "-" : "" ) + display + "E" + signExp + displayExp );
        opMem2 = number;
      }
      // or of mantissa
      else {
        sign = ( sign == '-' ) ? '+' : '-';
        number = -1 * number;
        opMem2 = number;
      }
      break;
    case CE:
      if( !modeNbr && !allowCE ) {
        break;
      }
      modeNbr = true;
      modePaste = false;
      allowCE = false;
      number = 0.;
      sign = '+';
      display = "0";
      signExp = '+';
      displayExp = "";
      opMem2 = 0.;
      break;
    case C:
    case C2:
      modeNbr = false;
      modePaste = false;
      error = false;
      allowCE = false;
      willReset = true;
      sign = '+';
      number = 0.;
      display = "0";
      signExp = '+';
      displayExp = "";
      opMem1 = 0.;
      operation = 63;
      opMem2 = 0.;
      break;
    case ONEOVERX:
      // Values too small for the range, including 0, are refused to avoid an out-of-range result.
      if( Math.abs( number ) < MINNBR ) {
        error = true;
        number = 0.;
        display = ERROR;
        sign = '+';
        displayExp = "";
        signExp = '+';
        break;
      }
      willReset = true;
      modeNbr = false;
      modePaste = true;
      allowCE = true;
      number = 1.0 / number;
      numToDisplay();
      opMem2 = number;
      break;
    case MEMORY:
    case M:
      willReset = true;
      if( modeNbr ) {
        modeNbr = false;
        computeDisplay();
      }
      memory = number;
      // Memory values too small for the range are stored as 0, which also makes memActive report
      // empty.
      if( Math.abs( memory ) < MINNBR ) {
        memory = 0.;
      }
      break;
    case MPLUS:
      willReset = true;
      if( modeNbr || modePaste ) {
        modeNbr = false;
        modePaste = false;
        computeDisplay();
      }
      memory += number;
      if( Math.abs( memory ) < MINNBR ) {
        memory = 0.;
      }
      if( Math.abs( memory ) >= MAXNBR ) {
        sign = '+';
        error = true;
        display = OUT_OF_RANGE;
        signExp = '+';
        displayExp = "";
        // On overflow the old memory is restored and only the display shows the error.
        memory = previousNumber;
      }
      break;
    case RM:
      if( !willReset && !modePaste ) {
        // Keep the current number in case a binary operation follows
        opMem1 = number;
      }
      else {
        opMem1 = 0;
        operation = 63;
      }
      willReset = true;
      modePaste = true;
      modeNbr = false; // just do like a pasted number
      allowCE = true;
      number = memory;
      numToDisplay();
      opMem2 = number;
      break;
    case CM:
      memory = 0.;
      break;
    case MMINUS:
      willReset = true;
      if( modeNbr || modePaste ) {
        modeNbr = false;
        modePaste = false;
        computeDisplay();
      }
      memory -= number;
      if( Math.abs( memory ) < MINNBR ) {
        memory = 0.;
      }
      if( Math.abs( memory ) >= MAXNBR ) {
        sign = '+';
        error = true;
        display = OUT_OF_RANGE;
        displayExp = "";
        memory = previousNumber;
      }
      break;
    case DEC_SCI:
      // Only when no number is being entered and there is something to show
      if( ( modeNbr || ( number == 0 && old_number == 0 ) ) ) {
        break;
      }
      if( old_number != 0. ) {
        number = old_number;
      }
      else {
        old_number = number;
      }
      if( calculatorDisplay.getNotationMode() ) {
        numToDisplay( MODE_SCI );
      }
      else {
        numToDisplay( MODE_DEC );
      }
      calculatorDisplay.setNotationMode();
      break;
    default:
      break;
    }
    if( useExponent ) {
      calculatorDisplay.setDisplay(
          ( sign == '-' ? "-" : "" ) + display +
          ( ( display.equals( "0" ) && ( !error ) ) ? "." : "" ),
          ( error ) ? "" : ( signExp == '-' ? "-" : "" ) + displayExp );
      if( modeNbr == false ) {
        calculatorDisplay.setNotationMode();
      }
    }
    else {
      calculatorDisplay.setDisplay( ( sign == '-' ? "-" : "" ) + display +
          ( ( error || display.indexOf( '.' ) != -1 ) ? "" : "." ) );
    }
    displayMemory( "addInput()->" );
    // The display is refreshed after every processed key, including ones that made no change.
    calculatorDisplay.doTestResult();
  }

  // Applies the pending binary operation to opMem1 and opMem2 and displays the result.
  public void computeDisplay() {
    computeDisplay( false );
  }

  public void computeDisplay( boolean erase ) {
    double tmp1 = opMem1;
    double tmp2 = opMem2;
    // 63 is '?', the marker used in this class for no pending operation.
    if( operation == 63 ) {
      return; // no pending operation
    }
    if( erase ) { // Percent: the second operand is taken as a percentage
      switch( operation ) {
      case '-':
      case '+':
        // For + and - the percentage is taken of the first operand: 200 + 10% gives 200 + 20 =
        // 220.
        tmp2 = tmp1 * tmp2 / 100.0;
        break;
      case '*':
      case '/':
        tmp2 = tmp2 / 100.0;
        break;
      }
    }
    switch( operation ) {
    case '+':
      number = tmp1 + tmp2;
      break;
    case '-':
      number = tmp1 - tmp2;
      break;
    case '*':
      number = tmp1 * tmp2;
      break;
    case '/':
      // Division by zero gives Infinity or NaN, which numToDisplay shows as an error.
      number = tmp1 / tmp2;
      break;
    case YPOWERX:
      number = Math.pow( tmp1, tmp2 );
      break;
    default:
      number = 0.0;
      break;
    }
    numToDisplay();
  }
}
