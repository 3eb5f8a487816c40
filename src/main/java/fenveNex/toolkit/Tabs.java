/*
 * Draws a row of rounded tabs from a Vector of names and turns mouse positions into selection or
 * scrolling. The constructor reads colours and sizes from the enclosing PanelApplet, and init()
 * stores the names and calls resize(). resize() picks the tab width and switches on scrolling when
 * the tabs cannot fit. paint() caches the font metrics and recomputes the scroll geometry (deltaX,
 * maxX, nbTabScreen). whereMouse() and getTabUnder() rely on those values, so they only work after
 * a first paint.
 */
package fenveNex.toolkit;

import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/** This class manage the display and the navigation in an Vector of TABs.
*
*/
public class Tabs {
    // graphic protected variable -
    protected int sizeTab = 100, minSizeTab = 50;
    /**
     * Horizontal inset of each label inside its tab; being static, it is shared by every Tabs
     * instance.
     */
    protected static int spaceTabH = 4;
    protected int spaceTabV = 12;
    /**
     * lineTab is the height of the coloured strip under the tabs, Ray the corner radius, and
     * spaceTop an extra vertical shift for labels and scroll links.
     */
    protected int lineTab = 8, Ray = 10, spaceTop, spaceNavigation = 5;

    // graphic protected variable -
    protected Color bgColor = Color.white, writeColor = Color.black, borderColor = Color.black;
    protected Color linkColor = Color.blue, nolinkColor = Color.lightGray, desableColor = Color.gray;
    protected Color tabSelect = new Color(0, 153, 153), tabUnselect = new Color (204,204,204);

    // Tabs structure protected variable
    protected PanelApplet observer;
    /**
     * currentTab is the selected tab and currentVisibleTab the highlighted one; paint fills both
     * with tabSelect.
     */
    protected int nbTab, currentTab, currentVisibleTab, fntHeight, height, offsetY, tabsWidth;
    protected Vector namesTab;
    protected FontMetrics fm;

    // Tabs state protected variable
    protected boolean desable = false, navigation = false;

    // Tabs navigation protected variable
    protected int firstIndex, nbTabScreen, deltaX, maxX, saved_sizeTab;
    /**
     * When true, tabs hang downward with rounded bottom corners and the strip is drawn on top.
     */
    protected boolean isInverse = false;

    // Chargement des parametres de Tabs
    // cet objet doit etre observer par le panel englobant.
    public Tabs (PanelApplet _observer) {
        observer = _observer;
        tabSelect = Parameters.getColorParameter(_observer, "tabSelect", tabSelect);
        tabUnselect = Parameters.getColorParameter(_observer, "tabUnselect", tabUnselect);
        desableColor = Parameters.getColorParameter(_observer, "tabDesableColor", desableColor);
        borderColor = Parameters.getColorParameter(_observer, "tabBorderColor", borderColor);
        // Each value goes through Integer.parseInt, so a non-numeric parameter throws
        // NumberFormatException from the constructor.
        String cy = _observer.getParameter("spaceTabV");
        if (cy != null) spaceTabV = Integer.parseInt(cy);
        cy = _observer.getParameter("lineTab");
        if (cy != null) lineTab = Integer.parseInt(cy);
        cy = _observer.getParameter("sizeTab");
        if (cy != null) sizeTab = Integer.parseInt(cy);
        // The configured width is kept so every resize can start again from it rather than from a
        // previously shrunk value.
        saved_sizeTab = sizeTab;
        cy = _observer.getParameter("spaceTop");
        if (cy != null) spaceTop = Integer.parseInt(cy);
    }

    // initialisation du Vector d'Onglets et est redimenssionement du panel.
    public void init (Vector _namesTab, int _offsetY, int _width, int _height) {this.init(_namesTab, _offsetY, _width, _height, false);}
    /**
     * Must be called before paint, because it fills namesTab; it also resets the selection to the
     * first tab.
     */
    public void init (Vector _namesTab, int _offsetY, int _width, int _height, boolean isInverse_)	{
        isInverse = isInverse_;
        nbTab = _namesTab.size();
        namesTab = _namesTab;
        resize(_width, _height);
        currentTab = 0;
        currentVisibleTab = 0;
        offsetY = _offsetY;
        observer = observer;
    }

