package fenveNex.moved.parser;

import fenveNex.moved.Angle;
import fenveNex.moved.MyDouble;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.Parameters;
import fenveNex.moved.parameters.SceneParameters;

import java.io.IOException;

public class ParserToolsElements extends ParserToolsTypes {
	private Parameters params;

	public ParserToolsElements(String elemDesc, SceneParameters historyTable) {
		super(elemDesc, historyTable);
	}

	/**
	 * parse an element which is in the scene.</br>
	 * It can be a point, a background, a interaction ...
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @return the ElementParameters created
	 */
	public static ElementParameters parseElement(String desc,
			SceneParameters historyTable) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		return tool.getElement();
	}
	
	
	/**
	 * parse an attribute.</br>
	 * It can be attached to any element in scene description.</br>
	 * since attributes don't need any name.
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @param param the parameters where the value of the attribute must be put
	 *          (this is due to 'same as' construction)
	 * @return the ElementParameters created
	 */
	public static ElementParameters parseAttribute(String desc,
			SceneParameters historyTable, ElementParameters param) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		// params must be set before putAttribute so that syntaxError can report which element
		// failed. Values are written into the caller's param and not into a fresh object, so 'same
		// as' can copy into it and keep its name.
		tool.params = param;
		tool.putAttribute(param);
		return param;
	}

	/**
	 * parse a drawing instruction.</br>
	 * The string describing the drawing must have brakets e.g.
	 * "drawing name {\n instr()...}
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @return the InstructionParams created
	 */
	public static InstructionParams parseDrawing(String desc,
			SceneParameters historyTable) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		return tool.getDrawing();
	}

	/**
	 * parse a movement instruction.</br>
	 * The string describing the drawing must have a name and braktes e.g.
	 * "MovementSequence name {\n instr();...}
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @return the InstructionParams created
	 */
	public static InstructionParams parseMovement(String desc,
			SceneParameters historyTable) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		return tool.getMovement();
	}

	/**
	 * parse the background description of the scene.
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @return the ElementParameters created
	 */
	public static ElementParameters parseBackground(String desc,
			SceneParameters historyTable) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		return tool.getElementWithoutName("background");
	}

	/**
	 * parse the questions instruction of the scene.
	 * 
	 * @param desc
	 *            the string describing the instructions
	 * @param historyTable
	 *            table containing all parameters defined in scene description
	 * @return the InstructionParams created
	 */
	public static InstructionParams parseQuestions(String desc,
			SceneParameters historyTable) throws IOException {
		ParserToolsElements tool = new ParserToolsElements(desc, historyTable);
		return tool.getQuestions();
	}

	private ElementParameters getElementWithoutName(String name)
			throws IOException {
		ElementParameters elementParms = new ElementParameters();
		params = elementParms;

		elementParms.put("class", name);
		elementParms.put("name", name);
		gotoNextElem();
		putParamsAfterName(elementParms);
		return elementParms;
	}

	private InstructionParams getQuestions() throws IOException {
		InstructionParams instructionParms = new InstructionParams();
		params = instructionParms;
		gotoNextElem();

		instructionParms.instruction = "questions";
		instructionParms.instructionClass = "questions";
		instructionParms.name = "questions";

		gotoNextElem();
		putInstructions(instructionParms);
		return instructionParms;
	}

	private InstructionParams getMovement() throws IOException {
		InstructionParams instructionParms = new InstructionParams();
		params = instructionParms;
		gotoNextElem();

		instructionParms.instruction = "MovementSequence";
		instructionParms.instructionClass = "movement";
		instructionParms.name = parseString(getElem('{'),
				paramsHistory);
		nextToken();

		putApplyToGroup(instructionParms);

		putInstructions(instructionParms);
		return instructionParms;
	}

	private void putApplyToGroup(InstructionParams instructionParms)
			throws IOException {

		gotoNextElem();
		String w = getWord();
		if (!w.equals("applyTo"))
			syntaxError("applyTo attribute expected");

		// The "applyTo" word is pushed back so the whole "applyTo = ..." text, name included, is
		// reparsed as an ordinary attribute.
		pushBack();
		String descAttr = getElem(';');
		nextToken();

		ElementParameters dummy = new ElementParameters();
		ElementParameters params = parseAttribute(descAttr, paramsHistory, dummy);

		// The cast assumes applyTo was parsed as a String array. Any other value type fails here
		// with a ClassCastException.
		instructionParms.applyGroup = (String[]) params.get("applyTo");

	}

	private InstructionParams getDrawing() throws IOException {
		InstructionParams instructionParms = new InstructionParams();
		params = instructionParms;

		instructionParms.instruction = "Drawing";
		instructionParms.instructionClass = getNextWord();
		instructionParms.name = parseString(getElem('{'),
				paramsHistory);
		nextToken();

		putInstructions(instructionParms);
		return instructionParms;
	}

	private void putInstructions(InstructionParams instructionParms)
			throws IOException {
		// The loop stops at '}' or at end of input. Running out of input before '}' counts as a
		// syntax error after the loop.
		while (getChar() != '}' && !isTheEnd()) {
			String instDesc = getElem(';');
			// Running out of input inside an instruction returns quietly, without the missing '}'
			// error.
			if (isTheEnd())
				return;
			InstructionParams instParams = parseInstruction(instDesc,
					paramsHistory);

			//C'est ici qu'une amélioration sur le type d'objet serait interessant
			// par exemple lorsqu'on a besoin d'une interaction on pourrait recupérer
			// la classe de l'objet et en fonction de cette classe vérifier le type
			// d'objet (Point ou segment ou fleche) et savoir si tel ou tel instruction
			// peut être appelée sur l'objet

			instParams.instructionClass = instructionParms.instructionClass;
			instructionParms.add(instParams);

			nextToken();
			gotoNextElem();
			if (getChar() != '}' && !isTheEnd())
				pushBack();

		}
		if (isTheEnd()) {
			syntaxError("symbol } missing");
			throw new IOException();
		}

	}

	private void putAttribute(ElementParameters elementParams)
			throws IOException {
		gotoNextElem();

		// Input that does not start with a word is ignored without an error, so params stays
		// unchanged.
		if (isWord()) {
			if (getWord().equals("same")) {
				pushBack();

				putSameAsReferedAttributes(elementParams);
			} else {
				pushBack();

				putAttributeNotSamAs(elementParams);
			}
		}
	}

	/**
	 * put in elementParams the attribute described as "name = value".
	 */
	private void putAttributeNotSamAs(ElementParameters elementParams)
			throws IOException {

		String attr = ParserToolsTypes.parseString(getElem('='),
				paramsHistory);
		gotoNextElem('=');
		Object value = parseValue(getElem(';'), paramsHistory);

		// Any attribute whose name contains "angle" and has a numeric value becomes an Angle, for
		// example "startangle = 90" gives an Angle built from 90.0 with false.
		if (attr.lastIndexOf("angle") != -1 && value instanceof MyDouble)
			value = new Angle(((MyDouble) value).doubleValue(), false);

		elementParams.put(attr, value);
	}

	/**
	 * put in descParams all the attributes of the element referred to by
	 * 'same as', keeping its own name.
	 */
	private void putSameAsReferedAttributes(ElementParameters descParams)
			throws IOException {
		gotoNextElem();
		if (getWord().equals("same")) {
			gotoNextElem();
			if (getWord().equals("as")) {
				String rValue = parseString(getElem(';'),
						paramsHistory);
				// The name is read before copyParams so the copied "name" from the referred
				// element can be overwritten with it again.
				String name = (String) descParams.get("name");

				copyParams(rValue, name, descParams);
				return;
			} else
				syntaxError("token 'as' expected");
		}
	}

	/**
	 * copy all the parameter of "refered" to d except name.
	 */
	private void copyParams(String refered, String name,
			ElementParameters d) throws IOException {
		Object referredObj = this.paramsHistory.get(refered);
		if (referredObj == null)
			syntaxError("refered element '" + refered + "' doesn't exist");
		else if (!(referredObj instanceof ElementParameters))
			syntaxError("refered element '" + refered
					+ "' is not a valid element for 'same as'");
		else {
			ElementParameters r = (ElementParameters) referredObj;
			// putAll copies every key of the referred element, "class" included, and then the
			// original name is restored. The element must already be in paramsHistory, so 'same
			// as' refers only to earlier elements.
			d.putAll(r);
			d.put("name", name);
		}
	}

	/**
	 * read an element in the stream (using gotoNextElem).
	 */
	protected ElementParameters getElement() throws IOException {
		ElementParameters element = new ElementParameters();
		params = element;
		gotoNextElem();
		String eClass = getWord();
		element.put("class", eClass);
		// The name is the text up to '{', read as a string, and it may be resolved through
		// paramsHistory.
		element.put("name", ParserToolsTypes.parseString(getElem('{'), paramsHistory));

		putParamsAfterName(element);
		
		// see if element is SubScene or ManipulableSubScene
		seeIfSubScene(element);
		return element;
	}
	
	/**
	 * Only elements whose "type" is SubScene or ManipulableSubScene have their "layout" string
	 * replaced by a parsed SceneParameters linked to this scene. The cast assumes "layout" still
	 * holds a String at this point.
	 */
	private void seeIfSubScene(ElementParameters elem) throws IOException {
		String type= (String)elem.get("type");
		if (("SubScene".equals(type))||("ManipulableSubScene".equals(type))) {
			String layoutRep= (String)elem.get("layout");
			SceneParameters subSceneLayout= getSubSceneLayout(layoutRep);
			elem.put("layout", subSceneLayout);
			subSceneLayout.setParentSceneParameters(paramsHistory);
			subSceneLayout.setName(elem.getDescribedElementName());
		}
	}
	
	protected SceneParameters getSubSceneLayout(String ssl) throws IOException {
		// The raw layout text is wrapped in quotes so parseString reads it as one string literal
		// before it is parsed as a whole scene.
		StringBuffer buff= new StringBuffer();
		buff.append(CharForParser.OPEN_STRING);
		buff.append(ssl);
		buff.append(CharForParser.CLOSE_STRING);
		// The static escape flag is switched on only around this one parseString call, so escape
		// sequences inside the layout text are kept for the nested scene parse. If parseString
		// throws, the flag stays true for later parsers.
		ParserToolsStream.escape= true;
		String beg= ParserToolsTypes.parseString(buff.toString(),null); 	
		ParserToolsStream.escape= false;
		return ParserToolsScene.parseScene(beg);
	}

	private void putParamsAfterName(ElementParameters parm) throws IOException {
		gotoNextElem('{');
		// Attributes are read until '}'. Each one ends at ';', and any non-word token other than
		// '}' is reported as a missing '}'.
		while (getChar() != '}') {
			gotoNextElem();
			if (isWord()) {
				pushBack();
				
				parseAttribute(getElem(';'), paramsHistory,
						parm);
				nextToken();
			} else if (getChar() != '}')
				syntaxErrorExpected('}');
		}
	}

	protected void syntaxError(String msg) {
		// This adds the failing element's name to the base error message, but only when a params
		// object has been assigned.
		super.syntaxError(msg);
		if (params != null)
			System.out.println("in element: " + params.getDescribedElementName());
	}

	
	  public static void main(String[] args) { SceneParameters h= new
      SceneParameters(); ElementParameters h1= new ElementParameters();
      h1.put("name","elem1"); h1.put("att1","hello"); h1.put("att2",new
      MyDouble(50)); h1.put("att3",new MyDouble(1.1));
      h.put(h1.get("name"),h1); ElementParameters h2= new ElementParameters();
      h2.put("name","elem2"); h2.put("att1","hi"); h2.put("att2",new
      MyDouble(150)); h2.put("att3",new MyDouble(101.1));
      h.put(h2.get("name"),h2);
	  
	   
	  String test="drawing truc {instr1(hello, [13,15,2,2][12,4]);instr2();} ";

      ElementParameters d= new ElementParameters(); 
      try { InstructionParams r =  parseDrawing(test, h); System.out.println(r); }
      catch (Exception e) { System.out.println("Erreur grossiere: " + e); }
    }
	 

}
