/*
 * Draws one electron or a pair of electrons as small shaded dots and keeps their bounding box up
 * to date. The constructor reads the sizes and a colour option from the observer, builds
 * three-shade palettes with create3Color or create3Color2, and then calls updateSize. drawAt
 * places each dot according to myOrientation and hands it to drawDot, which picks a palette from
 * the sleep, highlight, active and flying flags. updateSize recomputes myWidth and myHeight, and
 * when a placed (not flying) group grows or shrinks, it asks the observer to shift by the
 * difference.
 */
package fenveNex.lewised;

import fenveNex.Pack;
import fenveNex.tools.Parameters;
import fenveNex.tools.Text;

import java.awt.Color;
import java.awt.Graphics;

public class leDot extends leElectron
{
   protected int      myRadius;                           // rayon
   protected int      myRadiusMoving;                     // rayon du point en vol
   /**
    * Each palette holds three shades: index 0 is the base colour, and indices 1 and 2 are
    * successively lighter.
    */
   protected Color [] colorDot;                           // les couleurs du point
   protected Color [] colorDotActive;                     // les couleurs du point en surbrillance
   protected Color [] colorDotMoving;                     // les couleurs du point en vol
   protected Color [] colorDotMovingActive;               // les couleurs du point en vol en surbrillance
   protected Color [] colorDotSleep;                      // les couleurs du point retenu en sommeil
   protected Color [] colorDotHighlight;                  // les couleurs du point sélectionné
   protected String   textMoving;                         // message associé à l'atome en vol
   protected int      deltaXText;                         // déplacement en X du message associé à l'atome en vol
   protected int      deltaYText;                         // déplacement en Y du message associé à l'atome en vol
   /**
    * When true, the palettes use per-state lightening steps taken from parameters, and 4-pixel
    * dots get a filled background square.
    */
   protected boolean  useCustomDotColor                   = true;

   public leDot(MediaLewised amy, int numSymbol)
   {
      // isFlying is set only after the main constructor, including its updateSize call, has
      // finished.
      this(amy, 0, 0, numSymbol);
      isFlying = true;
   }

   public leDot(MediaLewised amy, int x, int y)
   {
      this(amy, x, y, 1);
   }

   public leDot(MediaLewised amy, int x, int y, int numSymbol)
   {
      super(amy, x, y, numSymbol);
      useCustomDotColor = Parameters.getParameter(myObserver, "useCustomDotColor", useCustomDotColor);
      initColorDot();
      // Index 1 selects the size set for this element type. The nine entries are radius, active
      // extra length, gap between dots, maximum count, flying radius, the two text offsets and the
      // flying width and height.
      int [] size = myObserver.getDefaultSize(1);
      myRadius = size[0];
      activeMoreLength = size[1];
      distBetweenElectron = size[2];
      maxNumberElectron = size[3];
      myRadiusMoving = size[4];
      // A flying radius of -1 means the flying dot uses the normal radius.
      if ( myRadiusMoving == -1 )
         myRadiusMoving = myRadius;
      deltaXText = size[5];
      deltaYText = size[6];
      myWidthMoving = size[7];
      myHeightMoving = size[8];
      // The tooltip wording depends only on whether the symbol is a single electron (1) or
      // anything else, which is treated as a pair.
      if ( numSymbol == 1 )
         textMoving = Text.getText().readHashtable("electron_tooltip");
      else
         textMoving = Text.getText().readHashtable("electron_pair_tooltip");
      updateSize();
   }

