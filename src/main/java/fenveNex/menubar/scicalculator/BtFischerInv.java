/*
 * Paints a button showing "F" beside an input box and supplies the popup caption and an index
 * label. The constructor sets the popup image, its size and anchor points, with the x anchors
 * shifted right by the same 35 pixels that drawIndex adds. endPaint records the current font in
 * defaultFont, which drawName and drawIndex then use. drawName measures the name and the localized
 * texts dfn_definition and dfd_definition once while fullName is null, and drawIndex measures its
 * label once while length_index is 0.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtFischerInv extends BtBaseImagePopup
{

    /**
     * Width of the wider of dfn and dfd, so both lines share one left edge.
     */
    int length_dfn;
    String dfn;
    String dfd;
    int length_index;
    int height_index;

    public BtFischerInv(ksMenubar kscm, String ksim, int group)
    {
        super(kscm, ksim, group, 0.75D);
        imageNumber = DefineImage.fischer;
        posA_x = 68;
        posA_y = 26;
        posL_x1 = 46;
        posL_y1 = 30;
        posL_x2 = 66;
        posL_y2 = 24;
        // Shifts all three x anchors right by 35 pixels; the y anchors stay unchanged.
        posA_x += 35;
        posL_x1 += 35;
        posL_x2 += 35;
        popupW = 191;
        popupH = 106;
    }

    public void endPaintOld(Graphics g)
    {
        SetColor(g, blackPen);
        Font f = g.getFont();
        defaultFont = f;
        String s = "F";
        int w = g.getFontMetrics().stringWidth(s);
        g.drawString(s, X + DX + 2 * WR / 3 - 1, Y + DY + 2 * HR);
        g.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));
        g.drawString(",", X + DX + 4 * WR / 3 - 1 + w, Y + DY + 7 * HR / 3 + 1);
        g.drawString(",", X + DX + 2 * WR + WR / 3 + w, Y + DY + 7 * HR / 3 + 1);
        // The first two boxes always use the empty colour; only the third follows the drag state.
        SetColor(g, penEmpty);
        g.drawRect(X + DX + 2 * WR / 3 + w - 2, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        g.drawRect(X + DX + 5 * WR / 3 + w - 1, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, penEmpty);
        g.drawRect(X + DX + 8 * WR / 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        g.setFont(f);
    }

    public void endPaint(Graphics g)
    {
        SetColor(g, blackPen);
        defaultFont = g.getFont();
        g.drawString("F", X + DX + WR / 4, Y + DY + 5 * HR / 3);
        // The single box uses the selection colour while a drag is in progress.
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, penEmpty);
        g.drawRect(X + DX + WR, Y + DY + 4 * HR / 3, 2 * WR / 3, 2 * HR / 3);

    }

    public void drawName(Graphics g, int XX, int y)
    {
        g.setFont(defaultFont);
        if(fullName == null)
        {
            fullName = Name;
            length_fullName = g.getFontMetrics().stringWidth(fullName);
            dfn = Text.getText().readHashtable("dfn_definition");
            dfd = Text.getText().readHashtable("dfd_definition");
            length_dfn = Math.max(g.getFontMetrics().stringWidth(dfn), g.getFontMetrics().stringWidth(dfd));

        }
        // The name sits 29 pixels above y, dfn 12 above, and dfd on y.
        g.drawString(fullName, (XX - length_fullName) / 2, y - 24 - 5);
        g.drawString(dfn, (XX - length_dfn) / 2, y - 12);
        g.drawString(dfd, (XX - length_dfn) / 2, y);
    }

    public void drawIndex(Graphics g, int XX, int Y)
    {
        int x = 41;
        int y = 34;
        g.setFont(defaultFont);
        if(length_index == 0)
        {
            FontMetrics fm = g.getFontMetrics();
            // Label width is the "F" width plus length_alpha.
            length_index = fm.stringWidth("F") + length_alpha;
            height_index = fm.getHeight();
            length_misc = fm.stringWidth("F");
        }
        // Centre point becomes x = 76; with a length_index of 20, "F" starts at 66 + XX.
        x += 35;
        g.drawString("F", x - length_index / 2 + XX, y + height_index + Y);

        //draw alpha
        drawAlpha(g, x - length_index / 2 + length_index - length_alpha - 1 + XX, y + height_index + 3 + Y);

    }
}
