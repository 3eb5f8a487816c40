/*
 * Paints a calculator menubar button showing a two-stroke crossed glyph with a superscript 2 and
 * an input box, and supplies the caption and index label used with its popup image. The
 * constructor picks the image and its anchor coordinates. endPaint draws the button face and
 * records the current font in defaultFont, which drawName and drawIndex later reuse. drawName
 * measures its two strings on the first call, while fullName is null, and drawIndex measures its
 * label while length_index is 0, so both depend on the font in use at that first call.
 */
package fenveNex.menubar.scicalculator;

import fenveNex.menubar.BtBaseImagePopup;
import fenveNex.menubar.DefineImage;
import fenveNex.menubar.ksMenubar;
import fenveNex.tools.Text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class BtChisqInv extends BtBaseImagePopup
{

    /**
     * Pixel width of df, measured once in drawName and used to centre it.
     */
    int length_df;
    String df;
    /**
     * Total width of the index label (glyph plus alpha); 0 means not yet measured.
     */
    int length_index;
    int height_index;

    public BtChisqInv(ksMenubar kscm, String ksim, int group)
    {
        super(kscm, ksim, group, 0.75D);
        imageNumber = DefineImage.chisq;
        posA_x = 51;
        posA_y = 21;
        posL_x1 = 33;
        posL_y1 = 30;
        posL_x2 = 50;
        posL_y2 = 19;
        popupH = 94;

    }

    /**
     * Lays out the glyph at 2*WR/3 with a comma and two boxes; only the second box switches to the
     * selection colour while theMenu.Drag is set.
     */
    public void endPaintOld(Graphics g)
    {
        Font f = g.getFont();
        defaultFont = f;
        SetColor(g, blackPen);

        FontMetrics fm = g.getFontMetrics();
        // Glyph width scales with the font: a "P(Z" width of 20 gives w = 20/3 + 1 = 7, and h is
        // three quarters of the ascent.
        int w = fm.stringWidth("P(Z") / 3 + 1;
        int h = fm.getAscent() * 3 / 4;
        g.drawLine(X + DX + 2 * WR / 3, Y + DY + 2 * HR, X + DX + 2 * WR / 3 + w, Y + DY + 2 * HR - h);
        g.drawLine(X + DX + 2 * WR / 3 + 1, Y + DY + 2 * HR - h, X + DX + 2 * WR / 3 + w - 1, Y + DY + 2 * HR);
        // The last two strokes add one-pixel ticks at the top-left and bottom-right ends of the
        // crossing lines.
        g.drawLine(X + DX + 2 * WR / 3 - 1 + 1, Y + DY + 2 * HR - h, X + DX + 2 * WR / 3 - 2 + 1, Y + DY + 2 * HR - h + 1);
        g.drawLine(X + DX + 2 * WR / 3 + w + 1 - 1, Y + DY + 2 * HR, X + DX + 2 * WR / 3 + w + 2 - 1, Y + DY + 2 * HR - 1);

        // Leaves a 2-pixel gap before the superscript.
        w += 2;
        // Created once, 2 points smaller than the first font seen, then reused on every paint.
        if(smFont == null)
            smFont = new Font(f.getName(), f.getStyle(), f.getSize() - 2);
        g.setFont(smFont);
        g.drawString("2", X + DX + 2 * WR / 3 + w, Y + DY + 2 * HR - h);
        g.drawString(",", X + DX + 4 * WR / 3 + 2 + w, Y + DY + 7 * HR / 3 + 1);

        w += 1;
        // The first box is always drawn in the empty colour.
        SetColor(g, penEmpty);
        g.drawRect(X + DX + 2 * WR / 3 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, penEmpty);
        g.drawRect(X + DX + 5 * WR / 3 + w + 1, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        // Restores the caller's font so later drawing is not left in smFont.
        g.setFont(f);
    }

    public void endPaint(Graphics g)
    {
        Font f = g.getFont();
        defaultFont = f;
        SetColor(g, blackPen);

        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth("P(Z") / 3 + 1;
        int h = fm.getAscent() * 3 / 4;
        // Same glyph as above but anchored at WR/2, with a single box after it.
        g.drawLine(X + DX + WR / 2, Y + DY + 2 * HR, X + DX + WR / 2 + w, Y + DY + 2 * HR - h);
        g.drawLine(X + DX + WR / 2 + 1, Y + DY + 2 * HR - h, X + DX + WR / 2 + w - 1, Y + DY + 2 * HR);
        g.drawLine(X + DX + WR / 2 - 1 + 1, Y + DY + 2 * HR - h, X + DX + WR / 2 - 2 + 1, Y + DY + 2 * HR - h + 1);
        g.drawLine(X + DX + WR / 2 + w + 1 - 1, Y + DY + 2 * HR, X + DX + WR / 2 + w + 2 - 1, Y + DY + 2 * HR - 1);

        w += 2;
        if(smFont == null)
            smFont = new Font(f.getName(), f.getStyle(), f.getSize() - 2);
        g.setFont(smFont);
        g.drawString("2", X + DX + WR / 2 + w, Y + DY + 2 * HR - h);

        w += 1;
        SetColor(g, penEmpty);
        // The box is outlined in the selection colour while a drag is in progress.
        if(theMenu.Drag)
            SetColor(g, penSelection);
        else
            SetColor(g, penEmpty);
        g.drawRect(X + DX + WR / 2 + w, Y + DY + 5 * HR / 3, 2 * WR / 3, 2 * HR / 3);
        g.setFont(f);
    }

    public void drawName(Graphics g, int XX, int y)
    {
        g.setFont(defaultFont);
        // Widths are measured only on the first call; later calls reuse them even if the font
        // changes.
        if(fullName == null)
        {
            fullName = Name;
            length_fullName = g.getFontMetrics().stringWidth(fullName);
            df = Text.getText().readHashtable("df_definition");
            length_df = g.getFontMetrics().stringWidth(df);
        }
        // Both lines are centred in width XX, for example XX = 100 and a width of 40 give x = 30;
        // the name sits 17 pixels above df.
        g.drawString(fullName, (XX - length_fullName) / 2, y - 12 - 5);
        g.drawString(df, (XX - length_df) / 2, y);

    }
    public void drawIndex(Graphics g, int XX, int Y)
    {
        int x = 28;
        int y = 34;
        g.setFont(defaultFont);
        FontMetrics fm = g.getFontMetrics();
        // Here w is the full width minus 2, so w/3 below matches the glyph width used in endPaint.
        int w = fm.stringWidth("P(Z") - 2;
        int h = g.getFontMetrics().getAscent() * 3 / 4;
        if(length_index == 0)
        {
            // Label width is glyph width plus a 2-pixel gap plus length_alpha.
            length_index = w / 3 + 2 + length_alpha;
            height_index = fm.getHeight();
        }
        // Centres the label on x = 28: a length_index of 20 moves x to 18.
        x += -length_index / 2;
        g.drawLine(x + XX, y + height_index + Y, x + XX + w / 3, y - h + height_index + Y);
        g.drawLine(x + XX + 1, y - h + height_index + Y, x + XX + w / 3 - 1, y + height_index + Y);
        g.drawLine(x + XX, y - h + height_index + Y, x + XX - 1, y - h + 1 + height_index + Y);
        g.drawLine(x + XX + w / 3, y + height_index + Y, x + XX + w / 3 + 1, y - 1 + height_index + Y);

        if(tinyFont == null)
            tinyFont = new Font(defaultFont.getName(), defaultFont.getStyle(), defaultFont.getSize() - 4);
        g.setFont(tinyFont);
        x += (w / 3 + 3);
        g.drawString("2", x - 1 + XX, y - h + 3 + height_index + Y);

        //draw alpha
        g.setFont(defaultFont);
        // Moves x to start + length_index - length_alpha - 1, so the alpha ends at the right edge
        // of the measured label.
        x += (length_index - length_alpha - w / 3 - 4);
        drawAlpha(g, x + XX, y + height_index + 3 + 1 + Y);

    }

    /**
     * Lazily built per instance from the first font passed in and kept afterwards.
     */
    Font smFont;
    Font tinyFont;
}
