package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Panel of numRow labelled orbital rows, plus, in MO mode, columns of atom orbitals on the left
 * and right.
 */
public class MediaEleced extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener {
    protected int myWidth, myHeight;

    protected boolean init = false;
    protected boolean parseRecall = false;
    protected int spaceLeft = 60, spaceTop = 30, spaceBottom = 20;
    protected int spaceOLeft = 20, spaceOTop = 5;
    protected int spaceRow = 5;
    protected int spaceOLabel = 1;
    protected int spaceOOut = 15, spaceOIn = 10;
    protected int numRow = 5;
    protected MediaAnsed[] yLabels, oLabels;
    protected Vector[] orbitalV;
	protected int oLabelHeight;
	
	protected Hashtable ansedH = new Hashtable(), yAnsedH2 = new Hashtable();
	
	protected el elMoving;	// the moving object

	protected boolean saveSpace = false;
	protected boolean closeSnap = true;
	protected int closeSnapRange = 20;
	
	protected Graphics offGraphics;
	
	protected int defaultOrbitalHeight = 30;
	
	protected boolean isMOMode = false, isMOAdvanced = false, isMOSimpleMode = true;
		
	protected int MOlabelW = 30;
	protected int MOspaceLeft = 5, MOspaceRight = 5;
	protected int MOatom1H, MOatom2H, MOatom3H, MOatom4H, MOatom5H, MOatom6H, MOnameH = 36;
	protected int MOspaceOName = 3, MOspaceOIn = 5;
	protected int MOatomNum = 4;
	protected int MObottomSp = 15, MOtopSp = 15;
	
		
	protected MediaAnsed[] MOatomLabels = new MediaAnsed[6], MObottomLabels;
	
	protected Hashtable atomLabelsAnsedH = new Hashtable(), bottomLabelsAnsedH = new Hashtable();
	
	protected Vector[] atomOV = new Vector[6];
	protected int MOBottomLabelNum = 3;

