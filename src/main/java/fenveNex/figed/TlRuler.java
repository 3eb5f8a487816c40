/*
 * Models a ruler tool for the figure editor: two endpoints, an angle, and scale settings read from
 * the editor's tool properties, drawn as a rotated graduated rectangle. Pointer events place it in
 * two phases. Move positions the first point, snapping to a nearby figure when one is close, until
 * Up fixes it; then Move positions the second point and recomputes the angle until a second Up
 * fixes it. setPosition instead places it from two labelled elements, and isOnRuler tests a line
 * against the ruler's line.
 */
package fenveNex.figed;

import fenveNex.Pack;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class TlRuler extends Tl {

/**
 * Points are in figure coordinates; ang and ang0 are in radians, the negated result of calcAngle
 * converted from degrees.
 */
protected double x1, y1,            // Premier point de la règle.
		x2, y2,            // Deuxième point de la règle.
				ang,               // Angle d'utilisation.
				ang0;              // Angle initial, donné par setPosition.
/**
 * Up clears these in order, pt1Free first and then pt2Free; Take sets both back to true.
 */
protected boolean pt1Free = true,   // Le premier point n'est pas encore fixé.
		pt2Free = true;   // Le deuxième point n'est pas encore fixé.
/**
 * The element each point snapped to in Move, or null when it follows the raw cursor.
 */
protected fe fe1, fe2;

/**
 * Lengths in unscaled units: unitGraduation is the major tick length, unitInch the spacing between
 * numbered ticks, width the ruler's depth; drawing multiplies each by zoom times ToolScaling/100.
 */
protected double unitGraduation = 10.0, unitInch = 40.0, width = 50.0;
protected int nbInches = 6;

// Fontes utilisées pour afficher les numéros de graduations.
protected static Font[] fnt = new Font[20];

static {
    // Slots 0 to 6 get sizes 4 to 10, and slots 7 to 18 get sizes 13 to 46 in steps of 3; slot 19
    // stays null, and DrawRuler clamps its index to 18.
    for (int i = -6; i <= 0; i++) {
        fnt[i+6] = new Font("Times", Font.PLAIN, 10+i);
    }
    for (int i = 1; i <= 12; i++) {
        fnt[i+6] = new Font("Times", Font.PLAIN, 10+3*i);
    }
}

public TlRuler(FigEd e) {
    super(e);
    // Each property is parsed as a Double string, so a non-numeric value makes the constructor
    // throw NumberFormatException; intValue truncates the inch count, so "6.9" gives 6.
    if (e.toolsProperties.containsKey("RULER_NBINCH")) {
        nbInches = ((new Double((String) e.toolsProperties.get("RULER_NBINCH"))).intValue());
    }
    if (e.toolsProperties.containsKey("RULER_INCH")) {
        unitInch = ((new Double((String) e.toolsProperties.get("RULER_INCH"))));
        // The major tick length is reset to a quarter of the inch spacing, so 40 gives 10.
        unitGraduation = unitInch/4;
    }
    if (e.toolsProperties.containsKey("RULER_WIDTH")) {
        width = ((new Double((String) e.toolsProperties.get("RULER_WIDTH"))));
    }

}

public boolean isToolRuler() { return true; }

public void setWidth(int wdth) { width = wdth;}

public void SetInch(double val) {
    unitInch = val;
    unitGraduation = unitInch/4;
}

public void SetNbInch(double val) {
    // Truncates toward zero: 5.8 becomes 5.
    nbInches = (int) val;
}

/**
 * Points any snapped reference to fa at fb instead.
 */
public void ReplaceReferences(fe fa, fe fb) {
    if (fe1 == fa) fe1 = fb;
    if (fe2 == fa) fe2 = fb;
}

/**
 * vNa must hold at least two labels. An element that is a point or an intersection supplies that
 * endpoint, with an intersection rebuilt first; an endpoint whose element is neither keeps its old
 * value. ang0 is only recomputed when the endpoints differ, and ang is then reset to it.
 */
public void setPosition(Vector vNa) {
    fe f1 = theApplet.FigureElements.
            GetElementByLabelCheck((String) vNa.elementAt(0));
    fe f2 = theApplet.FigureElements.
            GetElementByLabelCheck((String) vNa.elementAt(1));
    if (f1.isPoint() || f1.isIntersection()) {
        if (f1.isIntersection()) {
            f1.ParseAddListIds(theApplet.FigureElements);
            f1.ParseReconstruct(theApplet.FigureElements, theApplet.appW, theApplet.appH);
        }
        x1 = ((fePoint) f1).GetX();
        y1 = ((fePoint) f1).GetY();
    }
    if (f2.isPoint() || f2.isIntersection()) {
        if (f2.isIntersection()) {
            f2.ParseAddListIds(theApplet.FigureElements);
            f2.ParseReconstruct(theApplet.FigureElements, theApplet.appW, theApplet.appH);
        }
        x2 = ((fePoint) f2).GetX();
        y2 = ((fePoint) f2).GetY();
    }
    if (x1 != x2 || y1 != y2) {
        ang0 = - calcAngle(x1, y1, x2, y2) * Math.PI / 180;
    }
    ang = ang0;
}

public boolean GetPt1Free() {return pt1Free;}
public boolean GetPt2Free() {return pt2Free;}
public ksCloserFigure GetCloserFigure() {return closerFigure;}
public double GetX1() {return x1;}
public double GetY1() {return y1;}
public void SetX1(double v) {x1 = v;}
public void SetY1(double v) {y1 = v;}
public double GetX2() {return x2;}
public double GetY2() {return y2;}
public void SetX2(double v) {x2 = v;}
public void SetY2(double v) {y2 = v;}
public double GetAng() {return ang;}
public fe GetFE1() {return this.fe1;}
public fe GetFE2() {return this.fe2;}
public void SetAng(double v) {ang = v;}
/**
 * Sets the second point and recomputes the angle from the first; unlike Move, it does not skip
 * coincident points.
 */
public void SetAng(double v1, double v2) {
    x2 = v1; y2 = v2;
    ang = - calcAngle(x1, y1, x2, y2) * Math.PI / 180;
}

/**
 * Unlike SetInch, this leaves unitGraduation at its previous value.
 */
public void SetParameters(double unit_inch, int nb_inches, double wdth) {
    unitInch = unit_inch;
    nbInches = nb_inches;
    width = wdth;
}

protected void DrawRuler(Graphics g, double a, double gx, double gy) {
    // With zoom 1 and ToolScaling 100, the defaults give s = 10, si = 40 and w = 50 pixels.
    double s = unitGraduation * theApplet.getZoom() * ToolScaling / 100;
    double si = unitInch * theApplet.getZoom() * ToolScaling / 100;
    double w = width * theApplet.getZoom() * ToolScaling / 100;
    // The font slot is log2(zoom) truncated toward zero, plus 6, clamped to 0..18: zoom 1 gives
    // slot 6 (size 10) and zoom 4 gives slot 8 (size 16).
    int x = (int) (Math.log(theApplet.getZoom()) / Math.log(2) ) + 6;
    if (x < 0) x=0;
    if (x > 18) x=18;
    g.setFont(fnt[x]);
    // The active colour is used only while the current tool is a pencil whose caughtTool flag is
    // set.
    if (theApplet.currentTool != null && theApplet.currentTool.isToolPencil() &&
            ((TlPencil) theApplet.currentTool).caughtTool)
        g.setColor(theApplet.colorTool);
    else g.setColor(theApplet.colorToolInactive);
    double ca = Math.cos(a), sa = Math.sin(a);
    // Points are (along, across) pairs rotated by a, using a cosine and sine computed once, then
    // offset by gx/gy. The outline runs from a quarter inch before zero to a quarter inch past the
    // last inch, and from 1 to w across; with the defaults that is -10 to 250.
    double x1 = rotateCoordXcs(-si/4, 1, ca, sa);
    double y1 = rotateCoordYcs(-si/4, 1, ca, sa);
    double x2 = rotateCoordXcs(nbInches*si+si/4, 1, ca, sa);
    double y2 = rotateCoordYcs(nbInches*si+si/4, 1, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x1), (int) Math.round(gy+y1),
            (int) Math.round(gx+x2), (int) Math.round(gy+y2));
    double x3 = rotateCoordXcs(-si/4, w, ca, sa);
    double y3 = rotateCoordYcs(-si/4, w, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x1), (int) Math.round(gy+y1),
            (int) Math.round(gx+x3), (int) Math.round(gy+y3));
    double x4 = rotateCoordXcs(nbInches*si+si/4, w, ca, sa);
    double y4 = rotateCoordYcs(nbInches*si+si/4, w, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x2), (int) Math.round(gy+y2),
            (int) Math.round(gx+x4), (int) Math.round(gy+y4));
    theApplet.drawLine(g, (int) Math.round(gx+x3), (int) Math.round(gy+y3),
            (int) Math.round(gx+x4), (int) Math.round(gy+y4));
    int f;
    // At level 2 and above a tick of length s and a number are drawn at every inch; level 3 and
    // above adds subdivisions; level 4 keeps the ticks but drops the numbers and eighth ticks.
    if (DetailTools >= 2) {
        f = g.getFontMetrics().getHeight();
        for (int i = 0; i <= nbInches; i++) {
            x1 = rotateCoordXcs(i * si, 1, ca, sa);
            y1 = rotateCoordYcs(i * si, 1, ca, sa);
            x2 = rotateCoordXcs(i * si, s, ca, sa);
            y2 = rotateCoordYcs(i * si, s, ca, sa);
            theApplet.drawLine(g, (int) Math.round(gx + x1),
                    (int) Math.round(gy + y1), (int) Math.round(gx + x2), (int) Math.round(gy + y2));
            if (DetailTools != 4) {
                // The label sits one font height beyond the end of the tick.
                x1 = rotateCoordXcs(i * si, s + f, ca, sa);
                y1 = rotateCoordYcs(i * si, s + f, ca, sa);
                g.drawString(String.valueOf(i), (int) Math.round(gx + x1), (int) Math.round(gy + y1));
            }
        }
        if (DetailTools >= 3) {
            // xx1/yy1 is one quarter-inch step along the ruler, xx2/yy2 an s/4 step across it, and
            // xxx1/yyy1 a 2-pixel offset from the edge.
            double xx1 = rotateCoordXcs(si / 4, 0, ca, sa);
            double yy1 = rotateCoordYcs(si / 4, 0, ca, sa);
            double xx2 = rotateCoordXcs(0, s / 4, ca, sa);
            double yy2 = rotateCoordYcs(0, s / 4, ca, sa);
            double xxx1 = rotateCoordXcs(0, 2, ca, sa);
            double yyy1 = rotateCoordYcs(0, 2, ca, sa);
            for (int i = 0; i < nbInches; i++) {
                // Quarter ticks at j = 1..3 are s/2 long; with s = 10 and si = 40, the first sits
                // 10 pixels along and is 5 pixels long.
                for (int j = 1; j <= 3; j++) {
                    double x11 = (i * 4 + j) * xx1 + xxx1;
                    double y11 = (i * 4 + j) * yy1 + yyy1;
                    double x22 = x11 + xx2 * 2;
                    double y22 = y11 + yy2 * 2;
                    theApplet.drawLine(g, (int) Math.round(gx + x11),
                            (int) Math.round(gy + y11), (int) Math.round(gx + x22),
                            (int) Math.round(gy + y22));
                }
                if (DetailTools != 4) {
                    // Eighth ticks, halfway between quarter positions, are s/4 long; this includes
                    // the one just past each whole inch.
                    for (int j = 0; j <= 3; j++) {
                        double x11 = (i * 4 + j + 0.5) * xx1 + xxx1;
                        double y11 = (i * 4 + j + 0.5) * yy1 + yyy1;
                        double x22 = x11 + xx2;
                        double y22 = y11 + yy2;
                        theApplet.drawLine(g, (int) Math.round(gx + x11),
                                (int) Math.round(gy + y11), (int) Math.round(gx + x22),
                                (int) Math.round(gy + y22));
                    }
                }
            }
        }
    }
    // The magnifier follows the point currently being placed. In drawing coordinates that is gx/gy
    // for pt1, while point 2 is converted from figure coordinates.
    if (showMagnifier && (pt1Free || pt2Free)) {
        if (pt1Free) {
            theApplet.xc1 = gx; theApplet.yc1 = gy;
        }
        else if (pt2Free) {
            theApplet.xc1 = theApplet.drawX(this.x2); theApplet.yc1 = theApplet.drawY(this.y2);
        }
    }
}

