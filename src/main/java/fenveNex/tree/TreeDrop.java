package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.toolkit.MyWindow;
import fenveNex.toolkit.SimpleButton;
import fenveNex.toolkit.SimpleButtonListener;
import fenveNex.tools.Domain;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.Vector;

/**
 *	Adds the popping answer mode.
 */

public class TreeDrop extends Selector implements Messages, SimpleButtonListener {

  protected Hashtable tableDom = new Hashtable();  // Contains all the domain's skeletons actually displayed.
  protected boolean displayNumber;                // True = displays the explanations' number.
  protected int fntHeight = 12;                   // Height of the window's font.
  protected int stepWarning;                     // Number of the first item actually displayed in the popping window.
  protected int maxWarning;                     // Maximum number of items the popping window can display at once.
  protected Vector nameWarning;                // Memory of the popping window's items.
  protected String textWarning;               // Memory of the first element in the popping window.

// AUXILIARIES

  protected boolean displayBottomPanel() { return false; }

// CONNEXION

  public void loadTree() {
    super.loadTree();
    // Saved after the tree is loaded so that a resetZ request restores this initial selection.
    arbre.saveSelected();  // Last memorisation of the selected cases.
    // Gets the explanations' numbers.
    String pickNumber = getParameter("displayNumber");
    displayNumber = (pickNumber!=null && pickNumber.equals("true")) ? true : false;
    // The label full__full marks a double classification whose children are each a separate
    // domain.
    if(arbre.getLabel().equals("full__full")==true) {
      // Case of double-classifications: full domain.
      for(int i=0; i<arbre.nbOfChild(); i++) getDomain(arbre.childNumber(i).getLabel());   // Collects the domains.
      }
    else getDomain(arbre.getLabel());  // Case of a simple classification.
    }

  /**
   * Domains are cached by the part of the label before its first underscore, so classifications
   * with the same prefix share one Domain; a label without an underscore throws
   * StringIndexOutOfBoundsException.
   */
  protected Domain getDomain(String domain) {
    // Collects a domain's skeleton with its matrix.
    String nameDomain = domain.substring(0, domain.indexOf("_"));
    // Reads in the list of domains. Creation of the skeleton domain if needed.
    Domain toRet = (Domain) tableDom.get(nameDomain);
    if(toRet==null) {
      toRet = new Domain(nameDomain, myMagic, this);
      tableDom.put(nameDomain, toRet);
      }
    return toRet;
    }

  /**
   * Returns four strings: applyDomain_ plus the name, the union of the masked leaves' bit states,
   * applyDomainMask_ plus the name, and one character per child, 1 if masked and 0 otherwise, e.g.
   * 101 for three children with the middle one unmasked.
   */
  protected String[] getSelection(Tree arbre) {
    // Collects and saves the selected cases of a classification.
    String toRet[] = new String[4];
    String source = arbre.getLabel();
    Domain kmd = getDomain(source);
    String nameDomain = source.substring(0, source.indexOf("_"));
    toRet[0] = "applyDomain_" + nameDomain;  // Domain name.
    toRet[2] = "applyDomainMask_" + nameDomain;  // Name of the used skeletons' matrix.
    // Collects the given domain.
    BitState selected = new BitState(nameDomain);  // The selected cases.
    StringBuffer myMask = new StringBuffer(arbre.nbOfChild());  // The used matrix.
    for(int j=0; j<arbre.nbOfChild(); j++) {  // Collects the checked leaves one by one.
      Tree leaf = arbre.childNumber(j);
      if(leaf.isMask()) { selected = selected.union(kmd.getBitState(leaf.getLabel())); myMask.append('1'); }
      else myMask.append('0');
      }
    toRet[1] = selected.toStringX();
    toRet[3] = myMask.toString();
    return toRet;
    }

  protected String[] saveSelection() {
    // Collects all the selected cases of all the shown domains.
    Tree arbre = this.arbre;
    Vector toRet = new Vector();
    if(arbre.getLabel().equals("full__full")==true) {
      // Case of double-classification: full domain.
      for(int i=0; i<arbre.nbOfChild(); i++) {
        // Collects the currently displayed domains.
        String selection[] = getSelection(arbre.childNumber(i));
        toRet.addElement(selection[0]); toRet.addElement(selection[1]);
        toRet.addElement(selection[2]); toRet.addElement(selection[3]);
        }
      }
    else {
      // Case of a simple classification. Gets the selection.
      String selection[] = getSelection(arbre);
      toRet.addElement(selection[0]); toRet.addElement(selection[1]);
      toRet.addElement(selection[2]); toRet.addElement(selection[3]);
      }
    // Adds the global parameters, then each domain with its attributes.
    String msg[] = new String[2+toRet.size()];
    msg[0] = "applyMask";
    msg[1] = "true";
    for(int i=0; i<toRet.size(); i++) msg[2+i] = (String) toRet.elementAt(i);
    return msg;
    }

  /**
   * Request names carry this instance's form suffix; requests that match neither name go to the
   * superclass.
   */
  public void rcptMessage(String senderPage, String senderName, String senderMagic, String request, Object content, Vector encoder) {
    // Reception of a message.
    if(request.equals("resetZ" + form + "_rqst")==true) {
      // Request for reset of the classification.
      arbre.restoreSelected();
      // The ack is sent before the display is refreshed.
      Pack.sendMessage(myPage, myMagic, myName, senderPage, senderName, senderMagic, "resetZ" + form + "_ack", null);
      update(true, true, true);
      repaint();
      }
    else if(request.equals("submitURL" + form + "_rqst")==true) {
      // Request for submission.
      Pack.sendMessage(myPage, myMagic, myName, senderPage, senderName, senderMagic, "submitURL" + form + "_ack", saveSelection());
      }
    else super.rcptMessage(senderPage, senderName, senderMagic, request, content, encoder);
    }

