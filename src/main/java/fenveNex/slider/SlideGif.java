package fenveNex.slider;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.boot.BootServer;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/*******************************************************************************
 * Internal element for slider - allow loading image on demand (GIF images)
 * Interface <code>Slide</code>. Use the parameters:
 * <ul>image_name_X : the file name of the Xth image</ul>
 * <ul>image_bgcolor_X : the background color of the Xth image</ul>
 * @see Slide
 * @see MediaSlider
 ******************************************************************************/
public class SlideGif extends PanelApplet implements Slide,Messages {

    protected MediaSlider mySlider;

    /** LocalPath */
    protected String local_path;

    protected int myWidth=2;
    protected int myHeight=2;
    protected int nbSlide=1;
    protected int lastImageGet;
    Image[] imagesArray;
    String[] imagesName;
    Color[] imagesBgColor;

    /** BootServer for loading all the image */
    public static BootServer myLoader=null;

    /** Flag prohibiting images loading before initialisation is complete
    */
    protected boolean initDone=false;

    /** Initialisation:
     * <ul>height=y : height in pixels</ul>
     * <ul>width=x : width in pixels</ul>
     * <ul>nbSlide=n : number of slides connected</ul>
     * <ul>image_name_X=myImage : use myImage.gif</ul>
     * <ul>image_bgcolor_X=gray : background color is gray</ul>
     */
    public void initData(Hashtable info,MediaSlider mySlider){
	this.myPage=mySlider.getParameter("page");
	this.myMagic=mySlider.getParameter("magic");
	this.myCache=mySlider.getParameter("cache");
	Pack.setObject(myPage,myMagic,myName,myCache,this);

	// reference vers le slider
	this.mySlider=mySlider;

	// La taille des images
	if (info.get("height")!=null)
	    myHeight=((Integer)info.get("height")).intValue();
	if (info.get("width")!=null)
	    myWidth=((Integer)info.get("width")).intValue();

	// Le nb de Slide
	if (info.get("nbSlide")!=null)
	    nbSlide=((Integer)info.get("nbSlide")).intValue();

	// A count of zero or less becomes 1, so the arrays always have at least one entry.
	nbSlide=(nbSlide<=0)?1:nbSlide;

	// Creation du tableau d'images
	imagesArray = new Image[nbSlide];
	imagesName = new String[nbSlide];
	imagesBgColor = new Color[nbSlide];

	// Initialisation du tableau de Slide
	for (int i=0;i<nbSlide;i++) {
	    // Image names default to the slide's own name followed by the index, and ".gif" is added
	    // when loading.
	    imagesName[i]= Parameters.getParameter(this,
			  "image_name_"+i,myName+i);
	    imagesBgColor[i]=Parameters.getParameter(this,
			     "image_bgcolor_"+i,
			     mySlider.getBgColorImage());
	    imagesArray[i]=null;
	}
	
	// Is the ImageLoader already created?
	if (myLoader==null)
	    myLoader=(BootServer)Pack.getMemory("module","x","module_server");

	// Recuperer le path local
	this.local_path=mySlider.getParameter("localImagePath");

	// Flag initDone
	initDone=true;
    }


    /** @return the expected image */
    public Image getImage(int index){
	// Negative indexes are not checked and would throw ArrayIndexOutOfBoundsException.
	if ((!initDone) || (index>=nbSlide))
	    return null;

	lastImageGet=index;

	// Si pas d'image on met le pleaseWai, puis on la charge
	if (imagesArray[index]==null) {
	    // The placeholder is stored first, so a repeated call during loading returns it and does
	    // not start a second load.
	    imagesArray[index]=mySlider.getPleaseWaitImage();
	    initImage(index); // Va mettre l'image au bon endroit
	}
	return imagesArray[index];
    }

    /** Chargement de l'image en local
     * @return l'image ou null si problemes
     */
    protected Image getLocalImage(int index){
	if  (local_path!=null) try{
	    Image image=Toolkit.getDefaultToolkit().getImage(local_path+imagesName[index]+".gif");
	    if (image!=null) {
		MediaTracker trk=new MediaTracker(this);
		trk.addImage(image, 0);
		// This blocks until the local file has finished loading, so that width and height are
		// known below.
		trk.waitForID(0);
		if (!trk.isErrorID(0)) return image;
	    }
	} catch(Exception e) {
	    System.out.println("fenveNex.jdk.MyImage loadImage(name="+local_path+imagesName[index]+".gif"+") Error "+e.getMessage());
	}

	// The shared loader is used when there is no local path or the local load failed.
	if (myLoader!=null)
	    return myLoader.getImage(imagesName[index]+".gif");

	return null;
    }

    /** Initialisation d'une certaine image
     * @param index l'indice de l'image
     */
    protected void initImage(int index) {
	Image img = getLocalImage(index);

	if (img!= null) {
	    int width=img.getWidth(null);
	    int height=img.getHeight(null);
	    // A size of -1 means the image is not ready yet. The slot is cleared so that the next
	    // getImage tries again.
	    if ((width!=-1) && (height!=-1)){
		Image dispImg=createImage(myWidth,myHeight);
		Graphics g=dispImg.getGraphics();

		// Fond de couleur
		g.setColor(imagesBgColor[index]);
		g.fillRect(0,0,myWidth,myHeight);

		// Image par dessus
		g.drawImage(img,myWidth/2-width/2,myHeight/2-height/2,this);

		// Mise a jour du tableau et generation d'un evenement
		imagesArray[index]=dispImg;

		// Connection en cas de charges a venir
		if (lastImageGet==index)
		    mySlider.notifyRepaintListener();
	    }
	    else
		imagesArray[index]=null;
	}
	else {
	    imagesArray[index]=null;
	    System.out.println("jdk.MyImage Error, ImageLoader=null");
	}
    }

    public void rcptMessage(String senderPage, String senderMagic, String sender, String msg, Object data, Vector extraObjects) {
	if (msg.equals("initImages")){
	    // Creation du tableau d'images
	    for (int i=0;i<nbSlide;i++) {
		// Slots that are already filled, whether with a loaded image or a placeholder, are
		// skipped.
		if (imagesArray[i]==null) {
		    imagesArray[i]=mySlider.getPleaseWaitImage();
		    initImage(i);
		}
	    }
	}
    }

    public boolean isBusy() {
        return false;
    }

}
