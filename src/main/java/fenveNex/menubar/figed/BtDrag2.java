/*
 * Paints a button figure at the offset X+DX, Y+DY, scaled from the inherited w and h. endPaint
 * draws two small black crosses, then a gray line ending in an outlined triangle, then calls
 * DrawHand1 to outline a shape anchored at the triangle tip. DrawHand1 builds that outline from
 * half circles, 45-degree lines and larger arcs, which join because their ends are computed from
 * the same derived radii. round turns each double coordinate into the nearest pixel, while
 * DrawHand1_old draws the same segments with truncating casts.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBase;
import fenveNex.menubar.ksMenubar;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The class reads its geometry, pens and colour setter (w, h, X, Y, DX, DY, blackPen, colorTool,
 * SetColor) from BtBase and keeps no state of its own.
 */
public class BtDrag2 extends BtBase {

    public BtDrag2(ksMenubar aOwner, String aName, int aHint) {
        // The owner, name and hint pass straight through; the fixed 1.0 is the only
        // base-constructor value this subclass chooses itself.
        super(aOwner, aName, aHint, 1.0);
    }


    /**
     * Draws in three passes: black crosses, then the gray arrow, then the DrawHand1 outline. Later
     * strokes cover earlier ones where they cross.
     */
    public void endPaint(Graphics g) {
        // Cross half-size is a tenth of each side, capped at 3 pixels. For w = 40, dx would be 4
        // and is cut to 3, so a cross spans at most 6 by 6. Below w = 10 integer division gives 0
        // and the cross shrinks to a dot.
        int dx = w / 10, dy = h / 10;
        if (dx>3) dx = 3;
        if (dy>3) dy = 3;
        // Take w = h = 40 and X+DX = Y+DY = 0: the head is (5,5) and the tip is (15,35). The other
        // triangle corners are (15,27) and (10,30), and their midpoint is (12,28) after integer
        // division.
        int px0 = X + DX + w / 8, py0 = Y + DY + h / 8, //headpoint
            px1 = X + DX + 3 * w / 8, py1 = Y + DY + 7 * h / 8,
            pxp = px1, pyp = py1 - h / 5, pxm = px1 - w / 7, pym = py1 - h / 7,
            pxd = (pxp + pxm) / 2, pyd = (pyp + pym) / 2;
        SetColor(g, blackPen);
        // The two diagonals of a 2*dx by 2*dy box around the point form an X; the same pair is
        // repeated at the tip point.
        g.drawLine(px0 - dx, py0 - dy, px0 + dx, py0 + dy);
        g.drawLine(px0 + dx, py0 - dy, px0 - dx, py0 + dy);

        g.drawLine(px1 - dx, py1 - dy, px1 + dx, py1 + dy);
        g.drawLine(px1 + dx, py1 - dy, px1 - dx, py1 + dy);


        SetColor(g, Color.gray);

        // The shaft stops at the middle of the triangle's far edge, not at the tip, so it never
        // crosses the triangle's inside.
        g.drawLine(px0, py0, pxd, pyd);

        // The triangle has its tip at (px1, py1), with the other two corners above and up-left of
        // it.
        g.drawLine(px1, py1, pxp, pyp);
        g.drawLine(px1, py1, pxm, pym);
        g.drawLine(pxp, pyp, pxm, pym);

        // The outline is anchored at the triangle tip, so moving px1 or py1 moves both together.
        DrawHand1(g, px1, py1);

        return;
    }

