/*
 * Holds one element's key-value description and answers lookups with defaults. get returns the
 * stored value or a built-in default, resolves it through the Preprocessor using the applied
 * element and params history set beforehand, and turns it into a String in string mode. The copy
 * methods move raw entries between tables. getCode writes the entries back out as source text, and
 * becomes replaces the contents while keeping the current name.
 */
package fenveNex.moved.parameters;

import fenveNex.moved.Angle;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.parser.Preprocessor;
import fenveNex.moved.parser.ReverseParser;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* Represents the description of one element
* For example: geometrically, everything is always described by translation & rotation &
* stretching
*/
public class ElementParameters extends Hashtable implements Parameters {
	
	public Scene scene;
	public boolean stringMode = false;
	private SceneParameters paramsHistory;
	private String appliedElement;
	
	public ElementParameters()    {
		super();
	}
	
	public ElementParameters(Scene scene)    {
		super();
		this.scene = scene;
	}
	
	public void putAll(ElementParameters o)    {
		Enumeration e = o.elements();
		Enumeration f = o.keys();
		Object value, key;
		
		// Walks values and keys side by side, which relies on a Hashtable enumerating both in the
		// same order.
		while (e.hasMoreElements())    {
			value = e.nextElement();
			key = f.nextElement();
			if (o.get(key) != value)    System.out.println("stupid error!!!!!!!!!");
	
			put(key, value);
		}
	}
	
	public void putAllExcept(ElementParameters o, Object[] exceptions)    {
		Enumeration e = o.elements();
		Enumeration f = o.keys();
		Object value, key;
		
		while (e.hasMoreElements())    {
			value = e.nextElement();
			key = f.nextElement();
			if (o.get(key) != value)    System.out.println("stupid error!!!!!!!!!");
	
			boolean add = true;
			for (int i=0; i<exceptions.length; i++)    {
				// Exceptions are matched by reference, not with equals, so a key is skipped only
				// when the array holds that very same object.
				if (key == exceptions[i])    {
					add = false;
					break;
				}
			}
			if (add)    put(key, value);
		}
	}
	
	public void putAllIn(Hashtable o)    {
		Enumeration e = elements();
		Enumeration f = keys();
		Object value, key;
		
		while (e.hasMoreElements())    {
			value = e.nextElement();
			key = f.nextElement();
			if (get(key) != value)    System.out.println("stupid error!!!!!!!!!");
	
			o.put(key, value);
		}
	}
	
	/**
	* Returns the value, falling back on a default value in case the field is not set
	* The value is then resolved by the Preprocessor, and turned into a String in string mode
	*/
	public Object get(Object o)    {
		Object result = super.get(o);
		// A Hashtable cannot hold null, so a null here means the key is absent.
		if (result == null)    result = getDefaultValue(o);
		result = Preprocessor.getRealValue(result, appliedElement, paramsHistory);
		// A null result stays null even in string mode, and values that are already Strings are
		// returned as they are.
		if (stringMode && !String.class.isInstance(result) && result != null)    {
			result = result.toString();
		}
		return result;
	}
	
	public Object getDefaultValue(Object o)    {
		// Keys are compared as Strings, so a key that is not a String fails with a
		// ClassCastException.
		String s = (String) o;
		if (s.equals("x"))    return new MyDouble(0.0);
		if (s.equals("y"))    return new MyDouble(0.0);
		if (s.equals("angle"))    return new Angle(0.0);
		if (s.equals("horizontalStretch"))    return new MyDouble(1.0);
		if (s.equals("verticalStretch"))    return new MyDouble(1.0);
		if (s.equals("angleRange"))    return new Angle(0.6, true);
		if (s.equals("display"))    return "yes";
		if (s.equals("interactWithUser"))    return "yes";
		
		if (s.equals("actionPoints"))    return new double[0];
		if (s.equals("points"))    return new double[0];
		if (s.equals("content"))    return new String[0];
		if (s.equals("applyTo"))    return new String[0];
		// Limits are laid out as {0, width, 0, height}: the scene's size, or 10000 by 10000 when
		// no scene is attached.
		if (s.equals("limits"))    {
			double[] dd = new double[4];
			dd[0] = 0;
			dd[2] = 0;
			if (scene == null)    {
				dd[1] = 10000;
				dd[3] = 10000;
			}
			else    {
				dd[1] = scene.getWidth();
				dd[3] = scene.getHeight();
			}
			return dd;
		}
		if (s.equals("localPath"))    return "/";
		if (s.equals("actionRange"))    return new MyDouble(20.0);
		if (s.equals("possibleMovements"))    return "all";
		if (s.equals("mode"))    {
			// This default depends on another lookup: an element whose type is "shock" gets
			// "spiderWeb", and every other element gets "linear".
			if (((String) get("type")).compareTo("shock") == 0)    return "spiderWeb";
			return "linear";
		}
		if (s.equals("simplificationFactor"))    return new MyDouble(20.0);
		if (s.equals("level"))    return new MyDouble(1.0);
		
		//optional controllable parameters have no default value
		return null;
	}
	
	public String getDescribedElementClass()    {
		return (String) get("class");
	}
	
	public String getDescribedElementName()    {
		return (String) get("name");
	}
	
	public String getCode()    {
		String result = "";
		// A background is written without a name, giving "background {", while other elements give
		// "class name {".
		if (getDescribedElementClass().equals("background"))    result += getDescribedElementClass();
		else    result += getDescribedElementClass() + " " + getDescribedElementName();
		result += " {";
		
		Enumeration e = keys();
		Enumeration f = elements();
		Object key, value;
		while (e.hasMoreElements())    {
			key = (String) e.nextElement();
			value = f.nextElement();
			// class and name already appear in the header line, so they are left out of the body.
			// Values come from elements(), so they bypass the defaults and resolution done by get.
			if ((!key.equals("class")) && (!key.equals("name")))    {
				result += "\n" + key + " = " + ReverseParser.putIntoString(value) + ";";
			}
		}
		
		result += "\n}\n";
		return result;
	}
	
	public void becomes(ElementParameters o)    {
		// The name is read before clear, so the copied entries cannot change it; if there is no
		// name, the element is left nameless.
		String name = getDescribedElementName();
		clear();
		putAll(o);
		if (name == null)    remove("name");
		else    put("name", name);
		
		scene = o.scene;
	}
	
	/**
	* During the interpretation of instructions, interesting "this" statements are pointing to
	* fields of other variables. These did not get applied already in the Preprocessor, so it
	* will be applied by this Parameter object
	*/
	public void setParamsHistory(SceneParameters parameters)    {
		paramsHistory = parameters;
	}
	
	public void setAppliedElement(String element)    {
		appliedElement = element;
	}
}
