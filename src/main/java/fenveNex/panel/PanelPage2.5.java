package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.jdk.MouseWheelListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.tools.GIFEncoder;
import fenveNex.tools.Parameters;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Panel d'une page : garde la table des media et les dessine.
 */
public class PanelPage2 extends PanelApplet
    implements PanelPageInterface, MouseMotionListener
    , MouseListener, KeyListener, RepaintListener
    , FocusListener, Messages, MouseWheelListener {

     public Color bgColor;
     public Color switchColor;
     public Color switchFrameColor;

    /**
     * Table des Vector des media, par nom. Chaque Vector garde
     * <BR>[0]:MediaObjectInterface pour une feuille, Vector des noms des
     * enfants pour un groupe
     * <BR>[1]:String nom du media
     * <BR>[2]:String nature ("leaf", "box", "pile", ...)
     * <BR>[3]:Integer X<BR>[4]:Integer Y<BR>[5]:Integer hauteur
     * <BR>[6]:Integer largeur<BR>[7]:String nom du parent
     * <BR>[8]:String compar&eacute; &agrave; NO_TABS pour les piles
     * <BR>[9]:Boolean true si le media doit &ecirc;tre redessin&eacute;
     * <BR>[11]:Boolean true si un resize n'a pas encore &eacute;t&eacute; appliqu&eacute;
     * <BR>[12]:Boolean true si le media est en drag ("no_frame" pour une pile sans cadre)
     * <BR>[14]:Boolean true pour forcer le dessin
     * <BR>[16]:String cl&eacute; de groupe, si pr&eacute;sente
     */
    public Hashtable mediaHash
        = new Hashtable();

    /** Vector de String des cl&eacute;s media */
    protected Vector keyVect = new Vector();

    /** Index du curseur dans keyVect, -1 si pas valide. */
    protected int keyCursor;

    public Window frame;

   public int heightTop;

   public boolean buttonFrameDown = false;

   public boolean repaintTopFrame = false;

   public boolean frameOpen = false;

    static final String NO_TABS = new String("__*_");

    protected boolean isDragged = false;

    protected boolean eraseAll = true;

    protected boolean mediaOnFront = false;

    protected boolean paintAllMedia = true;

    protected boolean waitMediaOnFront = false;

    protected boolean popupCloseOnClickOut = true;

    protected boolean bigRepaint = false;


    protected int yDrag;

    protected String createFile = "";



    public String rootName = "root";

    /** Collection repr&eacute;sentant les items qui ne doivent pas &ecirc;tre
        dessin&eacute;s */

    protected Vector noneVisibleVect = new Vector();


    protected String thiefName;

    protected String switchElemDrag;

    protected int yDragOnMedia = -1;

    public int counterPaint;

    /** Nom du media &agrave; dessiner apr&egrave;s les autres */
    protected String paintMeLast = "";

    /** Largeur r&eacute;duite de la barre de haut de page */
    protected int topBarReduceW;

    protected boolean specialPaint = false;

    protected String NO_RESULT = new String("no_result");

    protected String mediaDragged = NO_RESULT;


    /**
     * Dessine les media de drango, et r&eacute;cursivement ceux des groupes.
     * @param g
     * @param drango Vector des media &agrave; dessiner
     * @param needPaint
     */
    public void _paint(Graphics g, Vector drango, boolean needPaint,
        String nameOfTheContainer, int top) {

        Vector paint;
        boolean bool;
        int length = drango.size();

        // extra turns paint the dragged switch element and paintMeLast after the others
        int lateCount = 0;
        if (switchElemDrag != null && !switchElemDrag.equals(NO_RESULT)
                    && drango.contains(switchElemDrag)) {
            lateCount = 1;
        }
        if (!paintMeLast.equals("") && drango.contains(paintMeLast)) {
            lateCount++;
        }

        String nameItemOrig;
        boolean deskIt = false;//Pour les thiefs

        // Turns past the end of drango draw late items on top of the rest. The dragged switch
        // element comes first, if drango holds it, then paintMeLast. Example: 3 names with both
        // present gives 5 turns: indexes 0 to 2, then switchElemDrag on turn 3, then paintMeLast
        // on turn 4.
        for (int count = 0; count < length + lateCount; count++) {

            if (count >= length) {
                if (count == length && switchElemDrag != null
                        && !switchElemDrag.equals(NO_RESULT)
                            && drango.contains(switchElemDrag)) {
                    nameItemOrig = switchElemDrag;
                }
                else {
                    nameItemOrig = paintMeLast;
                }
                // Late items are always drawn. needPaint stays true for any turn that follows.
                needPaint = true;
            }
            else {
                nameItemOrig = ((String) drango.elementAt(count));
            }

            paint = ((Vector) mediaHash.get(
                nameItemOrig));
            // Flag 9 is read, then cleared before drawing. A media can be flagged again while this
            // loop runs, for example as the next media of a box, and is then drawn when its own
            // turn comes.
            bool = ((Boolean) paint.elementAt(9)).booleanValue();

            paint.setElementAt(new Boolean(false), 9);

            //On Top for media On Bottom
            if (mediaOnFront && nameItemOrig.equals(mediaDragged)
                    && !nameOfTheContainer.equals(rootName)) {
                // The dragged media inside a non-root container stays flagged, so it is drawn
                // again on the next paint.
                paint.setElementAt(new Boolean(true), 9);
            }

                // On its normal turn, the dragged switch element is only filled with switchColor.
                // It is drawn for real on its late turn. This holds for leaves and groups alike.
                if (count < length && switchElemDrag != null
                    && !switchElemDrag.equals(NO_RESULT)
                    && nameItemOrig.equals(switchElemDrag)) {
                    int x, y, width, height;
                    x = ((Integer) paint.elementAt(3)).intValue();
                    y = ((Integer) paint.elementAt(4)).intValue();
                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    g.setColor(switchColor);
                    g.fillRect(x, y, width, height);
                    continue;
                }

            if (thiefName != null && paint.equals(thiefName)) {deskIt = true;}

            if (((String) paint.elementAt(2)).equals("leaf")) {
                if (!Pack.removeFix("fix0172") && paintAllMedia && mediaOnFront && nameItemOrig.equals(mediaDragged)) {
                    bool = true;
                }

                // A leaf is drawn when forced by the caller, modified, flagged in [9], or forced
                // by [14].
                if (needPaint
                    ||
                    ((MediaObjectInterface) paint.elementAt(0)).
                    isModified()
                    || bool
                    || ((Boolean) paint.elementAt(14)).booleanValue()
                    ) {

                    if (needPaint
                        || !mediaOnFront || !popupCloseOnClickOut
                            || paintAllMedia || nameItemOrig.equals(mediaDragged))
                    {

                    // While waitMediaOnFront is set, no leaf is drawn, but its flag 9 has already
                    // been cleared above.
                    if (waitMediaOnFront) {
                        continue;
                    }

                    if (noneVisibleVect.contains(nameItemOrig)) {
                        continue;
                    }
                    // A pending resize is applied before validate. Note the argument order: width
                    // [6], then height [5].
                    if (((Boolean) paint.elementAt(11)).booleanValue()) {
                        Integer integ = ((Integer) paint.elementAt(5));

                        Integer winx = ((Integer) paint.elementAt(6));

                        ((MediaObjectInterface) paint.elementAt(0)).resize(
                            winx, integ);
                        paint.setElementAt(new Boolean(false), 11);
                    }

                    // A media being dragged is not drawn here. Only the isDragged field records
                    // it.
                    if (((Boolean) paint.elementAt(12)).booleanValue()) {//isDragged
                        this.isDragged = true;
                    }
                    else {
                        int x, y, width, height, newHeight, newWidth;

                        height = ((Integer) paint.elementAt(5)).intValue();
                        width = ((Integer) paint.elementAt(6)).intValue();

                        MediaObjectInterface mediaObject = ((MediaObjectInterface) paint.elementAt(0));
                        // validate may change the size. The new size is written back to [5] and
                        // [6] before the comparison.
                        mediaObject.validate(g);

                        x = ((Integer) paint.elementAt(3)).intValue();
                        y = ((Integer) paint.elementAt(4)).intValue();
                        paint.setElementAt(new Integer(mediaObject.getHeight()), 5);
                        paint.setElementAt(new Integer(mediaObject.getWidth()), 6);
                        newHeight = ((Integer) paint.elementAt(5)).intValue();
                        newWidth = ((Integer) paint.elementAt(6)).intValue();

                        // When the size changed, the old rectangle is erased and whatever lay
                        // under it is redrawn. x and y are read again afterwards.
                        if (height != newHeight || width != newWidth) {
                            g.setColor(bgColor);
                            g.fillRect(x, y, width, height);

                            repaintMediaUnder(g, x, y, height, width, rootName, top);
                            x = ((Integer) paint.elementAt(3)).intValue();
                            y = ((Integer) paint.elementAt(4)).intValue();
                        }

                        // child of the dragged switch element: follows the mouse within the grand parent
                        if (switchElemDrag != null && !switchElemDrag.equals(NO_RESULT)
                                && switchElemDrag.equals(paint.elementAt(7))) {
                            Vector parent = (Vector) mediaHash.get(paint.elementAt(7));
                            Vector grandParent = (Vector) mediaHash.get(parent.elementAt(7));
                            int parentY = ((Integer) parent.elementAt(4)).intValue();
                            int parentHeight = ((Integer) parent.elementAt(5)).intValue();
                            int grandParentY = ((Integer) grandParent.elementAt(4)).intValue();
                            int grandParentHeight = ((Integer) grandParent.elementAt(5)).intValue();
                            int offsetY = y - parentY;
                            y = Math.max(yDrag - yDragOnMedia + offsetY, grandParentY + offsetY);
                            if (y - offsetY + parentHeight > grandParentY + grandParentHeight) {
                                y = grandParentY + grandParentHeight - parentHeight + offsetY;
                            }
                        }

                        // This returns, so every item left in this container is skipped too. The
                        // parameter mediaNotPaint must be set whenever specialPaint is true.
                        if (specialPaint && nameItemOrig.startsWith(getParameter("mediaNotPaint"))) {
                            return;
                        }

                        // The fourth drawAt argument is true for the media at keyCursor.
                        if (keyCursor == -1 || !((String) keyVect.elementAt(keyCursor)).equals(nameItemOrig)) {

                            // A media carrying a group key in [16] is also drawn with true when
                            // its own name equals that key and the media at the cursor has the
                            // same key.
                            if (paint.size() == 17) {
                                String stem = (String) keyVect.elementAt(keyCursor);
                                String prot = (String) paint.elementAt(16);
                                Vector ucmod = ((Vector) mediaHash.get(stem));
                                if (stem.equals(nameItemOrig) || !nameItemOrig.equals(prot) || ucmod == null || (ucmod.size() != 17 || !prot.equals((String)ucmod.elementAt(16)))) {
                                    mediaObject.drawAt(g, x, y+top, this, false, false);
                                }
                                else {
                                    mediaObject.drawAt(g, x, y+top, this, true, false);
                                }
                            }
                            else {
                                mediaObject.drawAt(g, x, y+top, this, false, false);
                            }
                        }
                        else {
                            mediaObject.drawAt(g, x, y+top, this, true, false);
                        }

                        Vector boxName = ((Vector) mediaHash.get((String) paint.
                            elementAt(7)));
                        // When the parent box has its drag flag [12] set, the next media of the
                        // box is flagged. If it comes later in this list, it is drawn in this same
                        // pass.
                        if (boxName != null && boxName.size() >= 11
                            && boxName.elementAt(2).equals("box")
                            && ((Boolean) boxName.elementAt(12)).booleanValue()) {

                            // the next media of the box has to be repainted too
                            Vector subjectName = (Vector) boxName.elementAt(0);
                            int positionObject = subjectName.indexOf(nameItemOrig);
                            if (positionObject >= 0 && positionObject < subjectName.size() - 1) {
                                Vector nextMedia = (Vector) mediaHash.get(subjectName.elementAt(positionObject + 1));
                                nextMedia.setElementAt(new Boolean(true), 9);
                            }
                        }

                        // Flag 9 is cleared again after drawing, with the same on-top exception as
                        // at the start.
                        paint.setElementAt(new Boolean(false), 9);
                        //On Top for media On Bottom
                        if (mediaOnFront && nameItemOrig.equals(mediaDragged)
                            && !nameOfTheContainer.equals(rootName)) {
                            paint.setElementAt(new Boolean(true), 9);
                        }
                    }
                    }
                }
            }
            else {

                // A repainted group forces all its children to draw. needPaint also stays true for
                // the later items of this loop.
                if (bool || needPaint) {
                needPaint = true;
                if (((String) paint.elementAt(2)).equals("pile")) {

                    int x, y, height, width;
                    // A pile is framed from its first child: [8] of that child decides whether the
                    // pile has tabs.
                    Vector subPile = (Vector) mediaHash.get(((Vector) paint.elementAt(0)).elementAt(0));
                    // Without tabs, the whole pile rectangle is erased and framed.
                    if (((String) subPile.elementAt(8)).equals(NO_TABS)) {
                        height = ((Integer) paint.elementAt(5)).intValue();
                        width = ((Integer) paint.elementAt(6)).intValue();
                        x = ((Integer) paint.elementAt(3)).intValue();
                        y = ((Integer) paint.elementAt(4)).intValue();
                        g.setColor(bgColor);
                        g.fillRect(x, y, width, height);

                        // For piles, [12] may hold the String "no_frame", so equals is used
                        // instead of a Boolean cast.
                        if (!paint.elementAt(12).equals("no_frame")) {
                            g.setColor(Color.black);
                            g.drawRect(x, y, width - 1, height - 1);
                        }

                    }
                    else {

                        // With tabs, the frame is drawn 1 pixel outside the first child. Example:
                        // a child at 10,20 of size 100x50 is filled from 9,19 over 102x52, and the
                        // outline covers pixels 9 to 110 and 19 to 70.
                        height = ((Integer) subPile.elementAt(5)).intValue();
                        width = ((Integer) subPile.elementAt(6)).intValue();
                        x = ((Integer) subPile.elementAt(3)).intValue();
                        y = ((Integer) subPile.elementAt(4)).intValue();

                        if (!paint.elementAt(12).equals("no_frame")
                            && (Pack.removeFix("fix0224") || !noneVisibleVect.contains(subPile.elementAt(1)))) {
                            g.setColor(bgColor);
                            g.fillRect(x - 1, y - 1, width + 2, height + 2);
                            g.setColor(Color.black);
                            g.drawRect(x - 1, y - 1, width + 1, height + 1);
                        }
                        else {
                            g.setColor(bgColor);
                            g.fillRect(x, y, width, height);
                        }
                    }
                }
                else if (bool) {

                    int x, y, height, width;

                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    x = ((Integer) paint.elementAt(3)).intValue();
                    y = ((Integer) paint.elementAt(4)).intValue();
                    g.setColor(bgColor);
                    // Unlike the other erasures, this one is shifted down by heightTop.
                    g.fillRect(x, y + heightTop, width, height);
                }
                }
                // Children are drawn inside this group, with the group as container and the same
                // top.
                _paint(g, (Vector) ((Vector) mediaHash.get(
                    nameItemOrig)).elementAt(0), needPaint, nameItemOrig, top);

                // After its children, the dragged switch element gets a frame that follows the
                // mouse, clamped inside its parent. Example: parentY 50, parent height 200,
                // element height 60 and yDrag - yDragOnMedia = 230 give y = 250 - 60 = 190.
                if (switchElemDrag != null
                    && !switchElemDrag.equals(NO_RESULT)
                    && nameItemOrig.equals(switchElemDrag)) {

                    int x, y, height, width;
                    x = ((Integer) paint.elementAt(3)).intValue();
                    height = ((Integer) paint.elementAt(5)).intValue();
                    width = ((Integer) paint.elementAt(6)).intValue();
                    Vector parent = ((Vector) mediaHash.get(paint.elementAt(7)));
                    int parentY = ((Integer) parent.elementAt(4)).intValue();
                    int parentHeight = ((Integer) parent.elementAt(5)).intValue();
                    y = Math.max(yDrag - yDragOnMedia, parentY);
                    if (y + height > parentY + parentHeight) {
                        y = parentY + parentHeight - height;
                    }

                    g.setColor(switchFrameColor);
                    g.drawRect(x, y, width - 1, height - 1);
                }

            }

        }//end for

        if (deskIt) {
            String name = this.thiefName;
            paint = (Vector) mediaHash.get(name);
            if (((Boolean) paint.elementAt(11)).booleanValue()) {
                Integer integ = ((Integer) paint.elementAt(5));

                Integer winx = ((Integer) paint.elementAt(6));

                ((MediaObjectInterface) paint.elementAt(0)).resize(
                    winx, integ);
                paint.setElementAt(new Boolean(false), 11);
            }

            if (((Boolean) paint.elementAt(12)).booleanValue()) {//isDragged
                this.isDragged = true;
                return;
            }

            int x, y, width, height, newHeight, newWidth;

            height = ((Integer) paint.elementAt(5)).intValue();
            width = ((Integer) paint.elementAt(6)).intValue();

            MediaObjectInterface mediaObject = ((MediaObjectInterface) paint.elementAt(0));
            mediaObject.validate(g);

            x = ((Integer) paint.elementAt(3)).intValue();
            y = ((Integer) paint.elementAt(4)).intValue();
            paint.setElementAt(new Integer(mediaObject.getHeight()), 5);
            paint.setElementAt(new Integer(mediaObject.getWidth()), 6);
            newHeight = ((Integer) paint.elementAt(5)).intValue();
            newWidth = ((Integer) paint.elementAt(6)).intValue();

            if (height != newHeight || width != newWidth) {
                g.setColor(bgColor);
                g.fillRect(x, y, width, height);

                repaintMediaUnder(g, x, y, height, width, rootName, top);
            }

            if (((String) keyVect.elementAt(keyCursor)).equals(name)) {
                mediaObject.drawAt(g, x, y+top, this, true, false);
            }
            else {
                if (paint.size() == 17) {
                    String stem = (String) keyVect.elementAt(keyCursor);
                    String prot = (String) paint.elementAt(16);
                    Vector ucmod = ((Vector) mediaHash.get(stem));
                    if (stem.equals(name) || !name.equals(prot) || ucmod == null || (ucmod.size() != 17 || !prot.equals((String)ucmod.elementAt(16)))) {
                        mediaObject.drawAt(g, x, y+top, this, false, false);
                    }
                    else {
                        mediaObject.drawAt(g, x, y+top, this, true, false);
                    }
                }
                else {
                    mediaObject.drawAt(g, x, y+top, this, false, false);
                }
            }

            Vector boxName = ((Vector) mediaHash.get((String) paint.
                elementAt(7)));
            if (boxName != null && boxName.size() >= 11
                && boxName.elementAt(2).equals("box")
                && ((Boolean) boxName.elementAt(12)).booleanValue()) {

                // the next media of the box has to be repainted too
                Vector subjectName = (Vector) boxName.elementAt(0);
                int positionObject = subjectName.indexOf(name);
                if (positionObject >= 0 && positionObject < subjectName.size() - 1) {
                    Vector nextMedia = (Vector) mediaHash.get(subjectName.elementAt(positionObject + 1));
                    nextMedia.setElementAt(new Boolean(true), 9);
                }
            }

            paint.setElementAt(new Boolean(false), 9);
            //On Top for media On Bottom
            if (mediaOnFront && name.equals(mediaDragged)
                && !nameOfTheContainer.equals(rootName)) {
                paint.setElementAt(new Boolean(true), 9);
            }
        }
    }


    /**
     * Increments (set) or decrements the pending paint counter.
     */
    public void waitForPaint(boolean set) {
        // The counter never goes below zero.
        if (set) {
            counterPaint ++;
        }
        else {
            if (counterPaint > 0) {counterPaint --;}
        }
    }

    public void setBigRepaint(boolean bool) {

        bigRepaint = bool;
    }

    public void bigRepaint() {
        eraseAll = true;
        // The top bar is only redrawn when there is one.
        if (heightTop != 0) {
        repaintTopFrame = true;
        }

        bigRepaint = true;

        repaint();
    }


    /**
     * Once setFrame has been called, repaints go to that window instead of this panel.
     */
    public void repaint() {

        if (frameOpen) {
            repaintFrameNotNull();
        }
        else {
            super.repaint();
        }
    }
    public void repaintFrameNotNull() {
        frame.repaint();
    }

    public void setFrame(Window visitor) {
        frame = visitor;
        frameOpen = true;
    }

    public void initTopFrame(Graphics g) {

        // x00 is the right edge of the top bar.
        int x00 = getSize().width-this.topBarReduceW;

        final Color color0 = Color.WHITE;
        final Color color1 = new Color (0xEE, 0xEE, 0xEE);
        final Color color2 = new Color (0xCC, 0xCC, 0xCC);
        final Color color3 = new Color (0xCC, 0xCC, 0xCC);
        final Color color4 = new Color (0x66, 0x66, 0x66);
        final Color color5 = Color.BLACK;
        final Color color6 = new Color (0x66, 0x66, 0xFF);
        final Color color61 = new Color (0x33, 0x33, 0xCC);
        final Color color62 = frameOpen?color4:new Color (0, 0, 0xAA);
        final Color color63 = frameOpen?color4:new Color (0x99, 0x99, 0xCC);

        boolean isNewPlaf = Parameters.getParameter(this, "3DEffect", true);

        //Effet 3d
        g.setColor(color3);
        g.fillRect(2, 2, x00 - 2-1, heightTop - 2-1);

	    // The grip is a grid of dots every 3 pixels, each a light dot with a dark one below and to
	    // the right. Odd columns start one row lower. Example: heightTop 20 gives height 16, width
	    // 14, 4 columns starting at x00 - 14.
	    int height = heightTop-4;
	    int width = heightTop-6; 
	    int pos = x00-this.heightTop+6;
	    int add = 0;
	    // When the button is down, its area is filled and the dots shift by 1 pixel.
	    if (buttonFrameDown) {
	    	add=1;
	    	g.setColor(color63);
	    	g.fillRect(pos, 2, width-add, height);
	    }

	    int i00=0;
	    
	    for (; i00 < width/3; i00++) {

	    	int i01=add+(i00%2==0?0:1);
	    	
	    	for (; i01 < height;) {
	    		g.setColor(color0);
	    		g.drawLine(pos+3*i00+add, 2+i01, pos+3*i00+add, 2+i01);
	    		g.setColor(color62);
	    		g.drawLine(pos+3*i00+1+add, 2+i01+1, pos+3*i00+1+add, 2+i01+1);
	    		i01 += 3;
	    	}
	    }
	    
        if (isNewPlaf) {
        	g.setColor(color1);
        }
        g.drawLine(1, 1, x00-2, 1);
        g.drawLine(1, 1, 1, heightTop-2);
        if (isNewPlaf) {
            g.setColor(color4);
        }
        g.drawLine(2, heightTop-2, x00-2, heightTop-2);

	        g.setColor(color5);
	        g.drawRect(0, 0, x00-1, heightTop-1);
    }


	public void cameraReadyNotify() {
		String consoleMessage = getParameter("cameraReadyConsole");
		if (consoleMessage != null && consoleMessage.length()>0) {
			if (Pack.removeFix("fix0084") || !(this instanceof MediaObjectInterface)) {
				// The 100 ms pause happens only when no output file is set.
				if (createFile.equals("")) {try {Thread.currentThread().sleep(100);} catch (Exception ex) {}};
				System.err.println("\n");
				System.err.println(consoleMessage);
				System.err.println("\n");
			}
		}
	}


    /**
     * Width and height must already be known. The pixels are default RGB, one int per pixel, in
     * rows of w.
     */
    int[] imageToPixels(Image image) {
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    int size = w * h;
    int pix[] = new int[size];
    PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pix, 0, w);
    try {
       // An interrupted grab returns the array as it stands.
       pg.grabPixels();
    } catch (InterruptedException e) {};

    return pix;
    }

    // writes the image to createFile as a raw PPM
    protected void createFile(Image image) {
    int iw = image.getWidth(null);
    int ih = image.getHeight(null);
    int size = iw * ih;
    // true asks for the default RGB model, so getPixels gives ints.
    PixelGrabber pixelGrabber =
	new PixelGrabber(image, 0, 0, iw, ih, true);
    try {
        pixelGrabber.grabPixels();
    } catch (InterruptedException e) {};

    int pixels[] = (int[]) pixelGrabber.getPixels();
    // put the pixel array into a byte array for easier saving
    byte pixelArray[] = new byte[3 * size];
    int j = 0;
    for (int i = 0; i < size; i++) {
        
        // Red, green and blue bytes in that order. Alpha is dropped. Example: 0xFF336699 gives
        // 0x33, 0x66, 0x99.
        int pix = pixels[i];
        pixelArray[j++] = (byte) ((pix >> 16) & 0xFF);
        pixelArray[j++] = (byte) ((pix >>  8) & 0xFF);
        pixelArray[j++] = (byte) ((pix      ) & 0xFF);
    }
    //save to pnm raw ppm
    try {
        FileOutputStream fostream = new FileOutputStream(createFile);
        // The raw PPM header is P6, an empty comment line, width and height, and a maximum of 255,
        // followed by 3 bytes per pixel.
        fostream.write( "P6\n".getBytes());
        fostream.write( "#\n".getBytes() );
        fostream.write( (iw+" "+ih+"\n").getBytes() );
        fostream.write( "255\n".getBytes());
        fostream.write( pixelArray );
    } catch (IOException ioe ) {
       error("The file can't be created");
       ioe.printStackTrace(System.out);
    }

}

    /**
     * Writes the image to createFile as a GIF.
     */
    protected void createGif(Image image) {
		try {
	           // The GIFEncoder constructor can throw AWTException. In that case only a console
	           // message is printed.
	           GIFEncoder encoder = new GIFEncoder(image);
		        try {
		    	    FileOutputStream os = new FileOutputStream(createFile);
		    		encoder.Write( os);
		    	} catch (IOException ie) {
		       		error("The file can't be created");
		    		return;
		    	}
        } catch (AWTException ie) {
        	System.err.println("Exeption in GIFEncoder creation");
        }
    }
    

    protected Color parseColor(String s) {
        Color color = Color.WHITE;
        // Only the 7-character #rrggbb form is parsed, and its first character is not checked.
        // Null and other lengths give white. A RuntimeException from hexToInt is reported, then
        // thrown again.
        if (s != null && s.length() == 7) {
	       try {
               color = new Color(  hexToInt(s.substring(1, 3)), hexToInt(s.substring(3, 5)),   hexToInt(s.substring(5, 7)));
	       }
	       catch (java.lang.RuntimeException ex) {
	             error("ERROR : cannot parse color '" + s + "'");
    		  throw ex;
    		}
        }
        return color;
    }


    /**
     * Returns the parameter "subdomain:paramName", or else paramName.
     * For paramName "name", returns subdomain.
     */
    public String getParameter(String subdomain, String paramName) {
        // Example: subdomain "p1" and "color" looks up "p1:color" first, then "color".
        if (paramName!=null && paramName.equals("name")) return subdomain;
        String ret = getParameter(subdomain+":"+paramName);
        if (ret==null) ret = getParameter(paramName);
        return ret;
    }
}
