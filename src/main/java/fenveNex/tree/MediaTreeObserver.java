package fenveNex.tree;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaPopup;
import fenveNex.tools.Domain;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
	Slight modifications of <code>MediaTree</code>: keeps a listener arround the selection.
	@param label Object's name for messages exchange
	@param param Parameters :
		tree -> name of the MediaTree
		domainList ->  parameter name for object "Domain"
		selection_Domain -> current state of selection(domain=selection)
		mask_Domain -> state of mask
*/
public class MediaTreeObserver extends MediaSelector implements Messages {
	/* Current selection */
	protected BitState[] currentSelection;
	/* Original selection */
	protected BitState[] originalSelection;
	/* Preparatory courses */
	protected BitState[] prepSelection;
	/** Mask */
	protected BitState[] mask;
	/** Mask */
	protected BitState[] originalMask;
	/** Refused mask */
	protected BitState[] goalMask;
	/* Domain attached */
	protected Domain[] domains;
	/* fastFind[i].elementAt(j) contains the Tree corresponding to the vertex
	of order j for the domain i */
	protected Vector[] fastFind;
	/** Original name of treeObserver */
	protected String originalName;
	public static int MaxNameGrade = 40;
	/** Do we select the closure of an element. Default true */
	protected boolean closeState;
	/** Do we display immediate prerequisites. Default false */
	protected boolean displayGrayClose;
	/** Do we reinsert a box. */
	protected boolean reclickBox = false;
	/** undoListSelect[i][j] = current selection. */
	protected BitState[][] undoListSelect;
	/** undoListSelectPrep[i][j] = prep. selection. */
	protected BitState[][] undoListSelectPrep;
	/** Do we display a confirmation of additions/removal of nodes. Default false */
	protected boolean doConfirm = false;
	/** Do we display a confirmation of additions/removal of nodes for teacher goal. Default false */
	protected boolean doConfirmLecture = false;
	/** Do we allow masking of items */
	protected boolean allowMaskItems = false;
	/** Tree just clicked on */
	protected Tree click;
	/** Name to display the number of items. Default null. */
	protected String nbOfItems;
	/** Do we display Items' numbers. */
	protected boolean displayNumber;
	/** Cartoon for advice .*/
	protected String nameCartoon;
	/** Last mouse click. */
	protected MouseEvent mouseClick;
	/** Popup to compare with the first selection. */
	protected MediaPopup popup;

