package fenveNex.tree;

import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Node definition used by class TreeManager Element=a node of the tree,
 * defined by : - position on the screen - label (user name of the element) -
 * name (realised name of the element) - kind of node (closed folder, opened
 * folder or node) - flags used to precise actions of the node and particular
 * organisation
 */

// **************************************************************
// **************************************************************
// *********class Tree*******************************************
// **************************************************************
// **************************************************************

public class Tree {

	private static Image[] unchoiceIcon = null; // bordered font (not filled)
	private static Image[] choiceIcon = null; // box filled
	private static Image[] grayChoiceIcon = null; // box filled (GRAY)
	private static Image[] selectedIcon = null;
	private static Image[] unselectedIcon = null;
	private static Image[] removedIcon = null; // masked folder
	private static Image[] aleksItem = null;
	private static int widthIcon;

	// -----------------------------------------------
	public static int CLASSW = 15, // width box folder
			CLASSH = 13, // height box folder
			SIZEBOX = 8, // width and height choiceIcon box
			ELEMENT_HEIGHT = 14, // height of the area where each element of the
			// tree will be placed
			ELEMENTH = 20, // height of the bounding rectangle for each node
			ELEMENTW = 21, // width of the bounding rectangle for each node
			DeltaBoxNonLeaf = 17; // horizontal space between folder bittmap and
	// box

	public Font fnt;
	public Font fntItalic;

	// ------------------------------------------------------------------

	// the child position in his father's list of children (to found him quickly)
	// used when the child will make relative deplacement
	private int number;

	private Vector<Tree> children = new Vector<Tree>(); // vector of children

	private Tree father = null; // pointer to the father

	private int xpos[], ypos[]; // position of each of the 3 elements

	private boolean display[]; // element displayed or not on the screen (must
	// never be true if all his father element are not
	// displayed)

	public int height[], // height for space between two elements
			width[], // the width of each element after rendering
			maxWidth[]; // the max width of the the element (including decalages)

	private int originalWidth; // must be called name.width, but can be not
	// correct

	private String symbol, // the symbol of the node
			name, // dynamic name of the node
			label, // unique label of the node

			flags, // a string containing the flags. Each upper case flags
			// expresses the use of the node (ie what the node can
			// contain)
			// L if node is a leaf
			// U if node must be display in local upper window
			// A if node must be display in the local left window
			// R if node must be displayed in the local right window
			// M1 if a list of path of servers is used to transmit the
			// selected
			// node to
			// the appropriate server
			// =N iff node is a clock
			// fN iff node is a feedback
			// tN iff it is natural language
			// vN iff node is a variable node
			// aN iff node is a test node
			// qN iff node is a specific node for questions
			// sN iff node is a selection node
			// hN iff node is a help node
			// zN iff node is a personal choice node (displays a
			// specify function)
			// eN iff node is a hidden variable node
			// pN iff node is a presentaition window for a question
			// bN iff node is an expression node
			// wN iff node is a free word node
			//
			// -==== it is a folder public management
			// --== it is a final folder public management, ie it cannot be add
			// any element
			// -_== it is a folder management
			// -__= it is a final folder management, ie it cannot be add any
			// element
			// ___- it is a moderator folder
			// ____ it is a public folder
			//
			// Z if node cannot be selected by server (as session for managers)
			// x if node cannot be translated by Hashtable
			// y if node cannot be removed
			// } nodes appearing to end and begin each service
			// ^N used by CakeTheSelectedNodes to force openning in automatic
			// ^H used by CakeTheSelectedNodes to force openning in step by step
			// ^- used by CakeTheSelectedNodes to not open element (if under EB
			// or EL)
			//
			// YN item thrown on the back when it is selected
			//
			// N "nostudent" node is a node where cannot be selected anything,
			// so drawn really differently, ans must be just ignored by the
			// server (used for empty tree)
			//
			refresh, // string defining the kind of refresh. The first character
			// indicate the kind of refresh :
			// <nothing> : no refresh
			// - : refresh the node <nb of elements to the node>
			// @ : refresh the father node

			type, // four possibilities
			// - node appearing opened, closed, or statically for cake simple
			// selected
			// - node appearing opened for each session manager
			// - node appearing closed, but button to open is used by the
			// server (the node is opened automatically)
			// - node appearing closed, but button to open is used by the
			// server (the node is opened by an external event like mouse
			childType; // used only for server which know nothing about opening
	// (translate to type)

	private boolean upperFlagsN,
			// is there a down case flag in the string of flags
			isOpen, // true iff current node is opened
			wasOpen, // true iff the node was open when "openAll" is called
			isOpenRight, // true iff current node is opened
			isInvVideo, // true iff current node must appear with
			// inverse
			// video as clicked
			isClick, // true iff current node is clicked
			isClickBlue, // true iff current node is blue clicked
			isClickStamp, // true iff current node is clicked (for striped
			// bitting)
			isLastClick, // true iff previous element from openRightNode is
			// this one
			isLastAction; // true iff previous work from testNeighbourgNode
	// is this one

	private int is_selected, // the current node of the two trees local are not
			// selected (neither father or leaf)
			is_selected_stamp, // had been selected (stamp : for bitting
			is_selected_display, // selected for display
			is_selected_display_stamp,
			// -1 : mixed
			// +1 : all children are selected
			// used by selector
			isMask, // 0 : not hidden
			// 1 : hidden underlined
			// 2 : totally hidden
			isMask_stamp; // stamping for striped bitting

	private boolean mouseOn; // true uniquely if clicked on the folder choiceIcon

	private int vertY; // utilised by painting tree to store senseless
	// information

	private SelectorInterface myObserver; // observer used by the image to be
	// displayed

	// -----------------------------------------------------------------
	// --------------------------------------------------------------------

	public Tree(SelectorInterface aVisit) {
		// initialise the tree (no children, no father)
		myObserver = aVisit;
		number = 0;
		height = new int[3];
		width = new int[3];
		maxWidth = new int[3];
		xpos = new int[3];
		ypos = new int[3];
		display = new boolean[3];
		for (int i = 0; i < 3; i++) {
			display[i] = false;
		}

		setName(Text.getText().readHashtable("empty"));
		symbol = "";
		label = "";
		flags = "";
		refresh = "";
		type = "";
		upperFlagsN = false;
		isOpen = false;
		wasOpen = isOpen;
		isOpenRight = false;
		is_selected = 0; // unselected
		is_selected_display = 0; // unselected
		isClick = false; // unclicked
		isClickBlue = false;
		isLastClick = false;
		isLastAction = false;
		mouseOn = false; // when mouse is pressed

	}