   /**
    * Must run after the superclass constructor, because it reads the fgColor fields inherited from
    * it.
    */
   protected void initColorDot()
   {
      if ( useCustomDotColor )
      {
         // The default lightening steps differ by state; for example, the normal palette adds 125
         // and then a further 100.
         colorDot = create3Color2(fgColor, Parameters.getParameter(myObserver, "fgColorLight", 125), Parameters.getParameter(myObserver, "fgColorLighter", 100));
         colorDotActive = create3Color2(fgColorActive, Parameters.getParameter(myObserver, "fgColorActiveLight", 40), Parameters.getParameter(myObserver, "fgColorActiveLighter", 135));
         colorDotMoving = create3Color2(fgColorMoving, Parameters.getParameter(myObserver, "fgColorMovingLight", 51), Parameters.getParameter(myObserver, "fgColorMovingLighter", 51));
         colorDotMovingActive = create3Color2(fgColorMovingActive, Parameters.getParameter(myObserver, "fgColorMovingActiveLight", 125), Parameters.getParameter(myObserver, "fgColorMovingActiveLighter", 100));
         colorDotSleep = create3Color2(fgColorSleep, Parameters.getParameter(myObserver, "fgColorSleepLight", 51), Parameters.getParameter(myObserver, "fgColorSleepLighter", 51));
         colorDotHighlight = create3Color2(myObserver.getHighlightColor(), Parameters.getParameter(myObserver, "fgColorHighlightLight", 125), Parameters.getParameter(myObserver, "fgColorHighlightLighter", 100));
      }
      else
      {
         colorDot = create3Color(fgColor);
         colorDotActive = create3Color(fgColorActive);
         colorDotMoving = create3Color(fgColorMoving);
         colorDotMovingActive = create3Color(fgColorMovingActive);
         colorDotSleep = create3Color(fgColorSleep);
         colorDotHighlight = create3Color(myObserver.getHighlightColor());
      }
   }
   
   /**
    * Each channel is lightened by 51 twice in a row, clamped at 255. For example, (200,100,0)
    * gives (200,100,0), (251,151,51) and (255,202,102).
    */
   protected Color [] create3Color(Color pColorDot)
   {
      int r = pColorDot.getRed();
      int g = pColorDot.getGreen();
      int b = pColorDot.getBlue();
      Color [] res = new Color[3];
      res[0] = new Color(r, g, b);
      r = Math.min(255, r + 51);
      g = Math.min(255, g + 51);
      b = Math.min(255, b + 51);
      res[1] = new Color(r, g, b);
      r = Math.min(255, r + 51);
      g = Math.min(255, g + 51);
      b = Math.min(255, b + 51);
      res[2] = new Color(r, g, b);
      return res;
   }
   
   /**
    * The second step is added to the already clamped first step, so the two increments add up. For
    * example, gray 100 with steps 125 and 100 gives 100, 225 and then 255 (clamped from 325).
    */
   protected Color [] create3Color2(Color pColorDot, int plus1, int plus2)
   {
      int r = pColorDot.getRed();
      int g = pColorDot.getGreen();
      int b = pColorDot.getBlue();
      Color [] res = new Color[3];
      res[0] = new Color(r, g, b);
      r = Math.min(255, r + plus1);
      g = Math.min(255, g + plus1);
      b = Math.min(255, b + plus1);
      res[1] = new Color(r, g, b);
      r = Math.min(255, r + plus2);
      g = Math.min(255, g + plus2);
      b = Math.min(255, b + plus2);
      res[2] = new Color(r, g, b);
      return res;
   }

   public int getType()
   {
      return 1;
   }