	/**
		Reads the parameters, domains, selections and masks, then builds the tree.
	*/
	public void loadTree() {
		nbOfItems = getParameter("nbItemsName");
		String tmp;
		/* Do we present a confirmation of adding removing nodes? */
		tmp = getParameter("displayConfirm");
		if ((tmp != null) && (tmp.equals("true"))) {
			doConfirm = true;
		}
		/* Do we allow masking of items? */
		tmp = getParameter("allowMaskItems");
		if ((tmp != null) && (tmp.equals("true"))) {
			allowMaskItems = true;
		}
		/* Do we present a confirmation of adding removing nodes for teacher goal? */
		tmp = getParameter("displayConfirmLecture");
		if ((tmp != null) && (tmp.equals("true"))) {
			doConfirmLecture = true;
		}
		/* Cartoon for advice */
		nameCartoon = getParameter("nameCartoon");
		originalName = getParameter("nameCurriculum");
		/* Do we display items'numbers ? */
		tmp = getParameter("displayNumber");
		displayNumber = ((tmp != null) && (tmp.equals("true")));
		/* Do we close the selection of nodes? */
		tmp = getParameter("close");
		// Closure is on unless the parameter is exactly "false". A missing or misspelled value
		// keeps it true, while every other flag here needs an explicit "true".
		closeState = ((tmp != null) && (tmp.equals("false"))) ? false : true;
		/* Do we display the thin gray display? */
		tmp = getParameter("displayGrayClose");
		displayGrayClose = ((tmp != null) && (tmp.equals("true")));
		Domain tmpDom;
		/* List of domains used */
		StringTokenizer domainNames = new StringTokenizer(getParameter("domainList"), ",");
		Vector tabTmp = new Vector(domainNames.countTokens());
		String nomDomain;
		while (domainNames.hasMoreTokens()) {
			nomDomain = domainNames.nextToken();
			tmpDom = new Domain(nomDomain, myMagic, this);
			if (tmpDom.getNbItems() != 0) {
				tabTmp.addElement(tmpDom);
			} else {
				System.err.println("MediaTreeObserver: domain " + nomDomain + " contains 0 element. Not used");
			}
		}
		/* We declare the arrays with the correct length */
		domains = new Domain[tabTmp.size()];
		// Every undo slot holds one BitState per kept domain. undoMaxIndex bounds undoCpt, which
		// indexes these rows in clickBoxNow and undoClickBox.
		undoListSelect = new BitState[undoMaxIndex][domains.length];
		undoListSelectPrep = new BitState[undoMaxIndex][domains.length];
		fastFind = new Vector[domains.length];
		
		for (int i = 0; i < domains.length; i++) {
			domains[i] = (Domain) tabTmp.elementAt(i);
			fastFind[i] = new Vector(domains[i].getNbItems());
		}
		/* Teacher's goal not forbidden */
		goalMask = new BitState[domains.length];
		/* Immediate prereq of selection */
		prepSelection = new BitState[domains.length];
		/* State of the selection */
		currentSelection = new BitState[domains.length];
		String selection;
		/* Original selection of goals */
		originalSelection = new BitState[domains.length];
		/* State of the mask */
		mask = new BitState[domains.length];
		String maskParam;
		/* Original mask of goals */
		originalMask = new BitState[domains.length];
		for (int i = 0; i < domains.length; i++) {
			/* Selection. */
			selection = getParameter("selection_" + domains[i].getName());
			if (selection == null) {
				selection = new String();
				System.err.println("In MediaTreeObserver, selection_" + domains[i].getName() + " not found.");
			}
			// The closed form adds every prerequisite of the listed items, so the stored original
			// selection is already closed and a reset restores the closed set.
			if (closeState) {
				currentSelection[i] = domains[i].getBitStateClose(selection);
			} else {
				currentSelection[i] = domains[i].getBitState(selection);
			}
			originalSelection[i] = new BitState(domains[i].getName(), currentSelection[i]);
			/* Prerequisites. */
			selection = getParameter("mask_prereq_" + domains[i].getName());
			if (selection == null) {
				selection = new String();
			}
			if (closeState) {
				prepSelection[i] = domains[i].getBitStateClose(selection);
			} else {
				prepSelection[i] = domains[i].getBitState(selection);
			}
			/* Weakly recommended items. */
			if (doConfirmLecture) {
				selection = getParameter("mask_lecture_" + domains[i].getName());
				// goalMask is filled only when doConfirmLecture is set. clickBox reads it only
				// under that same flag, so the entries stay null otherwise.
				goalMask[i] = domains[i].getBitState(selection).complement();
			}
			/* Display the gray display. */
			if (displayGrayClose) {
				// With the gray display on, the mask_prereq_ parameter read above is replaced.
				// Here the gray set is the closure of the selection minus the selection, the
				// prerequisites not yet chosen.
				prepSelection[i] = domains[i].getBitStateClose(currentSelection[i]).minus(currentSelection[i]);
			}
			/* Mask. */
			maskParam = getParameter("mask_" + domains[i].getName());
			if (maskParam == null) {
				maskParam = new String();
				System.err.println("In MediaTreeObserver, mask_" + domains[i].getName() + " not found.");
			}
			mask[i] = domains[i].getBitState(maskParam);
			originalMask[i] = new BitState(domains[i].getName(), mask[i]);
		}
		/* Creates the tree. */
		super.loadTree();
		for (int i = 0; i < domains.length; i++) {
			/* Fills fastFind with placeholders, then maps each leaf to its index in the domain. */
			for (int j = 0; j < domains[i].getNbItems(); j++) {
				fastFind[i].addElement(new Tree(this));
			}
			// Every leaf is tried against every domain. A leaf absent from domain i gets index -1
			// and keeps its placeholder there, so one leaf can appear in several domains only if
			// each domain knows its label.
			for (Tree feuille = arbre.firstLeaf(); feuille != null; feuille = feuille.nextLeaf()) {
				int itemIndex = domains[i].getIndex(feuille.getLabel());
				if (itemIndex != -1) {
					fastFind[i].setElementAt(feuille, itemIndex);
				}
				// The numbering prefix is applied on the first domain pass only, so a leaf labelled
				// "x_12" named "Foo" becomes "12: Foo".
				if (displayNumber && (i == 0)) {
					feuille.setName(feuille.getLabel().substring(feuille.getLabel().indexOf("_") + 1) + ": " + feuille.getName());
				}
			}
		}
		arbre.setLabel("rootTree");
		/* the tree is a flag tree */
		boolean isContentEditor = Parameters.getParameter(this, "isContentEditor", false);
		// Flag boxes are set only when the tree is editable and not in content editor mode.
		if ((!readOnly) && (!isContentEditor)) {
			arbre.setFlags("$");
		}
		arbre.openRight();
		// The tree is opened and clicked before states are pushed, so the leaves exist in their
		// displayed layout when updateFlagsTree and updateSelectTree touch them.
		arbre.click();
		/* Display the various states of the tree. */
		for (int i = 0; i < domains.length; i++) {
			updateFlagsTree(i);
			updateSelectTree(i);
		}
		arbre.updateSelect(null);
		notifyRepaintListener();
		// originalName comes straight from the nameCurriculum parameter, and a missing parameter
		// throws here.
		if (originalName.length() == 0) {
			arbre.setName(Text.getText().readHashtable("newgoal"));
		} else {
			arbre.setName(originalName);
		}
	}

