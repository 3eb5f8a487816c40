/*
 * Holds one entry of a MediaChoiceMedia list: either plain text or an embedded media object built
 * from a type name. The constructor parses "key=value;" parameter strings and then measures the
 * option with calcWidth. Text is measured with the parent's font; any other type is built,
 * validated and measured, falls back to text if it cannot be built, and gets a 1×1 size on any
 * throwable. drawImage renders a normal image and a sleep image in the parent's colours. A static
 * cache keyed on the joined constructor arguments reuses options that are not text, and setCache
 * clears it whenever the cache id changes.
 */
package fenveNex.media;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MediaChoiceMediaOption {
	private static String currentCache;
	 
	private static Hashtable saveMediaChoiceMediaOption = new Hashtable();
		
	private static String TEXT = "text";
	private String myVal;
	private String myType;
	private MediaObjectInterface myMedia;
	private MediaChoiceMedia myFather;
	private int myFatherW;
	private int myFatherH;
	
	private Image myImage;
	private Image myImageSleep;
	
	private int myW;
	private int myH;
	private int myA;

	private boolean widthSet = false;
	private Hashtable hashParam;

	public static void setCache(String id) {
		// A null id, or no current id, always empties the cache.
		if ((id == null) || (currentCache == null) || !id.equals(currentCache)) {
			saveMediaChoiceMediaOption = new Hashtable();
			currentCache = id;
		}
	}
	public static MediaChoiceMediaOption newMediaChoiceMediaOption(String type, String val, MediaChoiceMedia father, int fatherW, int fatherH, String mediaParams, String extraArgs) {
		
		// The key is plain concatenation. Example: type "img", val "a", 10, 20 and two null
		// strings give "imga1020nullnull".
		String id = type + val + fatherW + fatherH + mediaParams + extraArgs;
		// Text options and null types are never reused from the cache; a new option is built and
		// stored each time.
		if (saveMediaChoiceMediaOption.containsKey (id) && type != null && !type.equals (TEXT)) {
			return (MediaChoiceMediaOption)saveMediaChoiceMediaOption.get (id);
		}
		MediaChoiceMediaOption mcmo = new MediaChoiceMediaOption (type, val, father, fatherW, fatherH, mediaParams, extraArgs);
		saveMediaChoiceMediaOption.put (id, mcmo);
		return mcmo;
	}
	public MediaChoiceMediaOption(String type, String val, MediaChoiceMedia father, int fatherW, int fatherH, String mediaParams, String extraArgs) {
		init (type, val, father, fatherW, fatherH);
		// hashParam exists only when a parameter string is given. init sets it to null, so init
		// must run before this block.
		if (mediaParams != null || extraArgs != null) {
			hashParam = new Hashtable();
			StringToHash (mediaParams, hashParam);
			StringToHash (extraArgs, hashParam);
		}
		calcWidth();
	}
	private void init(String type, String val, MediaChoiceMedia father, int fatherW, int fatherH) {
		if ((type == null) || type.equals("")) type = TEXT;
		myType = type;
		
		myVal = val;
		myFather = father;
		myFatherW = fatherW;
		myFatherH = fatherH;
		hashParam = null;
	}
	private void StringToHash (String s, Hashtable h) {
		if (s == null || h == null) return;
			// The tokenizer splits on both ';' and '=', so tokens alternate between key and value.
			// It skips empty tokens: "a=;b=1" yields a→"b" and "1"→"".
			StringTokenizer st = new StringTokenizer (s, ";=");
				while (st.hasMoreTokens())  {
					String key = "";
					String val = "";
					if (st.hasMoreTokens())
						key = st.nextToken();
					if (st.hasMoreTokens())
						val = st.nextToken();
					// Any case of "width" marks the width as explicit, so calcWidth does not
					// replace it with the parent's width.
					if (key.equalsIgnoreCase ("width"))
						widthSet = true;
					h.put (key, val);
				}	
	}
	
	private void calcWidth() {
		try {
			if (myType.equals(TEXT)) {
				Font fnt = myFather.fnt; 
				Graphics graph = myFather.getGraphics();
				
				FontMetrics met = graph.getFontMetrics(fnt);
				graph.setFont(fnt);
				// The width gets 2 extra pixels because drawImage draws the text at x=1.
				myW = MediaTools.formatedStringWidth (myVal, graph)+2;

				myH = met.getHeight();
				myA = met.getAscent();
			}
			else {
				Hashtable param = (hashParam == null?new Hashtable():hashParam);
					// When hashParam exists, RECALL and width are written into it directly. A
					// later setFatherSize therefore replaces width with the new parent width
					// unless the width is explicit.
					param.put ("RECALL", myVal);
					if (!widthSet)
						param.put ("width", String.valueOf(myFatherW));
				myMedia = MediaObjectFactory.getMediaObject(myType, param, myFather);
				
				// On fallback the type becomes text, so the recursive call takes the text branch
				// and recurses no further.
				if (myMedia == null || (myMedia instanceof MediaObjectDummy)) {
					myMedia = null;
					myType = TEXT;
					calcWidth();
					return;
				}
				myMedia.validate(myFather.getGraphics());
				myW = myMedia.getWidth();
				myH = myMedia.getHeight();
				myA = myMedia.getAscent();
			}
		} catch (Throwable o) {
			o.printStackTrace();
			myW = 1;
			myH = 1;
			myA = 0;
		}
	}


	public void setFatherSize(int fatherW, int fatherH) {
		myFatherW = fatherW;
		myFatherH = fatherH;
		
		// A text size depends only on the font, so it is not recomputed.
		if (!myType.equals(TEXT))
			calcWidth();
	}
	public void forceFatherSize (int fatherW, int fatherH) {
		myFatherW = fatherW;
		myFatherH = fatherH;
		
		// Math.min of the same value twice yields myFatherW, so the width is forced to the parent
		// width. Height and ascent keep their earlier values.
		myW = Math.min (myFatherW, myFatherW);
	}
	
	public void drawImage() {
		try {
			Font fnt = myFather.fnt;
			
			// Both images are sized from myW and myH, so calcWidth must have run before this.
			myImage = myFather.createImage(myW, myH);
			Graphics g = myImage.getGraphics();
			g.setColor(myFather.textBgColor);
			g.fillRect(0,0,myW,myH);
			g.setFont(fnt);
			g.setColor(myFather.textFgColor);
			myImageSleep = myFather.createImage(myW, myH);
			Graphics g2 = myImageSleep.getGraphics();
			g2.setColor(myFather.textBgColor);
			g2.fillRect(0,0,myW,myH);
			g2.setFont(fnt);
			g2.setColor(myFather.textFgSleepColor);

			if (myType.equals(TEXT)) {
				MediaTools.drawFormatedString(myVal, g, 1, myA, myW);
				MediaTools.drawFormatedString(myVal, g2, 1, myA, myW);
			}
			else {
				
				// The normal image is drawn before the media is put to sleep. The media stays
				// asleep after this call.
				myMedia.draw(g, false);
				myMedia.sleep();
				myMedia.draw(g2, false);
			}
			 
		} catch (Throwable t) {
			// On failure, both images are plain background rectangles of the same size.
			myImage = myFather.createImage(myW, myH);
			Graphics g = myImage.getGraphics();
			g.setColor(myFather.textBgColor);
			g.fillRect(0,0,myW,myH);
			myImageSleep = myFather.createImage(myW, myH);
			Graphics g2 = myImageSleep.getGraphics();
			g2.setColor(myFather.textBgColor);
			g2.fillRect(0,0,myW,myH);
		}
	}
	
	public String getType() { return myType; }
	public String getVal() {return myVal;}

	public int getWidth() {return myW;}
	public int getHeight() {return myH;}
	public int getAscent() {return myA;}

	public Image getImage() {return myImage;}
	public Image getImageSleep() {return myImageSleep;}
	public Image getImage(boolean sleep) { if (sleep) return myImageSleep; return myImage;}
	
	public String toString() {
		return myVal;
	}
	 
}
