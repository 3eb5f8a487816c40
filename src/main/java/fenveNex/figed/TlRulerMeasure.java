/*
 * Draws and positions a graduated measuring ruler tool on a figure, rotated by an angle and scaled
 * by the applet zoom and ToolScaling. The constructor overrides the default geometry from
 * toolsProperties. DrawTool and DrawToolOnly convert the anchor to screen coordinates and hand it
 * to DrawRulerMeasure. Move snaps the anchor to the grid while pt1Free is set, and Up clears that
 * flag. setPosition pins the ruler to a labelled point or intersection and can pick a unit number
 * to show in bold.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

class TlRulerMeasure extends TlRuler {
	protected double unitPixel=45;   // length of one unit in pixels
	protected double rulerSpaceX=20;      // tool margin from the x side
	protected int nbUnit=6;          // number of units written in ruler          
	protected int nbGrid=8;          // number of time the unit is divided.
	protected int unitMarginX=20, unitMarginY=5;    // margin for the unit label draw
	protected String rulerunit="";
	protected String boldUnit="";
	/**
	 * Style 2 swaps long and short ticks inside a unit, so that quarter and half marks stand out;
	 * any other value keeps half-unit ticks long and the rest short.
	 */
	protected int unitGridStyle=2;
	private int snap=20;
	private double rulerShiftX, rulerShiftY;
	/**
	 * Pixel offset added to each unit number's position; the white backing strokes subtract it
	 * again, so they stay on the tick's own axis.
	 */
	private double numShiftX=-2.0, numShiftY=0.0;
	private boolean whiteBehindNum=true;

	public TlRulerMeasure(FigEd theApplet){
		super(theApplet);
		snap=theApplet.FigureElements.dSnap;

		// tool parameters read from the toolProperties
		if (theApplet.toolsProperties.containsKey("RULER_UNIT")){ 
			rulerunit = (String)theApplet.toolsProperties.get("RULER_UNIT");
		}
		if (theApplet.toolsProperties.containsKey("RULER_UNIT_LEN")){ 
			// Each numeric property is parsed as a Double, so "45.5" is accepted; the shift, count
			// and style values are then truncated with intValue.
			unitPixel=(new Double((String)theApplet.toolsProperties.get("RULER_UNIT_LEN"))).doubleValue();
		}
		if (theApplet.toolsProperties.containsKey("RULER_NBUNIT")){ 
			nbUnit=(new Double((String)theApplet.toolsProperties.get("RULER_NBUNIT"))).intValue();
		}
		if (theApplet.toolsProperties.containsKey("RULER_NBGRID")){ 
			nbGrid=(new Double((String)theApplet.toolsProperties.get("RULER_NBGRID"))).intValue();
		}
		if (theApplet.toolsProperties.containsKey("RULER_SHIFT_X")){ 
			rulerShiftX=(new Double((String)theApplet.toolsProperties.get("RULER_SHIFT_X"))).intValue();
		}
		if (theApplet.toolsProperties.containsKey("RULER_SHIFT_Y")){ 
			rulerShiftY=(new Double((String)theApplet.toolsProperties.get("RULER_SHIFT_Y"))).intValue();
		}
		if (theApplet.toolsProperties.containsKey("RULER_WHITE_BEHIND_NUM")){ 
			whiteBehindNum=(new Boolean((String)theApplet.toolsProperties.get("RULER_WHITE_BEHIND_NUM"))).booleanValue();
		}
		// The unit style property is read only when Pack.removeFix("feature0140") returns false;
		// otherwise the default of 2 stays.
		if (!Pack.removeFix("feature0140")) {
			if (theApplet.toolsProperties.containsKey("RULER_UNIT_STYLE")){ 
				unitGridStyle=(new Double((String)theApplet.toolsProperties.get("RULER_UNIT_STYLE"))).intValue();
			}
		}
	}


	protected void DrawRulerMeasure(Graphics g, double ang, double dcx, double dcy){
		// rulerShiftX and rulerShiftY are added in screen pixels after the anchor has been
		// converted, so they are not zoomed.
		double cx=dcx+rulerShiftX, cy=dcy+rulerShiftY; // center of the tool
		double scaledHeight= unitGraduation*theApplet.getZoom()*ToolScaling/100, 
				scaledUnitPixel= unitPixel*theApplet.getZoom()*ToolScaling/100, 
				scaledWidth= width   *theApplet.getZoom()*ToolScaling/100; 
		// scaling for the font
		int indexFont = (int)(Math.log(theApplet.getZoom())/Math.log(2))+6;
		// The font index is the integer part of log2(zoom) plus 6, clamped to 0..18. For example,
		// zoom 1 gives 6, zoom 4 gives 8, and zoom 0.25 gives 4; the cast truncates toward zero,
		// so zoom 0.7 still gives 6.
		if (indexFont<0) indexFont=0; if (indexFont>18) indexFont=18;
		g.setFont(fnt[indexFont]);
		g.setColor(theApplet.colorToolInactive);

		// surrounding remarkable lines: use of rotate coordinates
		double cosAng = Math.cos(ang); 
		double sinAng = Math.sin(ang); 
		//     scaledHeight  __I___________________
		//         |  0  1  2  3  4  5 
		//         |__________________... scaledWidth			
		//     rulerSpaceX					
		double xA,yA, xB,yB, xB1,yB1, xB2,yB2, xCons,yCons, xB3,yB3, x01,y01; 
		// The outline spans from -rulerSpaceX to nbUnit units plus rulerSpaceX along the ruler,
		// and from 0 to scaledWidth across it. rulerSpaceX is not scaled, so the margins keep a
		// fixed pixel size at every zoom.
		xA= rotateCoordXcs(-rulerSpaceX,0, cosAng, sinAng);   yA= rotateCoordYcs(-rulerSpaceX,0, cosAng, sinAng);
		xB= rotateCoordXcs(nbUnit*scaledUnitPixel+rulerSpaceX,0, cosAng, sinAng);  yB= rotateCoordYcs(nbUnit*scaledUnitPixel+rulerSpaceX,0, cosAng, sinAng);
		xB1=rotateCoordXcs(-rulerSpaceX,scaledWidth, cosAng, sinAng);   yB1=rotateCoordYcs(-rulerSpaceX,scaledWidth, cosAng, sinAng);
		xB2=rotateCoordXcs(nbUnit*scaledUnitPixel+rulerSpaceX,scaledWidth, cosAng, sinAng);  yB2=rotateCoordYcs(nbUnit*scaledUnitPixel+rulerSpaceX,scaledWidth, cosAng, sinAng);

		// draw the remarkable lines		
		theApplet.drawLine(g,(int)Math.round(cx+xA),(int)Math.round(cy+yA),   (int)Math.round(cx+xB),(int)Math.round(cy+yB));
		theApplet.drawLine(g,(int)Math.round(cx+xA),(int)Math.round(cy+yA),   (int)Math.round(cx+xB1),(int)Math.round(cy+yB1));
		theApplet.drawLine(g,(int)Math.round(cx+xB),(int)Math.round(cy+yB),   (int)Math.round(cx+xB2),(int)Math.round(cy+yB2));
		theApplet.drawLine(g,(int)Math.round(cx+xB1),(int)Math.round(cy+yB1), (int)Math.round(cx+xB2),(int)Math.round(cy+yB2));

		// draw vertical lines and unit labels
		if (DetailTools>=2){
			int unitAxisOffset= g.getFontMetrics().getHeight()*1;  // offset of unit axis from bottom of ruler
			// The bound is inclusive, so nbUnit+1 ticks are drawn; nbUnit=6 gives labels 0 to 6.
			for (int j=0; j<=nbUnit; ++j){
				xB= rotateCoordXcs(j*scaledUnitPixel,0, cosAng, sinAng);  yB= rotateCoordYcs(j*scaledUnitPixel,0, cosAng, sinAng);
				xB3=rotateCoordXcs(j*scaledUnitPixel,scaledHeight, cosAng, sinAng); yB3=rotateCoordYcs(j*scaledUnitPixel,scaledHeight, cosAng, sinAng);
				theApplet.drawLine(g,(int)Math.round(cx+xB),(int)Math.round(cy+yB),(int)Math.round(cx+xB3),(int)Math.round(cy+yB3));
				// write the unit number
				if (DetailTools!=4){
					// Labels sit one font height beyond the tick ends, so they move outward as the
					// zoom-dependent font grows.
					x01=rotateCoordXcs(j*scaledUnitPixel,scaledHeight+unitAxisOffset, cosAng, sinAng)+numShiftX;
					y01=rotateCoordYcs(j*scaledUnitPixel,scaledHeight+unitAxisOffset, cosAng, sinAng)+numShiftY;
					// draw a white space behind the unit number. Let a space for the big horizontal scale line
					if (whiteBehindNum==true){
						Color ancColor= g.getColor();
						g.setColor(Color.white);
						// Two adjacent 1-pixel white strokes on the tick's axis, reaching from 3
						// pixels below the baseline up one font height, clear the tick line behind
						// the digit.
						g.drawLine(
								(int)Math.round(cx+x01-numShiftX),(int)Math.round(cy+y01+3),
								(int)Math.round(cx+x01-numShiftX),(int)Math.round(cy+y01-g.getFontMetrics().getHeight()+3));
						g.drawLine(
								(int)Math.round(cx+x01-numShiftX+1),(int)Math.round(cy+y01+3),
								(int)Math.round(cx+x01-numShiftX+1),(int)Math.round(cy+y01-g.getFontMetrics().getHeight()+3));
						g.setColor(ancColor);
					}
					Font fontOld = g.getFont(); 
					// boldUnit is compared with the label text, so it must be a plain decimal such
					// as "3"; the enlarged bold font is used only in showOnly mode and is restored
					// straight after.
					if (showOnly && boldUnit.equals(String.valueOf(j))){
						g.setFont(new Font(g.getFont().getName(), Font.BOLD, g.getFont().getSize()+1));
					}
					g.drawString(String.valueOf(j),(int)Math.round(cx+x01),(int)Math.round(cy+y01));
					if (showOnly && boldUnit.equals(String.valueOf(j))){
						g.setFont(fontOld);
					}
					// draw the unit name, for 1st time only
					if (j==0){
						// The unit name is placed unitMarginX inside the left margin and
						// unitMarginY in from the far edge; with the defaults, unitMarginX equals
						// rulerSpaceX, so the name starts above tick 0.
						double xC= rotateCoordXcs(-rulerSpaceX+unitMarginX, scaledWidth-unitMarginY, cosAng, sinAng);
						double yC= rotateCoordYcs(-rulerSpaceX+unitMarginX, scaledWidth-unitMarginY, cosAng, sinAng);
						g.drawString(rulerunit,(int)Math.round(cx+xC+2),(int)Math.round(cy+yC));
					}
				}

			}

			// draw the intermediate units
			if (DetailTools>=3){
				// xCons/yCons is the rotated vector of the whole graduated length. Since rotation
				// is linear and the across offset is 0, the point at fraction (j+f)/nbUnit of it
				// is the rotated position of unit j plus f. x01/y01 is one third of the tick
				// height across the ruler.
				xCons= rotateCoordXcs(nbUnit*scaledUnitPixel,0, cosAng, sinAng);    yCons= rotateCoordYcs(nbUnit*scaledUnitPixel, 0, cosAng, sinAng);
				x01=   rotateCoordXcs(0,scaledHeight/3, cosAng, sinAng);        y01=   rotateCoordYcs(0, scaledHeight/3, cosAng, sinAng);

				for (int j=0; (j<nbUnit)&&(nbGrid>1); ++j) {
					double xcour = (j+0.5)/nbUnit*xCons;
					double ycour = (j+0.5)/nbUnit*yCons;
					double xcour2 = xcour+2*x01;
					double ycour2 = ycour+2*y01;
					// A mid-unit tick exists only for even nbGrid. It is 2/3 high, but 1/3 when
					// nbGrid is not a multiple of 4 in style 2; for example, nbGrid=8 gives a long
					// mark at 4/8 and nbGrid=6 a short one at 3/6.
					if (nbGrid%2==0){
						if (nbGrid%4!=0 && unitGridStyle==2) {
							xcour2 = xcour+x01;
							ycour2 = ycour+y01;
						}
						theApplet.drawLine(g,(int)Math.round(cx+xcour),(int)Math.round(cy+ycour),
								(int)Math.round(cx+xcour2),(int)Math.round(cy+ycour2));
					}
					if (DetailTools!=4){
						// draw the intermediates unit before the middle
						for (double i=1; i<nbGrid/2; i+=1) {
							xcour = (j+i/(double)nbGrid)/nbUnit*xCons;
							ycour = (j+i/(double)nbGrid)/nbUnit*yCons;
							xcour2 = xcour+x01;
							ycour2 = ycour+y01;
							if (nbGrid%2==0 && i%2==0 && unitGridStyle==2){
								xcour2 = xcour+2*x01;
								ycour2 = ycour+2*y01;
							}
							theApplet.drawLine(g,(int)Math.round(cx+xcour),(int)Math.round(cy+ycour),   
									(int)Math.round(cx+xcour2),(int)Math.round(cy+ycour2));
						}
						// draw the intermediates unit behind the middle
						double debut=(nbGrid/2+1);
						if (nbGrid%2!=0)
							debut=(nbGrid/2);
						for (double i=debut; i<nbGrid; i+=1) {
							xcour = (j+i/(double)nbGrid)/nbUnit*xCons;
							ycour = (j+i/(double)nbGrid)/nbUnit*yCons;
							xcour2 = xcour+x01;
							ycour2 = ycour+y01;
							if (nbGrid%2==0 && i%2==0 && unitGridStyle==2){
								xcour2 = xcour+2*x01;
								ycour2 = ycour+2*y01;
							}
							theApplet.drawLine(g,(int)Math.round(cx+xcour),(int)Math.round(cy+ycour),   
									(int)Math.round(cx+xcour2),(int)Math.round(cy+ycour2));
						}
					}
				}
			}
		}
		return;
	}	

	protected void DrawTool(Graphics g, double ang, double cx, double cy){
		// The anchor goes through drawX/drawY when Pack.removeFix("fix0179") is true, and through
		// ddrawX/ddrawY otherwise.
		if (Pack.removeFix("fix0179"))
			DrawRulerMeasure( g,  ang, theApplet.drawX(cx), theApplet.drawY(cy));
		else
			DrawRulerMeasure( g,  ang, theApplet.ddrawX(cx), theApplet.ddrawY(cy));
	}

	public void DrawToolOnly(Graphics g) {
		// Draws from the tool's stored anchor x1,y1 and angle rather than from caller-supplied
		// values.
		if (Pack.removeFix("fix0179"))
			DrawRulerMeasure( g,  ang, theApplet.drawX(x1), theApplet.drawY(y1));
		else
			DrawRulerMeasure( g,  ang, theApplet.ddrawX(x1), theApplet.ddrawY(y1));
	}

	public void Move(double xx, double yy) {
		if (pt1Free) {
			double hg= unitGraduation*theApplet.getZoom()*ToolScaling/100, 
					l= unitPixel*theApplet.getZoom()*ToolScaling/100, 
					L= width   *theApplet.getZoom()*ToolScaling/100; 
			double cosAng = Math.cos(ang); 
			double sinAng = Math.sin(ang); 
			// define an offset so that (xx,yy) is the center of the clicked unit
			double offsetControl = rotateCoordXcs(nbUnit/2.0*l, hg, cosAng, sinAng);
			double distShiftVersLeft = rotateCoordYcs(-rulerSpaceX, L, cosAng, sinAng);
			double xxx = xx - offsetControl;
			double yyy = yy - distShiftVersLeft/4.0*3.0;
			// force the tool to be displayed in the drawing
			boolean forceFullToolDisplayed= false;
			// When the shifted x is negative, the grid snap is applied to the unshifted x and
			// offsetControl is subtracted only after snapping, so the snapped result is not
			// clamped at the left edge.
			if (xxx<0){
				forceFullToolDisplayed=true;
				xxx=xx;
			}
			x1=theApplet.FigureElements.RoundCoordGridX(xxx, yyy);
			y1=theApplet.FigureElements.RoundCoordGridY(xxx, yyy);
			if (forceFullToolDisplayed){
				x1=x1-offsetControl;
			}
			// The measure uses a single anchor, so both end points are kept equal.
			x2=x1; y2=y1;
		}
		// Cleared on every call, even when the anchor is fixed.
		closerFigure=null;
	}
	public void setPosition(Vector parameters) {
		fe cpFd= theApplet.FigureElements.GetElementByLabelCheck((String)parameters.elementAt(0));
		if (cpFd.isPoint() || cpFd.isIntersection()) {
			if (cpFd.isIntersection()) {
				// An intersection is re-parsed and reconstructed first, so its current coordinates
				// are read instead of stale ones. Any other element type leaves the position
				// unchanged.
				cpFd.ParseAddListIds(theApplet.FigureElements);
				cpFd.ParseReconstruct(theApplet.FigureElements,theApplet.appW,theApplet.appH);
			}
			x1=((fePoint)cpFd).GetX();y1=((fePoint)cpFd).GetY();
			x2=((fePoint)cpFd).GetX();y2=((fePoint)cpFd).GetY();
		}
		if (parameters.size()>1) boldUnit = (String)parameters.elementAt(1);
	}
	public void Up(double x,double y){
		// In showOnly mode a release never fixes the anchor; otherwise clearing pt1Free stops
		// later Move calls from repositioning the ruler.
		if (showOnly) return;
		if (pt1Free) {
			pt1Free=false;
		}
	}	

}
