package fenveNex.figed;

/**
 * Compass variant whose radius is never fixed when taken.
 */
class TlCompassSimple2 extends TlCompass
{
	public TlCompassSimple2(FigEd ed)
	{
		super(ed);
	}

	public boolean isToolCompass()
	{
		return false;
	}

	public boolean isToolCompassSimple2()
	{
		return true;
	}


	// Take
	public void Take()
	{
		super.Take();
		isSizeFixed = false;
	}

	public void removeToolDisplay()
	{
		xc = -500;
		yc = -500;
	}
}
