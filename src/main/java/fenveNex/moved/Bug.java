package fenveNex.moved;

// An exception is thrown and its stack trace printed every time the method bug is called !
public class Bug
{
	/**
	 * Prints a stack trace of the caller without stopping it; the null dereference only produces
	 * the trace.
	 */
	public static void bug()
	{
		try 
		{
			Object o = null;
			o.getClass();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