   /**
    * Offsets are computed relative to the top-left corner (x, y). The moving radius is used only
    * while the group is flying and not active, so layout spacing changes with it.
    */
   public void drawAt(Graphics g, int x, int y, boolean compatibility_mode)
   {
      super.drawAt(g, x, y);
      int lRadius = myRadius;
      if ( isFlying && ( ! isActive ) )
         lRadius = myRadiusMoving;
      int dX = 0;
      int dY = 0;
      // x2 and y2 are fixed nudges that are applied only to the diagonal layouts.
      int x2 = 6;
      int y2 = 0;
      for (int i = 0; i < nbElectron + tmpElectron; i++)
      {
         dX = 0;
         dY = 0;
         // Dots are laid out in columns of two, with odd indices below their partner. With radius
         // 4 and gap 2, indices 0 to 3 land at (0,0), (0,6), (6,0) and (6,6). A final unpaired dot
         // is centred vertically instead.
         if ( ( ( myOrientation == 0 ) || ( myOrientation == 1 ) ) && ( ! compatibility_mode ) )
         {
            if ( i % 2 == 1 )
               dY = lRadius + distBetweenElectron;
            else if ( ( i + 1 ) == nbElectron + tmpElectron )
               dY = myHeight / 2 - lRadius / 2;
            dX = i / 2 * ( distBetweenElectron + lRadius );
         }
         else if ( ( myOrientation == 2 ) || ( myOrientation == 3 ) || ( compatibility_mode ) )
         {
            if ( i % 2 == 1 )
               dX = lRadius + distBetweenElectron;
            else if ( ( i + 1 ) == nbElectron + tmpElectron )
               dX = myWidth / 2 - lRadius / 2;
            dY = i / 2 * ( distBetweenElectron + lRadius );
         }
         else if ( myOrientation == 4 )
         {
         }
         else if ( ( myObserver.moreBondingAngle ) && ( myOrientation == 5 ) )
         {
            // Diagonal layouts advance by (gap + radius) / sqrt(2) on each axis. The partner dot
            // sits about half a gap plus a radius away, on the other axis from the first dot of
            // the pair.
            if ( i % 2 == 1 )
               dY = lRadius + distBetweenElectron / 2 - 1;
            else
               dX = -lRadius - distBetweenElectron / 2 + 1;
            // Unless Pack.removeFix reports that "fix0405" is removed, dots from the second pair
            // onward move down one pixel. The same rule appears for orientation 6.
            if ( ! Pack.removeFix("fix0405") )
            {
               if ( i > 1 )
                  dY++;
            }
            dX = dX + (int) ( ( i / 2 ) * (distBetweenElectron + lRadius) / Math.sqrt(2) - lRadius / 2 + x2 );
            // Orientation 5 starts at the bottom of the box and climbs as i grows. Orientation 7
            // starts at the top and descends.
            dY = dY + (int) ( myHeight - (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) - (distBetweenElectron + lRadius / 2) - y2 );
         }
         else if ( ( myObserver.moreBondingAngle ) && ( myOrientation == 7 ) )
         {
            if ( i % 2 == 1 )
               dY = -lRadius - distBetweenElectron / 2 + 1;
            else
               dX = -lRadius - distBetweenElectron / 2 + 1;
            dX = dX + (int) ( ( i / 2 ) * (distBetweenElectron + lRadius) / Math.sqrt(2) - lRadius / 2 + x2 );
            dY = dY + (int) ( (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) + y2 );
         }
         else if ( ( myObserver.moreBondingAngle ) && ( myOrientation == 6 ) )
         {
            if ( i % 2 == 1 )
               dY = lRadius + distBetweenElectron / 2 - 1;
            else
               dX = lRadius + distBetweenElectron / 2 - 1;
            if ( ! Pack.removeFix("fix0405") )
            {
               if ( i > 1 )
                  dY++;
            }
            // Orientations 6 and 8 mirror 5 and 7 by measuring from the right edge, myWidth.
            dX = dX + (int) ( myWidth - lRadius / 2 - (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) - x2 );
            dY = dY + (int) ( myHeight - (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) - (distBetweenElectron + lRadius / 2) - y2 );
         }
         else if ( ( myObserver.moreBondingAngle ) && ( myOrientation == 8 ) )
         {
            if ( i % 2 == 1 )
               dY = -lRadius - distBetweenElectron / 2 + 1;
            else
               dX = lRadius + distBetweenElectron / 2 - 1;
            dX = dX + (int) ( myWidth - lRadius / 2 - (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) - x2 );
            dY = dY + (int) ( (i / 2) * (distBetweenElectron + lRadius) / Math.sqrt(2) + y2 );
         }
         int x0 = x + dX;
         int y0 = y + dY;
         // In compatibility mode the dot is moved right by 4 and up by half a radius plus 4.
         if ( compatibility_mode )
         {
            x0 += 4;
            y0 += - lRadius / 2 + - 4;
         }
         drawDot(g, x0, y0, lRadius, i);
      }
      // The tooltip is drawn under the group. Adding the font ascent turns the top coordinate into
      // the baseline that drawString expects.
      if (isFlying)
      {
         g.setFont(myObserver.getFont());
         g.setColor(myObserver.getColorText());
         int xres = (compatibility_mode)? x + 5: x + myWidth / 2 + deltaXText;
         int yres = (compatibility_mode)? y + 5: y + myHeight + deltaYText + 2;
         g.drawString(textMoving, xres, yres + myObserver.getFontAscent());
      }
      // Clears the flag that updateSize sets, so a redraw marks the shape as current.
      modified = false;
   }

