/*
 * Draws a popup list of strings into an offscreen image and turns a click into an editor message.
 * setVectorList supplies the entries and paint creates the image on first use, then draws it
 * through redraw. Mouse movement maps the pointer's height to a row index in mouseOn and redraws
 * the highlight. mousePressed sends the chosen entry's value with "insertExpressionRecall" and
 * closes the popup through the button kept in Pack memory. Entries may be "label:value", and page
 * parameters enable an optional title and tutorial messages.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.Pack;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaHTMLText;
import fenveNex.media.MediaObjectFactory;
import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;
import fenveNex.panel.PanelPage2;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

public class PanelArrow extends PanelPage2
{ 
  /**
   * Static, so every instance shares these colours and sizes.
   */
  protected static Color bgColor = Color.white;
  protected static Color writeColor = Color.black;
  protected static Color writeSelColor = Color.white;
  protected static Color bgSelColor = Color.blue;
  protected static int borderTop = 3;
  protected static int borderRight = 3;

  protected static int fntHeight = 16;
  protected static int fntSize = 12;

  protected ksMenubar myObserver;
  protected Font fnt; 
  protected Image img;
  protected Graphics offG;
  /**
   * Row under the pointer counted from the first row below the title, or -1 when no row is
   * selected.
   */
  protected int mouseOn = -1;
  
  public int mWidth;
  public int mHeight;
    
  /**
   * Entries as strings; text before the first colon is shown and text after it is sent.
   */
  Vector vList = new Vector();
  String noticeTutRedraw = "";
  int noticeTutMouseOn = -99;
  /**
   * Records the last tutorial message sent (3 or 2), so each one goes out once per change of
   * state.
   */
  int prevNoticeTut = -99;
  
  protected boolean showValue = false;
  protected String displayTitle = "";
  protected int titleSpace;
  protected int leftColW;

  public PanelArrow( ksMenubar theObserver, Font fnt, int mWidth, int mHeight)
  { myObserver=theObserver;
    this.fnt = fnt;
    this.mWidth = mWidth;
    this.mHeight = mHeight;
    // init runs after myObserver is set, because it reads parameters through it.
    init();
  }
  
  public void init()
  { isModified = true;

    // This parameter says, if this value is set, send messages
    noticeTutRedraw = Parameters.getParameter(myObserver, "menuArrowFeedback2Pressed", "");
    noticeTutMouseOn  = Parameters.getParameter(myObserver, "menuArrowFeedback3On", -99);
  }

  public void paint( Graphics realOffG )
  {
    // The image is built only on the first paint; later paints copy the existing image, and
    // mouseMoved calls redraw to change its contents.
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

    /////// Notification mechanism, to tutorial        
    if ( noticeTutRedraw.equals("") == false && 
	 noticeTutMouseOn == mouseOn  &&
	 prevNoticeTut != 3 ){
      prevNoticeTut = 3;
      fenveNex.Pack.sendMessage( myObserver.myPage, 
				    myObserver.myMagic,
				    myObserver.myName, 
				    myObserver.myPage, 
				    myObserver.myMagic,
				    noticeTutRedraw, 
				    "showFeedback3_test_tut", 
				    null );
				    
    } else {
      if ( prevNoticeTut == 3){
	prevNoticeTut = 2;
	fenveNex.Pack.sendMessage( myObserver.myPage, 
				      myObserver.myMagic,
				      myObserver.myName, 
				      myObserver.myPage, 
				      myObserver.myMagic,
				      noticeTutRedraw, 
				      "showFeedback2_test_tut", 
				      null );
				      
      }
    }
    /////////
    
    offG.setFont( fnt );
    offG.setColor( bgColor );

    // Number of rows that fit; with mHeight=100 and borderTop=3 this is 93/16=5 with no title and
    // 73/16=4 with titleSpace=20.
    int lineCnt = (mHeight - titleSpace + 2 - borderTop*3)/fntHeight;

    // With 5 rows the fill is 5*16+9-2=87 pixels high, starting at (1,1).
    offG.fillRect(1,1, mWidth-2, lineCnt * fntHeight + 3 * borderTop - 2);
    offG.setColor( writeColor );

    if ( vList.size() > 0 )
      { offG.setColor( writeColor );

	// One table is reused for every row, so keys set for one row, such as the narrowed width,
	// carry over to the next rows and to the title.
	Hashtable mtHash = new Hashtable();
	mtHash.put( "width", String.valueOf(mWidth-2) );
	mtHash.put( "height", String.valueOf(fntHeight) );
	MediaHTMLText mtRCt;
	mtHash.put( "fontSize", String.valueOf(fntSize) );
	mtHash.put( "xmargin", "2");

	// This loop reads at most lineCnt entries and stops at the end of vList.
	for (int i=0; i<lineCnt && i<vList.size(); i++)
	  { 
	    String fg = "";
	    String bg = "";
	    
	    if (i == mouseOn) 
	      { fg = getColorString(writeSelColor);
		bg = getColorString(bgSelColor);
	      }
	    else
	      { fg = getColorString(writeColor);
		bg = getColorString(bgColor);
	      }
	    
	    if (bg != null) mtHash.put( "bgColor", bg );
	    if (fg != null) mtHash.put( "fgColor", fg );

	    String what = (String)vList.elementAt(i);
	    // Keeps only the label, the text before the first colon.
	    if (what.indexOf(":") != -1) what = what.substring(0, what.indexOf(":"));

	    // Value display runs only when showValue is set and Pack.removeFix returns false for
	    // "feature0204b". With leftColW=0 the value is appended after the label in the same cell.
	    // Otherwise it is drawn in a right column at x=leftColW+borderRight, and the label cell is
	    // narrowed to leftColW.
	    if( ! Pack.removeFix( "feature0204b" ) && 
		showValue == true ){
	      if (leftColW == 0){
		what += " " + ((String)vList.elementAt(i)).substring(((String)vList.elementAt(i)).indexOf(":")+1);
	      }
	      else{
		mtHash.put( "width", String.valueOf(mWidth-2-leftColW) );
		mtHash.put( "RECALL", ((String)vList.elementAt(i)).substring(((String)vList.elementAt(i)).indexOf(":")+1) );
		mtRCt  = (MediaHTMLText)MediaObjectFactory.getMediaObject( "media.MediaHTMLText", mtHash, myObserver.myApplet );
		mtRCt.addRepaintListener(this);
		mtRCt.validate( offG );
		mtRCt.drawAt( offG, leftColW+borderRight,
			      borderTop + (fntHeight) * i + titleSpace, 
			      true );
		mtHash.put( "width", String.valueOf(leftColW) );
	      }
	    }
	    mtHash.put( "RECALL", what );
	    mtRCt  = (MediaHTMLText)MediaObjectFactory.getMediaObject( "media.MediaHTMLText", mtHash, myObserver.myApplet );
	    mtRCt.addRepaintListener(this);
	    mtRCt.validate( offG );
	    // Row i sits at borderTop+16*i+titleSpace; row 2 with titleSpace=20 lands at 3+32+20=55.
	    mtRCt.drawAt( offG, borderRight,
			  borderTop + (fntHeight) * i + titleSpace, 
			  true );
	  }
	// The title is drawn only when the list is non-empty, after the rows. It is centred at the top
	// with a rule under it at y=borderTop+fntHeight+2=21.
	if( ! Pack.removeFix( "feature0204b" ) )
	  if( titleSpace != 0 && displayTitle.equals("") == false ){ //Definitely do title
	    mtHash.put( "RECALL", displayTitle );
	    mtHash.put( "width", String.valueOf(mWidth-2) );
	    String fg = getColorString(writeColor);
	    String bg = getColorString(bgColor);
	    if (bg != null) mtHash.put( "bgColor", bg );
	    if (fg != null) mtHash.put( "fgColor", fg );
	    mtHash.put( "align", "center" );
	    mtRCt = (MediaHTMLText)MediaObjectFactory.getMediaObject( "media.MediaHTMLText", mtHash, myObserver.myApplet );
	    mtRCt.addRepaintListener(this);
	    mtRCt.validate( offG );
	    mtRCt.drawAt( offG, borderRight,
			  borderTop, 
			  true );
	    offG.drawLine( borderRight, borderTop+fntHeight + 2, mWidth-borderRight-2, borderTop+fntHeight + 2 );
	  }
      }
  }
  
  public void mouseMoved(MouseEvent me)
  { mouseMoved(me.getY());
  }
  
  /**
   * The argument is the pointer's vertical position. With no title, y=40 gives (40-7)/16=2 and y
   * of 7 or less gives -1. The row must also be below (mHeight-borderTop)/16, which is 6 for
   * mHeight=100.
   */
  public void mouseMoved( int x )
  { int old = mouseOn;
    
    mouseOn = -1;
    if (x>(borderTop+4+titleSpace)) 
      mouseOn = (x-borderTop-4-titleSpace)/fntHeight;
    if (mouseOn>=((mHeight-borderTop)/fntHeight)) mouseOn=-1;

    // Rebuilds the image only when the row changes, not on every pointer move.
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
  { String what;
    
    // When removeFix returns false, a press off any entry returns here and the popup stays open.
    // Otherwise the popup closes below even without a selection.
    if (Pack.removeFix( "feature0204b" ) == false)
      if (mouseOn==-1 || (vList != null && vList.size()<=mouseOn)) return;
    
    if (mouseOn != -1 && vList != null && vList.size()>mouseOn)
      { what=(String)vList.elementAt(mouseOn);
	// Sends the text after the first colon, or the whole entry when it has no colon.
	if (what.indexOf(":")!=-1) what = what.substring(what.indexOf(":")+1,what.length());
	
	fenveNex.Pack.sendMessage( myObserver.getParameter("page"), 
				      myObserver.getParameter("magic"),
				      myObserver.getParameter("name"), 
				      myObserver.getParameter("editor_page"), 
				      myObserver.getParameter("magic"),
				      myObserver.getParameter("editor_name"), 
				      "insertExpressionRecall", 
				      what);

	// A non-empty panelArrowNotifyTut names a further target that also receives "callTutorial".
	if( Parameters.getParameter( myObserver, "panelArrowNotifyTut", "" ).equals("") == false ){
	  fenveNex.Pack.sendMessage( myObserver.getParameter("page"), 
					myObserver.getParameter("magic"),
					myObserver.getParameter("name"), 
					myObserver.getParameter("editor_page"), 
					myObserver.getParameter("magic"),
					Parameters.getParameter( myObserver, "panelArrowNotifyTut", "" ),
					"callTutorial", 
					null);
	}
      }
    // The button that opened the popup is stored under "popupOpen_" plus the applet name, and
    // RemovePopupArrow on it closes this panel.
    BtBase theBt = (BtBase)fenveNex.Pack.getMemory( myObserver.getParameter("page"), 
						       myObserver.getParameter("magic"),
						       "popupOpen_" + myObserver.myApplet.myName);
    theBt.RemovePopupArrow();
  }
  
  public Dimension getSizeRoot()
  { return new Dimension(mWidth, mHeight);
  }

  public void setVectorList( Vector vList )
  { setVectorList( vList, false );
  }
  /**
   * Only stores the list and flag; the change appears at the next redraw.
   */
  public void setVectorList( Vector vList, boolean showValue )
  {
    this.vList = vList;
    this.showValue = showValue;
  }


  /**
   * Builds "#" followed by the red, green and blue components as converted by Parameters.intToHex.
   */
  public String getColorString(Color c)
  { return "#"+
      Parameters.intToHex(c.getRed())+
      Parameters.intToHex(c.getGreen())+
      Parameters.intToHex(c.getBlue());
  }


  /**
   * Ignored when removeFix returns true for "feature0204b", so the title stays empty.
   */
  public void setTitle( String displayTitle, int titleSpace ){
    if( Pack.removeFix( "feature0204b" ) ){
      return;
    }
    this.displayTitle = displayTitle;
    this.titleSpace = titleSpace;
  }


  /**
   * Zero keeps label and value in one cell; a positive width splits them into two columns.
   */
  public void setLeftColWidth( int leftColW )
  { this.leftColW = leftColW;
  }

}
