/*
 * Bundles a name, a cache string and an owner object; the constructor leaves the parameter, debug,
 * bus, list and services collections null.
 */
package fenveNex;

import java.util.Hashtable;
import java.util.Vector;

class StructName
{
    String  	name;
    String  	cache;
    public Object    who;

    Hashtable	parameters;
    Vector	debug;
    Hashtable	bus;
    Hashtable 	list;
    Vector	services;

    public StructName(String n,String c,Object w) { name = n; cache = c; who= w;}
}
