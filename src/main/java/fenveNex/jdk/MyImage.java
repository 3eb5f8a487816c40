/*
 * Shows one named image in an applet panel and keeps every loaded image in a static cache keyed by
 * name, so instances with the same name share it. init reads the parameters and, when a name is
 * given, calls loadImage. loadImage tries the cache first, then a local file waited on through
 * MediaTracker, then a loader taken from Pack memory, and reports the name to the server when no
 * loader exists. getW and getH return sizes fixed by parameters or measured from the image, and
 * paint draws the image or, if enabled, a 20 by 25 placeholder icon.
 */
package fenveNex.jdk;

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

public class MyImage extends PanelApplet {

    /**
     * Static, so it is shared by every instance; Hashtable rejects null keys, so loadImage needs
     * image_name set first.
     */
    private static Hashtable myImages = new Hashtable();
    public static BootServer myLoader = null;
    private Image my_image;
    private String image_name, local_path;
    private boolean paint_if_no_image = false;
    /**
     * -1 means the side is not fixed and is measured from the image instead.
     */
    protected int image_w = -1, image_h = -1;
    /**
     * Set when the placeholder was drawn, so a later paint with a real image can blank that area
     * first.
     */
    boolean didDrawNoImageIcon = false;

    public void init() {
        myPage = getParameter("page");
        myMagic = getParameter("magic");
        setName(getParameter("name"));
        local_path = getParameter("localImagePath");
        image_name = getParameter("image_name");

        image_w = Parameters.getParameter(this, "imageW", image_w);
        image_h = Parameters.getParameter(this, "imageH", image_h);

        String pnp = getParameter("paintIfNoImage");
        // Only a case-insensitive "true" turns the placeholder on; a missing or other value leaves
        // it off.
        if (pnp != null && pnp.equalsIgnoreCase("true")) {
            paint_if_no_image = true;
        }

        if (image_name != null) {
            loadImage();
        }
    }

    // tells whether the image has already been loaded into the shared cache
    public boolean isImageLoaded() {
        if (image_name == null) {
            image_name = getParameter("image_name");
        }
        if (image_name != null) {
            Image foundImage = (Image) myImages.get(image_name);
            if (foundImage == null) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }


    public void loadImage() {
        // A cache hit also fills my_image, so nothing is read from disk or the loader again.
        if ((my_image = (Image) myImages.get(image_name)) != null) {
            return;
        }

        try {
            if (local_path != null) {
                // Plain concatenation, so local_path must end with its own separator: "img/" and
                // "a.gif" give "img/a.gif".
                my_image = Toolkit.getDefaultToolkit().getImage(local_path
                                                                         + image_name);

                if (my_image != null) {
                    MediaTracker mt = new MediaTracker(this);

                    mt.addImage(my_image, 0);
                    // Blocks until the image finishes loading or fails; an interruption lands in
                    // the catch below.
                    mt.waitForID(0);
                    // A failed file is not cached, and control falls through to the loader.
                    if (mt.isErrorID(0)) {
                        my_image = null;
                    } else {
                        myImages.put(image_name, my_image);
                        return;
                    }
                }
            }
        } catch (Exception exception) {
            System.out.println("fenveNex.jdk.MyImage loadImage(name=" + local_path + image_name +
                ") Error " + exception.getMessage() );
        }

        if (myLoader == null) {
            myLoader = (BootServer) Pack.getMemory("module", "x", "module_server");
        }
        if (myLoader != null) {
            // If the loader also returns null, my_image stays null and no report is sent; the
            // report goes out only when no loader exists.
            my_image = myLoader.getImage( image_name);
            if (my_image != null) {
                myImages.put(image_name, my_image);
                return;
            }
        } else {
            System.out.println("jdk.MyImage Error, ImageLoader=null");

            // report the missing image back to the server
            Vector data = new Vector(2);
            data.addElement("pictureNull");
            data.addElement(image_name);

            Pack.sendMessage(myPage, myMagic,
                             myName, "module", myMagic,
                             "net", "submitServer",
                             data);
        }
    }

    public int getW() {
        // The image is measured when the feature check is true or no width was fixed. getWidth
        // returns -1 while the width is unknown, which is clamped to 0; with no image and the
        // placeholder on, 20 matches the icon width.
        if (Pack.removeFix("feature0122") || image_w == -1) {
            int w = 0;

            if (my_image != null) {
                w = my_image.getWidth(this);
            } else if (paint_if_no_image) {
                w = 20;
            }

            return w >= 0 ? w : 0;
        } else {
            return image_w;
        }
    }

    public int getH() {
        if (Pack.removeFix("feature0122") || (image_h == -1)) {
            int h = 0;

            if (my_image != null) {
                h = my_image.getHeight(this);
            } else if (paint_if_no_image) {
                h = 25;
            }

            return h >= 0 ? h : 0;
        } else {
            return image_h;
        }
    }


    public String getImageName() {
        return image_name;
    }

    public void paint(Graphics g) {
        if (my_image != null) {
            if (Pack.removeFix("feature0122")) {
                g.drawImage(my_image, 0, 0, this);
            }
    
            else {
                // Whites out the 20 by 25 placeholder area so any part of the icon the image does
                // not cover is cleared.
                if (!Pack.removeFix("fix0332") && didDrawNoImageIcon && paint_if_no_image) {
                    g.setColor(Color.white);
                    g.fillRect(0, 0, 20, 25);
                    didDrawNoImageIcon = false;
                }
    
                if (image_w == -1 && image_h == -1) {
                    g.drawImage(my_image, 0, 0, this);
                } else {
                    // When only one side was fixed, the other is taken from the image on each
                    // paint, so it follows the image once that has loaded.
                    int w = image_w, h = image_h;
                    if (w == -1) {
                        w = getW();
                    }
    
                    if (h == -1) {
                        h = getH();
                    }
    
                    g.drawImage(my_image, 0, 0, w, h, this);
                }
            }
            
        } else if (paint_if_no_image) {
            // Draws the 20 by 25 placeholder: a framed box with a dot, a square and a triangle
            // outline.
            g.setColor(Color.lightGray);
            g.fillRect( 0, 0, 20, 25 );
            g.setColor(Color.black);
            g.drawRect( 2, 2, 16, 21 );
            g.setColor(Color.white);
            g.drawRect( 3, 3, 14, 19 );

            g.setColor(Color.green);
            g.fillOval(8, 4, 4, 4 );
            g.setColor(Color.red);
            g.fillRect(11, 15, 4, 4 );
            g.setColor(Color.pink);
            g.drawLine( 4, 10, 9, 13);
            g.drawLine( 4, 10, 4, 16);
            g.drawLine( 4, 16, 9, 13);

            didDrawNoImageIcon = true;
        }
    }

    public void setPaintIfNoImage(boolean v) {
        paint_if_no_image = v;
    }
}
