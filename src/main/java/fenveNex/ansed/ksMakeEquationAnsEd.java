/*
 * Edits an equation held as a tree (theEquation) by turning it into bracketed text with '|'
 * marking the caret, splicing a template or a deletion into that text, and parsing the result back
 * with MkEqAlleq. Most insert commands choose between three sources: a new-style selection read
 * through AnsEd.niceExpr, an old Drag selection read from the caret node, or a bare template at
 * the caret. Backspace and DeleteKey match the characters around the caret, including tagged
 * parenthesis halves written '(d', 'd)', '{d' and 'd}', and hand the edited text to
 * ReMkEqBackspace. ReMkEqBackspace tidies leftover halves, records undo state and re-parses. The
 * caret and the Drag and newCarDrag flags live on theApplet and are read and set throughout. Undo
 * keeps one toggled snapshot plus parallel stacks that loadMultiUndo pops, and the constructors
 * store a start state that Reset and MkMore reuse.
 */
package fenveNex.ansed;

import fenveNex.Pack;

import java.util.Vector;

public class ksMakeEquationAnsEd extends ksMakeEquation {

  /**
   * Selected node saved by Cut or Copy. It stays null until one of them runs with an old-style
   * Drag selection, and Paste returns false while it is null.
   */
  private eqBase Clipboard;
  /**
   * Tree parsed from AnswerAsTeX in the constructor, before the working equation is parsed. MkMore
   * and MkMore2 serialize it as the second alternative when caretResetSt is null. Reset(String)
   * and Reset(Vector) replace it only when Pack reports their key removed.
   */
  protected eqBase eqReset;
  private eqBase caretReset;
  /**
   * Raw AnswerAsTeX text, kept so that Reset() can rebuild the start state by parsing it again. It
   * stays null for a display-only editor, since the constructors set it only when editing is
   * allowed.
   */
  private String attrReset;
  private boolean isEditBox;
  /**
   * Reset text with the caret marker '|' already in it, or ed.moreRepeatSt when that is set and
   * its Pack key is not reported removed. MkMore and MkMore2 prefer it to eqReset so that the
   * caret lands inside the newly added alternative.
   */
  private String caretResetSt;
  /**
   * Set by Backspace just before it removes only the caret marker inside an index group;
   * ReMkEqBackSpaceInIndex needs it true to collapse the group. Cleared at the start of every
   * Backspace.
   */
  private boolean backRemoveLeftSupSub = false;
  /**
   * True during Backspace and false during DeleteKey. ReMkEqBackspace serves both, but runs the
   * index clean-up only after a Backspace.
   */
  private boolean backSpaceEvent = false;

  public eqBase GetClipboard(){
    return Clipboard;
  }

  public eqBase GetEquationReset() {
    return eqReset;
  }

  /**
   * Parses twice. First it parses AnswerAsTeX to capture the reset state (eqReset, caretReset,
   * caretResetSt), then Alleq as the working equation, since each MkEqAlleq call replaces
   * theEquation. A display-only editor skips the reset state and the selection and undo seeding.
   * isEditBox is false in this overload.
   */
  public ksMakeEquationAnsEd(AnsEd ed,String AnswerAsTeX,String Alleq) {
    super(ed);
    isEditBox = false;
    if(!ed.isDisplayOnly) {
      attrReset = AnswerAsTeX;
      MkEqAlleq(AnswerAsTeX);
      // Must be read before the MkEqAlleq(Alleq) call below, which replaces theEquation with the
      // working tree.
      eqReset = theEquation;
      caretReset = theApplet.theCaret;
      // Serializes the reset tree with '|' at its caret; for example, a reset equation 'x=' with
      // the caret at its end gives 'x=|'.
      if(!Pack.removeFix("fix0329"))
        caretResetSt = theEquation.EquationToStringInsert("|");
      // ed.moreRepeatSt, when present, overrides that string as the text MkMore and MkMore2
      // append.
      if(!Pack.removeFix("feature0190") && ed != null && ed.moreRepeatSt != null)
        caretResetSt = ed.moreRepeatSt;
    }
    // The working equation, on which every later edit starts, while eqReset keeps the tree parsed
    // above.
    MkEqAlleq(Alleq);
    if(isEditBox)
      theEquation = theEquation.BoxToEditBox();
    if(!ed.isDisplayOnly) {
      // No selection is active right after construction. caretUndo is seeded with the parsed caret
      // so a first single-step Undo has a caret to restore.
      theApplet.Drag = false;
      theApplet.newCarDrag = false;
      caretUndo = theApplet.theCaret;
      dragUndo = false; newDragUndo = false;
    }
  }

  /**
   * Same two-phase parse as the other constructor. With isEditBox set, the boxes in both the reset
   * tree and the working tree become edit boxes, and Reset() repeats that conversion after each
   * re-parse.
   */
  public ksMakeEquationAnsEd(AnsEd ed,String AnswerAsTeX,String Alleq,boolean isEditBox) {
    super(ed);
    this.isEditBox = isEditBox;
    if(!ed.isDisplayOnly) {
      attrReset = AnswerAsTeX;
      MkEqAlleq(AnswerAsTeX);
      // Converted before eqReset is taken, so the stored reset tree already has edit boxes.
      if(isEditBox)
        theEquation = theEquation.BoxToEditBox();
      eqReset = theEquation;
      caretReset = theApplet.theCaret;
      if(!Pack.removeFix("fix0329"))
        caretResetSt = theEquation.EquationToStringInsert("|");
      if(!Pack.removeFix("feature0190") && ed != null && ed.moreRepeatSt != null)
        caretResetSt = ed.moreRepeatSt;
    }
    MkEqAlleq(Alleq);
    if(isEditBox)
      theEquation = theEquation.BoxToEditBox();
    if(!ed.isDisplayOnly) {
      theApplet.Drag = false;
      theApplet.newCarDrag = false;
      caretUndo = theApplet.theCaret;
      dragUndo = false; newDragUndo = false;
    }
  }

  /**
   * Replaces the whole equation with the parsed string i, ignoring the caret, and puts the caret
   * at the right end. The selection flags are cleared, and the single-step undo caret and drag
   * flags are reseeded to match.
   */
  public void Interpret(String i){
    MkEqAlleq(i);
    theApplet.theCaret = theEquation.GetRightEndPar();
    theApplet.Drag = false;
    theApplet.newCarDrag = false;
    caretUndo = theApplet.theCaret;
    dragUndo = false; newDragUndo = false;
  }


  /**
  Cuts the current selection into the clipboard
  */
  public boolean Cut(){
    // Cuts only an old-style Drag selection. The selected caret node is cloned into Clipboard,
    // then ReMkEq re-serializes with an empty insert at the caret, the same route Delete uses to
    // drop a selection. A new-style selection alone makes Cut return false.
    if(theApplet.Drag) {
      Clipboard = theApplet.theCaret.GetClone();
      ReMkEq();
      return true;
    }else
      return false;
  }
  /**
  Copies the current selection into the clipboard
  */
  public boolean Copy(){
    // Same guard as Cut, but the selection stays in place.
    if(theApplet.Drag) {
      Clipboard = theApplet.theCaret.GetClone();
      return true;
    }else
      return false;
  }

  /**
  Inserts the clipboard content at the caret
  */
  public boolean Paste(){
    // The clipboard node is serialized and inserted through MkEq, so the caret ends after the
    // pasted text and the same clipboard can be pasted again.
    if(Clipboard!=null){
      MkEq(Clipboard.EquationToString());
      return true;
    }else{
      return false;
    }
  }
  /**
  Deletes the current selection, if any
  */
  public boolean Delete(){
    // Either selection style qualifies: the old Drag flag, or the new selection mode with
    // newCarDrag set. With neither there is nothing to delete, and false is returned.
    if(!theApplet.Drag && !(theApplet.isNewSelection && theApplet.newCarDrag))
      return false;
    ReMkEq();
    return true;
  }
  public void ReadOnly(){
    // Inserts an empty read-only wrapper with the caret inside, then moves the caret one step
    // right when the tree allows it. When GoRight returns null the caret stays where Mk1 left it.
    Mk1("readonly");
    eqBase nv = GoRight();
    if(nv!=null)
      theApplet.theCaret = nv;
  }

  public void DontKnow(){
    // Wraps the entire serialized equation in a dontknow command, whatever the caret position; the
    // caret is then set to the right end explicitly.
    MkEqAlleq("\\dontknow;["+theEquation.EquationToString()+"]|");
    theApplet.theCaret = theEquation.GetRightEndPar();
  }
  public void RemoveDontKnow(){
    // Unwraps only a dontknow root, back to its Term; any other equation is left unchanged, caret
    // included.
    if(theEquation.isDontKnow()) {
     theEquation = ((eq1DontKnow)theEquation).Term;
      theApplet.theCaret = theEquation.GetRightEndPar();
     }
  }
  /**
   * One liner equation input routines
   */
  public void Term(char c) {
    // Inserts the single character c before the caret marker through MkEq, so the caret ends just
    // after it.
    StringBuffer alleqSt = new StringBuffer(2);
    alleqSt.append(c);
    MkEq(alleqSt.toString());
  }

  public void MixedNumber() {
    // With the caret on an empty slot, the caret goes before the box, so the leading part is typed
    // first. Otherwise it goes into the first slot of the box. A selection is placed in front of
    // the box, with the caret in the box's first slot.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]\\box;[|]/]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[["+theApplet.theCaret.EquationToString()+"]\\box;[|]/]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|\\box;[[]/[]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("\\box;[[|]/[]]"));
  }

