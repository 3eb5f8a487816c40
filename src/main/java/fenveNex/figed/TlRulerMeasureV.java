/*
 * Draws a vertical measuring ruler. The ruler is an outline `nbUnit` units long with numbered unit
 * strokes and, at higher detail levels, half-unit and sub-grid strokes, all rotated by the angle
 * that `Take` sets to π/2. The constructor reads sizes, counts and offsets from the tool
 * properties once. `DrawTool` and `DrawToolOnly` convert the anchor to screen coordinates and pass
 * it to `DrawRulerMeasure`. `Move` puts the anchor (x1, y1) on the grid while the first point is
 * free, `Up` fixes it, and `setPosition` pins it to a labelled point and picks which number is
 * drawn bold.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

class TlRulerMeasureV extends TlRuler {

protected double unitPixel = 45; // length of unit in pixels
protected double rulerSpaceX = 20;  // space between the end of the ruler and the measure (in logical pixels)
/**
 * Number of units on the ruler; strokes and numbers run from 0 to nbUnit inclusive, so the default
 * 6 gives 7 numbered strokes.
 */
protected int nbUnit=6;
protected int nbGrid =8; // number of grid intervals per unit
/**
 * Offsets of the unit name from the ruler's first corner, used only when label 0 is drawn.
 */
protected int unitMarginX=20;
protected int unitMarginY=5;
protected String rulerunit ="";
/**
 * Compared with each label's text; it is drawn bold only when showOnly is also set.
 */
protected String boldUnit ="";
protected int unitGridStyle=2; // 2= similar to top principle, 1= constant size strokes interval

private int d=20;

/**
 * Screen-pixel offsets added to the origin before drawing, not scaled by zoom.
 */
private double rulerShiftX=26;
/**
 * Set in the constructor to minus half the unscaled ruler length; for example 6 units of 45 pixels
 * give -135.
 */
private double rulerShiftY;
/**
 * Screen-pixel offsets added to each number's position after rotation.
 */
private double numShiftX=7;
private double numShiftY=5;
private boolean whiteBehindNum=true;

/**
 * Values are parsed as Double and then truncated for counts and shifts, so "6.7" for RULER_NBUNIT
 * gives 6 units.
 */
public TlRulerMeasureV(FigEd global) {
	super(global);
	d=global.FigureElements.dSnap;
	if (global.toolsProperties.containsKey("RULER_UNIT"))  rulerunit = (String)global.toolsProperties.get("RULER_UNIT");
	if (global.toolsProperties.containsKey("RULER_UNIT_LEN")) unitPixel = (new Double((String)global.toolsProperties.get("RULER_UNIT_LEN"))).doubleValue();
	if (global.toolsProperties.containsKey("RULER_NBUNIT")) nbUnit = (new Double((String)global.toolsProperties.get("RULER_NBUNIT"))).intValue();
	if (global.toolsProperties.containsKey("RULER_NBGRID")) nbGrid = (new Double((String)global.toolsProperties.get("RULER_NBGRID"))).intValue();
	if (global.toolsProperties.containsKey("RULERV_SHIFT_X")) rulerShiftX += (new Double( ((String)global.toolsProperties.get("RULERV_SHIFT_X"))).intValue());
	// Must come after the RULER_UNIT_LEN and RULER_NBUNIT reads so it uses the configured length.
	rulerShiftY = -nbUnit*unitPixel/2.0;
	if (global.toolsProperties.containsKey("RULERV_SHIFT_Y")) rulerShiftY += (new Double( ((String)global.toolsProperties.get("RULERV_SHIFT_Y"))).intValue());
	// Without RULER_WIDTH the ruler is 60 wide; otherwise width keeps the value it already has.
	if (! global.toolsProperties.containsKey("RULER_WIDTH")) width = 60; 
	if (global.toolsProperties.containsKey("RULER_WHITE_BEHIND_NUM")) 
		whiteBehindNum = (new Boolean((String)global.toolsProperties.get("RULER_WHITE_BEHIND_NUM"))).booleanValue();
	// RULER_UNIT_STYLE is honoured only while Pack.removeFix("feature0140") returns false.
	if (!Pack.removeFix("feature0140")) {
		if (global.toolsProperties.containsKey("RULER_UNIT_STYLE")) {
			unitGridStyle = (new Double((String)global.toolsProperties.get("RULER_UNIT_STYLE"))).intValue();
		}
	}	
	}

			public void Take()
			{
			super.Take();
			// Set after super.Take so this ruler is always laid out at π/2.
			ang=Math.PI/2.0;
			}



