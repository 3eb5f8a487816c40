package fenveNex.tools;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Encodes an image of at most 256 colours as a GIF (87a) file.
 * <PRE>new GIFEncoder(image).Write(outputStream);</PRE>
 */
public class GIFEncoder
{
  short width, height;
  int numColors;
  byte[] colors;   // r, g, b of each palette entry
  byte[] pixels;   // palette index of each pixel, row by row

  /**
   * Grabs the pixels of image and builds its palette; throws AWTException when the pixels can
   * not be grabbed or the image has more than 256 colours.
   */
  public GIFEncoder(Image image) throws AWTException {
       // With a null observer, a size that is not yet known comes back as -1 and is refused.
       int w = image.getWidth(null);
       int h = image.getHeight(null);
       if (w <= 0 || h <= 0)
	 throw new AWTException("GIFEncoder: image size unknown");
       int[] values = new int[w * h];
       PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, values, 0, w);
       try {
	 if (!grabber.grabPixels())
	   throw new AWTException("GIFEncoder: grabber returned false: " + grabber.status());
       } catch (InterruptedException e) {
	 throw new AWTException("GIFEncoder: interrupted while grabbing pixels");
       }
       width = (short)w;
       height = (short)h;
       pixels = new byte[w * h];
       colors = new byte[256 * 3];
       numColors = 0;
       Hashtable index = new Hashtable();
       for (int i = 0; i < values.length; i++) {
	 // Alpha is dropped, so colours that differ only in transparency share one palette entry.
	 Integer rgb = new Integer(values[i] & 0xFFFFFF);
	 Integer n = (Integer)index.get(rgb);
	 if (n == null) {
	   // The 257th distinct colour is refused. Palette entries are numbered in order of first
	   // appearance.
	   if (numColors == 256)
	     throw new AWTException("GIFEncoder: too many colors for a GIF");
	   n = new Integer(numColors);
	   index.put(rgb, n);
	   int v = rgb.intValue();
	   colors[numColors * 3] = (byte)(v >> 16);
	   colors[numColors * 3 + 1] = (byte)(v >> 8);
	   colors[numColors * 3 + 2] = (byte)v;
	   numColors++;
	 }
	 // The byte cast keeps only the low 8 bits, so index 200 is stored as -56.
	 pixels[i] = (byte)n.intValue();
       }
     }

  /**
   * Writes the GIF file: header, screen descriptor, palette, image descriptor, LZW data and
   * trailer.
   */
  public void Write(OutputStream output) throws IOException {
       int bits = Math.max(BitUtils.BitsNeeded(numColors), 1);   // palette of 2^bits entries
       // bits is at least 1 because the descriptor stores bits-1. codeSize is at least 2 because
       // GIF does not allow a smaller LZW minimum code size.
       int codeSize = Math.max(bits, 2);

       BitUtils.WriteString(output, "GIF87a");

       // logical screen descriptor: global colour table of 2^bits entries, 8 bits of colour
       BitUtils.WriteWord(output, width);
       BitUtils.WriteWord(output, height);
       // 0x80 flags a global table, 7<<4 sets 8-bit colour resolution, and bits-1 sizes the table.
       // With bits 3, this writes 0xF2.
       output.write(0x80 | (7 << 4) | (bits - 1));
       output.write(0);    // background colour index
       output.write(0);    // pixel aspect ratio
       output.write(colors, 0, numColors * 3);
       // The table must have exactly 2^bits entries, so unused entries are padded with black.
       for (int i = numColors; i < (1 << bits); i++) {
	 output.write(0);
	 output.write(0);
	 output.write(0);
       }

       // image descriptor: the whole screen, no local colour table, not interlaced
       output.write(',');
       BitUtils.WriteWord(output, (short)0);
       BitUtils.WriteWord(output, (short)0);
       BitUtils.WriteWord(output, width);
       BitUtils.WriteWord(output, height);
       output.write(0);

       output.write(codeSize);
       LZWCompressor.LZWCompress(output, codeSize, pixels);
       output.write(0);    // end of the image data
       output.write(';');  // trailer
       output.flush();
     }
}
