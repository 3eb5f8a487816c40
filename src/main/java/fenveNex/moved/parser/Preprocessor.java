/*
 * Expands createObject statements found in instruction text into new entries of a scene's
 * parameter table. The scene text is parsed first and handed to the ParserToolsElements base
 * together with the instruction text. fillParamsHistory then walks the instruction tokens. Each
 * createObject block is parsed against the current table, merged with the entry it names as its
 * model, stored under a fresh name, and given copies of every movement applied to that model. Each
 * created entry is stored before the next block is read, so a later block can name an earlier copy
 * as its model.
 */
package fenveNex.moved.parser;

import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

//--------------------------
//---- class Preprocessor ---
//--------------------------
public class Preprocessor extends ParserToolsElements {

	//----------------------
	//---- constructors ----
	//----------------------

	public Preprocessor(String edCode, String insCode)
		throws IOException {
		// The scene text is parsed before anything else so the result can be given to the base
		// class along with the instruction text.
		super(insCode, ParserToolsScene.parseScene(edCode));
	}

	//--------------------
	//---- preProcess ----
	//--------------------
	public static SceneParameters preProcess(String edCode, String insCode)
		throws IOException {

		// With no scene text there is nothing to copy from, so an empty table is returned. With no
		// instruction text the parsed scene comes back unchanged, and no Preprocessor is built.
		if (edCode == null)
			return new SceneParameters();
		if (edCode.equals(""))
			return new SceneParameters();
		if (insCode == null)
			return ParserToolsScene.parseScene(edCode);
		if (insCode.equals(""))
			return ParserToolsScene.parseScene(edCode);

		Preprocessor prep = new Preprocessor(edCode, insCode);
		prep.fillParamsHistory();
		return prep.paramsHistory;
	}

	//---------------------------
	//---- fillParamsHistory ----
	//---------------------------
	public void fillParamsHistory()
		throws IOException {
		// Runs until getChar reports end of input (-1). createElement ignores every word except
		// createObject, so only those statements change the table.
		while (getChar() != -1) {
			gotoNextElem();
			if (isWord())
				createElement();
		}
	}

	//-----------------------
	//---- createElement ----
	//-----------------------
	protected void createElement()
		throws IOException {
		// Any other word is skipped without error, and the loop in fillParamsHistory moves on.
		if (getWord().equals("createObject"))
			putInHistory(parseElement(getElementDescription(), paramsHistory));
		}

	protected String getElementDescription()
		throws IOException {
		// Pushes the current token back so that it is read again as the start of the text that
		// getElem('}') gathers. A '}' is appended to that text, and nextToken moves on.
		pushBack();
		String code = "" + getElem('}') + "}";
		nextToken();
		return code;
	}

	protected void putInHistory(ElementParameters params) {
		ElementParameters toPut = new ElementParameters();
		String modelName = params.getDescribedElementName();
		ElementParameters modelParams = (ElementParameters) paramsHistory.get(modelName);
		if (modelParams == null) {
			syntaxError( "element " + modelName + 
				"doesn't exist.");
		}
		// Starts from a copy of the model's entries and then lays the block's own entries over
		// them, so any key given in the block wins. The exception is class, which is reset to the
		// model's class afterwards.
		toPut.putAll(modelParams);
		String createdClass = modelParams.getDescribedElementClass();
		toPut.putAll(params);
		toPut.put("class", createdClass);
		// The name is set before the entry is stored, and the entry is stored before movements are
		// copied. Generated movement names are therefore checked against a table that already
		// holds the new element.
		setCreatedElementName(params, toPut);
		paramsHistory.put(toPut.getDescribedElementName(), toPut);
		setCreatedElementMovements(params, toPut);
	}
	