	public void setFlags(String aFlags) {
		// first add element, then default choice taken from the previous flags
		flags = aFlags + (flags('=') ? "=" : ""); // always stamped without
		// verifying

		// check
		for (int i = 0; i < aFlags.length(); i++) {
			if (Character.isUpperCase(aFlags.charAt(i))) {

				// Only upper-case letters from 'N' to 'Z' set upperFlagsN; 'A', 'L', 'M' and 'U'
				// do not. hasFolder relies on it to treat a childless node as a possible folder.
				if (aFlags.charAt(i) >= 'N') {
					upperFlagsN = true;
				}
			}
		}

		// finally action
		if (flags('`')) // explicite hidden creation
			mask(false);

		if (flags('^')) // explicite selection creation
			select();

		if (flags(')')) // explicite openning creation
			open();

		// Runs after the explicit flags, so a root, or a child of a hidden root, is always left
		// open whatever its flags say.
		if (stayOpen()) // empty tree immediately opened
			open();

	}

	public String getFlags() {
		return flags;
	}

	public boolean flags(char x) {
		if (flags.indexOf(x) == -1)
			return false;
		else
			return true;
	}

	public boolean flags(String x) {
		for (int i = 0; (x != null) && (i < x.length()); i++) {
			if (flags(x.charAt(i)))
				return true;
		}
		return false;
	}

	public void setRefresh(String aR) {
		refresh = aR;
	}

	public char getRefresh() {
		if (refresh.length() == 0)
			return '\0';
		return refresh.charAt(0);
	}

	public Tree getNodeRefresh() {
		if (refresh.length() <= 1)
			return this;
		// Only the single digit after the first character is read, so "-3" climbs three fathers
		// and "-12" climbs one. A non-digit there throws NumberFormatException.
		int number = Integer.parseInt(refresh.substring(1, 2));
		Tree nodeTree = this;
		// Climbing stops silently at the root, so a count larger than the depth returns the root.
		for (int j = 0; j < number; j++)
			if (nodeTree.getFather() != null)
				nodeTree = nodeTree.getFather();
		return nodeTree;
	}

	public void setType(String aT) {
		if (aT.length() != 0)
			type = aT;
	}

	public String getType() {
		return type;
	}

	public boolean hasType() {
		if (type.equals(""))
			return false;
		else
			return true;
	}

	public void setChildType(String aT) {
		if (aT.length() != 0)
			childType = aT;
	}

	public String getChildType() {
		return childType;
	}

	public boolean hasChildType() {
		if (childType == null || childType.equals(""))
			return false;
		else
			return true;
	}

	// ******************************************************************************************
	// ******************************************************************************************

	public void initImages() {
		// Icons are static and built once for all nodes, with the first node's observer; later
		// observers with other colours reuse these images.
		if (choiceIcon == null) {
			choiceIcon = new Image[2];
			grayChoiceIcon = new Image[2];
			unchoiceIcon = new Image[2];
			selectedIcon = new Image[3];
			unselectedIcon = new Image[3];
			removedIcon = new Image[2];
			aleksItem = new Image[2];
			selectedIcon[0] = DefineImage.image[DefineImage.selectedNearly];
			selectedIcon[1] = DefineImage.image[DefineImage.selectedEmpty];
			selectedIcon[2] = DefineImage.image[DefineImage.selectedFull];
			unselectedIcon[0] = DefineImage.image[DefineImage.unselectedNearly];
			unselectedIcon[1] = DefineImage.image[DefineImage.unselectedEmpty];
			unselectedIcon[2] = DefineImage.image[DefineImage.unselectedFull];
			widthIcon = DefineImage.image[DefineImage.choiceIcon0]
					.getWidth(myObserver);
			int heightIcon = DefineImage.image[DefineImage.choiceIcon0]
					.getHeight(myObserver);
			choiceIcon[0] = DefineImage.image[DefineImage.choiceIcon0];
			choiceIcon[1] = DefineImage.image[DefineImage.choiceIcon1];

			grayChoiceIcon[0] = DefineImage.image[DefineImage.grayChoiceIcon0];
			grayChoiceIcon[1] = DefineImage.image[DefineImage.grayChoiceIcon1];

			removedIcon[0] = DefineImage.image[DefineImage.removedIcon0];
			removedIcon[1] = DefineImage.image[DefineImage.removedIcon1];

			aleksItem[0] = DefineImage.image[DefineImage.tlogo0];
			aleksItem[1] = DefineImage.image[DefineImage.tlogo1];

			// The unchecked box is drawn here rather than loaded: index 0 uses a darkened line
			// colour and index 1 the writing colour, matching the mouseOn index used in
			// drawElement.
			unchoiceIcon[0] = myObserver.createImage(widthIcon, heightIcon);
			Graphics g = unchoiceIcon[0].getGraphics();
			g.setColor(myObserver.colorBack);
			g.fillRect(0, 0, widthIcon, heightIcon);
			g.setColor(myObserver.colorLine.darker());
			// The box is centred horizontally in the icon; with SIZEBOX 8 and an icon 14 wide it
			// starts at x = 3.
			g.drawRect((widthIcon - SIZEBOX) / 2, 0, SIZEBOX, SIZEBOX);
			unchoiceIcon[1] = myObserver.createImage(widthIcon, heightIcon);
			g = unchoiceIcon[1].getGraphics();
			g.setColor(myObserver.colorBack);
			g.fillRect(0, 0, widthIcon, heightIcon);
			g.setColor(myObserver.colorWrite);
			g.drawRect((widthIcon - SIZEBOX) / 2, 0, SIZEBOX, SIZEBOX);

		}

	}

	// *******************************************************************************************
	// *******************************************************************************************

	public void addChild(Tree child) {
		// add a leaf to the tree with edge consequence
		child.number = children.size();
		children.addElement(child);
		child.father = this;
	}

	public Tree childNumber(int i) {
		return children.elementAt(i);
	}

	public void removeChild(int index) {

		// Every later sibling shifts left by one, so their numbers are decremented to keep number
		// equal to the index.
		children.removeElementAt(index);
		for (int i = index; i < children.size(); i++)
			childNumber(i).number--;
	}

	public int myNumber() {
		return number;
	}

	public void removeAllChildren() {
		// The old children keep their father pointer and numbers; only this node forgets them.
		children = new Vector<Tree>();
	}

	public int nbOfChild() {
		return children.size();
	}

	public void setLabel(String x) {
		label = x;
	}

	public String getLabel() {
		return label;
	}

	public Tree matchTree(Tree newTree) {
		return matchTree(newTree, -1);
	}

	/**
	 * Descends along the first child whose label also appears among newTree's children; depth -1
	 * means no limit, and depth 1 stops at this node.
	 */
	public Tree matchTree(Tree newTree, int depth) {
		int i = 0, j = 0;
		boolean found = false;

		// find the first child matching

		while (i < children.size() && !found) {
			for (j = 0; j < newTree.children.size(); j++)
				if (childNumber(i).label.equals(newTree.childNumber(j).label))
					break;
			found = (j != newTree.children.size());
			if (!found)
				i++;
		}

		// When no child matches, or the match is a leaf, the descent ends: this node is returned
		// when nothing matched, the matching leaf otherwise.
		if (i == children.size() || childNumber(i).isLeaf()) {
			if (i == children.size())
				// match the father
				if (depth == 1)
					return this;
				else
					return this;
			else
				// match me
				if (depth == 1)
					return this;
				else
					return children.elementAt(i);
		} else
			// match a grandfather
			if (depth == 1)
				return this;
			else
				return childNumber(i).matchTree(newTree.childNumber(j),
						(depth == -1 ? -1 : depth - 1));
	}

