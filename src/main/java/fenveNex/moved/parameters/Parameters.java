package fenveNex.moved.parameters;

/**
* Represents parameters that are associated with a certain element
* This element is called the "described element" of that parameter object
*/
public interface Parameters    {
	public String getDescribedElementClass();
	public String getDescribedElementName();
	
	/**
	 * Output is meant to be parsable again as the source of the element.
	 */
	public String getCode();    //reconstructs the code
	
	/**
	* During the interpretation of instructions, interesting "this" statements are pointing to
	* fields of other variables. These did not get applied already in the Preprocessor, so it
	* will be applied by this Parameter object
	*/
	public void setParamsHistory(SceneParameters parameters);
	
	/**
	 * Must be set before reading values that refer to "this".
	 */
	public void setAppliedElement(String element);    //in order to be able to get the correct "this"
}