protected void DrawRulerMeasure(Graphics g, double A, double originX, double originY)
{
double x1=originX+rulerShiftX;
double y1=originY+rulerShiftY;
// Lengths scale with zoom times ToolScaling percent; at zoom 1 and ToolScaling 100, unitLen is 45
// pixels.
double unitGrad = unitGraduation*theApplet.getZoom()*ToolScaling/100.0;
double unitLen = unitPixel*theApplet.getZoom()*ToolScaling/100.0; // distance between 2 big ruler lines in logical unit
double Width = width*theApplet.getZoom()*ToolScaling/100.0;
// find the right fnt according to zoom level
int index= (int)( Math.log(theApplet.getZoom())/Math.log(2.0) )+6;
if (index<0) index=0;
if (index>18) index=18;
g.setFont(fnt[index]);
g.setColor(theApplet.colorToolInactive);
double cosA=Math.cos(A);
double sinA=Math.sin(A);

// The outline extends rulerSpaceX beyond stroke 0 and beyond the last stroke, unscaled by zoom.
double ALen=rulerSpaceX;
// Corners are offsets rotated by A: the first coordinate runs along the ruler and the second
// across it.
double x2=x1+Tl.rotateCoordXcs(-ALen,0,cosA,sinA);
double y2=y1+Tl.rotateCoordYcs(-ALen,0,cosA,sinA);		
double x3=x1+Tl.rotateCoordXcs(nbUnit*unitLen+ALen,0,cosA,sinA);
double y3=y1+Tl.rotateCoordYcs(nbUnit*unitLen+ALen,0,cosA,sinA);	

//top lines
double x4=x1+Tl.rotateCoordXcs(-ALen,Width,cosA,sinA);
double y4=y1+Tl.rotateCoordYcs(-ALen,Width,cosA,sinA);		

// Draws the long edge at offset 0 and the short edge before stroke 0.
theApplet.drawLine(g, (int) Math.round(x2) , (int) Math.round(y2),
					(int) Math.round(x3) , (int) Math.round(y3) );
theApplet.drawLine(g, (int) Math.round(x2) , (int) Math.round(y2),
					(int) Math.round(x4) , (int) Math.round(y4) );


//bottom lines
x2=x3;
y2=y3;	
// Far corner, across the width from the end of the first edge.
x3=x1+Tl.rotateCoordXcs(nbUnit*unitLen+ALen,Width,cosA,sinA);
y3=y1+Tl.rotateCoordYcs(nbUnit*unitLen+ALen,Width,cosA,sinA);

theApplet.drawLine(g, (int) Math.round(x2) , (int) Math.round(y2),
					(int) Math.round(x3) , (int) Math.round(y3) );
// Closes the outline with the opposite long edge.
theApplet.drawLine(g, (int) Math.round(x4) , (int) Math.round(y4),
					(int) Math.round(x3) , (int) Math.round(y3) );
					
// Level 2 or more draws unit strokes with numbers; 3 or more adds mid-unit and sub-grid strokes; 4
// keeps the strokes but drops the numbers and the finer sub-grid.
if (DetailTools>=2) { // details required ?

// Numbers sit one text height beyond the end of each unit stroke.
int hfont=g.getFontMetrics().getHeight();
for (int i=0;i<=nbUnit;i=i+1)
{
x2=x1+Tl.rotateCoordXcs(i*unitLen,0,cosA,sinA);
y2=y1+Tl.rotateCoordYcs(i*unitLen,0,cosA,sinA);
x3=x1+Tl.rotateCoordXcs(i*unitLen,unitGrad,cosA,sinA);
y3=y1+Tl.rotateCoordYcs(i*unitLen,unitGrad,cosA,sinA);

theApplet.drawLine(g, (int) Math.round(x2) , (int) Math.round(y2),
					(int) Math.round(x3) , (int) Math.round(y3) );

if (DetailTools!=4) {
// Relative position of the number; x1 and y1 are added when drawing.
double x4_=numShiftX+Tl.rotateCoordXcs(i*unitLen,unitGrad+hfont,cosA,sinA);
double y4_=numShiftY+Tl.rotateCoordYcs(i*unitLen,unitGrad+hfont,cosA,sinA);

// The white band is three 1-pixel lines around baseline minus numShiftY, from 3 pixels left of the
// text to 1 pixel past its width.
if (whiteBehindNum) {
	// draw a white line behind the unit number
	Color aColor=g.getColor();
	g.setColor(Color.white);
	g.drawLine((int) Math.round(x1+x4_-3),(int) Math.round(y1+y4_-numShiftY),
			   (int) Math.round(x1+x4_+1+g.getFontMetrics().stringWidth(String.valueOf(i))),
			   (int) Math.round(y1+y4_-numShiftY));
	g.drawLine((int) Math.round(x1+x4_-3),(int) Math.round(y1+y4_-numShiftY-1),
			   (int) Math.round(x1+x4_+1+g.getFontMetrics().stringWidth(String.valueOf(i))),
			   (int) Math.round(y1+y4_-numShiftY-1));
	g.drawLine((int) Math.round(x1+x4_-3),(int) Math.round(y1+y4_-numShiftY+1),
			   (int) Math.round(x1+x4_+1+g.getFontMetrics().stringWidth(String.valueOf(i))),
			   (int) Math.round(y1+y4_-numShiftY+1));
	g.setColor(aColor);
	}

// write the unit number, in bold for the selected unit
Font save=g.getFont();
// A font one point larger and bold, restored right after drawing the number.
if (showOnly && boldUnit.equals(String.valueOf(i))) g.setFont(new Font(g.getFont().getName(), Font.BOLD,g.getFont().getSize()+1));

           g.drawString(String.valueOf(i),(int)Math.round(x1+x4_) , (int)Math.round(y1+y4_) );
           
if (showOnly && boldUnit.equals(String.valueOf(i))) g.setFont(save);
           // The unit name is drawn once, near the ruler's first corner, offset by the margins and
           // 4 pixels up.
           if (i==0) {
        	x4_=Tl.rotateCoordXcs(-ALen+unitMarginX,Width-unitMarginY,cosA,sinA);
     		y4_=-4+Tl.rotateCoordYcs(-ALen+unitMarginX,Width-unitMarginY,cosA,sinA);
  			  g.drawString(rulerunit,(int)Math.round(x1+x4_) , (int)Math.round(y1+y4_) );	
    	       } // end of if (i==0)
	} // end of if (!image....)
} //end of for i

if  (DetailTools>=3) { // another detail to add
// draw lines at mid unit
x2=Tl.rotateCoordXcs(nbUnit*unitLen,0,cosA,sinA);
y2=Tl.rotateCoordYcs(nbUnit*unitLen,0,cosA,sinA);
x3=Tl.rotateCoordXcs(0,unitGrad/3.0,cosA,sinA);
y3=Tl.rotateCoordYcs(0,unitGrad/3.0,cosA,sinA);
// With nbGrid of 0 or 1 there is no sub-grid, so the loop is skipped.
for(int i=0;i<nbUnit && nbGrid > 1;i++) {
// Position of the half unit: (i+0.5)/nbUnit of the ruler, so i=0 with 6 units lands at 1/12 of its
// length.
double x2_=(i+0.5)/(nbUnit)*x2;
double y2_=(i+0.5)/(nbUnit)*y2;
double x3_=x2_+2*x3;
double y3_=y2_+2*y3;
// draw the sub grid
if (((nbGrid / 2)*2) == nbGrid) {// condition (nbGrid / 2)*2 == nbGrid  => modulo
// In style 2, a half unit that is not a multiple of 4 intervals gets a short stroke; nbGrid 6 puts
// it at interval 3, an odd one.
if ( (nbGrid % 4 != 0) && (unitGridStyle == 2)) {
			x3_=x2_+x3;
			y3_=y2_+y3; 
			}
theApplet.drawLine(g, (int) Math.round(x1+x2_) , (int) Math.round(y1+y2_),
					(int) Math.round(x1+x3_) , (int) Math.round(y1+y3_) );
}
if (DetailTools!=4 ) {
double x2__,y2__;
 // First-half strokes stop before nbGrid/2, whose half-unit stroke was drawn above.
 for (double k=1;k<nbGrid/2;k++) {
// draw the grid strokes of the first half unit
	x2__=(i+k/(nbGrid))/(nbUnit)*x2;
	y2__=(i+k/(nbGrid))/(nbUnit)*y2;

        // In style 2, even intervals get a two-thirds stroke; with nbGrid 8, k=2 is long and k=1
        // and 3 are short.
        if ((nbGrid % 2 == 0) && (k % 2 == 0)  && (unitGridStyle==2) ) {
		x2_=x2__+2*x3;
		y2_=y2__+2*y3; // long stroke
        } else {
		x2_=x2__+x3;
		y2_=y2__+y3; // short stroke
	}
			theApplet.drawLine(g, (int) Math.round(x1+x2__) , (int) Math.round(y1+y2__),
				(int) Math.round(x1+x2_) , (int) Math.round(y1+y2_) );
 }
 
// Second-half strokes resume after the half unit: nbGrid 8 gives k=5..7, while odd nbGrid 5 has no
// half stroke and gives k=2..4.
double minK=nbGrid/2 + 1;
if ((nbGrid % 2) != 0) {
minK=nbGrid/2;
}

// Stops before k=nbGrid, which is the next unit stroke.
for(double k=minK ;k<nbGrid;k++) {
// draw the grid strokes of the second half unit
	x2__=(i+k/(nbGrid))/(nbUnit)*x2;
	y2__=(i+k/(nbGrid))/(nbUnit)*y2;

	if ((nbGrid % 2 == 0) && (k % 2 == 0) && (unitGridStyle==2) ) {
		x2_=x2__+2*x3;
		y2_=y2__+2*y3; // long stroke
		} else  {
		x2_=x2__+x3;
		y2_=y2__+y3; // short stroke
		}
			theApplet.drawLine(g, (int) Math.round(x1+x2__) , (int) Math.round(y1+y2__),
				(int) Math.round(x1+x2_) , (int) Math.round(y1+y2_) );
 } // end of for k
} // end of if (DetailTools...)
} // end of for i
} // end of if DetailTools...
} // end of if DetailTools...
}

