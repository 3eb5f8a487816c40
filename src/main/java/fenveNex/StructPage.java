/*
 * Per-page state: name, service, memory and cache tables, a cache label, the last submit URL,
 * timing values and a save flag.
 */
package fenveNex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class StructPage
{
    Hashtable tableNames;
    public Hashtable servicesHash;
    Hashtable memory;
    Hashtable cacheMemory;
    String cache;
    String lastButtonToSubmitUrl;
    long lastCall;
    long timeOut;
    boolean toBeSave=false;

    public StructPage(String c) {	
	tableNames = new Hashtable(); 
	servicesHash = new Hashtable(); 
	memory = new Hashtable();
	cacheMemory = new Hashtable();
	cache=c;
    }

    public Object clone()
    {
    	StructPage v = new StructPage(cache);

    	v.tableNames = (Hashtable)tableNames.clone();
    	v.memory	= (Hashtable)memory.clone();
    	// cacheMemory is shared, not copied, so the copy and the original see the same entries.
    	v.cacheMemory	= cacheMemory;
    	v.lastCall	= lastCall;
    	v.timeOut	= timeOut;

    	// Each service Vector is cloned so the copy's lists can change independently, though their
    	// elements are shared; lastButtonToSubmitUrl and toBeSave start cleared.
    	v.servicesHash = new Hashtable();
    	v.lastButtonToSubmitUrl = null;
    	Enumeration keys = servicesHash.keys();
    	while (keys.hasMoreElements())
	{
            Object key = keys.nextElement();

            v.servicesHash.put(key,((Vector)servicesHash.get(key)).clone());
        }
    	return v;
    }
}
