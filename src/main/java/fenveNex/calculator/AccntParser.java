/*
 * Implements the key-by-key state of a pocket calculator. addInput and paste take a key code or
 * pasted text, then update the typed number, the two operand strings and the pending operation,
 * and end by sending the formatted number to the DisplayCalculator. A binary operation waits until
 * the next operator, '=' or percent key; then computeDisplay parses displayMem1 and displayMem2,
 * applies the operation and passes the result to numToDisplay. numToDisplay rounds a double to
 * MAX_NB_DIGITS places and writes the shared sign, display, signExp and displayExp fields, using
 * mantissa and exponent when exponent mode is on. addInput and paste are synchronized, so neither
 * can run while the other is changing this shared state.
 */
package fenveNex.calculator;

import fenveNex.media.MediaTools;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

public class AccntParser extends BaseCalculator implements BaseParser{

  public DisplayCalculator calculatorDisplay;
  /**
   * The constructor replaces this with the max_nb_digits parameter; it caps typed digits and sets
   * how many places numToDisplay keeps.
   */
  public int MAX_NB_DIGITS=8;
  /**
   * These limits are built from the default digit count and recomputed in the constructor.
   * MAXNBR/MINNBR bound any result, and the _NOEXP pair bounds plain decimal form: with 8 digits
   * these are 1e8 and 1e-7.
   */
  public double MAXNBR       = Math.pow(10,MAX_NB_DIGITS);
  public double MINNBR       = Math.pow(10,1-MAX_NB_DIGITS);
  public double MAXNBR_NOEXP = Math.pow(10,MAX_NB_DIGITS);
  public double MINNBR_NOEXP = Math.pow(10,1-MAX_NB_DIGITS);
  public String ERROR = "Error";
  public String OUT_OF_RANGE = "Error";
  public boolean useExponent = false;
  public boolean modeNbr=false;//true while a number is being typed
  public boolean modeNbrExp=false;//true if an exponent is being entered
  public boolean modePaste=false;
  public boolean error=false;
  /**
   * Lets CE clear a shown result (recall, paste or unary result) even when no number is being
   * typed.
   */
  public boolean allowCE=false;
  /**
   * When true, the next digit, '.', paste or recall starts a new calculation, dropping the first
   * operand and the pending operation.
   */
  public boolean willReset=false;
  /**
   * Set after a recall so that an immediate second recall is ignored. lastOpMRC makes two
   * consecutive 3015 presses act as recall, then clear.
   */
  public boolean lastOpRM=false;
  public boolean lastOpMRC=false;
  public char sign='+';//sign for display (character displayed just before display number)
  public String display="0";//mantissa of display number (when exponent is used)
  public char signExp='+';//sign for display (characters displayed after the 'e' just before the exponent number)
  public String displayExp="";//exponent number of display (when exponent is used)
  public String displayMem1="0";//first operand
  public int operation=63;//63: no pending operation
  public String displayMem2="0";//second operand
  /**
   * Zero counts as empty for memActive, which is why the memory keys store values under MINNBR as
   * 0.
   */
  public double memory;
  public double oldDisplayNbr;//number kept between repeated 4002 operations
  //----------
  public AccntParser(DisplayCalculator calculatorDisplay, boolean useExponent){
    this.calculatorDisplay=calculatorDisplay;
    displayMemory("Constructor()->");
    MAX_NB_DIGITS=Parameters.getParameter((PanelApplet)calculatorDisplay,"max_nb_digits",MAX_NB_DIGITS);
    this.useExponent=useExponent;
    // In exponent mode any result up to 1e99 is allowed, and the digit-based pair only decides
    // when exponent form is used.
    if(this.useExponent){
      MAXNBR=Math.pow(10,99);
      MINNBR=Math.pow(10,-99);
      MAXNBR_NOEXP=Math.pow(10,MAX_NB_DIGITS);
      MINNBR_NOEXP=Math.pow(10,1-MAX_NB_DIGITS);
    }else{
      MAXNBR=Math.pow(10,MAX_NB_DIGITS);
      MINNBR=Math.pow(10,1-MAX_NB_DIGITS);
    }
  }
  //----------
  public boolean memActive(){
    if(memory==0)return false;
    else return true;
  }
  //----------
  public synchronized void paste(String textNbr){
    // A trailing point is dropped before parsing; text that still won't parse becomes 0 through
    // StringToDouble.
    if(textNbr.endsWith("."))textNbr=textNbr.substring(0,textNbr.length()-1);
    textNbr=MediaTools.removeAllCommas(textNbr);
    displayMemory("paste(\""+textNbr+"\")");
    // Pasting while an error is shown first does a full clear, like the clear keys.
    if(error){
      modeNbr=false;
      error=false;
      allowCE=false;
      willReset=true;
      sign='+';
      display="0";
      signExp='+';
      displayExp="";
      displayMem1="0";
      operation=63;
      displayMem2="0";
    }else if(!modeNbr && !modePaste){
      if(willReset){
        displayMem1="0";
        operation=63;
      }else{
        displayMem1=(sign=='-'?"-":"")+display;
      }
    }
    willReset=true;
    modeNbr=false;
    // The pasted value becomes a complete second operand: the next operator or '=' computes with
    // it, and the next digit starts a new calculation.
    modePaste=true;
    allowCE=true;
    numToDisplay(StringToDouble(textNbr));
    displayMem2=(sign=='-'?"-":"")+display;
    // In exponent mode the mantissa and exponent go to the display separately. A bare "0", or a
    // number without a point, gets a trailing '.' unless an error is shown.
    if(useExponent){
      calculatorDisplay.setDisplay(
          (sign=='-'?"-":"")+display+(display.equals("0") && !error?".":""),
					(error?"":(signExp=='-'?"-":"")+displayExp)
			);
      calculatorDisplay.setNotationMode();
    }else calculatorDisplay.setDisplay((sign=='-'?"-":"")+display+(!error && display.indexOf('.')==-1?".":""));
    displayMemory("paste()->");
  }
  //----------
  public synchronized void addInput(int caract){

    displayMemory("addInput("+(caract>=32 && caract<=255?"'"+(char)caract+"'":""+caract)+")");
    // The current value is rebuilt from the display strings, so sign '-', display "1.5" and
    // exponent "+03" give -1500; unary and memory keys work on this value.
    double displayNbr=(sign=='-'?-1:1)*StringToDouble(display);
    if(useExponent && !displayExp.equals(""))displayNbr*=Math.pow(10,(signExp=='-'?-1:1)*StringToDouble(displayExp));
    // Kept so that an overflowing memory add or subtract can restore the memory.
    double oldmemory=memory;
    // While an error is shown, only the two clear keys are accepted.
    if(error && caract!=2805 && caract!=3002)return;
    if(caract==-1)return;

    // A repeated recall is ignored, because it would find willReset set and drop the pending
    // operation.
    if(caract==3012){
      if(lastOpRM)return;
      lastOpRM=true;
    }else lastOpRM=false;
    //3015: first press recalls the memory, second press clears it
    if(caract==3015){
      if(!lastOpMRC){
        lastOpMRC=true;
        caract=3012;
      }else{
        // Further consecutive 3015 presses keep clearing, since lastOpMRC stays set.
        caract=3013;
      }
    }else lastOpMRC=false;

		// Only repeated 4002 presses keep the cached value; any other key forgets it.
		if(caract!=4002)oldDisplayNbr=0;

    switch(caract){

      //keys and digits
      //-----------
		case 2804://CE
			// CE clears only the second operand, keeping the first and the pending operation.
			// Setting modeNbr lets the next digit replace the "0" without capturing the display as
			// a first operand.
			if(!modeNbr && !allowCE)break;
      modeNbr=true;
      modePaste=false;
			allowCE=false;
      sign='+';
			display="0";
      signExp='+';
			displayExp="";
			displayMem2="0";
			break;
		case 3002:
		case 2805:
      modeNbr=false;
      modePaste=false;
      error=false;
      allowCE=false;
      willReset=true;
      sign='+';
      display="0";
      signExp='+';
      displayExp="";
      displayMem1="0";
      operation=63;
      displayMem2="0";
			break;
		case 8://backspace
			// Backspace does not edit an exponent being entered. It can also trim a shown result,
			// which then counts as typed.
			if(modeNbr && modeNbrExp)break;
			willReset=false;
			allowCE=false;
			modePaste=false;
			modeNbr=true;
			// Removing the last character leaves "0" with a positive sign.
			if(display.length()<=1){
				sign='+';
				display="0";
			}else display=display.substring(0,display.length()-1);
			displayMem2=(sign=='-'?"-":"")+display;
			break;
		case '%':
		case 2211:
			// Percent needs a freshly typed or pasted second operand; computeDisplay scales it.
			if(!modeNbr && !modePaste)break;
			willReset=true;
			modeNbr=false;
			modePaste=false;
			computeDisplay(true);
			break;
    case '+':
      willReset=false;
      allowCE=false;
			// A new operand completes the pending operation first, so 2 + 3 * shows 5. displayMem1
			// receives the operand string here, but the next digit, '.', recall or '=' recaptures
			// the first operand from the shown result. Without a new operand, the key only
			// replaces the pending operation.
			if(modeNbr || modePaste){
				modeNbr=false;
				modePaste=false;
        computeDisplay();
        displayMem1=displayMem2;
        operation=caract;
			}else operation=caract;
			break;
    case '-':
      willReset=false;
      allowCE=false;
      if(modeNbr || modePaste){
        modeNbr=false;
        modePaste=false;
        computeDisplay();
        displayMem1=displayMem2;
        operation=caract;
      }else operation=caract;
      break;
    case '*':
      willReset=false;
			allowCE=false;
			if(modeNbr || modePaste){
				modeNbr=false;
				modePaste=false;
        computeDisplay();
        displayMem1=displayMem2;
        operation=caract;
			}else operation=caract;
      break;
    case 2204://power
    // Power shares this path; computeDisplay applies Math.pow.
    case '/':
      willReset=false;
			allowCE=false;
			if(modeNbr || modePaste){
				modeNbr=false;
				modePaste=false;
        computeDisplay();
        displayMem1=displayMem2;
        operation=caract;
			}else operation=caract;
			break;
		case '=':
			// Without a pending operation, '=' does nothing.
			if(operation!=63){
        willReset=true;
        allowCE=false;
        // On a repeated '=' the shown result becomes the first operand while displayMem2 keeps the
        // last operand, so 2 + 3 = = shows 5, then 8.
        if(!modeNbr && !modePaste){
          displayMem1=(sign=='-'?"-":"")+display;
					if(useExponent && !displayExp.equals(""))displayMem1+="E"+signExp+displayExp;
        }
        modeNbr=false;
        modePaste=false;
        computeDisplay();
      }
      break;
    case '.':
			// Ignored during exponent entry. Otherwise a new number starts as "0.", and a second
			// point is refused.
			if(modeNbr && modeNbrExp){
				break;
      }
			allowCE=false;
			if(!modeNbr){
				if(willReset || modePaste){
					displayMem1="0";
          operation=63;
				}else displayMem1=(sign=='-'?"-":"")+display;
        modeNbr=true;
        modeNbrExp=false;
        display="0";
        sign='+';
        displayExp="";
        signExp='+';
			}
      modePaste=false;
			if(display.indexOf('.')==-1){
        display+=".";
        displayMem2=(sign=='-'?"-":"")+display;
				willReset=false;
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
			allowCE=false;
			if(!modeNbr){
				if(willReset || modePaste){
					displayMem1="0";
          operation=63;
				}else{
					displayMem1=(sign=='-'?"-":"")+display;
					if(useExponent && !displayExp.equals("")){
						displayMem1+="E"+signExp+displayExp;
					}
				}
				modeNbr=true;
				modeNbrExp=false;
				sign='+';
				display="";
				signExp='+';
				displayExp="";
			}
			modePaste=false;
			if(modeNbrExp){
				// The exponent always holds two digits and shifts left: "00", then 7, then 1 gives
				// "07", then "71".
				displayExp=displayExp.substring(1)+(char)caract;
        displayMem2=(sign=='-'?"-":"")+display+"E"+signExp+displayExp;
			}else{
				// A leading zero is replaced, and another '0' on a bare "0" is ignored.
				if(display.equals("0")){
					if(caract=='0')break;
					display="";
				}
				// The cap is MAX_NB_DIGITS characters plus one for a point; with 8 digits,
				// "1234.5678" refuses more.
				if(display.length()==MAX_NB_DIGITS+(display.indexOf('.')!=-1?1:0))break;
        {display+=""+(char)caract;};
        displayMem2=(sign=='-'?"-":"")+display;
			}
			willReset=false;
			break;
    //-----------
    //unary operators needing a non-negative number
    //-----------
    case 2202://square root
		case 2221://cube root
		case 2438://ln
		case 2439://log
			// Only the sign is tested, so 0 goes through; ln and log of 0 give -Infinity, which
			// numToDisplay turns into Error.
			if(sign=='-'){
        error=true;
				display=ERROR;
        sign='+';
				displayExp="";
        signExp='+';
				break;
			}
      // Results are flagged like a paste: an operator or '=' uses them as the second operand, and
      // a digit starts afresh.
      willReset=true;
			modeNbr=false;
			modePaste=true;
			allowCE=true;
      switch(caract){
      case 2202:
        displayNbr=Math.sqrt(displayNbr);
				break;
      case 2221:
        displayNbr=Math.pow(displayNbr,1.0/3.0);
        break;
      case 2438:
        displayNbr=Math.log(displayNbr);
        break;
      case 2439:
        displayNbr=Math.log(displayNbr)/Math.log(10);
        break;
      }
      numToDisplay(displayNbr);
      displayMem2=(sign=='-'?"-":"")+display;
			if(useExponent && !displayExp.equals("")){
				displayMem2+="E"+signExp+displayExp;
			}
      break;
    //-----------
    //other unary operators
    //-----------
		case 2260://square
		case 2261://cube
		case 2398://exp
		case 2572://10 power x
      // Overflowing results are caught by the range check in numToDisplay.
      willReset=true;
      modeNbr=false;
      modePaste=true;
      allowCE=true;
			switch(caract){
			case 2260:
				displayNbr*=displayNbr; break;
			case 2261:
				displayNbr*=displayNbr*displayNbr; break;
			case 2398:
				displayNbr=Math.exp(displayNbr); break;
			case 2572:
				displayNbr=Math.pow(10,displayNbr); break;
			}
      numToDisplay(displayNbr);
      displayMem2=(sign=='-'?"-":"")+display;
			if(useExponent && !displayExp.equals("")){
				displayMem2+="E"+signExp+displayExp;
			}
      break;
		case 2810://inverse
			// Values too small to invert, 0 included, give an error rather than an overflowing
			// quotient.
			if(Math.abs(displayNbr)<MINNBR){
				error=true;
				display=ERROR;
				sign='+';
				displayExp="";
				signExp='+';
				break;
			}
			willReset=true;
			modeNbr=false;
			modePaste=true;
			allowCE=true;
			numToDisplay(1/displayNbr);
			displayMem2=(sign=='-'?"-":"")+display;
			if(useExponent && !displayExp.equals("")){
				displayMem2+="E"+signExp+displayExp;
			}
			break;
    //-----------
    //memory operations
		//-----------
    //memory
		case 3013:
			memory=0;
			break;
		case 3012:
      // While an operation awaits its second operand, the shown number is captured as the first
      // and the recalled value becomes the second; after a result, the pending operation is
      // dropped.
      if(!willReset && !modePaste){
        displayMem1=(sign=='-'?"-":"")+display;
				if(useExponent && !displayExp.equals("")){
					displayMem1+="E"+signExp+displayExp;
				}
      }else{
        displayMem1="0";
        operation=63;
      }
      willReset=true;
      modePaste=true;
      modeNbr=false;
      allowCE=true;
      numToDisplay(memory);
			displayMem2=(sign=='-'?"-":"")+display;
			if(useExponent && !displayExp.equals("")){
				displayMem2+="E"+signExp+displayExp;
			}
			break;
		case 3010:
		case 3016://memory store
      willReset=true;
      // A number still being typed is first combined with the pending operation, and the value
      // shown afterwards is stored.
      if(modeNbr){
        modeNbr=false;
        computeDisplay();
      }
      displayNbr=(sign=='-'?-1:1)*StringToDouble(display);
			if(useExponent && !displayExp.equals("")){
				displayNbr*=Math.pow(10,(signExp=='-'?-1:1)*StringToDouble(displayExp));
      }
      memory=displayNbr;
      if(Math.abs(memory)<MINNBR)memory=0;
      break;
		case 3011:
      willReset=true;
      if(modeNbr || modePaste){
        modeNbr=false;
				modePaste=false;
        computeDisplay();
      }
      displayNbr=(sign=='-'?-1:1)*StringToDouble(display);
			if(useExponent && !displayExp.equals("")){
				displayNbr*=Math.pow(10,(signExp=='-'?-1:1)*StringToDouble(displayExp));
        }
      memory+=displayNbr;
      if(Math.abs(memory)<MINNBR)memory=0;
      // On overflow the error text is shown and the memory returns to its value from before the
      // key.
      if(Math.abs(memory)>=MAXNBR){
        sign='+';
        error=true;
        display=OUT_OF_RANGE;
				signExp='+';
				displayExp="";
        memory=oldmemory;
      }
      break;
		case 3014:
      willReset=true;
      if(modeNbr || modePaste){
        modeNbr=false;
				modePaste=false;
        computeDisplay();
      }
      displayNbr=(sign=='-'?-1:1)*StringToDouble(display);
			if(useExponent && !displayExp.equals("")){
				displayNbr*=Math.pow(10,(signExp=='-'?-1:1)*StringToDouble(displayExp));
      }
      memory-=displayNbr;
      if(Math.abs(memory)<MINNBR)memory=0;
      if(Math.abs(memory)>=MAXNBR){
        sign='+';
        error=true;
        display=OUT_OF_RANGE;
				displayExp="";
        memory=oldmemory;
      }
      break;
		//-----------
		case 4002:
			//redisplays the current number in the display's notation mode
			if(!modeNbr && (displayNbr!=0 || oldDisplayNbr!=0)){
				// The first press caches the value and later presses reuse it, so toggling
				// reformats the same unrounded number rather than the rounded display.
				if(oldDisplayNbr!=0)displayNbr=oldDisplayNbr;
				else oldDisplayNbr=displayNbr;
				if(calculatorDisplay.getNotationMode()){
					numToDisplaySciNotation(displayNbr);
				}else numToDisplayDecNotation(displayNbr);
				calculatorDisplay.setNotationMode();
			}
			break;
		case 2465://change sign
			// During exponent entry the key flips the exponent's sign; otherwise it flips the
			// mantissa's.
			if(modeNbr && modeNbrExp){
				signExp=(signExp=='-'?'+':'-');
        displayMem2=(sign=='-'?"-":"")+display+"E"+signExp+displayExp;
				break;
			}
			sign=(sign=='-'?'+':'-');
      displayMem2=(sign=='-'?"-":"")+display;
			break;
		case 'E':
			// Exponent entry starts only on a typed number in exponent mode, with exponent "+00".
			if(modeNbr && useExponent && !modeNbrExp){
				modeNbrExp=true;
				signExp='+';
				displayExp="00";
			}
			break;
    default:
			break;
    }
		//-----------
		//display numbers
		//-----------
		if(useExponent){
      calculatorDisplay.setDisplay(
          (sign=='-'?"-":"")+display+(display.equals("0") && !error?".":""),
					(error?"":(signExp=='-'?"-":"")+displayExp)
      );
			// The notation indicator is refreshed only when no number is being typed.
			if(!modeNbr)calculatorDisplay.setNotationMode();
		}else
      calculatorDisplay.setDisplay((sign=='-'?"-":"")+display+(!error && display.indexOf('.')==-1?".":""));
    displayMemory("addInput()->");
		calculatorDisplay.doTestResult();
  }

  public void computeDisplay(){
    computeDisplay(false);
  }
  /**
   * Text that fails to parse, such as the error text, counts as 0. Only the display fields receive
   * the result; operands and operation stay unchanged, which lets '=' repeat.
   */
  public void computeDisplay(boolean pourCent){
    double displayMem1Nbr=StringToDouble(displayMem1);
    double displayMem2Nbr=StringToDouble(displayMem2);
    double displayNewNbr=0;

    if(operation==63)return;
    // With '+' or '-', percent takes that share of the first operand: 200 + 10 % gives 200+20=220.
    // With '*' or '/' the operand is divided by 100: 200 * 10 % gives 20. Power gets no percent
    // adjustment.
    if(pourCent){
      switch(operation){
      case '+':
      case '-':
        displayMem2Nbr=displayMem1Nbr*displayMem2Nbr/100;
        break;
      case '*':
      case '/':
        displayMem2Nbr/=100;
        break;
      }
    }
    switch(operation){
    case '+':
      displayNewNbr=displayMem1Nbr+displayMem2Nbr;
      break;
    case '-':
      displayNewNbr=displayMem1Nbr-displayMem2Nbr;
      break;
    case '*':
      displayNewNbr=displayMem1Nbr*displayMem2Nbr;
      break;
    case '/':
      // Division by zero gives an infinite or NaN value, which numToDisplay reports as Error.
      displayNewNbr=displayMem1Nbr/displayMem2Nbr;
      break;
		case 2204:
      displayNewNbr=Math.pow(displayMem1Nbr,displayMem2Nbr);break;
    }
    numToDisplay(displayNewNbr);
  }
  public double StringToDouble(String txt){
    // Any parse failure, null included, returns 0.
    double res=0;
    try{
      res=(new Double(txt)).doubleValue();
    }catch(Throwable ex){}
    return res;
  }
  public void displayMemory(String caller){
  }
	public void numToDisplay(double displayNb){
		// A scientific-display request forces exponent form (flag 2); otherwise flag 0 lets
		// numToDisplay choose.
		if(calculatorDisplay.getModeSciRequested())numToDisplay(displayNb,2);
		else numToDisplay(displayNb,0);
	}
	public void numToDisplayDecNotation(double displayNb){
		numToDisplay(displayNb,1);
	}
	public void numToDisplaySciNotation(double displayNb){
		numToDisplay(displayNb,2);
	}
	/**
	 * Flag 0 chooses the form automatically. Flag 1 forces decimal form and shows the out-of-range
	 * text for values outside the no-exponent range without setting error. Flag 2 forces exponent
	 * form where the range allows.
	 */
	public void numToDisplay(double displayNb, int acceptionFlag){
		int nbIntDidigits;
		long integerPartBeforeRound;
		long integerPartAfterRound;

		String sintegerPartBeforeRound;
		String sdecimalPart;
		int i;

		Double objectNb=new Double(displayNb);
		double temp;
		boolean isIntegerNb;
		sign=(displayNb<0?'-':'+');
		displayNb=Math.abs(displayNb);
		displayExp="";
		signExp='+';

		if(displayNb!=0 && acceptionFlag!=1 &&
				useExponent &&
				(acceptionFlag==2 || displayNb>=MAXNBR_NOEXP || displayNb<=MINNBR_NOEXP)
				&& displayNb<MAXNBR && displayNb>MINNBR){
			// The mantissa is brought into [1,10), correcting the truncated logarithm either way:
			// 123456789 gives 1.23456789 with exponent +8.
			nbIntDidigits=(int)( Math.log(displayNb)/Math.log(10) );
			displayNb/=Math.pow(10,nbIntDidigits);
			if(displayNb<1){
				displayNb*=10;
				nbIntDidigits-=1;
			}
			if(displayNb>=10){
				displayNb/=10;
				nbIntDidigits+=1;
			}
			signExp=(nbIntDidigits>0?'+':'-');
			displayExp=""+Math.abs(nbIntDidigits);
		}
		if(displayNb==0){
			sign='+';
			display="0";
			return;
		}

		// Tests the original value, so NaN and either infinity become Error.
		if(objectNb.isNaN() || objectNb.isInfinite()){
			sign='+';
			error=true;
			display=ERROR;
			return;
		}

		integerPartBeforeRound=(long)displayNb;
		sintegerPartBeforeRound=(new Long(integerPartBeforeRound)).toString();
		// Worked example with 8 digits and 3.14159265358: one integer digit leaves 7 places, 10^9
		// times the fraction rounds to 141592654, and dividing by 100 keeps 1415926, giving
		// 3.1415926.
		nbIntDidigits=MAX_NB_DIGITS-
			sintegerPartBeforeRound.length();
		//rounded to two more digits, then the extra digits are dropped (integer division)
		temp=
			(Math.round(Math.pow(10,nbIntDidigits+2)*(displayNb-integerPartBeforeRound))/100)/Math.pow(10,nbIntDidigits);
		displayNb=integerPartBeforeRound+temp;
		integerPartAfterRound=(long)displayNb;
		// In other modes, a value outside MAXNBR/MINNBR after rounding sets error, even when it
		// rounded down to 0.
		if(acceptionFlag==1 && displayNb<MINNBR_NOEXP){
			display=OUT_OF_RANGE;
			return;
		}else if(acceptionFlag==1 && displayNb>=MAXNBR_NOEXP){
			display=OUT_OF_RANGE;
			return;
		}else if(displayNb>=MAXNBR || displayNb<MINNBR){
			sign='+';
			error=true;
			display=OUT_OF_RANGE;
			return;
		}
		isIntegerNb=(integerPartAfterRound==displayNb);
		if(isIntegerNb){
			display=new Long((long)displayNb).toString();
			return;
		}
		// Double.toString gives "0.xxx", whose leading 0 is cut off; fractions under 10^-3 come
		// back in E form instead.
		sdecimalPart=(new Double(temp)).toString();
		i=sdecimalPart.indexOf("E");
		if(i!=-1){
			//scientific form such as "1.234E-5": rewritten as ".00001234"
			nbIntDidigits=Math.abs((new Integer(sdecimalPart.substring(i+1))).intValue());
			String smantissaDigits=sdecimalPart.substring(2,i);
			sdecimalPart=sdecimalPart.substring(0,1);
			// A mantissa with only "0" after its point is not appended, so "1.0E-4" becomes
			// ".0001".
			if(i!=3 || !smantissaDigits.equals("0"))sdecimalPart+=smantissaDigits;
			for(int k=1;k<=nbIntDidigits-1;k++)sdecimalPart="0"+sdecimalPart;
			sdecimalPart="."+sdecimalPart;
		}else sdecimalPart=sdecimalPart.substring(1);

		display=new Long(integerPartAfterRound).toString()+sdecimalPart;
		return;
	}
}