   /**
    * Checks are made in priority order, and the first match wins: sleep, highlight, active during
    * a type 7 move, highlight, flying, and then active. If none matches, the base palette colorDot
    * stays.
    */
   protected void drawDot(Graphics g, int x, int y, int radius, int numElectron)
   {
      Color cc   = colorDot[0];
      Color cc1 = colorDot[1];
      Color cc2 = colorDot[2];
      if ( sleep )
      {
         cc = colorDotSleep[0];
         cc1 = colorDotSleep[1];
         cc2 = colorDotSleep[2];
      }
      else if ( (! Pack.removeFix("feature0118")) && (! isActive) && ( isHighlight ) && ( ! isHalfHighlight || numElectron % 2 == 1 ) && ( (nbHighlight == -1) || (numElectron < nbHighlight) ) )
      {
         // Highlight applies to each dot only when the dot index is below nbHighlight (-1 means no
         // limit). When half-highlight is on, only odd-indexed dots qualify.
         cc = colorDotHighlight[0];
         cc1 = colorDotHighlight[1];
         cc2 = colorDotHighlight[2];
      }
      else if ( (! Pack.removeFix("feature0118")) && ( isActive ) && (myObserver.leMoving != null) && ( myObserver.leMoving.getType() == 7 ) )
      {
         // While the observer is moving a type 7 item over this active group, the colours swap: a
         // highlighted group draws in plain fgColor, and any other group draws in the highlight
         // colour. Every shade is flat in both cases.
         if ( isHighlight )
         {
            cc = fgColor;
            cc1 = fgColor;
            cc2 = fgColor;
         }
         else
         {
            cc = myObserver.getHighlightColor();
            cc1 = myObserver.getHighlightColor();
            cc2 = myObserver.getHighlightColor();
         }
      }
      else if ( ( isHighlight ) && ( ! isHalfHighlight || numElectron % 2 == 1 ) && ( (nbHighlight == -1) || (numElectron < nbHighlight) ) )
      {
         cc = colorDotHighlight[0];
         cc1 = colorDotHighlight[1];
         cc2 = colorDotHighlight[2];
      }
      else if ( ( isFlying ) && ( ! isActive || numElectron < nbElectron ) )
      {
         // When a flying group is active, only the first nbElectron dots get the moving colours.
         // Temporary dots beyond them fall through to the active palette below.
         if ( isActive )
         {
            cc = colorDotMovingActive[0];
            cc1 = colorDotMovingActive[1];
            cc2 = colorDotMovingActive[2];
         }
         else
         {
            cc = colorDotMoving[0];
            cc1 = colorDotMoving[1];
            cc2 = colorDotMoving[2];
         }
      }
      else if ( ( isActive ) && ( ( myObserver.selectAllOnErase ) || (isFlying) || ( tmpElectron == 0 ) || ( numElectron == 0 ) || ( myObserver.highlighterMode ) ) )
      {
         // When active, the active colours apply to every dot if any of these hold:
         // select-all-on-erase is on, the group is flying, there are no temporary dots, or
         // highlighter mode is on. Otherwise only dot 0 gets them.
         cc = colorDotActive[0];
         cc1 = colorDotActive[1];
         cc2 = colorDotActive[2];
      }
      // A radius of 4 draws a 4x4 dot: a 2x2 core, the lighter shade on the edge midpoints, and
      // (with custom colours) the lightest shade filling the corners.
      if ( radius == 4 )
      {
         if (useCustomDotColor)
         {
            g.setColor(cc2);
            g.fillRect(x, y, 4, 4);
         }
         g.setColor(cc);
         g.fillRect(x + 1, y + 1, 2, 2);
         g.setColor(cc1);
         g.drawLine(x + 1, y, x + 2, y);
         g.drawLine(x, y + 1, x, y + 2);
         g.drawLine(x + 1, y + 3, x + 2, y + 3);
         g.drawLine(x + 3, y + 1, x + 3, y + 2);
      }
      else
      {
         // Any other radius draws the same fixed 5x5 pattern: a 3x3 core, single edge-midpoint
         // pixels, and the lightest shade beside each midpoint. Corners stay unpainted.
         g.setColor(cc);
         g.fillRect(x + 1, y + 1, 3, 3);
         g.setColor(cc1);
         g.drawLine(x + 2, y, x + 2, y);
         g.drawLine(x, y + 2, x, y + 2);
         g.drawLine(x + 2, y + 4, x + 2, y + 4);
         g.drawLine(x + 4, y + 2, x + 4, y + 2);
         g.setColor(cc2);
         g.drawLine(x + 1, y, x + 1, y);
         g.drawLine(x + 3, y, x + 3, y);
         g.drawLine(x, y + 1, x, y + 1);
         g.drawLine(x, y + 3, x, y + 3);
         g.drawLine(x + 4, y + 1, x + 4, y + 1);
         g.drawLine(x + 4, y + 3, x + 4, y + 3);
         g.drawLine(x + 1, y + 4, x + 1, y + 4);
         g.drawLine(x + 3, y + 4, x + 3, y + 4);
      }
   }

