/*
 * Parses a whole scene description string into one SceneParameters table. parseScene wraps the
 * string and an empty table in a tool, and fillParamsHistory walks the stream word by word. Each
 * keyword is sent to one of the static parsers inherited from ParserToolsElements, along with the
 * element's full brace-delimited text and the shared table, so later elements can refer to earlier
 * ones. Each result is stored in the table under its described name, and a default background
 * entry is added if none was parsed.
 */
package fenveNex.moved.parser;

import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.Parameters;
import fenveNex.moved.parameters.SceneParameters;

import java.io.IOException;

public class ParserToolsScene extends ParserToolsElements {

  public ParserToolsScene(String elemDesc, SceneParameters historyTable) {
    super(elemDesc,historyTable);
  }

  /**
   * extract _all_ elements from sceneDesc and regroup them in one single SceneParameters.
   *
   * @param sceneDesc the string which describes the scene
   * @return a SceneParameters containing all the parameters.
   */
    public static SceneParameters parseScene(String sceneDesc) throws IOException  {
    SceneParameters h= new SceneParameters();
    // Null or empty input returns the empty table at once, so no default background is added in
    // that case.
    if (sceneDesc == null)
	return h;
    else if (sceneDesc.equals(""))
	return h;

    ParserToolsScene tool = new ParserToolsScene(sceneDesc,h);
    tool.fillParamsHistory();
    return tool.paramsHistory;
  }

  public void fillParamsHistory() throws IOException {
    // Only a word token starts an element; any other token is passed over by the next
    // gotoNextElem.
    while (getChar() != -1) {
      gotoNextElem();
      if (isWord()) {
	createElement();
      }
    }
    // :TODO: must erase that !! it maybe be a background drawing
    if (paramsHistory.containsKey("background") == false) {
      createDefaultBackground();
    }
  }

  private void createDefaultBackground() throws IOException {
    ElementParameters param = new ElementParameters();
    param.clear();
    param.put("class", "background");
    param.put("name", "background");
    paramsHistory.put("background", param);
  }

  protected void createElement() throws IOException {
    // :TODO: in this class only add elements (not drawings),
    //        that's the reason why we should separate drawing parsing from other

    if (getWord().equals("object") ||
        getWord().equals("interaction") ||
        getWord().equals("snapArea") ||
        getWord().equals("group") ||
        getWord().equals("variables")) {
      ElementParameters param = parseElement(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else if (getWord().equals("background")) {
      ElementParameters param = parseBackground(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else if (getWord().equals("drawing")) {
      InstructionParams param = parseDrawing(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else if (getWord().equals("movement")) {
      InstructionParams param = parseMovement(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else if (getWord().equals("scene")) {
      ElementParameters param = parseElement(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else if (getWord().equals("questions")) {
      InstructionParams param = parseQuestions(getElementDescription(),paramsHistory);
      putInHistory(param);
    }
    else {
      syntaxError("Not a valid element class on line " + getLine() + ": " + getWord());
      throw new IOException();
    }
  }

  protected void putInHistory(Parameters elem) {
    // Elements are keyed by their described name, which is how 'same as' and sub-scene lookups
    // find them later.
    paramsHistory.put(elem.getDescribedElementName(),elem);
  }

  protected String getElementDescription() throws IOException {
    // pushBack makes the text start with the keyword again, e.g. "drawing truc {...". getElem('}')
    // does not return the closing brace, so it is appended here, and nextToken moves past it.
    pushBack();
    String res = getElem('}') + "}";
    nextToken();
    return res;
  }

  public void setEdiParsing(boolean edi) {
    // This sets a static flag, so it changes parsing for every parser, not just this instance.
    ParserToolsStream.ediParse = edi;
  }
  
  public static void main(String[] args) {
    SceneParameters h= null;
    
    System.out.println("[ParserToolsScene:main");
    // Two drawings in one string give a table with entries "truc", "truc2" and the default
    // "background".
    String test="drawing truc {instr1(hello, [13,15,2,2][12,4]);instr2();} " +
                "drawing truc2 {instr1(hello, [13,15,2,2][12,4]);instr2();} ";
    try { h =  parseScene(test); 
         System.out.println(h); 
    } catch (Exception e) { System.out.println("Erreur grossiere: " + e); }
    
    
  } 
}
