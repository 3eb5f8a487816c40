package fenveNex.media;

import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Separators sit at odd indexes; a separator counts as selected for drawing only when both
 * neighbouring numbers are selected.
 */
public class MediaListNumber extends MediaHTMLText {
	// Selectable list of numbers; the numbers sit at the even data indexes.
	// Copy to clipboard options: tab separated, newline separated (copyAsVerticalTable) or as an HTML table (copyAsTable).
	
	boolean selectedNumbers[];
	boolean copyAsTable=false;
	boolean copyAsVerticalTable=false;
	
	public Font lastFontUsed;  // to synchronize EditorSelect
	int selectionStart=-1;
	
	public MediaListNumber() {
		noWordGroup=true;
	}
	
	protected synchronized void _init(Graphics g){ 
		super._init(g); // do most important params
		// Sized after super._init because nb_data is only known once the text has been split into
		// data.
		selectedNumbers=new boolean[nb_data];
		
        copyAsTable=Parameters.getParameter(this,"copyAsTable",copyAsTable);
		copyAsVerticalTable=Parameters.getParameter(this,"copyAsVerticalTable",copyAsVerticalTable);
	
		// shrink the width when a line starts at an odd data index
		if(nb_line>1) {
			for(int line=1;line<nb_line;line++) {								
				debug("lines_first[i]"+lines_first[line]);
			    // A line beginning at an odd index starts with a separator; each such line shrinks
			    // the width by 10, so two such lines take 20 off.
			    if(lines_first[line]%2==1) {  // lines_first is the index in data of the first word in the current line
					resizable=true;
					resize(myWidth-10,myHeight);
				}
			}
		}
	}
	
	
    public void drawAt(Graphics g,int incx, int incy, boolean isSelected)
    {
	   if(blackout) return;
       g.setColor(bgColor);
	   // The whole area is filled first so that deselected items lose their old highlight.
	   g.fillRect(incx,incy,myWidth,myHeight); // erase previous selection
	   g.setColor(fgColor);
	   
	   int index_font_curr=-1;
	   for (int i=0;i<nb_data;i++)
            {
	    if(index_font[i]!=index_font_curr)
            {
		g.setFont(fonts[index_font[i]]);
		lastFontUsed=fonts[index_font[i]]; // for EditSelect
	    }
	    if(sleep)
                g.setColor(Color.gray);
	    else if(index_link[i]!=-1) {
                if(linkStyle.equalsIgnoreCase("plain")) {
                    g.setColor(color[i]);
                }else if(linkStyle.equalsIgnoreCase("mouseOver")) {
                    if(link_active==index_link[i])
                        g.setColor(Color.red);// selected color
                    else
                        g.setColor(Color.blue); // link color
                }else
                    g.setColor(Color.blue); // default_link
            }
	    else
                g.setColor(color[i]);
	 
	    // a selected number, or a separator between two selected numbers, is drawn highlighted
	    if((selectedNumbers[i] && i%2==0) || (i%2==1 && selectedNumbers[i-1]  && i<(nb_data-1) && selectedNumbers[i+1] )) {
			g.setColor(Color.blue);//colors select
			g.fillRect(incx+data_x[i],incy+data_y[i]-data_a[i],data_w_sp[i],data_h[i]);
			g.setColor(Color.white);//colors select
	    }
	    
	    g.drawString(data[i],incx+data_x[i],incy+data_y[i]);
	    
	    if(underline[i] || (index_link[i])!=-1 && linkStyle.equalsIgnoreCase("default")) { // default link style
		int l_underline=data_w[i];
		if((i+1)<nb_data && (underline[i+1] || (index_link[i])!=-1 && linkStyle.equalsIgnoreCase("default")))
		    l_underline=data_w_sp[i]; // length of underline with space ( same group)
		g.drawLine(incx+data_x[i],incy+data_y[i]+dist_underline,incx+data_x[i]+l_underline,incy+data_y[i]+dist_underline);
	    }
	   }
	   modified=false;
        }

