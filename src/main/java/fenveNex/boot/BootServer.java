/*
 * Contract for fetching an image by key, creating an object and posting to a URL.
 */
package fenveNex.boot;

import java.awt.Image;
import java.net.URL;

public interface BootServer {
	
	public Image getImage( String key );

	public Object createMovedGraphics();

	public boolean post( URL url, String key, String outArg );
	}
