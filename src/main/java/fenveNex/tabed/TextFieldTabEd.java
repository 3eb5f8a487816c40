/*
 * Specialises NewTextField as an editor that draws into an off-screen image supplied by the
 * caller. Its size, drawing context and text offsets come from that image. repaint is a no-op, so
 * drawing happens only through redraw. At creation the cursor goes to the end, endU is set to 0
 * and startU to the content length.
 */
package fenveNex.tabed;

import fenveNex.toolkit.NewTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

public class TextFieldTabEd extends NewTextField {
    protected static int OFFSETX   = 3;
    protected       int OFFSETY;
    public int width;
    public int height;
    public int curWidth;

    public TextFieldTabEd(String text, int maxsize,
                 String imageString,Image offImage,Font fnt) {
        // width is set from offImage
        super(text,offImage.getWidth(null),0,fnt.getSize(),
                                         fnt.getName(),false,imageString);
        this.fnt=fnt;
        // These locals hide the fields of the same name and are copied into this.width and
        // this.height below.
        int width=offImage.getWidth(null);
        int height=offImage.getHeight(null);
        maxLength = maxsize;
        this.width = width;
        curWidth = this.width;
        this.height = height;
        mouseHere = true;
        this.offImage = offImage;
        offGraphics = offImage.getGraphics();
        offGraphics.setFont(this.fnt) ;
        // The text baseline sits 12 pixels above the bottom of the image, so an image shorter than
        // 12 gives a negative offset.
        OFFSETY = height-12;
        fm=offGraphics.getFontMetrics(this.fnt);
        // The width of 'a' stands for every character's width.
        WIDTH_CHAR=fm.charWidth('a');
        size_width=this.width;
        size_height=3+fm.getHeight();
        setFont(this.fnt);
        bgColor=Color.white;
        fgColor=Color.black;
        putCursorAtEnd();
        endU = 0;
        startU = content.length();
        setFont(offGraphics.getFont());
        redraw();
    }
    public Dimension size(){
        return new Dimension(width,height);
    }
    protected void drawBorder() {
        offGraphics.setColor(Color.black);
    }
    /**
     * Empty so that outside repaint requests draw nothing; text reaches offImage only through
     * redraw.
     */
    public void repaint() {}
    protected int offsetX() {return OFFSETX;}
    protected int offsetY() { return OFFSETY;}
    /**
     * Moving endU onto startU leaves an empty selection.
     */
    public void lostSelection () {
        endU=startU;
   }
}
