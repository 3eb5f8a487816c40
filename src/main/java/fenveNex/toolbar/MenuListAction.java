/*
 * Drop-down menu item: a title in the bar that opens, on click, a list below it whose entries each
 * run a script action. setArgs parses a semicolon list holding a title and then label and
 * parameter-name pairs, looking each action up among the menubar's parameters. initXYW measures
 * the title, the list width and each entry's y position, and paint draws the title and, while the
 * item is selected, the list. The mouse handlers drive selected, highlighted and selectedId, and a
 * release inside the list passes the highlighted entry's action to Parser.eval. Entries labelled
 * nop are drawn as separator lines, and entries with a null action are drawn greyed and are not
 * highlighted by mouseMoved.
 */
package fenveNex.toolbar;

import fenveNex.parser.Parser;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class MenuListAction extends MenuItem {
	/**
	 * Label that marks a separator rather than a clickable entry.
	 */
	private String nop = "nop";
	private String[] elements, actions;	// row
	/**
	 * Top y of each entry in the open list, filled by initXYW.
	 */
	private int[] Yelements;
	private int selectedId = -1;
	private boolean selected = false;
	private String title;
	private int fontSize = 12, interSize = 3;
	private int dy, ddy;
	private int width, height;
	/**
	 * Flipped on each press; mouseReleased keeps the list open when the release over the title
	 * follows the press that opened it.
	 */
	private boolean secondClick = true; // per la selezione del primo clic

	public MenuListAction(Menubar mb) { super(mb); }

	/* decodifica argomenti */
	public void setArgs(String _a) {
		arguments = _a;
		if(arguments == null) return;
		StringTokenizer st = new StringTokenizer(arguments,";");

		// Example: "File;Open;p1;Save;p2" has 5 tokens, so (5-1)/2 = 2 entries: title File, with
		// entries Open and Save whose actions are looked up by names p1 and p2.
		elements = new String[(st.countTokens()-1) / 2];
		actions  = new String[(st.countTokens()-1) / 2];
        Yelements = new int[(st.countTokens()-1) / 2];
		title = st.nextToken();
		int counter = 0;
		while(st.hasMoreTokens()) {
		    elements[counter] = st.nextToken();
		    actions[counter++] = menubar.getParameter(st.nextToken());
		}
	}

	public void initXYW(Graphics g, int _X, int _Y, int myHeight) {
		this._X = _X;
		// The item sits one pixel below the given _Y.
		this._Y = _Y+1;

		FontMetrics fm = g.getFontMetrics(myFont());
		_H = myHeight;
		// Title width plus fontSize leaves half a fontSize on each side, matching the fontSize/2
		// offset used in paint.
		_W = fm.stringWidth(title)+fontSize;
		width = 0;
		int wax, waxInter = interSize; 
		for(int i=0;i<elements.length;i++) {
		    wax = fm.stringWidth(elements[i]);
		    if(wax > width) width = wax;
            // Example with interSize 3 and fontSize 12: entries Open, nop, Save start 3, 18 and 24
            // pixels below the bar, because a separator takes 6 pixels and a text row 15, giving a
            // total height of 39.
            Yelements[i] = this._Y + _H + waxInter;
            if(elements[i].equals(nop)) {
                waxInter += 2*interSize;
            } else {
                waxInter += fontSize + interSize;
            }
		}
		// Baseline that centres the title vertically in the bar.
		dy = (_H - fm.getHeight())/2+fm.getAscent();
		ddy = fm.getAscent();
		// The list is as wide as the longest label plus a fontSize margin on each side.
		width+=2*fontSize;
        height = waxInter;
	}

	public void paint(Graphics g) {
		Font oldF = g.getFont();

		g.setFont(myFont());
		// Raised border while hovered and closed, sunken border while open.
		if(!selected && highlighted) drawRectOut(g,_X,_Y,_W,_H);
		if(selected) drawRectIn(g,_X,_Y,_W,_H);
		g.setColor(menubar.enable?fgColor:deColor);
		g.drawString(title,_X+fontSize/2,_Y+dy);

		if(selected) {
			g.setColor(bgColor);
			// The list panel uses width and height from initXYW, not the title width.
			g.fillRect(_X,_Y+_H,width,height);
			drawRectOut(g,_X,_Y+_H,width,height);
			for(int i=0;i<elements.length;i++) {
				if(i==selectedId && actions[i]!=null) {
				    g.setColor(seColor);
				    // The selection band starts half an interSize above the entry's top so it
				    // covers the whole row.
				    g.fillRect(_X+2,Yelements[i]-interSize/2,width-4,fontSize+interSize);
				    g.setColor(wtColor);
				} else if(actions[i] == null) {
				    g.setColor(deColor);
				} else
				    g.setColor(menubar.enable ? fgColor : deColor);
				// Separators are drawn as a dark line over a white line, whatever colour was
				// chosen above.
				if(elements[i].equals(nop)) {
				    g.setColor(fgColor);
				    g.drawLine(_X+1,Yelements[i]+interSize-1,_X+width-2,Yelements[i]+interSize-1);
				    g.setColor(wtColor);
				    g.drawLine(_X+1,Yelements[i]+interSize,_X+width-2,Yelements[i]+interSize);
				} else {
				    g.drawString(elements[i],_X+fontSize,Yelements[i]+ddy);
				}
			}
		}
		g.setFont(oldF);
	}

	public boolean mousePressed(int x, int y) {
		// Any press cancels the popup timer; a press on the closed title opens the list and resets
		// secondClick so that the matching release leaves it open.
		secondClick = !secondClick;
		sendStop();
		if(!selected && mouseIn(x,y)) {
		    highlighted = true;
		    selected = true;
		    secondClick = false;
		    return(true);
		}
		return(false);
	}

    public boolean mouseReleased(int x, int y) {
            // super.mouseIn checks the bar alone, since this class's mouseIn is true everywhere
            // while the list is open.
            if(selected && super.mouseIn(x,y) && !secondClick)
                return(true);
            if(selected) {
        	selected = false;
        	highlighted = false;
                // Only a release inside the list with an entry chosen runs an action; any other
                // release still closes the list.
                if(x>=_X && x<_X+width && y>=_Y+_H && y<_Y+_H+height) {
                    if(selectedId != -1) {
                        // Script errors are swallowed, so the menu still closes and resets the
                        // cursor.
                        try {
                            Parser.eval(menubar.myPage,menubar.myMagic,menubar.myName,actions[selectedId]);
                        } catch (Exception e) {}
                    }
                }
                menubar.resetMyCursor();
                return(true);
            }
            return(false); 
        }

	/**
	 * While open, every point counts as inside, so the item keeps receiving events outside its
	 * bar.
	 */
	public boolean mouseIn(int x, int y) {
		int sollecitati = 0;
		if(x>=_X && x<_X+_W) { sollecitati++; }
		if(y>=_Y && y<_Y+_H) { sollecitati++; }
		if(sollecitati == 2 || selected) return(true);
		else return(false);
	}

    public boolean mouseMoved(int x, int y) {
        int old = selectedId;
        mouseX = x; mouseY = y;
        // Cleared on each move and set again only while the pointer is over the open list.
        selectedId = -1; 
	if(!PopupHere && mouseIn(x,y) && !selected) sendStart();	// se NON è popup, sono IN e NON sono selected faccio partire il timer
	else sendStop()	;	// in tutti gli altri casi lo stoppo
        // Crossing the item's edge toggles both the highlight and the hand cursor.
        if((highlighted && !mouseIn(x,y)) || (!highlighted && mouseIn(x,y))) {
                if(!highlighted) {menubar.setMyHandCursor(); }
                else {menubar.resetMyCursor();}
                highlighted = !highlighted;
                return(true);
        }
        if(selected && x>=_X && x<_X+width && y>=_Y+_H && y<_Y+_H+height) {
            for(int i=0;i<Yelements.length;i++) {
                // A point belongs to entry i when it lies within fontSize+interSize below
                // Yelements[i]; later entries overwrite earlier matches.
                if(y >=Yelements[i] && y<Yelements[i]+fontSize+interSize)   { selectedId = i; }
            }
	    if(selectedId >= 0 && selectedId < actions.length)
	        if(actions[selectedId] == null) selectedId = -1;	// mai un elemento senza funz dovrà essere evidenziato
            return(true);
        }
        // Reports a change when an entry was highlighted before this move and no longer is.
        if(old != -1) return(true); 
        return(false);
    }

    /**
     * Same hit tests as mouseMoved, but crossing the edge also opens or closes the list, and
     * entries with null actions are not filtered out here.
     */
    public boolean mouseDragged(int x, int y) {
        int old = selectedId;
        selectedId = -1;
        if((highlighted && !mouseIn(x,y)) || (!highlighted && mouseIn(x,y))) {
                if(!highlighted) {menubar.setMyHandCursor();}
                else {menubar.resetMyCursor();}
                highlighted = !highlighted;
                selected = highlighted;
                return(true);
        }
        if(selected && x>=_X && x<_X+width && y>=_Y+_H && y<_Y+_H+height) {
            for(int i=0;i<Yelements.length;i++) {
                if(y >=Yelements[i] && y<Yelements[i]+fontSize+interSize)   { selectedId = i; }
            }
            return(true);
        }
        // Dragging outside both the open list and the bar closes the list.
        if(selected &&
            ((x<_X || x>=_X+width || y<_Y || y>=_Y+_H+height)
        &&
            (x<_X || x>=_X+_W || y<_Y || y>=_Y+_H))) {
            selected = !selected;
            return(true);
        }
        if(old != -1) return(true); 
        return(false);
    }

    /**
     * Leaving closes the list and clears the highlight without running any action.
     */
    public boolean mouseExited() { 
    	sendStop();
    	if(selected || highlighted) {selected=false; highlighted=false; return(true);}
    	else return(false); 
    }

  	// debug
   public String toString() {
        String s = null;
	s = "_X = " + _X+", _Y = " + _Y;
	s = s + ", _W = "+_W+", width = "+width;
	return(s);
    }
}
