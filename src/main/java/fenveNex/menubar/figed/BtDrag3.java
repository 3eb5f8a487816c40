/*
 * Draws the icon of a drag button: a blue arrow runs from a small blue cross near the bottom up to
 * the upper left, and a hand made of arcs and 45 degree lines sits on the arrow. endPaint lays out
 * the arrow from the inherited position and size fields and passes a point on the shaft to
 * DrawHand1. DrawHand1 sizes the hand from the smaller of width and height, and round turns its
 * coordinates into pixels.
 */
package fenveNex.menubar.figed;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

/**
 * klasa będąca przyciskiem przeciągnięć
 */


public class BtDrag3 extends BtBaseImagePopup {
    public BtDrag3(ksMenubar mb, String label, int id) {
        super(mb, label, id, 1.0);
    }

    public void endPaint(Graphics g) {
        // Called first, before any coordinate is taken from the inherited X, DX, Y, DY, w and h
        // fields.
        calcSizePopup(g);
        // The cross half-size is a fifteenth of the width and height, capped at 3 pixels: w = 30
        // gives 2, while w = 60 gives 4, which is cut to 3.
        int r1 = w / 15;
        int r2 = h / 15;
        if (r1 > 3)
            r1 = 3;
        if (r2 > 3)
            r2 = 3;


        // The arrow starts one eighth in from the top left and ends three eighths across and seven
        // eighths down. With zero offsets and a 32 by 32 size, these points are (4, 4) and (12,
        // 28).
        int x2_1 = X + DX + w / 8, y2_1 = Y + DY + h / 8, x2_2 = X + DX + 3 * w / 8, y2_2 = Y + DY + 7 * h / 8;

        // These are the far ends of the two arrowhead strokes. One drops by a fifth of the height,
        // and the other goes right and down by a seventh of the width and height.
        int t1 = x2_1 - 1, t2 = y2_1 + h / 5, t3 = x2_1 + w / 7, t4 = y2_1 + h / 7;

        SetColor(g, blueColor);
        g.drawLine(x2_2 - r1, y2_2 - r2, x2_2 + r1, y2_2 + r2);
        g.drawLine(x2_2 + r1, y2_2 - r2, x2_2 - r1, y2_2 + r2);

        SetColor(g, blueColor);
        g.drawLine(x2_2, y2_2, x2_1, y2_1);
        g.drawLine(x2_1, y2_1, t1, t2);
        g.drawLine(x2_1, y2_1, t3, t4);

        // The hand sits three quarters of the way from the upper point to the cross, in integer
        // arithmetic. In the 32 by 32 example, that is ((4 + 36) / 4, (4 + 84) / 4) = (10, 22).
        DrawHand1(g, (x2_1 + x2_2 * 3) / 4, (y2_1 + y2_2 * 3) / 4);

    }

    /**
     * Every size is a fraction of the smaller of width and height, so the hand scales with the
     * button. Dividing by m (the square root of 2) steps along 45 degree diagonals. For w = 30 and
     * h = 24: l1 = 24, a = 0.96, b = 1.44, l = 9.6, ll = 7.2, cx = 6.4, cy = 3.2 and the local h =
     * 1.6.
     */
    public void DrawHand1(Graphics g, double x, double y) {


        // Here h is still the inherited height, because the local h declared below only shadows it
        // from its declaration on.
        double l1 = w < h ? w : h;

        double s = l1 / 25; //rozmiar palca


        double l = l1 / (2.5); //szerokosc dloni
        double a = s;
        double b = s * 3 / 2;

        double ll = 3 * l / 4;

        double cx = 2 * l / 3;
        double cy = l / 3;
        // From here on, h is this small offset for the darker double edge, not the button height.
        double h = l / 6;

        double m = Math.sqrt(2);

        SetColor(g, colorTool);

        // An arc starting at 135 degrees and sweeping 180 draws the lower-left half of its 2a box,
        // which rounds off a finger end.
        g.drawArc(round(x - a), round(y - a), round(2 * a), round(2 * a), 135, 180);   //koniuszek

        g.drawArc(round(x - 2 * a / m + cx - cy - a), round(y - 2 * a / m - cx + cy - a), round(2 * a), round(2 * a), 135, 180);//t1


        g.drawArc(round(x - 2 * a / m + cx - cy - a - a / m), round(y - 2 * a / m - cx + cy - a - 3 * a / m), round(2 * a), round(2 * a), 135, 180);//t2


        g.drawArc(round(x - 2 * a / m + cx - cy - a - 2 * a / m), round(y - 2 * a / m - cx + cy - a - 6 * a / m), round(2 * a), round(2 * a), 135, 180);//t3


        g.drawArc(round(x + 3 * a / m + cx - 8 * a), round(y - a / m - cx - 8 * a), round(16 * a), round(16 * a), 90, 45);//g1

        g.drawArc(round(x + a / m + b / m + ll - cy / 2 - b), round(y + a / m + b / m - ll + cy / 2 - b), round(2 * b), round(2 * b), 135, 180);//d1


        g.drawArc(round(x + a / m + 2 * b / m + ll - cy / 2 - 8 * a - 8 * a / m), round(y + a / m + 2 * b / m - ll + cy / 2 - 8 * a - 8 * a / m), round(16 * a), round(16 * a), -45, 45);//g2


        g.drawLine(round(x - a / m), round(y - a / m), round(x - a / m + cx), round(y - a / m - cx));

        g.drawLine(round(x + a / m), round(y + a / m), round(x + a / m + ll), round(y + a / m - ll));


        g.drawLine(round(x - 3 * a / m + cx - cy), round(y - 3 * a / m - cx + cy), round(x - 3 * a / m + cx), round(y - 3 * a / m - cx));

        g.drawLine(round(x - 3 * a / m + cx - cy - a / m), round(y - 3 * a / m - cx + cy - 3 * a / m), round(x - 3 * a / m + cx - a / m), round(y - 3 * a / m - cx - 3 * a / m));


        g.drawLine(round(x - 3 * a / m + cx - cy - 2 * a / m), round(y - 3 * a / m - cx + cy - 6 * a / m), round(x - 3 * a / m + cx - 2 * a / m), round(y - 3 * a / m - cx - 6 * a / m));


        g.drawLine(round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m), round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


        SetColor(g, colorTool.darker());

        // These two parallel lines, h apart, are joined at both ends by the next two lines, which
        // closes a narrow band.
        g.drawLine(round(x + 3 * a / m + cx), round(y - a / m - cx - 8 * a), round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


        g.drawLine(round(x + 3 * a / m + cx + h), round(y - a / m - cx - 8 * a - h), round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a + h), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m - h));


