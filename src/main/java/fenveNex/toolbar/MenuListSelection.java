/*
 * Drop-down chooser that shows the current value in a white box with a small triangle, and when
 * opened lists the choices below it. setArgs reads a semicolon list in which the first token plus
 * an underscore becomes the message prefix and the remaining tokens are the choices. oldId is the
 * committed choice shown in the box and selectedId is the row under the pointer. When the mouse is
 * released inside the list on a different choice, that choice is committed and sent to the menubar
 * as prefix plus value. updateFont moves the committed choice to follow outside font changes when
 * the prefix is fontface_ or fontsize_.
 */
package fenveNex.toolbar;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class MenuListSelection extends MenuItem {
	private String[] elements;
	/**
	 * Both start at the first element; mousePressed and mouseDragged copy oldId into selectedId.
	 */
	private int selectedId, oldId;
	private boolean selected = false;
	private String message;	// ID in pubb
	private int fontSize = 12, deltaSize = 2;
	private int dy;
	private int width, height;
	private boolean secondClick = true; // per la selezione del primo clic
	public MenuListSelection(Menubar mb) { super(mb); selectedId=0; oldId=0; }

	/* decodifica argomenti */
	public void setArgs(String _a) {
		arguments = _a;
		if(arguments == null) return;
		StringTokenizer st = new StringTokenizer(arguments,";");

		// Example: "fontsize;10;12;14" gives the message prefix fontsize_, three elements and a
		// list height of (12+2)*3 = 42.
		elements = new String[st.countTokens()-1];
		message = st.nextToken()+"_";	// aggiusto per bene
		int counter = 0;
		while(st.hasMoreTokens()) elements[counter++] = st.nextToken();
		height = (fontSize+deltaSize)*counter;
	}

	public void initXYW(Graphics g, int _X, int _Y, int myHeight) {
		this._X = _X;
		this._Y = _Y;
		FontMetrics fm = g.getFontMetrics(myFont());

		width = 0;
		for(int i=0;i<elements.length;i++) {
		    int wax = fm.stringWidth(elements[i]);
		    if(wax > width) width = wax;
		}
		_H = myHeight;
		// Baseline that centres the text vertically in the box.
		dy = (_H - fm.getHeight())/2+fm.getAscent();
		width+=fontSize;
		// The extra fontSize on the right leaves room for the triangle.
		_W = width+fontSize;	// triangolino di selezione
	}

	public void paint(Graphics g) {
		g.setColor(wtColor);
		g.fillRect(_X,_Y,_W-1,_H-1);
		g.setColor(menubar.enable?fgColor:deColor);
		g.setFont(myFont());
		g.drawString(elements[oldId],_X+fontSize/2,_Y+dy); /* disegno l'ultima versione */
		if(highlighted || selected) g.drawRect(_X,_Y,_W-1,_H-1);
		// Eight rows of a downward triangle: row i spans i/2 pixels on each side of centre and is
		// drawn i pixels higher, so the rows widen upward to a half-width of 3.
		for(int i=0;i<8;i++) g.drawLine(_X+_W-2*fontSize/3-i/2,_Y+fontSize/2+5-i,_X+_W-2*fontSize/3+i/2,_Y+fontSize/2+5-i);
		if(selected) {
			g.setColor(wtColor);
			// The list starts fontSize+deltaSize below the box top with one row of that height per
			// element, inset by 2 as in the hit tests of mouseMoved and mouseDragged.
			g.fillRect(_X+2,_Y+fontSize+deltaSize,width,height);
			g.setColor(bgColor);
			g.drawRect(_X+2,_Y+fontSize+deltaSize,width,height);			

			for(int i=0;i<elements.length;i++) {
				if(i==selectedId) {
					g.setColor(seColor);
					g.fillRect(_X+2,_Y+fontSize+deltaSize+i*(fontSize+deltaSize),width,fontSize+deltaSize);
					g.setColor(wtColor);
				} else
					g.setColor(menubar.enable ? fgColor : deColor);
				// Each row's text baseline sits one fontSize below that row's top.
				g.drawString(elements[i],_X+2+fontSize/2,_Y+fontSize+fontSize+deltaSize+i*(fontSize+deltaSize));
				g.setColor(bgColor);
				g.drawRect(_X+2,_Y+fontSize+deltaSize+i*(fontSize+deltaSize),width,fontSize+deltaSize);
			}
		}
	}

	public boolean mousePressed(int x, int y) {
		secondClick = !secondClick;
		sendStop();	/* se c'era popup lo tolgo subito */
		if(!selected && mouseIn(x,y)) {
		    selected = !selected;
		    // Opening puts the highlight on the committed choice.
		    selectedId = oldId;
		    secondClick = false;
		    return(true);
		}
		return(false);
	}

    public boolean mouseReleased(int x, int y) {
            // super.mouseIn checks the box alone; a release there just after the opening press
            // leaves the list open.
            if(selected && super.mouseIn(x,y) && !secondClick)
                return(true);
            if(selected) {
        	selected = false;
        	highlighted = false;
                if(x>=_X && x<_X+width && y>=_Y+fontSize+deltaSize && y<_Y+fontSize+deltaSize+height) {
                    // Only a change from the committed choice sends an event; for example prefix
                    // fontsize_ with row value 14 sends fontsize_14.
                    if(oldId != selectedId) {	// cambiamento
                        oldId = selectedId;	// memorizza
        		menubar.sendEvent(message+elements[selectedId]);
                    }
                }
                menubar.resetMyCursor();
                return(true);
            }
            return(false); 
        }

	public boolean mouseIn(int x, int y) {
		int sollecitati = 0;
		if(x>=_X && x<_X+_W) { sollecitati++; }
		if(y>=_Y && y<_Y+_H) { sollecitati++; }
		if(sollecitati == 2 || selected) return(true);
		else return(false);
	}

    public boolean mouseMoved(int x, int y) {
        mouseX = x; mouseY = y;
	if(!PopupHere && mouseIn(x,y) && !selected) sendStart();	// se NON è popup, sono IN e NON sono selected faccio partire il timer
	else sendStop()	;	// in tutti gli altri casi lo stoppo
        if((highlighted && !mouseIn(x,y)) || (!highlighted && mouseIn(x,y))) {
                if(!highlighted) {menubar.setMyHandCursor(); }
                else {menubar.resetMyCursor();}
                highlighted = !highlighted;
                return(true);
        }
        if(selected && x>=_X+2 && x<_X+2+width && y>=_Y+fontSize+deltaSize && y<_Y+fontSize+deltaSize+height) {
            // Row index from the offset below the list top: with fontSize 12 and deltaSize 2, a
            // pointer 30 pixels below gives 30/14 = row 2; the bounds check keeps the index below
            // the element count.
            selectedId = (y-(_Y+fontSize+deltaSize))/(fontSize+deltaSize);
            return(true);
        }
        return(false);
    }

    public boolean mouseDragged(int x, int y) {
        // The highlight falls back to the committed choice unless the pointer is over a row.
        selectedId = oldId;
        if((highlighted && !mouseIn(x,y)) || (!highlighted && mouseIn(x,y))) {
                if(!highlighted) {menubar.setMyHandCursor();}
                else {menubar.resetMyCursor();}
                highlighted = !highlighted;
                selected = highlighted;
                return(true);
        }
        if(selected && x>=_X+2 && x<_X+2+width && y>=_Y+fontSize+deltaSize && y<_Y+fontSize+deltaSize+height) {
            selectedId = (y-(_Y+fontSize+deltaSize))/(fontSize+deltaSize);
            return(true);
        }
        // Closes the list once the pointer is outside both the list and the box.
        if(selected &&
            ((x<_X || x>=_X+width || y<_Y+fontSize+deltaSize || y>=_Y+fontSize+deltaSize+height)
        &&
            (x<_X || x>=_X+_W || y<_Y || y>=_Y+_H))) {
            selected = !selected;
            return(true);
        }
        return(false);
    }

    public boolean mouseExited() { 
    	sendStop();
    	if(selected || highlighted) {selected=false; highlighted=false; return(true);}
    	else return(false); 
    }

	public boolean updateFont(int face, int size, int italic, int bold, int underline, int strike, int align) {
		// For fontface_ the face value is used directly as an index; for fontsize_ the size is
		// matched against the element text. Returns false when the value already matches the
		// highlighted row.
		if(message.equals("fontface_")) {
		    if(face == selectedId) return(false);
		    oldId = face; selectedId=oldId;
		    return(true);
		} else if(message.equals("fontsize_")) {
		    // Example: elements 10, 12, 14 and size 14 set oldId to 2; a size not in the list
		    // leaves oldId unchanged but still returns true.
		    if(elements[selectedId].equals(String.valueOf(size))) return(false);
		    for(int i=0;i<elements.length;i++) {
		        if(elements[i].equals(String.valueOf(size))) {oldId = i;}  // se trova lo ricalcola sempre
		    }
		    selectedId = oldId;
		    return(true);
		}
		return(false);
	}

  	// debug
   public String toString() {
        String s = null;
	s = "_X = " + _X+", _Y = " + _Y;
	s = s + ", _W = "+_W+", width = "+width;
	return(s);
    }
}
