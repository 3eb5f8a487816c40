package fenveNex.boot;

import fenveNex.net.ModuleServerPointer;
import java.applet.Applet;
import java.awt.Image;
import java.net.URL;
import java.net.URLConnection;

/**
 * The loader's module server: placed on the boot page (page "module", name "module_server"), it
 * hands itself in to ModuleServerPointer, where ModuleServerNet takes it. It loads images from
 * url_base plus its image root and opens the URL connections of the server posts. Its parameters
 * (page, magic, name, cache, url_base, image_root) are read as written.
 */
public class Loader extends Applet implements BootServer2 {

	/**
	 * The server is stored before the ready flag is set, so the flag is not raised while the
	 * server field is still unset.
	 */
	public void init() {
		ModuleServerPointer.myModuleServer = this;
		ModuleServerPointer.moduleServerReady = true;
	}

	/**
	 * startUrl is resolved against the document base, then param against that result. Any
	 * exception, such as a malformed URL, gives null.
	 */
	public Image getImage(String param, String startUrl) {
		try {
			return getImage(new URL(new URL(getDocumentBase(), startUrl), param));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * path is resolved against url. Any failure, including one while opening, gives null.
	 */
	public URLConnection getUrlConnection(URL url, String path) {
		try {
			return new URL(url, path).openConnection();
		} catch (Exception e) {
			return null;
		}
	}

	public Object createMovedGraphics() {
		return null;
	}

	public String getImageRoot() {
		// Without the parameter the image root is "images/".
		String s = getParameter("image_root");
		return s == null ? "images/" : s;
	}
}