  public void MkEqPair() {
    // Shared pattern for most insert commands below. A new-style selection (isNewSelection with
    // newCarDrag) is read through AnsEd.niceExpr of newCaretSelection, an old Drag selection
    // through the selected node's own serialization, and with neither a bare template goes in at
    // the caret. Here the template is '(1' ... '1)' with a ';' between two slots; with 'x'
    // selected the inserted text is '(1x;|1)', leaving the caret in the second slot.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+AnsEd.niceExpr(theApplet.newCaretSelection)+";|1)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+theApplet.theCaret.EquationToString()+";1)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(1|;1)"));
  }
  public void MkEqPar() {
    // Same '(1' ... '1)' pair as MkEqPair but with a single slot, so a new-style selection ends up
    // directly in front of the caret.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|1)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+theApplet.theCaret.EquationToString()+"1)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(1|1)"));
  }
  public void MkEqInterval() {
    // Two-slot bracket like MkEqPair, with tag digit 2. MkEqIntervalOC and MkEqIntervalCO below
    // use the same shape with the digits 6 and 7.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(2"+AnsEd.niceExpr(theApplet.newCaretSelection)+";|2)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(2"+theApplet.theCaret.EquationToString()+";2)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(2|;2)"));
  }
  public void MkEqIntervalOC() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(6"+AnsEd.niceExpr(theApplet.newCaretSelection)+";|6)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(6"+theApplet.theCaret.EquationToString()+";6)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(6|;6)"));
  }
  public void MkEqIntervalCO() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(7"+AnsEd.niceExpr(theApplet.newCaretSelection)+";|7)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(7"+theApplet.theCaret.EquationToString()+";|7)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(7|;7)"));
  }
  public void MkEqNP() {
    // The slot is followed by a '\li1;' separator inside the brackets, so in the selection and
    // empty cases the caret ends before that separator.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|\\li1;1)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+theApplet.theCaret.EquationToString()+"\\li1;1)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(1|\\li1;1)"));
  }
  public void MkEqSet() {
    // Single-slot bracket with tag digit 3.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(3"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|3)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(3"+theApplet.theCaret.EquationToString()+"3)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(3|3)"));
  }
  public void MkEqVector2() {
    // Two-slot bracket with tag digit 4; a new-style selection fills the first slot and the caret
    // goes to the second.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(4"+AnsEd.niceExpr(theApplet.newCaretSelection)+";|4)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(4"+theApplet.theCaret.EquationToString()+";4)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(4|;4)"));
  }
  public void MkXinR() {
    // Appends the fixed text 'x\in;%R;' after any selection instead of wrapping it; for example,
    // with '2' selected the inserted text is '2x\in;%R;'. No branch carries a caret marker.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert(AnsEd.niceExpr(theApplet.newCaretSelection)+"x\\in;%R;"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert(theApplet.theCaret.EquationToString()+"x\\in;%R;"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("x\\in;%R;"));
  }
  public void MkEqFact() {
    // On an empty caret slot, a '(8|8)' placeholder goes in front of the postfix symbol so that
    // its operand can be typed there. On a non-empty slot, only '%!;' is inserted at the caret.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert(AnsEd.niceExpr(theApplet.newCaretSelection)+"%!;"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert(theApplet.theCaret.EquationToString()+"%!;"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("(8|8)%!;"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("%!;"));
  }
  public void MkEqComplex(boolean compl) {
    // compl picks '-' instead of '+'. With compl false and '3' selected, the text is
    // '(13+(8|8)%i;1)': the selection, the sign, and a placeholder holding the caret in front of
    // the %i; symbol. On an empty slot the first placeholder gets the caret and the second is left
    // empty.
    String op = "+";
    if(compl) op = "-";
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+AnsEd.niceExpr(theApplet.newCaretSelection)+op+"(8|8)%i;1)"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+theApplet.theCaret.EquationToString()+op+"(8|8)%i;1)"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("(1(8|8)"+op+"(88)%i;1)"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("(1"+op+"(8|8)%i;1)"));
  }
  public void MkEqComplexPolar() {
    // The exponent holds a '(8' ... '8)' placeholder with the caret, followed by %i;. An empty
    // caret slot instead gets its own placeholder in front of e, holding the caret and leaving the
    // exponent's placeholder empty.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert(AnsEd.niceExpr(theApplet.newCaretSelection)+"e^[(8|8)%i;]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert(theApplet.theCaret.EquationToString()+"e^[(8|8)%i;]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("(8|8)e^[(88)%i;]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("e^[(8|8)%i;]"));
  }
  public void MkText(String text) {
    // text is spliced in unchanged, so any brackets or ';' it holds are read by MkEqAlleq as
    // structure. The caret ends after the closing bracket.
    MkEqAlleq(theEquation.EquationToStringInsert("[\\text;["+text+"]]|"));
  }
  public void MkTextPower(String text,int pow) {
    // pow is written in decimal as the exponent; for example, text 'm' and pow 2 give
    // '[[\text;[m]]^[2]]|'.
    MkEqAlleq(theEquation.EquationToStringInsert("[[\\text;["+text+"]]^["+pow+"]]|"));
  }
  public void MkConv(String text) {
    // Puts a '\sp2;' prefix before the textconv wrapper. DeleteKey refuses to remove a '\sp2;'
    // header that follows the caret.
    MkEqAlleq(theEquation.EquationToStringInsert("\\sp2;[\\textconv;["+text+"]]|"));
  }
  public void Mk1(String cmd) {
    // Generic one-argument command: with cmd 'abs' and no selection the text is '[\abs;[|]]'. A
    // new-style selection is enclosed by '#997;' markers on both sides. getPos, getCharAt and the
    // substring helpers step over such '#...;' markers as units.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[#997;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|#997;]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";["+theApplet.theCaret.EquationToString()+"|]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|]]"));
  }
  // wraps the selection, or the whole equation if nothing is selected, in the command
  public void MkAll(String cmd) {
    // Gives the same texts as Mk1 when something is selected. Without a selection, the whole
    // serialized equation becomes the argument with the new caret marker after it, so the caret
    // ends behind the old content.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[#997;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|#997;]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";["+theApplet.theCaret.EquationToString()+"|]]"));
    else
      MkEqAlleq("[\\"+cmd+";["+theEquation.EquationToString()+"|]]");
  }

  public void MkNoSolution() {
    // Each of the seven methods here replaces the whole equation with one read-only symbol,
    // ignoring the caret. hasButtonText looks for six of these symbols, all but %realline;. When
    // theApplet.eraseROButtonText is set, Backspace and DeleteKey then call Reset instead of
    // editing inside them.
    MkEqAlleq("[\\readonly;[%nosol;]]");
  }
  public void MkInfinitelyManySolution() {
    MkEqAlleq("[\\readonly;[%manysol;]]");
  }
  public void MkDoesNotExist() {
    MkEqAlleq("[\\readonly;[%doesnotexist;]]");
  }
  public void MkNoMode() {
    MkEqAlleq("[\\readonly;[%nomode;]]");
  }
  public void MkCantFactor() {
    MkEqAlleq("[\\readonly;[%cantfactor;]]");
  }
  public void MkUndefined() {
    MkEqAlleq("[\\readonly;[%undefined;]]");
  }
  public void MkRealLine() {
    MkEqAlleq("[\\readonly;[%realline;]]");
  }
  public void MkMore() {
    // Appends a second alternative joined by '\li1;%void;\or;'. For example, current 'x=2' and
    // caretResetSt 'x=|' give '[x=2]\li1;%void;\or;[x=|]', so the caret lands in the new copy.
    // eqReset's serialization is used instead when caretResetSt is null or Pack reports the key
    // removed. DeleteKey will not delete a '%void;' token after the caret.
    if(!Pack.removeFix("fix0329") && caretResetSt!=null) {
      MkEqAlleq("["+theEquation.EquationToString()+"]\\li1;%void;\\or;["+caretResetSt+"]");
    }else
      MkEqAlleq("["+theEquation.EquationToString()+"]\\li1;%void;\\or;["+eqReset.EquationToString()+"]");
  }
  public void MkMore2() {
    // Same as MkMore, with '\and;' joining the alternatives instead of '\or;'.
    if(!Pack.removeFix("fix0329") && caretResetSt!=null) {
      MkEqAlleq("["+theEquation.EquationToString()+"]\\li1;%void;\\and;["+caretResetSt+"]");
    }else
      MkEqAlleq("["+theEquation.EquationToString()+"]\\li1;%void;\\and;["+eqReset.EquationToString()+"]");
  }
  public void Mk2(String cmd) {
    // Two-argument command with the caret in the first slot and any selection in the second, for
    // example '[\cmd;[|;x]]' with 'x' selected; Mk2bis below swaps the two.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;"+theApplet.theCaret.EquationToString()+"]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;]]"));
  }
  public void Mk2bis(String cmd) {
    // Selection first, caret second: '[\cmd;[x;|]]' for a selected 'x'.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";["+AnsEd.niceExpr(theApplet.newCaretSelection)+";|]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";["+theApplet.theCaret.EquationToString()+";|]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;]]"));
  }
  public void Mk3(String cmd) {
    // Three slots, with the caret in the first and any selection, bracketed, in the third:
    // '[\cmd;[|;;[x]]]'.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;["+theApplet.theCaret.EquationToString()+"]]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;]]"));
  }
  public void Mk3bis(String cmd) {
    // Three slots, with a bracketed selection first and the caret second. With no selection the
    // text matches Mk3, caret first.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[["+AnsEd.niceExpr(theApplet.newCaretSelection)+"];|;]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[["+theApplet.theCaret.EquationToString()+"];|;]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;]]"));
  }
  public void Mk4(String cmd) {
      // Four slots, with the caret first and a bracketed selection third: '[\cmd;[|;;[x];]]'. With
      // no selection all four slots are empty.
      if(theApplet.isNewSelection && theApplet.newCarDrag)
        MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;["+AnsEd.niceExpr(theApplet.newCaretSelection)+"];]]"));
      else if(theApplet.Drag)
        MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;["+theApplet.theCaret.EquationToString()+"];]]"));
      else
        MkEqAlleq(theEquation.EquationToStringInsert("[\\"+cmd+";[|;;;]]"));
    }
  public void MkEqFn(String fn) {
    // The command name is '\classic_' plus fn. For example, fn 'sin' with 'x' selected gives
    // '[\classic_sin;[x]]|' with the caret after the call, while no selection gives
    // '\classic_sin;[|]' with the caret in the argument.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classic_"+fn+";["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classic_"+fn+";["+theApplet.theCaret.EquationToString()+"]]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("\\classic_"+fn+";[|]"));
  }
  public void MkEqCompletionFn(String fn) {
    // Same shapes as MkEqFn, with a '\completion_' prefix.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\completion_"+fn+";["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\completion_"+fn+";["+theApplet.theCaret.EquationToString()+"]]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("\\completion_"+fn+";[|]"));
  }
  public void MkEqFnPar(String fn) {
    // Like MkEqFn, but the argument sits inside '(1' ... '1)' brackets.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classic_"+fn+";[(1"+AnsEd.niceExpr(theApplet.newCaretSelection)+"1)]]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classic_"+fn+";[(1"+theApplet.theCaret.EquationToString()+"1)]]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("\\classic_"+fn+";[(1|1)]"));

  }
  public void MkEqFnPow(String fn) {
    // '\classicn_' command with two slots, the caret in the first and any selection in the second;
    // for example, fn 'log' with no selection gives '[\classicn_log;[|;]]'.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classicn_"+fn+";[|;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classicn_"+fn+";[|;"+theApplet.theCaret.EquationToString()+"]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\classicn_"+fn+";[|;]]"));

  }
  /**
   * With an old Drag selection, the selected text is bracketed and op1 follows. On an empty caret
   * slot, '\set2;', and ':' unless Pack reports that key removed, go after the caret so that the
   * left operand is typed next. Every other case puts the caret after the operator.
   */
  public void MkEqOperator(String op1) {
    if(theApplet.isNewSelection && theApplet.newCarDrag) {
      // While Pack does not report the key removed, a new-style selection is kept, bracketed, as
      // the left operand; for example, selection '12' and op1 '+' give '[12]+' followed by the
      // caret. Otherwise only a numeric selection (isNumber) is kept, and any other selection
      // yields op1 alone.
      if(!Pack.removeFix("fix0080"))
        MkEq("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]"+op1);
      else if(isNumber(theApplet.newCaretSelection))
        MkEq("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]"+op1);
      else
        MkEq(op1);
    } else if(theApplet.Drag)
      MkEq("["+theApplet.theCaret.EquationToString()+"]"+op1);
    else if(theApplet.theCaret.isEmpty() && (op1.equals("\\set2;") || (!Pack.removeFix("feature0033") && op1.equals(":"))))
      MkEqAlleq(theEquation.EquationToStringInsert("|"+op1));
    else
      MkEqAlleq(theEquation.EquationToStringInsert(op1+"|"));
  }

  /**
   * Replaces the whole equation with alleq; when computeDrag is set, dragAll then runs on the new
   * tree.
   */
  public void MkEqEval(String alleq,boolean computeDrag) {
    MkEqAlleq(alleq);
    if(computeDrag)
      theEquation.dragAll();
  }

  public void MkEqProof(String equationInput) {
      // Snapshot taken before the tree operation. With eqUndoString set, a single-step Undo
      // re-parses this text instead of swapping back the eqUndo object. SaveMultiUndo records the
      // same state for the multi-step stack.
      eqUndo = theEquation;
      eqUndoString = theEquation.EquationToStringInsert("|");
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
      SaveMultiUndo();
      // MkEqProof builds the new tree from equationInput, and ChangeTree runs on that result
      // before it replaces theEquation.
      theEquation = theEquation.MkEqProof(equationInput).ChangeTree();
  }

  public void MkEqSciNot() {
    // Five cases. A selection goes into the mantissa, with the caret in the exponent. An empty
    // slot puts the caret before '\times;10^'. When the caret can move left, '[' and the rest go
    // as two pieces to the two-argument EquationToStringInsert; otherwise one bracketed piece is
    // inserted.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"\\times;10^|]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"\\times;10^|]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|\\times;10^"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[","\\times;10^|]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\times;10^|]"));
  }

  public void MkEqTenPower() {
    // Unless Pack reports the key removed, a selection becomes a bracketed exponent, so '12' gives
    // '[10^[12]|]'; otherwise it is written unbracketed, '[10^12|]'. An empty slot gets '10^|'.
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      if(!Pack.removeFix("fix0260"))
        MkEqAlleq(theEquation.EquationToStringInsert("[10^["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]|]"));
      else
        MkEqAlleq(theEquation.EquationToStringInsert("[10^"+AnsEd.niceExpr(theApplet.newCaretSelection)+"|]"));
    else if(theApplet.Drag)
      if(!Pack.removeFix("fix0260"))
        MkEqAlleq(theEquation.EquationToStringInsert("[10^["+theApplet.theCaret.EquationToString()+"]|]"));
      else
        MkEqAlleq(theEquation.EquationToStringInsert("[10^"+theApplet.theCaret.EquationToString()+"|]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("10^|"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[","\\times;10^|]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[10^|]"));
  }

  /**
   * Snapshot with eqUndoString null, so a single-step Undo swaps the eqUndo tree object back
   * instead of re-parsing. ChangeTree then runs on the current tree, and both selection flags are
   * cleared. MkEqOperatorExp calls this after editing nodes in place.
   */
  public void MkEqReinit() {
    eqUndo = theEquation;
    eqUndoString = null;
    if(theApplet!=null) {
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
    }
    SaveMultiUndo();
    theEquation = theEquation.ChangeTree();
    theApplet.Drag = false;
    theApplet.newCarDrag = false;
  }

  /**
   * The first five branches edit the tree directly when the caret is a text node at a known spot.
   * That spot is the root itself, or the right operand of a product, space, dot or fraction,
   * reached up to three levels down. That node is replaced by an EQ2POW node whose exponent is a
   * fresh eq0Variable, which becomes the caret. Every other case falls through to the string
   * templates at the end.
   */
  public void MkEqOperatorExp() {
    // The root is a text node carrying the caret, so the whole equation becomes that text raised
    // to the new caret.
    if(theEquation.isText() && theApplet.theCaret == theEquation) {
      theApplet.theCaret = new eq0Variable(theApplet);
      theEquation = new eq2(theApplet,eqBase.EQ2POW,theEquation,theApplet.theCaret);
      MkEqReinit();
    } else if((theEquation.isMul() || theEquation.isRealSpace() || theEquation.isDot() || theEquation.isDiv()) && ((eq2)theEquation).Right.isText() && theApplet.theCaret == ((eq2)theEquation).Right) {
      // A product, space, dot or Div root whose Right is the text node with the caret: only that
      // operand gets the power.
      theApplet.theCaret = new eq0Variable(theApplet);
      ((eq2)theEquation).Right = new eq2(theApplet,eqBase.EQ2POW,((eq2)theEquation).Right,theApplet.theCaret);
      theEquation = theEquation.ChangeTree();
      MkEqReinit();
    } else if(((theEquation.isMul() || theEquation.isRealSpace() || theEquation.isDot()) && ((eq2)theEquation).Right.isDiv() && ((eq2)((eq2)theEquation).Right).Right.isText()) && theApplet.theCaret == ((eq2)((eq2)theEquation).Right).Right) {
      // Two levels down: a product, space or dot whose Right is a Div, whose own Right is the text
      // caret.
      theApplet.theCaret = new eq0Variable(theApplet);
      ((eq2)((eq2)theEquation).Right).Right = new eq2(theApplet,eqBase.EQ2POW,((eq2)((eq2)theEquation).Right).Right,theApplet.theCaret);
      MkEqReinit();
    } else if(((theEquation.isMul() || theEquation.isRealSpace() || theEquation.isDot()) && ((eq2)theEquation).Right.isDiv() && (((eq2)((eq2)theEquation).Right).Right.isRealSpace() || ((eq2)((eq2)theEquation).Right).Right.isDot()) && ((eq2)((eq2)((eq2)theEquation).Right).Right).Right.isText()) && theApplet.theCaret == ((eq2)((eq2)((eq2)theEquation).Right).Right).Right) {
      // Three levels down, through a space or dot that is the Right of that Div.
      theApplet.theCaret = new eq0Variable(theApplet);
      ((eq2)((eq2)((eq2)theEquation).Right).Right).Right = new eq2(theApplet,eqBase.EQ2POW,((eq2)((eq2)((eq2)theEquation).Right).Right).Right,theApplet.theCaret);
      MkEqReinit();
    } else if(((theEquation.isDiv() && (((eq2)theEquation).Right.isRealSpace() || ((eq2)theEquation).Right.isDot()) && ((eq2)((eq2)theEquation).Right).Right.isText())) && theApplet.theCaret == ((eq2)((eq2)theEquation).Right).Right) {
      // A Div root whose Right is a space or dot that ends in the text caret.
      theApplet.theCaret = new eq0Variable(theApplet);
      ((eq2)((eq2)theEquation).Right).Right = new eq2(theApplet,eqBase.EQ2POW,((eq2)((eq2)theEquation).Right).Right,theApplet.theCaret);
      MkEqReinit();
    } else
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"^|]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"^|]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|^"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[", "^|]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[^|]"));
  }
  /**
   * With a selection, the selected text becomes the base and the caret goes into the left
   * subscript. On an empty slot the caret goes before the command, leaving the subscript empty.
   */
  public void MkEqOperatorLeftSub() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"\\leftsub;[|]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"\\leftsub;[|]]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("[|\\leftsub;[]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\leftsub;[|]]"));
  }
  /**
   * Same four cases as MkEqOperatorLeftSub, using '\leftsup;'.
   */
  public void MkEqOperatorLeftSup() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"\\leftsup;[|]]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"\\leftsup;[|]]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("[|\\leftsup;[]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[\\leftsup;[|]]"));
  }
  /**
   * Five-slot index template with 'C' in its third slot. There is no Drag branch, so an old
   * selection takes the last branch, which makes the whole equation the second slot and puts the
   * caret in the fifth. On an empty slot the caret goes into a placeholder in the second slot.
   */
  public void MkEqC() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
        MkEqAlleq(theEquation.EquationToStringInsert("\\index;[;["+AnsEd.niceExpr(theApplet.newCaretSelection)+"];C;;[(5|5)]]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("\\index;[;[(5|5)];C;;[(55)]]"));
    else
      MkEqAlleq("\\index;[;["+theEquation.EquationToString()+"];C;;[(5|5)]]");
  }
  /**
   * Same as MkEqC, with 'P' in the third slot.
   */
  public void MkEqP() {
      if(theApplet.isNewSelection && theApplet.newCarDrag)
          MkEqAlleq(theEquation.EquationToStringInsert("\\index;[;["+AnsEd.niceExpr(theApplet.newCaretSelection)+"];P;;[(5|5)]]"));
      else if(theApplet.theCaret.isEmpty())
        MkEqAlleq(theEquation.EquationToStringInsert("\\index;[;[(5|5)];P;;[(55)]]"));
      else
        MkEqAlleq("\\index;[;["+theEquation.EquationToString()+"];P;;[(5|5)]]");
    }
  /**
   * Always inserts an index template with the caret in its fourth slot's placeholder; there is no
   * selection handling.
   */
  public void MkEqOperatorExpSub() {
    MkEqAlleq(theEquation.EquationToStringInsert("\\index;[;;;[(5|5)];[(55)]]"));
  }
  public void MkEqOperatorLeftExpSub() {
    // Unless Pack reports the key removed, the call does nothing when the caret is already inside
    // an \index; group (isInTag) or right before one. Otherwise two displaybox slots come first.
    // The caret goes into the first of them when a new-style selection fills the third slot, and
    // into the third slot otherwise.
    if(!Pack.removeFix("fix0445")) {
      String aq = theEquation.EquationToStringInsert("|");
      if(isInTag(aq,"\\index;") || aq.indexOf("|\\index;[")>=0)
        return;
      if(theApplet.isNewSelection && theApplet.newCarDrag)
        MkEqAlleq(theEquation.EquationToStringInsert("\\index;[\\displaybox;[|];\\displaybox;[];["+AnsEd.niceExpr(theApplet.newCaretSelection)+"];;]"));
      else
        MkEqAlleq(theEquation.EquationToStringInsert("\\index;[\\displaybox;[];\\displaybox;[];[|];;]"));
    } else
      MkEqAlleq(theEquation.EquationToStringInsert("\\index;[[(5|5)];[(55)];;;]"));
  }

  /**
   * Square, cube and inverse share this shape. A selection is bracketed and raised, with the caret
   * after it, and an empty slot gets '|^2' so the base is typed first. When the caret can move
   * left, '[' and '^2]|' go as two pieces to the two-argument EquationToStringInsert.
   */
  public void MkEqOperatorSquare() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"^2]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"^2]|"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|^2"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[", "^2]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[^2]|"));
  }
  /**
   * Same as MkEqOperatorSquare, with exponent 3.
   */
  public void MkEqOperatorCube() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"^3]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"^3]|"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|^3"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[", "^3]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[^3]|"));
  }
  /**
   * '\nroot;' with 3 as its first argument and any selection as the second; on an empty slot the
   * caret goes into that second argument.
   */
  public void MkEqOperatorCubeRoot() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\nroot;[3;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[\\nroot;[3;"+theApplet.theCaret.EquationToString()+"]]|"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("[\\nroot;[3;|]]"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[\\nroot;[3;","]]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("\\nroot;[3;]]|"));
  }
  /**
   * Same as MkEqOperatorSquare, with exponent -1.
   */
  public void MkEqOperatorInverse() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"^-1]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"^-1]|"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|^-1"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[", "^-1]|"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[^-1]|"));
  }
 /**
  * A new-style selection becomes a bracketed denominator, '[1/[12]]|' for '12', unless Pack
  * reports the key removed, in which case the brackets are left out. An empty slot gives '1/[|]'.
  */
 public void MkEqOperatorOneOverX() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      if(Pack.removeFix("fix0526"))
        MkEqAlleq(theEquation.EquationToStringInsert("[1/"+AnsEd.niceExpr(theApplet.newCaretSelection)+"]|"));
      else
        MkEqAlleq(theEquation.EquationToStringInsert("[1/["+AnsEd.niceExpr(theApplet.newCaretSelection)+"]]|"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("[1/"+theApplet.theCaret.EquationToString()+"]|"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("1/[|]"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[1/[","|]]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[1/[|]]"));
  }
  /**
   * Subscript version of MkEqOperatorSquare: '_' replaces '^2', and the caret stays in the
   * subscript.
   */
  public void MkEqOperatorSub() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+AnsEd.niceExpr(theApplet.newCaretSelection)+"_|]"));
    else if(theApplet.Drag)
      MkEqAlleq(theEquation.EquationToStringInsert("["+theApplet.theCaret.EquationToString()+"_|]"));
    else if(theApplet.theCaret.isEmpty())
      MkEqAlleq(theEquation.EquationToStringInsert("|_"));
    else if(theEquation.CanGoLeftPar(theApplet.theCaret))
      MkEqAlleq(theEquation.EquationToStringInsert("[", "_|]"));
    else
      MkEqAlleq(theEquation.EquationToStringInsert("[_|]"));
  }
  /**
   * A new-style selection is enclosed by '#998;' on both sides as the numerator, with the caret in
   * an empty denominator; Backspace's empty-denominator branch strips such a marker pair. Every
   * other case snapshots undo and lets MkEqDiv restructure the tree, then ChangeTree runs.
   */
  public void MkEqOperatorDiv() {
    if(theApplet.isNewSelection && theApplet.newCarDrag)
      MkEqAlleq(theEquation.EquationToStringInsert("[[#998;"+AnsEd.niceExpr(theApplet.newCaretSelection)+"#998;]/[|]]"));
    else {
      eqUndo = theEquation;
      eqUndoString = theEquation.EquationToStringInsert("|");
      SaveMultiUndo();
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
      theEquation = theEquation.MkEqDiv().ChangeTree();
    }
  }

  public void MkEqNegSymbol(String symbol) {
    // Does nothing when Pack reports this key removed. Otherwise it wraps the '%symbol;' token in
    // '\neg;', with the caret after it.
    if(Pack.removeFix("feature0125")) return;
    MkEqAlleq(theEquation.EquationToStringInsert("\\neg;[%"+symbol+";]|"));
  }
  public void MkEqSymbol(String symbol) {
    // Writes '%' + symbol + ';', the token form that Backspace and DeleteKey remove as a whole.
    MkEqAlleq(theEquation.EquationToStringInsert("%"+symbol+";|"));
  }

  /**
   * Builds a rows x cols grid, with any selection going into the first cell before the caret. For
   * cols 2 and rows 2 it gives '\matrix;[\row;[|;];\row;[;]]'. rows and cols must each be at least
   * 1, because each trim assumes a ';' was appended just before it.
   */
  public void MkEqMatrix(int cols,int rows) {
    String alleq = "\\matrix;[";
    for(int i=0 ; i<rows ; i++) {
      alleq = alleq+"\\row;[";
      for(int j=0 ; j<cols ; j++) {
        if(j==0 && i==0)
          alleq = alleq+(theApplet.isNewSelection && theApplet.newCarDrag ? AnsEd.niceExpr(theApplet.newCaretSelection) : (theApplet.Drag ? theApplet.theCaret.EquationToString() : ""))+"|";
        alleq = alleq+";";
      }
      // Drops the ';' added after the last cell, so '\row;[|;;' becomes '\row;[|;' for two
      // columns; the trim after the loop likewise drops the ';' after the last row.
      alleq = alleq.substring(0,alleq.length()-1);
      alleq = alleq+"];";
    }
    alleq = alleq.substring(0,alleq.length()-1);
    alleq = alleq+"]";
    MkEqAlleq(theEquation.EquationToStringInsert(alleq));
  }




  /**
   * Same grid as MkEqMatrix, but only an old Drag selection is used; a new-style selection is
   * ignored.
   */
  public void MkEqDeterminant(int cols,int rows) {
    String alleq = "\\determinant;[";
    for(int i=0 ; i<rows ; i++) {
      alleq = alleq+"\\row;[";
      for(int j=0 ; j<cols ; j++) {
        if(j==0 && i==0)
          alleq = alleq+(theApplet.Drag ? theApplet.theCaret.EquationToString() : "")+"|";
        alleq = alleq+";";
      }
      alleq = alleq.substring(0,alleq.length()-1);
      alleq = alleq+"];";
    }
    alleq = alleq.substring(0,alleq.length()-1);
    alleq = alleq+"]";
    MkEqAlleq(theEquation.EquationToStringInsert(alleq));
  }
  /**
   * The caret marker follows s, so the caret ends after the inserted text. MkEqCaret below instead
   * expects s to carry its own '|'.
   */
  public void MkEq(String s) {
    MkEqAlleq(theEquation.EquationToStringInsert(s+"|"));
  }
  public void MkEqCaret(String s) {
    MkEqAlleq(theEquation.EquationToStringInsert(s));
  }
  /**
   * Re-serializes with only the caret marker inserted; Delete, Cut, Backspace and DeleteKey call
   * it to drop a selection.
   */
  public void ReMkEq() {
    cnt = 0;
    MkEq("");
  }
  /**
   * Inserts '(' + par at the caret, then balances it against the tagged markers. A pending '{' +
   * par opening next to the caret is merged into the new parenthesis. Otherwise a closing
   * placeholder par + '}' is placed after the next term, and the result is parsed once at the end.
   */
  public void OpenPar(String par) {
    AnsEd.PD("==> OPENPAR (1)::  eq="+theEquation.EquationToStringInsert("|"));
    String alleqT = theEquation.EquationToStringInsert("("+par+"|");
    int poscar = alleqT.indexOf('|');
    AnsEd.PD("==> OPENPAR (1)::  alleq="+alleqT);
    boolean isPar = false;
    // First merge case: a '{' right after the caret whose partner characters match is removed
    // together with the character after it.
    if(poscar+1<alleqT.length() && alleqT.charAt(poscar+1)=='{' && alleqT.charAt(poscar-2)==alleqT.charAt(poscar+2)) {
      alleqT = alleqT.substring(0,poscar+1)+alleqT.substring(poscar+3);
      isPar = true;
    } else if(poscar-4>=0 && alleqT.charAt(poscar-4)=='{' && alleqT.charAt(poscar-3)==alleqT.charAt(poscar-1)) {
      // A pending '{' + par directly before the new '(' + par is removed, so '{1(1|' becomes
      // '(1|'.
      alleqT = alleqT.substring(0,poscar-4)+alleqT.substring(poscar-2);
      isPar = true;
    } else if(poscar-5>=0 && alleqT.charAt(poscar-5)=='{' && alleqT.charAt(poscar-2)=='(' && alleqT.charAt(poscar-3)=='[' && alleqT.charAt(poscar-4)==alleqT.charAt(poscar-1)) {
      // With a '[' between the marker and the new parenthesis, the parenthesis moves to the
      // marker's place and the bracket follows the caret: '{1[(1|' becomes '(1|['.
      alleqT = alleqT.substring(0,poscar-5)+alleqT.substring(poscar-2,poscar+1)+"["+alleqT.substring(poscar+1);
      isPar = true;
    } else if(poscar+1<alleqT.length() && alleqT.charAt(poscar+1)=='[') {
      // When one or more '[' after the caret are followed by the matching marker, the new
      // parenthesis moves inside them: '(1|[[{1x' becomes '[[(1|x'.
      AnsEd.PD("==> OPENPAR (1.2)");
      int i2 = poscar+2;
      while(i2<alleqT.length() && alleqT.charAt(i2)=='[') i2++;
      if(i2<alleqT.length() && alleqT.charAt(i2)=='{' && alleqT.charAt(poscar-1)==alleqT.charAt(i2+1)) {
        alleqT = alleqT.substring(0,poscar-2)+alleqT.substring(poscar+1,i2)+alleqT.substring(poscar-2,poscar+1)+alleqT.substring(i2+2);
        isPar = true;
        AnsEd.PD("==> OPENPAR (1.n)::  alleq="+alleqT);
      }

    }
    if(!isPar) {
      AnsEd.PD("==> OPENPAR (2)");
      // No marker was merged, so i moves past the next term. That term is a whole bracket run when
      // an opening bracket follows the caret, and otherwise a run of letters, digits and '|'.
      int i = poscar+1;
      if(i<alleqT.length() && charIsOpenPar(alleqT.charAt(i))) {
        i++;
        int count = 1;
        while(count>0 && i<alleqT.length()) {
          if(charIsOpenPar(alleqT.charAt(i))) count++;
          if(charIsClosePar(alleqT.charAt(i))) count--;
          i++;
        }
      } else {
        while(i<alleqT.length() && (alleqT.charAt(i)=='|' || charIsLetter(alleqT.charAt(i)) || charIsNumber(alleqT.charAt(i)))) i++;
      }
      AnsEd.PD("==> OPENPAR (2.1)   i="+i+"   alleq.length()="+alleqT.length());
      // At the end of the string, the placeholder is simply appended.
      if(i==alleqT.length()) {
        alleqT = alleqT+par+"}";
      } else if(alleqT.charAt(i)==')' || alleqT.charAt(i)=='}') {
        // A closing ')' or '}' stops the letter-and-digit scan one past the tag digit it belongs
        // to, so the placeholder goes before that digit: '(1(2|x1)' becomes '(1(2|x2}1)'.
        alleqT = alleqT.substring(0,i-1)+par+"}"+alleqT.substring(i-1);
      } else if(i+1<alleqT.length() && alleqT.charAt(i+1)==')') {
        // When the term is followed by one character and then ')', the placeholder goes after that
        // closing pair.
        alleqT = alleqT.substring(0,i+2)+par+"}"+alleqT.substring(i+2);
      } else if(!Pack.removeFix("fix0269") || Pack.removeFix("fix0240") ||!theApplet.isChemistry) {
        // Otherwise the placeholder goes right after the term. Only when theApplet.isChemistry is
        // set and both Pack checks point that way is it appended at the end instead.
        alleqT = alleqT.substring(0,i)+par+"}"+alleqT.substring(i);
      } else {
        alleqT = alleqT+par+"}";
      }
    }
    AnsEd.PD("==> OPENPAR (3)::  alleq="+alleqT);
    MkEqAlleq(alleqT);
  }
  /**
   * Inserts par + ')' before the caret, then moves the new close and balances it against the
   * tagged markers before parsing. A matching pending par + '}' placeholder is removed. Otherwise
   * a pending '{' + par opening is put before the term just closed.
   */
  public void ClosePar(String par) {
    AnsEd.PD("==> CLOSEPAR (1)::  eq="+GetEquation().EquationToStringInsert("|"));
    String alleqT = theEquation.EquationToStringInsert(par+")|");
    AnsEd.PD("==> CLOSEPAR (1.1)::  alleq="+alleqT);
    int poscar = alleqT.indexOf('|');
    // When the caret is followed by ']', the new close moves out of that bracket group. This is
    // skipped when the group holds a '(', opens right before the close, or belongs to an editbox
    // or jumpbox. Example: '[x1)|]' becomes '[x]1)|'.
    if(poscar+1<alleqT.length() && alleqT.charAt(poscar+1)==']') {
      int i1 = alleqT.substring(0,poscar).lastIndexOf("[");
      if(i1!=-1 && alleqT.substring(i1,poscar).indexOf("(")==-1 && i1!=poscar-3 && !getMatchingParString(alleqT,poscar+1).equals("editbox") && !getMatchingParString(alleqT,poscar+1).equals("jumpbox")) {
        alleqT = alleqT.substring(0,poscar-2)+"]"+alleqT.substring(poscar-2,poscar+1)+alleqT.substring(poscar+2);
        poscar = alleqT.indexOf('|');
      }
    }
    int i1 = alleqT.substring(0,poscar).lastIndexOf("(");
    // If the last '(' before the caret has a different tag digit, the new close hops over
    // following placeholders of other digits: '(2x1)|2}' becomes '(2x2}1)|'. The second step
    // allows one ']' between them.
    if(i1!=-1 && alleqT.charAt(i1+1)!=alleqT.charAt(poscar-2)) {
      AnsEd.PD("==> CLOSEPAR (1.2)::  i2="+i1+"   alleq="+alleqT);
      while(poscar-2>=0 && poscar+2<alleqT.length() && alleqT.charAt(poscar+2)=='}' && alleqT.charAt(poscar+1)!=alleqT.charAt(poscar-2)) {
        alleqT = alleqT.substring(0,poscar-2)+alleqT.substring(poscar+1,poscar+3)+par+")|"+alleqT.substring(poscar+3);
        poscar = alleqT.indexOf('|');
        AnsEd.PD("==> CLOSEPAR (1.2a)::  alleq="+alleqT);
      }
      if(poscar-2>=0 && poscar+3<alleqT.length() && alleqT.charAt(poscar+1)==']' && alleqT.charAt(poscar+3)=='}' && alleqT.charAt(poscar+2)!=alleqT.charAt(poscar-2)) {
        alleqT = alleqT.substring(0,poscar-2)+alleqT.substring(poscar+1,poscar+4)+par+")|"+alleqT.substring(poscar+4);
        AnsEd.PD("==> CLOSEPAR (1.2b)::  alleq="+alleqT);
      }
    }
    poscar = alleqT.indexOf('|');
    // An adjacent placeholder with the same digit is consumed, so '1)|1}' becomes '1)|'. The
    // else-if handles a placeholder just before the close, turning '1}1)|' into '1)|'.
    if(poscar-2>=0 && poscar+2<alleqT.length() && alleqT.charAt(poscar+2)=='}' && alleqT.charAt(poscar-2)==alleqT.charAt(poscar+1)) {
      alleqT = alleqT.substring(0,poscar+1)+alleqT.substring(poscar+3);
    } else if(poscar-4>=0 && alleqT.charAt(poscar-3)=='}' && alleqT.charAt(poscar-2)==alleqT.charAt(poscar-4)) {
      alleqT = alleqT.substring(0,poscar-3)+alleqT.substring(poscar-1);
    } else {
      boolean isDone = false;
      // When closing brackets stand between the caret and a matching placeholder, the close moves
      // past the brackets and the placeholder is dropped.
      if(poscar+1<alleqT.length() && alleqT.charAt(poscar+1)==']') {
        int i2 = poscar+2;
        while(i2<alleqT.length() && alleqT.charAt(i2)==']') i2++;
        if(poscar-2>=0 && i2+1<alleqT.length() && alleqT.charAt(i2+1)=='}' && alleqT.charAt(poscar-2)==alleqT.charAt(i2)) {
          alleqT = alleqT.substring(0,poscar-2)+alleqT.substring(poscar+1,i2)+alleqT.substring(poscar-2,poscar+1)+alleqT.substring(i2+2);
          isDone = true;
        }
      }
      // No placeholder was found, so the scan goes left from the character before the new close
      // over one term: a bracket group, or letters and digits. A pending '{' + par opening goes in
      // front of that term. For 'ab1)|' the scan runs off the start, giving '{1ab1)|'.
      if(!isDone) {
        poscar = poscar-3;
        if(poscar>0 && charIsClosePar(alleqT.charAt(poscar))) {
          poscar--;
          int count = 1;
          while(count>0 && poscar>=0) {
            if(charIsOpenPar(alleqT.charAt(poscar))) count--;
            if(charIsClosePar(alleqT.charAt(poscar))) count++;
            poscar--;
          }
        } else {
          while(poscar>=0 && (alleqT.charAt(poscar)=='|' || charIsLetter(alleqT.charAt(poscar)) || charIsNumber(alleqT.charAt(poscar)))) poscar--;
        }
        if(poscar==-1) {
          alleqT = "{"+par+alleqT;
        } else if(alleqT.charAt(poscar)=='(' || alleqT.charAt(poscar)=='{') {
          // After an opening parenthesis or brace, the marker goes after that opening's tag digit.
          alleqT = alleqT.substring(0,poscar+2)+"{"+par+alleqT.substring(poscar+2);
        } else if(alleqT.charAt(poscar)==';') {
          // After the ';' of a command header, the marker goes right after it; for an editbox or
          // jumpbox it goes one character further, inside the bracket.
          int i3 = alleqT.substring(0,poscar).lastIndexOf("\\");
          if(i3!=-1 && alleqT.substring(i3+1,poscar).indexOf(";")==-1) {
            AnsEd.PD("==> CLOSEPAR (1.99)::  name="+alleqT.substring(i3+1,poscar));
            if(!alleqT.substring(i3+1,poscar).equals("editbox") && !alleqT.substring(i3+1,poscar).equals("jumpbox"))
              alleqT = alleqT.substring(0,poscar+1)+"{"+par+alleqT.substring(poscar+1);
            else
              alleqT = alleqT.substring(0,poscar+2)+"{"+par+alleqT.substring(poscar+2);
          } else
            alleqT = alleqT.substring(0,poscar+1)+"{"+par+alleqT.substring(poscar+1);
        } else
          alleqT = alleqT.substring(0,poscar+1)+"{"+par+alleqT.substring(poscar+1);
      }
    }
    AnsEd.PD("==> CLOSEPAR (2)::  alleq="+alleqT);
    MkEqAlleq(alleqT);
    AnsEd.PD("==> CLOSEPAR (3)::  eq="+GetEquation().EquationToStringInsert("|"));
  }
  /**
   * Rebuilds the equation from the edited string, placing the caret at poscar,
   * after removing leftover brace markers around the caret.
   */
  public boolean ReMkEqBackspace(String alleq,int poscar) {
    // alleq arrives without the caret marker, and poscar is where '|' is put back. The three
    // clean-ups below remove '{d' ... 'd}' marker pairs the edit left around the caret, shifting
    // poscar by the characters removed. The undo snapshot then has eqUndoString null, so a
    // single-step Undo swaps tree objects back. A negative poscar skips the re-parse, yet true is
    // still returned.
    AnsEd.PrintlnDebug("BACKSPACE AFTER.0: alleq2=  "+alleq+"   poscar="+poscar);
    if(poscar>=2) {
      // A '{' two before the caret whose getMatchingPar partner is a '}' with the same digit: both
      // markers are removed. For example, '{1ab1}' with poscar 2 becomes 'ab' with poscar 0.
      int i5 = ksMakeEquation.getMatchingPar(alleq,poscar-2);
      if((Pack.removeFix("fix0397") || (poscar-2>=0 && i5-1>=0)) && alleq.charAt(poscar-2)=='{' && alleq.charAt(i5)=='}' && alleq.charAt(poscar-1)==alleq.charAt(i5-1)) {
        alleq = alleq.substring(0,poscar-2)+alleq.substring(poscar,i5-1)+alleq.substring(i5+1);
        poscar = poscar-2;
        AnsEd.PrintlnDebug("BACKSPACE AFTER.1: alleq2=  "+alleq+"   poscar="+poscar);
      }
    }
    AnsEd.PrintlnDebug("BACKSPACE AFTER.5: alleq2=  "+alleq+"   poscar="+poscar);
    // An empty marker pair around the caret, as in '{11}' with poscar 2, is dropped whole, leaving
    // poscar 0.
    if(poscar>=2 && poscar+1<alleq.length() && alleq.charAt(poscar-2)=='{' && alleq.charAt(poscar+1)=='}' && alleq.charAt(poscar-1)==alleq.charAt(poscar)) {
      alleq = alleq.substring(0,poscar-2)+alleq.substring(poscar+2);
      poscar = poscar-2;
      AnsEd.PrintlnDebug("BACKSPACE AFTER.2: alleq2=  "+alleq+"   poscar="+poscar);
    }
    // A '}' just before the caret that closes a '{' pair: both markers go, so '{1ab1}' with poscar
    // 6 becomes 'ab' with poscar 2.
    if(poscar>=2 && alleq.charAt(poscar-1)=='}') {
      int i5 = ksMakeEquation.getMatchingPar(alleq,poscar-1);
      if(alleq.charAt(i5)=='{') {
        alleq = alleq.substring(0,i5)+alleq.substring(i5+2,poscar-2)+alleq.substring(poscar);
        poscar = poscar-4;
        AnsEd.PD("BACKSPACE AFTER.3: alleq2=  "+alleq+"   poscar="+poscar);
      }
    }
    eqUndo = theEquation; eqUndoString = null;
    caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
    SaveMultiUndo();
    foundCaret = false;
    if(poscar>=0) {
      MkEqAlleq(alleq.substring(0,poscar)+"|"+alleq.substring(poscar,alleq.length()));
    }
    // Only a Backspace, never a DeleteKey, gets the extra index clean-up, and only while Pack does
    // not report its key removed.
    if(!Pack.removeFix("fix0445") && backSpaceEvent)
      ReMkEqBackSpaceInIndex(alleq,poscar);
    return true;
  }
  /**
   * Deletes what lies left of the caret; returns true when something changed and false when the
   * edit is refused. The order matters. A selection is deleted first, unless its text holds
   * readonly or nocaret. Then the tree's own CanDoBackspace gets a turn. Only after that is the
   * serialized text matched around the caret, each pattern handing the edited text, minus the '|',
   * to ReMkEqBackspace.
   */
  public boolean Backspace() {
    backRemoveLeftSupSub = false;
    backSpaceEvent = true;
    if(theApplet.isNewSelection && theApplet.newCarDrag) {
      if(theApplet.newCaretSelection.indexOf("readonly")==-1 && theApplet.newCaretSelection.indexOf("nocaret")==-1){
        ReMkEq();
        return true;
      } else
        return false;
    }
    if(theApplet.Drag) {
      if(theApplet.theCaret.EquationToString().indexOf("readonly")==-1 && theApplet.theCaret.EquationToString().indexOf("nocaret")==-1){
        ReMkEq();
        return true;
      } else
        return false;
    }
    if(theEquation.CanDoBackspace()){
      theEquation = theEquation.DoBackspace();
      return true;
    }
    String alleq = theEquation.EquationToStringInsert("|");
    AnsEd.PrintlnDebug("BACKSPACE BEF: alleq=\""+alleq+"\"");
    int poscar = alleq.indexOf('|');
    // A caret at the very start has nothing to its left, so false is returned.
    if(poscar!=0) {
      // In theApplet.isExpSubCombine mode, with the caret inside an \index; group, an empty
      // editbox holding the caret is removed first so the caret sits directly in the slot. The 14
      // and 12 are the lengths of the two searched texts.
      if(theApplet.isExpSubCombine && alleq.indexOf("\\index;")!=-1 && isInPar(poscar,"index;",alleq)) {
        if(alleq.indexOf("[\\editbox;[|]]")!=-1) {
          alleq = alleq.substring(0,alleq.indexOf("[\\editbox;[|]]"))+"|"+alleq.substring(alleq.indexOf("[\\editbox;[|]]")+14);
          poscar = alleq.indexOf('|');
        }
        else if(alleq.indexOf("\\editbox;[|]")!=-1) {
          alleq = alleq.substring(0,alleq.indexOf("\\editbox;[|]"))+"|"+alleq.substring(alleq.indexOf("\\editbox;[|]")+12);
          poscar = alleq.indexOf('|');
        }
      }
      // The caret steps left over a closing placeholder: 'ab1}|' becomes 'ab|1}'.
      if(poscar>=2 && alleq.charAt(poscar-1)=='}') {
        alleq = alleq.substring(0,poscar-2)+"|"+alleq.substring(poscar-2,poscar)+alleq.substring(poscar+1);
        poscar = alleq.indexOf('|');
        AnsEd.PrintlnDebug("BACKSPACE BEF(iii): alleq=\""+alleq+"\"");
      }
      // Caret between two opening brackets whose inner group closes right before the outer one.
      // Unless Pack reports the key removed, the doubled brackets collapse: '[|[x]]' becomes
      // '[|x]'.
      if(poscar>=1 && alleq.charAt(poscar-1)=='[' && alleq.charAt(poscar+1)=='[') {
        int i = poscar+1;
        int count = 1;
        while(count>0) {
          i++;
          if(alleq.charAt(i)=='[') count++;
          if(alleq.charAt(i)==']') count--;
        }
        if(alleq.charAt(i+1)==']') {
          if(!Pack.removeFix("fix0166"))
            alleq = alleq.substring(0,poscar+1)+alleq.substring(poscar+2,i)+alleq.substring(i+1);
          else
            alleq = alleq.substring(0,poscar-1)+alleq.substring(poscar,i)+alleq.substring(i+1);
          poscar = alleq.indexOf('|');
          AnsEd.PrintlnDebug("BACKSPACE BEF(ii): alleq=\""+alleq+"\"");
        }
      }
      // move the caret left over digit brace markers
      while(poscar>=2 && charIsNumber(alleq.charAt(poscar-1)) && alleq.charAt(poscar-2)=='{') {
        // Each step also requires the tree caret to be able to move left; otherwise the whole
        // Backspace is refused. '{1|' becomes '|{1'.
        if(!CanGoLeft())
          return false;
        alleq = alleq.substring(0,poscar-2)+"|"+alleq.substring(poscar-2,poscar)+alleq.substring(poscar+1);
        poscar = poscar-2;
      }
      AnsEd.PrintlnDebug("BACKSPACE BEFFF: alleq=\""+alleq+"\", poscar="+poscar);
      // The helpers count a '#...;' marker as one character, so dist -1 means the character before
      // the caret, skipping markers. A closing ')' next to a pending opening of the same digit
      // cancel out: '1){1|' loses all four characters, and the caret lands where they began.
      if(getCharAt(alleq,poscar,-2)=='{' && getCharAt(alleq,poscar,-3)==')' && getCharAt(alleq,poscar,-1)==getCharAt(alleq,poscar,-4) && getCharAt(alleq,poscar,-4)!='\0') {
        return ReMkEqBackspace(
                   substring(alleq,0,poscar,-4)+
                   substring(alleq,poscar,1),
                   getPos(alleq,poscar,-4));
      } else if(charIsNumber(getCharAt(alleq,poscar,-1)) && getCharAt(alleq,poscar,-2)=='(') {
        // An opening '(' with its digit right before the caret is demoted to a pending '{'
        // opening. The text length does not change, so poscar stays.
        return ReMkEqBackspace(
                   substring(alleq,0,poscar,-2)+
                   "{"+getCharAt(alleq,poscar,-1)+substring(alleq,poscar,1),
                   getPos(alleq,poscar,0));
      } else if(charIsNumber(getCharAt(alleq,poscar,-2)) && getCharAt(alleq,poscar,-3)=='(' && getCharAt(alleq,poscar,-1)=='[') {
        // Same demotion when a '[' follows the tag digit: '(1[|' becomes '{1['.
        return ReMkEqBackspace(
                   substring(alleq,0,poscar,-3)+
                   "{"+getCharAt(alleq,poscar,-2)+getCharAt(alleq,poscar,-1)+substring(alleq,poscar,1),
                   getPos(alleq,poscar,0));
      }
      AnsEd.PD("____________DAMS  001 alleq="+alleq);
      // A ')' before the caret is demoted to a placeholder '}' rather than removed: '(1x1)|'
      // becomes '(1x1}' with the caret still at the end. The first two branches handle a second
      // close of the same digit next to it, on the left or on the right.
      if(getCharAt(alleq,poscar,-1)==')') {
        if(getCharAt(alleq,poscar,-3)==')' && getCharAt(alleq,poscar,-2)==getCharAt(alleq,poscar,-4)) {
          return ReMkEqBackspace(
                     substring(alleq,0,poscar,-3)+
                     "}"+
                     substring(alleq,poscar-2,poscar,0)+
                     substring(alleq,poscar,1),
                     getPos(alleq,poscar,0));
        } else if(poscar+2<alleq.length() && getCharAt(alleq,poscar,2)==')' && getCharAt(alleq,poscar,-2)==getCharAt(alleq,poscar,1) && alleq.charAt(ksMakeEquation.getMatchingPar(alleq,poscar-1))=='(' && alleq.charAt(ksMakeEquation.getMatchingPar(alleq,poscar+2))=='{') {
          return ReMkEqBackspace(
                   substring(alleq,0,poscar,0)+
                   substring(alleq,poscar+1,poscar,2)+
                   "}"+substring(alleq,poscar,3),
                   getPos(alleq,poscar,-2));
        } else {
          return ReMkEqBackspace(
                   substring(alleq,0,poscar,-1)+"}"+
                   substring(alleq,poscar,1),
                   getPos(alleq,poscar,0));
        }
      } else if(getCharAt(alleq,poscar,-2)==')' && getCharAt(alleq,poscar,-1)==']' && getPos(alleq,poscar,-2)==getPos(alleq,poscar,-1)-1) {
        // A ')' followed directly by ']' before the caret, with no marker between them, is demoted
        // the same way, and the ']' is kept.
        return ReMkEqBackspace(
                 substring(alleq,0,poscar,-2)+"}"+
                 substring(alleq,poscar-1,poscar,0)+
                 substring(alleq,poscar,1),
                 getPos(alleq,poscar,0));
      }
      // A ';' before the caret ends either a '\name;' command header or a '%name;' symbol token.
      // i1 and i2 locate the last '\' and '%', and the nearer start decides which. A leading '%%'
      // counts from its first '%'.
      if(getCharAt(alleq,poscar,-1)==';') {
        int i1 = substring(alleq,0,poscar,-1).lastIndexOf('\\');
        int i2 = substring(alleq,0,poscar,-1).lastIndexOf('%');
        if(i2!=-1 && i2-1>=0 && getCharAt(alleq,i2,-1)=='%')
          i2--;
        if(i1==-1 || i2<=i1) {
          // Command header right before the caret: only the header is deleted, so 'x\li1;|y'
          // becomes 'xy' with the caret at 1. The edit is refused when the header, or the bracket
          // group right before it, belongs to a readonly, nocaret, graybox, editbox, jumpbox or sp
          // command.
          if(i1!=-1 && alleq.substring(i1,poscar-1).indexOf(';')==-1) {
            // With theApplet.isUnits set, a realspace header is stepped over: the caret moves left
            // and Backspace runs again from there.
            if(theApplet.isUnits && alleq.substring(i1,poscar+1).indexOf("realspace")!=-1) {
              theApplet.theCaret = GoLeft(); return Backspace();
            }
            if(alleq.substring(i1,poscar+1).indexOf("readonly")==-1 && alleq.substring(i1,poscar+1).indexOf("nocaret")==-1 && alleq.substring(i1,poscar+1).indexOf("graybox")==-1 && alleq.substring(i1,poscar+1).indexOf("editbox")==-1 && alleq.substring(i1,poscar+1).indexOf("jumpbox")==-1 && alleq.substring(i1,poscar+1).indexOf("sp;")==-1) {
              if(i1>=1 && alleq.charAt(i1-1)==']') {
                int count = 1;
                int i3 = i1-2;
                while(count>0) {
                  if(alleq.charAt(i3)==']') count++;
                  if(alleq.charAt(i3)=='[') count--;
                  i3--;
                }
                if(alleq.substring(i3+3).startsWith("readonly") || alleq.substring(i3+3).startsWith("editbox") || alleq.substring(i3+3).startsWith("jumpbox") || alleq.substring(i3+3).startsWith("graybox") || alleq.substring(i3+3).startsWith("nocaret")) {
                    return false;
                }
              }
              return ReMkEqBackspace(alleq.substring(0,i1)+alleq.substring(poscar+1),i1);
            }
            return false;
          }
          // A '%name;' symbol token is removed whole: 'a%R;|' becomes 'a' with the caret at 1.
          if(i2!=-1 && alleq.substring(i2,poscar-1).indexOf(';')==-1) {
            return ReMkEqBackspace(alleq.substring(0,i2)+alleq.substring(poscar+1),i2);
          }
          // Inside an index group in isExpSubCombine mode: unless Pack reports the key removed, i3
          // moves past the last 'index;' before the caret. depth then counts open brackets, and
          // separators counts ';' minus '\' and '%', up to the caret. With the caret still inside
          // brackets only the marker is removed, at poscar for fewer than four separators and at
          // poscar-1 otherwise. ReMkEqBackSpaceInIndex then collapses the group.
          if(theApplet.isExpSubCombine && alleq.substring(0,poscar).indexOf("index;")!=-1) {
            int depth = 0;
            int separators = 0;
            int i3 = alleq.substring(0,poscar).indexOf("index;");
            if(!Pack.removeFix("fix0445")){
              while(i3<poscar && alleq.substring(i3,poscar).indexOf("index;")!=-1) {
                i3 = i3 + alleq.substring(i3,poscar).indexOf("index;")+6;
              }
            }
            for(int i4=i3 ; i4<=poscar ; i4++)
              if(alleq.substring(i4,i4+1).equals("["))
                depth++;
              else if(alleq.substring(i4,i4+1).equals("]"))
                depth--;
              else if(alleq.substring(i4,i4+1).equals(";"))
                separators++;
              else if(!Pack.removeFix("fix0445") && (alleq.substring(i4,i4+1).equals("%") || alleq.substring(i4,i4+1).equals("\\")))
                separators--;
            if(depth>0) {
              backRemoveLeftSupSub = true;
              return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(poscar+1),separators<4 ? poscar : poscar-1);
            }
          }
          // Otherwise only the ';' itself is deleted.
          return ReMkEqBackspace(alleq.substring(0,poscar-1)+alleq.substring(poscar+1),poscar-1);
        }
        if(i2>=1 && alleq.charAt(i2-1)=='%' && i2+1==poscar-1) {
          return ReMkEqBackspace(alleq.substring(0,i2-1)+alleq.substring(poscar+1),i2-1);
        }
        // A symbol token that starts after the last command header is removed whole, from its '%'
        // to the ';'.
        if(alleq.substring(i2,poscar-1).indexOf(';')==-1) {
          return ReMkEqBackspace(alleq.substring(0,i2)+alleq.substring(poscar+1),i2);
        }
      }
      if(poscar>=1 && alleq.charAt(poscar-1)==']') {
        String alleq6 = alleq.substring(ksMakeEquation.getMatchingPar(alleq,poscar-1),poscar);
        int indSemic = alleq6.indexOf(';');
        if(indSemic!=-1 && alleq6.indexOf(';',indSemic+1)==-1 && (alleq6.substring(0,indSemic).endsWith("unit") || alleq6.substring(0,indSemic).endsWith("unitwrong") || alleq6.substring(0,indSemic).endsWith("unitwrongcase") || alleq6.substring(0,indSemic).endsWith("chem") || alleq6.substring(0,indSemic).endsWith("chemwrong"))) {
          int i=poscar-2;
          while(i>=1 && alleq.charAt(i)==']')
             i--;
          return ReMkEqBackspace(
                   alleq.substring(0,i)+
                   alleq.substring(i+1,poscar)+
                   alleq.substring(poscar+1),
                   i);
        }
      }
      if(getCharAt(alleq,poscar,-1)==']') {
        // button
        if(!Pack.removeFix("fix0351") && hasButtonText(alleq) && theApplet.eraseROButtonText) {
          Reset(); return true;
        }
        // i walks left until it is one before the '[' matching the ']' before the caret.
        int i=poscar-2;
        int count = 1;
        while(count>0) {
          if(alleq.charAt(i)==']') count++;
          if(alleq.charAt(i)=='[') count--;
          i--;
        }
        // Unless the group holds readonly, editbox, jumpbox, choice or nocaret, it is deleted. A
        // bare group that is not a command argument goes with both its brackets.
        if(alleq.substring(i+1,poscar+1).indexOf("readonly")==-1 && alleq.substring(i+1,poscar+1).indexOf("editbox")==-1 && alleq.substring(i+1,poscar+1).indexOf("jumpbox")==-1 && alleq.substring(i+1,poscar+1).indexOf("choice")==-1 && alleq.substring(i+1,poscar+1).indexOf("nocaret")==-1) {
          // For a command's argument, choice refuses. index, matrix and rnd lose the whole
          // command, 6, 7 and 4 being the lengths of '\index', '\matrix' and '\rnd'. Any other
          // command keeps its header and gets an empty argument, so '\sqrt;[x]|' becomes
          // '\sqrt;[]' with the caret inside.
          if(i>=0 && alleq.charAt(i)==';') {
            if(alleq.substring(0,i).endsWith("choice")) {
              return false;
            } else if(alleq.substring(0,i).endsWith("index") || alleq.substring(0,i).endsWith("rnd") || alleq.substring(0,i).endsWith("matrix")) {
              if(alleq.substring(0,i).endsWith("index"))
                return ReMkEqBackspace(
                     alleq.substring(0,i-6)+
                     alleq.substring(poscar+1),
                     i-6);
              else if(alleq.substring(0,i).endsWith("matrix"))
                return ReMkEqBackspace(
                     alleq.substring(0,i-7)+
                     alleq.substring(poscar+1),
                     i-7);
              else if(alleq.substring(0,i).endsWith("rnd"))
                return ReMkEqBackspace(
                     alleq.substring(0,i-4)+
                     alleq.substring(poscar+1),
                     i-4);
            } else
              return ReMkEqBackspace(
                       alleq.substring(0,i+2)+"]"+
                       alleq.substring(poscar+1),
                       i+2);
          } else
            return ReMkEqBackspace(
                     alleq.substring(0,i+1)+
                     alleq.substring(poscar+1),
                     i+1);
        }
        return false;
      }
      // moreUp1 and moreUp mark a caret followed by '^'; moreUp1 also requires ';[' before the
      // caret. Both are false when Pack reports the key removed.
      boolean moreUp1 = !Pack.removeFix("fix0238") && (getCharAt(alleq,poscar,-2)=='[' && getCharAt(alleq,poscar,-3)==';' && getCharAt(alleq,poscar,1)=='^');
      boolean moreUp = !Pack.removeFix("fix0238") && getCharAt(alleq,poscar,1)=='^';
      // Ordinary character before the caret: it is deleted. In the general case 'ab|c' becomes
      // 'ac' with the caret at 1, and a whole '#...;' marker counts as one character.
      if(getCharAt(alleq,poscar,-1)!='[') {
        if(poscar==alleq.length()-1) {
          return ReMkEqBackspace(
                   substring(alleq,0,poscar,-1),
                   getPos(alleq,poscar,-1));
        }
        // Same index-group handling as above, for a ';' before the caret in isExpSubCombine mode.
        // Only the caret marker is dropped, and ReMkEqBackSpaceInIndex does the collapsing.
        if(theApplet.isExpSubCombine && poscar>0 && alleq.substring(0,poscar).indexOf("index;")!=-1 && alleq.substring(poscar-1,poscar).equals(";")) {
          int i1 = 0;
          int i2 = alleq.substring(0,poscar).indexOf("index;");
          int i3 = 0;
          if(!Pack.removeFix("fix0445")){
            while(i2<poscar && alleq.substring(i2,poscar).indexOf("index;")!=-1) {
              i2 = i2 + alleq.substring(i2,poscar).indexOf("index;")+6;
            }
          }
          for(int i4=i2 ; i4<=poscar ; i4++)
            if(alleq.substring(i4,i4+1).equals("["))
              i1++;
            else if(alleq.substring(i4,i4+1).equals("]"))
              i1--;
            else if(alleq.substring(i4,i4+1).equals(";"))
              i3++;
            else if(alleq.substring(i4,i4+1).equals("%") || alleq.substring(i4,i4+1).equals("\\"))
              i3--;
          if(i1>0) {
            backRemoveLeftSupSub = true;
            if(!Pack.removeFix("fix0445"))
              return ReMkEqBackspace(
                    alleq.substring(0,poscar)+
                    alleq.substring(poscar+1),
                    i3<4 ? poscar : poscar-1);
            return ReMkEqBackspace(
                  alleq.substring(0,poscar)+
                  alleq.substring(poscar+1),
                  poscar-1);
          }
        }
        return ReMkEqBackspace(
                 substring(alleq,0,poscar,-1)+
                 alleq.substring(poscar+1),
                 getPos(alleq,poscar,-1));
      }
      // The caret is at the start of a bracket opened right after a ';': first in a command
      // argument, or after a separator. Protected commands, index, text and short row headers
      // refuse the edit.
      if(getCharAt(alleq,poscar,-2)==';' || moreUp1) {
        AnsEd.PD("HERE    ==>  00.2.6  poscar="+poscar);
        int i1 = alleq.substring(0,poscar-2).lastIndexOf('\\');
        AnsEd.PD("HERE    ==>  00.2.6.2  idx="+i1+"   alleq.substring="+(i1!=-1 ? alleq.substring(i1,poscar) : ""));
        if(i1!=-1 && (alleq.substring(i1,poscar).indexOf("readonly")!=-1 || alleq.substring(i1,poscar).indexOf("editbox")!=-1 || alleq.substring(i1,poscar).indexOf("jumpbox")!=-1 || alleq.substring(i1,poscar).indexOf("nocaret")!=-1 || alleq.substring(i1,poscar).indexOf("choice")!=-1 || alleq.substring(i1,poscar).indexOf("binomial")!=-1 || alleq.substring(i1,poscar).indexOf("fischer")!=-1 || alleq.substring(i1,poscar).indexOf("fischer_inv")!=-1 || alleq.substring(i1,poscar).indexOf("fischer_dist")!=-1 || alleq.substring(i1,poscar).indexOf("graybox")!=-1  || alleq.substring(i1,poscar).indexOf("text")!=-1 || alleq.substring(i1,poscar).indexOf("textedit")!=-1 || alleq.substring(i1,poscar).indexOf("sp;")!=-1
          || (alleq.substring(i1,poscar).indexOf("row;")!=-1 && poscar-i1<=12)
          || alleq.substring(i1,poscar).indexOf("index")!=-1))
          return false;
        AnsEd.PD("HERE    ==>  00.2.6.3");
        // No command header stands before it at all. An empty group is removed along with the ';['
        // in front of it; otherwise ';[' shrinks to '['.
        if(i1==-1) {
          AnsEd.PD("HERE    ==>  00.2.6.4");
          if(alleq.charAt(poscar+1)==']')
            return ReMkEqBackspace(
              alleq.substring(0,poscar-2)+
              alleq.substring(poscar+2),
              poscar-2);
          else
            return ReMkEqBackspace(
              alleq.substring(0,poscar-2)+
              "["+
              alleq.substring(poscar+1),
              poscar-2);
        }
        int i2 = substring(alleq,i1,poscar,-2).indexOf(";");
        if(moreUp1)
          i2 = substring(alleq,i1,poscar,-3).indexOf(";");
        // The caret is in the first argument. An empty argument removes the whole command;
        // otherwise the command is unwrapped to its argument text, so '\sqrt;[|x]' becomes 'x'
        // with the caret at 0.
        if(i2==-1) {
          int idx2 = poscar;
          {
            int nested = 1;
            while(nested>=1) {
              if(alleq.charAt(idx2)=='[') nested++;
              if(alleq.charAt(idx2)==']') nested--;
              idx2++;
            }
            idx2--;
          }
          String inserted = "";
          if(moreUp1) inserted = "[";
          AnsEd.PrintlnDebug("BACKSPACE BEF: alleq=\""+alleq+"\", poscar="+poscar+", idx="+i1+", idx2="+idx2);
          if(poscar+1==idx2)
            return ReMkEqBackspace(
                     alleq.substring(0,i1)+
                     alleq.substring(idx2+1),
                     i1);
          else
            return ReMkEqBackspace(
                     alleq.substring(0,i1)+
                     inserted+
                     alleq.substring(poscar+1,idx2)+
                     alleq.substring(idx2+1),
                     i1);
        }
        // For a later argument nothing is deleted. The caret moves back over the separator and any
        // ']' to the end of the previous argument's content.
        int idx2 = getPos(alleq,poscar,-3);
        while(alleq.charAt(idx2)==']')
          idx2--;
        return ReMkEqBackspace(
                 alleq.substring(0,poscar)+
                 alleq.substring(poscar+1),
                 idx2+1);
      }
      // Caret in an empty group '[|]'. A tagged-paren digit before the '[' refuses the edit;
      // otherwise the group goes together with the character before it.
      if(getCharAt(alleq,poscar,1)==']') {
        if(charIsNumber(getCharAt(alleq,poscar,-2)) && (getCharAt(alleq,poscar,-3)=='(' || getCharAt(alleq,poscar,-3)=='{'))
          return false;
        if(getCharAt(alleq,poscar,-2)!='[') {
          if(getCharAt(alleq,poscar,-3)==']') {
            // Empty group after a '/': '[x]/[|]' becomes '[x]', with the caret before its ']' or
            // before a trailing placeholder. A '#...;' marker pair ending right before the '/' is
            // stripped as well, and the caret moves back by the markers' length.
            if(getCharAt(alleq,poscar,-2)=='/') {
              String mk1 = substring(alleq,0,poscar,-2);
              if(mk1.charAt(mk1.length()-1)==';') {
                AnsEd.PD("------->>>>>>>>>>>  (0)  mk1="+mk1);
                String mk2 = substring(alleq,poscar,2);
                int i1 = mk1.lastIndexOf('#');
                String mk5 = mk1.substring(i1,mk1.length()-1);
                int idx1 = mk1.indexOf(mk5);
                String mk4 = mk1.substring(0,idx1)+mk1.substring(idx1+mk5.length()+1,i1);
                AnsEd.PD("------->>>>>>>>>>>  (1)  mk1="+mk4);
                int idx2 = getPos(alleq,poscar,-2)-2*mk5.length()-2;
                return ReMkEqBackspace(mk4+mk2,idx2);
              }
            }
            if(getCharAt(alleq,poscar,-4)=='}') {
              return ReMkEqBackspace(
                       substring(alleq,0,poscar,-2)+
                       substring(alleq,poscar,2),
                       getPos(alleq,poscar,-5));
            } else
              return ReMkEqBackspace(
                       substring(alleq,0,poscar,-2)+
                       substring(alleq,poscar,2),
                       getPos(alleq,poscar,-3));
          }
          // Any other character before the empty group goes with it: 'a^[|]' becomes 'a' with the
          // caret at 1.
          return ReMkEqBackspace(substring(alleq,0,poscar,-2)+
                   substring(alleq,poscar,2),
                   getPos(alleq,poscar,-2));
        }
        // For '\name;[|]' with a plain name, the whole command is removed.
        if(getCharAt(alleq,poscar,-3)==';') {
          int i1 = substring(alleq,0,poscar,-3).lastIndexOf('\\');
          if(i1!=-1) {
           String classic = substring(alleq,i1,poscar,-3);
           if(classic.indexOf(";")==-1 && classic.indexOf("[")==-1 && classic.indexOf("]")==-1 && classic.indexOf("row")==-1) {
             int idx2 = getPos(alleq,poscar,-2);
             {
               int nested = 1;
               idx2++;
               while(nested>=1) {
                if(alleq.charAt(idx2)=='[') nested++;
                if(alleq.charAt(idx2)==']') nested--;
                idx2++;
               }
             }
             return ReMkEqBackspace(
               alleq.substring(0,i1)+
               alleq.substring(idx2),
               i1);
           }
         }
        }
      } else if(moreUp) {
        // A '^' follows the caret at the start of a group: the character before the '[' is dropped
        // and the bracket kept. When '{' and ';' precede it instead, the command header in front
        // is stripped.
        if((Pack.removeFix("fix0401") || poscar-3<0 || alleq.length()<poscar-2 || !alleq.substring(poscar-3,poscar-2).equals("{")) && getCharAt(alleq,poscar,-2)!='[') {
          if(!Pack.removeFix("fix0397") && getCharAt(alleq,poscar,-3)=='{' && getCharAt(alleq,poscar,-4)==';') {
            int i1 = substring(alleq,0,poscar,-1).lastIndexOf('\\');
            if(i1!=-1) {
              int i2 = alleq.substring(i1+1).indexOf(';');
              return ReMkEqBackspace(
                       alleq.substring(0,i1)+
                       alleq.substring(i1+i2+2,poscar)+
                       alleq.substring(poscar+1),
                       poscar-1-i2-2);
            }
          }
          return ReMkEqBackspace(
                   substring(alleq,0,poscar,-2)+"["+
                   alleq.substring(poscar+1),
                   poscar-1);
        }
      } else if(!Pack.removeFix("fix0304") && getCharAt(alleq,poscar,-1)=='[' && getCharAt(alleq,poscar,-2)=='[' && getCharAt(alleq,poscar,-3)==';') {
        // Caret at the start of '\neg;[[': the negation is unwrapped, so '\neg;[[|x]]' becomes 'x'
        // with the caret at 0.
        int i1 = alleq.substring(0,poscar-2).lastIndexOf('\\');
        if(i1!=-1 && alleq.substring(i1,poscar).indexOf("neg")!=-1 && substring(alleq,i1,poscar,-2).indexOf(";")!=-1) {
          int idx2 = poscar;
          {
            int nested = 1;
            while(nested>=1) {
              if(alleq.charAt(idx2)=='[') nested++;
              if(alleq.charAt(idx2)==']') nested--;
              idx2++;
            }
            idx2--;
          }
          return ReMkEqBackspace(
                   alleq.substring(0,i1)+
                   alleq.substring(poscar+1,idx2)+
                   alleq.substring(idx2+2),
                   i1);
        }
      }
      // No pattern matched, so the edit is refused.
      return false;
    }
    return false;
  }
  // position dist characters away from poscar, skipping #...; markers
  private int getPos(String alleq,int poscar,int dist) {
    // Walking left, a ';' that closes a '#' marker (no ';' between the '#' and it) makes the walk
    // jump to the character before the '#', so the whole marker counts as one step. In 'a#x;|'
    // with poscar 4, dist -1 gives 0. A left walk that leaves the string returns poscar unchanged.
    // The right walk expects to stay inside the string.
    if(dist==0)
      return poscar;
    else if(dist<0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(poscar-corr<0 || poscar-corr>=alleq.length()) return poscar;
        if(alleq.charAt(poscar-corr)==';') {
          int i2 = alleq.substring(0,poscar-corr).lastIndexOf("#");
          if(i2!=-1 && alleq.substring(i2,poscar-corr).indexOf(";")==-1) {
            while(alleq.charAt(poscar-corr)!='#') corr++;
            corr++;
          }
        }
        if(i1>=-dist) break;
      }
      return poscar-corr;
    } else if(dist>0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(alleq.charAt(poscar+corr)=='#') {
          while(alleq.charAt(poscar+corr)!=';') corr++;
          corr++;
        }
        if(i1>=dist) break;
      }
      return poscar+corr;
    } else
      return poscar;
  }
  private char getCharAt(String alleq,int poscar,int dist) {
    // Same walk as getPos, but returns the character reached, or '\0' when the walk leaves the
    // string; callers compare with '\0' to detect either end.
    if(dist==0)
      return alleq.charAt(poscar);
    else if(dist<0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(poscar-corr<0 || poscar-corr>=alleq.length()) return '\0';
        if(alleq.charAt(poscar-corr)==';') {
          int i2 = alleq.substring(0,poscar-corr).lastIndexOf("#");
          if(i2!=-1 && alleq.substring(i2,poscar-corr).indexOf(";")==-1) {
            while(alleq.charAt(poscar-corr)!='#') corr++;
            corr++;
          }
        }
        if(i1>=-dist) break;
      }
      return ((poscar-corr>=0 && poscar-corr<alleq.length()) ? alleq.charAt(poscar-corr) : '\0');
    } else if(dist>0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if((poscar+corr<alleq.length()) && (alleq.charAt(poscar+corr)=='#')) {
          while(alleq.charAt(poscar+corr)!=';') corr++;
          corr++;
        }
        if(i1>=dist) break;
      }
      return ((poscar+corr>=0 && poscar+corr<alleq.length()) ? alleq.charAt(poscar+corr) : '\0');
    } else
      return '\0';
  }
  private String substring(String alleq,int poscar,int dist) {
    // Returns the suffix starting where the same walk lands, or '' when it leaves the string. With
    // dist 1 from the caret marker, the result is the text after the '|'.
    if(dist==0)
      return alleq.substring(poscar);
    else if(dist<0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(poscar-corr<0 || poscar-corr>=alleq.length()) return "";
        if(alleq.charAt(poscar-corr)==';') {
          int i2 = alleq.substring(0,poscar-corr).lastIndexOf("#");
          if(i2!=-1 && alleq.substring(i2,poscar-corr).indexOf(";")==-1) {
            while(alleq.charAt(poscar-corr)!='#') corr++;
            corr++;
          }
        }
        if(i1>=-dist) break;
      }
      return ((poscar-corr>=0 && poscar-corr<alleq.length()) ? alleq.substring(poscar-corr) : "");
    } else if(dist>0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(poscar+corr>=alleq.length()) return "";
        if(alleq.charAt(poscar+corr)=='#') {
          while(alleq.charAt(poscar+corr)!=';') corr++;
          corr++;
        }
        if(i1>=dist) break;
      }
      return ((poscar+corr>=0 && poscar+corr<alleq.length()) ? alleq.substring(poscar+corr) : "");
    } else
      return "";
  }
  private String substring(String alleq,int from,int to,int dist) {
    // Returns the text from 'from' up to where a walk from 'to' lands, or '' when the walk leaves
    // the string. With 'to' at the caret and dist -1, it drops the caret and the character (or
    // whole '#...;' marker) before it.
    if(dist==0)
      return alleq.substring(from,to);
    else if(dist<=0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(to-corr<0 || to-corr>=alleq.length()) return "";
        if(alleq.charAt(to-corr)==';') {
          int i2 = alleq.substring(0,to-corr).lastIndexOf("#");
          if(i2!=-1 && alleq.substring(i2,to-corr).indexOf(";")==-1) {
            while(alleq.charAt(to-corr)!='#') corr++;
            corr++;
          }
        }
        if(i1>=-dist) break;
      }
      return ((to-corr>=0 && to-corr<alleq.length()) ? alleq.substring(from,to-corr) : "");
    } else if(dist>0) {
      int corr = 0;
      int i1 = 0;
      while(true) {
        corr++;
        i1++;
        if(alleq.charAt(to+corr)=='#') {
          while(alleq.charAt(to+corr)!=';') corr++;
          corr++;
        }
        if(i1>=dist) break;
      }
      return ((to+corr>=0 && to+corr<alleq.length()) ? alleq.substring(from,to+corr) : "");
    } else
      return "";
  }
  public boolean CanGoLeft() {
    return theEquation.CanGoLeftPar(theApplet.theCaret);
  }
  /**
   * The Go methods only compute the target node, returning null when the move is impossible;
   * callers assign the result to theApplet.theCaret themselves.
   */
  public eqBase GoLeft() {
    if(theEquation.CanGoLeftPar(theApplet.theCaret))
      return theEquation.GoLeftPar(theApplet.theCaret);
    else
      return null;
  }
  public boolean CanGoRight() {
    return theEquation.CanGoRightPar(theApplet.theCaret);
  }
  public eqBase GoRight() {
    if(theEquation.CanGoRightPar(theApplet.theCaret))
      return theEquation.GoRightPar(theApplet.theCaret);
    else
      return null;
  }
  /**
   * Unlike the other moves, GoHome and GoEnd also clear both selection flags.
   */
  public eqBase GoHome() {
    theApplet.Drag = false;
    theApplet.newCarDrag = false;
    return theEquation.GetLeftEndPar();
  }
  public eqBase GoEnd() {
    theApplet.Drag = false;
    theApplet.newCarDrag = false;
    return theEquation.GetRightEndPar();
  }
  public eqBase GoUp() {
    if(theEquation.CanGoUpPar(theApplet.theCaret))
      return theEquation.GoUpPar(theApplet.theCaret);
    else
      return null;
  }
  public eqBase GoDown() {
    if(theEquation.CanGoDownPar(theApplet.theCaret))
      return theEquation.GoDownPar(theApplet.theCaret);
    else
      return null;
  }
  /**
   * Rebuilds the equation from the reset attribute given in the constructor.
   */
    public void Reset() {
      System.currentTimeMillis();
      // Undo state and eqReset are left alone; only the equation and the selection flags change.
      MkEqAlleq(attrReset);
      if(isEditBox) theEquation = theEquation.BoxToEditBox();
      theApplet.Drag = false;
      theApplet.newCarDrag = false;
    }
    /**
     * Parses toParseSt as the new start state. The undo snapshot is taken of the new equation, so
     * an immediate single-step Undo re-parses this same text rather than returning to the previous
     * equation. eqReset is replaced only when Pack reports the key removed.
     */
    public void Reset(String toParseSt) {
      System.currentTimeMillis();
      MkEqAlleq(toParseSt);
      if(isEditBox) theEquation = theEquation.BoxToEditBox();
      if(Pack.removeFix("fix0089")) eqReset = theEquation;
      caretReset = theApplet.theCaret;
      eqUndo = theEquation;
      eqUndoString = null;
      if(theEquation!=null) eqUndoString = theEquation.EquationToStringInsert("|");
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
      SaveMultiUndo();
      theApplet.Drag = false;
      theApplet.newCarDrag = false;
    }
    /**
     * Same steps as Reset(String), with the Vector handed to the MkEqAlleq overload that takes
     * one.
     */
    public void Reset(Vector splittedEqReset) {
      MkEqAlleq(splittedEqReset);
      if(isEditBox) theEquation = theEquation.BoxToEditBox();
      if(Pack.removeFix("fix0089")) eqReset = theEquation;
      caretReset = theApplet.theCaret;
      eqUndo = theEquation;
      eqUndoString = null;
      if(theEquation!=null) eqUndoString = theEquation.EquationToStringInsert("|");
      caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
      SaveMultiUndo();
      theApplet.Drag = false;
      theApplet.newCarDrag = false;
    }

  /**
   * With theApplet.multiUndo set, the multi-step stack is used instead. Otherwise Undo is a
   * single-step toggle. Without eqUndoString, the current and saved trees, carets and newCarDrag
   * flags are swapped, so a second Undo redoes; with it, the text is re-parsed and then cleared.
   */
  public void Undo() {
    if(theApplet.multiUndo) {
      MultiUndo();
      return;
    }
    if(eqUndo!=null) AnsEd.PD("______UNDO___DAMS 120800_____ eqUndo="+eqUndo.EquationToString());
    AnsEd.PD("______UNDO___DAMS 120800_____ eqUndo="+eqUndo);
    AnsEd.PD("______UNDO___DAMS 120800_____ eqUndoString="+eqUndoString);
    AnsEd.PD("______UNDO___DAMS 120800_____ newDragUndo="+newDragUndo);
    AnsEd.PD("______UNDO___DAMS 120800_____ dragUndo="+dragUndo);
    if(caretUndo!=null) AnsEd.PD("______UNDO___DAMS 120800_____ caretUndo="+caretUndo.EquationToString());
    if(eqUndoString==null) {
      // In the swap branch Drag is always cleared. When the saved dragUndo was true, the caret
      // goes to the right end rather than onto the restored caret node.
      eqBase tEq = theEquation;
      if(eqUndo!=null) theEquation = eqUndo;
      eqUndo = tEq;
      eqBase tCaret = theApplet.theCaret;
      if(caretUndo!=null) {
        theApplet.theCaret = caretUndo;
        AnsEd.PD("______UNDO___DAMS 120800_____ NOW theApplet.theCaret="+theApplet.theCaret);
      }
      caretUndo = tCaret;
      boolean tDrag = theApplet.Drag;
      theApplet.Drag = false;
      if(dragUndo) theApplet.theCaret = theEquation.GetRightEndPar();
      dragUndo = tDrag;
      boolean tNewCarDrag = theApplet.newCarDrag;
      theApplet.newCarDrag = newDragUndo;
      newDragUndo = tNewCarDrag;
    }else{
      AnsEd.PD("______UNDO___DAMS 120800_____ from string");
      MkEqAlleq(eqUndoString);
      eqUndoString = null;
    }
  }

  public void replaceI(){
    theEquation = theEquation.replaceI();
  }

  /**
   * Works only on an LI2 root. Undo is snapshotted with text, the list is rotated into a chain
   * hanging down Left, and evaluable entries are insertion-sorted ascending. newEq and the LIDX
   * and LIDY fields are then reset along the chain and on each child.
   */
  public void Sort() {
    if(!theEquation.isLI2())
      return;
    eqUndo = theEquation; eqUndoString = theEquation.EquationToStringInsert("|");
    caretUndo = theApplet.theCaret; dragUndo = theApplet.Drag; newDragUndo = theApplet.newCarDrag;
    if (theApplet.isNewSelection)
    	theApplet.newCarDrag = false;
    theEquation = ChangeBackTreeLI2(theEquation);
    SortLI2(theEquation);
    eqBase temp = theEquation;
    while(temp.isLI2()){
      ((eq2)temp).newEq = null;
      temp.LIDX = 0;
      temp.LIDY = 0;
      ((eq2)temp).Right.LIDX = 0;
      ((eq2)temp).Right.LIDY = 0;
      ((eq2)temp).Left.LIDX = 0;
      ((eq2)temp).Left.LIDY = 0;
      temp = ((eq2)temp).Left;
    }
  }
  /**
   * Rotates right-nested LI2 nodes into left-nested ones while keeping element order: LI2(a,
   * LI2(b, c)) becomes LI2(LI2(a, b), c). Afterwards no Right child is an LI2, and the elements
   * hang down the Left spine.
   */
  public eqBase ChangeBackTreeLI2(eqBase eq){
    if(!eq.isLI2()) return eq;
    eq2 e1 = (eq2)eq;
    eq2 e2;
    if(e1.Right.isLI2()){
      e2 = (eq2)e1.Right;
      e1.Right = e2.Right;
      e2.Right = e2.Left;
      e2.Left = e1.Left;
      e1.Left = e2;
      e1.Left = ChangeBackTreeLI2(e1.Left);
      eq =  ChangeBackTreeLI2(e1);
    }
    return eq;
  }
  /**
   * Recurses down the Left spine first, so the shorter prefix is already sorted when this node's
   * right value is placed, which makes this an insertion sort.
   */
  private void SortLI2(eqBase eq){
    if(!eq.isLI2())
      return;
    eq2 e1 = (eq2)eq;
    SortLI2(e1.Left);
    // the real sorting
    PlaceRightValue((eq2)eq);
  }
  /**
   * Moves the right value left while its predecessor evaluates greater, swapping and recursing one
   * level down; a value that cannot be evaluated stops the move. For LI2(LI2(3, 1), 2) the inner
   * call gives LI2(LI2(1, 3), 2). Then 3 > 2 swaps to LI2(LI2(1, 2), 3), and 1 > 2 fails, leaving
   * 1, 2, 3.
   */
  private void PlaceRightValue(eq2 first){
    // numbers only
    if(!first.Right.canEval()) return;
    double val = first.Right.Eval(0.0,1.0,true);
    if(first.Left.isLI2()){
      // numbers only
      if(!((eq2)first.Left).Right.canEval()) return;
      if(((eq2)first.Left).Right.Eval(0.0,1.0,true)>val){
        eqBase temp = ((eq2)first.Left).Right;
        ((eq2)first.Left).Right = first.Right;
        first.Right = temp;
        PlaceRightValue((eq2)first.Left);
      }
    }else{
      // numbers only
      if(!first.Left.canEval()) return;
      if(first.Left.Eval(0.0,1.0,true)>val){
        eqBase temp = first.Left;
        first.Left = first.Right;
        first.Right = temp;
      }
    }
  }
  // strips list and read-only space wrappers to reach the selected sub-equation
  public void parseGraph(int which,boolean first) {
    // which 2 strips up to two LI1 levels by taking Left. which 1 does the same, then at a third
    // LI1 takes Left or Right according to first. Any other which resolves one LI1 level according
    // to first. Each path ends by replacing a Space whose Left is read-only with its Right.
    if(which==2) {
      if(theEquation.isLI1()) theEquation = ((eq2)theEquation).Left;
      if(theEquation.isLI1()) theEquation = ((eq2)theEquation).Left;
      if(theEquation.isSpace() && ((eq2)theEquation).Left.isRO())
        theEquation = ((eq2)theEquation).Right;
    } else if(which==1){
      if(theEquation.isLI1()) theEquation = ((eq2)theEquation).Left;
      if(theEquation.isLI1()) theEquation = ((eq2)theEquation).Left;
      if(theEquation.isLI1()) {
        if(first)
          theEquation = ((eq2)theEquation).Left;
        else
          theEquation = ((eq2)theEquation).Right;
      }
      if(theEquation.isSpace() && ((eq2)theEquation).Left.isRO())
        theEquation = ((eq2)theEquation).Right;
    } else {
      if(theEquation.isLI1()) {
        if(first)
          theEquation = ((eq2)theEquation).Left;
        else
          theEquation = ((eq2)theEquation).Right;
      }
      if(theEquation.isSpace() && ((eq2)theEquation).Left.isRO())
        theEquation = ((eq2)theEquation).Right;
    }
    AnsEd.PD("---------- parseGraph    theEquation="+theEquation.EquationToString());
  }
  public double getTmin() {
    // For a list shaped LI1(LI1(a, b), c) this takes b, while getTmax below takes c. A read-only
    // Space prefix is stripped before Eval.
    eqBase eq = theEquation;
    if(eq.isLI1()) {
      eq = ((eq2)eq).Left;
      if(eq.isLI1()) eq = ((eq2)eq).Right;
    }
    if(eq.isSpace() && ((eq2)eq).Left.isRO())
      eq = ((eq2)eq).Right;
    return eq.Eval(0.0,1.0,true);
  }
  public double getTmax() {
    eqBase eq = theEquation;
    if(eq.isLI1()) eq = ((eq2)eq).Right;
    if(eq.isSpace() && ((eq2)eq).Left.isRO())
      eq = ((eq2)eq).Right;
    return eq.Eval(0.0,1.0,true);
  }

  /**
   * Mirror of Backspace for the character after the caret, in the same order: selection first,
   * then the tree's CanDoDelete, then patterns on the serialized text. A '#' marker or a '%void;'
   * token right after the caret ends the call with true and no change.
   */
  public boolean DeleteKey()
  {
    backSpaceEvent = false;
    if(theApplet.isNewSelection && theApplet.newCarDrag) {
      if(theApplet.newCaretSelection.indexOf("readonly")==-1 && theApplet.newCaretSelection.indexOf("nocaret")==-1) {
        ReMkEq(); return true;
      } else return false;
    } else
    if(theApplet.Drag) {
      if(theApplet.theCaret.EquationToString().indexOf("readonly")==-1 && theApplet.theCaret.EquationToString().indexOf("nocaret")==-1) {
        ReMkEq(); return true;
      } else return false;
    } else if(theEquation.CanDoDelete()) {
      theEquation = theEquation.DoDelete();
      return true;
    } else {
      String alleq = theEquation.EquationToStringInsert("|");
      AnsEd.PrintlnDebug("DELETE BEF: alleq=\""+alleq+"\"");
      int poscar = alleq.indexOf('|');
      if(poscar!=alleq.length()-1 && alleq.charAt(poscar+1)=='#') {
        return true;
      }
      if(poscar!=alleq.length()-1 && alleq.substring(poscar+1).startsWith("%void;")) {
        return true;
      }
      // The caret steps right over a pending opening: '|{1x' becomes '{1|x'.
      if(poscar!=alleq.length()-1 && alleq.charAt(poscar+1)=='{') {
        alleq = alleq.substring(0,poscar)+alleq.substring(poscar+1,poscar+3)+"|"+alleq.substring(poscar+3);
        poscar = alleq.indexOf('|');
        AnsEd.PD("DELETE BEF 222: alleq=\""+alleq+"\"");
      }
      if(poscar!=alleq.length()-1) {
        // Empty group followed by a command. A header with no argument group is deleted with its
        // ';', and the caret stays in the empty group. Otherwise the group's ']' moves past the
        // command, so '[|]\sqrt;[x]' becomes '[|\sqrt;[x]]', and matching continues.
        if(poscar>=1 && poscar+2<alleq.length() && alleq.charAt(poscar-1)=='['&&alleq.charAt(poscar+1)==']'&&alleq.charAt(poscar+2)=='\\') {
          int i1 = alleq.indexOf(';',poscar+2);
          if(i1==alleq.length()-1||alleq.charAt(i1+1)!='[') {
            String mk = alleq.substring(0,poscar+2)+alleq.substring(i1+1);
            return ReMkEqBackspace(mk.substring(0,poscar)+mk.substring(poscar+1),	poscar);
          } else {
            int i7 = ksMakeEquation.getMatchingPar(alleq,i1+1);
            AnsEd.PD("DELETE BEF(PPP1): alleq="+alleq+"  poscar="+poscar+"   i7="+i7);
            alleq = alleq.substring(0,poscar+1)+alleq.substring(poscar+2,i7+1)+"]"+alleq.substring(i7+1);
            AnsEd.PD("DELETE BEF(PPP2): alleq="+alleq);
          }
        }
        // Same move of the ']' when a tagged parenthesis group follows the empty group.
        if(poscar>=1 && poscar+2<alleq.length() && alleq.charAt(poscar-1)=='['&&alleq.charAt(poscar+1)==']'&&alleq.charAt(poscar+2)=='(') {
          int i7 = ksMakeEquation.getMatchingPar(alleq,poscar+2);
          AnsEd.PD("DELETE BEF(PPP3): alleq="+alleq);
          alleq = alleq.substring(0,poscar+1)+alleq.substring(poscar+2,i7+1)+"]"+alleq.substring(i7+1);
          AnsEd.PD("DELETE BEF(PPP4): alleq="+alleq);
        }
        // Caret between two ']': the group closed just after the caret loses both its brackets,
        // and the caret ends after the other ']'. When that leaves the caret last, false is
        // returned.
        if(poscar>=1 && alleq.charAt(poscar-1)==']'&&alleq.charAt(poscar+1)==']'){
          int i7 = ksMakeEquation.getMatchingPar(alleq,poscar+1);
          ksMakeEquation.getMatchingPar(alleq,poscar-1);
          alleq = alleq.substring(0,i7)+alleq.substring(i7+1,poscar)+"|"+alleq.substring(poscar+2);
          poscar = alleq.indexOf('|');
          AnsEd.PrintlnDebug("DELETE BEF(ii): alleq=\""+alleq+"\"");
          if(poscar == alleq.length()-1) return false;
        }
        // move the caret right over digit brace markers
        while(poscar+2<alleq.length() && charIsNumber(alleq.charAt(poscar+1)) && alleq.charAt(poscar+2)=='}') {
          // Each step right must also be possible in the tree, or the whole delete is refused:
          // '|1}' becomes '1}|'.
          if(!CanGoRight())
            return false;
          alleq = alleq.substring(0,poscar)+alleq.substring(poscar+1,poscar+3)+"|"+alleq.substring(poscar+3);
          poscar = poscar+2;
        }
        AnsEd.PrintlnDebug("DELETE BEFFF: alleq=\""+alleq+"\", poscar="+poscar);
        // A digit, '{', ')' and the same digit right after the caret are dropped together.
        if(getCharAt(alleq,poscar,2)=='{' && getCharAt(alleq,poscar,3)==')' && getCharAt(alleq,poscar,1)==getCharAt(alleq,poscar,4) && getCharAt(alleq,poscar,4)!='\0') {
          return ReMkEqBackspace(
                     substring(alleq,0,poscar,1)+
                     substring(alleq,poscar,5),
                     getPos(alleq,poscar,0));
        }
        // A closing tag right after the caret whose partner is a pending '{' opening: both markers
        // go, so '{1ab|1)' becomes 'ab' with the caret at 2.
        if(poscar+2<alleq.length() && charIsNumber(alleq.charAt(poscar+1)) && alleq.charAt(poscar+2)==')') {
          int i4 = ksMakeEquation.getMatchingPar(alleq,poscar+2);
          if(alleq.charAt(i4)=='{')
            return ReMkEqBackspace(
                       alleq.substring(0,i4)+alleq.substring(i4+2,poscar)+alleq.substring(poscar+3),
                       poscar-2);
        }
        // Otherwise that closing tag is demoted to a placeholder: '|1)' becomes '1}', with the
        // caret in front.
        if(charIsNumber(getCharAt(alleq,poscar,1)) && getCharAt(alleq,poscar,2)==')') {
          return ReMkEqBackspace(
                     substring(alleq,0,poscar,0)+
                     getCharAt(alleq,poscar,1)+"}"+
                     substring(alleq,poscar,3),
                     getPos(alleq,poscar,0));
        }
        AnsEd.PD("____________DAMS  00 alleq="+alleq);
        // An opening '(' after the caret is demoted to a pending '{' opening: '|(1x' becomes
        // '{1x'. The first branch handles two nested openings with the same digit.
        if(getCharAt(alleq,poscar,1)=='(') {
          AnsEd.PD("HERE    ==>  1");
          if(getCharAt(alleq,poscar,3)=='(' && getCharAt(alleq,poscar,2)==getCharAt(alleq,poscar,4)) {
            return ReMkEqBackspace(
                   substring(alleq,0,poscar,0)+
                   substring(alleq,poscar+1,poscar,3)+"{"+
                   substring(alleq,poscar,4),
                   getPos(alleq,poscar,0));
          }
          return ReMkEqBackspace(substring(alleq,0,poscar,0)+"{"+substring(alleq,poscar,2),getPos(alleq,poscar,0));
        } else if(getCharAt(alleq,poscar,1)==']' && getCharAt(alleq,poscar,2)=='(') {
          // Same demotion when a ']' stands between the caret and the '('.
          AnsEd.PD("HERE    ==>  2");
          return ReMkEqBackspace(
                 substring(alleq,0,poscar,0)+substring(alleq,poscar+1,poscar,2)+"{"+
                 substring(alleq,poscar,3),getPos(alleq,poscar,0));
        } else
        if(getCharAt(alleq,poscar,2)=='(' && getCharAt(alleq,poscar,1)=='[') {
          // With a '[' before the '(', the bracket is kept: '|[(1' becomes '[{1'.
          return ReMkEqBackspace(
                substring(alleq,0,poscar,0)+
                "[{"+
                substring(alleq,poscar,3),getPos(alleq,poscar,0));
        } else if(getCharAt(alleq,poscar,1)=='%') {
          // A '%name;' token after the caret is removed whole: '|%R;x' becomes 'x'.
          return ReMkEqBackspace(
                 substring(alleq,0,poscar,0)+
                 substring(alleq,poscar,substring(alleq,poscar,1).indexOf(';')+2),getPos(alleq,poscar,0));
        } else if(poscar+1<alleq.length() && alleq.charAt(poscar+1)==';') {
          // A ';' after the caret is deleted together with the marker. In isExpSubCombine mode,
          // with the caret inside an index group's brackets, only the marker goes.
          if(theApplet.isExpSubCombine && alleq.substring(0,poscar).indexOf("index;")!=-1) {
            int i1 = 0;
            int i2 = alleq.substring(0,poscar).indexOf("index;");
            if(!Pack.removeFix("fix0445")){
              while(i2<poscar && alleq.substring(i2,poscar).indexOf("index;")!=-1) {
                i2 = i2 + alleq.substring(i2,poscar).indexOf("index;")+6;
              }
            }
            for(int i4=i2 ; i4<=poscar ; i4++)
              if(alleq.substring(i4,i4+1).equals("["))
                i1++;
              else if(alleq.substring(i4,i4+1).equals("]"))
                i1--;
            if(i1>0) {
              return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(poscar+1),poscar);
          }
          }
          return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(poscar+2),poscar);
        } else if(poscar+1<alleq.length() && alleq.charAt(poscar+1)=='\\') {
          // A command header after the caret. In units mode a realspace header is stepped over and
          // the delete retried. Otherwise, unless the header is protected, an index command loses
          // its whole bracket group and any other command loses just its header.
          int i1 = poscar+alleq.substring(poscar).indexOf(';');
          if(theApplet.isUnits && alleq.substring(poscar,i1).indexOf("realspace")!=-1) {
            theApplet.theCaret = GoRight();
            return DeleteKey();
          } else if(!Pack.removeFix("fix0207") && alleq.substring(poscar,i1+1).indexOf("\\rnd;")!=-1 && alleq.charAt(i1+1)=='[') {
            // While Pack does not report the key removed, a '\rnd;' command is unwrapped. It keeps
            // its argument from two characters past the first ';' inside it up to its closing
            // bracket.
            int i2 = i1+2;
            int count = 1;
            while(count>0) {
              if(alleq.charAt(i2)==']') count--;
              if(alleq.charAt(i2)=='[') count++;
              i2++;
            }
            int j = alleq.indexOf(';',i1+1);
            if(j!=-1 && j+2<i2-1) {
              return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(j+2,i2-1)+alleq.substring(i2),poscar);
            }
          }
          if(alleq.substring(poscar,i1).indexOf("readonly")==-1 && alleq.substring(poscar,i1).indexOf("nocaret")==-1 && alleq.substring(poscar,i1).indexOf("choice")==-1 && alleq.substring(poscar,i1).indexOf("graybox")==-1 && alleq.substring(poscar,i1).indexOf("editbox")==-1 && alleq.substring(poscar,i1).indexOf("jumpbox")==-1 && alleq.substring(poscar,i1+1).indexOf("\\sp;")==-1 && alleq.substring(poscar,i1+1).indexOf("\\sp2;")==-1) {
            if(alleq.substring(poscar,i1).indexOf("index")!=-1 && alleq.charAt(i1+1)=='[') {
              int i2 = i1+2;
              int count = 1;
              while(count>0) {
                if(alleq.charAt(i2)==']') count--;
                if(alleq.charAt(i2)=='[') count++;
                i2++;
              }
              return ReMkEqBackspace(
                     substring(alleq,0,poscar,0)+
                     substring(alleq,i2,0),
                     poscar);
            } else {
              return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(i1+1),poscar);
            }
          } else
            return false;
        } else if(poscar+1<alleq.length() && alleq.charAt(poscar+1)=='[') {
          // A '[' after the caret. Inside a unit or chem box the first character is deleted,
          // mirroring the Backspace case. Any other group is deleted whole, unless it is read-only
          // message text, which triggers Reset, or has a readonly header before the next ';'.
          int i1=poscar+1;
          while(i1<alleq.length() && alleq.charAt(i1)=='[') i1++;
          if(i1<alleq.length() && alleq.charAt(i1)=='\\') {
              int j = alleq.indexOf(';',i1);
              if(j!=-1 && (alleq.substring(i1+1,j).equals("unit") || alleq.substring(i1+1,j).equals("unitwrong") || alleq.substring(i1+1,j).equals("unitwrongcase") || alleq.substring(i1+1,j).equals("chem") || alleq.substring(i1+1,j).equals("chemwrong"))) {
                return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(poscar+1,j+2)+alleq.substring(j+3),j+1);
              }
          }
          int i2 = poscar+2;
          int count = 1;
          while(count>0) {
            if(alleq.charAt(i2)==']') count--;
            if(alleq.charAt(i2)=='[') count++;
            i2++;
          }
          if(!Pack.removeFix("fix0351") && hasButtonText(alleq) && theApplet.eraseROButtonText) {
            Reset(); return true;
          }
          if(!Pack.removeFix("fix0345")) {
            int j = poscar+alleq.substring(poscar).indexOf(';');
            if(j>poscar && alleq.substring(poscar,j).indexOf("readonly")!=-1) {
              return false;
            }
          }
          return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(i2),poscar);
        } else if(alleq.charAt(poscar+1)==']' && (getMatchingParString(alleq,poscar+1).equals("editbox") || getMatchingParString(alleq,poscar+1).equals("jumpbox"))) {
          // The end of an editbox or jumpbox cannot be deleted into.
          return false;
        } else if(getCharAt(alleq,poscar,1)!=']') {
          // A plain character after the caret is deleted, with any '#...;' marker counting as one
          // character.
          if(poscar==0) {
            return ReMkEqBackspace(substring(alleq,poscar,2),
                    getPos(alleq,poscar,0));
          } else if(poscar+2>=alleq.length()) {
            return ReMkEqBackspace(substring(alleq,0,poscar,0),getPos(alleq,poscar,0));
          } else {
            return ReMkEqBackspace(substring(alleq,0,poscar,0)+
                    substring(alleq,poscar,2)
                  ,getPos(alleq,poscar,0));
          }
        } else if(getCharAt(alleq,poscar,-1)=='[') {
          // Caret first in a group that ends right after it, '[|]'. The delete is refused next to
          // tagged digits, placeholders, brackets, separators or the end of the text. Otherwise
          // the character after the ']' is deleted, and when a '[' follows that character the
          // empty group goes too.
          AnsEd.PD("HERE    ==>  3");
          if(charIsNumber(getCharAt(alleq,poscar,2)) && (getCharAt(alleq,poscar,3)==')' || getCharAt(alleq,poscar,3)=='{')) {
            return false;
          }
          if(getCharAt(alleq,poscar,3)=='}') {
            return false;
          } else if(getCharAt(alleq,poscar,2)==']' || getCharAt(alleq,poscar,2)=='[' || (getCharAt(alleq,poscar,2)=='\0') || (getCharAt(alleq,poscar,2)==';')) {
            return false;
          } else {
            AnsEd.PD("HERE    ==>  4");
            if(getCharAt(alleq,poscar,3)=='[') {
              AnsEd.PD("HERE    ==>  5");
              return ReMkEqBackspace(substring(alleq,0,poscar,-1)+substring(alleq,poscar,3),getPos(alleq,poscar,0));
            } else {
              AnsEd.PD("HERE    ==>  6");
              return ReMkEqBackspace(substring(alleq,0,poscar,0)+"]"+substring(alleq,poscar,3),getPos(alleq,poscar,0));
            }
          }
        } else {
          // Caret before '];': the ';' is dropped and the caret placed after the ']', so 'x|];y'
          // becomes 'x]y'.
          if(poscar+2<alleq.length() && alleq.charAt(poscar+2)==';') {
            return ReMkEqBackspace(alleq.substring(0,poscar)+"]"+alleq.substring(poscar+3),poscar+1);
          }
          if(poscar+3<alleq.length() && alleq.charAt(poscar+3)==')') {
            return ReMkEqBackspace(alleq.substring(0,poscar)+alleq.substring(poscar+1,poscar+3)+"}"+alleq.substring(poscar+4),poscar);
          }
        }
      }
    }
    return false;
  }
  protected boolean hasButtonText(String alleq) {
    // True when any of the six read-only message symbols appears anywhere in alleq, wherever the
    // caret is. These are the symbols written by MkNoSolution, MkInfinitelyManySolution,
    // MkUndefined, MkDoesNotExist, MkCantFactor and MkNoMode.
    if(alleq.indexOf("%nosol;")==-1 &&
       alleq.indexOf("%manysol;")==-1 &&
       alleq.indexOf("%undefined;")==-1 &&
       alleq.indexOf("%doesnotexist;")==-1 &&
       alleq.indexOf("%cantfactor;")==-1 &&
       alleq.indexOf("%nomode;")==-1)
      return false;
    return true;
  }
  // name of the command owning the bracket matching the one at poscar
  private String getMatchingParString(String alleq,int poscar) {
    // Returns the text between the last '\' and the ';' right before the matching bracket. It
    // returns '' when that bracket is not preceded by ';' or no '\' comes before it. For
    // '\editbox;[x]' and its final ']' it gives 'editbox'.
    int i2 = ksMakeEquation.getMatchingPar(alleq,poscar);
    String name = "";
    if(i2>=1 && alleq.charAt(i2-1)==';') {
      int idx = alleq.substring(0,i2).lastIndexOf('\\');
      if(idx!=-1)
        name = alleq.substring(idx+1,i2-1);
    }
    return name;
  }
  private boolean isNumber(String a) {
    // Accepts only digits, '.' and ','. '1,5' passes and '-2' fails; an empty string passes, since
    // the loop never runs.
    for(int i=0 ; i<a.length() ; i++) {
      if((a.charAt(i)<'0' || a.charAt(i)>'9') && a.charAt(i)!='.' && a.charAt(i)!=',') return false;
    }
    return true;
  }
  // removes redundant nested brackets
  private String simplifyPars(String a) {
    // For each '[' whose next character is another '[' that closes right before it, the inner pair
    // is removed, repeatedly. '[[x]]' becomes '[x]', and '[[[x]]]' also ends as '[x]'.
    int idx = a.indexOf('[');
    while(idx!=-1) {
      while(a.charAt(idx+1)=='[' && ksMakeEquation.getMatchingPar(a,idx)==ksMakeEquation.getMatchingPar(a,idx+1)+1) {
        a = a.substring(0,idx+1)+a.substring(idx+2,ksMakeEquation.getMatchingPar(a,idx))+a.substring(ksMakeEquation.getMatchingPar(a,idx)+1);
      }
      idx = a.indexOf('[',idx+1);
    }
    return a;
  }

  /**
   * The five undo Vectors are parallel stacks indexed alike. Entry size is restored from its saved
   * text by re-parsing when it has one; otherwise from its saved tree, caret and flags, the flags
   * stored as the strings 'true' and 'false'. The entry is then removed from all five stacks so
   * they stay aligned.
   */
  public void loadMultiUndo(int size) {
    if((String)eqUndoStringV.elementAt(size)==null) {
      if((eqBase)eqUndoV.elementAt(size)!=null) {
        theEquation = (eqBase)eqUndoV.elementAt(size);
      }
      if((eqBase)caretUndoV.elementAt(size)!=null)
        theApplet.theCaret = (eqBase)caretUndoV.elementAt(size);
      // A saved Drag selection is not restored; the caret goes to the right end instead.
      theApplet.Drag = false;
      if(((String)dragUndoV.elementAt(size)).equals("true"))
        theApplet.theCaret = theEquation.GetRightEndPar();
      theApplet.newCarDrag = ((String)newDragUndoV.elementAt(size)).equals("true");
    }else
      MkEqAlleq((String)eqUndoStringV.elementAt(size));
    eqUndoV.removeElementAt(size);
    caretUndoV.removeElementAt(size);
    dragUndoV.removeElementAt(size);
    newDragUndoV.removeElementAt(size);
    eqUndoStringV.removeElementAt(size);
  }
  public void MultiUndo() {
    // Pops the top entry only when the stack is non-empty and that entry's saved tree is not null;
    // otherwise nothing changes.
    if(eqUndoV.size()>0 && eqUndoV.elementAt(eqUndoV.size()-1)!=null) {
      if(eqUndoV.size()>0)
        loadMultiUndo(eqUndoV.size()-1);
    }
  }
  /**
   * True when idxPos falls inside the bracket group that follows some occurrence of idxst. Each
   * occurrence is scanned from its start: count steps through it, and count2 tracks bracket depth
   * once the first '[' is seen. At depth 0 the text is cut and idx moves to the next occurrence.
   * For '\index;[a|b]', idxst 'index;' and idxPos 9, the check after 'a' hits 9 and returns true.
   */
  public boolean isInPar(int idxPos,String idxst,String alleq) {
    if(alleq.indexOf(idxst)==-1) return false;
    int count=0;
    int count2=0;
    int idx = alleq.indexOf(idxst);
    boolean inPars=false;
    while(alleq.indexOf(idxst)!=-1 && ((inPars && count2!=0) || (!inPars))) {
      char c = alleq.charAt(alleq.indexOf(idxst)+count);
      if(c=='[') {
        inPars=true;
        count2++;
      } else if(c==']') {
        count2--;
      }
      count++;
      if(inPars && (idx+count)==idxPos) {
        return true;
      }
      if(inPars && (count2==0)) {
        idx = idx+count;
        alleq = alleq.substring(alleq.indexOf(idxst)+count);
        if(alleq.indexOf(idxst)!=-1)
          idx = idx+alleq.indexOf(idxst);
        inPars = false;
        count = 0;
      }
    }
    return false;
  }
  /**
   * True when the caret marker lies inside the first bracket group after some occurrence of
   * classic. Each occurrence is cut off in turn and the group after it scanned with a depth count.
   * A caret at index 0, or no occurrence, gives false. With classic '\index;', '\index;[a|]' gives
   * true and 'a|\index;[b]' gives false.
   */
  protected boolean isInTag(String equation,String classic) {
    int i=equation.indexOf("|");
    int j = equation.indexOf(classic);
    if(i>0 && j>=0) {
      while(equation.indexOf(classic)>=0) {
        equation = equation.substring(equation.indexOf(classic)+classic.length());
        if(equation.indexOf("|")>=0) {
          int count=0, k=0;
          boolean first=true;
          while(count>0 || first) {
            if(equation.substring(k,k+1).equals("[")) {
              count++;
            } else if(equation.substring(k,k+1).equals("]")) {
              count--;
            } else if(equation.substring(k,k+1).equals("|")) {
              return true;
            }
            k++;
            first=false;
          }
        } else
          return false;
      }
      return false;
    } else
      return false;
  }
  /**
   * Runs after ReMkEqBackspace has re-parsed, on the same marker-free text with '|' put back at
   * poscar. It acts only when backRemoveLeftSupSub is set, a ';' follows the caret and the caret
   * is inside an \index; group. The innermost such group before the caret must then have two or
   * more displaybox slots, or exactly two separators with the text before the caret ending in ';'.
   * In that case the whole group is replaced by the caret followed by the slot after it. Any
   * exception is caught and reported through theApplet.debug, leaving the equation as
   * ReMkEqBackspace built it.
   */
  protected void ReMkEqBackSpaceInIndex(String alleq,int poscar){
    try{
      if(alleq!=null && alleq.length()>poscar) {
        alleq = alleq.substring(0,poscar)+"|"+alleq.substring(poscar);
        if(alleq.substring(poscar+1,poscar+2).equals(";") && isInTag(alleq,"\\index;")) {
          // idx and alleq2 advance past each nested '\index;', so counting starts at the innermost
          // one before the caret.
          int idx = alleq.indexOf("\\index;")+7;
          String alleq2 = alleq.substring(idx,poscar);
          while(alleq2.indexOf("\\index;")>=0) {
            idx = idx+alleq2.indexOf("\\index;")+7;
            alleq2 = alleq2.substring(alleq2.indexOf("\\index;")+7);
          }
          // anz counts ';' minus '\' and '%', so the ';' that closes a nested command header or
          // symbol token cancels out.
          int anz=0;
          for(int i=0;i<alleq2.length();i++){
            if(alleq2.substring(i,i+1).equals(";")) anz++;
            else if(alleq2.substring(i,i+1).equals("\\") ||
                    alleq2.substring(i,i+1).equals("%")) anz--;
          }
          int anz2 = countStringNum(alleq2,"\\displaybox;");
          if(backRemoveLeftSupSub){
            if(anz2>=2 ||
               (anz==2 &&
                alleq2.substring(alleq2.length()-1).equals(";"))) {
              String restAlleq = alleq.substring(idx-7);
              idx = idx-7;
              String alleq3 = "";
              String afterCaret = restAlleq.substring(restAlleq.indexOf("|")+2);
              if(!restAlleq.substring(restAlleq.indexOf("|")-1,restAlleq.indexOf("|")).equals("]") &&
                 !restAlleq.substring(restAlleq.indexOf("|")-1,restAlleq.indexOf("|")).equals(";"))
                return;
              // alleq3 collects the slot after the caret, up to the first ';' at bracket depth 0.
              if(afterCaret.length()>0 && !afterCaret.substring(0,1).equals(";")) {
                int idx3=0;
                boolean first=true;
                for(int i=0;i<afterCaret.length() && (first || idx3>0);i++){
                  if(afterCaret.substring(i,i+1).equals("[")) idx3++;
                  else if(afterCaret.substring(i,i+1).equals("]")) idx3--;
                  if(afterCaret.substring(i,i+1).equals(";") && idx3==0) first=false;
                  else{
                    alleq3 = alleq3+afterCaret.substring(i,i+1);
                  }
                }
              }
              // startidx ends just past the bracket group that opens after '\index;', so the text
              // after that group is kept unchanged.
              int count1=0;
              int startidx=0;
              boolean first=true;
              while(first || count1>0){
                if(restAlleq.substring(startidx,startidx+1).equals("[")) {
                  first = false;
                  count1++;
                } else if(restAlleq.substring(startidx,startidx+1).equals("]"))
                  count1--;
               startidx++;
              }
              MkEqAlleq(alleq.substring(0,idx)+"|"+
                      alleq3+
                      alleq.substring(idx+startidx));
            }
          }
        }
      }

    }catch(Exception ex){
      theApplet.debug("ERROR Index BackSpace");
    }
  }
  /**
   * Counts non-overlapping occurrences, each search resuming after the previous match, so 'aaa'
   * holds 'aa' once. find must be non-empty for the index to advance.
   */
  protected int countStringNum(String string,String find){
    int count=0;
    int idx = string.indexOf(find);
    if(idx<0) return 0;
    while(idx<string.length() && string.substring(idx).indexOf(find)!=-1){
      idx = idx+string.substring(idx).indexOf(find)+find.length();
      count++;
    }
    return count;
  }
}
