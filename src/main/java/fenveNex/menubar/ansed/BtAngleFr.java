/*
 * Draws a button with a caret mark over text. With no text, it draws the mark above a selection
 * box or a gray "XYZ" placeholder; with text, it draws only the text.
 */
package fenveNex.menubar.ansed;

import fenveNex.menubar.ksMenubar;

import java.awt.Graphics;

public class BtAngleFr extends BtBaseAnsed {
    String txt;

public BtAngleFr(ksMenubar menubar, String name, int id) {
        super(menubar, name, id, 2.5);
        }
public BtAngleFr(ksMenubar menubar, String name, int id, String tx) {
        super(menubar, name, id, 1.125);
        txt=tx;
        }

public void endPaint(Graphics g) {
        g.setFont(theMenu.ButtonFont);
        SetColor(g,blackPen);
        if (txt==null) {
            // The two lines meet at X+DX+W/2, Y+H/4 and fall to W/4 and 3*W/4 at Y+H/3, forming a
            // peak.
            g.drawLine(X+DX+W/2, Y+H/4, X+DX+W/4, Y+H/3);
            g.drawLine(X+DX+W/2, Y+H/4, X+DX+3*W/4, Y+H/3);
            if (theMenu.Drag) {
                SetColor(g,penSelection);
                // The box sits 2 below the mark, spanning W/2 across and H/4 down.
                g.drawRect(X+DX+W/4, Y+H/3+2, W/2, H/4);
                }
            else {
                SetColor(g,gray);
                endPaintStringTxt(g, " XYZ ");
                }
            }
        else if (txt.length()==1) {
            endPaintStringTxt(g, " "+txt);
            }
        else {
            endPaintStringTxt(g, "     "+txt+" ");
            }
        }
    }
