/*
 * Static slots that pass a shared boot server to the module claiming it.
 */
package fenveNex.net;

import fenveNex.boot.BootServer2;

public class ModuleServerPointer {
	public static BootServer2 myModuleServer = null;
	public static boolean moduleServerReady;
	public static BootServer2 theModuleServer = null;

}