protected void DrawTool(Graphics g, double a, double x, double y) {
    // Converts the figure-space anchor to drawing coordinates; TlRulerCm overrides this method to
    // draw its own scale.
    double x11 = theApplet.drawX(x);
    double y11 = theApplet.drawY(y);
    DrawRuler(g, a, x11, y11);
}

/**
 * The arrow marks the point still being placed: the first until it is fixed, then the second; once
 * both are fixed, only the ruler is drawn.
 */
public void DrawToolOnly(Graphics g) {
    DrawTool(g, ang, x1, y1);
    if (pt1Free) {
        if (showMagnifier) DrawArrow(g, x1, y1, ang);
        else DrawArrow2(g, x1, y1, ang);
    }
    else if (pt2Free) {
        if (showMagnifier) DrawArrow(g, x2, y2, ang);
        else DrawArrow2(g, x2, y2, ang);
    }
}

public void Take() {
    pt1Free = pt2Free = true;
    // The angle is zeroed only when ang0 is 0; a non-zero angle from setPosition leaves ang
    // unchanged.
    if (ang0 == 0.0) ang = 0.0;
    fe1 =fe2 = null;
}

public boolean isDown() {
    if (!pt1Free && !pt2Free) return true;
    else return false;
}

public void Move(double x, double y) {
    if (showOnly) return;
    if (pt1Free) {
        // The first point snaps to a figure within zcloser of the cursor, recording it in
        // closerFigure and fe1; otherwise it takes the cursor position and fe1 is cleared.
        ksCloserFigure kcf = theApplet.GetCloseFigure(zcloser, x, y);
        if (kcf == null) {
            closerFigure = null;
            x1 = x;
            y1 = y;
            fe1 = null;
        } else {
            closerFigure = kcf;
            x1 = kcf.GetX();
            y1 = kcf.GetY();
            fe1 = kcf.GetFE();
        }
        // While the first point moves, the second either coincides with it or tracks the raw
        // cursor, depending on Pack.removeFix.
        if (!Pack.removeFix("fix0186")) { x2 = x1; y2 = y1; }
        else { x2 = x;  y2 = y; }
    } else if (pt2Free) {
        ksCloserFigure kcf = theApplet.GetCloseFigure(zcloser, x, y);
        if (kcf == null) {
            closerFigure = null;
            x2 = x;
            y2 = y;
            fe2 = null;
        } else {
            closerFigure = kcf;
            x2 = kcf.GetX();
            y2 = kcf.GetY();
            fe2 = kcf.GetFE();
        }
        // Coincident points leave the previous angle in place instead of computing one from a
        // zero-length segment.
        if (x1 != x2 || y1 != y2)
            ang = - calcAngle(x1, y1, x2, y2) * Math.PI / 180;
    } else closerFigure = null;
}

