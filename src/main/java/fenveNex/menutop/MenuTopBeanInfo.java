/*
 * Bean information that adds nothing to what SimpleBeanInfo provides.
 */
package fenveNex.menutop;

import java.beans.SimpleBeanInfo;

class MenuTopBeanInfo extends SimpleBeanInfo {
}