	public void setName(String s) {

		// remove trailing space or linefeed

		int i = s.length() - 1;
		// Only trailing spaces and line feeds are removed; leading blanks and tabs stay. An empty
		// string gives an empty name.
		while (i >= 0 && (s.charAt(i) == ' ' || s.charAt(i) == '\n')) {
			i--;
		}
		name = s.substring(0, i + 1);

		// originalWidth caches the rendered width of the name; hit testing, frames and layout all
		// read it, so the name must only change through here.
		originalWidth = myObserver.stringWidth(name);
	}

	public String getName() {
		return name;
	}

	public void setSymbol(String aDetail) {
		symbol = aDetail;
		// A null symbol is replaced by a marker text so setName never receives null.
		if (symbol == null) {
			symbol = "NULL_SYMBOL_ERROR";
		}
		if (flags('t'))
			setName(Text.getText().readHashtable(symbol));
		else
			setName(symbol);
	}

	public String getSymbol() {
		return symbol;
	}

	public void setNames() {
		// Only nodes flagged 't' are renamed from the translation table; others keep their current
		// name, but their children are still visited.
		if (flags('t'))
			setName(Text.getText().readHashtable(symbol));
		if (children.size() != 0)
			for (int i = 0; i < children.size(); i++)
				childNumber(i).setNames();

	}

	public boolean hasFolder() {
		// does the given tree have childs which can have childs (folder)
		for (int i = 0; i < children.size(); i++) {
			if (childNumber(i).children.size() != 0
					|| childNumber(i).upperFlagsN)
				return true; // may have a child
		}
		return false;
	}

	public boolean isLeaf() {
		// is the tree a node
		return children.isEmpty();
	}

	public boolean isRoot() {
		if (father != null)
			return false;
		return true;
	}

	// ---------------------------------------------------

	public boolean stayOpen() {
		// True for the root, and for a root's child when the root is hidden, since those nodes
		// have nothing above them to open them from.
		if (!isRoot()
				&& (!father.isRoot() || !myObserver.hideRoot))
			return false;
		else
			return true;
	}

	// -----------------------------------------------------

	public Tree getRoot() {
		// retrieve the root
		if (isRoot())
			return this;
		return father.getRoot();
	}

	public Tree getFather() {
		return father;
	}

	public void select() {
		is_selected = 1;
		if (!isLeaf()) {
			for (int i = 0; i < children.size(); i++) {
				childNumber(i).select();
			}
		}

	}

	public void unselect() {
		is_selected = 0;
		if (!isLeaf()) {
			for (int i = 0; i < children.size(); i++)
				childNumber(i).unselect();
		}
		// Unselecting a node also clears is_selected on every ancestor flagged '-' or '_', because
		// such a father can no longer count as fully selected. Selecting does not set fathers;
		// updateSelectNormal recomputes them.
		unselectFather();

	}

	public void unselectFather() {

		if (father != null) {
			if (father.flags('-') || father.flags('_'))
				father.is_selected = 0;
			father.unselectFather();
		}
	}

	public void selectDisplay() {
		is_selected_display = 1;
		if (!isLeaf()) {
			for (int i = 0; i < children.size(); i++) {
				childNumber(i).selectDisplay();
			}
		}

	}

	public void unselectDisplay() {
		is_selected_display = 0;
		if (!isLeaf()) {
			for (int i = 0; i < children.size(); i++)
				childNumber(i).unselectDisplay();

		}
		// Unlike unselect, only the direct father is cleared here, not the higher ancestors.
		if (father != null && (father.flags('-') || father.flags('_'))) {
			father.is_selected_display = 0;
		}
	}

	public void selectUnselect() {
		if (is_selected == 0)
			select();
		else
			unselect();

	}

	public void updateSelect(Graphics[] g) {
		// update the tree when select or masked
		updateSelectNormal(g);
		updateSelectDisplay(g);
	}

	/**
	 * Folders are recomputed from their children: 1 if every child is 1, 0 if every child is 0, -1
	 * for any mix. Leaves keep their own value. With a non-null g every displayed element is
	 * redrawn on the way.
	 */
	public int updateSelectNormal(Graphics[] g) {
		// update the tree when select or masked
		if (!isLeaf()) {
			is_selected = 0;
			boolean if_sons_selected1 = true;
			int ii = 0;
			while (ii < children.size()) {
				int result = childNumber(ii).updateSelectNormal(g);
				if (result != 1)
					if_sons_selected1 = false;
				if (result != 0)
					is_selected = -1;
				ii++;
			}
			// Checked last so a folder whose children are all 1 ends at 1 even though the loop
			// also set -1.
			if (if_sons_selected1)
				is_selected = 1;
		}
		if (g != null)
			for (int i = 0; i < 3; i++) {
				if (display[i])
					drawElement(g[i], i);
			}
		return is_selected;
	}

	public int updateSelectDisplay(Graphics[] g) {
		// update the tree when select or masked
		if (!isLeaf()) {
			is_selected_display = 0;
			boolean if_sons_selected1 = true;
			int ii = 0;
			while (ii < children.size()) {
				int result = childNumber(ii).updateSelectDisplay(g);
				if (result != 1)
					if_sons_selected1 = false;
				if (result != 0)
					is_selected_display = -1;
				ii++;
			}
			if (if_sons_selected1)
				is_selected_display = 1;
		}

		if (g != null)
			for (int i = 0; i < 3; i++) {
				if (display[i])
					drawElement(g[i], i);
			}
		return is_selected_display;
	}

	public boolean isSelected() {
		if (is_selected != 1)
			return false;
		else
			return true;
	}

	public boolean isSelectedDisplay() {
		if (is_selected_display != 1)
			return false;
		else
			return true;
	}

	public void mask() {
		mask(true);
	}

	/**
	 * mask(true) gives 1, hidden and underlined; mask(false) gives 2, totally hidden.
	 */
	public void mask(boolean all) {
		isMask = 1;
		if (!all)
			isMask = 2;
	}

	public void unmask() {
		isMask = 0;
	}

	public boolean isMask() {
		if (isMask == 0)
			return false;
		else
			return true;
	}

	// ******************************************************************************

	public void setInvVideo(boolean invVideo) {
		isInvVideo = invVideo;
	}

	public void click() {
		click(false);
	}

	public void click(boolean blue) {
		isClick = true;
		isClickBlue = blue;
		// Only one node keeps the last-click and last-action marks: the whole tree is cleared
		// before this node takes them. Other nodes stay clicked, so several clicks can coexist.
		getRoot().unclickLastAll();
		isLastClick = true;
		isLastAction = true;
	}

	public void changeClick() {
		changeClick(false);
	}

	public void changeClick(boolean blue) {
		if (isClick) {
			unclick();
			isLastClick = false;
			isLastAction = false;
		} else
			click(blue);
	}

