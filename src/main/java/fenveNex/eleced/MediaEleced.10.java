package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectFactory;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MediaEleced extends PanelApplet 
        implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener
    {
    protected int myHeight;
	protected int spaceLeft = 60,spaceRight = 15,spaceTop = 30,spaceBottom = 20;
	protected int spaceOLeft = 20, spaceOTop = 5, spaceRow = 5;
	protected int spaceOLabel = 1;
	protected int spaceOOut = 15, spaceOIn = 10;
	protected int numRow = 5;
	protected MediaAnsed[] oLabels;
	protected MediaAnsed oLabelCursor;
	protected Vector[] orbitalV;
	protected int oLabelHeight;
	protected int currentRow;
	protected int dotLineSpace = 5;
	protected int dotLineLen = 5;
	protected elOrbital currentOrbital;
	protected boolean mouseSnapped = false;
	protected Hashtable ansedH = new Hashtable();
	protected int activeAndHighlightMode = 1; //0 - only active; 1 - both active and highlight; 2 - highlight only
	protected el elMoving;
	protected int showLabelToolTip = -1;
	protected boolean saveSpace = false;
	protected int oLabelSnapX,oLabelSnapY;
	protected MediaAnsed mouseOnOLabel;
	protected int showClickLabelToolTip = -1;
	protected Color dotLineColor = Color.lightGray;
	public Font fnt;
	protected int defaultOrbitalHeight = 30;
	protected int defaultOrbitalWidth = 30;
	protected boolean isMOMode = false;
	protected boolean isMOAdvanced = false;
	protected boolean isMOSimpleMode = true;
	protected int MOlabelW = 30;
	protected int MOspaceLeft = 5, MOatomLeftW = 120;
	protected int MOatom1H, MOatom2H,MOatom3H,MOatom4H,MOatom5H, MOatom6H;
	protected int MOnameH = 36, MOspaceOName = 3;
	protected int MOdrawSpaceLeft = 77, MOspaceRow = 10, MOspaceOIn = 5, MOdrawSpace;
	protected int MOatomNum = 4;
	protected Vector[] atomOV = new Vector[6];
	protected int maxMOOrbitalNum = 3;
	
	protected void drawOrbitalsAndLabels(Graphics g, int xDiff,int yDiff)
	    {
	    for(int i=0;i<numRow;i++){
			for(int j=0;j<orbitalV[i].size();j++){
				elOrbital tmpO = ((elOrbital)orbitalV[i].elementAt(j));
				tmpO.drawAt(g,tmpO.getX()+xDiff,tmpO.getY()+yDiff,false);
				}
			if(orbitalV[i].size() > 0 )
				{
				// Validate before drawing so the label's size is known for placement.
				oLabels[i].validate(g);	
				oLabels[i].drawAt(g,getOLabelX(i)+xDiff,getOLabelY(i)+yDiff,false);
				}
			}
		if(showLabelToolTip >= 0 && oLabelCursor != null)
			{
			g.setFont(fnt);
			g.setColor(getColorText());
			g.drawString(Text.getText().readHashtable("orbital_label_tooltip"),
									getOLabelX(showLabelToolTip)+xDiff + oLabelCursor.getWidth() + 5, 
									getOLabelY(showLabelToolTip) + yDiff + oLabelCursor.getHeight());
			}
		if(showClickLabelToolTip >= 0 && mouseOnOLabel != null)
			{
			g.setFont(fnt);
			g.setColor(getColorText());
			g.drawString(Text.getText().readHashtable("orbital_label_click_tooltip"),
			                                        getOLabelX(showClickLabelToolTip)+xDiff + mouseOnOLabel.getWidth() + 5, 
			                                        getOLabelY(showClickLabelToolTip) + yDiff + mouseOnOLabel.getHeight());
			}
        }
	
	protected void drawHDotLine(Graphics g,int xDiff, int yDiff)
	    {
        // The guide line appears only while something is dragged and snapped to a row.
        if(currentRow != -1 && elMoving != null && mouseSnapped)
		    drawHDotLine(g,currentRow,xDiff,yDiff);		    
        }
	
	protected void drawHDotLine(Graphics g,int row,int xDiff, int yDiff)
	    {
		g.setColor(dotLineColor);
		int drawY = getOrbitalYPos(row) + defaultOrbitalHeight/2;
		int drawMaxX = 0;
		// Dragged orbitals draw the guide to the row's end; anything else draws it to the current
		// orbital, or draws nothing if there is none.
		if(elMoving.getType() == 1)
		    drawMaxX = getMaxXPos(row,true);
		else if(currentOrbital != null)
			drawMaxX = currentOrbital.getX();
		// Dashes start 3 px right of spaceLeft every 10 px; the last is cut to end one pixel
		// before drawMaxX, e.g. with drawMaxX 96 the dash at 93 ends at 95.
		for(int i= spaceLeft+3;i<drawMaxX;i+=dotLineLen+dotLineSpace){
			drawLine(g,i+xDiff,drawY+yDiff,i+xDiff+(i+dotLineLen > drawMaxX ? drawMaxX - i - 1 : dotLineLen),drawY+yDiff);
			}
        }
	
	protected void addOrbital(int i)
	    {
	    if(i < 0)
	        return;
	    // MO mode refuses a new orbital only once the row already holds more than maxMOOrbitalNum.
	    if(isMOMode && orbitalV[i].size() > maxMOOrbitalNum)
	        return;
		// Clears any drag preview first so it does not stay in the row.
		setAllActive(false);
		elOrbital aO = new elOrbital(this,0,0);
		if(isMOMode && !isMOSimpleMode)
			aO.setOrbitalHighlightOnly(true);
		orbitalV[i].addElement(aO);
		rearrangeOrbitalPos();
        }
	
	protected void removeAllOrbital()
	    {
		if(isMOMode){
			for(int j=0;j<MOatomNum;j++)
				atomOV[j].removeAllElements();
			}	
		for(int i=0;i<numRow;i++)
			orbitalV[i].removeAllElements();
        }	
	
	protected int getMaxX()
	    {
		int tmpO,tmpL;
		// Because x keeps growing across rows, the last orbital of the highest non-empty row is
		// the rightmost one. With no orbitals this gives 60+20+15 = 95.
		for(int i = numRow-1;i>=0;i--)
			{
			if(orbitalV[i].size() > 0)
				{
				tmpO = ((elOrbital)orbitalV[i].elementAt(orbitalV[i].size() - 1)).getX();
				tmpO += ((elOrbital)orbitalV[i].elementAt(orbitalV[i].size() - 1)).getWidth();
				tmpL = -1;
				if(oLabels[i] != null){
					tmpL = getOLabelX(i);
					tmpL += oLabels[i].getWidth();
					}
				return Math.max(tmpO,tmpL) + spaceRight;
				}
			}
		return spaceLeft + spaceOLeft + spaceRight;
        }
	
	protected int getOLabelX(int row) {
		if(row >= 0 && row < numRow && orbitalV[row].size() != 0){
			if(isMOMode){
				if(row >= 0 && row < numRow)
					return getMOOrbitalXPos(row) + getMOOrbitelWidth(row) + MOspaceOName;
				else
					return -1;
			}
			else
				return (((elOrbital)orbitalV[row].elementAt(orbitalV[row].size()-1)).getX() + 
					((elOrbital)orbitalV[row].elementAt(orbitalV[row].size()-1)).getWidth() +
					((elOrbital)orbitalV[row].elementAt(0)).getX()
					) 
					/ 2 - (oLabels[row].getWidth()/2);					
			}
		else{
			return -1;
				}
    }
	protected int getOLabelY(int row) {
		if(isMOMode){
			if(row >= 0 && row < numRow)
				return getMOOrbitalYPos(row) + defaultOrbitalHeight/2 - oLabels[row].getHeight()/2 - 2;
			else
				return -1;				
			}
	    else
	        return getOrbitalYPos(row) + defaultOrbitalWidth/2 + spaceOLabel + oLabelHeight; 
        }
	
	protected void activeSnappedElements()
	    {
	    if(!mouseSnapped)
	        return;
		// The previous preview is removed first; type 1 then previews a new orbital, type 2 a new
		// electron in currentOrbital, and type 3 only marks currentOrbital.
		setAllActive(false);
		if(elMoving.getType() == 1){
			elOrbital aO = new elOrbital(this);
			aO.setActiveOrbital();
			if(activeAndHighlightMode != 0)
			    aO.setHighlight(true,activeAndHighlightMode == 2);
			orbitalV[currentRow].addElement(aO);
			rearrangeOrbitalPos();
			}
		else if(elMoving.getType() == 2){
			currentOrbital.setActive(true);
			if(activeAndHighlightMode != 0)
			    currentOrbital.setHighlight(true,activeAndHighlightMode == 2);
			currentOrbital.addActiveElectron(((elElectron)elMoving).isUp());
			rearrangeOrbitalPos();
			}
		else if(elMoving.getType() == 3){
			currentOrbital.setActive(true);
			if(activeAndHighlightMode != 0)
			    currentOrbital.setHighlight(true,activeAndHighlightMode == 2);
			}
        }
	
	protected void setAllActive(boolean active)
	    {
		if(isMOMode){
			for(int i=0;i<MOatomNum;i++)
				for(int j=0;j<atomOV[i].size();j++)
					if(active || !((elOrbital)atomOV[i].elementAt(j)).isActiveOrbital()){
						((elOrbital)atomOV[i].elementAt(j)).setActive(active);
						((elOrbital)atomOV[i].elementAt(j)).setHighlight(active,activeAndHighlightMode==2);
						}
					else
						atomOV[i].removeElementAt(j);
				
			}	
		// Passing false deletes every orbital flagged as an active orbital (the drag preview) and
		// clears the active and highlight flags on the rest; passing true only sets flags.
		for(int i=0;i<numRow;i++)
			for(int j=0;j<orbitalV[i].size();j++)
				if(active || !((elOrbital)orbitalV[i].elementAt(j)).isActiveOrbital()){
					((elOrbital)orbitalV[i].elementAt(j)).setActive(active);
					((elOrbital)orbitalV[i].elementAt(j)).setHighlight(active,activeAndHighlightMode == 2);
					}
				else
					orbitalV[i].removeElementAt(j);
        }
	
	protected void eraseOrbital(int row, elOrbital o)
	    {
		// Atom orbitals are searched first; row -1 refers to an atom orbital only.
		if(isMOMode){
			for(int j=0;j<MOatomNum;j++){
				if(atomOV[j].contains(o)){
					// Each call takes away one electron, and the orbital itself goes only once it
					// has none.
					if(getElectronNum(o) == 0)
						removeOrbital(row, o);
					else
						o.setElectronNum(getElectronNum(o) - 1);
					rearrangeOrbitalPos();
					return;
					}
				}
			if(row == -1)
				return;
			}
		if(orbitalV[row].contains(o)){
			if(getElectronNum(o) == 0)
				removeOrbital(row, o);
			else
				o.setElectronNum(getElectronNum(o) - 1);
			rearrangeOrbitalPos();
			}
        }
	
	protected void removeOrbital(int row,elOrbital o)
	    {
		if(orbitalV[row].contains(o)){
			orbitalV[row].removeElement(o);
			// An emptied row gets a fresh label, so its old label answer is dropped.
			if(orbitalV[row].size() == 0) {
				MediaAnsed tmpL = (MediaAnsed)MediaObjectFactory.getMediaObject("MediaAnsed",ansedH,this);
				tmpL.addRepaintListener(this);
				oLabels[row] = tmpL;	
				}
			rearrangeOrbitalPos();
			}
        }
	
	protected int getMOOrbitalYPos(int row)
	    {
	    int tmpO = 0, tmpR = defaultOrbitalHeight + MOspaceRow;
	    if(isMOAdvanced) {
	        int tmpH1 = myHeight - MOnameH - (MOatom1H + MOatom4H)/2;
	        int tmpH2 = myHeight - MOnameH - (MOatom2H + MOatom5H)/2;
	        int tmpH3 = myHeight - MOnameH - (MOatom3H + MOatom6H)/2;   
	        if(row == 0)
	            tmpO = tmpH3 + MOspaceRow/2;
	        else if(row == 1)
	            tmpO = tmpH3 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 2)
	            tmpO = tmpH2 + MOspaceRow/2;
	        else if(row == 3)
	            tmpO = tmpH2 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 4)
	            tmpO = tmpH1 + MOspaceRow/2 + tmpR;
	        else if(row == 5)
	            tmpO = tmpH1 + MOspaceRow/2;
	        else if(row == 6)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 7)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight - tmpR;
	        
	        }
	    else {
	        // Each midline lies halfway between two atom columns' heights; the row pairs around it
	        // sit MOspaceRow/2 above and below, and tmpR moves one more row pitch out. Rows with
	        // no case get 0.
	        int tmpH1 = myHeight - MOnameH - (MOatom1H + MOatom3H)/2;
	        int tmpH2 = myHeight - MOnameH - (MOatom4H + MOatom2H)/2;
	        
	        if(row == 0)
	            tmpO = tmpH2 + MOspaceRow/2;
	        else if(row == 1)
	            tmpO = tmpH2 - MOspaceRow/2 - defaultOrbitalHeight;
	        else if(row == 2)
	            tmpO = tmpH1 + MOspaceRow/2 + tmpR;
	        else if(row == 3)
	            tmpO = tmpH1 + MOspaceRow/2;
	        else if(row == 4)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight;	        
	        else if(row == 5)
	            tmpO = tmpH1 - MOspaceRow/2 - defaultOrbitalHeight - tmpR;	            
	        }
	    return tmpO;
	    }
	
	protected int getMOOrbitalXPos(int row)
	    {
	    // Rows are centred on x = 30+5+120+77 = 232 by default; an empty row is treated as one
	    // default orbital, giving 217.
	    if(orbitalV[row].size() == 0)
	        return 	MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - defaultOrbitalWidth/2;
	    else
	        return 	MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpaceLeft - getMOOrbitelWidth(row)/2;
	    }
	
	protected int getMOOrbitelWidth(int row)
	    {
	    int tmpW = 0;
	    // Orbital widths plus MOspaceOIn between neighbours only; three 30-wide orbitals give 100,
	    // and an empty row gives 0.
	    for(int i=0;i<orbitalV[row].size();i++) {
			tmpW += ((elOrbital)orbitalV[row].elementAt(i)).getWidth();
			if(i != orbitalV[row].size() - 1)
			    tmpW += MOspaceOIn;
			}
		return tmpW;	        
	    }
	
	protected void rearrangeOrbitalPos()
	    {
	    int x = 0;
	    if(isMOMode){
	        for(int i=0;i<numRow;i++){
	            x = getMOOrbitalXPos(i);
	            int y = getMOOrbitalYPos(i);
				for(int j=0;j<orbitalV[i].size();j++) {
					((elOrbital)orbitalV[i].elementAt(j)).setX(x);
					((elOrbital)orbitalV[i].elementAt(j)).setY(y);				
					x += ((elOrbital)orbitalV[i].elementAt(j)).getWidth() + MOspaceOIn;
					}			    
	            }
	        }
	    else{
			x = spaceLeft + spaceOLeft;
			// x is not reset per row, so rows form a staircase running right; e.g. from 80 with
			// 30-wide orbitals, row 0 holds 80 and 120, and the next row starts at 165 (160 plus
			// the 15-10 extra gap).
			for(int i=0;i<numRow;i++){
				for(int j=0;j<orbitalV[i].size();j++){
					((elOrbital)orbitalV[i].elementAt(j)).setX(x);
					((elOrbital)orbitalV[i].elementAt(j)).setY(getOrbitalYPos(i));				
					x += ((elOrbital)orbitalV[i].elementAt(j)).getWidth() + spaceOIn;
					}
				if(orbitalV[i].size() > 0)
					x += spaceOOut - spaceOIn;
				}	        
	        }
	    redrawAllElements();
        }
	
	protected boolean isAnswerEmpty(String answer)
	    {
		// The answer is read as token pairs: the first token of each pair is skipped and the
		// second is the value, where "null" in any case or a missing value counts as empty.
		// StringTokenizer drops empty fields between two bars, which shifts the pairing.
		StringTokenizer st = new StringTokenizer(answer,"|");
		int counter = 0;
		String tmpAnswer = null;
		while(st.hasMoreTokens() && (counter < numRow || (isMOMode && counter < numRow + MOatomNum)) ){
			st.nextToken();
			tmpAnswer = null;
			if(st.hasMoreTokens())
				tmpAnswer = st.nextToken();
			// In MO mode the first MOatomNum pairs hold atom entries and never make the answer
			// non-empty.
			if((!isMOMode || counter >= MOatomNum) && tmpAnswer != null && 
				!tmpAnswer.equalsIgnoreCase("null"))
				return false;
			counter++;
			}				
		return true;        
        }
	
	protected MediaAnsed isOnOLabel(int x, int y)
	    {
		int tmpW,tmpH,tmpXL,tmpYL;
		for(int i=0;i<numRow;i++) {
			// Labels without an answer are skipped, except in MO mode when nothing is being
			// dragged.
			if(oLabels[i].getAnswer().equals("") && (!isMOMode || elMoving != null))
				continue;
			tmpXL = getOLabelX(i);
			tmpYL = getOLabelY(i);
			tmpW = oLabels[i].getWidth();
			tmpH = oLabels[i].getHeight();
			// The hit box is widened by 5 px on each side, and for the current row it also reaches
			// any point below the label.
			if(x >= tmpXL-5 && x <= tmpXL+tmpW+5 && y >= tmpYL && (y <= tmpYL+tmpH 
			            || i == currentRow)) {
				// Side effects: the snap point becomes the label's top-right corner and currentRow
				// becomes this row.
				oLabelSnapX = tmpXL + tmpW;
				oLabelSnapY = tmpYL;
				currentRow = i;
				return oLabels[i];
				}
			}
		return null;
        }
	
	protected void findRowPos(int x ,int y)    
	    {
		currentRow = -1;
		if(isMOMode){
			if(x >= MOlabelW + MOspaceLeft + MOatomLeftW && x <= MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace
							&& y <= myHeight - MOnameH){
				int tmpY = 0;
				int tmpR = defaultOrbitalHeight + MOspaceRow;
				if(isMOAdvanced){
					if(y > myHeight - MOnameH - (MOatom3H + MOatom6H)/2){
						currentRow = 0;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom2H + MOatom5H)/2){
						if(y > myHeight - MOnameH - (MOatom3H + MOatom6H)/2 - tmpR){
							currentRow = 1;
							return;
							}
						currentRow = 2;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom1H + MOatom4H)/2){
						if(y > myHeight - MOnameH - (MOatom2H + MOatom5H)/2 - tmpR){
							currentRow = 3;
							return;
							}
						if(y > myHeight - MOnameH - (MOatom1H + MOatom4H)/2 + tmpR){
							currentRow = 4;
							return;
							}
						currentRow = 5;
						return;
						}	
					if(y < myHeight - MOnameH - (MOatom1H + MOatom4H)/2 - tmpR){
						currentRow = 7;
						return;
						}
					currentRow = 6;
					}
				else{
					if(y > myHeight - MOnameH - (MOatom2H + MOatom4H)/2){
						currentRow = 0;
						return;
						}
					if(y > myHeight - MOnameH - (MOatom1H + MOatom3H)/2){
						if(y > myHeight - MOnameH - (MOatom2H + MOatom4H)/2 - tmpR){
							currentRow = 1;
							return;
							}
						if(y > myHeight - MOnameH - (MOatom1H + MOatom3H)/2 + tmpR){
							currentRow = -1;
							return;
							}
						currentRow = 3;
						return;
						}
					if(y < myHeight - MOnameH - (MOatom1H + MOatom3H)/2 - tmpR){
						currentRow = -1;
						return;
						}
					currentRow = 4;
					return;					
				    }
				}
			return;
			}
		if(x < spaceLeft){
			return;
			}
		int tmpY = 0;
		int tmpYDiff = 0;
		// Band height is either one orbital plus spaceRow, or an even share of the free height,
		// e.g. (300-30-5-20)/5 = 49 for a height of 300.
		if(saveSpace)
		    tmpYDiff = defaultOrbitalHeight + spaceRow;
		else
		    tmpYDiff = (myHeight - spaceTop - spaceOTop - spaceBottom) / numRow;
		// rows are stacked upwards from the bottom edge
		for(int i=0;i<=numRow;i++){
			if(i == 0){
			    if(saveSpace)
			        tmpY = myHeight - spaceBottom - tmpYDiff - spaceOLabel - oLabelHeight;
			    else
			        tmpY = myHeight - spaceBottom - tmpYDiff;
				if(y > tmpY && y < myHeight - spaceBottom)
				    currentRow = i;	
				}
			else
				if(y <= tmpY){
					// A point above the top row gives -1.
					if(i == numRow) 
						currentRow = -1;
					else currentRow = i;	
					tmpY -= tmpYDiff;
					}
			}
        }
	public boolean isMouseSnapped() 
		{
		return this.mouseSnapped;
		}
   
	/**
	 * Returns the column of the current orbital within its own row, not the row.
	 */
	public int getCurrentOrbitalPos() 
		{
		if(currentRow >= 0 && currentOrbital != null) 
			{
			for(int i=0;i<numRow;i++)
				for(int j=0;j<orbitalV[i].size();j++)
					if(currentOrbital == (elOrbital)orbitalV[i].elementAt(j))
						return j;
			return -1;
			}		
		else
			return -1;
		}
	
	public int getOrbitalPosX(int row, int col)
        {
	    if(row < 0 || numRow < row)
	        return -1;
	    if(col < 0 || orbitalV[row].size() <= col)
	        return -1;
	    return  ((elOrbital)orbitalV[row].elementAt(col)).getX();
        }
	}
