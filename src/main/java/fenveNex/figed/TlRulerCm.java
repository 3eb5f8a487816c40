/*
 * Gives the ruler tool a centimetre scale. It keeps the inherited position, angle, pointer
 * handling and major tick length, and changes only the drawing: DrawTool here calls DrawRulerCm.
 * The centimetre spacing and count come from the editor's tool properties or the setters, and
 * drawing scales them by zoom and ToolScaling as the inch ruler does.
 */
package fenveNex.figed;

import java.awt.Graphics;

class TlRulerCm extends TlRuler {

/**
 * Unscaled spacing between numbered ticks, and the number of centimetres; at zoom 1 and
 * ToolScaling 100, the defaults give 15 centimetres 20 pixels apart.
 */
protected double unitCm = 20.0;
protected int nbCm = 15;

public TlRulerCm(FigEd e) {
    super(e);
    // Values are parsed as Double strings, so a non-numeric value throws NumberFormatException,
    // and intValue truncates the count.
    if (e.toolsProperties.containsKey("RULERCM")) {
        unitCm = ((new Double((String) e.toolsProperties.get("RULERCM"))));
    }
    if (e.toolsProperties.containsKey("RULER_NBCM")) {
        nbCm = ((new Double((String) e.toolsProperties.get("RULER_NBCM"))).intValue());
    }

}

public void setCm(double unitCm1) { unitCm = unitCm1; }

public void SetNbCm(double val) { nbCm = (int) val; }

/**
 * Uses the same font and colour rules and detail levels as DrawRuler, but does not move the
 * magnifier centre.
 */
protected void DrawRulerCm(Graphics g, double a, double gx, double gy) {
    double s = unitGraduation * theApplet.getZoom() * ToolScaling / 100;
    double sc = unitCm * theApplet.getZoom() * ToolScaling / 100;
    double w = width * theApplet.getZoom() * ToolScaling / 100;
    int x = (int) (Math.log(theApplet.getZoom()) / Math.log(2) ) + 6;
    if (x < 0) x=0;
    if (x > 18) x=18;
    g.setFont(fnt[x]);
    if (theApplet.currentTool != null && theApplet.currentTool.isToolPencil() &&
            ((TlPencil) theApplet.currentTool).caughtTool)
        g.setColor(theApplet.colorTool);
    else g.setColor(theApplet.colorToolInactive);
    double ca = Math.cos(a), sa = Math.sin(a);
    // The outline extends half a centimetre past each end and spans 0 to w across; with the
    // defaults it runs from -10 to 310 along the ruler.
    double x1 = rotateCoordXcs(-sc/2, 0, ca, sa);
    double y1 = rotateCoordYcs(-sc/2, 0, ca, sa);
    double x2 = rotateCoordXcs(nbCm*sc+sc/2, 0, ca, sa);
    double y2 = rotateCoordYcs(nbCm*sc+sc/2, 0, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x1), (int) Math.round(gy+y1),
            (int) Math.round(gx+x2), (int) Math.round(gy+y2));
    double x3 = rotateCoordXcs(-sc/2, w, ca, sa);
    double y3 = rotateCoordYcs(-sc/2, w, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x1), (int) Math.round(gy+y1),
            (int) Math.round(gx+x3), (int) Math.round(gy+y3));
    double x4 = rotateCoordXcs(nbCm*sc+sc/2, w, ca, sa);
    double y4 = rotateCoordYcs(nbCm*sc+sc/2, w, ca, sa);
    theApplet.drawLine(g, (int) Math.round(gx+x2), (int) Math.round(gy+y2),
            (int) Math.round(gx+x4), (int) Math.round(gy+y4));
    theApplet.drawLine(g, (int) Math.round(gx+x3), (int) Math.round(gy+y3),
            (int) Math.round(gx+x4), (int) Math.round(gy+y4));
    int f;
    if (DetailTools >= 2) {
        f = g.getFontMetrics().getHeight();
        for (int i = 0; i <= nbCm; i++) {
            x1 = rotateCoordXcs(i * sc, 0, ca, sa);
            y1 = rotateCoordYcs(i * sc, 0, ca, sa);
            x2 = rotateCoordXcs(i * sc, s, ca, sa);
            y2 = rotateCoordYcs(i * sc, s, ca, sa);
            theApplet.drawLine(g, (int) Math.round(gx + x1), (int) Math.round(gy + y1),
                    (int) Math.round(gx + x2), (int) Math.round(gy + y2));
            if (DetailTools != 4) {
                x1 = rotateCoordXcs(i*sc, s + f, ca, sa);
                y1 = rotateCoordYcs(i*sc, s + f, ca, sa);
                g.drawString(String.valueOf(i), (int) Math.round(gx + x1), (int) Math.round(gy + y1));
            }
        }
        if (DetailTools >= 3) {
            // xx1/yy1 is the rotated vector for the whole scale, nbCm*sc long, so a fraction
            // divided by nbCm places a point: (i + 0.5)/nbCm is the middle of centimetre i.
            // xx2/yy2 is an s/3 step across.
            double xx1 = rotateCoordXcs(nbCm * sc, 0, ca, sa);
            double yy1 = rotateCoordYcs(nbCm * sc, 0, ca, sa);
            double xx2 = rotateCoordXcs(0, s / 3, ca, sa);
            double yy2 = rotateCoordYcs(0, s / 3, ca, sa);
            for (int i = 0; i < nbCm; i++) {
                // Half-centimetre ticks are 2s/3 long, about 6.7 pixels when s is 10.
                x1 = (i + 0.5) / nbCm * xx1;
                y1 = (i + 0.5) / nbCm * yy1;
                x2 = x1 + 2 * xx2;
                y2 = y1 + 2 * yy2;
                theApplet.drawLine(g, (int) Math.round(gx + x1), (int) Math.round(gy + y1),
                        (int) Math.round(gx + x2), (int) Math.round(gy + y2));
                if (DetailTools != 4) {
                    // Millimetre ticks at tenths 1-4 and 6-9 of each centimetre are s/3 long,
                    // skipping the half and whole positions that have longer ticks; with sc = 20
                    // they fall 2 pixels apart.
                    for (double j = 1; j <= 4; j++) {
                        x1 = (i + j / 10) / nbCm * xx1;
                        y1 = (i + j / 10) / nbCm * yy1;
                        x2 = x1 + xx2;
                        y2 = y1 + yy2;
                        theApplet.drawLine(g, (int) Math.round(gx + x1), (int) Math.round(gy + y1),
                                (int) Math.round(gx + x2), (int) Math.round(gy + y2));
                    }
                    for (double j = 6; j <= 9; j++) {
                        x1 = (i + j / 10) / nbCm * xx1;
                        y1 = (i + j / 10) / nbCm * yy1;
                        x2 = x1 + xx2;
                        y2 = y1 + yy2;
                        theApplet.drawLine(g, (int) Math.round(gx + x1), (int) Math.round(gy + y1),
                                (int) Math.round(gx + x2), (int) Math.round(gy + y2));
                    }
                }
            }
        }
    }
}

/**
 * Overriding this makes the inherited DrawToolOnly draw the centimetre scale.
 */
protected void DrawTool(Graphics g, double a, double x, double y) {
    double x11 = theApplet.drawX(x);
    double y11 = theApplet.drawY(y);
    DrawRulerCm(g, a, x11, y11);
}

}