    /**
     * Sums the rows only; atom orbitals in atomOV are not counted.
     */
    protected int getElectronNum() {
        int total = 0;

        for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += getElectronNum((elOrbital) orbitalV[i].elementAt(j));
            }
        }

        return total;
    }
    
    /**
     * Unlike getElectronNum(), these sums take no account of elMoving.
     */
    protected int getUpElectronNum() {
    	int total = 0;
    	
    	for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += ((elOrbital)orbitalV[i].elementAt(j)).getUpElectronNum();
            }
        }
    	
    	return total;
    }
    
    protected int getDownElectronNum() {
    	int total = 0;
    	
    	for (int i = 0; i < numRow; i++) {
            for (int j = 0; j < orbitalV[i].size(); j++) {
                total += ((elOrbital)orbitalV[i].elementAt(j)).getDownElectronNum();
            }
        }
    	
    	return total;
    }
    
    protected int getElectronNum(elOrbital agOrbital) {
    	return getElectronNum(agOrbital, false);
    }

    protected int getElectronNum(elOrbital agOrbital, boolean agIgnoreMoving) {
        // While a type-2 elMoving is held, the active orbital still counts it, so one is taken off
        // here. Pass agIgnoreMoving as true to get the stored count.
        if ((!agIgnoreMoving) && (elMoving != null) && (agOrbital.isActive()) && (elMoving.getType() == 2)) {
            return agOrbital.getElectronNum() - 1;
        } else {
            return agOrbital.getElectronNum();
        }
    }
    
    /**
     * A negative row counts as filled, and so does an empty one. Otherwise every orbital needs
     * exactly 2.
     */
    protected boolean isRowFilled(int agRow) {
		if (agRow < 0)
			return true;
			
		for (int i = 0; i < orbitalV[agRow].size(); i++) {
			if (getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) != 2)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Counts must never rise from left to right and may fall by at most one per step. 2,2,1,0
	 * passes, while 1,2 and 2,0 fail. An empty or single-orbital row passes.
	 */
	protected boolean isValidRowOrder(int agRow) {
		if (agRow > numRow)
			return false;

		int previous = Integer.MIN_VALUE;
		
		if (orbitalV[agRow].size() > 0)
			previous = getElectronNum((elOrbital)orbitalV[agRow].elementAt(0));
	
		for (int i = 1; i < orbitalV[agRow].size(); i++) {
			if ((getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) > previous) || (previous - getElectronNum((elOrbital)orbitalV[agRow].elementAt(i)) >= 2))
				return false;
				
			previous = getElectronNum((elOrbital)orbitalV[agRow].elementAt(i));
		}
		
		return true;	
	}
	
	/**
	 * StringTokenizer drops empty fields, so "a||b" counts as two tokens. Pads with "null" up to
	 * numRow * 2 tokens, so with numRow 5, "a|1,2" gains eight. Null comes back unchanged.
	 */
	protected String fixRecallSize(String agRecallData) {
		if (agRecallData != null) {
			StringTokenizer st = new StringTokenizer(agRecallData, "|");
			int missingTokenNum = (numRow * 2) - st.countTokens();
			
			for (int i = 0; i < missingTokenNum; i++) {
				if (!agRecallData.endsWith("|"))	// make sure have the last delimiter
					agRecallData += "|";
				
				agRecallData += "null";		// must be lower-case
			}
			
			return agRecallData;
		} else {
			return agRecallData;
		}
	}

    /**
     * Data is pipe-separated. Outside MO mode it is label|orbitals per row, starting at row 0. In
     * MO mode, MOatomNum name|orbitals pairs for the atoms come first, then the row pairs.
     * Orbitals are comma-separated, each either an electron count or a pattern wrapped in dashes
     * whose length sets the count, so "-ab-" gives pattern "ab" and 2 electrons. A token that is
     * neither leaves the orbital in its default state. The parseRecall flag stays true for the
     * whole rebuild.
     */
    protected void parseRecall(String agRecallData) {    	
        parseRecall = true;
        
        removeAllOrbital();
        
        if (isMOMode) {
        	String recallData = fixRecallSize(agRecallData);
        	StringTokenizer st = new StringTokenizer(recallData, "|");
        	
        	int count3 = 0;
        	int count4 = 0;
            for (int i = 0; ((st.hasMoreTokens()) && (i < numRow + MOatomNum * 2)); i++) {
            	if (i < MOatomNum * 2) {							// atom 
            		if (i % 2 == 0) {								// name label
            			MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", atomLabelsAnsedH, this);
	            		ansedTmp.addRepaintListener(this);
	            		if (st.hasMoreTokens()) {
							ansedTmp.setAnswer(st.nextToken());
						}
						ansedTmp.validate(offGraphics);
	            		MOatomLabels[count3] = ansedTmp;
            		} else {										// orbital
            			String orbTmp = st.nextToken();
            			if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
            				StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
							
				            while (st2.hasMoreTokens()) {
				                elOrbital orb = new elOrbital(this, 0, 0);
				                // Atom orbitals come only from recall data and are marked not
				                // removable.
				                orb.setRemovable(false);
				                
				                atomOV[count3].addElement(orb);
				                String pattern = st2.nextToken();
				
				                try {
				                    orb.setElectronNum(Integer.parseInt(pattern), true);
				                } catch (Exception e) {
				                    if (pattern.substring(0, 1).equals("-") && pattern.substring(pattern.length() - 1, pattern.length()).equals("-")) {
				                        orb.setElectronPattern(pattern.substring(1, pattern.length() - 1));
				                        orb.setElectronNum(pattern.length() - 2);
				                    }
				                }
				            }
            			}
            			
            			count3++;
            		}
            		
            	} else {									// label
            		String labelTmp = st.nextToken();
            		String orbTmp = null;
            		if (st.hasMoreTokens()) {
            			orbTmp = st.nextToken();
            		}
            		
            		// Labels are compared case-sensitively with "null", unlike the orbital field.
            		if (labelTmp.equals("null")) {
            			labelTmp = "";		// set to blank label when there is error in data string
            		} 
            		
            		oLabels[count4].setAnswer(labelTmp);

            		if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
						StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
						
			            while (st2.hasMoreTokens()) {
			                elOrbital orb = new elOrbital(this, 0, 0);
			                if (!isMOSimpleMode) {
			                	orb.setOrbitalHighlightOnly(true);
			                }
			                orbitalV[count4].addElement(orb);
			                String pattern = st2.nextToken();
			
			                try {
			                    orb.setElectronNum(Integer.parseInt(pattern), true);
			                } catch (Exception e) {
			                    if (pattern.substring(0, 1).equals("-") && pattern.substring(pattern.length() - 1, pattern.length()).equals("-")) {
			                        orb.setElectronPattern(pattern.substring(1, pattern.length() - 1));
			                        orb.setElectronNum(pattern.length() - 2);
			                    }
			                }
			            }
					}
            		
            		count4++;
            	}
            }
            
            rearrangeOrbitalPos();
            rearrangeAtomOrbitalPos();
            
            parseRecall = false;
            
        } else {
        	String recallData = fixRecallSize(agRecallData);
            StringTokenizer st = new StringTokenizer(recallData, "|");
    
            for (int i = 0; ((st.hasMoreTokens()) && (i < numRow)); i++) {
	
	        	String labelTmp = st.nextToken();
        		String orbTmp = null;
            	if (st.hasMoreTokens()) {
            		orbTmp = st.nextToken();
            	} 
	            		
        		if (labelTmp.equals("null")) {
        			labelTmp = "";		// set to blank label when there is error in data string
        		}
        		
        		oLabels[i].setAnswer(labelTmp);
        		
        		if ((orbTmp != null) && (!orbTmp.equalsIgnoreCase("null"))) {
	            	int orbitalX = getOrbitalXPos(i);
	            	getOrbitalYPos(i);
	            	
	                StringTokenizer st2 = new StringTokenizer(orbTmp, ",");
	
	                while (st2.hasMoreTokens()) {
	                    elOrbital orb = new elOrbital(this, 0, 0);
	
	                    orbitalV[i].addElement(orb);
	
	                    String sspdf = st2.nextToken();
	
	                    try {
	                        orb.setElectronNum(Integer.parseInt(sspdf), true);
	                    } catch (Exception e) {
	                        if (sspdf.substring(0, 1).equals("-") && sspdf.substring(sspdf.length() - 1, sspdf.length()).equals("-")) {
	                            orb.setElectronPattern(sspdf.substring(1, sspdf.length() - 1));
	                            orb.setElectronNum(sspdf.length() - 2);
	                        }
	                    }
	
	                    orbitalX += orb.getWidth() + spaceOIn;
	                }
        		}
            }
	
	        // Orbitals are placed here, after every row has been filled.
	        rearrangeOrbitalPos();
	        parseRecall = false;
	        
	        // The scrollbar is updated only once init is set.
	        if (init) {
				updateScrollbar();
	       	}
        }

        redrawAllElements();
    }
    
   	/**
   	 * Each orbital adds its gap, so the total carries one trailing MOspaceOIn.
   	 */
   	protected int getAtomOrbitalWidth(int agAtom) {
    	int total = 0;
    	
    	for (int i = 0; i < atomOV[agAtom].size(); i++) {
    		total += ((elOrbital)atomOV[agAtom].elementAt(i)).getWidth() + MOspaceOIn;
    	}
    	
    	return total;
    }
    
    protected void rearrangeAtomOrbitalPos() {
    	for (int i = 0; i < MOatomNum; i++) {
    		int tmpX = getAtomOrbitalXPos(i);
    		int tmpY = getAtomOrbitalYPos(i);
    		
    		// Right-hand atoms grow leftwards. The trailing gap counted by getAtomOrbitalWidth is
    		// taken back so the last orbital ends on the base X. With base 400 and three orbitals
    		// 20 wide with gap 5, the width is 75, the start is 330 and the end is 400.
    		if ((isMOAdvanced && i > 2) || (!isMOAdvanced && i > 1)) {		// reverse direction: add to left
    			tmpX -= getAtomOrbitalWidth(i) - MOspaceOIn;
    		}
    		
    		for (int j = 0; j < atomOV[i].size(); j++) {
    			elOrbital oTmp = (elOrbital)atomOV[i].elementAt(j);
    			
    			oTmp.setX(tmpX);
    			oTmp.setY(tmpY);
    			
    			tmpX += oTmp.getWidth() + MOspaceOIn;
    		}
    	}
    }
    
    /**
     * Either removeFix flag makes this always report no change.
     */
    public boolean hasContentChanged() {
    	if (Pack.removeFix("feature0188") || Pack.removeFix("feature0188m")) {
    		return false;
    	}
    	
    	if (!isAnswerEmpty(getAnswer())) {
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * Heights are offsets upward from myHeight - MOnameH, in steps of oH. myHeight 300 gives oH =
     * (300 - 36 - 15 - 15) / 5 = 46, so the simple layout puts atom 2 at 61 and atom 1 at 199. The
     * right column mirrors the left.
     */
    protected void initMOAtomsH() {
    	int oH = (myHeight - MOnameH - MObottomSp - MOtopSp) / numRow;
    	
    	if (isMOAdvanced) {
    		MOatom3H = MObottomSp + oH;
    		MOatom2H = MOatom3H + 2 * oH;
    		MOatom1H = MOatom2H + 3 * oH;
    		
    		MOatom4H = MOatom1H;
    		MOatom5H = MOatom2H;
    		MOatom6H = MOatom3H;
    	} else {
    		MOatom2H = MObottomSp + oH;
    		MOatom1H = MOatom2H + 3 * oH;
    		
    		MOatom3H = MOatom1H;		// left and right should be symmetrical
    		MOatom4H = MOatom2H;
    	}
    }
    
    /**
     * Bottom labels are pipe-separated. Extra tokens are ignored, and a missing one leaves
     * setAnswer uncalled for that label.
     */
    protected void initBottomLabels(String agData) {
    	StringTokenizer st = new StringTokenizer(agData, "|");
    	
    	for (int i = 0; i < MOBottomLabelNum; i++) {
    		MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", bottomLabelsAnsedH, this);
	     	ansedTmp.addRepaintListener(this);
	        if (st.hasMoreTokens()) {
	 	    	ansedTmp.setAnswer(st.nextToken());
	 	    }
	    	MObottomLabels[i] = ansedTmp;
    	}
    }
    
	/**
	 * Y labels are comma-separated. Extra tokens are ignored, and a missing one leaves setAnswer
	 * uncalled for that label.
	 */
	protected void initYLabels(String agData) {
		StringTokenizer st = new StringTokenizer(agData, ",");
    	for (int i = 0; i < numRow; i++) {
    		MediaAnsed ansedTmp = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", yAnsedH2, this);
	     	ansedTmp.addRepaintListener(this);
	        if (st.hasMoreTokens()) {
	 	    	ansedTmp.setAnswer(st.nextToken());
	 	    }
	    	yLabels[i] = ansedTmp;
    	}
	}

	/**
	 * oLabels, yLabels and orbitalV must already hold numRow slots. atomOV has six, of which
	 * MOatomNum are filled.
	 */
	protected void initOLabels() {
		for (int i = 0; i < numRow; i++) {
			MediaAnsed ansedTmp2 = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed", ansedH, this);
			ansedTmp2.addRepaintListener(this);
			oLabels[i] = ansedTmp2;
		}
	}

    protected void initAtomOV() {
        for (int i = 0; i < MOatomNum; i++) {
            atomOV[i] = new Vector();
        }
    }
    
    protected void initOrbitalV() {
		for (int i = 0; i < numRow; i++) {
            orbitalV[i] = new Vector();
        }
	}

    /**
     * Picks the nearest orbital by horizontal distance, and on a tie the earlier one wins. With
     * closeSnap, nothing within closeSnapRange gives null, as does an empty row.
     */
    protected elOrbital findCurrentOrbital(int agX, int agRow) {
		if (orbitalV[agRow].size() == 0)
			return null;
			
        elOrbital oTmp = (elOrbital)orbitalV[agRow].elementAt(0);
        int currentDistance = distBtw(agX, oTmp);

        for (int i = 1; i < orbitalV[agRow].size(); i++) {
			elOrbital o2 = (elOrbital)orbitalV[agRow].elementAt(i);
			int newDistance = distBtw(agX, o2);
			
			if (newDistance < currentDistance) {
				currentDistance = newDistance;
				oTmp = o2;
			}
		}
		
		if (closeSnap && currentDistance > closeSnapRange) {
			return null;
		}
		
		return oTmp;	
	}
	
    /**
     * Zero strictly inside, else the distance to the nearer edge: x 10, width 20 and agX 35 give
     * 5.
     */
    protected int distBtw(int agX, elOrbital oTmp) {
    	if (agX > oTmp.getX() && agX < oTmp.getX() + oTmp.getWidth())
    		return 0;
    	else 
    		return Math.min(Math.abs(agX - oTmp.getX()), Math.abs(agX - oTmp.getX() - oTmp.getWidth()));
    }
    
    /**
     * Returns a squared distance: the least of the distances to the centre and the four corners,
     * or 0 strictly inside. Compare it only with squared values.
     */
    protected int distBtw(int agX, int agY, elOrbital oTmp) {
    	if (agX > oTmp.getX() && agX < oTmp.getX() + oTmp.getWidth() && agY > oTmp.getY() && agY < oTmp.getY() + oTmp.getHeight()) {
    		return 0;
    	} else {		
    		return Math.min(
    			(agX - oTmp.getX() - oTmp.getWidth() / 2) * (agX - oTmp.getX() - oTmp.getWidth() / 2) + (agY - oTmp.getY() - oTmp.getHeight() / 2) * (agY - oTmp.getY() - oTmp.getHeight() / 2),
    			Math.min(
    				Math.min(
    					(agX - oTmp.getX()) * (agX - oTmp.getX()) + (agY - oTmp.getY()) * (agY - oTmp.getY()), 
    					(agX - oTmp.getX()) * (agX - oTmp.getX()) + (agY - oTmp.getY() - oTmp.getHeight()) * (agY - oTmp.getY() - oTmp.getHeight())
    				),
    				Math.min(
    					(agX - oTmp.getX() - oTmp.getWidth()) * (agX - oTmp.getX() - oTmp.getWidth()) + (agY - oTmp.getY()) * (agY - oTmp.getY()),
    					(agX - oTmp.getX() - oTmp.getWidth()) * (agX - oTmp.getX() - oTmp.getWidth()) + (agY - oTmp.getY() - oTmp.getHeight()) * (agY - oTmp.getY() - oTmp.getHeight())
    				)
    			)
    		);

    	}
    }

	/**
	 * Row 0 sits lowest and each later row is oVH higher. With saveSpace the pitch is fixed at
	 * defaultOrbitalHeight + spaceRow (35). Otherwise the free height is shared, so myHeight 300
	 * gives (300 - 30 - 5 - 20) / 5 = 49.
	 */
	protected int getOrbitalYPos(int agRow) {
		int oVH = 0;
		if (saveSpace) {
			oVH = defaultOrbitalHeight + spaceRow;
		} else {
			oVH = (myHeight - spaceTop - spaceOTop - spaceBottom) / numRow;
		}
		
		return myHeight - spaceBottom - spaceRow - oLabelHeight - spaceOLabel - defaultOrbitalHeight / 2 - oVH * agRow - (defaultOrbitalHeight / 2) + (spaceRow / 2);
	}
	
	/**
	 * Next free X in a row is past its last orbital plus spaceOIn. An empty row starts where
	 * earlier rows end, plus spaceOOut except for row 0, so the rows step rightwards. With every
	 * row empty, row 0 starts at 80.
	 */
	protected int getOrbitalXPos(int agRow) {
		if (agRow < 0)
			return spaceLeft + spaceOLeft - spaceOOut;
	    if ((orbitalV[agRow].size() == 0)) {
			if (agRow == 0)
				return getMaxXPos(agRow - 1, false);
			else 
				return getMaxXPos(agRow - 1, false) + spaceOOut;
		}
		
		return ((elOrbital)orbitalV[agRow].elementAt(orbitalV[agRow].size() - 1)).getX() + ((elOrbital)orbitalV[agRow].elementAt(orbitalV[agRow].size() - 1)).getWidth() + spaceOIn;
	}
	
	/**
	 * Any index outside the current layout gives 0. Widths come from MOatomLabels, so those must
	 * be set first.
	 */
	protected int getAtomOrbitalXPos(int agAtom) {
		if (isMOAdvanced) {
			if (agAtom == 0)
				return MOlabelW + MOspaceLeft + MOatomLabels[0].getWidth() + MOspaceOName;
			else if (agAtom == 1)
				return MOlabelW + MOspaceLeft + MOatomLabels[1].getWidth() + MOspaceOName;
			else if (agAtom == 2)
				return MOlabelW + MOspaceLeft + MOatomLabels[2].getWidth() + MOspaceOName;
			else if (agAtom == 3)
				return myWidth - MOspaceRight - MOatomLabels[3].getWidth() - MOspaceOName;
			else if (agAtom == 4)
				return myWidth - MOspaceRight - MOatomLabels[4].getWidth() - MOspaceOName;
			else if (agAtom == 5)
				return myWidth - MOspaceRight - MOatomLabels[5].getWidth() - MOspaceOName;
		} else {
			if (agAtom == 0)
				return MOlabelW + MOspaceLeft + MOatomLabels[0].getWidth() + MOspaceOName;
			else if (agAtom == 1)
				return MOlabelW + MOspaceLeft + MOatomLabels[1].getWidth() + MOspaceOName;
			else if (agAtom == 2)
				return myWidth - MOspaceRight - MOatomLabels[2].getWidth() - MOspaceOName;
			else if (agAtom == 3)
				return myWidth - MOspaceRight - MOatomLabels[3].getWidth() - MOspaceOName;
		}
		
		return 0;
	}
	
	protected int getAtomOrbitalYPos(int agAtom) {
		if (isMOAdvanced) {
			if (agAtom == 0) 
				return myHeight - MOnameH - MOatom1H - defaultOrbitalHeight / 2;
			else if (agAtom == 1) 
				return myHeight - MOnameH - MOatom2H - defaultOrbitalHeight / 2;
			else if (agAtom == 2) 
				return myHeight - MOnameH - MOatom3H - defaultOrbitalHeight / 2;
			else if (agAtom == 3) 
				return myHeight - MOnameH - MOatom4H - defaultOrbitalHeight / 2;
			else if (agAtom == 4) 
				return myHeight - MOnameH - MOatom5H - defaultOrbitalHeight / 2;
			else if (agAtom == 5) 
				return myHeight - MOnameH - MOatom6H - defaultOrbitalHeight / 2;
		} else {
			if (agAtom == 0) 
				return myHeight - MOnameH - MOatom1H - defaultOrbitalHeight / 2;
			else if (agAtom == 1) 
				return myHeight - MOnameH - MOatom2H - defaultOrbitalHeight / 2;
			else if (agAtom == 2) 
				return myHeight - MOnameH - MOatom3H - defaultOrbitalHeight / 2;
			else if (agAtom == 3) 
				return myHeight - MOnameH - MOatom4H - defaultOrbitalHeight / 2;
		}
		
		return 0;
	}
	
	/**
	 * Right edge of the last orbital (its left edge with agIgnoreWidth), falling back to earlier
	 * rows when the row is empty. Below row 0 it is spaceLeft + spaceOLeft.
	 */
	protected int getMaxXPos(int agRow, boolean agIgnoreWidth) {
		if (agRow < 0)
			return spaceLeft + spaceOLeft;
	
		int size = orbitalV[agRow].size();
	
		if (size == 0) 
			return getMaxXPos(agRow - 1, agIgnoreWidth);
		
		if (agIgnoreWidth) 
			return ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getX();
		else 
			return ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getX() + ((elOrbital)orbitalV[agRow].elementAt(size - 1)).getWidth();
	}

}
