/*
 * Animates a filled bar that sweeps from left to right across the applet and back again. init
 * decodes three applet parameters with Special.uncrypt, derives the frame count from them and
 * starts a thread. run advances the shared frame counter every delay_ms milliseconds and asks for
 * a repaint. paint turns the current frame into the bar's horizontal span and draws it.
 */
package fenveNex;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class DownloadK2000 extends Applet
    implements Runnable
{
  protected boolean        	initStage = true;
  Thread                  	zeThread;
  int                    	frame;
  int                    	nbFrames = 1;
  int			    	nb_bars;
  int			    	nb_increments;
  int			    	delay_ms;
  int

    margin_x = 2,
    margin_y = 2;


// run time - interface part

  public void init()
  {
    this.initStage = true;

    this.nb_bars        = Integer.parseInt(Special.uncrypt(getParameter("nb_bars")));
    this.nb_increments  = Integer.parseInt(Special.uncrypt(getParameter("nb_increments")));
    this.delay_ms       = Integer.parseInt(Special.uncrypt(getParameter("delay_ms")));
    // One sweep crosses nb_bars-1 bar widths in nb_increments steps each, and the count is doubled
    // for the return trip; for example, 5 bars with 4 increments give 32 frames.
    this.nbFrames       = (this.nb_bars-1)*this.nb_increments*2;

    setBackground(Color.lightGray);

    if (this.zeThread == null)
      this.zeThread = new Thread(this);
    this.zeThread.start();
  }

  public void run()
  {
    while (Thread.currentThread() == this.zeThread)
    {
      try
      {
        Thread.sleep(this.delay_ms);
      }
      catch (InterruptedException x)
      {
        break;
      }
      this.frame = (this.frame + 1)%this.nbFrames;

      repaint();
    }
  }

  public void destroy()
  {
    if (this.zeThread != null)
      this.zeThread.stop();
  }

  /**
   * paint fills the background itself, so skipping the default clear avoids painting the area
   * twice per frame.
   */
  public void update(Graphics g)
  {
    // Don't clear display
    paint(g);
  }

  public void paint(Graphics gr)
  {
    if (this.initStage)
    {
      this.initStage = false;

    }

    int
  	start  = -1,
  	end    = -1,
  	start2 = -1,
  	end2   = -1;

    // The first half of the cycle moves the bar right, and the second half mirrors the frame so
    // the bar moves back. For example, with width 200, 5 bars and 4 increments (32 frames, bar
    // width 40), frame 16 gives 160 to 200 and frame 17 gives 150 to 190.
    if (2*this.frame <= this.nbFrames)
    {
      start  = (int)((double)this.frame/this.nb_increments
                *(double)size().width/this.nb_bars);
      end    = (int)(((double)this.frame/this.nb_increments+1d)
                *(double)size().width/this.nb_bars);
    }
    else
    {
      start  = (int)(((double)this.nbFrames-(double)this.frame)/this.nb_increments
                *(double)size().width/this.nb_bars);
      end    = (int)((((double)this.nbFrames-(double)this.frame)/this.nb_increments+1d)
                *(double)size().width/this.nb_bars);
    }
    // Cropping
    if (start < this.margin_x)
      start = this.margin_x;
    if (end >= size().width-this.margin_x)
      end = size().width-this.margin_x;

    gr.setColor(Color.lightGray);
    if (start2 >= 0)
    {
      if (start2 < start)
        gr.fillRect(start2, this.margin_y, start-start2,
                    size().height-this.margin_y);
      else
        gr.fillRect(end, this.margin_y, end2-end,
                    size().height-this.margin_y);
    }
    else
      gr.fillRect(0, 0, size().width-1, size().height-1);

    // The border outlines the whole applet. The bar is inset by margin_y at top and bottom and
    // clamped to stay within margin_x of each side.
    gr.setColor(Color.blue.darker());
    gr.drawRect(0, 0, size().width-1, size().height-1);
    gr.fillRect(start, this.margin_y, end-start,
                size().height-2*this.margin_y);
    start2 = start;
    end2   = end;

  }
}