public void Up(double x, double y) {
    if (showOnly) return;
    // Each release fixes the next free point; releases after both are fixed change nothing.
    if (pt1Free) {pt1Free = false;}
    else if (pt2Free) {pt2Free = false;}
}

/**
 * Only the first point moves; the second point and the angle are unchanged.
 */
public void removeToolDisplay() { x1 = -500; y1 = -500; }

public boolean isOnRuler(fe f) {
    if (f.isLine()) {
        feLine f1 = (feLine) f;
        // Two vertical segments match when they share x. Otherwise both must be non-vertical, with
        // slopes and y-intercepts each within 0.001: a ruler from (0,0) to (10,10) matches a line
        // through (2,2) and (5,5), both having slope 1 and intercept 0. A vertical against a
        // non-vertical line, or any non-line, gives false.
        if (x1 == x2 && f1.GetX1() == f1.GetX2()
                && x1 == f1.GetX1()) return true;
        else
        if (x1 != x2 && f1.GetX1() != f1.GetX2() &&
                Math.abs((y2-y1) / (x2-x1) - (f1.GetY2()-f1.GetY1())/(f1.GetX2()-f1.GetX1())) < 0.001 &&
                Math.abs(y1 - x1*(y2-y1)/(x2-x1) - (f1.GetY1() -
                        f1.GetX1() * (f1.GetY2()-f1.GetY1())/(f1.GetX2()-f1.GetX1()))) < 0.001)
            return true;
    }
    return false;
}

}
