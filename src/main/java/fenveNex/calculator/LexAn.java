package fenveNex.calculator;

import java.util.Vector;

/**
 * Turns raw key and event codes into tokens for the parser; codes that are not accepted are
 * dropped.
 */
public class LexAn extends BaseCalculator
    { 
    private Vector iv;
    private int tokenval;
    private int lastSize;
    protected Parser parser;

    public LexAn(Parser parser)
	{
	super();
	this.parser=parser;
	println("LexAn()");
	iv=new Vector();
	tokenval = -1;
	lastSize=0;
	}

    public void reset()
	{
	println("LexAn.reset()");
	iv.removeAllElements();
        tokenval = -1;
	}	

    public int lexan()
	{
	// lexan filters out all input that are not meant for the calculator
	// Thus, is an input is not in the set of acceptable values it will be
	// thrown out and parser sees only the set of inputs that should illicit
	// a response
	return lexan_();
	}

    public int lexan_()
        {
 	// Reset to -1 so that only a digit token leaves a valid value here.
 	tokenval = -1;
        int rawInput;
	while (true)
            {
	    rawInput = nextInput(); 
	    if(isError())
		{
		println("Error--Wait for Clear");
		// only a clear input leaves the error state
		if(rawInput == 2805 || rawInput == 3002)
		    {
		    println("LexAn.lexan() -> "+rawInput+", stack="+iv);
		    return rawInput;
		    }
		continue;
		}
            switch (rawInput)
                {  
                case '+':                  
                case '-':
                case '/':
                case '*':
                case '(':
                case ')':
                case '=':
                case '.':
                case 'E': // exponential character
                case 2465:
                case 3011:
                case 3010: 
                case 3016: 
                case 3012: 
		case 2805:
		case 3002:
		case 2804:
		case 2572:       
		case 2439:      
		case 2438:        
		case 2204:       
		case 2398:       
		case 2202:
		case 2810:
		case 2221:
		case 2261:
		case 2260:
		    println("LexAn.lexan() -> "+rawInput+", stack="+iv);
		    return rawInput;  
                case 4002:
                    {
                    println("LexAn.lexan() -> "+rawInput+", stack="+iv);
		    return rawInput;
                    }
                case '0': case '1': case '2': case '3': case '4':
                case '5': case '6': case '7': case '8': case '9':
		    {
                    // digit: number token (2800) with its value in tokenval
                    tokenval = rawInput - '0';
                    int token = 2800;
                    println("LexAn.lexan() -> "+token+" (val="+tokenval+"), stack="+iv);
		    return token;
		    }
		// Both newline codes act as '='.
		case 10:
		case 141: 
                    {
		    int token = '=';
		    println("LexAn.lexan() -> "+token+", stack="+iv);
		    return token;  
                    }
		case 8:
                    {
		    // Backspace is passed on as token 2540, which is not the raw code 8.
		    int token = 2540;
		    println("Backspace detected in lexan");
		    println("LexAn.lexan() -> "+token+", stack="+iv);
		    return token;  
                    }
                default:
                    {
		    println("Code: "+rawInput+" filtered out");
		    break;
                    } 
                }
            }  
        }

  public int getTokenval()
      {
      println("LexAn.getTokenval() -> "+tokenval+", stack="+iv);
      return tokenval;
      }

  // For the insertion of events into the vector 
  // makes this easy to synchronize and easier than 
  // working with the GUI interface
  private synchronized int nextInput()
      {
      // Blocks until addInput() adds an element, and calls doTestResult before each wait.
      while(iv.size()==lastSize)
	  { 
	  parser.calculator.doTestResult();
	  try
	      {
	      println("------------------wait----------------");
	      wait();
	      }
	  catch(Exception e)
	      {
	      }

	  } 
	// With an empty queue it returns a clear code and the error state is ended.
	if(iv.size()==0)
	    { 
	    error("Execusion Error: Stack Empty");
	    return 2805; 
	    }
        int rv=((Integer) iv.elementAt(0)).intValue();
	iv.removeElementAt(0);
	println("LexAn.nextInput() -> "+rv+", stack="+iv);
	return rv;
	}
	




	public synchronized void addInput(int i)
 	    {
	    iv.addElement(new Integer(i));
            println("LexAn.addInput("+i+") -> stack="+iv);
	    notify();
	    }

	public synchronized void putBack(int i)
	    {
            if(i==2800)
		i=tokenval+'0';
	    // Goes in at the front, so it is the next item that nextInput() returns.
	    iv.insertElementAt(new Integer(i),0);
	    println("LexAn.putBack("+i+") -> stack="+iv);
	    }

    }
