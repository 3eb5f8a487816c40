package fenveNex.figed;

public class ksMenubarTools extends ksMenubarFiged
{
	
	public ksMenubarTools()
	{
		super();
		
	}
	
	/**
	 * Left empty on purpose.
	 */
	public void changeScrollbar()
	{
	}
	
}
