package fenveNex.panel;

/**
 * Extension of PanelPage2 that takes its parameters from a PanelApplet.
 */
public class PanelPage2InFrame extends PanelPage2 {
	public PanelPage2InFrame(PanelApplet panel) {
		// All parameter lookups are delegated to this applet.
		myObserver = panel;
		}
	public void init(String arg) {
		super.init(arg);
		myInit();
		// Drops the second offscreen image so the next repaint rebuilds it.
		offImage2 = null;
		super.repaint();
		}
/**
 * Looks up the parameter prefixed with this page's name first,
 * then the plain parameter.
 */
public String getParameter(String param) {
	// The name is answered locally and never looked up in the applet.
	if (param!=null && param.equals("name")) return myName;
	// A page-scoped key such as "p1:layout" wins over the plain key "layout".
	String pageValue = myObserver.getParameter(myName+":"+param);
	if (pageValue!=null) return pageValue;
	return myObserver.getParameter(param);
	}

PanelApplet myObserver;

}