protected void DrawTool(Graphics g, double A, double x,double y)
{
// Uses the ddrawX/ddrawY conversion unless Pack.removeFix("fix0179") returns true, in which case
// drawX/drawY is used.
if	(!Pack.removeFix("fix0179")) {	 	
	DrawRulerMeasure( g,  A, theApplet.ddrawX(x), theApplet.ddrawY(y) );
} else
	DrawRulerMeasure( g,  A, theApplet.drawX(x) , theApplet.drawY(y) );
}	

public void DrawToolOnly(Graphics g)
{		
if	(!Pack.removeFix("fix0179")) {	
	// Same choice of conversion, using the stored anchor and angle.
	DrawRulerMeasure(g, ang, theApplet.ddrawX(x1), theApplet.ddrawY(y1) );
} else
	DrawRulerMeasure(g, ang, theApplet.drawX(x1) , theApplet.drawY(y1) );
}

 
			/**
			 * Only the anchor is placed; closerFigure is cleared, so the ruler never snaps to a
			 * figure.
			 */
			public void Move(double x,double y)
			{
			int snap=1;
			if (pt1Free) // first point is free
				{  
				double unitGrad = unitGraduation*theApplet.getZoom()*ToolScaling/100.0;// length of measurement unit  in logical unit
				double unitLen = unitPixel*theApplet.getZoom()*ToolScaling/100.0;
				double Width = width*theApplet.getZoom()*ToolScaling/100.0;

				double cosA=Math.cos(ang);
				double sinA=Math.sin(ang);
                
				// Rotated offsets from the cursor to the anchor: half the ruler length for x, and
				// the outline's corner for y, of which three quarters is used.
				double indicationX=Tl.rotateCoordXcs(unitLen*nbUnit/2.0,unitGrad,cosA,sinA);
				double indicationY=Tl.rotateCoordYcs(-rulerSpaceX,Width,cosA,sinA);
               
               	double x1_=x-indicationX;
               	double y1_=y-3*indicationY/4;

           // When the anchor would fall left of 0, the cursor x is rounded to the grid instead and
           // the offset is subtracted afterwards.
           if (x1_<0) { snap=0; x1_=x;}	
				x1=theApplet.FigureElements.RoundCoordGridX(x1_,y1_); //rounding coordinates
				y1=theApplet.FigureElements.RoundCoordGridY(x1_,y1_); 	
				if (snap==0) x1=x1-indicationX;
                            
				// The second point follows the first because this ruler is placed by one point.
				x2=x1;
				y2=y1;
			}
			closerFigure=null;
			}

public void setPosition(Vector vln){
		// vln [0] = label point
		// vln [1] = unit to show in bold
	fe fe1 = theApplet.FigureElements.GetElementByLabelCheck((String)vln.elementAt(0));
	// Only a point or an intersection moves the ruler; intersections are rebuilt first so GetX and
	// GetY are current.
	if ( fe1.isPoint() || fe1.isIntersection()) {
		if (fe1.isIntersection()) {
			fe1.ParseAddListIds(theApplet.FigureElements);
			fe1.ParseReconstruct(theApplet.FigureElements,theApplet.appW,theApplet.appH);
			}
		x1 = ((fePoint) fe1).GetX();
		y1 = ((fePoint) fe1).GetY();
		x2 = ((fePoint) fe1).GetX();
		y2 = ((fePoint) fe1).GetY();	
		}
	// The bold unit is updated even when the label did not name a point.
	if (vln.size()>1) {
		boldUnit = (String)vln.elementAt(1);
	}		
}

public void Up(double x,double y)
{
if (showOnly) return;
// The first release freezes the anchor; later Move calls leave it alone.
if (pt1Free) pt1Free=false;

}




}
