/*
 * Shows a calculator's stored values as a popup list, newest first, and inserts the clicked value
 * into an editor. The constructor fetches the object registered as "calculator" for the observer's
 * page and magic. redraw and mousePressed call getMem on it each time, so the list reflects the
 * current contents. Painting uses a lazily created offscreen image, and mouse movement updates the
 * highlighted row. A press sends the entry with "insertExpressionRecall" and then always closes
 * the popup.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

public class PanelMemory extends PanelPage2
{ protected static Color bgColor = Color.white;
protected static Color writeColor = Color.black;
protected static Color writeSelColor = Color.white;
protected static Color bgSelColor = Color.blue;
protected static int borderTop = 5;
protected static int borderRight = 4;

protected static int fntHeight = 12;

protected ksMenubar myObserver;
/**
 * Fetched once in the constructor and cast to MemoryInterface.
 */
protected MemoryInterface memory;
protected Font fnt; 
protected Image img;
protected Graphics offG;
protected int mouseOn = -1;

public int mWidth;
public int mHeight;

  public PanelMemory( ksMenubar theObserver, Font fnt, int mWidth, int mHeight)
  { memory=(MemoryInterface)Pack.getObject( theObserver.myPage, 
					    theObserver.myMagic,
					    "calculator");
    myObserver=theObserver;
    this.fnt = fnt;
    this.mWidth = mWidth;
    this.mHeight = mHeight;
  }

  /**
   * Only marks the panel modified; the constructor does not call it.
   */
  public void init()
  { isModified = true;
  }

  public void paint( Graphics realOffG )
  {
    if( img == null || offG == null )
      { img = createImage( mWidth, mHeight );
	offG = img.getGraphics();
	redraw();
      }
    realOffG.drawImage( img, 0, 0, this );
isModified = false;
  }

  protected void redraw()
  { if( offG == null )
      return;

    offG.setFont( fnt );
    offG.setColor( bgColor );

    Vector vList=memory.getMem();
    // With mHeight=100 this gives (102-15)/12=7 rows.
    int lineCnt = ((mHeight+2-borderTop*3)/fntHeight);

    offG.fillRect(1,1, mWidth-2, lineCnt * fntHeight + 3 * borderTop - 2);
    offG.setColor( writeColor );

    // An empty memory shows the "popuptext_stackmem" text on the first line and returns before any
    // highlight is drawn.
    if (vList.size()==0)
      { offG.drawString( Text.getText().readHashtable("popuptext_stackmem"), borderRight, borderTop + fntHeight );
	return;
      }

    int i;
    if ( mouseOn != -1 )
    { offG.setColor( bgSelColor );
      // The highlight bar for row 1 spans y=19 to 31, covering that row's text baseline at
      // 5+24=29.
      offG.fillRect( 2, borderTop+2+fntHeight*mouseOn,
                           mWidth-4, fntHeight );
    }
    offG.setColor( writeColor );
    // The colour switches back to black only on the row after the selection. Rows are read from
    // the end of the vector, so no more rows are drawn than there are entries.
    for( i = 0; i < lineCnt && i < vList.size(); i++ )
      { if( i == mouseOn )
	  offG.setColor( writeSelColor );
	else 
	  if( i == mouseOn + 1 )
	    offG.setColor(  writeColor );

	// Row i shows element size-1-i, so entries [a,b,c] appear as c, b, a.
	offG.drawString( (String)vList.elementAt(vList.size()-1-i), borderRight, borderTop + fntHeight * (i+1) );
      }
  }

  public void mouseMoved(MouseEvent me)
  { mouseMoved(me.getY());
  }

  public void mouseMoved( int x )
  { int old = mouseOn;

    mouseOn = -1;
    // The argument is the pointer's vertical position; y=30 gives (30-9)/12=1, and y of 9 or less
    // gives -1.
    if (x>(borderTop+4)) mouseOn = (x-borderTop-4)/fntHeight;
    if (mouseOn>=((mHeight-borderTop)/fntHeight)) mouseOn=-1;

    if (mouseOn != old) 
      { redraw();
	isModified = true;
	repaint();
      }
  }    

  public void mouseDragged(MouseEvent me)
  { mouseMoved(me.getY());
  }

  public void mouseClicked(MouseEvent me)
  {}
  public void mouseReleased(MouseEvent me)
  {}
  public void mouseEntered(MouseEvent me)
  {}
  public void mouseExited(MouseEvent me)
  {}

  public void mousePressed(MouseEvent me)
  { 
    Vector vList=memory.getMem();
    // Only a row that holds a stored entry inserts anything.
    if (mouseOn!=-1 && vList!=null && vList.size()!=0 && mouseOn < vList.size())
    { 
      fenveNex.Pack.sendMessage( myObserver.getParameter("page"), 
				    myObserver.getParameter("magic"),
				    myObserver.getParameter("name"), 
				    myObserver.getParameter("editor_page"), 
				    myObserver.getParameter("magic"),
				    myObserver.getParameter("editor_name"), 
				    "insertExpressionRecall", 
				    (String)vList.elementAt(vList.size()-1-mouseOn));
    }
    // Closes the popup through the button stored under "popupOpen_" plus the applet name, whether
    // or not a row was inserted.
    BtBase theBt = (BtBase)fenveNex.Pack.getMemory( myObserver.getParameter("page"), 
						       myObserver.getParameter("magic"),
						       "popupOpen_" + myObserver.myApplet.myName);
    theBt.RemovePopupArrow();
  }

  public Dimension getSizeRoot()
  { return new Dimension(mWidth, mHeight);
  }
}