    public void resize(int _width, int _height) {
        sizeTab = saved_sizeTab;
        navigation = false;
        // Tabs shrink to share the width, e.g. 8 tabs at 100 in 600 pixels become 75 each. With 15
        // tabs, 600/15 is 40, which is below minSizeTab, so the width is held at 50 and scrolling
        // is enabled.
        if (nbTab * sizeTab > _width) sizeTab = _width / nbTab;
        if (sizeTab < minSizeTab) { sizeTab = minSizeTab; navigation = true; }
        height = _height;
        tabsWidth = _width;
    }

    // affichage
    public void paint (Graphics g) {
        if (fm == null) {
            fm = g.getFontMetrics();
            fntHeight = fm.getHeight();
        }

        g.setColor(bgColor);
        g.fillRect(0, offsetY, observer.size().width, height);
        // deltaX and maxX are reset on every paint to the full usable span; scrolling narrows them
        // below. The two spaceTop values shift the link text and the label text by a few pixels,
        // depending on the orientation.
        deltaX = 0; maxX = observer.size().width; int nbTab_ = nbTab; int spaceTop_ = (isInverse?0:4)+spaceTop; int spaceTopTab_ = (isInverse?2:0)+spaceTop;
        if (navigation) {
            String tx = Text.getText().readHashtable("previous_tab");
            g.setColor((firstIndex == 0) ? nolinkColor : linkColor);
            g.drawString(tx, 2, offsetY+height-lineTab-spaceTop_);
            deltaX = fm.stringWidth(tx) + spaceNavigation + 2;
            tx = Text.getText().readHashtable("next_tab");
            maxX -= fm.stringWidth(tx) + spaceNavigation;
            // Number of whole tabs that fit between the two links, e.g. (580 - 40) / 50 = 10.
            nbTabScreen = (maxX - deltaX) / sizeTab;
            nbTab_ = firstIndex + nbTabScreen;
            // The next link is greyed once the last window of tabs is shown.
            g.setColor((firstIndex == nbTab - nbTabScreen) ? nolinkColor : linkColor);
            g.drawString(tx, maxX, offsetY+height-lineTab-spaceTop_);
        }
        // The strip lies under the tabs normally and above them when inverted.
        int lightOffset = isInverse?0:height-lineTab;
        // The loop also stops at namesTab.size(), so a window reaching past the list does not
        // index out of range.
        for (int i = firstIndex; i < nbTab_ && i < namesTab.size(); i++) {
            if (i == currentTab || i == currentVisibleTab)	g.setColor(tabSelect);
            else						            g.setColor(tabUnselect);
            // Screen slot of tab i, so drawing starts at deltaX whatever firstIndex is.
            int i_corr = i - firstIndex;

            if (isInverse)  {
                // The right edge is clamped to the panel width so the last tab's corner arc stays
                // inside.
                int maxXTab = Math.min(deltaX+(i_corr+1)*sizeTab, tabsWidth-1);
                // Inverted shape: a body below the strip, a band between the bottom corners, and
                // two quarter arcs that round those corners.
                g.fillRect(deltaX + i_corr * sizeTab, offsetY + lineTab, sizeTab, height - lineTab - Ray + 1);
                g.fillRect(deltaX + i_corr * sizeTab, offsetY + lineTab, sizeTab, height - lineTab - Ray + 1);
                g.fillRect(deltaX + i_corr * sizeTab + Ray - 1, offsetY + height - Ray + 1, sizeTab - 2 * Ray + 2, Ray);
                g.fillRect(deltaX + i_corr * sizeTab + Ray - 1, offsetY + height - Ray + 1, sizeTab - 2 * Ray + 2, Ray);
                g.fillArc(deltaX + i_corr * sizeTab, offsetY + height - 2 * Ray + 1, 2 * Ray - 1, 2 * Ray - 1, 180, 90);
                g.fillArc(maxXTab - 2*Ray + 1, offsetY + height - 2 * Ray + 1, 2 * Ray - 1, 2 * Ray - 1,   0, -90);
            } else {
                // Normal shape: a body from just below the top arcs down to the strip, a top band
                // between the corners, and two quarter arcs that round them.
                g.fillRect(deltaX + i_corr * sizeTab, offsetY + Ray - 1, sizeTab, height - lineTab - Ray + 1);
                g.fillRect(deltaX + i_corr * sizeTab, offsetY + Ray - 1, sizeTab, height - lineTab - Ray + 1);
                g.fillRect(deltaX + i_corr * sizeTab + Ray - 1, offsetY, sizeTab - 2 * Ray + 2, Ray);
                g.fillRect(deltaX + i_corr * sizeTab + Ray - 1, offsetY, sizeTab - 2 * Ray + 2, Ray);
                g.fillArc(deltaX + i_corr * sizeTab, offsetY, 2 * Ray - 1, 2 * Ray - 1, 90, 90);
                g.fillArc(deltaX + (i_corr + 1) * sizeTab - 2 * Ray + 1, offsetY, 2 * Ray - 1, 2 * Ray - 1,  0, 90);
            }

	        if (desable) g.setColor(desableColor);
	        else	     g.setColor(writeColor);
            // The label is inset by spaceTabH and placed half of spaceTabV plus one font height
            // below the top.
            g.drawString((String) namesTab.elementAt(i), deltaX + i_corr * sizeTab + spaceTabH, spaceTabV / 2 + fntHeight + offsetY+spaceTopTab_);

    	    g.setColor(borderColor);
	        if (isInverse) {
	            int maxXTab = Math.min(deltaX + (i_corr + 1) * sizeTab, tabsWidth-1);
    	        // The outline follows the same geometry as the fill: two sides, the far edge, and
    	        // the two corner arcs.
    	        g.drawLine(deltaX  +			     i_corr * sizeTab, offsetY+height-Ray, deltaX +			    i_corr * sizeTab, offsetY+lineTab);
                g.drawLine(maxXTab, 	                                                         offsetY+height-Ray, maxXTab             , offsetY+lineTab);
                g.drawLine(deltaX+i_corr*sizeTab+Ray-3,   offsetY+height-1, maxXTab-Ray+3, offsetY+height-1);
		        g.drawArc(deltaX + i_corr * sizeTab, offsetY + height - 2 * Ray + 1, 2 * Ray - 1, 2 * Ray - 1, 180, 90);
		        g.drawArc(maxXTab - 2*Ray + 1, offsetY + height - 2 * Ray + 1, 2 * Ray - 1, 2 * Ray - 1,   0, -90);
		    } else {
                g.drawLine(deltaX + i_corr * sizeTab, offsetY+height-1-lineTab, deltaX + i_corr * sizeTab, offsetY+Ray-1);
                g.drawLine(deltaX +(i_corr+1)*sizeTab,offsetY+height-1-lineTab, deltaX +(i_corr+1)*sizeTab,offsetY+Ray-1);
                g.drawLine(deltaX + i_corr * sizeTab + Ray -1, offsetY, deltaX +(i_corr+1)*sizeTab-Ray+1,offsetY);
                g.drawArc(deltaX + i_corr * sizeTab, offsetY, 2 * Ray - 1, 2 * Ray - 1, 90, 90);
                g.drawArc(deltaX +(i_corr+1)*sizeTab-2*Ray+1, offsetY, 2 * Ray - 1, 2 * Ray - 1, 0, 90);
            }
        }
        g.setColor(tabSelect);
        g.fillRect(0, offsetY+lightOffset, observer.size().width, offsetY+lineTab);
    }

