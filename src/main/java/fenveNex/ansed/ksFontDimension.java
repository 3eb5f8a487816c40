/*
 * Holds a font's width, height, ascent and descent as four public ints, with no checks.
 */
package fenveNex.ansed;

// Plain holder for font metrics
class ksFontDimension
{
	public int width;
	public int height;
	public int ascent;
	public int descent;
	
	/**
	 * Every metric stays zero until assigned.
	 */
	public ksFontDimension(){}
	public ksFontDimension(int width,int height,int ascent,int descent)
	{
		this.width=width;
		this.height=height;
		this.ascent=ascent;
		this.descent=descent;
	}
}