   protected void addLeErasor(le leErasor)
   {
      // Places the eraser near the top-left dot, offset by the radius, unless the feature is
      // enabled and the eraser is type 7, in which case placement is left to the superclass.
      if ((Pack.removeFix("feature0118")) || (leErasor.getType() != 7) )
      {
         leErasor.setX(xPos + myRadius);
         leErasor.setY(yPos + myRadius / 2);
      }
      else
         super.addLeErasor(leErasor);
   }

   /**
    * Width and height are rebuilt from zero on each call. For orientations 2 and 3 with 3 dots,
    * radius 4 and gap 2, the result is width 10 (two dots and a gap) and height 10 (rows at i=0
    * and i=2).
    */
   protected void updateSize()
   {
      int oldWidth = myWidth;
      int oldHeight = myHeight;
      myWidth = 0;
      myHeight = 0;
      for (int i = 0; i < nbElectron + tmpElectron; i++)
      {
         if ( ( myOrientation == 2 ) || ( myOrientation == 3 ) )
         {
            if ( nbElectron + tmpElectron == 1 )
               myWidth = myRadius;
            else
               myWidth = 2 * myRadius + distBetweenElectron;
            if ( i % 2 == 0)
            {
               myHeight += myRadius;
               if (i != 0)
                  myHeight += distBetweenElectron;
            }
         }
         else if ( ( myOrientation == 0 ) || ( myOrientation == 1 ) )
         {
            if ( nbElectron + tmpElectron == 1 )
               myHeight = myRadius;
            else
               myHeight = 2 * myRadius + distBetweenElectron;
            if ( i % 2 == 0)
            {
               myWidth += myRadius;
               if (i != 0)
                  myWidth += distBetweenElectron;
            }
         }
         else if ( myOrientation == 4 )
         {
         }
         else if ( myObserver.moreBondingAngle && ( ( myOrientation == 5 ) || ( myOrientation == 7 ) || ( myOrientation == 6 ) || ( myOrientation == 8 ) ) )
         {
            // When this adjustment is active, each pass resets the height to the single or pair
            // height before the even-index growth, so the final pass alone sets the size.
            if ( ! Pack.removeFix("fix0405") )
            {
               if ( nbElectron + tmpElectron == 1 )
                  myHeight = myRadius;
               else
                  myHeight = 2 * myRadius + distBetweenElectron;
            }
            if (i % 2 == 0)
            {
               myHeight += myRadius;
               if ( i != 0 )
                  myHeight += distBetweenElectron;
            }
            // Diagonal layouts use a square box whose side is the computed height.
            myWidth = myHeight;
         }
         // Records the size occupied by the permanent dots only, before temporary ones are
         // counted. If nbElectron is 0, these fields are not updated.
         if (i == nbElectron - 1)
         {
            myFixWidth = myWidth;
            myFixHeight = myHeight;
         }
      }
      // A flying group has no neighbours to push, so only a placed group asks the observer to
      // shift. An old size of 0 skips the shift, so the first sizing moves nothing.
      if ( ! isFlying )
      {
         if ( ( oldWidth != 0 ) && ( ( myOrientation == 0 ) || ( myOrientation == 1 ) ) && ( oldWidth != myWidth ) )
         {
            int dX = myWidth - oldWidth;
            myObserver.moveXY(this, dX, true, false);
         }
         if ( ( oldHeight != 0 ) && ( ( myOrientation == 2 ) || ( myOrientation == 3 ) ) && ( oldHeight != myHeight ) )
         {
            int dY = myHeight - oldHeight;
            myObserver.moveXY(this, dY, true, true);
         }
         // Diagonal orientations 5 and 7 also shift vertically; 6 and 8 do not.
         if ( ( oldHeight != 0 ) && ( myObserver.moreBondingAngle ) && ( ( myOrientation == 5 ) || ( myOrientation == 7 ) ) && ( oldHeight != myHeight ) )
         {
            int dY = myHeight - oldHeight;
            myObserver.moveXY(this, dY, true, true);
         }
      }
      // Marks the shape as changed, so that drawAt, which clears the flag, is needed to bring it
      // up to date.
      modified = true;
   }

}