    /**
     * Outlines a shape whose rounded end sits at (x, y) and which reaches up and to the right.
     * Every coordinate goes through round, so each endpoint lands on its nearest pixel.
     */
    public void DrawHand1(Graphics g, double x, double y) {
        // All sizes derive from the smaller side r. For r = 40: r0 = 2, r6 = 3, r2 = 15, r3 ≈
        // 13.33, r4 ≈ 6.67 and r5 ≈ 3.33. Changing one of these moves every joint that uses it.
        double r = w < h ? w : h, r0 = r / 20, r1 = r / 2, r6 = 1.5 * r0, r2 = 3 *
                               r1 / 4, r3 = 2 * r1 / 3, r4 = r1 / 3, r5 = r1 / 6,
                               sqrt2 = Math.sqrt(2.);

        SetColor(g, colorTool);
        // This half circle of radius r0 is centred on (x, y). Angles 135 to 315 cover its
        // lower-left half, and its ends at (x - r0/sqrt2, y - r0/sqrt2) and (x + r0/sqrt2, y +
        // r0/sqrt2) are where the first two straight lines start.
        g.drawArc(round(x - r0), round(y - r0), round(2 * r0),
                  round(2 * r0), 135, 180);

        // The lower-right end of this cap lands on the first straight line, r4 short of that
        // line's end in each axis. Its upper-left end is where the first short line starts.
        g.drawArc(round(x - 2 * r0 / sqrt2 + r3 - r4 - r0),
                  round(y - 2 * r0 / sqrt2 - r3 + r4 - r0), round(2 * r0),
                  round(2 * r0), 135, 180);

        // This cap and the next one, with their short lines, repeat the previous cap shifted by
        // (-r0/sqrt2, -3r0/sqrt2) and then by (-2r0/sqrt2, -6r0/sqrt2).
        g.drawArc(round(x - 2 * r0 / sqrt2 + r3 - r4 - r0 -
                        r0 / sqrt2),
                  round(y - 2 * r0 / sqrt2 - r3 + r4 - r0 -
                        3 * r0 / sqrt2), round(2 * r0), round(2 * r0), 135, 180);

        g.drawArc(round(x - 2 * r0 / sqrt2 + r3 - r4 - r0 -
                        2 * r0 / sqrt2),
                  round(y - 2 * r0 / sqrt2 - r3 + r4 - r0 -
                        6 * r0 / sqrt2), round(2 * r0), round(2 * r0), 135, 180);

        // This radius-8r0 arc runs from 90 to 135 degrees. Its 135-degree end equals the end of
        // the third short line, and its top point is where the darker band begins.
        g.drawArc(round(x + 3 * r0 / sqrt2 + r3 - 8 * r0),
                  round(y - r0 / sqrt2 - r3 - 8 * r0),
                  round(16 * r0), round(16 * r0), 90, 45);

        // This radius-r6 cap starts on the second, longer line, r4/2 back from its end in each
        // axis. Its 315-degree end is where the next 16r0 arc starts.
        g.drawArc(round(x + r0 / sqrt2 + r6 / sqrt2 + r2 - r4 / 2 -
                        r6),
                  round(y + r0 / sqrt2 + r6 / sqrt2 - r2 + r4 / 2 -
                        r6),
                  round(2 * r6), round(2 * r6), 135, 180);

        // This arc spans -45 to 0 degrees, and its 0-degree end is the lower end of the vertical
        // edge drawn below.
        g.drawArc(round(x + r0 / sqrt2 + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                        8 * r0 - 8 * r0 / sqrt2),
                  round(y + r0 / sqrt2 + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                        8 * r0 - 8 * r0 / sqrt2),
                  round(16 * r0), round(16 * r0), -45, 45);

        g.drawLine(round(x - r0 / sqrt2), round(y - r0 / sqrt2),
                   round(x - r0 / sqrt2 + r3), round(y - r0 / sqrt2 - r3));
        g.drawLine(round(x + r0 / sqrt2), round(y + r0 / sqrt2),
                   round(x + r0 / sqrt2 + r2), round(y + r0 / sqrt2 - r2));
        g.drawLine(round(x - 3 * r0 / sqrt2 + r3 - r4),
                   round(y - 3 * r0 / sqrt2 - r3 + r4),
                   round(x - 3 * r0 / sqrt2 + r3),
                   round(y - 3 * r0 / sqrt2 - r3));

        g.drawLine(round(x - 3 * r0 / sqrt2 + r3 - r4 - r0 / sqrt2),
                   round(y - 3 * r0 / sqrt2 - r3 + r4 -
                         3 * r0 / sqrt2),
                   round(x - 3 * r0 / sqrt2 + r3 - r0 / sqrt2),
                   round(y - 3 * r0 / sqrt2 - r3 -
                         3 * r0 / sqrt2));

        g.drawLine(round(x - 3 * r0 / sqrt2 + r3 - r4 -
                         2 * r0 / sqrt2),
                   round(y - 3 * r0 / sqrt2 - r3 + r4 -
                         6 * r0 / sqrt2),
                   round(x - 3 * r0 / sqrt2 + r3 -
                         2 * r0 / sqrt2),
                   round(y - 3 * r0 / sqrt2 - r3 -
                         6 * r0 / sqrt2));

        // This vertical edge has length 2r2 - r4 - 2r3 - 4r0/sqrt2, about -9 for r = 40. So its
        // second end lies about 9 pixels above the first, and that upper end is where the darker
        // band ends.
        g.drawLine(round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2),
                   round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2));
        // The darker band is a parallelogram. One edge runs from the top of the 16r0 arc to the
        // vertical edge's upper end, a copy is shifted by (r5, -r5), and two short joins close the
        // ends.
        SetColor(g, colorTool.darker());
        g.drawLine(round(x + 3 * r0 / sqrt2 + r3), round(y -
                r0 / sqrt2 - r3 - 8 * r0),
                round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                      7 * r0 / sqrt2 + 8 * r0),
                round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                      7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                      4 * r0 / sqrt2));

        g.drawLine(round(x + 3 * r0 / sqrt2 + r3 + r5), round(y -
                r0 / sqrt2 - r3 - 8 * r0 - r5),
                round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                      7 * r0 / sqrt2 + 8 * r0 + r5),
                round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                      7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                      4 * r0 / sqrt2 - r5));
        g.drawLine(round(x + 3 * r0 / sqrt2 + r3),
                   round(y - r0 / sqrt2 - r3 - 8 * r0),
                   round(x + 3 * r0 / sqrt2 + r3 + r5),
                   round(y - r0 / sqrt2 - r3 - 8 * r0 - r5));
        g.drawLine(round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0 + r5),
                   round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2 - r5),
                   round(x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   round(y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2));

        return;
    }
    /**
     * Rounds half up to the nearest integer, so 13.67 becomes 14 where an (int) cast would give
     * 13; the long from Math.round is narrowed to int.
     */
    public int round(double x) {
        return (int) Math.round(x);
    }

    /**
     * Draws the same arcs and lines as DrawHand1, but each cap is followed at once by its side
     * line. Every coordinate is cut by an (int) cast that truncates toward zero, so endpoints can
     * sit a pixel away from those DrawHand1 produces.
     */
    public void DrawHand1_old(Graphics g, double x, double y) {
        double r = w < h ? w : h, r0 = r / 20, r1 = r / 2, r6 = 1.5 * r0, r2 = 3 *
                               r1 / 4, r3 = 2 * r1 / 3, r4 = r1 / 3, r5 = r1 / 6,
                               sqrt2 = Math.sqrt(2.);

        SetColor(g, colorTool);
        g.drawArc((int) (x - r0), (int) (y - r0), (int) (2 * r0),
                  (int) (2 * r0), 135, 180);
        g.drawLine((int) (x - r0 / sqrt2), (int) (y - r0 / sqrt2),
                   (int) (x - r0 / sqrt2 + r3), (int) (y - r0 / sqrt2 - r3));
        g.drawLine((int) (x + r0 / sqrt2), (int) (y + r0 / sqrt2),
                   (int) (x + r0 / sqrt2 + r2), (int) (y + r0 / sqrt2 - r2));

        g.drawArc((int) (x - 2 * r0 / sqrt2 + r3 - r4 - r0),
                  (int) (y - 2 * r0 / sqrt2 - r3 + r4 - r0), (int) (2 * r0),
                  (int) (2 * r0), 135, 180);
        g.drawLine((int) (x - 3 * r0 / sqrt2 + r3 - r4),
                   (int) (y - 3 * r0 / sqrt2 - r3 + r4),
                   (int) (x - 3 * r0 / sqrt2 + r3),
                   (int) (y - 3 * r0 / sqrt2 - r3));

        g.drawArc((int) (x - 2 * r0 / sqrt2 + r3 - r4 - r0 -
                        r0 / sqrt2),
                  (int) (y - 2 * r0 / sqrt2 - r3 + r4 - r0 -
                        3 * r0 / sqrt2), (int) (2 * r0), (int) (2 * r0), 135, 180);
        g.drawLine((int) (x - 3 * r0 / sqrt2 + r3 - r4 - r0 / sqrt2),
                   (int) (y - 3 * r0 / sqrt2 - r3 + r4 - 3 * r0 / sqrt2),
                   (int) (x - 3 * r0 / sqrt2 + r3 - r0 / sqrt2),
                   (int) (y - 3 * r0 / sqrt2 - r3 - 3 * r0 / sqrt2));


        g.drawArc((int) (x - 2 * r0 / sqrt2 + r3 - r4 - r0 -
                        2 * r0 / sqrt2),
                  (int) (y - 2 * r0 / sqrt2 - r3 + r4 - r0 -
                        6 * r0 / sqrt2), (int) (2 * r0), (int) (2 * r0), 135, 180);
        g.drawLine((int) (x - 3 * r0 / sqrt2 + r3 - r4 - 2 * r0 / sqrt2),
                   (int) (y - 3 * r0 / sqrt2 - r3 + r4 - 6 * r0 / sqrt2),
                   (int) (x - 3 * r0 / sqrt2 + r3 - 2 * r0 / sqrt2),
                   (int) (y - 3 * r0 / sqrt2 - r3 - 6 * r0 / sqrt2));

        // The large arcs, the vertical edge and the darker band follow in the same positions as in
        // DrawHand1.
        g.drawArc((int) (x + 3 * r0 / sqrt2 + r3 - 8 * r0),
                  (int) (y - r0 / sqrt2 - r3 - 8 * r0),
                  (int) (16 * r0), (int) (16 * r0), 90, 45);

        g.drawArc((int) (x + r0 / sqrt2 + r6 / sqrt2 + r2 - r4 / 2 -
                        r6),
                  (int) (y + r0 / sqrt2 + r6 / sqrt2 - r2 + r4 / 2 -
                        r6),
                  (int) (2 * r6), (int) (2 * r6), 135, 180);

        g.drawArc((int) (x + r0 / sqrt2 + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                        8 * r0 - 8 * r0 / sqrt2),
                  (int) (y + r0 / sqrt2 + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                        8 * r0 - 8 * r0 / sqrt2),
                  (int) (16 * r0), (int) (16 * r0), -45, 45);

        g.drawLine((int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2),
                   (int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2));
        SetColor(g, colorTool.darker());
        g.drawLine((int) (x + 3 * r0 / sqrt2 + r3), (int) (y -
                r0 / sqrt2 - r3 - 8 * r0),
                (int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                      7 * r0 / sqrt2 + 8 * r0),
                (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                      7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                      4 * r0 / sqrt2));



        g.drawLine((int) (x + 3 * r0 / sqrt2 + r3 + r5), (int) (y -
                r0 / sqrt2 - r3 - 8 * r0 - r5),
                (int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                      7 * r0 / sqrt2 + 8 * r0 + r5),
                (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                      7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                      4 * r0 / sqrt2 - r5));
        g.drawLine((int) (x + 3 * r0 / sqrt2 + r3), (int) (y -
                r0 / sqrt2 - r3 - 8 * r0),
                (int) (x + 3 * r0 / sqrt2 + r3 + r5), (int) (y -
                r0 / sqrt2 - r3 - 8 * r0 - r5));

        g.drawLine((int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0 + r5),
                   (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2 - r5),
                   (int) (x + 2 * r6 / sqrt2 + r2 - r4 / 2 -
                         7 * r0 / sqrt2 + 8 * r0),
                   (int) (y + 2 * r6 / sqrt2 - r2 + r4 / 2 -
                         7 * r0 / sqrt2 + 2 * r2 - r4 - 2 * r3 -
                         4 * r0 / sqrt2));

        return;
    }
}
