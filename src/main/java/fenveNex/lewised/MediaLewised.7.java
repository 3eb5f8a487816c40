package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.jdk.AdjustmentEvent;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.jdk.MouseEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;
import fenveNex.toolkit.NewScrollbar;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.lang.reflect.Array;
import java.util.Vector;

public class MediaLewised extends PanelApplet implements MediaObjectInterface, Messages, AdjustmentListener {

    protected int myWidth;
    protected int myHeight;
    public int myFullWidth;
    public int myFullHeight;
    protected int myBorder[];
    protected boolean sleep = false;
    protected boolean noScrollbar = false;
    protected boolean ignorePosition = false;
    protected boolean parseRecall = false;
    protected Vector objectVector = new Vector();
    protected Vector listActive = new Vector();
    protected leCharge chargeActive;
    protected Vector chargeVect = new Vector();
    protected NewScrollbar vScroll;
    protected NewScrollbar hScroll;
    protected Image scrollImage;
    protected Graphics scrollGraphics;
    protected int scrollbarThickness = 13;
    protected boolean moreBondingAngle = false;

    /**
     * Makes room for an element by either pushing the graph on its far side forward by delta
     * or pulling the graph on its near side (with the element itself) back by delta.
     * Returns 0 when the far side was pushed, 1 when the near side was pulled.
     */
    public int moveXY(le element, int delta, boolean horizontal, boolean inverted) {
        if (this.ignorePosition) {
            return 0;
        }
        int[] graph;
        // Near side: everything that would move back together with the element
        Vector beforeGroup = new Vector();
        // The element is seeded into the group so buildGraph treats it as already visited and does
        // not walk back through it.
        beforeGroup.addElement(element);
        le[] neighbors = element.getNeighbor();
        // For a vertical move of an atom symbol the near neighbor comes from zone 2 and the far
        // one from zone 3; otherwise zones 0 and 1 are used, swapped when inverted.
        le neighbor = horizontal == false && element.getType() == 3 ? neighbors[2] : (inverted ? neighbors[0] : neighbors[1]);
        int weight = element.getWeight();
        int beforeWeight = weight;
        int fits = 1;
        Vector beforeExtra1 = new Vector();
        Vector beforeExtra2 = new Vector();
        if (this.moreBondingAngle) {
            beforeExtra1.addElement(element);
            beforeExtra2.addElement(element);
            if (element.getType() == 3 && (((leAtomSymbol) element).isMoreBondingAtom()) && neighbors[6] != null) {
                graph = this.buildGraph(neighbors[6], beforeExtra1);
                beforeWeight += graph[0];
                // Border test for a moved-back graph: its minimum x (graph[1]) or minimum y
                // (graph[2]) less delta must stay beyond myBorder[2] or myBorder[1]. For example,
                // with graph[1] at 12, delta 5 and a border of 10, 7 is at or under 10, so fits
                // becomes 0.
                fits = horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1);
            }
            if (element.getType() == 3 && (((leAtomSymbol) element).isMoreBondingAtom()) && neighbors[8] != null) {
                graph = this.buildGraph(neighbors[8], beforeExtra2);
                beforeWeight += graph[0];
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1)) : 0;
            }
            // The element was only a visit marker here; removing it keeps it out of the extra
            // groups so it is shifted once, through beforeGroup.
            beforeExtra1.removeElement(element);
            beforeExtra2.removeElement(element);
        }
        if (neighbor != null) {
            graph = this.buildGraph(neighbor, beforeGroup);
            beforeWeight += graph[0];
            fits = fits != 0 ? (horizontal == true && !inverted ? (graph[1] - delta <= this.myBorder[2] ? 0 : 1) : (graph[2] - delta <= this.myBorder[1] ? 0 : 1)) : 0;
        }
        // The element itself must also clear the left or top border after moving back by delta; a
        // fits of 0 from any earlier check stays 0.
        fits = fits != 0 ? (horizontal == true && !inverted ? (element.getX() - delta <= this.myBorder[2] ? 0 : 1) : (element.getY() - delta <= this.myBorder[1] ? 0 : 1)) : 0;
        int beforeFits = fits;
        // Far side: everything that would be pushed forward, without the element
        Vector afterGroup = new Vector();
        afterGroup.addElement(element);
        // When the vertical scrollbar shows, its thickness (13 by default) is added to the right
        // margin, so a push forward must stop short of the bar as well as the border.
        int rightMargin = this.vScroll.isVisible() ? this.myBorder[0] + this.scrollbarThickness : this.myBorder[0];
        int bottomMargin = this.hScroll.isVisible() ? this.myBorder[3] + this.scrollbarThickness : this.myBorder[3];
        neighbor = horizontal == false && element.getType() == 3 ? neighbors[3] : (inverted ? neighbors[1] : neighbors[0]);
        int afterWeight = weight;
        fits = 1;
        Vector afterExtra1 = new Vector();
        Vector afterExtra2 = new Vector();
        if (this.moreBondingAngle) {
            afterExtra1.addElement(element);
            afterExtra2.addElement(element);
            if (element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom() && neighbors[5] != null) {
                graph = this.buildGraph(neighbors[5], afterExtra1);
                afterWeight += graph[0];
                // Far-side test: the graph's maximum x (graph[3]) or maximum y (graph[4]) plus
                // delta must not pass the full canvas size less the margin. With myFullWidth 300,
                // rightMargin 23 and graph[3] 270, a delta of 10 gives 280 > 277, so it does not
                // fit.
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
            }
            if (element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom() && neighbors[7] != null) {
                graph = this.buildGraph(neighbors[7], afterExtra2);
                afterWeight += graph[0];
                fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
            }
            afterExtra1.removeElement(element);
            afterExtra2.removeElement(element);
        }
        if (neighbor != null) {
            graph = this.buildGraph(neighbor, afterGroup);
            afterWeight = graph[0];
            fits = fits != 0 ? (horizontal == true && !inverted ? (graph[3] + delta > this.myFullWidth - rightMargin ? 0 : 1) : (graph[4] + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
        }
        fits = fits != 0 ? (horizontal == true && !inverted ? (element.getX() + element.getWidth() + delta > this.myFullWidth - rightMargin ? 0 : 1) : (element.getY() + element.getHeight() + delta > this.myFullHeight - bottomMargin ? 0 : 1)) : 0;
        int afterFits = fits;
        // The element is dropped from the far group so only its neighbors move forward; it keeps
        // its place while the gap opens after it.
        afterGroup.removeElement(element);
        int result;
        // The far side is pushed when it carries no more weight than the near side and still fits,
        // or whenever the near side cannot move back without crossing the left or top border;
        // otherwise the near side is pulled back.
        if (afterWeight <= beforeWeight && afterFits != 0 || beforeFits == 0) {
            int i;
            for (i = 0; i < afterGroup.size(); ++i) {
                le groupElement = (le) afterGroup.elementAt(i);
                // Only a horizontal, non-inverted move shifts x; every other case, including an
                // inverted horizontal one, shifts y.
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            for (i = 0; i < afterExtra1.size(); ++i) {
                le groupElement = (le) afterExtra1.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            for (i = 0; i < afterExtra2.size(); ++i) {
                le groupElement = (le) afterExtra2.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() + delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() + delta);
            }
            result = 0;
        } else {
            int i;
            for (i = 0; i < beforeGroup.size(); ++i) {
                le groupElement = (le) beforeGroup.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            for (i = 0; i < beforeExtra1.size(); ++i) {
                le groupElement = (le) beforeExtra1.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            for (i = 0; i < beforeExtra2.size(); ++i) {
                le groupElement = (le) beforeExtra2.elementAt(i);
                if (horizontal && !inverted) {
                    groupElement.setX(groupElement.getX() - delta);
                    continue;
                }
                groupElement.setY(groupElement.getY() - delta);
            }
            result = 1;
        }
        // After the shift, the neighbors across the atom symbol's other axis are snapped back into
        // line with it through moveAboveLe.
        if (element.getType() == 3) {
            if (horizontal) {
                le first;
                if ((first = neighbors[2]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, first, 2, true);
                }
                if ((first = neighbors[3]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, first, 3, true);
                }
            } else {
                le second;
                if ((second = neighbors[0]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, second, 0, false);
                }
                if ((second = neighbors[1]) != null) {
                    this.moveAboveLe((leAtomSymbol) element, second, 1, false);
                }
            }
        }
        // Charge sizes are refreshed before the scrollbar so its extent is worked out from the
        // final positions.
        this.updateChargeSize();
        this.updateScrollbar();
        this.redrawAllElements();
        return result;
    }

    /**
     * Shifts the graph hanging off target by the gap between target and the snap position symbol
     * reports for that zone, so target lands on it. The symbol is seeded as visited and then
     * dropped, so it does not move.
     */
    protected void moveAboveLe(leAtomSymbol symbol, le target, int zone, boolean horizontal) {
        int[] snapPos = symbol.getSnapPos(zone, target);
        // Offset is the current position less the snap position; subtracting it from every node
        // moves target exactly onto the snap point.
        int offset = horizontal ? target.getX() - snapPos[0] : target.getY() - snapPos[1];
        Vector vector = new Vector();
        vector.addElement(symbol);
        this.buildGraph(target, vector);
        vector.removeElement(symbol);
        for (int i = 0; i < vector.size(); ++i) {
            le vectorElement = (le) vector.elementAt(i);
            if (horizontal) {
                vectorElement.setX(vectorElement.getX() - offset);
                continue;
            }
            vectorElement.setY(vectorElement.getY() - offset);
        }
    }

    public void moveCharge(leCharge charge, int delta) {
        int rightMargin = this.vScroll.isVisible() ? this.myBorder[0] + this.scrollbarThickness : this.myBorder[0];
        // The drawing is only shifted left when the charge pokes past the visible right edge and
        // stepping back by delta still keeps it beyond the left border.
        if (charge.getX() + charge.getWidth() > this.myWidth - rightMargin && charge.getX() - delta > this.myBorder[0]) {
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setX(vectorElement.getX() - delta);
            }
        }
        this.updateChargeSize(true, false, charge);
        this.updateScrollbar();
        this.redrawAllElements();
    }

    protected void initScrollbars() {
        this.vScroll = new NewScrollbar(this, 1, this.myPage, this.myMagic, new StringBuffer().append(this.myName).append("_v_").toString(), this.myCache);
        this.vScroll.show(false);
        this.vScroll.resize(this.scrollbarThickness, this.myHeight);
        this.vScroll.setMaximum(this.myHeight);
        this.vScroll.setY(1);
        this.vScroll.setX(this.myWidth - this.scrollbarThickness);
        this.vScroll.addAdjustmentListener(this);
        this.vScroll.setMinimum(0);
        this.vScroll.showAmount(this.myHeight);
        this.vScroll.setLineIncrement(this.myHeight / 10);
        this.vScroll.setPageIncrement(3 * this.myHeight / 4);
        this.vScroll.setValue(0);
        this.hScroll = new NewScrollbar(this, 2, this.myPage, this.myMagic, new StringBuffer().append(this.myName).append("_h_").toString(), this.myCache);
        this.hScroll.show(false);
        this.hScroll.resize(this.myWidth, this.scrollbarThickness);
        this.hScroll.setMaximum(this.myWidth);
        this.hScroll.setY(this.myHeight - this.scrollbarThickness);
        this.hScroll.setX(1);
        this.hScroll.addAdjustmentListener(this);
        this.hScroll.setMinimum(0);
        this.hScroll.showAmount(this.myWidth);
        this.hScroll.setLineIncrement(this.myWidth / 10);
        this.hScroll.setPageIncrement(3 * this.myWidth / 4);
        this.hScroll.setValue(0);
    }

    protected void updateScrollbar() {
        // Layout and scrollbars are left untouched while scrollbars are disabled or while a recall
        // is being parsed.
        if (this.noScrollbar || this.parseRecall) {
            return;
        }
        int minX = this.myFullWidth;
        int maxX = 0;
        int minY = this.myFullHeight;
        int maxY = 0;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            le vectorElement = (le) this.objectVector.elementAt(i);
            // The first element seeds the bounds; later ones only widen them, so an empty drawing
            // keeps the full size as minimum and 0 as maximum.
            if (i != 0) {
                minX = Math.min(minX, vectorElement.getX());
                maxX = Math.max(maxX, vectorElement.getX() + vectorElement.getWidth());
                minY = Math.min(minY, vectorElement.getY());
                maxY = Math.max(maxY, vectorElement.getY() + vectorElement.getHeight());
                continue;
            }
            minX = vectorElement.getX();
            maxX = vectorElement.getX() + vectorElement.getWidth();
            minY = vectorElement.getY();
            maxY = vectorElement.getY() + vectorElement.getHeight();
        }
        int resized = 0;
        int shifted = 0;
        // Horizontal scrolling is needed when the content span exceeds the view width less one
        // scrollbar thickness and both side borders.
        if (maxX - minX > this.myWidth - this.scrollbarThickness - this.myBorder[0] - this.myBorder[2]) {
            this.hScroll.show(true);
            if (maxX - minX != this.myFullWidth) {
                resized = 1;
                // The full width is the right edge plus a border, widened further when content
                // sits left of myBorder[2]; content is then moved so its left edge sits at
                // myBorder[2].
                this.myFullWidth = maxX + this.myBorder[0];
                if (minX < this.myBorder[2]) {
                    this.myFullWidth -= minX - this.myBorder[2];
                }
            }
            // Clamps the scroll value so the view never runs past the end of the enlarged canvas.
            if (this.hScroll.getValue() >= this.myFullWidth - this.myWidth) {
                this.hScroll.setValue(this.myFullWidth - this.myWidth);
            }
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setX(vectorElement.getX() - minX + this.myBorder[2]);
            }
            shifted = 1;
        } else {
            this.hScroll.show(false);
            this.myFullWidth = this.myWidth;
        }
        if (maxY - minY > this.myHeight - this.scrollbarThickness - this.myBorder[1] - this.myBorder[3]) {
            this.vScroll.show(true);
            // With both bars shown each one is shortened by the other's thickness so they do not
            // overlap in the corner.
            if (this.hScroll.isVisible()) {
                this.hScroll.setWidth(this.myWidth - this.scrollbarThickness);
                this.vScroll.setHeight(this.myHeight - this.scrollbarThickness);
            } else {
                this.vScroll.setHeight(this.myHeight);
            }
            if (maxY - minY != this.myFullHeight) {
                resized = 1;
                this.myFullHeight = maxY + this.myBorder[3];
                if (minY < this.myBorder[1]) {
                    this.myFullHeight -= minY - this.myBorder[1];
                }
            }
            if (this.vScroll.getValue() >= this.myFullHeight - this.myHeight) {
                this.vScroll.setValue(this.myFullHeight - this.myHeight);
            }
            for (int i = 0; i < this.objectVector.size(); ++i) {
                le vectorElement = (le) this.objectVector.elementAt(i);
                vectorElement.setY(vectorElement.getY() - minY + this.myBorder[1]);
            }
            shifted = 1;
        } else {
            this.vScroll.show(false);
            if (this.hScroll.isVisible()) {
                this.hScroll.setWidth(this.myWidth);
            }
            this.myFullHeight = this.myHeight;
        }
        // When both bars show, the full size grows by a thickness in each direction so content
        // under a bar can still be scrolled into view.
        if (this.hScroll.isVisible() && this.vScroll.isVisible()) {
            this.myFullHeight += this.scrollbarThickness;
            this.myFullWidth += this.scrollbarThickness;
        }
        this.hScroll.setMaximum(this.myFullWidth);
        this.vScroll.setMaximum(this.myFullHeight);
        if (shifted != 0) {
            this.updateChargeSize(true, false);
        }
        // A new off-screen image is only created when the full size changed, since it must match
        // myFullWidth by myFullHeight.
        if (resized != 0) {
            this.scrollImage = this.createImage(this.myFullWidth, this.myFullHeight);
            this.scrollGraphics = this.scrollImage.getGraphics();
            this.redrawAllElements();
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
    }

    protected le cloneLe(le element, int x, int y) {
        // Types 4 and 7 are returned as they are rather than copied.
        if (element.getType() == 4 || element.getType() == 7) {
            return element;
        }
        le copy = null;
        if (element != null) {
            if (element.getType() == 1) {
                copy = new leDot(this, element.getX(), element.getY());
            } else if (element.getType() == 2) {
                copy = new leBond(this, element.getX(), element.getY());
            } else if (element.getType() == 6) {
                copy = new leArrow(this, element.getX(), element.getY());
            } else if (element.getType() == 3) {
                // A new atom symbol takes the given x and y only while nothing is active;
                // otherwise it keeps the original's position.
                if (this.listActive.isEmpty()) {
                    copy = new leAtomSymbol(this, x, y);
                } else {
                    copy = new leAtomSymbol(this, element.getX(), element.getY());
                }
                if (this.moreBondingAngle && ((leAtomSymbol) element).isMoreBondingAtom()) {
                    ((leAtomSymbol) copy).setMoreBondingAtom();
                }
            }
            if (copy != null) {
                le[] neighbors = element.getNeighbor();
                // The neighbor array is copied into a new array so changing the copy's links
                // leaves the original's array as it was.
                int length = Array.getLength(neighbors);
                le[] neighborsCopy = new le[length];
                System.arraycopy(neighbors, 0, neighborsCopy, 0, length);
                copy.setNeighbor(neighborsCopy);
                copy.setData(element.getData());
            }
        }
        return copy;
    }

    public void addLe(le element) {
        this.objectVector.addElement(element);
        // Charges (type 5) only resize themselves; any other element may change the charges around
        // it first.
        if (element.getType() != 5) {
            this.updateCharges(element, true, false);
            this.updateChargeSize(false, true);
        } else {
            this.updateChargeSize(true, true, (leCharge) element);
        }
        this.updateScrollbar();
    }

    public void removeLe(le element) {
        if (element.getType() != 5) {
            int arrowZone = -1;
            le arrow = null;
            le[] neighbors = element.getNeighbor();
            for (int zone = 0; zone < Array.getLength(neighbors); ++zone) {
                if (neighbors[zone] == null) continue;
                if (neighbors[zone].getType() == 6) {
                    arrow = neighbors[zone];
                    arrowZone = zone;
                }
                // A neighbor that is left with nothing but arrows is removed as well
                int stillLinked = neighbors[zone].getType() == 3 ? 1 : 0;
                le[] neighborNeighbors = neighbors[zone].getNeighbor();
                for (int j = 0; j < Array.getLength(neighborNeighbors); ++j) {
                    if (neighborNeighbors[j] != null && neighborNeighbors[j].equals(element)) {
                        boolean unlink = true;
                        // With extra bonding angles an atom symbol decides itself whether the link
                        // slot is cleared.
                        if (this.moreBondingAngle && neighbors[zone].getType() == 3) {
                            unlink = ((leAtomSymbol) neighbors[zone]).removeNeighbor(j);
                        }
                        if (!unlink) continue;
                        neighborNeighbors[j] = null;
                        continue;
                    }
                    if (neighbors[zone].getType() == 3) continue;
                    stillLinked = (stillLinked != 0 || neighborNeighbors[j] != null && neighborNeighbors[j].getType() != 6) ? 1 : 0;
                    if (neighborNeighbors[j] == null || neighborNeighbors[j].getType() != 6) continue;
                    // An arrow met on the neighbor's far side is pointed at the removed element's
                    // position and remembered as the arrow to reconnect.
                    neighborNeighbors[j].changeNeighbor(element, neighbors[zone].getX(), neighbors[zone].getY());
                    arrow = neighborNeighbors[j];
                    arrowZone = j;
                }
                if (stillLinked == 0) {
                    this.objectVector.removeElement(neighbors[zone]);
                    this.updateCharges(neighbors[zone], false, false);
                    neighbors[zone] = null;
                }
                if (!(!this.moreBondingAngle || stillLinked == 0 || element.getType() != 3 || !((leAtomSymbol) element).isMoreBondingAtom() || !this.isExtraZone(zone)) && neighbors[zone] instanceof leElectron) {
                    ((leElectron) neighbors[zone]).fixingExtraBond();
                }
            }
            // When an arrow was attached, it is relinked to the neighbor on the opposite zone and
            // the gap left by the removed element is closed by moving it back by that element's
            // width or height.
            if (arrowZone != -1) {
                int switchZone = this.switchZone(arrowZone);
                if (neighbors[switchZone] != null) {
                    arrow.changeNeighbor(neighbors[switchZone], neighbors[switchZone].getX(), neighbors[switchZone].getY());
                    neighbors[switchZone].changeNeighbor(arrow, arrow.getX(), arrow.getY());
                    boolean horizontal = arrow.getOrientation() == 0 || arrow.getOrientation() == 1;
                    int shift = horizontal ? -element.getWidth() : element.getHeight();
                    int moved = this.moveXY(arrow, shift, horizontal);
                    if (moved == arrowZone && moved == 0 || moved != arrowZone && moved == 1) {
                        if (!horizontal) {
                            arrow.setY(arrow.getY() + shift);
                        } else {
                            arrow.setX(arrow.getX() + shift);
                        }
                    }
                }
            }
        }
        if (this.moreBondingAngle && element.getType() == 3 && ((leAtomSymbol) element).isMoreBondingAtom()) {
            this.changeOtherMoreBondingAtom(true, null);
        }
        this.objectVector.removeElement(element);
        this.updateCharges(element, false, false);
        if (element.getType() == 5) {
            // A charge is also dropped from chargeVect and stops being the active charge.
            int index = this.chargeVect.indexOf(element);
            this.chargeVect.removeElementAt(index);
            this.chargeActive = null;
        }
        this.updateChargeSize(false, true);
        this.updateScrollbar();
        this.redrawAllElements();
    }

    public boolean isEditable() {
        if (Pack.removeFix("feature0093")) {
            return false;
        }
        return true;
    }

    public String getAnswerFeedback() {
        return null;
    }

    public String getAnswer() {
        return this.toXML2(false, false);
    }

    public void setAnswer(String answer) {
    }

    public boolean isContentModified() {
        return false;
    }

    public void sleep() {
        this.sleep = true;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            ((le) this.objectVector.elementAt(i)).sleep();
        }
        this.redrawAllElements();
    }

    public void wakeUp() {
        this.sleep = false;
        for (int i = 0; i < this.objectVector.size(); ++i) {
            ((le) this.objectVector.elementAt(i)).wakeUp();
        }
        this.redrawAllElements();
    }

    public void mouseMovedNoFocus(MouseEvent mouseEvent) {
    }

    public boolean requestTAB() {
        return false;
    }

    public void destroy() {
    }

    /**
     * The maximum int in both coordinates stands for an anchor with no real position.
     */
    public Point getAnchor() {
        return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
