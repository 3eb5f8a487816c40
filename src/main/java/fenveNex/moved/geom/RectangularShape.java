package fenveNex.moved.geom;

import fenveNex.moved.MyDouble;
import fenveNex.moved.javaTools.java.awt.geom.Rectangle2D;
import fenveNex.moved.parameters.InstructionParams;

/**
 * not quite rigourous for intersects and getBound
 */
public abstract class RectangularShape extends AbstractShape  {
	
	/** size of the rectangle; a negative value means the rectangle is empty */
	public double width=-1, height=-1;

	//contruction
	public RectangularShape() {}
	
	public RectangularShape(double px, double py, double pw, double ph) {
		x = px;
		y = py;
		width = pw;
		height = ph;
	}		

	/** to buid from an instruction */
	public void init(InstructionParams instr){
		 x = ((MyDouble)instr.get(0)).doubleValue();
		 y = ((MyDouble)instr.get(1)).doubleValue();
		 width = ((MyDouble)instr.get(2)).doubleValue();
		 height = ((MyDouble)instr.get(3)).doubleValue();
	}
	
	
	/** get the height. */
	public double getHeight(){
		return height;
	}
	
	/** get the width. */
	public double getWidth(){
		return width;
	}
	
	
	/** Return the center of the rectangle */
	public MyPoint getCenter() {
		MyPoint pt = new MyPoint();
		pt.x = x + width/2.;
		pt.y = y + height/2.;
		return pt;
	}
	

	
	/** test if the rectangle is empty 
	 * @return true if width or height of the rectangles are negative numbers
	 */
	public boolean isEmpty(){
		if (width <0 || height <0) return true;
		return false;	
	}
	
	/**Tests if the rectangle contains the point at location x and y
	 * @param px	x-coordinate
	 * @param py	y-coordinate
	 * @return true if the rectangle contains the point at x and y.
	 */
	public boolean contains(double px, double py){
		// Edges are inclusive, so a point on the border counts as contained.
		if (px >= getX() && py >= getY() && px <= getX() + getWidth() &&
		 		py <= getY() + getHeight()) return true;
		return false;
	}
	
	/** Tests if this rectangle contains the rectangle specified by the x,y,w,h parameters.
	<p>Return true if that is the cas, false otherwise
	* if this rectangle is empty, return <b>false</b>; if the specified rectangle is empty, return <b>true</b>.
	*/
	
	public boolean contains(double px, double py, double pw, double ph) {
		if (isEmpty()) return false;
		// This check comes after the isEmpty test, so an empty rectangle contains nothing, not
		// even an empty one.
		if (pw <0 || ph<0) return true;
		if (x <= px && y <= py && x + width >= px + pw && y + height >=py + ph) 
			return true;
	    return false;
	}
	 
	/**
	 * Checks if the intersection of this Rectangle and the rectangle
	 * specified in parameters is empty or not.
	 */
	public boolean intersects(double px, double py, double pw, double ph) {
		 return intersects(new Rectangle(px, py, pw, ph));
	}
	
	/** Get a rectangle bounds, that is the smallest rectangle enclosing the Shape, and the coordinates are integers.		
	 */
	public java.awt.Rectangle getBounds() {
		System.out.println("Warning: RectangularShape.getBound not yet implemented");
		return null;
	}

	

