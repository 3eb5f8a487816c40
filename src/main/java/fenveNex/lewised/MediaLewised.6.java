package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import java.util.Vector;

/**
 * Editing panel that drags an element (leMoving) onto the currently active elements and snaps it
 * to them; listActive, listActiveGraph and listActiveData are parallel, so an index in one means
 * the same element in all three.
 */
public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {
	protected int xMouse = -20, yMouse = -20, myWidth, myHeight;
	public int myFullWidth, myFullHeight;
	protected le[] movingSnapArrow;
	protected le    leMoving;
	protected Vector listActive = new Vector(), listActiveGraph = new Vector(), listActiveData = new Vector();
	Vector invisibleLe = new Vector();
	protected NewScrollbar vScroll, hScroll;
	protected int[]	myBorder;
	protected int scrollbarThickness = 13;
	protected boolean moreBondingAngle = false;

	/**
	 * Types 1 and 2 may only join a target whose orientation, or for type 3 the zone under the
	 * point, lies in the same pair: 0/1 or 2/3. Any other moving type, or no active element, is
	 * always accepted.
	 */
	protected boolean canBeAdd(int x, int y, le target) {
		if (listActive.isEmpty() || (leMoving.getType() != 1 && leMoving.getType() != 2))
			return true;
		int orientation = leMoving.getOrientation();
		if (target.getType() == 3) {
			int zone = target.zoneUnder(x, y);
			if (((orientation == 0 || orientation == 1) && (zone == 0 || zone == 1)) || ((orientation == 2 || orientation == 3) && (zone == 2 || zone == 3))) 
				return true;
			return false;
		}
		int targetOrientation = target.getOrientation();
		if (((orientation == 0 || orientation == 1) && (targetOrientation == 0 || targetOrientation == 1)) || ((orientation == 2 || orientation == 3) && (targetOrientation == 2 || targetOrientation == 3)))
			return true;
		return false;
	}
	/**
	 * Tries to attach leMoving to the highest-priority element in listTemp and snap the other
	 * active elements around it. Returns false on an empty list or when a snapped element would
	 * leave the visible area.
	 */
	protected boolean insertMovingLe(int x, int y, Vector listTemp) {
		int maxPriority = 0, indexHeavier = 0, temp = 0;
		le heavierLe;
		Vector dataTemp;
		int size = listTemp.size();
		if (size == 0)
			return false;
		for (int i = 0; i < size; i++) {
			temp = listActive.indexOf(listTemp.elementAt(i));
			dataTemp = (Vector) listActiveData.elementAt(temp);
			// Slot 0 of each listActiveData entry is the priority; only a strictly larger value
			// wins, so on a tie the first candidate keeps the place, and with all priorities at 0
			// index 0 of listActive is used.
			if ((temp = ((Integer) dataTemp.elementAt(0)).intValue()) > maxPriority) {
		 		indexHeavier = listActive.indexOf(listTemp.elementAt(i));
		 		maxPriority = temp;
			}
		}
		heavierLe = (le) listActive.elementAt(indexHeavier);
		boolean moveOnHeavier = insertMovingOnHeavierLe(x, y, indexHeavier);
		int[] temp2 = checkMovingPos();
		// A non-zero shift means checkMovingPos pushed leMoving back inside the borders; the
		// heaviest element is translated by the same amount so they stay aligned.
		if (temp2[0] != 0 || temp2[1] != 0) {
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(temp2[0]), 5); 
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(temp2[1]), 6); 
			heavierLe.setTranslateX(temp2[0]);
			heavierLe.setTranslateY(temp2[1]);
		}
		boolean inserted = true;
		int sizeActive = listActive.size(), leFindX, leFindY, snapPos[];
		le leFind, leBackup;
		int xLimit, yLimit;
		if (leMoving.getType() != 4 && leMoving.getType() != 7) {
			for (int i = 0; i < sizeActive; i++) {
				if (i == indexHeavier)
					continue;
				leFind = (le) listActive.elementAt(i);
				if (leMoving.getType() == leFind.getType()) {
					leBackup = leFind;
					leFind = null;
					le[] temp3 = leBackup.getNeighbor();
					if(temp3[0] != null && temp3[0].getType() != leBackup.getType())
						leFind = temp3[0];
					else if(temp3[1] != null && temp3[1].getType() != leBackup.getType())
						leFind = temp3[1];
					if (invisibleLe.indexOf(leBackup) == -1) {
						leMoving.addLe(leBackup.getX()+leBackup.getWidth()/2, leBackup.getY()+leBackup.getHeight()/2, leBackup, false);
						invisibleLe.addElement(leBackup);
					}
				}
				if (leFind != null) {
					leFindX = leFind.getX() + leFind.getWidth()/2;
					leFindY = leFind.getY() + leFind.getHeight()/2;
					if (movingSnapArrow != null && leFind.equals(movingSnapArrow[0])) {
						leFindX = movingSnapArrow[1].getX()+ movingSnapArrow[1].getWidth()/2;
						leFindY = movingSnapArrow[1].getY()+ movingSnapArrow[1].getHeight()/2;
						// The snap arrow's tail element stands in for leFind's centre, and the
						// zone it falls in is mirrored so the moving element snaps from the
						// opposite side.
						temp = switchZone(leMoving.zoneUnder(leFindX, leFindY));
						snapPos = leMoving.getSnapPos(temp, leFind);
					} else
						snapPos = leMoving.getSnapPos(leFindX, leFindY, leFind);
					// on verifie qu'on a une position valide
					Vector temp3 = (Vector) listActiveData.elementAt(i);
					int xActive = ((Integer) temp3.elementAt(1)).intValue();
					int yActive = ((Integer) temp3.elementAt(2)).intValue();
					int width = ((Integer) temp3.elementAt(3)).intValue();
					int height = ((Integer) temp3.elementAt(4)).intValue();
					
					// On calcul a quel point on a bouge et on verifie si on est bien dans notre panel
					xLimit = snapPos[0]-leFind.getX();
					yLimit = snapPos[1]-leFind.getY();
					int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
					int yMax = (hScroll.isVisible() ? myBorder[3]+scrollbarThickness : myBorder[3]);
					// Rejects a snap that would push the element past the left or top border, or
					// past the right or bottom edge less the border and any visible scrollbar.
					if (xActive+xLimit < myBorder[2] || yActive+yLimit < myBorder[1] || (width+xLimit) >= myWidth-xMax || (height+yLimit) >= myHeight-yMax) {
						inserted = false;
						// Setting i past size ends the outer loop once a placement fails; the
						// retry below then handles what is left.
						i = size+2;
						if (size <= 1)
							inserted = false;
						else {
							listTemp.removeElement(heavierLe);
							// Drops the heaviest candidate and retries with the rest, so each
							// recursion tries the next highest priority; with one candidate left
							// the insertion simply fails.
							inserted = this.insertMovingLe(x, y, listTemp);
						}
					}
					else {
						(temp3).setElementAt(new Integer(xLimit), 5); 
						(temp3).setElementAt(new Integer(yLimit), 6); 
						leFind.setTranslateX(xLimit);
						leFind.setTranslateY(yLimit);
					}
				}
			}
		}
		// When every active element was a candidate and none fit, the moving element is still
		// placed on the heaviest and the others are snapped without the border check, and false is
		// returned.
		if (!inserted && sizeActive == size) {
			// compute a new position for moving le
			insertMovingOnHeavierLe(x, y, indexHeavier);
			for (int i = 0; i < sizeActive; i++) {
				if (i == indexHeavier)
					continue;
				leFind = (le) listActive.elementAt(i);
				if (leMoving.getType() == leFind.getType()) {
					leMoving.addLe(leFind.getX()+leFind.getWidth()/2, leFind.getY()+leFind.getHeight()/2, leFind, false);
					if (invisibleLe.indexOf(leFind) == -1)
						invisibleLe.addElement(leFind);
				} else {
					leFindX = leFind.getX() + leFind.getWidth()/2;
					leFindY = leFind.getY() + leFind.getHeight()/2;
					if (movingSnapArrow != null && leFind.equals(movingSnapArrow[0])) {
						leFindX = movingSnapArrow[1].getX()+ movingSnapArrow[1].getWidth()/2;
						leFindY = movingSnapArrow[1].getY()+ movingSnapArrow[1].getHeight()/2;
						temp = switchZone(leMoving.zoneUnder(leFindX, leFindY));
						snapPos = leMoving.getSnapPos(temp, leFind);
					} else
						snapPos = leMoving.getSnapPos(leFindX, leFindY, leFind);
					Vector temp3 = (Vector) listActiveData.elementAt(i);
					xLimit = snapPos[0]-leFind.getX();
					yLimit = snapPos[1]-leFind.getY();
					(temp3).setElementAt(new Integer(xLimit), 5); 
					(temp3).setElementAt(new Integer(yLimit), 6); 
					leFind.setTranslateX(xLimit);
					leFind.setTranslateY(yLimit);
				}
			}
			return inserted;
		}
		if (!inserted) {
			// Undoes a failed insertion: a merge with a same-type element resets leMoving
			// entirely, otherwise only the elements attached to it in this pass are detached.
			if (moveOnHeavier) {
				leMoving.reInit();
				invisibleLe.removeAllElements();
			} else {
				if (!invisibleLe.isEmpty()) {
					for (int i = 0; i < invisibleLe.size(); i++) {
						leFind = (le) invisibleLe.elementAt(i);
						leMoving.removeLe(leFind.getX()+leFind.getWidth()/2, leFind.getY()+leFind.getHeight()/2, leFind, false);
					}
					invisibleLe.removeAllElements();
				} else
					leMoving.removeLe(heavierLe.getX()+heavierLe.getWidth()/2, heavierLe.getY()+heavierLe.getHeight()/2, heavierLe, false);
			}
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(0), 5); 
			((Vector) listActiveData.elementAt(indexHeavier)).setElementAt(new Integer(0), 6); 
			heavierLe.setTranslateX(0);
			heavierLe.setTranslateY(0);
		}
		return inserted;
	}
	/**
	 * Same-type elements are merged into leMoving and recorded as invisible (the first stays at
	 * index 0); returns true only in that case. Otherwise leMoving is added to the target at the
	 * point less its pending translation, which is then cleared.
	 */
	protected boolean insertMovingOnHeavierLe(int x, int y, int index) {
		le leModif = (le) listActive.elementAt(index);
		boolean inserted = false;
		if (leModif.getType() == leMoving.getType()) {
			int temp = invisibleLe.indexOf(leModif);
			if (temp == -1) {
				leMoving.setOrientation(leModif.getOrientation());
				leMoving.addLe(leModif.getX(), leModif.getY(), leModif, false);
				inserted = true;
				if (!invisibleLe.isEmpty()) {
					if (temp != -1)
						invisibleLe.removeElementAt(temp);
					invisibleLe.insertElementAt(leModif, 0);
					leMoving.setX(leModif.getX());
					leMoving.setY(leModif.getY());
				} else
					invisibleLe.addElement(leModif);
			}
		} else {
			Vector leData = (Vector) listActiveData.elementAt(index);
			leModif.addLe(x-((Integer) leData.elementAt(5)).intValue(), y-((Integer) leData.elementAt(6)).intValue(), leMoving, false);
			leData.setElementAt(new Integer(0), 5); 
			leData.setElementAt(new Integer(0), 6); 
			leModif.setTranslateX(0);
			leModif.setTranslateY(0);
		}
		return inserted;
	}		
	protected int switchZone(le target, int xTarget, int yTarget) {
		int zone = target.zoneUnder(xTarget, yTarget);
		if (target.getType() == 2 || target.getType() == 1) 
			zone = ((leElectron)target).realZoneUnder(xTarget, yTarget);
		return switchZone(zone);
	}
	/**
	 * Swaps each zone with its opposite side: 0 with 1 and 2 with 3, plus 5 with 8 and 6 with 7
	 * when moreBondingAngle is set. Any other zone maps to 0.
	 */
	protected int switchZone(int zone) {
		if (zone == 0)
			return 1;
		if (zone == 1)
			return 0;
		if (zone == 3)
			return 2;
		if (zone == 2)
			return 3;
		if (moreBondingAngle) {
			if (zone == 5)
				return 8;
			if (zone == 8)
				return 5;
			if (zone == 7)
				return 6;
			if (zone == 6)
				return 7;
		}
		return 0;
	}
	/**
	 * Ends a drag: the pending translations are made permanent, same-type elements are merged into
	 * the result, and the active lists are cleared unless a non-removable element keeps them
	 * alive. The undo state is saved last.
	 */
	protected le insertFinalLe(int x, int y, le finalLe) {
		le result = finalLe, leA;
		if (!invisibleLe.isEmpty()) {
			leA = (le) invisibleLe.elementAt(0);
			leA.addLe(x, y, finalLe, true);
			result = leA;
		}
		// we remove actives elements
		finalLe.setActive(false);
		int xChange, yChange, indexOfLe;
		boolean addBack = false;
		for (int i = 0; i < listActive.size(); i++) {
			leA = (le) listActive.elementAt(i);
			leA.setActive(false);
			if (this.leMoving.getType() == 4 && leA.getType() == 3)
				activeLone(leA, false);
			Vector leData = (Vector) listActiveData.elementAt(i);
			xChange = ((Integer) leData.elementAt(5)).intValue();
			yChange = ((Integer) leData.elementAt(6)).intValue();
			leA.setTranslateX(0);
			leA.setTranslateY(0);
			indexOfLe = this.invisibleLe.indexOf(leA);
			// The element at index 0 of invisibleLe already received finalLe above, so it is
			// skipped here.
			if (indexOfLe == 0)
				continue;
			if ((finalLe.getType() == 4 || finalLe.getType() == 7) && !leA.isRemovable())
				addBack = true;
			// For types 4 and 7, removable active elements are dropped rather than joined.
			if (!((finalLe.getType() == 4 || finalLe.getType() == 7) && leA.isRemovable())) {
				if (indexOfLe > 0) {
					result.addLe(leA.getX()+leA.getWidth()/2, leA.getY()+leA.getHeight()/2, leA, true);
					if (xChange != 0 || yChange != 0) {
						Vector listLeInGraph = (Vector) listActiveGraph.elementAt(i);
						le leTemp;
						for (int k = 0; k < listLeInGraph.size(); k++) {
							leTemp = (le) listLeInGraph.elementAt(k);
							if (!leTemp.equals(leA)) {
								leTemp.setX(leTemp.getX()+xChange);
								leTemp.setY(leTemp.getY()+yChange);
							}
						}
					}
					removeLe(leA);
				} else { // we make a 'fake' moving
					if (xChange != 0 || yChange != 0) {
						leA.setX(leA.getX()+xChange);
						leA.setY(leA.getY()+yChange);
						leA.addLe(xMouse, yMouse, result, true);
						Vector listLeInGraph = (Vector) listActiveGraph.elementAt(i);
						le leTemp;
						for (int k = 0; k < listLeInGraph.size(); k++) {
							leTemp = (le) listLeInGraph.elementAt(k);
							if (!leTemp.equals(leA)) {
								leTemp.setX(leTemp.getX()+xChange);
								leTemp.setY(leTemp.getY()+yChange);
							}
						}
					} else
						leA.addLe(xMouse, yMouse, result, true);
				}
			} else
				removeLe(leA);
		}
		if (finalLe.getType() != 4 && finalLe.getType() != 7) {
			if (this.invisibleLe.isEmpty()) {
				this.addLe(finalLe);
				if (finalLe.getType() == 3) {
					this.redrawAllElements();
				}
			} else
				this.redrawAllElements();
			notifyRepaintListener();
		}
		if (addBack) {
			finalLe.setActive(true);
			if (!listActive.isEmpty())
				((le) listActive.firstElement()).setActive(true);
		} else if (!addBack) {
			listActive.removeAllElements();
			listActiveGraph.removeAllElements();
			listActiveData.removeAllElements();
			invisibleLe.removeAllElements();
			movingSnapArrow = null;
		}
		modifyUndoVector();
		return result;
	}
	/**
	 * Shifts leMoving back inside the visible area, measured after scrolling, and returns the
	 * shift. If it is wider than the space, the left or top border wins; e.g. border 5 and x 2
	 * gives a shift of +3.
	 */
	protected int[] checkMovingPos() {
		int width = leMoving.getWidth(), height = leMoving.getHeight();
		int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
		int yMax = (hScroll.isVisible() ? myBorder[3]+scrollbarThickness : myBorder[3]);
		int xLimit = leMoving.getX()-hScroll.getValue(), yLimit = leMoving.getY()-vScroll.getValue();
		int[] xmove = new int[2];
		xmove[0] = 0;
		xmove[1] = 0;
		if (xLimit <= myBorder[2])
			xmove[0] = -xLimit+myBorder[2];
		else if ((xLimit+width) >= myWidth-xMax) {
			xmove[0] = myWidth-xMax-(xLimit+width);
			if (xLimit+xmove[0] <= myBorder[2])
				xmove[0] = -xLimit+myBorder[2];
		}
		if (yLimit <= myBorder[1])
			xmove[1] = -yLimit+myBorder[1];
		else if ((yLimit+height) >= myHeight-yMax) {
			xmove[1] = myHeight-yMax-(yLimit+height);
			if (yLimit+xmove[1] <= myBorder[1])
				xmove[1] = -yLimit+myBorder[1];
		}
		if (xmove[0] != 0)
			leMoving.setX(leMoving.getX()+xmove[0]);
		if (xmove[1] != 0)
			leMoving.setY(leMoving.getY()+xmove[1]);
		return xmove;
	}
	/**
	 * Same clamp as checkMovingPos but against the full drawing size; nothing is moved here, only
	 * the shift is returned.
	 */
	protected int[] checkPos(int xLimit, int yLimit, int width, int height) {
		int xMax = (vScroll.isVisible() ? myBorder[0]+scrollbarThickness : myBorder[0]);
		// Unlike checkMovingPos, the bottom margin here comes from myBorder[1].
		int yMax = (hScroll.isVisible() ? myBorder[1]+scrollbarThickness : myBorder[1]);
		int[] xmove = new int[2];
		xmove[0] = 0;
		xmove[1] = 0;
		if (xLimit <= myBorder[2])
			xmove[0] = -xLimit+myBorder[2];
		else if ((xLimit+width) >= myFullWidth-xMax) {
			xmove[0] = myFullWidth-xMax-(xLimit+width);
			if (xLimit+xmove[0] <= myBorder[2])
				xmove[0] = -xLimit+myBorder[2];
		}
		if (yLimit <= myBorder[1])
			xmove[1] = -yLimit+myBorder[1];
		else if ((yLimit+height) >= myFullHeight-yMax) {
			xmove[1] = myFullHeight-yMax-(yLimit+height);
			if (yLimit+xmove[1] <= myBorder[1])
				xmove[1] = -yLimit+myBorder[1];
		}
		return xmove;
	}
	/**
	 * Scrolls just enough to bring the element into view, never below 0 and at most up to the full
	 * width or height.
	 */
	protected void showLe(le leToShow) {
		int width = leToShow.getWidth(), height = leToShow.getHeight();
		// horizontal scrollbar
		if (hScroll.isVisible()) {
			int xMax = 1 + (vScroll.isVisible() ? this.scrollbarThickness : 0);
			int xLimit = leToShow.getX()-hScroll.getValue();
			if (xLimit <= 0) {
				int value = hScroll.getValue();
				int temp = Math.max(0, value+xLimit-myBorder[2]);
				hScroll.setValue(temp);
			} else if ((xLimit+width) >= myWidth-xMax && hScroll.isVisible()) {
				int value = hScroll.getValue();
				int temp = Math.min(myFullWidth, value+xLimit+width+myBorder[0])-(myWidth-xMax);
				hScroll.setValue(temp);
			}
		}
		// vertical scrollbar
		if (vScroll.isVisible()) {
			int yMax = 1 + (hScroll.isVisible() ? this.scrollbarThickness : 0);
			int yLimit = leToShow.getY()-vScroll.getValue();
			if (yLimit <= 0) {
				int value = vScroll.getValue();
				int temp = Math.max(0, value+yLimit-myBorder[1]);
				vScroll.setValue(temp);
			} else if ((yLimit+height) >= myHeight-yMax) {
				int value = vScroll.getValue();
				int temp = Math.min(myFullHeight, value+yLimit+height+myBorder[3])-(myHeight-yMax);
				vScroll.setValue(temp);
			}
		}
	}
	public int moveXY(le leMoving, int modifier, boolean allowInsertion) {
		return moveXY(leMoving, modifier, allowInsertion, false);
	}
}
