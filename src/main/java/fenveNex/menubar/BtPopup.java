/*
 * Models a drop-down button that owns a list of child buttons, lays them out in rows wrapped at
 * WBar and feeds mouse events to them. A header hit, tested by Bt, opens it (isUp false); clikDown
 * then positions and paints the children, and CalcHBar measures the same rows and sets each
 * child's YBar below them. Clicks close every other open sibling, and mouseUp goes to the first
 * open child.
 */
package fenveNex.menubar;

import java.awt.Graphics;
import java.util.Vector;

//===============================================
//	class BtPopup:  menu with Button
//===============================================
public class BtPopup extends Bt
{
public 		int 				HBar;
protected 	Vector   			ButtonVector	= new Vector(10, 5);       
/**
 * NbButtons mirrors the vector's size and stays correct only because Add and Clear update both
 * together.
 */
protected	int					NbButtons;
protected 	int					WBar 			= 200;
protected	int					XOffset, YOffset;
protected	int   				MArrow = 6;	
public				boolean 	Repaint 		= false;

public BtPopup (ksMenubar m, String n, Graphics gc)	
{ 
	super(m,n,0,gc);  
	// Widens the button by its own height to leave a square at the right end for the drop-down
	// arrow drawn in endPaint.
	W+=H; 
}			

public				void			Add				( BtBase bt)	{ ButtonVector.addElement(bt); NbButtons++;}
public 				BtBase			GetLast			() 				{ return (BtBase)ButtonVector.lastElement (); }
public 				void			Clear			() 								
					{
						ButtonVector.removeAllElements();
						NbButtons = 0;	
					}

public 	void 	 		endPaint			( Graphics	gc)
						{
							super.endPaint(gc);

							// drop-down arrow
   							gc.drawLine (  X+W-MArrow, 	   Y+MArrow, 
   									  	   X+W-H+MArrow,   Y+MArrow);
   							// With H 20 and MArrow 6, the previous line is the top edge from x W-6
   							// to W-14 at y 6, and this and the next line run down to the apex at x
   							// W-10, y 14, all offsets from X and Y.
   							gc.drawLine (  X+W-H+MArrow,   Y+MArrow, 
   									  	   X+W-H/2,  	   Y+H-MArrow);
   							gc.drawLine (  X+W-H/2,   	   Y+H-MArrow, 
   									  	   X+W-MArrow,     Y+MArrow);
						 
							if 	 (!isUp) 	// visible (mSelect)
							{
								clikDown(gc,true);
							}
						}
						
public 		void			clikDown (	Graphics	gc,	boolean immediate)
						{
	   						// Rows start at the header's top-left, shifted down by YBar and
	   						// YOffset, wrap when the next child's right edge would pass WBar, and
	   						// are as tall as their tallest child. With X 0, CellSpacing 4, WBar
	   						// 200 and three 90-wide children, xb goes 94 then 188; 188 + 90
	   						// exceeds 200, so the third starts a second row.
	   						int i, xb = X, yb = Y+YBar+YOffset;
	   						int hMax=0;
	   						BtBase 		uUP = null;
		   					
   							for (i=0; i<NbButtons; i++)
   							{
   								BtBase BT=((BtBase)ButtonVector.elementAt(i));
	   							BT.X = xb; 
	   							BT.Y = yb; 
	   							// Closed children are painted in place, but the last open one is
	   							// held back and painted after the loop so later siblings do not
	   							// draw over it.
	   							if (!BT.isUp) uUP = BT; 
	   							else					   
	   								BT.paint(gc, true, true, immediate);
	   							
	   							hMax  = ksMenubar.MAX(hMax,BT.H);
	   							xb	 += BT.W + theMenu.CellSpacing;
								
	   							if ( i<NbButtons-1 &&
	   								 xb + ((BtBase)ButtonVector.elementAt(i+1)).W > WBar) 
	   							{
	   								xb = X;
	   								yb	+= hMax + theMenu.CellSpacing; 
	   								hMax = 0;
	   							}
   							}
				   			if (uUP != null) 
				   			{
								uUP.paint(gc, true, true, immediate);
				   			}
						}

public 		void			CalcHBar	()
						{
	   						int i, xb=0, yb=YBar+YOffset, hBar=YOffset;
	   						int hMax=0;
	   						BtBase uUP = null;
		
   							for (i=0; i<NbButtons; i++)
   							{
   								BtBase BT = (BtBase)ButtonVector.elementAt(i);
		   						if (!BT.isUp) uUP = BT; 
   								hMax  = ksMenubar.MAX(hMax,BT.H);
	   							xb	 += BT.W + theMenu.CellSpacing; 
		   						if ( i<NbButtons-1 &&
	   								 xb + ((BtBase)ButtonVector.elementAt(i+1)).W > WBar) 
		   						{
   									xb = 0;
   									yb	 += hMax + theMenu.CellSpacing;
   									hBar += hMax + theMenu.CellSpacing;
   									hMax  = 0;
   								}
	   						}
   							// The last row is added here because the loop only counts rows it
   							// wraps past; two 20-high rows with CellSpacing 4 and YOffset 0 give
   							// 48.
   							hBar += hMax + theMenu.CellSpacing;
   							for (i=0; i<NbButtons; i++)
	   								((BtBase)ButtonVector.elementAt(i)).YBar = 
	   								YBar + hBar;
	   				
		   					// HBar is accumulated, not assigned, so callers zero it first, as
		   					// BtMenu does; the open child then measures its own rows starting
		   					// below this bar.
		   					HBar += hBar;
		   					if (uUP != null)
				    			uUP.CalcHBar();
						}

public 	void			clikUp		(	Graphics gc)	
					{
						isUp	= true;
						Repaint = true; 
					}

public 	boolean			mouseDown			( Graphics	gc, int x, int y)	
					{ 
		   				// A header hit reopens the popup and repaints its children at once;
		   				// otherwise clicks reach the children only while open.
		   				if (super.mouseDown(gc,x,y)) 
			   			{
			   				isUp = false;   
			   				clikDown (gc,true); 
							return true; 
			   			}
						if (!isUp) 
						{
							int 		i;
							BtBase 		b=null, tm=null;
							boolean 	rep = false;
							
							for (i=0; i<NbButtons; i++) 
							{
								b = (BtBase)ButtonVector.elementAt(i);
								if (b.mouseDown(gc,x,y)) 
									{ rep = true;  tm=b; } 
		   					} 
							if (rep) 
							{ 
  		   					   	for (i=0; i<NbButtons; i++) 
  		   						{
  		   							b = (BtBase)ButtonVector.elementAt(i);
									// Only the last child that accepted the click stays open;
									// every other open sibling is closed.
									if (!b.isUp && tm != null && b != tm) b.clikUp(gc);
								}
							}
	   						return rep;
						}
   						else return false; 
					}

public 	boolean			mouseDrag			( Graphics	gc,		 int x, int y)	
					{
		   				if (super.mouseDown(gc,x,y))
		   				{
		   					clikDown (gc,false); 
		   					return true;
						} 
						else 
						{ 
							if (!isUp) 
							{
		   						for (int i=0; i < NbButtons; i++)
		   							if (((BtBase)
		   								ButtonVector.elementAt(i)).mouseDrag(
		   								gc,x,y))
		   							{
		   								for (int i2=0; i2 < NbButtons; i2++)
		   								{
		   									BtBase BT = (BtBase)
		   											ButtonVector.elementAt(i2); 
		   									if (i2!=i && !BT.isUp) 
		   									{
		   										BT.clikUp (gc);
		   										return true;
		   									}
		   								}
		   								return true;
		   							}
		   							return false;
		   						} 
		   						else return false;
		   					}
		   				}

public 		int				mouseUp				( Graphics	gc,		int x, int y)	
					{
		   				// The release goes to the first open child in list order; -1 means none
		   				// was open.
		   				for (int i=0; i<NbButtons; i++) 
		   				{
		   					BtBase BT = (BtBase)ButtonVector.elementAt(i);
		   					if (!BT.isUp) 
		   						return BT.mouseUp(gc,x,y);
		   				}
		   				return -1;
					}
};
