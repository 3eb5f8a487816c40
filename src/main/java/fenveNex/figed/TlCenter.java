/*
 * Pan tool: Down records the start point, and Drag and Up pass the offset from that start to
 * theApplet.Center. When the grid mode is ContainerFE.LINE, every y is pinned to Y, half the
 * applet height, so only horizontal offsets arise. Each Drag sends the offset measured from the
 * press point, not from the previous drag. DrawTool draws a 50 by 40 rectangle centred on the
 * point, and removeToolDisplay parks the position at -500.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlCenter extends TlSecond

{
	protected double x8,y8;
	protected int Y;

	public TlCenter (FigEd s)
	{ 
		super(s);
		Y=s.mySize().height/2;		
	}
        public void DrawTool(Graphics g,double xn,double yn){

		double dx=25;
		double dy=20;
	  g.setColor (theApplet.colorTool);
		g.drawRect((int) (xn-dx),(int) (yn-dy),(int)( 2*dx),(int) (2*dy));

	
	}
        public void Take(){
	
	}
	public void Move(double x,double y)
	{
		x5=x;
		if  (theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE)y5=Y;else y5=y;

	}
	public void Down(double x,double y)
	{ 
		x8=x;
		if  (theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE)y8=Y;else y8=y;
	}



	public void Drag(double x,double y)
		

	{
		x5= x;
		if  (theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE)y5=Y;else y5=y;
		theApplet.Center(x5-x8, y5-y8);		
		
	}
	public void Up(double x,double y) 
	{
		x5=x;
		if  (theApplet.FigureElements.GetShowGrid()==ContainerFE.LINE)y5=Y;else y5=y;
		theApplet.Center(x5-x8, y5-y8);
	}

	public void removeToolDisplay() 
		{
		x5= -500;
		y5= -500;
	}
}
