/*
 * Holds an instruction's arguments as a list, together with its name, class and target group, and
 * can write them back out as a call or as a block. becomes and clone copy an instruction. get
 * resolves each stored argument through the Preprocessor, using the history and applied element
 * set beforehand.
 */
package fenveNex.moved.parameters;

import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parser.Preprocessor;
import fenveNex.moved.parser.ReverseParser;

/**
* Represents the parameters of one instruction (command)
*/
public class InstructionParams extends ArrayList implements Parameters {
	public String name = "defaultName", instruction;
	public String[] applyGroup;
	public String instructionClass;
	private SceneParameters paramsHistory;
	private String appliedElement;
	
	public String getDescribedElementClass()    {
		return instructionClass;
	}
	
	public String getDescribedElementName()    {
		return name;
	}
	
	public String getCodeInstructionStyle()    {
		String result = "";
		result += instruction + "(";
		
		Iterator iter = iterator();
		boolean hasfield = false;
		while (iter.hasNext())    {
			Object o = iter.next();
			result += ReverseParser.putIntoString(o);
			result += ", ";
			hasfield = true;
		}
		// Drops the trailing ", " after the last argument, so two arguments give "f(a, b)" and
		// none give "f()".
		if (hasfield)    result = result.substring(0, result.length()-2);
		
		result += ")";
		
		return result;
	}
	
	public String getCode()    {
		String result = "";
		result += instructionClass + " " + name + " {\n";
		
		// The target group is written only when it is set, and it becomes the first line of the
		// block.
		if (applyGroup != null)    result += "applyTo = " + ReverseParser.putIntoString(applyGroup) + ";\n";
		Iterator iter = iterator();
		while (iter.hasNext())    {
			Object o = iter.next();
			
			result += ReverseParser.putIntoString(o);
			result += ";\n";
		}
		result += "}\n";
		return result;
	}
	
	public void becomes(InstructionParams params)    {
		if (params.applyGroup != null)    {
			// The group array is copied element by element, so the two instructions do not share
			// it.
			applyGroup = new String[params.applyGroup.length];
			for (int i=0; i<applyGroup.length; i++)    {
				applyGroup[i] = params.applyGroup[i];
			}
		}
		
		instruction = params.instruction;
		instructionClass = params.instructionClass;
		
		clear();
		Iterator iter = params.iterator();
		while (iter.hasNext())    {
			Object o = iter.next();
			// Nested instructions and MyDouble values are cloned; other arguments, such as
			// Strings, are shared.
			if (o instanceof InstructionParams)    {
				add(((InstructionParams) o).clone());
			}
			else if (o instanceof MyDouble)    {
				add(((MyDouble) o).clone());
			}
			else    {
				add(o);
			}
		}
	}
	
	public Object clone()    {
		InstructionParams result = new InstructionParams();
		// becomes copies neither the name nor the history, so the clone keeps the name
		// "defaultName".
		result.becomes(this);
		return result;
	}
	
	public void setParamsHistory(SceneParameters parameters)    {
		paramsHistory = parameters;
	}
	
	public void setAppliedElement(String element)    {
		appliedElement = element;
	}
	
	public Object get(int i)    {
		return Preprocessor.getRealValue(super.get(i), appliedElement, paramsHistory);
	}
	
	public boolean containsVariable()    {
		Iterator iter = iterator();
		while (iter.hasNext())    {
			Object o = iter.next();
			if (o instanceof String)    {
				// Only String arguments are checked, and only by their prefix.
				if (((String) o).startsWith("CUNEVARIABLE"))    return true;
			}
		}
		return false;
	}
}
