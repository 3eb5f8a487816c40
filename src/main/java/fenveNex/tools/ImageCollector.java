package fenveNex.tools;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.panel.PanelApplet;

import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * this is a collection of images. 
 * images are loaded from the module server as one strip per name
 * and cut into the single images;
 * a name is loaded only once
 */


public class ImageCollector extends PanelApplet implements Messages
{
    protected Hashtable imageHash; // hashtable of the images
    protected Hashtable imageData; // images to be loaded
    protected Vector imageAlreadyLoaded; // what images are already loaded
    
    // links to ImageLoader
    public static BootServer myLoader = null;


	public void init() {
		super.init();
	
		// Load the variables about loading the images into the test of images
		String imageAvailable = (String)Pack.getMemory("x", myMagic, "image_collector:imageName");
		imageAlreadyLoaded = new Vector();
		imageData = new Hashtable();
		StringTokenizer strT = new StringTokenizer(imageAvailable, "|");
		String tempStr ;
		
		while (strT.hasMoreElements()) {
			tempStr = strT.nextToken();
			// Names without ImageData are skipped, so init(panel, name) returns before cutting for
			// them.
			String dataStr = (String)Pack.getMemory("x", myMagic, "image_collector:"+tempStr+"ImageData");
			if (dataStr != null)
				imageData.put(tempStr, dataStr);
		}
		
		// set the object as a memory ImageCollector to load up
		Pack.setMemory(myPage, myMagic, myName, this);	
	}
	
	public void init(PanelApplet panel, String imageName) {
		// The name is marked loaded before loading, so a failed load is not retried by getImage.
		imageAlreadyLoaded.addElement(imageName);
		
		// initiate the hashtable
		if (imageHash == null)
			imageHash = new Hashtable();
		
		// here load image from the server
		Image tempI = null, resizedImage = null; // this is base image
		
		// try loading
		if( myLoader == null)
			myLoader = (BootServer)Pack.getMemory("module","x","module_server");
	
		if( myLoader != null) {
			tempI = myLoader.getImage(imageName+"_image_collector.gif");
		}
		else {
		// there is an error in loading, the image loader was null
	    	System.out.println("jdk.MyImage Error, ImageLoader=null");
		    Vector vec = new Vector(2);
		    	    
		    vec.addElement("pictureNull"); // set null image
		    vec.addElement(imageName+"_image_collector.gif");
		    
		    Pack.sendMessage(myPage,myMagic,myName, "module",myMagic, "net", "submitServer", vec); // direct to module
		}

		// cut the image into the sizes required
		// temporary variables
		int startX = 0, startY = 0, currentHeight = 0, currentWidth = 0;
		Vector tempV = new Vector(), tempSpare = new Vector();
		String tempS = (String)imageData.get(imageName);
		if (tempS == null)
			return;
		
		StringTokenizer strT = new StringTokenizer(tempS, "|");
		
		// Entries come as label|width|height triples; a count not a multiple of three makes
		// nextToken throw.
		while (strT.hasMoreTokens()) {
			tempSpare = new Vector(3);
				
			tempSpare.addElement(strT.nextToken());
			tempSpare.addElement(strT.nextToken());
			tempSpare.addElement(strT.nextToken());
			
			tempV.addElement(tempSpare);
		}
		
		// main creating action
		if (tempI != null) {
			for (int i=0;i<tempV.size();i++) {
				// first is label, second width, third height
		    	currentWidth = new Integer((String)((Vector)tempV.elementAt(i)).elementAt(1)).intValue();
				currentHeight = new Integer((String)((Vector)tempV.elementAt(i)).elementAt(2)).intValue();
		  	
		    	// Each sub-image is cut by drawing the strip shifted up by the heights before it:
		    	// with heights 20 and 30, the second draws at y=-20.
		    	resizedImage = panel.createImage(currentWidth, currentHeight);
	    		(resizedImage.getGraphics()).drawImage(tempI, startX, startY, this);
	    		// Only Y moves, so the strip is a vertical stack of images sharing the left edge.
	    		startY -= currentHeight;
		    
				imageHash.put(((Vector)tempV.elementAt(i)).elementAt(0), resizedImage);
			}
		}
		
		// cleanup
		tempI = null;
		tempV = null;
		resizedImage = null;
	}
	
	/**
	 * The "default" strip is always loaded first; then the strip named by mangled is loaded once,
	 * and name is looked up over all loaded strips. Unknown names return null.
	 */
	public synchronized Image getImage(String name, PanelApplet panel, String mangled) {
		Image ret = null;
		
		// is hashtable empty?
		if (imageHash == null)
			init(panel, "default");
		
		// was the refreshed argument different?
		if (!imageAlreadyLoaded.contains(mangled))
			init(panel, mangled);
		
		// get the image 
		ret = (Image)(imageHash.get(name));
		
		return ret;
	}

    public void rcptMessage (String source, String magic, String target, String command, Object o1, Vector o2)
    {
		// get the message of initialisation
		if (command.equals("init")) {
			myPage = (String)((Vector)(o1)).firstElement();
			myMagic = magic;
			String name = (String)((Vector)(o1)).lastElement();
			setName(name);
	    	
	    	init(); 
		}
    }

    public boolean isBusy() {
        return false;
    }

}
