/*
 * Builds media objects from a parameter table. It resolves a class from the media name, caching
 * each loaded Class in a static table keyed by the name passed to Class.forName. It creates the
 * instance with its no-argument constructor and attaches it to the host applet's panel. It then
 * sets the instance name, family and parameter table, and finally calls initData. A null name or
 * any exception during creation is reported through MediaDebug and yields null.
 */
package fenveNex.media;

import fenveNex.panel.PanelApplet;

import java.util.Hashtable;

public class MediaObjectFactory {
    static MediaDebug _d=new MediaDebug("MediaObjectFactory",2);
    /**
     * Static and shared by every caller; entries are added and never removed, so each class name
     * is loaded at most once per cache key.
     */
    protected static Hashtable classHash = new Hashtable();

    public static MediaObjectInterface getMediaObject(Hashtable params, PanelApplet applet) {
        String name=(String)params.get("name");
        // Without a "name" entry nothing is created.
        if (name!=null) return getMediaObject(name,params,applet);
        else {_d.debug("Error creation media, name null, params = "+params);return null;}
    }

    public static MediaObjectInterface getMediaObject(String name, Hashtable params, PanelApplet applet) {
        _d.debug("trying to add "+name);
        if (name==null) return null;

        Class mediaClass;
        // keep only the part after the last ':' (family prefix removed)
        if (name.indexOf(':')!=-1) name=name.substring(name.lastIndexOf(':')+1);
        // For example, "family:sub:Graph" is looked up as "Graph".
        mediaClass=getClass(name,applet);
        if (mediaClass == null) {_d.alert("No class found "+name); return null;}

        try {
            // newInstance needs an accessible no-argument constructor, and the casts below need a
            // PanelApplet subclass; a failure of either is caught below and gives null.
            MediaObjectInterface myMediaObj=(MediaObjectInterface)(mediaClass.newInstance());
            ((PanelApplet)myMediaObj).setPanel(applet.getPanelPageParent());
            ((PanelApplet)myMediaObj).setPanelParent(applet);
            ((PanelApplet)myMediaObj).setName((String)params.get("nameinstance"));
            // The "name" entry is replaced with the instance name taken from "nameinstance", so
            // initData sees that value instead of the class name.
            params.put("name", ((PanelApplet)myMediaObj).getName());

            //setFamily
            String family;
            // The family is read under both spellings. If it is empty, it is derived from the
            // host, e.g. host family "Doc" and name "Graph" give "Doc:Graph", or the host's name
            // is used when its family is empty.
            family=(String)params.get("namefamily");
            if (family==null) family=(String)params.get("nameFamily");
            if ((family == null) || family.equals("")) {
                if ((applet.myFamily == null) || applet.myFamily.equals("")) ((PanelApplet)myMediaObj).setFamily(applet.myName+":"+name);
                else((PanelApplet)myMediaObj).setFamily(applet.myFamily+":"+name);
            }
            else {
                ((PanelApplet)myMediaObj).setFamily(family);
            }

            ((PanelApplet)myMediaObj).setParameterTable(params);
            // The parameter table is set first, so it is already in place when initData runs.
            myMediaObj.initData(params,applet);
            return myMediaObj;
        } catch (Exception e) {_d.alert("Bug found "+e); e.printStackTrace();}
        return null;
    }

    /**
     * Lookup order: the className_ parameter, then the names fenveNex.X, X and
     * fenveNex.media.X, then MediaObjectDummy. So it returns null only when the dummy class
     * itself cannot be loaded.
     */
    public static Class getClass(String myClass, PanelApplet applet) {
        String classname="";
        try {
            // A "className_" parameter lets the host map a short media name to a full class name.
            // A failed load here is swallowed and lookup continues with the default names.
            classname = applet.getParameter("className_"+myClass);
            if(classname != null) {
                Class classObj=null;
                if (classHash.get(classname)!=null) classObj=(Class)classHash.get(classname);
                else {classObj=Class.forName(classname); classHash.put(classname,classObj);}
                return classObj;
            }
        }
        catch (Exception e) {}

        // All three cached names are checked before any Class.forName call; each load that
        // succeeds is cached under the name it was tried with.
        if (classHash.get("fenveNex."+myClass)!=null) return (Class)classHash.get("fenveNex."+myClass);
        if (classHash.get(myClass)!=null) return (Class)classHash.get(myClass);
        if (classHash.get("fenveNex."+"media."+myClass)!=null) return (Class)classHash.get("fenveNex."+"media."+myClass);
        try {
            Class theclass=Class.forName("fenveNex."+myClass);
            classHash.put("fenveNex."+myClass,theclass);
            return theclass;
        }
        catch (Exception e1) {
        }
        try {
            Class theclass=Class.forName(myClass);
            classHash.put(myClass,theclass);
            return theclass;
        }catch (Exception e) {
        }

        try {
            Class theclass=Class.forName("fenveNex."+"media."+myClass);
            classHash.put("fenveNex."+"media."+myClass,theclass);
            return theclass;
        }
        catch (Exception e2) {System.out.println("Media "+myClass+" not found");
        }

        // fall back to the placeholder media
        if (classHash.get("fenveNex.media.MediaObjectDummy")!=null) return (Class)classHash.get("fenveNex.media.MediaObjectDummy");
        try {
            Class theclass=Class.forName("fenveNex.media.MediaObjectDummy");
            classHash.put("fenveNex.media.MediaObjectDummy",theclass);
            return theclass;
        }
        catch (Exception e3) {return null;}

    }

}
