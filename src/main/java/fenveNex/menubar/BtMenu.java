/*
 * Shows a popup's children as a bar that starts open, with a zero-height header and no offsets, so
 * only the wrapped rows of buttons appear; it forwards moves and clicks to the buttons and
 * recomputes the bar height after each click.
 */
package fenveNex.menubar;

import java.awt.Graphics;

//===============================================
//	class BtMenu:  menu with Button
//===============================================
class BtMenu extends BtPopup
{
public				BtMenu		(ksMenubar m) 	{ super (m,"",null); isUp = false; H=0;
												   YOffset = 0; XOffset = 0; YBar=0;}

/**
 * CalcHBar adds to HBar, so both setters zero it first; otherwise each call would stack another
 * bar height on top.
 */
public			void				SetWBar				( int w)	{ WBar = w;  HBar=0;  CalcHBar();}
public			void				CalculateHBar		()		 	{ HBar=0;  CalcHBar();}
public 		void				paint				(Graphics gc,boolean forceRedo,boolean forceRedraw){
				if 	 (forceRedraw) 	clikDown(gc,true);
			}

public 		void		 	LoseFocus			( Graphics	gc)			{ 
				for (int i=0; i<NbButtons; i++)
					((BtBase)ButtonVector.elementAt(i)).LoseFocus(gc);
			}

public				int				getCurrentButton	(){return currentButton;}

					int				currentButton;

public				boolean			mouseMove			( Graphics	gc, int x , int y)
				{	int i; boolean rep = false;
					for (i=0; i<NbButtons; i++) {
						BtBase BT = (BtBase)ButtonVector.elementAt(i);
						rep |= BT.mouseMove(gc,x,y);
						if (BT.isHighlighted) currentButton = i;
					}
					if (rep) {
						if (theMenu.menuCanvas == null || theMenu.isFlyingApplet)
							theMenu.repaint();
					}
					// Reports false even when a highlight changed; a repaint is requested only
					// when there is no separate menu canvas or the menu is a flying applet.
					return false;
				}

public			boolean			mouseDown			( Graphics	gc, int x, int y)						
				{	int hBar0 = HBar;
					super.mouseDown (gc, x, y);
					CalculateHBar();
					// True when HBar after the click differs from its value before, meaning the
					// layout height changed.
					return (hBar0 != HBar) ? true : false;
				}
};
