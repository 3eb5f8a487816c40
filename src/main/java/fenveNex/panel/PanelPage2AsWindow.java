package fenveNex.panel;

/**
 * Interface for panel represented as dialog or window.
 */
public interface PanelPage2AsWindow {
	/**
	 * Init method receives the panel, position and size of the window.
	 */
	public void init(PanelPage2 panel, String name, int X, int Y, int sizeX, int sizeY);
	/**
	 * Get the in frame applet shown in the window
	 */
	public InFrameApplet getIFA();
	/**
	 * Get iconified status
	 */
	public boolean isIconified();
}