	/**
	 * Every instruction whose applyGroup lists the model gets a clone aimed only at the new
	 * element. Example: movement spin applies to (ball, box) and spin2 is already a key, so the
	 * clone is spin3 and applies to (ball3).
	 */
	private void setCreatedElementMovements(ElementParameters modelParams, ElementParameters createdParams) {
		String modelName = modelParams.getDescribedElementName();
		Hashtable newMovs = new Hashtable();
		for (Enumeration e = paramsHistory.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof InstructionParams) {
				InstructionParams instrP = (InstructionParams) o;
				if (arrayContains(instrP.applyGroup, modelName)) {
					InstructionParams newInstrP = (InstructionParams) instrP.clone();
					
					//je donne un nom
					newInstrP.name = instrP.getDescribedElementName() + 2;
					int i = 3;
					while (paramsHistory.containsKey(newInstrP.name)) {
						newInstrP.name = instrP.getDescribedElementName() + i;
						i++;
					}
				
					//je redirige le mouvement vers le nouvel objet créé
					String[] newGroup = {createdParams.getDescribedElementName()};
					newInstrP.applyGroup = newGroup;
					newMovs.put(newInstrP.getDescribedElementName(), newInstrP);
				}
			}
		}
		// Clones are gathered in newMovs and added only after the loop, so the enumeration never
		// reaches them and never copies them again.
		paramsHistory.putAll(newMovs);
	}
	
	/**
	 * Uses newName from the block if it is given, and rejects it when it is already a key.
	 * Otherwise it tries the model name plus 2, 3 and so on until a name is unused; for example,
	 * ball with ball2 taken becomes ball3.
	 */
	private void setCreatedElementName(ElementParameters modelParams, ElementParameters createdParams) {
		//je donne un nom
		String modelName = modelParams.getDescribedElementName();
		String createdName = (String) modelParams.get("newName");
		if (createdName == null) {

			//j'attribue un nom par défaut
			createdName = modelName + 2;
			int i = 3;
			while (paramsHistory.containsKey(createdName)) {
				createdName = modelName +  i;
				i++;
			}

		} else {
			if (paramsHistory.containsKey(createdName))
				syntaxError( "name " + createdName + 
							"already exists.");
		}	
		createdParams.put("name", createdName);
	}
	
	/**
	 * A null array counts as containing nothing. o must not be null, because equals is called on
	 * it.
	 */
	private static boolean arrayContains(Object[] os, Object o) {
		if (os == null) {
			return false;
		}
		for (int i = 0; i < os.length; i++) {
			if (o.equals(os[i])) {
				return true;
			}
		}
		return false;
	}

	//--------------
	//---- main ----
	//--------------
	public static void main(String[] args) {
		// Reads the two fixed files one char at a time. A read failure prints the trace and keeps
		// whatever was read, possibly the empty string, which preProcess treats as absent input.
		String edFileName = "edFile.qhd";
		String insFileName = "instrFile.qhd";

		String edCode = "";
		InputStreamReader isr;
		try {
			isr = new FileReader(edFileName);
			int i = isr.read();
			while (i != -1) {
				edCode = edCode + (char) i;
				i = isr.read();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String insCode = "";
		try {
			isr = new FileReader(insFileName);
			int i = isr.read();
			while (i != -1) {
				insCode = insCode + (char) i;
				i = isr.read();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SceneParameters list = preProcess(edCode, insCode);
			System.out.println(ReverseParser.reverseParse(list));
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Resolves a String made of the CUNEVARIABLE prefix followed by a key: the key is looked up in
	 * the named element's entry. For example, CUNEVARIABLEsize for element ball yields ball's
	 * size. Any other value, or a missing element, key or params, or a null elementName, returns
	 * value unchanged.
	 */
	public static Object getRealValue(Object value, String elementName, SceneParameters params) {
		if (elementName == null) {
			return value;
		}
		if (params == null) {
			return value;
		}
		if (value instanceof String) {
			String s = (String) value;
			if (s.startsWith("CUNEVARIABLE")) {
				String name = s.substring("CUNEVARIABLE".length());
				ElementParameters p = (ElementParameters) params.get(elementName);
				if (p == null) {
					return value;
				}
				Object t = p.get(name);
				return (t != null) ? t : value;
			}
		}
		return value;
	}

}
