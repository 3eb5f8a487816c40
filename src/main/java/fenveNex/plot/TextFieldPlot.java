/*
 * Renders a NewTextField into its own offscreen image rather than onto the screen, using the
 * owning plot's font and text colours. Each constructor builds the image from the plot component,
 * measures the font, redraws, moves the cursor to the end and redraws again. Because repaint does
 * nothing, callers take the drawn result through getImage and size.
 */
package fenveNex.plot;

import fenveNex.toolkit.NewTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

public class TextFieldPlot extends NewTextField {
    
    /**
     * Static and non-final, so a change shifts the text inset and border padding of every instance
     * at once.
     */
    protected static  int OFFSETX=3;
    protected  int OFFSETY;
    
    public int width,height, curWidth;
    
    public TextFieldPlot(String s, int maxLen, int wX, int wY, String name, Plot plot) {
        super(s, wX, 0, plot.fnt.getSize(), plot.fnt.getName(), false, name);       
        
        fnt=plot.fnt;
        maxLength=maxLen;
        width=wX; curWidth=width;
        height=wY;
        
        mouseHere=true;
        
        offImage = plot.createImage(width, height);
        offGraphics = offImage.getGraphics();            
        
        // The baseline sits 12 pixels above the bottom edge, so a height under 12 gives a negative
        // offset.
        OFFSETY=height-12;
        offGraphics.setFont(fnt);
        fm=offGraphics.getFontMetrics(fnt);
        WIDTH_CHAR=fm.charWidth('a');
        size_width=width;
        size_height=2+fm.getHeight();
        
        setFont(fnt);
        bgColor=plot.txtfBackColor;
        fgColor=plot.txtfWriteColor;
        
        redraw();
        
        putCursorAtEnd();
        
        endU=0; startU=content.length();        
        redraw();
    }
    
    /**
     * Same steps as the Plot constructor; only the source of font, colours and image differs.
     */
    public TextFieldPlot(String s, int maxLen, int wX, int wY, String name, MediaPlot plot) {
        super(s,wX,0,plot.fnt.getSize(),plot.fnt.getName(),false,name);       
        
        fnt=plot.fnt;
        maxLength=maxLen;
        width=wX; curWidth=width;
        height=wY;
        
        mouseHere=true;
        
        offImage = plot.createImage(width, height);
        offGraphics = offImage.getGraphics();            
        
        OFFSETY=height-12;
        offGraphics.setFont(fnt);
        fm=offGraphics.getFontMetrics(fnt);
        WIDTH_CHAR=fm.charWidth('a');
        size_width=width;
        size_height=2+fm.getHeight();
        
        setFont(fnt);
        bgColor=plot.txtfBackColor;
        fgColor=plot.txtfWriteColor;
        
        redraw();
        
        putCursorAtEnd();
        
        endU=0; startU=content.length();        
        redraw();
    }
    
    public Image getImage() {return offImage;}
    
    public Dimension size() {return new Dimension(width,height);}
        
    protected void drawBorder() {
        offGraphics.setColor(Color.black);
        
        // The border hugs the text: for text 40 pixels wide, OFFSETX 3 and x 0 in a 100-pixel
        // field, curWidth is min(99, 46) = 46.
        curWidth=Math.min(width-1,fm.stringWidth(content.toString())+(OFFSETX)*2+x);
        offGraphics.drawRect(0,0,curWidth,height-1);
    }
    
    public void repaint() {}
    
    protected int offsetX() {return OFFSETX;}
    protected int offsetY() {return OFFSETY;}
}