    public void mousePressed(MouseEvent me)
    {
	   	if(blackout) return;
	   	// A double click selects every item, separators included, and forgets the shift anchor.
	   	if(me.getClickCount()>=2) {
	    	// double click selects everything
	    	for (int i=0;i<nb_data;i++) selectedNumbers[i]=true;
			selectionStart=-1;
			notifyRepaintListener();
			notifySelectListener();
	    	return;
		}
		
		// NORMAL MODE
		
		int mx=me.getX(); int my=me.getY(); 
        for (int i=0;i<nb_data;i++)
        {
	
			if(my>=(data_y[i]-data_a[i])  && my<=(data_y[i]-data_a[i]+data_h[i]) && mx>=data_x[i] && mx<=data_x[i]+data_w_sp[i]) 
			{
		    	// Shift selects the inclusive range between the anchor and the clicked item; with
		    	// no anchor the clicked item becomes it.
		    	if(me.isShiftDown()) { // select from start to here
					if(selectionStart==-1) selectionStart=i;
		    		clearSelected();
					int min=Math.min(i,selectionStart) ;
					int max=Math.max(i,selectionStart) ;
					for(int k=min;k<=max;k++) selectedNumbers[k]=true;
				}else { // toggle single data select
					// A plain or control click moves the anchor to the clicked item; control
					// toggles it without clearing the others.
					selectionStart=i;
		    		if(me.isControlDown()) // toggle
						selectedNumbers[i]=!selectedNumbers[i];
					else {  // ClearSelected then select one
					   	clearSelected();
					   	selectedNumbers[i]=true;
					}
				}
			}
	   }
	   
	   notifyRepaintListener();
	   //SYNCHRONIZE EditSelect
	   notifySelectListener();
    }
    public boolean lostCursor()
    {
	   selectionStart=-1;
	   return true;
    }
	public void clearSelected() {
		for (int i=0;i<nb_data;i++)
			selectedNumbers[i]=false;
	}
    public void mouseExited(MouseEvent me)   {}
    public void mouseMoved(MouseEvent me)    {}
    public void mouseClicked(MouseEvent me) {}
    public void mouseReleased(MouseEvent me) {}
    public void mouseEntered(MouseEvent me)  {}
    public void mouseDragged(MouseEvent me)
    {
	   	if(blackout) return;
		// extend selection to current hovering 
		int mx=me.getX(); int my=me.getY(); 
		// Coordinates are clamped into the list area so dragging above, left of or below it still
		// hits the first or last row.
		if(my<=0) my=1;
		if(mx<=0) mx=1;
		if(my>=(data_y[nb_data-1]-data_a[nb_data-1]+data_h[nb_data-1])) my=data_y[nb_data-1]-data_a[nb_data-1]+data_h[nb_data-1];
		int curr=-1;
		for (int i=0;i<nb_data;i++)
		{ 
	    	if(my>=(data_y[i]-data_a[i])  && my<=(data_y[i]-data_a[i]+data_h[i]) && mx>=data_x[i] && mx<=data_x[i]+data_w_sp[i]) 
	    	{
				curr=i;
	    	}
		}
		
		// Extend selection, if start is unknown use current
		if(selectionStart==-1) selectionStart=curr;
		
		if(curr!=-1) {
			// Control keeps the existing selection and adds the dragged range to it.
			if(!me.isControlDown()) {
				clearSelected();
			}
			int min=Math.min(curr,selectionStart) ;
			int max=Math.max(curr,selectionStart) ;
			if(min<0) min=0;
			for(int k=min;k<=max;k++) {
				selectedNumbers[k]=true;
			}
		}
	   notifyRepaintListener();
	   
	   notifySelectListener();
    }
    public void lostSelection() {clearSelected(); notifyRepaintListener();}
    public void repaintAsked(RepaintEvent evt) {
        modified=true;
    }
    
	public void notifySelectListener() {
		// Run this after the selection changed
	  if(myApplet instanceof TabEd) {
	    ((TabEd)myApplet).notifySelectListener();
	  }
	}
    
    public String getText() {
        return  "<object  name="+getMediaFamily()+" "+ getParameterTableToMediaString() +" width="+myWidth+" height="+myHeight+">"+ recall +"</object>";
    }
    public String toString() { // optional but recommended: MediaObjectInterface
        return "fenveNex.media.MediaListNumber[width="+myWidth+", height="+myHeight+", text="+recall+"]";
    }
    public void setModified(boolean mod) {modified=mod;}
    public boolean isModified() {return modified;}
    public boolean isEditable() {return true;}
    
    public String getAnswerFeedback() {return null;}
    public String getAnswer() {
        String ret="";
        // Includes selected separators as well, so after a double click the answer is the full
        // text.
        for (int i=0;i<nb_data;i++) if(selectedNumbers[i]) ret=ret+data[i];
        return ret;
    }
    
    // Scripting ...
	public Vector getVectorList() {
		Vector v=new Vector();
		// Only even indexes are read, so separators never appear in the list.
		for (int i=0;i<nb_data;i=i+2) if(selectedNumbers[i]) v.addElement(data[i]);
		return v;
	}
	
	public String getWindowsClipboard(){
    	return getContentText(false);
	}
	/**
	 * Returns null rather than an empty string when no number is selected; tab separates values
	 * unless copyAsVerticalTable asks for newlines, and copyAsTable takes precedence over both.
	 */
	public String getContentText(boolean forClipboard) {
		StringBuffer ret=new StringBuffer();
		if(copyAsTable) {
			for (int i=0;i<nb_data;i=i+2) {
	    		if(selectedNumbers[i]) ret.append("<td>"+data[i]+"</td>");
			}
			if(ret.length()>0)
				return "<table><tr>"+ret.toString()+"</tr></table>";
			return null;
		}else{
			for (int i=0;i<nb_data;i=i+2) {
	    		if(selectedNumbers[i])
				    if(ret.length()>0)
						ret.append((copyAsVerticalTable?"\n":"\t")+data[i]);
					else
						ret.append(data[i]);
			}
			if(ret.length()>0) {
				return ret.toString();
			}
			return null;
       }
    }
    
    public void setAnswer(String answer) {
    }
    
    public boolean isContentModified() { return false;}
    
    public void destroy(){} // MediaObjectInterface
    public Point getAnchor(){return new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);} // MediaObjectInterface : Point( int x, int y) where x, y describe the position of the anchor.
}
