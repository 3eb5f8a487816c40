/*
 * Marks zones. Move follows the pointer, DrawTool draws a dotted cross, and Up adds a feZone at
 * the release point when the applet allows it there.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Graphics;

class TlZoner extends Tl
{

	/**
	 * Starts at (-100,-100), left of and above the origin, until the first Move.
	 */
	protected double x1=-100,y1=-100;

	public TlZoner(FigEd applet) {
		super(applet);
	}

	public boolean isToolZoner() {
		return true;
	}

	public String getToolZonerType() {
		return "dot";
	}

	public void DrawToolOnly(Graphics g) { DrawTool(g,theApplet.drawX(x1),theApplet.drawY(y1));}

	/**
	 * a2 and a1 are the horizontal and vertical dot steps.
	 */
	public void DrawTool(Graphics g,double ax,double ay)
	{ double a2=4,a1=3;

		if(!Pack.removeFix("fix0532"))Move(ax,ay);

		g.setColor(theApplet.colorZone.brighter());
		theApplet.drawLine(g,(int)x1,(int)(y1-2),(int)x1,(int)(y1+2));
		theApplet.drawLine(g,(int)(x1+1),(int)(y1-1),(int)(x1+1),(int)(y1+1));
		theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1-1),(int)(y1+1));
		theApplet.drawLine(g,(int)(x1-2),(int)y1,(int)(x1+2),(int)y1);
		theApplet.drawLine(g,(int)(x1-1),(int)(y1+1),(int)(x1+1),(int)(y1+1));
		theApplet.drawLine(g,(int)(x1-1),(int)(y1-1),(int)(x1+1),(int)(y1-1));

		// Draws a 3×3 lattice of eight-dot rings around the cross; ring centres are offset by -8,
		// 0 or 8 horizontally and -6, 0 or 6 vertically.
		for(int ix0=-1;ix0<=1;ix0++) for(int iy0=-1;iy0<=1;iy0++) {
			DrawZone(g,x1-a2+2*ix0*a2,y1-a1+2*iy0*a1);
			DrawZone(g,x1+a2+2*ix0*a2,y1-a1+2*iy0*a1);
			DrawZone(g,x1-a2+2*ix0*a2,y1+a1+2*iy0*a1);
			DrawZone(g,x1+a2+2*ix0*a2,y1+a1+2*iy0*a1);
			DrawZone(g,x1-2*a2+2*ix0*a2,y1+2*iy0*a1);
			DrawZone(g,x1+2*a2+2*ix0*a2,y1+2*iy0*a1);
			DrawZone(g,x1+2*ix0*a2,y1-2*a1+2*iy0*a1);
			DrawZone(g,x1+2*ix0*a2,y1+2*a1+2*iy0*a1);
		}
	}

	private void DrawZone(Graphics g,double ax,double ay)
	{ theApplet.drawLine(g,(int)ax,(int)ay,(int)ax,(int)ay);}

	public void Take() { }

	public void Down(double ax,double ay) {}

	public void Move(double ax,double ay) {x1=ax; y1=ay;}

	public void Up(double ax,double ay)
	{ feZone f;
		if(!theApplet.isNotForZoner(ax,ay)) {
		  f=new feZone(theApplet,ax,ay);
		  // The zone is added when its signature has no 'X', or when Pack.removeFix returns true.
		  if(Pack.removeFix("fix0259") || f.getSig().indexOf('X')<0)
				theApplet.AddFigureElement(f);
		}
		if(!Pack.removeFix("fix0532"))Move(ax,ay);
	}

}