	/** Get a rectangle2D bounds, that is the smallest rectangle enclosing the Shape.		
	 */
	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
	}

	
	/** Determines whether the interior of the Shape intersects the interior of a specified Rectangle2D. 
	 */
	public boolean intersects(Rectangle2D rect) {
		System.out.println("Warning: RectangularShape.intersects not yet implemented");
		return false;
	}
	/**
	 * Checks if the intersection of this Rectangle and the rectangle
	 * specified in parameters is empty or not.
	 */
	public boolean intersects(RectangularShape s) {
		// Edges are exclusive here, unlike contains: rectangles that only touch along a side do
		// not intersect.
		if (isEmpty()|| s.isEmpty()) return false;
		if (s.x + s.width > x && s.y + s.height > y &&
				s.x < x + width && s.y < y + height) return true;
		return false;
	}
	
	public String toString(){
		return "RectangularShape: x="	+x+", y="+y+", w="+width+", h="+height;
	}

	/**
	 * @see fenveNex.moved.geom.MyShape#getEnvelope()
	 */
	public RectangularShape getEnvelope() {
		return this;
	}

	/** For p:ositioning precisely the rectangle Done for exemple before resizing it
	 * @param h
	 * @WARNING does not call validate. 
	 */
	public void setHeight(double h) {
		height = h;
	}

	/** For p:ositioning precisely the rectangle
	 * @param w
	 * @WARNING does not call validate
	 */
	public void setWidth(double w) {
		width = w;
	}
	
	/** method that construct the object from 2 points*/	
    public void defineWith2Points (double prestart_x, double prestart_y,  double prestart_x1, double prestart_y1) {
    
		// Corners may come in any order; min and abs keep width and height non-negative.
		setX(Math.min(prestart_x, prestart_x1));
    	setY (Math.min(prestart_y, prestart_y1));
		setWidth(Math.abs(prestart_x1 - prestart_x));
		setHeight(Math.abs(prestart_y1 - prestart_y));
		validate();
    } 
	
	/** builds the instruction describing this shape relative to the given point */
	public InstructionParams getMovEdCode(MyPoint pt){
		InstructionParams instr = new InstructionParams();
		instr.instruction = getShapeKind();
		instr.add(new MyDouble(x-pt.x));
		instr.add(new MyDouble(y-pt.y));
		instr.add(new MyDouble(width));
		instr.add(new MyDouble(height));
		return instr;
	}
	
	public abstract String getShapeKind();
	
	/**NUll implementation, for if necessary subclasses should rewrite it */
	public void validate(){
		
	}
	
	/** used to debugg uniquely */
	public String rectangleToString() {
		return "Rectangle: x="+x	+", y="+y+", w="+width+", h="+height;
	}

	/**Methode utilitaire qui permet de calculer le nouveau cadre rectangulaire englobant a partir d'un point. */
	protected void addingPointInfluenceOnWH(MyPoint pt){
		// An empty rectangle takes the point as a 0x0 box instead of stretching from its old
		// negative size.
		if (isEmpty()) {
			this.x = pt.x;
			this.y = pt.y;
			width = 0;
			height = 0;
			return;
		}					
		// The left edge moves out to the point while the right edge x+width stays put; e.g.
		// x=2,w=3, pt.x=0 gives x=0,w=5.
		if (pt.x < x) {
			width = x + width -pt.x;
			x = pt.x;
		} else if (pt.x > x + width) width = pt.x-x;
		
		if (pt.y < y) {
			height = y + height -pt.y;
			y = pt.y;
		} else if (pt.y > y + height) height = pt.y-y;		
	}
	
	/** utilitaire*/
	protected void addingRectangleInfluenceOnWH(RectangularShape rect) {
		if (isEmpty()) {
			// The other rectangle's size is copied as it is, so merging into an empty shape gives
			// an empty result when rect is empty too.
			this.x = rect.x;				
			this.y = rect.y;				
			width = rect.width;
			height = rect.height;
			return;
		}		
		// The old corners must be kept before x and y change, because the right and bottom edges
		// are worked out from them.
		double oldx = this.x, oldy = this.y;  
		this.x = Math.min(this.x,rect.x);
		this.y = Math.min(this.y,rect.y);
		
		// Example: this (0,0,2,2) and rect (1,1,3,1) give x=0, width=max(2,4)-0=4,
		// height=max(2,2)-0=2.
		width = Math.max(oldx+width, rect.x + rect.width) - this.x;
		height = Math.max (oldy+ height, rect.y + rect.height) - this.y;
	}
}
