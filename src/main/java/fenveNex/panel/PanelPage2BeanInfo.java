/*
 * Empty SimpleBeanInfo subclass, so bean introspection falls back to default reflection.
 */
package fenveNex.panel;

import java.beans.SimpleBeanInfo;

class PanelPage2BeanInfo extends SimpleBeanInfo {
}
