/*
 * Declares the contract for elements placed on a 2-D grid that also handle key, mouse and motion
 * events through the fenveNex.jdk listener interfaces. Each element reports a type code and an
 * orientation, a position and size, and linked neighbors it can add, remove or change. It also
 * gives snap positions for other elements, holds highlight and active states, and can be put to
 * sleep and woken. Beyond the constants, it declares no state or behavior of its own.
 */
package fenveNex.lewised;

import java.awt.Graphics;

/**
  interface for lewis le on a 2-d grid
 */
public interface le extends fenveNex.jdk.KeyListener, fenveNex.jdk.MouseListener, fenveNex.jdk.MouseMotionListener {
/**
 * Type codes, each distinct from 0 to 7, as returned by getType.
 */
public static final int TYPE_NONE     = 0;
public static final int TYPE_DOT      = 1;
public static final int TYPE_BOND     = 2;
public static final int TYPE_ATOM_SYMBOL = 3;
public static final int TYPE_ERASOR   = 4;
public static final int TYPE_CHARGE   = 5;
public static final int TYPE_ARROW    = 6;
public static final int TYPE_HIGHLIGHTER    = 7;

/**
 * The four axis directions take 0 to 3 and the diagonals 5 to 8, with DIR_OTHER at 4 between them.
 */
public static final int DIR_E         = 0;
public static final int DIR_W         = 1;
public static final int DIR_N         = 2;
public static final int DIR_S         = 3;
public static final int DIR_OTHER     = 4;
public static final int DIR_NE        = 5,
                        DIR_NW        = 6,
                        DIR_SE        = 7,
                        DIR_SW        = 8;
public void   setX( int x );
public void   setY( int y );
public int    getX();
public int    getY();
public int    getWidth();
public int    getHeight();
public void   setTranslateX( int x );
public void   setTranslateY( int y );
public int    getFixWidth();
public int    getFixHeight();
public int    getType();
public boolean inActiveZone( int cenX, int cenY, int dist, int zone, le le1 );
public boolean isSnappable( int x, int y, le le1 );
public void addLe( int pos_x, int pos_y, le anle, boolean addToNeighbor );
public void removeLe( int pos_x, int pos_y, le anle, boolean removeFromNeighbor );
public void setActive( boolean b );
public boolean isActive();
public boolean isRemovable();
/**
 * Two overloads: one from a grid position, one from a direction rather than a position.
 */
public int[] getSnapPos( int pos_x, int pos_y, le anle );
public int[] getSnapPos( int whichDir, le anle );
public void validate( Graphics g );
public void drawAt( Graphics gg, int pos_x, int pos_y, boolean isSnapped );
public boolean isModified();
public le[] getNeighbor();
public void setNeighbor( le[] some );
public void changeNeighbor( le le1, int pos_x, int pos_y );
public Object getData();
public void setData( Object aLeData );
public void reInit();
public boolean lostCursor();
public boolean gainedCursor();
public void setOrientation( int ori );
public int getOrientation();
public void setHighlight( boolean b, boolean highlightNeighbor, int depth );
public boolean isHighlight();
public void setUserDefinedName( String s);
public String getUserDefinedName();
public int zoneUnder( int eX, int eY );
public int getWeight();
public void sleep();
public void wakeUp();
}
