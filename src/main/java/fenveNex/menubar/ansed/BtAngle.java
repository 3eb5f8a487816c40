/*
 * Draws an angle button. With no text, it draws an angle mark followed by a selection box or a
 * gray "XYZ" placeholder; with text, it draws a wider angle mark before the text.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtAngle extends BtBaseAnsed {
    /**
     * Stays null when the three-argument constructor is used, which selects the placeholder branch
     * in endPaint.
     */
    String txt;

/**
 * Without text, the button takes a wider factor (2.5) than the text variant (1.125).
 */
public BtAngle(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 2.5);
        }
public BtAngle(ksMenubar menubar, String name, int id, String tx) {
        super(menubar, name, id, 1.125);
        txt=tx;
        }

public void endPaint(Graphics g) {
        // Sets ButtonFont on the shared Graphics and leaves it set after painting.
        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPen);
        if (txt==null) {
            // Both lines start at the same vertex: one rises 2*DS/3 while moving DS/3 right, and
            // the other runs 2*DS/3 straight right.
            g.drawLine(X+DX+DS/2, Y+H/2+DS/4, X+DX+DS/2+DS/3, Y+H/2+DS/4-2*DS/3);
            g.drawLine(X+DX+DS/2, Y+H/2+DS/4, X+DX+DS/2+2*DS/3, Y+H/2+DS/4);
            if (theMenu.Drag) {
                SetColor(g,penSelection);
                g.drawRect(X+DX+DS+DS/3, Y+H/2+DS/4-3*DS/4 -DS/6, DS, DS);
                }
            else {
                SetColor(g,gray);
                endPaintStringTxt(g, "     XYZ ");
                }
            }
        else if (txt.length()==1) {
            g.drawLine(X+DX+DS/2, Y+H/2+DS/2, X+W-DX-2*DS, Y+H/2+DS/2);
            g.drawLine(X+DX+DS/2, Y+H/2+DS/2, X+W-DX-2*DS, Y+DS);
            endPaintStringTxt(g, " "+txt);
            }
        else {
            g.drawLine(X+DX+DS/2-DS/3, Y+H/2+DS/2, X+W-DX-2*DS-DS/3, Y+H/2+DS/2);
            g.drawLine(X+DX+DS/2-DS/3, Y+H/2+DS/2, X+W-DX-2*DS-DS/3, Y+DS);
            endPaintStringTxt(g, "     "+txt+" ");
            }
        }
    }
