package fenveNex.eleced;

import java.awt.Graphics;

/**
 * Interface defining an element
 *
 */
public interface el {
	
	/**
	 * These codes are what getType returns and they pick which default colours and sizes apply.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_ORBITAL = 1;
	public static final int TYPE_ELECTRON =2;
	public static final int TYPE_ERASOR = 3;
	

	public void setX( int X);
	public void setY( int Y);
	public int getX();
	public int getY();
	public int getWidth();
	public int getHeight();
	
	public int getType();
	
	public void setActive( boolean active);
	public boolean isActive();
	
	/**
     * if el can be remove from his position by mouse
     */
    public boolean isRemovable();
	
	/**
	 * Implementations may build cached images here, and drawAt may call it itself when a cache is
	 * empty.
	 */
	public void validate( Graphics g);
	public void drawAt( Graphics g, int x, int y, boolean hide);
	
	public boolean isModified();
	
	public Object getData();
	public void setData( Object data);
	
    public void reInit();
    
	/**
	 * Set the element as highlight
	 * if highlightAll is true, highlight all electrons in elOrbital
	 */
	public void setHighlight( boolean b, boolean highlightAll);
	
	/**
	 * Returns true if el is highlighted
	 */
	public boolean isHighlight();
	
	/**
	 * Sleeping changes only how an element is drawn, and implementations flag a repaint for it.
	 */
	public void sleep();
	public void wakeUp();

};
