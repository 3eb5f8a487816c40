/*
 * Empty SimpleBeanInfo; its null defaults leave bean introspection to reflection.
 */
package fenveNex.panel;

import java.beans.SimpleBeanInfo;

class PanelAppletBeanInfo extends SimpleBeanInfo {
	
}