	/**
	Applies name of MediaTreeObserver
	@return Modified name
	*/
	public String applyName() {
		String iname = arbre.getName();
		if ((iname == null) || (iname.equals("")) ) {
			iname = Text.getText().readHashtable("newgoal");
		}
		// Names are cut to MaxNameGrade characters. With 40, a 55-character name keeps its first
		// 40.
		if (iname.length() > MaxNameGrade) {
			return iname.substring(0, MaxNameGrade);
		}
		return iname;
	}

	/**
		Applies the domains.
		@return Parameter list
	*/
	public Vector applyDomain() {
		if ((domains == null) || (arbre == null)) {
			return new Vector(0);
		}
		// Each domain adds four entries: selection key, selection value, mask key, mask value.
		Vector retour = new Vector(domains.length * 4);
		String output = getParameter("formatOutput");
		for (int i = 0; i < domains.length; i++) {
			retour.addElement("applyDomain_" + domains[i].getName());
			// The "#{}" format writes the extended form. Anything else, including a missing
			// parameter, writes the reduced form.
			if ((output != null) && (output.equals("#{}"))) {
				retour.addElement(domains[i].extendForm(currentSelection[i]));
			} else {
				retour.addElement(Domain.reduceForm(currentSelection[i]));
			}
			retour.addElement("applyMask_" + domains[i].getName());
			if ((output != null) && (output.equals("#{}"))) {
				retour.addElement(domains[i].extendForm(mask[i]));
			} else {
				retour.addElement(Domain.reduceForm(mask[i]));
			}
		}
		return retour;
	}

	/**
		Saves the click.
		@param e Mouse click.
	*/
	public void mousePressed(MouseEvent e) {
		mouseClick = e;
		super.mousePressed(e);
	}

