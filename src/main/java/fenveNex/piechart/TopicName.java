/*
 * Holds one pie-chart topic label: its text, its position and whether it is drawn. setName builds
 * name from the text table (abbreviated or full, maybe prefixed by the abbreviation) and name_per
 * by appending a parenthesised suffix, then recomputes width; setValues, setOver and the
 * abbreviation setters all call it. Positions come from setDefaultPos/setTranslatePos or from
 * setPos, which wins until the next print. print draws shadowed text and an optional leader line
 * and records where it drew, so isOn and cleanNow can hit-test and erase that box. fm must be set
 * before any name is built.
 */
package fenveNex.piechart;

import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class TopicName
{
    protected  String name, label;
    protected boolean isAbr, hasAbr;
    protected String name_per;
    protected int known, total;
    protected boolean drawOver;

    protected  int legendWidth, width, height, descent;
    protected  boolean display, toDisplay, toClean;
    protected  int defaultX, defaultY, translateX, translateY, displayX, displayY;
    /**
     * x and y are the left end of the text baseline used by print; -1 in either, as set through
     * the default or translated positions before they are given, makes print draw nothing.
     */
    protected  int x, y;  // can be redefined temporary
    /**
     * True after setPos; it stops setPosToDefault and setPosToTranslate from overwriting that
     * position until print clears it.
     */
    protected  boolean nextPos;
    protected  Color col;
    protected  Color bgColor;
    protected  Color link = Color.blue;
    protected  FontMetrics fm;

    protected boolean useBGColor = false;
    protected boolean jumpLabel = true;

    protected boolean assess = false;
    protected boolean teacherMode = false;

    protected boolean isBlank = false;

    protected String line1 = "", line2 = "";

    /**
     * 1 selects the leader line to the default anchor, 2 to the translated anchor, -1 none; each
     * anchor stays -1 until needLine sets it.
     */
    protected int drawLabelLine = -1;
    protected int defaultCx = -1, defaultCy = -1;
    protected int translateCx = -1, translateCy = -1;
    protected int smallLineW = 10;

    TopicName( String  s, FontMetrics f, boolean d, boolean t )
    {
	this( s, f, d, t, false );
    }
	     
    /**
     * known and total are still 0 here, so unless e or d is set the first name_per ends in a
     * 0-over-0 count until setValues runs.
     */
    TopicName( String  s, FontMetrics f, boolean d, boolean t, boolean e )
    {
	label = s;
	isAbr = true;	
	hasAbr = false;	
	drawOver = true;
	fm = f;
	assess = d;
	teacherMode = t;
	isBlank = e;
	setName();
	name_per = null;
	display = false;
	toDisplay = false;
	toClean = false;
	defaultX = -1;
	defaultY = -1;
	translateX = -1;
	translateY = -1;
    }

    public  void setName(  )
    {
	// The abbreviation is read under the label with "abr" appended; the full text is read under
	// the label itself.
	if( isAbr )
	    name  = Text.getText().readHashtable( label + "abr" );
	else
	    name  = Text.getText().readHashtable( label );
	// When the full text is shown and an abbreviation exists, the name becomes the abbreviation,
	// ": ", then the full text.
	if( hasAbr )
	    if( Text.getText().readHashtable( label + "abr" ) != null )
		if( !isAbr )
		    name = Text.getText().readHashtable( label + "abr" ) + ": " + name;
	name_per = name;
	// Suffix order is blank, then assess, then the count; e.g. known 3 and total 5 give name + "
	// (3 " + the "over" text + " 5)".
	if( drawOver )
	    {
		if (isBlank)
		    {
			name_per +=  " (" + Text.getText().readHashtable( "not_assess" )  + ")";
		    }
		else if (assess)
		    {
			name_per +=  " (" + 
			    Text.getText().readHashtable( teacherMode?"assess_me_teacher":"assess_me_student" )  + ")";
		    }
		else
		    {
			name_per +=  " (" + known + 
			    " " + Text.getText().readHashtable( "over" ) + 
			    " " + total ;
			name_per +=  ")";
		    }
	    }
	// width measures name_per with its suffix, so hit tests and cleaning cover the whole text.
	width = fm.stringWidth(name_per);
    }
    public String getLabel(  )
    { return label; }
    public String getName(  )
    { return name; }
    public String getNamePer(  )
    { return name_per; }
    public void setValues( int z, int t, boolean disp, 
			   boolean d, Color c, Color bg )
    {
	known = z;
	total = t;
	drawOver = d;	
	setName();
	col = c; bgColor = bg;
	
	// height and descent are first set here, so print or cleanNow before setValues work with zero
	// sizes.
	height = fm.getHeight();
	descent = fm.getDescent();

	toDisplay = disp;
	nextPos = false;
    }
    public void setOver( boolean d )
    {
	drawOver = d;
	setName();
    }

    public void reset(  )
    { display = false; toDisplay = false; }

    public boolean isDisplayed(  )
    { return display; }
    public boolean isToDisplay(  )
    { return toDisplay; }
    public boolean isToClean(  )
        { return toClean; }
    /**
     * A pending setPos is kept; otherwise the label falls back to its default position and leader
     * line.
     */
    public void setToDisplay(  )
    { toDisplay = true; if (!nextPos)  setPosToDefault(); }
    public void unsetToDisplay(  )
    { toDisplay = false; }
    public void setToClean(  )
    { if( display ) toClean = true; }
    public void unsetToClean(  )
    { toClean = false; }

    public int getCurrentX(  )
    { return x; }
    public int getCurrentY(  )
    { return y; }

    public int getX(  )
    { return defaultX; }
    public int getY(  )
    { return defaultY; }
    public int getHeight(  )
    { return height; }
    public int getWidth(  )
    { return width; }
    public int getLegendWidth(  )
    { return legendWidth; }
    public Color getColor(  )
    { return col; }
    public void print( Graphics g, boolean jumpDown )
    { print( g, jumpDown, col, false ); }
    public void print( Graphics g, boolean jumpDown, boolean wrap )
    { print( g, jumpDown, col, wrap ); }
    public void print( Graphics g, boolean jumpDown, Color coll, boolean wrap )
    { print( g, jumpDown, coll, coll, wrap ); }
    public void print( Graphics g, boolean jumpDown, Color coll1, Color coll2, boolean wrap )
    { 
	// With no text or an unset coordinate nothing is drawn and the displayed state stays as it
	// was.
	if( name_per == null || x==-1 || y==-1 ) return;
	if( useBGColor )
	    {
		g.setColor ( bgColor );
		// The background box starts 2 px left of the text and height above the baseline, reaching
		// descent plus 3 px below it.
		g.fillRect( (jumpLabel?x:defaultX)-2,  (jumpLabel?y:defaultY)-height,  width+4,  height+3+descent );
	    }   
	int newX = x;
	int newY = y;
	// With jumpLabel off the text always draws at the default position, ignoring setPos and
	// setPosToTranslate.
	if(!jumpLabel)
	    {
		newX = defaultX;
		newY = defaultY;
	    }

	// Splits at the last " (" so line1 is the name and line2 the parenthesised suffix; the
	// narrower line is centred over the wider, e.g. w1 80 and w2 40 give offset2 20.
	if (wrap && name_per.lastIndexOf(" (")!=-1)
	    {
		line1 = name_per.substring(0,name_per.lastIndexOf(" (")).trim();
		line2 = name_per.substring(name_per.lastIndexOf(" (")+1,name_per.length());
		int w1 = g.getFontMetrics().stringWidth(line1);
		int w2 = g.getFontMetrics().stringWidth(line2);
		int offset1 = 0;
		int offset2 = 0;
		if (w1>w2)
		    {
			offset2 = (w1-w2)/2;
		    }
		else
		    {
			offset1 = (w2-w1)/2;
		    }
		int height1 = g.getFontMetrics().getHeight();
		// Each line is drawn twice: first in coll1 one pixel right and down as a shadow, lifted 2
		// px more when jumpDown, then in black; jumpDown also underlines the shadow lines in coll2
		// at the descent.
		int somme = jumpDown?2:0;
		g.setColor(coll1);
		g.drawString(line1,
			     newX+1+offset1,
			     newY+1-height1-somme);
		g.drawString(line2,
			     newX+1+offset2,
			     newY+1-somme);
		if (jumpDown) 
		    {
			g.setColor(coll2);
			int descent = g.getFontMetrics().getDescent();
			g.drawLine(newX+1+offset1,newY+1-height1-somme+descent,newX+1+offset1+w1,newY+1-height1-somme+descent);
			g.drawLine(newX+1+offset2,newY+1-somme+descent,newX+1+offset2+w2,newY+1-somme+descent);
		    }
		g.setColor(Color.black);
		g.drawString(line1,
			     newX+offset1,
			     newY-height1);
		g.drawString(line2,
			     newX+offset2,
			     newY);

		// The colour is black here, so the leader line is drawn in black.
		drawLabelLine(g);

	    }
	else
	    {
		g.setColor ( coll1 );
		g.drawString( name_per, newX+1, newY+1 );
		g.setColor ( Color.black );
		g.drawString( name_per, newX, newY );
		if( jumpDown )
		    {
			g.setColor( link );
			g.drawLine( newX, newY+2, newX+width, newY+2 );
		    }
	    }
	// This drawn spot, not x/y, is what isOn and cleanNow use later.
	display = true;
	displayX = newX; displayY = newY;
	toDisplay = false;
	nextPos = false;
    }
    public boolean isOn( int x, int y, boolean b )
    {
	// The hit box runs across width and from displayY-height down to the baseline displayY; b lets
	// the caller switch the test off.
	return  display  && b && x>=displayX && x<=displayX+width && y>=(displayY-height) && y<=displayY;
    }
    public void clean( Graphics g )
    {
	if( !display ) return;	
	cleanNow( g );
    }
    public void cleanNow( Graphics g )
    {
	if (displayX==-1) return;
	g.setColor ( bgColor );
	// The colour is still bgColor when drawLabelLine runs below, so the leader line is erased
	// along with the text.
	g.fillRect( displayX,  displayY-height,  width+1, height+3+descent );

	drawLabelLine(g);

	display = false;
	toClean = false;
    }
    public void setDefaultPos( int px, int py )
    {
	defaultX = px;
	defaultY = py;
    }
    public void setTranslatePos( int px, int py )
    {
	translateX = px;
	translateY = py;
    }
    public void setPos( int px, int py )
    { 
	x = px;
	y = py;
	// This position survives setToDisplay, setPosToDefault and setPosToTranslate until print
	// clears nextPos.
	nextPos = true;
    }
    public void setPosToDefault(  )
    {
	if( !nextPos )  
	    {
		x = defaultX;
		y = defaultY;
		setLabelLine(1);
	    }
    }
    public void setPosToTranslate(  )
    {
	if( !nextPos ) 
	    {
		x = translateX;
		y = translateY;
		setLabelLine(2);
	    }
     }

    public void addAbr()
    {
	hasAbr = true;
	setName();
	// legendWidth measures name without the suffix, with the abbreviation prefix included when the
	// full text is shown.
	legendWidth = fm.stringWidth(name);
    }

    public void remAbr()
    {
	hasAbr = false;
	setName();
    }

    public void setToAbr(  )
    {	isAbr = true;	hasAbr = false;	setName();    }
    public void unsetToAbr(  )
    {	isAbr = false;	setName();    }

    public void useColoredBG( boolean bg )
    {
	useBGColor = bg;
    }

    public void setJumpLabel( boolean b )
    {
	jumpLabel = b;
    }


    public void calcLineBreak( )
    {
	// Text without " (" stays on one line; height doubles on every call, and only setValues resets
	// it from fm.
	if (name_per.lastIndexOf(" (")!=-1)
	    {
		line1 = name_per.substring(0,name_per.lastIndexOf(" (")).trim();
		line2 = name_per.substring(name_per.lastIndexOf(" (")+1,name_per.length());
		width = Math.max(fm.stringWidth(line1),
				 fm.stringWidth(line2));
		height *= 2;
	    }
    }

    public void needLine( int which, int px, int py)
    {
	if( which == 1 ) 
	    {
		defaultCx = px;
		defaultCy = py;
	    }
	else if( which == 2 ) 
	    {
		translateCx = px;
		translateCy = py;
	    }
    }

    /**
     * A leader line is chosen only when both coordinates of that anchor are set; otherwise it
     * stays -1.
     */
    public void setLabelLine( int which )
    {
	drawLabelLine = -1;
	if( which == 1 ) 
	    {
		if( defaultCx == -1 ) return;
		if( defaultCy == -1 ) return;
		drawLabelLine = 1;
	    }
	else if( which == 2 ) 
	    {
		if( translateCx == -1 ) return;
		if( translateCy == -1 ) return;
		drawLabelLine = 2;
	    }
    }


    /**
     * The stub leaves from the label edge nearer the anchor's x: with x 100, width 50 and anchor x
     * 60, 40 < 90, so a 10 px stub goes left to 90 at mid-height y-height/2 and a line joins the
     * anchor to that corner.
     */
    public void drawLabelLine(Graphics g)
    {
	if( drawLabelLine == 1 ) 
	    {
		int cornerX;
		if (Math.abs(defaultCx-x)                      
		     < Math.abs(defaultCx-x-width))
		    {	
			cornerX = x-smallLineW;
			g.drawLine(x,y-height/2,cornerX,y-height/2);
		    }
		else
		    {
			cornerX = x+width+smallLineW;
			g.drawLine(x+width,y-height/2,cornerX,y-height/2);			
		    }
		g.drawLine(defaultCx,defaultCy,cornerX,y-height/2);
	    }
	else if( drawLabelLine == 2 ) 
	    {
		int cornerX;
		if (Math.abs(translateCx-x)                      
		     < Math.abs(translateCx-x-width))
		    {	
			cornerX = x-smallLineW;
			g.drawLine(x,y-height/2,cornerX,y-height/2);
		    }
		else
		    {
			cornerX = x+width+smallLineW;
			g.drawLine(x+width,y-height/2,cornerX,y-height/2);			
		    }
		g.drawLine(translateCx,translateCy,cornerX,y-height/2);
	    }
    }
}
