package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.Cursor;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import fenveNex.tools.Text;
import java.util.Vector;

public class MediaLewised
  extends PanelApplet
  implements MediaObjectInterface, Messages, AdjustmentListener {

	protected int   myWidth;
	protected int   myHeight;

	/**
	The LeWis workspace can be highlighted.
	*/
	protected boolean highlighterMode = false;

	/**
	The LeWiS workspace can be resized.
	*/
	protected boolean resizable = true;

  protected boolean init = false;

  /** The state of the object */
  protected boolean sleep = false;

  /**
   * When read only, the user cannot do inputs.
   */
  protected boolean readOnly = false;

  protected boolean debugLewis = true;

  public boolean modified = true;

  protected int prevEvent  = -1;

  /**
  To call the Tutorial.
  */
  protected boolean callTutorial = false;


 protected Object undoEscText;

  /* Charges */
  protected leCharge chargeActive;         /* the charge that is connected to
                                            * the active atom
                                            */

  protected NewScrollbar vScroll;

  protected NewScrollbar hScroll;
  protected int scrollbarThickness = 13;
  protected boolean scrollPressed = false ;

  protected boolean enterReturnAtomTool = true;

  public int orientationNb = 4;  /* number of neighbor directions */

	protected String feedback[];

  protected int myAscent;



	protected boolean needsClearMessage = false;



	protected le[] movingSnapArrow;

	protected le leMoving;


  /** The lewised elements of the workspace. */
  protected Vector objectVector = new Vector();


	protected le leWithCursor;
  public int myFullWidth;
  public int myFullHeight;
  protected int xMouse = -20;
  protected int yMouse = -20;

	protected boolean parseRecall = false;

  protected Vector listActive = new Vector();
  protected Vector listActiveGraph = new Vector();
  protected Vector listActiveData = new Vector();

	protected Vector undoVector = new Vector();
	protected Vector chargeVect = new Vector();
	Vector invisibleLe = new Vector();

  protected int preMouseEventX;
  protected int preMouseEventY;
  protected boolean clickOutsideCallAtomTool = false;

	/**
	 * Add/remove an object into a charge. Go through all the charges in chargeVect
	 * until one of them adds/removes it; an added active object makes that charge active.
	 */
	protected void updateCharges(le lew, boolean add, boolean active) {
		boolean fini = false;
		// Stops at the first charge whose add or remove reports success, so an element belongs to
		// at most one charge through this path.
		for (int i = 0; i < chargeVect.size() && fini == false; i++) {
			leCharge cur = (leCharge)chargeVect.elementAt(i);
			if (add) {
				fini = cur.addInsideLe(lew, active);
				// Only a successful add of an active element changes chargeActive; a failed add or
				// any remove leaves it as it was.
				if (active && fini) {
					chargeActive = cur;
				}
			}
			else {
				fini = cur.removeInsideLe(lew);
			}
		}
	}

	protected void updateChargeSize() {
		updateChargeSize(false, false);
	}

	protected void updateChargeSize(boolean all, boolean preview) {
		if (all) {
			for (int i = 0; i < chargeVect.size(); i++) {
				leCharge cur = (leCharge)chargeVect.elementAt(i);
				updateChargeSize(all, preview, cur);
			}
		}
		else {
			updateChargeSize(all, preview, chargeActive);
		}
		// Outside preview, other charges that share a graph with the active selection must follow
		// its new size too.
		if (preview == false && !listActive.isEmpty()) {
			for (int i = 0; i < chargeVect.size(); i++) {
				int find = -1;
				int k = 0;
				leCharge curTmp = (leCharge)chargeVect.elementAt(i);
		 		// Takes the first element of the charge's inside structure as its pivot and throws
		 		// if that structure is empty. The charge is resized only when the pivot lies in
		 		// one of the active graphs.
		 		Object pivot = curTmp.getInsideStructure().firstElement();
				for (k = 0; k < listActiveGraph.size() && find == -1; k++)
					find = ((Vector)listActiveGraph.elementAt(k)).indexOf(pivot);
				// The active charge was already resized above, so it is skipped here to avoid
				// updating its size twice against the same active lists.
				if (find != -1 && curTmp.equals(chargeActive) == false) {
					curTmp.updateSize(listActive, listActiveData, listActiveGraph);
				}
			}
		}
	}

	protected void updateChargeSize(boolean all, boolean preview, leCharge curTmp) {

		if (curTmp != null) {
			if (preview) {
				curTmp.updateSize(null, null, null);
			}
			else {
				curTmp.updateSize(listActive, listActiveData, listActiveGraph);
			}

			// Never true here, because the enclosing test already requires curTmp != null.
			if (curTmp == null) return;
			// checkPos returns the shift needed to bring the charge's box back into the workspace;
			// {0, 0} means no move is needed.
			int translate[] = checkPos(curTmp.getX(), curTmp.getY(), curTmp.getWidth(),
				curTmp.getHeight());

			// update the x y position of inside element
			if (translate[0] != 0 || translate[1] != 0) {
				if (all) {
					// Holds every element already shifted or checked, so that members of one graph
					// are not moved twice when several of them appear in objectVector.
					Vector tmp = new Vector();
					tmp.addElement(curTmp);

					for (int i = 0; i < objectVector.size(); i++) {
						le curLe = (le)objectVector.elementAt(i);
						if (tmp.indexOf(curLe) == -1) {
							// Tests each element at the position it would have if the whole view
							// moved back by the charge's shift. Only elements that would then
							// leave the workspace have their whole graph shifted forward.
							int[] transTmp = checkPos(curLe.getX() - translate[0],
								curLe.getY() - translate[1],curLe.getWidth(),
								curLe.getHeight());
							if (transTmp[0] != 0 || transTmp[1] != 0) {
								Vector insideGraph = buildGraph(curLe);
								Vector innerVec = (Vector)insideGraph.firstElement();
								for (int k = 0; k < innerVec.size(); k++) {
									le curInside = (le)innerVec.elementAt(k);
									tmp.addElement(curInside);
									// The shift is applied to every member of the graph, so a
									// molecule moves as one piece and keeps its bonds aligned.
									curInside.setX(curInside.getX() + translate[0]);
									curInside.setY(curInside.getY() + translate[1]);
								}
							}
							else {
								tmp.addElement(curLe);
							}
						}
					}
				}
				else {
					if (preview == false && !listActive.isEmpty()) {
						for (int j = 0; j < listActiveData.size(); j++) {
							// Entries 5 and 6 of each active data vector hold the translate x and
							// y. They are kept equal to the le's own translate values.
							int x = ((Integer)((Vector)listActiveData.elementAt(j)).
								elementAt(5)).intValue();
							int y = ((Integer)((Vector)listActiveData.elementAt(j)).
								elementAt(6)).intValue();
							((Vector)listActiveData.elementAt(j)).setElementAt(
								new Integer(x + translate[0]), 5);
							((Vector)listActiveData.elementAt(j)).setElementAt(
								new Integer(y + translate[1]), 6);
							((le)listActive.elementAt(j)).setTranslateX(x + translate[0]);
							((le)listActive.elementAt(j)).setTranslateY(y + translate[1]);
						}
					}
				}

				// The charge is moved after its contents, and by the same amount, so inside
				// elements keep their offset to the charge.
				curTmp.setX(curTmp.getX() + translate[0]);
				curTmp.setY(curTmp.getY() + translate[1]);
				// Elements of type 4 and 7 are not carried along with the charge while they are
				// being moved.
				if (preview == false &&
					leMoving != null &&
					leMoving.getType() != 4 &&
					leMoving.getType() != 7) {
					leMoving.setX(leMoving.getX() + translate[0]);
					leMoving.setY(leMoving.getY() + translate[1]);
				}
			}
		}
	}


  /**
   * Undo the last modification of the workspace
   */
  protected void undo() {
    updateAfterCartoonFrame();

    // Entry 0 is the first saved state and is never removed, so undo does nothing when only that
    // entry is left.
    int lastIdx = undoVector.size();
    if (undoVector.size() > 1) {
      undoVector.removeElementAt(lastIdx - 1);
      // After the current state is dropped, the new last entry is the state to restore. An empty
      // or null entry means an empty workspace, so elements and charges are cleared instead of
      // parsed.
      String undo = (String) undoVector.lastElement();

      if (undo != null && ! undo.equals(""))
        parseRecall(undo);
      else {
      	objectVector.removeAllElements();
      	removeCharge();
      }

      updateScrollbar();
      redrawAllElements();
    }
  }

  /**
   * Invoked when the user does a modification of the workspace.
   * Saves the workspace as a String for undo.
   */
  protected void modifyUndoVector() {
    updateAfterCartoonFrame();
    // Each call appends a full XML snapshot rather than a diff, so the undo history grows by one
    // workspace copy per edit.
    String temps = toXML2(true, false);
    undoVector.addElement(temps);

    /* Clear the tooltip and reset the display of the cartoon */
		if (needsClearMessage) {
			needsClearMessage = false;
			getPanelPage2Parent().removeTooltip();
			Pack.sendMessage(myPage, myMagic, myName, myPage,
	    		getParameter("magic"),
	    		"cartoon",
	    		"resetDisplay",
	    		"");
		}
  }

	/**
	 * Release the edit cursor, redraw and restore the default mouse cursor.
	 */
	public boolean lostCursor() {
		if (leWithCursor != null) {
			resetLeWithCursor(false);
		}
		redrawAllElements();
		setMyJdkCursor(Cursor.getPredefinedCursor(0));
		return true;
	}

	/**
	 * With removeEmpty set, the element with the cursor is removed only if its text is empty and
	 * all orientationNb neighbour slots are null. This keeps empty elements that are still bonded.
	 */
	protected void resetLeWithCursor(boolean removeEmpty) {
		if (leWithCursor != null && leWithCursor.lostCursor()) {
			boolean remove = removeEmpty;
			if (removeEmpty && ((String)leWithCursor.getData()).equals("")) {
				le[] around = leWithCursor.getNeighbor();
				for (int i = 0; i < orientationNb; i++) {
					remove = remove && (around[i] == null);
				}
			}

			if (remove) {
				removeLe(leWithCursor);
			}
			leWithCursor = null;
		}
	}

  public boolean gainedCursor() {
    return true;
  }

  public void initCursor(le initLe) {
    // The cursor moves only if the current holder gives it up and the new element accepts it.
    // undoEscText keeps the text to restore if Escape is pressed.
    if ((leWithCursor == null || leWithCursor.lostCursor())
    	&& initLe.gainedCursor()) {
      undoEscText = initLe.getData();
      leWithCursor = initLe;
    }
  }

	/**
	Return true if the LeWis workspace can be resized.
	*/
	public boolean isResizable() {
		// Resizing may be turned off only while fix0320 is still active; once that fix is removed,
		// the workspace is always resizable.
		if (!Pack.removeFix("fix0320")) {
			return resizable;
		}
		return true;
	}

  public void resize(int width, int height) {
    myWidth = width;
    myHeight = height;

    // The ascent is half the height, so the object's baseline is centred vertically in its line.
    myAscent = myHeight/2;

    notifyRepaintListener();
  }


  public void repaintAsked(RepaintEvent re) {
    modified = true;
  }

  public void repaintMe(MediaObjectInterface me) {
  }

  /**
   * Used to save the state of the object.
   */
  public String getText() {
    String tmp = new String();
    String text;
   	// Serialises as an object tag carrying the media family, the parameters and the size. The
   	// workspace XML goes inside the tag only while feature0093 is still active.
   	text = new StringBuffer("<object name=").append(getMediaFamily()).append(" ").
    	append(getParameterTableToMediaString()).append(" width=").append(myWidth).
    	append(" height=").append(myHeight).append(">").toString();
  	if (!Pack.removeFix("feature0093")) {
    	text = new StringBuffer(text).append(toXML2(true, false)).toString();
  	}
  	return new StringBuffer(text).append("</object>").toString();
  }

  public void setModified(boolean mod) {
    modified = mod;
  }

  public boolean isModified() {
    return modified;
  }



  /**
   * Used by the key listener of the Lewis domain for editing leWithCursor.
   */
  public void keyTyped(KeyEvent tecla)  {
    if (init && ! sleep && ! readOnly)
      if (leWithCursor != null)
        leWithCursor.keyTyped(tecla);
  }


	protected void removeLeMoving() {
		// listActive is cloned because removeActive may change the list while it is being walked.
		removeActive((Vector)listActive.clone(), leMoving.getX(), leMoving.getY());
		if (chargeActive != null
				&& leMoving.getType() != 4
				&& leMoving.getType() != 7) {
			// Types 4 and 7 are never taken out of the active charge when a move is cancelled.
			chargeActive.removeLe(0, 0, leMoving, false);
			chargeActive = null;
			updateChargeSize();
		}
		updateScrollbar();
		leMoving = null;
		setMyJdkCursor(Cursor.getPredefinedCursor(0));
		redrawAllElements();
		if (callTutorial) {
			callTutorial();
		}
	}


  /**
   * Used by the key listener of the Lewis domain for editing leWithCursor.
   */
  public void keyPressed(KeyEvent tecla) {
    if (init && ! sleep && ! readOnly) {
      // escape
      if (tecla.getKeyCode() == 27) {
        if (leMoving != null) {
					removeLeMoving();
        }
        if (leWithCursor != null && leWithCursor.lostCursor()) {
          leWithCursor.setData(undoEscText);
          resetLeWithCursor(true);
        }
        return;
      }

      // Backspace (8) or key code 12 on an empty element deletes that element.
      if ((tecla.getKeyCode() == 8 ||  tecla.getKeyCode() == 12)
      && leWithCursor != null && ((String)leWithCursor.getData()).equals("")) {
        removeLe(leWithCursor);
        leWithCursor = null;
      }

      // enter
      if (tecla.getKeyCode() == 10 && leWithCursor != null &&
      	leWithCursor.lostCursor()) {
        resetLeWithCursor(false);
        return;
      }

			if (leWithCursor != null) {
				Object undo = leWithCursor.getData();
				leWithCursor.keyPressed(tecla);
	      // An undo snapshot is saved only when the key actually changed the element's data, so
	      // cursor keys do not fill the history.
	      if (undo.equals(leWithCursor.getData()) == false) {
					modifyUndoVector();
	      }
			}

			// function keys F1 to F9 are debug commands
			if ((tecla.getKeyCode() == 112)
			&& debugLewis) {
				debugLewFull();
			}

      if ((tecla.getKeyCode() == 113)
      && debugLewis) {
        debugAdrien("");
        debugAdrien("********** toXML *************");
        debugAdrien(toXML(true));
        debugAdrien("****************************");
        debugAdrien("");
      }

      if ((tecla.getKeyCode() == 114)
      && debugLewis) {
        parseRecall(toXML(true));
      }

			if ((tecla.getKeyCode() == 115)) {
				debugLewis = true;
			}
			if ((tecla.getKeyCode() == 116)) {
				debugLewis = false;
			}
      if ((tecla.getKeyCode() == 117)
      && debugLewis) {
        debugAdrien("");
        debugAdrien("********** toXML *************");
        debugAdrien(toXML2(true, false));
        debugAdrien("****************************");
        debugAdrien("");
      }

      if ((tecla.getKeyCode() == 118)
      && debugLewis) {
        parseRecall(toXML2(true, false));
      }

      if ((tecla.getKeyCode() == 119)
      && debugLewis) {
        String feedback[] = getFeedback();
        debugAdrien("");
        debugAdrien("********** getFeedback *************");
        debugAdrien(feedback[0]);
        debugAdrien(feedback[1]);
        debugAdrien(feedback[2]);
        debugAdrien("****************************");
        debugAdrien("");

				// Shows the feedback text as a tooltip only when the hashtable gives back
				// non-blank text.
				if (feedback[0].equals("Immediate")) {
          debugAdrien(new StringBuffer("ML : imeediate feedback: localFeedback[1]=").append(feedback[1]).toString());
					String data = Text.getText().readHashtable(feedback[1]);
          debugAdrien(new StringBuffer("ML : msg_empty=").append(data).append("|||").toString());
					boolean show =  ((data != null)  && (data.trim().length() > 0));
          debugAdrien(new StringBuffer("ML : msg_empty.trim().length()=").append(data != null ? data.trim().length() : 0).toString());
					if (show) {
						getPanelPage2Parent().putFrontTooltipCentered(data,myName);
          }
        }
      }

      if ((tecla.getKeyCode() == 120)
      && debugLewis) {
        debugAdrien(getText());
      }

    }
  }

  protected void debugLewFull(){
     boolean debugTrue = true;
     debugLewis = debugTrue;

     debugAdrien("****************************");
     int tailleV = objectVector.size();
     debugAdrien(new StringBuffer("***  IN objectVector (").append(tailleV).append(" element(s)):  ***").toString());
     for (int i = 0; i < tailleV; i++) {
         le currLe = (le)objectVector.elementAt(i);
         debugAdrien(new StringBuffer("  ").append(i).append("/").append(tailleV).append(" : ").append(currLe).toString());
         debugLew((le)objectVector.elementAt(i));
     }
     debugAdrien("****************************");
     debugAdrien("");

     debugAdrien("****************************");
     int tailleA = listActive.size();
     debugAdrien(new StringBuffer("***  IN listActive (").append(tailleA).append(" element(s)):  ***").toString());
     for (int i = 0; i < tailleA; i++) {
         le currLe = (le)listActive.elementAt(i);
         debugAdrien(new StringBuffer("  ").append(i).append("/").append(tailleA).append(" : ").append(currLe).toString());
     }
     debugAdrien("");
     debugAdrien(new StringBuffer(" listActiveData=").append(listActiveData).toString());
     debugAdrien("");
     debugAdrien(new StringBuffer(" listActiveGraph=").append(listActiveGraph).toString());
     debugAdrien("****************************");
     debugAdrien("");

     debugAdrien("****************************");
     debugAdrien("***  leMoving  ***");
     debugAdrien(new StringBuffer("  --> : ").append(leMoving).toString());
     if (leMoving != null)
     	debugLew(leMoving);

     debugAdrien("****************************");
     if (movingSnapArrow != null) {
         debugAdrien("");
         debugAdrien("****************************");
         debugAdrien("***  movingSnapArrow  ***");
         debugAdrien(new StringBuffer("  --> : ").append(movingSnapArrow[0]).toString());
         debugAdrien(new StringBuffer("  --> : ").append(movingSnapArrow[1]).toString());
         debugAdrien("****************************");
      }
      else {
         debugAdrien("");
         debugAdrien("****************************");
         debugAdrien("***  movingSnapArrow  ***");
         debugAdrien(new StringBuffer("  --> : ").append(movingSnapArrow).toString());
         debugAdrien("****************************");
      }

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  invisibleLe  ***");
     debugAdrien(new StringBuffer("  --> : ").append(invisibleLe).toString());
     debugAdrien("****************************");

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  Full size  ***");
     debugAdrien(new StringBuffer("  --> myFullWidth=").append(myFullWidth).append(" and myFullHeight=").append(myFullHeight).toString());
     debugAdrien(new StringBuffer("  --> hScroll.getValue()=").append(hScroll.getValue()).append(" and vScroll.getValue()=").append(vScroll.getValue()).toString());
     debugAdrien("****************************");

     debugAdrien("");
     debugAdrien("****************************");
     debugAdrien("***  Mouse position  ***");
     debugAdrien(new StringBuffer("  (xMouse,yMouse)--> : (").append(xMouse).append(",").append(yMouse).append(")").toString());
     debugAdrien("****************************");
     debugAdrien("");

  }

  protected void debugLew(le lew){

		if (debugLewis) {
      debugAdrien(new StringBuffer("").append(lew).toString());
      if (lew != null) {
         int type = lew.getType();
         debugAdrien(new StringBuffer("     ---> type=").append(type).toString());
         debugAdrien(new StringBuffer("     ---> (x,y,w,h)=(").append(lew.getX()).append(",").append(lew.getY()).append(",").append(lew.getWidth()).append(",").append(lew.getHeight()).append(")").toString());
         debugAdrien(new StringBuffer("     ---> data=").append(lew.getData()).toString());

         le[] nei = lew.getNeighbor();
         debugAdrien("     ---> neighbor = ");
         if (type == 3) {
            debugAdrien(new StringBuffer("          ---> ").append("DIR_E").append(" : ").append(nei[0]).toString());
            debugAdrien(new StringBuffer("          ---> ").append("DIR_W").append(" : ").append(nei[1]).toString());
            debugAdrien(new StringBuffer("          ---> ").append("DIR_N").append(" : ").append(nei[2]).toString());
            debugAdrien(new StringBuffer("          ---> ").append("DIR_S").append(" : ").append(nei[3]).toString());
         }
         else {
            debugAdrien(new StringBuffer("          ---> ").append("DIR_E").append(" : ").append(nei[0]).toString());
            debugAdrien(new StringBuffer("          ---> ").append("DIR_W").append(" : ").append(nei[1]).toString());
         }
      }
		}
  }


  public void keyReleased(KeyEvent tecla) {
    if (init && ! sleep && ! readOnly) {
	    if (leWithCursor != null)
  	    leWithCursor.keyReleased(tecla);
			// enter after the atom tool event brings the atom tool back
			if (enterReturnAtomTool && prevEvent ==  6303 &&
				tecla != null && tecla.getKeyCode() == 10
				&& (leMoving == null || leMoving.getType() != 3)) {
				onEvent(6303);
				if (Pack.removeFix("fix0428")) {
					if (preMouseEvent != null) {
						mouseMoved(preMouseEvent);
					}
				}
				else {
					mouseMoved(preMouseEventX, preMouseEventY);
				}
			}
    }
  }

  // MouseListener

  public void mouseEntered(MouseEvent me) {
    if (leMoving != null && me.getX() >= 0 && me.getX() <= myWidth
      && me.getY() >= 0 && me.getY() <= myHeight)
      setMyJdkCursor(Cursor.getPredefinedCursor(1));
    else
      setMyJdkCursor(Cursor.getPredefinedCursor(0));
  }

  public void mouseExited(MouseEvent me) {
    if (leMoving != null) {
      // (-1, -1) marks the pointer as outside the workspace, so no element treats it as a hit.
      xMouse = -1;yMouse=-1;
      removeActive((Vector)listActive.clone(), leMoving.getX(), leMoving.getY());
      redrawAllElements();
    }
    setMyJdkCursor(Cursor.getPredefinedCursor(0));
  }


	/**
	 * Turns panel coordinates into workspace coordinates by adding the scroll offsets. A press on
	 * a visible scrollbar strip is mapped to (-1, -1) instead.
	 */
	protected void translateMouse(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		int correctScrollbarX = (vScroll.isVisible()) ? scrollbarThickness : 0;
		int correctScrollbarY = (hScroll.isVisible()) ? scrollbarThickness : 0;

		if (hScroll.isVisible()) {
			if (x < myWidth - correctScrollbarX) {
				x += hScroll.getValue();
			}
			else {
				xMouse = -1;
				yMouse = -1;
				me.translatePoint(xMouse - me.getX(), yMouse - me.getY());
				return;
			}
		}

		if (vScroll.isVisible()) {
			if (y < myHeight - correctScrollbarY) {
				y += vScroll.getValue();
			}
			else {
				xMouse = -1;
				yMouse = -1;
				me.translatePoint(xMouse - me.getX(), yMouse - me.getY());
				return;
			}
		}
		me.translatePoint(x - me.getX(), y - me.getY());
	}

  protected MouseEvent preMouseEvent;
  public void mousePressed(MouseEvent me) {
	  if (init && ! sleep && ! readOnly) {
      // Presses on a scrollbar go only to that scrollbar. They are not passed to elements, and the
      // mouse position is moved off the workspace.
      if ((vScroll.isVisible() && vScroll.mousePressed(me.getX(),me.getY()))
      || (hScroll.isVisible() && hScroll.mousePressed(me.getX(),me.getY())))
        {xMouse = -1;yMouse = -1;scrollPressed = true;
        redrawAllElements();}
      else {
				translateMouse(me);
				if (highlighterMode && Pack.removeFix("feature0118") == false) return;
				clickOutsideCallAtomTool = false;
			 	// A click outside the edited element ends the edit. The flag records this so that
			 	// the atom tool can be called for the click.
			 	if (leWithCursor != null &&
					!leWithCursor.inActiveZone(me.getX(), me.getY(), 1, 1, leWithCursor)
					&& leWithCursor.lostCursor()) {
          resetLeWithCursor(false);
					clickOutsideCallAtomTool = true;
        }

      	// Elements get the press only when nothing is being dragged actively, so an active move is
      	// not disturbed by hits on other elements.
      	if (leMoving == null || leMoving.isActive() == false) {
          for (int i = 0; i < objectVector.size(); i++)
            ((le)objectVector.elementAt(i)).mousePressed(me);
      	}

				// If the click gave an element the cursor while another element was still attached
				// to the mouse, that move is cancelled.
				if (leWithCursor != null && leMoving != null) {
					removeLeMoving();
				}
      }
    }
  }



}