	/**
		Clicks on a box on the controlled tree.
		@param tree Tree
		@param forceMask Force masking or unmasking.
	*/
	protected void clickBox(Tree tree, boolean forceMask) {
		click = tree;
		// The bitwise & evaluates both flags. Forced masking is honoured only when masking is
		// allowed, and it bypasses every confirmation below.
		if (forceMask & allowMaskItems) {
			clickBoxNow(true);
			return;
		}
		/* Do not click on a masked item */
		if (click.isMask()) {
			return;
		}
		/* Specific window when teacher goal is clicked and intersection is not empty */
		if (doConfirmLecture && !reclickBox) {
			int domain = 0;
			/* Item index in the domain */
			int itemIndex = -1;
			// The first domain that knows the label wins. If a label sits in several domains, only
			// the first is ever edited.
			while ((itemIndex == -1) && (domain < domains.length)) {
				itemIndex = domains[domain].getIndex(click.getLabel());
				if (itemIndex == -1) {
					domain++;
				}
			}
			if (itemIndex == -1) {
				System.err.println("MediaTreeObserver, clickBox: " + click.getLabel() + " not found.");
				return;
			}
			// A goal the teacher marked as weak brings up an explanation first. reclickBox makes
			// the next "clickBoxNow" message replay this click past the check, and
			// "cancelClickBox" drops that replay.
			if ((!click.isSelected()) && (goalMask[domain].test(itemIndex))) {
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, nameCartoon, "switchDisplay", Text.getText().readHashtable("explainadditems"));
				popup(Text.getText().readHashtable("explainlecturegoal2"), " <br> " + Text.getText().readHashtable("continue") + "<br>", Text.getText().readHashtable("titlelecturegoal"), 0);
				reclickBox = true;
				arbre.resetMouseOn();
				update(true,false,false);
				return;
			}
		}
		// Past the teacher-goal check, the pending replay is consumed.
		reclickBox = false;
		/* Confirmation of additions/removals. */
		if (doConfirm) {
			/* Does the box concerned exists in one of the domains. */
			int domain = 0;
			int itemIndex = -1;
			String message = "";
			String liste = "";
			while ((itemIndex == -1) && (domain < domains.length)) {
				itemIndex = domains[domain].getIndex(click.getLabel());
				if (itemIndex == -1) {
					domain++;
				}
			}
			if (itemIndex == -1) {
				System.err.println("MediaTreeObserver, clickBox: " + click.getLabel() + " not found.");
				return;
			}
			/* Temp truth of actual selection. */
			BitState temp = new BitState(domains[domain].getName(), currentSelection[domain]);
			BitState tempClose = currentSelection[domain];
			/* Includes the immediate prerequisites already displayed. */
			if (displayGrayClose) {
				tempClose = tempClose.union(prepSelection[domain]);
			}
			int longueur = 0;
			if (!click.isSelected()) {
				/* Addition of a node: selects the node. */
				temp.set(itemIndex);
				/* Add its closure if it is defined, without jumping the preparatory course (+ circles). */
				if (closeState || displayGrayClose) {
					temp = domains[domain].getClosure().close(temp);
				}
				/* If there are no additions: no message. */
				if (temp.symDiffCard(tempClose) == 1) {
					clickBoxNow();
					return;
				}
				/* Title message. */
				message = Text.getText().readHashtable("additems");
				int ordre;
				/* Scans all courses. */
				String item;
				for (int i = 0; i < temp.width(); i++) {
					ordre = domains[domain].getTocOrder(i);
					/* Case without table of contents. */
					if (ordre == -2) {
						ordre = i;
					}
					/* Case where the current node has been selected. */
					if (ordre == -1) {
						continue;
					}
					/* Does not report the thing selected. */
					if (ordre == itemIndex) {
						continue;
					}
					/* Present and not masked */
					if (!temp.test(ordre) || mask[domain].test(ordre)) {
						continue;
					}
					/* Case where the element of the containers was already selected. */
					if (tempClose.test(ordre)) {
						continue;
					}
					/* Skip-System ? */
					if (!domains[domain].getSkipSystemCplt().test(ordre)) {
						continue;
					}
					item = domains[domain].getItem(ordre);
					String nameItem = Text.getText().readHashtable(item);
					// Apostrophes are escaped as \' because the name sits inside a single-quoted
					// argument of the msg: link. For example, "l'eau" becomes "l\'eau". An empty
					// name yields an empty string here.
					StringTokenizer str = new StringTokenizer(nameItem, "'");
					StringBuffer strbuf = new StringBuffer();
					int nbTokens = str.countTokens();
					while (nbTokens != 0) {
						nbTokens--;
						strbuf.append(str.nextToken());
						if (nbTokens != 0) {
							strbuf.append("\\'");
						}
					}
					nameItem = strbuf.toString();
					liste = liste + " <a href=msg:module.net.submitURL(\\'" + getParameter("item_prefix") + item + "_" + getParameter("instance") + "\\',\\'popup\\')>" + (displayNumber ? item.substring(item.indexOf("_") + 1) + ": " : "") + nameItem + "</a> <br>";
					longueur++;
				}
				arbre.resetMouseOn();
				/* Sends the explanation to the cartoon. */
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, nameCartoon, "switchDisplay", Text.getText().readHashtable("explainadditems"));
			} else {
				/* Removal of a node. */
				if (closeState) {
					// Removing under closure also drops every item that depends on this one, which
					// is the right side of the closure for itemIndex.
					temp = temp.minus(domains[domain].getClosure().rightSide(itemIndex));
				} else {
					temp.clear(itemIndex);
				}
				/* If there are no removals: no message. */
				if (temp.symDiffCard(currentSelection[domain]) == 1) {
					clickBoxNow();
					return;
				}
				/* Title message. */
				message = Text.getText().readHashtable("removeitems");
				int ordre;
				String item;
				/* Scans all of the items. */
				for (int i = 0; i < temp.width(); i++) {
					ordre = domains[domain].getTocOrder(i);
					/* Case without table of contents. */
					if (ordre == -2) {
						ordre = i;
					}
					/* Case in which one considers the element selected. */
					if (ordre == -1) {
						continue;
					}
					/* Does not show removed the element. */
					if (ordre == itemIndex) {
						continue;
					}
						/* Present and not masked. */
					if ((temp.test(ordre)) || (mask[domain].test(ordre))) {
						continue;
					}
					/* Case where the element of the containers was already deselected. */
					if (!currentSelection[domain].test(ordre)) {
						continue;
					}
					/* Skip-System ? */
					if (!domains[domain].getSkipSystemCplt().test(ordre)) {
						continue;
					}
					item = domains[domain].getItem(ordre);
					String nameItem = Text.getText().readHashtable(item);
					StringTokenizer str = new StringTokenizer(nameItem, "'");
					// Unlike the addition branch, this calls nextToken at once. A name that is
					// empty or made only of apostrophes throws here.
					StringBuffer strbuf = new StringBuffer(str.nextToken());
					while (str.hasMoreTokens()) {strbuf.append("\\'"); strbuf.append(str.nextToken()) ;}
					nameItem = strbuf.toString();
					liste = liste + " <a href=msg:module.net.submitURL(\\'" + getParameter("item_prefix") + item + "_" + getParameter("instance") + "\\',\\'popup\\')>" + (displayNumber ? item.substring(item.indexOf("_") + 1) + ": " : "") + nameItem + "</a> <br>";
					longueur++;
				}
				arbre.resetMouseOn();
				/* Sends the explanation to the cartoon. */
				Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, nameCartoon, "switchDisplay", Text.getText().readHashtable("explainremoveitems"));
			}
			/* If there are no additions or removals to list: change directly without message. */
			if (longueur == 0) {
				clickBoxNow();
				return;
			}
			popup(message, liste, Text.getText().readHashtable("titleitems"), longueur);
			// The real change waits for the popup's answer, which arrives as a "clickBoxNow"
			// message.
			update(true,false,false);

		} else {
			/* It is possible to change directly. */
			clickBoxNow();
		}
	}

	/**
		Clicks on a box in the case in which one immediately produces.
	*/
	protected void clickBoxNow() {clickBoxNow(false);}

	/**
		Clicks on a box on the controlled tree.
		@param mask Force masking or unmasking.
	*/
	protected void clickBoxNow(boolean mask) {
		/* Saves current selection in cancel mode. */
		setUndo(Undo_ClickBox, click.getArbo(), null);
		for (int i = 0; i < domains.length; i++) {
			undoListSelect[undoCpt][i] = new BitState(domains[i].getName(), currentSelection[i]);
			undoListSelectPrep[undoCpt][i] = new BitState(domains[i].getName(), prepSelection[i]);
		}
		// del is passed as !isMask. With mask forced, the click toggles the mask, setting it on an
		// unmasked item and clearing it on a masked one.
		updateProgram(click, !click.isSelected(), !click.isMask(), mask);
		setUndoScroll();
		update(true,true,true);
	}

	/**
		Reselects a MediaTreeObserver element in undo mode.
		@param arborescence Selected tree.
	*/
	protected void undoClickBox(Tree arborescence) {
		/* Update of the bitStates. */
		for (int i = 0; i < domains.length; i++) {
			// A copy is made, so later edits do not alter the stored undo entry.
			currentSelection[i] = new BitState(domains[i].getName(), undoListSelect[undoCpt][i]);
			if (displayGrayClose) {
				prepSelection[i] = new BitState(domains[i].getName(), undoListSelectPrep[undoCpt][i]);
			}
			updateSelectTree(i);
			if (displayGrayClose) {
				updateFlagsTree(i);
			}
		}
		arbre.updateSelect(null);
		notifyRepaintListener();
	}

	/**
		Goes to leaf.
		@param arbo Leaf clicked on
	*/
	protected void clickLeafName(Tree arbo) {
		/* Sends a message to the Net. */
		Vector param = new Vector(2);
		param.addElement(getParameter("item_prefix") + arbo.getLabel() + "_" + getParameter("instance"));
		param.addElement(getParameter("item_target"));
		Pack.sendMessage(myPage, myMagic, myName, getParameter("net_page"), myMagic, "net", "submitURLItem", param);
	}

	/**
		Updates the program on Element arborescence.
		@param arborescence Affected leaf
		@param selected State
		@param del State
		@param mask Mask by mask
	*/
	protected void updateProgram(Tree arborescence, boolean selected, boolean del, boolean mask) {
		/* Does the referenced object exist inside one of the domains? */
		int domain = 0;
		int itemIndex = -1;
		while ((itemIndex == -1) && (domain < domains.length)) {
			itemIndex = domains[domain].getIndex(arborescence.getLabel());
			if (itemIndex == -1) {
				domain++;
			}
		}
		if (itemIndex == -1) {
			System.err.println("MediaTreeObserver, mouseDown: " + arborescence.getLabel() + " not found.");
			return;
		}
		if (mask) {
			if (del) {
				this.mask[domain].set(itemIndex);
			} else {
				this.mask[domain].clear(itemIndex);
			}
		} else {
			if (selected) {
				currentSelection[domain].set(itemIndex);
				if (closeState) {
					currentSelection[domain] = domains[domain].getClosure().close(currentSelection[domain]);
				}
			} else {
				// Deselecting under closure removes the node and its dependants, matching the
				// removal preview in clickBox.
				if (closeState) {
					currentSelection[domain] = currentSelection[domain].minus(domains[domain].getClosure().rightSide(itemIndex));
				} else {
					currentSelection[domain].clear(itemIndex);
				}
			}
		}
		/* Calculates the state of the immediate preparatory courses. */
		if (displayGrayClose) {
			prepSelection[domain] = domains[domain].getBitStateClose(currentSelection[domain]).minus(currentSelection[domain]);
			updateFlagsTree(domain);
		}
		updateSelectTree(domain);
		arbre.updateSelect(null);
		notifyRepaintListener();
	}

	/**
		Updates the selection according to the domain.
		@param domain Domain used
	*/
	protected void updateSelectTree(int domain) {
		BitState currentS = currentSelection[domain];
		BitState prepS = prepSelection[domain];
		BitState maskS = mask[domain];
		for (int i = 0; i < currentS.width(); i++) {
			Tree leaf = (Tree) fastFind[domain].elementAt(i);
			if (currentS.test(i)) {
				leaf.select();
			} else {
				leaf.unselect();
			}
			if (maskS.test(i)) {
				leaf.mask();
			} else {
				leaf.unmask();
			}
			if (displayGrayClose) {
				if ((prepS.test(i)) && (!currentS.test(i))) {
					leaf.selectDisplay();
				} else {
					leaf.unselectDisplay();
				}
			} else {
				leaf.unselectDisplay();
			}
		}
		if (nbOfItems != null) {
			Vector param = new Vector(1);
			// The count covers domain 0 only: selected, not masked and not skip-system items. It
			// needs at least one kept domain.
			param.addElement(String.valueOf(currentSelection[0].minus(mask[0]).minus(domains[0].getSkipSystem()).card()));
			Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, nbOfItems, "resetDisplay", param);
		}
	}

	/**
		Updates the flags of MediaTreeObserver nodes according to the gray display.
		@param domain Domain used
	*/
	protected void updateFlagsTree(int domain) {
		BitState currentS = currentSelection[domain];
		for (int i = 0; i < currentS.width(); i++) {
			Tree leaf = (Tree) fastFind[domain].elementAt(i);
			// Leaves in the gray set get the "-" flag and all others "_", so it is best called
			// after prepSelection is recomputed.
			if (prepSelection[domain].test(i)) {
				leaf.setFlags("-");
			} else {
				leaf.setFlags("_");
			}
		}
	}

	/**
		Is the String a member field?
		Null terminated
		@param donnees Elements to test
		@param selection Element
		@return true if donnees contains selection.
	*/
	public boolean contains(String[] donnees, String selection) {
		boolean oui = false;
		int indice = 0;
		// The array must hold a null after its last element, or the loop runs past the end and
		// throws.
		while ((donnees[indice] != null) && (!oui)) {
			oui = donnees[indice].equals(selection);
			indice++;
		}
		return oui;
	}

	/**
		Method to receive a message.
		@param previousPage Page of departure
		@param previousMagic Magic of departure
		@param previousName Name of departure
		@param message Message
		@param selectedItems List of the elements (object lists)
		@param params Options
	*/
	public void rcptMessage(String previousPage, String previousMagic, String previousName, String message, Object selectedItems, Vector params) {
		// The reset restores the selection and mask from loadTree or the last updateValues.
		// With the gray display on, prepSelection is recomputed from the restored selection.
		if (message.equals("resetZ" + form + "_rqst")) {
			/* Reset. */
			for (int i = 0; i < domains.length; i++) {
				/* Update des bitStates. */
				currentSelection[i] = new BitState(domains[i].getName(), originalSelection[i]);
				mask[i] = new BitState(domains[i].getName(), originalMask[i]);
				if (displayGrayClose) {
					prepSelection[i] = domains[i].getBitStateClose(currentSelection[i]).minus(currentSelection[i]);
					updateFlagsTree(i);
				}
				updateSelectTree(i);
			}
			arbre.updateSelect(null);
			Pack.sendMessage(myPage, myMagic, myName, previousPage, previousMagic, previousName, "resetZ" + form + "_ack", null);
			/* Redrawing of the selection Z. */
			update(true,true,true);
			modified = true;
			notifyRepaintListener();
			return;
		}
		if (message.equals("submitURL" + form + "_rqst")) {
			/* Send to the page's Net */
			validTextfield();
			Vector apply = applyDomain();
			String[] param = new String[4 + apply.size()];
			param[0] = "apply";
			param[1] = "true";
			param[2] = "applyName";
			param[3] = applyName();
			for (int i = 0; i < apply.size(); i++) {
				param[i + 4] = (String) apply.elementAt(i);
			}
			Pack.sendMessage(myPage, myMagic, myName, previousPage, previousMagic, previousName, "submitURL" + form + "_ack", param);
			return;
		}
		if (message.equals("updateValues")) {
			/* Load parameters form vector
			0 : name of goal, 1...n : (nameDomain,curriculum,mask_prereq)*/
			Vector param = (Vector) selectedItems;
			arbre.setName((String) param.elementAt(0));
			String nameDomain;
			// Entries come in triples after the name. An unknown domain stops the loop, leaving
			// the domains already handled updated.
			for (int i = 1; i < param.size(); i += 3) {
				int k = 0;
				nameDomain = (String) param.elementAt(i);
				while ((k < domains.length) && (!domains[k].getName().equals(nameDomain))) {
					k++;
				}
				if (k == domains.length) {
					System.err.println("MediaTreeObserver: updateValues -> domain " + nameDomain + " not found.");
					return;
				}
				/* Selection. */
				String selection = (String) param.elementAt(i + 1);
				if (closeState) {
					currentSelection[k] = domains[k].getBitStateClose(selection);
				} else {
					currentSelection[k] = domains[k].getBitState(selection);
				}
				// Loaded values become the new reset baseline, and the undo history is dropped
				// below.
				originalSelection[k] = new BitState(domains[k].getName(), currentSelection[k]);
				/* Prereq. */
				selection = (String) param.elementAt(i + 2);
				// The prerequisite string is always closed here, even when closeState is off,
				// unlike in loadTree.
				prepSelection[k] = domains[k].getBitStateClose(selection);
				if (displayGrayClose) {
					prepSelection[k] = domains[k].getBitStateClose(currentSelection[k]).minus(currentSelection[k]);
				}
				/* Flags and select. */
				updateFlagsTree(k);
				updateSelectTree(k);
			}
			arbre.updateSelect(null);
			txtf = null;
			undoMem = 0;
			Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, "tree#undo", "disableNow", "");
			/* Redrawing of tree. */
			update(true,true,true);
			modified = true;
			notifyRepaintListener();
			return;
		}
		if (message.equals("cancelClickBox")) {
			reclickBox = false;
		}
		if (message.equals("clickBoxNow")) {
			if (reclickBox) {
				clickBox(click, false);
			} else {
				clickBoxNow();
			}
		}
		// Every message, including those handled just above without a return, is also passed to
		// the parent.
		super.rcptMessage(previousPage, previousMagic, previousName, message, selectedItems, params);
	}

	/**
		Blank question and answer
		@param question Question
		@param answer Answer
		@param window Title bar of the window.
		@param longueur Length of the list.
	*/
	protected void popup(String question, String answer, String window, int longueur) {
		Vector texte = new Vector();
		/* Height of the window. */
		texte.addElement(new Integer(offDim[represent * 2].height));
		texte.addElement(String.valueOf(longueur));
		texte.addElement(question);
		texte.addElement(answer);
		/* The pop-ups are created the first time only, and teacher's goal. */
		if (popup == null) {
			myApplet.setParameter(myName + "_popup_panelInt:cancelButton", "true");
			myApplet.setParameter(myName + "_popup_panelInt:fatherPopup", myName);
			Hashtable param = new Hashtable(4);
			param.put("nameinstance", myName + "_popup");
			param.put("class", "tree.PanelPopupTree");
			popup = (MediaPopup) MediaObjectFactory.getMediaObject("media.MediaPopup", param, myApplet);
		}
		Hashtable param = new Hashtable(4);
		param.put("mediaPopup", popup);
		param.put("name", myName + "_popup");
		param.put("title", window);
		param.put("textVect", texte);
		param.put("keyEvent", "true");
		// The popup opens near the last mouse press, or beside the graph if there has been none.
		param.put("x", new Integer(((mouseClick == null) ? xGraph[represent * 2] + 5 : mouseClick.getX() - 10)));
		param.put("y", new Integer(10 + represent * 10));
		Pack.sendMessage(myPage, myMagic, myName, myPage, myMagic, myApplet.myName, "putFront", param);
		/* Resets it. */
		resetMyJdkCursor();
	}
}