        g.drawLine(round(x + 3 * a / m + cx), round(y - a / m - cx - 8 * a), round(x + 3 * a / m + cx + h), round(y - a / m - cx - 8 * a - h));


        g.drawLine(round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a + h), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m - h), round(x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), round(y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


    }


    /**
     * Math.round returns a long and rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
     */
    public int round(double x) {
        return (int) Math.round(x);

    }


    /**
     * This draws the same figure with larger proportions: l1 / 20 for a finger and l1 / 2 for the
     * palm. Its (int) casts cut toward zero, so 2.7 gives 2, which can shift a part by a pixel
     * compared with rounding.
     */
    public void DrawHand1_old(Graphics g, double x, double y) {


        double l1 = w < h ? w : h;

        double s = l1 / 20; //rozmiar palca


        double l = l1 / (2.0); //szerokosc dloni
        double a = s;
        double b = s * 3 / 2;

        double ll = 3 * l / 4;

        double cx = 2 * l / 3;
        double cy = l / 3;
        double h = l / 6;

        double m = Math.sqrt(2);

        SetColor(g, colorTool);

        g.drawArc((int) (x - a), (int) (y - a), (int) (2 * a), (int) (2 * a), 135, 180);   //koniuszek



        g.drawLine((int) (x - a / m), (int) (y - a / m), (int) (x - a / m + cx), (int) (y - a / m - cx));

        g.drawLine((int) (x + a / m), (int) (y + a / m), (int) (x + a / m + ll), (int) (y + a / m - ll));


        g.drawArc((int) (x - 2 * a / m + cx - cy - a), (int) (y - 2 * a / m - cx + cy - a), (int) (2 * a), (int) (2 * a), 135, 180);//t1


        g.drawLine((int) (x - 3 * a / m + cx - cy), (int) (y - 3 * a / m - cx + cy), (int) (x - 3 * a / m + cx), (int) (y - 3 * a / m - cx));


        g.drawArc((int) (x - 2 * a / m + cx - cy - a - a / m), (int) (y - 2 * a / m - cx + cy - a - 3 * a / m), (int) (2 * a), (int) (2 * a), 135, 180);//t2

        g.drawLine((int) (x - 3 * a / m + cx - cy - a / m), (int) (y - 3 * a / m - cx + cy - 3 * a / m), (int) (x - 3 * a / m + cx - a / m), (int) (y - 3 * a / m - cx - 3 * a / m));


        g.drawArc((int) (x - 2 * a / m + cx - cy - a - 2 * a / m), (int) (y - 2 * a / m - cx + cy - a - 6 * a / m), (int) (2 * a), (int) (2 * a), 135, 180);//t3

        g.drawLine((int) (x - 3 * a / m + cx - cy - 2 * a / m), (int) (y - 3 * a / m - cx + cy - 6 * a / m), (int) (x - 3 * a / m + cx - 2 * a / m), (int) (y - 3 * a / m - cx - 6 * a / m));


        g.drawArc((int) (x + 3 * a / m + cx - 8 * a), (int) (y - a / m - cx - 8 * a), (int) (16 * a), (int) (16 * a), 90, 45);//g1

        g.drawArc((int) (x + a / m + b / m + ll - cy / 2 - b), (int) (y + a / m + b / m - ll + cy / 2 - b), (int) (2 * b), (int) (2 * b), 135, 180);

        g.drawArc((int) (x + a / m + 2 * b / m + ll - cy / 2 - 8 * a - 8 * a / m), (int) (y + a / m + 2 * b / m - ll + cy / 2 - 8 * a - 8 * a / m), (int) (16 * a), (int) (16 * a), -45, 45);

        g.drawLine((int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m), (int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a),
                (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


        SetColor(g, colorTool.darker());

        g.drawLine((int) (x + 3 * a / m + cx), (int) (y - a / m - cx - 8 * a), (int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a), (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


        g.drawLine((int) (x + 3 * a / m + cx + h), (int) (y - a / m - cx - 8 * a - h), (int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a + h), (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m - h));


        g.drawLine((int) (x + 3 * a / m + cx), (int) (y - a / m - cx - 8 * a), (int) (x + 3 * a / m + cx + h), (int) (y - a / m - cx - 8 * a - h));


        g.drawLine((int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a + h), (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m - h), (int) (x + 2 * b / m + ll - cy / 2 - 7 * a / m + 8 * a),
                (int) (y + 2 * b / m - ll + cy / 2 - 7 * a / m + 2 * ll - cy - 2 * cx - 4 * a / m));


    }


}
