/*
 * Holds the parameters of a whole scene in a Hashtable that can be chained to a parent scene's
 * parameters for lookups. Unlike element parameters, get is not overridden here, so there are no
 * defaults and no resolution.
 */
package fenveNex.moved.parameters;

import fenveNex.moved.parser.ReverseParser;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* Represents parameters that have the same format as parameters describing an element
* but are parameters describing the whole ruleset
*/

public class SceneParameters extends Hashtable implements Parameters    {
	private String name = "newScene";
	private SceneParameters parentSceneParameters;
	
	public String getDescribedElementClass()    {
		return "scene";
	}
	
	public String getDescribedElementName()    {
		return name;
	}
	
	public void setName(String name)    {
		this.name = name;
	}
	
	public String getCode()    {
		return ReverseParser.reverseParse(this);
	}

	public void setParamsHistory(SceneParameters parameters)    {
		// Only prints a message; scene parameters keep no history and no applied element.
		System.out.println("not implemented");
	}

	public void setAppliedElement(String element)    {
		System.out.println("not implemented");
	}
	
	public SceneParameters getParentSceneParameters()    {
		return parentSceneParameters;
	}
	
	public void setParentSceneParameters(SceneParameters o)    {
		parentSceneParameters = o;
	}
	
	public Object getHereAndInAncestors(Object o)    {
		// Returns the first non-null value found while walking up the parent chain, or null when
		// no ancestor has the key.
		Object result = get(o);
		if (result != null)    return result;
		if (parentSceneParameters == null)    return null;
		return parentSceneParameters.getHereAndInAncestors(o);
	}
	
	public void putAll(Hashtable o)    {
		Enumeration e = o.elements();
		Enumeration f = o.keys();
		Object value, key;
		
		// Copies the entries one by one through put, walking values and keys in step.
		while (e.hasMoreElements())    {
			value = e.nextElement();
			key = f.nextElement();
			if (o.get(key) != value)    System.out.println("stupid error!!!!!!!!!");
	
			put(key, value);
		}
	}
}