	/** surligne l'onglet sur lequel est la souris
	 * @param x, y : la position de la souris
	 * @param click : si true, effectue la selection de cet onglet ou sa navigation plus qu'un simple affichage
	 * @return le code a retourner dans un action() pour indiquer l'action de l'utilisateur
	 * 		2 : rien
 	 *		4 : une action dans les onglets a eu lieu (change d'onglet)
     *      6 : on passe d'une liste d'ongets a une autre
 	 *		1 : aucun onglet sous la souris
 	 *	    0 : var desable est a true, ou souris hors de la zone des onglets; court-circuit l'usage des onglets.
 	 */
	public int whereMouse(int x, int y, boolean click) { return whereMouse(x, y, click, -1); }
	/**
	 * When tab_ is not -1, it replaces the hit test. The codes are those listed above.
	 */
	public int whereMouse(int x, int y, boolean click, int tab_) {
	    int lightOffset = isInverse?lineTab:0;
	    // The active band is offsetY to offsetY+height-lineTab, shifted down by lineTab when
	    // inverted. Before the first paint fm is null, so every call returns 0.
	    if (desable || fm == null || y < offsetY+lightOffset || y >= offsetY + height - lineTab+lightOffset) return 0;
	    
	    int tab = (tab_ == -1) ? getTabUnder(x, y) : tab_;

        // getTabUnder never reports the current tab, so clicking it falls through to the later
        // checks.
        if (click && tab >= 0 && currentTab != tab) {
            currentTab = tab;
            currentVisibleTab = tab;
            return 4;
        }
        if (navigation) {
            // Positions left of deltaX or right of maxX act as the previous (-3) and next (-2)
            // links, but only when that direction can still scroll.
            if (x < deltaX && firstIndex != 0)
                tab = -3;
            if (x > maxX && firstIndex != nbTab - nbTabScreen)
                tab = -2;
            // defilement de la liste d'onglets
            if (click && tab == -3) {
                // Scrolling moves by one less than a window, so one tab from the old window stays
                // visible. Reaching an end clamps firstIndex and returns 4 instead of 6.
                firstIndex -= (nbTabScreen-1);
                if (firstIndex <= 0) {
                    firstIndex = 0;
                    return 4;
                }
                return 6;
            } else if (click && tab == -2) {
                firstIndex += (nbTabScreen-1);
                if (firstIndex >= nbTab - nbTabScreen)        {
                    firstIndex = nbTab - nbTabScreen;
                    return 4;
                }
                return 6;
            }
        }
        // 1 means no tab under the mouse; any other case, such as hovering over a tab without
        // clicking, returns 2.
        if (tab == -1)  return 1;
        return 2;
	}

