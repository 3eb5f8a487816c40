/*
 * Builds a tree of nested applets from the 'layout' parameter and then forwards the applet
 * life-cycle calls to every applet it created. fullInit reads the page parameters and default
 * colors, and parseLayout walks the layout tokens to create each applet. parseLayout keeps a
 * current container, a brace depth and stacks of tab-label lists, so card groups nest. Entries
 * given with '+' coordinates become overlay applets kept in flyingApplets rather than being added
 * as components. repaintFlyingApplet draws the overlay applets that fall in a region, and
 * flyingHandleEvent turns old-style AWT events into listener calls, tracking which overlay applet
 * holds the focus.
 */
package fenveNex.panel;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.ActionEvent;
import fenveNex.jdk.ActionListener;
import fenveNex.jdk.FocusEvent;
import fenveNex.jdk.FocusListener;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.KeyListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.MouseListener;
import fenveNex.jdk.MouseMotionListener;
import fenveNex.toolkit.CardLayout2;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <b>An arrangement of applets</b>
 * <p>
 * A PanelPage is an applet that holds other PanelApplets. The arrangement of
 * the applets is described by the 'layout' parameter of the PanelPage.
 * <p>
 * Applets given with '+x' '+y' coordinates are inserted as "flying applets",
 * which are painted over the page and receive their events through
 * {@link #flyingHandleEvent(Event, boolean)}.
 * <p>
 * Entries named 'tab' or 'tab*' put the enclosing container into a card
 * layout ; the labels of 'tab' entries are shown in a {@link CardTitle}.
 */

public class PanelPage
extends PanelApplet
implements PanelPageInterface
, FocusListener
{

/**
 * The {@link AppletInfo} entries of the applets created from the layout.
 *
 * @see AppletInfo
 */
public Vector applets ;

/**
 * Cleared by the first paint after applets exists; nothing else in this class reads or sets it.
 */
protected boolean initStage = true ;
/**
 * Receiver of the "focusGained" message; when set, the page and every 'panel' entry register this
 * page as their focus listener.
 */
protected String mainTab ;
/**
 * Name of the first parsed applet that is a Messages instance; once set, later entries never
 * replace it.
 */
protected String mainApplet ;
/**
 * Running defaults during parsing: an entry with an explicit color overwrites these, so later
 * siblings without colors inherit it, and braces reset them to the entered or returned-to
 * container's colors.
 */
protected Color bgColor ;
protected Color fgColor ;

/**
 * Tab names and display labels of the card group being parsed; the two stacks hold the outer
 * groups' lists while a nested group is open.
 */
protected Vector cardsVisibleSymb = new Vector() ;
protected Vector cardsVisibleTrad = new Vector() ;
protected Vector cardsVisibleSymbStack = new Vector() ;
protected Vector cardsVisibleTradStack = new Vector() ;

/**
 * Overlay applets in insertion order; the same applet may appear more than once, and
 * removeFlyingApplet removes every copy.
 */
private Vector flyingApplets = new Vector() ;
/**
 * The overlay applet that currently has the focus, or null; kept in step with each applet's
 * flyerHasFocus flag.
 */
private PanelApplet hasGotTheFocus ;
/**
 * Last position seen on an event that has coordinates, reused for focus events, which carry none.
 */
private int mouseX, mouseY ;

public void init( )
{
// When both Pack flags hold and "fix0193" has not been removed, initialisation runs while holding
// the Pack.lockInit monitor, so it cannot overlap other code synchronized on that object.
if ( Pack.NoMouseCursor && Pack.isFirefox && ! Pack.removeFix("fix0193") )
{
lockInit( ) ;
return ;
 }
fullInit( ) ;

 }

public void lockInit( )
{ synchronized (Pack.lockInit)
{
fullInit( ) ;
 }

 }

public void fullInit( )
{ super.init( ) ;
myName = getParameter("name") ;
myPage = getParameter("page") ;
myMagic = getParameter("magic") ;
myCache = getParameter("cache") ;

initZipParameter( ) ;

mainTab = getParameter("mainTab") ;
if (mainTab != null)
{
addFocusListener(this) ;

}

// Start from the component's own colors; the parameters override them only when present.
bgColor = getBackground( ) ;
fgColor = getForeground( ) ;
if (getParameter("background") != null)
{
bgColor = parseColor(getParameter("background")) ;

}
if (getParameter("foreground") != null)
{
fgColor = parseColor(getParameter("foreground")) ;

 }

setBackground(bgColor) ;

parseLayout( ) ;

// Initialises every created applet in creation order, including the internal "cards" and "title"
// panels.
for (int i=0 ; i<applets.size( ) ; i++)
((AppletInfo) applets.elementAt(i)).getApplet( ).init( ) ;

allowAccentedChar = Parameters.getParameter(this, "allowAccentedChar", allowAccentedChar) ;
accentedChars = Parameters.getParameter(this, "accentedChars", accentedChars) ;

 }

/**
 * These four accessors expose AppletInfo fields through the page interface without any extra
 * logic.
 */
public PanelApplet getAppletInfoApplet(fenveNex.panel.AppletInfo info)
{ return info.getApplet() ; }

public String getAppletInfoName(fenveNex.panel.AppletInfo info)
{ return info.getName() ; }

public int getAppletInfoWidth(fenveNex.panel.AppletInfo info)
{ return info.getWidth() ; }

public int getAppletInfoHeight(fenveNex.panel.AppletInfo info)
{ return info.getHeight() ; }

/*
 * The core of the class : parsing the 'layout' parameter
 */
protected void parseLayout( )
{
// Local list shadowing the field; the field receives it only when the loop ends normally, not on
// the early returns for a '}' excess or a bad tab entry.
Vector applets = new Vector(10) ;
// Most recently created applet; a following '{' makes it the container for the entries inside the
// braces.
PanelApplet last = null ;
PanelApplet current = this ;
int depth = 0 ;

// continue xPanelLoop skips the rest of an entry and reads the next token from the outer
// tokenizer.
xPanelLoop:
for (StringTokenizer st = new StringTokenizer(getParameter("layout"), ";{}", true) ; st.hasMoreTokens( ) ; )
{
String token = st.nextToken( ) ;
// Brace tokens are handled in this inner loop, which fetches the next token itself; entry tokens
// leave through continue xPanelLoop.
for ( ; ; )
{
if ( ! token.equals("{") && ! token.equals("}") && ! token.equals(";"))
{
// Spaces, commas, parentheses, colons and quotes all separate words, so "tab(t1,Home)" and "tab t1
// Home" parse the same.
StringTokenizer stLocal = new StringTokenizer( token, " \n\t\r,():\'") ;
if (stLocal.hasMoreTokens( ))
{
// this is the panel's name
String name = stLocal.nextToken( ) ;
// An entry made of a name alone is ignored.
if (stLocal.hasMoreTokens( ))
{
if (name.equals("layout"))
{
if (stLocal.hasMoreTokens( ))
{
String layout = stLocal.nextToken( ) ;
if (layout.equals("flow"))
{
// Numbers are read until one is missing or invalid, and the rest keep their defaults: "layout flow
// 5" gives hgap 5, vgap 0 and centered alignment.
int hgap = 0, vgap = 0 ;
int alignement = FlowLayout.CENTER ;
try
{
hgap = Integer.parseInt(stLocal.nextToken( )) ;
vgap = Integer.parseInt(stLocal.nextToken( )) ;
String align = stLocal.nextToken( ) ;
if (align != null && align.equals("right")) alignement = FlowLayout.RIGHT ;
if (align != null && align.equals("left")) alignement = FlowLayout.LEFT ;

 }
catch (Exception ex)
{

 }
current.setLayout( new FlowLayout(alignement, hgap, vgap)) ;

 }
else if (layout.equals("border"))
{
int xGap = 0, yGap = 0 ;
try
{
xGap = Integer.parseInt(stLocal.nextToken( )) ;
yGap = Integer.parseInt(stLocal.nextToken( )) ;

 }
catch (Exception ex)
{

 }
current.setLayout( new BorderLayout(xGap, yGap)) ;

 }
else if (layout.equals("grid"))
{
// Defaults of one row and zero columns apply when the numbers are absent.
int rows = 1, cols = 0 ;
int xGap = 0, yGap = 0 ;
try
{
rows = Integer.parseInt(stLocal.nextToken( )) ;
cols = Integer.parseInt(stLocal.nextToken( )) ;
xGap = Integer.parseInt(stLocal.nextToken( )) ;
yGap = Integer.parseInt(stLocal.nextToken( )) ;

 }
catch (Exception ex)
{

 }
current.setLayout( new GridLayout(rows, cols, xGap, yGap)) ;

 }

 }

 }
else if ( name.equals( "tab") || name.equals( "tab*"))
{
PanelApplet newApplet = null ;
// The first tab in a container that has a layout other than CardLayout2 restructures it: the
// container gets a BorderLayout with a CardBorder in its Center, and the border holds a new
// "cards" panel using CardLayout2.
if (current.getLayout( ) != null && ! ( current.getLayout( ) instanceof CardLayout2))
{
// the current container becomes a border holding the cards
current.setLayout( new BorderLayout( )) ;
current.setName("cards+titles") ;
CardBorder cardBorder = new CardBorder( ) ;
cardBorder.setName("border for cards") ;
cardBorder.setPanel( this) ;
newApplet = new PanelApplet( ) ;
newApplet.setLayout( new CardLayout2( )) ;
newApplet.setName("cards") ;
newApplet.setPanel( this) ;
applets.addElement( new AppletInfo( "cards", newApplet, -1, -1)) ;

cardBorder.setLayout( new GridBagLayout( )) ;
current.add("Center", cardBorder) ;
// Fill 1 and anchor 10 are GridBagConstraints.BOTH and CENTER, so the cards panel fills the whole
// border.
constrain(cardBorder, newApplet, 0, 0, 1,1, 1, 10, 1.0, 1.0, 0, 0, 0, 0, true) ;

// Later tabs go into the cards panel; the outer group's label lists are pushed and fresh ones
// started.
current = newApplet ;
cardsVisibleSymbStack.addElement(cardsVisibleSymb) ;
cardsVisibleTradStack.addElement(cardsVisibleTrad) ;
cardsVisibleSymb = new Vector( ) ;
cardsVisibleTrad = new Vector( ) ;

 }

String tab = null ;
try
{
// A tab entry without a tab name aborts the whole parse, not just this entry.
tab = stLocal.nextToken( ) ;

 }
catch (Exception ex)
{ System.out.println("panelPage: error in TAB syntax") ;
return ;

 }
// Each tab is an empty card registered under its tab name; a following '{' fills it, because last
// points to it.
newApplet = new PanelApplet( ) ;
newApplet.setName(name + "_" + tab) ;
newApplet.setPanel( this) ;
current.add( tab, newApplet) ;
applets.addElement( new AppletInfo( name, newApplet, -1, -1)) ;
last = newApplet ;
// Only 'tab' entries get a title label; 'tab*' cards exist but never appear in the title.
// "tab(t1,My,Home)" gives the label "My Home", while "tab t1" looks up t1 in the texts.
if (name.equals("tab"))
{
// the label is the rest of the entry, or else read from the texts
String tradTab = "" ;
if (stLocal.hasMoreTokens( ))
{
while (stLocal.hasMoreTokens( ))
{
tradTab += stLocal.nextToken( ) ;
if (stLocal.hasMoreTokens( ))
{
tradTab += " " ;
 }

 }

 }
else
{ tradTab = Text.getText( ) .readHashtable( tab) ;

 }


cardsVisibleSymb.addElement(tab) ;
cardsVisibleTrad.addElement(tradTab) ;

 }

 }
else
{
PanelApplet p ;

// A 'panel' entry consumes no class word, so its size starts at the second word; any other entry
// names a class in its second word.
if ( name.equals( "panel"))
{
p = new PanelApplet( ) ;

if (mainTab != null)
p.addFocusListener(this) ;

 }
else
{
String cl = stLocal.nextToken( ) ;
Class c = null ;
try
{
c = Class.forName( cl) ;

 }
catch (ClassNotFoundException ex)
{ System.out.println("panelPage: class \'" + cl + "\' was not found") ;
continue xPanelLoop ;

 }
try
{
p = null ;
try
{
// Needs a public no-argument constructor; an access failure is reported like an instantiation
// failure, and a failed cast falls to the generic "not a PanelApplet" message.
p = ( PanelApplet) c.newInstance( ) ;

 }
catch (IllegalAccessException ex2)
{ throw new InstantiationException( ) ;

 }

 }
catch (InstantiationException ex)
{
System.out.println("panelPage: could not instanciate class \'" + cl + "\'") ;
continue xPanelLoop ;

 }
catch (Exception ex)
{
System.out.println("panelPage: class \'" + cl + "\' is not a PanelApplet") ;
continue xPanelLoop ;

 }
 }

p.setName(name) ;
p.setPanel( this) ;
int width = -1 ;
int height = -1 ;
int flyingX = -1, flyingY = -1 ;
String vechTech, cleanVechTech ;
vechTech = cleanVechTech = null ;
String constraint = null ;
String swidth = null, sheight = null ;

String backgroundColor = null ;
String foregroundColor = null ;
if (mainApplet == null && p instanceof Messages)
mainApplet = name ;
try
{
// Plain form: width height [constraint] [background] [foreground]. Reading stops at the first
// missing or invalid word, keeping what was read: "x p.Foo 100 50 Center" gives 100 by 50 in
// Center with no colors.
swidth = stLocal.nextToken( ) ;
sheight = stLocal.nextToken( ) ;
// Two '+' words leave the plain parse so the catch can read the overlay form instead.
if (swidth.charAt(0) == '+' && sheight.charAt(0) == '+') throw new NumberFormatException( ) ;
width = Integer.parseInt(swidth) ;
height = Integer.parseInt(sheight) ;
constraint = stLocal.nextToken( ) ;
backgroundColor = stLocal.nextToken( ) ;
foregroundColor = stLocal.nextToken( ) ;

 }
catch (Exception ex)
{ if (swidth == null || sheight == null) { }
else if (swidth.charAt(0) != '+' || sheight.charAt(0) != '+') { }
else
{
// '+x' '+y' : a flying applet
try
{
flyingX = Integer.parseInt(swidth.substring(1)) ;
flyingY = Integer.parseInt(sheight.substring(1)) ;
width = Integer.parseInt(stLocal.nextToken( )) ;
height = Integer.parseInt(stLocal.nextToken( )) ;
vechTech = stLocal.nextToken( ) ;
cleanVechTech = stLocal.nextToken( ) ;
backgroundColor = stLocal.nextToken( ) ;
foregroundColor = stLocal.nextToken( ) ;

 }
catch (Exception ex2)
{ }

 }

 }
// a constraint starting with '#' is in fact the background color
if (constraint != null && constraint.startsWith("#"))
{
foregroundColor = backgroundColor ;
backgroundColor = constraint ;
constraint = null ;

 }
if (backgroundColor != null)
{ try
{ bgColor = parseColor(backgroundColor) ;
p.setBackground(bgColor) ;

 }
catch (Exception ex) { System.err.println("panel: \'" + backgroundColor +
"\': invalid background color") ; }

 }
else
{
p.setBackground(bgColor) ;

 }
if (foregroundColor != null)
{ try
{ fgColor = parseColor(foregroundColor) ;
p.setForeground(fgColor) ;

 }
catch (Exception ex) { System.err.println("panel: \'" + foregroundColor +
"\': invalid foreground color") ; }

 }
else
{
p.setForeground(fgColor) ;

 }

// Overlay applets are recorded as well, so they take part in init, start, stop and destroy.
applets.addElement( new AppletInfo( name, p, width, height)) ;


// An overlay is handed to the current container's insertFlyingApplet and is never added as an AWT
// child.
if (flyingX != -1 && flyingY != -1)
{
current.insertFlyingApplet(p, flyingX, flyingY, width, height, vechTech, cleanVechTech) ;

 }
else
{
// The size is applied only when both width and height were parsed; otherwise they stay -1 and the
// layout manager decides.
if (width >= 0 && height >= 0)
p.resize(width, height) ;

// With a constraint the applet is added under that name, e.g. "Center" in a BorderLayout or a card
// name in a card layout.
if (constraint == null)
{ current.add(p) ; }
else
{
current.add( constraint, p) ;

 }

if (width >= 0 && height >= 0)
p.resize(width, height) ;

 }
last = p ;

 }

 }

 }
continue xPanelLoop ;
 }

// Entering a block makes the last created applet the container for what follows, and its colors
// become the defaults; with no applet created yet, current stays the same.
if (token.equals("{"))
{
depth++ ;
if (last != null)
{
current = last ;
bgColor = current.getBackground( ) ;
fgColor = current.getForeground( ) ;

 }

 }

else if (token.equals("}"))
{
// More closing than opening braces stops parsing at once.
if (--depth<0)
{ System.out.println("panelPage: too many '}' ; cannot parse further") ;
return ;

 }

// closing a group of cards : add the titles and go back above the border
if (current.getLayout( ) instanceof CardLayout2)
{
if (cardsVisibleSymb.size() > 0)
{
CardTitle title = new CardTitle(this, cardsVisibleSymb, cardsVisibleTrad,
current, size( ) .width) ;

title.setName("title") ;

title.setPanel( this) ;
applets.addElement( new AppletInfo( "title", title, -1, -1)) ;
((CardBorder) current.getParent( )) .setBorder( true) ;
current.getParent( ) .getParent( ) .add("North", title) ;
current.addTabListener(title) ;
constrain(current.getParent( ), current, 0, 0, 1,1, 1, 10, 1.0, 1.0, 1, 1, 1, 1, false) ;

 }

// Climbs from cards through the CardBorder to the restructured container and restores the outer
// group's label lists; the step below then leaves that container's block too.
current = ( PanelApplet) current.getParent( ) .getParent( ) ;
cardsVisibleSymb = ( Vector) cardsVisibleSymbStack.lastElement( ) ;
cardsVisibleTrad = ( Vector) cardsVisibleTradStack.lastElement( ) ;
cardsVisibleSymbStack.removeElementAt(cardsVisibleSymbStack.size( ) - 1) ;
cardsVisibleTradStack.removeElementAt(cardsVisibleTradStack.size( ) - 1) ;

 }

// Going back up restores the parent's colors as defaults for the following siblings.
current = ( PanelApplet) current.getParent( ) ;
bgColor = current.getBackground( ) ;
fgColor = current.getForeground( ) ;

 }

if ( ! st.hasMoreTokens( )) break ;
token = st.nextToken( ) ;
 }
break ;

 }
this.applets = applets ;
 }

/**
 * Calls each PanelApplet applet's start method.
 */
public void start( )
{ super.start( ) ;
// Starts children in creation order after the page itself.
for (int i=0 ; i<applets.size( ) ; i++)
((AppletInfo) applets.elementAt(i)).getApplet( ) .start( ) ;
 }

/**
 * Calls each PanelApplet applet's stop method.
 */
public void stop( )
{
super.stop( ) ;

// Stop and destroy tolerate an applets list that was never built.
if (applets == null) return ;
for (int i=0 ; i<applets.size( ) ; i++)
{
AppletInfo appletInfo = ( AppletInfo) applets.elementAt(i) ;
if (appletInfo != null)
{ Applet applet = appletInfo.getApplet( ) ;
if ( applet != null) applet.stop( ) ;
 }
 }

 }

/**
 * Calls each PanelApplet applet's destroy method and removes it.
 */
public void destroy( )
{ super.destroy( ) ;

if (applets == null) return ;
// Each child is destroyed and removed at index 0 in turn; the i-- keeps the index at 0 until the
// list is empty.
for (int i=0 ; i<applets.size( ) ; i++)
{
( ( AppletInfo) applets.elementAt(i)) .getApplet( ) .destroy( ) ;
( ( AppletInfo) applets.elementAt(i)) .getApplet( ) .setLayout(null) ;
applets.removeElementAt(i) ;
i-- ;
setLayout(null) ;

 }

 }

public void paint(Graphics g)
{
super.paint(g) ;
// initStage turns false on the first paint after the layout has been parsed.
if (initStage && applets != null)
{
initStage = false ;
 }

 }

/**
 * Returns the parameter <var>section:name</var>, or else the parameter
 * <var>name</var>. For <var>name</var> equal to "name", returns
 * <var>section</var>.
 *
 * @param section
 *        the prefix of the parameter.
 * @param name
 *        the name-part of the parameter.
 *
 * @return the parameter's value, or {@code null} on non-existence.
 */
public String getParameter( String section, String name)
{
// With section "chat" and name "color" this returns "chat:color" if present, else "color"; the
// name "name" always yields the section itself.
if (name != null && name.equals("name"))
return section ;
String tmp = getParameter( section + ":" + name) ;
if (tmp != null)
return tmp ;
else
return getParameter(name) ;

 }

/*
 * Parses a '#rrggbb' color ; white when it cannot be parsed
 */

protected Color parseColor(String colorStr)
{ Color c = Color.white ;
// Only 7-character strings are parsed; any other length gives white without a message. The
// character at 0 is skipped unchecked, and the pairs at 1-2, 3-4 and 5-6 are red, green and blue.
if (colorStr != null &&
colorStr.length( ) == 7)
{ try {
c = new Color(hexToInt(colorStr.substring(1,3)),
hexToInt(colorStr.substring(3,5)),
hexToInt(colorStr.substring(5,7))) ; }
catch (Exception ex)
{ System.out.println("panelPage: cannot parse color \'" + colorStr + "\'") ; }

 }
return c ;
 }

/**
 * Focus events : gaining the focus is reported to the main tab.
 */
public void focusLost(FocusEvent evt) { }

public void focusGained(FocusEvent evt)
{
// Reports the gain to the mainTab receiver in the same page and magic, naming this applet as
// sender; it is registered only when mainTab is set.
Pack.sendMessage( myPage, myMagic, myName, myPage, myMagic, mainTab, "focusGained", null) ;

 }

/**
 * Layout utility. Sets the GridBagLayout constraints of the component
 * in the container, with the specified insets, and adds it if asked.
 */
public void constrain(Container container, Component component,
int gridx, int gridy,
int gridwidth, int gridheight,
int fill, int anchor,
double weightx, double weighty,
int insetTop, int insetLeft,
int insetBottom, int insetRight,
boolean toBeAdded)
{
// The container must already use a GridBagLayout, or the cast below throws; the component is added
// only when toBeAdded is true.
GridBagConstraints gbc = new GridBagConstraints( ) ;
gbc.gridx = gridx ; gbc.gridy = gridy ;
gbc.gridwidth = gridwidth ; gbc.gridheight = gridheight ;
gbc.fill = fill ; gbc.anchor = anchor ;
gbc.weightx = weightx ; gbc.weighty = weighty ;
gbc.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight) ;
gbc.ipadx = 0 ; gbc.ipady = 0 ;
( ( GridBagLayout) container.getLayout( )) .setConstraints(component, gbc) ;
if (toBeAdded) container.add(component) ;
 }

/**
 * Same as above, with empty insets.
 */
public void constrain(Container container, Component component,
int gridx, int gridy,
int gridwidth, int gridheight,
int fill, int anchor,
double weightx, double weighty,
boolean toBeAdded)
{
constrain(container, component, gridx, gridy, gridwidth, gridheight,
fill, anchor, weightx, weighty, 0, 0, 0, 0, toBeAdded) ;
 }

public void insertFlyingApplet(PanelApplet f,
int x, int y, int appletWidth, int appletHeight,
String handleEvent, String flyerOptions)
{
// An overlay page does not host overlays itself; sizes of zero or less become 1 so the offscreen
// image has a valid size.
if (isFlyingApplet) return ;
if (appletWidth <= 0) appletWidth = 1 ;
if (appletHeight <= 0) appletHeight = 1 ;
f.isFlyingApplet = true ;
f.myParent = this ;
f.flyerOptions = flyerOptions ;
f.flyerHandleEvent = handleEvent ;
// An existing offscreen image and its Graphics are reused, so a re-inserted applet keeps its first
// size image.
if (f.myFlyingImage == null)
f.myFlyingImage = createImage(appletWidth, appletHeight) ;
if (f.myFlyingGraphics == null)
{
f.myFlyingGraphics = f.myFlyingImage.getGraphics( ) ;
 }
f.setPanel(this) ;
f.reshape(x, y, appletWidth, appletHeight) ;
flyingApplets.addElement( f) ;

// Only a non-null event list makes the applet dynamic; the words are '_'-separated and
// case-insensitive, e.g. "Mouse_MouseMotion_key", and unknown words are ignored.
if (handleEvent != null)
{
f.isStaticFlyingApplet = false ;
// the kinds of events the applet listens to, separated by '_'
for (StringTokenizer st = new StringTokenizer(handleEvent, "_", false) ;
st.hasMoreTokens( ) ;)
{
String token = st.nextToken( ) ;
if (token.toLowerCase( ) .compareTo("action") == 0)
{
f.flyerHandleActionEvent = true ;
 }
else if (token.toLowerCase( ) .compareTo("focus") == 0)
{
f.flyerHandleFocusEvent = true ;
 }
else if (token.toLowerCase( ) .compareTo("mouse") == 0)
{
f.flyerHandleMouseEvent = true ;
 }
else if (token.toLowerCase( ) .compareTo("mousemotion") == 0)
{
f.flyerHandleMouseMotionEvent = true ;
 }
else if (token.toLowerCase( ) .compareTo("key") == 0)
{
f.flyerHandleKeyEvent = true ;

 }

 }
 }
 }

public void removeFlyingApplet(PanelApplet f)
{
removeFlyingApplet(f, false) ;
 }

public void removeFlyingApplet(PanelApplet f, boolean keepStatics)
{

// Removes every copy of the applet from the overlay list.
if (flyingApplets.removeElement( f))
while (flyingApplets.removeElement( f)) ;

// Unless keepStatics is true, the child overlays are removed too, recursively through the
// one-argument form, and a failing child does not stop the rest.
if (!keepStatics && f.myFlyingChild != null)
{
int i, s = f.myFlyingChild.size( ) ;
for (i=0 ; i<s ; i++)
try
{ removeFlyingApplet( ( PanelApplet) f.myFlyingChild.elementAt(i)) ; }
catch (Exception ex) { }
f.myFlyingChild.removeAllElements( ) ;

 }

 }

public void repaintFlyingApplet(Component comp, Graphics g, int sx, int sy, int sw, int sh)
{
// sx, sy, sw, sh describe the region being repainted; ax and ay are the overlay's offset inside
// it. For region (0,0,100,100) and bounds (90,90,20,20), ax is 90 and ay is 90, so the upper-left
// test selects it.
if (isFlyingApplet) return ;
int i, s = flyingApplets.size( ) ;
for (i=0 ; i<s ; i++)
{
PanelApplet f = ( PanelApplet) flyingApplets.elementAt(i) ;
Rectangle bounds = f.bounds ;
int ax = bounds.x - sx ;
int ay = bounds.y - sy ;
int ax2 = ax + bounds.width ;
int ay2 = ay + bounds.height ;
// is_in_upper_left - is_in_lower_right
if ( ( ax >= 0 && ax < sw && ay >= 0 && ay < sh) ||
( ax2 >= 0 && ax2 < sw && ay2 >= 0 && ay2 < sh) ||
// is_in_lower_left - is_in_upper_right
( ax >= 0 && ax < sw && ay2 >= 0 && ay2 < sh) ||
( ax2 >= 0 && ax2 < sw && ay >= 0 && ay < sh) ||
// strip_crosses_horizontal
( ax < 0 && ax2 >= 0 && ay >= 0 && ay < sh) ||
( ax < 0 && ax2 >= 0 && ay2 >= 0 && ay2 < sh) ||
( ax < sh && ax2 >= sh && ay >= 0 && ay < sh) ||
( ax < sh && ax2 >= sh && ay2 >= 0 && ay2 < sh) ||
// strip_crosses_vertical
( ay < 0 && ay2 >= 0 && ax >= 0 && ax < sw) ||
( ay < 0 && ay2 >= 0 && ax2 >= 0 && ax2 < sw) ||
( ay < sw && ay2 >= sw && ax >= 0 && ax < sw) ||
( ay < sw && ay2 >= sw && ax2 >= 0 && ax2 < sw) ||
// comes_over_the_top
( ax < 0 && ax2 > sw && ay < 0 && ay2 > sh)
 )
{
// Dynamic overlays paint straight into the shared Graphics, translated and then restored; static
// ones paint once into their own image and that image is drawn afterwards.
if (!f.isStaticFlyingApplet)
{
g.translate( ax, ay) ;
f.paint(g) ;
g.translate(-ax, -ay) ;

 }
else
{
// static flyers are painted once into their image
if (!f.isStaticFlyingAppletDone)
{
f.paint( f.myFlyingGraphics) ;
f.isStaticFlyingAppletDone = true ;
 }
g.drawImage( f.myFlyingImage, ax, ay, f.bounds.width, f.bounds.height, this) ;

 }

 }
 }

 }

public PanelPageInterface getPanelPageParent( )
{
return this ;
 }

/**
 * Returns true when at least one listener call completed. Each dynamic overlay is tested in list
 * order with a half-open bounds check. With bounds (10,20,80,30), a point (50,40) is inside and
 * reaches the overlay as (40,20). Static overlays receive nothing.
 */
public boolean flyingHandleEvent(Event evt, boolean fullClick)
{
int i ;
boolean done = false ;
boolean focusChange = false ;
// focus events carry no position : the last known one is used
if (evt.id != Event.GOT_FOCUS && evt.id != Event.LOST_FOCUS)
{
mouseX = evt.x ;
mouseY = evt.y ;

 }
else
{
evt.x = mouseX ;
evt.y = mouseY ;

 }

for (i=0 ; i<flyingApplets.size( ) ; i++)
{
PanelApplet f = ( PanelApplet) flyingApplets.elementAt(i) ;
if ( ! f.isStaticFlyingApplet)
{
Rectangle bounds = f.bounds ;
boolean mayReceiveEvent =
( (evt.x >= bounds.x && evt.x < bounds.x + bounds.width &&
evt.y >= bounds.y && evt.y < bounds.y + bounds.height)) ;
Event e = new Event(f, evt.when, evt.id, evt.x - bounds.x, evt.y - bounds.y, evt.key, evt.modifiers) ;
// Enter and exit calls come from inside/outside transitions on any event type, before the event
// itself is handled.
if (mayReceiveEvent && ! f.flyerHasMouseIn)
{
f.flyerHasMouseIn = true ;
if (f.flyerHandleMouseEvent)
{
// An overlay that lacks the listener interface makes the cast throw; the exception is swallowed
// and done stays false.
try {
( ( MouseListener) f) .mouseEntered(new MouseEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
 }
else if ( ! mayReceiveEvent && f.flyerHasMouseIn)
{
f.flyerHasMouseIn = false ;
if (f.flyerHandleMouseEvent)
{
try
{
( ( MouseListener) f) .mouseExited(new MouseEvent( e)) ;
done = true ;
 }
catch (Exception ex) { }
 }
 }
switch (evt.id)
{
case Event.KEY_PRESS :
case Event.KEY_ACTION :
// Key events go only to the overlay holding the focus, wherever the pointer is.
if (f.flyerHasFocus && f.flyerHandleKeyEvent)
{
try {
( ( KeyListener) f) .keyPressed(new KeyEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;
case Event.KEY_RELEASE :
case Event.KEY_ACTION_RELEASE :
if (f.flyerHasFocus && f.flyerHandleKeyEvent)
{
// A key release produces keyTyped followed by keyReleased.
try {
( ( KeyListener) f) .keyTyped(new KeyEvent( e)) ;
( ( KeyListener) f) .keyReleased(new KeyEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;

case Event.MOUSE_DOWN :
if (mayReceiveEvent && f.flyerHandleMouseEvent)
{
try {
( ( MouseListener) f) .mousePressed(new MouseEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;
case Event.MOUSE_UP :
if (mayReceiveEvent && f.flyerHandleMouseEvent)
{
try {
( ( MouseListener) f) .mouseReleased(new MouseEvent( e)) ;
// mouseClicked follows mouseReleased only when the caller reports a full click.
if (fullClick)
( ( MouseListener) f) .mouseClicked(new MouseEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
// a click on a flyer moves the focus to it
if (mayReceiveEvent && f.flyerHandleFocusEvent)
{
try {
// The previous focus holder, possibly this same overlay, loses focus; then every page focus
// listener is told of the loss with the untranslated event, before this overlay gains it.
if (hasGotTheFocus != null)
{
( ( FocusListener) hasGotTheFocus) .focusLost(new FocusEvent( e)) ;
hasGotTheFocus.flyerHasFocus = false ;

 }
for (int j=0 ; j<focusListeners.size( ) ; j++)
{
( ( FocusListener) focusListeners.elementAt(j)) .focusLost(new FocusEvent( evt)) ;

 }
( ( FocusListener) f) .focusGained(new FocusEvent( e)) ;
hasGotTheFocus = f ;
f.flyerHasFocus = true ;
focusChange = true ;
 } catch (Exception ex) { }
 }
break ;

case Event.MOUSE_MOVE :
if (mayReceiveEvent && f.flyerHandleMouseMotionEvent)
{
try {
( ( MouseMotionListener) f) .mouseMoved(new MouseEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;
case Event.MOUSE_DRAG :
if (mayReceiveEvent && f.flyerHandleMouseMotionEvent)
{
try {
( ( MouseMotionListener) f) .mouseDragged(new MouseEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;

case Event.ACTION_EVENT :
if (mayReceiveEvent && f.flyerHandleActionEvent)
{
try {
( ( ActionListener) f) .actionPerformed(new ActionEvent( e)) ;
done = true ;
 } catch (Exception ex) { }
 }
break ;

case Event.GOT_FOCUS :
// Focus events are hit-tested at the last mouse position stored above.
if (mayReceiveEvent && !f.flyerHasFocus && f.flyerHandleFocusEvent)
{
try {
if (hasGotTheFocus != null)
{
( ( FocusListener) hasGotTheFocus) .focusLost(new FocusEvent( e)) ;
hasGotTheFocus.flyerHasFocus = false ;

 }
( ( FocusListener) f) .focusGained(new FocusEvent( e)) ;
f.flyerHasFocus = true ;
hasGotTheFocus = f ;
done = true ;
 }
catch (Exception ex) { }
 }
break ;
case Event.LOST_FOCUS :
if (f.flyerHasFocus && f.flyerHandleFocusEvent)
{
try {
( ( FocusListener) f) .focusLost(new FocusEvent( e)) ;
f.flyerHasFocus = false ;
hasGotTheFocus = null ;
done = true ;
 } catch (Exception ex) { }
 }
break ;
default :
break ;

 }

 }
 }
// a click outside every flyer gives the focus back to the page listeners
if (evt.id == Event.MOUSE_UP && ! focusChange && hasGotTheFocus != null)
{
try {
( ( FocusListener) hasGotTheFocus) .focusLost(new FocusEvent( evt)) ;
hasGotTheFocus.flyerHasFocus = false ;
hasGotTheFocus = null ;

int j, s = focusListeners.size( ) ;
for (j=0 ; j<s ; j++)
{ ( ( FocusListener) focusListeners.elementAt(j)) .focusGained(new FocusEvent( evt)) ; }

 }
catch (Exception ex) { }
 }

return done ;
 }

/**
 * Repaints the page if there are applets.
 */
public boolean mouseEnter( Event evt, int x, int y)
{ if (applets != null) repaint( ) ;
return super.mouseEnter( evt, x, y) ;
 }

/**
 * Paints without clearing the background.
 */
public void update( Graphics g) { paint( g) ; }

/**
 * Repaints the page and all its applets.
 */
public void bigRepaint( )
{ if (applets == null) return ;
// Repaints every child before the page itself; nothing happens before parsing.
for (int i=0 ; i<applets.size( ) ; i++)
((AppletInfo) applets.elementAt(i)).getApplet( ) .repaint( ) ;
repaint( ) ;
 }

/**
 * These position accessors return 0 for any name, and the setters ignore their arguments.
 */
public int getX(String name) { return 0 ; }
public int getY(String name) { return 0 ; }

public void setY(String name, int value)
{ }
public void setX(String name, int value)
{ }

class COMClassObject { }
}
