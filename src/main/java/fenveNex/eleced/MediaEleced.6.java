package fenveNex.eleced;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.ansed.AnsEd;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.RepaintListener;
import fenveNex.media.MediaAnsed;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class MediaEleced extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener, RepaintListener {
	protected int defaultOrbitalWidth = 30;
	protected int myWidth, myHeight;
	public int myFullWidth, myFullHeight;
	protected int[] myBorder;
	protected boolean noScrollbar = false, parseRecall = false;
	protected int numRow = 5;
	protected MediaAnsed[] oLabels;
	protected MediaAnsed oLabelCursor;
	protected Vector[] orbitalV;
	protected String oLabelFontColor = "#000000";
	protected int currentRow, prevRow = -1;
	protected elOrbital currentOrbital, prevOrbital;
	protected boolean mouseSnapped = false;
	protected int xMouse = -20, yMouse = -20;
	protected el elMoving;
	protected NewScrollbar vScroll, hScroll;
	protected int scrollbarThickness = 13;
	protected Image scrollImage;
	protected Graphics scrollGraphics;
	protected int oLabelSnapX, oLabelSnapY;
	protected MediaAnsed mouseOnOLabel;
	protected int showClickLabelToolTip = -1;
	protected boolean callTutorial = false;
	protected boolean closeSnap = true, prevToolSnap = false;
	protected int closeSnapRange = 20;
	protected Color fgColorActive = new Color(0, 170, 102);
	boolean isJavaAntiAliasing = false;
	
	// MO mode stuff
	protected boolean isMOMode = false;
	protected boolean isMOEmptyFirstSnap = true;
	protected int MOlabelW = 30, MOspaceLeft = 5, MOatomLeftW = 120, MOatomRightW = 120, MOspaceOName = 3;
	protected int MOdrawSpace, MOatomNum = 4;
	protected int MOOrbilelElectronToolTipUp = 10;
	protected MediaAnsed [] MOatomLabels = new MediaAnsed [6];
	protected Vector [] atomOV = new Vector [6];
	protected int maxMOOrbitalNum = 3; // per row in the MO orbital area
	
	/**
	 * Dispatches on the dragged tool's type: 1 orbital, 2 electron, 3 acts on an orbital or an
	 * orbital label. In MO mode the method returns early, so the closing block below only runs in
	 * row mode.
	 */
	protected void mouseMoved( int x, int y){
		mouseSnapped = false;
		int oldRow = currentRow;
		resetOLabelSnapped();
		boolean snapped = false;
		
		// MO mode
		if( isMOMode){
			xMouse = x; yMouse = y;
			setAllActive( false);
			if( elMoving != null) elMoving. setActive( false);
			if( elMoving != null){
				// Checks the two atom columns on either side of the MO drawing area. With the
				// defaults the left column spans x 35 to 155, and the right column starts
				// MOdrawSpace further on.
				if( (xMouse > MOlabelW + MOspaceLeft && xMouse < MOlabelW + MOspaceLeft + MOatomLeftW)
				|| (xMouse > MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace && xMouse < MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace +MOatomRightW)){
					if( elMoving. getType() == 2){ // electron
						// atom's orbital area
						currentOrbital = getCurrentMOOrbital( x, y);
						if( currentOrbital != null && canAddMoreElectron( currentOrbital)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							if( isAtomOrbital( currentOrbital)){
								xMouse = getAtomToolPosX();
								yMouse = currentOrbital. getY();
							} else {
								// This local shadows the field. In an atom column the field can be
								// -1, so the row is taken from the orbital instead.
								int currentRow = this. currentRow;
								if( this. currentRow == -1) currentRow = getOrbitalRowNum( currentOrbital);	// for MO
								xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
								yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
							}
							activeSnappedElements();
						}
					} else if( elMoving.getType() == 3){
						// atom's orbital area
						currentOrbital = getCurrentMOOrbital( x, y);
						if( currentOrbital != null && (currentOrbital. isRemovable() || currentOrbital. getElectronNum() > 0)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							xMouse = currentOrbital. getX() + currentOrbital. getWidth();
							yMouse = currentOrbital. getY();
							activeSnappedElements();
						}
					}
				} else if( x > MOlabelW + MOspaceLeft + MOatomLeftW && x < MOlabelW + MOspaceLeft + MOatomLeftW + MOdrawSpace){
					if( elMoving. getType() == 2){ // electron
						// MO orbital area
						// electron cursor
						findRowPos( x, y);
						currentOrbital = getCurrentMOOrbital( x, y, currentRow);
						if( currentOrbital != null && currentRow != -1 && canAddMoreElectron( currentOrbital)){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							if( isAtomOrbital( currentOrbital)){
								xMouse = getAtomToolPosX();
								yMouse = currentOrbital. getY();
							} else {
								xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
								yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
							}
							activeSnappedElements();
						}
					} else if( elMoving. getType() == 1){ // orbital
						// MO orbital area
						// orbital cursor
						findRowPos( x, y);
						boolean allowFlag = true;
						// While the answer is still empty, the first orbital may only be dropped
						// on row 0.
						if( isMOEmptyFirstSnap && currentRow != 0 && isAnswerEmpty( getAnswer())) allowFlag = false;
						// A row accepts at most maxMOOrbitalNum orbitals.
						if( currentRow != -1 && orbitalV[ currentRow] .size() < maxMOOrbitalNum && allowFlag){
							elMoving. setActive( true);
							mouseSnapped = true;
							snapped = true;
							activeSnappedElements();
							xMouse = getMOOrbitalXPos( currentRow) + getMOOrbitelWidth( currentRow) +MOspaceOName;
							yMouse =  getMOOrbitalYPos( currentRow) - MOOrbilelElectronToolTipUp;
						}
					} else if( elMoving. getType() == 3){
						// MO orbital area
						mouseOnOLabel = isOnOLabel( x, y);
						if( mouseOnOLabel != null){
							snapped = true;
							this. setOLabelSnapped( mouseOnOLabel);
							setAllActive( false);
							if( elMoving != null) elMoving. setActive( true);
							// orbital label cursor
							xMouse = oLabelSnapX;
							yMouse = oLabelSnapY;
							currentOrbital = null;
						} else {
							findRowPos( x, y);
							currentOrbital = getCurrentMOOrbital( x, y, currentRow);
							if( currentOrbital != null && currentRow != -1 && ( currentOrbital. isRemovable() 
							|| currentOrbital. getElectronNum() > 0)){
								elMoving. setActive( true);
								mouseSnapped = true;
								snapped = true;
								xMouse = currentOrbital. getX() + currentOrbital. getWidth();
								yMouse = currentOrbital. getY();
								activeSnappedElements();
							}
						}
					}
				}
			} else {
				findRowPos( x, y);
				if( currentRow != -1){
					// orbital label cursor position
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						showClickLabelToolTip = currentRow;
						redrawAllElements();
					}
				}
			}
			// Layout is restored when the tool is snapped now or was snapped on the last move, so
			// leaving a snap puts elements back in place.
			if( snapped || prevToolSnap) {
				redrawAllElements();
				rearrangeAtomOrbitalPos();
				rearrangeOrbitalPos();
			}
			// The tutorial fires only when the orbital, row or snap state changes, and in MO mode
			// only while snapped now or before.
			if( callTutorial && (prevOrbital != currentOrbital || currentRow != prevRow 
			|| (closeSnap && prevToolSnap != snapped)) && (snapped || prevToolSnap)){
				callTutorial();
			}
			notifyRepaintListener();
			// The prev* fields must be updated after the comparisons above, or no change would
			// ever be seen.
			prevOrbital = currentOrbital;
			prevRow = currentRow;
			prevToolSnap = snapped;
			return;
		}
		
		if( elMoving != null){
			findRowPos( x, y);
			if( elMoving. getType() == 1){ // orbital
				snapped = currentRow != -1;
				// With closeSnap, an orbital snaps only within closeSnapRange of the row's next
				// slot. With range 20 and width 30, x must lie strictly between left-20 and
				// left+50.
				if( closeSnap){
					if(currentRow != -1 && x > closeSnapLeft( currentRow, false) - closeSnapRange
					&& x < closeSnapLeft( currentRow, false) + defaultOrbitalWidth + closeSnapRange){
						snapped = true;
					} else snapped = false;
				}
				if( snapped){
					mouseSnapped = true;
					// Without closeSnap the cursor is repositioned only when the row changes.
					if( oldRow != currentRow || closeSnap){
						activeSnappedElements(); elMoving. setActive( true);
						xMouse = getMaxXPos( currentRow, false);
						yMouse = getOrbitalYPos( currentRow);
						notifyRepaintListener();
					}
				} else if( (!closeSnap && oldRow != currentRow) || (closeSnap && !prevToolSnap)) {
					setAllActive( false);
					rearrangeOrbitalPos();
				}
			} else if( elMoving. getType() == 2){ // el electron
				if( currentRow != -1){
					currentOrbital = findCurrentOrbital( x, currentRow);
					if( currentOrbital == null && canAddMoreElectron( currentOrbital)){
						setAllActive( false);
						if( elMoving != null) elMoving. setActive( false);
						xMouse = x; yMouse= y;
					} else {
						snapped = true;
						mouseSnapped = true;
						activeSnappedElements();
						if( elMoving != null) elMoving. setActive( true);
						xMouse = getMaxXPos( currentRow, false);
						yMouse = getOrbitalYPos( currentRow);
					}
					notifyRepaintListener();
				} else if( (!closeSnap && oldRow != currentRow) || (closeSnap && !prevToolSnap)) {
					setAllActive( false);
					rearrangeOrbitalPos();
				}
			} else {
				if( currentRow != -1){
					// orbital label cursor position, which is some kind of snap position
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						snapped = true;
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						if( elMoving != null) elMoving. setActive( true);
						xMouse = oLabelSnapX;
						yMouse = oLabelSnapY;
					} else {
						currentOrbital = findCurrentOrbital( x, currentRow);
						if( currentOrbital == null){
							setAllActive( false);
							if( elMoving != null) elMoving. setActive( false);
							xMouse = x; yMouse= y;
						} else {
							snapped = true;
							mouseSnapped = true;
							xMouse = currentOrbital. getX() + currentOrbital. getWidth();
							yMouse = currentOrbital. getY();
							activeSnappedElements();
							if( elMoving != null) elMoving. setActive( true);
						}
					}
					redrawAllElements();
					notifyRepaintListener();
				}
			}
		} else {
			if( oLabelCursor == null){
				findRowPos( x, y);
				if( currentRow != -1){
					mouseOnOLabel = isOnOLabel( x, y);
					if( mouseOnOLabel != null){
						this. setOLabelSnapped( mouseOnOLabel);
						setAllActive( false);
						showClickLabelToolTip = currentRow;
						xMouse = oLabelSnapX;
						yMouse = oLabelSnapY;
						redrawAllElements();
						notifyRepaintListener();
					}
				}
			}
		}
		// Outside any row, or unsnapped under closeSnap, the cursor follows the raw mouse
		// position. A full redraw happens only on a row change.
		if( currentRow == -1 || (!snapped && closeSnap)){
			if( elMoving != null) elMoving. setActive( false);
			xMouse = x; yMouse = y;
			if( oldRow != currentRow || (snapped && closeSnap)){
				setAllActive( false);
				redrawAllElements();
			}
			notifyRepaintListener();
		}
		if( callTutorial && (prevOrbital != currentOrbital || currentRow != prevRow 
		|| (closeSnap && prevToolSnap != snapped))){
			callTutorial();
		}
		prevOrbital = currentOrbital;
		prevRow = currentRow;
		prevToolSnap = snapped;
	}
	
	/**
	 * Undoes setOLabelSnapped. oLabelFontColor is read as "#RRGGBB" through substrings 1-3, 3-5
	 * and 5-7, so "#000000" gives (0,0,0). Any parse failure leaves the pen black.
	 */
	protected void resetOLabelSnapped(){
		if( mouseOnOLabel != null){
			mouseOnOLabel. setBorderVisible( false);
			mouseOnOLabel. setBold( false);
			Color penC = Color.black;
			try{
			penC = new Color( PanelApplet. hexToInt( oLabelFontColor.substring(1, 3)), PanelApplet. hexToInt( oLabelFontColor.substring(3,5)), PanelApplet. hexToInt( oLabelFontColor.substring(5,7)));
			} catch( Exception e){ }
			mouseOnOLabel. setBorderColor( null);
			mouseOnOLabel. setPenColor( penC);
			mouseOnOLabel = null;
			showClickLabelToolTip = -1;
			redrawAllElements();
		}
	}
	
	protected void setOLabelSnapped( MediaAnsed oLab){
		oLab. setBorderVisible( true);
		oLab. setBorderColor( fgColorActive);
		oLab. setBold( true);
		oLab. setPenColor( fgColorActive);
	}
	
	/**
	 * Both scrollbars start hidden, and updateScrollbar decides their visibility. With myHeight
	 * 400, a line step is 40 and a page step is 300.
	 */
	protected void initScrollbars(){
		vScroll = new NewScrollbar( this, 1, myPage, myMagic, myName +"_v_", myCache);
		vScroll. show( false);
		vScroll. resize( scrollbarThickness, myHeight);
		vScroll. setMaximum( myHeight);
		vScroll. setY(1);
		vScroll. setX( myWidth-scrollbarThickness);
		vScroll. addAdjustmentListener( this);
		vScroll. setMinimum(0);
		vScroll. showAmount( myHeight);
		vScroll. setLineIncrement( myHeight / 10);
		vScroll. setPageIncrement(3*myHeight / 4);
		vScroll. setValue(0);
		hScroll = new NewScrollbar( this, 2, myPage, myMagic, myName +"_h_", myCache);
		hScroll. show( false);
		hScroll. resize( myWidth, scrollbarThickness);
		hScroll. setMaximum( myWidth);
		hScroll. setY( myHeight-scrollbarThickness);
		hScroll. setX(1);
		hScroll. addAdjustmentListener( this);
		hScroll. setMinimum(0);
		hScroll. showAmount( myWidth);
		hScroll. setLineIncrement( myWidth / 10);
		hScroll. setPageIncrement(3*myWidth / 4);
		hScroll. setValue(0);
	}
	
	protected void updateScrollbar(){
		// Nothing is recomputed while scrollbars are disabled or while parseRecall is set.
		if( noScrollbar || parseRecall) return;
		int startX = 0;
		int lastY = 0;
		int lastX = getMaxX(); boolean reset = false;
		
		//Horizontal
		if( lastX - startX > myWidth - scrollbarThickness - myBorder[0]- myBorder[2])
		{	hScroll. show( true);
			if( lastX - startX != myFullWidth){ reset = true;
				myFullWidth = lastX +myBorder[0];
				// With startX 0 this adds myBorder[2]. With lastX 500 and both borders 5,
				// myFullWidth becomes 510.
				if( startX < myBorder[2]) myFullWidth -= startX -myBorder[2];
			}
			// Keeps the scroll value from passing the end of the content.
			if( hScroll. getValue() >= myFullWidth - myWidth) hScroll. setValue(myFullWidth - myWidth);
		} else { hScroll. show( false);
			myFullWidth = myWidth;
		}
		if( hScroll. isVisible()) myFullWidth += scrollbarThickness;
		hScroll. setMaximum( myFullWidth);
		
		// The off-screen image is rebuilt only when the full width changed.
		if( reset){
			scrollImage = createImage( myFullWidth, myFullHeight);
			scrollGraphics = scrollImage. getGraphics();
			if( isJavaAntiAliasing) antiAliasingGraphics( scrollGraphics);
			redrawAllElements();
		}
	}
	
	public void adjustmentValueChanged( AdjustmentEvent e){
	}

	// MediaObjectInterface
	/**
	 * @inheritDoc
	 */
	public boolean isEditable(){
		// Editable unless Pack.removeFix reports "feature0093".
		if( !Pack.removeFix( "feature0093")){
			return true;
		}
		return false;
	}

	/** @inheritDoc */
	public String getAnswerFeedback(){
		return null;
	}

	public String getAnswer(){
		return getAnswer( false);
	}

	/**
	 * The answer is a "|"-separated list. In MO mode it starts with MOatomNum pairs of atom label
	 * and atom orbitals, then numRow pairs of row label and row orbitals. An empty label or
	 * orbital list is written as "null". Each orbital ends with ",". It is written as "-pattern-"
	 * when its electron count equals the pattern length or while moving, otherwise as the bare
	 * count. A row "1s" holding one orbital with 1 of 2 electrons gives "1s|1,|".
	 */
	public String getAnswer( boolean moving ){
		String answer = "";

		if( isMOMode ){
			for( int i = 0; i < MOatomNum; i++ ){
				if( MOatomLabels[i].getAnswer().equals( "" ) ){
					answer += "null|";
				} else {
					answer += AnsEd.PurgeBreaks( MOatomLabels[i].getAnswer() ) + "|";
				}

				String t = "";
				for( int j = 0; j < atomOV[i].size(); j++ ){
					elOrbital e = (elOrbital) atomOV[i].elementAt( j );
					int electronNum = getElectronNum( e, moving );
					// While an orbital is dragged, an empty active orbital is skipped.
					if( (electronNum == 0) && e. isActive() && (elMoving. getType() == 1)){
						continue;
					} else {
						String pattern = e.getElectronPattern();
						// Orbitals with a negative electron count are left out entirely.
						if( electronNum >= 0) {
							String eStr = "";
							// The electron being dropped shows as "1" for up or "0" for down after
							// the pattern.
							if( moving && elMoving != null && elMoving.getType() == 2 && e.isActive() ) {
								if( ((elElectron) elMoving).isUp() )
									eStr = "1"; //up
								else
									eStr = "0"; //down
							}
							String sStr = "";
							// "*" marks the orbital selected by a type-3 tool.
							if( moving && e. isActive() && (elMoving != null) && (elMoving. getType() == 3)) {
								sStr = "*"; //selected
							}
							if( pattern.length() == electronNum || moving )
								t += "-" + pattern + eStr + "-" + sStr + ",";
							else
								t += electronNum + ",";
						}
					}
				}

				t = (t.equals( "" ) ) ? "null" : t;
				answer += t + "|";
			}
		}

		for( int i=0; i < numRow;i++){
			if( oLabels[i].getAnswer().equals( "") ) {
				answer += "null|";
			} else {
				// Line breaks are purged from row labels only in MO mode.
				if( isMOMode )
					answer += AnsEd.PurgeBreaks( oLabels[i].getAnswer() ) + "|";
				else
					answer += oLabels[i].getAnswer() + "|";
			}

			String t = "";
			if( orbitalV[i].size() != 0){
				for(int j=0; j < orbitalV[i].size(); j++){
					elOrbital e = (elOrbital) orbitalV[i].elementAt(j);
					int electronNum = getElectronNum( e, moving);
					if( (electronNum == 0) && e. isActive() && (elMoving. getType() == 1)){
						continue;
					} else {
						String pattern = e.getElectronPattern();
						if( electronNum >= 0) {
							String eStr = "";
							// Unlike the atom columns, a row shows the dropped electron only when
							// it is the current row.
							if( moving && elMoving != null && elMoving.getType() == 2 && currentRow == i && e.isActive() ) {
								if( ((elElectron) elMoving).isUp() )
									eStr = "1"; //up
								else
									eStr = "0"; //down
							}
							String sStr = "";
							if( moving && e. isActive() && (elMoving != null) && (elMoving. getType() == 3)) {
								sStr = "*"; //selected
							}
							if( pattern.length() == electronNum || moving )
								t += "-" + pattern + eStr + "-" + sStr + ",";
							else
								t += electronNum + ",";
						}
					}
				}
			}
			// "--" marks the row an orbital is being dragged onto
			if( moving && currentRow == i && elMoving != null && (elMoving. getType() == 1)){
				t += "--";
			}
			t = (t.equals( "") ) ? "null" : t;
			answer += t + "|";
		}

		return answer;
	}

}