    // convenient function
    public int getTabUnder(int x, int y) {
        // Stays -1 when x lies outside every slot, beyond maxX, or on the current tab.
        int tab = -1;
        for (	int i = 0; i < nbTab; i++) {
            // i counts screen slots, but the result is offset by firstIndex. The current tab is
            // tested by absolute index. The last match wins.
            if (x >= deltaX+i*sizeTab && x < deltaX + (i + 1) * sizeTab && !(i + firstIndex == currentTab) && x < maxX && (!navigation || i<nbTabScreen))
                tab = i+firstIndex;
		}
		return tab;
    }
    /* getter and setter */
    public int getCurrentTab() { return currentTab; }
    public int getHeight()     { return height;     }
    public int getOffsetY()    { return offsetY;    }
    public int getLineTab()    { return lineTab;    }
    public int getSpaceTabV()  { return spaceTabV;  }
    /**
     * Selecting a tab also highlights it.
     */
    public void setCurrentTab(int _currentTab)        { currentTab = _currentTab; currentVisibleTab = _currentTab; }
    public void setCurrentVisibleTab(int _currentVisibleTab)        { currentVisibleTab = _currentVisibleTab; }
    /**
     * While set, labels are drawn in desableColor and whereMouse always returns 0.
     */
    public void setDesable(boolean _desable)   { desable = _desable;  }
    public void setBgColor(Color _bgColor)   { bgColor = _bgColor;  }
}