  protected void clickLeafName(Tree tree)  {
    // Displays a window choosing a case.
    Domain kmd = getDomain(tree.getFather().getLabel());
    BitState bits = kmd.getBitState(tree.getLabel());
    // Puts the title to MyWindow.
    String title = (bits.card()==1) ? Text.getText().readHashtable("explain_drop") + "\n" : Text.getText().readHashtable("explain_drops") + "\n";
    // Remembers the beginning of the text for scrolling.
    textWarning = new String(title);
    // Computes the maximum capacity.
    maxWarning = Math.max(1, (int) (offDim[2*represent].height/(fntHeight*MyWindow.SpaceLine))-7);
    // Displays all the items.
    nameWarning = new Vector();  // Memorisation of the items in the window.
    // maxWarning is the window's line capacity less seven, never below 1: a quotient of 16 leaves
    // 9 items. Every matching item goes into nameWarning, but only the first maxWarning are added
    // to the title.
    for(int i=0; i<bits.width(); i++) {
      int index = kmd.getTocOrder(i);
      // A toc order of -2 keeps the natural position i, and -1 drops the item.
      if(index==-2) index=i;
      if(index!=-1 && bits.test(index) && kmd.getSkipSystemCplt().test(index)) {  // Selected cases.
        String name = kmd.getItem(index);
        // With displayNumber set, the part of the name after its first underscore is shown before
        // the explanation text.
        String line = "  \\link{" + getParameter("item_target") + "/" + getParameter("item_prefix") + name + "_" + getParameter("instance") + "," + ((displayNumber) ? name.substring(name.indexOf("_")+1) + ": " : "") + Text.getText().readHashtable(name) + "}\n";
        nameWarning.addElement(line);
        if(nameWarning.size()<=maxWarning) title = title + line;  // Displays the explanations suitable to be displayed.
        }
      }
    // Adds the buttons at the end of the text.
    if(getParameter("allowWarningScroll")==null || nameWarning.size()<=maxWarning) {
      // Scroll buttons are added only when allowWarningScroll is set and the items exceed one
      // page.
      title = title + "\n\\center{\\button{yesitem,focus}}";
      }
    else {
      // Previous starts disabled because the first page is shown, and stepWarning restarts at 0
      // for each new window.
      title = title + "\n\\button{previousitem,disable}\\center{\\button{yesitem,focus}}\\right{\\button{nextitem}}";
      stepWarning = 0;
      }

    // Creates the window.
    myWindow = new MyWindow(this, panelInt[2*represent], offGraphics[2*represent], tree.getName(), title, fntHeight, offDim[2*represent].height, myCache);
    myWindow.setKillOnClick();
    myWindow.display(0,0,true,nameWarning);
    update(true, false, false);
    }

  public void actionButton(SimpleButton source) {
    // Acts on the window buttons.
    if(clickOk==false) return;
    if(source.name().equals("yesitem")==true) {
      // Confirmation button.
      killWindow();
      update(true, false, false);
      }
    else if(source.name().equals("nextitem")==true || source.name().equals("previousitem")==true) {
      // Displays another item in the popping window.
      SimpleButton previousButton = myWindow.button("previousitem");
      SimpleButton nextButton = myWindow.button("nextitem");
      if(source.name().equals("nextitem")==true) {
        // Advances forward.
        if(previousButton!=null && previousButton.isEnabled()==false) previousButton.enable(true);
        // Previous is re-enabled before this check; pages advance by whole maxWarning steps, and
        // next is disabled once the last page is reached.
        if(stepWarning+maxWarning>=nameWarning.size()) return;
        stepWarning += maxWarning;
        if(nextButton!=null && stepWarning+maxWarning>=nameWarning.size()) nextButton.enable(false);
        }
      else {
        // Advances backward.
        if(nextButton!=null && nextButton.isEnabled()==false) nextButton.enable(true);
        if(stepWarning==0) return;
        stepWarning -= maxWarning;
        if(previousButton!=null && stepWarning==0) previousButton.enable(false);
        }
      // Adds the items.
      String description = new String(textWarning);
      // The page is rebuilt from textWarning, the title saved before any items were added.
      for(int i=stepWarning; i<Math.min(nameWarning.size(), stepWarning+maxWarning); i++) {
        description = description + (String) nameWarning.elementAt(i);
        }
      // A short last page is padded with blank lines to keep the window height: 11 items in pages
      // of 5 leave 1 item and 4 blank lines at step 10.
      if(stepWarning+maxWarning>nameWarning.size()) {
        // Displays the empty last line in case of the last items set is not completely filled.
        for(int i=0; i<stepWarning+maxWarning-nameWarning.size(); i++) description = description + " \n";
        }
      myWindow.newText(description);
      update(true, false, false);
      }
    else super.actionButton(source);
    }

  /**
   * Checks for null, so calling it with no window open is harmless.
   */
  protected void killWindow() { if(myWindow!=null) myWindow.undisplay(); myWindow=null; }

  // Closes the popping window and refreshes the display.
  public void cancelAction() {
    killWindow();
    update(true,true,true);
    }

// Toggles the mask of a box and refreshes the display.
protected void clickBox(Tree tree, boolean control) {
  // Saves the situation.
   setUndo(Undo_ClickBox,tree.getArbo(),null);
  // The undo state is recorded before the toggle and the scroll state after it.
  if(tree.isMask()) tree.unmask();
  else {
    tree.mask(false);
    }
  // Records the action (undo/redo).
  setUndoScroll();
  update(true, false, false);
  }
}
