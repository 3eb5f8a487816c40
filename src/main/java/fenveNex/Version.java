/*
 * Reports a fixed version number, build id and build time string.
 */
package fenveNex;


public class Version {
    
    public static Float version()    { return new Float(18.4); }
        
    public static Long build_id()    { return new Long(20120720); }
    public static String build_time(){ return "2012-07-20 15:53:15"; }

}