	public void saveClicks() {
		isClickStamp = isClick;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).saveClicks();
		}
	}

	public void saveSelected() {
		is_selected_stamp = is_selected;
		is_selected_display_stamp = is_selected_display;
		isMask_stamp = isMask;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).saveSelected();
		}
	}

	public void restoreClicks() {
		unclickLastAll();
		// A restored click is always blue, whatever its colour when saved.
		if (isClickStamp) {
			isClick = true;
			isClickBlue = true;
			isLastClick = true;
			isLastAction = true;
		} else
			unclick();
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).restoreClicks();
		}
	}

	public void restoreSelected() {
		is_selected = is_selected_stamp;
		is_selected_display = is_selected_display_stamp;
		isMask = isMask_stamp;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).restoreSelected();
		}
	}

	public boolean clickFirstFound() {
		if (isClick) {
			// Re-clicking the first clicked node in preorder makes it the last click again, in
			// blue.
			click(true);
			return true;
		}
		int i = 0;
		for (; i < children.size(); i++)
			if (childNumber(i).clickFirstFound())
				break;
		if (i < children.size())
			return true;
		else
			return false;
	}

	public void unclick() {
		isClick = false;
		isClickBlue = false;
	}

	public void unclickBlue() {
		isClickBlue = false;
	}

	public void unclickLastAll() {
		isLastClick = false;
		isLastAction = false;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).unclickLastAll();
		}
	}

	public void unclickAll() {
		isClick = false;
		isClickBlue = false;
		isLastClick = false;
		isLastAction = false;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).unclickAll();
		}
	}

	public boolean isClick() {
		return isClick;
	}

	public void setLastAction() {
		isLastAction = true;
	}

	public void resetMouseOn() {
		mouseOn = false;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).resetMouseOn();
		}
	}

	public void open() {
		isOpen = true;
		getRoot().recompute(); // recompute the geometry
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void openRight() {
		// Only one node is open on the right at a time; the whole tree is cleared first.
		getRoot().closeRight();
		isOpenRight = true;
		getRoot().recompute(); // recompute the geometry
	}

	private void closeRight() {
		isOpenRight = false;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).closeRight();
		}
	}

	public boolean isOpenRight() {
		return isOpenRight;
	}

	public boolean childHasClickRight() {
		if (isOpenRight)
			return true;
		for (int i = 0; i < children.size(); i++)
			if (childNumber(i).childHasClickRight())
				return true;
		return false;
	}

	public boolean childHasClick() {
		if (isClick)
			return true;
		for (int i = 0; i < children.size(); i++)
			if (childNumber(i).childHasClick())
				return true;
		return false;
	}

	public void close() {
		isOpen = false;
		getRoot().recompute(); // recompute the geometry
	}

	public void openClose() {
		isOpen = !isOpen;
		getRoot().recompute(); // recompute the geometry
	}

	public void openAll() {
		openAll2();
		getRoot().recompute(); // recompute the geometry
	}

	private void openAll2() {
		// wasOpen remembers each node's own state so undoOpenAll can put it back; a second openAll
		// before undo overwrites that memory with the opened state.
		wasOpen = isOpen;
		if (!isLeaf())
			isOpen = true;
		for (int i = 0; i < children.size(); i++)
			childNumber(i).openAll2();
	}

	public void undoOpenAll() {
		for (int i = 0; i < children.size(); i++)
			childNumber(i).undoOpenAll();
		isOpen = wasOpen;
	}

	// ******************************************************************************

	public Tree getEntry(String name, boolean changeColor) {
		if ((name == null) || name.equals(""))
			return null;
		int i = name.indexOf('[');
		if (i < 0)
			i = name.length();
		String labels = name.substring(0, i);
		if (!labels.equals(label))
			return null;

		if (changeColor)
			isOpen = true;
		if (i < name.length()) {
			name = name.substring(i + 1);
			Tree tree = null;
			for (i = 0; (i < children.size()) && (tree == null); i++) {
				tree = childNumber(i).getEntry(name, changeColor);
			}
			// When no child matches the rest of the path, this node stands in for the deepest
			// match.
			if (tree == null) {
				if (changeColor) {
					isClick = true;
					isClickBlue = true;
					isLastClick = true;
					isOpenRight = true;
					isLastAction = true;
				}
				tree = this;
			}
			return tree;
		} else {
			if (changeColor) {
				isClick = true;
				isClickBlue = true;
				isLastClick = true;
				isLastAction = true;
				// A leaf has no right pane of its own, so its father's is opened. A leaf with no
				// father throws here.
				if (isLeaf())
					father.isOpenRight = true;
				else
					isOpenRight = true;
			}
			return this;
		}
	}

	/**
	 * Searches in preorder, only through open nodes, for the first clicked node.
	 */
	public Tree clickedNode() {
		if (isClick)
			return this;
		Tree tree = null;
		int i = 0;
		if (isOpen || isOpenRight) {
			for (; (tree == null) && (i < children.size()); i++) {
				tree = childNumber(i).clickedNode();
			}
		}
		return tree;
	}

	public void clickedNodes(Vector clicked) {
		if (isClick) {
			// With a dragAllowed filter set, only clicked nodes carrying one of its flags are
			// collected; a clicked node stops the descent either way.
			if ((myObserver.dragAllowed == null)
					|| (flags(myObserver.dragAllowed)))
				clicked.addElement(this);
			return;
		}
		int i = 0;
		if (isOpen || isOpenRight) {
			for (; i < children.size(); i++) {
				childNumber(i).clickedNodes(clicked);
			}
		}
	}

	public void removedClickedNodes() {
		if ((myObserver.dragAllowed == null) || isLeaf())
			return;
		for (int i = 0; i < children.size(); i++) {
			Tree tree = childNumber(i);
			if (tree.isClick() && tree.flags(myObserver.dragAllowed)) {
				// Stepping the index back after removal keeps the next sibling from being skipped,
				// since removeChild shifts it into this slot.
				removeChild(i);
				i--;
			} else {
				tree.removedClickedNodes();
			}
		}
		// A folder emptied this way gets a placeholder child labelled "nostudent" so it still
		// shows as a folder.
		if (isLeaf()) {
			Tree tree = new Tree(myObserver);
			tree.setFlags("t");
			tree.setLabel("nostudent");
			tree.setSymbol("nostudent");
			addChild(tree);
		}
	}

	public Tree lastClickedNode() {
		if (isLastClick)
			return this;
		Tree tree = null;
		int i = 0;
		if (isOpen || isOpenRight) {
			for (; tree == null && i < children.size(); i++) {
				tree = childNumber(i).lastClickedNode();
			}
		}
		return tree;
	}

	// WARNING : openRightNode cannot be called without a prior root test with
	// isOpenRight

	public Tree openRightNode() {
		if (isOpenRight)
			return this;
		Tree tree = null;
		int i = 0;
		if (isOpen) {
			for (; tree == null && i < children.size(); i++) {
				tree = childNumber(i).openRightNode();
			}
		}
		return tree;
	}

	// ***************************************************************************************
	// ***************************************************************************************
	// *****************************************************************************************
	// ****************************************************************************************

	private void drawElement(Graphics g, int ii, int x, int y) {
		// WARNING : the meaning of ii is
		// 0 is the upper element
		// 1 is the lower element
		// 2 is the right element

		if (!isLeaf()) { // *******************************************draw a
			// folder choiceIcon**************************************************

			int the_i_to_choose = 1;
			// With the box before the folder, the folder icon always uses index 1; otherwise index
			// 2 means selected, 0 mixed and 1 unselected.
			if (!myObserver.boxBeforeFolder) {
				// with the folder
				if (is_selected == 1 || is_selected_display == 1)
					the_i_to_choose = 2;
				else {
					if (is_selected == -1 || is_selected_display == -1)
						the_i_to_choose = 0;
					else
						the_i_to_choose = 1;
				}
			}

			if (!isOpenRight || (ii == 0)) // left window
				g.drawImage(unselectedIcon[the_i_to_choose], x, y, myObserver);
			else
				// right window
				g.drawImage(selectedIcon[the_i_to_choose], x, y, myObserver);

		}

		// *******************************************draw a type
		// choiceIcon**************************************************

		if ((isLeaf() || myObserver.boxBeforeFolder)
				&& (flags('-') || flags('_'))) {
			int i = (mouseOn ? 1 : 0);
			Image choiceToDraw = unchoiceIcon[i];
			if (isMask != 0)
				choiceToDraw = removedIcon[i];
			else if (is_selected == 1 || is_selected_display == 1) {
				if (flags('-'))
					choiceToDraw = grayChoiceIcon[i];
				else
					choiceToDraw = choiceIcon[i];
			}
			// The box is centred in the element width and pushed right by DeltaBoxNonLeaf for a
			// folder so it sits after the folder icon.
			g
					.drawImage(
							choiceToDraw,
							x
									+ (ELEMENTW - widthIcon)
									/ 2
									+ (isLeaf() ? 0 : DeltaBoxNonLeaf),
							y + 3, myObserver);

		} else {

			if (isLeaf() && myObserver.isHomework && label != null
					&& label.indexOf("hworkitem") == -1)
				g.drawImage(aleksItem[(mouseOn ? 1 : 0)], x + (ELEMENTW - widthIcon) / 2, y,
						myObserver);
		}
	}

	public void drawElement(Graphics g, int ii) {
		drawElement(g, ii, xpos[ii], ypos[ii]);
	}

	// --------------------------------------------------------------------------------------

	public void undisplayAll() {
		display[0] = display[1] = display[2] = false;
		for (int i = 0; i < children.size(); i++) {
			childNumber(i).undisplayAll();
		}
	}

	// --------------------------------------------------------------------------------

	protected void setFont(Graphics g) {

		if (flags('=')) {
			// The italic font is derived once from the first Graphics seen; resetFont puts that
			// same font back.
			if (fnt == null) {
				fnt = g.getFont();

				fntItalic = new Font(fnt.getName(), Font.ITALIC, fnt.getSize());
			}

			g.setFont(fntItalic);
		}

	}

	protected void resetFont(Graphics g) {

		if (flags('=')) {
			g.setFont(fnt);
		}

	}

	protected void drawName(Graphics g, Color color, int x, int y) {

		int extraX = 0;

		if ((isLeaf() && myObserver.isHomework && label != null && label
				.indexOf("hworkitem") == -1))
			extraX = ELEMENTW;

		setFont(g);

		if (!myObserver.displaySelected
				|| ((!isClick) && (!isInvVideo))) {
			// case 0 : normal display
			g.setColor(color);
			g.drawString(name, x, y + 11);

		} else // display blue or inverse video selected nodes

		if ((!isClickBlue) && (!isInvVideo)) {
			// case 1 : only discretely displayed
			g.setColor(myObserver.colorLine);

			// The frame is 3 pixels left of the text and 5 wider than originalWidth; a homework
			// leaf widens it by ELEMENTW to include the item icon.
			g.drawRect(x - 3 - extraX, y - 1, originalWidth + 5 + extraX,
					ELEMENTH - 4);
			g.setColor(color);
			g.drawString(name, x, y + 11);

		} else {
			// case 2 : inverse video
			g.setColor(myObserver.colorInvVideo);
			g.fillRect(x - 2 - extraX, y, originalWidth + 4 + extraX, ELEMENTH - 5);
			g.setColor(myObserver.colorBack);
			g.drawString(name, x, y + 11);

			g.setColor(myObserver.colorWrite);
			g.drawRect(x - 3 - extraX, y - 1, originalWidth + 5 + extraX, ELEMENTH - 4);

		}

		// normal characteristics

		resetFont(g);
		g.setColor(myObserver.colorWrite);

		// masked underlined for overrall masked folder
		if (isMask == 1) {
			// The underline is drawn a fifth of ELEMENTH above the baseline, so it crosses the
			// text: 11 - 20/5 = 7 pixels below y.
			g.drawLine(x - 5, y + 11 - ELEMENTH / 5, x + myObserver.stringWidth(name) + 6, y
					+ 11 - ELEMENTH / 5);
		}

	}

	public int paint(Graphics g, int x, int y, int bottom, int top, int ii) {
		return paint(g, x, y, bottom, top, ii, 0);
	}

	/**
	 * Returns the y at which the next element goes. ii selects the window: 0 upper, 1 lower, 2
	 * right. deHashing is added to the stored x after drawing, so hit tests use the shifted
	 * position.
	 */
	public int paint(Graphics g, int x, int y, int bottom, int top, int ii,
			int deHashing) {
		// WARNING : the meaning of ii is
		// 0 is the upper element
		// 1 is the lower element
		// 2 is the right element
		if (ii == 1 && isLeaf())
			return y; // never display leaf on the lower window

		// add exception for null window for the root
		if (isRoot() && myObserver.hideRoot && ii != 2) {
			// A hidden root is moved up and left by one element so its children take its place at
			// the original origin.
			x -= ELEMENTH; // we operate a translation
			y -= ELEMENTH; // we operate a translation
		}
		// if the element is bigger than the upper quotient don't paint anythink
		// to accelerate display
		if (y < top + ELEMENTH * 2) {
			// if the elements is lowel then the down quotient don't paint and
			// don't continue
			if (y > bottom - ELEMENTH && !(isRoot() && myObserver.hideRoot)) {
				// ******************************************************Paint the
				// lines before father************************************************************
				g.setColor(myObserver.colorLine);
				if (!isRoot()
						&& ii != 2
						&& !(father.isRoot() && myObserver.hideRoot)) {
					// A leaf, or a node without sub-folders in the lower window, gets a plain
					// elbow line; other nodes get a box with a "-" sign, plus a "+" bar when
					// closed.
					if (isLeaf() || (!hasFolder() && ii != 0)) {
						g.drawLine(x - 2 * ELEMENTW / 3, father.vertY, x
								- 2 * ELEMENTW / 3, y + ELEMENTH / 3); //
						g.drawLine(x - 2 * ELEMENTW / 3, y
								+ ELEMENTH / 3, x - (int) (ELEMENTW * 0.15), y
								+ ELEMENTH / 3);

						// vertY of the father records where its vertical line has reached, so the
						// next sibling continues from there.
						father.vertY = y + ELEMENTH / 3;
					} else {
						// select box image (+ or - graphics)

						// ********************************************draw a folder
						// vertical line FATHER TO ME***********************************
						g.drawLine(x - 2 * ELEMENTW / 3, father.vertY, x - 2
								* ELEMENTW / 3, y + ELEMENTH / 3 - ELEMENTH / 4); //

						// ********************************************draw a folder
						// vertical line ME TO ME'S CHILDREN***********************************
						g.drawLine(x - 2 * ELEMENTW / 3
								+ ELEMENTH / 4, y + ELEMENTH / 3,
								x - (int) (ELEMENTW * 0.15), y + ELEMENTH / 3);

						father.vertY = 1 + y + ELEMENTH / 3 + ELEMENTH / 4;

						// ********************************************draw a folder
						// box**************************************************
						g.setColor(Color.gray);
						g.drawRect(x - 2 * ELEMENTW / 3 - ELEMENTH / 4, y
								+ ELEMENTH / 3 - ELEMENTH / 4, ELEMENTH / 2,
								ELEMENTH / 2);
						// draw a folder sign "-" on the box
						g.drawLine(x - 2 * ELEMENTW / 3 - ELEMENTH / 7, y
								+ ELEMENTH / 3, x - 2 * ELEMENTW / 3
								+ ELEMENTH / 7, y + ELEMENTH / 3);
						// draw a folder sign "+" on the box
						if (!isOpen)
							g.drawLine(x - 2 * ELEMENTW / 3, y + ELEMENTH / 3
									- ELEMENTH / 7, x - 2 * ELEMENTW / 3, y
									+ ELEMENTH / 3 + ELEMENTH / 7);
					}

				}

				// ******************************************************Paint the
				// name************************************************************

				if (ii != 2 || (!isRoot() && father.isOpenRight)) {
					if (!isLeaf())
						drawName(g, myObserver.colorWrite, x
								+ ELEMENTW
								+ ((flags('-') || flags('_')) && myObserver.boxBeforeFolder ? DeltaBoxNonLeaf
										: 0), y);
					else // leaf
					if ((flags('-') || flags('_')))
						drawName(g, myObserver.colorLink, x + ELEMENTW, y);
					else {
						if (myObserver.isHomework && label != null
								&& !label.startsWith("hworkitem"))
							drawName(g, myObserver.colorWrite, x + ELEMENTW, y);
						else
							drawName(g, myObserver.colorWrite, x, y);
					}
					xpos[ii] = x;
					ypos[ii] = y;
					// Only elements at or above top count as displayed for hit testing.
					if (y <= top)
						display[ii] = true;

					drawElement(g, ii);

					xpos[ii] += deHashing;
				}
			}

			// *******************************************if children are open
			// recursive call*********************************

			if (ii != 2 || (!isRoot() && father.isOpenRight))
				y = y + ELEMENTH;
			if (isOpen || (isOpenRight && ii == 2)) {
				if (!isLeaf()) {
					vertY = y - ELEMENTH / 4 + 0;

					int dh = 0;
					if (ii != 2)
						dh = ELEMENTW;
					x = x + dh;

					int newy = -1;
					for (int i = 0; i < children.size(); i++) {
						newy = y;
						y = childNumber(i).paint(g, x, y, bottom, top, ii,
								deHashing);
					}

					// newy is the y of the last child; when it lies past top + ELEMENTW the
					// vertical line is extended to the window edge.
					if (newy >= top + ELEMENTW && (ii != 2)) {
						// created when the last child (and one more) are
						// displayed
						g.setColor(myObserver.colorLine);
						g.drawLine(x + ELEMENTW / 3 - dh, vertY, x + ELEMENTW
								/ 3 - dh, top + ELEMENTH);

					}
					return y;

				}
			}

		} // concerns calculating the y even when they are in excess lower
		// window
		return y;
	}

	public int paintDrag(Graphics g, int x, int y, int bottom, int top, int ii) {

		if (y < top + ELEMENTH * 2) {
			if (y > bottom - ELEMENTH && isClick()) {
				g.setColor(myObserver.dragColorMulti);
				g.fillRect(x, y, widthNode(), 4);
			}
			if (ii != 2 || (!isRoot() && father.isOpenRight))
				y = y + ELEMENTH;
			if (isOpen || (isOpenRight && ii == 2)) {
				if (!isLeaf()) {
					for (int i = 0; i < children.size(); i++) {
						y = childNumber(i).paintDrag(g, x, y, bottom, top, ii);
					}
					return y;

				}
			}

		}
		return y;
	}

	public Tree elementPointed(int x, int y, int ii) {

		// Hit test only runs on displayed elements; where is set to the part hit: 0 folder box, 1
		// branch bar, 10 choice box, 2 folder label, 11 leaf label, -1 nothing.
		if (display[ii] && (y > ypos[ii]) && (y < ypos[ii] + ELEMENT_HEIGHT)) {

			where = -1;
			// yes the element is pointed
			int shiftx = xpos[ii];

			if (!isLeaf()) {

				int decalageLabel = 0;
				if (x >= shiftx - 2 * ELEMENTW / 3 - ELEMENTH / 4
						&& x <= shiftx - 2 * ELEMENTW / 3 + ELEMENTH / 4
						&& (ii == 0 || (ii == 1 && hasFolder()))) {
					where = 0; // box of a folder
				}
				if (x >= shiftx && x <= shiftx + ELEMENTW - 1) {
					where = 1; // bar where to down a branch
				}
				if ((flags('-') || flags('_')) && myObserver.boxBeforeFolder) {
					decalageLabel = DeltaBoxNonLeaf;
					if (x >= shiftx + decalageLabel + (ELEMENTW - widthIcon)
							/ 2 - 2
							&& x <= shiftx + decalageLabel
									+ (ELEMENTW - widthIcon) / 2 + SIZEBOX + 5) {
						where = 10;
						// mouseOn is set here but only cleared by resetMouseOn, so callers must
						// reset it before the next test.
						mouseOn = true;
					}
				}
				if (x >= shiftx + ELEMENTW + decalageLabel
						&& x <= shiftx + ELEMENTW + originalWidth
								+ decalageLabel) {
					where = 2; // element
				}

			} else {
				if ((flags('-') || flags('_'))) {

					if (x >= shiftx + (ELEMENTW - widthIcon) / 2 - 2
							&& x <= shiftx + (ELEMENTW - widthIcon) / 2
									+ SIZEBOX + 5) {
						where = 10;
						mouseOn = true;
					}
					if (x >= shiftx + ELEMENTW
							&& x <= shiftx + ELEMENTW + originalWidth) {
						where = 11; // element
					}

				} else {
					if (x >= shiftx && x <= shiftx + originalWidth) {
						where = 11; // element
					}

				}

			}

			if (where == -1)
				return null;
			else
				return this;
		} else {
			Tree tree = null;
			int k = 0;
			if (isOpen || isOpenRight) {
				for (; (tree == null) && (k < children.size()); k++) {
					tree = childNumber(k).elementPointed(x, y, ii);
				}
			}
			return tree;
		}

	}

	public Tree elementPointedY(int y, int ii) {
		if (display[ii] && (y > ypos[ii]) && (y < ypos[ii] + ELEMENT_HEIGHT)) {
			return this;
		} else {
			Tree tree = null;
			int k = 0;
			if (isOpen || isOpenRight) {
				for (; (tree == null) && (k < children.size()); k++) {
					tree = childNumber(k).elementPointedY(y, ii);
				}
			}
			return tree;
		}
	}

	private int where;

	public int where() {
		return where;
	}

	public void computeLength() {
		computeLength(0);
	}

	private void computeLength(int decalage) {

		// the white space for testing the width of each node
		maxWidth[0] = originalWidth + (decalage + 3) * ELEMENTW;
		// Each level adds ELEMENTW of indent; a node at depth 1 with name width 40 gets 40 + 4 *
		// 21 = 124.
		maxWidth[1] = originalWidth + (decalage + 3) * ELEMENTW;
		if (isLeaf()) {
			maxWidth[1] = 0; // never displayed under
		}

		maxWidth[2] = originalWidth + ELEMENTW * 3; // never displayed to the
		// right
		if (isRoot()) {
			maxWidth[2] = 0; // never displayed as free
		}

		if (isRoot() && myObserver.hideRoot) {
			maxWidth[0] = 0;
			maxWidth[1] = 0;
			maxWidth[2] = 0;
		}

		if (!isLeaf()) {
			for (int i = 0; i < children.size(); i++) {
				childNumber(i).computeLength(decalage + 1);
				maxWidth[0] = Math.max(maxWidth[0], childNumber(i).maxWidth[0]);
				maxWidth[1] = Math.max(maxWidth[1], childNumber(i).maxWidth[1]);
				maxWidth[2] = Math.max(maxWidth[2], childNumber(i).maxWidth[2]);
			}
		}

	}

	public void recompute() {
		recompute(0);
	}

	private void recompute(int decalage) {

		height[0] = ELEMENTH;
		height[1] = ELEMENTH;
		height[2] = ELEMENTH;
		// A child of a node opened only on the right has no height in the upper window.
		if (!isRoot() && father.isOpenRight && !father.isOpen)
			height[0] = 0; // never displayed as upper window
		if (isLeaf() || (!isRoot() && !father.isOpen))
			height[1] = 0; // never displayed under
		if (isRoot() || !father.isOpenRight)
			height[2] = 0; // never displayed to the right

		if (isRoot() && myObserver.hideRoot) {
			height[0] = 0;
			height[1] = 0;
			height[2] = 0;
		}

		// Same as computeLength but with two element widths and the left border; depth 1 with
		// width 40 and border 5 gives 40 + 63 + 5 = 108.
		width[0] = originalWidth + (decalage + 2) * ELEMENTW + myObserver.borderLeft;
		width[1] = originalWidth + (decalage + 2) * ELEMENTW + myObserver.borderLeft;
		width[2] = originalWidth + ELEMENTW * 2 + myObserver.borderLeft;
		if (isLeaf() || (!isRoot() && !father.isOpen))
			width[1] = 0; // never displayed under
		if (isRoot() || !father.isOpenRight)
			width[2] = 0; // never displayed to the right

		if (isRoot() && myObserver.hideRoot) {
			width[0] = 0;
			width[1] = 0;
			width[2] = 0;
		}

		// Children add to the size only when this node is open and its father is open too, or this
		// is the root.
		if ((isOpen || isOpenRight) && (isRoot() || father.isOpen))
			for (int i = 0; i < children.size(); i++) {
				childNumber(i).recompute(decalage + 1);
				height[0] += childNumber(i).height[0];
				height[1] += childNumber(i).height[1];
				height[2] += childNumber(i).height[2];
				width[0] = Math.max(width[0], childNumber(i).width[0]);
				width[1] = Math.max(width[1], childNumber(i).width[1]);
				width[2] = Math.max(width[2], childNumber(i).width[2]);
			}
	}

	/**
	 * le y correspond au deplacage necessaire pour afficher le dernier element
	 * clique. La valeur correspond au nombre de pixels de l'ecran
	 */

	public int yOpenRight() {
		// The sign carries the result: positive means the right-open node was found and the value
		// is its pixel offset; negative means not found and the value is the height passed so far.
		int y = (isOpenRight ? ELEMENTH : -ELEMENTH);
		if (isOpen) {
			int i = 0;
			for (; (i < children.size()) && (y <= 0); i++) {
				int aux = childNumber(i).yOpenRight();
				y -= Math.abs(aux);
				// Flipping the sign after subtracting turns the accumulated height into a positive
				// offset once a child reports a hit, which also ends the loop.
				if (aux > 0)
					y = -y;
			}
		}
		return y;
	}

	public int yLastClick(int i) {

		int y = (isLastAction ? ELEMENTH : -ELEMENTH);
		// Elements never shown in window i contribute no height.
		if ((i == 1 && isLeaf()) || (i == 2 && (isRoot() || !father.isOpenRight)))
			y = 0;

		if (isOpen || (isOpenRight && i != 0)) {
			int k = 0;
			for (; (k < children.size()) && (y <= 0); k++) {
				int aux = childNumber(k).yLastClick(i);
				y -= Math.abs(aux);
				if (aux > 0)
					y = -y;
			}
		}
		return y;
	}

	public Tree previousNode(int i) {

		// In the right window a first child has no predecessor since the father is not shown
		// there.
		if (isRoot() || ((number == 0) && (i == 2)))
			return null;

		if (number == 0)
			return father;

		if (i == 2)
			return father.childNumber(number - 1);
		else {
			Tree neigh = father.childNumber(number - 1);
			return neigh.lastOpenedChild(i);
		}

	}

	public Tree nextNode(int i) {
		if (isRoot()) {
			if (children.size() == 0)
				return null;
			return childNumber(0);
		} else {
			if (i == 2) {
				if (number == father.children.size() - 1)
					return null;
				return father.childNumber(number + 1);
			} else {
				// Leaves, or folders without sub-folders in the lower window, move to the next
				// sibling or up to the next ancestor's sibling; others descend to the first child,
				// open or not.
				if (isLeaf() || (i == 1 && !hasFolder())) {
					if (number < father.children.size() - 1)
						return father.childNumber(number + 1);
					return father.nextFatherOpen();
				} else
					// closed or open -- we go to descent into son
					return childNumber(0);
			}
		}
	}

	public Tree openPrev(int i) {

		if (isLastClick) {
			if (isRoot() || ((number == 0) && (i == 2)))
				return null;
			if (number == 0)
				return father;
			if (i == 2)
				return father.childNumber(number - 1);
			else {
				Tree neigh = father.childNumber(number - 1);
				return neigh.lastOpenedChild(i);
			}
		} else {
			int k = 0;
			Tree tree = null;
			if (isOpen || (isOpenRight && i != 0)) {
				for (; (tree == null) && (k < children.size()); k++) {
					tree = childNumber(k).openPrev(i);
				}
			}
			return tree;
		}

	}

	private Tree lastOpenedChild(int i) {
		// y of the element
		if (isLeaf() || !isOpen || (i == 1 && !hasFolder()))
			return this;
		else // we go down to the last child
		{
			return childNumber(children.size() - 1).lastOpenedChild(i);
		}
	}

	public Tree openNext(int i) {
		if (isLastClick) {
			// no direct traduction from iis
			// if up or right -- must go just under
			if (isRoot()) {
				if (children.size() == 0)
					return null;
				return childNumber(0);
			} else {
				if (i == 2) {
					if (number == father.children.size() - 1)
						return null;
					return father.childNumber(number + 1);
				} else {
					// Unlike nextNode, only an open folder is entered.
					if (!isLeaf() && isOpen && (i != 1 || hasFolder())) {
						// alors le suivant est le premier enfant
						return childNumber(0);
					} else {
						if (number < father.children.size() - 1)
							return father.childNumber(number + 1);
						// pas d'enfant -- on prend le pere qui suit (qui
						// appartient forcement a la feuille
						return father.nextFatherOpen();

					}

				}
			}

		} else {
			int k = 0;
			Tree tree = null;
			if (isOpen || (isOpenRight && i != 0)) {
				for (; (tree == null) && (k < children.size()); k++) {
					tree = childNumber(k).openNext(i);
				}
			}
			return tree;
		}

	}

	private Tree nextFatherOpen() {
		if (isRoot())
			return null;

		int iv = number;
		if (iv < father.children.size() - 1)
			return father.childNumber(iv + 1);
		return father.nextFatherOpen();
	}

	public String getArbo() {
		if (isRoot())
			return label;
		// Labels are joined by '[', the same form getEntry parses.
		return father.getArbo() + "[" + label;
	}

	public int X(int ii) {
		return xpos[ii];
	}

	public int Y(int ii) {
		return ypos[ii];
	}

	public int widthNode() {
		return originalWidth;
	}

	public boolean display(int ii) {
		return display[ii];
	}

	public void copyOpen(Tree newOpen) {
		// Right-open marks are cleared on the whole tree first, since the copy stops where labels
		// differ and would leave stale marks.
		getRoot().closeRight();
		copyOpenR(newOpen);
	}

	private void copyOpenR(Tree newOpen) {

		if (label.equals(newOpen.getLabel())) {
			isOpenRight = newOpen.isOpenRight;
			isOpen = newOpen.isOpen;
			isClick = newOpen.isClick;
			isClickBlue = newOpen.isClickBlue;
			isLastClick = newOpen.isLastClick;
			isLastAction = newOpen.isLastAction;

			for (int i = 0; i < Math.min(children.size(), newOpen.children
					.size()); i++) {
				childNumber(i).copyOpenR(newOpen.childNumber(i));
			}
		}
	}

	public String selectedNodes() {
		return selectedNodes("");
	}

	protected String selectedNodes(String courseLabel) {
		String aux = new String();
		if (label.startsWith("sch$"))
			courseLabel = label.substring(4);
		if (!isSelected()) // we continue removing the last sons
		{

			// Children are scanned from last to first, so the result lists them in reverse order.
			for (int i = nbOfChild() - 1; i >= 0; i--) {
				String childNodes = childNumber(i).selectedNodes(courseLabel);

				if (childNodes.length() != 0) {
					aux = aux + childNodes;
					// The course prefix goes only on the first selection found under an "sch$"
					// node; later ones are comma separated.
					courseLabel = ""; // but successors was only with the course
				}
			}
		} else {
			// A selected node stops the descent: its label stands for the whole subtree.
			if (courseLabel.length() != 0)
				aux = "[" + courseLabel + "[" + label;
			else
				aux = "," + label;
		}

		return aux;
	}

	protected String selectedNodesAsText() {
		String aux = new String();
		if (!isSelected()) // we continue removing the last sons
		{
			for (int i = 0; i < nbOfChild(); i++) {
				aux = aux + childNumber(i).selectedNodesAsText();
			}
		} else
			aux = ", " + name;

		return aux;
	}

	public void selectTree(Vector labels) {
		// select the nodes whose label is listed (or any "-1..." node if "-1" is listed)
		if (labels.indexOf(label) >= 0
				|| (label.startsWith("-1") && labels.indexOf("-1") >= 0))
			select();
		else
			for (int i = 0; i < nbOfChild(); i++)
				childNumber(i).selectTree(labels);
	}

	public void selectTree(String start, Vector labels) {
		if (label.equals(start)) {
			selectTree(labels);
			return;
		}
		for (int i = 0; i < nbOfChild(); i++)
			childNumber(i).selectTree(start, labels);
	}

	public Tree firstLeaf() {
		if (isLeaf())
			return this;
		return childNumber(0).firstLeaf();
	}

	public Tree nextLeaf() {
		if (isRoot())
			return null;
		if (myNumber() < father.nbOfChild() - 1)
			return father.childNumber(myNumber() + 1).firstLeaf();
		// go up until a node which still has a following brother
		Tree tree = this;
		// Climb while the node is the last child, then step to the next sibling of that ancestor
		// and go to its first leaf.
		while (!tree.isRoot() && tree.number == tree.father.nbOfChild() - 1)
			tree = tree.father;
		if (tree.isRoot())
			return null;
		return tree.father.childNumber(tree.number + 1).firstLeaf();
	}

	public void sort() {

		// Selection sort by name, ties broken by label, rebuilding numbers in the new order.
		int n = children.size();
		Vector<Tree> v = new Vector<Tree>(n);
		for (int i = 0; i < n; i++) {
			int j, amin = 0;
			Tree min = children.elementAt(0);
			// The bound n - i matches the shrinking vector since one element is removed each pass.
			for (j = 1; j < n - i; j++) {
				Tree e = children.elementAt(j);
				if (min.getName().compareTo(e.getName()) > 0
						|| (min.getName().compareTo(e.getName()) == 0 && min
								.getLabel().compareTo(e.getLabel()) > 0)) {
					amin = j;
					min = e;
				}
			}
			min.number = v.size(); // since it will be added one element in v
			v.addElement(min);
			children.removeElementAt(amin);
		}
		children = v;

	}

	public String toString() {
		String s = "";
		if (!isLeaf()) {
			int donner = children.size();
			for (int i = 0; i < donner; i++) {
				Tree f = children.elementAt(i);
				s = s + f.toString();
			}
		}
		return "[" + flags + "," + label + "," + name + s + "]";

	}

}
