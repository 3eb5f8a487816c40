/*
 * Pairs a PanelApplet with a name and a width and height, all set by the constructor and returned
 * unchanged by the getters.
 */
package fenveNex.panel;

class AppletInfo {
    protected PanelApplet applet;
	protected String name;
	protected int width;
	protected int height;
	
    public AppletInfo(String name, PanelApplet applet, int width, int height) {
	this.name = name;
	this.applet = applet;
	this.width = width;
	this.height = height;
    }
    public PanelApplet getApplet() {
	return applet;
    }
    public String getName()	{
	return name;
    }
    public int getWidth() {
	return width;
    }
    public int getHeight() {
	return height;
    }
}
