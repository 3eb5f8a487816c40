/*
 * Evaluates calculator codes against a stack of doubles. Each emit call takes one code: the number
 * code pushes its value, and operator and function codes pop their operands, push the result and
 * send it to the parser's display. A memory register and the last operand are also kept, for the
 * memory codes and the repeat codes 2820 and 2821. The clear codes throw clearException for the
 * caller to handle. pop and top return 0.0 on an empty stack, so an operator given too few
 * operands still produces a result.
 */
package fenveNex.calculator;

import java.util.Vector;

class CodeGen extends BaseCalculator
	{
    /**
     * Operand stack of Double values; the last element is the top.
     */
    private Vector v;
    /**
     * Right operand of the last + or -, or the last number pushed; codes 2820 and 2821 reapply it.
     */
    private double  lastNum,
	    memory;
    private Parser parser;

	public CodeGen(Parser parser)
		{
		super();
		println("CodeGen()");
		this.parser=parser;
		v=new Vector();
		memory=0.0;
		lastNum=0.0;
		}

	/**
	 * Empties the stack and lastNum but keeps memory, so a stored value survives a reset.
	 */
	public void reset()
		{
        v.removeAllElements();
		lastNum=0.0;
        println("CodeGen.reset()");
		}

	public void emit(int code, double num) throws clearException
		{
	    println("CodeGen.emit("+code+", "+num+") stack = "+v);
		switch (code)
		    {
		case '+':
		        {
			println("CodeGen.emit() +");
			// a is the top, the right operand. For 7 - 2 the stack holds 7,2, so a=2, b=7 and '-'
			// pushes b-a=5.
			double a=pop();
			double b=pop();
			double c=a+b;
			push(c);
			parser.updateDisplay(c);
		        // Only + and - record their right operand; '*' and '/' leave lastNum unchanged.
		        lastNum=a;
			break;
		        }
		case '-':
		        {
			println("CodeGen.emit() -");
			double a=pop();
			double b=pop();
			double c=b-a;
			push(c);
			parser.updateDisplay(c);
		        lastNum=a;
			break;
		        }
		case '*':
		        {
			println("CodeGen.emit() *");
			double a=pop();
			double b=pop();
			double c=a*b;
			push(c);
			parser.updateDisplay(c);
			break;
		        }
		case '/':
		        {
			println("CodeGen.emit() /");
			double a=pop();
			double b=pop();
			// Dividing by zero follows double arithmetic: it gives Infinity or NaN and throws
			// nothing.
			double c=b/a;
			push(c);
			parser.updateDisplay(c);
			break;
		        }
		case '=':
			println("CodeGen.emit() =");
			break;
		case 2800:
			println("CodeGen.emit() NUM="+num);
			push(num);
		        lastNum=num;
			break;
		case 3012:
			println("CodeGen.emit() RM");
			break;
		case 2805:
		case 3002:
			println("CodeGen.emit() C");
			// The stack is left as it is; whoever catches clearException decides what to reset.
			throw(new clearException());
		case 2810:
			println("CodeGen.emit() 1/x");
			{
				double a=pop();
				double b=1.0/a;
				push(b);
				parser.updateDisplay(b);
			}
			break;
		case 2202:
			{
			println("CodeGen.emit() sqrt");
			double a=pop();
			double b=Math.sqrt(a);
			push(b);
			parser.updateDisplay(b);
			}
			break;
		case 2221:
			{
			println("CodeGen.emit() cubrt");
			double a=pop();
			// Math.pow with exponent 1/3 returns NaN for a negative base, so -8 does not give -2.
			double b=Math.pow(a,1.0/3.0);
			push(b);
			parser.updateDisplay(b);
			}
			break;
		case 2260:
			{
			println("CodeGen.emit() x^2");
			double a=pop();
			double b=a*a;
			push(b);
			parser.updateDisplay(b);
			}
			break;
		case 2261:
			{
			println("CodeGen.emit() x^2");
			double a=pop();
			double b=a*a*a;
			push(b);
			parser.updateDisplay(b);
			}
			break;
		case 2398:
			{
			double a=pop();
			double b=Math.exp(a);
			push(b);
			parser.updateDisplay(b);
			println("CodeGen.emit() exp");
			}
			break;
		case 2204:
			{
			println("CodeGen.emit() x^y");
			double a=pop();
			double b=pop();
			double c=Math.pow(b,a);
			push(c);
			parser.updateDisplay(c);
			}
			break;
		case 2572:
			{
			println("CodeGen.emit() 10^x");
			double a=pop();
			double c=Math.pow(10.0,a);
			push(c);
			parser.updateDisplay(c);
			}
			break;
		case 2438:
			{
			println("CodeGen.emit() ln");
			double a=pop();
			double c=Math.log(a);
			push(c);
			parser.updateDisplay(c);
			}
			break;
		case 2439:
			{
			println("CodeGen.emit() log10");
			double a=pop();
			double c=Math.log(a)/Math.log(10.0);
			push(c);
			parser.updateDisplay(c);
			}
			break;
		case 3010:
		case 3016:
			println("CodeGen.emit() M");
			// Copies the top into memory without popping it.
			memory=top();
			parser.updateDisplay(memory);
			break;
		case 3011:
			{
			println("CodeGen.emit() M+");
			double a=top();
			memory=memory+a;
			parser.updateDisplay(a);
			}
			break;
		case 2809:
			{
			// Duplicates the top and records it as lastNum.
			double a=top();
			println("CodeGen.emit() NUM DISPLAY="+a);
			push(a);
		        lastNum=a;
			}
			break;
		case 2807:
			println("CodeGen.emit() NUM: +/-");
			break;
		case 2465:

			{
			println("CodeGen.emit() +/-");
			double a=pop();
			a=-a;
			push(a);
			parser.updateDisplay(a);
			}
			break;
		case 2820:
			{
		        // Repeats the last addition: after 5 + 3 the stack holds 8 and lastNum is 3, so
		        // this pushes 11.
		        double a=pop()+lastNum;
            		push(a);
                	parser.updateDisplay(a);
			}
			break;
		case 2804:
		    {
		      println("CodeGen.emit() CE");
		    }
		    break;
		case 2821:
			{
			double a=pop()-lastNum;
            		push(a);
                	parser.updateDisplay(a);
			}
			break;
		case 4002:
			println("CodeGen.emit() DEC_SCI");
			// Only the display format changes; the stack keeps its top.
			parser.updateDisplayDecSci(top());
			break;
		default:
			println("CodeGen.emit() error id="+code);
		    }
		}

	private void push(double a)
		{
	    v.addElement(new Double(a));
	    println("CodeGen.push("+a+") stack="+v);
		}

	private double pop()
		{
	    int size=v.size();
	    double num;
	    // An empty stack gives 0.0 and nothing is removed.
	    if(size-1==-1)
		{
		println("CodeGen.pop(), ERROR: Stack Empty, Inital condition or Error");
		num=0.0;
		}
	    else
		{
		num=((Double) v.elementAt(size-1)).doubleValue();
		v.removeElementAt(size-1);
		}
	    println("CodeGen.pop() -> num="+num+", stack="+v);
	    return num;
		}

	private double top()
		{
	    int size=v.size();
	    double num;
	    if(size-1==-1)
		{
		println("CodeGen.top(), ERROR: Stack Empty, Inital condition or Error");
		num=0.0;
		}
	    else
		{
		num=((Double) v.elementAt(size-1)).doubleValue();
		}
	    println("CodeGen.top() -> num="+num+", stack="+v);
	    return num;
		}


	public boolean memActive()
		{
		// A memory of exactly 0.0 counts as inactive, so storing zero turns the indicator off.
		if(memory==0.0)
		    return false;
		else
		    return true;
		}

 	public double getMemory()
		{
		return memory;
		}
    }
