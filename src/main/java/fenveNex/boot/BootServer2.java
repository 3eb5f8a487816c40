package fenveNex.boot;

import java.awt.Image;
import java.net.URL;
import java.net.URLConnection;

/**
 * Unlike BootServer, images here are resolved against an explicit start URL.
 */
public interface BootServer2 {
	
	// returns Image
	public Image getImage( String param , String startUrl );
	
	// returns URLConnection
	public URLConnection getUrlConnection( URL url , String method );

	// returns MovedGraphics
	public Object createMovedGraphics();

	// returns the ImageRoot
	public String getImageRoot();
}
