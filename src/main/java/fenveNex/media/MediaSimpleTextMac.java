/*
 * Media text object built on NewTextField that keeps the same wrapping and sizing logic as the
 * panel version without its own painting. initData gives each instance a sequence number, names
 * unnamed objects from it and reads geometry, indent, colors and font with explicit defaults.
 * validate(Graphics) fills textVector and computes width, height, ascent and descent from font
 * metrics, once per initDone cycle. A resetDisplay message replaces the text and clears initDone
 * so the next validate rewraps it.
 */
package fenveNex.media;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewTextField;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class MediaSimpleTextMac extends NewTextField implements MediaObjectInterface,
                                                                   Messages
{
protected PanelApplet myApplet;	
protected boolean modified = false;
/**
 * Shared counter across all instances; each initData call takes the current value and advances it,
 * so the first object gets 0.
 */
static protected int id_text;
public    int my_id_text;
protected int myWidth=20, myHeight=20, myAscent=20, myDescent=20; /* set default value to 20 */
protected boolean sleep = false, initDone = false;
protected String text = "";
protected String text1 = "";
protected String text2 = "";
protected Vector textVector;
protected int lines = 1;
protected String fontFace = Pack.defaultFont;
protected int fontSize = 12;
/**
 * Null until initData assigns them from parameters, defaulting to white background and black
 * foreground.
 */
protected Color fgColor, bgColor;
protected Font fnt;
protected FontMetrics fntM;
protected boolean fixed_size = false;
protected int marginLeft;
protected boolean small = false;
protected Image offImage;
protected Graphics offGraphics;

public void initData(Hashtable parameterTable, PanelApplet daddy)
      {
	  myApplet = daddy;
	  
	  addRepaintListener(this);
	
	  my_id_text = id_text++;

	  // An unnamed object gets a generated name such as mediasimpletext_3, set both as a parameter
	  // and in myName, before Pack.setObject registers it.
	  if (myName == null) 
        {
        setParameter("name","mediasimpletext_"+my_id_text);
		myName = "mediasimpletext_"+my_id_text;
        }
	
	if (parameterTable.get("height")!=null) 
        {myHeight = Integer.parseInt((String)parameterTable.get("height"));}
    else
       {myHeight = 2;}
        
	if (parameterTable.get("width")!=null) 
        {myWidth = Integer.parseInt((String)parameterTable.get("width"));}
    else
       {myWidth = 2;}
	
	// A given width fixes the size unless fixed_size is given, where only true keeps it fixed.
	if (parameterTable.get("width")!=null) fixed_size = true;
	if (getParameter("fixed_size")!=null) fixed_size = getParameter("fixed_size").equals("true");
	
	if (parameterTable.get("ascent")!=null) 
        {
	    myAscent = Integer.parseInt((String)parameterTable.get("ascent"));
        } /* ascent */

	// With the starting ascent of 20, a height of 30 and no descent gives descent 10. An ascent of
	// zero or less splits the height in two halves instead.
	if ((myAscent>0) && (parameterTable.get("descent")!=null))
       {
	    myDescent = Integer.parseInt((String)parameterTable.get("descent"));
		} /* descent */
	else if (myAscent>0)
       {
	    myDescent = myHeight-myAscent;
	    } /* else descent */
	else 
       {
	    myAscent = myHeight/2;
	    myDescent =  myHeight/2;
        } /* if descent */

	text = Parameters.getParameter(this, "RECALL", "");
		
	marginLeft = Parameters.getParameter(this,"indent",0);
    // Only a given width is reduced by the indent; width 120 with indent 20 wraps at 100.
    if (parameterTable.get("width")!=null) myWidth -= marginLeft;
	small = Parameters.getParameter(this,"small",false);
	bgColor = Parameters.getParameter(this,"bgColor",Color.white); 
	fgColor = Parameters.getParameter(this,"fgColor",Color.black);
	
	fontFace = Parameters.getParameter(this,"fontFace",Pack.defaultFont);
	fontSize = Parameters.getParameter(this,"fontSize",12); 
	fnt = new Font(fontFace,Font.PLAIN,fontSize);
	myMagic = getParameter("magic");
	myPage = getParameter("page");
	myCache = getParameter("cache");
	Pack.setObject(myPage,myMagic,myName,myCache,this);
    } /* initData */

public int getHeight(){return myHeight;}
public int getWidth(){return myWidth;}
public int getAscent(){return myAscent;}
public int getDescent(){return myDescent;}



private synchronized void _init(Graphics g){
  g.setFont(fnt);
  fntM = g.getFontMetrics();
  initDone = true;
}

/**
 * Needs a Graphics to measure text, so it must run before drawing or getting sizes. Later calls do
 * nothing until initDone is cleared by resize or resetDisplay.
 */
public void validate(Graphics g)
{
	if (initDone) return;
	textVector = new Vector();
	_init(g);
	
	if (myWidth!=2)
	{
		String text = this.text;
		int wordLength = MediaTools.formatedStringWidth(text,g);
	
		int old = 0;
		int end;
		int lineStart = 0;
		end = text.indexOf(' ');
		lines = 0;
		// Appending a space ensures the search finds a space after the last word, so the final
		// segment is stored as its own line.
		if (wordLength > myWidth && end!=-1) text += " "; /*escape condition on text.substring(<=,..)*/
		/* wrap the text at the last space that still fits in myWidth */
		while (wordLength > myWidth && end!=-1)
		{
			// Each pass extends the line space by space while the text up to the next space is
			// narrower than myWidth, then stores text up to the last space that fit. With
			// eight-pixel characters, width 40 and "ab cd ef ", this gives "ab cd" then "ef".
			lines ++;
			do
			{
				old = end;
				end = text.indexOf(' ',end+1);
			} while (end!=-1 && MediaTools.formatedStringWidth(text.substring(lineStart,end),g) < myWidth);
			textVector.addElement(text.substring(lineStart,old));
			lineStart = old+1;
		}
		// No wrap happened, so the original text is the single line.
		if (lineStart == 0) 
      {
         lines = 1;
		   textVector.addElement(text);
      }
	} else 
   {
      lines = 1;
	   textVector.addElement(text);
   }
	myAscent = fntM.getAscent();
	myDescent = fntM.getDescent();
	myHeight = fntM.getHeight();
	// A free-size box takes the widest line's width, or the full text width when there is one
	// line.
	if (!fixed_size) 
    {
         if (lines!=1)
	      {
		      myWidth = 0;
		      for (int i = 0;i<textVector.size();i++)
            { myWidth = Math.max(MediaTools.formatedStringWidth((String)textVector.elementAt(i),g),myWidth);
            }
	      }
	      else myWidth = MediaTools.formatedStringWidth(text,g);
   }
	// Two or more lines set height to line height times count, with ascent and descent each half:
	// 2 lines of 14 give 28, 14 and 14.
	if (lines>=2)
	{
		myHeight = fntM.getHeight()*lines;
		myAscent = myHeight/2;
		myDescent = myHeight/2;
	} 
	// Small mode keeps only the ascent band as the box height.
	if (small)
	{
		myHeight = myAscent;
		myDescent = 0;
	}
	// Keeps both sizes at least 1 pixel.
	myWidth = Math.max(myWidth,1);
	myHeight = Math.max(myHeight,1);
}

public void paint(Graphics g,boolean isInEditor,boolean watchMe)
{
	drawAt(g,0,0,true);
	return;
}
public void drawAt(Graphics g, int x, int y, Component root, boolean error, boolean magnetic)
   {
   drawAt(g,x,y,false);
      }
/*
 * @see MediaObjectInterface
 */
public void draw(Graphics g, boolean opt)
	{
	drawAt(g,0,0,opt);
	}

/*
 * @see MediaObjectInterface
 */
public void drawAt(Graphics g, int x, int y, boolean opt)
	{
	// Clearing modified after drawing mirrors the repaintAsked and setModified contract used by
	// callers polling isModified.
	drawMedia(g,x,y);
    modified = false;
	} /* drawAt */

private void drawMedia(Graphics gr,int x, int y)
{
	}

// event handler

public void mouseClicked(MouseEvent e)
{
}
public void mousePressed(MouseEvent e){}
public void mouseReleased(MouseEvent e){}
public void mouseEntered(MouseEvent e){
}
public void mouseExited(MouseEvent e){}
public void mouseDragged(MouseEvent e){}
public void mouseMoved(MouseEvent e){}
public void keyTyped(KeyEvent e)
{
}
public void keyPressed(KeyEvent e){}
public void keyReleased(KeyEvent e){}

//clipboard

public void copyClipboard(){return;}
public void cutClipboard(){return;}
public void pasteClipboard(String toPaste, double contentDouble, String contentText, Object contentObject){}
public void onEvent(int whatEvent){}

 /*
 * @see MediaObjectInterface
 */
public boolean lostCursor(){
	return true;
  }
public boolean gainedCursor(){
	return true;
  }

public boolean isResizable(){return false;}

/**
 * Fixed-size objects ignore this. Otherwise the width changes and initDone is cleared so the next
 * validate rewraps at it.
 */
public void resize(int x, int y)
{
      if (fixed_size) return;
	  offImage = null;
	  myWidth = x;
     	initDone = false;
     
  }
public void repaintAsked(RepaintEvent e){
  modified = true;
}

public void repaintMe(MediaObjectInterface my)
{
}

public String getText()
{
  // The tag carries the size from the last validate, so it must follow validate to be current.
  String myHeader = "<object  name="+this.getMediaFamily()+" "+getParameterTableToMediaString()+
                  	" width="+myWidth+" height="+myHeight+">";

  return myHeader;
} /* getText */


public String toString(){
  return "fenveNex.media.MediaText[]";
  }

public void setModified(boolean m)
{
  modified  = m;
}

public boolean isModified()
{
   return modified;
  }

/*
 * @see MediaObjectInterface
 */
 public boolean isEditable()
 {
     return true;
 }

 /*
  * @see MediaObjectInterface
  */
 public String getAnswerFeedback()
 {
   return null;
 }

 public String getAnswer()
 {
  return "";
 }
 /*
  * @see MediaObjectInterface
  */
public double  getContentDouble(boolean justEvaluate) {return 0;} 
  /*
  * @see MediaObjectInterface
  */
public String getContentText(boolean justEvaluate)
 {
 return text;
 }

  /*
  * @see MediaObjectInterface
  */
public String getContentType(boolean justEvaluate) {return "";}

public Object getContentObject(boolean justEvaluate){return null;}

/*
 * @see MediaObjectInterface
 */
 public void setAnswer(String answer)
 {
	
 }

 public boolean isContentModified(){return false;} 
 public void sleep()
{
	sleep = true;
	notifyRepaintListener();
}
public void wakeUp()
{
	 sleep = false;
	 notifyRepaintListener();
}

public void mouseMovedNoFocus(MouseEvent e){}	

public boolean requestTAB()
   {return false;}

public void rcptMessage(String from, String to, String subject,
                              String parameter, Object obsolete,
                              Vector vectorOfMedia)
 {
   // resetDisplay takes its text from a String or a Vector's first element, then clears initDone
   // so validate rebuilds the lines before listeners repaint.
   if (parameter.equals("resetDisplay"))
      {
	   text = (obsolete instanceof String) ? (String)obsolete :
                                          (String)(((Vector)obsolete).elementAt(0));
	   initDone = false; 
  	   validate();
	   notifyRepaintListener();
      }
}
public boolean isBusy(){return false;}
public void destroy(){}

 /*
  * @see MediaObjectInterface
  */
public Point getAnchor(){ return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);}

public boolean hasContentChanged() {return false;}




} /* class MediaSimpleTextMac */
